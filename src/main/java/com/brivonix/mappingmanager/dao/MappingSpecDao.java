package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import lombok.SneakyThrows;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.SqlQueryLoader;
import unnamed.WorkflowActionHelper;

/**
 * Data access for mapping specifications. It edits mapping details, each edit followed by a
 * workflow UPDATED action, and runs impact searches across source and target columns. Every method
 * takes its own pooled connection and releases it in finally.
 */
public class MappingSpecDao {
	
	private static final Logger logger = Logger.getLogger(MappingSpecDao.class);
	private CommonDao commonDao = new CommonDao();
	/**
	 * This is captured once, when this DAO is constructed. editMapSpecOverView stamps this value,
	 * while the other edit methods take a fresh time on each call.
	 */
	private Timestamp	dateTime 				= CommonDao.getDateTime();
	private static HashMap sharedCache = new HashMap<>();
	private static HashMap sharedLookup = new HashMap<>();
	private static HashMap sharedIndex = new HashMap<>();
	private static HashMap sharedRegistry = new HashMap<>();
	private static HashMap sharedTable = new HashMap<>();
	private static HashMap sharedStore = new HashMap<>();
	
	@SneakyThrows
	public boolean editArchiveMapNames(String oldMapName,String newMapName,String projId,String mapId) {
		Connection conn			= null;
		PreparedStatement ps 	= null;
		int rows 				= 0;
		try {
			 conn			= ADSConnectionPool.getConnection();
			 String query 	= SqlQueryLoader
										.load("com.brivonix.mappingmanager.dao.mappingspecdao.updtmapdtswhrmnamepid");
			 ps 	= conn.prepareStatement(query);
											    
			ps.setString(1, newMapName);
			ps.setString(2, oldMapName);
			ps.setInt(3, Integer.parseInt(projId));
			ps.setInt(4, Integer.parseInt(mapId));
			rows 				= ps.executeUpdate();
			// Zero rows means nothing matched the bound values, and false is returned.
			if (rows <= 0) {
				return false;
			}
		} catch (Exception se) {
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured in Method :editArchiveMapNames with " + " projId : " + projId
							+ ",oldmapname : " + oldMapName
							+ " , newMapName : " + newMapName +"  "), se);
			throw new DaoException("Exception occured in Method :editArchiveMapNames with "
										+ " projId : " + projId
										+",oldmapname : " + oldMapName + " , newMapName : " + newMapName +"  "
										+ se.getMessage());
		}finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		
		return true;
	}
	
	/**
	 * This method edits the MappingVo details in the database.
	 * 
	 * 
	 * @param vo
	 * @return
	 */
	@SneakyThrows
	public boolean editMapSpecOverView(final MappingVo vo) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		int rows = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			String lastUpdatedBy = vo.getLastUpdatedBy();
			String mapId = vo.getMapId();
			String mappingName = vo.getMappingName();
			String mappingDesc = vo.getMappingDesc();
			String versionLabel = vo.getVersionLabel();
			String changedDesc = vo.getChangedDesc();
			String xmlJobRef = vo.getXmlJobRef();
			String autoUpdateSource = vo.getAutoUpdateSource();
			String autoUpdateTarget = vo.getAutoUpdateTarget();
			String statusId = vo.getStatusId();
			String subStatusId = vo.getSubStatusId();

			String query = SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.updtmapdtlssetmapnamewhrmid");

			pstmt = connection.prepareStatement(query);
			pstmt.setString(1, mappingName);
			pstmt.setString(2, vo.getMappingVersion());
			pstmt.setString(3, mappingDesc);
			pstmt.setString(4, lastUpdatedBy);
			pstmt.setTimestamp(5, dateTime);
			pstmt.setString(6, versionLabel);
			pstmt.setString(7, changedDesc);
			pstmt.setString(8, xmlJobRef);
			pstmt.setString(9, autoUpdateSource);
			pstmt.setString(10, autoUpdateTarget);
			
			// A status of null, "" or "-1" is written as SQL NULL; any other value must parse as
			// an int.
			if(statusId != null && !statusId.equalsIgnoreCase("") && !statusId.equalsIgnoreCase("-1"))
				pstmt.setInt(11, Integer.parseInt(statusId));
			else
				pstmt.setNull(11, Types.NULL);
			
			if(subStatusId != null && !subStatusId.equalsIgnoreCase("") && !subStatusId.equalsIgnoreCase("-1"))
				pstmt.setInt(12, Integer.parseInt(subStatusId));
			else
				pstmt.setNull(12, Types.NULL);
			
			pstmt.setInt(13, Integer.parseInt(mapId));
			rows = pstmt.executeUpdate();

			// When no row matches mapId, false is returned before the source and target update,
			// the release manager rename and the workflow action.
			if (rows <= 0) {
				return false;
			}
			autoUpdateSourceTarget(vo);
			
			
			int detRelRowsFound = getRMEnvInformationfromMapingDetails(vo);
			// The mapping name in the release manager is renamed only when the mapping has a
			// nonzero environment id.
			if(detRelRowsFound != 0){
				// The first statement is released before the variable is reused, because the
				// finally block releases only the last statement assigned to it.
				ADSConnectionPool.release(pstmt);
				String updateReleaseMgrQuery = SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.updatemapnameinrelasemanager");
			
				pstmt=connection.prepareStatement(updateReleaseMgrQuery);
				pstmt.setString(1,mappingName);
				pstmt.setInt(2,Integer.parseInt(mapId));
				
				rows=pstmt.executeUpdate();
			}
			ArrayList<String> projID_WF = new ArrayList<String>();
			projID_WF.add(mapId);
			WorkflowActionHelper obj = new WorkflowActionHelper();
			// The workflow action runs on this same connection, after all updates.
			obj.performAction(projID_WF, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
		} catch (SQLException se) {
			logger.log(Priority.ERROR, "Exception occured in Method :editMapSpecOverView ", se);
			throw new DaoException("Exception occured in Method :editMapSpecOverView "
					+ se.getMessage());
		}

		finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}

		return true;
	}

	
	/**
	 * Reads the release manager environment id of the given mapping.
	 * 
	 * @param vo
	 * @return the environment id, or 0 when none is found
	 */
	@SneakyThrows
	public int getRMEnvInformationfromMapingDetails(MappingVo vo){
		
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		int rmEnvId = 0;
        try{
	        // This opens a connection separate from any the caller holds.
	        connection = ADSConnectionPool.getConnection();
	        String selectRelationQuery = SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.selectrmenvironmentId");
			pstmt = connection.prepareStatement(selectRelationQuery);
			pstmt.setString(1, vo.getMapId());
			resultSet= pstmt.executeQuery();
			// Only the first matching row is used; further rows are ignored.
			if(resultSet.next()){
				rmEnvId=resultSet.getInt("RM_ENVIRONMENT_ID");
			}
        }catch (SQLException se) {
			logger.log(Priority.ERROR, "Exception occured in Method :editMapSpecOverView ", se);
			throw new DaoException("Exception occured in Method :editMapSpecOverView "
					+ se.getMessage());
		}
		finally{
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return rmEnvId;

	}

	/**
	 * Updates the SourceExtractQuery and SourceQueryDesc of the mapping with the given map id.
	 * 
	 * @param vo
	 * @return
	 */
	@SneakyThrows
	public boolean editMappingSourceExtractQuery(final MappingVo vo) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		int rows = 0;

		try {
			connection = ADSConnectionPool.getConnection();
			String mapId = vo.getMapId();
			String sourceExtractQuery = vo.getSourceExtractQuery();
			String sourceQueryDesc = vo.getSourceQueryDesc();
			String query = SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.updtmapdtlssetsrcextqrywhrmid");
			pstmt = connection.prepareStatement(query);
			pstmt.setString(1, sourceExtractQuery);
			pstmt.setString(2, sourceQueryDesc);
			pstmt.setString(3, vo.getLastUpdatedBy());
			pstmt.setTimestamp(4, CommonDao.getDateTime());
			pstmt.setInt(5, Integer.parseInt(mapId));
			rows = pstmt.executeUpdate();
			if( rows<= 0 ){
				return false;
			}
			WorkflowActionHelper workflowReb = new WorkflowActionHelper();
			// This passes a single Integer id, whereas editMapSpecOverView passes a list holding
			// the id as a string.
			workflowReb.performAction(Integer.valueOf(Integer.parseInt(mapId)), 
					Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), 
					WorkflowNode.ActionPerformed.UPDATED, 
					connection, 
					true);
			
		} catch (SQLException se) {
			logger.log(Priority.ERROR, "Exception occured in Method : editMappingSourceExtractQuery   ", se);
			throw new DaoException("Exception occured in Method : editMappingSourceExtractQuery   "
					+ se.getMessage());
		}

		finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}

		return true;
	}

	@SneakyThrows
	public List generalSearchReport(final ImpactAnalysis impactAnalysis) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sysName = null;
		String tabName = null;
		String colName = null;

		List<MappingSpecificationVo> list = new ArrayList<MappingSpecificationVo>();

		try {
			connection = ADSConnectionPool.getConnection();
			impactAnalysis.getSysId();
			sysName = impactAnalysis.getSysName();
			tabName = impactAnalysis.getTabName();
			colName = impactAnalysis.getColName();
			// Null filters become "", so the isEmpty checks below treat null and empty alike, and
			// an empty filter adds no condition.
			if (sysName == null)  sysName = ""; 
			if (tabName == null)  tabName = ""; 
			if (colName == null)  colName = ""; 
			// bind values in the order their placeholders appear in the final query
			List<String> queryParams = new ArrayList<String>();
			StringBuffer sbSourceSelect = new StringBuffer();
			sbSourceSelect.append( "select DISTINCT P.PROJ_NAME, MD.MAP_NAME, SRC_SYSTEM_NAME, "
									+"SRC_TABLE_NAME, SRC_COLUMN_NAME, 'SOURCE' USAGE_TYPE "
									+"from MAPPING_SPECIFICATION MS "
									+"JOIN PROJECT P ON MS.PROJ_ID = P.PROJ_ID "
									+"JOIN MAPPING_DETAILS MD ON MS.MAP_ID = MD.MAP_ID AND MS.PROJ_ID = MD.PROJECT_ID "
									+"WHERE "); 
			if (sysName != null && !sysName.isEmpty()) { 
				sbSourceSelect.append(" UPPER(SRC_SYSTEM_NAME) = ? AND ") ;
				queryParams.add(sysName.toUpperCase());
			}
			if (tabName != null && !tabName.isEmpty()) {
				sbSourceSelect.append("UPPER(SRC_TABLE_NAME)= ? AND ") ;
				queryParams.add(tabName.toUpperCase());
			}
			if (colName != null && !colName.isEmpty()) {
				sbSourceSelect.append("UPPER(SRC_COLUMN_NAME)= ? AND ") ;
				queryParams.add(colName.toUpperCase());
			}
			String sourceQuery = sbSourceSelect.toString();
			// Cutting at the last "AND" drops the connector left by the last filter append, so a
			// table filter alone ends the clause with "UPPER(SRC_TABLE_NAME)= ? ". This relies on
			// at least one filter being set, because the join text itself contains "AND".
			int loc = sourceQuery.lastIndexOf("AND");
			sourceQuery = sourceQuery.substring(0, loc);
			
			StringBuffer sbTargetSelect = new StringBuffer();
			sbTargetSelect.append( "select DISTINCT P.PROJ_NAME, MD.MAP_NAME, TGT_SYSTEM_NAME, "
									+"TGT_TABLE_NAME, TGT_COLUMN_NAME, 'TARGET' USAGE_TYPE "
									+"from MAPPING_SPECIFICATION MS "
									+"JOIN PROJECT P ON MS.PROJ_ID = P.PROJ_ID "
									+"JOIN MAPPING_DETAILS MD ON MS.MAP_ID = MD.MAP_ID AND MS.PROJ_ID = MD.PROJECT_ID "
									+"WHERE "); 
			if (sysName != null && !sysName.isEmpty()) { 
				sbTargetSelect.append(" UPPER(TGT_SYSTEM_NAME) = ? AND ") ;
				queryParams.add(sysName.toUpperCase());
			}
			if (tabName != null && !tabName.isEmpty()) {
				sbTargetSelect.append("UPPER(TGT_TABLE_NAME) = ? AND ") ;
				queryParams.add(tabName.toUpperCase());
			}
			if (colName != null && !colName.isEmpty()) {
				sbTargetSelect.append("UPPER(TGT_COLUMN_NAME) = ? AND ") ;
				queryParams.add(colName.toUpperCase());
			}
			String targetQuery = sbTargetSelect.toString();
			loc = targetQuery.lastIndexOf("AND");
			targetQuery = targetQuery.substring(0, loc);
			
		
			// UNION removes duplicate rows. ORDER BY 6 sorts on USAGE_TYPE first, so all SOURCE
			// rows come before TARGET rows. They are then ordered by project, mapping, system,
			// table and column.
			String queryStr = "SELECT * " 
					+"FROM" +"(" 
					+ sourceQuery +" UNION "+ targetQuery
					+") A " + "ORDER BY 6,1,2,3,4,5";
			pstmt = connection.prepareStatement(queryStr);
			// Source placeholders come before target placeholders in the UNION, and queryParams
			// was filled in that same order. So index 0 binds the first source filter, and a table
			// filter "orders" alone gives ["ORDERS", "ORDERS"].
			for (int index = 0; index < queryParams.size(); index++) {
				pstmt.setString(index + 1, queryParams.get(index));
			}
			// The fetch size asks the driver for 1000 rows per round trip; it does not limit the
			// result.
			pstmt.setFetchSize(1000);	
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String projName = rs.getString(1);
				String mapName = rs.getString(2);
				String srcSystemName = rs.getString(3);
				String sourceTable = rs.getString(4);
				String sourceColumn = rs.getString(5);
				// Column 6 holds the 'SOURCE' or 'TARGET' literal. For target rows, columns 3 to 5
				// hold the TGT_ values but are stored through the same source setters.
				String transName = rs.getString(6);
				final MappingSpecificationVo vo1 = new MappingSpecificationVo();
				vo1.setProjName(projName);
				vo1.setMapName(mapName);
				vo1.setSrcSystemName(srcSystemName);
				vo1.setSourceTable(sourceTable);
				vo1.setSourceColumn(sourceColumn);
				vo1.setTransName(transName);
				list.add(vo1);
			}

		} catch (SQLException se) {
			logger.log(Priority.ERROR,"Exception Occured during generalSearchReport in Method : generalSearchReport with "
											+ "impactAnalysis: "+impactAnalysis+"  ",  se);
			throw new DaoException("Exception Occured during generalSearchReport in Method : generalSearchReport with "
										+ "impactAnalysis: "+impactAnalysis+"  "+ se.getMessage());
		}
		finally {
			ADSConnectionPool.release(rs, pstmt,connection);
		}
		return list;
	}

	
	@SneakyThrows
	public List searchAnalysis(final ImpactAnalysis impactAnalysis) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sysName = null;
		String tabName = null;
		String colName = null;

		List<MappingSpecificationVo> list = new ArrayList<MappingSpecificationVo>();

		try {
			connection = ADSConnectionPool.getConnection();
			sysName = impactAnalysis.getSysName();
			tabName = impactAnalysis.getTabName();
			colName = impactAnalysis.getColName();
			
			if (sysName == null)  sysName = ""; 
			if (tabName == null)  tabName = ""; 
			if (colName == null)  colName = ""; 
			// bind values in the order their placeholders appear in the final query
			List<String> queryParams = new ArrayList<String>();
			StringBuffer sbSourceSelect = new StringBuffer();
			sbSourceSelect.append("select DISTINCT P.PROJ_NAME, MD.MAP_NAME, SRC_SYSTEM_NAME, "
									+"SRC_TABLE_NAME, SRC_COLUMN_NAME, 'SOURCE' USAGE_TYPE "
									+"from MAPPING_SPECIFICATION MS "
									+"JOIN PROJECT P ON MS.PROJ_ID = P.PROJ_ID "
									+"JOIN MAPPING_DETAILS MD ON MS.MAP_ID = MD.MAP_ID AND MS.PROJ_ID = MD.PROJECT_ID "
									+"WHERE "); 
			if (sysName != null && !sysName.isEmpty()) { 
				// LIKE with a trailing "%" makes this a case-insensitive prefix match, so "cust"
				// becomes "CUST%". A "%" or "_" inside the input also acts as a wildcard.
				sbSourceSelect.append(" UPPER(SRC_SYSTEM_NAME) LIKE ? AND ") ;
				queryParams.add(sysName.toUpperCase() + "%");
			}
			if (tabName != null && !tabName.isEmpty()) {
				sbSourceSelect.append("UPPER(SRC_TABLE_NAME) LIKE ? AND ") ;
				queryParams.add(tabName.toUpperCase() + "%");
			}
			if (colName != null && !colName.isEmpty()) {
				sbSourceSelect.append("UPPER(SRC_COLUMN_NAME) LIKE ? AND ") ;
				queryParams.add(colName.toUpperCase() + "%");
			}
			String sourceQuery = sbSourceSelect.toString();
			int loc = sourceQuery.lastIndexOf("AND");
			sourceQuery = sourceQuery.substring(0, loc);
			
			
			StringBuffer sbTargetSelect = new StringBuffer();
			sbTargetSelect.append("select DISTINCT P.PROJ_NAME, MD.MAP_NAME, TGT_SYSTEM_NAME, "
									+"TGT_TABLE_NAME, TGT_COLUMN_NAME, 'TARGET' USAGE_TYPE "
									+"from MAPPING_SPECIFICATION MS "
									+"JOIN PROJECT P ON MS.PROJ_ID = P.PROJ_ID "
									+"JOIN MAPPING_DETAILS MD ON MS.MAP_ID = MD.MAP_ID AND MS.PROJ_ID = MD.PROJECT_ID "
									+"WHERE "); 
			if (sysName != null && !sysName.isEmpty()) { 
				sbTargetSelect.append(" UPPER(TGT_SYSTEM_NAME) LIKE ? AND ") ;
				queryParams.add(sysName.toUpperCase() + "%");
			}
			if (tabName != null && !tabName.isEmpty()) {
				sbTargetSelect.append("UPPER(TGT_TABLE_NAME) LIKE ? AND ") ;
				queryParams.add(tabName.toUpperCase() + "%");
			}
			if (colName != null && !colName.isEmpty()) {
				sbTargetSelect.append("UPPER(TGT_COLUMN_NAME) LIKE ? AND ") ;
				queryParams.add(colName.toUpperCase() + "%");
			}
			String targetQuery = sbTargetSelect.toString();
			loc = targetQuery.lastIndexOf("AND");
			targetQuery = targetQuery.substring(0, loc);
			
			 	String queryStr = "SELECT * " 
						+"FROM" +"(" 
						+ sourceQuery +" UNION "+ targetQuery
						+") A " + "ORDER BY 6,1,2,3,4,5";
				
				pstmt = connection.prepareStatement(queryStr);
				for (int index = 0; index < queryParams.size(); index++) {
					pstmt.setString(index + 1, queryParams.get(index));
				}
				pstmt.setFetchSize(1000);	
				rs = pstmt.executeQuery();
				while (rs.next()) {
					String projName = rs.getString(1);
					String mapName = rs.getString(2);
					String srcSystemName = rs.getString(3);
					String sourceTable = rs.getString(4);
					String sourceColumn = rs.getString(5);
					String transName = rs.getString(6);
					final MappingSpecificationVo vo1 = new MappingSpecificationVo();
					vo1.setProjName(projName);
					vo1.setMapName(mapName);
					vo1.setSrcSystemName(srcSystemName);
					vo1.setSourceTable(sourceTable);
					vo1.setSourceColumn(sourceColumn);
					vo1.setTransName(transName);
					list.add(vo1);
				}

			} catch (SQLException se) {
				logger.log(Priority.ERROR,"Exception Occured during searchAnalysis in Method : searchAnalysis with "
												+ "impactAnalysis : "+impactAnalysis+"  ",  se);
				throw new DaoException("Exception Occured during searchAnalysis in Method : searchAnalysis with "
											+ "impactAnalysis : "+ impactAnalysis+"  "+ se.getMessage());
			}
		catch (Exception e) {
			logger.log(Priority.ERROR,"Exception Occured during searchAnalysis in Method : searchAnalysis with "
					+ "impactAnalysis : "+impactAnalysis+"  ",  e);
		}
		
		finally {
			ADSConnectionPool.release(rs, pstmt,connection);
		}
		return list;
	}

	/**
	 * Update the Target Strategy for the selected Mapping
	 * @param vo The data to be updated.
	 * @return detail updated successfully.
	 */
	@SneakyThrows
	public boolean editMappingUpdateStrategy(final MappingVo vo) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		int rows = 0;

		try {
			connection = ADSConnectionPool.getConnection();
			String mapId = vo.getMapId();
			String targetUpdateStrategy = vo.getTargetUpdateStrategy();
			String targetUpdateStrategyNotes = vo.getTargetUpdateStrategyNotes();
			new CommonDao();
			String query = SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.updtmapdtlssettrgupdtstrtgy");
			
			pstmt = connection.prepareStatement(query);
			pstmt.setString(1, targetUpdateStrategy);
			pstmt.setString(2, targetUpdateStrategyNotes);
			pstmt.setString(3, vo.getLastUpdatedBy());
			pstmt.setTimestamp(4, CommonDao.getDateTime());
			pstmt.setInt(5, Integer.parseInt(mapId));
			rows = pstmt.executeUpdate();
			if (rows <= 0) {
				return false;
			}
			WorkflowActionHelper workflowReb = new WorkflowActionHelper();
			workflowReb.performAction(Integer.valueOf(Integer.parseInt(mapId)), 
								Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), 
								WorkflowNode.ActionPerformed.UPDATED, 
								connection, 
								true);
			
		} catch (SQLException se) {
			logger.log(Priority.ERROR, "Exception occured in Method : editMappingUpdateStrategy  ", se);
			throw new DaoException("Exception occured in Method : editMappingUpdateStrategy  "
					+ se.getMessage());
		}

		finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}

		return true;
		
	}

}
