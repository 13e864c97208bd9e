/*
 * Exercises the servlet's HP ALM actions end to end by pointing its saved ALM settings at an
 * in-process HTTP server on loopback. The server starts once per class and answers sign-in by
 * setting a cookie. It accepts site sessions, rejects other requests that lack that cookie, serves
 * one fixed folder, test and design step, and records every POST in a shared list. Each test calls
 * configure first, and the second test runs the connection check before it browses, imports and
 * pushes.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.TestCasesActionTest.attr;
import static com.brivonix.mappingmanager.servlets.TestCasesActionTest.call;
import static com.brivonix.mappingmanager.servlets.TestCasesActionTest.id;
import static com.brivonix.mappingmanager.servlets.TestCasesActionTest.names;
import static com.brivonix.mappingmanager.servlets.TestCasesActionTest.project;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * TM: the HP ALM jobs against a small in-process server answering ALM's REST calls (sign-in,
 * site session, test folders, tests, design steps), configured through saveALMConfigDetails.
 */
public class TestCasesAlmTest {

	/**
	 * Started in startAlm and stopped in stopAlm; tests read its bound port to build the ALM URL.
	 */
	private static HttpServer alm;
	/**
	 * Each POST the server receives adds "Type:name" here in arrival order, and the push test
	 * compares this list against the expected writes.
	 */
	private static final List<String> created = new ArrayList<String>();

	@BeforeClass
	public static void startAlm() throws Exception {
		// Port 0 lets the system pick a free port, so the tests never depend on a fixed one.
		alm = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		alm.createContext("/qcbin", TestCasesAlmTest::answer);
		alm.start();
	}

	@AfterClass
	public static void stopAlm() {
		alm.stop(0);
	}

	/**
	 * Builds ALM's entity shape from alternating name and value arguments; for example,
	 * entity("id","2") gives Fields holding one object with Name "id" and values [{value:"2"}].
	 */
	private static JSONObject entity(String... fields) {
		JSONArray list = new JSONArray();
		for (int i = 0; i < fields.length; i += 2)
			list.put(new JSONObject().put("Name", fields[i]).put("values", new JSONArray().put(new JSONObject().put("value", fields[i + 1]))));
		return new JSONObject().put("Fields", list);
	}

