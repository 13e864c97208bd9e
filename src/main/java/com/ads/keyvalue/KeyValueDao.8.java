package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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
import unnamed.UITypeSwitchMap;

public class KeyValueDao {

	/** The logger. */
	private static final Logger logger = Logger.getLogger(KeyValueDao.class);

	/** Markup-special characters. */
	private static final String[] SPECIAL_CHARACTERS = {"&", "<", ">", "\"", "'"};

	public List<KeyValue> getKeyValueConfigForVersioning(KeyValue keyVal) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		Map<Integer, KeyValue> parentKeyMap = new HashMap<Integer, KeyValue>();
		HashMap<Integer, List<Integer>> childMap = new HashMap<Integer, List<Integer>>();
		Map<Integer, String> dependentkvdata = new HashMap<>();
		ObjectMapper objectMapper = new ObjectMapper();

		try {
			connection = ADSConnectionPool.getConnection();

			String sql = SqlQueryLoader.load("com.ads.keyvalue.dao.getadslocalkeyvalues");

			String ispublish = "", andorCond = "";
			if (keyVal.isFetchOnlyParent()) {
				ispublish = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else if (keyVal.isFromParent() || keyVal.isPublished()) {
				ispublish = " ISPUBLISHED = 1 AND  ";
			}
			String whereClause;

			if (keyVal.getVisibility() == 1)
				andorCond = andorCond.concat(" OR KV.VISIBLE = 1 ");
			if (keyVal.getFormProperty() == 1)
				andorCond = andorCond.concat(" OR IS_FORM_PROPERTY = 1 ");
			if (keyVal.getGridProperty() == 1)
				andorCond = andorCond.concat(" OR IS_GRID_PROPERTY = 1 ");
			if (keyVal.getPivoTable() == 1)
				andorCond = andorCond.concat(" OR IS_PIVOTABLE = 1 ");

			// With no flag set, "1=1" fills the slot after ispublish's trailing AND, e.g. "
			// ISPUBLISHED = 1 AND 1=1".
			if ("".equals(andorCond))
				whereClause = ispublish + "1=1";
			else {
				// replaceFirst strips only the leading OR, so " OR KV.VISIBLE = 1  OR IS_PIVOTABLE
				// = 1 " becomes "  KV.VISIBLE = 1  OR IS_PIVOTABLE = 1 ", and that text follows
				// the AND that ispublish ends with.
				andorCond = andorCond.replaceFirst("OR", "");
				whereClause = ispublish + andorCond;
			}
			// The predicate text comes only from the fixed literals above; request values reach
			// the query only through the bound parameters below.
			sql = sql.replaceFirst("%PREDICATES%", whereClause);
			statement = connection.prepareStatement(sql);
			statement.setInt(1, ApplicationUtil.parseInt(keyVal.getObjectId()));
			statement.setInt(2, ApplicationUtil.parseInt(keyVal.getObjectTypeId()));
			// A null or blank parent object type id is bound as -1.
			statement.setInt(3,
					ApplicationUtil
							.parseInt(keyVal.getParentObjectTypeId() != null
									&& !keyVal.getParentObjectTypeId().equalsIgnoreCase("") ? keyVal
									.getParentObjectTypeId() : "-1"));
			statement.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);
			statement.setFetchSize(1000);

			resultSet = statement.executeQuery();

			KeyValue keyValue;
			Map<Integer, Integer> oldParentNewParentMap = new HashMap<Integer, Integer>();
			ArrayList<KeyValue> toBeRemoveKV = new ArrayList<KeyValue>();
			ArrayList<KeyValue> toBeRemoveKVKey = new ArrayList<KeyValue>();

			AuditHistory auditHistory;
			while (resultSet.next()) {
				keyValue = readKeyValue(resultSet);
				keyValue
						.setParentObjectTypeId(keyValue.getParentObjectTypeId() != null
								&& !keyValue.getParentObjectTypeId().equalsIgnoreCase("") ? keyValue
								.getParentObjectTypeId() : keyVal.getParentObjectTypeId());
				keyValue.setFromParent(resultSet.getBoolean("IS_KEY_FROM_PARENT"));
				keyValue.setParentId(ApplicationUtil.parseInteger(resultSet.getString("P_KV_ID")));
				// An inherited row maps its parent's id to its own id, so configs that point at
				// the parent key can be redirected to this local copy. A root row maps its id to
				// itself. parentKeyMap is keyed the same way, and a later row with the same parent
				// id replaces an earlier one.
				if (keyValue.getParentId() > 0) {
					oldParentNewParentMap.put(keyValue.getParentId(), keyValue.getId());
					parentKeyMap.put(keyValue.getParentId(), keyValue);
					keyValue.addUserData("parentId", String.valueOf(keyValue.getParentId()));
					keyValue
							.setObjectStyle(ApplicationUtil.getObjectStyle(resultSet.getInt("OBJECT_LEVEL")));
				} else {
					oldParentNewParentMap.put(keyValue.getId(), keyValue.getId());
					parentKeyMap.put(keyValue.getId(), keyValue);
					keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(-1));
				}
				auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
				auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy((resultSet.getString("LAST_MODIFIED_BY")));
				auditHistory.setLastModifiedDate((resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				keyValue.setAuditHistory(auditHistory);
				keyValue.addUserData("auditHistory", objectMapper.writeValueAsString(auditHistory));
				keyValue.addUserData("fromParent", String.valueOf(keyValue.isFromParent()));

				// Only rows with OPTIONS get a MasterConfig. The loop below skips every key
				// without one.
				if (!Objects.isNull(resultSet.getString("OPTIONS")))
					keyValue.setConfigObject(new MasterConfig(resultSet.getInt("MC_ID"), new JSONObject(resultSet
							.getString("OPTIONS"))));

				keyValues.add(keyValue);
			}
			MasterConfig masterConfig;
			List<KeyValue> depedentKeyValue;
			boolean isLookupType;
			for (KeyValue keyValue2 : keyValues) {
				if (Objects.isNull(keyValue2.getConfigObject()))
					continue;
				masterConfig = keyValue2.getConfigObject();
				masterConfig.setObjectId(keyValue2.getId());
				masterConfig.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

				// For an inherited key, the config's object id becomes the parent id and its id
				// becomes the local id. Each dependency found in oldParentNewParentMap then
				// overrides that id, so the last match wins.
				if (keyValue2.getParentId() > 0 && keyValue2.isFromParent()) {
					depedentKeyValue = getDependencyKeyValues(Arrays.asList(keyValue2.getParentId()),
							connection, true);
					masterConfig.setObjectId(keyValue2.getParentId());
					masterConfig.setId(keyValue2.getId());
					if (!depedentKeyValue.isEmpty()) {
						for (KeyValue dpKeyValue : depedentKeyValue) {
							if (oldParentNewParentMap.containsKey(dpKeyValue.getId())) {
								masterConfig.setId(oldParentNewParentMap.get(dpKeyValue.getId()));
								remapWhereIds(masterConfig, oldParentNewParentMap);
							}
						}
					}
				}
				isLookupType = isLookupType(keyValue2.getUIType());
				// These branches are tried in order and the first match wins. Lookup types load
				// data when their value parses to 0. Other types load only when loadOnStartup is
				// positive. A positive value ref id loads with the flag set to true and queues the
				// key for reference handling.
				if (keyValue2.getLoadonStartup() > 0 && !isLookupType) {
					masterConfig.setLoadOnStartup(keyValue2.getLoadonStartup() > 0);
					keyValue2.setMasterConfig(getData(masterConfig, false));
				} else if (isLookupType && !Objects.isNull(keyValue2.getValue())
						&& keyValue2.getValue().split("\n").length == 1
						&& ApplicationUtil.parseInt(keyValue2.getValue()) == 0) {
					masterConfig.setLoadOnStartup(keyValue2.getLoadonStartup() > 0);
					keyValue2.setMasterConfig(getData(masterConfig, false));
				} else if (isLookupType && ApplicationUtil.parseInt(keyValue2.getValue()) == 0) {
					masterConfig.setLoadOnStartup(keyValue2.getLoadonStartup() > 0);
					keyValue2.setMasterConfig(getData(masterConfig, false));
				} else if (ApplicationUtil.parseInt(keyValue2.getValueRefId()) > 0) {
					keyValue2.setMasterConfig(getData(masterConfig, true));
					keyValue2.setFormatRefValues(false);
					collectReferenceValue(keyValue2, toBeRemoveKVKey, toBeRemoveKV);
				}
			}

			/**
			 * Fetch the format attribute Values for Keys
			 */
			if (!parentKeyMap.isEmpty()) {

				String parentId;

				try {
					// The parent ids are sent as one comma-separated list, e.g. keys 5 and 9 give
					// "5,9".
					parentId = StringUtils.join(parentKeyMap.keySet().iterator(), ",");
					depedentKeyValue = retrieveKeyValuesOnNodeIds(parentId, "ADS_KEY_VALUE");
					List<KeyValue> formatValures = new ArrayList<>();

					depedentKeyValue
							.stream()
							.forEach(
									kv -> addDependency(parentKeyMap, keyVal, childMap, keyValues, dependentkvdata,
											kv));

					parentKeyMap
							.entrySet()
							.forEach(
									entry -> {
										MasterConfigDetails masterConfig1 = entry.getValue().getMasterConfig();
										KeyValue kv = entry.getValue();
										// A key with loaded config data keeps its value only if
										// the request succeeded, otherwise it is set to "". Keys
										// without config data get a ToolTip instead.
										if (!Objects.isNull(masterConfig1)) {
											kv.setValue(masterConfig1.getRequestStatus().isRequestSuccess() ? kv
													.getValue() : "");
											formatValures.add(entry.getValue());
											return;
										}

										kv.addUserData("ToolTip", kv.getSelectedValue());
									});

					// case labels are the UI type numbers kept in UITypeSwitchMap
					for (KeyValue keyValue2 : formatValures) {
						if (keyValue2.getMasterConfig().getFormatedValues() != null
								&& !keyValue2.getMasterConfig().getFormatedValues().isEmpty()) {
							for (KeyValue value : keyValue2.getMasterConfig().getFormatedValues()) {
								List<KeyValue> ref = !Objects.isNull(keyValue2.getKeyValues()) ? keyValue2
										.getKeyValues() : new ArrayList<>();
								if (keyValue2.isConsolidated() && !Objects.isNull(keyValue2.getUIType())
										&& keyVal.isHtml()) {
									// The switch looks up the array by the enum's ordinal, so the
									// array must follow the order of the UI type constants.
									switch (UITypeSwitchMap.UI_TYPE[keyValue2.getUIType().ordinal()]) {

									case 1:
									case 2:
									case 3:
										isLookupType = Boolean.valueOf(keyVal.isHtmlDisabled());
										applySelection(keyValue2, value);
										break;
									case 4:
										isLookupType = Boolean.valueOf(keyVal.isHtmlDisabled());
										applySelection(keyValue2, value);
										break;
									default:
										if (!Objects.isNull(keyValue2.getValue())
												&& ApplicationUtil.parseInt(keyValue2.getValueRefId()) > 0
												&& keyValue2.getValue().split("\n").length > 1) {
											collectReferenceValue(keyValue2, toBeRemoveKVKey, toBeRemoveKV);
										} else {
											if (keyValue2.getValue() != null
													&& keyValue2.getValue().equalsIgnoreCase(value.getValue())) {
												isLookupType = Boolean.valueOf(keyVal.isHtmlDisabled());
												applySelection(keyValue2, value);
												break;
											} else {
												// A non-empty value that matches no formatted value
												// selects nothing. An empty value selects the last
												// formatted value.
												if (!Objects.isNull(keyValue2.getValue())
														&& !"".equals(keyValue2.getValue()))
													break;
												List<KeyValue> lst = keyValue2.getMasterConfig()
														.getFormatedValues();
												isLookupType = Boolean.valueOf(keyVal.isHtmlDisabled());
												applySelection(keyValue2, lst.get(lst.size() - 1));
												break;
											}
										}
									}
								}
								// The parent key is stored with a leading slash, e.g. key "size"
								// gives "/size".
								value.setParentKey('/' + keyValue2.getKey());
								switch (UITypeSwitchMap.UI_TYPE[keyValue2.getUIType().ordinal()]) {
								case 1:
								case 2:
								case 3:
									// For non-HTML output with a value ref id, each formatted
									// value shows its key as its value.
									if (ApplicationUtil.parseInt(keyValue2.getValueRefId()) > 0 && !keyVal.isHtml()) {
										value.setValue(value.getKey());
										collectReferenceValue(keyValue2, toBeRemoveKVKey, toBeRemoveKV);
									}
									// Only UI types 1 to 3 attach the formatted values as child
									// key values.
									ref.add(value);
									keyValue2.setKeyValues(ref);
									break;
								default:
									if (ApplicationUtil.parseInt(keyValue2.getValueRefId()) > 0 && !keyVal.isHtml()) {
										value.setValue(value.getKey());
										collectReferenceValue(keyValue2, toBeRemoveKVKey, toBeRemoveKV);
									}
									break;

								}
							}
						} else if (keyValue2.isConsolidated() && !Objects.isNull(keyValue2.getUIType())
								&& keyVal.isHtml()) {
							switch (UITypeSwitchMap.UI_TYPE[keyValue2.getUIType().ordinal()]) {

							case 1:
							case 2:
							case 3:
								isLookupType = Boolean.valueOf(keyVal.isHtmlDisabled());
								// Consolidated HTML keys of types 1 to 3 without formatted values
								// still get a selection applied, using an empty KeyValue.
								applySelection(keyValue2, new KeyValue());
								break;
							default:
								break;
							}

						}
					}

					depedentKeyValue = (List<KeyValue>) parentKeyMap.entrySet().stream()
							.map(Map.Entry::getValue)
							.collect(Collectors.toList());
					// Reference values are reset only after all formatting above has run over
					// every entry of parentKeyMap.
					depedentKeyValue.stream()
							.forEach(kv -> resetReferenceValue(keyVal, toBeRemoveKVKey, toBeRemoveKV, kv));
				} catch (DaoException e) {
					logger.log(Priority.ERROR, "Exception while fetching the subkey values", e);
				}
			}

			// Updating the dependentkv field on value element with dependent key id
			for (Map.Entry<Integer, String> entry : dependentkvdata.entrySet()) {
				for (KeyValue kv : keyValues) {
					// Dependent ids apply both to the key itself and to an inherited copy whose
					// parent id matches.
					if (kv.getId() == entry.getKey())
						kv.addUserData("dependentKvIds", objectMapper.writeValueAsString(entry.getValue()));
					else if (kv.getParentId() > 0 && kv.isFromParent()
							&& kv.getParentId() == entry.getKey())
						kv.addUserData("dependentKvIds", objectMapper.writeValueAsString(entry.getValue()));
				}
			}
			/**
			 * Fetch the dependency details
			 * 
			 */
			keyValues
					.stream()
					.forEach(
							kv -> {
								List<Integer> dependencylst;
								// A key's own dependencies take precedence, and those of its
								// parent are used only when it has none.
								if (Objects.isNull(dependencylst = childMap.get(kv.getId())))
									dependencylst = childMap.get(kv.getParentId());
								if (!Objects.isNull(dependencylst))
									kv.setDependencies(dependencylst);

							});

			if (!parentKeyMap.isEmpty()) {
				parentKeyMap.entrySet().forEach(this::processParentEntry);
			}
		} catch (IOException | SQLException | JSONException e) {
			logger.log(Priority.ERROR,
					"Exception while fetching the key values in method : getKeyValueConfig ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return segregateElements(keyValues);
	}

	/**
	 * Runs the same predicate build as getKeyValueConfigForVersioning but binds only three
	 * parameters, reads just id, escaped key name and parent links, and loads no config data.
	 */
	public List<KeyValue> getConfiguredKeys(KeyValue keyVal) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		try {
			connection = ADSConnectionPool.getConnection();

			String sql = SqlQueryLoader.load("com.ads.keyvalue.dao.getadslocalkeys");

			String ispublish = "", andorCond = "";
			if (keyVal.isFetchOnlyParent()) {
				ispublish = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else if (keyVal.isFromParent() || keyVal.isPublished()) {
				ispublish = " ISPUBLISHED = 1 AND  ";
			}
			String whereClause;

			if (keyVal.getVisibility() == 1)
				andorCond = andorCond.concat(" OR KV.VISIBLE = 1 ");
			if (keyVal.getFormProperty() == 1)
				andorCond = andorCond.concat(" OR IS_FORM_PROPERTY = 1 ");
			if (keyVal.getGridProperty() == 1)
				andorCond = andorCond.concat(" OR IS_GRID_PROPERTY = 1 ");
			if (keyVal.getPivoTable() == 1)
				andorCond = andorCond.concat(" OR IS_PIVOTABLE = 1 ");

			if ("".equals(andorCond))
				whereClause = ispublish + "1=1";
			else {
				andorCond = andorCond.replaceFirst("OR", "");
				whereClause = ispublish + andorCond;
			}
			sql = sql.replaceFirst("%PREDICATES%", whereClause);
			statement = connection.prepareStatement(sql);
			statement.setInt(1, ApplicationUtil.parseInt(keyVal.getObjectId()));
			statement.setInt(2, ApplicationUtil.parseInt(keyVal.getObjectTypeId()));
			statement.setInt(3,
					ApplicationUtil
							.parseInt(keyVal.getParentObjectTypeId() != null
									&& !keyVal.getParentObjectTypeId().equalsIgnoreCase("") ? keyVal
									.getParentObjectTypeId() : "-1"));
			statement.setFetchSize(1000);

			resultSet = statement.executeQuery();

			KeyValue keyValue;
			while (resultSet.next()) {
				keyValue = new KeyValue();

				keyValue.setId(resultSet.getInt("KV_ID"));
				keyValue.setKey(escape(resultSet.getString("KEY_NAME")));

				// The row supplies no parent type id, so this keeps any non-blank default the new
				// bean already has, and otherwise takes the request's value.
				keyValue
						.setParentObjectTypeId(keyValue.getParentObjectTypeId() != null
								&& !keyValue.getParentObjectTypeId().equalsIgnoreCase("") ? keyValue
								.getParentObjectTypeId() : keyVal.getParentObjectTypeId());
				keyValue.setFromParent(resultSet.getBoolean("IS_KEY_FROM_PARENT"));
				keyValue.setParentId(ApplicationUtil.parseInteger(resultSet.getString("P_KV_ID")));

				keyValues.add(keyValue);
			}

		} catch (Exception e) {
			logger.log(Priority.ERROR,
					"Exception while fetching the key values in method : getConfiguredKeys ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return segregateElements(keyValues);
	}

	
	/**
	 * Returns 0 when no row matches or the query fails. If several rows match, only the first is
	 * used.
	 */
	public int getParentKeyId(KeyValue key) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		int parentKvId = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = connection
					.prepareStatement(SqlQueryLoader
							.load("com.ads.keyvalue.dao.getparentkeyidwithkeyname"));
			statement.setString(1, key.getKey());
			statement.setString(2, key.getObjectTypeId());
			statement.setString(3, key.getObjectId());
			statement.setInt(4, key.getVisibility());
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				parentKvId = resultSet.getInt("KV_ID");
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,
					"Exception Occured while getting the keyId in  method getParentKeyId ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return parentKvId;
	}

}
