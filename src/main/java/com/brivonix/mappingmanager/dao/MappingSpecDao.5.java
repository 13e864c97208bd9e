package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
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
import java.util.Set;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import unnamed.SqlQueryLoader;

public class MappingSpecDao{
	private static final Logger logger = Logger.getLogger(MappingSpecDao.class);
	
	private static  HashMap cache = new HashMap();
	private static  HashMap indexCache = new HashMap();
	
	public Map compareMapDocs(String mapId1,String mapId2){
		PreparedStatement ps = null;
		Connection conn = null;
		Map diffDocs = new HashMap();
		Map uniques = new HashMap();
		Map equals = new HashMap();
		Map  result = new HashMap();
		ResultSet rs = null;
		try{
			conn = ADSConnectionPool.getConnection();
			
			ps = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.comparemaps"));
			ps.setFetchSize(1000);
			// The twelve ids are bound in the fixed order 1,2,1,2,2,1,2,1,1,2,1,2. This must match
			// the placeholder order of the loaded comparemaps query. A non-numeric id throws
			// NumberFormatException, which is not wrapped in DaoException.
			ps.setInt(1, Integer.parseInt(mapId1));
			ps.setInt(2, Integer.parseInt(mapId2));
			ps.setInt(3, Integer.parseInt(mapId1));
			ps.setInt(4, Integer.parseInt(mapId2));
			ps.setInt(5, Integer.parseInt(mapId2));
			ps.setInt(6, Integer.parseInt(mapId1));
			ps.setInt(7, Integer.parseInt(mapId2));
			ps.setInt(8, Integer.parseInt(mapId1));
			ps.setInt(9, Integer.parseInt(mapId1));
			ps.setInt(10, Integer.parseInt(mapId2));
			ps.setInt(11, Integer.parseInt(mapId1));
			ps.setInt(12, Integer.parseInt(mapId2));
			rs = ps.executeQuery() ;
			
			
			while(rs.next()){
				String matched = rs.getString(1);
				String name1 = rs.getString(2);
				String type1 = rs.getString(3);
				String iuse1 = rs.getString(4);
				String owner1 = rs.getString(5);
				int map_id_1 = rs.getInt(6);
				int doc_id_1 = rs.getInt(7);
				Timestamp ts11 = rs.getTimestamp(8);
				String crteDate11 = CommonDao.getDateString(ts11);
				String upId11 = rs.getString(9);
				Timestamp ts12 = rs.getTimestamp(10);
				String crteDate12 = CommonDao.getDateString(ts12);
				String crteId11 = rs.getString(11);
				String objName11 = rs.getString(12);
				// Keeps only the file name of the object path, with either slash style. For
				// example "dir\sub\spec.xls" becomes "spec.xls". A value with no separator is kept
				// whole because lastIndexOf gives -1 and the start index is then 0.
				if (objName11 != null && !objName11.isEmpty() ) {
					objName11 = objName11.replace('\\', '/');
					int index = objName11.lastIndexOf('/') + 1;
					objName11 = objName11.substring(index);
				}
				String apprvlFlag11 = rs.getString(13);
				String apprvdBy11 = rs.getString(14);
				Timestamp ts13 = rs.getTimestamp(15);
				String appvlDate11 = CommonDao.getDateString(ts13);
				String docStatus11 = rs.getString(16);		
				MappingDocVo md1 = new MappingDocVo();
				md1.setMapDocName(name1);
				md1.setMapDocType(type1);
				md1.setMapDocIntededUseDescr(iuse1);
				md1.setMapDocOwner(owner1);
				md1.setMapId(map_id_1+"");
				md1.setMapDocId(doc_id_1+"");
				md1.setCreatedDate(crteDate11);
				md1.setLastModifiedBy(upId11);
				md1.setLastModifiedDatetime(crteDate12);
				md1.setCreatedBy(crteId11);
				md1.setMapDocObject(objName11);
				md1.setApprovalFlag(apprvlFlag11);
				md1.setApprovedBy(apprvdBy11);
				md1.setAprovalDate(appvlDate11);
				md1.setDocumentStatus(docStatus11);
				
				
				
				
				String name2 = rs.getString(17);
				String type2 = rs.getString(18);
				String iuse2 = rs.getString(19);
				String owner2 = rs.getString(20);
				int map_id_2 = rs.getInt(21);
				int doc_id_2 = rs.getInt(22);
				Timestamp ts21 = rs.getTimestamp(23);
				String crteDate21 = CommonDao.getDateString(ts21);
				String upId21 = rs.getString(24);
				Timestamp ts22 = rs.getTimestamp(25);
				String crteDate22 = CommonDao.getDateString(ts22);
				String crteId22 = rs.getString(26);
				String objName22 = rs.getString(27);
				if (objName22 != null && !objName22.isEmpty() ) {
					objName22 = objName22.replace('\\', '/');
					int index = objName22.lastIndexOf('/') + 1;
					objName22 = objName22.substring(index);
				}
				String apprvlFlag22 = rs.getString(28);
				String apprvdBy22 = rs.getString(29);
				Timestamp ts23 = rs.getTimestamp(30);
				String appvlDate22 = CommonDao.getDateString(ts23);
				String docStatus22 = rs.getString(31);		
				MappingDocVo md2 = new MappingDocVo();
				md2.setMapDocName(name2);
				md2.setMapDocType(type2);
				md2.setMapDocIntededUseDescr(iuse2);
				md2.setMapDocOwner(owner2);
				md2.setMapId(map_id_2+"");
				md2.setMapDocId(doc_id_2+"");
				md2.setCreatedDate(crteDate21);
				md2.setLastModifiedBy(upId21);
				md2.setLastModifiedDatetime(crteDate22);
				md2.setCreatedBy(crteId22);
				md2.setMapDocObject(objName22);
				md2.setApprovalFlag(apprvlFlag22);
				md2.setApprovedBy(apprvdBy22);
				md2.setAprovalDate(appvlDate22);
				md2.setDocumentStatus(docStatus22);
				
				// The first column holds the match marker: "<>" files the pair under Diffs, "="
				// under Equals, and any other value under Uniques.
				if(matched.equals("<>") ){
					diffDocs.put(md1,md2);
				}else if (matched.equals("=")){
					equals.put(md1,md2);
				}else
					uniques.put(md1, md2);
				
			}
			
		}catch(SQLException e){
			logger.log(Priority.ERROR,"Exception Occured during getting all mapping documents in Method : compareMapDocs with mapId1 : "+ mapId1 + " , "+"mapId2 : "+ mapId2  , e);
			throw new DaoException("Exception Occured during getting all mapping documents in Method : compareMapDocs with mapId1 : "+ mapId1 + " , "+"mapId2 : "+ mapId2 + e.getMessage()); 
		}finally{
			// All three group maps are always put into the result, so callers can read Equals,
			// Diffs and Uniques without a null check.
			ADSConnectionPool.release(rs,ps,conn);
			result.put("Equals", equals);
			result.put("Diffs", diffDocs);
			result.put("Uniques", uniques);
			
		}
		return result;
	}
	
