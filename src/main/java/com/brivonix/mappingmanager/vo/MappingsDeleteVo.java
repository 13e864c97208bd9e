/*
 * Carries the inputs and outcome of a map delete request as plain string fields, each starting as
 * "". Setters store whatever they receive, null included, with no checks or formatting. The object
 * is not Serializable.
 */
package com.brivonix.mappingmanager.vo;

public class MappingsDeleteVo {
	
	private String nodeId="";
	private String mapName="";
	/**
	 * The two version choices are independent strings. Nothing here prevents both or neither from
	 * being set.
	 */
	private String currentVersionRB="";
	private String allVersionsRB="";
	private String operationType="";
	private String isMapIllegal="";
	private String projectHirchy="";
	private String mapDeleteDesc="";
	private String resultMessage="";
	private String resultStatus="";
	
	
	public String getNodeId() {
		return nodeId;
	}
	/**
	 * Stores the argument unchanged. After a null, getNodeId returns null rather than "".
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	public String getMapName() {
		return mapName;
	}
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}
	public String getCurrentVersionRB() {
		return currentVersionRB;
	}
	public void setCurrentVersionRB(String currentVersionRB) {
		this.currentVersionRB = currentVersionRB;
	}
	public String getAllVersionsRB() {
		return allVersionsRB;
	}
	public void setAllVersionsRB(String allVersionsRB) {
		this.allVersionsRB = allVersionsRB;
	}
	public String getOperationType() {
		return operationType;
	}
	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}
	public String getIsMapIllegal() {
		return isMapIllegal;
	}
	public void setIsMapIllegal(String isMapIllegal) {
		this.isMapIllegal = isMapIllegal;
	}
	public String getProjectHirchy() {
		return projectHirchy;
	}
	public void setProjectHirchy(String projectHirchy) {
		this.projectHirchy = projectHirchy;
	}
	public String getMapDeleteDesc() {
		return mapDeleteDesc;
	}
	public void setMapDeleteDesc(String mapDeleteDesc) {
		this.mapDeleteDesc = mapDeleteDesc;
	}
	public String getResultMessage() {
		return resultMessage;
	}
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
	public String getResultStatus() {
		return resultStatus;
	}
	/**
	 * Result fields share the object with the request fields, and no call order is enforced.
	 */
	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}
	
	
	
}
