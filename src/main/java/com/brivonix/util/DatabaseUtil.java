/*
 * Static helpers run against the repository database through ADSConnectionPool and the SQL texts
 * that SqlQueryLoader supplies by key. They answer simple counts and id lists, read table and view
 * names from a source system's JDBC metadata, and build INSERT and UPDATE texts for
 * SYSTEM_TABLE_METADATA whose placeholder order the caller must follow when binding. loadMapping
 * reads one mapping from several tables, one query after another on a single connection, into a
 * mapping XML tree. saveMapping turns such a tree back into a list of MappingSpecificationVo
 * objects without touching the database. The public static history type ids are shared mutable
 * state: they hold built-in defaults until setHistoryTypeIds replaces them from MastersBag.
 */
package com.brivonix.util;

import com.ads.api.beans.common.MastersBag;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.analytixds.amm.xml.mapping.ActualLevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.AssignmentsDocument;
import com.analytixds.amm.xml.mapping.ChangeLogDocument;
import com.analytixds.amm.xml.mapping.CodesetDetailsDocument;
import com.analytixds.amm.xml.mapping.DocumentDocument;
import com.analytixds.amm.xml.mapping.DocumentsDocument;
import com.analytixds.amm.xml.mapping.LevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.LogDocument;
import com.analytixds.amm.xml.mapping.MappingApproverDocument;
import com.analytixds.amm.xml.mapping.MappingDesignerDocument;
import com.analytixds.amm.xml.mapping.MappingDetailsDocument;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.analytixds.amm.xml.mapping.MappingETLDeveloperDocument;
import com.analytixds.amm.xml.mapping.MappingGridDocument;
import com.analytixds.amm.xml.mapping.MappingRowDocument;
import com.analytixds.amm.xml.mapping.MappingTesterDocument;
import com.analytixds.amm.xml.mapping.MiscellaneousDocument;
import com.analytixds.amm.xml.mapping.OverviewDocument;
import com.analytixds.amm.xml.mapping.PlannedLevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.RDMReferenceTableDetailsDocument;
import com.analytixds.amm.xml.mapping.SourceDetailsDocument;
import com.analytixds.amm.xml.mapping.SourceExtractSqlDocument;
import com.analytixds.amm.xml.mapping.SpecificationArtifactDetailsDocument;
import com.analytixds.amm.xml.mapping.TargetDetailsDocument;
import com.analytixds.amm.xml.mapping.TargetUpdateStrategyDocument;
import com.analytixds.amm.xml.mapping.TestingNotesDocument;
import com.analytixds.amm.xml.mapping.TransformationDetailsDocument;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.MappingDataService;
import unnamed.SqlQueryLoader;

/**
 * Every member is static, so the history type ids below are shared by every caller in the JVM, and
 * each database method borrows its own connection and releases it before returning.
 */
public class DatabaseUtil {

	/**
	 * These five ids start from fixed defaults and keep them until setHistoryTypeIds runs, so code
	 * that reads them before that call sees 1, 2, 4, 6 and 14.
	 */
	public static int addHistoryTypeId = 1;
	public static int editHistoryTypeId = 2;
	public static int viewHistoryTypeId = 4;
	public static int statusChangeHistoryTypeId = 6;
	public static int executeHistoryTypeId = 14;
	/**
	 * One Log4j logger serves every method here, so all error entries appear under this class's
	 * name.
	 */
	public static Logger logger = Logger.getLogger(DatabaseUtil.class);

	/* returns true in case of successful connection to repository database. */
	public static boolean canConnectoToDB() {

		Connection conn = null;

		// A null connection from the pool and an exception while borrowing both give false; only a
		// non-null connection gives true, and the connection is handed straight back unused.
		try {
			conn = ADSConnectionPool.getConnection();

			if (conn == null) {
				return false;
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in canConnectoToDB() method", e);
			return false;
		} finally {
			// The finally block also runs on the early return for a null connection, so release is
			// called on each path, whatever getConnection produced.
			ADSConnectionPool.release(conn);
		}
		return true;
	}

	/**
	 * Each count helper passes a table and a key column with a null condition to
	 * DatabaseUtilDAO.getCount, so the count covers the whole table with no filter.
	 */
	public static int getProjectCount() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();

		return dao.getCount("project", "proj_id", null);
	}

	public static int getCategoryCount() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();

