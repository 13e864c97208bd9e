/*
 * Carries one test case, or one of its validation steps, as a flat set of text properties, with
 * test case level and step level fields side by side on the same object, so which ones are filled
 * depends on the caller. Only four members do more than store a value: setTestCaseId parses text
 * into a nullable Long, and addValidationStep, getValidationStep and getValidationSteps share one
 * name-keyed map of ValidationStepsVo that keeps insertion order. The map exists from
 * construction, so the step methods can be called in any order, and getValidationSteps returns the
 * steps in the order each name was first added.
 */
package com.brivonix.mappingmanager.vo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A test case, or one validation step of it, as moved between the test case screens, the test case
 * service and the test case reports. The reports add the case's validation steps by step name.
 */
public class TestCasesVo {

	/**
	 * Held as a Long so it can be null; it has no Long setter and is set only from text through
	 * setTestCaseId(String).
	 */
	private Long testCaseId;
	private String testCaseName;
	private String testCaseLabel;
	private String testCaseTypeId;
	private String testTypeName;
	private String description;
	private String testSQLScript;
	/**
	 * Each id and name pair (test type, priority, status) is set separately; nothing here keeps
	 * the name in step with its id.
	 */
	private String priorityId;
	private String priorityName;
	private String statusId;
	private String statusName;
	private String expectedResult;
	private String actualResult;
	private String testCaseExpectedResult;
	private String testCaseActualResult;
	private String testCaseComments;
	private String stepId;
	private String stepName;
	private String stepDescription;
	private String testStepComments;
	private String validationTypeId;
	private String validationStepStatus;
	private String validationStepType;
	/**
	 * Flags held as text rather than boolean; whatever string the caller sets is kept as is, with
	 * no check of its value.
	 */
	private String extendable;
	private String approved;
	private String projectId;
	private String mapId;
	private String objectId;
	private String message;
	private String createdBy;
	/**
	 * Dates are carried as text with no parsing or format check, here and for modifiedDate.
	 */
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	/**
	 * No initializer, so this stays null until setTestCaseDocuments is called; callers reading it
	 * must allow for null.
	 */
	private List<TestCaseDocVo> testCaseDocuments;
	/**
	 * Created with the object, so the step methods never meet a null map; a LinkedHashMap keeps
	 * the first insertion position of each key, which getValidationSteps relies on.
	 */
	private LinkedHashMap<String, ValidationStepsVo> validationSteps = new LinkedHashMap<String, ValidationStepsVo>();

	/**
	 * Returns null when the id was never set or was set from blank text; unboxing that into a long
	 * throws NullPointerException.
	 */
	public Long getTestCaseId() {
		return testCaseId;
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

	public String getTestCaseTypeId() {
		return testCaseTypeId;
	}

	public void setTestCaseTypeId(String testCaseTypeId) {
		this.testCaseTypeId = testCaseTypeId;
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

	public String getPriorityId() {
		return priorityId;
	}

	public void setPriorityId(String priorityId) {
		this.priorityId = priorityId;
	}

	public String getPriorityName() {
		return priorityName;
	}

	public void setPriorityName(String priorityName) {
		this.priorityName = priorityName;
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

	public String getTestStepComments() {
		return testStepComments;
	}

	public void setTestStepComments(String testStepComments) {
		this.testStepComments = testStepComments;
	}

	public String getValidationTypeId() {
		return validationTypeId;
	}

	public void setValidationTypeId(String validationTypeId) {
		this.validationTypeId = validationTypeId;
	}

	public String getValidationStepStatus() {
		return validationStepStatus;
	}

	public void setValidationStepStatus(String validationStepStatus) {
		this.validationStepStatus = validationStepStatus;
	}

	public String getValidationStepType() {
		return validationStepType;
	}

	public void setValidationStepType(String validationStepType) {
		this.validationStepType = validationStepType;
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

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public List<TestCaseDocVo> getTestCaseDocuments() {
		return testCaseDocuments;
	}

	public void setTestCaseDocuments(List<TestCaseDocVo> testCaseDocuments) {
		this.testCaseDocuments = testCaseDocuments;
	}

	/**
	 * A blank or null id clears it; otherwise the text must be a whole number.
	 */
	public void setTestCaseId(String testCaseId) {
		// Trims before both the blank check and the parse: " 42 " becomes 42L, while "" and "   "
		// become null. "4a", or a number outside the long range, makes Long.valueOf throw
		// NumberFormatException before the assignment, so the old id stays in place. Null is
		// tested first, so trim is never called on it.
		this.testCaseId = (testCaseId == null || testCaseId.trim().length() == 0) ? null : Long.valueOf(testCaseId.trim());
	}

	public ValidationStepsVo getValidationStep(String stepName) {
		// Looks up by exact, case sensitive name; returns null both when no step has that name and
		// when null was stored under it.
		return validationSteps.get(stepName);
	}

	/**
	 * Steps are keyed by step name; adding a step under a name already present replaces it.
	 */
	public void addValidationStep(String stepName, ValidationStepsVo validationStep) {
		// Replacing a name keeps its original place in the order: adding A, B, then A again yields
		// [A (new), B]. A null name or a null step is accepted and stored as a key or value.
		validationSteps.put(stepName, validationStep);
	}

	/**
	 * The steps in the order they were added, for the report's step list.
	 */
	public List<ValidationStepsVo> getValidationSteps() {
		// Builds a new ArrayList on each call, so adding to or removing from the result leaves the
		// map unchanged, though the step objects in it are the same ones the map holds; with no
		// steps the list is empty, never null.
		return new ArrayList<ValidationStepsVo>(validationSteps.values());
	}

	/**
	 * Plain text fields, null until set, declared after the methods; their position has no effect
	 * on the class.
	 */
	private String tableId;
	private String validationTypeName;

	/** The table (SYSTEM_TABLE_METADATA.STM_ID) of a table level test case. */
	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	/** The name of the validation step's type (validationTypeId). */
	public String getValidationTypeName() {
		return validationTypeName;
	}

	public void setValidationTypeName(String validationTypeName) {
		this.validationTypeName = validationTypeName;
	}

}
