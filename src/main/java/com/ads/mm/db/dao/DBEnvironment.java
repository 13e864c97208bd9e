/*
 * Models one database environment as an ordered set of schemas plus a flat table map. It also
 * compares an incoming environment against this stored one and tags each table and column with the
 * database operation to apply. Tables enter through addTable, which derives nested declaration
 * paths, files the table under its schema (creating the schema when needed) and raises the
 * per-type counters. The two mark methods are called on the stored environment with the incoming
 * one as argument. They change flags on both sides and return the incoming environment, into which
 * stored tables marked for invalidation are copied.
 */
package com.ads.mm.db.dao;

import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.ads.mm.db.dao.DBTable.TableType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * DBEnvironment data
 * 
 * Holds the schemas and tables of a database environment.
 * 
 */


public class DBEnvironment extends DBComponent {
	 
	private DBSystem system;
	
	/**
	 * Possible DB Operation 
	 */
	public enum DBOperation {
		/**
		 * Per-table and per-column action chosen by the mark methods; SKIP is used when incoming
		 * and stored objects compare equal or when the mode allows no change.
		 */
		UPDATE, INSERT, VALIDATE, INVALIDATE, SKIP
	}
    /**
     * Environment type options
     */
	public enum DatabaseType {
		Excel, CWM, ERWin, ERWin9, Access, DSV, JSON, XSD, SqlServer, Oracle, SqlServerWindows, GreenPlum,
		Teradata, Vertica, Pervasive, DB2, MySQL, Sybase, SAP, BigDataCloudera, BigDataHortonWorks, BigDataMapR, Netezza, AmazonRedshift, Other, None;
	
		/**
		 * Matches the constant name without regard to case, so "oracle" gives Oracle; a null or
		 * unknown value falls through to None instead of throwing.
		 */
		public static DatabaseType getDatabaseType(String value){
			for(DatabaseType type:values()){
				if(type.toString().equalsIgnoreCase(value))
					return type;
			}
			return None;
		}
	};
		
	private int environmentId;
	public int getEnvironmentId() {
		return environmentId;
	}
	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public DBEnvironment(){}
	/**
	 * Field initializers run before this body, so the default name assigned at the field
	 * declaration below is replaced by the argument.
	 */
	public DBEnvironment(String environmentName){
		this.environmentName = environmentName;
	}
	private String environmentName = ApplicationConstants.DEFAULT_ENVIRONMENT_NAME;
	private String refreshedBy;
	/**
	 * Insertion-ordered; addTable keys entries by declaration path, while addSchema(String,
	 * DBTable) keys them by table name.
	 */
	private Map<String, DBTable>  tableMap = new LinkedHashMap<String, DBTable>();	
	/**
	 * The counters are raised by addTable, addSchema(DBSchema) and incrementTableCount, or
	 * overwritten by their setters; table types other than TABLE, VIEW and SYNONYM are not
	 * counted.
	 */
	private int tableCount =0;
	private int viewCount =0;
	private int synonymsCount =0;
	/**
	 * Declared as HashMap but created as LinkedHashMap, so schemas iterate in insertion order
	 * unless setSchemas puts in another map.
	 */
	private HashMap<String, DBSchema> schemas = new LinkedHashMap<String, DBSchema>();
	private DatabaseType environmentType = DatabaseType.None;
	/**
	 * Names of incoming schemas recorded by the mark methods; in update mode, stored schemas whose
	 * names are absent here are the ones invalidated.
	 */
	private ArrayList schemaNames = new ArrayList();
	private Object userData;	
	private boolean dataStewardChecked;
	
    /**
     * Excluded from JSON serialization, so the back reference to the owning system is not written
     * out.
     */
    @JsonIgnore
	public DBSystem getSystem() {
		return system;
	}
	public void setSystem(DBSystem system) {
		this.system = system;
	}
	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getRefreshedBy() {
		return refreshedBy;
	}

	public void setRefreshedBy(String refreshedBy) {
		this.refreshedBy = refreshedBy;
	}
	
