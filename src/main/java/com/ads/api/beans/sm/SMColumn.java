/*
 * Carries one System Manager column, or one element of a file or XML entity, between the
 * repository, XML and JSON. JAXB reads and writes the private fields directly, and Jackson goes
 * through the getters and setters. A column records where it sits (table, environment, system and
 * their names), its physical shape (datatype, length, precision, scale, defaults, nullability),
 * profiling figures, key and SDI flags, a term link, ten free user-defined texts and audit
 * history. Text fields start as empty strings, flags as false and ids as 0. setTable is the only
 * method that sets several fields together, copying a table's placement onto the column.
 */
package com.ads.api.beans.sm;

import com.ads.api.beans.common.AuditHistory;

import org.codehaus.jackson.annotate.JsonIgnore;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A column of a System Manager table (a row of SYSTEM_TABLE_COLUMNS_METADATA). JAXB binds the
 * fields directly; columnId and STCMId both carry the STCM_ID when loaded from the repository.
 */
@XmlRootElement(name = "column")
@XmlAccessorType(XmlAccessType.FIELD)
public class SMColumn {

	/**
	 * Kind of column: a database column or an element of a file/XML entity.
	 */
	public enum SMColumnType {
		/**
		 * type defaults to COLUMN, so a bean that never sets it is treated as a database column.
		 */
		COLUMN, ENTITY_ELEMENT
	}

	/**
	 * Stays 0 until set. STCMId is a separate field, so whatever loads the column must set both if
	 * it reads either.
	 */
	private int columnId;
	/**
	 * JAXB binds fields by name, so this travels as STCMId in XML, while Jackson derives the JSON
	 * name from the getter and lowercases the leading capitals, giving stcmid.
	 */
	private int STCMId;
	/**
	 * setTable fills this from the table's STM id; it is 0 for a column never placed in a table.
	 */
	private int tableId;
	private int environmentId;
	private int systemId;
	/**
	 * Kept only as text copied from the table; it is not looked up from environmentId.
	 */
	private String systemEnvironmentName = "";
	private String schemaName = "";
	private String tableName = "";
	private String columnName = "";
	private String expandedLogicalName = "";
	/**
	 * The term's name and its id are stored separately; setting one does not update the other, so
	 * set both together.
	 */
	private String associatedBusinessTerm = "";
	private int associatedBusinessTermId;
	private String workflowStatus = "";
	private String columnDefinition = "";
	private String logicalColumnName = "";
	private String columnDatatype = "";
	private String storageType = "";
	private String columnDataDomain = "";
	/**
	 * Length, precision and scale are kept as text, so "" can stand for no value and callers must
	 * parse a number themselves, for example Integer.parseInt("10").
	 */
	private String columnLength = "";
	private String columnPrecision = "";
	private String columnScale = "";
	/**
	 * The database default and the ETL default are independent texts; neither falls back to the
	 * other.
	 */
	private String columnDBDefaultValue = "";
	private String columnETLDefaultValue = "";
	/**
	 * All boolean flags start false, so a column read without them is not an identity column and
	 * is not nullable.
	 */
	private boolean columnIdentityFlag;
	private boolean columnNullableFlag;
	/**
	 * Profiling figures are text, so a minimum of "10" and a maximum of "9" compare as strings,
	 * not numbers, unless parsed.
	 */
	private String minimumValue = "";
	private String maximumValue = "";
	private String percentNullValue = "";
	/**
	 * Primary, natural, foreign and business key flags are independent booleans; nothing here
	 * stops more than one from being true.
	 */
	private boolean primaryKeyFlag;
	private boolean naturalKeyFlag;
	private boolean foreignKeyFlag;
	/**
	 * Only names are held, with no ids, and they are stored whatever foreignKeyFlag says.
	 */
	private String foreignKeyTableName = "";
	private String foreignKeyColumnName = "";
	/**
	 * Like STCMId, this capitalised name keeps its case in XML but appears in lower case in JSON.
	 */
	private boolean SDIFlag;
	private String SDIDescription = "";
	/**
	 * Classification id and name are stored apart; neither is resolved from the other here.
	 */
	private int SDIClassificationId;
	private String SDIClassificationName = "";
	private String columnComments = "";
	private String fileStartingPosition = "";
	private String dataStewardName = "";
	private boolean usedInGapAnalysis;
	private String columnClass = "";
	private String columnAlias = "";
	private boolean businessKeyFlag;
	/**
	 * Defaults to 0 and is not adjusted by anything in this bean.
	 */
	private int insertOrder;
	/**
	 * Ten free text slots, each empty by default.
	 */
	private String userDefined1 = "";
	private String userDefined2 = "";
	private String userDefined3 = "";
	private String userDefined4 = "";
	private String userDefined5 = "";
	private String userDefined6 = "";
	private String userDefined7 = "";
	private String userDefined8 = "";
	private String userDefined9 = "";
	private String userDefined10 = "";
	private String referenceId = "";
	private String metadataSource = "";
	/**
	 * Enum values are written as their constant names, COLUMN or ENTITY_ELEMENT.
	 */
	private SMColumnType type = SMColumnType.COLUMN;
	/**
	 * Unlike the other beans here, the audit history starts as a new object, so getAuditHistory is
	 * not null until setAuditHistory stores null.
	 */
	private AuditHistory auditHistory = new AuditHistory();

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	/**
	 * Gives the same STCM id as columnId when loaded from the repository, but neither getter reads
	 * the other field.
	 */
	public int getSTCMId() {
		return STCMId;
	}

