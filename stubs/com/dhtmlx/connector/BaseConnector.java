// Stand-in for the dhtmlx server-side connector: the shared part of the grid, tree and tree grid connectors.
package com.dhtmlx.connector;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Runs a render SQL on the given JDBC connection and writes the rows as XML to the servlet
 * response.
 * <p>
 * Request parameters read (all optional):
 * <ul>
 * <li>{@code sort=FIELD} or {@code sort=FIELD:asc|desc}, repeatable; terms are applied in the
 * order sent and replace the query's own ORDER BY.</li>
 * <li>{@code filter=FIELD:VALUE}, repeatable; each becomes one {@link FilteringRule} ("contains",
 * value bound as a parameter) in the order sent, an empty VALUE included. The rules are ANDed to
 * the query's top-level WHERE.</li>
 * <li>{@code editing} present: the request is a save request, not a load ({@link #is_select_mode()}
 * is false). Saving is not supported by this stand-in; render answers 501.</li>
 * </ul>
 * FIELD must be the id field, a rendered field or a tree's parent/extra field (any case);
 * anything else is refused with 400 and an IllegalArgumentException, since names end up in the
 * SQL text. Behaviours may then rewrite the rules freely (see {@link ConnectorBehavior}).
 * A failing query answers 500 and the SQLException is rethrown.
 */
public abstract class BaseConnector {

	/** Behaviours attached to a connector, called in attach order. */
	public static final class Events {
		private final List<ConnectorBehavior> behaviors = new ArrayList<ConnectorBehavior>();

		public void attach(ConnectorBehavior behavior) {
			if (behavior == null)
				throw new IllegalArgumentException("behavior is null");
			behaviors.add(behavior);
		}
	}

	public final Events event = new Events();

	private final Connection connection;
	/** Recorded only: the SQL built here suits both kinds. */
	private final DBType dbType;
	private HttpServletRequest request;
	private HttpServletResponse response;
	private String encoding = "UTF-8";

	protected BaseConnector(Connection connection, DBType dbType) {
		if (connection == null)
			throw new IllegalArgumentException("connection is null");
		this.connection = connection;
		this.dbType = dbType;
		// set when created inside ConnectorServlet.configure(); servlet(..) may replace them
		this.request = ConnectorServlet.currentRequest();
		this.response = ConnectorServlet.currentResponse();
	}

	public void servlet(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	/** Charset of the XML response (default UTF-8). */
	public void set_encoding(String encoding) {
		if (encoding == null || encoding.trim().isEmpty())
			throw new IllegalArgumentException("encoding is empty");
		this.encoding = encoding.trim();
	}

	/** True unless the request carries the {@code editing} parameter. */
	public boolean is_select_mode() {
		return request == null || request.getParameter("editing") == null;
	}

	// ---------------------------------------------------------------- loading

	abstract DataItem newItem(Map<String, String> row, String id, String parent);

	/**
	 * Checks that a response is there and that this is a load request; answers 501 and returns
	 * false for a save request.
	 */
	final boolean begin() throws IOException {
		if (response == null)
			throw new IllegalStateException("no servlet response: call servlet(request, response) first");
		if (!is_select_mode()) {
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_NOT_IMPLEMENTED, "saving data is not supported");
			return false;
		}
		return true;
	}

	/** {@link #load} answering 400 or 500 on the response before rethrowing. */
	final List<DataItem> loadOrFail(String sql, String idField, String parentField, List<String> fields,
			List<String> extra) throws SQLException, IOException {
		try {
			return load(sql, idField, parentField, fields, extra);
		} catch (IllegalArgumentException e) {
			fail(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
			throw e;
		} catch (SQLException e) {
			fail(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "could not load data");
			throw e;
		} catch (RuntimeException e) {
			fail(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "could not load data");
			throw e;
		}
	}

	private void fail(int status, String message) throws IOException {
		if (response != null && !response.isCommitted())
			response.sendError(status, message);
	}

	private List<DataItem> load(String sql, String idField, String parentField, List<String> fields,
			List<String> extra) throws SQLException {
		if (sql == null || sql.trim().isEmpty())
			throw new IllegalArgumentException("render SQL is empty");
		if (idField == null || idField.trim().isEmpty())
			throw new IllegalArgumentException("id field is empty");
		idField = idField.trim();

		Map<String, String> known = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		known.put(idField, idField);
		if (parentField != null)
			known.put(parentField, parentField);
		for (String f : fields)
			known.put(f, f);
		for (String f : extra)
			known.put(f, f);

		ArrayList<SortingRule> sorts = new ArrayList<SortingRule>();
		for (String p : parameters("sort")) {
			int colon = p.indexOf(':');
			String field = colon < 0 ? p : p.substring(0, colon);
			String dir = colon < 0 ? "ASC" : p.substring(colon + 1);
			sorts.add(new SortingRule(knownField(known, field, "sort"), dir.trim()));
		}
		ArrayList<FilteringRule> filters = new ArrayList<FilteringRule>();
		for (String p : parameters("filter")) {
			int colon = p.indexOf(':');
			if (colon < 0)
				throw new IllegalArgumentException("filter parameter must be FIELD:VALUE");
			filters.add(new FilteringRule(knownField(known, p.substring(0, colon), "filter"), p.substring(colon + 1), null));
		}

		for (ConnectorBehavior b : event.behaviors)
			b.beforeSort(sorts);
		for (ConnectorBehavior b : event.behaviors)
			b.beforeFilter(filters);

		List<String> where = new ArrayList<String>();
		List<String> binds = new ArrayList<String>();
		for (FilteringRule r : filters) {
			if (r == null || r.value == null || r.value.isEmpty())
				continue;
			if (r.name == null || r.name.trim().isEmpty())
				throw new IllegalArgumentException("filtering rule without a name");
			String op = r.operation == null ? "" : r.operation.trim().toUpperCase(Locale.ROOT).replaceAll("\\s+", " ");
			if (op.isEmpty()) {
				where.add(r.name + " LIKE ?");
				binds.add("%" + r.value + "%");
			} else if (OPERATORS.contains(op)) {
				where.add(r.name + " " + op + " ?");
				binds.add(r.value);
			} else {
				throw new IllegalArgumentException("unsupported filter operation: " + r.operation);
			}
		}
		List<String> order = new ArrayList<String>();
		for (SortingRule r : sorts) {
			if (r == null)
				continue;
			String dir = r.direction == null ? "ASC" : r.direction.trim().toUpperCase(Locale.ROOT);
			if (r.name == null || r.name.trim().isEmpty() || !(dir.equals("ASC") || dir.equals("DESC")))
				throw new IllegalArgumentException("bad sorting rule: " + r);
			order.add(r.name + " " + dir);
		}

		String finalSql = splice(sql, where, order);
		List<DataItem> items = new ArrayList<DataItem>();
		PreparedStatement st = connection.prepareStatement(finalSql);
		try {
			for (int i = 0; i < binds.size(); i++)
				st.setString(i + 1, binds.get(i));
			ResultSet rs = st.executeQuery();
			try {
				ResultSetMetaData md = rs.getMetaData();
				int n = md.getColumnCount();
				String[] labels = new String[n];
				Set<String> present = new HashSet<String>();
				for (int c = 1; c <= n; c++) {
					labels[c - 1] = md.getColumnLabel(c);
					present.add(labels[c - 1].toUpperCase(Locale.ROOT));
				}
				if (!present.contains(idField.toUpperCase(Locale.ROOT)))
					throw new SQLException("id column " + idField + " is not in the query result");
				if (parentField != null && !present.contains(parentField.toUpperCase(Locale.ROOT)))
					throw new SQLException("parent column " + parentField + " is not in the query result");
				int rowNo = 0;
				while (rs.next()) {
					rowNo++;
					Map<String, String> row = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
					for (int c = 1; c <= n; c++)
						row.put(labels[c - 1], rs.getString(c));
					String id = row.get(idField);
					if (id == null)
						id = String.valueOf(rowNo);
					items.add(newItem(row, id, parentField == null ? null : row.get(parentField)));
				}
			} finally {
				rs.close();
			}
		} finally {
			st.close();
		}
		for (DataItem item : items)
			for (ConnectorBehavior b : event.behaviors)
				b.beforeRender(item);
		return items;
	}

	private static final Set<String> OPERATORS = new HashSet<String>(
			Arrays.asList("=", "<>", "!=", "<", ">", "<=", ">=", "LIKE", "NOT LIKE"));

	private static String knownField(Map<String, String> known, String name, String what) {
		String field = known.get(name.trim());
		if (field == null)
			throw new IllegalArgumentException(what + " on unknown field: " + name);
		return field;
	}

	private List<String> parameters(String name) {
		String[] values = request == null ? null : request.getParameterValues(name);
		return values == null ? Collections.<String>emptyList() : Arrays.asList(values);
	}

	final String parameter(String name) {
		return request == null ? null : request.getParameter(name);
	}

	// ---------------------------------------------------------------- SQL splicing

	private static final Set<String> SET_OPERATORS = new HashSet<String>(
			Arrays.asList("UNION", "INTERSECT", "EXCEPT", "MINUS"));
	/** Words that end the WHERE part of a select. */
	private static final Set<String> AFTER_WHERE = new HashSet<String>(Arrays.asList("GROUP", "HAVING", "ORDER",
			"START", "CONNECT", "WINDOW", "OFFSET", "FETCH", "LIMIT", "OPTION", "FOR"));
	/** Words that end the ORDER BY part of a select. */
	private static final Set<String> AFTER_ORDER = new HashSet<String>(
			Arrays.asList("OFFSET", "FETCH", "LIMIT", "OPTION", "FOR"));

	/**
	 * Adds the WHERE terms (ANDed to the existing top-level condition, which is put in
	 * parentheses) and replaces the top-level ORDER BY when there are ORDER BY terms. A query
	 * whose top level joins selects with UNION/INTERSECT/EXCEPT/MINUS is wrapped as a derived
	 * table instead, its trailing ORDER BY moved outside.
	 */
	static String splice(String sql, List<String> where, List<String> order) {
		String s = sql.trim();
		while (s.endsWith(";"))
			s = s.substring(0, s.length() - 1).trim();
		if (where.isEmpty() && order.isEmpty())
			return s;
		String cond = where.isEmpty() ? null : "(" + join(where, ") AND (") + ")";
		String orderBy = order.isEmpty() ? null : join(order, ", ");

		List<int[]> words = topLevelWords(s);
		boolean setOp = false;
		for (int[] w : words)
			setOp |= SET_OPERATORS.contains(word(s, w));
		if (setOp) {
			int cut = s.length();
			for (int i = words.size() - 1; i >= 0; i--) {
				String w = word(s, words.get(i));
				if (w.equals("ORDER")) {
					cut = words.get(i)[0];
					break;
				}
				if (SET_OPERATORS.contains(w) || w.equals("SELECT"))
					break;
			}
			String inner = s.substring(0, cut);
			String tail = s.substring(cut).trim();
			StringBuilder b = new StringBuilder("SELECT * FROM (\n").append(inner).append("\n) dhx_q");
			if (cond != null)
				b.append(" WHERE ").append(cond);
			if (orderBy != null)
				b.append(" ORDER BY ").append(orderBy);
			else if (!tail.isEmpty())
				b.append(' ').append(tail);
			return b.toString();
		}

		int from = -1;
		for (int i = 0; i < words.size() && from < 0; i++)
			if (word(s, words.get(i)).equals("FROM"))
				from = i;
		int whereWord = -1, orderWord = -1, whereEnd = s.length(), orderEnd = s.length(), tailStart = s.length();
		for (int i = from + 1; i < words.size(); i++) {
			String w = word(s, words.get(i));
			int pos = words.get(i)[0];
			if (w.equals("WHERE") && whereWord < 0 && orderWord < 0)
				whereWord = i;
			else if (AFTER_WHERE.contains(w) && whereEnd == s.length())
				whereEnd = pos;
			if (w.equals("ORDER") && orderWord < 0)
				orderWord = i;
			else if (orderWord >= 0 && AFTER_ORDER.contains(w) && orderEnd == s.length())
				orderEnd = pos;
			if (AFTER_ORDER.contains(w) && tailStart == s.length())
				tailStart = pos;
		}

		// later part first, so the positions of the earlier part stay valid
		if (orderBy != null) {
			if (orderWord >= 0)
				s = s.substring(0, words.get(orderWord)[0]) + "ORDER BY " + orderBy + "\n" + s.substring(orderEnd);
			else
				s = s.substring(0, tailStart) + "\nORDER BY " + orderBy + "\n" + s.substring(tailStart);
		}
		if (cond != null) {
			if (whereWord >= 0) {
				int afterWhere = words.get(whereWord)[1];
				s = s.substring(0, afterWhere) + " (" + s.substring(afterWhere, whereEnd) + "\n) AND " + cond + "\n"
						+ s.substring(whereEnd);
			} else {
				s = s.substring(0, whereEnd) + "\nWHERE " + cond + "\n" + s.substring(whereEnd);
			}
		}
		return s;
	}

	private static String word(String s, int[] w) {
		return s.substring(w[0], w[1]).toUpperCase(Locale.ROOT);
	}

	/** Start/end of each word outside parentheses, quotes, brackets and comments. */
	private static List<int[]> topLevelWords(String s) {
		List<int[]> words = new ArrayList<int[]>();
		int depth = 0;
		int i = 0;
		int n = s.length();
		while (i < n) {
			char c = s.charAt(i);
			if (c == '\'' || c == '"' || c == '[') {
				char close = c == '[' ? ']' : c;
				i++;
				while (i < n) {
					if (s.charAt(i) == close) {
						if (close != ']' && i + 1 < n && s.charAt(i + 1) == close) {
							i += 2; // doubled quote inside the literal
							continue;
						}
						break;
					}
					i++;
				}
				i++;
			} else if (c == '-' && i + 1 < n && s.charAt(i + 1) == '-') {
				while (i < n && s.charAt(i) != '\n')
					i++;
			} else if (c == '/' && i + 1 < n && s.charAt(i + 1) == '*') {
				int end = s.indexOf("*/", i + 2);
				i = end < 0 ? n : end + 2;
			} else if (c == '(') {
				depth++;
				i++;
			} else if (c == ')') {
				depth--;
				i++;
			} else if (Character.isLetter(c) || c == '_' || c == '@' || c == '#') {
				int start = i;
				while (i < n && (Character.isLetterOrDigit(s.charAt(i)) || "_$#@".indexOf(s.charAt(i)) >= 0))
					i++;
				if (depth == 0 && (start == 0 || s.charAt(start - 1) != '.'))
					words.add(new int[] { start, i });
			} else if (Character.isDigit(c)) {
				while (i < n && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '.'))
					i++;
			} else {
				i++;
			}
		}
		return words;
	}

	private static String join(List<String> parts, String sep) {
		StringBuilder b = new StringBuilder();
		for (String p : parts) {
			if (b.length() > 0)
				b.append(sep);
			b.append(p);
		}
		return b.toString();
	}

	// ---------------------------------------------------------------- output

	/** Comma-separated names, trimmed, empty ones dropped. */
	static List<String> names(String csv) {
		List<String> list = new ArrayList<String>();
		if (csv != null)
			for (String part : csv.split(","))
				if (!part.trim().isEmpty())
					list.add(part.trim());
		return list;
	}

	/**
	 * Groups items under the loaded id of their parent; top-level items (parent null, empty,
	 * their own id or not among the loaded ids) are under the key null.
	 */
	static Map<String, List<DataItem>> byParent(List<DataItem> items) {
		Set<String> ids = new HashSet<String>();
		for (DataItem item : items)
			ids.add(item.key);
		Map<String, List<DataItem>> groups = new HashMap<String, List<DataItem>>();
		for (DataItem item : items) {
			String p = item.parent;
			if (p == null || p.isEmpty() || p.equals(item.key) || !ids.contains(p))
				p = null;
			List<DataItem> list = groups.get(p);
			if (list == null)
				groups.put(p, list = new ArrayList<DataItem>());
			list.add(item);
		}
		return groups;
	}

	/** Writes {@code <row id=".." attr=".."...extra><cell style="..">value</cell>...} (row left open). */
	static void openRow(StringBuilder out, GridDataItem item, List<String> fields, String extraAttributes) {
		out.append("<row id=\"").append(xml(item.get_id())).append('"');
		for (Map.Entry<String, String> a : item.rowAttributes().entrySet())
			out.append(' ').append(a.getKey()).append("=\"").append(xml(a.getValue())).append('"');
		out.append(extraAttributes).append('>');
		for (String f : fields) {
			String style = item.cellStyle(f);
			out.append("<cell");
			if (style != null)
				out.append(" style=\"").append(xml(style)).append('"');
			out.append('>').append(xml(item.get_value(f))).append("</cell>");
		}
	}

	/** Writes the XML declaration and body as text/xml in the connector's encoding. */
	final void write(CharSequence body) throws IOException {
		response.setContentType("text/xml");
		response.setCharacterEncoding(encoding);
		response.setHeader("Cache-Control", "no-cache");
		PrintWriter w = response.getWriter();
		w.write("<?xml version=\"1.0\" encoding=\"" + xml(encoding) + "\"?>");
		w.write(body.toString());
		w.flush();
	}

	/** XML text/attribute escaping; null gives "", characters XML 1.0 forbids are dropped. */
	static String xml(String s) {
		if (s == null)
			return "";
		StringBuilder b = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append("&quot;"); break;
			case '\'': b.append("&apos;"); break;
			default:
				if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r')
					if (c != 0xFFFE && c != 0xFFFF)
						b.append(c);
			}
		}
		return b.toString();
	}
}
