/*
 * Exercises each settings list through AppHarness with an administrator session and reads results
 * from the attributes of the last dispatched request. Rows whose add goes through the licence are
 * written with plain SQL by store; the tests then edit, list and delete them through the actions.
 * SDI classifications are added through their action, and their id is found in the listing. listed
 * turns a listing into a map keyed by id, so a row can be checked after an edit or shown to be
 * gone after a delete. Names carry System.nanoTime so runs do not collide.
 */
package com.brivonix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;

/**
 * P: the settings lists (mapping states and sub-states, table and column classes, SDI
 * classifications) edited, listed and deleted through their real actions. Adding a state, a
 * sub-state or a class asks the licence, so those rows are put in as the provider's add stores them.
 */
public class SettingsListActionsTest {

	/**
	 * Each call asks AppHarness for an administrator session, then turns kv, read as name and
	 * value pairs, into the request parameters.
	 */
	private static MockHttpServletResponse call(String path, String... kv) throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return AppHarness.dispatch(path, session, p);
	}

	/**
	 * Reads from the request of the most recent dispatch, so it must come straight after the call
	 * whose attribute is wanted.
	 */
	private static Object attribute(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/** The row the provider's add stores once permitted; its generated id. */
	private static String store(String sql, Object... values) throws Exception {
		// The harness is started before ADSConnectionPool is asked for a connection, because store
		// can be the first step of a test.
		AppHarness.start();
		try (Connection c = ADSConnectionPool.getConnection(); PreparedStatement s = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters are 1-based, hence i + 1.
				s.setObject(i + 1, values[i]);
			}
			s.executeUpdate();
			try (ResultSet keys = s.getGeneratedKeys()) {
				// Moves to the single generated-key row and returns its first column as a string,
				// the form the actions take as a request parameter.
				keys.next();
				return keys.getString(1);
			}
		}
	}

	/** name -> description (or name) of each item the listing shows. */
	private static Map<String, String> listed(String path, String attribute, String idProperty, String nameProperty, String descProperty) throws Exception {
		// The listing is dispatched afresh on each call, so the map shows the rows as they are
		// after the last edit or delete.
		call(path, "action", "listing");
		Map<String, String> items = new HashMap<String, String>();
		for (Object item : (List<?>) attribute(attribute)) {
			// Keys are the id property. Values are the name, followed by '/' and the description
			// when descProperty is given; for example, name TC1 with description facts gives
			// 'TC1/facts'.
			items.put(BeanUtils.getProperty(item, idProperty), BeanUtils.getProperty(item, nameProperty)
					+ (descProperty == null ? "" : "/" + BeanUtils.getProperty(item, descProperty)));
		}
		return items;
	}

	@Test
	public void mappingStateIsEditedListedAndDeleted() throws Exception {
		String name = "State" + System.nanoTime();
		// The state is inserted directly with a creator and timestamp, and its generated id drives
		// the edit, update and delete below.
		String id = store("INSERT INTO MAPPING_STATES (STATENAME, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, CURRENT_TIMESTAMP)", name, "admin");
		call("/StatusAction.ads", "action", "edit", "statusId", id);
		// The edit action puts a form under statusForm, and its name must be the stored name.
		assertEquals(name, BeanUtils.getProperty(AppHarness.lastRequest().getAttribute("statusForm"), "statusName"));
		// Update forwards to the success page, and the new name then appears in the listing under
		// the same id.
		assertEquals("/jsp/platform/status-success.jsp", call("/StatusAction.ads", "action", "update", "statusId", id, "statusName", name + "b").getForwardedUrl());
		assertEquals(name + "b", listed("/StatusAction.ads", "statuslist", "statusId", "statusName", null).get(id));
		// The first delete answers 'true'. Deleting the same id again answers 'false', since the
		// row is gone.
		call("/StatusAction.ads", "action", "delete", "statusId", id);
		assertEquals("true", attribute("responseText"));
		assertNull(listed("/StatusAction.ads", "statuslist", "statusId", "statusName", null).get(id));
		call("/StatusAction.ads", "action", "delete", "statusId", id);
		assertEquals("false", attribute("responseText"));
	}

	@Test
	public void mappingSubStateIsEditedListedAndDeleted() throws Exception {
		String name = "Sub" + System.nanoTime();
		// Adding through the action is refused by the licence. The refusal shows as an
		// errorMessage starting with authfailure and a backquote.
		call("/SubStatusAction.ads", "action", "add", "subStatusName", name);
		assertTrue(String.valueOf(attribute("errorMessage")).startsWith("authfailure`"));
		String id = store("INSERT INTO MAPPING_SUBSTATES (SUBSTATENAME, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, CURRENT_TIMESTAMP)", name, "admin");
		assertEquals("/jsp/platform/substatus-success.jsp",
				call("/SubStatusAction.ads", "action", "update", "subStatusId", id, "subStatusName", name + "b").getForwardedUrl());
		assertEquals(name + "b", listed("/SubStatusAction.ads", "substatuslist", "subStatusId", "subStatusName", null).get(id));
		call("/SubStatusAction.ads", "action", "delete", "subStatusId", id);
		assertEquals("true", attribute("responseText"));
		assertNull(listed("/SubStatusAction.ads", "substatuslist", "subStatusId", "subStatusName", null).get(id));
	}

	@Test
	public void tableClassIsEditedListedAndDeleted() throws Exception {
		String name = "TC" + System.nanoTime();
		// A refused table-class add reports through responseText, which contains 'cannot be
		// created'.
		call("/TableClassAction.ads", "action", "add", "tableClassName", name, "tableClassDesc", "d");
		assertTrue(String.valueOf(attribute("responseText")).contains("cannot be created"));
		String id = store("INSERT INTO TABLE_CLASS (CLASS_NAME, DESCRIPTION, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, ?, CURRENT_TIMESTAMP)", name, "d", "admin");
		// The name is unchanged and only the description changes, so the listing value ends in
		// '/facts'.
		call("/TableClassAction.ads", "action", "update", "tableClassId", id, "tableClassName", name, "tableClassDesc", "facts");
		assertEquals(name + "/facts", listed("/TableClassAction.ads", "tableclasslist", "tableClassId", "tableClassName", "tableClassDesc").get(id));
		// getSMClassNames answers a JSON array of class names for the given type, and the new
		// table class must be among them.
		call("/SettingsAction.ads", "action", "getSMClassNames", "classType", "table");
		assertTrue(new org.json.JSONArray((String) attribute("responseText")).toList().contains(name));
		call("/TableClassAction.ads", "action", "delete", "tableClassId", id);
		assertEquals("true", attribute("responseText"));
		assertNull(listed("/TableClassAction.ads", "tableclasslist", "tableClassId", "tableClassName", "tableClassDesc").get(id));
	}

	@Test
	public void columnClassIsEditedListedAndDeleted() throws Exception {
		String name = "CC" + System.nanoTime();
		String id = store("INSERT INTO COLUMN_CLASS (CLASS_NAME, DESCRIPTION, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, ?, CURRENT_TIMESTAMP)", name, "d", "admin");
		call("/ColumnClassAction.ads", "action", "update", "columnClassId", id, "columnClassName", name, "columnClassDesc", "keys");
		assertEquals(name + "/keys", listed("/ColumnClassAction.ads", "columnClassList", "columnClassId", "columnClassName", "columnClassDesc").get(id));
		// The same lookup with classType column must list the column class.
		call("/SettingsAction.ads", "action", "getSMClassNames", "classType", "column");
		assertTrue(new org.json.JSONArray((String) attribute("responseText")).toList().contains(name));
		call("/ColumnClassAction.ads", "action", "delete", "columnClassId", id);
		assertEquals("true", attribute("responseText"));
		assertNull(listed("/ColumnClassAction.ads", "columnClassList", "columnClassId", "columnClassName", "columnClassDesc").get(id));
	}

	@Test
	public void sdiClassificationIsAddedEditedListedAndDeleted() throws Exception {
		String name = "SDI" + System.nanoTime();
		// This add goes through the action and returns no id, so the id is found below by matching
		// 'name/personal' in the listing.
		call("/SDIClassificationAction.ads", "action", "add", "sdiClassificationName", name, "sdiClassificationDesc", "personal");
		String id = null;
		for (Map.Entry<String, String> e : listed("/SDIClassificationAction.ads", "sdiClassificationList", "sdiClassificationId", "sdiClassificationName",
				"sdiClassificationDesc").entrySet()) {
			if (e.getValue().equals(name + "/personal")) {
				id = e.getKey();
			}
		}
		// A null id means the added classification never appeared in the listing.
		assertFalse(id == null);
		call("/SDIClassificationAction.ads", "action", "update", "sdiClassificationId", id, "sdiClassificationName", name, "sdiClassificationDesc", "health");
		// getSDIDescriptionByClassificationId writes the description straight to the response
		// body. trim drops any surrounding whitespace before it is compared with the updated
		// value.
		MockHttpServletResponse response = call("/SDIClassificationAction.ads", "action", "getSDIDescriptionByClassificationId", "sdiClassificationId", id);
		assertEquals("health", response.getContentAsString().trim());
		call("/SDIClassificationAction.ads", "action", "delete", "sdiClassificationId", id);
		assertEquals("true", attribute("responseText"));
		// With descProperty null the map values are names only; only the missing key matters here.
		assertNull(listed("/SDIClassificationAction.ads", "sdiClassificationList", "sdiClassificationId", "sdiClassificationName", null).get(id));
	}
}
