/*
 * Tests the servlet that bundles reports for several mappings into one zip. Each test seeds a
 * project, mappings and mapping-specification rows through helpers from ReportViewerTest and
 * ReportDownloadsTest. It then posts the report action, the mapping ids and the output formats as
 * a signed-in admin and opens the returned zip. Mapping ids take the form "m:<project>:-1:<map>",
 * joined by commas when several are sent.
 */
package com.brivonix.report.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.testsupport.AppHarness;

/** RPT: the reports of several mappings at once, in several outputs, as one zip. */
public class AdvancedReportDownloaderServletTest {

	@Test
	public void mappingSummariesOfTwoMappingsComeZippedInEachFormat() throws Exception {
		AppHarness.start();
		// The helper is given a type constant and SQL whose first "?" takes the new id; it returns
		// that id, and the later "?"s take the extra arguments.
		int project = ReportViewerTest.insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'RPT-ZIP-Project')");
		StringBuilder mapIds = new StringBuilder();
		for (String name : new String[] { "RPT-ZIP-MapA", "RPT-ZIP-MapB" }) {
			int map = ReportViewerTest.insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, MAP_SPEC_VERSION) VALUES (?, ?, ?, 1.0)", name, project);
			// One specification row per mapping, linked to both the mapping and the project, with
			// placeholder source and target table names.
			ReportViewerTest.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_SEQ_ID, MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, TGT_TABLE_NAME) VALUES (?, ?, ?, 1, 'S', 'T')", ReportDownloadsTest.mapSeqId(), map, project);
			// Adds a comma only between entries; with project 7 and maps 8 and 9 this gives
			// "m:7:-1:8,m:7:-1:9".
			mapIds.append(mapIds.length() == 0 ? "" : ",").append("m:").append(project).append(":-1:").append(map);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "reportMappingSummary");
		params.put("mapids", mapIds.toString());
		params.put("reportFormats", "pdf,docx");

		byte[] zip = AppHarness.dispatch("/AdvancedReportDownloaderServlet.ads", AppHarness.signedInSession("admin", "Administrator"), params).getContentAsByteArray();

		TreeSet<String> names = new TreeSet<String>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			// Folder prefixes are cut off, and the TreeSet drops repeated names.
			for (ZipEntry e; (e = in.getNextEntry()) != null;)
				names.add(e.getName().substring(e.getName().lastIndexOf('/') + 1));
		}
		// Two mappings in two formats give four distinct file names; the set itself is the failure
		// message.
		assertEquals(names.toString(), 4, names.size());
	}

	@Test
	public void mappingSummaryAsExcelReadsBackWithTheMappingName() throws Exception {
		AppHarness.start();
		int project = ReportViewerTest.insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'RPT-XLS-Project')");
		int map = ReportViewerTest.insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, MAP_SPEC_VERSION) VALUES (?, 'RPT-XLS-Map', ?, 1.0)", project);
		ReportViewerTest.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_SEQ_ID, MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, TGT_TABLE_NAME) VALUES (?, ?, ?, 1, 'XLS_SRC', 'XLS_TGT')", ReportDownloadsTest.mapSeqId(), map, project);
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "reportMappingSummary");
		params.put("mapids", "m:" + project + ":-1:" + map);
		params.put("reportFormats", "excel");

		byte[] zip = AppHarness.dispatch("/AdvancedReportDownloaderServlet.ads", AppHarness.signedInSession("admin", "Administrator"), params).getContentAsByteArray();

		StringBuilder text = new StringBuilder();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			// Only the first entry is read, and it must be a legacy .xls file.
			ZipEntry e = in.getNextEntry();
			assertTrue(e.getName(), e.getName().endsWith(".xls"));
			// HSSFWorkbook reads the binary Excel format straight from the zip stream, which is
			// positioned at that entry.
			try (HSSFWorkbook wb = new HSSFWorkbook(in)) {
				for (Sheet sheet : wb)
					for (Row row : sheet)
						for (Cell cell : row)
							text.append(cell.toString()).append('|');
			}
		}
		// Every cell's text is joined with "|", and the mapping name and source table must both
		// appear somewhere in it.
		assertTrue(text.toString(), text.indexOf("RPT-XLS-Map") >= 0 && text.indexOf("XLS_SRC") >= 0);
	}

	@Test
	public void testCaseGlossaryAndExtendedReportsOfAMappingComeZipped() throws Exception {
		// Sets up a project with test-case data under the "RPT-ADV-" prefix; the texts expected
		// from the test-case reports carry that prefix.
		int project = ReportViewerTest.testCaseProject("RPT-ADV-");
		String map = ReportDownloadsTest.mapId("RPT-ADV-Map");
		ReportViewerTest.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_SEQ_ID, MAP_ID, ROW_ORDER, SRC_TABLE_NAME, BUSINESS_RULE) VALUES (?, ?, 1, 'RPT_ADV_SRC', 'RPT_ADV_RULE')", ReportDownloadsTest.mapSeqId(), map);
		// Each pair gives a report action and a text its PDF must contain.
		String[][] reports = { { "reportTestcaseSpecification", "RPT-ADV-Step one" }, { "reportTestcaseStatus", "RPT-ADV-No nulls" },
				{ "reportMappingSpecificationGlossary", "RPT_ADV_RULE" }, { "reportMappingSummaryExtend", "RPT_ADV_SRC" }, { "reportTestcaseSpecificationSummary", "RPT-ADV-Count rows" } };
		for (String[] report : reports) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", report[0]);
			// the project report takes the project and its active maps as the tree names them
			params.put("mapids", report[0].endsWith("Summary") ? "Project:" + project + ",ActiveMap:" + project + ":-1:" + map : "m:" + project + ":-1:" + map);
			params.put("reportFormats", "pdf");
			byte[] zip = AppHarness.dispatch("/AdvancedReportDownloaderServlet.ads", AppHarness.signedInSession("admin", "Administrator"), params).getContentAsByteArray();
			StringBuilder text = new StringBuilder();
			try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
				for (ZipEntry e; (e = in.getNextEntry()) != null;) {
					// Any entry that is not a PDF is skipped; readAllBytes reads only the current
					// entry.
					if (!e.getName().endsWith(".pdf"))
						continue;
					com.itextpdf.text.pdf.PdfReader reader = new com.itextpdf.text.pdf.PdfReader(in.readAllBytes());
					for (int page = 1; page <= reader.getNumberOfPages(); page++)
						text.append(com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(reader, page));
				}
			}
			// The message names the failing report and the text that was extracted from it.
			assertTrue(report[0] + ": " + text, text.toString().contains(report[1]));
		}
	}
}
