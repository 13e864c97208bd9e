/*
 * Exercises portal registration through the BUPRegistration.ads actions: register, list, look up,
 * update, delete, URL checks, connection tests and per-object visibility. Every call signs in a
 * new admin session and returns the first available of the responseText attribute, the forwarded
 * page or the body text. Depending on the action, a test therefore compares a String, a JSONObject
 * or a Boolean. Text replies are a true or false flag and a message joined by a backtick.
 */
package com.quarazo.dg.bup.registrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;
import com.quarazo.dg.bup.registrations.vo.BUPRegistrationForm;

/** API: the business user portals registered with the application, through BUPRegistration.ads. */
public class BUPRegistrationTest {

	/**
	 * responseText wins over the forward, so an action that sets it and also forwards is seen only
	 * by its text.
	 */
	private static Object call(String action, String... keyValues) throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		MockHttpServletResponse response = AppHarness.dispatch("/BUPRegistration.ads", session, params);
		Object text = AppHarness.lastRequest().getAttribute("responseText");
		return text != null ? text : response.getForwardedUrl() != null ? response.getForwardedUrl() : response.getContentAsString();
	}

	/**
	 * getAllRegistered must forward to the list page. The first registration with that exact name
	 * is returned, or null if there is none.
	 */
	private static BUPRegistrationForm listed(String name) throws Exception {
		assertEquals("/jsp/api/bup-registrations.jsp", call("getAllRegistered"));
		for (Object o : (List<?>) AppHarness.lastRequest().getAttribute("registeredBupList"))
			if (((BUPRegistrationForm) o).getName().equals(name))
				return (BUPRegistrationForm) o;
		return null;
	}

	@Test
	public void registeredPortalsAreListedEditedAndDeleted() throws Exception {
		// A clock-based host keeps each run's URL unregistered, since registering a taken URL is
		// refused.
		String url = "http://portal-" + System.nanoTime() + ".example/bup";
		assertEquals("true`Audit history saved", call("registerNewBUP", "name", "Sales portal", "url", url, "description", "for sales"));
		assertEquals("true`Audit history saved", call("registerNewBUP", "name", "Finance portal", "url", url + "2"));
		BUPRegistrationForm sales = listed("Sales portal");
		assertEquals(url, sales.getUrl());
		assertEquals("for sales", sales.getDescription());
		// isURLExists replies with the text true or false.
		assertEquals("true", call("isURLExists", "url", url));

		assertEquals("true`Audit history saved", call("updateRegisteredBUP", "id", "" + sales.getId(), "name", "Sales portal", "url", url, "description", "sales and marketing"));
		// getRegisteredBUP puts a JSONObject in responseText, which is why the cast holds.
		JSONObject got = (JSONObject) call("getRegisteredBUP", "id", "" + sales.getId());
		assertEquals("sales and marketing", got.getString("description"));
		assertEquals(url, got.getString("url"));

		assertEquals("true`Audit history saved", call("deleteRegisteredBUP", "id", "" + sales.getId()));
		assertEquals(null, listed("Sales portal"));
		assertEquals("false", call("isURLExists", "url", url));
		// Deleting the same id a second time gives false with Invalid Id.
		assertEquals("false`Invalid Id", call("deleteRegisteredBUP", "id", "" + sales.getId()));
	}

	@Test
	public void aRegistrationNeedsANameAndAUrlOfItsOwn() throws Exception {
		String url = "http://own-" + System.nanoTime() + ".example/";
		// A name of only a space counts as missing, and an empty URL is refused with its own
		// message.
		assertEquals("false`Please provide Name", call("registerNewBUP", "name", " ", "url", url));
		assertEquals("false`Please provide URL", call("registerNewBUP", "name", "No url", "url", ""));
		assertEquals("true`Audit history saved", call("registerNewBUP", "name", "First", "url", url));
		// The URL must be unique even under a different name.
		assertEquals("false`URL already registered", call("registerNewBUP", "name", "Second", "url", url));
	}

	@Test
	public void connectionTestTellsWhetherThePortalAnswers() throws Exception {
		// The id is echoed after the flag, then an empty field, then the message. Port 1 on
		// loopback and a malformed URL both give a failed connection.
		assertTrue(String.valueOf(call("testBUPConnection", "id", "7", "url", "http://127.0.0.1:1/none")).startsWith("false`7``Connection failed"));
		assertTrue(String.valueOf(call("testBUPConnection", "id", "7", "url", "not a url")).startsWith("false`7``Connection failed"));
	}

	@Test
	public void objectVisibilitiesAreSavedAndReadBack() throws Exception {
		// Clock-based object ids keep these rows apart from other runs under object type 77.
		int object = (int) (System.nanoTime() % 1000000) + 1000;
		String json = "[{\"objectName\":\"A\",\"objectId\":" + object + ",\"objectTypeId\":77,\"enabled\":false},"
				+ "{\"objectName\":\"B\",\"objectId\":" + (object + 1) + ",\"objectTypeId\":77,\"enabled\":true}]";
		// saveObjectVisibility replies with Boolean TRUE on a save and FALSE when the JSON is
		// empty.
		assertEquals(Boolean.TRUE, call("saveObjectVisibility", "objectVisibilityJSON", json));
		String read = String.valueOf(call("getObjectVisibilities", "objectTypeId", "77"));
		// Each saved object is read back with its id, type and enabled flag in that field order.
		assertTrue(read, read.contains("\"objectId\":" + object + ",\"objectTypeId\":77,\"enabled\":false"));
		assertTrue(read, read.contains("\"objectId\":" + (object + 1) + ",\"objectTypeId\":77,\"enabled\":true"));
		assertEquals(Boolean.FALSE, call("saveObjectVisibility", "objectVisibilityJSON", ""));
	}

	@Test
	public void systemsAreOfferedToThePortalShownUnlessHidden() throws Exception {
		AppHarness.start();
		com.ads.api.beans.sm.SMSystem system = new com.ads.api.beans.sm.SMSystem();
		system.setSystemName("Portal system " + System.nanoTime());
		// Creates a system so that it gets an id; getAllSystems must then list it with systemId
		// and systemName as strings.
		new unnamed.SystemManagerHelper().createSystem(system);
		String systems = String.valueOf(call("getAllSystems"));
		assertTrue(systems, systems.contains("{\"systemId\":\"" + system.getSystemId() + "\",\"systemName\":\"" + system.getSystemName() + "\"}"));
		String shown = "{\"objectName\":\"" + system.getSystemName() + "\",\"objectId\":" + system.getSystemId() + ",\"objectTypeId\":1,\"enabled\":";
		// A system with no saved visibility is reported under type 1 as enabled, and after saving
		// false it reads back as false.
		assertTrue(String.valueOf(call("getObjectVisibilities", "objectTypeId", "1")).contains(shown + "true}"));
		assertEquals(Boolean.TRUE, call("saveObjectVisibility", "objectVisibilityJSON", "[" + shown + "false}]"));
		assertTrue(String.valueOf(call("getObjectVisibilities", "objectTypeId", "1")).contains(shown + "false}"));
	}

	@Test
	public void visibilityOfAnObjectWithoutIdIsRefused() throws Exception {
		// An objectId of 0 makes the save return FALSE.
		assertEquals(Boolean.FALSE, call("saveObjectVisibility", "objectVisibilityJSON", "[{\"objectName\":\"A\",\"objectId\":0,\"objectTypeId\":77,\"enabled\":true}]"));
	}
}
