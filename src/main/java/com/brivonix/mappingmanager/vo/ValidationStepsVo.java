/*
 * Plain bean of one int and nine String properties with no logic; the numbering from 1 is up to
 * whoever fills it, since nothing here assigns or checks stepNumber.
 */
package com.brivonix.mappingmanager.vo;

/**
 * One validation step of a test case as shown in the test case reports, numbered from 1 within its
 * test case.
 */
public class ValidationStepsVo {

	/**
	 * A primitive int, so it reads 0 until set; 0 is therefore what an unnumbered step shows, and
	 * no range check stops 0 or negative values.
	 */
	private int stepNumber;
	/**
	 * Free text, stored as given with no check against a fixed set of statuses.
	 */
	private String status;
	private String description;
	private String comments;
	private String expectedResult;
	private String actualResult;
	private String createdBy;
	/**
	 * Audit dates are text with no parsing or format check, here and for modifiedDate.
	 */
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;

	public int getStepNumber() {
		return stepNumber;
	}

	public void setStepNumber(int stepNumber) {
		this.stepNumber = stepNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

}
