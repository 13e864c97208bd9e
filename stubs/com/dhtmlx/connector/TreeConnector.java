// Stand-in for the dhtmlx server-side connector: loads SQL rows and writes them as tree XML.
package com.dhtmlx.connector;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the whole hierarchy as {@code <tree id="0"><item id=".." text=".." child="1|0"
 * [checked="1"]><userdata name="FIELD">value</userdata>..<item ..>..</item></item>..</tree>}.
 * The text is the first rendered field, the other rendered fields become userdata. Children
 * follow query order. A row is top level when its parent value is null, empty, its own id or no
 * loaded row's id (so rows whose parent was filtered out move to the top); rows caught in a
 * parent cycle are written at the top level as well. Sorting, filtering and request parameters:
 * see {@link BaseConnector}.
 */
public class TreeConnector extends BaseConnector {

	public TreeConnector(Connection connection, DBType dbType) {
		super(connection, dbType);
	}

	/**
	 * @param fields   comma-separated: text field first, then fields sent as userdata
	 * @param extra    comma-separated further fields that requests may sort or filter on (may be empty)
	 * @param parentField column holding the parent's id
	 */
	public void render_sql(String sql, String idField, String fields, String extra, String parentField)
			throws SQLException, IOException {
		List<String> columns = names(fields);
		if (columns.isEmpty())
			throw new IllegalArgumentException("a tree needs a text field");
		if (parentField == null || parentField.trim().isEmpty())
			throw new IllegalArgumentException("parent field is empty");
		if (!begin())
			return;
		List<DataItem> items = loadOrFail(sql, idField, parentField.trim(), columns, names(extra));
		Map<String, List<DataItem>> groups = byParent(items);
		Map<DataItem, Boolean> done = new IdentityHashMap<DataItem, Boolean>();
		StringBuilder out = new StringBuilder("<tree id=\"0\">");
		List<DataItem> top = groups.get(null);
		if (top != null)
			for (DataItem item : top)
				writeItem(out, (TreeDataItem) item, columns, groups, done);
		for (DataItem item : items)
			if (!done.containsKey(item))
				writeItem(out, (TreeDataItem) item, columns, groups, done);
		out.append("</tree>");
		write(out);
	}

	private void writeItem(StringBuilder out, TreeDataItem item, List<String> columns,
			Map<String, List<DataItem>> groups, Map<DataItem, Boolean> done) {
		done.put(item, Boolean.TRUE);
		List<DataItem> kids = new ArrayList<DataItem>();
		if (groups.get(item.key) != null)
			for (DataItem kid : groups.get(item.key))
				if (!done.containsKey(kid))
					kids.add(kid); // a kid already written sits in a parent cycle
		out.append("<item id=\"").append(xml(item.get_id())).append("\" text=\"")
				.append(xml(item.get_value(columns.get(0)))).append("\" child=\"").append(kids.isEmpty() ? '0' : '1')
				.append('"');
		if (item.checked())
			out.append(" checked=\"1\"");
		out.append('>');
		for (String f : columns.subList(1, columns.size()))
			out.append("<userdata name=\"").append(xml(f)).append("\">").append(xml(item.get_value(f)))
					.append("</userdata>");
		for (DataItem kid : kids)
			if (!done.containsKey(kid))
				writeItem(out, (TreeDataItem) kid, columns, groups, done);
		out.append("</item>");
	}

	@Override
	DataItem newItem(Map<String, String> row, String id, String parent) {
		return new TreeDataItem(row, id, parent);
	}
}
