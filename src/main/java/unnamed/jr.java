package unnamed;

import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.KeyValueUtil;

import static unnamed.WebServiceSession.call;
import static unnamed.WebServiceSession.map;
import static unnamed.WebServiceSession.mapOfLists;
import static unnamed.WebServiceSession.names;
import static unnamed.WebServiceSession.nodeType;
import static unnamed.WebServiceSession.read;
import static unnamed.WebServiceSession.readList;

/**
 * The Key Value web service for a caller given by user name and password (see
 * WebServiceSession), through KeyValueUtil and so through its permission checks. Every argument is
 * text: objectTypeId is the AMM object type id; lists ("[1,2]"), maps of keys to values
 * ({"key":"value"}) and maps of object type ids to object ids ({"10":[1,2]}) come as JSON. The
 * members are told apart by name and argument count only, as KeyValueService calls them.
 */
public class jr {

	/** addKeyValue: one key and value on one object. */
	public String a(String u, String p, String f, String key, String value, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValue(key, value, objectTypeId, objectId));
	}

	/** addKeyValuesForObjectId: the keys and values of the map on one object. */
	public String a(String u, String p, String f, String keyValueMap, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValueMap(map(keyValueMap), objectTypeId, objectId));
	}

	/** addKeyValuesForObjectTypeIdsMap: the keys and values of the map on the objects of each type. */
	public String a(String u, String p, String f, String keyValueMap, String objectTypeIdsMap) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValueMap(map(keyValueMap), mapOfLists(objectTypeIdsMap)));
	}

	/** addKeyValueObject: a key value object that names its object. */
	public String a(String u, String p, String f, String keyValue) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValue(read(keyValue, KeyValue.class)));
	}

	/** addKeyValueForObjectIds: one key and value on several objects. */
	public String b(String u, String p, String f, String key, String value, String objectTypeId, String objectIds) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValue(key, value, objectTypeId, names(objectIds)));
	}

	/** addKeyValuesForObjectIds: the keys and values of the map on several objects. */
	public String b(String u, String p, String f, String keyValueMap, String objectTypeId, String objectIds) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValueMap(map(keyValueMap), objectTypeId, names(objectIds)));
	}

	/** getAllKeyValuesForObjectId: the key value objects of an object. */
	public String b(String u, String p, String f, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyValuesList(nodeType(objectTypeId), Integer.parseInt(objectId.trim())));
	}

	/** getAllKeyValuesForObjectTypeIdsMap: the keys and values of the objects of each type. */
	public String b(String u, String p, String f, String objectTypeIdsMap) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyValues(mapOfLists(objectTypeIdsMap)));
	}

	/** addKeyValueForObjectTypeIdsMap: one key and value on the objects of each type. */
	public String c(String u, String p, String f, String key, String value, String objectTypeIdsMap) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValue(key, value, mapOfLists(objectTypeIdsMap)));
	}

	/** getKeyValuesForObjectId: the keys and values of an object. */
	public String c(String u, String p, String f, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyValues(objectTypeId, objectId));
	}

	/** getAllKeyIdsForObjectTypeIdsMap: the key ids of the objects of each type. */
	public String c(String u, String p, String f, String objectTypeIdsMap) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyIds(mapOfLists(objectTypeIdsMap)));
	}

	/** updateKeyValueById: the value of one key (by id) of an object. */
	public String c(String u, String p, String f, String keyId, String value, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).updateKeyValue(keyId, value, objectTypeId, objectId));
	}

	/** addKeyValueObjectByObjectId: a key value object on the given object. */
	public String d(String u, String p, String f, String keyValue, String objectType, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValue(read(keyValue, KeyValue.class), nodeType(objectType), Integer.parseInt(objectId.trim())));
	}

	/** getKeyIdsForObjectId: the key ids of an object. */
	public String d(String u, String p, String f, String objectType, String objectId) {
		java.util.Map<String, java.util.List<String>> objects = new java.util.HashMap<String, java.util.List<String>>();
		objects.put(objectType, names(objectId));
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyIds(objects));
	}

	/** updateKeyValueByIdForObjectIds: the value of one key (by id) of several objects. */
	public String d(String u, String p, String f, String keyId, String value, String objectTypeId, String objectIds) {
		return call(u, p, f, t -> new KeyValueUtil(t).updateKeyValue(keyId, value, objectTypeId, names(objectIds)));
	}

	/** updateKeyValueObject. */
	public String d(String u, String p, String f, String keyValue) {
		return call(u, p, f, t -> new KeyValueUtil(t).updateKeyValue(read(keyValue, KeyValue.class)));
	}

	/** addKeyValueObjects: key value objects (a JSON array) on the given object. */
	public String e(String u, String p, String f, String keyValues, String objectType, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValues(readList(keyValues, KeyValue.class), nodeType(objectType), Integer.parseInt(objectId.trim())));
	}

	/** getKeyValueObject: the key value objects of an object. */
	public String e(String u, String p, String f, String objectType, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyValuesList(nodeType(objectType), Integer.parseInt(objectId.trim())));
	}

	/** updateKeyValueObjects. */
	public String e(String u, String p, String f, String keyValues) {
		return call(u, p, f, t -> new KeyValueUtil(t).updateKeyValues(readList(keyValues, KeyValue.class)));
	}

	/** getKeyIdsByName: the ids of the key of that name on an object. */
	public String f(String u, String p, String f, String key, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyIds(key, objectTypeId, objectId));
	}

	/** getKeyValueObjects: the key value objects of several objects, by object id. */
	public String f(String u, String p, String f, String objectType, String objectIds) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyValues(nodeType(objectType), WebServiceSession.ids(objectIds)));
	}

	/** deleteKeyValueByIds: the key values of the listed ids. */
	public String f(String u, String p, String f, String keyIds) {
		return call(u, p, f, t -> new KeyValueUtil(t).deleteKeyValues(names(keyIds)));
	}

	/** getKeyIdsForObjectIds: the ids of the key of that name on several objects. */
	public String g(String u, String p, String f, String key, String objectTypeId, String objectIds) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyIds(key, objectTypeId, names(objectIds)));
	}

	/** updateKeyValueByIdsForObjectTypeIdsMap: the values of the keys (by id) of the objects of each type. */
	public String g(String u, String p, String f, String keyIdValueMap, String objectTypeIdsMap) {
		return call(u, p, f, t -> new KeyValueUtil(t).updateKeyValue(map(keyIdValueMap), mapOfLists(objectTypeIdsMap)));
	}

	/** deleteAllKeyValuesForObjectTypeIdsMap: all key values of the objects of each type. */
	public String g(String u, String p, String f, String objectTypeIdsMap) {
		return call(u, p, f, t -> new KeyValueUtil(t).deleteKeyValues(mapOfLists(objectTypeIdsMap)));
	}

	/** getKeyIdsByNames: the ids of the keys of those names (a JSON array) on an object. */
	public String h(String u, String p, String f, String keys, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyIds(names(keys), objectTypeId, objectId));
	}

	/** deleteAllKeyValuesForObjectId. */
	public String h(String u, String p, String f, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).deleteKeyValues(objectTypeId, objectId));
	}

	/** updateKeyValueByIdsForObjectId: the values of the keys (by id) of an object. */
	public String i(String u, String p, String f, String keyIdValueMap, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).updateKeyValue(map(keyIdValueMap), objectTypeId, objectId));
	}

	/** deleteAllKeyValuesForObjectIds. */
	public String i(String u, String p, String f, String objectTypeId, String objectIds) {
		return call(u, p, f, t -> new KeyValueUtil(t).deleteKeyValues(objectTypeId, names(objectIds)));
	}

	/** updateKeyValueByIdsForObjectIds: the values of the keys (by id) of several objects. */
	public String j(String u, String p, String f, String keyIdValueMap, String objectTypeId, String objectIds) {
		return call(u, p, f, t -> new KeyValueUtil(t).updateKeyValue(map(keyIdValueMap), objectTypeId, names(objectIds)));
	}

	/** deleteKeyValueByName: the key of that name on an object. */
	public String k(String u, String p, String f, String key, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).deleteKeyValues(key, objectTypeId, objectId));
	}

	/** deleteKeyValuesByNameForObjectId: the keys of those names (a JSON array) on an object. */
	public String l(String u, String p, String f, String keyNames, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).deleteKeyValues(names(keyNames), objectTypeId, objectId));
	}
}
