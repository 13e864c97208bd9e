package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.collaboration.chat.ChatHelper;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import lombok.SneakyThrows;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.AuditLogger;
import unnamed.ExtendableTestCaseService;
import unnamed.SqlQueryLoader;
import unnamed.WorkflowActionHelper;

/**
 * Dao class for mapping document operations
 */
public class MappingSpecDao {

	private static final Logger logger = Logger.getLogger(MappingSpecDao.class);
	private static HashMap cache = new HashMap();
	private static HashMap indexCache = new HashMap();


	@SneakyThrows
	public RequestStatus addMapDoc(MappingDocVo mapDocVo) {
	RequestStatus<String> requestStatus =new RequestStatus();
		//Map documents can only be created when the application allows it
	if(!ApplicationUtil.canCreateMMMapDocuments()){
		requestStatus.setRequestSuccess(false);
		requestStatus.setStatusNumber(500);
		requestStatus.setStatusMessage("New Map Document cannot be created. " +
				"Please contact your Administrator");
		return requestStatus;
	}
		PreparedStatement pstmt = null;
		Connection con = null;
		ResultSet rs=null;
		String mapId = mapDocVo.getMapId();
		try {
			con = ADSConnectionPool.getConnection();
			String mapDocName =mapDocVo.getMapDocName();
			String mapDocType = mapDocVo.getMapDocType();
			String mapDocIntededUseDescr = mapDocVo.getMapDocIntededUseDescr();
			String mapDocOwner = mapDocVo.getMapDocOwner();
			String mapDocId= mapDocVo.getMapDocId();
			String attachDoc = mapDocVo.getAttachDoc();
			String approvalFlag = mapDocVo.getApprovalFlag();
			String aprovalDate = mapDocVo.getAprovalDate();
			Timestamp date = null;
			try {
				// Date(String) parses leniently. A missing or unparseable approval date is caught
				// and replaced by the current time rather than failing the insert.
				Date dt = new Date(aprovalDate);
				date = new Timestamp(dt.getTime());
			} catch (Exception e) {
				date = CommonDao.getDateTime();
			}
			String createdBy = mapDocVo.getCreatedBy();
			Timestamp datetim = CommonDao.getDateTime();
			String approvedBy = mapDocVo.getApprovedBy();
			String documentStatus =mapDocVo.getDocumentStatus();
			
			pstmt=con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmdocnamemid"));
			pstmt.setString(1, mapDocName);
			// A non-numeric id throws NumberFormatException, which is not converted to
			// DaoException.
			pstmt.setInt(2, Integer.parseInt(mapId));
			rs=pstmt.executeQuery();
			// A name already used within the same map aborts the create with a DaoException. The
			// finally block still releases the connection.
			if(rs.next()){
				throw new DaoException("mapDocName is already existed "+mapDocName);
			}
			// The lookup statement is released here because pstmt is reassigned below, and the
			// finally block would only close the second statement.
			ADSConnectionPool.release(rs, pstmt);
			
			pstmt = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.instmapdocsvalues"));
		
			pstmt.setString(1, mapDocName);
			pstmt.setString(2, mapDocType);
			pstmt.setString(3, mapDocIntededUseDescr);
			pstmt.setString(4, mapDocOwner);
			pstmt.setInt(5, Integer.parseInt(mapId));
			pstmt.setInt(6, Integer.parseInt(mapDocId));
			// Created and last-modified both get the same instant, and the creator is recorded as
			// the last modifier.
			pstmt.setTimestamp(7, datetim);
			pstmt.setString(8, createdBy);
			pstmt.setTimestamp(9, datetim);
			pstmt.setString(10, createdBy);
			pstmt.setString(11, attachDoc);
			pstmt.setString(12, approvalFlag);
			pstmt.setString(13, approvedBy);
			pstmt.setTimestamp(14, date);
			pstmt.setString(15, documentStatus);
			pstmt.setString(16, mapDocVo.getDocumentLink());
			int result = pstmt.executeUpdate();
			int updateid =  Integer.parseInt(mapDocId);
			
  			// This runs before the row count is checked, so the sequence is advanced with this
  			// document id even if the insert reported no rows.
  			CommonDao.updateSequenceId(""+updateid);
			
			if (result > 0) {
				requestStatus.setRequestSuccess(true);
			} 
			else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
				throw new DaoException("documents is not updated in database for map "+mapId);
			}
		} catch (SQLException se) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured during Adding a mapdocument in Method : addMapDoc with param mapId : "+ mapId), se);			
			throw new DaoException("Exception Occured during Adding a mapdocument in Method : addMapDoc with param mapId : "+ mapId + "  " + se.getMessage());			
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return requestStatus;
	}
	
	@SneakyThrows
	public boolean updateMapDoc(MappingDocVo mapDocVo) {
		PreparedStatement pstmt = null;
		Connection con = null;
		String mapId = mapDocVo.getMapId();
		// The modification time is taken once before the connection is acquired, and it is written
		// even when no row ends up being updated.
		Timestamp lastModifiedDateTime = CommonDao.getDateTime();
		try {
			String mapDocName =mapDocVo.getMapDocName();
			String mapDocType = mapDocVo.getMapDocType();
			String mapDocIntededUseDescr = mapDocVo.getMapDocIntededUseDescr();
			String mapDocOwner = mapDocVo.getMapDocOwner();
			String mapDocId= mapDocVo.getMapDocId();
			String attachDoc = mapDocVo.getAttachDoc();
			String approvalFlag = mapDocVo.getApprovalFlag();
			String modifiedBy = mapDocVo.getLastModifiedBy();
			String approvedBy = mapDocVo.getApprovedBy();
			String documentStatus =mapDocVo.getDocumentStatus();
			String aprovalDate = mapDocVo.getAprovalDate();
			Timestamp date = null;
			try {
				// Same fallback as addMapDoc: a missing or unparseable approval date becomes the
				// current time.
				Date dt = new Date(aprovalDate);
				date = new Timestamp(dt.getTime());
			} catch (Exception e) {
				date = CommonDao.getDateTime();
			}
		
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.updtmapdocswhrmdocidmid"));
		
			pstmt.setString(1, mapDocName);
			pstmt.setString(2, mapDocType);
			pstmt.setString(3, mapDocIntededUseDescr);
			pstmt.setString(4, mapDocOwner);
			pstmt.setString(5, modifiedBy);
			pstmt.setTimestamp(6, lastModifiedDateTime);
			pstmt.setString(7, attachDoc);
			pstmt.setString(8, approvedBy);
			pstmt.setString(9, approvalFlag);	
			pstmt.setString(10, documentStatus);	
			pstmt.setTimestamp(11, date);	
			pstmt.setString(12, mapDocVo.getDocumentLink());	

			// Parameters 13 and 14 are the WHERE keys: document id first, then map id.
			pstmt.setInt(13, Integer.parseInt(mapDocId));
			pstmt.setInt(14, Integer.parseInt(mapId));
			int result = pstmt.executeUpdate();
			// Zero updated rows means no document matched the two ids. That is reported as an
			// exception, so a true return always means a row changed.
			if (result <= 0) {
				throw new DaoException("documents is not updated in database for mapping "+mapId);
			}
		} catch (SQLException se) {
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured during update mapping document in Method : updateMapDoc with mapId : " +mapId)+ " ", se);
			throw new DaoException("documents is not updated in database for mapping   "+mapId+" Exception in Method : updateMapDoc " +se.getMessage());
			
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
		return true;
	}
	
	/**
	 * Deletes the map given the parameters mapId,mapName,loginUser and projId
	 * @param mapId
	 * @param mapName
	 * @param loginUser
	 * @param projId
	 * @return "true:" followed by the map name count if the map was deleted, else "false:" followed by the count
	 */
	@SneakyThrows
	public String deleteMap(String mapId, String mapName, String loginUser,
			String projId) {
		PreparedStatement pstmt = null;
		Connection con = null;
		ResultSet rsSubProjectId= null;
	
		String countMapName=null;
		try {
			con = ADSConnectionPool.getConnection();
			new ExtendableTestCaseService();
			// The event is recorded before the delete, so it is recorded even when the delete
			// affects no rows.
			ExtendableTestCaseService.recordEvent(Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));	
			pstmt=con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltcountmapnamemapdtls"));
			pstmt.setString(1, mapName);
			pstmt.setInt(2, Integer.parseInt(projId));
			 rsSubProjectId=pstmt.executeQuery();

			// If several rows come back, only the last count is kept. If none come back, the
			// result reads "true:null" or "false:null".
			while(rsSubProjectId.next()){ 
				countMapName=rsSubProjectId.getString("COUNT_MAP_NAME");
			}
			ADSConnectionPool.release(rsSubProjectId, pstmt);
			
			pstmt = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.dltmapdtlswhrmid"));
			int _mapId=Integer.parseInt(mapId);			
			// A one-element list lets this method reuse the list-based cleanup helpers below.
			List _mapId_List=new ArrayList();
			_mapId_List.add(new Integer(_mapId));
			pstmt.setInt(1, _mapId);
			int deleteMapStatus = pstmt.executeUpdate();
			// Returns before the audit entry and before any dependent cleanup, so these run only
			// when at least one map row was deleted.
			if (deleteMapStatus <= 0) {
					return "false:"+countMapName;
			}
			AuditLogger.logDeletion(Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));	
			// The helpers share this connection. Only deleteMapDocs can throw; the batch helpers
			// log their errors and return, so a failure there still leaves the method returning
			// "true:".
			deleteMapDocs(_mapId_List,con);
			deleteMapAssignmentStatus(_mapId_List,con);
			clearAllMapFormat(_mapId_List, con);
			clearAllMapTabPreferences(_mapId_List, loginUser, con);
		} catch (SQLException se) {
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured during deleting a mapping in Method : deleteMap " +
					"mapId : "+mapId+", mapName : "+mapName+" , loginuser : "+loginUser+"  "), se);
			throw new DaoException("Exception Occured during deleting a mapping in Method : deleteMap " +
									"mapId : "+mapId+", mapName : "+mapName+" , loginuser : "+loginUser+"  "+ se.getMessage());
			
		} finally {
			ADSConnectionPool.release(rsSubProjectId, pstmt,con);
		}
		return "true:"+countMapName;
	}

	

