/*
 * Groups tables under one schema name in an insertion-ordered map keyed by table name. The tables
 * can be read all together or filtered by table type. Each table added is given the schema's
 * current environment, so setEnvironment must be called before tables are added, as
 * SMEnvironment.addSchema does.
 */
package com.ads.api.beans.sm;

import com.brivonix.util.ApplicationConstants;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.stream.Collectors;

public class SMSchema {

	private String schemaName = ApplicationConstants.DEFAULT_SCHEMA_NAME;
	private SMEnvironment environment;

	public SMSchema() {
	}

	public SMSchema(String schemaName) {

		// A null name falls back to the default schema name, as the field's own initializer does
		// for the no-argument constructor.
		if (schemaName == null)
			schemaName = ApplicationConstants.DEFAULT_SCHEMA_NAME;

		this.schemaName = schemaName;
	}

	public void addTable(SMTable table) {

		if (table == null)
			return;

		addTable(table.getTableName(), table);
	}

	public void addTable(String tableName, SMTable table) {

		if (table == null)
			return;

		// A table added under an existing name replaces the earlier one.
		tableMap.put(tableName, table);

		// Copies whatever environment is set at this moment, null included, onto the table.
		table.setEnvironment(getEnvironment());

	}

	public Collection<SMTable> getAllTables() {

		return tableMap.values();
	}

	public Collection<SMTable> getEntities(SMTable.SMTableType type) {

		// Collects the matching tables into a new list. Unlike getAllTables, which returns a live
		// view, the result does not follow later changes to the schema.
		return tableMap.values().stream().filter(t -> {
			if (t.getTableType() == type)
				return true;
			else
				return false;
		}).collect(Collectors.toList());
	}

	public Collection<SMTable> getTables() {

		return getEntities(SMTable.SMTableType.TABLE);
	}

	public Collection<SMTable> getViews() {

		return getEntities(SMTable.SMTableType.VIEW);
	}

	public Collection<SMTable> getSynonyms() {

		return getEntities(SMTable.SMTableType.SYNONYM);
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public SMTable getTable(String tableName) {
		return tableMap.get(tableName);
	}

	private final HashMap<String, SMTable> tableMap = new LinkedHashMap<String, SMTable>();

	public SMEnvironment getEnvironment() {
		return environment;
	}

	public void setEnvironment(SMEnvironment environment) {
		this.environment = environment;
	}

}
