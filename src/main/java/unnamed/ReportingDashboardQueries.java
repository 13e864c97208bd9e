/*
 * Answers the dashboard and statistics screens by building SQL text, running it through
 * EnvironmentProcedures, and returning rows either as JSON arrays for charts or as lists of column
 * maps for grids. Reusable fragments (latest mappings, orphan and impacted tests, mapping test
 * cases, system counts) are concatenated into many queries. ORPHAN and IMPACTED refer to the alias
 * MS, so any query that embeds them must alias MAPPING_SPECIFICATION as MS. String ids from the
 * caller are turned into ints before binding, except user ids. Per-user preferences are stored as
 * text under a combined key in USER_PREFERENCES, written by update-then-insert and read back with
 * an empty-string default.
 */
package unnamed;

import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The figures of the reporting dashboards of Mapping Manager, System Manager and Test Manager,
 * read from the repository: charts as JSON arrays of rows (NAME and CNT, or the named columns),
 * detail grids as lists of rows (maps of upper-case column label to value), and each user's
 * dashboard layout and open accordion cell (USER_PREFERENCES, key &lt;setting&gt;_&lt;user&gt;).
 * Mappings count in their latest version (MAPPING_DETAILS.IS_LATEST = 1).
 */
public class ReportingDashboardQueries {

	/**
	 * Used only by getSystemDetails for a debug line.
	 */
	private static final Logger logger = Logger.getLogger(ReportingDashboardQueries.class);

	/**
	 * Used as a derived table, always wrapped in parentheses and aliased M by the callers, so a
	 * mapping counts once per mapping instead of once per stored version.
	 */
	private static final String LATEST_MAPS = "SELECT * FROM MAPPING_DETAILS WHERE IS_LATEST = 1";
	/** Mapping rows whose source (or target, with TGT_) column System Manager does not hold. */
	private static final String ORPHAN = "NOT EXISTS (SELECT 1 FROM SYSTEM_TABLE_COLUMNS_METADATA C JOIN SYSTEM_DEFINITION_DETAILS S ON S.SYSTEM_ID = C.SYSTEM_ID "
			+ "WHERE S.SYSTEM_NAME = MS.%1$s_SYSTEM_NAME AND C.SYSTEM_ENV_NAME = MS.%1$s_SYSTEM_ENVIRONMENT_NAME AND C.TABLE_NAME = MS.%1$s_TABLE_NAME AND C.COLUMN_NAME = MS.%1$s_COLUMN_NAME)";
	/** Mapping rows whose source or target column changed in System Manager after the row did. */
	private static final String IMPACTED = "EXISTS (SELECT 1 FROM SYSTEM_TABLE_COLUMNS_METADATA C JOIN SYSTEM_DEFINITION_DETAILS S ON S.SYSTEM_ID = C.SYSTEM_ID "
			+ "WHERE ((S.SYSTEM_NAME = MS.SRC_SYSTEM_NAME AND C.SYSTEM_ENV_NAME = MS.SRC_SYSTEM_ENVIRONMENT_NAME AND C.TABLE_NAME = MS.SRC_TABLE_NAME AND C.COLUMN_NAME = MS.SRC_COLUMN_NAME) "
			+ "OR (S.SYSTEM_NAME = MS.TGT_SYSTEM_NAME AND C.SYSTEM_ENV_NAME = MS.TGT_SYSTEM_ENVIRONMENT_NAME AND C.TABLE_NAME = MS.TGT_TABLE_NAME AND C.COLUMN_NAME = MS.TGT_COLUMN_NAME)) "
			+ "AND C.LAST_MODIFIED_DATE_TIME > ISNULL(MS.LAST_MODIFIED_DATE_TIME, MS.CREATED_DATETIME))";
	/**
	 * The LEFT JOIN keeps test cases that have no status row, with STATUS_NAME null. The inner
	 * joins drop test cases whose mapping or project row is missing. Callers append their own
	 * WHERE and ORDER BY directly after this text.
	 */
	private static final String MAPPING_TEST_CASES = "SELECT T.*, S.STATUS_NAME, M.MAP_NAME, P.PROJ_ID, P.PROJ_NAME FROM TEST_CASES T LEFT JOIN TEST_CASE_STATUS S ON S.STATUS_ID = T.STATUS_ID "
			+ "JOIN MAPPING_DETAILS M ON M.MAP_ID = T.OBJECT_ID AND T.OBJECT_TYPE_ID = 10 JOIN PROJECT P ON P.PROJ_ID = M.PROJECT_ID";

	/**
	 * May be null when the no-argument constructor is used; the only reader guards against that.
	 */
	private final UserDetails userDetails;

	public ReportingDashboardQueries() {
		this(null);
	}

