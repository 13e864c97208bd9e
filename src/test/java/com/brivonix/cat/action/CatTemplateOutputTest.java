/*
 * Checks what a template produces. It imports a template, stores an encrypted script for it and
 * runs custom export against a project and a two-row mapping inserted straight into the database,
 * either zipped into the response or kept as a file under the application's temp folder. Further
 * tests load a mapping as XML, run ad-hoc scripts with request values bound as variables, and
 * download and then delete a workflow output folder. Results are read from the response or,
 * through AppHarness.lastRequest, from request attributes.
 */
package com.brivonix.cat.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.report.servlet.ReportDownloadsTest;
import com.brivonix.report.servlet.ReportViewerTest;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ApplicationUtil;

import unnamed.CipherUtil;

/** WF: a template's output for a mapping (custom export, the mapping XML it reads), custom scripts, and workflow outputs downloaded and deleted. */
public class CatTemplateOutputTest {

	/**
	 * A nanoTime suffix keeps template, project and mapping names unique, which the zip entry and
	 * temp path checks depend on.
	 */
	private final String tag = "OCat" + System.nanoTime();

	private static MockHttpServletResponse dispatch(String... kv) throws Exception {
		return CodeAutomationTemplateTest.dispatch("/CATAction.ads", kv);
	}

	/**
	 * saveAndContinue takes the script encrypted with CipherUtil, and the template id is returned
	 * for the export calls.
	 */
	private String template(String script) throws Exception {
		String xml = "<AMM><CodegenTemplates><CodegenTemplate><Name>" + tag + "</Name><TabName>OTab</TabName></CodegenTemplate></CodegenTemplates></AMM>";
		CodeAutomationTemplateTest.upload("/CATAction.ads", tag + ".xml", xml.getBytes(StandardCharsets.UTF_8), "action", "importCodeAutomationTemplate", "uploadFlag", "overwrite");
		String catId = String.valueOf(CodeAutomationTemplateTest.lastUpload.getAttribute("catId"));
		dispatch("action", "saveAndContinue", "catId", catId, "scriptContent", CipherUtil.encrypt(script));
		return catId;
	}

	/** A project with a mapping of two rows; gives {projectId, mapId}. */
	private int[] mapping() throws Exception {
		int project = ReportViewerTest.insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, ?)", tag + "P");
		int map = ReportViewerTest.insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID) VALUES (?, ?, ?)", tag + "M", project);
		// Rows 1 and 2 map SRC.S1 to TGT.T1 and SRC.S2 to TGT.T2, each with a fresh MAP_SEQ_ID.
		for (int i = 1; i <= 2; i++)
			ReportViewerTest.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_SEQ_ID, MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) VALUES (?, ?, ?, ?, 'SRC', ?, 'TGT', ?)", ReportDownloadsTest.mapSeqId(),
					map, project, i, "S" + i, "T" + i);
		return new int[] { project, map };
	}

	@Test
	public void customExportZipsTheTemplatesOutputForAMappingOrKeepsItForDownload() throws Exception {
		int[] m = mapping();
		// The script sees mapId and projectId as variables, and catOutput becomes the written
		// text. For example, map 7 of project 3 gives "map 7 of 3".
		String catId = template("catOutput = 'map ' + mapId + ' of ' + projectId;");
		// With runTemplate NO the output comes back zipped in the response. Without it, the next
		// call gets a file path instead.
		MockHttpServletResponse zipped = dispatch("action", "exportCustomTemplate", "templateId", catId, "mapId", "" + m[1], "projectId", "" + m[0], "subjectId", "-1", "runTemplate", "NO");
		assertEquals("application/zip", zipped.getContentType());
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipped.getContentAsByteArray()));
		ZipEntry entry = zip.getNextEntry();
		// The entry name holds the project name, mapping name and 1.0 joined by underscores,
		// followed by text not checked here.
		assertTrue(entry.getName(), entry.getName().contains(tag + "P_" + tag + "M_1.0_"));
		assertEquals("map " + m[1] + " of " + m[0], IOUtils.toString(zip, StandardCharsets.UTF_8));
		assertEquals(null, zip.getNextEntry()); // this output alone, not what else the temp folder holds

		String kept = dispatch("action", "exportCustomTemplate", "templateId", catId, "mapId", "" + m[1], "projectId", "" + m[0], "subjectId", "-1").getContentAsString();
		// The returned path is relative to ApplicationUtil.APP_PATH, starts with temp// and the
		// template name, and must name an existing file.
		assertTrue(kept, kept.startsWith("temp//" + tag + "_") && new File(ApplicationUtil.APP_PATH, kept).isFile());

		// An empty subjectId makes the export fail and sets the option attribute to importFailed.
		dispatch("action", "exportCustomTemplate", "templateId", catId, "mapId", "" + m[1], "projectId", "" + m[0], "subjectId", "");
		assertEquals("importFailed", AppHarness.lastRequest().getAttribute("option"));
	}

	@Test
	public void mappingXmlIsLoadedWithItsRows() throws Exception {
		int[] m = mapping();
		String xml = dispatch("action", "loadXML", "mapId", "" + m[1]).getContentAsString();
		assertTrue(xml, xml.contains(">" + tag + "M<") && xml.contains("<urn:ColumnName>S2</urn:ColumnName>") && xml.contains("<urn:ColumnName>T1</urn:ColumnName>"));
		// An empty mapId gives an empty body.
		assertEquals("", dispatch("action", "loadXML", "mapId", "").getContentAsString());
	}

	@Test
	public void customScriptRunsWholeOrOneFunctionWithTheRequestsValues() throws Exception {
		// Request parameters other than template become script variables, and the value of the
		// last expression is returned, so 'x' + who with Ann gives xAnn.
		assertEquals("xAnn", dispatch("action", "executeCustomScript", "template", "var a = 'x' + who; a;", "who", "Ann").getContentAsString());
		// With executefunction only the named function is called, and its result is written in
		// escaped form.
		assertEquals("hi\\x20Bob", dispatch("action", "executeCustomScript", "template", "function hi(){ return 'hi ' + who; }", "executefunction", "hi", "who", "Bob").getContentAsString());
	}

	@Test
	public void workflowOutputIsDownloadedAsZipAndDeleted() throws Exception {
		AppHarness.start();
		File dir = new File(ApplicationUtil.getDocumentsBasePath(), "CatFxWorkFlowTemp/" + tag);
		dir.mkdirs();
		Files.write(new File(dir, "out.sql").toPath(), "select 1".getBytes(StandardCharsets.UTF_8));
		// path names a folder under CatFxWorkFlowTemp. Its files are zipped into an attachment
		// named after the folder plus .zip.
		MockHttpServletResponse download = dispatch("action", "downloadCodeAutomationTemplateOutPut", "path", tag);
		assertEquals("attachment;filename=" + tag + ".zip", download.getHeader("Content-disposition"));
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(download.getContentAsByteArray()));
		assertEquals("out.sql", zip.getNextEntry().getName());
		assertEquals("select 1", IOUtils.toString(zip, StandardCharsets.UTF_8));

		dispatch("action", "deleteCodeAutomationTemplateOutPut", "path", tag);
		assertFalse(dir.exists());
		// Once the folder is deleted, a download of the same path returns an empty body.
		assertEquals(0, dispatch("action", "downloadCodeAutomationTemplateOutPut", "path", tag).getContentAsByteArray().length);
	}
}
