package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import lombok.SneakyThrows;
import oracle.jdbc.OracleTypes;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.SqlQueryLoader;

public class MappingSpecDao{

	private static final Logger logger = Logger.getLogger(MappingSpecDao.class);

	private static HashMap cache = new HashMap<>();
	private static HashMap indexCache = new HashMap<>();

	@SneakyThrows
	public JSONObject getEnvironmentLineage(String systemName,String environmentName,String projectName,String lineageType){
		JSONArray envLineage = new JSONArray();
		Connection conn = null;
		PreparedStatement pSQL_1 = null;
		ResultSet rs_1 = null;
		CallableStatement oraclePSQL_1 = null;
		JSONObject dataLineage = new JSONObject();
		Map<String,String> queryMappingWithproject=new HashMap<String,String>();
		queryMappingWithproject.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwardenvironmentdatalineagewithprojid");
	    queryMappingWithproject.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reverseenvironmentdatalineagewithprojid");
	    queryMappingWithproject.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualenvironmentdatalineagewithprojid");
	
		Map<String,String> queryMappingWithoutProject=new HashMap<String,String>();
		queryMappingWithoutProject.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwardenvironmentdatalineagewithoutprojid");
		queryMappingWithoutProject.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reverseenvironmentdatalineagewithoutprojid");
		queryMappingWithoutProject.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualenvironmentdatalineagewithoutprojid");
		
		Map<String,String> tablesMappingWithproject=new HashMap<String,String>();
		tablesMappingWithproject.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwardenvironmentdatalineagetabelsbyenvironmentwithprojid");
	    tablesMappingWithproject.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reverseenvironmentdatalineagetabelsbyenvironmentwithprojid");
	    tablesMappingWithproject.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualenvironmentdatalineagetabelsbyenvironmentwithprojid");
	
		Map<String,String> tablesMappingWithoutproject=new HashMap<String,String>();
		tablesMappingWithoutproject.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwardenvironmentdatalineagetabelsbyenvironmentwithoutprojid");
	    tablesMappingWithoutproject.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reverseenvironmentdatalineagetabelsbyenvironmentwithoutprojid");
	    tablesMappingWithoutproject.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualenvironmentdatalineagetabelsbyenvironmentwithoutprojid");
	    
		try {
			conn = ADSConnectionPool.getConnection();
			boolean withProject=false;
			int idx = 0;
			String query=null,tablesQuery=null;
			// A null or empty projectName selects the without-project queries and leaves
			// projectName unbound, so every later placeholder moves down by one position.
			if(!StringUtils.isEmpty(projectName)){
				withProject=true;
				query  = SqlQueryLoader.getQuery(queryMappingWithproject.get(lineageType));
				tablesQuery = SqlQueryLoader.getQuery(tablesMappingWithproject.get(lineageType));
			}else{
				query  = SqlQueryLoader.getQuery(queryMappingWithoutProject.get(lineageType));
				tablesQuery = SqlQueryLoader.getQuery(tablesMappingWithoutproject.get(lineageType));
			}
				
			// On Oracle the query is a procedure call, and its result comes back as an OUT cursor
			// placed after the input binds. With a project, the binds take positions 1 to 3 and
			// the cursor is 4. Without a project, the binds take 1 and 2 and the cursor is 3. This
			// path binds system and environment only once, even for type "3".
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
				oraclePSQL_1 = conn
						.prepareCall(query);
				if(withProject){
					oraclePSQL_1.setString(++idx, projectName);
				} 
				// A null systemName or environmentName throws here. That exception is caught below
				// and rethrown as DaoException.
				oraclePSQL_1.setString(++idx, systemName.toUpperCase());
				oraclePSQL_1.setString(++idx, environmentName.toUpperCase());
				
				int cursorIndex = ++idx;
				oraclePSQL_1.registerOutParameter(cursorIndex, OracleTypes.CURSOR);
				oraclePSQL_1.execute();
				rs_1 = (ResultSet) oraclePSQL_1.getObject(cursorIndex);
			}else{
				pSQL_1 = conn
						.prepareStatement(query);
				// The JDBC driver gets a hint to fetch up to 1000 rows per round trip.
				pSQL_1.setFetchSize(1000);
				if(withProject){
					pSQL_1.setString(++idx, projectName);
				} 
				pSQL_1.setString(++idx, systemName.toUpperCase());
				pSQL_1.setString(++idx, environmentName.toUpperCase());
				// The dual query takes system and environment a second time. With a project and
				// type "3", the positions are project=1, system=2, environment=3, system=4 and
				// environment=5.
				if(lineageType.equalsIgnoreCase("3")){
					pSQL_1.setString(++idx, systemName.toUpperCase());
					pSQL_1.setString(++idx, environmentName.toUpperCase());
				}
				rs_1 = pSQL_1.executeQuery();
			}
			
			
			while (rs_1.next()) {

				JSONObject lineage = new JSONObject();
				JSONObject src_props = new JSONObject();
				JSONObject tgt_props = new JSONObject();
				LinkedHashMap<String,String> statistics = new LinkedHashMap<String,String>();
				LinkedHashMap<String,String> tech_properties = new LinkedHashMap<String,String>();

				// Every null column is turned into "", so the JSON values and keys built from it
				// never hold null.
				String srcSystem = rs_1.getString("src_system_name") == null ? ""
						: rs_1.getString("src_system_name");
				String srcEnvironment = rs_1
						.getString("src_system_environment_name") == null ? ""
						: rs_1.getString("src_system_environment_name");

				src_props.put(
						"envName", rs_1
								.getString("src_system_environment_name") == null ? ""
								: rs_1
										.getString("src_system_environment_name"));
				// The uppercased "SYSTEM:ENVIRONMENT" key has the same form as the group keys in
				// "list". This lets a lineage node be matched to its tables. When both parts are
				// null, the key is ":".
				src_props.put("key",(srcSystem+":"+srcEnvironment).toUpperCase());
				src_props.put("envId", rs_1.getString("SRC_SCE_ID") == null ? "" : rs_1.getString("SRC_SCE_ID"));
				src_props.put("systemId", rs_1.getString("src_system_id") == null ? "" : rs_1.getString("src_system_id"));
				
				tech_properties
						.put("System Name", rs_1
								.getString("src_system_name") == null ? ""
								: rs_1.getString("src_system_name"));
				tech_properties
						.put("Environment Name", rs_1
								.getString("src_system_environment_name") == null ? ""
								: rs_1
										.getString("src_system_environment_name"));
				tech_properties
						.put(
								"Environment Type",
								rs_1.getString("SRC_DATABASE_TYPE") == null ? ""
										: rs_1.getString("SRC_DATABASE_TYPE"));
				tech_properties.put("Indended Use Description",
								rs_1.getString("SRC_ENV_INT_DESC") == null ? "" :
								rs_1.getString("SRC_ENV_INT_DESC"));

				src_props.put("envDetails", tech_properties);

				String tgtSystem = rs_1.getString("tgt_system_name") == null ? ""
						: rs_1.getString("tgt_system_name");
				String tgtEnvironment = rs_1
						.getString("tgt_system_environment_name") == null ? ""
						: rs_1.getString("tgt_system_environment_name");

				tgt_props.put(
						"envName", rs_1
								.getString("tgt_system_environment_name") == null ? ""
								: rs_1
										.getString("tgt_system_environment_name"));
				tgt_props.put("key", (tgtSystem+":"+tgtEnvironment).toUpperCase());
				tgt_props.put("envId", rs_1.getString("TGT_SCE_ID") == null ? "" : rs_1.getString("TGT_SCE_ID"));
				tgt_props.put("systemId", rs_1.getString("tgt_system_id") == null ? "" : rs_1.getString("tgt_system_id"));

				LinkedHashMap<String, String> target_tech_props = new LinkedHashMap<String, String>();
				target_tech_props.put(
						"System Name", rs_1
								.getString("tgt_system_name") == null ? ""
								: rs_1.getString("tgt_system_name"));
				target_tech_props
						.put("Environment Name", rs_1
								.getString("tgt_system_environment_name") == null ? ""
								: rs_1
										.getString("tgt_system_environment_name"));
				target_tech_props
						.put(
								"Environment Type",
								rs_1.getString("TGT_DATABASE_TYPE") == null ? ""
										: rs_1.getString("TGT_DATABASE_TYPE"));
				target_tech_props.put("Indended Use Description",
					rs_1.getString("TGT_ENV_INT_DESC") == null ? "" :
					rs_1.getString("TGT_ENV_INT_DESC"));

				tgt_props
						.put("envDetails", target_tech_props);

				statistics
						.put(
								"No of Associated Projects",
								rs_1.getString("PROJ_COUNT") == null ? "" : rs_1
										.getString("PROJ_COUNT"));
				statistics
						.put(
								"No of Source Tables",
								rs_1.getString("SRC_TBL_COUNT") == null 
										? "" : rs_1
												.getString("SRC_TBL_COUNT"));
				statistics
						.put(
								"No of Target Tables",
								rs_1.getString("TGT_TBL_COUNT") == null 
										? "" : rs_1
												.getString("TGT_TBL_COUNT"));
				statistics
						.put(
								"No of Mapped Target Tables",
								rs_1.getString("MAP_COUNT") == null 
										? "" : rs_1
												.getString("MAP_COUNT"));
				statistics
						.put(
								"No of Partially Mapped Target Tables",
								rs_1.getString("PMAP_COUNT") == null 
										? "" : rs_1
												.getString("PMAP_COUNT"));
				statistics
						.put(
								"No of Unmapped Target Tables",
								rs_1.getString("NMAP_COUNT") == null 
										? "" : rs_1
												.getString("NMAP_COUNT"));

				lineage.put("source", src_props);
				lineage.put("target", tgt_props);
				lineage.put("statistics", statistics);

				envLineage.put(lineage);

			}
			// The first statement is released before pSQL_1 is reused. The tables query always
			// runs through prepareStatement, even on Oracle, so its SQL must be a plain query with
			// no OUT cursor. On Oracle, type "3" binds its second system/environment pair only
			// here.
			ADSConnectionPool.release(rs_1);
			ADSConnectionPool.release(oraclePSQL_1);
			ADSConnectionPool.release(pSQL_1);
			// The counter is reset so the second query's binds start again at position 1.
			idx=0;
			pSQL_1 = conn
					.prepareStatement(tablesQuery);
			pSQL_1.setFetchSize(1000);
			if(withProject){
				pSQL_1.setString(++idx, projectName);
			} 
			pSQL_1.setString(++idx, systemName.toUpperCase());
			pSQL_1.setString(++idx, environmentName.toUpperCase());
			if(lineageType.equalsIgnoreCase("3")){
				pSQL_1.setString(++idx, systemName.toUpperCase());
				pSQL_1.setString(++idx, environmentName.toUpperCase());
			}
			rs_1 = pSQL_1.executeQuery();
			JSONObject tablesList = new JSONObject();
			
			// tables grouped by "SYSTEM:ENVIRONMENT"
			while(rs_1.next()){
				JSONObject tablesObj = new JSONObject();
				tablesObj.put("ENVIRONMENT_NAME", rs_1.getString("ENVIRONMENT_NAME"));
				tablesObj.put("SYSTEM_NAME", rs_1.getString("SYSTEM_NAME"));
				tablesObj.put("TABLE_NAME", rs_1.getString("TABLE_NAME"));
				tablesObj.put("STM_ID", rs_1.getString("STM_ID"));
				// The per-table key keeps the database case, unlike the uppercased group key. A
				// null column is appended as the text "null" by StringBuilder.
				String key = new StringBuilder().append(rs_1.getString("STM_ID")).append(':').append(rs_1.getString("SYSTEM_NAME")).append(':').append(rs_1.getString("ENVIRONMENT_NAME")).append(':').append(rs_1.getString("TABLE_NAME")).toString();
				tablesObj.put("key", key);
				// A non-empty array is taken as the group already stored under this key and is
				// extended in place. Otherwise a new one-element array is stored under the key, so
				// the first table of each group always goes through the else branch.
				JSONArray envTablesArr = (JSONArray) safeGet(tablesList,
						(new StringBuilder().append(rs_1.getString("SYSTEM_NAME")).append(':').append(rs_1.getString("ENVIRONMENT_NAME")).toString()).toUpperCase(), new JSONArray());
				if(envTablesArr.length() > 0){
					envTablesArr.put(tablesObj);
				}else{
					envTablesArr = new JSONArray();
					envTablesArr.put(tablesObj);
					tablesList.put(new StringBuilder().append(rs_1.getString("SYSTEM_NAME")).append(':')
							.append(rs_1.getString("ENVIRONMENT_NAME")).toString().toUpperCase(), envTablesArr);
				}
			}
			dataLineage.put(

					"lineage", envLineage);
			dataLineage.put("list",tablesList);
		} catch (Exception e) {
			logger.log(org.apache.log4j.Priority.ERROR,
					"Exception Occured during getEnvironmentDualLineage in method : getEnvironmentDualLineage",e);
			throw new DaoException("Unable to execute getEnvironmentDualLineage system " + systemName + " ; Environemnt :"	+ environmentName 
					+ " Exception in Method : getEnvironmentDualLineage" +e.getMessage());
		} finally {

			// Either statement variable may be null, depending on the path taken. Only the second
			// call hands back the connection.
			ADSConnectionPool.release(rs_1, oraclePSQL_1, null);
			ADSConnectionPool.release(rs_1, pSQL_1, conn);
		}

