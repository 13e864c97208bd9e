package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import unnamed.AttachmentSaver;
import unnamed.ConfigurationResolver;
import unnamed.EnvironmentProcedures;
import unnamed.IndexLoader;
import unnamed.ObjectDocumentHelper;
import unnamed.SqlQueryLoader;

/**
 * Environment-level operations of the system manager: copying documents, listing tables, version
 * display settings, suggestions, exports and saving loaded properties. Most calls create a new
 * EnvironmentProcedures for each call.
 */
public class SystemEnvironmentHelper {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentHelper.class);

	/**
	 * Must be set before copyDocuments runs, since it supplies the document root and the creating
	 * user id. The suggestion methods pass it on.
	 */
	private UserDetails userDetails;

	/**
	 * Copies the document records of the given old objects to their new ids. Once the records are
	 * saved, it copies each old object's folder to the new location. oldnewIdMap maps old ids to
	 * new ones and must also hold a "systemId" entry, plus "environmentId" for tables and columns.
	 * For columns, oldIndexdiffNewIndexMap must be a HashMap keyed by the new column id.
	 */
	public RequestStatus copyDocuments(List<String> oldIds, String objectTypeId
			, HashMap<String, String> oldnewIdMap, Object oldIndexdiffNewIndexMap) {
		RequestStatus requestStatus = new RequestStatus();
		ObjectDocumentHelper objectDocumentHelper = new ObjectDocumentHelper();
		List<ObjectDocumentVO> objDocs = objectDocumentHelper.getObjectDocuments(oldIds, objectTypeId);
		if (! objDocs.isEmpty()) {
			HashMap<String, String> existingDirs = new HashMap<String, String>();
			HashMap<String, String> newDirs = new HashMap<String, String>();
			for (ObjectDocumentVO eachDocVo : objDocs) {
				String oldId = eachDocVo.getObjectId();
				String newId = oldnewIdMap.get(oldId);
				if (newId != null) {
					eachDocVo.setObjectTypeId(objectTypeId);
					File file = new SaferFile(eachDocVo.getObjectDocObject());
					if (file.exists()) {
						// A folder is copied only for documents whose stored file still exists.
						// The key is the old id, so each object gets one folder.
						existingDirs.put(oldId, file.getParent());
					}
					eachDocVo.setObjectId(newId);
					eachDocVo.getObjectDocumentPath();
					String relPath = "";
					if (objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
						relPath = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ oldnewIdMap.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "Environments"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + oldnewIdMap.get(oldId);
					} else if (objectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID)) {
						relPath = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ oldnewIdMap.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "Environments"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + oldnewIdMap.get(oldId);
					} else if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
						relPath = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ oldnewIdMap.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ oldnewIdMap.get("environmentId") + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "Tables" + ApplicationUtil.AMM_FILE_SEPERATOR + oldnewIdMap.get(oldId);
					} else if (objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
						relPath = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ oldnewIdMap.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + 
						oldnewIdMap.get("environmentId") + ApplicationUtil.AMM_FILE_SEPERATOR + 
						"Tables" + ApplicationUtil.AMM_FILE_SEPERATOR + 
						((HashMap)oldIndexdiffNewIndexMap).get(
								oldnewIdMap.get(oldId)) + "Columns" + ApplicationUtil.AMM_FILE_SEPERATOR + 
								oldnewIdMap.get(oldId);
					}
					// For object types not listed above, relPath stays empty and the folder is
					// built directly under the user's document path.
					String folderPath = this.userDetails.getDocPath() + ApplicationUtil.AMM_FILE_SEPERATOR
					+ relPath + ApplicationUtil.AMM_FILE_SEPERATOR;
					// A record without a stored file name keeps its old path and file name, but
					// its new folder is still recorded.
					if ((!"".equals(eachDocVo.getObjectDocObject())) && (eachDocVo.getObjectDocObject() != null)) {
						file = new SaferFile(eachDocVo.getObjectDocObject());
						eachDocVo.setObjectDocumentPath(folderPath);
						String newUploadedFileName = folderPath + ApplicationUtil.AMM_FILE_SEPERATOR + file.getName();
						eachDocVo.setObjectDocObject(newUploadedFileName);
					}
					newDirs.put(newId, folderPath);
					eachDocVo.setCreatedBy(this.userDetails.getUserId());
				}
			}
			// Folders are copied only after the records are saved successfully, so a failed save
			// copies no files.
			requestStatus = objectDocumentHelper.saveObjectDocuments(objDocs);
			if (requestStatus.isRequestSuccess()) {
				AttachmentSaver saver = new AttachmentSaver();
				for (String eachDocOldId : existingDirs.keySet()) {
					String newId = oldnewIdMap.get(eachDocOldId);
					String srcFolder = existingDirs.get(eachDocOldId);
					String dstFolder = newDirs.get(newId);
					saver.copyFolder(srcFolder, dstFolder);
				}
			}
		}
		return requestStatus;
	}
	/**
	 * @desc :   This method is used to get the environment documents.
	 * @param : Environment id.
	 * @return : ArrayList
	 */
	public ArrayList<ObjectDocumentVO> getEnvironmentDocumentsByEnvId(String environmentId) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		ArrayList<ObjectDocumentVO> attachments = environmentProcedures.getEnvironmentDocuments(environmentId);
		return attachments;
	}
	/**
	 * @desc :	This method is used to get the table list for the corresponding Environment level
	 * @param : environmentId,configuredTables
	 * @return : tableList
	 */
	public List getTables(String environmentId,boolean configuredTables) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		List tableList = new ArrayList();
		try {
			tableList = environmentProcedures.getTables(environmentId,configuredTables);
		} catch (Exception e) {
			// The exception is logged and an empty list is returned.
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return tableList;
	}
	/**
	 * @desc :	This method is used to get the table list for the corresponding Environment level
	 * @param : environmentId,configuredTables,configurationId
	 * @return : tableList
	 */
	public List getTablesByConfiguration(String environmentId,boolean configuredTables,String configurationId) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		ConfigurationResolver configurationResolver=new ConfigurationResolver();
		List tableList = null;
		try {
			String searchKey=configurationResolver.getTableSearchKey(environmentId,configurationId);
			// A null key, or "ALLTABLES" in any case, means all tables of the environment. On an
			// exception the result is null, unlike getTables, which returns an empty list.
			if("ALLTABLES".equalsIgnoreCase(searchKey) || searchKey==null){
				tableList = environmentProcedures.getTables(environmentId,configuredTables);
			}else{
			tableList = environmentProcedures.getConfiguredTables(environmentId,configuredTables,configurationId);
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return tableList;
	}

	public RequestStatus setVersionDisplaySettings	(String selectedEnvVersionId,String selVersionVal,String isVersionNameDispalyed){
		EnvironmentProcedures eachEnvironmentProcedures = new EnvironmentProcedures();
		RequestStatus requestStatus =null;
		// A null or blank version value clears the display settings instead of saving them.
		if (selVersionVal != null && selVersionVal.trim().length() != 0) {
			requestStatus = eachEnvironmentProcedures.saveVersionDisplaySettings(selectedEnvVersionId,selVersionVal,isVersionNameDispalyed);
		}else
			requestStatus = eachEnvironmentProcedures.clearVersionDisplaySettings(selectedEnvVersionId,selVersionVal,isVersionNameDispalyed);
		return requestStatus;
	}

	/**
	 * @desc :   This method is used to populate new version data.
	 * @param : form-struts form, built-string, environmentId-string.
	 * @return : Struts Form.
	 */
	public SystemEnvironmentForm populateNewVersionData(SystemEnvironmentForm systemEnvironmentFORM, String built,String environmentId) {
		try {
			SMEnvironment smEnvironmentVO =getEnvironmentById(Integer.parseInt(environmentId));
			// Only an Active environment, in any case, fills the form. Otherwise the form is
			// returned unchanged. A bad number or a missing status is logged, and the form comes
			// back filled as far as it got.
			if(smEnvironmentVO.getStatus().equalsIgnoreCase("Active")){
				systemEnvironmentFORM.setSce_id(Integer.parseInt(environmentId));
				systemEnvironmentFORM.setSystemId(""+smEnvironmentVO.getSystemId());
				systemEnvironmentFORM.setSysEnvironmentName(smEnvironmentVO.getSystemEnvironmentName());
				systemEnvironmentFORM.setStatus(smEnvironmentVO.getStatus());
				systemEnvironmentFORM.setEnvIntendedUseDescr(smEnvironmentVO.getIntendedUseDescription());
				double version = Double.parseDouble(smEnvironmentVO.getVersion());
				// This value is overwritten two lines below by the bumped version.
				systemEnvironmentFORM.setVersion(""+version);	
				double newVersion = version + 0.01;
				// Rounds to four decimal places (100^2 = 10000) to remove floating-point noise
				// from the addition. For example, "1.09" gives 1.09 + 0.01, about 1.1, shown as
				// "1.1", and "2.5" becomes "2.51".
				double value = Math.round(newVersion * Math.pow(100.0, 2.0))/ Math.pow(100.0, 2.0);
				systemEnvironmentFORM.setVersion(""+value);

			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception occured during populateNewVersionData environmentId"
					+ environmentId, e);
		}
		return systemEnvironmentFORM;
	}

	public List<Map<String, String>> systemSuggestions(HashMap<String, Object> searchMap) {
		List<Map<String, String>> mappedResults=new ConfigurationResolver(userDetails).systemSuggestions(searchMap);
		return mappedResults;
	}

	public List<Map<String, String>> environmentSuggestions(HashMap<String, Object> searchMap) {
		List<Map<String, String>> mappedResults=new EnvironmentProcedures(userDetails).environmentSuggestions(searchMap);
		return mappedResults;
	}

	public List<Map<String, String>> tableSuggestions(HashMap<String, Object> searchMap) {
		List<Map<String, String>> mappedResults=new EnvironmentProcedures(userDetails).tableSuggestions(searchMap);
		return mappedResults;
	}

	public List<Map<String, String>> columnSuggestions(HashMap<String, Object> searchMap) {
		List<Map<String, String>> mappedResults=new EnvironmentProcedures(userDetails).columnSuggestions(searchMap);
		return mappedResults;
	}

	public List getMetadataDetails(HashMap<String, Object> searchMap) {
		List mappedResults=new EnvironmentProcedures(userDetails).getMetadataDetails(searchMap);
		return mappedResults;
	}
	/**
	 * @desc :   This method is used to create or update an excel sheet.
	 * @param : Sheet , cellstyle.
	 * @return : sheet.
	 */
	public Sheet exportTableLevelChanges (Sheet sheet,CellStyle style,String id1,String id2,CellStyle titleStyle) {
		EnvironmentProcedures environmentProcedures=new EnvironmentProcedures();
		return environmentProcedures.exportTableLevelChanges(sheet,style,id1,id2,titleStyle);
	}
	public Sheet exportColumnLevelChanges (Sheet sheet,CellStyle style,String id1,String id2,CellStyle titleStyle) {
		EnvironmentProcedures environmentProcedures=new EnvironmentProcedures();
		return environmentProcedures.exportColumnLevelChanges(sheet,style,id1,id2,titleStyle);
	}

	/**
	 * @desc :   This method is used to get the compare details to export.
	 * @param : environmentFrom-string, tableFrom-String, environmentTo-string, tableTo-String,
	 *          columnFrom-string, columnTo-string
	 */
	public void getCompareTablesDetailsToExport(	String environmentFrom,String systemFrom,String environmentTo,String systemTo,
			String tableFrom,String tableTo,String columnFrom, String columnTo ,HttpServletRequest request,HttpServletResponse response) {

		EnvironmentProcedures environmentProcedures=new EnvironmentProcedures();
		environmentProcedures.exportCompareTablesDetails(environmentFrom, systemFrom, response);

	}

	public DBEnvironment loadProperties(DBEnvironment sourceEnvironment,boolean includEvalid, boolean includeCodeValues,
			boolean priviledgedUser,boolean showPhyNames,Connection connection, boolean pullParents) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		DBEnvironment environment=environmentProcedures.loadProperties(sourceEnvironment,includEvalid,  includeCodeValues,priviledgedUser, showPhyNames,connection, pullParents);
		return environment;
	}

	/**
	 * Writes the properties of sourceEnvironment onto the stored environment of systemId. It
	 * matches objects to their stored ids, reloads them, queues all writes as batches on one
	 * connection and runs the batches at the end.
	 */
	public RequestStatus saveProperties(int systemId,DBEnvironment sourceEnvironment,String userId,
			String dependentObject,boolean includeProfiles,boolean isEditing,boolean showPhyNames,
			boolean overwriteCodeValues,boolean overwriteProperties,boolean includeCodeValues,boolean includEvalid,
			boolean priviledgedUser) {
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement insertIndexesStatement = null;
		PreparedStatement insertIndexesAssociationsStatement = null;
		PreparedStatement insertIndexesDisassociationsStatement = null;
		PreparedStatement updateIndexesStatement = null;
		PreparedStatement insertKeyValueStatement = null;
		PreparedStatement insertSubkeyValueStatement = null;
		PreparedStatement updateSubkeyValueStatement = null;
		PreparedStatement deleteOrphanIndexes = null;
		DBOperationHelper dbOperationHelper = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// The stored copy of this environment, looked up by system id, name and id. The
			// incoming objects take over its ids.
			DBEnvironment targetEnvironment = DatabaseUtilDAO.loadEnvironment(systemId,sourceEnvironment.getEnvironmentName(),sourceEnvironment.getEnvironmentId()+"");
			DBTable.TableType[] allTables=new DBTable.TableType[]{DBTable.TableType.TABLE,DBTable.TableType.VIEW,DBTable.TableType.SYNONYM};

			// The first pass matches tables by name and columns by column name. It copies the
			// stored ids from the target environment onto the source objects, so the reload and
			// the saves below carry them. Schemas, tables or columns missing from the target are
			// left as they are.
			for(Iterator schemaIterator = sourceEnvironment.getSchemas().values().iterator();schemaIterator.hasNext();) {
				DBSchema sourceSchema = (DBSchema)schemaIterator.next();
				for(DBTable sourceTable : sourceSchema.getTables(allTables)) {
					DBSchema targetSchema =(DBSchema) targetEnvironment.getSchemas().get(sourceSchema.getSchemaName());
					if(targetSchema == null ) {
						continue;
					}
					DBTable targetTable =null;
					if(sourceTable.getTableType().getActualName().equals(DBTable.TableType.SYNONYM.getActualName())){
						targetTable=targetSchema.getSynonym(sourceTable.getTableName());
					}else if(sourceTable.getTableType().getActualName().equals(DBTable.TableType.VIEW.getActualName())){
						targetTable=targetSchema.getView(sourceTable.getTableName());
					}else{
						targetTable= targetSchema.getTable ( sourceTable.getTableName());
					}
					if(targetTable == null ) {
						continue;
					}
					// Copied into a local because the lambda below needs an effectively final
					// variable, and targetTable is assigned more than once.
					DBTable matchedTargetTable = targetTable;
					sourceTable.setSTMId(targetTable.getSTMId());
					sourceTable.setSceid(targetTable.getSceid());
					for(DBColumn sourceColumn : sourceTable.getColumnMap().values()) {
						DBColumn targetColumn = targetTable.getColumn(sourceColumn.getColumnName());
						if(targetColumn == null ) {
							continue;
						}
						sourceColumn.setSTCMId(targetColumn.getSTCMId());
						// The index entries of each matched column are pointed at the target
						// table's stored id.
						sourceColumn.getColumnIndexes().forEach(index -> index.setTableId(matchedTargetTable.getSTMId()));
					}
				}
			}
			// Reloaded with parents pulled in, after the stored ids were copied onto the source
			// objects.
			DBEnvironment loadedEnvironment = loadProperties(sourceEnvironment, includEvalid,  includeCodeValues,priviledgedUser, showPhyNames,connection, true);
			IndexLoader indexLoader = new IndexLoader();
			HashMap indexesMap = indexLoader.loadIndexes(Node.NodeType.SM_ENVIRONMENT,loadedEnvironment.getEnvironmentId(), 0, false,connection, true);

			insertIndexesStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.util.systemenvironmentdao.insertindexes"));
			insertIndexesAssociationsStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.util.systemenvironmentdao.insertindexesassociations"));
			insertIndexesDisassociationsStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.util.systemenvironmentdao.insertindexesdisassociations"));
			updateIndexesStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.util.systemenvironmentdao.updateindexes"));
			insertKeyValueStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.proinsertallfiledskeyvalue"));
			updateSubkeyValueStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.proupdateallfiledssubkeyvalue"));
			insertSubkeyValueStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.proinsertallfiledssubkeyvalue"));
			deleteOrphanIndexes = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.util.systemenvironmentdao.deleteorphanindexes"));

			PreparedStatement updateTableBusPropsStmt=connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.util.systemenvironmentdao.updatetablebusinessproperties"));
			PreparedStatement updateColumnBusPropsStmt=connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.util.systemenvironmentdao.updatecolumnbusinessproperties"));


			int keyValueInsertBatches = 0;
			int subKeyValueInsertBatches = 0;
			int keyValueUpdateBatches = 0;
			int indexInsertBatches = 0;
			int indexAssociationBatches = 0;
			int indexDisAssociationBatches = 0;
			int indexUpdateBatches = 0;
			int tableBusPropsUpdateBatches = 0;
			int columnBusPropsUpdateBatches = 0;

			// The orphan-index delete is bound here, before the save work, because the finally
			// block executes it even when saving fails. If preparing one of the later statements
			// throws first, that call in finally fails and is only logged.
			deleteOrphanIndexes.setString(1, AMMObjectTypes.SM_INDEX_ID);
			deleteOrphanIndexes.setString(2, AMMObjectTypes.SM_COLUMN_ID);
			deleteOrphanIndexes.setString(3, "INDEX");
			List codeValues = new CopyOnWriteArrayList();
			for(Iterator schemaIterator = loadedEnvironment.getSchemas().values().iterator();schemaIterator.hasNext();) {
				DBSchema sourceSchema = (DBSchema)schemaIterator.next();
				for(DBTable sourceTable : sourceSchema.getTables(allTables)) {
					DBSchema targetSchema =(DBSchema) targetEnvironment.getSchemas().get(sourceSchema.getSchemaName());
					if(targetSchema == null ) {
						continue;
					}
					// This pass matches on the declaration path rather than on the table name used
					// in the first pass, so a table matched there can still be skipped here.
					DBTable targetTable =null;
					if(sourceTable.getTableType().getActualName().equals(DBTable.TableType.SYNONYM.getActualName())){
						targetTable=targetSchema.getSynonym(sourceTable.getDeclarationPath());
					}else if(sourceTable.getTableType().getActualName().equals(DBTable.TableType.VIEW.getActualName())){
						targetTable=targetSchema.getView(sourceTable.getDeclarationPath());
					}else{
						targetTable= targetSchema.getTable ( sourceTable.getDeclarationPath());
					}
					if(targetTable == null ) {
						continue;
					}
					sourceTable.setSTMId(targetTable.getSTMId());
					// Unlike in the first pass, the environment id comes from the reloaded table's
					// own environment, not from the target table.
					sourceTable.setSceid(sourceTable.getEnvironment().getEnvironmentId());
					switch(sourceTable.getDBOperation()) {
					case INSERT : {
						HashMap resultsInfo = saveTableKeyValues(insertKeyValueStatement,insertSubkeyValueStatement,sourceTable,includEvalid,userId);
						keyValueInsertBatches = keyValueInsertBatches +((Integer)resultsInfo.get("keyValueInsertCount")).intValue();
						subKeyValueInsertBatches = subKeyValueInsertBatches +((Integer)resultsInfo.get("subKeyValueInsertCount")).intValue();
						break;
					}
					case ADD : 
					case EDIT :
					case EDITPK : {
						// Unless editing or showing physical names, the stored expanded logical
						// name replaces the incoming one before saving.
						if(!(isEditing || showPhyNames)){
							sourceTable.setExpandedLogicalName(targetTable.getExpandedLogicalName());
						}
						HashMap resultsInfo = saveTableProperties(insertKeyValueStatement,updateSubkeyValueStatement,insertSubkeyValueStatement,updateTableBusPropsStmt,loadedEnvironment,sourceTable, overwriteProperties, includEvalid, isEditing, showPhyNames, userId);
						keyValueInsertBatches = keyValueInsertBatches+((Integer)resultsInfo.get("keyValueInsertCount")).intValue();
						subKeyValueInsertBatches = subKeyValueInsertBatches+((Integer)resultsInfo.get("subKeyValueInsertCount")).intValue();
						keyValueUpdateBatches = keyValueUpdateBatches+((Integer)resultsInfo.get("keyValueUpdateCount")).intValue();
						tableBusPropsUpdateBatches = tableBusPropsUpdateBatches+((Integer)resultsInfo.get("tableBusPropsUpdateCount")).intValue();
					}
					}

					// Only the most recent failing helper is kept. The finally block turns it into
					// the failure status and message.
					DBOperationHelper tableOperationHelper=sourceTable.getDBOperationHelper();
					if(!tableOperationHelper.isSuccessful()){
						dbOperationHelper=tableOperationHelper;
					}

					Map tableIndexesMap=((sourceTable.getSTMId()>0) && (( indexesMap.get(sourceTable.getSTMId())!=null) && (!((List)indexesMap.get(sourceTable.getSTMId())).isEmpty()) ) )
							? ((List<DBIndex>)indexesMap.get(sourceTable.getSTMId())).stream().collect(Collectors.toMap(i -> i.getName().toUpperCase(), i -> i) ):new HashMap();
					for(DBColumn sourceColumn : sourceTable.getColumnMap().values()) {
						DBColumn targetColumn = targetTable.getColumn(sourceColumn.getColumnName());
						if(targetColumn == null ) {
							continue;
						}
						sourceColumn.setSTCMId(targetColumn.getSTCMId());
						DBOperationHelper columnOperationHelper=sourceColumn.getDBOperationHelper();
						if(!columnOperationHelper.isSuccessful()){
							dbOperationHelper=columnOperationHelper;
						}

						switch(sourceColumn.getDBOperation()) {
						case INSERT : {
							HashMap resultsInfo = saveColumnInsertProperties(insertKeyValueStatement,insertIndexesStatement,insertSubkeyValueStatement,insertIndexesAssociationsStatement,tableIndexesMap,sourceTable,sourceColumn,includEvalid,includeCodeValues,priviledgedUser,userId);
							// The cast requires the helper to return validValues as a
							// CopyOnWriteArrayList. A missing entry adds nothing.
							codeValues.addAll(resultsInfo.get("validValues")!=null?(CopyOnWriteArrayList)resultsInfo.get("validValues"):new CopyOnWriteArrayList());
							keyValueInsertBatches = keyValueInsertBatches+((Integer)resultsInfo.get("keyValueInsertCount")).intValue();
							subKeyValueInsertBatches = subKeyValueInsertBatches +((Integer)resultsInfo.get("subKeyValueInsertCount")).intValue();
							keyValueUpdateBatches = keyValueUpdateBatches +((Integer)resultsInfo.get("keyValueUpdateCount")).intValue();
							indexInsertBatches = indexInsertBatches +((Integer)resultsInfo.get("indexInsertCount")).intValue();
							indexAssociationBatches = indexAssociationBatches +((Integer)resultsInfo.get("indexAssociationCount")).intValue();
							indexUpdateBatches = indexUpdateBatches +((Integer)resultsInfo.get("indexUpdateCount")).intValue();
							break;
						}
						case ADD : 
						case EDIT :
						case EDITPK : {
							// Same rule as for tables.
							if(!(isEditing || showPhyNames)){
								sourceColumn.setExpandedLogicalName(targetColumn.getExpandedLogicalName());
							}
							HashMap resultsInfo = saveColumnProperties(insertKeyValueStatement,updateSubkeyValueStatement,
									insertIndexesStatement,insertIndexesAssociationsStatement,updateIndexesStatement,insertSubkeyValueStatement,updateColumnBusPropsStmt,
									tableIndexesMap,loadedEnvironment,sourceTable , sourceColumn, overwriteProperties , includEvalid , includeCodeValues ,priviledgedUser ,
									includeProfiles,isEditing,showPhyNames, connection, true,userId);
							codeValues.addAll(resultsInfo.get("validValues")!=null?(CopyOnWriteArrayList)resultsInfo.get("validValues"):new CopyOnWriteArrayList());
							keyValueInsertBatches = keyValueInsertBatches+((Integer)resultsInfo.get("keyValueInsertCount")).intValue();
							subKeyValueInsertBatches = subKeyValueInsertBatches +((Integer)resultsInfo.get("subKeyValueInsertCount")).intValue();
							keyValueUpdateBatches = keyValueUpdateBatches +((Integer)resultsInfo.get("keyValueUpdateCount")).intValue();
							indexInsertBatches = indexInsertBatches +((Integer)resultsInfo.get("indexInsertCount")).intValue();
							indexAssociationBatches = indexAssociationBatches +((Integer)resultsInfo.get("indexAssociationCount")).intValue();
							indexDisAssociationBatches = indexDisAssociationBatches +((Integer)resultsInfo.get("indexDisAssociationCount")).intValue();
							indexUpdateBatches = indexUpdateBatches +((Integer)resultsInfo.get("indexUpdateCount")).intValue();
							columnBusPropsUpdateBatches = columnBusPropsUpdateBatches+((Integer)resultsInfo.get("columnBusPropsUpdateCount")).intValue();

							break;
						}
						case DELETE : {

							HashMap resultsInfo = new HashMap();
							if(sourceColumn != null && sourceColumn.getSTCMId() > 0){
								sourceColumn.getColumnIndexes();
								bindIndexAssociation(null, sourceTable, sourceColumn, insertIndexesDisassociationsStatement, "DELETE");
								resultsInfo.put("indexDisAssociationCount", 1);
								indexDisAssociationBatches = indexDisAssociationBatches +((Integer)resultsInfo.get("indexDisAssociationCount")).intValue();
								break;
							}
							// A deleted column must carry a positive stored id. Otherwise this
							// exception ends the save in the catch block before any batch has been
							// executed, so none of the queued rows are sent.
							throw new Exception("Invalid Column Id");
						}
						}
					}
				}
			}


			// Each batch runs only when the save helpers reported rows queued for it. The order is
			// fixed: business-property and sub-key updates, key-value inserts, index updates and
			// inserts, disassociations, associations, and sub-key inserts last.
			if(tableBusPropsUpdateBatches > 0){
				updateTableBusPropsStmt.executeBatch();
			}
			if(columnBusPropsUpdateBatches > 0){
				updateColumnBusPropsStmt.executeBatch();
			}
			if(keyValueUpdateBatches > 0){
				updateSubkeyValueStatement.executeBatch();
			}
			if(keyValueInsertBatches > 0){
				insertKeyValueStatement.executeBatch();
			}
			if(indexUpdateBatches > 0){
				updateIndexesStatement.executeBatch();
			}
			if(indexInsertBatches > 0){
				insertIndexesStatement.executeBatch();
			}
			if(indexDisAssociationBatches > 0){
				insertIndexesDisassociationsStatement.executeBatch();
			}
			if(indexAssociationBatches > 0){
				insertIndexesAssociationsStatement.executeBatch();
			}
			if(subKeyValueInsertBatches > 0){
				insertSubkeyValueStatement.executeBatch();
			}
			// These clean-ups run after all batches, on the same connection, so they act on the
			// rows written above.
			DatabaseUtilDAO.deleteInvalidEnvironmentKeyValues(AMMObjectTypes.SM_TABLE_ID, loadedEnvironment.getEnvironmentId(), connection, true);
			DatabaseUtilDAO.deleteInvalidEnvironmentKeyValues(AMMObjectTypes.SM_COLUMN_ID, loadedEnvironment.getEnvironmentId(), connection, true);
			MetaDataLoader.deleteInvalidColCodeSetAsscoicationsByEnv(loadedEnvironment.getEnvironmentId(), connection, true);

			// Code values are handled only when requested and when at least one was collected.
			// Otherwise the save counts as successful.
			if(!codeValues.isEmpty() && includeCodeValues) {
				requestStatus = handleCodeValues(codeValues, loadedEnvironment, userId,connection,true, includEvalid,includeProfiles , isEditing, showPhyNames, overwriteCodeValues);
			}else{
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// A failing table or column helper overrides any success set above. An exception
			// caught above leaves the status as it was when constructed.
			if(dbOperationHelper!=null && (!dbOperationHelper.isSuccessful())){

				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(dbOperationHelper.getMessage());
			}			
			ADSConnectionPool.release(insertIndexesStatement);
			ADSConnectionPool.release(updateIndexesStatement);
			ADSConnectionPool.release(insertKeyValueStatement);
			ADSConnectionPool.release(insertIndexesDisassociationsStatement);
			ADSConnectionPool.release(insertIndexesAssociationsStatement);
			ADSConnectionPool.release(updateSubkeyValueStatement);
			try {
				// the statement is not prepared when the work above failed early
				if(deleteOrphanIndexes != null){
					deleteOrphanIndexes.executeUpdate();
				}
			} catch (SQLException e) {
				logger.log(Priority.ERROR,e.getMessage(),e);
			}
			ADSConnectionPool.release(deleteOrphanIndexes);
			ADSConnectionPool.release(connection);
		}
		return requestStatus;

	}
}
