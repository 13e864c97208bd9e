package com.ads.mm.etl.xml.mapping;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.SqlQueryLoader;

/**
 * The Class MMSystemMap. Contains a map for all {@link MMDBSystem}
 * 
 */

public class MMSystemMap extends LinkedHashMap<String, MMDBSystem> {
	
	/** The mapping util. */
	private MMMappingUtil _mappingUtil;
	
	/**
	 * The Enum Type.
	 */
	public static enum Type {
		SOURCE_MAP, TARGET_MAP, SUPPORT_MAP
	}

	private boolean addUnusedColumns = true;
	private boolean fillMetadata = true;

    /**
     * Instantiates a new systems map.
     * 
     * @param mu
     *            the mapping util
     */
    public MMSystemMap(MMMappingUtil mu) {
    	_mappingUtil = mu;
    }
    
	/**
	 * Checks if is adds the unused columns.
	 * 
	 * @return true, if is adds the unused columns
	 */
	public boolean isAddUnusedColumns() {
		return addUnusedColumns;
	}

	/**
	 * Sets the adds the unused columns.
	 * 
	 * @param addUnusedColumns
	 *            the new adds the unused columns
	 */
	public void setAddUnusedColumns(boolean addUnusedColumns) {
		this.addUnusedColumns = addUnusedColumns;
	}

	/**
	 * Checks if is fill metadata.
	 * 
	 * @return true, if is fill metadata
	 */
	public boolean isFillMetadata() {
		return fillMetadata;
	}

	/**
	 * Sets the fill metadata.
	 * 
	 * @param fillMetadata
	 *            the new fill metadata
	 */
	public void setFillMetadata(boolean fillMetadata) {
		this.fillMetadata = fillMetadata;
	}

	/**
     * Find system.
     * 
     * @param systemName
     *            the system name
     * 
     * @return the system
     */
    public MMDBSystem findSystem(String systemName) {
		// Case-insensitive match on name; the first match in insertion order wins.
		for (MMDBSystem mmDBSystem : values()) {
			if(mmDBSystem.getSystemName().equalsIgnoreCase(systemName)) {
				return mmDBSystem;
			}
		}
		
		return null;
	}
    
    /**
     * Adds the system.
     * 
     * @param systemName
     *            the system name
     * 
     * @return the mMDB system
     */
    public MMDBSystem addSystem(String systemName) {
		// The id comes from the shared system counter, not the name, so adding the same name twice
		// gives two entries; use ensureSystemExists to avoid that.
		MMDBSystem newMMDBSystem = new MMDBSystem(_mappingUtil, systemName);
		String id = _mappingUtil.nextSystemCount() + "";
		newMMDBSystem.setId(id);
		put(id, newMMDBSystem);
		return newMMDBSystem;
	}
    
    /**
     * Adds the system.
     * 
     * @param ds
     *            the ds
     */
    public void addSystem(MMDBSystem ds) {
		// Replaces any system already stored under the same id.
		put(ds.getId(), ds);
	}
    
    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public String toString() {
		StringBuilder sb = new StringBuilder();
		toString(sb);
		return sb.toString();
	}

	/**
	 * To string.
	 * 
	 * @param sb
	 *            the sb
	 */
	public void toString(StringBuilder sb) {
		Iterator it = this.keySet().iterator();
		String key;
		MMDBSystem ds;
		
		while(it.hasNext()){
			key = (String)it.next();
			ds = get(key);
			
			// Raises the indent for each system and lowers it after, so nested output sits one
			// level deeper; the two calls must stay paired.
			_mappingUtil.incrementTabCount();
			
			MMMappingUtil.printTabsInNewLine(sb, _mappingUtil.getTabCount());
			sb.append("[").append(key).append("]");
			ds.toString(sb);
			
			_mappingUtil.decrementTabCount();
		}
	}
	
	/**
	 * Gets the all environments.
	 * 
	 * @return the all environments
	 */
	public MMEnvironmentMap getAllEnvironments() {
		MMEnvironmentMap envMap = new MMEnvironmentMap(null);
		
		MMDBSystem ds;
		
		for (Iterator iterator = values().iterator(); iterator.hasNext();) {
			ds = (MMDBSystem) iterator.next();
			
			if(ds != null) {
				// Environments from later systems overwrite earlier ones stored under the same
				// key.
				envMap.putAll(ds.getEnvironmentMap());
			}
		}
		
		return envMap;
	}
	
