package com.ads.keyvalue;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.SqlQueryLoader;

/**
 * Each method takes its own pooled connection and releases it in finally. Failures are logged and
 * turned into empty, null or default results instead of being thrown.
 */
public class KeyValueDao {

    private static final Logger logger = Logger.getLogger(KeyValueDao.class);


    /**
     * @param objectIdList object ids per object type id
     * @return key value ids per key, per object id, per object type id
     */
    public static Map<String, Map<String, Map<String, List<String>>>> getKeyIds(final Map<String, List<String>> objectIdList) {

        Map<String, List<String>> keyIds = new HashMap<>();
        Map<String, Map<String, List<String>>> objectIds = new HashMap<>();
        Map<String, Map<String, Map<String, List<String>>>> objectTypeIdMap = new HashMap<>();
        KeyValue keyValue;
        try {

            // A null map throws here and is logged, so an empty map is returned. Object types with
            // a null id list are skipped. Objects without key values add no entries.
            for (Map.Entry<String, List<String>> entry : objectIdList.entrySet()) {
                String objectTypeId = entry.getKey();
                List<String> objectIdListPerType = entry.getValue();
                if (objectIdListPerType != null) {
                    for (String objectId : objectIdListPerType) {
                        keyValue = new KeyValue();
                        keyValue.setObjectId(objectId);
                        keyValue.setObjectTypeId(objectTypeId);
                        keyValue.setFromParent(true);
                        keyValue.setHtml(false);
                        KeyValueDao kvDao = new KeyValueDao();
                        List<KeyValue> kvList = kvDao.getAllKeyValues(keyValue);
                        for (KeyValue kvObj : kvList) {
                            List<String> kvIds = keyIds.get(kvObj.getKey());
                            if (kvIds == null) {
                                kvIds = new ArrayList<>();
                            }
                            kvIds.add(String.valueOf(kvObj.getId()));
                            keyIds.put(kvObj.getKey(), kvIds);
                            objectIds.put(kvObj.getObjectId(), keyIds);
                            objectTypeIdMap.put(objectTypeId, objectIds);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception Occured during Method getKeyIds ", e);
        }
        return objectTypeIdMap;
    }


    /**
     * @param kvId the key value id, optionally wrapped in parentheses
     * @return object type id and object id
     */
    public String[] getObjectIDAndObjectTypeIdWithKVId(final String kvId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Index 0 holds the object type id and index 1 the object id. Both stay null when no row
        // matches or the query fails; the array itself is never null.
        String objectIdAndTypeId[] = new String[2];
        try {
            conn = ADSConnectionPool.getConnection();
            String cfId = kvId;
            // Strips one pair of enclosing parentheses, and only when "(" is the first character
            // and ")" the last. "(42)" becomes "42", "()" becomes "", and "4(2)" and "(42" are
            // passed on unchanged.
            if (cfId != null && cfId.indexOf("(") == 0 && cfId.lastIndexOf(")") == cfId.length() - 1) {
                cfId = cfId.substring(cfId.indexOf("(") + 1, cfId.lastIndexOf(")"));
            }
            pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyval.selectobjidobjtypewithkvid"));
            pstmt.setString(1, cfId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                objectIdAndTypeId[0] = rs.getString("OBJECT_TYPE_ID");
                objectIdAndTypeId[1] = rs.getString("OBJECT_ID");
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured during Method getObjectIDAndObjectTypeIdWithKVid with kvId :" + kvId), e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return objectIdAndTypeId;
    }


    /**
     * @param objectIds
     * @param objectType
     * @return comma separated key value ids
     */
    public String getAllKeyValIdsByMaster(final String objectIds, final String objectType) {
        StringBuilder val = new StringBuilder();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.masterbag.dao.getMasterkvidsbytype"));

            pstmt.setString(1, objectIds);
            pstmt.setString(2, objectType);
            // The query uses the object type at five placeholders, 2 to 6. Keep this count in step
            // with the SQL text.
            pstmt.setString(3, objectType);
            pstmt.setString(4, objectType);
            pstmt.setString(5, objectType);
            pstmt.setString(6, objectType);

            rs = pstmt.executeQuery();
            while (rs.next()) {
                val.append(rs.getString(1)).append(",");
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception Occured during Method getAllKeyValIdsByMaster with objectIds :" + objectIds + " and objectType: " + objectType, e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        // Drops the trailing comma, so "3,7," becomes "3,7". Rows read before a failure are still
        // returned; no rows gives "".
        if (val.length() > 0) {
            return val.substring(0, val.length() - 1);
        }
        return "";
    }

    /**
     * @param masterID comma separated master ids
     * @return comma separated key value ids
     */
    public String getAllKeyValIdsByMaster(final String masterID) {
        StringBuilder val = new StringBuilder();
        Connection con = null;
        CallableStatement cstmt = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            // each id is quoted for the IN list; embedded quotes are doubled so they stay inside the literal
            Map<String, Object> resultSetObject = ApplicationUtil.executeQuery(con, SqlQueryLoader.getQuery("com.ads.masterbag.dao.getMasterkvids").replace("%OBJECTIDS%", new StringBuilder().append("'").append(masterID.replace("'", "''").replace(",", "','")).append("'").toString()));
            rs = (ResultSet) resultSetObject.get("ResultSet");
            cstmt = (CallableStatement) resultSetObject.get("CallableStatement");

            while (rs.next()) {
                val.append(rs.getString(1)).append(",");
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured during Method getAllKeyValIdsByMaster with MasterID :" + masterID), e);
        } finally {
            ADSConnectionPool.release(rs, cstmt, con);
        }
        if (val.length() > 0) {
            return val.substring(0, val.length() - 1);
        }
        return "";
    }

    /**
     * Adds the key values.
     *
     * @param keyValuesVo the key values vo
     * @return the request status
     */
    public RequestStatus insertKeyValuesVo(final List<KeyValue> keyValuesVo) {
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        PreparedStatement pstmt = null;
        int columnIndex = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.masterbag.Insertkeyvalue"));
            // Read once, so every row in the batch gets the same created and updated timestamp.
            Timestamp createDate = CommonDao.getDateTime();

            // Bind order must match the placeholders of the insert query. Only SQLException is
            // caught, so a null UI type throws NullPointerException out of the method after the
            // finally block has released the resources.
            for (KeyValue keyVlueVo : keyValuesVo) {
                columnIndex = 1;
                pstmt.setString(columnIndex++, keyVlueVo.getKey());
                pstmt.setString(columnIndex++, keyVlueVo.getValue());
                pstmt.setString(columnIndex++, keyVlueVo.getObjectTypeId());
                pstmt.setString(columnIndex++, keyVlueVo.getObjectId());
                pstmt.setString(columnIndex++, "1");
                pstmt.setString(columnIndex++, keyVlueVo.getUIType().toString());
                pstmt.setString(columnIndex++, keyVlueVo.getKeyStyle());
                pstmt.setString(columnIndex++, keyVlueVo.getValueStyle());
                pstmt.setFloat(columnIndex++, keyVlueVo.getOrder());
                pstmt.setString(columnIndex++, keyVlueVo.getComponent());
                pstmt.setString(columnIndex++, keyVlueVo.getDefaultValue());
                pstmt.setBoolean(columnIndex++, keyVlueVo.isPublished());
                pstmt.setBoolean(columnIndex++, keyVlueVo.isSystemBased());
                pstmt.setInt(columnIndex++, keyVlueVo.getDisplayPolicy());
                pstmt.setString(columnIndex++, keyVlueVo.getRegularExpression());
                pstmt.setBoolean(columnIndex++, keyVlueVo.getMandatory());
                pstmt.setBoolean(columnIndex++, keyVlueVo.isEnabled());
                pstmt.setInt(columnIndex++, keyVlueVo.getFieldLength());
                pstmt.setInt(columnIndex++, keyVlueVo.getProcessingOrder());
                pstmt.setInt(columnIndex++, keyVlueVo.getVisibility());
                pstmt.setInt(columnIndex++, keyVlueVo.getLoadonStartup());
                pstmt.setString(columnIndex++, keyVlueVo.getValueRefId());
                // Without audit history both creator and updater are stored as "". With it, the
                // creator is also recorded as the updater.
                pstmt.setString(columnIndex++, keyVlueVo.getAuditHistory() == null ? "" : keyVlueVo.getAuditHistory().getCreatedBy());
                pstmt.setTimestamp(columnIndex++, createDate);
                pstmt.setString(columnIndex++, keyVlueVo.getAuditHistory() == null ? "" : keyVlueVo.getAuditHistory().getCreatedBy());
                pstmt.setTimestamp(columnIndex++, createDate);
                pstmt.setString(columnIndex++, keyVlueVo.getDescription());
                pstmt.setInt(columnIndex++, keyVlueVo.getFormProperty());
                pstmt.setInt(columnIndex++, keyVlueVo.getGridProperty());
                pstmt.setInt(columnIndex++, keyVlueVo.getPivoTable());
                pstmt.addBatch();
            }
            // An empty list runs no batch and leaves the status as constructed, as does a failed
            // batch.
            if (!keyValuesVo.isEmpty()) {
                pstmt.executeBatch();
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Key Values inserted successfully");
            }
        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception Occured during insertKeyValuesVo method", e);
        } finally {
            ADSConnectionPool.release(null, pstmt, con);
        }
        return requestStatus;
    }


    /**
     * Adds the BGM key values.
     *
     * @param bgmTableData   the bgm table data
     * @param triggredUserId the triggred user id
     * @return the request status
     */
    public RequestStatus insertBGMKeyValues(final JSONArray bgmTableData, final String triggredUserId) {
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        PreparedStatement insertPstmt = null;
        PreparedStatement updatepstmt = null;
        Timestamp createDate = CommonDao.getDateTime();
        try {
            con = ADSConnectionPool.getConnection();
            insertPstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.bgm.insertbgmkeyvaluepair"));
            updatepstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.bgm.updatebgmkeyvaluepair"));

            for (int index = 0; index < bgmTableData.length(); index++) {
                // Rows are executed one at a time, not batched. A missing JSON field or SQL error
                // stops at that row, after earlier rows have already run, and the status is set to
                // failure.
                if (bgmTableData.getJSONObject(index).getString("id").equalsIgnoreCase("0")) {
                    insertPstmt.setString(1, bgmTableData.getJSONObject(index).getString("text"));
                    insertPstmt.setString(2, bgmTableData.getJSONObject(index).getString("value"));
                    insertPstmt.setString(3, bgmTableData.getJSONObject(index).getString("objectTypeId"));
                    insertPstmt.setString(4, bgmTableData.getJSONObject(index).getString("objectId"));
                    insertPstmt.setString(5, "1");
                    // Only "ON", in any case, publishes the row; any other value stores "0".
                    insertPstmt.setString(6, bgmTableData.getJSONObject(index).getString("isPublished").equalsIgnoreCase("ON") ? "1" : "0");
                    insertPstmt.setString(7, bgmTableData.getJSONObject(index).getString("isSystemBased"));
                    insertPstmt.setString(8, bgmTableData.getJSONObject(index).getString("kvOrder"));
                    insertPstmt.setString(9, KeyValue.UIType.TEXTBOX.toString());
                    insertPstmt.setString(10, new StringBuilder().append(KeyValue.DisplayPolicy.parse(KeyValue.DisplayPolicy.CONSOLIDATE.name())).toString());
                    insertPstmt.setString(11, triggredUserId);
                    insertPstmt.setTimestamp(12, createDate);
                    insertPstmt.setString(13, triggredUserId);
                    insertPstmt.setTimestamp(14, createDate);
                    insertPstmt.executeUpdate();
                } else {
                    updatepstmt.setString(1, bgmTableData.getJSONObject(index).getString("text"));
                    updatepstmt.setString(2, bgmTableData.getJSONObject(index).getString("value"));
                    updatepstmt.setString(3, bgmTableData.getJSONObject(index).getString("objectTypeId"));
                    updatepstmt.setString(4, bgmTableData.getJSONObject(index).getString("objectId"));
                    updatepstmt.setString(5, "1");
                    updatepstmt.setString(6, bgmTableData.getJSONObject(index).getString("isPublished").equalsIgnoreCase("ON") ? "1" : "0");
                    updatepstmt.setString(7, bgmTableData.getJSONObject(index).getString("isSystemBased").equalsIgnoreCase("true") ? "1" : "0");
                    updatepstmt.setString(8, bgmTableData.getJSONObject(index).getString("kvOrder"));
                    updatepstmt.setString(9, triggredUserId);
                    updatepstmt.setTimestamp(10, createDate);
                    updatepstmt.setString(11, bgmTableData.getJSONObject(index).getString("id"));
                    updatepstmt.executeUpdate();
                }
            }
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Key Values inserted successfully");
        } catch (SQLException | JSONException e) {
            requestStatus.setRequestSuccess(false);
            logger.log(Priority.ERROR, "Exception Occured during insertBGMKeyValues method", e);
        } finally {
            // The update statement is released on its own and the connection goes back with the
            // insert statement, so both statements are freed before the connection.
            ADSConnectionPool.release(updatepstmt);
            ADSConnectionPool.release(null, insertPstmt, con);
        }
        return requestStatus;
    }

    /**
     * Gets the system column table data for column id.
     *
     * @param systemColumId the system colum id
     * @return the system column table data for column id
     */
    public String getSystemColumnTableDataForColumnId(final String systemColumId) {
        Connection con = null;
        PreparedStatement pstmt = null;
        String data = "";
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.bgm.getsystemcolumntabledataforcolumnid"));
            pstmt.setString(1, systemColumId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                // Five fields joined with ':', for example "1:sys:env:tbl:col". A NULL column is
                // appended as the text "null", and a value containing ':' shifts the fields for
                // anyone splitting the result. No match gives "".
                data = new StringBuilder().append(rs.getString("SYSTEM_ID")).append(":").append(rs.getString("SYSTEM_NAME")).append(":").append(rs.getString("SYSTEM_ENVIRONMENT_NAME")).append(":").append(rs.getString("TABLE_NAME")).append(":").append(rs.getString("COLUMN_NAME")).toString();
            }
        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception Occured in getSystemColumnTableDataForColumnId", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return data;
    }

    /**
     * @param metadataName
     * @param metadataType
     * @param tableName
     * @param columnName
     * @return the metadata id
     */
    public String getMetadataId(final String metadataName, final String metadataType, final String tableName, final String columnName) {

        String metadataId = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();

            //Table
            if ("TABLE".equalsIgnoreCase(metadataType)) {
                pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.gettablemetadataid"));
                pstmt.setString(1, metadataName);
                pstmt.setString(2, tableName);
            } else {// Column
                pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.getcolumnmetadataid"));
                pstmt.setString(1, metadataName);
                pstmt.setString(2, tableName);
                pstmt.setString(3, columnName);
            }

            rs = pstmt.executeQuery();

            if (rs.next()) {
                metadataId = rs.getString(1);
            }

        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception Occured in tabid", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return metadataId;

    }

    /**
     * Format test case key values.
     *
     * @param keyValuePairs the key value pairs
     * @return the map
     */
    public Map<String, String> formatTestCaseKeyValues(final String keyValuePairs) {
        // Keeps the array order. A repeated id keeps its first position but takes the later value.
        // Malformed JSON is logged and the pairs parsed before the error are returned.
        Map<String, String> mapkeyValues = new LinkedHashMap<>();
        try {
            JSONArray keyValuePairsJsonArr = new JSONArray(keyValuePairs);
            for (int index = 0; index < keyValuePairsJsonArr.length(); index++) {
                JSONObject keyValueJsonObj = keyValuePairsJsonArr.getJSONObject(index);
                mapkeyValues.put(keyValueJsonObj.getString("id"), keyValueJsonObj.getString("value"));
            }
        } catch (JSONException e) {
            logger.log(Priority.ERROR, "Exception Occured in formatTestCaseKeyValues", e);
        }
        return mapkeyValues;
    }

    /**
     * Adds the key value.
     *
     * @param keyValues  the key values
     * @param objectId   the object id
     * @param objecType  the objec type
     * @param createdBy  the created by
     * @return the request status
     */
    public RequestStatus addKeyValue(final List<LinkedHashMap<String, String>> keyValues, final String objectId, final String objecType, final String createdBy) {
        Connection con = null;
        PreparedStatement pstmt = null;
        PreparedStatement updatestmt = null;
        LinkedHashMap<String, String> kv;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.masterbag.Insertkeyvalue"));
            updatestmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.addKeyValue.Updatekeyvalue"));

            int insertCount = 0, updateCount = 0;

            final Timestamp createdDate = CommonDao.getDateTime();

            for (Iterator<LinkedHashMap<String, String>> iterator = keyValues.iterator(); iterator.hasNext(); ) {
                kv = iterator.next();
                // An id of "0" marks a new row and any other id updates that row. A map without
                // "id" throws NullPointerException, which is not caught here.
                if (kv.get("id").equalsIgnoreCase("0")) {
                    pstmt.setString(1, kv.get("key"));
                    pstmt.setString(2, kv.get("value"));
                    pstmt.setString(3, objecType);
                    pstmt.setString(4, objectId);
                    pstmt.setString(5, "1");
                    pstmt.setString(6, kv.get("type"));
                    pstmt.setString(7, kv.get("keystyle"));
                    pstmt.setString(8, kv.get("valuestyle"));
                    pstmt.setString(9, kv.get("catOptionOrder"));
                    pstmt.setString(10, kv.get("component"));
                    pstmt.setString(11, kv.get("defaultValue"));
                    pstmt.setString(12, kv.get("published"));
                    pstmt.setString(13, kv.get("systemBased"));
                    pstmt.setString(14, kv.get("pref_type"));
                    pstmt.setString(15, kv.get("regularExpression"));
                    pstmt.setString(16, kv.get("mandatory"));
                    pstmt.setString(17, kv.get("enabled"));
                    pstmt.setString(18, kv.get("fieldLength"));
                    pstmt.setString(19, kv.get("processingOrder"));
                    pstmt.setString(20, kv.get("visibility"));
                    pstmt.setString(21, kv.get("loadonStartup"));
                    pstmt.setString(22, kv.containsKey("valueRefId") ? kv.get("valueRefId") : null);
                    // Values carried in the map take precedence, so an existing creator is kept.
                    // The caller's createdBy is always recorded as the updater.
                    pstmt.setString(23, kv.containsKey("createdBy") ? kv.get("createdBy") : createdBy);
                    // A supplied createdDate is read as milliseconds since the epoch. A
                    // non-numeric value throws NumberFormatException, which is not caught here.
                    pstmt.setTimestamp(24, kv.containsKey("createdDate") ? new Timestamp(Long.valueOf(kv.get("createdDate"))) : createdDate);
                    pstmt.setString(25, createdBy);
                    pstmt.setTimestamp(26, createdDate);
                    pstmt.setString(27, kv.get("description"));
                    pstmt.setInt(28, ApplicationUtil.parseInt(kv.get("formProperty"), 1));
                    pstmt.setInt(29, ApplicationUtil.parseInt(kv.get("gridProperty"), 1));
                    pstmt.setInt(30, ApplicationUtil.parseInt(kv.get("pivoTable"), 0));
                    pstmt.addBatch();
                    ++insertCount;
                } else {
                    // The update binds only key, value, type, styles, order, component, default
                    // value and preference type. Published, system-based, mandatory and the other
                    // insert-only columns keep their stored values.
                    updatestmt.setString(1, kv.get("key"));
                    updatestmt.setString(2, kv.get("value"));
                    updatestmt.setString(3, "1");
                    updatestmt.setString(4, kv.get("type"));
                    updatestmt.setString(5, kv.get("keystyle"));
                    updatestmt.setString(6, kv.get("valuestyle"));
                    updatestmt.setString(7, kv.get("catOptionOrder"));
                    updatestmt.setString(8, kv.get("component"));
                    updatestmt.setString(9, kv.get("defaultValue"));
                    updatestmt.setString(10, kv.get("pref_type"));
                    updatestmt.setString(11, createdBy);
                    updatestmt.setTimestamp(12, createdDate);
                    updatestmt.setString(13, kv.get("id"));
                    updatestmt.addBatch();
                    ++updateCount;
                }
            }
            // Inserts are flushed before updates whatever their order in the list. Reordering runs
            // only after both batches, so it sees the rows just written. Success is set only for a
            // non-empty list with no SQLException.
            if (!keyValues.isEmpty()) {
                if (insertCount > 0) {
                    pstmt.executeBatch();
                }
                if (updateCount > 0) {
                    updatestmt.executeBatch();
                }

                sortKeyValueOrder(objectId, objecType);
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception Occured during Method addkeyvalue ", e);
            // The SQL error text is passed back to the caller in the status message.
            requestStatus.setStatusMessage(e.getMessage());
        } finally {
            ADSConnectionPool.release(pstmt);
            ADSConnectionPool.release(null, updatestmt, con);
        }
        return requestStatus;
    }

    /**
     * get KV_ID on key name, object id, object Type id
     *
     * @param keyName      the key name
     * @param objectId     the object id
     * @param objectTypeId the object type id
     * @return kv_id
     */
    public String getKvIdOnkeyNameObjectIdObjecttypeId(final String keyName, final String objectId, final String objectTypeId) {
        // Always opens and releases its own pooled connection.
        return getKvIdOnkeyNameObjectIdObjecttypeId(keyName, objectId, objectTypeId, null, false);

    }

    /**
     * get KV_ID on key name, object id, object Type id
     *
     * @param keyName      the key name
     * @param objectId     the object id
     * @param objectTypeId the object type id
     * @param conn         the conn
     * @param isReturnCon  the is return con
     * @return kv_id
     */
    public String getKvIdOnkeyNameObjectIdObjecttypeId(final String keyName, final String objectId, final String objectTypeId, Connection conn, boolean isReturnCon) {

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String kveId = "";

        try {
            // The caller's connection is used only when it is non-null and isReturnCon is true,
            // and then it is left open for the caller. Otherwise a pooled connection is taken and
            // isReturnCon is forced false so the finally block releases it; a caller's connection
            // passed with false is neither used nor released here.
            if (conn == null || !isReturnCon) {
                conn = ADSConnectionPool.getConnection();
                isReturnCon = false;
            }
            pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.getKvIdOnkeyNameObjectIdObjecttypeId"));

            pstmt.setString(1, keyName);
            pstmt.setString(2, objectId);
            pstmt.setString(3, objectTypeId);

            rs = pstmt.executeQuery();

            // When several rows match, the last KV_ID read wins. No row gives "", and a NULL KV_ID
            // reads as 0 through getInt, giving "0".
            while (rs.next()) {
                kveId = new StringBuilder().append(rs.getInt("KV_ID")).toString();

            }
        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception Occured during Method getKvIdOnkeyNameObjectIdObjecttypeId ", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt);
            if (!isReturnCon) {
                ADSConnectionPool.release(conn);
            }
        }
        return kveId;
    }

}