		return dao.getCount("csm_category", "category_id", null);
	}

	public static int getCodesetmapCount() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();

		return dao.getCount("csm_mapping_details", "csm_map_id", null);
	}

	public static int getCodesetCount() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();

		return dao.getCount("csm_codeset", "codeset_id", null);
	}

	public static int getUserCount() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();

		return dao.getCount("users", "user_id", null);
	}

	/**
	 * Unlike its neighbours this count does not query a table; Authorizer answers it directly.
	 */
	public static int getLoggedUserCount() {
		return Authorizer.getLoggedUserCount();
	}

	/**
	 * Reflection looks for a public field named "sql" on the runtime class of the statement, which
	 * depends on the JDBC driver's class. If the field is missing or unreadable, the error is
	 * logged and the fixed text "Got An Exception" comes back instead of SQL.
	 */
	public static String preparedStatementToString(PreparedStatement ps) {

		try {
			return (String) ps.getClass().getField("sql").get(ps);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in preparedStatementToString method", e);

			return "Got An Exception";
		}
	}

	/**
	 * The five strings are parallel lists joined by CONST_MAPPING_APPEND_SEPERATOR, paired by
	 * position, and each VO receives one token from each list. The values fill either the source
	 * or the target fields, depending on type.
	 */
	public static List getMappingSpecificationVo(int systemId, String systemNameStr, String envNameStr,
			String tableNameStr, String columnNameStr, String dataTypeStr, String type) {

		List returnList = new ArrayList();

		// StringTokenizer throws NullPointerException for a null string, so all five strings must
		// be non-null. It also returns no empty tokens, so each list needs a value at every
		// position for the pairing by position to hold.
		StringTokenizer systemNamesTokenizer = new StringTokenizer(systemNameStr,
				ApplicationConstants.CONST_MAPPING_APPEND_SEPERATOR);
		StringTokenizer systemEnvNamesTokenizer = new StringTokenizer(envNameStr,
				ApplicationConstants.CONST_MAPPING_APPEND_SEPERATOR);
		StringTokenizer tableNameTokenizer = new StringTokenizer(tableNameStr,
				ApplicationConstants.CONST_MAPPING_APPEND_SEPERATOR);
		StringTokenizer columnNameTokenizer = new StringTokenizer(columnNameStr,
				ApplicationConstants.CONST_MAPPING_APPEND_SEPERATOR);
		StringTokenizer dataTypeTokenizer = new StringTokenizer(dataTypeStr,
				ApplicationConstants.CONST_MAPPING_APPEND_SEPERATOR);

		// Skip the first token of each list
		if (systemNamesTokenizer.hasMoreTokens()) {
			systemNamesTokenizer.nextToken();
		}

		if (systemEnvNamesTokenizer.hasMoreTokens()) {
			systemEnvNamesTokenizer.nextToken();
		}

		if (tableNameTokenizer.hasMoreTokens()) {
			tableNameTokenizer.nextToken();
		}

		if (columnNameTokenizer.hasMoreTokens()) {
			columnNameTokenizer.nextToken();
		}

		if (dataTypeTokenizer.hasMoreTokens()) {
			dataTypeTokenizer.nextToken();
		}

		// The column list alone decides how many VOs are made. If another list runs out first, its
		// field stays unset on the later VOs, and extra tokens in the other lists are ignored.
		while (columnNameTokenizer.hasMoreTokens()) {
			MappingSpecificationVo vo = new MappingSpecificationVo();

			// type is compared only once a column token exists, so a null type fails with
			// NullPointerException only when at least one VO would be built. Any value other than
			// the source constant fills the target fields.
			if (type.equals(ApplicationConstants.CONST_MAPPING_APPEND_TYPE_SOURCE)) {
				// The numeric system id is stored as its decimal text, so 42 becomes "42", and
				// every VO in the list gets the same id.
				vo.setSrcSystemId(systemId + "");

				if (systemNamesTokenizer.hasMoreTokens()) {
					vo.setSrcSystemName(systemNamesTokenizer.nextToken());
				}

				if (systemEnvNamesTokenizer.hasMoreTokens()) {
					vo.setSrcEnvName(systemEnvNamesTokenizer.nextToken());
				}

				if (tableNameTokenizer.hasMoreTokens()) {
					vo.setSourceTable(tableNameTokenizer.nextToken());
				}

				if (columnNameTokenizer.hasMoreTokens()) {
					vo.setSourceColumn(columnNameTokenizer.nextToken());
				}

				if (dataTypeTokenizer.hasMoreTokens()) {
					vo.setSrcColDataType(dataTypeTokenizer.nextToken());
				}
			} else {
				vo.setTgtSystemID(systemId + "");

				if (systemNamesTokenizer.hasMoreTokens()) {
					vo.setTgtSystemName(systemNamesTokenizer.nextToken());
				}

				if (systemEnvNamesTokenizer.hasMoreTokens()) {
					vo.setTgtEnvName(systemEnvNamesTokenizer.nextToken());
				}

				if (tableNameTokenizer.hasMoreTokens()) {
					vo.setTargetTable(tableNameTokenizer.nextToken());
				}

				if (columnNameTokenizer.hasMoreTokens()) {
					vo.setTargetColumn(columnNameTokenizer.nextToken());
				}

				if (dataTypeTokenizer.hasMoreTokens()) {
					vo.setTgtColDataType(dataTypeTokenizer.nextToken());
				}
			}

			// Example: with column tokens h, c1 and c2, the first is skipped and the list ends
			// with two VOs, whose columns are c1 and c2.
			returnList.add(vo);
		}

		return returnList;
	}

	/**
	 * Table names come from the JDBC metadata of the connection MetaDataLoader opens for the
	 * system, environment and schema. Here schema is only used to open that connection.
	 */
	public static ArrayList getMDBAllTables(MetaDataLoader ml, String system, String environment, String schema) {

		ArrayList allTables = new ArrayList();
		Connection conn = null;
		ResultSet rs = null;

		try {
			conn = ml.getSystemConnection(system, environment, schema);

			DatabaseMetaData dbmd = conn.getMetaData();
			// Null catalog, schema pattern and name pattern apply no filter, so every object of
			// type TABLE visible through the connection is listed.
			rs = dbmd.getTables(null, null, null, new String[] { "TABLE" });

			while (rs.next()) {
				// Column 3 of the standard DatabaseMetaData.getTables result is TABLE_NAME.
				allTables.add(rs.getString(3));
			}
		} catch (Exception e) {
			// Any failure is rethrown unchanged, checked exceptions included, so callers get the
			// original error rather than a partial list.
			throw sneakyThrow(e);
		} finally {
			ADSConnectionPool.release(rs, null, conn);
		}

		return allTables;

	}

	/**
	 * Returns the map_id values as one comma-joined string. "Active" and "Passive", in any letter
	 * case, choose their own query, and null or any other value chooses the query for all
	 * mappings.
	 */
	public static String getMappingIdsByStatus(String mapStatus) {
		String mappingIds = "";

		Connection conn = null;
		Statement sta = null;
		ResultSet rs = null;

		try {
			conn = ADSConnectionPool.getConnection();
			sta = conn.createStatement();

			if ((mapStatus != null) && mapStatus.equalsIgnoreCase("Active")) {
				rs = sta.executeQuery(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingid.active"));
			} else if ((mapStatus != null) && mapStatus.equalsIgnoreCase("Passive")) {
				rs = sta.executeQuery(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingid.passive"));
			} else {
				rs = sta.executeQuery(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingid.all"));
			}

			while (rs.next()) {
				// Each id is followed by a comma: ids 3, 7 and 9 build "3,7,9,".
				mappingIds = mappingIds + rs.getInt("map_id") + ",";
			}

			// The trailing comma is cut only when at least one id was found, so "3,7,9," becomes
			// "3,7,9", and no rows leave the empty string.
			if (mappingIds.indexOf(",") != -1) {
				mappingIds = mappingIds.substring(0, mappingIds.length() - 1);
			}

		} catch (Exception e) {
			throw sneakyThrow(e);
		} finally {
			ADSConnectionPool.release(rs, sta, conn);
		}

		return mappingIds;
	}

	/**
	 * Views are listed the same way as tables in getMDBAllTables, but a failure is only logged
	 * here.
	 */
	public static ArrayList getMDBAllViews(MetaDataLoader ml, String system, String environment, String schema) {

		ArrayList allTables = new ArrayList();
		Connection conn = null;
		ResultSet rs = null;

		try {
			conn = ml.getSystemConnection(system, environment, schema);

			DatabaseMetaData dbmd = conn.getMetaData();
			rs = dbmd.getTables(null, null, null, new String[] { "VIEW" });

			while (rs.next()) {
				allTables.add(rs.getString(3));
			}
		} catch (Exception e) {
			// On an error the names gathered before the failure are returned, so the list can be
			// partial or empty rather than an exception reaching the caller.
			logger.log(Priority.ERROR, "Exception Occured in getMDBAllViews method", e);

			return allTables;
		} finally {
			ADSConnectionPool.release(rs);
			ADSConnectionPool.release(conn);
		}
		return allTables;
	}

	/**
	 * The project id passes through ApplicationUtil.parseInt, so the condition holds its int
	 * value, not the raw string.
	 */
	public static int getSubjectCount(final String projectId) {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();

		return dao.getCount("SUBJECT_DETAILS", "subject_id", " project_id = " + ApplicationUtil.parseInt(projectId));
	}

	/**
	 * The table, key column and condition go to DatabaseUtilDAO.getMaxID unchanged.
	 */
	public static int getMaxID(String tableName, String qualifierName, String condition) {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();

		return dao.getMaxID(tableName, qualifierName, condition);
	}

	/**
	 * Builds the INSERT text only; the caller binds the values. Optional columns are added only
	 * when pValideColumns holds their exact name, because List.contains matches by equals, and a
	 * null list throws NullPointerException.
	 */
	public static String buildInsertIntoSystemTableMetaDataQuery(List pValideColumns) {
		StringBuffer ic = new StringBuffer();
		ic.append("insert into  SYSTEM_TABLE_METADATA (");
		ic.append("SYSTEM_ID, TABLE_NAME, SYSTEM_ENV_NAME, ");

		if (pValideColumns.contains("TABLE_DEF")) {
			ic.append("TABLE_DEF, ");
		}

		if (pValideColumns.contains("TABLE_COMMENTS")) {
			ic.append("TABLE_COMMENTS, ");
		}

		// These six columns always come after SYSTEM_ID, TABLE_NAME and SYSTEM_ENV_NAME and the
		// optional TABLE_DEF and TABLE_COMMENTS, so the values must be bound in this order.
		ic.append(
				"CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME,CREATED_BY, NUMBER_ROWS, TYPE, ");

		if (pValideColumns.contains("LOGICAL_TABLE_NAME")) {
			ic.append("LOGICAL_TABLE_NAME, ");
		}

		String[] optionalColumns = { "USER_DEFINED1", "USER_DEFINED2", "USER_DEFINED3", "USER_DEFINED4",
				"USER_DEFINED5", "USER_DEFINED6", "USER_DEFINED7", "USER_DEFINED8", "USER_DEFINED9",
				"USER_DEFINED10", "USED_IN_GAP_ANALYSIS", "FILE_TYPE", "TABLE_CLASS", "TABLE_ALIAS",
				"BUSINESS_KEY_FLAG" };

		// The optional columns are added in array order. The placeholder checks further down keep
		// this same order, so the nth optional column gets the nth optional placeholder.
		for (String optionalColumn : optionalColumns) {
			if (pValideColumns.contains(optionalColumn)) {
				ic.append(optionalColumn).append(", ");
			}
		}

		// VALID and ACTUAL_TABLE_NAME close the column list: VALID takes the last placeholder, and
		// ACTUAL_TABLE_NAME gets the literal empty string from the final values fragment, not a
		// bound value.
		ic.append(" VALID, ACTUAL_TABLE_NAME) ");

		// The first three placeholders stand for SYSTEM_ID, TABLE_NAME and SYSTEM_ENV_NAME.
		ic.append(" values(?,?,?, ");

		if (pValideColumns.contains("TABLE_DEF")) {
			ic.append("?,");
		}

		if (pValideColumns.contains("TABLE_COMMENTS")) {
			ic.append("?,");
		}

		// Six placeholders for the six fixed columns, in their listed order from CREATED_DATETIME
		// to TYPE.
		ic.append("?,?,?,?,?,?,");

		if (pValideColumns.contains("LOGICAL_TABLE_NAME")) {
			ic.append("?,");
		}

		// These checks follow the optionalColumns array one name after another, so the column list
		// and the values list stay the same length.
		if (pValideColumns.contains("USER_DEFINED1")) {
			ic.append("?,");
		}

		if (pValideColumns.contains("USER_DEFINED2")) {
			ic.append("?,");
		}

		if (pValideColumns.contains("USER_DEFINED3")) {
			ic.append("?,");
		}

		if (pValideColumns.contains("USER_DEFINED4")) {
			ic.append("?,");
		}

		if (pValideColumns.contains("USER_DEFINED5")) {
			ic.append("?,");
		}

		if (pValideColumns.contains("USER_DEFINED6")) {
			ic.append("?,");
		}

		if (pValideColumns.contains("USER_DEFINED7")) {
			ic.append("?,");
		}

		if (pValideColumns.contains("USER_DEFINED8")) {
			ic.append("?,");
		}

		if (pValideColumns.contains("USER_DEFINED9")) {
			ic.append("?,");
		}

		if (pValideColumns.contains("USER_DEFINED10")) {
			ic.append("?,");
		}

		if (pValideColumns.contains("USED_IN_GAP_ANALYSIS")) {
			ic.append("?,");
		}

		if (pValideColumns.contains("FILE_TYPE")) {
			ic.append("?,");
		}

		if (pValideColumns.contains("TABLE_CLASS")) {
			ic.append("?,");
		}

		if (pValideColumns.contains("TABLE_ALIAS")) {
			ic.append("?,");
		}

		if (pValideColumns.contains("BUSINESS_KEY_FLAG")) {
			ic.append("?,");
		}
		// Example: an empty list gives 11 columns and 10 placeholders. Adding TABLE_DEF and
		// USER_DEFINED3 gives 13 columns and 12 placeholders, with TABLE_DEF fourth and
		// USER_DEFINED3 just before VALID.
		ic.append("?, '')");

		// The finished query text is printed to standard output each time this method runs.
		System.out.println("insertQuery  " + ic);

		return ic.toString();
	}

	/**
	 * Builds the UPDATE text for one table row. The optional SET items are chosen by key names
	 * that are not all the column names they write, so callers must pass the keys checked here.
	 */
	public static String buildUpdateSystemEnvTableMetaDataQuery(List pValideColumns) {

		StringBuffer uc = new StringBuffer();

		// The four fixed placeholders come first, in this order: modification time, modifier, row
		// count and type.
		uc.append(
				"UPDATE SYSTEM_TABLE_METADATA SET last_modified_date_time = ?, last_modified_by = ?, number_rows = ?, type = ?,");

		if (pValideColumns.contains("TABLE_DEF")) {
			uc.append("TABLE_DEF = ?, ");
		}

		if (pValideColumns.contains("TABLE_COMMENTS")) {
			uc.append("TABLE_COMMENTS = ?, ");
		}

		if (pValideColumns.contains("LOGICAL_TABLE_NAME")) {
			uc.append("logical_table_name = ?,");
		}

		// The key checked is TABLE_USER_DEFINITION1, and the column written is USER_DEFINED1; the
		// same holds for the numbers up to 10.
		if (pValideColumns.contains("TABLE_USER_DEFINITION1")) {
			uc.append("USER_DEFINED1 = ?,");
		}

		if (pValideColumns.contains("TABLE_USER_DEFINITION2")) {
			uc.append("USER_DEFINED2 = ?,");
		}

		if (pValideColumns.contains("TABLE_USER_DEFINITION3")) {
			uc.append("USER_DEFINED3 = ?,");
		}

		if (pValideColumns.contains("TABLE_USER_DEFINITION4")) {
			uc.append("USER_DEFINED4 = ?,");
		}

		if (pValideColumns.contains("TABLE_USER_DEFINITION5")) {
			uc.append("USER_DEFINED5 = ?,");
		}

		// The gap-analysis item sits between USER_DEFINED5 and USER_DEFINED6, so its placeholder
		// is bound in that position, unlike in the insert builder.
		if (pValideColumns.contains("TABLE_USED_IN_GAP_ANALYTSIS")) {
			uc.append("USED_IN_GAP_ANALYSIS = ?,");
		}

		if (pValideColumns.contains("TABLE_USER_DEFINITION6")) {
			uc.append("USER_DEFINED6 = ?,");
		}

		if (pValideColumns.contains("TABLE_USER_DEFINITION7")) {
			uc.append("USER_DEFINED7 = ?,");
		}

		if (pValideColumns.contains("TABLE_USER_DEFINITION8")) {
			uc.append("USER_DEFINED8 = ?,");
		}

		if (pValideColumns.contains("TABLE_USER_DEFINITION9")) {
			uc.append("USER_DEFINED9 = ?,");
		}

		if (pValideColumns.contains("TABLE_USER_DEFINITION10")) {
			uc.append("USER_DEFINED10 = ?,");
		}

		if (pValideColumns.contains("FILE_TYPE")) {
			uc.append("FILE_TYPE = ?,");
		}

		if (pValideColumns.contains("TABLE_CLASS")) {
			uc.append("TABLE_CLASS = ?,");
		}

		if (pValideColumns.contains("TABLE_ALIAS")) {
			uc.append("TABLE_ALIAS = ?,");
		}

		// Each optional item ends with a comma, and "valid = 1" closes the SET list with a literal
		// value. The three WHERE placeholders follow, in the order system id, environment name and
		// table name. Example: an empty list gives 7 placeholders.
		uc.append(
				"valid = 1 WHERE SCE_ID = (SELECT SCE_ID FROM ACTIVE_SYS_CON_ENVIRONMENTS WHERE SYSTEM_ID = ? AND SYSTEM_ENVIRONMENT_NAME = ?) AND table_name = ? ");

		return uc.toString();
	}

	/**
	 * Builds the whole XML tree for one mapping from five queries run one after another on one
	 * borrowed connection. On any failure the error is logged and the tree is returned as filled
	 * so far.
	 */
	public static MappingDocument.Mapping loadMapping(final int mapId) {

		// Every section is created before any query runs, so even a failed or missing mapping
		// comes back with all its sections present but empty.
		MappingDocument.Mapping mappingDoc = MappingDocument.Mapping.Factory.newInstance();

		MappingDetailsDocument.MappingDetails mappingDetails = mappingDoc.addNewMappingDetails();

		MappingGridDocument.MappingGrid mappingGrid = mappingDoc.addNewMappingGrid();
		MiscellaneousDocument.Miscellaneous miscellaneous = mappingDetails.addNewMiscellaneous();
		AssignmentsDocument.Assignments assignments = mappingDetails.addNewAssignments();
		ChangeLogDocument.ChangeLog clDoc = mappingDetails.addNewChangeLog();
		DocumentsDocument.Documents documents = mappingDetails.addNewDocuments();
		LevelOfEffortDocument.LevelOfEffort levelOfEffort = mappingDetails.addNewLevelOfEffort();
		OverviewDocument.Overview overView = mappingDetails.addNewOverview();
		SourceExtractSqlDocument.SourceExtractSql sourceExtract = mappingDetails.addNewSourceExtractSql();
		TargetUpdateStrategyDocument.TargetUpdateStrategy tUStrategy = mappingDetails.addNewTargetUpdateStrategy();
		TestingNotesDocument.TestingNotes testingNotes = mappingDetails.addNewTestingNotes();

		ActualLevelOfEffortDocument.ActualLevelOfEffort actualLoe = levelOfEffort.addNewActualLevelOfEffort();
		PlannedLevelOfEffortDocument.PlannedLevelOfEffort plannedLoe = levelOfEffort.addNewPlannedLevelOfEffort();

		MappingApproverDocument.MappingApprover mappingApprover = assignments.addNewMappingApprover();
		MappingDesignerDocument.MappingDesigner mappingDesigner = assignments.addNewMappingDesigner();
		MappingETLDeveloperDocument.MappingETLDeveloper mappingETLDeveloper = assignments.addNewMappingETLDeveloper();
		MappingTesterDocument.MappingTester mappingTester = assignments.addNewMappingTester();

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		MappingDataService mappingService = new MappingDataService();

		try {
			// The hierarchy list is read before the connection is borrowed, and its first three
			// entries are used later for project name, subject name and subject hierarchy.
			List hierarchyDetails = mappingService.getHierarchyDetails(mapId);

			conn = ADSConnectionPool.getConnection();

			// Overview Tab section

			pstmt = conn.prepareStatement(
					"SELECT map_id, map_name, map_spec_version, map_description," + " project_id, source_extract_query,"
							+ " source_extract_description, target_update_strategy,"
							+ " trrget_upgate_strategy_notes, test_disposition, testing_notes,"
							+ " created_by, created_date_time, last_modified_by," + " last_modified_date_time, status, versionlabel,job_xref"
							+ ",actual_etl_effort,actual_mapping_effort,actual_notes"
							+ ",plan_etl_effort,plan_mapping_effort,plan_notes" + ",changed_description"
							+ " FROM mapping_details WHERE map_id = ?");

			pstmt.setInt(1, mapId);

			rs = pstmt.executeQuery();

			// Only the first row is read. If no row matches mapId, the overview, source extract,
			// update strategy, testing notes and effort sections stay empty.
			if (rs.next()) {
				// getBigDecimal returns null for a NULL map_spec_version, and that null goes to
				// the setter as it is.
				overView.setMapSpecVersion(rs.getBigDecimal("map_spec_version"));
				overView.setSpecificationName(rs.getString("map_name"));
				overView.setJobNameXRef(rs.getString("JOB_XREF"));
				overView.setMappingDescription(rs.getString("map_description"));

				overView.setVersionLabel(rs.getString("versionlabel"));

				overView.setCreatedBy(rs.getString("created_by"));
				overView.setCreatedDateTime(rs.getString("created_date_time"));
				overView.setModifiedBy(rs.getString("last_modified_by"));
				overView.setModifiedDateTime(rs.getString("last_modified_date_time"));

				sourceExtract.setSQLQuery(rs.getString("source_extract_query"));
				sourceExtract.setSQLQueryDesc(rs.getString("source_extract_description"));

				tUStrategy.setUpdateStrategy(rs.getString("target_update_strategy"));
				tUStrategy.setUpdateStrategyDesc(rs.getString("trrget_upgate_strategy_notes"));

				testingNotes.setTestingNotesDesc(rs.getString("testing_notes"));
				testingNotes.setTestingNotesStatus(rs.getString("test_disposition"));

				// getFloat returns 0 for SQL NULL, so a missing effort becomes 0.
				// The float's own decimal text is used, so a stored 1.1 appears as 1.1.
				actualLoe.setETLEffort(new BigDecimal(Float.toString(rs.getFloat("actual_etl_effort"))));
				actualLoe.setMappingEffort(new BigDecimal(Float.toString(rs.getFloat("actual_mapping_effort"))));
				actualLoe.setNotes(rs.getString("actual_notes"));

				levelOfEffort.setActualLevelOfEffort(actualLoe);

				plannedLoe.setETLEffort(new BigDecimal(Float.toString(rs.getFloat("plan_etl_effort"))));
				plannedLoe.setMappingEffort(new BigDecimal(Float.toString(rs.getFloat("plan_mapping_effort"))));
				plannedLoe.setNotes(rs.getString("plan_notes"));

				levelOfEffort.setPlannedLevelOfEffort(plannedLoe);

			}

			// Result set and statement are released before the next prepareStatement because the
			// same variables are reused for each query. The connection stays open until the
			// finally block.
			ADSConnectionPool.release(rs, pstmt);

			// Change Log Details Section

			pstmt = conn.prepareStatement(
					"SELECT  change_log_description,last_modified_by ,last_modified_date_time from mapping_change_log WHERE map_id = ?");

			pstmt.setInt(1, mapId);
			rs = pstmt.executeQuery();

			// One Log element is added per change log row, in the order the database returns them;
			// no ORDER BY is given.
			while (rs.next()) {
				LogDocument.Log logDoc = clDoc.addNewLog();
				logDoc.setLogDescription(rs.getString("CHANGE_LOG_DESCRIPTION"));
				logDoc.setLastModifiedBy(rs.getString("last_modified_by"));
				logDoc.setLastModifiedDateTime(rs.getString("last_modified_date_time"));
			}

			ADSConnectionPool.release(rs, pstmt);

			// The assignment query comes from SqlQueryLoader and must take map_id as its only
			// parameter and return the named role, status and email columns; only its first row is
			// used.
			pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingxml.assignmentstatus"));
			pstmt.setInt(1, mapId);

			rs = pstmt.executeQuery();

			if (rs.next()) {
				mappingApprover.setAssignedTo(rs.getString("mappingapprover"));
				mappingApprover.setStatus(rs.getString("MappingApproverstatus"));

				mappingDesigner.setAssignedTo(rs.getString("mappingdesigner"));
				mappingDesigner.setStatus(rs.getString("MappingDesignerstatus"));

				mappingETLDeveloper.setAssignedTo(rs.getString("mappingetldeveloper"));
				mappingETLDeveloper.setStatus(rs.getString("MappingETLDeveloperstatus"));

				mappingTester.setAssignedTo(rs.getString("mappingtester"));
				mappingTester.setStatus(rs.getString("MappingTesterstatus"));

				assignments.setAssignmentChanges(rs.getString("ASSIGNMENT_CHANGES"));
				assignments.setCustomNotes(rs.getString("EMAIL_EXTRA_CONTENT"));
				assignments.setDistributionCCList(rs.getString("EMAIL_CCLIST"));
			}

			ADSConnectionPool.release(rs, pstmt);

			pstmt = conn.prepareStatement(
					"SELECT map_id, map_doc_name, map_doc_type, map_doc_owner, map_doc_object,"
							+ " map_doc_inteded_use_descr, approval_reqd_flag, approved_by, aproval_datetime,"
							+ " created_by, created_date_time, document_status,OBJECT_DOC_LINK,"
							+ " last_modified_by, last_modified_date_time from MAPPING_DOCUMENTS where map_id=?");

			pstmt.setInt(1, mapId);

			rs = pstmt.executeQuery();

			// One Document element is added for each MAPPING_DOCUMENTS row of the mapping.
			while (rs.next()) {

				DocumentDocument.Document documentDoc = documents.addNewDocument();

				documentDoc.setDocumentName(rs.getString("MAP_DOC_NAME"));
				documentDoc.setDocumentOwner(rs.getString("MAP_DOC_OWNER"));
				documentDoc.setDocumentDescription(rs.getString("MAP_DOC_INTEDED_USE_DESCR"));
				documentDoc.setDocumentObject(rs.getString("MAP_DOC_OBJECT"));
				documentDoc.setApprovalRequiredFlag(rs.getString("APPROVAL_REQD_FLAG"));
				documentDoc.setApprovedBy(rs.getString("APPROVED_BY"));
				documentDoc.setApprovalDate(rs.getString("APROVAL_DATETIME"));
				documentDoc.setCreatedBy(rs.getString("CREATED_BY"));
				documentDoc.setCreatedDateTime(rs.getString("CREATED_DATE_TIME"));
				documentDoc.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				documentDoc.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				documentDoc.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
				documentDoc.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
			}

			// Index 0 is the project, 1 the subject and 2 the subject hierarchy. A list shorter
			// than three throws here, and the tree is returned without grid rows or version.
			miscellaneous.setProjectName((String) hierarchyDetails.get(0));
			miscellaneous.setSubjectName((String) hierarchyDetails.get(1));
			miscellaneous.setSubjectHierarchy((String) hierarchyDetails.get(2));

			ADSConnectionPool.release(rs, pstmt);

			// The mapping specification query also comes from SqlQueryLoader by key, takes map_id
			// as its only parameter, and must return every column read in the loop below.
			pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingxml.mappingspecification"));

			pstmt.setInt(1, mapId);

			rs = pstmt.executeQuery();

			// Mapping Grid - Now Get the mapping specifications

			while (rs.next()) {
				// Each result row becomes one MappingRow with all seven child sections created,
				// even when their columns are NULL.
				MappingRowDocument.MappingRow mappingRowDoc = mappingGrid.addNewMappingRow();
				SourceDetailsDocument.SourceDetails sourceDetails = mappingRowDoc.addNewSourceDetails();
				TargetDetailsDocument.TargetDetails targetDetails = mappingRowDoc.addNewTargetDetails();
				CodesetDetailsDocument.CodesetDetails codesetDetails = mappingRowDoc.addNewCodesetDetails();
				SpecificationArtifactDetailsDocument.SpecificationArtifactDetails specificationArtifactDetails =
						mappingRowDoc.addNewSpecificationArtifactDetails();
				RDMReferenceTableDetailsDocument.RDMReferenceTableDetails rdmTableName =
						mappingRowDoc.addNewRDMReferenceTableDetails();
				TransformationDetailsDocument.TransformationDetails transormationDetails =
						mappingRowDoc.addNewTransformationDetails();
				MiscellaneousDocument.Miscellaneous msc = mappingRowDoc.addNewMiscellaneous();

				sourceDetails.setColumnName(rs.getString("src_column_name"));
				sourceDetails.setComments(rs.getString("src_column_comments"));
				sourceDetails.setDBDefaultValue(rs.getString("src_col_db_default_value"));
				sourceDetails.setDataType(rs.getString("src_col_datatype"));
				sourceDetails.setDefinition(rs.getString("src_col_def"));
				sourceDetails.setEnvironmentName(rs.getString("src_system_environment_name"));
				sourceDetails.setIdentityKeyFlag(rs.getString("src_col_identity_flag"));
				String length = rs.getString("src_col_length");
				int srcColLength = ApplicationUtil.parseInt(length);
				sourceDetails.setLength(rs.getString("src_col_length"));
				sourceDetails.setLogicalColumnName(rs.getString("SRC_LOGICAL_COLUMN_NAME"));
				// The max, min and percent-null texts go through ApplicationUtil.parseInt to an
				// int, then to decimal text, to a double, back to an int and into a BigInteger.
				// Example: an int of 250 ends as the BigInteger 250.
				int srcMaxVal = ApplicationUtil.parseInt(rs.getString("src_max_value"));
				sourceDetails.setMaxValue(
						BigInteger.valueOf((int) Double.parseDouble(new StringBuilder().append(srcMaxVal).toString())));
				int srcMinVal = ApplicationUtil.parseInt(rs.getString("src_min_value"));
				sourceDetails.setMinValue(
						BigInteger.valueOf((int) Double.parseDouble(new StringBuilder().append(srcMinVal).toString())));
				sourceDetails.setNaturalKeyFlag(rs.getString("src_natural_key_flag"));
				sourceDetails.setNullableFlag(rs.getString("src_col_nullable_flag"));
				int srcPercentNullVal = ApplicationUtil.parseInt(rs.getString("src_percent_null_value"));
				sourceDetails.setPercentNullValue(BigInteger.valueOf(
						(int) Double.parseDouble(new StringBuilder().append(srcPercentNullVal).toString())));
				sourceDetails.setPrecision(rs.getString("src_col_precision"));
				sourceDetails.setSDIDescription(rs.getString("src_sdi_description"));
				sourceDetails.setSDIFlag(rs.getString("src_sdi_flag"));
				sourceDetails.setScale(rs.getString("src_col_scale"));
				sourceDetails.setSystemName(rs.getString("src_system_name"));
				sourceDetails.setTableName(rs.getString("src_table_name"));
				sourceDetails.setXPath(rs.getString("SRC_XPATH"));
				sourceDetails.setTableClass(rs.getString("SRC_TABLE_CLASS"));
				sourceDetails.setColumnClass(rs.getString("SRC_COLUMN_CLASS"));
				sourceDetails.setBusinessKeyFlag(rs.getString("SRC_BUSINESS_KEY_FLAG"));
				sourceDetails.setTableAlias(rs.getString("SRC_TABLE_ALIAS"));
				sourceDetails.setColumnAlias(rs.getString("SRC_COLUMN_ALIAS"));

				targetDetails.setColumnName(rs.getString("tgt_column_name"));
				targetDetails.setComments(rs.getString("tgt_column_comments"));
				targetDetails.setETLDefaultValue(rs.getString("tgt_col_etl_default_value"));
				targetDetails.setDataType(rs.getString("tgt_col_datatype"));
				targetDetails.setDefinition(rs.getString("tgt_col_def"));
				targetDetails.setEnvironmentName(rs.getString("tgt_system_environment_name"));
				targetDetails.setPrimaryKeyFlag(rs.getString("tgt_primary_key_flag"));
				targetDetails.setLength(rs.getString("tgt_col_length"));
				targetDetails.setLogicalColumn(rs.getString("TGT_LOGICAL_COLUMN_NAME"));
				targetDetails.setNaturalKeyFlag(rs.getString("tgt_natural_key_flag"));
				targetDetails.setNullableFlag(rs.getString("tgt_col_nullable_flag"));
				targetDetails.setPrecision(rs.getString("tgt_col_precision"));
				targetDetails.setSDIDescription(rs.getString("tgt_sdi_description"));
				targetDetails.setSDIFlag(rs.getString("tgt_sdi_flag"));
				targetDetails.setScale(rs.getString("tgt_col_scale"));
				targetDetails.setSystemName(rs.getString("tgt_system_name"));
				targetDetails.setTableName(rs.getString("tgt_table_name"));
				targetDetails.setXPath(rs.getString("TGT_XPATH"));
				targetDetails.setTableClass(rs.getString("TGT_TABLE_CLASS"));
				targetDetails.setColumnClass(rs.getString("TGT_COLUMN_CLASS"));
				targetDetails.setBusinessKeyFlag(rs.getString("TGT_BUSINESS_KEY_FLAG"));
				targetDetails.setTableAlias(rs.getString("TGT_TABLE_ALIAS"));
				targetDetails.setColumnAlias(rs.getString("TGT_COLUMN_ALIAS"));

				// Curly double quotes U+201C and U+201D in a business rule become plain double
				// quotes, so "a" written with curly quotes is stored with straight ones. A NULL
				// rule stays null.
				transormationDetails.setBusinessRule(rs.getString("business_rule") != null
						? rs.getString("business_rule").replaceAll("\u201c", "\"").replaceAll("\u201d", "\"")
						: rs.getString("business_rule"));
				transormationDetails.setExtendedBusinsessRule(rs.getString("extended_bus_rule"));
				transormationDetails.setLookupOn(rs.getString("lookup_on"));
				transormationDetails.setTransLookupCondition(rs.getString("trnsf_lookup_condition"));
				transormationDetails.setLookupReferenceColumn(rs.getString("lookup_column"));

				msc.setCreatedBy(rs.getString("created_by"));
				msc.setCreatedDateTime(rs.getString("created_datetime"));
				msc.setLastModifiedBy(rs.getString("last_modified_by"));
				msc.setLastModifiedDateTime(rs.getString("last_modified_date_time"));
				msc.setMapSpecRowComments(rs.getString("map_specrowcomments"));
				// A NULL row_order becomes 0, and the float's own decimal text is used.
				msc.setRowOrder(new BigDecimal(Float.toString(rs.getFloat("row_order"))));
				// getInt returns 0 for a NULL map_seq_id, so such rows get sequence id 0.
				msc.setSequenceID(BigInteger.valueOf(rs.getInt("map_seq_id")));
				msc.setStatus(rs.getString("col_map_complete_flag"));
				msc.setUserDefined1(rs.getString("user_defination1"));
				msc.setUserDefined2(rs.getString("user_defination2"));
				msc.setUserDefined3(rs.getString("user_defination3"));
				msc.setUserDefined4(rs.getString("user_defination4"));
				msc.setUserDefined5(rs.getString("user_defination5"));

				msc.setUserDefined6(rs.getString("user_defination6"));
				msc.setUserDefined7(rs.getString("user_defination7"));
				msc.setUserDefined8(rs.getString("user_defination8"));
				msc.setUserDefined9(rs.getString("user_defination9"));
				msc.setUserDefined10(rs.getString("user_defination10"));

				msc.setUserDefined11(rs.getString("user_definition11"));
				msc.setUserDefined12(rs.getString("user_definition12"));
				msc.setUserDefined13(rs.getString("user_definition13"));
				msc.setUserDefined14(rs.getString("user_definition14"));
				msc.setUserDefined15(rs.getString("user_definition15"));
				msc.setUserDefined16(rs.getString("user_definition16"));
				msc.setUserDefined17(rs.getString("user_definition17"));
				msc.setUserDefined18(rs.getString("user_definition18"));
				msc.setUserDefined19(rs.getString("user_definition19"));
				msc.setUserDefined20(rs.getString("user_definition20"));
				msc.setUserDefined21(rs.getString("user_definition21"));
				msc.setUserDefined22(rs.getString("user_definition22"));
				msc.setUserDefined23(rs.getString("user_definition23"));
				msc.setUserDefined24(rs.getString("user_definition24"));
				msc.setUserDefined25(rs.getString("user_definition25"));
				msc.setUserDefined26(rs.getString("user_definition26"));
				msc.setUserDefined27(rs.getString("user_definition27"));
				msc.setUserDefined28(rs.getString("user_definition28"));
				msc.setUserDefined29(rs.getString("user_definition29"));
				msc.setUserDefined30(rs.getString("user_definition30"));
				msc.setUserDefined31(rs.getString("user_definition31"));
				msc.setUserDefined32(rs.getString("user_definition32"));
				msc.setUserDefined33(rs.getString("user_definition33"));
				msc.setUserDefined34(rs.getString("user_definition34"));
				msc.setUserDefined35(rs.getString("user_definition35"));
				msc.setUserDefined36(rs.getString("user_definition36"));
				msc.setUserDefined37(rs.getString("user_definition37"));
				msc.setUserDefined38(rs.getString("user_definition38"));
				msc.setUserDefined39(rs.getString("user_definition39"));
				msc.setUserDefined40(rs.getString("user_definition40"));
				msc.setUserDefined41(rs.getString("user_definition41"));
				msc.setUserDefined42(rs.getString("user_definition42"));
				msc.setUserDefined43(rs.getString("user_definition43"));
				msc.setUserDefined44(rs.getString("user_definition44"));
				msc.setUserDefined45(rs.getString("user_definition45"));
				msc.setUserDefined46(rs.getString("user_definition46"));
				msc.setUserDefined47(rs.getString("user_definition47"));
				msc.setUserDefined48(rs.getString("user_definition48"));
				msc.setUserDefined49(rs.getString("user_definition49"));
				msc.setUserDefined50(rs.getString("user_definition50"));

				codesetDetails.setMappingName(rs.getString("CSM_MAPPING_REFERENCE"));

				specificationArtifactDetails.setSpecificationArtifacts(rs.getString("SPEC_ARTIFACTS_REFERENCE"));
				rdmTableName.setRDMReferenceTable(rs.getString("REFERENCE_TABLE"));
			} // Done with Crunching the mapping rows

			// The version is set only after every query succeeds, so a tree that comes back with
			// no version was returned from the error path.
			mappingDoc.setVersion(BigDecimal.valueOf(1.0));
		} catch (Exception e) {
			// The log entry records the map id, and the exception is not passed on to the caller.
			logger.log(
					Level.ERROR, new StringBuilder().append("Exception occured in loading mapping with params mapid = ")
							.append(mapId).toString(),
					e);

			return mappingDoc;
		} finally {
			// Releases whatever result set and statement are still open, together with the
			// connection, on both the normal and the error path.
			ADSConnectionPool.release(rs, pstmt, conn);
		}

		return mappingDoc;
	}

	/**
	 * Save Operation For Mapping - The XML will be de-composed and the Specs
	 * will be returned from this method
	 */
	public static RequestStatus saveMapping(MappingDocument.Mapping pXmlDoc, final String pUserName) {
		// Despite its name, no database write takes place here. The only result is the list of
		// specs placed in the RequestStatus as its user object.
		RequestStatus request = new RequestStatus();

		MappingGridDocument.MappingGrid gridXML = pXmlDoc.getMappingGrid();
		MappingRowDocument.MappingRow[] rowArray = gridXML.getMappingRowArray();

		List specs = new ArrayList();

		// For Each Row in XML , Create the Mapping Spec To Store - note that
		// spec id won't be populated

		for (MappingRowDocument.MappingRow row : rowArray) {
			// One VO is made per MappingRow, in grid order. Source, target, codeset,
			// transformation and miscellaneous sections are used without a null check, so each row
			// must contain them.
			MappingSpecificationVo spec = new MappingSpecificationVo();

			SourceDetailsDocument.SourceDetails srcXML = row.getSourceDetails();
			TargetDetailsDocument.TargetDetails tgtXML = row.getTargetDetails();
			CodesetDetailsDocument.CodesetDetails code_XML = row.getCodesetDetails();
			SpecificationArtifactDetailsDocument.SpecificationArtifactDetails sa_xml =
					row.getSpecificationArtifactDetails();
			RDMReferenceTableDetailsDocument.RDMReferenceTableDetails rt_xml =
					row.getRDMReferenceTableDetails();
			TransformationDetailsDocument.TransformationDetails transDetXML =
					row.getTransformationDetails();
			MiscellaneousDocument.Miscellaneous miscXML = row.getMiscellaneous();

			spec.setSrcSystemName(srcXML.getSystemName());
			spec.setSourceColumn(srcXML.getColumnName());
			spec.setSourceTable(srcXML.getTableName());
			spec.setSourceXPath(srcXML.getXPath());
			spec.setSrcColComments(srcXML.getComments());
			spec.setSrcColDBDefaultValue(srcXML.getDBDefaultValue());
			spec.setSrcColDataType(srcXML.getDataType());
			spec.setSrcColDef(srcXML.getDefinition());
			// Length, precision, scale, max, min and percent-null are turned into their text form,
			// and an absent value becomes "" instead of null.
			spec.setSrcColLength(
					srcXML.getLength() == null ? "" : new StringBuilder().append(srcXML.getLength()).toString());
			spec.setSrcColIdentityFlag(srcXML.getIdentityKeyFlag());
			spec.setSrcColNullableFlag(srcXML.getNullableFlag());
			spec.setSrcColPrecision(srcXML.getPrecision() == null ? ""
					: new StringBuilder().append(srcXML.getPrecision()).toString());
			spec.setSrcColScale(
					srcXML.getScale() == null ? "" : new StringBuilder().append(srcXML.getScale()).toString());
			spec.setSrcEnvName(srcXML.getEnvironmentName());
			spec.setSrcLogColName(srcXML.getLogicalColumnName());
			spec.setSrcMaxValue(
					srcXML.getMaxValue() == null ? "" : new StringBuilder().append(srcXML.getMaxValue()).toString());
			spec.setSrcMinValue(
					srcXML.getMinValue() == null ? "" : new StringBuilder().append(srcXML.getMinValue()).toString());
			spec.setSrcNaturalKeyFlag(srcXML.getNaturalKeyFlag());
			spec.setSrcPercentNullValue(srcXML.getPercentNullValue() == null ? ""
					: new StringBuilder().append(srcXML.getPercentNullValue()).toString());
			spec.setSrcSdiDesc(srcXML.getSDIDescription());
			spec.setSrcSdiFlag(srcXML.getSDIFlag());
			spec.setSrcTableClass(srcXML.getTableClass());
			spec.setSrcTableAlias(srcXML.getTableAlias());
			spec.setSrcColumnClass(srcXML.getColumnClass());
			spec.setSrcColumnAlias(srcXML.getColumnAlias());
			spec.setSrcBusKeyFlag(srcXML.getBusinessKeyFlag());

			spec.setTargetColumn(tgtXML.getColumnName());
			spec.setTargetTable(tgtXML.getTableName());
			spec.setTargetXPath(tgtXML.getXPath());
			spec.setTgtColComments(tgtXML.getComments());
			spec.setTgtColDataType(tgtXML.getDataType());
			spec.setTgtColDef(tgtXML.getDefinition());
			spec.setTgtColETLDefaultValue(tgtXML.getETLDefaultValue());
			spec.setTgtColLength(
					tgtXML.getLength() == null ? "" : new StringBuilder().append(tgtXML.getLength()).toString());
			spec.setTgtColNullableFlag(tgtXML.getNullableFlag());
			spec.setTgtColPrecision(tgtXML.getPrecision() == null ? ""
					: new StringBuilder().append(tgtXML.getPrecision()).toString());
			spec.setTgtColScale(
					tgtXML.getScale() == null ? "" : new StringBuilder().append(tgtXML.getScale()).toString());
			spec.setTgtEnvName(tgtXML.getEnvironmentName());
			spec.setTgtLogColName(tgtXML.getLogicalColumn());
			spec.setTgtNaturalKeyFlag(tgtXML.getNaturalKeyFlag());
			spec.setTgtPrimaryKeyFlag(tgtXML.getPrimaryKeyFlag());
			spec.setTgtSdiDesc(tgtXML.getSDIDescription());
			spec.setTgtSdiFlag(tgtXML.getSDIFlag());
			spec.setTgtSystemName(tgtXML.getSystemName());
			spec.setTgtTableClass(tgtXML.getTableClass());
			spec.setTgtTableAlias(tgtXML.getTableAlias());
			spec.setTgtColumnClass(tgtXML.getColumnClass());
			spec.setTgtColumnAlias(tgtXML.getColumnAlias());
			spec.setTgtBusKeyFlag(tgtXML.getBusinessKeyFlag());

			spec.setTrnsfLookupCondition(transDetXML.getTransLookupCondition());
			// Curly double quotes are turned into straight ones here as in loadMapping, so a rule
			// read and saved keeps the same text.
			spec.setBusinessRule(transDetXML.getBusinessRule() != null
					? transDetXML.getBusinessRule().replaceAll("\u201c", "\"").replaceAll("\u201d", "\"")
					: transDetXML.getBusinessRule());
			spec.setExtnBusRuleTrans(transDetXML.getExtendedBusinsessRule());
			spec.setLookUp(transDetXML.getLookupOn());
			spec.setLookUpColumn(transDetXML.getLookupReferenceColumn());

			spec.setCsmMapping(code_XML.getMappingName());
			// Unlike the other sections, missing specification artifact and reference table
			// sections are allowed and give "".
			spec.setSpecificationArtifacts(sa_xml != null ? sa_xml.getSpecificationArtifacts() : "");
			spec.setRdmReferenceTable(rt_xml != null ? rt_xml.getRDMReferenceTable() : "");

			// Creator and last modifier are both set to the saving user, whatever the XML holds;
			// only the two date values come from the XML.
			spec.setCreatedBy(pUserName);
			spec.setCreatedDate(miscXML.getCreatedDateTime());
			spec.setLastModifiedBY(pUserName);
			spec.setLastModifiedDateTime(miscXML.getLastModifiedDateTime());

			spec.setMapCompleteFlag(miscXML.getStatus());
			spec.setMapSpecRowComments(miscXML.getMapSpecRowComments());

			spec.setUserDefin1(miscXML.getUserDefined1());
			spec.setUserDefin2(miscXML.getUserDefined2());
			spec.setUserDefin3(miscXML.getUserDefined3());
			spec.setUserDefin4(miscXML.getUserDefined4());
			spec.setUserDefin5(miscXML.getUserDefined5());
			spec.setUserDefin6(miscXML.getUserDefined6());
			spec.setUserDefin7(miscXML.getUserDefined7());
			spec.setUserDefin8(miscXML.getUserDefined8());
			spec.setUserDefin9(miscXML.getUserDefined9());
			spec.setUserDefin10(miscXML.getUserDefined10());
			spec.setUserDefin11(miscXML.getUserDefined11());
			spec.setUserDefin12(miscXML.getUserDefined12());
			spec.setUserDefin13(miscXML.getUserDefined13());
			spec.setUserDefin14(miscXML.getUserDefined14());
			spec.setUserDefin15(miscXML.getUserDefined15());
			spec.setUserDefin16(miscXML.getUserDefined16());
			spec.setUserDefin17(miscXML.getUserDefined17());
			spec.setUserDefin18(miscXML.getUserDefined18());
			spec.setUserDefin19(miscXML.getUserDefined19());
			spec.setUserDefin20(miscXML.getUserDefined20());
			spec.setUserDefin21(miscXML.getUserDefined21());
			spec.setUserDefin22(miscXML.getUserDefined22());
			spec.setUserDefin23(miscXML.getUserDefined23());
			spec.setUserDefin24(miscXML.getUserDefined24());
			spec.setUserDefin25(miscXML.getUserDefined25());
			spec.setUserDefin26(miscXML.getUserDefined26());
			spec.setUserDefin27(miscXML.getUserDefined27());
			spec.setUserDefin28(miscXML.getUserDefined28());
			spec.setUserDefin29(miscXML.getUserDefined29());
			spec.setUserDefin30(miscXML.getUserDefined30());
			spec.setUserDefin31(miscXML.getUserDefined31());
			spec.setUserDefin32(miscXML.getUserDefined32());
			spec.setUserDefin33(miscXML.getUserDefined33());
			spec.setUserDefin34(miscXML.getUserDefined34());
			spec.setUserDefin35(miscXML.getUserDefined35());
			spec.setUserDefin36(miscXML.getUserDefined36());
			spec.setUserDefin37(miscXML.getUserDefined37());
			spec.setUserDefin38(miscXML.getUserDefined38());
			spec.setUserDefin39(miscXML.getUserDefined39());
			spec.setUserDefin40(miscXML.getUserDefined40());
			spec.setUserDefin41(miscXML.getUserDefined41());
			spec.setUserDefin42(miscXML.getUserDefined42());
			spec.setUserDefin43(miscXML.getUserDefined43());
			spec.setUserDefin44(miscXML.getUserDefined44());
			spec.setUserDefin45(miscXML.getUserDefined45());
			spec.setUserDefin46(miscXML.getUserDefined46());
			spec.setUserDefin47(miscXML.getUserDefined47());
			spec.setUserDefin48(miscXML.getUserDefined48());
			spec.setUserDefin49(miscXML.getUserDefined49());
			spec.setUserDefin50(miscXML.getUserDefined50());

			specs.add(spec);
		}

		// The list holds one spec per grid row, and an empty grid gives an empty list.
		request.setUserObject(specs);

		return request;
	}

	/**
	 * Marks each table of the environment whose declaration path and type match a row of the
	 * active-entities query, and unmarks it when only the path matches. The same environment
	 * object is updated and returned.
	 */
	public static DBEnvironment selectActiveEntities(final DBEnvironment dbEnvironment) {
		// A null environment is returned at once, before any connection is borrowed.
		if (dbEnvironment == null) {
			return dbEnvironment;
		}

		Connection conn = null;
		PreparedStatement pStatement = null;
		ResultSet rs = null;

		try {
			conn = ADSConnectionPool.getConnection();
			pStatement =
					conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.activeentities"));

			// The query takes the system id first and the environment name second.
			pStatement.setInt(1, dbEnvironment.getSystem().getSystemId());
			pStatement.setString(2, dbEnvironment.getEnvironmentName());

			rs = pStatement.executeQuery();

			while (rs.next()) {
				String name = rs.getString("TABLE_NAME");
				String declPath = rs.getString("DECLARATION_PATH");
				String type = rs.getString("TYPE");
				String sysName = rs.getString("system_name");

				// The system name is set again from every row, so the last row's system_name is
				// the one kept.
				DBSystem dbsystem = dbEnvironment.getSystem();
				dbsystem.setSystemName(sysName);
				// Rows whose declaration path matches no table in the environment are skipped.
				// Tables that no row names keep whatever marked state they had before.
				DBTable dbtTable = dbEnvironment.getTable(declPath);

				if (dbtTable != null) {
					// valueOf throws IllegalArgumentException for a TYPE that is not a TableType
					// constant, and that ends the loop through the catch below.
					DBTable.TableType tableType = DBTable.TableType.valueOf(type);

					if (dbtTable.getTableType() == tableType) {
						dbtTable.setMarked(true);
					} else {
						dbtTable.setMarked(false);
					}
				}
			}
		} catch (Exception ex) {
			// On a failure the stack trace is printed, and the environment is returned with any
			// marks made before the failure.
			ex.printStackTrace();

			return dbEnvironment;
		} finally {
			ADSConnectionPool.release(rs, pStatement, conn);
		}

		return dbEnvironment;
	}

	/**
	 * Returns the stored value for the key, or null when the lookup throws, so null can mean
	 * either no value or a failed read.
	 */
	public static String getAppPreferences(String key) {
		try {
			return (new DatabaseUtilDAO()).getAppPreferences(key);
		} catch (Exception ex) {
			logger.log(Priority.ERROR, "Exception Occured in getAppPreferences method", ex);

			return null;
		}
	}

	/**
	 * The DAO's own boolean result is returned when no exception occurs.
	 */
	public static boolean setAppPreference(String key, String value) {
		try {
			DatabaseUtilDAO dao = new DatabaseUtilDAO();

			return dao.setAppPreferences(key, value);
		}
		catch (Exception ex) {
			// A database error is logged, and the caller is told that the preference was not stored.
			logger.log(Priority.ERROR, "Exception Occured in setAppPreferences method", ex);
			return false;
		}
	}

	/**
	 * Both overloads build a new DatabaseUtilDAO and pass their arguments through unchanged; the
	 * second also passes a column name.
	 */
	public static DBEnvironment loadEnvironment(int systemId, final String environmentName) {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();

		return dao.loadEnvironment(systemId, environmentName);
	}

	public static DBEnvironment loadEnvironment(int systemId, final String environmentName,
			final String columnName) {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();

		return dao.loadEnvironment(systemId, environmentName, columnName);
	}

	/**
	 * The gap analysis id string is passed to the DAO as given.
	 */
	public static DBEnvironment loadEnvironmentByReferenceId(int povSystemId,
			final String gapAnaIds) {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();

		return dao.loadEnvironmentByReferenceId(povSystemId, gapAnaIds);
	}

	/**
	 * Failures are logged with the object type and id and are not rethrown, so callers cannot tell
	 * whether anything was deleted.
	 */
	public static void deleteKeyValues(int objecType, final String objectId) {
		try {
			DatabaseUtilDAO.deleteKeyValues(objecType, objectId);
		} catch (Exception ex) {
			logger.log(Priority.ERROR, ApplicationUtil
					.escapeJava(new StringBuilder().append("Exception Occured in deleteKeyValues method objecTypeId=")
							.append(objecType).append(" objectId=").append(objectId).toString()),
					ex);
		}
	}

	public static void deleteMultipleKeyValues(int objecType, final List<String> objectId) {
		try {
			// An empty list skips the DAO call. A null list throws NullPointerException here,
			// which the catch logs like any other failure.
			if (!objectId.isEmpty()) {
				DatabaseUtilDAO.deleteMultipleKeyValues(objecType, objectId);
			}
		} catch (Exception ex) {
			logger.log(Priority.ERROR, ApplicationUtil
					.escapeJava(new StringBuilder().append("Exception Occured in deleteMultipleKeyValues method objecTypeId=")
							.append(objecType).append(" objectId=").append(objectId).toString()),
					ex);
		}
	}

	/**
	 * includeTabCol is passed through to the DAO, and failures are logged, not rethrown.
	 */
	public static void deleteEnvironmentKeyValues(int objecType, final String objectId,
			final String envName, boolean includeTabCol) {
		try {
			DatabaseUtilDAO.deleteEnvironmentKeyValues(objecType, objectId, envName,
					includeTabCol);
		} catch (Exception ex) {
			logger.log(Priority.ERROR,
					ApplicationUtil.escapeJava(new StringBuilder()
							.append("Exception Occured in deleteMultipleKeyValues method objecTypeId=")
							.append(objecType).toString()),
					ex);
		}
	}

	public static void deleteMapSpecKeyValueByMapId(String mapId, String objecType) {
		try {
			MappingSpecDao mappingdao = new MappingSpecDao();
			// mapId must be decimal text. Integer.parseInt throws NumberFormatException otherwise,
			// and that is only logged.
			List listNonCurrentMapSpecId =
					mappingdao.getMapSpecsForMap(Integer.parseInt(mapId));

			KeyValueDao keyValueDao = new KeyValueDao();
			// All spec ids found for the map are passed in one call, with null and false as the
			// last two arguments.
			keyValueDao.deleteKeyValues(listNonCurrentMapSpecId, objecType, null, false);
		} catch (Exception ex) {
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava(new StringBuilder()
					.append("Exception Occured in deleteMapSpecKeyValueByMapId method objecTypeId=").append(objecType).toString()),
					ex);
		}
	}

	/**
	 * Replaces the default history ids with the ids MastersBag holds for each history type name,
	 * and must run before the fields are read if the defaults are not wanted.
	 */
	public static void setHistoryTypeIds() {
		addHistoryTypeId = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "ADD"));

		editHistoryTypeId = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "EDIT"));

		viewHistoryTypeId = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "VIEW"));

		// The id for "LIST" is parsed, but the result is not stored in any field.
		ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "LIST"));

		statusChangeHistoryTypeId = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "STATUSCHANGE"));

		executeHistoryTypeId = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "EXECUTE"));
	}

	/**
	 * The caller's connection is passed to DatabaseUtilDAO.init; it is not borrowed from or
	 * released to the pool here.
	 */
	public static void init(Connection pConn) {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();

		dao.init(pConn);
	}

	/* Rethrows any throwable, checked or not, without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// At call sites T is inferred as RuntimeException, so the compiler asks for no throws
		// clause, while the erased cast lets the original exception through unchanged. The
		// declared return type allows "throw sneakyThrow(e)", which tells the compiler the method
		// ends there.
		throw (T) thrown;
	}
}