	public Map<String, DBTable> getTableMap() {
		return tableMap;
	}
	public void setTableMap(Map<String, DBTable> tableMap) {
		this.tableMap = tableMap;
	}
	public DBTable getTable(String declarationPath){
		return tableMap.get(declarationPath);
	}
	/**
	 * The map key is the table's declaration path, not the key argument. For a child table the
	 * path is rebuilt from the parent first, so parent path "db/sales" and name "items" give
	 * "db/sales/items"; this must come before the put so the map and the schema see the final
	 * path.
	 */
	public void addTable(String key, DBTable table){
		if(table.getParentTable() != null){
			table.setDeclarationPath(table.getParentTable().getDeclarationPath() + "/" + table.getTableName());
		}
		tableMap.put(table.getDeclarationPath(), table);
		table.setEnvironment(this);			
		
		// The table type must be non-null, because switching on a null enum throws; types other
		// than the three listed leave every counter unchanged.
		switch (table.getTableType()) {
		case TABLE:
			tableCount++;
			break;
		case VIEW:
			viewCount++;
			break;
		case SYNONYM:
			synonymsCount++;
		}
		
		String tSchemaName = table.getSchemaName();
		// Tables with no schema are filed under the default schema name, and the table is updated
		// too so later lookups by schema name agree.
		if(tSchemaName == null){
		 tSchemaName = ApplicationConstants.DEFAULT_SCHEMA_NAME;
		 table.setSchemaName(tSchemaName);
		}
		DBSchema schemaTemp = getSchema(tSchemaName);
		
		if(schemaTemp == null){
			DBSchema schema = new DBSchema(table.getSchemaName());
			// addSchema runs while the new schema is still empty, so its counting pass adds
			// nothing and this table is counted once, by the switch above.
			addSchema(schema);
			schema.addTable(table);
		}
		else{
			// An existing schema gets the table only if it holds none of the same type and
			// declaration path.
			if(schemaTemp.getTable(table.getTableType(), table.getDeclarationPath()) == null)
			 schemaTemp.addTable(table);	
		}

	}
	public void addTable(DBTable table){
		 addTable(table.getDeclarationPath(), table);
	}	
	public void addTableByReferenceId(DBTable table){
		 addTable(table.getReferenceId(), table);
	}
	public void addTables(Map<String, DBTable> tables){
		
		for(DBTable table: tables.values()){
			if (table == null) continue;
			addTable(table.getTableName(), table);
		}
	}
	
	public void setTableCount(int tableCount) {
		this.tableCount = tableCount;
	}
	
	public int getTableCount() {
		return tableCount;
	}
	
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getViewCount() {
		return viewCount;
	}
	
	public void setSynonymsCount(int synonymsCount) {
		this.synonymsCount = synonymsCount;
	}

	public int getSynonymsCount() {
		return synonymsCount;
	}
	
	
	public void incrementTableCount(DBTable table){
		switch(table.getTableType()){
		case TABLE:
			tableCount++;
			break;
		case VIEW:
			viewCount++;
			break;
		case SYNONYM:
			synonymsCount++;
		}
	}
	
