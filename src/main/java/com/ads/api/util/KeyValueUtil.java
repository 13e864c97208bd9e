/*
 * Provides add, read, update and delete operations for key values attached to objects, addressed
 * by an object type and one or more object ids. Each public method creates a new
 * KeyValueUtilHelper around this instance. It then either delegates to that helper or runs a
 * permission check followed by a KeyValueDao call. The typed overloads take maps, lists or
 * KeyValue beans and return RequestStatus, maps or JSONArray. The String overloads pass JSON text
 * and format names straight to helper methods. Multi-type methods walk a copy of the caller's map,
 * check each type's id list, drop emptied types from the caller's map, and reach the DAO only if
 * some type passed.
 */
package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.helper.KeyValueUtilHelper;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import unnamed.KeyValueManager;

/**
 * Declares no fields of its own, so each call gets its own helper instance and the only state
 * carried between calls is whatever BaseUtil keeps from construction.
 */
public class KeyValueUtil extends BaseUtil {
	/**
	 * Hands the access token to BaseUtil unchanged.
	 */
	public KeyValueUtil(String accessToken) {
		super(accessToken);
	}

	/**
	 * Same as the one-argument constructor, but also passes the token type through to BaseUtil.
	 */
	public KeyValueUtil(String accessTokenType, String accessToken) {
		super(accessTokenType, accessToken);
	}

	/**
	 * Wraps the pair in a one-entry HashMap and reuses the map overload, so both paths share the
	 * same type resolution and id parsing.
	 */
	public RequestStatus addKeyValue(String key, String value, String objectTypeName, String objectId) {
		Map<String, String> keyValues = new HashMap<>();
		keyValues.put(key, value);
		return addKeyValueMap(keyValues, objectTypeName, objectId);
	}

