package com.ads.mm.etl.xml.mapping;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The Class MMTableMap. Contains map of tables.
 * 
 */
public class MMTableMap extends LinkedHashMap<String, MMDBTable> {
	/** The mapping util. */
	private MMMappingUtil _mappingUtil;
	
	/**
	 * Instantiates a new mMDB tables map.
	 * 
	 * @param mu
	 *            the mapping util
	 */
	public MMTableMap(MMMappingUtil mu) {
		_mappingUtil = mu;
	}
	
	/**
	 * Find table.
	 * 
	 * @param tableName
	 *            the table name
	 * 
	 * @return the MMDBTable object
	 */
	public MMDBTable findTable(String tableName) {
		MMDBTable table;
		
		for (Iterator iterator = this.values().iterator(); iterator.hasNext();) {
			table = (MMDBTable) iterator.next();
			
			// Matches against the table's complete name ignoring case; tableName must not be null.
			if(table != null && tableName.equalsIgnoreCase(table.getCompleteName())) {
				return table;
			}
		}
		
		return null;
	}

	/**
	 * Adds the table.
	 * 
	 * @param tableName
	 *            the table name
	 * 
	 * @return the MMDBTable object
	 */
	public MMDBTable addTable(String tableName) {
		MMDBTable newMMDBTable = new MMDBTable(_mappingUtil, tableName);
		
		// Keyed by a counter id, not the name, so the same name added twice gives two entries.
		String id = _mappingUtil.nextTableCount() + "";		
		newMMDBTable.setId(id);		
		put(id, newMMDBTable);
		return newMMDBTable;
	}
	
	/**
	 * Adds the table.
	 * 
	 * @param dt
	 *            the dt
	 */
	public void addTable(MMDBTable dt) {
		// Replaces any table already stored under the same id.
		put(dt.getId(), dt);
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
		MMDBTable dt;
		
		while(it.hasNext()){
			key = (String)it.next();
			dt = get(key);
			
			// Unlike the system map, this does not change the tab count; indentation comes from
			// the caller.
			MMMappingUtil.printTabsInNewLine(sb, _mappingUtil.getTabCount());
			sb.append("[").append(key).append("]");
			dt.toString(sb);
		}
	}
	
	/**
	 * Gets the first valid mmdb table.
	 * 
	 * @return the first valid mmdb table
	 */
	public MMDBTable getFirstValidMMDBTable() {
		MMDBTable dt = null;
		
		for (Iterator iterator = values().iterator(); iterator.hasNext();) {
			dt = (MMDBTable) iterator.next();
			
			if(dt != null && !dt.getTableName().trim().equals("")) {
				break;
			}
		}
		
		return dt;
	}
}
