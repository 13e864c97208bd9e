/*
 * Drives the key value action through AppHarness.dispatch with a signed-in session and checks the
 * forwarded JSP paths, the request attributes and the response bodies. call builds the request
 * parameters from name/value pairs, and attr reads an attribute of the last dispatched request.
 * shown renders an object's key values as key=value; through getKeyValue, and idOf finds a key's
 * row id from the same listing. workbookText flattens exported xlsx bytes so that contains checks
 * can run on them. Each test uses its own object ids and key suffixes on the one shared database.
 */
package com.ads.keyvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.testsupport.AppHarness;

/** KV: key values (extended properties) of an object: add, list, update, delete, export. */
public class KeyValueActionTest {

	static final String KV = "/KeyValueAction.ads";

	/**
	 * kv holds alternating names and values, for example "nodeid", "9101", "objecttypeId", "17".
	 * An odd count fails on kv[i + 1]. "action" goes in first and the LinkedHashMap keeps
	 * insertion order, but a pair that is itself named "action" replaces it.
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
	 * Only the most recent dispatch is visible here, so every later call replaces the attributes a
	 * test still means to read.
	 */
	static Object attr(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/** key=value; of the object's key values as getKeyValue shows them. */
	static String shown(MockHttpSession s, String objectId, String typeId) throws Exception {
		MockHttpServletResponse r = call(s, KV, "getKeyValue", "nodeid", objectId, "objecttypeId", typeId);
		// The forward is asserted first, so a dispatch that went elsewhere fails here rather than
		// as a cast or null error in the loop.
		assertEquals("/jsp/kv/keyvalue-gettablekeyvalue.jsp", r.getForwardedUrl());
		StringBuilder b = new StringBuilder();
		// Every entry ends with ';'. Two keys give "OwnerK1=Ann;LevelK1=High;", and an object
		// without key values gives "".
		for (Object o : (List<?>) attr("getTableKeyValue")) {
			b.append(((KeyValue) o).getKey()).append('=').append(((KeyValue) o).getValue()).append(';');
		}
		return b.toString();
	}

	/**
	 * Runs shown only for its side effect of filling getTableKeyValue, then returns the id of the
	 * first row whose key matches, or -1 when no row does. Callers may read getTableKeyValue
	 * afterwards, because it is still this listing.
	 */
	static int idOf(MockHttpSession s, String objectId, String typeId, String key) throws Exception {
		shown(s, objectId, typeId);
		for (Object o : (List<?>) attr("getTableKeyValue")) {
			if (((KeyValue) o).getKey().equals(key)) {
				return ((KeyValue) o).getId();
			}
		}
		return -1;
	}

	@Test
	public void updateOrInsertKeyValuesStoresThemWithTheirOptionsAndTheGridsListThem() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// One save stores both keys. The second is a combo box whose options arrive as one string,
		// with the JSON escape \n separating High and Low.
		call(s, KV, "updateOrInsertKeyValues", "objectId", "9101", "objectTypeId", "17", "addExtendedValues",
				"[{\"key\":\"OwnerK1\",\"value\":\"Ann\",\"type\":\"Text Box\"},{\"key\":\"LevelK1\",\"value\":\"High\",\"type\":\"Combo Box\",\"combovalues\":\"High\\nLow\"}]");
		assertEquals("true", attr("responseText"));
		assertEquals("OwnerK1=Ann;LevelK1=High;", shown(s, "9101", "17"));

		// loadKeyValues answers in the response body as a JSON array rather than through a request
		// attribute.
		JSONArray grid = new JSONArray(call(s, KV, "loadKeyValues", "parentObjectId", "9101", "parentObjectTypeId", "17", "objectTypeId", "17").getContentAsString());
		assertEquals(2, grid.length());
		assertEquals("OwnerK1", grid.getJSONObject(0).getString("key"));
		assertEquals("Ann", grid.getJSONObject(0).getString("value"));
		call(s, KV, "getTreeGridKeyValue", "objectId", "9101", "objecttypeId", "17", "parentObjecttypeId", "17");
		assertEquals("OwnerK1", ((KeyValue) ((List<?>) attr("KeyValuesList")).get(0)).getKey());
		assertEquals(2, ((List<?>) attr("KeyValuesList")).size());
		// the keys of 9101 with the values another object holds for them
		call(s, KV, "updateOrInsertKeyValues", "objectId", "9111", "objectTypeId", "17", "addExtendedValues", "[{\"key\":\"OwnerK1\",\"value\":\"Bob\"}]");
		// The keys come from 9101 and the values from 9111: OwnerK1 shows Bob, and the length of 2
		// still counts LevelK1, which 9111 never set.
		JSONArray byReference = new JSONArray(call(s, KV, "getKeyValuesByReference", "objectId", "9111", "objectTypeId", "17", "refObjectId", "9101", "refObjectTypeId", "17")
				.getContentAsString());
		assertEquals("OwnerK1=Bob", byReference.getJSONObject(0).getString("key") + "=" + byReference.getJSONObject(0).getString("value"));
		assertEquals(2, byReference.length());

		int level = idOf(s, "9101", "17", "LevelK1");
		// A combo box's options are stored as key values of the combo key's own row id under type
		// 26, and each option's key and value are the same text, hence "High=High;Low=Low;".
		assertEquals("High=High;Low=Low;", shown(s, String.valueOf(level), "26"));
		MockHttpServletResponse r = call(s, KV, "getTreeGridSubKeyValue", "id", String.valueOf(level), "displayId", "d1");
		assertEquals("/jsp/kv/keyvalue-loadkeyvaluegrid.jsp", r.getForwardedUrl());
		assertEquals(2, ((List<?>) attr("KeyValuesList")).size());
		assertEquals("High", ((KeyValue) ((List<?>) attr("KeyValuesList")).get(0)).getKey());
		// the key values that depend on the combo box key: its options
		JSONArray dependents = new JSONArray(call(s, KV, "getDependencyKeyValues", "kvIds", "[" + level + "]").getContentAsString());
		assertEquals(2, dependents.length());
		assertEquals("High", dependents.getJSONObject(0).getString("key"));
		// An id with no dependents gives an empty array rather than an error.
		assertEquals(0, new JSONArray(call(s, KV, "getDependencyKeyValues", "kvIds", "[-7]").getContentAsString()).length());

		// The window size set by one call is returned by the next call on the same session.
		call(s, KV, "setSubKeyValueWinSize", "winSize", "640x480");
		call(s, KV, "getSubKeyValueWinSize");
		assertEquals("640x480", attr("responseText"));
	}

