/*
 * Reads and writes key-value rows attached to objects named by an object type id and an object id,
 * using SQL text looked up by key and pooled connections. Rows of the key-value object type hang
 * under another key value, so several save paths write one level, look up the new row's KV_ID by
 * key, object id and type, point the children at it and recurse. Read paths map rows through
 * readKeyValue, nest sub key values under their owners, attach master-configuration data and, in
 * HTML mode, render option markup. Most failures are logged and reported through return values;
 * some reads throw DaoException.
 */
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
import java.sql.CallableStatement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.stream.IntStream;
import org.apache.commons.lang.StringUtils;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.master.config.vo.MasterConfigDetails;
import java.util.Arrays;
import java.util.StringTokenizer;
import unnamed.DynamicConfigHolder;
import java.util.LinkedList;
import com.ads.master.config.vo.MasterConfig;
import java.io.IOException;
import java.util.Objects;
import org.codehaus.jackson.map.ObjectMapper;
import unnamed.UITypeSwitchMap;
import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.beans.BeanUtils;
import com.ads.api.beans.kv.KeyValue.UIType;
import com.ads.protocol.model.Protocol;
import com.google.common.collect.Lists;
import unnamed.ProtocolHandlers;
import unnamed.ProtocolHandler;

/**
 * Holds no instance state, since the only fields are static constants, so any instance behaves
 * like any other; several methods therefore create a fresh KeyValueDao just to reach an instance
 * method. Most methods borrow a pooled connection, prepare SQL text looked up by key, bind
 * parameters by position and release everything in a finally block. The parameter positions
 * therefore have to match the loaded SQL text exactly.
 */
@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
public class KeyValueDao {
	/** The Constant logger. */
	private static final Logger logger = Logger.getLogger(KeyValueDao.class);

	// Decoded characters, paired index by index with xmlEntities: escape replaces xmlEntities[i]
	// with htmlSpecialChars[i] for i from 0 to 4, so both arrays must keep the same length and
	// order.
	private static final String[] htmlSpecialChars = {
			"&" // &
			, "<" // <
			, ">" // >
	        , "\"" // "
			, "'"  // '
	};
	// Entity texts undone by escape in this order: ampersand first, then less-than, greater-than,
	// double quote and apostrophe. None of them contains a regular-expression metacharacter, so
	// passing them to replaceAll behaves like a literal replacement.
	private static final String[] xmlEntities = new String[] { "&amp;", "&lt;", "&gt;", "&quot;", "&apos;" };
	
	// Stores a JSON array of key-value objects as new rows of one object. addKeyValues turns the
	// text into ordered maps, and each map becomes one batched insert of 16 parameters sharing the
	// caller's object id and type, user and one timestamp. Malformed JSON yields an empty list, so
	// nothing is inserted and the method still returns true; only an SQLException gives false.
	// Example: [{"id":"0","key":"Owner","value":"Ops"}] inserts one row with type Text Box, order
	// 1 and component {}.
	public boolean addKeyValue(String keyvalue, String objectId, String objectType, String userID ) {
		List<LinkedHashMap<String,String>> maplst = null;
		Connection con = null;
		PreparedStatement ps = null;
		maplst = addKeyValues( keyvalue );
		// Read once before the loop so every row of the batch gets the same created and modified
		// time.
		Timestamp date = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.sm.proinsertkeyvalue" ) );
			
			// Each map supplies key, value, type, both styles, order, component, default value and
			// the display policy code; the caller supplies object type, object id and user.
			for ( int i = 0; i < maplst.size(); i++ ) {
				ps.setString( 1, maplst.get( i ).get( "key" ) );
				ps.setString( 2, maplst.get( i ).get( "value" ) );
				ps.setString( 3, objectType );
				ps.setString( 4, objectId );
				// Parameter 5 is the constant text 1 here, as in the other inserts of this class.
				ps.setString( 5, "1" );
				ps.setString( 6, maplst.get( i ).get( "type" ) );
				ps.setString( 7, maplst.get( i ).get( "keystyle" ) );
				ps.setString( 8, maplst.get( i ).get( "valuestyle" ) );
				// catOptionOrder is parsed with Integer.parseInt. addKeyValues fills it with the
				// 1-based position when the JSON lacks it, so the third object gets 3. Text that
				// is not an integer throws NumberFormatException, which is not an SQLException and
				// so leaves the method instead of producing false.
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
			// An empty list skips executeBatch, so no statement is sent and the method returns
			// true.
			if(!maplst.isEmpty()) {
				ps.executeBatch();
			}
		} catch ( SQLException e ) {
			logger.log( Priority.ERROR, "Exception Occured during Method addkeyvalue ", e );
			return false;
		} finally {
			// No result set is open here, so null is passed for it; the statement and connection
			// are returned in every case, including the early return of false above.
			ADSConnectionPool.release( null, ps, con );
		}
		
		return true;
	}
	
