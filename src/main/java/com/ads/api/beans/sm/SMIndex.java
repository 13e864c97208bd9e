/*
 * Holds an index definition: identifiers, name, type, uniqueness, sort order and position, plus
 * its columns. addColumn replaces any column that matches the new one before appending it, so the
 * index keeps at most one entry per matching column. setColumns feeds each given column through
 * the same rule, and getColumn finds a column by name without regard to case or surrounding
 * spaces.
 */
package com.ads.api.beans.sm;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "index")
@XmlAccessorType(XmlAccessType.FIELD)
public class SMIndex {

	
	private int id;
	private int tableId;
	private String owner = "";
	private String name = "";
	private String type = "";
	private String uniqueness = "";
	private String sortOrder = "";
	private int ordinalPosition;
	/**
	 * A copy-on-write list lets addColumn remove matches while it streams over the same list. The
	 * stream reads a snapshot, so no ConcurrentModificationException occurs.
	 */
	private List<SMColumn> columns = new CopyOnWriteArrayList<>();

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

	public void setName(String newName) {
		// Trims the name and turns null into "", so getName never returns null once this setter is
		// used.
		this.name = newName != null ? newName.trim() : "";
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
	
	public SMColumn getColumn(String columnName) {

		// Both names are trimmed and compared case-insensitively. The result is null when there is
		// no match or when either name is null, and it is any match if several columns qualify.
		return columns.stream()
				.filter(column -> column.getColumnName() != null && columnName != null &&  column.getColumnName().trim().equalsIgnoreCase(columnName.trim()))
				.findAny()
				.orElse(null);
	}
	
	public Collection<SMColumn> getColumns() {
		return columns;
	}

	public void addColumn(SMColumn column) {

		columns.stream()
		.filter(c -> {
			
			boolean isValid= false;
			
			// Two columns match if any one of these holds: the same positive table id and the same
			// name; the same positive column id; the same positive STCM id; or the same positive
			// environment id with the same table name and column name. Names are compared trimmed
			// and without regard to case.
			if(c.getTableId()>0 && c.getColumnName()!=null && column.getColumnName()!=null && c.getColumnName().trim().equalsIgnoreCase(column.getColumnName().trim())
					&& c.getTableId()==column.getTableId())
				isValid= true;
			else if(c.getColumnId()>0 && 	c.getColumnId()==column.getColumnId())
				isValid=true;
			else if(c.getSTCMId()>0 && c.getSTCMId()==column.getSTCMId())
				isValid = true;
			else if(c.getEnvironmentId()>0 && c.getEnvironmentId()==column.getEnvironmentId() && c.getTableName()!=null
					&& column.getTableName()!=null && c.getTableName().trim().equalsIgnoreCase(column.getTableName().trim()) && 
					c.getColumnName()!=null && column.getColumnName()!=null && c.getColumnName().trim().equalsIgnoreCase(column.getColumnName().trim()))
				isValid = true;
			
			
			return isValid;
			
			
		})
		.forEach(col -> {
			columns.remove(col);
		});
		// The new column always ends up last, so a replaced column moves from its old position to
		// the end.
		columns.add(column);
	}
		
	public void setColumns(List<SMColumn> cols) {
		
		// Merges into the existing columns rather than clearing them first. A null list throws
		// NullPointerException.
		cols.forEach(col -> {
			
			addColumn(col);
		});
	}
	

}
