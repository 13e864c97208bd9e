package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ADSConnectionPool;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.SqlQueryLoader;
import unnamed.WorkflowActionHelper;

/**
 * Every method takes its own pooled connection and releases it in finally.
 */
public class MappingSpecDao {


	private final static Logger logger = Logger.getLogger(MappingSpecDao.class);
	private static HashMap cache = new HashMap<>();
	

	/**
	 * Writes one block of twenty user-defined fields: fields 1–20 for USER_DEFINED4, fields 21–40
	 * for USER_DEFINED5, matched case-insensitively.
	 */
	public boolean updateUserDefinedFields(String mappingId,MappingVo mappingvo,String type) {
		Connection con=null;
		PreparedStatement ps = null;
		boolean userdefFlg = false;
		
		try {
			 con = ADSConnectionPool.getConnection();
			if("USER_DEFINED4".equalsIgnoreCase(type)){
			
			ps = con
					.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds4"));
			ps.setString(1,mappingvo.getUserDefinedField1());
			ps.setString(2,mappingvo.getUserDefinedField2());
			ps.setString(3,mappingvo.getUserDefinedField3());
			ps.setString(4,mappingvo.getUserDefinedField4());
			ps.setString(5,mappingvo.getUserDefinedField5());
			ps.setString(6,mappingvo.getUserDefinedField6());
			ps.setString(7,mappingvo.getUserDefinedField7());
			ps.setString(8,mappingvo.getUserDefinedField8());
			ps.setString(9,mappingvo.getUserDefinedField9());
			ps.setString(10,mappingvo.getUserDefinedField10());
			ps.setString(11,mappingvo.getUserDefinedField11());
			ps.setString(12,mappingvo.getUserDefinedField12());
			ps.setString(13,mappingvo.getUserDefinedField13());
			ps.setString(14,mappingvo.getUserDefinedField14());
			ps.setString(15,mappingvo.getUserDefinedField15());
			ps.setString(16,mappingvo.getUserDefinedField16());
			ps.setString(17,mappingvo.getUserDefinedField17());
			ps.setString(18,mappingvo.getUserDefinedField18());
			ps.setString(19,mappingvo.getUserDefinedField19());
			ps.setString(20,mappingvo.getUserDefinedField20());
			}else if("USER_DEFINED5".equalsIgnoreCase(type)){
				
				ps = con
				.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds5"));
	ps.setString(1,mappingvo.getUserDefinedField21());
	ps.setString(2,mappingvo.getUserDefinedField22());
	ps.setString(3,mappingvo.getUserDefinedField23());
	ps.setString(4,mappingvo.getUserDefinedField24());
	ps.setString(5,mappingvo.getUserDefinedField25());
	ps.setString(6,mappingvo.getUserDefinedField26());
	ps.setString(7,mappingvo.getUserDefinedField27());
	ps.setString(8,mappingvo.getUserDefinedField28());
	ps.setString(9,mappingvo.getUserDefinedField29());
	ps.setString(10,mappingvo.getUserDefinedField30());
	ps.setString(11,mappingvo.getUserDefinedField31());
	ps.setString(12,mappingvo.getUserDefinedField32());
	ps.setString(13,mappingvo.getUserDefinedField33());
	ps.setString(14,mappingvo.getUserDefinedField34());
	ps.setString(15,mappingvo.getUserDefinedField35());
	ps.setString(16,mappingvo.getUserDefinedField36());
	ps.setString(17,mappingvo.getUserDefinedField37());
	ps.setString(18,mappingvo.getUserDefinedField38());
	ps.setString(19,mappingvo.getUserDefinedField39());
	ps.setString(20,mappingvo.getUserDefinedField40());
			}
			
			// Both statements bind twenty field values first, so the mapping id always goes in
			// slot 21. The type must match one of the two values above, and the id must parse as
			// an int or NumberFormatException escapes.
			ps.setInt(21, Integer.parseInt(mappingId));
			int row=ps.executeUpdate();
			if(row>0){
				userdefFlg = true;
				// record the update as a workflow action on the mapping
					WorkflowActionHelper actionHelper = new WorkflowActionHelper();
					// The workflow action is logged on the same connection, and only when the
					// update touched at least one row.
					actionHelper.logWorkflowAction(
							Integer.valueOf(Integer.parseInt(mappingId)),
							Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
							WorkflowNode.ActionPerformed.UPDATED, con, true);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			logger.log(Priority.ERROR,"Exception occured in Method : editMappingTesting",e);

		} finally {
			// No result set is opened here, so only the statement and connection are released.
			ADSConnectionPool.release(null, ps, con);
		}
		// False when no row matched or an SQLException was caught.
		return userdefFlg;
	}
	
	/**
	 * Returns "Y" when the rmMapCount column of the first row is above zero. It returns "N" for
	 * zero, for no rows, and on SQLException.
	 */
	public String getRmMapIdCount(String mappingId){
		Connection con=null;
	    PreparedStatement ps = null;
	    ResultSet mapRs = null;
	    int mapCount=0;
	    
	    try { 
	    	con = ADSConnectionPool.getConnection();	
	    	ps = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.rmmapidcount"));
	    	ps.setInt(1, Integer.parseInt(mappingId));
	    	mapRs=ps.executeQuery();
	    	if(mapRs.next()){
	    		mapCount = mapRs.getInt("rmMapCount");
	    	}
	    	
	    	if(mapCount > 0){
	    		
	    		return "Y";
	    	}else{
	    		
	    		return "N";
	    	}
	      	
	    } catch (SQLException e) {
	    	
	      	return "N";
	    }finally {
	      ADSConnectionPool.release(mapRs,ps, con);
	    }
	}
	
	public String getSubCountFmProjId(String rmProjId){
		Connection con=null;
	    PreparedStatement ps = null;
	    ResultSet subCountrs = null;
	    int subCount=0;
	    
	    try {   
	      con = ADSConnectionPool.getConnection();	
	      ps = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltsubcountwhrprojid"));
	      ps.setInt(1, Integer.parseInt(rmProjId));
	      subCountrs=ps.executeQuery();
	      // If several rows come back, the last row's SUBJECT_COUNT wins.
	      while(subCountrs.next()){
	    	   subCount=subCountrs.getInt("SUBJECT_COUNT");
	      }
	      
	    } catch (SQLException e) {
	     logger.log(Priority.ERROR,"Exception occured in Method : getSubCountFmProjId",e);
	    }finally {
	      ADSConnectionPool.release(subCountrs, ps, con);
	    }
	    
	    // "0" when no row matched or the query failed.
	    return String.valueOf(subCount);
	}
}
