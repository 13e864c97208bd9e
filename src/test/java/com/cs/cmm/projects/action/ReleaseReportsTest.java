/*
 * Checks the reports built from release manager data: global search and its Excel export, the
 * per-project summary workbook, the schedule PDF, and the status and type charts. The project
 * method seeds a project with two releases and one object using the release manager test helpers,
 * and most tests read back the generated bytes or JSON. Global search keeps its results in the
 * HTTP session, so that test sends every call through one shared session. The other tests use
 * helpers that sign in afresh on each call.
 */
package com.cs.cmm.projects.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;
import com.cs.cmm.projects.dao.Project;

/** CMM: the global search, its Excel export, the project summary workbook and the schedule PDF. */
public class ReleaseReportsTest {

	/**
	 * A new test instance per method plus the clock suffix gives each test its own project,
	 * release and object names.
	 */
	private final String tag = "HRep" + System.nanoTime();

	private int project() throws Exception {
		ReleaseManagerTest.call("/ProjectAction.ads", "action", "create", "projectName", tag, "projectDescription", "p");
		int project = ReleaseManagerTest.projectId(tag);
		// Creates tagR1 and tagR2 with the same date and puts one object, tagObj, under tagR1.
		// Every name starts with the tag, so a contains search for the tag finds all four.
		for (String r : new String[] { tag + "R1", tag + "R2" })
			ReleaseManagerTest.call("/ReleaseAction.ads", "action", "create", "projectId", String.valueOf(project), "releaseName", r, "releaseDate", "12/31/2026");
		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "create", "PROJECTID", "0", "RELEASEID",
				String.valueOf(ReleaseManagerTest.releaseId(project, tag + "R1")), "migrationObjectName", tag + "Obj", "migrationObjectTypeId", "1");
		return project;
	}

	/**
	 * Unlike ReleaseManagerTest.call, this keeps the caller's session, so attributes the search
	 * stores there survive into later calls.
	 */
	private static MockHttpServletResponse call(MockHttpSession session, String path, String... kv) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			params.put(kv[i], kv[i + 1]);
		return AppHarness.dispatch(path, session, params);
	}

	/** Every cell text of the workbook, one string. */
	private static String cells(byte[] xlsx) throws Exception {
		// Appends each cell's text followed by '|', so contains(tag + "|") matches a cell ending
		// in the tag and not tagR1 or tagObj.
		StringBuilder text = new StringBuilder();
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
			for (Sheet sheet : workbook)
				for (Row row : sheet)
					for (Cell cell : row)
						text.append(cell.toString()).append('|');
		}
		return text.toString();
	}

	@Test
	public void globalSearchFindsProjectReleasesAndObjectsAndExportsThem() throws Exception {
		project();
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		// The search action takes its text Base64-encoded.
		String search = com.Ostermiller.util.Base64.encode(tag);
		call(session, "/RMGlobalSearchAction.ads", "action", "doGlobalSearch", "searchString", search, "filterOptions", "{\"searchoption\":\"contains\"}");
		// responseText is false when the search found something; the no-match search at the end
		// expects true.
		assertEquals(false, AppHarness.lastRequest().getAttribute("responseText"));
		assertEquals(tag, ((Project) ((List<?>) session.getAttribute("rmprojectSearchList")).get(0)).getProjectName());
		assertEquals(2, ((List<?>) session.getAttribute("rmreleaseSearchList")).size());
		assertEquals(1, ((List<?>) session.getAttribute("rmreleaseObjectSearchList")).size());
		String shown = "";
		for (String kind : new String[] { "Project", "Release", "ReleaseObject" }) {
			call(session, "/RMGlobalSearchAction.ads", "action", "get" + kind + "SearchResults");
			String type = String.valueOf(AppHarness.lastRequest().getAttribute("resulttype"));
			// Rebuilds the list's attribute name by lowering the first letter of the kind, e.g.
			// ReleaseObject gives rmreleaseObjectSearchList. The list is read from the request the
			// get action just handled.
			shown += type + ":" + ((List<?>) AppHarness.lastRequest().getAttribute("rm" + kind.substring(0, 1).toLowerCase() + kind.substring(1) + "SearchList")).size() + " ";
		}
		assertEquals("rmprojectsearch:1 rmreleasesearch:2 rmreleaseobjectsearch:1 ", shown);

		// The export repeats the search from its own parameters, with flags choosing projects,
		// releases and objects. The sheet must hold the project, tagR2 and tagObj cells.
		MockHttpServletResponse excel = call(session, "/ExcelGeneratorAction.ads", "action", "doGlobalSearch", "searchString", search, "fileName", "search",
				"searchOptions", "{\"searchoption\":\"contains\",\"text\":\"x\",\"Projects\":1,\"Releases\":1,\"ReleaseObjects\":1}");
		String cells = cells(excel.getContentAsByteArray());
		assertTrue(cells, cells.contains(tag + "|") && cells.contains(tag + "R2|") && cells.contains(tag + "Obj|"));

		call(session, "/RMGlobalSearchAction.ads", "action", "doGlobalSearch", "searchString", com.Ostermiller.util.Base64.encode(tag + "none"),
				"filterOptions", "{\"searchoption\":\"exact\"}");
		assertEquals(true, AppHarness.lastRequest().getAttribute("responseText"));
	}

	@Test
	public void projectSummaryWorkbookHoldsItsReleasesAndObjects() throws Exception {
		int project = project();
		// releaseId 0 with mode project asks for the whole project, and the download name is
		// fileName plus _Summary.xlsx.
		MockHttpServletResponse excel = ReleaseManagerTest.call("/ExcelGeneratorAction.ads", "action", "generateExcelBasedOnRelease", "projectId",
				String.valueOf(project), "releaseId", "0", "mode", "project", "fileName", tag);
		assertEquals("filename=\"" + tag + "_Summary.xlsx\"", excel.getHeader("Content-Disposition"));
		String cells = cells(excel.getContentAsByteArray());
		assertTrue(cells, cells.contains(tag + "R1|") && cells.contains(tag + "R2|") && cells.contains(tag + "Obj|"));
	}

	@Test
	public void scheduleIsWrittenAsPdf() throws Exception {
		// Describes a schedule with two columns, one row, and one event in row 0, column 1 whose
		// text is tagR1. It is URL-encoded because it travels as a request parameter.
		String xml = "<data profile=\"color\" mode=\"month\" header=\"" + tag + "\"><column>Mon</column><column>Tue</column>"
				+ "<row label=\"w1\"><cell>1</cell><cell>2</cell></row><event row=\"0\" col=\"1\">" + tag + "R1</event></data>";
		MockHttpServletResponse pdf = ReleaseManagerTest.call("/ProjectAction.ads", "action", "generateSchedulerPDF", "mycoolxmlbody",
				URLEncoder.encode(xml, "UTF-8"));
		// ISO-8859-1 maps each byte to one char, so the PDF header and the event text can be
		// searched in the raw bytes.
		String body = new String(pdf.getContentAsByteArray(), StandardCharsets.ISO_8859_1);
		assertTrue(body.startsWith("%PDF"));
		assertTrue(body.contains(tag + "R1"));
	}

	@Test
	public void chartsCountReleasesByStatusAndObjectsByType() throws Exception {
		int project = project();
		String r1 = String.valueOf(ReleaseManagerTest.releaseId(project, tag + "R1"));
		// After validating R1, the project has one New and one Validated release. The second
		// object, of type 2, gives R1 objects of two types with one each.
		ReleaseManagerTest.call("/ReleaseAction.ads", "action", "releasevalidate", "releaseId", r1);
		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "create", "PROJECTID", "0", "RELEASEID", r1, "migrationObjectName", tag + "Obj2",
				"migrationObjectTypeId", "2");
		assertEquals("[{\"name\":\"New\",\"count\":1},{\"name\":\"Validated\",\"count\":1}]",
				ReleaseManagerTest.call("/ProjectAction.ads", "action", "getReleaseStatusChartData", "projectId", String.valueOf(project)).getContentAsString());
		org.json.JSONArray types = new org.json.JSONArray(ReleaseManagerTest.call("/ReleaseAction.ads", "action", "getObjectTypesChartData", "releaseId", r1)
				.getContentAsString());
		assertEquals(2, types.length());
		assertEquals(1, types.getJSONObject(0).getInt("count"));
		// Release names come back as plain text joined with ", ".
		assertEquals(tag + "R1, " + tag + "R2", ReleaseManagerTest.call("/ReleaseAction.ads", "action", "getAllReleaseNames", "projectId", String.valueOf(project))
				.getContentAsString());
	}
}
