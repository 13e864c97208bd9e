// Stand-in for the dhtmlx server-side connector: one loaded row as seen by behaviours.
package com.dhtmlx.connector;

import java.util.Map;
import java.util.TreeMap;

/**
 * One row of the query result. Every column of the row can be read (names are case-insensitive,
 * SQL NULL reads as null), not only the rendered fields; changed values are what gets written.
 */
public class DataItem {
	private final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private String id;
	/** id column value as loaded; links children to parents even after set_id. */
	final String key;
	/** parent column value as loaded (trees only, else null). */
	final String parent;

	DataItem(Map<String, String> row, String id, String parent) {
		this.values.putAll(row);
		this.id = id;
		this.key = id;
		this.parent = parent;
	}

	public String get_value(String name) {
		return values.get(name);
	}

	public void set_value(String name, String value) {
		values.put(name, value);
	}

	public String get_id() {
		return id;
	}

	public void set_id(String id) {
		this.id = id;
	}
}
