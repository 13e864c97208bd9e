package com.ads.mm.db.dao;

import com.ads.api.beans.kv.KeyValue;
import com.ads.mm.db.dao.DBEnvironment.DatabaseType;
import com.brivonix.util.ApplicationConstants;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Parent Object for Table, View and Synonyms
 *
 */

public class DBTable extends DBComponent {

	/**
	 * Set by DBSchema.addTable. hashCode reads its database type, so the hash of this table
	 * changes when this changes.
	 */
	private DBEnvironment environment;

	public DBTable getParentTable() {
		return parentTable;
	}

	public void setParentTable(DBTable parentTable) {
		this.parentTable = parentTable;
		// Uses the current table name, so set the name before the parent. For example, parent
		// "/SALES" and table "ORDERS" give "/SALES/ORDERS". A null parent throws after the field
		// is already assigned.
		setDeclarationPath(parentTable.getDeclarationPath() + "/" + tableName);
	}

	private DBTable parentTable;

	public enum TableType {
		TABLE, VIEW, SYNONYM;

		@Override
		public final String toString() {
			return "'" + name() + "'";
		}

		public final String getActualName() {
			return name();
		}
	}

	public enum EntityBaseType {
		ENTITY, ENTITY_ROOT, ENTITY_ELEMENT, ENTITY_ATTRIBUTE;
	}

	private String schemaName;

	private String tableName = ApplicationConstants.DEFAULT_TABLE_NAME;

	private String tableDefinitionComments;

	private String tableDefinition;

	private String tableComments;

	private String createdBy;

	private Calendar createdDateTime;

	private String lastModifiedBy;

	private Calendar lastModifiedDateTime;

	private DBTable.TableType tableType = DBTable.TableType.TABLE;

	private boolean valid;

	private String actualTableName;

	private String logicalTableName;

	private String physicalTableName;

	private String expandedLogicalName = "";

	private String associatedBusinessTerm = "";

	private int associatedBusinessTermId;

	/** Map of columns (key = column name or reference id, value = column object). */
	private Map<String, DBColumn> columnMap = new LinkedHashMap<String, DBColumn>();

	private String referenceId;

	private DBOperationHelper dbOperationHelper = new DBOperationHelper();

	private Object userData;

	private String userDefined1;

	private String userDefined2;

	private String userDefined3;

	private String userDefined4;

	private String userDefined5;

	private String userDefined6;

	private String userDefined7;

	private String userDefined8;

	private String userDefined9;

	private String userDefined10;

	private String tableAlias;

	private String tableClass;

	private String usedInGapAnalysis = "Y";

	private String fileType;

	public String getExistence() {
		return existence;
	}

	public void setExistence(String existence) {
		this.existence = existence;
	}

	private String existence;

	private DBEnvironment.DBOperation dbOperation = DBEnvironment.DBOperation.INVALIDATE;

	private int stmId;
	private int sceId;

	public int getSceid() {
		return sceId;
	}

	public void setSceid(int sceid) {
		this.sceId = sceid;
	}

	/**
	 * Tables count as root by default; toString prints them with a "P" prefix.
	 */
	private boolean rootTable = Boolean.TRUE;

	private String metadataSource = "S";
	private boolean elnExpanded = false;

	private List<KeyValue> extendedProperties = new CopyOnWriteArrayList<>();

	private List<DBIndex> columnIndexes = new CopyOnWriteArrayList<>();

	/**
	 * Declaration path of the table: "/" followed by the table name, or the
	 * parent table's declaration path followed by "/" and the table name.
	 * {@link DBSchema#addTable(DBTable)} uses it as the key.
	 */
	private String declarationPath = "";
	private int dataProfileScoreId;

	public DBTable() {

	}

	/**
	 * Creates a DBTable for the specified table name.
	 *
	 * @param tableName Name of the table.
	 */
	public DBTable(String tableName) {
		setTableName(tableName);
		// The path is built from the raw name, so "SALES.ORDERS" gives "/SALES.ORDERS" while the
		// schema name becomes "SALES".
		setDeclarationPath("/" + tableName);
	}

