package com.brivonix.systemmanager.util;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.ConfigurationResolver;
import unnamed.EnvironmentProcedures;

/**
 * Holds no state beyond the logger, and each method creates its own EnvironmentProcedures. Most
 * methods log any exception and return an empty list, map, object or string, so callers cannot
 * tell a failure from an empty result.
 */
public class SystemEnvironmentHelper {
	private static final Logger logger = Logger.getLogger(SystemEnvironmentHelper.class);
	
	/**
	 * Only DaoException is caught. In that case the caller receives the initial
	 * RequestStatus(true). Any other exception reaches the caller.
	 */
	public RequestStatus validateSystemEnvTableName(String systemEnvironmentName, String systemId, String envName) {
		EnvironmentProcedures cp=new EnvironmentProcedures();
		RequestStatus requestStatus= new RequestStatus(true);
		try {
			requestStatus= cp.validateSystemEnvTableName(systemEnvironmentName, systemId, envName);
		}catch (DaoException daoe) {
			logger.log(Priority.ERROR, daoe.getMessage(), daoe);
		}
		return requestStatus;
	}
	
	/**
	 * Same handling as validateSystemEnvTableName: the initial RequestStatus(true) is returned on
	 * DaoException only.
	 */
	public RequestStatus validateColumnName(String systemEnvironmentName, String systemId, String envName) {
		EnvironmentProcedures cp=new EnvironmentProcedures();
		RequestStatus requestStatus= new RequestStatus(true);
		try {
			requestStatus= cp.validateColumnName(systemEnvironmentName, systemId, envName);
		}catch (DaoException daoe) {
			logger.log(Priority.ERROR, daoe.getMessage(), daoe);
		}
		return requestStatus;
	}
	
	public List<ImpactAnalysisVO> getImpactAsSource(ImpactAnalysisVO impactAnalysisVO){
		EnvironmentProcedures cp=new EnvironmentProcedures();
		try {
			return cp.getImpactAsSource(impactAnalysisVO);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
			return new ArrayList<ImpactAnalysisVO>();
		}	
	}
	
	public List<ImpactAnalysisVO> getImpactAsTarget(ImpactAnalysisVO impactAnalysisVO){
		EnvironmentProcedures cp=new EnvironmentProcedures();
		try {
			return cp.getImpactAsTarget(impactAnalysisVO);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
			return new ArrayList<ImpactAnalysisVO>();
		}	
	}
	
