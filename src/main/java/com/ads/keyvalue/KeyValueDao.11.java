package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.kv.KeyValue.UIType;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.ads.protocol.model.Protocol;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.BeanUtils;
import unnamed.ProtocolHandlers;
import unnamed.ProtocolHandler;
import unnamed.SqlQueryLoader;

/**
 * 
 * This class will have all the functions for Key Value
 * 
 */
public class KeyValueDao {
	private static final Logger logger = Logger.getLogger(KeyValueDao.class);

	// Characters that have a special meaning in markup
	private static final String[] HTML_SPECIAL_CHARS = { "&", "<", ">", "\"", "'" };

	/**
	 * Delete master configuration by key value ids.
	 *
	 * @param keyValueIds the key value ids
	 * @param objectTypeId the object type id
	 * @param conn the conn
	 * @param externalConnection the external connection
	 * @return the request status
	 */
	private static RequestStatus deleteMasterConfigByKvIds(List<Integer> keyValueIds, String objectTypeId, Connection conn,
			boolean externalConnection) {
		PreparedStatement ps = null;
		RequestStatus reqStatus = new RequestStatus(false);
		try {
			// With no connection given, a pooled one is opened and marked as owned here, so the
			// finally block releases it.
			if (conn == null) {
				externalConnection = false;
				conn = ADSConnectionPool.getConnection();
			}
			String sql = SqlQueryLoader.getQuery("com.ads.keyvalue.deletemasterconfigbykvids");

			// The id list is sent as one text parameter, e.g. [3, 7, 12] becomes "3,7,12".
			String keyValueIdTxt = keyValueIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ",
					"");
			ps = conn.prepareStatement(sql);
			ps.setString(1, keyValueIdTxt);
			ps.setString(2, objectTypeId);
			int count = ps.executeUpdate();
			// Zero deleted rows still counts as success, so ids without master config rows do not
			// fail the call.
			if (count >= 0)
				reqStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured in deleteMasterConfigurationbyObjIds", e);
		} finally {
			ADSConnectionPool.release((ResultSet) null, ps);

			if (!externalConnection)
				ADSConnectionPool.release(conn);
		}
		return reqStatus;
	}

	/**
	 * Gets the referenced values.
	 *
	 * @param ids the ids
	 * @return the referenced values
	 */
	@SuppressWarnings("unused")
	private static Map<String, String> getReferencedValues(List<String> ids) {
		Map<String, String> refValues = null;
		try {
			ProtocolHandler handler = ProtocolHandlers.getHandler(Protocol.RDM);
			// Returns null when the handler cannot be found or resolution fails.
			refValues = handler.resolveValues(ids);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in getReferencedValues with ids: " + ids, e);
		}
		return refValues;
	}

	/**
	 * Gets the data.
	 *
	 * @param conf the conf
	 * @param resolvedValues the resolved values
	 * @return the data
	 */
	public MasterConfigDetails getData(MasterConfig conf, boolean resolvedValues) {
		// Returns null when the config has no options or any step fails, including an unknown
		// protocol name that Protocol.valueOf rejects.
		MasterConfigDetails details = null;

		try {
			JSONObject json = conf.getOptions();
			ObjectMapper mapper = new ObjectMapper();
			if (json != null && !resolvedValues) {
				String proto = json.getString("protocol");
				ProtocolHandler handler = ProtocolHandlers.getHandler(Protocol.valueOf(proto.toUpperCase()));
				details = mapper.readValue(json.toString(), MasterConfigDetails.class);
				details = handler.fillDetails(details, json, conf.isLoadOnStartup());
				details.setProtocol(proto);
			} else if (json != null && resolvedValues) {
				String proto = json.getString("protocol");
				ProtocolHandler handler = ProtocolHandlers.getHandler(Protocol.valueOf(proto.toUpperCase()));
				details = mapper.readValue(json.toString(), MasterConfigDetails.class);
				// In resolved mode the status is set to success only when a params object is
				// present.
				JSONObject params = json.has("params") ? json.getJSONObject("params") : null;
				if (params != null) {
					details.setParams(mapper.readValue(handler.toParams(params).toString(), HashMap.class));
					details.setRequestStatus(RequestStatus.SUCCESS);
				}
			}
		} catch (Exception ex) {
			logger.log(Priority.ERROR, "Exception Occured in getData with masterconfig", ex);
		}
		return details;
	}

	/**
	 * Checks for column.
	 *
	 * @param rs the rs
	 * @param columnName the column name
	 * @return true, if successful
	 */
	public static boolean hasColumn(ResultSet rs, String columnName) {
		try {
			// findColumn throws when the column is absent, which is reported as false.
			rs.findColumn(columnName);
			return true;
		} catch (Exception e) {

			logger.debug("column doesn't exist {}", e);
		}
		return false;
	}

	/**
	 * Segregate elements.
	 *
	 * @param keyValues the key values
	 * @return the list
	 */
	public List<KeyValue> segregateElements(List<KeyValue> keyValues) {
		try {
			List<KeyValue> final_keyValues = new ArrayList<>();
			for (KeyValue value : keyValues) {
				// Entries with a non-negative objectLevel come first, then those with a negative
				// level, each group keeping its input order. Entries with a negative order are
				// dropped. Example: levels 1, -1, 0 come out as 1, 0, -1.
				if (value.getOrder() >= 0.0f && Integer.valueOf((String) value.getUserData().get("objectLevel")).intValue() >= 0) {
					final_keyValues.add(value);
				}
			}
			for (KeyValue value : keyValues) {
				if (value.getOrder() >= 0.0f && Integer.valueOf((String) value.getUserData().get("objectLevel")).intValue() < 0) {
					final_keyValues.add(value);
				}
			}
			return final_keyValues;
		} catch (Exception e) {
			// Any failure, such as a missing or non-numeric objectLevel, returns the input list
			// unchanged.
			return keyValues;
		}
	}

	/**
	 * Sort key value order.
	 *
	 * @param value1 the value 1
	 * @param value2 the value 2
	 */
	public void sortKeyValueOrder(String value1, String value2) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = conn.prepareStatement(
					SqlQueryLoader.getQuery("com.ads.keyvalue.dao.sortKeyValueOrder"));
			// Both arguments must be integers; a non-numeric one is logged and no update runs.
			ps.setInt(1, Integer.parseInt(value1));
			ps.setInt(2, Integer.parseInt(value2));
			ps.executeUpdate();
		} catch (SQLException | NumberFormatException e) {
			logger.log(Priority.ERROR,
					ApplicationUtil.escapeJava("Exception Occured during sortKeyValueOrder:") + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
	}

	/**
	 * Delete BGM config ids typeid.
	 *
	 * @param objectId the object id
	 * @param keyValueIds the key value ids
	 * @param con the con
	 * @param externalConnection the external connection
	 * @return the request status
	 */
	public RequestStatus deleteBGMConfigIdsTypeid(int objectId, List<Integer> keyValueIds, Connection con,
			boolean externalConnection) {
		RequestStatus reqStatus = new RequestStatus();
		PreparedStatement ps = null;
		try {
			// The caller's connection is used only when it is flagged as external and is not null;
			// otherwise a pooled connection is opened and released here.
			if (externalConnection && con != null) {
				externalConnection = true;
			} else {
				con = ADSConnectionPool.getConnection();
				externalConnection = false;
			}

			ps = con.prepareStatement(
					SqlQueryLoader.getQuery("com.ads.keyvalue.dao.deletebyconfigidstypeid"));
			ps.setInt(1, objectId);
			// The same "1,2,3" text form of the id list is used by all three statements.
			ps.setString(2, keyValueIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
			ps.executeUpdate();
			// Passing true stops the helper from releasing the shared connection. The steps run in
			// this order: links for the object, then master config rows, then the key value rows.
			deleteMasterConfigByKvIds(keyValueIds, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);

			ps = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.deletemultikeyvalue"));
			ps.setString(1, keyValueIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
			ps.executeUpdate();
			reqStatus.setRequestSuccess(true);
		} catch (SQLException | NumberFormatException e) {
			logger.log(Priority.ERROR,
					ApplicationUtil.escapeJava("Exception Occured during deleteBGMConfigIdsTypeid:") + e.getMessage(),
					e);
		} finally {
			ADSConnectionPool.release(ps);
			if (!externalConnection) {
				ADSConnectionPool.release(con);
			}
		}

		return reqStatus;
	}

	/**
	 * Gets the BGM key values.
	 *
	 * @param objectTypeId the object type id
	 * @param objectIdList the object id list
	 * @param keyValue the key value
	 * @return the BGM key values
	 */
	public HashMap<Integer, List<KeyValue>> getBGMKeyValues(int objectTypeId, List<Integer> objectIdList,
			KeyValue keyValue) {
		Connection con = null;

		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		HashMap<Integer, List<KeyValue>> bgmObjKeyMap = new HashMap<Integer, List<KeyValue>>();

		// An empty id list returns an empty map without opening a connection.
		if (objectIdList.isEmpty()) {
			return bgmObjKeyMap;
		}
		try {
			con = ADSConnectionPool.getConnection();
			String GET_KEY_VALUES = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getbgmkeyvalues");
			// The placeholders are filled by text substitution in order, so each replaceOnce takes
			// the next remaining "?". Reordering these calls or the query's placeholders changes
			// which value lands where.
			GET_KEY_VALUES = StringUtils.replaceOnce(GET_KEY_VALUES, "?",
					String.valueOf(objectTypeId));
			GET_KEY_VALUES = StringUtils.replaceOnce(GET_KEY_VALUES, "?",
					AMMObjectTypes.ADS_KEY_VALUE_ID);
			GET_KEY_VALUES = StringUtils.replaceOnce(GET_KEY_VALUES, "?", "" + (keyValue.isPublished() ? 1 : 0) + "");
			GET_KEY_VALUES = StringUtils.replaceOnce(GET_KEY_VALUES, "?",
					AMMObjectTypes.ADS_KEY_VALUE_ID);

			String BGM_OBJECT_IDS = GET_KEY_VALUES;
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				// Oracle: pass the ids in chunks of 400, joined with UNION
				List<List<Integer>> lists = Lists.partition(objectIdList, 400);
				StringBuilder sb = new StringBuilder("");
				int i = 0;
				for (List<Integer> list : lists) {
					if (i == 0) {
						sb.append(" SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
								.append(list.toString().replace("[", "").replace("]", "").replaceAll(" ", ""))
								.append("', ',')" + ")");
					} else {
						sb.append(" UNION SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
								.append(list.toString().replace("[", "").replace("]", "").replaceAll(" ", ""))
								.append("', ',')" + ")");
					}
					i++;
				}

				BGM_OBJECT_IDS = StringUtils.replaceOnce(GET_KEY_VALUES, "%OBJECT_IDS%", sb.toString());
			} else {
				// On other databases the next "?" gets the whole id list as one quoted text, e.g.
				// '4,9,15'.
				BGM_OBJECT_IDS = StringUtils.replaceOnce(GET_KEY_VALUES, "?", "'"
						+ objectIdList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "") + "'");
			}

			// The last three placeholders take the object type id, then the reference value type
			// id, then the key value type id.
			GET_KEY_VALUES = StringUtils.replaceOnce(BGM_OBJECT_IDS, "?", String.valueOf(objectTypeId));
			GET_KEY_VALUES = StringUtils.replaceOnce(GET_KEY_VALUES, "?",
					AMMObjectTypes.RDM_OBJECT_VALUE_ID);
			GET_KEY_VALUES = StringUtils.replaceOnce(GET_KEY_VALUES, "?",
					AMMObjectTypes.ADS_KEY_VALUE_ID);

			// The helper returns both the result set and its statement in a map; both are released
			// in the finally block.
			Map<String, Object> resultValue = ApplicationUtil.executeQuery(con, GET_KEY_VALUES);
			resultSet = (ResultSet) resultValue.get("ResultSet");
			callableStatement = (CallableStatement) resultValue.get("CallableStatement");
			List<KeyValue> objKeyValue = null;
			while (resultSet.next()) {
				KeyValue objTemp = new KeyValue();
				objTemp.setObjectTypeId(String.valueOf(objectTypeId));

				objTemp.setObjectId(resultSet.getString("OBJECT_ID"));
				objTemp.setKey(resultSet.getString("KEY_NAME"));
				objTemp.setValue(resultSet.getString("KEY_VALUE"));
				objTemp.setOrder(resultSet.getFloat("KV_ORDER"));
				objTemp.setUIType(UIType.getType(resultSet.getString("KV_TYPE")));

				// Rows are grouped by OBJECT_ID, and each object's list keeps the order the query
				// returns.
				if (bgmObjKeyMap.containsKey(resultSet.getInt("OBJECT_ID"))) {
					objKeyValue = bgmObjKeyMap.get(resultSet.getInt("OBJECT_ID"));
				} else {
					objKeyValue = new ArrayList<KeyValue>();
				}
				objKeyValue.add(objTemp);
				bgmObjKeyMap.put(resultSet.getInt("OBJECT_ID"), objKeyValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Priority.ERROR, "Exception while fetching the key values in method : getBGMKeyValues ", e);
		} finally {
			ADSConnectionPool.release(callableStatement);
			ADSConnectionPool.release(resultSet, null, con);
		}
		return bgmObjKeyMap;
	}

	/**
	 * Adds the combo values.
	 *
	 * @param entry the entry
	 */
	private void addComboValues(Map.Entry<String, KeyValue> entry) {
		List<KeyValue> children = (List<KeyValue>) entry.getValue().getKeyValues();
		boolean fromRef = false;
		// VALUE_OBJ_REF is always recorded, even when no combo values follow.
		entry.getValue().getUserData().put("VALUE_OBJ_REF", entry.getValue().getValueRefId());
		// Values come from the reference only when the reference id is positive and the entry is
		// not loaded on startup.
		if (ApplicationUtil.parseInt(entry.getValue().getValueRefId()) > 0
				&& entry.getValue().getLoadonStartup() != 1) {
			fromRef = true;
		}

		JSONArray array = toJsonArray(entry.getValue(), children, fromRef);
		// combovalues is added only when there is at least one value, so an empty array leaves the
		// user data unchanged.
		if (array.length() > 0) {
			entry.getValue().addUserData("combovalues", array.toString());
		}
	}

	/**
	 * Adds the reference values.
	 *
	 * @param result the result
	 * @param addRefIds the add ref ids
	 * @param delRefIds the del ref ids
	 * @param child the child
	 */
	private void addReferenceValues(KeyValue result, List<KeyValue> addRefIds, List<String> delRefIds,
			KeyValue child) {
		// Only radio, list and combobox children with no options, a non-empty value and HTML
		// output get a selected option added.
		if ((child.getUIType() == UIType.RADIO || child.getUIType() == UIType.LIST || child.getUIType() == UIType.COMBOBOX)
				&& child.getKeyValues().isEmpty() && !Objects.isNull(child.getValue()) && !"".equals(child.getValue())
				&& result.isHtml()) {

			KeyValue temp = new KeyValue();
			String defaultvalue = !Objects.isNull(child.getDefaultValue())
					&& !child.getDefaultValue().trim().isEmpty() ? child.getDefaultValue() : null;
			// A non-blank default wins; otherwise the child's key becomes the selected value, and
			// it is written back as the child's default.
			String selectedValue = Objects.isNull(defaultvalue) ? child.getKey() : defaultvalue;
			temp.setKey(selectedValue);
			temp.setValue(selectedValue);

			temp.setDefaultValue(selectedValue);
			child.setDefaultValue(selectedValue);

			// A reference-backed child not loaded on startup, with no default and no formatting,
			// gets an empty option instead of its key.
			if (ApplicationUtil.parseInt(child.getValueRefId()) > 0 && child.getLoadonStartup() == 0
					&& Objects.isNull(defaultvalue) && !child.isFormatRefValues()) {
				temp = new KeyValue();
			}
			if (child.isFormatRefValues() && child.getKeyValues().isEmpty()) {
				temp = new KeyValue();
				renderCell(child, temp, child.getKeyValues(), Boolean.valueOf(result.isHtmlDisabled()));
			} else if (child.isFormatRefValues()) {
				renderCell(child, temp, child.getKeyValues(), Boolean.valueOf(result.isHtmlDisabled()));
			}
			// Only when both the reference id and the selected value parse to positive numbers is
			// the option recorded in addRefIds and its id queued in delRefIds.
			if (ApplicationUtil.parseInt(child.getValueRefId()) > 0 && ApplicationUtil.parseInt(selectedValue) > 0) {
				addRefIds.add(temp);
				collectReferenceValue(child, addRefIds, delRefIds);
				delRefIds.add(String.valueOf(ApplicationUtil.parseInt(selectedValue)));
			}
			// The child always ends up with exactly one option here, either the selected one or an
			// empty one.
			child.addKeyValue(temp);
		}
	}

	/**
	 * Attach dependencies.
	 *
	 * @param objectIdKeyValMap the object id key val map
	 * @param result the result
	 * @param dependencies the dependencies
	 * @param dependencyKeys the dependency keys
	 * @param refValues the ref values
	 * @param child the child
	 */
	private void attachDependencies(Map<Integer, KeyValue> objectIdKeyValMap, KeyValue result,
			Map<Integer, List<KeyValue>> dependencies, List<KeyValue> dependencyKeys,
			Map<Integer, List<Map<Integer, Integer>>> refValues, KeyValue child) {
		List<KeyValue> keyvalues;
		// The parent is found by the child's object id; a non-numeric id makes parseInt throw.
		KeyValue objTempNew = objectIdKeyValMap.get(Integer.parseInt(child.getObjectId()));

		if (objTempNew.getKeyValues() == null) {
			keyvalues = new ArrayList<KeyValue>();
		} else {
			keyvalues = objTempNew.getKeyValues();
		}

		// Ordinary children are attached only to a consolidated parent that has a UI type; other
		// children are dropped.
		if (!"#DEPENDENCY_KEY".equals(child.getKey()) && objTempNew.isConsolidated() && objTempNew.getUIType() != null
				&& result.isHtml()) {
			renderCell(objTempNew, child, keyvalues, Boolean.valueOf(result.isHtmlDisabled()));
			child.setParentKey("/" + objTempNew.getKey());
			keyvalues.add(child);
			objTempNew.setKeyValues(keyvalues);
		} else if ("#DEPENDENCY_KEY".equals(child.getKey())) {
			int value = ApplicationUtil.parseInt(child.getValue());
			int objectId = ApplicationUtil.parseInt(child.getObjectId());
			List<KeyValue> valuesTemp = dependencies.get(objectId);
			if (Objects.isNull(valuesTemp)) {
				valuesTemp = new ArrayList<>();
				KeyValue dependentVal = (KeyValue) dependencyKeys.stream().filter(e -> {
					if (e.getId() == ApplicationUtil.parseInt(child.getValue())) {
						return true;
					}
					return false;

				}).findFirst().orElse(null);
				if (!Objects.isNull(dependentVal)) {
					KeyValue clone = new KeyValue();
					BeanUtils.copyProperties(dependentVal, clone);

					// The copy gets an empty dependency list, so it carries no nested
					// dependencies.
					clone.setDependencies(new ArrayList<>());

					valuesTemp.add(clone);
				}
				dependencies.put(objectId, valuesTemp);
			} else {
				KeyValue dependentVal = (KeyValue) dependencyKeys.stream().filter(e -> {
					if (e.getId() == ApplicationUtil.parseInt(child.getValue())) {
						return true;
					}
					return false;

				}).findFirst().orElse(null);
				if (!Objects.isNull(dependentVal)) {
					KeyValue clone = new KeyValue();
					BeanUtils.copyProperties(dependentVal, clone);

					clone.setDependencies(new ArrayList<>());

					valuesTemp.add(clone);
				}
			}
			// refValues maps a dependency value to entries of object id to parent id; repeated
			// pairs are kept, not merged.
			if (!refValues.containsKey(value)) {
				List<Map<Integer, Integer>> temp = new ArrayList<>();
				Map<Integer, Integer> tt = new HashMap<>();
				tt.put(objectId, objTempNew.getId());
				temp.add(tt);
				refValues.put(value, temp);
			} else {
				List<Map<Integer, Integer>> temp = refValues.get(value);
				Map<Integer, Integer> tt = new HashMap<>();
				tt.put(objectId, objTempNew.getId());
				temp.add(tt);
			}
		} else if (!"#DEPENDENCY_KEY".equals(child.getKey()) && objTempNew.isConsolidated() && objTempNew.getUIType() != null
				&& !result.isHtml()) {
			child.setParentKey("/" + objTempNew.getKey());
			keyvalues.add(child);
			objTempNew.setKeyValues(keyvalues);
		}
	}

	/**
	 * Adds the combo values alt.
	 *
	 * @param entry the entry
	 */
	private void addComboValuesAlt(Map.Entry<String, KeyValue> entry) {
		// Same steps as addComboValues.
		List<KeyValue> children = (List<KeyValue>) entry.getValue().getKeyValues();
		boolean fromRef = false;
		entry.getValue().getUserData().put("VALUE_OBJ_REF", entry.getValue().getValueRefId());
		if (ApplicationUtil.parseInt(entry.getValue().getValueRefId()) > 0
				&& entry.getValue().getLoadonStartup() != 1) {
			fromRef = true;
		}

		JSONArray array = toJsonArray(entry.getValue(), children, fromRef);
		if (array.length() > 0) {
			entry.getValue().addUserData("combovalues", array.toString());
		}
	}

	/**
	 * Adds the reference values alt.
	 *
	 * @param result the result
	 * @param addRefIds the add ref ids
	 * @param delRefIds the del ref ids
	 * @param child the child
	 */
	private void addReferenceValuesAlt(KeyValue result, List<KeyValue> addRefIds, List<String> delRefIds,
			KeyValue child) {
		// Same selection rules as addReferenceValues, with applySelection in place of renderCell.
		if ((child.getUIType() == UIType.RADIO || child.getUIType() == UIType.LIST || child.getUIType() == UIType.COMBOBOX)
				&& child.getKeyValues().isEmpty() && !Objects.isNull(child.getValue()) && !"".equals(child.getValue())
				&& result.isHtml()) {

			KeyValue temp = new KeyValue();
			String defaultvalue = !Objects.isNull(child.getDefaultValue())
					&& !child.getDefaultValue().trim().isEmpty() ? child.getDefaultValue() : null;
			String selectedValue = Objects.isNull(defaultvalue) ? child.getKey() : defaultvalue;
			temp.setKey(selectedValue);
			temp.setValue(selectedValue);

			temp.setDefaultValue(selectedValue);
			child.setDefaultValue(selectedValue);

			if (ApplicationUtil.parseInt(child.getValueRefId()) > 0 && child.getLoadonStartup() == 0
					&& Objects.isNull(defaultvalue) && !child.isFormatRefValues()) {
				temp = new KeyValue();
			}
			if (child.isFormatRefValues() && child.getKeyValues().isEmpty()) {
				temp = new KeyValue();
				child.getKeyValues();
				Boolean.valueOf(result.isHtmlDisabled());
				applySelection(child, temp);
			} else if (child.isFormatRefValues()) {
				child.getKeyValues();
				Boolean.valueOf(result.isHtmlDisabled());
				applySelection(child, temp);
			}
			if (ApplicationUtil.parseInt(child.getValueRefId()) > 0 && ApplicationUtil.parseInt(selectedValue) > 0) {
				addRefIds.add(temp);
				collectReferenceValue(child, addRefIds, delRefIds);
				delRefIds.add(String.valueOf(ApplicationUtil.parseInt(selectedValue)));
			}
			child.addKeyValue(temp);
		}
	}

	/**
	 * Attach dependencies alt.
	 *
	 * @param objectIdKeyValMap the object id key val map
	 * @param result the result
	 * @param dependencies the dependencies
	 * @param dependencyKeys the dependency keys
	 * @param refValues the ref values
	 * @param child the child
	 */
	private void attachDependenciesAlt(Map<Integer, KeyValue> objectIdKeyValMap, KeyValue result,
			Map<Integer, List<KeyValue>> dependencies, List<KeyValue> dependencyKeys,
			Map<Integer, List<Map<Integer, Integer>>> refValues, KeyValue child) {
		List<KeyValue> keyvalues;
		KeyValue objTempNew = (KeyValue) objectIdKeyValMap.get(Integer.parseInt(child.getObjectId()));
		if (objTempNew.getKeyValues() == null) {
			keyvalues = new ArrayList<KeyValue>();
		} else {
			keyvalues = objTempNew.getKeyValues();
		}
		if (!"#DEPENDENCY_KEY".equals(child.getKey()) && objTempNew.isConsolidated() && objTempNew.getUIType() != null
				&& result.isHtml()) {

			Boolean.valueOf(result.isHtmlDisabled());
			applySelection(objTempNew, child);
			child.setParentKey("/" + objTempNew.getKey());
			keyvalues.add(child);
			objTempNew.setKeyValues(keyvalues);
		} else if ("#DEPENDENCY_KEY".equals(child.getKey())) {
			int value = ApplicationUtil.parseInt(child.getValue());
			int objectId = ApplicationUtil.parseInt(child.getObjectId());
			List<KeyValue> valuesTemp = dependencies.get(objectId);
			if (Objects.isNull(valuesTemp)) {
				valuesTemp = new ArrayList<>();
				KeyValue dependentVal = dependencyKeys.stream().filter(e -> {
					if (e.getId() == ApplicationUtil.parseInt(child.getValue())) {
						return true;
					}
					return false;

				}).findFirst().orElse(null);

				// When no key matches by id, a key whose parent id equals the value and that is
				// marked both from parent and from child is used. This fallback is tried only when
				// the object has no dependency list yet.
				if (Objects.isNull(dependentVal)) {
					dependentVal = dependencyKeys.stream().filter(e -> {
						if (e.getParentId() == ApplicationUtil.parseInt(child.getValue()) && e.isFromParent()
								&& e.isFromChild()) {
							return true;
						}
						return false;

					}).findFirst().orElse(null);

				}
				if (!Objects.isNull(dependentVal)) {
					KeyValue clone = new KeyValue();
					BeanUtils.copyProperties(dependentVal, clone);

					clone.setDependencies(new ArrayList<>());

					valuesTemp.add(clone);
				}
				dependencies.put(objectId, valuesTemp);
			} else {
				KeyValue dependentVal = dependencyKeys.stream().filter(e -> {
					if (e.getId() == ApplicationUtil.parseInt(child.getValue())) {
						return true;
					}
					return false;
				}).findFirst().orElse(null);
				if (!Objects.isNull(dependentVal)) {
					KeyValue clone = new KeyValue();
					BeanUtils.copyProperties(dependentVal, clone);

					clone.setDependencies(new ArrayList<>());

					valuesTemp.add(clone);
				}
			}
			if (!refValues.containsKey(value)) {
				List<Map<Integer, Integer>> temp = new ArrayList<>();
				Map<Integer, Integer> tt = new HashMap<>();
				tt.put(objectId, objTempNew.getId());
				temp.add(tt);
				refValues.put(value, temp);
			} else {
				List<Map<Integer, Integer>> temp = refValues.get(value);
				Map<Integer, Integer> tt = new HashMap<>();
				tt.put(objectId, objTempNew.getId());
				temp.add(tt);
			}
		} else if (!"#DEPENDENCY_KEY".equals(child.getKey()) && objTempNew.isConsolidated() && objTempNew.getUIType() != null
				&& !result.isHtml()) {
			child.setParentKey("/" + objTempNew.getKey());
			keyvalues.add(child);
			objTempNew.setKeyValues(keyvalues);
		}
	}

	/**
	 * Adds the combo values last.
	 *
	 * @param entry the entry
	 */
	private void addComboValuesLast(Map.Entry<String, KeyValue> entry) {
		// Same steps as addComboValues.
		List<KeyValue> children = entry.getValue().getKeyValues();
		boolean fromRef = false;
		entry.getValue().getUserData().put("VALUE_OBJ_REF", entry.getValue().getValueRefId());
		if (ApplicationUtil.parseInt(((KeyValue) entry.getValue()).getValueRefId()) > 0
				&& (entry.getValue()).getLoadonStartup() != 1) {
			fromRef = true;
		}

		JSONArray array = toJsonArray(entry.getValue(), children, fromRef);
		if (array.length() > 0) {
			entry.getValue().addUserData("combovalues", array.toString());
		}
	}
}
