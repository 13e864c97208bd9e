/*
 * Covers the reporting manager's screen and helper actions, reusing the call, answer and
 * addCategory helpers of REPMReportActionTest. It tests report details, previews, column
 * preferences and PDF export, as well as chart thumbnails, chart image export and palette editing.
 * It also covers the reporting tree with its forms and context menu, the download of a saved query
 * file, and dashboards and reports imported from their exported XML under a new name. Every report
 * is built on one query that selects the admin user, so each result holds Administrator. Imports
 * need the XML on disk with its path in the session, which uploaded prepares and dispatch sends.
 */
package com.ads.repm.action;

import static com.ads.repm.action.REPMReportActionTest.addCategory;
import static com.ads.repm.action.REPMReportActionTest.answer;
import static com.ads.repm.action.REPMReportActionTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.repm.vo.REPMComponent;
import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;
import com.brivonix.testsupport.AppHarness;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import unnamed.CipherUtil;
import unnamed.LineProcessor;

/** REPM: the report's details, preview, columns and PDF; chart thumbnails and images; palettes; the reporting tree and its forms; a saved query downloaded. */
public class REPMReportScreensTest {

	private static final String QUERY = "SELECT USER_ID, USER_FULL_NAME FROM USERS WHERE USER_ID = 'admin'";

