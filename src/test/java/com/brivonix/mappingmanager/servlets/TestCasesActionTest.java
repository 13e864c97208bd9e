/*
 * Exercises TestCasesAction through AppHarness.dispatch with one admin session shared by all the
 * tests. It covers test cases at project, mapping and table level, their validation steps,
 * attached documents, Excel export, template and import, and SQL validation and scans against
 * in-memory H2 databases. call returns the responseText attribute when the action sets one and the
 * mock response otherwise, so assertions compare strings, Booleans, forwarded URLs or response
 * bodies. Projects, mappings and system metadata are inserted with JDBC and read back through
 * generated keys. Imports and document uploads reach the action through the session attribute
 * completePath, which the tests set directly.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

/** TM: test cases of projects, mappings and tables, their steps, documents and Excel, through TestCasesAction. */
public class TestCasesActionTest {

	private static final String ACTION = "/TestCasesAction.ads";

	/**
	 * Created on the first call and then shared by every test in the class. Attributes a test sets
	 * on it, such as completePath or DB_SCAN_OUTPUT, are still there for later tests.
	 */
	private static MockHttpSession session;

	static Object call(String method, String... keyValues) throws Exception {
		// Tests that read session directly, such as the import tests, rely on an earlier call
		// having signed it in.
		if (session == null)
			session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> params = new HashMap<String, String>();
		// action is put first, so a caller pair named action would replace it. Later pairs
		// override earlier ones with the same key.
		params.put("action", method);
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		MockHttpServletResponse response = AppHarness.dispatch(ACTION, session, params);
		Object text = AppHarness.lastRequest().getAttribute("responseText");
		// Actions that answer with text, e.g. addTestCase's "success,<id>", return that text.
		// Forwarding and download actions return the response for its URL, headers or bytes. Some
		// actions put a Boolean here, which is why a few tests compare against true or false.
		return text != null ? text : response;
	}

