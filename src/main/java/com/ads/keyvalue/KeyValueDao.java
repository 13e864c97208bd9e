package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import lombok.SneakyThrows;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.KeyValueManager;
import unnamed.SqlQueryLoader;

public class KeyValueDao {
	private static final Logger logger = Logger.getLogger(KeyValueDao.class);
	private static final String[] htmlSpecialChars = new String[] { "&", "<", ">", "\"", "'" };
	private static final String[] xmlEntities = new String[] { "&amp;", "&lt;", "&gt;", "&quot;", "&apos;" };
	
	public boolean addKeyValue(String keyvalue, String objectId, String objectType, String userID ) {
		List<LinkedHashMap<String,String>> maplst = null;
		Connection con = null;
		PreparedStatement ps = null;
		maplst = addKeyValues( keyvalue );
		// One timestamp is used for both the created and modified columns of every row in the
		// batch.
		Timestamp date = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.sm.proinsertkeyvalue" ) );
			
			for ( int i = 0; i < maplst.size(); i++ ) {
				ps.setString( 1, maplst.get( i ).get( "key" ) );
				ps.setString( 2, maplst.get( i ).get( "value" ) );
				ps.setString( 3, objectType );
				ps.setString( 4, objectId );
				ps.setString( 5, "1" );
				ps.setString( 6, maplst.get( i ).get( "type" ) );
				ps.setString( 7, maplst.get( i ).get( "keystyle" ) );
				ps.setString( 8, maplst.get( i ).get( "valuestyle" ) );
				// catOptionOrder must be a decimal string. A NumberFormatException is not caught
				// by the SQLException handler.
				ps.setInt( 9, Integer.parseInt(maplst.get( i ).get( "catOptionOrder" )) );
				ps.setString( 10, maplst.get( i ).get( "component" ) );
				ps.setString( 11, maplst.get( i ).get( "defaultValue" ) );
				ps.setString( 12, maplst.get( i ).get( "pref_type" ) );
				ps.setString( 13, userID );
				ps.setTimestamp( 14, date );
				ps.setString( 15, userID );
				ps.setTimestamp( 16, date );
				ps.addBatch();
			}
			// When the list is empty, no batch is sent and the method still returns true.
			if(!maplst.isEmpty()) {
				ps.executeBatch();
			}
		} catch ( SQLException e ) {
			logger.log( Priority.ERROR, "Exception Occured during Method addkeyvalue ", e );
			return false;
		} finally {
			ADSConnectionPool.release( null, ps, con );
		}
		
