// Stand-in for the dhtmlx server-side connector: a grid row with row attributes and cell styles.
package com.dhtmlx.connector;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/** A grid (or tree grid) row: extra attributes go on the row element, styles on cell elements. */
public class GridDataItem extends DataItem {
	private static final Pattern XML_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_.-]*");

	private final Map<String, String> rowAttributes = new LinkedHashMap<String, String>();
	private final Map<String, String> cellStyles = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	GridDataItem(Map<String, String> row, String id, String parent) {
		super(row, id, parent);
	}

	/** Written as {@code <row id=".." name="value">}; the name must be a plain XML name other than id. */
	public void set_row_attribute(String name, String value) {
		if (name == null || !XML_NAME.matcher(name).matches() || name.equals("id"))
			throw new IllegalArgumentException("not usable as a row attribute: " + name);
		rowAttributes.put(name, value);
	}

	/** Written as {@code <cell style="..">} on the cell of the given field. */
	public void set_cell_style(String field, String style) {
		cellStyles.put(field, style);
	}

	Map<String, String> rowAttributes() {
		return rowAttributes;
	}

	String cellStyle(String field) {
		return cellStyles.get(field);
	}
}