	/**
	 * Returns two maps in fixed positions: index 0 holds the visible slots and index 1 the hidden
	 * ones. Each of slots "1" to "10" lands in exactly one of them, in ascending order. For
	 * example, with only UD1 and UD3 enabled, visible is {"1","3"} and hidden is
	 * {"2","4",...,"10"}.
	 */
	public List<Map<String, String>>  getTableUserDefinedFields(ApplicationSettingsVO applicationSettingsVO , TablesVo tablesVo  ){
		List<Map<String, String>> list=new  ArrayList();
		Map<String, String> visibleFields= new LinkedHashMap<String, String>();
		Map<String, String> hideFields= new LinkedHashMap<String, String>();
		// A null user-defined value is stored as "", so no value in either map is null.
		if(applicationSettingsVO.isTabFlexFieldUD1()) visibleFields.put("1", tablesVo.getUserDefined1()==null? "":tablesVo.getUserDefined1());
		else hideFields.put("1",tablesVo.getUserDefined1()==null? "":tablesVo.getUserDefined1());	
		if(applicationSettingsVO.isTabFlexFieldUD2()) visibleFields.put("2", tablesVo.getUserDefined2()==null? "":tablesVo.getUserDefined2());
		else hideFields.put("2",tablesVo.getUserDefined2()==null? "":tablesVo.getUserDefined2());
		if(applicationSettingsVO.isTabFlexFieldUD3()) visibleFields.put("3", tablesVo.getUserDefined3()==null? "":tablesVo.getUserDefined3());
		else hideFields.put("3",tablesVo.getUserDefined3()==null? "":tablesVo.getUserDefined3());
		if(applicationSettingsVO.isTabFlexFieldUD4())visibleFields.put("4", tablesVo.getUserDefined4()==null? "":tablesVo.getUserDefined4());
		else hideFields.put("4",tablesVo.getUserDefined4()==null? "":tablesVo.getUserDefined4());
		if(applicationSettingsVO.isTabFlexFieldUD5()) visibleFields.put("5", tablesVo.getUserDefined5()==null? "":tablesVo.getUserDefined5());
		else hideFields.put("5", tablesVo.getUserDefined5()==null? "":tablesVo.getUserDefined5());
		if(applicationSettingsVO.isTabFlexFieldUD6())visibleFields.put("6", tablesVo.getUserDefined6()==null? "":tablesVo.getUserDefined6());
		else hideFields.put("6", tablesVo.getUserDefined6()==null? "":tablesVo.getUserDefined6());
		if(applicationSettingsVO.isTabFlexFieldUD7())visibleFields.put("7", tablesVo.getUserDefined7()==null? "":tablesVo.getUserDefined7());
		else hideFields.put("7", tablesVo.getUserDefined7()==null? "":tablesVo.getUserDefined7());
		if(applicationSettingsVO.isTabFlexFieldUD8())visibleFields.put("8", tablesVo.getUserDefined8()==null? "":tablesVo.getUserDefined8());
		else hideFields.put("8", tablesVo.getUserDefined8()==null? "":tablesVo.getUserDefined8());
		if(applicationSettingsVO.isTabFlexFieldUD9())visibleFields.put("9", tablesVo.getUserDefined9()==null? "":tablesVo.getUserDefined9());
		else hideFields.put("9", tablesVo.getUserDefined9()==null? "":tablesVo.getUserDefined9());
		if(applicationSettingsVO.isTabFlexFieldUD10())visibleFields.put("10", tablesVo.getUserDefined10()==null? "":tablesVo.getUserDefined10());
		else hideFields.put("10", tablesVo.getUserDefined10()==null? "":tablesVo.getUserDefined10());
		list.add(visibleFields);
		list.add(hideFields);
		return list;
	}
	
	
	/**
	 * Same two-map layout as getTableUserDefinedFields, driven by the column flags. Here null
	 * values are passed through unchanged.
	 */
	public List<Map<String, String>> getColumnUserDefinedFields(ApplicationSettingsVO applicationSettingsVO,
			TableColumnVo columnDetails) {
		List<Map<String, String>> list=new ArrayList();
		Map<String, String> visibleFileds= new LinkedHashMap<String, String>();
		Map<String, String> shideFileds= new LinkedHashMap<String, String>();
		if(applicationSettingsVO.isColFlexFieldUD1()) visibleFileds.put("1", columnDetails.getUserDef1());
		else shideFileds.put("1",columnDetails.getUserDef1());
		if(applicationSettingsVO.isColFlexFieldUD2()) visibleFileds.put("2", columnDetails.getUserDef2());
		else shideFileds.put("2",columnDetails.getUserDef2());
		if(applicationSettingsVO.isColFlexFieldUD3()) visibleFileds.put("3", columnDetails.getUserDef3());
		else shideFileds.put("3",columnDetails.getUserDef3());
		if(applicationSettingsVO.isColFlexFieldUD4())visibleFileds.put("4", columnDetails.getUserDef4());
		else shideFileds.put("4",columnDetails.getUserDef4());
		if(applicationSettingsVO.isColFlexFieldUD5()) visibleFileds.put("5", columnDetails.getUserDef5());
		else shideFileds.put("5", columnDetails.getUserDef5());
		if(applicationSettingsVO.isColFlexFieldUD6())visibleFileds.put("6", columnDetails.getUserDef6());
		else shideFileds.put("6", columnDetails.getUserDef6());
		if(applicationSettingsVO.isColFlexFieldUD7())visibleFileds.put("7", columnDetails.getUserDef7());
		else shideFileds.put("7", columnDetails.getUserDef7());
		if(applicationSettingsVO.isColFlexFieldUD8())visibleFileds.put("8", columnDetails.getUserDef8());
		else shideFileds.put("8", columnDetails.getUserDef8());
		if(applicationSettingsVO.isColFlexFieldUD9())visibleFileds.put("9", columnDetails.getUserDef9());
		else shideFileds.put("9", columnDetails.getUserDef9());
		if(applicationSettingsVO.isColFlexFieldUD10())visibleFileds.put("10", columnDetails.getUserDef10());
		else shideFileds.put("10", columnDetails.getUserDef10());
		list.add(visibleFileds);
		list.add(shideFileds);
		return list;
	}
	