	public @JsonIgnore DBEnvironment getEnvironment() {
		return environment;
	}

	public void setEnvironment(DBEnvironment dbEnvironment) {
		this.environment = dbEnvironment;
	}

	/**
	 * Returns the schema name for this table.
	 *
	 * @return {@link String}
	 */
	public String getSchemaName() {
		return schemaName;
	}

	/**
	 * Sets the target schema name for this table.
	 *
	 * @param schemaName Name of the Schema.
	 */
	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @return the tableName without schema
	 */
	public @JsonIgnore String getTableNameWithoutSchema() {
		// Only the text after the first dot is kept. "A.B.C" gives "B.C", and a name without a dot
		// gives "", not the name itself.
		String tableNameWithoutSchema = "";
		if (tableName.indexOf(".") != -1) {
			tableNameWithoutSchema = tableName.substring(tableName.indexOf(".") + 1);
		}
		return tableNameWithoutSchema;
	}

	/**
	 * @param tableName the tableName to set
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
		// The schema name is always rederived from the table name, overwriting any value set
		// earlier. A null name throws in parseSchemaName after the field is already assigned.
		schemaName = parseSchemaName(tableName);
	}

	public String getTableDefinitionComments() {
		return tableDefinitionComments;
	}

	public void setTableDefinitionComments(String tableDefinitionComments) {
		this.tableDefinitionComments = tableDefinitionComments;
	}

	public String getTableDefinition() {
		return tableDefinition;
	}

	public void setTableDefinition(String tableDefinition) {
		this.tableDefinition = tableDefinition;
	}

	/**
	 * @return the tableComments
	 */
	public String getTableComments() {
		return tableComments;
	}

	/**
	 * @param tableComments the tableComments to set
	 */
	public void setTableComments(String tableComments) {
		this.tableComments = tableComments;
	}

	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the createdDateTime
	 */
	public Calendar getCreatedDateTime() {
		return createdDateTime;
	}