	// Lombok's SneakyThrows lets checked exceptions, such as the DaoException raised below, leave
	// this method without a throws clause. The object id is bound first and the object type
	// second, and each row goes through loadWithAudit, so every returned bean carries
	// readKeyValue's fields, cell type and user data plus its audit history.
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
			// The SQLException is logged with its cause and replaced by a DaoException that
			// carries only a message, so callers learn of the failure but do not receive the
			// driver's exception.
			throw new com.brivonix.exceptions.DaoException( "Exception Occured during Method retrievekeyvalue " );
		} finally {
			ADSConnectionPool.release( rs, ps, con );
		}
		return lst;
	}
	
	// Parses JSON array text into one ordered map per element, with fixed string keys that
	// addKeyValue and the insert paths read back by name. id, key and value are required:
	// getString throws JSONException when one is absent, and because the catch sits outside the
	// loop, the maps built before the failing element are returned and the rest are dropped.
	// Malformed text returns an empty list. Optional fields come from getOptionalValue with the
	// defaults shown, and the casts to String expect present fields to be JSON strings.
	public List<LinkedHashMap<String,String>> addKeyValues( String jsonStr ) {
		List<LinkedHashMap<String,String>> keyvaluelist = new ArrayList<>();
		try {
			// The JSONArray constructor rejects text that is not a JSON array, which ends in the
			// catch with an empty list.
			JSONArray array = new JSONArray( jsonStr );
			for ( int i = 0; i < array.length(); i++ ) {
				LinkedHashMap<String,String> mp = new LinkedHashMap<String,String>();
				JSONObject obj = array.getJSONObject( i );
				mp.put( "id", obj.getString( "id" ) );
				mp.put( "key", obj.getString( "key" ) );
				mp.put( "value", obj.getString( "value" ) );
				
				// type and description both fall back to the text Text Box when the element lacks
				// them.
				mp.put( "type", (String) getOptionalValue( obj, "type", "Text Box" ) );
				mp.put( "description", (String) getOptionalValue( obj, "description", "Text Box" ) );

				// The default order is the element's 1-based position, so the element at index 2
				// gets 3; a present value is kept as given.
				mp.put( "catOptionOrder", (String) getOptionalValue( obj, "catOptionOrder", String.valueOf( i + 1) ) );				
				// comp, when present, must be a JSON object; it is stored as its JSON text, and an
				// absent comp becomes {}.
				mp.put( "component", ( (JSONObject) getOptionalValue( obj, "comp", new JSONObject() ) ).toString() );
				mp.put( "keystyle", (String) getOptionalValue( obj, "keystyle", "" ) );
				mp.put( "valuestyle", (String) getOptionalValue( obj, "valuestyle", "" ) );
				mp.put( "defaultValue", (String) getOptionalValue( obj, "defaultValue", "" ) );
				// The display policy arrives as a name, CONSOLIDATE when absent, is turned into
				// its int code by DisplayPolicy.parse and is stored as decimal text, because every
				// map value is a String.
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

	// Returns the field's value, or def when reading it throws for any reason, which is what
	// JSONObject.get does for an absent key. The value is returned as stored, not converted to a
	// string.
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

	// Like addKeyValues, but keeps only id, key, value, the optional kid, type and description,
	// which covers what updateExtendedKeyValues binds. An element without kid gets no kid entry,
	// so the later map lookup returns null and null is bound as the row id. JSON errors end
	// parsing with the elements parsed so far.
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
				// kid is copied only when present; the has check avoids the JSONException that
				// getString throws for an absent field.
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
	
	// Updates existing rows from JSON text: each element parsed by updateKeyValue becomes one
	// executeUpdate that writes key, value, user and a shared timestamp to the row identified by
	// kid. Statements run one at a time rather than batched, so a failure part way leaves the
	// earlier rows executed; this method issues no commit or rollback itself. Returns false on
	// SQLException and true otherwise, including when the JSON could not be parsed and nothing
	// ran.
	public boolean updateExtendedKeyValues( String keyvalue, String userID ) {
		Connection con = null;
		PreparedStatement ps = null;
		int count = 0;
		List<LinkedHashMap<String,String>> lst = updateKeyValue( keyvalue );
		
		try {
			con = ADSConnectionPool.getConnection();
			// One timestamp for the whole call, so every row touched here gets the same modified
			// time.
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
				// kid identifies the row to update and is bound as the fifth and final parameter.
				ps.setString( count, lst.get( i ).get( "kid" ) );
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
	
	
	// Copies a tree of key values onto the object id: every bean is inserted under that id with
	// its own object type, UI type, styles, flags and a shared timestamp, in one batch of 30
	// parameters. After the batch runs, each bean with sub key values looks up the KV_ID of the
	// row just written by key, target id and its object type, and recurses with its children, so
	// they are inserted under that new id. Example: key Size copied to object 10 is stored as row
	// 501, and its children are then inserted with object id 501.
	public void newVersion( List<KeyValue> keyValueList, String id, String userId ) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			Timestamp date = CommonDao.getDateTime();
			ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.masterbag.Insertkeyvalue" ) );
			// The bean's own object id is ignored; every row of this level is written under the id
			// argument.
			for ( KeyValue kv: keyValueList ) {
				ps.setString( 1, kv.getKey() );
				ps.setString( 2, kv.getValue() );
				ps.setString( 3, kv.getObjectTypeId() );
				ps.setString( 4, id );
				ps.setString( 5, "1" );
				// getUIType must not be null here, because its toString result is bound directly.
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

			
			// An empty list sends no batch, and the loop below then has nothing to walk.
			if(!keyValueList.isEmpty()) {
				ps.executeBatch();
			}
			
			// Children are handled only after executeBatch, because the lookup of the parent's new
			// KV_ID needs the parent row to exist. Each recursion borrows its own connection while
			// this one is still open.
			if(!keyValueList.isEmpty()) {
				for ( KeyValue kv: keyValueList ) {
					List<KeyValue> keyValues = kv.getKeyValues();
					if(keyValues!=null) {
						newVersion( keyValues, getKvIdOnkeyNameObjectIdObjecttypeId(kv.getKey(),id,kv.getObjectTypeId()),userId );
					}
				}
			}
		} catch ( SQLException e ) {
			// The method returns nothing, so a failure is visible only in the log; sub levels
			// already written stay written.
			logger.log( Priority.ERROR, "Exception Occured during Method newversion ", e );
		} finally {
			ADSConnectionPool.release( null, ps, con );
		}

	}
	
	// Copies key values from one object to another for each map entry, whose key is the source
	// object id and whose value is the target object id, both of the given object type. For each
	// pair it reads the source through getKeyValueConfigForVersioning, resets ids, deletes the
	// target's existing key values and saves the copy through KeyValueManager. Example: {7=12}
	// replaces the key values of object 12 with copies of those of object 7. Any exception stops
	// the remaining pairs and is only logged.
	public void insertMapSpecKeyValue(Map<Integer,Integer> mapSpecRootNodeIdTranslator, String objectTypeId, UserDetails userDetails) {
		try {
			for(Map.Entry<Integer,Integer> entry: mapSpecRootNodeIdTranslator.entrySet()) {
				KeyValue kv = new KeyValue();
				kv.setObjectTypeId(objectTypeId);
				// A KeyValueManager is built per pair from the caller's user details; it performs
				// the save at the end of the loop body.
				KeyValueManager kvManager = new KeyValueManager( userDetails );
				kv.setObjectId(String.valueOf(entry.getKey()));
				// With fromParent false, getKeyValueConfigForVersioning adds the ISPUBLISHED
				// filter only when the bean's published flag is set.
				kv.setFromParent(false);
				kv.setFormatRefValues(false);
				List<KeyValue> keyValues = getKeyValueConfigForVersioning(kv);
				keyValues.stream().forEach( modkv->{
					// Id 0 detaches each copied bean from the source row it was read from.
					modkv.setId(0);
					// Entries without a master configuration that carry children also get those
					// children as sub key values, with their ids zeroed too; entries with a master
					// configuration keep their children only in getKeyValues.
					if(modkv.getMasterConfig() == null && (modkv.getKeyValues() != null && !modkv.getKeyValues().isEmpty()))  {
						modkv.setSubKeyValues( modkv.getKeyValues());
						modkv.getSubKeyValues().stream().forEach(smkv ->{
							smkv.setId(0);
						});
					} 
				});
				List<Integer> kvIds = new ArrayList<>();
				kvIds.add(entry.getValue());
				// The target's key values of this object type, and their master configurations
				// first, are deleted on a connection borrowed by deleteKeyValues, as null and
				// false are passed, before the copy is saved.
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
	
	// Deletes one key value by its id text: the master configurations attached to it go first, on
	// the same connection, then the row itself. kvId must be numeric, because Integer.parseInt at
	// the bind throws NumberFormatException otherwise, which this method does not catch. Returns
	// true when at least one row was deleted and false when none matched or SQL failed.
	public boolean deleteSelectedRow( String kvId ) {
		Connection con = null;
		PreparedStatement ps = null;
		boolean result = false;
		try {
			con = ADSConnectionPool.getConnection();
			List<Integer> kvIds = new ArrayList<>();
			kvIds.add(ApplicationUtil.parseInt(kvId));
			// true tells deleteMasterConfigByKvIds that the connection belongs to the caller, so
			// it stays open for the row delete that follows.
			deleteMasterConfigByKvIds(kvIds, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);
			ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.sm.deletekeyvalue" ) );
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
	
	// Deletes key values given as a parenthesised id list and then renumbers the order of the keys
	// left under their parent. Input such as (3,8) is stripped to 3,8 for binding and parsed to
	// [3, 8] for the master-configuration delete; text not in that form is bound as it stands and
	// no configurations are deleted. When rows were deleted and objectTypeId is not -1, the parent
	// key row is looked up first; otherwise the sort uses the given parent id and type. Returns
	// true when at least one row was deleted.
	public boolean deleteSelectedRowsWithSortingOrder( String kvIds,String objectTypeId, String keyName, String parentObjectTypeId, String parentKeyValueId ) {
		Connection con = null;
		PreparedStatement ps = null;
		boolean result = false;
		List<Integer> kvIdList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			String deleteMultiRow = SqlQueryLoader.getQuery( "com.ads.sm.deletemultikeyvalue" );
			// Only text that starts with an opening parenthesis and ends with a closing one is
			// unwrapped; each piece between commas goes through ApplicationUtil.parseInt.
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
			// The whole id list is bound as one string, so the loaded delete has to split it
			// itself.
			ps.setString( 1, kvIds );
			int count = ps.executeUpdate();
			if( count > 0 ) {
				result = true;
				if(!"-1".equals(objectTypeId)) {
					// The delete statement is released before ps is reused, so the finally block
					// only has to release the lookup statement.
					ADSConnectionPool.release(ps);
					// Both object type ids are looked up in the master bag and the results joined
					// with #, so values A and B give the name A#B, matched together with
					// objectTypeId and keyName; the fourth parameter is bound as 0.
					String ottype = MastersBag.getObjectType( MastersBag.MasterTypes.AMM_OBJECT_TYPES,objectTypeId );
					String potType = MastersBag.getObjectType( MastersBag.MasterTypes.AMM_OBJECT_TYPES,parentObjectTypeId );
					String keyName1 = String.join("#", ottype, potType);
					ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.keyvalue.dao.getparentkeyidwithkeyname" ) );
					ps.setString(1,keyName1);
					ps.setString(2,objectTypeId);
					ps.setString(3,keyName);
					ps.setInt(4,0);
					ResultSet rs = ps.executeQuery();
					if(rs.next()) {
						// When found, the sort runs under this key value's id; when not found, the
						// caller's parentKeyValueId is kept, while the parent type switches to the
						// key-value type in both cases.
						parentKeyValueId = rs.getInt("KV_ID")+"";
					}
					// The lookup's result set is released here, because the finally block only
					// releases the statement and connection.
					ADSConnectionPool.release(rs);
					parentObjectTypeId = AMMObjectTypes.ADS_KEY_VALUE_ID ;
				}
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
	
	
	// Collects the KV_IDs of rows whose KEY_NAME equals nodeId into comma-terminated text such as
	// 4,9, with the trailing comma kept. No match gives an empty string, and an SQL error returns
	// whatever was collected before it.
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
	
	// Same output format as getOptionsAndValsKVIDs, read through the node-id query with
	// ADS_KEY_VALUE as the object type text.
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
	
	
	
	
	// Same id handling and deletes as deleteSelectedRowsWithSortingOrder, without the parent
	// lookup and renumbering; returns true when at least one row was deleted.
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
	
	// Returns the first column of the first row found for the project and environment name, or
	// null when there is no row or SQL fails; later rows are ignored.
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
	
	// Returns the first column of the first row matching environment, database and table, or null
	// when none matches or SQL fails.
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
	
	// Same as getTableNodeId with a column name added as the fourth parameter.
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
	
	// Deletes by key, key object type and object id and returns the number of rows removed; an SQL
	// failure returns 0. The finally block still releases the statement after the return value has
	// been computed.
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
	
	// Deletes each named key of one object in a single batch and returns a row count. With an
	// Oracle database the count is taken from getUpdateCount after the batch; elsewhere the
	// per-entry counts are summed, so results [1, 0, 2] give 3. An SQL failure returns 0.
	public int deleteKeys( List<String> kvList, String keyOTId, String objectId ) {
		Connection con = null;
		PreparedStatement ps = null;
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement( SqlQueryLoader.getQuery( "com.ads.keyvlaue.deletekeyname" ) );
			// The object type and object id are bound again for every name, since each batch entry
			// carries a full set of parameters.
			for(String keyName : kvList) {
				ps.setString( 1, keyOTId);
				ps.setString( 2, objectId);
				ps.setString( 3, keyName);
				ps.addBatch();
			}
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
				ps.executeBatch();
				count = ps.getUpdateCount();
			} else {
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
	
	// Deletes key values of several object types, the map key being the type and the value the ids
	// as text; each id goes through ApplicationUtil.parseInt. The result counts object types whose
	// delete reported success, not rows, so two types that both succeed give 2 whatever the number
	// of rows.
	public int deleteKeys(Map<String, List<String>> kvs) {
		int count = 0;
		try {
			for(Map.Entry<String, List<String>> entry : kvs.entrySet()) {
				// deleteKeyValues borrows and releases its own connection here, as null and false
				// are passed.
				if(deleteKeyValues(entry.getValue().stream().map(id-> ApplicationUtil.parseInt(id)).collect(Collectors.toList()),entry.getKey(),null, false).isRequestSuccess()) {
					count++;
				}
			}
		} catch(Exception e) {
			logger.log( Priority.ERROR, "Exception Occured in deleteKeys", e );
		}
		return count;
	}
	// Deletes every row matched by object type and object id in one statement and returns the row
	// count, or 0 on SQL failure.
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


	// Batches one delete per key id of one object type. The total is getUpdateCount when the
	// driver reports 0 or more after the batch; a negative value means no single count is
	// available, so the per-entry counts are summed instead, and [1, 1, 0] gives 2. SQL failure
	// returns 0.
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
	
	// Batches one delete per numeric key id of one object and counts the batch entries that
	// removed at least one row, so [2, 0, 1] gives 2 and entries reported only as SUCCESS_NO_INFO
	// are not counted. Ids are parsed with Integer.parseInt, which throws NumberFormatException on
	// non-numeric text.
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
				preparedStatement.setInt(3, Integer.parseInt(value));
				preparedStatement.addBatch();
			}

			int ret[] = preparedStatement.executeBatch();
			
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
	
	// Deletes the master configurations and then the key values of several objects of one type. A
	// given connection is used and left open only when isConnectionReUsable is true; otherwise one
	// is borrowed and released here. The ids are bound as one comma-separated string, the request
	// counts as successful whenever the delete ran, and the row count is put as the user object in
	// a map under DELETE_KEY_COUNT. On SQLException the status stays unsuccessful and carries no
	// map.
	public RequestStatus deleteKeyValues(List<Integer> objIds, String objectTypeId, Connection connection, boolean isConnectionReUsable) {

		java.sql.PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus(false);
		try {

			if (!isConnectionReUsable || connection == null) {
				isConnectionReUsable = false;
				connection = ADSConnectionPool.getConnection();
			}

			// Master configurations are removed first on the same connection, which stays open
			// because true is passed.
			deleteMasterConfig(objIds, objectTypeId, connection, true);

			String deleteQuery = SqlQueryLoader.load("com.ads.keyvalue.deletekeyvaluesbyobjid");
			
			// List.toString gives [1, 2, 3]; removing the brackets and spaces leaves 1,2,3.
			String keyIds = objIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
			preparedStatement = connection.prepareStatement(deleteQuery);
			preparedStatement.setString(1, keyIds);
			preparedStatement.setString(2, objectTypeId);
			int deleteKeyCount = preparedStatement.executeUpdate();

			// executeUpdate returns a row count of 0 or more, so any completed delete passes this
			// check, zero rows included.
			if (deleteKeyCount >= 0) {
				requestStatus.setRequestSuccess(true);
			}

			Map<String, Integer> status = new HashMap<String, Integer>();
			status.put("DELETE_KEY_COUNT", deleteKeyCount);

			requestStatus.setUserObject(status);

		} catch (SQLException e) {

			logger.log(Priority.ERROR, "Exception Occured in deleteKeyValues", e);
		} finally {
			// Only the statement is released here; the connection is released only when this call
			// borrowed it.
			ADSConnectionPool.release(null, preparedStatement);
			if (!isConnectionReUsable)
				ADSConnectionPool.release(connection);
		}

		return requestStatus;
	}

	// Variant that also restricts the delete by key names: ids and names are each joined with
	// commas, so [4, 5] and [Size, Color] bind 4,5 and Size,Color. Connection ownership, the
	// master-configuration delete and the DELETE_KEY_COUNT result follow the other
	// deleteKeyValues.
	public RequestStatus deleteKeyValues(List<String> keyIds, List<Integer> objIds, String objectTypeId,
			Connection connection, boolean reUsable) {

		java.sql.PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus(false);
		try {

			if (!reUsable || connection == null) {
				reUsable = false;
				connection = ADSConnectionPool.getConnection();
			}

			deleteMasterConfig(objIds, objectTypeId, connection, true);

			String deleteQuery = SqlQueryLoader.load("com.ads.keyvalue.deletekeyvaluesbyobjidandbyname");

			String kvId = StringUtils.join(objIds.iterator(), ",");
			String keyNames = StringUtils.join(keyIds.iterator(),",");
			preparedStatement=connection.prepareStatement(deleteQuery);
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
	
	// Inserts one row per map entry, the map key as name and the value as text, all under one
	// object type and object id with the given user and a shared timestamp. Each value's toString
	// is bound, so a null map value throws NullPointerException outside the SQLException catch.
	// The count is getUpdateCount after the batch, or the sum of the per-entry counts when that is
	// negative; SQL failure returns 0.
	public int addKeyValue(Map<String, String> valueMap, String objTypeId, String objId, String user) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		Timestamp currentDateTime = CommonDao.getDateTime();

		int count = 0;
		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = connection
					.prepareStatement(SqlQueryLoader.load("com.ads.mm.insertkeyvalue"));

			Iterator<Entry<String, String>> iterator = valueMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> value = iterator.next();

				String name = value.getKey();
				Object val = value.getValue();

				preparedStatement.setString(1, name);
				preparedStatement.setString(2, val.toString());
				preparedStatement.setString(3, objTypeId);
				preparedStatement.setString(4, objId);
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
	
	// Inserts every map entry for every object id of one object type, so 2 entries and 3 object
	// ids make 6 batched rows; counting follows the single-object addKeyValue.
	public int addKeyValue(Map<String, String> valueMap, String objectTypeId, List<String> objIds,String userName) {
		
		Connection con = null;
		PreparedStatement pStmnt = null;
		Timestamp dateTimeStr = CommonDao.getDateTime();
		int retValue = 0;
		
		try {
			con=ADSConnectionPool.getConnection();
			pStmnt = con
					.prepareStatement(SqlQueryLoader.load("com.ads.sm.insertkeyvaluewithmapandobjislist"));
			Iterator<Entry<String, String>> i = valueMap.entrySet().iterator();

			while (i.hasNext()) {

				Entry<String, String> e = i.next();
				
				String keyName = e.getKey();
				Object objVal = e.getValue();
			
				// The inner loop runs per object id, so one entry's name and value are repeated
				// for each object before the next entry starts.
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
	
	// Inserts every map entry for every object id of every object type in objIds, whose keys are
	// type ids and values id lists: 2 entries with {A=[1, 2], B=[3]} make 6 rows. Counting follows
	// the other addKeyValue overloads.
	public int addKeyValue(Map<String, String> valueMap, Map<String, List<String>> objIds,String userName) {
		
		Connection con = null;
		PreparedStatement pStmnt = null;
		Timestamp dateTimeStr = CommonDao.getDateTime();
		int retValue = 0;
		try {

			con = ADSConnectionPool.getConnection();

			pStmnt = con
					.prepareStatement(SqlQueryLoader.load("com.ads.sm.insertkeyvaluewithlistofobjidds"));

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
	
	// Updates values by key name for one object: each entry binds the new value, user and
	// timestamp, then the name, object type and object id that pick the row. Names without a row
	// contribute 0 to the total, which is computed as in addKeyValue.
	public int updateKeyValueById(Map<String, String> valueMap, String objectTypeId, String objectId,
			String userId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		Timestamp currentDateTime = CommonDao.getDateTime();
		int count = 0;
		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = connection.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.updatekvlistandotyidandoid"));

			Iterator<Entry<String, String>> iterator = valueMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> value = iterator.next();

				String name = value.getKey();
				String val = value.getValue();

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
	

	// Same per-entry update as updateKeyValueById but without user and timestamp parameters, so
	// the four bindings are value, name, object type and object id.
	public int updateKeyValueOfDynaForm(Map<String, String> valueMap, String objectTypeId, String objectId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		int count = 0;
		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = connection.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.updatekvlistofdynaform"));

			Iterator<Entry<String, String>> iterator = valueMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> value = iterator.next();

				String name = value.getKey();
				String val = value.getValue();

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
	// Cartesian form of updateKeyValueById: every entry is applied to every object id of one type,
	// so 2 entries and 3 ids give 6 batched updates.
	public int updateKeyValueById(Map<String, String> map, String objectTypeId, List<String> objId,
			String userName) {
		
		Connection con = null;
		PreparedStatement pStmnt = null;
		Timestamp dateTimeStr = CommonDao.getDateTime();
		int retValue = 0;
		try {

			con=ADSConnectionPool.getConnection();

			pStmnt = con
					.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.updatekvlistandotyidandoidwithlist"));

			Iterator<Entry<String, String>> iterator = map.entrySet().iterator();

			while (iterator.hasNext()) {
				
				Entry<String, String> entry = iterator.next();
				String keyName = entry.getKey();
				Object obj = entry.getValue();
				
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
	
	// Applies every entry to every object id of every object type in objIds, like the
	// three-argument addKeyValue but as updates.
	public int updateKeyValueById(Map<String, String> valueMap, Map<String, List<String>> objIds,String userName) {
		
		Connection con = null;
		PreparedStatement pStmnt = null;
		Timestamp dateTimeStr = CommonDao.getDateTime();
		int retValue = 0;
		try {
			
			con=ADSConnectionPool.getConnection();
			pStmnt = con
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
	
	// Reads the name-to-value pairs of one object. When a name occurs on several rows, the row
	// read last wins, because HashMap.put replaces. An SQL failure becomes a DaoException.
	public Map<String, String> getKeyValues(String objectTypeId, String objectId) {
		try {
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			Map<String, String> map = new HashMap<String, String>();
			try {
				connection = ADSConnectionPool.getConnection();

				preparedStatement = connection.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.getkeyvalue"));
				preparedStatement.setString(1, objectTypeId);
				preparedStatement.setString(2, objectId);
				resultSet = preparedStatement.executeQuery();

				while (resultSet.next()) {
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
			throw sneakyThrow(undeclared);
		}
	}

	// Builds a flat JSON array of KEY_ID, KEY_NAME and KEY_VALUE objects for every object listed
	// per object type, reading each through getAllKeyValues. Only the entries getAllKeyValues
	// returns at top level are emitted; their nested sub key values are not flattened. A null id
	// list for a type is skipped, and a JSON error stops the walk and returns what was built.
	public JSONArray getKeyValuesInJSON(Map<String,List<String>> objectIdByObjectTypeMap) {
		
		JSONArray masterArray = new JSONArray();
		try {
			for(Entry<String, List<String>> entry:objectIdByObjectTypeMap.entrySet()) {
				String objectTypeId=entry.getKey();
				List<String> objIds=entry.getValue();
				
				if(objIds != null) {
					for(String objectId:objIds) {
						
						KeyValue keyValue =new KeyValue();
						
						keyValue.setObjectId(objectId);
						keyValue.setObjectTypeId(objectTypeId);
						// fromParent true adds the ISPUBLISHED = 1 filter in getAllKeyValues, and
						// HTML off keeps values as plain text instead of rendered markup.
						keyValue.setFromParent(true);
						keyValue.setHtml(false);
						List<KeyValue> kvList=getAllKeyValues(keyValue);

						for(KeyValue kvObject:kvList) {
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
	
	// Reads one object's rows straight from the query into KEY_ID, KEY_NAME and KEY_VALUE objects,
	// with a null value written as an empty string; an SQL error returns the objects read so far.
	public JSONArray getKeyValuesInJSON(String objectTypeId,String objectId) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		JSONArray array = new JSONArray();
		
		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = connection.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.getkeyvaluewithjson"));
			preparedStatement.setString(1, objectTypeId);
			preparedStatement.setString(2, objectId);
			resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				JSONObject object=new JSONObject();
				object.put("KEY_ID",resultSet.getInt("KV_ID"));
				object.put("KEY_NAME", resultSet.getString("KEY_NAME"));
				String value = resultSet.getString("KEY_VALUE") == null ? "" : resultSet.getString("KEY_VALUE");
				object.put("KEY_VALUE",value);

				array.put(object);

			}

		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method getKeyValuesInJSON ", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}

		return array;

	}

	// Groups values as object type, then object id, then KV_ID text, then value, reading each
	// object through getAllKeyValues. The object-id level uses the id stored on each returned
	// bean. Example: type 5 with object 12 holding rows 80 and 81 gives {5={12={80=a, 81=b}}}. An
	// object with no key values adds nothing, and any exception stops the walk and returns what
	// was grouped so far.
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
							
							Map<String, String> map = kvMap.get(kvObject.getObjectId());
							if(map == null)
								map = new HashMap<>();
							// The KV_ID becomes the inner key as text, so two rows of the same key
							// name stay separate entries.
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
	
	// Maps each requested key name of one object to the KV_IDs found for it, as text. The loaded
	// SQL is extended with one placeholder per name; the object id is bound first, the object type
	// second and the names from position 3 on. keyNames must hold at least one name, because the
	// closing parenthesis replaces the last comma. Example: [Size, Color] appends AND KEY_NAME IN
	// (?,?) and binds the names to parameters 3 and 4.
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
				// The last comma is found again and replaced by the closing parenthesis, so (?,?,
				// becomes (?,?).
				inputArgs.replace(inputArgs.lastIndexOf(","), inputArgs.lastIndexOf(",") + 1, ")");
				sql = sql + inputArgs;
				
				preparedStatement = connection.prepareCall(sql);
				preparedStatement.setString(1, objectId);
				preparedStatement.setString(2, objectTypeId);
				int paramIndex = 3;
				for (String keyName : keyNames) {
					preparedStatement.setString(paramIndex++, keyName);
				}
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					list = map.get(resultSet.getString("KEY_NAME"));
					if (list == null)
						list = new ArrayList<String>();
					// Several rows with the same name collect all their ids, in read order, under
					// that name.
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
			throw sneakyThrow(undeclared);
		}
	}

	// Maps each given object id to the ids of its key values whose key equals keyName ignoring
	// case, reading every object through getAllKeyValues with fromParent true. Objects without a
	// match get no entry. Any exception becomes a DaoException, which the outer catch rethrows
	// without a throws clause.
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
			throw sneakyThrow(undeclared);
		}
	}

	// Static form that maps every key name of one object to its KV_IDs as text, read directly from
	// the query; an SQL failure becomes a DaoException rethrown through sneakyThrow.
	public static Map<String, List<String>> getKeyIds(String objectTypeId, String objectId) {
		try {
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			Map<String, List<String>> map = new HashMap<String, List<String>>();
			List<String> list = new ArrayList<String>();
			try {
				connection = ADSConnectionPool.getConnection();

				preparedStatement = connection
						.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.getkeyvaluereturnmap"));
				preparedStatement.setString(1, objectTypeId);
				preparedStatement.setString(2, objectId);
				resultSet = preparedStatement.executeQuery();

				while (resultSet.next()) {
					// Rows are grouped by KEY_NAME; the list for a name is fetched, extended and
					// stored back.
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
			throw sneakyThrow(undeclared);
		}
	}



    /**
     * @param objectIdList object ids per object type id
     * @return key value ids per key, per object id, per object type id
     */
    public static Map<String, Map<String, Map<String, List<String>>>> getKeyIds(final Map<String, List<String>> objectIdList) {

        // Fresh maps are created per object type and per object, so each object gets its own
        // key-name map and each type its own object map. Example: type 5 with object 12 holding
        // key Size on rows 80 and 81 gives {5={12={Size=[80, 81]}}}. An object without key values
        // gets no entry, a type whose objects have none gets no entry either, and errors are
        // logged with the maps built so far returned.
        Map<String, List<String>> keyIds = new HashMap<>();
        Map<String, Map<String, List<String>>> objectIds = new HashMap<>();
        Map<String, Map<String, Map<String, List<String>>>> objectTypeIdMap = new HashMap<>();
        KeyValue keyValue;
        try {

            for (Map.Entry<String, List<String>> entry : objectIdList.entrySet()) {
                String objectTypeId = entry.getKey();
                List<String> objectIdListPerType = entry.getValue();
                if (objectIdListPerType != null) {
                    objectIds = new HashMap<>();
                    for (String objectId : objectIdListPerType) {
                        keyIds = new HashMap<>();
                        keyValue = new KeyValue();
                        keyValue.setObjectId(objectId);
                        keyValue.setObjectTypeId(objectTypeId);
                        keyValue.setFromParent(true);
                        keyValue.setHtml(false);
                        // The method is static while getAllKeyValues is an instance method, so an
                        // instance is created for the call; the class keeps no state, so any
                        // instance serves.
                        KeyValueDao kvDao = new KeyValueDao();
                        List<KeyValue> kvList = kvDao.getAllKeyValues(keyValue);
                        for (KeyValue kvObj : kvList) {
                            List<String> kvIds = keyIds.get(kvObj.getKey());
                            if (kvIds == null) {
                                kvIds = new ArrayList<>();
                            }
                            kvIds.add(String.valueOf(kvObj.getId()));
                            keyIds.put(kvObj.getKey(), kvIds);
                            // The same keyIds map is stored again on every row, under the object
                            // id carried by the returned bean.
                            objectIds.put(kvObj.getObjectId(), keyIds);
                            objectTypeIdMap.put(objectTypeId, objectIds);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception Occured during Method getKeyIds ", e);
        }
        return objectTypeIdMap;
    }


    /**
     * @param kvId the key value id, optionally wrapped in parentheses
     * @return object type id and object id
     */
    public String[] getObjectIDAndObjectTypeIdWithKVId(final String kvId) {
        // Returns a two-element array whose index 0 holds OBJECT_TYPE_ID and index 1 OBJECT_ID of
        // the matching row, both null when no row matches or an error occurs. Input such as (15)
        // is unwrapped to 15; other text is bound as given.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String objectIdAndTypeId[] = new String[2];
        try {
            conn = ADSConnectionPool.getConnection();
            String cfId = kvId;
            if (cfId != null && cfId.indexOf("(") == 0 && cfId.lastIndexOf(")") == cfId.length() - 1) {
                cfId = cfId.substring(cfId.indexOf("(") + 1, cfId.lastIndexOf(")"));
            }
            pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyval.selectobjidobjtypewithkvid"));
            pstmt.setString(1, cfId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                objectIdAndTypeId[0] = rs.getString("OBJECT_TYPE_ID");
                objectIdAndTypeId[1] = rs.getString("OBJECT_ID");
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured during Method getObjectIDAndObjectTypeIdWithKVid with kvId :" + kvId), e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return objectIdAndTypeId;
    }


    /**
     * @param objectIds
     * @param objectType
     * @return comma separated key value ids
     */
    public String getAllKeyValIdsByMaster(final String objectIds, final String objectType) {
        // Returns the first column of every row as comma-joined text without a trailing comma,
        // such as 4,9, or an empty string when nothing matched or an error occurred. objectIds is
        // bound once and objectType five times, following the parameter order of the loaded query.
        StringBuilder val = new StringBuilder();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.masterbag.dao.getMasterkvidsbytype"));

            pstmt.setString(1, objectIds);
            pstmt.setString(2, objectType);
            pstmt.setString(3, objectType);
            pstmt.setString(4, objectType);
            pstmt.setString(5, objectType);
            pstmt.setString(6, objectType);

            rs = pstmt.executeQuery();
            while (rs.next()) {
                val.append(rs.getString(1)).append(",");
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception Occured during Method getAllKeyValIdsByMaster with objectIds :" + objectIds + " and objectType: " + objectType, e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        if (val.length() > 0) {
            // Drops the final comma left by the append loop, so 4,9, becomes 4,9.
            return val.substring(0, val.length() - 1);
        }
        return "";
    }

    /**
     * @param masterID comma separated master ids
     * @return comma separated key value ids
     */
    public String getAllKeyValIdsByMaster(final String masterID) {
        // Same output as the two-argument overload, but the ids are written into the SQL text in
        // place of %OBJECTIDS% and the query runs through ApplicationUtil.executeQuery, which
        // returns both the result set and its CallableStatement in a map. Example: 3,7 becomes
        // '3','7'.
        StringBuilder val = new StringBuilder();
        Connection con = null;
        CallableStatement cstmt = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            // each id is quoted for the IN list; embedded quotes are doubled so they stay inside the literal
            Map<String, Object> resultSetObject = ApplicationUtil.executeQuery(con, SqlQueryLoader.getQuery("com.ads.masterbag.dao.getMasterkvids").replace("%OBJECTIDS%", new StringBuilder().append("'").append(masterID.replace("'", "''").replace(",", "','")).append("'").toString()));
            rs = (ResultSet) resultSetObject.get("ResultSet");
            // The statement is taken from the map so that the finally block can release it with
            // the result set and connection.
            cstmt = (CallableStatement) resultSetObject.get("CallableStatement");

            while (rs.next()) {
                val.append(rs.getString(1)).append(",");
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured during Method getAllKeyValIdsByMaster with MasterID :" + masterID), e);
        } finally {
            ADSConnectionPool.release(rs, cstmt, con);
        }
        if (val.length() > 0) {
            return val.substring(0, val.length() - 1);
        }
        return "";
    }

    /**
     * Adds the key values.
     *
     * @param keyValuesVo the key values vo
     * @return the request status
     */
    public RequestStatus insertKeyValuesVo(final List<KeyValue> keyValuesVo) {
        // Inserts every bean as a new row with the 30-parameter layout also used by newVersion and
        // uploadKeyValue, but each row keeps its own object type and object id, and both creator
        // columns come from the bean's audit history. The status becomes successful only when the
        // list was non-empty and the batch ran; an empty list or an SQL error leaves it as
        // constructed, with the error only logged.
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        PreparedStatement pstmt = null;
        int columnIndex = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.masterbag.Insertkeyvalue"));
            Timestamp createDate = CommonDao.getDateTime();

            for (KeyValue keyVlueVo : keyValuesVo) {
                // columnIndex restarts at 1 for every bean, so each row binds parameters 1 to 30
                // in the same order.
                columnIndex = 1;
                pstmt.setString(columnIndex++, keyVlueVo.getKey());
                pstmt.setString(columnIndex++, keyVlueVo.getValue());
                pstmt.setString(columnIndex++, keyVlueVo.getObjectTypeId());
                pstmt.setString(columnIndex++, keyVlueVo.getObjectId());
                pstmt.setString(columnIndex++, "1");
                pstmt.setString(columnIndex++, keyVlueVo.getUIType().toString());
                pstmt.setString(columnIndex++, keyVlueVo.getKeyStyle());
                pstmt.setString(columnIndex++, keyVlueVo.getValueStyle());
                pstmt.setFloat(columnIndex++, keyVlueVo.getOrder());
                pstmt.setString(columnIndex++, keyVlueVo.getComponent());
                pstmt.setString(columnIndex++, keyVlueVo.getDefaultValue());
                pstmt.setBoolean(columnIndex++, keyVlueVo.isPublished());
                pstmt.setBoolean(columnIndex++, keyVlueVo.isSystemBased());
                pstmt.setInt(columnIndex++, keyVlueVo.getDisplayPolicy());
                pstmt.setString(columnIndex++, keyVlueVo.getRegularExpression());
                pstmt.setBoolean(columnIndex++, keyVlueVo.getMandatory());
                pstmt.setBoolean(columnIndex++, keyVlueVo.isEnabled());
                pstmt.setInt(columnIndex++, keyVlueVo.getFieldLength());
                pstmt.setInt(columnIndex++, keyVlueVo.getProcessingOrder());
                pstmt.setInt(columnIndex++, keyVlueVo.getVisibility());
                pstmt.setInt(columnIndex++, keyVlueVo.getLoadonStartup());
                pstmt.setString(columnIndex++, keyVlueVo.getValueRefId());
                // Without an audit history both creator columns are empty text; with one, both
                // take its creator, so created-by and modified-by match.
                pstmt.setString(columnIndex++, keyVlueVo.getAuditHistory() == null ? "" : keyVlueVo.getAuditHistory().getCreatedBy());
                pstmt.setTimestamp(columnIndex++, createDate);
                pstmt.setString(columnIndex++, keyVlueVo.getAuditHistory() == null ? "" : keyVlueVo.getAuditHistory().getCreatedBy());
                pstmt.setTimestamp(columnIndex++, createDate);
                pstmt.setString(columnIndex++, keyVlueVo.getDescription());
                pstmt.setInt(columnIndex++, keyVlueVo.getFormProperty());
                pstmt.setInt(columnIndex++, keyVlueVo.getGridProperty());
                pstmt.setInt(columnIndex++, keyVlueVo.getPivoTable());
                pstmt.addBatch();
            }
            if (!keyValuesVo.isEmpty()) {
                pstmt.executeBatch();
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Key Values inserted successfully");
            }
        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception Occured during insertKeyValuesVo method", e);
        } finally {
            ADSConnectionPool.release(null, pstmt, con);
        }
        return requestStatus;
    }


    /**
     * Adds the BGM key values.
     *
     * @param bgmTableData   the bgm table data
     * @param triggredUserId the triggred user id
     * @return the request status
     */
    public RequestStatus insertBGMKeyValues(final JSONArray bgmTableData, final String triggredUserId) {
        // Saves BGM table rows: each JSON object is inserted when its id is the text 0 and updated
        // by that id otherwise. isPublished counts as 1 only when it equals ON ignoring case, and
        // isSystemBased only when it equals true ignoring case; new rows get the Text Box UI type
        // and the CONSOLIDATE display policy code. Statements run one at a time, so a missing
        // field, which makes getString throw JSONException, marks the call failed with the earlier
        // rows already executed.
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        PreparedStatement insertPstmt = null;
        PreparedStatement updatepstmt = null;
        Timestamp createDate = CommonDao.getDateTime();
        try {
            con = ADSConnectionPool.getConnection();
            insertPstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.bgm.insertbgmkeyvaluepair"));
            updatepstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.bgm.updatebgmkeyvaluepair"));

            for (int index = 0; index < bgmTableData.length(); index++) {
                // The row is read again through getJSONObject for every field; a missing id field
                // fails the whole call here.
                if (bgmTableData.getJSONObject(index).getString("id").equalsIgnoreCase("0")) {
                    insertPstmt.setString(1, bgmTableData.getJSONObject(index).getString("text"));
                    insertPstmt.setString(2, bgmTableData.getJSONObject(index).getString("value"));
                    insertPstmt.setString(3, bgmTableData.getJSONObject(index).getString("objectTypeId"));
                    insertPstmt.setString(4, bgmTableData.getJSONObject(index).getString("objectId"));
                    insertPstmt.setString(5, "1");
                    insertPstmt.setString(6, bgmTableData.getJSONObject(index).getString("isPublished").equalsIgnoreCase("ON") ? "1" : "0");
                    insertPstmt.setString(7, bgmTableData.getJSONObject(index).getString("isSystemBased").equalsIgnoreCase("true") ? "1" : "0");
                    insertPstmt.setString(8, bgmTableData.getJSONObject(index).getString("kvOrder"));
                    insertPstmt.setString(9, KeyValue.UIType.TEXTBOX.toString());
                    // The CONSOLIDATE policy name is parsed to its int code and bound as decimal
                    // text.
                    insertPstmt.setString(10, new StringBuilder().append(KeyValue.DisplayPolicy.parse(KeyValue.DisplayPolicy.CONSOLIDATE.name())).toString());
                    insertPstmt.setString(11, triggredUserId);
                    insertPstmt.setTimestamp(12, createDate);
                    insertPstmt.setString(13, triggredUserId);
                    insertPstmt.setTimestamp(14, createDate);
                    insertPstmt.executeUpdate();
                } else {
                    updatepstmt.setString(1, bgmTableData.getJSONObject(index).getString("text"));
                    updatepstmt.setString(2, bgmTableData.getJSONObject(index).getString("value"));
                    updatepstmt.setString(3, bgmTableData.getJSONObject(index).getString("objectTypeId"));
                    updatepstmt.setString(4, bgmTableData.getJSONObject(index).getString("objectId"));
                    updatepstmt.setString(5, "1");
                    updatepstmt.setString(6, bgmTableData.getJSONObject(index).getString("isPublished").equalsIgnoreCase("ON") ? "1" : "0");
                    updatepstmt.setString(7, bgmTableData.getJSONObject(index).getString("isSystemBased").equalsIgnoreCase("true") ? "1" : "0");
                    updatepstmt.setString(8, bgmTableData.getJSONObject(index).getString("kvOrder"));
                    updatepstmt.setString(9, triggredUserId);
                    updatepstmt.setTimestamp(10, createDate);
                    // The update picks its row by the id text, bound last after the user and
                    // timestamp.
                    updatepstmt.setString(11, bgmTableData.getJSONObject(index).getString("id"));
                    updatepstmt.executeUpdate();
                }
            }
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Key Values inserted successfully");
        } catch (SQLException | JSONException e) {
            requestStatus.setRequestSuccess(false);
            logger.log(Priority.ERROR, "Exception Occured during insertBGMKeyValues method", e);
        } finally {
            // Two statements were prepared; the update statement is released on its own and the
            // insert statement together with the connection.
            ADSConnectionPool.release(updatepstmt);
            ADSConnectionPool.release(null, insertPstmt, con);
        }
        return requestStatus;
    }

    /**
     * Gets the system column table data for column id.
     *
     * @param systemColumId the system colum id
     * @return the system column table data for column id
     */
    public String getSystemColumnTableDataForColumnId(final String systemColumId) {
        // Returns system id, system name, environment name, table name and column name of the
        // column joined with colons, such as 1:S:E:T:C, or an empty string when nothing matches or
        // SQL fails. A null column appears as the text null, which is how StringBuilder.append
        // writes a null string.
        Connection con = null;
        PreparedStatement pstmt = null;
        String data = "";
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.bgm.getsystemcolumntabledataforcolumnid"));
            pstmt.setString(1, systemColumId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                data = new StringBuilder().append(rs.getString("SYSTEM_ID")).append(":").append(rs.getString("SYSTEM_NAME")).append(":").append(rs.getString("SYSTEM_ENVIRONMENT_NAME")).append(":").append(rs.getString("TABLE_NAME")).append(":").append(rs.getString("COLUMN_NAME")).toString();
            }
        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception Occured in getSystemColumnTableDataForColumnId", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return data;
    }

    /**
     * @param metadataName
     * @param metadataType
     * @param tableName
     * @param columnName
     * @return the metadata id
     */
    public String getMetadataId(final String metadataName, final String metadataType, final String tableName, final String columnName) {

        // Looks up a metadata id: a metadataType of TABLE, in any case, uses the table query with
        // name and table, and any other type uses the column query with name, table and column.
        // Returns the first column of the first row, or null when nothing matches or SQL fails.
        String metadataId = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();

            //Table
            if ("TABLE".equalsIgnoreCase(metadataType)) {
                pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.gettablemetadataid"));
                pstmt.setString(1, metadataName);
                pstmt.setString(2, tableName);
            } else {// Column
                pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.getcolumnmetadataid"));
                pstmt.setString(1, metadataName);
                pstmt.setString(2, tableName);
                pstmt.setString(3, columnName);
            }

            rs = pstmt.executeQuery();

            if (rs.next()) {
                metadataId = rs.getString(1);
            }

        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception Occured in tabid", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return metadataId;

    }

    /**
     * Format test case key values.
     *
     * @param keyValuePairs the key value pairs
     * @return the map
     */
    public Map<String, String> formatTestCaseKeyValues(final String keyValuePairs) {
        // Maps each element's id to its value in array order. A repeated id keeps its first
        // position and takes the later value, as LinkedHashMap.put does; a JSON error returns the
        // pairs read before it.
        Map<String, String> mapkeyValues = new LinkedHashMap<>();
        try {
            JSONArray keyValuePairsJsonArr = new JSONArray(keyValuePairs);
            for (int index = 0; index < keyValuePairsJsonArr.length(); index++) {
                JSONObject keyValueJsonObj = keyValuePairsJsonArr.getJSONObject(index);
                mapkeyValues.put(keyValueJsonObj.getString("id"), keyValueJsonObj.getString("value"));
            }
        } catch (JSONException e) {
            logger.log(Priority.ERROR, "Exception Occured in formatTestCaseKeyValues", e);
        }
        return mapkeyValues;
    }

    /**
     * Adds the key value.
     *
     * @param keyValues  the key values
     * @param objectId   the object id
     * @param objecType  the objec type
     * @param createdBy  the created by
     * @return the request status
     */
    public RequestStatus addKeyValue(final List<LinkedHashMap<String, String>> keyValues, final String objectId, final String objecType, final String createdBy) {
        // Inserts or updates rows from maps such as those built by addKeyValues: the id text 0
        // gives a 30-parameter insert under the given object, any other id a 13-parameter update
        // of that row. Fields missing from a map are bound as null through Map.get, except
        // createdBy and createdDate, which fall back to the call's values, and formProperty,
        // gridProperty and pivoTable, which get the defaults 1, 1 and 0 passed to
        // ApplicationUtil.parseInt. After both batches the object's key order is renumbered; on
        // error the message is stored in the status.
        Connection con = null;
        PreparedStatement pstmt = null;
        PreparedStatement updatestmt = null;
        LinkedHashMap<String, String> kv;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.masterbag.Insertkeyvalue"));
            updatestmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.addKeyValue.Updatekeyvalue"));

            int insertCount = 0, updateCount = 0;

            final Timestamp createdDate = CommonDao.getDateTime();

            for (Iterator<LinkedHashMap<String, String>> iterator = keyValues.iterator(); iterator.hasNext(); ) {
                kv = iterator.next();
                // Every map needs an id entry, because equalsIgnoreCase is called on it directly.
                if (kv.get("id").equalsIgnoreCase("0")) {
                    pstmt.setString(1, kv.get("key"));
                    pstmt.setString(2, kv.get("value"));
                    pstmt.setString(3, objecType);
                    pstmt.setString(4, objectId);
                    pstmt.setString(5, "1");
                    pstmt.setString(6, kv.get("type"));
                    pstmt.setString(7, kv.get("keystyle"));
                    pstmt.setString(8, kv.get("valuestyle"));
                    pstmt.setString(9, kv.get("catOptionOrder"));
                    pstmt.setString(10, kv.get("component"));
                    pstmt.setString(11, kv.get("defaultValue"));
                    pstmt.setString(12, kv.get("published"));
                    pstmt.setString(13, kv.get("systemBased"));
                    pstmt.setString(14, kv.get("pref_type"));
                    pstmt.setString(15, kv.get("regularExpression"));
                    pstmt.setString(16, kv.get("mandatory"));
                    pstmt.setString(17, kv.get("enabled"));
                    pstmt.setString(18, kv.get("fieldLength"));
                    pstmt.setString(19, kv.get("processingOrder"));
                    pstmt.setString(20, kv.get("visibility"));
                    pstmt.setString(21, kv.get("loadonStartup"));
                    pstmt.setString(22, kv.containsKey("valueRefId") ? kv.get("valueRefId") : null);
                    pstmt.setString(23, kv.containsKey("createdBy") ? kv.get("createdBy") : createdBy);
                    // createdDate, when present, must be epoch milliseconds as text, which
                    // Long.valueOf parses.
                    pstmt.setTimestamp(24, kv.containsKey("createdDate") ? new Timestamp(Long.valueOf(kv.get("createdDate"))) : createdDate);
                    pstmt.setString(25, createdBy);
                    pstmt.setTimestamp(26, createdDate);
                    pstmt.setString(27, kv.get("description"));
                    pstmt.setInt(28, ApplicationUtil.parseInt(kv.get("formProperty"), 1));
                    pstmt.setInt(29, ApplicationUtil.parseInt(kv.get("gridProperty"), 1));
                    pstmt.setInt(30, ApplicationUtil.parseInt(kv.get("pivoTable"), 0));
                    pstmt.addBatch();
                    ++insertCount;
                } else {
                    updatestmt.setString(1, kv.get("key"));
                    updatestmt.setString(2, kv.get("value"));
                    updatestmt.setString(3, "1");
                    updatestmt.setString(4, kv.get("type"));
                    updatestmt.setString(5, kv.get("keystyle"));
                    updatestmt.setString(6, kv.get("valuestyle"));
                    updatestmt.setString(7, kv.get("catOptionOrder"));
                    updatestmt.setString(8, kv.get("component"));
                    updatestmt.setString(9, kv.get("defaultValue"));
                    updatestmt.setString(10, kv.get("pref_type"));
                    updatestmt.setString(11, createdBy);
                    updatestmt.setTimestamp(12, createdDate);
                    // The update picks its row by the map's id text, bound as the last parameter.
                    updatestmt.setString(13, kv.get("id"));
                    updatestmt.addBatch();
                    ++updateCount;
                }
            }
            if (!keyValues.isEmpty()) {
                // Each batch runs only when it received at least one row, since the maps are split
                // between insert and update by id.
                if (insertCount > 0) {
                    pstmt.executeBatch();
                }
                if (updateCount > 0) {
                    updatestmt.executeBatch();
                }

                // Renumbering uses this call's object id and type and runs on its own connection
                // through sortKeyValueOrder.
                sortKeyValueOrder(objectId, objecType);
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception Occured during Method addkeyvalue ", e);
            requestStatus.setStatusMessage(e.getMessage());
        } finally {
            ADSConnectionPool.release(pstmt);
            ADSConnectionPool.release(null, updatestmt, con);
        }
        return requestStatus;
    }

    /**
     * get KV_ID on key name, object id, object Type id
     *
     * @param keyName      the key name
     * @param objectId     the object id
     * @param objectTypeId the object type id
     * @return kv_id
     */
    public String getKvIdOnkeyNameObjectIdObjecttypeId(final String keyName, final String objectId, final String objectTypeId) {
        // Borrows its own connection for the lookup by passing null and false.
        return getKvIdOnkeyNameObjectIdObjecttypeId(keyName, objectId, objectTypeId, null, false);

    }

    /**
     * get KV_ID on key name, object id, object Type id
     *
     * @param keyName      the key name
     * @param objectId     the object id
     * @param objectTypeId the object type id
     * @param conn         the conn
     * @param isReturnCon  the is return con
     * @return kv_id
     */
    public String getKvIdOnkeyNameObjectIdObjecttypeId(final String keyName, final String objectId, final String objectTypeId, Connection conn, boolean isReturnCon) {

        // Returns the KV_ID of the row with this key name, object id and object type as text. When
        // several rows match, the one read last wins; no match or an SQL error gives an empty
        // string, which uploadSubKeyValues and insertSubKeyValues test for. The given connection
        // is used and left open only when isReturnCon is true and it is not null.
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String kveId = "";

        try {
            if (conn == null || !isReturnCon) {
                conn = ADSConnectionPool.getConnection();
                isReturnCon = false;
            }
            pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.getKvIdOnkeyNameObjectIdObjecttypeId"));

            pstmt.setString(1, keyName);
            pstmt.setString(2, objectId);
            pstmt.setString(3, objectTypeId);

            rs = pstmt.executeQuery();

            while (rs.next()) {
                // The loop keeps overwriting, so the KV_ID of the last row read is the result.
                kveId = new StringBuilder().append(rs.getInt("KV_ID")).toString();

            }
        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception Occured during Method getKvIdOnkeyNameObjectIdObjecttypeId ", e);
        } finally {
            // The statement and result set are always released; the connection only when it was
            // borrowed here.
            ADSConnectionPool.release(rs, pstmt);
            if (!isReturnCon) {
                ADSConnectionPool.release(conn);
            }
        }
        return kveId;
    }
	/* For Nested Tree Grid */
	public List<KeyValue> getTreeGridKeyValue(String objectId, String objectTypeId, String parentKey) throws DaoException {
		// Builds the rows of a nested tree grid for one object. Each row becomes a bean with
		// unescaped key and value, UI type, audit history, a cell type chosen from the display
		// policy and the stored KV_TYPE text, and user data naming its ids, type, policy and
		// parent key. The sub key values of all rows are then loaded in one query; for
		// consolidated Radio, List and Combo Box rows they are merged into HTML in the row's
		// value, and each row with children gets their JSON as combovalues. An SQL error on the
		// main query becomes a DaoException.
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> list = new ArrayList<KeyValue>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.getkeyvalue"));
			ps.setString(1, objectId);
			ps.setString(2, objectTypeId);
			rs = ps.executeQuery();
			while (rs.next()) {
				KeyValue keyValue = new KeyValue();
				keyValue.setId(rs.getInt("KV_ID"));
				keyValue.setKey(escape(rs.getString("KEY_NAME")));
				keyValue.setValue(escape(rs.getString("KEY_VALUE")));
				keyValue.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyValue.setType(KeyValue.UIType.getType(rs.getString("KV_TYPE")).toString());
				keyValue.setMandatory(rs.getBoolean("MANDATORY"));
				keyValue.setSelectedValue(keyValue.getValue());
				// The default value is DEFAULTVALUE when that column has text, and KEY_VALUE
				// otherwise.
				if (rs.getString("DEFAULTVALUE") != null && !"".equalsIgnoreCase(rs.getString("DEFAULTVALUE")))
					keyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
				else
					keyValue.setDefaultValue(rs.getString("KEY_VALUE"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				keyValue.setAuditHistory(auditHistory);
				int displayPolicy = rs.getInt("DISPLAY_POLICY");
				// A positive DISPLAY_POLICY means the row carries display flags: consolidated rows
				// get a cell type by stored type name, and rows without a positive policy get a
				// text cell chosen by value length.
				if (displayPolicy > 0) {

					keyValue.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
					keyValue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
					keyValue.setDisplayPolicy(displayPolicy);

					if (APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt())) {

						// The switch compares the raw KV_TYPE text, so type names not listed leave
						// the cell type unset.
						switch (rs.getString("KV_TYPE")) {
						case ("Boolean"):
							keyValue.setCellType("acheck");
							break;
						case ("Check Box"):
							keyValue.setCellType("ch");
							break;
						case ("Color Picker"):
							keyValue.setCellType("cp");
							break;
						case ("Date Picker"):
							keyValue.setCellType("dhxCalendar");
							break;
						case ("Number"):
							keyValue.setCellType("edn");
							break;
						case ("Text Box"):
							// Text boxes longer than 20 characters get txt and shorter or empty
							// ones edtxt: a 25-character value gives txt and a 12-character one
							// edtxt.
							if (rs.getString("KEY_VALUE") != null) {
								if (rs.getString("KEY_VALUE").length() > 20) {
									keyValue.setCellType("txt");
								} else {
									keyValue.setCellType("edtxt");
								}
							} else {
								keyValue.setCellType("edtxt");
							}
							break;
						case ("Radio"):
							keyValue.setCellType("radioCell");
							break;
						case ("List"):
							keyValue.setCellType("listCell");
							break;
						case ("Combo Box"):
							keyValue.setCellType("comboCell");
							break;
						}
					}
				} else {
					// Without a positive policy the cut-off is 10 characters, so a 12-character
					// value already gets txt.
					if (rs.getString("KEY_VALUE") != null) {
						if (rs.getString("KEY_VALUE").length() > 10) {
							keyValue.setCellType("txt");
						} else {
							keyValue.setCellType("edtxt");
						}
					} else {
						keyValue.setCellType("edtxt");
					}
				}
				keyValue.setParentKey(parentKey);
				// User data repeats the row's id, name, value, type, policy and parent key as text
				// for the grid; parentId 0 and fromParent false are fixed values for every row
				// built here.
				keyValue.addUserData("keyValueId", String.valueOf(rs.getInt("KV_ID")));
				keyValue.addUserData("KeyId", escape(rs.getString("KEY_NAME")));
				keyValue.addUserData("valueId", escape(rs.getString("KEY_VALUE")));
				keyValue.addUserData("Type", KeyValue.UIType.getType(rs.getString("KV_TYPE")).toString());
				keyValue.addUserData("DisplayPolicy", rs.getString("DISPLAY_POLICY"));
				keyValue.addUserData("ParentKey", parentKey);
				keyValue.addUserData("objectId", keyValue.getObjectId());
				keyValue.addUserData("objectTypeId", keyValue.getObjectTypeId());
				keyValue.addUserData("parentId", "0");
				keyValue.addUserData("fromParent", "false");
				list.add(keyValue);
			}

			if (!list.isEmpty()) {
				try {
					Map<String, KeyValue> keyValueObject = new HashMap<>();
					list.stream().forEach(bean -> keyValueObject.put(bean.getId() + "", bean));
					// Sub rows are fetched for all row ids at once; Set.toString gives text such
					// as [12, 15], which retrieveKeyValuesOnNodeIds turns into 12,15.
					List<KeyValue> listValues = retrieveKeyValuesOnNodeIds(keyValueObject.keySet().toString(), "ADS_KEY_VALUE");
					listValues.stream().forEach(values -> {
						// A sub row's object id is the KV_ID of the row it belongs to, so it finds
						// its owner in the map keyed by id text; sub rows without an owner among
						// these rows are skipped.
						KeyValue bean = keyValueObject.get(values.getObjectId());
						if (bean != null) {
							List<KeyValue> keyValues = bean.getKeyValues();
							if (keyValues == null)
								keyValues = new ArrayList<>();

							// Only consolidated owners get markup; for the others the sub row is
							// simply added as a child.
							if (bean.isConsolidated()) {
								String cellValue = null;
								if (bean.getUIType().toString().equalsIgnoreCase("Radio")) {
									// One radio input per sub row: the first stands alone and
									// later ones are appended after the current value with a
									// line-break element. A radio is checked when its value equals
									// the owner's default value.
									String radio = "<input type='radio' id='myRadio" + bean.getId() + "' name='myRadio" + bean.getId() + "'" + " value='" + StringEscapeUtils.escapeXml(values.getValue()) + "'" + " onclick='new eXcell_radioCell(this.parentNode).changeState(true);' " + (values.getValue().equals(bean.getDefaultValue()) ? "checked" : "") + " disabled/>" + (values.getKey() == null ? "" : StringEscapeUtils.escapeXml(values.getKey()));
									cellValue = keyValues.isEmpty() ? radio
											: (bean.getValue() == null ? "" : bean.getValue()) + "<br/>" + radio;
									bean.setValue(cellValue);
								} else if (bean.getUIType().toString().equalsIgnoreCase("List")) {
									// The first sub row opens a multi-select of size 5 and closes
									// it; each later one removes the closing select tag from the
									// current value and appends its option plus a new closing tag,
									// so after two children the value is one select holding both
									// options.
									String listHtml;
									if (keyValues.isEmpty()) {
										String value = bean.getDefaultValue();
										List<String> defaultValues = new ArrayList<>();
										// The owner's default value may list several selected
										// values, one per line; an option is marked selected when
										// its value is one of them.
										if (value != null)
											defaultValues = Arrays.asList(value.split("\n"));
                                        listHtml = "<select style='width:100%;font-family:Century Gothic; font-size: 12px;font-weight:regular;text-decoration:none;padding-top:0px;padding-left:0px;padding-right:0px;padding-bottom:0px;text-align:left;vertical-align:top;color:#000000;' size='5' id='myList" + bean.getId() + "' name='myList" + bean.getId() + "' onchange='new eXcell_listCell(this.parentNode).changeState(true);' multiple disabled/>";
										// Sub rows of the Color Picker type also colour their
										// option's background with their own value.
										if (values.getUIType().toString().equalsIgnoreCase("Color Picker")) {
											listHtml += "<option value='" + StringEscapeUtils.escapeXml(values.getValue()) + "' " + ((defaultValues.contains(values.getValue())) ? "selected" : "") + " style='background:" + StringEscapeUtils.escapeXml(values.getValue()) + "'>" + StringEscapeUtils.escapeXml(values.getKey()) + "</option></select>";
										} else {
											listHtml += "<option value='" + StringEscapeUtils.escapeXml(values.getValue()) + "' " + ((defaultValues.contains(values.getValue())) ? "selected" : "") + ">" + StringEscapeUtils.escapeXml(values.getKey()) + "</option></select>";
										}
									} else {
										String value = bean.getDefaultValue();
										List<String> defaultValues = new ArrayList<>();
										if (value != null)
											defaultValues = Arrays.asList(value.split("\n"));
										if (values.getUIType().toString().equalsIgnoreCase("Color Picker")) {
											listHtml = "<option value='" + StringEscapeUtils.escapeXml(values.getValue()) + "' " + ((defaultValues.contains(values.getValue())) ? "selected" : "") + " style='background:" + StringEscapeUtils.escapeXml(values.getValue()) + "'>" + StringEscapeUtils.escapeXml(values.getKey()) + "</option></select>";
										} else {
											listHtml = "<option value='" + StringEscapeUtils.escapeXml(values.getValue()) + "' " + ((defaultValues.contains(values.getValue())) ? "selected" : "") + ">" + StringEscapeUtils.escapeXml(values.getKey()) + "</option></select>";
										}
										listHtml = keyValues.isEmpty() ? listHtml : (bean.getValue() == null ? "" : bean.getValue().replace("</select>", "")) + listHtml;
									}
									bean.setValue(listHtml);
								} else if (bean.getUIType().toString().equalsIgnoreCase("Combo Box")) {
									// Combo boxes follow the List pattern, except that the single
									// default value selects an option by exact equality.
									String combobox = null;
									if (keyValues.isEmpty()) {

										combobox = "<select style='width:100%;font-family:Century Gothic; font-size: 12px;font-weight:regular;' id='myCombo" + bean.getId() + "' name='myCombo" + bean.getId() + "' onchange='new eXcell_comboCell(this.parentNode).changeState(true);' disabled/>";
										if (values.getUIType().toString().equalsIgnoreCase("Color Picker")) {
											combobox += "<option value='" + StringEscapeUtils.escapeXml(values.getValue()) + "' " + (values.getValue().equals(bean.getDefaultValue()) ? "selected" : "") + " style='background:" + StringEscapeUtils.escapeXml(values.getValue()) + "'>" + StringEscapeUtils.escapeXml(values.getKey()) + "</option></select>";
										} else {
											combobox += "<option value='" + StringEscapeUtils.escapeXml(values.getValue()) + "' " + (values.getValue().equals(bean.getDefaultValue()) ? "selected" : "") + ">" + StringEscapeUtils.escapeXml(values.getKey()) + "</option></select>";
										}
									} else {
										if (values.getUIType().toString().equalsIgnoreCase("Color Picker")) {
											combobox = "<option value='" + StringEscapeUtils.escapeXml(values.getValue()) + "' " + (values.getValue().equals(bean.getDefaultValue()) ? "selected" : "") + " style='background:" + StringEscapeUtils.escapeXml(values.getValue()) + "'>" + StringEscapeUtils.escapeXml(values.getKey()) + "</option></select>";
										} else {
											combobox = "<option value='" + StringEscapeUtils.escapeXml(values.getValue()) + "' " + (values.getValue().equals(bean.getDefaultValue()) ? "selected" : "") + ">" + StringEscapeUtils.escapeXml(values.getKey()) + "</option></select>";
										}
										combobox = keyValues.isEmpty() ? combobox : (bean.getValue() == null ? "" : bean.getValue().replace("</select>", "")) + combobox;
									}
									cellValue = combobox;
									bean.setValue(cellValue);
								}
							}
							// Sub rows are added after the markup is built, so the isEmpty checks
							// above only see the siblings handled before this one.
							keyValues.add(values);
							bean.setKeyValues(keyValues);
						}
					});

				} catch (DaoException e) {
					logger.log(Priority.ERROR, "Exception Occured in getNestedKeyValues", e);
				}
				// Owners with children get the children's id, text, value and type as a JSON array
				// in the combovalues user data.
				list.stream().forEach(bean -> {
					List<KeyValue> keyValues = bean.getKeyValues();
					if (keyValues != null) {
						JSONArray jArray = new JSONArray();
						keyValues.forEach(values -> {

							try {
								JSONObject jSon = new JSONObject();
								jSon.put("id", values.getId());
								jSon.put("text", values.getKey());
								jSon.put("value", values.getValue());
								jSon.put("type", values.getUIType());
								jArray.put(jSon);
							} catch (JSONException e) {

								logger.log(Priority.ERROR, "Exception Occured in set userData for NestedKeyValues", e);
							}
						});
						if (jArray.length() > 0)
							bean.addUserData("combovalues", jArray.toString());
					}
				});
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method retrievekeyvalue ", e);
			throw new DaoException("Exception Occured during Method retrievekeyvalue ");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}
	// Loads the key values whose object id is any of the given node ids, bound as one
	// comma-separated string together with the object type text. nodeIds may be bracketed, spaced
	// text such as [3, 8] or plain 3,8; both become 3,8, and no ids give an empty string. Keys and
	// values are unescaped with escape, and an SQL failure becomes a DaoException.
	public List<KeyValue> retrieveKeyValuesOnNodeIds(String nodeIds, String objectTypeId) throws DaoException {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> list = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();

			String query = SqlQueryLoader.getQuery("com.ads.masterbag.retrieveKeyValueOnNodeIds");
			// StringTokenizer skips empty tokens, so 3,,8 also becomes 3,8.
			StringTokenizer st = new StringTokenizer(nodeIds.replace("[", "").replace("]", "").replace(" ", ""), ",");
			String values = "";
			while (st.hasMoreTokens()) {
				values += "," + st.nextToken();
			}
			String nodeId = "";
			if (values.length() > 1) {
				// values starts with a comma, such as ,3,8, and the first character is cut off.
				nodeId = values.substring(1, values.length());
			}
			ps = con.prepareStatement(query);
			// node ids are bound as one comma-separated string
			ps.setString(1, nodeId);
			ps.setString(2, objectTypeId);
			rs = ps.executeQuery();
			while (rs.next()) {
				KeyValue keyValue = new KeyValue();
				keyValue.setId(rs.getInt("KV_ID"));
				keyValue.setKey(escape(rs.getString("KEY_NAME")));
				keyValue.setValue(escape(rs.getString("KEY_VALUE")));
				keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
				// Order, component and both styles are read here too, unlike the tree-grid reader,
				// because the config readers render from them.
				keyValue.setOrder(rs.getInt("KV_ORDER"));
				keyValue.setComponent(rs.getString("COMPONENT"));
				keyValue.setKeyStyle(rs.getString("LABEL_WIDTH"));
				keyValue.setValueStyle(rs.getString("CONTROL_WIDTH"));
				keyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
				int displayPolicy = rs.getInt("DISPLAY_POLICY");
				keyValue.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
				keyValue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
				keyValue.setDisplayPolicy(displayPolicy);

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				keyValue.setAuditHistory(auditHistory);
				list.add(keyValue);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method retrieveKeyValueOnNodeIds ", e);
			throw new DaoException("Exception Occured during Method retrieveKeyValueOnNodeIds ");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}
    
	// Reads an object's key values together with their sub key values from a recursive query and
	// nests them. Rows of the requested object type form the top-level result; every other row is
	// attached as a child of the row whose KV_ID equals its object id, and rows whose owner was
	// not returned are dropped. Nesting starts only after every row is read, so the row order of
	// the query does not matter, and an SQL error returns an empty list.
	public List<KeyValue> exportAllKeyvalues(String objectId, String objectTypeId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> list = new ArrayList<KeyValue>();
		List<KeyValue> listvali = new ArrayList<KeyValue>();
		Map<String, KeyValue> keyValueObject = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.recursiveKeyvalue"));
			ps.setInt(1, ApplicationUtil.parseInt(objectId));
			ps.setInt(2, ApplicationUtil.parseInt(objectTypeId));
			// The fetch size asks the driver to pull 1000 rows per round trip.
			ps.setFetchSize(1000);
			rs = ps.executeQuery();
			while (rs.next()) {
				KeyValue keyValue = new KeyValue();
				keyValue.setId(rs.getInt("KV_ID"));
				keyValue.setKey(escape(rs.getString("KEY_NAME")));
				keyValue.setValue(escape(rs.getString("KEY_VALUE")));
				keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
				keyValue.setOrder(rs.getInt("KV_ORDER"));
				keyValue.setComponent(rs.getString("COMPONENT"));
				keyValue.setKeyStyle(rs.getString("LABEL_WIDTH"));
				keyValue.setValueStyle(rs.getString("CONTROL_WIDTH"));
				keyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
				// A null ParentKey column becomes an empty string.
				keyValue.setParentKey(rs.getString("ParentKey") == null ? "" : rs.getString("ParentKey"));
				int displayPolicy = rs.getInt("DISPLAY_POLICY");
				keyValue.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
				keyValue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
				keyValue.setDisplayPolicy(displayPolicy);
				listvali.add(keyValue);
				keyValueObject.put(rs.getInt("KV_ID") + "", keyValue);
			}

			for (KeyValue values : listvali) {
				KeyValue bean = values;
				// Top-level rows are recognised by an object type equal to the requested one,
				// compared as text.
				if (bean.getObjectTypeId().equals(objectTypeId)) {
					list.add(bean);
				} else {
					KeyValue owner = keyValueObject.get(bean.getObjectId());
					if (owner != null) {
						List<KeyValue> keyValues = owner.getKeyValues();
						if (keyValues == null)
							keyValues = new ArrayList<>();
						keyValues.add(bean);
						owner.setKeyValues(keyValues);
					}
				}
			}

		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method exportAllKeyvalues ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}
	// Reads the key values the query returns for an object as a flat list of beans built by
	// loadWithAudit, each with its IS_KEY_FROM_PARENT flag and parent KV_ID. The third parameter
	// is bound as -1 and the fourth as the key-value object type, as getAllKeyValues does when no
	// parent type is given. An SQL error returns what was read before it.
	public List<KeyValue> getAllKeyValuesAsList(String mbId, String mbTypeId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> list = new ArrayList<KeyValue>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getadsallkeyvalues"));
			ps.setInt(1, ApplicationUtil.parseInt(mbId));
			ps.setInt(2, ApplicationUtil.parseInt(mbTypeId));
			ps.setInt(3, -1);
			ps.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);
			ps.setFetchSize(1000);
			rs = ps.executeQuery();
			while (rs.next()) {
				KeyValue keyValue = new KeyValue();
				loadWithAudit(rs, keyValue);
				keyValue.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
				keyValue.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));
				// Every bean gets an empty parent key, which the duplicate checks compare against
				// the incoming beans' parent keys.
				keyValue.setParentKey("");
				list.add(keyValue);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method exportAllKeyvalues ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	// Nests the key values of several objects of one type like exportAllKeyvalues and attaches to
	// each top-level row its master configuration, loaded for all row ids at once. The ids are
	// bound as one comma-separated string after brackets and spaces are removed, so [3, 8] becomes
	// 3,8.
	public List<KeyValue> exportAllKeyvaluesByObjIds(String objectIds, String objectTypeId, Connection con, boolean isClosed) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> list = new ArrayList<KeyValue>();
		try {
			// isClosed true with a connection means the caller's connection is used, and the flag
			// is flipped to false, meaning do not release. Any other case borrows a connection and
			// sets the flag to true so that the finally block releases it.
			if (isClosed && con != null) {
				isClosed = false;
			} else {
				isClosed = true;
				con = ADSConnectionPool.getConnection();
			}
			ps = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.recursivekeyvaluebymultipleobjectids"));
			// object ids are bound as one comma-separated string
			ps.setString(1, objectIds.replace("[", "").replace("]", "").replace(" ", ""));
			ps.setString(2, objectTypeId);
			rs = ps.executeQuery();
			List<KeyValue> listvali = new ArrayList<KeyValue>();
			Map<Integer, KeyValue> keyValueObject = new HashMap<>();
			while (rs.next()) {
				KeyValue keyValue = readKeyValue(rs);
				listvali.add(keyValue);
				keyValueObject.put(keyValue.getId(), keyValue);
			}
			// Master configurations are loaded for every row id with the key-value object type,
			// but only top-level rows receive theirs.
			Map<Integer, MasterConfigDetails> masterConfigMap = new DynamicConfigHolder().configLoader.loadMasterConfigs(
					new ArrayList<>(keyValueObject.keySet()), ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
			for (KeyValue values : listvali) {
				KeyValue bean = values;
				if (bean.getObjectTypeId().equals(objectTypeId)) {
					list.add(bean);
					if (masterConfigMap.containsKey(bean.getId()))
						bean.setMasterConfig(masterConfigMap.get(bean.getId()));
				} else {
					// Children find their owner through their object id parsed to an int, matching
					// the Integer keys of keyValueObject.
					KeyValue owner = keyValueObject.get(ApplicationUtil.parseInt(bean.getObjectId()));
					if (owner != null) {
						List<KeyValue> keyValues = owner.getKeyValues();
						if (keyValues == null)
							keyValues = new ArrayList<>();
						keyValues.add(bean);
						owner.setKeyValues(keyValues);
					}
				}
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method exportAllKeyvalues ", e);
		} finally {
			ADSConnectionPool.release(rs, ps);
			if (isClosed)
				ADSConnectionPool.release(con);
		}
		return list;
	}

/*
 * KeyValueDao class is the controller for all database based operations on
 * the key value object.
 * 
 */
	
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
		
		// Returns the values of the listed keys of one object, read through a new DAO's
		// getAllKeyValues with fromParent true and HTML off. With fillMissing false, listed keys
		// that were not found are added with an empty value; with fillMissing true they are left
		// out. Example: keys [a, b] with only a stored give {a=v, b=} or {a=v}. An error returns
		// what was collected.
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
				if(keyList.contains(keyvalue.getKey())){
					keyValuesMap.put(keyvalue.getKey(), keyvalue.getValue());
				}
			}
			if(!fillMissing){
				for(String key:keyList){
					if(!keyValuesMap.containsKey(key)){
						keyValuesMap.put(key,"");
					}
				}
			}
		} catch (Exception exception) {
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
		// Borrows and releases its own connection by passing null and false.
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
		// Inserts beans whose id is 0 and updates beans whose user data holds UPDATE set to true,
		// which checkDuplicateWithDataBase and checkDuplicateKeyvalues set after adopting a stored
		// id; beans with another id and no such flag are not written. After the batches, the first
		// bean's object is renumbered, then uploadSubKeyValues repeats the process one level down
		// with the same connection arguments. Returns true when at least one row was inserted or
		// updated at this level.
		boolean requestSuccess = false;
		PreparedStatement insertStmt = null;
		PreparedStatement updateStmt = null;
		
		int nInsert = 0, nUpdate = 0;
		
		Timestamp currentTs = CommonDao.getDateTime();
		
		try {
			// With no connection, or closeConnection false, a connection is borrowed and
			// closeConnection is set to false, which makes the finally block release it;
			// closeConnection true with a given connection leaves that connection open for the
			// caller.
			if(con == null || closeConnection == false) {
				con = ADSConnectionPool.getConnection();
				closeConnection = false;
			}
			
			insertStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.masterbag.Insertkeyvalue"));
			updateStmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.addKeyValue.Updatekeyvalue"));
			
			
			for (KeyValue keyValue : keyValues) {
				if (keyValue.getId() == 0) { // zero id: insert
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
					// Existing rows are updated only when the UPDATE user-data value is present
					// and true; it must be a Boolean, because it is cast directly.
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
									// The row is picked by the bean's id, bound as the thirteenth
									// and last parameter.
									updateStmt.setInt(13, keyValue.getId());
									
									updateStmt.addBatch();
									nUpdate++;
								}
							}
						}
					}
				}
				
			}
			
			// Renumbering uses the first bean's object id and type, so the list is expected to
			// hold beans of one object.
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
			// Both statements are released; the connection only when this call borrowed it.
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
		// Walks the beans that have sub key values, looks up the KV_ID of each one's stored row by
		// key, object id and object type, points every child's object id at that KV_ID and uploads
		// the children with the same connection arguments, recursing further through
		// uploadKeyValue. A parent whose row is not found, the lookup giving an empty string, has
		// its children skipped. Example: key Size of object 10 stored as row 501 gets its children
		// uploaded with object id 501 and their own object type.
		String KvIdOnkeyNameObjectIdObjecttypeId = null;
		
		for (KeyValue keyValue : keyValues) {
			List<KeyValue> subKVs = keyValue.getKeyValues();
			
			if(subKVs != null && !subKVs.isEmpty()) {
				// The lookup runs on its own connection, so it sees the parent rows only once the
				// batches above have been written.
				KvIdOnkeyNameObjectIdObjecttypeId = getKvIdOnkeyNameObjectIdObjecttypeId(keyValue.getKey(), keyValue.getObjectId(), keyValue.getObjectTypeId());
				if(!"".equals(KvIdOnkeyNameObjectIdObjecttypeId)) {
					for(KeyValue subKv: subKVs){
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
		// Inserts every bean as a new row, whatever its id, with the 30-parameter layout, then
		// inserts sub key values through insertSubKeyValues after the batch has run. Success is
		// set when the list was non-empty and the batch executed; an SQL error is logged and
		// leaves the status as constructed.
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null; PreparedStatement pstmt = null;
		
		try {
			con = ADSConnectionPool.getConnection();
			Timestamp currentTs = CommonDao.getDateTime();
			pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.masterbag.Insertkeyvalue"));
			
			int nInsert = 0;
			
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
		// For every bean, looks up its stored row's KV_ID and then inserts its children under that
		// id through insertKeyValue, which recurses further down. The lookup is made even for
		// beans without children, and beans whose row is not found keep their children unsaved.
		String KvIdOnkeyNameObjectIdObjecttypeId = null;
		
		for (KeyValue keyValue : keyValues) {
			KvIdOnkeyNameObjectIdObjecttypeId = getKvIdOnkeyNameObjectIdObjecttypeId(keyValue.getKey(), keyValue.getObjectId(), keyValue.getObjectTypeId());
			List<KeyValue> subKVs = keyValue.getKeyValues();
			
			if(subKVs != null && !"".equals(KvIdOnkeyNameObjectIdObjecttypeId)) {
				for(KeyValue subKv: subKVs){
					subKv.setObjectId(KvIdOnkeyNameObjectIdObjecttypeId);
				}
				
				//Insert
				insertKeyValue(subKVs, user);
			}
		}
	}
	
	// Turns the five entities of xmlEntities back into the characters of htmlSpecialChars, in
	// array order, for text read from storage; null becomes an empty string and an empty string
	// stays empty. Example: a &lt; b &amp;&amp; c becomes a < b && c.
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
	
	// Shorthand with an empty dbType, used by readKeyValue, the tree-grid reader and the export
	// readers.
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
		// Normalises beans before saving: a policy of 0 or less becomes 0, and a positive one is
		// rebuilt from its CONSOLIDATE and EXPAND bits alone. A UI type outside
		// KeyValueManager.allowedUITypes, or none, becomes TEXTBOX. With doResetRef, top-level
		// beans move to the given object type and id and get an empty parent key. Sub key values
		// are processed recursively with doResetRef false, so the type and id passed down are not
		// applied and they keep their own references.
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
				
				// The rebuilt policy replaces the old one even when it is 0, so flags other than
				// the two kept are dropped.
				keyValue.setDisplayPolicy(displayPolicy_n);
				
				// re-set if UI 'Not found in List' - text-box
				if(keyValue.getUIType() != null)
					keyValue.setUIType(KeyValueManager.allowedUITypes.contains(keyValue.getUIType().toString()) ? keyValue.getUIType() : KeyValue.UIType.TEXTBOX);
				else
					keyValue.setUIType(KeyValue.UIType.TEXTBOX);
				
				// Only the top-level call resets references; nested calls pass false.
				if(doResetRef) {
					keyValue.setObjectTypeId(objectTypeId);
					keyValue.setObjectId(String.valueOf(objectId));
					keyValue.setParentKey(""); // root key
				}
				
				List<KeyValue> subKVs = keyValue.getKeyValues();
				
				if(subKVs != null && !subKVs.isEmpty()) {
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
		// Prepares an incoming list for uploadKeyValue: after clearing earlier user data, it loads
		// the object's stored key values and, for every incoming bean whose key and parent key
		// both match a stored one ignoring case, adopts the stored id and sets UPDATE to true, so
		// the upload updates that row instead of inserting. Children are matched by
		// checkDuplicateKeyvalues against the same stored list. Stored beans carry an empty parent
		// key, so at this level only incoming beans with an empty parent key can match. Errors are
		// logged.
		try{
			List<KeyValue> dbKeyValues=null;
			removeOldUserData(keyValueList);
			dbKeyValues = getAllKeyValuesAsList(String.valueOf(objectId), objectType);
			if(dbKeyValues !=null && !dbKeyValues.isEmpty()){
				for(KeyValue keyValue: keyValueList){
					for(KeyValue dbKeyValue: dbKeyValues){
						if(dbKeyValue.getKey().equalsIgnoreCase(keyValue.getKey()) && 
										dbKeyValue.getParentKey().equalsIgnoreCase(keyValue.getParentKey())){
							keyValue.setId(dbKeyValue.getId());
							keyValue.addUserData("UPDATE", true);
						}
					}
					List<KeyValue> subKVs = keyValue.getKeyValues();
					if(subKVs != null && !subKVs.isEmpty()) {
						checkDuplicateKeyvalues(subKVs,dbKeyValues);
					}
						
				}
			}
		}catch(Exception e){
			logger.log(Priority.ERROR,"Exception Occured during Method checkDuplicatewithDataBase ",e);
		}
	}
		
	// Recursive matching used for sub levels: the key must match exactly, while the parent key is
	// compared ignoring case, and a match adopts the stored id and sets UPDATE to true. Beans of
	// both lists need non-null keys and parent keys.
	public void checkDuplicateKeyvalues(List<KeyValue> keyValueList,List<KeyValue> dbKeyValuesList){
		try{
			
			for(KeyValue keyValue: keyValueList){
				for(KeyValue dbKeyValue: dbKeyValuesList){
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
		// Reports keys that occur more than once with the same parent key, ignoring case, within
		// each level of the tree. Beans are numbered from 1 so that two equal beans still count as
		// different positions. For every bean, the first other bean it clashes with is recorded as
		// a failure under FAILED_OBJECTS, so a clashing pair is recorded twice: [a, A, b] gives
		// two failures and true. Sub levels are checked recursively with the same requestStatus.
		boolean keyNameFound = false;
		
		Map<Integer, KeyValue> keyValuesMap =  new HashMap<Integer, KeyValue>();
		int mapSeq = 1;
		
		for(KeyValue keyVal : keyValueList){
			keyValuesMap.put(mapSeq++, keyVal);
		}
		
		for(Map.Entry<Integer, KeyValue> keyEnt : keyValuesMap.entrySet()){
			KeyValue current = keyEnt.getValue();
			for(Map.Entry<Integer, KeyValue> keyEnt_n: keyValuesMap.entrySet()) {
				KeyValue current_n = keyEnt_n.getValue();
				
				if(!keyEnt.getKey().equals(keyEnt_n.getKey())) {
					if(current.getKey().equalsIgnoreCase(current_n.getKey()) && current.getParentKey().equalsIgnoreCase(current_n.getParentKey())) {
						keyNameFound = true;
						
						RequestStatus failedObj = new RequestStatus();
						failedObj.setRequestSuccess(false);
						failedObj.setStatusMessage("Duplicate Key Name Found");
						failedObj.setUserObject(current);
						
						// The user object must be null or the map built here; a first failure
						// creates the map with its list, and later ones append to it.
						HashMap<String, List<RequestStatus>> failedResult = (HashMap<String, List<RequestStatus>>) requestStatus.getUserObject();
						
						if(failedResult == null){
							HashMap<String, ArrayList<RequestStatus>> failedKey = new HashMap<String,ArrayList<RequestStatus>>();
							ArrayList<RequestStatus> list = new ArrayList<RequestStatus>();
							list.add(failedObj);
							failedKey.put("FAILED_OBJECTS",list);
							requestStatus.setUserObject(failedKey);
							// break ends the search for this bean after its first clash; the outer
							// loop moves on to the next bean.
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
				
			}
			
			// Children are checked among themselves, not against their parent's siblings.
			List<KeyValue> subKVs = current.getKeyValues();
				
			if(subKVs != null && !subKVs.isEmpty()) {
				//Check for duplicate key names
				if(checkDuplicateKeyName(subKVs, requestStatus)) {
					keyNameFound = true;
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
		// Checks that beans sent for update refer to stored rows correctly: a top-level bean whose
		// positive id matches a stored row fails when its parent key is not empty. The first
		// failure is recorded under FAILED_OBJECTS and returned as true, and sub levels are
		// checked with the bean's id as their expected owner. When there are no stored rows, a No
		// Key values found to Update failure is recorded while hasError stays false.
		boolean hasError = false;
		RequestStatus failedObj=new RequestStatus();
		try{
			if(existingKeyValueList!=null && !existingKeyValueList.isEmpty()){
				for(KeyValue keyValue: keyValueList){
					for(KeyValue existingKeyValue: existingKeyValueList){
						int id = keyValue.getId();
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
							break;
						}
					}
					if(hasError)
						return hasError;
					List<KeyValue> subKVs = keyValue.getKeyValues();
					if(subKVs != null && !subKVs.isEmpty()) {
						// The sub-level result replaces hasError, and a true value ends the walk
						// at the next check or at the end of the loop.
						hasError=checkSubKvIdsForUpdate(subKVs,existingKeyValueList,requestStatus,keyValue.getId());
					}
				}
			}else{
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
		// Sub-level counterpart: a child with a positive id fails when it matches a stored row but
		// names a different object id, or when its object id, parsed as an int, differs from kvId,
		// the id of the bean it sits under. Example: under bean 50, a child with id 61 and object
		// id 49 fails. A non-numeric object id throws NumberFormatException, which the catch logs
		// before the current result is returned.
		boolean hasError = false;
		RequestStatus failedObj=new RequestStatus();
		try{
			for(KeyValue keyValue: keyValueList){
				for(KeyValue existingKeyValue: existingKeyValueList){
					int id = keyValue.getId();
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
	
	// Fails a bean when a stored row with a different id has the same key and parent key, ignoring
	// case, and records that the key already exists. The first clash at a level stops that level's
	// loop through break; children of the beans checked before it are tested recursively, and a
	// clash below also makes the result true. User data from earlier passes is cleared first.
	public boolean checkDuplicateKeyWithDataBaseForUpdate(List<KeyValue> keyValueList,List<KeyValue> dbKeyValues,RequestStatus requestStatus){
		boolean hasError=false;
		RequestStatus failedObj=new RequestStatus();
		try{
			// a key clashes when another stored key value has the same key and parent key
			removeOldUserData(keyValueList);
			for(KeyValue keyValue: keyValueList){
				int count=0;
				for(KeyValue dbKeyValue: dbKeyValues){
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
					break;
				}
				List<KeyValue> subKVs = keyValue.getKeyValues();
				if(subKVs != null && !subKVs.isEmpty()) {
					if(checkDuplicateKeyWithDataBaseForUpdate(subKVs,dbKeyValues,requestStatus))
						hasError=true;
				}
			}
		}catch(Exception e){
			logger.log(Priority.ERROR,"Exception Occured in checkDuplicateKeyWithDataBaseForUpdate "+e.getMessage(),e);
		}
		return hasError;
	}
	
	// Recursively calls removeUserData on every bean and its children. Each child list is iterated
	// directly, so getKeyValues has to return a list, possibly empty, at every level.
	public void removeOldUserData(List<KeyValue> keyValues) {
		for(KeyValue kv: keyValues) {
			kv.removeUserData(kv);
			removeOldUserData(kv.getKeyValues());
		}
	}


        /**
         * This method add and updates key value in DB.
         *
         * @param keyvaules
         *            the keyvalues
         * @param status
         *            the request status object
         * @return the request status
         */
        public RequestStatus addOrUpdateKeyValueforAPI(List<KeyValue> keyvaules, RequestStatus status) {
                // Adds or updates beans for the API and records the outcome of each: a bean with
                // empty user data is inserted with a 14-parameter statement, and a bean whose user
                // data holds UPDATE = true is updated with 13 parameters; beans with other user
                // data are skipped. Batch results are matched to the beans in batch order by
                // addStatusRecord, which sets the caller's status and collects failures in a local
                // RequestStatus. When anything was batched, sub levels follow. An SQL error marks
                // every bean as a failed addition; the caller's status is returned.
                int addIndex = 0;
                int updateIndex = 0;
                RequestStatus requestStatus = new RequestStatus();
                Connection connection = null;
                PreparedStatement insertStatement = null;
                PreparedStatement keyvalueUpdateStatement = null;
                // The records of each batch, in batch order, so that each lines up with its result.
                List<KeyValue> added = new ArrayList<>();
                List<KeyValue> updated = new ArrayList<>();
                try {
                        connection = ADSConnectionPool.getConnection();
                        insertStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.Insertkeyvalue"));
                        keyvalueUpdateStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.Updatekeyvalue"));
                        for (KeyValue keyvalue : keyvaules) {
                                Map userData = keyvalue.getUserData();
                                if (!userData.isEmpty()) {

                                        // The break after batching means each bean is updated at
                                        // most once.
                                        for (int j = 0; j < userData.size(); j++) {
                                                Object isToUpdate = userData.get("UPDATE");
                                                if (isToUpdate != null && (boolean) isToUpdate) {
                                                        keyvalueUpdateStatement.setString(1, keyvalue.getKey());
                                                        keyvalueUpdateStatement.setString(2, keyvalue.getValue());
                                                        keyvalueUpdateStatement.setString(3, "1");
                                                        keyvalueUpdateStatement.setString(4, (keyvalue.getUIType().toString()));
                                                        keyvalueUpdateStatement.setString(5, keyvalue.getKeyStyle());
                                                        keyvalueUpdateStatement.setString(6, keyvalue.getValueStyle());
                                                        // The order parameter is bound as the constant text
                                                        // 1 on update, and the insert below does the same.
                                                        keyvalueUpdateStatement.setString(7, "1");
                                                        keyvalueUpdateStatement.setString(8, keyvalue.getComponent());
                                                        keyvalueUpdateStatement.setString(9, keyvalue.getDefaultValue());
                                                        keyvalueUpdateStatement.setBoolean(10, keyvalue.isPublished());
                                                        keyvalueUpdateStatement.setBoolean(11, keyvalue.isSystemBased());
                                                        keyvalueUpdateStatement.setInt(12, keyvalue.getDisplayPolicy());
                                                        keyvalueUpdateStatement.setInt(13, keyvalue.getId());
                                                        keyvalueUpdateStatement.addBatch();
                                                        updated.add(keyvalue);
                                                        updateIndex++;
                                                        break;
                                                }
                                        }
                                } else {
                                        insertStatement.setString(1, keyvalue.getKey());
                                        insertStatement.setString(2, keyvalue.getValue());
                                        insertStatement.setString(3, keyvalue.getObjectTypeId());
                                        insertStatement.setString(4, keyvalue.getObjectId());
                                        insertStatement.setString(5, "1");
                                        insertStatement.setString(6, keyvalue.getUIType().toString());
                                        insertStatement.setString(7, keyvalue.getKeyStyle());
                                        insertStatement.setString(8, keyvalue.getValueStyle());
                                        insertStatement.setString(9, "1");
                                        insertStatement.setString(10, keyvalue.getComponent());
                                        insertStatement.setString(11, keyvalue.getDefaultValue());
                                        insertStatement.setBoolean(12, keyvalue.isPublished());
                                        insertStatement.setBoolean(13, keyvalue.isSystemBased());
                                        insertStatement.setInt(14, keyvalue.getDisplayPolicy());
                                        insertStatement.addBatch();
                                        added.add(keyvalue);
                                        addIndex++;
                                }
                        }
                        if (!keyvaules.isEmpty()) {
                                if (addIndex > 0) {
                                        int[] insResults = insertStatement.executeBatch();
                                        int updCount = 0;
                                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                                                updCount = insertStatement.getUpdateCount();
                                                // On Oracle a row reported as SUCCESS_NO_INFO is
                                                // counted as one added row, so addStatusRecord
                                                // reads it as a success.
                                                insResults = IntStream.of(insResults).map(c -> c == java.sql.Statement.SUCCESS_NO_INFO ? 1 : c).toArray();
                                                addStatusRecord(added, insResults, status, requestStatus, true);
                                        } else {
                                                addStatusRecord(added, insResults, status, requestStatus, true);
                                        }
                                }
                                if (updateIndex > 0) {
                                        int[] updResults = keyvalueUpdateStatement.executeBatch();
                                        int updCount = 0;
                                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                                                updCount = keyvalueUpdateStatement.getUpdateCount();
                                                // As for inserts, a row reported as SUCCESS_NO_INFO
                                                // is counted as one updated row.
                                                updResults = IntStream.of(updResults).map(c -> c == java.sql.Statement.SUCCESS_NO_INFO ? 1 : c).toArray();
                                                addStatusRecord(updated, updResults, status, requestStatus, false);
                                        } else {
                                                addStatusRecord(updated, updResults, status, requestStatus, false);
                                        }
                                }
                                if (addIndex > 0 || updateIndex > 0) {
                                        // Sub levels receive the local failure collector as their
                                        // status, so their outcomes are written there rather than
                                        // into the caller's status.
                                        addOrUpdateSubKeyValues(keyvaules, requestStatus);
                                }
                        }
                } catch (SQLException sql) {
                        // After an SQL error there are no results, so null makes addStatusRecord
                        // mark every bean as a failed addition.
                        addStatusRecord(keyvaules, null, status, requestStatus, true);
                        logger.log(Priority.ERROR, "Exception Occured during Method addOrUpdateKeyValue ", sql);
                } finally {
                        ADSConnectionPool.release(keyvalueUpdateStatement);
                        ADSConnectionPool.release(null, insertStatement, connection);
                }
                return status;
        }

        /**
         * Adds the or update sub key values.
         *
         * @param keyvalues
         *            the keyvalues
         * @param status
         *            the status
         */
        public void addOrUpdateSubKeyValues(List<KeyValue> keyvalues, RequestStatus status) {
                // Runs after the parent beans were written: each bean's stored KV_ID is looked up
                // by key, object id and type, and its children are moved under it with the
                // key-value object type before being added or updated recursively. The lookup is
                // made for every bean, even one without children.
                for (KeyValue keyvalue : keyvalues) {
                        String keyvalueId = getKvIdOnkeyNameObjectIdObjecttypeId(keyvalue.getKey(), keyvalue.getObjectId(),
                                        keyvalue.getObjectTypeId());
                        List<KeyValue> subKeyvalues = keyvalue.getKeyValues();
                        if (subKeyvalues != null && !subKeyvalues.isEmpty()) {
                                for (KeyValue subkeyvalue : subKeyvalues) {
                                        subkeyvalue.setObjectId(keyvalueId);
                                        subkeyvalue.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                                }
                                addOrUpdateKeyValueforAPI(subKeyvalues, status);
                        }
                }
        }

        /**
         * This method set parent path.
         *
         * @param keyValues
         *            the key values
         */
        public void setParentPath(List<KeyValue> keyValues) {
                // Gives every sub key value a path made of its parent's parent key, a slash and
                // the parent's key, recursively: a root Size with an empty parent key gives /Size
                // to its children, and a child Small gives /Size/Small to its own. Root beans need
                // a non-null parent key, since string concatenation would turn null into the text
                // null.
                if (keyValues != null && !keyValues.isEmpty()) {
                        for (KeyValue keyValue : keyValues) {

                                List<KeyValue> subKeyValues = keyValue.getKeyValues();
                                if (subKeyValues != null && !subKeyValues.isEmpty()) {
                                        for (KeyValue subKeyValue : subKeyValues) {
                                                subKeyValue.setParentKey((keyValue.getParentKey() + "/" + keyValue.getKey()).trim());
                                        }
                                        setParentPath(subKeyValues);
                                }
                        }
                }
        }

        /**
         * This method update key value in DB.
         *
         * @param keyvaules
         *            the key values
         * @param status
         *            the request status object
         * @return the request status
         */
        public RequestStatus updateKeyValueforAPI(List<KeyValue> keyvaules, RequestStatus status) {
                // Updates every bean by its id with the 13-parameter statement, records each
                // outcome in the caller's status through addStatusRecord, and then updates sub
                // levels under their parent's id. An empty list does nothing and returns the
                // status unchanged. Any exception sets the status to failed with the exception's
                // message.
                RequestStatus requestStatus = new RequestStatus();
                Connection connection = null;
                PreparedStatement updateStatement = null;
                try {
                        if (!keyvaules.isEmpty()) {
                                connection = ADSConnectionPool.getConnection();
                                updateStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.Updatekeyvalue"));
                                int index = 0;
                                for (KeyValue keyvalue : keyvaules) {
                                        updateStatement.setString(1, keyvalue.getKey());
                                        updateStatement.setString(2, keyvalue.getValue());
                                        updateStatement.setString(3, "1");
                                        // A null UI type is stored as an empty string instead of
                                        // failing on toString.
                                        String uiType = keyvalue.getUIType() != null ? keyvalue.getUIType().toString() : "";
                                        updateStatement.setString(4, uiType);
                                        updateStatement.setString(5, keyvalue.getKeyStyle());
                                        updateStatement.setString(6, keyvalue.getValueStyle());
                                        updateStatement.setString(7, "1");
                                        updateStatement.setString(8, keyvalue.getComponent());
                                        updateStatement.setString(9, keyvalue.getDefaultValue());
                                        updateStatement.setBoolean(10, keyvalue.isPublished());
                                        updateStatement.setBoolean(11, keyvalue.isSystemBased());
                                        updateStatement.setInt(12, keyvalue.getDisplayPolicy());
                                        updateStatement.setInt(13, keyvalue.getId());
                                        updateStatement.addBatch();
                                        index++;
                                }
                                if (index > 0) {
                                        int[] results = updateStatement.executeBatch();
                                        int updCount = 0;
                                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                                                updCount = updateStatement.getUpdateCount();
                                                // A row reported as SUCCESS_NO_INFO is counted as
                                                // one updated row, so addStatusRecord reads it as a
                                                // success.
                                                results = IntStream.of(results).map(c -> c == java.sql.Statement.SUCCESS_NO_INFO ? 1 : c).toArray();
                                                addStatusRecord(keyvaules, results, status, requestStatus, false);
                                        } else {
                                                addStatusRecord(keyvaules, results, status, requestStatus, false);
                                        }
                                        // Children are updated under their parent's own id, since
                                        // the parent rows already exist.
                                        updateSubKeyValues(keyvaules, status);
                                } else {
                                        addStatusRecord(keyvaules, null, status, requestStatus, false);
                                }
                        }
                } catch (Exception exception) {
                        status.setRequestSuccess(false);
                        status.setStatusMessage(exception.getMessage());
                        logger.log(Priority.ERROR, "Exception Occured during Method UpdateKeyValueforAPI ", exception);
                } finally {
                        ADSConnectionPool.release(null, updateStatement, connection);
                }
                return status;
        }

        /**
         * Adds the status record.
         *
         * @param kvs
         *            the keyvalues
         * @param results
         *            the results
         * @param finalStatus
         *            the final status
         * @param failedStatus
         *            the failed status
         * @param isCreate
         *            the is create
         * @return the request status
         */
        public RequestStatus addStatusRecord(List<KeyValue> kvs, int[] results, RequestStatus finalStatus, RequestStatus failedStatus,
                        Boolean isCreate) {
                // Walks beans and results by the same index: a result above 0 marks success, while
                // a missing result, a null array or a value of 0 or less marks that bean failed. A
                // failure sets failedStatus to the bean and appends a new failed record to the
                // FAILED_OBJECTS list of finalStatus's user object map, creating map or list as
                // needed. finalStatus's flag and message are overwritten for each bean, so
                // afterwards they describe the last one: results [1, 0] for two beans leave one
                // failed record and a failed final flag.
                int index = 0;
                for (KeyValue kv : kvs) {
                        if (results != null && results.length > index && results[index] > 0) {
                                finalStatus.setRequestSuccess(true);
                                finalStatus.setStatusMessage("Key value " + (isCreate ? "Added" : "Updated") + " Successfully");
                        } else {
                                finalStatus.setRequestSuccess(false);
                                finalStatus.setStatusMessage("Key value " + (isCreate ? "Addition" : "Updation") + " Failed");
                                failedStatus.setRequestSuccess(false);
                                failedStatus.setStatusMessage("Key value " + (isCreate ? "Addition" : "Updation") + " Failed");
                                failedStatus.setUserObject(kv);
                                RequestStatus failedRecord = new RequestStatus();
                                failedRecord.setRequestSuccess(false);
                                failedRecord.setStatusMessage("Key value " + (isCreate ? "Addition" : "Updation") + " Failed");
                                failedRecord.setUserObject(kv);
                                HashMap<String, List<RequestStatus>> userobject = null;
                                // The user object must be null or a HashMap of lists, because it
                                // is cast before use.
                                if ((userobject = (HashMap<String, List<RequestStatus>>) finalStatus.getUserObject()) == null) {
                                        HashMap<String, List<RequestStatus>> userMap = new HashMap<>();
                                        ArrayList<RequestStatus> list = new ArrayList<>();
                                        list.add(failedRecord);
                                        userMap.put("FAILED_OBJECTS", list);
                                        finalStatus.setUserObject(userMap);
                                } else {
                                        List<RequestStatus> failedlist = null;
                                        if ((failedlist = userobject.get("FAILED_OBJECTS")) == null) {
                                                ArrayList<RequestStatus> list = new ArrayList<>();
                                                list.add(failedRecord);
                                                userobject.put("FAILED_OBJECTS", list);
                                                finalStatus.setUserObject(userobject);
                                        } else {
                                                failedlist.add(failedRecord);
                                                userobject.put("FAILED_OBJECTS", failedlist);
                                                finalStatus.setUserObject(userobject);
                                        }
                                }
                        }
                        // the result index advances past every record
                        index++;
                }
                return finalStatus;
        }

        /**
         * Update sub key values.
         *
         * @param keyvalues
         *            the keyvalues
         * @param status
         *            the status
         */
        public void updateSubKeyValues(List<KeyValue> keyvalues, RequestStatus status) {
                // Moves each bean's children under the bean's own id with the key-value object
                // type and updates them recursively through updateKeyValueforAPI, sharing the
                // caller's status.
                for (KeyValue keyvalue : keyvalues) {
                        List<KeyValue> subKeyvalues = keyvalue.getKeyValues();
                        if (subKeyvalues != null && !subKeyvalues.isEmpty()) {
                                for (KeyValue subKeyvalue : subKeyvalues) {
                                        subKeyvalue.setObjectId(("" + keyvalue.getId()));
                                        subKeyvalue.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                                }
                                updateKeyValueforAPI(subKeyvalues, status);
                        }
                }
        }

        /**
         * This method retrieves Key Values, with their Sub Key Values nested, by List of Object Ids.
         *
         * @param objectTypeId
         *            the object type id
         * @param objectIds
         *            the object ids
         * @return the list
         */
        public List<KeyValue> getKeyValuesWithListofObjectIds(String objectTypeId, List<Integer> objectIds) {
                // Reads key values of several objects of one type and nests sub key values under
                // their owners, as exportAllKeyvalues does. The object ids are written into the
                // SQL in place of %OBJECT_ID% as a quoted IN list, and every %OBJECT_TYPE_ID%
                // becomes a one-parameter type filter bound to objectTypeId. objectIds must not be
                // empty, since the closing parenthesis replaces the last comma. Example: [3, 8]
                // gives K.OBJECT_ID IN ('3','8'). An SQL error returns an empty list.
                List<KeyValue> keyValues = new ArrayList<KeyValue>();
                Connection connection = null;
                CallableStatement callableStatement = null;
                ResultSet resultSet = null;
                StringBuilder sb = new StringBuilder();
                try {
                        connection = ADSConnectionPool.getConnection();
                        String query = SqlQueryLoader.getQuery("com.ads.keyvalue.retrieveKeyvalue");
                        sb.append(" K.OBJECT_ID IN (");
                        objectIds.forEach(objectId -> sb.append("'").append(objectId).append("'").append(","));
                        sb.replace(sb.lastIndexOf(","), sb.lastIndexOf(",") + 1, ")");
                        query = query.replace("%OBJECT_ID%", sb);
                        int typeIdParams = 0;
                        // Placeholders are counted before they are replaced so that the same
                        // number of parameters is bound afterwards: a query with two
                        // %OBJECT_TYPE_ID% markers gets two bindings.
                        for (int from = query.indexOf("%OBJECT_TYPE_ID%"); from >= 0; from = query.indexOf("%OBJECT_TYPE_ID%",
                                        from + 1)) {
                                typeIdParams++;
                        }
                        StringBuilder objectTypesBuilder = new StringBuilder();
                        objectTypesBuilder.append(" AND K.OBJECT_TYPE_ID IN (?)");
                        query = query.replace("%OBJECT_TYPE_ID%", objectTypesBuilder);
                        callableStatement = connection.prepareCall(query);
                        for (int param = 1; param <= typeIdParams; param++) {
                                callableStatement.setString(param, objectTypeId);
                        }
                        resultSet = callableStatement.executeQuery();
                        List<KeyValue> allKeyVal = new ArrayList<KeyValue>();
                        Map<String, KeyValue> keyValMap = new HashMap<String, KeyValue>();
                        while (resultSet.next()) {
                                KeyValue keyValue = new KeyValue();
                                keyValue.setId(resultSet.getInt("KV_ID"));
                                keyValue.setKey(resultSet.getString("KEY_NAME"));
                                keyValue.setValue(resultSet.getString("KEY_VALUE"));
                                keyValue.setObjectTypeId(resultSet.getString("OBJECT_TYPE_ID"));
                                keyValue.setObjectId(resultSet.getString("OBJECT_ID"));
                                keyValue.setUIType(KeyValue.UIType.getType(resultSet.getString("KV_TYPE")));
                                keyValue.setOrder(resultSet.getInt("KV_ORDER"));
                                keyValue.setComponent(resultSet.getString("COMPONENT"));
                                keyValue.setKeyStyle(resultSet.getString("LABEL_WIDTH"));
                                keyValue.setValueStyle(resultSet.getString("CONTROL_WIDTH"));
                                keyValue.setDefaultValue(resultSet.getString("DEFAULTVALUE"));
                                keyValue.setParentKey(
                                                resultSet.getString("ParentKey") == null ? "" : resultSet.getString("ParentKey"));
                                keyValue.setDisplayPolicy(resultSet.getInt("DISPLAY_POLICY"));
                                allKeyVal.add(keyValue);
                                keyValMap.put(resultSet.getInt("KV_ID") + "", keyValue);
                        }
                        // Rows of the requested type are the result; the others are attached to
                        // the row whose KV_ID text equals their object id, and rows without such
                        // an owner are dropped.
                        for (KeyValue keyValue : allKeyVal) {
                                if (keyValue.getObjectTypeId().equals(objectTypeId)) {
                                        keyValues.add(keyValue);
                                } else {
                                        KeyValue parent = keyValMap.get((keyValue.getObjectId()));
                                        if (parent != null) {
                                                List<KeyValue> subKeyVal = parent.getKeyValues();
                                                if (subKeyVal == null) {
                                                        subKeyVal = new ArrayList<KeyValue>();
                                                }
                                                subKeyVal.add(keyValue);
                                                parent.setKeyValues(subKeyVal);
                                        }
                                }
                        }
                } catch (SQLException sql) {
                        logger.log(Priority.ERROR, "Exception Occured during Method getKeyValuesWithListofObjectIds ", sql);
                } finally {
                        ADSConnectionPool.release(resultSet, callableStatement, connection);
                }
                return keyValues;
        }

        /**
         * This method saves a multiple key value objects into the DB.
         *
         * @param keyValues
         *            the key values
         * @param userName
         *            the user name
         * @return the request status
         */
        public RequestStatus saveKeyValues(LinkedList<LinkedHashMap<String, Object>> keyValues, String userName) {
                // Inserts maps of column values in one batch. The parameter order is the key order
                // of the first map: its fields are bound by position with setObject, followed by
                // user, timestamp, user and timestamp. Every map should hold the same keys,
                // because a key missing from a later map binds null, and the list must not be
                // empty, as its first map is read unconditionally. Success is set when the batch
                // returns at least one count.
                Connection dbConn = null;
                PreparedStatement pstmt = null;
                RequestStatus status = new RequestStatus(false);
                Timestamp timestamp = CommonDao.getDateTime();
                try {
                        dbConn = ADSConnectionPool.getConnection();
                        pstmt = dbConn.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.savekeyvalues"));
                        // With fields [key, value, type] the values take parameters 1 to 3 and the
                        // audit columns 4 to 7.
                        LinkedList<String> fields = new LinkedList<>(keyValues.get(0).keySet());
                        for (Map<String, Object> keyValue : keyValues) {
                                int count = 0;
                                for (String field : fields) {
                                        count += 1;
                                        pstmt.setObject(count, keyValue.get(field));
                                }

                                count += 1;
                                pstmt.setString(count, userName);
                                count += 1;
                                pstmt.setTimestamp(count, timestamp);
                                count += 1;
                                pstmt.setString(count, userName);
                                count += 1;
                                pstmt.setTimestamp(count, timestamp);
                                pstmt.addBatch();
                        }
                        int[] ret = pstmt.executeBatch();
                        if (ret.length > 0)
                                status.setRequestSuccess(true);
                } catch (SQLException sql) {
                        logger.log(Priority.ERROR, "Exception Occured while saving the key values in  method saveKeyValues ", sql);
                } finally {
                        ADSConnectionPool.release(null, pstmt, dbConn);
                }
                return status;
        }

        /**
         * This method retrieves the key values by object type id and object id.
         *
         * @param keyValueObj
         *            the key value obj
         * @return the list of retrieved key values
         */
        public List<KeyValue> getKeyValues(KeyValue keyValueObj) {
                // Reads one object's key values, object type bound before object id, each bean
                // built by loadWithAudit; an SQL error returns what was read.
                Connection connection = null;
                PreparedStatement preparedStatement = null;
                ResultSet resultSet = null;
                List<KeyValue> keyValues = new ArrayList<KeyValue>();
                try {
                        connection = ADSConnectionPool.getConnection();
                        preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getkeyvalues"));
                        preparedStatement.setString(1, keyValueObj.getObjectTypeId());
                        preparedStatement.setString(2, keyValueObj.getObjectId());
                        resultSet = preparedStatement.executeQuery();
                        while (resultSet.next()) {
                                KeyValue keyvalue = new KeyValue();
                                loadWithAudit(resultSet, keyvalue);
                                keyValues.add(keyvalue);
                        }
                } catch (SQLException sql) {
                        logger.log(Priority.ERROR, "Exception while fetching the key values in Method getKeyValues ", sql);
                } finally {
                        ADSConnectionPool.release(resultSet, preparedStatement, connection);
                }
                return keyValues;
        }

        /**
         * This method retrieves a key value by its id.
         * 
         * @param keyValueObj
         *            the key value obj
         * @return the given key value, filled with the details of the retrieved KeyValue
         */
        public KeyValue getKeyValueById(KeyValue keyValueObj) {
                // Fills the given bean from the row with its id through loadWithAudit, copying
                // every readable property onto it; with no row or an SQL error the bean is
                // returned unchanged.
                Connection connection = null;
                PreparedStatement preparedStatement = null;
                ResultSet resultSet = null;
                try {
                        connection = ADSConnectionPool.getConnection();
                        preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getkeyvalue"));
                        preparedStatement.setInt(1, keyValueObj.getId());
                        resultSet = preparedStatement.executeQuery();
                        if (resultSet.next())
                                loadWithAudit(resultSet, keyValueObj);
                } catch (SQLException sql) {
                        logger.log(Priority.ERROR, "Exception Occured during Method getKeyValueById ", sql);
                } finally {
                        ADSConnectionPool.release(resultSet, preparedStatement, connection);
                }
                return keyValueObj;
        }

        /**
         * This method retrieves the key values by key name, object type id and object id.
         * 
         * @param keyValueobjj
         *            the key value obj
         * @return the list of retrieved key values
         */
        public List<KeyValue> getKeyValuesByKeyName(KeyValue keyValueobjj) {
                // Reads the rows with the bean's key name, object type and object id, bound in
                // that order, each as a new bean built by loadWithAudit.
                Connection connection = null;
                PreparedStatement preparedStatement = null;
                ResultSet resultSet = null;
                List<KeyValue> kvs = new ArrayList<KeyValue>();
                try {
                        connection = ADSConnectionPool.getConnection();
                        preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getkeyvaluebykeyname"));
                        preparedStatement.setString(1, keyValueobjj.getKey());
                        preparedStatement.setString(2, keyValueobjj.getObjectTypeId());
                        preparedStatement.setString(3, keyValueobjj.getObjectId());
                        resultSet = preparedStatement.executeQuery();
                        while (resultSet.next()) {
                                KeyValue kv = new KeyValue();
                                loadWithAudit(resultSet, kv);
                                kvs.add(kv);
                        }
                } catch (SQLException sql) {
                        logger.log(Priority.ERROR, "Exception Occured during Method getKeyValueByKeyName ", sql);
                } finally {
                        ADSConnectionPool.release(resultSet, preparedStatement, connection);
                }
                return kvs;
        }

        /**
         * This method deletes a key value by its object type and object id.
         *
         * @param objectTypeId
         *            the object type id
         * @param objectId
         *            the object id
         * @return the request status
         */

        public RequestStatus deleteKeyValues(String objectTypeId, String objectId) {
                // Deletes all key values of one object; the status becomes successful whenever the
                // statement runs, even if no row existed.
                Connection dbConn = null;
                PreparedStatement pstmt = null;
                RequestStatus status = new RequestStatus(false);
                try {
                        dbConn = ADSConnectionPool.getConnection();
                        pstmt = dbConn.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.deletekeyvalues"));
                        pstmt.setString(1, objectTypeId);
                        pstmt.setString(2, objectId);
                        pstmt.executeUpdate();
                        status.setRequestSuccess(true);
                } catch (SQLException sql) {
                        logger.log(Priority.ERROR, "Exception while deleting the key values in method deleteKeyValues", sql);
                } finally {
                        ADSConnectionPool.release(null, pstmt, dbConn);
                }
                return status;
        }

        /**
         * Inserts a key value and returns its generated id, or 0 when nothing was inserted.
         */
        public int insertKeyValue(KeyValue keyValue, String userName) {
                // Inserts a single bean with a 25-parameter layout and returns the KV_ID the
                // database generated for it, requested by column name. 0 comes back when nothing
                // was inserted, no key was returned or SQL failed. A null component is stored as
                // {}.
                Connection dbConn = null;
                PreparedStatement pstmt = null;
                ResultSet rs = null;
                try {
                        Timestamp timestamp = CommonDao.getDateTime();
                        dbConn = ADSConnectionPool.getConnection();
                        String[] keys = new String[] { "KV_ID" };
                        // Passing the column name array asks the driver to make KV_ID available
                        // through getGeneratedKeys.
                        pstmt = dbConn.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.savekeyvalues"), keys);
                        pstmt.setString(1, keyValue.getKey());
                        pstmt.setString(2, keyValue.getValue());
                        pstmt.setString(3, keyValue.getObjectTypeId());
                        pstmt.setString(4, keyValue.getObjectId());
                        pstmt.setString(5, "1");
                        // A null type is stored as "Text Box". Otherwise the type, given as an
                        // enum name or as its display name, is stored as the display name.
                        String uiType = (keyValue.getType() != null ? KeyValue.UIType.getType(keyValue.getType()).toString()
                                        : "Text Box");
                        pstmt.setString(6, uiType);
                        pstmt.setString(7, keyValue.getKeyStyle());
                        pstmt.setString(8, keyValue.getValueStyle());
                        pstmt.setFloat(9, keyValue.getOrder());
                        pstmt.setString(10, keyValue.getComponent() == null ? "{}" : keyValue.getComponent());
                        pstmt.setString(11, keyValue.getDefaultValue());
                        pstmt.setBoolean(12, keyValue.isPublished());
                        pstmt.setBoolean(13, keyValue.isSystemBased());
                        pstmt.setInt(14, keyValue.getDisplayPolicy());
                        pstmt.setString(15, keyValue.getRegularExpression());
                        pstmt.setBoolean(16, keyValue.getMandatory());
                        pstmt.setBoolean(17, keyValue.isEnabled());
                        pstmt.setInt(18, keyValue.getFieldLength());
                        pstmt.setInt(19, keyValue.getProcessingOrder());
                        pstmt.setInt(20, keyValue.getVisibility());
                        pstmt.setInt(21, keyValue.getLoadonStartup());
                        pstmt.setString(22, userName);
                        pstmt.setTimestamp(23, timestamp);
                        pstmt.setString(24, userName);
                        pstmt.setTimestamp(25, timestamp);
                        if (pstmt.executeUpdate() > 0) {
                                rs = pstmt.getGeneratedKeys();
                                if (rs.next()) {
                                        return rs.getInt(1);
                                }
                        }
                } catch (SQLException sql) {
                        logger.log(Priority.ERROR, "Exception Occured while updating the key values in  method insertKeyValue ", sql);
                } finally {
                        ADSConnectionPool.release(rs, pstmt, dbConn);
                }
                return 0;
        }


    // Saves a list of beans in one transaction: renamed keys are first handled by a dedicated
    // statement each, then every bean goes through a 31-parameter insert-or-update batch with its
    // id bound first. On success the changes are committed, the first bean's object is renumbered
    // and each bean's id is replaced with the id found by getParentKeyId. Any SQL error rolls back
    // the work done on this connection.
    public RequestStatus insertOrUpdateKeyValues(List<KeyValue> kevValuesList, String createBy) {
        Connection connection = null;
        PreparedStatement statement = null;
        RequestStatus requestStatus = new RequestStatus<>(false);
        try {
            connection = ADSConnectionPool.getConnection();
            // Auto-commit is turned off so that the rename statements and the batch commit or roll
            // back together.
            connection.setAutoCommit(false);
            //handle key duplication
            //identify the new key values
            List<KeyValue> newKeyValues = kevValuesList.stream().filter(keyValue -> {
                // A renamed key is a stored bean, with an id above 0 and a parent object type that
                // is neither empty nor -1, whose key differs from the KeyId user data, which
                // readKeyValue filled with the name as it was read.
                return keyValue.getId() > 0
                        && !"".equals(keyValue.getParentObjectTypeId())
                        && !"-1".equals(keyValue.getParentObjectTypeId())
                        && !keyValue.getKey().equals((String) keyValue.getUserData().get("KeyId"));
            }).collect(Collectors.toList());

            if (!newKeyValues.isEmpty()) {
                for (KeyValue keyValue : newKeyValues) {
                    // The current and previous parent object type ids are turned into names
                    // through the master bag; the statement also receives the previous parent
                    // object id, the previous key name and the new key name.
                    String presentKeyObjectType = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
                            keyValue.getParentObjectTypeId());
                    String oldKeyObjectType = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
                            (String) keyValue.getUserData().get("parentObjectTypeId"));
                    statement = connection.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.dao.deleteoldkeyandupdatenewkeys"));
                    statement.setString(1, oldKeyObjectType);
                    statement.setString(2, (String) keyValue.getUserData().get("parentObjectId"));
                    statement.setString(3, presentKeyObjectType);
                    statement.setString(4, (String) keyValue.getUserData().get("KeyId"));
                    statement.setString(5, keyValue.getKey());
                    statement.execute();
                    // Each rename statement is released before the next is prepared, leaving only
                    // the last assignment for the finally block.
                    ADSConnectionPool.release(statement);
                }
            }
            statement = connection.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.dao.insertorupdatekeyvalues"));
            Timestamp dateTime = CommonDao.getDateTime();
            for (KeyValue keyValue : kevValuesList) {
                statement.setInt(1, keyValue.getId());
                statement.setString(2, keyValue.getKey());
                statement.setString(3, keyValue.getValue());
                statement.setString(4, keyValue.getObjectTypeId());
                statement.setString(5, keyValue.getObjectId());
                statement.setString(6, "1");
                // A null type is stored as Text Box; any other type text is stored as given,
                // unlike insertKeyValue, which normalises it.
                statement.setString(7, keyValue.getType() != null ? keyValue.getType() : "Text Box");
                statement.setString(8, keyValue.getKeyStyle());
                statement.setString(9, keyValue.getValueStyle());
                statement.setFloat(10, keyValue.getOrder());
                statement.setString(11, keyValue.getComponent() == null ? "{}" : keyValue.getComponent());
                statement.setString(12, keyValue.getValue());
                statement.setBoolean(13, keyValue.isPublished());
                statement.setBoolean(14, keyValue.isSystemBased());
                statement.setInt(15, keyValue.getDisplayPolicy());
                statement.setString(16, keyValue.getRegularExpression());
                statement.setBoolean(17, keyValue.getMandatory());
                statement.setBoolean(18, keyValue.isEnabled());
                statement.setInt(19, keyValue.getFieldLength());
                statement.setInt(20, keyValue.getProcessingOrder());
                statement.setInt(21, keyValue.getVisibility());
                statement.setInt(22, keyValue.getLoadonStartup());
                statement.setString(23, keyValue.getValueRefId());
                statement.setString(24, createBy);
                statement.setTimestamp(25, dateTime);
                statement.setString(26, createBy);
                statement.setTimestamp(27, dateTime);
                statement.setString(28, keyValue.getDescription());
                statement.setInt(29, keyValue.getFormProperty());
                statement.setInt(30, keyValue.getGridProperty());
                statement.setInt(31, keyValue.getPivoTable());
                statement.addBatch();
            }
            // An empty list yields no counts, so nothing is committed and the status stays
            // unsuccessful.
            int[] update = statement.executeBatch();
            if (update.length > 0) {
                connection.commit();
                requestStatus.setRequestSuccess(true);
                if (kevValuesList.size() > 0) {
                    // Renumbering and the id lookups below run on other connections, which is why
                    // they come after the commit.
                    sortKeyValueOrder(kevValuesList.get(0).getObjectId(),
                            kevValuesList.get(0).getObjectTypeId());
                }
            }
            for (KeyValue key : kevValuesList) {
                // Each bean takes the id found by key, object type, object id and visibility, or 0
                // when none is found.
                key.setId(getParentKeyId(key));
            }
        } catch (SQLException ex) {
            try {
                if (connection != null) {
                    connection.rollback();
                }
            } catch (SQLException exception) {
                logger.log(Priority.ERROR, "Exception Occured while updating the key values in method insertOrUpdateKeyValues ", exception);
            }
            logger.log(Priority.ERROR, "Exception Occured while updating the key values in method insertOrUpdateKeyValues ", ex);
        } finally {
            ADSConnectionPool.release(null,
                    statement,
                    connection);
        }
        return requestStatus;
    }

    // Insert-or-update batch for dependency key values with the same 31 parameters as
    // insertOrUpdateKeyValues, but with the type fixed to Text Box and without rename handling,
    // transaction or renumbering. Success is set when the batch returns counts.
    public RequestStatus insertOrUpdateDependencyKeyValues(List<KeyValue> dependList, String createBy) {
        Connection con = null;
        PreparedStatement st = null;
        RequestStatus requestStatus = new RequestStatus<>(false);
        try {
            Timestamp dateTime = CommonDao.getDateTime();
            con = ADSConnectionPool.getConnection();
            st = con.prepareStatement(SqlQueryLoader.load("com.ads.keyvalue.dao.insertorupdatedependencykeyvalues"));
            for (KeyValue dependKeyValue : dependList) {
                st.setInt(1, dependKeyValue.getId());
                st.setString(2, dependKeyValue.getKey());
                st.setString(3, dependKeyValue.getValue());
                st.setString(4, dependKeyValue.getObjectTypeId());
                st.setString(5, dependKeyValue.getObjectId());
                st.setString(6, "1");
                st.setString(7, "Text Box");
                st.setString(8, dependKeyValue.getKeyStyle());
                st.setString(9, dependKeyValue.getValueStyle());
                st.setFloat(10, dependKeyValue.getOrder());
                st.setString(11, dependKeyValue.getComponent() == null ? "{}" : dependKeyValue.getComponent());
                st.setString(12, dependKeyValue.getValue());
                st.setBoolean(13, dependKeyValue.isPublished());
                st.setBoolean(14, dependKeyValue.isSystemBased());
                st.setInt(15, dependKeyValue.getDisplayPolicy());
                st.setString(16, dependKeyValue.getRegularExpression());
                st.setBoolean(17, dependKeyValue.getMandatory());
                st.setBoolean(18, dependKeyValue.isEnabled());
                st.setInt(19, dependKeyValue.getFieldLength());
                st.setInt(20, dependKeyValue.getProcessingOrder());
                st.setInt(21, dependKeyValue.getVisibility());
                st.setInt(22, dependKeyValue.getLoadonStartup());
                st.setString(23, dependKeyValue.getValueRefId());
                st.setString(24, createBy);
                st.setTimestamp(25, dateTime);
                st.setString(26, createBy);
                st.setTimestamp(27, dateTime);
                st.setString(28, dependKeyValue.getDescription());
                st.setInt(29, dependKeyValue.getFormProperty());
                st.setInt(30, dependKeyValue.getGridProperty());
                st.setInt(31, dependKeyValue.getPivoTable());
                st.addBatch();
            }
            int[] update = st.executeBatch();
            if (update.length > 0) {
                requestStatus.setRequestSuccess(true);
            }

        } catch (SQLException ex) {
            logger.log(Priority.ERROR, "Exception Occured while updating the key values in  method insertOrUpdateDependencyKeyValues ", ex);
        } finally {
            ADSConnectionPool.release(null, st, con);
        }
        return requestStatus;
    }

    // Builds the full configured view of an object's key values for the UI. The query is filtered
    // by the bean's published and property flags, and each row becomes a bean indexed by its own
    // id or, for inherited rows, by its parent KV_ID. Master configurations decide which rows load
    // option data through getData; sub key values of all indexed rows are then attached or
    // recorded as dependencies, options are selected, referenced ids are resolved when requested,
    // and children are stored as JSON. Errors are logged and the beans built so far returned,
    // ordered by segregateElements.
    public List<KeyValue> getKeyValueConfig(KeyValue kevValue) {
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        List<KeyValue> returnKeyValueList = new ArrayList<>();
        Map<Integer, KeyValue> keyValueMap = new HashMap<>();
        HashMap<Integer, List<Integer>> dependKvMap = new HashMap<>();
        Map<Integer, List<Integer>> dependentKvIdsMap = new HashMap<>();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            con = ADSConnectionPool.getConnection();
            String query = SqlQueryLoader.load("com.ads.keyvalue.dao.getadslocalkeyvalues");
            // fixed prefix filter followed by the OR-ed property filters (or 1=1 when none is requested)
            String orPredicate = "";
            String predicate = "";
            // fetchOnlyParent limits the rows to published ones taken from the parent; otherwise
            // fromParent or published limits them to published rows.
            if (kevValue.isFetchOnlyParent()){
                predicate = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
            }else if(kevValue.isFromParent() || kevValue.isPublished()){
                predicate = " ISPUBLISHED = 1 AND  ";
            }
            if (kevValue.getVisibility() == 1) {
                orPredicate = orPredicate.concat(" OR KV.VISIBLE = 1 ");
            }
            if (kevValue.getFormProperty() == 1) {
                orPredicate = orPredicate.concat(" OR IS_FORM_PROPERTY = 1 ");
            }
            if (kevValue.getGridProperty() == 1) {
                orPredicate = orPredicate.concat(" OR IS_GRID_PROPERTY = 1 ");
            }
            if (kevValue.getPivoTable() == 1) {
                orPredicate = orPredicate.concat(" OR IS_PIVOTABLE = 1 ");
            }
            if ("".equals(orPredicate)) {
                predicate = predicate + "1=1";
            } else {
                // Removing the first OR turns the chain into a valid condition: with visibility
                // and grid properties requested and fromParent set, the predicate is ISPUBLISHED =
                // 1 AND followed by KV.VISIBLE = 1 OR IS_GRID_PROPERTY = 1.
                predicate = predicate + orPredicate.replaceFirst("OR", "");
            }
            st = con.prepareStatement(query.replaceFirst("%PREDICATES%", predicate));
            st.setInt(1, ApplicationUtil.parseInt(kevValue.getObjectId()));
            st.setInt(2, ApplicationUtil.parseInt(kevValue.getObjectTypeId()));
            // A missing or empty parent object type is bound as -1.
            st.setInt(3, ApplicationUtil.parseInt(kevValue.getParentObjectTypeId() != null && !kevValue.getParentObjectTypeId().equalsIgnoreCase("") ? kevValue.getParentObjectTypeId() : "-1"));
            st.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);
            st.setFetchSize(1000);
            rs = st.executeQuery();
            Map<Integer, Integer> parentMap = new HashMap<>();
            List<String> referenceValues = new ArrayList<>();
            List<KeyValue> refValueKvList = new ArrayList<>();
            while (rs.next()) {
                KeyValue keyValue = readKeyValue(rs);
                // The row's parent object type is kept when set; otherwise the requesting bean's
                // is used.
                keyValue.setParentObjectTypeId(keyValue.getParentObjectTypeId() != null && !keyValue.getParentObjectTypeId().equalsIgnoreCase("") ? keyValue.getParentObjectTypeId() : kevValue.getParentObjectTypeId());
                keyValue.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
                keyValue.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));
                // keyValueMap is keyed by the parent KV_ID for inherited rows and by the row's own
                // id otherwise, because sub key values are stored under that id. parentMap records
                // which local row stands for each such key, so that references to a parent id can
                // be remapped to the local id.
                if (keyValue.getParentId() > 0) {
                    parentMap.put(keyValue.getParentId(), keyValue.getId());
                    keyValueMap.put(keyValue.getParentId(), keyValue);
                    keyValue.addUserData("parentId", String.valueOf(keyValue.getParentId()));
                    keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(rs.getInt("OBJECT_LEVEL")));
                } else {
                    parentMap.put(keyValue.getId(), keyValue.getId());
                    keyValueMap.put(keyValue.getId(), keyValue);
                    keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(-1));
                }
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                keyValue.setAuditHistory(auditHistory);
                keyValue.addUserData("auditHistory", objectMapper.writeValueAsString(auditHistory));
                keyValue.addUserData("fromParent", String.valueOf(keyValue.isFromParent()));
                // The OPTIONS column, when present, holds the master configuration as JSON and
                // becomes the bean's config object with its MC_ID.
                if (!Objects.isNull(rs.getString("OPTIONS"))) {
                    keyValue.setConfigObject(new MasterConfig(rs.getInt("MC_ID"),
                            new JSONObject(rs.getString("OPTIONS"))));
                }
                returnKeyValueList.add(keyValue);
            }

            String parentKeys = null;
            for (KeyValue keyValue : returnKeyValueList) {
                if (!Objects.isNull(keyValue.getConfigObject())) {
                    MasterConfig config = keyValue.getConfigObject();
                    config.setObjectId(keyValue.getId());
                    config.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
                    if (keyValue.getParentId() > 0 && keyValue.isFromParent()) {
                        List<KeyValue> dependentKeyValues = getDependencyKeyValues(Arrays.asList(keyValue.getParentId()), con, true);
                        config.setObjectId(keyValue.getParentId());
                        config.setId(keyValue.getId());
                        if (!dependentKeyValues.isEmpty()) {
                            for (KeyValue child : dependentKeyValues) {
                                if (parentMap.containsKey(child.getId())) {
                                    config.setId(parentMap.get(child.getId()));
                                    remapWhereIds(config, parentMap);
                                }
                            }
                        }
                    }
                    boolean isListView = isLookupType(keyValue.getUIType());
                    if ("VIEW".equals(kevValue.getMode())) {
                        collectReferenceValue(keyValue, refValueKvList, referenceValues);
                    } else if (keyValue.getLoadonStartup() > 0 && !isListView) {
                        config.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
                        keyValue.setMasterConfig(getData(config, false));
                    } else if (isListView && !Objects.isNull(keyValue.getValue()) && keyValue.getValue().split("\n").length == 1
                            && ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
                        config.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
                        keyValue.setMasterConfig(getData(config, false));
                    } else if (isListView && ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
                        config.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
                        keyValue.setMasterConfig(getData(config, false));
                    } else if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0) {
                        keyValue.setMasterConfig(getData(config, true));
                        keyValue.setFormatRefValues(false);
                        collectReferenceValue(keyValue, refValueKvList, referenceValues);
                    }
                }
            }
            if (!keyValueMap.isEmpty()) {
                try {
                    parentKeys = StringUtils.join(keyValueMap.keySet().iterator(), ",");
                    List<KeyValue> keyValues = retrieveKeyValuesOnNodeIds(parentKeys, "ADS_KEY_VALUE");

                    keyValues.stream().forEach(keyValue -> processDependencies(keyValueMap, kevValue, dependKvMap,
                            returnKeyValueList, dependentKvIdsMap, keyValue));

                    List<KeyValue> kvs = keyValueMap.entrySet().stream().map(entry1 -> {
                        MasterConfigDetails c = entry1.getValue().getMasterConfig();
                        KeyValue kv = entry1.getValue();
                        if (!Objects.isNull(c)) {
                            kv.setValue(c.getRequestStatus().isRequestSuccess() ? kv.getValue() : "");
                            return entry1.getValue();
                        }
                        kv.addUserData("ToolTip", kv.getSelectedValue());
                        return null;
                    }).filter(value -> !Objects.isNull(value)).collect(Collectors.toList());

                    for (KeyValue targetKv : kvs) {
                        if (targetKv.getMasterConfig().getFormatedValues() != null && !targetKv.getMasterConfig().getFormatedValues().isEmpty()) {
                            for (KeyValue kv : targetKv.getMasterConfig().getFormatedValues()) {
                                List<KeyValue> dependList = Objects.isNull(targetKv.getKeyValues()) ? new ArrayList<>() : targetKv.getKeyValues();
                                if (targetKv.isConsolidated() && !Objects.isNull(targetKv.getUIType()) && kevValue.isHtml()) {
                                    switch (targetKv.getUIType()) {
                                        case LIST:
                                        case COMBOBOX:
                                        case RADIO:
                                            Boolean.valueOf(kevValue.isHtmlDisabled());
                                            applySelection(targetKv, kv);
                                            break;
                                        case COLORPICKER:
                                            Boolean.valueOf(kevValue.isHtmlDisabled());
                                            applySelection(targetKv, kv);
                                            break;
                                        default:
                                            if (!Objects.isNull(targetKv.getValue())
                                                    && ApplicationUtil.parseInt(targetKv.getValueRefId()) > 0
                                                    && targetKv.getValue().split("\n").length > 1) {
                                                collectReferenceValue(targetKv, refValueKvList, referenceValues);
                                            } else if (targetKv.getValue() != null && targetKv.getValue().equalsIgnoreCase(kv.getValue())) {
                                                Boolean.valueOf(kevValue.isHtmlDisabled());
                                                applySelection(targetKv, kv);
                                            } else if (Objects.isNull(targetKv.getValue()) || "".equals(targetKv.getValue())) {
                                                List<KeyValue> selectValue = targetKv.getMasterConfig().getFormatedValues();
                                                KeyValue lastKv = selectValue.get(selectValue.size() - 1);
                                                Boolean.valueOf(kevValue.isHtmlDisabled());
                                                applySelection(targetKv, lastKv);
                                            }
                                            break;
                                    }
                                } else if (!kevValue.isHtml()
                                        && isLookupType(targetKv.getUIType())
                                        && (Objects.isNull(targetKv.getValue()) || "".equals(targetKv.getValue()))) {
                                    List<KeyValue> selectValue = targetKv.getMasterConfig().getFormatedValues();
                                    KeyValue lastKv = selectValue.get(selectValue.size() - 1);
                                    Boolean.valueOf(kevValue.isHtmlDisabled());
                                    applySelection(targetKv, lastKv);
                                }
                                kv.setParentKey("/" + targetKv.getKey());
                                switch (targetKv.getUIType()) {
                                    case LIST:
                                    case COMBOBOX:
                                    case RADIO:
                                        if (ApplicationUtil.parseInt(targetKv.getValueRefId()) > 0 && !kevValue.isHtml()) {
                                            kv.setValue(kv.getKey());
                                            collectReferenceValue(targetKv, refValueKvList, referenceValues);
                                        }
                                        dependList.add(kv);
                                        targetKv.setKeyValues(dependList);
                                        break;
                                    default:
                                        if (ApplicationUtil.parseInt(targetKv.getValueRefId()) > 0 && !kevValue.isHtml()) {
                                            kv.setValue(kv.getKey());
                                            collectReferenceValue(targetKv, refValueKvList, referenceValues);
                                        }
                                        break;
                                }
                            }
                        } else if (targetKv.isConsolidated() && !Objects.isNull(targetKv.getUIType()) && kevValue.isHtml()) {
                            switch (targetKv.getUIType()) {
                                case LIST:
                                case COMBOBOX:
                                case RADIO:
                                    KeyValue kv = new KeyValue();
                                    List<KeyValue> depList = new ArrayList<>();
                                    Boolean.valueOf(kevValue.isHtmlDisabled());
                                    applySelection(targetKv, kv);
                                    break;
                            }
                        }
                    }
                    List<KeyValue> updatedKeyValues = keyValueMap.entrySet().stream().map(entry -> entry.getValue()).collect(Collectors.toList());
                    updatedKeyValues.stream().forEach(kv -> {
                        processReferenceOptions(kevValue, refValueKvList, referenceValues, kv);
                    });
                } catch (DaoException daoException) {
                    logger.log(Priority.ERROR, "Exception while fetching the subkey values", daoException);
                }
            }

            for (Map.Entry<Integer, List<Integer>> entryDepeList : dependentKvIdsMap.entrySet()) {
                for (KeyValue key : returnKeyValueList) {
                    if (key.getId() == entryDepeList.getKey()) {
                        key.addUserData("dependentKvIds", objectMapper.writeValueAsString(entryDepeList.getValue()));
                    } else if (key.getParentId() > 0 && key.isFromParent() && key.getParentId() == entryDepeList.getKey()) {
                        key.addUserData("dependentKvIds", objectMapper.writeValueAsString(entryDepeList.getValue()));
                    }
                }
            }

            returnKeyValueList.stream().forEach(key -> {
                List<Integer> depeList = dependKvMap.get(key.getId());
                if (Objects.isNull(depeList)) {
                    depeList = dependKvMap.get(key.getParentId());
                }
                if (!Objects.isNull(depeList)) {
                    key.setDependencies(depeList);
                }
            });
            if (!referenceValues.isEmpty() && kevValue.isFormatRefValues()) {
                Map<String, String> referedValue = getReferencedValues(referenceValues);
                if (!Objects.isNull(referedValue) && !referedValue.isEmpty()) {
                    for (KeyValue keyValue : refValueKvList) {
                        Iterator<Map.Entry<String, String>> itr = referedValue.entrySet().iterator();
                        while (itr.hasNext()) {
                            Map.Entry<String, String> entry = itr.next();
                            String defValues = keyValue.getDefaultValue();
                            StringBuilder finalVal = new StringBuilder();
                            List<KeyValue> kvs = new ArrayList<>();
                            List<String> referenceVALS = defValues != null && !defValues.trim().isEmpty() ? Arrays.asList(defValues.split("\n")) : new ArrayList<>();
                            if (!referenceVALS.isEmpty()) {
                                for (String refVal : referenceVALS) {
                                    if (referedValue.containsKey(refVal)) {
                                        if (defValues != null) {
                                            finalVal.append(referedValue.get(refVal)).append("\n");
                                        }
                                        kvs.add(new KeyValue(referedValue.get(refVal), refVal));
                                    }
                                }
                                defValues = finalVal.length() > 0 ? finalVal.substring(0, finalVal.length() - 1) : defValues;
                            }
                            String currentValue = keyValue.getValue();
                            keyValue.setValue(keyValue.getDefaultValue());
                            if (kevValue.isHtml()) {
                                if (kvs.isEmpty()) {
                                    keyValue.setDefaultValue(defValues);
                                    KeyValue kv = new KeyValue(entry.getValue(), entry.getKey());
                                    Boolean.valueOf(kevValue.isHtmlDisabled());
                                    applySelection(keyValue, kv);
                                } else if (!isLookupType(keyValue.getUIType())) {
                                    List<KeyValue> keyValueList = new ArrayList<>();
                                    for (KeyValue kv : kvs) {
                                        Boolean.valueOf(kevValue.isHtmlDisabled());
                                        applySelection(keyValue, kv);
                                        keyValueList.add(kv);
                                    }
                                    keyValue.setKeyValues(keyValueList);
                                } else {
                                    keyValue.setValue(defValues);
                                }
                            } else {
                                if (defValues != null) {
                                    keyValue.setValue(defValues);
                                } else {
                                    keyValue.setValue(currentValue);
                                }
                            }

                            break;
                        }
                    }
                }
            }
            if (!keyValueMap.isEmpty()) {
                keyValueMap.entrySet().forEach(this::addComboValuesLast);
            }
        } catch (IOException | SQLException | JSONException e) {
            logger.log(Priority.ERROR, "Exception while fetching the key values in method : getKeyValueConfig ", e);
        } finally {
            ADSConnectionPool.release(rs, st, con);
        }
        return segregateElements(returnKeyValueList);
    }

	/** Markup-special characters. */
	private static final String[] SPECIAL_CHARACTERS = {"&", "<", ">", "\"", "'"};

	public List<KeyValue> getKeyValueConfigForVersioning(KeyValue keyVal) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		Map<Integer, KeyValue> parentKeyMap = new HashMap<Integer, KeyValue>();
		HashMap<Integer, List<KeyValue>> childMap = new HashMap<Integer, List<KeyValue>>();
		Map<Integer, List<Map<Integer, Integer>>> dependentkvdata = new HashMap<>();
		ObjectMapper objectMapper = new ObjectMapper();

		try {
			connection = ADSConnectionPool.getConnection();

			String sql = SqlQueryLoader.load("com.ads.keyvalue.dao.getadslocalkeyvalues");

			String ispublish = "", andorCond = "";
			if (keyVal.isFetchOnlyParent()) {
				ispublish = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else if (keyVal.isFromParent() || keyVal.isPublished()) {
				ispublish = " ISPUBLISHED = 1 AND  ";
			}
			String whereClause;

			if (keyVal.getVisibility() == 1)
				andorCond = andorCond.concat(" OR KV.VISIBLE = 1 ");
			if (keyVal.getFormProperty() == 1)
				andorCond = andorCond.concat(" OR IS_FORM_PROPERTY = 1 ");
			if (keyVal.getGridProperty() == 1)
				andorCond = andorCond.concat(" OR IS_GRID_PROPERTY = 1 ");
			if (keyVal.getPivoTable() == 1)
				andorCond = andorCond.concat(" OR IS_PIVOTABLE = 1 ");

			if ("".equals(andorCond))
				whereClause = ispublish + "1=1";
			else {
				andorCond = andorCond.replaceFirst("OR", "");
				whereClause = ispublish + andorCond;
			}
			sql = sql.replaceFirst("%PREDICATES%", whereClause);
			statement = connection.prepareStatement(sql);
			statement.setInt(1, ApplicationUtil.parseInt(keyVal.getObjectId()));
			statement.setInt(2, ApplicationUtil.parseInt(keyVal.getObjectTypeId()));
			statement.setInt(3,
					ApplicationUtil
							.parseInt(keyVal.getParentObjectTypeId() != null
									&& !keyVal.getParentObjectTypeId().equalsIgnoreCase("") ? keyVal
									.getParentObjectTypeId() : "-1"));
			statement.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);
			statement.setFetchSize(1000);

			resultSet = statement.executeQuery();

			KeyValue keyValue;
			Map<Integer, Integer> oldParentNewParentMap = new HashMap<Integer, Integer>();
			ArrayList<String> toBeRemoveKV = new ArrayList<String>();
			ArrayList<KeyValue> toBeRemoveKVKey = new ArrayList<KeyValue>();

			AuditHistory auditHistory;
			while (resultSet.next()) {
				keyValue = readKeyValue(resultSet);
				keyValue
						.setParentObjectTypeId(keyValue.getParentObjectTypeId() != null
								&& !keyValue.getParentObjectTypeId().equalsIgnoreCase("") ? keyValue
								.getParentObjectTypeId() : keyVal.getParentObjectTypeId());
				keyValue.setFromParent(resultSet.getBoolean("IS_KEY_FROM_PARENT"));
				keyValue.setParentId(ApplicationUtil.parseInteger(resultSet.getString("P_KV_ID")));
				if (keyValue.getParentId() > 0) {
					oldParentNewParentMap.put(keyValue.getParentId(), keyValue.getId());
					parentKeyMap.put(keyValue.getParentId(), keyValue);
					keyValue.addUserData("parentId", String.valueOf(keyValue.getParentId()));
					keyValue
							.setObjectStyle(ApplicationUtil.getObjectStyle(resultSet.getInt("OBJECT_LEVEL")));
				} else {
					oldParentNewParentMap.put(keyValue.getId(), keyValue.getId());
					parentKeyMap.put(keyValue.getId(), keyValue);
					keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(-1));
				}
				auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
				auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy((resultSet.getString("LAST_MODIFIED_BY")));
				auditHistory.setLastModifiedDate((resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				keyValue.setAuditHistory(auditHistory);
				keyValue.addUserData("auditHistory", objectMapper.writeValueAsString(auditHistory));
				keyValue.addUserData("fromParent", String.valueOf(keyValue.isFromParent()));

				if (!Objects.isNull(resultSet.getString("OPTIONS")))
					keyValue.setConfigObject(new MasterConfig(resultSet.getInt("MC_ID"), new JSONObject(resultSet
							.getString("OPTIONS"))));

				keyValues.add(keyValue);
			}
			MasterConfig masterConfig;
			List<KeyValue> depedentKeyValue;
			boolean isLookupType;
			for (KeyValue keyValue2 : keyValues) {
				if (Objects.isNull(keyValue2.getConfigObject()))
					continue;
				masterConfig = keyValue2.getConfigObject();
				masterConfig.setObjectId(keyValue2.getId());
				masterConfig.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

				if (keyValue2.getParentId() > 0 && keyValue2.isFromParent()) {
					depedentKeyValue = getDependencyKeyValues(Arrays.asList(keyValue2.getParentId()),
							connection, true);
					masterConfig.setObjectId(keyValue2.getParentId());
					masterConfig.setId(keyValue2.getId());
					if (!depedentKeyValue.isEmpty()) {
						for (KeyValue dpKeyValue : depedentKeyValue) {
							if (oldParentNewParentMap.containsKey(dpKeyValue.getId())) {
								masterConfig.setId(oldParentNewParentMap.get(dpKeyValue.getId()));
								remapWhereIds(masterConfig, oldParentNewParentMap);
							}
						}
					}
				}
				isLookupType = isLookupType(keyValue2.getUIType());
				if (keyValue2.getLoadonStartup() > 0 && !isLookupType) {
					masterConfig.setLoadOnStartup(keyValue2.getLoadonStartup() > 0);
					keyValue2.setMasterConfig(getData(masterConfig, false));
				} else if (isLookupType && !Objects.isNull(keyValue2.getValue())
						&& keyValue2.getValue().split("\n").length == 1
						&& ApplicationUtil.parseInt(keyValue2.getValue()) == 0) {
					masterConfig.setLoadOnStartup(keyValue2.getLoadonStartup() > 0);
					keyValue2.setMasterConfig(getData(masterConfig, false));
				} else if (isLookupType && ApplicationUtil.parseInt(keyValue2.getValue()) == 0) {
					masterConfig.setLoadOnStartup(keyValue2.getLoadonStartup() > 0);
					keyValue2.setMasterConfig(getData(masterConfig, false));
				} else if (ApplicationUtil.parseInt(keyValue2.getValueRefId()) > 0) {
					keyValue2.setMasterConfig(getData(masterConfig, true));
					keyValue2.setFormatRefValues(false);
					collectReferenceValue(keyValue2, toBeRemoveKVKey, toBeRemoveKV);
				}
			}

			/**
			 * Fetch the format attribute Values for Keys
			 */
			if (!parentKeyMap.isEmpty()) {

				String parentId;

				try {
					parentId = StringUtils.join(parentKeyMap.keySet().iterator(), ",");
					depedentKeyValue = retrieveKeyValuesOnNodeIds(parentId, "ADS_KEY_VALUE");
					List<KeyValue> formatValures = new ArrayList<>();

					depedentKeyValue
							.stream()
							.forEach(
									kv -> attachDependenciesAlt(parentKeyMap, keyVal, childMap, keyValues, dependentkvdata,
											kv));

					parentKeyMap
							.entrySet()
							.forEach(
									entry -> {
										MasterConfigDetails masterConfig1 = entry.getValue().getMasterConfig();
										KeyValue kv = entry.getValue();
										if (!Objects.isNull(masterConfig1)) {
											kv.setValue(masterConfig1.getRequestStatus().isRequestSuccess() ? kv
													.getValue() : "");
											formatValures.add(entry.getValue());
											return;
										}

										kv.addUserData("ToolTip", kv.getSelectedValue());
									});

					// case labels are the UI type numbers kept in UITypeSwitchMap
					for (KeyValue keyValue2 : formatValures) {
						if (keyValue2.getMasterConfig().getFormatedValues() != null
								&& !keyValue2.getMasterConfig().getFormatedValues().isEmpty()) {
							for (KeyValue value : keyValue2.getMasterConfig().getFormatedValues()) {
								List<KeyValue> ref = !Objects.isNull(keyValue2.getKeyValues()) ? keyValue2
										.getKeyValues() : new ArrayList<>();
								if (keyValue2.isConsolidated() && !Objects.isNull(keyValue2.getUIType())
										&& keyVal.isHtml()) {
									switch (UITypeSwitchMap.UI_TYPE[keyValue2.getUIType().ordinal()]) {

									case 1:
									case 2:
									case 3:
										isLookupType = Boolean.valueOf(keyVal.isHtmlDisabled());
										applySelection(keyValue2, value);
										break;
									case 4:
										isLookupType = Boolean.valueOf(keyVal.isHtmlDisabled());
										applySelection(keyValue2, value);
										break;
									default:
										if (!Objects.isNull(keyValue2.getValue())
												&& ApplicationUtil.parseInt(keyValue2.getValueRefId()) > 0
												&& keyValue2.getValue().split("\n").length > 1) {
											collectReferenceValue(keyValue2, toBeRemoveKVKey, toBeRemoveKV);
										} else {
											if (keyValue2.getValue() != null
													&& keyValue2.getValue().equalsIgnoreCase(value.getValue())) {
												isLookupType = Boolean.valueOf(keyVal.isHtmlDisabled());
												applySelection(keyValue2, value);
												break;
											} else {
												if (!Objects.isNull(keyValue2.getValue())
														&& !"".equals(keyValue2.getValue()))
													break;
												List<KeyValue> lst = keyValue2.getMasterConfig()
														.getFormatedValues();
												isLookupType = Boolean.valueOf(keyVal.isHtmlDisabled());
												applySelection(keyValue2, lst.get(lst.size() - 1));
												break;
											}
										}
									}
								}
								value.setParentKey('/' + keyValue2.getKey());
								switch (UITypeSwitchMap.UI_TYPE[keyValue2.getUIType().ordinal()]) {
								case 1:
								case 2:
								case 3:
									if (ApplicationUtil.parseInt(keyValue2.getValueRefId()) > 0 && !keyVal.isHtml()) {
										value.setValue(value.getKey());
										collectReferenceValue(keyValue2, toBeRemoveKVKey, toBeRemoveKV);
									}
									ref.add(value);
									keyValue2.setKeyValues(ref);
									break;
								default:
									if (ApplicationUtil.parseInt(keyValue2.getValueRefId()) > 0 && !keyVal.isHtml()) {
										value.setValue(value.getKey());
										collectReferenceValue(keyValue2, toBeRemoveKVKey, toBeRemoveKV);
									}
									break;

								}
							}
						} else if (keyValue2.isConsolidated() && !Objects.isNull(keyValue2.getUIType())
								&& keyVal.isHtml()) {
							switch (UITypeSwitchMap.UI_TYPE[keyValue2.getUIType().ordinal()]) {

							case 1:
							case 2:
							case 3:
								isLookupType = Boolean.valueOf(keyVal.isHtmlDisabled());
								applySelection(keyValue2, new KeyValue());
								break;
							default:
								break;
							}

						}
					}

					depedentKeyValue = parentKeyMap.entrySet().stream()
							.map(Map.Entry::getValue)
							.collect(Collectors.toList());
					depedentKeyValue.stream()
							.forEach(kv -> addReferenceValuesAlt(keyVal, toBeRemoveKVKey, toBeRemoveKV, kv));
				} catch (DaoException e) {
					logger.log(Priority.ERROR, "Exception while fetching the subkey values", e);
				}
			}

			// Updating the dependentkv field on value element with dependent key id
			for (Map.Entry<Integer, List<Map<Integer, Integer>>> entry : dependentkvdata.entrySet()) {
				for (KeyValue kv : keyValues) {
					if (kv.getId() == entry.getKey())
						kv.addUserData("dependentKvIds", objectMapper.writeValueAsString(entry.getValue()));
					else if (kv.getParentId() > 0 && kv.isFromParent()
							&& kv.getParentId() == entry.getKey())
						kv.addUserData("dependentKvIds", objectMapper.writeValueAsString(entry.getValue()));
				}
			}
			/**
			 * Fetch the dependency details
			 * 
			 */
			keyValues
					.stream()
					.forEach(
							kv -> {
								List<KeyValue> dependencylst;
								if (Objects.isNull(dependencylst = childMap.get(kv.getId())))
									dependencylst = childMap.get(kv.getParentId());
								if (!Objects.isNull(dependencylst))
									kv.setDependencies(dependencylst);

							});

			if (!parentKeyMap.isEmpty()) {
				parentKeyMap.entrySet().forEach(this::addComboValuesAlt);
			}
		} catch (IOException | SQLException | JSONException e) {
			logger.log(Priority.ERROR,
					"Exception while fetching the key values in method : getKeyValueConfig ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return segregateElements(keyValues);
	}

	public List<KeyValue> getConfiguredKeys(KeyValue keyVal) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		try {
			connection = ADSConnectionPool.getConnection();

			String sql = SqlQueryLoader.load("com.ads.keyvalue.dao.getadslocalkeys");

			String ispublish = "", andorCond = "";
			if (keyVal.isFetchOnlyParent()) {
				ispublish = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else if (keyVal.isFromParent() || keyVal.isPublished()) {
				ispublish = " ISPUBLISHED = 1 AND  ";
			}
			String whereClause;

			if (keyVal.getVisibility() == 1)
				andorCond = andorCond.concat(" OR KV.VISIBLE = 1 ");
			if (keyVal.getFormProperty() == 1)
				andorCond = andorCond.concat(" OR IS_FORM_PROPERTY = 1 ");
			if (keyVal.getGridProperty() == 1)
				andorCond = andorCond.concat(" OR IS_GRID_PROPERTY = 1 ");
			if (keyVal.getPivoTable() == 1)
				andorCond = andorCond.concat(" OR IS_PIVOTABLE = 1 ");

			if ("".equals(andorCond))
				whereClause = ispublish + "1=1";
			else {
				andorCond = andorCond.replaceFirst("OR", "");
				whereClause = ispublish + andorCond;
			}
			sql = sql.replaceFirst("%PREDICATES%", whereClause);
			statement = connection.prepareStatement(sql);
			statement.setInt(1, ApplicationUtil.parseInt(keyVal.getObjectId()));
			statement.setInt(2, ApplicationUtil.parseInt(keyVal.getObjectTypeId()));
			statement.setInt(3,
					ApplicationUtil
							.parseInt(keyVal.getParentObjectTypeId() != null
									&& !keyVal.getParentObjectTypeId().equalsIgnoreCase("") ? keyVal
									.getParentObjectTypeId() : "-1"));
			statement.setFetchSize(1000);

			resultSet = statement.executeQuery();

			KeyValue keyValue;
			while (resultSet.next()) {
				keyValue = new KeyValue();

				keyValue.setId(resultSet.getInt("KV_ID"));
				keyValue.setKey(escape(resultSet.getString("KEY_NAME")));

				keyValue
						.setParentObjectTypeId(keyValue.getParentObjectTypeId() != null
								&& !keyValue.getParentObjectTypeId().equalsIgnoreCase("") ? keyValue
								.getParentObjectTypeId() : keyVal.getParentObjectTypeId());
				keyValue.setFromParent(resultSet.getBoolean("IS_KEY_FROM_PARENT"));
				keyValue.setParentId(ApplicationUtil.parseInteger(resultSet.getString("P_KV_ID")));

				keyValues.add(keyValue);
			}

		} catch (Exception e) {
			logger.log(Priority.ERROR,
					"Exception while fetching the key values in method : getConfiguredKeys ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return segregateElements(keyValues);
	}

	
	public int getParentKeyId(KeyValue key) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		int parentKvId = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = connection
					.prepareStatement(SqlQueryLoader
							.load("com.ads.keyvalue.dao.getparentkeyidwithkeyname"));
			statement.setString(1, key.getKey());
			statement.setString(2, key.getObjectTypeId());
			statement.setString(3, key.getObjectId());
			statement.setInt(4, key.getVisibility());
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				parentKvId = resultSet.getInt("KV_ID");
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,
					"Exception Occured while getting the keyId in  method getParentKeyId ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return parentKvId;
	}

	public List<KeyValue> getAllKeyValues(KeyValue arbitraryObject) {

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;

		List<KeyValue> keyValues = new ArrayList<>();

		Map<Integer, KeyValue> parentMappings = new HashMap<>();
		Map<Integer, List<KeyValue>> dependenciesMap = new HashMap<>();

		Map<Integer, List<Map<Integer, Integer>>> dependentIdsMap = new HashMap<>();

		ObjectMapper mapper = new ObjectMapper();

		try {

			connection = ADSConnectionPool.getConnection();

			// Obtain the query for fetching the key values
			final String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getadslocalkeyvalues");

			String clauseConditions = "";
			String clauseString = "";

			if (arbitraryObject.isFetchOnlyParent()) {
				clauseString = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else {
				if (arbitraryObject.isFromParent()) {
					clauseString = " ISPUBLISHED = 1 AND  ";
				}
			}

			if (arbitraryObject.getVisibility() == 1) {
				clauseConditions = clauseConditions.concat(" OR KV.VISIBLE = 1 ");
			}

			if (arbitraryObject.getFormProperty() == 1) {
				clauseConditions = clauseConditions.concat(" OR IS_FORM_PROPERTY = 1 ");
			}

			if (arbitraryObject.getGridProperty() == 1) {
				clauseConditions = clauseConditions.concat(" OR IS_GRID_PROPERTY = 1 ");
			}

			if (arbitraryObject.getPivoTable() == 1) {
				clauseConditions = clauseConditions.concat(" OR IS_PIVOTABLE = 1 ");
			}

			if ("".equals(clauseConditions)) {
				clauseConditions = clauseString + "1=1";
			} else {
				clauseConditions = clauseString + clauseConditions.replaceFirst("OR", "");
			}

			final String q = query.replaceFirst("%PREDICATES%", clauseConditions);

			pstmt = connection.prepareStatement(q);

			pstmt.setInt(1, ApplicationUtil.parseInt(arbitraryObject.getObjectId()));
			pstmt.setInt(2, ApplicationUtil.parseInt(arbitraryObject.getObjectTypeId()));

			pstmt.setInt(3, ApplicationUtil.parseInt((arbitraryObject.getParentObjectTypeId() != null
					&& !arbitraryObject.getParentObjectTypeId().equalsIgnoreCase("")
							? arbitraryObject.getParentObjectTypeId() : "-1")));
			pstmt.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);

			pstmt.setFetchSize(1000); 

			resultSet = pstmt.executeQuery();
			
			// Maps each parent id (or own id, when there is no parent) to the key value id
			Map<Integer, Integer> parentKeyValues = new HashMap<Integer, Integer>();
			
			List<String> referenceValueObjectsIds = new ArrayList<>();
			List<KeyValue> keyValuesForReference = new ArrayList<KeyValue>();

			while (resultSet.next()) {

				int parentObjectLevel = -1;

				KeyValue keyValue = readKeyValue(resultSet);
				keyValue.setParentObjectTypeId((arbitraryObject.getParentObjectTypeId() != null
						&& !arbitraryObject.getParentObjectTypeId().equalsIgnoreCase("") ? arbitraryObject
								.getParentObjectTypeId() : "-1"));

				keyValue.setFromParent(resultSet.getBoolean("IS_KEY_FROM_PARENT"));

				keyValue.setParentId(ApplicationUtil.parseInteger(resultSet.getString("P_KV_ID")));

				if (keyValue.getParentId() > 0) { //if there is parent key value

					parentKeyValues.put(keyValue.getParentId(), keyValue.getId());
					parentMappings.put(keyValue.getParentId(), keyValue);
					keyValue.addUserData("parentId", String.valueOf(keyValue.getParentId()));
					keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(parentObjectLevel = resultSet
							.getInt("OBJECT_LEVEL")));

				} else {

					parentKeyValues.put(keyValue.getId(), keyValue.getId());
					parentMappings.put(keyValue.getId(), keyValue);
					keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(parentObjectLevel));

				}

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
				auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				keyValue.setAuditHistory(auditHistory);
				keyValue.addUserData("auditHistory", mapper.writeValueAsString(auditHistory));

				keyValue.addUserData("fromParent", String.valueOf(keyValue.isFromParent()));

				if (!Objects.isNull(resultSet.getString("OPTIONS"))) {
					keyValue.setConfigObject(new MasterConfig(resultSet.getInt("MC_ID"), new JSONObject(resultSet
							.getString("OPTIONS"))));
				}

				keyValues.add(keyValue);

			}

			for (KeyValue keyValue : keyValues) {

				if (!Objects.isNull(keyValue.getConfigObject())) {

					MasterConfig masterConfig = keyValue.getConfigObject();
					masterConfig.setObjectId(keyValue.getId());
					masterConfig.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

					// If the parent id is greater than zero and the key value is 
					// descendent of the parent. 
					if (keyValue.getParentId() > 0 && keyValue.isFromParent()) {

						List<KeyValue> dependentKeyValue = getDependencyKeyValues(Arrays.asList(keyValue
								.getParentId()), connection, true);

						masterConfig.setObjectId(keyValue.getParentId());
						masterConfig.setId(keyValue.getId());

						if (!dependentKeyValue.isEmpty()) {

							for (KeyValue kv : dependentKeyValue) {

								if (parentKeyValues.containsKey(kv.getId())) {
									masterConfig.setId(parentKeyValues.get(kv.getId()));
									remapWhereIds(masterConfig, parentKeyValues);
								}

							}

						}

					}

					boolean isLookup = isLookupType(keyValue.getUIType()); 

					if ("VIEW".equals(arbitraryObject.getMode())) {

						collectReferenceValue(keyValue, keyValuesForReference, referenceValueObjectsIds);

					} else {

						if (keyValue.getLoadonStartup() > 0 && !isLookup) {

							masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0 ? true : false);

							keyValue.setMasterConfig(getData(masterConfig, false));

						} else {

							if (isLookup && !Objects.isNull(keyValue.getValue()) && 

									keyValue.getValue().split("\n").length == 1 && 

									ApplicationUtil.parseInt(keyValue.getValue()) == 0) {

								masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0 ? true : false);

								keyValue.setMasterConfig(getData(masterConfig, false));

							} else {
								if (isLookup && ApplicationUtil.parseInt(keyValue.getValue()) == 0) {

									masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0 ? true : false);

									keyValue.setMasterConfig(getData(masterConfig, false));

								} else {

									if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0) {

										keyValue.setMasterConfig(getData(masterConfig, true));

										keyValue.setFormatRefValues(false);

										collectReferenceValue(keyValue, keyValuesForReference, referenceValueObjectsIds);

									}

								}

							}

						}
					}
				}
			}

			if (!parentMappings.isEmpty()) {

				try {

					List<KeyValue> subKeyValues = retrieveKeyValuesOnNodeIds(StringUtils.join(
							parentMappings.keySet().iterator(), ","), "ADS_KEY_VALUE");

					final List<KeyValue> finalKeyValuesList = new ArrayList<KeyValue>();

					subKeyValues.stream().forEach(subKey -> attachDependencies(parentMappings, arbitraryObject,
							dependenciesMap, keyValues, dependentIdsMap, subKey));

					parentMappings.entrySet().forEach(entry -> {

						MasterConfigDetails masterConfigDetails = entry.getValue().getMasterConfig();
						KeyValue keyValue = entry.getValue();

						if (!Objects.isNull(masterConfigDetails)) {

							keyValue.setValue((masterConfigDetails.getRequestStatus().isRequestSuccess()
									? keyValue.getValue() : ""));

							finalKeyValuesList.add(entry.getValue());

						} else {
							keyValue.addUserData("ToolTip", keyValue.getSelectedValue());
						}

					});

					for (KeyValue keyValue : finalKeyValuesList) {

						if (keyValue.getMasterConfig().getFormatedValues() == null
								|| keyValue.getMasterConfig().getFormatedValues().isEmpty()) {

							if (keyValue.isConsolidated() && !Objects.isNull(keyValue.getUIType()) && arbitraryObject.isHtml()) {

								switch (keyValue.getUIType()) {

								case LIST:
								case COMBOBOX:
								case RADIO:
									renderCell(keyValue, new KeyValue(),new ArrayList<>(), arbitraryObject.isHtmlDisabled());
								default:
									break;
								}

							}

							continue;
						}

						for (KeyValue formattedValue : keyValue
								.getMasterConfig().getFormatedValues()) {

							var deselectedValue = keyValue.getKeyValues();

							if (deselectedValue == null) {
								deselectedValue = new ArrayList<>();
							}

							if (keyValue.isConsolidated() && !Objects.isNull(keyValue.getUIType()) && 

									arbitraryObject.isHtml()) {

								switch (keyValue.getUIType()) {
								case LIST:
								case COMBOBOX:
								case RADIO:
									renderCell(keyValue, formattedValue, deselectedValue, arbitraryObject.isHtmlDisabled());
									break;
								default:

									if (!Objects.isNull(keyValue.getValue()) && 

											ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0 && 

											keyValue.getValue().split("\n").length > 1) {

										collectReferenceValue(keyValue, keyValuesForReference, referenceValueObjectsIds);

									} else {

										if(keyValue.getValue() != null && keyValue.getValue().equalsIgnoreCase(formattedValue.getValue())) {

											renderCell(keyValue, formattedValue, deselectedValue, arbitraryObject.isHtmlDisabled()); 

										} else {

											if (Objects.isNull(keyValue.getValue()) || "".equals(keyValue.getValue())) {

												final List<KeyValue> kValues = keyValue.getMasterConfig().getFormatedValues();

												renderCell(keyValue, kValues.get(kValues.size() -1), deselectedValue, arbitraryObject.isHtmlDisabled());

											} 

										}

									}
									break;
								}

							} else if (!arbitraryObject.isHtml() && isLookupType(keyValue.getUIType()) 

									&& (Objects.isNull(keyValue.getValue()) || "".equals(keyValue.getValue()))) {

								final List<KeyValue> kValues = keyValue.getMasterConfig().getFormatedValues();

								renderCell(keyValue, kValues.get(kValues.size() -1), deselectedValue, arbitraryObject.isHtmlDisabled());
							}

							formattedValue.setParentKey("/" + keyValue.getKey());

							switch (keyValue.getUIType()) {
							case LIST:
							case COMBOBOX:
							case RADIO:

								if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0 && !arbitraryObject.isHtml()) {

									formattedValue.setValue(formattedValue.getKey());

									collectReferenceValue(keyValue, keyValuesForReference, referenceValueObjectsIds);

								}
								deselectedValue.add(formattedValue);
								keyValue.setKeyValues(deselectedValue);
								break;
							default:
								
								if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0 && !arbitraryObject.isHtml()) {

									formattedValue.setValue(formattedValue.getKey());

									collectReferenceValue(keyValue, keyValuesForReference, referenceValueObjectsIds);
									
								}
								break;
							}
						}
					}

					List<KeyValue> mappedKeyValues = parentMappings.entrySet().stream().map(Map.Entry::getValue)
							.collect(Collectors.toList());

					mappedKeyValues.stream().forEach(kv -> addReferenceValues(arbitraryObject, keyValuesForReference,

							referenceValueObjectsIds, kv));

				} catch(DaoException e) {

					logger.log(Priority.ERROR, "Exception while fetching the subkey values" ,e );
				}

			}

			for (Map.Entry<Integer, List<Map<Integer, Integer>>> entry : dependentIdsMap.entrySet()) {

				for (KeyValue keyValue : keyValues) {

					if (keyValue.getId() == entry.getKey()) {
						keyValue.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
					} else if (keyValue.getParentId() > 0 && keyValue.isFromParent()
							&& keyValue.getParentId() == entry.getKey()) {
						keyValue.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
					}
				}
			}

			keyValues.stream().forEach(kv -> {
				List<KeyValue> dependentList;
				if (!Objects.isNull(dependentList = dependenciesMap.get(kv.getId()))) {
					kv.setDependencies(dependentList);
				}
			});

			// Checks if at least one reference value object found in the key values.
			if (!referenceValueObjectsIds.isEmpty() && arbitraryObject.isFormatRefValues()) {

				Map<String, String> refValues = getReferencedValues(referenceValueObjectsIds);

				if (refValues != null && !refValues.isEmpty()) {

					for (KeyValue keyValue : keyValuesForReference) {

						Iterator<Map.Entry<String, String>> iterator = refValues.entrySet().iterator();

						if (iterator.hasNext()) {

							Map.Entry<String, String> entry = iterator.next();

							var defalutValue = keyValue.getDefaultValue();
							StringBuilder value = new StringBuilder();
							List<KeyValue> keyValuesList = new ArrayList<>();

							List<String> keys = defalutValue != null && !defalutValue.trim().isEmpty() ? 
									Arrays.asList(defalutValue.split("\n")) : new ArrayList<>();

							if (!keys.isEmpty()) {

								for (String key : keys) { 

									if (refValues.containsKey(key)) { // if it contains the key.

										if (defalutValue != null)
											value.append(refValues.get(key)).append("\n");
										
										keyValuesList.add(new KeyValue(refValues.get(key), key));
									}
								}
								defalutValue = value.length() > 0 ? value.substring(0, value.length() - 1) : defalutValue;
							}

							var valueId = keyValue.getValue();

							keyValue.setValue(keyValue.getDefaultValue());

							if (arbitraryObject.isHtml()) {

								if (keyValuesList.isEmpty()) {
									
									keyValue.setDefaultValue(defalutValue);
									
									renderCell(keyValue, new KeyValue(entry.getValue(), entry.getKey()), keyValuesList, arbitraryObject.isHtmlDisabled());

								} else {
									if(!isLookupType(keyValue.getUIType())) {

										List<KeyValue> combos = new ArrayList<>();

										for(KeyValue lookup : keyValuesList) {

											renderCell(keyValue, lookup, combos, arbitraryObject.isHtmlDisabled());

											combos.add(lookup);

										}

										// Maintains the list of the key values
										keyValue.setKeyValues(combos);

									} else {

										keyValue.setValue((defalutValue != null ? defalutValue : valueId));

									}

								}

							} else {

								keyValue.setValue((defalutValue != null ? defalutValue : valueId));

							}

						}

					}
				}
			}

			if (!parentMappings.isEmpty()) {
				parentMappings.entrySet().forEach(this::addComboValues);
			}


		} catch (Exception e) {

			logger.log(Priority.ERROR, "Exception while fetching the key values in method : getAllKeyValues ", e);

		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}

		return segregateElements(keyValues);

	}

	private static void collectReferenceValue(KeyValue keyValue, List<KeyValue> keyValuesForReferenceVal, List<String> referenceValueObjectsIds) {

		List<String> keyValues = keyValue.getValue() != null && !keyValue.getValue().trim().isEmpty() ? 
				Arrays.asList(keyValue.getValue().split("\n")) : new ArrayList<>();

		if (keyValues.isEmpty()) {

			if (!referenceValueObjectsIds.contains(keyValue.getValue()) && ApplicationUtil.parseInt(keyValue.getValue()) > 0) {

				referenceValueObjectsIds.add(String.valueOf(ApplicationUtil.parseInt(keyValue.getValue())));

				keyValuesForReferenceVal.add(keyValue);

			}

		} else {

			keyValues.forEach(refId -> {
				if (refId.contains((String) (keyValue.getUserData().containsKey("VALUE_ID") ? keyValue.getUserData()
						.get("VALUE_ID") : refId))) {
					if (!referenceValueObjectsIds.contains(refId) && ApplicationUtil.parseInt(refId) > 0) {
						referenceValueObjectsIds.add(String.valueOf(ApplicationUtil.parseInt(refId)));
					}
				}
			});

			keyValuesForReferenceVal.add(keyValue);

		}

	}

	private static boolean isLookupType(KeyValue.UIType uiType) {

		boolean isLookup = false;

		switch (uiType) {

		case LOOKUP:
			isLookup = true;
			break;
		case LOOKUP_REF:
			isLookup = true;
			break;
		case PICKNCHOOSE:
			isLookup = true;
			break;
		case DYNAMIC_PICKNCHOOSE:
			isLookup = true;
			break;
		case AUTOCOMPLETE:
			isLookup = true;
			break;
		case COMBO:
			isLookup = true;
			break;
		case COMBO_REF:
			isLookup = true;
			break;
		default:
			break;
		}

		return isLookup;
	}

	private static void remapWhereIds(MasterConfig masterConfig, Map<Integer, Integer> kvMapper) {

		try {

			JSONObject options =  masterConfig.getOptions();

			JSONObject params = null;

			if (options != null) {

				params = options.has("params") ? options.getJSONObject("params") 

						: null;

				if (params != null && params.has("P:WHERECONDITION")) {

					if (params.getString("P:WHERECONDITION") != null && 

							!params.getString("P:WHERECONDITION").trim().isEmpty()) {

						JSONObject whereCondition = new JSONObject(params.getString("P:WHERECONDITION"));

						Iterator<String> iter = whereCondition.keys();

						while (iter.hasNext()) {

							var str = iter.next();

							var split = whereCondition.getString(str).split("#");

							if (split.length > 1)
								if (kvMapper.containsKey(ApplicationUtil.parseInt(split[1]))) {
									whereCondition.put(str, split[0] + "#" + kvMapper.get(ApplicationUtil.parseInt(split[1])));
								}
						}

						params.put("P:WHERECONDITION", whereCondition.toString());
						options.put("params", params);
						masterConfig.setOptions(options);

					}
				}
			}

		} catch (Exception e) {

			logger.log(Priority.ERROR, "Exception while resolving the where in method reverseWhere ", e);

		}
	}

	public KeyValue getKeyValueById(int id) {

		Connection connection = null;
		PreparedStatement pstmt = null;
		KeyValue keyValue = null;
		ResultSet resultSet = null;

		try {

			connection = ADSConnectionPool.getConnection();

			// Obtain the query for fetching the key value
			final String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getkeyvalue");

			pstmt = connection.prepareStatement(query);

			pstmt.setInt(1, id);

			resultSet = pstmt.executeQuery();

			if (resultSet.next()) {

				keyValue = new KeyValue();

				loadWithAudit(resultSet, keyValue);

			}

		} catch (SQLException e) {

			logger.log(Priority.ERROR, "Exception while fetching the key values in method : getKeyValueById ", e);

		} finally {

			ADSConnectionPool.release(resultSet, pstmt, connection);

		}

		return keyValue;

	}

	public List<KeyValue> getKeyValuesByIds(List<Integer> ids) {

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;

		List<KeyValue> keyValues = new ArrayList<>();

		try {

			connection = ADSConnectionPool.getConnection();

			// Obtain the query for fetching the key values
			final String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getkeyvaluebyids");

			pstmt = connection.prepareStatement(query);

			pstmt.setString(1, StringUtils.join(ids.iterator(), ","));

			resultSet = pstmt.executeQuery();

			while (resultSet.next()) {

				KeyValue keyValue = new KeyValue();

				loadWithAudit(resultSet, keyValue);

				keyValues.add(keyValue);
			}

		} catch (SQLException e) {

			logger.log(Priority.ERROR, "Exception while fetching the key values in method : getKeyValueById ", e);

		} finally {

			ADSConnectionPool.release(resultSet, pstmt, connection);

		}

		return keyValues;

	}

	/**
	 * Loads a key value together with the values of its master configuration,
	 * using the given dynamic parameters and, if set, an overriding UI type.
	 */
	public KeyValue getDymaicKeyValue(KeyValue keyValue, JSONArray dynamicLookupCriteria, String customUIType) {

		Connection connection = null;
		PreparedStatement pstmt = null;
		KeyValue keyValueRef = null;
		ResultSet resultSet = null;
		MasterConfig masterConfig = null;
		MasterConfigDetails masterConfigDetails = null;

		try {

			// The mcObjectId will refer always to the key value id.
			masterConfig = new MasterConfig(ApplicationUtil.parseInt(keyValue.getObjectId()), ApplicationUtil
			                                                                                 .parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

			// Extract the meta data.
			DynamicConfigHolder dynamicConfigHolder = new DynamicConfigHolder();
			dynamicConfigHolder.metadataLoader.loadMetadata(masterConfig);

			if (masterConfig.getMcId() > 0) {

				JSONObject options = masterConfig.getOptions();

				options.put("loadOnStartup", true);
				options.put("mode", keyValue.getMode());
				options.put("dynamicParams", dynamicLookupCriteria);
				options.put("selectedId", keyValue.getId());

				// Fetch the configuration using the corresponding query defined through the above meta data.
				masterConfigDetails = getData(masterConfig, false);

			}

			// Obtain the query for fetching the key value
			final String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getkeyvalue");

			connection = ADSConnectionPool.getConnection(); // create a connection

			pstmt = connection.prepareStatement(query);

			if (keyValue.getChildId() > 0 && keyValue.getChildId() != masterConfig.getObjectId()) {
				pstmt.setInt(1, keyValue.getChildId());
			} else {
				pstmt.setInt(1, masterConfig.getObjectId());
			}

			resultSet = pstmt.executeQuery();

			if (resultSet.next()) {

				keyValueRef = readKeyValue(resultSet);
				keyValueRef.setHtmlDisabled(true);

				if (customUIType != null) {
					// Override the UI Type
					keyValueRef.setUIType(KeyValue.UIType.getType(customUIType));
				}

				keyValueRef.setMasterConfig(masterConfigDetails);

				masterConfigDetails = keyValueRef.getMasterConfig();

				if (masterConfigDetails != null) {

					if (masterConfigDetails.getFormatedValues().isEmpty()) {

						keyValueRef.setValue("");

					}

					for (KeyValue formatedValue : masterConfigDetails.getFormatedValues()) {

						List<KeyValue> keyValues = keyValueRef.getKeyValues();

						if (keyValues == null) {
							keyValues = new ArrayList<>();
						}

						if (keyValueRef.isConsolidated() && keyValueRef.getUIType() != null && keyValue.isHtml()) {

							renderCell(keyValueRef, formatedValue, keyValues, true);

							formatedValue.setParentKey("/" + keyValueRef.getKey());
							keyValues.add(formatedValue);
							keyValueRef.setKeyValues(keyValues);

							keyValues = keyValueRef.getKeyValues();

							boolean isRefId = false;

							keyValueRef.getUserData().put("VALUE_OBJ_REF", keyValueRef.getValueRefId());

							if (keyValueRef.getValueRefId() != null && ApplicationUtil.parseInt(keyValueRef
							                                                                               .getValueRefId()) > 0) {
								isRefId = true;
							}

							JSONArray combos = toJsonArray(keyValueRef, keyValues, isRefId);

							if (combos.length() > 0) {
								// sync the select box selected values.
								keyValueRef.addUserData("combovalues", combos.toString());
							}

						}
					}
				}
			}

		} catch (Exception e) {

			logger.log(Priority.ERROR, "Exception while fetching the key values in method : getDymaicKeyValue", e);

		} finally {

			ADSConnectionPool.release(resultSet, pstmt, connection);

		}

		return keyValueRef;

	}

	private static JSONArray toJsonArray(KeyValue keyValueObj ,List<KeyValue> keyValues,boolean isSwap) {
		JSONArray jsonArr = new JSONArray();		
		keyValues.forEach(kv -> {
			
		try {
			JSONObject keyValueJson = new JSONObject();
			keyValueJson.put("id",kv.getId());
			if(KeyValue.UIType.LIST == keyValueObj.getUIType() || KeyValue.UIType.COMBOBOX == keyValueObj.getUIType() || KeyValue.UIType.RADIO == keyValueObj.getUIType()){
				keyValueJson.put("text", kv.getKey());				
				keyValueJson.put("value", kv.getValue());
			}
			else{				
				keyValueJson.put("text", isSwap ? kv.getValue(): kv.getKey());				
				keyValueJson.put("value", isSwap ? kv.getKey() :kv.getValue());
			}			

			
			keyValueJson.put("type", kv.getUIType());
			jsonArr.put(keyValueJson);
		} catch (JSONException e) {
			logger.log(Priority.ERROR,"Exception while preparing  the userData with sub key values",e);
		}
		
		});
		
		return jsonArr;
	}

	private static void renderCell(KeyValue keyValue, KeyValue kV, List<KeyValue> childValues,
			Boolean isValue) {
		switch (keyValue.getUIType()) {
		case LIST:
			// the list header is only written for the first child value
			String listString = childValues.isEmpty()
					? new StringBuilder(
					"<select style='width:100%;font-family:Century Gothic; font-size: 12px;font-weight:regular;text-decoration:none;padding-top:0px;padding-left:0px;padding-right:0px;padding-bottom:0px;text-align:left;vertical-align:top;color:#000000;overflow:auto;' size='5' id='myList")
					.append(keyValue.getId()).append("' name='myList")
					.append(keyValue.getId())
					.append("' onchange='new eXcell_listCell(this.parentNode).changeState(true);' ")
					.append(isValue.booleanValue() ? "" : "disabled")
					.append(" multiple/>").toString()
					: "";

			String defaultValue = keyValue.getDefaultValue();
			List<String> values = new ArrayList<String>();
			if (defaultValue != null) {
				values = Arrays.asList(defaultValue.split("\n"));
			}

			Map<?, ?> usrData = keyValue.getUserData();
			if (usrData.get("ToolTip") == null) {
				if (values.contains(kV.getValue()))
					keyValue.addUserData("ToolTip", kV.getKey());

			} else {
				if (values.contains(kV.getValue())) {
					// Modify existing tool tip
					final Object toolTip = usrData.get("ToolTip");
					String toolTipStr = toolTip.toString();
					keyValue.addUserData("ToolTip", toolTipStr + "\n" + kV.getKey());
				}
			}

			listString = String.join("", listString, KeyValue.UIType.COLORPICKER == kV
							.getUIType()
							? String.join("", "<option value='", StringEscapeUtils.escapeXml(kV.getValue()), "' ",
									values.contains(kV.getValue()) ? "selected" : "", " style='background:",
									StringEscapeUtils.escapeXml(kV.getValue()), "'>", StringEscapeUtils.escapeXml(kV.getKey()),
									"</option></select>")
							: String.join("", "<option value='", StringEscapeUtils.escapeXml(kV.getValue()), "' ",
									values.contains(kV.getValue()) ? "selected" : "", ">", StringEscapeUtils.escapeXml(kV.getKey()),
									"</option></select>"));

			keyValue.setValue(childValues.isEmpty() ? listString
					: (keyValue.getValue() == null ? "" : keyValue.getValue().replace("</select>", "")) + listString);

			break;
		case COMBOBOX:
			String comboString = childValues.isEmpty()
					? String.join("",
							"<select style='width:100%;font-family:Century Gothic; font-size: 12px;font-weight:regular;' id='myCombo",
							String.valueOf(keyValue.getId()), "' name='myCombo", String.valueOf(keyValue.getId()),
							"' onchange='new eXcell_comboCell(this.parentNode).changeState(true);'",
							isValue.booleanValue() ? "" : "disabled", "/>", "<option value='' selected >Select an option</option>")
					: "";

			comboString = childValues.isEmpty()
					? KeyValue.UIType.COLORPICKER == kV.getUIType()
							? String.join("", comboString, "<option value='", StringEscapeUtils.escapeXml(kV.getValue()), "' ",
									StringEscapeUtils.escapeXml(kV.getValue()).equals(StringEscapeUtils.escapeXml(keyValue.getDefaultValue())) ? "selected" : "", 
											" style='background:", StringEscapeUtils.escapeXml(kV.getValue()), "'>", StringEscapeUtils.escapeXml(kV.getKey()),
									"</option></select>")
							: (ApplicationUtil.isNullOrEmpty(StringEscapeUtils.escapeXml(kV.getKey())) && ApplicationUtil.isNullOrEmpty(StringEscapeUtils.escapeXml(kV.getValue()))) ?
									comboString + "</select>":
								String.join("", comboString, "<option value='", StringEscapeUtils.escapeXml(kV.getValue()), "' ",
									StringEscapeUtils.escapeXml(kV.getValue()).equals(StringEscapeUtils.escapeXml(keyValue.getDefaultValue())) ? "selected" : "", 
											">", StringEscapeUtils.escapeXml(kV.getKey()), "</option></select>")
					: (KeyValue.UIType.COLORPICKER == kV.getUIType()
							? String.join("", comboString, "<option value='", StringEscapeUtils.escapeXml(kV.getValue()), "' ",
									StringEscapeUtils.escapeXml(kV.getValue()).equals(StringEscapeUtils.escapeXml(keyValue.getDefaultValue())) ? "selected" : "", " style='background:",
									StringEscapeUtils.escapeXml(kV.getValue()), "'>", StringEscapeUtils.escapeXml(kV.getKey()),
									"</option></select>")
							: String.join("", comboString, "<option value='", StringEscapeUtils.escapeXml(kV.getValue()), "' ",
									StringEscapeUtils.escapeXml(kV.getValue()).equals(StringEscapeUtils.escapeXml(keyValue.getDefaultValue())) ? "selected" : "",
									">", StringEscapeUtils.escapeXml(kV.getKey()),
									"</option></select>"));

			comboString = childValues.isEmpty() ? comboString
					: (keyValue.getValue() == null ? ""
							: keyValue.getValue().replace("</select>", ""))
							+ comboString;

			if (kV.getValue().equals(keyValue.getDefaultValue())) {
				keyValue.addUserData("ToolTip", kV.getKey());

			}

			keyValue.setValue(comboString);

			break;
		case RADIO:
			String radioString = new StringBuilder(
					"<input type='radio' id='myRadio")
							.append(String.valueOf(keyValue.getId()))
							.append("' name='myRadio")
							.append(String.valueOf(keyValue.getId()))
							.append("'" + "text='")
							.append(StringEscapeUtils.escapeXml(kV.getKey()))
							.append("' value='")
							.append(StringEscapeUtils.escapeXml(kV.getValue()))
							.append("' onclick='new eXcell_radioCell(this.parentNode).changeState(true);' ")
							.append(StringEscapeUtils.escapeXml(kV.getValue()).equals(StringEscapeUtils.escapeXml(keyValue.getDefaultValue())) ? "checked = 'true'" : "")
							.append(isValue.booleanValue() ? "" : "disabled")
							.append("/>")
							.append(StringEscapeUtils.escapeXml(kV.getKey()))
							.toString();

			radioString = childValues.isEmpty() ? radioString
					: String.join("",
							keyValue.getValue() == null ? ""
									: keyValue.getValue(),
							"<br/>", radioString);

			if (kV.getValue().equals(keyValue.getDefaultValue())) {
				keyValue.addUserData("ToolTip", kV.getKey());

			}

			keyValue.setValue(radioString);

			break;
		default:
			keyValue.setValue(kV.getKey());

			keyValue.setDefaultValue(kV.getKey());
			if (keyValue.getUserData() != null) {
				keyValue.getUserData().put("VALUE_ID", kV.getValue());
			}
		}

		if (keyValue.getUserData() != null) {
			keyValue.getUserData().put("VALUE_OBJ_REF",
					keyValue.getValueRefId());
		}
	}

	private static void applySelection(final KeyValue keyValue,
			final KeyValue selectedKeyValue) {
		switch (keyValue.getUIType()) {
		case LIST:
		case COMBOBOX:
		case RADIO: {

			if (StringEscapeUtils.escapeXml(selectedKeyValue.getValue()).equals(StringEscapeUtils.escapeXml(keyValue.getDefaultValue()))) {
				keyValue.setValue(selectedKeyValue.getValue());

			} else {
				keyValue.setValue(keyValue.getValue());
			}

			String defaultValue = keyValue.getDefaultValue();
			List<String> values = new ArrayList<String>();
			if (defaultValue != null) {
				values = Arrays.asList(defaultValue.split("\n"));
			}

			Map<?, ?> usrData = keyValue.getUserData();
			if (usrData.get("ToolTip") == null) {
				if (values.contains(selectedKeyValue.getValue()))
					keyValue.addUserData("ToolTip", selectedKeyValue.getKey());

			} else {
				if (values.contains(selectedKeyValue.getValue())) {
					// Modify existing tool tip
					final Object toolTip = usrData.get("ToolTip");
					String toolTipStr = toolTip.toString();
					keyValue.addUserData("ToolTip", toolTipStr + "\n"
							+ selectedKeyValue.getKey());
				}
			}
			break;
		}
		default:
			keyValue.setValue(selectedKeyValue.getKey());
			keyValue.setDefaultValue(selectedKeyValue.getKey());
			if (keyValue.getUserData() != null) {
				keyValue.getUserData().put("VALUE_ID",
						selectedKeyValue.getValue());
			}
		}

		if (keyValue.getUserData() != null) {
			keyValue.getUserData().put("VALUE_OBJ_REF",
					keyValue.getValueRefId());
		}

	}

	
	/**
	 * Constructs the {@link KeyValue} object based on the provided result set
	 * 
	 * @param rs of type {@link ResultSet}
	 * @return {@link KeyValue} object
	 */
	private KeyValue readKeyValue(ResultSet rs) {
		try {
		KeyValue kv = new KeyValue();
		kv.setId(rs.getInt("KV_ID"));
		kv.setKey(escape(rs.getString("KEY_NAME")));
		kv.setValue(escape(rs.getString("KEY_VALUE")));
		kv.setSelectedValue(escape(rs.getString("KEY_VALUE")));
		kv.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));		
		kv.setObjectId(rs.getString("OBJECT_ID"));
		kv.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
		kv.setDefaultValue(rs.getString("KEY_VALUE"));
		if (ApplicationUtil.isNullOrEmpty(rs.getString("DEFAULTVALUE")))
			kv.setDefaultValue(kv.getValue());

		int displayPolicyType = rs.getInt("DISPLAY_POLICY");
		if (displayPolicyType > 0) {
			boolean consolidation = APIConstants.isTypeFound(displayPolicyType,
					KeyValue.DisplayPolicy.CONSOLIDATE.toInt());
			kv.setConsolidated(consolidation);
			kv.setExpand(APIConstants.isTypeFound(displayPolicyType,
					KeyValue.DisplayPolicy.EXPAND.toInt()));
			kv.setDisplayPolicy(displayPolicyType);
			if (consolidation) {
			
				String cellType = null;
				final KeyValue.UIType uIType = KeyValue.UIType
						.getType(rs.getString("KV_TYPE"));
				final String value = kv.getValue();
				switch (uIType) {
				case COMBOBOX:

					cellType = "comboCell";
					break;
				case LIST:

					cellType = "listCell";
					break;
				case RADIO:

					cellType = "radioCell";
					
					break;
				case COLORPICKER:

					cellType = "cp";
					
					break;
				case TEXT:

					cellType = value != null && value.length() > 20 ? "txt"
							: "edtxt";
					
					break;
				case EDITOR:
					
					cellType = "edn";
					
					break;
				case TEXTEDITOR:

					cellType = value != null && value.length() > 20 ? "txt"
							: "edtxt";
					break;
				case CALENDER:

					cellType = "dhxCalendar";
					break;
				case CHECKBOX:

					cellType = "ch";
					
					break;
				case ACHECKBOX:

					cellType = "acheck";
					
					break;
				default:
					cellType = "txt";
				}
				
				kv.setCellType(cellType);
			}
		} else {
			kv.setCellType(kv.getValue() != null
					&& kv.getValue().length() > 10 ? "txt" : "edtxt");

		}
	
		
		kv.setPublished(rs.getBoolean("ISPUBLISHED"));
		kv.setMandatory(rs.getBoolean("MANDATORY"));
		kv.setRegularExpression(rs.getString("REGEX"));
		kv.setEnabled(rs.getBoolean("ENABLED"));
		kv.setProcessingOrder(rs.getInt("PROCESSING_ORDER"));
		kv.setFieldLength(rs.getInt("FIELD_LENGTH"));
		kv.setType(rs.getString("KV_TYPE"));
		kv.setLoadonStartup(rs.getInt("LOAD_ON_STARTUP"));
		kv.setValueRefId(rs.getString("VALUE_OBJECT_REF"));
		kv.setVisibility(rs.getInt("VISIBLE"));
		kv.setObjectLevel(hasColumn(rs, "OBJECT_LEVEL") ? rs.getInt("OBJECT_LEVEL") : 0);
		kv.setOrder(rs.getInt("KV_ORDER"));
		kv.setComponent(hasColumn(rs, "COMPONENT") ? rs.getString("COMPONENT") : null);
		kv.setFromChild(hasColumn(rs,"IS_KEY_FROM_CHILD") ? rs.getBoolean("IS_KEY_FROM_CHILD"):Boolean.parseBoolean("false"));
		kv.setDescription(StringEscapeUtils.escapeXml(hasColumn(rs,"DESCRIPTION") ? rs.getString("DESCRIPTION") : ""));
		kv.setFormProperty(hasColumn(rs,"IS_FORM_PROPERTY") ? rs.getInt("IS_FORM_PROPERTY") : 0);
		kv.setGridProperty(hasColumn(rs, "IS_GRID_PROPERTY") ? rs.getInt("IS_GRID_PROPERTY") : 0);
		kv.setPivoTable(hasColumn(rs,"IS_PIVOTABLE") ? rs.getInt("IS_PIVOTABLE") : 0 );
		
		kv.addUserData("keyValueId", String.valueOf(rs.getInt("KV_ID")));
		kv.addUserData("KeyId", escape(rs.getString("KEY_NAME")));
		kv.addUserData("valueId", escape(rs.getString("KEY_VALUE")));
		kv.addUserData("Type", kv.getType());
		kv.addUserData("DisplayPolicy", rs.getString("DISPLAY_POLICY"));
		kv.addUserData("ParentKey", "");
		kv.addUserData("objectId", kv.getObjectId());
		kv.addUserData("objectTypeId", kv.getObjectTypeId());
		kv.addUserData("mandatory", String.valueOf(kv.getMandatory()));
		kv.addUserData("regularExpression", kv.getRegularExpression() == null ? "" : kv.getRegularExpression());
		kv.addUserData("objectLevel", hasColumn(rs,"OBJECT_LEVEL") ? rs.getInt("OBJECT_LEVEL")+"": "0" );	
		kv.addUserData("kv_order", rs.getString("KV_ORDER"));
		kv.addUserData("fromChild", hasColumn(rs,"IS_KEY_FROM_CHILD") ? String.valueOf(rs.getBoolean("IS_KEY_FROM_CHILD")):"false" );
		kv.addUserData("description", hasColumn(rs,"DESCRIPTION") ? rs.getString("DESCRIPTION") : "" );
		
		return kv;
		} catch (Throwable thrown) {
			// checked exceptions are passed on without being declared
			throw sneakyThrow(thrown);
		}

	}

	/**
	 * Reads a {@link KeyValue} from the provided result set, sets the
	 * {@link AuditHistory} on the given object and copies the read values into it
	 * @param rs the result set positioned on the row to read
	 * @param kV the object receiving the values
	 */
	private void loadWithAudit(final ResultSet rs, 
			final KeyValue kV) {
		try {
		KeyValue keyValue = readKeyValue(rs);
		// The audit history is set on keyValue, the source of copyProperties, so the copy carries
		// it to kV, the target, with the other values.
		AuditHistory audit = new AuditHistory();
		audit.setCreatedBy(rs.getString("CREATED_BY"));
		audit.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
		audit.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		audit.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
		keyValue.setAuditHistory(audit);
		
		BeanUtils.copyProperties(keyValue,kV);
		} catch (Throwable thrown) {
			// checked exceptions are passed on without being declared
			throw sneakyThrow(thrown);
		}
	}	

	

	/**
	 * getDependencyKeyValues() Gets the Key Values which are tagged as
	 * Dependency
	 * 
	 * @param kvIds
	 *            of type {@link List}.
	 * @param conn the connection to use when called within a transaction
	 * @param fromTransaction whether the given connection belongs to a transaction
	 * @return {@link List} of {@link KeyValue} objects.
	 */
	public List<KeyValue> getDependencyKeyValues(List<Integer> kvIds, Connection conn, boolean fromTransaction) {
		boolean isTransaction = fromTransaction;
		Connection connection = conn;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		try {
			if(!isTransaction || connection == null){
				isTransaction = false;
				connection = ADSConnectionPool.getConnection();
			}
				preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery(
					"com.ads.keyvalue.dao.getkeyvaluedependenciesbykvids"));
			int i = 0;
			String kvList = StringUtils.join(kvIds.iterator(), ",");
			preparedStatement.setString(++i,kvList);
			
			if (ADSConnectionPool.getDatabaseType()
					.equals(DBProperties.DatabaseType.ORACLE)) {
                    preparedStatement.setString(++i, AMMObjectTypes.ADS_KEY_VALUE_ID);
                    preparedStatement.setString(++i, AMMObjectTypes.ADS_KEY_VALUE_ID);
            }
			preparedStatement.setString(++i, kvList);
			rs = preparedStatement.executeQuery();
			while (rs.next()) {
				keyValues.add(readKeyValue(rs));
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured during Method getDependencyKeyValues ",e);
		} finally {
			ADSConnectionPool.release(rs, preparedStatement);
			if(!isTransaction)
				ADSConnectionPool.release(connection);
		}
		return keyValues;
	}
	
	/**
	 * checkDependencies checks the given keyValues are tagged as dependent key values
	 * @param keyValues the key value ids to check
	 * @return a {@link RequestStatus} that is successful when a dependency was found
	 */
	public RequestStatus checkDependencies(List<Integer> keyValues){
		Connection connection = null;
		RequestStatus response = new RequestStatus<>(false);
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.keyvalue.dao.checkdependencies"));
			String kvs = StringUtils.join(keyValues.iterator(),",");
			preparedStatement.setString(1, kvs);
			rs = preparedStatement.executeQuery();
			if(rs.next()){
				response.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured while updating the key values in  method insertOrUpdateDependencyKeyValues ",e);
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		
		return response;
	}
	
	/**
	 * deletes the dependency keys for the given ids
	 * @param objectId
	 * @param keyValueId
	 * @return {@link Boolean} 
	 */
	public boolean deleteDependencyKeys(int objectId,  int keyValueId){
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		boolean isSuccess = false;
	 	 try {	
			 connection = ADSConnectionPool.getConnection();
			preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery(
					"com.ads.keyvalue.dao.deletedependencykeys"));
			preparedStatement.setString(1, String.valueOf(keyValueId));
			preparedStatement.setInt(2, objectId);
			int rsCount = preparedStatement.executeUpdate();
			if(rsCount > 0 ){
				isSuccess = true;
			}	
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured in deleteDependencyKeys",e);	
		}
		finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return isSuccess;
	}

	/**
	 * deletes the given sub key values in one batch
	 * @param listOfSubValues the sub key values to delete
	 * @return a {@link RequestStatus} that is successful when the batch ran
	 */
	public RequestStatus deleteSubKeyValues(List<KeyValue> listOfSubValues) {
		Connection connection = null;
		RequestStatus status = new RequestStatus<>(false);
		PreparedStatement preparedStatement = null;

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery(
					"com.ads.keyvalue.dao.deleteSubKeyValues"));
			for (KeyValue vals : listOfSubValues) {
				preparedStatement.setInt(1, vals.getId());
				preparedStatement.setString(2, AMMObjectTypes.ADS_KEY_VALUE_ID);
				preparedStatement.addBatch();      
			}

			int[] result = preparedStatement.executeBatch();
			if (result.length > 0) {
				status.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured while updating the key values in  method deleteSubKeyValues ",e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return status;
	}

	/** deletes the master config entries for the given object reference ids **/
	private static RequestStatus deleteMasterConfig (List<Integer> objRefIds , String connLvlObjectId, Connection conn, boolean fromTransaction){
		boolean isTransaction = fromTransaction;
		Connection connection = conn;
		RequestStatus status = new RequestStatus<>(false);				
		PreparedStatement preparedStatement = null;
		try {
			if(connection == null){
				isTransaction = false;
				connection = ADSConnectionPool.getConnection();
			}

			String DELETE_MASTER_CONFIG_BY_OBJECTID = SqlQueryLoader
					.getQuery("com.ads.keyvalue.deletemasterconfigbyobjid");
			String str = objRefIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
			preparedStatement = connection.prepareStatement(DELETE_MASTER_CONFIG_BY_OBJECTID);
			preparedStatement.setString(1, str);
			preparedStatement.setString(2, connLvlObjectId);
			preparedStatement.setString(3, AMMObjectTypes.ADS_KEY_VALUE_ID);

			int result = preparedStatement.executeUpdate();

			if(result >= 0){
				status.setRequestSuccess(true);
			}
		} catch(SQLException e){
			logger.log(Priority.ERROR,"Exception Occured in deleteMasterConfiguration",e);
		}
		finally {
			ADSConnectionPool.release(null, preparedStatement);
			if(!isTransaction)
				ADSConnectionPool.release(connection);
		}
		return status;
	}

/*
 * 
 * This class will have all the functions for Key Value
 * 
 */

	// Characters that have a special meaning in markup
	private static final String[] HTML_SPECIAL_CHARS = { "&", "<", ">", "\"", "'" };

	/**
	 * Delete master configuration by key value ids.
	 *
	 * @param keyValueIds the key value ids
	 * @param objectTypeId the object type id
	 * @param conn the conn
	 * @param externalConnection the external connection
	 * @return the request status
	 */
	private static RequestStatus deleteMasterConfigByKvIds(List<Integer> keyValueIds, String objectTypeId, Connection conn,
			boolean externalConnection) {
		PreparedStatement ps = null;
		RequestStatus reqStatus = new RequestStatus(false);
		try {
			if (conn == null) {
				externalConnection = false;
				conn = ADSConnectionPool.getConnection();
			}
			String sql = SqlQueryLoader.getQuery("com.ads.keyvalue.deletemasterconfigbykvids");

			String keyValueIdTxt = keyValueIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ",
					"");
			ps = conn.prepareStatement(sql);
			ps.setString(1, keyValueIdTxt);
			ps.setString(2, objectTypeId);
			int count = ps.executeUpdate();
			if (count >= 0)
				reqStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured in deleteMasterConfigurationbyObjIds", e);
		} finally {
			ADSConnectionPool.release((ResultSet) null, ps);

			if (!externalConnection)
				ADSConnectionPool.release(conn);
		}
		return reqStatus;
	}

	/**
	 * Gets the referenced values.
	 *
	 * @param ids the ids
	 * @return the referenced values
	 */
	@SuppressWarnings("unused")
	private static Map<String, String> getReferencedValues(List<String> ids) {
		Map<String, String> refValues = null;
		try {
			ProtocolHandler handler = ProtocolHandlers.getHandler(Protocol.RDM);
			refValues = handler.resolveValues(ids);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in getReferencedValues with ids: " + ids, e);
		}
		return refValues;
	}

	/**
	 * Gets the data.
	 *
	 * @param conf the conf
	 * @param resolvedValues the resolved values
	 * @return the data
	 */
	public MasterConfigDetails getData(MasterConfig conf, boolean resolvedValues) {
		MasterConfigDetails details = null;

		try {
			JSONObject json = conf.getOptions();
			ObjectMapper mapper = new ObjectMapper();
			if (json != null && !resolvedValues) {
				String proto = json.getString("protocol");
				ProtocolHandler handler = ProtocolHandlers.getHandler(Protocol.valueOf(proto.toUpperCase()));
				details = mapper.readValue(json.toString(), MasterConfigDetails.class);
				details = handler.fillDetails(details, json, conf.isLoadOnStartup());
				details.setProtocol(proto);
			} else if (json != null && resolvedValues) {
				String proto = json.getString("protocol");
				ProtocolHandler handler = ProtocolHandlers.getHandler(Protocol.valueOf(proto.toUpperCase()));
				details = mapper.readValue(json.toString(), MasterConfigDetails.class);
				JSONObject params = json.has("params") ? json.getJSONObject("params") : null;
				if (params != null) {
					details.setParams(mapper.readValue(handler.toParams(params).toString(), HashMap.class));
					details.setRequestStatus(RequestStatus.SUCCESS);
				}
			}
		} catch (Exception ex) {
			logger.log(Priority.ERROR, "Exception Occured in getData with masterconfig", ex);
		}
		return details;
	}

	/**
	 * Checks for column.
	 *
	 * @param rs the rs
	 * @param columnName the column name
	 * @return true, if successful
	 */
	public static boolean hasColumn(ResultSet rs, String columnName) {
		try {
			rs.findColumn(columnName);
			return true;
		} catch (Exception e) {

			logger.debug("column doesn't exist {}", e);
		}
		return false;
	}

	/**
	 * Segregate elements.
	 *
	 * @param keyValues the key values
	 * @return the list
	 */
	public List<KeyValue> segregateElements(List<KeyValue> keyValues) {
		try {
			List<KeyValue> final_keyValues = new ArrayList<>();
			for (KeyValue value : keyValues) {
				if (value.getOrder() >= 0.0f && Integer.valueOf((String) value.getUserData().get("objectLevel")).intValue() >= 0) {
					final_keyValues.add(value);
				}
			}
			for (KeyValue value : keyValues) {
				if (value.getOrder() >= 0.0f && Integer.valueOf((String) value.getUserData().get("objectLevel")).intValue() < 0) {
					final_keyValues.add(value);
				}
			}
			return final_keyValues;
		} catch (Exception e) {
			return keyValues;
		}
	}

	/**
	 * Sort key value order.
	 *
	 * @param value1 the value 1
	 * @param value2 the value 2
	 */
	public void sortKeyValueOrder(String value1, String value2) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = conn.prepareStatement(
					SqlQueryLoader.getQuery("com.ads.keyvalue.dao.sortKeyValueOrder"));
			ps.setInt(1, Integer.parseInt(value1));
			ps.setInt(2, Integer.parseInt(value2));
			ps.executeUpdate();
		} catch (SQLException | NumberFormatException e) {
			logger.log(Priority.ERROR,
					ApplicationUtil.escapeJava("Exception Occured during sortKeyValueOrder:") + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
	}

	/**
	 * Delete BGM config ids typeid.
	 *
	 * @param objectId the object id
	 * @param keyValueIds the key value ids
	 * @param con the con
	 * @param externalConnection the external connection
	 * @return the request status
	 */
	public RequestStatus deleteBGMConfigIdsTypeid(int objectId, List<Integer> keyValueIds, Connection con,
			boolean externalConnection) {
		RequestStatus reqStatus = new RequestStatus();
		PreparedStatement ps = null;
		try {
			if (externalConnection && con != null) {
				externalConnection = true;
			} else {
				con = ADSConnectionPool.getConnection();
				externalConnection = false;
			}

			ps = con.prepareStatement(
					SqlQueryLoader.getQuery("com.ads.keyvalue.dao.deletebyconfigidstypeid"));
			ps.setInt(1, objectId);
			ps.setString(2, keyValueIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
			ps.executeUpdate();
			deleteMasterConfigByKvIds(keyValueIds, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);

			ADSConnectionPool.release(ps);
			ps = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.deletemultikeyvalue"));
			ps.setString(1, keyValueIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
			ps.executeUpdate();
			reqStatus.setRequestSuccess(true);
		} catch (SQLException | NumberFormatException e) {
			logger.log(Priority.ERROR,
					ApplicationUtil.escapeJava("Exception Occured during deleteBGMConfigIdsTypeid:") + e.getMessage(),
					e);
		} finally {
			ADSConnectionPool.release(ps);
			if (!externalConnection) {
				ADSConnectionPool.release(con);
			}
		}

		return reqStatus;
	}

	/**
	 * Gets the BGM key values.
	 *
	 * @param objectTypeId the object type id
	 * @param objectIdList the object id list
	 * @param keyValue the key value
	 * @return the BGM key values
	 */
	public HashMap<Integer, List<KeyValue>> getBGMKeyValues(int objectTypeId, List<Integer> objectIdList,
			KeyValue keyValue) {
		Connection con = null;

		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		HashMap<Integer, List<KeyValue>> bgmObjKeyMap = new HashMap<Integer, List<KeyValue>>();

		if (objectIdList.isEmpty()) {
			return bgmObjKeyMap;
		}
		try {
			con = ADSConnectionPool.getConnection();
			String GET_KEY_VALUES = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getbgmkeyvalues");
			GET_KEY_VALUES = StringUtils.replaceOnce(GET_KEY_VALUES, "?",
					String.valueOf(objectTypeId));
			GET_KEY_VALUES = StringUtils.replaceOnce(GET_KEY_VALUES, "?",
					AMMObjectTypes.ADS_KEY_VALUE_ID);
			GET_KEY_VALUES = StringUtils.replaceOnce(GET_KEY_VALUES, "?", "" + (keyValue.isPublished() ? 1 : 0) + "");
			GET_KEY_VALUES = StringUtils.replaceOnce(GET_KEY_VALUES, "?",
					AMMObjectTypes.ADS_KEY_VALUE_ID);

			String BGM_OBJECT_IDS = GET_KEY_VALUES;
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				// Oracle: pass the ids in chunks of 400, joined with UNION
				List<List<Integer>> lists = Lists.partition(objectIdList, 400);
				StringBuilder sb = new StringBuilder("");
				int i = 0;
				for (List<Integer> list : lists) {
					if (i == 0) {
						sb.append(" SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
								.append(list.toString().replace("[", "").replace("]", "").replaceAll(" ", ""))
								.append("', ',')" + ")");
					} else {
						sb.append(" UNION SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
								.append(list.toString().replace("[", "").replace("]", "").replaceAll(" ", ""))
								.append("', ',')" + ")");
					}
					i++;
				}

				BGM_OBJECT_IDS = StringUtils.replaceOnce(GET_KEY_VALUES, "%OBJECT_IDS%", sb.toString());
			} else {
				BGM_OBJECT_IDS = StringUtils.replaceOnce(GET_KEY_VALUES, "?", "'"
						+ objectIdList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "") + "'");
			}

			GET_KEY_VALUES = StringUtils.replaceOnce(BGM_OBJECT_IDS, "?", String.valueOf(objectTypeId));
			GET_KEY_VALUES = StringUtils.replaceOnce(GET_KEY_VALUES, "?",
					AMMObjectTypes.RDM_OBJECT_VALUE_ID);
			GET_KEY_VALUES = StringUtils.replaceOnce(GET_KEY_VALUES, "?",
					AMMObjectTypes.ADS_KEY_VALUE_ID);

			Map<String, Object> resultValue = ApplicationUtil.executeQuery(con, GET_KEY_VALUES);
			resultSet = (ResultSet) resultValue.get("ResultSet");
			callableStatement = (CallableStatement) resultValue.get("CallableStatement");
			List<KeyValue> objKeyValue = null;
			while (resultSet.next()) {
				KeyValue rowKeyValue = new KeyValue();
				rowKeyValue.setObjectTypeId(String.valueOf(objectTypeId));

				rowKeyValue.setObjectId(resultSet.getString("OBJECT_ID"));
				rowKeyValue.setKey(resultSet.getString("KEY_NAME"));
				rowKeyValue.setValue(resultSet.getString("KEY_VALUE"));
				rowKeyValue.setOrder(resultSet.getFloat("KV_ORDER"));
				rowKeyValue.setUIType(UIType.getType(resultSet.getString("KV_TYPE")));

				if (bgmObjKeyMap.containsKey(resultSet.getInt("OBJECT_ID"))) {
					objKeyValue = bgmObjKeyMap.get(resultSet.getInt("OBJECT_ID"));
				} else {
					objKeyValue = new ArrayList<KeyValue>();
				}
				objKeyValue.add(rowKeyValue);
				bgmObjKeyMap.put(resultSet.getInt("OBJECT_ID"), objKeyValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Priority.ERROR, "Exception while fetching the key values in method : getBGMKeyValues ", e);
		} finally {
			ADSConnectionPool.release(callableStatement);
			ADSConnectionPool.release(resultSet, null, con);
		}
		return bgmObjKeyMap;
	}

	/**
	 * Adds the combo values.
	 *
	 * @param entry the entry
	 */
	private void addComboValues(Map.Entry<Integer, KeyValue> entry) {
		List<KeyValue> children = entry.getValue().getKeyValues();
		boolean fromRef = false;
		entry.getValue().getUserData().put("VALUE_OBJ_REF", entry.getValue().getValueRefId());
		if (ApplicationUtil.parseInt(entry.getValue().getValueRefId()) > 0
				&& entry.getValue().getLoadonStartup() != 1) {
			fromRef = true;
		}

		JSONArray array = toJsonArray(entry.getValue(), children, fromRef);
		if (array.length() > 0) {
			entry.getValue().addUserData("combovalues", array.toString());
		}
	}

	/**
	 * Adds the reference values.
	 *
	 * @param result the result
	 * @param addRefIds the add ref ids
	 * @param delRefIds the del ref ids
	 * @param child the child
	 */
	private void addReferenceValues(KeyValue result, List<KeyValue> addRefIds, List<String> delRefIds,
			KeyValue child) {
		if ((child.getUIType() == UIType.RADIO || child.getUIType() == UIType.LIST || child.getUIType() == UIType.COMBOBOX)
				&& child.getKeyValues().isEmpty() && !Objects.isNull(child.getValue()) && !"".equals(child.getValue())
				&& result.isHtml()) {

			KeyValue temp = new KeyValue();
			String defaultvalue = !Objects.isNull(child.getDefaultValue())
					&& !child.getDefaultValue().trim().isEmpty() ? child.getDefaultValue() : null;
			String selectedValue = Objects.isNull(defaultvalue) ? child.getKey() : defaultvalue;
			temp.setKey(selectedValue);
			temp.setValue(selectedValue);

			temp.setDefaultValue(selectedValue);
			child.setDefaultValue(selectedValue);

			if (ApplicationUtil.parseInt(child.getValueRefId()) > 0 && child.getLoadonStartup() == 0
					&& Objects.isNull(defaultvalue) && !child.isFormatRefValues()) {
				temp = new KeyValue();
			}
			if (child.isFormatRefValues() && child.getKeyValues().isEmpty()) {
				temp = new KeyValue();
				renderCell(child, temp, child.getKeyValues(), Boolean.valueOf(result.isHtmlDisabled()));
			} else if (child.isFormatRefValues()) {
				renderCell(child, temp, child.getKeyValues(), Boolean.valueOf(result.isHtmlDisabled()));
			}
			if (ApplicationUtil.parseInt(child.getValueRefId()) > 0 && ApplicationUtil.parseInt(selectedValue) > 0) {
				addRefIds.add(temp);
				collectReferenceValue(child, addRefIds, delRefIds);
				delRefIds.add(String.valueOf(ApplicationUtil.parseInt(selectedValue)));
			}
			child.addKeyValue(temp);
		}
	}

	/**
	 * Attach dependencies.
	 *
	 * @param objectIdKeyValMap the object id key val map
	 * @param result the result
	 * @param dependencies the dependencies
	 * @param dependencyKeys the dependency keys
	 * @param refValues the ref values
	 * @param child the child
	 */
	private void attachDependencies(Map<Integer, KeyValue> objectIdKeyValMap, KeyValue result,
			Map<Integer, List<KeyValue>> dependencies, List<KeyValue> dependencyKeys,
			Map<Integer, List<Map<Integer, Integer>>> refValues, KeyValue child) {
		List<KeyValue> keyvalues;
		KeyValue parent = objectIdKeyValMap.get(Integer.parseInt(child.getObjectId()));

		if (parent.getKeyValues() == null) {
			keyvalues = new ArrayList<KeyValue>();
		} else {
			keyvalues = parent.getKeyValues();
		}

		if (!"#DEPENDENCY_KEY".equals(child.getKey()) && parent.isConsolidated() && parent.getUIType() != null
				&& result.isHtml()) {
			renderCell(parent, child, keyvalues, Boolean.valueOf(result.isHtmlDisabled()));
			child.setParentKey("/" + parent.getKey());
			keyvalues.add(child);
			parent.setKeyValues(keyvalues);
		} else if ("#DEPENDENCY_KEY".equals(child.getKey())) {
			int value = ApplicationUtil.parseInt(child.getValue());
			int objectId = ApplicationUtil.parseInt(child.getObjectId());
			List<KeyValue> valuesTemp = dependencies.get(objectId);
			if (Objects.isNull(valuesTemp)) {
				valuesTemp = new ArrayList<>();
				KeyValue dependentVal = dependencyKeys.stream().filter(e -> {
					if (e.getId() == ApplicationUtil.parseInt(child.getValue())) {
						return true;
					}
					return false;

				}).findFirst().orElse(null);
				if (!Objects.isNull(dependentVal)) {
					KeyValue clone = new KeyValue();
					BeanUtils.copyProperties(dependentVal, clone);

					clone.setDependencies(new ArrayList<>());

					valuesTemp.add(clone);
				}
				dependencies.put(objectId, valuesTemp);
			} else {
				KeyValue dependentVal = dependencyKeys.stream().filter(e -> {
					if (e.getId() == ApplicationUtil.parseInt(child.getValue())) {
						return true;
					}
					return false;

				}).findFirst().orElse(null);
				if (!Objects.isNull(dependentVal)) {
					KeyValue clone = new KeyValue();
					BeanUtils.copyProperties(dependentVal, clone);

					clone.setDependencies(new ArrayList<>());

					valuesTemp.add(clone);
				}
			}
			if (!refValues.containsKey(value)) {
				List<Map<Integer, Integer>> temp = new ArrayList<>();
				Map<Integer, Integer> tt = new HashMap<>();
				tt.put(objectId, parent.getId());
				temp.add(tt);
				refValues.put(value, temp);
			} else {
				List<Map<Integer, Integer>> temp = refValues.get(value);
				Map<Integer, Integer> tt = new HashMap<>();
				tt.put(objectId, parent.getId());
				temp.add(tt);
			}
		} else if (!"#DEPENDENCY_KEY".equals(child.getKey()) && parent.isConsolidated() && parent.getUIType() != null
				&& !result.isHtml()) {
			child.setParentKey("/" + parent.getKey());
			keyvalues.add(child);
			parent.setKeyValues(keyvalues);
		}
	}

	/**
	 * Adds the combo values alt.
	 *
	 * @param entry the entry
	 */
	private void addComboValuesAlt(Map.Entry<Integer, KeyValue> entry) {
		List<KeyValue> children = entry.getValue().getKeyValues();
		boolean fromRef = false;
		entry.getValue().getUserData().put("VALUE_OBJ_REF", entry.getValue().getValueRefId());
		if (ApplicationUtil.parseInt(entry.getValue().getValueRefId()) > 0
				&& entry.getValue().getLoadonStartup() != 1) {
			fromRef = true;
		}

		JSONArray array = toJsonArray(entry.getValue(), children, fromRef);
		if (array.length() > 0) {
			entry.getValue().addUserData("combovalues", array.toString());
		}
	}

	/**
	 * Adds the reference values alt.
	 *
	 * @param result the result
	 * @param addRefIds the add ref ids
	 * @param delRefIds the del ref ids
	 * @param child the child
	 */
	private void addReferenceValuesAlt(KeyValue result, List<KeyValue> addRefIds, List<String> delRefIds,
			KeyValue child) {
		if ((child.getUIType() == UIType.RADIO || child.getUIType() == UIType.LIST || child.getUIType() == UIType.COMBOBOX)
				&& child.getKeyValues().isEmpty() && !Objects.isNull(child.getValue()) && !"".equals(child.getValue())
				&& result.isHtml()) {

			KeyValue temp = new KeyValue();
			String defaultvalue = !Objects.isNull(child.getDefaultValue())
					&& !child.getDefaultValue().trim().isEmpty() ? child.getDefaultValue() : null;
			String selectedValue = Objects.isNull(defaultvalue) ? child.getKey() : defaultvalue;
			temp.setKey(selectedValue);
			temp.setValue(selectedValue);

			temp.setDefaultValue(selectedValue);
			child.setDefaultValue(selectedValue);

			if (ApplicationUtil.parseInt(child.getValueRefId()) > 0 && child.getLoadonStartup() == 0
					&& Objects.isNull(defaultvalue) && !child.isFormatRefValues()) {
				temp = new KeyValue();
			}
			if (child.isFormatRefValues() && child.getKeyValues().isEmpty()) {
				temp = new KeyValue();
				child.getKeyValues();
				Boolean.valueOf(result.isHtmlDisabled());
				applySelection(child, temp);
			} else if (child.isFormatRefValues()) {
				child.getKeyValues();
				Boolean.valueOf(result.isHtmlDisabled());
				applySelection(child, temp);
			}
			if (ApplicationUtil.parseInt(child.getValueRefId()) > 0 && ApplicationUtil.parseInt(selectedValue) > 0) {
				addRefIds.add(temp);
				collectReferenceValue(child, addRefIds, delRefIds);
				delRefIds.add(String.valueOf(ApplicationUtil.parseInt(selectedValue)));
			}
			child.addKeyValue(temp);
		}
	}

	/**
	 * Attach dependencies alt.
	 *
	 * @param objectIdKeyValMap the object id key val map
	 * @param result the result
	 * @param dependencies the dependencies
	 * @param dependencyKeys the dependency keys
	 * @param refValues the ref values
	 * @param child the child
	 */
	private void attachDependenciesAlt(Map<Integer, KeyValue> objectIdKeyValMap, KeyValue result,
			Map<Integer, List<KeyValue>> dependencies, List<KeyValue> dependencyKeys,
			Map<Integer, List<Map<Integer, Integer>>> refValues, KeyValue child) {
		List<KeyValue> keyvalues;
		KeyValue parent = objectIdKeyValMap.get(Integer.parseInt(child.getObjectId()));
		if (parent.getKeyValues() == null) {
			keyvalues = new ArrayList<KeyValue>();
		} else {
			keyvalues = parent.getKeyValues();
		}
		if (!"#DEPENDENCY_KEY".equals(child.getKey()) && parent.isConsolidated() && parent.getUIType() != null
				&& result.isHtml()) {

			Boolean.valueOf(result.isHtmlDisabled());
			applySelection(parent, child);
			child.setParentKey("/" + parent.getKey());
			keyvalues.add(child);
			parent.setKeyValues(keyvalues);
		} else if ("#DEPENDENCY_KEY".equals(child.getKey())) {
			int value = ApplicationUtil.parseInt(child.getValue());
			int objectId = ApplicationUtil.parseInt(child.getObjectId());
			List<KeyValue> valuesTemp = dependencies.get(objectId);
			if (Objects.isNull(valuesTemp)) {
				valuesTemp = new ArrayList<>();
				KeyValue dependentVal = dependencyKeys.stream().filter(e -> {
					if (e.getId() == ApplicationUtil.parseInt(child.getValue())) {
						return true;
					}
					return false;

				}).findFirst().orElse(null);

				if (Objects.isNull(dependentVal)) {
					dependentVal = dependencyKeys.stream().filter(e -> {
						if (e.getParentId() == ApplicationUtil.parseInt(child.getValue()) && e.isFromParent()
								&& e.isFromChild()) {
							return true;
						}
						return false;

					}).findFirst().orElse(null);

				}
				if (!Objects.isNull(dependentVal)) {
					KeyValue clone = new KeyValue();
					BeanUtils.copyProperties(dependentVal, clone);

					clone.setDependencies(new ArrayList<>());

					valuesTemp.add(clone);
				}
				dependencies.put(objectId, valuesTemp);
			} else {
				KeyValue dependentVal = dependencyKeys.stream().filter(e -> {
					if (e.getId() == ApplicationUtil.parseInt(child.getValue())) {
						return true;
					}
					return false;
				}).findFirst().orElse(null);
				if (!Objects.isNull(dependentVal)) {
					KeyValue clone = new KeyValue();
					BeanUtils.copyProperties(dependentVal, clone);

					clone.setDependencies(new ArrayList<>());

					valuesTemp.add(clone);
				}
			}
			if (!refValues.containsKey(value)) {
				List<Map<Integer, Integer>> temp = new ArrayList<>();
				Map<Integer, Integer> tt = new HashMap<>();
				tt.put(objectId, parent.getId());
				temp.add(tt);
				refValues.put(value, temp);
			} else {
				List<Map<Integer, Integer>> temp = refValues.get(value);
				Map<Integer, Integer> tt = new HashMap<>();
				tt.put(objectId, parent.getId());
				temp.add(tt);
			}
		} else if (!"#DEPENDENCY_KEY".equals(child.getKey()) && parent.isConsolidated() && parent.getUIType() != null
				&& !result.isHtml()) {
			child.setParentKey("/" + parent.getKey());
			keyvalues.add(child);
			parent.setKeyValues(keyvalues);
		}
	}

	/**
	 * Adds the combo values last.
	 *
	 * @param entry the entry
	 */
	private void addComboValuesLast(Map.Entry<Integer, KeyValue> entry) {
		List<KeyValue> children = entry.getValue().getKeyValues();
		boolean fromRef = false;
		entry.getValue().getUserData().put("VALUE_OBJ_REF", entry.getValue().getValueRefId());
		if (ApplicationUtil.parseInt(entry.getValue().getValueRefId()) > 0
				&& (entry.getValue()).getLoadonStartup() != 1) {
			fromRef = true;
		}

		JSONArray array = toJsonArray(entry.getValue(), children, fromRef);
		if (array.length() > 0) {
			entry.getValue().addUserData("combovalues", array.toString());
		}
	}

// Builds the nested reference and dependency trees of key-value entries.

    // Adds a placeholder option to selectable entries that have a value but no options yet.
    private void processReferenceOptions(KeyValue parent, List value, List tempKeyValues, KeyValue child) {

        if ((child.getUIType() == KeyValue.UIType.RADIO || child.getUIType() == KeyValue.UIType.LIST
                || child.getUIType() == KeyValue.UIType.COMBOBOX) && child.getKeyValues().isEmpty() && !Objects.isNull(child.getValue()) && !"".equals(child.getValue())) {

            if (parent.isHtml()) {
                KeyValue dummyChild = new KeyValue();
                String defaultValue = null;
                if (!Objects.isNull(child.getDefaultValue()) && (!child.getDefaultValue().trim().isEmpty())) {
                    defaultValue = child.getDefaultValue();
                }
                String keyValue = Objects.isNull(defaultValue) ? child.getKey() : defaultValue;
                dummyChild.setKey(keyValue);
                dummyChild.setValue(keyValue);
                dummyChild.setDefaultValue(keyValue);
                child.setDefaultValue(keyValue);
                if (ApplicationUtil.parseInt(child.getValueRefId()) > 0 && child.getLoadonStartup() == 0 && Objects.isNull(defaultValue) && !child.isFormatRefValues()) {
                    dummyChild = new KeyValue();
                }
                if (child.isFormatRefValues() && child.getKeyValues().isEmpty()) {
                    dummyChild = new KeyValue();
                    List keyValues = child.getKeyValues();
                    boolean isHTML = parent.isHtmlDisabled();
                    applySelection(child, dummyChild);
                } else if (child.isFormatRefValues()) {
                    List keyValues = child.getKeyValues();
                    boolean isHTML = parent.isHtmlDisabled();
                    applySelection(child, dummyChild);
                }

                if (ApplicationUtil.parseInt(child.getValueRefId()) > 0 && ApplicationUtil.parseInt(keyValue) > 0) {
                    value.add(dummyChild);
                    collectReferenceValue(child, value, tempKeyValues);
                    tempKeyValues.add(String.valueOf(ApplicationUtil.parseInt(keyValue)));
                }
                child.addKeyValue(dummyChild);

            }
        }
    }

    // Attaches the child to its consolidated parent, or records it as a dependency.
    private void processDependencies(Map refMap, KeyValue parent, Map dependencyMap, List<KeyValue> value, Map childDependencyMap, KeyValue child) {

        KeyValue pkv = (KeyValue) refMap.get(Integer.parseInt(child.getObjectId()));
        List pkvKeyValues = pkv.getKeyValues();
        List keyValues = pkvKeyValues == null ? new ArrayList() : pkvKeyValues;
        if (!"#DEPENDENCY_KEY".equals(child.getKey()) && pkv.isConsolidated() && pkv.getUIType() != null && parent.isHtml()) {
            boolean isHTML = parent.isHtmlDisabled();
            applySelection(pkv, child);
            child.setParentKey("/" + pkv.getKey());
            keyValues.add(child);
            pkv.setKeyValues(keyValues);
        } else if ("#DEPENDENCY_KEY".equals(child.getKey())) {
            int refId = ApplicationUtil.parseInt(child.getValue());
            int objectId = ApplicationUtil.parseInt(child.getObjectId());
            List tempList = (List) dependencyMap.get(objectId);
            if (Objects.isNull(tempList)) {
                tempList = new ArrayList();
                KeyValue tempValue = value.stream().filter(keyValue -> {
                    if (keyValue.getId() == ApplicationUtil.parseInt(child.getValue())) {
                        return true;
                    }
                    return false;
                }).findFirst().orElse(null);
                if (Objects.isNull(tempValue)) {
                    tempValue = value.stream().filter(keyValue -> {
                        if (keyValue.getParentId() == ApplicationUtil.parseInt(child.getValue()) && keyValue.isFromParent() && keyValue.isFromChild()) {
                            return true;
                        }
                        return false;
                    }).findFirst().orElse(null);
                }
                if (!Objects.isNull(tempValue)) {
                    KeyValue temp = new KeyValue();
                    BeanUtils.copyProperties(tempValue, temp);
                    temp.setDependencies(new ArrayList());
                    tempList.add(temp);
                }
                dependencyMap.put(objectId, tempList);
            } else {
                KeyValue tempValue = value.stream().filter(keyValue -> {
                    if (keyValue.getId() == ApplicationUtil.parseInt(child.getValue())) {
                        return true;
                    }
                    return false;
                }).findFirst().orElse(null);
                if (!Objects.isNull(tempValue)) {
                    KeyValue temp = new KeyValue();
                    BeanUtils.copyProperties(tempValue, temp);
                    temp.setDependencies(new ArrayList());
                    tempList.add(temp);
                }
            }

            if (!childDependencyMap.containsKey(refId)) {
                List refList = new ArrayList();
                Map dependencyIdMap = new HashMap();
                dependencyIdMap.put(objectId, pkv.getId());
                refList.add(dependencyIdMap);
                childDependencyMap.put(refId, refList);
            } else {
                List dependentList = (List) childDependencyMap.get(refId);
                Map dependencyIdMap = new HashMap();
                dependencyIdMap.put(objectId, pkv.getId());
                dependentList.add(dependencyIdMap);
            }
        } else if (!"#DEPENDENCY_KEY".equals(child.getKey()) && pkv.isConsolidated() && pkv.getUIType() != null && !parent.isHtml()) {
            child.setParentKey("/" + pkv.getKey());
            keyValues.add(child);
            pkv.setKeyValues(keyValues);
        }
    }
	

	/* Rethrows any throwable, checked or not, without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
