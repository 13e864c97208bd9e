package com.ads.mm.etl.xml.mapping;

import com.brivonix.util.ApplicationUtil;

/**
 * <pre>
 * Represents a database table for mapping details
 * 		This is representation of database table in source, target and support systems
 * </pre>
 * */
public class MMDBTable extends MMUUID implements MMDBValidator {
	/**
	 * Static, so one value is shared by every table.
	 */
	private static int preserveCount = 0;

	private String		id;
	private String		tableName;			// Table Name
	private String 		schemaName = "";	// DB Schema Name
	private MMColumnMap columnMap;		// Columns in this table
	private MMDBEnvironment parentEnvironment;
	private MMMappingUtil mappingUtil;
	private String		tableClass;
	private boolean		columnDerived= false;
	private boolean		lookupUsed = false;
	private boolean		unionAllRequired = false;
	private boolean		multiCastRequired = false;
	private boolean 	copyColumnRequired = false;
	private MMColumnMap orphanColumnsMap;
	private MMDBColumn lastLookupOn = null;
	private String 		completeName;
	private String tableAlias;

	/**
	 * Constructor of Class MMDBTable
	 * 
	 */
	public MMDBTable(MMMappingUtil mappingUtil, String tableName) {
		super(mappingUtil);
		this.mappingUtil = mappingUtil;
		columnMap = new MMColumnMap(this.mappingUtil);
		orphanColumnsMap = new MMColumnMap(this.mappingUtil); 
		setTableName(tableName);
	}

	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * Sets the table name; a "schema.table" value also sets the schema name.
	 * @param tableName
	 */
	public void setTableName(String tableName) {
		// Splits at the first dot only: "dbo.orders" gives schema "dbo" and table "orders", and
		// "a.b.c" gives schema "a" and table "b.c". Without a dot the schema keeps its earlier
		// value, which starts as "".
		if(tableName!=null){
			int index;
			if((index = tableName.indexOf("."))>=0){
				schemaName = tableName.substring(0,index);
				this.tableName = tableName.substring(index+1);
			}else
				this.tableName = tableName;
		}else 
			this.tableName = tableName;

		// Brackets are stripped after the split, so "[dbo].[orders]" becomes schema "dbo" and
		// table "orders".
		this.schemaName = trimName(schemaName);
		this.tableName = trimName(this.tableName);
		// The unique name is reset to the table name on every call, so a different unique name
		// must be set afterwards.
		uniqueName = this.tableName;
		// With a non-blank schema the complete name is built from the trimmed parts. Otherwise it
		// is the argument as given, so "[orders]" keeps its brackets here.
		completeName = (schemaName!=null && schemaName.trim().length()>0)? schemaName+"."+this.tableName : tableName;
	}

	/**
	 * Removes the brackets {"[","]"} from the table name 
	 * @param name
	 * @return
	 */
	public String trimName(String name){
		// Strips only when both brackets are present: "[a]" gives "a", "[a" is unchanged and "[]"
		// gives "".
		if(name!=null && name.startsWith("[") && name.endsWith("]"))
			return name.substring(1, name.length()-1);
		else
			return name;
	}

	public void toString(StringBuilder sb) {
		sb.append("Table Name: ").append(tableName);
		// The tab count is raised for the nested columns and lowered afterwards so the caller's
		// indentation is restored.
		mappingUtil.incrementTabCount();
		MMMappingUtil.printTabsInNewLine(sb, mappingUtil.getTabCount());
		columnMap.toString(sb);
		mappingUtil.decrementTabCount();
	}

	/**
	 * Adds a column to the table's column map
	 * @param columnName
	 */
	public MMDBColumn addColumn(String columnName){
		MMDBColumn column = columnMap.addColumn(columnName);
		column.setParentTable(this);
		return column;
	}

	/**
	 * Adds the column to the column map
	 * @param column
	 */
	public void addColumn(MMDBColumn column){
		columnMap.addColumn(column);
		column.setParentTable(this);
	}