	/**
	 * @param createdDateTime the createdDateTime to set
	 */
	public void setCreatedDateTime(Calendar createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	/**
	 * @return the lastModifiedBy
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	/**
	 * @param lastModifiedBy the lastModifiedBy to set
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * @return the lastModifiedDateTime
	 */
	public Calendar getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	/**
	 * @param lastModifiedDateTime the lastModifiedDateTime to set
	 */
	public void setLastModifiedDateTime(Calendar lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	/**
	 * @return the tableType
	 */
	public TableType getTableType() {
		return tableType;
	}

	/**
	 * @param tableType the tableType to set
	 */
	public void setTableType(DBTable.TableType tableType) {
		this.tableType = tableType;
	}

	/**
	 * @return the logicalTableName
	 */
	public String getLogicalTableName() {
		return logicalTableName;
	}

	/**
	 * @param logicalTableName the logicalTableName to set
	 */
	public void setLogicalTableName(String logicalTableName) {
		this.logicalTableName = logicalTableName;
	}

	/**
	 * @return the valid
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * @param valid the valid to set
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * @return the actualTableName
	 */
	public String getActualTableName() {
		return actualTableName;
	}

	/**
	 * @param actualTableName the actualTableName to set
	 */
	public void setActualTableName(String actualTableName) {
		this.actualTableName = actualTableName;
	}

	/**
	 * @return the columnMap
	 */
	public Map<String, DBColumn> getColumnMap() {
		return columnMap;
	}

	/**
	 * @param columnMap the columnMap to set
	 */
	public void setColumnMap(Map<String, DBColumn> columnMap) {
		this.columnMap = columnMap;
	}

	public DBColumn getColumn(String columnName) {
		return columnMap.get(columnName);
	}

	public void addColumn(String columnName, DBColumn dbColumn) {
		// Also sets the column's back-reference to this table. An existing column under the same
		// key is replaced.
		columnMap.put(columnName, dbColumn);
		dbColumn.setTable(this);
	}

	public void addColumn(DBColumn dbColumn) {
		addColumn(dbColumn.getColumnName(), dbColumn);
	}

	public void addColumnByReferenceId(DBColumn dbColumn) {
		// Goes through addColumn, so the column is keyed by reference id but gets the same
		// back-reference.
		addColumn(dbColumn.getReferenceId(), dbColumn);
	}

	/**
	 * @return the referenceId
	 */
	public String getReferenceId() {
		return referenceId;
	}

	/**
	 * @param referenceId the referenceId to set
	 */
	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	/**
	 * @return the dbOperationHelper
	 */
	public DBOperationHelper getDBOperationHelper() {
		return dbOperationHelper;
	}

	/**
	 * @param dbOperationHelper the dbOperationHelper to set
	 */
	public void setDBOperationHelper(DBOperationHelper dbOperationHelper) {
		this.dbOperationHelper = dbOperationHelper;
	}

	/**
	 * @return the userData
	 */
	public Object getUserData() {
		return userData;
	}

	/**
	 * @param userData the userData to set
	 */
	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public String getUserDefined1() {
		return userDefined1;
	}

	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
	}

	public String getUserDefined2() {
		return userDefined2;
	}

	public void setUserDefined2(String userDefined2) {
		this.userDefined2 = userDefined2;
	}

	public String getUserDefined3() {
		return userDefined3;
	}

	public void setUserDefined3(String userDefined3) {
		this.userDefined3 = userDefined3;
	}

	public String getUserDefined4() {
		return userDefined4;
	}

	public void setUserDefined4(String userDefined4) {
		this.userDefined4 = userDefined4;
	}

	public String getUserDefined5() {
		return userDefined5;
	}

	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	public String getUsedInGapAnalysis() {
		return usedInGapAnalysis;
	}

	/**
	 * Returns the file type of this table.
	 */

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setUsedInGapAnalysis(String usedInGapAnalysis) {
		// Null, empty or blank input falls back to "Y", the field's initial value.
		if (usedInGapAnalysis == null || usedInGapAnalysis.trim().length() == 0) {
			this.usedInGapAnalysis = "Y";
		} else {
			this.usedInGapAnalysis = usedInGapAnalysis;
		}
	}

	/**
	 * Copies are keyed by column name even when the source table keyed its columns by reference
	 * id.
	 */
	public void copyColumns(DBTable sourceDBTable) throws CloneNotSupportedException {
		for (DBColumn dbColumn : sourceDBTable.getColumnMap().values()) {
			addColumn(dbColumn.createCopy());
		}
	}

	public void setDbOperationHelper(DBOperationHelper dbOperationHelper) {
		this.dbOperationHelper = dbOperationHelper;
	}

	/**
	 * @param userDefined10 the userDefined10 to set
	 */
	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	/**
	 * @param userDefined6 the userDefined6 to set
	 */
	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	/**
	 * @param userDefined7 the userDefined7 to set
	 */
	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	/**
	 * @param userDefined8 the userDefined8 to set
	 */
	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	/**
	 * @param userDefined9 the userDefined9 to set
	 */
	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	/**
	 * @return the dbOperationHelper
	 */
	public DBOperationHelper getDbOperationHelper() {
		return dbOperationHelper;
	}

	/**
	 * @return the userDefined10
	 */
	public String getUserDefined10() {
		return userDefined10;
	}

	/**
	 * @return the userDefined6
	 */
	public String getUserDefined6() {
		return userDefined6;
	}

	/**
	 * @return the userDefined7
	 */
	public String getUserDefined7() {
		return userDefined7;
	}

	/**
	 * @return the userDefined8
	 */
	public String getUserDefined8() {
		return userDefined8;
	}

	/**
	 * @return the userDefined9
	 */
	public String getUserDefined9() {
		return userDefined9;
	}

	/**
	 * @return the tableAlias
	 */
	public String getTableAlias() {
		return tableAlias;
	}

	/**
	 * @param tableAlias the tableAlias to set
	 */
	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

	public String getTableClass() {
		return tableClass;
	}

	public void setTableClass(String tableClass) {
		this.tableClass = tableClass;
	}

	public DBEnvironment.DBOperation getDBOperation() {
		return dbOperation;
	}

	public void setDBOperation(DBEnvironment.DBOperation dbOperation) {
		this.dbOperation = dbOperation;
	}

	public int getSTMId() {
		return stmId;
	}

	public void setSTMId(int stmId) {
		this.stmId = stmId;
	}

	/**
	 * Parses the schema name from the specified table name.
	 *
	 * @param tableName Name of the table.
	 * @return {@link String} - Schema Name.
	 */
	public static String parseSchemaName(String tableName) {
		// Splits at the first dot: "SALES.ORDERS" gives "SALES" and "A.B.C" gives "A". A null name
		// throws NullPointerException.
		if (tableName.indexOf(".") != -1) {
			return tableName.substring(0, tableName.indexOf("."));
		}
		return ApplicationConstants.DEFAULT_SCHEMA_NAME;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// Prefix examples: a root view prints "[PV]" and a non-root table prints "[T]".
		String rootTable = isRootTable() ? "P" : "";
		switch (tableType) {
		case TABLE:
			sb.append("   [").append(rootTable).append("T] ");
			break;

		case VIEW:
			sb.append("   [").append(rootTable).append("V] ");
			break;

		case SYNONYM:
			sb.append("   [").append(rootTable).append("S] ");
			break;
		}

		sb.append(getTableName()).append(" => ");
		for (DBColumn dbColumn : getColumnMap().values()) {
			sb.append("\n").append(dbColumn.toString());
		}

		return sb.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof DBTable) {
			DBTable target = (DBTable) obj;
			if (Arrays.equals(target.hashedFields(), this.hashedFields())) {
				return true;
			}
			return false;
		}
		return false;
	}

