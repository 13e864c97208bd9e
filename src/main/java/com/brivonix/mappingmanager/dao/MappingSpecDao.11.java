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

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.SqlQueryLoader;

public class MappingSpecDao {

	private static final Logger logger = Logger.getLogger(MappingSpecDao.class);

	private static HashMap cache = new HashMap();

	private static String toQuotedList(String ids) {
		StringBuilder list = new StringBuilder();
		for (String id : ids.split(",")) {
			if (list.length() > 0) {
				list.append(",");
			}
			list.append("'").append(id.trim().replace("'", "''")).append("'");
		}
		return list.toString();
	}
	
	
	/**
	 * Runs the dual data lineage query for the given column and turns each result row
	 * into a source/target/transformation JSON entry.
	 */
	public JSONArray dualDataLineageMappings(ImpactAnalysis impactAnalysis,String prjIds) {
		try {
		
		final long startTime = new Date().getTime();
		CallableStatement callableStatement = null;
		Connection conn = null;
		ResultSet rs = null;
		
		String tgtTabName = "";
		JSONArray mappingArray = new JSONArray();
		JSONObject mappingsObject = null;
		JSONObject sourceObject = null;
		JSONObject targetObject = null;
		JSONObject transformationObject = null;

		try{
			Map<String, String> getAllSystems = getAllSystems();
			
			conn = ADSConnectionPool.getConnection();
			String sysName= impactAnalysis.getSysName() != null ? impactAnalysis.getSysName() : "";
			String envName= impactAnalysis.getEnvName() != null ? impactAnalysis.getEnvName() : "";
			String tabName= impactAnalysis.getTabName() != null ? impactAnalysis.getTabName() : "";
			String colName= impactAnalysis.getColName() != null ? impactAnalysis.getColName() : "";
			String sql = SqlQueryLoader.loadQuery("com.brivonix.mappingmanager.dao.mappingspecdao.dualdatalineage");
			if(prjIds != null && ! "undefined".equalsIgnoreCase(prjIds) && ! "".equalsIgnoreCase(prjIds)){
				sql = StringUtils.replace(sql, "%PROJID%", new StringBuilder(" AND MS.PROJ_ID in (").append(toQuotedList(prjIds)).append(") ").toString());
			}
			else{
				sql = sql.replaceAll("%PROJID%", " ");
			}
			
			// Each "?" placeholder is filled in turn with a quoted literal; embedded quotes are doubled.
			sql = StringUtils.replaceOnce(sql, "?", new StringBuilder("'").append(sysName.toUpperCase().replace("'", "''")).append("'").toString());
			sql = StringUtils.replaceOnce(sql, "?", new StringBuilder("'").append(envName.toUpperCase().replace("'", "''")).append("'").toString());
			sql = StringUtils.replaceOnce(sql, "?", new StringBuilder("'").append(tabName.toUpperCase().replace("'", "''")).append("'").toString());
			sql = StringUtils.replaceOnce(sql, "?", new StringBuilder("'").append(colName.toUpperCase().replace("'", "''")).append("'").toString());
			sql = StringUtils.replaceOnce(sql, "?", new StringBuilder("'").append(sysName.toUpperCase().replace("'", "''")).append("'").toString());
			sql = StringUtils.replaceOnce(sql, "?", new StringBuilder("'").append(envName.toUpperCase().replace("'", "''")).append("'").toString());
			sql = StringUtils.replaceOnce(sql, "?", new StringBuilder("'").append(tabName.toUpperCase().replace("'", "''")).append("'").toString());
			sql = StringUtils.replaceOnce(sql, "?", new StringBuilder("'").append(colName.toUpperCase().replace("'", "''")).append("'").toString());
			
			@SuppressWarnings("unchecked")
			HashMap<String, Object> result = ApplicationUtil
					.executeQuery(conn, sql, 0, 1000);

			rs = (ResultSet) result.get("ResultSet");
			callableStatement = (CallableStatement) result.get("CallableStatement");

		
		while (rs.next()) {
			sourceObject = new JSONObject();
			targetObject = new JSONObject();
			
			LinkedHashMap<String,String> srcObjProp = new LinkedHashMap<String,String>();
			LinkedHashMap<String,String> srcBusinessProp=new LinkedHashMap<String,String>();
			sourceObject.put("colName", rs.getString("src_column_name") == null?"":rs.getString("src_column_name"));
			
			srcObjProp.put("System Name", rs.getString("src_system_name") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("src_system_name")));
			srcObjProp.put("Environment Name", rs.getString("src_system_environment_name") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("src_system_environment_name")));
			srcObjProp.put("Table Name", rs.getString("src_table_name") != null ? StringEscapeUtils.escapeXml(rs.getString("src_table_name")) : "");
			srcObjProp.put("Column Name", rs.getString("src_column_name") != null ?  StringEscapeUtils.escapeXml(rs.getString("src_column_name")): "");
			srcObjProp.put("Column Data Type",rs.getString("src_col_datatype") !=  null ? StringEscapeUtils.escapeXml(rs.getString("src_col_datatype")): "");
			srcObjProp.put("Column Precision", rs.getString("src_col_precision") == null ? "" : rs.getString("src_col_precision"));
			srcObjProp.put("Column Length", rs.getString("src_col_length") == null ? "" : rs.getString("src_col_length"));
			srcObjProp.put("Column Scale", rs.getString("src_col_scale") == null ? "" : rs.getString("src_col_scale"));
			srcObjProp.put("Xpath", rs.getString("SRC_XPATH") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("SRC_XPATH")));
			srcObjProp.put("Primary Key Flag", rs.getString("src_primary_key_flag") == null ? "" : rs.getString("src_primary_key_flag"));
			srcObjProp.put("Column Identity Flag", rs.getString("src_col_identity_flag") == null?"":rs.getString("src_col_identity_flag"));
			srcObjProp.put("Column Nullable Flag", rs.getString("src_col_nullable_flag") == null?"":rs.getString("src_col_nullable_flag"));
			srcObjProp.put("Natural Key Flag", rs.getString("src_natural_key_flag") == null ? "" : rs.getString("src_natural_key_flag"));
			sourceObject.put("srcSystemId", getAllSystems.get(rs.getString("src_system_name")));
			
			
			
			JSONObject srcObjPropJSON = new JSONObject(srcObjProp);
			
			sourceObject.put("techProperties", srcObjPropJSON);
			

			srcBusinessProp.put("Column Name", rs.getString("src_column_name") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("src_column_name")));
			srcBusinessProp.put("Column Definition", rs.getString("src_col_def") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("src_col_def")));
			srcBusinessProp.put("Logical Column Name", rs.getString("SRC_LOGICAL_COLUMN_NAME") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("SRC_LOGICAL_COLUMN_NAME")));
			srcBusinessProp.put("Column Comments", rs.getString("src_column_comments") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("src_column_comments")));
			srcBusinessProp.put("Column Class", rs.getString("SRC_COLUMN_CLASS") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("SRC_COLUMN_CLASS")));
			srcBusinessProp.put("Column Alias", rs.getString("SRC_COLUMN_ALIAS") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("SRC_COLUMN_ALIAS")));
			srcBusinessProp.put("Business Key Flag", rs.getString("SRC_BUSINESS_KEY_FLAG") == null ? "" : rs.getString("SRC_BUSINESS_KEY_FLAG"));
			sourceObject.put("businessProps", new JSONObject(srcBusinessProp));
			
			sourceObject.put("key", srcObjPropJSON.getString("System Name").toUpperCase().trim() + ":" + srcObjPropJSON.getString("Environment Name").toUpperCase().trim() + ":"
					+ srcObjPropJSON.getString("Table Name").toUpperCase().trim()  + ":" + sourceObject.getString("colName").toUpperCase().trim());
			

			sourceObject.put("srcColName", rs.getString("SRC_COL_NAME") == null ? "" : rs.getString("SRC_COL_NAME").toUpperCase().trim());
			
			String srcDataElement = "";
			String srcSysName = rs.getString("SRC_SYS_NAME") == null ? "" : rs.getString("SRC_SYS_NAME").trim();
			String srcEnvName = rs.getString("SRC_SYS_ENV_NAME") == null ? "" : rs.getString("SRC_SYS_ENV_NAME").trim();
			String srcTabName = rs.getString("SRC_TAB_NAME") == null ? "" : rs.getString("SRC_TAB_NAME").trim();
			if(!srcSysName.equals("") && !srcEnvName.equals("") && !srcTabName.equals("")){
				srcDataElement = srcSysName + srcEnvName+srcTabName+ sourceObject.get("srcColName");
				
				sourceObject.put("srcKeyName", srcDataElement);
			}
			
			sourceObject.put("srcSysName",srcSysName.toUpperCase().trim());
			sourceObject.put("srcEnvName",srcEnvName.toUpperCase().trim());
			sourceObject.put("srcTabName",srcTabName.toUpperCase().trim());
						
			sourceObject.put("tableName", "".equals(srcTabName.trim()) ? srcObjProp.get("Table Name"):srcTabName.trim());
			
			//Target
			targetObject.put("srcName", (String) sourceObject.get("key"));
			targetObject.put("colName", rs.getString("tgt_column_name") == null?"":rs.getString("tgt_column_name"));
			targetObject.put("tgtSystemId", getAllSystems.get(rs.getString("tgt_system_name")));
			
			LinkedHashMap<String, String> tgtObjProp = new LinkedHashMap<String,String>();
			LinkedHashMap<String,String> tgtBusinessProp=new LinkedHashMap<String,String>();
			tgtObjProp.put("System Name", rs.getString("tgt_system_name") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("tgt_system_name")));
			tgtObjProp.put("Environment Name", rs.getString("tgt_system_environment_name") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("tgt_system_environment_name")));
			tgtObjProp.put("Table Name", rs.getString("tgt_table_name")==null?"":StringEscapeUtils.escapeXml(rs.getString("tgt_table_name")));
			tgtObjProp.put("Column Name", rs.getString("tgt_column_name")==null?"":StringEscapeUtils.escapeXml(rs.getString("tgt_column_name")));
			tgtObjProp.put("Column Data Type",rs.getString("tgt_col_datatype")==null?"":StringEscapeUtils.escapeXml(rs.getString("tgt_col_datatype")));
			tgtObjProp.put("Column Length", rs.getString("tgt_col_length") == null ? "" : rs.getString("tgt_col_length"));
			tgtObjProp.put("Column Precision",  rs.getString("tgt_col_precision") == null ? "" : rs.getString("tgt_col_precision"));
			tgtObjProp.put("Column Scale",  rs.getString("tgt_col_scale") == null ? "" : rs.getString("tgt_col_scale"));
			tgtObjProp.put("Xpath", rs.getString("TGT_XPATH") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("TGT_XPATH")));
			tgtObjProp.put("Primary Key Flag", rs.getString("tgt_primary_key_flag") == null ? "" : rs.getString("tgt_primary_key_flag"));
			tgtObjProp.put("Column Nullable Flag", rs.getString("tgt_col_nullable_flag") == null ? "" : rs.getString("tgt_col_nullable_flag"));
			tgtObjProp.put("Natural Key Flag", rs.getString("tgt_natural_key_flag") == null ? "" : rs.getString("tgt_natural_key_flag"));
			
			
			JSONObject tgtObjPropJSON = new JSONObject(tgtObjProp);
			targetObject.put("techProperties", tgtObjPropJSON);
			
			tgtBusinessProp.put("Column Name",rs.getString("tgt_column_name")  == null?"":rs.getString("tgt_column_name"));
			tgtBusinessProp.put("Column Definition",  rs.getString("tgt_col_def") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("tgt_col_def")));
			tgtBusinessProp.put("Logical Column Name",  rs.getString("TGT_LOGICAL_COLUMN_NAME") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("TGT_LOGICAL_COLUMN_NAME")));
			tgtBusinessProp.put("Column Comments", rs.getString("tgt_column_comments")==null?"":StringEscapeUtils.escapeXml(rs.getString("tgt_column_comments")));
			tgtBusinessProp.put("Column Class", rs.getString("TGT_COLUMN_CLASS") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("TGT_COLUMN_CLASS")));
			tgtBusinessProp.put("Column Alias", rs.getString("TGT_COLUMN_ALIAS") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("TGT_COLUMN_ALIAS")));
			tgtBusinessProp.put("Business Key Flag", rs.getString("TGT_BUSINESS_KEY_FLAG") == null ? "" : rs.getString("TGT_BUSINESS_KEY_FLAG"));
			JSONObject tgtBuisinessPrp = new JSONObject(tgtBusinessProp);	
			targetObject.put("key", tgtObjPropJSON.getString("System Name").toUpperCase().trim() + ":" + tgtObjPropJSON.getString("Environment Name").toUpperCase().trim() + ":"
					+ tgtObjPropJSON.getString("Table Name").toUpperCase().trim()  + ":" + targetObject.getString("colName").toUpperCase().trim());
			targetObject.put("businessProps", tgtBuisinessPrp);
			
			targetObject.put("tgtColName", rs.getString("TGT_COL_NAME") == null ? "" : rs.getString("TGT_COL_NAME").toUpperCase().trim());
			String tgtDataElement = "";
			String tgtSysName = rs.getString("TGT_SYS_NAME") == null ? "" : rs.getString("TGT_SYS_NAME").trim();
			String tgtEnvName = rs.getString("TGT_SYS_ENV_NAME") == null ? "" : rs.getString("TGT_SYS_ENV_NAME").trim();
			tgtTabName = rs.getString("TGT_TAB_NAME") == null ? "" : rs.getString("TGT_TAB_NAME").trim();
			if(!tgtSysName.equals("") && !tgtEnvName.equals("") && !tgtTabName.equals("")){
				tgtDataElement = tgtSysName + tgtEnvName+tgtTabName+ targetObject.get("tgtColName");

				targetObject.put("tgtKeyName", tgtDataElement);
			}
			
			targetObject.put("tgtSysName",tgtSysName.toUpperCase().trim());
			targetObject.put("tgtEnvName",tgtEnvName.toUpperCase().trim());
			targetObject.put("tgtTabName",tgtTabName.toUpperCase().trim());
			
			targetObject.put("tableName", "".equals(tgtTabName.trim()) ? tgtObjProp.get("Table Name"):tgtTabName.trim());
			
			LinkedHashMap<String, String> transformProp = new LinkedHashMap<String,String>();

			
			transformProp.put("Project Name",  rs.getString("PROJ_NAME") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("PROJ_NAME")));
			transformProp.put("Map Name",  rs.getString("map_name") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("map_name")));
			transformProp.put("Map Spec Version",  rs.getString("map_spec_version") == null ? "" : rs.getString("map_spec_version"));
			transformProp.put("JOB_XREF", rs.getString("JOB_XREF") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("JOB_XREF")));
			transformProp.put("Source column Name", sourceObject.getString("colName").toUpperCase());
			transformProp.put("Business Rule", rs.getString("business_rule") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("business_rule")));
			transformProp.put("Extended Business Rule", rs.getString("extended_bus_rule") == null?"":StringEscapeUtils.escapeXml(rs.getString("extended_bus_rule")));
			transformProp.put("Trans lookup Condition", rs.getString("trnsf_lookup_condition") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("trnsf_lookup_condition")));
			transformProp.put("Lookup On", rs.getString("lookup_on") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("lookup_on")));
			transformProp.put("Map Spec User Defined1", rs.getString("user_defination1") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination1")));
			transformProp.put("Map Spec User Defined2", rs.getString("user_defination2") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination2")));
			transformProp.put("Map Spec User Defined3", rs.getString("user_defination3") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination3")));
			transformProp.put("Map Spec User Defined4", rs.getString("user_defination4") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination4")));
			transformProp.put("Map Spec User Defined5", rs.getString("user_defination5") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination5")));
			transformProp.put("Map Spec User Defined6", rs.getString("user_defination6") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination6")));
			transformProp.put("Map Spec User Defined7", rs.getString("user_defination7") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination7")));
			transformProp.put("Map Spec User Defined8", rs.getString("user_defination8") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination8")));
			transformProp.put("Map Spec User Defined9", rs.getString("user_defination9") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination9")));
			transformProp.put("Map Spec User Defined10", rs.getString("user_defination10") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination10")));
			transformProp.put("Map Spec User Defined11", rs.getString("user_definition11") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition11")));
			transformProp.put("Map Spec User Defined12", rs.getString("user_definition12") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition12")));
			transformProp.put("Map Spec User Defined13", rs.getString("user_definition13") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition13")));
			transformProp.put("Map Spec User Defined14", rs.getString("user_definition14") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition14")));
			transformProp.put("Map Spec User Defined15", rs.getString("user_definition15") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition15")));
			transformProp.put("Map Spec User Defined16", rs.getString("user_definition16") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition16")));
			transformProp.put("Map Spec User Defined17", rs.getString("user_definition17") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition17")));
			transformProp.put("Map Spec User Defined18", rs.getString("user_definition18") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition18")));
			transformProp.put("Map Spec User Defined19", rs.getString("user_definition19") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition19")));
			transformProp.put("Map Spec User Defined20", rs.getString("user_definition20") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition20")));
			transformProp.put("Map Spec User Defined21", rs.getString("user_definition21") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition21")));
			transformProp.put("Map Spec User Defined22", rs.getString("user_definition22") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition22")));
			transformProp.put("Map Spec User Defined23", rs.getString("user_definition23") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition23")));
			transformProp.put("Map Spec User Defined24", rs.getString("user_definition24") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition24")));
			transformProp.put("Map Spec User Defined25", rs.getString("user_definition25") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition25")));
			transformProp.put("Map Spec User Defined26", rs.getString("user_definition26") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition26")));
			transformProp.put("Map Spec User Defined27", rs.getString("user_definition27") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition27")));
			transformProp.put("Map Spec User Defined28", rs.getString("user_definition28") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition28")));
			transformProp.put("Map Spec User Defined29", rs.getString("user_definition29") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition29")));
			transformProp.put("Map Spec User Defined30", rs.getString("user_definition30") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition30")));
			transformProp.put("Map Spec User Defined31", rs.getString("user_definition31") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition31")));
			transformProp.put("Map Spec User Defined32", rs.getString("user_definition32") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition32")));
			transformProp.put("Map Spec User Defined33", rs.getString("user_definition33") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition33")));
			transformProp.put("Map Spec User Defined34", rs.getString("user_definition34") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition34")));
			transformProp.put("Map Spec User Defined35", rs.getString("user_definition35") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition35")));
			transformProp.put("Map Spec User Defined36", rs.getString("user_definition36") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition36")));
			transformProp.put("Map Spec User Defined37", rs.getString("user_definition37") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition37")));
			transformProp.put("Map Spec User Defined38", rs.getString("user_definition38") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition38")));
			transformProp.put("Map Spec User Defined39", rs.getString("user_definition39") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition39")));
			transformProp.put("Map Spec User Defined40", rs.getString("user_definition40") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition40")));
			transformProp.put("Map Spec User Defined41", rs.getString("user_definition41") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition41")));
			transformProp.put("Map Spec User Defined42", rs.getString("user_definition42") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition42")));
			transformProp.put("Map Spec User Defined43", rs.getString("user_definition43") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition43")));
			transformProp.put("Map Spec User Defined44", rs.getString("user_definition44") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition44")));
			transformProp.put("Map Spec User Defined45", rs.getString("user_definition45") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition45")));
			transformProp.put("Map Spec User Defined46", rs.getString("user_definition46") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition46")));
			transformProp.put("Map Spec User Defined47", rs.getString("user_definition47") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition47")));
			transformProp.put("Map Spec User Defined48", rs.getString("user_definition48") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition48")));
			transformProp.put("Map Spec User Defined49", rs.getString("user_definition49") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition49")));
			transformProp.put("Map Spec User Defined50", rs.getString("user_definition50") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition50")));		
			transformProp.put("Map Overview User Defined1", rs.getString("MAP_USER_DEFINED1") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("MAP_USER_DEFINED1")));		
			
			transformationObject = new JSONObject(transformProp);

			mappingsObject = new JSONObject();

			
			mappingsObject.put("source", sourceObject);
			mappingsObject.put("target", targetObject);
			mappingsObject.put("transformation", transformationObject);
			
			mappingArray.put(mappingsObject);
		}
		
		}catch(final Exception exe){
			logger.log(Priority.ERROR, "Exception Occured during dualDataLineageMappings in method : dualDataLineageMappings", exe);
			throw new DaoException(new StringBuilder("Unable to execute dualDataLineageMappings ").append(impactAnalysis).append(" Exception in Method : dualDataLineageMappings").append(exe.getMessage()).toString());
		}
		finally{
			ADSConnectionPool.release(rs, callableStatement, conn);
		}
		long endTime = new Date().getTime();

		long totalTime = (endTime- startTime)/ 1000;
		System.out.println("Column Forward Lineage JSON construction => : " + totalTime + " secs : ");
		
		return mappingArray;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

}