	/**
	 * Expects the map built by compareMapDocs; a missing Equals, Diffs or Uniques key fails with a
	 * NullPointerException. The returned list holds three lists in the order diffs, uniques,
	 * equals, which differs from the key order used when the map was built.
	 */
	public List compareDocResult(Map docMaps){
		List documents = new ArrayList();
		List diffDocs = new ArrayList();
		List comDocs = new ArrayList();
		List equalsDocs = new ArrayList();
		Map equals = (Map) docMaps.get("Equals");
		Map diff = (Map) docMaps.get("Diffs");
		Map coms = (Map) docMaps.get("Uniques");
		int index = 0;
		Set keys = diff.keySet();
		// The index is not reset between the three loops, so each row number is unique across the
		// whole result.
		for(Iterator it = keys.iterator(); it.hasNext(); index++) {
			MappingDocVo md1 = (MappingDocVo) it.next();
			MappingDocVo md2 = (MappingDocVo) diff.get(md1);
			diffDocs.add(buildCompareRow(md1, md2, index));
		}
		documents.add(diffDocs);
		
		keys = coms.keySet();
		for(Iterator it = keys.iterator(); it.hasNext(); index++) {
			MappingDocVo md1 = (MappingDocVo) it.next();
			MappingDocVo md2 = (MappingDocVo) coms.get(md1);
			comDocs.add(buildCompareRow(md1, md2, index));
		}
		documents.add(comDocs);
		
		keys = equals.keySet();
		for(Iterator it = keys.iterator(); it.hasNext(); index++) {
			MappingDocVo md1 = (MappingDocVo) it.next();
			MappingDocVo md2 = (MappingDocVo) equals.get(md1);
			equalsDocs.add(buildCompareRow(md1, md2, index));
		}
		documents.add(equalsDocs);
		
		return documents;
	}
	
