package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DynamicConfigHolder;
import unnamed.SqlQueryLoader;

public class KeyValueDao {

	private static final Logger logger = Logger.getLogger(KeyValueDao.class);

	private static final String[] htmlSpecialChars = {
			"&" // &
			, "<" // <
			, ">" // >
	        , "\"" // "
			, "'"  // '
	};

	public List<KeyValue> getAllKeyValues(KeyValue arbitraryObject) {

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;

		List<KeyValue> keyValues = new ArrayList<>();

		Map<Integer, KeyValue> parentMappings = new HashMap<>();
		Map<Integer, List<String>> dependenciesMap = new HashMap<>();

		Map<Integer, List<Integer>> dependentIdsMap = new HashMap<Integer, List<Integer>>();

		ObjectMapper mapper = new ObjectMapper();

		try {

			connection = ADSConnectionPool.getConnection();

			// Obtain the query for fetching the key values
			final String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getadslocalkeyvalues");

			String clauseConditions = "";
			String clauseString = "";

			if (arbitraryObject.isFetchOnlyParent()) {
				clauseString = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else {
				if (arbitraryObject.isFromParent()) {
					clauseString = " ISPUBLISHED = 1 AND  ";
				}
			}

			if (arbitraryObject.getVisibility() == 1) {
				clauseConditions = clauseConditions.concat(" OR KV.VISIBLE = 1 ");
			}

			if (arbitraryObject.getFormProperty() == 1) {
				clauseConditions = clauseConditions.concat(" OR IS_FORM_PROPERTY = 1 ");
			}

			if (arbitraryObject.getGridProperty() == 1) {
				clauseConditions = clauseConditions.concat(" OR IS_GRID_PROPERTY = 1 ");
			}

			if (arbitraryObject.getPivoTable() == 1) {
				clauseConditions = clauseConditions.concat(" OR IS_PIVOTABLE = 1 ");
			}

			// With no flag set, "1=1" is appended so that a clauseString ending in "AND" still has
			// a right-hand operand.
			if ("".equals(clauseConditions)) {
				clauseConditions = clauseString + "1=1";
			} else {
				// Only the first "OR" is removed, so the conditions stay joined by OR after the
				// optional clauseString prefix. Example: visibility and form property both set
				// give " OR KV.VISIBLE = 1  OR IS_FORM_PROPERTY = 1 ", which becomes "  KV.VISIBLE
				// = 1  OR IS_FORM_PROPERTY = 1 " after clauseString.
				clauseConditions = clauseString + clauseConditions.replaceFirst("OR", "");
			}

			// The predicate text is spliced into the SQL and not bound. It is built only from the
			// literals above, and it adds no placeholders, so parameters 1 to 4 keep their
			// positions.
			final String q = query.replaceFirst("%PREDICATES%", clauseConditions);

			pstmt = connection.prepareStatement(q);

			pstmt.setInt(1, ApplicationUtil.parseInt(arbitraryObject.getObjectId()));
			pstmt.setInt(2, ApplicationUtil.parseInt(arbitraryObject.getObjectTypeId()));

			// A null or empty parent object type id is bound as "-1", and line 128 copies the same
			// value onto each row.
			pstmt.setInt(3, ApplicationUtil.parseInt((arbitraryObject.getParentObjectTypeId() != null
					&& !arbitraryObject.getParentObjectTypeId().equalsIgnoreCase("")
							? arbitraryObject.getParentObjectTypeId() : "-1")));
			pstmt.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);

			// Rows are fetched 1000 at a time.
			pstmt.setFetchSize(1000); 

			resultSet = pstmt.executeQuery();
			
			// Maps each parent id (or own id, when there is no parent) to the key value id
			Map<Integer, Integer> parentKeyValues = new HashMap<Integer, Integer>();
			
			List<String> referenceValueObjectsIds = new ArrayList<>();
			List<KeyValue> keyValuesForReference = new ArrayList<KeyValue>();

			while (resultSet.next()) {

				int parentObjectLevel = -1;

				KeyValue keyValue = readKeyValue(resultSet);
				keyValue.setParentObjectTypeId((arbitraryObject.getParentObjectTypeId() != null
						&& !arbitraryObject.getParentObjectTypeId().equalsIgnoreCase("") ? arbitraryObject
								.getParentObjectTypeId() : "-1"));

				keyValue.setFromParent(resultSet.getBoolean("IS_KEY_FROM_PARENT"));

				keyValue.setParentId(ApplicationUtil.parseInteger(resultSet.getString("P_KV_ID")));

				// Both maps are keyed by the parent id for inherited rows and by the row's own id
				// otherwise. If two rows share a parent id, the later row replaces the earlier one
				// in both maps.
				if (keyValue.getParentId() > 0) { //if there is parent key value

					parentKeyValues.put(keyValue.getParentId(), keyValue.getId());
					parentMappings.put(keyValue.getParentId(), keyValue);
					keyValue.addUserData("parentId", String.valueOf(keyValue.getParentId()));
					// The assignment inside the call stores OBJECT_LEVEL only for rows with a
					// parent. Other rows keep the level -1.
					keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(parentObjectLevel = resultSet
							.getInt("OBJECT_LEVEL")));

				} else {

					parentKeyValues.put(keyValue.getId(), keyValue.getId());
					parentMappings.put(keyValue.getId(), keyValue);
					keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(parentObjectLevel));

				}

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
				auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				keyValue.setAuditHistory(auditHistory);
				keyValue.addUserData("auditHistory", mapper.writeValueAsString(auditHistory));

				keyValue.addUserData("fromParent", String.valueOf(keyValue.isFromParent()));

				if (!Objects.isNull(resultSet.getString("OPTIONS"))) {
					keyValue.setConfigObject(new MasterConfig(resultSet.getInt("MC_ID"), new JSONObject(resultSet
							.getString("OPTIONS"))));
				}

				keyValues.add(keyValue);

			}

