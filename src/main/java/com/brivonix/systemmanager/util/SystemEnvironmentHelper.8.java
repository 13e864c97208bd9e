package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMTable;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import unnamed.ADSFormHandler;
import unnamed.ADSFormOperations;
import unnamed.EnvironmentProcedures;
import unnamed.IndexOperations;
import unnamed.KeyValueManager;
import unnamed.PendingCounter;
import unnamed.TestCaseGridSupport;

/**
 * Copies an environment into a new version. userDetails must be set before versioning, because the
 * audit history and the key-value managers read it.
 */
public class SystemEnvironmentHelper {
	private static final Logger logger = Logger.getLogger(SystemEnvironmentHelper.class);
	private UserDetails userDetails;

	/**
	 * Method to make a copy of an existing environment
	 */
	public RequestStatus versionEnvironment(SMEnvironment smEnvironment) {
		// Each step overwrites this status. The caller gets the result of the last step that ran.
		// If no environment matches the system id and name, nothing is changed and this fresh
		// status is returned.
		RequestStatus versionRequestStatus = new RequestStatus();
		// Any exception stops all remaining steps and is only logged. Rows already saved by
		// earlier steps stay in place.
		try {
			// fill the existing environment, version,
			// versioning for an environment replaces the existing version with new version
			int systemId = smEnvironment.getSystemId();
			String environmentName = smEnvironment.getSystemEnvironmentName();
			SMEnvironment localEnvironment = getEnvironment(systemId, environmentName);

			if (localEnvironment != null) {
				int existingEnvId = localEnvironment.getEnvironmentId();
				String existingVer = localEnvironment.getVersion();
				String existingVerLabel = localEnvironment.getVersionLabel();

				// A version that does not parse as a number throws here, so nothing at all is
				// changed.
				double newVersion = Double.parseDouble(localEnvironment.getVersion());
				newVersion += 0.01;
				// Math.pow(100, 2) is 10000, so the sum is rounded to four decimals, which removes
				// floating drift from adding 0.01. Example: "1.09" gives 1.1 and is stored as
				// "1.1", not "1.10".
				double currentVersion = Math.round(newVersion * Math.pow(100, 2)) / Math.pow(100, 2);
				localEnvironment.setVersion(currentVersion + "");
				localEnvironment.setChangeDescription("");
				localEnvironment.setVersionLabel(smEnvironment.getVersionLabel());
				// The first save writes the bumped version and the new label onto the existing
				// record, which keeps its id.
				versionRequestStatus = updateEnvironmentStatus(localEnvironment);
				if (versionRequestStatus.isRequestSuccess()) {
					AuditHistory auditHistory = localEnvironment.getAuditHistory();
					auditHistory.setCreatedBy(userDetails.getUserId());
					auditHistory.setLastModifiedBy(userDetails.getUserId());
					localEnvironment.setAuditHistory(auditHistory);
					// The second save writes the old version, old label and caller's change
					// description as a Passive record. Its new id comes back in the status user
					// object.
					localEnvironment.setVersion(existingVer);// set the existing version and create a duplicate copy in passive state
					localEnvironment.setVersionLabel(existingVerLabel);
					localEnvironment.setChangeDescription(smEnvironment.getChangeDescription());
					localEnvironment.setStatus("Passive");
					EnvironmentProcedures s = new EnvironmentProcedures();
					versionRequestStatus = s.updateEnvironment(localEnvironment);
					if (versionRequestStatus.isRequestSuccess()) {
						HashMap<Integer, Integer> tableMapList = new HashMap();
						HashMap<Integer, Integer> columnMapList = new HashMap();
						HashMap<Integer, Integer> envMapList = new HashMap();
						HashMap<String, String> columnDocList = new HashMap<String, String>();
						HashMap<String, String> tableDocList = new HashMap<String, String>();
						HashMap<Integer, Integer> columnTblIdList = new HashMap();
						// Everything below copies details from existingEnvId to copyEnvrId.
						int copyEnvrId = (Integer) versionRequestStatus.getUserObject();
						ADSFormHandler formHandler = new ADSFormHandler();
						formHandler.userDetails = userDetails;
						// Copy all the environment form settings to the new environment
						ADSFormOperations frmOperations;
						ADSForm adsForm;
						if ((adsForm = ADSFormOperations.findForm(AMMObjectTypes.ADS_FORM_ID, String.valueOf(existingEnvId),
								AMMObjectTypes.SM_ENVIRONMENT_ID)) != null) {
							// Update the new environmentId into form Table object to object
							ADSObjectToObjectScope scopeItem = (ADSObjectToObjectScope) adsForm.getObjToObjScopes().get(0);
							scopeItem.setScopeObjectId(String.valueOf(copyEnvrId));
							frmOperations = new ADSFormOperations();
							frmOperations.saveForm(adsForm);
						}

						// Loads the schemas, tables and columns of the existing environment into
						// localEnvironment. The table collection further down depends on this.
						fillMetadata(existingEnvId, localEnvironment);// to fill the environment with new version
						//copy environment document
						ArrayList<String> envIds = new ArrayList<String>();
						envIds.add(localEnvironment.getEnvironmentId() + "");
						HashMap<String, String> requestDetailsMap = new HashMap<String, String>();
						// The old environment id is the key and the copy's id is the value.
						requestDetailsMap.put(existingEnvId + "", copyEnvrId + "");
						requestDetailsMap.put("systemId", systemId + "");
						copyDocuments(envIds, AMMObjectTypes.SM_ENVIRONMENT_ID, requestDetailsMap);
						KeyValueDao keyValueDao = new KeyValueDao();
						//Start:collect keyvalues attched with environment and its details and information
						KeyValue kvEnv = new KeyValue();
						kvEnv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
						KeyValueManager kvmgr = new KeyValueManager(userDetails);
						kvEnv.setObjectId(String.valueOf(existingEnvId));
						kvEnv.setFromParent(false);
						kvEnv.setFormatRefValues(false);
						List<KeyValue> fromChildKeyValues = null;
						List<KeyValue> kvList = kvmgr.findKeyValues(kvEnv);
						// Only key values flagged as coming from a child are kept. They are saved
						// under the copy later, in either branch below.
						fromChildKeyValues = kvList.stream().filter(p -> p.isFromChild()).collect(Collectors.toList());
						fromChildKeyValues.stream().forEach(kv -> {
							// Ids are cleared so the saved entries do not keep the source rows'
							// ids. Sub key values are taken from the key values only when there is
							// no master config.
							kv.setId(0);
							kv.setObjectId(existingEnvId + "");
							kv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
							if (kv.getMasterConfig() == null && kv.getKeyValues() != null && !kv.getKeyValues().isEmpty()) {
								kv.setSubKeyValues(kv.getKeyValues());
								kv.getSubKeyValues().stream().forEach(k -> k.setId(0));
							}
						});

						// The same query object is reused for columns, with only the parent object
						// type changed.
						kvEnv = new KeyValue();
						kvEnv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
						kvEnv.setObjectId(String.valueOf(existingEnvId));
						kvEnv.setParentObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
						kvEnv.setFormatRefValues(false);
						List<KeyValue> allTableList = kvmgr.findKeyValues(kvEnv);
						allTableList.stream().forEach(kv -> {
							kv.setId(0);
							if (kv.getMasterConfig() == null && kv.getKeyValues() != null && !kv.getKeyValues().isEmpty()) {
								kv.setSubKeyValues(kv.getKeyValues());
								kv.getSubKeyValues().stream().forEach(k -> k.setId(0));
							}
						});

						kvEnv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
						kvEnv.setObjectId(String.valueOf(existingEnvId));
						kvEnv.setParentObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
						kvEnv.setFormatRefValues(false);
						List<KeyValue> allColumnList = kvmgr.findKeyValues(kvEnv);
						allColumnList.stream().forEach(kv -> {
							kv.setId(0);
							if (kv.getMasterConfig() == null && kv.getKeyValues() != null && !kv.getKeyValues().isEmpty()) {
								kv.setSubKeyValues(kv.getKeyValues());
								kv.getSubKeyValues().stream().forEach(k -> k.setId(0));
							}
						});

						// Save the table and column keyvalues under the new environment
						if (!allTableList.isEmpty()) {
							KeyValue kv = new KeyValue();
							kv.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
							kv.setParentObjectId(String.valueOf(copyEnvrId));
							kv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
							kvmgr.saveKeyValues(kv, allTableList);
						}

						if (!allColumnList.isEmpty()) {
							KeyValue kv = new KeyValue();
							kv.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
							kv.setParentObjectId(String.valueOf(copyEnvrId));
							kv.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
							kvmgr.saveKeyValues(kv, allColumnList);
						}
						//End: collect keyvalues attched with environment and its details and information
						//Start: Collect tables, columns and their business terms of the environment
						HashMap<String, SMTable> smTableMap = new HashMap<String, SMTable>();
						HashMap<String, SMTable> smTableObjMap = new HashMap<String, SMTable>();
						HashMap<String, SMColumn> smColumnMap = new HashMap<String, SMColumn>();
						HashMap<String, SMColumn> smColumnObjMap = new HashMap<String, SMColumn>();
						HashMap<Integer, Integer> oldTblBusinessIdTermList = new HashMap<Integer, Integer>();
						HashMap<Integer, Integer> oldClmBusinessIdTermList = new HashMap<Integer, Integer>();
						List<SMTable> tables = new ArrayList();
						localEnvironment.getSchemas().stream().forEach(schema -> {
							tables.addAll(schema.getAllTables());
						});
						//End: Collect environment related details
						if (!tables.isEmpty()) {
							tables.stream().forEach(table -> {
								table.setEnvironmentId(copyEnvrId);
								table.setEnvironment(localEnvironment);
								// This map is keyed by the old table id. The next map is keyed by
								// "schema.table", where a repeated name keeps the last table.
								smTableMap.put(table.getSTMId() + "", table);
								smTableObjMap.put(table.getSchemaName() + "." + table.getTableName(), table);
								if (table.getAssociatedBusinessTermId() > 0) {
									oldTblBusinessIdTermList.put(table.getSTMId(), table.getAssociatedBusinessTermId());
								}
								table.getColumns().stream().forEach(column -> {
									column.setTable(table);
									column.setEnvironmentId(copyEnvrId);
									smColumnMap.put(column.getSTCMId() + "", column);
									smColumnObjMap.put(column.getColumnName() + "", column);
									if (column.getAssociatedBusinessTermId() > 0) {
										oldClmBusinessIdTermList.put(column.getSTCMId(), column.getAssociatedBusinessTermId());
									}
								});
							});
							Collection<SMTable> allSMTables = smTableMap.values();
							//copy tables for new environment
							ArrayList<SMColumn> tableList = new ArrayList<SMColumn>();
							// The tables are inserted with the copy's environment id but still
							// carry their old ids.
							versionRequestStatus = insertTables(new ArrayList(allSMTables));
							if (versionRequestStatus.isRequestSuccess()) {
								SMEnvironment cpyEnv = new SMEnvironment();
								// Reloads the copy to learn the ids the inserted tables received.
								fillMetadata(copyEnvrId, cpyEnv);

								// The toString of a key set gives a bracketed list, for example
								// ids 5 and 9 give "[5, 9]".
								List<KeyValue> allTbldocuments = keyValueDao.exportAllKeyvaluesByObjIds(smTableMap.keySet().toString(), AMMObjectTypes.SM_TABLE_ID, null, false);
								HashMap<Integer, Integer> tableIds = new HashMap<Integer, Integer>();
								cpyEnv.getSchemas().stream().forEach(smSchemaPriamry -> {
									smSchemaPriamry.getAllTables().stream().forEach(tableLive -> {
										SMTable smTableOld = null;
										// Old and new tables are paired by schema and table name.
										// tableIds maps old table id to new.
										if ((smTableOld = smTableObjMap.get(tableLive.getSchemaName() + "." + tableLive.getTableName())) != null && tableLive.getSchemaName().equals(smTableOld.getSchemaName())) {
											tableIds.put(smTableOld.getSTMId(), tableLive.getSTMId());
											tableDocList.put(smTableOld.getSTMId() + "", tableLive.getSTMId() + "");
											// Columns of a matched old table are pointed at the
											// new table and queued for insertion. They keep their
											// old column ids, which the column matching below
											// uses.
											smTableOld.getColumns().stream().forEach(column -> {
												tableLive.setSystemId(systemId);
												tableLive.setSystemEnvironmentName(environmentName);
												column.setTable(tableLive);
												column.setTableId(tableLive.getSTMId());
												column.setTableName(tableLive.getTableName());
												tableList.add(column);
											});
										}
									});
								});
								tableMapList.putAll(tableIds);

								TestCaseGridSupport testCaseGridSupport = new TestCaseGridSupport();
								List<TestCasesVo> allTableTestCaseVos = TestCaseGridSupport.findTestCases(smTableMap.keySet().toString(), true, true);
								HashMap<Long, TestCasesVo> hashMapAllTestcases = new HashMap<Long, TestCasesVo>();
								allTableTestCaseVos.forEach(testCase -> {
									// Test cases of the old tables, and their documents, are moved
									// to the new table ids before they are saved for the copy.
									Integer i = tableIds.get(Integer.parseInt(testCase.getObjectId()));
									testCase.setObjectId(i + "");
									if (testCase.getTestCaseDocuments() != null) {

										testCase.getTestCaseDocuments().forEach(doc -> {
											Integer id = tableIds.get(Integer.parseInt(doc.getObjectId()));
											doc.setTableId(id + "");
											doc.setObjectId(id + "");
										});
									}
									hashMapAllTestcases.put(testCase.getTestCaseId(), testCase);
								});
								HashMap<String, Integer> requestParams = new HashMap<String, Integer>();
								requestParams.put("systemId", systemId);
								requestParams.put("environmentId", copyEnvrId);
								testCaseGridSupport.updateTestCases(allTableTestCaseVos, AMMObjectTypes.SM_TABLE_ID, true, true, requestParams);
								versionRequestStatus = insertColumns(tableList);
								// Map the old column ids to the columns of the new environment
								if (versionRequestStatus.isRequestSuccess()) {
									Collection<SMColumn> allColumns = smColumnMap.values();
									List<KeyValue> allClmDocuments = keyValueDao.exportAllKeyvaluesByObjIds(smColumnMap.keySet().toString(), AMMObjectTypes.SM_COLUMN_ID, null, false);
									SMEnvironment cpyColumnEnv = new SMEnvironment();
									fillMetadata(copyEnvrId, cpyColumnEnv);
									HashMap<Integer, Integer> colIds = new HashMap<Integer, Integer>();
									HashMap<Integer, SMColumn> smNewColumnColl = new HashMap<Integer, SMColumn>();
									// Pairs each new column with a queued old column by new table
									// id and column name. colIds maps old column id to new.
									cpyColumnEnv.getSchemas().stream().forEach(schema -> {
										schema.getAllTables().stream().forEach(t -> {
											t.getColumns().stream().forEach(cc -> {
												smNewColumnColl.put(cc.getSTCMId(), cc);
												// Maps new column id to new table id. Index grouping
												// and column document copying use it.
												columnTblIdList.put(cc.getSTCMId(), cc.getTableId());
												tableList.stream().forEach(c -> {
													if (t.getSTMId() == c.getTableId() && c.getColumnName().equals(cc.getColumnName())) {
														colIds.put(c.getSTCMId(), cc.getSTCMId());
														columnDocList.put(c.getSTCMId() + "", cc.getSTCMId() + "");
													}
												});
											});
										});
									});
									columnMapList.putAll(colIds);

									//START: CHECK IF FROMCHILD KEYVALUES EXISTS
									if (!fromChildKeyValues.isEmpty()) {
										KeyValue kv = new KeyValue();
										kv.setObjectId(String.valueOf(copyEnvrId));
										kv.setParentObjectId(String.valueOf(copyEnvrId));
										kv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
										kvmgr.saveKeyValues(kv, fromChildKeyValues);

									}
									//END: CHECK IF FROMCHILD KEYVALUES EXISTS

									//START:IF KEYVALUES EXISTS IN ANYONE OF THE TABLE OR COLUMN
									if (!allTbldocuments.isEmpty() || !allClmDocuments.isEmpty()) {
										ArrayList<KeyValue> allKVList = new ArrayList<>();
										// Table key values are rewritten in place to the new table
										// id. This must happen before the grouping below, which
										// reads the object id.
										allTbldocuments.forEach(kv -> {
											Integer i = tableIds.get(Integer.parseInt(kv.getObjectId()));
											if (i != null) {
												kv.setObjectId(i + "");
												allKVList.add(kv);
											}
										});

										Map<String, List<KeyValue>> tlistMap = new HashMap<String, List<KeyValue>>();
										for (KeyValue temp : allTbldocuments) {
											String key = temp.getObjectId();
											temp.setId(0);
											if (temp.getMasterConfig() == null && temp.getKeyValues() != null && !temp.getKeyValues().isEmpty()) {
												temp.setSubKeyValues(temp.getKeyValues());
												temp.getSubKeyValues().stream().forEach(k -> k.setId(0));
											}
											if (tlistMap.containsKey(key)) {
												tlistMap.get(key).add(temp);
											} else {
												List<KeyValue> templist = new ArrayList<>();
												templist.add(temp);
												tlistMap.put(key, templist);
											}
										}

										// Each group is saved with its own table id as object and
										// parent.
										tlistMap.keySet().stream().forEach(objIds -> {
											KeyValue table = new KeyValue();
											table.setObjectId(objIds);
											table.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
											table.setParentObjectId(objIds);

											kvmgr.saveKeyValues(table, tlistMap.get(objIds));
										});

										// Column key values are rewritten to the new column ids
										// before they are grouped.
										allClmDocuments.stream().forEach(kv -> {
											String clmId = colIds.get(Integer.parseInt(kv.getObjectId())) + "";
											if (clmId != null) {
												kv.setObjectId(clmId + "");
												allKVList.add(kv);
											}
										});

										Map<String, List<KeyValue>> clistMap = new HashMap<String, List<KeyValue>>();
										for (KeyValue temp : allClmDocuments) {
											String key = temp.getObjectId();
											temp.setId(0);
											if (temp.getMasterConfig() == null && temp.getKeyValues() != null && !temp.getKeyValues().isEmpty()) {
												temp.setSubKeyValues(temp.getKeyValues());
												temp.getSubKeyValues().stream().forEach(k -> k.setId(0));
											}
											if (clistMap.containsKey(key)) {
												clistMap.get(key).add(temp);
											} else {
												List<KeyValue> templist = new ArrayList<>();
												templist.add(temp);
												clistMap.put(key, templist);
											}
										}

										clistMap.keySet().stream().forEach(objIds -> {
											KeyValue table = new KeyValue();
											table.setObjectId(objIds);
											table.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
											table.setParentObjectId(objIds);

											kvmgr.saveKeyValues(table, clistMap.get(objIds));
										});
									}

									//END: IF KEYVALUES EXISTS
									//START: Copy the table indexes of the old environment, remapped to the new columns

									ArrayList<SMIndex> indexList = new ArrayList<SMIndex>();
									HashMap<Integer, List<SMIndex>> indexTableListMap = new HashMap<Integer, List<SMIndex>>();
									List<SMIndex> smDbIndexes = null;
									// Index rows are found by old column ids and regrouped per new
									// table id.
									if (!(smDbIndexes = EnvironmentProcedures.findIndexesByColumnIds(smColumnMap.keySet().toString())).isEmpty()) {
										smDbIndexes.stream().forEach(index -> {
											if (!index.getColumns().isEmpty()) {
												index.getColumns().forEach(col -> {
													int columnId = 0;
													if ((columnId = colIds.get(col.getColumnId())) != 0) {
														List<SMIndex> indexByTableId = indexTableListMap.get(columnTblIdList.get(columnId));
														indexByTableId = indexByTableId != null ? indexByTableId : new ArrayList<SMIndex>();
														// Indexes on one table are merged by name, ignoring
														// case. The first column seen creates the index,
														// with its id cleared. Later columns are added to
														// that index.
														List<SMIndex> lstIndexByTblName = indexByTableId.stream().filter(idx -> idx.getName().equalsIgnoreCase(index.getName())).collect(Collectors.toList());
														lstIndexByTblName = lstIndexByTblName == null ? new ArrayList<SMIndex>() : lstIndexByTblName;
														SMIndex filterIndex = null;
														if (lstIndexByTblName.isEmpty()) {
															if (index.getId() > 0)
																index.setId(0);
															indexList.add(index);
															indexByTableId.add(index);
															index.addColumn(smNewColumnColl.get(columnId));
														} else {
															filterIndex = lstIndexByTblName.get(0);
															filterIndex.addColumn(smNewColumnColl.get(columnId));
														}
														indexTableListMap.put(columnTblIdList.get(columnId), indexByTableId);
													}
													index.getColumns().remove(col);
												});
											}
										});
										new IndexOperations();
										versionRequestStatus = IndexOperations.saveTableIndexes(indexTableListMap);
									}

									//START: IF COLUMN INDEXES EXIST IN OLD ENVIRONMENT COPY THEM TO NEW ENVIRONMENT
									final HashMap<Integer, List<SMIndex>> upadteColumnIndexMap = new HashMap<Integer, List<SMIndex>>();
									// The column index map is keyed by old column id and is
									// re-keyed to the new ids.
									final Map<Integer, List<SMIndex>> columnIndexMap = EnvironmentProcedures.getIndexMapByEnvironment(existingEnvId);
									if (!columnIndexMap.isEmpty()) {
										columnIndexMap.keySet().stream().forEach(oldCoulmnId -> {
											int cId = 0;
											if ((cId = colIds.get(oldCoulmnId)) != 0) {
												upadteColumnIndexMap.put(cId, columnIndexMap.get(oldCoulmnId));
											}
										});
										versionRequestStatus = EnvironmentProcedures.saveColumnIndexes(upadteColumnIndexMap);
									}
									//END: IF COLUMN INDEXES EXIST IN OLD ENVIRONMENT COPY THEM TO NEW ENVIRONMENT

									EnvironmentProcedures.remapBusinessTerms(oldClmBusinessIdTermList, colIds, "SM_COLUMN");
								}
								// Table business terms are remapped only when the tables were
								// inserted. Column terms are remapped only when the columns were
								// inserted as well.
								EnvironmentProcedures.remapBusinessTerms(oldTblBusinessIdTermList, tableIds, "SM_TABLE");
							}
						} else {
							// With no tables, only the child key values are copied, under the
							// copy's id.
							if (fromChildKeyValues != null && !fromChildKeyValues.isEmpty()) {
								ArrayList<KeyValue> fromChildKeyValuesList = new ArrayList<>();
								fromChildKeyValues.stream().forEach(k -> {
									k.setObjectId(copyEnvrId + "");
									fromChildKeyValuesList.add(k);
								});
								KeyValueManager keyValueMgr = new KeyValueManager(userDetails);
								KeyValue kv = new KeyValue();
								kv.setParentObjectTypeId("-1");
								kv.setParentObjectId(copyEnvrId + "");
								kv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
								keyValueMgr.saveKeyValues(kv, fromChildKeyValuesList);
							}

						}
						// columnMapList is empty when there were no tables or a column step
						// failed.
						copyColumnDataProfiles(columnMapList, existingEnvId);
						PendingCounter sme = new PendingCounter(userDetails);
						HashMap<String, Object> dpTDCcolumnMapAll = new HashMap<String, Object>();
						envMapList.put(existingEnvId, copyEnvrId);
						dpTDCcolumnMapAll.put("EnvMap", envMapList);
						dpTDCcolumnMapAll.put("TableMap", tableMapList);
						dpTDCcolumnMapAll.put("ColumnMap", columnMapList);
						// The old ids are taken before the systemId and environmentId entries are
						// added, so those entries are not treated as ids.
						List<String> oldTableIds = tableDocList.keySet().stream().collect(Collectors.toList());
						tableDocList.put("systemId", systemId + "");
						tableDocList.put("environmentId", copyEnvrId + "");
						copyDocuments(oldTableIds, AMMObjectTypes.SM_TABLE_ID, tableDocList);
						List<String> oldColumnIds = columnDocList.keySet().stream().collect(Collectors.toList());
						tableDocList.put("systemId", systemId + "");
						tableDocList.put("environmentId", copyEnvrId + "");
						tableDocList.put("tableIds", copyEnvrId + "");
						// columnTblIdList lets the copy find the new table of each new column.
						copyDocuments(oldColumnIds, AMMObjectTypes.SM_COLUMN_ID, columnDocList, columnTblIdList);
					}
				}
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in versionEnvironment method ", e);
		}
		return versionRequestStatus;
	}

	/**
	 * Copies documents without a column-to-table map.
	 */
	public RequestStatus copyDocuments(List<String> entityIds, String entityType, HashMap<String, String> requestDetailsMap) {
		return copyDocuments(entityIds, entityType, requestDetailsMap, null);
	}
}
