package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.BaseUtil;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.util.AMMDBTypesUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.json.JSONObject;

import unnamed.AssociationManager;
import unnamed.BGTermService;
import unnamed.DatabaseTypeIndexes;
import unnamed.DdlGenerationContext;
import unnamed.SMEnvironmentFileLoader;
import unnamed.SMEnvironmentConverter;
import unnamed.ActionSessionManager;
import unnamed.ScriptExecutor;
import unnamed.ServiceNameRegistry;
import unnamed.EnvironmentProcedures;

public class SystemEnvironmentHelper {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentHelper.class);
	/**
	 * Cells are written in the set's iteration order from startIndex on. For example, three keys
	 * with startIndex 2 fill columns 2, 3 and 4.
	 */
	public static void createHeaderForSheet(Set<String> keys, Row row, int startIndex, CellStyle blueStyle) {
		AtomicInteger columnIndex = new AtomicInteger(startIndex);
		keys.stream().forEach(key -> {
			Cell cell = row.createCell(columnIndex.getAndIncrement());
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellStyle(blueStyle);
			cell.setCellValue(key);
		});
	}
	
	
	
	public RequestStatus exportEnvironment(int environmentId) {

		RequestStatus statusObj = new RequestStatus();
		try {
			SMEnvironment environment = getEnvironmentById(environmentId);
			if (environment != null) {
				fillMetadata(environment.getEnvironmentId(), environment);
				String environmentName = environment.getSystemEnvironmentName();
				Timestamp timestamp = new Timestamp(new java.util.Date().getTime());
				String uploadPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "System Manager" + ApplicationUtil.AMM_FILE_SEPERATOR + "exportSMEnvironment"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + environmentName + ApplicationUtil.AMM_FILE_SEPERATOR;

				File smCrDirObj = new SaferFile(uploadPath);
				if (!smCrDirObj.exists()) {
					smCrDirObj.mkdirs();
				}
				// The environment name is both the folder and the file prefix, and the millisecond
				// suffix keeps repeated exports apart, e.g. "Env1_<millis>.xml".
				String newFileName = environmentName + "_" + timestamp.getTime() + ".xml";
				String filePath = uploadPath + newFileName;
				SMEnvironmentFileLoader.exportToFile(environment, filePath);
				statusObj.setRequestSuccess(true);
				// On success the caller gets the full path of the written file. A missing
				// environment gives success=false, and an exception is only logged.
				statusObj.setUserObject(filePath);
				
				
			} else {
				statusObj.setRequestSuccess(false);
			}

		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in exportSpecificationTemplate method ", e);
		}
		return statusObj;
	}
	
	
	public RequestStatus importEnvironment(int selectedSysId, String selectedSysName, String file) {
		
		RequestStatus statusObj = new RequestStatus();
		
		try {
			
			// The parsed environment is returned as the user object without being stored.
			SMEnvironment env = SMEnvironmentFileLoader.importFromFile(file, true);
			statusObj.setRequestSuccess(true);
			statusObj.setUserObject(env);
			
		}catch(Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in importEnvironment method ", e);
		}
		return statusObj;
	}
	
	
	/**
	 * Builds the environment from the file, then replaces its name and system with the values from
	 * the form. Created and modified audit fields both get loginname and the current time.
	 */
	public DBEnvironment getMetadataFromFile(String path, SystemEnvironmentForm sysEnvForm,List<String> tags,boolean ignoreChecksum,boolean containerSettingsAlignment,String loginname)
	{
		
		DBEnvironment dbEnv = null;
		
		SMEnvironment sMEnvironment = SMEnvironmentFileLoader.loadFromFile(path, ignoreChecksum, tags);
		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(loginname);
		auditHistory.setCreatedDate(new Date());
		auditHistory.setLastModifiedBy(loginname);
		auditHistory.setLastModifiedDate(new Date());
		sMEnvironment.setAuditHistory(auditHistory);
		SMEnvironmentConverter converterObj = new SMEnvironmentConverter();
		dbEnv = converterObj.convert(sMEnvironment);
		
		//Updating environment name and system details in dbEnv from the form
		dbEnv.setEnvironmentName(sysEnvForm.getSysEnvironmentName());
		DBSystem dbSys = new DBSystem();
		// A non-numeric system id throws NumberFormatException, which is not caught here.
		dbSys.setSystemId(Integer.parseInt(sysEnvForm.getSystemId()));
		dbSys.setSystemName(sysEnvForm.getSystemName());
		dbEnv.setSystem(dbSys);
		
		return dbEnv;
		
	}
	
	
	public RequestStatus insertBusinessTermIdsByPath(DBEnvironment env, boolean ignoreTagExtension, boolean containerSettingsAlignment) {

		RequestStatus statusObj = new RequestStatus(true);
		Map<String, Integer> termIdsByPath = new BGTermService().getTermIdMap();

		// With no known terms, nothing is looked up or saved and the result is the initial success
		// status.
		if (!termIdsByPath.isEmpty()) {
			Map<String, String> idAssociationMap = new HashMap<>();
			Map<String, String> columnIdAssociationMap = new HashMap<>();
			SMEnvironment smEnvironment = new SMEnvironment();
			this.fillMetadata(env.getEnvironmentId(), smEnvironment);
			DBTable.TableType tableTypes[] = { DBTable.TableType.TABLE, DBTable.TableType.VIEW,
					DBTable.TableType.SYNONYM };
			for (DBSchema schema : env.getSchemas().values()) {
				// The SM ids come from metadata reloaded by environment id, not from dbTable.
				// Schema, table and column names must match that copy.
				SMSchema smSchema = smEnvironment.getSchema(schema.getSchemaName());
				for (DBTable dbTable : schema.getTables(tableTypes)) {
					// INVALIDATE rows are always skipped. SKIP rows are skipped unless
					// ignoreTagExtension or containerSettingsAlignment is set, in which case they
					// still get business-term ids.
					if (dbTable.getDBOperation().equals(DBEnvironment.DBOperation.INVALIDATE)
							|| (dbTable.getDBOperation().equals(DBEnvironment.DBOperation.SKIP)
									&& !(ignoreTagExtension || containerSettingsAlignment))) {
						continue;
					}

					SMTable smTable = smSchema.getTable(dbTable.getTableName());
					if (dbTable.getAssociatedBusinessTerm() != null) {
						String businessTermPath = dbTable.getAssociatedBusinessTerm().trim();
						if (termIdsByPath.containsKey(businessTermPath)) {

							dbTable.setAssociatedBusinessTermId(termIdsByPath.get(businessTermPath));
							idAssociationMap.put(smTable.getSTMId() + "", termIdsByPath.get(businessTermPath) + "");

						} else { idAssociationMap.put(smTable.getSTMId() + "", ""); }
					}
					for (DBColumn dbCol : dbTable.getColumnMap().values()) {
						// Uses the same skip rule as for tables, so a column is handled only when
						// its table was not skipped.
						if (dbCol.getDBOperation().equals(DBEnvironment.DBOperation.INVALIDATE) || (dbCol
								.getDBOperation().equals(DBEnvironment.DBOperation.SKIP)
								&& !(ignoreTagExtension || containerSettingsAlignment))) {
							continue;
						}
						SMColumn smColumn = smTable.getColumn(dbCol.getColumnName());

						if (dbCol.getAssociatedBusinessTerm() != null) {
							String businessTermPath = dbCol.getAssociatedBusinessTerm().trim();
							if (termIdsByPath.containsKey(businessTermPath)) {

								dbCol.setAssociatedBusinessTermId(termIdsByPath.get(businessTermPath));
								columnIdAssociationMap.put(smColumn.getSTCMId() + "",
										termIdsByPath.get(businessTermPath) + "");

							} else { columnIdAssociationMap.put(smColumn.getSTCMId() + "", ""); }
						}
					}

				}
			}
			AssociationManager associationManager = new AssociationManager();
			if (!idAssociationMap.isEmpty()) {
				statusObj = associationManager.saveAssociations(idAssociationMap, AMMObjectTypes.BGM_TERM_ID,
						AMMObjectTypes.SM_TABLE_ID);
			}
			// Column associations are saved only if the table save succeeded. statusObj starts as
			// success, so when there are no table entries the columns are still saved.
			if (!columnIdAssociationMap.isEmpty() && statusObj.isRequestSuccess()) {
				statusObj = associationManager.saveAssociations(columnIdAssociationMap, AMMObjectTypes.BGM_TERM_ID,
						AMMObjectTypes.SM_COLUMN_ID);
			}
		}

		return statusObj;
	}

	
	public JSONObject generateEnvironmentMigraionDDL(String json) {

		
		String replaceSchemaName = "";

		
		JSONObject responseObj = new JSONObject();
		try {
			
			JSONObject jsonObj = new JSONObject(json);

			SystemEnvironmentVO environmentVo = new SystemEnvironmentVO();
			environmentVo.setSystemId(jsonObj.getString("systemId"));
			environmentVo.setSystemName(jsonObj.getString("systemName"));
			environmentVo.setSysEnvironmentName(jsonObj.getString("environmentName"));
			environmentVo.setSceid(jsonObj.getString("environmentId"));
			environmentVo.setStatus(jsonObj.getString("status"));
			String schemaOperation = jsonObj.getString("schemaOperation");
			if("replaceSchema".equals(schemaOperation)) {
				replaceSchemaName = jsonObj.getString("replaceSchemaName");
			}

			DdlGenerationContext ddlContext = new DdlGenerationContext();
			ddlContext.environmentVo = environmentVo;
			ddlContext.replaceSchemaName = replaceSchemaName;
			ddlContext.databaseType = DBProperties.DatabaseType
					.valueOf(jsonObj.getString("targetDatabaseType").toUpperCase());
			ddlContext.ddlBuilder = new StringBuilder();
			// replaceSchemaName starts as "" and org.json getString never returns null. So this is
			// true both when schemaOperation is not "replaceSchema" and when the replacement name
			// is blank.
			ddlContext.blankReplaceSchema = ddlContext.replaceSchemaName != null
					&& ddlContext.replaceSchemaName.trim().isEmpty();
			// statement terminator for the target database
			switch (DatabaseTypeIndexes.databaseTypeCases[ddlContext.databaseType.ordinal()]) {
				case 1:
					ddlContext.statementDelimiter = "/";
					break;
				case 2:
					ddlContext.statementDelimiter = "GO";
					break;
				case 3:
					ddlContext.statementDelimiter = "GO";
					break;
				default:
					ddlContext.statementDelimiter = "";
					break;
			}
			ddlContext.allDatabaseTypes = ApplicationUtil.getAllDatabaseTypesMap();
			ddlContext.stringTypes = (List) ddlContext.allDatabaseTypes.get("STRING_TYPE");
			ddlContext.otherTypes = (List) ddlContext.allDatabaseTypes.get("OTHER_TYPE");
			ddlContext.binaryTypes = (List) ddlContext.allDatabaseTypes.get("BINARY_TYPE");
			ddlContext.escapeCharacters = ApplicationUtil.getDatabaseEscapeCharacters(ddlContext.databaseType.toString());
			ddlContext.targetDbTypes = AMMDBTypesUtil.getDbTypesByAmmDbTypes(ddlContext.databaseType);
			// The system id must be numeric. A parse failure is reported as a failed response.
			ddlContext.environment = DatabaseUtil.loadEnvironment(Integer.parseInt(ddlContext.environmentVo.getSystemId()),
					ddlContext.environmentVo.getSysEnvironmentName(), ddlContext.environmentVo.getSceid());
			ddlContext.generate();
			String ddl = ddlContext.ddlBuilder.toString();
			responseObj.put("success", true);
			responseObj.put("data", ddl);
			responseObj.put("message", "");
		} catch (Exception e) {
			// put() is wrapped again so that building the failure response cannot stop the error
			// from being logged.
			try {
				responseObj.put("success", false);
				responseObj.put("message", e.getMessage());
			} catch (Exception nestedException) {
			}
			logger.log(Priority.ERROR, e.getMessage(), e);
		}

		return responseObj;
	}
	
	public JSONObject generateDDL(String json, HttpSession session, UserDetails userDetails) {

		
		JSONObject responseObj = new JSONObject();
		// A 9-character token links the script call to the caller's session or user details. It is
		// valid only for this call.
		String generatedToken = ApplicationUtil.generateRandomString(9);
		try {
			JSONObject jsonObj = new JSONObject(json);
			// targetDatabase is set before targetDatabaseType is removed because its value is read
			// from that key. The script then gets the enum under targetDatabase and the id under
			// both environmentId and sceid.
			jsonObj.put("targetDatabase",
					DBProperties.DatabaseType.valueOf(jsonObj.getString("targetDatabaseType").toUpperCase()));
			jsonObj.remove("targetDatabaseType");
			jsonObj.put("sceid", jsonObj.getString("environmentId"));
			Map<String, Object> input = new HashMap<>();

			input.put("AUTH_TOKEN", generatedToken);

			if (session != null) {
				ActionSessionManager.registerSession(generatedToken, session);
				input.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_SESSION.toString());
			} else {
				ActionSessionManager.registerDetails(generatedToken, userDetails);
				input.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_DETAILS.toString());
			}

			input.put("VGENERATEDDLOBJDETAILSSTR", jsonObj.toString());
			Object response = ScriptExecutor.execute(ServiceNameRegistry.getServiceName("AMM_GENERATE_DDL"), "execute",
					input);
			// The script returns the DDL as a String or a RequestStatus on failure. Any other
			// result is reported as "Unknown Error".
			if (response instanceof String) {

				String ddl = (String) response;
				responseObj.put("success", true);
				responseObj.put("data", ddl);
				responseObj.put("message", "");
			} else if (response instanceof RequestStatus) {

				RequestStatus status = (RequestStatus) response;
				responseObj.put("success", false);
				responseObj.put("data", "");
				// quote() adds surrounding double quotes and escapes, so this message differs in
				// form from the plain messages in the other branches.
				responseObj.put("message", JSONObject.quote(status.getStatusMessage()));
			} else {
				responseObj.put("success", false);
				responseObj.put("data", "");
				responseObj.put("message", "Unknown Error");
			}
		} catch (Exception e) {
			try {
				responseObj.put("success", false);
				responseObj.put("message", e.getMessage());
			} catch (Exception nestedException) {
			}
			logger.log(Priority.ERROR, e.getMessage(), e);
		} finally {
			// Removal uses the same session test as registration, so it picks the matching store.
			// It also runs when parsing failed before anything was registered.
			if (session != null) {
				ActionSessionManager.removeSession(generatedToken);
			} else {
				ActionSessionManager.removeDetails(generatedToken);
			}
		}

		return responseObj;
	}
	
	public RequestStatus addSMTable(TablesVo tablesVo) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		RequestStatus status = null;
		try{
			status = environmentProcedures.addTable(tablesVo);
		}catch (Exception e) {
			// A fresh status is returned so callers never get null, and the exception is not
			// logged.
			status = new RequestStatus();
		}
		return status;
	}
	
	public RequestStatus addSMColumn(TableColumnVo tableColumnVo) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		RequestStatus status = null;
		try{
			status = environmentProcedures.addColumn(tableColumnVo);
		}catch(Exception e) {
			status = new RequestStatus();
		}
		return status;
	}
	
	public List<TablesVo> getListSysEnvTables(String systemId, String sysEnvId) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		try{
			return environmentProcedures.getTables(systemId, sysEnvId);
		}catch(Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		// Returns null on failure, so callers must check for it.
		return null;
	}
	
	public List<TableColumnVo> getListSysEnvTableColumns(String tableId,String tableName) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		try{
			return environmentProcedures.getTableColumns(tableId,tableName);
		}catch(Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return null;
	}
	
	public JSONObject getERDiagramJSON(Map<String,String> sysDetails,String selectedTableId) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		try {
			return environmentProcedures.getErDiagram(sysDetails,selectedTableId);
		}catch(Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		// On failure an empty JSON object is returned instead of null.
		return new JSONObject();
	}
	
	public RequestStatus changeEnvironmentStatus(String environmentId, String status) {
		RequestStatus requestStatus = new RequestStatus(); 
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		try {
			// The prepared requestStatus is returned only when the call throws.
			return environmentProcedures.changeStatus(environmentId, status);
		}catch(Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return requestStatus;
	}
	
	public RequestStatus updateEnvironmentStatus(SMEnvironment smEnvironment) {
		RequestStatus requestStatus = new RequestStatus(); 
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		try {
			return environmentProcedures.updateStatus(smEnvironment);
		}catch(Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return requestStatus;
	}
	
	public RequestStatus updateEnvironmentStatus(String environmentId,double version,String status) {
		RequestStatus requestStatus = new RequestStatus(); 
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		try {
			return environmentProcedures.updateStatus(environmentId,version,status);
		}catch(Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return requestStatus;
	}
	
	public RequestStatus insertTables(List<SMTable> smTables) {
		RequestStatus requestStatus = new RequestStatus(); 
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		try {
			return environmentProcedures.insertTables(smTables);
		}catch(Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return requestStatus;
	}
	
	public RequestStatus insertColumns(List<SMColumn> smColumns) {
		RequestStatus requestStatus = new RequestStatus(); 
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		try {
			return environmentProcedures.insertColumns(smColumns);
		}catch(Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return requestStatus;
	}
}
