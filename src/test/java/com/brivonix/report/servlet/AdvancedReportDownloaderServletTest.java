package com.brivonix.report.servlet;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
}
