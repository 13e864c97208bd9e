/*
 * Adds, reads, updates and deletes key-value entries attached to objects of a given object type,
 * and hands persistence to KeyValueDao and KeyValueManager. Typed methods such as addKeyValue,
 * updateKeyValue and getKeyValuesByObjectIds validate input and resolve the object type id through
 * MastersBag. They then look up a permission name in the static operationPermissions table and ask
 * hasPermission or removeUnauthorizedObjectIds before touching storage. The many ...Json methods
 * parse JSON request text into lists and maps, call either the wrapped KeyValueUtil or a typed
 * method here, and place the result under an Output member, converted to XML on request. The
 * wrapped KeyValueUtil is shared state: it supplies user details, permission-denied messages and
 * the context passed to ActionSessionManager.
 */
package com.ads.api.util.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.KeyValueUtil;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionSessionManager;
import unnamed.ArtifactKeyValueService;
import unnamed.CATRequestHelper;
import unnamed.KeyValueItemsTypeReference;
import unnamed.KeyValueListTypeReference;
import unnamed.KeyValueManager;

/**
 * Helper for KeyValueUtil that handles key-value operations and their JSON/XML responses.
 */
public class KeyValueUtilHelper {

    /**
     * The KeyValueUtil this helper serves. Its user details feed the object-access check, the
     * audit fields in buildKeyValues and each KeyValueManager, and its message builders produce
     * the permission-denied texts. It is set once in the constructor.
     */
    public final KeyValueUtil keyValueUtil;

    /**
     * Operation kinds used as the outer key of operationPermissions; getPermissionName picks a
     * permission name by operation and object type.
     */
    public enum Operations {
        ADD,
        EDIT,
        VIEW,
        DELETE
    }

    /**
     * Maps each operation to a table from object type name to permission name. The static block
     * fills it with an entry for every Operations value, so the outer lookup in getPermissionName
     * always finds a table; a type name missing from the inner table yields null.
     */
    private static final HashMap<Operations, HashMap<String, String>> operationPermissions = new HashMap<Operations, HashMap<String, String>>();
    /**
     * Shared by instance and static methods to record caught exceptions at SEVERE before they are
     * swallowed or turned into status text.
     */
    private static final Logger logger = Logger.getLogger(KeyValueUtilHelper.class.getName());

    static {
        // ADD, EDIT and DELETE are all given this one map instance, so a later put made through
        // any one of them changes the permission seen by the other two as well.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("MM_MAPPING", "com.ads.mm.permission.mm.maptabs.userdefsix.edit");
        map.put("TESTCASE_PLAN", "com.ads.mm.permission.mm.maptabs.userdefsix.edit");
        map.put("MM_MAPPING_ROW", "com.ads.mm.permission.mm.mapgrid.extendprops");
        map.put("MM_PROJECT", "com.ads.mm.permission.mm.projects.extendedproperties.edit");
        map.put("MM_SUBJECT", "com.ads.mm.permission.mm.projects.subjectmap.subextendedproperties.edit");
        map.put("SM_COLUMN", "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.extprops.edit");
        map.put("SM_ENVIRONMENT", "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.extendprop.edit");
        map.put("SM_SYSTEM", "com.ads.mm.permission.sm.tabs.extendedproperties.edit");
        map.put("SM_TABLE", "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.extprops.edit");
        map.put("BGM_RULE", "com.ads.mm.permission.mm.maptabs.userdefsix");
        map.put("REPM_REPORT", "com.ads.mm.permission.rpm.categories.reports.edit");
        map.put("REPM_DASHBOARD", "com.ads.mm.permission.rpm.categories.dashboards");
        map.put("CSM_CODE_VALUE", "com.ads.mm.permission.cm.entcds.cats.codeset.code.view");

        // The "-1" type name is present with an empty permission name, so getPermissionName
        // returns "" rather than null for it.
        map.put("-1", "");
        operationPermissions.put(Operations.ADD, map);
        operationPermissions.put(Operations.EDIT, map);
        operationPermissions.put(Operations.DELETE, map);

        // VIEW gets its own table. For MM_MAPPING_ROW, REPM_DASHBOARD and CSM_CODE_VALUE it holds
        // the same name as the shared table, so one permission covers both the view and the change
        // lookups for those types.
        HashMap<String, String> viewMap = new HashMap<String, String>();
        viewMap.put("MM_MAPPING", "com.ads.mm.permission.mm.maptabs.userdefsix.view");
        viewMap.put("TESTCASE_PLAN", "com.ads.mm.permission.mm.maptabs.userdefsix.view");
        viewMap.put("MM_MAPPING_ROW", "com.ads.mm.permission.mm.mapgrid.extendprops");
        viewMap.put("MM_PROJECT", "com.ads.mm.permission.mm.projects.extendedproperties.view");
        viewMap.put("MM_SUBJECT", "com.ads.mm.permission.mm.projects.subjectmap.subextendedproperties.view");
        viewMap.put("SM_COLUMN", "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.extprops.view");
        viewMap.put("SM_ENVIRONMENT", "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.extendprop.view");
        viewMap.put("SM_SYSTEM", "com.ads.mm.permission.sm.tabs.extendedproperties.view");
        viewMap.put("SM_TABLE", "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.extprops.view");
        viewMap.put("BGM_RULE", "com.ads.mm.permission.mm.maptabs.userdefsix.view");
        viewMap.put("REPM_REPORT", "com.ads.mm.permission.rpm.categories.reports.view");
        viewMap.put("REPM_DASHBOARD", "com.ads.mm.permission.rpm.categories.dashboards");
        viewMap.put("CSM_CODE_VALUE", "com.ads.mm.permission.cm.entcds.cats.codeset.code.view");
        viewMap.put("-1", "");
        operationPermissions.put(Operations.VIEW, viewMap);
    }

    /**
     * Stores the KeyValueUtil as given; user-detail lookups, permission messages and session
     * checks all go through it later.
     */
    public KeyValueUtilHelper(KeyValueUtil keyValueUtil) {
        this.keyValueUtil = keyValueUtil;
    }

