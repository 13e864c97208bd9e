package com.ads.keyvalue;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.IntStream;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.SqlQueryLoader;

/**
 * Data access for key/value rows attached to an object, identified by an object type id and an
 * object id. Each method takes its own pooled connection unless the caller supplies a reusable
 * one. Most methods log SQL errors and return a default result instead of throwing.
 */
public class KeyValueDao {
	private static final Logger logger = Logger.getLogger(KeyValueDao.class);

	public int deleteKeys(String objectTypeId, List<String> keyIds) {
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		int count = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = connection.prepareStatement(SqlQueryLoader.load("com.ads.keyvlaue.deletelistotidandoid"));

			for (String keyId : keyIds) {
				preparedStatement.setString(1, objectTypeId);
				preparedStatement.setString(2, keyId);
				preparedStatement.addBatch();
			}

			int[] ret = preparedStatement.executeBatch();

			// If the driver gives no single update count (a negative value), the per-entry counts
			// from the batch are summed instead.
			count = preparedStatement.getUpdateCount();

			if (count < 0)
				count = IntStream.of(ret).sum();

		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured in deleteKeys", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return count;
	}
	
	public int deleteKeysById(List<String> keyIds,String objectTypeId, String objectId) {
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		int count = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = connection.prepareStatement(SqlQueryLoader.load("com.ads.keyvlaue.deletekvidlist"));

			for (String value : keyIds) {
				preparedStatement.setString(1, objectTypeId);
				preparedStatement.setString(2, objectId);
				// Each key id must be a decimal integer. A NumberFormatException is not caught
				// here and reaches the caller, though the finally block still releases the
				// resources.
				preparedStatement.setInt(3, Integer.parseInt(value));
				preparedStatement.addBatch();
			}

			int ret[] = preparedStatement.executeBatch();
			
			// This counts batch entries that removed at least one row, not the total rows removed.
			for(int i:ret) {
				if(i>0) {
					++count;
							
				}
			}

		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured in deleteKeysById", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return count;

	}
	
	public RequestStatus deleteKeyValues(List<Integer> objIds, String objectTypeId, Connection connection, boolean isConnectionReUsable) {

		java.sql.PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus(false);
		try {

			// A connection passed in with isConnectionReUsable true belongs to the caller and is
			// not released here. Otherwise a pooled one is taken and released in the finally
			// block.
			if (!isConnectionReUsable || connection == null) {
				isConnectionReUsable = false;
				connection = ADSConnectionPool.getConnection();
			}

			// deleteMasterConfig runs on the same connection before the key/value delete.
			deleteMasterConfig(objIds, objectTypeId, connection, true);

			String deleteQuery = SqlQueryLoader.load("com.ads.keyvalue.deletekeyvaluesbyobjid");
			
			// Turns the list's text form into a bare comma list, e.g. [3, 17, 42] becomes
			// "3,17,42". It is bound as a single string parameter, not one parameter per id.
			String keyIds = objIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
			preparedStatement = connection.prepareStatement(deleteQuery);
			preparedStatement.setString(1, keyIds);
			preparedStatement.setString(2, objectTypeId);
			int deleteKeyCount = preparedStatement.executeUpdate();

			// Zero deleted rows still counts as success. Only an SQLException leaves the status
			// false and without a user object.
			if (deleteKeyCount >= 0) {
				requestStatus.setRequestSuccess(true);
			}

			Map<String, Integer> status = new HashMap<String, Integer>();
			status.put("DELETE_KEY_COUNT", deleteKeyCount);

			requestStatus.setUserObject(status);

		} catch (SQLException e) {

			logger.log(Priority.ERROR, "Exception Occured in deleteKeyValues", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement);
			if (!isConnectionReUsable)
				ADSConnectionPool.release(connection);
		}

		return requestStatus;
	}

