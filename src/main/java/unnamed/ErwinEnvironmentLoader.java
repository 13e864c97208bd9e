package unnamed;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.ads.mm.xml.erwin9.ERWin9Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.w3c.dom.Element;

/**
 * Reads the metadata of an ERwin XML model. A file whose root is "ERwin" (the r9 format) goes to
 * ERWin9Util; an older one ("ERwin4" and the like) is read here: entities and views become tables
 * and their attributes columns, named by the physical names (the logical names in a LOGICAL
 * model), with data type, nullability (Null_Option 1 is NOT NULL), definitions, comments, primary
 * keys (members of PK key groups) and foreign keys (attributes whose parent attribute is in
 * another table).
 * <p>
 * The arguments mean what they mean for ERWin9Util.loadEnvironment: with
 * includeSelectedTablesOnly every table is listed without columns and those in selectedTables
 * are marked; otherwise only the tables in selectedTables are read, with their columns.
 */
public class ErwinEnvironmentLoader {

	private static final Logger logger = Logger.getLogger(ErwinEnvironmentLoader.class);

	public static DBEnvironment loadEnvironment(int systemId, String environmentName, String createdBy, String file, DBHelper.ModelType modelType,
			boolean includeSelectedTablesOnly, List<String> selectedTables, boolean excludeLogicalOnly, boolean useReferenceIds) {
		Element root;
		try {
			root = MetadataFileSupport.parse(file).getDocumentElement();
		} catch (Exception e) {
			logger.log(Priority.ERROR, "The ERwin file " + file + " could not be read", e);
			return null;
		}
		if ("ERwin".equalsIgnoreCase(MetadataFileSupport.local(root.getNodeName())))
			return ERWin9Util.loadEnvironment(systemId, environmentName, createdBy, file, modelType, includeSelectedTablesOnly, selectedTables,
					excludeLogicalOnly, useReferenceIds);

		DBEnvironment environment = MetadataFileSupport.environment(systemId, environmentName, createdBy, DBEnvironment.DatabaseType.ERWin);
		boolean logical = modelType == DBHelper.ModelType.LOGICAL;
		Map<String, DBColumn> columnsById = new HashMap<String, DBColumn>();
		Map<DBColumn, String> parents = new HashMap<DBColumn, String>();
		List<Element> objects = new ArrayList<Element>(MetadataFileSupport.descendants(root, "Entity"));
		objects.addAll(MetadataFileSupport.descendants(root, "View"));
		for (Element object : objects) {
			boolean view = "View".equals(MetadataFileSupport.local(object.getNodeName()));
			Element props = MetadataFileSupport.child(object, view ? "ViewProps" : "EntityProps");
			String name = name(object, props, logical);
			if (name == null)
				continue;
			String owner = MetadataFileSupport.text(props, "Owner", "Schema_Name", "Name_Qualifier");
			String tableName = owner != null ? owner + "." + name : name;
			String key = view ? name + (owner != null ? " (" + owner + ")" : " ") + "(VIEW)" : owner != null ? name + " (" + owner + ")" : name;
			boolean selected = selectedTables != null && (selectedTables.contains(key) || selectedTables.contains(tableName));
			if (!includeSelectedTablesOnly && selectedTables != null && !selected)
				continue;
			DBTable table = MetadataFileSupport.table(tableName, createdBy);
			table.setTableType(view ? DBTable.TableType.VIEW : DBTable.TableType.TABLE);
			table.setSchemaName(owner);
			table.setLogicalTableName(MetadataFileSupport.text(props, "Name"));
			table.setTableDefinition(MetadataFileSupport.text(props, "Definition"));
			table.setTableDefinitionComments(table.getTableDefinition());
			table.setTableComments(MetadataFileSupport.text(props, "Comment"));
			table.setReferenceId(object.getAttribute("id"));
			if (includeSelectedTablesOnly && selected)
				table.setExistence("checked=\"1\" ");
			if (useReferenceIds)
				environment.addTableByReferenceId(table);
			else
				environment.addTable(table);
			if (includeSelectedTablesOnly)
				continue;
			List<String> primaryKeys = primaryKeys(object);
			int order = 1;
			for (Element attribute : MetadataFileSupport.descendants(object, "Attribute")) {
				Element attributeProps = MetadataFileSupport.child(attribute, "AttributeProps");
				if (attributeProps == null)
					continue;
				if (excludeLogicalOnly && "true".equalsIgnoreCase(MetadataFileSupport.text(attributeProps, "Is_Logical_Only", "Logical_Only")))
					continue;
				String columnName = name(attribute, attributeProps, logical);
				if (columnName == null)
					continue;
				String dataType = logical ? MetadataFileSupport.text(attributeProps, "Logical_Data_Type", "Datatype", "Physical_Data_Type")
						: MetadataFileSupport.text(attributeProps, "Physical_Data_Type", "Datatype", "Logical_Data_Type");
				DBColumn column = MetadataFileSupport.column(columnName, dataType, order++, createdBy);
				column.setReferenceId(attribute.getAttribute("id"));
				column.setLogicalColumnName(MetadataFileSupport.text(attributeProps, "Name"));
				column.setDefinition(MetadataFileSupport.text(attributeProps, "Definition"));
				column.setColumnComments(MetadataFileSupport.text(attributeProps, "Comment"));
				String nullOption = MetadataFileSupport.text(attributeProps, "Null_Option_Type", "Null_Option");
				column.setNullableFlag(nullOption == null || "0".equals(nullOption));
				column.setPrimaryKeyFlag(primaryKeys.contains(attribute.getAttribute("id")));
				String parent = MetadataFileSupport.text(attributeProps, "Parent_Attribute_Ref", "Parent_Attribute");
				column.setForeignReferenceId(parent);
				if (parent != null)
					parents.put(column, parent);
				columnsById.put(attribute.getAttribute("id"), column);
				if (useReferenceIds)
					table.addColumnByReferenceId(column);
				else
					table.addColumn(column);
			}
		}
		// An attribute migrated from another table's attribute is a foreign key to it.
		for (Map.Entry<DBColumn, String> entry : parents.entrySet()) {
			DBColumn parent = columnsById.get(entry.getValue());
			if (parent != null && parent.getTable() != entry.getKey().getTable()) {
				entry.getKey().setForeignKeyFlag(true);
				entry.getKey().setForeignKeyColumnName(parent.getColumnName());
				entry.getKey().setForeignKeyTableName(parent.getTable().getTableName());
			}
		}
		return environment;
	}

