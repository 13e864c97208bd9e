package com.ads.keyvalue;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import unnamed.KeyValueManager;
import unnamed.SqlQueryLoader;

/**
 * KeyValueDao class is the controller for all database based operations on
 * the key value object.
 * 
 */
public class KeyValueDao {
	private static final Logger logger = Logger.getLogger(KeyValueDao.class);	
	/**
	 * This array is paired by index with xmlEntities, and both must keep exactly 5 entries because
	 * escape loops to 5.
	 */
	private static final String[] htmlSpecialChars = {"&", "<", ">", "\"", "\'"};
	private static final String[] xmlEntities = {"&amp;", "&lt;", "&gt;", "&quot;", "&apos;"};
	
	/**
	 * Method to get the all key value under particular object
	 * 
	 * @param objectTypeId
	 * @param objectId
	 * @param keyList
	 * @param fillMissing
	 * @return Map
	 */
	public Map<String, String> getKeyValues(String objectTypeId,String objectId, List<String> keyList, boolean fillMissing) {
		
		List<KeyValue> allKeyValues = null;
		Map<String,String> keyValuesMap = new HashMap<String, String>();
		try {
			KeyValueDao keyValueDAO = new KeyValueDao();
			KeyValue kvBean = new KeyValue();
			kvBean.setObjectId(objectId);
			kvBean.setObjectTypeId(objectTypeId);
			kvBean.setFromParent(true);
			kvBean.setHtml(false);
			allKeyValues = keyValueDAO.getAllKeyValues(kvBean);
			for(KeyValue keyvalue: allKeyValues){
				// Only stored keys named in keyList are kept; other keys are dropped.
				if(keyList.contains(keyvalue.getKey())){
					keyValuesMap.put(keyvalue.getKey(), keyvalue.getValue());
				}
			}
			// When fillMissing is false, each requested key with no stored value maps to "".
			if(!fillMissing){
				for(String key:keyList){
					if(!keyValuesMap.containsKey(key)){
						keyValuesMap.put(key,"");
					}
				}
			}
		} catch (Exception exception) {
			// On any failure the error is logged and whatever was collected so far is returned, so
			// the result is never null.
			logger.log(Priority.ERROR,"Exception Occured in getKeyValues",exception);
		}		
		
		return keyValuesMap;
	}
	
	/**
	 * Method to insert or update key value
	 * 
	 * @param keyValues
	 * @param user
	 * @return boolean
	 */
	public boolean uploadKeyValue(List<KeyValue> keyValues, String user) {
		return uploadKeyValue(keyValues, user, null, false);
	}
	
	/**
	 * Method to insert or update key value
	 * 
	 * @param keyValues
	 * @param user
	 * @param con
	 * @param closeConnection
	 * @return boolean
	 */
	
