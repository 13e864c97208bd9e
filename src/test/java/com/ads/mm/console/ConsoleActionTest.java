/*
 * Sends typed commands to the console action and checks the JSON answers, whose action field says
 * what the console does and whose data field is the text. Values set with set are kept per session
 * and listed by get, env and history, and a fresh session does not see them. The project tests add
 * rows with JDBC and IDGenerator keys. projects and subjects list only the projects the user is a
 * member of through PROJECT_RESOURCES, and only those projects' subjects.
 */
package com.ads.mm.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

/** ETL: the web console answers typed commands and keeps its values for the session. */
public class ConsoleActionTest {

	/**
	 * Each command goes as the single parameter "command", and the body is parsed as a JSON
	 * object.
	 */
	private static JSONObject run(MockHttpSession session, String command) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", command);
		return new JSONObject(AppHarness.dispatch("/ConsoleAction.ads", session, params).getContentAsString());
	}

	@Test
	public void commandsAreAnsweredAndValuesKeptForTheSession() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		JSONObject who = run(session, "whoami");
		assertEquals("print", who.getString("action"));
		// whoami starts with the signed-in user name followed by " (".
		assertTrue(who.getString("data"), who.getString("data").startsWith("admin ("));

		assertEquals("TARGET = warehouse", run(session, "set TARGET warehouse").getString("data"));
		assertEquals("warehouse", run(session, "get TARGET").getString("data"));
		// history includes the earlier set command with its arguments.
		assertTrue(run(session, "history").getString("data").contains("set TARGET warehouse"));
		assertEquals("clear", run(session, "clear").getString("action"));
		assertTrue(run(session, "help").getString("data").contains("subjects PROJECT_ID"));
		assertTrue(run(session, "env").getString("data").contains("warehouse"));
		assertEquals("TARGET removed", run(session, "unset TARGET").getString("data"));
		assertEquals("TARGET is not set", run(session, "get TARGET").getString("data"));
		// A command of only spaces answers with empty data rather than an error.
		assertEquals("", run(session, "  ").getString("data"));

		assertEquals("Unknown command: bogus. Type help for the list of commands.", run(session, "bogus").getString("data"));
		// A command given without its argument answers with its usage line.
		assertEquals("Usage: get NAME", run(session, "get").getString("data"));
		// A new session for the same user does not see TARGET.
		assertEquals("TARGET is not set", run(AppHarness.signedInSession("admin", "Administrator"), "get TARGET").getString("data"));
		assertEquals("Usage: subjects PROJECT_ID", run(session, "subjects").getString("data"));
	}

	@Test
	public void theUsersProjectsAndAProjectsSubjectsAreListed() throws Exception {
		AppHarness.start();
		long projectId = IDGenerator.getNextKey(ICCConstants.PROJECT_TYPE);
		try (Connection con = ADSConnectionPool.getConnection()) {
			// admin creates the project and is made a member through PROJECT_RESOURCES, and two
			// subjects are added under it.
			sql(con, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME, PROJ_DESCR, CREATED_BY) VALUES (?, ?, 'console', 'admin')", projectId, "ConsoleProj" + projectId);
			sql(con, "INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, 'admin')", projectId);
			for (String subject : new String[] { "Sales", "Finance" }) {
				sql(con, "INSERT INTO SUBJECT_DETAILS (SUBJECT_ID, SUBJECT_NAME, PROJECT_ID) VALUES (?, ?, ?)", IDGenerator.getNextKey(ICCConstants.SUBJECT_TYPE),
						subject, projectId);
			}
		}
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		// Each project is listed as id:name.
		assertTrue(run(session, "projects").getString("data").contains(projectId + ":ConsoleProj" + projectId));
		JSONArray subjects = new JSONArray(run(session, "subjects " + projectId).getString("data"));
		assertEquals(2, subjects.length());
		// The subjects are inserted as Sales then Finance but come back with Finance first.
		assertTrue(subjects.toString(), subjects.getJSONObject(0).toString().contains("Finance") && subjects.getJSONObject(1).toString().contains("Sales"));
		// Project 0 has no subjects and gives "[]".
		assertEquals("[]", run(session, "subjects 0").getString("data"));
	}

	@Test
	public void theSubjectsOfAProjectTheUserIsNotInAreNotListed() throws Exception {
		AppHarness.start();
		long projectId = IDGenerator.getNextKey(ICCConstants.PROJECT_TYPE);
		try (Connection con = ADSConnectionPool.getConnection()) {
			// No PROJECT_RESOURCES row links admin to this project, so its Payroll subject is not
			// listed.
			sql(con, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME, PROJ_DESCR, CREATED_BY) VALUES (?, ?, 'console', 'admin')", projectId, "OtherProj" + projectId);
			sql(con, "INSERT INTO SUBJECT_DETAILS (SUBJECT_ID, SUBJECT_NAME, PROJECT_ID) VALUES (?, 'Payroll', ?)", IDGenerator.getNextKey(ICCConstants.SUBJECT_TYPE),
					projectId);
		}
		assertEquals("[]", run(AppHarness.signedInSession("admin", "Administrator"), "subjects " + projectId).getString("data"));
	}

	/**
	 * Binds values in order to parameters 1..n with setObject and runs one update. The caller owns
	 * the connection and closes it.
	 */
	private static void sql(Connection con, String sql, Object... values) throws Exception {
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}
}