	public HashMap<String, DBSchema> getSchemas() {
		return schemas;
	}
	public void setSchemas(HashMap<String, DBSchema> schemas) {
		this.schemas = schemas;
	}
	/**
	 * Unlike addTable, this keys tableMap by table name and only if that name is free, leaves the
	 * counters alone, and creates an empty schema owned by this environment when the name is new.
	 * The mark methods use it to move invalidated stored tables into the incoming environment.
	 */
	public void addSchema(String schemaName, DBTable table){
		if(table == null) return;
		DBSchema schema = schemas.get(schemaName);
		if(tableMap.get(table.getTableName()) == null){
			tableMap.put(table.getTableName(), table);
		}
		if(schema == null){
			schema = new DBSchema();
			schema.setEnvironment(this);
			schema.setSchemaName(schemaName);
			schemas.put(schemaName, schema);
		}
		table.setEnvironment(this);
		schema.addTable(table);		
		
	}
	/**
	 * Called on the stored environment with the incoming one; tables and columns are matched by
	 * reference id, so a rename still matches. Derived operations: update true and delete false
	 * give UPDATE and INVALIDATE; update true and delete true give UPDATE and SKIP; all three
	 * false give SKIP and SKIP, so changed objects are left alone.
	 */
	public DBEnvironment markDBOperationsByReferenceId(DBEnvironment currentEnvironment, boolean isFreshUpload, boolean updateModeEnabled, boolean insertModeEnabled, boolean deleteModeEnabled){
		
		DBOperation insertOperation = DBOperation.INSERT;
		DBOperation updateOperation = (updateModeEnabled || insertModeEnabled || deleteModeEnabled) ? DBOperation.UPDATE : DBOperation.SKIP;
		DBOperation invalidateOperation = (updateModeEnabled && !deleteModeEnabled) ? DBOperation.INVALIDATE : DBOperation.SKIP;
		
		System.out.println("DBEnvironment=> markDBOperationsByReferenceId=> Fresh Upload: " + isFreshUpload +", Update Mode: " + updateModeEnabled +", Insert Mode: " + insertModeEnabled);
		System.out.println("DBEnvironment=> markDBOperationsByReferenceId=> Insert Op: " + insertOperation +", Update Op: " + updateOperation + ", Invalidate Op: " + invalidateOperation);
		
		Collection<DBSchema> schemas = currentEnvironment.getSchemas().values();	
		TableType[] ttypes = new TableType[] {TableType.TABLE, TableType.VIEW, TableType.SYNONYM};
		for (DBSchema schema: schemas) {
			
			DBSchema MasterSchema = this.getSchemas().get(schema.getSchemaName());//get matched schema from master
			
			schemaNames.add(schema.getSchemaName());
			//if master doesn't have a schema, all tables of this schema need to be Inserted, as well as their columns
			if(MasterSchema==null)
			{
				Collection<DBTable> tables = schema.getTables(ttypes);
				for(DBTable tbl:tables){
					
					tbl.setDBOperation(insertOperation);
					for(DBColumn col:tbl.getColumnMap().values()){						
						col.setDBOperation(insertOperation);					
					}
				}
			}
			else
			{
				Collection<DBTable> tables = schema.getTables(ttypes);
				for(DBTable tbl:tables){
					DBTable StoredMTbl = MasterSchema.getTable(tbl.getTableType(), tbl.getReferenceId()); //table comparing base on reference id
					if(StoredMTbl != null) { //the master's database table exists, need to compare the column
						// The incoming table takes the stored table's STM id whether it ends up
						// skipped or updated.
						tbl.setSTMId(StoredMTbl.getSTMId());
						if (tbl.equals(StoredMTbl)){ //mark as skip because they are the same table
							tbl.setDBOperation(DBOperation.SKIP);
							// Matched stored tables become SKIP on both branches, which keeps them
							// out of the invalidation pass further down.
							StoredMTbl.setDBOperation(DBOperation.SKIP);
						}
						else { //mark as update
						   // A different name under the same reference id counts as a rename, and
						   // only then is the incoming table's expanded flag cleared.
						   if (!StoredMTbl.getTableName().equals(tbl.getTableName())) {
						  tbl.setElnExpanded(false);
						   }
							tbl.setDBOperation(updateOperation);
							StoredMTbl.setDBOperation(DBOperation.SKIP);
						}
						
						
						
						//now check the column
						for(DBColumn Tblcol:tbl.getColumnMap().values()){	
							DBColumn StoredMCol = StoredMTbl.getColumn(Tblcol.getReferenceId());//column comparing base on reference id
							if(StoredMCol != null) {
								Tblcol.setSTCMId(StoredMCol.getSTCMId());
								if (Tblcol.equals(StoredMCol)) { //mark as skip
									Tblcol.setDBOperation(DBOperation.SKIP);
									StoredMCol.setDBOperation(DBOperation.SKIP);
								}
								else //mark as update
								{
									if (!StoredMCol.getColumnName().equals(Tblcol.getColumnName()))
									{
										Tblcol.setElnExpanded(false);
									}
									Tblcol.setDBOperation(updateOperation);
									StoredMCol.setDBOperation(DBOperation.SKIP);
								}
							}else{ //matched column is null
								Tblcol.setDBOperation(insertOperation);
							}													
						}
						//previously skipped columns need to be invalidated 
						for(DBColumn addedColumn:StoredMTbl.getColumnMap().values()){
							if (addedColumn.getDBOperation() == DBOperation.INVALIDATE) //set the current table with the previously skipped columns
							{
								// Matched stored columns were just set to SKIP, so only unmatched
								// ones that already carried INVALIDATE are copied into the
								// incoming table.
								tbl.addColumn(addedColumn);
							}
						}
						
					}else{ //matched table is null						
						tbl.setDBOperation(insertOperation);
						for(DBColumn col:tbl.getColumnMap().values()){						
							col.setDBOperation(insertOperation);					
						}
					}
				}
			/* invalidate skipped tables detection */
			if (invalidateOperation == DBOperation.INVALIDATE) {
				// Runs only in update mode without delete mode; matched stored tables are now
				// SKIP, so only unmatched stored tables already flagged INVALIDATE join the
				// incoming schema.
				Collection<DBTable> masterTables = MasterSchema.getTables(ttypes);
				for(DBTable MtableTmp: masterTables) {
					if (MtableTmp.getDBOperation() == DBOperation.INVALIDATE) //put these tables into current environment
					{
						schema.addTable(MtableTmp);
					}
				}
			}
			
				
			}
						
		}
		
	/* invalidate skipped tables */
		if (updateModeEnabled){
		// Stored schemas with no incoming counterpart get every table and column marked invalid
		// and INVALIDATE, and each table is moved into the incoming environment under the same
		// schema name. This runs whenever update mode is on, even when delete mode turned the
		// in-schema invalidation off.
		Collection <DBSchema> masterSchemas = this.getSchemas().values();
		for(DBSchema Mschema: masterSchemas)
		{
			if(!schemaNames.contains(Mschema.getSchemaName())){
				String schemaName = Mschema.getSchemaName();
				Collection<DBTable> mtables = Mschema.getTables(ttypes);
				for(DBTable mtbl:mtables){
					mtbl.setValid(false);
					mtbl.setDBOperation(DBOperation.INVALIDATE);
					currentEnvironment.addSchema(schemaName,mtbl); //table will be linked to its schema
					for(DBColumn mcol:mtbl.getColumnMap().values()){						
						mcol.setValid(false);
						mcol.setDBOperation(DBOperation.INVALIDATE);					
					}
				}
			}
		}
		}

		// The incoming environment is returned after being changed in place; the stored one has
		// been changed as well.
		return currentEnvironment;
	}

