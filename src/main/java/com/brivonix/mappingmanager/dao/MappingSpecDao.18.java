package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.EnvironmentProcedures;
import unnamed.SqlQueryLoader;

/**
 * Reads mapping specification rows and table lineage. Every method takes its own pooled connection
 * and releases it in finally.
 */
public class MappingSpecDao {
			
	private static final Logger logger = Logger.getLogger(MappingSpecDao.class);
	private static HashMap cache = new HashMap();
	
	/**
	 * Builds reverse table lineage for one system, environment and table, with one relationship
	 * per query row. Each node is keyed by SYSTEM:ENV:TABLE. projIds is an optional
	 * comma-separated list of numeric project ids.
	 */
	public JSONArray tableReverseDataLineageMappings(ImpactAnalysis impactAnalysis, String projIds) {
		try {
			long sTime = new Date().getTime();
			ResultSet resultSet=null;
			CallableStatement callableStatement=null;
			Connection connection=null;
			JSONArray tableRelationships = new JSONArray();
			new EnvironmentProcedures();
			try
			{
				// Keys are uppercased so that lookups with the uppercased row system names match
				// whatever case the system table stores. If two names differ only in case,
				// whichever comes later in map iteration wins.
				Map<String,String> lowerCaseSystemsMap =new HashMap();
				Map<String, String> systemsMap = getAllSystems();
				for(Map.Entry<String, String> es : systemsMap.entrySet()){				
					lowerCaseSystemsMap.put((es.getKey()).toUpperCase(), es.getValue());
				}
				connection = ADSConnectionPool.getConnection() ;
				String systemName ="";
				String environmentName ="";
				String tableName ="";
				
				// Null names are sent as empty literals, and all three are uppercased before
				// matching.
				if(impactAnalysis.getSysName()!=null){
					systemName=impactAnalysis.getSysName();
				}
				if(impactAnalysis.getEnvName()!=null){
					environmentName=impactAnalysis.getEnvName();
				}
				if(impactAnalysis.getTabName()!=null){
					tableName=impactAnalysis.getTabName();
				}
				impactAnalysis.getColName();
				
				String query=SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.tablereversedatalineage");
				// Blank or "undefined" project ids remove the project filter entirely.
				if(!StringUtils.isEmpty(projIds) && !"undefined".equalsIgnoreCase(projIds)) {
					query = query.replaceAll("%PROJID%"," AND MS.PROJ_ID in (" + toIdList(projIds) + ") ");
				}else {
					query = query.replaceAll("%PROJID%", " ");
				}
				
				// Names are inlined as SQL literals, so their quotes are escaped
				String tmpQry=StringUtils.replaceOnce(query, "?", "'" + StringEscapeUtils.escapeSql(systemName.toUpperCase()) +"'");
				tmpQry=StringUtils.replaceOnce(tmpQry, "?","'" +  StringEscapeUtils.escapeSql(environmentName.toUpperCase()) + "'");
				tmpQry=StringUtils.replaceOnce(tmpQry, "?","'" +  StringEscapeUtils.escapeSql(tableName.toUpperCase()) +"'");
				query = tmpQry;
				HashMap resultMap = ApplicationUtil.executeQuery(connection, query, 0, 1000);
				resultSet = (ResultSet)resultMap.get("ResultSet");	
				callableStatement=(CallableStatement) resultMap.get("CallableStatement");
				
				// Column maps are loaded once per system and reused.
				Map<String,Map<String,String>> columnsMap = new LinkedHashMap<String, Map<String,String>>();
				while (resultSet.next()) {
					JSONObject source = new JSONObject();
					LinkedHashMap techProperties = new LinkedHashMap();
					LinkedHashMap businessProperties = new LinkedHashMap();
					/*Target Systems*/
					
					String tSystemName=resultSet.getString("tgt_system_name").toUpperCase();
					String tgtColumnNames ="";	
					Map<String,String>  targetColumnMap = new LinkedHashMap<String,String>();
					
					// A null result from getTableColumns is cached as well, because containsKey
					// then holds. That system is not fetched again, and its tables get an empty
					// column list. Systems missing from the lookup all share the null key.
					if (columnsMap.containsKey(lowerCaseSystemsMap.get(tSystemName))) {
						targetColumnMap = columnsMap.get(lowerCaseSystemsMap.get(tSystemName));		
					}else {
						targetColumnMap = EnvironmentProcedures.getTableColumns(lowerCaseSystemsMap.get(tSystemName));
						columnsMap.put(lowerCaseSystemsMap.get(tSystemName), targetColumnMap);
					}
									
					if(targetColumnMap!= null) {
						String targetColumnKey = "";
						// The column lookup key is "SYSTEM:ENV:TABLE" uppercased but not trimmed.
						// For example, sales, dev and orders give "SALES:DEV:ORDERS".
						targetColumnKey = (resultSet.getString("tgt_system_name")==null?"":resultSet.getString("tgt_system_name").toUpperCase()) +":"+(resultSet.getString("tgt_system_environment_name")==null?"":resultSet.getString("tgt_system_environment_name").toUpperCase())+":"+(resultSet.getString("tgt_table_name")==null?"":resultSet.getString("tgt_table_name").toUpperCase());
						tgtColumnNames = targetColumnMap.get(targetColumnKey);
					}	
								
					source.put("tableName",(resultSet.getString("tgt_table_name")==null?"":resultSet.getString("tgt_table_name")));
					source.put("tgtSystemId", lowerCaseSystemsMap.get(tSystemName));								
					techProperties.put("System Name",(resultSet.getString("tgt_system_name")==null?"":resultSet.getString("tgt_system_name")));
					techProperties.put("Environment Name",(resultSet.getString("tgt_system_environment_name")==null?"":resultSet.getString("tgt_system_environment_name")));
					techProperties.put("Table Name",(resultSet.getString("tgt_table_name")==null?"":resultSet.getString("tgt_table_name")));
					techProperties.put("Column List",(tgtColumnNames==null?"":tgtColumnNames));
					JSONObject techProps = new JSONObject(techProperties);
					source.put("techProperties", techProps);
					
					
					// The node key is built the same way but trimmed, so it can differ from the
					// column lookup key when names carry surrounding spaces.
					String tSystemNameForKey=techProps.getString("System Name").toUpperCase().trim();
					String tEnvNameForKey=techProps.getString("Environment Name").toUpperCase().trim();
					String tTableNameForKey=techProps.getString("Table Name").toUpperCase().trim();
					String tKey = tSystemNameForKey + ":" + tEnvNameForKey + ":" + tTableNameForKey ; 
					source.put("key", tKey);		
					String tgtCheckSysName = (resultSet.getString("TGT_SYS_NAME")==null)?"":resultSet.getString("TGT_SYS_NAME").trim();
					String tgtCheckSysEnvName = (resultSet.getString("TGT_SYS_ENV_NAME")==null)?"":resultSet.getString("TGT_SYS_ENV_NAME").trim();
					String tgtCheckTabName = (resultSet.getString("TGT_TAB_NAME")==null)?"":resultSet.getString("TGT_TAB_NAME").trim();
					// tgtKeyName is set only when all three TGT_* fields are non-blank, and it
					// joins them with no separator.
					if(!tgtCheckSysName.equals("") && !tgtCheckSysEnvName.equals("") && !tgtCheckTabName.equals("")) {
						source.put("tgtKeyName", tgtCheckSysName+tgtCheckSysEnvName+tgtCheckTabName);
					}
					source.put("tgtSysName", tgtCheckSysName.toUpperCase().trim());
					source.put("tgtEnvName", tgtCheckSysEnvName.toUpperCase().trim());
					source.put("tgtTabName", tgtCheckTabName.toUpperCase().trim());
									
					JSONObject target = new JSONObject();
					String sSystemName=resultSet.getString("src_system_name").toUpperCase();
					
					/* Source columns */
					String srcColumnNames ="";	
					Map<String,String>  sourceColumnMap = new LinkedHashMap<String,String>();
					if (columnsMap.containsKey(lowerCaseSystemsMap.get(sSystemName))) {
						sourceColumnMap = columnsMap.get(lowerCaseSystemsMap.get(sSystemName));		
					}else {
						sourceColumnMap = EnvironmentProcedures.getTableColumns(lowerCaseSystemsMap.get(sSystemName));
						columnsMap.put(lowerCaseSystemsMap.get(sSystemName), sourceColumnMap);
					}
					
					if(sourceColumnMap != null) {
						String sourceColumnKey = "";
						sourceColumnKey = (resultSet.getString("src_system_name")==null?"":resultSet.getString("src_system_name").toUpperCase()) +":"+(resultSet.getString("src_system_environment_name")==null?"":resultSet.getString("src_system_environment_name").toUpperCase())+":"+(resultSet.getString("src_table_name")==null?"":resultSet.getString("src_table_name").toUpperCase());
						srcColumnNames = sourceColumnMap.get(sourceColumnKey);
					}
							
					techProperties=new LinkedHashMap();
					businessProperties=new LinkedHashMap();
					target.put("parent", source.get("key"));
					target.put("tableName",(resultSet.getString("src_table_name")==null?"":resultSet.getString("src_table_name")));
					target.put("srcSystemId", lowerCaseSystemsMap.get(sSystemName));				
					techProperties.put("System Name",(resultSet.getString("src_system_name")==null?"":resultSet.getString("src_system_name")));
					techProperties.put("Environment Name",(resultSet.getString("src_system_environment_name")==null?"":resultSet.getString("src_system_environment_name")));
					techProperties.put("Table Name",(resultSet.getString("src_table_name")==null?"":resultSet.getString("src_table_name")));
					techProperties.put("Column List",(srcColumnNames==null?"":srcColumnNames));
					JSONObject techPropertiesForSource = new JSONObject(techProperties);
					target.put("techProperties", techPropertiesForSource);
					
					String sSystemNameForKey=techPropertiesForSource.getString("System Name").toUpperCase().trim();
					String sEnvNameForKey=techPropertiesForSource.getString("Environment Name").toUpperCase().trim();
					String sTableNameForKey=techPropertiesForSource.getString("Table Name").toUpperCase().trim();
									
					String sKey = sSystemNameForKey + ":" + sEnvNameForKey + ":" + sTableNameForKey ; 
					
					target.put("key", sKey);
					
					String checkSysName = (resultSet.getString("SRC_SYS_NAME")==null)?"":resultSet.getString("SRC_SYS_NAME").trim();
					String checkSysEnvName = (resultSet.getString("SRC_SYS_ENV_NAME")==null)?"":resultSet.getString("SRC_SYS_ENV_NAME").trim();
					String checkTabName = (resultSet.getString("SRC_TAB_NAME")==null)?"":resultSet.getString("SRC_TAB_NAME").trim();
					if(!checkSysName.equals("") && !checkSysEnvName.equals("") && !checkTabName.equals("")) {
						target.put("srcKeyName",checkSysName+checkSysEnvName+tgtCheckTabName);
					}
					
					target.put("srcSysName", checkSysName.toUpperCase().trim());
					target.put("srcEnvName", checkSysEnvName.toUpperCase().trim());
					target.put("srcTabName", checkTabName.toUpperCase().trim());
					JSONObject relationship = new JSONObject();
					// The roles are swapped for reverse lineage. The relationship's "source" holds
					// the row's src_* table and its "target" holds the tgt_* table, so each src
					// node names the tgt key as its parent.
					relationship.put("source", target);
					relationship.put("target", source);
					tableRelationships.put(relationship);					
				}
			}
			catch(Exception e)
			{
				logger.log(Priority.ERROR,"Exception Occured during tableReverseDataLineageMappings in Method : tableReverseDataLineageMappings ",e);
				throw new DaoException("Unable to execute tableReverseDataLineageMappings "+impactAnalysis+"Exception in Method : tableReverseDataLineageMappings"+e.getMessage());
			}
			finally
			{
				ADSConnectionPool.release(resultSet, callableStatement, connection);
			}
			long eTime = new Date().getTime();
			long tTime = eTime-sTime;
			// This is integer division, so 2500 ms prints as 2 secs and anything under a second
			// prints as 0.
			System.out.println("Table Reverse Lineage JSON construction => : " + tTime/1000 +" secs : ");			
			
			return tableRelationships;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	
	/**
	 * Rebuilds the id list by parsing each entry as a long, so only digits, minus signs and commas
	 * reach the SQL text. For example, " 3, 17 ,042" gives "3,17,42". An empty or non-numeric
	 * entry, as in "1,,2", throws NumberFormatException and the whole call fails.
	 */
	private static String toIdList(String ids) {
		StringBuilder list = new StringBuilder();
		for (String id : ids.split(",")) {
			if (list.length() > 0) {
				list.append(",");
			}
			list.append(Long.parseLong(id.trim()));
		}
		return list.toString();
	}
	
	/**
	 * This method gets all systems
	 * @return Map of system name to system id
	 */
	public Map<String,String> getAllSystems() {
		PreparedStatement preparedStatement = null;
		Connection connection = null;	
		ResultSet resultSet = null;
		Map<String,String> systemsMap = new HashMap<String,String>();
		try{							
			connection = ADSConnectionPool.getConnection();
		    String query=SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getallsystems");
			preparedStatement = connection.prepareStatement(query) ;
			resultSet = preparedStatement.executeQuery();
			while(resultSet.next())
			{	
				// Rows with a null SYSTEM_NAME are skipped. For duplicate names, the last row read
				// wins.
				if (resultSet.getString("SYSTEM_NAME")!=null){
				systemsMap.put(resultSet.getString("SYSTEM_NAME"), resultSet.getString("SYSTEM_ID"));
				}
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getAllSystems : "+e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return systemsMap;
	}

	/**
	 * This method gets the source and target tables of the given mapId
	 * @param mapId
	 * @return Map<String, List<Map<String,String>>>
	 */
		public Map<String, List<Map<String, String>>> getSourceNTargetForMappingSummaryReport(String mapId)
		{
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			Map<String, List<Map<String, String>>> mappingSpecRowsMap = new LinkedHashMap<String, List<Map<String, String>>>();
			
			try
			{
				List<Map<String, String>> sourceList = new ArrayList<Map<String, String>>();
				List<Map<String, String>> targetList = new ArrayList<Map<String, String>>();
				connection=ADSConnectionPool.getConnection();
				String query=SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getsourcentargetformappingsummaryreport");
					preparedStatement = connection.prepareStatement(query);
					preparedStatement.setString(1, mapId);
					// The Oracle form of the query binds mapId twice, while other databases bind
					// it once.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						preparedStatement.setString(2, mapId);
					}
		
					resultSet = preparedStatement.executeQuery();
					while (resultSet.next())
					{
						String SRCORTGT = resultSet.getString("SRCORTGT");
						String tableName = resultSet.getString("TABLE_NAME");
						String environmentName = resultSet.getString("ENVIRONMENT_NAME");
						String systemName = resultSet.getString("SYSTEM_NAME");
						
						// Rows whose SRCORTGT is neither SOURCE nor TARGET, in any case, are
						// dropped.
						if ("SOURCE".equalsIgnoreCase(SRCORTGT))
						{
							Map<String, String> sourceMap = new LinkedHashMap<String, String>();
							sourceMap.put("SYSTEM_NAME", systemName);
							sourceMap.put("ENVIRONMENT_NAME", environmentName);
							sourceMap.put("TABLE_NAME", tableName);
							sourceList.add(sourceMap);
						}
						else if ("TARGET".equalsIgnoreCase(SRCORTGT))
						{
							Map<String, String> targetMap = new LinkedHashMap<String, String>();
							targetMap.put("SYSTEM_NAME", systemName);
							targetMap.put("ENVIRONMENT_NAME", environmentName);
							targetMap.put("TABLE_NAME", tableName);
							targetList.add(targetMap);
						}
					}
					
					// On success both keys are present, even with empty lists. If the query fails,
					// the map comes back with neither key.
					mappingSpecRowsMap.put("SOURCE", sourceList);
					mappingSpecRowsMap.put("TARGET", targetList);
			}
			catch (Exception e)
			{
				logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception occured in Method : getSourceNTargetForMappingSummaryReport with mapId "+mapId), e);
			}
			finally
			{
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return mappingSpecRowsMap;
		}

		/**
		 * This method gets mapping specification data
		 * @param mapId
		 * @return Map<String, String>
		 */
		public Map<String, String> getMappingSpecRowDetails(String mapId)
		{
			// Returns null when mapId matches no row. With several rows, only the last row's map
			// is kept.
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			Map<String, String> mappingSpecMap = null;
			// Each key is resolved to a column name through actualHeaderHMList. Keys resolving to
			// "-" or "slNo" are skipped, and stored keys are uppercased, so TgtSysName becomes
			// TGTSYSNAME.
			List <String> jqGridConfigList=Arrays.asList("TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColIdentityFlag,SrcColNullableFlag,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments".split(","));

			HashMap<String,String> map=ApplicationUtil.actualHeaderHMList(jqGridConfigList);
			CommonDao commonDao = new CommonDao();
			try
			{
				connection=ADSConnectionPool.getConnection();
				String query=SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getmappingspecrowdetails");
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, mapId);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next())
				{
					mappingSpecMap = new LinkedHashMap<String, String>();
					String columnVal= "";
					for(String key:jqGridConfigList){
						columnVal= map.get(key);
						if(columnVal.equalsIgnoreCase("MAP_SEQ_ID")){
							// getInt turns a NULL MAP_SEQ_ID into "0", and getFloat below turns a
							// ROW_ORDER of 2 into "2.0".
							mappingSpecMap.put(key.toUpperCase(), resultSet.getInt(columnVal)+"");
						}
						else if(columnVal.equalsIgnoreCase("ROW_ORDER")){
							mappingSpecMap.put(key.toUpperCase(), resultSet.getFloat(columnVal)+"");
						}
						else if(columnVal.equals("-")||columnVal.equals("slNo")) {
							continue;
						}
						else if(key.equalsIgnoreCase("CREATEDDATE") || key.equalsIgnoreCase("LASTMODIFIEDDATETIME")){
							// Dates are formatted through CommonDao here, unlike the summary
							// report, which reads them as plain strings.
							mappingSpecMap.put(key.toUpperCase(), commonDao.getDateString(resultSet.getTimestamp(columnVal)));
						}
						else{
							columnVal = resultSet.getString(columnVal);
							// Flag columns become exactly "Y" or "N". Anything other than a
							// case-insensitive "Y", including NULL, becomes "N".
							if(key.equalsIgnoreCase("SrcColIdentityFlag") || key.equalsIgnoreCase("SrcColNullableFlag") || key.equalsIgnoreCase("SrcSDIFlag") || key.equalsIgnoreCase("SrcNaturalKeyFlag") || key.equalsIgnoreCase("SrcPrimaryKeyFlag") || key.equalsIgnoreCase("TgtPrimaryKeyFlag") || key.equalsIgnoreCase("TgtNaturalKeyFlag") || key.equalsIgnoreCase("TgtColNullableFlag") || key.equalsIgnoreCase("TgtSdiFlag")|| key.equalsIgnoreCase("Status") || key.equalsIgnoreCase("TgtBusinessKeyFlag")
									  || key.equalsIgnoreCase("SrcBusinessKeyFlag")){
								if(columnVal!=null && columnVal.equalsIgnoreCase("Y"))
										columnVal = "Y";						
									else columnVal = "N";	
						   }
							// escapeXml returns null for a NULL column, so the map may hold null
							// values.
							columnVal = StringEscapeUtils.escapeXml(columnVal);
							mappingSpecMap.put(key.toUpperCase(), columnVal);
							
						}
					}
					
				}
			}
			catch (Exception e)
			{
				logger.log(Priority.ERROR,"Exception Occured during the getLastModifiedMappingsByUser", e);
			}
			finally
			{
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return mappingSpecMap;
		}

		/**
		 * This method gets the mapping specification rows for the mapping summary report
		 * @return List<Map<String, String>>
		 */
		public List<Map<String, String>> getMappingSpecDetailsForMappingSummaryReport(String mapId, String reportFilter)
		{
			
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			Map<String, String> mappingSpecMap = null;
			List<Map<String, String>> mappingSpecDataList = new ArrayList<Map<String, String>>();
			List <String> jqGridConfigList=Arrays.asList("TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColIdentityFlag,SrcColNullableFlag,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments".split(","));

			HashMap<String,String> map=ApplicationUtil.actualHeaderHMList(jqGridConfigList);
			try
			{
				connection=ADSConnectionPool.getConnection();
				String query=SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getmappingspecdetailsformappingsummaryreport");
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, mapId);
				// reportFilter is bound as a value, second after mapId.
				preparedStatement.setString(2, reportFilter);	
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next())
				{
					mappingSpecMap = new LinkedHashMap<String, String>();
					String columnVal= "";
					for(String key:jqGridConfigList){
						columnVal= map.get(key);
						if(columnVal.equalsIgnoreCase("MAP_SEQ_ID")){
							mappingSpecMap.put(key.toUpperCase(), resultSet.getInt(columnVal)+"");
						}
						else if(columnVal.equalsIgnoreCase("ROW_ORDER")){
							mappingSpecMap.put(key.toUpperCase(), resultSet.getFloat(columnVal)+"");
						}
						else if(columnVal.equals("-")||columnVal.equals("slNo")) {
							continue;
						}
						else{
							// Date columns take this branch too, so they come back in the driver's
							// string form.
							columnVal = resultSet.getString(columnVal);
							if(key.equalsIgnoreCase("SrcColIdentityFlag") || key.equalsIgnoreCase("SrcColNullableFlag") || key.equalsIgnoreCase("SrcSDIFlag") || key.equalsIgnoreCase("SrcNaturalKeyFlag") || key.equalsIgnoreCase("SrcPrimaryKeyFlag") || key.equalsIgnoreCase("TgtPrimaryKeyFlag") || key.equalsIgnoreCase("TgtNaturalKeyFlag") || key.equalsIgnoreCase("TgtColNullableFlag") || key.equalsIgnoreCase("TgtSdiFlag")|| key.equalsIgnoreCase("Status") || key.equalsIgnoreCase("TgtBusinessKeyFlag")
									  || key.equalsIgnoreCase("SrcBusinessKeyFlag")){
								// Flags are "1" or "0" here rather than the Y/N of
								// getMappingSpecRowDetails. NULL or anything but "Y" gives "0".
								if(columnVal!=null && columnVal.equalsIgnoreCase("Y"))
										columnVal = "1";						
									else columnVal = "0";	
						   }
							columnVal = StringEscapeUtils.escapeXml(columnVal);
							mappingSpecMap.put(key.toUpperCase(), columnVal);
					    }
						
					}
					// One map is added per row, in query order. If a row fails partway, the rows
					// already added are returned and the failing row is not.
					mappingSpecDataList.add(mappingSpecMap);
				}
			}
			catch (Exception e)
			{
				logger.log(Priority.ERROR,"Exception Occured during the getMappingSpecDetailsForMappingSummaryReport", e);
			}
			finally
			{
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return mappingSpecDataList;
		}

}