	public void setSTCMId(int STCMId) {
		this.STCMId = STCMId;
	}

	public int getTableId() {
		return tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public String getSystemEnvironmentName() {
		return systemEnvironmentName;
	}

	public void setSystemEnvironmentName(String systemEnvironmentName) {
		this.systemEnvironmentName = systemEnvironmentName;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getExpandedLogicalName() {
		return expandedLogicalName;
	}

	public void setExpandedLogicalName(String expandedLogicalName) {
		this.expandedLogicalName = expandedLogicalName;
	}

	public String getAssociatedBusinessTerm() {
		return associatedBusinessTerm;
	}

	public void setAssociatedBusinessTerm(String associatedBusinessTerm) {
		this.associatedBusinessTerm = associatedBusinessTerm;
	}

	public int getAssociatedBusinessTermId() {
		return associatedBusinessTermId;
	}

	public void setAssociatedBusinessTermId(int associatedBusinessTermId) {
		this.associatedBusinessTermId = associatedBusinessTermId;
	}

	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public String getColumnDefinition() {
		return columnDefinition;
	}

	public void setColumnDefinition(String columnDefinition) {
		this.columnDefinition = columnDefinition;
	}

	public String getLogicalColumnName() {
		return logicalColumnName;
	}

	public void setLogicalColumnName(String logicalColumnName) {
		this.logicalColumnName = logicalColumnName;
	}

	public String getColumnDatatype() {
		return columnDatatype;
	}

	public void setColumnDatatype(String columnDatatype) {
		this.columnDatatype = columnDatatype;
	}

	public String getStorageType() {
		return storageType;
	}

	public void setStorageType(String storageType) {
		this.storageType = storageType;
	}

	public String getColumnDataDomain() {
		return columnDataDomain;
	}

	public void setColumnDataDomain(String columnDataDomain) {
		this.columnDataDomain = columnDataDomain;
	}

	public String getColumnLength() {
		return columnLength;
	}

	public void setColumnLength(String columnLength) {
		this.columnLength = columnLength;
	}

	public String getColumnPrecision() {
		return columnPrecision;
	}

	public void setColumnPrecision(String columnPrecision) {
		this.columnPrecision = columnPrecision;
	}

	public String getColumnScale() {
		return columnScale;
	}

	public void setColumnScale(String columnScale) {
		this.columnScale = columnScale;
	}

	public String getColumnDBDefaultValue() {
		return columnDBDefaultValue;
	}

	public void setColumnDBDefaultValue(String columnDBDefaultValue) {
		this.columnDBDefaultValue = columnDBDefaultValue;
	}

	public String getColumnETLDefaultValue() {
		return columnETLDefaultValue;
	}

	public void setColumnETLDefaultValue(String columnETLDefaultValue) {
		this.columnETLDefaultValue = columnETLDefaultValue;
	}

	public boolean isColumnIdentityFlag() {
		return columnIdentityFlag;
	}

	public void setColumnIdentityFlag(boolean columnIdentityFlag) {
		this.columnIdentityFlag = columnIdentityFlag;
	}

	public boolean isColumnNullableFlag() {
		return columnNullableFlag;
	}

	public void setColumnNullableFlag(boolean columnNullableFlag) {
		this.columnNullableFlag = columnNullableFlag;
	}

	public String getMinimumValue() {
		return minimumValue;
	}

	public void setMinimumValue(String minimumValue) {
		this.minimumValue = minimumValue;
	}

	public String getMaximumValue() {
		return maximumValue;
	}

	public void setMaximumValue(String maximumValue) {
		this.maximumValue = maximumValue;
	}

	public String getPercentNullValue() {
		return percentNullValue;
	}

	public void setPercentNullValue(String percentNullValue) {
		this.percentNullValue = percentNullValue;
	}

	public boolean isPrimaryKeyFlag() {
		return primaryKeyFlag;
	}

	public void setPrimaryKeyFlag(boolean primaryKeyFlag) {
		this.primaryKeyFlag = primaryKeyFlag;
	}

	public boolean isNaturalKeyFlag() {
		return naturalKeyFlag;
	}

	public void setNaturalKeyFlag(boolean naturalKeyFlag) {
		this.naturalKeyFlag = naturalKeyFlag;
	}

	public boolean isForeignKeyFlag() {
		return foreignKeyFlag;
	}

	public void setForeignKeyFlag(boolean foreignKeyFlag) {
		this.foreignKeyFlag = foreignKeyFlag;
	}

	public String getForeignKeyTableName() {
		return foreignKeyTableName;
	}

	public void setForeignKeyTableName(String foreignKeyTableName) {
		this.foreignKeyTableName = foreignKeyTableName;
	}

	public String getForeignKeyColumnName() {
		return foreignKeyColumnName;
	}

	public void setForeignKeyColumnName(String foreignKeyColumnName) {
		this.foreignKeyColumnName = foreignKeyColumnName;
	}

	public boolean isSDIFlag() {
		// Jackson takes this is-getter as the JSON property for the flag.
		return SDIFlag;
	}

	public void setSDIFlag(boolean SDIFlag) {
		this.SDIFlag = SDIFlag;
	}

	public String getSDIDescription() {
		return SDIDescription;
	}

	public void setSDIDescription(String SDIDescription) {
		this.SDIDescription = SDIDescription;
	}

	public int getSDIClassificationId() {
		return SDIClassificationId;
	}

	public void setSDIClassificationId(int SDIClassificationId) {
		this.SDIClassificationId = SDIClassificationId;
	}

	public String getSDIClassificationName() {
		return SDIClassificationName;
	}

	public void setSDIClassificationName(String SDIClassificationName) {
		this.SDIClassificationName = SDIClassificationName;
	}

	public String getColumnComments() {
		return columnComments;
	}

	public void setColumnComments(String columnComments) {
		this.columnComments = columnComments;
	}

	public String getFileStartingPosition() {
		return fileStartingPosition;
	}

	public void setFileStartingPosition(String fileStartingPosition) {
		this.fileStartingPosition = fileStartingPosition;
	}

	public String getDataStewardName() {
		return dataStewardName;
	}

	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}

	public boolean isUsedInGapAnalysis() {
		return usedInGapAnalysis;
	}

	public void setUsedInGapAnalysis(boolean usedInGapAnalysis) {
		this.usedInGapAnalysis = usedInGapAnalysis;
	}

	public String getColumnClass() {
		return columnClass;
	}

	public void setColumnClass(String columnClass) {
		this.columnClass = columnClass;
	}

	public String getColumnAlias() {
		return columnAlias;
	}

	public void setColumnAlias(String columnAlias) {
		this.columnAlias = columnAlias;
	}

	public boolean isBusinessKeyFlag() {
		return businessKeyFlag;
	}

	public void setBusinessKeyFlag(boolean businessKeyFlag) {
		this.businessKeyFlag = businessKeyFlag;
	}

	public int getInsertOrder() {
		return insertOrder;
	}

	public void setInsertOrder(int insertOrder) {
		this.insertOrder = insertOrder;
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

	public String getUserDefined6() {
		return userDefined6;
	}

	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public String getUserDefined7() {
		return userDefined7;
	}

	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public String getUserDefined8() {
		return userDefined8;
	}

	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public String getUserDefined9() {
		return userDefined9;
	}

	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	public String getUserDefined10() {
		return userDefined10;
	}

	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public String getMetadataSource() {
		return metadataSource;
	}

	public void setMetadataSource(String metadataSource) {
		this.metadataSource = metadataSource;
	}

	public SMColumnType getType() {
		// Never null unless setType stored null.
		return type;
	}

	public void setType(SMColumnType type) {
		this.type = type;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	/**
	 * Accepts null and drops the default object, so later readers must then check for null.
	 */
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * Places the column in the table: takes the table's id, name and environment.
	 */
	@JsonIgnore
	public void setTable(SMTable table) {
		// The column's tableId takes the table's STM id; a null table throws NullPointerException
		// before any field changes.
		this.tableId = table.getSTMId();
		// Only the table name is copied; schemaName is left as it was and may no longer match the
		// table.
		this.tableName = table.getTableName();
		this.environmentId = table.getEnvironmentId();
		this.systemId = table.getSystemId();
		// The copied name is a snapshot; later renames of the table do not reach the column.
		this.systemEnvironmentName = table.getSystemEnvironmentName();
	}
}
