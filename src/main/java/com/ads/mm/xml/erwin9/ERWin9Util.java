package com.ads.mm.xml.erwin9;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBEnvironment.DatabaseType;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper.ModelType;
import com.ads.mm.xml.erwin.ERWinBase.ColumnProperties;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.SaferFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.digester.Digester;

/**
 * Builds a DBEnvironment from an ERwin 9 XML model file, turning entities, their synonyms and
 * views into DBTable objects and then linking foreign key columns.
 */
public class ERWin9Util {

	private static final Logger logger = Logger.getLogger(ERWin9Util.class.getName());

	/**
	 * When includeSelectedTablesOnly is false and selectedTables is non-null, only entries named
	 * in selectedTables are loaded, with their columns. When it is true, every entry is loaded
	 * without columns, and the listed ones are marked checked. useReferenceIds switches tables and
	 * columns to the ByReferenceId add methods.
	 */
	public static DBEnvironment loadEnvironment(int systemUID, String environmentName, String systemName, String file, ModelType modelType,
			boolean includeSelectedTablesOnly, List<String> selectedTables, boolean excludeLogicalOnly, boolean useReferenceIds) {
		DBEnvironment environment = null;

		// create a system from which the environment will be added
		DBSystem system = new DBSystem(systemUID);

		// create an environment into which the tables and columns will be added
		environment = new DBEnvironment(environmentName);
		environment.setRefreshedBy(systemName);
		environment.setEnvironmentType(DatabaseType.ERWin);

		system.addEnvironment(environment);

		String createdBy = systemName;
		String modifiedBy = systemName;

		// modifyDate is the same Calendar object as createDate, so every table and column shares
		// one instance, and changing either one changes both.
		Calendar createDate = Calendar.getInstance();
		Calendar modifyDate = createDate;

		// Configure the digester for the erwin XML file
		Digester digester = new Digester();
		digester.setValidating(false);
		digester.setNamespaceAware(true);

		// Registers rules for both the "ERwin" and "erwin" root element spellings.
		ERwin.populateDigester(digester);

		// Start to parse the file
		SaferFile erwinFile = new SaferFile(file);
		ERwin erwinModel = null;
		try {
			// These must be set before parse, because parse creates the parser from this
			// configuration; they stop external entities and external DTDs from being loaded.
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			erwinModel = (ERwin) digester.parse(erwinFile);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("Unable to parse the model file " + file, e);
		}

		Model erwin = erwinModel.getModel();

		SchemaGroups schemaGroups = erwin.getSchemaGroups();

		DomainGroups domainGroups = erwin.getDomainGroups();

		EntityGroups entityGroups = erwin.getEntityGroups();

		ViewGroups viewGroups = erwin.getViewGroups();

		// Table, schema, view, synonym and column names, and entity data types, are all resolved
		// through this model built for modelType.
		ERWin9Model tableModel = new ERWin9Model(modelType);

		// add all the entities as tables
		// The entities in an ERwin file exist in an Entity_Groups structure
		ArrayList<KeyGroupMember> pkList = null;

		if (entityGroups != null) {
			ArrayList<Entity> entList = entityGroups.getEntities();

			Iterator<Entity> iterEntities = entList.iterator();
			while (iterEntities.hasNext()) {
				Entity e = iterEntities.next();

				String tableName = null;
				String tableExistence = "";
				String schemaName = null;

				EntityProps entityProps = e.getEntityProps();

				// Table Name
				tableName = tableModel.getTableName(e.getEntityProps());
				// A blank name or the literal "%EntityName()" falls back to the props name, then
				// to the entity element's own name.
				if (tableName == null || tableName.trim().equals("") || tableName.equals("%EntityName()")) {
					if (entityProps != null && entityProps.getName() != null) {
						tableName = entityProps.getName();
					} else {
						tableName = e.getName();
					}
				}

				// Schema Name
				if (entityProps.getSchemaName() != null) {
					schemaName = entityProps.getSchemaName();
				} else {
					schemaName = ((schemaGroups != null) && (entityProps != null))
							? tableModel.getSchemaName(schemaGroups.getSchemaProps(entityProps.getSchemaRef())) : "";
				}

				// Skip the tables that were not selected
				if (!includeSelectedTablesOnly && selectedTables != null
						&& !selectedTables.contains(schemaName.equals("") ? tableName : (tableName + " (" + schemaName + ")"))) {
					continue;
				}

				// Qualifies the name, e.g. schema SALES and table ORDERS give "SALES.ORDERS"; the
				// checked test and the synonyms' actual table name use this form.
				if (schemaName != null && schemaName.trim().length() > 0) {
					tableName = schemaName + "." + tableName;
				}
				if (includeSelectedTablesOnly && selectedTables != null && selectedTables.contains(tableName)) {
					tableExistence = "checked=\"1\" ";
				}

				// load the table
				DBTable dbTable = new DBTable(tableName);
				// Entities are registered through addSchema; those with no schema go under the
				// default schema name.
				if (schemaName != null && !"".equals(schemaName)) {
					environment.addSchema(schemaName, dbTable);
				} else {
					environment.addSchema(ApplicationConstants.DEFAULT_SCHEMA_NAME, dbTable);
				}

				dbTable.setCreatedBy(createdBy);
				dbTable.setCreatedDateTime(createDate);

				dbTable.setLastModifiedBy(modifiedBy);
				dbTable.setLastModifiedDateTime(modifyDate);
				// Set the table existence
				dbTable.setExistence(tableExistence);
				// Set the reference id
				dbTable.setReferenceId(entityProps.getLongId());
				// Set the table definition comments
				dbTable.setTableDefinitionComments(entityProps.getComment());
				// Set the table comments
				dbTable.setTableComments(entityProps.getComment());
				// Set the table definition
				dbTable.setTableDefinition(entityProps.getDefinition());
				// Set the logical table name
				dbTable.setLogicalTableName(entityProps.getName());

				// Primary keys and columns
				if (!includeSelectedTablesOnly) {

					// Members of every key group of type "PK" on this entity.
					pkList = e.getAllPKKeyGroupMembers();

					// Now let's get all the columns and add it to the table
					// The attributes in an ERwin file exist in an Attribute_Groups structure
					AttributeGroups attrGroups = e.getAttributeGroups();

					// The column position comes from this order list when it lists the attribute;
					// entityInsertOrder is the fallback counter.
					ArrayList<? extends BaseOrderRef> orderList = tableModel.getColumnOrderList(entityProps);
					// Iterate through the attributes, get the column name and set it into the columns' properties
					int entityInsertOrder = 1;
					if (attrGroups != null) {
						ArrayList<Attribute> attrList = attrGroups.getAttributes();
						Iterator<Attribute> iterAttributes = attrList.iterator();
						while (iterAttributes.hasNext()) {
							Attribute ae = iterAttributes.next();

							AttributeProps attrProps = ae.getAttributeProps();

							// Skipped attributes do not consume an insert order number, because
							// the counter only advances further down.
							if (attrProps == null) {
								continue;
							}

							if (excludeLogicalOnly && attrProps.isLogicalOnly()) {
								continue;
							}

							String columnName = tableModel.getAttributeName(attrProps);
							// Same fallback as for table names, with the literal "%AttName".
							if (columnName == null || columnName.trim().equals("") || columnName.equals("%AttName")) {
								if (attrProps != null && attrProps.getName() != null) {
									columnName = attrProps.getName();
								} else {
									columnName = ae.getName();
								}
							}

							DBColumn dbColumn = new DBColumn(columnName);
							dbColumn.setReferenceId(attrProps.getLongId());
							if (useReferenceIds) {
								dbTable.addColumnByReferenceId(dbColumn);
							} else {
								dbTable.addColumn(dbColumn);
							}

							// Get the data type properties
							HashMap<ColumnProperties, String> dataTypeProperties = parseDataType(tableModel.getAttributeDataType(domainGroups, attrProps));
							dbColumn.setDatatype(dataTypeProperties.get(ColumnProperties.DATATYPE));
							dbColumn.setLength(dataTypeProperties.get(ColumnProperties.LENGTH));
							dbColumn.setPrecision(dataTypeProperties.get(ColumnProperties.PRECISION));
							dbColumn.setScale(dataTypeProperties.get(ColumnProperties.SCALE));

							dbColumn.setCreatedBy(createdBy);
							dbColumn.setCreatedDatetime(createDate);

							dbColumn.setLastModifiedBy(modifiedBy);
							dbColumn.setLastModifiedDatetime(modifyDate);

							// Set the Foreign Reference ID
							dbColumn.setForeignReferenceId(attrProps.getParentAttributeRef());
							// Set the definition
							dbColumn.setDefinition(attrProps.getDefinition());

							// Set the column comments
							dbColumn.setColumnComments(attrProps.getComment());

							// Set the logical column name
							dbColumn.setLogicalColumnName(attrProps.getName());

							// Set if the column is primary
							dbColumn.setPrimaryKeyFlag(isPrimaryKeyAttribute(pkList, attrProps));

							// The counter advances for every loaded column, even when the order
							// list supplies the position.
							dbColumn.setInsertOrder(findInsertOrder(orderList, attrProps.getLongId(), entityInsertOrder++));

							// Set the nullable flag
							dbColumn.setNullableFlag(attrProps.getNullOptionType() <= 0);

							// Set the identity flag
							dbColumn.setIdentityFlag(attrProps.isIdentityFlag());

							// set percent null
							dbColumn.setPercentNullValue(String.valueOf(attrProps.getPercentNull()));

							// set sensitive flag
							dbColumn.setSdiFlag(attrProps.isSensitiveDataIndicator());
						}
					}
				}
				// Synonyms
				SynonymGroups synGroups = e.getSynonymGroups();

				// Iterate through the synonyms, get the synonym name and load them
				if (synGroups != null) {
					ArrayList<Synonym> synList = synGroups.getSynonyms();
					Iterator<Synonym> iterSynonyms = synList.iterator();
					while (iterSynonyms.hasNext()) {
						Synonym syn = iterSynonyms.next();

						SynonymProps synProps = syn.getSynonymProps();

						String synonymName = tableModel.getSynonymName(syn.getSynonymProps());
						// Dots are replaced only in fallback names, and only when the entity has
						// no schema, e.g. "A.B" becomes "A_B".
						if (synonymName == null || synonymName.trim().equals("") || synonymName.equals("%EntityName()")) {
							if (synProps != null && synProps.getName() != null) {
								synonymName = synProps.getName();
							} else {
								synonymName = syn.getName();
							}

							// Without a schema, replace the dots in the synonym name
							if ((schemaName == null || "".equals(schemaName)) && synonymName.indexOf(".") != -1) {
								synonymName = synonymName.replace(".", "_");
							}
						}

						// check if the synonyms were checked
						tableExistence = "";
						if (includeSelectedTablesOnly && selectedTables != null && selectedTables.contains(synonymName)) {
							tableExistence = "checked=\"1\" ";
						}
						// The synonym key uses the qualified table name, e.g. "S1
						// (SALES.ORDERS)(SYNONYM)".
						if (!includeSelectedTablesOnly && selectedTables != null && !selectedTables.contains(synonymName + " (" + tableName + ")(SYNONYM)")) {
							continue;
						}

						// Build the new synonym
						DBTable synonymTable = new DBTable(synonymName);
						synonymTable.setActualTableName(tableName);
						synonymTable.setTableType(DBTable.TableType.SYNONYM);
						synonymTable.setCreatedBy(createdBy);
						synonymTable.setCreatedDateTime(createDate);

						synonymTable.setLastModifiedBy(modifiedBy);
						synonymTable.setLastModifiedDateTime(modifyDate);

						synonymTable.setTableDefinition(synProps.getDefinition());
						synonymTable.setTableDefinitionComments(synProps.getDefinition());

						// Set the table comments
						synonymTable.setTableComments(synProps.getComment());

						// Set the existence of the table
						synonymTable.setExistence(tableExistence);

						// Set the reference id
						synonymTable.setReferenceId(synProps.getLongId());

						// Synonyms are added directly to the environment, not through addSchema
						// like entities.
						if (useReferenceIds) {
							environment.addTableByReferenceId(synonymTable);
						} else {
							environment.addTable(synonymTable);
						}

						// dbTable only has columns when they were loaded above; a copy failure is
						// logged and loading continues.
						if (!includeSelectedTablesOnly) {
							// Copy the table's columns to the synonym
							try {
								synonymTable.copyColumns(dbTable);
							} catch (CloneNotSupportedException e1) {
								logger.log(Level.WARNING, e1.getMessage());
							}
						}
					}
				}
			}
		}

		// add all the views as tables
		// The views in an ERwin file exist in a View_Groups structure
		if (viewGroups != null) {
			ArrayList<View> viewList = viewGroups.getViews();

			Iterator<View> iterViews = viewList.iterator();
			while (iterViews.hasNext()) {
				View v = iterViews.next();

				String viewName = null;
				String viewExistence = "";
				String schemaName = null;

				ViewProps viewProps = v.getViewProps();

				viewName = tableModel.getViewName(v.getViewProps());
				if (viewName == null || viewName.trim().equals("") || viewName.equals("%EntityName()")) {
					if (viewProps != null && viewProps.getName() != null) {
						viewName = viewProps.getName();
					} else {
						viewName = v.getName();
					}
				}

				// Schema Name
				if (viewProps.getSchemaName() != null) {
					schemaName = viewProps.getSchemaName();
				} else {
					schemaName = ((schemaGroups != null) && (viewProps != null)) ? tableModel.getSchemaName(schemaGroups.getSchemaProps(viewProps.getSchemaRef())) : "";
				}

				// Skip the views that were not selected
				String viewKey = "".equals(schemaName) ? viewName + " (VIEW)" : viewName + " (" + schemaName + ")(VIEW)";
				if (!includeSelectedTablesOnly && selectedTables != null && !selectedTables.contains(viewKey)) {
					continue;
				}

				if (schemaName != null && schemaName.trim().length() > 0) {
					viewName = schemaName + "." + viewName;
				}
				// Without a schema, replace the dots in the view name
				if ((schemaName == null || "".equals(schemaName)) && viewName.contains(".")) {
					viewName = viewName.replace(".", "_");
				}

				if (includeSelectedTablesOnly && selectedTables != null && selectedTables.contains(viewName)) {
					viewExistence = "checked=\"1\" ";
				}

				// load the table
				DBTable dbTable = new DBTable(viewName);
				dbTable.setTableType(DBTable.TableType.VIEW);
				// An empty schema is stored as null.
				dbTable.setSchemaName("".equals(schemaName) ? null : schemaName);
				// load the view information into the table
				dbTable.setCreatedBy(createdBy);
				dbTable.setCreatedDateTime(createDate);

				dbTable.setLastModifiedBy(modifiedBy);
				dbTable.setLastModifiedDateTime(modifyDate);

				// Set the table definition comments
				dbTable.setTableDefinitionComments(viewProps.getDefinition());

				// Set the table definition
				dbTable.setTableDefinition(viewProps.getDefinition());

				// Set the table comments
				dbTable.setTableComments(viewProps.getComment());

				// Set the logical name
				dbTable.setLogicalTableName(viewProps.getName());

				// Set the reference id
				dbTable.setReferenceId(viewProps.getLongId());

				// Set the existence of the table
				dbTable.setExistence(viewExistence);

				if (useReferenceIds) {
					environment.addTableByReferenceId(dbTable);
				} else {
					environment.addTable(dbTable);
				}

				if (!includeSelectedTablesOnly) {
					// Now let's get all the columns and add it to the table
					ViewAttributeGroups attrGroups = v.getAttributeGroups();
					ArrayList<? extends BaseOrderRef> orderList = tableModel.getViewColumnOrderList(viewProps);
					// Iterate through the attributes, get the column name and set it into the columns' properties

					int entityInsertOrder = 1;
					if (attrGroups != null) {
						ArrayList<ViewAttribute> attrList = attrGroups.getAttributes();
						Iterator<ViewAttribute> iterAttributes = attrList.iterator();
						while (iterAttributes.hasNext()) {
							ViewAttribute va = iterAttributes.next();

							ViewAttributeProps attrProps = va.getAttributeProps();

							if (attrProps == null) {
								continue;
							}

							if (excludeLogicalOnly && attrProps.isLogicalOnly()) {
								continue;
							}

							String columnName = tableModel.getAttributeName(attrProps);
							if (columnName == null || columnName.trim().equals("") || columnName.equals("%AttName")) {
								if (attrProps != null && attrProps.getName() != null) {
									columnName = attrProps.getName();
								} else {
									columnName = va.getName();
								}
							}

							DBColumn dbColumn = new DBColumn(columnName);
							dbColumn.setReferenceId(attrProps.getLongId());
							if (useReferenceIds) {
								dbTable.addColumnByReferenceId(dbColumn);
							} else {
								dbTable.addColumn(dbColumn);
							}

							// Get the data type properties
							HashMap<ColumnProperties, String> dataTypeProperties = parseDataType(
									(attrProps.getLogicalDataType() == null) ? attrProps.getPhysicalDataType() : attrProps.getLogicalDataType());
							dbColumn.setDatatype(dataTypeProperties.get(ColumnProperties.DATATYPE));
							dbColumn.setLength(dataTypeProperties.get(ColumnProperties.LENGTH));
							dbColumn.setPrecision(dataTypeProperties.get(ColumnProperties.PRECISION));
							dbColumn.setScale(dataTypeProperties.get(ColumnProperties.SCALE));

							dbColumn.setCreatedBy(createdBy);
							dbColumn.setCreatedDatetime(createDate);

							dbColumn.setLastModifiedBy(modifiedBy);
							dbColumn.setLastModifiedDatetime(modifyDate);

							// Set the Foreign Reference ID
							dbColumn.setForeignReferenceId(attrProps.getParentAttributeRef());
							// Set the definition
							dbColumn.setDefinition(attrProps.getDefinition());

							// Set the column comments
							dbColumn.setColumnComments(attrProps.getComment());

							// Set the logical column name
							dbColumn.setLogicalColumnName(attrProps.getName());

							// A view column is not tested against any primary key list
							dbColumn.setPrimaryKeyFlag(false);

							dbColumn.setInsertOrder(findInsertOrder(orderList, attrProps.getLongId(), entityInsertOrder++));

							// Set the nullable flag
							dbColumn.setNullableFlag(attrProps.getNullOptionType() <= 0);

							// Set the identity flag
							dbColumn.setIdentityFlag(attrProps.isIdentityFlag());

							// set percent null
							dbColumn.setPercentNullValue(String.valueOf(attrProps.getPercentNull()));

							// set sensitive flag
							dbColumn.setSdiFlag(attrProps.isSensitiveDataIndicator());
						}
					}
				}
			}
		}

		// specify the foreign key connectors
		linkForeignKeys(environment);

		return environment;
	}