			// This runs as a second pass because remapWhereIds needs parentKeyValues filled from
			// every row.
			for (KeyValue keyValue : keyValues) {

				if (!Objects.isNull(keyValue.getConfigObject())) {

					MasterConfig masterConfig = keyValue.getConfigObject();
					masterConfig.setObjectId(keyValue.getId());
					masterConfig.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

					// If the parent id is greater than zero and the key value is 
					// descendent of the parent. 
					if (keyValue.getParentId() > 0 && keyValue.isFromParent()) {

						List<KeyValue> dependentKeyValue = getDependencyKeyValues(Arrays.asList(keyValue
								.getParentId()), connection, true);

						// An inherited key is configured against its parent id and tagged with its
						// own id. A dependent whose id is mapped then overrides that id.
						masterConfig.setObjectId(keyValue.getParentId());
						masterConfig.setId(keyValue.getId());

						if (!dependentKeyValue.isEmpty()) {

							for (KeyValue kv : dependentKeyValue) {

								if (parentKeyValues.containsKey(kv.getId())) {
									masterConfig.setId(parentKeyValues.get(kv.getId()));
									remapWhereIds(masterConfig, parentKeyValues);
								}

							}

						}

					}

					boolean isLookup = isLookupType(keyValue.getUIType()); 

					// In VIEW mode no configuration data is fetched; only reference ids are
					// collected.
					if ("VIEW".equals(arbitraryObject.getMode())) {

						collectReferenceValue(keyValue, keyValuesForReference, referenceValueObjectsIds);

					} else {

						if (keyValue.getLoadonStartup() > 0 && !isLookup) {

							masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0 ? true : false);

							keyValue.setMasterConfig(getData(masterConfig, false));

						} else {

							// A single-line lookup value that parses to 0 loads its configuration
							// data directly.
							if (isLookup && !Objects.isNull(keyValue.getValue()) && 

									keyValue.getValue().split("\n").length == 1 && 

									ApplicationUtil.parseInt(keyValue.getValue()) == 0) {

								masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0 ? true : false);

								keyValue.setMasterConfig(getData(masterConfig, false));

							} else {
								// This catches the remaining lookup values that parse to 0,
								// including multi-line ones.
								if (isLookup && ApplicationUtil.parseInt(keyValue.getValue()) == 0) {

									masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0 ? true : false);

									keyValue.setMasterConfig(getData(masterConfig, false));

								} else {

									// Values with a positive reference id are resolved later
									// through the collected reference ids rather than formatted
									// here.
									if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0) {

										keyValue.setMasterConfig(getData(masterConfig, true));

										keyValue.setFormatRefValues(false);

										collectReferenceValue(keyValue, keyValuesForReference, referenceValueObjectsIds);

									}

								}

							}

						}
					}
				}
			}

			if (!parentMappings.isEmpty()) {

				try {

					List<KeyValue> subKeyValues = retrieveKeyValuesOnNodeIds(StringUtils.join(
							parentMappings.keySet().iterator(), ","), "ADS_KEY_VALUE");

					final List<KeyValue> finalKeyValuesList = new ArrayList<KeyValue>();

					subKeyValues.stream().forEach(subKey -> applyNodeKeyValue(parentMappings, arbitraryObject,
							dependenciesMap, keyValues, dependentIdsMap, subKey));

					parentMappings.entrySet().forEach(entry -> {

						MasterConfigDetails masterConfigDetails = entry.getValue().getMasterConfig();
						KeyValue keyValue = entry.getValue();

						if (!Objects.isNull(masterConfigDetails)) {

							// A failed configuration request blanks the value rather than showing
							// an unresolved one.
							keyValue.setValue((masterConfigDetails.getRequestStatus().isRequestSuccess()
									? keyValue.getValue() : ""));

							finalKeyValuesList.add(entry.getValue());

						} else {
							// Without a master configuration, the selected value becomes the
							// tooltip.
							keyValue.addUserData("ToolTip", keyValue.getSelectedValue());
						}

					});

					for (KeyValue keyValue : finalKeyValuesList) {

						// With no formatted values, only the list types are rendered, using an
						// empty cell. The rest of the loop is skipped.
						if (keyValue.getMasterConfig().getFormatedValues() == null
								|| keyValue.getMasterConfig().getFormatedValues().isEmpty()) {

							if (keyValue.isConsolidated() && !Objects.isNull(keyValue.getUIType()) && arbitraryObject.isHtml()) {

								switch (keyValue.getUIType()) {

								case ARRAY_LIST:
								case LINKED_ARRAY_LIST:
								case UNIQUE_ARRAY_LIST:
									renderCell(keyValue, new KeyValue(),new ArrayList<>(), arbitraryObject.isHtmlDisabled());
								default:
									break;
								}

							}

							continue;
						}

						for (KeyValue formattedValue : keyValue
								.getMasterConfig().getFormatedValues()) {

							// The list accumulates across formatted values because line 385 stores
							// it back on the key value.
							var deselectedValue = keyValue.getKeyValues();

							if (deselectedValue == null) {
								deselectedValue = new ArrayList<>();
							}

							if (keyValue.isConsolidated() && !Objects.isNull(keyValue.getUIType()) && 

									arbitraryObject.isHtml()) {

								switch (keyValue.getUIType()) {
								case ARRAY_LIST:
								case LINKED_ARRAY_LIST:
								case UNIQUE_ARRAY_LIST:
									renderCell(keyValue, formattedValue, deselectedValue, arbitraryObject.isHtmlDisabled());
									break;
								default:

									if (!Objects.isNull(keyValue.getValue()) && 

											ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0 && 

											keyValue.getValue().split("\n").length > 1) {

										collectReferenceValue(keyValue, keyValuesForReference, referenceValueObjectsIds);

									} else {

										if(keyValue.getValue() != null && keyValue.getValue().equalsIgnoreCase(formattedValue.getValue())) {

											renderCell(keyValue, formattedValue, deselectedValue, arbitraryObject.isHtmlDisabled()); 

										} else {

											if (Objects.isNull(keyValue.getValue()) || "".equals(keyValue.getValue())) {

												final List<KeyValue> kValues = keyValue.getMasterConfig().getFormatedValues();

												// With no current value, the last formatted value is
												// rendered as the cell.
												renderCell(keyValue, kValues.get(kValues.size() -1), deselectedValue, arbitraryObject.isHtmlDisabled());

											} 

										}

									}
									break;
								}

							} else if (!arbitraryObject.isHtml() && isLookupType(keyValue.getUIType()) 

									&& (Objects.isNull(keyValue.getValue()) || "".equals(keyValue.getValue()))) {

								final List<KeyValue> kValues = keyValue.getMasterConfig().getFormatedValues();

								renderCell(keyValue, kValues.get(kValues.size() -1), deselectedValue, arbitraryObject.isHtmlDisabled());
							}

							formattedValue.setParentKey("/" + keyValue.getKey());

							switch (keyValue.getUIType()) {
							case ARRAY_LIST:
							case LINKED_ARRAY_LIST:
							case UNIQUE_ARRAY_LIST:

								// Outside HTML output, a referenced value shows its key so the
								// reference lookup can resolve it.
								if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0 && !arbitraryObject.isHtml()) {

									formattedValue.setValue(formattedValue.getKey());

									collectReferenceValue(keyValue, keyValuesForReference, referenceValueObjectsIds);

								}
								deselectedValue.add(formattedValue);
								keyValue.setKeyValues(deselectedValue);
								break;
							default:
								
								if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0 && !arbitraryObject.isHtml()) {

									formattedValue.setValue(formattedValue.getKey());

									collectReferenceValue(keyValue, keyValuesForReference, referenceValueObjectsIds);
									
								}
								break;
							}
						}
					}

					List<KeyValue> mappedKeyValues = parentMappings.entrySet().stream().map(Map.Entry::getValue)
							.collect(Collectors.toList());

					mappedKeyValues.stream().forEach(kv -> applyReferenceValues(arbitraryObject, keyValuesForReference,

							referenceValueObjectsIds, kv));

				} catch(DaoException e) {

					logger.log(Priority.ERROR, "Exception while fetching the subkey values" ,e );
				}

			}

			// dependentKvIds goes to the key value with the same id, and also to inherited key
			// values whose parent id matches.
			for (Map.Entry<Integer, List<Integer>> entry : dependentIdsMap.entrySet()) {

				for (KeyValue keyValue : keyValues) {

					if (keyValue.getId() == entry.getKey()) {
						keyValue.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
					} else if (keyValue.getParentId() > 0 && keyValue.isFromParent()
							&& keyValue.getParentId() == entry.getKey()) {
						keyValue.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
					}
				}
			}

			keyValues.stream().forEach(kv -> {
				List<String> dependentList;
				if (!Objects.isNull(dependentList = dependenciesMap.get(kv.getId()))) {
					kv.setDependencies(dependentList);
				}
			});

			// Checks if at least one reference value object found in the key values.
			if (!referenceValueObjectsIds.isEmpty() && arbitraryObject.isFormatRefValues()) {

				Map<String, String> refValues = getReferencedValues(referenceValueObjectsIds);

				if (refValues != null && !refValues.isEmpty()) {

					for (KeyValue keyValue : keyValuesForReference) {

						// Only the first entry of refValues is taken. It becomes the rendered cell
						// when no line of the default value matches a reference.
						Iterator<Map.Entry<String, String>> iterator = refValues.entrySet().iterator();

						if (iterator.hasNext()) {

							Map.Entry<String, String> entry = iterator.next();

							var defalutValue = keyValue.getDefaultValue();
							StringBuilder value = new StringBuilder();
							List<KeyValue> keyValuesList = new ArrayList<>();

							// The default value is split into one id per line. Each matched id
							// contributes its referenced text, joined by "\n". Example: "12\n40"
							// with 12→"A" and 40→"B" gives "A\nB". If nothing matches, the default
							// value stays as it was.
							List<String> keys = defalutValue != null && !defalutValue.trim().isEmpty() ? 
									Arrays.asList(defalutValue.split("\n")) : new ArrayList<>();

							if (!keys.isEmpty()) {

								for (String key : keys) { 

									if (refValues.containsKey(key)) { // if it contains the key.

										if (defalutValue != null)
											value.append(refValues.get(key)).append("\n");
										
										keyValuesList.add(new KeyValue(refValues.get(key), key));
									}
								}
								// The trailing "\n" is dropped only when something was appended.
								defalutValue = value.length() > 0 ? value.substring(0, value.length() - 1) : defalutValue;
							}

							var valueId = keyValue.getValue();

							// The raw default value is shown first. The original value is kept in
							// valueId as the fallback for line 502 and line 510.
							keyValue.setValue(keyValue.getDefaultValue());

							if (arbitraryObject.isHtml()) {

								if (keyValuesList.isEmpty()) {
									
									keyValue.setDefaultValue(defalutValue);
									
									renderCell(keyValue, new KeyValue(entry.getValue(), entry.getKey()), keyValuesList, arbitraryObject.isHtmlDisabled());

								} else {
									if(!isLookupType(keyValue.getUIType())) {

										List<KeyValue> combos = new ArrayList<>();

										for(KeyValue lookup : keyValuesList) {

											renderCell(keyValue, lookup, combos, arbitraryObject.isHtmlDisabled());

											combos.add(lookup);

										}

										// Maintains the list of the key values
										keyValue.setKeyValues(combos);

									} else {

										keyValue.setValue((defalutValue != null ? defalutValue : valueId));

									}

								}

							} else {

								keyValue.setValue((defalutValue != null ? defalutValue : valueId));

							}

						}

					}
				}
			}

			// Parent entries are applied last, after references and dependencies are set.
			if (!parentMappings.isEmpty()) {
				parentMappings.entrySet().forEach(this::applyParentEntry);
			}


		} catch (Exception e) {

			logger.log(Priority.ERROR, "Exception while fetching the key values in method : getAllKeyValues ", e);

		} finally {
			// Every exception above is logged and swallowed. The connection is still released, and
			// a partly filled list is segregated and returned.
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}

		return segregateElements(keyValues);

	}

	/**
	 * Values are newline-separated ids. Each positive id is stored once, in its parsed form.
	 */
	private static void collectReferenceValue(KeyValue keyValue, List<KeyValue> keyValuesForReferenceVal, List<String> referenceValueObjectsIds) {

		List<String> keyValues = keyValue.getValue() != null && !keyValue.getValue().trim().isEmpty() ? 
				Arrays.asList(keyValue.getValue().split("\n")) : new ArrayList<>();

		if (keyValues.isEmpty()) {

			if (!referenceValueObjectsIds.contains(keyValue.getValue()) && ApplicationUtil.parseInt(keyValue.getValue()) > 0) {

				referenceValueObjectsIds.add(String.valueOf(ApplicationUtil.parseInt(keyValue.getValue())));

				keyValuesForReferenceVal.add(keyValue);

			}

		} else {

			keyValues.forEach(refId -> {
				// With VALUE_ID in the user data, only lines containing that text are collected.
				// Without it, every line matches itself.
				if (refId.contains((String) (keyValue.getUserData().containsKey("VALUE_ID") ? keyValue.getUserData()
						.get("VALUE_ID") : refId))) {
					if (!referenceValueObjectsIds.contains(refId) && ApplicationUtil.parseInt(refId) > 0) {
						referenceValueObjectsIds.add(String.valueOf(ApplicationUtil.parseInt(refId)));
					}
				}
			});

			// In the multi-line case the key value is queued even when it adds no new id. Repeated
			// calls can queue it more than once.
			keyValuesForReferenceVal.add(keyValue);

		}

	}

	/**
	 * These seven UI types count as lookups. Every other type returns false.
	 */
	private static boolean isLookupType(KeyValue.UIType uiType) {

		boolean isLookup = false;

		switch (uiType) {

		case LOOKUP:
			isLookup = true;
			break;
		case LOOKUP_REF:
			isLookup = true;
			break;
		case PICKNCHOOSE:
			isLookup = true;
			break;
		case DYNAMIC_PICKNCHOOSE:
			isLookup = true;
			break;
		case AUTOCOMPLETE:
			isLookup = true;
			break;
		case COMBO:
			isLookup = true;
			break;
		case COMBO_REF:
			isLookup = true;
			break;
		default:
			break;
		}

		return isLookup;
	}

	/**
	 * P:WHERECONDITION holds a JSON object whose values read "text#id". The id after the first "#"
	 * is replaced through kvMapper. Example: "COL#15" with 15→22 becomes "COL#22", and "a#15#b"
	 * becomes "a#22". Any failure is logged and the options are left as far as they got.
	 */
	private static void remapWhereIds(MasterConfig masterConfig, Map<Integer, Integer> kvMapper) {

		try {

			JSONObject options =  masterConfig.getOptions();

			JSONObject params = null;

			if (options != null) {

				params = options.has("params") ? options.getJSONObject("params") 

						: null;

				if (params != null && params.has("P:WHERECONDITION")) {

					if (params.getString("P:WHERECONDITION") != null && 

							!params.getString("P:WHERECONDITION").trim().isEmpty()) {

						JSONObject whereCondition = new JSONObject(params.getString("P:WHERECONDITION"));

						Iterator<String> iter = whereCondition.keys();

						while (iter.hasNext()) {

							var str = iter.next();

							var split = whereCondition.getString(str).split("#");

							if (split.length > 1)
								if (kvMapper.containsKey(ApplicationUtil.parseInt(split[1]))) {
									whereCondition.put(str, split[0] + "#" + kvMapper.get(ApplicationUtil.parseInt(split[1])));
								}
						}

						params.put("P:WHERECONDITION", whereCondition.toString());
						options.put("params", params);
						masterConfig.setOptions(options);

					}
				}
			}

		} catch (Exception e) {

			logger.log(Priority.ERROR, "Exception while resolving the where in method reverseWhere ", e);

		}
	}

	/**
	 * Returns null when no row is found or the query fails.
	 */
	public KeyValue getKeyValueById(int id) {

		Connection connection = null;
		PreparedStatement pstmt = null;
		KeyValue keyValue = null;
		ResultSet resultSet = null;

		try {

			connection = ADSConnectionPool.getConnection();

			// Obtain the query for fetching the key value
			final String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getkeyvalue");

			pstmt = connection.prepareStatement(query);

			pstmt.setInt(1, id);

			resultSet = pstmt.executeQuery();

			if (resultSet.next()) {

				keyValue = new KeyValue();

				loadWithAudit(resultSet, keyValue);

			}

		} catch (SQLException e) {

			logger.log(Priority.ERROR, "Exception while fetching the key values in method : getKeyValueById ", e);

		} finally {

			ADSConnectionPool.release(resultSet, pstmt, connection);

		}

		return keyValue;

	}

	public List<KeyValue> getKeyValuesByIds(List<Integer> ids) {

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;

		List<KeyValue> keyValues = new ArrayList<>();

		try {

			connection = ADSConnectionPool.getConnection();

			// Obtain the query for fetching the key values
			final String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getkeyvaluebyids");

			pstmt = connection.prepareStatement(query);

			// All ids are bound as one comma-joined string in a single parameter, so the query
			// must split it itself.
			pstmt.setString(1, StringUtils.join(ids.iterator(), ","));

			resultSet = pstmt.executeQuery();

			while (resultSet.next()) {

				KeyValue keyValue = new KeyValue();

				loadWithAudit(resultSet, keyValue);

				keyValues.add(keyValue);
			}

		} catch (SQLException e) {

			logger.log(Priority.ERROR, "Exception while fetching the key values in method : getKeyValueById ", e);

		} finally {

			ADSConnectionPool.release(resultSet, pstmt, connection);

		}

		return keyValues;

	}

	/**
	 * Loads a key value together with the values of its master configuration,
	 * using the given dynamic parameters and, if set, an overriding UI type.
	 */
	public KeyValue getDymaicKeyValue(KeyValue keyValue, JSONArray dynamicLookupCriteria, String customUIType) {

		Connection connection = null;
		PreparedStatement pstmt = null;
		KeyValue keyValueRef = null;
		ResultSet resultSet = null;
		MasterConfig masterConfig = null;
		MasterConfigDetails masterConfigDetails = null;

		try {

			// The mcObjectId will refer always to the key value id.
			masterConfig = new MasterConfig(ApplicationUtil.parseInt(keyValue.getObjectId()), ApplicationUtil
			                                                                                 .parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

			// Extract the meta data.
			DynamicConfigHolder dynamicConfigHolder = new DynamicConfigHolder();
			dynamicConfigHolder.metadataLoader.loadMetadata(masterConfig);

			// Dynamic criteria, mode and selected id are added only when metadata was found (mcId
			// greater than zero). Otherwise masterConfigDetails stays null.
			if (masterConfig.getMcId() > 0) {

				JSONObject options = masterConfig.getOptions();

				options.put("loadOnStartup", true);
				options.put("mode", keyValue.getMode());
				options.put("dynamicParams", dynamicLookupCriteria);
				options.put("selectedId", keyValue.getId());

				// Fetch the configuration using the corresponding query defined through the above meta data.
				masterConfigDetails = getData(masterConfig, false);

			}

			// Obtain the query for fetching the key value
			final String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getkeyvalue");

			connection = ADSConnectionPool.getConnection(); // create a connection

			pstmt = connection.prepareStatement(query);

			// A positive child id that differs from the configured object id takes precedence.
			if (keyValue.getChildId() > 0 && keyValue.getChildId() != masterConfig.getObjectId()) {
				pstmt.setInt(1, keyValue.getChildId());
			} else {
				pstmt.setInt(1, masterConfig.getObjectId());
			}

			resultSet = pstmt.executeQuery();

			if (resultSet.next()) {

				keyValueRef = readKeyValue(resultSet);
				keyValueRef.setHtmlDisabled(true);

				// A null customUIType keeps the stored UI type.
				if (customUIType != null) {
					// Override the UI Type
					keyValueRef.setUIType(KeyValue.UIType.getType(customUIType));
				}

				keyValueRef.setMasterConfig(masterConfigDetails);

				masterConfigDetails = keyValueRef.getMasterConfig();

				if (masterConfigDetails != null) {

					// An empty result clears the displayed value.
					if (masterConfigDetails.getFormatedValues().isEmpty()) {

						keyValueRef.setValue("");

					}

					for (KeyValue formatedValue : masterConfigDetails.getFormatedValues()) {

						List<KeyValue> keyValues = keyValueRef.getKeyValues();

						if (keyValues == null) {
							keyValues = new ArrayList<>();
						}

						if (keyValueRef.isConsolidated() && keyValueRef.getUIType() != null && keyValue.isHtml()) {

							renderCell(keyValueRef, formatedValue, keyValues, true);

							formatedValue.setParentKey("/" + keyValueRef.getKey());
							keyValues.add(formatedValue);
							keyValueRef.setKeyValues(keyValues);

							// The list is re-read so that toJsonArray sees the stored list.
							keyValues = keyValueRef.getKeyValues();

							boolean isRefId = false;

							keyValueRef.getUserData().put("VALUE_OBJ_REF", keyValueRef.getValueRefId());

							if (keyValueRef.getValueRefId() != null && ApplicationUtil.parseInt(keyValueRef
							                                                                               .getValueRefId()) > 0) {
								isRefId = true;
							}

							JSONArray combos = toJsonArray(keyValueRef, keyValues, isRefId);

							if (combos.length() > 0) {
								// sync the select box selected values.
								keyValueRef.addUserData("combovalues", combos.toString());
							}

						}
					}
				}
			}

		} catch (Exception e) {

			logger.log(Priority.ERROR, "Exception while fetching the key values in method : getDymaicKeyValue", e);

		} finally {

			ADSConnectionPool.release(resultSet, pstmt, connection);

		}

		return keyValueRef;

	}


}
