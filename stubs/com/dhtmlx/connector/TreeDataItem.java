// Stand-in for the dhtmlx server-side connector: a tree node with a checkbox state.
package com.dhtmlx.connector;

import java.util.Map;

/** A tree node; a checked node is written with {@code checked="1"}. */
public class TreeDataItem extends DataItem {
	private boolean checked;

	TreeDataItem(Map<String, String> row, String id, String parent) {
		super(row, id, parent);
	}

	public void set_check_state(boolean checked) {
		this.checked = checked;
	}

	boolean checked() {
		return checked;
	}
}
