package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.EnvironmentProcedures;
import unnamed.SqlQueryLoader;

public class MappingSpecDao 
{
	
	private static final Logger logger = Logger.getLogger(MappingSpecDao.class);
	private static HashMap cache = new HashMap();
	
	/**
	 * Writes the comma separated project ids as a list of SQL literals: plain integers stay
	 * numeric, every other value becomes a quoted string literal.
	 */
	private static String projectIdList(String allProjectIds) {
		StringBuilder list = new StringBuilder();
		for (String id : allProjectIds.split(",")) {
			String value = id.trim();
			if (list.length() > 0) {
				list.append(", ");
			}
			if (value.matches("-?\\d+")) {
				list.append(value);
				continue;
			}
			if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) {
				value = value.substring(1, value.length() - 1).replace("''", "'");
			}
			list.append('\'').append(value.replace("'", "''")).append('\'');
		}
		return list.toString();
	}
	
	/**
	 * Builds the source/target table pairs of the forward lineage of the table in the given VO,
	 * optionally limited to the given project ids.
	 */
	@SuppressWarnings("unchecked")
	public JSONArray tableForwardDataLineageMappings(ImpactAnalysis impactAnalysis,String allProjectIds){
		try
		{
		long before=new Date().getTime();
		Connection cons = null;
		CallableStatement cs = null;
		ResultSet res = null;
		String tgtcolumnString;
		String tgttabname = "";
		JSONArray jsonList = new JSONArray();
		new EnvironmentProcedures();
		try
		{
			Map<String, String> systemIdNameMap = new HashMap<String, String>();
			Map<String, String> pmfToClientSystemIdNameMap = getAllSystems();
			for(Map.Entry<String, String> pmfToClientSystemIdNameMapEntry : pmfToClientSystemIdNameMap.entrySet()){
				systemIdNameMap.put(pmfToClientSystemIdNameMapEntry.getKey().toUpperCase(), pmfToClientSystemIdNameMapEntry.getValue());
			}
			cons = ADSConnectionPool.getConnection();
			String sys_name= (impactAnalysis.getSysName()!=null? impactAnalysis.getSysName() : "");
			String env_name=(impactAnalysis.getEnvName()!=null? impactAnalysis.getEnvName() : "");
			String tab_name=(impactAnalysis.getTabName()!=null? impactAnalysis.getTabName() : "");
			impactAnalysis.getColName();
			String db_keyword=SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.tableforwarddatalineage");
			if(!(StringUtils.isEmpty(allProjectIds)) && !"undefined".equalsIgnoreCase(allProjectIds)){
				db_keyword = StringUtils.replace(db_keyword, "%PROJID%", " AND MS.PROJ_ID in (" + projectIdList(allProjectIds) + ") ");
			}else{
				db_keyword = db_keyword.replaceAll("%PROJID%", " ");
			}
			
			// the values are written into the query as SQL literals, so quotes are doubled
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + sys_name.toUpperCase().replace("'", "''") + "'");
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + env_name.toUpperCase().replace("'", "''") + "'");
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + tab_name.toUpperCase().replace("'", "''") + "'");
						
			HashMap hMap = ApplicationUtil.executeQuery(cons, db_keyword, 0, 1000);
			res = (ResultSet)hMap.get("ResultSet");
			cs = (CallableStatement)hMap.get("CallableStatement");	
			Map<String, Map<String, String>> systemIdColumnMap= new LinkedHashMap<String, Map<String, String>>();
			
			while(res.next())
			{
				String tgtSysName;
				String tgtSysEnvName;
				String tgtTableName;
								
				JSONObject source = new JSONObject();
				Map<String, String> tech_props_source = new LinkedHashMap<String, String>();
				Map propTypes_src= new LinkedHashMap();
				tgtcolumnString ="";
				String tgtSysNameFromPMF=res.getString("src_system_name").toUpperCase();
				Map<String, String> columnMap;
				if(systemIdColumnMap.containsKey(systemIdNameMap.get(tgtSysNameFromPMF))){
					columnMap= systemIdColumnMap.get(systemIdNameMap.get(tgtSysNameFromPMF));
				}else{
					columnMap=EnvironmentProcedures.getSystemColumns(systemIdNameMap.get(tgtSysNameFromPMF));
					systemIdColumnMap.put(systemIdNameMap.get(tgtSysNameFromPMF), columnMap);
				}
				if(columnMap!=null){
					tgtcolumnString = columnMap.get( (res.getString("src_system_name") == null? "":res.getString("src_system_name").toUpperCase()) + ":" + (res.getString("src_system_environment_name") == null? "": res.getString("src_system_environment_name").toUpperCase()) + ":" + 
							(res.getString("src_table_name") == null ? "":res.getString("src_table_name").toUpperCase()) );
				}
				source.put("tableName", (res.getString("src_table_name") ==null ? "" : res.getString("src_table_name")));
				source.put("srcSystemId", systemIdNameMap.get(tgtSysNameFromPMF));
				
							tech_props_source.put("System Name", res.getString("src_system_name") == null ? "" :  res.getString("src_system_name"));	
							tech_props_source.put("Environment Name",  res.getString("src_system_environment_name") == null ? "" :  res.getString("src_system_environment_name"));
							tech_props_source.put("Table Name",  res.getString("src_table_name") == null ? "" :  res.getString("src_table_name"));
							tech_props_source.put("Column List",  tgtcolumnString == null ? "" :  tgtcolumnString);
												
							JSONObject j = new JSONObject(tech_props_source);
					
				source.put("techProperties", j);
				source.put("key", j.getString("System Name").toUpperCase().trim() + ":" + j.getString("Environment Name").toUpperCase().trim() + ":" + j.getString("Table Name").toUpperCase().trim());  
				
				String srcKeyName ="";
				tgtSysName = res.getString("SRC_SYS_NAME") == null ? "" : res.getString("SRC_SYS_NAME").trim();
				tgtSysEnvName = res.getString("SRC_SYS_ENV_NAME") == null ? "" : res.getString("SRC_SYS_ENV_NAME").trim();
				tgtTableName = res.getString("SRC_TAB_NAME") == null ? "" : res.getString("SRC_TAB_NAME").trim();
				if((!tgtSysName.equals("")) && (!tgtSysEnvName.equals("")) && (!tgtTableName.equals(""))){
					srcKeyName = tgtSysName+ tgtSysEnvName + tgtTableName;
					source.put("srcKeyName", srcKeyName);
				}
				source.put("srcSysName", tgtSysName.toUpperCase().trim());
				source.put("srcEnvName", tgtSysEnvName.toUpperCase().trim());
				source.put("srcTabName", tgtTableName.toUpperCase().trim());
				
				JSONObject target = new JSONObject();
				tgtcolumnString ="";
				tgtSysNameFromPMF=res.getString("tgt_system_name").toUpperCase();
				if(systemIdColumnMap.containsKey(systemIdNameMap.get(tgtSysNameFromPMF))){
					columnMap= systemIdColumnMap.get(systemIdNameMap.get(tgtSysNameFromPMF));
				}else{
					columnMap=EnvironmentProcedures.getSystemColumns(systemIdNameMap.get(tgtSysNameFromPMF));
					systemIdColumnMap.put(systemIdNameMap.get(tgtSysNameFromPMF), columnMap);
				}
				if(columnMap!=null){
					tgtcolumnString = columnMap.get( (res.getString("tgt_system_name") == null? "":res.getString("tgt_system_name").toUpperCase()) + ":" + (res.getString("tgt_system_environment_name") == null? "": res.getString("tgt_system_environment_name").toUpperCase()) + ":" + 
							(res.getString("tgt_table_name") == null ? "":res.getString("tgt_table_name").toUpperCase()) );
				}
				Map<String, String> tech_props_target = new LinkedHashMap<String, String>();
				Map propTypes_tgt= new LinkedHashMap();
				
				target.put("srcName", source.get("key"));
				
				target.put("tableName", (res.getString("tgt_table_name") ==null ? "" : res.getString("tgt_table_name")));
				target.put("tgtSystemId", systemIdNameMap.get(tgtSysNameFromPMF));
				
				
							tech_props_target.put("System Name", res.getString("tgt_system_name") == null ? "" :  res.getString("tgt_system_name"));	
							tech_props_target.put("Environment Name",  res.getString("tgt_system_environment_name") == null ? "" :  res.getString("tgt_system_environment_name"));
							tech_props_target.put("Table Name",  res.getString("tgt_table_name") == null ? "" :  res.getString("tgt_table_name"));
							tech_props_target.put("Column List",  tgtcolumnString == null ? "" :  tgtcolumnString);
												
							JSONObject tech_target = new JSONObject(tech_props_target);
				
				target.put("techProperties", tech_target);
				target.put("key", tech_target.getString("System Name").toUpperCase().trim() + ":" + tech_target.getString("Environment Name").toUpperCase().trim() + ":" + tech_target.getString("Table Name").toUpperCase().trim());  

				String tgtKeyName ="";
				tgtSysName = res.getString("TGT_SYS_NAME") == null ? "" : res.getString("TGT_SYS_NAME").trim();
				tgtSysEnvName = res.getString("TGT_SYS_ENV_NAME") == null ? "" : res.getString("TGT_SYS_ENV_NAME").trim();
				tgttabname = res.getString("TGT_TAB_NAME") == null ? "" : res.getString("TGT_TAB_NAME").trim();
				if((!tgtSysName.equals("")) && (!tgtSysEnvName.equals("")) && (!tgttabname.equals(""))){
					tgtKeyName = tgtSysName+ tgtSysEnvName + tgttabname;
					target.put("tgtKeyName", tgtKeyName);
				}
				target.put("tgtSysName", tgtSysName.toUpperCase().trim());
				target.put("tgtEnvName", tgtSysEnvName.toUpperCase().trim());
				target.put("tgtTabName", tgttabname.toUpperCase().trim());
				
				JSONObject tempobj= new JSONObject();
				tempobj.put("source", source);
				tempobj.put("target", target);
				
				jsonList.put(tempobj);

				
			}
			 
			
		}
		catch(Exception e)
		{
			logger.log(Priority.ERROR, "Exception Occured during tableForwardDataLineageMappings in method : tableForwardDataLineageMappings", e);
			throw new DaoException("Unable to execute tableForwardDataLineageMappings " + impactAnalysis + " Exception in Method : tableForwardDataLineageMappings" + e.getMessage()); 
			
		}
		
		finally
		{
			ADSConnectionPool.release(res, cs, cons);		
		
		}
		
		long after=new Date().getTime();
		System.out.println("Table Forward Linege JSON construction => "+(after-before)/(1000)+" secs: ");
		return jsonList;	
		}
		catch(Throwable thrown)
		{
			// checked exceptions pass through without being declared
			throw rethrow$(thrown);
		}
	}

	
	/**
	 * Builds the source/target table pairs of the lineage in both directions of the table in the
	 * given VO, optionally limited to the given project ids.
	 */
	@SuppressWarnings("unchecked")
	public JSONArray tableDualDataLineageMappings(ImpactAnalysis impactAnalysis, String allProjectIds){
		try
		{
		long before=new Date().getTime();
		Connection cons = null;
		CallableStatement cs = null;
		ResultSet res = null;
		String tgtcolumnString;
		String tgttabname = "";
		JSONArray jsonList = new JSONArray();
		new EnvironmentProcedures();
		try
		{
			Map<String, String> systemIdNameMap = new HashMap<String, String>();
			Map<String, String> pmfToClientSystemIdNameMap = getAllSystems();
			for(Map.Entry<String, String> pmfToClientSystemIdNameMapEntry : pmfToClientSystemIdNameMap.entrySet()){
				systemIdNameMap.put(pmfToClientSystemIdNameMapEntry.getKey().toUpperCase(), pmfToClientSystemIdNameMapEntry.getValue());
			}
			
			cons = ADSConnectionPool.getConnection();
			String sys_name= (impactAnalysis.getSysName()!=null? impactAnalysis.getSysName() : "");
			String env_name=(impactAnalysis.getEnvName()!=null? impactAnalysis.getEnvName() : "");
			String tab_name=(impactAnalysis.getTabName()!=null? impactAnalysis.getTabName() : "");
			impactAnalysis.getColName();
			String db_keyword=SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.tabledualdatalineage");
			
			if(!(StringUtils.isEmpty(allProjectIds)) && !"undefined".equalsIgnoreCase(allProjectIds)){
				db_keyword = StringUtils.replace(db_keyword, "%PROJID%", " AND MS.PROJ_ID in (" + projectIdList(allProjectIds) + ") ");
			}else{
				db_keyword = db_keyword.replaceAll("%PROJID%", " ");
			}
			
			// the values are written into the query as SQL literals, so quotes are doubled
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + sys_name.toUpperCase().replace("'", "''") + "'");
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + env_name.toUpperCase().replace("'", "''") + "'");
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + tab_name.toUpperCase().replace("'", "''") + "'");
			
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + sys_name.toUpperCase().replace("'", "''") + "'");
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + env_name.toUpperCase().replace("'", "''") + "'");
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + tab_name.toUpperCase().replace("'", "''") + "'");
			
			
			
			HashMap hMap = ApplicationUtil.executeQuery(cons, db_keyword, 0, 1000);
			res = (ResultSet)hMap.get("ResultSet");
			cs = (CallableStatement)hMap.get("CallableStatement");	
			Map<String, Map<String, String>> systemIdColumnMap= new LinkedHashMap<String, Map<String, String>>();
			
			while(res.next())
			{
				String tgtSysName;
				String tgtSysEnvName;
				String tgtTableName;
				
								
				JSONObject source = new JSONObject();
				Map<String, String> tech_props_source = new LinkedHashMap<String, String>();
				Map propTypes_src= new LinkedHashMap();
				tgtcolumnString ="";
				String tgtSysNameFromPMF=res.getString("src_system_name").toUpperCase();
				Map<String, String> columnMap;
				if(systemIdColumnMap.containsKey(systemIdNameMap.get(tgtSysNameFromPMF))){
					columnMap= systemIdColumnMap.get(systemIdNameMap.get(tgtSysNameFromPMF));
				}else{
					columnMap=EnvironmentProcedures.getSystemColumns(systemIdNameMap.get(tgtSysNameFromPMF));
					systemIdColumnMap.put(systemIdNameMap.get(tgtSysNameFromPMF), columnMap);
				}
				if(columnMap!=null){
					tgtcolumnString = columnMap.get( (res.getString("src_system_name") == null? "":res.getString("src_system_name").toUpperCase()) + ":" + (res.getString("src_system_environment_name") == null? "": res.getString("src_system_environment_name").toUpperCase()) + ":" + 
							(res.getString("src_table_name") == null ? "":res.getString("src_table_name").toUpperCase()) );
				}
				source.put("tableName", (res.getString("src_table_name") ==null ? "" : res.getString("src_table_name")));
				source.put("srcSystemId", systemIdNameMap.get(tgtSysNameFromPMF));
				
							tech_props_source.put("System Name", res.getString("src_system_name") == null ? "" :  res.getString("src_system_name"));	
							tech_props_source.put("Environment Name",  res.getString("src_system_environment_name") == null ? "" :  res.getString("src_system_environment_name"));
							tech_props_source.put("Table Name",  res.getString("src_table_name") == null ? "" :  res.getString("src_table_name"));
							tech_props_source.put("Column List",  tgtcolumnString == null ? "" :  tgtcolumnString);
												
							JSONObject j = new JSONObject(tech_props_source);
					
				source.put("techProperties", j);
				source.put("key", j.getString("System Name").toUpperCase().trim() + ":" + j.getString("Environment Name").toUpperCase().trim() + ":" + j.getString("Table Name").toUpperCase().trim());  
				
				String srcKeyName ="";
				tgtSysName = res.getString("SRC_SYS_NAME") == null ? "" : res.getString("SRC_SYS_NAME").trim();
				tgtSysEnvName = res.getString("SRC_SYS_ENV_NAME") == null ? "" : res.getString("SRC_SYS_ENV_NAME").trim();
				tgtTableName = res.getString("SRC_TAB_NAME") == null ? "" : res.getString("SRC_TAB_NAME").trim();
				if((!tgtSysName.equals("")) && (!tgtSysEnvName.equals("")) && (!tgtTableName.equals(""))){
					srcKeyName = tgtSysName+ tgtSysEnvName + tgtTableName;
					source.put("srcKeyName", srcKeyName);
				}
				source.put("srcSysName", tgtSysName.toUpperCase().trim());
				source.put("srcEnvName", tgtSysEnvName.toUpperCase().trim());
				source.put("srcTabName", tgtTableName.toUpperCase().trim());
				
				JSONObject target = new JSONObject();
				tgtcolumnString ="";
				tgtSysNameFromPMF=res.getString("tgt_system_name").toUpperCase();
				if(systemIdColumnMap.containsKey(systemIdNameMap.get(tgtSysNameFromPMF))){
					columnMap= systemIdColumnMap.get(systemIdNameMap.get(tgtSysNameFromPMF));
				}else{
					columnMap=EnvironmentProcedures.getSystemColumns(systemIdNameMap.get(tgtSysNameFromPMF));
					systemIdColumnMap.put(systemIdNameMap.get(tgtSysNameFromPMF), columnMap);
				}
				if(columnMap!=null){
					tgtcolumnString = columnMap.get( (res.getString("tgt_system_name") == null? "":res.getString("tgt_system_name").toUpperCase()) + ":" + (res.getString("tgt_system_environment_name") == null? "": res.getString("tgt_system_environment_name").toUpperCase()) + ":" + 
							(res.getString("tgt_table_name") == null ? "":res.getString("tgt_table_name").toUpperCase()) );
				}
				Map<String, String> tech_props_target = new LinkedHashMap<String, String>();
				Map propTypes_tgt= new LinkedHashMap();
				
				target.put("srcName", source.get("key"));
				
				target.put("tableName", (res.getString("tgt_table_name") ==null ? "" : res.getString("tgt_table_name")));
				target.put("tgtSystemId", systemIdNameMap.get(tgtSysNameFromPMF));
				
				
							tech_props_target.put("System Name", res.getString("tgt_system_name") == null ? "" :  res.getString("tgt_system_name"));	
							tech_props_target.put("Environment Name",  res.getString("tgt_system_environment_name") == null ? "" :  res.getString("tgt_system_environment_name"));
							tech_props_target.put("Table Name",  res.getString("tgt_table_name") == null ? "" :  res.getString("tgt_table_name"));
							tech_props_target.put("Column List",  tgtcolumnString == null ? "" :  tgtcolumnString);
												
							JSONObject tech_target = new JSONObject(tech_props_target);
				
				target.put("techProperties", tech_target);
				target.put("key", tech_target.getString("System Name").toUpperCase().trim() + ":" + tech_target.getString("Environment Name").toUpperCase().trim() + ":" + tech_target.getString("Table Name").toUpperCase().trim());  

				String tgtKeyName ="";
				tgtSysName = res.getString("TGT_SYS_NAME") == null ? "" : res.getString("TGT_SYS_NAME").trim();
				tgtSysEnvName = res.getString("TGT_SYS_ENV_NAME") == null ? "" : res.getString("TGT_SYS_ENV_NAME").trim();
				tgttabname = res.getString("TGT_TAB_NAME") == null ? "" : res.getString("TGT_TAB_NAME").trim();
				if((!tgtSysName.equals("")) && (!tgtSysEnvName.equals("")) && (!tgttabname.equals(""))){
					tgtKeyName = tgtSysName+ tgtSysEnvName + tgttabname;
					target.put("tgtKeyName", tgtKeyName);
				}
				target.put("tgtSysName", tgtSysName.toUpperCase().trim());
				target.put("tgtEnvName", tgtSysEnvName.toUpperCase().trim());
				target.put("tgtTabName", tgttabname.toUpperCase().trim());
				
				JSONObject tempobj= new JSONObject();
				tempobj.put("source", source);
				tempobj.put("target", target);
				
				jsonList.put(tempobj);

				
			}
			 
			
		}
		catch(Exception e)
		{
			logger.log(Priority.ERROR, "Exception Occured during tableDualDataLineageMappings in method : tableDualDataLineageMappings", e);
			throw new DaoException("Unable to execute tableDualDataLineageMappings " + impactAnalysis + " Exception in Method : tableDualDataLineageMappings" + e.getMessage()); 
			
		}
		
		finally
		{
			ADSConnectionPool.release(res, cs, cons);		
		
		}
		
		long after=new Date().getTime();
		System.out.println("Table Dual Linege JSON construction => "+(after-before)/(1000)+" secs: ");
		return jsonList;	
		}
		catch(Throwable thrown)
		{
			// checked exceptions pass through without being declared
			throw rethrow$(thrown);
		}
	}

}