    /**
     * Build key-value pairs, add them and return the request status
     *
     * @param kvpairs  the key-value pairs
     * @param typeName the object type name
     * @param ids      the object ids
     * @return returns the request status of the last object
     */
    public final RequestStatus addKeyValuesToObjects(Map<String, String> kvpairs, String typeName, List<String> ids) {
        // With an empty ids list the loop does not run and this fresh status is returned
        // unchanged. Otherwise the ids are processed in turn and only the last call's status
        // survives, so an earlier failure is overwritten rather than reported.
        RequestStatus status = new RequestStatus();
        for (String id : ids) {
            List<KeyValue> keyValues = buildKeyValues(kvpairs, typeName, id);
            // typeName is passed to MastersBag.getName and the resulting name to
            // NodeType.getNodeType. Each id is parsed with Integer.parseInt, so a non-numeric id
            // throws NumberFormatException out of this method after the earlier ids have already
            // been saved.
            status = addKeyValues(keyValues, Node.NodeType.getNodeType(MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, typeName)), Integer.parseInt(id));
        }
        return status;
    }

    /**
     * Add the keyValue for the given object id
     *
     * @param keyValue The KeyValue that is needs to be inserted
     * @param type     The Type of the object for which the keyValue is added
     * @param objectId The object Id for which the keyValue is to be added
     * @return returns the request status
     */
    public final RequestStatus addKeyValue(KeyValue keyValue, Node.NodeType type, int objectId) {
        RequestStatus reqStatus = new RequestStatus();

        // Object ids must be positive; zero or a negative id fails before validation, so in that
        // case nothing is trimmed or checked.
        if (objectId <= 0) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Object Id is mandatory");
            return reqStatus;
        }
        // validateKeyValue trims the key and value of this object and of its nested KeyValues in
        // place, so the caller's object is changed even when a later step fails.
        RequestStatus validateStatus = validateKeyValue(keyValue);
        if (!validateStatus.isRequestSuccess()) {
            reqStatus.setRequestSuccess(validateStatus.isRequestSuccess());
            reqStatus.setStatusMessage(validateStatus.getStatusMessage());
            return reqStatus;
        }
        // The NodeType enum name is mapped to the object type id used by the permission table and
        // by every DAO call below.
        String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, type.name());
        String permission = getPermissionName(Operations.ADD, objectTypeId);
        // hasPermission takes the id as text; for the four MM_ type names listed there it also
        // checks the current user's access to this particular object.
        if (!hasPermission(objectTypeId, objectId + "", permission)) {
            return this.keyValueUtil.permissionDeniedStatus(permission);
        }
        // The nested list from getKeyValues is copied into the sub key value slot and the UI type
        // is stored as text before the DAO steps; addKeyValues does the same preparation only
        // after its duplicate-name check.
        keyValue.setSubKeyValues(keyValue.getKeyValues());
        keyValue.setType(keyValue.getUIType().toString());
        // Wrapped in a one-element list because the DAO checks and KeyValueManager.saveKeyValues
        // below take lists.
        List<KeyValue> keyValues = Arrays.asList(new KeyValue[]{keyValue});
        KeyValueDao kvDao = new KeyValueDao();
        // The DAO steps run in a fixed order: display policy for this type and object, then parent
        // paths, then the in-list duplicate-name check. That check receives reqStatus, and
        // reqStatus is returned as it stands when a duplicate is reported.
        kvDao.changeDisplayPolicy(keyValues, objectTypeId, objectId + "", true);
        kvDao.setParentPath(keyValues);
        boolean isDuplicate = kvDao.checkDuplicateKeyName(keyValues, reqStatus);
        if (isDuplicate) {
            return reqStatus;
        }
        kvDao.checkDuplicateWithDataBase(keyValues, objectTypeId, objectId);
        // The anchor passed to saveKeyValues carries no object id of its own: parent type "-1",
        // parent id set to the target object, and the object type id resolved above.
        KeyValue key = new KeyValue();
        key.setParentObjectTypeId("-1");
        key.setParentObjectId(String.valueOf(objectId));
        key.setObjectTypeId(objectTypeId);
        key.setObjectId(null);

        // A KeyValueManager is built for the current user and its status replaces reqStatus as the
        // result.
        KeyValueManager kvManager = new KeyValueManager(this.keyValueUtil.getUserDetails());
        reqStatus = kvManager.saveKeyValues(key, keyValues);
        return reqStatus;
    }

    /**
     * Add the list of keyValues for the given object id
     *
     * @param keyValues The list of KeyValues that need to be inserted
     * @param type      The Type of the object for which the keyValues are added
     * @param objectId  The object Id for which the keyValues are added
     * @return returns the request status
     */
    public final RequestStatus addKeyValues(List<KeyValue> keyValues, Node.NodeType type, int objectId) {
        RequestStatus reqStatus = new RequestStatus();

        if (objectId <= 0) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Object Id is mandatory");
            return reqStatus;
        }
        // stops at the first key value that fails validation
        RequestStatus validateStatus = new RequestStatus(true);
        // Starting from a success status means an empty keyValues list passes validation and goes
        // on to the permission check.
        for (KeyValue keyValue : keyValues) {
            validateStatus = validateKeyValue(keyValue);
            if (!validateStatus.isRequestSuccess()) {
                break;
            }
        }
        // Only the failing item's message is returned; the items validated before it have still
        // been trimmed in place.
        if (!validateStatus.isRequestSuccess()) {
            reqStatus.setRequestSuccess(validateStatus.isRequestSuccess());
            reqStatus.setStatusMessage(validateStatus.getStatusMessage());
            return reqStatus;
        }
        // The same type-id resolution and ADD-table permission check as in addKeyValue, done once
        // for the whole list.
        String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, type.name());
        String permission = getPermissionName(Operations.ADD, objectTypeId);
        if (!hasPermission(objectTypeId, objectId + "", permission)) {
            return this.keyValueUtil.permissionDeniedStatus(permission);
        }
        KeyValueDao kvDao = new KeyValueDao();
        kvDao.changeDisplayPolicy(keyValues, objectTypeId, objectId + "", true);
        kvDao.setParentPath(keyValues);
        // Duplicate key names within the submitted list are checked before sub key values and UI
        // types are copied; on a duplicate the reqStatus handed to the DAO is returned.
        boolean isDuplicate = kvDao.checkDuplicateKeyName(keyValues, reqStatus);
        if (isDuplicate) {
            return reqStatus;
        }
        // Each item's nested list and UI type text are prepared here for the save, in list order.
        keyValues.stream().forEach((item) -> {
            item.setSubKeyValues(item.getKeyValues());
            item.setType(item.getUIType().toString());
        });
        kvDao.checkDuplicateWithDataBase(keyValues, objectTypeId, objectId);
        KeyValue key = new KeyValue();
        key.setParentObjectTypeId("-1");
        key.setParentObjectId(String.valueOf(objectId));
        key.setObjectTypeId(objectTypeId);
        key.setObjectId(null);

        KeyValueManager kvManager = new KeyValueManager(this.keyValueUtil.getUserDetails());
        // One save call covers the whole list under a single anchor built from objectId and
        // objectTypeId.
        reqStatus = kvManager.saveKeyValues(key, keyValues);
        return reqStatus;
    }

    /**
     * Returns key name to value for one object, read with the fromParent flag set and HTML off.
     */
    public final Map<String, String> getKeyValueMap(String objectTypeId, String objectId) throws Exception {
        Map<String, String> kvList = null;
        String permission = getPermissionName(Operations.VIEW, objectTypeId);
        if (hasPermission(objectTypeId, objectId, permission)) {
            KeyValueDao kvDao = new KeyValueDao();
            KeyValue key = new KeyValue();
            key.setObjectId(objectId);
            key.setObjectTypeId(objectTypeId);
            key.setFromParent(true);
            key.setHtml(false);
            // The DAO result may be null, in which case an empty map is returned rather than null.
            List<KeyValue> list = kvDao.getAllKeyValues(key);
            kvList = new HashMap();

            if (null != list) {
                for (KeyValue item : list) {
                    // When two entries share a key name, the later one in DAO order wins; entries
                    // Owner=a then Owner=b leave Owner=b.
                    kvList.put(item.getKey(), item.getValue());
                }
            }

        } else {
            // A refused VIEW permission surfaces as a plain Exception carrying the
            // permission-denied message, not as a status.
            throw new Exception(this.keyValueUtil.permissionDeniedMessage(permission));
        }
        return kvList;

    }

    /**
     * Builds one JSON object per stored entry with the members KEY_ID, KEY_NAME and KEY_VALUE, the
     * shape that mergeKeyValueArrays and containsKeyName read back.
     */
    public final JSONArray getKeyValuesAsJsonArray(String objectTypeId, String objectId) {
        JSONArray res = new JSONArray();
        try {
            String permission = getPermissionName(Operations.VIEW, objectTypeId);
            if (hasPermission(objectTypeId, objectId, permission)) {
                KeyValueDao kvDao = new KeyValueDao();
                KeyValue key = new KeyValue();
                key.setObjectId(objectId);
                key.setObjectTypeId(objectTypeId);
                key.setFromParent(true);
                key.setHtml(false);
                List<KeyValue> list = kvDao.getAllKeyValues(key);

                if (null != list) {
                    list.stream().forEach((item) -> {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("KEY_ID", item.getId());
                            obj.put("KEY_NAME", item.getKey());
                            // A null value is written as an empty string because JSONObject.put
                            // with null would remove the KEY_VALUE member.
                            obj.put("KEY_VALUE", null == item.getValue() ? "" : item.getValue());
                            res.put(obj);
                        } catch (JSONException ex) {
                            Logger.getLogger(KeyValueUtilHelper.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
                        }
                    });
                }
            } else {
                throw new Exception(this.keyValueUtil.permissionDeniedMessage(permission));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
        return res;
    }

    /**
     * For each requested key name, collects the ids of stored entries whose key equals it exactly,
     * case-sensitively. A requested name that matches nothing maps to an empty list; if the DAO
     * returns null the map is empty and no names appear at all.
     */
    public final Map<String, List<String>> getKeyIdsByKeyNames(List<String> keyNames, String objectTypeId, String objectId) throws Exception {
        Map<String, List<String>> kvList = null;
        String permission = getPermissionName(Operations.VIEW, objectTypeId);
        // Same VIEW check and query flags as getKeyValueMap.
        if (hasPermission(objectTypeId, objectId, permission)) {
            KeyValueDao kvDao = new KeyValueDao();
            KeyValue key = new KeyValue();
            key.setObjectId(objectId);
            key.setObjectTypeId(objectTypeId);
            key.setFromParent(true);
            key.setHtml(false);
            List<KeyValue> list = kvDao.getAllKeyValues(key);
            Map<String, List<String>> keyIdMap = new HashMap<>();
            if (null != list) {
                keyNames.stream().forEach((keyName) -> {
                    List<String> tempList = list.stream().filter((item) -> (keyName.equals(item.getKey()))).map((kv) -> String.valueOf(kv.getId())).collect(Collectors.toList());
                    // A name repeated in keyNames adds its ids again: with keyNames [A, A] and one
                    // stored A of id 5, the result is A -> ["5", "5"].
                    if (null == keyIdMap.get(keyName)) {
                        keyIdMap.put(keyName, tempList);
                    } else {
                        keyIdMap.get(keyName).addAll(tempList);
                    }
                });
            }
            kvList = keyIdMap;
        } else {
            throw new Exception(this.keyValueUtil.permissionDeniedMessage(permission));
        }
        return kvList;
    }

    /**
     * Groups the ids of all stored entries by key name in DAO order; entries (3, Owner), (8,
     * Tier), (9, Owner) give Owner -> ["3", "9"] and Tier -> ["8"].
     */
    public final Map<String, List<String>> getKeyIdsByKey(String objectTypeId, String objectId) throws Exception {
        Map<String, List<String>> kvList = null;
        String permission = getPermissionName(Operations.VIEW, objectTypeId);
        if (hasPermission(objectTypeId, objectId, permission)) {
            KeyValue key = new KeyValue();
            key.setObjectId(objectId);
            key.setObjectTypeId(objectTypeId);
            key.setFromParent(true);
            key.setHtml(false);
            KeyValueDao kvDao = new KeyValueDao();
            List<KeyValue> list = kvDao.getAllKeyValues(key);
            Map<String, List<String>> keyIdMap = new HashMap<>();
            if (null != list) {
                list.stream().forEach((kv) -> {
                    if (null == keyIdMap.get(kv.getKey())) {
                        List<String> keyList = new ArrayList();
                        keyList.add(String.valueOf(kv.getId()));
                        keyIdMap.put(kv.getKey(), keyList);
                    } else {
                        keyIdMap.get(kv.getKey()).add(String.valueOf(kv.getId()));
                    }
                });
            }
            kvList = keyIdMap;
        } else {
            throw new Exception(this.keyValueUtil.permissionDeniedMessage(permission));
        }
        return kvList;
    }

    /**
     * Rejects an object id of zero or less with an exception; a DAO failure is logged and
     * rethrown, and otherwise the list is returned as the DAO gives it, possibly null.
     */
    public final List<KeyValue> getObjectKeyValues(Node.NodeType type, int objectId) throws Exception {
        List<KeyValue> kvList = null;
        if (objectId <= 0) {
            throw new Exception("Object Id is mandatory");
        }
        String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, type.name());
        String permission = getPermissionName(Operations.VIEW, objectTypeId);
        if (hasPermission(objectTypeId, objectId + "", permission)) {
            try {
                KeyValueDao kvDao = new KeyValueDao();
                KeyValue key = new KeyValue();
                key.setObjectId(String.valueOf(objectId));
                key.setObjectTypeId(objectTypeId);
                key.setFromParent(true);
                key.setHtml(false);
                kvList = kvDao.getAllKeyValues(key);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
                throw ex;
            }

        } else {
            throw new Exception(this.keyValueUtil.permissionDeniedMessage(permission));
        }
        return kvList;
    }

    /**
     * An empty id list is rejected up front; otherwise ids the user may not view are dropped and
     * the rest are read one at a time.
     */
    public final Map<Integer, List<KeyValue>> getKeyValuesByObjectIds(Node.NodeType type, List<Integer> objectIds) throws Exception {
        Map<Integer, List<KeyValue>> kvList = null;
        if (objectIds.isEmpty()) {
            throw new Exception("ObjectIds are mandatory");
        }
        String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, type.name());
        String permission = getPermissionName(Operations.VIEW, objectTypeId);
        // ids is a string copy that removeUnauthorizedObjectIds shortens in place; the caller's
        // Integer list stays whole and is filtered against it below.
        List<String> ids = new ArrayList();
        objectIds.stream().forEach((id) -> {
            ids.add(String.valueOf(id));
        });
        // True only when at least one id survives; if every id is refused the method throws the
        // permission-denied message.
        boolean hasValidPermission = removeUnauthorizedObjectIds(objectTypeId, ids, permission);
        if (hasValidPermission) {
            Map<Integer, List<KeyValue>> keyValueMap = new HashMap<>();
            try {
                KeyValueDao kvDao = new KeyValueDao();
                // With objectIds [3, 7] and 7 refused, ids becomes ["3"] and the map gets only key
                // 3. A repeated id is read twice and the second put replaces the first.
                objectIds.stream().filter((id) -> ids.contains(String.valueOf(id))).forEach((id) -> {
                    KeyValue key = new KeyValue();
                    key.setObjectId(String.valueOf(id));
                    key.setObjectTypeId(objectTypeId);
                    key.setFromParent(true);
                    key.setHtml(false);
                    List<KeyValue> list = kvDao.getAllKeyValues(key);
                    keyValueMap.put(id, list);
                });
            } catch (Exception ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
            kvList = keyValueMap;

        } else {
            throw new Exception(this.keyValueUtil.permissionDeniedMessage(permission));
        }
        return kvList;
    }

    /**
     * Updates one stored entry, identified by its id, under its object. Checks run in this order:
     * positive id, non-blank type and object id, known type name, field validation, nested object
     * ids, permission, then DAO checks against the stored entries.
     */
    public final RequestStatus updateKeyValue(KeyValue keyValue) {
        RequestStatus reqStatus = new RequestStatus();

        String objectTypeId = keyValue.getObjectTypeId();
        String objectId = keyValue.getObjectId();

        int keyId = keyValue.getId();
        if (keyId <= 0) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Id is mandatory to update");
            return reqStatus;
        }

        // Blank means null or only whitespace; both fields are required.
        if ((objectTypeId == null || "".equals(objectTypeId.trim())) || (objectId == null || "".equals(objectId.trim()))) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Object Type Id, Object Id are mandatory");
            return reqStatus;
        }

        // The incoming objectTypeId is treated as a type name, looked up with MastersBag.getId and
        // replaced by the id; a null lookup fails with the original text in the message.
        objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
        if (objectTypeId == null) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage(keyValue.getObjectTypeId() + " Object Type Not Found");
            return reqStatus;
        }

        RequestStatus validateStatus = validateKeyValue(keyValue);

        if (!validateStatus.isRequestSuccess()) {
            reqStatus.setRequestSuccess(validateStatus.isRequestSuccess());
            reqStatus.setStatusMessage(validateStatus.getStatusMessage());
            return reqStatus;
        }

        // Nested entries must each carry an object id that is neither empty nor the text "null";
        // see validateObjectIds.
        validateStatus = validateObjectIds(keyValue.getKeyValues());
        if (!validateStatus.isRequestSuccess()) {
            reqStatus.setRequestSuccess(validateStatus.isRequestSuccess());
            reqStatus.setStatusMessage(validateStatus.getStatusMessage());
            return reqStatus;
        }

        // The permission name comes from the ADD table, which is the same map instance as EDIT's.
        String permission = getPermissionName(Operations.ADD, objectTypeId);
        if (!hasPermission(objectTypeId, objectId, permission)) {
            return this.keyValueUtil.permissionDeniedStatus(permission);
        }

        List<KeyValue> keyValues = Arrays.asList(new KeyValue[]{keyValue});
        KeyValueDao kvDao = new KeyValueDao();
        // Same display-policy, parent-path and in-list duplicate steps as the add path, run on a
        // one-element list.
        kvDao.changeDisplayPolicy(keyValues, objectTypeId, objectId, true);
        kvDao.setParentPath(keyValues);
        boolean isDuplicate = kvDao.checkDuplicateKeyName(keyValues, reqStatus);
        if (isDuplicate) {
            return reqStatus;
        }
        // The stored entries for the object are read so the id and duplicate checks below can
        // compare against them; if the read fails it is logged and list is passed on as null.
        List<KeyValue> list = null;
        try {
            KeyValue key = new KeyValue();
            key.setObjectId(objectId);
            key.setObjectTypeId(objectTypeId);
            key.setFromParent(true);
            key.setHtml(false);
            list = kvDao.getAllKeyValues(key);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception Occured in getAllKeyValuesAsList " + ex.getMessage(), ex);
        }
        // reqStatus is handed to both checks and returned as it stands when either reports true,
        // so nothing is saved in that case.
        boolean hasInvalidKeyId = kvDao.checkKvIdsForUpdate(keyValues, list, reqStatus);
        if (hasInvalidKeyId) {
            return reqStatus;
        }
        boolean isExist = kvDao.checkDuplicateKeyWithDataBaseForUpdate(keyValues, list, reqStatus);
        if (isExist) {
            return reqStatus;
        }

        // The save anchor has the same shape as in addKeyValue: parent type "-1", parent id the
        // object, no object id.
        KeyValue key = new KeyValue();
        key.setParentObjectTypeId("-1");
        key.setParentObjectId(String.valueOf(objectId));
        key.setObjectTypeId(objectTypeId);
        key.setObjectId(null);

        KeyValueManager kvManager = new KeyValueManager(this.keyValueUtil.getUserDetails());
        reqStatus = kvManager.saveKeyValues(key, keyValues);
        return reqStatus;
    }

    /**
     * Runs updateKeyValue on each entry independently, so one failure does not stop the others.
     * The per-entry statuses go into the user object in input order; the outer status's success
     * flag is not derived from them, so callers read the list to learn the outcome.
     */
    public final RequestStatus updateKeyValues(List<KeyValue> keyValues) {
        RequestStatus reqStatus = new RequestStatus();

        List<RequestStatus> list = new ArrayList<>();
        for (KeyValue keyValue : keyValues) {

            RequestStatus status = new RequestStatus();
            status = updateKeyValue(keyValue);
            list.add(status);
        }
        reqStatus.setUserObject(list);
        return reqStatus;
    }

    /**
     * Deletes entries with the given key names from one object after the ADD-table permission
     * check. The DAO status is kept only for its success flag: its message is replaced by a fixed
     * success or failure text and its user object by an empty map.
     */
    public final RequestStatus deleteKeyValuesForType(List<String> keyNames, String objectTypeId, String objectId) {
        RequestStatus reqStatus = new RequestStatus();

        String permission = getPermissionName(Operations.ADD, objectTypeId);
        if (!hasPermission(objectTypeId, objectId, permission)) {
            return this.keyValueUtil.permissionDeniedStatus(permission);
        }

        KeyValueDao kvDao = new KeyValueDao();

        List objectIds = new ArrayList();
        // The object id text is parsed with ApplicationUtil.parseInt and wrapped in a one-element
        // list for the DAO's multi-object delete.
        objectIds.add(ApplicationUtil.parseInt(objectId));
        reqStatus = kvDao.deleteKeyValues(keyNames, objectIds, objectTypeId, null, false);
        HashMap userObject = new HashMap();

        if (reqStatus.isRequestSuccess()) {
            reqStatus.setRequestSuccess(true);
            reqStatus.setStatusMessage("Key Values Deleted Successfully");
            reqStatus.setUserObject(userObject);
        } else {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Key Values Deletion Failed");
            reqStatus.setUserObject(userObject);
        }

        return reqStatus;
    }

    /**
     * The entries of keyNames are handled as key ids: they pass through
     * removeUnauthorizedObjectIds, which removes refused entries from the caller's list, and the
     * survivors are parsed to integers and deleted by id. When none survive, the permission-denied
     * status is returned.
     */
    public final RequestStatus deleteObjectKeyValues(String objectTypeId, List<String> keyNames) {
        RequestStatus reqStatus = new RequestStatus();

        String permission = getPermissionName(Operations.ADD, objectTypeId);
        boolean hasValidPermission = removeUnauthorizedObjectIds(objectTypeId, keyNames, permission);
        if (!hasValidPermission) {
            return this.keyValueUtil.permissionDeniedStatus(permission);
        }
        KeyValueDao kvDao = new KeyValueDao();
        List<Integer> keyIds = keyNames.stream().map((keyId) -> ApplicationUtil.parseInt(keyId)).collect(Collectors.toList());
        reqStatus = kvDao.deleteKeyValues(keyIds, objectTypeId, null, false);
        HashMap userObject = new HashMap();

        if (reqStatus.isRequestSuccess()) {
            reqStatus.setRequestSuccess(true);
            reqStatus.setStatusMessage("Key Values Deleted Successfully");
            reqStatus.setUserObject(userObject);
        } else {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Key Values Deletion Failed");
            reqStatus.setUserObject(userObject);
        }

        return reqStatus;
    }

    /**
     * Deletes rows by key id directly through JDBC in one batch rather than through KeyValueDao;
     * it is static and needs no helper instance.
     */
    public static RequestStatus deleteKeyValueRowsById(List<String> keyIds) {
        RequestStatus reqStatus = new RequestStatus();

        Connection connection = null;
        PreparedStatement statement = null;

        try {

            connection = ADSConnectionPool.getConnection();

            statement = connection
                    .prepareStatement("DELETE FROM ADS_KEY_VALUE WHERE KV_ID IN(?)");

            // One batch entry per id, each binding the single parameter. A non-numeric id throws
            // NumberFormatException, which is not caught here but still passes through the finally
            // block that releases resources.
            for (String keyValueId : keyIds) {
                statement.setInt(1, Integer.parseInt(keyValueId));
                statement.addBatch();
            }
            int[] rows = statement.executeBatch();
            // After a batch the update count can be negative, meaning no single count is
            // available; then the per-entry counts are summed, so rows [1, 1, 0] for three ids
            // give 2.
            int deleteKeyCount = statement.getUpdateCount();
            if (deleteKeyCount < 0) {
                deleteKeyCount = IntStream.of(rows).sum();
            }
            HashMap userObject = new HashMap();
            // Any positive total is success even if some ids matched no row; the total is returned
            // under DELETE_KEY_COUNT in both branches.
            if (deleteKeyCount > 0) {
                reqStatus.setRequestSuccess(true);
                reqStatus.setStatusMessage("Key Values Deleted Successfully");
                userObject.put("DELETE_KEY_COUNT", deleteKeyCount);
                reqStatus.setUserObject(userObject);
            } else {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("Key Values Deletion Failed");
                userObject.put("DELETE_KEY_COUNT", deleteKeyCount);
                reqStatus.setUserObject(userObject);
            }
        } catch (SQLException sQLException) {
            logger.log(Level.SEVERE, sQLException.getMessage(), sQLException);
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage(sQLException.getMessage());

        } finally {
            // Runs on success and on failure alike, including when statement or connection was
            // never assigned.
            ADSConnectionPool.release(null, statement, connection);
        }
        return reqStatus;
    }

    /**
     * Delegates to KeyValueUtil.addKeyValue, serialises the returned RequestStatus with Jackson
     * and reparses that text into a JSONObject so it nests under Output. The other ...Json
     * wrappers below repeat this shape.
     */
    public final String addKeyValueJson(String objectTypeId, String keyName, String value, String objectId, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();

        try {
            RequestStatus reqStatus = this.keyValueUtil.addKeyValue(objectTypeId, keyName, value, objectId);
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (IOException | JSONException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

        // outputFormat is compared case-insensitively, so "XML" and "xml" both convert; any other
        // value returns the JSON text.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }

        return outputJsonObj.toString();
    }

    /**
     * keyValuesJson is a flat object of key name to value; each member value is read with
     * getString into the map passed to KeyValueUtil.addKeyValueMap.
     */
    public final String addKeyValueMapJson(String keyValuesJson, String objectTypeId, String objectId, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();

        try {
            JSONObject jObj = new JSONObject(keyValuesJson);

            HashMap keyValues = new HashMap<>();
            Iterator sKeys = jObj.keys();
            while (sKeys.hasNext()) {
                String key = (String) sKeys.next();
                String value = jObj.getString(key);
                keyValues.put(key, value);
            }

            RequestStatus reqStatus = this.keyValueUtil.addKeyValueMap(keyValues, objectTypeId, objectId);
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (JSONException | IOException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());

            return outputXml;
        }

        return outputJsonObj.toString();
    }

    /**
     * Adds one key and value to several objects whose ids come from the objectId member of
     * objectIdsJson.
     */
    public final String addKeyValueForObjectsJson(String objectTypeId, String keyName, String value, String objectIdsJson, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();

        try {
            JSONObject jObjObjectIds = new JSONObject(objectIdsJson);
            List<String> objectIds = new ArrayList();
            boolean validObjectIds = true;

            // The objectId member's value is fetched with getString and parsed again as JSON array
            // text; without that member the list stays empty and is still passed on.
            if (jObjObjectIds.has("objectId")) {
                JSONArray jArrObjectId = new JSONArray(jObjObjectIds.getString("objectId"));
                for (int i = 0; i < jArrObjectId.length(); i++) {
                    // The first id that parses to zero or less stops the loop, and the whole
                    // request is answered with "Invalid Object Id(s)"; nothing is added, not even
                    // for ids already collected. Accepted ids are stored as the text of their
                    // parsed integer.
                    if (ApplicationUtil.parseInt(jArrObjectId.getString(i)) <= 0) {
                        validObjectIds = false;
                        break;
                    }
                    objectIds.add(String.valueOf(ApplicationUtil.parseInt(jArrObjectId.getString(i))));
                }
            }

            RequestStatus reqStatus;
            if (validObjectIds) {
                reqStatus = this.keyValueUtil.addKeyValue(objectTypeId, keyName, value, objectIds);
            } else {
                reqStatus = new RequestStatus(false);
                reqStatus.setStatusMessage("Invalid Object Id(s)");
            }
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (JSONException | IOException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }

        return outputJsonObj.toString();
    }

    /**
     * Adds the same flat key/value map to several objects; unlike addKeyValueForObjectsJson, the
     * ids are passed on as given, without a positive-number check.
     */
    public final String addKeyValueMapWithListJson(String keyValuesJson, String objectTypeId, String objectIdsJson, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            JSONObject jObj = new JSONObject(keyValuesJson);
            HashMap keyValues = new HashMap<>();
            Iterator sKeys = jObj.keys();
            while (sKeys.hasNext()) {
                String key = (String) sKeys.next();
                String value = jObj.getString(key);
                keyValues.put(key, value);
            }

            JSONObject jObjObjectIds = new JSONObject(objectIdsJson);
            List<String> objectIds = new ArrayList();

            if (jObjObjectIds.has("objectId")) {
                JSONArray jArrObjectId = new JSONArray(jObjObjectIds.getString("objectId"));
                for (int i = 0; i < jArrObjectId.length(); i++) {
                    objectIds.add(jArrObjectId.getString(i));
                }
            }

            RequestStatus reqStatus = this.keyValueUtil.addKeyValueMap(keyValues, objectTypeId, objectIds);
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (JSONException | IOException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }

        return outputJsonObj.toString();
    }

    /**
     * Takes two JSON texts: a flat key-to-value map, and an object whose members each hold JSON
     * array text of strings. Both become maps for KeyValueUtil.addKeyValueMap.
     */
    public final String addKeyValueMapsJson(String keyValuesJson, String keyValues, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();

        try {
            JSONObject jObj = new JSONObject(keyValuesJson);

            HashMap kvmap = new HashMap<>();
            Iterator sKeys = jObj.keys();
            while (sKeys.hasNext()) {
                String key = (String) sKeys.next();
                String value = jObj.getString(key);
                kvmap.put(key, value);
            }

            JSONObject jObjKvItems = new JSONObject(keyValues);
            Map<String, List<String>> map = new HashMap();

            sKeys = jObjKvItems.keys();
            while (sKeys.hasNext()) {
                String mapKey = (String) sKeys.next();
                // Each member value is fetched as a string and reparsed as an array, so a member k
                // holding the array of "1" and "2" becomes k -> ["1", "2"].
                String mapValueJsonStr = jObjKvItems.getString(mapKey);
                List<String> values = new ArrayList();
                JSONArray jArr = new JSONArray(mapValueJsonStr);

                for (int i = 0; i < jArr.length(); i++) {
                    values.add(jArr.getString(i));
                }
                map.put(mapKey, values);
            }

            RequestStatus reqStatus = this.keyValueUtil.addKeyValueMap(kvmap, map);
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (JSONException | IOException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());

            return outputXml;
        }

        return outputJsonObj.toString();
    }

    /**
     * Same member-to-array parsing as addKeyValueMapsJson, but for one object, passed to
     * KeyValueUtil.addKeyValue with type and object id first.
     */
    public final String addKeyValueListMapJson(String objectTypeId, String objectId, String keyValues, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();

        try {
            JSONObject jObjKvItems = new JSONObject(keyValues);
            Map<String, List<String>> map = new HashMap();
            Iterator sKeys = jObjKvItems.keys();

            while (sKeys.hasNext()) {
                String mapKey = (String) sKeys.next();
                String mapValueJsonStr = jObjKvItems.getString(mapKey);
                List<String> values = new ArrayList();
                JSONArray jArr = new JSONArray(mapValueJsonStr);

                for (int i = 0; i < jArr.length(); i++) {
                    values.add(jArr.getString(i));
                }
                map.put(mapKey, values);
            }

            RequestStatus reqStatus = this.keyValueUtil.addKeyValue(objectTypeId, objectId, map);
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (JSONException | IOException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());

            return outputXml;
        }

        return outputJsonObj.toString();
    }

    /**
     * Reads a whole KeyValue from JSON with Jackson and adds it through addKeyValue. Unlike
     * updateKeyValue, objectTypeId here must be a NodeType constant name because it goes through
     * NodeType.valueOf; an unknown name throws IllegalArgumentException, which the catch reports
     * under Output.
     */
    public final String addKeyValueFromJson(String keyValueJson, APIConstants.OutputFormat outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            KeyValue keyValue = mapper.readValue(keyValueJson, KeyValue.class);
            // An empty objectId or objectTypeId yields a plain message string under Output instead
            // of a status object; a null one throws here and is handled by the catch below.
            if (keyValue.getObjectId().equals("") || keyValue.getObjectTypeId().equals("")) {
                outputJsonObj.put("Output", "ObjectId and ObjectTypeId mandatory");
            } else {
                // objectId is parsed with Integer.parseInt, so non-numeric text is also reported
                // through the catch.
                RequestStatus reqStatus = addKeyValue(keyValue, Node.NodeType.valueOf(keyValue.getObjectTypeId()), Integer.parseInt(keyValue.getObjectId()));
                String jsonInString = mapper.writeValueAsString(reqStatus);
                outputJsonObj.put("Output", new JSONObject(jsonInString));
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            ApplicationUtil.putInJSONObject(outputJsonObj, "Output", ex.getMessage());
        }
        // The format here is an enum compared through its toString, so the constant must read XML
        // in any letter case to convert.
        if ("XML".equalsIgnoreCase(outputFormat.toString())) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }
        return outputJsonObj.toString();
    }

    /**
     * Like addKeyValueFromJson, but the type and object id used for the permission check and the
     * save come from the parameters.
     */
    public final String addKeyValueWithType(String keyValueListJson, Node.NodeType objectType, int objectId, APIConstants.OutputFormat outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            KeyValue keyValue = mapper.readValue(keyValueListJson, KeyValue.class);
            RequestStatus reqStatus = addKeyValue(keyValue, objectType, objectId);
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            ApplicationUtil.putInJSONObject(outputJsonObj, "Output", ex.getMessage());
        }
        if ("XML".equalsIgnoreCase(outputFormat.toString())) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }
        return outputJsonObj.toString();
    }

    /**
     * Reads a JSON array into a list of KeyValue, with KeyValueListTypeReference as the Jackson
     * target type, and adds them together through addKeyValues, so one invalid item rejects the
     * whole list.
     */
    public final String addKeyValuesWithType(String keyValueListJson, Node.NodeType objectType, int objectId, APIConstants.OutputFormat outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            KeyValueListTypeReference typeReference = new KeyValueListTypeReference(this);
            List<KeyValue> keyValueList = mapper.readValue(keyValueListJson, typeReference);
            RequestStatus reqStatus = addKeyValues(keyValueList, objectType, objectId);
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            ApplicationUtil.putInJSONObject(outputJsonObj, "Output", ex.getMessage());
        }
        if ("XML".equalsIgnoreCase(outputFormat.toString())) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }
        return outputJsonObj.toString();
    }

    public final String getKeyIdListJson(String objectTypeId, String objectId, String keyName, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            // The key ids are written under ListofkeyIds as the toString text of the delegate's
            // result; on error the message goes under Output instead, so callers check for either
            // member.
            outputJsonObj.put("ListofkeyIds", this.keyValueUtil.getKeyIds(objectTypeId, objectId, keyName).toString());
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            ApplicationUtil.putInJSONObject(outputJsonObj, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }
        return outputJsonObj.toString();
    }

    /**
     * Object ids come from the objectId member as in addKeyValueForObjectsJson, without the
     * positive check; the returned map of ids becomes a JSONObject under ListofkeyIds.
     */
    public final String getKeyIdsForObjectIdsJson(String objectTypeId, String keyName, String objectIdsJson, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            JSONObject jObjObjectIds = new JSONObject(objectIdsJson);
            List<String> objectIds = new ArrayList();
            if (jObjObjectIds.has("objectId")) {
                JSONArray jArrObjectId = new JSONArray(jObjObjectIds.getString("objectId"));
                for (int i = 0; i < jArrObjectId.length(); i++) {
                    objectIds.add(jArrObjectId.getString(i));
                }
            }

            Map<String, List<String>> keyIdMap = this.keyValueUtil.getKeyIds(objectTypeId, keyName, objectIds);
            outputJsonObj.put("ListofkeyIds", new JSONObject(keyIdMap));
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            ApplicationUtil.putInJSONObject(outputJsonObj, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }
        return outputJsonObj.toString();
    }

    /**
     * Returns the object's key-to-value map under Output; any exception from the delegate ends up
     * as its message under Output.
     */
    public final String getKeyValuesJson(String objectTypeId, String objectId, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            Map<String, String> keyValuesList = this.keyValueUtil.getKeyValues(objectTypeId, objectId);
            outputJsonObj.put("Output", new JSONObject(keyValuesList));
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            ApplicationUtil.putInJSONObject(outputJsonObj, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }
        return outputJsonObj.toString();
    }

    /**
     * Parses a member-to-array map and nests the delegate's three-level map of strings under
     * Output as JSON objects.
     */
    public final String getKeyValuesByMapJson(String keyValuesJson, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            JSONObject jObjKvItems = new JSONObject(keyValuesJson);
            Map<String, List<String>> map = new HashMap();
            Iterator sKeys = jObjKvItems.keys();
            while (sKeys.hasNext()) {
                String mapKey = (String) sKeys.next();
                String mapValueJsonStr = jObjKvItems.getString(mapKey);
                List<String> values = new ArrayList();
                JSONArray jArr = new JSONArray(mapValueJsonStr);
                for (int i = 0; i < jArr.length(); i++) {
                    values.add(jArr.getString(i));
                }
                map.put(mapKey, values);
            }

            Map<String, Map<String, Map<String, String>>> keyValuesList = this.keyValueUtil.getKeyValues(map);
            outputJsonObj.put("Output", new JSONObject(keyValuesList));
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            ApplicationUtil.putInJSONObject(outputJsonObj, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }
        return outputJsonObj.toString();
    }

    /**
     * Same parsing as getKeyValuesByMapJson, but the delegate returns a JSONArray that is placed
     * under Output directly.
     */
    public final String getKeyValuesAsJsonWrapped(String keyValuesJson, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            JSONObject jObjKvItems = new JSONObject(keyValuesJson);
            Map<String, List<String>> map = new HashMap();
            Iterator sKeys = jObjKvItems.keys();
            while (sKeys.hasNext()) {
                String mapKey = (String) sKeys.next();
                String mapValueJsonStr = jObjKvItems.getString(mapKey);
                List<String> values = new ArrayList();
                JSONArray jArr = new JSONArray(mapValueJsonStr);
                for (int i = 0; i < jArr.length(); i++) {
                    values.add(jArr.getString(i));
                }
                map.put(mapKey, values);
            }
            JSONArray keyValuesList = this.keyValueUtil.getKeyValuesAsJSON(map);
            outputJsonObj.put("Output", keyValuesList);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            ApplicationUtil.putInJSONObject(outputJsonObj, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            // The XML text is wrapped in a root element, as in getKeyValuesForObjectJson and
            // getKeyValuesForObjectsJson, which also return arrays.
            return "<root>" + outputXml + "</root>";
        }
        return outputJsonObj.toString();
    }

    /**
     * Key ids for one key name within a type, from KeyValueUtil.getKeyIds, nested under Output.
     */
    public final String getKeyIdsJson(String objectTypeId, String keyName, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            Map<String, List<String>> keyIdsMap = this.keyValueUtil.getKeyIds(objectTypeId, keyName);
            outputJsonObj.put("Output", new JSONObject(keyIdsMap));
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            ApplicationUtil.putInJSONObject(outputJsonObj, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }
        return outputJsonObj.toString();
    }

    public final String getKeyIdsByListJson(String keyNamesJson, String objectTypeId, String objectId, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            JSONObject jObjKeyNames = new JSONObject(keyNamesJson);
            List<String> keyNames = new ArrayList();
            Iterator sKeys = jObjKeyNames.keys();
            // Once a keys member exists, every member of the object is read and each value must be
            // a JSON array: {"keys":["A","B"],"more":["C"]} yields A, B and C, in the object's key
            // iteration order. A non-array member throws ClassCastException, reported under
            // Output.
            if (jObjKeyNames.has("keys")) {
                while (sKeys.hasNext()) {
                    JSONArray jArr = (JSONArray) jObjKeyNames.get((String) sKeys.next());
                    for (int i = 0; i < jArr.length(); i++) {
                        keyNames.add(jArr.getString(i));
                    }
                }
            }

            Map<String, List<String>> keyIdsMap = this.keyValueUtil.getKeyIds(keyNames, objectTypeId, objectId);
            outputJsonObj.put("Output", new JSONObject(keyIdsMap));
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            ApplicationUtil.putInJSONObject(outputJsonObj, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }
        return outputJsonObj.toString();
    }

    /**
     * Parses the usual member-to-array map and returns the delegate's three-level id map under
     * Output.
     */
    public final String getKeyIdsByMapJson(String mapJsonStr, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            JSONObject jObjKvItems = new JSONObject(mapJsonStr);
            Map<String, List<String>> map = new HashMap();
            Iterator sKeys = jObjKvItems.keys();
            while (sKeys.hasNext()) {
                String mapKey = (String) sKeys.next();
                String mapValueJsonStr = jObjKvItems.getString(mapKey);
                List<String> values = new ArrayList();
                JSONArray jArr = new JSONArray(mapValueJsonStr);
                for (int i = 0; i < jArr.length(); i++) {
                    values.add(jArr.getString(i));
                }
                map.put(mapKey, values);
            }
            Map<String, Map<String, Map<String, List<String>>>> keyIdsMap = this.keyValueUtil.getKeyIds(map);
            outputJsonObj.put("Output", new JSONObject(keyIdsMap));
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            ApplicationUtil.putInJSONObject(outputJsonObj, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }
        return outputJsonObj.toString();
    }

    /**
     * Static: reads one object's entries directly from KeyValueDao using a one-element id list,
     * serialises them with Jackson and nests them as a JSON array under Output. Only IO and JSON
     * errors are caught, leaving {} as the body.
     */
    public static String getKeyValuesForObjectJson(Node.NodeType objectType, int objectId, APIConstants.OutputFormat outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            String typeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType.name());
            KeyValueDao kvDao = new KeyValueDao();
            List<Integer> ids = new ArrayList();
            ids.add(objectId);
            // If the DAO returns null, Jackson writes the text null, which the JSONArray
            // constructor rejects; that JSONException is caught and logged.
            List<KeyValue> list = kvDao.getKeyValuesWithListofObjectIds(typeId, ids);
            String jsonInString = mapper.writeValueAsString(list);
            outputJsonObj.put("Output", new JSONArray(jsonInString));
        } catch (IOException | JSONException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        if ("XML".equalsIgnoreCase(outputFormat.toString())) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return "<root>" + outputXml + "</root>";
        }
        return outputJsonObj.toString();
    }

    /**
     * Goes through getKeyValuesByObjectIds, so refused ids are left out without notice, and an
     * empty or entirely refused list surfaces as the exception message under Output. The Integer
     * map keys become string member names in the JSON.
     */
    public final String getKeyValuesForObjectsJson(Node.NodeType objectType, List<Integer> objectIds, APIConstants.OutputFormat outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            Map<Integer, List<KeyValue>> list = getKeyValuesByObjectIds(objectType, objectIds);
            String jsonInString = mapper.writeValueAsString(list);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            ApplicationUtil.putInJSONObject(outputJsonObj, "Output", ex.getMessage());
        }
        if ("XML".equalsIgnoreCase(outputFormat.toString())) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return "<root>" + outputXml + "</root>";
        }
        return outputJsonObj.toString();
    }

    /**
     * Delegates a single named key update to KeyValueUtil; unlike the add wrappers it catches
     * every Exception and reports its message under Output.
     */
    public final String updateKeyValueJson(String objectTypeId, String keyName, String value, String objectId, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            RequestStatus reqStatus = this.keyValueUtil.updateKeyValue(objectTypeId, keyName, value, objectId);
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            ApplicationUtil.putInJSONObject(outputJsonObj, "Output", ex.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());

            return outputXml;
        }

        return outputJsonObj.toString();
    }

    public final String updateKeyValueListJson(String objectTypeId, String objectId, String keyValueListJson, String objectIdsJson, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            // Both the single objectId and the list parsed from the objectId member go to
            // KeyValueUtil.updateKeyValue, with keyValueListJson passed through unparsed; errors
            // are only logged, leaving {}.
            JSONObject jObjObjectIds = new JSONObject(objectIdsJson);
            List<String> objectIds = new ArrayList();

            if (jObjObjectIds.has("objectId")) {
                JSONArray jArrObjectId = new JSONArray(jObjObjectIds.getString("objectId"));
                for (int i = 0; i < jArrObjectId.length(); i++) {
                    objectIds.add(jArrObjectId.getString(i));
                }
            }

            RequestStatus reqStatus = this.keyValueUtil.updateKeyValue(objectTypeId, objectId, keyValueListJson, objectIds);
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());

            return outputXml;
        }

        return outputJsonObj.toString();
    }

    /**
     * Flat key-to-value map update for one object, parsed with getString as in addKeyValueMapJson.
     */
    public final String updateKeyValueMapJson(String keyValues, String objectTypeId, String objectId, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();

        try {
            JSONObject jObj = new JSONObject(keyValues);

            HashMap kvmap = new HashMap<>();
            Iterator sKeys = jObj.keys();
            while (sKeys.hasNext()) {
                String key = (String) sKeys.next();
                String value = jObj.getString(key);
                kvmap.put(key, value);
            }

            RequestStatus reqStatus = this.keyValueUtil.updateKeyValue(kvmap, objectTypeId, objectId);
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (JSONException | IOException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());

            return outputXml;
        }

        return outputJsonObj.toString();
    }

    public final String updateKeyValueMapListJson(String keyValuesJson, String objectTypeId, String objectIdJson, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();

        try {
            JSONObject jObj = new JSONObject(keyValuesJson);

            HashMap kvmap = new HashMap<>();
            Iterator sKeys = jObj.keys();
            while (sKeys.hasNext()) {
                String key = (String) sKeys.next();
                String value = jObj.getString(key);
                kvmap.put(key, value);
            }

            JSONObject jObjObjectIds = new JSONObject(objectIdJson);
            List<String> ObjectIds = new ArrayList();
            // Reads the ids from an objectIds member, plural, whereas the other id-list wrappers
            // read objectId.
            if (jObjObjectIds.has("objectIds")) {
                JSONArray jArrObjectId = new JSONArray(jObjObjectIds.getString("objectIds"));
                for (int i = 0; i < jArrObjectId.length(); i++) {
                    ObjectIds.add(jArrObjectId.getString(i));
                }
            }

            RequestStatus reqStatus = this.keyValueUtil.updateKeyValue(kvmap, objectTypeId, ObjectIds);
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (JSONException | IOException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());

            return outputXml;
        }

        return outputJsonObj.toString();
    }

    /**
     * Combines a flat key-to-value map with a member-to-array map, both passed to
     * KeyValueUtil.updateKeyValue.
     */
    public final String updateKeyValueMapsJson(String keyValues, String keyValueLists, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();

        try {
            JSONObject jObjKv = new JSONObject(keyValues);

            HashMap kvmap = new HashMap<>();
            Iterator sKeys = jObjKv.keys();
            while (sKeys.hasNext()) {
                String key = (String) sKeys.next();
                String value = jObjKv.getString(key);
                kvmap.put(key, value);
            }

            JSONObject jObjKvItems = new JSONObject(keyValueLists);
            Map<String, List<String>> map = new HashMap();

            sKeys = jObjKvItems.keys();
            while (sKeys.hasNext()) {
                String mapKey = (String) sKeys.next();
                String mapValueJsonStr = jObjKvItems.getString(mapKey);
                List<String> values = new ArrayList();
                JSONArray jArr = new JSONArray(mapValueJsonStr);

                for (int i = 0; i < jArr.length(); i++) {
                    values.add(jArr.getString(i));
                }
                map.put(mapKey, values);
            }

            RequestStatus reqStatus = this.keyValueUtil.updateKeyValue(kvmap, map);
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (JSONException | IOException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());

            return outputXml;
        }

        return outputJsonObj.toString();
    }

    /**
     * Reads one KeyValue from JSON and runs the full updateKeyValue path, where objectTypeId is a
     * type name resolved through MastersBag.
     */
    public final String updateKeyValueFromJson(String keyValueJson, APIConstants.OutputFormat outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            KeyValue keyValue = mapper.readValue(keyValueJson, KeyValue.class);
            RequestStatus reqStatus = updateKeyValue(keyValue);
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            ApplicationUtil.putInJSONObject(outputJsonObj, "Output", ex.getMessage());
        }
        if ("XML".equalsIgnoreCase(outputFormat.toString())) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }
        return outputJsonObj.toString();
    }

    public final String updateKeyValuesFromJson(String keyValueListJson, APIConstants.OutputFormat outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();

            // KeyValueItemsTypeReference serves as the Jackson target type for the list of
            // KeyValue.
            KeyValueItemsTypeReference typeReference = new KeyValueItemsTypeReference(this);

            List<KeyValue> keyValueList = mapper.readValue(keyValueListJson, typeReference);

            RequestStatus reqStatus = updateKeyValues(keyValueList);

            // Output here holds the serialised status as a JSON string rather than a nested
            // object, so clients must parse it again; the per-item statuses sit in its userObject.
            outputJsonObj.put("Output", mapper.writeValueAsString(reqStatus));
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            ApplicationUtil.putInJSONObject(outputJsonObj, "Output", ex.getMessage());
        }
        if ("XML".equalsIgnoreCase(outputFormat.toString())) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }
        return outputJsonObj.toString();
    }

    public final String deleteKeyValuesJson(String objectTypeId, String objectId, String keyName, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            // Deletes one named key from one object through KeyValueUtil; only IO and JSON errors
            // are caught.
            RequestStatus reqStatus = this.keyValueUtil.deleteKeyValues(objectTypeId, objectId, keyName);
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (IOException | JSONException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }
        return outputJsonObj.toString();
    }

    public final String deleteKeyValueListJson(String keyNames, String objectTypeId, String objectId, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();

        try {
            JSONObject jObjKeyNames = new JSONObject(keyNames);
            List<String> keyNamesList = new ArrayList();

            // Key names come from a keys member whose value is fetched as a string and parsed as
            // JSON array text.
            if (jObjKeyNames.has("keys")) {
                JSONArray jArrKeyId = new JSONArray(jObjKeyNames.getString("keys"));
                for (int i = 0; i < jArrKeyId.length(); i++) {
                    keyNamesList.add(jArrKeyId.getString(i));
                }
            }

            RequestStatus reqStatus = this.keyValueUtil.deleteKeyValues(keyNamesList, objectTypeId, objectId);
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (JSONException | IOException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }

        return outputJsonObj.toString();
    }

    public final String deleteKeyValueIdsJson(String keyIdsJson, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();

        try {
            JSONObject jObjKeyIds = new JSONObject(keyIdsJson);
            List<String> keyIds = new ArrayList();

            // Key ids come from a keyIds member, parsed the same way, and are deleted by id
            // through KeyValueUtil.
            if (jObjKeyIds.has("keyIds")) {
                JSONArray jArrKeyId = new JSONArray(jObjKeyIds.getString("keyIds"));
                for (int i = 0; i < jArrKeyId.length(); i++) {
                    keyIds.add(jArrKeyId.getString(i));
                }
            }

            RequestStatus reqStatus = this.keyValueUtil.deleteKeyValues(keyIds);
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (JSONException | IOException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }

        return outputJsonObj.toString();
    }

    public final String deleteKeyValuesByTypeJson(String objectTypeId, String objectId, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            // Passes the type and object id straight to KeyValueUtil.deleteKeyValues.
            RequestStatus reqStatus = this.keyValueUtil.deleteKeyValues(objectTypeId, objectId);
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (IOException | JSONException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }
        return outputJsonObj.toString();
    }

    public final String deleteKeyValuesByObjectJson(String objectTypeId, String objectIdsJson, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();
        try {
            JSONObject jObjKeyIds = new JSONObject(objectIdsJson);
            List<String> objectIds = new ArrayList();
            // Object ids come from the objectId member, as in the other id-list wrappers.
            if (jObjKeyIds.has("objectId")) {
                JSONArray jArrObjectId = new JSONArray(jObjKeyIds.getString("objectId"));
                for (int i = 0; i < jArrObjectId.length(); i++) {
                    objectIds.add(jArrObjectId.getString(i));
                }
            }

            RequestStatus reqStatus = this.keyValueUtil.deleteKeyValues(objectTypeId, objectIds);
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (JSONException | IOException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }
        return outputJsonObj.toString();
    }

    public final String deleteKeyValueMapJson(String keyValuesJson, String outputFormat) {
        JSONObject outputJsonObj = new JSONObject();

        try {
            JSONObject jObjKvItems = new JSONObject(keyValuesJson);
            Map<String, List<String>> map = new HashMap();
            Iterator sKeys = jObjKvItems.keys();
            while (sKeys.hasNext()) {
                String mapKey = (String) sKeys.next();
                String mapValueJsonStr = jObjKvItems.getString(mapKey);
                List<String> values = new ArrayList();
                JSONArray jArr = new JSONArray(mapValueJsonStr);
                for (int i = 0; i < jArr.length(); i++) {
                    values.add(jArr.getString(i));
                }
                map.put(mapKey, values);
            }

            // The parsed member-to-array map goes to KeyValueUtil.deleteKeyValues.
            RequestStatus reqStatus = this.keyValueUtil.deleteKeyValues(map);
            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writeValueAsString(reqStatus);
            outputJsonObj.put("Output", new JSONObject(jsonInString));
        } catch (JSONException | IOException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String outputXml = CATRequestHelper.jsonToXml(outputJsonObj.toString());
            return outputXml;
        }

        return outputJsonObj.toString();
    }

    /**
     * For the MM_PROJECT, MM_SUBJECT, MM_MAPPING and MM_MAPPING_ROW type names, the current user's
     * access to the specific object is checked first and the named permission only if that passes;
     * other types check only the named permission. The type id is turned back into a name with
     * MastersBag.getName to make this choice.
     */
    public final boolean hasPermission(String objectTypeId, String objectId, String permission) {
        boolean hasPermission = false;
        String objectName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
        if (objectName.equals("MM_PROJECT") || objectName.equals("MM_SUBJECT") || objectName.equals("MM_MAPPING") || objectName.equals("MM_MAPPING_ROW")) {
            hasPermission = ActionSessionManager.hasObjectAccess(this.keyValueUtil, objectName, objectId, this.keyValueUtil.getUserDetails().getUserId());
            if (hasPermission) {
                hasPermission = ActionSessionManager.hasPermission(this.keyValueUtil, permission);
            }
        } else {
            hasPermission = ActionSessionManager.hasPermission(this.keyValueUtil, permission);
        }
        return hasPermission;
    }

    /**
     * Filters objectIds in place with the same test as hasPermission and reports whether any entry
     * remains; an empty input gives false.
     */
    public final boolean removeUnauthorizedObjectIds(String objectTypeId, List<String> objectIds, String permission) {
        boolean hasPermission = false;
        String objectName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
        // The loop walks a copy, so removing from objectIds inside it does not disturb the
        // iteration.
        List<String> rItems = new ArrayList(objectIds);
        for (String objectId : rItems) {
            if (objectName.equals("MM_PROJECT") || objectName.equals("MM_SUBJECT") || objectName.equals("MM_MAPPING") || objectName.equals("MM_MAPPING_ROW")) {
                hasPermission = ActionSessionManager.hasObjectAccess(this.keyValueUtil, objectName, objectId, this.keyValueUtil.getUserDetails().getUserId());
                if (hasPermission) {
                    hasPermission = ActionSessionManager.hasPermission(this.keyValueUtil, permission);
                }
            } else {
                // For the other types the answer does not depend on objectId, so the same
                // permission is asked again for each entry.
                hasPermission = ActionSessionManager.hasPermission(this.keyValueUtil, permission);
            }

            if (!hasPermission) {
                // List.remove(Object) removes the first equal entry, and the copy lists duplicates
                // too, so a refused id given twice is removed twice: ["4", "9", "4"] with 4
                // refused leaves ["9"].
                objectIds.remove(objectId);
            }
        }
        return !objectIds.isEmpty();
    }

    /**
     * Merges the previously stored key values with the new ones. All previous pairs are kept; a new pair is
     * added with id "0" only when its key name is not already present among the previous ones.
     */
    public final JSONArray mergeKeyValueArrays(JSONArray prevKeyValues, JSONArray newKeyValues) {
        JSONArray returnArray = new JSONArray();
        ArtifactKeyValueService keyServ = new ArtifactKeyValueService();
        try {
            // With no previous entries, every new entry is taken, including names repeated among
            // the new ones; the name test below compares only against previous entries.
            if (prevKeyValues.length() == 0) {
                for (int nki = 0; nki < newKeyValues.length(); nki++) {
                    JSONObject tempKeyObj = new JSONObject();
                    tempKeyObj.put("id", "0");
                    tempKeyObj.put("key", newKeyValues.getJSONObject(nki).getString("KEY_NAME"));
                    tempKeyObj.put("value", newKeyValues.getJSONObject(nki).getString("KEY_VALUE"));
                    returnArray.put(tempKeyObj);
                }
            } else {
                for (int eki = 0; eki < prevKeyValues.length(); eki++) {
                    JSONObject tempKeyObj = new JSONObject();
                    // Previous entries keep their KEY_ID, read with getString, and are renamed to
                    // the id, key and value members.
                    tempKeyObj.put("id", prevKeyValues.getJSONObject(eki).getString("KEY_ID"));
                    tempKeyObj.put("key", prevKeyValues.getJSONObject(eki).getString("KEY_NAME"));
                    tempKeyObj.put("value", prevKeyValues.getJSONObject(eki).getString("KEY_VALUE"));
                    returnArray.put(tempKeyObj);
                }
                for (int nki = 0; nki < newKeyValues.length(); nki++) {
                    // Name matching is case-insensitive: previous Owner (KEY_ID 5, value x) plus
                    // new owner=y and Tier=2 gives [{id 5, Owner, x}, {id 0, Tier, 2}].
                    if (!containsKeyName(newKeyValues.getJSONObject(nki).getString("KEY_NAME"), prevKeyValues)) {
                        JSONObject tempKeyObj = new JSONObject();
                        tempKeyObj.put("id", "0");
                        tempKeyObj.put("key", newKeyValues.getJSONObject(nki).getString("KEY_NAME"));
                        tempKeyObj.put("value", newKeyValues.getJSONObject(nki).getString("KEY_VALUE"));
                        returnArray.put(tempKeyObj);
                    }
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return returnArray;
    }

    /**
     * Scans the KEY_NAME members case-insensitively and returns true at the first match; a read
     * error is logged and treated as no match.
     */
    private static boolean containsKeyName(String keyName, JSONArray keyValues) {
        boolean retFlag = false;
        try {
            for (int ki = 0; ki < keyValues.length(); ki++) {
                if (keyValues.getJSONObject(ki).getString("KEY_NAME").equalsIgnoreCase(keyName)) {
                    return true;
                }
            }

        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return retFlag;
    }

    /**
     * Every Operations value has a table, so operationMap is never null; the type id is turned
     * into a name and looked up, giving null for names not listed and "" for "-1".
     */
    public static String getPermissionName(Operations operation, String objectTypeId) {
        HashMap<String, String> operationMap = operationPermissions.get(operation);
        return operationMap.get(MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId));
    }

    /**
     * Trims key and value in place, then checks in order: key at most 500 characters, value at
     * most 500, key not empty, no slash in the key; nested KeyValues get the same rules. Lengths
     * are counted after trimming, and key "  a/b " becomes "a/b" and fails on the slash. A null
     * key or value throws NullPointerException from trim.
     */
    public final RequestStatus validateKeyValue(KeyValue keyValue) {
        RequestStatus reqStatus = new RequestStatus(true);
        keyValue.setKey(keyValue.getKey().trim());
        keyValue.setValue(keyValue.getValue().trim());

        if (keyValue.getKey().length() > 500) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Key length should not allow more than 500");
            return reqStatus;
        }

        if (keyValue.getValue().length() > 500) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Value length should not allow more than 500");
            return reqStatus;
        }

        if (keyValue.getKey().length() <= 0) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Key cannot be empty");
            return reqStatus;
        }

        if (keyValue.getKey().contains("/")) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Key does not support slash(/). Please remove the slash and proceed");
            return reqStatus;
        }

        reqStatus = validateKeyValueList(keyValue.getKeyValues());
        return reqStatus;
    }

    /**
     * Depth-first over the nested lists, returning the first failure; an empty list returns
     * success.
     */
    private RequestStatus validateKeyValueList(List<KeyValue> keyValues) {
        RequestStatus reqStatus = new RequestStatus(true);
        for (KeyValue keyValue : keyValues) {
            keyValue.setKey(keyValue.getKey().trim());
            keyValue.setValue(keyValue.getValue().trim());

            if (keyValue.getKey().length() > 500) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("Key length should not allow more than 500");
                return reqStatus;
            }

            if (keyValue.getValue().length() > 500) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("Value length should not allow more than 500");
                return reqStatus;
            }

            if (keyValue.getKey().length() <= 0) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("Key cannot be empty");
                return reqStatus;
            }

            if (keyValue.getKey().contains("/")) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("Key does not support slash(/). Please remove the slash and proceed");
                return reqStatus;
            }

            // Recursion into an item's children happens only after the item's own checks pass, so
            // a parent's error is reported before any child's.
            reqStatus = validateKeyValueList(keyValue.getKeyValues());
            if (!reqStatus.isRequestSuccess()) {
                return reqStatus;
            }
        }
        return reqStatus;
    }

    /**
     * Walks the nested KeyValues depth-first and fails on the first whose object id is empty or
     * the text null in any case, attaching that KeyValue as the user object. A Java null id does
     * not match these equalsIgnoreCase tests and passes.
     */
    private RequestStatus validateObjectIds(List<KeyValue> keyValues) {
        RequestStatus status = new RequestStatus(true);

        for (KeyValue keyValue : keyValues) {
            if ("".equalsIgnoreCase(keyValue.getObjectId()) || "null".equalsIgnoreCase(keyValue.getObjectId())) {
                status.setRequestSuccess(false);
                status.setStatusMessage("Object Id is mandatory");
                status.setUserObject(keyValue);
                return status;
            } else {
                status = validateObjectIds(keyValue.getKeyValues());
                if (!status.isRequestSuccess()) {
                    return status;
                }
            }
        }

        return status;
    }

    /**
     * Loads a stored entry by key id through a KeyValueManager built with no user details.
     */
    public static KeyValue createKeyValue(int keyId) {
        KeyValueManager keyValueManager = new KeyValueManager();
        KeyValue returnValue = keyValueManager.getKeyValue(keyId);
        return returnValue;
    }

    /**
     * After the VIEW check, an empty keyNames list returns an empty map without a DAO call;
     * otherwise the DAO returns the named values, with inheritedFlag passed through.
     */
    public final Map<String, String> getKeyValuesByNames(String objectTypeId, String objectId, List<String> keyNames, boolean inheritedFlag) throws Exception {
        Map<String, String> keyValueMap = null;
        String permission = getPermissionName(Operations.VIEW, objectTypeId);
        if (hasPermission(objectTypeId, objectId, permission)) {
            if (keyNames.isEmpty()) {
                keyValueMap = new HashMap();
            } else {
                KeyValueDao kvDao = new KeyValueDao();
                keyValueMap = kvDao.getKeyValues(objectTypeId, objectId, keyNames, inheritedFlag);
            }
        } else {
            throw new Exception(this.keyValueUtil.permissionDeniedMessage(permission));
        }
        return keyValueMap;
    }

    /**
     * Turns each map entry into a textbox KeyValue for the object, with fixed defaults for styles,
     * flags and visibility, and an audit record for the current user. Order numbers start at 1 and
     * follow the map's iteration order, so a two-entry map gives orders 1 and 2. typeName is
     * stored as the objectTypeId exactly as given.
     */
    public final List<KeyValue> buildKeyValues(Map<String, String> kvpairs, String typeName, String id) {
        List<KeyValue> keyValues = new ArrayList<>();
        int counter = 1;
        for (Map.Entry<String, String> entry : kvpairs.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            KeyValue keyValue = new KeyValue();
            keyValue.setObjectId(id);
            keyValue.setObjectTypeId(typeName);
            keyValue.setKey(key);
            keyValue.setValue(val);
            keyValue.setUIType(KeyValue.UIType.TEXTBOX);
            keyValue.setKeyStyle("");
            keyValue.setValueStyle("");
            keyValue.setOrder(counter);
            keyValue.setComponent("");
            keyValue.setDefaultValue("");
            keyValue.setPublished(true);
            keyValue.setSystemBased(false);
            keyValue.setDisplayPolicy(0);
            keyValue.setRegularExpression("");
            keyValue.setMandatory(false);
            keyValue.setEnabled(true);
            keyValue.setFieldLength(0);
            keyValue.setProcessingOrder(0);
            keyValue.setVisibility(1);
            keyValue.setLoadonStartup(0);
            keyValue.setValueRefId("");
            // User id and timestamp are fetched again for each entry, and the created and
            // last-modified fields receive the same pair.
            String userId = this.keyValueUtil.getUserDetails().getUserId();
            Timestamp currentTimestamp = CommonDao.getDateTime();
            AuditHistory auditHistory = new AuditHistory();
            auditHistory.setCreatedBy(userId);
            auditHistory.setCreatedDate(currentTimestamp);
            auditHistory.setLastModifiedDate(currentTimestamp);
            auditHistory.setLastModifiedBy(userId);
            keyValue.setAuditHistory(auditHistory);
            keyValue.setDescription("");
            keyValue.setFormProperty(0);
            keyValue.setGridProperty(0);
            keyValue.setPivoTable(0);
            keyValues.add(keyValue);
            counter += 1;
        }
        return keyValues;
    }

    /**
     * Rethrows any throwable, checked ones included, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased to Throwable at runtime, so it never fails, and a call site that
        // infers T as a runtime exception type needs no throws clause. The RuntimeException return
        // type lets callers write throw sneakyThrow(e), although the method never returns.
        throw (T) thrown;
    }

}
