/*
 * Carries the inputs and outcome of a map copy request as plain string fields with getters and
 * setters. Every field starts as "", but setters store whatever they are given, null included. So
 * a getter returns "" until set and null after a null is set. Unlike the mapping specification
 * class, it does no formatting and is not Serializable.
 */
package com.brivonix.mappingmanager.vo;

public class MappingsCopyVo
{
	private String srcNodeId = "";
	private String mapName = "";
	/**
	 * These three fields are separate strings. Nothing here keeps them mutually exclusive, so any
	 * combination can be set at once.
	 */
	private String newMapRB = "";
	private String newVersionRB = "";
	private String renameMapNameRB = "";
	private String copyMapEmailComments = "";
	private String sendMailOnCopy = "";
	private String newMapName = "";
	private String srcMapExisted = "";
	private String operationType = "";
	private String operationFormData = "";
	private String resultStatus = "";
	private String resultMessage = "";
	private String projectHirchy = "";
	private String mapCopyDesc = "";
	private String isMapIllegal = "";
	
	
	
	public String getMapName()
	{
		return mapName;
	}
	/**
	 * Stores the argument unchanged, null included. There is no guard or trimming.
	 */
	public void setMapName(String mapName)
	{
		this.mapName = mapName;
	}
	
	
	
	public String getNewMapRB()
	{
		return newMapRB;
	}
	public void setNewMapRB(String newMapRB)
	{
		this.newMapRB = newMapRB;
	}
	public String getNewVersionRB()
	{
		return newVersionRB;
	}
	public void setNewVersionRB(String newVersionRB)
	{
		this.newVersionRB = newVersionRB;
	}
	public String getRenameMapNameRB()
	{
		return renameMapNameRB;
	}
	public void setRenameMapNameRB(String renameMapNameRB)
	{
		this.renameMapNameRB = renameMapNameRB;
	}
	public String getCopyMapEmailComments()
	{
		return copyMapEmailComments;
	}
	public void setCopyMapEmailComments(String copyMapEmailComments)
	{
		this.copyMapEmailComments = copyMapEmailComments;
	}
	
	public String getNewMapName()
	{
		return newMapName;
	}
	/**
	 * newMapName is independent of mapName. The object does not compare them or require one to
	 * differ from the other.
	 */
	public void setNewMapName(String newMapName)
	{
		this.newMapName = newMapName;
	}
	
	public String getSrcNodeId() {
		return srcNodeId;
	}
	public void setSrcNodeId(String srcNodeId) {
		this.srcNodeId = srcNodeId;
	}
	public String getSrcMapExisted() {
		return srcMapExisted;
	}
	public void setSrcMapExisted(String srcMapExisted) {
		this.srcMapExisted = srcMapExisted;
	}
	public String getOperationType() {
		return operationType;
	}
	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}
	public String getOperationFormData() {
		return operationFormData;
	}
	public void setOperationFormData(String operationFormData) {
		this.operationFormData = operationFormData;
	}
	public String getResultStatus() {
		return resultStatus;
	}
	/**
	 * resultStatus and resultMessage sit in the same object as the request fields, and no setter
	 * order is enforced among them.
	 */
	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}
	public String getSendMailOnCopy() {
		return sendMailOnCopy;
	}
	public void setSendMailOnCopy(String sendMailOnCopy) {
		this.sendMailOnCopy = sendMailOnCopy;
	}
	public String getResultMessage() {
		return resultMessage;
	}
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
	public String getProjectHirchy() {
		return projectHirchy;
	}
	public void setProjectHirchy(String projectHirchy) {
		this.projectHirchy = projectHirchy;
	}
	public String getMapCopyDesc() {
		return mapCopyDesc;
	}
	public void setMapCopyDesc(String mapCopyDesc) {
		this.mapCopyDesc = mapCopyDesc;
	}
	public String getIsMapIllegal() {
		return isMapIllegal;
	}
	/**
	 * Stored as a string, not a boolean, so any text is accepted.
	 */
	public void setIsMapIllegal(String isMapIllegal) {
		this.isMapIllegal = isMapIllegal;
	}
		
	
}
