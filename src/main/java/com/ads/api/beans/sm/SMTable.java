/*
 * Holds the metadata of one table, view, synonym or entity along with its columns, and links it to
 * its environment and, optionally, to a parent table. Columns enter through addColumn or
 * setColumns. Each column is stamped with this table's name and, when STMId is positive, its id,
 * then keyed by its trimmed upper-case name so getColumn finds it whatever the case or surrounding
 * spaces. The environment and parent table are left out of XML and JSON output, so a serialized
 * table carries only the ids and names that setEnvironment copied in. Set tableName and STMId
 * before adding columns, because columns are stamped only at insertion.
 */
package com.ads.api.beans.sm;

import com.ads.api.beans.common.AuditHistory;
import com.brivonix.util.ApplicationConstants;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * A table, view or synonym of a System Manager environment (a row of SYSTEM_TABLE_METADATA) with
 * its columns keyed by upper-case name in insertion order.
 */
@XmlRootElement(name = "table")
@XmlAccessorType(XmlAccessType.FIELD)
public class SMTable {

	/**
	 * Kind of object the row describes; tableType starts as TABLE.
	 */
	public enum SMTableType {
		TABLE, VIEW, SYNONYM, ENTITY
	}

	/**
	 * Set through setEnvironment; JAXB skips this field, so serialized output carries
	 * environmentId, systemId and systemEnvironmentName in its place.
	 */
	@XmlTransient
	private SMEnvironment environment;
	/**
	 * Kept only in memory: JAXB skips the field and Jackson ignores its accessors.
	 */
	@XmlTransient
	private SMTable parentTable;
	/**
	 * Keyed by trimmed upper-case column name. LinkedHashMap keeps first-insertion order, and a
	 * column that replaces an existing key keeps the old entry's position, e.g. adding A, B, then
	 * a new a leaves the order A, B.
	 */
	private final LinkedHashMap<String, SMColumn> columns = new LinkedHashMap<String, SMColumn>();

	public SMTable() {
	}

	/**
	 * Sets only the name; columns added afterwards take this name.
	 */
	public SMTable(String tableName) {
		this.tableName = tableName;
	}

	@JsonIgnore
	public SMEnvironment getEnvironment() {
		return environment;
	}

	/**
	 * Also copies the environment's id, system and name into the table when the environment is set.
	 */
	@JsonIgnore
	public void setEnvironment(SMEnvironment environment) {
		this.environment = environment;
		// A null environment replaces the reference but leaves the copied id, system id and name
		// as they were.
		if (environment != null) {
			if (this.environmentId == 0) // an id set before (SystemEnvironmentHelper.versionEnvironment: the copy's) is kept
				this.environmentId = environment.getEnvironmentId();
			// Unlike the environment id, the system id and name are overwritten on every non-null
			// set.
			this.systemId = environment.getSystemId();
			this.systemEnvironmentName = environment.getSystemEnvironmentName();
		}
	}

	/**
	 * The table's id (its STM_ID).
	 */
	@JsonIgnore
	public int getTableId() {
		// Reads the same field as getSTMId.
		return STMId;
	}

	@JsonIgnore
	public SMTable getParentTable() {
		return parentTable;
	}

	@JsonIgnore
	public void setParentTable(SMTable parentTable) {
		this.parentTable = parentTable;
	}

	/**
	 * Case-insensitive, trimmed lookup; null when absent.
	 */
	public SMColumn getColumn(String columnName) {
		if (columnName == null)
			return null;
		// Example: " cust_id " becomes CUST_ID and so matches a column added as Cust_Id.
		return columns.get(columnName.trim().toUpperCase());
	}

	/**
	 * Returns the map's live values view in insertion order; removing an element from it removes
	 * that column from the table.
	 */
	public Collection<SMColumn> getColumns() {
		return columns.values();
	}

	public void setColumns(List<SMColumn> cols) {
		// Clearing first makes the list replace the current columns instead of merging with them;
		// duplicate names in the list collapse to the last one, because addColumn replaces by key.
		columns.clear();
		for (SMColumn col : cols)
			addColumn(col);
	}

	/**
	 * A column with the same name replaces the earlier one. The column takes this table's name and
	 * id.
	 */
	public void addColumn(SMColumn column) {
		// A column without a name is dropped, since the name is its map key.
		if (column == null || column.getColumnName() == null)
			return;
		// The name is copied only at insertion, so a later setTableName does not reach columns
		// already held.
		column.setTableName(tableName);
		// An id of zero (the default) or below leaves the column's own table id untouched.
		if (STMId > 0)
			column.setTableId(STMId);
		columns.put(column.getColumnName().trim().toUpperCase(), column);
	}

	/**
	 * Table id; addColumn treats 0 as having no id to pass on.
	 */
	private int STMId;
	/**
	 * 0 means unset; setEnvironment fills it only in that case.
	 */
	private int environmentId;
	private int systemId;
	private String systemEnvironmentName = "";
	/**
	 * Starts as the application's default schema name instead of an empty string.
	 */
	private String schemaName = ApplicationConstants.DEFAULT_SCHEMA_NAME;
	private String tableName = "";
	private String actualTableName = "";
	private String logicalTableName = "";
	private String expandedLogicalName = "";
	private String associatedBusinessTerm = "";
	private int associatedBusinessTermId;
	private String workflowStatus = "";
	private String tableDefinition = "";
	private String tableComments = "";
	private String dataStewardName = "";
	private boolean usedInGapAnalysis;
	private String tableClass = "";
	private String tableAlias = "";
	private String fileType = "";
	/**
	 * Row count held as text; no numeric parsing happens here.
	 */
	private String numberOfRows = "";
	private String referenceId = "";
	private String declarationPath = "";
	private String metadataSource = "";
	private SMTableType tableType = SMTableType.TABLE;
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
	/**
	 * Starts as an empty AuditHistory, so the getter returns null only if null is set.
	 */
	private AuditHistory auditHistory = new AuditHistory();

	public int getSTMId() {
		return STMId;
	}

	/**
	 * Columns already added keep their old table id; set this before addColumn or setColumns so
	 * they carry it.
	 */
	public void setSTMId(int STMId) {
		this.STMId = STMId;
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

	/**
	 * Columns already held keep the name they were given when added.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getActualTableName() {
		return actualTableName;
	}

	public void setActualTableName(String actualTableName) {
		this.actualTableName = actualTableName;
	}

	public String getLogicalTableName() {
		return logicalTableName;
	}

	public void setLogicalTableName(String logicalTableName) {
		this.logicalTableName = logicalTableName;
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

	public String getTableDefinition() {
		return tableDefinition;
	}

	public void setTableDefinition(String tableDefinition) {
		this.tableDefinition = tableDefinition;
	}

	public String getTableComments() {
		return tableComments;
	}

	public void setTableComments(String tableComments) {
		this.tableComments = tableComments;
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

	public String getTableClass() {
		return tableClass;
	}

	public void setTableClass(String tableClass) {
		this.tableClass = tableClass;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(String numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public String getDeclarationPath() {
		return declarationPath;
	}

	public void setDeclarationPath(String declarationPath) {
		this.declarationPath = declarationPath;
	}

	public String getMetadataSource() {
		return metadataSource;
	}

	public void setMetadataSource(String metadataSource) {
		this.metadataSource = metadataSource;
	}

	public SMTableType getTableType() {
		return tableType;
	}

	public void setTableType(SMTableType tableType) {
		this.tableType = tableType;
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

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

}
