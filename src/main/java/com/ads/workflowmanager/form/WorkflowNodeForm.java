package com.ads.workflowmanager.form;

import org.apache.struts.action.ActionForm;

/**
 * A move of an object to a workflow node, as posted to WorkflowNodeAction: the target node (id,
 * name, status, type), the object (id, type), the assignment (wfgId) and the comments, which come
 * in as description. Everything is posted as text.
 */
public class WorkflowNodeForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	private String nodeId;
	private String nodeName;
	private String nodeStatus;
	private String nodeType;
	private String objectId;
	private String objectTypeId;
	private String wfgId;
	private String description;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeStatus() {
		return nodeStatus;
	}

	public void setNodeStatus(String nodeStatus) {
		this.nodeStatus = nodeStatus;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getWfgId() {
		return wfgId;
	}

	public void setWfgId(String wfgId) {
		this.wfgId = wfgId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