	static Object attr(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/**
	 * steps chooses between step names and test case names. Elements that are not TestCasesVo
	 * throw ClassCastException.
	 */
	static List<String> names(Object list, boolean steps) {
		List<String> names = new ArrayList<String>();
		for (Object o : (List<?>) list)
			names.add(steps ? ((TestCasesVo) o).getStepName() : ((TestCasesVo) o).getTestCaseName());
		return names;
	}

	/**
	 * Inserts a bare MAPPING_DETAILS row under the project and returns its MAP_ID as the database
	 * reports it.
	 */
	static String mapping(String projectId, String name) throws Exception {
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID) VALUES (?, ?, ?)", new String[] { "MAP_ID" })) {
			ps.setLong(1, IDGenerator.getNextKey(ICCConstants.DOCUMENT_TYPE));
			ps.setString(2, name);
			ps.setInt(3, Integer.parseInt(projectId));
			ps.executeUpdate();
			// Naming MAP_ID when preparing the statement makes getGeneratedKeys return that
			// column, so getString(1) gives the inserted id even though it was bound explicitly.
			try (ResultSet rs = ps.getGeneratedKeys()) {
				rs.next();
				return rs.getString(1);
			}
		}
	}

	/** A project of that name, stored as ProjectDao would, its id. */
	static String project(String name) throws Exception {
		// Started here because a project is often the first database work a test does.
		AppHarness.start();
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO PROJECT (PROJ_ID, PROJ_NAME, CREATED_BY) VALUES (?, ?, 'admin')", new String[] { "PROJ_ID" })) {
			ps.setLong(1, IDGenerator.getNextKey(ICCConstants.PROJECT_TYPE));
			ps.setString(2, name);
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				rs.next();
				return rs.getString(1);
			}
		}
	}

	/**
	 * Asserts the "success," prefix, with the whole text as the failure message, and returns the
	 * rest, e.g. "success,42" gives "42".
	 */
	static String id(Object responseText) {
		String text = String.valueOf(responseText);
		assertTrue(text, text.startsWith("success,"));
		return text.substring("success,".length());
	}

	@Test
	public void projectTestCasesAreAddedListedEditedAndDeleted() throws Exception {
		String projectId = project("TM Project CRUD");
		String one = id(call("addTestCase", "projectId", projectId, "testCaseName", "Counts match", "testTypeName", "1", "testCaseLabel", "",
				"description", "rows", "testSQLScript", "select 1"));
		// The second case's label is the first case's name, and its type is left empty.
		String two = id(call("addTestCase", "projectId", projectId, "testCaseName", "Sums match", "testTypeName", "", "testCaseLabel", "Counts match"));
		// An empty name is rejected with a failure text instead of an id.
		assertEquals("failure,Test Case Name is mandatory.", call("addTestCase", "projectId", projectId, "testCaseName", "", "testTypeName", ""));

		call("loadProjectTestCases", "projectId", projectId);
		// Cases are listed in the order they were added.
		assertEquals(List.of("Counts match", "Sums match"), names(attr("testcasesList"), false));
		call("loadTestCaseForm", "projectId", projectId);
		// The label choices start with an empty entry and then name every case of the project,
		// hence the leading comma.
		assertEquals(",Counts match,Sums match", attr("testCaseLablesList"));

		assertEquals("success", call("editTestCaseOverviewForm", "testCaseId", one, "testCaseName", "Counts equal", "testTypeName", "3",
				"testCaseLabel", "", "description", "all rows"));
		call("loadTestCaseOverviewForm", "projectId", projectId, "testCaseId", one);
		TestCasesVo vo = (TestCasesVo) attr("testCaseDetails");
		assertEquals("Counts equal", vo.getTestCaseName());
		assertEquals("3", vo.getTestCaseTypeId());
		assertEquals("all rows", vo.getDescription());
		// The overview form of "Counts equal" lists only the other case, so the case being edited
		// is left out of its own label choices.
		assertEquals(",Sums match", attr("testCaseLablesList"));
		// An id with no matching case gives a failure text.
		assertEquals("failure,Test Case not found.", call("editTestCaseOverviewForm", "testCaseId", "-5", "testCaseName", "x", "testTypeName", ""));

		// deleteSelectedTestCase answers a Boolean, not text.
		assertEquals(true, call("deleteSelectedTestCase", "testCaseId", two, "projectId", projectId, "testCaseNames", "Sums match"));
		call("loadProjectTestCases", "projectId", projectId);
		assertEquals(List.of("Counts equal"), names(attr("testcasesList"), false));
	}

	@Test
	public void validationStepsOfAProjectTestCaseAreAddedEditedAndDeleted() throws Exception {
		String caseId = id(call("addTestCase", "projectId", project("TM Project Steps"), "testCaseName", "Steps case", "testTypeName", ""));
		// Steps are tied to the case through autoCaseId. The second step below leaves its type
		// empty and still succeeds.
		assertEquals("success", call("addValidationStep", "autoCaseId", caseId, "validationStepType", "1", "stepName", "Count rows", "expectedResult", "10"));
		assertEquals("success", call("addValidationStep", "autoCaseId", caseId, "validationStepType", "", "stepName", "Check nulls"));
		call("loadValidationSteps", "autoCaseId", caseId);
		List<?> steps = (List<?>) attr("validationStepsList");
		assertEquals(List.of("Count rows", "Check nulls"), names(steps, true));
		call("loadValidtaionStepsForm", "testCaseId", caseId);
		// Same shape as the label list: a leading empty entry, then the step names in order.
		assertEquals(",Count rows,Check nulls", attr("testCaseStepNamesList"));
		String first = ((TestCasesVo) steps.get(0)).getStepId();
		String second = ((TestCasesVo) steps.get(1)).getStepId();

		// createdBy and modifiedBy are sent as "qa", but the read-back below shows "admin" for
		// both. The stored users therefore do not come from these parameters.
		assertEquals("success", call("editValidationStepsOverviewForm", "stepId", first, "testCaseId", caseId, "validationStepType", "2",
				"stepName", "Sum rows", "expectedResult", "55", "createdBy", "qa", "modifiedBy", "qa"));
		call("loadValidationStepsInfo", "stepId", first, "testCaseId", caseId);
		TestCasesVo step = (TestCasesVo) attr("testCasesVo");
		assertEquals("Sum rows", step.getStepName());
		assertEquals("admin admin", step.getCreatedBy() + " " + step.getModifiedBy());
		assertEquals("2", step.getValidationTypeId());
		assertEquals("55", step.getExpectedResult());
		// The edited step is left out of its own name list.
		assertEquals(",Check nulls", attr("testCaseStepNamesList"));

		assertEquals(true, call("deleteSelectedValidationStep", "stepId", second));
		// An empty stepId answers the Boolean false.
		assertEquals(false, call("deleteSelectedValidationStep", "stepId", ""));
		call("loadValidationSteps", "autoCaseId", caseId);
		assertEquals(List.of("Sum rows"), names(attr("validationStepsList"), true));
	}

	@Test
	public void stepAttachmentAndUploadFormsShowTheirObjectAndTheMasterValues() throws Exception {
		// No rows are made for map 7 or table 9. These forms only echo the id given and load the
		// status and validation-type masters as maps.
		call("loadMapValidationStepsForm", "mapId", "7");
		String shown = attr("mapId") + " " + attr("statusTblData") + " " + attr("vldtionTypeTblData");
		call("loadTestStepForm", "tableId", "9");
		// Status key "3" maps to "Failed" in the status master printed below.
		shown += " " + attr("tableId") + " " + ((Map<?, ?>) attr("statusTblData")).get("3");
		call("testAttachments", "mapId", "7", "projectId", "3", "autoCaseId", "4", "docType", "mapping");
		// autoCaseId and docType are joined with no space, giving "4mapping" in the expected text.
		shown += " " + attr("autoCaseId") + attr("testCaseDocType");
		call("testDocAttachments", "mapId", "7", "projectId", "3", "autoCaseId", "5", "docType", "project");
		shown += " " + attr("autoCaseId") + attr("testCaseDocType");
		shown += " " + ((MockHttpServletResponse) call("mapTestCasesUploadExcel", "mapId", "8")).getForwardedUrl() + " " + attr("mapId");
		// The map attributes print as {key=value, ...}, which is what the expected text spells
		// out.
		assertEquals("7 {1=Not Run, 2=Passed, 3=Failed, 4=Blocked, 5=In Progress} {1=Count, 2=Sum, 3=Duplicate, 4=Null, 5=Custom SQL} 9 Failed"
				+ " 4mapping 5project /jsp/tm/maptestcases-upload.jsp 8", shown);
	}

	/**
	 * Parameters for addMapTestCase and updateMapTestCaseDtls. selectedId and mapId both carry the
	 * map id. approved and extendable take "0" or "1", and "1" reads back as "Y".
	 */
	static String[] mapCase(String mapId, String name, String label, String approved) {
		return new String[] { "selectedId", mapId, "mapId", mapId, "testCaseName", name, "testCaseLabel", label, "testTypeName", "1",
				"testSQLScript", "select 1", "description", "d", "priorityName", "2", "statusName", "1", "testCaseExpectedResult", "1",
				"testCaseActualResult", "", "testCaseComments", "", "extendable", "1", "approved", approved };
	}

	/**
	 * Step fields for the map step actions. status and type may be empty, and the caller adds the
	 * case and map ids.
	 */
	static String[] step(String name, String status, String type) {
		return new String[] { "stepName", name, "stepDescription", "", "validationStepStatus", status, "actualResult", "", "expectedResult", "e",
				"testStepComments", "", "validationStepType", type };
	}

	/**
	 * Appends b after a, e.g. join({"a","1"}, "b","2") gives {"a","1","b","2"}. Because call
	 * applies pairs in order, a key repeated in b overrides its value in a.
	 */
	static String[] join(String[] a, String... b) {
		String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	@Test
	public void mappingTestCasesAndTheirStepsAreAddedEditedApprovedAndDeleted() throws Exception {
		// A fixed map id with no MAPPING_DETAILS row behind it.
		String mapId = "91001";
		String one = id(call("addMapTestCase", mapCase(mapId, "Map load", "", "0")));
		String two = id(call("addMapTestCase", mapCase(mapId, "Map keys", "Map load", "1")));
		assertEquals("failure,Test Case Name is mandatory.", call("addMapTestCase", mapCase(mapId, "", "", "0")));
		call("loadMapTestCasestoGrid", "mapId", mapId, "projectId", "1");
		assertEquals(List.of("Map load", "Map keys"), names(attr("testcasesList"), false));
		call("loadNewMapTestCaseForm", "mapId", mapId);
		assertEquals(",Map load,Map keys", attr("testCaseNamesList"));
		// The answer is a map name and a case name joined by a backtick. The map part is empty for
		// this id.
		assertEquals("`Map keys", call("activeMapNameAndTestCaseName", "ActiveMapID", mapId, "testCaseId", two));

		String[] edit = mapCase(mapId, "Map load all", "", "1");
		// testCaseId is appended so the update targets the first case.
		assertEquals("success", call("updateMapTestCaseDtls", join(edit, "testCaseId", one)));
		call("loadtMapTestCaseDtls", "mapId", mapId, "testCaseId", one);
		TestCasesVo vo = (TestCasesVo) attr("testCaseDetails");
		assertEquals("Map load all", vo.getTestCaseName());
		// approved "1" in the edit reads back as "Y".
		assertEquals("Y", vo.getApproved());
		assertEquals("Y", vo.getExtendable());
		assertEquals(",Map keys", attr("testCaseNamesList"));

		assertEquals("success", call("addMapValidationStep", join(step("Rows in", "2", "1"), "testCaseId", one, "selectedId", mapId, "mapId", mapId)));
		// Empty status and type are accepted for a map step.
		assertEquals("success", call("addMapValidationStep", join(step("Rows out", "", ""), "testCaseId", one, "selectedId", mapId, "mapId", mapId)));
		call("loadMapValidationStepstoGrid", "testCaseId", one);
		List<?> steps = (List<?>) attr("validationSteps");
		assertEquals(List.of("Rows in", "Rows out"), names(steps, true));
		String first = ((TestCasesVo) steps.get(0)).getStepId();
		// stepId and mapId are appended after the step fields, so the first step is renamed with
		// status 3 and type 2.
		assertEquals("success", call("updateMapValidationStep", join(step("Rows read", "3", "2"), "stepId", first, "mapId", mapId)));
		call("loadEditMapValidationForm", "stepId", first, "mapId", mapId);
		TestCasesVo stepVo = (TestCasesVo) attr("testCasesVo");
		assertEquals("Rows read", stepVo.getStepName());
		assertEquals("3", stepVo.getValidationStepStatus());
		// Deletes the second step by the id read before the update.
		assertEquals("success", call("deleteMapValidationStep", "stepId", ((TestCasesVo) steps.get(1)).getStepId()));
		call("loadMapValidationStepstoGrid", "testCaseId", one);
		assertEquals(List.of("Rows read"), names(attr("validationSteps"), true));

		// Only the second case is checked. The loop below expects it as "Y" and the first as "N",
		// even though the first was approved in the edit, so this save resets every unchecked case
		// of the map.
		assertEquals("true", call("saveApproveMapTestCase", "mappingId", mapId, "checkedList", two));
		call("getApprovedMapLevelTestCases", "mappingId", mapId);
		for (Object o : (List<?>) attr("APPROVEMAPTESTCASESLIST"))
			assertEquals(String.valueOf(((TestCasesVo) o).getTestCaseId()).equals(two) ? "Y" : "N", ((TestCasesVo) o).getApproved());

		assertEquals("success", call("deleteMapTestCase", "testCaseId", two, "mapId", mapId, "testCaseName", "Map keys"));
		// loadFlag MAPTESTSTATUS selects the status view of the map's cases, which puts them in
		// MAPTESTCASESLIST.
		call("getMapLevelTestCases", "mappingId", mapId, "loadFlag", "MAPTESTSTATUS");
		assertEquals(List.of("Map load all"), names(attr("MAPTESTCASESLIST"), false));
	}

	@Test
	public void tableTestCasesAndTheirStepsAreAddedEditedAndDeleted() throws Exception {
		// A fixed table id with no metadata row behind it.
		String tableId = "92001";
		String one = id(call("addTableTestCase", "tableId", tableId, "testCaseName", "Table rows", "testCaseLabel", "", "testTypeName", "2"));
		String two = id(call("addTableTestCase", "tableId", tableId, "testCaseName", "Table keys", "testCaseLabel", "", "testTypeName", ""));
		// A name of a single space counts as missing.
		assertEquals("failure,Test Case Name is mandatory.", call("addTableTestCase", "tableId", tableId, "testCaseName", " ", "testCaseLabel", "", "testTypeName", ""));
		// objectTypeId 3 is sent on every table-level load in this class.
		call("loadTableTestCasestoGrid", "tableId", tableId, "objectTypeId", "3");
		assertEquals(List.of("Table rows", "Table keys"), names(attr("testcasesList"), false));
		call("loadNewTestCaseForm", "tableId", tableId, "objectTypeId", "3");
		assertEquals(",Table rows,Table keys", attr("testCaseNamesList"));

		assertEquals("success", call("updateTestCaseDtls", "tableId", tableId, "testCaseId", one, "testCaseName", "Table rows all", "testCaseLabel", "",
				"testTypeName", "4", "description", "all"));
		call("loadSelectedTCInfo", "tableId", tableId, "objectTypeId", "3", "testCaseId", one);
		TestCasesVo vo = (TestCasesVo) attr("testcasesDetails");
		assertEquals("Table rows all", vo.getTestCaseName());
		assertEquals("4", vo.getTestCaseTypeId());
		assertEquals(",Table keys", attr("testCaseNamesList"));

		assertEquals("success", call("addTestStep", "testCaseId", one, "tableId", tableId, "stepName", "Count", "validationStepType", "1"));
		assertEquals("success", call("addTestStep", "testCaseId", one, "tableId", tableId, "stepName", "Nulls", "validationStepType", ""));
		call("loadTestStepstoGrid", "testCaseId", one);
		List<?> steps = (List<?>) attr("validationSteps");
		assertEquals(List.of("Count", "Nulls"), names(steps, true));
		String first = ((TestCasesVo) steps.get(0)).getStepId();
		assertEquals("success", call("updateTestStep", "stepId", first, "tableId", tableId, "stepName", "Count all", "validationStepType", "5"));
		call("loadSelectedTestStepInfo", "stepId", first, "tableId", tableId);
		assertEquals("5", ((TestCasesVo) attr("testCasesVo")).getValidationTypeId());
		assertEquals("success", call("deleteTestStep", "stepId", ((TestCasesVo) steps.get(1)).getStepId()));
		// An empty stepId answers the text "failure" here, where the project step delete answers a
		// Boolean.
		assertEquals("failure", call("deleteTestStep", "stepId", ""));
		call("loadTestStepstoGrid", "testCaseId", one);
		assertEquals(List.of("Count all"), names(attr("validationSteps"), true));

		// The delete also carries the system, environment and table name along with the case name.
		assertEquals("success", call("deleteSelectedTC", "testCaseId", two, "tableId", tableId, "systemId", "1", "sysEnvName", "DEV", "tableName", "T",
				"testCaseNames", "Table keys"));
		call("loadTableTestCasestoGrid", "tableId", tableId, "objectTypeId", "3");
		assertEquals(List.of("Table rows all"), names(attr("testcasesList"), false));
	}

	@Test
	public void testCaseDocumentsAreAddedListedEditedAndDeleted() throws Exception {
		String projectId = project("TM Project Docs");
		String caseId = id(call("addTestCase", "projectId", projectId, "testCaseName", "Doc case", "testTypeName", ""));
		// Shared document fields. Each call appends testDocName, and later pairs such as
		// approvalFlag override these values.
		String[] doc = { "type", "project", "projectId", projectId, "testCaseId", caseId, "testDocIntededUseDescr", "spec", "testDocOwner", "qa",
				"approvalFlag", "1", "approvedBy", "admin", "documentStatus", "Approved", "documentLink", "http://docs/x", "saveFilePath", "" };
		assertTrue(String.valueOf(call("addTestCaseDocById", join(doc, "testDocName", "Plan"))).startsWith("success`"));
		assertTrue(String.valueOf(call("addTestCaseDocById", join(doc, "testDocName", "Results"))).startsWith("success`"));
		// A second "Plan" under the same case is rejected with an "already exists" text instead of
		// "success`".
		assertTrue(String.valueOf(call("addTestCaseDocById", join(doc, "testDocName", "Plan"))).contains("already exists"));

		call("getTestCaseDocs", "autoCaseId", caseId, "type", "project");
		List<?> docs = (List<?>) attr("testDocsList");
		assertEquals(2, docs.size());
		// The first listed document is "Plan", the first one added.
		TestCaseDocVo plan = (TestCaseDocVo) docs.get(0);
		assertEquals("Plan", plan.getTestDocName());
		assertEquals("Approved", plan.getDocumentStatus());

		// approvalFlag "0" comes after the "1" in doc, so the edit stores "0", which the view
		// shows below.
		assertTrue(String.valueOf(call("editTestCaseDocById", join(doc, "testDocName", "Plan v2", "testCaseDocId", plan.getTestDocId(), "approvalFlag", "0")))
				.startsWith("success`"));
		call("getTestCaseDocViewById", "docId", plan.getTestDocId(), "type", "project", "docMode", "view", "autoCaseId", caseId);
		assertEquals("Plan v2", ((com.ads.forms.TestCasesForm) attr("testCaseForm")).getTestDocName());
		assertEquals("0", ((com.ads.forms.TestCasesForm) attr("testCaseForm")).getApprovalFlag());

		assertTrue(String.valueOf(call("deleteTestCaseDoc", "docId", plan.getTestDocId(), "autoCaseId", caseId, "docType", "project")).startsWith("success`"));
		// Deleting the same document a second time answers a fixed failure text.
		assertEquals("Failed to delete the document", call("deleteTestCaseDoc", "docId", plan.getTestDocId(), "autoCaseId", caseId, "docType", "project"));
		call("getTestCaseDocs", "autoCaseId", caseId, "type", "project");
		assertEquals(1, ((List<?>) attr("testDocsList")).size());
	}

	@Test
	public void projectTestCasesExportedToExcelImportIntoAnotherProject() throws Exception {
		String from = project("TM Export From");
		String caseId = id(call("addTestCase", "projectId", from, "testCaseName", "Exported case", "testTypeName", "1", "description", "exp"));
		call("addTestCase", "projectId", from, "testCaseName", "Second case", "testTypeName", "");
		call("addValidationStep", "autoCaseId", caseId, "validationStepType", "1", "stepName", "Exported step");
		MockHttpServletResponse response = (MockHttpServletResponse) call("exportTestCases", "testLevel", "project", "projectId", from);
		// The file name comes from the project name with spaces as underscores: "TM Export From"
		// gives "TM_Export_From_Testcases.xlsx".
		assertTrue(response.getHeader("Content-Disposition").contains("TM_Export_From_Testcases.xlsx"));
		byte[] xlsx = response.getContentAsByteArray();
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(xlsx))) {
			Sheet cases = wb.getSheet("Test Cases");
			// Row 0 holds headers, so row 1 is the first case. Column 2 shows the type id "1"
			// exported as its name "Functional".
			assertEquals("Exported case", cases.getRow(1).getCell(0).getStringCellValue());
			assertEquals("Functional", cases.getRow(1).getCell(2).getStringCellValue());
			// Step rows carry the step name in column 1, after the case name in column 0.
			assertEquals("Exported step", wb.getSheet("Validation Steps").getRow(1).getCell(1).getStringCellValue());
		}

		String to = project("TM Import To");
		// The path is relative to the working directory and made unique with nanoTime.
		File file = new File("target/tm-import-" + System.nanoTime() + ".xlsx");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(xlsx);
		}
		// The import reads the workbook from completePath on the shared session.
		session.setAttribute("completePath", file.getAbsolutePath());
		assertEquals("success`Test Case(s) are imported successfully", call("importProjectTestcasesFromExcel", "projectId", to));
		call("loadProjectTestCases", "projectId", to);
		List<?> imported = (List<?>) attr("testcasesList");
		assertEquals(List.of("Exported case", "Second case"), names(imported, false));
		// The step is expected under the first imported case, so steps are matched to cases by
		// name in the new project.
		call("loadValidationSteps", "autoCaseId", String.valueOf(((TestCasesVo) imported.get(0)).getTestCaseId()));
		assertEquals(List.of("Exported step"), names(attr("validationStepsList"), true));

		// An empty completePath gives a "failure`" answer.
		session.setAttribute("completePath", "");
		assertTrue(String.valueOf(call("importProjectTestcasesFromExcel", "projectId", to)).startsWith("failure`"));
	}

	static File saved(byte[] bytes) throws Exception {
		// Same naming as the export test: a new file under target/ relative to the working
		// directory.
		File file = new File("target/tm-import-" + System.nanoTime() + ".xlsx");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
		return file;
	}

	@Test
	public void mappingAndTableTestCasesExportedToExcelImportIntoAnotherObject() throws Exception {
		String projectId = project("TM Map Export");
		String mapId = mapping(projectId, "Load Orders");
		String caseId = id(call("addMapTestCase", mapCase(mapId, "Orders loaded", "", "0")));
		call("addMapValidationStep", join(step("Orders counted", "2", "1"), "testCaseId", caseId, "selectedId", mapId, "mapId", mapId));
		MockHttpServletResponse response = (MockHttpServletResponse) call("exportMapTestCases", "mapId", mapId);
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			assertEquals("Orders loaded", wb.getSheet("Test Cases").getRow(1).getCell(0).getStringCellValue());
			// Priority "2" exports as "Medium" in column 3, and step status "2" as "Passed" in
			// column 3 of the step sheet.
			assertEquals("Medium", wb.getSheet("Test Cases").getRow(1).getCell(3).getStringCellValue());
			assertEquals("Passed", wb.getSheet("Validation Steps").getRow(1).getCell(3).getStringCellValue());
		}
		session.setAttribute("completePath", saved(response.getContentAsByteArray()).getAbsolutePath());
		// Imported into map id 93002, which has no row. The read-back shows "Medium" and "Passed"
		// turned back into the ids "2" and "2".
		assertEquals("success`Test Case(s) are imported successfully", call("importMapTestcasesFromExcel", "mapId", "93002"));
		call("loadMapTestCasestoGrid", "mapId", "93002");
		List<?> imported = (List<?>) attr("testcasesList");
		assertEquals(List.of("Orders loaded"), names(imported, false));
		assertEquals("2", ((TestCasesVo) imported.get(0)).getPriorityId());
		call("loadMapValidationStepstoGrid", "testCaseId", String.valueOf(((TestCasesVo) imported.get(0)).getTestCaseId()));
		assertEquals("2", ((TestCasesVo) ((List<?>) attr("validationSteps")).get(0)).getValidationStepStatus());

		String tableCase = id(call("addTableTestCase", "tableId", "93003", "testCaseName", "Keys unique", "testCaseLabel", "", "testTypeName", "2"));
		call("addTestStep", "testCaseId", tableCase, "tableId", "93003", "stepName", "No duplicates", "validationStepType", "3");
		// For a table export, the file name comes from tableName: "ORDERS" gives
		// "ORDERS_Testcases.xlsx".
		response = (MockHttpServletResponse) call("exportTestCases", "testLevel", "table", "tableId", "93003", "tableName", "ORDERS");
		assertTrue(response.getHeader("Content-Disposition").contains("ORDERS_Testcases.xlsx"));
		session.setAttribute("completePath", saved(response.getContentAsByteArray()).getAbsolutePath());
		// Imported into table id 93004. The read-back shows validation type "3" kept through the
		// round trip.
		assertEquals("success`Test Case(s) are imported successfully", call("importTableTestcasesFromExcel", "tableId", "93004"));
		call("loadTableTestCasestoGrid", "tableId", "93004", "objectTypeId", "3");
		imported = (List<?>) attr("testcasesList");
		assertEquals(List.of("Keys unique"), names(imported, false));
		call("loadTestStepstoGrid", "testCaseId", String.valueOf(((TestCasesVo) imported.get(0)).getTestCaseId()));
		assertEquals("3", ((TestCasesVo) ((List<?>) attr("validationSteps")).get(0)).getValidationTypeId());
	}

	@Test
	public void templatesOfEachLevelListTheColumnsAndTheMasterValues() throws Exception {
		// Every level's template has the same sheets. completePath is replaced on each pass, so
		// after the loop it points at the table template.
		for (String level : new String[] { "project", "mapping", "table" }) {
			MockHttpServletResponse response = (MockHttpServletResponse) call("exportTestCasesTemplate", "testLevel", level);
			try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(response.getContentAsByteArray()))) {
				assertEquals("Test Case Name", wb.getSheet("Test Cases").getRow(0).getCell(0).getStringCellValue());
				assertEquals("Validation Step Name", wb.getSheet("Validation Steps").getRow(0).getCell(1).getStringCellValue());
				assertEquals("Functional", wb.getSheet("Master Reference").getRow(1).getCell(0).getStringCellValue());
				session.setAttribute("completePath", saved(response.getContentAsByteArray()).getAbsolutePath());
			}
		}
		// A template with headers and no data rows still imports with the success text.
		assertEquals("success`Test Case(s) are imported successfully", call("importTableTestcasesFromExcel", "tableId", "93005"));
		// Three bytes are not a workbook, so the import answers the failure text.
		session.setAttribute("completePath", saved(new byte[] { 1, 2, 3 }).getAbsolutePath());
		assertEquals("failure`Failed to import the Test Case(s)", call("importTableTestcasesFromExcel", "tableId", "93005"));
	}

	/**
	 * The query actions take URLs, queries and some environment names as Base64 of their UTF-8
	 * bytes.
	 */
	static String b64(String s) {
		return java.util.Base64.getEncoder().encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	@Test
	public void testSqlIsValidatedAndRunOnADatabaseAndTheRowsShown() throws Exception {
		// A named in-memory H2 database. DB_CLOSE_DELAY=-1 keeps it open after its last connection
		// closes.
		String url = "jdbc:h2:mem:tmscan;DB_CLOSE_DELAY=-1";
		// A query that runs answers an empty string.
		assertEquals("", call("validateQuery", "driverName", "org.h2.Driver", "dbUrl", b64(url), "username", "sa", "password", "", "systemId", "1",
				"environmentId", "", "query", b64("SELECT 1 AS A")));
		// A bad query answers the database error encoded in Base64, which is decoded here before
		// the check.
		String error = new String(java.util.Base64.getDecoder().decode(String.valueOf(call("validateQuery", "driverName", "org.h2.Driver", "dbUrl",
				b64(url), "username", "sa", "password", "", "systemId", "1", "environmentId", "", "query", b64("SELEC 1")))));
		assertTrue(error, error.contains("Syntax error"));

		// A working connection leaves no forward. A URL with an unknown scheme forwards to the
		// connection page.
		assertEquals(null, ((MockHttpServletResponse) call("quickConnection", "DBDriverName", "org.h2.Driver", "DBUrl", b64(url), "DBUserName", "sa",
				"DBPassword", "")).getForwardedUrl());
		assertEquals("/jsp/tm/connection.jsp", ((MockHttpServletResponse) call("quickConnection", "DBDriverName", "org.h2.Driver", "DBUrl",
				b64("jdbc:none:x"), "DBUserName", "sa", "DBPassword", "")).getForwardedUrl());

		// With quickconflag false, driver, URL and user come from the request, and this URL is
		// sent plain, not in Base64. size 2 keeps the first two of the five rows.
		MockHttpServletResponse response = (MockHttpServletResponse) call("tsDbScan", "quickconflag", "false", "size", "2", "DBDriverName", "org.h2.Driver",
				"DBUrl", url, "DBUserName", "sa", "DBPassword", "", "sql", b64("SELECT X AS N, 'r' || X AS NAME FROM SYSTEM_RANGE(1, 5)"));
		assertEquals("/jsp/tm/dbscan.jsp", response.getForwardedUrl());
		Map<?, ?> scan = (Map<?, ?>) session.getAttribute("DB_SCAN_OUTPUT");
		// The header joins column names with commas. Each row joins its values with "~", e.g. X=1
		// with NAME 'r1' gives "1~r1".
		assertEquals("N,NAME", scan.get("DB_SCAN_HEADER"));
		assertEquals(List.of("1~r1", "2~r2"), scan.get("DB_SCAN_DATA"));
		// The answer is the size given to the last scan, "2".
		assertEquals("2", call("getUserTestCaseQueryResultSize"));
	}

	@Test
	public void mappingTestStatusesAreSavedAndTestCasesCopiedToAnotherMapping() throws Exception {
		String projectId = project("TM Status Project");
		String mapId = mapping(projectId, "Status Map");
		String one = id(call("addMapTestCase", mapCase(mapId, "Status one", "", "0")));
		String two = id(call("addMapTestCase", mapCase(mapId, "Status two", "", "0")));
		// Statuses go as comma-separated "caseId:statusId" pairs. Status 2 reads back as "Passed"
		// and 3 as "Failed" below.
		assertEquals("true", call("saveMapTestStatus", "mappingId", mapId, "testCasesStatusValues", one + ":2," + two + ":3", "mapTestStatus", "Failed",
				"testNotesDesc", "two failed"));
		call("getMapLevelTestCases", "mappingId", mapId, "loadFlag", "MAPTESTSTATUS");
		List<?> cases = (List<?>) attr("MAPTESTCASESLIST");
		assertEquals("Passed", ((TestCasesVo) cases.get(0)).getStatusName());
		assertEquals("Failed", ((TestCasesVo) cases.get(1)).getStatusName());
		// Map -1 with no status pairs answers "false".
		assertEquals("false", call("saveMapTestStatus", "mappingId", "-1", "testCasesStatusValues", "", "mapTestStatus", "Failed", "testNotesDesc", ""));

		// The step is added before the copy, so the copy can be seen carrying steps along with the
		// case.
		call("addMapValidationStep", join(step("Copied step", "", "1"), "testCaseId", one, "selectedId", mapId, "mapId", mapId));
		String other = mapping(projectId, "Copy Map");
		// Only the case listed in checkedTestCaselist is copied. The copy is found under the other
		// mapping with the same name and step.
		assertEquals("success", call("copyCheckedTestCases", "checkedTestCaselist", one, "mapId", other));
		call("loadMapTestCasestoGrid", "mapId", other);
		List<?> copies = (List<?>) attr("testcasesList");
		assertEquals(List.of("Status one"), names(copies, false));
		call("loadMapValidationStepstoGrid", "testCaseId", String.valueOf(((TestCasesVo) copies.get(0)).getTestCaseId()));
		assertEquals(List.of("Copied step"), names(attr("validationSteps"), true));

		// canvasData is a data URL carrying Base64 image bytes. The answer is "success," plus the
		// case id, and the decoded bytes are saved as a mapping-level document of that case.
		assertEquals("success," + one, call("saveScreenShotAsTestCaseAttachment", "canvasData", "data:image/png;base64," + b64("png bytes"),
				"projectName", "TM Status Project", "testCaseName", "Status one", "mapId", mapId, "testCaseId", one));
		call("getTestCaseDocs", "autoCaseId", one, "type", "mapping");
		TestCaseDocVo shot = (TestCaseDocVo) ((List<?>) attr("testDocsList")).get(0);
		assertEquals("png bytes", new String(java.nio.file.Files.readAllBytes(new File(shot.getAttachDoc()).toPath())));
		// Without canvasData the action answers a failure text.
		assertEquals("failure,No screen shot to save.", call("saveScreenShotAsTestCaseAttachment", "testCaseId", one));
	}

	@Test
	public void aCopiedTestCaseKeepsItsLabel() throws Exception {
		String projectId = project("TM Label Project");
		// The label "Nightly" is set on the original, and the read-back checks the copy under the
		// second mapping.
		String one = id(call("addMapTestCase", mapCase(mapping(projectId, "Label Map"), "Labelled case", "Nightly", "0")));
		String other = mapping(projectId, "Label Copy Map");
		assertEquals("success", call("copyCheckedTestCases", "checkedTestCaselist", one, "mapId", other));
		call("loadMapTestCasestoGrid", "mapId", other);
		assertEquals("Nightly", ((TestCasesVo) ((List<?>) attr("testcasesList")).get(0)).getTestCaseLabel());
	}

	/** Posts the file as the upload form does (multipart, action and docType on the URL) through the ActionServlet. */
	static void upload(String docType, String fileName, String content, String... fields) throws Exception {
		// The body is built as text, so content must be text. Fields come first, then the file as
		// the attachFile part with a text/plain type.
		String boundary = "----tm" + System.nanoTime();
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2)
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i]).append("\"\r\n\r\n")
					.append(fields[i + 1]).append("\r\n");
		body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"attachFile\"; filename=\"").append(fileName)
				.append("\"\r\nContent-Type: text/plain\r\n\r\n").append(content).append("\r\n--").append(boundary).append("--\r\n");
		org.springframework.mock.web.MockHttpServletRequest request = new org.springframework.mock.web.MockHttpServletRequest(
				AppHarness.start(), "POST", "/MappingManager" + ACTION);
		request.setContextPath("/MappingManager");
		request.setServletPath(ACTION);
		request.setSession(session);
		// The mock request does not parse the multipart body, so action and docType are added as
		// real parameters.
		request.addParameter("action", "testDocUpload");
		request.addParameter("docType", docType);
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.toString().getBytes("UTF-8"));
		// Goes straight to the harness's ActionServlet, read by reflection, and the response is
		// dropped. The test sees the result through the session's completePath.
		java.lang.reflect.Field servlet = AppHarness.class.getDeclaredField("actionServlet");
		servlet.setAccessible(true);
		((org.apache.struts.action.ActionServlet) servlet.get(null)).service(request, new MockHttpServletResponse());
	}

	@Test
	public void aDocumentFileIsUploadedAndSavedWithItsTestCase() throws Exception {
		String projectId = project("TM Upload Project");
		String caseId = id(call("addTestCase", "projectId", projectId, "testCaseName", "Upload case", "testTypeName", ""));
		// Sets the case name and project name attributes that the upload form shows.
		call("addTestCaseDocument", "projId", projectId, "mapId", "-1", "autoCaseId", caseId, "testCaseDocType", "project");
		assertEquals("Upload case", attr("testCaseName"));
		assertEquals("TM Upload Project", attr("projectName"));

		upload("project", "plan.txt", "the plan", "projectId", projectId, "testCaseId", caseId);
		String path = (String) session.getAttribute("completePath");
		// The file is saved under Projects/<project name>/TESTCASE_DOCS/<case name>/. Backslashes
		// are turned into slashes so the check holds on Windows paths too.
		assertTrue(path, path.replace('\\', '/').endsWith("Projects/TM Upload Project/TESTCASE_DOCS/Upload case/plan.txt"));
		// The document gets no saveFilePath here. The checks below show the stored attachment is
		// the file just uploaded, and its type comes from the extension "txt".
		assertTrue(String.valueOf(call("addTestCaseDocById", "type", "project", "projectId", projectId, "testCaseId", caseId, "testDocName", "Plan",
				"approvalFlag", "0", "documentStatus", "", "saveFilePath", "")).startsWith("success`"));
		call("getTestCaseDocs", "autoCaseId", caseId, "type", "project");
		TestCaseDocVo doc = (TestCaseDocVo) ((List<?>) attr("testDocsList")).get(0);
		assertEquals("txt", doc.getTestDocType());
		assertEquals("the plan", new String(java.nio.file.Files.readAllBytes(new File(doc.getAttachDoc()).toPath()), "UTF-8"));
		File notes = new File(new File(path).getParentFile(), "notes.txt");
		java.nio.file.Files.write(notes.toPath(), "notes".getBytes("UTF-8"));
		// prevTestDocObj points at a second file in the same folder. Both files still exist
		// afterwards, so this edit removed neither.
		assertTrue(String.valueOf(call("editTestCaseDocById", "type", "project", "testCaseDocId", doc.getTestDocId(), "projectId", projectId, "testCaseId", caseId,
				"testDocName", "Plan", "approvalFlag", "0", "documentStatus", "", "prevTestDocObj", notes.getPath())).startsWith("success`"));
		assertTrue(notes.exists() && new File(path).exists());
		// After uploading plan2.txt, an edit without prevTestDocObj leaves only the new file:
		// plan.txt is gone and plan2.txt exists.
		upload("project", "plan2.txt", "the plan v2", "projectId", projectId, "testCaseId", caseId);
		call("editTestCaseDocById", "type", "project", "testCaseDocId", doc.getTestDocId(), "projectId", projectId, "testCaseId", caseId,
				"testDocName", "Plan", "approvalFlag", "0", "documentStatus", "");
		assertTrue(!new File(path).exists() && new File(new File(path).getParentFile(), "plan2.txt").exists());

		call("deleteTestCaseDoc", "docId", doc.getTestDocId(), "autoCaseId", caseId, "docType", "project");
		// The stored file is removed once its document is deleted.
		assertTrue(!new File(path).exists());
	}

	/**
	 * Runs one insert and returns the generated value of the named key column. Values bind from
	 * parameter 1 in order.
	 */
	static String insert(String sql, String key, Object... values) throws Exception {
		try (Connection c = ADSConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql, new String[] { key })) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				rs.next();
				return rs.getString(1);
			}
		}
	}

	@Test
	public void testSqlRunsOnASystemEnvironmentAndTableTestCasesFindTheirTableByName() throws Exception {
		// Started here because the inserts below are the test's first database work.
		AppHarness.start();
		String systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('TM Scan System')", "SYSTEM_ID");
		// The environment row points at another named in-memory H2 database that is kept open. The
		// table row below ties CUSTOMER to that system and the QA environment.
		String sceId = insert("INSERT INTO ACTIVE_SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, USER_NAME, DATABASE_TYPE, DATABASE_URL, DATABASE_DRIVER) "
				+ "VALUES (?, 'QA', 'sa', 'H2', 'jdbc:h2:mem:tmenv;DB_CLOSE_DELAY=-1', 'org.h2.Driver')", "SCE_ID", Integer.valueOf(systemId));
		String tableId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'QA', 'CUSTOMER')", "STM_ID",
				Integer.valueOf(sceId), Integer.valueOf(systemId));

		assertEquals(systemId, call("getSystemIdBySystemName", "sysId", "TM Scan System"));
		// An unknown system name answers "-1".
		assertEquals("-1", call("getSystemIdBySystemName", "sysId", "No Such System"));
		call("loadTestManagerEnviroments", "systemId", systemId, "id", "S" + systemId);
		assertEquals(1, ((List<?>) attr("environmentsList")).size());

		// With quickconflag true, the connection comes from the system's QA environment row. size
		// 3 keeps the first three of the nine rows.
		MockHttpServletResponse response = (MockHttpServletResponse) call("tsDbScan", "quickconflag", "true", "size", "3", "environmentid", "QA", "systemId",
				systemId, "sql", b64("SELECT X FROM SYSTEM_RANGE(1, 9)"));
		assertEquals("/jsp/tm/dbscan.jsp", response.getForwardedUrl());
		assertEquals(List.of("1", "2", "3"), ((Map<?, ?>) session.getAttribute("DB_SCAN_OUTPUT")).get("DB_SCAN_DATA"));
		// Uses the environment's driver and URL with the user name and password given here.
		// Single-column rows carry no "~".
		response = (MockHttpServletResponse) call("TestDbScanWithUsernameandPassword", "size", "2", "environmentid", "QA", "systemId", systemId,
				"externalUserName", "sa", "externalPassword", "", "sql", b64("SELECT 'a' AS V UNION ALL SELECT 'b'"));
		assertEquals(List.of("a", "b"), ((Map<?, ?>) session.getAttribute("DB_SCAN_OUTPUT")).get("DB_SCAN_DATA"));
		// Here environmentId is sent in Base64, unlike the plain "QA" of the scans. A query that
		// runs answers an empty string.
		assertEquals("", call("validateQueryWithUsernamePassword", "externalUserName", "sa", "externalPassword", "", "environmentId", b64("QA"), "systemId",
				systemId, "query", b64("SELECT 1")));
		assertTrue(new String(java.util.Base64.getDecoder().decode(String.valueOf(call("validateQueryWithUsernamePassword", "externalUserName", "sa",
				"externalPassword", "", "environmentId", b64("QA"), "systemId", systemId, "query", b64("SELECT FROM"))))).length() > 0);

		String[] table = { "systemId", systemId, "sysEnvName", "QA", "tableName", "CUSTOMER" };
		// tableId is empty, so the case is tied to its table through system, environment and table
		// name. The read-back shows the inserted STM_ID as its tableId.
		id(call("addTableTestCase", join(table, "tableId", "", "testCaseName", "Customers unique", "testCaseLabel", "", "testTypeName", "")));
		// tableId "undefined" with the name fields still finds the case under CUSTOMER's STM_ID.
		call("loadTableTestCasestoGrid", join(table, "tableId", "undefined", "objectTypeId", "3"));
		assertEquals(List.of("Customers unique"), names(attr("testcasesList"), false));
		assertEquals(tableId, ((TestCasesVo) ((List<?>) attr("testcasesList")).get(0)).getTableId());
		// The upload form for uploadLevel tables resolves the same STM_ID from the name fields.
		call("testCasesUploadExcel", join(table, "uploadLevel", "tables"));
		assertEquals(tableId, attr("tableId"));
	}

	@Test
	public void anImportWithFaultyRowsKeepsTheGoodOnesAndReportsTheRest() throws Exception {
		// The template supplies the sheets and header rows, so only data rows need adding.
		MockHttpServletResponse template = (MockHttpServletResponse) call("exportTestCasesTemplate", "testLevel", "project");
		File file;
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(template.getContentAsByteArray()))) {
			// Cells hold case name, label and type name. "No Such Type" is no master type, and
			// "Ghost case" names no case in the workbook.
			String[][] cases = { { "Good case", "", "Functional" }, { "Bad type", "", "No Such Type" } };
			String[][] steps = { { "Good case", "Rows counted", "Count" }, { "Ghost case", "Lost step", "Count" } };
			for (int i = 0; i < 2; i++) {
				// Rows 1 and 2 follow the header row 0 on both sheets.
				org.apache.poi.ss.usermodel.Row caseRow = wb.getSheet("Test Cases").createRow(i + 1);
				org.apache.poi.ss.usermodel.Row stepRow = wb.getSheet("Validation Steps").createRow(i + 1);
				for (int j = 0; j < 3; j++) {
					caseRow.createCell(j).setCellValue(cases[i][j]);
					stepRow.createCell(j).setCellValue(steps[i][j]);
				}
			}
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			wb.write(bytes);
			file = saved(bytes.toByteArray());
		}
		String projectId = project("TM Partial Import");
		session.setAttribute("completePath", file.getAbsolutePath());
		String answer = String.valueOf(call("importProjectTestcasesFromExcel", "projectId", projectId));
		// The answer has three backtick fields. The last is the error report's path relative to
		// ApplicationUtil.APP_PATH, read out below.
		assertTrue(answer, answer.startsWith("partial`Imported the Test Case(s) with some errors`"));
		call("loadProjectTestCases", "projectId", projectId);
		// Only the row with a known type was imported, and its step went with it.
		assertEquals(List.of("Good case"), names(attr("testcasesList"), false));

		File report = new File(com.brivonix.util.ApplicationUtil.APP_PATH + answer.substring(answer.lastIndexOf('`') + 1));
		// Row 1 of each report sheet holds the rejected row: the case with the unknown type and
		// the step whose case does not exist.
		try (Workbook wb = WorkbookFactory.create(report)) {
			assertEquals("Bad type", wb.getSheet("Test Cases").getRow(1).getCell(0).getStringCellValue());
			assertEquals("Ghost case", wb.getSheet("Validation Steps").getRow(1).getCell(0).getStringCellValue());
		}
	}
}
