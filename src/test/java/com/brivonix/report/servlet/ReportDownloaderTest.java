/*
 * Downloads reports through a shared helper and reads each file back with the matching library:
 * iText for PDF, POI for Excel and Word, and plain text for RTF and HTML. Each test first writes
 * its own RPT- rows through the insert helpers in ReportViewerTest. It then checks that those
 * rows' values appear in the decoded file. For Excel it also checks that the Content-Disposition
 * header carries the expected file name.
 */
package com.brivonix.report.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xssf.extractor.XSSFExcelExtractor;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.testsupport.AppHarness;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/** RPT: a report downloaded as a file in each output the downloader offers, read back. */
public class ReportDownloaderTest {

	/**
	 * Writes action and reportType into the caller's map, so a map reused across calls keeps its
	 * other keys and has these two overwritten on every call. The request goes to
	 * /ReportDownloader.ads under a signed-in admin session.
	 */
	static MockHttpServletResponse download(String action, String reportType, Map<String, String> params) throws Exception {
		params.put("action", action);
		params.put("reportType", reportType);
		return AppHarness.dispatch("/ReportDownloader.ads", AppHarness.signedInSession("admin", "Administrator"), params);
	}

	@Test
	public void testcaseSpecificationSummaryDownloadsInEveryOutput() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// The project, with its mapping, two test cases and one step, comes from
		// ReportViewerTest.testCaseProject. The RPT-DL- prefix keeps the names searched for here
		// apart from other tests' rows.
		params.put("projectId", String.valueOf(ReportViewerTest.testCaseProject("RPT-DL-")));

		byte[] pdf = download("downloadReportTestcaseSpecificationSummary", "pdf", params).getContentAsByteArray();
		PdfReader reader = new PdfReader(pdf);
		StringBuilder pdfText = new StringBuilder();
		// iText numbers pages from 1, so the loop runs from 1 through getNumberOfPages inclusive
		// and joins every page's text before searching.
		for (int page = 1; page <= reader.getNumberOfPages(); page++)
			pdfText.append(PdfTextExtractor.getTextFromPage(reader, page));
		assertTrue(pdfText.toString(), pdfText.toString().contains("RPT-DL-Count rows"));

		MockHttpServletResponse excel = download("downloadReportTestcaseSpecificationSummary", "excel", params);
		assertEquals("attachment; filename=Report_Testcase_Specification_Summary.xlsx", excel.getHeader("Content-Disposition"));
		String sheet = new XSSFExcelExtractor(new XSSFWorkbook(new ByteArrayInputStream(excel.getContentAsByteArray()))).getText();
		assertTrue(sheet, sheet.contains("RPT-DL-No nulls"));

		byte[] docx = download("downloadReportTestcaseSpecificationSummary", "docx", params).getContentAsByteArray();
		String word = new XWPFWordExtractor(new XWPFDocument(new ByteArrayInputStream(docx))).getText();
		assertTrue(word, word.contains("STEP_STATUS: Passed"));

		String rtf = download("downloadReportTestcaseSpecificationSummary", "rtf", params).getContentAsString();
		// The RTF body is checked as text: it must open with the RTF control word and hold the
		// first test case's name.
		assertTrue(rtf.startsWith("{\\rtf") && rtf.contains("RPT-DL-Count rows"));

		String html = download("downloadReportTestcaseSpecificationSummary", "html", params).getContentAsString();
		assertTrue(html, html.contains("RPT-DL-No nulls"));
	}

	@Test
	public void codeValuesOfACodesetDownloadAsExcel() throws Exception {
		AppHarness.start();
		// CSM_CATEGORY takes its id from IDGenerator, so insertWithId supplies it; the codeset and
		// code values get generated keys through insert.
		int category = ReportViewerTest.insertWithId(ICCConstants.CATEGORY_TYPE, "INSERT INTO CSM_CATEGORY (CATEGORY_ID, CATEGORY_NAME) VALUES (?, 'RPT-CV-Category')");
		int codeset = ReportViewerTest.insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('RPT-CV-Gender', ?)", category);
		ReportViewerTest.insert("INSERT INTO CSM_CODE_VALUE (CODESET_ID, CATEGORY_ID, CODE_NAME, CODE_VALUE) VALUES (?, ?, 'Female', 'RPT-F')", codeset, category);
		ReportViewerTest.insert("INSERT INTO CSM_CODE_VALUE (CODESET_ID, CATEGORY_ID, CODE_NAME, CODE_VALUE) VALUES (?, ?, 'Male', 'RPT-M')", codeset, category);
		Map<String, String> params = new HashMap<String, String>();
		params.put("codesetId", String.valueOf(codeset));

		MockHttpServletResponse excel = download("downloadCodeValuesExportExcel", "excel", params);

		String sheet = new XSSFExcelExtractor(new XSSFWorkbook(new ByteArrayInputStream(excel.getContentAsByteArray()))).getText();
		// Both code values and one code name must appear, so a sheet holding only the first value
		// of the codeset would fail.
		assertTrue(sheet, sheet.contains("RPT-F") && sheet.contains("RPT-M") && sheet.contains("Female"));
	}

	@Test
	public void metadataTemplateOfATableDownloadsAsExcelNamedAfterIt() throws Exception {
		AppHarness.start();
		int system = ReportViewerTest.insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('RPT MD System')");
		int env = ReportViewerTest.insert("INSERT INTO ACTIVE_SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Dev')", system);
		int table = ReportViewerTest.insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, TABLE_NAME) VALUES (?, ?, 'RPT_MD_ORDERS')", env, system);
		// The columns are inserted with INSERT_ORDER 2 before 1. The order check below therefore
		// passes only if the sheet follows INSERT_ORDER, not insertion order or name order (AMOUNT
		// sorts before ID).
		ReportViewerTest.insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) VALUES (?, ?, 'RPT_MD_AMOUNT', 'DECIMAL', 2)", table, env);
		ReportViewerTest.insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) VALUES (?, ?, 'RPT_MD_ID', 'INT', 1)", table, env);
		Map<String, String> params = new HashMap<String, String>();
		params.put("systemId", String.valueOf(system));
		params.put("envId", String.valueOf(env));
		params.put("sysName", "RPT MD System");
		params.put("envName", "Dev");
		params.put("tableName", "RPT_MD_ORDERS");

		MockHttpServletResponse excel = download("downloadReportMetadataDownloadTemplate", "excel", params);

		// The expected name joins sysName, envName and tableName with underscores, and the space
		// in 'RPT MD System' also becomes an underscore: RPT_MD_System, Dev, RPT_MD_ORDERS.
		assertEquals("attachment; filename=RPT_MD_System_Dev_RPT_MD_ORDERS.xlsx", excel.getHeader("Content-Disposition"));
		String sheet = new XSSFExcelExtractor(new XSSFWorkbook(new ByteArrayInputStream(excel.getContentAsByteArray()))).getText();
		assertTrue(sheet, sheet.indexOf("RPT_MD_ID") >= 0 && sheet.indexOf("RPT_MD_ID") < sheet.indexOf("RPT_MD_AMOUNT"));
	}
}
