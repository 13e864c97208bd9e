package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.BeanUtils;

import unnamed.SqlQueryLoader;

public class KeyValueDao {

	private static final Logger logger = Logger
			.getLogger(KeyValueDao.class);

	/**
	 * Builds one JSON entry per child. The UI type is taken from keyValueObj, not from each child,
	 * so every entry follows the parent's type.
	 */
	private static JSONArray toJsonArray(KeyValue keyValueObj ,List<KeyValue> keyValues,boolean isSwap) {
		JSONArray jsonArr = new JSONArray();		
		keyValues.forEach(kv -> {
			
		// A JSONException skips only the current entry, after logging it. The other children are
		// still added, so the array can be shorter than keyValues.
		try {
			JSONObject keyValueJson = new JSONObject();
			keyValueJson.put("id",kv.getId());
			// For list, combo and radio parents, text is always the key and value is always the
			// value, and isSwap is ignored. Only the other types exchange the two when isSwap is
			// set.
			if(KeyValue.UIType.LIST == keyValueObj.getUIType() || KeyValue.UIType.COMBOBOX == keyValueObj.getUIType() || KeyValue.UIType.RADIO == keyValueObj.getUIType()){
				keyValueJson.put("text", kv.getKey());				
				keyValueJson.put("value", kv.getValue());
			}
			else{				
				keyValueJson.put("text", isSwap ? kv.getValue(): kv.getKey());				
				keyValueJson.put("value", isSwap ? kv.getKey() :kv.getValue());
			}			

			
			keyValueJson.put("type", kv.getUIType());
			jsonArr.put(keyValueJson);
		} catch (JSONException e) {
			logger.log(Priority.ERROR,"Exception while preparing  the userData with sub key values",e);
		}
		
		});
		
		return jsonArr;
	}

