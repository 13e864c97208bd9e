// Stand-in for the dhtmlx server-side connector: one ORDER BY term.
package com.dhtmlx.connector;

/**
 * One ORDER BY term. {@code name} is put into the SQL as written (a column or an expression), so
 * rules built from request parameters only ever carry names of configured fields; the direction
 * must be ASC or DESC (any case).
 */
public class SortingRule {
	public final String name;
	public final String direction;

	public SortingRule(String name, String direction) {
		this.name = name;
		this.direction = direction;
	}

	@Override
	public String toString() {
		return name + " " + direction;
	}
}
