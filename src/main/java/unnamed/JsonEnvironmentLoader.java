package unnamed;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the metadata of a JSON file. A JSON schema (an object with "properties") gives a table
 * for its root and for each object property or array of objects (a child table, declared as
 * "/parent/child"), and a column for each other property, typed by its "type" (and "format") with
 * its maxLength; required properties are not nullable. Any other JSON document is read as a
 * sample: objects become tables and their other values columns, typed from the values (the keys
 * of all the objects of an array are merged). The root table is named after the schema's title or
 * the file. In a logical model, tables and columns take the schema's titles as their names where
 * they have one.
 */
public class JsonEnvironmentLoader {

	private static final Logger logger = Logger.getLogger(JsonEnvironmentLoader.class);

	public static DBEnvironment loadEnvironment(int systemId, String environmentName, String createdBy, String file, DBHelper.ModelType modelType) {
		DBEnvironment environment = MetadataFileSupport.environment(systemId, environmentName, createdBy, DBEnvironment.DatabaseType.JSON);
		try {
			Object root = new JSONTokener(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).nextValue();
			boolean logical = modelType == DBHelper.ModelType.LOGICAL;
			if (root instanceof JSONObject && ((JSONObject) root).has("properties")) {
				JSONObject schema = (JSONObject) root;
				schemaTable(environment, schema, logical ? schema.optString("title", MetadataFileSupport.baseName(file)) : MetadataFileSupport.baseName(file),
						null, createdBy, logical);
			} else {
				sampleTable(environment, root, MetadataFileSupport.baseName(file), null, createdBy);
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "The JSON file " + file + " could not be read", e);
			return null;
		}
		return environment;
	}

	static DBTable newTable(DBEnvironment environment, String name, DBTable parent, String createdBy) {
		DBTable table = MetadataFileSupport.table(name, createdBy);
		table.setFileType("JSON");
		if (parent != null)
			table.setParentTable(parent);
		environment.addTable(table);
		return table;
	}

	static void schemaTable(DBEnvironment environment, JSONObject schema, String name, DBTable parent, String createdBy, boolean logical) {
		DBTable table = newTable(environment, name, parent, createdBy);
		table.setTableDefinition(schema.optString("description", null));
		Set<String> required = new HashSet<String>();
		JSONArray requiredList = schema.optJSONArray("required");
		for (int i = 0; requiredList != null && i < requiredList.length(); i++)
			required.add(requiredList.optString(i));
		JSONObject properties = schema.optJSONObject("properties");
		if (properties == null)
			return;
		for (String key : properties.keySet()) {
			JSONObject property = properties.optJSONObject(key);
			if (property == null)
				continue;
			String title = logical ? property.optString("title", key) : key;
			String type = type(property);
			JSONObject items = property.optJSONObject("items");
			if ("object".equals(type) && property.has("properties")) {
				schemaTable(environment, property, title, table, createdBy, logical);
			} else if ("array".equals(type) && items != null && items.has("properties")) {
				schemaTable(environment, items, title, table, createdBy, logical);
			} else {
				String format = property.optString("format", "");
				DBColumn column = MetadataFileSupport.column(title, format.isEmpty() ? type : type + " " + format, table.getColumnMap().size() + 1, createdBy);
				if (property.has("maxLength")) {
					column.setLength(String.valueOf(property.optInt("maxLength")));
					column.setPrecision(column.getLength());
				}
				column.setNullableFlag(!required.contains(key));
				column.setDefinition(property.optString("description", null));
				column.setLogicalColumnName(property.optString("title", null));
				table.addColumn(column);
			}
		}
	}

	/** "type" may be a list such as ["string","null"]: its first non-null type is taken. */
	static String type(JSONObject property) {
		JSONArray types = property.optJSONArray("type");
		if (types != null) {
			for (int i = 0; i < types.length(); i++)
				if (!"null".equals(types.optString(i)))
					return types.optString(i);
			return "string";
		}
		return property.optString("type", property.has("properties") ? "object" : "string");
	}

	static void sampleTable(DBEnvironment environment, Object value, String name, DBTable parent, String createdBy) {
		fill(environment, value, newTable(environment, name, parent, createdBy), createdBy);
	}

	/** Adds the columns and child tables of an object, or of every object of an array. */
	static void fill(DBEnvironment environment, Object value, DBTable table, String createdBy) {
		if (value instanceof JSONObject) {
			sampleObject(environment, (JSONObject) value, table, createdBy);
			return;
		}
		JSONArray array = (JSONArray) value;
		for (int i = 0; i < array.length(); i++)
			if (array.opt(i) instanceof JSONObject)
				sampleObject(environment, (JSONObject) array.opt(i), table, createdBy);
			else if (table.getColumn("value") == null)
				table.addColumn(MetadataFileSupport.column("value", valueType(array.opt(i)), table.getColumnMap().size() + 1, createdBy));
	}

	static void sampleObject(DBEnvironment environment, JSONObject object, DBTable table, String createdBy) {
		for (String key : object.keySet()) {
			Object value = object.opt(key);
			if (value instanceof JSONObject || (value instanceof JSONArray && ((JSONArray) value).opt(0) instanceof JSONObject)) {
				DBTable child = environment.getTable(table.getDeclarationPath() + "/" + key);
				fill(environment, value, child != null ? child : newTable(environment, key, table, createdBy), createdBy);
			} else if (table.getColumn(key) == null || "null".equals(table.getColumn(key).getDatatype())) {
				DBColumn column = MetadataFileSupport.column(key, valueType(value instanceof JSONArray ? ((JSONArray) value).opt(0) : value),
						table.getColumn(key) == null ? table.getColumnMap().size() + 1 : table.getColumn(key).getInsertOrder(), createdBy);
				table.addColumn(column);
			}
		}
	}

	static String valueType(Object value) {
		if (value instanceof Boolean)
			return "boolean";
		if (value instanceof Integer || value instanceof Long)
			return "integer";
		if (value instanceof Number || value instanceof BigDecimal)
			return "number";
		if (value == null || JSONObject.NULL.equals(value))
			return "null";
		return "string";
	}
}
