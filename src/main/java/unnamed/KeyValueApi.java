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
 * ({"key":"value"}) and maps of object type ids to object ids ({"10":[1,2]}) come as JSON. Each
 * member is named after the KeyValueService operation that calls it.
 */
public class KeyValueApi {

	/** One key and value on one object. */
	public String addKeyValue(String u, String p, String f, String key, String value, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValue(key, value, objectTypeId, objectId));
	}

	/** The keys and values of the map on one object. */
	public String addKeyValuesForObjectId(String u, String p, String f, String keyValueMap, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValueMap(map(keyValueMap), objectTypeId, objectId));
	}

	/** The keys and values of the map on the objects of each type. */
	public String addKeyValuesForObjectTypeIdsMap(String u, String p, String f, String keyValueMap, String objectTypeIdsMap) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValueMap(map(keyValueMap), mapOfLists(objectTypeIdsMap)));
	}

	/** A key value object that names its object. */
	public String addKeyValueObject(String u, String p, String f, String keyValue) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValue(read(keyValue, KeyValue.class)));
	}

	/** One key and value on several objects. */
	public String addKeyValueForObjectIds(String u, String p, String f, String key, String value, String objectTypeId, String objectIds) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValue(key, value, objectTypeId, names(objectIds)));
	}

	/** The keys and values of the map on several objects. */
	public String addKeyValuesForObjectIds(String u, String p, String f, String keyValueMap, String objectTypeId, String objectIds) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValueMap(map(keyValueMap), objectTypeId, names(objectIds)));
	}

	/** The key value objects of an object. */
	public String getAllKeyValuesForObjectId(String u, String p, String f, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyValuesList(nodeType(objectTypeId), Integer.parseInt(objectId.trim())));
	}

	/** The keys and values of the objects of each type. */
	public String getAllKeyValuesForObjectTypeIdsMap(String u, String p, String f, String objectTypeIdsMap) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyValues(mapOfLists(objectTypeIdsMap)));
	}

	/** One key and value on the objects of each type. */
	public String addKeyValueForObjectTypeIdsMap(String u, String p, String f, String key, String value, String objectTypeIdsMap) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValue(key, value, mapOfLists(objectTypeIdsMap)));
	}

	/** The keys and values of an object. */
	public String getKeyValuesForObjectId(String u, String p, String f, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyValues(objectTypeId, objectId));
	}

	/** The key ids of the objects of each type. */
	public String getAllKeyIdsForObjectTypeIdsMap(String u, String p, String f, String objectTypeIdsMap) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyIds(mapOfLists(objectTypeIdsMap)));
	}

	/** The value of one key (by id) of an object. */
	public String updateKeyValueById(String u, String p, String f, String keyId, String value, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).updateKeyValue(keyId, value, objectTypeId, objectId));
	}

	/** A key value object on the given object. */
	public String addKeyValueObjectByObjectId(String u, String p, String f, String keyValue, String objectType, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValue(read(keyValue, KeyValue.class), nodeType(objectType), Integer.parseInt(objectId.trim())));
	}

	/** The key ids of an object. */
	public String getKeyIdsForObjectId(String u, String p, String f, String objectType, String objectId) {
		java.util.Map<String, java.util.List<String>> objects = new java.util.HashMap<String, java.util.List<String>>();
		objects.put(objectType, names(objectId));
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyIds(objects));
	}

	/** The value of one key (by id) of several objects. */
	public String updateKeyValueByIdForObjectIds(String u, String p, String f, String keyId, String value, String objectTypeId, String objectIds) {
		return call(u, p, f, t -> new KeyValueUtil(t).updateKeyValue(keyId, value, objectTypeId, names(objectIds)));
	}

	public String updateKeyValueObject(String u, String p, String f, String keyValue) {
		return call(u, p, f, t -> new KeyValueUtil(t).updateKeyValue(read(keyValue, KeyValue.class)));
	}

	/** Key value objects (a JSON array) on the given object. */
	public String addKeyValueObjects(String u, String p, String f, String keyValues, String objectType, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).addKeyValues(readList(keyValues, KeyValue.class), nodeType(objectType), Integer.parseInt(objectId.trim())));
	}

	/** The key value objects of an object. */
	public String getKeyValueObject(String u, String p, String f, String objectType, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyValuesList(nodeType(objectType), Integer.parseInt(objectId.trim())));
	}

	public String updateKeyValueObjects(String u, String p, String f, String keyValues) {
		return call(u, p, f, t -> new KeyValueUtil(t).updateKeyValues(readList(keyValues, KeyValue.class)));
	}

	/** The ids of the key of that name on an object. */
	public String getKeyIdsByName(String u, String p, String f, String key, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyIds(key, objectTypeId, objectId));
	}

	/** The key value objects of several objects, by object id. */
	public String getKeyValueObjects(String u, String p, String f, String objectType, String objectIds) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyValues(nodeType(objectType), WebServiceSession.ids(objectIds)));
	}

	/** The key values of the listed ids. */
	public String deleteKeyValueByIds(String u, String p, String f, String keyIds) {
		return call(u, p, f, t -> new KeyValueUtil(t).deleteKeyValues(names(keyIds)));
	}

	/** The ids of the key of that name on several objects. */
	public String getKeyIdsForObjectIds(String u, String p, String f, String key, String objectTypeId, String objectIds) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyIds(key, objectTypeId, names(objectIds)));
	}

	/** The values of the keys (by id) of the objects of each type. */
	public String updateKeyValueByIdsForObjectTypeIdsMap(String u, String p, String f, String keyIdValueMap, String objectTypeIdsMap) {
		return call(u, p, f, t -> new KeyValueUtil(t).updateKeyValue(map(keyIdValueMap), mapOfLists(objectTypeIdsMap)));
	}

	/** All key values of the objects of each type. */
	public String deleteAllKeyValuesForObjectTypeIdsMap(String u, String p, String f, String objectTypeIdsMap) {
		return call(u, p, f, t -> new KeyValueUtil(t).deleteKeyValues(mapOfLists(objectTypeIdsMap)));
	}

	/** The ids of the keys of those names (a JSON array) on an object. */
	public String getKeyIdsByNames(String u, String p, String f, String keys, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).getKeyIds(names(keys), objectTypeId, objectId));
	}

	public String deleteAllKeyValuesForObjectId(String u, String p, String f, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).deleteKeyValues(objectTypeId, objectId));
	}

	/** The values of the keys (by id) of an object. */
	public String updateKeyValueByIdsForObjectId(String u, String p, String f, String keyIdValueMap, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).updateKeyValue(map(keyIdValueMap), objectTypeId, objectId));
	}

	public String deleteAllKeyValuesForObjectIds(String u, String p, String f, String objectTypeId, String objectIds) {
		return call(u, p, f, t -> new KeyValueUtil(t).deleteKeyValues(objectTypeId, names(objectIds)));
	}

	/** The values of the keys (by id) of several objects. */
	public String updateKeyValueByIdsForObjectIds(String u, String p, String f, String keyIdValueMap, String objectTypeId, String objectIds) {
		return call(u, p, f, t -> new KeyValueUtil(t).updateKeyValue(map(keyIdValueMap), objectTypeId, names(objectIds)));
	}

	/** The key of that name on an object. */
	public String deleteKeyValueByName(String u, String p, String f, String key, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).deleteKeyValues(key, objectTypeId, objectId));
	}

	/** The keys of those names (a JSON array) on an object. */
	public String deleteKeyValuesByNameForObjectId(String u, String p, String f, String keyNames, String objectTypeId, String objectId) {
		return call(u, p, f, t -> new KeyValueUtil(t).deleteKeyValues(names(keyNames), objectTypeId, objectId));
	}
}
