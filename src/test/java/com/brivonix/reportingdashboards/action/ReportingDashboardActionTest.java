/*
 * Exercises the reporting dashboard action through dispatched requests, changing repository rows
 * directly between readings. Each test reads a dashboard figure, adds rows (through
 * ReportViewerTest helpers or plain SQL), reads again, and checks that the figure moved by the
 * number of rows added. Counters are compared as differences from a reading taken first, so rows
 * already in the repository do not change the outcome. Names with the "RPT-DB-" prefix pick out
 * this test's own rows in the chart data. Actions that set request attributes instead of writing
 * text are checked through AppHarness.lastRequest, so each such read must follow its own dispatch.
 */
package com.brivonix.reportingdashboards.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.brivonix.report.servlet.ReportViewerTest;
import com.brivonix.testsupport.AppHarness;

/** RPT: the reporting dashboards' chart data and counters, read from the repository. */
public class ReportingDashboardActionTest {

	/**
	 * Sends the action plus alternating key/value pairs as the signed-in admin and returns the
	 * response body. For example, data("x", "projId", "7") sends action=x and projId=7. An odd
	 * number of extra arguments fails on the last key with an index error.
	 */
	static String data(String action, String... keyValues) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return AppHarness.dispatch("/ReportingDashboardAction.ads", AppHarness.signedInSession("admin", "Administrator"), params).getContentAsString();
	}

	/**
	 * Returns the count column of the first row whose key column, read as text through
	 * String.valueOf, equals value. This lets numeric and text columns match alike. It returns -1
	 * when no row matches.
	 */
	static int count(JSONArray rows, String key, String value, String countKey) {
		for (int i = 0; i < rows.length(); i++)
			if (value.equals(String.valueOf(rows.getJSONObject(i).get(key))))
				return rows.getJSONObject(i).getInt(countKey);
		return -1;
	}

	@Test
	public void chartsAndCountersFollowTheRepository() throws Exception {
		AppHarness.start();
		// Both readings are taken before the project is made, so the asserts below measure only
		// what this test adds.
		int failedBefore = count(new JSONArray(data("mmTestCasesStatusChartData")), "NAME", "Failed", "CNT");
		int mappingsBefore = new JSONObject(data("mappingManagerStatistics")).getInt("mappings");

		// The asserts below expect this prefix-named project to hold one mapping named RPT-DB-Map
		// and two test cases, one of them "RPT-DB-Count rows".
		String project = String.valueOf(ReportViewerTest.testCaseProject("RPT-DB-"));
		// The assert that follows expects this status change to add exactly one to the Failed
		// slice of the chart.
		ReportViewerTest.insert("UPDATE TEST_CASES SET STATUS_ID = 3 WHERE TEST_CASE_NAME = ?", "RPT-DB-Count rows");

		assertEquals(failedBefore + 1, count(new JSONArray(data("mmTestCasesStatusChartData")), "NAME", "Failed", "CNT"));
		assertEquals(mappingsBefore + 1, new JSONObject(data("mappingManagerStatistics")).getInt("mappings"));
		String utilisation = data("projectUtilisationData");
		assertTrue(utilisation, utilisation.contains("RPT-DB-Project"));
		assertEquals(1, count(new JSONArray(data("projectBreakupSummaryData")), "NAME", "RPT-DB-Project", "MAPPINGS"));
		assertEquals(2, count(new JSONArray(data("projectTestCasesChartData")), "NAME", "RPT-DB-Project", "CNT"));
		// This action returns its list as a request attribute, not as body text, so the check
		// reads lastRequest and matches the list's MAP_NAME=... text.
		data("loadProjectSummaryforMappings", "projId", project);
		assertTrue(String.valueOf(AppHarness.lastRequest().getAttribute("projectMappingsList")).contains("MAP_NAME=RPT-DB-Map"));
		data("loadTCSummarybyProject", "projectId", project);
		assertEquals(2, ((java.util.List<?>) AppHarness.lastRequest().getAttribute("tcSummaryList")).size());
	}

	@Test
	public void systemManagerCountersAndOverviewFollowTheRepository() throws Exception {
		AppHarness.start();
		// The counters are read first. Each insert below uses the generated key of the row before
		// it (system, then environment, then table, then two columns), which gives the expected
		// rises of 1, 1, 1 and 2.
		JSONObject before = new JSONObject(data("loadSystemManagerDashBoardCntrs"));
		int system = ReportViewerTest.insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('RPT-DB-System')");
		int env = ReportViewerTest.insert("INSERT INTO ACTIVE_SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'RPT-DB-Env')", system);
		int table = ReportViewerTest.insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, TABLE_NAME) VALUES (?, ?, 'RPT_DB_T')", env, system);
		for (String column : new String[] { "C1", "C2" })
			ReportViewerTest.insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, COLUMN_NAME) VALUES (?, ?, ?)", table, env, column);

		JSONObject after = new JSONObject(data("loadSystemManagerDashBoardCntrs"));

		assertEquals(before.getInt("systems") + 1, after.getInt("systems"));
		assertEquals(before.getInt("environments") + 1, after.getInt("environments"));
		assertEquals(before.getInt("tables") + 1, after.getInt("tables"));
		assertEquals(before.getInt("columns") + 2, after.getInt("columns"));
		String overview = data("loadSystemOverviewData");
		assertTrue(overview, overview.contains("RPT-DB-System"));
		data("loadSystemOverviewById", "systemId", String.valueOf(system));
		// This is an exact text match. The list holds one entry for the new system, with the one
		// environment and one table inserted above.
		assertEquals("[{SYSTEM_ID=" + system + ", NAME=RPT-DB-System, ENVIRONMENTS=1, TABLES=1}]", String.valueOf(AppHarness.lastRequest().getAttribute("systemOverviewList")));
		data("loadSystemTablesById", "systemId", String.valueOf(system));
		assertTrue(String.valueOf(AppHarness.lastRequest().getAttribute("systemTablesList")).contains("TABLE_NAME=RPT_DB_T, TYPE=TABLE, COLUMNS=2"));
	}

	@Test
	public void eachUsersDashboardLayoutAndOpenCellAreKept() throws Exception {
		AppHarness.start();
		// Layout and open cell are stored per loginUser. Fixed values are used, so a rerun
		// overwrites them, and the reads below get back what was just saved.
		data("saveMMDashBoardPortalLytPattern", "lytPatternObj", "RPTlayout1", "loginUser", "admin");
		data("setSMProjectAccrdionOpenCell", "activeCell", "4", "loginUser", "admin");
		assertEquals("RPTlayout1", data("getMMDashBoardPortalLytPattern", "loginUser", "admin"));
		assertEquals("4", data("getSMProjectAccrdionOpenCell", "loginUser", "admin"));
	}
}
