package com.brivonix.mappingmanager.dao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.MappingRecord;
import unnamed.SqlQueryLoader;

/**
 * Data access for mapping lineage. SQL text comes from named queries in SqlQueryLoader, and
 * placeholders such as %PROJID% and %SUBJID% are replaced by filter text before the statement is
 * prepared.
 */
public class MappingSpecDao {

	private static final Logger logger = Logger
			.getLogger(MappingSpecDao.class);
	private static HashMap sharedMap = new HashMap<>();
	private static HashMap auxiliaryMap = new HashMap<>();

	/**
	 * Returns one MappingRecord per row of the lineage query, in result order. An empty result
	 * gives an empty list, and any failure is thrown as DaoException.
	 */
	public LinkedList<MappingRecord> loadEndToEndLineageDetails(String type, String PROJ_ID, String SUBJ_ID, String mapId) {
		try {
			LinkedList grid = new LinkedList();
			Connection conn = null;
			PreparedStatement s = null;
			ResultSet rs = null;
			try{
				MappingRecord mapObj = null;
				String projid = PROJ_ID;
				String subjid = SUBJ_ID;
				String seqId = mapId;

				// Only the parsed int values are spliced into the SQL text. A non-numeric or null
				// id throws NumberFormatException before any connection is taken, and it surfaces
				// as a DaoException.
				int proj_id = Integer.parseInt(projid);
				int subj_id=Integer.parseInt(subjid);
				// the map id is only validated as a number
				Integer.parseInt(seqId);
				String Query = SqlQueryLoader
						.getQuery("com.brivonix.mappingmanager.dao.uitoui.projectSubjectLevelLineage");
				String strQry=Query;

				// "Project" filters on the project alone, so proj_id 5 gives "  MD.PROJECT_ID   =
				// 5" and the subject placeholder is blanked. "Subjects" and "Mappings" with a
				// subject id other than -1 filter on the subject alone.
				if (("Project").equals(type))
				{
					strQry = Query.replaceAll("%SUBJID%", " ")
							.replaceAll("%PROJID%", "  MD.PROJECT_ID   = " + proj_id);
				}
				else if(("Subjects").equals(type) || ("Mappings").equals(type))
				{
					if(subj_id!=-1){
						if(("Mappings").equals(type))
						{
							strQry = Query.replaceAll("%SUBJID%", " MD.SUBJECT_ID = " + subj_id + " ")
									.replaceAll("%PROJID%", " ");
						}
						else
						{
							strQry = Query.replaceAll("%SUBJID%", " MD.SUBJECT_ID = " + subj_id + " ")
									.replaceAll("%PROJID%", " ");
						}
					}else if(subj_id==-1 && ("Mappings").equals(type)){
						// With subject id -1 a "Mappings" request keeps the project filter, and
						// the trailing AND joins it to SUBJECT_ID = -1. This relies on %PROJID%
						// coming directly before %SUBJID% in the query.
						strQry = Query.replaceAll("%PROJID%", "  MD.PROJECT_ID   = " + proj_id + "   AND  ")
								.replaceAll("%SUBJID%", " MD.SUBJECT_ID = -1");
					}
				}

				conn = ADSConnectionPool.getConnection();
				s = conn.prepareStatement(strQry);
				// Rows are pulled from the driver 1000 at a time.
				s.setFetchSize(1000);
				rs = s.executeQuery();
				while (rs.next()) {
					mapObj = new MappingRecord();
					mapObj.mapId = rs.getInt("map_id");
					// Each text field set below maps a null column to an empty string, so those
					// record fields are never null.
					mapObj.mapName = rs.getString("MAP_NAME") == null ? "" : rs.getString("MAP_NAME");
					if (rs.getString("SUBJECT_NAME") != null) {
						rs.getString("SUBJECT_NAME");
					}
					mapObj.projectName = rs.getString("PROJ_NAME") == null ? "" : rs.getString("PROJ_NAME");
					mapObj.parentSource = rs.getString("PARENT_SRC") == null ? "" : rs.getString("PARENT_SRC");
					mapObj.projectId = rs.getInt("PROJ_ID");

					mapObj.subjectId = rs.getInt("SUBJECT_ID");
					mapObj.mapSeqId = rs.getInt("map_seq_id");
					mapObj.srcSystemName = rs.getString("src_system_name") == null ? "" : rs.getString("src_system_name");
					mapObj.srcSystemEnvironmentName = rs.getString("src_system_environment_name") == null ? "" : rs.getString("src_system_environment_name");
					mapObj.srcTableName = rs.getString("src_table_name") == null ? "" : rs.getString("src_table_name");
					mapObj.srcColumnName = rs.getString("src_column_name") == null ? "" : rs.getString("src_column_name");
					mapObj.tgtSystemName = rs.getString("tgt_system_name") == null ? "" : rs.getString("tgt_system_name");
					mapObj.tgtSystemEnvironmentName = rs.getString("tgt_system_environment_name") == null ? "" : rs.getString("tgt_system_environment_name");
					mapObj.tgtTableName = rs.getString("tgt_table_name") == null ? "" : rs.getString("tgt_table_name");
					mapObj.tgtColumnName = rs.getString("tgt_column_name") == null ? "" : rs.getString("tgt_column_name");
					mapObj.businessRule = rs.getString("business_rule") == null ? "" : rs.getString("business_rule");
					mapObj.extendedBusinessRule = rs.getString("extended_bus_rule") == null ? "":rs.getString("extended_bus_rule");
					mapObj.srcXpath = rs.getString("SRC_XPATH") == null ? "":rs.getString("SRC_XPATH");
					mapObj.tgtXpath = rs.getString("TGT_XPATH") == null ? "":rs.getString("TGT_XPATH");

					// Columns 1 to 10 are labelled user_defination and 11 to 50 user_definition.
					// Each label has to match the query's column name exactly, or getString throws
					// SQLException.
					if(rs.getString("user_defination1") == null){
						mapObj.userDefinition1 = "";
					} else {
						mapObj.userDefinition1 = rs.getString("user_defination1");
					}

					if(rs.getString("user_defination2") == null){
						mapObj.userDefinition2 = "";
					} else {
						mapObj.userDefinition2 = rs.getString("user_defination2");
					}

					if(rs.getString("user_defination3") == null){
						mapObj.userDefinition3 = "";
					} else {
						mapObj.userDefinition3 = rs.getString("user_defination3");
					}

					if(rs.getString("user_defination4") == null){
						mapObj.userDefinition4 = "";
					} else {
						mapObj.userDefinition4 = rs.getString("user_defination4");
					}

					if(rs.getString("user_defination5") == null){
						mapObj.userDefinition5 = "";
					} else {
						mapObj.userDefinition5 = rs.getString("user_defination5");
					}

					if(rs.getString("user_defination6") == null){
						mapObj.userDefinition6 = "";
					} else {
						mapObj.userDefinition6 = rs.getString("user_defination6");
					}

					if(rs.getString("user_defination7") == null){
						mapObj.userDefinition7 = "";
					} else {
						mapObj.userDefinition7 = rs.getString("user_defination7");
					}

					if(rs.getString("user_defination8") == null){
						mapObj.userDefinition8 = "";
					} else {
						mapObj.userDefinition8 = rs.getString("user_defination8");
					}

					if(rs.getString("user_defination9") == null){
						mapObj.userDefinition9 = "";
					} else {
						mapObj.userDefinition9 = rs.getString("user_defination9");
					}

					if(rs.getString("user_defination10") == null){
						mapObj.userDefinition10 = "";
					} else {
						mapObj.userDefinition10 = rs.getString("user_defination10");
					}

					if(rs.getString("user_definition11") == null){
						mapObj.userDefinition11 = "";
					} else {
						mapObj.userDefinition11 = rs.getString("user_definition11");
					}

					if(rs.getString("user_definition12") == null){
						mapObj.userDefinition12 = "";
					} else {
						mapObj.userDefinition12 = rs.getString("user_definition12");
					}

					if(rs.getString("user_definition13") == null){
						mapObj.userDefinition13 = "";
					} else {
						mapObj.userDefinition13 = rs.getString("user_definition13");
					}

					if(rs.getString("user_definition14") == null){
						mapObj.userDefinition14 = "";
					} else {
						mapObj.userDefinition14 = rs.getString("user_definition14");
					}

					if(rs.getString("user_definition15") == null){
						mapObj.userDefinition15 = "";
					} else {
						mapObj.userDefinition15 = rs.getString("user_definition15");
					}

					if(rs.getString("user_definition16") == null){
						mapObj.userDefinition16 = "";
					} else {
						mapObj.userDefinition16 = rs.getString("user_definition16");
					}

					if(rs.getString("user_definition17") == null){
						mapObj.userDefinition17 = "";
					} else {
						mapObj.userDefinition17 = rs.getString("user_definition17");
					}

					if(rs.getString("user_definition18") == null){
						mapObj.userDefinition18 = "";
					} else {
						mapObj.userDefinition18 = rs.getString("user_definition18");
					}

					if(rs.getString("user_definition19") == null){
						mapObj.userDefinition19 = "";
					} else {
						mapObj.userDefinition19 = rs.getString("user_definition19");
					}

					if(rs.getString("user_definition20") == null){
						mapObj.userDefinition20 = "";
					} else {
						mapObj.userDefinition20 = rs.getString("user_definition20");
					}

					if(rs.getString("user_definition21") == null){
						mapObj.userDefinition21 = "";
					} else {
						mapObj.userDefinition21 = rs.getString("user_definition21");
					}

					if(rs.getString("user_definition22") == null){
						mapObj.userDefinition22 = "";
					} else {
						mapObj.userDefinition22 = rs.getString("user_definition22");
					}

					if(rs.getString("user_definition23") == null){
						mapObj.userDefinition23 = "";
					} else {
						mapObj.userDefinition23 = rs.getString("user_definition23");
					}

					if(rs.getString("user_definition24") == null){
						mapObj.userDefinition24 = "";
					} else {
						mapObj.userDefinition24 = rs.getString("user_definition24");
					}

					if(rs.getString("user_definition25") == null){
						mapObj.userDefinition25 = "";
					} else {
						mapObj.userDefinition25 = rs.getString("user_definition25");
					}

					if(rs.getString("user_definition26") == null){
						mapObj.userDefinition26 = "";
					} else {
						mapObj.userDefinition26 = rs.getString("user_definition26");
					}

					if(rs.getString("user_definition27") == null){
						mapObj.userDefinition27 = "";
					} else {
						mapObj.userDefinition27 = rs.getString("user_definition27");
					}

					if(rs.getString("user_definition28") == null){
						mapObj.userDefinition28 = "";
					} else {
						mapObj.userDefinition28 = rs.getString("user_definition28");
					}

					if(rs.getString("user_definition29") == null){
						mapObj.userDefinition29 = "";
					} else {
						mapObj.userDefinition29 = rs.getString("user_definition29");
					}

					if(rs.getString("user_definition30") == null){
						mapObj.userDefinition30 = "";
					} else {
						mapObj.userDefinition30 = rs.getString("user_definition30");
					}

					if(rs.getString("user_definition31") == null){
						mapObj.userDefinition31 = "";
					} else {
						mapObj.userDefinition31 = rs.getString("user_definition31");
					}

					if(rs.getString("user_definition32") == null){
						mapObj.userDefinition32 = "";
					} else {
						mapObj.userDefinition32 = rs.getString("user_definition32");
					}

					if(rs.getString("user_definition33") == null){
						mapObj.userDefinition33 = "";
					} else {
						mapObj.userDefinition33 = rs.getString("user_definition33");
					}

					if(rs.getString("user_definition34") == null){
						mapObj.userDefinition34 = "";
					} else {
						mapObj.userDefinition34 = rs.getString("user_definition34");
					}

					if(rs.getString("user_definition35") == null){
						mapObj.userDefinition35 = "";
					} else {
						mapObj.userDefinition35 = rs.getString("user_definition35");
					}

					if(rs.getString("user_definition36") == null){
						mapObj.userDefinition36 = "";
					} else {
						mapObj.userDefinition36 = rs.getString("user_definition36");
					}

					if(rs.getString("user_definition37") == null){
						mapObj.userDefinition37 = "";
					} else {
						mapObj.userDefinition37 = rs.getString("user_definition37");
					}

					if(rs.getString("user_definition38") == null){
						mapObj.userDefinition38 = "";
					} else {
						mapObj.userDefinition38 = rs.getString("user_definition38");
					}

					if(rs.getString("user_definition39") == null){
						mapObj.userDefinition39 = "";
					} else {
						mapObj.userDefinition39 = rs.getString("user_definition39");
					}

					if(rs.getString("user_definition40") == null){
						mapObj.userDefinition40 = "";
					} else {
						mapObj.userDefinition40 = rs.getString("user_definition40");
					}

					if(rs.getString("user_definition41") == null){
						mapObj.userDefinition41 = "";
					} else {
						mapObj.userDefinition41 = rs.getString("user_definition41");
					}

					if(rs.getString("user_definition42") == null){
						mapObj.userDefinition42 = "";
					} else {
						mapObj.userDefinition42 = rs.getString("user_definition42");
					}

					if(rs.getString("user_definition43") == null){
						mapObj.userDefinition43 = "";
					} else {
						mapObj.userDefinition43 = rs.getString("user_definition43");
					}

					if(rs.getString("user_definition44") == null){
						mapObj.userDefinition44 = "";
					} else {
						mapObj.userDefinition44 = rs.getString("user_definition44");
					}

					if(rs.getString("user_definition45") == null){
						mapObj.userDefinition45 = "";
					} else {
						mapObj.userDefinition45 = rs.getString("user_definition45");
					}

					if(rs.getString("user_definition46") == null){
						mapObj.userDefinition46 = "";
					} else {
						mapObj.userDefinition46 = rs.getString("user_definition46");
					}

					if(rs.getString("user_definition47") == null){
						mapObj.userDefinition47 = "";
					} else {
						mapObj.userDefinition47 = rs.getString("user_definition47");
					}

					if(rs.getString("user_definition48") == null){
						mapObj.userDefinition48 = "";
					} else {
						mapObj.userDefinition48 = rs.getString("user_definition48");
					}

					if(rs.getString("user_definition49") == null){
						mapObj.userDefinition49 = "";
					} else {
						mapObj.userDefinition49 = rs.getString("user_definition49");
					}

					if(rs.getString("user_definition50") == null){
						mapObj.userDefinition50 = "";
					} else {
						mapObj.userDefinition50 = rs.getString("user_definition50");
					}

					grid.add(mapObj);
				}

			} catch (Exception e) {
				logger.log(Priority.ERROR, "Exception Occured during loadEndToEndLineageDetails in method : loadEndToEndLineageDetails",e);
				throw new DaoException("Unable to execute loadEndToEndLineageDetails " + " Exception in Method : loadEndToEndLineageDetails" + e.getMessage());
			} finally {
				// Runs on success and on failure. When an id fails to parse, all three are still
				// null here.
				ADSConnectionPool.release(rs, s, conn);
			}
			return grid;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Builds {"lineage": [...], "list": {...}}. Lineage holds one source, target and statistics
	 * entry per row. List maps each system name to its environments.
	 */
	public JSONObject getSystemLineage(String systemName,
			String projectList, String mappingType) {
		try {
			Connection conn = null;
			CallableStatement cs = null;
			ResultSet rs = null;
			JSONObject reportObj = null;
			String strQuery="",systemKey="";
			JSONArray reportArray = new JSONArray();
			HashMap statsMap =null;
			JSONObject returnObj = new JSONObject();
			try {
				conn = ADSConnectionPool.getConnection();

				// "1" selects the forward queries, "2" the reverse and "3" the dual pair, each a
				// lineage query plus an environment list query. Any other value leaves both query
				// strings empty. A null type throws NullPointerException in a String switch and is
				// wrapped below.
				switch (mappingType){
				case "1":
					strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.forwardsystemdatalineage");
					systemKey = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.forwardsystemdatalineageenvironmentslist");
					break;
				case "2":
					strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.reversesystemdatalineage");
					systemKey = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.reversesystemdatalineageenvironmentslist");
					break;
				case "3":
					strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.dualsystemdatalineage");
					systemKey = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.dualsystemdatalineageenvironmentslist");
					break;
				default:
					break;
				}

				// Null, empty or "undefined" (any case) means no project filter, and the
				// placeholder becomes a blank in both queries.
				if(projectList!=null && !"undefined".equalsIgnoreCase(projectList) && !"".equalsIgnoreCase(projectList)){
					// only ids, commas, signs and blanks may go into the IN list
					String safeProjectList = projectList.replaceAll("[^0-9,\\- ]", "");
					strQuery = strQuery.replaceAll("%PROJID%", " AND MS.PROJ_ID in (" + safeProjectList + ") ");
					systemKey = systemKey.replaceAll("%PROJID%", " AND MS.PROJ_ID in (" + safeProjectList + ") ");
				}else{
					strQuery = strQuery.replaceAll("%PROJID%", " ");
					systemKey = systemKey.replaceAll("%PROJID%", " ");
				}

				// the name is bound to the query placeholders
				String upperSystemName = systemName.toUpperCase();
				cs = conn.prepareCall(strQuery);
				cs.setFetchSize(1000);
				cs.setString(1, upperSystemName);
				if(mappingType.equalsIgnoreCase("3")){
					cs.setString(2, upperSystemName);
				}
				rs = cs.executeQuery();

				while (rs.next()) {
					reportObj = new JSONObject();

					JSONObject sourceObj = new JSONObject();
					JSONObject targetonObj = new JSONObject();
					LinkedHashMap statsVlauesHashObj = new LinkedHashMap();
					LinkedHashMap systemFirstTooltipMap = new LinkedHashMap();

					// source system object
					sourceObj.put("sysName", rs.getString("src_system_name") == null ? ""
							: rs.getString("src_system_name"));
					// The key is the upper-cased system name, while sysName keeps the stored case.
					sourceObj.put("key", rs.getString("src_system_name") == null ? ""
							: rs.getString("src_system_name").toUpperCase());
					sourceObj.put("systemId", rs.getString("src_system_id") == null ? ""
							: rs.getString("src_system_id"));

					// Null columns become empty strings, so all four labels are always present.
					systemFirstTooltipMap.put(
							"System Name",
							rs.getString("src_system_name") == null ? "" : rs
									.getString("src_system_name"));
					systemFirstTooltipMap.put(
							"Primary Move Type",
							rs.getString("SRC_SYS_MOVE_TYPE") == null ? "" : rs
									.getString("SRC_SYS_MOVE_TYPE"));
					systemFirstTooltipMap.put(
							"Business Purpose",
							rs.getString("SRC_BUS_PUR") == null ? "" : rs
									.getString("SRC_BUS_PUR"));
					systemFirstTooltipMap.put(
							"Data Steward",
							rs.getString("SRC_STEWARD_NAME") == null ? "" : rs
									.getString("SRC_STEWARD_NAME"));

					sourceObj.put("systemDetails", systemFirstTooltipMap);

					// target system object
					targetonObj.put("sysName", rs.getString("tgt_system_name") == null ? ""
							: rs.getString("tgt_system_name"));
					targetonObj.put("key", rs.getString("tgt_system_name") == null ? ""
							: rs.getString("tgt_system_name").toUpperCase());
					targetonObj.put("systemId", rs.getString("tgt_system_id") == null ? ""
							: rs.getString("tgt_system_id"));

					LinkedHashMap systemSecondTooltipMap = new LinkedHashMap();

					systemSecondTooltipMap.put(
							"System Name",
							rs.getString("tgt_system_name") == null ? "" : rs
									.getString("tgt_system_name"));
					systemSecondTooltipMap.put(
							"Primary Move Type",
							rs.getString("TGT_SYS_MOVE_TYPE") == null ? "" : rs
									.getString("TGT_SYS_MOVE_TYPE"));
					systemSecondTooltipMap.put(
							"Business Purpose",
							rs.getString("TGT_BUS_PUR") == null ? "" : rs
									.getString("TGT_BUS_PUR"));
					systemSecondTooltipMap.put(
							"Data Steward",
							rs.getString("TGT_STEWARD_NAME") == null ? "" : rs
									.getString("TGT_STEWARD_NAME"));

					targetonObj.put("systemDetails", systemSecondTooltipMap);

					// statistics object
					statsVlauesHashObj.put(
							"No of Associated Projects",
							rs.getString("PROJ_COUNT") == null ? "" : rs
									.getString("PROJ_COUNT"));
					statsVlauesHashObj
					.put("No of Source Environments", rs
							.getString("SRC_ENV_COUNT") == null ? "" : rs
									.getString("SRC_ENV_COUNT"));
					statsVlauesHashObj
					.put("No of Target Environments", rs
							.getString("TGT_ENV_COUNT") == null ? "" : rs
									.getString("TGT_ENV_COUNT"));

					reportObj.put("source", sourceObj);
					reportObj.put("target", targetonObj);
					reportObj.put("statistics", statsVlauesHashObj);

					reportArray.put(reportObj);

				}

				// Only the first statement and result set are freed here. The connection stays
				// open for the environment query and is released in the finally block with the
				// second statement.
				ADSConnectionPool.release(rs, cs, null);


				cs = conn.prepareCall(systemKey);
				cs.setFetchSize(1000);
				cs.setString(1, upperSystemName);
				if(mappingType.equalsIgnoreCase("3")){
					cs.setString(2, upperSystemName);
				}
				rs = cs.executeQuery();

				JSONObject modelSystemsObj = new JSONObject();

				while (rs.next()) {
					JSONObject systemObj = new JSONObject();
					systemObj.put("ENVIRONMENT_NAME",
							rs.getString("ENVIRONMENT_NAME"));
					systemObj.put("SYSTEM_NAME", rs.getString("SYSTEM_NAME"));
					systemObj.put("SCE_ID", rs.getString("SCE_ID"));
					// The key joins three columns with colons, so SCE_ID 5, system SYS_A and
					// environment DEV give "5:SYS_A:DEV". A null column appears as the text
					// "null".
					systemObj.put("key", rs.getString("SCE_ID") + ":"
							+ rs.getString("SYSTEM_NAME") + ":"
							+ rs.getString("ENVIRONMENT_NAME"));

					// Rows are grouped by SYSTEM_NAME, one array per system. A stored array is
					// appended to in place because the object holds that same array, and a new
					// array is stored only on the first row of a system. Rows (A,DEV), (A,PROD),
					// (B,DEV) give {"A":[DEV,PROD],"B":[DEV]}.
					JSONArray systemArray = (JSONArray) getValueOrDefault(modelSystemsObj, rs.getString("SYSTEM_NAME"), new JSONArray());
					if (systemArray.length() > 0) {
						systemArray.put(systemObj);
					} else {
						systemArray = new JSONArray();
						systemArray.put(systemObj);
						modelSystemsObj.put(rs.getString("SYSTEM_NAME"),
								systemArray);
					}
				}
				returnObj.put("lineage", reportArray);
				returnObj.put("list", modelSystemsObj);
			} catch (Exception e) {
				logger.log(
						Priority.ERROR,
						"Exception Occured during getSystemDualLineage in method : getSystemDualLineage",
						e);
				throw new DaoException(
						"Unable to execute getSystemDualLineage "
								+ systemName
								+ " Exception in Method : getSystemDualLineage"
								+ e.getMessage());
			} finally {
				// Frees the second statement after a full run, or the first one when the lineage
				// query fails.
				ADSConnectionPool.release(rs, cs, conn);
			}

			return returnObj;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	// returns the value stored under the key, or the given default when there is none
	private static Object getValueOrDefault(JSONObject object, String key, Object defaultValue) {
		try {
			// org.json's get throws for a missing key instead of returning null, so the catch is
			// the not-found path. Any other failure in the lookup also yields the default.
			defaultValue = object.get(key);
			return defaultValue;
		} catch (Exception e) {
			return defaultValue;
		}
	}

}