		return true;
	}
	
	@SneakyThrows
	public List<KeyValue> retrieveKeyValue( String rootid, String objectType ) {
		Connection con = null;
		PreparedStatement ps = null;
		List<KeyValue> lst = new ArrayList<>();
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.sm.getkeyvalue" ) );
			ps.setString( 1, rootid );
			ps.setString( 2, objectType );
			rs = ps.executeQuery();
			while ( rs.next() ) {
				KeyValue keyValue = new KeyValue();
				loadWithAudit( rs, keyValue );
				lst.add( keyValue );
			}
		} catch ( SQLException e ) {
			logger.log( Priority.ERROR, "Exception Occured during Method retrievekeyvalue ", e );
			throw new com.brivonix.exceptions.DaoException( "Exception Occured during Method retrievekeyvalue " );
		} finally {
			ADSConnectionPool.release( rs, ps, con );
		}
		return lst;
	}
	
	public List<LinkedHashMap<String,String>> addKeyValues( String jsonStr ) {
		List<LinkedHashMap<String,String>> keyvaluelist = new ArrayList<>();
		try {
			JSONArray array = new JSONArray( jsonStr );
			for ( int i = 0; i < array.length(); i++ ) {
				LinkedHashMap<String,String> mp = new LinkedHashMap<String,String>();
				JSONObject obj = array.getJSONObject( i );
				mp.put( "id", obj.getString( "id" ) );
				mp.put( "key", obj.getString( "key" ) );
				mp.put( "value", obj.getString( "value" ) );
				
				mp.put( "type", (String) getOptionalValue( obj, "type", "Text Box" ) );
				mp.put( "description", (String) getOptionalValue( obj, "description", "Text Box" ) );

				// A missing order defaults to the 1-based array position, so the third element
				// without one gets "3". Optional fields read with a (String) cast must be JSON
				// strings when present, or a ClassCastException escapes.
				mp.put( "catOptionOrder", (String) getOptionalValue( obj, "catOptionOrder", String.valueOf( i + 1) ) );				
				// "comp" must be a JSON object when present. It is stored as its JSON text, and
				// "{}" is stored when it is absent.
				mp.put( "component", ( (JSONObject) getOptionalValue( obj, "comp", new JSONObject() ) ).toString() );
				mp.put( "keystyle", (String) getOptionalValue( obj, "keystyle", "" ) );
				mp.put( "valuestyle", (String) getOptionalValue( obj, "valuestyle", "" ) );
				mp.put( "defaultValue", (String) getOptionalValue( obj, "defaultValue", "" ) );
				// The display policy arrives as a name, is converted by DisplayPolicy.parse, and
				// is stored as its decimal string.
				String pref_type = (String) getOptionalValue( obj, "pref_type", KeyValue.DisplayPolicy.CONSOLIDATE.name() );
				int preferenceType = KeyValue.DisplayPolicy.parse(pref_type);
				
				
				mp.put( "pref_type", preferenceType +"" );
				keyvaluelist.add( mp );
			}
		} catch ( JSONException e ) {
			logger.log( Priority.ERROR, e.getMessage(), e );
			
		}
		return keyvaluelist;
	}

	/**
	 * Any exception from get, such as a missing key, yields def.
	 */
	private static Object getOptionalValue( JSONObject jsonObj, String keyValue, Object def )
	{
		try
		{
			return jsonObj.get( keyValue );
		}
		catch( Exception e )
		{
		}
		return def;
	}

	public List<LinkedHashMap<String,String>> updateKeyValue( String jsonStr ) {
		List<LinkedHashMap<String,String>> keyvaluelist = new ArrayList<>();
		try {
			JSONArray array = new JSONArray( jsonStr );
			for ( int i = 0; i < array.length(); i++ ) {
				LinkedHashMap<String,String> mp = new LinkedHashMap<String,String>();
				JSONObject obj = array.getJSONObject( i );
				mp.put( "id", obj.getString( "id" ) );
				mp.put( "key", obj.getString( "key" ) );
				mp.put( "value", obj.getString( "value" ) );
				// "kid" is optional. Without it, the update binds null as its last parameter.
				if(obj.has( "kid" )) {
					mp.put( "kid", obj.getString( "kid" ) );
				}
				mp.put( "type", (String) getOptionalValue( obj, "type", "Text Box" ) );
				mp.put( "description", (String) getOptionalValue( obj, "description", "Text Box" ) );
				keyvaluelist.add( mp );
			}
		} catch ( JSONException e ) {
			logger.log( Priority.ERROR, e.getMessage(), e );
		}
		return keyvaluelist;
	}
	
	public boolean updateExtendedKeyValues( String keyvalue, String userID ) {
		Connection con = null;
		PreparedStatement ps = null;
		int count = 0;
		List<LinkedHashMap<String,String>> lst = updateKeyValue( keyvalue );
		
		try {
			con = ADSConnectionPool.getConnection();
			Timestamp date = CommonDao.getDateTime();
			ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.sm.mapupdatetablekeyvalue" ) );
			
			for ( int i = 0; i < lst.size(); i++ ) {
				// parameters are numbered from 1 again for every executed row
				count = 0;
				count++;
				ps.setString( count, lst.get( i ).get( "key" ) );
				count++;
				ps.setString( count, lst.get( i ).get( "value" ) );
				count++;
				ps.setString( count, userID );
				count++;
				ps.setTimestamp( count, date );
				count++;
				ps.setString( count, lst.get( i ).get( "kid" ) );
				// Rows are executed one by one. A failure stops the loop and returns false after
				// the earlier updates have already run.
				ps.executeUpdate();
			}
		} catch ( SQLException e ) {
			logger.log( Priority.ERROR, "Exception Occured during Method updateaddkey ", e );
			return false;
		} finally {
			ADSConnectionPool.release( null, ps, con );
		}

		return true;
	}
	
	
	/**
	 * Inserts keyValueList under id, then recurses for each entry's child list, using the new
	 * row's id as the parent. Each recursion level holds its own pooled connection until it
	 * returns. Failures are only logged.
	 */
	public void newVersion( List<KeyValue> keyValueList, String id, String userId ) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			Timestamp date = CommonDao.getDateTime();
			ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.masterbag.Insertkeyvalue" ) );
			for ( KeyValue kv: keyValueList ) {
				ps.setString( 1, kv.getKey() );
				ps.setString( 2, kv.getValue() );
				ps.setString( 3, kv.getObjectTypeId() );
				ps.setString( 4, id );
				ps.setString( 5, "1" );
				ps.setString( 6, kv.getUIType().toString() );
				ps.setString( 7, kv.getKeyStyle() );
				ps.setString( 8, kv.getValueStyle() );
				ps.setFloat( 9, kv.getOrder() );
				ps.setString( 10, kv.getComponent() );
				ps.setString( 11, kv.getDefaultValue() );
				ps.setBoolean( 12, kv.isPublished() );
				ps.setBoolean( 13, kv.isSystemBased() );
				ps.setInt( 14, kv.getDisplayPolicy() );
				ps.setString( 15, kv.getRegularExpression() );
				ps.setBoolean( 16, kv.getMandatory() );
				ps.setBoolean( 17, kv.isEnabled() );
				ps.setInt( 18, kv.getFieldLength() );
				ps.setInt( 19, kv.getProcessingOrder() );
				ps.setInt( 20, kv.getVisibility() );
				ps.setInt( 21, kv.getLoadonStartup() );
				ps.setString( 22, kv.getValueRefId() );
				ps.setString( 23, userId );
				ps.setTimestamp( 24, date );
				ps.setString( 25, userId );
				ps.setTimestamp( 26, date );
				ps.setString( 27, kv.getDescription() );
				ps.setInt( 28, kv.getFormProperty());
				ps.setInt( 29, kv.getGridProperty());
				ps.setInt( 30, kv.getPivoTable());
				ps.addBatch();				
			}

			
			if(!keyValueList.isEmpty()) {
				// The batch must run before the loop below, because the child insert looks up the
				// parent row just written.
				ps.executeBatch();
			}
			
			if(!keyValueList.isEmpty()) {
				for ( KeyValue kv: keyValueList ) {
					List<KeyValue> keyValues = kv.getKeyValues();
					if(keyValues!=null) {
						newVersion( keyValues, getKvIdOnkeyNameObjectIdObjecttypeId(kv.getKey(),id,kv.getObjectTypeId()),userId );
					}
				}
			}
		} catch ( SQLException e ) {
			logger.log( Priority.ERROR, "Exception Occured during Method newversion ", e );
		} finally {
			ADSConnectionPool.release( null, ps, con );
		}

	}
	
	/**
	 * Each map entry copies key values from the key object id to the value object id. The ids are
	 * reset to 0 so they save as new rows, and the target's existing key values are deleted first.
	 * An exception ends processing of all remaining entries.
	 */
	public void insertMapSpecKeyValue(Map<Integer,Integer> mapSpecRootNodeIdTranslator, String objectTypeId, UserDetails userDetails) {
		try {
			for(Map.Entry<Integer,Integer> entry: mapSpecRootNodeIdTranslator.entrySet()) {
				KeyValue kv = new KeyValue();
				kv.setObjectTypeId(objectTypeId);
				KeyValueManager kvManager = new KeyValueManager( userDetails );
				kv.setObjectId(String.valueOf(entry.getKey()));
				kv.setFromParent(false);
				kv.setFormatRefValues(false);
				List<KeyValue> keyValues = getKeyValueConfigForVersioning(kv);
				keyValues.stream().forEach( modkv->{
					modkv.setId(0);
					// Children are moved to subKeyValues only when there is no master config and
					// the child list is non-empty.
					if(modkv.getMasterConfig() == null && (modkv.getKeyValues() != null && !modkv.getKeyValues().isEmpty()))  {
						modkv.setSubKeyValues( modkv.getKeyValues());
						modkv.getSubKeyValues().stream().forEach(smkv ->{
							smkv.setId(0);
						});
					} 
				});
				List<Integer> kvIds = new ArrayList<>();
				kvIds.add(entry.getValue());
				deleteKeyValues(kvIds,objectTypeId,null,false);
				kv.setObjectId(String.valueOf(entry.getValue()));
				kv.setParentObjectId(String.valueOf(entry.getValue()));
				kv.setObjectTypeId(objectTypeId);
				kvManager.saveKeyValues(kv, keyValues);
			}
		}catch (Exception e) {
			logger.log( Priority.ERROR, "Exception Occured during Method insertMapSpecKeyValue ", e );
		}
	}
	
	public boolean deleteSelectedRow( String kvId ) {
		Connection con = null;
		PreparedStatement ps = null;
		boolean result = false;
		try {
			con = ADSConnectionPool.getConnection();
			List<Integer> kvIds = new ArrayList<>();
			kvIds.add(ApplicationUtil.parseInt(kvId));
			// Master config is removed before the row, on the same connection.
			deleteMasterConfigByKvIds(kvIds, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);
			ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.sm.deletekeyvalue" ) );
			// kvId must be a decimal integer. A NumberFormatException here is not caught.
			ps.setInt( 1, Integer.parseInt( kvId ) );
			int count = ps.executeUpdate();
			if( count > 0 ) {
				result = true;
			}
		} catch ( SQLException e ) {
			logger.log( Priority.ERROR, "Exception Occured in deleteKeyvalue", e );
			return false;
		} finally {
			ADSConnectionPool.release( null, ps, con );
		}

		return result;
	}
	
	public boolean deleteSelectedRowsWithSortingOrder( String kvIds,String objectTypeId, String keyName, String parentObjectTypeId, String parentKeyValueId ) {
		Connection con = null;
		PreparedStatement ps = null;
		boolean result = false;
		List<Integer> kvIdList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			String deleteMultiRow = SqlQueryLoader.getQuery( "com.ads.sm.deletemultikeyvalue" );
			// Ids arrive as "(1,2,3)". Only when the string starts with "(" and ends with ")" are
			// the brackets stripped and each id parsed for the master-config cleanup. Otherwise
			// kvIdList stays empty and kvIds goes to the delete query unchanged.
			if( kvIds != null && kvIds.indexOf( "(" ) == 0 && kvIds.lastIndexOf( ")" ) == kvIds.length()-1 )
			{
				kvIds = kvIds.substring( kvIds.indexOf( "(" )+1, kvIds.lastIndexOf( ")" ) );
				String[] ids = kvIds.split( "," );
				for( String id : ids )
				{
					kvIdList.add(ApplicationUtil.parseInt(id));
				}
			}
			// Master config for these ids is removed first, on the same connection, before the
			// key-value rows themselves are deleted.
			deleteMasterConfigByKvIds(kvIdList, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);
			ps = con.prepareStatement( deleteMultiRow );
			// The whole comma-separated id string, for example "1,2,3", is bound as one parameter.
			ps.setString( 1, kvIds );
			int count = ps.executeUpdate();
			if( count > 0 ) {
				result = true;
				// An objectTypeId of "-1" skips the parent lookup, and the rows are re-sorted
				// under the parentKeyValueId and parentObjectTypeId given by the caller.
				if(!"-1".equals(objectTypeId)) {
					// The delete statement is released here because ps is reassigned, and the
					// finally block only releases the last statement.
					ADSConnectionPool.release(ps);
					String ottype = MastersBag.getObjectType( MastersBag.MasterTypes.AMM_OBJECT_TYPES,objectTypeId );
					String potType = MastersBag.getObjectType( MastersBag.MasterTypes.AMM_OBJECT_TYPES,parentObjectTypeId );
					// The parent key name joins both type names with "#". For example, "Column"
					// and "Table" give "Column#Table".
					String keyName1 = String.join("#", ottype, potType);
					ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.keyvalue.dao.getparentkeyidwithkeyname" ) );
					ps.setString(1,keyName1);
					ps.setString(2,objectTypeId);
					ps.setString(3,keyName);
					ps.setInt(4,0);
					ResultSet rs = ps.executeQuery();
					if(rs.next()) {
						// If no row matches, the caller's parentKeyValueId is kept, but the parent
						// type below still switches to the key-value type.
						parentKeyValueId = rs.getInt("KV_ID")+"";
					}
					// This result set is released here because the finally block passes null for
					// it.
					ADSConnectionPool.release(rs);
					parentObjectTypeId = AMMObjectTypes.ADS_KEY_VALUE_ID ;
				}
				// Sorting runs only when at least one row was deleted.
				sortKeyValueOrder(parentKeyValueId,parentObjectTypeId);
			}
		} catch ( SQLException e ) {
			logger.log( Priority.ERROR, "Exception Occured in deleteKeyvalue", e );
			return false;
		} finally {
			ADSConnectionPool.release( null, ps, con );
		}

		return result;
	}
	
	
	/**
	 * Returns the matching ids, each followed by a comma, for example "12,15,". It returns an
	 * empty string when nothing matches or a query fails.
	 */
	public String getOptionsAndValsKVIDs( String nodeId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String nodeIdLst = "";
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement( "SELECT KV_ID FROM ADS_KEY_VALUE WHERE KEY_NAME=?" );
			ps.setString( 1, nodeId );
			rs = ps.executeQuery();
			while ( rs.next() ) {
				nodeIdLst += rs.getString(1)+",";
			}
		} catch ( SQLException e ) {
			logger.log( Priority.ERROR, "Exception Occured in getOptionsAndValsKVIDs", e );
			return nodeIdLst;
		} finally {
			ADSConnectionPool.release( rs, ps, con );
		}
		return nodeIdLst;
	}
	
	/**
	 * Same format as above: "12,15,", or an empty string on no match or error.
	 */
	public String getListTypeOptionValsIDs( String nodeId ) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String nodeIdLst = "";
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.masterbag.retrieveKeyValueOnNodeId" ) );
			ps.setString( 1, nodeId );
			ps.setString( 2, "ADS_KEY_VALUE" );
			rs = ps.executeQuery();
			while ( rs.next() ) {
				nodeIdLst += rs.getString(1)+",";
			}
		} catch ( SQLException e ) {
			logger.log( Priority.ERROR, "Exception Occured in getListTypeOptionValsIDs", e );
			return nodeIdLst;
		} finally {
			ADSConnectionPool.release( rs, ps, con );
		}
		return nodeIdLst;
	}
	
	
	
	
	public boolean deleteAllSelectedRows( String kvIds) {
		Connection con = null;
		PreparedStatement ps = null;
		boolean result = false;
		List<Integer> kvIdList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			String deleteMultiRow = SqlQueryLoader.getQuery( "com.ads.sm.deletemultikeyvalue" );
			if( kvIds != null && kvIds.indexOf( "(" ) == 0 && kvIds.lastIndexOf( ")" ) == kvIds.length()-1 )
			{
				kvIds = kvIds.substring( kvIds.indexOf( "(" )+1, kvIds.lastIndexOf( ")" ) );
				String[] ids = kvIds.split( "," );
				for( String id : ids )
				{
					kvIdList.add(ApplicationUtil.parseInt(id));
				}
			}
			deleteMasterConfigByKvIds(kvIdList, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);
			ps = con.prepareStatement( deleteMultiRow );
			ps.setString( 1, kvIds );
			int count = ps.executeUpdate();
			if( count > 0 ) {
				result = true;
			}
		} catch ( SQLException e ) {
			logger.log( Priority.ERROR, "Exception Occured in deleteKeyvalue", e );
			return false;
		} finally {
			ADSConnectionPool.release( null, ps, con );
		}

		return result;
	}
	
	/**
	 * Returns null when no row matches or the query fails.
	 */
	public String getSystemNodeid( String projid, String evrnmntname ) {
		
		Connection con = null;
		PreparedStatement ps = null;
		String envid = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.sm.getenvironmentid" ) );
			ps.setString( 1, projid );
			ps.setString( 2, evrnmntname );
			rs = ps.executeQuery();
			if ( rs.next() ) {
				envid = rs.getString( 1 );
			}
		} catch ( SQLException e ) {
			logger.log( Priority.ERROR, "Exception Occured in envid", e );
			return envid;
		} finally {
			ADSConnectionPool.release( rs, ps, con );
		}
		return envid;
	}
	
	public String getTableNodeId( String envid, String dbname, String tblname ) {
		Connection con = null;
		PreparedStatement ps = null;
		String tabId = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.sm.gettableid" ) );
			ps.setString( 1, envid );
			ps.setString( 2, dbname );
			ps.setString( 3, tblname );
			rs = ps.executeQuery();
			if ( rs.next() ) {
				tabId = rs.getString( 1 );
			}
		} catch ( SQLException e ) {
			logger.log( Priority.ERROR, "Exception Occured in tabid", e );
			return tabId;
		} finally {
			ADSConnectionPool.release( rs, ps, con );
		}
		return tabId;
	}
	
	public String getColumnNodeId( String envid, String dbname, String tblname, String colname ) {
		Connection con = null;
		PreparedStatement ps = null;
		String colId = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.sm.getcolumnid" ) );
			ps.setString( 1, envid );
			ps.setString( 2, dbname );
			ps.setString( 3, tblname );
			ps.setString( 4, colname );
			rs = ps.executeQuery();
			if ( rs.next() ) {
				colId = rs.getString( 1 );
			}
		} catch ( SQLException e ) {
			logger.log( Priority.ERROR, "Exception Occured in colid", e );
			return colId;
		} finally {
			ADSConnectionPool.release( rs, ps, con );
		}
		return colId;
	}
	
	/**
	 * Returns the number of deleted rows. It returns 0 on failure, which looks the same as no
	 * match.
	 */
	public int deleteKey( String keyId, String keyOTId, String objectId ) {
		Connection con = null;
		PreparedStatement ps = null;
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.keyvalue.deletekeynameandotidandoid" ) );
			ps.setString( 1, keyId );
			ps.setString( 2, keyOTId );
			ps.setString( 3, objectId );
			return ps.executeUpdate();
		} catch ( SQLException e ) {
			logger.log( Priority.ERROR, "Exception Occured in deleteKey", e );
			return count;
		} finally {
			ADSConnectionPool.release( null, ps, con );
		}
	}
	
	public int deleteKeys( List<String> kvList, String keyOTId, String objectId ) {
		Connection con = null;
		PreparedStatement ps = null;
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.keyvlaue.deletekeyname" ) );
			for(String keyName : kvList) {
				ps.setString( 1, keyOTId);
				ps.setString( 2, objectId);
				ps.setString( 3, keyName);
				ps.addBatch();
			}
			// On Oracle, the total comes from getUpdateCount instead of summing the per-row batch
			// counts.
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
				ps.executeBatch();
				count = ps.getUpdateCount();
			} else {
				// On other databases, the per-row counts are summed, so [1,0,2] gives 3.
				for(int c : ps.executeBatch()) {
					count += c ;
				}
			}
			
		} catch ( SQLException e ) {
			logger.log( Priority.ERROR, "Exception Occured in deleteKeys", e );
			return count;
		} finally {
			ADSConnectionPool.release( null, ps, con );
		}
		return count;
	}
	
	/**
	 * Counts the object types whose delete request succeeded, not rows. An exception stops the
	 * loop and the count so far is returned.
	 */
	public int deleteKeys(Map<String, List<String>> kvs) {
		int count = 0;
		try {
			for(Map.Entry<String, List<String>> entry : kvs.entrySet()) {
				if(deleteKeyValues(entry.getValue().stream().map(id-> ApplicationUtil.parseInt(id)).collect(Collectors.toList()),entry.getKey(),null, false).isRequestSuccess()) {
					count++;
				}
			}
		} catch(Exception e) {
			logger.log( Priority.ERROR, "Exception Occured in deleteKeys", e );
		}
		return count;
	}
	/**
	 * Returns the rows deleted for this object type and object. It returns 0 on failure.
	 */
	public int deleteKeys( String keyOTId, String objectId ) {
		Connection con = null;
		PreparedStatement ps = null;
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.keyvlaue.deleteotidandoid" ) );
			ps.setString( 1, keyOTId );
			ps.setString( 2, objectId );
			return ps.executeUpdate();
		} catch ( SQLException e ) {
			logger.log( Priority.ERROR, "Exception Occured in deleteKeys", e );
			return count;
		} finally {
			ADSConnectionPool.release( null, ps, con );
		}
	}
	
}
