package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.SqlQueryLoader;
import unnamed.WorkflowActionHelper;

/**
 * Data access for mapping documents, mapping details and report data. Each public method takes its
 * own pooled connection and returns it in a finally block, whether the query succeeds or fails.
 */
public class MappingSpecDao {
    private static final Logger logger = Logger.getLogger(MappingSpecDao.class);
  
    private static HashMap cache = new HashMap();
    private static HashMap indexCache = new HashMap();
	/**
	 * This method will list all the mapping documents for a specific mapping.
	 * @param mapId
	 * @return list of MappingDocVo
	 */
	public List getAllMapDocs(String mapId) {
	  // Every failure leaves through the outer catch, including the DaoException thrown below and
	  // parse errors.
	  try {
		PreparedStatement pstmt 	= null;
        Connection con 			= null;
        String mappingDocTypesVal = "docx,xlsx,txt,pdf,csv,xls,doc,html,ppt";
        // Document types outside this list are reported as "other" so that callers see a fixed set
        // of type values.
        List mapDocsvalType= Arrays.asList(mappingDocTypesVal.split(","));
        List mapDocs=new ArrayList();		
		String sql	= SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmidordermdoname");
		try
		{
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(sql);
			// A null or non-numeric mapId throws NumberFormatException here. That is not a
			// SQLException, so it is not logged by the catch below and goes to the outer catch.
			pstmt.setInt(1, Integer.parseInt(mapId));
			
			ResultSet rs		=	pstmt.executeQuery();
			while(rs.next()){
				String mapDocName = rs.getString("MAP_DOC_NAME");
				String mapDocType = rs.getString("MAP_DOC_TYPE");
				String mapDocIntendedDescr = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
				String mapDocOwner = rs.getString("MAP_DOC_OWNER");
				rs.getInt("MAP_ID");
				int mapDocId = rs.getInt("MAP_DOC_ID");
				String createdDate = CommonDao.getDateString(rs.getTimestamp("CREATED_DATE_TIME"));
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String lastModifiedDate = CommonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				String createdBy = rs.getString("CREATED_BY");
				String mapDocObject = rs.getString("MAP_DOC_OBJECT");
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy = rs.getString("APPROVED_BY");
				String approvalDateTime = CommonDao.getDateString(rs.getTimestamp("APROVAL_DATETIME"));
				String documentStatus = rs.getString("DOCUMENT_STATUS");
				 // The match is exact and case-sensitive, so "PDF" or "Docx" becomes "other". A
				 // null type also becomes "other" because the list holds no null.
				 if(!(mapDocsvalType.contains(mapDocType))) {
		        	 mapDocType="other";
		          }
				 MappingDocVo vo = new MappingDocVo();
                 vo.setMapDocId(mapDocId+"");
                 // The map id is copied from the argument, not read from the row, so it keeps the
                 // caller's text. For example, "007" stays "007" even though the query was bound
                 // with 7.
                 vo.setMapId(mapId+"");
                 vo.setMapDocName(mapDocName);
                 vo.setMapDocType(mapDocType);
                 vo.setMapDocIntededUseDescr(mapDocIntendedDescr);
                 vo.setMapDocOwner(mapDocOwner);
                 vo.setCreatedBy(createdBy);
                 vo.setLastModifiedBy(lastModifiedBy);
                 vo.setApprovedBy(approvedBy);
                 vo.setApprovalFlag(approvalReqdFlag);
                 vo.setAprovalDate(approvalDateTime);
                 vo.setAttachDoc(mapDocObject);
                 vo.setCreatedDate(createdDate);
                 vo.setLastModifiedDatetime(lastModifiedDate);
                 vo.setDocumentStatus(documentStatus);
                 vo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				 
				mapDocs.add(vo);
			}//while loop
		}
		catch(SQLException sqlex)
		{
            logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured during getting all mapping documents in Method : getAllMapDocs with mapId : "+mapId),sqlex);
            throw new DaoException("unable to retrieve getting document for mapping "+mapId+" Exception in Method : getAllMapDocs"+sqlex.getMessage());
		}
		finally {
            ADSConnectionPool.release(null, pstmt, con);
        }
        
		
		return mapDocs;
	  } catch (Throwable undeclared) {
	    throw rethrow$(undeclared);
	  }
	}
	/**
	 * This method will list the names of all the mapping documents for a specific mapping.
	 * @param mapId
	 * @return list of MappingDocVo
	 */
	public List getAllMapDocsNames(String mapId) {
	  try {
		PreparedStatement pstmt 	= null;
        Connection con 			= null;
        ResultSet rs =null;
        List mapDocs = new ArrayList();
		String sql	= SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmidordermdocname");
		try
		{
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(sql);
			pstmt.setInt(1, Integer.parseInt(mapId));
			rs		=	pstmt.executeQuery();
			
			while(rs.next()){
				String mapDocName = rs.getString("MAP_DOC_NAME");
				int mapDocId = rs.getInt("MAP_DOC_ID");
                MappingDocVo vo = new MappingDocVo();
                vo.setMapDocId(mapDocId+"");
                vo.setMapId(mapId+"");
                vo.setMapDocName(mapDocName);
				mapDocs.add(vo);
			}
		}
		catch(SQLException sqlex)
		{
            logger.log(Priority.ERROR,"Exception Occured during getting all mapping documents in Method : getAllMapDocsNames with mapId : "+mapId+"   ",sqlex);
            throw new DaoException("unable to retrieve getting document for mapping "+mapId+" Exception in Method : getAllMapDocsNames"+sqlex.getMessage());
		}
		finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        
		
		return mapDocs;
	  } catch (Throwable undeclared) {
	    throw rethrow$(undeclared);
	  }
	}
	
	
    /**
     * This method will get the mapping Doc info.
     * @param mapDocId
     * @return List
     */
    public List getMapDocById(String mapDocId) {
      try {
        PreparedStatement pstmt 	= null;
        Connection con 			= null;
        List mapDocs=new ArrayList();
        ResultSet rs 			=	null;
        // The id is parsed before a connection is taken, so a non-numeric id fails without using
        // the pool. The parsed value also appears in the error text.
        int docId = Integer.parseInt(mapDocId);		
    	String sql	= SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmapdocid");
    	
		try
		{
			con = ADSConnectionPool.getConnection();
			docId = Integer.parseInt(mapDocId);
			pstmt = con.prepareStatement(sql);
			pstmt.setInt(1, docId);
			 rs		=	pstmt.executeQuery();
			while(rs.next()){
                String mapDocName = rs.getString("MAP_DOC_NAME");
                String mapDocType = rs.getString("MAP_DOC_TYPE");
                String mapDocInternedUseDesc = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
                String mapDocOwner = rs.getString("MAP_DOC_OWNER");
                int mapId1 = rs.getInt("MAP_ID");
                int mapDocId1 = rs.getInt("MAP_DOC_ID");
                String createdDate = CommonDao.getDateString(rs.getTimestamp("CREATED_DATE_TIME"));
                String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
                String lastModifiedDate = CommonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                String createdBy = rs.getString("CREATED_BY");
                String mapDocObject = rs.getString("MAP_DOC_OBJECT");
                String approvalReqdFlag =rs.getString("APPROVAL_REQD_FLAG");
                String approvedBy = rs.getString("APPROVED_BY");
                String approvalDateTime = CommonDao.getDateString(rs.getTimestamp("APROVAL_DATETIME"));
                String documentStatus = rs.getString("DOCUMENT_STATUS");
                String approvalFlag = "false";
                   // Only "Y" or "y" gives "true". Null, "N" or any other value gives "false".
                   // getAllMapDocs instead passes the raw column value, so the same document can
                   // carry "Y" there and "true" here.
                   if ("Y".equalsIgnoreCase(approvalReqdFlag))
                   {
                       approvalFlag = "true";
                   }
               
                MappingDocVo vo = new MappingDocVo();
                vo.setMapDocId(mapDocId1+"");
                vo.setMapDocName(mapDocName);
                vo.setMapDocType(mapDocType);
                vo.setApprovedBy(approvedBy);
                vo.setAprovalDate(approvalDateTime);
                vo.setCreatedBy(createdBy);
                vo.setCreatedDate(createdDate);
                vo.setDocumentStatus(documentStatus);
                vo.setLastModifiedBy(lastModifiedBy);
                vo.setLastModifiedDatetime(lastModifiedDate);
                vo.setMapDocOwner(mapDocOwner);
                vo.setMapDocIntededUseDescr(mapDocInternedUseDesc);
                // Here the map id comes from the row, because the lookup is by document id.
                vo.setMapId(mapId1+"");
                vo.setApprovalFlag(approvalFlag);
                vo.setAttachDoc(mapDocObject);
                vo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
                
                mapDocs.add(vo);
			}
		}
		catch(SQLException sqlex)
		{
             logger.log(Priority.ERROR,"Exception Occured during Getting the mapping documents in Method :getMapDocById with docId : "+docId,sqlex);
            throw new DaoException("Exception Occured during get "+docId+"in Method : getMapDocById"+sqlex.getMessage());
		}
		finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        
		
		return mapDocs;
      } catch (Throwable undeclared) {
        throw rethrow$(undeclared);
      }
    }
	/**
    * Update the mapping testing details
    * @param mappingVo
    */
   public boolean editMappingTesting(MappingVo mappingVo){
     try {
   	 PreparedStatement pstmt 	= null;
        Connection con 			= null;
       boolean updated = false;
   	 String sql	= SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.updtmapdtlswhrmapid");
    	
		try
		{
			con = ADSConnectionPool.getConnection();
			// The map id must be numeric. The parse happens after the connection is taken, and the
			// finally block still releases it.
			int mappingId = Integer.parseInt(mappingVo.getMapId());
			String mappingTestDisp	= mappingVo.getTestDisposition();
	     	String testNotes	 	= mappingVo.getTestingNotes();	
			pstmt = con.prepareStatement(sql);
			pstmt.setString(1, mappingTestDisp);
			pstmt.setString(2, testNotes);
			pstmt.setString(3, mappingVo.getLastUpdatedBy());
			// The update timestamp is taken at call time, not from the value object.
			pstmt.setTimestamp(4, CommonDao.getDateTime()); 
			pstmt.setInt(5, mappingId);
			int i = pstmt.executeUpdate();
			if(i>0){
				updated= true;
				WorkflowActionHelper helper = new WorkflowActionHelper();
		    	// The workflow action runs on the same connection, so it must happen here, before
		    	// the finally block releases that connection. It fires only when at least one row
		    	// was updated; an unknown map id changes nothing, triggers no action and returns
		    	// false.
		    	helper.performAction(Integer.valueOf(mappingId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true) ;
			}
		}
		catch(SQLException sqlex)
		{
			logger.log(Priority.ERROR,"Exception occured in Method : editMappingTesting",sqlex);
            throw new DaoException("Exception occured in Method : editMappingTesting"+sqlex.getMessage());
		}
		finally {
            ADSConnectionPool.release(null, pstmt, con);
        }
        
		
		return updated;
     } catch (Throwable undeclared) {
       throw rethrow$(undeclared);
     }
}
   /**
    * This method will return the all the mapdocs urls for a specific mapping 
    * @param mapId
    * @return ArrayList mapDocURLs
    */
   public List getAllMapDocsURLs(String mapId) {
     try {
		PreparedStatement pstmt 	= null;
        Connection con 			= null;
        ResultSet rs =null;
        List mapDocsURLs = new ArrayList();
		String sql	= SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocobjmapdocs");
		try
		{
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(sql);
			// The fetch size is only a hint to the driver about rows per round trip. It does not
			// limit how many rows are returned.
			pstmt.setFetchSize(1000);
			// Unlike the other lookups, the map id is bound as a string here, not parsed. A
			// non-numeric value reaches the database instead of failing in Java.
			pstmt.setString(1,mapId);
			rs		=	pstmt.executeQuery();
			while(rs.next()){
				mapDocsURLs.add(rs.getString("MAP_DOC_OBJECT"));
			}
		}
		catch(SQLException sqlex)
		{
            logger.log(Priority.ERROR,"Exception Occured  in method :getAllMapDocsURLs with mapId : "+mapId,sqlex);
            throw new DaoException("Exception Occured  in method :getAllMapDocsURLs with mapId : "+mapId+sqlex.getMessage());
		}
		finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        
		
		return mapDocsURLs;
     } catch (Throwable undeclared) {
       throw rethrow$(undeclared);
     }
	}
   
	/**
	 * This method will get only MAP_DOC_OBJECT for a specific mapId and mapdocId
	 * @param mapId, mapDocId
	 * @return String
	 */
	public String getMapDocURL(String mapId,String mapDocId ){
	  try {
		PreparedStatement pstmt 	= null;
        Connection con 			= null;
        ResultSet rs 			=	null;
        String mapDocObject = null;		
		String sql	= SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmidmdocid");
		try
		{
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(sql);
			pstmt.setString(1, mapId);
			pstmt.setString(2, mapDocId);
			rs		=	pstmt.executeQuery();
			// If several rows match, the last row's object is returned. If none match, null is
			// returned.
			while(rs.next()){
                mapDocObject = rs.getString("MAP_DOC_OBJECT");
			}
		}
		catch(SQLException sqlex)
		{
            logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in Method :getMapDocURL with mapId : "+mapId+", mapdocId : "+mapDocId),sqlex);
            throw new DaoException("Exception Occured in Method :getMapDocURL with mapId : "+mapId+", mapdocId : "+mapDocId+sqlex.getMessage());
		}
		finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
		return mapDocObject;
	  } catch (Throwable undeclared) {
	    throw rethrow$(undeclared);
	  }
	}
	
	 /**
     * This method is to generate reports based on mapping and project ids
     * @param projId
     * @param mapId
     * @return MappingVo
     */
    public MappingVo generateReport(String projId,String mapId) {
      try {
        PreparedStatement pstmt = null;
        PreparedStatement pstmtProj = null;
        Connection con = null;
        ResultSet rs = null;
        ResultSet rsProj = null;
        MappingVo mappingVO = null;
        List mappingSpecVO = new ArrayList();
        List mappingdocsVOList = new ArrayList();
         String sql = SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdtlswhrmidpid");
         String sqlProj	= SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltprojwhrpid");
        

        try {
            con = ADSConnectionPool.getConnection();
            pstmt = con.prepareStatement(sql);
            // The project statement is prepared once and then executed for each detail row.
            pstmtProj	= con.prepareStatement(sqlProj);
            // The detail query takes the map id first and the project id second.
            pstmt.setInt(1, Integer.parseInt(mapId));
            pstmt.setInt(2, Integer.parseInt(projId));
          
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String map_name = rs.getString("map_name");
               String map_description = rs.getString("map_description");
                String source_extract_query = rs.getString("source_extract_query");
                String source_extract_description = rs.getString("source_extract_description");
                 String testing_notes = rs.getString("testing_notes");
                 String created_by = rs.getString("created_by");
                String changed_description = rs.getString("changed_description");
                String versionlabel = rs.getString("versionlabel");
                String target_update_strategy = rs.getString("target_update_strategy");
                String trrget_upgate_strategy_notes = rs.getString("trrget_upgate_strategy_notes");
                String test_disposition = rs.getString("test_disposition");
                String projName = null;
				String projDescr = null;
                
                // A new MappingVo is built for each detail row, so only the last row survives. The
                // method returns null when no detail row matches.
                mappingVO = new MappingVo();
                // The project query is re-run for every detail row, with the same project id each
                // time. If it finds several projects, the last one's name and description are
                // kept; if it finds none, both stay null.
                pstmtProj.setInt(1, Integer.parseInt(projId));
                rsProj = pstmtProj.executeQuery();
                while(rsProj.next()){
                	 projName = rsProj.getString("PROJ_NAME");
     				 projDescr = rsProj.getString("PROJ_DESCR");
                }
                mappingVO.setMappingName(map_name);
               
                mappingVO.setProjName(projName);
                mappingVO.setProjDesc(projDescr);
                mappingVO.setMappingDesc(map_description);
                mappingVO.setSourceExtractQuery(source_extract_query);
                mappingVO.setSourceQueryDesc(source_extract_description);
                 mappingVO.setTestingNotes(testing_notes);
                 mappingVO.setCreatedBy(created_by);
                mappingVO.setChangedDesc(changed_description);
                mappingVO.setVersionLabel(versionlabel);
                mappingVO.setTargetUpdateStrategy(target_update_strategy);
                mappingVO.setTargetUpdateStrategyNotes(trrget_upgate_strategy_notes);
                mappingVO.setTestDisposition(test_disposition);
               
                ADSConnectionPool.release(rsProj, pstmtProj);
                
            }
            
            // Only the result set and statement are released here. The connection stays open for
            // the transform and document queries and is released once, in the finally block.
            ADSConnectionPool.release(rs, pstmt);
            sql = SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapspectransfwhrmidpid");
            pstmt = con.prepareStatement(sql);
            // This is a fetch hint only; all transform rows are still read into the list.
            pstmt.setFetchSize(1000);
            // The parameter order is reversed from the detail query above: this statement takes
            // the project id first and the map id second. The same ids must not be bound in the
            // earlier order.
            pstmt.setInt(1, Integer.parseInt(projId));
            pstmt.setInt(2, Integer.parseInt(mapId));
            rs = pstmt.executeQuery();
			while ( rs.next() ) {
			
			    String sourceSystem	 =  	rs.getString("src_system_name");
			    String sourceEnv	 =	    rs.getString("src_system_environment_name");
			    String sourceTable	 =	    rs.getString("src_table_name");
			   String sourceColumn	 =	    rs.getString("src_column_name");
			    String targetSystem	 =	    rs.getString("tgt_system_name");
			    String targetEnv	 =	    rs.getString("tgt_system_environment_name");
			    String targetTable	 =	    rs.getString("tgt_table_name");
			    String targetColumn	 =	    rs.getString("tgt_column_name");
			    
			    String trnsfLookupCondition = rs.getString("trnsf_lookup_condition");
			    String pseudoCode	 		= rs.getString("psuedo_code");
			    String extndBusRuleTrans	= rs.getString("extended_bus_rule");
				String businessRule			= rs.getString("business_rule");
				
				// The sequence id is read as a string and stored without parsing.
				String mapSeqId = rs.getString("map_seq_id");
					MappingSpecificationVo mappingSpecVo = new MappingSpecificationVo();
					mappingSpecVo.setSrcSystemName(sourceSystem);
					mappingSpecVo.setSrcEnvName(sourceEnv);
					mappingSpecVo.setSourceTable(sourceTable);					
					mappingSpecVo.setSourceColumn(sourceColumn);
					mappingSpecVo.setTgtSystemName(targetSystem);
					mappingSpecVo.setTgtEnvName(targetEnv);				
					mappingSpecVo.setTargetTable(targetTable);
					mappingSpecVo.setTargetColumn(targetColumn);
					mappingSpecVo.setTrnsfLookupCondition(trnsfLookupCondition);
					mappingSpecVo.setExtnBusRuleTrans(extndBusRuleTrans);
					mappingSpecVo.setTransName(pseudoCode);
					mappingSpecVo.setBusinessRule(businessRule);
					mappingSpecVo.setMapSequenceId(mapSeqId);
					mappingSpecVO.add(mappingSpecVo);
					
					// Every row adds to the same list instance, so setting it again is harmless.
					// If there are no transform rows, the setter is never called.
					mappingVO.setMappingSpecifications(mappingSpecVO);
					
				}//rs
			    ADSConnectionPool.release(rs, pstmt);
			    
			    // Get all the mapping documents for this mapping 
			    sql = SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmid");
	            pstmt = con.prepareStatement(sql);
	            pstmt.setInt(1, Integer.parseInt(mapId));
	            rs = pstmt.executeQuery();
	    		while ( rs.next() ) {
	    		    String mapDocName       	= rs.getString("MAP_DOC_NAME");
	    		    String mapDocIntDescr		= rs.getString("MAP_DOC_INTEDED_USE_DESCR");	
	    		    
					MappingDocVo mappingDocVO = new MappingDocVo();
					mappingDocVO.setMapDocName(mapDocName);
					mappingDocVO.setMapDocIntededUseDescr(mapDocIntDescr);					
					mappingdocsVOList.add(mappingDocVO);
					// The documents list is set only when at least one document row exists, as
					// with the specifications above.
					mappingVO.setMappingDocs(mappingdocsVOList);
					
	    		}
        }
        catch (SQLException e) {
            logger.log(Priority.ERROR,"Exception Occured during generateReport in method : generateReport with mapId : "+mapId+" , projId : "+projId,e);
            throw new DaoException("Exception Occured during generateReport in method : generateReport with mapId : "+mapId+" , projId : "+projId +e.getMessage());
                        
        }
         catch (Exception e) {
        }
        finally {
                 ADSConnectionPool.release(rsProj, pstmtProj);
                 ADSConnectionPool.release(rs, pstmt, con);
        }
        
        return mappingVO;
      } catch (Throwable undeclared) {
        throw rethrow$(undeclared);
      }
    }
    /**
     * getMapSpecOverView 
     * @param mapId
     * @param projId
     * @return list holding one MapVo
     */
    public List getMapSpecOverView(String mapId,String projId){
      try {
    	PreparedStatement pstmt = null;
        Connection con = null;
        ResultSet rs = null;
       // This stays null when no row matches. The returned list still holds exactly one MapVo,
       // carrying the document names with a null mapping.
       MappingVo mappingVO = null;
       MapVo mapVo = new MapVo();
        List mappingSpecList = new ArrayList();
        String sql = SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltallmapdtlswhrmidpid");
        try{
        	 con = ADSConnectionPool.getConnection();
             pstmt = con.prepareStatement(sql);
             // Both ids must be numeric. A parse failure happens after the connection is taken,
             // and the finally block still releases it.
             pstmt.setInt(1,Integer.parseInt(mapId));
             pstmt.setInt(2,Integer.parseInt(projId));
             rs = pstmt.executeQuery();
             while ( rs.next() ) {
            	 int mapId1 = rs.getInt("map_id");
            	 String mapName = rs.getString("map_name");
            	 String mapSpecVersion = rs.getString("map_spec_version");
            	 String mapDescription = rs.getString("map_description");
            	 int projectId = rs.getInt("project_id");
            	 String createdBy = rs.getString("created_by");
            	 String createdDate = CommonDao.getDateString(rs.getTimestamp("created_date_time"));  
            	 String lastModifiedby = rs.getString("last_modified_by");
            	 String lastModifiDate = CommonDao.getDateString(rs.getTimestamp("last_modified_date_time"));
            	 
            	 
            	 // If several rows match, each overwrites the previous one and the last row wins.
            	 mappingVO = new MappingVo();
            	 mappingVO.setMapId(mapId1+"");
            	 mappingVO.setMappingName(mapName);
            	 mappingVO.setMappingDesc(mapDescription);
            	 mappingVO.setMappingVersion(mapSpecVersion);
            	 mappingVO.setProjId(projectId+"");
            	 mappingVO.setSourceExtractQuery(rs.getString("source_extract_query"));
            	 mappingVO.setSourceQueryDesc(rs.getString("source_extract_description"));
            	 mappingVO.setTargetUpdateStrategy(rs.getString("target_update_strategy"));
            	 mappingVO.setTargetUpdateStrategyNotes(rs.getString("trrget_upgate_strategy_notes"));
            	 mappingVO.setTestDisposition(rs.getString("test_disposition"));
            	 mappingVO.setTestingNotes(rs.getString("testing_notes"));
            	 mappingVO.setVersionLabel(rs.getString("versionlabel"));
            	 mappingVO.setChangedDesc(rs.getString("changed_description"));
            	 mappingVO.setCreatedBy(createdBy);
            	 mappingVO.setLastUpdatedBy(lastModifiedby);
            	 mappingVO.setCreateDateTime(createdDate);
            	 mappingVO.setLastUpdateDateTime(lastModifiDate);
            	 
             }
             mapVo.setMappingVO(mappingVO);
             // getAllMapDocsNames takes its own pooled connection while this method still holds
             // one. Each call therefore uses two connections at once, and a non-numeric mapId
             // fails again there.
             mapVo.setMappingDocVo(getAllMapDocsNames(mapId));
             mappingSpecList.add(mapVo);
        }catch(SQLException se){
        	logger.log(Priority.ERROR,"Exception occured in Method : getMapSpecOverView with mapId : "+mapId+" , projId : "+projId+"  ",se);
            throw new DaoException((new StringBuilder("Exception occured in Method : getMapSpecOverView with mapId : ")).append(mapId).toString()+" , projId : "+projId+"  " + se.getMessage());
        }finally{
        		ADSConnectionPool.release(rs, pstmt, con);
        }
    	return mappingSpecList;
      } catch (Throwable undeclared) {
        throw rethrow$(undeclared);
      }
    }
}