	public RequestStatus deleteKeyValues(List<String> keyIds, List<Integer> objIds, String objectTypeId,
			Connection connection, boolean reUsable) {

		java.sql.PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus(false);
		try {

			// The same ownership rule as the other overload: a reusable non-null connection is
			// left open for the caller.
			if (!reUsable || connection == null) {
				reUsable = false;
				connection = ADSConnectionPool.getConnection();
			}

			deleteMasterConfig(objIds, objectTypeId, connection, true);

			String deleteQuery = SqlQueryLoader.load("com.ads.keyvalue.deletekeyvaluesbyobjidandbyname");

			// The ids and key names are each joined with "," and no spaces, e.g. [3, 17] becomes
			// "3,17" and ["a", "b"] becomes "a,b". Each joined list is bound as one parameter.
			String kvId = StringUtils.join(objIds.iterator(), ",");
			String keyNames = StringUtils.join(keyIds.iterator(),",");
			preparedStatement=(java.sql.PreparedStatement) connection.prepareStatement(deleteQuery);
			preparedStatement.setString(1, kvId);
			preparedStatement.setString(2, objectTypeId);
			preparedStatement.setString(3, keyNames);
			int deleteKeyCount = preparedStatement.executeUpdate();

			if (deleteKeyCount >= 0) {
				requestStatus.setRequestSuccess(true);
			}

			Map<String, Integer> statusMap = new HashMap<String, Integer>();
			statusMap.put("DELETE_KEY_COUNT", deleteKeyCount);

			requestStatus.setUserObject(statusMap);

		} catch (SQLException e) {

			logger.log(Priority.ERROR, "Exception Occured in deleteKeyValues", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement);
			if (!reUsable)
				ADSConnectionPool.release(connection);
		}

		return requestStatus;
	}
	
	public int addKeyValue(Map<String, String> valueMap, String objTypeId, String objId, String user) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		// One timestamp is taken before the loop, so every row in the batch gets the same created
		// and updated time.
		Timestamp currentDateTime = CommonDao.getDateTime();

		int count = 0;
		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = (PreparedStatement) connection
					.prepareStatement(SqlQueryLoader.load("com.ads.mm.insertkeyvalue"));

			Iterator<Entry<String, String>> iterator = valueMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> value = iterator.next();

				String name = value.getKey();
				Object val = value.getValue();