	public ReportingDashboardQueries(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Every query in the class goes through this call or through json, count and
	 * EnvironmentProcedures directly; the params are bound to the ? markers in order.
	 */
	private static List<Map<String, Object>> list(String sql, Object... params) {
		return EnvironmentProcedures.rows(sql, params);
	}

	/**
	 * Turns each result row into a JSONObject keyed by column label. Null values become "" so
	 * every column keeps a key in the object. Numbers stay numeric so charts can plot them, and
	 * anything else, such as a date, becomes its string form. For example a row {NAME=null, CNT=3}
	 * becomes {"NAME":"","CNT":3}.
	 */
	private static JSONArray json(String sql, Object... params) {
		JSONArray array = new JSONArray();
		for (Map<String, Object> row : list(sql, params)) {
			JSONObject object = new JSONObject();
			for (Map.Entry<String, Object> e : row.entrySet())
				object.put(e.getKey(), e.getValue() == null ? "" : e.getValue() instanceof Number ? e.getValue() : String.valueOf(e.getValue()));
			array.put(object);
		}
		return array;
	}

	/**
	 * Reads the first integer of the result. Each caller passes a COUNT(*) with no GROUP BY, which
	 * yields exactly one row, so index 0 exists.
	 */
	private static int count(String sql, Object... params) {
		return EnvironmentProcedures.ints(sql, params).get(0);
	}

	/**
	 * Converts a request id to an int so it binds as a number against the integer key columns.
	 */
	private static int id(String id) {
		return EnvironmentProcedures.toInt(id);
	}

	/* ---------------------------------------------------------------- Mapping Manager */

	public JSONArray getProjectUtilisationData() {
		// The LEFT JOIN plus COUNT(M.MAP_ID) keeps projects that have no latest mapping, with CNT
		// 0, because COUNT skips the nulls the outer join produces.
		return json("SELECT P.PROJ_ID, P.PROJ_NAME AS NAME, COUNT(M.MAP_ID) AS CNT FROM PROJECT P LEFT JOIN (" + LATEST_MAPS + ") M ON M.PROJECT_ID = P.PROJ_ID "
				+ "GROUP BY P.PROJ_ID, P.PROJ_NAME ORDER BY P.PROJ_NAME");
	}

	public JSONArray getProjectBreakupSummaryData() {
		// Three correlated subqueries run per project, so a project with subjects but no users
		// still shows USERS 0.
		return json("SELECT P.PROJ_ID, P.PROJ_NAME AS NAME, (SELECT COUNT(*) FROM SUBJECT_DETAILS S WHERE S.PROJECT_ID = P.PROJ_ID) AS SUBJECTS, "
				+ "(SELECT COUNT(*) FROM MAPPING_DETAILS M WHERE M.PROJECT_ID = P.PROJ_ID AND M.IS_LATEST = 1) AS MAPPINGS, "
				+ "(SELECT COUNT(*) FROM PROJECT_RESOURCES R WHERE R.PROJ_ID = P.PROJ_ID) AS USERS FROM PROJECT P ORDER BY P.PROJ_NAME");
	}

	public JSONArray getMappingClassificationData() {
		// States with no latest mapping still appear with CNT 0; rows are ordered by state id
		// rather than by name.
		return json("SELECT S.STATE_ID, S.STATENAME AS NAME, COUNT(M.MAP_ID) AS CNT FROM MAPPING_STATES S LEFT JOIN (" + LATEST_MAPS + ") M ON M.STATUS_ID = S.STATE_ID "
				+ "GROUP BY S.STATE_ID, S.STATENAME ORDER BY S.STATE_ID");
	}

	public JSONArray getMappingAssignmentData() {
		// Counts every MAPPING_STATUS row per user, whatever the version of the mapping it belongs
		// to.
		return json("SELECT USER_ID AS NAME, COUNT(*) AS CNT FROM MAPPING_STATUS GROUP BY USER_ID ORDER BY USER_ID");
	}

	public JSONArray getMappingStateData() {
		// Rows with a null STATUS form one group, reported under the NAME "" because of ISNULL.
		return json("SELECT ISNULL(STATUS, '') AS NAME, COUNT(*) AS CNT FROM (" + LATEST_MAPS + ") M GROUP BY STATUS ORDER BY STATUS");
	}

	public JSONArray getProActiveImpactAnalysisData() {
		// Inner joins keep only projects that have at least one impacted row. CNT counts impacted
		// specification rows, not mappings, so one mapping with four impacted rows adds 4.
		return json("SELECT P.PROJ_ID, P.PROJ_NAME AS NAME, COUNT(MS.MAP_SEQ_ID) AS CNT FROM PROJECT P JOIN (" + LATEST_MAPS + ") M ON M.PROJECT_ID = P.PROJ_ID "
				+ "JOIN MAPPING_SPECIFICATION MS ON MS.MAP_ID = M.MAP_ID WHERE " + IMPACTED + " GROUP BY P.PROJ_ID, P.PROJ_NAME ORDER BY P.PROJ_NAME");
	}

	public JSONArray getProjectOrphanSourcesTargetsData() {
		// Each specification row adds 1 to SOURCES when its source column is set and missing from
		// System Manager, and likewise for TARGETS. Example: rows (src missing, tgt present), (src
		// present, tgt missing), (src null, tgt missing) give SOURCES 1 and TARGETS 2. Projects
		// without latest mapping rows are left out by the inner joins.
		return json("SELECT P.PROJ_ID, P.PROJ_NAME AS NAME, SUM(CASE WHEN MS.SRC_COLUMN_NAME IS NOT NULL AND " + String.format(ORPHAN, "SRC") + " THEN 1 ELSE 0 END) AS SOURCES, "
				+ "SUM(CASE WHEN MS.TGT_COLUMN_NAME IS NOT NULL AND " + String.format(ORPHAN, "TGT") + " THEN 1 ELSE 0 END) AS TARGETS FROM PROJECT P JOIN (" + LATEST_MAPS
				+ ") M ON M.PROJECT_ID = P.PROJ_ID JOIN MAPPING_SPECIFICATION MS ON MS.MAP_ID = M.MAP_ID GROUP BY P.PROJ_ID, P.PROJ_NAME ORDER BY P.PROJ_NAME");
	}

	public JSONArray getMmTestCasesStatusChartData() {
		// The OBJECT_TYPE_ID test sits in the ON clause instead of WHERE, so statuses with no test
		// cases of that type still appear with CNT 0. Type 10 is the same object type that
		// MAPPING_TEST_CASES joins to mappings.
		return json("SELECT S.STATUS_ID, S.STATUS_NAME AS NAME, COUNT(T.TEST_CASE_ID) AS CNT FROM TEST_CASE_STATUS S LEFT JOIN TEST_CASES T ON T.STATUS_ID = S.STATUS_ID "
				+ "AND T.OBJECT_TYPE_ID = 10 GROUP BY S.STATUS_ID, S.STATUS_NAME ORDER BY S.STATUS_ID");
	}

	public JSONArray getProjectTestCasesChartData() {
		// Groups the joined mapping test cases by project, so projects without such test cases do
		// not appear.
		return json("SELECT PROJ_ID, PROJ_NAME AS NAME, COUNT(*) AS CNT FROM (" + MAPPING_TEST_CASES + ") T GROUP BY PROJ_ID, PROJ_NAME ORDER BY PROJ_NAME");
	}

	public JSONArray getMmUserTestCasesChartData() {
		// Grouped by the creator's id as stored in CREATED_BY; getMMTCSummarybyUser takes that
		// same value for the drill-down.
		return json("SELECT CREATED_BY AS NAME, COUNT(*) AS CNT FROM TEST_CASES WHERE OBJECT_TYPE_ID = 10 GROUP BY CREATED_BY ORDER BY CREATED_BY");
	}

	/**
	 * Each figure is its own single-row count query run in turn; the keys are what the dashboard
	 * reads.
	 */
	public JSONObject getMappingManagerStatistics() {
		JSONObject statistics = new JSONObject();
		statistics.put("projects", count("SELECT COUNT(*) FROM PROJECT"));
		statistics.put("subjects", count("SELECT COUNT(*) FROM SUBJECT_DETAILS"));
		statistics.put("mappings", count("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE IS_LATEST = 1"));
		statistics.put("mappingRows", count("SELECT COUNT(*) FROM MAPPING_SPECIFICATION MS JOIN MAPPING_DETAILS M ON M.MAP_ID = MS.MAP_ID WHERE M.IS_LATEST = 1"));
		statistics.put("users", count("SELECT COUNT(*) FROM USERS"));
		// DISTINCT on system name and table name, so a table name used in two systems counts twice
		// while many rows on one table count once.
		statistics.put("sourceTables", count("SELECT COUNT(*) FROM (SELECT DISTINCT SRC_SYSTEM_NAME, SRC_TABLE_NAME FROM MAPPING_SPECIFICATION WHERE SRC_TABLE_NAME IS NOT NULL AND MAP_ID IN (SELECT MAP_ID FROM MAPPING_DETAILS WHERE IS_LATEST = 1)) T"));
		statistics.put("targetTables", count("SELECT COUNT(*) FROM (SELECT DISTINCT TGT_SYSTEM_NAME, TGT_TABLE_NAME FROM MAPPING_SPECIFICATION WHERE TGT_TABLE_NAME IS NOT NULL AND MAP_ID IN (SELECT MAP_ID FROM MAPPING_DETAILS WHERE IS_LATEST = 1)) T"));
		return statistics;
	}

	public List<Map<String, Object>> getIntegrationProjSummary(String projId) {
		// Joins the state names for display; a mapping whose STATUS_ID has no state row keeps a
		// null STATENAME.
		return list("SELECT M.MAP_ID, M.MAP_NAME, M.MAP_SPEC_VERSION, M.STATUS, S.STATENAME, M.CREATED_BY, M.LAST_MODIFIED_BY, M.LAST_MODIFIED_DATE_TIME FROM (" + LATEST_MAPS
				+ ") M LEFT JOIN MAPPING_STATES S ON S.STATE_ID = M.STATUS_ID WHERE M.PROJECT_ID = ? ORDER BY M.MAP_NAME", id(projId));
	}

	public List<Map<String, Object>> getMappingSummarybyState(String stateId) {
		return list("SELECT M.MAP_ID, M.MAP_NAME, M.MAP_SPEC_VERSION, P.PROJ_NAME, M.STATUS, M.LAST_MODIFIED_BY, M.LAST_MODIFIED_DATE_TIME FROM (" + LATEST_MAPS
				+ ") M JOIN PROJECT P ON P.PROJ_ID = M.PROJECT_ID WHERE M.STATUS_ID = ? ORDER BY P.PROJ_NAME, M.MAP_NAME", id(stateId));
	}

	public List<Map<String, Object>> getMappingStatusDtls(String projId) {
		// The assignment LEFT JOIN gives one row per assignment, so a mapping with three
		// assignments appears three times and one with none appears once with null assignment
		// columns. ASSIGNMENT_STATUS keeps the assignment status apart from the mapping's own
		// STATUS.
		return list("SELECT M.MAP_ID, M.MAP_NAME, M.MAP_SPEC_VERSION, M.STATUS, S.STATENAME, A.USER_ID, A.RESPONSIABLES, A.STATUS AS ASSIGNMENT_STATUS FROM (" + LATEST_MAPS
				+ ") M LEFT JOIN MAPPING_STATES S ON S.STATE_ID = M.STATUS_ID LEFT JOIN MAPPING_STATUS A ON A.MAP_ID = M.MAP_ID WHERE M.PROJECT_ID = ? ORDER BY M.MAP_NAME", id(projId));
	}

	public List<Map<String, Object>> getProjectSummaryforMappings(String projId) {
		// ROW_COUNT counts specification rows of that MAP_ID through a correlated subquery.
		return list("SELECT M.MAP_ID, M.MAP_NAME, M.MAP_SPEC_VERSION, M.STATUS, (SELECT COUNT(*) FROM MAPPING_SPECIFICATION MS WHERE MS.MAP_ID = M.MAP_ID) AS ROW_COUNT, "
				+ "M.CREATED_BY, M.CREATED_DATE_TIME FROM (" + LATEST_MAPS + ") M WHERE M.PROJECT_ID = ? ORDER BY M.MAP_NAME", id(projId));
	}

	public List<Map<String, Object>> getProjectSummaryforSubjects(String projId) {
		// MAPPINGS counts only latest-version mappings filed under each subject.
		return list("SELECT S.SUBJECT_ID, S.SUBJECT_NAME, S.SUBJECT_PATH, (SELECT COUNT(*) FROM MAPPING_DETAILS M WHERE M.SUBJECT_ID = S.SUBJECT_ID AND M.IS_LATEST = 1) AS MAPPINGS, "
				+ "S.CREATED_BY, S.CREATED_DATE_TIME FROM SUBJECT_DETAILS S WHERE S.PROJECT_ID = ? ORDER BY S.SUBJECT_NAME", id(projId));
	}

	public List<Map<String, Object>> getProjectSummaryforAssignedUsers(String projId) {
		// The LEFT JOIN keeps project members that have no USERS row; their name and address come
		// back null.
		return list("SELECT R.USER_ID, U.USER_FULL_NAME, U.USER_EMAIL_ADDR, R.ASSIGNED_ROLE, R.START_DATE, R.END_DATE FROM PROJECT_RESOURCES R LEFT JOIN USERS U ON U.USER_ID = R.USER_ID "
				+ "WHERE R.PROJ_ID = ? ORDER BY R.USER_ID", id(projId));
	}

	public List<Map<String, Object>> getMappingAssignments(String projId) {
		// Joins MAPPING_DETAILS without the latest-version filter, so assignments of every stored
		// version appear.
		return list("SELECT A.MAP_ID, M.MAP_NAME, A.USER_ID, A.RESPONSIABLES, A.STATUS, A.LAST_MODIFIED_DATE_TIME FROM MAPPING_STATUS A JOIN MAPPING_DETAILS M ON M.MAP_ID = A.MAP_ID "
				+ "WHERE M.PROJECT_ID = ? ORDER BY M.MAP_NAME, A.RESPONSIABLES", id(projId));
	}

	public List<Map<String, Object>> getProactiveImpactAnalysis(String projId) {
		// Lists each impacted specification row, ordered by mapping and then by row order within
		// the mapping.
		return list("SELECT M.MAP_ID, M.MAP_NAME, MS.MAP_SEQ_ID, MS.SRC_SYSTEM_NAME, MS.SRC_TABLE_NAME, MS.SRC_COLUMN_NAME, MS.TGT_SYSTEM_NAME, MS.TGT_TABLE_NAME, MS.TGT_COLUMN_NAME "
				+ "FROM (" + LATEST_MAPS + ") M JOIN MAPPING_SPECIFICATION MS ON MS.MAP_ID = M.MAP_ID WHERE M.PROJECT_ID = ? AND " + IMPACTED + " ORDER BY M.MAP_NAME, MS.ROW_ORDER", id(projId));
	}

	/**
	 * The mapping rows of the project whose source (detailsType "source") or target column
	 * System Manager does not hold: "header", the columns asked for that MAPPING_SPECIFICATION has
	 * (MAP_NAME first), and "rows", their values.
	 */
	public Map<String, Object> getProjectOrphanSourcesTargetsDetails(String projId, String mapOrphanGridHeaderString, String detailsType) {
		// The column names MAPPING_SPECIFICATION really has, upper-cased, so only those can reach
		// the SELECT list built below.
		Set<String> known = new HashSet<String>(specificationColumns());
		List<String> header = new ArrayList<String>();
		header.add("MAP_NAME");
		// Requested names are upper-cased, kept only if the table has them, and added once. If the
		// split yields src_table_name, FOO and SRC_TABLE_NAME, the header becomes MAP_NAME,
		// SRC_TABLE_NAME.
		for (String column : EnvironmentProcedures.split(mapOrphanGridHeaderString))
			if (known.contains(column.toUpperCase()) && !header.contains(column.toUpperCase()))
				header.add(column.toUpperCase());
		// Only "target" in any case picks the target side; any other value, null included, picks
		// the source side.
		String side = "target".equalsIgnoreCase(detailsType) ? "TGT" : "SRC";
		StringBuilder columns = new StringBuilder("M.MAP_NAME");
		// Skips MAP_NAME, which is already taken from M; the other header columns are read from
		// MS.
		for (String column : header.subList(1, header.size()))
			columns.append(", MS.").append(column);
		// The LinkedHashMap keeps "header" ahead of "rows" when the map is iterated.
		Map<String, Object> details = new LinkedHashMap<String, Object>();
		details.put("header", header);
		// The same side prefix drives both the not-null test and the ORPHAN check, so rows with no
		// column on that side are never listed.
		details.put("rows", list("SELECT " + columns + " FROM (" + LATEST_MAPS + ") M JOIN MAPPING_SPECIFICATION MS ON MS.MAP_ID = M.MAP_ID WHERE M.PROJECT_ID = ? AND MS." + side
				+ "_COLUMN_NAME IS NOT NULL AND " + String.format(ORPHAN, side) + " ORDER BY M.MAP_NAME, MS.ROW_ORDER", id(projId)));
		return details;
	}

	private static List<String> specificationColumns() {
		List<String> columns = new ArrayList<String>();
		// The table name is matched upper-cased and each result is upper-cased, so the comparison
		// with the upper-cased requests does not depend on the case used in the schema.
		for (Map<String, Object> row : list("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE UPPER(TABLE_NAME) = 'MAPPING_SPECIFICATION'"))
			columns.add(String.valueOf(row.get("COLUMN_NAME")).toUpperCase());
		return columns;
	}

	public List<Map<String, Object>> getMMTCSummarybyStatus(String statusId) {
		// The status id is bound as an int; results are ordered by project, mapping and test case
		// name.
		return list(MAPPING_TEST_CASES + " WHERE T.STATUS_ID = ? ORDER BY P.PROJ_NAME, M.MAP_NAME, T.TEST_CASE_NAME", id(statusId));
	}

	public List<Map<String, Object>> getTCSummarybyProject(String projectId) {
		return list(MAPPING_TEST_CASES + " WHERE P.PROJ_ID = ? ORDER BY M.MAP_NAME, T.TEST_CASE_NAME", id(projectId));
	}

	public List<Map<String, Object>> getMMTCSummarybyUser(String userId) {
		// The user id is bound as given, without id(), because CREATED_BY holds the user's id
		// text.
		return list(MAPPING_TEST_CASES + " WHERE T.CREATED_BY = ? ORDER BY P.PROJ_NAME, M.MAP_NAME, T.TEST_CASE_NAME", userId);
	}

	/**
	 * Every subject with its project and its path below the project.
	 */
	public List<SubjectVo> getAllSubjects() {
		// Each result row is mapped into a SubjectVo by the lambda, in project and path order.
		return EnvironmentProcedures.query("SELECT S.SUBJECT_ID, S.SUBJECT_NAME, S.PARENT_SUBJECT_ID, S.SUBJECT_PATH, P.PROJ_ID, P.PROJ_NAME FROM SUBJECT_DETAILS S "
				+ "JOIN PROJECT P ON P.PROJ_ID = S.PROJECT_ID ORDER BY P.PROJ_NAME, S.SUBJECT_PATH", rs -> {
					SubjectVo subject = new SubjectVo();
					subject.setSubId(rs.getString("SUBJECT_ID"));
					subject.setsubName(rs.getString("SUBJECT_NAME"));
					subject.setParentSubId(rs.getString("PARENT_SUBJECT_ID"));
					subject.setProjId(rs.getString("PROJ_ID"));
					subject.setProjName(rs.getString("PROJ_NAME"));
					String path = rs.getString("SUBJECT_PATH");
					// When SUBJECT_PATH is null the path is rebuilt as project name and subject
					// name, for example project Sales and subject Orders give "Sales/Orders".
					subject.setParentPath(path != null ? path : rs.getString("PROJ_NAME") + "/" + rs.getString("SUBJECT_NAME"));
					return subject;
				});
	}

	/* ---------------------------------------------------------------- System Manager */

	private static final String SYSTEM_COUNTS = "SELECT S.SYSTEM_ID, S.SYSTEM_NAME AS NAME, (SELECT COUNT(*) FROM ACTIVE_SYS_CON_ENVIRONMENTS E WHERE E.SYSTEM_ID = S.SYSTEM_ID) AS ENVIRONMENTS, "
			+ "(SELECT COUNT(*) FROM SYSTEM_TABLE_METADATA T WHERE T.SYSTEM_ID = S.SYSTEM_ID) AS TABLES FROM SYSTEM_DEFINITION_DETAILS S";

	public JSONArray getSystemOverviewData() {
		// SYSTEM_COUNTS ends without WHERE or ORDER BY, so callers can append either.
		return json(SYSTEM_COUNTS + " ORDER BY S.SYSTEM_NAME");
	}

	public JSONArray getSystemDetails() {
		// Logs an empty user id when no UserDetails was given.
		logger.debug("System details for " + (userDetails == null ? "" : userDetails.getUserId()));
		// Uses SYSTEM_COUNTS as a derived table joined on SYSTEM_ID, adding ENVIRONMENTS and
		// TABLES to every column of the system row.
		return json("SELECT S.*, C.ENVIRONMENTS, C.TABLES FROM SYSTEM_DEFINITION_DETAILS S JOIN (" + SYSTEM_COUNTS + ") C ON C.SYSTEM_ID = S.SYSTEM_ID ORDER BY S.SYSTEM_NAME");
	}

	public JSONArray getSystemUsageInMappingsData() {
		// Both counts match mapping rows by system name rather than id. A row that reads from and
		// writes to the same system adds 1 to each count.
		return json("SELECT S.SYSTEM_ID, S.SYSTEM_NAME AS NAME, (SELECT COUNT(*) FROM MAPPING_SPECIFICATION MS JOIN MAPPING_DETAILS M ON M.MAP_ID = MS.MAP_ID AND M.IS_LATEST = 1 WHERE MS.SRC_SYSTEM_NAME = S.SYSTEM_NAME) AS SOURCE_ROWS, "
				+ "(SELECT COUNT(*) FROM MAPPING_SPECIFICATION MS JOIN MAPPING_DETAILS M ON M.MAP_ID = MS.MAP_ID AND M.IS_LATEST = 1 WHERE MS.TGT_SYSTEM_NAME = S.SYSTEM_NAME) AS TARGET_ROWS FROM SYSTEM_DEFINITION_DETAILS S ORDER BY S.SYSTEM_NAME");
	}

	public JSONArray getSystemSensitiveData() {
		// The flag test sits in the ON clause so systems with no flagged column stay in the chart
		// with CNT 0; the flag may be Y, YES, TRUE or 1 in any case.
		return json("SELECT S.SYSTEM_ID, S.SYSTEM_NAME AS NAME, COUNT(C.STCM_ID) AS CNT FROM SYSTEM_DEFINITION_DETAILS S LEFT JOIN SYSTEM_TABLE_COLUMNS_METADATA C "
				+ "ON C.SYSTEM_ID = S.SYSTEM_ID AND UPPER(C.SDI_FLAG) IN ('Y', 'YES', 'TRUE', '1') GROUP BY S.SYSTEM_ID, S.SYSTEM_NAME ORDER BY S.SYSTEM_NAME");
	}

	public List<Map<String, Object>> getSystemOverviewById(String systemId) {
		// Returns one row when the system exists and an empty list otherwise.
		return list(SYSTEM_COUNTS + " WHERE S.SYSTEM_ID = ?", id(systemId));
	}

	public JSONArray getSystemEnvironmentsById(String systemId) {
		// TABLES counts the metadata tables of each environment through SCE_ID.
		return json("SELECT E.SCE_ID, E.SYSTEM_ENVIRONMENT_NAME AS NAME, E.DATABASE_TYPE, E.ENVIRONMENT_STATUS, (SELECT COUNT(*) FROM SYSTEM_TABLE_METADATA T WHERE T.SCE_ID = E.SCE_ID) AS TABLES "
				+ "FROM ACTIVE_SYS_CON_ENVIRONMENTS E WHERE E.SYSTEM_ID = ? ORDER BY E.SYSTEM_ENVIRONMENT_NAME", id(systemId));
	}

	public List<Map<String, Object>> getSystemTablesById(String systemId) {
		// COLUMNS counts column metadata rows through STM_ID.
		return list("SELECT T.STM_ID, T.SYSTEM_ENV_NAME, T.TABLE_NAME, T.TYPE, (SELECT COUNT(*) FROM SYSTEM_TABLE_COLUMNS_METADATA C WHERE C.STM_ID = T.STM_ID) AS COLUMNS "
				+ "FROM SYSTEM_TABLE_METADATA T WHERE T.SYSTEM_ID = ? ORDER BY T.SYSTEM_ENV_NAME, T.TABLE_NAME", id(systemId));
	}

	/**
	 * The system's tables with the number of mapping rows that read or write each.
	 */
	public List<Map<String, Object>> getSystemUtilization(String systemId) {
		// A row counts once even when it both reads and writes the table, because the two sides
		// are joined by OR. Tables are matched by system and table name only, so a table name
		// found in two environments gets the same count in each.
		return list("SELECT T.SYSTEM_ENV_NAME, T.TABLE_NAME, (SELECT COUNT(*) FROM MAPPING_SPECIFICATION MS JOIN MAPPING_DETAILS M ON M.MAP_ID = MS.MAP_ID AND M.IS_LATEST = 1 WHERE (MS.SRC_SYSTEM_NAME = S.SYSTEM_NAME AND MS.SRC_TABLE_NAME = T.TABLE_NAME) "
				+ "OR (MS.TGT_SYSTEM_NAME = S.SYSTEM_NAME AND MS.TGT_TABLE_NAME = T.TABLE_NAME)) AS MAPPING_ROWS FROM SYSTEM_TABLE_METADATA T JOIN SYSTEM_DEFINITION_DETAILS S "
				+ "ON S.SYSTEM_ID = T.SYSTEM_ID WHERE T.SYSTEM_ID = ? ORDER BY T.SYSTEM_ENV_NAME, T.TABLE_NAME", id(systemId));
	}

	/**
	 * The mappings that read (SOURCE) or write (TARGET) the system.
	 */
	public List<Map<String, Object>> getSystemUsageMappings(String systemId) {
		// USAGE is SOURCE whenever the row's source system is this system, even if its target is
		// too. DISTINCT collapses rows with equal values, so a mapping shows once per usage; one
		// that reads some columns and writes others appears twice.
		return list("SELECT DISTINCT P.PROJ_NAME, M.MAP_ID, M.MAP_NAME, M.MAP_SPEC_VERSION, CASE WHEN MS.SRC_SYSTEM_NAME = S.SYSTEM_NAME THEN 'SOURCE' ELSE 'TARGET' END AS USAGE "
				+ "FROM SYSTEM_DEFINITION_DETAILS S JOIN MAPPING_SPECIFICATION MS ON MS.SRC_SYSTEM_NAME = S.SYSTEM_NAME OR MS.TGT_SYSTEM_NAME = S.SYSTEM_NAME "
				+ "JOIN MAPPING_DETAILS M ON M.MAP_ID = MS.MAP_ID AND M.IS_LATEST = 1 JOIN PROJECT P ON P.PROJ_ID = M.PROJECT_ID WHERE S.SYSTEM_ID = ? ORDER BY P.PROJ_NAME, M.MAP_NAME", id(systemId));
	}

	/**
	 * Each counter is a separate single-row count over the System Manager tables.
	 */
	public JSONObject getSystemManagerDashBoardCntrs() {
		JSONObject counters = new JSONObject();
		counters.put("systems", count("SELECT COUNT(*) FROM SYSTEM_DEFINITION_DETAILS"));
		counters.put("environments", count("SELECT COUNT(*) FROM ACTIVE_SYS_CON_ENVIRONMENTS"));
		counters.put("tables", count("SELECT COUNT(*) FROM SYSTEM_TABLE_METADATA"));
		counters.put("columns", count("SELECT COUNT(*) FROM SYSTEM_TABLE_COLUMNS_METADATA"));
		// Uses the same flag values as getSystemSensitiveData.
		counters.put("sensitiveColumns", count("SELECT COUNT(*) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE UPPER(SDI_FLAG) IN ('Y', 'YES', 'TRUE', '1')"));
		return counters;
	}

	/* ---------------------------------------------------------------- statistics grids */

	private static List<Map<String, Object>> mappedTables(String side, String posStart, String end) {
		// A negative or smaller start is raised to 0, and the page size is end minus start, never
		// below 0. Example: posStart "20", end "50" gives OFFSET 20 and FETCH NEXT 30 rows.
		int start = Math.max(0, id(posStart));
		int rows = Math.max(0, id(end) - start);
		// The prefix SRC or TGT selects the column set; grouping is by system, environment and
		// table. MAPPINGS counts distinct mappings and MAPPING_ROWS counts rows. ORDER BY 1, 2, 3
		// gives the stable order that OFFSET and FETCH need to page consistently.
		return list("SELECT " + side + "_SYSTEM_NAME AS SYSTEM_NAME, " + side + "_SYSTEM_ENVIRONMENT_NAME AS ENVIRONMENT_NAME, " + side + "_TABLE_NAME AS TABLE_NAME, "
				+ "COUNT(DISTINCT MAP_ID) AS MAPPINGS, COUNT(*) AS MAPPING_ROWS FROM MAPPING_SPECIFICATION WHERE " + side + "_TABLE_NAME IS NOT NULL "
				+ "AND MAP_ID IN (SELECT MAP_ID FROM MAPPING_DETAILS WHERE IS_LATEST = 1) GROUP BY " + side + "_SYSTEM_NAME, "
				+ side + "_SYSTEM_ENVIRONMENT_NAME, " + side + "_TABLE_NAME ORDER BY 1, 2, 3 OFFSET ? ROWS FETCH NEXT ? ROWS ONLY", start, rows);
	}

	/**
	 * The target tables of the mappings, rows posStart up to (not including) end.
	 */
	public List<Map<String, Object>> getTargetTableDetails(String posStart, String end) {
		// Uses the target-side columns of the specification rows.
		return mappedTables("TGT", posStart, end);
	}

	public List<Map<String, Object>> getSourceTableDetails(String posStart, String end) {
		// Same paging as getTargetTableDetails, over the source-side columns.
		return mappedTables("SRC", posStart, end);
	}

	public List<Map<String, Object>> getUserDetails() {
		// PROJECTS and ASSIGNMENTS are correlated counts, so users with neither show 0 for both.
		return list("SELECT U.USER_ID, U.USER_FULL_NAME, U.USER_EMAIL_ADDR, (SELECT COUNT(*) FROM PROJECT_RESOURCES R WHERE R.USER_ID = U.USER_ID) AS PROJECTS, "
				+ "(SELECT COUNT(*) FROM MAPPING_STATUS A WHERE A.USER_ID = U.USER_ID) AS ASSIGNMENTS FROM USERS U ORDER BY U.USER_ID");
	}

	public List<Map<String, Object>> getSubjectDetails() {
		// MAPPINGS counts latest-version mappings filed directly under each subject.
		return list("SELECT P.PROJ_NAME, S.SUBJECT_ID, S.SUBJECT_NAME, S.SUBJECT_PATH, (SELECT COUNT(*) FROM MAPPING_DETAILS M WHERE M.SUBJECT_ID = S.SUBJECT_ID AND M.IS_LATEST = 1) "
				+ "AS MAPPINGS FROM SUBJECT_DETAILS S JOIN PROJECT P ON P.PROJ_ID = S.PROJECT_ID ORDER BY P.PROJ_NAME, S.SUBJECT_PATH");
	}

	/**
	 * The mapping rows whose source column is longer than its target column.
	 */
	public List<Map<String, Object>> getPosibleTruncationDetails() {
		// Lengths are compared in Java after the query, since the SQL only checks that both are
		// not null.
		List<Map<String, Object>> truncations = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : list("SELECT M.MAP_NAME, MS.MAP_SEQ_ID, MS.SRC_TABLE_NAME, MS.SRC_COLUMN_NAME, MS.SRC_COL_LENGTH, MS.TGT_TABLE_NAME, MS.TGT_COLUMN_NAME, "
				+ "MS.TGT_COL_LENGTH FROM MAPPING_SPECIFICATION MS JOIN (" + LATEST_MAPS + ") M ON M.MAP_ID = MS.MAP_ID WHERE MS.SRC_COL_LENGTH IS NOT NULL AND MS.TGT_COL_LENGTH IS NOT NULL "
				+ "ORDER BY M.MAP_NAME, MS.ROW_ORDER")) {
			// String.valueOf then trim reads the length the same way whether it comes back as a
			// number or as text.
			String source = String.valueOf(row.get("SRC_COL_LENGTH")).trim(), target = String.valueOf(row.get("TGT_COL_LENGTH")).trim();
			// Only whole numbers of one to nine digits are compared, so parseInt cannot overflow;
			// values such as "MAX" or "10,2" are skipped. Source "50" against target "20" is kept,
			// while "255" against "255" is not.
			if (source.matches("\\d{1,9}") && target.matches("\\d{1,9}") && Integer.parseInt(source) > Integer.parseInt(target))
				truncations.add(row);
		}
		return truncations;
	}