	/** The physical name (logical in a logical model), falling back to the other when unset. */
	static String name(Element object, Element props, boolean logical) {
		String logicalName = MetadataFileSupport.text(props, "Name");
		if (logicalName == null && !object.getAttribute("name").isEmpty())
			logicalName = object.getAttribute("name");
		String physicalName = MetadataFileSupport.text(props, "Physical_Name", "User_Formatted_Physical_Name");
		if (physicalName != null && physicalName.startsWith("%"))
			physicalName = null;
		return logical || physicalName == null ? logicalName : physicalName;
	}

	/** Ids of the attributes that are members of the entity's primary key group. */
	static List<String> primaryKeys(Element entity) {
		List<String> keys = new ArrayList<String>();
		for (Element group : MetadataFileSupport.descendants(entity, "Key_Group")) {
			Element props = MetadataFileSupport.child(group, "Key_GroupProps");
			String type = MetadataFileSupport.text(props, "Key_Group_Type");
			if (type == null || !type.toUpperCase().startsWith("PK"))
				continue;
			for (Element member : MetadataFileSupport.descendants(group, "Key_Group_Member")) {
				String ref = MetadataFileSupport.text(MetadataFileSupport.child(member, "Key_Group_MemberProps"), "Attribute_Ref", "Attribute");
				if (ref != null)
					keys.add(ref);
			}
		}
		return keys;
	}
}