	/**
	 * Called once per child value kV, and each call extends keyValue's value.
	 * childValues.isEmpty() marks the first child, so only that call writes the opening tag.
	 * Callers must add kV to childValues only after this call.
	 */
	private static void renderCell(KeyValue keyValue, KeyValue kV, List<KeyValue> childValues,
			Boolean isValue) {
		switch (keyValue.getUIType()) {
		case LIST:
			// the list header is only written for the first child value
			String listString = childValues.isEmpty()
					? new StringBuilder(
					"<select style='width:100%;font-family:Century Gothic; font-size: 12px;font-weight:regular;text-decoration:none;padding-top:0px;padding-left:0px;padding-right:0px;padding-bottom:0px;text-align:left;vertical-align:top;color:#000000;overflow:auto;' size='5' id='myList")
					.append(keyValue.getId()).append("' name='myList")
					.append(keyValue.getId())
					.append("' onchange='new eXcell_listCell(this.parentNode).changeState(true);' ")
					.append(isValue.booleanValue() ? "" : "disabled")
					.append(" multiple/>").toString()
					: "";

			// The default value may hold several selected values separated by newlines. For
			// example, "red\nblue" marks both "red" and "blue" as selected.
			String defaultValue = keyValue.getDefaultValue();
			List<String> values = new ArrayList<String>();
			if (defaultValue != null) {
				values = Arrays.asList(defaultValue.split("\n"));
			}

			// User data must be non-null here, because the lookup is not guarded.
			Map<?, ?> usrData = keyValue.getUserData();
			if (usrData.get("ToolTip") == null) {
				// When nothing is stored yet, the first selected key becomes the tooltip. Later
				// matches are appended on a new line.
				if (values.contains(kV.getValue()))
					keyValue.addUserData("ToolTip", kV.getKey());

			} else {
				if (values.contains(kV.getValue())) {
					// Modify existing tool tip
					final Object toolTip = usrData.get("ToolTip");
					String toolTipStr = toolTip.toString();
					keyValue.addUserData("ToolTip", toolTipStr + "\n" + kV.getKey());
				}
			}

			// Every option is written with a trailing "</select>", so the value is a complete
			// element after each call.
			listString = String.join("", listString, KeyValue.UIType.COLORPICKER == kV
							.getUIType()
							? String.join("", "<option value='", StringEscapeUtils.escapeXml(kV.getValue()), "' ",
									values.contains(kV.getValue()) ? "selected" : "", " style='background:",
									StringEscapeUtils.escapeXml(kV.getValue()), "'>", StringEscapeUtils.escapeXml(kV.getKey()),
									"</option></select>")
							: String.join("", "<option value='", StringEscapeUtils.escapeXml(kV.getValue()), "' ",
									values.contains(kV.getValue()) ? "selected" : "", ">", StringEscapeUtils.escapeXml(kV.getKey()),
									"</option></select>"));

			// From the second child on, the earlier closing tag is stripped before the new option
			// and its own closing tag are appended. The value therefore ends with exactly one
			// "</select>".
			keyValue.setValue(childValues.isEmpty() ? listString
					: (keyValue.getValue() == null ? "" : keyValue.getValue().replace("</select>", "")) + listString);

			break;
		case COMBOBOX:
			// The first child also adds an empty "Select an option" entry, marked selected, ahead
			// of the real options.
			String comboString = childValues.isEmpty()
					? String.join("",
							"<select style='width:100%;font-family:Century Gothic; font-size: 12px;font-weight:regular;' id='myCombo",
							String.valueOf(keyValue.getId()), "' name='myCombo", String.valueOf(keyValue.getId()),
							"' onchange='new eXcell_comboCell(this.parentNode).changeState(true);'",
							isValue.booleanValue() ? "" : "disabled", "/>", "<option value='' selected >Select an option</option>")
					: "";

			// A combo option is selected only when its escaped value equals the escaped default as
			// a whole. Unlike the list, the default is not split on newlines.
			comboString = childValues.isEmpty()
					? KeyValue.UIType.COLORPICKER == kV.getUIType()
							? String.join("", comboString, "<option value='", StringEscapeUtils.escapeXml(kV.getValue()), "' ",
									StringEscapeUtils.escapeXml(kV.getValue()).equals(StringEscapeUtils.escapeXml(keyValue.getDefaultValue())) ? "selected" : "", 
											" style='background:", StringEscapeUtils.escapeXml(kV.getValue()), "'>", StringEscapeUtils.escapeXml(kV.getKey()),
									"</option></select>")
							: (ApplicationUtil.isNullOrEmpty(StringEscapeUtils.escapeXml(kV.getKey())) && ApplicationUtil.isNullOrEmpty(StringEscapeUtils.escapeXml(kV.getValue()))) ?
									comboString + "</select>":
								String.join("", comboString, "<option value='", StringEscapeUtils.escapeXml(kV.getValue()), "' ",
									StringEscapeUtils.escapeXml(kV.getValue()).equals(StringEscapeUtils.escapeXml(keyValue.getDefaultValue())) ? "selected" : "", 
											">", StringEscapeUtils.escapeXml(kV.getKey()), "</option></select>")
					: (KeyValue.UIType.COLORPICKER == kV.getUIType()
							? String.join("", comboString, "<option value='", StringEscapeUtils.escapeXml(kV.getValue()), "' ",
									StringEscapeUtils.escapeXml(kV.getValue()).equals(StringEscapeUtils.escapeXml(keyValue.getDefaultValue())) ? "selected" : "", " style='background:",
									StringEscapeUtils.escapeXml(kV.getValue()), "'>", StringEscapeUtils.escapeXml(kV.getKey()),
									"</option></select>")
							: String.join("", comboString, "<option value='", StringEscapeUtils.escapeXml(kV.getValue()), "' ",
									StringEscapeUtils.escapeXml(kV.getValue()).equals(StringEscapeUtils.escapeXml(keyValue.getDefaultValue())) ? "selected" : "",
									">", StringEscapeUtils.escapeXml(kV.getKey()),
									"</option></select>"));

			comboString = childValues.isEmpty() ? comboString
					: (keyValue.getValue() == null ? ""
							: keyValue.getValue().replace("</select>", ""))
							+ comboString;

			// kV's value must be non-null. The tooltip is replaced rather than appended, so the
			// last matching child wins.
			if (kV.getValue().equals(keyValue.getDefaultValue())) {
				keyValue.addUserData("ToolTip", kV.getKey());

			}

			keyValue.setValue(comboString);

			break;
		case RADIO:
			String radioString = new StringBuilder(
					"<input type='radio' id='myRadio")
							.append(String.valueOf(keyValue.getId()))
							.append("' name='myRadio")
							.append(String.valueOf(keyValue.getId()))
							.append("'" + "text='")
							.append(StringEscapeUtils.escapeXml(kV.getKey()))
							.append("' value='")
							.append(StringEscapeUtils.escapeXml(kV.getValue()))
							.append("' onclick='new eXcell_radioCell(this.parentNode).changeState(true);' ")
							.append(StringEscapeUtils.escapeXml(kV.getValue()).equals(StringEscapeUtils.escapeXml(keyValue.getDefaultValue())) ? "checked = 'true'" : "")
							.append(isValue.booleanValue() ? "" : "disabled")
							.append("/>")
							.append(StringEscapeUtils.escapeXml(kV.getKey()))
							.toString();

			// Radio buttons have no closing wrapper, so later buttons are joined to the earlier
			// ones with a line break.
			radioString = childValues.isEmpty() ? radioString
					: String.join("",
							keyValue.getValue() == null ? ""
									: keyValue.getValue(),
							"<br/>", radioString);

			if (kV.getValue().equals(keyValue.getDefaultValue())) {
				keyValue.addUserData("ToolTip", kV.getKey());

			}

			keyValue.setValue(radioString);

			break;
		// For all other types, the child's key becomes both the shown value and the default. The
		// child's value is kept under VALUE_ID.
		default:
			keyValue.setValue(kV.getKey());

			keyValue.setDefaultValue(kV.getKey());
			if (keyValue.getUserData() != null) {
				keyValue.getUserData().put("VALUE_ID", kV.getValue());
			}
		}

		// The value object reference is recorded after every branch, whenever user data exists.
		if (keyValue.getUserData() != null) {
			keyValue.getUserData().put("VALUE_OBJ_REF",
					keyValue.getValueRefId());
		}
	}

