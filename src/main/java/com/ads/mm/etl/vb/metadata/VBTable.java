package com.ads.mm.etl.vb.metadata;

import java.util.HashMap;

/**
 * A table that the SQL of a VB.NET project reads or writes, with the columns it names.
 */
public class VBTable {

	private final String tableName;
	private final HashMap<String, VBColumn> columns = new HashMap<String, VBColumn>();

	public VBTable(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Columns by upper-case name.
	 */
	public HashMap<String, VBColumn> getColumns() {
		return columns;
	}

	/**
	 * The column of that name (case ignored), added when new.
	 */
	public VBColumn getColumn(String name) {
		VBColumn column = columns.get(name.toUpperCase());
		if (column == null) {
			column = new VBColumn(this, name);
			columns.put(name.toUpperCase(), column);
		}
		return column;
	}

	@Override
	public String toString() {
		return tableName + columns.keySet();
	}
}
