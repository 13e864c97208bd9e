/*
 * Carries one object's workflow details: its id, name, path, description and type, node id, node
 * type, stage name, status title, workflow node id, assigner, assignment date, parent id and
 * comments, plus numeric workflow and group ids. All text fields, ids included, are Strings that
 * start as empty strings, so a fresh instance returns "" rather than null from every String
 * getter. The two int ids start at 0.
 */
package com.ads.workflowmanager.vo;

public class WorkflowNodeObject {

	/**
	 * The empty-string defaults hold only until a setter runs, because each setter stores whatever
	 * it receives, including null, without any check.
	 */
	private String objectId="";
	private String objectName="";
	private String objectPath="";
	private String objectDescription="";
	private String objectTypeId="";
	/**
	 * Exposed through getNodeId and setNodeId. It is separate from workflowNodeId, which has its
	 * own accessors.
	 */
	private String nodeObjectNodeId="";
	private String nodeType = "";
	private String stageName = "";
	private String statusTitle = "";
	private String nodeObjectComments="";
	private String workflowNodeId = "";
	private String assignedBy = "";
	/**
	 * Kept as a String with no format check, so any text the setter receives is returned
	 * unchanged.
	 */
	private String assignedDate = "";
	/**
	 * An empty parentObjectId looks the same whether it was never set or was set to "".
	 */
	private String parentObjectId = "";	
	/**
	 * Read and written through getWfId and setWfId, while workflowGroupId uses getWfgId and
	 * setWfgId; the accessor names do not match the field names.
	 */
	private int workflowId = 0;
	private int workflowGroupId = 0;
	/**
	 * @return the objectId
	 */
	public String getObjectId() {
		return objectId;
	}
	/**
	 * @param objectId the objectId to set
	 */
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	/**
	 * @return the objectName
	 */
	public String getObjectName() {
		return objectName;
	}
	/**
	 * @param objectName the objectName to set
	 */
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	
	public String getObjectDescription() {
		return objectDescription;
	}
	public void setObjectDescription(String objectDescription) {
		this.objectDescription = objectDescription;
	}
	/**
	 * @return the objectTypeId
	 */
	public String getObjectTypeId() {
		return objectTypeId;
	}
	/**
	 * @param objectTypeId the objectTypeId to set
	 */
	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
	/**
	 * @return the nodeId
	 */
	public String getNodeId() {
		return nodeObjectNodeId;
	}
	/**
	 * @param nodeId the nodeId to set
	 */
	public void setNodeId(String nodeId) {
		this.nodeObjectNodeId = nodeId;
	}
	/**
	 * @return the nodeType
	 */
	public String getNodeType() {
		return nodeType;
	}
	/**
	 * @param nodeType the nodeType to set
	 */
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	/**
	 * @return the stageName
	 */
	public String getStageName() {
		return stageName;
	}
	/**
	 * @param stageName the stageName to set
	 */
	public void setStageName(String stageName) {
		this.stageName = stageName;
	}
	/**
	 * @return the statusTitle
	 */
	public String getStatusTitle() {
		return statusTitle;
	}
	/**
	 * @param statusTitle the statusTitle to set
	 */
	public void setStatusTitle(String statusTitle) {
		this.statusTitle = statusTitle;
	}
	
	public String getComments() {
		return nodeObjectComments;
	}
	
	public void setComments(String comments) {
		this.nodeObjectComments = comments;
	}
	
	public String getAssignedBy() {
		return assignedBy;
	}
	public void setAssignedBy(String assignedBy) {
		this.assignedBy = assignedBy;
	}
	public String getAssignedDate() {
		return assignedDate;
	}
	public void setAssignedDate(String assignedDate) {
		this.assignedDate = assignedDate;
	}
	public String getObjectPath() {
		return objectPath;
	}
	public void setObjectPath(String objectPath) {
		this.objectPath = objectPath;
	}	
	
	public String getWorkflowNodeId() {
		return workflowNodeId;
	}
	public void setWorkflowNodeId(String workflowNodeId) {
		this.workflowNodeId = workflowNodeId;
	}
	
	public String getParentObjectId() {
		return parentObjectId;
	}
	public void setParentObjectId(String parentObjectId) {
		this.parentObjectId = parentObjectId;
	}
	
	public int getWfId() {
		return workflowId;
	}
	public void setWfId(int wfId) {
		this.workflowId = wfId;
	}
	public int getWfgId() {
		return workflowGroupId;
	}
	public void setWfgId(int wfgId) {
		this.workflowGroupId = wfgId;
	}	
		
}
