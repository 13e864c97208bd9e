/*
 * Drives the protocol action through the application harness and checks its answers for three
 * kinds of caller. The first test writes a small reference table straight into the database over a
 * pooled connection, using insert to get each generated id. It then posts a handleProtocolEvent
 * request whose options name the rdm protocol and carry P:-prefixed parameters, and reads the JSON
 * reply. The other two tests send the same action on a session with no signed-in user. They check
 * that nothing is written back and that the request is marked, or forwarded, for signing in.
 */
package com.ads.protocol.action;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

/** P: a page's protocol event: the RDM protocol lists one column of a reference table, filtered by another. */
public class ProtocolActionTest {

	/**
	 * Runs one parameterised statement and binds args in order to placeholders 1..n. It returns
	 * the first generated key of the inserted row as an int, and the callers use that as the id
	 * later rows refer to.
	 */
	private static int insert(Connection c, String sql, Object... args) throws Exception {
		try (PreparedStatement s = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < args.length; i++)
				s.setObject(i + 1, args[i]);
			s.executeUpdate();
			try (ResultSet k = s.getGeneratedKeys()) {
				// Moves to the first generated key; each statement here inserts exactly one row,
				// so one key is read.
				k.next();
				return k.getInt(1);
			}
		}
	}

	@Test
	public void rdmEventListsTheColumnsValuesOfTheRowsMatchingTheWhereCondition() throws Exception {
		// Started first, ahead of the direct database writes below.
		AppHarness.start();
		int table;
		try (Connection c = ADSConnectionPool.getConnection()) {
			// The nanoTime suffix gives each run its own table name.
			table = insert(c, "INSERT INTO RDM_REFERENCE_TABLE (REF_TABLE_NAME) VALUES (?)", "COUNTRY_" + System.nanoTime());
			int code = insert(c, "INSERT INTO RDM_REFERENCE_COLUMN (REF_TABLE_ID, COLUMN_NAME, COLUMN_ORDER) VALUES (?, 'CODE', 1)", table);
			int region = insert(c, "INSERT INTO RDM_REFERENCE_COLUMN (REF_TABLE_ID, COLUMN_NAME, COLUMN_ORDER) VALUES (?, 'REGION', 2)", table);
			// Three rows of CODE and REGION; the REGION column is what the where condition filters
			// on.
			String[][] rows = { { "FR", "EU" }, { "US", "AM" }, { "DE", "EU" } };
			for (int r = 0; r < rows.length; r++) {
				// Each cell is one value row tied to the table, its column and the row index r.
				// The CODE and REGION values that share a ROW_ORDER form one logical row: 0 is
				// FR/EU, 1 is US/AM and 2 is DE/EU.
				insert(c, "INSERT INTO RDM_REFERENCE_COLUMN_VALUE (REF_TABLE_ID, REF_COLUMN_ID, ROW_ORDER, COLUMN_VALUE) VALUES (?, ?, ?, ?)", table, code, r, rows[r][0]);
				insert(c, "INSERT INTO RDM_REFERENCE_COLUMN_VALUE (REF_TABLE_ID, REF_COLUMN_ID, ROW_ORDER, COLUMN_VALUE) VALUES (?, ?, ?, ?)", table, region, r, rows[r][1]);
			}
		}
		// The parameters carry the P: prefix. The where condition is a JSON object sent as a
		// string, mapping the REGION column to the value to match.
		JSONObject params = new JSONObject().put("P:TABLEID", String.valueOf(table)).put("P:COLUMN", "CODE")
				.put("P:WHERECONDITION", new JSONObject().put("REGION", "EU#12").toString());
		Map<String, String> p = new HashMap<>();
		p.put("action", "handleProtocolEvent");
		p.put("protocol", "rdm");
		// The protocol is named both as a request parameter and inside the options JSON.
		p.put("options", new JSONObject().put("protocol", "rdm").put("params", params).toString());
		JSONObject answer = new JSONObject(AppHarness.dispatch("/ProtocolAction.ads", AppHarness.signedInSession("admin", "Administrator"), p)
				.getContentAsString());
		assertEquals("rdm", answer.getString("protocol"));
		assertEquals(true, answer.getJSONObject("requestStatus").getBoolean("requestSuccess"));
		// Only rows 0 (FR) and 2 (DE) are in region EU, so two keys come back in row order and US
		// is left out.
		JSONArray values = answer.getJSONArray("formatedValues");
		assertEquals(2, values.length());
		assertEquals("FR", values.getJSONObject(0).getString("key"));
		assertEquals("DE", values.getJSONObject(1).getString("key"));
		// The reply echoes the parameters without their prefix: P:TABLEID comes back as TABLEID,
		// still as the string id.
		assertEquals(String.valueOf(table), answer.getJSONObject("params").get("TABLEID"));
	}

	@Test
	public void checkSessionAndUserMarksASessionWithoutAUserForSignIn() throws Exception {
		Map<String, String> p = new HashMap<>();
		p.put("action", "handleProtocolEvent");
		// The session is built directly on what the harness returns, so it holds no user. The
		// action writes nothing and leaves a sign-in message on the request.
		assertEquals("", AppHarness.dispatch("/ProtocolAction.ads", new org.springframework.mock.web.MockHttpSession(AppHarness.start()), p).getContentAsString());
		assertEquals("Your session has ended. Please sign in again.", AppHarness.lastRequest().getAttribute("passwordwrong"));
	}

	@Test
	public void aProtocolEventWithoutASignedInUserGoesToSignInAndSendsNoData() throws Exception {
		Map<String, String> p = new HashMap<>();
		p.put("action", "handleProtocolEvent");
		p.put("protocol", "rdm");
		p.put("options", new JSONObject().put("protocol", "rdm").put("params", new JSONObject().put("P:TABLEID", "1").put("P:COLUMN", "CODE")).toString());
		// Even with a complete rdm request, a session without a user is forwarded to the login
		// page instead of being answered.
		org.springframework.mock.web.MockHttpServletResponse answer = AppHarness.dispatch("/ProtocolAction.ads", new org.springframework.mock.web.MockHttpSession(AppHarness.start()), p);
		assertEquals("", answer.getContentAsString());
		assertEquals("/jsp/platform/login.jsp", answer.getForwardedUrl());
	}
}