	/**
	 * Unlike renderCell, this builds no markup. For choice types, the value is replaced only when
	 * the selected value matches the default, and otherwise stays as it was.
	 */
	private static void applySelection(final KeyValue keyValue,
			final KeyValue selectedKeyValue) {
		switch (keyValue.getUIType()) {
		case LIST:
		case COMBOBOX:
		case RADIO: {

			if (StringEscapeUtils.escapeXml(selectedKeyValue.getValue()).equals(StringEscapeUtils.escapeXml(keyValue.getDefaultValue()))) {
				keyValue.setValue(selectedKeyValue.getValue());

			} else {
				keyValue.setValue(keyValue.getValue());
			}

			String defaultValue = keyValue.getDefaultValue();
			List<String> values = new ArrayList<String>();
			if (defaultValue != null) {
				values = Arrays.asList(defaultValue.split("\n"));
			}

			Map<?, ?> usrData = keyValue.getUserData();
			// This follows the same tooltip rule as the list case in renderCell. Newline-separated
			// defaults can match several selections.
			if (usrData.get("ToolTip") == null) {
				if (values.contains(selectedKeyValue.getValue()))
					keyValue.addUserData("ToolTip", selectedKeyValue.getKey());

			} else {
				if (values.contains(selectedKeyValue.getValue())) {
					// Modify existing tool tip
					final Object toolTip = usrData.get("ToolTip");
					String toolTipStr = toolTip.toString();
					keyValue.addUserData("ToolTip", toolTipStr + "\n"
							+ selectedKeyValue.getKey());
				}
			}
			break;
		}
		default:
			keyValue.setValue(selectedKeyValue.getKey());
			keyValue.setDefaultValue(selectedKeyValue.getKey());
			if (keyValue.getUserData() != null) {
				keyValue.getUserData().put("VALUE_ID",
						selectedKeyValue.getValue());
			}
		}

		if (keyValue.getUserData() != null) {
			keyValue.getUserData().put("VALUE_OBJ_REF",
					keyValue.getValueRefId());
		}

	}

	
	/**
	 * Constructs the {@link KeyValue} object based on the provided result set
	 * 
	 * @param rs of type {@link ResultSet}
	 * @return {@link KeyValue} object
	 */
	private KeyValue readKeyValue(ResultSet rs) {
		try {
		KeyValue kv = new KeyValue();
		kv.setId(rs.getInt("KV_ID"));
		kv.setKey(escape(rs.getString("KEY_NAME")));
		kv.setValue(escape(rs.getString("KEY_VALUE")));
		kv.setSelectedValue(escape(rs.getString("KEY_VALUE")));
		kv.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));		
		kv.setObjectId(rs.getString("OBJECT_ID"));
		kv.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
		// The default value is first the raw KEY_VALUE. When DEFAULTVALUE is null or empty, it is
		// replaced by the escaped copy of that value.
		kv.setDefaultValue(rs.getString("KEY_VALUE"));
		if (ApplicationUtil.isNullOrEmpty(rs.getString("DEFAULTVALUE")))
			kv.setDefaultValue(kv.getValue());

