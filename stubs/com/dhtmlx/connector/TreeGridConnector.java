// Stand-in for the dhtmlx server-side connector: loads SQL rows and writes them as tree grid XML.
package com.dhtmlx.connector;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid rows nested by a parent column. Without dynamic loading the whole hierarchy is written as
 * {@code <rows><row id=".."><cell>..</cell>..<row ..>..</row></row>..</rows>} (top level and
 * cycles as in {@link TreeConnector}). With {@link #dynamic_loading(int)} one branch level is
 * written per request: request parameter {@code parent} (absent or empty: top level) names the
 * branch and {@code start} (default 0) the first row of it; the answer is
 * {@code <rows parent=".." pos=".." total_count="..">} with at most the configured number of rows,
 * each row that has children marked {@code xmlkids="1"}. Sorting, filtering and request
 * parameters: see {@link BaseConnector}.
 */
public class TreeGridConnector extends BaseConnector {
	private int pageSize;

	public TreeGridConnector(Connection connection, DBType dbType) {
		super(connection, dbType);
	}

	/** Turns on branch-by-branch loading with at most {@code size} rows per answer. */
	public void dynamic_loading(int size) {
		if (size <= 0)
			throw new IllegalArgumentException("size must be positive");
		this.pageSize = size;
	}

	/**
	 * @param fields   comma-separated fields, one cell each, the first being the tree column
	 * @param extra    comma-separated further fields that requests may sort or filter on (may be empty)
	 * @param parentField column holding the parent's id
	 */
	public void render_sql(String sql, String idField, String fields, String extra, String parentField)
			throws SQLException, IOException {
		List<String> columns = names(fields);
		if (parentField == null || parentField.trim().isEmpty())
			throw new IllegalArgumentException("parent field is empty");
		if (!begin())
			return;
		int start = 0;
		String branch = null;
		if (pageSize > 0) {
			branch = parameter("parent");
			if (branch != null && branch.isEmpty())
				branch = null;
			String s = parameter("start");
			try {
				start = s == null || s.isEmpty() ? 0 : Integer.parseInt(s.trim());
			} catch (NumberFormatException e) {
				start = -1;
			}
			if (start < 0)
				throw new IllegalArgumentException("start must be a non-negative number");
		}
		List<DataItem> items = loadOrFail(sql, idField, parentField.trim(), columns, names(extra));
		Map<String, List<DataItem>> groups = byParent(items);
		StringBuilder out = new StringBuilder();
		if (pageSize > 0) {
			List<DataItem> level = groups.get(branch);
			if (level == null)
				level = Collections.emptyList();
			int end = Math.min(level.size(), start + pageSize);
			out.append("<rows parent=\"").append(xml(branch == null ? "0" : branch)).append("\" pos=\"").append(start)
					.append("\" total_count=\"").append(level.size()).append("\">");
			for (DataItem item : level.subList(Math.min(start, end), end)) {
				List<DataItem> kids = groups.get(item.key);
				openRow(out, (GridDataItem) item, columns, kids == null || kids.isEmpty() ? "" : " xmlkids=\"1\"");
				out.append("</row>");
			}
		} else {
			Map<DataItem, Boolean> done = new IdentityHashMap<DataItem, Boolean>();
			out.append("<rows>");
			List<DataItem> top = groups.get(null);
			if (top != null)
				for (DataItem item : top)
					writeRow(out, (GridDataItem) item, columns, groups, done);
			for (DataItem item : items)
				if (!done.containsKey(item))
					writeRow(out, (GridDataItem) item, columns, groups, done);
		}
		out.append("</rows>");
		write(out);
	}

	private void writeRow(StringBuilder out, GridDataItem item, List<String> columns,
			Map<String, List<DataItem>> groups, Map<DataItem, Boolean> done) {
		done.put(item, Boolean.TRUE);
		openRow(out, item, columns, "");
		List<DataItem> kids = groups.get(item.key);
		if (kids != null)
			for (DataItem kid : kids)
				if (!done.containsKey(kid))
					writeRow(out, (GridDataItem) kid, columns, groups, done);
		out.append("</row>");
	}

	@Override
	DataItem newItem(Map<String, String> row, String id, String parent) {
		return new GridDataItem(row, id, parent);
	}
}