	/**
	 * Returns the column if exists in the table's column map
	 * @param columnName
	 * @return
	 */
	public MMDBColumn findColumn(String columnName){
		return columnMap.findColumn(columnName);
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the columnMap
	 */
	public MMColumnMap getColumnMap() {
		return columnMap;
	}

	/**
	 * @return the preserveCount
	 */
	public static int getPreserveCount() {
		return preserveCount;
	}
	/**
	 * @param preserveCount the preserveCount to set
	 */
	public static void setPreserveCount(int preserveCount) {
		MMDBTable.preserveCount = preserveCount;
	}

	/**
	 * @param offset
	 * @return
	 */
	public int getPreservedId(int offset){
		// Adds the offset to the numeric id, e.g. id "5" with offset 100 gives 105.
		return ApplicationUtil.parseInt(getId(), 0) + offset;
	}
	/**
	 * @return the parentEnvironment
	 */
	public MMDBEnvironment getParentEnvironment() {
		return parentEnvironment;
	}
	/**
	 * @param parentEnvironment the parentEnvironment to set
	 */
	public void setParentEnvironment(MMDBEnvironment parentEnvironment) {
		this.parentEnvironment = parentEnvironment;
	}

	/**
	 * @return the columnDerived
	 */
	public boolean isColumnDerived() {
		return columnDerived;
	}

	/**
	 * @param columnDerived the columnDerived to set
	 */
	public void setColumnDerived(boolean columnDerived) {
		this.columnDerived = columnDerived;
	}

	/**
	 * @return the unionAllRequired
	 */
	public boolean isUnionAllRequired() {
		return unionAllRequired;
	}

	/**
	 * @param unionAllRequired the unionAllRequired to set
	 */
	public void setUnionAllRequired(boolean unionAllRequired) {
		this.unionAllRequired = unionAllRequired;
	}

	/**
	 * @return the multiCastRequired
	 */
	public boolean isMultiCastRequired() {
		return multiCastRequired;
	}

	/**
	 * @param multiCastRequired the multiCastRequired to set
	 */
	public void setMultiCastRequired(boolean multiCastRequired) {
		this.multiCastRequired = multiCastRequired;
	}

	/* (non-Javadoc)
	 * @see com.ads.mm.etl.xml.mapping.MMDBValidator#isValid()
	 */
	@Override
	public boolean isValid() {
		// A null or blank table name makes the table invalid.
		if (tableName == null || tableName.trim().length() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * @return the orphanColumnsMap
	 */
	public MMColumnMap getOrphanColumnsMap() {
		return orphanColumnsMap;
	}

	/**
	 * @param orphanColumnsMap the orphanColumnsMap to set
	 */
	public void setOrphanColumnsMap(MMColumnMap orphanColumnsMap) {
		this.orphanColumnsMap = orphanColumnsMap;
	}

	/**
	 * Add a new orphan column.
	 *
	 * @param column
	 */
	public void addOrphanColumn(MMDBColumn column){
		// Unlike addColumn, this does not set the column's parent table, so callers must do that.
		orphanColumnsMap.addColumn(column);
	}

	/**
	 * @return the copyColumnRequired
	 */
	public boolean isCopyColumnRequired() {
		return copyColumnRequired;
	}

	/**
	 * @param copyColumnRequired the copyColumnRequired to set
	 */
	public void setCopyColumnRequired(boolean copyColumnRequired) {
		this.copyColumnRequired = copyColumnRequired;
	}

	/**
	 * @return the lookupUsed
	 */
	public boolean isLookupUsed() {
		return lookupUsed;
	}

	/**
	 * @param lookupUsed the lookupUsed to set
	 */
	public void setLookupUsed(boolean lookupUsed) {
		this.lookupUsed = lookupUsed;
	}

	/**
	 * @return the lastLookupOn
	 */
	public MMDBColumn getLastLookupOn() {
		return lastLookupOn;
	}

	/**
	 * Sets the last lookup on column.
	 *
	 * @param lastLookupOn the lastLookupOn to set
	 */
	public void setLastLookupOn(MMDBColumn lastLookupOn) {
		this.lastLookupOn = lastLookupOn;
	}

	/**
	 * @return the schemaName
	 */
	public String getSchemaName() {
		return schemaName;
	}

	/**
	 * @param schemaName the schemaName to set
	 */
	public void setSchemaName(String schemaName) {
		// This does not rebuild the complete name, which changes only on the next setTableName.
		this.schemaName = schemaName;
	}

	/**
	 * This method returns the schema name appended by table name
	 *
	 * @return
	 */
	public String getCompleteName(){
		return completeName;
	}

	/**
	 * Clones the properties of MMDBTable to the given MMDBTable
	 *
	 * @param targetTable
	 */
	public void copyProperties(MMDBTable targetTable){
		targetTable.setId(this.id);
		targetTable.setColumnDerived(columnDerived);
		targetTable.setCopyColumnRequired(copyColumnRequired);
		// The names are assigned again after setTableName, which splits a table name containing a dot.
		// Column maps, orphan columns and the lookup, union and multicast flags are not copied.
		targetTable.setSchemaName(schemaName);
		targetTable.setTableName(tableName);
		targetTable.schemaName = schemaName;
		targetTable.tableName = tableName;
		targetTable.completeName = (schemaName!=null && schemaName.trim().length()>0)? schemaName+"."+tableName : tableName;
		targetTable.setUUID(this.getUUID());
		// This must come after setTableName, which resets the unique name to the table name.
		targetTable.setUniqueName(uniqueName);
	}

	/**
	 * @return the tableClass
	 */
	public String getTableClass() {
		return tableClass;
	}

	/**
	 * @param tableClass the tableClass to set
	 */
	public void setTableClass(String tableClass) {
		this.tableClass = tableClass;
	}

	/**
	 * @return the tableAlias
	 */
	public String getTableAlias() {
		return tableAlias;
	}

	/**
	 * @param tableAlias the tableAlias to set
	 */
	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

}