	public List<String> getExistingTables(String systemId, String envName){
		EnvironmentProcedures cp=new EnvironmentProcedures();
		try {
			return cp.getExistingTables(systemId, envName);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
			return new ArrayList<String>();
		}
	}
	public List<String> getExistingTablesDeclarationPaths(String systemId, String envName){
		EnvironmentProcedures cp=new EnvironmentProcedures();
		try {
			return cp.getExistingTablesDeclarationPaths(systemId, envName);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
			return new ArrayList<String>();
		}
	}
	
	/**
	 * On failure this returns a new TableColumnVo with nothing set, not null.
	 */
	public TableColumnVo getColumnDetails(String systemId, String envName, String tableId, String columnId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getColumnDetails(systemId, envName, tableId, columnId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new TableColumnVo();
		}
	}
	
	/**
	 * The raw LinkedHashMap is returned as is. On failure it is empty rather than null.
	 */
	public LinkedHashMap getCountDetails(String systemId, String envName, String tableId, String columnId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getCountDetails(systemId, envName, tableId, columnId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new LinkedHashMap();
		}
	}
	
	public LinkedHashMap getCountDetailsMM(String systemId, String envName, String tableId, String columnId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getCountDetailsMM(systemId, envName, tableId, columnId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new LinkedHashMap();
		}
	}
	
	public LinkedHashMap getCountDetailsindirect(String systemId, String envName, String tableId, String columnId, String tableType, String stmChildId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getCountDetailsIndirect(systemId, envName, tableId, columnId, tableType, stmChildId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new LinkedHashMap();
		}
	}
	
