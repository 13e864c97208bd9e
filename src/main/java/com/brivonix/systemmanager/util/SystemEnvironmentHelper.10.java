package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMIndex;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import unnamed.IndexLoader;
import unnamed.ObjectRefresher;

@SuppressWarnings({"rawtypes", "unchecked"})
public class SystemEnvironmentHelper{

	private static final Logger logger = Logger.getLogger(SystemEnvironmentHelper.class);

	// Binds and batches table key values, their sub key values and table business properties.
	// Nothing is executed here; the caller runs the batches. Returns the four counts put at the
	// end, which are batched rows, not affected rows.
	private HashMap saveTableProperties(
			PreparedStatement keyValueInsertStatement,
			PreparedStatement keyValueUpdateStatement,
			PreparedStatement subKeyValueInsertStatement,
			PreparedStatement tableBusPropsUpdateStatement,
			DBEnvironment dbEnvironment,
			DBTable table,
			boolean validValuesUpdateOnly,
			boolean updateNoExistingData,
			boolean updateAvailableValues,
			boolean runInUpdateMode,
			String userName
			) {
		HashMap result = new HashMap();
		try {
			List extendedProperties = table.getExtendedProperties();
			int keyValueInsertCount = 0;
			int subKeyValueInsertCount = 0;
			int keyValueUpdateCount = 0;
			int tableBusPropsUpdateCount = 0;
			// table keyvalues
			if (updateNoExistingData) {
				HashMap temp;
				Iterator i = extendedProperties.iterator();
				while (i.hasNext()) {
					KeyValue keyValue = (KeyValue)i.next();
					RequestStatus v;
					// A key value with a failed request status is skipped; a null status counts as
					// success.
					if ((v = keyValue.getRequestStatus()) != null) {						
						if (!v.isRequestSuccess()) {
							continue;
						}
					}
					try {
						// This sets the owner on the caller's KeyValue itself. It must happen
						// before binding, because bindKeyValue reads the object type and id at
						// positions 3 and 4.
						keyValue.setObjectId(table.getSTMId() + "");
						keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
						// An id of 0 means not yet stored, so it is inserted. A stored key value
						// is updated only when updateAvailableValues or runInUpdateMode is set;
						// otherwise it is left alone.
						if (keyValue.getId() == 0) {
							bindKeyValue(keyValue, keyValueInsertStatement, "INSERT", userName);
							keyValueInsertCount++;
							// INSERT SUB KEYVALUES, IF ANY
							temp = saveSubKeyValues(
								keyValue,
								subKeyValueInsertStatement,
								keyValueInsertStatement,
								null,
								"INSERT",
								userName
								);
							// With "INSERT" the parent id is 0, so every sub goes down the
							// sub-insert branch. Only subKeyValueInsertCount can be non-zero; the
							// other two add 0.
							subKeyValueInsertCount += ((Integer) temp.get("subKeyValueInsertCount")).intValue();
							keyValueInsertCount += ((Integer) temp.get("keyValueInsertCount")).intValue();
							keyValueUpdateCount += ((Integer) temp.get("keyValueUpdateCount")).intValue();
						}
						// UPDATE 
						else if (updateAvailableValues || runInUpdateMode){
							bindKeyValue(keyValue, keyValueUpdateStatement, "UPDATE", userName);
							keyValueUpdateCount++;
							// INSERT SUB KEYVALUES, IF ANY	
							temp = saveSubKeyValues(
								keyValue,
								subKeyValueInsertStatement,
								keyValueInsertStatement,
								keyValueUpdateStatement,
								"UPDATE",
								userName
								);
							// With "UPDATE" the parent id is non-zero, so subs are batched on the
							// plain key value statements and counted as key value inserts or
							// updates, not as sub inserts.
							subKeyValueInsertCount += ((Integer) temp.get("subKeyValueInsertCount")).intValue();
							keyValueInsertCount += ((Integer) temp.get("keyValueInsertCount")).intValue();
							keyValueUpdateCount += ((Integer) temp.get("keyValueUpdateCount")).intValue();
						}
					}
					catch (SQLException e) {
						throw e;
					}
				}
			}
			// update table busprops
			if (table.getDBOperation().name().equals(DBEnvironment.DBOperation.SKIP.name())
					|| table.getDBOperation().name().equals(DBEnvironment.DBOperation.UPDATE.name())
					|| table.getDBOperation().name().equals(DBEnvironment.DBOperation.VALIDATE.name())
					) {
				// Business properties are batched only for SKIP, UPDATE and VALIDATE operations.
				// The 15 values come first and the STM id binds last, at position 16, as the row
				// key. s and tableBusPropsUpdateStatement are the same statement.
				DBTable t = table;
				PreparedStatement s = tableBusPropsUpdateStatement;
				tableBusPropsUpdateStatement.setString(1,t.getTableDefinition());
				s.setString(2,t.getUserDefined1());
				s.setString(3,t.getUserDefined2());
				s.setString(4,t.getUserDefined3());				
				s.setString(5,t.getUserDefined4());
				s.setString(6,t.getUserDefined5());
				s.setString(7,t.getUserDefined6());
				s.setString(8,t.getUserDefined7());
				s.setString(9,t.getUserDefined8());
				s.setString(10,t.getUserDefined9());
				s.setString(11,t.getUserDefined10());
				s.setString(12,t.getUsedInGapAnalysis());
				s.setString(13,t.getTableClass());
				s.setString(14,t.getTableAlias());
				s.setString(15,t.getExpandedLogicalName());
				s.setInt(16,t.getSTMId());
				s.addBatch();
				
				tableBusPropsUpdateCount++;
			}
			// SETTING RETURN RESULTS
			result.put("keyValueInsertCount",keyValueInsertCount);
			result.put("subKeyValueInsertCount",subKeyValueInsertCount);
			result.put("keyValueUpdateCount", keyValueUpdateCount);
			result.put("tableBusPropsUpdateCount", tableBusPropsUpdateCount);
		}
		catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
		return result;
	}
	
