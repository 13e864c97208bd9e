/*
 * Builds maps whose rows chain, with one map's target table being the next map's source, and
 * checks the MappingServlet lineage actions on them. These cover the end-to-end grid for a project
 * and for a subject, the paged summary grid and its Excel export, column and table lineage in
 * forward, reverse and dual directions, and impact analysis. Response bodies and lineage
 * attributes are JavaScript-escaped, so unescaped decodes them before any text is searched. Chains
 * are checked by finding the grid row for Load and requiring Stage's tables in the same row.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** MM: end-to-end lineage of a project or subject, chained through the maps' rows. */
public class MappingLineageTest {

	private static final String MS = "/MappingServlet.ads";

	/** The grid XML as the action writes it, JavaScript-escaped (\xHH). */
	static String unescaped(String body) {
		// The pattern matches a literal backslash, then x, then two hex digits.
		Matcher m = Pattern.compile("\\\\x([0-9A-Fa-f]{2})").matcher(body);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			// For example, \x3C becomes '<'; quoteReplacement stops a decoded '$' or '\' from
			// being read as a group reference.
			m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		}
		// appendTail adds the text after the last match, and &quot; becomes a double quote so
		// "Key":"value" pairs can be searched.
		return m.appendTail(out).toString().replace("&quot;", "\"");
	}

	@Test
	public void endToEndLineageChainsTheMapsOfAProjectAndOfASubject() throws Exception {
		String projectId = MmFixture.project();
		// Later the subject grid must show a cell starting with "Sales".
		String subjectId = MmFixture.subject(projectId, MmFixture.unique("Sales"));
		String staging = MmFixture.map(projectId, subjectId, "Stage");
		String warehouse = MmFixture.map(projectId, subjectId, "Load");
		// Two Stage rows read as source table, source column, target table, target column,
		// matching the two chains described below.
		MmFixture.rows(projectId, staging, new String[] { "SRC_ORD", "ORD_ID", "STG_ORD", "ORD_ID" }, new String[] { "SRC_ORD", "AMT", "STG_ORD", "AMOUNT" });
		// Load reads STG_ORD.ORD_ID, the table and column Stage writes, which joins the two maps
		// into one chain.
		String row = MmFixture.gridRow(projectId, warehouse, null, "SRCSYSNAME", "TgtSys", "SRCENVNAME", "TgtEnv", "SRCTABNAME", "STG_ORD", "SRCCOLNAME", "ORD_ID",
				"TGTSYSNAME", "DwSys", "TGTENVNAME", "DwEnv", "TGTTABNAME", "DW_ORD", "TGTCOLNAME", "ORD_KEY");
		call("/DWRManagerAction.ads", "action", "addMappingSpecificationsJSON", "mapId", warehouse, "mapGridValues", "", "mapGridValuesNew", row);

		// Node type Project with subject and map ids -1 on both sides.
		String project = unescaped(call(MS, "action", "endToEndMappingLineage", "srcNodeName", "Project", "projectId", projectId, "subjectId", "-1", "mapId", "-1",
				"tgtNodeName", "Project", "tgtProjectId", projectId, "tgtSubjectId", "-1", "tgtMapId", "-1").getContentAsString());
		// two chains: SRC_ORD.ORD_ID through Stage and Load to DW_ORD.ORD_KEY, and SRC_ORD.AMT to STG_ORD.AMOUNT
		assertEquals(2, project.split("<row>", -1).length - 1);
		// Takes the last "<row>" before the first Load entry, which is the start of the row
		// holding Load.
		String chained = project.contains("\"MapName\":\"Load\"") ? project.substring(project.lastIndexOf("<row>", project.indexOf("\"MapName\":\"Load\""))) : "";
		chained = chained.substring(0, chained.indexOf("</row>"));
		// The same row must name Stage and both ends of the chain.
		assertTrue(chained, chained.contains("\"MapName\":\"Stage\"") && chained.contains("\"SourceTable\":\"SRC_ORD\"") && chained.contains("\"TargetTable\":\"DW_ORD\""));

		String subject = unescaped(call(MS, "action", "endToEndMappingLineage", "srcNodeName", "Subjects", "projectId", projectId, "subjectId", subjectId, "mapId",
				"-1", "tgtNodeName", "Subjects", "tgtProjectId", projectId, "tgtSubjectId", subjectId, "tgtMapId", "-1").getContentAsString());
		assertEquals(2, subject.split("<row>", -1).length - 1);
		assertTrue(subject, subject.contains("<cell class=\"ammGrid\">Sales"));

		// the paged summary grid and its Excel export
		String paged = unescaped(call(MS, "action", "loadEndToEndMappingLineage", "srcNodeName", "Project", "projectId", projectId, "subjectId", "-1", "mapId", "-1",
				"tgtNodeName", "Project", "tgtProjectId", projectId, "tgtSubjectId", "-1", "tgtMapId", "-1", "endToEndSummaryPageNo", "1",
				"endToEndSummaryGridBeginRowNo", "0").getContentAsString());
		// Paged rows are written as "<row id=" rather than "<row>".
		assertEquals(2, paged.split("<row id=", -1).length - 1);
		String chain = paged.contains("\"MapName\":\"Load\"") ? paged.substring(paged.lastIndexOf("<row id=", paged.indexOf("\"MapName\":\"Load\""))) : "";
		chain = chain.substring(0, chain.indexOf("</row>"));
		assertTrue(chain, chain.contains("\"MapName\":\"Stage\"") && chain.contains("\"TargetTable\":\"DW_ORD\""));
		// The export settings go as one JSON string, with excelExportType "all".
		org.springframework.mock.web.MockHttpServletResponse excel = call(MS, "action", "exportEndToEndSummaryGridToExcel", "exportDetailsJSON", new org.json.JSONObject()
				.put("srcNodeName", "Project").put("srcProjectId", projectId).put("srcSubjectId", "-1").put("tgtNodeName", "Project").put("tgtProjectId", projectId)
				.put("tgtSubjectId", "-1").put("excelExportType", "all").put("pageNumber", "1").put("endToEndSummaryGridBeginRowNo", "0")
				.put("endToEndMapingSummaryGridHeaderLabel", "Sno,Source Table,Target Table").toString());
		StringBuilder cells = new StringBuilder();
		// WorkbookFactory reads the bytes whatever the workbook format; each cell is followed by
		// '|'.
		try (org.apache.poi.ss.usermodel.Workbook book = org.apache.poi.ss.usermodel.WorkbookFactory.create(new java.io.ByteArrayInputStream(excel.getContentAsByteArray()))) {
			for (org.apache.poi.ss.usermodel.Row line : book.getSheetAt(0)) {
				for (org.apache.poi.ss.usermodel.Cell cell : line) {
					cells.append(cell.toString()).append('|');
				}
			}
		}
		// The surrounding bars match whole cell values, each preceded by another cell.
		assertTrue(cells.toString(), cells.toString().contains("|DW_ORD|") && cells.toString().contains("|SRC_ORD|"));
	}

	@Test
	public void columnAndTableLineageReportsFollowAStagingColumnBothWays() throws Exception {
		String projectId = MmFixture.project();
		String sys = MmFixture.unique("LR");
		String staging = MmFixture.map(projectId, "", "Stage");
		String load = MmFixture.map(projectId, "", "Load");
		// Stage moves SRC_ORD.ORD_ID from system sys+"S" to STG_ORD.ORD_ID in sys.
		call("/DWRManagerAction.ads", "action", "addMappingSpecificationsJSON", "mapId", staging, "mapGridValues", "", "mapGridValuesNew",
				MmFixture.gridRow(projectId, staging, null, "SRCSYSNAME", sys + "S", "SRCENVNAME", "E", "SRCTABNAME", "SRC_ORD", "SRCCOLNAME", "ORD_ID",
						"TGTSYSNAME", sys, "TGTENVNAME", "E", "TGTTABNAME", "STG_ORD", "TGTCOLNAME", "ORD_ID"));
		// Load moves STG_ORD.ORD_ID from sys on to DW_ORD.ORD_KEY in sys+"D", so STG_ORD sits in
		// the middle.
		call("/DWRManagerAction.ads", "action", "addMappingSpecificationsJSON", "mapId", load, "mapGridValues", "", "mapGridValuesNew",
				MmFixture.gridRow(projectId, load, null, "SRCSYSNAME", sys, "SRCENVNAME", "E", "SRCTABNAME", "STG_ORD", "SRCCOLNAME", "ORD_ID",
						"TGTSYSNAME", sys + "D", "TGTENVNAME", "E", "TGTTABNAME", "DW_ORD", "TGTCOLNAME", "ORD_KEY"));
		// Column node id as 0:system:environment:table:column.
		String column = "0:" + sys + ":E:STG_ORD:ORD_ID";

		call(MS, "action", "getLineageReport", "nodeIds", column, "option", "forward", "colName", "ORD_ID", "projIds", projectId);
		String feeding = unescaped(String.valueOf(MmFixture.attr("FlineageMap")));
		assertEquals("SRC_ORD", new org.json.JSONArray(feeding).getJSONObject(0).getJSONObject("source").getJSONObject("techProperties").getString("Table Name"));
		// the source's key names its own table, not the target table of an earlier row
		assertEquals(sys + "SESRC_ORDORD_ID", new org.json.JSONArray(feeding).getJSONObject(0).getJSONObject("source").getString("srcKeyName"));
		call(MS, "action", "getLineageReport", "nodeIds", column, "option", "reverse", "colName", "ORD_ID", "projIds", projectId);
		String fed = unescaped(String.valueOf(MmFixture.attr("RlineageMap")));
		// Reverse lineage from the staging column reaches the DW_ORD.ORD_KEY target.
		assertTrue(fed, new org.json.JSONArray(fed).getJSONObject(0).getJSONObject("source").getString("parent").endsWith(":E:DW_ORD:ORD_KEY"));
		call(MS, "action", "getLineageReport", "nodeIds", column, "option", "dual", "colName", "ORD_ID", "projIds", projectId);
		String both = unescaped(String.valueOf(MmFixture.attr("dualLineageMap")));
		assertTrue(both, both.contains("SRC_ORD") && both.contains("DW_ORD"));

		// The table node is the column node without its column part.
		String table = "0:" + sys + ":E:STG_ORD";
		// Each triple is the option, the attribute it fills and a table that must appear in it.
		for (String[] option : new String[][] { { "forward", "tableFlineageMap", "SRC_ORD" }, { "reverse", "tableRlineageMap", "DW_ORD" },
				{ "dual", "tableDuallineageMap", "STG_ORD" } }) {
			call(MS, "action", "getTableLineageReport", "nodeIds", table, "option", option[0], "tableName", "STG_ORD", "projIds", projectId, "reportModule", "MM");
			String tables = unescaped(String.valueOf(MmFixture.attr(option[1])));
			assertTrue(option[0] + tables, tables.startsWith("[{") && tables.contains(option[2]));
			if ("reverse".equals(option[0])) {
				// The table-level key is system, environment and table: sys, "E", "STG_ORD".
				assertEquals(sys + "ESTG_ORD", new org.json.JSONArray(tables).getJSONObject(0).getJSONObject("source").getString("srcKeyName"));
			}
		}
		call(MS, "action", "getTableLineageReportHelper", "nodeIds", table, "tableName", "STG_ORD");
		assertEquals("STG_ORD", MmFixture.attr("tableName"));
		// Both impact-analysis actions put an ImpactAnalysis in impactReports for the staging
		// column.
		call(MS, "action", "getImpactAnalysisReport", "reports", column, "objectName", "ORD_ID");
		assertEquals("STG_ORD", ((com.brivonix.mappingmanager.vo.ImpactAnalysis) MmFixture.attr("impactReports")).getTabName());
		call(MS, "action", "getImpactAnalysisAdvanceReport", "reports", column);
		assertEquals("ORD_ID", ((com.brivonix.mappingmanager.vo.ImpactAnalysis) MmFixture.attr("impactReports")).getColName());
	}
}