/**
 * Deletes all the mapping documents
 * @param mapIds
 * @param con
 * @return deleteMapDocs
 * @throws SQLException
 */
	public int deleteMapDocs(List mapIds, Connection con) throws SQLException {
		int deleteMapDocs=0;
		PreparedStatement pstmt = null;
		StringBuffer query = new StringBuffer();
		int size = mapIds.size();

		//Build the query
		query.append("delete from MAPPING_DOCUMENTS where MAP_ID in(");
		// One placeholder is added per id, so three ids give "in(?,?,?)". Every element must be an
		// Integer or the cast below fails.
		for(int i=0; i<size; ++i) {
			if (i<(size-1)) query.append("?,");
				else query.append("?");			
		}
		query.append(")");

		//Set the main query
		pstmt = con.prepareStatement(query.toString());
		for(int i=0; i<size; ++i)
			pstmt.setInt(i+1,((Integer)mapIds.get(i)).intValue());

		//Execute the Statement
		deleteMapDocs = pstmt.executeUpdate();
		ADSConnectionPool.release(pstmt);
		return deleteMapDocs;
	}
	
	public int deleteSubjectMappings(List mapIds, Connection con) throws SQLException {
		int deleteSubjectMappings=0;
		PreparedStatement pstmt = null;
		StringBuffer query = new StringBuffer();
		int size = mapIds.size();

		//Build the query
		query.append("delete from SUBJECTMAPPINGS where MAPPING_ID in(");
		// Same placeholder pattern as deleteMapDocs. Here the ids match the MAPPING_ID column.
		for(int i=0; i<size; ++i) {
			if (i<(size-1)) query.append("?,");
				else query.append("?");			
		}
		query.append(")");

		//Set the main query
		pstmt = con.prepareStatement(query.toString());
		for(int i=0; i<size; ++i)
			pstmt.setInt(i+1,((Integer)mapIds.get(i)).intValue());

		//Execute the Statement
		deleteSubjectMappings = pstmt.executeUpdate();
		ADSConnectionPool.release(pstmt);
		return deleteSubjectMappings;
	}
	/**
	 * @param mapIDs
	 * @param con
	 */
	public void deleteMapAssignmentStatus(List mapIDs, Connection con) {		
	   PreparedStatement pstmt = null;
	   int size = mapIDs.size();
	 try{
	   pstmt= con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingdao.dltmapstatuswhrmid"));
	    
	   	// One batch entry is added per map id. clearParameters keeps a value from one entry from
	   	// carrying into the next.
	   	for(int i =0; i<size ; i++){
	   		pstmt.setInt(1,((Integer)mapIDs.get(i)).intValue());
	   		pstmt.addBatch();
	   		pstmt.clearParameters();
	   	}
	   	pstmt.executeBatch();
	 }catch (BatchUpdateException be) {
 		// The same exception is logged once for each entry that reported EXECUTE_FAILED. It is not
 		// rethrown, so the caller continues.
 		int[] uCnt=be.getUpdateCounts();
 		for (int i = 0; i < uCnt.length; i++){
 			if (uCnt[i] == Statement.EXECUTE_FAILED) {
	        	logger.log(Priority.ERROR, "Exception occured in Method :deleteMapAssignmentStatus  ", be);	        	
	        }
 		}        
	 }catch (Exception e) {
		 logger.log(Priority.ERROR, "Exception occured in Method :deleteMapAssignmentStatus  ", e);	        	
       } 
	   finally {
	        ADSConnectionPool.release(pstmt);
	 }
	}
	
	
	/**
	 * @param mapIDs
	 * @param con
	 */
	public void clearAllMapFormat(List mapIDs, Connection con) {		
	   PreparedStatement pstmt = null;
	   int size = mapIDs.size();
	 try{
	   pstmt= con.prepareStatement(SqlQueryLoader.load("com.brivonix.util.databaseutildao.dltusrprefwhruid"));
	   	for(int i =0; i<size ; i++){
	   		// For map 42 the bound value is "MAPPING_GRID_FORMAT_42_%".
	   		pstmt.setString(1,"MAPPING_GRID_FORMAT_"+mapIDs.get(i)+"_%");
	   		pstmt.addBatch();
	   		pstmt.clearParameters();
	   	}
	   	pstmt.executeBatch();
	 }catch (BatchUpdateException be) {
 		// Failures are logged and swallowed, as in deleteMapAssignmentStatus.
 		int[] uCnt=be.getUpdateCounts();
 		for (int i = 0; i < uCnt.length; i++){
 			if (uCnt[i] == Statement.EXECUTE_FAILED) {
	        	logger.log(Priority.ERROR, "Exception occured in Method : clearAllMapFormat  ", be);	        	
	        }
 		}        
	 }catch (Exception e) {
		 logger.log(Priority.ERROR, "Exception occured in Method : clearAllMapFormat ", e);	        	
      } 
	   finally {
	        ADSConnectionPool.release(pstmt);
	 }
	}
	
