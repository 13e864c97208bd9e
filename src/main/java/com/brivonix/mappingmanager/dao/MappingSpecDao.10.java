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

/**
 * Dao for mapping specifications.
 */
public class MappingSpecDao
{
  /**
   * Logger for dao
   */
  private static final Logger logger = Logger
      .getLogger(MappingSpecDao.class);
  private static HashMap cache = new HashMap();

 /**
  * This method will get the the forward column lineage mappings.
  *
  * @param objImpactAnalysis
  *          ImpactAnalysis object which contains the search param.
  * @param projectIds
  *          comma separated project ids to restrict the search to, may be
  *          null, empty or "undefined".
  *
  * @return array of objects holding the source, target and transformation
  *         of each mapping.
  *
  * @exception DaoException
  *              if the query or the JSON construction fails.
  */
 public JSONArray forwardDataLineageMappings(ImpactAnalysis objImpactAnalysis,
     String projectIds)
 {
  try
  {
   Date startDate = new Date();
   long start = startDate.getTime();
   CallableStatement stmt = null;
   Connection conn = null;
   ResultSet rs = null;
   String temp = "";
   String sqlQry="";
   Map parmMap = null;
   String scripNewVal = "'";
   String strOld = "?";
   JSONObject jsonObj = null;

   JSONArray jsonArray = new JSONArray();


   try
   {

     Map systemMap = getAllSystems();

     conn = ADSConnectionPool.getConnection();
     String strSysId = objImpactAnalysis.getSysName();
     if (strSysId == null)
       strSysId = "";
     String strEnvId = objImpactAnalysis.getEnvName();
     if (strEnvId == null)
       strEnvId = "";
     String strTabId = objImpactAnalysis.getTabName();
     if (strTabId == null)
       strTabId = "";
     String strColId =  objImpactAnalysis.getColName();
     if (strColId == null)
       strColId = "";

     String strQueryCountFor = SqlQueryLoader
     .getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.forwarddatalineage");

    
     if (projectIds != null
         && !"undefined".equalsIgnoreCase(projectIds)
         && !"".equalsIgnoreCase(projectIds))
     {
       sqlQry = StringUtils.replace(strQueryCountFor, "%PROJID%", " AND MS.PROJ_ID in ("
           + quotedList(projectIds) + ") ");
     }
     else
     {
       sqlQry = strQueryCountFor.replaceAll("%PROJID%", " ");
     }

     // quotes inside the values are doubled so they stay within the SQL literals
     sqlQry = StringUtils.replaceOnce(sqlQry, strOld, scripNewVal
         + StringUtils.replace(strSysId.toUpperCase(), "'", "''") + scripNewVal);
     sqlQry = StringUtils.replaceOnce(sqlQry, strOld, scripNewVal
         + StringUtils.replace(strEnvId.toUpperCase(), "'", "''") + scripNewVal);
     sqlQry = StringUtils.replaceOnce(sqlQry, strOld, scripNewVal
         + StringUtils.replace(strTabId.toUpperCase(), "'", "''") + scripNewVal);
      sqlQry = StringUtils.replaceOnce(sqlQry, strOld, scripNewVal
         + StringUtils.replace(strColId.toUpperCase(), "'", "''") + scripNewVal);



     parmMap = ApplicationUtil.executeQuery(conn, sqlQry, 0, 1000);

     rs = (ResultSet) parmMap.get("ResultSet");
     stmt = (CallableStatement) parmMap.get("CallableStatement");

     while (rs.next())
     {

       JSONObject sourceobj = new JSONObject();

       LinkedHashMap techmap = new LinkedHashMap();
       LinkedHashMap businessmap = new LinkedHashMap();
       sourceobj.put("colName", rs.getString("src_column_name") == null ? ""
           : rs.getString("src_column_name"));
       techmap.put("System Name", rs.getString("src_system_name") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("src_system_name")));
       techmap.put("Environment Name",
           rs.getString("src_system_environment_name") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("src_system_environment_name")));
       techmap.put("Table Name", rs.getString("src_table_name") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("src_table_name")));
       techmap.put("Column Name", rs.getString("src_column_name") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("src_column_name")));
       techmap.put("Column Data Type",
           rs.getString("src_col_datatype") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("src_col_datatype")));
       techmap.put("Column Precision",
           rs.getString("src_col_precision") == null ? ""
               : rs.getString("src_col_precision"));
       techmap.put("Column Length", rs.getString("src_col_length") == null ? ""
           : rs.getString("src_col_length"));
       techmap.put("Column Scale", rs.getString("src_col_scale") == null ? ""
           : rs.getString("src_col_scale"));
       techmap.put("Xpath", rs.getString("SRC_XPATH") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("SRC_XPATH")));
       techmap.put("Primary Key Flag",
           rs.getString("src_primary_key_flag") == null ? ""
               : rs.getString("src_primary_key_flag"));
       techmap.put("Column Identity Flag",
           rs.getString("src_col_identity_flag") == null ? ""
               : rs.getString("src_col_identity_flag"));
       techmap.put("Column Nullable Flag",
           rs.getString("src_col_nullable_flag") == null ? ""
               : rs.getString("src_col_nullable_flag"));
       techmap.put("Natural Key Flag",
           rs.getString("src_natural_key_flag") == null ? ""
               : rs.getString("src_natural_key_flag"));

       sourceobj.put("srcSystemId",
           systemMap.get(rs.getString("src_system_name")));
       jsonObj = new JSONObject(techmap);
       sourceobj.put("techProperties", jsonObj);
       businessmap.put("Column Name",
           rs.getString("src_column_name") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("src_column_name")));
       businessmap.put("Column Definition",
           rs.getString("src_col_def") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("src_col_def")));
       businessmap.put(
           "Logical Column Name",
           rs.getString("SRC_LOGICAL_COLUMN_NAME") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("SRC_LOGICAL_COLUMN_NAME")));
       businessmap.put("Column Comments",
           rs.getString("src_column_comments") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("src_column_comments")));
       businessmap.put("Column Class",
           rs.getString("SRC_COLUMN_CLASS") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("SRC_COLUMN_CLASS")));
       businessmap.put("Column Alias",
           rs.getString("SRC_COLUMN_ALIAS") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("SRC_COLUMN_ALIAS")));
       businessmap.put("Business Key Flag",
           rs.getString("SRC_BUSINESS_KEY_FLAG") == null ? ""
               : rs.getString("SRC_BUSINESS_KEY_FLAG"));

       sourceobj.put("businessProps", new JSONObject(businessmap));
       sourceobj.put(
           "key",
           jsonObj.getString("System Name").toUpperCase().trim()
               + ":"
               + jsonObj.getString("Environment Name").toUpperCase().trim()
               + ":"
               + jsonObj.getString("Table Name").toUpperCase().trim()
               + ":"
               + sourceobj.getString("colName").toUpperCase().trim()
      );

       sourceobj.put("srcColName",
        (rs.getString("SRC_COL_NAME") == null) ? "" : rs.getString("SRC_COL_NAME").toUpperCase().trim());

       String strSrcSysName = (rs.getString("SRC_SYS_NAME") == null) ? "" : rs.getString("SRC_SYS_NAME").trim();
       String strSrcSysEnvName =  (rs.getString("SRC_SYS_ENV_NAME") == null) ? "" : rs.getString("SRC_SYS_ENV_NAME").trim();
       String strSrcTabName = (rs.getString("SRC_TAB_NAME") == null) ? "" : rs.getString("SRC_TAB_NAME").trim();

       String tabMapKey = "";
       if(!strSrcSysName.equals("") && !strSrcSysEnvName.equals("") && !strSrcTabName.equals(""))
       {
         // temp holds the target table name of the previous row
         tabMapKey = strSrcSysName + strSrcSysEnvName + temp + sourceobj.get("srcColName");
         sourceobj.put("srcKeyName", tabMapKey);
       }
       sourceobj.put("srcSysName", strSrcSysName.toUpperCase().trim());
       sourceobj.put("srcEnvName", strSrcSysEnvName.toUpperCase().trim());
       sourceobj.put("srcTabName", strSrcTabName.toUpperCase().trim());

       sourceobj.put("tableName", (!strSrcTabName.trim().equals("") ? strSrcTabName.trim() : techmap
           .get("Table Name")));
       //Target
       techmap = new LinkedHashMap();
       businessmap = new LinkedHashMap();
       JSONObject targetobj = new JSONObject();
       targetobj.put("srcName", sourceobj.get("key"));
       targetobj.put("colName",
           rs.getString("tgt_column_name") == null ? ""
               : rs.getString("tgt_column_name"));

       targetobj.put("tgtSystemId",
           systemMap.get(rs.getString("tgt_system_name")));

       techmap.put("System Name", rs.getString("tgt_system_name") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("tgt_system_name")));
       techmap.put("Environment Name",
           rs.getString("tgt_system_environment_name") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("tgt_system_environment_name")));
       techmap.put("Table Name", rs.getString("tgt_table_name") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("tgt_table_name")));
       techmap.put("Column Name", rs.getString("tgt_column_name") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("tgt_column_name")));
       techmap.put("Column Data Type",
           rs.getString("tgt_col_datatype") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("tgt_col_datatype")));
       techmap.put("Column Length", rs.getString("tgt_col_length") == null ? ""
           : rs.getString("tgt_col_length"));
       techmap.put("Column Precision",
           rs.getString("tgt_col_precision") == null ? ""
               : rs.getString("tgt_col_precision"));
       techmap.put("Column Scale", rs.getString("tgt_col_scale") == null ? ""
           : rs.getString("tgt_col_scale"));
       techmap.put("Xpath", rs.getString("TGT_XPATH") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("TGT_XPATH")));
       techmap.put("Primary Key Flag",
           rs.getString("tgt_primary_key_flag") == null ? ""
               : rs.getString("tgt_primary_key_flag"));

       techmap.put("Column Nullable Flag",
           rs.getString("tgt_col_nullable_flag") == null ? ""
               : rs.getString("tgt_col_nullable_flag"));
       techmap.put("Natural Key Flag",
           rs.getString("tgt_natural_key_flag") == null ? ""
               : rs.getString("tgt_natural_key_flag"));

       JSONObject techMap = new JSONObject(techmap);
       targetobj.put("techProperties", techMap);

       businessmap.put("Column Name",
           rs.getString("tgt_column_name") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("tgt_column_name")));
       businessmap.put("Column Definition",
           rs.getString("tgt_col_def") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("tgt_col_def")));
       businessmap.put(
           "Logical Column Name",
           rs.getString("TGT_LOGICAL_COLUMN_NAME") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("TGT_LOGICAL_COLUMN_NAME")));
       businessmap.put("Column Comments",
           rs.getString("tgt_column_comments") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("tgt_column_comments")));
       businessmap.put("Column Class",
           rs.getString("TGT_COLUMN_CLASS") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("TGT_COLUMN_CLASS")));
       businessmap.put("Column Alias",
           rs.getString("TGT_COLUMN_ALIAS") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("TGT_COLUMN_ALIAS")));
       businessmap.put("Business Key Flag",
           rs.getString("TGT_BUSINESS_KEY_FLAG") == null ? ""
               : rs.getString("TGT_BUSINESS_KEY_FLAG"));

       JSONObject businessMap = new JSONObject(businessmap);
       targetobj
           .put("key", techMap.getString("System Name").toUpperCase().trim()
               + ":"
               + techMap.getString("Environment Name").toUpperCase().trim()
               + ":"
               + techMap.getString("Table Name").toUpperCase().trim()
               + ":"
               + targetobj.getString("colName").toUpperCase().trim()

               );


       targetobj.put("businessProps", businessMap);

       targetobj.put("tgtColName",
           (rs.getString("TGT_COL_NAME") == null) ? ""
               : rs.getString("TGT_COL_NAME").toUpperCase().trim());

       String strSysName = (rs.getString("TGT_SYS_NAME") == null) ? ""
           : rs.getString("TGT_SYS_NAME").trim();
       String strEnvName = (rs.getString("TGT_SYS_ENV_NAME") == null) ? ""
           : rs.getString("TGT_SYS_ENV_NAME").trim();
       String strTabName = (rs.getString("TGT_TAB_NAME") == null) ? ""
           : rs.getString("TGT_TAB_NAME").trim();
       String tabMapTgtKey = "";
       if(!strSysName.equals("") && !strEnvName.equals("") && !strTabName.equals(""))
       {
         tabMapTgtKey = strSysName + strEnvName + strTabName + targetobj.get("tgtColName");
         targetobj.put("tgtKeyName", tabMapTgtKey);
       }

       temp = strTabName;
       targetobj.put("tgtSysName", strSysName.toUpperCase().trim());
       targetobj.put("tgtEnvName", strEnvName.toUpperCase().trim());
       targetobj.put("tgtTabName", strTabName.toUpperCase().trim());

       targetobj.put("tableName", (!strTabName.trim().equals("") ? strTabName.trim() : techmap
           .get("Table Name")));
       //Transformation object
       LinkedHashMap transformationMap = new LinkedHashMap();

       transformationMap.put("Project Name",
           rs.getString("PROJ_NAME") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("PROJ_NAME")));

       transformationMap.put("Map Name", rs.getString("map_name") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("map_name")));
       transformationMap.put("Map Spec Version",
           rs.getString("map_spec_version") == null ? ""
               : rs.getString("map_spec_version"));
       transformationMap.put("JOB_XREF", rs.getString("JOB_XREF") == null ? ""
          : StringEscapeUtils.escapeXml(rs.getString("JOB_XREF")));
       transformationMap.put("Source column Name", sourceobj.getString("colName").toUpperCase());
       transformationMap.put("Business Rule",
           rs.getString("business_rule") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("business_rule")));
       transformationMap.put("Extended Business Rule",
           rs.getString("extended_bus_rule") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("extended_bus_rule")));

       transformationMap.put("Trans lookup Condition",
           rs.getString("trnsf_lookup_condition") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("trnsf_lookup_condition")));
       transformationMap.put("Lookup On",
           rs.getString("lookup_on") == null ? ""
               : StringEscapeUtils
                   .escapeXml(rs.getString("lookup_on")));

       transformationMap.put("Map Spec User Defined1",
           rs.getString("user_defination1") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination1")));
       transformationMap.put("Map Spec User Defined2",
           rs.getString("user_defination2") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination2")));
       transformationMap.put("Map Spec User Defined3",
           rs.getString("user_defination3") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination3")));
       transformationMap.put("Map Spec User Defined4",
           rs.getString("user_defination4") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination4")));
       transformationMap.put("Map Spec User Defined5",
           rs.getString("user_defination5") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination5")));
       transformationMap.put("Map Spec User Defined6",
           rs.getString("user_defination6") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination6")));
       transformationMap.put("Map Spec User Defined7",
           rs.getString("user_defination7") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination7")));
       transformationMap.put("Map Spec User Defined8",
           rs.getString("user_defination8") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination8")));
       transformationMap.put("Map Spec User Defined9",
           rs.getString("user_defination9") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination9")));
       transformationMap.put("Map Spec User Defined10",
           rs.getString("user_defination10") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination10")));
       transformationMap.put("Map Spec User Defined11",
           rs.getString("user_definition11") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition11")));
       transformationMap.put("Map Spec User Defined12",
           rs.getString("user_definition12") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition12")));
       transformationMap.put("Map Spec User Defined13",
           rs.getString("user_definition13") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition13")));
       transformationMap.put("Map Spec User Defined14",
           rs.getString("user_definition14") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition14")));
       transformationMap.put("Map Spec User Defined15",
           rs.getString("user_definition15") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition15")));
       transformationMap.put("Map Spec User Defined16",
           rs.getString("user_definition16") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition16")));
       transformationMap.put("Map Spec User Defined17",
           rs.getString("user_definition17") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition17")));

       transformationMap.put("Map Spec User Defined18",
           rs.getString("user_definition18") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition18")));

       transformationMap.put("Map Spec User Defined19",
           rs.getString("user_definition19") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition19")));

       transformationMap.put("Map Spec User Defined20",
           rs.getString("user_definition20") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition20")));

       transformationMap.put("Map Spec User Defined21",
           rs.getString("user_definition21") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition21")));

       transformationMap.put("Map Spec User Defined22",
           rs.getString("user_definition22") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition22")));

       transformationMap.put("Map Spec User Defined23",
           rs.getString("user_definition23") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition23")));

       transformationMap.put("Map Spec User Defined24",
           rs.getString("user_definition24") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition24")));

       transformationMap.put("Map Spec User Defined25",
           rs.getString("user_definition25") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition25")));

       transformationMap.put("Map Spec User Defined26",
           rs.getString("user_definition26") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition26")));

       transformationMap.put("Map Spec User Defined27",
           rs.getString("user_definition27") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition27")));

       transformationMap.put("Map Spec User Defined28",
           rs.getString("user_definition28") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition28")));

       transformationMap.put("Map Spec User Defined29",
           rs.getString("user_definition29") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition29")));

       transformationMap.put("Map Spec User Defined30",
           rs.getString("user_definition30") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition30")));

       transformationMap.put("Map Spec User Defined31",
           rs.getString("user_definition31") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition31")));

       transformationMap.put("Map Spec User Defined32",
           rs.getString("user_definition32") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition32")));

       transformationMap.put("Map Spec User Defined33",
           rs.getString("user_definition33") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition33")));

       transformationMap.put("Map Spec User Defined34",
           rs.getString("user_definition34") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition34")));

       transformationMap.put("Map Spec User Defined35",
           rs.getString("user_definition35") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition35")));

       transformationMap.put("Map Spec User Defined36",
           rs.getString("user_definition36") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition36")));

       transformationMap.put("Map Spec User Defined37",
           rs.getString("user_definition37") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition37")));

       transformationMap.put("Map Spec User Defined38",
           rs.getString("user_definition38") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition38")));

       transformationMap.put("Map Spec User Defined39",
           rs.getString("user_definition39") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition39")));

       transformationMap.put("Map Spec User Defined40",
           rs.getString("user_definition40") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition40")));

       transformationMap.put("Map Spec User Defined41",
           rs.getString("user_definition41") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition41")));

       transformationMap.put("Map Spec User Defined42",
           rs.getString("user_definition42") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition42")));

       transformationMap.put("Map Spec User Defined43",
           rs.getString("user_definition43") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition43")));

       transformationMap.put("Map Spec User Defined44",
           rs.getString("user_definition44") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition44")));

       transformationMap.put("Map Spec User Defined45",
           rs.getString("user_definition45") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition45")));

       transformationMap.put("Map Spec User Defined46",
           rs.getString("user_definition46") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition46")));

       transformationMap.put("Map Spec User Defined47",
           rs.getString("user_definition47") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition47")));

       transformationMap.put("Map Spec User Defined48",
           rs.getString("user_definition48") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition48")));

       transformationMap.put("Map Spec User Defined49",
           rs.getString("user_definition49") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition49")));

       transformationMap.put("Map Spec User Defined50",
           rs.getString("user_definition50") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition50")));

       transformationMap.put("Map Overview User Defined1",
           rs.getString("MAP_USER_DEFINED1") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("MAP_USER_DEFINED1")));

       JSONObject transObject = new JSONObject(transformationMap);
       JSONObject jsonobj = new JSONObject();
       jsonobj.put("source", sourceobj);
       jsonobj.put("target", targetobj);
       jsonobj.put("transformation", transObject);
       jsonArray.put(jsonobj);

     }

   }
   catch (Exception e)
   {
     logger.log(
         Priority.ERROR,
         "Exception Occured during forwardDataLineageMappings in method : forwardDataLineageMappings",
         e);
     throw new DaoException(
         "Unable to execute forwardDataLineageMappings "
             + objImpactAnalysis
             + " Exception in Method : forwardDataLineageMappings"
             + e.getMessage());
   }
   finally
   {
     ADSConnectionPool.release(rs, stmt, conn);

   }
   Date endDate = new Date();
   long end = endDate.getTime();
   System.out.println("Column Forward Lineage JSON construction => : " + (end - start) / 1000 + " secs : ");
   return jsonArray;
  }
  catch (Throwable thrown)
  {
   // rethrows checked exceptions without declaring them
   throw rethrow$(thrown);
  }

 }

 /**
  * Turns a comma separated list into a list of SQL string literals, doubling
  * any quotes inside the values.
  */
 private static String quotedList(String values)
 {
   String[] parts = StringUtils.split(values, ',');
   StringBuffer sb = new StringBuffer();
   for (int i = 0; i < parts.length; i++)
   {
     if (sb.length() > 0)
       sb.append(',');
     sb.append('\'').append(StringUtils.replace(parts[i].trim(), "'", "''"))
         .append('\'');
   }
   return sb.toString();
 }
  }
