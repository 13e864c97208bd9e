package unnamed;

import com.ads.ammdatatypes.vo.AMMDataTypeProperties;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DBProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Everything needed to write the CREATE TABLE script of a stored environment for another
 * database: the target type, its quoting characters, statement terminator and type mapping, and
 * the schema to write the tables into. generate() appends the script to ddlBuilder.
 */
public class DdlGenerationContext {

	public SystemEnvironmentVO environmentVo;
	public String replaceSchemaName;
	public boolean blankReplaceSchema;
	public DBProperties.DatabaseType databaseType;
	public StringBuilder ddlBuilder;
	public String statementDelimiter = "";
	public Map allDatabaseTypes;
	public List stringTypes;
	public List otherTypes;
	public List binaryTypes;
	public String[] escapeCharacters;
	public Map<String, AMMDataTypeProperties> targetDbTypes;
	public DBEnvironment environment;

	/**
	 * One CREATE TABLE per table (views and synonyms are left out), columns in their stored order,
	 * with a primary key clause when any column is flagged. Types found in targetDbTypes are
	 * translated; string and binary types take their length, other types their precision and scale.
	 */
	public void generate() {
		String open = escapeCharacters != null && escapeCharacters.length > 1 ? escapeCharacters[0] : "";
		String close = escapeCharacters != null && escapeCharacters.length > 1 ? escapeCharacters[1] : "";
		for (DBSchema schema : environment.getSchemas().values()) {
			String schemaName = blankReplaceSchema ? schema.getSchemaName() : replaceSchemaName.trim();
			boolean noSchema = schemaName == null || schemaName.isEmpty() || ApplicationConstants.DEFAULT_SCHEMA_NAME.equals(schemaName);
			for (DBTable table : schema.getTables(new DBTable.TableType[] { DBTable.TableType.TABLE })) {
				String tableName = table.getTableNameWithoutSchema().isEmpty() ? table.getTableName() : table.getTableNameWithoutSchema();
				ddlBuilder.append("CREATE TABLE ");
				if (!noSchema)
					ddlBuilder.append(open).append(schemaName).append(close).append(".");
				ddlBuilder.append(open).append(tableName).append(close).append(" (\n");
				List<String> keys = new ArrayList<String>();
				List<String> lines = new ArrayList<String>();
				for (DBColumn column : table.getColumnMap().values()) {
					lines.add("\t" + open + column.getColumnName() + close + " " + columnType(column) + (column.isNullableFlag() ? "" : " NOT NULL"));
					if (column.isPrimaryKeyFlag())
						keys.add(open + column.getColumnName() + close);
				}
				if (!keys.isEmpty())
					lines.add("\tPRIMARY KEY (" + String.join(", ", keys) + ")");
				ddlBuilder.append(String.join(",\n", lines)).append("\n)");
				if ("/".equals(statementDelimiter))
					ddlBuilder.append("\n/\n\n");
				else if (statementDelimiter.isEmpty())
					ddlBuilder.append(";\n\n");
				else
					ddlBuilder.append(";\n").append(statementDelimiter).append("\n\n");
			}
		}
	}

	private String columnType(DBColumn column) {
		String type = column.getDatatype() == null ? "" : column.getDatatype().trim();
		if (targetDbTypes != null) {
			for (Map.Entry<String, AMMDataTypeProperties> entry : targetDbTypes.entrySet()) {
				if (entry.getValue() != null && entry.getKey() != null && entry.getKey().equalsIgnoreCase(type)) {
					type = entry.getValue().getDataType();
					break;
				}
			}
		}
		if (contains(stringTypes, type) || contains(binaryTypes, type)) {
			if (column.getLength() != null && !column.getLength().trim().isEmpty() && !"0".equals(column.getLength().trim()))
				return type + "(" + column.getLength().trim() + ")";
		} else if (!contains(otherTypes, type) && column.getPrecision() != null && !column.getPrecision().trim().isEmpty()
				&& !"0".equals(column.getPrecision().trim())) {
			boolean hasScale = column.getScale() != null && !column.getScale().trim().isEmpty() && !"0".equals(column.getScale().trim());
			return type + "(" + column.getPrecision().trim() + (hasScale ? ", " + column.getScale().trim() : "") + ")";
		}
		return type;
	}

	private static boolean contains(List types, String type) {
		if (types == null)
			return false;
		for (Object t : types)
			if (t != null && t.toString().equalsIgnoreCase(type))
				return true;
		return false;
	}
}
