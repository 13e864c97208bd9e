/*
 * Plain Struts form bean for the test case, validation step and test document screens. It extends
 * ActionForm rather than a validator form and defines no validate method, so binding runs no field
 * checks and the form only holds values. Each property is a private field whose getter and setter
 * store and return it unchanged, with no trimming or null check. The empty-string start therefore
 * lasts only until a setter is called. The one property that is not text, attachFile, carries a
 * multipart upload through the Struts FormFile type.
 */
package com.ads.forms;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * Fields of the Test Manager screens (TestCasesAction, TestcaseSettingsAction): a test case, one of
 * its validation steps, and one of its documents with the uploaded file. Request parameters bind by
 * property name. Text fields start as "" so the actions can trim and compare them unchecked.
 */
public class TestCasesForm extends ActionForm {

	/**
	 * Explicit serialization version, since ActionForm is Serializable. A fixed value keeps the
	 * runtime from computing a different one each time the fields change.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Test case fields. Everything from here to tableId describes the case itself and the project,
	 * map and table it belongs to.
	 */
	private String testCaseId = "";
	private String testCaseName = "";
	private String testCaseLabel = "";
	private String testTypeName = "";
	private String description = "";
	private String testSQLScript = "";
	private String testCaseExpectedResult = "";
	private String testCaseActualResult = "";
	private String testCaseComments = "";
	/**
	 * Priority and status are held by name rather than by id, so the text bound here is whatever
	 * the page sent.
	 */
	private String priorityName = "";
	private String statusName = "";
	/**
	 * extendable and approved are strings rather than booleans. Any text binds, and the form does
	 * not decide which values count as yes.
	 */
	private String extendable = "";
	private String approved = "";
	/**
	 * projectId, mapId and tableId are text like every id in this form. No numeric check happens
	 * on binding, and a value that was never bound stays "".
	 */
	private String projectId = "";
	private String mapId = "";
	private String tableId = "";
	/**
	 * Validation step fields. stepId and testStepId are separate properties, each bound from its
	 * own parameter name, and nothing here keeps the two equal.
	 */
	private String stepId = "";
	private String stepName = "";
	private String stepDescription = "";
	private String validationStepType = "";
	private String validationStepStatus = "";
	/**
	 * The step's expected and actual results are separate from testCaseExpectedResult and
	 * testCaseActualResult above, so a case and each of its steps can carry their own results.
	 */
	private String expectedResult = "";
	private String actualResult = "";
	private String testStepComments = "";
	/**
	 * createdBy and modifiedBy are plain text, bound or set like any other field; the form does
	 * not fill them in itself.
	 */
	private String createdBy = "";
	private String modifiedBy = "";
	/**
	 * Test document fields. They describe one document of the case, including its approval details
	 * and where its file is kept.
	 */
	private String testDocId = "";
	private String testDocName = "";
	private String testDocIntededUseDescr = "";
	private String testDocOwner = "";
	/**
	 * The approval date is plain text; no date format is parsed or enforced here.
	 */
	private String testDocApprovalDate = "";
	/**
	 * approvalFlag, like approved above, is text rather than a boolean, so its meaning depends on
	 * the code that reads it.
	 */
	private String approvalFlag = "";
	private String approvedBy = "";
	private String documentStatus = "";
	private String documentLink = "";
	private String attachDoc = "";
	/**
	 * A path held as text. The form neither builds it nor checks it against the uploaded file.
	 */
	private String saveFilePath = "";
	private String testStepId = "";
	private String docMode = "";
	private String message = "";
	private String successOption = "";
	/**
	 * Has no initializer, so unlike the text fields it is null until a setter supplies an upload.
	 */
	private FormFile attachFile;

