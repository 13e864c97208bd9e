// Stand-in for the dhtmlx server-side connector: one WHERE term.
package com.dhtmlx.connector;

/**
 * One WHERE term: {@code name operation ?} with {@code value} bound as a JDBC parameter.
 * {@code name} goes into the SQL as written (a column or an expression such as UPPER(T.COL)), so
 * rules built from request parameters only carry names of configured fields.
 * <p>
 * A null or empty {@code operation} means "contains": {@code name LIKE '%value%'}. Otherwise it
 * must be one of = &lt;&gt; != &lt; &gt; &lt;= &gt;= LIKE, NOT LIKE and the value is bound as it is.
 * A rule whose value is null or empty adds no condition (it still keeps its place in the list).
 */
public class FilteringRule {
	public final String name;
	public final String value;
	public final String operation;

	public FilteringRule(String name, String value, String operation) {
		this.name = name;
		this.value = value;
		this.operation = operation;
	}

	@Override
	public String toString() {
		return name + " " + (operation == null || operation.isEmpty() ? "contains" : operation) + " " + value;
	}
}