	public boolean uploadKeyValue(List<KeyValue> keyValues, String user, Connection con, boolean closeConnection) {
		boolean requestSuccess = false;
		PreparedStatement insertStmt = null;
		PreparedStatement updateStmt = null;
		
		int nInsert = 0, nUpdate = 0;
		
		Timestamp currentTs = CommonDao.getDateTime();
		
		try {
			// A caller's connection is used only when closeConnection is true, and the caller
			// keeps ownership of it. Otherwise a pooled connection is taken and released in the
			// finally block.
			if(con == null || closeConnection == false) {
				con = ADSConnectionPool.getConnection();
				closeConnection = false;
			}
			
			// Both statements are prepared once and reused for every entry as batches. All rows in
			// one call share the same currentTs, so created and modified times match.
			insertStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.masterbag.Insertkeyvalue"));
			updateStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.addKeyValue.Updatekeyvalue"));
			
			
			for (KeyValue keyValue : keyValues) {
				// An id of 0 always means a new row. A non-zero id is written only when its user
				// data holds "UPDATE" set to true, which checkDuplicateWithDataBase and
				// checkDuplicateKeyvalues add. Any other non-zero id is skipped without error.
				if (keyValue.getId() == 0) { // zero id: insert
					// The parameter positions must match the "com.ads.masterbag.Insertkeyvalue"
					// query. insertKeyValue binds the same 30 positions, so change both together.
					insertStmt.setString(1, keyValue.getKey());				// KEY
					insertStmt.setString(2, keyValue.getValue());			// VALUE
					insertStmt.setString(3, keyValue.getObjectTypeId());	// OBJECTTYPEID
					insertStmt.setString(4, keyValue.getObjectId());		// OBJECT ID
					insertStmt.setString(5, "1");							// DATATYPE
					insertStmt.setString(6, keyValue.getUIType().toString());// UI-TYPE
					insertStmt.setString(7, keyValue.getKeyStyle());		// KEY STYLE
					insertStmt.setString(8, keyValue.getValueStyle());		// VALUE STYLE
					insertStmt.setFloat(9, keyValue.getOrder());			// DISPORDER
					insertStmt.setString(10, keyValue.getComponent());		// COMPONENT
					insertStmt.setString(11, keyValue.getValue());
					insertStmt.setBoolean(12, keyValue.isPublished());		// PUBLISHED
					insertStmt.setBoolean(13, keyValue.isSystemBased());
					insertStmt.setInt(14, keyValue.getDisplayPolicy());			// DISPLAYPOLICY
					insertStmt.setString(15, keyValue.getRegularExpression());	// REGULAREXPRESSION
					insertStmt.setBoolean(16, keyValue.getMandatory());			// MANDATORY
					insertStmt.setBoolean(17, keyValue.isEnabled());			// ENABLED
					insertStmt.setInt(18, keyValue.getFieldLength());			// FIELDLENGTH
					insertStmt.setInt(19, keyValue.getProcessingOrder());		// PROCESSING ORDER
					insertStmt.setInt(20, keyValue.getVisibility());			// VISIBILITY
					insertStmt.setInt(21, keyValue.getLoadonStartup());			// LOADONSTARTUP
					insertStmt.setString(22, keyValue.getValueRefId());			// VALUEREFID
					insertStmt.setString(23, user);							// USER
					insertStmt.setTimestamp(24, currentTs);					// CREATED ON
					insertStmt.setString(25, user);							// MODIFIED BY
					insertStmt.setTimestamp(26, currentTs);					// MODIFIED ON
					insertStmt.setString(27, keyValue.getDescription());		// DESCRIPTION
					insertStmt.setInt(28, keyValue.getFormProperty());		// FORM PROPERTY
					insertStmt.setInt(29, keyValue.getGridProperty());		// GRID PROPERTY
					insertStmt.setInt(30, keyValue.getPivoTable());			// PIVOT TABLE
					
					insertStmt.addBatch();
					nInsert++;
				} else {
					Map<String, Object> userDefinedData = keyValue.getUserData();
					if(userDefinedData != null && !userDefinedData.isEmpty()) {
						for(int i = 0; i < userDefinedData.size(); i++) {
							Object t_Object = userDefinedData.get("UPDATE");
							
							if(t_Object != null) {
								boolean toBeUpdated = (Boolean) t_Object;
								if(toBeUpdated) {
						
									updateStmt.setString(1, keyValue.getKey());
									updateStmt.setString(2, keyValue.getValue());
									updateStmt.setString(3, "1");
									updateStmt.setString(4, keyValue.getUIType().toString());
									updateStmt.setString(5, keyValue.getKeyStyle());
									updateStmt.setString(6, keyValue.getValueStyle());
									updateStmt.setFloat(7, keyValue.getOrder());
									updateStmt.setString(8, keyValue.getComponent());
									updateStmt.setString(9, keyValue.getValue());
									updateStmt.setInt(10, keyValue.getDisplayPolicy());
							
									updateStmt.setString(11, user);
									updateStmt.setTimestamp(12, currentTs);					// MODIFIED ON
									updateStmt.setInt(13, keyValue.getId());
									
									updateStmt.addBatch();
									nUpdate++;
								}
							}
						}
					}
				}
				
			}
			
			// requestSuccess stays false for an empty list, and also when no entry was batched.
			if (!keyValues.isEmpty()) {
				if(nInsert > 0)
					insertStmt.executeBatch();
				if(nUpdate > 0)
					updateStmt.executeBatch();
				
				if(nInsert > 0 || nUpdate > 0) {
					requestSuccess = true;
					// Sorting
					sortKeyValueOrder(keyValues.get(0).getObjectId(),keyValues.get(0).getObjectTypeId());
				}
				
				//Upload Sub K/Vs
				uploadSubKeyValues(keyValues, user, con, closeConnection);
			}
		} catch (SQLException exception) {
			logger.log(Priority.ERROR,"Exception Occured during Method uploadKeyValue ",exception);
		} finally {
			ADSConnectionPool.release(updateStmt);
			ADSConnectionPool.release(insertStmt);
			if(closeConnection == false)
				ADSConnectionPool.release(con);
		}
		return requestSuccess;
	}
	
