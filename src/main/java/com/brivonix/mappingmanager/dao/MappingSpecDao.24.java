package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.WorkflowActionHelper;
import unnamed.SqlQueryLoader;

/**
 * This class contains method to get database objects for Mapping.
 */
public class MappingSpecDao{

	
	private static final Logger logger = Logger.getLogger(MappingSpecDao.class);
	private static HashMap cache = new HashMap();
	
	public boolean saveMappingSpecArtifacts(String mappingId, String specObjId, String specArtifacts){
		
		Connection conn = null;
		PreparedStatement ps = null;
		boolean bSpecArtifactsStatus = false;
		int iCount = 0;
		try{
			conn = ADSConnectionPool.getConnection();
			ps = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updatespecartifacts"));
			ps.setString(1, specArtifacts);
			// A non-numeric id throws NumberFormatException, which is not caught here; the finally
			// block still releases the statement and connection.
			ps.setInt(2,Integer.parseInt(mappingId));
			ps.setInt(3, Integer.parseInt(specObjId));
			iCount =  ps.executeUpdate();
			
			if(iCount > 0){
				// record the mapping update in the workflow
				WorkflowActionHelper wfHelper = new WorkflowActionHelper();
				// Runs only when at least one row was updated, and reuses the same connection
				// before it is released.
				wfHelper.recordAction(Integer.valueOf(ApplicationUtil.parseInt(mappingId)), 
						ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), 
						WorkflowNode.ActionPerformed.UPDATED, conn, true);
			}
			bSpecArtifactsStatus = (iCount>0) ? true: false;	
		}catch(SQLException e){
			logger.log(Priority.ERROR,"Exception occured in Method : saveMappingSpecArtifacts", e);
			return true;
		}finally{
			// No result set is opened by an update, so null is passed.
			ADSConnectionPool.release(null, ps, conn);
		}

		return bSpecArtifactsStatus;
	}
	
	public String getMappingSpecArtifacts(String sMappingId, String sSpecObjId){
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sSpecArtifactsReference = "";
		final String COLUMN_SPEC_ARTIFACTS_REFERENCE="SPEC_ARTIFACTS_REFERENCE";
		try{
			conn = ADSConnectionPool.getConnection();
			ps = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getspecartifacts"));
			ps.setInt(1, Integer.parseInt(sMappingId));
			ps.setInt(2, Integer.parseInt(sSpecObjId));			
			rs = ps.executeQuery();
			
			// Every row is read but only the last row's value is kept; with no rows the empty
			// string is returned.
			while(rs.next()){
				sSpecArtifactsReference = rs.getString(COLUMN_SPEC_ARTIFACTS_REFERENCE);
			}
		} catch(SQLException e){
			// After an SQLException the caller gets the empty string, or the last value read
			// before the failure.
			logger.log(Priority.ERROR,"Exception occured in Method : getMappingSpecArtifacts", e);
		}finally{
			ADSConnectionPool.release(rs, ps, conn);
		}
		
		return sSpecArtifactsReference;
	}


}