	/**
	 * Builds one comparison row: the index, the first document's columns,
	 * an empty separator and the second document's columns.
	 */
	private List buildCompareRow(MappingDocVo md1, MappingDocVo md2, int index){
		// Each row has 28 entries: the index, 13 columns of the first document, an empty separator
		// and the same 13 columns of the second document. Consumers read the row by position, so
		// the column order must stay the same for both documents.
		List resultStrs = new ArrayList();
		resultStrs.add(index);
		resultStrs.add(toYesNoFlag(md1.getMapDocName()));
		resultStrs.add(toYesNoFlag(md1.getMapDocType()));
		resultStrs.add(toYesNoFlag(md1.getMapDocIntededUseDescr()));
		resultStrs.add(toYesNoFlag(md1.getMapDocOwner()));
		resultStrs.add(toYesNoFlag(md1.getDocumentStatus()));
		resultStrs.add(toYesNoFlag(md1.getMapDocObject()));
		resultStrs.add(toYesNoFlag(md1.getApprovalFlag()));
		resultStrs.add(toYesNoFlag(md1.getApprovedBy()));
		resultStrs.add(toYesNoFlag(md1.getAprovalDate()));
		resultStrs.add(toYesNoFlag(md1.getCreatedBy()));
		resultStrs.add(toYesNoFlag(md1.getCreatedDate()));
		resultStrs.add(toYesNoFlag(md1.getLastModifiedBy()));
		resultStrs.add(toYesNoFlag(md1.getLastModifiedDatetime()));
		
		resultStrs.add("");
		
		
		resultStrs.add(toYesNoFlag(md2.getMapDocName()));
		resultStrs.add(toYesNoFlag(md2.getMapDocType()));
		resultStrs.add(toYesNoFlag(md2.getMapDocIntededUseDescr()));
		resultStrs.add(toYesNoFlag(md2.getMapDocOwner()));
		resultStrs.add(toYesNoFlag(md2.getDocumentStatus()));
		resultStrs.add(toYesNoFlag(md2.getMapDocObject()));
		resultStrs.add(toYesNoFlag(md2.getApprovalFlag()));
		resultStrs.add(toYesNoFlag(md2.getApprovedBy()));
		resultStrs.add(toYesNoFlag(md2.getAprovalDate()));
		resultStrs.add(toYesNoFlag(md2.getCreatedBy()));
		resultStrs.add(toYesNoFlag(md2.getCreatedDate()));
		resultStrs.add(toYesNoFlag(md2.getLastModifiedBy()));
		resultStrs.add(toYesNoFlag(md2.getLastModifiedDatetime()));
		return resultStrs;
	}
	
	/**
	 * Applied to every column, not only flag columns, so any value equal to "yes", "y", "no" or
	 * "n" in any letter case is shortened to "Y" or "N". A null value or "-1000" becomes an empty
	 * cell, and any other value is returned unchanged.
	 */
	private static String toYesNoFlag( String val) {
		if (val == null ) return "";
		if (val.equalsIgnoreCase("-1000"))
			return "";
		else if (val.equalsIgnoreCase("YES") || val.equalsIgnoreCase("Y"))
			return "Y";
	    else if (val.equalsIgnoreCase("NO") || val.equalsIgnoreCase("N"))
	    	return "N";
		else
			return val;
			
		
	}
	
	public boolean insertSpecificationLock(String projectId,String mapId,String sessId,String userId){
		Connection con = null;
		PreparedStatement pst = null;
		CommonDao c= new CommonDao();
		Timestamp ct = c.getDateTime();
		String sessionId = sessId;
		String lockType = "";
		// The session id may carry a lock type after '@', for example "S1@D". Only an exact
		// two-part value sets the lock type; "S1@D@X" keeps "S1" as the session id with no lock
		// type.
		String[] sessionnType = sessId.split("@");
		if(sessionnType.length == 1)
			sessionId = sessId ;
		else
			sessionId = sessionnType[0];
		if( sessionnType.length == 2)
			lockType = sessionnType[1] ;
		String permission = getSpecificationLockForUser(projectId,mapId,userId);
		String status = permission.split(":")[0];
		try {
			// Locking proceeds when no lock row exists ("N"), when the stored flag equals the
			// requested lock type, or when the flag is "Y" and no type was requested.
			if( (status.equalsIgnoreCase("N") ) || status.equalsIgnoreCase(lockType) || ( status.equalsIgnoreCase("Y") && lockType.equalsIgnoreCase("") ) ){
				con = ADSConnectionPool.getConnection();
				pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.instspeclockvalues"));
				pst.setString(1, (lockType.equalsIgnoreCase("D") ? lockType : "Y"));
				pst.setInt(2, Integer.parseInt(projectId));
				pst.setInt(3, Integer.parseInt(mapId));
				pst.setString(4, sessionId);
				pst.setString(5, userId);
				pst.setTimestamp(6, ct);
				// The insert is tried first. If it affects no row, the existing row for this
				// project and map is updated instead.
				if(pst.executeUpdate()>0){
					return true;
				}else{
					ADSConnectionPool.release(pst);
					pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtspeclockwhrpidmid"));
					pst.setString(1, (lockType.equalsIgnoreCase("D") ? lockType : "Y"));
					pst.setString(2, sessionId);
					pst.setString(3, userId);
					pst.setInt(4, Integer.parseInt(projectId));
					pst.setInt(5, Integer.parseInt(mapId));
					if(pst.executeUpdate() > 0){
						return true;
					}
				}
				
			}else{
				return false;
			}
		} catch (SQLException e) {
			// A failed insert falls back to the same update on the same connection, after checking
			// the lock rule again.
			try{	
				ADSConnectionPool.release(pst);
				if( (status.equalsIgnoreCase("N") ) || status.equalsIgnoreCase(lockType) || ( status.equalsIgnoreCase("Y") && lockType.equalsIgnoreCase("") ) ){
					pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtspeclockwhrpidmid"));
					pst.setString(1, (lockType.equalsIgnoreCase("D") ? lockType : "Y"));
					pst.setString(2, sessionId);
					pst.setString(3, userId);
					pst.setInt(4, Integer.parseInt(projectId));
					pst.setInt(5, Integer.parseInt(mapId));
					if(pst.executeUpdate() > 0){
						return true;
					}
				}else{
					return false;
				}
			}catch(SQLException e1){
				logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception occured in Method : insertSpecificationLock with mapId: "+ mapId +"userId : "+userId),e1);
			}
		} 
		finally {
			ADSConnectionPool.release(null,pst, con);
		}
		return false;
	}
	