	/**
	 * Method to upload sub key values
	 * 
	 * @param keyValues
	 * @param user
	 * @param con
	 * @param closeConnection
	 */
	public void uploadSubKeyValues(List<KeyValue> keyValues, String user, Connection con, boolean closeConnection) {
		String KvIdOnkeyNameObjectIdObjecttypeId = null;
		
		for (KeyValue keyValue : keyValues) {
			List<KeyValue> subKVs = keyValue.getKeyValues();
			
			if(subKVs != null && !subKVs.isEmpty()) {
				// The parent row's id is looked up by key, objectId and objectTypeId. An empty id
				// skips that parent's children.
				KvIdOnkeyNameObjectIdObjecttypeId = getKvIdOnkeyNameObjectIdObjecttypeId(keyValue.getKey(), keyValue.getObjectId(), keyValue.getObjectTypeId());
				if(!"".equals(KvIdOnkeyNameObjectIdObjecttypeId)) {
					for(KeyValue subKv: subKVs){
						// Each child's objectId is overwritten with the parent row's id, which
						// ties the child to its parent row.
						subKv.setObjectId(KvIdOnkeyNameObjectIdObjecttypeId);
					}
				
					//Insert
					uploadKeyValue(subKVs, user, con, closeConnection);
				}
			} 
		}
		
	}
	
	/**
	 * Method to insert  key value
	 * 
	 * @param keyValues
	 * @param user
	 * @return RequestStatus
	 */
	public RequestStatus insertKeyValue(List<KeyValue> keyValues, String user) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null; PreparedStatement pstmt = null;
		
		try {
			con = ADSConnectionPool.getConnection();
			Timestamp currentTs = CommonDao.getDateTime();
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.masterbag.Insertkeyvalue"));
			
			int nInsert = 0;
			
			// Every entry is inserted whatever its id; unlike uploadKeyValue, there is no update
			// path here.
			for (KeyValue keyValue : keyValues) {
				pstmt.setString(1, keyValue.getKey());
				pstmt.setString(2, keyValue.getValue());
				pstmt.setString(3, keyValue.getObjectTypeId());
				pstmt.setString(4, keyValue.getObjectId());
				pstmt.setString(5, "1");
				pstmt.setString(6, keyValue.getUIType().toString());
				pstmt.setString(7, keyValue.getKeyStyle());
				pstmt.setString(8, keyValue.getValueStyle());
				pstmt.setFloat(9, keyValue.getOrder());
				pstmt.setString(10, keyValue.getComponent());
				pstmt.setString(11, keyValue.getValue());
				pstmt.setBoolean(12, keyValue.isPublished());
				pstmt.setBoolean(13, keyValue.isSystemBased());
				pstmt.setInt(14, keyValue.getDisplayPolicy());
				pstmt.setString(15, keyValue.getRegularExpression());
				pstmt.setBoolean(16, keyValue.getMandatory());
				pstmt.setBoolean(17, keyValue.isEnabled());
				pstmt.setInt(18, keyValue.getFieldLength());
				pstmt.setInt(19, keyValue.getProcessingOrder());			// PROCESSING ORDER
				pstmt.setInt(20, keyValue.getVisibility());					// VISIBILITY
				pstmt.setInt(21, keyValue.getLoadonStartup());				// LOADONSTARTUP
				pstmt.setString(22, keyValue.getValueRefId());				// VALUEREFID
				pstmt.setString(23, user);									// USER
				pstmt.setTimestamp(24, currentTs);							// CREATED ON
				pstmt.setString(25, user);									// MODIFIED BY
				pstmt.setTimestamp(26, currentTs);							// MODIFIED ON
				pstmt.setString(27, keyValue.getDescription());				// DESCRIPTION
				pstmt.setInt(28, keyValue.getFormProperty());				// FORM PROPERTY
				pstmt.setInt(29, keyValue.getGridProperty());				// GRID PROPERTY
				pstmt.setInt(30, keyValue.getPivoTable());					// PIVOT TABLE
				
				pstmt.addBatch();
				nInsert++;
			}
			
			if (!keyValues.isEmpty()) {
				if(nInsert > 0) {
					pstmt.executeBatch();
					requestStatus.setRequestSuccess(true);
				}
				//Insert Sub K/Vs
				insertSubKeyValues(keyValues, user);
			}
		} catch (SQLException exception) {
			logger.log(Priority.ERROR,"Exception Occured during Method uploadKeyValue ",exception);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
		return requestStatus;
	}
	
