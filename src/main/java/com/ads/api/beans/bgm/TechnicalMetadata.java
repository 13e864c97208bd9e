/*
 * A mutable bean describing one column-level metadata reference by system, environment, table and
 * column name, with an id, a valid flag and audit history; getTechnicalMetadata joins the four
 * names into one compact tagged string.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

public class TechnicalMetadata {
	private int id;
	/**
	 * Starts as SM_COLUMN for every new instance, while valid starts false and id at 0; the setter
	 * can replace the type, including with null.
	 */
	private Node.NodeType objectTypeId = Node.NodeType.SM_COLUMN;
	private String systemName;
	private String environmentName;
	private String tableName;
	private String columnName;
	private boolean valid;
	private AuditHistory auditHistory;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Node.NodeType getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(Node.NodeType objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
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

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * Builds the names in fixed order with no spaces or escaping, and nulls print as null; system
	 * S1, environment Dev, table T, column C gives {SDD:S1,SCE:Dev,STM:T,SCTM:C}.
	 */
	public String getTechnicalMetadata() {
		StringBuilder asString = new StringBuilder();
		asString.append("{");
		asString.append("SDD:" + systemName);
		asString.append(",");
		asString.append("SCE:" + environmentName);
		asString.append(",");
		asString.append("STM:" + tableName);
		asString.append(",");
		asString.append("SCTM:" + columnName);
		asString.append("}");

		return asString.toString();
	}
}
