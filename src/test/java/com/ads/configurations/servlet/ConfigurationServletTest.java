/*
 * Calls the configuration servlet through the app harness and checks the attributes it leaves on
 * the request: codesets attached to one object, and metadata tables chosen per user. Each test
 * sets the session field before call uses it. The last test checks that the metadata actions, on a
 * session with no signed-in user, forward to the sign-in page.
 */
package com.ads.configurations.servlet;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

/** P: configurations: the codesets of an object and the user's metadata tables, saved and read back. */
public class ConfigurationServletTest {

	/**
	 * Shared by call and assigned at the start of each test; call sends whatever session is held
	 * at that moment.
	 */
	private MockHttpSession session;

	private Object call(String attribute, String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		AppHarness.dispatch("/ConfigurationServlet.ads", session, p);
		return AppHarness.lastRequest().getAttribute(attribute);
	}

	@Test
	public void codesetsOfAnObjectAreSavedAndReadBack() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
		// Clock-based object id, so that codesets saved by earlier runs do not show up.
		String column = String.valueOf(System.nanoTime() % 1000000000);
		assertEquals("true`Codesets saved", call("responseText", "action", "setCodestsConfiguration", "objectId", column, "objectType", "SM_COLUMN",
				"codesetIds", "[7,3]"));
		// Read back in ascending order joined by ", ": [7,3] gives "3, 7".
		assertEquals("3, 7", call("responseText", "action", "getCodesetConfiguration", "objectId", column, "objectType", "SM_COLUMN"));
		// Saving by object type id 4 for the same object replaces the set; reading back as
		// SM_COLUMN then gives only 9.
		call("responseText", "action", "setCodestsConfigurationbyObjectTypeId", "objectId", column, "objectTypeId", "4", "codesetIds", "[9]");
		assertEquals("9", call("responseText", "action", "getCodesetConfiguration", "objectId", column, "objectType", "SM_COLUMN"));
	}

	@Test
	public void usersMetadataTablesAreSavedListedAndCleared() throws Exception {
		// A fresh user id per run, so the table names and the user's saved configuration are its
		// own.
		String userId = "cfg_" + System.nanoTime();
		session = AppHarness.signedInSession(userId, "public");
		String[] ids = new String[2];
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement s = c.prepareStatement("INSERT INTO SYSTEM_TABLE_METADATA (TABLE_NAME) VALUES (?)", Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < 2; i++) {
				s.setString(1, (i == 0 ? "ORDERS_" : "CUSTOMERS_") + userId);
				s.executeUpdate();
				try (ResultSet keys = s.getGeneratedKeys()) {
					// Each single-row insert yields one generated key, so one next() reaches it.
					keys.next();
					ids[i] = keys.getString(1);
				}
			}
		}
		call("responseText", "action", "setMMMetadataConfiguration", "mmMetadataConfig", "[" + ids[0] + "," + ids[1] + "]");
		List<?> tables = (List<?>) call("configTablesList", "action", "getMMMetadataConfiguration");
		// Listed by table name: CUSTOMERS first, though it was inserted second.
		assertEquals("CUSTOMERS_" + userId, ((Map<?, ?>) tables.get(0)).get("TABLE_NAME"));
		assertEquals("ORDERS_" + userId, ((Map<?, ?>) tables.get(1)).get("TABLE_NAME"));
		// The delete leaves Boolean.TRUE, not a string, as responseText.
		assertEquals(Boolean.TRUE, call("responseText", "action", "deleteMMMetadataConfiguration"));
		assertEquals(0, ((List<?>) call("configTablesList", "action", "getMMMetadataConfiguration")).size());
	}

	@Test
	public void checkSessionAndUserSendsASessionWithoutAUserToSignIn() throws Exception {
		// A session on the app's servlet context that has no signed-in user.
		MockHttpSession signedOut = new MockHttpSession(AppHarness.start());
		for (String action : new String[] { "setMMMetadataConfiguration", "getMMMetadataConfiguration", "deleteMMMetadataConfiguration" }) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("action", action);
			// The same parameters serve all three actions; only the set action has a body to read.
			p.put("mmMetadataConfig", "[]");
			assertEquals("/jsp/platform/login.jsp", AppHarness.dispatch("/ConfigurationServlet.ads", signedOut, p).getForwardedUrl());
			assertEquals("Your session has ended. Please sign in again.", AppHarness.lastRequest().getAttribute("passwordwrong"));
		}
	}
}