	/**
	 * Method to insert  sub key values
	 * 
	 * @param keyValues
	 * @param user
	 * @return void
	 */
	public void insertSubKeyValues(List<KeyValue> keyValues, String user) {
		String KvIdOnkeyNameObjectIdObjecttypeId = null;
		
		for (KeyValue keyValue : keyValues) {
			KvIdOnkeyNameObjectIdObjecttypeId = getKvIdOnkeyNameObjectIdObjecttypeId(keyValue.getKey(), keyValue.getObjectId(), keyValue.getObjectTypeId());
			List<KeyValue> subKVs = keyValue.getKeyValues();
			
			// An empty child list still reaches insertKeyValue, which then batches nothing.
			if(subKVs != null && !"".equals(KvIdOnkeyNameObjectIdObjecttypeId)) {
				for(KeyValue subKv: subKVs){
					subKv.setObjectId(KvIdOnkeyNameObjectIdObjecttypeId);
				}
				
				//Insert
				insertKeyValue(subKVs, user);
			}
		}
	}
	
	public String escape(String input, String dbType) {
		String result = input;
		
		if(input != null && !"".equalsIgnoreCase(result)) {
			// replace the xml entities to other values
			for(int i = 0; i< 5; ++i) {
				result = result.replaceAll(xmlEntities[i], htmlSpecialChars[i]);
			}
		} else if(result == null)
			result = "";
		
		return result;
	}
	
	public String escape(String input) {
		return escape(input, "");
	}
	
