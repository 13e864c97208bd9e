/*
 * Carries the definition details of one system between a Struts request and the system pages, all
 * as plain strings, with one private field and one getter and setter pair per detail. Every field
 * starts as an empty string. The setters store what they are given without trimming, checking or
 * converting, so null can replace the empty default. Counts, sizes and versions are kept as text,
 * so parsing them is left to whoever reads the form.
 */
package com.ads.forms;

import org.apache.struts.validator.ValidatorActionForm;

/**
 * Struts form of a system's definition details (SYSTEM_DEFINITION_DETAILS). Property names follow
 * SystemDetailsVO, which the system pages show.
 */
public class SystemForm extends ValidatorActionForm {

	/**
	 * Explicit serialization version for this form, which is Serializable through its Struts base
	 * class. Fixing it stops the runtime from deriving a new value whenever the members change.
	 */
	private static final long serialVersionUID = 1L;

	private String systemId = "";
	private String systemName = "";
	private String systemDescr = "";
	private String businessPurpose = "";
	private String srcToTargetMoveType = "";
	private String ownerFullName = "";
	private String ownerTelNumber = "";
	private String ownerEmailAdd = "";
	private String release = "";
	/**
	 * The capital F is part of the property name serverPlatForm, so a request parameter or page
	 * tag must spell it the same way to bind to this field.
	 */
	private String serverPlatForm = "";
	private String serverOSVersion = "";
	/**
	 * Upper-case start on purpose: the getter and setter below expose this field as the property
	 * DBMSPlatform.
	 */
	private String DBMSPlatform = "";
	private String DBMSVersion = "";
	/**
	 * User counts held as text: "12" and "twelve" bind alike, and nothing here checks that the
	 * value is numeric or non-negative.
	 */
	private String avgNumUsers = "";
	private String avgNumOfConcurrentUsers = "";
	private String specialInstructions = "";
	private String dailyBatchExtractWin = "";
	/**
	 * Like the user counts, the table count and database size are plain text, with no unit, format
	 * or range rule applied here.
	 */
	private String totalNumTables = "";
	private String totalDBSize = "";
	private String endOfDayDefinition = "";
	private String fileMgtSysType = "";
	private String fileLocation = "";
	/**
	 * As with serverPlatForm, the capital F belongs to the property name esbPlatFormType, and
	 * binding needs that exact spelling.
	 */
	private String esbPlatFormType = "";
	private String esbQManager = "";
	private String dataStewardName = "";
	private String createdBy = "";

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemDescr() {
		return systemDescr;
	}

	public void setSystemDescr(String systemDescr) {
		this.systemDescr = systemDescr;
	}

	public String getBusinessPurpose() {
		return businessPurpose;
	}

	public void setBusinessPurpose(String businessPurpose) {
		this.businessPurpose = businessPurpose;
	}

	public String getSrcToTargetMoveType() {
		return srcToTargetMoveType;
	}

	public void setSrcToTargetMoveType(String srcToTargetMoveType) {
		this.srcToTargetMoveType = srcToTargetMoveType;
	}

	public String getOwnerFullName() {
		return ownerFullName;
	}

	public void setOwnerFullName(String ownerFullName) {
		this.ownerFullName = ownerFullName;
	}

	public String getOwnerTelNumber() {
		return ownerTelNumber;
	}

	public void setOwnerTelNumber(String ownerTelNumber) {
		this.ownerTelNumber = ownerTelNumber;
	}

	public String getOwnerEmailAdd() {
		return ownerEmailAdd;
	}

	public void setOwnerEmailAdd(String ownerEmailAdd) {
		this.ownerEmailAdd = ownerEmailAdd;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	/**
	 * Exposes the property serverPlatForm; a lower-case f in a parameter name would not reach this
	 * field.
	 */
	public String getServerPlatForm() {
		return serverPlatForm;
	}

	public void setServerPlatForm(String serverPlatForm) {
		this.serverPlatForm = serverPlatForm;
	}

	public String getServerOSVersion() {
		return serverOSVersion;
	}

	public void setServerOSVersion(String serverOSVersion) {
		this.serverOSVersion = serverOSVersion;
	}

	/**
	 * Under the JavaBeans rule, a name after get that starts with two capitals keeps its casing,
	 * so this getter's property is DBMSPlatform, not dBMSPlatform. getDBMSVersion works the same
	 * way for DBMSVersion.
	 */
	public String getDBMSPlatform() {
		return DBMSPlatform;
	}

	/**
	 * Like every setter here, stores the argument as given; null leaves the field null rather than
	 * restoring the empty default.
	 */
	public void setDBMSPlatform(String DBMSPlatform) {
		this.DBMSPlatform = DBMSPlatform;
	}

	public String getDBMSVersion() {
		return DBMSVersion;
	}

	public void setDBMSVersion(String DBMSVersion) {
		this.DBMSVersion = DBMSVersion;
	}

	public String getAvgNumUsers() {
		return avgNumUsers;
	}

	public void setAvgNumUsers(String avgNumUsers) {
		this.avgNumUsers = avgNumUsers;
	}

	public String getAvgNumOfConcurrentUsers() {
		return avgNumOfConcurrentUsers;
	}

	public void setAvgNumOfConcurrentUsers(String avgNumOfConcurrentUsers) {
		this.avgNumOfConcurrentUsers = avgNumOfConcurrentUsers;
	}

	public String getSpecialInstructions() {
		return specialInstructions;
	}

	public void setSpecialInstructions(String specialInstructions) {
		this.specialInstructions = specialInstructions;
	}

	public String getDailyBatchExtractWin() {
		return dailyBatchExtractWin;
	}

	public void setDailyBatchExtractWin(String dailyBatchExtractWin) {
		this.dailyBatchExtractWin = dailyBatchExtractWin;
	}

	public String getTotalNumTables() {
		return totalNumTables;
	}

	public void setTotalNumTables(String totalNumTables) {
		this.totalNumTables = totalNumTables;
	}

	public String getTotalDBSize() {
		return totalDBSize;
	}

	public void setTotalDBSize(String totalDBSize) {
		this.totalDBSize = totalDBSize;
	}

	public String getEndOfDayDefinition() {
		return endOfDayDefinition;
	}

	public void setEndOfDayDefinition(String endOfDayDefinition) {
		this.endOfDayDefinition = endOfDayDefinition;
	}

	public String getFileMgtSysType() {
		return fileMgtSysType;
	}

	public void setFileMgtSysType(String fileMgtSysType) {
		this.fileMgtSysType = fileMgtSysType;
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public String getEsbPlatFormType() {
		return esbPlatFormType;
	}

	public void setEsbPlatFormType(String esbPlatFormType) {
		this.esbPlatFormType = esbPlatFormType;
	}

	public String getEsbQManager() {
		return esbQManager;
	}

	public void setEsbQManager(String esbQManager) {
		this.esbQManager = esbQManager;
	}

	public String getDataStewardName() {
		return dataStewardName;
	}

	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

}