	/**
	 * Binds a key value to the insert or update statement and adds it to the batch.
	 */
	private static void bindKeyValue(
		KeyValue keyValue,
		PreparedStatement keyValueSt,
		String operation,
		String userName
		) throws SQLException {
		// One timestamp serves both audit columns, so on insert the created and modified times are
		// equal. Callers pass only "INSERT" (16 parameters) or "UPDATE" (15 parameters, with the
		// id last as the key). getUIType() must not return null, or toString() throws
		// NullPointerException.
		Timestamp t = CommonDao.getDateTime();
		if (operation.equals("INSERT")) {
			keyValueSt.setString(1, keyValue.getKey());
			keyValueSt.setString(2, keyValue.getValue());
			keyValueSt.setString(3, keyValue.getObjectTypeId());
			keyValueSt.setString(4, keyValue.getObjectId());
			keyValueSt.setString(5, "1");
			keyValueSt.setString(6,keyValue.getUIType().toString());
			keyValueSt.setString(7,keyValue.getKeyStyle());
			keyValueSt.setString(8,keyValue.getValueStyle());
			keyValueSt.setFloat(9,keyValue.getOrder());			
			keyValueSt.setString(10,keyValue.getComponent());
			keyValueSt.setString(11,keyValue.getDefaultValue());
			keyValueSt.setInt(12,keyValue.getDisplayPolicy());
			keyValueSt.setString(13,userName);
			keyValueSt.setTimestamp(14,t);
			keyValueSt.setString(15,userName);
			keyValueSt.setTimestamp(16,t);
		}
		else if (operation.equals("UPDATE")) {
			keyValueSt.setString(1, keyValue.getKey());
			keyValueSt.setString(2, keyValue.getValue());
			keyValueSt.setString(3, keyValue.getObjectTypeId());
			keyValueSt.setString(4, keyValue.getObjectId());
			keyValueSt.setString(5, "1");
			keyValueSt.setString(6,keyValue.getUIType().toString());
			keyValueSt.setString(7,keyValue.getKeyStyle());
			keyValueSt.setString(8,keyValue.getValueStyle());
			keyValueSt.setFloat(9,keyValue.getOrder());			
			keyValueSt.setString(10,keyValue.getComponent());
			keyValueSt.setString(11,keyValue.getDefaultValue());
			keyValueSt.setInt(12,keyValue.getDisplayPolicy());
			keyValueSt.setString(13,userName);
			keyValueSt.setTimestamp(14,t);
			keyValueSt.setInt(15,keyValue.getId());
		}
		keyValueSt.addBatch();
	}
	
