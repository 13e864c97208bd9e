/*
 * Tests the SystemManagerEnvironments actions that present one environment: search suggestions,
 * overview headers and grids, sensitive data chart and per-table counts, data dictionary
 * workbooks, and column data profile grids. Four tests share one system, environment and pair of
 * tables, built once by environment() and kept in static fields. The profile test builds its own
 * environment and writes profile rows directly. Replies come from the inherited body, attr,
 * forward and bytes members; unescaped() undoes \xNN escapes and cells() flattens workbooks.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** SM: an environment's search suggestions, overview grids, sensitive data statistics and data dictionary workbooks. */
public class EnvironmentOverviewTest extends SmTestSupport {

	/**
	 * These fields are static so the setup survives JUnit creating a new instance for each test.
	 * envId stays null until environment() has run.
	 */
	static String systemId, envId, t1;

	/**
	 * Builds the shared environment on the first call and returns at once afterwards, whichever
	 * test runs first. OV_T1 gets OV_ID through the helper, and OV_SSN, flagged sensitive with
	 * description PII, through the raw action. OV_T2 gets no columns.
	 */
	void environment() throws Exception {
		if (envId != null)
			return;
		systemId = saveSystem("SMQ_OVSYS");
		envId = saveEnvironment(systemId, "OVENV", "Development");
		addTable(systemId, "SMQ_OVSYS", envId, "OVENV", "OV_T1");
		addTable(systemId, "SMQ_OVSYS", envId, "OVENV", "OV_T2");
		t1 = tableId(systemId, "OVENV", "OV_T1");
		addColumn(systemId, envId, "OVENV", t1, "OV_T1", "OV_ID", "INT");
		call("/SystemManager.ads", "action", "addColumn", "columnformdetails", json(COLUMN_KEYS, "", "systemId", systemId, "tablename", "OV_T1", "columnName",
				"OV_SSN", "columnDataType", "VARCHAR", "sceId", envId, "stmId", t1, "envName", "OVENV", "isPrimaryKey", "N", "sdiFlag", "Y",
				"sdiDescription", "PII"));
	}

	/** The body as the page reads it: ESAPI's JavaScript escapes (\xNN) undone. */
	String unescaped() {
		// Matches \x followed by two upper-case hex digits and replaces it with the character of
		// that code, so \x3C becomes <. quoteReplacement keeps a decoded backslash or dollar sign
		// from being read as a group reference.
		Matcher m = Pattern.compile("\\\\x([0-9A-F]{2})").matcher(body);
		StringBuffer sb = new StringBuffer();
		while (m.find())
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		return m.appendTail(sb).toString();
	}

	@Test
	public void searchSuggestionsOfferTheMatchingTablesAndColumnsWithTheirIds() throws Exception {
		environment();
		call("/SystemManagerEnvironments.ads", "action", "searchSuggestions", "fieldType", "TABLE", "Name", "OV_T", "AdditionalKeyValueData", "");
		// Each suggestion's value joins the name and the id with a backtick, and adjacent options
		// are separated by two double quotes.
		assertTrue(unescaped(), unescaped().contains("<option value=\"OV_T1`" + t1 + "\">OV_T1</option>\"\"<option value=\"OV_T2`"));
		call("/SystemManagerEnvironments.ads", "action", "searchSuggestions", "fieldType", "SYSTEM", "Name", "SMQ_OVS", "AdditionalKeyValueData", "");
		// A system search returns XML with its single matching option inside complete.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?> <complete>\"<option value=\"SMQ_OVSYS`" + systemId + "\">SMQ_OVSYS</option>\"</complete>",
				unescaped());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void overviewListsTheEnvironmentsTablesOrColumnsUnderTheirHeaders() throws Exception {
		environment();
		call("/SystemManagerEnvironments.ads", "action", "loadHeadersforOverview", "environmentId", envId);
		JSONObject headers = new JSONObject(unescaped());
		assertEquals("TABLE NAME", headers.getJSONArray("tableHeadersList").getString(0));
		call("/SystemManagerEnvironments.ads", "action", "loadOverview", "environmentId", envId, "flag", "table");
		// Each grid row is a map keyed by the header texts, including DEFINTION.
		List<Map<String, String>> tables = (List<Map<String, String>>) attr("headerList");
		assertEquals(2, tables.size());
		assertEquals("OV_T1 OVENV SMQ_OVSYS OV_T1 rows", tables.get(0).get("TABLE NAME") + " " + tables.get(0).get("ENVIRONMENT NAME") + " "
				+ tables.get(0).get("SYSTEM NAME") + " " + tables.get(0).get("DEFINTION"));
		call("/SystemManagerEnvironments.ads", "action", "loadOverview", "environmentId", envId, "flag", "column");
		List<Map<String, String>> columns = (List<Map<String, String>>) attr("headerList");
		// Columns come back in the order they were added: OV_ID as the primary key, then OV_SSN
		// with its sensitive flag and description.
		assertEquals("OV_ID INT Y", columns.get(0).get("COLUMN NAME") + " " + columns.get(0).get("DATA TYPE") + " " + columns.get(0).get("PRIMARY KEY FLAG"));
		assertEquals("OV_SSN Y PII", columns.get(1).get("COLUMN NAME") + " " + columns.get(1).get("SDI FLAG") + " " + columns.get(1).get("SDI DESCRIPTION"));
	}

