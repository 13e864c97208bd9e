/*
 * Runs a scheduled metadata scan for one system environment under Quartz. execute takes the job's
 * parameter map out of the JobDataMap and passes control to runScanMetadataJob. That method
 * resolves the system and environment names and optionally versions the environment. It then tests
 * the stored connection, lists the live objects and narrows them by import action, and reloads and
 * saves the chosen objects. Outcomes are written back into the same parameter map under
 * JOB_EXE_MSG rather than thrown. getContextParams and expandTemplate build the change description
 * used when versioning.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

import unnamed.PostScanRefreshTask;
import unnamed.SystemEnvironmentService;

/**
 * Quartz stores the JobDataMap again after each run and does not run this job detail twice at
 * once; the map held in it under jobConfigParmsMap is changed in place, so the names and messages
 * written below stay with the job's data.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class MetadataScanJob implements Job {
	private static final Logger logger = Logger.getLogger(MetadataScanJob.class);

	/**
	 * Set at the start of each execute; Quartz builds a new job instance per run by default, so
	 * these fields hold only the current run's data.
	 */
	private JobDetail jobDetail = null;

	private JobDataMap jobDataMap = null;

	/**
	 * Holds the run's parameters and receives its results; runScanMetadataJob and getContextParams
	 * both read it, so execute must set it before either is called.
	 */
	public Map<String, String> jobConfigParams = null;

	public void execute(final JobExecutionContext jContext) {

		this.jobDetail = jContext.getJobDetail();
		jobDetail.getKey();
		jobDataMap = jobDetail.getJobDataMap();
		// Unchecked cast: the entry must be a String-to-String map, and every parameter lookup
		// below depends on it being present.
		jobConfigParams = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
		runScanMetadataJob();
	}

	public void runScanMetadataJob() {
		boolean isCredPwd = true;
		try {
			SystemEnvironmentForm sysEnvironmentForm = new SystemEnvironmentForm();
			SystemEnvironmentService sysEnvironmentService = new SystemEnvironmentService();
			SystemEnvironmentHelper helper = new SystemEnvironmentHelper();

			String loginUser = jobConfigParams.get("loginUser");
			String systemId = jobConfigParams.get("systemId");
			// The helper's answer is read as system name and environment name joined by a
			// backtick, for example "Sales`Prod"; text with no second part is reported as an
			// unavailable system or environment.
			String sourceName = helper.getSysNameAndEnvNameWithEnvId(jobConfigParams.get("SCE_ID"));
			String[] sysEnv;

			if ((sysEnv = sourceName.split("`")).length > 1) {
				String systemName = sysEnv[0];
				String envName = sysEnv[1];
				// Stored before getContextParams runs, because it reads these for %SYSTEM_NAME%
				// and %ENVIRONMENT_NAME%.
				jobConfigParams.put("systemName", systemName);
				jobConfigParams.put("envName", envName);
				sysEnvironmentForm = SystemEnvironmentService.prepareForm(envName, systemId, sysEnvironmentForm);

				// With versionFlag "1" the environment is versioned before any scan, its
				// description expanded from placeholders; a systemId that is not a whole number
				// fails parseInt and ends the run in the catch.
				if ("1".equalsIgnoreCase(jobConfigParams.get("versionFlag"))) {
					SMEnvironment smEnvironment = new SMEnvironment();
					smEnvironment.setSystemId(Integer.parseInt(sysEnvironmentForm.getSystemId()));
					smEnvironment.setEnvironmentId(sysEnvironmentForm.getSce_id());
					smEnvironment.setSystemEnvironmentName(sysEnvironmentForm.getSysEnvironmentName());
					smEnvironment.setChangeDescription(expandTemplate(jobConfigParams.get("versionChangeDescription"), getContextParams()));
					smEnvironment.setVersionLabel(jobConfigParams.get("versionLabel"));
					SystemEnvironmentHelper helper2 = new SystemEnvironmentHelper();
					UserDetails userDetails = new UserDetails();
					userDetails.setUserId(loginUser);
					userDetails.setDocPath(ApplicationUtil.getDocumentsBasePath());
					helper2.setUserDetails(userDetails);
					helper2.versionEnvironment(smEnvironment);
				}
				String importAction = jobConfigParams.get("importAction");
				String sapTablesStoreList = jobConfigParams.get("sapTablesStoreList");
				String importComments = jobConfigParams.get("importComments");

				sysEnvironmentForm.setTableDisplayFlag(jobConfigParams.get("tableDisplayFlag"));
				sysEnvironmentForm.setViewDisplayFlag(jobConfigParams.get("viewDisplayFlag"));
				sysEnvironmentForm.setSynonymDisplayFlag(jobConfigParams.get("synonymDisplayFlag"));
				String envinName = sysEnvironmentForm.getSystemName();

				// A null or empty secret code skips the connection test and scan; dbPassword is
				// cleared and the password message below is recorded.
				if(sysEnvironmentForm.getSecretCode() == null || "".equalsIgnoreCase(sysEnvironmentForm.getSecretCode()) ){
					isCredPwd = false;
					jobConfigParams.put("dbPassword",null);
				}
				if(isCredPwd){

					String connectionStatus;
					// SAP is checked first, so an SAP form is never tested through Beeline;
					// anything neither SAP nor Beeline is tested with driver, URL and credentials.
					if ("SAP".equalsIgnoreCase(sysEnvironmentForm.getDataBaseType()))	{
						DBHelper dbHelper = new DBHelper();
						dbHelper.setDatabaseUserName(sysEnvironmentForm.getUserName());
						dbHelper.setDatabasePassword(sysEnvironmentForm.getSecretCode());
						dbHelper.setIpAddress(sysEnvironmentForm.getIpAddress());
						dbHelper.setSystemNumber(sysEnvironmentForm.getSystemNumber());
						dbHelper.setClient(sysEnvironmentForm.getClient());
						dbHelper.setDestinationName(sysEnvironmentForm.getDestination());
						dbHelper.setDatabaseType(DBProperties.DatabaseType.SAP);

						connectionStatus = SystemEnvironmentService.testConnection(dbHelper);
					} else if(sysEnvironmentForm.getAuthenticationType() != null && "Beeline".equalsIgnoreCase(sysEnvironmentForm.getAuthenticationType().trim())){

						Map<String,String> paramsMap = new HashMap<String,String>();
						paramsMap.put("url",sysEnvironmentForm.getUrl());
						paramsMap.put("sshPort",String.valueOf(sysEnvironmentForm.getSshPort()));
						paramsMap.put("kerberosPrincipal",sysEnvironmentForm.getKerberosPrincipal());
						paramsMap.put("ipAddress",sysEnvironmentForm.getIpAddress());
						paramsMap.put("userName",sysEnvironmentForm.getUserName());
						paramsMap.put("password",sysEnvironmentForm.getSecretCode());

						connectionStatus = SystemEnvironmentService.testConnection(sysEnvironmentForm.getAuthenticationType().trim(), paramsMap);
					} else {
						connectionStatus = SystemEnvironmentService.testConnection(sysEnvironmentForm.getDriverName(), sysEnvironmentForm.getUrl(), sysEnvironmentForm.getUserName(), sysEnvironmentForm.getSecretCode());
					}

					// Success only when splitting the status on the backtick gives more than one
					// part; otherwise the whole status text is appended to the error message.
					// sysEnv is reused, but its earlier names are already saved.
					if ((sysEnv = connectionStatus.split("`")).length > 1) {
						SystemEnvironmentService.applyConnectionDetails(sysEnvironmentForm);
						DBEnvironment dbEnvironment = null;

						if ("SAP".equalsIgnoreCase(sysEnvironmentForm.getDataBaseType())) {
							// This first load passes no table list and a true flag; only its table
							// map is used, as the list of objects in the source now.
							dbEnvironment = sysEnvironmentService.loadSapEnvironment(sysEnvironmentForm, null,true, loginUser);
						} else {
							dbEnvironment = sysEnvironmentService.loadEnvironment(systemId, envName, sysEnvironmentForm, null,true, false, loginUser);
						}

						MetaDataLoader metaloader = new MetaDataLoader();

						List existingTables = metaloader.getExistingTables(systemId, envName);
						List existingSynonyms = metaloader.getExistingSynonyms(systemId, envName);
						List existingViews = metaloader.getExistingViews(systemId, envName);

						existingTables.addAll(existingSynonyms);
						existingTables.addAll(existingViews);

						List tables = new ArrayList(dbEnvironment.getTableMap().values());

						List tableDisplayList = new LinkedList();

						for (Object table : tables) {
							DBTable dbTable = (DBTable) table;

							// Drops everything up to the first dot: "dbo.ORDERS" becomes "ORDERS"
							// and "a.b.c" becomes "b.c"; a name without a dot is kept whole.
							String permissionTableName = dbTable.getTableName().split("\\.").length == 1 ? dbTable.getTableName() : dbTable.getTableName().substring(dbTable.getTableName().indexOf(".") + 1);

							// Labels look like "ORDERS (dbo)", or "ORDERS" on MYSQL or PERVASIVE,
							// "V1 (dbo)(VIEW)" and "S1 (dbo)(ORDERS)(SYNONYM)"; other types add
							// none. removeAll compares with equals, so an existing entry is
							// dropped only on an exact match.
							switch (dbTable.getTableType()) {
							case TABLE:
								if(sysEnvironmentForm.getDataBaseType().equalsIgnoreCase("MYSQL") || sysEnvironmentForm.getDataBaseType().equalsIgnoreCase("PERVASIVE")){
									tableDisplayList.add(permissionTableName);
								}else{
									tableDisplayList.add(permissionTableName + " (" + dbTable.getSchemaName() + ")");
								}
								break;

							case VIEW:
								tableDisplayList.add(permissionTableName + " (" + dbTable.getSchemaName() + ")(VIEW)");
								break;
							case SYNONYM:
								tableDisplayList.add(permissionTableName + " (" + dbTable.getSchemaName() + ")" + "(" + dbTable.getActualTableName() + ")(SYNONYM)");
							}
						}
						DBOperationHelper operationHelper = null;
						sysEnvironmentForm.getDataBaseType();

						// At most one flag becomes true; an unrecognised importAction leaves all
						// false, and a null importAction or importComments throws into the catch.
						boolean deleteAndReload = Boolean.FALSE;
						boolean updateAndAdd = Boolean.FALSE;
						boolean addNew = Boolean.FALSE;

						boolean isExtractComments = importComments.equalsIgnoreCase("1") ? true:false;
						MetaDataLoader dbEnvironmentFactory = new MetaDataLoader();
						if(importAction.equalsIgnoreCase("deleteAndReload")){
							deleteAndReload = Boolean.TRUE;
							updateAndAdd = Boolean.FALSE;
							addNew = Boolean.FALSE;
						}else if(importAction.equalsIgnoreCase("updateAndAdd")){
							deleteAndReload = Boolean.FALSE;
							updateAndAdd = Boolean.TRUE;
							addNew = Boolean.FALSE;
						}else if(importAction.equalsIgnoreCase("AddNew")){
							deleteAndReload = Boolean.FALSE;
							updateAndAdd = Boolean.FALSE;
							addNew = Boolean.TRUE;
							if((existingTables != null)){
								tableDisplayList.removeAll(existingTables);
							}
						}
						if("All".equals(sysEnvironmentForm.getDBMSInstanceSchema())){
							sysEnvironmentForm.setDBMSInstanceSchema("");
						}

						// The second load passes the label list and a false flag and the result is
						// saved with the import flags. An empty list saves nothing and counts as
						// success, for example AddNew when every object was already imported.
						if(tableDisplayList.size() > 0){
							if ("SAP".equalsIgnoreCase(sysEnvironmentForm.getDataBaseType())){
								SystemEnvironmentService.applySapTables(sysEnvironmentForm, sapTablesStoreList);
								dbEnvironment = sysEnvironmentService.loadSapEnvironment(sysEnvironmentForm, tableDisplayList, false, loginUser);
							} else {
								SystemEnvironmentService.prepareForScan(sysEnvironmentForm);

								long startTime = new Date().getTime();
								dbEnvironment = sysEnvironmentService.loadEnvironment(systemId, envName, sysEnvironmentForm, tableDisplayList, false ,isExtractComments, loginUser);
								long endTime = new Date().getTime();
							}
							if (dbEnvironment != null) {
								operationHelper = MetaDataLoader.saveEnvironment(deleteAndReload, updateAndAdd, addNew, dbEnvironment, deleteAndReload, false);
							}
						}else{
							operationHelper = new DBOperationHelper();
							operationHelper.setSuccessful(true);
						}
						// The refresh runs on its own thread and is not awaited, so its outcome
						// never reaches JOB_EXE_MSG.
						if (operationHelper.isSuccessful()) {
							envName = sysEnvironmentForm.getSysEnvironmentName();
							systemId = sysEnvironmentForm.getSystemId();
							systemName = sysEnvironmentForm.getSystemName();

							new Thread(new PostScanRefreshTask(this, systemName, envName)).start();

						}
						// The format is "systemId:systemName:envName", for example
						// "12:Sales:Prod". It is written whether or not the save succeeded, and
						// the message reports the result of the save.
						String systemEnvId = systemId + ":" + systemName + ":" +envName;
						jobConfigParams.put("systemEnvId", systemEnvId);
						jobConfigParams.put("JOB_EXE_MSG", operationHelper.isSuccessful() ? "Metadata Scan Job Successfully Executed" : "Metadata Scan Job executed with errors");
					} else {
						jobConfigParams.put("JOB_EXE_MSG", "Metadata Scan Job executed with errors " + connectionStatus);

					}
				} else {
					jobConfigParams.put("JOB_EXE_MSG", "Mestadata Scan Job execution failed Reason - password does not exists");
				}
			}else{
				jobConfigParams.put("JOB_EXE_MSG", " System or Environment is not available");
			}
		} catch (Exception e) {
			jobConfigParams.put("JOB_EXE_MSG", "Metadata Scan Job execution fail Reason - " + e.getMessage());
			logger.log(Priority.ERROR, "Exception Occured in runScanMetadataJob method " + e.getMessage(), e);
		}
	}

	/**
	 * Each key and each value is used as literal text.
	 * The %...% keys contain no regex metacharacters. Example: "%SYSTEM_NAME% scan" with
	 * SYSTEM_NAME "Sales" gives "Sales scan". A null template or a null value throws.
	 */
	public static String expandTemplate(String templateName, Map<String, String> parametersMap) {

		// Keys are applied in HashMap iteration order, so a value that itself contains a
		// placeholder may or may not be expanded again.
		for (String key : parametersMap.keySet()) {
			templateName = templateName.replace(key, parametersMap.get(key));
		}
		return templateName;
	}

	/**
	 * Built from the clock and jobConfigParams; envName and systemName exist only after
	 * runScanMetadataJob has stored them.
	 */
	public Map getContextParams() {
		Map parametersMap = new HashMap();
		// getDate is the day of the month, so the 7th gives "7" unpadded; day and month names
		// follow the default locale, e.g. "Monday" and "March" in English.
		parametersMap.put("%DATE%", new Date().getDate() + "");
		parametersMap.put("%DAY%", new SimpleDateFormat("EEEE").format(new Date()));
		parametersMap.put("%MONTH%", new SimpleDateFormat("MMMM").format(new Date()));
		parametersMap.put("%YEAR%", new SimpleDateFormat("yyyy").format(new Date()));
		parametersMap.put("%USER_ID%", jobConfigParams.get("loginUser"));
		parametersMap.put("%USER_NAME%", jobConfigParams.get("loginUser"));
		parametersMap.put("%TIMEMILLIS%", new Date().getTime() + "");
		parametersMap.put("%ENVIRONMENT_NAME%", jobConfigParams.get("envName"));
		parametersMap.put("%SYSTEM_NAME%", jobConfigParams.get("systemName"));
		parametersMap.put("%VERSION_NUMBER%", jobConfigParams.get("loginUser"));
		return parametersMap;
	}
}
