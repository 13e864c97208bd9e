package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key values of the artifacts and the master data (master bag). The object types come from
 * AMM_OBJECT_TYPES; a master definition (e.g. BGM_GLOSSARY_STATUS) is a row of
 * ADS_MASTER_DEFINITION, and its values are the key values (ADS_KEY_VALUE) of that definition:
 * OBJECT_ID = MD_ID, OBJECT_TYPE_ID = MT_DEFINITION. A dynamic form is the key values of a form
 * object (one per field, COMPONENT holding the field's control as JSON); the values an object
 * gives the form are key values of that object whose KEY_NAME is the field's KV_ID. Reading and
 * writing key values goes through KeyValueDao.
 */
public class ArtifactKeyValueService {

	private static final Logger logger = Logger.getLogger(ArtifactKeyValueService.class);

	/**
	 * The master definition whose values name the ETL tools of transformations.
	 */
	private static final String TRANSFORMATION_ETL_DEFINITION = "TRANSFORMATION_ETL";

	/**
	 * The object types: "ID" maps id to name, "NAME" name to id.
	 */
	public static HashMap<String, LinkedHashMap<String, String>> getAmmObjectTypes() {
		return idNameMaps("SELECT OBJECT_TYPE_ID, OBJECT_TYPE_NAME FROM AMM_OBJECT_TYPES ORDER BY OBJECT_TYPE_ID");
	}

	/**
	 * The master definitions: "ID" maps id to name, "NAME" name to id.
	 */
	public HashMap<String, LinkedHashMap<String, String>> getMasterDefinitionTypes() {
		return idNameMaps("SELECT MD_ID, MD_NAME FROM ADS_MASTER_DEFINITION ORDER BY MD_ID");
	}

	/**
	 * The values of one master definition, value id to value name, in their order; empty for an
	 * unknown or null definition id.
	 */
	public Map<String, String> getMasterDataByTypeId(String masterDefinitionId) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (masterDefinitionId == null)
			return values;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("SELECT KV_ID, KEY_NAME FROM ADS_KEY_VALUE WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ? ORDER BY KV_ORDER, KV_ID");
			ps.setString(1, masterDefinitionId);
			ps.setString(2, AMMObjectTypes.MT_DEFINITION_ID);
			rs = ps.executeQuery();
			while (rs.next())
				values.put(String.valueOf(rs.getInt("KV_ID")), rs.getString("KEY_NAME"));
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the master data of definition " + masterDefinitionId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return values;
	}

	/**
	 * The ETL tools that transformations are written for (values of the TRANSFORMATION_ETL
	 * master definition), joined with commas; "" when there are none.
	 */
	public String getTransformationEtls() {
		String definitionId = getMasterDefinitionTypes().getOrDefault("NAME", new LinkedHashMap<String, String>()).get(TRANSFORMATION_ETL_DEFINITION);
		return String.join(",", getMasterDataByTypeId(definitionId).values());
	}

	private static HashMap<String, LinkedHashMap<String, String>> idNameMaps(String sql) {
		LinkedHashMap<String, String> byId = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> byName = new LinkedHashMap<String, String>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				String id = String.valueOf(rs.getInt(1));
				byId.put(id, rs.getString(2));
				byName.put(rs.getString(2), id);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading " + sql, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
		if (!byId.isEmpty()) {
			result.put("ID", byId);
			result.put("NAME", byName);
		}
		return result;
	}

	/**
	 * An object type given by name (e.g. MT_DEFINITION) becomes its id; an id, or a name that is
	 * no object type, is used as it is.
	 */
	private static String typeId(String objectType) {
		if (objectType == null || objectType.matches("-?\\d+"))
			return objectType;
		String id = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType);
		return id == null || "-1".equals(id) ? objectType : id;
	}

	/**
	 * The key values of the object.
	 */
	public static List<KeyValue> getKeyValues(String objectId, String objectType) {
		KeyValue probe = new KeyValue();
		probe.setObjectId(objectId);
		probe.setObjectTypeId(typeId(objectType));
		return new KeyValueDao().getKeyValues(probe);
	}

	/**
	 * The key values of the object with their component (the dialog settings its callers parse).
	 */
	public static List<KeyValue> findKeyValues(String objectId, String objectTypeId) {
		try {
			return new KeyValueDao().retrieveKeyValuesOnNodeIds(objectId, typeId(objectTypeId));
		} catch (com.brivonix.exceptions.DaoException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the key values of " + objectId, e);
			return new ArrayList<KeyValue>();
		}
	}

	/**
	 * The key values of several objects (ids separated by commas).
	 */
	public static List<KeyValue> getObjectValues(String objectIds, String objectTypeId) {
		List<KeyValue> values = new ArrayList<KeyValue>();
		if (objectIds != null) {
			for (String objectId : objectIds.replaceAll("[\\[\\]]", "").split(",")) {
				if (!objectId.trim().isEmpty())
					values.addAll(getKeyValues(objectId.trim(), objectTypeId));
			}
		}
		return values;
	}

	/**
	 * Ids (KV_ID) of the key values of the objects (ids separated by commas).
	 */
	public static List<String> findKeyValueIds(String objectIds, String objectTypeId) {
		List<String> ids = new ArrayList<String>();
		for (KeyValue keyValue : getObjectValues(objectIds, objectTypeId))
			ids.add(String.valueOf(keyValue.getId()));
		return ids;
	}

	/**
	 * Ids of the key values of the objects, separated by commas ("" for none).
	 */
	public static String getKeyValIds(String objectIds, String objectType) {
		return new KeyValueDao().getAllKeyValIdsByMaster(objectIds, typeId(objectType));
	}

	/**
	 * The published key values of the object, key to value.
	 */
	public Map<String, String> getKeyValueOptions(String objectId, String objectTypeId) {
		Map<String, String> options = new LinkedHashMap<String, String>();
		for (KeyValue keyValue : getKeyValues(objectId, objectTypeId)) {
			if (keyValue.isPublished())
				options.put(keyValue.getKey(), keyValue.getValue());
		}
		return options;
	}

	/**
	 * The id of an object type by name within a module (AMM_OBJECT_TYPES), or 0.
	 */
	public static int getKeyId(String objectTypeName, String moduleName) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE_NAME = ? AND MODULE_NAME = ?");
			ps.setString(1, objectTypeName);
			ps.setString(2, moduleName);
			rs = ps.executeQuery();
			if (rs.next())
				return rs.getInt(1);
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the object type " + objectTypeName, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return 0;
	}

	/**
	 * The object types under one object type, each as {id, name}.
	 */
	public List<Map<String, String>> getChildObjects(MastersBag.MasterTypes masterType, String objectTypeId) {
		List<Map<String, String>> children = new ArrayList<Map<String, String>>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE PARENT_OBJECT_TYPE_ID = ? ORDER BY OBJECT_TYPE_ID");
			ps.setInt(1, Integer.parseInt(objectTypeId));
			rs = ps.executeQuery();
			while (rs.next()) {
				Map<String, String> child = new LinkedHashMap<String, String>();
				child.put("id", String.valueOf(rs.getInt(1)));
				child.put("name", MastersBag.getName(masterType, String.valueOf(rs.getInt(1))));
				children.add(child);
			}
		} catch (SQLException | NumberFormatException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the child object types of " + objectTypeId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return children;
	}

	/**
	 * The extended properties posted as JSON, one map per property (KeyValueDao.addKeyValues).
	 */
	@SuppressWarnings("rawtypes")
	public List<LinkedHashMap> parseExtendedValues(String json) {
		return new ArrayList<LinkedHashMap>(new KeyValueDao().addKeyValues(json));
	}

	/**
	 * The options of a list property: a JSON array of {"text": ...} items (or of texts), or texts
	 * separated by commas.
	 */
	public List<KeyValue> parseOptionValues(String options) {
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		if (options == null || options.trim().isEmpty())
			return keyValues;
		List<String> texts = new ArrayList<String>();
		try {
			if (options.trim().startsWith("[")) {
				JSONArray array = new JSONArray(options);
				for (int i = 0; i < array.length(); i++) {
					Object item = array.get(i);
					texts.add(item instanceof JSONObject ? ((JSONObject) item).optString("text") : String.valueOf(item));
				}
			} else {
				for (String text : options.split(","))
					texts.add(text.trim());
			}
		} catch (JSONException e) {
			logger.log(Priority.ERROR, "Options not readable: " + options, e);
		}
		for (String text : texts) {
			if (!text.isEmpty())
				keyValues.add(new KeyValue(text, text));
		}
		return keyValues;
	}

	/**
	 * Key values posted as a JSON array of {"id", "key", "value"} (or of {"KEY_NAME", "KEY_VALUE"}).
	 */
	public List<KeyValue> toKeyValueList(String json) {
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				KeyValue keyValue = new KeyValue(item.optString("key", item.optString("KEY_NAME")), item.optString("value", item.optString("KEY_VALUE")));
				keyValue.setId(item.optInt("id", 0));
				keyValues.add(keyValue);
			}
		} catch (JSONException e) {
			logger.log(Priority.ERROR, "Key values not readable: " + json, e);
		}
		return keyValues;
	}

	public List<KeyValue> getKeyValuesFromJson(String json) {
		return toKeyValueList(json);
	}

	/**
	 * Saves key values (KeyValue items, or maps as parseExtendedValues gives) on the object: an id
	 * of 0 adds one, another id updates it (KeyValueDao.addKeyValue).
	 */
	public static boolean saveKeyValues(List<?> keyValues, String objectId, String objectTypeId, String user) {
		List<LinkedHashMap<String, String>> rows = new ArrayList<LinkedHashMap<String, String>>();
		for (Object item : keyValues) {
			LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
			if (item instanceof KeyValue) {
				KeyValue keyValue = (KeyValue) item;
				row.put("id", String.valueOf(keyValue.getId()));
				row.put("key", keyValue.getKey());
				row.put("value", keyValue.getValue());
				row.put("type", keyValue.getType() == null ? "Text Box" : keyValue.getType());
				row.put("description", keyValue.getDescription());
				row.put("component", keyValue.getComponent() == null ? "{}" : keyValue.getComponent());
				row.put("defaultValue", keyValue.getDefaultValue());
				row.put("catOptionOrder", String.valueOf(rows.size() + 1));
			} else if (item instanceof Map) {
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) item).entrySet())
					row.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
				row.putIfAbsent("id", "0");
			}
			rows.add(row);
		}
		return new KeyValueDao().addKeyValue(rows, objectId, typeId(objectTypeId), user).isRequestSuccess();
	}

	/**
	 * The id (KV_ID) of the key value of that key on the object, or 0.
	 */
	public static int getOptionId(String key, String objectId, String objectTypeId) {
		for (KeyValue keyValue : getKeyValues(objectId, objectTypeId)) {
			if (keyValue.getKey() != null && keyValue.getKey().equals(key))
				return keyValue.getId();
		}
		return 0;
	}

	/**
	 * Saves the values of a master definition record (JSON array of {"id", "key": field id,
	 * "value"}) on the record nodeId; "true" or "false".
	 */
	public String saveMasterForm(String definitionId, String recordId, String formData, String user) {
		boolean saved = saveKeyValues(toKeyValueList(formData), recordId, "MT_DEFINITION_VALUE", user);
		if (saved)
			MastersBag.reloadMasterDefinitionTypes();
		return String.valueOf(saved);
	}

	/**
	 * Saves a dynamic form's values (JSON array of {"id", "key": field id, "value"}) on the
	 * requirement specification artifact.
	 */
	public boolean saveFormData(String formId, String objectId, String formData, String user) {
		return saveKeyValues(toKeyValueList(formData), objectId, AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, user);
	}

	/**
	 * The master definitions, each as {id, name, description, parentId}.
	 */
	public static List<Map<String, String>> getMdTree() {
		return definitions("SELECT MD_ID, MD_NAME, MD_DESCRIPTION, PARENT_MD_ID FROM ADS_MASTER_DEFINITION ORDER BY MD_NAME", null);
	}

	/**
	 * The master definitions under one definition.
	 */
	public static List<Map<String, String>> getMdTreeGrid(String parentId) {
		return definitions("SELECT MD_ID, MD_NAME, MD_DESCRIPTION, PARENT_MD_ID FROM ADS_MASTER_DEFINITION WHERE PARENT_MD_ID = ? ORDER BY MD_NAME", parentId);
	}

	private static List<Map<String, String>> definitions(String sql, String parentId) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			if (parentId != null)
				ps.setInt(1, Integer.parseInt(parentId));
			rs = ps.executeQuery();
			while (rs.next()) {
				Map<String, String> definition = new LinkedHashMap<String, String>();
				definition.put("id", String.valueOf(rs.getInt("MD_ID")));
				definition.put("name", rs.getString("MD_NAME"));
				definition.put("description", rs.getString("MD_DESCRIPTION"));
				definition.put("parentId", rs.getString("PARENT_MD_ID"));
				list.add(definition);
			}
		} catch (SQLException | NumberFormatException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the master definitions", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	/**
	 * Adds a master definition under parentId (none when empty): "true", "exists" when the name is
	 * taken, or "false".
	 */
	public static String saveMasterDefinition(String name, String description, String parentId) {
		if (new ArtifactKeyValueService().getMasterDefinitionTypes().getOrDefault("NAME", new LinkedHashMap<String, String>()).containsKey(name))
			return "exists";
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("INSERT INTO ADS_MASTER_DEFINITION (MD_NAME, MD_DESCRIPTION, PARENT_MD_ID, CREATED_DATETIME) VALUES (?, ?, ?, CURRENT_TIMESTAMP)");
			ps.setString(1, name);
			ps.setString(2, description);
			if (parentId == null || parentId.trim().isEmpty() || !parentId.trim().matches("\\d+"))
				ps.setNull(3, java.sql.Types.INTEGER);
			else
				ps.setInt(3, Integer.parseInt(parentId.trim()));
			boolean saved = ps.executeUpdate() > 0;
			if (saved)
				MastersBag.reloadMasterDefinitionTypes();
			return String.valueOf(saved);
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the master definition " + name, e);
			return "false";
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	/**
	 * Renames a master definition and sets its description; the number of rows changed.
	 */
	public static int updateMasterDefinition(String name, String oldName, String description) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("UPDATE ADS_MASTER_DEFINITION SET MD_NAME = ?, MD_DESCRIPTION = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE MD_NAME = ?");
			ps.setString(1, name);
			ps.setString(2, description);
			ps.setString(3, oldName);
			int updated = ps.executeUpdate();
			if (updated > 0)
				MastersBag.reloadMasterDefinitionTypes();
			return updated;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while updating the master definition " + oldName, e);
			return 0;
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	/**
	 * Deletes master definitions (ids separated by commas); true when any was deleted.
	 */
	public static boolean deleteMasterDefinition(String definitionIds) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("DELETE FROM ADS_MASTER_DEFINITION WHERE MD_ID = ?");
			int deleted = 0;
			for (String id : definitionIds.split(",")) {
				if (!id.trim().isEmpty()) {
					ps.setInt(1, Integer.parseInt(id.trim()));
					deleted += ps.executeUpdate();
				}
			}
			if (deleted > 0)
				MastersBag.reloadMasterDefinitionTypes();
			return deleted > 0;
		} catch (SQLException | NumberFormatException e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting the master definitions " + definitionIds, e);
			return false;
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	/**
	 * An HTML form of the fields; in PREVIEW every control is read-only.
	 */
	public static String renderForm(List<KeyValue> fields, String mode) {
		return renderEditForm(fields, new ArrayList<KeyValue>(), mode);
	}

	/**
	 * An HTML form of the fields filled with the values (a value's key is its field's id); in
	 * PREVIEW and VIEW every control is read-only.
	 */
	public static String renderEditForm(List<KeyValue> fields, List<KeyValue> values, String mode) {
		boolean readOnly = "PREVIEW".equalsIgnoreCase(mode) || "VIEW".equalsIgnoreCase(mode);
		StringBuilder html = new StringBuilder("<form class=\"ads-dynamic-form\"><table>");
		for (KeyValue field : fields) {
			String value = field.getDefaultValue();
			for (KeyValue given : values) {
				if (String.valueOf(field.getId()).equals(given.getKey()))
					value = given.getValue();
			}
			String name = "kv_" + field.getId();
			html.append("<tr><td><label for=\"").append(name).append("\">").append(escape(field.getKey())).append("</label></td><td>");
			KeyValue.UIType type = field.getUIType() == null ? KeyValue.UIType.TEXTBOX : field.getUIType();
			if (type == KeyValue.UIType.LIST || type == KeyValue.UIType.COMBOBOX || type == KeyValue.UIType.RADIO) {
				html.append("<select id=\"").append(name).append("\" name=\"").append(name).append("\"").append(readOnly ? " disabled" : "").append(">");
				for (KeyValue option : getKeyValues(String.valueOf(field.getId()), AMMObjectTypes.ADS_KEY_VALUE_ID)) {
					html.append("<option value=\"").append(escape(option.getKey())).append("\"").append(option.getKey() != null && option.getKey().equals(value) ? " selected" : "")
							.append(">").append(escape(option.getKey())).append("</option>");
				}
				html.append("</select>");
			} else if (type == KeyValue.UIType.CHECKBOX || type == KeyValue.UIType.ACHECKBOX) {
				html.append("<input type=\"checkbox\" id=\"").append(name).append("\" name=\"").append(name).append("\"").append("true".equalsIgnoreCase(value) ? " checked" : "")
						.append(readOnly ? " disabled" : "").append("/>");
			} else if (type == KeyValue.UIType.TEXTEDITOR || type == KeyValue.UIType.TEXT) {
				html.append("<textarea id=\"").append(name).append("\" name=\"").append(name).append("\"").append(readOnly ? " readonly" : "").append(">").append(escape(value))
						.append("</textarea>");
			} else {
				html.append("<input type=\"text\" id=\"").append(name).append("\" name=\"").append(name).append("\" value=\"").append(escape(value)).append("\"")
						.append(readOnly ? " readonly" : "").append("/>");
			}
			html.append("</td></tr>");
		}
		return html.append("</table></form>").toString();
	}

	/**
	 * The records' values as grid XML: one column per field, one row per record (a value's
	 * object), a cell per field's value (a value's key is its field's id).
	 */
	public String renderOptions(List<KeyValue> fields, List<KeyValue> values) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rows><head>");
		for (KeyValue field : fields)
			xml.append("<column type=\"ro\" sort=\"str\">").append(escape(field.getKey())).append("</column>");
		xml.append("</head>");
		Map<String, Map<String, String>> records = new LinkedHashMap<String, Map<String, String>>();
		for (KeyValue value : values)
			records.computeIfAbsent(value.getObjectId(), id -> new HashMap<String, String>()).put(value.getKey(), value.getValue());
		for (Map.Entry<String, Map<String, String>> record : records.entrySet()) {
			xml.append("<row id=\"").append(escape(record.getKey())).append("\">");
			for (KeyValue field : fields)
				xml.append("<cell>").append(escape(record.getValue().get(String.valueOf(field.getId())))).append("</cell>");
			xml.append("</row>");
		}
		return xml.append("</rows>").toString();
	}

	private static String escape(String text) {
		return text == null ? "" : StringEscapeUtils.escapeXml(text);
	}
}
