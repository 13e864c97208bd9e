/*
 * Tests for the lineage servlet's exports and for report views and downloads. The lineage tests
 * send requests through the harness as a signed-in admin, passing a tiny PNG as the image fields,
 * then check the attachment name and that the PDF, Excel workbook or image parses and carries the
 * data sent. The view tests seed rows straight into the database with SQL helpers from sibling
 * tests, render a report, flatten its HTML to plain text and match fragments against the seeded
 * values. AppHarness.start runs before any insert in those tests, so the connection pool is ready
 * when the rows are written. The comparison test also builds two code maps through the DWR manager
 * before comparing them.
 */
package com.brivonix.report.servlet;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.testsupport.AppHarness;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/** RPT: lineage exports, the reports not yet viewed in the browser, and the comparisons of two mappings, codesets and code maps. */
public class ReportViewsTest {

	/**
	 * Builds the servlet parameters for one lineage request and returns the mock response for
	 * header and body checks. A 40x20 PNG goes twice: as plain base64 in svgstr and as a data URL
	 * in svgb64encoded. The width and height parameters match that image, and nodeStates is sent
	 * empty.
	 */
	static MockHttpServletResponse lineage(String action, String key, String exportType, String data) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		params.put("key", key);
		params.put("exporttype", exportType);
		params.put("lineagedata", data);
		params.put("nodeStates", "");
		params.put("width", "40");
		params.put("height", "20");
		params.put("svgstr", Base64.getEncoder().encodeToString(png.toByteArray()));
		params.put("svgb64encoded", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
		return AppHarness.dispatch("/LineageServlet.ads", AppHarness.signedInSession("admin", "Administrator"), params);
	}