	@Test
	public void sensitiveDataChartCountsTheEnvironmentsFlaggedColumns() throws Exception {
		environment();
		call("/SystemManagerEnvironments.ads", "action", "getSensitiveDataChart", "objectId", envId);
		JSONArray chart = new JSONArray(body);
		// The chart has a slice labelled PII counting the single flagged column. The statistics
		// count flagged columns per table.
		assertEquals("PII 1", chart.getJSONObject(0).getString("label") + " " + chart.getJSONObject(0).getInt("value"));
		call("/SystemManagerEnvironments.ads", "action", "getSensitiveDataStatisticsByEnvironment", "objectId", envId);
		assertEquals("OV_T1 1", new JSONArray(body).getJSONObject(0).getString("tableName") + " " + new JSONArray(body).getJSONObject(0).getInt("count"));
	}

	/**
	 * Flattens a workbook to one string. Each sheet starts with "|", its name and a colon, and
	 * every cell present adds a space and its text, so blank cells show up as runs of spaces.
	 */
	String cells(byte[] xlsx) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(xlsx))) {
			for (Sheet sheet : wb) {
				sb.append("|").append(sheet.getSheetName()).append(":");
				for (Row r : sheet)
					for (Cell c : r)
						sb.append(" ").append(c);
			}
		}
		return sb.toString();
	}

	@Test
	public void dataDictionaryWorkbooksListTheEnvironmentsOrTheTablesColumns() throws Exception {
		environment();
		call("/SystemManagerEnvironments.ads", "action", "dataDictionaryReportExcel", "envName", "OVENV", "environmentId", envId);
		String all = cells(bytes);
		// The environment workbook holds a definition block per table and column rows that name
		// their table, including OV_SSN's flag and description.
		assertTrue(all, all.contains("TABLE NAME OV_T1  DEFINITION OV_T1 rows") && all.contains("TABLE NAME OV_T2  DEFINITION OV_T2 rows")
				&& all.contains("OV_T1 OV_SSN      VARCHAR") && all.contains("Y PII"));
		call("/SystemManagerEnvironments.ads", "action", "tableDataDictionaryDownload", "envName", "OVENV", "tableName", "OV_T1", "tableId", t1);
		String table = cells(bytes);
		// The single-table download has a Column Fields sheet and nothing from OV_T2.
		assertTrue(table, table.contains("|Column Fields: ") && table.contains("OV_T1 OV_ID      INT") && !table.contains("OV_T2"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void columnDataProfileGridsShowTheStoredProfilesAndTheirPatterns() throws Exception {
		String sid = saveSystem("SMQ_DPSYS");
		String env = saveEnvironment(sid, "DPENV", "Development");
		addTable(sid, "SMQ_DPSYS", env, "DPENV", "DP_T");
		String table = tableId(sid, "DPENV", "DP_T");
		addColumn(sid, env, "DPENV", table, "DP_T", "CODE", "VARCHAR");
		addColumn(sid, env, "DPENV", table, "DP_T", "QTY", "INT");
		// getColumnId replies with the column's id as text, which becomes STCM_ID in the profile
		// rows.
		String code = call("/SystemManager.ads", "action", "getColumnId", "systemName", "SMQ_DPSYS", "environmentName", "DPENV", "tableName", "DP_T", "columnName", "CODE");
		String qty = call("/SystemManager.ads", "action", "getColumnId", "systemName", "SMQ_DPSYS", "environmentName", "DPENV", "tableName", "DP_T", "columnName", "QTY");
		// The profiles and patterns as the data-profile job stores them.
		com.brivonix.report.servlet.ReportViewerTest.insert("INSERT INTO SM_COLUMN_DATA_PROFILE (STCM_ID, TOTAL_ROWS, UNIQUE_VALUES, NULL_VALUES, JOB_STATE) VALUES "
				+ "(?, 10, 4, 0, 'COMPLETED'), (?, 10, 10, 1, 'COMPLETED')", Integer.valueOf(code), Integer.valueOf(qty));
		// Together with the profiles above, CODE has 4 unique values in 10 rows and patterns of
		// two types. QTY has 10 unique values, one null and no patterns.
		com.brivonix.report.servlet.ReportViewerTest.insert("INSERT INTO SM_COLUMN_DATA_PROFILE_PATTERN (STCM_ID, PATTERN_TYPE, PATTERN, PATTERN_COUNT, PATTERN_ORDER) "
				+ "VALUES (?, '1', 'AAA', 6, 1), (?, '2', '999', 1, 1)", Integer.valueOf(code), Integer.valueOf(code));
		String E = "/SystemManagerEnvironments.ads";

		// With posStart 1 and count 1, the page holds only the second of the two profiles (QTY's)
		// while the total stays 2, so positions count from 0.
		call(E, "action", "loadColumnDataProfiles", "params", "{\"SCE_ID\":\"" + env + "\",\"objectTypeId\":\"2\"}", "posStart", "1", "count", "1",
				"totalCount", "2");
		com.brivonix.systemmanager.vo.DataProfileResponse page = (com.brivonix.systemmanager.vo.DataProfileResponse) attr("dataProfileResponse");
		assertEquals("/jsp/sm/metadatadataprofilegrid.jsp 2 1 " + qty, forward + " " + page.getTotalCount() + " " + page.getColumnDataProfiles().size() + " "
				+ ((List<com.brivonix.systemmanager.vo.ColumnDataProfile>) page.getColumnDataProfiles()).get(0).getStcmId());
		call(E, "action", "loadColumnDataProfile", "objectId", table, "objectTypeId", "3");
		assertEquals(2, ((com.brivonix.systemmanager.vo.DataProfileResponse) attr("dataProfileResponse")).getColumnDataProfiles().size());
		// patternType 1 selects only AAA and leaves out the type 2 pattern 999.
		call(E, "action", "loadColumnDataProfilePatterns", "objectId", code, "objectTypeId", "4", "patternType", "1");
		List<com.brivonix.systemmanager.vo.ColumnDataProfilePattern> patterns = (List<com.brivonix.systemmanager.vo.ColumnDataProfilePattern>) attr("columnDataProfilePatterns");
		assertEquals("/jsp/sm/metadatadataprofilepatternsgrid.jsp 1 AAA", forward + " " + patterns.size() + " " + patterns.get(0).getPattern());
		call(E, "action", "getColumnDataProfilePatternsByTable", "objectId", table);
		JSONArray columns = new JSONObject(body).getJSONArray("columns");
		assertEquals(2, columns.length());
		// The by-table reply lists both columns and carries the patterns of both types.
		assertTrue(body, body.contains("\"AAA\"") && body.contains("\"999\""));
	}
}
