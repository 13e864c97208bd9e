package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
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
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.DynamicConfigHolder;
import unnamed.SqlQueryLoader;

@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
public class KeyValueDao {
	private static final Logger logger = Logger.getLogger(KeyValueDao.class);
	/* For Nested Tree Grid */
	public List<KeyValue> getTreeGridKeyValue(String objectId, String objectTypeId, String parentKey) throws DaoException {
		// Reads the key values of one object for a tree grid row set. Consolidated rows get their
		// child key values rendered as HTML into their value.
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> list = new ArrayList<KeyValue>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.getkeyvalue"));
			ps.setString(1, objectId);
			ps.setString(2, objectTypeId);
			rs = ps.executeQuery();
			while (rs.next()) {
				KeyValue keyValue = new KeyValue();
				keyValue.setId(rs.getInt("KV_ID"));
				keyValue.setKey(escape(rs.getString("KEY_NAME")));
				keyValue.setValue(escape(rs.getString("KEY_VALUE")));
				keyValue.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyValue.setType(KeyValue.UIType.getType(rs.getString("KV_TYPE")).toString());
				keyValue.setMandatory(rs.getBoolean("MANDATORY"));
				// This keeps the escaped value as read, before the consolidated branch below may
				// replace the value with generated HTML.
				keyValue.setSelectedValue(keyValue.getValue());
				// An empty or null DEFAULTVALUE falls back to the raw KEY_VALUE, which is not
				// escaped.
				if (rs.getString("DEFAULTVALUE") != null && !"".equalsIgnoreCase(rs.getString("DEFAULTVALUE")))
					keyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
				else
					keyValue.setDefaultValue(rs.getString("KEY_VALUE"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				keyValue.setAuditHistory(auditHistory);
				int displayPolicy = rs.getInt("DISPLAY_POLICY");
				// A policy of 0, which is also what getInt gives for SQL NULL, sets no flags. Such
				// rows only get a text cell, chosen by value length.
				if (displayPolicy > 0) {

					keyValue.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
					keyValue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
					keyValue.setDisplayPolicy(displayPolicy);

					if (APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt())) {

						// KV_TYPE values not listed here leave the cell type unset.
						switch (rs.getString("KV_TYPE")) {
						case ("Boolean"):
							keyValue.setCellType("acheck");
							break;
						case ("Check Box"):
							keyValue.setCellType("ch");
							break;
						case ("Color Picker"):
							keyValue.setCellType("cp");
							break;
						case ("Date Picker"):
							keyValue.setCellType("dhxCalendar");
							break;
						case ("Number"):
							keyValue.setCellType("edn");
							break;
						case ("Text Box"):
							if (rs.getString("KEY_VALUE") != null) {
								// Consolidated text boxes switch to "txt" above 20 characters.
								// Unconsolidated rows use 10 characters.
								if (rs.getString("KEY_VALUE").length() > 20) {
									keyValue.setCellType("txt");
								} else {
									keyValue.setCellType("edtxt");
								}
							} else {
								keyValue.setCellType("edtxt");
							}
							break;
						case ("Radio"):
							keyValue.setCellType("radioCell");
							break;
						case ("List"):
							keyValue.setCellType("listCell");
							break;
						case ("Combo Box"):
							keyValue.setCellType("comboCell");
							break;
						}
					}
				} else {
					if (rs.getString("KEY_VALUE") != null) {
						if (rs.getString("KEY_VALUE").length() > 10) {
							keyValue.setCellType("txt");
						} else {
							keyValue.setCellType("edtxt");
						}
					} else {
						keyValue.setCellType("edtxt");
					}
				}
				keyValue.setParentKey(parentKey);
				keyValue.addUserData("keyValueId", String.valueOf(rs.getInt("KV_ID")));
				keyValue.addUserData("KeyId", escape(rs.getString("KEY_NAME")));
				keyValue.addUserData("valueId", escape(rs.getString("KEY_VALUE")));
				keyValue.addUserData("Type", KeyValue.UIType.getType(rs.getString("KV_TYPE")).toString());
				keyValue.addUserData("DisplayPolicy", rs.getString("DISPLAY_POLICY"));
				keyValue.addUserData("ParentKey", parentKey);
				keyValue.addUserData("objectId", keyValue.getObjectId());
				keyValue.addUserData("objectTypeId", keyValue.getObjectTypeId());
				// Rows from this query are always marked as their own, not inherited.
				keyValue.addUserData("parentId", "0");
				keyValue.addUserData("fromParent", "false");
				list.add(keyValue);
			}

			if (!list.isEmpty()) {
				try {
					Map<String, KeyValue> keyValueObject = new HashMap<>();
					list.stream().forEach(bean -> keyValueObject.put(bean.getId() + "", bean));
					// The key set prints as "[12, 15]". retrieveKeyValuesOnNodeIds strips the
					// brackets and spaces, and the child rows that come back have an OBJECT_ID
					// equal to their owner's KV_ID.
					List<KeyValue> listValues = retrieveKeyValuesOnNodeIds(keyValueObject.keySet().toString(), "ADS_KEY_VALUE");
					listValues.stream().forEach(values -> {
						// The child's OBJECT_ID holds its owner's KV_ID as text, which is the form
						// of the keys put into the map above.
						KeyValue bean = keyValueObject.get(values.getObjectId());
						if (bean != null) {
							List<KeyValue> keyValues = bean.getKeyValues();
							// A new list is created when none exists, so setKeyValues below is
							// needed to store it on the bean.
							if (keyValues == null)
								keyValues = new ArrayList<>();

							if (bean.isConsolidated()) {
								String cellValue = null;
								if (bean.getUIType().toString().equalsIgnoreCase("Radio")) {
									// The radio is checked only when the child value equals the
									// owner's whole default value. Later radios are appended to
									// the owner's value after "<br/>".
									String radio = "<input type='radio' id='myRadio" + bean.getId() + "' name='myRadio" + bean.getId() + "'" + " value='" + values.getValue() + "'" + " onclick='new eXcell_radioCell(this.parentNode).changeState(true);' " + (values.getValue().equals(bean.getDefaultValue()) ? "checked" : "") + " disabled/>" + (values.getKey() == null ? "" : values.getKey());
									cellValue = keyValues.isEmpty() ? radio
											: (bean.getValue() == null ? "" : bean.getValue()) + "<br/>" + radio;
									bean.setValue(cellValue);
								} else if (bean.getUIType().toString().equalsIgnoreCase("List")) {
									String listHtml;
									if (keyValues.isEmpty()) {
										String value = bean.getDefaultValue();
										List<String> defaultValues = new ArrayList<>();
										if (value != null)
											defaultValues = Arrays.asList(value.split("\n"));
                                        listHtml = "<select style='width:100%;font-family:Century Gothic; font-size: 12px;font-weight:regular;text-decoration:none;padding-top:0px;padding-left:0px;padding-right:0px;padding-bottom:0px;text-align:left;vertical-align:top;color:#000000;' size='5' id='myList" + bean.getId() + "' name='myList" + bean.getId() + "' onchange='new eXcell_listCell(this.parentNode).changeState(true);' multiple disabled/>";
										if (values.getUIType().toString().equalsIgnoreCase("Color Picker")) {
											listHtml += "<option value='" + values.getValue() + "' " + ((defaultValues.contains(values.getValue())) ? "selected" : "") + " style='background:" + values.getValue() + "'>" + values.getKey() + "</option></select>";
										} else {
											listHtml += "<option value='" + values.getValue() + "' " + ((defaultValues.contains(values.getValue())) ? "selected" : "") + ">" + values.getKey() + "</option></select>";
										}
									} else {
										String value = bean.getDefaultValue();
										List<String> defaultValues = new ArrayList<>();
										if (value != null)
											defaultValues = Arrays.asList(value.split("\n"));
										if (values.getUIType().toString().equalsIgnoreCase("Color Picker")) {
											listHtml = "<option value='" + values.getValue() + "' " + ((defaultValues.contains(values.getValue())) ? "selected" : "") + " style='background:" + values.getValue() + "'>" + values.getKey() + "</option></select>";
										} else {
											listHtml = "<option value='" + values.getValue() + "' " + ((defaultValues.contains(values.getValue())) ? "selected" : "") + ">" + values.getKey() + "</option></select>";
										}
										// Every option is built ending in "</select>". Before the
										// next one is appended, the closing tag is stripped from
										// the text built so far, so only one closing tag remains
										// at the end. For example, "...<option
										// a></option></select>" followed by option b gives
										// "...<option a></option><option b></option></select>".
										listHtml = keyValues.isEmpty() ? listHtml : (bean.getValue() == null ? "" : bean.getValue().replace("</select>", "")) + listHtml;
									}
									bean.setValue(listHtml);
								} else if (bean.getUIType().toString().equalsIgnoreCase("Combo Box")) {
									String combobox = null;
									if (keyValues.isEmpty()) {

										combobox = "<select style='width:100%;font-family:Century Gothic; font-size: 12px;font-weight:regular;' id='myCombo" + bean.getId() + "' name='myCombo" + bean.getId() + "' onchange='new eXcell_comboCell(this.parentNode).changeState(true);' disabled/>";
										if (values.getUIType().toString().equalsIgnoreCase("Color Picker")) {
											// A combo box marks an option selected only on an
											// exact match with the whole default value.
											combobox += "<option value='" + values.getValue() + "' " + (values.getValue().equals(bean.getDefaultValue()) ? "selected" : "") + " style='background:" + values.getValue() + "'>" + values.getKey() + "</option></select>";
										} else {
											combobox += "<option value='" + values.getValue() + "' " + (values.getValue().equals(bean.getDefaultValue()) ? "selected" : "") + ">" + values.getKey() + "</option></select>";
										}
									} else {
										if (values.getUIType().toString().equalsIgnoreCase("Color Picker")) {
											combobox = "<option value='" + values.getValue() + "' " + (values.getValue().equals(bean.getDefaultValue()) ? "selected" : "") + " style='background:" + values.getValue() + "'>" + values.getKey() + "</option></select>";
										} else {
											combobox = "<option value='" + values.getValue() + "' " + (values.getValue().equals(bean.getDefaultValue()) ? "selected" : "") + ">" + values.getKey() + "</option></select>";
										}
										combobox = keyValues.isEmpty() ? combobox : (bean.getValue() == null ? "" : bean.getValue().replace("</select>", "")) + combobox;
									}
									cellValue = combobox;
									bean.setValue(cellValue);
								}
							}
							// The child is added only after the HTML is built, because
							// keyValues.isEmpty() above marks the first child, which gets the
							// opening select or a radio with no leading "<br/>". Moving this line
							// up would break that.
							keyValues.add(values);
							bean.setKeyValues(keyValues);
						}
					});

				} catch (DaoException e) {
					logger.log(Priority.ERROR, "Exception Occured in getNestedKeyValues", e);
				}
				list.stream().forEach(bean -> {
					List<KeyValue> keyValues = bean.getKeyValues();
					if (keyValues != null) {
						JSONArray jArray = new JSONArray();
						keyValues.forEach(values -> {

							try {
								JSONObject jSon = new JSONObject();
								jSon.put("id", values.getId());
								jSon.put("text", values.getKey());
								jSon.put("value", values.getValue());
								jSon.put("type", values.getUIType());
								jArray.put(jSon);
							} catch (JSONException e) {

								logger.log(Priority.ERROR, "Exception Occured in set userData for NestedKeyValues", e);
							}
						});
						// Only rows that received at least one child get "combovalues". A child
						// whose JSON fails is logged and left out.
						if (jArray.length() > 0)
							bean.addUserData("combovalues", jArray.toString());
					}
				});
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method retrievekeyvalue ", e);
			throw new DaoException("Exception Occured during Method retrievekeyvalue ");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}
	// Returns the key values owned by any of the given ids, whose text is split on commas after
	// removing brackets and spaces.
	public List<KeyValue> retrieveKeyValuesOnNodeIds(String nodeIds, String objectTypeId) throws DaoException {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> list = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();

			String query = SqlQueryLoader.getQuery("com.ads.masterbag.retrieveKeyValueOnNodeIds");
			// The ids are rejoined without brackets or spaces, so "[12, 15]" becomes "12,15".
			// Empty input leaves nodeId as "".
			StringTokenizer st = new StringTokenizer(nodeIds.replace("[", "").replace("]", "").replace(" ", ""), ",");
			String values = "";
			while (st.hasMoreTokens()) {
				values += "," + st.nextToken();
			}
			String nodeId = "";
			if (values.length() > 1) {
				nodeId = values.substring(1, values.length());
			}
			ps = con.prepareStatement(query);
			// node ids are bound as one comma-separated string
			ps.setString(1, nodeId);
			ps.setString(2, objectTypeId);
			rs = ps.executeQuery();
			while (rs.next()) {
				KeyValue keyValue = new KeyValue();
				keyValue.setId(rs.getInt("KV_ID"));
				keyValue.setKey(escape(rs.getString("KEY_NAME")));
				keyValue.setValue(escape(rs.getString("KEY_VALUE")));
				keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
				keyValue.setOrder(rs.getInt("KV_ORDER"));
				keyValue.setComponent(rs.getString("COMPONENT"));
				keyValue.setKeyStyle(rs.getString("LABEL_WIDTH"));
				keyValue.setValueStyle(rs.getString("CONTROL_WIDTH"));
				keyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
				int displayPolicy = rs.getInt("DISPLAY_POLICY");
				keyValue.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
				keyValue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
				keyValue.setDisplayPolicy(displayPolicy);

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				keyValue.setAuditHistory(auditHistory);
				list.add(keyValue);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method retrieveKeyValueOnNodeIds ", e);
			throw new DaoException("Exception Occured during Method retrieveKeyValueOnNodeIds ");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}
    
	// An SQLException is logged and not thrown. The result is filled only after all rows are read,
	// so a failure returns an empty list.
	public List<KeyValue> exportAllKeyvalues(String objectId, String objectTypeId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> list = new ArrayList<KeyValue>();
		List<KeyValue> listvali = new ArrayList<KeyValue>();
		Map<String, KeyValue> keyValueObject = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.recursiveKeyvalue"));
			ps.setInt(1, ApplicationUtil.parseInt(objectId));
			ps.setInt(2, ApplicationUtil.parseInt(objectTypeId));
			ps.setFetchSize(1000);
			rs = ps.executeQuery();
			while (rs.next()) {
				KeyValue keyValue = new KeyValue();
				keyValue.setId(rs.getInt("KV_ID"));
				keyValue.setKey(escape(rs.getString("KEY_NAME")));
				keyValue.setValue(escape(rs.getString("KEY_VALUE")));
				keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
				keyValue.setOrder(rs.getInt("KV_ORDER"));
				keyValue.setComponent(rs.getString("COMPONENT"));
				keyValue.setKeyStyle(rs.getString("LABEL_WIDTH"));
				keyValue.setValueStyle(rs.getString("CONTROL_WIDTH"));
				keyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
				// A null ParentKey is stored as "".
				keyValue.setParentKey(rs.getString("ParentKey") == null ? "" : rs.getString("ParentKey"));
				int displayPolicy = rs.getInt("DISPLAY_POLICY");
				keyValue.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
				keyValue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
				keyValue.setDisplayPolicy(displayPolicy);
				listvali.add(keyValue);
				// Keyed by KV_ID as text, so nested rows can be matched through their OBJECT_ID
				// string.
				keyValueObject.put(rs.getInt("KV_ID") + "", keyValue);
			}

			for (KeyValue values : listvali) {
				KeyValue bean = values;
				// Rows of the requested type are the top-level result. Other rows are nested key
				// values and are attached to the row whose KV_ID equals their OBJECT_ID. The map
				// is complete before this loop, so a child read before its owner still attaches.
				// Children whose owner was not returned are dropped.
				if (bean.getObjectTypeId().equals(objectTypeId)) {
					list.add(bean);
				} else {
					KeyValue bean2 = keyValueObject.get(bean.getObjectId());
					if (bean2 != null) {
						List<KeyValue> keyValues = bean2.getKeyValues();
						if (keyValues == null)
							keyValues = new ArrayList<>();
						keyValues.add(bean);
						bean2.setKeyValues(keyValues);
					}
				}
			}

		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method exportAllKeyvalues ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}
	// An SQLException is logged and not thrown, so the list may hold only the rows read before the
	// failure.
	public List<KeyValue> getAllKeyValuesAsList(String mbId, String mbTypeId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> list = new ArrayList<KeyValue>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getadsallkeyvalues"));
			ps.setInt(1, ApplicationUtil.parseInt(mbId));
			ps.setInt(2, ApplicationUtil.parseInt(mbTypeId));
			ps.setInt(3, -1);
			ps.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);
			ps.setFetchSize(1000);
			rs = ps.executeQuery();
			while (rs.next()) {
				KeyValue keyValue = new KeyValue();
				loadWithAudit(rs, keyValue);
				keyValue.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
				keyValue.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));
				keyValue.setParentKey("");
				list.add(keyValue);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method exportAllKeyvalues ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	public List<KeyValue> exportAllKeyvaluesByObjIds(String objectIds, String objectTypeId, Connection con, boolean isClosed) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> list = new ArrayList<KeyValue>();
		try {
			// The flag is turned around here: true with a non-null connection means the caller's
			// connection is reused and isClosed becomes false so it is not released below. Any
			// other input takes a pooled connection that this method releases, and a connection
			// passed with isClosed false is replaced, not used.
			if (isClosed && con != null) {
				isClosed = false;
			} else {
				isClosed = true;
				con = ADSConnectionPool.getConnection();
			}
			ps = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.recursivekeyvaluebymultipleobjectids"));
			// object ids are bound as one comma-separated string
			ps.setString(1, objectIds.replace("[", "").replace("]", "").replace(" ", ""));
			ps.setString(2, objectTypeId);
			rs = ps.executeQuery();
			List<KeyValue> listvali = new ArrayList<KeyValue>();
			Map<Integer, KeyValue> keyValueObject = new HashMap<>();
			while (rs.next()) {
				KeyValue keyValue = readKeyValue(rs);
				listvali.add(keyValue);
				keyValueObject.put(keyValue.getId(), keyValue);
			}
			// Master configs are loaded for every fetched id but attached only to top-level rows.
			Map<Integer, MasterConfigDetails> masterConfigMap = new DynamicConfigHolder().configLoader.loadMasterConfigs(
					new ArrayList<>(keyValueObject.keySet()), ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
			for (KeyValue values : listvali) {
				KeyValue bean = values;
				if (bean.getObjectTypeId().equals(objectTypeId)) {
					list.add(bean);
					if (masterConfigMap.containsKey(bean.getId()))
						bean.setMasterConfig(masterConfigMap.get(bean.getId()));
				} else {
					// The map here is keyed by Integer, so the text OBJECT_ID is parsed before the
					// lookup.
					KeyValue bean2 = keyValueObject.get(ApplicationUtil.parseInt(bean.getObjectId()));
					if (bean2 != null) {
						List<KeyValue> keyValues = bean2.getKeyValues();
						if (keyValues == null)
							keyValues = new ArrayList<>();
						keyValues.add(bean);
						bean2.setKeyValues(keyValues);
					}
				}
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method exportAllKeyvalues ", e);
		} finally {
			// The statement and result set are always released. The connection is released only
			// when it was taken from the pool in this method.
			ADSConnectionPool.release(rs, ps);
			if (isClosed)
				ADSConnectionPool.release(con);
		}
		return list;
	}
}