	/**
	 * Method to change display policy
	 * 
	 * @param keyValues
	 * @param objectTypeId
	 * @param objectId
	 * @param doResetRef
	 * @return void
	 */
	public void changeDisplayPolicy(List<KeyValue> keyValues, String objectTypeId, String objectId, boolean doResetRef) {
		if(!keyValues.isEmpty()) {
			for (KeyValue keyValue : keyValues) {
				int displayPolicy = keyValue.getDisplayPolicy();
				int displayPolicy_n = 0;
				
				// keep only the CONSOLIDATE and EXPAND flags
				if(displayPolicy > 0) {
					if(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt())) {
						displayPolicy_n |= KeyValue.DisplayPolicy.CONSOLIDATE.toInt();
					}
					if(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt())) {
						displayPolicy_n |= KeyValue.DisplayPolicy.EXPAND.toInt();
					}
				}
				
				keyValue.setDisplayPolicy(displayPolicy_n);
				
				// re-set if UI 'Not found in List' - text-box
				if(keyValue.getUIType() != null)
					keyValue.setUIType(KeyValueManager.allowedUITypes.contains(keyValue.getUIType().toString()) ? keyValue.getUIType() : KeyValue.UIType.TEXTBOX);
				else
					keyValue.setUIType(KeyValue.UIType.TEXTBOX);
				
				// Only top-level entries are moved to the given object and made root keys with an
				// empty parent key.
				if(doResetRef) {
					keyValue.setObjectTypeId(objectTypeId);
					keyValue.setObjectId(String.valueOf(objectId));
					keyValue.setParentKey(""); // root key
				}
				
				List<KeyValue> subKVs = keyValue.getKeyValues();
				
				if(subKVs != null && !subKVs.isEmpty()) {
					// Children are normalised with the parent's id as objectId, and their
					// objectTypeId is left unchanged.
					changeDisplayPolicy(subKVs, "", String.valueOf(keyValue.getId()), false);
				} 
			}
		}
	}
	
	/**
	 * Method to check duplicate with DB
	 * 
	 * @param keyValueList
	 * @param objectType
	 * @param objectId
	 * @return void
	 */
	public void checkDuplicateWithDataBase(List<KeyValue> keyValueList, String objectType, int objectId){
		try{
			List<KeyValue> dbKeyValues=null;
			// Stale user data from an earlier pass is cleared first, so only matches found now are
			// marked "UPDATE".
			removeOldUserData(keyValueList);
			dbKeyValues = getAllKeyValuesAsList(String.valueOf(objectId), objectType);
			if(dbKeyValues !=null && !dbKeyValues.isEmpty()){
				for(KeyValue keyValue: keyValueList){
					for(KeyValue dbKeyValue: dbKeyValues){
						// At this level both key and parent key are compared ignoring case. A
						// match copies the stored id, which sends the entry down the update path
						// of uploadKeyValue.
						if(dbKeyValue.getKey().equalsIgnoreCase(keyValue.getKey()) && 
										dbKeyValue.getParentKey().equalsIgnoreCase(keyValue.getParentKey())){
							keyValue.setId(dbKeyValue.getId());
							keyValue.addUserData("UPDATE", true);
						}
					}
					List<KeyValue> subKVs = keyValue.getKeyValues();
					if(subKVs != null && !subKVs.isEmpty()) {
						// Children are matched against the same stored list as the top level.
						checkDuplicateKeyvalues(subKVs,dbKeyValues);
					}
						
				}
			}
		}catch(Exception e){
			logger.log(Priority.ERROR,"Exception Occured during Method checkDuplicatewithDataBase ",e);
		}
	}
		
	public void checkDuplicateKeyvalues(List<KeyValue> keyValueList,List<KeyValue> dbKeyValuesList){
		try{
			
			for(KeyValue keyValue: keyValueList){
				for(KeyValue dbKeyValue: dbKeyValuesList){
					// Here the key is compared case-sensitively and the parent key ignoring case.
					if(keyValue.getKey().equals(dbKeyValue.getKey()) && 
								keyValue.getParentKey().equalsIgnoreCase(dbKeyValue.getParentKey())){
						keyValue.setId(dbKeyValue.getId());
						keyValue.addUserData("UPDATE", true);
					}
				}
				List<KeyValue> subKVs = keyValue.getKeyValues();
				if(subKVs != null && !subKVs.isEmpty()) {
					checkDuplicateKeyvalues(subKVs,dbKeyValuesList);
				} 
			}
		}catch(Exception e){
			logger.log(Priority.ERROR,"Exception Occured in checkDuplicateKeyvalues "+e.getMessage(),e);
		}
	}
	
	/**
	 * Method to check duplicate key names
	 * 
	 * @param keyValueList
	 * @param requestStatus
	 * @return Boolean
	 */
	public Boolean checkDuplicateKeyName(List<KeyValue> keyValueList, RequestStatus requestStatus){
		RequestStatus failedObj = new RequestStatus();
		boolean keyNameFound = false;
		
		Map<Integer, KeyValue> keyValuesMap =  new HashMap<Integer, KeyValue>();
		int mapSeq = 1;
		
		for(KeyValue keyVal : keyValueList){
			// Entries are keyed by position from 1, so two entries with the same key name remain
			// separate and an entry is never compared with itself.
			keyValuesMap.put(mapSeq++, keyVal);
		}
		
		for(Map.Entry<Integer, KeyValue> keyEnt : keyValuesMap.entrySet()){
			KeyValue current = keyEnt.getValue();
			for(Map.Entry<Integer, KeyValue> keyEnt_n: keyValuesMap.entrySet()) {
				KeyValue current_n = keyEnt_n.getValue();
				
				if(!keyEnt.getKey().equals(keyEnt_n.getKey())) {
					// A duplicate is the same key and parent key, both compared ignoring case.
					if(current.getKey().equalsIgnoreCase(current_n.getKey()) && current.getParentKey().equalsIgnoreCase(current_n.getParentKey())) {
						keyNameFound = true;
						
						failedObj.setRequestSuccess(false);
						failedObj.setStatusMessage("Duplicate Key Name Found");
						failedObj.setUserObject(current);
						
						// Failures are collected in requestStatus's user object, a map whose
						// "FAILED_OBJECTS" entry holds a list. The map is created on the first
						// failure and appended to after that.
						HashMap<String, List<RequestStatus>> failedResult = (HashMap<String, List<RequestStatus>>) requestStatus.getUserObject();
						
						if(failedResult == null){
							HashMap<String, ArrayList<RequestStatus>> failedKey = new HashMap<String,ArrayList<RequestStatus>>();
							ArrayList<RequestStatus> list = new ArrayList<RequestStatus>();
							list.add(failedObj);
							failedKey.put("FAILED_OBJECTS",list);
							requestStatus.setUserObject(failedKey);
							break;
						}else{
							List<RequestStatus> failedKeyValList = failedResult.get("FAILED_OBJECTS");
							if(failedKeyValList == null){
								failedKeyValList = new ArrayList<RequestStatus>();
								failedKeyValList.add(failedObj);
								failedResult.put("FAILED_OBJECTS",failedKeyValList);
								requestStatus.setUserObject(failedResult);
								break;
							}
							failedKeyValList.add(failedObj);
							failedResult.put("FAILED_OBJECTS",failedKeyValList);
							requestStatus.setUserObject(failedResult);
							break;
						}
					}
				}
				
				List<KeyValue> subKVs = current_n.getKeyValues();
				
				if(subKVs != null && !subKVs.isEmpty()) {
					//Check for duplicate key names
					keyNameFound = checkDuplicateKeyName(subKVs, requestStatus);
				}
			}
		}
		
		return keyNameFound;
	}
	/**
	 * Method to check keyvalue id
	 * 
	 * @param keyValueList
	 * @param existingKeyValueList
	 * @param requestStatus.
	 * @return Boolean
	 */
	public boolean checkKvIdsForUpdate(List<KeyValue> keyValueList,List<KeyValue> existingKeyValueList,RequestStatus requestStatus){
		boolean hasError = false;
		RequestStatus failedObj=new RequestStatus();
		try{
			if(existingKeyValueList!=null && !existingKeyValueList.isEmpty()){
				for(KeyValue keyValue: keyValueList){
					for(KeyValue existingKeyValue: existingKeyValueList){
						int id = keyValue.getId();
						// A top-level entry whose positive id matches an existing row must have an
						// empty parent key.
						if(id > 0 && existingKeyValue.getId() == id && !"".equalsIgnoreCase(keyValue.getParentKey())){
							failedObj.setRequestSuccess(false);
							failedObj.setStatusMessage("Key value Updation Failed for id "+id+", is not the parent of "+existingKeyValue.getParentKey());
							failedObj.setUserObject(existingKeyValue);
							HashMap<String, List<RequestStatus>> failedResult =  (HashMap<String, List<RequestStatus>>) requestStatus.getUserObject();
							if(failedResult == null){
								HashMap<String, ArrayList<RequestStatus>> failedKey = new HashMap<String,ArrayList<RequestStatus>>();
								ArrayList<RequestStatus> objectsList = new ArrayList<RequestStatus>();
								objectsList.add(failedObj);
								failedKey.put("FAILED_OBJECTS",objectsList);
								requestStatus.setUserObject(failedKey);
							}else{
								List<RequestStatus> failedKeyValList = failedResult.get("FAILED_OBJECTS");
								if(failedKeyValList == null){
									failedKeyValList = new ArrayList<RequestStatus>();
									failedKeyValList.add(failedObj);
									failedResult.put("FAILED_OBJECTS",failedKeyValList);
									requestStatus.setUserObject(failedResult);
								}else{
									failedKeyValList.add(failedObj);
									failedResult.put("FAILED_OBJECTS",failedKeyValList);
									requestStatus.setUserObject(failedResult);
								}
							}
							hasError = true;
							// The first failing entry ends the scan, and later entries are not
							// checked.
							break;
						}
					}
					if(hasError)
						return hasError;
					List<KeyValue> subKVs = keyValue.getKeyValues();
					if(subKVs != null && !subKVs.isEmpty()) {
						hasError=checkSubKvIdsForUpdate(subKVs,existingKeyValueList,requestStatus,keyValue.getId());
					}
				}
			}else{
				// When there is nothing to update against, a single "No Key values found to
				// Update" failure is recorded.
				failedObj.setRequestSuccess(false);
				failedObj.setStatusMessage("No Key values found to Update");
				HashMap<String, List<RequestStatus>> failedResult =  (HashMap<String, List<RequestStatus>>) requestStatus.getUserObject();
				if(failedResult == null){
					HashMap<String, ArrayList<RequestStatus>> failedKey = new HashMap<String,ArrayList<RequestStatus>>();
					ArrayList<RequestStatus> objectsList = new ArrayList<RequestStatus>();
					objectsList.add(failedObj);
					failedKey.put("FAILED_OBJECTS",objectsList);
					requestStatus.setUserObject(failedKey);
				}else{
					List<RequestStatus> failedKeyValList = failedResult.get("FAILED_OBJECTS");
					if(failedKeyValList == null){
						failedKeyValList = new ArrayList<RequestStatus>();
						failedKeyValList.add(failedObj);
						failedResult.put("FAILED_OBJECTS",failedKeyValList);
						requestStatus.setUserObject(failedResult);
					}else{
						failedKeyValList.add(failedObj);
						failedResult.put("FAILED_OBJECTS",failedKeyValList);
						requestStatus.setUserObject(failedResult);
					}
				}
			}
		}catch(Exception e){
			logger.log(Priority.ERROR,"Exception Occured during Method checkKvIdsForUpdate ",e);
		}
		return hasError;
	}
	/** Method to check sub keyvalue id 
	 * @param keyValueList
	 * @param existingKeyValueList
	 * @param requestStatus.
	 * @return
	 */
	public boolean checkSubKvIdsForUpdate(List<KeyValue> keyValueList,List<KeyValue> existingKeyValueList,RequestStatus requestStatus,int kvId){
		boolean hasError = false;
		RequestStatus failedObj=new RequestStatus();
		try{
			for(KeyValue keyValue: keyValueList){
				for(KeyValue existingKeyValue: existingKeyValueList){
					int id = keyValue.getId();
					// A child fails if its stored row has a different objectId, or if its objectId
					// is not the parent's id kvId. A non-numeric objectId makes Integer.parseInt
					// throw NumberFormatException, which is caught and logged below.
					if(id > 0 && ((existingKeyValue.getId() == id && !keyValue.getObjectId().equalsIgnoreCase(existingKeyValue.getObjectId()))
							|| kvId!=Integer.parseInt(keyValue.getObjectId()))){
						failedObj.setRequestSuccess(false);
						failedObj.setStatusMessage("Key value Updation Failed for id "+id+", is not the parent of "+keyValue.getParentKey());
						failedObj.setUserObject(keyValue);
						HashMap<String, List<RequestStatus>> failedResult =  (HashMap<String, List<RequestStatus>>) requestStatus.getUserObject();
						if(failedResult == null){
							HashMap<String, ArrayList<RequestStatus>> failedKey = new HashMap<String,ArrayList<RequestStatus>>();
							ArrayList<RequestStatus> objectsList = new ArrayList<RequestStatus>();
							objectsList.add(failedObj);
							failedKey.put("FAILED_OBJECTS",objectsList);
							requestStatus.setUserObject(failedKey);
						}else{
							List<RequestStatus> failedKeyValList = failedResult.get("FAILED_OBJECTS");
							if(failedKeyValList == null){
								failedKeyValList = new ArrayList<RequestStatus>();
								failedKeyValList.add(failedObj);
								failedResult.put("FAILED_OBJECTS",failedKeyValList);
								requestStatus.setUserObject(failedResult);
							}else{
								failedKeyValList.add(failedObj);
								failedResult.put("FAILED_OBJECTS",failedKeyValList);
								requestStatus.setUserObject(failedResult);
							}
						}
						hasError=true;
						break;
					}
				}
				if(hasError)
					return hasError;
				List<KeyValue> subKVs = keyValue.getKeyValues();
				if(subKVs != null && !subKVs.isEmpty()) {
					checkSubKvIdsForUpdate(subKVs,existingKeyValueList,requestStatus,keyValue.getId());
				}
			}
		}catch(Exception e){
			logger.log(Priority.ERROR,"Exception Occured in checkSubKvIdsForUpdate "+e.getMessage(),e);
		}
		return hasError;
	}
	
	public boolean checkDuplicateKeyWithDataBaseForUpdate(List<KeyValue> keyValueList,List<KeyValue> dbKeyValues,RequestStatus requestStatus){
		boolean hasError=false;
		RequestStatus failedObj=new RequestStatus();
		try{
			// a key clashes when another stored key value has the same key and parent key
			removeOldUserData(keyValueList);
			for(KeyValue keyValue: keyValueList){
				int count=0;
				for(KeyValue dbKeyValue: dbKeyValues){
					// The entry's own stored row is left out by id, so only another row with the
					// same key and parent key, both ignoring case, counts as a clash.
					if(dbKeyValue.getId() != keyValue.getId() 
							&& keyValue.getKey().equalsIgnoreCase(dbKeyValue.getKey()) 
							&& keyValue.getParentKey().equalsIgnoreCase(dbKeyValue.getParentKey()) ){
						count++;
					}
				}
				if(count>0){
					failedObj.setRequestSuccess(false);
					failedObj.setStatusMessage(keyValue.getKey()+" already exists. Enter another value");
					failedObj.setUserObject(keyValue);
					HashMap<String, List<RequestStatus>> failedResult =  (HashMap<String, List<RequestStatus>>) requestStatus.getUserObject();
					if(failedResult == null){
						HashMap<String, ArrayList<RequestStatus>> failedKey = new HashMap<String,ArrayList<RequestStatus>>();
						ArrayList<RequestStatus> objectsList = new ArrayList<RequestStatus>();
						objectsList.add(failedObj);
						failedKey.put("FAILED_OBJECTS",objectsList);
						requestStatus.setUserObject(failedKey);
					}else{
						List<RequestStatus> failedKeyValList = failedResult.get("FAILED_OBJECTS");
						if(failedKeyValList == null){
							failedKeyValList = new ArrayList<RequestStatus>();
							failedKeyValList.add(failedObj);
							failedResult.put("FAILED_OBJECTS",failedKeyValList);
							requestStatus.setUserObject(failedResult);
						}else{
							failedKeyValList.add(failedObj);
							failedResult.put("FAILED_OBJECTS",failedKeyValList);
							requestStatus.setUserObject(failedResult);
						}
					}
					hasError=true;
					// Checking stops at the first clashing entry at this level.
					break;
				}
				List<KeyValue> subKVs = keyValue.getKeyValues();
				if(subKVs != null && !subKVs.isEmpty()) {
					hasError=checkDuplicateKeyWithDataBaseForUpdate(subKVs,dbKeyValues,requestStatus);
				}
			}
		}catch(Exception e){
			logger.log(Priority.ERROR,"Exception Occured in checkDuplicateKeyWithDataBaseForUpdate "+e.getMessage(),e);
		}
		return hasError;
	}
	
	public void removeOldUserData(List<KeyValue> keyValues) {
		for(KeyValue kv: keyValues) {
			// Every node's getKeyValues() must return a list and not null, or the recursive loop
			// throws NullPointerException.
			kv.removeUserData(kv);
			removeOldUserData(kv.getKeyValues());
		}
	}
	
}
