/*
 * Holds one test case's data as a plain bean with getters and setters and no validation. Almost
 * every text field starts as an empty string, so its getter returns "" rather than null until set;
 * testCaseId, attachFile and excelInvalidRows are the exceptions and start null. Validation steps
 * live in an insertion-ordered map keyed by step name. addValidationStep writes the key into the
 * step itself, so a step's name matches its key when it is stored. getValidationStepsList then
 * hands out those steps, in order, as a fresh list.
 */
package com.ads.api.beans.tm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts.upload.FormFile;

public class TestCase {
	/**
	 * Unlike the other text fields this has no initializer, so it is null until setTestCaseId is
	 * called, and callers comparing it with "" will not match a new instance.
	 */
	private String testCaseId;

	private String testCaseLabel = "";

	private String testCaseName = "";

	private String testSQLScript = "";

	private String description = "";

	private String createdBy = "";

	private String createdDate = "";

	private String modifiedBy = "";

	private String modifiedDate = "";

	private String projectId = "";

	private String projectName = "";
	private String mapId = "";
	private String mapName = "";

	private String subjectId = "";
	private String subjectName = "";
	private String testDocName = "";

	private String testDocType = "";

	private String testDocIntendedUseDescr = "";

	private String testDocOwner = "";

	private String testDocId = "";

	private String lastModifiedBy = "";

	private String lastModifiedDateTime = "";

	private String testDocObject = "";

	private String approvedBy = "";

	private String testDocApprovalDate = "";

	private String documentStatus = "";

	private String approvalFlag = "";

	private String successOption = "";

	private String message = "";

	private String saveFilePath = "";

	private String attachDoc = "";

	/**
	 * The Struts upload object for an attached file; it stays null until setAttachFile is called,
	 * independently of the attachDoc string.
	 */
	private FormFile attachFile;

	private String docMode = "";

	private String extendable = "";

	private String expectedResult = "";

	private String actualResult = "";

	private String statusId = "";

	private String statusName = "";

	private String testCaseTypeId = "";

	private String testTypeName = "";

	private String priorityId = "";

	private String priorityName = "";

	/**
	 * A field separate from testCaseLabel: setTestCaseLabel does not change it, and this class has
	 * no setter for it, so getTestcaseLabel returns "" unless something outside this class sets
	 * it.
	 */
	private String testcaseLabel = "";

	public String getTestcaseLabel() {
		return testcaseLabel;
	}

	private String testCaseLevel = "";

	/**
	 * Exposed through isIsCopied and setIsCopied, so under JavaBeans naming the property is
	 * "isCopied" rather than "copied"; it defaults to false.
	 */
	private boolean copied;

	private String testCaseComments = "";

	private String testStepComments = "";

	/**
	 * Holds no list until setExcelInvalidRows is called, so callers must expect null. The setter
	 * stores the caller's list reference and the getter returns it directly.
	 */
	private List<Integer> excelInvalidRows;

	/**
	 * Defaults to false, so a case reads as not valid until a caller sets it.
	 */
	private boolean validExcelCase;

	private String externalTestcaseId = "";

	/**
	 * Reads the approved field declared near the end of the class; Java allows the forward
	 * reference inside a method, and the value is "" until set.
	 */
	public String getApproved() {
		return approved;
	}

	public void setApproved(String approved) {
		this.approved = approved;
	}

	public boolean isIsCopied() {
		return copied;
	}

	public void setIsCopied(boolean b) {
		copied = b;
	}

	public String getTestCaseLevel() {
		return testCaseLevel;
	}

	public void setTestCaseLevel(String testCaseLevel) {
		this.testCaseLevel = testCaseLevel;
	}

	public String getTestCaseId() {
		return testCaseId;
	}

	public void setTestCaseId(String id) {
		testCaseId = id;
	}

	public String getTestCaseLabel() {
		return testCaseLabel;
	}

	public void setTestCaseLabel(String label) {
		testCaseLabel = label;
	}

	public String getTestCaseName() {
		return testCaseName;
	}

	public void setTestCaseName(String name) {
		testCaseName = name;
	}

	public String getTestSQLScript() {
		return testSQLScript;
	}

