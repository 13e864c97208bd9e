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

import lombok.SneakyThrows;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.SqlQueryLoader;

public class MappingSpecDao
{
	private static final Logger logger = Logger.getLogger(MappingSpecDao.class);

	private static HashMap cache = new HashMap();

	@SneakyThrows
	public JSONArray reverseDataLineageMappings(ImpactAnalysis Analysis, String pId) {
		long startTime = new Date().getTime();
		CallableStatement pstmtColLin = null;
		Connection con = null;
		ResultSet rsLin = null;
		JSONArray json = new JSONArray();
		try {
			Map<String, String> systemIdMap = getAllSystems();
			con = ADSConnectionPool.getConnection();
			String sysName = Analysis.getSysName();
			if(sysName == null)sysName = "";

			String envName = Analysis.getEnvName();
			if(envName == null)envName = "";

			String tabName = Analysis.getTabName();
			if(tabName == null)tabName = "";

			String colName = Analysis.getColName();
			if(colName == null)colName = "";

			String revLineageQry = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.reversedatalineage");

			StringBuilder params = new StringBuilder();
			if(pId != null && !("undefined").equalsIgnoreCase(pId) && !("").equalsIgnoreCase(pId)){
				params.append(" AND MS.PROJ_ID in (").append(toInList(pId)).append(") ");
				revLineageQry = StringUtils.replace(revLineageQry, "%PROJID%", params.toString());
			}else
				revLineageQry = revLineageQry.replaceAll("%PROJID%", " ");

			// the query placeholders are filled in as quoted literals, so quotes in the values are escaped
			revLineageQry = StringUtils.replaceOnce(revLineageQry, "?", "'" + StringEscapeUtils.escapeSql(sysName.toUpperCase()) + "'");
			revLineageQry = StringUtils.replaceOnce(revLineageQry, "?", "'" + StringEscapeUtils.escapeSql(envName.toUpperCase()) + "'");
			revLineageQry = StringUtils.replaceOnce(revLineageQry, "?", "'" + StringEscapeUtils.escapeSql(tabName.toUpperCase()) + "'");
			revLineageQry = StringUtils.replaceOnce(revLineageQry, "?", "'" + StringEscapeUtils.escapeSql(colName.toUpperCase()) + "'");

			HashMap queryResultMap = ApplicationUtil.executeQuery(con, revLineageQry, 0, 1000);
			rsLin = (ResultSet) queryResultMap.get("ResultSet");
			pstmtColLin = (CallableStatement) queryResultMap.get("CallableStatement");

			while (rsLin.next())
			{
				JSONObject node = new JSONObject();

				/* Target Node construction */
				LinkedHashMap<String, String> targetTechProperties = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> targetBussinessProperties = new LinkedHashMap<String, String>();

				node.put("colName", rsLin.getString("tgt_column_name")==null?"":rsLin.getString("tgt_column_name"));
				node.put("tgtSystemId",systemIdMap.get(rsLin.getString("tgt_system_name")));
				targetTechProperties.put("System Name", rsLin.getString("tgt_system_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("tgt_system_name")));
				targetTechProperties.put("Environment Name",rsLin.getString("tgt_system_environment_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("tgt_system_environment_name")));
				targetTechProperties.put("Table Name", rsLin.getString("tgt_table_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("tgt_table_name")));
				targetTechProperties.put("Column Name", rsLin.getString("tgt_column_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("tgt_column_name")));
				targetTechProperties.put("Column Data Type", rsLin.getString("tgt_col_datatype")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("tgt_col_datatype")));
				targetTechProperties.put("Column Precision", rsLin.getString("tgt_col_precision")==null?"":rsLin.getString("tgt_col_precision"));
				targetTechProperties.put("Column Length", rsLin.getString("tgt_col_length")==null?"":rsLin.getString("tgt_col_length"));
				targetTechProperties.put("Column Scale", rsLin.getString("tgt_col_scale")==null?"":rsLin.getString("tgt_col_scale"));
				targetTechProperties.put("Xpath", rsLin.getString("TGT_XPATH")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("TGT_XPATH")));
				targetTechProperties.put("Primary Key Flag", rsLin.getString("tgt_primary_key_flag")==null?"":rsLin.getString("tgt_primary_key_flag"));
				targetTechProperties.put("Column Nullable Flag", rsLin.getString("tgt_col_nullable_flag")==null?"":rsLin.getString("tgt_col_nullable_flag"));
				targetTechProperties.put("Natural Key Flag", rsLin.getString("tgt_natural_key_flag")==null?"":rsLin.getString("tgt_natural_key_flag"));
				JSONObject targetTechProperties1 = new JSONObject(targetTechProperties);
				node.put("techProperties", targetTechProperties1);

				targetBussinessProperties.put("Column Name", rsLin.getString("tgt_column_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("tgt_column_name")));
				targetBussinessProperties.put("Column Definition", rsLin.getString("tgt_col_def")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("tgt_col_def")));
				targetBussinessProperties.put("Logical Column Name", rsLin.getString("TGT_LOGICAL_COLUMN_NAME")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("TGT_LOGICAL_COLUMN_NAME")));
				targetBussinessProperties.put("Column Comments", rsLin.getString("tgt_column_comments")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("tgt_column_comments")));
				targetBussinessProperties.put("Column Class", rsLin.getString("TGT_COLUMN_CLASS")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("TGT_COLUMN_CLASS")));
				targetBussinessProperties.put("Column Alias", rsLin.getString("TGT_COLUMN_ALIAS")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("TGT_COLUMN_ALIAS")));
				targetBussinessProperties.put("Business Key Flag", rsLin.getString("TGT_BUSINESS_KEY_FLAG")==null?"":rsLin.getString("TGT_BUSINESS_KEY_FLAG"));
				JSONObject targetBussinessProperties1 = new JSONObject(targetBussinessProperties);

				node.put("key",targetTechProperties1.getString("System Name").toUpperCase().trim()+":"
						+targetTechProperties1.getString("Environment Name").toUpperCase().trim()+":"
						+targetTechProperties1.getString("Table Name").toUpperCase().trim()+":"
						+node.getString("colName").toUpperCase().trim());

				node.put("tgtColName", rsLin.getString("TGT_COL_NAME")==null?"":rsLin.getString("TGT_COL_NAME").trim());
				String tgtSysName1 = rsLin.getString("TGT_SYS_NAME")==null?"":rsLin.getString("TGT_SYS_NAME").trim();
				String tgtSysEnvName1 = rsLin.getString("TGT_SYS_ENV_NAME")==null?"":rsLin.getString("TGT_SYS_ENV_NAME").trim();
				String tgtTabName1 = rsLin.getString("TGT_TAB_NAME")==null?"":rsLin.getString("TGT_TAB_NAME").trim();

				if(!(tgtSysName1.equals("") || tgtSysEnvName1.equals("") || tgtTabName1.equals(""))){
					node.put("tgtKeyName", tgtSysName1 + tgtSysEnvName1 +tgtTabName1 + node.get("tgtColName"));
				}

				node.put("businessProps",targetBussinessProperties1);
				node.put("tgtSysName", tgtSysName1.toUpperCase().trim());
				node.put("tgtEnvName", tgtSysEnvName1.toUpperCase().trim());
				node.put("tgtTabName", tgtTabName1.toUpperCase().trim());
				node.put("tableName", !tgtTabName1.trim().equals("") ? tgtTabName1.trim() : targetTechProperties.get("Table Name"));

				/* Source Node construction */

				JSONObject nodeSrc = new JSONObject();
				LinkedHashMap<String, String> sourceTechProperties = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> sourceBussinessProperties = new LinkedHashMap<String, String>();
				nodeSrc.put("parent", node.get("key"));
				nodeSrc.put("colName", rsLin.getString("src_column_name")==null?"":rsLin.getString("src_column_name"));
				nodeSrc.put("srcSystemId", systemIdMap.get(rsLin.getString("src_system_name")));
				sourceTechProperties.put("System Name", rsLin.getString("src_system_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("src_system_name")));
				sourceTechProperties.put("Environment Name", rsLin.getString("src_system_environment_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("src_system_environment_name")));
				sourceTechProperties.put("Table Name", rsLin.getString("src_table_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("src_table_name")));
				sourceTechProperties.put("Column Name", rsLin.getString("src_column_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("src_column_name")));
				sourceTechProperties.put("Column Data Type", rsLin.getString("src_col_datatype")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("src_col_datatype")));
				sourceTechProperties.put("Column Precision", rsLin.getString("src_col_precision")==null?"":rsLin.getString("src_col_precision"));
				sourceTechProperties.put("Column Length", rsLin.getString("src_col_length")==null?"":rsLin.getString("src_col_length"));
				sourceTechProperties.put("Column Scale", rsLin.getString("src_col_scale")==null?"":rsLin.getString("src_col_scale"));
				sourceTechProperties.put("Xpath", rsLin.getString("SRC_XPATH")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("SRC_XPATH")));
				sourceTechProperties.put("Primary Key Flag", rsLin.getString("src_primary_key_flag")==null?"":rsLin.getString("src_primary_key_flag"));				
				sourceTechProperties.put("Column Identity Flag", rsLin.getString("src_col_identity_flag")==null?"":rsLin.getString("src_col_identity_flag"));
				sourceTechProperties.put("Column Nullable Flag", rsLin.getString("src_col_nullable_flag")==null?"":rsLin.getString("src_col_nullable_flag"));
				sourceTechProperties.put("Natural Key Flag", rsLin.getString("src_natural_key_flag")==null?"":rsLin.getString("src_natural_key_flag"));
				JSONObject sourceTechProperties1 = new JSONObject(sourceTechProperties);
				nodeSrc.put("techProperties", sourceTechProperties1);

				sourceBussinessProperties.put("Column Name", rsLin.getString("src_column_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("src_column_name")));
				sourceBussinessProperties.put("Column Definition", rsLin.getString("src_col_def")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("src_col_def")));
				sourceBussinessProperties.put("Logical Column Name", rsLin.getString("SRC_LOGICAL_COLUMN_NAME")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("SRC_LOGICAL_COLUMN_NAME")));
				sourceBussinessProperties.put("Column Comments", rsLin.getString("src_column_comments")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("src_column_comments")));
				sourceBussinessProperties.put("Column Class", rsLin.getString("SRC_COLUMN_CLASS")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("SRC_COLUMN_CLASS")));
				sourceBussinessProperties.put("Column Alias", rsLin.getString("SRC_COLUMN_ALIAS")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("SRC_COLUMN_ALIAS")));
				sourceBussinessProperties.put("Business Key Flag", rsLin.getString("SRC_BUSINESS_KEY_FLAG")==null?"":rsLin.getString("SRC_BUSINESS_KEY_FLAG"));
				JSONObject sourceBussinessProperties1 = new JSONObject(sourceBussinessProperties);
				nodeSrc.put("businessProps",sourceBussinessProperties1);
				nodeSrc.put("key",sourceTechProperties1.getString("System Name").toUpperCase().trim()+":"
						+sourceTechProperties1.getString("Environment Name").toUpperCase().trim()+":"
						+sourceTechProperties1.getString("Table Name").toUpperCase().trim()+":"
						+nodeSrc.getString("colName").toUpperCase().trim());
				
				nodeSrc.put("srcColName", rsLin.getString("SRC_COL_NAME")==null?"":rsLin.getString("SRC_COL_NAME").trim());
				String srcSysName1 = rsLin.getString("SRC_SYS_NAME")==null?"":rsLin.getString("SRC_SYS_NAME").trim();
				String srcSysEnvName1 = rsLin.getString("SRC_SYS_ENV_NAME")==null?"":rsLin.getString("SRC_SYS_ENV_NAME").trim();
				String srcTabName1 = rsLin.getString("SRC_TAB_NAME")==null?"":rsLin.getString("SRC_TAB_NAME").trim();

				if(!(srcSysName1.equals("") || srcSysEnvName1.equals("") || srcTabName1.equals(""))){
					nodeSrc.put("srcKeyName", srcSysName1 + srcSysEnvName1 +srcTabName1 + nodeSrc.get("srcColName"));
				}
				nodeSrc.put("srcSysName", srcSysName1.toUpperCase().trim());
				nodeSrc.put("srcEnvName", srcSysEnvName1.toUpperCase().trim());
				nodeSrc.put("srcTabName", srcTabName1.toUpperCase().trim());
				nodeSrc.put("tableName", !srcTabName1.trim().equals("") ? srcTabName1.trim() : sourceTechProperties.get("Table Name"));

				/* Transformation rules construction */
				LinkedHashMap<String, String> transformationRules = new LinkedHashMap<String, String>();
				transformationRules.put("Project Name", rsLin.getString("PROJ_NAME")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("PROJ_NAME")));
				transformationRules.put("Map Name", rsLin.getString("map_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("map_name")));
				transformationRules.put("Map Spec Version", rsLin.getString("map_spec_version")==null?"":rsLin.getString("map_spec_version"));
				transformationRules.put("JOB_XREF", rsLin.getString("JOB_XREF")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("JOB_XREF")));
				transformationRules.put("Source Column Name", nodeSrc.getString("colName").toUpperCase());
				transformationRules.put("Business Rule", rsLin.getString("business_rule")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("business_rule")));
				transformationRules.put("Extended Business Rule", rsLin.getString("extended_bus_rule")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("extended_bus_rule")));
				transformationRules.put("Trans lookup Condition", rsLin.getString("trnsf_lookup_condition")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("trnsf_lookup_condition")));
				transformationRules.put("Lookup On", rsLin.getString("lookup_on")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("lookup_on")));
				transformationRules.put("Map Spec User Defined1", rsLin.getString("user_defination1")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination1")));
				transformationRules.put("Map Spec User Defined2", rsLin.getString("user_defination2")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination2")));
				transformationRules.put("Map Spec User Defined3", rsLin.getString("user_defination3")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination3")));
				transformationRules.put("Map Spec User Defined4", rsLin.getString("user_defination4")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination4")));
				transformationRules.put("Map Spec User Defined5", rsLin.getString("user_defination5")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination5")));
				transformationRules.put("Map Spec User Defined6", rsLin.getString("user_defination6")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination6")));
				transformationRules.put("Map Spec User Defined7", rsLin.getString("user_defination7")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination7")));
				transformationRules.put("Map Spec User Defined8", rsLin.getString("user_defination8")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination8")));
				transformationRules.put("Map Spec User Defined9", rsLin.getString("user_defination9")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination9")));
				transformationRules.put("Map Spec User Defined10", rsLin.getString("user_defination10")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination10")));
				transformationRules.put("Map Spec User Defined11", rsLin.getString("user_definition11")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition11")));
				transformationRules.put("Map Spec User Defined12", rsLin.getString("user_definition12")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition12")));
				transformationRules.put("Map Spec User Defined13", rsLin.getString("user_definition13")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition13")));
				transformationRules.put("Map Spec User Defined14", rsLin.getString("user_definition14")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition14")));
				transformationRules.put("Map Spec User Defined15", rsLin.getString("user_definition15")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition15")));
				transformationRules.put("Map Spec User Defined16", rsLin.getString("user_definition16")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition16")));
				transformationRules.put("Map Spec User Defined17", rsLin.getString("user_definition17")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition17")));
				transformationRules.put("Map Spec User Defined18", rsLin.getString("user_definition18")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition18")));
				transformationRules.put("Map Spec User Defined19", rsLin.getString("user_definition19")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition19")));
				transformationRules.put("Map Spec User Defined20", rsLin.getString("user_definition20")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition20")));
				transformationRules.put("Map Spec User Defined21", rsLin.getString("user_definition21")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition21")));
				transformationRules.put("Map Spec User Defined22", rsLin.getString("user_definition22")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition22")));
				transformationRules.put("Map Spec User Defined23", rsLin.getString("user_definition23")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition23")));
				transformationRules.put("Map Spec User Defined24", rsLin.getString("user_definition24")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition24")));
				transformationRules.put("Map Spec User Defined25", rsLin.getString("user_definition25")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition25")));
				transformationRules.put("Map Spec User Defined26", rsLin.getString("user_definition26")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition26")));
				transformationRules.put("Map Spec User Defined27", rsLin.getString("user_definition27")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition27")));
				transformationRules.put("Map Spec User Defined28", rsLin.getString("user_definition28")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition28")));
				transformationRules.put("Map Spec User Defined29", rsLin.getString("user_definition29")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition29")));
				transformationRules.put("Map Spec User Defined30", rsLin.getString("user_definition30")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition30")));
				transformationRules.put("Map Spec User Defined31", rsLin.getString("user_definition31")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition31")));
				transformationRules.put("Map Spec User Defined32", rsLin.getString("user_definition32")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition32")));
				transformationRules.put("Map Spec User Defined33", rsLin.getString("user_definition33")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition33")));
				transformationRules.put("Map Spec User Defined34", rsLin.getString("user_definition34")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition34")));
				transformationRules.put("Map Spec User Defined35", rsLin.getString("user_definition35")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition35")));
				transformationRules.put("Map Spec User Defined36", rsLin.getString("user_definition36")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition36")));
				transformationRules.put("Map Spec User Defined37", rsLin.getString("user_definition37")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition37")));
				transformationRules.put("Map Spec User Defined38", rsLin.getString("user_definition38")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition38")));
				transformationRules.put("Map Spec User Defined39", rsLin.getString("user_definition39")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition39")));
				transformationRules.put("Map Spec User Defined40", rsLin.getString("user_definition40")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition40")));
				transformationRules.put("Map Spec User Defined41", rsLin.getString("user_definition41")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition41")));
				transformationRules.put("Map Spec User Defined42", rsLin.getString("user_definition42")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition42")));
				transformationRules.put("Map Spec User Defined43", rsLin.getString("user_definition43")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition43")));
				transformationRules.put("Map Spec User Defined44", rsLin.getString("user_definition44")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition44")));
				transformationRules.put("Map Spec User Defined45", rsLin.getString("user_definition45")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition45")));
				transformationRules.put("Map Spec User Defined46", rsLin.getString("user_definition46")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition46")));
				transformationRules.put("Map Spec User Defined47", rsLin.getString("user_definition47")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition47")));
				transformationRules.put("Map Spec User Defined48", rsLin.getString("user_definition48")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition48")));
				transformationRules.put("Map Spec User Defined49", rsLin.getString("user_definition49")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition49")));
				transformationRules.put("Map Spec User Defined50", rsLin.getString("user_definition50")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition50")));
				transformationRules.put("Map Overview User Defined1", rsLin.getString("MAP_USER_DEFINED1")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("MAP_USER_DEFINED1")));
				JSONObject transformation = new JSONObject(transformationRules);

				JSONObject lineageTypeStr = new JSONObject();
				lineageTypeStr.put("source",nodeSrc);
				lineageTypeStr.put("target",node);
				lineageTypeStr.put("transformation",transformation);
				json.put(lineageTypeStr);
			}

		} catch (Exception e) {
			logger.log(Priority.ERROR,
					"Exception Occured during reverseDataLineageMappings in Method : reverseDataLineageMappings ", e);
			throw new DaoException("Unable to execute reverseDataLineageMappings " + Analysis
					+ "Exception in Method : reverseDataLineageMappings" + e.getMessage());
		} finally {
			ADSConnectionPool.release(rsLin, pstmtColLin, con);
		}
		long endTime = new Date().getTime();
		System.out.println("Column Reverse Lineage JSON construction => : " + (endTime - startTime)/1000 + " secs : ");
		return json;
	}

	private static String toInList(String ids) {
		StringBuilder list = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.length() == 0) continue;
			if (list.length() > 0) list.append(",");
			if (StringUtils.isNumeric(value)) {
				list.append(value);
			} else {
				list.append("'").append(StringEscapeUtils.escapeSql(value)).append("'");
			}
		}
		return list.toString();
	}

}
