package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SqlQueryLoader;

/**
 * Data access for key value rows. SQL text is loaded by name through SqlQueryLoader and
 * connections come from ADSConnectionPool. Errors are logged rather than thrown, so callers see a
 * false RequestStatus or a partial list.
 */
public class KeyValueDao {

    private static final Logger logger = Logger.getLogger(KeyValueDao.class);
    private static final String[] htmlSpecialChars = {"&", "<", ">", "\"", "'"};

    /**
     * Renames changed keys and then upserts every entry in one transaction with auto-commit off.
     * Commit happens only when the batch reports at least one count. On SQLException it rolls back
     * and returns a false status. An empty list runs nothing and leaves the status false.
     */
    public RequestStatus insertOrUpdateKeyValues(List<KeyValue> kevValuesList, String createBy) {
        Connection connection = null;
        PreparedStatement statement = null;
        RequestStatus requestStatus = new RequestStatus<>(false);
        try {
            connection = ADSConnectionPool.getConnection();
            connection.setAutoCommit(false);
            //handle key duplication
            //identify the new key values
            List<KeyValue> newKeyValues = kevValuesList.stream().filter(keyValue -> {
                // Picks entries whose key was renamed: an existing row (id > 0) with a parent
                // object type set (not "" and not "-1") whose key differs from the "KeyId" kept in
                // user data. A null key or null user data throws NullPointerException here.
                return keyValue.getId() > 0
                        && !"".equals(keyValue.getParentObjectTypeId())
                        && !"-1".equals(keyValue.getParentObjectTypeId())
                        && !keyValue.getKey().equals((String) keyValue.getUserData().get("KeyId"));
            }).collect(Collectors.toList());

            if (!newKeyValues.isEmpty()) {
                for (KeyValue keyValue : newKeyValues) {
                    // Both the current and the previous parent object type ids are turned into
                    // names before binding.
                    String presentKeyObjectType = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
                            keyValue.getParentObjectTypeId());
                    String oldKeyObjectType = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
                            (String) keyValue.getUserData().get("parentObjectTypeId"));
                    // One statement per renamed key. It is released right after execute so the
                    // variable can hold the batch statement below. Bind order is old type name,
                    // old parent object id, new type name, old key id, new key.
                    statement = connection.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.dao.deleteoldkeyandupdatenewkeys"));
                    statement.setString(1, oldKeyObjectType);
                    statement.setString(2, (String) keyValue.getUserData().get("parentObjectId"));
                    statement.setString(3, presentKeyObjectType);
                    statement.setString(4, (String) keyValue.getUserData().get("KeyId"));
                    statement.setString(5, keyValue.getKey());
                    statement.execute();
                    ADSConnectionPool.release(statement);
                }
            }
            statement = connection.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.dao.insertorupdatekeyvalues"));
            // One timestamp for the whole batch, so created and modified times match on every row.
            Timestamp dateTime = CommonDao.getDateTime();
            for (KeyValue keyValue : kevValuesList) {
                statement.setInt(1, keyValue.getId());
                statement.setString(2, keyValue.getKey());
                statement.setString(3, keyValue.getValue());
                statement.setString(4, keyValue.getObjectTypeId());
                statement.setString(5, keyValue.getObjectId());
                statement.setString(6, "1");
                // A null type is stored as "Text Box".
                statement.setString(7, keyValue.getType() != null ? keyValue.getType() : "Text Box");
                statement.setString(8, keyValue.getKeyStyle());
                statement.setString(9, keyValue.getValueStyle());
                statement.setFloat(10, keyValue.getOrder());
                // A missing component is stored as an empty JSON object.
                statement.setString(11, keyValue.getComponent() == null ? "{}" : keyValue.getComponent());
                // The value is bound twice, as parameter 3 and parameter 12.
                statement.setString(12, keyValue.getValue());
                statement.setBoolean(13, keyValue.isPublished());
                statement.setBoolean(14, keyValue.isSystemBased());
                statement.setInt(15, keyValue.getDisplayPolicy());
                statement.setString(16, keyValue.getRegularExpression());
                statement.setBoolean(17, keyValue.getMandatory());
                statement.setBoolean(18, keyValue.isEnabled());
                statement.setInt(19, keyValue.getFieldLength());
                statement.setInt(20, keyValue.getProcessingOrder());
                statement.setInt(21, keyValue.getVisibility());
                statement.setInt(22, keyValue.getLoadonStartup());
                statement.setString(23, keyValue.getValueRefId());
                statement.setString(24, createBy);
                statement.setTimestamp(25, dateTime);
                statement.setString(26, createBy);
                statement.setTimestamp(27, dateTime);
                statement.setString(28, keyValue.getDescription());
                statement.setInt(29, keyValue.getFormProperty());
                statement.setInt(30, keyValue.getGridProperty());
                statement.setInt(31, keyValue.getPivoTable());
                statement.addBatch();
            }
            int[] update = statement.executeBatch();
            if (update.length > 0) {
                connection.commit();
                requestStatus.setRequestSuccess(true);
                // Order is re-sorted only for the object of the first entry, so the list is
                // expected to hold a single object's keys.
                if (kevValuesList.size() > 0) {
                    sortKeyValueOrder(kevValuesList.get(0).getObjectId(),
                            kevValuesList.get(0).getObjectTypeId());
                }
            }
            // Runs whether or not the commit happened and overwrites every entry's id with the
            // getParentKeyId result.
            for (KeyValue key : kevValuesList) {
                key.setId(getParentKeyId(key));
            }
        } catch (SQLException ex) {
            // A rollback failure is logged first, then the original exception.
            try {
                if (connection != null) {
                    connection.rollback();
                }
            } catch (SQLException exception) {
                logger.log(Priority.ERROR, "Exception Occured while updating the key values in method insertOrUpdateKeyValues ", exception);
            }
            logger.log(Priority.ERROR, "Exception Occured while updating the key values in method insertOrUpdateKeyValues ", ex);
        } finally {
            ADSConnectionPool.release(null,
                    statement,
                    connection);
        }
        return requestStatus;
    }

    /**
     * Same column binding as insertOrUpdateKeyValues, but with no rename step, no explicit
     * transaction or rollback, and the type always "Text Box". Success only means the batch
     * returned counts.
     */
    public RequestStatus insertOrUpdateDependencyKeyValues(List<KeyValue> dependList, String createBy) {
        Connection con = null;
        PreparedStatement st = null;
        RequestStatus requestStatus = new RequestStatus<>(false);
        try {
            Timestamp dateTime = CommonDao.getDateTime();
            con = ADSConnectionPool.getConnection();
            st = con.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.dao.insertorupdatedependencykeyvalues"));
            for (KeyValue dependKeyValue : dependList) {
                st.setInt(1, dependKeyValue.getId());
                st.setString(2, dependKeyValue.getKey());
                st.setString(3, dependKeyValue.getValue());
                st.setString(4, dependKeyValue.getObjectTypeId());
                st.setString(5, dependKeyValue.getObjectId());
                st.setString(6, "1");
                st.setString(7, "Text Box");
                st.setString(8, dependKeyValue.getKeyStyle());
                st.setString(9, dependKeyValue.getValueStyle());
                st.setFloat(10, dependKeyValue.getOrder());
                st.setString(11, dependKeyValue.getComponent() == null ? "{}" : dependKeyValue.getComponent());
                st.setString(12, dependKeyValue.getValue());
                st.setBoolean(13, dependKeyValue.isPublished());
                st.setBoolean(14, dependKeyValue.isSystemBased());
                st.setInt(15, dependKeyValue.getDisplayPolicy());
                st.setString(16, dependKeyValue.getRegularExpression());
                st.setBoolean(17, dependKeyValue.getMandatory());
                st.setBoolean(18, dependKeyValue.isEnabled());
                st.setInt(19, dependKeyValue.getFieldLength());
                st.setInt(20, dependKeyValue.getProcessingOrder());
                st.setInt(21, dependKeyValue.getVisibility());
                st.setInt(22, dependKeyValue.getLoadonStartup());
                st.setString(23, dependKeyValue.getValueRefId());
                st.setString(24, createBy);
                st.setTimestamp(25, dateTime);
                st.setString(26, createBy);
                st.setTimestamp(27, dateTime);
                st.setString(28, dependKeyValue.getDescription());
                st.setInt(29, dependKeyValue.getFormProperty());
                st.setInt(30, dependKeyValue.getGridProperty());
                st.setInt(31, dependKeyValue.getPivoTable());
                st.addBatch();
            }
            int[] update = st.executeBatch();
            if (update.length > 0) {
                requestStatus.setRequestSuccess(true);
            }

        } catch (SQLException ex) {
            logger.log(Priority.ERROR, "Exception Occured while updating the key values in  method insertOrUpdateDependencyKeyValues ", ex);
        } finally {
            ADSConnectionPool.release(null, st, con);
        }
        return requestStatus;
    }

    /**
     * Reads the key values of one object, loads master config data, links dependencies and
     * resolves referenced values. IOException, SQLException and JSONException are logged, and
     * whatever was gathered still goes through segregateElements.
     */
    public List<KeyValue> getKeyValueConfig(KeyValue kevValue) {
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        List<KeyValue> returnKeyValueList = new ArrayList<>();
        Map<Integer, KeyValue> keyValueMap = new HashMap<>();
        HashMap<Integer, List<Integer>> dependKvMap = new HashMap<>();
        Map<Integer, List<Integer>> dependentKvIdsMap = new HashMap<>();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            con = ADSConnectionPool.getConnection();
            String query = SqlQueryLoader.load("com.ads.keyvalue.dao.getadslocalkeyvalues");
            // fixed prefix filter followed by the OR-ed property filters (or 1=1 when none is requested)
            String orPredicate = "";
            String predicate = "";
            // fetchOnlyParent wins over fromParent and published. Each of these adds a fixed
            // prefix that ends in AND.
            if (kevValue.isFetchOnlyParent()){
                predicate = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
            }else if(kevValue.isFromParent() || kevValue.isPublished()){
                predicate = " ISPUBLISHED = 1 AND  ";
            }
            // Each requested flag appends " OR <column> = 1 ", and the first OR is removed below.
            // Example: visibility and grid give "KV.VISIBLE = 1  OR IS_GRID_PROPERTY = 1".
            if (kevValue.getVisibility() == 1) {
                orPredicate = orPredicate.concat(" OR KV.VISIBLE = 1 ");
            }
            if (kevValue.getFormProperty() == 1) {
                orPredicate = orPredicate.concat(" OR IS_FORM_PROPERTY = 1 ");
            }
            if (kevValue.getGridProperty() == 1) {
                orPredicate = orPredicate.concat(" OR IS_GRID_PROPERTY = 1 ");
            }
            if (kevValue.getPivoTable() == 1) {
                orPredicate = orPredicate.concat(" OR IS_PIVOTABLE = 1 ");
            }
            if ("".equals(orPredicate)) {
                predicate = predicate + "1=1";
            } else {
                predicate = predicate + orPredicate.replaceFirst("OR", "");
            }
            // The spliced predicate only ever holds the fixed literals chosen above. Request
            // values are bound as parameters.
            st = con.prepareStatement(query.replaceFirst("%PREDICATES%", predicate));
            st.setInt(1, ApplicationUtil.parseInt(kevValue.getObjectId()));
            st.setInt(2, ApplicationUtil.parseInt(kevValue.getObjectTypeId()));
            // A null or empty parent object type id is sent as -1.
            st.setInt(3, ApplicationUtil.parseInt(kevValue.getParentObjectTypeId() != null && !kevValue.getParentObjectTypeId().equalsIgnoreCase("") ? kevValue.getParentObjectTypeId() : "-1"));
            st.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);
            st.setFetchSize(1000);
            rs = st.executeQuery();
            Map<Integer, Integer> parentMap = new HashMap<>();
            List<String> referenceValues = new ArrayList<>();
            List<KeyValue> refValueKvList = new ArrayList<>();
            while (rs.next()) {
                KeyValue keyValue = readKeyValue(rs);
                // A row without its own parent object type id takes the one from the request.
                keyValue.setParentObjectTypeId(keyValue.getParentObjectTypeId() != null && !keyValue.getParentObjectTypeId().equalsIgnoreCase("") ? keyValue.getParentObjectTypeId() : kevValue.getParentObjectTypeId());
                keyValue.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
                keyValue.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));
                // An inherited row (P_KV_ID > 0) is indexed by its parent id in both maps, and
                // parentMap maps parent id to local id. A local row is indexed by its own id. If
                // two rows share an index, the later row replaces the earlier one.
                if (keyValue.getParentId() > 0) {
                    parentMap.put(keyValue.getParentId(), keyValue.getId());
                    keyValueMap.put(keyValue.getParentId(), keyValue);
                    keyValue.addUserData("parentId", String.valueOf(keyValue.getParentId()));
                    keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(rs.getInt("OBJECT_LEVEL")));
                } else {
                    parentMap.put(keyValue.getId(), keyValue.getId());
                    keyValueMap.put(keyValue.getId(), keyValue);
                    keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(-1));
                }
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                keyValue.setAuditHistory(auditHistory);
                // Serialising can throw IOException, which ends the whole read.
                keyValue.addUserData("auditHistory", objectMapper.writeValueAsString(auditHistory));
                keyValue.addUserData("fromParent", String.valueOf(keyValue.isFromParent()));
                // OPTIONS must be valid JSON. Otherwise JSONException aborts the read.
                if (!Objects.isNull(rs.getString("OPTIONS"))) {
                    keyValue.setConfigObject(new MasterConfig(rs.getInt("MC_ID"),
                            new JSONObject(rs.getString("OPTIONS"))));
                }
                returnKeyValueList.add(keyValue);
            }

            String parentKeys = null;
            for (KeyValue keyValue : returnKeyValueList) {
                if (!Objects.isNull(keyValue.getConfigObject())) {
                    MasterConfig config = keyValue.getConfigObject();
                    config.setObjectId(keyValue.getId());
                    config.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
                    // An inherited config targets the parent id, with the local id as config id.
                    // If a dependent of the parent is among the fetched rows, the config id
                    // becomes that dependent's local id.
                    if (keyValue.getParentId() > 0 && keyValue.isFromParent()) {
                        List<KeyValue> dependentKeyValues = getDependencyKeyValues(Arrays.asList(keyValue.getParentId()), con, true);
                        config.setObjectId(keyValue.getParentId());
                        config.setId(keyValue.getId());
                        if (!dependentKeyValues.isEmpty()) {
                            for (KeyValue child : dependentKeyValues) {
                                if (parentMap.containsKey(child.getId())) {
                                    config.setId(parentMap.get(child.getId()));
                                    remapWhereIds(config, parentMap);
                                }
                            }
                        }
                    }
                    boolean isListView = isLookupType(keyValue.getUIType());
                    // The first matching branch wins. VIEW mode only collects reference values and
                    // loads no data.
                    if ("VIEW".equals(kevValue.getMode())) {
                        collectReferenceValue(keyValue, refValueKvList, referenceValues);
                    } else if (keyValue.getLoadonStartup() > 0 && !isListView) {
                        config.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
                        keyValue.setMasterConfig(getData(config, false));
                    } else if (isListView && !Objects.isNull(keyValue.getValue()) && keyValue.getValue().split("\n").length == 1
                            && ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
                        config.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
                        keyValue.setMasterConfig(getData(config, false));
                    } else if (isListView && ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
                        config.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
                        keyValue.setMasterConfig(getData(config, false));
                    } else if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0) {
                        keyValue.setMasterConfig(getData(config, true));
                        keyValue.setFormatRefValues(false);
                        collectReferenceValue(keyValue, refValueKvList, referenceValues);
                    }
                }
            }
            if (!keyValueMap.isEmpty()) {
                try {
                    // Comma-joined map keys, for example "12,15,40". HashMap order is unspecified.
                    parentKeys = StringUtils.join(keyValueMap.keySet().iterator(), ",");
                    List<KeyValue> keyValues = retrieveKeyValuesOnNodeIds(parentKeys, "ADS_KEY_VALUE");

                    keyValues.stream().forEach(keyValue -> collectDependencies(keyValueMap, kevValue, dependKvMap,
                            returnKeyValueList, dependentKvIdsMap, keyValue));

                    // Only entries with a master config go on. Their value is blanked when that
                    // config's request failed. Entries without config get a "ToolTip" user data
                    // and stay in keyValueMap only.
                    List<KeyValue> kvs = keyValueMap.entrySet().stream().map(entry1 -> {
                        MasterConfigDetails c = entry1.getValue().getMasterConfig();
                        KeyValue kv = entry1.getValue();
                        if (!Objects.isNull(c)) {
                            kv.setValue(c.getRequestStatus().isRequestSuccess() ? kv.getValue() : "");
                            return entry1.getValue();
                        }
                        kv.addUserData("ToolTip", kv.getSelectedValue());
                        return null;
                    }).filter(value -> !Objects.isNull(value)).collect(Collectors.toList());

                    for (KeyValue targetKv : kvs) {
                        // The formatted values list is non-empty inside this block, so taking its
                        // last element below cannot go out of range.
                        if (targetKv.getMasterConfig().getFormatedValues() != null && !targetKv.getMasterConfig().getFormatedValues().isEmpty()) {
                            for (KeyValue kv : targetKv.getMasterConfig().getFormatedValues()) {
                                List<KeyValue> dependList = Objects.isNull(targetKv.getKeyValues()) ? new ArrayList<>() : targetKv.getKeyValues();
                                if (targetKv.isConsolidated() && !Objects.isNull(targetKv.getUIType()) && kevValue.isHtml()) {
                                    switch (targetKv.getUIType()) {
                                        case CHECK_BOX:
                                        case MENU:
                                        case PICKLIST:
                                            Boolean.valueOf(kevValue.isHtmlDisabled());
                                            applySelection(targetKv, kv);
                                            break;
                                        case LIST:
                                            Boolean.valueOf(kevValue.isHtmlDisabled());
                                            applySelection(targetKv, kv);
                                            break;
                                        default:
                                            if (!Objects.isNull(targetKv.getValue())
                                                    && ApplicationUtil.parseInt(targetKv.getValueRefId()) > 0
                                                    && targetKv.getValue().split("\n").length > 1) {
                                                collectReferenceValue(targetKv, refValueKvList, referenceValues);
                                            } else if (targetKv.getValue() != null && targetKv.getValue().equalsIgnoreCase(kv.getValue())) {
                                                Boolean.valueOf(kevValue.isHtmlDisabled());
                                                applySelection(targetKv, kv);
                                            } else if (Objects.isNull(targetKv.getValue()) || "".equals(targetKv.getValue())) {
                                                List<KeyValue> selectValue = targetKv.getMasterConfig().getFormatedValues();
                                                KeyValue lastKv = selectValue.get(selectValue.size() - 1);
                                                Boolean.valueOf(kevValue.isHtmlDisabled());
                                                applySelection(targetKv, lastKv);
                                            }
                                            break;
                                    }
                                } else if (!kevValue.isHtml()
                                        && isLookupType(targetKv.getUIType())
                                        && (Objects.isNull(targetKv.getValue()) || "".equals(targetKv.getValue()))) {
                                    List<KeyValue> selectValue = targetKv.getMasterConfig().getFormatedValues();
                                    KeyValue lastKv = selectValue.get(selectValue.size() - 1);
                                    Boolean.valueOf(kevValue.isHtmlDisabled());
                                    applySelection(targetKv, lastKv);
                                }
                                // Example: key "Size" gives parent key "/Size".
                                kv.setParentKey("/" + targetKv.getKey());
                                switch (targetKv.getUIType()) {
                                    case CHECK_BOX:
                                    case MENU:
                                    case PICKLIST:
                                        // Outside HTML, a referenced entry's formatted value takes
                                        // its key as value.
                                        if (ApplicationUtil.parseInt(targetKv.getValueRefId()) > 0 && !kevValue.isHtml()) {
                                            kv.setValue(kv.getKey());
                                            collectReferenceValue(targetKv, refValueKvList, referenceValues);
                                        }
                                        // Only CHECK_BOX, MENU and PICKLIST collect formatted
                                        // values as children. The list is re-read from targetKv
                                        // each pass, so it grows across the loop.
                                        dependList.add(kv);
                                        targetKv.setKeyValues(dependList);
                                        break;
                                    default:
                                        if (ApplicationUtil.parseInt(targetKv.getValueRefId()) > 0 && !kevValue.isHtml()) {
                                            kv.setValue(kv.getKey());
                                            collectReferenceValue(targetKv, refValueKvList, referenceValues);
                                        }
                                        break;
                                }
                            }
                        } else if (targetKv.isConsolidated() && !Objects.isNull(targetKv.getUIType()) && kevValue.isHtml()) {
                            switch (targetKv.getUIType()) {
                                case CHECK_BOX:
                                case MENU:
                                case PICKLIST:
                                    KeyValue kv = new KeyValue();
                                    List<KeyValue> depList = new ArrayList<>();
                                    Boolean.valueOf(kevValue.isHtmlDisabled());
                                    applySelection(targetKv, kv);
                                    break;
                            }
                        }
                    }
                    // Every map entry, including those dropped above, gets its selected value set.
                    List<KeyValue> updatedKeyValues = keyValueMap.entrySet().stream().map(entry -> entry.getValue()).collect(Collectors.toList());
                    updatedKeyValues.stream().forEach(kv -> {
                        setKeyValueSelectedValue(kevValue, refValueKvList, referenceValues, kv);
                    });
                } catch (DaoException daoException) {
                    logger.log(Priority.ERROR, "Exception while fetching the subkey values", daoException);
                }
            }

            // The dependent id list is attached as JSON to the row with that id, or to an
            // inherited row whose parent id matches.
            for (Map.Entry<Integer, List<Integer>> entryDepeList : dependentKvIdsMap.entrySet()) {
                for (KeyValue key : returnKeyValueList) {
                    if (key.getId() == entryDepeList.getKey()) {
                        key.addUserData("dependentKvIds", objectMapper.writeValueAsString(entryDepeList.getValue()));
                    } else if (key.getParentId() > 0 && key.isFromParent() && key.getParentId() == entryDepeList.getKey()) {
                        key.addUserData("dependentKvIds", objectMapper.writeValueAsString(entryDepeList.getValue()));
                    }
                }
            }

            returnKeyValueList.stream().forEach(key -> {
                // Dependencies are looked up by own id first, then by parent id.
                List<Integer> depeList = dependKvMap.get(key.getId());
                if (Objects.isNull(depeList)) {
                    depeList = dependKvMap.get(key.getParentId());
                }
                if (!Objects.isNull(depeList)) {
                    key.setDependencies(depeList);
                }
            });
            // Referenced values are resolved only when some were collected and the request asks
            // for formatting.
            if (!referenceValues.isEmpty() && kevValue.isFormatRefValues()) {
                Map<String, String> referedValue = getReferencedValues(referenceValues);
                if (!Objects.isNull(referedValue) && !referedValue.isEmpty()) {
                    for (KeyValue keyValue : refValueKvList) {
                        // Because of the break below, each entry runs this body once, using only
                        // the first map entry in iteration order.
                        Iterator<Map.Entry<String, String>> itr = referedValue.entrySet().iterator();
                        while (itr.hasNext()) {
                            Map.Entry<String, String> entry = itr.next();
                            String defValues = keyValue.getDefaultValue();
                            StringBuilder finalVal = new StringBuilder();
                            List<KeyValue> kvs = new ArrayList<>();
                            // Each default value line found in the map is replaced by its mapped
                            // text, and unmatched lines are dropped. Example: "A\nB" with
                            // {A=Alpha} gives "Alpha". When no line matches, the default value
                            // stays as it was.
                            List<String> referenceVALS = defValues != null && !defValues.trim().isEmpty() ? Arrays.asList(defValues.split("\n")) : new ArrayList<>();
                            if (!referenceVALS.isEmpty()) {
                                for (String refVal : referenceVALS) {
                                    if (referedValue.containsKey(refVal)) {
                                        if (defValues != null) {
                                            finalVal.append(referedValue.get(refVal)).append("\n");
                                        }
                                        kvs.add(new KeyValue(referedValue.get(refVal), refVal));
                                    }
                                }
                                defValues = finalVal.length() > 0 ? finalVal.substring(0, finalVal.length() - 1) : defValues;
                            }
                            String currentValue = keyValue.getValue();
                            // The value is set to the default value first. Outside HTML it then
                            // becomes the resolved defaults, or the earlier value when there is no
                            // default.
                            keyValue.setValue(keyValue.getDefaultValue());
                            if (kevValue.isHtml()) {
                                if (kvs.isEmpty()) {
                                    keyValue.setDefaultValue(defValues);
                                    // With no matched lines, the selection uses the first map
                                    // entry.
                                    KeyValue kv = new KeyValue(entry.getValue(), entry.getKey());
                                    Boolean.valueOf(kevValue.isHtmlDisabled());
                                    applySelection(keyValue, kv);
                                } else if (!isLookupType(keyValue.getUIType())) {
                                    List<KeyValue> keyValueList = new ArrayList<>();
                                    for (KeyValue kv : kvs) {
                                        Boolean.valueOf(kevValue.isHtmlDisabled());
                                        applySelection(keyValue, kv);
                                        keyValueList.add(kv);
                                    }
                                    keyValue.setKeyValues(keyValueList);
                                } else {
                                    keyValue.setValue(defValues);
                                }
                            } else {
                                if (defValues != null) {
                                    keyValue.setValue(defValues);
                                } else {
                                    keyValue.setValue(currentValue);
                                }
                            }

                            break;
                        }
                    }
                }
            }
            // Runs last, on every map entry.
            if (!keyValueMap.isEmpty()) {
                keyValueMap.entrySet().forEach(this::processKeyValueEntry);
            }
        } catch (IOException | SQLException | JSONException e) {
            logger.log(Priority.ERROR, "Exception while fetching the key values in method : getKeyValueConfig ", e);
        } finally {
            ADSConnectionPool.release(rs, st, con);
        }
        return segregateElements(returnKeyValueList);
    }
}