	/**
	 * Checks run in order: authenticate and site-session are answered before the cookie check, and
	 * a POST on any path is handled before the GET listings.
	 */
	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		JSONObject body = new JSONObject();
		int code = 200;
		if (path.endsWith("/authenticate")) {
			exchange.getResponseHeaders().add("Set-Cookie", "LWSSO_COOKIE_KEY=k; Path=/");
		} else if (path.endsWith("/site-session")) {
			code = 201;
		} else if (!"k".equals(exchange.getRequestHeaders().getFirst("Cookie").replaceAll(".*LWSSO_COOKIE_KEY=([^;]*).*", "$1"))) {
			code = 401;
		} else if ("POST".equals(exchange.getRequestMethod())) {
			JSONObject posted = new JSONObject(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
			// A posted test carries its name as the first field and a design step as the second,
			// so the index depends on the path.
			String name = posted.getJSONArray("Fields").getJSONObject(path.endsWith("/tests") ? 0 : 1).getJSONArray("values").getJSONObject(0).getString("value");
			created.add(posted.getString("Type") + ":" + name);
			// The new id is 500 plus the number of POSTs recorded so far, so the first POST after
			// a clear gets id 501.
			body = entity("id", String.valueOf(500 + created.size()), "name", name);
			code = 201;
		} else if (path.endsWith("/test-folders")) {
			// Only the root query, whose text contains [0], lists folder 2 named Regression; any
			// other parent gets no folders.
			body.put("entities", query.contains("[0]") ? new JSONArray().put(entity("id", "2", "name", "Regression")) : new JSONArray());
		} else if (path.endsWith("/tests")) {
			// Only a query for folder 2 lists test 11.
			body.put("entities", query.contains("[2]") ? new JSONArray().put(entity("id", "11", "name", "Login works")) : new JSONArray());
		} else if (path.endsWith("/design-steps")) {
			body.put("entities", new JSONArray().put(entity("id", "1", "name", "Open page", "description", "go", "expected", "shown")));
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		// An empty object serializes to the two bytes "{}", so -1 sends no body; longer bodies are
		// sent with their exact length.
		exchange.sendResponseHeaders(code, bytes.length == 2 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (bytes.length > 2)
				out.write(bytes);
		}
	}

	/**
	 * Saves the settings, then checks that preferences load and that the stored details come back
	 * exactly as the JSON that was sent.
	 */
	private static void configure(int port) throws Exception {
		JSONObject config = new JSONObject().put("userName", "qa").put("password", "pw").put("URL", "http://127.0.0.1:" + port + "/qcbin/")
				.put("domain", "DEFAULT").put("project", "TM").put("HPALMVersion", "12.5").put("HP_SyncIcon", "true");
		assertEquals("true", call("saveALMConfigDetails", "jsonALMConfigDetails", config.toString()));
		assertEquals("true", call("getALMAppPreferences"));
		assertEquals(config.toString(), call("getALMConfigDetails"));
	}

	@Test
	public void almSettingsAreSavedAndTheConnectionIsChecked() throws Exception {
		// With port 9 in the URL the check must report no connection before the real port is
		// tried.
		configure(9);
		assertEquals("false", call("isALMConnectionExist"));
		configure(alm.getAddress().getPort());
		assertEquals("true`", call("isALMConnectionExist"));
	}

	@Test
	public void almTestsAreBrowsedImportedAndTestCasesPushed() throws Exception {
		configure(alm.getAddress().getPort());
		call("isALMConnectionExist");
		// Node 0 is the root; folder 2 comes back marked as having children.
		String tree = ((MockHttpServletResponse) call("loadALMTree", "userData", "0")).getContentAsString();
		assertEquals("<?xml version='1.0' encoding='UTF-8'?><tree id='0'><item id='2' text='Regression' child='1'/></tree>", tree);
		tree = ((MockHttpServletResponse) call("loadALMTree", "userData", "2")).getContentAsString();
		// Tests appear with a T prefix on their id and no children, which sets them apart from
		// folders.
		assertTrue(tree, tree.contains("<item id='T11' text='Login works' child='0'/>"));

		String projectId = project("TM ALM Project");
		// The imported step's name and expected result exist only on the server's design-steps
		// answer, so the checks below confirm the import fetched them.
		call("saveTestCasesFromALM", "selectedTestCaseArray", "[{\"id\":\"11\",\"name\":\"Login works\",\"description\":\"from ALM\"}]",
				"selectedTestCaseSteps", "", "objectId", projectId, "objectTypeId", "9", "userName", "admin");
		call("loadProjectTestCases", "projectId", projectId);
		List<?> cases = (List<?>) attr("testcasesList");
		assertEquals(List.of("Login works"), names(cases, false));
		String caseId = String.valueOf(((TestCasesVo) cases.get(0)).getTestCaseId());
		call("loadValidationSteps", "autoCaseId", caseId);
		TestCasesVo step = (TestCasesVo) ((List<?>) attr("validationStepsList")).get(0);
		assertEquals("Open page", step.getStepName());
		assertEquals("shown", step.getExpectedResult());

		String other = id(call("addTestCase", "projectId", projectId, "testCaseName", "Logout works", "testTypeName", ""));
		call("addValidationStep", "autoCaseId", other, "validationStepType", "", "stepName", "Click logout");
		// Clearing drops the POSTs made by earlier steps, so the list holds only this push's
		// writes.
		created.clear();
		assertEquals("true", call("saveTestCasesToALM", "selectedTestCaseIds", other, "parentId", "2"));
		// The test is created before its step.
		assertEquals(List.of("test:Logout works", "design-step:Click logout"), created);

		// An id with no test case makes the push return false and puts that id with its reason in
		// the report's first data row.
		assertEquals("false", call("saveTestCasesToALM", "selectedTestCaseIds", "-7", "parentId", "2"));
		MockHttpServletResponse report = (MockHttpServletResponse) call("displayTestCasesExcelResult");
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(report.getContentAsByteArray()))) {
			assertEquals("-7", wb.getSheetAt(0).getRow(1).getCell(0).getStringCellValue());
			assertEquals("Test Case not found.", wb.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
		}
	}
}