/**
 * Deletes the map based on the given name and projid 
 * @param mapId
 * @param mapName
 * @param projId
 * @param loginUser
 * @param subProjectId
 * @return deleteMapStatus greater than 0 return true else return false
 */
	@SneakyThrows
	public boolean deleteMap(String mapId, String mapName, String projId,
			String loginUser ,String subProjectId) {
		PreparedStatement pstmt = null;
		Connection con = null;
		ResultSet rsSubProjectId= null;
		ChatHelper chat=new ChatHelper();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt=con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltmidmapdtlswhrmnamepid"));
			pstmt.setString(1, mapName);
			pstmt.setInt(2, Integer.parseInt(projId));
			pstmt.setInt(3, Integer.parseInt(subProjectId));
			rsSubProjectId=pstmt.executeQuery();
			List mapIdList=new ArrayList();
			// Every map sharing this name, project and subproject is collected, not only the one
			// passed as mapId. mapId itself is used only in log messages.
			while(rsSubProjectId.next()){ 
				int count =rsSubProjectId.getInt("map_id");
				new ExtendableTestCaseService();
				ExtendableTestCaseService.recordEvent(count, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
				//Deleting mapping the key values
				DatabaseUtil.deleteMapSpecKeyValueByMapId(String.valueOf(count),AMMObjectTypes.MM_MAPPING_ROW_ID);
				mapIdList.add(new Integer(count));
			}
			 KeyValueDao keyValueDao =new KeyValueDao();		
			// Key values, workflow state and chat threads are cleared before the map rows are
			// deleted. They are removed even if the delete below affects no rows and the method
			// returns false.
			keyValueDao.deleteKeyValues(mapIdList, AMMObjectTypes.MM_MAPPING_ID, null, false);
			new WorkflowActionHelper();
			WorkflowActionHelper.performAction(mapIdList,Integer.valueOf(AMMObjectTypes.MM_MAPPING_ID).intValue(), WorkflowNode.ActionPerformed.DELETED,con, true);
			// Released only after the workflow action, because pstmt is reused for the delete
			// below.
			ADSConnectionPool.release(rsSubProjectId, pstmt);
			chat.deleteChatThreadsByIds(mapIdList, "MapLevel");// deleted chat object
			
			// The ids are read here, before the delete below, because the audit entry needs them
			// and the rows can no longer be queried once they are gone.
			List mapDetailsId=getMapIdForMapNameProject(projId,mapName,null,subProjectId);
			
			pstmt=con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.dltmapdtlswhrmnamepid"));
			pstmt.setString(1, mapName);
			pstmt.setInt(2, Integer.parseInt(projId));
			pstmt.setInt(3, Integer.parseInt(subProjectId));
			
			int deleteMapStatus = pstmt.executeUpdate();
			
			if (deleteMapStatus <= 0) {
				return false;
			}
			// A list such as [3, 7] prints as "[3, 7]", so stripping the brackets passes "3, 7" to
			// the audit logger.
			AuditLogger.logDeletionByIds(mapDetailsId.toString().replace("[","").replace("]",""),Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),con, true);	
			deleteMapDocs(mapIdList,con);
			deleteMapAssignmentStatus(mapIdList,con);
			clearAllMapFormat(mapIdList, con);
			deleteChangeLogsForMaps(mapIdList,con);
			clearAllMapTabPreferences(mapIdList, loginUser,con);
		} catch (SQLException se) {
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured during deleting a mapping in Method : deleteMap " +
					"with mapId : "+mapId+", mapName : "+mapName+" , projId : "+projId+"  "), se);
			throw new DaoException("Exception Occured during deleting a mapping in Method : deleteMap " +
									"with mapId : "+mapId+" ," +
											"mapName : "+mapName+" , projId : "+projId+"  "+se.getMessage());
			
		} finally {
			ADSConnectionPool.release(rsSubProjectId, pstmt,con);
		}
		return true;
	}

	//Delete Mapping Doc
	@SneakyThrows
	public boolean deleteMapDoc(String mapId, String mapDocId) {
		PreparedStatement pstmt = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.dltmapdtlswhrmidmdocid"));
			pstmt.setInt(1, Integer.parseInt(mapId));
			pstmt.setInt(2, Integer.parseInt(mapDocId));
			int result = pstmt.executeUpdate();
			if (result <= 0) {
				throw new DaoException("documents is not deleted in database for mapping "+mapId);
			}
		} catch (SQLException se) {
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured during delete mapping doc in Method : deleteMapDoc " +
					"with mapId : "+mapId+" ," +
							"mapDocId : "+mapDocId+""), se);
			throw new DaoException("Exception Occured during delete mapping doc in Method : deleteMapDoc " +
									"with mapId : "+mapId+" ," +
											"mapDocId : "+mapDocId+""+ se.getMessage());
			
		} finally {
			ADSConnectionPool.release(null,pstmt, con);
		}
		return true;
	}


	@SneakyThrows
	public MappingDocVo getMapDocById(String mapId, String mapDocdId) {
		MappingDocVo vo = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con
					.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltallmapdocswhrmidmdocid"));
			pstmt.setInt(1, Integer.parseInt(mapId));
			pstmt.setInt(2, Integer.parseInt(mapDocdId));
			rs = pstmt.executeQuery();
			// If more than one row matches, the fields of the last row win. No row leaves vo null,
			// which is reported as a DaoException.
			while(rs.next()){
				String mapDocName= rs.getString("MAP_DOC_NAME");
				String mapDocType= rs.getString("MAP_DOC_TYPE");
				String mapDocIntededUseDescr= rs.getString("MAP_DOC_INTEDED_USE_DESCR");
				String mapDocOwner= rs.getString("MAP_DOC_OWNER");
				int docMapId= rs.getInt("MAP_ID");
				int docId=rs.getInt("MAP_DOC_ID");
				Timestamp createdDatetime= rs.getTimestamp("CREATED_DATE_TIME");
				String createdDateTimeStamp=CommonDao.getDateString(createdDatetime);
				String lastModifiedBy=rs.getString("LAST_MODIFIED_BY");
				Timestamp lastModifiedDateTime=rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String lastModifiedDateTimeStamp=CommonDao.getDateString(lastModifiedDateTime);
				String createdBy=rs.getString("CREATED_BY");
				String filecont=rs.getString("MAP_DOC_OBJECT");
				String approvalFlag=rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy=rs.getString("APPROVED_BY");
				Timestamp date = rs.getTimestamp("APROVAL_DATETIME");
				String aprovalDate = CommonDao.getDateString(date);
				String documentStatus=rs.getString("DOCUMENT_STATUS");
				vo = new MappingDocVo();
				vo.setMapDocId(""+docId);
				vo.setMapId(""+docMapId);
				vo.setMapDocName(mapDocName);
				vo.setMapDocType(mapDocType);
				vo.setMapDocIntededUseDescr(mapDocIntededUseDescr);
				vo.setMapDocOwner(mapDocOwner);
				vo.setCreatedBy(createdBy);
				vo.setLastModifiedBy(lastModifiedBy);
				vo.setAttachDoc(filecont);
				vo.setApprovedBy(approvedBy);
				vo.setApprovalFlag(approvalFlag);
				vo.setAprovalDate(aprovalDate);
				vo.setCreatedDate(createdDateTimeStamp);
				vo.setLastModifiedDatetime(lastModifiedDateTimeStamp);
				vo.setDocumentStatus(documentStatus);
				vo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
			} 
			if (vo == null) {
				throw new DaoException("unable to retrieve mapping document for mapping "+mapId);
			}
		} catch (SQLException se) {
			logger.log(Priority.ERROR, "Exception Occured during Adding a mapping document in Method : getMapDocById with mapId : "
				+mapId, se);
				throw new DaoException("unable to retrieve mapping document for mapId : " + mapId+" Exception in Method :getMapDocById  "
						+ se.getMessage());
	   } finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
		return vo;
	}}
