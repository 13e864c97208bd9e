/*
 * Carries one test document's metadata between layers: name, type, owner, approval state, audit
 * fields, and the ids linking it to a project, mapping, test case or step, plus table and object
 * ids. The document content itself can travel as a Struts FormFile upload, as a JDBC Blob, or as a
 * string in testDocObject. Accessors only store and return values with no validation, and unlike
 * SubjectVo this class does not implement Serializable. toString lists the fields as text.
 */
package com.brivonix.mappingmanager.vo;

import java.sql.Blob;

import org.apache.struts.upload.FormFile;

public class TestCaseDocVo {

	private String testDocName;
	private String testDocType;
	private String testDocIntendedUseDescr;
	private String testDocOwner;
	private String projId;
	private String mapId;
	private String testCaseId;
	private String testStepId;
	private String testDocId;
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDatetime;
	private String createdBy;
	/**
	 * testDocObject and objectBlob are set to null explicitly, the same default every other object
	 * field gets; only documentLink starts out non-null.
	 */
	private String testDocObject = null;
	private String approvedBy;
	private String testDocApprovalDate;
	private String documentStatus;
	private String approvalFlag;
	private String attachDoc;
	/**
	 * A JDBC Blob generally stays readable only while the connection and transaction that produced
	 * it are open, so its bytes need to be read before that ends.
	 */
	private Blob objectBlob = null;
	

	/**
	 * Holds an upload from a Struts 1 form; its content is reached through FormFile, separately
	 * from objectBlob.
	 */
	private FormFile testDoc;
	private String tableId;
	private String objectId;
	private String objectTypeId;

	/**
	 * Starts as an empty string rather than null, so it can be displayed or concatenated without a
	 * null check until a link is set.
	 */
	private String documentLink = "";

	public String getTestDocApprovalDate() {
		return testDocApprovalDate;
	}

	public void setTestDocApprovalDate(String testDocApprovalDate) {
		this.testDocApprovalDate = testDocApprovalDate;
	}

	public FormFile getTestDoc() {
		return testDoc;
	}

	public void setTestDoc(FormFile testDoc) {
		this.testDoc = testDoc;
	}

	public String getTestDocName() {
		return testDocName;
	}
	public void setTestDocName(String testDocName) {
		this.testDocName = testDocName;
	}
	public String getTestDocType() {
		return testDocType;
	}
	public void setTestDocType(String testDocType) {
		this.testDocType = testDocType;
	}
	/**
	 * Bean tools derive the property name from these accessors, so pages and mappers must use
	 * testDocIntededUseDescr as spelled here, not the field's spelling.
	 */
	public String getTestDocIntededUseDescr() {
		return testDocIntendedUseDescr;
	}
	public void setTestDocIntededUseDescr(String testDocIntendedUseDescr) {
		this.testDocIntendedUseDescr = testDocIntendedUseDescr;
	}
	public String getTestDocOwner() {
		return testDocOwner;
	}
	public void setTestDocOwner(String testDocOwner) {
		this.testDocOwner = testDocOwner;
	}
	public String getTestCaseId() {
		return testCaseId;
	}
	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}
	public String getTestStepId() {
		return testStepId;
	}
	public void setTestStepId(String testStepId) {
		this.testStepId = testStepId;
	}
	public String getTestDocId() {
		return testDocId;
	}
	public void setTestDocId(String testDocId) {
		this.testDocId = testDocId;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	public String getLastModifiedDatetime() {
		return lastModifiedDatetime;
	}
	public void setLastModifiedDatetime(String lastModifiedDatetime) {
		this.lastModifiedDatetime = lastModifiedDatetime;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getTestDocObject() {
		return testDocObject;
	}
	public void setTestDocObject(String testDocObject) {
		this.testDocObject = testDocObject;
	}
	public String getApprovedBy() {
		return approvedBy;
	}
	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}
	public String getDocumentStatus() {
		return documentStatus;
	}
	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}
	public String getApprovalFlag() {
		return approvalFlag;
	}
	public void setApprovalFlag(String approvalFlag) {
		this.approvalFlag = approvalFlag;
	}
	public String getAttachDoc(){
		return attachDoc;
	}
	public void setAttachDoc(String attachDoc){
		this.attachDoc = attachDoc;
	}
	/**
	 * getObject and setObject expose objectBlob as a bean property named object, not objectBlob.
	 */
	public Blob getObject(){
		return objectBlob;
	}
	public void setObject(Blob objectBlob){
		this.objectBlob = objectBlob;
	}
	
	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}
	
	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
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

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	/**
	 * Concatenates every field except documentLink; null fields print as null, and the Blob and
	 * FormFile print through their own toString.
	 */
	@Override
	public String toString() {
		return "TestCaseDocVo{" +
				"testDocName=" + testDocName +
				", testDocType=" + testDocType +
				", testDocIntededUseDescr=" + testDocIntendedUseDescr +
				", testDocOwner=" + testDocOwner +
				", projId=" + projId +
				", mapId=" + mapId +
				", testCaseId=" + testCaseId +
				", testStepId=" + testStepId +
				", testDocId=" + testDocId +
				", createdDate=" + createdDate +
				", lastModifiedBy=" + lastModifiedBy +
				", lastModifiedDatetime=" + lastModifiedDatetime +
				", createdBy=" + createdBy +
				", testDocObject=" + testDocObject +
				", approvedBy=" + approvedBy +
				", testDocApprovalDate=" + testDocApprovalDate +
				", documentStatus=" + documentStatus +
				", approvalFlag=" + approvalFlag +
				", attachDoc=" + attachDoc +
				", object=" + objectBlob +
				", testDoc=" + testDoc +
				", tableId=" + tableId +
				", objectId=" + objectId +
				", objectTypeId=" + objectTypeId +
				'}';
	}
	
	
	
	
	
	
}