	/**
	 * Same flow as markDBOperationsByReferenceId, but tables are matched by type and declaration
	 * path and columns by name, so a renamed table or column gets the insert operation, and no
	 * expanded flag is reset.
	 */
	public DBEnvironment markDBOperations(DBEnvironment currentEnvironment, boolean isFreshUpload, boolean updateModeEnabled, boolean insertModeEnabled, boolean deleteModeEnabled){
		
		DBOperation insertOperation = DBOperation.INSERT;
		DBOperation updateOperation = (updateModeEnabled || insertModeEnabled || deleteModeEnabled) ? DBOperation.UPDATE : DBOperation.SKIP;
		DBOperation invalidateOperation = (updateModeEnabled && !deleteModeEnabled) ? DBOperation.INVALIDATE : DBOperation.SKIP;
		
		System.out.println("DBEnvironment=> markDBOpertions=> Fresh Upload: " + isFreshUpload +", Update Mode: " + updateModeEnabled +", Insert Mode: " + insertModeEnabled);
		System.out.println("DBEnvironment=> markDBOpertions=> Insert Op: " + insertOperation +", Update Op: " + updateOperation + ", Invalidate Op: " + invalidateOperation);
		
		Collection<DBSchema> schemas = currentEnvironment.getSchemas().values();	
		TableType[] ttypes = new TableType[] {TableType.TABLE, TableType.VIEW, TableType.SYNONYM};
		for (DBSchema schema: schemas) {
			
			DBSchema storedSchema = this.getSchemas().get(schema.getSchemaName());//get stored schema
			
			schemaNames.add(schema.getSchemaName());
			//when storedSchema == null, if storedEnvironment doesn't have a schema
			if(storedSchema==null)
			{
				Collection<DBTable> tables = schema.getTables(ttypes);
				for(DBTable tbl:tables){
					
					tbl.setDBOperation(insertOperation);
					for(DBColumn col:tbl.getColumnMap().values()){						
						col.setDBOperation(insertOperation);					
					}
				}
			}
			else
			{
				Collection<DBTable> tables = schema.getTables(ttypes);
				for(DBTable tbl:tables){
					DBTable storedTbl = storedSchema.getTable(tbl.getTableType(), tbl.getDeclarationPath());//table comparison base on declarationPath
					if(storedTbl != null) {
						tbl.setSTMId(storedTbl.getSTMId());
						if (tbl.equals(storedTbl)){ //mark as skip
							tbl.setDBOperation(DBOperation.SKIP);
							storedTbl.setDBOperation(DBOperation.SKIP);
						}
						else { //mark as update
							tbl.setDBOperation(updateOperation);
							storedTbl.setDBOperation(DBOperation.SKIP);
						}
						
						//now check the column
						for(DBColumn col:tbl.getColumnMap().values()){	
							// Column matching here is by name, where the reference-id variant
							// passes the reference id to getColumn.
							DBColumn storedCol = storedTbl.getColumn(col.getColumnName());
							if(storedCol != null) {
								col.setSTCMId(storedCol.getSTCMId());
								if (col.equals(storedCol)) { //mark as skip
									col.setDBOperation(DBOperation.SKIP);
									storedCol.setDBOperation(DBOperation.SKIP);
								}
								else //mark as update
								{
									col.setDBOperation(updateOperation);
									storedCol.setDBOperation(DBOperation.SKIP);
								}
							}else{ //matched column is null
								col.setDBOperation(insertOperation);
							}													
						}
						//Previously skipped stored columns need to be invalidated 
						for(DBColumn tmpStCol:storedTbl.getColumnMap().values()){
							if (tmpStCol.getDBOperation() == DBOperation.INVALIDATE) //include these stored skipped columns in the current environment table
							{
								// Only unmatched stored columns already flagged INVALIDATE reach
								// here, since matched ones were just set to SKIP.
								tbl.addColumn(tmpStCol);
							}
						}
						
					}else{ //matched table is null						
						tbl.setDBOperation(insertOperation);
						for(DBColumn col:tbl.getColumnMap().values()){						
							col.setDBOperation(insertOperation);					
						}
					}
				}
				
			/* invalidate skipped tables detection */
			if (invalidateOperation == DBOperation.INVALIDATE) {
				Collection<DBTable> storedTables = storedSchema.getTables(ttypes);
				for(DBTable StableTmp: storedTables) {
					if (StableTmp.getDBOperation() == DBOperation.INVALIDATE) //put these tables into the current environment
					{
						schema.addTable(StableTmp);
					}
				}
			}
				
			}
						
		}
		
	/* invalidate skipped tables */
		if (updateModeEnabled){
		Collection <DBSchema> storedSchemas = this.getSchemas().values();
		for(DBSchema Sschema: storedSchemas)
		{
			if(!schemaNames.contains(Sschema.getSchemaName())){
				String schemaName = Sschema.getSchemaName();
				Collection<DBTable> stables = Sschema.getTables(ttypes);
				for(DBTable stbl:stables){
					stbl.setValid(false);
					stbl.setDBOperation(DBOperation.INVALIDATE);
					currentEnvironment.addSchema(schemaName,stbl); //table will be linked to its schema
					for(DBColumn scol:stbl.getColumnMap().values()){						
						scol.setValid(false);
						scol.setDBOperation(DBOperation.INVALIDATE);					
					}
				}
			}
		}
		}

		return currentEnvironment;
	}
	
