/*
 * Seeds a project and a mapping through JDBC, adds test cases, validation steps and a document
 * through the test cases action, then checks the Test Manager action's listings, trees, grids and
 * statistics for that project. All requests share one static session. call() puts the method name
 * under "action", and attr() reads from the last dispatched request, so every attr() refers to the
 * call just before it. Statistics come back as JSON arrays of name/count objects, which count()
 * searches. The second test clears the session to show that the user-scoped methods forward to the
 * login page.
 */
package com.brivonix.testmanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

/** TM: the Test Manager screen's tree, grids and statistics over the test cases of a project and its mapping. */
public class TestManagerActionTest {

	/**
	 * Static and assigned by each test before its first call; the login test sets it to null, so a
	 * test that needs a user must assign it itself.
	 */
	private static MockHttpSession session;

	/**
	 * "action" is put first, so a key/value pair named "action" would replace the method; pairs
	 * follow the same even-count rule as key then value.
	 */
	private static MockHttpServletResponse call(String path, String method, String... keyValues) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", method);
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return AppHarness.dispatch(path, session, params);
	}

	private static Object attr(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/**
	 * Binds values as positional parameters and asks the driver to return the named key column.
	 * The first column of the first generated row is returned as a string, and try-with-resources
	 * closes the connection and statement.
	 */
	private static String insert(String sql, String key, Object... values) throws Exception {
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

	/**
	 * The response argument is ignored so that a call can be nested inside; the value is the
	 * second comma-separated field of the last request's responseText, e.g. "A,B" gives "B". Text
	 * without a comma throws ArrayIndexOutOfBoundsException.
	 */
	private static String added(MockHttpServletResponse ignored) {
		return String.valueOf(attr("responseText")).split(",")[1];
	}

	/**
	 * Returns the count of the first entry with that name; an absent name gives 0, the same as a
	 * zero count.
	 */
	private static int count(JSONArray stats, String name) {
		for (int i = 0; i < stats.length(); i++)
			if (name.equals(stats.getJSONObject(i).getString("name")))
				return stats.getJSONObject(i).getInt("count");
		return 0;
	}

	@Test
	public void testManagerShowsTheProjectsTestCasesAndTheirStatistics() throws Exception {
		// The user-scoped lists below are expected to hold exactly the two test cases created in
		// this test.
		session = AppHarness.signedInSession("tmuser1", "Administrator");
		String tc = "/TestCasesAction.ads";
		String projectId = insert("INSERT INTO PROJECT (PROJ_ID, PROJ_NAME, CREATED_BY) VALUES (?, 'TM Manager Project', 'admin')", "PROJ_ID", IDGenerator.getNextKey(ICCConstants.PROJECT_TYPE));
		// The mapping is tied to the project through PROJECT_ID; the id comes back from insert as
		// a string and is bound as an Integer.
		String mapId = insert("INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID) VALUES (?, 'TM Manager Map', ?)", "MAP_ID", IDGenerator.getNextKey(ICCConstants.DOCUMENT_TYPE), Integer.valueOf(projectId));
		// A project-level case with no test type; its id is taken from responseText.
		String caseId = added(call(tc, "addTestCase", "projectId", projectId, "testCaseName", "Project check", "testTypeName", ""));
		call(tc, "addValidationStep", "autoCaseId", caseId, "validationStepType", "1", "stepName", "Step A");
		// The two steps belong to the project case, one with type "1" and one with an empty type;
		// both count toward the step totals of 2 below.
		call(tc, "addValidationStep", "autoCaseId", caseId, "validationStepType", "", "stepName", "Step B");
		// The mapping-level case is the only one given a status, and it is the one the Passed
		// filter and the status statistics find later.
		call(tc, "addMapTestCase", "selectedId", mapId, "mapId", mapId, "testCaseName", "Map check", "testCaseLabel", "", "testTypeName", "",
				"testSQLScript", "", "description", "", "priorityName", "", "statusName", "2", "testCaseExpectedResult", "", "testCaseActualResult", "",
				"testCaseComments", "");

		String tm = "/TestManagerAction.ads";
		assertEquals("/jsp/tm/testmanager.jsp", call(tm, "testManager").getForwardedUrl());
		call(tm, "loadProjectsListingGrid");
		// The row is picked by id and type MMPROJECT; get() throws NoSuchElementException if the
		// project is missing.
		Map<?, ?> row = ((List<?>) attr("projectListMap")).stream().map(o -> (Map<?, ?>) o).filter(m -> projectId.equals(m.get("OBJECT_ID"))
				&& "MMPROJECT".equals(m.get("OBJECT_TYPE"))).findFirst().get();
		assertEquals("TM Manager Project", row.get("OBJECT_NAME"));
		// The counts are strings. Two test cases means the project case plus the case on its
		// mapping, which shows mapping cases roll up into the project.
		assertEquals("2", row.get("OBJECT_TESTCASES_COUNT"));
		assertEquals("2", row.get("OBJECT_TESTSTEPS_COUNT"));

		assertEquals("/jsp/tm/projecttree-xml.jsp", call(tm, "loadObjectTestCasesTree", "objectId", projectId, "objectType", "MMPROJECT").getForwardedUrl());
		// The tree request leaves both cases in projectTestCasesList, as the grid does below.
		assertEquals(2, ((List<?>) attr("projectTestCasesList")).size());
		call(tm, "loadObjectTestCasesGridFilterbyStatusType", "objectId", projectId, "objectType", "MMPROJECT", "statusType", "Passed");
		List<?> passed = (List<?>) attr("projectTestCasesList");
		assertEquals("Map check", ((TestCasesVo) passed.get(0)).getTestCaseName());
		assertEquals(1, passed.size());

		// For the project, the levels report one project, one mapping and two steps.
		JSONArray levels = new JSONArray(call(tm, "loadObjectStatistics", "objectId", projectId, "objectType", "MMPROJECT").getContentAsString());
		assertEquals(1, count(levels, "Projects"));
		assertEquals(1, count(levels, "Mappings"));
		assertEquals(2, count(levels, "Test Steps"));
		JSONArray statuses = new JSONArray(call(tm, "loadObjectStatusStatistics", "objectId", projectId, "objectType", "MMPROJECT").getContentAsString());
		assertEquals(1, count(statuses, "Passed"));
		assertEquals(2, new JSONArray(call(tm, "loadUserStatusStatistics").getContentAsString()).length());

		call(tm, "loadUserTestCasestoGrid");
		assertEquals(2, ((List<?>) attr("userTestCasesList")).size());
		call(tm, "loadTestCaseOverviewDetails", "testCaseId", caseId);
		assertEquals("Project check", ((TestCasesVo) attr("testCaseDetails")).getTestCaseName());
		call(tm, "loadValidationStepsDetails", "testCaseId", caseId);
		assertEquals(2, ((List<?>) attr("testCaseStepsDetails")).size());
		// The step at index 1 must be "Step B", so the steps list is expected in the order they
		// were added.
		call(tm, "viewValidationStepDetails", "stepId", ((TestCasesVo) ((List<?>) attr("testCaseStepsDetails")).get(1)).getStepId(), "testCaseId", caseId);
		assertEquals("Step B", ((TestCasesVo) attr("testCasesVo")).getStepName());
		call(tm, "loadObjectTestCasesGrid", "objectId", projectId, "objectType", "MMPROJECT");
		assertEquals(2, ((List<?>) attr("projectTestCasesList")).size());
		assertEquals(2, count(new JSONArray(call(tm, "loadUserObjectsStatistics").getContentAsString()), "Test Steps"));
		// These are at least, not exact, because the all-projects statistics also count data left
		// in the shared database by other tests.
		assertTrue(count(new JSONArray(call(tm, "loadAllProjectsStatistics").getContentAsString()), "Test Steps") >= 2);
		assertTrue(count(new JSONArray(call(tm, "loadAllProjectsStatusStatistics").getContentAsString()), "Passed") >= 1);
		call(tm, "getStepNamesCombo", "testCaseId", caseId);
		assertTrue(((Map<?, ?>) attr("testCaseStepNames")).containsValue("Step B"));
		call(tm, "loadProjectsTreeXML");
		assertTrue(((List<?>) attr("projectsList")).stream().anyMatch(m -> "TM Manager Project".equals(((Map<?, ?>) m).get("OBJECT_NAME"))));
		call(tm, "loadUserTestCasestoTree", "nodeId", "USER");
		assertEquals(2, ((List<?>) attr("userTestCasesList")).size());

		// The document is attached at project level with approval flag "0" and no saved file path.
		call(tc, "addTestCaseDocById", "type", "project", "projectId", projectId, "testCaseId", caseId, "testDocName", "Runbook", "testDocOwner", "qa",
				"approvalFlag", "0", "documentStatus", "", "saveFilePath", "");
		call(tm, "getTestCaseDocDetails", "testCaseId", caseId, "objectType", "MMPROJECT");
		// Only one document was added, so the first entry is the one just created.
		com.brivonix.mappingmanager.vo.TestCaseDocVo doc = (com.brivonix.mappingmanager.vo.TestCaseDocVo) ((List<?>) attr("testDocsList")).get(0);
		assertEquals("Runbook", doc.getTestDocName());
		call(tm, "getdocNamesCombo", "testCaseId", caseId);
		assertTrue(((Map<?, ?>) attr("testCaseDocNames")).containsValue("Runbook"));
		// The document id comes from the listing, and the detail form must carry the owner given
		// when it was added.
		call(tm, "viewDocDetails", "docId", doc.getTestDocId(), "objectType", "MMPROJECT", "testCaseId", caseId);
		assertEquals("qa", ((com.ads.forms.TestCasesForm) attr("testCaseForm")).getTestDocOwner());
	}

	@Test
	public void testManagerListsWithoutASignedInUserGoToLogin() throws Exception {
		// With no session, dispatch attaches none to the request.
		session = null;
		String tm = "/TestManagerAction.ads";
		// The method name is the assertion message, so a failure names the method that did not
		// forward to login.
		for (String method : new String[] { "loadProjectsListingGrid", "loadObjectTestCasesGrid", "loadObjectTestCasesGridFilterbyStatusType",
				"loadUserTestCasestoTree", "loadUserTestCasestoGrid", "loadUserObjectsStatistics", "loadUserStatusStatistics" })
			assertEquals(method, "/jsp/platform/login.jsp", call(tm, method).getForwardedUrl());
	}
}
