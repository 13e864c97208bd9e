/*
 * Stores Owner and Steward pairs for throwaway objects, then calls KeyValueDao directly to read,
 * update and delete them across several objects at once. util opens an admin session and wraps it
 * in a KeyValueUtil. store builds the pair for a new object id and saves it through
 * KeyValueManager. listed and ids read one object's rows back as sorted maps of value or row id.
 * Each test stores its own objects first, so every check compares against ids and values it just
 * created.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.KeyValueUtil;
import com.ads.api.util.helper.KeyValueUtilHelper;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.testsupport.AppHarness;

/**
 * API: the KeyValue web service operations the licence refuses (getKeyIds*, getAllKeyValuesForObjectTypeIdsMap,
 * updateKeyValueBy*ForObjectIds/TypeIdsMap, deleteAllKeyValues*), from the point the licence lets them
 * through: the KeyValueDao calls KeyValueUtil makes once permitted, with the values it passes.
 */
public class KeyValueServiceBehindLicenceTest {

	/**
	 * Every stored and queried pair uses this one object type id.
	 */
	private static final String TYPE = "1";

	/**
	 * Starts the application harness and an admin session; the returned util is bound to that
	 * session token.
	 */
	private static KeyValueUtil util() throws Exception {
		AppHarness.start();
		String token = ActionSessionManager.createToken();
		ActionSessionManager.startSession(token, "admin");
		return new KeyValueUtil(token);
	}

	/** What addKeyValuesForObjectId stores once permitted (KeyValueUtilHelper.addKeyValues). */
	private static String store(KeyValueUtil util, String owner, String steward) {
		// Taking nanoTime modulo 100000000 keeps the id below 100000000, so it later parses as an
		// int; e.g. 123456789012345 becomes 89012345.
		String objectId = String.valueOf(System.nanoTime() % 100000000);
		// Insertion order puts Owner before Steward in the built list.
		Map<String, String> pairs = new LinkedHashMap<String, String>();
		pairs.put("Owner", owner);
		pairs.put("Steward", steward);
		List<KeyValue> values = new KeyValueUtilHelper(util).buildKeyValues(pairs, TYPE, objectId);
		// Each built value gets its sub-values and its UI type as a string before the save.
		values.forEach(v -> {
			v.setSubKeyValues(v.getKeyValues());
			v.setType(v.getUIType().toString());
		});
		// The parent key names the object and its type; the values are saved under it.
		KeyValue key = new KeyValue();
		key.setParentObjectTypeId("-1");
		key.setParentObjectId(objectId);
		key.setObjectTypeId(TYPE);
		assertTrue(new KeyValueManager(util.getUserDetails()).saveKeyValues(key, values).isRequestSuccess());
		return objectId;
	}

	/**
	 * A TreeMap sorts by key, so toString is stable, e.g. "{Owner=Sales, Steward=Bob}".
	 */
	private static Map<String, String> listed(String objectId) {
		KeyValue query = new KeyValue();
		query.setObjectId(objectId);
		query.setObjectTypeId(TYPE);
		query.setFromParent(true);
		Map<String, String> listed = new TreeMap<String, String>();
		for (KeyValue kv : new KeyValueDao().getAllKeyValues(query))
			listed.put(kv.getKey(), kv.getValue());
		return listed;
	}

	/**
	 * Runs the same query as listed but maps each key to its row id as a string, the form the
	 * DAO's id lookups return.
	 */
	private static Map<String, String> ids(String objectId) {
		KeyValue query = new KeyValue();
		query.setObjectId(objectId);
		query.setObjectTypeId(TYPE);
		query.setFromParent(true);
		Map<String, String> ids = new TreeMap<String, String>();
		for (KeyValue kv : new KeyValueDao().getAllKeyValues(query))
			ids.put(kv.getKey(), String.valueOf(kv.getId()));
		return ids;
	}

