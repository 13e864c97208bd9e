/*
 * Runs many download actions and checks each answer either as flattened text or as Excel sheet
 * text, covering project, mapping test case, system, codeset and reference data reports. The get
 * and sheet helpers turn alternating key/value arguments into a parameter map and pass it to
 * ReportDownloaderTest.download, which adds action and reportType. Fixtures come from
 * ReportViewerTest and SystemManagerHelperTest. mapSeqId and mapId let a test add specification
 * rows to a mapping it finds by name.
 */
package com.brivonix.report.servlet;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.apache.poi.xssf.extractor.XSSFExcelExtractor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.ads.api.beans.sm.SMTable;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.testsupport.AppHarness;

import unnamed.SystemManagerHelperTest;

/** RPT: the report modules downloaded through ReportDownloader, each read back: project, test case, system and codeset reports. */
public class ReportDownloadsTest {

	/**
	 * Keys and values alternate in kv; an odd count throws ArrayIndexOutOfBoundsException on the
	 * missing value.
	 */
	static String get(String action, String type, String... kv) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			params.put(kv[i], kv[i + 1]);
		MockHttpServletResponse r = ReportDownloaderTest.download(action, type, params);
		// Only an html answer is read as content. For any other type the result is a summary of
		// content type, Content-Disposition and body length in bytes, so callers using another
		// type can check only those.
		String text = type.equals("html") ? r.getContentAsString() : r.getContentType() + " " + r.getHeader("Content-Disposition") + " " + r.getContentAsByteArray().length;
		// Tags become spaces and runs of whitespace collapse to one space, so cell values can be
		// matched as one phrase: '<td>A</td><td>B</td>' becomes ' A B '.
		return text.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}

	static String sheet(String action, String... kv) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			params.put(kv[i], kv[i + 1]);
		// Always requests the excel type and extracts the text of every sheet with POI, so callers
		// search the workbook's text, not its cells.
		byte[] xlsx = ReportDownloaderTest.download(action, "excel", params).getContentAsByteArray();
		return new XSSFExcelExtractor(new XSSFWorkbook(new ByteArrayInputStream(xlsx))).getText();
	}

	@Test
	public void projectReportsDownloadWithTheProjectsMappings() throws Exception {
		String p = ReportViewerTest.projectWithMapping("RPT-DW");
		// The project id from projectWithMapping is a string, parsed back to an int for PROJ_ID.
		// admin is added as a resource of the project before any report is requested.
		ReportViewerTest.insert("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, 'admin')", Integer.parseInt(p));
		String status = get("downloadReportIntegrationStatus", "html", "projectId", p);
		assertTrue(status, status.contains("RPT-DW-Project Not Started 1") && status.contains("RPT-DW-Map 1.0 Active"));
		assertTrue(get("downloadReportMappingTestingStatus", "html", "projectId", p).contains("RPT-DW-Project RPT-DW-Map Active"));
		String validation = get("downloadReportMappingValidation", "html", "projectId", p);
		// The \d+ accepts whatever number the report prints between the map name and the source
		// system, so the check does not depend on a generated value.
		assertTrue(validation, validation.matches(".*RPT-DW-Map \\d+ RPT_Q_SRC A RPT-DW_TGT B Valid.*"));
		assertTrue(get("downloadReportProjectDetailedSummary", "html", "projectId", p).contains("PROJ_NAME: RPT-DW-Project"));
		assertTrue(get("downloadReportProActiveImpactAnalysis", "html", "projectId", p).contains("RPT-DW-Project RPT_Q_SRC RPT-DW_TGT 1"));
		// This row names MAP_SEQ_ID itself, so ReportViewerTest.insert sends it unchanged. It
		// gives the mapping a source table that the impact analysis below filters on.
		ReportViewerTest.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_SEQ_ID, MAP_ID, PROJ_ID, ROW_ORDER, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
				+ "TGT_TABLE_NAME) VALUES (?, ?, ?, 2, 'RPT_DW_SYS', 'Dev', 'RPT_DW_ORDERS', 'AMOUNT', 'RPT_DW_FACT')", ReportDownloadsTest.mapSeqId(), mapId("RPT-DW-Map"), p);
		String impact = get("downloadReportImpactAnalysis", "html", "systemName", "RPT_DW_SYS", "environmentName", "Dev", "tableName", "RPT_DW_ORDERS", "subRepSource", "true");
		assertTrue(impact, impact.contains("MAP_NAME: RPT-DW-Map") && impact.contains("TGT_TABLE_NAME: RPT_DW_FACT"));
		// These four reports get no filters beyond action and type, and only their title and first
		// header are checked.
		assertTrue(get("downloadReportConsolidatedImpactAnalysis", "html").contains("Consolidated Impact Analysis SYSTEMNAME"));
		assertTrue(get("downloadReportConsolidatedImpactAnalysisTable", "html").contains("Consolidated Impact Analysis (Table) SYSTEMNAME"));
		assertTrue(get("downloadReportReleasePlan", "html").contains("Release Plan RELEASENAME"));
		assertTrue(get("downloadReportResourceActivity", "html", "userId", "admin").contains("Resource Activity USERID admin"));
	}

	@Test
	public void testCaseReportsOfAMappingDownloadWithItsSteps() throws Exception {
		ReportViewerTest.testCaseProject("RPT-DWT-");
		String map = mapId("RPT-DWT-Map");
		String spec = get("downloadReportTestcaseSpecification", "html", "mappingId", map);
		assertTrue(spec, spec.contains("testCaseName: RPT-DWT-Count rows") && spec.contains("stepName: RPT-DWT-Step one"));
		String status = get("downloadReportTestcaseStatus", "html", "mappingId", map);
		assertTrue(status, status.contains("RPT-DWT-Map 1.0 RPT-DWT-Project") && status.contains("testCaseName: RPT-DWT-No nulls"));
		ReportViewerTest.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_SEQ_ID, MAP_ID, ROW_ORDER, SRC_TABLE_NAME, BUSINESS_RULE) VALUES (?, ?, 1, 'RPT_DWT_SRC', 'RPT_DWT_RULE')", ReportDownloadsTest.mapSeqId(), map);
		String glossary = get("downloadReportMappingSpecificationGlossary", "html", "mappingId", map);
		assertTrue(glossary, glossary.contains("Business Rule Glossary") && glossary.contains("RPT_DWT_RULE"));
		assertTrue(get("downloadReportMappingSummaryExtend", "html", "mappingId", map).contains("MAP_NAME: RPT-DWT-Map"));
		assertTrue(get("downloadReportMappingSummary", "html", "mappingId", map).contains("MAP_NAME: RPT-DWT-Map"));
	}

	/**
	 * An id for a mapping row inserted by a test: the next of the code's MAX+1 ids, kept far above
	 * the ids the table's identity hands out, so rows added without an id never meet it.
	 */
	public static int mapSeqId() throws Exception {
		AppHarness.start();
		// Worked values: a generator key of 41 gives 5000000, while a key of 5000002 is returned
		// unchanged. The cast narrows the generator's result to int.
		return Math.max(5000000, (int) com.brivonix.resourcemanager.dao.IDGenerator.getNextKey(ICCConstants.MAPPING_SEQUENCE_TYPE));
	}

	static String mapId(String name) throws Exception {
		// Looks up a mapping id by its exact name. Each test gives its mappings a unique prefix;
		// if several rows match, the first one returned is used.
		try (java.sql.Connection c = com.brivonix.util.ADSConnectionPool.getConnection();
				java.sql.PreparedStatement ps = c.prepareStatement("SELECT MAP_ID FROM MAPPING_DETAILS WHERE MAP_NAME = ?")) {
			ps.setString(1, name);
			try (java.sql.ResultSet rs = ps.executeQuery()) {
				// The result of next() is not checked, so a name with no mapping makes getString
				// throw SQLException instead of returning null.
				rs.next();
				return rs.getString(1);
			}
		}
	}

	@Test
	public void systemReportsDownloadWithItsTablesAndColumns() throws Exception {
		// The nanoTime suffix gives the system a new name on each run, so the text checks find
		// only this system's rows.
		String sys = "RPT-DWS" + System.nanoTime();
		// The assertions rely on the created system holding table CUSTOMER with column ID in
		// environment DEV. The returned table supplies the system and environment ids.
		SMTable t = SystemManagerHelperTest.createTableWithIndex(sys);
		String id = String.valueOf(t.getSystemId());
		assertTrue(get("downloadReportSystemDataDictionary", "html", "systemId", id).contains("SYSTEM_NAME: " + sys));
		assertTrue(get("downloadReportSystemInfoGroup", "html", "systemId", id).contains("System Information SYSTEMID " + id + " System SYSTEM_ID: " + id + " SYSTEM_NAME: " + sys));
		assertTrue(get("downloadReportTableGapAnalysis", "html", "systemId", id, "systemName", sys, "envName", "DEV", "tableName", "CUSTOMER").contains(sys + " DEV CUSTOMER TABLE 0 0"));
		assertTrue(get("downloadReportColumnGapAnalysis", "html", "systemName", sys, "envName", "DEV", "tableName", "CUSTOMER", "columnName", "ID").contains(sys + " DEV CUSTOMER ID"));
		// The profiling reports take the environment's id as objectId, with objectTypeId 2; only
		// their titles are checked.
		String profile = get("downloadReportDataProfilingSummary", "html", "objectId", String.valueOf(t.getEnvironmentId()), "objectTypeId", "2");
		assertTrue(profile, profile.contains("STATISTICAL SUMMARY for " + sys));
		assertTrue(get("downloadReportDataProfilingPatternSummary", "html", "objectId", String.valueOf(t.getEnvironmentId()), "objectTypeId", "2").contains("Data Profiling Pattern Summary"));
	}

	@Test
	public void codesetAndReferenceDataExportsDownloadAsExcel() throws Exception {
		AppHarness.start();
		// Same setup as the code values export: the category id comes from IDGenerator, and the
		// codeset and its two values get generated keys.
		int category = ReportViewerTest.insertWithId(ICCConstants.CATEGORY_TYPE, "INSERT INTO CSM_CATEGORY (CATEGORY_ID, CATEGORY_NAME) VALUES (?, 'RPT-DX-Category')");
		int codeset = ReportViewerTest.insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('RPT-DX-Gender', ?)", category);
		ReportViewerTest.insert("INSERT INTO CSM_CODE_VALUE (CODESET_ID, CATEGORY_ID, CODE_NAME, CODE_VALUE) VALUES (?, ?, 'Female', 'RPT-DX-F')", codeset, category);
		ReportViewerTest.insert("INSERT INTO CSM_CODE_VALUE (CODESET_ID, CATEGORY_ID, CODE_NAME, CODE_VALUE) VALUES (?, ?, 'Male', 'RPT-DX-M')", codeset, category);
		String all = sheet("downloadCodesetManagerExportAllExcel");
		// one row a codeset, whatever its code values
		assertTrue(all, all.contains("RPT-DX-Gender") && all.indexOf("RPT-DX-Gender") == all.lastIndexOf("RPT-DX-Gender"));
		// The subcategory and category-level exports are both requested for the new category, and
		// each must list its codeset.
		String sub = sheet("downloadCategorySubCatExportExcel", "categoryId", String.valueOf(category));
		assertTrue(sub, sub.contains("RPT-DX-Gender"));
		String level = sheet("downloadCategoryLevelCodesetsExportExcel", "categoryId", String.valueOf(category));
		assertTrue(level, level.contains("RPT-DX-Gender"));
		// with no code mappings and no validation rules the sheets hold only their titles and headers
		assertTrue(sheet("downloadCodeMappingsGridExportExcel", "categoryId", String.valueOf(category), "mappingId", "-1").contains("Code Mappings"));
		String rules = sheet("downloadRDMValidationRulesExportExcel");
		assertTrue(rules, rules.contains("Reference Data Validation Rules") && rules.contains("RULE_NAME"));
	}
}
