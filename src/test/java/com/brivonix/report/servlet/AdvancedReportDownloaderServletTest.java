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
		int project = ReportViewerTest.insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'RPT-ZIP-Project')");
		StringBuilder mapIds = new StringBuilder();
		for (String name : new String[] { "RPT-ZIP-MapA", "RPT-ZIP-MapB" }) {
			int map = ReportViewerTest.insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, MAP_SPEC_VERSION) VALUES (?, ?, ?, 1.0)", name, project);
			ReportViewerTest.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, TGT_TABLE_NAME) VALUES (?, ?, 1, 'S', 'T')", map, project);
			mapIds.append(mapIds.length() == 0 ? "" : ",").append("m:").append(project).append(":-1:").append(map);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "reportMappingSummary");
		params.put("mapids", mapIds.toString());
		params.put("reportFormats", "pdf,docx");

		byte[] zip = AppHarness.dispatch("/AdvancedReportDownloaderServlet.ads", AppHarness.signedInSession("admin", "Administrator"), params).getContentAsByteArray();

		TreeSet<String> names = new TreeSet<String>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;)
				names.add(e.getName().substring(e.getName().lastIndexOf('/') + 1));
		}
		assertEquals(names.toString(), 4, names.size());
	}

	@Test
	public void mappingSummaryAsExcelReadsBackWithTheMappingName() throws Exception {
		AppHarness.start();
		int project = ReportViewerTest.insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'RPT-XLS-Project')");
		int map = ReportViewerTest.insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, MAP_SPEC_VERSION) VALUES (?, 'RPT-XLS-Map', ?, 1.0)", project);
		ReportViewerTest.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, TGT_TABLE_NAME) VALUES (?, ?, 1, 'XLS_SRC', 'XLS_TGT')", map, project);
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "reportMappingSummary");
		params.put("mapids", "m:" + project + ":-1:" + map);
		params.put("reportFormats", "excel");

		byte[] zip = AppHarness.dispatch("/AdvancedReportDownloaderServlet.ads", AppHarness.signedInSession("admin", "Administrator"), params).getContentAsByteArray();

		StringBuilder text = new StringBuilder();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			ZipEntry e = in.getNextEntry();
			assertTrue(e.getName(), e.getName().endsWith(".xls"));
			try (HSSFWorkbook wb = new HSSFWorkbook(in)) {
				for (Sheet sheet : wb)
					for (Row row : sheet)
						for (Cell cell : row)
							text.append(cell.toString()).append('|');
			}
		}
		assertTrue(text.toString(), text.indexOf("RPT-XLS-Map") >= 0 && text.indexOf("XLS_SRC") >= 0);
	}
}