	@Test
	public void keyIdsAndKeyValuesOfSeveralObjectsAreReadBack() throws Exception {
		KeyValueUtil util = util();
		String a = store(util, "Finance", "Ann");
		String b = store(util, "Sales", "Bob");
		// Row ids are captured first so each result below can be matched to the exact stored row.
		Map<String, String> idsA = ids(a), idsB = ids(b);
		assertEquals(2, idsA.size());

		// getKeyIdsForObjectIds: dao.getKeyIds(key, type, ids), keyed by object id, case-blind key name
		Map<String, List<String>> byObject = new KeyValueDao().getKeyIds("owner", TYPE, new ArrayList<String>(Arrays.asList(a, b)));
		assertEquals(Arrays.asList(idsA.get("Owner")), byObject.get(a));
		assertEquals(Arrays.asList(idsB.get("Owner")), byObject.get(b));

		// getKeyIdsForObjectId / getAllKeyIdsForObjectTypeIdsMap: KeyValueDao.getKeyIds(type -> ids)
		Map<String, List<String>> two = new HashMap<String, List<String>>();
		two.put(TYPE, new ArrayList<String>(Arrays.asList(a, b)));
		// The nested result runs type, then object id, then key name, then the row ids for that
		// key.
		Map<String, Map<String, Map<String, List<String>>>> keyIds = KeyValueDao.getKeyIds(two);
		assertEquals(Arrays.asList(idsA.get("Steward")), keyIds.get(TYPE).get(a).get("Steward"));
		assertEquals(Arrays.asList(idsA.get("Owner")), keyIds.get(TYPE).get(a).get("Owner"));
		assertEquals(Arrays.asList(idsB.get("Owner")), keyIds.get(TYPE).get(b).get("Owner"));
		// The single-object form gives the same key names as the stored rows.
		assertEquals(idsA.keySet(), KeyValueDao.getKeyIds(TYPE, a).keySet());

		// getAllKeyValuesForObjectTypeIdsMap: dao.getKeyValues(type -> ids): type -> object -> kvId -> value
		Map<String, List<String>> both = new HashMap<String, List<String>>();
		both.put(TYPE, new ArrayList<String>(Arrays.asList(a, b)));
		// Values come back keyed by row id, so the lookups go through the ids captured above.
		Map<String, Map<String, Map<String, String>>> values = new KeyValueDao().getKeyValues(both);
		assertEquals("Finance", values.get(TYPE).get(a).get(idsA.get("Owner")));
		assertEquals("Bob", values.get(TYPE).get(b).get(idsB.get("Steward")));
		// Reading leaves b's pairs unchanged.
		assertEquals("{Owner=Sales, Steward=Bob}", listed(b).toString());
	}

	@Test
	public void keyValuesOfSeveralObjectsAreUpdatedAndDeleted() throws Exception {
		KeyValueUtil util = util();
		String a = store(util, "Finance", "Ann");
		String b = store(util, "Sales", "Bob");
		String c = store(util, "Legal", "Cy");
		// Through KeyValueUtil the update stops at the permission check with this message, so the
		// steps below call KeyValueDao directly.
		assertEquals("Dont have permission(s) for: System: extended properties: edit",
				util.updateKeyValue("Owner", "Audit", TYPE, new ArrayList<String>(Arrays.asList(a, b))).getStatusMessage());

		// updateKeyValueByIdForObjectIds / updateKeyValueByIdsForObjectIds: one row per key and object
		Map<String, String> change = new LinkedHashMap<String, String>();
		change.put("Owner", "Audit");
		// The count 2 is one Owner row on each of a and b; c is not named and keeps Legal.
		assertEquals(2, new KeyValueDao().updateKeyValueById(change, TYPE, Arrays.asList(a, b), "admin"));
		assertEquals("{Owner=Audit, Steward=Ann}", listed(a).toString());
		assertEquals("{Owner=Audit, Steward=Bob}", listed(b).toString());
		assertEquals("{Owner=Legal, Steward=Cy}", listed(c).toString());

		// updateKeyValueByIdsForObjectTypeIdsMap
		Map<String, List<String>> typeIds = new HashMap<String, List<String>>();
		typeIds.put(TYPE, Arrays.asList(c));
		change.clear();
		change.put("Steward", "Dee");
		// Through the type-to-ids map only c is touched: one Steward row.
		assertEquals(1, new KeyValueDao().updateKeyValueById(change, typeIds, "admin"));
		assertEquals("{Owner=Legal, Steward=Dee}", listed(c).toString());

		// deleteKeyValuesByNameForObjectId: the named keys of one object
		assertTrue(new KeyValueDao().deleteKeyValues(Arrays.asList("Owner", "Steward"), Arrays.asList(Integer.parseInt(c)), TYPE, null, false).isRequestSuccess());
		assertEquals("{}", listed(c).toString());

		// deleteAllKeyValuesForObjectId / deleteAllKeyValuesForObjectIds: every key of the objects
		assertTrue(new KeyValueDao().deleteKeyValues(Arrays.asList(Integer.parseInt(a)), TYPE, null, false).isRequestSuccess());
		assertEquals("{}", listed(a).toString());
		assertEquals("{Owner=Audit, Steward=Bob}", listed(b).toString());

		// deleteAllKeyValuesForObjectTypeIdsMap
		typeIds.put(TYPE, Arrays.asList(b));
		// The expected 1 matches the one object listed, although b held two keys.
		assertEquals(1, new KeyValueDao().deleteKeys(typeIds));
		assertEquals("{}", listed(b).toString());
	}
}