		// The display policy holds flags. A value of zero or less skips both the consolidate and
		// expand checks.
		int displayPolicyType = rs.getInt("DISPLAY_POLICY");
		if (displayPolicyType > 0) {
			boolean consolidation = APIConstants.isTypeFound(displayPolicyType,
					KeyValue.DisplayPolicy.CONSOLIDATE.toInt());
			kv.setConsolidated(consolidation);
			kv.setExpand(APIConstants.isTypeFound(displayPolicyType,
					KeyValue.DisplayPolicy.EXPAND.toInt()));
			kv.setDisplayPolicy(displayPolicyType);
			// A cell type is only chosen for consolidated entries. A positive policy without the
			// consolidate flag leaves the cell type unset.
			if (consolidation) {
			
				String cellType = null;
				final KeyValue.UIType uIType = KeyValue.UIType
						.getType(rs.getString("KV_TYPE"));
				final String value = kv.getValue();
				switch (uIType) {
				case COMBOBOX:

					cellType = "comboCell";
					break;
				case LIST:

					cellType = "listCell";
					break;
				case RADIO:

					cellType = "radioCell";
					
					break;
				case COLORPICKER:

					cellType = "cp";
					
					break;
				case TEXT:

					// Under consolidation, text longer than 20 characters gets "txt" and shorter
					// text gets "edtxt".
					cellType = value != null && value.length() > 20 ? "txt"
							: "edtxt";
					
					break;
				case EDITOR:
					
					cellType = "edn";
					
					break;
				case TEXTEDITOR:

					cellType = value != null && value.length() > 20 ? "txt"
							: "edtxt";
					break;
				case CALENDER:

					cellType = "dhxCalendar";
					break;
				case CHECKBOX:

					cellType = "ch";
					
					break;
				case ACHECKBOX:

					cellType = "acheck";
					
					break;
				default:
					cellType = "txt";
				}
				
				kv.setCellType(cellType);
			}
		} else {
			// Without a policy the limit is 10, not 20. For example, a 15-character value gets
			// "txt" here but "edtxt" for a consolidated TEXT entry.
			kv.setCellType(kv.getValue() != null
					&& kv.getValue().length() > 10 ? "txt" : "edtxt");

		}
	
		
		kv.setPublished(rs.getBoolean("ISPUBLISHED"));
		kv.setMandatory(rs.getBoolean("MANDATORY"));
		kv.setRegularExpression(rs.getString("REGEX"));
		kv.setEnabled(rs.getBoolean("ENABLED"));
		kv.setProcessingOrder(rs.getInt("PROCESSING_ORDER"));
		kv.setFieldLength(rs.getInt("FIELD_LENGTH"));
		kv.setType(rs.getString("KV_TYPE"));
		kv.setLoadonStartup(rs.getInt("LOAD_ON_STARTUP"));
		kv.setValueRefId(rs.getString("VALUE_OBJECT_REF"));
		kv.setVisibility(rs.getInt("VISIBLE"));
		// These columns are optional in the result set. When a column is absent, the entry gets 0,
		// false or an empty description.
		kv.setObjectLevel(hasColumn(rs, "OBJECT_LEVEL") ? rs.getInt("OBJECT_LEVEL") : 0);
		kv.setOrder(rs.getInt("KV_ORDER"));
		kv.setFromChild(hasColumn(rs,"IS_KEY_FROM_CHILD") ? rs.getBoolean("IS_KEY_FROM_CHILD"):Boolean.parseBoolean("false"));
		// The description field holds the XML-escaped text, while the user data copy below keeps
		// it unescaped.
		kv.setDescription(StringEscapeUtils.escapeXml(hasColumn(rs,"DESCRIPTION") ? rs.getString("DESCRIPTION") : ""));
		kv.setFormProperty(hasColumn(rs,"IS_FORM_PROPERTY") ? rs.getInt("IS_FORM_PROPERTY") : 0);
		kv.setGridProperty(hasColumn(rs, "IS_GRID_PROPERTY") ? rs.getInt("IS_GRID_PROPERTY") : 0);
		kv.setPivoTable(hasColumn(rs,"IS_PIVOTABLE") ? rs.getInt("IS_PIVOTABLE") : 0 );
		