	@Test
	public void updateOrInsertKeyValuesWithoutValuesAnswersFalse() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// Without addExtendedValues the action answers "false" and stores nothing for 9102.
		call(s, KV, "updateOrInsertKeyValues", "objectId", "9102", "objectTypeId", "17");
		assertEquals("false", attr("responseText"));
		assertEquals("", shown(s, "9102", "17"));
	}

	@Test
	public void savedKeyValuesAreNumberedInTheirOrderAndNoOtherRowIsReordered() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, KV, "updateOrInsertKeyValues", "objectId", "9105", "objectTypeId", "17", "addExtendedValues", "[{\"key\":\"OtherK5\",\"value\":\"x\"}]");
		String other = String.valueOf(idOf(s, "9105", "17", "OtherK5"));
		// The order of 9105's single row, read from the listing idOf just filled, before the next
		// save.
		float before = ((KeyValue) ((List<?>) attr("getTableKeyValue")).get(0)).getOrder();
		// an object whose type id is the other row's id: the save re-sorts this object's keys alone
		call(s, KV, "updateOrInsertKeyValues", "objectId", "9106", "objectTypeId", other, "addExtendedValues",
				"[{\"key\":\"FirstK5\",\"value\":\"a\"},{\"key\":\"SecondK5\",\"value\":\"b\"}]");
		// The saved keys are numbered from 1 in the order of the JSON array, giving FirstK5 1.0
		// and SecondK5 2.0.
		shown(s, "9106", other);
		List<?> saved = (List<?>) attr("getTableKeyValue");
		assertEquals("FirstK5 1.0 SecondK5 2.0", ((KeyValue) saved.get(0)).getKey() + " " + ((KeyValue) saved.get(0)).getOrder() + " "
				+ ((KeyValue) saved.get(1)).getKey() + " " + ((KeyValue) saved.get(1)).getOrder());
		shown(s, "9105", "17");
		// A delta of 0 demands the exact same float, so the save must not have renumbered 9105's
		// row.
		assertEquals(before, ((KeyValue) ((List<?>) attr("getTableKeyValue")).get(0)).getOrder(), 0f);
	}

	@Test
	public void updateExtendedPropertiesChangesAValue() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// insertExtendedProperties and updateExtendedProperties take nodeid and objecttypeId, not
		// the objectId and objectTypeId that updateOrInsertKeyValues takes.
		call(s, KV, "insertExtendedProperties", "nodeid", "9103", "objecttypeId", "17", "addExtendedValues", "[{\"key\":\"TeamK3\",\"value\":\"BI\"}]");
		assertEquals("true", attr("responseText"));
		int id = idOf(s, "9103", "17", "TeamK3");
		call(s, KV, "updateExtendedProperties", "nodeid", "9103", "objecttypeId", "17",
				"updateExtendedValues", "[{\"id\":\"" + id + "\",\"kid\":\"" + id + "\",\"key\":\"TeamK3\",\"value\":\"Finance\"}]");
		assertEquals("true", attr("responseText"));
		assertEquals("TeamK3=Finance;", shown(s, "9103", "17"));
	}

	@Test
	public void deleteSelectedRowAndDeleteKeysRemoveKeyValues() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, KV, "updateOrInsertKeyValues", "objectId", "9104", "objectTypeId", "17", "addExtendedValues",
				"[{\"key\":\"AK4\",\"value\":\"1\"},{\"key\":\"BK4\",\"value\":\"2\"},{\"key\":\"CK4\",\"value\":\"3\"}]");
		int b = idOf(s, "9104", "17", "BK4");
		call(s, KV, "deleteSelectedRow", "kid", String.valueOf(b), "objectId", "9104", "objectTypeId", "17", "parentObjectId", "9104", "parentObjectTypeId", "17");
		// deleteSelectedRow stores a Boolean in responseText, not the string "true" the other
		// actions store.
		assertEquals(Boolean.TRUE, attr("responseText"));
		assertEquals("AK4=1;CK4=3;", shown(s, "9104", "17"));
		// MasterBagAction's deleteOption also removes a key value by its id, here the AK4 row.
		call(s, "/MasterBagAction.ads", "deleteOption", "kvId", String.valueOf(idOf(s, "9104", "17", "AK4")));
		assertEquals("CK4=3;", shown(s, "9104", "17"));

		// deleteKeys answers "true" in the body and removes every key value left on the object.
		assertEquals("true", call(s, KV, "deleteKeys", "nodeid", "9104", "objecttypeId", "17").getContentAsString());
		assertEquals("", shown(s, "9104", "17"));
	}

	@Test
	public void exportAllKeyvaluesWritesTheKeyValuesToExcel() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, KV, "updateOrInsertKeyValues", "objectId", "9105", "objectTypeId", "17", "addExtendedValues",
				"[{\"key\":\"ExportK5\",\"value\":\"in excel\"}]");
		MockHttpServletResponse r = call(s, KV, "exportAllKeyvalues", "parentObjectId", "9105", "parentObjectTypeId", "17", "objectTypeId", "17", "fileName", "kv");
		String text = workbookText(r.getContentAsByteArray());
		// workbookText puts '|' after every cell, so a row holding the key and value cells reads
		// "ExportK5|in excel|".
		assertTrue(text, text.contains("ExportK5|in excel|"));
		// The reference object is the object itself, so the REPM export also holds 9105's own key.
		r = call(s, KV, "exportREPMKeyvalues", "fileName", "kv", "objectId", "9105", "objectTypeId", "17", "refObjectId", "9105", "refObjectTypeId", "17");
		assertTrue(workbookText(r.getContentAsByteArray()).contains("ExportK5"));
	}
	@Test
	public void insertOrUpdateKeyValueConfigDefinesKeysThatGetKeyValueConfigLists() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// The insert passes objectTypeId 1 and parentObjectTypeId 3, while the reads below pass
		// parentObjectTypeId 1 and objectTypeId 3, and they find both keys.
		call(s, KV, "insertOrUpdateKeyValueConfig", "objectId", "9106", "objectTypeId", "1", "parentObjectId", "9106", "parentObjectTypeId", "3",
				"keyValuesJSONArray", "[{\"id\":0,\"key\":\"OwnerK6\",\"value\":\"\",\"type\":\"Text Box\",\"published\":true},"
						+ "{\"id\":0,\"key\":\"TierK6\",\"value\":\"Gold\",\"type\":\"Combo Box\",\"published\":true}]");
		assertEquals(Boolean.TRUE, attr("responseText"));

		JSONArray config = new JSONArray(call(s, KV, "getKeyValueConfig", "parentObjectId", "9106", "parentObjectTypeId", "1", "objectTypeId", "3").getContentAsString());
		assertEquals(2, config.length());
		assertEquals("OwnerK6", config.getJSONObject(0).getString("key"));
		assertEquals("TierK6", config.getJSONObject(1).getString("key"));
		// The type "Combo Box" given in the insert comes back as uIType COMBOBOX.
		assertEquals("COMBOBOX", config.getJSONObject(1).getString("uIType"));
		JSONArray keys = new JSONArray(call(s, KV, "getConfiguredKeys", "parentObjectId", "9106", "parentObjectTypeId", "1", "objectTypeId", "3").getContentAsString());
		assertEquals(2, keys.length());

		// Configuring the keys also stores them as key values of 9106 under type 1 with the given
		// values, which is empty for OwnerK6.
		assertEquals("OwnerK6=;TierK6=Gold;", shown(s, "9106", "1"));
	}
	@Test
	public void uploadKeyValuesAddsAndUpdatesKeysAndRefusesRowsWithoutKey() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// Both the KEY/VALUE and the Key/Value spellings of the field names are read, and the
		// answer is "true" followed by a backtick.
		call(s, KV, "uploadKeyValues", "objectId", "9107", "objectTypeId", "17", "addExtendedValues",
				"[{\"KEY\":\"OwnerK7\",\"VALUE\":\"Ann\"},{\"Key\":\"TierK7\",\"Value\":\"Gold\"}]");
		assertEquals("true`", attr("responseText"));
		call(s, KV, "uploadKeyValues", "objectId", "9107", "objectTypeId", "17", "addExtendedValues", "[{\"KEY\":\"OwnerK7\",\"VALUE\":\"Bob\"}]");
		// Uploading OwnerK7 again updates its value in place and leaves TierK7 alone, with no
		// duplicate row.
		assertEquals("OwnerK7=Bob;TierK7=Gold;", shown(s, "9107", "17"));

		call(s, KV, "uploadKeyValues", "objectId", "9107", "objectTypeId", "17", "addExtendedValues", "[{\"KEY\":\"\",\"VALUE\":\"lostK7\"}]");
		// A blank key makes the answer start with "false`". The refused row is kept for
		// downloadErrorReport, whose workbook shows the value beside the message "Key is
		// mandatory".
		assertTrue(String.valueOf(attr("responseText")).startsWith("false`"));
		String report = workbookText(call(s, KV, "downloadErrorReport", "fileName", "errorsK7").getContentAsByteArray());
		assertTrue(report, report.contains("lostK7|Key is mandatory|"));

		// With an empty addExtendedValues array, saving by reference gives 9108 the key values of
		// 9107.
		call(s, KV, "updateOrInsertKeyValuesByReference", "objectId", "9108", "objectTypeId", "17", "refObjectId", "9107", "refObjectTypeId", "17",
				"addExtendedValues", "[]");
		assertEquals("true", attr("responseText"));
		assertEquals("OwnerK7=Bob;TierK7=Gold;", shown(s, "9108", "17"));
	}

	@Test
	public void keyValueDependenciesAreFoundAndDeleted() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, KV, "updateOrInsertKeyValues", "objectId", "9131", "objectTypeId", "17", "addExtendedValues", "[{\"key\":\"RegionD1\",\"value\":\"Alps\"}]");
		int region = idOf(s, "9131", "17", "RegionD1");
		// City and Zone stored under Region: the sub key rows that getDependencyKeyValues reads
		call(s, KV, "updateOrInsertKeyValues", "objectId", String.valueOf(region), "objectTypeId", "26", "addExtendedValues",
				"[{\"key\":\"CityD1\",\"value\":\"Grenoble\"},{\"key\":\"ZoneD1\",\"value\":\"North\"}]");
		// Row ids of the two sub keys stored under Region's id with type 26.
		int city = idOf(s, String.valueOf(region), "26", "CityD1"), zone = idOf(s, String.valueOf(region), "26", "ZoneD1");
		String seen = "";
		// seen gathers four answers, each followed by a space. The first two come from
		// checkDependencies (the sub keys as a comma list, then Region alone) and the last two
		// from deleteDependencyKeys, which gives "true false true true ".
		for (String ids : new String[] { city + "," + zone, String.valueOf(region) }) {
			call(s, KV, "checkDependencies", "kvIds", ids);
			seen += attr("responseText") + " ";
		}
		for (int dependent : new int[] { city, zone }) {
			call(s, KV, "deleteDependencyKeys", "kvId", String.valueOf(region), "dependentKvId", String.valueOf(dependent));
			seen += attr("responseText") + " ";
		}
		assertEquals("true false true true ", seen);
		// Both dependent rows are gone, while Region's own key value on 9131 remains.
		assertEquals("", shown(s, String.valueOf(region), "26"));
		assertEquals("RegionD1=Alps;", shown(s, "9131", "17"));
	}

	@Test
	public void getMetadataIdFindsTheKeyValueOfATableByKeyAndTableName() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String table;
		// Adds a metadata table row directly over JDBC and takes its generated STM_ID as the
		// object id for the type 3 key values below.
		try (java.sql.Connection c = com.brivonix.util.ADSConnectionPool.getConnection(); java.sql.PreparedStatement ps = c.prepareStatement(
				"INSERT INTO SYSTEM_TABLE_METADATA (TABLE_NAME) VALUES ('ORDERS_KM1')", new String[] { "STM_ID" })) {
			ps.executeUpdate();
			java.sql.ResultSet rs = ps.getGeneratedKeys();
			rs.next();
			table = rs.getString(1);
		}
		call(s, KV, "updateOrInsertKeyValues", "objectId", table, "objectTypeId", "3", "addExtendedValues", "[{\"key\":\"StewardKM1\",\"value\":\"Ann\"}]");
		int id = idOf(s, table, "3", "StewardKM1");
		// The key name goes in envId, and the lookup also uses node type TABLE and the table name.
		// It answers the key value's row id.
		call(s, KV, "getMetadataId", "envId", "StewardKM1", "nodeType", "TABLE", "name", "ORDERS_KM1");
		assertEquals(String.valueOf(id), attr("responseText"));
		call(s, KV, "loadkvHeaderValidations", "objecttypeId", "3");
		// Object type 3 is named SM_TABLE.
		assertEquals("SM_TABLE", attr("objectTypeName"));
	}

	/**
	 * Walks every sheet, row and cell, adding each cell's toString and a '|', then a newline per
	 * row. POI's row iterator yields only defined cells, so blank cells add nothing.
	 */
	static String workbookText(byte[] xlsx) throws Exception {
		StringBuilder b = new StringBuilder();
		try (Workbook wb = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
			for (Sheet sheet : wb) {
				for (Row row : sheet) {
					for (Cell cell : row) {
						b.append(cell.toString()).append('|');
					}
					b.append('\n');
				}
			}
		}
		return b.toString();
	}
	/** The tree grid's key values of an object, as JSON; an object without key values gives none. */
	@Test
	public void getTreeGridKeyValuesGivesTheObjectsKeyValuesAsJson() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// 9131 is also used with type 17 by the dependency test, but these key values are stored
		// under type 3.
		call(s, KV, "updateOrInsertKeyValues", "objectId", "9131", "objectTypeId", "3", "addExtendedValues",
				"[{\"key\":\"OwnerK13\",\"value\":\"Ops\"},{\"key\":\"RetentionK13\",\"value\":\"7y\"}]");
		JSONArray keys = new JSONArray(call(s, KV, "getTreeGridKeyValues", "parentObjectId", "9131", "parentObjectTypeId", "3", "objectTypeId", "4")
				.getContentAsString());
		assertEquals(2, keys.length());
		assertEquals("OwnerK13=Ops", keys.getJSONObject(0).getString("key") + "=" + keys.getJSONObject(0).getString("value"));
		assertEquals("RetentionK13=7y", keys.getJSONObject(1).getString("key") + "=" + keys.getJSONObject(1).getString("value"));
		// An object with no key values gives the literal "[]".
		assertEquals("[]", call(s, KV, "getTreeGridKeyValues", "parentObjectId", "9132", "parentObjectTypeId", "3", "objectTypeId", "4").getContentAsString());
		// checkSessionAndUser: a session without a signed-in user gets the sign-in page and message, not the key values
		MockHttpServletResponse again = call(new MockHttpSession(), KV, "getTreeGridKeyValues", "parentObjectId", "9131", "parentObjectTypeId", "3", "objectTypeId", "4");
		assertEquals("/jsp/platform/login.jsp", again.getForwardedUrl());
		// attr reads the unsigned request, which must carry passwordwrong, and the body must not
		// leak the key values.
		assertTrue(String.valueOf(attr("passwordwrong")), attr("passwordwrong") != null && !again.getContentAsString().contains("RetentionK13"));
	}
}