	public List<Map<String, Object>> getMappingDetails() {
		// The subject LEFT JOIN keeps mappings without a subject, with SUBJECT_NAME null;
		// ROW_COUNT counts their specification rows.
		return list("SELECT P.PROJ_NAME, S.SUBJECT_NAME, M.MAP_ID, M.MAP_NAME, M.MAP_SPEC_VERSION, M.STATUS, (SELECT COUNT(*) FROM MAPPING_SPECIFICATION MS WHERE MS.MAP_ID = M.MAP_ID) "
				+ "AS ROW_COUNT, M.LAST_MODIFIED_BY, M.LAST_MODIFIED_DATE_TIME FROM (" + LATEST_MAPS + ") M JOIN PROJECT P ON P.PROJ_ID = M.PROJECT_ID LEFT JOIN SUBJECT_DETAILS S "
				+ "ON S.SUBJECT_ID = M.SUBJECT_ID ORDER BY P.PROJ_NAME, M.MAP_NAME");
	}

	/* ---------------------------------------------------------------- per user dashboard settings */

	private static void savePreference(String setting, String user, String value) {
		// The setting and user are joined into one key stored in USER_ID, for example
		// MM_DASHBOARD_LAYOUT_u1, so one user has a separate row per setting.
		String key = setting + "_" + user;
		// Updates the existing row first and inserts only when the update touched no row, so
		// repeated saves overwrite a single row.
		if (EnvironmentProcedures.update("UPDATE USER_PREFERENCES SET COLUMN_PREFERENCES = ? WHERE USER_ID = ?", value, key) == 0)
			EnvironmentProcedures.update("INSERT INTO USER_PREFERENCES (USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)", key, value);
	}