	/**
	 * SAVE SUB KEYVALUES OF COLUMN PROPERTY OR TABLE KEYVALUES
	 * 
	 * @param keyValue
	 * @param subKeyValueSt
	 * @param keyValueSt
	 * @param keyValueStToUpdate - USED ONLY WITH UPDATE OPERATION 
	 * @param operation
	 * @param userName 
	 * @throws SQLException 
	 */
	private HashMap saveSubKeyValues(
		KeyValue keyValue,
		PreparedStatement subKeyValueSt,
		PreparedStatement keyValueSt,
		PreparedStatement keyValueStToUpdate,
		String operation,
		String userName
		) throws SQLException {
		HashMap result = new HashMap();	
		Timestamp t = CommonDao.getDateTime();
		int subKeyValueInsertCount = 0;
		int keyValueInsertCount = 0;
		int keyValueUpdateCount = 0;
		List l = keyValue.getKeyValues();
		Iterator i = l.iterator();
		KeyValue v;
		while (i.hasNext()) {
			v = (KeyValue)i.next();
			RequestStatus r = keyValue.getRequestStatus();
			if (r != null) {
				if (!r.isRequestSuccess()) {
					continue;
				}
			}
			// INSERT SUB KEYVALUE
			if (keyValue.getId() == 0) {
				// The parent key value has no id yet, so the sub row refers to it by the parent's
				// key, value, type id and object id (positions 4 to 7) instead of by id.
				subKeyValueSt.setString(1,v.getKey());
				subKeyValueSt.setString(2,v.getValue());
				subKeyValueSt.setString(3,v.getObjectTypeId());
				subKeyValueSt.setString(4, keyValue.getKey());
				subKeyValueSt.setString(5, keyValue.getValue());
				subKeyValueSt.setString(6, keyValue.getObjectTypeId());
				subKeyValueSt.setString(7, keyValue.getObjectId());
				subKeyValueSt.setString(8, "1");
				subKeyValueSt.setString(9,v.getUIType().toString());
				subKeyValueSt.setString(10,v.getKeyStyle());
				subKeyValueSt.setString(11, v.getValueStyle());
				subKeyValueSt.setFloat(12,v.getOrder());
				subKeyValueSt.setString(13,v.getComponent());
				subKeyValueSt.setString(14,v.getDefaultValue());
				subKeyValueSt.setInt(15,v.getDisplayPolicy());
				subKeyValueSt.setString(16,userName);
				subKeyValueSt.setTimestamp(17,t);
				subKeyValueSt.setString(18,userName);
				subKeyValueSt.setTimestamp(19,t);
				subKeyValueInsertCount++;
				subKeyValueSt.addBatch();
			}
			// UPDATE
			else if (keyValueStToUpdate != null 
					&& operation.equals("UPDATE")) {
				// The parent already exists, so its sub key values are stored as ordinary key
				// values whose object id is the parent's id. Sub ids of 0 are inserted and the
				// rest are updated. This branch only runs when an update statement is given and
				// the operation is "UPDATE"; otherwise subs of a stored parent are skipped.
				v.setObjectId(keyValue.getId() + "");
					// INSERT
					if (v.getId() == 0) {
						bindKeyValue(v, keyValueSt, "INSERT",userName);
						keyValueInsertCount++;
					}
					else {
						bindKeyValue(v, keyValueStToUpdate, "UPDATE",userName);
						keyValueUpdateCount++;
					}
			}
		}
		// SET RESULT
		result.put("subKeyValueInsertCount",subKeyValueInsertCount);
		result.put("keyValueInsertCount",keyValueInsertCount);
		result.put("keyValueUpdateCount",keyValueUpdateCount);
		return result;
	}
	
