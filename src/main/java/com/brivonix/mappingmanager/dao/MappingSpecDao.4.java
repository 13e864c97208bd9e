package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import unnamed.MapAssignmentVo;
import unnamed.SqlQueryLoader;

/**
 * DAO for map specification and map assignment lookups. Every method borrows a pooled connection
 * and returns it in finally, on every path. Numeric ids arrive as strings and are parsed with
 * Integer.parseInt, so a null or non-numeric id raises NumberFormatException rather than
 * DaoException.
 */
public class MappingSpecDao
{
    private static final Logger logger = Logger.getLogger(MappingSpecDao.class);
    private static HashMap cache = new HashMap<>();
    private static HashMap lookupCache = new HashMap<>();
    
   /*Fetches the details of a mapping spec for a map within a project.*/
   public MappingVo getMapSpecName(String mapId, String projectId) {
    // Any Throwable, including the DaoException built below and parse failures, leaves the method
    // through rethrow$.
    try {
      PreparedStatement preparedStatement = null ;
      Connection connection               = null ;
      ResultSet resultSet                 = null ;  
      MappingVo mappingVo                 = null;
      MapVo mapVo                         = new MapVo();
      List list                           = new ArrayList();
      try {
          //get connection from connection pool
          connection = ADSConnectionPool.getConnection();
          preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmidmdescmapdtls"));
          // The parse runs after the connection is taken. The finally block below still releases
          // it if the parse throws.
          preparedStatement.setInt(1, Integer.parseInt(mapId));
          preparedStatement.setInt(2, Integer.parseInt(projectId));
          resultSet = preparedStatement.executeQuery();
          // Each row overwrites mappingVo, so the last row wins. If no row matches, the method
          // returns null.
          while(resultSet.next()){
             int map_id   = resultSet.getInt("map_id");
             String mapSpecVersion = resultSet.getString("map_spec_version");
             String mapName = resultSet.getString("map_name");
             String mapDescription = resultSet.getString("map_description");
             String lastModifiedDateTime = CommonDao.getDateString(resultSet.getTimestamp("last_modified_date_time"));  
             String versionLabel = resultSet.getString("versionlabel");
              
             mappingVo = new MappingVo();
             // The int id is stored as a string, e.g. 42 becomes "42".
             mappingVo.setMapId(map_id+"");
             mappingVo.setMappingName(mapName);
             mappingVo.setMappingVersion(mapSpecVersion);
             mappingVo.setMappingDesc(mapDescription);
             mappingVo.setLastUpdateDateTime(lastModifiedDateTime);
             mappingVo.setVersionLabel(versionLabel);
          }
      }   
      catch(SQLException sqlExcp) {
          // The message is passed through escapeJava before logging because mapId comes from the
          // caller.
          logger.log(Priority.ERROR, ApplicationUtil.escapeJava(
                  "Exception occured in Method :getMapSpecName with mapId : "+mapId), sqlExcp);
          throw new DaoException("Exception occured in Method :getMapSpecName with mapId : "+ mapId + "  "+sqlExcp.getMessage());
      }
      finally {
          //release the connection and related resources 
          ADSConnectionPool.release(resultSet, preparedStatement, connection);
      }
      return mappingVo;
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
   }
   
   //This method gets the mapIds for a project
   public List getMapsForProject(String projectId) {
    try {
      PreparedStatement preparedStatement = null ;
      Connection connection 			   = null ;
      ResultSet resultSet                 = null ;
      List list = new ArrayList();
      try {
          //get connection from connection pool
          connection = ADSConnectionPool.getConnection();
          preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdtlswhrpidstatuspassive"));
          preparedStatement.setInt(1, Integer.parseInt(projectId));
          resultSet = preparedStatement.executeQuery();
          // Ids are returned as strings. The list is empty, never null, when no row matches.
          while(resultSet.next()){
             int map_id   = resultSet.getInt("map_id");
             list.add(map_id+"");
          } 
      } 
      catch (SQLException sqlExcp) {
          logger.log(Priority.ERROR, "Exception occured in Method : getMapsForProject with projectId : "+ projectId, sqlExcp);
          throw new DaoException("Exception occured in Method : getMapsForProject with projectId : "+ projectId+ "   "+sqlExcp.getMessage());
      }
      finally {	
			//release the connection and related resources 
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
      return list;
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
   }
   
   //This method gets the mapIds for a project and a mapName
      public List getMapIdForMapNameProject(String projectId,String mapName,String status,String isLatest) {
       try {
         PreparedStatement preparedStatement = null ;
         Connection connection               = null ;
         ResultSet resultSet                 = null ;
         List list = new ArrayList();
         try {
             //get connection from connection pool
             connection = ADSConnectionPool.getConnection();
             // Only "Active" or "Passive", in any case, select the status-filtered query. Any
             // other value, including null, runs the query without a status filter. isLatest must
             // parse as an int on both branches.
             if(status!=null && (status.equalsIgnoreCase("Active") || status.equalsIgnoreCase("Passive")))
            {
                preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdtlswhrpidmnamestatus"));
                preparedStatement.setInt(1, Integer.parseInt(projectId));
               preparedStatement.setString(2, mapName);
               preparedStatement.setString(3, status);
               // The status query binds isLatest at position 4, while the other query binds it at
               // position 3. Keep these positions in step with the SQL text behind each key.
               preparedStatement.setInt(4, Integer.parseInt(isLatest));
            }else{
               preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdtlswhrpidmname"));
               preparedStatement.setInt(1, Integer.parseInt(projectId));
               preparedStatement.setString(2, mapName);
               preparedStatement.setInt(3, Integer.parseInt(isLatest));
            }
             resultSet = preparedStatement.executeQuery();
             while(resultSet.next()){
                int map_id   = resultSet.getInt("map_id");
                list.add(map_id+"");
             } 
         } 
         catch (SQLException sqlExcp) {
             logger.log(Priority.ERROR, "Exception occured in Method : getMapIdForMapNameProject with projectid : "+ projectId + " , mapName : " + mapName, sqlExcp);
             throw new DaoException("Exception occured in Method : getMapIdForMapNameProject with projectid : "+ projectId + " , mapName : " + mapName+"  "+ sqlExcp.getMessage());
         }
         finally {	
                   //release the connection and related resources 
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
         }
         return list;
       } catch (Throwable throwable) {
         throw rethrow$(throwable);
       }
      }
      
   //This method gets the mapNames for a project
      public List getMapNamesForProject(String projectId,String status,String isLatest) {
       try {
         PreparedStatement preparedStatement = null ;
         Connection connection               = null ;
         ResultSet resultSet                 = null ;
         List list = new ArrayList();
         try {
             //get connection from connection pool
            connection = ADSConnectionPool.getConnection();
            // Same status rule as in getMapIdForMapNameProject. A null or unknown status means no
            // status filter.
            if(status!=null && (status.equalsIgnoreCase("Active") || status.equalsIgnoreCase("Passive")))
            {
               preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmnamemapdtlswhrstatus"));
               preparedStatement.setInt(1, Integer.parseInt(projectId));
               preparedStatement.setString(2, status);
               preparedStatement.setInt(3, Integer.parseInt(isLatest));
            }else{
               preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmnamemapdtlswhrpid"));
               preparedStatement.setInt(1, Integer.parseInt(projectId));
               preparedStatement.setInt(2, Integer.parseInt(isLatest));
            }
            resultSet = preparedStatement.executeQuery();
            while(resultSet.next()){
                list.add(resultSet.getString("map_name"));
            } 
         } 
         catch (SQLException sqlExcp) {
             logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured in Method : getMapNamesForProject with projectId : "+ projectId), sqlExcp);
             throw new DaoException("Exception occured in Method : getMapNamesForProject with projectId : "+ projectId + "  "+sqlExcp.getMessage());
         }
         finally {	
                  //release the connection and related resources 
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
         }
         return list;
       } catch (Throwable throwable) {
         throw rethrow$(throwable);
       }
      }

   //This method gets the mapIds for a subject
  public List<MappingVo> getMapIdsForSubject(String subId) {
   try {
     PreparedStatement preparedStatement = null;
     Connection connection               = null;
     ResultSet resultSet                 = null;
     List<MappingVo> list = new ArrayList<MappingVo>();
     try {
       //get connection from connection pool
       connection = ADSConnectionPool.getConnection();
       // The SQL behind this key is expected to provide the MAPPING_ID and SUBJECT_ID columns.
       preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltprojsubunionallwhrsubid"));
       preparedStatement.setInt(1, Integer.parseInt(subId));
       resultSet = preparedStatement.executeQuery();
       while(resultSet.next())
       {
    	   // A new value object is created per row, with only the map id and subject id filled.
    	   MappingVo mappingVo = new MappingVo();
           int mapId   = resultSet.getInt("MAPPING_ID");
           int subjectId = resultSet.getInt("SUBJECT_ID");
           mappingVo.setMapId(mapId+"");
           mappingVo.setSubjId(subjectId+"");
           list.add(mappingVo);
       } 
     }
     catch (SQLException sqlExcp) {
         logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured in Method : getMapIdsForSubject with subId : "+ subId), sqlExcp);
         throw new DaoException("Exception occured in Method : getMapIdsForSubject with subId : "+ subId + "   "+sqlExcp.getMessage());
     }
     finally {	
               //release the connection and related resources 
       ADSConnectionPool.release(resultSet, preparedStatement, connection);
     }
     return list;
   } catch (Throwable throwable) {
     throw rethrow$(throwable);
   }
  }
  
  //This method returns the map_seq_ids for a given map.
  public List getMapSpecsForMap(int mapId){
   try {
    PreparedStatement preparedStatement = null;
    Connection connection               = null;
    ResultSet resultSet                 = null;
    List list = new ArrayList();
    try {
       //get connection from connection pool
       connection = ADSConnectionPool.getConnection();
       // mapId is already an int here, so no parsing is needed.
       preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmseqidmapspecwhrmid"));
       preparedStatement.setInt(1, mapId);
       resultSet = preparedStatement.executeQuery();
       while(resultSet.next())
       {
            int map_seq_id   = resultSet.getInt("map_seq_id");
            list.add(map_seq_id+"");
       } 
    }
    catch (SQLException sqlExcp) {
       logger.log(Priority.ERROR, "Exception occured in Method : getMapSpecsForMap with mapId : "+mapId, sqlExcp);
       throw new DaoException("Exception occured in Method : getMapSpecsForMap with mapId : "+ mapId + "   "+sqlExcp.getMessage());
    }
    finally {	
       // The connection is returned on every path, including a DaoException thrown from the catch.
       ADSConnectionPool.release(resultSet, preparedStatement, connection);
    }
    return list;
   } catch (Throwable throwable) {
     throw rethrow$(throwable);
   }
  }
  
 //This method gets the mapName for a MapId
   public String getMapNamebyMapId(String mapId) {
	 try {
	  PreparedStatement preparedStatement = null ;
	  Connection connection 			   = null ;
	  ResultSet resultSet                 = null ;
	  String mapName                      = null;
	  try {
	      //get connection from connection pool
	      connection = ADSConnectionPool.getConnection();
	      preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapnamemapdtlswhrmid"));
	      preparedStatement.setInt(1, Integer.parseInt(mapId));
	      resultSet = preparedStatement.executeQuery();
	      // The last matching row wins. The result is null when mapId has no row.
	      while(resultSet.next()){
	          mapName = resultSet.getString("map_name");
	      } 
	  } 
	  catch (SQLException sqlExcp) {
	      logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured in Method : getMapNamebyMapId with mapId : "+ mapId), sqlExcp);
	      throw new DaoException("Exception occured in Method : getMapNamebyMapId with mapId : "+ mapId+ sqlExcp.getMessage());
	  }
	  finally {	
	            //release the connection and related resources 
	      ADSConnectionPool.release(resultSet, preparedStatement, connection);
	  }
	  return mapName;
	 } catch (Throwable throwable) {
	   throw rethrow$(throwable);
	 }
   }
  
   public String getMapUserStatus(String userId,String mapId, String projectId){
       String assignmentChanges="";
       Connection conn = null;
       // statement   
       PreparedStatement pstmt = null;    
       // resultset    
       ResultSet rs = null;
       try { 
       conn = ADSConnectionPool.getConnection();
          // The SQL behind this key takes mapId first and userId second.
          pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidloginuser"));
          pstmt.setInt(1, Integer.parseInt(mapId));
          pstmt.setInt(2, Integer.parseInt(userId));
          rs = pstmt.executeQuery();
          while (rs.next()) {
              assignmentChanges = rs.getString("ASSIGNMENT_CHANGES");
          }
       } catch (SQLException sqlExcp) {
          logger.log(Priority.ERROR, "Exception occured in Method : getMapUserStatus with mapId : "+mapId, sqlExcp);
       }
     finally { 
        // closing the connection  
        ADSConnectionPool.release(rs, pstmt, conn);
         
     }
       return assignmentChanges;
   }
   
   /**
    * Method getCcListAssignStatus.
    * @param projectId String
    * @param mapId String
    * @return String
    */
   public String getCcListAssignStatus(String projectId,String mapId){
       String emailCCList="";
       Connection conn = null;
       // statement   
       PreparedStatement pstmt = null;    
       // resultset    
       ResultSet rs = null;
       try { 
       conn = ADSConnectionPool.getConnection();
          pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltcclistfrmmapstatuswhrmid"));
          // The bind order is mapId first, then projectId, the reverse of the parameter order.
          pstmt.setInt(1, Integer.parseInt(mapId));
          pstmt.setInt(2, Integer.parseInt(projectId));
          rs = pstmt.executeQuery();
          // If several rows match, the last one wins.
          while (rs.next()) {
              emailCCList = rs.getString("EMAIL_CCLIST");
          }
       } catch (SQLException sqlExcp) {
          logger.log(Priority.ERROR, "Exception occured in Method : getCcListAssignStatus with projectId : "+projectId+" , mapId : "+mapId, sqlExcp);
       }
     finally { 
        // closing the connection  
        ADSConnectionPool.release(rs, pstmt, conn);
         
     }
       return emailCCList;
   }
   
   /**
    * Method getExtraContentAssignStatus.
    * @param projectId String
    * @param mapId String
    * @return String
    */
   public String getExtraContentAssignStatus(String projectId,String mapId){
       String emailExtraContent="";
       Connection conn = null;
       // statement   
       PreparedStatement pstmt = null;    
       // resultset    
       ResultSet rs = null;
       try { 
       conn = ADSConnectionPool.getConnection();
          pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltextcontfrmmapstatuswhrmid"));
          // The bind order is mapId first, then projectId, the reverse of the parameter order.
          pstmt.setInt(1, Integer.parseInt(mapId));
          pstmt.setInt(2, Integer.parseInt(projectId));
          rs = pstmt.executeQuery();
          while (rs.next()) {
            emailExtraContent = rs.getString("EMAIL_EXTRA_CONTENT");          }
       } catch (SQLException sqlExcp) {
          logger.log(Priority.ERROR, "Exception occured in Method : getExtraContentAssignStatus with projectId : "+projectId+" , mapId: "+mapId, sqlExcp);
       }
     finally { 
        // closing the connection  
        ADSConnectionPool.release(rs, pstmt, conn);       
     }
       return emailExtraContent;
   }
   
   public List<MapAssignmentVo> getMapAssignments(String projectId, String mapId){
	   Connection conn = null;
	   PreparedStatement pstmt = null; 
	   ResultSet rs = null;
	   List<MapAssignmentVo> assignList = new ArrayList<MapAssignmentVo>();
	   try { 
	       conn = ADSConnectionPool.getConnection();
	          pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpid"));
	          pstmt.setInt(1, Integer.parseInt(mapId));
	          pstmt.setInt(2, Integer.parseInt(projectId));
	          rs = pstmt.executeQuery();
	          // Each row becomes its own assignment record. The list is empty, never null, when
	          // nothing matches.
	          while (rs.next()) {
	            String userId = rs.getString("USER_ID");
	            String responsiable = rs.getString("RESPONSIABLES");
	            String status = rs.getString("STATUS");
	            String assignChanges = rs.getString("ASSIGNMENT_CHANGES");
	            String emailCCList = rs.getString("EMAIL_CCLIST");
	            String emilExtraCont = rs.getString("EMAIL_EXTRA_CONTENT");
	            MapAssignmentVo mapAssign = new MapAssignmentVo();
	            mapAssign.userId = userId;
	            mapAssign.responsiables = responsiable;
	            mapAssign.status = status;
	            mapAssign.assignmentChanges = assignChanges;
	            // projectId was already parsed successfully when it was bound, so this parse
	            // cannot fail at this point.
	            mapAssign.projectId = Integer.parseInt(projectId);
	            mapAssign.emailCcList = emailCCList; 
	            mapAssign.emailExtraContent = emilExtraCont;
	            assignList.add(mapAssign);
	          }
	       } catch (NumberFormatException nfExcp) {
			logger.log(Priority.ERROR,
					ApplicationUtil
							.escapeJava("Exception occured in Method : getMapAssignments  with projectId : "+projectId+" , mapId : "+mapId),
					nfExcp);
		}catch (SQLException sqlExcp) {
	          logger.log(Priority.ERROR,ApplicationUtil
					.escapeJava("Exception occured in Method : getMapAssignments  with projectId : "+projectId+" , mapId : "+mapId), sqlExcp);
	       }
	     finally { 
	        ADSConnectionPool.release(rs, pstmt, conn);
	         
	     }
	       return assignList;
   }
   
   /**
    * 
    * @param projectId
    * @param mapId
    * @param status
    * @param responsiable
    * @return MappingVo
    */
   public MappingVo getMapUserStatusVO(String projectId,String mapId,String status,String responsiable){
	   MappingVo mappingVo = null;
	   Connection conn 					= null;
	   PreparedStatement pstmt 		= null;  
	   ResultSet rs 					= null;
	   try { 
		   conn  = ADSConnectionPool.getConnection();
		   pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
		   pstmt.setInt(1, Integer.parseInt(mapId));
		   pstmt.setInt(2, Integer.parseInt(projectId));
		   pstmt.setString(3, responsiable);
		   rs = pstmt.executeQuery();
		   // Only the first row of the primary query is used. A user full name is set only on this
		   // path.
		   if (rs.next()) {
			   String userId 	= rs.getString("USER_ID");
			   String userName  = rs.getString("USER_FULL_NAME");
			   String statusVal = rs.getString("STATUS");
			   mappingVo = new MappingVo();
			   mappingVo.setUserId(userId);
			   mappingVo.setUserFullName(userName);
			   mappingVo.setStatus(statusVal); 
		   } else {
			   // Close the first result set and statement before the variables are reassigned. The
			   // finally block only releases whatever rs and pstmt hold at the end, so without
			   // this call the first pair would never be closed. The connection stays open and is
			   // reused for the fallback query.
			   ADSConnectionPool.release(rs, pstmt);
			   pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
			   pstmt.setInt(1, Integer.parseInt(mapId));
			   pstmt.setInt(2, Integer.parseInt(projectId));
			   pstmt.setString(3, responsiable);
			   rs = pstmt.executeQuery();
			   // The fallback query fills only the user id and status, and the last row wins. If
			   // it also returns no rows, the method returns null.
			   while (rs.next()) {
				   String userId 	= rs.getString("USER_ID");
				   String statusVal = rs.getString("STATUS");
				   mappingVo = new MappingVo();
				   mappingVo.setUserId(userId);
				   mappingVo.setStatus(statusVal); 
			   }
		   }
	   } catch (SQLException sqlExcp) {
		   // Any SQL failure is swallowed here. The caller gets null, or a partly filled value
		   // object if the failure came after one was built. The finally block still releases the
		   // resources before the return takes effect.
		   return mappingVo;
	   }
	   finally { 
		   ADSConnectionPool.release(rs, pstmt, conn);
	   }
	   return mappingVo;
   }
}
