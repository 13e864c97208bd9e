/*
 * Opens report views through /ReportViewer.ads as a signed-in administrator and checks the HTML
 * for rows the test just wrote. It also provides fixture helpers that the download tests in this
 * package call. insert writes a row and returns its generated key, adding an IDGenerator id to
 * specification inserts. insertWithId puts an IDGenerator id first for tables that take their ids
 * from it. testCaseProject and projectWithMapping build small project and mapping sets named by
 * the caller's prefix, and view, answer and refRows send requests and return their text.
 */
package com.brivonix.report.servlet;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.referencedataset.action.ReferenceDatasetActionTest;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

/** RPT: the report modules viewed in the browser, each filled from its compiled .jasper design. */
public class ReportViewerTest {

	/** Inserts a row and gives its generated id. */
	public static int insert(String sql, Object... values) throws Exception {
		// Specification rows written without MAP_SEQ_ID get one here. The rewrite puts the column
		// first and the id as a literal right after 'VALUES (' or 'SELECT ', so the bound values
		// keep their positions.
		String spec = "INSERT INTO MAPPING_SPECIFICATION (";
		if (sql.startsWith(spec) && !sql.contains("MAP_SEQ_ID")) {
			// the code numbers specification rows MAX+1 (IDGenerator), so a test's row takes its id the same way
			int id = (int) IDGenerator.getNextKey(ICCConstants.MAPPING_SEQUENCE_TYPE);
			// Example with id 41: 'INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID) VALUES (?,
			// ?)' becomes 'INSERT INTO MAPPING_SPECIFICATION (MAP_SEQ_ID, MAP_ID, PROJ_ID) VALUES
			// (41, ?, ?)'.
			sql = spec + "MAP_SEQ_ID, " + sql.substring(spec.length()).replaceFirst("(VALUES \\(|SELECT )", "$1" + id + ", ");
			// The rewritten text now contains MAP_SEQ_ID, so this call takes the plain path below
			// and the recursion stops after one level.
			insert(sql, values);
			// The caller gets the IDGenerator id, not a generated key.
			return id;
		}
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			// JDBC parameters are numbered from 1, so values[0] binds the first ?.
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				// When the driver reports no generated key the result is 0; insertWithId ignores
				// this value and returns its own id.
				return keys.next() ? keys.getInt(1) : 0;
			}
		}
	}

	/** Inserts a row of a table whose ids the code takes from IDGenerator (the first ? is the id), and gives its id. */
	public static int insertWithId(String idLocator, String sql, Object... values) throws Exception {
		AppHarness.start();
		// The new id goes in front of the caller's values, so the SQL's first ? must be the id
		// column: values ('X') become (id, 'X').
		int id = (int) IDGenerator.getNextKey(idLocator);
		Object[] all = new Object[values.length + 1];
		all[0] = id;
		System.arraycopy(values, 0, all, 1, values.length);
		insert(sql, all);
		return id;
	}

	/** A project with one mapping holding two test cases, the first with a passed step; gives the project id. */
	public static int testCaseProject(String prefix) throws Exception {
		AppHarness.start();
		// The project id comes from IDGenerator and is reused as the mapping's PROJECT_ID.
		int project = insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, ?)", prefix + "Project");
		// MAPPING_DETAILS ids come from IDGenerator, so the map id is known before the test cases
		// point at it through OBJECT_ID.
		int map = insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID) VALUES (?, ?, ?)", prefix + "Map", project);
		// Test cases and steps get generated keys; the first case's key ties its one step to that
		// case.
		int testCase = insert("INSERT INTO TEST_CASES (OBJECT_TYPE_ID, OBJECT_ID, TEST_CASE_NAME) VALUES (10, ?, ?)", map, prefix + "Count rows");
		insert("INSERT INTO TEST_CASE_VALIDATION_STEPS (TEST_CASE_ID, STEP_NAME, STEP_STATUS_ID, STEP_ORDER) VALUES (?, ?, 2, 1)", testCase, prefix + "Step one");
		// The second test case has no steps, and the report tests still expect to see its name.
		insert("INSERT INTO TEST_CASES (OBJECT_TYPE_ID, OBJECT_ID, TEST_CASE_NAME) VALUES (10, ?, ?)", map, prefix + "No nulls");
		return project;
	}

	@Test
	public void testcaseSpecificationSummaryShowsEachTestCaseWithItsStepStatus() throws Exception {
		int project = testCaseProject("RPT-TC-");
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "viewReportTestcaseSpecificationSummary");
		params.put("projectId", String.valueOf(project));
		params.put("PROJECTNAME", "RPT-TC-Project");

		MockHttpServletResponse response = AppHarness.dispatch("/ReportViewer.ads", AppHarness.signedInSession("admin", "Administrator"), params);

		String html = response.getContentAsString();
		assertTrue(html, html.contains("RPT-TC-Count rows"));
		assertTrue(html, html.contains("STEP_NAME: RPT-TC-Step one"));
		// The status id that testCaseProject gave the step must show as the text Passed.
		assertTrue(html, html.contains("STEP_STATUS: Passed"));
		assertTrue(html, html.contains("RPT-TC-No nulls"));
	}

	@Test
	public void mappingSummaryShowsTheMappingsSourcesTargetsAndCounts() throws Exception {
		AppHarness.start();
		int project = insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'RPT-MS-Project')");
		int map = insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, MAP_SPEC_VERSION) VALUES (?, 'RPT-MS-Map', ?, 1.0)", project);
		// No MAP_SEQ_ID is named here, so insert adds one from IDGenerator. Both rows share the
		// same source and target tables.
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE) "
				+ "VALUES (?, ?, 1, 'RPT_SRC_CUSTOMER', 'CUST_NM', 'RPT_TGT_CLIENT', 'CLIENT_NAME', 'UPPER(%1)')", map, project);
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) "
				+ "VALUES (?, ?, 2, 'RPT_SRC_CUSTOMER', 'CUST_ID', 'RPT_TGT_CLIENT', 'CLIENT_ID')", map, project);
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "viewReportMappingSummary");
		params.put("mappingId", String.valueOf(map));

		String html = AppHarness.dispatch("/ReportViewer.ads", AppHarness.signedInSession("admin", "Administrator"), params).getContentAsString();

		assertTrue(html, html.contains(">RPT_SRC_CUSTOMER<") && html.contains(">RPT_TGT_CLIENT<"));
		// '>2<' looks for a cell whose whole text is 2, matching the two specification rows
		// written above.
		assertTrue(html, html.contains(">2<"));
		assertTrue(html, html.contains("MAP_NAME: RPT-MS-Map") && html.contains("SRC_COLUMN_NAME: CUST_NM") && html.contains("TGT_COLUMN_NAME: CLIENT_ID"));
	}

	@Test
	public void releasePlanShowsTheReleaseAndItsMigrationObjects() throws Exception {
		AppHarness.start();
		// The release gets the table's generated key, and each migration object points at it
		// through RELEASEID.
		int release = insert("INSERT INTO RM_RELEASE (PROJECTID, RELEASENAME, RELEASEOWNER) VALUES (1, 'RPT-Release-Q1', 'admin')");
		for (String name : new String[] { "RPT-Object-Orders", "RPT-Object-Customers" })
			insert("INSERT INTO RM_MIGRATION_OBJECT (RELEASEID, MIGRATIONOBJECTNAME, MIGRATION_OBJECT_OWNER, MIGRATION_STATUS_ID, MIGRATIONOBJECTTYPEID, "
					+ "MIGRATION_DATE, LIVE_DATE) VALUES (?, ?, 'admin', 1, 1, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP)", release, name);
		// an object saved without an owner, as the create action takes it
		insert("INSERT INTO RM_MIGRATION_OBJECT (RELEASEID, MIGRATIONOBJECTNAME, MIGRATION_STATUS_ID, MIGRATIONOBJECTTYPEID) VALUES (?, 'RPT-Object-Unowned', 1, 1)", release);
		// The same key/value array feeds both the view and, through ReportDownloadsTest.sheet, the
		// Excel download checked below.
		String[] params = { "releaseId", String.valueOf(release), "releaseName", "RPT-Release-Q1", "releaseOwner", "admin" };

		String html = view("viewReportReleasePlan", params);

		assertTrue(html, html.contains("RPT-Release-Q1"));
		assertTrue(html, html.contains("RPT-Object-Orders") && html.contains("RPT-Object-Customers") && html.contains("RPT-Object-Unowned"));
		// the summary subreports fit their slots: the view and the sheet keep the owner chart's title and the release's values beside it
		for (String text : new String[] { html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " "), ReportDownloadsTest.sheet("downloadReportReleasePlan", params).replaceAll("\\s+", " ") })
			assertTrue(text, text.contains("By Owner") && text.indexOf("RELEASENAME RPT-Release-Q1") != text.lastIndexOf("RELEASENAME RPT-Release-Q1"));
	}

	@Test
	public void projectReleasePlanShowsAReleaseNamedWithASlash() throws Exception {
		AppHarness.start();
		// a project id far above those that other tests' releases name
		int project = 7000000 + (int) (System.nanoTime() % 100000);
		insert("INSERT INTO RM_PROJECT (PROJECTID, PROJECTNAME) VALUES (?, 'RPT-RP-Project')", project);
		// The release name holds a slash, and the report must show it as written.
		int release = insert("INSERT INTO RM_RELEASE (PROJECTID, RELEASENAME, RELEASEDATE, RELEASEOWNER) VALUES (?, 'RPT-RP 1/2', CURRENT_TIMESTAMP, 'admin')", project);
		insert("INSERT INTO RM_MIGRATION_OBJECT (RELEASEID, MIGRATIONOBJECTNAME, MIGRATION_OBJECT_OWNER, MIGRATION_STATUS_ID, MIGRATIONOBJECTTYPEID) VALUES (?, 'RPT-RP-Object', 'admin', 1, 1)", release);

		// This call names the project and the user and passes no releaseId, unlike the release
		// plan test above.
		String html = view("viewReportReleasePlan", "isProjectLevelReport", "true", "projectId", String.valueOf(project), "loginUser", "admin");

		assertTrue(html, html.contains("RPT-RP 1/2") && html.contains("RPT-RP-Object"));
	}

	@Test
	public void reportHeaderClosesTheOptionsSpanBeforeItsTable() throws Exception {
		String html = view("viewReportIntegrationStatus", "projectId", projectWithMapping("RPT-HD"));
		// The fragment pins exact markup: the span's style ends with float:right just before the
		// centered table starts.
		assertTrue(html, html.contains("float:right;'><table align='center'>"));
	}

	@Test
	public void referenceTableComparisonShowsTheRowsOnlyOneTableHolds() throws Exception {
		ReferenceDatasetActionTest.session = AppHarness.signedInSession("admin", "Administrator");
		// Each table sits in its own folder, and the folder ids go to the report as categoryId1
		// and categoryId2.
		String folder1 = ReferenceDatasetActionTest.folder("RptCmpA", "0"), folder2 = ReferenceDatasetActionTest.folder("RptCmpB", "0");
		String left = ReferenceDatasetActionTest.table(folder1, "RptCmpLeft"), right = ReferenceDatasetActionTest.table(folder2, "RptCmpRight");
		// Code/Name rows: left holds A-Alpha and B-Beta, right holds B-Beta and C-Gamma. Only
		// Alpha and Gamma belong to a single table, and Beta, found in both, must not show.
		refRows(left, ReferenceDatasetActionTest.columns(left, "Code", "Name"), "A", "Alpha", "B", "Beta");
		refRows(right, ReferenceDatasetActionTest.columns(right, "Code", "Name"), "B", "Beta", "C", "Gamma");
		// The compare check runs before either report request.
		ReferenceDatasetActionTest.call(ReferenceDatasetActionTest.TABLES, "action", "cancompareTables", "srcTableId", left, "tgtTableId", right);

		// the details subreport is designed and compiled by the module from the compare query's columns
		String html = ReferenceDatasetActionTest.call("/ReportViewer.ads", "action", "viewReportReferenceTableComparision", "tableId1", left, "tableId2", right,
				"objectName", "RptCmpLeft", "objectName1", "RptCmpRight", "categoryId1", folder1, "categoryId2", folder2).getContentAsString();
		assertTrue(html, html.contains("RptCmpLeft") && html.contains("RptCmpB") && html.contains("Alpha") && html.contains("Gamma") && !html.contains("Beta"));
		// The html download of the same comparison must give the same one-sided rows.
		html = ReferenceDatasetActionTest.call("/ReportDownloader.ads", "action", "downloadReportReferenceTableComparision", "reportType", "html", "tableId1", left, "tableId2",
				right, "objectName", "RptCmpLeft", "objectName1", "RptCmpRight", "categoryId1", folder1, "categoryId2", folder2).getContentAsString();
		assertTrue(html, html.contains("Alpha") && html.contains("Gamma") && !html.contains("Beta"));
	}

	@Test
	public void impactAnalysisOfASourceTableShowsTheMappingsUsingIt() throws Exception {
		AppHarness.start();
		int project = insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'RPT-IA-Project')");
		int map = insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, MAP_SPEC_VERSION, STATUS) VALUES (?, 'RPT-IA-Map', ?, 1.0, 'Active')", project);
		// The row names a system, an environment and a table, the three values the impact request
		// below filters on.
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) "
				+ "VALUES (?, ?, 1, 'RPT_IA_SYS', 'Dev', 'RPT_IA_ORDERS', 'AMOUNT', 'RPT_IA_FACT', 'TOTAL')", map, project);
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "viewReportImpactAnalysis");
		params.put("systemName", "RPT_IA_SYS");
		params.put("environmentName", "Dev");
		params.put("tableName", "RPT_IA_ORDERS");
		params.put("subRepSource", "true");

		String html = AppHarness.dispatch("/ReportViewer.ads", AppHarness.signedInSession("admin", "Administrator"), params).getContentAsString();

		assertTrue(html, html.contains("MAP_NAME: RPT-IA-Map") && html.contains("TGT_TABLE_NAME: RPT_IA_FACT"));
	}

	@Test
	public void proActiveImpactAnalysisShowsTheProjectsMappingsAndSystems() throws Exception {
		AppHarness.start();
		int project = insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'RPT-PA-Project')");
		int map = insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, MAP_SPEC_VERSION, STATUS) VALUES (?, 'RPT-PA-Map', ?, 1.0, 'Active')", project);
		// Two rows with different system pairs; each is expected to show as its own summary row
		// with a count of 1.
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_SYSTEM_NAME, SRC_TABLE_NAME, TGT_SYSTEM_NAME, TGT_TABLE_NAME) VALUES (?, ?, 1, 'RPT_PA_SRC', 'A', 'RPT_PA_TGT', 'B')", map, project);
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_SYSTEM_NAME, SRC_TABLE_NAME, TGT_SYSTEM_NAME, TGT_TABLE_NAME) VALUES (?, ?, 2, 'RPT_PA_SRC2', 'C', 'RPT_PA_TGT2', 'D')", map, project);
		// admin is made a resource of the project before the view is requested.
		insert("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, 'admin')", project);

		String html = view("viewReportProActiveImpactAnalysis", "projectId", String.valueOf(project));

		assertTrue(html, html.contains("RPT-PA-Map") && html.contains("RPT_PA_SRC") && html.contains("RPT_PA_TGT"));
		// both summary rows show above the details, as in the download
		String text = html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		// The two summary rows must appear in this order and before the Details text.
		assertTrue(text, text.contains("RPT-PA-Project RPT_PA_SRC RPT_PA_TGT 1 RPT-PA-Project RPT_PA_SRC2 RPT_PA_TGT2 1 Details"));
	}

	@Test
	public void systemDataDictionaryShowsTheSystemsTablesAndColumns() throws Exception {
		AppHarness.start();
		// These system tables generate their own keys, so plain insert returns them and each child
		// row links to its parent through them.
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('RPT DD System')");
		int env = insert("INSERT INTO ACTIVE_SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Dev')", system);
		int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, TABLE_NAME) VALUES (?, ?, 'RPT_DD_ORDERS')", env, system);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) VALUES (?, ?, 'RPT_DD_AMOUNT', 'DECIMAL', 2)", table, env);

		String html = view("viewReportSystemDataDictionary", "systemId", String.valueOf(system));

		assertTrue(html, html.contains("RPT_DD_ORDERS") && html.contains("RPT_DD_AMOUNT"));
		// the system's own row shows above the tables, as in the download
		assertTrue(html, html.contains("SYSTEM_NAME: RPT DD System") && html.indexOf("SYSTEM_NAME: RPT DD System") < html.indexOf("RPT_DD_ORDERS"));
	}

	/** A project with one active mapping from RPT_Q_SRC to prefix_TGT; gives the project id. */
	static String projectWithMapping(String prefix) throws Exception {
		AppHarness.start();
		int project = insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, ?)", prefix + "-Project");
		// Active status and version 1.0 are values the status checks look for, as in 'RPT-DW-Map
		// 1.0 Active'.
		int map = insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, MAP_SPEC_VERSION, STATUS) VALUES (?, ?, ?, 1.0, 'Active')", prefix + "-Map", project);
		// The target system name is the prefix plus _TGT, so RPT-MV gives RPT-MV_TGT, which the
		// mapping validation test checks for.
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_SYSTEM_NAME, SRC_TABLE_NAME, TGT_SYSTEM_NAME, TGT_TABLE_NAME) VALUES (?, ?, 1, 'RPT_Q_SRC', 'A', ?, 'B')", map, project, prefix + "_TGT");
		return String.valueOf(project);
	}

	@Test
	public void integrationStatusShowsTheProjectsMappings() throws Exception {
		String html = view("viewReportIntegrationStatus", "projectId", projectWithMapping("RPT-IS"));
		assertTrue(html, html.contains("RPT-IS-Project") && html.contains("RPT-IS-Map"));
	}

	@Test
	public void integrationStatusListsAProjectNamedWithAngleBracketsAsText() throws Exception {
		// The prefix holds angle brackets, so the project name shows how the option list writes
		// them.
		String project = projectWithMapping("RPT-IS <EU>");
		insert("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, 'admin')", Integer.parseInt(project));
		String html = view("viewReportIntegrationStatus", "projectId", project);
		// The name must appear escaped inside an option and nowhere in raw form.
		assertTrue(html, html.contains("RPT-IS &lt;EU&gt;-Project</option>") && !html.contains("<EU>"));
	}

	@Test
	public void mappingValidationShowsTheProjectsMappingsWithTheirRows() throws Exception {
		String html = view("viewReportMappingValidation", "projectId", projectWithMapping("RPT-MV"));
		assertTrue(html, html.contains("RPT-MV-Project") && html.contains("RPT-MV-Map") && html.contains("RPT-MV_TGT"));
		// the options panel shows both selectors
		assertTrue(html, html.contains("Select Mapping:"));
	}

	@Test
	public void mappingValidationOfAProjectWithoutMappingsShowsAnEmptyReport() throws Exception {
		String project = String.valueOf(insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'RPT-MV-Empty')"));
		String html = view("viewReportMappingValidation", "projectId", project);
		assertTrue(html, html.contains("Select Mapping:") && !html.contains("JasperReports encountered this error"));
	}

	@Test
	public void mappingTestingStatusShowsTheProjectsMappings() throws Exception {
		String project = projectWithMapping("RPT-TS");
		// A second mapping of the same project, in Draft and with no specification rows, supplies
		// the second summary row.
		insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, MAP_SPEC_VERSION, STATUS) VALUES (?, 'RPT-TS-Draft', ?, 1.0, 'Draft')", Integer.parseInt(project));
		insert("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, 'admin')", Integer.parseInt(project));
		String html = view("viewReportMappingTestingStatus", "projectId", project);
		assertTrue(html, html.contains("RPT-TS-Project") && html.contains("RPT-TS-Map"));
		// both summary rows (one a status) show above the details, as in the download
		String text = html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		// One expected summary row per mapping status (project, status, 'Not Run' and 0), both
		// before the Details text.
		assertTrue(text, text.contains("RPT-TS-Project Active Not Run 0 RPT-TS-Project Draft Not Run 0 Details"));
	}

	@Test
	public void projectDetailedSummaryShowsTheProjectWithItsCountsAboveItsUsers() throws Exception {
		String project = projectWithMapping("RPT-PD");
		insert("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, 'admin')", Integer.parseInt(project));
		String html = view("viewReportProjectDetailedSummary", "projectId", project, "objectName", "RPT-PD-Project");
		// MAPPING_COUNT must come before USER_EMAIL_ADDR in the page, which places the project
		// counts above the users list.
		assertTrue(html, html.contains("PROJ_NAME: RPT-PD-Project") && html.contains("MAPPING_COUNT: 1") && html.indexOf("MAPPING_COUNT") < html.indexOf("USER_EMAIL_ADDR"));
		// the project list reloads the report for the object it was opened on
		assertTrue(html, html.contains("action=viewReportProjectDetailedSummary&reportName=RPT-PD-Project"));
	}

	@Test
	public void mappingPublishHistoryShowsThePublishOfTheMap() throws Exception {
		String project = String.valueOf(insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'RPT-PH-Project')"));
		// The map id is read from the add answer as the text after the first backtick, up to the
		// next comma.
		String map = answer("/MappingServlet.ads", "action", "addMapping", "projId", project, "subId", "", "mapName", "RPT-PH-Map", "mapDescription", "m").split("`")[1].split(",")[0];
		String published = answer("/MappingPublishAction.ads", "action", "publishMapping", "projectId", project, "subjectId", "-1", "mapId", map, "mapName", "RPT-PH-Map",
				"mapVersion", "1.01", "publishStatus", "Y", "publishNotes", "RPT first release", "effectiveDate", "2026-12-31").substring(5);

		String html = view("viewReportMappingPublishHistory", "projectId", project, "mappingId", published, "subjectId", "-1");
		assertTrue(html, html.contains("RPT-PH-Map") && html.contains("RPT first release"));
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId", project);
		params.put("mappingId", published);
		params.put("subjectId", "-1");
		String downloaded = ReportDownloaderTest.download("downloadReportMappingPublishHistory", "html", params).getContentAsString();
		assertTrue(downloaded, downloaded.contains("RPT-PH-Map") && downloaded.contains("RPT first release"));
	}

	@Test
	public void resourceActivitySummaryCountsTheUsersAssignments() throws Exception {
		// The returned project id is not needed, because the status rows find the mapping by name.
		projectWithMapping("RPT-RA");
		for (int i = 1; i <= 3; i++)
			insert("INSERT INTO MAPPING_STATUS (MAP_ID, PROJ_ID, USER_ID, RESPONSIABLES, STATUS) SELECT MAP_ID, PROJECT_ID, 'admin', ?, 'RPT-RA-Open' "
					+ "FROM MAPPING_DETAILS WHERE MAP_NAME = 'RPT-RA-Map'", "Role " + i);
		String text = view("viewReportResourceActivity", "userId", "admin", "mappingStatus", "RPT-RA-Open").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		// The \d+ accepts any number just before the expected assignment count of 3.
		assertTrue(text, text.matches(".*ASSIGNMENT_COUNT admin Administrator \\d+ 3 Details.*"));
	}

	/** Calls an action as the signed-in administrator; gives the text it answers. */
	static String answer(String path, String... keyValues) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		AppHarness.dispatch(path, AppHarness.signedInSession("admin", "Administrator"), params);
		// String.valueOf turns a missing responseText attribute into the text 'null' instead of
		// failing.
		return String.valueOf(AppHarness.lastRequest().getAttribute("responseText"));
	}

	static String view(String action, String... keyValues) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// action is put first, so a key/value pair named action would replace it.
		params.put("action", action);
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return AppHarness.dispatch("/ReportViewer.ads", AppHarness.signedInSession("admin", "Administrator"), params).getContentAsString();
	}

	/** Two-column rows added through the RDM action, as the table screen does. */
	static void refRows(String table, int[] columns, String... cells) throws Exception {
		JSONArray values = new JSONArray();
		for (int i = 0; i < cells.length; i++)
			values.put(new JSONObject().put("referenceColumnId", columns[i % 2]).put("referenceColumnValueRowOrder", i / 2 + 1).put("referenceColumnValue", cells[i]));
		// All rows go in one call, sent as a JSON array string.
		ReferenceDatasetActionTest.call("/ReferenceColumnAction.ads", "action", "addReferenceColumnValues", "referenceTableId", table, "columnValues", values.toString());
	}
}