				preparedStatement.setString(1, name);
				// A null map value throws NullPointerException here. It is not caught, so the
				// batch is never executed.
				preparedStatement.setString(2, val.toString());
				preparedStatement.setString(3, objTypeId);
				preparedStatement.setString(4, objId);
				// Parameter 5 is always the constant "1". The same user and time fill both audit
				// pairs (6–7 and 8–9).
				preparedStatement.setString(5, "1");
				preparedStatement.setString(6, user);
				preparedStatement.setTimestamp(7, currentDateTime);
				preparedStatement.setString(8, user);
				preparedStatement.setTimestamp(9, currentDateTime);
				preparedStatement.addBatch();

			}

			int[] ret = preparedStatement.executeBatch();

			count = preparedStatement.getUpdateCount();

			if (count < 0)
				count = IntStream.of(ret).sum();

		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method addkeyvalue ", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return count;

	}
	
	public int addKeyValue(Map<String, String> valueMap, String objectTypeId, List<String> objIds,String userName) {
		
		Connection con = null;
		PreparedStatement pStmnt = null;
		Timestamp dateTimeStr = CommonDao.getDateTime();
		int retValue = 0;
		
		try {
			con=ADSConnectionPool.getConnection();
			pStmnt = (PreparedStatement) con
					.prepareStatement(SqlQueryLoader.load("com.ads.sm.insertkeyvaluewithmapandobjislist"));
			Iterator<Entry<String, String>> i = valueMap.entrySet().iterator();

			while (i.hasNext()) {

				Entry<String, String> e = i.next();
				
				String keyName = e.getKey();
				Object objVal = e.getValue();
			
				// One batch entry is added per key and object id pair, e.g. 2 keys and 3 object
				// ids give 6 inserts.
				for (String str : objIds) {
	
					pStmnt.setString(1, keyName);
					pStmnt.setString(2, objVal.toString());
					pStmnt.setString(3, objectTypeId);
					pStmnt.setString(4, str);
					pStmnt.setString(5,"1");
					pStmnt.setString(6,userName);
					pStmnt.setTimestamp(7, dateTimeStr);
					pStmnt.setString(8,userName);
					pStmnt.setTimestamp(9, dateTimeStr);
					pStmnt.addBatch();
				}
			}

			int[] retSetArray = pStmnt.executeBatch();
			retValue = pStmnt.getUpdateCount();
			if (retValue < 0)
				retValue = IntStream.of(retSetArray).sum();
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method addkeyvalue ", e);
		} finally {
			ADSConnectionPool.release(null, pStmnt, con);
		}
		return retValue;
	}
	
	public int addKeyValue(Map<String, String> valueMap, Map<String, List<String>> objIds,String userName) {
		
		Connection con = null;
		PreparedStatement pStmnt = null;
		Timestamp dateTimeStr = CommonDao.getDateTime();
		int retValue = 0;
		try {

			con = ADSConnectionPool.getConnection();

			pStmnt = (PreparedStatement) con
					.prepareStatement(SqlQueryLoader.load("com.ads.sm.insertkeyvaluewithlistofobjidds"));

			Iterator<Entry<String, String>> i = valueMap.entrySet().iterator();

			while (i.hasNext()) {
				
				Entry<String, String> e = i.next();
				String keyName = e.getKey();
				Object objVal = e.getValue();
				
			
				// The object map is walked again for every key. With 2 keys and types holding 3
				// and 4 ids, the batch gets 2 × 7 = 14 inserts.
				Iterator<Entry<String, List<String>>> j = objIds.entrySet().iterator();
				while (j.hasNext()) {
					
					Entry<String, List<String>> e1 = j.next();
					String objectTypeId = e1.getKey();
					List<String> objId = e1.getValue();
				
					for (String str : objId) {
						
						pStmnt.setString(1, keyName);
						pStmnt.setString(2, objVal.toString());
						pStmnt.setString(3, objectTypeId);
						pStmnt.setString(4, str);
						pStmnt.setString(5,"1");
						pStmnt.setString(6,userName);
						pStmnt.setTimestamp(7, dateTimeStr);
						pStmnt.setString(8,userName);
						pStmnt.setTimestamp(9, dateTimeStr);
						pStmnt.addBatch();
					}

				}

			}

			int[] retSetArray = pStmnt.executeBatch();
			retValue = pStmnt.getUpdateCount();
			if (retValue < 0) {
				retValue = IntStream.of(retSetArray).sum();
			}

		}

		catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method addkeyvalue ", e);
		} finally {
			ADSConnectionPool.release(null, pStmnt, con);
		}
		return retValue;
	}
	
	public int updateKeyValueById(Map<String, String> valueMap, String objectTypeId, String objectId,
			String userId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		Timestamp currentDateTime = CommonDao.getDateTime();
		int count = 0;
		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = (PreparedStatement) connection.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.updatekvlistandotyidandoid"));

			Iterator<Entry<String, String>> iterator = valueMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> value = iterator.next();

				String name = value.getKey();
				String val = value.getValue();

				// The new value and the audit fields bind first (1–3). The key name, type id and
				// object id bind last (4–6). The loaded statement's placeholders must follow this
				// order.
				preparedStatement.setString(1, val.toString());
				preparedStatement.setString(2, userId);
				preparedStatement.setTimestamp(3, currentDateTime);
				preparedStatement.setString(4, name);
				preparedStatement.setString(5, objectTypeId);
				preparedStatement.setString(6, objectId);
				preparedStatement.addBatch();

			}

			int[] ret = preparedStatement.executeBatch();

			count = preparedStatement.getUpdateCount();

			if (count < 0)
				count = IntStream.of(ret).sum();

		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method updateKeyValueById ", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return count;
	}
	

	public int updateKeyValueOfDynaForm(Map<String, String> valueMap, String objectTypeId, String objectId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		int count = 0;
		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = (PreparedStatement) connection.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.updatekvlistofdynaform"));

			Iterator<Entry<String, String>> iterator = valueMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> value = iterator.next();

				String name = value.getKey();
				String val = value.getValue();

				// Unlike updateKeyValueById, no user or timestamp is bound, only the value, key
				// name, type id and object id.
				preparedStatement.setString(1, val.toString());
				preparedStatement.setString(2, name);
				preparedStatement.setString(3, objectTypeId);
				preparedStatement.setString(4, objectId);
				preparedStatement.addBatch();

			}

			int[] ret = preparedStatement.executeBatch();

			count = preparedStatement.getUpdateCount();

			if (count < 0)
				count = IntStream.of(ret).sum();

		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method updateKeyValueOfDynaForm ", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return count;
	}
	public int updateKeyValueById(Map<String, String> map, String objectTypeId, List<String> objId,
			String userName) {
		
		Connection con = null;
		PreparedStatement pStmnt = null;
		Timestamp dateTimeStr = CommonDao.getDateTime();
		int retValue = 0;
		try {

			con=ADSConnectionPool.getConnection();

			pStmnt = (PreparedStatement) con
					.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.updatekvlistandotyidandoidwithlist"));

			Iterator<Entry<String, String>> iterator = map.entrySet().iterator();

			while (iterator.hasNext()) {
				
				Entry<String, String> entry = iterator.next();
				String keyName = entry.getKey();
				Object obj = entry.getValue();
				
				// Each key is applied to every object id in the list, one batch entry per pair.
				for (String str : objId) {
					
					pStmnt.setString(1, obj.toString());
					pStmnt.setString(2, userName);
					pStmnt.setTimestamp(3, dateTimeStr);
					pStmnt.setString(4, keyName);
					pStmnt.setString(5, objectTypeId);
					pStmnt.setString(6, str);
					pStmnt.addBatch();
				}
			}

			int[] retSetArray = pStmnt.executeBatch();
			retValue = pStmnt.getUpdateCount();
			if (retValue < 0)
				retValue = IntStream.of(retSetArray).sum();
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method updateKeyValueById ", e);
		} finally {
			ADSConnectionPool.release(null, pStmnt, con);
		}
		
		return retValue;

	}
	
	public int updateKeyValueById(Map<String, String> valueMap, Map<String, List<String>> objIds,String userName) {
		
		Connection con = null;
		PreparedStatement pStmnt = null;
		Timestamp dateTimeStr = CommonDao.getDateTime();
		int retValue = 0;
		try {
			
			con=ADSConnectionPool.getConnection();
			pStmnt = (PreparedStatement) con
					.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.updatekvwithlistofobjid"));
			Iterator<Entry<String, String>> i = valueMap.entrySet().iterator();

			while (i.hasNext()) {
			
				Entry<String, String> e = i.next();
				String keyName = e.getKey();
				Object objVal = e.getValue();
				
				Iterator<Entry<String, List<String>>> j = objIds.entrySet().iterator();
				while (j.hasNext()) {
					
					Entry<String, List<String>> e1 = j.next();
					String objectTypeId = e1.getKey();
					List<String> objId = e1.getValue();
				
					// The batch size is the number of keys times the total object ids across all
					// types.
					for (String str : objId) {
						pStmnt.setString(1, objVal.toString());
						pStmnt.setString(2, userName);
						pStmnt.setTimestamp(3, dateTimeStr);
						pStmnt.setString(4, keyName);
						pStmnt.setString(5, objectTypeId);
						pStmnt.setString(6, str);
						pStmnt.addBatch();
					}

				}

			}

			int[] retSetArray = pStmnt.executeBatch();
			retValue = pStmnt.getUpdateCount();
			if (retValue < 0) {
				retValue = IntStream.of(retSetArray).sum();
			}

		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method updateKeyValueById ", e);
		} finally {
			ADSConnectionPool.release(null, pStmnt, con);
		}
		return retValue;
	}
	
	/**
	 * A SQLException is logged and turned into a DaoException. Anything thrown inside goes through
	 * rethrow$.
	 */
	public Map<String, String> getKeyValues(String objectTypeId, String objectId) {
		try {
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			Map<String, String> map = new HashMap<String, String>();
			try {
				connection = ADSConnectionPool.getConnection();

				preparedStatement = (PreparedStatement) connection.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.getkeyvalue"));
				preparedStatement.setString(1, objectTypeId);
				preparedStatement.setString(2, objectId);
				resultSet = (ResultSet) preparedStatement.executeQuery();

				while (resultSet.next()) {
					// If two rows share a KEY_NAME, the later row's value replaces the earlier
					// one.
					map.put(resultSet.getString("KEY_NAME"), resultSet.getString("KEY_VALUE"));
				}
			} catch (SQLException e) {
				logger.log(Priority.ERROR, "Exception Occured during Method getKeyValues ", e);
				throw new DaoException("Exception Occured during Method getKeyValues ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}

			return map;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	public JSONArray getKeyValuesInJSON(Map<String,List<String>> objectIdByObjectTypeMap) {
		
		JSONArray masterArray = new JSONArray();
		try {
			for(Entry<String, List<String>> entry:objectIdByObjectTypeMap.entrySet()) {
				String objectTypeId=entry.getKey();
				List<String> objIds=entry.getValue();
				
				// Types mapped to a null list are skipped.
				if(objIds != null) {
					for(String objectId:objIds) {
						
						KeyValue keyValue =new KeyValue();
						
						keyValue.setObjectId(objectId);
						keyValue.setObjectTypeId(objectTypeId);
						// Every lookup uses fromParent true and html false.
						keyValue.setFromParent(true);
						keyValue.setHtml(false);
						List<KeyValue> kvList=getAllKeyValues(keyValue);

						for(KeyValue kvObject:kvList) {
							// Entries from all objects are flattened into one array. Each entry
							// carries only the key id, name and value, not the object it came
							// from.
							JSONObject object=new JSONObject();
							object.put("KEY_ID", kvObject.getId());
							object.put("KEY_NAME", kvObject.getKey());
							object.put("KEY_VALUE",kvObject.getValue());
							
							masterArray.put(object);

						}
					}
				}
			}

		} catch (JSONException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method getKeyValuesInJSON ", e);
		}

		return masterArray;

	}
	
	public JSONArray getKeyValuesInJSON(String objectTypeId,String objectId) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		JSONArray array = new JSONArray();
		
		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = (PreparedStatement) connection.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.getkeyvaluewithjson"));
			preparedStatement.setString(1, objectTypeId);
			preparedStatement.setString(2, objectId);
			resultSet = (ResultSet) preparedStatement.executeQuery();

			while (resultSet.next()) {
				JSONObject object=new JSONObject();
				object.put("KEY_ID",resultSet.getInt("KV_ID"));
				object.put("KEY_NAME", resultSet.getString("KEY_NAME"));
				// org.json drops a key whose value is null, so a null value is stored as "" to
				// keep KEY_VALUE present in every entry.
				String value = resultSet.getString("KEY_VALUE") == null ? "" : resultSet.getString("KEY_VALUE");
				object.put("KEY_VALUE",value);

				array.put(object);

			}

		} catch (SQLException e) {
			// On a SQL error, the rows read so far are returned and nothing is thrown.
			logger.log(Priority.ERROR, "Exception Occured during Method getKeyValuesInJSON ", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}

		return array;

	}

	/**
	 * Returns type id → object id → key id (as a string) → value. Objects with no key values, and
	 * types where none of the objects have any, do not appear.
	 */
	public Map<String,Map<String,Map<String,String>>> getKeyValues(Map<String,List<String>> objectIdMap) {
		
		Map<String,Map<String,String>> objKeyValMap = new HashMap<String, Map<String,String>>();
		Map<String,String> keyValMap = new HashMap<String,String>();
		Map<String,Map<String,Map<String,String>>> retMap = new HashMap<String,Map<String,Map<String,String>>>();

		try {
			
			for(Entry<String, List<String>> entry:objectIdMap.entrySet()) {
				String objectTypeId=entry.getKey();
				List<String> objIds=entry.getValue();
				
				if(objIds != null) {	
					for(String objectId:objIds) {
						
						KeyValue keyValue = new KeyValue();
						keyValue.setObjectId(objectId);
						keyValue.setObjectTypeId(objectTypeId);
						keyValue.setFromParent(true);
						keyValue.setHtml(false);
						
						List<KeyValue> kvList=getAllKeyValues(keyValue);
						for(KeyValue kvObject:kvList) {
							Map<String,Map<String,String>> kvMap = retMap.get(objectTypeId);
							if(kvMap == null) {
								kvMap=new HashMap<String, Map<String,String>>();
							}
							
							// The inner map is keyed by the object id reported on each returned
							// key value, not by the id that was looked up.
							Map<String, String> map = kvMap.get(kvObject.getObjectId());
							if(map == null)
								map = new HashMap<>();
							map.put(""+kvObject.getId(), kvObject.getValue());
							kvMap.put(kvObject.getObjectId(), map);
							retMap.put(objectTypeId, kvMap);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during Method getKeyValues ", e);
		}

		return retMap;
	}
	
	public  Map<String, List<String>> getKeyIds(List<String> keyNames, String objectTypeId, String objectId) {
		try {
			Connection connection = null;
			CallableStatement preparedStatement = null;
			ResultSet resultSet = null;
			StringBuilder inputArgs = new StringBuilder();
			Map<String, List<String>> map = new HashMap<String, List<String>>();
			List<String> list = new ArrayList<String>();
			try {
				connection = ADSConnectionPool.getConnection();
				String sql = SqlQueryLoader.load("com.ads.keyvalue.getkeyvaluewithkeyname");
				inputArgs.append(" AND KEY_NAME IN (");
				// one bound parameter per key name
				keyNames.stream().forEach(e1 -> inputArgs.append("?,"));
				// keyNames must not be empty. With no "?," appended, lastIndexOf returns -1 and
				// replace throws. For three names the suffix becomes " AND KEY_NAME IN (?,?,?)".
				inputArgs.replace(inputArgs.lastIndexOf(","), inputArgs.lastIndexOf(",") + 1, ")");
				// The loaded query must end so that an AND clause can follow it directly.
				sql = sql + inputArgs;
				
				preparedStatement = connection.prepareCall(sql);
				// This query binds the object id first and the type id second, the reverse of the
				// other lookups. The key names start at index 3 to match the placeholders built
				// above.
				preparedStatement.setString(1, objectId);
				preparedStatement.setString(2, objectTypeId);
				int paramIndex = 3;
				for (String keyName : keyNames) {
					preparedStatement.setString(paramIndex++, keyName);
				}
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					// Several rows with the same KEY_NAME collect all their KV_IDs, in result
					// order, under that name.
					list = map.get(resultSet.getString("KEY_NAME"));
					if (list == null)
						list = new ArrayList<String>();
					list.add("" + resultSet.getInt("KV_ID"));
					map.put(resultSet.getString("KEY_NAME"), list);
				}
			} catch (SQLException e) {
				logger.log(Priority.ERROR, "Exception Occured during Method getKeyIds ", e);
				throw new DaoException("Exception Occured during Method getKeyIds ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return map;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	public Map<String, List<String>> getKeyIds(String keyName, String objectTypeId,
			List<String> objectId) {
		try {
			StringBuilder inputArgs = new StringBuilder();
			Map<String, List<String>> map = new HashMap<String, List<String>>();
			List<String> list = new ArrayList<String>();
			try {

				objectId.stream().forEach(e1 -> inputArgs.append("'").append(e1).append("',"));

				for(String objId:objectId){
					
					KeyValue keyValue =new KeyValue();
					keyValue.setObjectId(objId);
					keyValue.setObjectTypeId(objectTypeId);
					keyValue.setFromParent(true);
					keyValue.setHtml(false);
					
					List<KeyValue> kvList=getAllKeyValues(keyValue);
					
					for(KeyValue kv:kvList){
						// Key names match without regard to case. The result is keyed by object
						// id, and objects without a matching key are left out.
						if(keyName.equalsIgnoreCase(kv.getKey())){
							list = map.get(objId);
							if (list == null)
								list = new ArrayList<String>();
							list.add(String.valueOf(kv.getId()));
							map.put(objId, list);		
						}
						
					}

				}
				return map;
			} catch (Exception e) {
				logger.log(Priority.ERROR, "Exception Occured during Method getKeyIds ", e);
				throw new DaoException("Exception Occured during Method getKeyIds ");
			}
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	/**
	 * Maps each key name of one object to the list of its KV_IDs as strings. A SQLException
	 * becomes a DaoException.
	 */
	public static Map<String, List<String>> getKeyIds(String objectTypeId, String objectId) {
		try {
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			Map<String, List<String>> map = new HashMap<String, List<String>>();
			List<String> list = new ArrayList<String>();
			try {
				connection = ADSConnectionPool.getConnection();

				preparedStatement = (PreparedStatement) connection
						.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.getkeyvaluereturnmap"));
				// Here the type id binds first and the object id second, unlike the key-name
				// lookup above.
				preparedStatement.setString(1, objectTypeId);
				preparedStatement.setString(2, objectId);
				resultSet = (ResultSet) preparedStatement.executeQuery();

				while (resultSet.next()) {
					list = map.get(resultSet.getString("KEY_NAME"));
					if (list == null)
						list = new ArrayList<String>();
					list.add("" + resultSet.getInt("KV_ID"));
					map.put(resultSet.getString("KEY_NAME"), list);
				}
			} catch (SQLException e) {
				logger.log(Priority.ERROR, "Exception Occured during Method getKeyIds ", e);
				throw new DaoException("Exception Occured during Method getKeyIds ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return map;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}
}