	/**
	 * Overwrites the operation on every table of the three types and on all their columns,
	 * whatever earlier marking set; tables of other types are untouched.
	 */
	public void markDBOpertionForAll(DBOperation dbOperation){
		TableType[] ttypes = new TableType[] {TableType.TABLE, TableType.VIEW, TableType.SYNONYM};
		
		Collection<DBSchema> schemas = getSchemas().values();
		for(DBSchema schema: schemas){
			Collection<DBTable> tables = schema.getTables(ttypes);			
			for(DBTable tbl:tables){
				tbl.setDBOperation(dbOperation);
				for(DBColumn col:tbl.getColumnMap().values()){						
					col.setDBOperation(dbOperation);					
				}
			}
		}
	}
	
	/**
	 * Sets the same valid flag on every TABLE, VIEW and SYNONYM and on each of their columns.
	 */
	public void validate(boolean isValid){
		TableType[] ttypes = new TableType[] {TableType.TABLE, TableType.VIEW, TableType.SYNONYM};
		
		Collection<DBSchema> schemas = getSchemas().values();
		for(DBSchema schema: schemas){
			
			Collection<DBTable> tables = schema.getTables(ttypes);
			
			for(DBTable tbl:tables){
				tbl.setValid(isValid);
				for(DBColumn col:tbl.getColumnMap().values()){						
					col.setValid(isValid);					
				}
			}
		}
	}
	