		return dataLineage;

	}

	/**
	 * This is the table-level counterpart of getEnvironmentLineage. It adds tableName as a bind
	 * after system and environment, and groups "list" by uppercased "SYSTEM:ENVIRONMENT:TABLE".
	 */
	@SneakyThrows
	public JSONObject getTableDualLineage(String systemName,String environmentName,String tableName,String lineageType,String projectName){
		JSONArray envLineage = new JSONArray();
		Connection conn = null;
		PreparedStatement pSQL_1 = null;
		ResultSet rs_1 = null;
		CallableStatement oraclePSQL_1 = null;
		JSONObject dataLineage = new JSONObject();
		// The system-name-to-id map is looked up with the name exactly as the row returns it,
		// without uppercasing.
		Map<String,String> allSystems = this.getAllSystems();
		Map<String,String> queryMappingWithproject=new HashMap<String,String>();
		queryMappingWithproject.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwardtabledatalineagewithprojid");
	    queryMappingWithproject.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reversetabledatalineagewithprojid");
	    queryMappingWithproject.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualtabledatalineagewithprojid");
	
		Map<String,String> queryMappingWithoutProject=new HashMap<String,String>();
		queryMappingWithoutProject.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwardtabledatalineagewithoutprojid");
		queryMappingWithoutProject.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reversetabledatalineagewithoutprojid");
		queryMappingWithoutProject.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualtabledatalineagewithoutprojid");
		
		Map<String,String> columnsMappingWithProject = new HashMap<>();
		columnsMappingWithProject.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwardtabledatalineagecolumnsbytablewithprojid");
	    columnsMappingWithProject.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reversetabledatalineagecolumnsbytablewithprojid");
	    columnsMappingWithProject.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualtabledatalineagecolumnsbytablewithprojid");
	
		Map<String,String> columnsMappingWithoutProject=new HashMap<String,String>();
		columnsMappingWithoutProject.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwardtabledatalineagecolumnsbytablewithoutprojid");
		columnsMappingWithoutProject.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reversetabledatalineagecolumnsbytablewithoutprojid");
		columnsMappingWithoutProject.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualtabledatalineagecolumnsbytablewithoutprojid");
		try {
			conn = ADSConnectionPool.getConnection();
			boolean withProject=false;
			int idx = 0;
			String query=null,columnsQuery=null;
			if(!StringUtils.isEmpty(projectName)){
				withProject=true;
				query  = SqlQueryLoader.getQuery(queryMappingWithproject.get(lineageType));
				columnsQuery = SqlQueryLoader.getQuery(columnsMappingWithProject.get(lineageType));
			}else{
				query  = SqlQueryLoader.getQuery(queryMappingWithoutProject.get(lineageType));
				columnsQuery = SqlQueryLoader.getQuery(columnsMappingWithoutProject.get(lineageType));
			}
			
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
				oraclePSQL_1 = conn
						.prepareCall(query);
				if(withProject){
					oraclePSQL_1.setString(++idx, projectName);
				} 
				oraclePSQL_1.setString(++idx, systemName.toUpperCase());
				oraclePSQL_1.setString(++idx, environmentName.toUpperCase());
				oraclePSQL_1.setString(++idx, tableName.toUpperCase());
				
				// With a project, the four input binds take positions 1 to 4 and the cursor is 5.
				// Without a project, the cursor is 4.
				int cursorIndex = ++idx;
				oraclePSQL_1.registerOutParameter(cursorIndex, OracleTypes.CURSOR);
				oraclePSQL_1.execute();
				rs_1 = (ResultSet) oraclePSQL_1.getObject(cursorIndex);
			}else{
				pSQL_1 = conn
						.prepareStatement(query);
				pSQL_1.setFetchSize(1000);
				if(withProject){
					pSQL_1.setString(++idx, projectName);
				} 
				pSQL_1.setString(++idx, systemName.toUpperCase());
				pSQL_1.setString(++idx, environmentName.toUpperCase());
				pSQL_1.setString(++idx, tableName.toUpperCase());
				// Type "3" repeats system, environment and table. With a project, this gives seven
				// placeholders in all.
				if(lineageType.equalsIgnoreCase("3")){
					pSQL_1.setString(++idx, systemName.toUpperCase());
					pSQL_1.setString(++idx, environmentName.toUpperCase());
					pSQL_1.setString(++idx, tableName.toUpperCase());
				}
				rs_1 = pSQL_1.executeQuery();
			}
			
			
			while (rs_1.next()) {

				JSONObject lineage = new JSONObject();
				JSONObject src_props = new JSONObject();
				JSONObject tgt_props = new JSONObject();
				LinkedHashMap<String,String> statistics = new LinkedHashMap<String,String>();
				LinkedHashMap<String,String> tech_properties = new LinkedHashMap<String,String>();

				String srcSystem = rs_1.getString("src_system_name") == null ? ""
						: rs_1.getString("src_system_name");
				String srcEnvironment = rs_1
						.getString("src_system_environment_name") == null ? ""
						: rs_1.getString("src_system_environment_name");
				String srcTable = rs_1.getString("src_table_name") == null ? ""
						: rs_1.getString("src_table_name");

				src_props.put(
						"tableName", srcTable);
				// The key has the same "SYSTEM:ENVIRONMENT:TABLE" form as the group keys in
				// "list".
				src_props.put("key", (srcSystem+":"+srcEnvironment+":"+srcTable).toUpperCase());
				// An unknown system name gives null here. org.json drops a key put with a null
				// value, so "srcSystemId" is then absent.
				src_props.put("srcSystemId", allSystems.get(srcSystem));
				tech_properties.put("System Name",srcSystem);
				tech_properties.put("Environment Name",srcEnvironment);
				tech_properties.put("Table Name",srcTable);
				src_props.put("techProperties", tech_properties);
				
				String tgtSystem = rs_1.getString("tgt_system_name") == null ? ""
						: rs_1.getString("tgt_system_name");
				String tgtEnvironment = rs_1
						.getString("tgt_system_environment_name") == null ? ""
						: rs_1.getString("tgt_system_environment_name");
				String tgtTable = rs_1.getString("tgt_table_name") == null ? ""
						: rs_1.getString("tgt_table_name");

				tgt_props.put("tableName", tgtTable);
				tgt_props.put("key", (tgtSystem+":"+tgtEnvironment+":"+tgtTable).toUpperCase());
				// As with the source, an unknown target system leaves "tgtSystemId" out of
				// tgt_props.
				tgt_props.put("tgtSystemId", allSystems.get(tgtSystem));

				LinkedHashMap<String, String> target_tech_props = new LinkedHashMap<String, String>();
				target_tech_props.put("System Name",tgtSystem);
				target_tech_props.put("Environment Name",tgtEnvironment);
				target_tech_props.put("Table Name",tgtTable);
				tgt_props.put("techProperties", target_tech_props);

				statistics
						.put(
								"No of Associated Projects",
								rs_1.getString("PROJ_COUNT") == null ? "" : rs_1
										.getString("PROJ_COUNT"));
				statistics
						.put(
								"No of Source Columns",
								rs_1.getString("src_col_count") == null 
										? "" : rs_1
												.getString("src_col_count"));
				statistics
						.put(
								"No of Target Columns",
								rs_1.getString("tgt_col_count") == null 
										? "" : rs_1
												.getString("tgt_col_count"));
				statistics
						.put(
								"No of Mapped Target Columns",
								rs_1.getString("MAP_COUNT") == null 
										? "" : rs_1
												.getString("MAP_COUNT"));
				statistics
						.put(
								"No of Unmapped Target Columns",
								rs_1.getString("NMAP_COUNT") == null 
										? "" : rs_1
												.getString("NMAP_COUNT"));

				lineage.put("source", src_props);
				lineage.put("target", tgt_props);
				lineage.put("statistics", statistics);

				envLineage.put(lineage);

			}
			
			// The first statement is released before pSQL_1 is reused for the columns query. That
			// query is always a plain prepared statement, even on Oracle.
			ADSConnectionPool.release(rs_1);
			ADSConnectionPool.release(oraclePSQL_1);
			ADSConnectionPool.release(pSQL_1);
			pSQL_1 = conn
					.prepareStatement(columnsQuery);
			pSQL_1.setFetchSize(1000);
			// The reset comes after prepareStatement, but binding still starts at position 1.
			idx=0;
			if(withProject){
				pSQL_1.setString(++idx, projectName);
			} 
			pSQL_1.setString(++idx, systemName.toUpperCase());
			pSQL_1.setString(++idx, environmentName.toUpperCase());
			pSQL_1.setString(++idx, tableName.toUpperCase());
			// On Oracle, this is the only place where type "3" binds the second
			// system/environment/table triple.
			if(lineageType.equalsIgnoreCase("3")){
				pSQL_1.setString(++idx, systemName.toUpperCase());
				pSQL_1.setString(++idx, environmentName.toUpperCase());
				pSQL_1.setString(++idx, tableName.toUpperCase());
			}
			rs_1 = pSQL_1.executeQuery();
			JSONObject columnsList = new JSONObject();
			
			// columns grouped by "SYSTEM:ENVIRONMENT:TABLE"
			while(rs_1.next()){
				JSONObject columnsObj = new JSONObject();
				columnsObj.put("ENVIRONMENT_NAME", rs_1.getString("ENVIRONMENT_NAME"));
				columnsObj.put("SYSTEM_NAME", rs_1.getString("SYSTEM_NAME"));
				columnsObj.put("TABLE_NAME", rs_1.getString("TABLE_NAME"));
				columnsObj.put("COLUMN_NAME", rs_1.getString("COLUMN_NAME"));
				// The column key keeps the database case and is joined with ":". Null parts appear
				// as "null".
				columnsObj.put("key", rs_1.getString("SYSTEM_NAME")+":"+rs_1.getString("ENVIRONMENT_NAME")+":"+rs_1.getString("TABLE_NAME")+":"+rs_1.getString("COLUMN_NAME"));
				// This uses the same grouping rule as the tables list. A non-empty array is
				// extended in place, and otherwise a new one-element array is stored under the
				// uppercased key.
				JSONArray tabColumnsArr = (JSONArray) safeGet(columnsList,
						(new StringBuilder().append(rs_1.getString("SYSTEM_NAME")).append(':').append(rs_1.getString("ENVIRONMENT_NAME")).append(':').append(rs_1.getString("TABLE_NAME")).toString()).toUpperCase(), new JSONArray());
				if(tabColumnsArr.length() > 0){
					tabColumnsArr.put(columnsObj);
				}else{
					tabColumnsArr = new JSONArray();
					tabColumnsArr.put(columnsObj);
					columnsList.put(new StringBuilder().append(rs_1.getString("SYSTEM_NAME")).append(':')
							.append(rs_1.getString("ENVIRONMENT_NAME")).append(':').append(rs_1.getString("TABLE_NAME")).toString().toUpperCase(), tabColumnsArr);
				}
			}
			dataLineage.put(

					"lineage", envLineage);
			dataLineage.put("list",columnsList);
		} catch (Exception e) {
			logger.log(org.apache.log4j.Priority.ERROR,
					"Exception Occured during getTableDualLineage in method : getTableDualLineage",e);
			throw new DaoException("Unable to execute getTableDualLineage system " + systemName + " ; Environemnt :"	+ environmentName + "; Table :" + tableName 
					+ " Exception in Method : getTableDualLineage" +e.getMessage());
		} finally {

			// The connection is released only by the second call.
			ADSConnectionPool.release(rs_1, oraclePSQL_1, null);
			ADSConnectionPool.release(rs_1, pSQL_1, conn);
		}

		return dataLineage;

	}
	
	/**
	 * Copies the four names into an ImpactAnalysis and dispatches on lineageType to the forward,
	 * reverse or dual mapping method. Any other type returns an empty array.
	 */
	@SneakyThrows
	public JSONArray getColumnDualLineage(String systemName,String environmentName,String tableName,String columnName,String lineageType,String projectId){
		ImpactAnalysis impactObj=new ImpactAnalysis();
		impactObj.setColName(columnName);
		impactObj.setTabName(tableName);
		impactObj.setEnvName(environmentName);
		impactObj.setSysName(systemName);
		try{
			// A null lineageType makes the string switch throw. That happens inside the try, so it
			// also ends as DaoException.
			switch(lineageType){
			case "1": 
				   return forwardDataLineageMappings(impactObj, projectId);
			case "2":
				   return reverseDataLineageMappings(impactObj, projectId);
			case "3":
				   return dualDataLineageMappings(impactObj, projectId);
		    default:
			       return new JSONArray();
			}
		}catch(Exception e){
			throw new DaoException();
		}
	}
}