	private static String preference(String setting, String user) {
		// Reads with the same combined key that savePreference writes.
		String value = EnvironmentProcedures.string("SELECT COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID = ?", setting + "_" + user);
		// A user who never saved the setting gets "" rather than null.
		return value == null ? "" : value;
	}

	/**
	 * Each save method here pairs with a getter using the same setting name; the two must stay
	 * identical or the getter reads nothing back.
	 */
	public void saveMMLytPattern(String lytPatternObj, String loginUser) {
		savePreference("MM_DASHBOARD_LAYOUT", loginUser, lytPatternObj);
	}

	public String getMMDashBoardPortalLytPattern(String loginUser) {
		return preference("MM_DASHBOARD_LAYOUT", loginUser);
	}

	/**
	 * Stored apart from the Mapping Manager layout because the setting name differs.
	 */
	public void saveSMLytPattern(String lytPatternObj, String loginUser) {
		savePreference("SM_DASHBOARD_LAYOUT", loginUser, lytPatternObj);
	}

	public String getSMLytPattern(String loginUser) {
		return preference("SM_DASHBOARD_LAYOUT", loginUser);
	}

	/**
	 * The open cell is stored as the text given and returned unchanged by
	 * getMMProjectAccrdionOpenCell.
	 */
	public void setMMProjectAccrdionOpenCell(String activeCell, String loginUser) {
		savePreference("MM_DASHBOARD_OPEN_CELL", loginUser, activeCell);
	}

	public String getMMProjectAccrdionOpenCell(String loginUser) {
		return preference("MM_DASHBOARD_OPEN_CELL", loginUser);
	}

	/**
	 * Uses its own setting name, so System Manager and Mapping Manager open cells do not overwrite
	 * each other.
	 */
	public void setSMProjectAccrdionOpenCell(String activeCell, String loginUser) {
		savePreference("SM_DASHBOARD_OPEN_CELL", loginUser, activeCell);
	}

	public String getSMProjectAccrdionOpenCell(String loginUser) {
		return preference("SM_DASHBOARD_OPEN_CELL", loginUser);
	}
}