	/**
	 * Fill environment details.
	 */
	public void fillEnvironmentDetails() {		
		MMDBSystem ds;
		
		for (Iterator iterator = values().iterator(); iterator.hasNext();) {
			ds = (MMDBSystem) iterator.next();
			
			if(ds != null) {
				ds.fillEnvironmentDetails();
			}
		}
	}
	
	/**
	 * Fill copy column dependencies.
	 */
	public void fillCopyColumnDependencies() {		
		MMDBSystem ds;
		
		for (Iterator iterator = values().iterator(); iterator.hasNext();) {
			ds = (MMDBSystem) iterator.next();
			
			if(ds != null) {
				ds.fillCopyColumnDependencies();
			}
		}
	}
	
	/**
	 * Gets the first valid mmdb system.
	 * 
	 * @return the first valid mmdb system
	 */
	public MMDBSystem getFirstValidMMDBSystem() {
		MMDBSystem ds = null;
		
		for (Iterator iterator = values().iterator(); iterator.hasNext();) {
			ds = (MMDBSystem) iterator.next();
			
			if(ds != null && !ds.getSystemName().trim().equals("")) {
				break;
			}
			ds = null;
		}
		
		return ds;
	}
	
	/**
	 * Find first valid table.
	 * 
	 * @return the mMDB table
	 */
	public MMDBTable findFirstValidTable() {
		MMDBTable table;
		
		MMDBSystem ds;
		MMDBEnvironment env;
		
		// Returns the first non-null table across systems and environments in insertion order; its
		// name is not checked.
		for (Iterator systemIterator = values().iterator(); systemIterator.hasNext();) {
			ds = (MMDBSystem) systemIterator.next();
			
			for (Iterator environmentIterator = ds.getEnvironmentMap().values().iterator(); environmentIterator.hasNext();) {
				env = (MMDBEnvironment) environmentIterator.next();
				
				for (Iterator tableIterator = env.getTableMap().values().iterator(); tableIterator.hasNext();) {
					table = (MMDBTable) tableIterator.next();
					
					if(table != null) {
						return table;
					}
				}
			}
		}
		
		return null;
	}
	
	
	/**
	 * Gets the tables count.
	 * 
	 * @return the tables count
	 */
	public int getTablesCount() {
		int tablesCount = 0;
		
		MMDBTable table;
		
		MMDBSystem ds;
		MMDBEnvironment env;
		
		for (Iterator systemIterator = values().iterator(); systemIterator.hasNext();) {
			ds = (MMDBSystem) systemIterator.next();
			
			for (Iterator environmentIterator = ds.getEnvironmentMap().values().iterator(); environmentIterator.hasNext();) {
				env = (MMDBEnvironment) environmentIterator.next();
				
				for (Iterator tableIterator = env.getTableMap().values().iterator(); tableIterator.hasNext();) {
					table = (MMDBTable) tableIterator.next();
					
					// Only tables with a non-blank name are counted.
					if(table != null && table.getTableName() != null && table.getTableName().trim().length() > 0) {
						tablesCount++;
					}
				}
			}
		}
		
		return tablesCount;
	}

