/*
 * Exercises TestcaseSettingsAction through AppHarness, dispatching each request in a newly
 * signed-in admin session and reading the "responseText" request attribute, which holds a boolean,
 * a backtick and a message. The first test follows a test case type from creation to deletion. It
 * adds types, including a case-only duplicate and a blank name, renames one by its old name, loads
 * it, lists the grid, then deletes by id twice. The second dispatches without a session and checks
 * that the add is refused and nothing is stored.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.testsupport.AppHarness;

/** TM: the types of testing of the Test Case Settings screen, through TestcaseSettingsAction. */
public class TestcaseSettingsActionTest {

	/**
	 * Pairs up the alternating key and value arguments; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key. "action" is put first and names the action
	 * method, so a pair whose key is "action" would replace it.
	 */
	private static MockHttpServletResponse call(String method, String... keyValues) throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", method);
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return AppHarness.dispatch("/TestcaseSettingsAction.ads", session, params);
	}

	/**
	 * Reads from the last request the harness dispatched, so it must follow directly after the
	 * call whose answer is wanted.
	 */
	private static Object text() {
		return AppHarness.lastRequest().getAttribute("responseText");
	}

	/**
	 * Finds a type by exact name in the JSON array from getTestCaseTypeNames and returns its
	 * testCaseTypeId, or null when no entry matches; the lookup is itself a dispatch, so it
	 * replaces the last request.
	 */
	private static String typeId(String name) throws Exception {
		JSONArray types = new JSONArray(call("getTestCaseTypeNames").getContentAsString());
		for (int i = 0; i < types.length(); i++)
			if (name.equals(types.getJSONObject(i).getString("testTypeName")))
				return types.getJSONObject(i).getString("testCaseTypeId");
		return null;
	}

	@Test
	public void testCaseTypesAreAddedRenamedListedAndDeleted() throws Exception {
		call("addTestcaseTypename", "testTypeName", "Smoke TM", "description", "quick");
		assertEquals("true`Test Case Type saved successfully.", text());
		call("addTestcaseTypename", "testTypeName", "Soak TM", "description", "");
		// Differs from "Smoke TM" only in case, so the rejection shows the duplicate check ignores
		// case.
		call("addTestcaseTypename", "testTypeName", "smoke tm");
		assertEquals("false`Test Case Type Name already exists.", text());
		call("addTestcaseTypename", "testTypeName", " ");
		assertEquals("false`Test Case Type Name is mandatory.", text());

		// hiddenValue carries the current name, which is how the edit finds the row to rename.
		call("editTestcaseTypename", "testTypeName", "Smoke Test TM", "description", "fast", "hiddenValue", "Smoke TM");
		assertEquals("true`Test Case Type updated successfully.", text());
		call("loadTestcaseTypenameById", "viewType", "edit", "oldTestcaseTypename", "Smoke Test TM");
		TestCasesVo vo = (TestCasesVo) AppHarness.lastRequest().getAttribute("testCasesVo");
		assertEquals("fast", vo.getDescription());

		call("loadTestCaseTypeNameGrid");
		List<?> grid = (List<?>) AppHarness.lastRequest().getAttribute("testcasetypenamesList");
		assertTrue(grid.stream().anyMatch(t -> "Soak TM".equals(((TestCasesVo) t).getTestTypeName())));
		// The old name no longer appears in the grid, so the edit renamed the row instead of
		// adding a second one.
		assertFalse(grid.stream().anyMatch(t -> "Smoke TM".equals(((TestCasesVo) t).getTestTypeName())));

		String id = typeId("Soak TM");
		call("deleteTestCaseTypeNameById", "testCaseTypeId", id);
		assertEquals("true`Test Case Type deleted successfully.", text());
		assertEquals(null, typeId("Soak TM"));
		// A second delete of the same id finds nothing and answers with a failure rather than
		// succeeding again.
		call("deleteTestCaseTypeNameById", "testCaseTypeId", id);
		assertEquals("false`Test Case Type not found.", text());
	}

	@Test
	public void addingATypeAfterTheSessionExpiredAnswersWithAFailure() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "addTestcaseTypename");
		params.put("testTypeName", "Late TM");
		// A null session, as after expiry, must still produce a "false`" answer, and the lookup
		// after it shows no row was stored.
		AppHarness.dispatch("/TestcaseSettingsAction.ads", null, params);
		assertTrue(String.valueOf(text()), String.valueOf(text()).startsWith("false`"));
		assertEquals(null, typeId("Late TM"));
	}
}