	/**
	 * Builds KeyValue beans from the map first. It then resolves the node type in two steps:
	 * MastersBag.getName on AMM_OBJECT_TYPES turns objectTypeName into a name, and
	 * NodeType.getNodeType maps that name to the node type.
	 */
	public RequestStatus addKeyValueMap(Map<String, String> keyValues, String objectTypeName, String objectId) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		List<KeyValue> values = helper.buildKeyValues(keyValues, objectTypeName, objectId);
		Node.NodeType nType = Node.NodeType
				.getNodeType(MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeName));
		// objectId must be plain decimal int text. Integer.parseInt throws NumberFormatException
		// for null, blank, padded or non-numeric input such as "12a", and this happens after the
		// beans have already been built.
		int objId = Integer.parseInt(objectId);
		return helper.addKeyValues(values, nType, objId);
	}

	/**
	 * Goes straight to the helper's multi-object path with a one-entry map rather than through the
	 * map overload, though both end in the same helper call.
	 */
	public RequestStatus addKeyValue(String key, String value, String objectTypeName, List<String> objectIds) {
		Map<String, String> keyValues = new HashMap<>();
		keyValues.put(key, value);
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.addKeyValuesToObjects(keyValues, objectTypeName, objectIds);
	}

	public RequestStatus addKeyValueMap(Map<String, String> keyValues, String objectTypeName, List<String> objectIds) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.addKeyValuesToObjects(keyValues, objectTypeName, objectIds);
	}

	/**
	 * Runs the helper once per object type and merges the results into one status, in the
	 * iteration order of the caller's map.
	 */
	public RequestStatus addKeyValueMap(Map<String, String> keyValues,
			Map<String, List<String>> objectTypeNameWithObjectIds) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		// Returned unchanged when the map is empty, because the loop never replaces it.
		RequestStatus status = new RequestStatus<>();
		RequestStatus failedStatus = null;
		for (Map.Entry<String, List<String>> entry : objectTypeNameWithObjectIds.entrySet()) {
			status = helper.addKeyValuesToObjects(keyValues, entry.getKey(), entry.getValue());
			// Only the first failure is kept; a null status counts as a failure here, so it can be
			// the value returned.
			if (failedStatus == null && (status == null || !status.isRequestSuccess())) {
				failedStatus = status;
			}
		}
		// Example: types A succeed, B fail, C succeed gives B's status. If all succeed, the status
		// of whichever entry was visited last is returned.
		return failedStatus != null ? failedStatus : status;
	}

	/**
	 * Single pair wrapped in a one-entry map and sent through the per-type loop above.
	 */
	public RequestStatus addKeyValue(String key, String value, Map<String, List<String>> objectTypeNameWithObjectIds) {
		Map<String, String> keyValues = new HashMap<>();
		keyValues.put(key, value);
		return addKeyValueMap(keyValues, objectTypeNameWithObjectIds);
	}

	/**
	 * Checks mandatory fields, validates the bean, checks the ADD permission, runs the DAO
	 * preparation and duplicate steps, then writes through KeyValueManager. Any early exit returns
	 * a status without writing.
	 */
	public RequestStatus addKeyValue(KeyValue keyValue) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		RequestStatus requestStatus = new RequestStatus<>();
		String objectTypeId = keyValue.getObjectTypeId();
		// The bean's object type id is mapped through MastersBag.getId, and the result serves as
		// the type name for the permission, DAO and parent calls below.
		String objectTypeName = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
		String objectId = keyValue.getObjectId();
		// Blank means empty after trim. This check runs before validation, so a missing type or id
		// never reaches validateKeyValue.
		if (objectTypeName == null || "".equals(objectTypeName.trim()) || objectId == null
				|| "".equals(objectId.trim())) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Object Type Id , Object Id are mandatory");
			return requestStatus;
		}

		// On a validation failure only its success flag and message are copied into the fresh
		// status; any user object on vStatus is not carried over.
		RequestStatus vStatus = helper.validateKeyValue(keyValue);
		if (!vStatus.isRequestSuccess()) {
			requestStatus.setRequestSuccess(vStatus.isRequestSuccess());
			requestStatus.setStatusMessage(vStatus.getStatusMessage());
			return requestStatus;
		}

		// Adding requires the permission name built for Operations.ADD on this type, checked
		// against this single object id.
		String permission = KeyValueUtilHelper.getPermissionName(KeyValueUtilHelper.Operations.ADD, objectTypeName);
		if (helper.hasPermission(objectTypeName, objectId, permission)) {
			// Copies the nested key values into the sub key value slot, and stores the UI type's
			// toString as the type, before any DAO step reads the bean.
			keyValue.setSubKeyValues(keyValue.getKeyValues());
			keyValue.setType(keyValue.getUIType().toString());
			// Arrays.asList gives a fixed-size one-element list, because the DAO steps below take
			// lists; every step shares this same list.
			List<KeyValue> keyValues = Arrays.asList(keyValue);

			// The order is display policy, then parent path, then the in-list duplicate name
			// check, then the database duplicate check, and only then the write.
			KeyValueDao dao = new KeyValueDao();
			dao.changeDisplayPolicy(keyValues, objectTypeName, objectId, true);
			dao.setParentPath(keyValues);
			// requestStatus is handed to the duplicate-name check and returned as is when that
			// check reports true, so nothing is written.
			boolean duplicateStatus = dao.checkDuplicateKeyName(keyValues, requestStatus);
			if (duplicateStatus) {
				return requestStatus;
			}
			// The id passed the trim-based blank check but is parsed untrimmed, so text like " 7"
			// throws NumberFormatException here.
			dao.checkDuplicateWithDataBase(keyValues, objectTypeName, Integer.parseInt(objectId));

			// Parent descriptor for the write: parent type "-1", parent object set to this object
			// id, object type set to the resolved name, and no object id of its own.
			KeyValue parent = new KeyValue();
			parent.setParentObjectTypeId("-1");
			parent.setParentObjectId(objectId);
			parent.setObjectTypeId(objectTypeName);
			parent.setObjectId(null);

			// User details are reached through helper.keyValueUtil and given to the manager, whose
			// addKeyValues result is returned directly.
			KeyValueManager keyValueManager = new KeyValueManager(helper.keyValueUtil.getUserDetails());
			return keyValueManager.addKeyValues(parent, keyValues);
		} else {
			return helper.keyValueUtil.permissionDeniedStatus(permission);
		}
	}

	/**
	 * Typed single-bean add, keyed by node type and int id; it delegates entirely to the helper.
	 */
	public RequestStatus addKeyValue(KeyValue keyValue, Node.NodeType nodeType, int objId) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.addKeyValue(keyValue, nodeType, objId);
	}

	/**
	 * List form of the typed add; all work is in the helper.
	 */
	public RequestStatus addKeyValues(List<KeyValue> keyValues, Node.NodeType nodeType, int objId) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.addKeyValues(keyValues, nodeType, objId);
	}

	/**
	 * Reads one object's key values as a flat map through the helper.
	 */
	public Map<String, String> getKeyValues(String objectTypeName, String objectId) throws Exception {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getKeyValueMap(objectTypeName, objectId);
	}

	/**
	 * Result is nested three levels deep, filled by KeyValueDao.getKeyValues from the caller's map
	 * after it has been pruned. This method modifies the caller's map.
	 */
	public Map<String, Map<String, Map<String, String>>> getKeyValues(Map<String, List<String>> objectTypeKeyObjIdMap)
			throws Exception {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		boolean permissionsExist = false;

		// Iterating a copy lets the loop remove keys from the caller's map without
		// ConcurrentModificationException. The copy is shallow, so each List is shared and
		// whatever the helper does to it also shows in the caller's map.
		Map<String, List<String>> objectTypeKeyObjIdMapClone = new HashMap<>();

		objectTypeKeyObjIdMapClone.putAll(objectTypeKeyObjIdMap);

		// Holds the permission of the last entry visited, so a denial message names that one. An
		// empty input map leaves it as "" and still throws.
		String permission = "";

		for (Map.Entry<String, List<String>> entry : objectTypeKeyObjIdMapClone.entrySet()) {
			String objectTypeKey = entry.getKey();
			List<String> objectIds = entry.getValue();

			permission = KeyValueUtilHelper.getPermissionName(KeyValueUtilHelper.Operations.VIEW, objectTypeKey);

			// A true result for any single type is enough to let the DAO run for the whole
			// remaining map.
			if (helper.removeUnauthorizedObjectIds(objectTypeKey, objectIds, permission)) {

				permissionsExist = true;
			}

			// Types whose id list is empty after the check are removed from the caller's map. For
			// example, {A:[1,2], B:[3]} with B emptied reaches the DAO as {A:[...]}.
			if (objectIds.isEmpty()) {
				objectTypeKeyObjIdMap.remove(objectTypeKey);
			}
		}

		if (permissionsExist) {
			KeyValueDao dao = new KeyValueDao();
			return dao.getKeyValues(objectTypeKeyObjIdMap);
		} else {
			String statusMessage = helper.keyValueUtil.permissionDeniedMessage(permission);
			// Denial is signalled by throwing a plain Exception with the helper's message, not by
			// returning an empty map.
			throw new Exception(statusMessage);
		}
	}

	/**
	 * Same copy, check and prune steps as the nested-map read, ending in getKeyValuesInJSON, and
	 * it also modifies the caller's map.
	 */
	public JSONArray getKeyValuesAsJSON(Map<String, List<String>> objectTypeKeyObjIdMap) throws Exception {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		boolean permissionsExist = false;

		Map<String, List<String>> objectTypeKeyIdMapClone = new HashMap<>();

		objectTypeKeyIdMapClone.putAll(objectTypeKeyObjIdMap);

		String permission = "";

		for (Map.Entry<String, List<String>> entry : objectTypeKeyIdMapClone.entrySet()) {
			String objectTypeKey = entry.getKey();
			List<String> objectIds = entry.getValue();

			permission = KeyValueUtilHelper.getPermissionName(KeyValueUtilHelper.Operations.VIEW, objectTypeKey);

			if (helper.removeUnauthorizedObjectIds(objectTypeKey, objectIds, permission)) {

				permissionsExist = true;
			}

			if (objectIds.isEmpty()) {
				objectTypeKeyObjIdMap.remove(objectTypeKey);
			}
		}

		if (permissionsExist) {
			KeyValueDao dao = new KeyValueDao();
			return dao.getKeyValuesInJSON(objectTypeKeyObjIdMap);
		} else {
			String statusMessage = helper.keyValueUtil.permissionDeniedMessage(permission);
			throw new Exception(statusMessage);
		}
	}

	/**
	 * Single-object JSON read; no exception is declared, so any failure handling is inside the
	 * helper.
	 */
	public JSONArray getKeyValuesAsJSON(String objectTypeName, String objectId) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getKeyValuesAsJsonArray(objectTypeName, objectId);
	}

	/**
	 * Puts the key into a one-element list and calls the list overload. It returns null when that
	 * overload returns null or has no entry for the key.
	 */
	public List<String> getKeyIds(String key, String objectTypeName, String objectId) throws Exception {
		List<String> keys = new ArrayList<>();
		keys.add(key);
		Map<String, List<String>> keysIds = getKeyIds(keys, objectTypeName, objectId);
		if (keysIds != null) {
			return keysIds.get(key);
		}
		return null;
	}

	/**
	 * The same objectIds list goes to the permission check and then to the DAO, so the DAO sees
	 * the list as the check left it. A false result throws instead of returning an empty map.
	 */
	public Map<String, List<String>> getKeyIds(String keyName, String objectTypeName, List<String> objectIds)
			throws Exception {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		String permission = KeyValueUtilHelper.getPermissionName(KeyValueUtilHelper.Operations.VIEW, objectTypeName);
		if (helper.removeUnauthorizedObjectIds(objectTypeName, objectIds, permission)) {
			KeyValueDao dao = new KeyValueDao();
			return dao.getKeyIds(keyName, objectTypeName, objectIds);
		} else {
			String statusMessage = helper.keyValueUtil.permissionDeniedMessage(permission);
			throw new Exception(statusMessage);
		}
	}

	/**
	 * Takes the type name first and the key name second, the reverse of the three-argument
	 * view-checked overload.
	 */
	public Map<String, List<String>> getKeyIds(String objectTypeName, String keyName) throws Exception {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getKeyIdsByKey(objectTypeName, keyName);
	}

	/**
	 * Looks up ids for several key names on one object; the helper does the work.
	 */
	public Map<String, List<String>> getKeyIds(List<String> keyNames, String objectTypeId, String objectId)
			throws Exception {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getKeyIdsByKeyNames(keyNames, objectTypeId, objectId);
	}

	/**
	 * Keys of the outer map are object type ids and go to getPermissionName as they are. Otherwise
	 * it follows the copy, check and prune pattern, then calls the static KeyValueDao.getKeyIds
	 * with the pruned caller map.
	 */
	public Map<String, Map<String, Map<String, List<String>>>> getKeyIds(Map<String, List<String>> keyIds)
			throws Exception {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		boolean permissionsExist = false;

		Map<String, List<String>> keyIdsClone = new HashMap<>();

		keyIdsClone.putAll(keyIds);

		String permission = "";

		for (Map.Entry<String, List<String>> entry : keyIdsClone.entrySet()) {
			String objectTypeId = entry.getKey();
			List<String> objectIds = entry.getValue();

			permission = KeyValueUtilHelper.getPermissionName(KeyValueUtilHelper.Operations.VIEW, objectTypeId);

			if (helper.removeUnauthorizedObjectIds(objectTypeId, objectIds, permission)) {

				permissionsExist = true;
			}

			if (objectIds.isEmpty()) {
				keyIds.remove(objectTypeId);
			}
		}

		if (permissionsExist) {
			return KeyValueDao.getKeyIds(keyIds);
		} else {
			String statusMessage = helper.keyValueUtil.permissionDeniedMessage(permission);
			throw new Exception(statusMessage);
		}
	}

	/**
	 * Returns the beans for one typed object through the helper.
	 */
	public List<KeyValue> getKeyValuesList(Node.NodeType nodeType, int objId) throws Exception {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getObjectKeyValues(nodeType, objId);
	}

	/**
	 * Batch typed read; the result is grouped by integer object id.
	 */
	public Map<Integer, List<KeyValue>> getKeyValues(Node.NodeType nodeType, List<Integer> objIds) throws Exception {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getKeyValuesByObjectIds(nodeType, objIds);
	}

	/**
	 * Builds a single bean from its numeric key-value id through the static
	 * KeyValueUtilHelper.createKeyValue; this method makes no permission check of its own.
	 */
	public KeyValue getKeyValueById(int kvId) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return KeyValueUtilHelper.createKeyValue(kvId);
	}

	/**
	 * Convenience overloads like this one and the next two wrap one pair into a map and forward to
	 * the matching map overload.
	 */
	public RequestStatus updateKeyValue(String key, String value, String objectTypeName, String objectId) {
		Map<String, String> keyValues = new HashMap<>();
		keyValues.put(key, value);
		return updateKeyValue(keyValues, objectTypeName, objectId);
	}

	public RequestStatus updateKeyValue(String key, String value, String objectTypeName, List<String> objectIds) {
		Map<String, String> keyValues = new HashMap<>();
		keyValues.put(key, value);
		return updateKeyValue(keyValues, objectTypeName, objectIds);
	}

	public RequestStatus updateKeyValue(String key, String value,
			Map<String, List<String>> objectTypeNameWithObjectIds) {
		Map<String, String> keyValues = new HashMap<>();
		keyValues.put(key, value);

		return updateKeyValue(keyValues, objectTypeNameWithObjectIds);
	}

	/**
	 * Updates need the permission name built for Operations.ADD, checked against the single object
	 * id.
	 */
	public RequestStatus updateKeyValue(Map<String, String> keyValues, String objectTypeName, String objectId) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		RequestStatus requestStatus = new RequestStatus<>();
		String permission = KeyValueUtilHelper.getPermissionName(KeyValueUtilHelper.Operations.ADD, objectTypeName);
		if (helper.hasPermission(objectTypeName, objectId, permission)) {
			KeyValueDao dao = new KeyValueDao();
			// The DAO returns an affected count and records the current user's id with the update.
			int updateKeyCount = dao.updateKeyValueById(keyValues, objectTypeName, objectId,
					helper.keyValueUtil.getUserDetails().getUserId());
			Map<String, Integer> keyCount = new HashMap<>();
			// Any count above zero is success and zero or below is failure; both attach it, e.g. 3
			// gives success with {"UPDATE_KEY_COUNT":3}.
			if (updateKeyCount > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Key Values Updated Successfully");
				keyCount.put("UPDATE_KEY_COUNT", updateKeyCount);
				requestStatus.setUserObject(keyCount);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Key Values Updation Failed");
				keyCount.put("UPDATE_KEY_COUNT", updateKeyCount);
				requestStatus.setUserObject(keyCount);
			}
			return requestStatus;
		} else {
			return helper.keyValueUtil.permissionDeniedStatus(permission);
		}
	}

	/**
	 * List form; the same list goes through removeUnauthorizedObjectIds and then to the DAO, and a
	 * false result returns the denial status.
	 */
	public RequestStatus updateKeyValue(Map<String, String> keyValues, String objectTypeName, List<String> objectIds) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		RequestStatus requestStatus = new RequestStatus<>();
		String permission = KeyValueUtilHelper.getPermissionName(KeyValueUtilHelper.Operations.ADD, objectTypeName);
		if (helper.removeUnauthorizedObjectIds(objectTypeName, objectIds, permission)) {
			KeyValueDao dao = new KeyValueDao();
			int updateKeyCount = dao.updateKeyValueById(keyValues, objectTypeName, objectIds,
					helper.keyValueUtil.getUserDetails().getUserId());
			Map<String, Integer> keyCount = new HashMap<>();
			if (updateKeyCount > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Key Values Updated Successfully");
				keyCount.put("UPDATE_KEY_COUNT", updateKeyCount);
				requestStatus.setUserObject(keyCount);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Key Values Updation Failed");
				keyCount.put("UPDATE_KEY_COUNT", updateKeyCount);
				requestStatus.setUserObject(keyCount);
			}
			return requestStatus;
		} else {
			return helper.keyValueUtil.permissionDeniedStatus(permission);
		}
	}

	/**
	 * Uses the copy, check and prune loop with ADD permissions per type, then a single DAO update
	 * over the pruned caller map. It modifies that map.
	 */
	public RequestStatus updateKeyValue(Map<String, String> keyValues,
			Map<String, List<String>> objectTypeNameWithObjectIds) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		boolean permissionsExist = false;
		RequestStatus requestStatus = new RequestStatus<>();
		Map<String, List<String>> objectTypeNameWithObjectIdsClone = new HashMap<>();

		objectTypeNameWithObjectIdsClone.putAll(objectTypeNameWithObjectIds);

		String permission = "";

		for (Map.Entry<String, List<String>> entry : objectTypeNameWithObjectIdsClone.entrySet()) {
			String objectTypeKey = entry.getKey();
			List<String> objectIds = entry.getValue();

			permission = KeyValueUtilHelper.getPermissionName(KeyValueUtilHelper.Operations.ADD, objectTypeKey);

			if (helper.removeUnauthorizedObjectIds(objectTypeKey, objectIds, permission)) {

				permissionsExist = true;
			}

			if (objectIds.isEmpty()) {
				objectTypeNameWithObjectIds.remove(objectTypeKey);
			}
		}

		// If no type passed, the denial status names the permission of the last type visited.
		if (permissionsExist) {
			KeyValueDao dao = new KeyValueDao();
			int updateKeyCount = dao.updateKeyValueById(keyValues, objectTypeNameWithObjectIds,
					helper.keyValueUtil.getUserDetails().getUserId());
			Map<String, Integer> keyCount = new HashMap<>();
			if (updateKeyCount > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Key Values Updated Successfully");
				keyCount.put("UPDATE_KEY_COUNT", updateKeyCount);
				requestStatus.setUserObject(keyCount);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Key Values Updation Failed");
				keyCount.put("UPDATE_KEY_COUNT", updateKeyCount);
				requestStatus.setUserObject(keyCount);
			}
			return requestStatus;
		} else {
			return helper.keyValueUtil.permissionDeniedStatus(permission);
		}
	}

	/**
	 * Bean update, delegated to the helper.
	 */
	public RequestStatus updateKeyValue(KeyValue keyValue) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.updateKeyValue(keyValue);
	}

	/**
	 * List form of the bean update, also delegated.
	 */
	public RequestStatus updateKeyValues(List<KeyValue> keyValueList) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.updateKeyValues(keyValueList);
	}

	/**
	 * The single key is placed in a list so it shares the helper's multi-key delete path.
	 */
	public RequestStatus deleteKeyValues(String key, String objectTypeName, String objectId) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		List<String> keys = new ArrayList<>();
		keys.add(key);
		return helper.deleteKeyValuesForType(keys, objectTypeName, objectId);
	}

	public RequestStatus deleteKeyValues(List<String> keys, String objectTypeName, String objectId) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.deleteKeyValuesForType(keys, objectTypeName, objectId);
	}

	/**
	 * Deletes rows by key-value id through a static helper method.
	 */
	public RequestStatus deleteKeyValues(List<String> kvIds) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return KeyValueUtilHelper.deleteKeyValueRowsById(kvIds);
	}

	/**
	 * Deletes every key value of one object after an ADD permission check. It reports only success
	 * or failure, with no count.
	 */
	public RequestStatus deleteKeyValues(String objectTypeName, String objectId) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		RequestStatus requestStatus = new RequestStatus<>();
		String permission = KeyValueUtilHelper.getPermissionName(KeyValueUtilHelper.Operations.ADD, objectTypeName);
		if (helper.hasPermission(objectTypeName, objectId, permission)) {
			KeyValueDao dao = new KeyValueDao();
			List<Integer> objectIds = new ArrayList<>();
			// The id is converted with ApplicationUtil.parseInt rather than Integer.parseInt.
			objectIds.add(ApplicationUtil.parseInt(objectId));
			// The DAO's status replaces the local one; null and false are passed as its remaining
			// two arguments.
			requestStatus = dao.deleteKeyValues(objectIds, objectTypeName, null, false);
			Map<String, Integer> keyCount = new HashMap<>();
			// Only the DAO's success flag is kept. The message is overwritten and the user object
			// becomes an empty map, so no count is reported, unlike the other delete and update
			// paths.
			if (requestStatus.isRequestSuccess()) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Key Values Deleted Successfully");
				requestStatus.setUserObject(keyCount);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Key Values Deletion Failed");
				requestStatus.setUserObject(keyCount);
			}
			return requestStatus;
		} else {
			return helper.keyValueUtil.permissionDeniedStatus(permission);
		}
	}

	/**
	 * List form, delegated to the helper's object delete.
	 */
	public RequestStatus deleteKeyValues(String objectTypeName, List<String> objectIds) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.deleteObjectKeyValues(objectTypeName, objectIds);
	}

	/**
	 * Map form using the copy, check and prune loop with ADD permissions. It modifies the caller's
	 * map.
	 */
	public RequestStatus deleteKeyValues(Map<String, List<String>> objectTypeNameWithObjectIds) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		RequestStatus requestStatus = new RequestStatus<>();
		boolean permissionsExist = false;

		Map<String, List<String>> objectTypeNameWithObjectIdsClone = new HashMap<>();

		objectTypeNameWithObjectIdsClone.putAll(objectTypeNameWithObjectIds);

		String permission = "";

		for (Map.Entry<String, List<String>> entry : objectTypeNameWithObjectIdsClone.entrySet()) {
			String objectTypeKey = entry.getKey();
			List<String> objectIds = entry.getValue();

			permission = KeyValueUtilHelper.getPermissionName(KeyValueUtilHelper.Operations.ADD, objectTypeKey);

			if (helper.removeUnauthorizedObjectIds(objectTypeKey, objectIds, permission)) {

				permissionsExist = true;
			}

			if (objectIds.isEmpty()) {
				objectTypeNameWithObjectIds.remove(objectTypeKey);
			}
		}

		if (permissionsExist) {
			KeyValueDao dao = new KeyValueDao();
			// Success means at least one key was deleted. The count is attached under
			// DELETE_KEY_COUNT either way, e.g. 0 gives failure with {"DELETE_KEY_COUNT":0}.
			int deleteKeyCount = dao.deleteKeys(objectTypeNameWithObjectIds);
			Map<String, Integer> keyCount = new HashMap<>();
			if (deleteKeyCount > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Key Values Deleted Successfully");
				keyCount.put("DELETE_KEY_COUNT", deleteKeyCount);
				requestStatus.setUserObject(keyCount);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Key Values Deletion Failed");
				keyCount.put("DELETE_KEY_COUNT", deleteKeyCount);
				requestStatus.setUserObject(keyCount);
			}
			return requestStatus;
		} else {
			return helper.keyValueUtil.permissionDeniedStatus(permission);
		}
	}

	/**
	 * From here the String overloads take JSON text plus format names and return the helper's
	 * string unchanged; this class does no parsing on these paths.
	 */
	public String addKeyValue(String keyValueInputAsJson, String inputFormat, String objectTypeName, String objectId,
			String returnKvIdOrKeyOrKey_Value) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.addKeyValueJson(keyValueInputAsJson, inputFormat, objectTypeName, objectId,
				returnKvIdOrKeyOrKey_Value);
	}

	/**
	 * Differs from the next overload only by arity: this one ends with an output format, the next
	 * with object ids JSON and an id type.
	 */
	public String addKeyValuesAs(String keyValueInputAsJson, String objectTypeName, String objectId, String outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.addKeyValueMapJson(keyValueInputAsJson, objectTypeName, objectId, outputFormat);
	}

	/**
	 * Adds the JSON key values for the object ids given in a second JSON input, typed by
	 * objectIdType.
	 */
	public String addKeyValuesAs(String keyValueInputAsJson, String objectTypeName, String objectId, String objectIdsInputAsJson,
			String objectIdType) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.addKeyValueForObjectsJson(keyValueInputAsJson, objectTypeName, objectId, objectIdsInputAsJson, objectIdType);
	}

	/**
	 * Map-with-list JSON form for one object.
	 */
	public String addKeyValueMapAs(String keyValueInputAsJson, String objectTypeName, String objectId,
			String outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.addKeyValueMapWithListJson(keyValueInputAsJson, objectTypeName, objectId, outputFormat);
	}

	/**
	 * Several maps for one object type, with no single object id.
	 */
	public String addKeyValueMapAs(String keyValueInputAsJson, String objectTypeName, String outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.addKeyValueMapsJson(keyValueInputAsJson, objectTypeName, outputFormat);
	}
	
	/**
	 * Like the five-argument form at 540, but without a separate object id.
	 */
	public String addKeyValueAs(String keyValueInputAsJson, String objectTypeName, String objectIdsInputAsJson,
			String objectIdType){
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.addKeyValueListMapJson(keyValueInputAsJson, objectTypeName, objectIdsInputAsJson,
				objectIdType);
	}

	/**
	 * Takes the output format as the OutputFormat enum instead of a string.
	 */
	public String addKeyValueAs(String koKeyValuesAsJsonInput, APIConstants.OutputFormat outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.addKeyValueFromJson(koKeyValuesAsJsonInput, outputFormat);
	}

	/**
	 * Typed JSON add for a node type and int object id.
	 */
	public String addKeyValueAs(String keyValueTPsDtoListInput, Node.NodeType nodeType, int objectId,
			APIConstants.OutputFormat outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.addKeyValueWithType(keyValueTPsDtoListInput, nodeType, objectId, outputFormat);
	}

	/**
	 * Plural form of the typed JSON add.
	 */
	public String addKeyValuesAs(String koKeyValuesDtoListInputAsJson, Node.NodeType nodeType, int objId,
			APIConstants.OutputFormat outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.addKeyValuesWithType(koKeyValuesDtoListInputAsJson, nodeType, objId, outputFormat);
	}

	/**
	 * Returns key ids for one object, filtered by key paths, in the named output format.
	 */
	public String getKeyIdsAs(String objectTypeId, String objectId, String keyPaths, String outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getKeyIdListJson(objectTypeId, objectId, keyPaths, outputFormat);
	}

	/**
	 * Same as above, but objectIds is a single string naming several objects.
	 */
	public String getKeyIdsByObjectIds(String objectTypeId, String objectIds, String keyPaths, String outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getKeyIdsForObjectIdsJson(objectTypeId, objectIds, keyPaths, outputFormat);
	}

	/**
	 * Distinguished from the two-argument map read by its third String parameter, the output
	 * format.
	 */
	public String getKeyValues(String objectTypeId, String objectId, String outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getKeyValuesJson(objectTypeId, objectId, outputFormat);
	}

	/**
	 * Type ids and object ids both arrive as JSON text.
	 */
	public String getKeyValuesAs(String objectTypeIds, String objectIdsInputAsJson) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getKeyValuesByMapJson(objectTypeIds, objectIdsInputAsJson);
	}

	/**
	 * Returns the helper's wrapped JSON for the given type and object ids.
	 */
	public String getKeyValueMapAs(String object_type_id, String objectIds) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getKeyValuesAsJsonWrapped(object_type_id, objectIds);
	}

	/**
	 * The output format comes second here, before the object ids JSON.
	 */
	public String getKeyIdsAs(String object_type_id, String outputFormat, String objectIdsInputAsJson) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getKeyIdsJson(object_type_id, outputFormat, objectIdsInputAsJson);
	}

	/**
	 * The object ids come first and the type id last in this form.
	 */
	public String getKeyIdListAs(String objIds, String keyPaths, String outputFormat, String object_type_id) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getKeyIdsByListJson(objIds, keyPaths, outputFormat, object_type_id);
	}

	/**
	 * The JSON-map form of the key id lookup.
	 */
	public String getKeyIdsAs(String objectTypeIds, String objectIdsInputAsJson) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getKeyIdsByMapJson(objectTypeIds, objectIdsInputAsJson);
	}

	/**
	 * Calls the static helper method for a single typed object.
	 */
	public String getKeyValueAs(Node.NodeType nodeType, int objectId, APIConstants.OutputFormat outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return KeyValueUtilHelper.getKeyValuesForObjectJson(nodeType, objectId, outputFormat);
	}

	/**
	 * Typed batch read with enum output format.
	 */
	public String getKeyValuesAs(Node.NodeType nodeType, List<Integer> objectIds,
			APIConstants.OutputFormat outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getKeyValuesForObjectsJson(nodeType, objectIds, outputFormat);
	}

	/**
	 * Five-string update; overload resolution separates it from the typed updateKeyValue forms
	 * only by parameter count and types.
	 */
	public String updateKeyValue(String keyValueInputAsJson, String inputFormat, String objectTypeId, String objectId,
			String outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.updateKeyValueJson(keyValueInputAsJson, inputFormat, objectTypeId, objectId, outputFormat);
	}

	/**
	 * List-of-values JSON update for one object.
	 */
	public String updateKeyValueAs(String koKeyValuesAsJsonInput, String inputFormat, String objectTypeId, String objectId,
			String outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.updateKeyValueListJson(koKeyValuesAsJsonInput, inputFormat, objectTypeId, objectId, outputFormat);
	}

	/**
	 * Map JSON update across the object ids string.
	 */
	public String updateKeyValueAs(String key_value, String outputFormat, String object_type_id, String objectIds) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.updateKeyValueMapJson(key_value, outputFormat, object_type_id, objectIds);
	}

	/**
	 * Map-list JSON variant of the previous update.
	 */
	public String updateKeyValuesAs(String key_value, String outputFormat, String object_type_id, String objectIds) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.updateKeyValueMapListJson(key_value, outputFormat, object_type_id, objectIds);
	}

	/**
	 * Three-string update with no object type argument.
	 */
	public String updateKeyValue(String key_value, String outputFormat, String objectIds) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.updateKeyValueMapsJson(key_value, outputFormat, objectIds);
	}

	/**
	 * Enum-format JSON update.
	 */
	public String updateKeyValueAs(String keyValueListInput, APIConstants.OutputFormat outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.updateKeyValueFromJson(keyValueListInput, outputFormat);
	}

	/**
	 * Plural enum-format JSON update.
	 */
	public String updateKeyValuesAs(String koKeyValuesDtoListInputAsJson, APIConstants.OutputFormat outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.updateKeyValuesFromJson(koKeyValuesDtoListInputAsJson, outputFormat);
	}

	/**
	 * Deletes by key paths for one object and returns a status string in statusOutputFormat.
	 */
	public String deleteKeyValuesAs(String key_paths, String object_type_id, String objectId,
			String statusOutputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.deleteKeyValuesJson(key_paths, object_type_id, objectId, statusOutputFormat);
	}

	/**
	 * List variant of the key-path delete.
	 */
	public String deleteKeyValueListAs(String key_paths, String object_type_id, String objectId,
			String statusOutputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.deleteKeyValueListJson(key_paths, object_type_id, objectId, statusOutputFormat);
	}

	/**
	 * Deletes using only a JSON key list and an output format.
	 */
	public String deleteKeyValuesAs(String keyListJsonInput, String outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.deleteKeyValueIdsJson(keyListJsonInput, outputFormat);
	}

	/**
	 * Same inputs as above plus an object type id.
	 */
	public String deleteKeyValuesAs(String keyListJsonInput, String outputFormat, String object_type_id) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.deleteKeyValuesByTypeJson(keyListJsonInput, outputFormat, object_type_id);
	}

	/**
	 * Object-scoped variant of the typed JSON delete.
	 */
	public String deleteKeyValueListAs(String keyListInputJson, String outputFormat, String object_type_id) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.deleteKeyValuesByObjectJson(keyListInputJson, outputFormat, object_type_id);
	}

	/**
	 * Deletes from a JSON key-value map.
	 */
	public String deleteKeyValueMapAs(String keyValueInputAsJson, String outputFormat) {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.deleteKeyValueMapJson(keyValueInputAsJson, outputFormat);
	}

	/**
	 * Reads one key's values across several objects; requireKeyId is passed to the helper as is.
	 */
	public Map<String, String> getKeyValues(String keyName, String objectTypeId, List<String> objectIds,
			boolean requireKeyId) throws Exception {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getKeyValuesByNames(keyName, objectTypeId, objectIds, requireKeyId);
	}

	/**
	 * Same as the four-argument form with requireKeyId fixed to false.
	 */
	public Map<String, String> getKeyValues(String keyName, String objectTypeId, List<String> objectIds)
			throws Exception {
		KeyValueUtilHelper helper = new KeyValueUtilHelper(this);
		return helper.getKeyValuesByNames(keyName, objectTypeId, objectIds, false);
	}
}
