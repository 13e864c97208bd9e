package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import unnamed.MappingRecord;
import unnamed.SqlQueryLoader;

/**
 * Reads mapping lineage through pooled connections, using named queries obtained from
 * SqlQueryLoader.
 */
public class MappingSpecDao {

	private static final Logger logger = Logger.getLogger(MappingSpecDao.class);

	private static HashMap cache = new HashMap<>();
	private static HashMap indexCache = new HashMap<>();

	/**
	 * Loads one page of lineage between a source and a target, each given as a project or a
	 * project and subject. The result maps each top-level UnqID to that node's records, keyed by
	 * ID.
	 */
	public Map<String, Map<Integer, MappingRecord>> loadEndToEndLineageDetails(Map<String, String> params) {
		try {

			PreparedStatement statement = null;
			Connection connection = null;
			ResultSet resultSet = null;

			int srcProjectId;
			int tgtProjectId;

			int srcSubjectId;
			int tgtSubjectId;

			int seqId;

			String srcNodeName;
			String tgtNodeName;
			String mapName;
			String srcTableName;
			String srcColumnName;
			String tgtTableName;
			String tgtColumnName;
			String tgtSystemName;
			String tgtSystemEnvironmentName;

			String filteringField;

			int pageNumber;
			int defaultPageSize;

			String unqId = "";
			String prevUnqId = "";
			String parentSrc = "";

			Map nodeMap = new TreeMap();
			Map lineageRec = new HashMap();

			try {

				MappingRecord record = null;

				String projName;

				String subjectId = "";
				String id = "";
				String srcSystemName;
				String srcSystemEnvironmentName;
				String businessRule;
				String extendedBusRule;
				String xPath;
				String recordCountColumnNumber;

				// Every numeric parameter must be present and parse as an int. A missing key
				// passes null to parseInt, which throws and surfaces as a DaoException.
				srcProjectId = Integer.parseInt(params.get("srcProjectId"));
				tgtProjectId = Integer.parseInt(params.get("tgtProjectId"));

				srcSubjectId = Integer.parseInt(params.get("srcSubjectId"));
				tgtSubjectId = Integer.parseInt(params.get("tgtSubjectId"));

				srcNodeName = params.get("srcNodeName");
				tgtNodeName = params.get("tgtNodeName");
				defaultPageSize = Integer.parseInt(params.get("defaultPageSizeValue"));
				pageNumber = Integer.parseInt(params.get("pageNumber"));
				filteringField = params.get("filteringField");

				String srcProjectName = "";
				String sql_srcSubjectName = "";
				String tgtProjectName = "";
				String tgtSubjectName = "";

				// Stays -1 when filteringField is empty or names neither a userDefined column nor
				// xPath.
				int pageIndx = -1;

				String sql = SqlQueryLoader
						.load("com.brivonix.mappingmanager.dao.uitoui.projectSubjectLevelLineage");

				connection = ADSConnectionPool.getConnection();
				statement = connection.prepareStatement(sql);

				// A "Project" node binds a null subject. A subject id other than -1 binds that id,
				// and -1 binds the string "-1". All four project and subject values go to the
				// query as strings because parameters 1 to 4 use setString.
				if ("Project".equals(srcNodeName)) {
					srcProjectName = srcProjectId + "";
					sql_srcSubjectName = null;
				} else if (srcSubjectId != -1) {
					srcProjectName = srcProjectId + "";
					sql_srcSubjectName = srcSubjectId + "";
				} else if (srcSubjectId == -1 || srcSubjectId == 0) {
					srcProjectName = srcProjectId + "";
					sql_srcSubjectName = "-1";
				}

				if ("Project".equals(tgtNodeName)) {
					tgtProjectName = tgtProjectId + "";
					tgtSubjectName = null;
				} else if (tgtSubjectId != -1) {
					tgtProjectName = tgtProjectId + "";
					tgtSubjectName = tgtSubjectId + "";
				} else if (tgtSubjectId == -1 || tgtSubjectId == 0) {
					tgtProjectName = tgtProjectId + "";
					tgtSubjectName = "-1";
				}

				// "userDefinedN" filters on user definition column N, "xPath" on column 0
				if (!"".equals(filteringField) && filteringField.contains("userDefined")) {

					// Splitting "userDefined12" gives ["", "12"], so pageIndx becomes 12. A suffix
					// that is not a number throws, and so does a null filteringField when contains
					// is called. Both end as a DaoException.
					String[] recordCountSplitArray = filteringField.split("userDefined");
					recordCountColumnNumber = recordCountSplitArray[1];
					pageIndx = Integer.parseInt(recordCountColumnNumber);
				} else if (!"".equals(filteringField) && "xPath".equals(filteringField)) {
					pageIndx = 0;
				}

				statement.setString(1, srcProjectName);
				statement.setString(2, tgtProjectName);
				statement.setString(3, sql_srcSubjectName);
				statement.setString(4, tgtSubjectName);

				// Parameters 5 to 7 bind the page number, the page size and the filter column
				// index in that order, matching the placeholders of the projectSubjectLevelLineage
				// query.
				statement.setInt(5, pageNumber);
				statement.setInt(6, defaultPageSize);
				statement.setInt(7, pageIndx);

				// Asks the driver to fetch up to 1000 rows per round trip.
				statement.setFetchSize(1000);

				resultSet = statement.executeQuery();
				while (resultSet.next()) {

					// NULLs are read as empty strings. A row with no PARENT_SRC therefore counts
					// as top-level, and a top-level row with no UnqID opens a group under the
					// empty key.
					unqId = (resultSet.getString("UnqID") == null ? "" : resultSet.getString("UnqID"));
					id = (resultSet.getString("ID") == null ? "" : resultSet.getString("ID"));
					parentSrc = (resultSet.getString("PARENT_SRC") == null ? "" : resultSet.getString("PARENT_SRC"));

					// a new top-level node starts a new group of records
					if (!unqId.equals(prevUnqId) && "".equals(parentSrc)) {
						// Rows are grouped by their position in the result. Every row after a
						// top-level row joins that row's group until the next top-level row with a
						// different UnqID arrives, so the query must list each top-level row
						// directly before its children. A top-level UnqID that reappears later
						// gets a fresh map, which replaces its earlier group in the result.
						nodeMap = new TreeMap();
						lineageRec.put(unqId, nodeMap);
					}

					record = new MappingRecord();

					int srcProjectID = resultSet.getInt("map_id");
					record.mapId = srcProjectID;

					mapName = (resultSet.getString("MAP_NAME") == null ? "" : resultSet.getString("MAP_NAME"));
					record.mapName = mapName; // MappingName

					projName = (resultSet.getString("PROJ_NAME") == null ? "" : resultSet.getString("PROJ_NAME"));
					record.projectName = projName; // ProjectName

					parentSrc = (resultSet.getString("PARENT_SRC") == null ? "" : resultSet.getString("PARENT_SRC"));

					record.parentSrc = parentSrc;

					int projectId = resultSet.getInt("PROJ_ID");
					record.projectId = projectId;

					// getInt returns 0 for a SQL NULL, so a missing subject becomes 0. The round
					// trip through a string leaves the value unchanged.
					subjectId = resultSet.getInt("SUBJECT_ID") + "";
					record.subjectId = Integer.parseInt(subjectId);

					seqId = resultSet.getInt("map_seq_id");
					record.mapSeqId = seqId;

					srcSystemName = (resultSet.getString("src_system_name") == null ? ""
							: resultSet.getString("src_system_name"));
					record.srcSystemName = srcSystemName; // srcSystemName

					srcSystemEnvironmentName = (resultSet.getString("src_system_environment_name") == null ? ""
							: resultSet.getString("src_system_environment_name"));
					record.srcSystemEnvironmentName = srcSystemEnvironmentName; // srcSystemEnvironment

					srcTableName = (resultSet.getString("src_table_name") == null ? ""
							: resultSet.getString("src_table_name"));
					record.srcTableName = srcTableName; // Source Table Name

					srcColumnName = (resultSet.getString("src_column_name") == null ? ""
							: resultSet.getString("src_column_name"));
					record.srcColumnName = srcColumnName; // Source Column Name

					tgtSystemName = (resultSet.getString("tgt_system_name") == null ? ""
							: resultSet.getString("tgt_system_name"));
					record.tgtSystemName = tgtSystemName; // Target System Name

					tgtSystemEnvironmentName = (resultSet.getString("tgt_system_environment_name") == null ? ""
							: resultSet.getString("tgt_system_environment_name"));
					record.tgtSystemEnvironmentName = tgtSystemEnvironmentName; // Target System Environment

					tgtTableName = (resultSet.getString("tgt_table_name") == null ? ""
							: resultSet.getString("tgt_table_name"));
					record.tgtTableName = tgtTableName; // Target Table Name

					tgtColumnName = (resultSet.getString("tgt_column_name") == null ? ""
							: resultSet.getString("tgt_column_name"));
					record.tgtColumnName = tgtColumnName; // Target Column Name

					businessRule = (resultSet.getString("business_rule") == null ? ""
							: resultSet.getString("business_rule"));
					record.businessRule = businessRule; // BUSINESSRULE

					extendedBusRule = (resultSet.getString("extended_bus_rule") == null ? ""
							: resultSet.getString("extended_bus_rule"));
					record.extendedBusRule = extendedBusRule;

					xPath = (resultSet.getString("SRC_XPATH") == null ? "" : resultSet.getString("SRC_XPATH"));
					record.srcXpath = xPath;

					xPath = (resultSet.getString("TGT_XPATH") == null ? "" : resultSet.getString("TGT_XPATH"));
					record.tgtXpath = xPath;


					// Columns 1 to 10 are read under the label user_defination and columns 11 to
					// 50 under user_definition. Each label must match the alias in the query, or
					// getString throws.
					String user_defination1 = (resultSet.getString("user_defination1") == null ? ""
							: resultSet.getString("user_defination1"));
					record.userDefinition1 = user_defination1;

					String user_defination2 = (resultSet.getString("user_defination2") == null ? ""
							: resultSet.getString("user_defination2"));
					record.userDefinition2 = user_defination2;

					String user_defination3 = (resultSet.getString("user_defination3") == null ? ""
							: resultSet.getString("user_defination3"));
					record.userDefinition3 = user_defination3;

					String user_defination4 = (resultSet.getString("user_defination4") == null ? ""
							: resultSet.getString("user_defination4"));
					record.userDefinition4 = user_defination4;

					String user_defination5 = (resultSet.getString("user_defination5") == null ? ""
							: resultSet.getString("user_defination5"));
					record.userDefinition5 = user_defination5;

					String user_defination6 = (resultSet.getString("user_defination6") == null ? ""
							: resultSet.getString("user_defination6"));
					record.userDefinition6 = user_defination6;

					String user_defination7 = (resultSet.getString("user_defination7") == null ? ""
							: resultSet.getString("user_defination7"));
					record.userDefinition7 = user_defination7;

					String user_defination8 = (resultSet.getString("user_defination8") == null ? ""
							: resultSet.getString("user_defination8"));
					record.userDefinition8 = user_defination8;

					String user_defination9 = (resultSet.getString("user_defination9") == null ? ""
							: resultSet.getString("user_defination9"));
					record.userDefinition9 = user_defination9;

					String user_defination10 = (resultSet.getString("user_defination10") == null ? ""
							: resultSet.getString("user_defination10"));
					record.userDefinition10 = user_defination10;

					String user_defination11 = (resultSet.getString("user_definition11") == null ? ""
							: resultSet.getString("user_definition11"));
					record.userDefinition11 = user_defination11;

					String user_defination12 = (resultSet.getString("user_definition12") == null ? ""
							: resultSet.getString("user_definition12"));
					record.userDefinition12 = user_defination12;

					String user_defination13 = (resultSet.getString("user_definition13") == null ? ""
							: resultSet.getString("user_definition13"));
					record.userDefinition13 = user_defination13;

					String user_defination14 = (resultSet.getString("user_definition14") == null ? ""
							: resultSet.getString("user_definition14"));
					record.userDefinition14 = user_defination14;

					String user_defination15 = (resultSet.getString("user_definition15") == null ? ""
							: resultSet.getString("user_definition15"));
					record.userDefinition15 = user_defination15;

					String user_defination16 = (resultSet.getString("user_definition16") == null ? ""
							: resultSet.getString("user_definition16"));
					record.userDefinition16 = user_defination16;

					String user_defination17 = (resultSet.getString("user_definition17") == null ? ""
							: resultSet.getString("user_definition17"));
					record.userDefinition17 = user_defination17;

					String user_defination18 = (resultSet.getString("user_definition18") == null ? ""
							: resultSet.getString("user_definition18"));
					record.userDefinition18 = user_defination18;

					String user_defination19 = (resultSet.getString("user_definition19") == null ? ""
							: resultSet.getString("user_definition19"));
					record.userDefinition19 = user_defination19;

					String user_defination20 = (resultSet.getString("user_definition20") == null ? ""
							: resultSet.getString("user_definition20"));
					record.userDefinition20 = user_defination20;

					String user_defination21 = (resultSet.getString("user_definition21") == null ? ""
							: resultSet.getString("user_definition21"));
					record.userDefinition21 = user_defination21;

					String user_defination22 = (resultSet.getString("user_definition22") == null ? ""
							: resultSet.getString("user_definition22"));
					record.userDefinition22 = user_defination22;

					String user_defination23 = (resultSet.getString("user_definition23") == null ? ""
							: resultSet.getString("user_definition23"));
					record.userDefinition23 = user_defination23;

					String user_defination24 = (resultSet.getString("user_definition24") == null ? ""
							: resultSet.getString("user_definition24"));
					record.userDefinition24 = user_defination24;

					String user_defination25 = (resultSet.getString("user_definition25") == null ? ""
							: resultSet.getString("user_definition25"));
					record.userDefinition25 = user_defination25;

					String user_defination26 = (resultSet.getString("user_definition26") == null ? ""
							: resultSet.getString("user_definition26"));
					record.userDefinition26 = user_defination26;

					String user_defination27 = (resultSet.getString("user_definition27") == null ? ""
							: resultSet.getString("user_definition27"));
					record.userDefinition27 = user_defination27;

					String user_defination28 = (resultSet.getString("user_definition28") == null ? ""
							: resultSet.getString("user_definition28"));
					record.userDefinition28 = user_defination28;

					String user_defination29 = (resultSet.getString("user_definition29") == null ? ""
							: resultSet.getString("user_definition29"));
					record.userDefinition29 = user_defination29;

					String user_defination30 = (resultSet.getString("user_definition30") == null ? ""
							: resultSet.getString("user_definition30"));
					record.userDefinition30 = user_defination30;

					String user_defination31 = (resultSet.getString("user_definition31") == null ? ""
							: resultSet.getString("user_definition31"));
					record.userDefinition31 = user_defination31;

					String user_defination32 = (resultSet.getString("user_definition32") == null ? ""
							: resultSet.getString("user_definition32"));
					record.userDefinition32 = user_defination32;

					String user_defination33 = (resultSet.getString("user_definition33") == null ? ""
							: resultSet.getString("user_definition33"));
					record.userDefinition33 = user_defination33;

					String user_defination34 = (resultSet.getString("user_definition34") == null ? ""
							: resultSet.getString("user_definition34"));
					record.userDefinition34 = user_defination34;

					String user_defination35 = (resultSet.getString("user_definition35") == null ? ""
							: resultSet.getString("user_definition35"));
					record.userDefinition35 = user_defination35;

					String user_defination36 = (resultSet.getString("user_definition36") == null ? ""
							: resultSet.getString("user_definition36"));
					record.userDefinition36 = user_defination36;

					String user_defination37 = (resultSet.getString("user_definition37") == null ? ""
							: resultSet.getString("user_definition37"));
					record.userDefinition37 = user_defination37;

					String user_defination38 = (resultSet.getString("user_definition38") == null ? ""
							: resultSet.getString("user_definition38"));
					record.userDefinition38 = user_defination38;

					String user_defination39 = (resultSet.getString("user_definition39") == null ? ""
							: resultSet.getString("user_definition39"));
					record.userDefinition39 = user_defination39;

					String user_defination40 = (resultSet.getString("user_definition40") == null ? ""
							: resultSet.getString("user_definition40"));
					record.userDefinition40 = user_defination40;

					String user_defination41 = (resultSet.getString("user_definition41") == null ? ""
							: resultSet.getString("user_definition41"));
					record.userDefinition41 = user_defination41;

					String user_defination42 = (resultSet.getString("user_definition42") == null ? ""
							: resultSet.getString("user_definition42"));
					record.userDefinition42 = user_defination42;

					String user_defination43 = (resultSet.getString("user_definition43") == null ? ""
							: resultSet.getString("user_definition43"));
					record.userDefinition43 = user_defination43;

					String user_defination44 = (resultSet.getString("user_definition44") == null ? ""
							: resultSet.getString("user_definition44"));
					record.userDefinition44 = user_defination44;

					String user_defination45 = (resultSet.getString("user_definition45") == null ? ""
							: resultSet.getString("user_definition45"));
					record.userDefinition45 = user_defination45;

					String user_defination46 = (resultSet.getString("user_definition46") == null ? ""
							: resultSet.getString("user_definition46"));
					record.userDefinition46 = user_defination46;

					String user_defination47 = (resultSet.getString("user_definition47") == null ? ""
							: resultSet.getString("user_definition47"));
					record.userDefinition47 = user_defination47;

					String user_defination48 = (resultSet.getString("user_definition48") == null ? ""
							: resultSet.getString("user_definition48"));
					record.userDefinition48 = user_defination48;

					String user_defination49 = (resultSet.getString("user_definition49") == null ? ""
							: resultSet.getString("user_definition49"));
					record.userDefinition49 = user_defination49;

					String user_defination50 = (resultSet.getString("user_definition50") == null ? ""
							: resultSet.getString("user_definition50"));
					record.userDefinition50 = user_defination50;


					// Only the string "1" sets found. NULL, empty or any other value leaves it
					// false.
					boolean found = resultSet.getString("Found") == null || "".equals(resultSet.getString("Found")) ? false
							: ("1".equals(resultSet.getString("Found")) ? true : false);
					record.found = found;

					// Records are keyed by the numeric ID, so each group iterates in ascending ID
					// order. A second row with the same ID in one group replaces the first. An
					// empty or non-numeric ID throws and fails the whole load.
					nodeMap.put((Integer.parseInt(id)), record);


					// Keeps consecutive top-level rows that share an UnqID in one group instead of
					// starting a new map for each.
					prevUnqId = unqId;

				}

			} catch (Exception e) {
				// Any failure while binding, reading or parsing is logged and rethrown as a
				// DaoException carrying the cause's message. No partly built lineageRec is
				// returned.
				logger.log(Priority.ERROR,
						"Exception Occured during loadEndToEndLineageDetails in method : loadEndToEndLineageDetails", e);
				throw new DaoException("Unable to execute loadEndToEndLineageDetails  Exception in Method : loadEndToEndLineageDetails"+e.getMessage());
			} finally {
				// Runs on success and on failure, so the result set, statement and connection are
				// handed back to the pool even when a row fails to parse.
				ADSConnectionPool.release(resultSet, statement, connection);
			}
			// Empty when the query returns no top-level rows.
			return lineageRec;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}


}
