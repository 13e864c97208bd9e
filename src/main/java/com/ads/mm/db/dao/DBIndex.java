/*
 * Describes one index on a table: its name, type, uniqueness, sort order and ordinal position,
 * plus the columns it covers. Columns sit in an ordered list that addColumn deduplicates, and
 * setColumns merges through the same path, so adding a column again replaces its earlier entry.
 */
package com.ads.mm.db.dao;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class DBIndex {

	private int id;
	
	private int tableId;

	private String owner = "";

	private String name = "";

	private String type = "";

	private String uniqueness = "";

	private String sortOrder = "";

	private int ordinalPosition;

	private Object userData;
	
	/**
	 * Starts with a fresh helper, which reports success until told otherwise.
	 */
	private DBOperationHelper operationHelper = new DBOperationHelper();
	/**
	 * Columns information associated to Index 
	 */
	private java.util.List<DBColumn> columns = new LinkedList<>();
	
	/**
	 * Look up column object by name, ignoring case and surrounding whitespace
	 */
	public DBColumn getColumn(String columnName) {
		
		// Null names on either side never match; with several matches findAny may return any one
		// of them, and no match gives null.
		return columns.stream().filter(element -> {
			if (element.getColumnName() != null && columnName != null && element.getColumnName().trim().equalsIgnoreCase(columnName.trim())) return true;
			return false;
		})
                .findAny()
                .orElse(null);
		
	}
	
	public Collection<DBColumn> getColumns() {
		return columns;
	}

	public void addColumn(DBColumn column){
		columns.removeIf(element -> {
			// An existing entry is dropped when it belongs to the same stored table (positive STM
			// id) with the same trimmed, case-insensitive name, or has the same positive STCM id;
			// for example " cust_id " from table 7 replaces "CUST_ID" from table 7. The new column
			// then goes to the end of the list.
			if (column.getTable() != null && element.getTable() != null && element.getTable().getSTMId() > 0 && column.getTable().getSTMId() == element.getTable().getSTMId() && element.getColumnName() != null && column.getColumnName() != null && element.getColumnName().trim().equalsIgnoreCase(column.getColumnName().trim())) return true;
			if(element.getSTCMId() > 0 && element.getSTCMId() == column.getSTCMId()) return true;
			return false;
		});
		columns.add(column);
	}
	
	public void setColumns(java.util.List<DBColumn> columns) {
		// Merges into the current list through addColumn instead of replacing it.
		columns.forEach(cl -> addColumn(cl));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTableId() {
		return tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Null becomes the empty string and other names are trimmed.
		this.name = name != null ? name.trim() : "";
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUniqueness() {
		return uniqueness;
	}

	public void setUniqueness(String uniqueness) {
		this.uniqueness = uniqueness;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getOrdinalPosition() {
		return ordinalPosition;
	}

	public void setOrdinalPosition(int ordinalPosition) {
		this.ordinalPosition = ordinalPosition;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public DBOperationHelper getDBOperationHelper() {
		return operationHelper;
	}

	public void setDBOperationHelper(DBOperationHelper operationHelper) {
		this.operationHelper = operationHelper;
	}
}
