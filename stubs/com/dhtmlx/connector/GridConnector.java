// Stand-in for the dhtmlx server-side connector: loads SQL rows and writes them as grid XML.
package com.dhtmlx.connector;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes {@code <rows><coll_options for="N"><item value=".." label=".."/>..</coll_options>
 * <row id=".." [attributes]><cell [style=".."]>value</cell>..</row>..</rows>}, one cell per
 * rendered field in the given order. Sorting, filtering and request parameters: see
 * {@link BaseConnector}.
 */
public class GridConnector extends BaseConnector {
	private final Map<String, Map<String, String>> options = new TreeMap<String, Map<String, String>>(
			String.CASE_INSENSITIVE_ORDER);

	public GridConnector(Connection connection, DBType dbType) {
		super(connection, dbType);
	}

	/**
	 * Choices (value to label, in map order) for the column of the given field, written as
	 * {@code <coll_options for="column index">}; ignored when the field is not rendered.
	 */
	public void set_options(String field, Map<?, ?> choices) {
		Map<String, String> copy = new LinkedHashMap<String, String>();
		if (choices != null)
			for (Map.Entry<?, ?> e : choices.entrySet())
				copy.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
		options.put(field, copy);
	}

	/** Runs {@code sql} and writes each row with id from {@code idField} and cells from {@code fields} (comma-separated). */
	public void render_sql(String sql, String idField, String fields) throws SQLException, IOException {
		List<String> columns = names(fields);
		if (!begin())
			return;
		List<DataItem> items = loadOrFail(sql, idField, null, columns, java.util.Collections.<String>emptyList());
		StringBuilder out = new StringBuilder("<rows>");
		for (int i = 0; i < columns.size(); i++) {
			Map<String, String> choices = options.get(columns.get(i));
			if (choices == null)
				continue;
			out.append("<coll_options for=\"").append(i).append("\">");
			for (Map.Entry<String, String> c : choices.entrySet())
				out.append("<item value=\"").append(xml(c.getKey())).append("\" label=\"").append(xml(c.getValue()))
						.append("\"/>");
			out.append("</coll_options>");
		}
		for (DataItem item : items) {
			openRow(out, (GridDataItem) item, columns, "");
			out.append("</row>");
		}
		out.append("</rows>");
		write(out);
	}

	@Override
	DataItem newItem(Map<String, String> row, String id, String parent) {
		return new GridDataItem(row, id, parent);
	}
}
