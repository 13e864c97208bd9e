/*
 * Holds one workflow move of an object: the target node (nodeId, name, type), the node it leaves
 * (the oldWorkflowNode fields), the object and parent object it applies to, an action file and
 * method, and an archive-audit block of from/to status and node names with an ActionPerformed
 * marker. All of it is plain get/set state with no checks, except that actionPerformed is never
 * left null. toString renders a subset of the fields as a JSON-style string.
 */
package com.ads.api.beans.wfm;

public class WorkflowNode{
	
	/**
	 * Outcome recorded in the archive audit; NONE is both the field default and what a null passed
	 * to the setter becomes.
	 */
	public static enum ActionPerformed{
		VERSIONED,
		UPDATED,
		DELETED,
		NONE
	}
	
	/**
	 * Integer ids start at -1 to mean not set, and strings start as empty, so getters return an
	 * empty string rather than null until a caller stores null.
	 */
	private int nodeId=-1;
	private String nodeName="";
	private String nodeType="";
	private String description="";
	private String statusTitle="";
	private String actionTitle="";
	private int moduleId=-1;
	private String actionFileName="";
	private String actionMethod="";
	private int objectTypeId=-1;
	private int objectId=-1;
	private int oldWorkflowNodeId=-1;
	private String oldWorkflowNodeName="";
	private String oldWorkflowNodeType="";
	private String comments="";
	/**
	 * Has no initializer, so it starts at 0 rather than the -1 used by the other ids.
	 */
	private int wfId;
	//Archive audit
	private String fromStatus="";
	private String toStatus="";
	private String fromNode="";
	private String toNode="";
	private ActionPerformed actionPerformed=ActionPerformed.NONE;
	private int parentObjectId=-1;
	private int parentObjectTypeId=-1;
	private int wfgId=-1;
	
	public int getNodeId() {
		return nodeId;
	}
	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public String getNodeType() {
		return nodeType;
	}
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getActionTitle() {
		return actionTitle;
	}
	public void setActionTitle(String actionTitle) {
		this.actionTitle = actionTitle;
	}
	public String getStatusTitle() {
		return statusTitle;
	}
	public void setStatusTitle(String statusTitle) {
		this.statusTitle = statusTitle;
	}
	public int getModuleId() {
		return moduleId;
	}
	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}
	public String getActionFileName() {
		return actionFileName;
	}
	public void setActionFileName(String actionFileName) {
		this.actionFileName = actionFileName;
	}
	public String getActionMethod() {
		return actionMethod;
	}
	public void setActionMethod(String actionMethod) {
		this.actionMethod = actionMethod;
	}
	public int getObjectTypeId() {
		return objectTypeId;
	}
	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
	public int getObjectId() {
		return objectId;
	}
	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}
	public int getOldWorkflowNodeId() {
		return oldWorkflowNodeId;
	}
	public void setOldWorkflowNodeId(int oldWorkflowNodeId) {
		this.oldWorkflowNodeId = oldWorkflowNodeId;
	}
	public String getOldWorkflowNodeName() {
		return oldWorkflowNodeName;
	}
	public void setOldWorkflowNodeName(String oldWorkflowNodeName) {
		this.oldWorkflowNodeName = oldWorkflowNodeName;
	}
	
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	
	public int getWfId() {
		return wfId;
	}
	public void setWfId(int wfId) {
		this.wfId = wfId;
	}
	public String getFromStatus() {
		return fromStatus;
	}
	public void setFromStatus(String fromStatus) {
		this.fromStatus = fromStatus;
	}
	public String getToStatus() {
		return toStatus;
	}
	public void setToStatus(String toStatus) {
		this.toStatus = toStatus;
	}
	public String getFromNode() {
		return fromNode;
	}
	public void setFromNode(String fromNode) {
		this.fromNode = fromNode;
	}
	public String getToNode() {
		return toNode;
	}
	public void setToNode(String toNode) {
		this.toNode = toNode;
	}

	public int getParentObjectId() {
		return parentObjectId;
	}
	public void setParentObjectId(int parentObjectId) {
		this.parentObjectId = parentObjectId;
	}
	public int getParentObjectTypeId() {
		return parentObjectTypeId;
	}
	public void setParentObjectTypeId(int parentObjectTypeId) {
		this.parentObjectTypeId = parentObjectTypeId;
	}

	public String getOldWorkflowNodeType() {
		return oldWorkflowNodeType;
	}
	public void setOldWorkflowNodeType(String oldWorkflowNodeType) {
		this.oldWorkflowNodeType = oldWorkflowNodeType;
	}
	public ActionPerformed getActionPerformed() {
		return actionPerformed;
	}
	public void setActionPerformed(ActionPerformed actionPerformed) {
		// Null is replaced with NONE so getActionPerformed never returns null.
		if(actionPerformed==null) actionPerformed=ActionPerformed.NONE;
		this.actionPerformed = actionPerformed;
	}
	public int getWfgId() {
		return wfgId;
	}
	public void setWfgId(int wfgId) {
		this.wfgId = wfgId;
	}
	/**
	 * Emits wfId, wfgId, nodeId as toWFNId, oldWorkflowNodeId as fromWFNId, comments and the four
	 * archive strings; names, types, object ids and actionPerformed are left out.
	 */
	@Override
	public String toString() {
		// Only comments is escaped: backslashes first, then quotes, then newlines, so the
		// backslashes added for quotes are not doubled again; a"b becomes a\"b. The archive
		// strings go in unchanged. With wfId 3, wfgId -1, nodeId 7, oldWorkflowNodeId 5 and
		// comments ok, the result begins {"WFId":3, "wfgId":-1, "toWFNId":7, "fromWFNId":5,
		// "comments":"ok".
		return "{\"WFId\":" + wfId +
				", \"wfgId\":"+wfgId+
				", \"toWFNId\":" + nodeId +
				", \"fromWFNId\":" + oldWorkflowNodeId +
				", \"comments\":\"" + comments.replace("\\","\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"" +
				", \"archive\":{\"fromStatus\":\""+fromStatus+"\", \"toStatus\":\""+toStatus+"\", \"fromNode\":\""+fromNode+"\", \"toNode\":\""+toNode+"\"}"+
				"}";
	}

}