	public void setTestSQLScript(String sqlScript) {
		testSQLScript = sqlScript;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String by) {
		createdBy = by;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String date) {
		createdDate = date;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String by) {
		modifiedBy = by;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String date) {
		modifiedDate = date;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String id) {
		projectId = id;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String value) {
		projectName = value;
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String id) {
		subjectId = id;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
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

	public String getTestDocId() {
		return testDocId;
	}

	public void setTestDocId(String testDocId) {
		this.testDocId = testDocId;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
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

	public String getTestDocApprovalDate() {
		return testDocApprovalDate;
	}

	public void setTestDocApprovalDate(String testDocApprovalDate) {
		this.testDocApprovalDate = testDocApprovalDate;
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

	public String getSuccessOption() {
		return successOption;
	}

	public void setSuccessOption(String successOption) {
		this.successOption = successOption;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	public String getAttachDoc() {
		return attachDoc;
	}

	public void setAttachDoc(String attachDoc) {
		this.attachDoc = attachDoc;
	}

	public FormFile getAttachFile() {
		return attachFile;
	}

	public void setAttachFile(FormFile attachFile) {
		this.attachFile = attachFile;
	}

	public String getDocMode() {
		return docMode;
	}

	public void setDocMode(String docMode) {
		this.docMode = docMode;
	}

	public String getExtendable() {
		return extendable;
	}

	public void setExtendable(String extendable) {
		this.extendable = extendable;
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

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getTestCaseTypeId() {
		return testCaseTypeId;
	}

	public void setTestCaseTypeId(String testCaseTypeID) {
		testCaseTypeId = testCaseTypeID;
	}

	public String getTestTypeName() {
		return testTypeName;
	}

	public void setTestTypeName(String testTypeName) {
		this.testTypeName = testTypeName;
	}

	public String getPriorityId() {
		return priorityId;
	}

	public void setPriorityId(String priorityID) {
		priorityId = priorityID;
	}

	public String getPriorityName() {
		return priorityName;
	}

	public void setPriorityName(String priorityName) {
		this.priorityName = priorityName;
	}

	/**
	 * A LinkedHashMap keeps steps in the order their names were first inserted, which is the order
	 * getValidationStepsList returns; each key is a step name.
	 */
	private Map<String, TestCaseValidationStep> validationStepMap = new LinkedHashMap<String, TestCaseValidationStep>();

	public Map<String, TestCaseValidationStep> getValidationStepMap() {
		return validationStepMap;
	}

	/**
	 * Replaces the map wholesale and keeps the given instance. Later addValidationStep calls write
	 * into that map, and step order then follows that map's own iteration rules.
	 */
	public void setValidationStepMap(Map<String, TestCaseValidationStep> validationStepMap) {
		this.validationStepMap = validationStepMap;
	}

	/**
	 * Returns null when no step is stored under that exact name.
	 */
	public TestCaseValidationStep getValidationStep(String name) {
		return validationStepMap.get(name);
	}

	/**
	 * The step's name is set to the key before storing, so getStepName matches the key at insert
	 * time; a null step throws NullPointerException before anything is stored. Reusing a name
	 * replaces the earlier step but keeps its original position, e.g. adding "A", "B", then a new
	 * "A" lists the new "A" first, then "B".
	 */
	public void addValidationStep(String stepName, TestCaseValidationStep step) {
		step.setStepName(stepName);
		validationStepMap.put(stepName, step);
	}

	/**
	 * Builds a new ArrayList on every call, so adding to or removing from the returned list does
	 * not alter the map. The raw List holds TestCaseValidationStep objects in map order, and it is
	 * empty when there are no steps.
	 */
	public List getValidationStepsList() {
		return new ArrayList(validationStepMap.values());
	}

	public List<Integer> getExcelInvalidRows() {
		return excelInvalidRows;
	}

	public void setExcelInvalidRows(List<Integer> invalidRows) {
		excelInvalidRows = invalidRows;
	}

	public String getTestCaseComments() {
		return testCaseComments;
	}

	public void setTestCaseComments(String comments) {
		testCaseComments = comments;
	}

	public String getTestStepComments() {
		return testStepComments;
	}

	public void setTestStepComments(String comments) {
		testStepComments = comments;
	}

	/**
	 * Only reports the flag last passed to setValidExcelCase; nothing in this class computes it.
	 */
	public boolean isValidExcelCase() {
		return validExcelCase;
	}

	public void setValidExcelCase(boolean value) {
		validExcelCase = value;
	}

	public String getExternalTestcaseId() {
		return externalTestcaseId;
	}

	public void setExternalTestcaseId(String externalTestcaseId) {
		this.externalTestcaseId = externalTestcaseId;
	}

	/**
	 * Declared after the methods but initialized like the fields above; approved backs getApproved
	 * and setApproved.
	 */
	private String documentLink = "";
	private String objectId = "";
	private String objectName = "";
	private String approved = "";

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

}