	/**
	 * Binds an index to the insert or update statement and adds it to the batch.
	 */
	private static void bindIndex(
		DBIndex index,
		DBTable table,
		PreparedStatement indexSt,
		String operation
		) throws SQLException {	
		// INSERT ties the index to the table by sceid and table name (8 parameters). UPDATE binds
		// 7 parameters with the index id last, so the caller must have set the id first.
		if (operation.equals("INSERT")) {
			indexSt.setInt(1,table.getSceid());
			indexSt.setString(2,table.getTableName());
			indexSt.setString(3,index.getOwner());
			indexSt.setString(4,index.getName());
			indexSt.setString(5,index.getType());
			indexSt.setString(6,index.getUniqueness());
			indexSt.setString(7,index.getSortOrder());
			indexSt.setInt(8,index.getOrdinalPosition());
		}
		else if (operation.equals("UPDATE")) {
			indexSt.setString(1,index.getOwner());
			indexSt.setString(2,index.getName());
			indexSt.setString(3,index.getType());
			indexSt.setString(4,index.getUniqueness());
			indexSt.setString(5,index.getSortOrder());
			indexSt.setInt(6,index.getOrdinalPosition());
			indexSt.setInt(7,index.getId());
		}
		indexSt.addBatch();
	}
	
	/**
	 * Binds an index-to-column association to the insert or delete statement
	 * and adds it to the batch.
	 */
	private static void bindIndexAssociation(
		DBIndex index,
		DBTable table,
		DBColumn column,
		PreparedStatement indexAssociateSt,
		String operation
		) throws SQLException {
		// INSERT binds 9 parameters and DELETE binds 6. Any other operation binds nothing and adds
		// no batch entry.
		if (operation.equals("INSERT")) {
			indexAssociateSt.setInt(1,table.getSceid());
			indexAssociateSt.setString(2,table.getTableName());
			indexAssociateSt.setString(3,index.getName());
			indexAssociateSt.setString(4,AMMObjectTypes.SM_INDEX_ID);
			indexAssociateSt.setString(5,column.getColumnName());
			indexAssociateSt.setString(6,table.getTableName());
			indexAssociateSt.setInt(7,table.getSceid());
			indexAssociateSt.setString(8,AMMObjectTypes.SM_COLUMN_ID);
			indexAssociateSt.setString(9,"INDEX");
			indexAssociateSt.addBatch();
		}
		else if (operation.equals("DELETE")) {
			indexAssociateSt.setString(1,AMMObjectTypes.SM_INDEX_ID);
			indexAssociateSt.setString(2,column.getColumnName());
			indexAssociateSt.setString(3,table.getTableName());
			indexAssociateSt.setInt(4,table.getSceid());
			indexAssociateSt.setString(5,AMMObjectTypes.SM_COLUMN_ID);
			indexAssociateSt.setString(6,"INDEX");
			indexAssociateSt.addBatch();
		}		
	}
	