		// The user data mirrors the fields as strings so they can be sent to the client along with
		// the entry.
		kv.addUserData("keyValueId", String.valueOf(rs.getInt("KV_ID")));
		kv.addUserData("KeyId", escape(rs.getString("KEY_NAME")));
		kv.addUserData("valueId", escape(rs.getString("KEY_VALUE")));
		kv.addUserData("Type", kv.getType());
		kv.addUserData("DisplayPolicy", rs.getString("DISPLAY_POLICY"));
		kv.addUserData("ParentKey", "");
		kv.addUserData("objectId", kv.getObjectId());
		kv.addUserData("objectTypeId", kv.getObjectTypeId());
		kv.addUserData("mandatory", String.valueOf(kv.getMandatory()));
		kv.addUserData("regularExpression", kv.getRegularExpression() == null ? "" : kv.getRegularExpression());
		kv.addUserData("objectLevel", hasColumn(rs,"OBJECT_LEVEL") ? rs.getInt("OBJECT_LEVEL")+"": "0" );	
		kv.addUserData("kv_order", rs.getString("KV_ORDER"));
		kv.addUserData("fromChild", hasColumn(rs,"IS_KEY_FROM_CHILD") ? String.valueOf(rs.getBoolean("IS_KEY_FROM_CHILD")):"false" );
		kv.addUserData("description", hasColumn(rs,"DESCRIPTION") ? rs.getString("DESCRIPTION") : "" );
		
