/*
 * Serializable bean for one system's descriptive details, covering ownership, platform, sizing,
 * batch window, file and ESB settings, audit data, environment lists and a data-profile score.
 * Most fields are package-private Strings that default to null, while envObject, envList and
 * noOfEnvironments are public and can be changed without the setters. getAllSystemEnvironments is
 * the only method with logic, and it reads none of the instance fields. It borrows a pooled
 * connection, runs a query loaded by key, groups environment names per system, and hands the
 * connection back in a finally block.
 */
package com.brivonix.systemmanager.vo;

import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.SqlQueryLoader;

/**
 * VO Represents System Details VO
 */

public class SystemDetailsVO implements Serializable {
	/**
	 * Static, so one logger is shared by all instances and is left out of the serialized state.
	 */
	private static final Logger logger = Logger
			.getLogger(SystemDetailsVO.class);
	String systemId;
	String systemName;
	String systemDescr;
	String businessPurpose;
	String srcToTargetMoveType;
	String ownerFullName;
	String ownerTelNumber;
	String ownerEmailAdd;
	String release;
	String serverPlatForm;
	String serverOSVersion;
	String DBMSPlatform;
	String DBMSVersion;
	String avgNumUsers;
	String avgNumOfConcurrentUsers;
	String specialInstructions;
	String dailyBatchExtractWin;
	String totalNumTables;
	String totalDBSize;
	String endOfDayDefinition;
	String fileMgtSysType;
	String fileLocation;
	String esbPlatFormType;
	String esbQManager;
	String createdBy;
	String createdDatetime;
	String modifiedBy;
	String modifiedDatetime;
	/**
	 * Raw Lists accept any element type, and noOfEnvironments is never derived from them, so the
	 * count matches a list only if callers keep it so.
	 */
	public List envObject;
	public List envList;
	public int noOfEnvironments = 0;
	String dataStewardName;
	/**
	 * The int id defaults to 0 and dataProfileScore is separate text, and neither is computed from
	 * the other.
	 */
	int dataProfileScoreId;
	String dataProfileScore;
	
	
	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}
	public void setDataProfileScoreId(int dataProfileScoreId) {  
		this.dataProfileScoreId = dataProfileScoreId;
	}
	public String getDataProfileScore() {
		return dataProfileScore;
	}
	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}
	public String getDataStewardName() {
		return dataStewardName;
	}
	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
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
	 * The DBMS fields start with a capital letter, so their setters assign directly without this.
	 */
	public String getDBMSPlatform() {
		return DBMSPlatform;
	}
	public void setDBMSPlatform(String dbmsPlatform) {
		DBMSPlatform = dbmsPlatform;
	}
	public String getDBMSVersion() {
		return DBMSVersion;
	}
	public void setDBMSVersion(String dbmsVersion) {
		DBMSVersion = dbmsVersion;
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
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getCreatedDatetime() {
		return createdDatetime;
	}
	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}
	public String getModifiedBy() {
		return modifiedBy;
	}
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	public String getModifiedDatetime() {
		return modifiedDatetime;
	}
	public void setModifiedDatetime(String modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}
	public int getNoOfEnvironments() {
		return noOfEnvironments;
	}
	public void setNoOfEnvironments(int noOfEnvironments) {
		this.noOfEnvironments = noOfEnvironments;
	}
	
	
	/**
	 * Maps "systemId:systemName" to the names of that system's environments.
	 */
	@SneakyThrows
	public HashMap<String, ArrayList<String>> getAllSystemEnvironments() {
		
		// Key is systemID + ":" + systemName; rows (7, Billing, DEV) then (7, Billing, QA) yield
		// {"7:Billing" -> [DEV, QA]}. HashMap gives no key order, but each list keeps row order.
		HashMap<String, ArrayList<String>> envSysMap = new HashMap<String, ArrayList<String>>();
		// Declared outside the try so the finally block can release whatever was opened, even when
		// opening failed part way.
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		// Kept outside the loop so the catch block can put the last system id read into its
		// message, which is null if the failure came before the first row.
		String systemID = null;

		try {
			conn = ADSConnectionPool.getConnection();
			st = conn.createStatement();
			// The SQL text is fetched by key, and whatever it returns must include the columns
			// system_id, system_name and SYSTEM_ENVIRONMENT_NAME read below.
			String SqlQuery = SqlQueryLoader.getQuery("com.brivonix.systemmanager.vo.systemdetailsvo.sltsysconevnmapgrddftordr");
			
			rs = st.executeQuery(SqlQuery);
			// Each row appends one name, so duplicate rows give duplicate entries and a null
			// environment name is added as null.
			while (rs.next()) {
				systemID = rs.getString("system_id");
				String systemName = rs.getString("system_name");
				String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				// The key mixes id and name, so one id seen with two different names becomes two
				// separate entries.
				ArrayList<String> envList = envSysMap.get(systemID+":"+systemName);
				if (envList != null) {
					envList.add(environmentName);
				} else {
					// The first row for a key creates its list and stores it, and later rows for
					// that key append through the branch above.
					envList = new ArrayList<String>();
					envList.add(environmentName);
					envSysMap.put(systemID+":"+systemName, envList);
				}
				
			}
		} catch (SQLException e) {
			// The SQL error text is logged before the exception is replaced, because only the
			// system id goes into the new message.
			logger.log(
					Priority.ERROR,
					new StringBuilder(
					"Exception Occured during Getting the System_Details").append(e.getMessage()).toString());
			// @SneakyThrows lets this propagate even though the method declares no throws clause.
			throw new DaoException(new StringBuilder(
				"Exception Occured during get system")
				.append(systemID).toString());
		} finally {
			// Runs on success and on failure, and rs or st may still be null here if the failure
			// came before they were assigned.
			ADSConnectionPool.release(rs, st, conn);
		}

		// An empty map when the query returns no rows.
		return envSysMap;
	}
	
	/**
	 * Returns the stored list itself, so changes through the result show in this bean.
	 */
	public List getEnvObject() {
		return envObject;
	}
	
	public void setEnvObject(List envObject) {
		this.envObject = envObject;
	}
	
	public List getEnvList() {
		return envList;
	}
	public void setEnvList(List envList) {
		this.envList = envList;
	}
	
}