	/**
	 * For each column, marks every column whose foreign reference id equals its reference id as a
	 * foreign key to it. This scans all columns for each column, so 100 columns take 10,000
	 * comparisons. A null reference id matches nothing.
	 */
	private static void linkForeignKeys(DBEnvironment environment) {
		// Get the table map
		Map<String, DBTable> tableMap = environment.getTableMap();

		Iterator<DBTable> iterTables = tableMap.values().iterator();
		while (iterTables.hasNext()) {
			DBTable dbTable = iterTables.next();

			// Get the attribute mapping for the table
			Map<String, DBColumn> columnMap = dbTable.getColumnMap();
			Iterator<DBColumn> iterColumns = columnMap.values().iterator();
			while (iterColumns.hasNext()) {
				DBColumn dbColumn = iterColumns.next();

				// Get the reference id so that we can get the columns that are pointing to this value
				String referenceId = dbColumn.getReferenceId();

				// Collect all the columns of the model whose foreign reference id points to this column
				ArrayList<DBColumn> columns = new ArrayList<DBColumn>();
				Iterator<DBTable> iterReferencingTables = environment.getTableMap().values().iterator();
				while (iterReferencingTables.hasNext()) {
					DBTable referencingTable = iterReferencingTables.next();
					for (DBColumn candidate : referencingTable.getColumnMap().values()) {
						String foreignReferenceId = candidate.getForeignReferenceId();
						if (foreignReferenceId != null && foreignReferenceId.equals(referenceId)) {
							columns.add(candidate);
						}
					}
				}

				// Now iterate the columns so that we will set them to Foreign Key Column
				Iterator<DBColumn> iterFKColumns = columns.iterator();
				while (iterFKColumns.hasNext()) {
					DBColumn fkColumn = iterFKColumns.next();

					// Set the column foreign key flag
					fkColumn.setForeignKeyFlag(true);

					// set the foreign key properties
					fkColumn.setForeignKeyColumnName(dbColumn.getColumnName());
					fkColumn.setForeignKeyTableName(dbTable.getTableName());
				}
			}
		}
	}

