package com.brivonix.systemmanager.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * One environment of a system (a row of SYS_CON_ENVIRONMENTS) as the System Manager pages and the
 * reports show it. Ids, dates and numbers are kept as text, as the pages print them; the password
 * (secretCode) is held as stored.
 */
public class SystemEnvironmentVO {

	private String sceid = "";
	private String sysEnvironmentId = "";
	private String systemId = "";
	private String systemName = "";
	private String sysEnvironmentName = "";
	private String sysEnvironmentType = "";
	private String serverPlatForm = "";
	private String serverOSVersion = "";
	private String specialApprovalContvyInstructions = "";
	private String ipAddress = "";
	private String port = "";
	private String DBMSName = "";
	private String DBMSInstanceSchema = "";
	private String environmentNotes = "";
	private String envIntendedUseDescr = "";
	private String dataBaseType = "";
	private String userName = "";
	private String secretCode = "";
	private String dataStewardName = "";
	private String fieldDelimiter = "";
	private String rowDelimiter = "";
	private String status = "";
	private String version = "";
	private String versionLabel = "";
	private String createdBy = "";
	private String createdDateTime = "";
	private String lastModifiedBy = "";
	private String lastModifiedDateTime = "";
	private String dataFileName = "";
	private byte[] data = null;
	private byte[] modelFile = null;
	private List<TablesVo> tablesList = new ArrayList<TablesVo>();

	public String getSceid() {
		return sceid;
	}

	public void setSceid(String sceid) {
		this.sceid = sceid;
	}

	public String getSysEnvironmentId() {
		return sysEnvironmentId;
	}

	public void setSysEnvironmentId(String sysEnvironmentId) {
		this.sysEnvironmentId = sysEnvironmentId;
	}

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

	public String getSysEnvironmentName() {
		return sysEnvironmentName;
	}

	public void setSysEnvironmentName(String sysEnvironmentName) {
		this.sysEnvironmentName = sysEnvironmentName;
	}

	public String getSysEnvironmentType() {
		return sysEnvironmentType;
	}

	public void setSysEnvironmentType(String sysEnvironmentType) {
		this.sysEnvironmentType = sysEnvironmentType;
	}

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

	public String getSpecialApprovalContvyInstructions() {
		return specialApprovalContvyInstructions;
	}

	public void setSpecialApprovalContvyInstructions(String specialApprovalContvyInstructions) {
		this.specialApprovalContvyInstructions = specialApprovalContvyInstructions;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getDBMSName() {
		return DBMSName;
	}

	public void setDBMSName(String DBMSName) {
		this.DBMSName = DBMSName;
	}

	public String getDBMSInstanceSchema() {
		return DBMSInstanceSchema;
	}

	public void setDBMSInstanceSchema(String DBMSInstanceSchema) {
		this.DBMSInstanceSchema = DBMSInstanceSchema;
	}

	public String getEnvironmentNotes() {
		return environmentNotes;
	}

	public void setEnvironmentNotes(String environmentNotes) {
		this.environmentNotes = environmentNotes;
	}

	public String getEnvIntendedUseDescr() {
		return envIntendedUseDescr;
	}

	public void setEnvIntendedUseDescr(String envIntendedUseDescr) {
		this.envIntendedUseDescr = envIntendedUseDescr;
	}

	public String getDataBaseType() {
		return dataBaseType;
	}

	public void setDataBaseType(String dataBaseType) {
		this.dataBaseType = dataBaseType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSecretCode() {
		return secretCode;
	}

	public void setSecretCode(String secretCode) {
		this.secretCode = secretCode;
	}

	public String getDataStewardName() {
		return dataStewardName;
	}

	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}

	public String getFieldDelimiter() {
		return fieldDelimiter;
	}

	public void setFieldDelimiter(String fieldDelimiter) {
		this.fieldDelimiter = fieldDelimiter;
	}

	public String getRowDelimiter() {
		return rowDelimiter;
	}

	public void setRowDelimiter(String rowDelimiter) {
		this.rowDelimiter = rowDelimiter;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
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

	public String getDataFileName() {
		return dataFileName;
	}

	public void setDataFileName(String dataFileName) {
		this.dataFileName = dataFileName;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getModelFile() {
		return modelFile;
	}

	public void setModelFile(byte[] modelFile) {
		this.modelFile = modelFile;
	}

	public List<TablesVo> getTablesList() {
		return tablesList;
	}

	public void setTablesList(List<TablesVo> tablesList) {
		this.tablesList = tablesList;
	}


	private String modelFileName;

	public String getModelFileName() {
		return modelFileName;
	}

	public void setModelFileName(String modelFileName) {
		this.modelFileName = modelFileName;
	}
}