	public boolean updateSpecificationLock(String projectId,String mapId,String sessId,String userId){
		Connection con = null;
		PreparedStatement pst = null;
		String lockType = "";
		String[] sessionnType = sessId.split("@");
		// Unlike insertSpecificationLock, any session id with more than one '@' part takes its
		// second part as the lock type.
		if(sessionnType.length != 1)
			lockType = sessionnType[1] ;
		String permission = getSpecificationLockForUser(projectId,mapId,userId);
		String status = permission.split(":")[0];
		try {
			if( (status.equalsIgnoreCase("N") ) || status.equalsIgnoreCase(lockType) || ( status.equalsIgnoreCase("Y") && lockType.equalsIgnoreCase("") ) ){
				con = ADSConnectionPool.getConnection();
				// The lock row is deleted by map id alone, so the project id is only used for the
				// permission check.
				pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.delspeclockwhrmapId"));
				pst.setInt(1, Integer.parseInt(mapId));
				if(pst.executeUpdate() > 0){
					return true;
				}
			
			}else{
				return false;
			}		
			
			
		} catch (SQLException e) {
				logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured during update specification lock : updateSpecificationLock with projectId : "+ projectId + " , "+"mapId : "+ mapId ), e);
		} 
		finally {
			ADSConnectionPool.release(null,pst, con);
		}
		return false;
		
	}
	
	
	
	/**
	 * This method will give specification lock info
	 */
	public String getSpecificationLock(String projectId ,String mapId ){
		return getSpecificationLockForUser(projectId,mapId,null);	
	}
	
	/**
	 * Returns "flag:session:user", for example "Y:S1:U1". It returns "N" when no row matches and
	 * "" when the query fails. A null column becomes the text "null" in the concatenated result. A
	 * null userId selects the query without a user filter, and only two parameters are bound.
	 */
	public String getSpecificationLockForUser(String projectId,String mapId,String userId){
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rt = null;
		String info = "" ;
		try {
			con = ADSConnectionPool.getConnection();
			String query = null;
			if(userId != null)
				 query = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltspeclockwhrmidpiduid");
			else
				query = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltspeclockwhrmidpid");
			pst = con.prepareStatement(query);
			pst.setInt(1, Integer.parseInt(projectId));
			pst.setInt(2, Integer.parseInt(mapId));
			if(userId != null)
				pst.setString(3, userId);
			rt = pst.executeQuery();
			if(rt.next()){
				info=rt.getString("ISSPECIFICATION_LOCK");
				String sessId = rt.getString("SESSION_ID");
				String uid = rt.getString("USER_ID");
				info = info + ":"+sessId+":"+uid;
			}else{
				info = "N";
			}
			
		} catch (SQLException e) {
				logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured during get specification lock : getSpecificationLockForUser with projectId : "+ projectId + " , "+"mapId : "+ mapId ), e);
		} finally {
			ADSConnectionPool.release(rt,pst, con);
		}
	
		return info;
		
	}
	
	/**
	 * Sets the lock flag to "Y" on the rows held by this session. Failures are only logged.
	 */
	public void updateSpecificationLock(String sessionId){
		Connection con = null;
		PreparedStatement pst = null;
		try {
			con = ADSConnectionPool.getConnection();
			
			pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtspeclockwhrlocksesid"));
			pst.setString(1, "Y");
			pst.setString(2, sessionId);
			pst.executeUpdate();
			
			
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception occured in Method : updateSpecificationLock with session_id :"+sessionId,e);
		} 
		finally {
			ADSConnectionPool.release(null,pst, con);
		}
	}
}
