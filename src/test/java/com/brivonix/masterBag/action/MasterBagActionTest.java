/*
 * Drives MasterBagAction through AppHarness.dispatch with a signed-in admin session. Results are
 * read from the last request's attributes, the response body, the forwarded JSP, or session
 * attributes. The helpers build on each other: call builds the parameter map with action first,
 * definition reloads the tree to find a definition by name, and options renders a definition's key
 * values as text. Most tests save a definition, look up its generated id, and then work on
 * options, forms, records and dialogs against that id. Others use fixed object ids directly.
 */
package com.brivonix.masterBag.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.testsupport.AppHarness;

/** KV: the masters bag: master definitions, their options, rename and delete. */
public class MasterBagActionTest {

	static final String MB = "/MasterBagAction.ads";

	/**
	 * Reads kv as name, value, name, value. An odd count throws ArrayIndexOutOfBoundsException on
	 * the last name, and a repeated name keeps its first position but takes the later value.
	 */
	static MockHttpServletResponse call(MockHttpSession session, String path, String action, String... kv) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("action", action);
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		return AppHarness.dispatch(path, session, params);
	}

	/**
	 * Reads from the request the harness built for the most recent dispatch, so it has to be
	 * called before the next call replaces that request.
	 */
	static Object attr(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/** The definition of that name in the masters bag tree, or null. */
	public static Map<?, ?> definition(MockHttpSession s, String name) throws Exception {
		// Every lookup reloads the whole tree, so it costs one dispatch each time. A name missing
		// from mdTreeList returns null rather than failing, which the rename and delete tests rely
		// on.
		MockHttpServletResponse r = call(s, MB, "loadMasterBagTree");
		assertEquals("/jsp/kv/masterbag-loadmasterbagtree.jsp", r.getForwardedUrl());
		for (Object o : (List<?>) attr("mdTreeList")) {
			// name.equals keeps entries without a name from throwing. If names repeat, the first
			// match in tree order wins.
			if (name.equals(((Map<?, ?>) o).get("name"))) {
				return (Map<?, ?>) o;
			}
		}
		return null;
	}

	/**
	 * For two options where South is unpublished this gives "North=N;South=S(hidden);". An empty
	 * list gives "", which the delete test checks.
	 */
	static String options(MockHttpSession s, String mdId) throws Exception {
		MockHttpServletResponse r = call(s, MB, "getKeyValue", "nodeid", mdId);
		assertEquals("/jsp/kv/masterbag-getkeyvalue.jsp", r.getForwardedUrl());
		StringBuilder b = new StringBuilder();
		for (Object o : (List<?>) attr("getTableKeyValue")) {
			b.append(((KeyValue) o).getKey()).append('=').append(((KeyValue) o).getValue()).append(((KeyValue) o).isPublished() ? "" : "(hidden)").append(';');
		}
		return b.toString();
	}

	/**
	 * Builds the JSON by concatenation, so text and value must not hold quotes or backslashes.
	 * Every field, including id "0" and kvOrder, is sent as a string.
	 */
	static String option(String mdId, String text, String value, String published, int order) {
		return "{\"id\":\"0\",\"text\":\"" + text + "\",\"value\":\"" + value + "\",\"objectTypeId\":\"27\",\"objectId\":\"" + mdId
				+ "\",\"isPublished\":\"" + published + "\",\"isSystemBased\":\"false\",\"kvOrder\":\"" + order + "\"}";
	}

	@Test
	public void saveMasterDefinitionStoresItAndTheTreeAndGridListIt() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, MB, "saveMasterDefinition", "name", "REGIONS_M1", "description", "Sales regions");
		assertEquals("true", attr("responseText"));
		// definition reloads the tree on each call, so the id and the description come from two
		// separate loads.
		String id = (String) definition(s, "REGIONS_M1").get("id");
		assertEquals("Sales regions", definition(s, "REGIONS_M1").get("description"));
		// Passing nodeId makes the new definition a child of REGIONS_M1, which the parentId check
		// and the one-row grid below confirm.
		call(s, MB, "saveMasterDefinition", "name", "SUBREGIONS_M1", "description", "Sub", "nodeId", id);
		assertEquals(id, definition(s, "SUBREGIONS_M1").get("parentId"));

		MockHttpServletResponse r = call(s, MB, "getMasterDefnitionsGrid", "nodeid", id);
		assertEquals("/jsp/kv/masterbag-loadmasterbaggrid.jsp", r.getForwardedUrl());
		assertEquals(1, ((List<?>) attr("mdTreeGridList")).size());
		assertEquals("SUBREGIONS_M1", ((Map<?, ?>) ((List<?>) attr("mdTreeGridList")).get(0)).get("name"));

		// Saving a name that already exists answers "exists" instead of "true".
		call(s, MB, "saveMasterDefinition", "name", "REGIONS_M1", "description", "again");
		assertEquals("exists", attr("responseText"));
		// The body is JSON whose ID object maps type ids to names; the getAllChildObjects test
		// also relies on id 3 being SM_TABLE.
		assertEquals("SM_TABLE", new org.json.JSONObject(call(s, MB, "getAMMObjectTypes").getContentAsString()).getJSONObject("ID").getString("3"));
	}

	@Test
	public void saveKeyValuePairsStoresTheOptionsOfADefinition() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, MB, "saveMasterDefinition", "name", "REGIONS_M2", "description", "d");
		String id = (String) definition(s, "REGIONS_M2").get("id");
		// "ON" counts as published while "off" does not, which is why only South is marked
		// (hidden).
		call(s, MB, "saveKeyValuePairs", "keyValJSON", "[" + option(id, "North", "N", "ON", 1) + "," + option(id, "South", "S", "off", 2) + "]");
		assertEquals("Option saved successfully", attr("responseText"));
		assertEquals("North=N;South=S(hidden);", options(s, id));

		// An option sent without objectId and objectTypeId is refused with "Failed to save".
		call(s, MB, "saveKeyValuePairs", "keyValJSON", "[{\"id\":\"0\",\"text\":\"NoObject\"}]");
		assertEquals("Failed to save", attr("responseText"));
	}

	@Test
	public void updateMasterDefinitionRenamesIt() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, MB, "saveMasterDefinition", "name", "OLD_M3", "description", "old");
		String id = (String) definition(s, "OLD_M3").get("id");
		// oldName names the definition to replace; the later checks show the id stays the same
		// after the rename.
		call(s, MB, "updateMasterDefinition", "name", "NEW_M3", "oldName", "OLD_M3", "description", "renamed", "nodeId", id);
		assertEquals("true", attr("responseText"));
		assertNull(definition(s, "OLD_M3"));
		assertEquals(id, definition(s, "NEW_M3").get("id"));
		assertEquals("renamed", definition(s, "NEW_M3").get("description"));
	}

	@Test
	public void deleteMasterDefinitionRemovesItAndItsOptionsOnly() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, MB, "saveMasterDefinition", "name", "GONE_M4", "description", "d");
		String id = (String) definition(s, "GONE_M4").get("id");
		call(s, MB, "saveKeyValuePairs", "keyValJSON", "[" + option(id, "Opt", "O", "ON", 1) + "]");
		// a key value of another object type that has the same object id
		call(s, "/KeyValueAction.ads", "updateOrInsertKeyValues", "objectId", id, "objectTypeId", "17", "addExtendedValues", "[{\"key\":\"KeptM4\",\"value\":\"x\"}]");

		// masterId is sent as a bracketed list holding one id here. The answer is a Boolean, not
		// the string "true" that saves use.
		call(s, MB, "deleteMasterDefinition", "masterId", "[" + id + "]");
		assertEquals(Boolean.TRUE, attr("responseText"));
		assertNull(definition(s, "GONE_M4"));
		// The definition's own options are gone, while the type-17 key value with the same object
		// id survives, so the delete is limited to the definition's object type.
		assertEquals("", options(s, id));
		call(s, "/KeyValueAction.ads", "getKeyValue", "nodeid", id, "objecttypeId", "17");
		assertEquals("KeptM4", ((KeyValue) ((List<?>) attr("getTableKeyValue")).get(0)).getKey());
	}
	@Test
	public void getMasterDefinitionFormRendersItsFieldsAndSaveMasterFormStoresARecord() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, MB, "saveMasterDefinition", "name", "FORM_M5", "description", "d");
		String id = (String) definition(s, "FORM_M5").get("id");
		// One plain field and one Combo Box whose description "East,West" becomes the option list
		// of the generated select.
		call(s, MB, "insertExtendedProperties", "objectId", id, "objectTypeId", "27", "addExtendedValues",
				"[{\"id\":\"0\",\"key\":\"RegionM5\",\"value\":\"\"},{\"id\":\"0\",\"key\":\"ZoneM5\",\"value\":\"\",\"type\":\"Combo Box\",\"description\":\"East,West\"}]");
		assertEquals("true", attr("responseText"));
		call(s, MB, "getKeyValue", "nodeid", id);
		List<?> fields = (List<?>) attr("getTableKeyValue");
		// Field ids are read back in the order the fields were inserted. The form names its inputs
		// kv_<id>, and SaveMasterForm keys its values by those same ids.
		int region = ((KeyValue) fields.get(0)).getId();
		int zone = ((KeyValue) fields.get(1)).getId();

		String html = call(s, MB, "getMasterDefinitionForm", "objectId", id, "type", "NEW").getContentAsString();
		assertTrue(html, html.contains("<label for=\"kv_" + region + "\">RegionM5</label>"));
		assertTrue(html, html.contains("<select id=\"kv_" + zone + "\" name=\"kv_" + zone + "\"><option value=\"East\">East</option><option value=\"West\">West</option></select>"));

		// formData keys are field ids rather than names, and the values are stored under record
		// 95.
		call(s, MB, "SaveMasterForm", "objectId", id, "nodeid", "95", "formData",
				"[{\"id\":0,\"key\":\"" + region + "\",\"value\":\"North\"},{\"id\":0,\"key\":\"" + zone + "\",\"value\":\"West\"}]");
		assertEquals("true", attr("responseText"));
		// stored under the registered MT_DEFINITION_VALUE type (52), so the save's ordering runs
		call(s, "/KeyValueAction.ads", "getKeyValue", "nodeid", "95", "objecttypeId", "52");
		assertEquals(2, ((List<?>) attr("getTableKeyValue")).size());
		call(s, MB, "getMasterDefinitionOptions", "objectId", id, "nodeid", "95");
		// getMasterDefinitionOptions leaves its grid XML in the session under DB_SCAN_OUTPUT
		// rather than in the response.
		String grid = (String) s.getAttribute("DB_SCAN_OUTPUT");
		assertTrue(grid, grid.contains("<column type=\"ro\" sort=\"str\">RegionM5</column>") && grid.contains("<row id=\"95\"><cell>North</cell><cell>West</cell></row>"));
		// deleting the record's values leaves the grid without its row
		call(s, MB, "deleteMDValues", "nodeId", "[95]");
		// The answer begins with "true" and a backtick, followed by further text.
		assertTrue(String.valueOf(attr("responseText")).startsWith("true`"));
		call(s, MB, "getMasterDefinitionOptions", "objectId", id, "nodeid", "95");
		// With no rows left, the XML ends right after the head, so the endsWith check shows the
		// record's row is gone.
		assertTrue(((String) s.getAttribute("DB_SCAN_OUTPUT")).endsWith("</head></rows>"));
	}
	@Test
	public void displayOptionsByIdShowsTheDialogSettingsOfTheKeys() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// Here the component settings sit under comp, with list as a JSON string inside the JSON.
		// The dialog output carries list as a real array.
		call(s, MB, "insertExtendedProperties", "objectId", "9401", "objectTypeId", "27", "addExtendedValues",
				"[{\"id\":\"0\",\"key\":\"ZoneM6\",\"value\":\"\",\"comp\":{\"type\":\"Combo Box\",\"list\":\"[{\\\"text\\\":\\\"East\\\"}]\"}}]");
		MockHttpServletResponse r = call(s, MB, "displayOptionsById", "formId", "9401", "formTypeId", "27", "mode", "EDIT");
		assertEquals("/jsp/kv/masterbag-displayoptions.jsp", r.getForwardedUrl());
		String dialog = String.valueOf(attr("catDialog"));
		assertTrue(dialog, dialog.contains("\"type\":\"Combo Box\"") && dialog.contains("\"list\":[{\"text\":\"East\"}]"));
		// a record's value of that key, saved from the dynamic form, marks the key in the options
		call(s, "/KeyValueAction.ads", "getKeyValue", "nodeid", "9401", "objecttypeId", "27");
		int zone = ((KeyValue) ((List<?>) attr("getTableKeyValue")).get(0)).getId();
		// Record values are keyed by the field id, saved for objects 9403 and 9404 of type 17.
		call(s, MB, "insertDynamicFormValues", "objectId", "9403", "objectTypeId", "17", "addExtendedValues", "[{\"id\":\"0\",\"key\":\"" + zone + "\",\"value\":\"East\"}]");
		assertEquals("true", attr("responseText"));
		call(s, MB, "insertDynamicFormValues", "objectId", "9404", "objectTypeId", "17", "addExtendedValues", "[{\"id\":\"0\",\"key\":\"" + zone + "\",\"value\":\"West\"}]");
		// objectIds is comma-separated, and the grid holds one row per object, in the order
		// asserted below.
		call(s, MB, "getMDMultipleOptions", "formId", "9401", "formType", "27", "objectIds", "9403,9404", "objectType", "17");
		String grid = (String) s.getAttribute("DB_SCAN_OUTPUT");
		assertTrue(grid, grid.contains("<row id=\"9403\"><cell>East</cell></row><row id=\"9404\"><cell>West</cell></row>"));
		call(s, MB, "displayOptionsWithValues", "formId", "9401", "formTypeId", "27", "mode", "EDIT", "objectId", "9403", "objectTypeId", "17");
		// in EDIT mode a key the record already holds can't be changed
		assertTrue(String.valueOf(attr("catDialog")), String.valueOf(attr("catDialog")).contains("\"enabled\":false"));
		call(s, MB, "isMasterOptionsAvailable", "formId", "9401", "formTypeId", "27");
		assertEquals("true", attr("responseText"));
		// No fields were inserted for form 9402, so the check answers "false".
		call(s, MB, "isMasterOptionsAvailable", "formId", "9402", "formTypeId", "27");
		assertEquals("false", attr("responseText"));
	}
	@Test
	public void loadDialogOptionsListsTheFieldsOfAFormWithATextField() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, MB, "insertExtendedProperties", "objectId", "9411", "objectTypeId", "27", "addExtendedValues",
				"[{\"id\":\"0\",\"key\":\"NameM7\",\"value\":\"\",\"comp\":{\"type\":\"Text Box\"}},"
				+ "{\"id\":\"0\",\"key\":\"ZoneM7\",\"value\":\"\",\"comp\":{\"type\":\"Combo Box\",\"list\":\"[{\\\"text\\\":\\\"East\\\"}]\"}}]");
		// The answer is JSON in the body; only the two field names and the combo entry text are
		// checked.
		String json = call(s, MB, "loadDialogOptions", "objectId", "9411", "objectTypeId", "27").getContentAsString();
		assertTrue(json, json.contains("NameM7") && json.contains("ZoneM7") && json.contains("East"));
	}
	/** The object types whose parent is the given type (System Manager: environment > table > column and index). */
	@Test
	public void getAllChildObjectsListsTheChildTypesOfAType() throws Exception {
		// Children come back as a JSON array of id and name strings. A type without children gives
		// "[]".
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		assertEquals("[{\"id\":\"4\",\"name\":\"SM_COLUMN\"},{\"id\":\"5\",\"name\":\"SM_INDEX\"}]",
				call(s, MB, "getAllChildObjects", "objectTypeId", "3").getContentAsString());
		assertEquals("[{\"id\":\"2\",\"name\":\"SM_ENVIRONMENT\"}]", call(s, MB, "getAllChildObjects", "objectTypeId", "1").getContentAsString());
		assertEquals("[]", call(s, MB, "getAllChildObjects", "objectTypeId", "17").getContentAsString());
		// checkSessionAndUser: without a session the sign-in page
		assertEquals("/jsp/platform/login.jsp", call(null, MB, "getAllChildObjects", "objectTypeId", "3").getForwardedUrl());
	}
}
