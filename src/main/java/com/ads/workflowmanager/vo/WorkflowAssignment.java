/*
 * Holds one workflow assignment: the workflow and object it ties together, per-node configuration,
 * reassignment entries, triggers, audit data, a validity flag and comments. Every field is set and
 * read through plain accessors that do no checks. toString renders only some of these fields as a
 * quoted key-value string.
 */
package com.ads.workflowmanager.vo;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

/**
 * This Class is used to hold the details of the Workflow assignment.
 *
 * @see NodeConfiguration
 * @see com.ads.workflowmanager.vo.WorkflowReAssignment
 * @see com.ads.api.beans.common.AuditHistory
 */


public class WorkflowAssignment {
	private int assignmentId;
	private int assignmentWorkflowId;
	private String assignmentWorkflowName;
	private int assignmentObjectId;
	private String assignmentObjectName;
	private int assignmentObjectTypeId;
	/**
	 * The setter stores the caller's list reference and the getter returns that same reference, so
	 * later changes to the caller's list show up here; the reassignment and trigger lists behave
	 * the same way.
	 */
	private List<NodeConfiguration> assignmentNodeConfig;
	private List<WorkflowReAssignment> assignmentWorkflowReAssignments;
	private AuditHistory assignmentAuditHistory;
	/**
	 * A raw List, so no element type is enforced on triggers.
	 */
	private List assignmentTriggers;
	/**
	 * Starts at 1, so a new assignment reports 1 from getValid until setValid is called; every
	 * other int field starts at 0 and every reference field starts at null.
	 */
	private int assignmentValid = 1;
	private String assignmentComments;
	
	public int getAssignmentId() {
		return assignmentId;
	}
	public void setAssignmentId(int assignmentId) {
		this.assignmentId = assignmentId;
	}
	public int getWorkflowId() {
		return assignmentWorkflowId;
	}
	public void setWorkflowId(int workflowId) {
		this.assignmentWorkflowId = workflowId;
	}
	public String getWorkflowName() {
		return assignmentWorkflowName;
	}
	public void setWorkflowName(String workflowName) {
		this.assignmentWorkflowName = workflowName;
	}
	public int getObjectId() {
		return assignmentObjectId;
	}
	public void setObjectId(int objectId) {
		this.assignmentObjectId = objectId;
	}
	public String getObjectName() {
		return assignmentObjectName;
	}
	public void setObjectName(String objectName) {
		this.assignmentObjectName = objectName;
	}
	public int getObjectTypeId() {
		return assignmentObjectTypeId;
	}
	public void setObjectTypeId(int objectTypeId) {
		this.assignmentObjectTypeId = objectTypeId;
	}
	public List<NodeConfiguration> getNodeConfig() {
		return assignmentNodeConfig;
	}
	public void setNodeConfig(List<NodeConfiguration> nodewConfig) {
		this.assignmentNodeConfig = nodewConfig;
	}
	public AuditHistory getAuditHistory() {
		return assignmentAuditHistory;
	}
	public void setAuditHistory(AuditHistory auditHistory) {
		this.assignmentAuditHistory = auditHistory;
	}
	public List getTriggers() {
		return assignmentTriggers;
	}
	public void setTriggers(List triggers) {
		this.assignmentTriggers = triggers;
	}
	public int getValid() {
		return assignmentValid;
	}
	public void setValid(int valid) {
		this.assignmentValid = valid;
	}
	
	public List<WorkflowReAssignment> getWorflowReAssignments() {
		return assignmentWorkflowReAssignments;
	}
	public void setWorflowReAssignments(List<WorkflowReAssignment> reAssignments) {
		this.assignmentWorkflowReAssignments = reAssignments;
	}
	
	public String getComments() {
		return assignmentComments;
	}
	
	public void setComments(String comment) {
		this.assignmentComments = comment;
	}
	
	/**
	 * Emits assignmentId, workflowId, workflowName, objectName, objectId, objectTypeId,
	 * nodeConfig, triggers and auditHistory in that order, and leaves out valid, comments and
	 * reassignments. Each value is appended as-is inside quotes, so a null prints as null and a
	 * list prints its own toString text. For example, assignmentId 7 with a null workflowName
	 * starts the output as {"assignmentId":"7", "workflowId":"0", "workflowName":"null".
	 */
	@Override
	public String toString(){
		StringBuilder stringBuilder= new StringBuilder();
		stringBuilder.append("{\"assignmentId\":\"");
		stringBuilder.append(assignmentId);
		stringBuilder.append("\", \"workflowId\":\"");
		stringBuilder.append(assignmentWorkflowId);
		stringBuilder.append("\", \"workflowName\":\"");
		stringBuilder.append(assignmentWorkflowName);
		stringBuilder.append("\", \"objectName\":\"");
		stringBuilder.append(assignmentObjectName);
		stringBuilder.append("\", \"objectId\":\"");
		stringBuilder.append(assignmentObjectId);
		stringBuilder.append("\", \"objectTypeId\":\"");
		stringBuilder.append(assignmentObjectTypeId);
		stringBuilder.append("\", \"nodeConfig\":\"");
		stringBuilder.append(assignmentNodeConfig);
		stringBuilder.append("\", \"triggers\":\"");
		stringBuilder.append(assignmentTriggers);
		stringBuilder.append("\", \"auditHistory\":\"");
		stringBuilder.append(assignmentAuditHistory);
		stringBuilder.append("\"}");
		return stringBuilder.toString();
	}
	
	
}