	public boolean equals_old(Object obj) {
		if (obj != null && obj instanceof DBTable) {
			DBTable target = (DBTable) obj;
			if (this.tableName != target.getTableName()
					&& (this.tableName == null || this.tableName.equals(target.getTableName()))
					&& this.tableAlias.equals(target.getTableAlias())
					&& this.tableClass.equals(target.getTableClass())
					&& this.tableComments.equals(target.getTableComments())
					&& this.tableDefinition.equals(target.getTableDefinition())
					&& this.tableDefinitionComments.equals(target.getTableDefinitionComments())
					&& this.actualTableName.equals(target.getActualTableName())
					&& this.tableType.equals(target.getTableType())) {
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(hashedFields());
	}

	private Object[] hashedFields() {
		// The fields mixed into the hash depend on the environment's database type. ERWin, ERWin9
		// and JSON also include the logical and physical names. Any other type, or a missing
		// environment, uses the same fields as Excel.
		if (this.resolveDatabaseType() == DatabaseType.Excel) {
			return new Object[] {tableName, tableClass, tableComments, tableDefinition, tableType, actualTableName,
					referenceId, valid, metadataSource};
		} else if (this.resolveDatabaseType() == DatabaseType.ERWin || this.resolveDatabaseType() == DatabaseType.ERWin9
				|| this.resolveDatabaseType() == DatabaseType.JSON) {
			return new Object[] {tableName, tableClass, tableComments, tableDefinition, tableType, actualTableName,
					referenceId, valid, logicalTableName, metadataSource, physicalTableName};

		} else {
			return new Object[] {tableName, tableClass, tableComments, tableDefinition, tableType, actualTableName,
					referenceId, valid, metadataSource};
		}
	}

	private DatabaseType resolveDatabaseType() {
		try {
			// A table with no environment throws NullPointerException here, which is caught and
			// reported as None.
			return this.getEnvironment().getEnvironmentType();
		} catch (Exception e) {
			// no environment available
		}

		return DatabaseType.None;
	}

	/**
	 * @return the rootTable
	 */
	public boolean isRootTable() {
		return rootTable;
	}

	/**
	 * @param rootTable the rootTable to set
	 */
	public void setRootTable(boolean rootTable) {
		this.rootTable = rootTable;
	}

	/**
	 * Checks if all columns in this table are of given type
	 * 
	 * @param eT - Entity type to check
	 */
	public boolean hasOnly(EntityBaseType eT) {
		// An empty table returns true. The loop stops at the first column of another type.
		boolean hasonly = true;

		for (DBColumn col : columnMap.values()) {
			hasonly = col.getEntityBaseType() == eT;
			if (hasonly == false)
				break;
		}
		return hasonly;
	}

	public String getMetadataSource() {
		return metadataSource;
	}

	public void setMetadataSource(String metadataSource) {
		this.metadataSource = metadataSource;
	}

	public List<KeyValue> getExtendedProperties() {
		return this.extendedProperties;
	}

	public DBTable setExtendedProperties(List<KeyValue> tableProperties) {
		for (KeyValue p : tableProperties) {
			this.addExtendedProperty(p);
		}
		return this;
	}

	public DBTable addExtendedProperty(KeyValue p) {
		// Removing inside the stream is allowed because CopyOnWriteArrayList iterates over a
		// snapshot. Keys match without regard to case, and a property with a null key never
		// replaces an earlier one.
		extendedProperties.stream().filter(property -> {
			if (property.getKey() != null && p.getKey() != null) {
				if (property.getKey().equalsIgnoreCase(p.getKey())) {
					return true;
				}
			}

			return false;
		}).forEach(e -> {
			extendedProperties.remove(e);
		});
		// The new property goes to the end of the list, even when it replaced one that sat
		// earlier.
		this.extendedProperties.add(p);
		return this;
	}

	public List<DBIndex> getColumnIndexes() {
		return this.columnIndexes;
	}

	public DBTable setColumnIndexes(List<DBIndex> idx) {
		// The list object is kept and its contents are replaced, so references obtained from
		// getColumnIndexes see the new indexes.
		this.columnIndexes.clear();
		this.columnIndexes.addAll(idx);
		return this;
	}

	/**
	 * @return the expandedLogicalName
	 */
	public String getExpandedLogicalName() {
		return expandedLogicalName;
	}

	/**
	 * @param expandedLogicalName the expandedLogicalName to set
	 */
	public void setExpandedLogicalName(String expandedLogicalName) {
		this.expandedLogicalName = expandedLogicalName;
	}

	/**
	 * @return the associatedBusinessTerm
	 */
	public String getAssociatedBusinessTerm() {
		return associatedBusinessTerm;
	}

	/**
	 * @param associatedBusinessTerm the associatedBusinessTerm to set
	 */
	public void setAssociatedBusinessTerm(String associatedBusinessTerm) {
		this.associatedBusinessTerm = associatedBusinessTerm;
	}

	/**
	 * @return the associatedBusinessTermId
	 */
	public int getAssociatedBusinessTermId() {
		return associatedBusinessTermId;
	}

	/**
	 * @param associatedBusinessTermId the associatedBusinessTermId to set
	 */
	public void setAssociatedBusinessTermId(int associatedBusinessTermId) {
		this.associatedBusinessTermId = associatedBusinessTermId;
	}

	public boolean isElnExpanded() {
		return elnExpanded;
	}

	public void setElnExpanded(boolean elnExpanded) {
		this.elnExpanded = elnExpanded;
	}

	/**
	 * Return the table declaration path
	 */
	public String getDeclarationPath() {
		return declarationPath;
	}

	/**
	 * Set the declaration path
	 * 
	 * @param declarationPath
	 */
	public void setDeclarationPath(String declarationPath) {
		this.declarationPath = declarationPath;
	}

	/**
	 * @return the dataProfileScoreId
	 */
	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	/**
	 * @param dataProfileScoreId the dataProfileScoreId to set
	 */
	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getPhysicalTableName() {
		return physicalTableName;
	}

	public void setPhysicalTableName(String physicalTableName) {
		this.physicalTableName = physicalTableName;
	}
}
