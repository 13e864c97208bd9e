package com.ads.mm.etl.xml.mapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MMMapping extends MMUUID {
	private static final Logger logger = Logger.getLogger(MMMapping.class.getName());

	private MMSystemMap			sourceSystems;
	private MMSystemMap			targetSystems;
	private MMSystemMap			supportSystems;
	private MMMappingInfo		mappingInfo;
	private MMMappingTransformationMap 	transformations;
	private MMMappingUtil		mappingUtil;
	private HashMap<Integer, Integer> preservedIds = new HashMap<Integer, Integer>();
	/**
	 * True from clubbing until the restore. While true, savedSourceSystems holds the systems to
	 * put back.
	 */
	private boolean sourceSystemsClubbed = false;

	private MMSystemMap savedSourceSystems = null;
	private MMSystemMap backupSystems = null;
	private boolean useSQLExtractQuery=false;
	private Object userData;
	private HashMap<String, String> keyValues = new HashMap<String, String>();
	private IdentityHashMap<MMDBColumn, String> clubbedColumnNames = new IdentityHashMap<MMDBColumn, String>();

	/**
	 *Constructor ofClass MMMapping
	 */
	public MMMapping(MMMappingUtil mappingUtil){
		super(mappingUtil);
		this.mappingUtil = mappingUtil;
		mappingInfo = new MMMappingInfo(this);
		transformations = new MMMappingTransformationMap(this);
		sourceSystems = new MMSystemMap(this.mappingUtil);
		targetSystems = new MMSystemMap(this.mappingUtil);
		supportSystems = new MMSystemMap(this.mappingUtil);
	}
	
	/**
	 * MMMapping is a Java Object representation of given xml mapping metadata
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// A failure is logged as a warning and the text built so far is returned. Support systems
		// are not printed.
		try{
			sb.append("\n");
			getMappingInfo().toString(sb);
			sb.append("Source Systems: ").append(getSourceSystems().toString()).append("\n");
			sb.append("Target Systems: ").append(getTargetSystems().toString()).append("\n");
			sb.append("Transformations: ").append(getTransformations().toString()).append("\n");
		}catch(Exception e){
			logger.log(Level.WARNING, e.getMessage());
		}
		return sb.toString();
	}

	public String getMappindId(){
		return getMappingInfo().getMappingId()+"";
	}
	public String getMappingId(){
		return getMappingInfo().getMappingId()+"";
	}
	/**
	 * @return the mappingInfo
	 */
	public MMMappingInfo getMappingInfo() {
		return mappingInfo;
	}
	/**
	 * @param mappingInfo the mappingInfo to set
	 */
	public void setMappingInfo(MMMappingInfo mappingInfo) {
		this.mappingInfo = mappingInfo;
	}

	/**
	 * @return the sourceSystems
	 */
	public MMSystemMap getSourceSystems() {
		return sourceSystems;
	}
	/**
	 * @return the targetSystems
	 */
	public MMSystemMap getTargetSystems() {
		return targetSystems;
	}

	/**
	 * @return the transformations
	 */
	public MMMappingTransformationMap getTransformations() {
		return transformations;
	}

	/**
	 * @param transformations the transformations to set
	 */
	public void setTransformations(MMMappingTransformationMap transformations) {
		this.transformations = transformations;
	}
	/**
	 * @return the mappingUtil
	 */
	public MMMappingUtil getMappingUtil() {
		return mappingUtil;
	}
	/**
	 * @param mappingUtil the mappingUtil to set
	 */
	public void setMappingUtil(MMMappingUtil mappingUtil) {
		this.mappingUtil = mappingUtil;
	}

	/**
	 * Get the uniqueCount from mappingUtil
	 * @param id
	 * @return
	 */
	public int getPreservedId(int id){
		// The first request for an id draws a new unique count, and later requests for the same id
		// return it, e.g. 7 maps to 42 on every call.
		Integer oldId = preservedIds.get(id), newId;
		if(oldId==null){
			newId = getMappingUtil().incrementUniqueCount();
			preservedIds.put(id, newId);
			oldId = newId;
		}
		return oldId;
	}

	/**
	 * Find orphan transformations and add orphan columns mapping
	 *
	 */
	public void fillOrphanTransformations (){
		MMDBTable orphanTable=null;
		Collection <MMDBSystem> systems = getSourceSystems().values();
		// first non-null table of a named environment in the source systems
		search:
		for(MMDBSystem aSystem:systems){
			if (aSystem != null){
				Collection <MMDBEnvironment> environments = aSystem.getEnvironmentMap().values();
				for(MMDBEnvironment aEnv:environments){
					if ((aEnv != null) && (aEnv.getEnvironmentName().trim().length() != 0)){
						Collection <MMDBTable> tables = aEnv.getTableMap().values();
						for(MMDBTable aTab:tables){
							if (aTab != null){
								orphanTable = aTab;
								break search;
							}
						}
					}
				}
			}
		}
		if (orphanTable == null)
		{
			return ;
		}
		for(MMMappingTransformation transformation: transformations){
			// Only one-sided transformations get an orphan column: outputs without inputs, or
			// inputs without outputs. Transformations with both or neither are left alone.
			if (((MMDBColumn.findFirstValidColumn(transformation.getInputColumns()) == null)) && ((MMDBColumn.findFirstValidColumn(transformation.getOutputColumns()) != null ))){
				// The first valid output column is cloned. The clone, flagged as orphan, goes into the
				// table's orphan map, not its column map.
				MMDBColumn column = MMDBColumn.findFirstValidColumn(transformation.getOutputColumns());
				MMDBColumn newColumn = null;
				try{
					newColumn = (MMDBColumn )column.clone();
				}
				catch (Exception e){
					// A failed clone skips only this transformation.
					logger.warning("Couldnot morph Target Column in Orphan Transformation");
					continue;
				}
				newColumn.setOrphanFlag(true);
				orphanTable.addOrphanColumn(newColumn);
				// Only the output-side case marks the table and its environment as derived.
				orphanTable.setColumnDerived(true);
				orphanTable.getParentEnvironment().setColumnDerived(true);
				newColumn.setParentTable(orphanTable);
				transformation.setOrphanColumn(newColumn);
			}
			else if ((MMDBColumn.findFirstValidColumn(transformation.getInputColumns()) != null) && ((MMDBColumn.findFirstValidColumn(transformation.getOutputColumns()) == null))){
				MMDBColumn column = MMDBColumn.findFirstValidColumn(transformation.getInputColumns());
				MMDBColumn newColumn = null;
				try{
					newColumn = (MMDBColumn )column.clone();
				}
				catch (Exception e){
					logger.warning("Couldnot morph Source Column in Orphan Transformation");
					continue;
				}
				newColumn.setOrphanFlag(true);
				orphanTable.addOrphanColumn(newColumn);
				newColumn.setParentTable(orphanTable);
				transformation.setOrphanColumn(newColumn);
			}
		}
	}

	/**
	 * This method clubs various source systems into one
	 * First entry is used and all the columns and subsequent tables
	 * are merged in one table.
	 *
	 * @param clubFlag
	 */
	public void clubSourceSystems(boolean clubFlag) {
		// Clubbing happens only on the first call with true, and a second call with true does
		// nothing. False restores the saved systems only after clubbing. The flag is stored at the
		// end either way. This works on the util's source systems, not this mapping's
		// sourceSystems field.
		if (!sourceSystemsClubbed && clubFlag) {
			// With one table or fewer nothing is merged. The current systems are still saved so a
			// later restore puts them back.
			if (mappingUtil.getSourceSystems()
					.getTablesCount() > 1) {
				MMSystemMap clubbedSS = new MMSystemMap(
						mappingUtil);
				// The first named table supplies the system name, environment settings and table
				// name of the merged system. If there is none, the empty map created above is
				// installed.
				MMDBTable aTable = initUUID();
				if (aTable != null) {
					clubbedSS = new MMSystemMap(
							mappingUtil);
					MMDBSystem ss = new MMDBSystem(
							mappingUtil,
							aTable.getParentEnvironment()
									.getParentSystem()
									.getSystemName());
					MMDBEnvironment aEnv = aTable
							.getParentEnvironment();
					MMDBEnvironment se = ss.addEnvironment(aEnv
							.getEnvironmentName());
					se.setEnvironmentName(aEnv
							.getEnvironmentName());
					se.setHostAddress(aEnv
							.getHostAddress());
					se.setHostPort(aEnv
							.getHostPort());
					se.setDBMSName(aEnv.getDBMSName());
					se.setDBMSType(aEnv.getDBMSType());
					se.setDBMSSchema(aEnv
							.getDBMSSchema());
					se.setDbUserName(aEnv
							.getDbUserName());
					se.setDbPassword(aEnv
							.getDbPassword());
					se.setDbURL(aEnv.getDbURL());
					se.setDbDriver(aEnv.getDbDriver());
					se.setParentSystem(aEnv
							.getParentSystem());

					String tableName = aTable
							.getTableName();
					MMDBTable clubTable = se
							.addTable(tableName);
					// This replaces the parent copied from the original environment, so the new
					// environment belongs to the new system.
					se.setParentSystem(ss);
					clubbedSS.addSystem(ss);

					Collection <MMDBSystem> systems = mappingUtil.getSourceSystems().values();
					boolean columnsDerived = false; 
					for(MMDBSystem aSystem:systems){
						if (aSystem != null){
							Collection <MMDBEnvironment> environments = aSystem.getEnvironmentMap().values();
							for(MMDBEnvironment aEnv1:environments){
								if (aEnv1 != null){
									Collection <MMDBTable> tables = aEnv1.getTableMap().values();
									for(MMDBTable tab:tables){
										if (tab != null){
											Collection <MMDBColumn> columns = tab.getColumnMap().values();
											for(MMDBColumn column:columns){
												if (column != null){
													// Columns are moved rather than copied. Each one is
													// reparented to the merged table while the original
													// tables still list it.
													clubTable.addColumn(column);
													column.setParentTable(clubTable);
												}
											}
											// The merged table counts as derived if any source
											// table is derived.
											columnsDerived = columnsDerived? true:tab.isColumnDerived();
										}
									}
								}
							}
						}

					}
					clubTable.setColumnDerived(columnsDerived);
					clubTable.getParentEnvironment().setColumnDerived(columnsDerived);
					clubTable.setLookupUsed(transformations.isLookupUsed());
					mappingUtil.incrementUniqueCount(MMMappingUtil.getPreserveCount());
				}

				//Swap the source systems
				savedSourceSystems = mappingUtil
						.getSourceSystems();
				mappingUtil
						.setSourceSystems(clubbedSS);
			} else {
				savedSourceSystems = mappingUtil
						.getSourceSystems();
			}
		} else if (sourceSystemsClubbed && !clubFlag) {
			restoreClubbedColumns();
			mappingUtil.setSourceSystems(savedSourceSystems);
		}
		sourceSystemsClubbed = clubFlag;
	}

	/**
	 * Puts the columns of the saved source systems back under their own tables and names
	 */
	private void restoreClubbedColumns(){
		for(MMDBSystem aSystem: savedSourceSystems.values()){
			if (aSystem == null) continue;
			for(MMDBEnvironment aEnv: aSystem.getEnvironmentMap().values()){
				if (aEnv == null) continue;
				for(MMDBTable aTab: aEnv.getTableMap().values()){
					if (aTab == null) continue;
					for(MMDBColumn aCol: aTab.getColumnMap().values()){
						if (aCol == null) continue;
						aCol.setParentTable(aTab);
						String name = clubbedColumnNames.get(aCol);
						if (name != null) aCol.setColumnName(name);
					}
				}
			}
		}
		clubbedColumnNames.clear();
	}

	/**
	 * Returns the first source system table that has a non-blank name
	 * 
	 * @return the table, or null if none found
	 */
	private MMDBTable initUUID(){
		Collection <MMDBSystem> systems = mappingUtil.getSourceSystems().values();
		for(MMDBSystem aSystem:systems){
			if (aSystem != null){
				Collection <MMDBEnvironment> environments = aSystem.getEnvironmentMap().values();
				for(MMDBEnvironment aEnv:environments){
					if (aEnv != null){
						Collection <MMDBTable> tables = aEnv.getTableMap().values();
						for(MMDBTable aTab:tables){
							if ((aTab != null) && (!(aTab.getTableName() == null) && !aTab.getTableName().trim().equals("")) ){ //table which has a name is taken table
								return aTab;
							}
						}
					}
				}
			}
		}
		return null;
	}
	

	/**
	 * This method clubs various source systems into one
	 * First entry is used and all the columns and subsequent tables
	 * are merged in one table.
	 *
	 * @param clubFlag
	 */
	public void clubSourceSystemsForDataStage(boolean clubFlag) {
		if (!sourceSystemsClubbed && clubFlag) {
			if (mappingUtil.getSourceSystems()
					.getTablesCount() > 1) {
				MMSystemMap clubbedSS = new MMSystemMap(
						mappingUtil);
				MMDBTable aTable = initUUID();
				if (aTable != null) {
					clubbedSS = new MMSystemMap(
							mappingUtil);
					MMDBSystem ss = new MMDBSystem(
							mappingUtil,
							aTable.getParentEnvironment()
									.getParentSystem()
									.getSystemName());
					MMDBEnvironment aEnv = aTable
							.getParentEnvironment();
					MMDBEnvironment se = ss.addEnvironment(aEnv
							.getEnvironmentName());
					se.setEnvironmentName(aEnv
							.getEnvironmentName());
					se.setHostAddress(aEnv
							.getHostAddress());
					se.setHostPort(aEnv
							.getHostPort());
					se.setDBMSName(aEnv.getDBMSName());
					se.setDBMSType(aEnv.getDBMSType());
					se.setDBMSSchema(aEnv
							.getDBMSSchema());
					se.setDbUserName(aEnv
							.getDbUserName());
					se.setDbPassword(aEnv
							.getDbPassword());
					se.setDbURL(aEnv.getDbURL());
					se.setDbDriver(aEnv.getDbDriver());
					se.setParentSystem(aEnv
							.getParentSystem());

					String tableName = aTable
							.getTableName();
					MMDBTable clubTable = se
							.addTable(tableName);
					se.setParentSystem(ss);
					clubbedSS.addSystem(ss);

					Collection <MMDBSystem> systems = mappingUtil.getSourceSystems().values();
					boolean columnsDerived = false; 
					//build a list of columns from source systems
					ArrayList list = new ArrayList();
					for(MMDBSystem aSystem:systems){
						if (aSystem != null){
							Collection <MMDBEnvironment> environments = aSystem.getEnvironmentMap().values();
							for(MMDBEnvironment aEnv1:environments){
								if (aEnv1 != null){
									Collection <MMDBTable> tables = aEnv1.getTableMap().values();
									for(MMDBTable tab:tables){
										if (tab != null){
											Collection <MMDBColumn> columns = tab.getColumnMap().values();
											for(MMDBColumn aCol:columns){
												if (aCol != null){
													MMDBColumn column = aCol;
													/*
													 * Qualify the column name with the table name when the list
													 * already holds the same column name from another table;
													 * columns left with a blank name are not added.
													 */
													clubbedColumnNames.put(column, column.getColumnName());
													column = qualifyColumnName(list, column);
													if(column.getColumnName() == null || column.getColumnName().equalsIgnoreCase(""))
														continue;
													clubTable.addColumn(column);
													column.setParentTable(clubTable);
													
												}
											}
											columnsDerived = columnsDerived? true:tab.isColumnDerived();
										}
									}
								}
							}
						}

					}
					clubTable.setColumnDerived(columnsDerived);
					clubTable.getParentEnvironment().setColumnDerived(columnsDerived);
					clubTable.setLookupUsed(transformations.isLookupUsed());
					mappingUtil.incrementUniqueCount(MMMappingUtil.getPreserveCount());
				}

				//Swap the source systems
				savedSourceSystems = mappingUtil
						.getSourceSystems();
				mappingUtil
						.setSourceSystems(clubbedSS);
			} else {
				savedSourceSystems = mappingUtil
						.getSourceSystems();
			}
		} else if (sourceSystemsClubbed && !clubFlag) {
			restoreClubbedColumns();
			mappingUtil.setSourceSystems(savedSourceSystems);
		}
		sourceSystemsClubbed = clubFlag;
	}
	/**
	 * @return the useSQLExtractQuery
	 */
	public boolean isUseSQLExtractQuery() {
		return useSQLExtractQuery;
	}

	/**
	 * @param useSQLExtractQuery the useSQLExtractQuery to set
	 */
	public void setUseSQLExtractQuery(boolean useSQLExtractQuery) {
		this.useSQLExtractQuery = useSQLExtractQuery;
	}
	
	/**
	 * @param list
	 * @param column
	 * @return qualified column with table Name appended to the column name
	 */
	private static MMDBColumn qualifyColumnName(List <String []> list, MMDBColumn column){

		/**
		 * It searches the list of (column name, table name) pairs added so far.
		 * 1. Column name found with another table -> the column name is prefixed with the table name
		 * 2. Column name found with the same table -> the search stops
		 * 3. Otherwise the column name is kept as it is.
		 * The unqualified pair is then added to the list.
		 */
		String aName ="";
		String ts [] = new String[2];
		int qualifier = 0;
		String colName = column.getColumnName().trim();
		// The column must already have a parent table.
		String aTable = column.getParentTable().getTableName().trim();
		if(list.size()>0)
		{
			for(String[] col: list)
			{
				// Names are trimmed and compared ignoring case. With ("id","orders") in the list,
				// "id" from "items" becomes "items.id", and later entries do not undo that.
				if((col[0].equalsIgnoreCase(colName)) && !colName.equals(""))
				{
					// A match with the same table stops the scan and keeps the name built from
					// earlier entries. If that match is the first entry, the name stays blank and
					// the caller drops the column.
					if(col[1].equalsIgnoreCase(aTable))
					{
						break;
					}
					else
					{
						if(qualifier <= 1)
						{
							aName = aTable +"."+colName;
							qualifier = 1;
						}
					}

				}
				else
				{
					if(qualifier == 0)
					{
						if(!colName.equals("") || colName!=null)
						{
							aName = colName;
							qualifier = 0;
						}
					}
				}
			}
			ts[0] = colName;
			ts[1] = aTable;
		}
		else
		{
			ts[0] = colName;
			ts[1] = aTable;
			aName = colName;
		}
		// The recorded pair is the unqualified name and table, even when the column is renamed or
		// later dropped.
		list.add(ts);
		column.setColumnName(aName);
		return column;
	}
	/**
	 * @return the userData
	 */
	public Object getUserData() {
		return userData;
	}
	/**
	 * @param userData the userData to set
	 */
	public void setUserData(Object userData) {
		this.userData = userData;
	}
	/**
	 * @return the supportSystems
	 */
	public MMSystemMap getSupportSystems() {
		return supportSystems;
	}

	/**
	 * Finds the first avaliable column
	 * 
	 * @param systemName
	 * @param envName
	 * @param tableName
	 * @param columnName
	 * @return
	 */
	public MMDBColumn findColumnInPool(String systemName,
			String envName, String tableName, String columnName){
		MMDBColumn column;
		// The search runs source, then target, then support, and the first non-null result wins.
		if ((column = findColumnInPool(MMSystemMap.Type.SOURCE_MAP, systemName, envName, tableName, columnName)) == null)
			if ((column = findColumnInPool(MMSystemMap.Type.TARGET_MAP, systemName, envName, tableName, columnName)) == null)
				column = findColumnInPool(MMSystemMap.Type.SUPPORT_MAP, systemName, envName, tableName, columnName);
		return column;
	}

	/**
	 * 
	 * @param type
	 * @param systemName
	 * @param envName
	 * @param tableName
	 * @param columnName
	 * @return
	 */
	public MMDBColumn findColumnInPool(MMSystemMap.Type type, String systemName,
			String envName, String tableName, String columnName){
		switch(type){
		case SOURCE_MAP:
			return mappingUtil.getSourceSystems().findColumnInPool(systemName, envName, tableName, columnName);
		case TARGET_MAP:
			return mappingUtil.getTargetSystems().findColumnInPool(systemName, envName, tableName, columnName);
		case SUPPORT_MAP:
			return mappingUtil.getSupportSystems().findColumnInPool(systemName, envName, tableName, columnName);
		default: 
			return null;
		}
	}
	
	public String toStringTransformations(){
		StringBuilder sb = new StringBuilder();
		Iterator iterator = getTransformations().iterator();
		while(iterator.hasNext()){
			MMMappingTransformation transformation = (MMMappingTransformation)iterator.next();
			Iterator iteratorIn = transformation.getInputColumns().iterator();
			while(iteratorIn.hasNext()){
				MMDBColumn column = (MMDBColumn)iteratorIn.next();
				sb.append(describeColumnPath(column));
			}
			// Each transformation gives one line: the input paths, " => ", then the output paths.
			sb.append(" => ");
			Iterator iteratorOut = transformation.getOutputColumns().iterator();
			while(iteratorOut.hasNext()){
				MMDBColumn column = (MMDBColumn)iteratorOut.next();
				sb.append(describeColumnPath(column));
			}
			sb.append("\n");
		}
		
		return sb.toString();
	}

	private static String describeColumnPath(MMDBColumn column){
		StringBuilder sb = new StringBuilder();
		MMDBTable table = column.getParentTable();
		MMDBEnvironment aEnv = table.getParentEnvironment();
		MMDBSystem system = aEnv.getParentSystem();
		// This produces "[system].[env].[table].[column] | ". The column must have a parent table,
		// environment and system.
		sb.append("[").append(system.getSystemName()).append("].")
				.append("[").append(aEnv.getEnvironmentName()).append("].")
				.append("[").append(table.getTableName()).append("].")
				.append("[").append(column.getColumnName()).append("]")
				.append(" | ");
		return sb.toString();
	}
	
	public static void main(String[] args) {
		
		String inputString = "50\n50";
	    String r = MMDBColumn.AppendedColumn.replicateToken(inputString, "\n", 2);
	    System.out.println("Length: "+r);
		
	}
	/**
	 * @param keyValues the keyValues to set
	 */
	public void setKeyValues(HashMap<String, String> keyValues) {
		// The current map, unless it is the given one, is emptied before being replaced, so a map
		// obtained earlier from getKeyValues becomes empty. The given map is stored without copying,
		// so later changes made here show in the caller's map.
		if (this.keyValues != keyValues)
			this.keyValues.clear();
		this.keyValues = keyValues;
	}
	/**
	 * @return the keyValues
	 */
	public HashMap<String, String> getKeyValues() {
		return keyValues;
	}
	
	public void addKeyValue(String key, String value){
		this.keyValues.put(key, value);
	}
	
	public void removeKeyValue(String key){
		this.keyValues.remove(key);
	}

}
