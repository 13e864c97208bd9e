/*
 * Holds one validation step of a test case, with text fields starting as "" and numeric fields as
 * 0. The step type and status are stored as names. Their numeric ids are not stored: each call to
 * getValidationStepTypeId or getStatusId looks the name up in MastersBag under its master type and
 * parses the result. The step name is normally assigned by TestCase.addValidationStep, which uses
 * the same name as the map key.
 */
package com.ads.api.beans.tm;

import com.ads.api.beans.common.MastersBag;
import com.brivonix.util.ApplicationUtil;

/**
 * Class for TestCase Validation Step.
 * 
 */
public class TestCaseValidationStep {

	private String testCaseId = "";

	private int validationStepId;

	private String validationStepType = "";

	private String stepName = "";

	private String description = "";

	private String status = "";

	private String expectedResult = "";

	private String actualResult = "";

	private String comments = "";

	private String createdBy = "";

	private String createdDate = "";

	private String modifiedBy = "";

	private String modifiedDate = "";

	private String externalStepId = "";

	/**
	 * Defaults to 0 and is only what a caller sets; it is independent of the step's position in
	 * the TestCase map.
	 */
	private int stepNumber;

	public String getTestCaseId() {
		return testCaseId;
	}

	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}

	public int getValidationStepId() {
		return validationStepId;
	}

	public void setValidationStepId(int validationStepId) {
		this.validationStepId = validationStepId;
	}

	public String getValidationStepType() {
		return validationStepType;
	}

	/**
	 * Derived on every call rather than stored: looks up the current validationStepType name under
	 * the TEST_CASE_VALIDATAION_STEP master type and passes the result to
	 * ApplicationUtil.parseInt, so setting a new type changes the id returned.
	 */
	public int getValidationStepTypeId() {
		return ApplicationUtil
				.parseInt(MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_VALIDATAION_STEP, validationStepType));
	}

	public void setValidationStepType(String stepType) {
		validationStepType = stepType;
	}

	public String getStepName() {
		return stepName;
	}

	/**
	 * Renaming a step already stored in a TestCase does not re-key the map, so getValidationStep
	 * still finds it only under the old name.
	 */
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Same lookup pattern as getValidationStepTypeId, but with the status name under the
	 * TEST_CASE_STATUS master type; it is recomputed from status on each call.
	 */
	public int getStatusId() {
		return ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, status));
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

	public String getExternalStepId() {
		return externalStepId;
	}

	public void setExternalStepId(String externalStepId) {
		this.externalStepId = externalStepId;

	}

	public int getStepNumber() {
		return stepNumber;
	}

	public void setStepNumber(int stepNumber) {
		this.stepNumber = stepNumber;
	}

}
