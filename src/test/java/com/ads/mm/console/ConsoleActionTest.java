package com.ads.mm.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;

/** ETL: the web console answers typed commands and keeps its values for the session. */
public class ConsoleActionTest {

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
		assertTrue(who.getString("data"), who.getString("data").startsWith("admin ("));

		assertEquals("TARGET = warehouse", run(session, "set TARGET warehouse").getString("data"));
		assertEquals("warehouse", run(session, "get TARGET").getString("data"));
		assertTrue(run(session, "history").getString("data").contains("set TARGET warehouse"));
		assertEquals("clear", run(session, "clear").getString("action"));

		assertEquals("Unknown command: bogus. Type help for the list of commands.", run(session, "bogus").getString("data"));
		assertEquals("Usage: get NAME", run(session, "get").getString("data"));
		assertEquals("TARGET is not set", run(AppHarness.signedInSession("admin", "Administrator"), "get TARGET").getString("data"));
	}
}