	public List getUpstreamgridforMap(String systemId, String envName, String tableId, String columnId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getUpstreamGridForMap(systemId, envName, tableId, columnId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getDownstreamgridforMap(String systemId, String envName, String tableId, String columnId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getDownstreamGridForMap(systemId, envName, tableId, columnId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getImpactAsSourceMM(String systemId, String envName, String tableId, String columnId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getImpactAsSourceMM(systemId, envName, tableId, columnId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getImpactAsTargetMM(String systemId, String envName, String tableId, String columnId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getImpactAsTargetMM(systemId, envName, tableId, columnId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getBusniesrulegrid(String systemId, String envName, String tableId, String columnId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getBusinessRuleGrid(columnId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getLookupgrid(String systemId, String envName, String tableId, String columnId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getLookupGrid(columnId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getSqlExtarctgrid(String systemId, String envName, String tableId, String columnId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getSqlExtractGrid(columnId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public TableColumnVo getTableDetails(String systemId, String envName, String tableName) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableDetails(systemId, envName, tableName);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new TableColumnVo();
		}
	}
	
	public LinkedHashMap getTableDirectSummary(String systemId, String envName, String tableName) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableDirectSummary(systemId, envName, tableName);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new LinkedHashMap();
		}
	}
	
	public LinkedHashMap getTableDirectSummaryMM(String systemId, String envName, String tableName, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableDirectSummaryMM(systemId, envName, tableName, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new LinkedHashMap();
		}
	}

	public LinkedHashMap getindirectimpactsummary(String systemId, String envName, String tableId, String tableType, String stmChildId, String columnId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			// stmChildId is passed before columnId, the reverse of this method's parameter order.
			return cp.getIndirectImpactSummary(systemId, envName, tableId, stmChildId, columnId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new LinkedHashMap();
		}
	}
	
	public List getTableUpstreamgridforMap(String systemId, String envName, String tableId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableUpstreamGridForMap(systemId, envName, tableId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getTableDownstreamgridforMap(String systemId, String envName, String tableId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableDownstreamGridForMap(systemId, envName, tableId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getTableBusniesrulegrid(String systemId, String envName, String tableId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableBusinessRuleGrid(tableId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getTableLookupgrid(String systemId, String envName, String tableId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableLookupGrid(tableId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getTableSqlExtarctgrid(String systemId, String envName, String tableId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableSqlExtractGrid(tableId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getTableImpactAsSourceMM(String systemId, String envName, String tableId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableImpactAsSourceMM(systemId, envName, tableId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getTableImpactAsTargetMM(String systemId, String envName, String tableId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableImpactAsTargetMM(systemId, envName, tableId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	/**
	 * Returns "" on failure, which callers cannot tell apart from a table with an empty name.
	 */
	public String getTableNameById(String tableId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableNameById(tableId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return "";
		}
	}
	
	public List getTableImpactAsSourceForMM(String systemId, String envName, String tableId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableImpactAsSourceForMM(systemId, envName, tableId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}

	public List getTableImpactAsTargetForMM(String systemId, String envName, String tableId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableImpactAsTargetForMM(systemId, envName, tableId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getImpactAsSourceForMM(String systemId, String envName, String tableId, String columnId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getImpactAsSourceForMM(systemId, envName, tableId, columnId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}

	public List getImpactAsTargetForMM(String systemId, String envName, String tableId, String columnId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getImpactAsTargetForMM(systemId, envName, tableId, columnId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List<TablesVo> getSystemEnvironementAllTablesandColumns(String systemId, String dbName, String envName, String environemntType, boolean includeColumns) {
		EnvironmentProcedures cp=new EnvironmentProcedures();
		ConfigurationResolver configurationResolver=new ConfigurationResolver();
		try {
			String configurationType=configurationResolver.getEnvironmentConfigurationType(systemId, envName, environemntType);
			// For ALLTABLES, or when no configuration type is found, columns are never loaded,
			// whatever includeColumns says.
			if("ALLTABLES".equalsIgnoreCase(configurationType) || configurationType==null) {
				return cp.getAllTablesAndColumns(systemId, envName, environemntType,false);
			}else {
				return cp.getAllTablesAndColumns(systemId, envName, environemntType,includeColumns);	
			}
		} catch (Exception e) {
			// Only the message is logged here, without the stack trace. The caller gets an empty
			// list.
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured in getSystemEnvironementAllTablesandColumns sysEnvName: "+envName+e.getMessage()));
			return new ArrayList<TablesVo>();
		}
	}
	
	/**
	 * Returns one entry per table, keyed by table name. A later table with the same name
	 * overwrites the earlier entry. On failure the object holds the tables added before the
	 * exception.
	 */
	public JSONObject loadEnvironmentOnHierarchicalView(String systemId, String systemEnvName) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			EnvironmentProcedures cp=new EnvironmentProcedures();
			List<TablesVo> tablesVos = cp.getEnvironmentTables(systemId, systemEnvName, true);	
			// The id lookup map comes from a second query made with the flag set to false. Nested
			// ids are resolved against that list, not against the list being iterated.
			Map<String, TablesVo> tableNamesMap= getAllTableNamesFromTableVoListAsMapById(cp.getEnvironmentTables(systemId, systemEnvName, false));
			JSONObject dataObject=null;
			for (TablesVo tablesVo : tablesVos) {
				// A fresh path list for each top-level table, so ids visited under one table do
				// not block expansion under the next.
				List<String> taribeable = new ArrayList(); 
				JSONObject detailsJsonObject = cp.getTableHierarchyJSON(tablesVo.getStmId());
				dataObject=getEnvHierarchicalViewJSONData(tablesVo.getStmId(), tableNamesMap, taribeable, detailsJsonObject);
				jsonObject.put(tablesVo.getTableName(), dataObject);	
			}
		}catch(Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in loadXSDEnvironmentOnHierarchicalView systemId: "+systemId+" systemEnvName: "+systemEnvName ), e);
		}
		return jsonObject;
	}
	
	/**
	 * The list is created before the input is read, so a null input returns an empty list instead
	 * of null.
	 */
	public List<String> getAllTableNamesFromTableVoList(List<TablesVo> tablesList){
		List<String> tribeableNames=null;
		try {
			tribeableNames = new ArrayList();
			if(!tablesList.isEmpty())
			for (TablesVo tablesVo : tablesList) {
				tribeableNames.add(tablesVo.getTableName());
			}
		}catch(Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in getAllTableNamesFromTableVoList tablesList: "+tablesList, e);
		}
		return tribeableNames;
	}
	/**
	 * When two tables share an STM id, the later TablesVo wins but keeps the first one's position
	 * in the map. A null list is logged, and the empty map is returned.
	 */
	public Map<String,TablesVo> getAllTableNamesFromTableVoListAsMapById(List<TablesVo> tablesList){
		Map<String,TablesVo> tribeableNames=null;
		try {
			tribeableNames = new LinkedHashMap<String, TablesVo>();
			if(!tablesList.isEmpty())
			for (TablesVo tablesVo : tablesList) {
				tribeableNames.put(tablesVo.getStmId(), tablesVo);
			}
		}catch(Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in getAllTableNamesFromTableVoList tablesList: "+tablesList, e);
		}
		return tribeableNames;
	}
	
	/**
	 * Builds the nested view for one table. The tableName argument is matched as an STM id, not a
	 * display name: the map is keyed by getStmId, and callers pass STM_ID or STMCHILD_ID values.
	 * It returns an empty object when the id has no entry in jsonObject or is already in
	 * alreadyAddedTables.
	 */
	public JSONObject getEnvHierarchicalViewJSONData(String tableName, Map<String,TablesVo> tableNamesList, List<String> alreadyAddedTables, JSONObject jsonObject) {
		JSONObject dataObject=null;
		try {
		 dataObject = new JSONObject();
		JSONArray columnsArray1 = new JSONArray();
		JSONObject userObject = new JSONObject();
		JSONObject jsObject = new JSONObject();
		
		
		// isNull is true both for a missing key and for a JSON null value, so either case produces
		// an empty object.
		if(!jsonObject.isNull(tableName)) {
		 JSONArray jsonArray = jsonObject.getJSONArray(tableName);
		// alreadyAddedTables holds the ids on the current recursion path. An id already in it is
		// not expanded again, so a table that refers back to an ancestor yields an empty object
		// instead of recursing further.
		if(jsonArray!=null && !alreadyAddedTables.contains(tableName)) {
		alreadyAddedTables.add(tableName);
		// When the id is not in the map, TABLE_DETAILS is still written, but as an empty object.
		TablesVo tablesVo = tableNamesList.get(tableName);
		if(tablesVo!=null) {
			jsObject.put("TABLE_NAME",tablesVo.getTableName());
			jsObject.put("STM_ID",tablesVo.getStmId());
			jsObject.put("ENTITY_TYPE",tablesVo.getType());
		}
		
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject1 = jsonArray.getJSONObject(i);
			// the value is unused, but a row without TABLE_NAME still fails here
			jsonObject1.get("TABLE_NAME");
			
			// get throws when a key is missing, and the cast throws when a value is not a string.
			// Either exception ends this call at the catch below.
			String currentColumn  = (String) jsonObject1.get("COLUMN_NAME");
			String CurrentTable  = (String) jsonObject1.get("TABLE_TYPE");
			String columnType  = (String) jsonObject1.get("TYPE");
			String stmId  = (String) jsonObject1.get("STM_ID");
			String stcmId  = (String) jsonObject1.get("STCM_ID");
			// Only ENTITY rows whose TABLE_TYPE is TABLE, SYNONYM or VIEW become nested tables,
			// through their STMCHILD_ID. Every other row becomes a leaf entry in COLUMNS.
			if(columnType.equalsIgnoreCase("ENTITY") && (CurrentTable.equalsIgnoreCase("TABLE") || CurrentTable.equalsIgnoreCase("SYNONYM")|| CurrentTable.equalsIgnoreCase("VIEW"))) {
			     // Nested tables are keyed by column name, so a later row with the same
			     // COLUMN_NAME replaces the earlier subtree.
			     userObject.put(currentColumn, getEnvHierarchicalViewJSONData((String) jsonObject1.get("STMCHILD_ID"), tableNamesList, alreadyAddedTables, jsonObject));
			  } else {
				JSONObject jobj = new JSONObject();
				jobj.put("COULUMN_NAME",  currentColumn);
				jobj.put("STM_ID",  stmId);
				jobj.put("STCM_ID",  stcmId);
				jobj.put("ENTITY_TYPE",  columnType);
				columnsArray1.put(jobj);
			}
		}
			dataObject.put("TABLES", userObject);
			dataObject.put("COLUMNS", columnsArray1);
			dataObject.put("TABLE_DETAILS", jsObject);
		}
		// Removing the id after its subtree is built lets the same table be expanded again under a
		// different branch. Only tables on the current path are blocked.
		alreadyAddedTables.remove(tableName);
	}
	}catch(Exception e) {
		// If the failure happens inside the loop, the returned object is still empty, because
		// TABLES, COLUMNS and TABLE_DETAILS are only put after the loop. The current id also stays
		// in alreadyAddedTables.
		logger.log(Priority.ERROR,  ApplicationUtil.escapeJava("Exception Occured in getEnvHierarchicalViewJSONData tableName: "+tableName), e);
	}
		return dataObject;
	}
	/**
	 * Groups columns by table name, with tables in first-seen order and columns in map iteration
	 * order. For example, a(T1), b(T2), c(T1) gives {T1:[a,c], T2:[b]}. Null entries are skipped.
	 * A null input map is logged, and the empty map is returned.
	 */
	public Map<String,List<TableColumnVo>> getTablesDetailsForEnvironmentByColumnsMap(Map<String,TableColumnVo> columnDetailsMap) {
		Map<String,List<TableColumnVo>> tableColumnVosMap=null;
		try {
			tableColumnVosMap = new LinkedHashMap<String, List<TableColumnVo>>();
			for (Map.Entry<String, TableColumnVo> columnMAp: columnDetailsMap.entrySet() ) {
				TableColumnVo tableColumnVo = columnMAp.getValue();
				if(tableColumnVo!=null) {
					// A null table name is kept as a key of its own, because LinkedHashMap accepts
					// null keys.
					String tableName = tableColumnVo.getTableName();
					if(tableColumnVosMap.containsKey(tableName)) {
						List<TableColumnVo> tableColumnVos = tableColumnVosMap.get(tableName);
							tableColumnVos.add(tableColumnVo);
							tableColumnVosMap.put(tableName, tableColumnVos);
					}else {
						List<TableColumnVo> tableColumnVos = new ArrayList();
							tableColumnVos.add(tableColumnVo);
							tableColumnVosMap.put(tableName, tableColumnVos);
					}
				}
			}
		}catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in getTablesDetailsForEnvironmentByColumnsMap columnDetailsMap: "+columnDetailsMap, e);
		}
		
		return tableColumnVosMap;
	}

	public List<TableColumnVo> getTableColumnsByTableId(String tableId) {
		EnvironmentProcedures env=new EnvironmentProcedures();
		try {
			return env.getTableColumnsByTableId(tableId);
		}catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
			return new ArrayList<TableColumnVo>();
		}
	}
	
	public List<TableColumnVo> getTableColumnsByTableIdsList(List<String> tableIdsList) {
		EnvironmentProcedures env=new EnvironmentProcedures();
		try {
			return env.getTableColumnsByTableIdsList(tableIdsList);
		}catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
			return new ArrayList<TableColumnVo>();
		}
	}
	
	/**
	 * Returns "" when the call fails. Only the exception's string form is logged, without the
	 * stack trace.
	 */
	public String clearEnvPassword(String envname,String said,String stmid) {
		EnvironmentProcedures ep=new EnvironmentProcedures();
		String flag="";
		try {
			flag=ep.clearEnvPassword(envname, said, stmid);
		}catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during Method clearEnvPassword "+e);
		}
		return flag;
	}
}