	public DBSchema getSchema(String schemaName) {
		return schemas.get(schemaName);
	}
	
	/**
	 * Null is ignored. A schema with the same name replaces the earlier entry, and each table the
	 * schema already holds is added to the counters, so tables placed in a schema before it is
	 * added are still counted.
	 */
	public void addSchema(DBSchema schema){
		if(schema == null) return;
		
		schemas.put(schema.getSchemaName(), schema);
		schema.setEnvironment(this);	
		
		TableType[] ttypes = new TableType[]{TableType.TABLE, TableType.VIEW, TableType.SYNONYM};
		
		for(DBTable table : schema.getTables(ttypes)){
			incrementTableCount(table);
		}
	}
	
	@Override
	public String toString() {
		// Each schema is preceded by a newline; an environment with no schemas yields an empty
		// string.
		StringBuilder strbld = new StringBuilder(); 
		for(DBSchema schema : getSchemas().values()){
			strbld.append("\n").append(schema.toString());
		}
		return strbld.toString();
	}
	
	public DatabaseType getEnvironmentType() {
		return environmentType;
	}
	public void setEnvironmentType(DatabaseType environmentType) {
		this.environmentType = environmentType;
	}
	public Object getUserData() {
		return userData;
	}
	public void setUserData(Object userData) {
		this.userData = userData;
	}
	public boolean isDataStewardChecked() {
		return dataStewardChecked;
	}
	public void setDataStewardChecked(boolean dataStewardChecked) {
		this.dataStewardChecked = dataStewardChecked;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		// The raw value goes through ApplicationUtil.parseVersionValue before it is stored, while
		// the field default below is stored as written.
		this.version = ApplicationUtil.parseVersionValue(version);
	}
	public String getVersionLabel() {
		return versionLabel;
	}
	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}
	public String getChangeDescription() {
		return changeDescription;
	}
	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}
	public int getVisibility() {
		return visibility;
	}
	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}
	
	
	private String version = "1.00";
	private String versionLabel ="";	
	private String changeDescription = "";
	private int visibility = 1;
	

}
