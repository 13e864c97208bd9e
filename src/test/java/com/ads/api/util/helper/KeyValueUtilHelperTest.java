/*
 * Tests the key value operations of KeyValueUtil against a running harness. Each test signs in
 * through util() and uses a fresh object id. Calls through KeyValueUtil are refused by the licence
 * check, so the tests assert the refusal message and then drive the layers beneath it
 * (KeyValueUtilHelper.buildKeyValues, KeyValueManager and KeyValueDao) directly. The stored rows
 * are read back either with plain SQL or with KeyValueDao.getAllKeyValues.
 */
package com.ads.api.util.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.KeyValueUtil;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import unnamed.ActionSessionManager;
import unnamed.KeyValueManager;

/**
 * API: the key value operations of the SOAP service (KeyValueUtil), from the point the licence
 * lets them through: the save its helper makes once permitted.
 */
public class KeyValueUtilHelperTest {

	/**
	 * The session is started for "admin" before the util is built on its token, which is why the
	 * stored rows show CREATED_BY admin.
	 */
	private static KeyValueUtil util() throws Exception {
		AppHarness.start();
		String token = ActionSessionManager.createToken();
		ActionSessionManager.startSession(token, "admin");
		return new KeyValueUtil(token);
	}

	@Test
	public void keyValuesAddedToAnObjectAreStoredForIt() throws Exception {
		KeyValueUtil util = util();
		// Taking nanoTime modulo 100000000 keeps the id within eight digits, so the later
		// Integer.parseInt calls cannot overflow, and each run is likely to get an object with no
		// key values yet.
		String objectId = String.valueOf(System.nanoTime() % 100000000);
		RequestStatus refused = util.addKeyValue("Owner", "Finance", "1", objectId);
		assertEquals("Dont have permission(s) for: System: extended properties: edit", refused.getStatusMessage());

		// what KeyValueUtilHelper.addKeyValues saves once permitted
		KeyValueUtilHelper helper = new KeyValueUtilHelper(util);
		Map<String, String> pairs = new LinkedHashMap<String, String>();
		pairs.put("Owner", "Finance");
		pairs.put("Steward", "Ann");
		List<KeyValue> values = helper.buildKeyValues(pairs, "1", objectId);
		// Before saving, each built value gets its own key values as its sub key values, and its
		// UI type as its type string.
		values.forEach(v -> {
			v.setSubKeyValues(v.getKeyValues());
			v.setType(v.getUIType().toString());
		});
		// The key names the object only through its parent object id; its own object id is left
		// null.
		KeyValue key = new KeyValue();
		key.setParentObjectTypeId("-1");
		key.setParentObjectId(objectId);
		key.setObjectTypeId("1");
		key.setObjectId(null);
		assertTrue(new KeyValueManager(util.getUserDetails()).saveKeyValues(key, values).isRequestSuccess());

		List<String> stored = new ArrayList<String>();
		// The rows are ordered by KEY_NAME, so the expected string does not depend on the order of
		// insertion.
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT KEY_NAME, KEY_VALUE, CREATED_BY FROM ADS_KEY_VALUE WHERE OBJECT_TYPE_ID = '1' AND OBJECT_ID = ? ORDER BY KEY_NAME")) {
			ps.setString(1, objectId);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next())
					stored.add(rs.getString(1) + "=" + rs.getString(2) + " by " + rs.getString(3));
			}
		}
		assertEquals("[Owner=Finance by admin, Steward=Ann by admin]", stored.toString());
	}

	@Test
	public void keyValuesOfAnObjectAreListedDeletedByNameAndUpdated() throws Exception {
		KeyValueUtil util = util();
		String objectId = String.valueOf(System.nanoTime() % 100000000);
		KeyValueUtilHelper helper = new KeyValueUtilHelper(util);
		Map<String, String> pairs = new LinkedHashMap<String, String>();
		pairs.put("Owner", "Finance");
		pairs.put("Steward", "Ann");
		List<KeyValue> values = helper.buildKeyValues(pairs, "1", objectId);
		values.forEach(v -> {
			v.setSubKeyValues(v.getKeyValues());
			v.setType(v.getUIType().toString());
		});
		KeyValue key = new KeyValue();
		key.setParentObjectTypeId("-1");
		key.setParentObjectId(objectId);
		key.setObjectTypeId("1");
		assertTrue(new KeyValueManager(util.getUserDetails()).saveKeyValues(key, values).isRequestSuccess());
		// Unlike the refused add, which comes back as a status, a refused view is thrown as an
		// exception, so reaching fail means the permission check was skipped.
		try {
			util.getKeyValues("1", objectId);
			fail("asked the licence");
		} catch (Exception refused) {
			assertEquals("Dont have permission(s) for: System: extended properties: view", refused.getMessage());
		}

		// what getKeyValueMap (getKeyValuesForObjectId) and deleteKeyValuesForType (deleteKeyValueByName) do once permitted
		KeyValue query = new KeyValue();
		query.setObjectId(objectId);
		query.setObjectTypeId("1");
		query.setFromParent(true);
		// Collecting into a TreeMap sorts the keys, so the comparison does not depend on the order
		// the DAO returns them in.
		Map<String, String> listed = new java.util.TreeMap<String, String>();
		for (KeyValue kv : new com.ads.keyvalue.KeyValueDao().getAllKeyValues(query))
			listed.put(kv.getKey(), kv.getValue());
		assertEquals("{Owner=Finance, Steward=Ann}", listed.toString());
		// This deletes the key "Owner" of the object of type "1", so only Steward should be listed
		// afterwards.
		assertTrue(new com.ads.keyvalue.KeyValueDao().deleteKeyValues(java.util.Arrays.asList("Owner"), java.util.Arrays.asList(Integer.parseInt(objectId)), "1", null, false).isRequestSuccess());
		listed.clear();
		for (KeyValue kv : new com.ads.keyvalue.KeyValueDao().getAllKeyValues(query))
			listed.put(kv.getKey(), kv.getValue());
		assertEquals("{Steward=Ann}", listed.toString());

		// what updateKeyValue (updateKeyValueById) does once permitted
		assertEquals("Dont have permission(s) for: System: extended properties: edit", util.updateKeyValue("Steward", "Bob", "1", objectId).getStatusMessage());
		Map<String, String> change = new LinkedHashMap<String, String>();
		change.put("Steward", "Bob");
		// The DAO reports one updated row for the single changed key.
		assertEquals(1, new com.ads.keyvalue.KeyValueDao().updateKeyValueById(change, "1", objectId, "admin"));
		listed.clear();
		for (KeyValue kv : new com.ads.keyvalue.KeyValueDao().getAllKeyValues(query))
			listed.put(kv.getKey(), kv.getValue());
		assertEquals("{Steward=Bob}", listed.toString());
	}

	/** Key values as KeyValueUtil.addKeyValue hands them to KeyValueManager.addKeyValues: stored keys marked for update. */
	private static List<KeyValue> toAddOrUpdate(KeyValueUtilHelper helper, Map<String, String> pairs, String objectId) {
		// A blank parent key is set, and then checkDuplicateWithDataBase compares the values with
		// the stored rows, so that addKeyValues updates the keys already stored and inserts the
		// rest.
		List<KeyValue> values = helper.buildKeyValues(pairs, "1", objectId);
		values.forEach(v -> v.setParentKey(""));
		new com.ads.keyvalue.KeyValueDao().checkDuplicateWithDataBase(values, "1", Integer.parseInt(objectId));
		return values;
	}

	@Test
	public void keyValuesAddedAndUpdatedInOneCallAreEachReportedByTheirOwnResult() throws Exception {
		KeyValueUtil util = util();
		String objectId = String.valueOf(System.nanoTime() % 100000000);
		KeyValueUtilHelper helper = new KeyValueUtilHelper(util);
		KeyValueManager manager = new KeyValueManager(util.getUserDetails());
		KeyValue key = new KeyValue();
		key.setParentObjectTypeId("-1");
		key.setParentObjectId(objectId);
		key.setObjectTypeId("1");
		Map<String, String> pairs = new LinkedHashMap<String, String>();
		pairs.put("Owner", "Finance");
		assertTrue(manager.addKeyValues(key, toAddOrUpdate(helper, pairs, objectId)).isRequestSuccess());
		// Owner is stored, so it is updated; Steward is new, so it is added
		pairs.put("Owner", "Ops");
		pairs.put("Steward", "Ann");
		RequestStatus both = manager.addKeyValues(key, toAddOrUpdate(helper, pairs, objectId));
		// A success with a null user object means no record was reported as failed; the assertion
		// message shows the user object when one was.
		assertTrue(String.valueOf(both.getUserObject()), both.isRequestSuccess() && both.getUserObject() == null);
		Map<String, String> listed = new java.util.TreeMap<String, String>();
		KeyValue query = new KeyValue();
		query.setObjectId(objectId);
		query.setObjectTypeId("1");
		query.setFromParent(true);
		for (KeyValue kv : new com.ads.keyvalue.KeyValueDao().getAllKeyValues(query))
			listed.put(kv.getKey(), kv.getValue());
		assertEquals("{Owner=Ops, Steward=Ann}", listed.toString());

		// a batch whose first and third records went in and whose second did not reports the second only
		List<KeyValue> three = helper.buildKeyValues(pairs, "1", objectId);
		// This builds three values in insertion order, Owner, Steward and Region; the counts 1, 0
		// and 1 mark only the second, Steward, as not written.
		three.add(helper.buildKeyValues(java.util.Collections.singletonMap("Region", "EU"), "1", objectId).get(0));
		RequestStatus batch = new com.ads.keyvalue.KeyValueDao().addStatusRecord(three, new int[] { 1, 0, 1 }, new RequestStatus(), new RequestStatus(), true);
		@SuppressWarnings("unchecked")
		List<RequestStatus> failed = ((Map<String, List<RequestStatus>>) batch.getUserObject()).get("FAILED_OBJECTS");
		assertEquals(1, failed.size());
		assertEquals("Steward", ((KeyValue) failed.get(0).getUserObject()).getKey());
	}

	@Test
	public void keyValuesNeedAnObject() throws Exception {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(util());
		// An object id of 0 is rejected with "Object Id is mandatory" even when the list is empty,
		// before anything is saved.
		RequestStatus status = helper.addKeyValues(new ArrayList<KeyValue>(), NodeType.SM_SYSTEM, 0);
		assertFalse(status.isRequestSuccess());
		assertEquals("Object Id is mandatory", status.getStatusMessage());
	}
}
