/*
 * Exercises the reporting manager end to end through its action servlets: categories, reports
 * built on a SQL query, palettes, dashboards and their components, and XML export and import. Each
 * request goes through call, which builds a fresh signed-in admin session and a parameter map from
 * alternating keys and values. Most actions answer by setting a responseText request attribute,
 * which answer reads back. Write actions answer "success`" followed by the new id, or "failure`"
 * followed by a message, and the tests feed those ids into later calls. Other actions fill named
 * request attributes, or write JSON, spreadsheet, PDF or zip bytes to the response.
 */
package com.ads.repm.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.apache.poi.xssf.extractor.XSSFExcelExtractor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;
import com.brivonix.testsupport.AppHarness;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import unnamed.CipherUtil;

/** REPM: report categories, reports on a query (preview, export) and dashboards, as the reporting manager keeps them. */
public class REPMReportActionTest {

	/**
	 * Every call gets its own signed-in session, so nothing kept in the session carries over
	 * between calls. keyValues must come in key, value pairs, and a later duplicate key replaces
	 * an earlier one.
	 */
	static MockHttpServletResponse call(String path, String... keyValues) throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return AppHarness.dispatch(path, session, params);
	}

	/**
	 * Reads the responseText attribute of the latest dispatched request; String.valueOf turns a
	 * missing attribute into the text null.
	 */
	static String answer() {
		return String.valueOf(AppHarness.lastRequest().getAttribute("responseText"));
	}

	/**
	 * Adds a top-level category (parent 0) and returns its id, which is the text after the
	 * success` marker. Any other answer fails the test.
	 */
	static String addCategory(String name) throws Exception {
		call("/REPMCategoryAction.ads", "action", "addCategory", "categoryName", name, "description", "reports of " + name, "parentCategoryId", "0");
		assertTrue(answer(), answer().startsWith("success`"));
		return answer().substring("success`".length());
	}

	@Test
	public void categoriesAreAddedRenamedListedAndNeedAName() throws Exception {
		String first = addCategory("RPT-Cat-One");
		addCategory("RPT-Cat-Two");
		// Renames the first category in place, so the list below must show the new name and no
		// longer the old one.
		call("/REPMCategoryAction.ads", "action", "updateCategory", "categoryId", first, "categoryName", "RPT-Cat-Renamed", "description", "d", "parentCategoryId", "0");
		call("/REPMCategoryAction.ads", "action", "loadCategoriesList");

		// The list attribute is checked through its string form, which shows each category's
		// fields as name=value pairs.
		String list = String.valueOf(AppHarness.lastRequest().getAttribute("categoriesList"));
		assertTrue(list, list.contains("categoryName=RPT-Cat-Renamed") && list.contains("categoryName=RPT-Cat-Two") && !list.contains("RPT-Cat-One"));
		// A name made of one space counts as missing and is refused with a failure message.
		call("/REPMCategoryAction.ads", "action", "addCategory", "categoryName", " ", "description", "", "parentCategoryId", "0");
		assertEquals("failure`Category name is required", answer());

		// Adds a child under the first category, so its counts then show one subcategory and no
		// reports or dashboards.
		call("/REPMCategoryAction.ads", "action", "addCategory", "categoryName", "RPT-Cat-Child", "description", "d", "parentCategoryId", first);
		assertEquals("{\"reports\":0,\"categories\":1,\"dashboards\":0}", call("/REPMCategoryAction.ads", "action", "getCategoryDataCounts", "categoryId", first).getContentAsString());
		// Loading the tree for that category puts the child's fields, including its parent id, on
		// the request.
		call("/REPMCategoryAction.ads", "action", "loadCategoryDataToTree", "categoryId", first, "reportingTreeType", "REPORT", "id", first);
		String tree = String.valueOf(AppHarness.lastRequest().getAttribute("categoryVo"));
		assertTrue(tree, tree.contains("categoryName=RPT-Cat-Child, description=d, parentCategoryId=" + first));
	}

	@Test
	public void reportRunsItsQueryInPreviewAndExport() throws Exception {
		String category = addCategory("RPT-Cat-Reports");
		String query = "SELECT USER_ID, USER_FULL_NAME FROM USERS WHERE USER_ID = 'admin'";
		// The stored query goes in encrypted with CipherUtil. The preview, validation and JSON
		// calls below take it Base64-encoded, and the Excel export takes it as plain text.
		call("/REPMReportAction.ads", "action", "addReport", "reportName", "RPT-Admin", "description", "the administrator", "categoryId", category,
				"reportQuery", CipherUtil.encrypt(query), "rowsLimit", "ALL", "reportEnable", "true");
		String reportId = answer().substring("success`".length());
		// With an empty name the report is refused, so the category still holds exactly one report
		// below.
		call("/REPMReportAction.ads", "action", "addReport", "reportName", "", "description", "", "categoryId", category, "reportQuery", CipherUtil.encrypt(query));
		assertEquals("failure`Report name is required", answer());

		call("/REPMReportAction.ads", "action", "loadReportsList", "categoryId", category);
		List<?> reports = (List<?>) AppHarness.lastRequest().getAttribute("reportsList");
		assertEquals(1, reports.size());
		assertEquals("RPT-Admin", ((REPMReport) reports.get(0)).getReportName());

		call("/REPMReportAction.ads", "action", "loadReportPreviewData", "reportId", reportId, "rowsLimit", "ALL",
				"query", Base64.getEncoder().encodeToString(query.getBytes("UTF-8")));
		// The preview map holds the header as comma-joined column names, and the data as a list of
		// rows whose cells are joined by a tilde; here that is one row, [admin~Administrator].
		Map<?, ?> preview = (Map<?, ?>) AppHarness.lastRequest().getAttribute("DB_SCAN_OUTPUT");
		assertEquals("USER_ID,USER_FULL_NAME", preview.get("DB_SCAN_HEADER"));
		assertEquals("[admin~Administrator]", String.valueOf(preview.get("DB_SCAN_DATA")));

		// The export answers with xlsx bytes, which are read back with POI to find the header and
		// the value.
		MockHttpServletResponse excel = call("/REPMReportAction.ads", "action", "exportQueryResult", "reportId", reportId, "query", query, "categoryName",
				"RPT-Cat-Reports", "reportName", "RPT-Admin", "rowsLimit", "ALL");
		String sheet = new XSSFExcelExtractor(new XSSFWorkbook(new ByteArrayInputStream(excel.getContentAsByteArray()))).getText();
		assertTrue(sheet, sheet.contains("USER_FULL_NAME") && sheet.contains("Administrator"));

		// Validating a query with an unknown column answers with a Base64 message that, once
		// decoded, names the column.
		call("/REPMReportAction.ads", "action", "validateQuery", "query", Base64.getEncoder().encodeToString("SELECT NOPE FROM USERS".getBytes("UTF-8")));
		assertTrue(answer(), new String(Base64.getDecoder().decode(answer()), "UTF-8").contains("NOPE"));
		// The JSON form returns an array of objects keyed by column name; maxRowsCount of 10 is
		// above the single matching row.
		assertEquals("[{\"USER_FULL_NAME\":\"Administrator\",\"USER_ID\":\"admin\"}]", call("/REPMReportAction.ads", "action", "getQueryDataInJson", "query",
				Base64.getEncoder().encodeToString(query.getBytes("UTF-8")), "maxRowsCount", "10").getContentAsString());
	}

	@Test
	public void reportsAreRenamedCopiedAndDeleted() throws Exception {
		String category = addCategory("RPT-Cat-Copies");
		call("/REPMReportAction.ads", "action", "addReport", "reportName", "RPT-Original", "description", "d", "categoryId", category, "reportQuery",
				CipherUtil.encrypt("SELECT USER_ID FROM USERS"), "rowsLimit", "ALL", "reportEnable", "true");
		String reportId = answer().substring("success`".length());
		// Renames the report; its id stays the same for the copy and delete calls that follow.
		call("/REPMReportAction.ads", "action", "updateReport", "reportId", reportId, "reportName", "RPT-Renamed", "description", "d2", "categoryId", category,
				"reportQuery", CipherUtil.encrypt("SELECT USER_ID FROM USERS"), "rowsLimit", "ALL", "reportEnable", "true");
		// Pastes a copy as a new report named RPT-Copy in the same category, using pasteType new
		// and an empty existing report id.
		call("/REPMReportAction.ads", "action", "copySelectedReports", "categoryId", category, "selectedIds", reportId, "newReportName", "RPT-Copy",
				"existedReportId", "", "pasteType", "new", "categoryName", "RPT-Cat-Copies");
		assertTrue(answer(), answer().startsWith("success`"));
		// Deleting the original by id leaves only the copy in the category.
		call("/REPMReportAction.ads", "action", "deleteReports", "reportIdsData", reportId);

		// The new-report form lists the names already used in the category. Seeing only RPT-Copy
		// shows that both the copy and the delete took effect.
		call("/REPMReportAction.ads", "action", "loadNewReportForm", "categoryId", category, "categoryName", "RPT-Cat-Copies");
		assertEquals(category, AppHarness.lastRequest().getAttribute("categoryId"));
		assertEquals("[RPT-Copy]", String.valueOf(AppHarness.lastRequest().getAttribute("reportNames")));
	}

	@Test
	public void palettesAreAddedAndListedWithTheirColours() throws Exception {
		// Colours go in as a JSON array string, and the answer carries the palette id after
		// success`.
		call("/REPMReportAction.ads", "action", "addPallette", "palleteName", "RPT-Palette", "colorsJson", "[\"#ff0000\",\"#00ff00\"]");
		String id = answer().substring("success`".length());
		// loadPalletteColors answers with a JSON object keyed by palette id; each entry holds the
		// name and the colours as the same JSON string.
		JSONObject palette = new JSONObject(call("/REPMReportAction.ads", "action", "loadPalletteColors").getContentAsString()).getJSONObject(id);
		assertEquals("RPT-Palette", palette.getString("name"));
		assertEquals("[\"#ff0000\",\"#00ff00\"]", palette.getString("colors"));
	}

	@Test
	public void dashboardsAreAddedToACategoryAndListed() throws Exception {
		String category = addCategory("RPT-Cat-Dashboards");
		// Dashboards use the same success`id answer as categories and reports.
		call("/REPMDashboardAction.ads", "action", "addDashboard", "dashboardName", "RPT-Dash", "description", "d", "categoryId", category);
		assertTrue(answer(), answer().startsWith("success`"));
		String dashboardId = answer().substring("success`".length());

		call("/REPMDashboardAction.ads", "action", "loadDashboardsList", "categoryId", category);

		List<?> dashboards = (List<?>) AppHarness.lastRequest().getAttribute("dashboardsList");
		assertEquals(1, dashboards.size());
		assertEquals("RPT-Dash", ((REPMDashboard) dashboards.get(0)).getDashboardName());

		// Renames the dashboard, copies it as a new one, then deletes the original by id, so the
		// names list then holds only the copy.
		call("/REPMDashboardAction.ads", "action", "updateDashboard", "dashboardId", dashboardId, "dashboardName", "RPT-Dash-Renamed", "description", "d", "categoryId", category);
		call("/REPMDashboardAction.ads", "action", "copySelectedDashboards", "categoryId", category, "selectedIds", dashboardId, "newDashboardName", "RPT-Dash-Copy",
				"existedDashboardId", "", "pasteType", "new", "categoryName", "RPT-Cat-Dashboards");
		call("/REPMDashboardAction.ads", "action", "deleteDashboards", "dashboardIds", dashboardId);
		assertEquals("[\"RPT-Dash-Copy\"]", new JSONObject(call("/REPMDashboardAction.ads", "action", "getDashboardNamesWithIds", "categoryId", category)
				.getContentAsString()).getJSONArray("dashboardNames").toString());
	}

	@Test
	public void dashboardHoldsAReportComponentAndExportsItToPdf() throws Exception {
		String category = addCategory("RPT-Cat-Components");
		call("/REPMReportAction.ads", "action", "addReport", "reportName", "RPT-Users-Report", "description", "d", "categoryId", category,
				"reportQuery", CipherUtil.encrypt("SELECT USER_ID FROM USERS"), "rowsLimit", "ALL", "reportEnable", "true");
		String reportId = answer().substring("success`".length());
		call("/REPMDashboardAction.ads", "action", "addDashboard", "dashboardName", "RPT-Dash-Components", "description", "d", "categoryId", category);
		String dashboardId = answer().substring("success`".length());

		// selectedIds names each item to add as TYPE:id, here one report.
		call("/REPMDashboardAction.ads", "action", "addComponentsToDashboard", "dashboardId", dashboardId, "selectedIds", "REPORT:" + reportId, "componentName",
				"RPT-Users-Panel");
		JSONObject components = new JSONObject(call("/REPMDashboardAction.ads", "action", "getDashboardComponents", "dashboardId", dashboardId).getContentAsString());
		assertEquals(1, components.getInt("count"));
		assertTrue(components.toString(), components.toString().contains("RPT-Users-Panel"));

		// The export data is built here by the caller rather than read from the dashboard. It is
		// an array of panels, each with a name, a header array and an array of row arrays.
		String dashboardData = new JSONArray().put(new JSONObject().put("name", "RPT-Users-Panel").put("header", new JSONArray().put("USER_ID"))
				.put("rows", new JSONArray().put(new JSONArray().put("admin")))).toString();
		byte[] pdf = call("/REPMDashboardAction.ads", "action", "exportDashboardComponentsToPDF", "dashboardData", dashboardData, "dashboardName", "RPT-Dash-Components")
				.getContentAsByteArray();
		// Reads the text of the PDF's first page to find the panel name and the cell value.
		String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf), 1);
		assertTrue(text, text.contains("RPT-Users-Panel") && text.contains("admin"));
		byte[] xlsx = call("/REPMDashboardAction.ads", "action", "exportDashboardComponentsToExcel", "dashboardData", dashboardData, "dashboardName", "RPT-Dash-Components")
				.getContentAsByteArray();
		String sheet = new XSSFExcelExtractor(new XSSFWorkbook(new ByteArrayInputStream(xlsx))).getText();
		assertTrue(sheet, sheet.contains("USER_ID") && sheet.contains("admin"));

		// Removes all of the dashboard's components, so the count drops from 1 to 0.
		call("/REPMDashboardAction.ads", "action", "deleteDashboardComponents", "dashboardId", dashboardId);
		assertEquals(0, new JSONObject(call("/REPMDashboardAction.ads", "action", "getDashboardComponents", "dashboardId", dashboardId).getContentAsString()).getInt("count"));
	}

	@Test
	public void reportExportedAsXmlImportsIntoAnotherCategory() throws Exception {
		String from = addCategory("RPT-Cat-Export");
		String to = addCategory("RPT-Cat-Import");
		call("/REPMReportAction.ads", "action", "addReport", "reportName", "RPT-Exported", "description", "moved", "categoryId", from, "reportQuery",
				CipherUtil.encrypt("SELECT ROLE_ID FROM USER_ASSIGNED_ROLES"), "rowsLimit", "ALL", "reportEnable", "true");
		String reportId = answer().substring("success`".length());

		// The export answers with a zip, and only its first entry is taken, as the report XML.
		byte[] zip = call("/REPMReportAction.ads", "action", "exportReport", "reportId", reportId, "reportName", "RPT-Exported").getContentAsByteArray();
		// The nanoTime folder gives each run its own file.
		File xml = new File("target/repm-import-" + System.nanoTime() + "/Report.xml");
		xml.getParentFile().mkdirs();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			in.getNextEntry();
			Files.copy(in, xml.toPath());
		}
		// The import reads the XML from the path in the session's completePath attribute, so this
		// session is built here rather than through call.
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		session.setAttribute("completePath", xml.getPath());
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "importXMLReport");
		params.put("categoryId", to);
		params.put("docName", "RPT-Exported_Report.xml");
		AppHarness.dispatch("/REPMReportAction.ads", session, params);
		assertTrue(answer(), answer().startsWith("success`"));

		call("/REPMReportAction.ads", "action", "loadReportsList", "categoryId", to);
		// The first report listed in the target category is the import. Its query reads back as
		// the plain SQL that was encrypted on the way in.
		REPMReport imported = (REPMReport) ((List<?>) AppHarness.lastRequest().getAttribute("reportsList")).get(0);
		assertEquals("RPT-Exported", imported.getReportName());
		assertEquals("SELECT ROLE_ID FROM USER_ASSIGNED_ROLES", imported.getReportQuery());
	}

	@Test
	public void dashboardExportedAsXmlImportsIntoAnotherCategoryWithItsComponents() throws Exception {
		String from = addCategory("RPT-Cat-DashExport");
		String to = addCategory("RPT-Cat-DashImport");
		call("/REPMReportAction.ads", "action", "addReport", "reportName", "RPT-Dash-Report", "description", "d", "categoryId", from, "reportQuery",
				CipherUtil.encrypt("SELECT USER_ID FROM USERS"), "rowsLimit", "ALL", "reportEnable", "true");
		String reportId = answer().substring("success`".length());
		call("/REPMDashboardAction.ads", "action", "addDashboard", "dashboardName", "RPT-Exported-Dash", "description", "d", "categoryId", from);
		String dashboardId = answer().substring("success`".length());
		call("/REPMDashboardAction.ads", "action", "addComponentsToDashboard", "dashboardId", dashboardId, "selectedIds", "REPORT:" + reportId, "componentName", "RPT-Moved-Panel");

		byte[] zip = call("/REPMDashboardAction.ads", "action", "exportDashboard", "dashboardId", dashboardId, "dashboardName", "RPT-Exported-Dash").getContentAsByteArray();
		File xml = new File("target/repm-import-" + System.nanoTime() + "/Dashboard.xml");
		xml.getParentFile().mkdirs();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			// Skips directory entries until the first file entry in the zip, which is copied as
			// the dashboard XML.
			while (in.getNextEntry().isDirectory())
				;
			Files.copy(in, xml.toPath());
		}
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		session.setAttribute("completePath", xml.getPath());
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "importXMLDashboard");
		params.put("categoryId", to);
		params.put("categoryName", "RPT-Cat-DashImport");
		params.put("docName", "RPT-Exported-Dash_Dashboard.xml");
		AppHarness.dispatch("/REPMDashboardAction.ads", session, params);

		// The names map gives the id of the imported dashboard, whose components must include the
		// panel from the export.
		String imported = new JSONObject(call("/REPMDashboardAction.ads", "action", "getDashboardNamesWithIds", "categoryId", to).getContentAsString())
				.getJSONObject("dashboardNamesJson").getString("RPT-Exported-Dash");
		JSONObject components = new JSONObject(call("/REPMDashboardAction.ads", "action", "getDashboardComponents", "dashboardId", imported).getContentAsString());
		assertTrue(components.toString(), components.toString().contains("RPT-Moved-Panel"));
	}

	@Test
	public void copiedDashboardKeepsEachComponentsOwnSettingsAndATakenNameFails() throws Exception {
		String category = addCategory("RPT-Cat-Dash-Settings");
		// Two reports on the same query, added together as components through a comma-separated
		// selectedIds list.
		String[] reports = new String[2];
		for (int i = 0; i < 2; i++) {
			call("/REPMReportAction.ads", "action", "addReport", "reportName", "RPT-Setting-" + i, "description", "d", "categoryId", category,
					"reportQuery", CipherUtil.encrypt("SELECT USER_ID FROM USERS"), "rowsLimit", "ALL", "reportEnable", "true");
			reports[i] = answer().substring("success`".length());
		}
		call("/REPMDashboardAction.ads", "action", "addDashboard", "dashboardName", "RPT-Dash-Settings", "description", "d", "categoryId", category);
		String dashboardId = answer().substring("success`".length());
		call("/REPMDashboardAction.ads", "action", "addComponentsToDashboard", "dashboardId", dashboardId, "selectedIds", "REPORT:" + reports[0] + ",REPORT:" + reports[1]);
		String[] settings = { "{\"color\":\"red\"}", "{\"width\":\"2\"}" };
		// Writes the settings straight into the component table: one distinct JSON per component,
		// found by dashboard and referenced report. Each update must change exactly one row.
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection();
				java.sql.PreparedStatement st = con.prepareStatement("UPDATE REPM_COMPONENT SET KEY_VALUES = ? WHERE DASHBOARD_ID = ? AND REFERENCE_ID = ?")) {
			for (int i = 0; i < 2; i++) {
				st.setString(1, settings[i]);
				st.setInt(2, Integer.parseInt(dashboardId));
				st.setInt(3, Integer.parseInt(reports[i]));
				assertEquals(1, st.executeUpdate());
			}
		}

		// Copies twice under the same name. The first copy succeeds and the second is refused, and
		// answer holds only that last reply.
		for (int n = 0; n < 2; n++)
			call("/REPMDashboardAction.ads", "action", "copySelectedDashboards", "categoryId", category, "selectedIds", dashboardId, "newDashboardName",
					"RPT-Dash-Settings-Copy", "existedDashboardId", "", "pasteType", "new", "categoryName", "RPT-Cat-Dash-Settings");
		assertEquals("failure`Dashboard RPT-Dash-Settings-Copy already exists", answer());
		String copyId = new JSONObject(call("/REPMDashboardAction.ads", "action", "getDashboardNamesWithIds", "categoryId", category).getContentAsString())
				.getJSONObject("dashboardNamesJson").getString("RPT-Dash-Settings-Copy");
		// The copy's componentsArray comes back as a JSON string inside the reply, so it is parsed
		// a second time.
		JSONArray copied = new JSONArray(new JSONObject(call("/REPMDashboardAction.ads", "action", "getDashboardComponents", "dashboardId", copyId)
				.getContentAsString()).getString("componentsArray"));
		assertEquals(2, copied.length());
		for (int j = 0; j < 2; j++) {
			JSONObject component = copied.getJSONObject(j);
			// A component whose id equals the first report's id must carry {"color":"red"}, and
			// any other must carry the width setting. This shows each copied component kept its
			// own settings rather than one shared value.
			assertEquals(settings[String.valueOf(component.get("id")).equals(reports[0]) ? 0 : 1], component.getString("keyValuesJSON"));
		}
	}
}