	public String getTestCaseId() {
		return testCaseId;
	}

	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}

	public String getTestCaseName() {
		return testCaseName;
	}

	public void setTestCaseName(String testCaseName) {
		this.testCaseName = testCaseName;
	}

	public String getTestCaseLabel() {
		return testCaseLabel;
	}

	public void setTestCaseLabel(String testCaseLabel) {
		this.testCaseLabel = testCaseLabel;
	}

	public String getTestTypeName() {
		return testTypeName;
	}

	public void setTestTypeName(String testTypeName) {
		this.testTypeName = testTypeName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTestSQLScript() {
		return testSQLScript;
	}

	public void setTestSQLScript(String testSQLScript) {
		this.testSQLScript = testSQLScript;
	}

	public String getTestCaseExpectedResult() {
		return testCaseExpectedResult;
	}

	public void setTestCaseExpectedResult(String testCaseExpectedResult) {
		this.testCaseExpectedResult = testCaseExpectedResult;
	}

	public String getTestCaseActualResult() {
		return testCaseActualResult;
	}

	public void setTestCaseActualResult(String testCaseActualResult) {
		this.testCaseActualResult = testCaseActualResult;
	}

	public String getTestCaseComments() {
		return testCaseComments;
	}

	public void setTestCaseComments(String testCaseComments) {
		this.testCaseComments = testCaseComments;
	}

	public String getPriorityName() {
		return priorityName;
	}

	public void setPriorityName(String priorityName) {
		this.priorityName = priorityName;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getExtendable() {
		return extendable;
	}

	public void setExtendable(String extendable) {
		this.extendable = extendable;
	}

	public String getApproved() {
		return approved;
	}

	public void setApproved(String approved) {
		this.approved = approved;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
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

	public String getStepId() {
		return stepId;
	}

	public void setStepId(String stepId) {
		this.stepId = stepId;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getStepDescription() {
		return stepDescription;
	}

	public void setStepDescription(String stepDescription) {
		this.stepDescription = stepDescription;
	}

	public String getValidationStepType() {
		return validationStepType;
	}

	public void setValidationStepType(String validationStepType) {
		this.validationStepType = validationStepType;
	}

	public String getValidationStepStatus() {
		return validationStepStatus;
	}

	public void setValidationStepStatus(String validationStepStatus) {
		this.validationStepStatus = validationStepStatus;
	}

	public String getExpectedResult() {
		return expectedResult;
	}

	public void setExpectedResult(String expectedResult) {
		this.expectedResult = expectedResult;
	}

	public String getActualResult() {
		return actualResult;
	}

	public void setActualResult(String actualResult) {
		this.actualResult = actualResult;
	}

	public String getTestStepComments() {
		return testStepComments;
	}

	public void setTestStepComments(String testStepComments) {
		this.testStepComments = testStepComments;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getTestDocId() {
		return testDocId;
	}

	public void setTestDocId(String testDocId) {
		this.testDocId = testDocId;
	}

	public String getTestDocName() {
		return testDocName;
	}

	public void setTestDocName(String testDocName) {
		this.testDocName = testDocName;
	}

	public String getTestDocIntededUseDescr() {
		return testDocIntededUseDescr;
	}

	public void setTestDocIntededUseDescr(String testDocIntededUseDescr) {
		this.testDocIntededUseDescr = testDocIntededUseDescr;
	}

	public String getTestDocOwner() {
		return testDocOwner;
	}

	public void setTestDocOwner(String testDocOwner) {
		this.testDocOwner = testDocOwner;
	}

	public String getTestDocApprovalDate() {
		return testDocApprovalDate;
	}

	public void setTestDocApprovalDate(String testDocApprovalDate) {
		this.testDocApprovalDate = testDocApprovalDate;
	}

	public String getApprovalFlag() {
		return approvalFlag;
	}

	public void setApprovalFlag(String approvalFlag) {
		this.approvalFlag = approvalFlag;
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

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public String getAttachDoc() {
		return attachDoc;
	}

	public void setAttachDoc(String attachDoc) {
		this.attachDoc = attachDoc;
	}

	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	public String getTestStepId() {
		return testStepId;
	}

	public void setTestStepId(String testStepId) {
		this.testStepId = testStepId;
	}

	public String getDocMode() {
		return docMode;
	}

	public void setDocMode(String docMode) {
		this.docMode = docMode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSuccessOption() {
		return successOption;
	}

	public void setSuccessOption(String successOption) {
		this.successOption = successOption;
	}

	/**
	 * Returns null when no upload was set, so a caller must check it before reading the file's
	 * name or data.
	 */
	public FormFile getAttachFile() {
		return attachFile;
	}

	/**
	 * Stores the upload object itself; the form keeps no copy of its content and does not save it
	 * anywhere.
	 */
	public void setAttachFile(FormFile attachFile) {
		this.attachFile = attachFile;
	}
}
