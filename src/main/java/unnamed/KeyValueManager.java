package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the actions ask of key values (extended properties), on behalf of the signed-in user; the
 * reading and writing is KeyValueDao's.
 */
public class KeyValueManager {

	private static final Logger logger = Logger.getLogger(KeyValueManager.class);

	/**
	 * Stored names of the UI types that a key may be given without a master configuration; a key
	 * of any other type (a lookup) is shown as a text box.
	 */
	public static final List<String> allowedUITypes = Collections.unmodifiableList(Arrays.asList(
			KeyValue.UIType.LIST.toString(), KeyValue.UIType.COMBOBOX.toString(), KeyValue.UIType.RADIO.toString(),
			KeyValue.UIType.COLORPICKER.toString(), KeyValue.UIType.TEXTBOX.toString(), KeyValue.UIType.TEXT.toString(),
			KeyValue.UIType.TEXTEDITOR.toString(), KeyValue.UIType.EDITOR.toString(), KeyValue.UIType.CALENDER.toString(),
			KeyValue.UIType.CHECKBOX.toString(), KeyValue.UIType.ACHECKBOX.toString()));

	public final KeyValueDao dao = new KeyValueDao();

	private final UserDetails userDetails;

	public KeyValueManager() {
		this(null);
	}

	/**
	 * @param userDetails the user that saves; null when no user is signed in (saves then record no user)
	 */
	public KeyValueManager(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	/**
	 * The keys of an object with their values, options and display settings, as the flags of the
	 * given key value ask (html, visibility, form/grid property, from parent).
	 */
	public List<KeyValue> getKeyValues(KeyValue keyValue) {
		return dao.getAllKeyValues(keyValue);
	}

	/**
	 * The configured keys of an object, with their master configurations and dependencies.
	 */
	public List<KeyValue> findKeyValues(KeyValue keyValue) {
		return dao.getKeyValueConfig(keyValue);
	}

	/**
	 * Like findKeyValues, but only the keys that the object takes from its parent.
	 */
	public List<KeyValue> findKeyValuesFromParent(KeyValue keyValue) {
		keyValue.setFetchOnlyParent(true);
		return dao.getKeyValueConfig(keyValue);
	}

	/**
	 * The extended properties of an object, configured as for findKeyValues.
	 */
	public List<KeyValue> getExtendedProperties(KeyValue keyValue) {
		return dao.getKeyValueConfig(keyValue);
	}

	/**
	 * The keys of an object read for copying them to another object (see saveKeyValues).
	 */
	public List<KeyValue> retrieveKeyValues(KeyValue keyValue) {
		return dao.getKeyValueConfigForVersioning(keyValue);
	}

	/**
	 * Only the key values held by the object itself.
	 */
	public List<KeyValue> getObjectKeyValues(KeyValue keyValue) {
		return dao.getKeyValues(keyValue);
	}

	public KeyValue getKeyValue(int keyValueId) {
		return dao.getKeyValueById(keyValueId);
	}

	/**
	 * A lookup key with the values that its configuration fetches for the given criteria, shown as
	 * the given UI type (null keeps the stored one).
	 */
	public KeyValue getExtendedKeyValue(KeyValue keyValue, JSONArray dynamicLookupCriteria, String uiType) {
		return dao.getDymaicKeyValue(keyValue, dynamicLookupCriteria, uiType);
	}

	/**
	 * The key values that depend on the given key values.
	 */
	public List<KeyValue> getDependencyKeyValues(List<Integer> keyValueIds) {
		return dao.getDependencyKeyValues(keyValueIds, null, false);
	}

	public List<KeyValue> getDependentKeyValues(List<Integer> keyValueIds) {
		return getDependencyKeyValues(keyValueIds);
	}

	/**
	 * The tree grid rows of an object's keys under the given parent key; empty when they cannot be
	 * read.
	 */
	public List<KeyValue> getTreeKeyValues(String objectId, String objectTypeId, String parentKey) {
		try {
			return dao.getTreeGridKeyValue(objectId, objectTypeId, parentKey);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception Occured in getTreeKeyValues", e);
			return new ArrayList<>();
		}
	}

	/**
	 * The keys of the reference object, each with the value that the object holds for it, if any.
	 */
	public List<KeyValue> getKeyValuesByReference(String objectId, String objectTypeId, String refObjectId,
			String refObjectTypeId) {
		KeyValue reference = new KeyValue();
		reference.setObjectId(refObjectId);
		reference.setObjectTypeId(refObjectTypeId);
		List<KeyValue> keyValues = dao.getKeyValues(reference);
		Map<String, String> values = dao.getKeyValues(objectTypeId, objectId);
		for (KeyValue keyValue : keyValues) {
			if (values.containsKey(keyValue.getKey()))
				keyValue.setValue(values.get(keyValue.getKey()));
		}
		return keyValues;
	}

	/**
	 * Merges key values in the KEY_NAME/KEY_VALUE form: every entry of keyValues, its value taken
	 * from the entry of the same KEY_NAME in values when there is one, then the entries of values
	 * whose name keyValues lacks.
	 */
	public static JSONArray mergeKeyValues(JSONArray values, JSONArray keyValues) throws JSONException {
		Map<String, JSONObject> byName = new LinkedHashMap<>();
		for (int i = 0; i < values.length(); i++) {
			JSONObject value = values.getJSONObject(i);
			byName.put(value.optString("KEY_NAME"), value);
		}
		JSONArray merged = new JSONArray();
		for (int i = 0; i < keyValues.length(); i++) {
			JSONObject keyValue = keyValues.getJSONObject(i);
			JSONObject value = byName.remove(keyValue.optString("KEY_NAME"));
			if (value != null)
				keyValue.put("KEY_VALUE", value.optString("KEY_VALUE"));
			merged.put(keyValue);
		}
		for (JSONObject value : byName.values())
			merged.put(value);
		return merged;
	}

	/**
	 * Each object of the JSON array as a map of its members, as text; "id" is "0" (a new key) when
	 * the object has none.
	 */
	public List<LinkedHashMap<String, String>> parseKeyValues(String keyValuesJson) throws JSONException {
		List<LinkedHashMap<String, String>> keyValues = new ArrayList<>();
		JSONArray array = new JSONArray(keyValuesJson);
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			LinkedHashMap<String, String> keyValue = new LinkedHashMap<>();
			keyValue.put("id", "0");
			for (Iterator<String> names = object.keys(); names.hasNext();) {
				String name = names.next();
				keyValue.put(name, object.isNull(name) ? null : String.valueOf(object.get(name)));
			}
			keyValues.add(keyValue);
		}
		return keyValues;
	}

