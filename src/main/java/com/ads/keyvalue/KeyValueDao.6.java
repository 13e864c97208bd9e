package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import unnamed.SqlQueryLoader;

/**
 * Data access for key values. Every method takes its own pooled connection and releases it in
 * finally. SQL text comes from SqlQueryLoader by key, and SQL errors are logged rather than
 * thrown, except where a status records them.
 */
public class KeyValueDao {

        /** The Constant logger. */
        private static final Logger logger = Logger.getLogger(KeyValueDao.class);

        /**
         * This method add and updates key value in DB.
         *
         * @param keyvaules
         *            the keyvalues
         * @param status
         *            the request status object
         * @return the request status
         */
        public RequestStatus addOrUpdateKeyValueforAPI(List<KeyValue> keyvaules, RequestStatus status) {
                int addIndex = 0;
                int updateIndex = 0;
                RequestStatus requestStatus = new RequestStatus();
                Connection connection = null;
                PreparedStatement insertStatement = null;
                PreparedStatement keyvalueUpdateStatement = null;
                try {
                        connection = ADSConnectionPool.getConnection();
                        insertStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.Insertkeyvalue"));
                        keyvalueUpdateStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.Updatekeyvalue"));
                        for (KeyValue keyvalue : keyvaules) {
                                Map userData = keyvalue.getUserData();
                                // A record with empty userData is inserted. A record with userData
                                // is updated only when its "UPDATE" entry is true, and is
                                // otherwise neither inserted nor updated. userData must not be
                                // null.
                                if (!userData.isEmpty()) {

                                        for (int j = 0; j < userData.size(); j++) {
                                                Object isToUpdate = userData.get("UPDATE");
                                                if (isToUpdate != null && (boolean) isToUpdate) {
                                                        keyvalueUpdateStatement.setString(1, keyvalue.getKey());
                                                        keyvalueUpdateStatement.setString(2, keyvalue.getValue());
                                                        keyvalueUpdateStatement.setString(3, "1");
                                                        // The UI type must not be null here, or the call
                                                        // throws NullPointerException, which is not caught.
                                                        keyvalueUpdateStatement.setString(4, (keyvalue.getUIType().toString()));
                                                        keyvalueUpdateStatement.setString(5, keyvalue.getKeyStyle());
                                                        keyvalueUpdateStatement.setString(6, keyvalue.getValueStyle());
                                                        keyvalueUpdateStatement.setString(7, "1");
                                                        keyvalueUpdateStatement.setString(8, keyvalue.getComponent());
                                                        keyvalueUpdateStatement.setString(9, keyvalue.getDefaultValue());
                                                        keyvalueUpdateStatement.setBoolean(10, keyvalue.isPublished());
                                                        keyvalueUpdateStatement.setBoolean(11, keyvalue.isSystemBased());
                                                        keyvalueUpdateStatement.setInt(12, keyvalue.getDisplayPolicy());
                                                        keyvalueUpdateStatement.setInt(13, keyvalue.getId());
                                                        keyvalueUpdateStatement.addBatch();
                                                        updateIndex++;
                                                }
                                        }
                                } else {
                                        insertStatement.setString(1, keyvalue.getKey());
                                        insertStatement.setString(2, keyvalue.getValue());
                                        insertStatement.setString(3, keyvalue.getObjectTypeId());
                                        insertStatement.setString(4, keyvalue.getObjectId());
                                        insertStatement.setString(5, "1");
                                        insertStatement.setString(6, keyvalue.getUIType().toString());
                                        insertStatement.setString(7, keyvalue.getKeyStyle());
                                        insertStatement.setString(8, keyvalue.getValueStyle());
                                        insertStatement.setString(9, "1");
                                        insertStatement.setString(10, keyvalue.getComponent());
                                        insertStatement.setString(11, keyvalue.getDefaultValue());
                                        insertStatement.setBoolean(12, keyvalue.isPublished());
                                        insertStatement.setBoolean(13, keyvalue.isSystemBased());
                                        insertStatement.setInt(14, keyvalue.getDisplayPolicy());
                                        insertStatement.addBatch();
                                        addIndex++;
                                }
                        }
                        // An empty input list skips execution entirely, and status is returned
                        // unchanged.
                        if (!keyvaules.isEmpty()) {
                                if (addIndex > 0) {
                                        int[] insResults = insertStatement.executeBatch();
                                        int updCount = 0;
                                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                                                updCount = insertStatement.getUpdateCount();
                                                // On Oracle the per-row batch results are replaced
                                                // by the decimal digits of the statement's update
                                                // count, so a count of 12 becomes {1, 2}, and
                                                // addStatusRecord reads each digit as one record's
                                                // result.
                                                insResults = Integer.toString(updCount).chars().map(c -> c = c - 48).toArray();
                                                addStatusRecord(keyvaules, insResults, status, requestStatus, true);
                                        } else {
                                                addStatusRecord(keyvaules, insResults, status, requestStatus, true);
                                        }
                                }
                                if (updateIndex > 0) {
                                        int[] updResults = keyvalueUpdateStatement.executeBatch();
                                        int updCount = 0;
                                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                                                updCount = keyvalueUpdateStatement.getUpdateCount();
                                                // Same digit conversion as for inserts: an update
                                                // count of 3 becomes {3}, so only the first record
                                                // is read against a result.
                                                updResults = Integer.toString(updCount).chars().map(c -> c = c - 48).toArray();
                                                addStatusRecord(keyvaules, updResults, status, requestStatus, false);
                                        } else {
                                                addStatusRecord(keyvaules, updResults, status, requestStatus, false);
                                        }
                                }
                                if (addIndex > 0 || updateIndex > 0) {
                                        // Sub key values are handled only after the parent batches
                                        // have executed, so the parent row can be looked up to get
                                        // the id the children point to.
                                        addOrUpdateSubKeyValues(keyvaules, requestStatus);
                                }
                        }
                } catch (SQLException sql) {
                        // Any SQL failure marks every record in the list as a failed addition,
                        // even records that were meant to be updates.
                        addStatusRecord(keyvaules, null, status, requestStatus, true);
                        logger.log(Priority.ERROR, "Exception Occured during Method addOrUpdateKeyValue ", sql);
                } finally {
                        // The update statement is released separately, because the shared release
                        // call takes only one statement.
                        ADSConnectionPool.release(keyvalueUpdateStatement);
                        ADSConnectionPool.release(null, insertStatement, connection);
                }
                return status;
        }

        /**
         * Adds the or update sub key values.
         *
         * @param keyvalues
         *            the keyvalues
         * @param status
         *            the status
         */
        public void addOrUpdateSubKeyValues(List<KeyValue> keyvalues, RequestStatus status) {
                for (KeyValue keyvalue : keyvalues) {
                        // The parent's id is looked up by key name, object id and object type id,
                        // because records inserted in the batch carry no generated id.
                        String keyvalueId = getKvIdOnkeyNameObjectIdObjecttypeId(keyvalue.getKey(), keyvalue.getObjectId(),
                                        keyvalue.getObjectTypeId());
                        List<KeyValue> subKeyvalues = keyvalue.getKeyValues();
                        if (subKeyvalues != null && !subKeyvalues.isEmpty()) {
                                for (KeyValue subkeyvalue : subKeyvalues) {
                                        subkeyvalue.setObjectId(keyvalueId);
                                        subkeyvalue.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                                }
                                // The recursion nests to any depth. Failures of each level are
                                // collected in the status passed in, which for top-level calls is
                                // the caller's failed-record holder, not its final status.
                                addOrUpdateKeyValueforAPI(subKeyvalues, status);
                        }
                }
        }

        /**
         * This method set parent path.
         *
         * @param keyValues
         *            the key values
         */
        public void setParentPath(List<KeyValue> keyValues) {
                if (keyValues != null && !keyValues.isEmpty()) {
                        for (KeyValue keyValue : keyValues) {

                                List<KeyValue> subKeyValues = keyValue.getKeyValues();
                                if (subKeyValues != null && !subKeyValues.isEmpty()) {
                                        for (KeyValue subKeyValue : subKeyValues) {
                                                // The path is the parent's own path, then "/", then
                                                // the parent's key. With a top-level parentKey of ""
                                                // and key "a", children get "/a", and their children
                                                // get "/a/b". A null parentKey would produce the
                                                // text "null" in the path, so top-level records need
                                                // it set first.
                                                subKeyValue.setParentKey((keyValue.getParentKey() + "/" + keyValue.getKey()).trim());
                                        }
                                        // The recursion runs after the children's paths are set,
                                        // because their paths are the prefixes for the next level.
                                        setParentPath(subKeyValues);
                                }
                        }
                }
        }

        /**
         * This method update key value in DB.
         *
         * @param keyvaules
         *            the key values
         * @param status
         *            the request status object
         * @return the request status
         */
        public RequestStatus updateKeyValueforAPI(List<KeyValue> keyvaules, RequestStatus status) {
                RequestStatus requestStatus = new RequestStatus();
                Connection connection = null;
                PreparedStatement updateStatement = null;
                try {
                        // With an empty list no connection is opened, and status is returned
                        // unchanged.
                        if (!keyvaules.isEmpty()) {
                                connection = ADSConnectionPool.getConnection();
                                updateStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.Updatekeyvalue"));
                                int index = 0;
                                for (KeyValue keyvalue : keyvaules) {
                                        updateStatement.setString(1, keyvalue.getKey());
                                        updateStatement.setString(2, keyvalue.getValue());
                                        updateStatement.setString(3, "1");
                                        // A missing UI type is stored as an empty string here,
                                        // while addOrUpdateKeyValueforAPI requires a non-null UI
                                        // type.
                                        String uiType = keyvalue.getUIType() != null ? keyvalue.getUIType().toString() : "";
                                        updateStatement.setString(4, uiType);
                                        updateStatement.setString(5, keyvalue.getKeyStyle());
                                        updateStatement.setString(6, keyvalue.getValueStyle());
                                        updateStatement.setString(7, "1");
                                        updateStatement.setString(8, keyvalue.getComponent());
                                        updateStatement.setString(9, keyvalue.getDefaultValue());
                                        updateStatement.setBoolean(10, keyvalue.isPublished());
                                        updateStatement.setBoolean(11, keyvalue.isSystemBased());
                                        updateStatement.setInt(12, keyvalue.getDisplayPolicy());
                                        updateStatement.setInt(13, keyvalue.getId());
                                        updateStatement.addBatch();
                                        index++;
                                }
                                if (index > 0) {
                                        int[] results = updateStatement.executeBatch();
                                        int updCount = 0;
                                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                                                updCount = updateStatement.getUpdateCount();
                                                // An update count of 10 becomes {1, 0}, so the
                                                // second record is read as failed by
                                                // addStatusRecord.
                                                results = Integer.toString(updCount).chars().map(c -> c = c - 48).toArray();
                                                addStatusRecord(keyvaules, results, status, requestStatus, false);
                                        } else {
                                                addStatusRecord(keyvaules, results, status, requestStatus, false);
                                        }
                                        // Sub key values are updated with the caller's status, so
                                        // their outcome overwrites this level's final message.
                                        updateSubKeyValues(keyvaules, status);
                                } else {
                                        addStatusRecord(keyvaules, null, status, requestStatus, false);
                                }
                        }
                } catch (Exception exception) {
                        // Any exception, not only SQLException, marks the caller's status failed
                        // with the exception message. Earlier per-record results may already have
                        // been written to it.
                        status.setRequestSuccess(false);
                        status.setStatusMessage(exception.getMessage());
                        logger.log(Priority.ERROR, "Exception Occured during Method UpdateKeyValueforAPI ", exception);
                } finally {
                        ADSConnectionPool.release(null, updateStatement, connection);
                }
                return status;
        }

        /**
         * Adds the status record.
         *
         * @param kvs
         *            the keyvalues
         * @param results
         *            the results
         * @param finalStatus
         *            the final status
         * @param failedStatus
         *            the failed status
         * @param isCreate
         *            the is create
         * @return the request status
         */
        public RequestStatus addStatusRecord(List<KeyValue> kvs, int[] results, RequestStatus finalStatus, RequestStatus failedStatus,
                        Boolean isCreate) {
                int index = 0;
                // finalStatus's success flag and message reflect only the last record checked.
                // Each failure is also appended to the "FAILED_OBJECTS" list inside finalStatus's
                // user object, and the list is created on the first failure. A null results array
                // counts every record as failed.
                for (KeyValue kv : kvs) {
                        if (results != null && results.length > index && results[index] > 0) {
                                finalStatus.setRequestSuccess(true);
                                finalStatus.setStatusMessage("Key value " + (isCreate ? "Added" : "Updated") + " Successfully");
                        } else {
                                finalStatus.setRequestSuccess(false);
                                finalStatus.setStatusMessage("Key value " + (isCreate ? "Addition" : "Updation") + " Failed");
                                failedStatus.setRequestSuccess(false);
                                failedStatus.setStatusMessage("Key value " + (isCreate ? "Addition" : "Updation") + " Failed");
                                failedStatus.setUserObject(kv);
                                HashMap<String, List<RequestStatus>> userobject = null;
                                if ((userobject = (HashMap<String, List<RequestStatus>>) finalStatus.getUserObject()) == null) {
                                        HashMap<String, List<RequestStatus>> userMap = new HashMap<>();
                                        ArrayList<RequestStatus> list = new ArrayList<>();
                                        list.add(failedStatus);
                                        userMap.put("FAILED_OBJECTS", list);
                                        finalStatus.setUserObject(userMap);
                                } else {
                                        List<RequestStatus> failedlist = null;
                                        if ((failedlist = userobject.get("FAILED_OBJECTS")) == null) {
                                                ArrayList<RequestStatus> list = new ArrayList<>();
                                                list.add(failedStatus);
                                                userobject.put("FAILED_OBJECTS", list);
                                                finalStatus.setUserObject(userobject);
                                        } else {
                                                failedlist.add(failedStatus);
                                                userobject.put("FAILED_OBJECTS", failedlist);
                                                finalStatus.setUserObject(userobject);
                                        }
                                }
                                // the result index only advances past failed records
                                index++;
                        }
                }
                return finalStatus;
        }

        /**
         * Update sub key values.
         *
         * @param keyvalues
         *            the keyvalues
         * @param status
         *            the status
         */
        public void updateSubKeyValues(List<KeyValue> keyvalues, RequestStatus status) {
                for (KeyValue keyvalue : keyvalues) {
                        List<KeyValue> subKeyvalues = keyvalue.getKeyValues();
                        if (subKeyvalues != null && !subKeyvalues.isEmpty()) {
                                for (KeyValue subKeyvalue : subKeyvalues) {
                                        // Children of an update point at the parent's own id,
                                        // which is already known, so no lookup is needed as there
                                        // is for inserts.
                                        subKeyvalue.setObjectId(("" + keyvalue.getId()));
                                        subKeyvalue.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                                }
                                updateKeyValueforAPI(subKeyvalues, status);
                        }
                }
        }

        /**
         * This method retrieves Key Values, with their Sub Key Values nested, by List of Object Ids.
         *
         * @param objectTypeId
         *            the object type id
         * @param objectIds
         *            the object ids
         * @return the list
         */
        public List<KeyValue> getKeyValuesWithListofObjectIds(String objectTypeId, List<Integer> objectIds) {
                List<KeyValue> keyValues = new ArrayList<KeyValue>();
                Connection connection = null;
                CallableStatement callableStatement = null;
                ResultSet resultSet = null;
                StringBuilder sb = new StringBuilder();
                try {
                        connection = ADSConnectionPool.getConnection();
                        String query = SqlQueryLoader.getQuery("com.ads.keyvalue.retrieveKeyvalue");
                        sb.append(" K.OBJECT_ID IN (");
                        objectIds.forEach(objectId -> sb.append("'").append(objectId).append("'").append(","));
                        // The trailing comma becomes the closing parenthesis, so ids [3, 7] give "
                        // K.OBJECT_ID IN ('3','7')". objectIds must not be empty: with no comma,
                        // lastIndexOf returns -1 and replace throws
                        // StringIndexOutOfBoundsException.
                        sb.replace(sb.lastIndexOf(","), sb.lastIndexOf(",") + 1, ")");
                        query = query.replace("%OBJECT_ID%", sb);
                        int typeIdParams = 0;
                        // The placeholders are counted before they are replaced, because each
                        // occurrence becomes one "?" that is bound to objectTypeId below. Two
                        // occurrences mean parameters 1 and 2.
                        for (int from = query.indexOf("%OBJECT_TYPE_ID%"); from >= 0; from = query.indexOf("%OBJECT_TYPE_ID%",
                                        from + 1)) {
                                typeIdParams++;
                        }
                        StringBuilder objectTypesBuilder = new StringBuilder();
                        // Each placeholder becomes a single bound parameter, so only one object
                        // type is matched.
                        objectTypesBuilder.append(" AND K.OBJECT_TYPE_ID IN (?)");
                        query = query.replace("%OBJECT_TYPE_ID%", objectTypesBuilder);
                        callableStatement = connection.prepareCall(query);
                        for (int param = 1; param <= typeIdParams; param++) {
                                callableStatement.setString(param, objectTypeId);
                        }
                        resultSet = callableStatement.executeQuery();
                        List<KeyValue> allKeyVal = new ArrayList<KeyValue>();
                        Map<String, KeyValue> keyValMap = new HashMap<String, KeyValue>();
                        while (resultSet.next()) {
                                KeyValue keyValue = new KeyValue();
                                keyValue.setId(resultSet.getInt("KV_ID"));
                                keyValue.setKey(resultSet.getString("KEY_NAME"));
                                keyValue.setValue(resultSet.getString("KEY_VALUE"));
                                keyValue.setObjectTypeId(resultSet.getString("OBJECT_TYPE_ID"));
                                keyValue.setObjectId(resultSet.getString("OBJECT_ID"));
                                keyValue.setUIType(KeyValue.UIType.getType(resultSet.getString("KV_TYPE")));
                                keyValue.setOrder(resultSet.getInt("KV_ORDER"));
                                keyValue.setComponent(resultSet.getString("COMPONENT"));
                                keyValue.setKeyStyle(resultSet.getString("LABEL_WIDTH"));
                                keyValue.setValueStyle(resultSet.getString("CONTROL_WIDTH"));
                                keyValue.setDefaultValue(resultSet.getString("DEFAULTVALUE"));
                                // A null ParentKey becomes "" so that path building can prefix it
                                // safely.
                                keyValue.setParentKey(
                                                resultSet.getString("ParentKey") == null ? "" : resultSet.getString("ParentKey"));
                                keyValue.setDisplayPolicy(resultSet.getInt("DISPLAY_POLICY"));
                                allKeyVal.add(keyValue);
                                keyValMap.put(resultSet.getInt("KV_ID") + "", keyValue);
                        }
                        // Rows of the requested object type become top-level results. Any other
                        // row is attached to the row whose KV_ID equals its OBJECT_ID. Attachment
                        // works at any depth because every row is already in keyValMap. A row
                        // whose parent was not returned is dropped.
                        for (KeyValue keyValue : allKeyVal) {
                                if (keyValue.getObjectTypeId().equals(objectTypeId)) {
                                        keyValues.add(keyValue);
                                } else {
                                        KeyValue parent = keyValMap.get((keyValue.getObjectId()));
                                        if (parent != null) {
                                                List<KeyValue> subKeyVal = parent.getKeyValues();
                                                if (subKeyVal == null) {
                                                        subKeyVal = new ArrayList<KeyValue>();
                                                }
                                                subKeyVal.add(keyValue);
                                                parent.setKeyValues(subKeyVal);
                                        }
                                }
                        }
                } catch (SQLException sql) {
                        logger.log(Priority.ERROR, "Exception Occured during Method getKeyValuesWithListofObjectIds ", sql);
                } finally {
                        ADSConnectionPool.release(resultSet, callableStatement, connection);
                }
                return keyValues;
        }

        /**
         * This method saves a multiple key value objects into the DB.
         *
         * @param keyValues
         *            the key values
         * @param userName
         *            the user name
         * @return the request status
         */
        public RequestStatus saveKeyValues(LinkedList<LinkedHashMap<String, Object>> keyValues, String userName) {
                Connection dbConn = null;
                PreparedStatement pstmt = null;
                RequestStatus status = new RequestStatus(false);
                // One timestamp is taken before the batch, so all rows share the same created and
                // updated time.
                Timestamp timestamp = CommonDao.getDateTime();
                try {
                        dbConn = ADSConnectionPool.getConnection();
                        pstmt = dbConn.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.savekeyvalues"));
                        // Column order comes from the first map's key order, which is insertion
                        // order for a LinkedHashMap. Every map must use the same keys, and a
                        // missing key binds null. An empty list throws NoSuchElementException
                        // here.
                        LinkedList<String> fields = new LinkedList<>(keyValues.get(0).keySet());
                        for (Map<String, Object> keyValue : keyValues) {
                                int count = 0;
                                for (String field : fields) {
                                        count += 1;
                                        pstmt.setObject(count, keyValue.get(field));
                                }

                                // The four audit parameters always follow the data fields. The
                                // statement is the same one insertKeyValue fills with 25
                                // parameters, so each map must supply 21 fields.
                                count += 1;
                                pstmt.setString(count, userName);
                                count += 1;
                                pstmt.setTimestamp(count, timestamp);
                                count += 1;
                                pstmt.setString(count, userName);
                                count += 1;
                                pstmt.setTimestamp(count, timestamp);
                                pstmt.addBatch();
                        }
                        // Success means only that the batch returned an array. Per-row counts are
                        // not checked.
                        int[] ret = pstmt.executeBatch();
                        if (ret.length > 0)
                                status.setRequestSuccess(true);
                } catch (SQLException sql) {
                        logger.log(Priority.ERROR, "Exception Occured while saving the key values in  method saveKeyValues ", sql);
                } finally {
                        ADSConnectionPool.release(null, pstmt, dbConn);
                }
                return status;
        }

        /**
         * This method retrieves the key values by object type id and object id.
         *
         * @param keyValueObj
         *            the key value obj
         * @return the list of retrieved key values
         */
        public List<KeyValue> getKeyValues(KeyValue keyValueObj) {
                Connection connection = null;
                PreparedStatement preparedStatement = null;
                ResultSet resultSet = null;
                List<KeyValue> keyValues = new ArrayList<KeyValue>();
                try {
                        connection = ADSConnectionPool.getConnection();
                        preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getkeyvalues"));
                        preparedStatement.setString(1, keyValueObj.getObjectTypeId());
                        preparedStatement.setString(2, keyValueObj.getObjectId());
                        resultSet = preparedStatement.executeQuery();
                        while (resultSet.next()) {
                                KeyValue keyvalue = new KeyValue();
                                loadWithAudit(resultSet, keyvalue);
                                keyValues.add(keyvalue);
                        }
                } catch (SQLException sql) {
                        logger.log(Priority.ERROR, "Exception while fetching the key values in Method getKeyValues ", sql);
                } finally {
                        ADSConnectionPool.release(resultSet, preparedStatement, connection);
                }
                // An SQL failure leaves the list empty or partly filled. The caller cannot tell
                // this from having no matches.
                return keyValues;
        }

        /**
         * This method retrieves a key value by its id.
         * 
         * @param keyValueObj
         *            the key value obj
         * @return the given key value, filled with the details of the retrieved KeyValue
         */
        public KeyValue getKeyValueById(KeyValue keyValueObj) {
                Connection connection = null;
                PreparedStatement preparedStatement = null;
                ResultSet resultSet = null;
                try {
                        connection = ADSConnectionPool.getConnection();
                        preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getkeyvalue"));
                        preparedStatement.setInt(1, keyValueObj.getId());
                        resultSet = preparedStatement.executeQuery();
                        // With no matching row the passed object is returned unchanged.
                        if (resultSet.next())
                                loadWithAudit(resultSet, keyValueObj);
                } catch (SQLException sql) {
                        logger.log(Priority.ERROR, "Exception Occured during Method getKeyValueById ", sql);
                } finally {
                        ADSConnectionPool.release(resultSet, preparedStatement, connection);
                }
                // Returns the same object that was passed in, filled from the row when one was
                // found.
                return keyValueObj;
        }

        /**
         * This method retrieves the key values by key name, object type id and object id.
         * 
         * @param keyValueobjj
         *            the key value obj
         * @return the list of retrieved key values
         */
        public List<KeyValue> getKeyValuesByKeyName(KeyValue keyValueobjj) {
                Connection connection = null;
                PreparedStatement preparedStatement = null;
                ResultSet resultSet = null;
                List<KeyValue> kvs = new ArrayList<KeyValue>();
                try {
                        connection = ADSConnectionPool.getConnection();
                        preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getkeyvaluebykeyname"));
                        preparedStatement.setString(1, keyValueobjj.getKey());
                        preparedStatement.setString(2, keyValueobjj.getObjectTypeId());
                        preparedStatement.setString(3, keyValueobjj.getObjectId());
                        resultSet = preparedStatement.executeQuery();
                        while (resultSet.next()) {
                                KeyValue kv = new KeyValue();
                                loadWithAudit(resultSet, kv);
                                kvs.add(kv);
                        }
                } catch (SQLException sql) {
                        logger.log(Priority.ERROR, "Exception Occured during Method getKeyValueByKeyName ", sql);
                } finally {
                        ADSConnectionPool.release(resultSet, preparedStatement, connection);
                }
                // Several rows can match one key name, so a list is returned.
                return kvs;
        }

        /**
         * This method deletes a key value by its object type and object id.
         *
         * @param objectTypeId
         *            the object type id
         * @param objectId
         *            the object id
         * @return the request status
         */

        public RequestStatus deleteKeyValues(String objectTypeId, String objectId) {
                Connection dbConn = null;
                PreparedStatement pstmt = null;
                RequestStatus status = new RequestStatus(false);
                try {
                        dbConn = ADSConnectionPool.getConnection();
                        pstmt = dbConn.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.deletekeyvalues"));
                        pstmt.setString(1, objectTypeId);
                        pstmt.setString(2, objectId);
                        pstmt.executeUpdate();
                        // Success is set whenever the statement runs, including when zero rows
                        // matched.
                        status.setRequestSuccess(true);
                } catch (SQLException sql) {
                        logger.log(Priority.ERROR, "Exception while deleting the key values in method deleteKeyValues", sql);
                } finally {
                        ADSConnectionPool.release(null, pstmt, dbConn);
                }
                return status;
        }

        /**
         * Inserts a key value and returns its generated id, or 0 when nothing was inserted.
         */
        public int insertKeyValue(KeyValue keyValue, String userName) {
                Connection dbConn = null;
                PreparedStatement pstmt = null;
                ResultSet rs = null;
                try {
                        Timestamp timestamp = CommonDao.getDateTime();
                        dbConn = ADSConnectionPool.getConnection();
                        // Asks the driver to return the generated KV_ID column, which is read
                        // after the insert.
                        String[] keys = new String[] { "KV_ID" };
                        pstmt = dbConn.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.savekeyvalues"), keys);
                        pstmt.setString(1, keyValue.getKey());
                        pstmt.setString(2, keyValue.getValue());
                        pstmt.setString(3, keyValue.getObjectTypeId());
                        pstmt.setString(4, keyValue.getObjectId());
                        pstmt.setString(5, "1");
                        // A null type is stored as "Text Box". Otherwise the type name is
                        // converted through KeyValue.UIType.valueOf.
                        String uiType = (keyValue.getType() != null ? KeyValue.UIType.valueOf(keyValue.getType()).toString()
                                        : "Text Box");
                        pstmt.setString(6, uiType);
                        pstmt.setString(7, keyValue.getKeyStyle());
                        pstmt.setString(8, keyValue.getValueStyle());
                        pstmt.setFloat(9, keyValue.getOrder());
                        // A null component is stored as an empty JSON object, "{}".
                        pstmt.setString(10, keyValue.getComponent() == null ? "{}" : keyValue.getComponent());
                        pstmt.setString(11, keyValue.getDefaultValue());
                        pstmt.setBoolean(12, keyValue.isPublished());
                        pstmt.setBoolean(13, keyValue.isSystemBased());
                        pstmt.setInt(14, keyValue.getDisplayPolicy());
                        pstmt.setString(15, keyValue.getRegularExpression());
                        pstmt.setBoolean(16, keyValue.getMandatory());
                        pstmt.setBoolean(17, keyValue.isEnabled());
                        pstmt.setInt(18, keyValue.getFieldLength());
                        pstmt.setInt(19, keyValue.getProcessingOrder());
                        pstmt.setInt(20, keyValue.getVisibility());
                        pstmt.setInt(21, keyValue.getLoadonStartup());
                        pstmt.setString(22, userName);
                        pstmt.setTimestamp(23, timestamp);
                        pstmt.setString(24, userName);
                        pstmt.setTimestamp(25, timestamp);
                        // A return of 0 means either that no row was inserted, that no key came
                        // back, or that an SQLException was logged.
                        if (pstmt.executeUpdate() > 0) {
                                rs = pstmt.getGeneratedKeys();
                                if (rs.next()) {
                                        return rs.getInt(1);
                                }
                        }
                } catch (SQLException sql) {
                        logger.log(Priority.ERROR, "Exception Occured while updating the key values in  method insertKeyValue ", sql);
                } finally {
                        ADSConnectionPool.release(rs, pstmt, dbConn);
                }
                return 0;
        }
}