		return kv;
		} catch (Throwable thrown) {
			// checked exceptions are passed on without being declared
			throw sneakyThrow(thrown);
		}

	}

	/**
	 * Reads a {@link KeyValue} from the provided result set, sets the
	 * {@link AuditHistory} on the given object and copies the read values into it
	 * @param rs the result set positioned on the row to read
	 * @param kV the object receiving the values
	 */
	private void loadWithAudit(final ResultSet rs, 
			final KeyValue kV) {
		try {
		KeyValue keyValue = readKeyValue(rs);
		// The audit history is set on kV before the copy, so kV must be the target of
		// copyProperties and keyValue the source.
		AuditHistory audit = new AuditHistory();
		audit.setCreatedBy(rs.getString("CREATED_BY"));
		audit.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
		audit.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		audit.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
		kV.setAuditHistory(audit);
		
		BeanUtils.copyProperties(keyValue,kV);
		} catch (Throwable thrown) {
			// checked exceptions are passed on without being declared
			throw sneakyThrow(thrown);
		}
	}	

	

	/**
	 * getDependencyKeyValues() Gets the Key Values which are tagged as
	 * Dependency
	 * 
	 * @param kvIds
	 *            of type {@link List}.
	 * @param conn the connection to use when called within a transaction
	 * @param fromTransaction whether the given connection belongs to a transaction
	 * @return {@link List} of {@link KeyValue} objects.
	 */
	public List<KeyValue> getDependencyKeyValues(List<Integer> kvIds, Connection conn, boolean fromTransaction) {
		boolean isTransaction = fromTransaction;
		Connection connection = conn;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		try {
			// A connection is taken from the pool whenever the caller is not in a transaction or
			// passes no connection. Only a connection taken here is released in the finally block.
			if(!isTransaction || connection == null){
				isTransaction = false;
				connection = ADSConnectionPool.getConnection();
			}
				preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery(
					"com.ads.keyvalue.dao.getkeyvaluedependenciesbykvids"));
			int i = 0;
			// All ids are bound as one comma-joined string, so [3, 7, 12] becomes "3,7,12". An
			// empty list binds "".
			String kvList = StringUtils.join(kvIds.iterator(), ",");
			preparedStatement.setString(++i,kvList);
			
			// On Oracle the query has two extra parameters between the two id lists. The ++i
			// counter keeps the later indexes in order.
			if (ADSConnectionPool.getDatabaseType()
					.equals(DBProperties.DatabaseType.ORACLE)) {
                    preparedStatement.setString(++i, AMMObjectTypes.ADS_KEY_VALUE_ID);
                    preparedStatement.setString(++i, AMMObjectTypes.ADS_KEY_VALUE_ID);
            }
			preparedStatement.setString(++i, kvList);
			rs = preparedStatement.executeQuery();
			while (rs.next()) {
				keyValues.add(readKeyValue(rs));
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured during Method getDependencyKeyValues ",e);
		} finally {
			ADSConnectionPool.release(rs, preparedStatement);
			if(!isTransaction)
				ADSConnectionPool.release(connection);
		}
		return keyValues;
	}
	
	/**
	 * checkDependencies checks the given keyValues are tagged as dependent key values
	 * @param keyValues the key value ids to check
	 * @return a {@link RequestStatus} that is successful when a dependency was found
	 */
	public RequestStatus checkDependencies(List<Integer> keyValues){
		Connection connection = null;
		RequestStatus response = new RequestStatus<>(false);
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.checkdependencies"));
			String kvs = StringUtils.join(keyValues.iterator(),",");
			preparedStatement.setString(1, kvs);
			rs = preparedStatement.executeQuery();
			// One row is enough to report a dependency. Errors leave the status unsuccessful.
			if(rs.next()){
				response.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured while updating the key values in  method insertOrUpdateDependencyKeyValues ",e);
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		
		return response;
	}
	
	/**
	 * deletes the dependency keys for the given ids
	 * @param objectId
	 * @param keyValueId
	 * @return {@link Boolean} 
	 */
	public boolean deleteDependencyKeys(int objectId,  int keyValueId){
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		boolean isSuccess = false;
	 	 try {	
			 connection = ADSConnectionPool.getConnection();
			preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery(
					"com.ads.keyvalue.dao.deletedependencykeys"));
			// The key value id is bound as a string and the object id as an int, in this order.
			preparedStatement.setString(1, String.valueOf(keyValueId));
			preparedStatement.setInt(2, objectId);
			int rsCount = preparedStatement.executeUpdate();
			// Success means at least one row was deleted. Zero deleted rows or an error returns
			// false.
			if(rsCount > 0 ){
				isSuccess = true;
			}	
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured in deleteDependencyKeys",e);	
		}
		finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return isSuccess;
	}

	/**
	 * deletes the given sub key values in one batch
	 * @param listOfSubValues the sub key values to delete
	 * @return a {@link RequestStatus} that is successful when the batch ran
	 */
	public RequestStatus deleteSubKeyValues(List<KeyValue> listOfSubValues) {
		Connection connection = null;
		RequestStatus status = new RequestStatus<>(false);
		PreparedStatement preparedStatement = null;

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery(
					"com.ads.keyvalue.dao.deleteSubKeyValues"));
			// All deletions share one statement and run as a single batch.
			for (KeyValue vals : listOfSubValues) {
				preparedStatement.setInt(1, vals.getId());
				preparedStatement.setString(2, AMMObjectTypes.ADS_KEY_VALUE_ID);
				preparedStatement.addBatch();      
			}

			int[] result = preparedStatement.executeBatch();
			// Success only means the batch returned counts, not that any row was removed. An empty
			// list can yield no counts and so stays unsuccessful.
			if (result.length > 0) {
				status.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured while updating the key values in  method deleteSubKeyValues ",e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return status;
	}

	/** deletes the master config entries for the given object reference ids **/
	private static RequestStatus deleteMasterConfig (List<Integer> objRefIds , String connLvlObjectId, Connection conn, boolean fromTransaction){
		boolean isTransaction = fromTransaction;
		Connection connection = conn;
		RequestStatus status = new RequestStatus<>(false);				
		PreparedStatement preparedStatement = null;
		try {
			// Unlike getDependencyKeyValues, only a null connection leads to taking one from the
			// pool. A given connection with fromTransaction false is still released at the end.
			if(connection == null){
				isTransaction = false;
				connection = ADSConnectionPool.getConnection();
			}

			String DELETE_MASTER_CONFIG_BY_OBJECTID = SqlQueryLoader
					.getQuery("com.ads.keyvalue.deletemasterconfigbyobjid");
			// The list's text form is stripped of brackets and spaces, so [4, 9] becomes "4,9".
			String str = objRefIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
			preparedStatement = connection.prepareStatement(DELETE_MASTER_CONFIG_BY_OBJECTID);
			preparedStatement.setString(1, str);
			preparedStatement.setString(2, connLvlObjectId);
			preparedStatement.setString(3, AMMObjectTypes.ADS_KEY_VALUE_ID);

			int result = preparedStatement.executeUpdate();

			// Any completed update counts as success, including one that deleted nothing.
			if(result >= 0){
				status.setRequestSuccess(true);
			}
		} catch(SQLException e){
			logger.log(Priority.ERROR,"Exception Occured in deleteMasterConfiguration",e);
		}
		finally {
			ADSConnectionPool.release(null, preparedStatement);
			if(!isTransaction)
				ADSConnectionPool.release(connection);
		}
		return status;
	}
}