	/**
	 * The options of a list type key, ready for KeyValueDao.addKeyValue: from a JSON array of
	 * {text, value} (as the grids send them) or from text with one option a line.
	 */
	public List<LinkedHashMap<String, String>> getComboValues(String comboValues) throws JSONException {
		List<LinkedHashMap<String, String>> options = new ArrayList<>();
		if (comboValues.trim().startsWith("[")) {
			JSONArray array = new JSONArray(comboValues);
			for (int i = 0; i < array.length(); i++) {
				JSONObject option = array.getJSONObject(i);
				options.add(option(option.optString("id", "0"), option.optString("text"), option.optString("value")));
			}
		} else {
			for (String line : comboValues.split("\n")) {
				if (!line.trim().isEmpty())
					options.add(option("0", line.trim(), line.trim()));
			}
		}
		return options;
	}

	private static LinkedHashMap<String, String> option(String id, String key, String value) {
		LinkedHashMap<String, String> option = new LinkedHashMap<>();
		option.put("id", id);
		option.put("key", key);
		option.put("value", value);
		option.put("type", KeyValue.UIType.TEXTBOX.toString());
		return option;
	}

	/**
	 * The id of the object's key of that name, "" when there is none.
	 */
	public String buildKeyId(String key, String objectId, String objectTypeId) {
		return dao.getKvIdOnkeyNameObjectIdObjecttypeId(key, objectId, objectTypeId);
	}