	private static Object attr(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/**
	 * Adds an enabled report with the encrypted QUERY and no row limit, and returns its id from
	 * the success` answer.
	 */
	private static String report(String category, String name) throws Exception {
		call("/REPMReportAction.ads", "action", "addReport", "reportName", name, "description", "d " + name, "categoryId", category, "reportQuery", CipherUtil.encrypt(QUERY),
				"rowsLimit", "ALL", "reportEnable", "true");
		return answer().substring("success`".length());
	}

	@Test
	public void reportDetailsPreviewColumnsAndPdfShowItsQueryResult() throws Exception {
		String category = addCategory("RPT-Cat-Details");
		String reportId = report(category, "RPT-Detailed");
		// A second report, so the edit form's name list has a sibling to show.
		report(category, "RPT-Second");

		// The details come back as JSON holding the report, the chart types and a default page
		// size.
		JSONObject details = new JSONObject(call("/REPMReportAction.ads", "action", "loadReportDetails", "reportId", reportId).getContentAsString());
		assertEquals("RPT-Detailed", details.getJSONObject("reportVo").getString("reportName"));
		assertTrue(details.toString(), details.getJSONObject("repmChartTypes").length() > 0 && details.has("defaultPageSize"));
		JSONObject preview = new JSONObject(call("/REPMReportAction.ads", "action", "loadReportPreviewDetails", "reportId", reportId).getContentAsString());
		assertEquals("USER_ID,USER_FULL_NAME", preview.getString("header"));
		assertTrue(preview.toString(), preview.get("data").toString().contains("Administrator"));
		call("/REPMReportAction.ads", "action", "loadReportDetailsForm", "categoryId", category, "reportId", reportId, "categoryName", "RPT-Cat-Details", "flag", "edit");
		assertEquals("RPT-Detailed", ((REPMReport) attr("reportVo")).getReportName());
		assertTrue(String.valueOf(attr("reportNames")).contains("RPT-Second"));
		// The chart types listed on their own must match the ones inside the details.
		assertEquals(details.getJSONObject("repmChartTypes").toString(), new JSONObject(call("/REPMReportAction.ads", "action", "getAllChartTypes").getContentAsString())
				.getJSONObject("repmChartTypes").toString());
		JSONObject names = new JSONObject(call("/REPMReportAction.ads", "action", "getReportNamesWithIds", "categoryId", category).getContentAsString());
		assertEquals(reportId, names.getJSONObject("reportNamesJson").getString("RPT-Detailed"));

		// Asks for the column names with the query Base64-encoded.
		call("/REPMReportAction.ads", "action", "getQueryColumnNames", "query", Base64.getEncoder().encodeToString(QUERY.getBytes(StandardCharsets.UTF_8)));
		assertTrue(answer(), answer().startsWith("success`") && answer().contains("USER_FULL_NAME"));
		call("/REPMReportAction.ads", "action", "loadReportTables", "reportId", reportId);
		assertTrue(answer().contains("REPM_REPORT"));
		// Column preferences map a column to a number, here USER_ID to 120, and the answer is the
		// text true.
		call("/REPMReportAction.ads", "action", "saveColPrefData", "reportId", reportId, "colPrefData", "{\"USER_ID\":120}");
		assertEquals("true", answer());
		// The report is on no dashboard, so its use count, keyed by its id, is 0.
		call("/REPMReportAction.ads", "action", "getReportsUsedCount", "reportIds", reportId);
		assertEquals("{\"" + reportId + "\":0}", answer());

		// The PDF export takes the plain query, and its first page shows the report name and the
		// result.
		byte[] pdf = call("/REPMReportAction.ads", "action", "exportQueryResultToPDF", "reportId", reportId, "query", QUERY, "categoryName", "RPT-Cat-Details", "reportName",
				"RPT-Detailed", "rowsLimit", "ALL").getContentAsByteArray();
		String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf), 1);
		assertTrue(text, text.contains("RPT-Detailed") && text.contains("Administrator"));
	}

	@Test
	public void chartThumbnailsAndImagesAndPalettesAreKept() throws Exception {
		String category = addCategory("RPT-Cat-Charts");
		String reportId = report(category, "RPT-Charted");
		// A data URL whose Base64 part decodes to the nine bytes of png-bytes.
		String image = "data:image/png;base64," + Base64.getEncoder().encodeToString("png-bytes".getBytes(StandardCharsets.UTF_8));
		// Saving a thumbnail answers success` with nothing after the marker.
		call("/REPMReportAction.ads", "action", "saveThumbnailOfRepChart", "repChartData", new JSONObject().put("reportId", reportId).put("thumbnail", image).toString());
		assertEquals("success`", answer());
		call("/REPMReportAction.ads", "action", "getThumbnailsOfRepChart", "categoryId", category);
		List<?> thumbnails = (List<?>) attr("thumbnaillist");
		assertEquals(1, thumbnails.size());
		assertEquals(image, ((Map<?, ?>) thumbnails.get(0)).get("thumbnail"));

		// With exportType image, the chart is sent as Chart_Image.png, and the body is the decoded
		// bytes of the data URL, here png-bytes.
		MockHttpServletResponse png = call("/REPMReportAction.ads", "action", "exportChartOnly", "canvasData", image, "exportType", "image");
		assertEquals("attachment; filename=Chart_Image.png", png.getHeader("Content-Disposition"));
		assertEquals("png-bytes", png.getContentAsString());

		call("/REPMReportAction.ads", "action", "addPallette", "palleteName", "RPT-Palette-Edit", "colorsJson", "[\"#111111\"]");
		String palette = answer().substring("success`".length());
		// The update takes the palette id, the new colours and the new name under parameter names
		// of its own: palletteId, colorsJsonString and paletteName.
		call("/REPMReportAction.ads", "action", "updatePalletteColors", "palletteId", palette, "colorsJsonString", "[\"#222222\",\"#333333\"]", "paletteName", "RPT-Palette-Edited");
		assertTrue(answer(), answer().startsWith("success"));
		call("/REPMReportAction.ads", "action", "getPalletteNames");
		// getPalletteNames leaves a map on responseText that is keyed by the palette id as an
		// Integer, not as the string from the answer.
		assertEquals("RPT-Palette-Edited", ((Map<?, ?>) attr("responseText")).get(Integer.valueOf(palette)));
		assertEquals("[\"#222222\",\"#333333\"]", new JSONObject(call("/REPMReportAction.ads", "action", "loadPalletteColors").getContentAsString()).getJSONObject(palette)
				.getString("colors"));
		// After the delete, the palette's id is no longer in the colours map.
		call("/REPMReportAction.ads", "action", "deletePallette", "palletteId", palette);
		assertTrue(answer(), answer().startsWith("success"));
		assertTrue(!new JSONObject(call("/REPMReportAction.ads", "action", "loadPalletteColors").getContentAsString()).has(palette));
	}

	@Test
	public void reportingTreeListsCategoriesReportsAndDashboardsWithTheirForms() throws Exception {
		String category = addCategory("RPT-Cat-Tree");
		String reportId = report(category, "RPT-Tree-Report");
		call("/REPMDashboardAction.ads", "action", "addDashboard", "dashboardName", "RPT-Tree-Dash", "description", "d", "categoryId", category);

		// The manager screen and the context menu answer by forwarding to their JSP pages.
		assertEquals("/jsp/repm/reporting-manager.jsp", call("/REPMCategoryAction.ads", "action", "reportingManager").getForwardedUrl());
		// An id of 0 asks for the top level of the tree.
		call("/REPMCategoryAction.ads", "action", "loadReportingTreeCategories", "reportingTreeType", "REPORT", "id", "0");
		assertTrue(String.valueOf(attr("categoriesList")).contains("RPT-Cat-Tree"));
		call("/REPMCategoryAction.ads", "action", "loadReports", "categoryId", category, "id", category);
		assertEquals("RPT-Tree-Report", ((REPMReport) ((List<?>) attr("reportVoList")).get(0)).getReportName());
		call("/REPMCategoryAction.ads", "action", "loadDashboards", "categoryId", category, "id", category);
		assertEquals("RPT-Tree-Dash", ((REPMDashboard) ((List<?>) attr("dashboardVoList")).get(0)).getDashboardName());
		assertEquals("/jsp/repm/reporting-tree-contextmenu.jsp", call("/REPMCategoryAction.ads", "action", "loadReportingTreeContextMenu").getForwardedUrl());
		// Adds a child category, so the new-category form below lists it among the names.
		call("/REPMCategoryAction.ads", "action", "addCategory", "categoryName", "RPT-Cat-Tree-Child", "description", "d", "parentCategoryId", category);
		call("/REPMCategoryAction.ads", "action", "loadNewCategoryForm", "parentCategoryId", category, "parentCategoryName", "RPT-Cat-Tree");
		assertEquals("new", attr("flag"));
		assertTrue(String.valueOf(attr("categoriesNames")).contains("RPT-Cat-Tree-Child"));
		// exportXMLReport has no body (exportReport does the export): nothing is sent
		MockHttpServletResponse none = call("/REPMReportAction.ads", "action", "exportXMLReport", "reportId", reportId);
		assertEquals("", none.getContentAsString());
		assertEquals(null, none.getForwardedUrl());
		// The upload screen puts the category_id it was given back on the request.
		call("/REPMReportAction.ads", "action", "uploadReportsFromExcel", "category_id", category);
		assertEquals(category, attr("category_id"));
		// For object type 99 and this report id, the answer is an empty JSON object.
		assertEquals("{}", call("/REPMCategoryAction.ads", "action", "getKeyValuesJSONObject", "objectTypeId", "99", "objectId", reportId).getContentAsString());
	}

	@Test
	public void aSavedQueryFileIsDownloadedAsItsQuery() throws Exception {
		AppHarness.start();
		// The file holds the query encrypted twice, first by CipherUtil and then by LineProcessor.
		// The download must undo both layers and send the plain query.
		File file = new File("target/repm-query-" + System.nanoTime() + ".sql");
		Files.write(file.toPath(), new LineProcessor().encrypt(CipherUtil.encrypt(QUERY)).getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse download = call("/REPMCategoryAction.ads", "action", "downloadQuery", "path", file.getPath());
		assertEquals("attachment;filename=\"" + file.getName() + "\"", download.getHeader("Content-disposition"));
		assertEquals(QUERY, download.getContentAsString());
		// A path that does not exist answers with text containing an HTML line break instead of
		// the file.
		assertTrue(call("/REPMCategoryAction.ads", "action", "downloadQuery", "path", file.getPath() + ".gone").getContentAsString().contains("<br>"));
	}

	/** The XML file of the exported zip, where the import screen leaves an upload (session completePath). */
	private static MockHttpSession uploaded(byte[] zip, String name) throws Exception {
		// The nanoTime folder keeps each import's file apart.
		File xml = new File("target/repm-import-" + System.nanoTime() + "/" + name);
		xml.getParentFile().mkdirs();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			// Skips directory entries, and the first file entry in the zip is taken as the XML.
			while (in.getNextEntry().isDirectory())
				;
			Files.copy(in, xml.toPath());
		}
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		// The import action reads the file from this session attribute.
		session.setAttribute("completePath", xml.getPath());
		return session;
	}

	/**
	 * Pairs keys and values like call does, but sends on the given session so its completePath
	 * reaches the action.
	 */
	private static void dispatch(String path, MockHttpSession session, String... kv) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			params.put(kv[i], kv[i + 1]);
		AppHarness.dispatch(path, session, params);
	}

	@Test
	public void dashboardComponentsLayoutAndFormsAndACopyImportedUnderANewName() throws Exception {
		String category = addCategory("RPT-Cat-DashForms");
		String reportId = report(category, "RPT-Dash-Part");
		call("/REPMDashboardAction.ads", "action", "addDashboard", "dashboardName", "RPT-Dash-Formed", "description", "d", "categoryId", category);
		String dashboardId = answer().substring("success`".length());
		call("/REPMDashboardAction.ads", "action", "addComponentsToDashboard", "dashboardId", dashboardId, "selectedIds", "REPORT:" + reportId, "componentName", "RPT-Part");

		// For selected items already on the dashboard, the answer lists their ids under EXISTEDIDS
		// and their queries under QUERIES.
		JSONObject existed = new JSONObject(call("/REPMDashboardAction.ads", "action", "getExistedIdsList", "dashboardId", dashboardId, "selectedIds", "REPORT:" + reportId)
				.getContentAsString());
		assertTrue(existed.toString(), existed.getJSONObject("EXISTEDIDS").toString().contains(reportId) && existed.getJSONObject("QUERIES").toString().contains("USER_FULL_NAME"));
		// The layout pattern is stored as given and read back unchanged from the edit form's
		// dashboard.
		call("/REPMDashboardAction.ads", "action", "saveREPMDashBoardPortalLytPattern", "dashboardId", dashboardId, "lytPatternObj", "{\"pattern\":\"2E\"}");
		call("/REPMDashboardAction.ads", "action", "loadDashboardDetailsForm", "dashboardId", dashboardId, "categoryId", category, "categoryName", "RPT-Cat-DashForms", "flag", "edit");
		assertEquals("{\"pattern\":\"2E\"}", ((REPMDashboard) attr("dashboardVo")).getLayoutPattern());
		call("/REPMDashboardAction.ads", "action", "loadNewDashboardForm", "categoryId", category, "categoryName", "RPT-Cat-DashForms");
		assertEquals("[RPT-Dash-Formed]", String.valueOf(attr("dashboardNames")));
		assertTrue(call("/REPMDashboardAction.ads", "action", "loadAllCategoriesAnDashboards").getContentAsString().contains("RPT-Dash-Formed"));

		byte[] zip = call("/REPMDashboardAction.ads", "action", "exportDashboard", "dashboardId", dashboardId, "dashboardName", "RPT-Dash-Formed").getContentAsByteArray();
		// Imports the exported dashboard as a new dashboard named RPT-Dash-Imported in the same
		// category, together with its component.
		dispatch("/REPMDashboardAction.ads", uploaded(zip, "Dashboard.xml"), "action", "importNewXMLDashboard", "categoryId", category, "selectedIds", dashboardId,
				"newDashboardName", "RPT-Dash-Imported", "existedDashboardId", "", "pasteType", "new", "categoryName", "RPT-Cat-DashForms");
		assertTrue(answer(), answer().startsWith("success`"));
		String imported = new JSONObject(call("/REPMDashboardAction.ads", "action", "getDashboardNamesWithIds", "categoryId", category).getContentAsString())
				.getJSONObject("dashboardNamesJson").getString("RPT-Dash-Imported");
		assertTrue(call("/REPMDashboardAction.ads", "action", "getDashboardComponents", "dashboardId", imported).getContentAsString().contains("RPT-Part"));

		call("/REPMDashboardAction.ads", "action", "loadComponentsGridDetails", "dashboardId", dashboardId);
		List<?> components = (List<?>) attr("componentList");
		assertEquals(1, components.size());
		// Deletes the single component by its own id; the answer carries the dashboard id after
		// success`.
		call("/REPMDashboardAction.ads", "action", "deleteDashboardComponent", "dashboardId", dashboardId, "componentId",
				String.valueOf(((REPMComponent) components.get(0)).getComponentId()));
		assertEquals("success`" + dashboardId, answer());
		call("/REPMDashboardAction.ads", "action", "loadComponentsGridDetails", "dashboardId", dashboardId);
		assertEquals(0, ((List<?>) attr("componentList")).size());
	}

	@Test
	public void reportExportedAsXmlImportsAsACopyUnderANewName() throws Exception {
		String category = addCategory("RPT-Cat-ReportCopy");
		String reportId = report(category, "RPT-Copied");
		byte[] zip = call("/REPMReportAction.ads", "action", "exportReport", "reportId", reportId, "reportName", "RPT-Copied").getContentAsByteArray();
		// Imports the exported report XML as a new report under another name in the same category,
		// and the copy keeps the plain query.
		dispatch("/REPMReportAction.ads", uploaded(zip, "Report.xml"), "action", "importNewXMLReport", "categoryId", category, "selectedIds", reportId,
				"newReportName", "RPT-Copied-Imported", "existedReportId", "", "pasteType", "new", "categoryName", "RPT-Cat-ReportCopy");
		assertTrue(answer(), answer().startsWith("success`"));
		String copy = new JSONObject(call("/REPMReportAction.ads", "action", "getReportNamesWithIds", "categoryId", category).getContentAsString())
				.getJSONObject("reportNamesJson").getString("RPT-Copied-Imported");
		assertEquals(QUERY, new JSONObject(call("/REPMReportAction.ads", "action", "loadReportDetails", "reportId", copy).getContentAsString()).getJSONObject("reportVo")
				.getString("reportQuery"));
	}
}