	/**
	 * Extracts text from every page, which iText numbers from 1, and separates pages with a space.
	 * Runs of whitespace are collapsed to one space, so a phrase that wraps across lines still
	 * matches contains().
	 */
	private static String pdfText(byte[] pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf);
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++)
			text.append(PdfTextExtractor.getTextFromPage(reader, page)).append(' ');
		return text.toString().replaceAll("\\s+", " ");
	}

	/**
	 * Builds one end of a lineage link. techProperties holds the given system, table and column,
	 * the fixed environment "Dev", and empty type, length, precision and scale. businessProps
	 * holds six empty business fields, and the link's key sits beside them.
	 */
	private static org.json.JSONObject side(String system, String table, String column, String key) {
		org.json.JSONObject tech = new org.json.JSONObject().put("System Name", system).put("Environment Name", "Dev").put("Table Name", table).put("Column Name", column);
		for (String k : new String[] { "Column Data Type", "Column Length", "Column Precision", "Column Scale" })
			tech.put(k, "");
		org.json.JSONObject business = new org.json.JSONObject();
		for (String k : new String[] { "Business Key Flag", "Column Alias", "Column Class", "Column Comments", "Column Definition", "Logical Column Name" })
			business.put(k, "");
		return new org.json.JSONObject().put("techProperties", tech).put("businessProps", business).put("key", key);
	}

	@Test
	public void tableSystemEnvironmentAndColumnLineagesExportAsPdfAndExcel() throws Exception {
		// Transformation properties of the single link. The extra keys and Map Spec User Defined1
		// through 50 are set to empty strings, so each named property is present in the JSON.
		org.json.JSONObject trs = new org.json.JSONObject().put("Project Name", "RPT-LN-Project").put("Map Name", "RPT-LN-Map").put("Map Spec Version", "1.0")
				.put("Business Rule", "RPT-LN-Rule");
		for (String key : new String[] { "JOB_XREF", "Extended Business Rule", "Trans lookup Condition", "Lookup On", "Map Overview User Defined1" })
			trs.put(key, "");
		for (int i = 1; i <= 50; i++)
			trs.put("Map Spec User Defined" + i, "");
		String link = new org.json.JSONArray().put(new org.json.JSONObject().put("transformation", trs).put("source", side("SRC_SYS", "ORDERS", "AMOUNT", "S1"))
				.put("target", side("TGT_SYS", "FACT", "TOTAL", "T1"))).toString();
		// The attachment name comes from the last part of the key. For "Column:1:RPT-LN-Amount" it
		// is "RPT-LN-Amount_LineageReport.pdf".
		MockHttpServletResponse column = lineage("generateColumnLineageReport", "Column:1:RPT-LN-Amount", "pdf:forward", link);
		assertEquals("attachment; filename=\"RPT-LN-Amount_LineageReport.pdf\"", column.getHeader("Content-Disposition"));
		String text = pdfText(column.getContentAsByteArray());
		assertTrue(text, text.contains("RPT-LN-Project") && text.contains("RPT-LN-Map") && text.contains("ORDERS") && text.contains("TOTAL") && text.contains("RPT-LN-Rule"));
		// The same link exported as Excel only has to open as a workbook with at least one sheet.
		assertTrue(new XSSFWorkbook(new ByteArrayInputStream(lineage("generateColumnLineageReport", "Column:1:RPT-LN-Amount", "Excel:forward", link).getContentAsByteArray()))
				.getNumberOfSheets() > 0);
		// Each row holds the action, the key, the lineage data and the expected file-name stem.
		// Table lineage reports take an object with lineageData and colList, while the others take
		// an empty array. The stem comes from a different part of the key per action: the first
		// part for the system key, the middle part for the environment key.
		String[][] calls = { { "generateTableLineage", "Table:1:RPT-LN-Orders", "[]", "RPT-LN-Orders" }, { "generateTableLineageReport", "Table:1:RPT-LN-Fact",
				"{\"lineageData\":[],\"colList\":{}}", "RPT-LN-Fact" }, { "generateSystemLineage", "RPT-LN-System:1:x", "[]", "RPT-LN-System" },
				{ "generateEnvironmentLineage", "System:RPT-LN-Env:x", "[]", "RPT-LN-Env" } };
		for (String[] c : calls) {
			MockHttpServletResponse pdf = lineage(c[0], c[1], "pdf:forward", c[2]);
			assertEquals(c[0], "attachment; filename=\"" + c[3] + "_LineageReport.pdf\"", pdf.getHeader("Content-Disposition"));
			// The PDF title is "LINEAGE ANALYZER " followed by the whole key, for example "LINEAGE
			// ANALYZER Table:1:RPT-LN-Orders".
			assertTrue(c[0], pdfText(pdf.getContentAsByteArray()).contains("LINEAGE ANALYZER " + c[1]));
			MockHttpServletResponse excel = lineage(c[0], c[1], "Excel:forward", c[2]);
			assertTrue(c[0], new XSSFWorkbook(new ByteArrayInputStream(excel.getContentAsByteArray())).getNumberOfSheets() > 0);
		}
	}

	@Test
	public void tableLineageStatisticsExcelListsTheColumnsOfEachTable() throws Exception {
		org.json.JSONObject stats = new org.json.JSONObject();
		for (String k : new String[] { "No of Associated Projects", "No of Source Columns", "No of Target Columns", "No of Mapped Target Columns", "No of Unmapped Target Columns" })
			stats.put(k, "1");
		org.json.JSONArray rows = new org.json.JSONArray();
		org.json.JSONObject columns = new org.json.JSONObject();
		// One link per table, Orders then Returns, each sharing the same statistics object with
		// every count set to "1".
		for (String table : new String[] { "Orders", "Returns" }) {
			rows.put(new org.json.JSONObject().put("source", side("Sales", table, "Id", "S")).put("target", side("Dwh", "Fact" + table, "Id", "T")).put("statistics", stats));
			// colList keys are upper-cased "system:env:table", for example "SALES:DEV:ORDERS".
			// Each source table lists ID and AMOUNT, and each target table lists only ID.
			columns.put(("Sales:Dev:" + table).toUpperCase(), new org.json.JSONArray().put(new org.json.JSONObject().put("COLUMN_NAME", "ID")).put(new org.json.JSONObject().put("COLUMN_NAME", "AMOUNT")));
			columns.put(("Dwh:Dev:Fact" + table).toUpperCase(), new org.json.JSONArray().put(new org.json.JSONObject().put("COLUMN_NAME", "ID")));
		}
		String data = new org.json.JSONObject().put("lineageData", rows).put("colList", columns).toString();
		org.apache.poi.ss.usermodel.Sheet sheet = new XSSFWorkbook(new ByteArrayInputStream(lineage("generateTableLineageReport", "Table:1:RPT-LN-Stats", "Excel:forward", data)
				.getContentAsByteArray())).getSheet("Lineage Properties");
		// Sheet rows 2 and 3 hold the two links. Cell 4 shows the source table's columns joined
		// with ", " and cell 8 shows the target's.
		for (int row = 2; row <= 3; row++) {
			assertEquals("ID, AMOUNT", sheet.getRow(row).getCell(4).getStringCellValue());
			assertEquals("ID", sheet.getRow(row).getCell(8).getStringCellValue());
		}
	}

	@Test
	public void columnLineageExportsAsImageNamedAfterTheColumn() throws Exception {
		// An image export is named with the "_LineageReportImage.jpg" suffix. Its decoded width
		// must be at least the 40 pixels sent.
		MockHttpServletResponse image = lineage("generateColumnLineageReport", "Column:1:RPT-LN-Amount", "image:forward", "[]");
		assertEquals("attachment; filename=\"RPT-LN-Amount_LineageReportImage.jpg\"", image.getHeader("Content-Disposition"));
		assertTrue(ImageIO.read(new ByteArrayInputStream(image.getContentAsByteArray())).getWidth() >= 40);
	}

	/**
	 * Looks up the CODE_ID of one code value in a codeset through a pooled connection. The codeset
	 * id is parsed as an int, and the first matching row is returned.
	 */
	private static String codeId(String codeset, String value) throws Exception {
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection();
				java.sql.PreparedStatement ps = con.prepareStatement("SELECT CODE_ID FROM CSM_CODE_VALUE WHERE CODESET_ID = ? AND CODE_VALUE = ?")) {
			ps.setInt(1, Integer.parseInt(codeset));
			ps.setString(2, value);
			java.sql.ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getString(1);
		}
	}

	/**
	 * Renders a view through ReportViewerTest, then replaces tags and &nbsp; with spaces and
	 * collapses whitespace. Assertions can then match flat text such as "MAP_ID: 12 MAP_NAME:
	 * RPT-VW-Map".
	 */
	private static String view(String action, String... kv) throws Exception {
		return ReportViewerTest.view(action, kv).replaceAll("<[^>]*>", " ").replaceAll("&nbsp;", " ").replaceAll("\\s+", " ");
	}

	@Test
	public void moreReportsAreViewedWithTheirRows() throws Exception {
		AppHarness.start();
		ReportViewerTest.testCaseProject("RPT-VW-");
		String map = ReportDownloadsTest.mapId("RPT-VW-Map");
		// One specification row with a source table and a business rule. The glossary shows the
		// rule, and the summary-extend view counts it as "TABLE_COUNT ROW_COUNT 1 1".
		ReportViewerTest.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_SEQ_ID, MAP_ID, ROW_ORDER, SRC_TABLE_NAME, BUSINESS_RULE) VALUES (?, ?, 1, 'RPT_VW_SRC', 'RPT_VW_RULE')", ReportDownloadsTest.mapSeqId(), map);
		assertTrue(view("viewReportTestcaseSpecification", "mappingId", map).contains("testCaseName: RPT-VW-Count rows"));
		assertTrue(view("viewReportTestcaseStatus", "mappingId", map).contains("RPT-VW-Map 1.0 RPT-VW-Project"));
		assertTrue(view("viewReportMappingSpecificationGlossary", "mappingId", map).contains("RPT_VW_RULE"));
		String extend = view("viewReportMappingSummaryExtend", "mappingId", map);
		// the master sections (the mapping row, the project and subject) show their values, not only their headings
		assertTrue(extend, extend.contains("Mapping MAP_SEQ_ID: ") && extend.contains("RPT_VW_SRC") && extend.contains("Project and Subject PROJ_NAME: RPT-VW-Project")
				&& extend.contains("MAP_ID: " + map + " MAP_NAME: RPT-VW-Map MAP_SPEC_VERSION: 1.0"));
		assertTrue(extend, extend.contains("Sources SRC_SYSTEM_NAME SRC_SYSTEM_ENVIRONMENT_NAME SRC_TABLE_NAME RPT_VW_SRC") && extend.contains("TABLE_COUNT ROW_COUNT 1 1"));
		assertTrue(view("viewReportResourceActivity", "userId", "admin").contains("Resource Activity"));

		// The nanoTime suffix gives the system a new name on each run, so rows left by earlier
		// runs do not match.
		String sys = "RPT-VWS" + System.nanoTime();
		// Later assertions rely on this table being CUSTOMER in environment DEV, with columns ID
		// and NAME.
		com.ads.api.beans.sm.SMTable t = unnamed.SystemManagerHelperTest.createTableWithIndex(sys);
		String id = String.valueOf(t.getSystemId()), env = String.valueOf(t.getEnvironmentId());
		// opened without an object name, the system list still reloads the report
		String info = view("viewReportSystemInfoGroup", "systemId", id);
		// The system name must fall between "Select System:" and "Export:", that is, in the
		// selector, and the DEV environment must be listed.
		assertTrue(info, info.indexOf(sys) > info.indexOf("Select System:") && info.indexOf(sys) < info.indexOf("Export:") && info.contains(" DEV "));
		assertTrue(info, info.contains("System SYSTEM_ID: " + id + " SYSTEM_NAME: " + sys + " SYSTEM_DESCRIPTION:") && info.indexOf("SYSTEM_NAME: " + sys) < info.indexOf("Environments SCE_ID"));
		// the impact reports' summary lists show their counts above the grids, as in the download
		String column = view("viewReportConsolidatedImpactAnalysis", "systemName", sys, "systemId", id, "environmentName", "DEV", "tableName", "CUSTOMER", "columnName", "NAME", "columnImpact", "true");
		// No mapping uses the table, so the source and target counts are 0.
		assertTrue(column, column.contains("Consolidated Impact Analysis SYSTEMNAME " + sys) && column.contains("Direct Impact projName: ") && column.contains("asSourceCount: 0 asTargetCount: 0")
				&& column.indexOf("inLookupsCount: 0") < column.indexOf("Used as Source"));
		String table = view("viewReportConsolidatedImpactAnalysisTable", "systemName", sys, "systemId", id, "environmentName", "DEV", "tableName", "CUSTOMER", "tableImpact", "true");
		assertTrue(table, table.contains("Consolidated Impact Analysis (Table)") && table.contains("Indirect Impact projName: ") && table.indexOf("inLookupsCount: 0") < table.indexOf("Used as Source"));
		// The gap analysis row shows the table with zero counts.
		assertTrue(view("viewReportTableGapAnalysis", "systemId", id, "systemName", sys, "envName", "DEV", "tableName", "CUSTOMER").contains(sys + " DEV CUSTOMER TABLE 0 0"));
		assertTrue(view("viewReportColumnGapAnalysis", "systemName", sys, "envName", "DEV", "tableName", "CUSTOMER", "columnName", "NAME").contains(sys + " DEV CUSTOMER NAME"));
		// objectTypeId 2 selects an environment, which is passed its SCE id. The pattern and table
		// summaries below pass objectTypeId 3 with the table's STM id.
		assertTrue(view("viewReportDataProfilingSummary", "objectId", env, "objectTypeId", "2").contains("STATISTICAL SUMMARY for " + sys));
		// a profiled column of the table with its stored pattern
		String name = " FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STM_ID = ? AND COLUMN_NAME = 'NAME'";
		ReportViewerTest.insert("INSERT INTO SM_COLUMN_DATA_PROFILE (STCM_ID, TOTAL_ROWS) SELECT STCM_ID, 2" + name, t.getSTMId());
		// One pattern, AAAA, seen 2 times with order 1. The pattern summary shows it as
		// "mostFrequentPattern: AAAA (2)".
		ReportViewerTest.insert("INSERT INTO SM_COLUMN_DATA_PROFILE_PATTERN (STCM_ID, PATTERN_TYPE, PATTERN, PATTERN_COUNT, PATTERN_ORDER) SELECT STCM_ID, '1', 'AAAA', 2, 1" + name,
				t.getSTMId());
		String patterns = view("viewReportDataProfilingPatternSummary", "objectId", String.valueOf(t.getSTMId()), "objectTypeId", "3");
		assertTrue(patterns, patterns.contains("columnName: NAME") && patterns.contains("mostFrequentPattern: AAAA (2)"));
		String tableSummary = view("viewReportDataProfilingSummary", "objectId", String.valueOf(t.getSTMId()), "objectTypeId", "3");
		assertTrue(tableSummary, tableSummary.contains("STATISTICAL SUMMARY for " + sys));
		String template = view("viewReportMetadataDownloadTemplate", "systemId", id, "envId", env, "envName", "DEV", "tableName", "CUSTOMER");
		assertTrue(template, template.contains("TABLE_NAME: CUSTOMER") && template.contains("COLUMN_NAME: ID"));
	}

	@Test
	public void comparisonsOfTwoMappingsAndOfTwoCodesetsAreViewedAndDownloaded() throws Exception {
		AppHarness.start();
		String p = ReportViewerTest.projectWithMapping("RPT-CMPA");
		String q = ReportViewerTest.projectWithMapping("RPT-CMPB");
		String a = ReportDownloadsTest.mapId("RPT-CMPA-Map"), b = ReportDownloadsTest.mapId("RPT-CMPB-Map");
		String[] params = { "projectId", p, "mappingId", a, "projectId2", q, "mappingId2", b, "objectName", "RPT-CMPA-Map", "objectName1", "RPT-CMPB-Map" };
		// The first map's version is shown as "1.00", and the second map is identified by its id,
		// project id and name.
		String expected = "MAP1_NAME RPT-CMPA-Map MAP1_VERSION 1.00 MAPID2 " + b + " PROJECTID2 " + q + " MAP2_NAME RPT-CMPB-Map";
		// the first map's second row, which the second map lacks, is listed as deleted
		ReportViewerTest.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, TGT_TABLE_NAME) VALUES (?, ?, 2, 'A', 'RPT_CMP_GONE')", a, p);
		String maps = view("viewReportMappingComparision", params);
		assertTrue(maps, maps.contains(expected) && maps.contains("ROW_CHANGED: DELETED V2_PROJ_NAME: RPT-CMPA-Project") && maps.contains("V2_TGT_TBL: RPT_CMP_GONE"));
		// The html download must carry the same header fragment as the view.
		assertTrue(ReportDownloadsTest.get("downloadReportMappingComparision", "html", params).contains(expected));

		// insertWithId supplies the category id from the CATEGORY_TYPE sequence. The int returned
		// by insert is used as the new codeset's id below.
		int category = ReportViewerTest.insertWithId(com.brivonix.resourcemanager.util.ICCConstants.CATEGORY_TYPE, "INSERT INTO CSM_CATEGORY (CATEGORY_ID, CATEGORY_NAME) VALUES (?, 'RPT-CC-Category')");
		int left = ReportViewerTest.insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('RPT-CC-Left', ?)", category);
		int right = ReportViewerTest.insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('RPT-CC-Right', ?)", category);
		// The left codeset holds only Female (F) and the right only Male (M). The comparison
		// therefore lists F as DELETED and M as ADDED.
		ReportViewerTest.insert("INSERT INTO CSM_CODE_VALUE (CODESET_ID, CATEGORY_ID, CODE_NAME, CODE_VALUE) VALUES (?, ?, 'Female', 'F')", left, category);
		ReportViewerTest.insert("INSERT INTO CSM_CODE_VALUE (CODESET_ID, CATEGORY_ID, CODE_NAME, CODE_VALUE) VALUES (?, ?, 'Male', 'M')", right, category);
		String[] codesets = { "srcCodesetId", "" + left, "srcVersion", "1.0", "tgtCodesetId", "" + right, "tgtVersion", "1.0", "objectName", "RPT-CC-Left", "objectName1", "RPT-CC-Right" };
		String rows = "SRC_CODESET_NAME RPT-CC-Left SRC_VERSION 1.0 TGT_CODESET_NAME RPT-CC-Right TGT_VERSION 1.0";
		String viewed = view("viewReportCodesetComparision", codesets);
		assertTrue(viewed, viewed.contains(rows) && viewed.contains("DELETED Female F ADDED Male M"));
		assertTrue(ReportDownloadsTest.get("downloadReportCodesetComparision", "html", codesets).contains("Female F ADDED Male M"));
		// the code maps compared: the source maps Male (M) to 2 only; the target, made first, maps M to 1 and F to 2.
		// The V1 columns are the source's, and ADDED is the row only the target has, as in the codeset comparison.
		com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.signIn();
		// The modulo keeps the prefix to at most five digits, while still varying names between
		// runs.
		String prefix = "RptCm" + (System.nanoTime() % 100000);
		String mapCategory = com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.mapCategory(prefix + "Maps", "0");
		// From its use here, mapWithRows returns the map id at [0], its source codeset id at [1]
		// and its target codeset id at [2].
		String[] target = com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.mapWithRows(prefix, mapCategory);
		// The save answers "success`" followed by the new map's id, which is cut out below.
		String created = com.brivonix.dwr.DWRManager.saveCodesetMapDetails(prefix + "MapB", "b", "admin", mapCategory, target[1], "", target[2], "", "false");
		String source = created.substring("success`".length());
		// Maps code M of the source codeset to code 2 of the target codeset in the new map, with
		// no removals, and asserts the call reports success.
		assertTrue(com.brivonix.dwr.DWRManager.saveCodeMappings(java.util.Arrays.asList(codeId(target[1], "M")),
				java.util.Arrays.asList(codeId(target[2], "2")), java.util.Arrays.asList(target[1]), new java.util.ArrayList<String>(), source, "admin"));
		String[] codemaps = { "srcCodemapId", source, "srcVersion", "1.0", "tgtCodemapId", target[0], "tgtVersion", "1.0", "objectName", prefix + "MapB", "objectName1",
				prefix + "Map", "codeMapStatus", "BothActive" };
		String codemap = view("viewReportCodemapComparision", codemaps);
		// M is in both maps with different targets, so it is CHANGED_OR_SAME. F is mapped only in
		// the target map, so it is ADDED.
		String compared = "CHANGED_OR_SAME M Male 2 1 Female Male ADDED F Female 2 Female";
		assertTrue(codemap, codemap.contains("SRC_MAP_NAME " + prefix + "MapB SRC_VERSION 1.0 TGT_MAP_NAME " + prefix + "Map TGT_VERSION 1.0 ROW_STATUS") && codemap.contains(compared));
		assertTrue(ReportDownloadsTest.get("downloadReportCodemapComparision", "html", codemaps).contains(compared));
		// compared the other way, F is mapped only in the source: deleted
		codemaps[1] = target[0];
		codemaps[5] = source;
		assertTrue(view("viewReportCodemapComparision", codemaps).contains("DELETED F Female 2 Female"));
	}
}