	/**
	 * Fill along adjusting metadata.
	 * 
	 * @param mapType
	 *            the map type
	 * @param addMissingColumns
	 *            the add missing columns
	 * @param updateColumnMetadata
	 *            the update column metadata
	 */
	public void fillAlongAdjustingMetadata(Type mapType, boolean addMissingColumns, boolean updateColumnMetadata) {
		// With both options off there is nothing to do, so no connection is taken.
		if(!addMissingColumns && !updateColumnMetadata) 
			return;
		
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		
		MMSystemMap allSystems = this;
		
		HashMap<String, ArrayList<String>> criteriaMap = new HashMap<String, ArrayList<String>>();
		
		ArrayList<String> system_names = new ArrayList<String>();
		ArrayList<String> env_names = new ArrayList<String>();
		ArrayList<String> table_names = new ArrayList<String>();
		
		MMDBSystem system;
		MMDBEnvironment env;
		MMDBTable table;		
		
		for(Iterator<MMDBSystem> systemIterator = allSystems.values().iterator(); systemIterator.hasNext();) {
			system = systemIterator.next();
			if(system == null || system.getSystemName() == null) continue;
			
			String system_name = system.getSystemName().trim();
			
			// Names are trimmed and kept once each; entries with a null name are skipped at every
			// level.
			if(! system_names.contains(system_name)) {
				system_names.add(system_name);
			}
			
			for(Iterator<MMDBEnvironment> environmentIterator = system.getEnvironmentMap().values().iterator(); environmentIterator.hasNext();) {
				env = environmentIterator.next();
				if(env == null || env.getEnvironmentName() == null) continue;
				
				String env_name = env.getEnvironmentName().trim();
				
				if(! env_names.contains(env_name)) {
					env_names.add(env_name);
				}
				
				for(Iterator<MMDBTable> tableIterator = env.getTableMap().values().iterator(); tableIterator.hasNext();) {
					table = tableIterator.next();
					if(table == null || table.getTableName() == null) continue;
					
					String table_name = table.getTableName().trim();
					
					String schema_name = table.getSchemaName();
														
					// A blank or null schema adds no prefix: schema " dbo " with table "T1" gives
					// "dbo.T1", no schema gives "T1".
					schema_name = schema_name != null && schema_name.trim().equals("") == false ? schema_name.trim() + "." : "";

					String table_name_complete = schema_name + table_name;
					
					if(! table_names.contains(table_name_complete)) {
						table_names.add(table_name_complete);
					}
				}
			}
		}
		
		criteriaMap.put("SYSTEMS", system_names);
		criteriaMap.put("ENVIRONMENTS", env_names);
		criteriaMap.put("TABLES", table_names);
		
		ArrayList<String> systems = criteriaMap.get("SYSTEMS");
		ArrayList<String> envrmnts = criteriaMap.get("ENVIRONMENTS");
		ArrayList<String> tables = criteriaMap.get("TABLES");
		
		// The query runs only when at least one system, environment and table name was collected.
		if(!systems.isEmpty() && !envrmnts.isEmpty() && !tables.isEmpty()){				
			try {
				connection = ADSConnectionPool.getConnection();
				
				String querypreparet = SqlQueryLoader.getQuery("com.ads.mm.etl.xml.mapping.mmmapping.tablecolumnmetadata.hetero");
				
				preparedStatement = connection.prepareStatement(querypreparet);
				// Each list is bound as its toString form, e.g. tables ["dbo.T1", "T2"] bind as
				// "[dbo.T1, T2]", so the stored query must accept that bracketed, comma-space
				// text.
				preparedStatement.setString(1, tables.toString());
				preparedStatement.setString(2, envrmnts.toString());
				preparedStatement.setString(3, systems.toString());
				resultSet = preparedStatement.executeQuery();
				
				while (resultSet.next()) {
					String system_name = resultSet.getString("SYSTEM_NAME");
					String env_name = resultSet.getString("SYSTEM_ENV_NAME");
					String table_name = resultSet.getString("TABLE_NAME");
					String column_name = resultSet.getString("COLUMN_NAME");
					String data_type = resultSet.getString("COL_DATATYPE");
					// Data types are lowercased before being stored or compared.
					if(data_type != null) data_type = data_type.toLowerCase();
					String default_value = resultSet.getString("COL_DB_DEFAULT_VALUE");
					String def_comments = resultSet.getString("COLUMN_COMMENTS");
					String identity_flag = resultSet.getString("COL_IDENTITY_FLAG");
					String length = resultSet.getString("COL_LENGTH");
					String max_value = resultSet.getString("MAX_VALUE");
					String min_value = resultSet.getString("MIN_VALUE");
					String natural_key_flag = resultSet.getString("NATURAL_KEY_FLAG");
					String nullable_flag = resultSet.getString("COL_NULLABLE_FLAG");
					String percent_null_value = resultSet.getString("PERCENT_NULL_VALUE");
					String precision = resultSet.getString("COL_PRECISION");
					String scale = resultSet.getString("COL_SCALE");
					String primary_key_flag = resultSet.getString("PRIMARY_KEY_FLAG");
					String foreign_key_flag = resultSet.getString("FOREIGN_KEY_FLAG");
					
					String fk_table;
					String fk_column;
					
					fk_table = resultSet.getString("FK_TABLE_NAME");
					fk_column = resultSet.getString("FK_COLUMN_NAME");
									
					String table_class = resultSet.getString("TABLE_CLASS");
					String column_class = resultSet.getString("COLUMN_CLASS");
					String business_key_flag = resultSet.getString("BUSINESS_KEY_FLAG");
					String table_alias = resultSet.getString("TABLE_ALIAS");
					String logical_column_name = resultSet.getString("LOGICAL_COLUMN_NAME");
					String column_alias = resultSet.getString("COLUMN_ALIAS");
					String column_comments = resultSet.getString("COLUMN_COMMENTS");
					String sdi_flag = resultSet.getString("SDI_FLAG");
					String sdi_description = resultSet.getString("SDI_DESCRIPTION");
					String xpath = resultSet.getString("XPATH");
					
					String precisionValue = precision;
					if(_mappingUtil.isTreatLengthAsPrecision()) {
						// With treat-length-as-precision on, COL_LENGTH replaces COL_PRECISION as
						// the precision for both new and existing columns.
						precisionValue = length;
					}
					
					MMDBColumn column = findColumnInPool(system_name, env_name, table_name, column_name);
					
					if(column == null) {
						if(addMissingColumns) {					
							// Creates the system, environment and table named by the row if they
							// are not already in this map, so rows for names not collected above
							// still add columns.
							MMDBColumn newColumn = createColumnInPool(
									system_name, 
									env_name, 
									table_name, 
									column_name, 
									data_type, 
									default_value, 
									def_comments, 
									identity_flag, 
									length, 
									max_value, 
									min_value, 
									natural_key_flag, 
									nullable_flag, 
									percent_null_value, 
									precisionValue, 
									scale, 
									primary_key_flag, 
									foreign_key_flag, 
									fk_table, 
									fk_column, 
									table_class, 
									column_class, 
									business_key_flag, 
									table_alias, 
									logical_column_name, 
									column_alias, 
									column_comments, 
									sdi_flag, 
									sdi_description,
									xpath
							);
							
							// The transformation hangs off a throwaway mapping and is not kept
							// here; creating it only registers the new column as its source or
							// target. SUPPORT_MAP columns get no transformation.
							if(mapType == Type.SOURCE_MAP || mapType == Type.TARGET_MAP) {
								MMMapping dummyMapping = new MMMapping(_mappingUtil);
								MMMappingTransformation newMt = new MMMappingTransformation(dummyMapping);
								
								newMt.setBussinessRule("");
								newMt.setPseudoCode("");
								newMt.setLookupOn("");
								newMt.setLookupColumn("");
								newMt.setTransLookupCondition("");
								
								switch (mapType) {
								case SOURCE_MAP:
									newMt.addSourceColumn(newColumn);
									break;
								case TARGET_MAP:
									newMt.addTargetColumn(newColumn);
									break;
								default: 
									break;
								}
							}
						}
					} else {
						// Existing columns keep every non-blank value; only null or blank fields
						// are filled from the row, except the key flags below.
						if(updateColumnMetadata) {
							if(column.getDataType() == null || column.getDataType().trim().equals("")) {
								column.setDataType(data_type);
							}
							
							if(column.getDefaultValue() == null || column.getDefaultValue().trim().equals("")) {
								column.setDefaultValue(default_value);
							}
							
							if(column.getDefinitionComments() == null || column.getDefinitionComments().trim().equals("")) {
								column.setDefinitionComments(def_comments);
							}
							
							if(column.getIdentityFlag() == null || column.getIdentityFlag().trim().equals("")) {
								column.setIdentityFlag(identity_flag);
							}
							if(column.getLength() == null || column.getLength().trim().equals("")) {
								column.setLength(length);
							}
							if(column.getMaxValue() == null || column.getMaxValue().trim().equals("")) {
								column.setMaxValue(max_value);
							}
							if(column.getMinValue() == null || column.getMinValue().trim().equals("")) {
								column.setMinValue(min_value);
							}
							if(column.getNaturalKeyFlag() == null || column.getNaturalKeyFlag().trim().equals("")) {
								column.setNaturalKeyFlag(natural_key_flag);
							}
							if(column.getNullableFlag() == null || column.getNullableFlag().trim().equals("")) {
								column.setNullableFlag(nullable_flag);
							}
							if(column.getPercenNullValue() == null || column.getPercenNullValue().trim().equals("")) {
								column.setPercenNullValue(percent_null_value);
							}
							if(column.getPrecision() == null || column.getPrecision().trim().equals("")) {
								if(_mappingUtil.isTreatLengthAsPrecision()) {
									column.setPrecision(length);
								} else {
									column.setPrecision(precisionValue);
								}
							}
							if(column.getScale() == null || column.getScale().trim().equals("")) {
								column.setScale(scale);
							}
							
							//primary_key_flag and foreign_key_flag are always taken as is.
							column.setPrimaryKeyFlag(primary_key_flag);
							column.setForeignKeyFlag(foreign_key_flag);
							
							if(column.getForeignKeyTable() == null || column.getForeignKeyTable().trim().equals("")) {
								column.setForeignKeyTable(fk_table);												
							}
							
							if(column.getForeignKeyColumn() == null || column.getForeignKeyColumn().trim().equals("")) {
								column.setForeignKeyColumn(fk_column);								
							}	
							
							if(column.getColumnClass() == null || column.getColumnClass().trim().equals("")) {
								column.setColumnClass(column_class);
							}
							
							//business_key_flag is only taken when not already set.
							if(! column.isBusinessKeyFlag()) {								
								// Only ever moves the business key flag from false to true; a true
								// flag is never cleared here.
								column.setBusinessKeyFlag(ApplicationUtil.parseBoolean(business_key_flag));
							}
							
							// Table class is filled on the owning table the first time a matched
							// column finds it blank.
							if(column.getParentTable().getTableClass() == null || column.getParentTable().getTableClass().trim().equals("")) {
								column.getParentTable().setTableClass(table_class);
							}						
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs whether the query succeeds or not, so the pooled connection, statement and
				// result set are always handed back.
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
		}
	}
	
	/**
	 * Ensure table exists.
	 * 
	 * @param system_name
	 *            the system_name
	 * @param environment_name
	 *            the environment_name
	 * @param table_schema
	 *            the table_schema
	 * @param table_name
	 *            the table_name
	 * 
	 * @return the mMDB table
	 */
	public MMDBTable ensureTableExists(String system_name, String environment_name, String table_schema, String table_name) {
		MMDBSystem system = ensureSystemExists(system_name);
		MMDBEnvironment env = system.ensureEnvironmentExists(environment_name);
		MMDBTable table = env.ensureTableExists(table_name);
		
		return table;
	}
	
	/**
	 * Ensure system exists.
	 * 
	 * @param system_name
	 *            the system_name
	 * 
	 * @return the mMDB system
	 */
	public MMDBSystem ensureSystemExists(String system_name) {
		// Reuses a system whose name matches ignoring case before creating one.
		MMDBSystem system = findSystem(system_name);
		if ( system == null) {
			system = addSystem(system_name);
		}
		return system;
	}
	
	/**
	 * Creates the column in pool.
	 * 
	 * @param system_name
	 *            the system_name
	 * @param environment_name
	 *            the environment_name
	 * @param table_name
	 *            the table_name
	 * @param column_name
	 *            the column_name
	 * @param data_type
	 *            the data_type
	 * @param default_values
	 *            the default_values
	 * @param def_comments
	 *            the def_comments
	 * @param identity_flag
	 *            the identity_flag
	 * @param length
	 *            the length
	 * @param max_value
	 *            the max_value
	 * @param min_value
	 *            the min_value
	 * @param natural_key_flag
	 *            the natural_key_flag
	 * @param nullable_flag
	 *            the nullable_flag
	 * @param percent_null_value
	 *            the percent_null_value
	 * @param precision
	 *            the precision
	 * @param scale
	 *            the scale
	 * @param table_class
	 *            the table_class
	 * @param column_class
	 *            the column_class
	 * @param business_key_flag
	 *            the business_key_flag
	 * @param table_alias
	 *            the table_alias
	 * @param logical_column_name
	 *            the logical_column_name
	 * @param column_alias
	 *            the column_alias
	 * @param column_comments
	 *            the column_comments
	 * @param sdi_flag
	 *            the sdi_flag
	 * @param sdi_description
	 *            the sdi_description
	 * @param xpath
	 *            the xpath
	 * 
	 * @return the mMDB column
	 */
	public MMDBColumn createColumnInPool(
			String system_name, 
			String environment_name, 
			String table_name, 
			String column_name, 
			String data_type, 
			String default_values, 
			String def_comments, 
			String identity_flag, 
			String length, 
			String max_value, 
			String min_value, 
			String natural_key_flag, 
			String nullable_flag, 
			String percent_null_value, 
			String precision, 
			String scale, 
			String table_class, 
			String column_class, 
			String business_key_flag, 
			String table_alias, 
			String logical_column_name, 
			String column_alias, 
			String column_comments, 
			String sdi_flag, 
			String sdi_description,
			String xpath
		) {
		
		// Key flags and foreign key details are passed as null, so columns created through this
		// overload start without them.
		return createColumnInPool(system_name, environment_name, table_name, column_name, data_type, default_values, def_comments, identity_flag, length, max_value, min_value, natural_key_flag, nullable_flag, percent_null_value, precision, scale, null, null, null, null, table_class, column_class, business_key_flag, table_alias, logical_column_name, column_alias, column_comments, sdi_flag, sdi_description, xpath);
	}
	
	/**
	 * Creates the column in pool.
	 * 
	 * @param system_name
	 *            the system_name
	 * @param environment_name
	 *            the environment_name
	 * @param table_name
	 *            the table_name
	 * @param column_name
	 *            the column_name
	 * @param data_type
	 *            the data_type
	 * @param default_values
	 *            the default_values
	 * @param def_comments
	 *            the def_comments
	 * @param identity_flag
	 *            the identity_flag
	 * @param length
	 *            the length
	 * @param max_value
	 *            the max_value
	 * @param min_value
	 *            the min_value
	 * @param natural_key_flag
	 *            the natural_key_flag
	 * @param nullable_flag
	 *            the nullable_flag
	 * @param percent_null_value
	 *            the percent_null_value
	 * @param precision
	 *            the precision
	 * @param scale
	 *            the scale
	 * @param primary_key_flag
	 *            the primary_key_flag
	 * @param foreign_key_flag
	 *            the foreign_key_flag
	 * @param fk_table_name
	 *            the fk_table_name
	 * @param fk_column_name
	 *            the fk_column_name
	 * @param table_class
	 *            the table_class
	 * @param column_class
	 *            the column_class
	 * @param business_key_flag
	 *            the business_key_flag
	 * @param table_alias
	 *            the table_alias
	 * @param logical_column_name
	 *            the logical_column_name
	 * @param column_alias
	 *            the column_alias
	 * @param column_comments
	 *            the column_comments
	 * @param sdi_flag
	 *            the sdi_flag
	 * @param sdi_description
	 *            the sdi_description
	 * @param xpath
	 *            the xpath
	 * 
	 * @return the mMDB column
	 */
	public MMDBColumn createColumnInPool(
			String system_name, 
			String environment_name, 
			String table_name, 
			String column_name, 
			String data_type, 
			String default_values, 
			String def_comments, 
			String identity_flag, 
			String length, 
			String max_value, 
			String min_value, 
			String natural_key_flag, 
			String nullable_flag, 
			String percent_null_value, 
			String precision, 
			String scale, 
			String primary_key_flag,
			String foreign_key_flag, 
			String fk_table_name, 
			String fk_column_name, 
			String table_class, 
			String column_class, 
			String business_key_flag,  
			String table_alias, 
			String logical_column_name, 
			String column_alias, 
				String column_comments, 
				String sdi_flag, 
				String sdi_description,
				String xpath
			) {
			MMDBSystem system = findSystem(system_name);
			if( system==null ) {
				system = addSystem(system_name);			
			}

			MMDBEnvironment environment = system.findEnvironment(environment_name);
			if( environment==null ) {
				environment = system.addEnvironment(environment_name);			
			}
			
			MMDBTable table = environment.findTable(table_name);
			// Table class and alias are set only when the table is created; an existing table
			// keeps its values.
			if( table==null ) {
				table = environment.addTable(table_name);			
				table.setTableClass(table_class);
				table.setTableAlias(table_alias);
			}
			
			MMDBColumn column = table.findColumn(column_name);
			// All column attributes are set only for a new column; an existing column is returned
			// unchanged.
			if( column==null ) {
				column = table.addColumn(column_name);
				column.setDataType(data_type);
				column.setDefaultValue(default_values);
				column.setDefinitionComments(def_comments);
				column.setIdentityFlag(identity_flag);
				column.setLength(length);
				column.setMaxValue(max_value);
				column.setMinValue(min_value);
				column.setNaturalKeyFlag(natural_key_flag);
				column.setNullableFlag(nullable_flag);
				column.setPercenNullValue(percent_null_value);
				column.setPrecision(precision);
				column.setScale(scale);
				column.setPrimaryKeyFlag(primary_key_flag);
				column.setForeignKeyFlag(foreign_key_flag);
				column.setForeignKeyTable(fk_table_name);
				column.setForeignKeyColumn(fk_column_name);
				column.setColumnClass(column_class);
				column.setBusinessKeyFlag(ApplicationUtil.parseBoolean(business_key_flag));
				column.setLogicalColumnName(logical_column_name);
				column.setColumnAlias(column_alias);
				column.setColumnComments(column_comments);
				column.setSDIFlag(ApplicationUtil.parseBoolean(sdi_flag));
				column.setSDIDescription(sdi_description);
				column.setXPath(xpath);
			}
			
			return column;
		}
	
	/**
	 * Find column in pool.
	 * 
	 * @param system_name
	 *            the system_name
	 * @param environment_name
	 *            the environment_name
	 * @param table_name
	 *            the table_name
	 * @param column_name
	 *            the column_name
	 * 
	 * @return the mMDB column
	 */
	public MMDBColumn findColumnInPool(String system_name, String environment_name, String table_name, String column_name) {
		// Returns null as soon as any level is missing; nothing is created.
		MMDBSystem system = findSystem(system_name);
		if(system == null) return null;
		
		MMDBEnvironment env = system.findEnvironment(environment_name);
		if(env == null) return null;
		
		MMDBTable table = env.findTable(table_name);
		if(table == null) return null;
		
		MMDBColumn column = table.findColumn(column_name);
		
		return column;
	}
	
	/**
	 * Associate mappings.
	 * 
	 * @param mapType
	 *            the map type
	 */
	public void associateMappings(Type mapType) {
		MMDBSystem system;
		MMDBEnvironment environment;
		MMDBTable table;
		MMDBColumn column;
		
		Set transformationKeys;
		
		for (Iterator systemIterator = this.values().iterator(); systemIterator.hasNext();) {
			system = (MMDBSystem) systemIterator.next();
			
			for (Iterator environmentIterator = system.getEnvironmentMap().values().iterator(); environmentIterator.hasNext();) {
				environment = (MMDBEnvironment) environmentIterator.next();
				
				for (Iterator tableIterator = environment.getTableMap().values().iterator(); tableIterator.hasNext();) {
					table = (MMDBTable) tableIterator.next();
					
					// Collected per table; the LinkedHashSet drops keys shared by several columns.
					transformationKeys = new LinkedHashSet();
					
					for (Iterator columnIterator = table.getColumnMap().values().iterator(); columnIterator.hasNext();) {
						column = (MMDBColumn) columnIterator.next();
						transformationKeys.addAll(column.getTransformationsMap().keySet());
					}
					
					// Copying to an array first means each mapping is visited once per table, in
					// the order its key was first seen among the columns.
					String[] transformationKeyArray = (String[]) transformationKeys.toArray(new String[0]);
					for (int i = 0; i < transformationKeyArray.length; i++) {
						String transformationKey = transformationKeyArray[i];
						
						MMMapping mapping = _mappingUtil.getMapping(transformationKey);
						
						// Keys without a registered mapping are ignored.
						if(mapping == null) continue;
						
						MMSystemMap tempSystemMap = null;
						
						// The map type picks which side of the mapping receives the system,
						// environment and table.
						switch (mapType) {
						case SOURCE_MAP:
							tempSystemMap = mapping.getSourceSystems();
							break;
						case TARGET_MAP:
							tempSystemMap = mapping.getTargetSystems();
							break;
						case SUPPORT_MAP:
							tempSystemMap = mapping.getSupportSystems();
							break;
						}
						
						MMDBSystem tempSystem;
											
						tempSystem = tempSystemMap.findSystem(system.getSystemName());
						
						// Properties are copied only when the system is created here, so a system
						// already in the mapping keeps its own.
						if(tempSystem == null) {
							tempSystem = tempSystemMap.addSystem(system.getSystemName());
							
							//copy properties
							system.copyProperties(tempSystem);
						}
						
						MMDBEnvironment tempEnv;						
						tempEnv = tempSystem.findEnvironment(environment.getEnvironmentName());
						
						// As with systems, an existing environment in the mapping keeps its
						// properties.
						if(tempEnv == null) {
							tempEnv = tempSystem.addEnvironment(environment.getEnvironmentName());
							
							//copy properties
							environment.copyProperties(tempEnv);
						}
						
						MMDBTable tempTable;						
						tempTable = tempEnv.findTable(table.getTableName());
						
						if(tempTable == null) {
							// The same table object is added, not a new one, so it belongs to both
							// this map and the mapping's map.
							tempEnv.addTable(table);
						}
					}
				}
			}
		}
	}
}