	/**
	 * Turns uploaded rows ({KEY, VALUE}, names in any case) into the key value JSON that
	 * saveUploadedKeyValues takes: a key the object has already keeps its id, so it is updated.
	 */
	public String buildKeyValues(String rowsJson, String objectId, String objectTypeId) throws JSONException {
		JSONArray rows = new JSONArray(rowsJson);
		JSONArray keyValues = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			String key = null;
			String value = null;
			for (Iterator<String> names = row.keys(); names.hasNext();) {
				String name = names.next();
				if ("key".equalsIgnoreCase(name))
					key = row.optString(name);
				else if ("value".equalsIgnoreCase(name))
					value = row.optString(name);
			}
			if (key == null || key.trim().isEmpty()) { // kept, refused, for the error report
				keyValues.put(new JSONObject().put("key", "").put("value", value == null ? "" : value).put("error", "Key is mandatory"));
				continue;
			}
			String id = buildKeyId(key, objectId, objectTypeId);
			JSONObject keyValue = new JSONObject();
			keyValue.put("id", id == null || id.isEmpty() ? "0" : id);
			keyValue.put("key", key);
			keyValue.put("value", value == null ? "" : value);
			keyValue.put("type", KeyValue.UIType.TEXTBOX.toString());
			keyValues.put(keyValue);
		}
		return keyValues.toString();
	}

	/**
	 * Saves key values built by buildKeyValues to the given key value's object.
	 */
	public RequestStatus saveUploadedKeyValues(KeyValue keyValue, String keyValuesJson) throws JSONException {
		List<LinkedHashMap<String, String>> rows = parseKeyValues(keyValuesJson);
		List<KeyValue> refused = new ArrayList<>();
		for (Iterator<LinkedHashMap<String, String>> it = rows.iterator(); it.hasNext();) {
			LinkedHashMap<String, String> row = it.next();
			if (row.containsKey("error")) {
				KeyValue error = new KeyValue();
				error.setKey(row.get("key"));
				error.setValue(row.get("value"));
				error.setRequestStatus(new RequestStatus(false, row.get("error")));
				refused.add(error);
				it.remove();
			}
		}
		RequestStatus status = dao.addKeyValue(rows, keyValue.getObjectId(), keyValue.getObjectTypeId(), userId());
		if (!refused.isEmpty()) { // the action keeps the refused rows for downloadErrorReport
			status.setRequestSuccess(false);
			status.setUserObject(refused);
		}
		return status;
	}

	public RequestStatus saveKeyValues(KeyValue keyValue, String keyValuesJson) throws JSONException {
		return saveUploadedKeyValues(keyValue, keyValuesJson);
	}

	/**
	 * Saves key values sent as JSON (new ones with id 0) to an object; the object's id is the
	 * status' user object, as the callers show it as the id of what they saved.
	 */
	public RequestStatus saveKeyValues(String objectId, String objectTypeId, String keyValuesJson, String userId)
			throws JSONException {
		RequestStatus status = dao.addKeyValue(parseKeyValues(keyValuesJson), objectId, objectTypeId, userId);
		status.setUserObject(Integer.valueOf(objectId));
		return status;
	}

	/**
	 * Adds key values sent as JSON to an object, each with the additional data (as more members).
	 */
	public RequestStatus addExtendedKeyValues(String objectTypeId, String objectId, String keyValuesJson,
			Map<String, String> additionalData) throws JSONException {
		List<LinkedHashMap<String, String>> keyValues = parseKeyValues(keyValuesJson);
		for (LinkedHashMap<String, String> keyValue : keyValues)
			keyValue.putAll(additionalData);
		return dao.addKeyValue(keyValues, objectId, objectTypeId, userId());
	}

	/**
	 * Saves copies of key values (ids 0) to the given key value's object; the options that a key
	 * holds in its sub key values are saved under the new key.
	 */
	public RequestStatus saveKeyValues(KeyValue keyValue, List<KeyValue> keyValues) {
		List<KeyValue> withOptions = new ArrayList<>();
		for (KeyValue kv : keyValues) {
			if (keyValue.getObjectId() != null) // else each keeps its own object (copies to many objects)
				kv.setObjectId(keyValue.getObjectId());
			kv.setObjectTypeId(keyValue.getObjectTypeId());
			if (kv.getSubKeyValues() != null && !kv.getSubKeyValues().isEmpty()) {
				kv.getSubKeyValues().forEach(option -> option.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID));
				kv.setKeyValues(kv.getSubKeyValues());
				withOptions.add(kv);
			}
		}
		RequestStatus status = dao.insertKeyValue(keyValues, userId());
		if (status.isRequestSuccess() && !withOptions.isEmpty())
			dao.insertSubKeyValues(withOptions, userId());
		return status;
	}

	/**
	 * Inserts or updates the configuration of the given key value's object: its keys with their
	 * settings, options and master configurations.
	 */
	public RequestStatus saveKeyValueConfig(KeyValue keyValue, List<KeyValue> keyValues) {
		for (KeyValue kv : keyValues) {
			kv.setObjectId(keyValue.getObjectId());
			kv.setObjectTypeId(keyValue.getObjectTypeId());
			kv.setParentObjectId(keyValue.getParentObjectId());
			kv.setParentObjectTypeId(keyValue.getParentObjectTypeId());
		}
		return dao.insertOrUpdateKeyValues(keyValues, userId());
	}

	/**
	 * Adds (or, when their user data says UPDATE, updates) key values sent through the API to the
	 * object of the given key value (its object id, else its parent object id).
	 */
	public RequestStatus addKeyValues(KeyValue keyValue, List<KeyValue> keyValues) {
		String objectId = keyValue.getObjectId() != null ? keyValue.getObjectId() : keyValue.getParentObjectId();
		for (KeyValue kv : keyValues) {
			kv.setObjectId(objectId);
			kv.setObjectTypeId(keyValue.getObjectTypeId());
		}
		return dao.addOrUpdateKeyValueforAPI(keyValues, new RequestStatus());
	}

	/**
	 * Deletes the key values of the given objects (ids as text).
	 */
	public RequestStatus deleteKeyValues(List<String> objectIds, String objectTypeId, Connection connection,
			boolean isConnectionReUsable) {
		List<Integer> ids = objectIds.stream().map(Integer::valueOf).collect(Collectors.toList());
		return dao.deleteKeyValues(ids, objectTypeId, connection, isConnectionReUsable);
	}

	/**
	 * Rows read from a sheet as the XML of a grid: one row a map, one cell a value, in order.
	 */
	public static String toXml(ArrayList<LinkedHashMap<String, String>> rows) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rows>");
		int id = 0;
		for (LinkedHashMap<String, String> row : rows) {
			xml.append("<row id=\"").append(++id).append("\">");
			for (String value : row.values())
				xml.append("<cell>").append(value == null ? "" : StringEscapeUtils.escapeXml(value)).append("</cell>");
			xml.append("</row>");
		}
		return xml.append("</rows>").toString();
	}

	/**
	 * Deletes the key values of one object.
	 */
	public RequestStatus deleteKeyValues(String objectTypeId, String objectId) {
		return deleteKeyValues(Arrays.asList(objectId), objectTypeId, null, false);
	}
}
