/*
 * Struts form bean for one release as the release screens post and show it. Alongside the identity
 * and descriptive fields it carries a nested status bean, creator and modifier audit strings, and
 * ten free text slots. Every getter and setter only reads or writes its own field. Dates and audit
 * values stay strings exactly as posted or shown, and nothing is parsed or cross-checked.
 */
package com.cs.cmm.projects.dao;

import com.cs.cmm.admin.systables.form.MigrationStatus;

import org.apache.struts.validator.ValidatorActionForm;

/**
 * Struts form of a release: the fields that the release screens post and show. The status is
 * bound as migrationStatus.migrationStatusId.
 */
public class ReleaseForm extends ValidatorActionForm {
	/**
	 * Both ids are primitive ints and read 0 until set, so 0 is what an unposted id looks like.
	 */
	private int projectId;
	private int releaseId;
	/**
	 * The project name sits beside projectId, and nothing here keeps the two consistent.
	 */
	private String projectName;
	private String releaseName;
	private String releaseDescription;
	/**
	 * Held as the raw string that was posted or set; no date format is enforced or parsed.
	 */
	private String releaseDate;
	/**
	 * The property is spelled changeControllNumber, with the doubled l; request parameters and
	 * page references must use that exact spelling.
	 */
	private String changeControllNumber;
	private String releaseOwner;
	/**
	 * Created with the form so nested binding has an object to fill; setMigrationStatus replaces
	 * this reference, and replacing it with null leaves nested paths without a target.
	 */
	private MigrationStatus migrationStatus = new MigrationStatus();
	/**
	 * Audit values record who created and last modified the release and when, all as strings with
	 * no default.
	 */
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String lastModifiedDate;
	/**
	 * Ten free-form text slots, each with its own getter and setter; they are null until set and
	 * have no meaning of their own in this class.
	 */
	private String userDefinedField1;
	private String userDefinedField2;
	private String userDefinedField3;
	private String userDefinedField4;
	private String userDefinedField5;
	private String userDefinedField6;
	private String userDefinedField7;
	private String userDefinedField8;
	private String userDefinedField9;
	private String userDefinedField10;

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(int releaseId) {
		this.releaseId = releaseId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getReleaseName() {
		return releaseName;
	}

	public void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	public String getReleaseDescription() {
		return releaseDescription;
	}

	public void setReleaseDescription(String releaseDescription) {
		this.releaseDescription = releaseDescription;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getChangeControllNumber() {
		return changeControllNumber;
	}

	public void setChangeControllNumber(String changeControllNumber) {
		this.changeControllNumber = changeControllNumber;
	}

	public String getReleaseOwner() {
		return releaseOwner;
	}

	public void setReleaseOwner(String releaseOwner) {
		this.releaseOwner = releaseOwner;
	}

	public MigrationStatus getMigrationStatus() {
		return migrationStatus;
	}

	public void setMigrationStatus(MigrationStatus migrationStatus) {
		this.migrationStatus = migrationStatus;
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

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public String getUserDefinedField1() {
		return userDefinedField1;
	}

	public void setUserDefinedField1(String userDefinedField1) {
		this.userDefinedField1 = userDefinedField1;
	}

	public String getUserDefinedField2() {
		return userDefinedField2;
	}

	public void setUserDefinedField2(String userDefinedField2) {
		this.userDefinedField2 = userDefinedField2;
	}

	public String getUserDefinedField3() {
		return userDefinedField3;
	}

	public void setUserDefinedField3(String userDefinedField3) {
		this.userDefinedField3 = userDefinedField3;
	}

	public String getUserDefinedField4() {
		return userDefinedField4;
	}

	public void setUserDefinedField4(String userDefinedField4) {
		this.userDefinedField4 = userDefinedField4;
	}

	public String getUserDefinedField5() {
		return userDefinedField5;
	}

	public void setUserDefinedField5(String userDefinedField5) {
		this.userDefinedField5 = userDefinedField5;
	}

	public String getUserDefinedField6() {
		return userDefinedField6;
	}

	public void setUserDefinedField6(String userDefinedField6) {
		this.userDefinedField6 = userDefinedField6;
	}

	public String getUserDefinedField7() {
		return userDefinedField7;
	}

	public void setUserDefinedField7(String userDefinedField7) {
		this.userDefinedField7 = userDefinedField7;
	}

	public String getUserDefinedField8() {
		return userDefinedField8;
	}

	public void setUserDefinedField8(String userDefinedField8) {
		this.userDefinedField8 = userDefinedField8;
	}

	public String getUserDefinedField9() {
		return userDefinedField9;
	}

	public void setUserDefinedField9(String userDefinedField9) {
		this.userDefinedField9 = userDefinedField9;
	}

	public String getUserDefinedField10() {
		return userDefinedField10;
	}

	public void setUserDefinedField10(String userDefinedField10) {
		this.userDefinedField10 = userDefinedField10;
	}
}