	/**
	 * Splits a type string into datatype, length, precision and scale; all four keys are always
	 * present, defaulting to "". "VARCHAR(20)" gives VARCHAR, 20, 20, "". "DATE" sets only the
	 * datatype. Null input gives four empty values.
	 */
	private static HashMap<ColumnProperties, String> parseDataType(String datatype) {
		HashMap<ColumnProperties, String> dataProps = new HashMap<ColumnProperties, String>();

		dataProps.put(ColumnProperties.DATATYPE, "");
		dataProps.put(ColumnProperties.LENGTH, "");
		dataProps.put(ColumnProperties.PRECISION, "");
		dataProps.put(ColumnProperties.SCALE, "");

		if (datatype == null) {
			return dataProps;
		}

		int startPrecision = 0;
		int endPrecision = 0;

		String dataLength = "";
		String dataPrecisionLength = "";
		String dataScale = "";

		// Get first parenthesis
		startPrecision = datatype.indexOf("(");
		if (startPrecision >= 0) {

			String actualDatatype = datatype.substring(0, startPrecision);

			endPrecision = startPrecision;

			// Find the comma
			startPrecision = datatype.indexOf(",", endPrecision);
			if (startPrecision >= 0) {
				dataLength = datatype.substring(endPrecision + 1, startPrecision);
				dataPrecisionLength = dataLength;

				// Now get the last parenthesis
				endPrecision = datatype.indexOf(")", startPrecision);
				// A missing ")" makes the scale run to the end of the string.
				if (endPrecision < 0) {
					endPrecision = datatype.length();
				}
				dataScale = datatype.substring(startPrecision + 1, endPrecision);
			} else {
				// Now get the last parenthesis
				int closeParenthesis = datatype.indexOf(")", startPrecision);
				// A missing ")" makes the length run to the end of the string.
				if (closeParenthesis < 0) {
					closeParenthesis = datatype.length();
				}
				dataLength = datatype.substring(endPrecision + 1, closeParenthesis);
				dataPrecisionLength = dataLength;
			}

			dataProps.put(ColumnProperties.DATATYPE, actualDatatype);
			dataProps.put(ColumnProperties.LENGTH, dataLength);
			dataProps.put(ColumnProperties.PRECISION, dataPrecisionLength);
			dataProps.put(ColumnProperties.SCALE, dataScale);
		} else {
			dataProps.put(ColumnProperties.DATATYPE, datatype);
		}

		return dataProps;
	}

