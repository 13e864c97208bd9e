/*
 * Keeps the statements found in a project's sources and turns them into tables and transformations
 * using regular expressions and scanning that tracks parenthesis depth and quotes. Both static
 * builders read the same statements list and share the tables map through table(), so a table
 * named in several statements is one VBTable object. Neither builder clears what it adds, so
 * calling createMapping twice adds every transformation twice.
 */
package com.ads.mm.etl.vb;

import com.ads.mm.etl.vb.metadata.VBColumn;
import com.ads.mm.etl.vb.metadata.VBMapping;
import com.ads.mm.etl.vb.metadata.VBTable;
import com.ads.mm.etl.vb.metadata.VBTransformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SQL of a VB.NET project (as VBParser found it) and what it says: the tables and columns it
 * names (createMetadata) and, for each INSERT INTO target (columns) SELECT expressions FROM ..., the
 * target column each expression loads (createMapping). A plain SELECT only adds metadata.
 */
public class VBProject {

	/**
	 * Example: "INSERT INTO dbo.[T] (A, B) SELECT x, y FROM S" gives group 1 "dbo.[T]", group 2
	 * "A, B" and group 3 "SELECT x, y FROM S". The lazy column list stops at the first ")"
	 * followed by SELECT.
	 */
	private static final Pattern INSERT_SELECT = Pattern.compile("(?is)^INSERT\\s+INTO\\s+([\\w.\\[\\]]+)\\s*\\((.*?)\\)\\s*(SELECT\\s+.*)$");
	/**
	 * Group 1 runs lazily up to the first " FROM ". Group 2 ends at the first WHERE, GROUP BY,
	 * ORDER BY or HAVING. The pattern is applied to masked text, so a FROM inside parentheses or
	 * quotes is not seen.
	 */
	private static final Pattern SELECT = Pattern.compile("(?is)^SELECT\\s+(?:DISTINCT\\s+|TOP\\s+\\d+\\s+)?(.*?)\\s+FROM\\s+(.*?)(?:\\s+(?:WHERE|GROUP\\s+BY|ORDER\\s+BY|HAVING)\\s+.*)?$");
	/**
	 * A table name at the start, after JOIN or after a comma, with an optional alias in group 2,
	 * with or without AS.
	 */
	private static final Pattern TABLE_REF = Pattern.compile("(?i)(?:^|\\bJOIN\\s+|,\\s*)([\\w.\\[\\]]+)(?:\\s+(?:AS\\s+)?(\\w+))?");
	private static final Pattern QUALIFIED = Pattern.compile("([\\w\\[\\]]+)\\.([\\w\\[\\]]+)");
	/**
	 * The lookahead skips names followed by "(", so a function name such as ISNULL in "ISNULL(x)"
	 * is not taken as a column.
	 */
	private static final Pattern IDENTIFIER = Pattern.compile("\\b([A-Za-z_]\\w*)\\b(?!\\s*\\()");
	/**
	 * Words that are never taken as table names, aliases or bare column names.
	 */
	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList("AS", "ON", "AND", "OR", "NOT", "NULL", "CASE", "WHEN", "THEN",
			"ELSE", "END", "IS", "IN", "LIKE", "BETWEEN", "INNER", "LEFT", "RIGHT", "FULL", "OUTER", "CROSS", "JOIN", "WHERE", "DISTINCT",
			"VARCHAR", "NVARCHAR", "INT", "INTEGER", "DATE", "DATETIME", "DECIMAL", "CHAR", "CAST", "CONVERT"));

	private final List<String> files = new ArrayList<String>();
	private final List<String> statements = new ArrayList<String>();
	/**
	 * A LinkedHashMap, so the tables come back in the order they were first seen.
	 */
	private final HashMap<String, VBTable> tables = new LinkedHashMap<String, VBTable>();
	private final VBMapping mapping = new VBMapping();

	public List<String> getFiles() {
		return files;
	}

	public List<String> getStatements() {
		return statements;
	}

	/**
	 * Tables by upper-case name.
	 */
	public HashMap<String, VBTable> getTables() {
		return tables;
	}

	public VBMapping getMapping() {
		return mapping;
	}

	/**
	 * Brackets are removed, and the upper-case name is the key. "[Sales]" and later "SALES" both
	 * return the one table, which keeps the first spelling, "Sales".
	 */
	private VBTable table(String name) {
		String clean = name.replace("[", "").replace("]", "");
		VBTable table = tables.get(clean.toUpperCase());
		if (table == null) {
			table = new VBTable(clean);
			tables.put(clean.toUpperCase(), table);
		}
		return table;
	}

	/**
	 * Removes brackets and surrounding spaces but keeps the case, so "[Amount] " becomes "Amount".
	 */
	private static String column(String name) {
		return name.replace("[", "").replace("]", "").trim();
	}

	/**
	 * Adds the tables and columns that the statements name.
	 */
	public static void createMetadata(VBProject project) {
		for (String sql : project.statements) {
			Matcher insert = INSERT_SELECT.matcher(sql);
			String select = sql;
			if (insert.matches()) {
				VBTable target = project.table(insert.group(1));
				for (String name : split(insert.group(2))) {
					target.getColumn(column(name));
				}
				select = insert.group(3);
			}
			// An UPDATE, or an INSERT ... VALUES, reaches this point as text that does not start
			// with SELECT, so selectParts returns null and the statement adds nothing.
			String[] query = selectParts(select);
			if (query != null) {
				Map<String, VBTable> aliases = project.fromClause(query[1]);
				for (String expression : split(query[0])) {
					project.sourceColumns(expression, aliases);
				}
			}
		}
	}

	/**
	 * Adds one transformation for each column that an INSERT ... SELECT loads.
	 */
	public static void createMapping(VBProject project) {
		for (String sql : project.statements) {
			Matcher insert = INSERT_SELECT.matcher(sql);
			if (!insert.matches()) {
				continue;
			}
			String[] query = selectParts(insert.group(3));
			if (query == null) {
				continue;
			}
			VBTable target = project.table(insert.group(1));
			List<String> targets = split(insert.group(2));
			List<String> expressions = split(query[0]);
			Map<String, VBTable> aliases = project.fromClause(query[1]);
			// Pairs target columns with select expressions by position and stops at the shorter
			// list. Targets (A, B, C) with expressions (x, y) give two transformations, and C gets
			// none.
			for (int i = 0; i < targets.size() && i < expressions.size(); i++) {
				String expression = expressions.get(i).replaceFirst("(?i)\\s+AS\\s+\\w+$", "").trim();
				VBTransformation transformation = new VBTransformation();
				transformation.getInputColumns().addAll(project.sourceColumns(expression, aliases));
				transformation.getOutputColumns().add(target.getColumn(column(targets.get(i))));
				// Example: "s.Amount" reads one column and is a bare name, so it is a straight
				// copy with no rule; "s.Amount * 2" is not bare, so its text becomes the business
				// rule. "1" reads no column, so it also becomes a rule.
				boolean copy = transformation.getInputColumns().size() == 1 && expression.matches("[\\w.\\[\\]]+");
				if (!copy) {
					transformation.setBusinessRule(expression);
				}
				project.mapping.getTransformations().add(transformation);
			}
		}
	}

	/**
	 * The select list and FROM clause of a SELECT, read outside parentheses and quotes; null if it
	 * does not match.
	 */
	private static String[] selectParts(String select) {
		String text = select.trim();
		char[] masked = text.toCharArray();
		// Text inside quotes or nested parentheses is replaced by "_" without changing the length,
		// so the offsets matched on the masked text still point at the same places in the
		// original.
		int depth = 0;
		boolean quoted = false;
		for (int i = 0; i < masked.length; i++) {
			char c = masked[i];
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == '(') {
				depth++;
			} else if (!quoted && c == ')') {
				depth--;
			}
			if (quoted || (depth > 0 && c != '(')) {
				masked[i] = '_';
			}
		}
		Matcher query = SELECT.matcher(new String(masked));
		if (!query.matches()) {
			return null;
		}
		// Both parts are cut from the unmasked text, using the offsets of the masked match.
		return new String[] { text.substring(query.start(1), query.end(1)), text.substring(query.start(2), query.end(2)) };
	}

	/**
	 * The tables of a FROM clause by alias and by name (upper case).
	 */
	private Map<String, VBTable> fromClause(String from) {
		Map<String, VBTable> aliases = new LinkedHashMap<String, VBTable>();
		// Drops each ON condition up to the next join word, comma or end, so its column references
		// are not read as table names.
		String clause = from.replaceAll("(?i)\\bON\\b.*?(?=\\b(?:INNER|LEFT|RIGHT|FULL|CROSS|JOIN)\\b|,|$)", " ");
		Matcher ref = TABLE_REF.matcher(clause.trim());
		while (ref.find()) {
			String name = ref.group(1);
			if (KEYWORDS.contains(name.toUpperCase())) {
				continue;
			}
			VBTable table = table(name);
			// The key is the whole bracket-free name, schema included: "dbo.[Sales] s" registers
			// DBO.SALES and S.
			aliases.put(table.getTableName().toUpperCase(), table);
			String alias = ref.group(2);
			if (alias != null && !KEYWORDS.contains(alias.toUpperCase())) {
				aliases.put(alias.toUpperCase(), table);
			}
		}
		return aliases;
	}

	/**
	 * The columns an expression reads: alias.column references, else its bare names, which belong
	 * to the first table of the FROM clause.
	 */
	private List<VBColumn> sourceColumns(String expression, Map<String, VBTable> aliases) {
		List<VBColumn> columns = new ArrayList<VBColumn>();
		// Removes a trailing alias and empties quoted literals, so words inside strings are not
		// read as column names.
		String body = expression.replaceFirst("(?i)\\s+AS\\s+\\w+$", "").replaceAll("'[^']*'", "''");
		Matcher qualified = QUALIFIED.matcher(body);
		boolean found = false;
		while (qualified.find()) {
			VBTable table = aliases.get(column(qualified.group(1)).toUpperCase());
			// A prefix that is neither a known alias nor a table name is skipped, so "x.y" with no
			// x in the FROM clause adds nothing.
			if (table != null) {
				columns.add(table.getColumn(column(qualified.group(2))));
				found = true;
			}
		}
		// With no qualified reference found, every non-keyword name goes to the first table in the
		// FROM clause. "Qty * Price" over "Orders o" yields Orders.Qty and Orders.Price. Numbers
		// do not start with a letter or underscore, so they are never matched.
		if (!found && !aliases.isEmpty()) {
			VBTable first = aliases.values().iterator().next();
			Matcher name = IDENTIFIER.matcher(body);
			while (name.find()) {
				if (!KEYWORDS.contains(name.group(1).toUpperCase())) {
					columns.add(first.getColumn(name.group(1)));
				}
			}
		}
		return columns;
	}

	/**
	 * Splits a list at the commas outside parentheses and quotes.
	 */
	static List<String> split(String list) {
		List<String> parts = new ArrayList<String>();
		int depth = 0;
		StringBuilder part = new StringBuilder();
		boolean quoted = false;
		for (char c : list.toCharArray()) {
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == '(') {
				depth++;
			} else if (!quoted && c == ')') {
				depth--;
			}
			// Example: "A, SUM(B, C), 'x,y'" splits into "A", "SUM(B, C)" and "'x,y'". Parts are
			// trimmed, and an empty last part is dropped.
			if (c == ',' && depth == 0 && !quoted) {
				parts.add(part.toString().trim());
				part.setLength(0);
			} else {
				part.append(c);
			}
		}
		if (part.toString().trim().length() > 0) {
			parts.add(part.toString().trim());
		}
		return parts;
	}

	/**
	 * Lists the source files, the tables in first-seen order and the mapping, each in its own
	 * toString form.
	 */
	@Override
	public String toString() {
		return files + " " + tables.values() + " " + mapping;
	}
}