	// Column counterpart of saveTableProperties. It also handles indexes, index associations and
	// valid values, and refreshes the column. The returned map holds "validValues" only when the
	// valid-values step ran.
	private HashMap saveColumnProperties(
		PreparedStatement keyValueInsertStatement,
		PreparedStatement keyValueUpdateStatement,
		PreparedStatement indexInsertStatement,
		PreparedStatement indexAssociateInsertStatement,
		PreparedStatement indexUpdateStatement,
		PreparedStatement subKeyValueInsertStatement,
		PreparedStatement columnBusPropsUpdateStatement,
		Map<String, SMIndex> indexNameMap,
		DBEnvironment dbEnvironment,
		DBTable table,
		DBColumn column,
		boolean validValuesUpdateOnly,
		boolean updateNoExistingData,
		boolean updateAvailableValues,
		boolean indexUpdateNoExistingData,
		boolean runInUpdateMode,
		boolean updateAvailableIndex,
		boolean updateAvailableLabels,
		Connection con,
		boolean createCopies,
		String userName
		) {
			HashMap result = new HashMap();
		try {
			// A positive column id is required because it becomes the key values' object id, the
			// bus-props row key and the refresh target.
			if (column == null 
				|| column.getSTCMId() <= 0) {
					throw new Exception("Invalid Column Id");
			}
			int keyValueInsertCount = 0;
			int subKeyValueInsertCount = 0;
			int keyValueUpdateCount = 0;
			int indexInsertCount = 0;
			int indexAssociationCount = 0;
			int indexUpdateCount = 0;
			int columnBusPropsUpdateCount = 0;
			DBIndex dbIndex;
			SMIndex smIndex;
			// KEYVALUES
			if (updateNoExistingData) {
				HashMap temp;
				Iterator i = column.getExtendedProperties().iterator();
				while (i.hasNext()) {
					KeyValue keyValue = (KeyValue)i.next();
					RequestStatus v;
					if ((v = keyValue.getRequestStatus()) != null) {
						if (!v.isRequestSuccess()) {
							continue;
						}
					}
					keyValue.setObjectId(column.getSTCMId() + "");
					keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
					if (keyValue.getId() == 0) {
						bindKeyValue(keyValue, keyValueInsertStatement, "INSERT",userName);
						keyValueInsertCount++;
						// INSERT SUB KEYVALUES
						temp = saveSubKeyValues(
							keyValue,
							subKeyValueInsertStatement,
							keyValueInsertStatement,
							null,
							"INSERT",
							userName
							);
						subKeyValueInsertCount += ((Integer) temp.get("subKeyValueInsertCount")).intValue();
						keyValueInsertCount += ((Integer) temp.get("keyValueInsertCount")).intValue();
					}
					else if (updateAvailableIndex || updateAvailableLabels) {
						// Stored column key values are updated only when the index or label flag
						// is set. This is not the flag pair used for tables.
						bindKeyValue(keyValue, keyValueUpdateStatement, "UPDATE",userName);
						keyValueUpdateCount++;
						// INSERT SUB KEYVALUES
						temp = saveSubKeyValues(
							keyValue,
							subKeyValueInsertStatement,
							keyValueInsertStatement,
							keyValueUpdateStatement,
							"UPDATE",
							userName
							);
						subKeyValueInsertCount += ((Integer) temp.get("subKeyValueInsertCount")).intValue();
						keyValueInsertCount += ((Integer) temp.get("keyValueInsertCount")).intValue();
						keyValueUpdateCount += ((Integer) temp.get("keyValueUpdateCount")).intValue();
					}
				}
			}
			// INDEXES
			if (indexUpdateNoExistingData) {
				Iterator i = column.getColumnIndexes().iterator();
				while (i.hasNext()) {
					dbIndex = (DBIndex)i.next();
					// The table id is set before the success filter, so skipped indexes get it
					// too.
					dbIndex.setTableId(table.getSTMId());
					// filter indexes with error
					if (!dbIndex.getDBOperationHelper().isSuccessful()) {
						continue;
					}
					// check index instance
					smIndex = indexNameMap.get(dbIndex.getName().toUpperCase());
					// INSERT
					if (smIndex == null) {
						// INSERT INDEX
						bindIndex(dbIndex,table,indexInsertStatement,"INSERT");
						indexInsertCount++;
						// LOAD SMINDEX - BIND INDEX ASSOCIATION
						indexNameMap.put(dbIndex.getName().toUpperCase(),IndexLoader.load(dbIndex, new SMIndex()));
						bindIndexAssociation(dbIndex,table,column,indexAssociateInsertStatement,"INSERT");
						indexAssociationCount++;
					}	
					else	if (updateAvailableIndex) {
						// check for association
						if (dbIndex.getId() <= 0){
							bindIndexAssociation(dbIndex,table,column,indexAssociateInsertStatement,"INSERT");
							indexAssociationCount++;
						}
						// update existing index
						if (smIndex.getId() > 0){
							// The id is copied from the known index first because the UPDATE
							// binding uses index.getId() as its key at position 7.
							dbIndex.setId(smIndex.getId());
							bindIndex(dbIndex,table,indexUpdateStatement,"UPDATE");						
							indexUpdateCount++;
						}
					}
					else{
						// check for index associations
						if (dbIndex.getId() <= 0){
							bindIndexAssociation(dbIndex,table,column,indexAssociateInsertStatement,"INSERT");
							indexAssociationCount++;
						}
					}
				} // end of index while
			}
			// VALIDVALUES
			if (updateAvailableValues
				&& ((runInUpdateMode 
					&& column.getDBOperation().name().equals(DBEnvironment.DBOperation.UPDATE.name()))
				|| !runInUpdateMode)) {
					// This runs when updateAvailableValues is set and either not in update mode,
					// or the column operation is UPDATE. Values with a null or empty code id get
					// the column name as codeset and the table name as category, changed in place.
					List l = column.getValidValues();
					l.stream().forEach(v -> {
						if (((ValidValue)v).getCodeId() == null
							|| ((ValidValue)v).getCodeId().equals("")	
							) {
							((ValidValue)v).setCodesetName(column.getColumnName());
							((ValidValue)v).setCategoryName(table.getTableName());
						}						
					});
					result.put("validValues",l);
									
					// A failed refresh is printed and swallowed so that it does not abort the
					// save.
					if (column.getSTCMId() > 0) {
						try{
						ObjectRefresher r = new ObjectRefresher();
						ObjectRefresher.refreshObject(column.getSTCMId() +"","SM_COLUMN",con,true);
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			// COLUMN BUS PROPS
				if (column.getDBOperation().name().equals(DBEnvironment.DBOperation.SKIP.name())
							|| column.getDBOperation().name().equals(DBEnvironment.DBOperation.UPDATE.name())
							|| column.getDBOperation().name().equals(DBEnvironment.DBOperation.VALIDATE.name())
				){
				// Same SKIP/UPDATE/VALIDATE rule as for tables. There are 19 parameters: the SDI
				// flag is written as "Y" or "N", and the column id binds last as the key.
				DBColumn c = column;
				PreparedStatement s = columnBusPropsUpdateStatement;
				columnBusPropsUpdateStatement.setString(1,c.getDefinition());
				s.setString(2,c.getUserDefined1());
				s.setString(3,c.getUserDefined2());
				s.setString(4,c.getUserDefined3());				
				s.setString(5,c.getUserDefined4());
				s.setString(6,c.getUserDefined5());
				s.setString(7,c.getUserDefined6());
				s.setString(8,c.getUserDefined7());
				s.setString(9,c.getUserDefined8());
				s.setString(10,c.getUserDefined9());
				s.setString(11,c.getUserDefined10());
				s.setString(12,c.getUsedInGapAnalysis());
				s.setString(13,c.getColumnClass());
				s.setString(14,c.getColumnAlias());
				s.setString(15,c.getSdiDescription());
				s.setString(16,c.isSdiFlag() == true ? "Y" : "N");
				s.setString(17,c.getBusinessKeyFlag());
				s.setString(18,c.getExpandedLogicalName());
				s.setInt(19,c.getSTCMId());
				s.addBatch();
				
				columnBusPropsUpdateCount ++;
			}
			// SETTING RETURN RESULTS
			result.put("keyValueInsertCount",keyValueInsertCount);
			result.put("subKeyValueInsertCount",subKeyValueInsertCount);
			result.put("keyValueUpdateCount", keyValueUpdateCount);
			result.put("indexInsertCount", indexInsertCount);
			result.put("indexAssociationCount", indexAssociationCount);
			result.put("indexDisAssociationCount", 0);
			result.put("indexUpdateCount", indexUpdateCount);
			result.put("columnBusPropsUpdateCount", columnBusPropsUpdateCount);
		}
		catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
		return result;
	}
	
	// Insert-only variant for table key values. Stored key values (id not 0) are ignored. A null
	// table or a non-positive STM id throws.
	private HashMap saveTableKeyValues(
		PreparedStatement keyValueInsertStatement,
		PreparedStatement subKeyValueInsertStatement,
		DBTable table,
		boolean updateNoExistingData,
		String userName
		) {
			HashMap result = new HashMap();
		try {
			if (table == null 
				|| table.getSTMId() <= 0) {
					throw new Exception("Invalid Table Id");
			}
			int keyValueInsertCount = 0;
			int subKeyValueInsertCount = 0;
			// table keyvalues
			if (updateNoExistingData) {
				HashMap temp;
				Iterator i = table.getExtendedProperties().iterator();
				while (i.hasNext()) {
					KeyValue keyValue = (KeyValue)i.next();
					RequestStatus v;
					if ((v = keyValue.getRequestStatus()) != null) {
						if (!v.isRequestSuccess()) {
							continue;
						}
					}
					keyValue.setObjectId(table.getSTMId() + "");
					keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
					if (keyValue.getId() == 0) {
						try{
							bindKeyValue(keyValue, keyValueInsertStatement, "INSERT",userName);
							keyValueInsertCount++;
							// INSERT SUB KEYVALUES
							temp = saveSubKeyValues(
								keyValue,
								subKeyValueInsertStatement,
								keyValueInsertStatement,
								null,
								"INSERT",
								userName
								);
							subKeyValueInsertCount += ((Integer) temp.get("subKeyValueInsertCount")).intValue();
							keyValueInsertCount += ((Integer) temp.get("keyValueInsertCount")).intValue();
						}
						catch(SQLException e){
							throw e;
						}
					}	
				}
			}
			// SETTING RETURN RESULTS
			result.put("keyValueInsertCount",keyValueInsertCount);
			result.put("subKeyValueInsertCount",subKeyValueInsertCount);
		}
		catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
		return result;
	}

	// Insert-only variant for columns. Index rows are gated by updateAvailableIndex and valid
	// values by indexUpdateNoExistingData. The update counts are reported as fixed zeros.
	private HashMap saveColumnInsertProperties(
		PreparedStatement keyValueInsertStatement,
		PreparedStatement indexInsertStatement,
		PreparedStatement subKeyValueInsertStatement,
		PreparedStatement indexAssociateInsertStatement,
		Map<String, SMIndex> indexNameMap,
		DBTable table,
		DBColumn column,
		boolean updateNoExistingData,
		boolean indexUpdateNoExistingData,
		boolean updateAvailableIndex,
		String userName
		) {
			HashMap result = new HashMap();
		try {
			if (column == null 
				|| column.getSTCMId() <= 0) {
					throw new Exception("Invalid Column Id");
			}
			int keyValueInsertCount = 0;
			int subKeyValueInsertCount = 0;
			int indexInsertCount = 0;
			int indexAssociationCount = 0;
			DBIndex dbIndex;
			SMIndex smIndex;
			// KEYVALUES
			if (updateNoExistingData) {
				HashMap temp;
				Iterator i = column.getExtendedProperties().iterator();
				while (i.hasNext()) {
					KeyValue keyValue = (KeyValue)i.next();
					RequestStatus v;
					if ((v = keyValue.getRequestStatus()) != null) {
						if (!v.isRequestSuccess()) {
							continue;
						}
					}
					keyValue.setObjectId(column.getSTCMId() + "");
					keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
					if (keyValue.getId() == 0) {
						bindKeyValue(keyValue, keyValueInsertStatement, "INSERT",userName);
						keyValueInsertCount++;
						// INSERT SUB KEYVALUES
						temp = saveSubKeyValues(
							keyValue,
							subKeyValueInsertStatement,
							keyValueInsertStatement,
							null,
							"INSERT",
							userName
							);
						subKeyValueInsertCount += ((Integer) temp.get("subKeyValueInsertCount")).intValue();
						keyValueInsertCount += ((Integer) temp.get("keyValueInsertCount")).intValue();
					}
				}
			}
			// INDEXES
			if (updateAvailableIndex) {
				Iterator i = column.getColumnIndexes().iterator();
				while (i.hasNext()) {
					dbIndex = (DBIndex)i.next();
					dbIndex.setTableId(table.getSTMId());
					// filter indexes with error
					if (!dbIndex.getDBOperationHelper().isSuccessful()) {
						continue;
					}
					// check index instance
					smIndex = indexNameMap.get(dbIndex.getName().toUpperCase());
					// INSERT
					if (smIndex == null) {
						// INSERT INDEX
						bindIndex(dbIndex,table,indexInsertStatement,"INSERT");
						indexInsertCount++;
						// LOAD SMINDEX
						indexNameMap.put(dbIndex.getName().toUpperCase(),IndexLoader.load(dbIndex, new SMIndex()));
					}	
					// Every successful index gets an association here, whether it was just
					// inserted or already known. Unlike saveColumnProperties, the index id is not
					// checked first.
					bindIndexAssociation(dbIndex,table,column,indexAssociateInsertStatement,"INSERT");
					indexAssociationCount++;
				} // end of index while
			}
			// VALIDVALUES
			if (indexUpdateNoExistingData) {
				List l = column.getValidValues();
				l.stream().forEach(v -> {
					if (((ValidValue)v).getCodeId() == null
						|| ((ValidValue)v).getCodeId().equals("")	
						) {
						((ValidValue)v).setCodesetName(column.getColumnName());
						((ValidValue)v).setCategoryName(table.getTableName());
					}						
				});
				result.put("validValues",l);
			}
			// SETTING RETURN RESULTS
			result.put("keyValueInsertCount",keyValueInsertCount);
			result.put("subKeyValueInsertCount",subKeyValueInsertCount);
			result.put("keyValueUpdateCount", 0);
			result.put("indexInsertCount", indexInsertCount);
			result.put("indexAssociationCount", indexAssociationCount);
			result.put("indexUpdateCount", 0);
		}
		catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
		return result;
	}
}