	/**
	 * Returns the index of the first order entry whose value equals idRef; otherwise returns i,
	 * including when the list is null.
	 */
	private static int findInsertOrder(ArrayList<? extends BaseOrderRef> orderList, String idRef, int i) {
		int insertOrder = i;
		if (orderList == null) {
			return insertOrder;
		}

		BaseOrderRef ordRef = orderList.stream().filter(or -> or.getValue().equals(idRef)).findFirst().orElse(null);
		if (ordRef != null) {
			insertOrder = ordRef.getIndex();
		}

		return insertOrder;
	}

	/**
	 * True when any PK member's attribute ref equals the attribute's long id; a null list or null
	 * props gives false.
	 */
	private static boolean isPrimaryKeyAttribute(ArrayList<KeyGroupMember> pkList, AttributeProps attPropsTest) {
		if (pkList == null || attPropsTest == null) {
			return false;
		}
		for (KeyGroupMember kgmemTest : pkList) {
			if (kgmemTest.getKeyGroupMemberProps() != null && kgmemTest.getKeyGroupMemberProps().getAttributeRef() != null
					&& kgmemTest.getKeyGroupMemberProps().getAttributeRef().equals(attPropsTest.getLongId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs one load with fixed arguments and prints the result.
	 */
	public static void main(String[] args) {
		String file = "C:\\ERwin\\Dumps\\SAR\\Models\\ERwin\\DuplicatePKColumn.xml";
		ModelType type = ModelType.PHYSICAL;
		DBEnvironment dbEnvironment = loadEnvironment(-1, "ENV", "SAR", file, type, false, null, true, true);

		System.out.println("Model Type: " + type);
		System.out.println("Environment: " + dbEnvironment);
	}
}
