/*
 * Builds a column-oriented table of strings, where each column name maps to its own list and a row
 * is a position shared across those lists. addColumnData creates columns on first use and pads a
 * late column with empty strings so its values line up. rowCount tracks the longest list.
 * fillEmptyColumns pads short lists, and toString and toHTML walk columns in insertion order to
 * render a numbered grid.
 */
package com.ads.xpath.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.HtmlMarkup;

public class XDBTable {
	public XDBTable(String tableName) {
	}

	/**
	 * Length of the longest column list seen so far; it only ever grows.
	 */
	private int rowCount = 0;

	private ArrayList<XDBColumn> columns = new ArrayList<XDBColumn>();

	/**
	 * Holds the same list objects as the columns' data sets, keyed by name, so name lookups skip
	 * scanning columns.
	 */
	private HashMap<String, ArrayList<String>> data = new HashMap<String, ArrayList<String>>();

	/**
	 * Reuses an existing column of that name, so a duplicate name never gets a second list.
	 */
	public XDBColumn addColumn(String name) {
		XDBColumn column = null;

		for (XDBColumn xColumn : columns) {
			if (xColumn != null) {
				if (xColumn.getName().equals(name)) {
					column = xColumn;
					break;
				}
			}
		}

		if (column == null) {
			column = new XDBColumn(name);
			columns.add(column);

			ArrayList<String> nData = new ArrayList<String>();
			data.put(name, nData);

			column.setDataSet(nData);
		}

		return column;
	}

	public void addColumnData(String colName, String colData, boolean newRow) {
		ArrayList<String> colSet = this.data.get(colName);

		if (colSet == null) {
			XDBColumn column = addColumn(colName);

			colSet = column.getDataSet();

			if (rowCount > 0) {
				// With rowCount 3, newRow true pads three empty strings so the value lands at
				// index 3 as a fresh row; false pads two so it joins the existing last row at
				// index 2.
				int rows = newRow ? rowCount : rowCount - 1;

				addRows(colSet, "", rows);
			}
		}

		colSet.add(colData);

		int nCount = colSet.size();
		// Appending to a column shorter than the longest leaves rowCount unchanged.
		rowCount = rowCount > nCount ? rowCount : nCount;
	}

	private static void addRows(ArrayList<String> rows, String data, int count) {
		if (rows == null) {
			return;
		}

		for (int i = 0; i < count; i++) {
			rows.add(data);
		}
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getColCount() {
		if (columns != null) {
			return columns.size();
		}

		return 0;
	}

	public String getColumnData(String colHeader, int row) {
		ArrayList<String> colSet = this.data.get(colHeader);

		if (colSet == null) {
			return null;
		}

		return colSet.get(row);
	}

	/**
	 * Looks up by insertion order; a row past this column's list gives null instead of throwing,
	 * though a bad column index still throws.
	 */
	public String getColumnData(int row, int column) {
		String colHeader = columns.get(column).getName();

		ArrayList<String> colSet = this.data.get(colHeader);

		if (colSet == null) {
			return null;
		}

		if (row >= colSet.size()) {
			return null;
		}

		return colSet.get(row);
	}

	public String getColumnName(int index) {
		XDBColumn column = columns.get(index);
		return column.getName();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		int rows = this.rowCount;
		int columns = this.getColCount();

		builder.append("#");

		// Add column headers
		for (int column = 0; column < columns; column++) {
			builder.append(" | ").append(getColumnName(column));
		}

		// Add data
		for (int row = 0; row < rows; row++) {
			builder.append("\n").append(row + 1);

			for (int column = 0; column < columns; column++) {
				String data = getColumnData(row, column);

				builder.append(" | ").append(data == null ? "" : data);
			}
		}

		return builder.toString();
	}

	/**
	 * Same layout as toString, built from m's markup fragments, with an extra leading header cell
	 * above the row numbers.
	 */
	public String toHTML(HtmlMarkup m) {
		StringBuilder builder = new StringBuilder();

		int rows = this.rowCount;
		int columns = this.getColCount();

		builder.append(m.tableOpen).append(m.tableAttributes);

		// Add column headers
		builder.append(m.headerRowOpen).append(m.headerCellOpen).append(m.rowNumberHeader).append(m.headerCellClose);

		for (int column = 0; column < columns; column++) {
			builder.append(m.headerCellOpen).append(getColumnName(column)).append(m.headerCellClose);
		}

		builder.append(m.headerRowClose);

		builder.append(m.bodyOpen);

		// Add data
		for (int row = 0; row < rows; row++) {
			builder.append(m.rowOpen);
			builder.append(m.cellOpen).append(row + 1).append(m.cellOpenEnd);

			for (int column = 0; column < columns; column++) {
				String data = getColumnData(row, column);

				builder.append(m.cellOpen).append(m.dataCellOpen).append(data == null ? "" : data)
						.append(m.dataCellClose).append(m.cellOpenEnd);
			}

			builder.append(m.rowClose);
		}

		builder.append(m.bodyClose);

		builder.append(m.tableClose);

		builder.append(m.tableEndSuffix);

		return builder.toString();
	}

	/**
	 * Only consulted by isReservedColumn; addColumn accepts these names like any other.
	 */
	private static String reservedNames[] = { "#text" };
	private static List<String> reservedColumns = Arrays.asList(reservedNames);

	public static boolean isReservedColumn(String colName) {
		return reservedColumns.contains(colName);
	}

	/**
	 * With rowCount 5, a two-entry column gains three empty strings; a null list counts as full
	 * and is skipped, and rowCount is not changed.
	 */
	public void fillEmptyColumns() {
		for (ArrayList<String> data : data.values()) {
			int columnSize = 0;

			if (data != null) {
				columnSize = data.size();
			} else {
				columnSize = rowCount;
			}

			if (columnSize < rowCount) {
				int rows = (rowCount - columnSize);

				addColumns(data, "", rows);
			}
		}
	}

	private static void addColumns(ArrayList<String> colSet, String data, int count) {
		if (colSet == null) {
			return;
		}

		for (int i = 0; i < count; i++) {
			colSet.add(data);
		}
	}

	/**
	 * Both getters return the live collections, so changes through them bypass rowCount
	 * bookkeeping.
	 */
	public ArrayList<XDBColumn> getColumns() {
		return columns;
	}

	public HashMap<String, ArrayList<String>> getData() {
		return data;
	}
}
