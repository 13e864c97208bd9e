package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.collaboration.chat.ChatHelper;
import com.ads.forms.MappingManagerForm;
import com.ads.forms.StatusForm;
import com.ads.forms.SubStatusForm;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingChangedLogVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import java.awt.Color;
import java.io.StringWriter;
import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import lombok.SneakyThrows;
import oracle.jdbc.OracleTypes;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.SqlQueryLoader;
import unnamed.WorkflowActionHelper;
import unnamed.AuditLogger;
import unnamed.ExtendableTestCaseService;
import unnamed.MapAssignmentVo;
import unnamed.XmlHelper;
import unnamed.SystemEnvironmentDao;
import unnamed.EnvironmentProcedures;
import unnamed.XmlHeaderProvider;
import unnamed.MappingDataService;
import unnamed.DataDictionaryBuilder;
import unnamed.MappingRecord;

/**
 * Data access for mapping specifications. It edits mapping details, each edit followed by a
 * workflow UPDATED action, and runs impact searches across source and target columns. Every method
 * takes its own pooled connection and releases it in finally.
 */
public class MappingSpecDao {
	
	/**
	 * Logger for dao
	 */
	private static final Logger logger = Logger.getLogger(MappingSpecDao.class);
	private CommonDao commonDao = new CommonDao();
	/**
	 * This is captured once, when this DAO is constructed. editMapSpecOverView stamps this value,
	 * while the other edit methods take a fresh time on each call.
	 * Taken once when the DAO is built. Every insert and update made through one instance stamps
	 * this same time, however long the instance lives.
	 */
	private Timestamp	dateTime 				= CommonDao.getDateTime();
	private static HashMap sharedCache = new HashMap<>();
	private static HashMap sharedLookup = new HashMap<>();
	private static HashMap sharedIndex = new HashMap<>();
	private static HashMap sharedRegistry = new HashMap<>();
	private static HashMap sharedTable = new HashMap<>();
	private static HashMap sharedStore = new HashMap<>();
	
	@SneakyThrows
	public boolean editArchiveMapNames(String oldMapName,String newMapName,String projId,String mapId) throws DaoException {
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
	public boolean editMapSpecOverView(final MappingVo vo) throws DaoException {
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
	public boolean editMappingSourceExtractQuery(final MappingVo vo) throws DaoException {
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
	public boolean editMappingUpdateStrategy(final MappingVo vo) throws DaoException {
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

	/*
	 * Dao class for mapping document operations
	 */
	private static HashMap cache = new HashMap();
	private static HashMap indexCache = new HashMap();


	@SneakyThrows
	public RequestStatus addMapDoc(MappingDocVo mapDocVo) throws DaoException {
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
	public boolean updateMapDoc(MappingDocVo mapDocVo) throws DaoException {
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
			String projId) throws DaoException {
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
			String loginUser ,String subProjectId) throws DaoException {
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
				MappingDataService.deleteMappingSpecifications(String.valueOf(count));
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
	public boolean deleteMapDoc(String mapId, String mapDocId) throws DaoException {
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
	public MappingDocVo getMapDocById(String mapId, String mapDocdId) throws DaoException {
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
	}

	/*
	 * Data access for mapping documents, mapping details and report data. Each public method takes its
	 * own pooled connection and returns it in a finally block, whether the query succeeds or fails.
	 */
	/**
	 * This method will list all the mapping documents for a specific mapping.
	 * @param mapId
	 * @return list of MappingDocVo
	 */
	public List getAllMapDocs(String mapId) throws DaoException {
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
    public List getMapDocById(String mapDocId) throws DaoException {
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
   public boolean editMappingTesting(MappingVo mappingVo) throws DaoException {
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
	public String getMapDocURL(String mapId,String mapDocId ) throws DaoException {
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

	/*
	 * DAO for map specification and map assignment lookups. Every method borrows a pooled connection
	 * and returns it in finally, on every path. Numeric ids arrive as strings and are parsed with
	 * Integer.parseInt, so a null or non-numeric id raises NumberFormatException rather than
	 * DaoException.
	 */
    private static HashMap lookupCache = new HashMap<>();
    
   /*Fetches the details of a mapping spec for a map within a project.*/
   public MappingVo getMapSpecName(String mapId, String projectId) throws DaoException {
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
      public List getMapIdForMapNameProject(String projectId,String mapName,String status,String isLatest) throws DaoException {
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
      public List getMapNamesForProject(String projectId,String status,String isLatest) throws DaoException {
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
   public String getMapNamebyMapId(String mapId) throws DaoException {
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
   
   public List<MapAssignmentVo> getMapAssignments(String projectId, String mapId) throws DaoException {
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

	
	public Map compareMapDocs(String mapId1,String mapId2) throws DaoException {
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
	public List compareDocResult(Map docMaps) throws DaoException {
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
				// Only this user's lock row on the map is deleted, so the project id is only used for
				// the permission check.
				pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.delspeclockwhrmapIduid"));
				pst.setInt(1, Integer.parseInt(mapId));
				pst.setString(2, userId);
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

	/*
	 * Builds the mapping-specification XML for one mapping, including stage details, per-column
	 * mappings and generated SQL text.
	 */
	private static HashMap primaryLookup = new HashMap<>();
	private static HashMap secondaryLookup = new HashMap<>();

	/**
	 * Map-Details is always written, while Stage-Details, the mappings, the SQL elements and the
	 * closing root tag are written only when listOfMaps is non-null.
	 */
	public String generateXMLServer(List listOfMaps, MappingVo mapVo) {

		StringBuffer xml = new StringBuffer();
		String columnTransformation = "";

		xml.append(XmlHelper.getXmlHeader());
		xml.append("<Mapping-Specifications> \n");
		xml.append("<Map-Details> \n");

		// These lists drive de-duplication. A row becomes a full <Mapping> only when neither its
		// source nor its target column has been seen. It becomes a <Mapping-Samesourcecolumn> when
		// only its source column has been seen. It is dropped when its target column has been
		// seen.
		List processedOriginalColumn = new ArrayList();
		List processedTargetColumn = new ArrayList();

		String mapName = mapVo.getMappingName();
		if (mapName != null && !mapName.isEmpty()) {
			mapName = replaceMapName(mapName.trim());
			xml.append("<mapname>" + escapeXml(mapName) + "</mapname> \n");
		}

		String mapversion = mapVo.getMappingVersion();
		if (mapversion != null && !mapversion.isEmpty()) {
			xml.append("<mapversion>" + escapeXml(mapversion) + "</mapversion> \n");
		}

		String mapdesc = mapVo.getMappingDesc();
		if (mapdesc != null && !mapdesc.equalsIgnoreCase("")) {
			xml.append("<mapdescription>" + escapeXml(mapdesc)
					+ "</mapdescription> \n");
		} else {
			// With no description, the trimmed and replaced map name is used instead, and a null
			// name is written as the text "null".
			xml.append("<mapdescription>" + escapeXml(mapName)
					+ "</mapdescription> \n");
		}

		String mappingLastUpdatedDateTime = mapVo.getLastUpdateDateTime();
		String lastUpdatedDateTime[];
		if (mappingLastUpdatedDateTime != null
				&& !mappingLastUpdatedDateTime.isEmpty()) {

			// The timestamp is split on a single space: the first token is the date, with '/'
			// turned into '-', and the second token is the time.
			lastUpdatedDateTime = mappingLastUpdatedDateTime
					.split(" ");
			lastUpdatedDateTime[0] = lastUpdatedDateTime[0].replace("/", "-");
			xml.append("<modifieddate>" + escapeXml(lastUpdatedDateTime[0])
					+ "</modifieddate> \n");
			xml.append("<modifiedtime>" + escapeXml(lastUpdatedDateTime[1])
					+ "</modifiedtime> \n");
		}

		xml.append("</Map-Details> \n");

		if (listOfMaps != null) {
			// The first row alone decides the source and target environments for the whole
			// specification.
			MappingSpecificationVo msVo = (MappingSpecificationVo) listOfMaps
					.get(0);

			String srcEnvName = msVo.getSrcEnvName();
			String tgtEnvName = msVo.getTgtEnvName();

			new SystemEnvironmentDao();
			SystemEnvironmentVO srcEnv = SystemEnvironmentDao
					.getSystemEnvironment(srcEnvName);
			SystemEnvironmentVO tgtEnv = SystemEnvironmentDao
					.getSystemEnvironment(tgtEnvName);

			xml.append("<Stage-Details> \n");
			String srcStageName = "CustomStage";
			String tgtStageName = "CustomStage";
			String srcColumnType = "CustomOutput";
			String tgtColumnType = "CustomInput";

			// A source of "sqlserver" maps to the ODBC stage like "odbc". On the target side only
			// "odbc" does, so a "sqlserver" target falls through to the custom stage.
			if (srcEnv.getDataBaseType().equalsIgnoreCase("csv")) {
				srcStageName = "SeqFileStage";
				srcColumnType = "SeqOutput";
			} else if (srcEnv.getDataBaseType().equalsIgnoreCase("odbc")
					|| srcEnv.getDataBaseType().equalsIgnoreCase("sqlserver")) {
				srcStageName = "ODBCStage";
				srcColumnType = "ODBCOutput";
			}

			if (tgtEnv.getDataBaseType().equalsIgnoreCase("csv")) {
				tgtStageName = "SeqFileStage";
				tgtColumnType = "SeqInput";
			} else if (tgtEnv.getDataBaseType().equalsIgnoreCase("odbc")) {
				tgtStageName = "ODBCStage";
				tgtColumnType = "ODBCInput";
			}

			xml
					.append("<SrcStageName>" + srcStageName
							+ "</SrcStageName> \n");
			xml.append("<SrcColumnType>" + srcColumnType
					+ "</SrcColumnType> \n");
			xml
					.append("<TgtStageName>" + tgtStageName
							+ "</TgtStageName> \n");
			xml.append("<TgtColumnType>" + tgtColumnType
					+ "</TgtColumnType> \n");

			String srcStageType = "";
			String tgtStageType = "";

			if (srcEnv.getDataBaseType().equalsIgnoreCase("csv")) {
				srcStageType = "CSeqFileStage";
			} else if (srcEnv.getDataBaseType().equalsIgnoreCase("odbc")
					|| srcEnv.getDataBaseType().equalsIgnoreCase("sqlserver")) {
				srcStageType = "CODBCStage";
			} else {
				// Database types without a fixed stage class get their stage type from the
				// "StageType" lookup.
				srcStageType = getJdbcTypeCode("StageType", srcEnv
						.getDataBaseType());
			}

			if (tgtEnv.getDataBaseType().equalsIgnoreCase("csv")) {
				tgtStageType = "CSeqFileStage";
			} else if (tgtEnv.getDataBaseType().equalsIgnoreCase("odbc")) {
				tgtStageType = "CODBCStage";
			} else {
				tgtStageType = getJdbcTypeCode("StageType", tgtEnv
						.getDataBaseType());
			}

			xml.append("<SrcStageType>" + srcStageType
					+ "</SrcStageType> \n");
			xml.append("<TgtStageType>" + tgtStageType
					+ "</TgtStageType> \n");

			String srcServerType = "";
			String tgtServerType = "";

			// SrcServerType11 keeps the raw lowercase type for csv, oracle, db2 and teradata, and
			// reports anything else as odbc. srcServerType is then reduced to the category written
			// in <SrcServerType>.
			srcServerType = srcEnv.getDataBaseType().toLowerCase();
			if (srcServerType.equalsIgnoreCase("csv")) {
				xml.append("<SrcServerType11>"
						+ srcServerType.toLowerCase()
						+ "</SrcServerType11> \n");
			} else if (srcServerType.equalsIgnoreCase("oracle")
					|| srcServerType.equalsIgnoreCase("db2")) {
				xml.append("<SrcServerType11>"
						+ srcServerType.toLowerCase()
						+ "</SrcServerType11> \n");
				srcServerType = "customserver";
			} else if (srcServerType.equalsIgnoreCase("teradata")) {
				xml.append("<SrcServerType11>"
						+ srcServerType.toLowerCase()
						+ "</SrcServerType11> \n");
				srcServerType = "teradata";
			} else {
				xml.append("<SrcServerType11>odbc</SrcServerType11> \n");
				srcServerType = "odbc";
			}

			tgtServerType = tgtEnv.getDataBaseType().toLowerCase();

			// Unlike the source side, a "sqlserver" target is grouped with oracle and db2 under
			// customserver.
			if (tgtServerType.equalsIgnoreCase("csv")) {
				xml.append("<TgtServerType11>"
						+ tgtServerType.toLowerCase()
						+ "</TgtServerType11> \n");
			} else if (tgtServerType.equalsIgnoreCase("oracle")
					|| tgtServerType.equalsIgnoreCase("db2")
					|| tgtServerType.equalsIgnoreCase("sqlserver")) {
				xml.append("<TgtServerType11>"
						+ tgtServerType.toLowerCase()
						+ "</TgtServerType11> \n");
				tgtServerType = "customserver";
			} else if (tgtServerType.equalsIgnoreCase("teradata")) {
				xml.append("<TgtServerType11>"
						+ tgtServerType.toLowerCase()
						+ "</TgtServerType11> \n");
				tgtServerType = "teradata";
			} else {
				xml.append("<TgtServerType11>odbc</TgtServerType11> \n");
				tgtServerType = "odbc";
			}

			// Only non-csv endpoints get a server properties block, because a file stage has no
			// host or login.
			if (!srcServerType.equalsIgnoreCase("csv")) {
				xml.append(buildServerProps(false, srcEnv));
			}
			
			if (!tgtServerType.equalsIgnoreCase("csv")) {
				xml.append(buildServerProps(true, tgtEnv));
			}

			// The order is target stage, transformer, source stage, annotation. For example, a csv
			// source and an odbc target give
			// "CODBCStage|CTransformerStage|CSeqFileStage|ID_PALETTEJOBANNOTATION".
			String stageTypes = "C" + tgtStageName
					+ "|CTransformerStage|C" + srcStageName
					+ "|ID_PALETTEJOBANNOTATION";

			xml.append("<StageTypes>" + stageTypes + "</StageTypes> \n");
			xml.append("<SrcServerType>" + srcServerType.toLowerCase()
					+ "</SrcServerType> \n");
			xml.append("<TgtServerType>" + tgtServerType.toLowerCase()
					+ "</TgtServerType> \n");

			xml.append("</Stage-Details> \n");

			// Only rows that produce a full <Mapping> add a column here. The row at the last list
			// index closes the statement with its own source table, e.g. columns A and B from T
			// give "SELECT A,B FROM T;".
			StringBuffer usersql = new StringBuffer("SELECT ");
			String sqlInsert = "";

			// The insert, update, delete and DDL text is built from the whole list, independent of
			// the de-duplication below.
			sqlInsert = buildInsertSql(listOfMaps);
			String updateSql = "";
			updateSql = buildUpdateSql(listOfMaps);
			String deleteSql = "";
			deleteSql = buildDeleteSql(listOfMaps);
			String ddlSql = "";
			ddlSql = buildCreateTableSql(listOfMaps);

			for (int i = 0; i < listOfMaps.size(); i++) {
				msVo = (MappingSpecificationVo) listOfMaps.get(i);

				String toColumnId = msVo.getTargetColumn();
				String originalCol = msVo.getSourceColumn();

				/*
				 * Check whether the mandatory information available in the
				 * table or not.
				 */
				if (!(originalCol != null && !originalCol.isEmpty()
						&& toColumnId != null && !toColumnId.isEmpty())) {
					// Rows without both a source and a target column add nothing to the XML or to
					// the SELECT.
					continue;
				}
				if (!processedOriginalColumn.contains(originalCol)) {
					if (!processedTargetColumn.contains(toColumnId)) {
						xml.append("<Mapping> \n");
						xml.append("<SrcColumnName>" + escapeXml(originalCol)
								+ "</SrcColumnName> \n");
						xml.append("<TgtColumnName>" + escapeXml(toColumnId)
								+ "</TgtColumnName> \n");
						// Building User SQL
						if (i < (listOfMaps.size() - 1)) {
							usersql.append(originalCol + ",");
						} else {
							usersql.append(originalCol + " FROM "
									+ msVo.getSourceTable() + ";");
						}

						String sourceSystem = msVo.getSrcSystemName();

						if (sourceSystem != null && !sourceSystem.isEmpty()) {
							xml.append("<SourceSystemName>" + escapeXml(sourceSystem)
									+ "</SourceSystemName> \n");
						}

						String sourcetable = msVo.getSourceTable();

						if (sourcetable != null && !sourcetable.isEmpty()) {
							xml.append("<SrcTableName>" + escapeXml(sourcetable)
									+ "</SrcTableName> \n");
						}

						String sourcePrecision = msVo.getSrcColPrecision();

						if (sourcePrecision != null && !sourcePrecision.isEmpty()) {
							xml.append("<SrcColumnPrecision>" + escapeXml(sourcePrecision)
									+ "</SrcColumnPrecision> \n");
						}
						
						String sourceColScale = msVo.getSrcColScale();

						if (sourceColScale != null && !sourceColScale.isEmpty()) {
							xml.append("<SrcColumnScale>" + escapeXml(sourceColScale)
									+ "</SrcColumnScale> \n");
						}

						String srcNullable = msVo.getSrcColNullableFlag();
						if (srcNullable != null && !srcNullable.isEmpty()) {
							if(srcNullable.equals("Y")) {
								xml.append("<SrcColumnNullableFlag>1</SrcColumnNullableFlag> \n");
							} else if(srcNullable.equals("N")) {
								xml.append("<SrcColumnNullableFlag>0</SrcColumnNullableFlag> \n");								
							}						
						}						

						String srcCoType = msVo.getSrcColDataType();
						if (srcCoType != null && !srcCoType.equals("")) {
							
							xml.append("<SrcColumnDatatype>" + escapeXml(srcCoType)
									+ "</SrcColumnDatatype> \n");

							// Getting SQL Type Code
							String typeCode = "";
							// SrcSqlType falls back to 12 when the data type is empty or the
							// lookup yields null or an empty code.
							if (getJdbcTypeCode(srcCoType, srcEnv
									.getDataBaseType()) != null) {
								typeCode = getJdbcTypeCode(srcCoType, srcEnv
										.getDataBaseType());
							} else {
								typeCode = "12";
							}
							if (typeCode != null && !typeCode.equals("")) {
								xml.append("<SrcSqlType>" + typeCode
										+ "</SrcSqlType> \n");
							} else {
								xml.append("<SrcSqlType>12</SrcSqlType> \n");
							}
						} else {
							xml.append("<SrcSqlType>12</SrcSqlType> \n");
						}
						
						String srcColLength = msVo.getSrcColLength();
						if (srcColLength != null && !srcColLength.isEmpty()) {							
							xml.append("<SrcColumnLength>" + escapeXml(srcColLength)
									+ "</SrcColumnLength> \n");
						}

						// Transformation precedence: extension rule, then the pseudo code derived
						// from the business rule, then the raw business rule, then the bare column
						// name. Each non-bare form is written as "column - rule".
						String exntTransRule = msVo.getExtnBusRuleTrans();
						if (exntTransRule != null
								&& !exntTransRule.equalsIgnoreCase("")) {
							columnTransformation = originalCol + " - "
									+ exntTransRule;
							xml
									.append("<transformation>"
											+ escapeXml(columnTransformation)
											+ "</transformation> \n");
						} else {
							String busnRule = msVo.getBusinessRule();

							if (busnRule != null
									&& !busnRule.equalsIgnoreCase("")) {
								String pseudoCode = MappingSpecDao
										.getPseudoCode(busnRule);
								if (pseudoCode != null
										&& !pseudoCode.equalsIgnoreCase("")) {
									columnTransformation = originalCol + " - "
											+ pseudoCode;
									xml.append("<transformation>"
											+ escapeXml(columnTransformation)
											+ "</transformation> \n");
								} else {
									columnTransformation = originalCol + " - "
											+ busnRule;
									xml.append("<transformation>"
											+ escapeXml(columnTransformation)
											+ "</transformation> \n");
								}
							} else {
								columnTransformation = originalCol;
								xml.append("<transformation>"
										+ escapeXml(columnTransformation)
										+ "</transformation> \n");
							}
						}

						String targetSystem = msVo.getTgtSystemName();

						if (targetSystem != null && !targetSystem.isEmpty()) {
							xml.append("<TgtSysName>" + escapeXml(targetSystem)
									+ "</TgtSysName> \n");
						}

						String targetTable = msVo.getTargetTable();

						if (targetTable != null && !targetTable.isEmpty()) {
							xml.append("<TgtTableName>" + escapeXml(targetTable)
									+ "</TgtTableName> \n");
						}
						
						String tgtNullable = msVo.getTgtColNullableFlag();
						if (tgtNullable != null && !tgtNullable.isEmpty()) {
							if(tgtNullable.equals("Y")) {
								xml.append("<TgtColumnNullableFlag>1</TgtColumnNullableFlag> \n");
							} else if(tgtNullable.equals("N")) {
								xml.append("<TgtColumnNullableFlag>0</TgtColumnNullableFlag> \n");								
							}						
						}						

						String targetScale = msVo.getTgtColScale();

						if (targetScale != null && !targetScale.isEmpty()) {
							xml.append("<TgtColumnScale>" + escapeXml(targetScale)
									+ "</TgtColumnScale> \n");
						}
						
						String targetPrecision = msVo.getTgtColPrecision();

						if (targetPrecision != null && !targetPrecision.isEmpty()) {
							xml.append("<TgtColumnprec>" + escapeXml(targetPrecision)
									+ "</TgtColumnprec> \n");
						}

						String targetColType = msVo.getTgtColDataType();
						if (targetColType != null && !targetColType.equals("")) {
							xml
									.append("<TgtColumnNameDatatype>"
											+ escapeXml(targetColType)
											+ "</TgtColumnNameDatatype> \n");

							// Getting SQL Type Code of Target Column
							String typeCode = "";
							typeCode = getJdbcTypeCode(targetColType, tgtEnv
									.getDataBaseType());
							if (typeCode != null && !typeCode.isEmpty()) {

								xml.append("<TgtSqlType>"
										+ getJdbcTypeCode(targetColType, tgtEnv
												.getDataBaseType())
										+ "</TgtSqlType> \n");
							} else {
								xml.append("<TgtSqlType>12</TgtSqlType> \n");
							}
						} else {
							// A full <Mapping> always carries a TgtSqlType, defaulting to 12 when
							// the target type is missing.
							xml.append("<TgtSqlType>12</TgtSqlType> \n");
						}
						xml.append("</Mapping> \n");

						// The target is recorded only after its mapping is written. A later row
						// with the same target is then skipped in either branch.
						processedTargetColumn.add(toColumnId);
					}
					// The source is recorded even when the target was already taken, so a later
					// row with this source goes to the same-source branch.
					processedOriginalColumn.add(originalCol);
				} else {
					if (!processedTargetColumn.contains(toColumnId)) {
						xml.append("<Mapping-Samesourcecolumn> \n");
						xml.append("<SrcColumnName>" + escapeXml(originalCol)
								+ "</SrcColumnName> \n");
						xml.append("<TgtColumnName>" + escapeXml(toColumnId)
								+ "</TgtColumnName> \n");

						String targetSystem = msVo.getTgtSystemName();

						if (targetSystem != null && !targetSystem.isEmpty()) {
							xml.append("<TgtSysName>" + escapeXml(targetSystem)
									+ "</TgtSysName> \n");
						}

						String targetTable = msVo.getTargetTable();

						if (targetTable != null && !targetTable.isEmpty()) {
							xml.append("<TgtTableName>" + escapeXml(targetTable)
									+ "</TgtTableName> \n");
						}
						
						String tgtNullable = msVo.getTgtColNullableFlag();
						if (tgtNullable != null && !tgtNullable.isEmpty()) {
							if(tgtNullable.equals("Y")) {
								xml.append("<TgtColumnNullableFlag>1</TgtColumnNullableFlag> \n");
							} else if(tgtNullable.equals("N")) {
								xml.append("<TgtColumnNullableFlag>0</TgtColumnNullableFlag> \n");								
							}						
						}						

						String targetScale = msVo.getTgtColScale();

						if (targetScale != null && !targetScale.isEmpty()) {
							xml.append("<TgtColumnScale>" + escapeXml(targetScale)
									+ "</TgtColumnScale> \n");
						}
						
						String targetPrecision = msVo.getTgtColPrecision();

						if (targetPrecision != null && !targetPrecision.isEmpty()) {
							xml.append("<TgtColumnprec>" + escapeXml(targetPrecision)
									+ "</TgtColumnprec> \n");
						}
						String targetColType = msVo.getTgtColDataType();
						// Here a missing target type writes no TgtSqlType at all, unlike the full
						// <Mapping> branch.
						if (targetColType != null && !targetColType.isEmpty()) {
							xml
									.append("<TgtColumnNameDatatype>"
											+ escapeXml(targetColType)
											+ "</TgtColumnNameDatatype> \n");

							// Getting SQL Type Code of Target Column
							String typeCode = "";
							typeCode = getJdbcTypeCode(targetColType, tgtEnv
									.getDataBaseType());
							if (typeCode != null && !typeCode.isEmpty()) {

								xml.append("<TgtSqlType>"
										+ getJdbcTypeCode(targetColType, tgtEnv
												.getDataBaseType())
										+ "</TgtSqlType> \n");
							} else {
								xml.append("<TgtSqlType>12</TgtSqlType> \n");
							}
						}

						String exntTransRule = msVo.getExtnBusRuleTrans();
						if (exntTransRule != null
								&& !exntTransRule.equalsIgnoreCase("")) {
							columnTransformation = originalCol + " - "
									+ exntTransRule;
							xml
									.append("<transformation>"
											+ escapeXml(columnTransformation)
											+ "</transformation> \n");
						} else {
							String busnRule = msVo.getBusinessRule();

							if (busnRule != null
									&& !busnRule.equalsIgnoreCase("")) {
								String pseudoCode = MappingSpecDao
										.getPseudoCode(busnRule);
								if (pseudoCode != null
										&& !pseudoCode.equalsIgnoreCase("")) {
									columnTransformation = originalCol + " - "
											+ pseudoCode;
									xml.append("<transformation>"
											+ escapeXml(columnTransformation)
											+ "</transformation> \n");
								} else {
									columnTransformation = originalCol + " - "
											+ busnRule;
									xml.append("<transformation>"
											+ escapeXml(columnTransformation)
											+ "</transformation> \n");
								}
							} else {
								columnTransformation = originalCol;
								xml.append("<transformation>"
										+ escapeXml(columnTransformation)
										+ "</transformation> \n");
							}
						}
						xml.append("</Mapping-Samesourcecolumn> \n");
						processedTargetColumn.add(toColumnId);
					}
				}
			}

			// Every generated SQL string is escaped because it can contain quotes and comparison
			// operators.
			xml.append("<USERSQL>" + escapeXml(usersql) + "</USERSQL> \n");
			xml.append("<TgtInsertSQL>" + escapeXml(sqlInsert) + "</TgtInsertSQL> \n");
			xml.append("<TgtUpdateSQL>" + escapeXml(updateSql) + "</TgtUpdateSQL> \n");
			xml.append("<TgtDeleteSQL>" + escapeXml(deleteSql) + "</TgtDeleteSQL> \n");
			xml.append("<TgtDDLSQL>" + escapeXml(ddlSql) + "</TgtDDLSQL> \n");
			xml.append("</Mapping-Specifications> \n");
		}
		return xml.toString();
	}

	/**
	 * Writes host and port as "host,port" under a Src or Tgt prefixed element, followed by
	 * database name, user and secret code.
	 */
	private static String buildServerProps(boolean isTarget, SystemEnvironmentVO systemEnvironment) {
		StringBuilder sb = new StringBuilder();
		
		String varPrefix = "Src";
		if(isTarget) {
			varPrefix = "Tgt";
		}		

		sb.append("<" + varPrefix + "ServerProps> \n");
		sb.append("<servername>" + escapeXml(systemEnvironment.getIpAddress()) + "," + escapeXml(systemEnvironment.getPort()) + "</servername> \n");
		sb.append("<database>" + escapeXml(systemEnvironment.getDBMSName()) + "</database> \n");
		sb.append("<username>" + escapeXml(systemEnvironment.getUserName()) + "</username> \n");
		sb.append("<password>" + escapeXml(systemEnvironment.getSecretCode()) + "</password> \n");
		sb.append("</" + varPrefix + "ServerProps> \n");
		return sb.toString();
	}

	private static String escapeXml(Object value) {
		String text = String.valueOf(value);
		// '&' is replaced first so the entities added by the later replacements are not escaped
		// again, e.g. "a<b&c" becomes "a&lt;b&amp;c". String.valueOf turns a null value into
		// "null".
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

    /**
     * These tables are static, so every instance and every call shares them. Each lookup refills
     * its table before reading it, and a put on an existing key replaces the earlier value.
     */
    private static HashMap dataTypeMap = new HashMap();
    private static HashMap cacheByName = new HashMap();
    private static HashMap mapNameCache =new HashMap();
    private static HashMap columnCache = new HashMap();

    /**
     * Reads the Informatica pseudocode of a transformation by its name.
     */
    private static String getPseudoCode(String TransName) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String infPseudoCode = null;
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = conn.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.slttransformationwhrname"));
            pstmt.setString(1, TransName);
            rs = pstmt.executeQuery();
            // If several rows match, the value from the last row read is kept. If no row matches,
            // the result is null.
            while (rs.next()) {
                infPseudoCode = rs.getString("INFORMATICA_PSEUDOCODE");
            }
        } catch (SQLException ex) {
            logger.log(Priority.ERROR, "Exception Occured during getting PsuedoCode "
                    + " : getPsuedoCode with transName : " + TransName, ex);

        } finally {
            // This runs on both the success and the error path, so the statement, result set and
            // connection are handed back to the pool every time.
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return infPseudoCode;
    }

    /**
     * Replaces each listed punctuation character with an underscore and keeps every other
     * character, so "a.b(c)" becomes "a_b_c_". An existing underscore stays an underscore. An
     * empty name gives an empty string.
     */
    public String replaceMapName(String name) {

        StringBuilder sb = new StringBuilder();
        StringCharacterIterator itr = new StringCharacterIterator(name);

        for (char ch = itr.current(); ch != StringCharacterIterator.DONE; ch = itr.next()) {
            if (ch == '.') {
                sb.append("_");
            } else if (ch == '\\') {
                sb.append("_");
            } else if (ch == '*') {
                sb.append("_");
            } else if (ch == '?') {
                sb.append("_");
            } else if (ch == '+') {
                sb.append("_");
            } else if (ch == '&') {
                sb.append("_");
            } else if (ch == ':') {
                sb.append("_");
            } else if (ch == '_') {
                sb.append("_");
            } else if (ch == '}') {
                sb.append("_");
            } else if (ch == '[') {
                sb.append("_");
            } else if (ch == ']') {
                sb.append("_");
            } else if (ch == '(') {
                sb.append("_");
            } else if (ch == ')') {
                sb.append("_");
            } else if (ch == '^') {
                sb.append("_");
            } else if (ch == '$') {
                sb.append("_");
            } else if (ch == '=') {
                sb.append("_");
            } else if (ch == '@') {
                sb.append("_");
            } else if (ch == '#') {
                sb.append("_");
            } else if (ch == '%') {
                sb.append("_");
            } else if (ch == '>') {
                sb.append("_");
            } else if (ch == '<') {
                sb.append("_");
            } else if (ch == '!') {
                sb.append("_");
            } else if (ch == '~') {
                sb.append("_");
            } else if (ch == '`') {
                sb.append("_");
            } else if (ch == ',') {
                sb.append("_");
            } else if (ch == '|') {
                sb.append("_");
            } else if (ch == '/') {
                sb.append("_");
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Looks up the JDBC type code of a data type for the given database type.
     * Unrecognised database types are treated as Oracle.
     *
     * @param dataType column data type
     * @param dbType database type
     * @return type code, or null if the data type is not known
     */
    private String getJdbcTypeCode(String dataType, String dbType) {
        String typeCode = null;

        // dbType is compared ignoring case, and a null dbType throws NullPointerException. Oracle,
        // SQL Server and the fallback use helper tables; the other database types fill their own
        // table inline.
        if (dbType.equalsIgnoreCase("db2")) {



            dataTypeMap.put("bigint", "-5");
            dataTypeMap.put("char for bit data", "-2");
            dataTypeMap.put("unsupported", "-7");
            dataTypeMap.put("char", "1");
            dataTypeMap.put("timestamp", "9");
            dataTypeMap.put("decimal", "3");
            dataTypeMap.put("double", "8");
            dataTypeMap.put("float", "");
            dataTypeMap.put("integer", "4");
            dataTypeMap.put("blob", "-4");
            dataTypeMap.put("long", "-1");
            dataTypeMap.put("clob", "-1");
            // A later put replaces an earlier one for the same key, so after this block decimal
            // reads 2, timestamp 11, smallint -6 and blob -3.
            dataTypeMap.put("decimal", "2");
            dataTypeMap.put("real", "7");
            dataTypeMap.put("smallint", "5");
            dataTypeMap.put("time", "10");
            dataTypeMap.put("timestamp", "11");
            dataTypeMap.put("smallint", "-6");
            dataTypeMap.put("blob", "-3");
            dataTypeMap.put("varchar", "12");
            dataTypeMap.put("nchar", "-8");
            dataTypeMap.put("nclob", "-10");
            dataTypeMap.put("nvarchar", "-9");
            dataTypeMap.put("StageType", "DSDB2");
            dataTypeMap.put("PStageType", "DSDB2PX");
            typeCode = lookupTypeCode(dataTypeMap, dataType);

        } else if (dbType.equalsIgnoreCase("informix")) {


            cache.put("int8", "-5");
            cache.put("byte", "-2");
            cache.put("boolean", "-7");
            cache.put("char", "1");
            cache.put("date", "9");
            cache.put("decimal", "3");
            cache.put("double", "8");
            cache.put("float", "");
            cache.put("integer", "4");
            cache.put("byte", "-4");
            cache.put("text", "-1");
            cache.put("decimal", "2");
            cache.put("real", "7");
            cache.put("smallint", "5");
            cache.put("datetime", "10");
            cache.put("", "-6");
            cache.put("byte", "-3");
            cache.put("varchar", "12");
            cache.put("nchar", "-8");
            cache.put("", "-10");
            cache.put("nvarchar", "-9");
            cache.put("StageType", "Informix");
            cache.put("PStageType", "Informix");
            typeCode = lookupTypeCode(cache, dataType);


        } else if (dbType.equalsIgnoreCase("oracle")) {
            typeCode = getOracleTypeCode(dataType);
        } else if (dbType.equalsIgnoreCase("sybase")) {
            indexCache.put("", "-5");
            indexCache.put("binary", "-2");
            indexCache.put("bit", "-7");
            indexCache.put("char", "1");
            indexCache.put("nchar", "1");
            indexCache.put("datetime", "9");
            indexCache.put("decimal", "3");
            indexCache.put("double", "8");
            indexCache.put("float", "");
            indexCache.put("int", "4");
            indexCache.put("", "-4");
            indexCache.put("text", "-1");
            indexCache.put("numeric", "2");
            indexCache.put("real", "7");
            indexCache.put("smallint", "5");

            indexCache.put("datetime", "10");
            indexCache.put("datetime", "11");

            indexCache.put("tinyint", "-6");
            indexCache.put("", "-3");
            indexCache.put("varchar", "12");
            indexCache.put("nchar", "-8");
            indexCache.put("ntext", "-10");
            indexCache.put("nvarchar", "-9");
            indexCache.put("StageType", "Sybase");
            indexCache.put("PStageType", "PxSybase");
            typeCode = lookupTypeCode(indexCache, dataType);


        } else if (dbType.equalsIgnoreCase("sqlserver")) {
            typeCode = getSqlServerTypeCode(dataType);
        } else if (dbType.equalsIgnoreCase("Teradata")) {


            columnCache.put("", "-5");
            columnCache.put("byte", "-2");
            columnCache.put("byteint", "-7");
            columnCache.put("char", "1");

            columnCache.put("date", "9");
            columnCache.put("decimal", "3");

            columnCache.put("", "8");
            columnCache.put("float", "");
            columnCache.put("integer", "4");
            columnCache.put("", "-4");
            columnCache.put("long varchar", "-1");

            columnCache.put("", "2");

            columnCache.put("", "7");
            columnCache.put("smallint", "5");

            columnCache.put("", "10");
            columnCache.put("timestamp", "11");
            columnCache.put("", "-6");
            columnCache.put("", "-3");
            columnCache.put("varchar", "12");
            columnCache.put("nchar", "-8");
            columnCache.put("longnvarchar", "-10");
            columnCache.put("nvarchar", "-9");
            columnCache.put("StageType", "Teradata");
            columnCache.put("PStageType", "PxTeradata");
            typeCode = lookupTypeCode(columnCache, dataType);

        } else if (dbType.equalsIgnoreCase("CSV")) {
            // CSV uses the same table as SQL Server.
            typeCode = getSqlServerTypeCode(dataType);
        } else {
            // Any other database type, including a name spelled differently from the branches
            // above, uses the Oracle table.
            typeCode = getOracleTypeCode(dataType);
        }
        return typeCode;
    }

    /**
     * *
     *
     * @param map Map
     * @param dataType DATATYPE
     * @return string type code
     */
    private static String lookupTypeCode(HashMap map, String dataType) {
        // Matches the data type against every key, ignoring case, and keeps the value of the last
        // match. No match, or an empty table, gives null. A null data type throws
        // NullPointerException. The keys StageType and PStageType hold stage names, so a data type
        // equal to either of them returns a stage name instead of a type code.
        String typeCode = null;
        Set keys = map.keySet();
        for (java.lang.String mapDataType : (Set<String>) keys) {
            if (dataType.equalsIgnoreCase(mapDataType)) {
                typeCode = (String) map.get(mapDataType);
            }
        }
        return typeCode;
    }

    /**
     * *
     *
     * @param dataType colDataType
     * @return string type code
     */
    private String getOracleTypeCode(String dataType) {
        String typeCode = null;
        // Number is put several times and only the last put, 5, is kept, so an Oracle number
        // column resolves to 5 on every call.
        cacheByName.put("number", "-5");
        cacheByName.put("", "-2");
        cacheByName.put("", "-7");
        cacheByName.put("char", "1");
        cacheByName.put("date", "9");
        cacheByName.put("number", "8");
        cacheByName.put("number", "3");
        cacheByName.put("number", "4");
        cacheByName.put("number", "");
        cacheByName.put("blob", "-4");
        cacheByName.put("clob", "-1");
        cacheByName.put("long", "-1");
        cacheByName.put("number", "2");
        cacheByName.put("number", "7");
        cacheByName.put("number", "5");
        cacheByName.put("date", "10");
        cacheByName.put("timestamp", "11");
        cacheByName.put("", "-6");
        cacheByName.put("blob", "-3");
        cacheByName.put("varchar2", "12");
        cacheByName.put("varchar", "12");
        cacheByName.put("nchar", "-8");
        cacheByName.put("nclob", "-10");
        cacheByName.put("nvarchar2", "-9");
        cacheByName.put("StageType", "ORAOCI9");
        cacheByName.put("PStageType", "PxOracle");
        typeCode = lookupTypeCode(cacheByName, dataType);

        return typeCode;
    }

    /**
     *
     *
     * @param dataType colDataType
     * @return string
     */
    private String getSqlServerTypeCode(String dataType) {
        String typeCode = null;
        mapNameCache.put("bigint", "-5");
        mapNameCache.put("binary", "-2");
        mapNameCache.put("bit", "-7");
        mapNameCache.put("char", "1");
        mapNameCache.put("datetime", "9");
        mapNameCache.put("decimal", "3");
        mapNameCache.put("", "8");
        mapNameCache.put("float", "");
        mapNameCache.put("integer", "4");
        mapNameCache.put("image", "-4");
        mapNameCache.put("text", "-1");
        mapNameCache.put("decimal", "2");
        mapNameCache.put("real", "7");
        mapNameCache.put("smallint", "5");
        mapNameCache.put("datetime", "10");
        mapNameCache.put("datetime", "11");
        mapNameCache.put("smallint", "-6");
        mapNameCache.put("varbinary", "-3");
        mapNameCache.put("varchar", "12");
        mapNameCache.put("nchar", "-8");
        mapNameCache.put("ntext", "-10");
        mapNameCache.put("nvarchar", "-9");
        mapNameCache.put("StageType", "SQLBLK7");
        mapNameCache.put("PStageType", "Pxsqlsvr");
        typeCode = lookupTypeCode(mapNameCache, dataType);

        return typeCode;
    }

   
    /**
     * Reads the target table from the first entry, so an empty list throws
     * IndexOutOfBoundsException. A target column already seen, compared case-sensitively, is
     * skipped in both the column list and the placeholder list, so their counts stay equal. The
     * whole statement, table name included, is uppercased: columns a and b on table t give "INSERT
     * INTO T(A,B) VALUES ( ? ,?);".
     */
    private static String buildInsertSql(List vecMappingSpec) {
        StringBuffer sf = new StringBuffer("INSERT INTO ");
        MappingSpecificationVo mappingSpecificationVo = (MappingSpecificationVo) vecMappingSpec.get(0);

        sf.append(mappingSpecificationVo.getTargetTable() + "(");
        List listedColumns = new ArrayList();
        List placeholderColumns = new ArrayList();
        for (int i = 0; i < vecMappingSpec.size(); i++) {
            MappingSpecificationVo vo = (MappingSpecificationVo) vecMappingSpec.get(i);
            if (!listedColumns.contains(vo.getTargetColumn())) {
                if (i < vecMappingSpec.size() - 1) {
                    sf.append(vo.getTargetColumn().toUpperCase() + ",");
                } else {
                    sf.append(vo.getTargetColumn().toUpperCase() + ")");
                }
                listedColumns.add(vo.getTargetColumn());
            }
        }
        sf.append(" VALUES (");
        for (int i = 0; i < vecMappingSpec.size(); i++) {
            MappingSpecificationVo vo = (MappingSpecificationVo) vecMappingSpec.get(i);
            if (!placeholderColumns.contains(vo.getTargetColumn())) {
                if (i < vecMappingSpec.size() - 1) {
                    sf.append(" ? " + ",");
                } else {
                    sf.append("?);");
                }
                placeholderColumns.add(vo.getTargetColumn());
            }
        }

        return sf.toString().toUpperCase();
    }

    /**
     * There is no WHERE clause, so the statement applies to every row of the target table.
     * Duplicate columns are skipped the same way as in the insert builder, and an empty list
     * throws IndexOutOfBoundsException. Columns a and b on table t give "UPDATE T SET A = ? ,B = ?
     * ;".
     */
    private static String buildUpdateSql(List vecMappingSpec) {
        StringBuffer sf = new StringBuffer("UPDATE ");
        MappingSpecificationVo mapSpecVO = (MappingSpecificationVo) vecMappingSpec.get(0);

        sf.append(mapSpecVO.getTargetTable() + " SET ");
        List l = new ArrayList();// skips duplicate target columns

        for (int i = 0; i < vecMappingSpec.size(); i++) {
            MappingSpecificationVo vo = (MappingSpecificationVo) vecMappingSpec.get(i);
            if (!l.contains(vo.getTargetColumn())) {
                if (i < vecMappingSpec.size() - 1) {
                    sf.append(vo.getTargetColumn().toUpperCase() + " = ? " + ",");
                } else {
                    sf.append(vo.getTargetColumn().toUpperCase() + " = ? ;");
                }
                l.add(vo.getTargetColumn());
            }
        }

        return sf.toString().toUpperCase();
    }

    /**
     * Only the first entry's target table is read, and the statement removes every row. An empty
     * list throws IndexOutOfBoundsException.
     */
    private static String buildDeleteSql(List vecSql) {
        StringBuffer sf = new StringBuffer("DELETE FROM ");
        MappingSpecificationVo mapSpecVO = (MappingSpecificationVo) vecSql.get(0);
        sf.append(mapSpecVO.getTargetTable() + ";");

        return sf.toString().toUpperCase();
    }

    /**
     * Each new column is written as its name, data type and length, and the whole statement is
     * uppercased. A varchar column a of length 10 and a number column b of length 5 on table t
     * give "CREATE TABLE T ( A VARCHAR(10 ) ,B NUMBER(5 )) ;". Duplicate columns are skipped, and
     * an empty list throws IndexOutOfBoundsException.
     */
    private static String buildCreateTableSql(List vecSql) {
        StringBuffer sf = new StringBuffer("CREATE TABLE ");
        MappingSpecificationVo mapSpecVO = (MappingSpecificationVo) vecSql.get(0);
        sf.append(mapSpecVO.getTargetTable() + " ( ");
        List l = new ArrayList();
        for (int i = 0; i < vecSql.size(); i++) {
            MappingSpecificationVo vo = (MappingSpecificationVo) vecSql.get(i);

            if (!l.contains(vo.getTargetColumn())) {
                if (i < vecSql.size() - 1) {
                    sf.append(vo.getTargetColumn().toUpperCase() + " " + vo.getTgtColDataType() + "(" + vo.getTgtColLength() + " ) ,");
                } else {
                    sf.append(vo.getTargetColumn().toUpperCase() + " " + vo.getTgtColDataType() + "(" + vo.getTgtColLength() + " )) ;");
                }
                l.add(vo.getTargetColumn());
            }
        }
        return sf.toString().toUpperCase();
    }

	/*
	 * Builds the mapping specification XML for a mapping and records map assignment status rows.
	 */
	private static HashMap mappingCache = new HashMap();

	/**
	 * Returns a complete XML document: header, map details, then stage details, per-column
	 * mappings and generated SQL when genList is non-null.
	 */
	public String generateXMLParallel(List genList, MappingVo xmlFeedList) {
		
		List AddedSourceList = new ArrayList();
		List AddedtargetList = new ArrayList();
		
		StringBuffer returnResults = new StringBuffer();
		returnResults.append(XmlHeaderProvider.getXmlHeader());
		MappingSpecificationVo detailesVO = null;

		String sourceDBType = null;
		String targetDBType = null;
		String Srcserver = null;
		String Tgtserver = null;
		
		returnResults.append("<Mapping-Specifications> \n");

		// Adding Map Details
		returnResults.append("<Map-Details> \n");

		String mapname = xmlFeedList.getMappingName();
		if (mapname != null && !mapname.isEmpty()) {
			mapname = replaceMapName(mapname.trim());
			returnResults.append(new StringBuilder()
					.append("<mapname>")
					.append(escapeXml(mapname))
					.append("</mapname> \n")
					.toString());
		}

		String confrell = xmlFeedList.getMappingVersion();
		if (confrell != null && !confrell.isEmpty()) {
			returnResults.append(new StringBuilder()
					.append("<mapversion>")
					.append(escapeXml(confrell))
					.append("</mapversion> \n")
					.toString());
		}

		String processdesc = xmlFeedList.getMappingDesc();
		if (processdesc != null && !processdesc.equalsIgnoreCase("")) {
			returnResults.append(new StringBuilder()
					.append("<mapdescription>")
					.append(escapeXml(processdesc))
					.append("</mapdescription> \n")
					.toString());
		} else {
			// With no description, the map name is used, already trimmed and passed through
			// replaceMapName above.
			returnResults.append(new StringBuilder()
					.append("<mapdescription>")
					.append(escapeXml(mapname))
					.append("</mapdescription> \n")
					.toString());
		}

		String moddate = xmlFeedList.getLastUpdateDateTime();
		if (moddate != null && !moddate.isEmpty()) {
			// The value must contain a space; without one, moddt[1] throws
			// ArrayIndexOutOfBoundsException. Only the first two space-separated parts are used.
			// Slashes in the date part become dashes.
			String[] moddt = moddate.split(" ");
			moddt[0] = moddt[0].replace("/", "-");
			returnResults.append(new StringBuilder()
					.append("<modifieddate>")
					.append(escapeXml(moddt[0]))
					.append("</modifieddate> \n")
					.toString());
			returnResults.append(new StringBuilder().append("<modifiedtime>")
					.append(escapeXml(moddt[1])).append("</modifiedtime> \n").toString());
		}

		returnResults.append("</Map-Details> \n");

		// Adding Stage Details
		if (genList != null) {

			// The first entry alone supplies the source and target environment names for the whole
			// document. A non-null but empty genList makes get(0) throw IndexOutOfBoundsException.
			detailesVO = (MappingSpecificationVo) genList.get(0);
			String sourceEnv =detailesVO.getSrcEnvName();
			String targetEnv = detailesVO.getTgtEnvName();
			detailesVO.getTargetTable();
			
			new EnvironmentProcedures();
			SystemEnvironmentVO Source = EnvironmentProcedures.getEnvironmentByName(sourceEnv);
			SystemEnvironmentVO Target =  EnvironmentProcedures.getEnvironmentByName(targetEnv);
			

				returnResults.append("<Stage-Details> \n");
			
				String srsstgtypename ="CustomStage";
				String targetstgName = "CustomStage";
				String srcstgtypename ="CustomOutput";
				String tgtstgtypename ="CustomInput";
				
				returnResults.append(new StringBuilder().append("<SrcStageName>")
						.append(srsstgtypename).append("</SrcStageName> \n").toString());
				returnResults.append(new StringBuilder().append("<SrcColumnType>")
						.append(srcstgtypename).append("</SrcColumnType> \n").toString());
				returnResults.append(new StringBuilder().append("<TgtStageName>")
						.append(targetstgName).append("</TgtStageName> \n").toString());
				returnResults.append(new StringBuilder().append("<TgtColumnType>")
						.append(tgtstgtypename).append("</TgtColumnType> \n").toString());


			/*
			 * Get the Stage Types based on database type
			 */
			
			String sourcestagetpename;
			String targetstagetypename;

			// The environment's database type is dereferenced without a check, so each lookup must
			// yield an environment whose database type is non-null. csv and odbc map to fixed
			// stage types; any other type goes through getJdbcTypeCode with the key PStageType.
			if (Source.getDataBaseType().equalsIgnoreCase("csv")) {
				sourcestagetpename = "PxSequentialFile";
			} else if (Source.getDataBaseType().equalsIgnoreCase("odbc")) {
				sourcestagetpename = "PxOdbc";			
			} else {
				sourcestagetpename = getJdbcTypeCode("PStageType",Source.getDataBaseType());
			}

			if (Target.getDataBaseType().equalsIgnoreCase("csv")) {
				targetstagetypename = "PxSequentialFile";
			} else if (Target.getDataBaseType().equalsIgnoreCase("odbc")) {
			    targetstagetypename = "PxOdbc";
			} else {
				targetstagetypename = getJdbcTypeCode("PStageType",Target.getDataBaseType());
			}

			returnResults.append(new StringBuilder().append("<SrcStageType>")
					.append(sourcestagetpename).append("</SrcStageType> \n")
					.toString());
			returnResults.append(new StringBuilder().append("<TgtStageType>")
					.append(targetstagetypename).append("</TgtStageType> \n")
					.toString());
				

					// Server types are grouped as follows: csv, teradata and odbc become
					// csvteradata; oracle and sqlserver become customserver; db2 stays db2. Any
					// other type is written as odbc in both SrcServerType11 and the annotation.
					String sourest = Source.getDataBaseType().toLowerCase();
					if ((sourest.equalsIgnoreCase("csv")) || (sourest.equalsIgnoreCase("teradata")) || (sourest.equalsIgnoreCase("odbc"))) {
						sourceDBType = sourest.toLowerCase();
						returnResults.append(new StringBuilder().append("<SrcServerType11>").append(sourest.toLowerCase()).append("</SrcServerType11> \n").toString());
						Srcserver = "csvteradata";
					}else if ((sourest.equalsIgnoreCase("oracle")) || (sourest.equalsIgnoreCase("sqlserver")) ) {
						sourceDBType = sourest.toLowerCase();
						returnResults.append(new StringBuilder().append("<SrcServerType11>").append(sourest.toLowerCase()).append("</SrcServerType11> \n").toString());
						Srcserver = "customserver";
					} else if (sourest.equalsIgnoreCase("db2")) {
						sourceDBType = sourest.toLowerCase();
						returnResults.append(new StringBuilder().append("<SrcServerType11>").append(sourest.toLowerCase()).append("</SrcServerType11> \n").toString());
						Srcserver = "db2";
					} else {
						sourceDBType = "odbc";
						returnResults.append("<SrcServerType11>odbc</SrcServerType11> \n");
						Srcserver = "odbc";
					}

					
					String targetst = Target.getDataBaseType().toLowerCase();
					if ((targetst.equalsIgnoreCase("csv")) || (targetst.equalsIgnoreCase("teradata")) || (targetst.equalsIgnoreCase("odbc"))) {
						targetDBType = targetst.toLowerCase();
						returnResults.append(new StringBuilder().append("<TgtServerType11>").append(targetst.toLowerCase()).append("</TgtServerType11> \n").toString());
						Tgtserver = "csvteradata";
					}else if ((targetst.equalsIgnoreCase("oracle")) || (targetst.equalsIgnoreCase("sqlserver"))) {
						targetDBType = targetst.toLowerCase();
						returnResults.append(new StringBuilder().append("<TgtServerType11>").append(targetst.toLowerCase()).append("</TgtServerType11> \n").toString());
						Tgtserver = "customserver";
					} else if (targetst.equalsIgnoreCase("db2")) {
						targetDBType = targetst.toLowerCase();
						returnResults.append(new StringBuilder().append("<TgtServerType11>").append(targetst.toLowerCase()).append("</TgtServerType11> \n").toString());
						Tgtserver = "db2";
					} else {
						targetDBType = "odbc";
						returnResults.append("<TgtServerType11>odbc</TgtServerType11> \n");
						Tgtserver = "odbc";
					}

					if (!Srcserver.equalsIgnoreCase("csv")) {
						// false selects the source properties and true the target ones.
						returnResults.append(buildServerProps(false, Source));
					}
					if (!Tgtserver.equalsIgnoreCase("csv")) {

							returnResults.append(buildServerProps(true, Target));
					}

					
					
					// With the fixed stage names this always yields
					// "CCustomStage|CTransformerStage|CCustomStage|ID_PALETTEJOBANNOTATION".
					String projectType = (new StringBuilder()).append("C").append(targetstgName).append("|CTransformerStage|C").append(srsstgtypename).append("|ID_PALETTEJOBANNOTATION").toString();
							
					returnResults.append(new StringBuilder().append("<StageTypes>").append(projectType).append("</StageTypes> \n").toString());
					returnResults.append(new StringBuilder().append("<SrcServerType>").append(Srcserver.toLowerCase()).append("</SrcServerType> \n").toString());
					returnResults.append(new StringBuilder().append("<TgtServerType>").append(Tgtserver.toLowerCase()).append("</TgtServerType> \n").toString());
					// For an oracle source and a db2 target this gives "oracle_db2MAPPING". No
					// newline follows this element.
					returnResults.append(new StringBuilder().append("<AnnotationText>").append(sourceDBType).append("_")
					.append(targetDBType).append("MAPPING</AnnotationText>").toString());
					returnResults.append("</Stage-Details> \n");

			// The SELECT grows inside the loop, and only from rows that reach the full Mapping
			// branch. Every such row adds "col," except the row at the last list index, which adds
			// "col FROM table;" using its own source table. For columns A, B from T this gives
			// "SELECT A,B FROM T;".
			StringBuffer usersql = new StringBuffer("SELECT ");
			// The statement builders see the whole list, including rows the loop below skips as
			// duplicates or blanks.
			String insertSQL= buildInsertSql(genList);
			String updateSQL = buildUpdateSql(genList);			
			String deleteSQL = buildDeleteSql(genList);
			String DDLSQL = buildCreateTableSql(genList);
			
			

		// Each row is written at most once per target column. A row whose source column is new
		// gets a full Mapping element; a row whose source column was already seen gets a
		// Mapping-Samesourcecolumn element with target details only. A row whose target column is
		// already used is skipped. Both checks use List.contains, so matching is exact and
		// case-sensitive.
		for (int i = 0; i < genList.size(); i++) {
			detailesVO = (MappingSpecificationVo) genList.get(i);
			

			String targetcolname = detailesVO.getTargetColumn();		
			String srccolname = detailesVO.getSourceColumn();
			

			// Rows missing either column name produce no element and add nothing to the SELECT.
			if (srccolname != null && !srccolname.isEmpty() && targetcolname != null && !targetcolname.isEmpty()) {
				if (!AddedSourceList.contains(srccolname)) {
					if (!AddedtargetList.contains(targetcolname)) {
						returnResults.append("<Mapping> \n");
						returnResults.append(new StringBuilder().append("<SrcColumnName>").append(escapeXml(srccolname))
								.append("</SrcColumnName> \n").toString());
						returnResults.append(new StringBuilder().append("<TgtColumnName>").append(escapeXml(targetcolname))
								.append("</TgtColumnName> \n").toString());

						if (i < genList.size() - 1) {
							usersql.append(srccolname + ",");
							
						}else {
							usersql.append(srccolname + " FROM " + detailesVO.getSourceTable() + ";");
						}

						// This holds the source system name.
						String tgtsysname = detailesVO.getSrcSystemName();
						if (tgtsysname != null && !tgtsysname.isEmpty()) {
							returnResults.append(new StringBuilder().append("<SourceSystemName>").append(escapeXml(tgtsysname))
									.append("</SourceSystemName> \n").toString());
						}

						String tgtstabname = detailesVO.getSourceTable();
						if (tgtstabname != null && !tgtstabname.isEmpty()) {
							returnResults.append(new StringBuilder().append("<SrcTableName>").append(escapeXml(tgtstabname))
									.append("</SrcTableName> \n").toString());
						}

						String srcPrecision = detailesVO.getSrcColPrecision();
						if (srcPrecision != null && !srcPrecision.isEmpty()) {
							returnResults.append(new StringBuilder().append("<SrcColumnPrecision>").append(escapeXml(srcPrecision))
									.append("</SrcColumnPrecision> \n").toString());
						}

						String srcSCA = detailesVO.getSrcColScale();
						if (srcSCA != null && !srcSCA.isEmpty()) {
							returnResults.append(new StringBuilder().append("<SrcColumnScale>").append(escapeXml(srcSCA))
									.append("</SrcColumnScale> \n").toString());
						}

						String srcNULL = detailesVO.getSrcColNullableFlag();
						if (srcNULL != null && !srcNULL.isEmpty()) {
							// Only an exact Y or N writes a nullable flag, as 1 or 0. Any other
							// value omits the element.
							if (srcNULL.equals("Y"))
								returnResults.append("<SrcColumnNullableFlag>1</SrcColumnNullableFlag> \n");
							else if (srcNULL.equals("N")) {
								returnResults.append("<SrcColumnNullableFlag>0</SrcColumnNullableFlag> \n");
							}
						}

						String srcDT = detailesVO.getSrcColDataType();
						// 12 is the fallback type code. It is written when the data type is blank,
						// or when the lookup returns null or an empty string.
						String coltype1 = "12";
						if (srcDT != null && !srcDT.equals("")) {
							returnResults.append(new StringBuilder().append("<SrcColumnDatatype>").append(escapeXml(srcDT)).append("</SrcColumnDatatype> \n").toString());
							// A null lookup result keeps the default. An empty result is caught by
							// the check below and also becomes 12.
							if (getJdbcTypeCode(srcDT,Source.getDataBaseType()) != null) {
								coltype1 = getJdbcTypeCode(srcDT,Source.getDataBaseType());
							}
							if (coltype1 != null && !coltype1.equals("")) {
								returnResults.append(new StringBuilder().append("<SrcSqlType>").append(coltype1)
										.append("</SrcSqlType> \n").toString());
							} else {
								returnResults.append("<SrcSqlType>12</SrcSqlType> \n");
							}
						} else {
							returnResults.append("<SrcSqlType>12</SrcSqlType> \n");
						}

						String srcLength = detailesVO.getSrcColLength();
						if (srcLength != null && !srcLength.isEmpty()) {
							returnResults.append(new StringBuilder().append("<SrcColumnLength>").append(escapeXml(srcLength))
									.append("</SrcColumnLength> \n").toString());
						}

						// The transformation text is chosen in this order: the extension rule,
						// then the business rule as pseudocode, then the raw business rule when
						// the pseudocode comes back empty, and last the bare source column name.
						// Each is written as "column - rule".
						String extnBusRuleTrans = detailesVO.getExtnBusRuleTrans();
						if (extnBusRuleTrans != null && !extnBusRuleTrans.equalsIgnoreCase("")) {
							returnResults.append(new StringBuilder().append("<transformation>").append(escapeXml(srccolname))
									.append(" - ").append(escapeXml(extnBusRuleTrans)).append("</transformation> \n").toString());
						} else {
							String extnBusinessRuleTrans = detailesVO.getBusinessRule();
							if (extnBusinessRuleTrans != null && !extnBusinessRuleTrans.equalsIgnoreCase("")) {
								String pseduocode = getPseudoCode(extnBusinessRuleTrans);
								if (pseduocode != null && !pseduocode.equalsIgnoreCase("")) {
									returnResults.append(new StringBuilder().append("<transformation>").append(escapeXml(srccolname))
											.append(" - ").append(escapeXml(pseduocode)).append("</transformation> \n").toString());
								} else {
									returnResults.append(new StringBuilder().append("<transformation>").append(escapeXml(srccolname)).append(" - ")
											.append(escapeXml(extnBusinessRuleTrans)).append("</transformation> \n").toString());
								}
							} else {
								returnResults.append(new StringBuilder().append("<transformation>").append(escapeXml(srccolname))
										.append("</transformation> \n").toString());
							}
						}

						String finalSysName = detailesVO.getTgtSystemName();
						if (finalSysName != null && !finalSysName.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtSysName>").append(escapeXml(finalSysName))
									.append("</TgtSysName> \n").toString());
						}

						String fistab = detailesVO.getTargetTable();
						if (fistab != null && !fistab.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtTableName>").append(escapeXml(fistab))
									.append("</TgtTableName> \n").toString());
						}

						String tgtnull = detailesVO.getTgtColNullableFlag();
						if (tgtnull != null && !tgtnull.isEmpty()) {
							if (tgtnull.equals("Y")) {
								returnResults.append("<TgtColumnNullableFlag>1</TgtColumnNullableFlag> \n");
							} else if (tgtnull.equals("N")) {
								returnResults.append("<TgtColumnNullableFlag>0</TgtColumnNullableFlag> \n");
							}
						}

						String fisca = detailesVO.getTgtColScale();
						if (fisca != null && !fisca.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtColumnScale>").append(escapeXml(fisca))
									.append("</TgtColumnScale> \n").toString());
						}

						String finPrecision = detailesVO.getTgtColPrecision();
						if (finPrecision != null && !finPrecision.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtColumnprec>").append(escapeXml(finPrecision))
									.append("</TgtColumnprec> \n").toString());
						}

						String finDT = detailesVO.getTgtColDataType();
						if (finDT != null && !finDT.equals("")) {
							returnResults.append(new StringBuilder().append("<TgtColumnNameDatatype>").append(escapeXml(finDT))
									.append("</TgtColumnNameDatatype> \n").toString());
							String coltype2 = "";
							// The lookup result is assigned inside the condition, then looked up
							// again for the output.
							if ((coltype2 = getJdbcTypeCode(finDT,Target.getDataBaseType())) != null && !coltype2.isEmpty()) {
								returnResults.append(new StringBuilder().append("<TgtSqlType>")
										.append(getJdbcTypeCode(finDT,Target.getDataBaseType())).append("</TgtSqlType> \n").toString());
							} else {
								returnResults.append("<TgtSqlType>12</TgtSqlType> \n");
							}

						} else {
							returnResults.append("<TgtSqlType>12</TgtSqlType> \n");
						}

						returnResults.append("</Mapping> \n");
						AddedtargetList.add(targetcolname);
					}
					// The source column is recorded even when its target was a duplicate and
					// nothing was written. A later row with this source column and a new target
					// therefore lands in the Samesourcecolumn branch.
					AddedSourceList.add(srccolname);
				} else {
					if (!AddedtargetList.contains(targetcolname)) {
						// This element carries no source system, table, precision, scale, nullable
						// flag or type. Only the column pair and the target details are written.
						returnResults.append("<Mapping-Samesourcecolumn> \n");

						returnResults.append(new StringBuilder().append("<SrcColumnName>").append(escapeXml(srccolname))
								.append("</SrcColumnName> \n").toString());
						returnResults.append(new StringBuilder().append("<TgtColumnName>").append(escapeXml(targetcolname))
								.append("</TgtColumnName> \n").toString());
						
						String finalSysName = detailesVO.getTgtSystemName();
						if (finalSysName != null && !finalSysName.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtSysName>").append(escapeXml(finalSysName))
									.append("</TgtSysName> \n").toString());
						}

						String fitabName = detailesVO.getTargetTable();
						if (fitabName != null && !fitabName.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtTableName>").append(escapeXml(fitabName))
									.append("</TgtTableName> \n").toString());
						}		
						
						String tgtnull2 = detailesVO.getTgtColNullableFlag();
						if (tgtnull2 != null && !tgtnull2.isEmpty()) {
							if (tgtnull2.equals("Y")) {
								returnResults.append("<TgtColumnNullableFlag>1</TgtColumnNullableFlag> \n");
							} else if (tgtnull2.equals("N")) {
								returnResults.append("<TgtColumnNullableFlag>0</TgtColumnNullableFlag> \n");
							}
						}

						String fisca2 = detailesVO.getTgtColScale();
						if (fisca2 != null && !fisca2.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtColumnScale>").append(escapeXml(fisca2))
									.append("</TgtColumnScale> \n").toString());
						}

						String finPrecision2 = detailesVO.getTgtColPrecision();
						if (finPrecision2 != null && !finPrecision2.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtColumnprec>").append(escapeXml(finPrecision2))
									.append("</TgtColumnprec> \n").toString());
						}

						String finDT2 = detailesVO.getTgtColDataType();
						// Unlike the full Mapping branch, an empty target data type writes no
						// TgtSqlType element here.
						if (finDT2 != null && !finDT2.isEmpty()) {
							returnResults.append(new StringBuilder().append("<TgtColumnNameDatatype>").append(escapeXml(finDT2))
									.append("</TgtColumnNameDatatype> \n").toString());
							String coltype2 = "";
							if ((coltype2 = getJdbcTypeCode(finDT2,Target.getDataBaseType())) != null && !coltype2.isEmpty()) {
								returnResults.append(new StringBuilder().append("<TgtSqlType>")
										.append(getJdbcTypeCode(finDT2,Target.getDataBaseType())).append("</TgtSqlType> \n").toString());
							} else {
								returnResults.append("<TgtSqlType>12</TgtSqlType> \n");
							}
						}
						
						String extnBusRuleTrans3 = detailesVO.getExtnBusRuleTrans();
						if (extnBusRuleTrans3 != null && !extnBusRuleTrans3.equalsIgnoreCase("")) {
							returnResults.append(new StringBuilder().append("<transformation>").append(escapeXml(srccolname))
									.append(" - ").append(escapeXml(extnBusRuleTrans3)).append("</transformation> \n").toString());
						} else {
							String extnBusinessRuleTrans3 = detailesVO.getBusinessRule();
							if (extnBusinessRuleTrans3 != null && !extnBusinessRuleTrans3.equalsIgnoreCase("")) {
								String pseduocode3 = getPseudoCode(extnBusinessRuleTrans3);
								if (pseduocode3 != null && !pseduocode3.equalsIgnoreCase("")) {
									returnResults.append(new StringBuilder().append("<transformation>").append(escapeXml(srccolname))
											.append(" - ").append(escapeXml(pseduocode3)).append("</transformation> \n").toString());
								} else {
									returnResults.append(new StringBuilder().append("<transformation>").append(escapeXml(srccolname)).append(" - ")
											.append(escapeXml(extnBusinessRuleTrans3)).append("</transformation> \n").toString());
								}
							} else {
								returnResults.append(new StringBuilder().append("<transformation>").append(escapeXml(srccolname))
										.append("</transformation> \n").toString());
							}
						}

						returnResults.append("</Mapping-Samesourcecolumn> \n");
						AddedtargetList.add(targetcolname);
					}
				}
			}
		}
		// The SQL elements are written only when genList is non-null. A null genList yields just
		// the map details inside Mapping-Specifications.
		returnResults.append(new StringBuilder().append("<USERSQL>").append(escapeXml(usersql)).append("</USERSQL> \n").toString());
		returnResults.append(new StringBuilder().append("<TgtInsertSQL>").append(escapeXml(insertSQL)).append("</TgtInsertSQL> \n").toString());
		returnResults.append(new StringBuilder().append("<TgtUpdateSQL>").append(escapeXml(updateSQL)).append("</TgtUpdateSQL> \n").toString());
		returnResults.append(new StringBuilder().append("<TgtDeleteSQL>").append(escapeXml(deleteSQL)).append("</TgtDeleteSQL> \n").toString());
		returnResults.append(new StringBuilder().append("<TgtDDLSQL>").append(escapeXml(DDLSQL)).append("</TgtDDLSQL> \n").toString());
		}	
		returnResults.append("</Mapping-Specifications> \n");
		return returnResults.toString();
	}


	/**
	 * Inserts a map assignment status row.
	 * 
	 * @param mapAssignVol
	 * @return addMapCheck
	 */
	public boolean addMapAssignment(MapAssignmentVo mapAssignVol) throws DaoException {
		try {
			Connection con = null;
			PreparedStatement pstmt = null;

			// This flag never changes, so a normal return is always true. Failures arrive only as
			// exceptions.
			boolean addMapCheck = true;
			try {
				con = ADSConnectionPool.getConnection();

				String addStatusValue = SqlQueryLoader
						.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.instmapstatusvalues");
				pstmt = con.prepareStatement(addStatusValue);
				pstmt.setInt(1, mapAssignVol.mapId);
				pstmt.setInt(2, mapAssignVol.sysEnvId);
				pstmt.setString(3, mapAssignVol.assignBy);
				pstmt.setString(4, mapAssignVol.assignDate);
				pstmt.setString(5, mapAssignVol.addStatus);
				pstmt.setString(6, mapAssignVol.comments);
				pstmt.setString(7, mapAssignVol.userRole);
				pstmt.setString(8, mapAssignVol.finalStatus);
				pstmt.setString(9, mapAssignVol.mapAssignDate);
				pstmt.executeUpdate();

			} catch (SQLException sqlExp) {
				logger.log(Priority.ERROR,
						"Exception occured in Method : "
								+ "addMapAssignment", sqlExp);
				// Only the map id goes into the message. The SQLException itself appears only in
				// the log above.
				throw new DaoException(
						"Exception Occured during Adding a MapAssignment for  "
								+ mapAssignVol.mapId
								+ " in Method : " + "addMapAssignment ");
			} finally {

				// This runs on success and on failure. No result set is passed, and the statement
				// is still null if getConnection or prepareStatement failed.
				ADSConnectionPool.release(null, pstmt, con);
			}
			return addMapCheck;
		} catch (Throwable undeclared) {
			// Checked exceptions escape without being declared on this method
			throw rethrowUnchecked(undeclared);
		}
	}

	/*
	 * Data access for mapping level-of-effort, change-log rows, transformation text and subject paths.
	 * SQL text is looked up in SqlQueryLoader by key. Each public method takes its own pooled
	 * connection and releases it in its finally block.
	 */
    /**
     * Writes plan and actual effort for one mapping and returns whether a row changed. mapId must
     * parse as an int.
     */
    public boolean editLevelOfEffort(MappingVo vo) throws DaoException {
        // checked exceptions escape undeclared through rethrow$
        try {
            boolean retVal = true;
            PreparedStatement preparedStatement = null;
            Connection connection = null;
            String planMappingEffort = null;
            String planMappingUnits = null;
            String planETLEffort = null;
            String planETLUnits = null;
            String actualMappingEffort = null;
            String actualMappingUnits = null;
            String actualETLEffort = null;
            String actualETLUnits = null;
            String planNotes = null;
            String actualNotes = null;
            String userId = null;

            userId = vo.getLastUpdatedBy();
            String mapId = vo.getMapId();
            planMappingEffort = vo.getPlanMappingEffort();
            // Null or empty efforts become "0" so Float.parseFloat succeeds. Any other non-numeric
            // text throws NumberFormatException, which is not an SQLException and leaves through
            // the outer catch.
            if (StringUtils.isEmpty(planMappingEffort)) {
                planMappingEffort = "0";
            }
            planMappingUnits = vo.getPlanMappingUnits();
            // Units and notes only need to be non-null; null is stored as an empty string.
            if (planMappingUnits == null) {
                planMappingUnits = "";
            }
            planETLEffort = vo.getPlanETLEffort();
            if (StringUtils.isEmpty(planETLEffort)) {
                planETLEffort = "0";
            }
            planETLUnits = vo.getPlanETLUnits();
            if (planETLUnits == null) {
                planETLUnits = "";
            }
            actualMappingEffort = vo.getActualMappingEffort();
            if (StringUtils.isEmpty(actualMappingEffort)) {
                actualMappingEffort = "0";
            }
            actualMappingUnits = vo.getActualMappingUnits();
            if (actualMappingUnits == null) {
                actualMappingUnits = "";
            }
            actualETLEffort = vo.getActualETLEffort();
            if (StringUtils.isEmpty(actualETLEffort)) {
                actualETLEffort = "0";
            }
            actualETLUnits = vo.getActualETLUnits();
            if (actualETLUnits == null) {
                actualETLUnits = "";
            }
            planNotes = vo.getPlanNotes();
            if (planNotes == null) {
                planNotes = "";
            }
            actualNotes = vo.getActualNotes();
            if (actualNotes == null) {
                actualNotes = "";
            }
            try {
                connection = ADSConnectionPool.getConnection();
                preparedStatement = connection
                        .prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtmapdtlswhrmid"));
                // Parameter order follows the update statement: plan mapping, plan ETL, actual
                // mapping, actual ETL (effort then units for each), the two notes, user,
                // timestamp, and mapId last to select the row.
                preparedStatement.setFloat(1, Float.parseFloat(planMappingEffort));
                preparedStatement.setString(2, planMappingUnits);
                preparedStatement.setFloat(3, Float.parseFloat(planETLEffort));
                preparedStatement.setString(4, planETLUnits);
                preparedStatement
                        .setFloat(5, Float.parseFloat(actualMappingEffort));
                preparedStatement.setString(6, actualMappingUnits);
                preparedStatement.setFloat(7, Float.parseFloat(actualETLEffort));
                preparedStatement.setString(8, actualETLUnits);
                preparedStatement.setString(9, planNotes);
                preparedStatement.setString(10, actualNotes);
                preparedStatement.setString(11, userId);
                preparedStatement.setTimestamp(12, dateTime);
                preparedStatement.setInt(13, Integer.parseInt(mapId));

                int noOfRowsChanged = preparedStatement.executeUpdate();
                // The UPDATED workflow action is recorded only when the update matched a row. A
                // mapId with no row returns false and records nothing. The record uses this same
                // connection, before the finally block releases it.
                if (noOfRowsChanged > 0) {

                    retVal = true;

                    WorkflowActionHelper workflowWorkflowActionHelper = new WorkflowActionHelper();
                    workflowWorkflowActionHelper.recordWorkflowAction(
                            Integer.valueOf(Integer.parseInt(mapId)),
                            Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
                            WorkflowNode.ActionPerformed.UPDATED, connection, true);
                } else {
                    retVal = false;
                }
            } catch (SQLException sqlException) {
                logger.log(Priority.ERROR,
                        "Exception occured in Method : editLevelOfEffort ",
                        sqlException);
                throw new DaoException(
                        "Exception occured in Method : editLevelOfEffort  "
                                + sqlException.getMessage());
            } finally {
                ADSConnectionPool.release(null, preparedStatement, connection);
            }
            return retVal;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Inserts one change-log row for mapId, tagged with the map's current spec version.
     */
    public void setMapChangeLog(String changeLog, String mapId,
            String loginUser) throws DaoException {
        try {
            PreparedStatement preparedStatement = null;
            Connection connection = null;

            MappingDataService mappingdataService = new MappingDataService();
            String versionId = mappingdataService.getMapSpecVersion(mapId);
            // The change-log key is taken from IDGenerator before the connection is opened. The
            // version comes from MappingDataService, not from the caller.
            String changeLogId = new StringBuilder().append(IDGenerator.getInstance().getNextKey(ICCConstants.CHANGE_LOG_TYPE)).toString();

            try {
                connection = ADSConnectionPool.getConnection();
                String slctQueryupdatechangelog = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.insertintomapchangelog");

                preparedStatement = connection.prepareStatement(slctQueryupdatechangelog);
                preparedStatement.setInt(1, Integer.parseInt(changeLogId));
                preparedStatement.setInt(2, Integer.parseInt(mapId));
                preparedStatement.setString(3, changeLog);
                preparedStatement.setString(4, loginUser);

                preparedStatement.setTimestamp(5, dateTime);
                // The login user is both creator and last modifier, and both timestamps are the
                // instance's dateTime.
                preparedStatement.setString(6, loginUser);
                preparedStatement.setTimestamp(7, dateTime);
                preparedStatement.setString(8, versionId);

                preparedStatement.executeUpdate();
            } catch (SQLException sqlException) {

                logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured in Method : setMapChangeLog with mapId :"+ mapId+" , changelog : "+changeLog), sqlException);
                throw new DaoException("Exception occured in Method : setMapChangeLog with mapId :"
                        + mapId
                        + " , changelog : "
                        + changeLog
                        + "   "
                        + sqlException.getMessage());
            } finally {
                ADSConnectionPool.release(null, preparedStatement, connection);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public List getMapChangeLogList(String mapId, String loginUser) throws DaoException {
        try {
            PreparedStatement preparedStatement = null;
            Connection connection = null;
            ResultSet resultSet = null;
            List changeLogList = new ArrayList();
            try {
                connection = ADSConnectionPool.getConnection();
                String slctQueryupdatechangelog = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slctchangelogfrommapchangelog");

                preparedStatement = connection.prepareStatement(slctQueryupdatechangelog);
                preparedStatement.setInt(1, Integer.parseInt(mapId));
                resultSet = preparedStatement.executeQuery();
                // Returns an empty list when the map has no change logs. loginUser only feeds the
                // error messages.
                while (resultSet.next()) {
                    MappingChangedLogVo vo = new MappingChangedLogVo();
                    vo.setChangedLog(resultSet.getString("CHANGE_LOG_DESCRIPTION"));
                    vo.setCreatedBy(resultSet.getString("created_by"));
                    vo.setCreatedDateTime(resultSet.getString("created_date_time"));
                    vo.setLastModifyBy(resultSet.getString("last_modified_by"));
                    vo.setLastModifyDateTime(resultSet.getString("last_modified_date_time"));
                    vo.setMapVersion(resultSet.getString("map_spec_version"));
                    changeLogList.add(vo);
                }
            } catch (SQLException sqlException) {
                logger.log(Priority.ERROR, "Exception occured in Method : getMapChangeLogList with mapId "
                        + mapId
                        + " , loginuser : "
                        + loginUser, sqlException);
                throw new DaoException("Exception occured in Method : getMapChangeLogList with mapId "
                        + mapId
                        + " , loginuser : "
                        + loginUser
                        + "  "
                        + sqlException.getMessage());
            } finally {
                ADSConnectionPool.release(resultSet, preparedStatement, connection);
            }
            return changeLogList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void updateMapChangeLog(String createdBy, String description,
            String lastModifyBy, String mapId, String changeLogId) {
        try {
            PreparedStatement preparedStatement = null;
            Connection connection = null;
            try {
                connection = ADSConnectionPool.getConnection();
                String slctQueryupdatechangelog = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updatemapchangelogdetails");

                preparedStatement = connection.prepareStatement(slctQueryupdatechangelog);
                preparedStatement.setString(1, description);
                // Parameter order: description, change-log id bound as a string, timestamp,
                // modifier, then mapId parsed to int.
                preparedStatement.setString(2, changeLogId);

                preparedStatement.setTimestamp(3, dateTime);
                preparedStatement.setString(4, lastModifyBy);
                preparedStatement.setInt(5, Integer.parseInt(mapId));
                preparedStatement.executeUpdate();

            } catch (SQLException sqlException) {

                logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured in Method : updateMapChangeLog with mapId : "+mapId), sqlException);
                throw new DaoException("Exception occured in Method : updateMapChangeLog with mapId : "
                        + mapId
                        + "   "
                        + sqlException.getMessage());
            } finally {
                ADSConnectionPool.release(null, preparedStatement, connection);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Copies change-log entries onto mapId, giving each a new key while keeping its original
     * authors, dates and version.
     */
    public void setMapChangeLogList(List changeLogList, String mapId,
            String loginUser) {
        try {
            MappingChangedLogVo vo = null;
            PreparedStatement preparedStatement = null;
            Connection connection = null;
            String changeLogId = null;
            try {
                connection = ADSConnectionPool.getConnection();
                // Each item gets its own statement, its own generated key and its own
                // executeUpdate, in list order. An empty list opens and releases the connection
                // without inserting anything. A failing item ends the loop after the earlier items
                // have already been executed.
                for (int i = 0; i < changeLogList.size(); i++) {
                    String slctQueryupdatechangelog = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.insertintomapchangelog");

                    preparedStatement = connection.prepareStatement(slctQueryupdatechangelog);
                    changeLogId = new StringBuilder().append(IDGenerator.getInstance().getNextKey(ICCConstants.CHANGE_LOG_TYPE)).toString();
                    vo = (MappingChangedLogVo) changeLogList.get(i);
                    preparedStatement.setInt(1,Integer.parseInt(changeLogId));
                    preparedStatement.setInt(2, Integer.parseInt(mapId));
                    preparedStatement.setString(3, vo.getChangedLog());
                    preparedStatement.setString(4, vo.getCreatedBy());
                    // Both stored date strings are parsed with the pattern yyyy-MM-dd HH:mm:ss
                    // before binding, so list items must carry dates in that form.
                    preparedStatement.setTimestamp(5, commonDao.getFormattedTimeStamp(vo.getCreatedDateTime(), "yyyy-MM-dd HH:mm:ss"));
                    preparedStatement.setString(6, vo.getLastModifyBy());
                    preparedStatement.setTimestamp(7, commonDao.getFormattedTimeStamp(vo.getLastModifyDateTime(), "yyyy-MM-dd HH:mm:ss"));
                    preparedStatement.setString(8, vo.getMapVersion());
                    preparedStatement.executeUpdate();
                    // Releasing here keeps at most one statement open on the connection at a time.
                    ADSConnectionPool.release(preparedStatement);
                }
            } catch (SQLException sqlException) {
                logger.log(Priority.ERROR,  "Exception occured in Method : setMapChangeLogList with mapId : "+mapId, sqlException);
                throw new DaoException("Exception occured in Method : setMapChangeLogList with mapId : "
                        + mapId
                        + "   "
                        + sqlException.getMessage());
            } finally {
                ADSConnectionPool.release(null, preparedStatement, connection);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Deletes every change log of one map. loginUser only appears in error messages.
     */
    public void deleteChangeLogsForSpecificMap(String mapId, String loginUser) {
        try {
            PreparedStatement preparedStatement = null;
            Connection connection = null;
            try {
                connection = ADSConnectionPool.getConnection();
                String slctQueryupdatechangelog = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.deletechangelogforspecificmap");

                preparedStatement = connection.prepareStatement(slctQueryupdatechangelog);
                preparedStatement.setInt(1, Integer.parseInt(mapId));
                preparedStatement.executeUpdate();
            } catch (SQLException sqlException) {
                logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured in Method : deleteChangeLogsForSpecificMap with mapId :"+ mapId+" , loginuser : "+loginUser), sqlException);
                throw new DaoException("Exception occured in Method : deleteChangeLogsForSpecificMap with mapId :"
                        + mapId
                        +" , loginuser : "+loginUser
                        + "   "
                        + sqlException.getMessage());
            } finally {
                ADSConnectionPool.release(null, preparedStatement, connection);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Works on the caller's connection and leaves it open; only its own statement is released.
     * Failures are logged and swallowed, so the caller cannot tell whether the change logs were
     * removed.
     */
    private static void deleteChangeLogsForMaps(List maps, Connection connection) {
        PreparedStatement preparedStatement = null;
        int noOfMaps = maps.size();
        try {
            preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.deletechangelogforspecificmap"));
            for (int counter = 0; counter < noOfMaps; ++counter) {
                // Elements must be Integer. Anything else throws ClassCastException, which lands
                // in the generic catch and is only logged. All deletes reach the database in a
                // single executeBatch.
                preparedStatement.setInt(1, ((Integer) maps.get(counter)).intValue());
                preparedStatement.addBatch();
                preparedStatement.clearParameters();
            }
            preparedStatement.executeBatch();
        } catch (BatchUpdateException batchUpdateException) {

            // One log entry is written per count marked as failed. The counts array may be shorter
            // than the number of maps queued.
            int[] updateCount = batchUpdateException.getUpdateCounts();
            for (int i = 0; i < updateCount.length; ++i) {
                // -3 is Statement.EXECUTE_FAILED
                if (updateCount[i] != -3)
                    continue;
                logger.log(Priority.ERROR,
                        "Exception occured in Method : deleteChangeLogsForAllMaps ",
                        batchUpdateException);
            }
        } catch (Exception exception) {
            logger.log(Priority.ERROR, "Exception occured in Method : deleteChangeLogsForAllMaps ", exception);
        } finally {
            ADSConnectionPool.release(preparedStatement);
        }
    }

    /**
     * Reads change logs for a single map, or for the maps of a project or subject, as selected by
     * nodeType.
     */
    public List<MappingChangedLogVo> getExportDataOfChangeLog(String nodeId, String nodeType) {
        try {
            PreparedStatement preparedStatement = null;
            Connection connection = null;
            ResultSet resultSet = null;
            List changeLogList = new ArrayList();
            try {
                connection = ADSConnectionPool.getConnection();
                // nodeType is matched case-insensitively against Map, Project and Subject only.
                // Any other value leaves no statement prepared, so it is a precondition. All three
                // queries must return the column names read in the loop below.
                if (nodeType.equalsIgnoreCase("Map")) {
                    preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slctchangelogfrommapchangelogforexport"));
                } else if (nodeType.equalsIgnoreCase("Project")) {
                    preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slctmapidsforproject"));
                } else if (nodeType.equalsIgnoreCase("Subject")) {
                    preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slctmapidsforsubject"));
                }
                preparedStatement.setInt(1, Integer.parseInt(nodeId));
                resultSet = preparedStatement.executeQuery();
                while (resultSet.next()) {
                    MappingChangedLogVo vo = new MappingChangedLogVo();
                    vo.setChangeLogId(resultSet.getString("CHANGE_LOG_ID"));
                    vo.setMapName(resultSet.getString("map_name"));
                    vo.setMapVersion(resultSet.getString("map_spec_version"));
                    vo.setChangedLog(resultSet.getString("CHANGE_LOG_DESCRIPTION"));
                    vo.setCreatedBy(resultSet.getString("created_by"));
                    vo.setCreatedDateTime(resultSet.getString("created_date_time"));
                    vo.setModifiedBy(resultSet.getString("last_modified_by"));
                    vo.setModifiedDate(resultSet.getString("last_modified_date_time"));
                    changeLogList.add(vo);
                }
            } catch (SQLException sqlException) {
                logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured in Method : getExportDataOfChangeLog with nodeId : "+nodeId), sqlException);
                throw new DaoException("Exception occured in Method : getExportDataOfChangeLog with nodeId : "
                        + nodeId
                        + "   "
                        + sqlException.getMessage());
            } finally {
                ADSConnectionPool.release(resultSet, preparedStatement, connection);
            }
            return changeLogList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public Workbook exportChangeLogForMapToExcel(String mapId) {
        Workbook worBook = null;
        try {
            DataDictionaryBuilder dictionaryBuilder = new DataDictionaryBuilder();
            List<MappingChangedLogVo> list = getExportDataOfChangeLog(mapId, "Map");
            worBook = dictionaryBuilder.buildChangeLogWorkbook(list);
        } catch (Exception exception) {
            logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured in Method : exportChangeLogForMapToExcel with mapId : "+mapId), exception);
            worBook = new XSSFWorkbook();
        }
        return worBook;
    }

    public Workbook exportChangeLogForProjectToExcel(String projectId) {
        Workbook worBook = null;
        try {
            DataDictionaryBuilder dictionaryBuilder = new DataDictionaryBuilder();
            List<MappingChangedLogVo> list = getExportDataOfChangeLog(projectId,
                    "Project");
            worBook = dictionaryBuilder.buildChangeLogWorkbook(list);
        } catch (Exception exception) {
            logger.log(Priority.ERROR,
                    ApplicationUtil.escapeJava("Exception occured in Method : exportChangeLogForMapToExcel with projectId : "+projectId), exception);
            worBook = new XSSFWorkbook();
        }
        return worBook;
    }

    public Workbook exportChangeLogForSubjectToExcel(String subjectId) {
        Workbook worBook = null;
        try {
            DataDictionaryBuilder dictionaryBuilder = new DataDictionaryBuilder();
            List<MappingChangedLogVo> list = getExportDataOfChangeLog(subjectId,
                    "Subject");
            worBook = dictionaryBuilder.buildChangeLogWorkbook(list);
        } catch (Exception exception) {
            logger.log(Priority.ERROR,
                    "Exception occured in Method : exportChangeLogForSubjectToExcel with subjectId : "+ subjectId, exception);
            worBook = new XSSFWorkbook();
        }
        return worBook;
    }

    public String getPsudoCodeByTransName(String transName) {
        try {
            PreparedStatement preparedStatement = null;
            Connection connection = null;
            ResultSet resultSet = null;
            String psudoCode = null;
            try {
                connection = ADSConnectionPool.getConnection();

                preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slctpsudocodefromtransformwhrtransname"));
                preparedStatement.setString(1, transName);
                resultSet = preparedStatement.executeQuery();
                // If several transformations share the name, the last row read wins. Null is
                // returned when none match.
                while (resultSet.next()) {
                    psudoCode = resultSet.getString("psuedo_code");
                }
            } catch (SQLException sqlException) {

                logger.log(Priority.ERROR,
                        ApplicationUtil.escapeJava("Exception occured in Method : getPsudoCodeByTransName with transname : "+ transName), sqlException);
                throw new DaoException("Exception occured in Method : getPsudoCodeByTransName with transname : "
                        + transName
                        + "   "
                        + sqlException.getMessage());
            } finally {
                ADSConnectionPool.release(resultSet, preparedStatement, connection);
            }
            return psudoCode;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public String getIntededDescByTransName(String transName) {
        try {
            PreparedStatement preparedStatement = null;
            Connection connection = null;
            ResultSet resultSet = null;
            String intendedDesc = null;
            try {
                connection = ADSConnectionPool.getConnection();

                preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slctintendescfromtransformwhrtransname"));
                preparedStatement.setString(1, transName);
                resultSet = preparedStatement.executeQuery();
                // Same rule as the pseudo-code lookup: the last matching row wins, and null is
                // returned if none match.
                while (resultSet.next()) {
                    intendedDesc = resultSet.getString("TRANSF_USE_DESCR");
                }
            } catch (SQLException sqlException) {

                logger.log(Priority.ERROR,
                        ApplicationUtil.escapeJava("Exception occured in Method : getIntededDescByTransName with transName : "+transName), sqlException);
                throw new DaoException("Exception occured in Method : getIntededDescByTransName with transName : "
                        + transName
                        + "   "
                        + sqlException.getMessage());
            } finally {
                ADSConnectionPool.release(resultSet, preparedStatement, connection);
            }
            return intendedDesc;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds the stored path of a subject within a project. The SQL shape depends on the database
     * type.
     */
    public StringBuilder getParentPathForSubject(int subId, int projectId) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        StringBuilder parentPath = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltparentsubnamelist"));
            // The Oracle and HSQLDB query takes two parameters: project, then subject. Every other
            // database gets seven: subject twice, the path separator three times, then project and
            // subject. This branch must match the placeholder count of the loaded query.
            if ((ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
                    || (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.HSQLDB)) {

                preparedStatement.setInt(1, projectId);
                preparedStatement.setInt(2, subId);
            } else {
                preparedStatement.setInt(1, subId);
                preparedStatement.setInt(2, subId);
                preparedStatement.setString(3, ApplicationUtil.AMM_FILE_SEPERATOR);
                preparedStatement.setString(4, ApplicationUtil.AMM_FILE_SEPERATOR);
                preparedStatement.setString(5, ApplicationUtil.AMM_FILE_SEPERATOR);
                preparedStatement.setInt(6, projectId);
                preparedStatement.setInt(7, subId);
            }
            resultSet = preparedStatement.executeQuery();
            // Each row replaces the builder, so only the last row's fifth column survives. With no
            // rows the result stays null. Exceptions are only logged, not thrown.
            while (resultSet.next()) {
                parentPath = new StringBuilder();
                // On Oracle any '#' in the path is replaced by the application separator. HSQLDB
                // and other databases are appended as returned.
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    parentPath.append(
                            resultSet.getString(5).replace("#",
                                    ApplicationUtil.AMM_FILE_SEPERATOR));
                    continue;
                }
                parentPath.append(resultSet.getString(5));
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception occured in Method : getParentPathForSubject with projectId : "+projectId +" ,subId : "+ subId, e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return parentPath;
    }

	/*
	 * Dao for mapping specifications.
	 */
 /**
  * This method will get the the forward column lineage mappings.
  *
  * @param objImpactAnalysis
  *          ImpactAnalysis object which contains the search param.
  * @param projectIds
  *          comma separated project ids to restrict the search to, may be
  *          null, empty or "undefined".
  *
  * @return array of objects holding the source, target and transformation
  *         of each mapping.
  *
  * @exception DaoException
  *              if the query or the JSON construction fails.
  */
 public JSONArray forwardDataLineageMappings(ImpactAnalysis objImpactAnalysis,
     String projectIds)
 {
  try
  {
   Date startDate = new Date();
   long start = startDate.getTime();
   CallableStatement stmt = null;
   Connection conn = null;
   ResultSet rs = null;
   String sqlQry="";
   Map parmMap = null;
   String scripNewVal = "'";
   String strOld = "?";
   JSONObject jsonObj = null;

   JSONArray jsonArray = new JSONArray();


   try
   {

     Map systemMap = getAllSystems();

     conn = ADSConnectionPool.getConnection();
     String strSysId = objImpactAnalysis.getSysName();
     if (strSysId == null)
       strSysId = "";
     String strEnvId = objImpactAnalysis.getEnvName();
     if (strEnvId == null)
       strEnvId = "";
     String strTabId = objImpactAnalysis.getTabName();
     if (strTabId == null)
       strTabId = "";
     String strColId =  objImpactAnalysis.getColName();
     if (strColId == null)
       strColId = "";

     String strQueryCountFor = SqlQueryLoader
     .getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.forwarddatalineage");

    
     if (projectIds != null
         && !"undefined".equalsIgnoreCase(projectIds)
         && !"".equalsIgnoreCase(projectIds))
     {
       sqlQry = StringUtils.replace(strQueryCountFor, "%PROJID%", " AND MS.PROJ_ID in ("
           + quotedList(projectIds) + ") ");
     }
     else
     {
       sqlQry = strQueryCountFor.replaceAll("%PROJID%", " ");
     }

     // quotes inside the values are doubled so they stay within the SQL literals
     sqlQry = StringUtils.replaceOnce(sqlQry, strOld, scripNewVal
         + StringUtils.replace(strSysId.toUpperCase(), "'", "''") + scripNewVal);
     sqlQry = StringUtils.replaceOnce(sqlQry, strOld, scripNewVal
         + StringUtils.replace(strEnvId.toUpperCase(), "'", "''") + scripNewVal);
     sqlQry = StringUtils.replaceOnce(sqlQry, strOld, scripNewVal
         + StringUtils.replace(strTabId.toUpperCase(), "'", "''") + scripNewVal);
      sqlQry = StringUtils.replaceOnce(sqlQry, strOld, scripNewVal
         + StringUtils.replace(strColId.toUpperCase(), "'", "''") + scripNewVal);



     parmMap = ApplicationUtil.executeQuery(conn, sqlQry, 0, 1000);

     rs = (ResultSet) parmMap.get("ResultSet");
     stmt = (CallableStatement) parmMap.get("CallableStatement");

     while (rs.next())
     {

       JSONObject sourceobj = new JSONObject();

       LinkedHashMap techmap = new LinkedHashMap();
       LinkedHashMap businessmap = new LinkedHashMap();
       sourceobj.put("colName", rs.getString("src_column_name") == null ? ""
           : rs.getString("src_column_name"));
       techmap.put("System Name", rs.getString("src_system_name") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("src_system_name")));
       techmap.put("Environment Name",
           rs.getString("src_system_environment_name") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("src_system_environment_name")));
       techmap.put("Table Name", rs.getString("src_table_name") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("src_table_name")));
       techmap.put("Column Name", rs.getString("src_column_name") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("src_column_name")));
       techmap.put("Column Data Type",
           rs.getString("src_col_datatype") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("src_col_datatype")));
       techmap.put("Column Precision",
           rs.getString("src_col_precision") == null ? ""
               : rs.getString("src_col_precision"));
       techmap.put("Column Length", rs.getString("src_col_length") == null ? ""
           : rs.getString("src_col_length"));
       techmap.put("Column Scale", rs.getString("src_col_scale") == null ? ""
           : rs.getString("src_col_scale"));
       techmap.put("Xpath", rs.getString("SRC_XPATH") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("SRC_XPATH")));
       techmap.put("Primary Key Flag",
           rs.getString("src_primary_key_flag") == null ? ""
               : rs.getString("src_primary_key_flag"));
       techmap.put("Column Identity Flag",
           rs.getString("src_col_identity_flag") == null ? ""
               : rs.getString("src_col_identity_flag"));
       techmap.put("Column Nullable Flag",
           rs.getString("src_col_nullable_flag") == null ? ""
               : rs.getString("src_col_nullable_flag"));
       techmap.put("Natural Key Flag",
           rs.getString("src_natural_key_flag") == null ? ""
               : rs.getString("src_natural_key_flag"));

       sourceobj.put("srcSystemId",
           systemMap.get(rs.getString("src_system_name")));
       jsonObj = new JSONObject(techmap);
       sourceobj.put("techProperties", jsonObj);
       businessmap.put("Column Name",
           rs.getString("src_column_name") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("src_column_name")));
       businessmap.put("Column Definition",
           rs.getString("src_col_def") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("src_col_def")));
       businessmap.put(
           "Logical Column Name",
           rs.getString("SRC_LOGICAL_COLUMN_NAME") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("SRC_LOGICAL_COLUMN_NAME")));
       businessmap.put("Column Comments",
           rs.getString("src_column_comments") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("src_column_comments")));
       businessmap.put("Column Class",
           rs.getString("SRC_COLUMN_CLASS") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("SRC_COLUMN_CLASS")));
       businessmap.put("Column Alias",
           rs.getString("SRC_COLUMN_ALIAS") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("SRC_COLUMN_ALIAS")));
       businessmap.put("Business Key Flag",
           rs.getString("SRC_BUSINESS_KEY_FLAG") == null ? ""
               : rs.getString("SRC_BUSINESS_KEY_FLAG"));

       sourceobj.put("businessProps", new JSONObject(businessmap));
       sourceobj.put(
           "key",
           jsonObj.getString("System Name").toUpperCase().trim()
               + ":"
               + jsonObj.getString("Environment Name").toUpperCase().trim()
               + ":"
               + jsonObj.getString("Table Name").toUpperCase().trim()
               + ":"
               + sourceobj.getString("colName").toUpperCase().trim()
      );

       sourceobj.put("srcColName",
        (rs.getString("SRC_COL_NAME") == null) ? "" : rs.getString("SRC_COL_NAME").toUpperCase().trim());

       String strSrcSysName = (rs.getString("SRC_SYS_NAME") == null) ? "" : rs.getString("SRC_SYS_NAME").trim();
       String strSrcSysEnvName =  (rs.getString("SRC_SYS_ENV_NAME") == null) ? "" : rs.getString("SRC_SYS_ENV_NAME").trim();
       String strSrcTabName = (rs.getString("SRC_TAB_NAME") == null) ? "" : rs.getString("SRC_TAB_NAME").trim();

       String tabMapKey = "";
       if(!strSrcSysName.equals("") && !strSrcSysEnvName.equals("") && !strSrcTabName.equals(""))
       {
         tabMapKey = strSrcSysName + strSrcSysEnvName + strSrcTabName + sourceobj.get("srcColName");
         sourceobj.put("srcKeyName", tabMapKey);
       }
       sourceobj.put("srcSysName", strSrcSysName.toUpperCase().trim());
       sourceobj.put("srcEnvName", strSrcSysEnvName.toUpperCase().trim());
       sourceobj.put("srcTabName", strSrcTabName.toUpperCase().trim());

       sourceobj.put("tableName", (!strSrcTabName.trim().equals("") ? strSrcTabName.trim() : techmap
           .get("Table Name")));
       //Target
       techmap = new LinkedHashMap();
       businessmap = new LinkedHashMap();
       JSONObject targetobj = new JSONObject();
       targetobj.put("srcName", sourceobj.get("key"));
       targetobj.put("colName",
           rs.getString("tgt_column_name") == null ? ""
               : rs.getString("tgt_column_name"));

       targetobj.put("tgtSystemId",
           systemMap.get(rs.getString("tgt_system_name")));

       techmap.put("System Name", rs.getString("tgt_system_name") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("tgt_system_name")));
       techmap.put("Environment Name",
           rs.getString("tgt_system_environment_name") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("tgt_system_environment_name")));
       techmap.put("Table Name", rs.getString("tgt_table_name") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("tgt_table_name")));
       techmap.put("Column Name", rs.getString("tgt_column_name") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("tgt_column_name")));
       techmap.put("Column Data Type",
           rs.getString("tgt_col_datatype") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("tgt_col_datatype")));
       techmap.put("Column Length", rs.getString("tgt_col_length") == null ? ""
           : rs.getString("tgt_col_length"));
       techmap.put("Column Precision",
           rs.getString("tgt_col_precision") == null ? ""
               : rs.getString("tgt_col_precision"));
       techmap.put("Column Scale", rs.getString("tgt_col_scale") == null ? ""
           : rs.getString("tgt_col_scale"));
       techmap.put("Xpath", rs.getString("TGT_XPATH") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("TGT_XPATH")));
       techmap.put("Primary Key Flag",
           rs.getString("tgt_primary_key_flag") == null ? ""
               : rs.getString("tgt_primary_key_flag"));

       techmap.put("Column Nullable Flag",
           rs.getString("tgt_col_nullable_flag") == null ? ""
               : rs.getString("tgt_col_nullable_flag"));
       techmap.put("Natural Key Flag",
           rs.getString("tgt_natural_key_flag") == null ? ""
               : rs.getString("tgt_natural_key_flag"));

       JSONObject techMap = new JSONObject(techmap);
       targetobj.put("techProperties", techMap);

       businessmap.put("Column Name",
           rs.getString("tgt_column_name") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("tgt_column_name")));
       businessmap.put("Column Definition",
           rs.getString("tgt_col_def") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("tgt_col_def")));
       businessmap.put(
           "Logical Column Name",
           rs.getString("TGT_LOGICAL_COLUMN_NAME") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("TGT_LOGICAL_COLUMN_NAME")));
       businessmap.put("Column Comments",
           rs.getString("tgt_column_comments") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("tgt_column_comments")));
       businessmap.put("Column Class",
           rs.getString("TGT_COLUMN_CLASS") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("TGT_COLUMN_CLASS")));
       businessmap.put("Column Alias",
           rs.getString("TGT_COLUMN_ALIAS") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("TGT_COLUMN_ALIAS")));
       businessmap.put("Business Key Flag",
           rs.getString("TGT_BUSINESS_KEY_FLAG") == null ? ""
               : rs.getString("TGT_BUSINESS_KEY_FLAG"));

       JSONObject businessMap = new JSONObject(businessmap);
       targetobj
           .put("key", techMap.getString("System Name").toUpperCase().trim()
               + ":"
               + techMap.getString("Environment Name").toUpperCase().trim()
               + ":"
               + techMap.getString("Table Name").toUpperCase().trim()
               + ":"
               + targetobj.getString("colName").toUpperCase().trim()

               );


       targetobj.put("businessProps", businessMap);

       targetobj.put("tgtColName",
           (rs.getString("TGT_COL_NAME") == null) ? ""
               : rs.getString("TGT_COL_NAME").toUpperCase().trim());

       String strSysName = (rs.getString("TGT_SYS_NAME") == null) ? ""
           : rs.getString("TGT_SYS_NAME").trim();
       String strEnvName = (rs.getString("TGT_SYS_ENV_NAME") == null) ? ""
           : rs.getString("TGT_SYS_ENV_NAME").trim();
       String strTabName = (rs.getString("TGT_TAB_NAME") == null) ? ""
           : rs.getString("TGT_TAB_NAME").trim();
       String tabMapTgtKey = "";
       if(!strSysName.equals("") && !strEnvName.equals("") && !strTabName.equals(""))
       {
         tabMapTgtKey = strSysName + strEnvName + strTabName + targetobj.get("tgtColName");
         targetobj.put("tgtKeyName", tabMapTgtKey);
       }

       targetobj.put("tgtSysName", strSysName.toUpperCase().trim());
       targetobj.put("tgtEnvName", strEnvName.toUpperCase().trim());
       targetobj.put("tgtTabName", strTabName.toUpperCase().trim());

       targetobj.put("tableName", (!strTabName.trim().equals("") ? strTabName.trim() : techmap
           .get("Table Name")));
       //Transformation object
       LinkedHashMap transformationMap = new LinkedHashMap();

       transformationMap.put("Project Name",
           rs.getString("PROJ_NAME") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("PROJ_NAME")));

       transformationMap.put("Map Name", rs.getString("map_name") == null ? ""
           : StringEscapeUtils.escapeXml(rs.getString("map_name")));
       transformationMap.put("Map Spec Version",
           rs.getString("map_spec_version") == null ? ""
               : rs.getString("map_spec_version"));
       transformationMap.put("JOB_XREF", rs.getString("JOB_XREF") == null ? ""
          : StringEscapeUtils.escapeXml(rs.getString("JOB_XREF")));
       transformationMap.put("Source column Name", sourceobj.getString("colName").toUpperCase());
       transformationMap.put("Business Rule",
           rs.getString("business_rule") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("business_rule")));
       transformationMap.put("Extended Business Rule",
           rs.getString("extended_bus_rule") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("extended_bus_rule")));

       transformationMap.put("Trans lookup Condition",
           rs.getString("trnsf_lookup_condition") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("trnsf_lookup_condition")));
       transformationMap.put("Lookup On",
           rs.getString("lookup_on") == null ? ""
               : StringEscapeUtils
                   .escapeXml(rs.getString("lookup_on")));

       transformationMap.put("Map Spec User Defined1",
           rs.getString("user_defination1") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination1")));
       transformationMap.put("Map Spec User Defined2",
           rs.getString("user_defination2") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination2")));
       transformationMap.put("Map Spec User Defined3",
           rs.getString("user_defination3") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination3")));
       transformationMap.put("Map Spec User Defined4",
           rs.getString("user_defination4") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination4")));
       transformationMap.put("Map Spec User Defined5",
           rs.getString("user_defination5") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination5")));
       transformationMap.put("Map Spec User Defined6",
           rs.getString("user_defination6") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination6")));
       transformationMap.put("Map Spec User Defined7",
           rs.getString("user_defination7") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination7")));
       transformationMap.put("Map Spec User Defined8",
           rs.getString("user_defination8") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination8")));
       transformationMap.put("Map Spec User Defined9",
           rs.getString("user_defination9") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination9")));
       transformationMap.put("Map Spec User Defined10",
           rs.getString("user_defination10") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_defination10")));
       transformationMap.put("Map Spec User Defined11",
           rs.getString("user_definition11") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition11")));
       transformationMap.put("Map Spec User Defined12",
           rs.getString("user_definition12") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition12")));
       transformationMap.put("Map Spec User Defined13",
           rs.getString("user_definition13") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition13")));
       transformationMap.put("Map Spec User Defined14",
           rs.getString("user_definition14") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition14")));
       transformationMap.put("Map Spec User Defined15",
           rs.getString("user_definition15") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition15")));
       transformationMap.put("Map Spec User Defined16",
           rs.getString("user_definition16") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition16")));
       transformationMap.put("Map Spec User Defined17",
           rs.getString("user_definition17") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition17")));

       transformationMap.put("Map Spec User Defined18",
           rs.getString("user_definition18") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition18")));

       transformationMap.put("Map Spec User Defined19",
           rs.getString("user_definition19") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition19")));

       transformationMap.put("Map Spec User Defined20",
           rs.getString("user_definition20") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition20")));

       transformationMap.put("Map Spec User Defined21",
           rs.getString("user_definition21") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition21")));

       transformationMap.put("Map Spec User Defined22",
           rs.getString("user_definition22") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition22")));

       transformationMap.put("Map Spec User Defined23",
           rs.getString("user_definition23") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition23")));

       transformationMap.put("Map Spec User Defined24",
           rs.getString("user_definition24") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition24")));

       transformationMap.put("Map Spec User Defined25",
           rs.getString("user_definition25") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition25")));

       transformationMap.put("Map Spec User Defined26",
           rs.getString("user_definition26") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition26")));

       transformationMap.put("Map Spec User Defined27",
           rs.getString("user_definition27") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition27")));

       transformationMap.put("Map Spec User Defined28",
           rs.getString("user_definition28") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition28")));

       transformationMap.put("Map Spec User Defined29",
           rs.getString("user_definition29") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition29")));

       transformationMap.put("Map Spec User Defined30",
           rs.getString("user_definition30") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition30")));

       transformationMap.put("Map Spec User Defined31",
           rs.getString("user_definition31") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition31")));

       transformationMap.put("Map Spec User Defined32",
           rs.getString("user_definition32") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition32")));

       transformationMap.put("Map Spec User Defined33",
           rs.getString("user_definition33") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition33")));

       transformationMap.put("Map Spec User Defined34",
           rs.getString("user_definition34") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition34")));

       transformationMap.put("Map Spec User Defined35",
           rs.getString("user_definition35") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition35")));

       transformationMap.put("Map Spec User Defined36",
           rs.getString("user_definition36") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition36")));

       transformationMap.put("Map Spec User Defined37",
           rs.getString("user_definition37") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition37")));

       transformationMap.put("Map Spec User Defined38",
           rs.getString("user_definition38") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition38")));

       transformationMap.put("Map Spec User Defined39",
           rs.getString("user_definition39") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition39")));

       transformationMap.put("Map Spec User Defined40",
           rs.getString("user_definition40") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition40")));

       transformationMap.put("Map Spec User Defined41",
           rs.getString("user_definition41") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition41")));

       transformationMap.put("Map Spec User Defined42",
           rs.getString("user_definition42") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition42")));

       transformationMap.put("Map Spec User Defined43",
           rs.getString("user_definition43") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition43")));

       transformationMap.put("Map Spec User Defined44",
           rs.getString("user_definition44") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition44")));

       transformationMap.put("Map Spec User Defined45",
           rs.getString("user_definition45") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition45")));

       transformationMap.put("Map Spec User Defined46",
           rs.getString("user_definition46") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition46")));

       transformationMap.put("Map Spec User Defined47",
           rs.getString("user_definition47") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition47")));

       transformationMap.put("Map Spec User Defined48",
           rs.getString("user_definition48") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition48")));

       transformationMap.put("Map Spec User Defined49",
           rs.getString("user_definition49") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition49")));

       transformationMap.put("Map Spec User Defined50",
           rs.getString("user_definition50") == null ? ""
               : StringEscapeUtils.escapeXml(rs
                   .getString("user_definition50")));

       transformationMap.put("Map Overview User Defined1",
           rs.getString("MAP_USER_DEFINED1") == null ? ""
               : StringEscapeUtils.escapeXml(rs.getString("MAP_USER_DEFINED1")));

       JSONObject transObject = new JSONObject(transformationMap);
       JSONObject jsonobj = new JSONObject();
       jsonobj.put("source", sourceobj);
       jsonobj.put("target", targetobj);
       jsonobj.put("transformation", transObject);
       jsonArray.put(jsonobj);

     }

   }
   catch (Exception e)
   {
     logger.log(
         Priority.ERROR,
         "Exception Occured during forwardDataLineageMappings in method : forwardDataLineageMappings",
         e);
     throw new DaoException(
         "Unable to execute forwardDataLineageMappings "
             + objImpactAnalysis
             + " Exception in Method : forwardDataLineageMappings"
             + e.getMessage());
   }
   finally
   {
     ADSConnectionPool.release(rs, stmt, conn);

   }
   Date endDate = new Date();
   long end = endDate.getTime();
   System.out.println("Column Forward Lineage JSON construction => : " + (end - start) / 1000 + " secs : ");
   return jsonArray;
  }
  catch (Throwable thrown)
  {
   // rethrows checked exceptions without declaring them
   throw rethrow$(thrown);
  }

 }

 /**
  * Turns a comma separated list into a list of SQL string literals, doubling
  * any quotes inside the values.
  */
 private static String quotedList(String values)
 {
   String[] parts = StringUtils.split(values, ',');
   StringBuffer sb = new StringBuffer();
   for (int i = 0; i < parts.length; i++)
   {
     if (sb.length() > 0)
       sb.append(',');
     sb.append('\'').append(StringUtils.replace(parts[i].trim(), "'", "''"))
         .append('\'');
   }
   return sb.toString();
 }

	private static String toQuotedList(String ids) {
		StringBuilder list = new StringBuilder();
		for (String id : ids.split(",")) {
			if (list.length() > 0) {
				list.append(",");
			}
			list.append("'").append(id.trim().replace("'", "''")).append("'");
		}
		return list.toString();
	}
	
	
	/**
	 * Runs the dual data lineage query for the given column and turns each result row
	 * into a source/target/transformation JSON entry.
	 */
	public JSONArray dualDataLineageMappings(ImpactAnalysis impactAnalysis,String prjIds) throws DaoException {
		try {
		
		final long startTime = new Date().getTime();
		CallableStatement callableStatement = null;
		Connection conn = null;
		ResultSet rs = null;
		
		String tgtTabName = "";
		JSONArray mappingArray = new JSONArray();
		JSONObject mappingsObject = null;
		JSONObject sourceObject = null;
		JSONObject targetObject = null;
		JSONObject transformationObject = null;

		try{
			Map<String, String> getAllSystems = getAllSystems();
			
			conn = ADSConnectionPool.getConnection();
			String sysName= impactAnalysis.getSysName() != null ? impactAnalysis.getSysName() : "";
			String envName= impactAnalysis.getEnvName() != null ? impactAnalysis.getEnvName() : "";
			String tabName= impactAnalysis.getTabName() != null ? impactAnalysis.getTabName() : "";
			String colName= impactAnalysis.getColName() != null ? impactAnalysis.getColName() : "";
			String sql = SqlQueryLoader.loadQuery("com.brivonix.mappingmanager.dao.mappingspecdao.dualdatalineage");
			if(prjIds != null && ! "undefined".equalsIgnoreCase(prjIds) && ! "".equalsIgnoreCase(prjIds)){
				sql = StringUtils.replace(sql, "%PROJID%", new StringBuilder(" AND MS.PROJ_ID in (").append(toQuotedList(prjIds)).append(") ").toString());
			}
			else{
				sql = sql.replaceAll("%PROJID%", " ");
			}
			
			// Each "?" placeholder is filled in turn with a quoted literal; embedded quotes are doubled.
			sql = StringUtils.replaceOnce(sql, "?", new StringBuilder("'").append(sysName.toUpperCase().replace("'", "''")).append("'").toString());
			sql = StringUtils.replaceOnce(sql, "?", new StringBuilder("'").append(envName.toUpperCase().replace("'", "''")).append("'").toString());
			sql = StringUtils.replaceOnce(sql, "?", new StringBuilder("'").append(tabName.toUpperCase().replace("'", "''")).append("'").toString());
			sql = StringUtils.replaceOnce(sql, "?", new StringBuilder("'").append(colName.toUpperCase().replace("'", "''")).append("'").toString());
			sql = StringUtils.replaceOnce(sql, "?", new StringBuilder("'").append(sysName.toUpperCase().replace("'", "''")).append("'").toString());
			sql = StringUtils.replaceOnce(sql, "?", new StringBuilder("'").append(envName.toUpperCase().replace("'", "''")).append("'").toString());
			sql = StringUtils.replaceOnce(sql, "?", new StringBuilder("'").append(tabName.toUpperCase().replace("'", "''")).append("'").toString());
			sql = StringUtils.replaceOnce(sql, "?", new StringBuilder("'").append(colName.toUpperCase().replace("'", "''")).append("'").toString());
			
			@SuppressWarnings("unchecked")
			HashMap<String, Object> result = ApplicationUtil
					.executeQuery(conn, sql, 0, 1000);

			rs = (ResultSet) result.get("ResultSet");
			callableStatement = (CallableStatement) result.get("CallableStatement");

		
		while (rs.next()) {
			sourceObject = new JSONObject();
			targetObject = new JSONObject();
			
			LinkedHashMap<String,String> srcObjProp = new LinkedHashMap<String,String>();
			LinkedHashMap<String,String> srcBusinessProp=new LinkedHashMap<String,String>();
			sourceObject.put("colName", rs.getString("src_column_name") == null?"":rs.getString("src_column_name"));
			
			srcObjProp.put("System Name", rs.getString("src_system_name") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("src_system_name")));
			srcObjProp.put("Environment Name", rs.getString("src_system_environment_name") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("src_system_environment_name")));
			srcObjProp.put("Table Name", rs.getString("src_table_name") != null ? StringEscapeUtils.escapeXml(rs.getString("src_table_name")) : "");
			srcObjProp.put("Column Name", rs.getString("src_column_name") != null ?  StringEscapeUtils.escapeXml(rs.getString("src_column_name")): "");
			srcObjProp.put("Column Data Type",rs.getString("src_col_datatype") !=  null ? StringEscapeUtils.escapeXml(rs.getString("src_col_datatype")): "");
			srcObjProp.put("Column Precision", rs.getString("src_col_precision") == null ? "" : rs.getString("src_col_precision"));
			srcObjProp.put("Column Length", rs.getString("src_col_length") == null ? "" : rs.getString("src_col_length"));
			srcObjProp.put("Column Scale", rs.getString("src_col_scale") == null ? "" : rs.getString("src_col_scale"));
			srcObjProp.put("Xpath", rs.getString("SRC_XPATH") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("SRC_XPATH")));
			srcObjProp.put("Primary Key Flag", rs.getString("src_primary_key_flag") == null ? "" : rs.getString("src_primary_key_flag"));
			srcObjProp.put("Column Identity Flag", rs.getString("src_col_identity_flag") == null?"":rs.getString("src_col_identity_flag"));
			srcObjProp.put("Column Nullable Flag", rs.getString("src_col_nullable_flag") == null?"":rs.getString("src_col_nullable_flag"));
			srcObjProp.put("Natural Key Flag", rs.getString("src_natural_key_flag") == null ? "" : rs.getString("src_natural_key_flag"));
			sourceObject.put("srcSystemId", getAllSystems.get(rs.getString("src_system_name")));
			
			
			
			JSONObject srcObjPropJSON = new JSONObject(srcObjProp);
			
			sourceObject.put("techProperties", srcObjPropJSON);
			

			srcBusinessProp.put("Column Name", rs.getString("src_column_name") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("src_column_name")));
			srcBusinessProp.put("Column Definition", rs.getString("src_col_def") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("src_col_def")));
			srcBusinessProp.put("Logical Column Name", rs.getString("SRC_LOGICAL_COLUMN_NAME") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("SRC_LOGICAL_COLUMN_NAME")));
			srcBusinessProp.put("Column Comments", rs.getString("src_column_comments") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("src_column_comments")));
			srcBusinessProp.put("Column Class", rs.getString("SRC_COLUMN_CLASS") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("SRC_COLUMN_CLASS")));
			srcBusinessProp.put("Column Alias", rs.getString("SRC_COLUMN_ALIAS") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("SRC_COLUMN_ALIAS")));
			srcBusinessProp.put("Business Key Flag", rs.getString("SRC_BUSINESS_KEY_FLAG") == null ? "" : rs.getString("SRC_BUSINESS_KEY_FLAG"));
			sourceObject.put("businessProps", new JSONObject(srcBusinessProp));
			
			sourceObject.put("key", srcObjPropJSON.getString("System Name").toUpperCase().trim() + ":" + srcObjPropJSON.getString("Environment Name").toUpperCase().trim() + ":"
					+ srcObjPropJSON.getString("Table Name").toUpperCase().trim()  + ":" + sourceObject.getString("colName").toUpperCase().trim());
			

			sourceObject.put("srcColName", rs.getString("SRC_COL_NAME") == null ? "" : rs.getString("SRC_COL_NAME").toUpperCase().trim());
			
			String srcDataElement = "";
			String srcSysName = rs.getString("SRC_SYS_NAME") == null ? "" : rs.getString("SRC_SYS_NAME").trim();
			String srcEnvName = rs.getString("SRC_SYS_ENV_NAME") == null ? "" : rs.getString("SRC_SYS_ENV_NAME").trim();
			String srcTabName = rs.getString("SRC_TAB_NAME") == null ? "" : rs.getString("SRC_TAB_NAME").trim();
			if(!srcSysName.equals("") && !srcEnvName.equals("") && !srcTabName.equals("")){
				srcDataElement = srcSysName + srcEnvName+srcTabName+ sourceObject.get("srcColName");
				
				sourceObject.put("srcKeyName", srcDataElement);
			}
			
			sourceObject.put("srcSysName",srcSysName.toUpperCase().trim());
			sourceObject.put("srcEnvName",srcEnvName.toUpperCase().trim());
			sourceObject.put("srcTabName",srcTabName.toUpperCase().trim());
						
			sourceObject.put("tableName", "".equals(srcTabName.trim()) ? srcObjProp.get("Table Name"):srcTabName.trim());
			
			//Target
			targetObject.put("srcName", (String) sourceObject.get("key"));
			targetObject.put("colName", rs.getString("tgt_column_name") == null?"":rs.getString("tgt_column_name"));
			targetObject.put("tgtSystemId", getAllSystems.get(rs.getString("tgt_system_name")));
			
			LinkedHashMap<String, String> tgtObjProp = new LinkedHashMap<String,String>();
			LinkedHashMap<String,String> tgtBusinessProp=new LinkedHashMap<String,String>();
			tgtObjProp.put("System Name", rs.getString("tgt_system_name") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("tgt_system_name")));
			tgtObjProp.put("Environment Name", rs.getString("tgt_system_environment_name") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("tgt_system_environment_name")));
			tgtObjProp.put("Table Name", rs.getString("tgt_table_name")==null?"":StringEscapeUtils.escapeXml(rs.getString("tgt_table_name")));
			tgtObjProp.put("Column Name", rs.getString("tgt_column_name")==null?"":StringEscapeUtils.escapeXml(rs.getString("tgt_column_name")));
			tgtObjProp.put("Column Data Type",rs.getString("tgt_col_datatype")==null?"":StringEscapeUtils.escapeXml(rs.getString("tgt_col_datatype")));
			tgtObjProp.put("Column Length", rs.getString("tgt_col_length") == null ? "" : rs.getString("tgt_col_length"));
			tgtObjProp.put("Column Precision",  rs.getString("tgt_col_precision") == null ? "" : rs.getString("tgt_col_precision"));
			tgtObjProp.put("Column Scale",  rs.getString("tgt_col_scale") == null ? "" : rs.getString("tgt_col_scale"));
			tgtObjProp.put("Xpath", rs.getString("TGT_XPATH") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("TGT_XPATH")));
			tgtObjProp.put("Primary Key Flag", rs.getString("tgt_primary_key_flag") == null ? "" : rs.getString("tgt_primary_key_flag"));
			tgtObjProp.put("Column Nullable Flag", rs.getString("tgt_col_nullable_flag") == null ? "" : rs.getString("tgt_col_nullable_flag"));
			tgtObjProp.put("Natural Key Flag", rs.getString("tgt_natural_key_flag") == null ? "" : rs.getString("tgt_natural_key_flag"));
			
			
			JSONObject tgtObjPropJSON = new JSONObject(tgtObjProp);
			targetObject.put("techProperties", tgtObjPropJSON);
			
			tgtBusinessProp.put("Column Name",rs.getString("tgt_column_name")  == null?"":rs.getString("tgt_column_name"));
			tgtBusinessProp.put("Column Definition",  rs.getString("tgt_col_def") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("tgt_col_def")));
			tgtBusinessProp.put("Logical Column Name",  rs.getString("TGT_LOGICAL_COLUMN_NAME") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("TGT_LOGICAL_COLUMN_NAME")));
			tgtBusinessProp.put("Column Comments", rs.getString("tgt_column_comments")==null?"":StringEscapeUtils.escapeXml(rs.getString("tgt_column_comments")));
			tgtBusinessProp.put("Column Class", rs.getString("TGT_COLUMN_CLASS") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("TGT_COLUMN_CLASS")));
			tgtBusinessProp.put("Column Alias", rs.getString("TGT_COLUMN_ALIAS") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("TGT_COLUMN_ALIAS")));
			tgtBusinessProp.put("Business Key Flag", rs.getString("TGT_BUSINESS_KEY_FLAG") == null ? "" : rs.getString("TGT_BUSINESS_KEY_FLAG"));
			JSONObject tgtBuisinessPrp = new JSONObject(tgtBusinessProp);	
			targetObject.put("key", tgtObjPropJSON.getString("System Name").toUpperCase().trim() + ":" + tgtObjPropJSON.getString("Environment Name").toUpperCase().trim() + ":"
					+ tgtObjPropJSON.getString("Table Name").toUpperCase().trim()  + ":" + targetObject.getString("colName").toUpperCase().trim());
			targetObject.put("businessProps", tgtBuisinessPrp);
			
			targetObject.put("tgtColName", rs.getString("TGT_COL_NAME") == null ? "" : rs.getString("TGT_COL_NAME").toUpperCase().trim());
			String tgtDataElement = "";
			String tgtSysName = rs.getString("TGT_SYS_NAME") == null ? "" : rs.getString("TGT_SYS_NAME").trim();
			String tgtEnvName = rs.getString("TGT_SYS_ENV_NAME") == null ? "" : rs.getString("TGT_SYS_ENV_NAME").trim();
			tgtTabName = rs.getString("TGT_TAB_NAME") == null ? "" : rs.getString("TGT_TAB_NAME").trim();
			if(!tgtSysName.equals("") && !tgtEnvName.equals("") && !tgtTabName.equals("")){
				tgtDataElement = tgtSysName + tgtEnvName+tgtTabName+ targetObject.get("tgtColName");

				targetObject.put("tgtKeyName", tgtDataElement);
			}
			
			targetObject.put("tgtSysName",tgtSysName.toUpperCase().trim());
			targetObject.put("tgtEnvName",tgtEnvName.toUpperCase().trim());
			targetObject.put("tgtTabName",tgtTabName.toUpperCase().trim());
			
			targetObject.put("tableName", "".equals(tgtTabName.trim()) ? tgtObjProp.get("Table Name"):tgtTabName.trim());
			
			LinkedHashMap<String, String> transformProp = new LinkedHashMap<String,String>();

			
			transformProp.put("Project Name",  rs.getString("PROJ_NAME") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("PROJ_NAME")));
			transformProp.put("Map Name",  rs.getString("map_name") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("map_name")));
			transformProp.put("Map Spec Version",  rs.getString("map_spec_version") == null ? "" : rs.getString("map_spec_version"));
			transformProp.put("JOB_XREF", rs.getString("JOB_XREF") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("JOB_XREF")));
			transformProp.put("Source column Name", sourceObject.getString("colName").toUpperCase());
			transformProp.put("Business Rule", rs.getString("business_rule") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("business_rule")));
			transformProp.put("Extended Business Rule", rs.getString("extended_bus_rule") == null?"":StringEscapeUtils.escapeXml(rs.getString("extended_bus_rule")));
			transformProp.put("Trans lookup Condition", rs.getString("trnsf_lookup_condition") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("trnsf_lookup_condition")));
			transformProp.put("Lookup On", rs.getString("lookup_on") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("lookup_on")));
			transformProp.put("Map Spec User Defined1", rs.getString("user_defination1") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination1")));
			transformProp.put("Map Spec User Defined2", rs.getString("user_defination2") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination2")));
			transformProp.put("Map Spec User Defined3", rs.getString("user_defination3") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination3")));
			transformProp.put("Map Spec User Defined4", rs.getString("user_defination4") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination4")));
			transformProp.put("Map Spec User Defined5", rs.getString("user_defination5") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination5")));
			transformProp.put("Map Spec User Defined6", rs.getString("user_defination6") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination6")));
			transformProp.put("Map Spec User Defined7", rs.getString("user_defination7") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination7")));
			transformProp.put("Map Spec User Defined8", rs.getString("user_defination8") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination8")));
			transformProp.put("Map Spec User Defined9", rs.getString("user_defination9") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination9")));
			transformProp.put("Map Spec User Defined10", rs.getString("user_defination10") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_defination10")));
			transformProp.put("Map Spec User Defined11", rs.getString("user_definition11") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition11")));
			transformProp.put("Map Spec User Defined12", rs.getString("user_definition12") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition12")));
			transformProp.put("Map Spec User Defined13", rs.getString("user_definition13") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition13")));
			transformProp.put("Map Spec User Defined14", rs.getString("user_definition14") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition14")));
			transformProp.put("Map Spec User Defined15", rs.getString("user_definition15") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition15")));
			transformProp.put("Map Spec User Defined16", rs.getString("user_definition16") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition16")));
			transformProp.put("Map Spec User Defined17", rs.getString("user_definition17") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition17")));
			transformProp.put("Map Spec User Defined18", rs.getString("user_definition18") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition18")));
			transformProp.put("Map Spec User Defined19", rs.getString("user_definition19") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition19")));
			transformProp.put("Map Spec User Defined20", rs.getString("user_definition20") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition20")));
			transformProp.put("Map Spec User Defined21", rs.getString("user_definition21") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition21")));
			transformProp.put("Map Spec User Defined22", rs.getString("user_definition22") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition22")));
			transformProp.put("Map Spec User Defined23", rs.getString("user_definition23") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition23")));
			transformProp.put("Map Spec User Defined24", rs.getString("user_definition24") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition24")));
			transformProp.put("Map Spec User Defined25", rs.getString("user_definition25") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition25")));
			transformProp.put("Map Spec User Defined26", rs.getString("user_definition26") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition26")));
			transformProp.put("Map Spec User Defined27", rs.getString("user_definition27") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition27")));
			transformProp.put("Map Spec User Defined28", rs.getString("user_definition28") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition28")));
			transformProp.put("Map Spec User Defined29", rs.getString("user_definition29") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition29")));
			transformProp.put("Map Spec User Defined30", rs.getString("user_definition30") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition30")));
			transformProp.put("Map Spec User Defined31", rs.getString("user_definition31") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition31")));
			transformProp.put("Map Spec User Defined32", rs.getString("user_definition32") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition32")));
			transformProp.put("Map Spec User Defined33", rs.getString("user_definition33") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition33")));
			transformProp.put("Map Spec User Defined34", rs.getString("user_definition34") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition34")));
			transformProp.put("Map Spec User Defined35", rs.getString("user_definition35") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition35")));
			transformProp.put("Map Spec User Defined36", rs.getString("user_definition36") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition36")));
			transformProp.put("Map Spec User Defined37", rs.getString("user_definition37") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition37")));
			transformProp.put("Map Spec User Defined38", rs.getString("user_definition38") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition38")));
			transformProp.put("Map Spec User Defined39", rs.getString("user_definition39") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition39")));
			transformProp.put("Map Spec User Defined40", rs.getString("user_definition40") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition40")));
			transformProp.put("Map Spec User Defined41", rs.getString("user_definition41") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition41")));
			transformProp.put("Map Spec User Defined42", rs.getString("user_definition42") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition42")));
			transformProp.put("Map Spec User Defined43", rs.getString("user_definition43") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition43")));
			transformProp.put("Map Spec User Defined44", rs.getString("user_definition44") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition44")));
			transformProp.put("Map Spec User Defined45", rs.getString("user_definition45") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition45")));
			transformProp.put("Map Spec User Defined46", rs.getString("user_definition46") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition46")));
			transformProp.put("Map Spec User Defined47", rs.getString("user_definition47") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition47")));
			transformProp.put("Map Spec User Defined48", rs.getString("user_definition48") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition48")));
			transformProp.put("Map Spec User Defined49", rs.getString("user_definition49") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition49")));
			transformProp.put("Map Spec User Defined50", rs.getString("user_definition50") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("user_definition50")));		
			transformProp.put("Map Overview User Defined1", rs.getString("MAP_USER_DEFINED1") == null ? "" : StringEscapeUtils.escapeXml(rs.getString("MAP_USER_DEFINED1")));		
			
			transformationObject = new JSONObject(transformProp);

			mappingsObject = new JSONObject();

			
			mappingsObject.put("source", sourceObject);
			mappingsObject.put("target", targetObject);
			mappingsObject.put("transformation", transformationObject);
			
			mappingArray.put(mappingsObject);
		}
		
		}catch(final Exception exe){
			logger.log(Priority.ERROR, "Exception Occured during dualDataLineageMappings in method : dualDataLineageMappings", exe);
			throw new DaoException(new StringBuilder("Unable to execute dualDataLineageMappings ").append(impactAnalysis).append(" Exception in Method : dualDataLineageMappings").append(exe.getMessage()).toString());
		}
		finally{
			ADSConnectionPool.release(rs, callableStatement, conn);
		}
		long endTime = new Date().getTime();

		long totalTime = (endTime- startTime)/ 1000;
		System.out.println("Column Forward Lineage JSON construction => : " + totalTime + " secs : ");
		
		return mappingArray;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	@SneakyThrows
	public JSONArray reverseDataLineageMappings(ImpactAnalysis Analysis, String pId) throws DaoException {
		long startTime = new Date().getTime();
		CallableStatement pstmtColLin = null;
		Connection con = null;
		ResultSet rsLin = null;
		JSONArray json = new JSONArray();
		try {
			Map<String, String> systemIdMap = getAllSystems();
			con = ADSConnectionPool.getConnection();
			String sysName = Analysis.getSysName();
			if(sysName == null)sysName = "";

			String envName = Analysis.getEnvName();
			if(envName == null)envName = "";

			String tabName = Analysis.getTabName();
			if(tabName == null)tabName = "";

			String colName = Analysis.getColName();
			if(colName == null)colName = "";

			String revLineageQry = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.reversedatalineage");

			StringBuilder params = new StringBuilder();
			if(pId != null && !("undefined").equalsIgnoreCase(pId) && !("").equalsIgnoreCase(pId)){
				params.append(" AND MS.PROJ_ID in (").append(toInList(pId)).append(") ");
				revLineageQry = StringUtils.replace(revLineageQry, "%PROJID%", params.toString());
			}else
				revLineageQry = revLineageQry.replaceAll("%PROJID%", " ");

			// the query placeholders are filled in as quoted literals, so quotes in the values are escaped
			revLineageQry = StringUtils.replaceOnce(revLineageQry, "?", "'" + StringEscapeUtils.escapeSql(sysName.toUpperCase()) + "'");
			revLineageQry = StringUtils.replaceOnce(revLineageQry, "?", "'" + StringEscapeUtils.escapeSql(envName.toUpperCase()) + "'");
			revLineageQry = StringUtils.replaceOnce(revLineageQry, "?", "'" + StringEscapeUtils.escapeSql(tabName.toUpperCase()) + "'");
			revLineageQry = StringUtils.replaceOnce(revLineageQry, "?", "'" + StringEscapeUtils.escapeSql(colName.toUpperCase()) + "'");

			HashMap queryResultMap = ApplicationUtil.executeQuery(con, revLineageQry, 0, 1000);
			rsLin = (ResultSet) queryResultMap.get("ResultSet");
			pstmtColLin = (CallableStatement) queryResultMap.get("CallableStatement");

			while (rsLin.next())
			{
				JSONObject node = new JSONObject();

				/* Target Node construction */
				LinkedHashMap<String, String> targetTechProperties = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> targetBussinessProperties = new LinkedHashMap<String, String>();

				node.put("colName", rsLin.getString("tgt_column_name")==null?"":rsLin.getString("tgt_column_name"));
				node.put("tgtSystemId",systemIdMap.get(rsLin.getString("tgt_system_name")));
				targetTechProperties.put("System Name", rsLin.getString("tgt_system_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("tgt_system_name")));
				targetTechProperties.put("Environment Name",rsLin.getString("tgt_system_environment_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("tgt_system_environment_name")));
				targetTechProperties.put("Table Name", rsLin.getString("tgt_table_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("tgt_table_name")));
				targetTechProperties.put("Column Name", rsLin.getString("tgt_column_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("tgt_column_name")));
				targetTechProperties.put("Column Data Type", rsLin.getString("tgt_col_datatype")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("tgt_col_datatype")));
				targetTechProperties.put("Column Precision", rsLin.getString("tgt_col_precision")==null?"":rsLin.getString("tgt_col_precision"));
				targetTechProperties.put("Column Length", rsLin.getString("tgt_col_length")==null?"":rsLin.getString("tgt_col_length"));
				targetTechProperties.put("Column Scale", rsLin.getString("tgt_col_scale")==null?"":rsLin.getString("tgt_col_scale"));
				targetTechProperties.put("Xpath", rsLin.getString("TGT_XPATH")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("TGT_XPATH")));
				targetTechProperties.put("Primary Key Flag", rsLin.getString("tgt_primary_key_flag")==null?"":rsLin.getString("tgt_primary_key_flag"));
				targetTechProperties.put("Column Nullable Flag", rsLin.getString("tgt_col_nullable_flag")==null?"":rsLin.getString("tgt_col_nullable_flag"));
				targetTechProperties.put("Natural Key Flag", rsLin.getString("tgt_natural_key_flag")==null?"":rsLin.getString("tgt_natural_key_flag"));
				JSONObject targetTechProperties1 = new JSONObject(targetTechProperties);
				node.put("techProperties", targetTechProperties1);

				targetBussinessProperties.put("Column Name", rsLin.getString("tgt_column_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("tgt_column_name")));
				targetBussinessProperties.put("Column Definition", rsLin.getString("tgt_col_def")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("tgt_col_def")));
				targetBussinessProperties.put("Logical Column Name", rsLin.getString("TGT_LOGICAL_COLUMN_NAME")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("TGT_LOGICAL_COLUMN_NAME")));
				targetBussinessProperties.put("Column Comments", rsLin.getString("tgt_column_comments")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("tgt_column_comments")));
				targetBussinessProperties.put("Column Class", rsLin.getString("TGT_COLUMN_CLASS")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("TGT_COLUMN_CLASS")));
				targetBussinessProperties.put("Column Alias", rsLin.getString("TGT_COLUMN_ALIAS")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("TGT_COLUMN_ALIAS")));
				targetBussinessProperties.put("Business Key Flag", rsLin.getString("TGT_BUSINESS_KEY_FLAG")==null?"":rsLin.getString("TGT_BUSINESS_KEY_FLAG"));
				JSONObject targetBussinessProperties1 = new JSONObject(targetBussinessProperties);

				node.put("key",targetTechProperties1.getString("System Name").toUpperCase().trim()+":"
						+targetTechProperties1.getString("Environment Name").toUpperCase().trim()+":"
						+targetTechProperties1.getString("Table Name").toUpperCase().trim()+":"
						+node.getString("colName").toUpperCase().trim());

				node.put("tgtColName", rsLin.getString("TGT_COL_NAME")==null?"":rsLin.getString("TGT_COL_NAME").trim());
				String tgtSysName1 = rsLin.getString("TGT_SYS_NAME")==null?"":rsLin.getString("TGT_SYS_NAME").trim();
				String tgtSysEnvName1 = rsLin.getString("TGT_SYS_ENV_NAME")==null?"":rsLin.getString("TGT_SYS_ENV_NAME").trim();
				String tgtTabName1 = rsLin.getString("TGT_TAB_NAME")==null?"":rsLin.getString("TGT_TAB_NAME").trim();

				if(!(tgtSysName1.equals("") || tgtSysEnvName1.equals("") || tgtTabName1.equals(""))){
					node.put("tgtKeyName", tgtSysName1 + tgtSysEnvName1 +tgtTabName1 + node.get("tgtColName"));
				}

				node.put("businessProps",targetBussinessProperties1);
				node.put("tgtSysName", tgtSysName1.toUpperCase().trim());
				node.put("tgtEnvName", tgtSysEnvName1.toUpperCase().trim());
				node.put("tgtTabName", tgtTabName1.toUpperCase().trim());
				node.put("tableName", !tgtTabName1.trim().equals("") ? tgtTabName1.trim() : targetTechProperties.get("Table Name"));

				/* Source Node construction */

				JSONObject nodeSrc = new JSONObject();
				LinkedHashMap<String, String> sourceTechProperties = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> sourceBussinessProperties = new LinkedHashMap<String, String>();
				nodeSrc.put("parent", node.get("key"));
				nodeSrc.put("colName", rsLin.getString("src_column_name")==null?"":rsLin.getString("src_column_name"));
				nodeSrc.put("srcSystemId", systemIdMap.get(rsLin.getString("src_system_name")));
				sourceTechProperties.put("System Name", rsLin.getString("src_system_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("src_system_name")));
				sourceTechProperties.put("Environment Name", rsLin.getString("src_system_environment_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("src_system_environment_name")));
				sourceTechProperties.put("Table Name", rsLin.getString("src_table_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("src_table_name")));
				sourceTechProperties.put("Column Name", rsLin.getString("src_column_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("src_column_name")));
				sourceTechProperties.put("Column Data Type", rsLin.getString("src_col_datatype")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("src_col_datatype")));
				sourceTechProperties.put("Column Precision", rsLin.getString("src_col_precision")==null?"":rsLin.getString("src_col_precision"));
				sourceTechProperties.put("Column Length", rsLin.getString("src_col_length")==null?"":rsLin.getString("src_col_length"));
				sourceTechProperties.put("Column Scale", rsLin.getString("src_col_scale")==null?"":rsLin.getString("src_col_scale"));
				sourceTechProperties.put("Xpath", rsLin.getString("SRC_XPATH")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("SRC_XPATH")));
				sourceTechProperties.put("Primary Key Flag", rsLin.getString("src_primary_key_flag")==null?"":rsLin.getString("src_primary_key_flag"));				
				sourceTechProperties.put("Column Identity Flag", rsLin.getString("src_col_identity_flag")==null?"":rsLin.getString("src_col_identity_flag"));
				sourceTechProperties.put("Column Nullable Flag", rsLin.getString("src_col_nullable_flag")==null?"":rsLin.getString("src_col_nullable_flag"));
				sourceTechProperties.put("Natural Key Flag", rsLin.getString("src_natural_key_flag")==null?"":rsLin.getString("src_natural_key_flag"));
				JSONObject sourceTechProperties1 = new JSONObject(sourceTechProperties);
				nodeSrc.put("techProperties", sourceTechProperties1);

				sourceBussinessProperties.put("Column Name", rsLin.getString("src_column_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("src_column_name")));
				sourceBussinessProperties.put("Column Definition", rsLin.getString("src_col_def")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("src_col_def")));
				sourceBussinessProperties.put("Logical Column Name", rsLin.getString("SRC_LOGICAL_COLUMN_NAME")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("SRC_LOGICAL_COLUMN_NAME")));
				sourceBussinessProperties.put("Column Comments", rsLin.getString("src_column_comments")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("src_column_comments")));
				sourceBussinessProperties.put("Column Class", rsLin.getString("SRC_COLUMN_CLASS")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("SRC_COLUMN_CLASS")));
				sourceBussinessProperties.put("Column Alias", rsLin.getString("SRC_COLUMN_ALIAS")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("SRC_COLUMN_ALIAS")));
				sourceBussinessProperties.put("Business Key Flag", rsLin.getString("SRC_BUSINESS_KEY_FLAG")==null?"":rsLin.getString("SRC_BUSINESS_KEY_FLAG"));
				JSONObject sourceBussinessProperties1 = new JSONObject(sourceBussinessProperties);
				nodeSrc.put("businessProps",sourceBussinessProperties1);
				nodeSrc.put("key",sourceTechProperties1.getString("System Name").toUpperCase().trim()+":"
						+sourceTechProperties1.getString("Environment Name").toUpperCase().trim()+":"
						+sourceTechProperties1.getString("Table Name").toUpperCase().trim()+":"
						+nodeSrc.getString("colName").toUpperCase().trim());
				
				nodeSrc.put("srcColName", rsLin.getString("SRC_COL_NAME")==null?"":rsLin.getString("SRC_COL_NAME").trim());
				String srcSysName1 = rsLin.getString("SRC_SYS_NAME")==null?"":rsLin.getString("SRC_SYS_NAME").trim();
				String srcSysEnvName1 = rsLin.getString("SRC_SYS_ENV_NAME")==null?"":rsLin.getString("SRC_SYS_ENV_NAME").trim();
				String srcTabName1 = rsLin.getString("SRC_TAB_NAME")==null?"":rsLin.getString("SRC_TAB_NAME").trim();

				if(!(srcSysName1.equals("") || srcSysEnvName1.equals("") || srcTabName1.equals(""))){
					nodeSrc.put("srcKeyName", srcSysName1 + srcSysEnvName1 +srcTabName1 + nodeSrc.get("srcColName"));
				}
				nodeSrc.put("srcSysName", srcSysName1.toUpperCase().trim());
				nodeSrc.put("srcEnvName", srcSysEnvName1.toUpperCase().trim());
				nodeSrc.put("srcTabName", srcTabName1.toUpperCase().trim());
				nodeSrc.put("tableName", !srcTabName1.trim().equals("") ? srcTabName1.trim() : sourceTechProperties.get("Table Name"));

				/* Transformation rules construction */
				LinkedHashMap<String, String> transformationRules = new LinkedHashMap<String, String>();
				transformationRules.put("Project Name", rsLin.getString("PROJ_NAME")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("PROJ_NAME")));
				transformationRules.put("Map Name", rsLin.getString("map_name")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("map_name")));
				transformationRules.put("Map Spec Version", rsLin.getString("map_spec_version")==null?"":rsLin.getString("map_spec_version"));
				transformationRules.put("JOB_XREF", rsLin.getString("JOB_XREF")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("JOB_XREF")));
				transformationRules.put("Source Column Name", nodeSrc.getString("colName").toUpperCase());
				transformationRules.put("Business Rule", rsLin.getString("business_rule")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("business_rule")));
				transformationRules.put("Extended Business Rule", rsLin.getString("extended_bus_rule")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("extended_bus_rule")));
				transformationRules.put("Trans lookup Condition", rsLin.getString("trnsf_lookup_condition")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("trnsf_lookup_condition")));
				transformationRules.put("Lookup On", rsLin.getString("lookup_on")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("lookup_on")));
				transformationRules.put("Map Spec User Defined1", rsLin.getString("user_defination1")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination1")));
				transformationRules.put("Map Spec User Defined2", rsLin.getString("user_defination2")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination2")));
				transformationRules.put("Map Spec User Defined3", rsLin.getString("user_defination3")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination3")));
				transformationRules.put("Map Spec User Defined4", rsLin.getString("user_defination4")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination4")));
				transformationRules.put("Map Spec User Defined5", rsLin.getString("user_defination5")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination5")));
				transformationRules.put("Map Spec User Defined6", rsLin.getString("user_defination6")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination6")));
				transformationRules.put("Map Spec User Defined7", rsLin.getString("user_defination7")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination7")));
				transformationRules.put("Map Spec User Defined8", rsLin.getString("user_defination8")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination8")));
				transformationRules.put("Map Spec User Defined9", rsLin.getString("user_defination9")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination9")));
				transformationRules.put("Map Spec User Defined10", rsLin.getString("user_defination10")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_defination10")));
				transformationRules.put("Map Spec User Defined11", rsLin.getString("user_definition11")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition11")));
				transformationRules.put("Map Spec User Defined12", rsLin.getString("user_definition12")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition12")));
				transformationRules.put("Map Spec User Defined13", rsLin.getString("user_definition13")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition13")));
				transformationRules.put("Map Spec User Defined14", rsLin.getString("user_definition14")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition14")));
				transformationRules.put("Map Spec User Defined15", rsLin.getString("user_definition15")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition15")));
				transformationRules.put("Map Spec User Defined16", rsLin.getString("user_definition16")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition16")));
				transformationRules.put("Map Spec User Defined17", rsLin.getString("user_definition17")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition17")));
				transformationRules.put("Map Spec User Defined18", rsLin.getString("user_definition18")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition18")));
				transformationRules.put("Map Spec User Defined19", rsLin.getString("user_definition19")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition19")));
				transformationRules.put("Map Spec User Defined20", rsLin.getString("user_definition20")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition20")));
				transformationRules.put("Map Spec User Defined21", rsLin.getString("user_definition21")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition21")));
				transformationRules.put("Map Spec User Defined22", rsLin.getString("user_definition22")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition22")));
				transformationRules.put("Map Spec User Defined23", rsLin.getString("user_definition23")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition23")));
				transformationRules.put("Map Spec User Defined24", rsLin.getString("user_definition24")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition24")));
				transformationRules.put("Map Spec User Defined25", rsLin.getString("user_definition25")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition25")));
				transformationRules.put("Map Spec User Defined26", rsLin.getString("user_definition26")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition26")));
				transformationRules.put("Map Spec User Defined27", rsLin.getString("user_definition27")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition27")));
				transformationRules.put("Map Spec User Defined28", rsLin.getString("user_definition28")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition28")));
				transformationRules.put("Map Spec User Defined29", rsLin.getString("user_definition29")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition29")));
				transformationRules.put("Map Spec User Defined30", rsLin.getString("user_definition30")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition30")));
				transformationRules.put("Map Spec User Defined31", rsLin.getString("user_definition31")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition31")));
				transformationRules.put("Map Spec User Defined32", rsLin.getString("user_definition32")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition32")));
				transformationRules.put("Map Spec User Defined33", rsLin.getString("user_definition33")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition33")));
				transformationRules.put("Map Spec User Defined34", rsLin.getString("user_definition34")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition34")));
				transformationRules.put("Map Spec User Defined35", rsLin.getString("user_definition35")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition35")));
				transformationRules.put("Map Spec User Defined36", rsLin.getString("user_definition36")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition36")));
				transformationRules.put("Map Spec User Defined37", rsLin.getString("user_definition37")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition37")));
				transformationRules.put("Map Spec User Defined38", rsLin.getString("user_definition38")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition38")));
				transformationRules.put("Map Spec User Defined39", rsLin.getString("user_definition39")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition39")));
				transformationRules.put("Map Spec User Defined40", rsLin.getString("user_definition40")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition40")));
				transformationRules.put("Map Spec User Defined41", rsLin.getString("user_definition41")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition41")));
				transformationRules.put("Map Spec User Defined42", rsLin.getString("user_definition42")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition42")));
				transformationRules.put("Map Spec User Defined43", rsLin.getString("user_definition43")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition43")));
				transformationRules.put("Map Spec User Defined44", rsLin.getString("user_definition44")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition44")));
				transformationRules.put("Map Spec User Defined45", rsLin.getString("user_definition45")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition45")));
				transformationRules.put("Map Spec User Defined46", rsLin.getString("user_definition46")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition46")));
				transformationRules.put("Map Spec User Defined47", rsLin.getString("user_definition47")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition47")));
				transformationRules.put("Map Spec User Defined48", rsLin.getString("user_definition48")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition48")));
				transformationRules.put("Map Spec User Defined49", rsLin.getString("user_definition49")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition49")));
				transformationRules.put("Map Spec User Defined50", rsLin.getString("user_definition50")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("user_definition50")));
				transformationRules.put("Map Overview User Defined1", rsLin.getString("MAP_USER_DEFINED1")==null?"":StringEscapeUtils.escapeXml(rsLin.getString("MAP_USER_DEFINED1")));
				JSONObject transformation = new JSONObject(transformationRules);

				JSONObject lineageTypeStr = new JSONObject();
				lineageTypeStr.put("source",nodeSrc);
				lineageTypeStr.put("target",node);
				lineageTypeStr.put("transformation",transformation);
				json.put(lineageTypeStr);
			}

		} catch (Exception e) {
			logger.log(Priority.ERROR,
					"Exception Occured during reverseDataLineageMappings in Method : reverseDataLineageMappings ", e);
			throw new DaoException("Unable to execute reverseDataLineageMappings " + Analysis
					+ "Exception in Method : reverseDataLineageMappings" + e.getMessage());
		} finally {
			ADSConnectionPool.release(rsLin, pstmtColLin, con);
		}
		long endTime = new Date().getTime();
		System.out.println("Column Reverse Lineage JSON construction => : " + (endTime - startTime)/1000 + " secs : ");
		return json;
	}

	private static String toInList(String ids) {
		StringBuilder list = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.length() == 0) continue;
			if (list.length() > 0) list.append(",");
			if (StringUtils.isNumeric(value)) {
				list.append(value);
			} else {
				list.append("'").append(StringEscapeUtils.escapeSql(value)).append("'");
			}
		}
		return list.toString();
	}

	/*
	 * Data access for mapping specifications. Each method borrows its own pooled connection and hands
	 * it back in its finally block, so no connection outlives a call.
	 */
    /**
     * Loads one mapping specification for a map ID and project ID into a new form. If no row
     * matches, the form comes back empty: the map ID is not set and the status lists are not
     * loaded. mapId and respId must parse as integers.
     */
    public MappingManagerForm getMappingManagerDetails(String mapId, String respId) throws DaoException {
        // DaoException leaves this method unchecked through rethrow
        try {
            // Variables declaration Started
            Connection con = null;
            PreparedStatement pst = null;
            ResultSet rs = null;
            PreparedStatement pst_ms = null;
            ResultSet rs_ms = null;
            PreparedStatement pst_dd = null;
            ResultSet rs_dd = null;
            PreparedStatement pst_pn = null;
            ResultSet rs_pn = null;
            MappingManagerForm mapFrm = new MappingManagerForm();
            String sql = "";
            String sql_s = "";
            String sql_dd = "";
            String sql_pn = "";
            List statusNames = new ArrayList();
            List subStatusnames = new ArrayList();
            // Variables declaration Ended
            try {
                // Every statement in this method runs on this one connection, which is released
                // last in the finally block.
                con = ADSConnectionPool.getConnection();

                sql = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slctmaptabdetails");

                pst = con.prepareStatement(sql);
                // A null or non-numeric mapId or respId throws NumberFormatException here. That is
                // not an SQLException, so it skips the inner catch, still goes through the finally
                // release, and reaches the outer catch.
                pst.setInt(1, Integer.parseInt(mapId));
                pst.setInt(2, Integer.parseInt(respId));

                rs = pst.executeQuery();
                // Only the first row is read; any further rows for the same map and project are
                // ignored.
                if (rs.next()) {
                    String approverStatus = rs.getString("APPROVER_STATUS");
                    String designerStatus = rs.getString("DESIGNER_STATUS");
                    String developerStatus = rs.getString("ETLDEVELOPER_STATUS");
                    String testerStatus = rs.getString("TESTER_STATUS");

                    String approverUserId = rs.getString("APPROVER_USER_ID");
                    String designerUserId = rs.getString("DESIGNER_USER_ID");
                    String developerUserId = rs.getString("ETLDEVELOPER_USER_ID");
                    String testerUserId = rs.getString("TESTER_USER_ID");

                    String approverFullName = rs
                            .getString("APPROVER_USER_FULL_NAME");
                    String designerFullName = rs
                            .getString("DESIGNER_USER_FULL_NAME");
                    String developerFullName = rs
                            .getString("ETLDEVELOPER_USER_FULL_NAME");
                    String testerFullName = rs.getString("TESTER_USER_FULL_NAME");
                    String assignmentChanges = rs
                            .getString("ASSIGNMENT_CHANGES");
                    String distCCList = rs.getString("EMAIL_CCLIST");
                    String extraContent = rs
                            .getString("EMAIL_EXTRA_CONTENT");

                    String mapName = rs.getString("MAP_NAME");
                    String mapversion = rs.getString("MAP_SPEC_VERSION");
                    String maptDesc = rs.getString("MAP_DESCRIPTION");
                    String sourceSql = rs.getString("SOURCE_EXTRACT_QUERY");
                    String sqlDesc = rs
                            .getString("SOURCE_EXTRACT_DESCRIPTION");
                    String updateStrategy = rs
                            .getString("TARGET_UPDATE_STRATEGY");
                    String updateStrategyDesc = rs
                            .getString("TRRGET_UPGATE_STRATEGY_NOTES");
                    String testDisposition = rs
                            .getString("TEST_DISPOSITION");
                    String testingNotes = rs.getString("TESTING_NOTES");
                    String createdBy = rs.getString("CREATED_BY");
                    String createdDateTime = rs
                            .getString("CREATED_DATE_TIME");
                    String lastModifiedBy = rs
                            .getString("LAST_MODIFIED_BY");
                    String lastModifiedDateTime = rs
                            .getString("LAST_MODIFIED_DATE_TIME");
                    String status = rs.getString("STATUS");
                    String versionLabel = rs.getString("VERSIONLABEL");
                    String changeDesc = rs.getString("CHANGED_DESCRIPTION");
                    String planNotes = rs.getString("PLAN_NOTES");
                    String actualNotes = rs.getString("ACTUAL_NOTES");

                    // getFloat turns SQL NULL into 0.0f, so an empty effort column shows as "0.0"
                    // on the form, not as blank.
                    float planMappingEffort = rs
                            .getFloat("PLAN_MAPPING_EFFORT");
                    float planETLEffort = rs.getFloat("PLAN_ETL_EFFORT");

                    float actualMappingEffort = rs
                            .getFloat("ACTUAL_MAPPING_EFFORT");
                    float actualETLEffort = rs.getFloat("ACTUAL_ETL_EFFORT");

                    String jobXref = rs.getString("JOB_XREF");
                    // User defined Fields
                    String userDefinedNotes1 = rs.getString("USER_DEFINED1");
                    String userDefinedNotes2 = rs.getString("USER_DEFINED2");
                    String userDefinedNotes3 = rs.getString("USER_DEFINED3");
                    String userDefinedNotes4 = rs.getString("USER_DEFINED4");
                    String userDefinedNotes5 = rs.getString("USER_DEFINED5");
                    String userDefinedField1 = rs
                            .getString("USER_DEFINED_FIELD1");
                    String userDefinedField2 = rs
                            .getString("USER_DEFINED_FIELD2");
                    String userDefinedField3 = rs
                            .getString("USER_DEFINED_FIELD3");
                    String userDefinedField4 = rs
                            .getString("USER_DEFINED_FIELD4");
                    String userDefinedField5 = rs
                            .getString("USER_DEFINED_FIELD5");
                    String userDefinedField6 = rs
                            .getString("USER_DEFINED_FIELD6");
                    String userDefinedField7 = rs
                            .getString("USER_DEFINED_FIELD7");
                    String userDefinedField8 = rs
                            .getString("USER_DEFINED_FIELD8");
                    String userDefinedField9 = rs
                            .getString("USER_DEFINED_FIELD9");
                    String userDefinedField10 = rs
                            .getString("USER_DEFINED_FIELD10");
                    String userDefinedField11 = rs
                            .getString("USER_DEFINED_FIELD11");
                    String userDefinedField12 = rs
                            .getString("USER_DEFINED_FIELD12");
                    String userDefinedField13 = rs
                            .getString("USER_DEFINED_FIELD13");
                    String userDefinedField14 = rs
                            .getString("USER_DEFINED_FIELD14");
                    String userDefinedField15 = rs
                            .getString("USER_DEFINED_FIELD15");
                    String userDefinedField16 = rs
                            .getString("USER_DEFINED_FIELD16");
                    String userDefinedField17 = rs
                            .getString("USER_DEFINED_FIELD17");
                    String userDefinedField18 = rs
                            .getString("USER_DEFINED_FIELD18");
                    String userDefinedField19 = rs
                            .getString("USER_DEFINED_FIELD19");
                    String userDefinedField20 = rs
                            .getString("USER_DEFINED_FIELD20");
                    String userDefinedField21 = rs
                            .getString("USER_DEFINED_FIELD21");
                    String userDefinedField22 = rs
                            .getString("USER_DEFINED_FIELD22");
                    String userDefinedField23 = rs
                            .getString("USER_DEFINED_FIELD23");
                    String userDefinedField24 = rs
                            .getString("USER_DEFINED_FIELD24");
                    String userDefinedField25 = rs
                            .getString("USER_DEFINED_FIELD25");
                    String userDefinedField26 = rs
                            .getString("USER_DEFINED_FIELD26");
                    String userDefinedField27 = rs
                            .getString("USER_DEFINED_FIELD27");
                    String userDefinedField28 = rs
                            .getString("USER_DEFINED_FIELD28");
                    String userDefinedField29 = rs
                            .getString("USER_DEFINED_FIELD29");
                    String userDefinedField30 = rs
                            .getString("USER_DEFINED_FIELD30");
                    String userDefinedField31 = rs
                            .getString("USER_DEFINED_FIELD31");
                    String userDefinedField32 = rs
                            .getString("USER_DEFINED_FIELD32");
                    String userDefinedField33 = rs
                            .getString("USER_DEFINED_FIELD33");
                    String userDefinedField34 = rs
                            .getString("USER_DEFINED_FIELD34");
                    String userDefinedField35 = rs
                            .getString("USER_DEFINED_FIELD35");
                    String userDefinedField36 = rs
                            .getString("USER_DEFINED_FIELD36");
                    String userDefinedField37 = rs
                            .getString("USER_DEFINED_FIELD37");
                    String userDefinedField38 = rs
                            .getString("USER_DEFINED_FIELD38");
                    String userDefinedField39 = rs
                            .getString("USER_DEFINED_FIELD39");
                    String userDefinedField40 = rs
                            .getString("USER_DEFINED_FIELD40");

                    // The checkbox values are "on" or "off" strings, not booleans.
                    String autoUpdateSource = "";
                    String autoUpdateTarget = "";
                    String updateSrcMetadata = rs.getString("UPDATE_SRC_METADATA");
                    String updateTgtMetadata = rs.getString("UPDATE_TGT_METADATA");
                    String stateId = rs.getString("STATE_ID");
                    String subStateId = rs.getString("SUBSTATE_ID");
                    // Setting checkboxes
                    if (updateSrcMetadata.equalsIgnoreCase("Y")) {
                        autoUpdateSource = "on";
                    } else {
                        autoUpdateSource = "off";
                    }
                    if (updateTgtMetadata.equalsIgnoreCase("Y")) {
                        autoUpdateTarget = "on";
                    } else {
                        autoUpdateTarget = "off";
                    }
                    mapFrm.setMapId(mapId);
                    mapFrm.setMapName(mapName);
                    mapFrm.setMapDesc(maptDesc);
                    mapFrm.setMapVersion(mapversion);
                    mapFrm.setProjectId(respId);
                    mapFrm.setSourceSql(sourceSql);
                    mapFrm.setSqlDesc(sqlDesc);
                    // A null or whitespace-only strategy falls back to "US", so the form always
                    // gets a value.
                    if ((updateStrategy == null) || (updateStrategy.trim().equals(""))) {
                        updateStrategy = "US";
                    }
                    mapFrm.setUpdateStrategy(updateStrategy);
                    mapFrm.setUpdateStrategyDesc(updateStrategyDesc);
                    // A null or whitespace-only disposition falls back to "U".
                    if ((testDisposition == null) || (testDisposition.trim().equals(""))) {
                        testDisposition = "U";
                    }
                    mapFrm.setTestDisposition(testDisposition);
                    mapFrm.setTestingNotes(testingNotes);
                    mapFrm.setVersionLabel(versionLabel);
                    mapFrm.setChangeDesc(changeDesc);
                    mapFrm.setCreatedBy(createdBy);
                    mapFrm.setLastModifiedBy(lastModifiedBy);
                    mapFrm.setCreatedDateTime(createdDateTime);
                    mapFrm.setLastModifiedDateTime(lastModifiedDateTime);
                    mapFrm.setStatus(status);
                    // For example, a stored 2.5 becomes "2.5" and a stored 3 becomes "3.0". The
                    // unit next to it is always the fixed label "Days".
                    mapFrm.setPlanMappingEffort(String.valueOf(planMappingEffort));
                    mapFrm.setPlanMappingDays("Days");
                    mapFrm.setPlanETLEffort(String.valueOf(planETLEffort));
                    mapFrm.setPlanETLDays("Days");
                    mapFrm.setPlanNotes(planNotes);
                    mapFrm.setActualMappingEffort(String.valueOf(actualMappingEffort));
                    mapFrm.setActualMappingDays("Days");
                    mapFrm.setActualETLEffort(String.valueOf(actualETLEffort));
                    mapFrm.setActualETLDays("Days");
                    mapFrm.setActualNotes(actualNotes);
                    mapFrm.setXmlJobRef(jobXref);
                    mapFrm.setAutoUpdateSource(autoUpdateSource);
                    mapFrm.setAutoUpdateTarget(autoUpdateTarget);
                    mapFrm.setUserDefinedNotes1(userDefinedNotes1);
                    mapFrm.setUserDefinedNotes2(userDefinedNotes2);
                    mapFrm.setUserDefinedNotes3(userDefinedNotes3);
                    mapFrm.setUserDefinedNotes4(userDefinedNotes4);
                    mapFrm.setUserDefinedNotes5(userDefinedNotes5);
                    mapFrm.setUserDefinedField1(userDefinedField1);
                    mapFrm.setUserDefinedField2(userDefinedField2);
                    mapFrm.setUserDefinedField3(userDefinedField3);
                    mapFrm.setUserDefinedField4(userDefinedField4);
                    mapFrm.setUserDefinedField5(userDefinedField5);
                    mapFrm.setUserDefinedField6(userDefinedField6);
                    mapFrm.setUserDefinedField7(userDefinedField7);
                    mapFrm.setUserDefinedField8(userDefinedField8);
                    mapFrm.setUserDefinedField9(userDefinedField9);
                    mapFrm.setUserDefinedField10(userDefinedField10);

                    mapFrm.setUserDefinedField11(userDefinedField11);
                    mapFrm.setUserDefinedField12(userDefinedField12);
                    mapFrm.setUserDefinedField13(userDefinedField13);
                    mapFrm.setUserDefinedField14(userDefinedField14);
                    mapFrm.setUserDefinedField15(userDefinedField15);
                    mapFrm.setUserDefinedField16(userDefinedField16);
                    mapFrm.setUserDefinedField17(userDefinedField17);
                    mapFrm.setUserDefinedField18(userDefinedField18);
                    mapFrm.setUserDefinedField19(userDefinedField19);
                    mapFrm.setUserDefinedField20(userDefinedField20);
                    mapFrm.setUserDefinedField21(userDefinedField21);
                    mapFrm.setUserDefinedField22(userDefinedField22);
                    mapFrm.setUserDefinedField23(userDefinedField23);
                    mapFrm.setUserDefinedField24(userDefinedField24);
                    mapFrm.setUserDefinedField25(userDefinedField25);
                    mapFrm.setUserDefinedField26(userDefinedField26);
                    mapFrm.setUserDefinedField27(userDefinedField27);
                    mapFrm.setUserDefinedField28(userDefinedField28);
                    mapFrm.setUserDefinedField29(userDefinedField29);
                    mapFrm.setUserDefinedField30(userDefinedField30);
                    mapFrm.setUserDefinedField31(userDefinedField31);
                    mapFrm.setUserDefinedField32(userDefinedField32);
                    mapFrm.setUserDefinedField33(userDefinedField33);
                    mapFrm.setUserDefinedField34(userDefinedField34);
                    mapFrm.setUserDefinedField35(userDefinedField35);
                    mapFrm.setUserDefinedField36(userDefinedField36);
                    mapFrm.setUserDefinedField37(userDefinedField37);
                    mapFrm.setUserDefinedField38(userDefinedField38);
                    mapFrm.setUserDefinedField39(userDefinedField39);
                    mapFrm.setUserDefinedField40(userDefinedField40);
                    // The name is shown as full name with the user ID in brackets and no space,
                    // for example "Jane Roe(jroe)". If the full name is blank, the result is empty
                    // even when a user ID is present. A null user ID prints as "(null)". The other
                    // three roles below follow the same rule.
                    if ((designerFullName == null)
                            || (designerFullName.trim().equals(""))) {
                        mapFrm.setDesignerName("");
                    } else {
                        mapFrm.setDesignerName(designerFullName + "("
                                + designerUserId + ")");
                    }
                    if ((approverFullName == null)
                            || (approverFullName.trim().equals(""))) {
                        mapFrm.setApproverName("");
                    } else {
                        mapFrm.setApproverName(approverFullName + "("
                                + approverUserId + ")");
                    }
                    if ((developerFullName == null)
                            || (developerFullName.trim().equals(""))) {
                        mapFrm.setDeveloperName("");
                    } else {
                        mapFrm.setDeveloperName(developerFullName + "("
                                + developerUserId + ")");
                    }
                    if ((testerFullName == null)
                            || (testerFullName.trim().equals(""))) {
                        mapFrm.setTesterName("");
                    } else {
                        mapFrm.setTesterName(testerFullName + "(" + testerUserId
                                + ")");
                    }
                    // Status
                    mapFrm.setDesignerStatus(designerStatus);
                    mapFrm.setApproverStatus(approverStatus);
                    mapFrm.setDeveloperStatus(developerStatus);
                    mapFrm.setTesterStatus(testerStatus);
                    mapFrm.setAssignmentChanges(assignmentChanges);
                    mapFrm.setDistCCList(distCCList);
                    mapFrm.setExtraContent(extraContent);
                    mapFrm.setStatusId(stateId);
                    mapFrm.setSubStatusId(subStateId);
                    // Status names list
                    sql_s = SqlQueryLoader.getQuery("com.brivonix.util.statusdao.getstatuslist");

                    pst_ms = con.prepareStatement(sql_s);
                    rs_ms = pst_ms.executeQuery();
                    StatusForm sf = null;
                    while (rs_ms.next()) {
                        sf = new StatusForm();
                        sf.setStatusId(rs_ms.getString("STATE_ID"));
                        sf.setStatusName(rs_ms.getString("STATENAME"));
                        statusNames.add(sf);
                    }
                    mapFrm.setStatusNamesList(statusNames);

                    // Sub status names list
                    sql_dd = SqlQueryLoader.getQuery("com.brivonix.util.statusdao.getsubstatuslist");

                    pst_dd = con.prepareStatement(sql_dd);
                    rs_dd = pst_dd.executeQuery();
                    SubStatusForm ss = null;
                    // List order follows the row order of the query.
                    while (rs_dd.next()) {
                        ss = new SubStatusForm();
                        ss.setSubStatusId(rs_dd.getString("SUBSTATE_ID"));
                        ss.setSubStatusName(rs_dd.getString("SUBSTATENAME"));
                        subStatusnames.add(ss);
                    }
                    // Geting Project Name and Release Name.
                    sql_pn = SqlQueryLoader.getQuery("com.brivonix.util.statusdao.getrmprojreleasenames");

                    // Unlike the first query, this one binds mapId as a string.
                    pst_pn = con.prepareStatement(sql_pn);
                    pst_pn.setString(1, mapId);
                    rs_pn = pst_pn.executeQuery();
                    // If several rows come back, the last row's project and release names win.
                    // With no rows, both stay unset.
                    while (rs_pn.next()) {
                        mapFrm.setRmProjectName(rs_pn.getString("PROJECTNAME"));
                        mapFrm.setRmReleaseName(rs_pn.getString("RELEASENAME"));
                    }
                    // The sub status list is attached only here, after the project lookup. If that
                    // lookup throws, the form is never returned anyway.
                    mapFrm.setSubStatusNamesList(subStatusnames);
                }
            } catch (SQLException e) {
                logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured in Method :getMapSpecOverView with param mapId : " + mapId + "  "), e);
                throw new DaoException("Exception occured in Method :getMapSpecOverView with param mapId : " + mapId + "  " + e.getMessage());
            } finally {
                // Resources are released in reverse order of opening, and the connection goes last
                // so that each statement closes before the connection goes back to the pool.
                // Statements that were never opened are still null when passed in.
                ADSConnectionPool.release(rs_pn, pst_pn);
                ADSConnectionPool.release(rs_dd, pst_dd);
                ADSConnectionPool.release(rs_ms, pst_ms);
                ADSConnectionPool.release(rs, pst, con);
            }
            return mapFrm;
        } catch (Throwable thrown) {
            // Every failure, including the DaoException built above and any runtime exception,
            // passes through here.
            throw rethrow(thrown);
        }
    }

    /**
     * Fills the designer name and status on the given form and returns that same instance. The
     * first lookup gives "full name(user ID)". If it finds no row, a second lookup gives the bare
     * user ID. The form's map ID and project ID must parse as integers; otherwise
     * NumberFormatException escapes after the finally release.
     */
    public MappingManagerForm getMappingDesignerDetails(MappingManagerForm mappingForm, String type) {
        // Variables declaration Started
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        // Varaibles declaration Ended
        try {
            con = ADSConnectionPool.getConnection();
            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
            pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
            pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
            pst.setString(3, type);
            rs = pst.executeQuery();
            // Only the first row of the first lookup is used.
            if (rs.next()) {
                String userId = rs.getString("USER_ID");
                String userFullName = rs.getString("USER_FULL_NAME");
                String status = rs.getString("STATUS");
                mappingForm.setDesignerName(userFullName + "(" + userId + ")");
                mappingForm.setDesignerStatus(status);
            } else {
                // Releasing Resource
                ADSConnectionPool.release(rs, pst);
                // The variables are reused for the second lookup. The first result set and
                // statement had to be released just above, because the finally block only sees the
                // latest references.
                pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
                pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
                pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
                pst.setString(3, type);
                rs = pst.executeQuery();
                // With several rows, the last row wins. With none, the designer fields keep
                // whatever the form already held.
                while (rs.next()) {
                    String userId = rs.getString("USER_ID");
                    String status = rs.getString("STATUS");
                    mappingForm.setDesignerName(userId);
                    mappingForm.setDesignerStatus(status);
                }
            }
        } catch (SQLException e) {
            // Ignorable Exception
            logger.log(Priority.ERROR, "Exception Occured during getting Mapping Designer Details  : getMappingDesignerDetails with responsible : " + type, e);
            // On an SQLException the form is returned as it stands, possibly half-updated. The
            // finally block still releases everything.
            return mappingForm;
        } finally {
            ADSConnectionPool.release(rs, pst, con);
        }
        return mappingForm;
    }

    /**
     * Same two-step lookup as the designer method, but it fills the approver name and status. A
     * first-lookup hit gives "full name(user ID)". The fallback gives the bare user ID, and its
     * last row wins. Map ID and project ID must parse as integers.
     */
    public MappingManagerForm getMappingApproverDetails(MappingManagerForm mappingForm, String type) {
        // Variables Declaration Started
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        // Varaibles declaration Ended
        try {
            con = ADSConnectionPool.getConnection();
            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
            pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
            pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
            pst.setString(3, type);
            rs = pst.executeQuery();
            if (rs.next()) {
                String userId = rs.getString("USER_ID");
                String userFullName = rs.getString("USER_FULL_NAME");
                String status = rs.getString("STATUS");
                mappingForm.setApproverName(userFullName + "(" + userId + ")");
                mappingForm.setApproverStatus(status);
            } else {
                // Release the first result set and statement before the variables are reassigned,
                // or the finally block cannot reach them.
                ADSConnectionPool.release(rs, pst);
                pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
                pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
                pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
                pst.setString(3, type);
                rs = pst.executeQuery();
                while (rs.next()) {
                    String userId = rs.getString("USER_ID");
                    String status = rs.getString("STATUS");
                    mappingForm.setApproverName(userId);
                    mappingForm.setApproverStatus(status);
                }
            }
        } catch (SQLException e) {
            // Ignorable Exception
            logger.log(Priority.ERROR, "Exception Occured during getting Mapping Designer Details  : getMappingApproverDetails with responsible : " + type, e);
            // SQL failures are logged and swallowed, and the caller gets the form back unchanged
            // past the point of failure.
            return mappingForm;
        } finally {
            ADSConnectionPool.release(rs, pst, con);
        }
        return mappingForm;
    }

    /**
     * Same two-step lookup for the ETL developer name and status. A first-lookup hit gives "full
     * name(user ID)". Otherwise the fallback's last row gives the bare user ID. Map ID and project
     * ID must parse as integers.
     */
    public MappingManagerForm getMappingETLDeveloperDetails(MappingManagerForm mappingForm, String type) {
        // Variables Declaration Started
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        // Varaibles Declaration Ended
        try {
            con = ADSConnectionPool.getConnection();
            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
            pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
            pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
            pst.setString(3, type);
            rs = pst.executeQuery();

            if (rs.next()) {
                String userId = rs.getString("USER_ID");
                String userFullName = rs.getString("USER_FULL_NAME");
                String status = rs.getString("STATUS");
                mappingForm.setDeveloperName(userFullName + "(" + userId + ")");
                mappingForm.setDeveloperStatus(status);
            } else {
                // Release the first result set and statement before the variables are reassigned,
                // or the finally block cannot reach them.
                ADSConnectionPool.release(rs, pst);
                pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
                pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
                pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
                pst.setString(3, type);
                rs = pst.executeQuery();
                while (rs.next()) {
                    String userId = rs.getString("USER_ID");
                    String status = rs.getString("STATUS");
                    mappingForm.setDeveloperName(userId);
                    mappingForm.setDeveloperStatus(status);
                }
            }
        } catch (SQLException e) {
            // Ignorable Exception
            logger.log(Priority.ERROR, "Exception Occured during getting Etl Developer Details  : getMappingETLDeveloperDetails with responsible : " + type, e);
            return mappingForm;
        } finally {
            ADSConnectionPool.release(rs, pst, con);
        }
        return mappingForm;
    }

    /**
     * Same two-step lookup for the tester name and status. Map ID and project ID must parse as
     * integers.
     */
    public MappingManagerForm getMappingTesterDetails(MappingManagerForm mappingForm, String type) {
        // Variables Declaration Started
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        // Variables Declaration Ended
        try {
            con = ADSConnectionPool.getConnection();
            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
            pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
            pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
            pst.setString(3, type);
            rs = pst.executeQuery();

            if (rs.next()) {
                String userId = rs.getString("USER_ID");
                String userFullName = rs.getString("USER_FULL_NAME");
                String status = rs.getString("STATUS");
                // Only the first lookup also stores the bare user ID through setTester. When the
                // fallback path is taken, that field keeps its previous value.
                mappingForm.setTester(userId);
                mappingForm.setTesterName(userFullName + "(" + userId + ")");
                mappingForm.setTesterStatus(status);
            } else {
                // Release the first result set and statement before the variables are reassigned,
                // or the finally block cannot reach them.
                ADSConnectionPool.release(rs, pst);
                pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
                pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
                pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
                pst.setString(3, type);
                rs = pst.executeQuery();
                // The fallback shows the bare user ID, with no full name, and the last row wins.
                while (rs.next()) {
                    String userId = rs.getString("USER_ID");
                    String status = rs.getString("STATUS");
                    mappingForm.setTesterName(userId);
                    mappingForm.setTesterStatus(status);
                }
            }
        } catch (SQLException e) {
            // Ignorable Exception
            logger.log(Priority.ERROR, "Exception Occured during getting Mapping Tester Details  : getMappingTesterDetails with responsible : " + type, e);
            return mappingForm;
        } finally {
            ADSConnectionPool.release(rs, pst, con);
        }
        return mappingForm;
    }

    /**
     * Reads the assignment-change value for the map and project into the given form and returns
     * that same instance. Map ID and project ID must parse as integers.
     */
    public MappingManagerForm getMapStatus(MappingManagerForm mappingForm) {
        // Variables declaration Started
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        // Variables declaration Ended
        try {
            con = ADSConnectionPool.getConnection();
            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidloginuser"));
            pst.setInt(1, Integer.parseInt(mappingForm.getMapId()));
            pst.setInt(2, Integer.parseInt(mappingForm.getProjectId()));
            rs = pst.executeQuery();
            // With several rows, the last row's value is kept. With none, the form's existing
            // value is left untouched.
            while (rs.next()) {
                mappingForm.setAssignmentChanges(rs.getString("ASSIGNMENT_CHANGES"));
            }
        } catch (SQLException e) {
            // Ignorable Exception
            logger.log(Priority.ERROR, "Exception occured in Method : getMapUserStatus with projectId : " + mappingForm.getProjectId() + " , mapId : " + mappingForm.getMapId(), e);
            // SQL failures are logged and swallowed, and the form is returned as is.
            return mappingForm;
        } finally {
            ADSConnectionPool.release(rs, pst, con);
        }
        return mappingForm;
    }

	/*
	 * Data access for mapping specification records. Each method borrows a pooled connection and
	 * releases it in finally, except clearAllMapTabPreferences, which works on the caller's
	 * connection.
	 */
    /**
     * Returns the same form it was given. With no matching row, distCCList is left unchanged; with
     * several, the last row wins. A non-numeric map or project id throws NumberFormatException,
     * which this method does not catch.
     */
    public MappingManagerForm getCCListStatus(MappingManagerForm mmForm) {
        PreparedStatement ps = null;
        Connection con = null;
        ResultSet rs = null;
        try {

            con = ADSConnectionPool.getConnection();
            ps = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltcclistfrmmapstatuswhrmid"));

            // The map id goes to the first placeholder and the project id to the second.
            ps.setInt(1, Integer.parseInt(mmForm.getMapId()));
            ps.setInt(2, Integer.parseInt(mmForm.getProjectId()));
            rs = ps.executeQuery();
            while (rs.next()) {
                mmForm.setDistCCList(rs.getString("EMAIL_CCLIST"));
            }
        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception occured in Method : getCcListAssignStatus with projectId : " + mmForm.getProjectId() + " , mapId : " + mmForm.getMapId(), e);
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return mmForm;
    }

    /**
     * Same contract as getCCListStatus, but it fills extraContent: the form is returned as given,
     * and the last row wins.
     */
    public MappingManagerForm getExtraContentStatus(MappingManagerForm mmForm) {
        PreparedStatement ps = null;
        Connection con = null;
        ResultSet rs = null;
        try {

            con = ADSConnectionPool.getConnection();
            ps = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltextcontfrmmapstatuswhrmid"));

            ps.setInt(1, Integer.parseInt(mmForm.getMapId()));
            ps.setInt(2, Integer.parseInt(mmForm.getProjectId()));
            rs = ps.executeQuery();
            while (rs.next()) {
                mmForm.setExtraContent(rs.getString("EMAIL_EXTRA_CONTENT"));
            }
        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception occured in Method : getExtraContentAssignStatus with projectId : " + mmForm.getProjectId() + " , mapId : " + mmForm.getMapId(), e);
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return mmForm;
    }

    /**
     * Returns null when no document matches the id. If several rows match, the last one wins. SQL
     * failures are logged and rethrown as DaoException rather than returned as null.
     */
    public MappingManagerForm getMapDocDetailsId(String mapDocDetailsId) throws DaoException {
        try {
            MappingManagerForm mmForm = null;
            Connection con = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            // The id is parsed before a connection is taken, so a non-numeric id throws
            // NumberFormatException without borrowing a pooled connection.
            int mapDocDetailsIdInt = Integer.parseInt(mapDocDetailsId);
            try {
                con = ADSConnectionPool.getConnection();
                mapDocDetailsIdInt = Integer.parseInt(mapDocDetailsId);
                ps = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmapdocid"));
                ps.setInt(1, mapDocDetailsIdInt);
                rs = ps.executeQuery();

                while (rs.next()) {
                    String mapDocName = rs.getString("MAP_DOC_NAME");
                    String mapDocType = rs.getString("MAP_DOC_TYPE");
                    String mapDocInstendtedUseDescr = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
                    String mapDocOwner = rs.getString("MAP_DOC_OWNER");
                    int mapId = rs.getInt("MAP_ID");
                    int mapDocId = rs.getInt("MAP_DOC_ID");
                    Timestamp ts = rs.getTimestamp("CREATED_DATE_TIME");
                    String strDate = CommonDao.getDateString(ts);
                    String lastModBy = rs.getString("LAST_MODIFIED_BY");
                    ts = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                    String strLastModDate = CommonDao.getDateString(ts);
                    String createdBy = rs.getString("CREATED_BY");
                    String attachDoc = rs.getString("MAP_DOC_OBJECT");
                    String approvalReqFLag = rs.getString("APPROVAL_REQD_FLAG");
                    String approvalBy = rs.getString("APPROVED_BY");
                    ts = rs.getTimestamp("APROVAL_DATETIME");
                    String approvalTime = CommonDao.getDateString(ts);
                    String documentStatus = rs.getString("DOCUMENT_STATUS");

                    String objDoc = "";
                    // Only Y or y becomes "true"; any other value, including null, becomes
                    // "false".
                    if ("Y".equalsIgnoreCase(approvalReqFLag)) {
                        objDoc = "true";
                    } else {
                        objDoc = "false";
                    }
                    mmForm = new MappingManagerForm();
                    mmForm.setMapDocId(mapDocId + "");
                    mmForm.setMapDocName(mapDocName);
                    mmForm.setMapDocType(mapDocType);
                    mmForm.setApprovedBy(approvalBy);
                    mmForm.setApprovalTime(approvalTime);
                    mmForm.setCreatedBy(createdBy);
                    mmForm.setCreatedDateTime(strDate);
                    mmForm.setDocumentStatus(documentStatus);
                    mmForm.setLastModifiedBy(lastModBy);
                    mmForm.setLastModifiedDateTime(strLastModDate);
                    mmForm.setMapDocOwner(mapDocOwner);
                    mmForm.setMapDocIntededUseDescr(mapDocInstendtedUseDescr);
                    mmForm.setMapId(mapId + "");
                    mmForm.setApprovalReqdFlag(objDoc);
                    mmForm.setAttachdoc(attachDoc);
                    mmForm.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
                }

            } catch (SQLException e) {
                logger.log(Priority.ERROR, "Exception Occured during Getting the mapping documents in Method :getMapDocById with docId : " + mapDocDetailsIdInt, e);

                throw new DaoException("Exception Occured during get " + mapDocDetailsIdInt + "in Method : getMapDocById" + e.getMessage());
            } finally {
                ADSConnectionPool.release(rs, ps, con);
            }
            return mmForm;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Binds the document id first and the map id second, in the order the query's placeholders
     * expect.
     */
    public MappingManagerForm getMapDocDetailsId(String mapId, String mapDocDetailsId) throws DaoException {
        try {
            MappingManagerForm mmForm = null;
            Connection con = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            int mapDocDetailsIdInt = Integer.parseInt(mapDocDetailsId);
            try {
                con = ADSConnectionPool.getConnection();
                mapDocDetailsIdInt = Integer.parseInt(mapDocDetailsId);
                ps = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmapiddocid"));
                ps.setInt(1, mapDocDetailsIdInt);
                ps.setInt(2, Integer.parseInt(mapId));
                rs = ps.executeQuery();

                while (rs.next()) {
                    String mapDocName = rs.getString("MAP_DOC_NAME");
                    String mapDocType = rs.getString("MAP_DOC_TYPE");
                    String mapDocInstendtedUseDescr = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
                    String mapDocOwner = rs.getString("MAP_DOC_OWNER");
                    rs.getInt("MAP_ID");
                    int mapDocId = rs.getInt("MAP_DOC_ID");
                    Timestamp ts = rs.getTimestamp("CREATED_DATE_TIME");
                    String strDate = CommonDao.getDateString(ts);
                    String lastModBy = rs.getString("LAST_MODIFIED_BY");
                    ts = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                    String strLastModDate = CommonDao.getDateString(ts);
                    String createdBy = rs.getString("CREATED_BY");
                    String attachDoc = rs.getString("MAP_DOC_OBJECT");
                    String approvalReqFLag = rs.getString("APPROVAL_REQD_FLAG");
                    String approvalBy = rs.getString("APPROVED_BY");
                    ts = rs.getTimestamp("APROVAL_DATETIME");
                    String approvalTime = CommonDao.getDateString(ts);
                    String documentStatus = rs.getString("DOCUMENT_STATUS");

                    String objDoc = "";
                    if ("Y".equalsIgnoreCase(approvalReqFLag)) {
                        objDoc = "true";
                    } else {
                        objDoc = "false";
                    }
                    mmForm = new MappingManagerForm();
                    mmForm.setMapDocId(mapDocId + "");
                    mmForm.setMapDocName(mapDocName);
                    mmForm.setMapDocType(mapDocType);
                    mmForm.setApprovedBy(approvalBy);
                    mmForm.setApprovalTime(approvalTime);
                    mmForm.setCreatedBy(createdBy);
                    mmForm.setCreatedDateTime(strDate);
                    mmForm.setDocumentStatus(documentStatus);
                    mmForm.setLastModifiedBy(lastModBy);
                    mmForm.setLastModifiedDateTime(strLastModDate);
                    mmForm.setMapDocOwner(mapDocOwner);
                    mmForm.setMapDocIntededUseDescr(mapDocInstendtedUseDescr);
                    // The form's map id comes from the argument. The query already restricted rows
                    // to that map through the second parameter.
                    mmForm.setMapId(mapId + "");
                    mmForm.setApprovalReqdFlag(objDoc);
                    mmForm.setAttachdoc(attachDoc);
                    mmForm.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
                }

            } catch (SQLException e) {
                logger.log(Priority.ERROR, "Exception Occured during Getting the mapping documents in Method :getMapDocById with docId : " + mapDocDetailsIdInt, e);

                throw new DaoException("Exception Occured during get " + mapDocDetailsIdInt + "in Method : getMapDocById" + e.getMessage());
            } finally {
                ADSConnectionPool.release(rs, ps, con);
            }
            return mmForm;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Updates one column of the mapping row and returns true when at least one row changed. Field
     * names that are not plain identifiers return false without touching the database.
     */
    public boolean editUserDefinedNotes(String mapId, String fieldName, String fieldValue) {
        boolean returnValue = false;
        int noOfAffetedRecords = 0;
        Connection con = null;
        PreparedStatement ps = null;
        String querySql = "";
        try {
            con = ADSConnectionPool.getConnection();
            // the column name cannot be bound as a parameter, so only plain identifiers are accepted
            if (fieldName == null || !fieldName.matches("[A-Za-z0-9_]+")) {
                // This early return still passes through the finally block, so the connection
                // taken above is released.
                return false;
            }
            // The column name is joined into the SQL text directly. The pattern check above limits
            // it to one identifier such as NOTES_1 and rejects spaces, quotes, commas and
            // semicolons.
            querySql = "UPDATE MAPPING_DETAILS SET " + fieldName + " = ?  WHERE MAP_ID = ?";
            ps = con.prepareStatement(querySql);
            ps.setString(1, fieldValue);
            ps.setInt(2, Integer.parseInt(mapId));
            noOfAffetedRecords = ps.executeUpdate();

            if (noOfAffetedRecords > 0) {
                returnValue = true;
                WorkflowActionHelper helper = new WorkflowActionHelper();
                // An UPDATED workflow action is recorded only when a row actually changed, and it
                // is written on the same connection as the update.
                helper.recordAction(Integer.valueOf(Integer.parseInt(mapId)), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
            }

        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception occured in Method : editMappingTesting", e);
            returnValue = false;
        } finally {
            ADSConnectionPool.release(null, ps, con);

        }
        return returnValue;
    }

    /**
     * Builds the change log as a "rows" grid document. Each row's id is CHANGE_LOG_ID, and its
     * cells are, in order: running number, id, description, spec version, modifier, modified time.
     */
    public String getChangeLogDetaisAsGrid(String mapId) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Document doc = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.newDocument();

            Element root = doc.createElement("rows");
            doc.appendChild(root);

            con = ADSConnectionPool.getConnection();
            ps = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.slctchangelogfrommapchangelogforgrid"));
            ps.setInt(1, Integer.parseInt(mapId));
            rs = ps.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            rsmd.getColumnCount();
            String cellValue = null;
            // The running number starts at 1 and follows query order, so three change log rows get
            // cells 1, 2 and 3.
            Integer rslcount = 1;
            while (rs.next()) {
                Element row = doc.createElement("row");
                row.setAttribute("id", rs.getString("CHANGE_LOG_ID"));
                root.appendChild(row);
                Element cell = doc.createElement("cell");
                cell.appendChild(doc.createTextNode(String.valueOf(rslcount++)));
                row.appendChild(cell);
                cellValue = rs.getString("CHANGE_LOG_ID");
                cell = doc.createElement("cell");
                // Null values in these first columns become empty text, so every row keeps the
                // same cell count.
                cell.appendChild(doc.createTextNode((cellValue != null) ? cellValue : ""));
                row.appendChild(cell);

                cellValue = rs.getString("CHANGE_LOG_DESCRIPTION");
                cell = doc.createElement("cell");
                cell.appendChild(doc.createTextNode((cellValue != null) ? cellValue : ""));
                row.appendChild(cell);
                cellValue = rs.getString("map_spec_version");
                cell = doc.createElement("cell");
                cell.appendChild(doc.createTextNode((cellValue != null) ? cellValue : ""));
                row.appendChild(cell);

                cell = doc.createElement("cell");
                // CDATA keeps characters such as < or & in these values as literal text. A null in
                // either of the last two columns raises an exception that ends the loop; rows
                // built before it are still returned.
                cell.appendChild(doc.createCDATASection(rs.getString("last_modified_by").toString()));
                row.appendChild(cell);

                cell = doc.createElement("cell");
                cell.appendChild(doc.createCDATASection(rs.getString("last_modified_date_time").toString()));
                row.appendChild(cell);

            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception occured in Method : getChangeLogDetaisAsGrid", e);
            e.printStackTrace();
        } finally {
            ADSConnectionPool.release(rs, ps, con);
            // whatever was built so far is always returned
            return getDocumentAsXml(doc);
        }
    }

    /**
     * Serialises a DOM document to a string without an XML declaration, in UTF-8, indented by four
     * spaces.
     */
    public String getDocumentAsXml(Document doc) {
        Transformer transformer;
        StringWriter sw = null;

        try {
            DOMSource domSource = new DOMSource(doc);
            TransformerFactory tf = TransformerFactory.newInstance();
            transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            // This key is read by the JDK's built-in Xalan-based transformer; other transformer
            // implementations may ignore it and indent differently.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");

            sw = new StringWriter();
            transformer.transform(domSource, new StreamResult(sw));

        } catch (TransformerConfigurationException e) {
            logger.log(Priority.ERROR, "Exception occured in Method : getDocumentAsXml", e);
            java.util.logging.Logger.getLogger(MappingSpecDao.class.getName()).log(Level.SEVERE, null, e);
        } catch (TransformerException e) {
            logger.log(Priority.ERROR, "Exception occured in Method : getDocumentAsXml", e);
            java.util.logging.Logger.getLogger(MappingSpecDao.class.getName()).log(Level.SEVERE, null, e);

        }
        return sw.toString();

    }


    /**
     * Each update runs only when its flag is y or Y. Both updates share one connection, so with
     * both flags set the source update runs before the target update.
     */
    public void autoUpdateSourceTarget(MappingVo mapvo) {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = ADSConnectionPool.getConnection();

            if ("y".equalsIgnoreCase(mapvo.getAutoUpdateSource())) {
                ps = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.mappingspecdao.autoupdatesourcefromspecoverview"));
                ps.setString(1, mapvo.getMapId());
                ps.executeUpdate();
                // The first statement is released before ps is reassigned; otherwise only the
                // second statement would reach the finally block.
                ADSConnectionPool.release(ps);

            }
            if ("y".equalsIgnoreCase(mapvo.getAutoUpdateTarget())) {
                ps = con.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.mappingspecdao.autoupdatetargetfromspecoverview"));
                ps.setString(1, mapvo.getMapId());

                ps.executeUpdate();

            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception occured in Method : autoUpdateSourceTarget", e);
        } finally {
            ADSConnectionPool.release(null, ps, con);
        }
    }

    /**
     * All four values are upper-cased before binding, so abc binds as ABC. A null argument throws
     * before binding; the exception is logged and the target update is skipped.
     */
    public void autoUpdateSourceTarget(String mapId, String objectArchitecture, String techProductTitle, String objectVersion, String objectName) {
        PreparedStatement objSourceps = null;
        Connection objSourceConn = null;
        PreparedStatement objTargetps = null;

        try {

            objSourceConn = ADSConnectionPool.getConnection();

            objSourceps = objSourceConn.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.mappingspecdao.autoupdatesourcefromtechprop"));
            objSourceps.setString(1, objectArchitecture.toUpperCase());
            objSourceps.setString(2, techProductTitle.toUpperCase());
            objSourceps.setString(3, objectVersion.toUpperCase());
            objSourceps.setString(4, objectName.toUpperCase());
            objSourceps.executeUpdate();
            // The source statement is released before the target statement is prepared on the same
            // connection.
            ADSConnectionPool.release(objSourceps);
            // The target update runs only if the source update finished without an exception.
            objTargetps = objSourceConn.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.mappingspecdao.autoupdatetargetfromtechprop"));
            objTargetps.setString(1, objectArchitecture.toUpperCase());
            objTargetps.setString(2, techProductTitle.toUpperCase());
            objTargetps.setString(3, objectVersion.toUpperCase());
            objTargetps.setString(4, objectName.toUpperCase());
            objTargetps.executeUpdate();

        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception occured in Method : autoUpdateSourceTarget", e);
        } finally {
            ADSConnectionPool.release(objSourceps);
            ADSConnectionPool.release(null, objTargetps, objSourceConn);
        }
    }

    /**
     * Same flow as the five-argument version, but with three values. A failure in the source
     * update skips the target update.
     */
    public void autoUpdateSourceTarget(String mapId, String objectArchitecture, String busProductTitle, String objectVersion) {
        PreparedStatement objSourceps = null;
        Connection objSourceConn = null;
        PreparedStatement objTargetps = null;

        try {

            objSourceConn = ADSConnectionPool.getConnection();

            objSourceps = objSourceConn.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.mappingspecdao.autoupdatesourcefrombusprop"));
            // Values are upper-cased before binding, matching the technical-property variant.
            objSourceps.setString(1, objectArchitecture.toUpperCase());
            objSourceps.setString(2, busProductTitle.toUpperCase());
            objSourceps.setString(3, objectVersion.toUpperCase());
            objSourceps.executeUpdate();
            ADSConnectionPool.release(objSourceps);
            objTargetps = objSourceConn.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.mappingspecdao.autoupdatetargetfrombusprop"));

            objTargetps.setString(1, objectArchitecture.toUpperCase());
            objTargetps.setString(2, busProductTitle.toUpperCase());
            objTargetps.setString(3, objectVersion.toUpperCase());
            objTargetps.executeUpdate();

        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception occured in Method : autoUpdateSourceTarget", e);
        } finally {
            ADSConnectionPool.release(objSourceps);
            ADSConnectionPool.release(null, objTargetps, objSourceConn);
        }
    }

    // clears the stored mapping tab preferences of the given maps
    public void clearAllMapTabPreferences(List mapIds, String userBean, Connection con) {

        PreparedStatement ps = null;
        // A null list throws here, before the try. The caller owns the connection and it is never
        // closed here; only the statement is released.
        int length = mapIds.size();
        try {
            ps = con.prepareStatement(SqlQueryLoader.load("com.brivonix.util.databaseutildao.dltusrprefwhruidlike"));
            for (int i = 0; i < length; i++) {
                // Builds a pattern per map: map 42 gives MAPPING_TAB_PREFERENCE_%_MAP_42, where %
                // stands for any tab part. The id is at the end with no wildcard after it, so map
                // 4 does not also match MAP_42.
                ps.setString(1, "MAPPING_TAB_PREFERENCE_%_MAP_" + mapIds.get(i));
                ps.addBatch();
                // Each batch entry's value is fixed at addBatch, so clearing the parameters here
                // does not affect entries already queued.
                ps.clearParameters();
            }
            // All deletes go to the database in one batch round trip on the caller's connection.
            // Any commit or rollback is left to the caller.
            ps.executeBatch();

        } catch (BatchUpdateException b) {
            // A driver may stop at the first failed delete, so this array can be shorter than
            // mapIds. One error entry is logged per entry marked EXECUTE_FAILED, and the rest of
            // the list is not retried.
            int[] recordRes = b.getUpdateCounts();
            for (int j = 0; j < recordRes.length; j++) {
                if (recordRes[j] == Statement.EXECUTE_FAILED) {
                    logger.log(Priority.ERROR, "Exception occured in Method : clearAllMapTabPreferences  ", b);
                }
            }

        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception occured in Method :clearAllMapTabPreferences ", e);
        } finally {
            ADSConnectionPool.release(ps);
        }
    }

	/*
	 * Every method takes its own pooled connection and releases it in finally.
	 */
	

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

	/*
	 * Data Access Object for MappingSpecification
	 */
	
	
	
	/**
	 * This method is utilized to compare two versions of a MappingSpecification
	 * @param mapIdOne id of the first map
	 * @param mapIdTwo id of the second map
	 * @return the rows grouped under "changed", "onlyinsource", "onlyintarget" and "notchanged"
	 */
	public Map<String,List<MappingSpecificationVo>> compareMaps(Integer mapIdOne,Integer mapIdTwo){
		try {
			// The three handles start as null because the finally block can be reached before any
			// of them is set, for example when getConnection or prepareStatement fails.
			Connection connection =null;
			ResultSet resultSet = null;
			PreparedStatement statement=null;
			// LinkedHashMap keeps the keys in the order they are put below, so a caller iterating
			// the result sees changed, onlyinsource, onlyintarget, notchanged in that order.
			Map<String,List<MappingSpecificationVo>> data=new LinkedHashMap<String, List<MappingSpecificationVo>>();
			try {
				// The lists are created before any database work, so the loop can call data.get
				// without a null check. The key strings used in the loop must match these four
				// exactly, or data.get returns null and the add throws NullPointerException.
				data.put("changed", new ArrayList<MappingSpecificationVo>());
				data.put("onlyinsource", new ArrayList<MappingSpecificationVo>());
				data.put("onlyintarget", new ArrayList<MappingSpecificationVo>());
				data.put("notchanged", new ArrayList<MappingSpecificationVo>());
				// The connection comes from ADSConnectionPool and is handed back through
				// ADSConnectionPool.release in the finally block, together with the statement and
				// result set.
				connection = ADSConnectionPool.getConnection();
				// The query text is looked up by this key on every call. Its four placeholders
				// take the two ids twice, so the setInt calls below must keep this count and
				// order.
				statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.report.modules.mappingcomparision.comparetoqueryformerge"));
				// setInt unboxes the Integer, so a null id throws NullPointerException here. That
				// is not an SQLException, so it skips the log and DaoException wrapping below,
				// though the finally block still runs.
				statement.setInt(1, mapIdOne);
				statement.setInt(2, mapIdTwo);
				// The second pair repeats the first in the same order: positions 1 and 3 take
				// mapIdOne, positions 2 and 4 take mapIdTwo.
				statement.setInt(3, mapIdOne);
				statement.setInt(4, mapIdTwo);
				resultSet = statement.executeQuery();
				// Each row becomes one entry, except a row with both sides present and some
				// difference, which becomes two adjacent entries in "changed". An empty result
				// leaves all four lists empty.
				while(resultSet.next()){
					MappingSpecificationVo vo=new MappingSpecificationVo();
					// The literal is the receiver, so a null ROW_CHANGED does not throw; it fails
					// the test and sends the row to the else branch. The match ignores case, so
					// "no change" counts too. Unchanged rows are built from the V2_ columns only
					// and no *Changed flag is set, so those flags keep whatever the value object
					// starts with.
					if("NO CHANGE".equalsIgnoreCase(resultSet.getString("ROW_CHANGED"))){//no change happened				 
						vo.setProjName(resultSet.getString("V2_PROJ_NAME"));
						// A null subject hierarchy becomes an empty string here and in every other
						// branch. All other columns are passed through as returned, null included.
						vo.setSubjecthierarchy(resultSet.getString("V2_SUBJECT_HIERARCHY")==null?"":resultSet.getString("V2_SUBJECT_HIERARCHY"));
						vo.setMapName(resultSet.getString("V2_MAP_NAME"));
						vo.setMapversion(resultSet.getString("V2_MAP_VERSION"));
						vo.setSrcSystemName(resultSet.getString("V2_SRC_SYS"));
						vo.setSrcEnvName(resultSet.getString("V2_SRC_ENV"));
						vo.setSourceTable(resultSet.getString("V2_SRC_TBL"));
						vo.setSourceColumn(resultSet.getString("V2_SRC_COL"));
						vo.setSrcColDataType(resultSet.getString("V2_SRC_DATATYPE"));
						vo.setSrcColLength(resultSet.getString("V2_SRC_LEN"));
						vo.setSrcColPrecision(resultSet.getString("V2_SRC_PRSCN"));
						vo.setSrcColScale(resultSet.getString("V2_SRC_SCALE"));
						vo.setSrcColDef(resultSet.getString("V2_SRC_DEF"));
						vo.setSrcColComments(resultSet.getString("V2_SRC_COMM"));
						vo.setSrcLogColName(resultSet.getString("V2_SRC_LOG_COLNAME"));
						vo.setSrcTableClass(resultSet.getString("V2_SRC_TABLE_CLASS"));
						vo.setSrcColumnClass(resultSet.getString("V2_SRC_COLUMN_CLASS"));
						vo.setSrcBusKeyFlag(resultSet.getString("V2_SRC_BUSINESS_KEY_FLAG"));
						vo.setSrcTableAlias(resultSet.getString("V2_SRC_TABLE_ALIAS"));
						vo.setSrcColumnAlias(resultSet.getString("V2_SRC_COLUMN_ALIAS"));
						vo.setTgtSystemName(resultSet.getString("V2_TGT_SYS"));
						vo.setTgtEnvName(resultSet.getString("V2_TGT_ENV"));
						vo.setTargetTable(resultSet.getString("V2_TGT_TBL"));
						vo.setTargetColumn(resultSet.getString("V2_TGT_COL"));
						vo.setTgtColDataType(resultSet.getString("V2_TGT_DATATYPE"));
						vo.setTgtColLength(resultSet.getString("V2_TGT_LEN"));
						vo.setTgtColPrecision(resultSet.getString("V2_TGT_PRSCN"));
						vo.setTgtColScale(resultSet.getString("V2_TGT_SCALE"));
						vo.setTgtColDef(resultSet.getString("V2_TGT_DEF"));
						vo.setTgtColComments(resultSet.getString("V2_TGT_COMM"));
						vo.setTgtLogColName(resultSet.getString("V2_TGT_LOG_COLNAME"));
						vo.setTgtTableClass(resultSet.getString("V2_TGT_TABLE_CLASS"));
						vo.setTgtColumnClass(resultSet.getString("V2_TGT_COLUMN_CLASS"));
						vo.setTgtBusKeyFlag(resultSet.getString("V2_TGT_BUSINESS_KEY_FLAG"));
						vo.setTgtTableAlias(resultSet.getString("V2_TGT_TABLE_ALIAS"));
						vo.setTgtColumnAlias(resultSet.getString("V2_TGT_COLUMN_ALIAS"));
						vo.setBusinessRule(resultSet.getString("V2_BR"));
						vo.setExtnBusRuleTrans(resultSet.getString("V2_EBR"));
						vo.setLookUpColumn(resultSet.getString("V2_LKP_CON"));
						vo.setLookUp(resultSet.getString("V2_LKP_ON"));
						vo.setTrnsfLookupCondition(resultSet.getString("V2_LKP_REF"));
						vo.setUserDefin1(resultSet.getString("V2_UD1"));
						vo.setUserDefin2(resultSet.getString("V2_UD2"));
						vo.setUserDefin3(resultSet.getString("V2_UD3"));
						vo.setUserDefin4(resultSet.getString("V2_UD4"));
						vo.setUserDefin5(resultSet.getString("V2_UD5"));
						vo.setUserDefin6(resultSet.getString("V2_UD6"));
						vo.setUserDefin7(resultSet.getString("V2_UD7"));
						vo.setUserDefin8(resultSet.getString("V2_UD8"));
						vo.setUserDefin9(resultSet.getString("V2_UD9"));
						vo.setUserDefin10(resultSet.getString("V2_UD10"));
						vo.setUserDefin11(resultSet.getString("V2_UD11"));
						vo.setUserDefin12(resultSet.getString("V2_UD12"));
						vo.setUserDefin13(resultSet.getString("V2_UD13"));
						vo.setUserDefin14(resultSet.getString("V2_UD14"));
						vo.setUserDefin15(resultSet.getString("V2_UD15"));
						vo.setUserDefin16(resultSet.getString("V2_UD16"));
						vo.setUserDefin17(resultSet.getString("V2_UD17"));
						vo.setUserDefin18(resultSet.getString("V2_UD18"));
						vo.setUserDefin19(resultSet.getString("V2_UD19"));
						vo.setUserDefin20(resultSet.getString("V2_UD20"));
						vo.setUserDefin21(resultSet.getString("V2_UD21"));
						vo.setUserDefin22(resultSet.getString("V2_UD22"));
						vo.setUserDefin23(resultSet.getString("V2_UD23"));
						vo.setUserDefin24(resultSet.getString("V2_UD24"));
						vo.setUserDefin25(resultSet.getString("V2_UD25"));
						vo.setUserDefin26(resultSet.getString("V2_UD26"));
						vo.setUserDefin27(resultSet.getString("V2_UD27"));
						vo.setUserDefin28(resultSet.getString("V2_UD28"));
						vo.setUserDefin29(resultSet.getString("V2_UD29"));
						vo.setUserDefin30(resultSet.getString("V2_UD30"));
						vo.setUserDefin31(resultSet.getString("V2_UD31"));
						vo.setUserDefin32(resultSet.getString("V2_UD32"));
						vo.setUserDefin33(resultSet.getString("V2_UD33"));
						vo.setUserDefin34(resultSet.getString("V2_UD34"));
						vo.setUserDefin35(resultSet.getString("V2_UD35"));
						vo.setUserDefin36(resultSet.getString("V2_UD36"));
						vo.setUserDefin37(resultSet.getString("V2_UD37"));
						vo.setUserDefin38(resultSet.getString("V2_UD38"));
						vo.setUserDefin39(resultSet.getString("V2_UD39"));
						vo.setUserDefin40(resultSet.getString("V2_UD40"));
						vo.setUserDefin41(resultSet.getString("V2_UD41"));
						vo.setUserDefin42(resultSet.getString("V2_UD42"));
						vo.setUserDefin43(resultSet.getString("V2_UD43"));
						vo.setUserDefin44(resultSet.getString("V2_UD44"));
						vo.setUserDefin45(resultSet.getString("V2_UD45"));
						vo.setUserDefin46(resultSet.getString("V2_UD46"));
						vo.setUserDefin47(resultSet.getString("V2_UD47"));
						vo.setUserDefin48(resultSet.getString("V2_UD48"));
						vo.setUserDefin49(resultSet.getString("V2_UD49"));
						vo.setUserDefin50(resultSet.getString("V2_UD50"));
						vo.setMapSpecRowComments(resultSet.getString("V2_MSRC"));
						vo.setMapSequenceId(resultSet.getString("V2_SEQ_ID"));
						data.get("notchanged").add(vo);
					}
					else{//there is some change
						// vo is filled from the V1_ columns first, with a change flag per field.
						// The checks further down then decide whether V2_ values replace these or
						// a second entry is built beside it.
						vo.setProjName(resultSet.getString("V1_PROJ_NAME"));
						vo.setSubjecthierarchy(resultSet.getString("V1_SUBJECT_HIERARCHY")==null?"":resultSet.getString("V1_SUBJECT_HIERARCHY"));
						vo.setMapName(resultSet.getString("V1_MAP_NAME"));
						vo.setMapversion(resultSet.getString("V1_MAP_VERSION"));
						vo.setSrcSystemName(resultSet.getString("V1_SRC_SYS"));
						// This is the flag rule for every field: true unless the *_CHANGED column
						// equals "NO CHANGE" ignoring case. For example "no change" gives false,
						// "CHANGED" gives true, and a null column gives true.
						vo.setSrcSystemNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_SYS_CHANGED")));
						vo.setSrcEnvName(resultSet.getString("V1_SRC_ENV"));
						vo.setSrcEnvNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_ENV_CHANGED")));
						vo.setSourceTable(resultSet.getString("V1_SRC_TBL"));
						vo.setSourceTableChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_TBL_CHANGED")));
						vo.setSourceColumn(resultSet.getString("V1_SRC_COL"));
						vo.setSourceColumnChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_COL_CHANGED")));
						vo.setSrcColDataType(resultSet.getString("V1_SRC_DATATYPE"));
						vo.setSrcColDataTypeChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_DATATYPE_CHANGED")));
						vo.setSrcColLength(resultSet.getString("V1_SRC_LEN"));
						vo.setSrcColLengthChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_LEN_CHANGED")));
						vo.setSrcColPrecision(resultSet.getString("V1_SRC_PRSCN"));
						vo.setSrcColPrecisionChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_PRSCN_CHANGED")));
						vo.setSrcColScale(resultSet.getString("V1_SRC_SCALE"));
						vo.setSrcColScaleChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_SCALE_CHANGED")));
						vo.setSrcColDef(resultSet.getString("V1_SRC_DEF"));
						vo.setSrcColDefChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_DEF_CHANGED")));
						vo.setSrcColComments(resultSet.getString("V1_SRC_COMM"));
						vo.setSrcColCommentsChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_COMM_CHANGED")));
						vo.setSrcLogColName(resultSet.getString("V1_SRC_LOG_COLNAME"));
						vo.setSrcLogColNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_LOG_COLNAME_CHANGED")));
						vo.setSrcTableClass(resultSet.getString("V1_SRC_TABLE_CLASS"));
						vo.setSrcTableClassChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_TABLE_CLASS_CHANGED")));
						vo.setSrcColumnClass(resultSet.getString("V1_SRC_COLUMN_CLASS"));
						vo.setSrcColumnClassChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_COLUMN_CLASS_CHANGED")));
						vo.setSrcBusKeyFlag(resultSet.getString("V1_SRC_BUSINESS_KEY_FLAG"));
						vo.setSrcBusKeyFlagChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_BUSINESS_KEY_FLAG_CHANGED")));
						vo.setSrcTableAlias(resultSet.getString("V1_SRC_TABLE_ALIAS"));
						vo.setSrcTableAliasChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_TABLE_ALIAS_CHANGED")));
						vo.setSrcColumnAlias(resultSet.getString("V1_SRC_COLUMN_ALIAS"));
						vo.setSrcColumnAliasChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_COLUMN_ALIAS_CHANGED")));
						vo.setTgtSystemName(resultSet.getString("V1_TGT_SYS"));
						vo.setTgtSystemNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_SYS_CHANGED")));
						vo.setTgtEnvName(resultSet.getString("V1_TGT_ENV"));
						vo.setTgtEnvNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_ENV_CHANGED")));
						vo.setTargetTable(resultSet.getString("V1_TGT_TBL"));
						vo.setTargetTableChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_TBL_CHANGED")));
						vo.setTargetColumn(resultSet.getString("V1_TGT_COL"));
						vo.setTargetColumnChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_COL_CHANGED")));
						// Here the target class, alias and key flag columns are read before the
						// target datatype, unlike the V2_ fills. Each setter writes its own field,
						// so the order within this block has no effect.
						vo.setTgtTableClass(resultSet.getString("V1_TGT_TABLE_CLASS"));
						vo.setTgtTableClassChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_TABLE_CLASS_CHANGED")));
						vo.setTgtColumnClass(resultSet.getString("V1_TGT_COLUMN_CLASS"));
						vo.setTgtColumnClassChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_COLUMN_CLASS_CHANGED")));
						vo.setTgtBusKeyFlag(resultSet.getString("V1_TGT_BUSINESS_KEY_FLAG"));
						vo.setTgtBusKeyFlagChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_BUSINESS_KEY_FLAG_CHANGED")));
						vo.setTgtTableAlias(resultSet.getString("V1_TGT_TABLE_ALIAS"));
						vo.setTgtTableAliasChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_TABLE_ALIAS_CHANGED")));
						vo.setTgtColumnAlias(resultSet.getString("V1_TGT_COLUMN_ALIAS"));
						vo.setTgtColumnAliasChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_COLUMN_ALIAS_CHANGED")));
						vo.setTgtColDataType(resultSet.getString("V1_TGT_DATATYPE"));
						vo.setTgtColDataTypeChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_DATATYPE_CHANGED")));
						vo.setTgtColLength(resultSet.getString("V1_TGT_LEN"));
						vo.setTgtColLengthChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_LEN_CHANGED")));
						vo.setTgtColPrecision(resultSet.getString("V1_TGT_PRSCN"));
						vo.setTgtColPrecisionChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_PRSCN_CHANGED")));
						vo.setTgtColScale(resultSet.getString("V1_TGT_SCALE"));
						vo.setTgtColScaleChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_SCALE_CHANGED")));
						vo.setTgtColDef(resultSet.getString("V1_TGT_DEF"));
						vo.setTgtColDefChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_DEF_CHANGED")));
						vo.setTgtColComments(resultSet.getString("V1_TGT_COMM"));
						vo.setTgtColCommentsChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_COMM_CHANGED")));
						vo.setTgtLogColName(resultSet.getString("V1_TGT_LOG_COLNAME"));
						vo.setTgtLogColNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_LOG_COLNAME_CHANGED")));
						vo.setBusinessRule(resultSet.getString("V1_BR"));
						vo.setBusinessRuleChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("BR_CHANGED")));
						vo.setExtnBusRuleTrans(resultSet.getString("V1_EBR"));
						vo.setExtnBusRuleTransChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("EBR_CHANGED")));
						vo.setLookUpColumn(resultSet.getString("V1_LKP_CON"));
						vo.setLookUpColumnChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("LKP_CON_CHANGED")));
						vo.setLookUp(resultSet.getString("V1_LKP_ON"));
						vo.setLookUpChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("LKP_ON_CHANGED")));
						vo.setTrnsfLookupCondition(resultSet.getString("V1_LKP_REF"));
						vo.setTrnsfLookupConditionChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("LKP_REF_CHANGED")));
						vo.setUserDefin1(resultSet.getString("V1_UD1"));
						vo.setUserDefin1Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD1_CHANGED")));
						vo.setUserDefin2(resultSet.getString("V1_UD2"));
						vo.setUserDefin2Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD2_CHANGED")));
						vo.setUserDefin3(resultSet.getString("V1_UD3"));
						vo.setUserDefin3Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD3_CHANGED")));
						vo.setUserDefin4(resultSet.getString("V1_UD4"));
						vo.setUserDefin4Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD4_CHANGED")));
						vo.setUserDefin5(resultSet.getString("V1_UD5"));
						vo.setUserDefin5Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD5_CHANGED")));
						vo.setUserDefin6(resultSet.getString("V1_UD6"));
						vo.setUserDefin6Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD6_CHANGED")));
						vo.setUserDefin7(resultSet.getString("V1_UD7"));
						vo.setUserDefin7Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD7_CHANGED")));
						vo.setUserDefin8(resultSet.getString("V1_UD8"));
						vo.setUserDefin8Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD8_CHANGED")));
						vo.setUserDefin9(resultSet.getString("V1_UD9"));
						vo.setUserDefin9Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD9_CHANGED")));
						vo.setUserDefin10(resultSet.getString("V1_UD10"));
						vo.setUserDefin10Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD10_CHANGED")));
						vo.setUserDefin11(resultSet.getString("V1_UD11"));
						vo.setUserDefin11Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD11_CHANGED")));
						vo.setUserDefin12(resultSet.getString("V1_UD12"));
						vo.setUserDefin12Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD12_CHANGED")));
						vo.setUserDefin13(resultSet.getString("V1_UD13"));
						vo.setUserDefin13Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD13_CHANGED")));
						vo.setUserDefin14(resultSet.getString("V1_UD14"));
						vo.setUserDefin14Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD14_CHANGED")));
						vo.setUserDefin15(resultSet.getString("V1_UD15"));
						vo.setUserDefin15Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD15_CHANGED")));
						vo.setUserDefin16(resultSet.getString("V1_UD16"));
						vo.setUserDefin16Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD16_CHANGED")));
						vo.setUserDefin17(resultSet.getString("V1_UD17"));
						vo.setUserDefin17Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD17_CHANGED")));
						vo.setUserDefin18(resultSet.getString("V1_UD18"));
						vo.setUserDefin18Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD18_CHANGED")));
						vo.setUserDefin19(resultSet.getString("V1_UD19"));
						vo.setUserDefin19Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD19_CHANGED")));
						vo.setUserDefin20(resultSet.getString("V1_UD20"));
						vo.setUserDefin20Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD20_CHANGED")));
						vo.setUserDefin21(resultSet.getString("V1_UD21"));
						vo.setUserDefin21Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD21_CHANGED")));
						vo.setUserDefin22(resultSet.getString("V1_UD22"));
						vo.setUserDefin22Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD22_CHANGED")));
						vo.setUserDefin23(resultSet.getString("V1_UD23"));
						vo.setUserDefin23Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD23_CHANGED")));
						vo.setUserDefin24(resultSet.getString("V1_UD24"));
						vo.setUserDefin24Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD24_CHANGED")));
						vo.setUserDefin25(resultSet.getString("V1_UD25"));
						vo.setUserDefin25Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD25_CHANGED")));
						vo.setUserDefin26(resultSet.getString("V1_UD26"));
						vo.setUserDefin26Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD26_CHANGED")));
						vo.setUserDefin27(resultSet.getString("V1_UD27"));
						vo.setUserDefin27Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD27_CHANGED")));
						vo.setUserDefin28(resultSet.getString("V1_UD28"));
						vo.setUserDefin28Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD28_CHANGED")));
						vo.setUserDefin29(resultSet.getString("V1_UD29"));
						vo.setUserDefin29Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD29_CHANGED")));
						vo.setUserDefin30(resultSet.getString("V1_UD30"));
						vo.setUserDefin30Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD30_CHANGED")));
						vo.setUserDefin31(resultSet.getString("V1_UD31"));
						vo.setUserDefin31Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD31_CHANGED")));
						vo.setUserDefin32(resultSet.getString("V1_UD32"));
						vo.setUserDefin32Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD32_CHANGED")));
						vo.setUserDefin33(resultSet.getString("V1_UD33"));
						vo.setUserDefin33Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD33_CHANGED")));
						vo.setUserDefin34(resultSet.getString("V1_UD34"));
						vo.setUserDefin34Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD34_CHANGED")));
						vo.setUserDefin35(resultSet.getString("V1_UD35"));
						vo.setUserDefin35Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD35_CHANGED")));
						vo.setUserDefin36(resultSet.getString("V1_UD36"));
						vo.setUserDefin36Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD36_CHANGED")));
						vo.setUserDefin37(resultSet.getString("V1_UD37"));
						vo.setUserDefin37Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD37_CHANGED")));
						vo.setUserDefin38(resultSet.getString("V1_UD38"));
						vo.setUserDefin38Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD38_CHANGED")));
						vo.setUserDefin39(resultSet.getString("V1_UD39"));
						vo.setUserDefin39Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD39_CHANGED")));
						vo.setUserDefin40(resultSet.getString("V1_UD40"));
						vo.setUserDefin40Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD40_CHANGED")));
						vo.setUserDefin41(resultSet.getString("V1_UD41"));
						vo.setUserDefin41Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD41_CHANGED")));
						vo.setUserDefin42(resultSet.getString("V1_UD42"));
						vo.setUserDefin42Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD42_CHANGED")));
						vo.setUserDefin43(resultSet.getString("V1_UD43"));
						vo.setUserDefin43Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD43_CHANGED")));
						vo.setUserDefin44(resultSet.getString("V1_UD44"));
						vo.setUserDefin44Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD44_CHANGED")));
						vo.setUserDefin45(resultSet.getString("V1_UD45"));
						vo.setUserDefin45Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD45_CHANGED")));
						
						vo.setUserDefin46(resultSet.getString("V1_UD46"));
						vo.setUserDefin46Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD46_CHANGED")));
						vo.setUserDefin47(resultSet.getString("V1_UD47"));
						vo.setUserDefin47Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD47_CHANGED")));
						vo.setUserDefin48(resultSet.getString("V1_UD48"));
						vo.setUserDefin48Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD48_CHANGED")));
						vo.setUserDefin49(resultSet.getString("V1_UD49"));
						vo.setUserDefin49Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD49_CHANGED")));
						vo.setUserDefin50(resultSet.getString("V1_UD50"));
						vo.setUserDefin50Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD50_CHANGED")));
						
						
						vo.setMapSpecRowComments(resultSet.getString("V1_MSRC"));
						vo.setMapSpecRowCommentsChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("MSRC_CHANGED")));
						// At this point vo holds every V1_ value and flag. The test below checks
						// V1_MAP_VERSION first, so a row where both map versions are null also
						// goes to "onlyintarget".
						vo.setMapSequenceId(resultSet.getString("V1_SEQ_ID"));
						// Only the two map version columns decide which side is present. A null in
						// any other V1_ or V2_ column does not change the branch taken.
						if(resultSet.getString("V1_MAP_VERSION")==null){//the row exists only in the second map
							
							// This overwrite must come after the V1_ fill above. It replaces
							// values only, so the *Changed flags set during the V1_ pass stay on
							// vo as they were.
							vo.setProjName(resultSet.getString("V2_PROJ_NAME"));
							vo.setSubjecthierarchy(resultSet.getString("V2_SUBJECT_HIERARCHY")==null?"":resultSet.getString("V2_SUBJECT_HIERARCHY"));
							vo.setMapName(resultSet.getString("V2_MAP_NAME"));
							vo.setMapversion(resultSet.getString("V2_MAP_VERSION"));
							vo.setSrcSystemName(resultSet.getString("V2_SRC_SYS"));
							vo.setSrcEnvName(resultSet.getString("V2_SRC_ENV"));
							vo.setSourceTable(resultSet.getString("V2_SRC_TBL"));
							vo.setSourceColumn(resultSet.getString("V2_SRC_COL"));
							vo.setSrcColDataType(resultSet.getString("V2_SRC_DATATYPE"));
							vo.setSrcColLength(resultSet.getString("V2_SRC_LEN"));
							vo.setSrcColPrecision(resultSet.getString("V2_SRC_PRSCN"));
							vo.setSrcColScale(resultSet.getString("V2_SRC_SCALE"));
							vo.setSrcColDef(resultSet.getString("V2_SRC_DEF"));
							vo.setSrcColComments(resultSet.getString("V2_SRC_COMM"));
							vo.setSrcLogColName(resultSet.getString("V2_SRC_LOG_COLNAME"));
							vo.setSrcTableClass(resultSet.getString("V2_SRC_TABLE_CLASS"));
							vo.setSrcColumnClass(resultSet.getString("V2_SRC_COLUMN_CLASS"));
							vo.setSrcBusKeyFlag(resultSet.getString("V2_SRC_BUSINESS_KEY_FLAG"));
							vo.setSrcTableAlias(resultSet.getString("V2_SRC_TABLE_ALIAS"));
							vo.setSrcColumnAlias(resultSet.getString("V2_SRC_COLUMN_ALIAS"));
							vo.setTgtSystemName(resultSet.getString("V2_TGT_SYS"));
							vo.setTgtEnvName(resultSet.getString("V2_TGT_ENV"));
							vo.setTargetTable(resultSet.getString("V2_TGT_TBL"));
							vo.setTargetColumn(resultSet.getString("V2_TGT_COL"));
							vo.setTgtColDataType(resultSet.getString("V2_TGT_DATATYPE"));
							vo.setTgtColLength(resultSet.getString("V2_TGT_LEN"));
							vo.setTgtColPrecision(resultSet.getString("V2_TGT_PRSCN"));
							vo.setTgtColScale(resultSet.getString("V2_TGT_SCALE"));
							vo.setTgtColDef(resultSet.getString("V2_TGT_DEF"));
							vo.setTgtColComments(resultSet.getString("V2_TGT_COMM"));
							vo.setTgtLogColName(resultSet.getString("V2_TGT_LOG_COLNAME"));
							vo.setTgtTableClass(resultSet.getString("V2_TGT_TABLE_CLASS"));
							vo.setTgtColumnClass(resultSet.getString("V2_TGT_COLUMN_CLASS"));
							vo.setTgtBusKeyFlag(resultSet.getString("V2_TGT_BUSINESS_KEY_FLAG"));
							vo.setTgtTableAlias(resultSet.getString("V2_TGT_TABLE_ALIAS"));
							vo.setTgtColumnAlias(resultSet.getString("V2_TGT_COLUMN_ALIAS"));
							vo.setBusinessRule(resultSet.getString("V2_BR"));
							vo.setExtnBusRuleTrans(resultSet.getString("V2_EBR"));
							vo.setLookUpColumn(resultSet.getString("V2_LKP_CON"));
							vo.setLookUp(resultSet.getString("V2_LKP_ON"));
							vo.setTrnsfLookupCondition(resultSet.getString("V2_LKP_REF"));
							vo.setUserDefin1(resultSet.getString("V2_UD1"));
							vo.setUserDefin2(resultSet.getString("V2_UD2"));
							vo.setUserDefin3(resultSet.getString("V2_UD3"));
							vo.setUserDefin4(resultSet.getString("V2_UD4"));
							vo.setUserDefin5(resultSet.getString("V2_UD5"));
							vo.setUserDefin6(resultSet.getString("V2_UD6"));
							vo.setUserDefin7(resultSet.getString("V2_UD7"));
							vo.setUserDefin8(resultSet.getString("V2_UD8"));
							vo.setUserDefin9(resultSet.getString("V2_UD9"));
							vo.setUserDefin10(resultSet.getString("V2_UD10"));
							vo.setUserDefin11(resultSet.getString("V2_UD11"));
							vo.setUserDefin12(resultSet.getString("V2_UD12"));
							vo.setUserDefin13(resultSet.getString("V2_UD13"));
							vo.setUserDefin14(resultSet.getString("V2_UD14"));
							vo.setUserDefin15(resultSet.getString("V2_UD15"));
							vo.setUserDefin16(resultSet.getString("V2_UD16"));
							vo.setUserDefin17(resultSet.getString("V2_UD17"));
							vo.setUserDefin18(resultSet.getString("V2_UD18"));
							vo.setUserDefin19(resultSet.getString("V2_UD19"));
							vo.setUserDefin20(resultSet.getString("V2_UD20"));
							vo.setUserDefin21(resultSet.getString("V2_UD21"));
							vo.setUserDefin22(resultSet.getString("V2_UD22"));
							vo.setUserDefin23(resultSet.getString("V2_UD23"));
							vo.setUserDefin24(resultSet.getString("V2_UD24"));
							vo.setUserDefin25(resultSet.getString("V2_UD25"));
							vo.setUserDefin26(resultSet.getString("V2_UD26"));
							vo.setUserDefin27(resultSet.getString("V2_UD27"));
							vo.setUserDefin28(resultSet.getString("V2_UD28"));
							vo.setUserDefin29(resultSet.getString("V2_UD29"));
							vo.setUserDefin30(resultSet.getString("V2_UD30"));
							vo.setUserDefin31(resultSet.getString("V2_UD31"));
							vo.setUserDefin32(resultSet.getString("V2_UD32"));
							vo.setUserDefin33(resultSet.getString("V2_UD33"));
							vo.setUserDefin34(resultSet.getString("V2_UD34"));
							vo.setUserDefin35(resultSet.getString("V2_UD35"));
							vo.setUserDefin36(resultSet.getString("V2_UD36"));
							vo.setUserDefin37(resultSet.getString("V2_UD37"));
							vo.setUserDefin38(resultSet.getString("V2_UD38"));
							vo.setUserDefin39(resultSet.getString("V2_UD39"));
							vo.setUserDefin40(resultSet.getString("V2_UD40"));
							vo.setUserDefin41(resultSet.getString("V2_UD41"));
							vo.setUserDefin42(resultSet.getString("V2_UD42"));
							vo.setUserDefin43(resultSet.getString("V2_UD43"));
							vo.setUserDefin44(resultSet.getString("V2_UD44"));
							vo.setUserDefin45(resultSet.getString("V2_UD45"));
														
							vo.setUserDefin46(resultSet.getString("V2_UD46"));
							vo.setUserDefin47(resultSet.getString("V2_UD47"));
							vo.setUserDefin48(resultSet.getString("V2_UD48"));
							vo.setUserDefin49(resultSet.getString("V2_UD49"));
							vo.setUserDefin50(resultSet.getString("V2_UD50"));
							
							vo.setMapSpecRowComments(resultSet.getString("V2_MSRC"));
							vo.setMapSequenceId(resultSet.getString("V2_SEQ_ID"));
							// The entry is stored with V2_ values and the flags computed in the
							// V1_ pass.
							data.get("onlyintarget").add(vo);
						}
						else if(resultSet.getString("V2_MAP_VERSION")==null){//the row exists only in the first map
							// The entry keeps the V1_ values and flags exactly as filled above;
							// nothing from the V2_ columns is read for it.
							data.get("onlyinsource").add(vo);
						}
						else{// other wise there might be a change
							
							// vo2 carries the V2_ values and reads the same *_CHANGED columns as
							// vo, so both entries of a pair mark the same fields as changed.
							MappingSpecificationVo vo2=new MappingSpecificationVo();
							vo2.setProjName(resultSet.getString("V2_PROJ_NAME"));
							vo2.setSubjecthierarchy(resultSet.getString("V2_SUBJECT_HIERARCHY")==null?"":resultSet.getString("V2_SUBJECT_HIERARCHY"));
							vo2.setMapName(resultSet.getString("V2_MAP_NAME"));
							vo2.setMapversion(resultSet.getString("V2_MAP_VERSION"));
							vo2.setSrcSystemName(resultSet.getString("V2_SRC_SYS"));
							vo2.setSrcSystemNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_SYS_CHANGED")));
							vo2.setSrcEnvName(resultSet.getString("V2_SRC_ENV"));
							vo2.setSrcEnvNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_ENV_CHANGED")));
							vo2.setSourceTable(resultSet.getString("V2_SRC_TBL"));
							vo2.setSourceTableChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_TBL_CHANGED")));
							vo2.setSourceColumn(resultSet.getString("V2_SRC_COL"));
							vo2.setSourceColumnChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_COL_CHANGED")));
							vo2.setSrcColDataType(resultSet.getString("V2_SRC_DATATYPE"));
							vo2.setSrcColDataTypeChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_DATATYPE_CHANGED")));
							vo2.setSrcColLength(resultSet.getString("V2_SRC_LEN"));
							vo2.setSrcColLengthChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_LEN_CHANGED")));
							vo2.setSrcColPrecision(resultSet.getString("V2_SRC_PRSCN"));
							vo2.setSrcColPrecisionChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_PRSCN_CHANGED")));
							vo2.setSrcColScale(resultSet.getString("V2_SRC_SCALE"));
							vo2.setSrcColScaleChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_SCALE_CHANGED")));
							vo2.setSrcColDef(resultSet.getString("V2_SRC_DEF"));
							vo2.setSrcColDefChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_DEF_CHANGED")));
							vo2.setSrcColComments(resultSet.getString("V2_SRC_COMM"));
							vo2.setSrcColCommentsChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_COMM_CHANGED")));
							vo2.setSrcLogColName(resultSet.getString("V2_SRC_LOG_COLNAME"));
							vo2.setSrcLogColNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_LOG_COLNAME_CHANGED")));
							vo2.setSrcTableClass(resultSet.getString("V2_SRC_TABLE_CLASS"));
							vo2.setSrcTableClassChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_TABLE_CLASS_CHANGED")));
							vo2.setSrcColumnClass(resultSet.getString("V2_SRC_COLUMN_CLASS"));
							vo2.setSrcColumnClassChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_COLUMN_CLASS_CHANGED")));
							vo2.setSrcBusKeyFlag(resultSet.getString("V2_SRC_BUSINESS_KEY_FLAG"));
							vo2.setSrcBusKeyFlagChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_BUSINESS_KEY_FLAG_CHANGED")));
							vo2.setSrcTableAlias(resultSet.getString("V2_SRC_TABLE_ALIAS"));
							vo2.setSrcTableAliasChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_TABLE_ALIAS_CHANGED")));
							vo2.setSrcColumnAlias(resultSet.getString("V2_SRC_COLUMN_ALIAS"));
							vo2.setSrcColumnAliasChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("SRC_COLUMN_ALIAS_CHANGED")));
							vo2.setTgtSystemName(resultSet.getString("V2_TGT_SYS"));
							vo2.setTgtSystemNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_SYS_CHANGED")));
							vo2.setTgtEnvName(resultSet.getString("V2_TGT_ENV"));
							vo2.setTgtEnvNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_ENV_CHANGED")));
							vo2.setTargetTable(resultSet.getString("V2_TGT_TBL"));
							vo2.setTargetTableChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_TBL_CHANGED")));
							vo2.setTargetColumn(resultSet.getString("V2_TGT_COL"));
							vo2.setTargetColumnChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_COL_CHANGED")));
							vo2.setTgtColDataType(resultSet.getString("V2_TGT_DATATYPE"));
							vo2.setTgtColDataTypeChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_DATATYPE_CHANGED")));
							vo2.setTgtColLength(resultSet.getString("V2_TGT_LEN"));
							vo2.setTgtColLengthChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_LEN_CHANGED")));
							vo2.setTgtColPrecision(resultSet.getString("V2_TGT_PRSCN"));
							vo2.setTgtColPrecisionChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_PRSCN_CHANGED")));
							vo2.setTgtColScale(resultSet.getString("V2_TGT_SCALE"));
							vo2.setTgtColScaleChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_SCALE_CHANGED")));
							vo2.setTgtColDef(resultSet.getString("V2_TGT_DEF"));
							vo2.setTgtColDefChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_DEF_CHANGED")));
							vo2.setTgtColComments(resultSet.getString("V2_TGT_COMM"));
							vo2.setTgtColCommentsChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_COMM_CHANGED")));
							vo2.setTgtLogColName(resultSet.getString("V2_TGT_LOG_COLNAME"));
							vo2.setTgtLogColNameChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_LOG_COLNAME_CHANGED")));
							vo2.setTgtTableClass(resultSet.getString("V2_TGT_TABLE_CLASS"));
							vo2.setTgtTableClassChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_TABLE_CLASS_CHANGED")));
							vo2.setTgtColumnClass(resultSet.getString("V2_TGT_COLUMN_CLASS"));
							vo2.setTgtColumnClassChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_COLUMN_CLASS_CHANGED")));
							vo2.setTgtBusKeyFlag(resultSet.getString("V2_TGT_BUSINESS_KEY_FLAG"));
							vo2.setTgtBusKeyFlagChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_BUSINESS_KEY_FLAG_CHANGED")));
							vo2.setTgtTableAlias(resultSet.getString("V2_TGT_TABLE_ALIAS"));
							vo2.setTgtTableAliasChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_TABLE_ALIAS_CHANGED")));
							vo2.setTgtColumnAlias(resultSet.getString("V2_TGT_COLUMN_ALIAS"));
							vo2.setTgtColumnAliasChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("TGT_COLUMN_ALIAS_CHANGED")));
							vo2.setBusinessRule(resultSet.getString("V2_BR"));
							vo2.setBusinessRuleChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("BR_CHANGED")));
							vo2.setExtnBusRuleTrans(resultSet.getString("V2_EBR"));
							vo2.setExtnBusRuleTransChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("EBR_CHANGED")));
							vo2.setLookUpColumn(resultSet.getString("V2_LKP_CON"));
							vo2.setLookUpColumnChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("LKP_CON_CHANGED")));
							vo2.setLookUp(resultSet.getString("V2_LKP_ON"));
							vo2.setLookUpChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("LKP_ON_CHANGED")));
							vo2.setTrnsfLookupCondition(resultSet.getString("V2_LKP_REF"));
							vo2.setTrnsfLookupConditionChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("LKP_REF_CHANGED")));
							vo2.setUserDefin1(resultSet.getString("V2_UD1"));
							vo2.setUserDefin1Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD1_CHANGED")));
							vo2.setUserDefin2(resultSet.getString("V2_UD2"));
							vo2.setUserDefin2Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD2_CHANGED")));
							vo2.setUserDefin3(resultSet.getString("V2_UD3"));
							vo2.setUserDefin3Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD3_CHANGED")));
							vo2.setUserDefin4(resultSet.getString("V2_UD4"));
							vo2.setUserDefin4Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD4_CHANGED")));
							vo2.setUserDefin5(resultSet.getString("V2_UD5"));
							vo2.setUserDefin5Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD5_CHANGED")));
							vo2.setUserDefin6(resultSet.getString("V2_UD6"));
							vo2.setUserDefin6Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD6_CHANGED")));
							vo2.setUserDefin7(resultSet.getString("V2_UD7"));
							vo2.setUserDefin7Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD7_CHANGED")));
							vo2.setUserDefin8(resultSet.getString("V2_UD8"));
							vo2.setUserDefin8Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD8_CHANGED")));
							vo2.setUserDefin9(resultSet.getString("V2_UD9"));
							vo2.setUserDefin9Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD9_CHANGED")));
							vo2.setUserDefin10(resultSet.getString("V2_UD10"));
							vo2.setUserDefin10Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD10_CHANGED")));
							vo2.setUserDefin11(resultSet.getString("V2_UD11"));
							vo2.setUserDefin11Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD11_CHANGED")));
							vo2.setUserDefin12(resultSet.getString("V2_UD12"));
							vo2.setUserDefin12Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD12_CHANGED")));
							vo2.setUserDefin13(resultSet.getString("V2_UD13"));
							vo2.setUserDefin13Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD13_CHANGED")));
							vo2.setUserDefin14(resultSet.getString("V2_UD14"));
							vo2.setUserDefin14Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD14_CHANGED")));
							vo2.setUserDefin15(resultSet.getString("V2_UD15"));
							vo2.setUserDefin15Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD15_CHANGED")));
							vo2.setUserDefin16(resultSet.getString("V2_UD16"));
							vo2.setUserDefin16Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD16_CHANGED")));
							vo2.setUserDefin17(resultSet.getString("V2_UD17"));
							vo2.setUserDefin17Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD17_CHANGED")));
							vo2.setUserDefin18(resultSet.getString("V2_UD18"));
							vo2.setUserDefin18Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD18_CHANGED")));
							vo2.setUserDefin19(resultSet.getString("V2_UD19"));
							vo2.setUserDefin19Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD19_CHANGED")));
							vo2.setUserDefin20(resultSet.getString("V2_UD20"));
							vo2.setUserDefin20Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD20_CHANGED")));
							vo2.setUserDefin21(resultSet.getString("V2_UD21"));
							vo2.setUserDefin21Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD21_CHANGED")));
							vo2.setUserDefin22(resultSet.getString("V2_UD22"));
							vo2.setUserDefin22Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD22_CHANGED")));
							vo2.setUserDefin23(resultSet.getString("V2_UD23"));
							vo2.setUserDefin23Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD23_CHANGED")));
							vo2.setUserDefin24(resultSet.getString("V2_UD24"));
							vo2.setUserDefin24Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD24_CHANGED")));
							vo2.setUserDefin25(resultSet.getString("V2_UD25"));
							vo2.setUserDefin25Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD25_CHANGED")));
							vo2.setUserDefin26(resultSet.getString("V2_UD26"));
							vo2.setUserDefin26Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD26_CHANGED")));
							vo2.setUserDefin27(resultSet.getString("V2_UD27"));
							vo2.setUserDefin27Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD27_CHANGED")));
							vo2.setUserDefin28(resultSet.getString("V2_UD28"));
							vo2.setUserDefin28Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD28_CHANGED")));
							vo2.setUserDefin29(resultSet.getString("V2_UD29"));
							vo2.setUserDefin29Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD29_CHANGED")));
							vo2.setUserDefin30(resultSet.getString("V2_UD30"));
							vo2.setUserDefin30Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD30_CHANGED")));
							vo2.setUserDefin31(resultSet.getString("V2_UD31"));
							vo2.setUserDefin31Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD31_CHANGED")));
							vo2.setUserDefin32(resultSet.getString("V2_UD32"));
							vo2.setUserDefin32Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD32_CHANGED")));
							vo2.setUserDefin33(resultSet.getString("V2_UD33"));
							vo2.setUserDefin33Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD33_CHANGED")));
							vo2.setUserDefin34(resultSet.getString("V2_UD34"));
							vo2.setUserDefin34Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD34_CHANGED")));
							vo2.setUserDefin35(resultSet.getString("V2_UD35"));
							vo2.setUserDefin35Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD35_CHANGED")));
							vo2.setUserDefin36(resultSet.getString("V2_UD36"));
							vo2.setUserDefin36Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD36_CHANGED")));
							vo2.setUserDefin37(resultSet.getString("V2_UD37"));
							vo2.setUserDefin37Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD37_CHANGED")));
							vo2.setUserDefin38(resultSet.getString("V2_UD38"));
							vo2.setUserDefin38Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD38_CHANGED")));
							vo2.setUserDefin39(resultSet.getString("V2_UD39"));
							vo2.setUserDefin39Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD39_CHANGED")));
							vo2.setUserDefin40(resultSet.getString("V2_UD40"));
							vo2.setUserDefin40Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD40_CHANGED")));
							vo2.setUserDefin41(resultSet.getString("V2_UD41"));
							vo2.setUserDefin41Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD41_CHANGED")));
							vo2.setUserDefin42(resultSet.getString("V2_UD42"));
							vo2.setUserDefin42Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD42_CHANGED")));
							vo2.setUserDefin43(resultSet.getString("V2_UD43"));
							vo2.setUserDefin43Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD43_CHANGED")));
							vo2.setUserDefin44(resultSet.getString("V2_UD44"));
							vo2.setUserDefin44Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD44_CHANGED")));
							vo2.setUserDefin45(resultSet.getString("V2_UD45"));
							vo2.setUserDefin45Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD45_CHANGED")));
							
							
							vo2.setUserDefin46(resultSet.getString("V2_UD46"));
							vo2.setUserDefin46Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD46_CHANGED")));
							vo2.setUserDefin47(resultSet.getString("V2_UD47"));
							vo2.setUserDefin47Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD47_CHANGED")));
							vo2.setUserDefin48(resultSet.getString("V2_UD48"));
							vo2.setUserDefin48Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD48_CHANGED")));
							vo2.setUserDefin49(resultSet.getString("V2_UD49"));
							vo2.setUserDefin49Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD49_CHANGED")));
							vo2.setUserDefin50(resultSet.getString("V2_UD50"));
							vo2.setUserDefin50Changed(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("UD50_CHANGED")));
							
							
							vo2.setMapSpecRowComments(resultSet.getString("V2_MSRC"));
							vo2.setMapSpecRowCommentsChanged(!"NO CHANGE".equalsIgnoreCase(resultSet.getString("MSRC_CHANGED")));
							vo2.setMapSequenceId(resultSet.getString("V2_SEQ_ID"));
							// The order matters: the V2_ entry is added before the V1_ entry.
							// "changed" therefore always has an even size, with pairs at indexes
							// 2k (V2_) and 2k+1 (V1_). For example, three changed rows give six
							// entries, with V2_ sides at 0, 2 and 4 and V1_ sides at 1, 3 and 5.
							data.get("changed").add(vo2);
							data.get("changed").add(vo);
						}	 
					}
					
				}
			} catch (SQLException e) {
				// The full SQLException with its stack trace goes only to the log. The
				// DaoException below is built from a string, so callers get the ids and the SQL
				// message text but not the original exception as a cause.
				logger.log(Priority.ERROR,"Exception occured in method : compareMaps with  mapidone : " + mapIdOne + ", mapidtwo : "+ mapIdTwo +"  ",e );
				throw new DaoException("Exception occured in method : compareMaps with  mapidone : " + mapIdOne + ", mapidtwo : "+ mapIdTwo +"  "+e.getMessage());
			}
			finally{
				// This runs on success and on any exception. Any of the three handles may still be
				// null here if getConnection, prepareStatement or executeQuery failed.
				ADSConnectionPool.release(resultSet,statement,connection);
			}
			
			// The map is built fresh on each call and kept in no field, so each caller gets its
			// own result.
			return data;
		} catch (Throwable undeclared$) {
			// rethrows checked exceptions without declaring them
			throw rethrow$(undeclared$);
		}
	}

	
	/**
	 * Writes the comma separated project ids as a list of SQL literals: plain integers stay
	 * numeric, every other value becomes a quoted string literal.
	 */
	private static String projectIdList(String allProjectIds) {
		StringBuilder list = new StringBuilder();
		for (String id : allProjectIds.split(",")) {
			String value = id.trim();
			if (list.length() > 0) {
				list.append(", ");
			}
			if (value.matches("-?\\d+")) {
				list.append(value);
				continue;
			}
			if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) {
				value = value.substring(1, value.length() - 1).replace("''", "'");
			}
			list.append('\'').append(value.replace("'", "''")).append('\'');
		}
		return list.toString();
	}
	
	/**
	 * Builds the source/target table pairs of the forward lineage of the table in the given VO,
	 * optionally limited to the given project ids.
	 */
	@SuppressWarnings("unchecked")
	public JSONArray tableForwardDataLineageMappings(ImpactAnalysis impactAnalysis,String allProjectIds){
		try
		{
		long before=new Date().getTime();
		Connection cons = null;
		CallableStatement cs = null;
		ResultSet res = null;
		String tgtcolumnString;
		String tgttabname = "";
		JSONArray jsonList = new JSONArray();
		new EnvironmentProcedures();
		try
		{
			Map<String, String> systemIdNameMap = new HashMap<String, String>();
			Map<String, String> pmfToClientSystemIdNameMap = getAllSystems();
			for(Map.Entry<String, String> pmfToClientSystemIdNameMapEntry : pmfToClientSystemIdNameMap.entrySet()){
				systemIdNameMap.put(pmfToClientSystemIdNameMapEntry.getKey().toUpperCase(), pmfToClientSystemIdNameMapEntry.getValue());
			}
			cons = ADSConnectionPool.getConnection();
			String sys_name= (impactAnalysis.getSysName()!=null? impactAnalysis.getSysName() : "");
			String env_name=(impactAnalysis.getEnvName()!=null? impactAnalysis.getEnvName() : "");
			String tab_name=(impactAnalysis.getTabName()!=null? impactAnalysis.getTabName() : "");
			impactAnalysis.getColName();
			String db_keyword=SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.tableforwarddatalineage");
			if(!(StringUtils.isEmpty(allProjectIds)) && !"undefined".equalsIgnoreCase(allProjectIds)){
				db_keyword = StringUtils.replace(db_keyword, "%PROJID%", " AND MS.PROJ_ID in (" + projectIdList(allProjectIds) + ") ");
			}else{
				db_keyword = db_keyword.replaceAll("%PROJID%", " ");
			}
			
			// the values are written into the query as SQL literals, so quotes are doubled
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + sys_name.toUpperCase().replace("'", "''") + "'");
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + env_name.toUpperCase().replace("'", "''") + "'");
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + tab_name.toUpperCase().replace("'", "''") + "'");
						
			HashMap hMap = ApplicationUtil.executeQuery(cons, db_keyword, 0, 1000);
			res = (ResultSet)hMap.get("ResultSet");
			cs = (CallableStatement)hMap.get("CallableStatement");	
			Map<String, Map<String, String>> systemIdColumnMap= new LinkedHashMap<String, Map<String, String>>();
			
			while(res.next())
			{
				String tgtSysName;
				String tgtSysEnvName;
				String tgtTableName;
								
				JSONObject source = new JSONObject();
				Map<String, String> tech_props_source = new LinkedHashMap<String, String>();
				Map propTypes_src= new LinkedHashMap();
				tgtcolumnString ="";
				String tgtSysNameFromPMF=res.getString("src_system_name").toUpperCase();
				Map<String, String> columnMap;
				if(systemIdColumnMap.containsKey(systemIdNameMap.get(tgtSysNameFromPMF))){
					columnMap= systemIdColumnMap.get(systemIdNameMap.get(tgtSysNameFromPMF));
				}else{
					columnMap=EnvironmentProcedures.getSystemColumns(systemIdNameMap.get(tgtSysNameFromPMF));
					systemIdColumnMap.put(systemIdNameMap.get(tgtSysNameFromPMF), columnMap);
				}
				if(columnMap!=null){
					tgtcolumnString = columnMap.get( (res.getString("src_system_name") == null? "":res.getString("src_system_name").toUpperCase()) + ":" + (res.getString("src_system_environment_name") == null? "": res.getString("src_system_environment_name").toUpperCase()) + ":" + 
							(res.getString("src_table_name") == null ? "":res.getString("src_table_name").toUpperCase()) );
				}
				source.put("tableName", (res.getString("src_table_name") ==null ? "" : res.getString("src_table_name")));
				source.put("srcSystemId", systemIdNameMap.get(tgtSysNameFromPMF));
				
							tech_props_source.put("System Name", res.getString("src_system_name") == null ? "" :  res.getString("src_system_name"));	
							tech_props_source.put("Environment Name",  res.getString("src_system_environment_name") == null ? "" :  res.getString("src_system_environment_name"));
							tech_props_source.put("Table Name",  res.getString("src_table_name") == null ? "" :  res.getString("src_table_name"));
							tech_props_source.put("Column List",  tgtcolumnString == null ? "" :  tgtcolumnString);
												
							JSONObject j = new JSONObject(tech_props_source);
					
				source.put("techProperties", j);
				source.put("key", j.getString("System Name").toUpperCase().trim() + ":" + j.getString("Environment Name").toUpperCase().trim() + ":" + j.getString("Table Name").toUpperCase().trim());  
				
				String srcKeyName ="";
				tgtSysName = res.getString("SRC_SYS_NAME") == null ? "" : res.getString("SRC_SYS_NAME").trim();
				tgtSysEnvName = res.getString("SRC_SYS_ENV_NAME") == null ? "" : res.getString("SRC_SYS_ENV_NAME").trim();
				tgtTableName = res.getString("SRC_TAB_NAME") == null ? "" : res.getString("SRC_TAB_NAME").trim();
				if((!tgtSysName.equals("")) && (!tgtSysEnvName.equals("")) && (!tgtTableName.equals(""))){
					srcKeyName = tgtSysName+ tgtSysEnvName + tgtTableName;
					source.put("srcKeyName", srcKeyName);
				}
				source.put("srcSysName", tgtSysName.toUpperCase().trim());
				source.put("srcEnvName", tgtSysEnvName.toUpperCase().trim());
				source.put("srcTabName", tgtTableName.toUpperCase().trim());
				
				JSONObject target = new JSONObject();
				tgtcolumnString ="";
				tgtSysNameFromPMF=res.getString("tgt_system_name").toUpperCase();
				if(systemIdColumnMap.containsKey(systemIdNameMap.get(tgtSysNameFromPMF))){
					columnMap= systemIdColumnMap.get(systemIdNameMap.get(tgtSysNameFromPMF));
				}else{
					columnMap=EnvironmentProcedures.getSystemColumns(systemIdNameMap.get(tgtSysNameFromPMF));
					systemIdColumnMap.put(systemIdNameMap.get(tgtSysNameFromPMF), columnMap);
				}
				if(columnMap!=null){
					tgtcolumnString = columnMap.get( (res.getString("tgt_system_name") == null? "":res.getString("tgt_system_name").toUpperCase()) + ":" + (res.getString("tgt_system_environment_name") == null? "": res.getString("tgt_system_environment_name").toUpperCase()) + ":" + 
							(res.getString("tgt_table_name") == null ? "":res.getString("tgt_table_name").toUpperCase()) );
				}
				Map<String, String> tech_props_target = new LinkedHashMap<String, String>();
				Map propTypes_tgt= new LinkedHashMap();
				
				target.put("srcName", source.get("key"));
				
				target.put("tableName", (res.getString("tgt_table_name") ==null ? "" : res.getString("tgt_table_name")));
				target.put("tgtSystemId", systemIdNameMap.get(tgtSysNameFromPMF));
				
				
							tech_props_target.put("System Name", res.getString("tgt_system_name") == null ? "" :  res.getString("tgt_system_name"));	
							tech_props_target.put("Environment Name",  res.getString("tgt_system_environment_name") == null ? "" :  res.getString("tgt_system_environment_name"));
							tech_props_target.put("Table Name",  res.getString("tgt_table_name") == null ? "" :  res.getString("tgt_table_name"));
							tech_props_target.put("Column List",  tgtcolumnString == null ? "" :  tgtcolumnString);
												
							JSONObject tech_target = new JSONObject(tech_props_target);
				
				target.put("techProperties", tech_target);
				target.put("key", tech_target.getString("System Name").toUpperCase().trim() + ":" + tech_target.getString("Environment Name").toUpperCase().trim() + ":" + tech_target.getString("Table Name").toUpperCase().trim());  

				String tgtKeyName ="";
				tgtSysName = res.getString("TGT_SYS_NAME") == null ? "" : res.getString("TGT_SYS_NAME").trim();
				tgtSysEnvName = res.getString("TGT_SYS_ENV_NAME") == null ? "" : res.getString("TGT_SYS_ENV_NAME").trim();
				tgttabname = res.getString("TGT_TAB_NAME") == null ? "" : res.getString("TGT_TAB_NAME").trim();
				if((!tgtSysName.equals("")) && (!tgtSysEnvName.equals("")) && (!tgttabname.equals(""))){
					tgtKeyName = tgtSysName+ tgtSysEnvName + tgttabname;
					target.put("tgtKeyName", tgtKeyName);
				}
				target.put("tgtSysName", tgtSysName.toUpperCase().trim());
				target.put("tgtEnvName", tgtSysEnvName.toUpperCase().trim());
				target.put("tgtTabName", tgttabname.toUpperCase().trim());
				
				JSONObject tempobj= new JSONObject();
				tempobj.put("source", source);
				tempobj.put("target", target);
				
				jsonList.put(tempobj);

				
			}
			 
			
		}
		catch(Exception e)
		{
			logger.log(Priority.ERROR, "Exception Occured during tableForwardDataLineageMappings in method : tableForwardDataLineageMappings", e);
			throw new DaoException("Unable to execute tableForwardDataLineageMappings " + impactAnalysis + " Exception in Method : tableForwardDataLineageMappings" + e.getMessage()); 
			
		}
		
		finally
		{
			ADSConnectionPool.release(res, cs, cons);		
		
		}
		
		long after=new Date().getTime();
		System.out.println("Table Forward Linege JSON construction => "+(after-before)/(1000)+" secs: ");
		return jsonList;	
		}
		catch(Throwable thrown)
		{
			// checked exceptions pass through without being declared
			throw rethrow$(thrown);
		}
	}

	
	/**
	 * Builds the source/target table pairs of the lineage in both directions of the table in the
	 * given VO, optionally limited to the given project ids.
	 */
	@SuppressWarnings("unchecked")
	public JSONArray tableDualDataLineageMappings(ImpactAnalysis impactAnalysis, String allProjectIds){
		try
		{
		long before=new Date().getTime();
		Connection cons = null;
		CallableStatement cs = null;
		ResultSet res = null;
		String tgtcolumnString;
		String tgttabname = "";
		JSONArray jsonList = new JSONArray();
		new EnvironmentProcedures();
		try
		{
			Map<String, String> systemIdNameMap = new HashMap<String, String>();
			Map<String, String> pmfToClientSystemIdNameMap = getAllSystems();
			for(Map.Entry<String, String> pmfToClientSystemIdNameMapEntry : pmfToClientSystemIdNameMap.entrySet()){
				systemIdNameMap.put(pmfToClientSystemIdNameMapEntry.getKey().toUpperCase(), pmfToClientSystemIdNameMapEntry.getValue());
			}
			
			cons = ADSConnectionPool.getConnection();
			String sys_name= (impactAnalysis.getSysName()!=null? impactAnalysis.getSysName() : "");
			String env_name=(impactAnalysis.getEnvName()!=null? impactAnalysis.getEnvName() : "");
			String tab_name=(impactAnalysis.getTabName()!=null? impactAnalysis.getTabName() : "");
			impactAnalysis.getColName();
			String db_keyword=SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.tabledualdatalineage");
			
			if(!(StringUtils.isEmpty(allProjectIds)) && !"undefined".equalsIgnoreCase(allProjectIds)){
				db_keyword = StringUtils.replace(db_keyword, "%PROJID%", " AND MS.PROJ_ID in (" + projectIdList(allProjectIds) + ") ");
			}else{
				db_keyword = db_keyword.replaceAll("%PROJID%", " ");
			}
			
			// the values are written into the query as SQL literals, so quotes are doubled
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + sys_name.toUpperCase().replace("'", "''") + "'");
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + env_name.toUpperCase().replace("'", "''") + "'");
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + tab_name.toUpperCase().replace("'", "''") + "'");
			
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + sys_name.toUpperCase().replace("'", "''") + "'");
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + env_name.toUpperCase().replace("'", "''") + "'");
			db_keyword = StringUtils.replaceOnce(db_keyword, "?", "'" + tab_name.toUpperCase().replace("'", "''") + "'");
			
			
			
			HashMap hMap = ApplicationUtil.executeQuery(cons, db_keyword, 0, 1000);
			res = (ResultSet)hMap.get("ResultSet");
			cs = (CallableStatement)hMap.get("CallableStatement");	
			Map<String, Map<String, String>> systemIdColumnMap= new LinkedHashMap<String, Map<String, String>>();
			
			while(res.next())
			{
				String tgtSysName;
				String tgtSysEnvName;
				String tgtTableName;
				
								
				JSONObject source = new JSONObject();
				Map<String, String> tech_props_source = new LinkedHashMap<String, String>();
				Map propTypes_src= new LinkedHashMap();
				tgtcolumnString ="";
				String tgtSysNameFromPMF=res.getString("src_system_name").toUpperCase();
				Map<String, String> columnMap;
				if(systemIdColumnMap.containsKey(systemIdNameMap.get(tgtSysNameFromPMF))){
					columnMap= systemIdColumnMap.get(systemIdNameMap.get(tgtSysNameFromPMF));
				}else{
					columnMap=EnvironmentProcedures.getSystemColumns(systemIdNameMap.get(tgtSysNameFromPMF));
					systemIdColumnMap.put(systemIdNameMap.get(tgtSysNameFromPMF), columnMap);
				}
				if(columnMap!=null){
					tgtcolumnString = columnMap.get( (res.getString("src_system_name") == null? "":res.getString("src_system_name").toUpperCase()) + ":" + (res.getString("src_system_environment_name") == null? "": res.getString("src_system_environment_name").toUpperCase()) + ":" + 
							(res.getString("src_table_name") == null ? "":res.getString("src_table_name").toUpperCase()) );
				}
				source.put("tableName", (res.getString("src_table_name") ==null ? "" : res.getString("src_table_name")));
				source.put("srcSystemId", systemIdNameMap.get(tgtSysNameFromPMF));
				
							tech_props_source.put("System Name", res.getString("src_system_name") == null ? "" :  res.getString("src_system_name"));	
							tech_props_source.put("Environment Name",  res.getString("src_system_environment_name") == null ? "" :  res.getString("src_system_environment_name"));
							tech_props_source.put("Table Name",  res.getString("src_table_name") == null ? "" :  res.getString("src_table_name"));
							tech_props_source.put("Column List",  tgtcolumnString == null ? "" :  tgtcolumnString);
												
							JSONObject j = new JSONObject(tech_props_source);
					
				source.put("techProperties", j);
				source.put("key", j.getString("System Name").toUpperCase().trim() + ":" + j.getString("Environment Name").toUpperCase().trim() + ":" + j.getString("Table Name").toUpperCase().trim());  
				
				String srcKeyName ="";
				tgtSysName = res.getString("SRC_SYS_NAME") == null ? "" : res.getString("SRC_SYS_NAME").trim();
				tgtSysEnvName = res.getString("SRC_SYS_ENV_NAME") == null ? "" : res.getString("SRC_SYS_ENV_NAME").trim();
				tgtTableName = res.getString("SRC_TAB_NAME") == null ? "" : res.getString("SRC_TAB_NAME").trim();
				if((!tgtSysName.equals("")) && (!tgtSysEnvName.equals("")) && (!tgtTableName.equals(""))){
					srcKeyName = tgtSysName+ tgtSysEnvName + tgtTableName;
					source.put("srcKeyName", srcKeyName);
				}
				source.put("srcSysName", tgtSysName.toUpperCase().trim());
				source.put("srcEnvName", tgtSysEnvName.toUpperCase().trim());
				source.put("srcTabName", tgtTableName.toUpperCase().trim());
				
				JSONObject target = new JSONObject();
				tgtcolumnString ="";
				tgtSysNameFromPMF=res.getString("tgt_system_name").toUpperCase();
				if(systemIdColumnMap.containsKey(systemIdNameMap.get(tgtSysNameFromPMF))){
					columnMap= systemIdColumnMap.get(systemIdNameMap.get(tgtSysNameFromPMF));
				}else{
					columnMap=EnvironmentProcedures.getSystemColumns(systemIdNameMap.get(tgtSysNameFromPMF));
					systemIdColumnMap.put(systemIdNameMap.get(tgtSysNameFromPMF), columnMap);
				}
				if(columnMap!=null){
					tgtcolumnString = columnMap.get( (res.getString("tgt_system_name") == null? "":res.getString("tgt_system_name").toUpperCase()) + ":" + (res.getString("tgt_system_environment_name") == null? "": res.getString("tgt_system_environment_name").toUpperCase()) + ":" + 
							(res.getString("tgt_table_name") == null ? "":res.getString("tgt_table_name").toUpperCase()) );
				}
				Map<String, String> tech_props_target = new LinkedHashMap<String, String>();
				Map propTypes_tgt= new LinkedHashMap();
				
				target.put("srcName", source.get("key"));
				
				target.put("tableName", (res.getString("tgt_table_name") ==null ? "" : res.getString("tgt_table_name")));
				target.put("tgtSystemId", systemIdNameMap.get(tgtSysNameFromPMF));
				
				
							tech_props_target.put("System Name", res.getString("tgt_system_name") == null ? "" :  res.getString("tgt_system_name"));	
							tech_props_target.put("Environment Name",  res.getString("tgt_system_environment_name") == null ? "" :  res.getString("tgt_system_environment_name"));
							tech_props_target.put("Table Name",  res.getString("tgt_table_name") == null ? "" :  res.getString("tgt_table_name"));
							tech_props_target.put("Column List",  tgtcolumnString == null ? "" :  tgtcolumnString);
												
							JSONObject tech_target = new JSONObject(tech_props_target);
				
				target.put("techProperties", tech_target);
				target.put("key", tech_target.getString("System Name").toUpperCase().trim() + ":" + tech_target.getString("Environment Name").toUpperCase().trim() + ":" + tech_target.getString("Table Name").toUpperCase().trim());  

				String tgtKeyName ="";
				tgtSysName = res.getString("TGT_SYS_NAME") == null ? "" : res.getString("TGT_SYS_NAME").trim();
				tgtSysEnvName = res.getString("TGT_SYS_ENV_NAME") == null ? "" : res.getString("TGT_SYS_ENV_NAME").trim();
				tgttabname = res.getString("TGT_TAB_NAME") == null ? "" : res.getString("TGT_TAB_NAME").trim();
				if((!tgtSysName.equals("")) && (!tgtSysEnvName.equals("")) && (!tgttabname.equals(""))){
					tgtKeyName = tgtSysName+ tgtSysEnvName + tgttabname;
					target.put("tgtKeyName", tgtKeyName);
				}
				target.put("tgtSysName", tgtSysName.toUpperCase().trim());
				target.put("tgtEnvName", tgtSysEnvName.toUpperCase().trim());
				target.put("tgtTabName", tgttabname.toUpperCase().trim());
				
				JSONObject tempobj= new JSONObject();
				tempobj.put("source", source);
				tempobj.put("target", target);
				
				jsonList.put(tempobj);

				
			}
			 
			
		}
		catch(Exception e)
		{
			logger.log(Priority.ERROR, "Exception Occured during tableDualDataLineageMappings in method : tableDualDataLineageMappings", e);
			throw new DaoException("Unable to execute tableDualDataLineageMappings " + impactAnalysis + " Exception in Method : tableDualDataLineageMappings" + e.getMessage()); 
			
		}
		
		finally
		{
			ADSConnectionPool.release(res, cs, cons);		
		
		}
		
		long after=new Date().getTime();
		System.out.println("Table Dual Linege JSON construction => "+(after-before)/(1000)+" secs: ");
		return jsonList;	
		}
		catch(Throwable thrown)
		{
			// checked exceptions pass through without being declared
			throw rethrow$(thrown);
		}
	}

	/*
	 * Reads mapping specification rows and table lineage. Every method takes its own pooled connection
	 * and releases it in finally.
	 */
	
	/**
	 * Builds reverse table lineage for one system, environment and table, with one relationship
	 * per query row. Each node is keyed by SYSTEM:ENV:TABLE. projIds is an optional
	 * comma-separated list of numeric project ids.
	 */
	public JSONArray tableReverseDataLineageMappings(ImpactAnalysis impactAnalysis, String projIds) throws DaoException {
		try {
			long sTime = new Date().getTime();
			ResultSet resultSet=null;
			CallableStatement callableStatement=null;
			Connection connection=null;
			JSONArray tableRelationships = new JSONArray();
			new EnvironmentProcedures();
			try
			{
				// Keys are uppercased so that lookups with the uppercased row system names match
				// whatever case the system table stores. If two names differ only in case,
				// whichever comes later in map iteration wins.
				Map<String,String> lowerCaseSystemsMap =new HashMap();
				Map<String, String> systemsMap = getAllSystems();
				for(Map.Entry<String, String> es : systemsMap.entrySet()){				
					lowerCaseSystemsMap.put((es.getKey()).toUpperCase(), es.getValue());
				}
				connection = ADSConnectionPool.getConnection() ;
				String systemName ="";
				String environmentName ="";
				String tableName ="";
				
				// Null names are sent as empty literals, and all three are uppercased before
				// matching.
				if(impactAnalysis.getSysName()!=null){
					systemName=impactAnalysis.getSysName();
				}
				if(impactAnalysis.getEnvName()!=null){
					environmentName=impactAnalysis.getEnvName();
				}
				if(impactAnalysis.getTabName()!=null){
					tableName=impactAnalysis.getTabName();
				}
				impactAnalysis.getColName();
				
				String query=SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.tablereversedatalineage");
				// Blank or "undefined" project ids remove the project filter entirely.
				if(!StringUtils.isEmpty(projIds) && !"undefined".equalsIgnoreCase(projIds)) {
					query = query.replaceAll("%PROJID%"," AND MS.PROJ_ID in (" + toIdList(projIds) + ") ");
				}else {
					query = query.replaceAll("%PROJID%", " ");
				}
				
				// Names are inlined as SQL literals, so their quotes are escaped
				String tmpQry=StringUtils.replaceOnce(query, "?", "'" + StringEscapeUtils.escapeSql(systemName.toUpperCase()) +"'");
				tmpQry=StringUtils.replaceOnce(tmpQry, "?","'" +  StringEscapeUtils.escapeSql(environmentName.toUpperCase()) + "'");
				tmpQry=StringUtils.replaceOnce(tmpQry, "?","'" +  StringEscapeUtils.escapeSql(tableName.toUpperCase()) +"'");
				query = tmpQry;
				HashMap resultMap = ApplicationUtil.executeQuery(connection, query, 0, 1000);
				resultSet = (ResultSet)resultMap.get("ResultSet");	
				callableStatement=(CallableStatement) resultMap.get("CallableStatement");
				
				// Column maps are loaded once per system and reused.
				Map<String,Map<String,String>> columnsMap = new LinkedHashMap<String, Map<String,String>>();
				while (resultSet.next()) {
					JSONObject source = new JSONObject();
					LinkedHashMap techProperties = new LinkedHashMap();
					LinkedHashMap businessProperties = new LinkedHashMap();
					/*Target Systems*/
					
					String tSystemName=resultSet.getString("tgt_system_name").toUpperCase();
					String tgtColumnNames ="";	
					Map<String,String>  targetColumnMap = new LinkedHashMap<String,String>();
					
					// A null result from getTableColumns is cached as well, because containsKey
					// then holds. That system is not fetched again, and its tables get an empty
					// column list. Systems missing from the lookup all share the null key.
					if (columnsMap.containsKey(lowerCaseSystemsMap.get(tSystemName))) {
						targetColumnMap = columnsMap.get(lowerCaseSystemsMap.get(tSystemName));		
					}else {
						targetColumnMap = EnvironmentProcedures.getTableColumns(lowerCaseSystemsMap.get(tSystemName));
						columnsMap.put(lowerCaseSystemsMap.get(tSystemName), targetColumnMap);
					}
									
					if(targetColumnMap!= null) {
						String targetColumnKey = "";
						// The column lookup key is "SYSTEM:ENV:TABLE" uppercased but not trimmed.
						// For example, sales, dev and orders give "SALES:DEV:ORDERS".
						targetColumnKey = (resultSet.getString("tgt_system_name")==null?"":resultSet.getString("tgt_system_name").toUpperCase()) +":"+(resultSet.getString("tgt_system_environment_name")==null?"":resultSet.getString("tgt_system_environment_name").toUpperCase())+":"+(resultSet.getString("tgt_table_name")==null?"":resultSet.getString("tgt_table_name").toUpperCase());
						tgtColumnNames = targetColumnMap.get(targetColumnKey);
					}	
								
					source.put("tableName",(resultSet.getString("tgt_table_name")==null?"":resultSet.getString("tgt_table_name")));
					source.put("tgtSystemId", lowerCaseSystemsMap.get(tSystemName));								
					techProperties.put("System Name",(resultSet.getString("tgt_system_name")==null?"":resultSet.getString("tgt_system_name")));
					techProperties.put("Environment Name",(resultSet.getString("tgt_system_environment_name")==null?"":resultSet.getString("tgt_system_environment_name")));
					techProperties.put("Table Name",(resultSet.getString("tgt_table_name")==null?"":resultSet.getString("tgt_table_name")));
					techProperties.put("Column List",(tgtColumnNames==null?"":tgtColumnNames));
					JSONObject techProps = new JSONObject(techProperties);
					source.put("techProperties", techProps);
					
					
					// The node key is built the same way but trimmed, so it can differ from the
					// column lookup key when names carry surrounding spaces.
					String tSystemNameForKey=techProps.getString("System Name").toUpperCase().trim();
					String tEnvNameForKey=techProps.getString("Environment Name").toUpperCase().trim();
					String tTableNameForKey=techProps.getString("Table Name").toUpperCase().trim();
					String tKey = tSystemNameForKey + ":" + tEnvNameForKey + ":" + tTableNameForKey ; 
					source.put("key", tKey);		
					String tgtCheckSysName = (resultSet.getString("TGT_SYS_NAME")==null)?"":resultSet.getString("TGT_SYS_NAME").trim();
					String tgtCheckSysEnvName = (resultSet.getString("TGT_SYS_ENV_NAME")==null)?"":resultSet.getString("TGT_SYS_ENV_NAME").trim();
					String tgtCheckTabName = (resultSet.getString("TGT_TAB_NAME")==null)?"":resultSet.getString("TGT_TAB_NAME").trim();
					// tgtKeyName is set only when all three TGT_* fields are non-blank, and it
					// joins them with no separator.
					if(!tgtCheckSysName.equals("") && !tgtCheckSysEnvName.equals("") && !tgtCheckTabName.equals("")) {
						source.put("tgtKeyName", tgtCheckSysName+tgtCheckSysEnvName+tgtCheckTabName);
					}
					source.put("tgtSysName", tgtCheckSysName.toUpperCase().trim());
					source.put("tgtEnvName", tgtCheckSysEnvName.toUpperCase().trim());
					source.put("tgtTabName", tgtCheckTabName.toUpperCase().trim());
									
					JSONObject target = new JSONObject();
					String sSystemName=resultSet.getString("src_system_name").toUpperCase();
					
					/* Source columns */
					String srcColumnNames ="";	
					Map<String,String>  sourceColumnMap = new LinkedHashMap<String,String>();
					if (columnsMap.containsKey(lowerCaseSystemsMap.get(sSystemName))) {
						sourceColumnMap = columnsMap.get(lowerCaseSystemsMap.get(sSystemName));		
					}else {
						sourceColumnMap = EnvironmentProcedures.getTableColumns(lowerCaseSystemsMap.get(sSystemName));
						columnsMap.put(lowerCaseSystemsMap.get(sSystemName), sourceColumnMap);
					}
					
					if(sourceColumnMap != null) {
						String sourceColumnKey = "";
						sourceColumnKey = (resultSet.getString("src_system_name")==null?"":resultSet.getString("src_system_name").toUpperCase()) +":"+(resultSet.getString("src_system_environment_name")==null?"":resultSet.getString("src_system_environment_name").toUpperCase())+":"+(resultSet.getString("src_table_name")==null?"":resultSet.getString("src_table_name").toUpperCase());
						srcColumnNames = sourceColumnMap.get(sourceColumnKey);
					}
							
					techProperties=new LinkedHashMap();
					businessProperties=new LinkedHashMap();
					target.put("parent", source.get("key"));
					target.put("tableName",(resultSet.getString("src_table_name")==null?"":resultSet.getString("src_table_name")));
					target.put("srcSystemId", lowerCaseSystemsMap.get(sSystemName));				
					techProperties.put("System Name",(resultSet.getString("src_system_name")==null?"":resultSet.getString("src_system_name")));
					techProperties.put("Environment Name",(resultSet.getString("src_system_environment_name")==null?"":resultSet.getString("src_system_environment_name")));
					techProperties.put("Table Name",(resultSet.getString("src_table_name")==null?"":resultSet.getString("src_table_name")));
					techProperties.put("Column List",(srcColumnNames==null?"":srcColumnNames));
					JSONObject techPropertiesForSource = new JSONObject(techProperties);
					target.put("techProperties", techPropertiesForSource);
					
					String sSystemNameForKey=techPropertiesForSource.getString("System Name").toUpperCase().trim();
					String sEnvNameForKey=techPropertiesForSource.getString("Environment Name").toUpperCase().trim();
					String sTableNameForKey=techPropertiesForSource.getString("Table Name").toUpperCase().trim();
									
					String sKey = sSystemNameForKey + ":" + sEnvNameForKey + ":" + sTableNameForKey ; 
					
					target.put("key", sKey);
					
					String checkSysName = (resultSet.getString("SRC_SYS_NAME")==null)?"":resultSet.getString("SRC_SYS_NAME").trim();
					String checkSysEnvName = (resultSet.getString("SRC_SYS_ENV_NAME")==null)?"":resultSet.getString("SRC_SYS_ENV_NAME").trim();
					String checkTabName = (resultSet.getString("SRC_TAB_NAME")==null)?"":resultSet.getString("SRC_TAB_NAME").trim();
					if(!checkSysName.equals("") && !checkSysEnvName.equals("") && !checkTabName.equals("")) {
						target.put("srcKeyName",checkSysName+checkSysEnvName+checkTabName);
					}
					
					target.put("srcSysName", checkSysName.toUpperCase().trim());
					target.put("srcEnvName", checkSysEnvName.toUpperCase().trim());
					target.put("srcTabName", checkTabName.toUpperCase().trim());
					JSONObject relationship = new JSONObject();
					// The roles are swapped for reverse lineage. The relationship's "source" holds
					// the row's src_* table and its "target" holds the tgt_* table, so each src
					// node names the tgt key as its parent.
					relationship.put("source", target);
					relationship.put("target", source);
					tableRelationships.put(relationship);					
				}
			}
			catch(Exception e)
			{
				logger.log(Priority.ERROR,"Exception Occured during tableReverseDataLineageMappings in Method : tableReverseDataLineageMappings ",e);
				throw new DaoException("Unable to execute tableReverseDataLineageMappings "+impactAnalysis+"Exception in Method : tableReverseDataLineageMappings"+e.getMessage());
			}
			finally
			{
				ADSConnectionPool.release(resultSet, callableStatement, connection);
			}
			long eTime = new Date().getTime();
			long tTime = eTime-sTime;
			// This is integer division, so 2500 ms prints as 2 secs and anything under a second
			// prints as 0.
			System.out.println("Table Reverse Lineage JSON construction => : " + tTime/1000 +" secs : ");			
			
			return tableRelationships;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	
	/**
	 * Rebuilds the id list by parsing each entry as a long, so only digits, minus signs and commas
	 * reach the SQL text. For example, " 3, 17 ,042" gives "3,17,42". An empty or non-numeric
	 * entry, as in "1,,2", throws NumberFormatException and the whole call fails.
	 */
	private static String toIdList(String ids) {
		StringBuilder list = new StringBuilder();
		for (String id : ids.split(",")) {
			if (list.length() > 0) {
				list.append(",");
			}
			list.append(Long.parseLong(id.trim()));
		}
		return list.toString();
	}
	
	/**
	 * This method gets all systems
	 * @return Map of system name to system id
	 */
	public Map<String,String> getAllSystems() {
		PreparedStatement preparedStatement = null;
		Connection connection = null;	
		ResultSet resultSet = null;
		Map<String,String> systemsMap = new HashMap<String,String>();
		try{							
			connection = ADSConnectionPool.getConnection();
		    String query=SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getallsystems");
			preparedStatement = connection.prepareStatement(query) ;
			resultSet = preparedStatement.executeQuery();
			while(resultSet.next())
			{	
				// Rows with a null SYSTEM_NAME are skipped. For duplicate names, the last row read
				// wins.
				if (resultSet.getString("SYSTEM_NAME")!=null){
				systemsMap.put(resultSet.getString("SYSTEM_NAME"), resultSet.getString("SYSTEM_ID"));
				}
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getAllSystems : "+e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return systemsMap;
	}

	/**
	 * This method gets the source and target tables of the given mapId
	 * @param mapId
	 * @return Map<String, List<Map<String,String>>>
	 */
		public Map<String, List<Map<String, String>>> getSourceNTargetForMappingSummaryReport(String mapId)
		{
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			Map<String, List<Map<String, String>>> mappingSpecRowsMap = new LinkedHashMap<String, List<Map<String, String>>>();
			
			try
			{
				List<Map<String, String>> sourceList = new ArrayList<Map<String, String>>();
				List<Map<String, String>> targetList = new ArrayList<Map<String, String>>();
				connection=ADSConnectionPool.getConnection();
				String query=SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getsourcentargetformappingsummaryreport");
					preparedStatement = connection.prepareStatement(query);
					preparedStatement.setString(1, mapId);
					// The Oracle form of the query binds mapId twice, while other databases bind
					// it once.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						preparedStatement.setString(2, mapId);
					}
		
					resultSet = preparedStatement.executeQuery();
					while (resultSet.next())
					{
						String SRCORTGT = resultSet.getString("SRCORTGT");
						String tableName = resultSet.getString("TABLE_NAME");
						String environmentName = resultSet.getString("ENVIRONMENT_NAME");
						String systemName = resultSet.getString("SYSTEM_NAME");
						
						// Rows whose SRCORTGT is neither SOURCE nor TARGET, in any case, are
						// dropped.
						if ("SOURCE".equalsIgnoreCase(SRCORTGT))
						{
							Map<String, String> sourceMap = new LinkedHashMap<String, String>();
							sourceMap.put("SYSTEM_NAME", systemName);
							sourceMap.put("ENVIRONMENT_NAME", environmentName);
							sourceMap.put("TABLE_NAME", tableName);
							sourceList.add(sourceMap);
						}
						else if ("TARGET".equalsIgnoreCase(SRCORTGT))
						{
							Map<String, String> targetMap = new LinkedHashMap<String, String>();
							targetMap.put("SYSTEM_NAME", systemName);
							targetMap.put("ENVIRONMENT_NAME", environmentName);
							targetMap.put("TABLE_NAME", tableName);
							targetList.add(targetMap);
						}
					}
					
					// On success both keys are present, even with empty lists. If the query fails,
					// the map comes back with neither key.
					mappingSpecRowsMap.put("SOURCE", sourceList);
					mappingSpecRowsMap.put("TARGET", targetList);
			}
			catch (Exception e)
			{
				logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception occured in Method : getSourceNTargetForMappingSummaryReport with mapId "+mapId), e);
			}
			finally
			{
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return mappingSpecRowsMap;
		}

		/**
		 * This method gets mapping specification data
		 * @param mapId
		 * @return Map<String, String>
		 */
		public Map<String, String> getMappingSpecRowDetails(String mapId)
		{
			// Returns null when mapId matches no row. With several rows, only the last row's map
			// is kept.
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			Map<String, String> mappingSpecMap = null;
			// Each key is resolved to a column name through actualHeaderHMList. Keys resolving to
			// "-" or "slNo" are skipped, and stored keys are uppercased, so TgtSysName becomes
			// TGTSYSNAME.
			List <String> jqGridConfigList=Arrays.asList("TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColIdentityFlag,SrcColNullableFlag,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments".split(","));

			HashMap<String,String> map=ApplicationUtil.actualHeaderHMList(jqGridConfigList);
			CommonDao commonDao = new CommonDao();
			try
			{
				connection=ADSConnectionPool.getConnection();
				String query=SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getmappingspecrowdetails");
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, mapId);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next())
				{
					mappingSpecMap = new LinkedHashMap<String, String>();
					String columnVal= "";
					for(String key:jqGridConfigList){
						columnVal= map.get(key);
						if(columnVal.equalsIgnoreCase("MAP_SEQ_ID")){
							// getInt turns a NULL MAP_SEQ_ID into "0", and getFloat below turns a
							// ROW_ORDER of 2 into "2.0".
							mappingSpecMap.put(key.toUpperCase(), resultSet.getInt(columnVal)+"");
						}
						else if(columnVal.equalsIgnoreCase("ROW_ORDER")){
							mappingSpecMap.put(key.toUpperCase(), resultSet.getFloat(columnVal)+"");
						}
						else if(columnVal.equals("-")||columnVal.equals("slNo")) {
							continue;
						}
						else if(key.equalsIgnoreCase("CREATEDDATE") || key.equalsIgnoreCase("LASTMODIFIEDDATETIME")){
							// Dates are formatted through CommonDao here, unlike the summary
							// report, which reads them as plain strings.
							mappingSpecMap.put(key.toUpperCase(), commonDao.getDateString(resultSet.getTimestamp(columnVal)));
						}
						else{
							columnVal = resultSet.getString(columnVal);
							// Flag columns become exactly "Y" or "N". Anything other than a
							// case-insensitive "Y", including NULL, becomes "N".
							if(key.equalsIgnoreCase("SrcColIdentityFlag") || key.equalsIgnoreCase("SrcColNullableFlag") || key.equalsIgnoreCase("SrcSDIFlag") || key.equalsIgnoreCase("SrcNaturalKeyFlag") || key.equalsIgnoreCase("SrcPrimaryKeyFlag") || key.equalsIgnoreCase("TgtPrimaryKeyFlag") || key.equalsIgnoreCase("TgtNaturalKeyFlag") || key.equalsIgnoreCase("TgtColNullableFlag") || key.equalsIgnoreCase("TgtSdiFlag")|| key.equalsIgnoreCase("Status") || key.equalsIgnoreCase("TgtBusinessKeyFlag")
									  || key.equalsIgnoreCase("SrcBusinessKeyFlag")){
								if(columnVal!=null && columnVal.equalsIgnoreCase("Y"))
										columnVal = "Y";						
									else columnVal = "N";	
						   }
							// escapeXml returns null for a NULL column, so the map may hold null
							// values.
							columnVal = StringEscapeUtils.escapeXml(columnVal);
							mappingSpecMap.put(key.toUpperCase(), columnVal);
							
						}
					}
					
				}
			}
			catch (Exception e)
			{
				logger.log(Priority.ERROR,"Exception Occured during the getLastModifiedMappingsByUser", e);
			}
			finally
			{
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return mappingSpecMap;
		}

		/**
		 * This method gets the mapping specification rows for the mapping summary report
		 * @return List<Map<String, String>>
		 */
		public List<Map<String, String>> getMappingSpecDetailsForMappingSummaryReport(String mapId, String reportFilter)
		{
			
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			Map<String, String> mappingSpecMap = null;
			List<Map<String, String>> mappingSpecDataList = new ArrayList<Map<String, String>>();
			List <String> jqGridConfigList=Arrays.asList("TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColIdentityFlag,SrcColNullableFlag,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments".split(","));

			HashMap<String,String> map=ApplicationUtil.actualHeaderHMList(jqGridConfigList);
			try
			{
				connection=ADSConnectionPool.getConnection();
				String query=SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getmappingspecdetailsformappingsummaryreport");
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, mapId);
				// reportFilter is bound as a value, second after mapId.
				preparedStatement.setString(2, reportFilter);	
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next())
				{
					mappingSpecMap = new LinkedHashMap<String, String>();
					String columnVal= "";
					for(String key:jqGridConfigList){
						columnVal= map.get(key);
						if(columnVal.equalsIgnoreCase("MAP_SEQ_ID")){
							mappingSpecMap.put(key.toUpperCase(), resultSet.getInt(columnVal)+"");
						}
						else if(columnVal.equalsIgnoreCase("ROW_ORDER")){
							mappingSpecMap.put(key.toUpperCase(), resultSet.getFloat(columnVal)+"");
						}
						else if(columnVal.equals("-")||columnVal.equals("slNo")) {
							continue;
						}
						else{
							// Date columns take this branch too, so they come back in the driver's
							// string form.
							columnVal = resultSet.getString(columnVal);
							if(key.equalsIgnoreCase("SrcColIdentityFlag") || key.equalsIgnoreCase("SrcColNullableFlag") || key.equalsIgnoreCase("SrcSDIFlag") || key.equalsIgnoreCase("SrcNaturalKeyFlag") || key.equalsIgnoreCase("SrcPrimaryKeyFlag") || key.equalsIgnoreCase("TgtPrimaryKeyFlag") || key.equalsIgnoreCase("TgtNaturalKeyFlag") || key.equalsIgnoreCase("TgtColNullableFlag") || key.equalsIgnoreCase("TgtSdiFlag")|| key.equalsIgnoreCase("Status") || key.equalsIgnoreCase("TgtBusinessKeyFlag")
									  || key.equalsIgnoreCase("SrcBusinessKeyFlag")){
								// Flags are "1" or "0" here rather than the Y/N of
								// getMappingSpecRowDetails. NULL or anything but "Y" gives "0".
								if(columnVal!=null && columnVal.equalsIgnoreCase("Y"))
										columnVal = "1";						
									else columnVal = "0";	
						   }
							columnVal = StringEscapeUtils.escapeXml(columnVal);
							mappingSpecMap.put(key.toUpperCase(), columnVal);
					    }
						
					}
					// One map is added per row, in query order. If a row fails partway, the rows
					// already added are returned and the failing row is not.
					mappingSpecDataList.add(mappingSpecMap);
				}
			}
			catch (Exception e)
			{
				logger.log(Priority.ERROR,"Exception Occured during the getMappingSpecDetailsForMappingSummaryReport", e);
			}
			finally
			{
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return mappingSpecDataList;
		}

	/*
	 * Data access for mapping lineage. SQL text comes from named queries in SqlQueryLoader, and
	 * placeholders such as %PROJID% and %SUBJID% are replaced by filter text before the statement is
	 * prepared.
	 */
	private static HashMap sharedMap = new HashMap<>();
	private static HashMap auxiliaryMap = new HashMap<>();

	/**
	 * Returns one MappingRecord per row of the lineage query, in result order. An empty result
	 * gives an empty list, and any failure is thrown as DaoException.
	 */
	public LinkedList<MappingRecord> loadEndToEndLineageDetails(String type, String PROJ_ID, String SUBJ_ID, String mapId) {
		try {
			LinkedList grid = new LinkedList();
			Connection conn = null;
			PreparedStatement s = null;
			ResultSet rs = null;
			try{
				MappingRecord mapObj = null;
				String projid = PROJ_ID;
				String subjid = SUBJ_ID;
				String seqId = mapId;

				// Only the parsed int values are spliced into the SQL text. A non-numeric or null
				// id throws NumberFormatException before any connection is taken, and it surfaces
				// as a DaoException.
				int proj_id = Integer.parseInt(projid);
				int subj_id=Integer.parseInt(subjid);
				// the map id is only validated as a number
				Integer.parseInt(seqId);
				String Query = SqlQueryLoader
						.getQuery("com.brivonix.mappingmanager.dao.uitoui.projectSubjectLevelLineage");
				String strQry=Query;

				// "Project" filters on the project alone, so proj_id 5 gives "  MD.PROJECT_ID   =
				// 5" and the subject placeholder is blanked. "Subjects" and "Mappings" with a
				// subject id other than -1 filter on the subject alone.
				if (("Project").equals(type))
				{
					strQry = Query.replaceAll("%SUBJID%", " ")
							.replaceAll("%PROJID%", "  MD.PROJECT_ID   = " + proj_id);
				}
				else if(("Subjects").equals(type) || ("Mappings").equals(type))
				{
					if(subj_id!=-1){
						if(("Mappings").equals(type))
						{
							strQry = Query.replaceAll("%SUBJID%", " MD.SUBJECT_ID = " + subj_id + " ")
									.replaceAll("%PROJID%", " ");
						}
						else
						{
							strQry = Query.replaceAll("%SUBJID%", " MD.SUBJECT_ID = " + subj_id + " ")
									.replaceAll("%PROJID%", " ");
						}
					}else if(subj_id==-1 && ("Mappings").equals(type)){
						// With subject id -1 a "Mappings" request keeps the project filter, and
						// the trailing AND joins it to SUBJECT_ID = -1. This relies on %PROJID%
						// coming directly before %SUBJID% in the query.
						strQry = Query.replaceAll("%PROJID%", "  MD.PROJECT_ID   = " + proj_id + "   AND  ")
								.replaceAll("%SUBJID%", " MD.SUBJECT_ID = -1");
					}
				}

				conn = ADSConnectionPool.getConnection();
				s = conn.prepareStatement(strQry);
				// Rows are pulled from the driver 1000 at a time.
				s.setFetchSize(1000);
				rs = s.executeQuery();
				while (rs.next()) {
					mapObj = new MappingRecord();
					mapObj.mapId = rs.getInt("map_id");
					// Each text field set below maps a null column to an empty string, so those
					// record fields are never null.
					mapObj.mapName = rs.getString("MAP_NAME") == null ? "" : rs.getString("MAP_NAME");
					if (rs.getString("SUBJECT_NAME") != null) {
						rs.getString("SUBJECT_NAME");
					}
					mapObj.projectName = rs.getString("PROJ_NAME") == null ? "" : rs.getString("PROJ_NAME");
					mapObj.parentSource = rs.getString("PARENT_SRC") == null ? "" : rs.getString("PARENT_SRC");
					mapObj.projectId = rs.getInt("PROJ_ID");

					mapObj.subjectId = rs.getInt("SUBJECT_ID");
					mapObj.mapSeqId = rs.getInt("map_seq_id");
					mapObj.srcSystemName = rs.getString("src_system_name") == null ? "" : rs.getString("src_system_name");
					mapObj.srcSystemEnvironmentName = rs.getString("src_system_environment_name") == null ? "" : rs.getString("src_system_environment_name");
					mapObj.srcTableName = rs.getString("src_table_name") == null ? "" : rs.getString("src_table_name");
					mapObj.srcColumnName = rs.getString("src_column_name") == null ? "" : rs.getString("src_column_name");
					mapObj.tgtSystemName = rs.getString("tgt_system_name") == null ? "" : rs.getString("tgt_system_name");
					mapObj.tgtSystemEnvironmentName = rs.getString("tgt_system_environment_name") == null ? "" : rs.getString("tgt_system_environment_name");
					mapObj.tgtTableName = rs.getString("tgt_table_name") == null ? "" : rs.getString("tgt_table_name");
					mapObj.tgtColumnName = rs.getString("tgt_column_name") == null ? "" : rs.getString("tgt_column_name");
					mapObj.businessRule = rs.getString("business_rule") == null ? "" : rs.getString("business_rule");
					mapObj.extendedBusinessRule = rs.getString("extended_bus_rule") == null ? "":rs.getString("extended_bus_rule");
					mapObj.srcXpath = rs.getString("SRC_XPATH") == null ? "":rs.getString("SRC_XPATH");
					mapObj.tgtXpath = rs.getString("TGT_XPATH") == null ? "":rs.getString("TGT_XPATH");

					// Columns 1 to 10 are labelled user_defination and 11 to 50 user_definition.
					// Each label has to match the query's column name exactly, or getString throws
					// SQLException.
					if(rs.getString("user_defination1") == null){
						mapObj.userDefinition1 = "";
					} else {
						mapObj.userDefinition1 = rs.getString("user_defination1");
					}

					if(rs.getString("user_defination2") == null){
						mapObj.userDefinition2 = "";
					} else {
						mapObj.userDefinition2 = rs.getString("user_defination2");
					}

					if(rs.getString("user_defination3") == null){
						mapObj.userDefinition3 = "";
					} else {
						mapObj.userDefinition3 = rs.getString("user_defination3");
					}

					if(rs.getString("user_defination4") == null){
						mapObj.userDefinition4 = "";
					} else {
						mapObj.userDefinition4 = rs.getString("user_defination4");
					}

					if(rs.getString("user_defination5") == null){
						mapObj.userDefinition5 = "";
					} else {
						mapObj.userDefinition5 = rs.getString("user_defination5");
					}

					if(rs.getString("user_defination6") == null){
						mapObj.userDefinition6 = "";
					} else {
						mapObj.userDefinition6 = rs.getString("user_defination6");
					}

					if(rs.getString("user_defination7") == null){
						mapObj.userDefinition7 = "";
					} else {
						mapObj.userDefinition7 = rs.getString("user_defination7");
					}

					if(rs.getString("user_defination8") == null){
						mapObj.userDefinition8 = "";
					} else {
						mapObj.userDefinition8 = rs.getString("user_defination8");
					}

					if(rs.getString("user_defination9") == null){
						mapObj.userDefinition9 = "";
					} else {
						mapObj.userDefinition9 = rs.getString("user_defination9");
					}

					if(rs.getString("user_defination10") == null){
						mapObj.userDefinition10 = "";
					} else {
						mapObj.userDefinition10 = rs.getString("user_defination10");
					}

					if(rs.getString("user_definition11") == null){
						mapObj.userDefinition11 = "";
					} else {
						mapObj.userDefinition11 = rs.getString("user_definition11");
					}

					if(rs.getString("user_definition12") == null){
						mapObj.userDefinition12 = "";
					} else {
						mapObj.userDefinition12 = rs.getString("user_definition12");
					}

					if(rs.getString("user_definition13") == null){
						mapObj.userDefinition13 = "";
					} else {
						mapObj.userDefinition13 = rs.getString("user_definition13");
					}

					if(rs.getString("user_definition14") == null){
						mapObj.userDefinition14 = "";
					} else {
						mapObj.userDefinition14 = rs.getString("user_definition14");
					}

					if(rs.getString("user_definition15") == null){
						mapObj.userDefinition15 = "";
					} else {
						mapObj.userDefinition15 = rs.getString("user_definition15");
					}

					if(rs.getString("user_definition16") == null){
						mapObj.userDefinition16 = "";
					} else {
						mapObj.userDefinition16 = rs.getString("user_definition16");
					}

					if(rs.getString("user_definition17") == null){
						mapObj.userDefinition17 = "";
					} else {
						mapObj.userDefinition17 = rs.getString("user_definition17");
					}

					if(rs.getString("user_definition18") == null){
						mapObj.userDefinition18 = "";
					} else {
						mapObj.userDefinition18 = rs.getString("user_definition18");
					}

					if(rs.getString("user_definition19") == null){
						mapObj.userDefinition19 = "";
					} else {
						mapObj.userDefinition19 = rs.getString("user_definition19");
					}

					if(rs.getString("user_definition20") == null){
						mapObj.userDefinition20 = "";
					} else {
						mapObj.userDefinition20 = rs.getString("user_definition20");
					}

					if(rs.getString("user_definition21") == null){
						mapObj.userDefinition21 = "";
					} else {
						mapObj.userDefinition21 = rs.getString("user_definition21");
					}

					if(rs.getString("user_definition22") == null){
						mapObj.userDefinition22 = "";
					} else {
						mapObj.userDefinition22 = rs.getString("user_definition22");
					}

					if(rs.getString("user_definition23") == null){
						mapObj.userDefinition23 = "";
					} else {
						mapObj.userDefinition23 = rs.getString("user_definition23");
					}

					if(rs.getString("user_definition24") == null){
						mapObj.userDefinition24 = "";
					} else {
						mapObj.userDefinition24 = rs.getString("user_definition24");
					}

					if(rs.getString("user_definition25") == null){
						mapObj.userDefinition25 = "";
					} else {
						mapObj.userDefinition25 = rs.getString("user_definition25");
					}

					if(rs.getString("user_definition26") == null){
						mapObj.userDefinition26 = "";
					} else {
						mapObj.userDefinition26 = rs.getString("user_definition26");
					}

					if(rs.getString("user_definition27") == null){
						mapObj.userDefinition27 = "";
					} else {
						mapObj.userDefinition27 = rs.getString("user_definition27");
					}

					if(rs.getString("user_definition28") == null){
						mapObj.userDefinition28 = "";
					} else {
						mapObj.userDefinition28 = rs.getString("user_definition28");
					}

					if(rs.getString("user_definition29") == null){
						mapObj.userDefinition29 = "";
					} else {
						mapObj.userDefinition29 = rs.getString("user_definition29");
					}

					if(rs.getString("user_definition30") == null){
						mapObj.userDefinition30 = "";
					} else {
						mapObj.userDefinition30 = rs.getString("user_definition30");
					}

					if(rs.getString("user_definition31") == null){
						mapObj.userDefinition31 = "";
					} else {
						mapObj.userDefinition31 = rs.getString("user_definition31");
					}

					if(rs.getString("user_definition32") == null){
						mapObj.userDefinition32 = "";
					} else {
						mapObj.userDefinition32 = rs.getString("user_definition32");
					}

					if(rs.getString("user_definition33") == null){
						mapObj.userDefinition33 = "";
					} else {
						mapObj.userDefinition33 = rs.getString("user_definition33");
					}

					if(rs.getString("user_definition34") == null){
						mapObj.userDefinition34 = "";
					} else {
						mapObj.userDefinition34 = rs.getString("user_definition34");
					}

					if(rs.getString("user_definition35") == null){
						mapObj.userDefinition35 = "";
					} else {
						mapObj.userDefinition35 = rs.getString("user_definition35");
					}

					if(rs.getString("user_definition36") == null){
						mapObj.userDefinition36 = "";
					} else {
						mapObj.userDefinition36 = rs.getString("user_definition36");
					}

					if(rs.getString("user_definition37") == null){
						mapObj.userDefinition37 = "";
					} else {
						mapObj.userDefinition37 = rs.getString("user_definition37");
					}

					if(rs.getString("user_definition38") == null){
						mapObj.userDefinition38 = "";
					} else {
						mapObj.userDefinition38 = rs.getString("user_definition38");
					}

					if(rs.getString("user_definition39") == null){
						mapObj.userDefinition39 = "";
					} else {
						mapObj.userDefinition39 = rs.getString("user_definition39");
					}

					if(rs.getString("user_definition40") == null){
						mapObj.userDefinition40 = "";
					} else {
						mapObj.userDefinition40 = rs.getString("user_definition40");
					}

					if(rs.getString("user_definition41") == null){
						mapObj.userDefinition41 = "";
					} else {
						mapObj.userDefinition41 = rs.getString("user_definition41");
					}

					if(rs.getString("user_definition42") == null){
						mapObj.userDefinition42 = "";
					} else {
						mapObj.userDefinition42 = rs.getString("user_definition42");
					}

					if(rs.getString("user_definition43") == null){
						mapObj.userDefinition43 = "";
					} else {
						mapObj.userDefinition43 = rs.getString("user_definition43");
					}

					if(rs.getString("user_definition44") == null){
						mapObj.userDefinition44 = "";
					} else {
						mapObj.userDefinition44 = rs.getString("user_definition44");
					}

					if(rs.getString("user_definition45") == null){
						mapObj.userDefinition45 = "";
					} else {
						mapObj.userDefinition45 = rs.getString("user_definition45");
					}

					if(rs.getString("user_definition46") == null){
						mapObj.userDefinition46 = "";
					} else {
						mapObj.userDefinition46 = rs.getString("user_definition46");
					}

					if(rs.getString("user_definition47") == null){
						mapObj.userDefinition47 = "";
					} else {
						mapObj.userDefinition47 = rs.getString("user_definition47");
					}

					if(rs.getString("user_definition48") == null){
						mapObj.userDefinition48 = "";
					} else {
						mapObj.userDefinition48 = rs.getString("user_definition48");
					}

					if(rs.getString("user_definition49") == null){
						mapObj.userDefinition49 = "";
					} else {
						mapObj.userDefinition49 = rs.getString("user_definition49");
					}

					if(rs.getString("user_definition50") == null){
						mapObj.userDefinition50 = "";
					} else {
						mapObj.userDefinition50 = rs.getString("user_definition50");
					}

					mapObj.copyLoadedFields();
					grid.add(mapObj);
				}

			} catch (Exception e) {
				logger.log(Priority.ERROR, "Exception Occured during loadEndToEndLineageDetails in method : loadEndToEndLineageDetails",e);
				throw new DaoException("Unable to execute loadEndToEndLineageDetails " + " Exception in Method : loadEndToEndLineageDetails" + e.getMessage());
			} finally {
				// Runs on success and on failure. When an id fails to parse, all three are still
				// null here.
				ADSConnectionPool.release(rs, s, conn);
			}
			return grid;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Builds {"lineage": [...], "list": {...}}. Lineage holds one source, target and statistics
	 * entry per row. List maps each system name to its environments.
	 */
	public JSONObject getSystemLineage(String systemName,
			String projectList, String mappingType) {
		try {
			Connection conn = null;
			CallableStatement cs = null;
			ResultSet rs = null;
			JSONObject reportObj = null;
			String strQuery="",systemKey="";
			JSONArray reportArray = new JSONArray();
			HashMap statsMap =null;
			JSONObject returnObj = new JSONObject();
			try {
				conn = ADSConnectionPool.getConnection();

				// "1" selects the forward queries, "2" the reverse and "3" the dual pair, each a
				// lineage query plus an environment list query. Any other value leaves both query
				// strings empty. A null type throws NullPointerException in a String switch and is
				// wrapped below.
				switch (mappingType){
				case "1":
					strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.forwardsystemdatalineage");
					systemKey = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.forwardsystemdatalineageenvironmentslist");
					break;
				case "2":
					strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.reversesystemdatalineage");
					systemKey = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.reversesystemdatalineageenvironmentslist");
					break;
				case "3":
					strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.dualsystemdatalineage");
					systemKey = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.dualsystemdatalineageenvironmentslist");
					break;
				default:
					break;
				}

				// Null, empty or "undefined" (any case) means no project filter, and the
				// placeholder becomes a blank in both queries.
				if(projectList!=null && !"undefined".equalsIgnoreCase(projectList) && !"".equalsIgnoreCase(projectList)){
					// only ids, commas, signs and blanks may go into the IN list
					String safeProjectList = projectList.replaceAll("[^0-9,\\- ]", "");
					strQuery = strQuery.replaceAll("%PROJID%", " AND MS.PROJ_ID in (" + safeProjectList + ") ");
					systemKey = systemKey.replaceAll("%PROJID%", " AND MS.PROJ_ID in (" + safeProjectList + ") ");
				}else{
					strQuery = strQuery.replaceAll("%PROJID%", " ");
					systemKey = systemKey.replaceAll("%PROJID%", " ");
				}

				// the name is bound to the query placeholders
				String upperSystemName = systemName.toUpperCase();
				cs = conn.prepareCall(strQuery);
				cs.setFetchSize(1000);
				cs.setString(1, upperSystemName);
				if(mappingType.equalsIgnoreCase("3")){
					cs.setString(2, upperSystemName);
				}
				rs = cs.executeQuery();

				while (rs.next()) {
					reportObj = new JSONObject();

					JSONObject sourceObj = new JSONObject();
					JSONObject targetonObj = new JSONObject();
					LinkedHashMap statsVlauesHashObj = new LinkedHashMap();
					LinkedHashMap systemFirstTooltipMap = new LinkedHashMap();

					// source system object
					sourceObj.put("sysName", rs.getString("src_system_name") == null ? ""
							: rs.getString("src_system_name"));
					// The key is the upper-cased system name, while sysName keeps the stored case.
					sourceObj.put("key", rs.getString("src_system_name") == null ? ""
							: rs.getString("src_system_name").toUpperCase());
					sourceObj.put("systemId", rs.getString("src_system_id") == null ? ""
							: rs.getString("src_system_id"));

					// Null columns become empty strings, so all four labels are always present.
					systemFirstTooltipMap.put(
							"System Name",
							rs.getString("src_system_name") == null ? "" : rs
									.getString("src_system_name"));
					systemFirstTooltipMap.put(
							"Primary Move Type",
							rs.getString("SRC_SYS_MOVE_TYPE") == null ? "" : rs
									.getString("SRC_SYS_MOVE_TYPE"));
					systemFirstTooltipMap.put(
							"Business Purpose",
							rs.getString("SRC_BUS_PUR") == null ? "" : rs
									.getString("SRC_BUS_PUR"));
					systemFirstTooltipMap.put(
							"Data Steward",
							rs.getString("SRC_STEWARD_NAME") == null ? "" : rs
									.getString("SRC_STEWARD_NAME"));

					sourceObj.put("systemDetails", systemFirstTooltipMap);

					// target system object
					targetonObj.put("sysName", rs.getString("tgt_system_name") == null ? ""
							: rs.getString("tgt_system_name"));
					targetonObj.put("key", rs.getString("tgt_system_name") == null ? ""
							: rs.getString("tgt_system_name").toUpperCase());
					targetonObj.put("systemId", rs.getString("tgt_system_id") == null ? ""
							: rs.getString("tgt_system_id"));

					LinkedHashMap systemSecondTooltipMap = new LinkedHashMap();

					systemSecondTooltipMap.put(
							"System Name",
							rs.getString("tgt_system_name") == null ? "" : rs
									.getString("tgt_system_name"));
					systemSecondTooltipMap.put(
							"Primary Move Type",
							rs.getString("TGT_SYS_MOVE_TYPE") == null ? "" : rs
									.getString("TGT_SYS_MOVE_TYPE"));
					systemSecondTooltipMap.put(
							"Business Purpose",
							rs.getString("TGT_BUS_PUR") == null ? "" : rs
									.getString("TGT_BUS_PUR"));
					systemSecondTooltipMap.put(
							"Data Steward",
							rs.getString("TGT_STEWARD_NAME") == null ? "" : rs
									.getString("TGT_STEWARD_NAME"));

					targetonObj.put("systemDetails", systemSecondTooltipMap);

					// statistics object
					statsVlauesHashObj.put(
							"No of Associated Projects",
							rs.getString("PROJ_COUNT") == null ? "" : rs
									.getString("PROJ_COUNT"));
					statsVlauesHashObj
					.put("No of Source Environments", rs
							.getString("SRC_ENV_COUNT") == null ? "" : rs
									.getString("SRC_ENV_COUNT"));
					statsVlauesHashObj
					.put("No of Target Environments", rs
							.getString("TGT_ENV_COUNT") == null ? "" : rs
									.getString("TGT_ENV_COUNT"));

					reportObj.put("source", sourceObj);
					reportObj.put("target", targetonObj);
					reportObj.put("statistics", statsVlauesHashObj);

					reportArray.put(reportObj);

				}

				// Only the first statement and result set are freed here. The connection stays
				// open for the environment query and is released in the finally block with the
				// second statement.
				ADSConnectionPool.release(rs, cs, null);


				cs = conn.prepareCall(systemKey);
				cs.setFetchSize(1000);
				cs.setString(1, upperSystemName);
				if(mappingType.equalsIgnoreCase("3")){
					cs.setString(2, upperSystemName);
				}
				rs = cs.executeQuery();

				JSONObject modelSystemsObj = new JSONObject();

				while (rs.next()) {
					JSONObject systemObj = new JSONObject();
					systemObj.put("ENVIRONMENT_NAME",
							rs.getString("ENVIRONMENT_NAME"));
					systemObj.put("SYSTEM_NAME", rs.getString("SYSTEM_NAME"));
					systemObj.put("SCE_ID", rs.getString("SCE_ID"));
					// The key joins three columns with colons, so SCE_ID 5, system SYS_A and
					// environment DEV give "5:SYS_A:DEV". A null column appears as the text
					// "null".
					systemObj.put("key", rs.getString("SCE_ID") + ":"
							+ rs.getString("SYSTEM_NAME") + ":"
							+ rs.getString("ENVIRONMENT_NAME"));

					// Rows are grouped by SYSTEM_NAME, one array per system. A stored array is
					// appended to in place because the object holds that same array, and a new
					// array is stored only on the first row of a system. Rows (A,DEV), (A,PROD),
					// (B,DEV) give {"A":[DEV,PROD],"B":[DEV]}.
					JSONArray systemArray = (JSONArray) getValueOrDefault(modelSystemsObj, rs.getString("SYSTEM_NAME"), new JSONArray());
					if (systemArray.length() > 0) {
						systemArray.put(systemObj);
					} else {
						systemArray = new JSONArray();
						systemArray.put(systemObj);
						modelSystemsObj.put(rs.getString("SYSTEM_NAME"),
								systemArray);
					}
				}
				returnObj.put("lineage", reportArray);
				returnObj.put("list", modelSystemsObj);
			} catch (Exception e) {
				logger.log(
						Priority.ERROR,
						"Exception Occured during getSystemDualLineage in method : getSystemDualLineage",
						e);
				throw new DaoException(
						"Unable to execute getSystemDualLineage "
								+ systemName
								+ " Exception in Method : getSystemDualLineage"
								+ e.getMessage());
			} finally {
				// Frees the second statement after a full run, or the first one when the lineage
				// query fails.
				ADSConnectionPool.release(rs, cs, conn);
			}

			return returnObj;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	// returns the value stored under the key, or the given default when there is none
	private static Object getValueOrDefault(JSONObject object, String key, Object defaultValue) {
		try {
			// org.json's get throws for a missing key instead of returning null, so the catch is
			// the not-found path. Any other failure in the lookup also yields the default.
			defaultValue = object.get(key);
			return defaultValue;
		} catch (Exception e) {
			return defaultValue;
		}
	}

	@SneakyThrows
	public JSONObject getEnvironmentLineage(String systemName,String environmentName,String projectName,String lineageType){
		JSONArray envLineage = new JSONArray();
		Connection conn = null;
		PreparedStatement pSQL_1 = null;
		ResultSet rs_1 = null;
		CallableStatement oraclePSQL_1 = null;
		JSONObject dataLineage = new JSONObject();
		Map<String,String> queryMappingWithproject=new HashMap<String,String>();
		queryMappingWithproject.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwardenvironmentdatalineagewithprojid");
	    queryMappingWithproject.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reverseenvironmentdatalineagewithprojid");
	    queryMappingWithproject.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualenvironmentdatalineagewithprojid");
	
		Map<String,String> queryMappingWithoutProject=new HashMap<String,String>();
		queryMappingWithoutProject.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwardenvironmentdatalineagewithoutprojid");
		queryMappingWithoutProject.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reverseenvironmentdatalineagewithoutprojid");
		queryMappingWithoutProject.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualenvironmentdatalineagewithoutprojid");
		
		Map<String,String> tablesMappingWithproject=new HashMap<String,String>();
		tablesMappingWithproject.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwardenvironmentdatalineagetabelsbyenvironmentwithprojid");
	    tablesMappingWithproject.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reverseenvironmentdatalineagetabelsbyenvironmentwithprojid");
	    tablesMappingWithproject.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualenvironmentdatalineagetabelsbyenvironmentwithprojid");
	
		Map<String,String> tablesMappingWithoutproject=new HashMap<String,String>();
		tablesMappingWithoutproject.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwardenvironmentdatalineagetabelsbyenvironmentwithoutprojid");
	    tablesMappingWithoutproject.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reverseenvironmentdatalineagetabelsbyenvironmentwithoutprojid");
	    tablesMappingWithoutproject.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualenvironmentdatalineagetabelsbyenvironmentwithoutprojid");
	    
		try {
			conn = ADSConnectionPool.getConnection();
			boolean withProject=false;
			int idx = 0;
			String query=null,tablesQuery=null;
			// A null or empty projectName selects the without-project queries and leaves
			// projectName unbound, so every later placeholder moves down by one position.
			if(!StringUtils.isEmpty(projectName)){
				withProject=true;
				query  = SqlQueryLoader.getQuery(queryMappingWithproject.get(lineageType));
				tablesQuery = SqlQueryLoader.getQuery(tablesMappingWithproject.get(lineageType));
			}else{
				query  = SqlQueryLoader.getQuery(queryMappingWithoutProject.get(lineageType));
				tablesQuery = SqlQueryLoader.getQuery(tablesMappingWithoutproject.get(lineageType));
			}
				
			// On Oracle the query is a procedure call, and its result comes back as an OUT cursor
			// placed after the input binds. With a project, the binds take positions 1 to 3 and
			// the cursor is 4. Without a project, the binds take 1 and 2 and the cursor is 3. This
			// path binds system and environment only once, even for type "3".
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
				oraclePSQL_1 = conn
						.prepareCall(query);
				if(withProject){
					oraclePSQL_1.setString(++idx, projectName);
				} 
				// A null systemName or environmentName throws here. That exception is caught below
				// and rethrown as DaoException.
				oraclePSQL_1.setString(++idx, systemName.toUpperCase());
				oraclePSQL_1.setString(++idx, environmentName.toUpperCase());
				
				int cursorIndex = ++idx;
				oraclePSQL_1.registerOutParameter(cursorIndex, OracleTypes.CURSOR);
				oraclePSQL_1.execute();
				rs_1 = (ResultSet) oraclePSQL_1.getObject(cursorIndex);
			}else{
				pSQL_1 = conn
						.prepareStatement(query);
				// The JDBC driver gets a hint to fetch up to 1000 rows per round trip.
				pSQL_1.setFetchSize(1000);
				if(withProject){
					pSQL_1.setString(++idx, projectName);
				} 
				pSQL_1.setString(++idx, systemName.toUpperCase());
				pSQL_1.setString(++idx, environmentName.toUpperCase());
				// The dual query takes system and environment a second time. With a project and
				// type "3", the positions are project=1, system=2, environment=3, system=4 and
				// environment=5.
				if(lineageType.equalsIgnoreCase("3")){
					pSQL_1.setString(++idx, systemName.toUpperCase());
					pSQL_1.setString(++idx, environmentName.toUpperCase());
				}
				rs_1 = pSQL_1.executeQuery();
			}
			
			
			while (rs_1.next()) {

				JSONObject lineage = new JSONObject();
				JSONObject src_props = new JSONObject();
				JSONObject tgt_props = new JSONObject();
				LinkedHashMap<String,String> statistics = new LinkedHashMap<String,String>();
				LinkedHashMap<String,String> tech_properties = new LinkedHashMap<String,String>();

				// Every null column is turned into "", so the JSON values and keys built from it
				// never hold null.
				String srcSystem = rs_1.getString("src_system_name") == null ? ""
						: rs_1.getString("src_system_name");
				String srcEnvironment = rs_1
						.getString("src_system_environment_name") == null ? ""
						: rs_1.getString("src_system_environment_name");

				src_props.put(
						"envName", rs_1
								.getString("src_system_environment_name") == null ? ""
								: rs_1
										.getString("src_system_environment_name"));
				// The uppercased "SYSTEM:ENVIRONMENT" key has the same form as the group keys in
				// "list". This lets a lineage node be matched to its tables. When both parts are
				// null, the key is ":".
				src_props.put("key",(srcSystem+":"+srcEnvironment).toUpperCase());
				src_props.put("envId", rs_1.getString("SRC_SCE_ID") == null ? "" : rs_1.getString("SRC_SCE_ID"));
				src_props.put("systemId", rs_1.getString("src_system_id") == null ? "" : rs_1.getString("src_system_id"));
				
				tech_properties
						.put("System Name", rs_1
								.getString("src_system_name") == null ? ""
								: rs_1.getString("src_system_name"));
				tech_properties
						.put("Environment Name", rs_1
								.getString("src_system_environment_name") == null ? ""
								: rs_1
										.getString("src_system_environment_name"));
				tech_properties
						.put(
								"Environment Type",
								rs_1.getString("SRC_DATABASE_TYPE") == null ? ""
										: rs_1.getString("SRC_DATABASE_TYPE"));
				tech_properties.put("Indended Use Description",
								rs_1.getString("SRC_ENV_INT_DESC") == null ? "" :
								rs_1.getString("SRC_ENV_INT_DESC"));

				src_props.put("envDetails", tech_properties);

				String tgtSystem = rs_1.getString("tgt_system_name") == null ? ""
						: rs_1.getString("tgt_system_name");
				String tgtEnvironment = rs_1
						.getString("tgt_system_environment_name") == null ? ""
						: rs_1.getString("tgt_system_environment_name");

				tgt_props.put(
						"envName", rs_1
								.getString("tgt_system_environment_name") == null ? ""
								: rs_1
										.getString("tgt_system_environment_name"));
				tgt_props.put("key", (tgtSystem+":"+tgtEnvironment).toUpperCase());
				tgt_props.put("envId", rs_1.getString("TGT_SCE_ID") == null ? "" : rs_1.getString("TGT_SCE_ID"));
				tgt_props.put("systemId", rs_1.getString("tgt_system_id") == null ? "" : rs_1.getString("tgt_system_id"));

				LinkedHashMap<String, String> target_tech_props = new LinkedHashMap<String, String>();
				target_tech_props.put(
						"System Name", rs_1
								.getString("tgt_system_name") == null ? ""
								: rs_1.getString("tgt_system_name"));
				target_tech_props
						.put("Environment Name", rs_1
								.getString("tgt_system_environment_name") == null ? ""
								: rs_1
										.getString("tgt_system_environment_name"));
				target_tech_props
						.put(
								"Environment Type",
								rs_1.getString("TGT_DATABASE_TYPE") == null ? ""
										: rs_1.getString("TGT_DATABASE_TYPE"));
				target_tech_props.put("Indended Use Description",
					rs_1.getString("TGT_ENV_INT_DESC") == null ? "" :
					rs_1.getString("TGT_ENV_INT_DESC"));

				tgt_props
						.put("envDetails", target_tech_props);

				statistics
						.put(
								"No of Associated Projects",
								rs_1.getString("PROJ_COUNT") == null ? "" : rs_1
										.getString("PROJ_COUNT"));
				statistics
						.put(
								"No of Source Tables",
								rs_1.getString("SRC_TBL_COUNT") == null 
										? "" : rs_1
												.getString("SRC_TBL_COUNT"));
				statistics
						.put(
								"No of Target Tables",
								rs_1.getString("TGT_TBL_COUNT") == null 
										? "" : rs_1
												.getString("TGT_TBL_COUNT"));
				statistics
						.put(
								"No of Mapped Target Tables",
								rs_1.getString("MAP_COUNT") == null 
										? "" : rs_1
												.getString("MAP_COUNT"));
				statistics
						.put(
								"No of Partially Mapped Target Tables",
								rs_1.getString("PMAP_COUNT") == null 
										? "" : rs_1
												.getString("PMAP_COUNT"));
				statistics
						.put(
								"No of Unmapped Target Tables",
								rs_1.getString("NMAP_COUNT") == null 
										? "" : rs_1
												.getString("NMAP_COUNT"));

				lineage.put("source", src_props);
				lineage.put("target", tgt_props);
				lineage.put("statistics", statistics);

				envLineage.put(lineage);

			}
			// The first statement is released before pSQL_1 is reused. The tables query always
			// runs through prepareStatement, even on Oracle, so its SQL must be a plain query with
			// no OUT cursor. On Oracle, type "3" binds its second system/environment pair only
			// here.
			ADSConnectionPool.release(rs_1);
			ADSConnectionPool.release(oraclePSQL_1);
			ADSConnectionPool.release(pSQL_1);
			// The counter is reset so the second query's binds start again at position 1.
			idx=0;
			pSQL_1 = conn
					.prepareStatement(tablesQuery);
			pSQL_1.setFetchSize(1000);
			if(withProject){
				pSQL_1.setString(++idx, projectName);
			} 
			pSQL_1.setString(++idx, systemName.toUpperCase());
			pSQL_1.setString(++idx, environmentName.toUpperCase());
			if(lineageType.equalsIgnoreCase("3")){
				pSQL_1.setString(++idx, systemName.toUpperCase());
				pSQL_1.setString(++idx, environmentName.toUpperCase());
			}
			rs_1 = pSQL_1.executeQuery();
			JSONObject tablesList = new JSONObject();
			
			// tables grouped by "SYSTEM:ENVIRONMENT"
			while(rs_1.next()){
				JSONObject tablesObj = new JSONObject();
				tablesObj.put("ENVIRONMENT_NAME", rs_1.getString("ENVIRONMENT_NAME"));
				tablesObj.put("SYSTEM_NAME", rs_1.getString("SYSTEM_NAME"));
				tablesObj.put("TABLE_NAME", rs_1.getString("TABLE_NAME"));
				tablesObj.put("STM_ID", rs_1.getString("STM_ID"));
				// The per-table key keeps the database case, unlike the uppercased group key. A
				// null column is appended as the text "null" by StringBuilder.
				String key = new StringBuilder().append(rs_1.getString("STM_ID")).append(':').append(rs_1.getString("SYSTEM_NAME")).append(':').append(rs_1.getString("ENVIRONMENT_NAME")).append(':').append(rs_1.getString("TABLE_NAME")).toString();
				tablesObj.put("key", key);
				// A non-empty array is taken as the group already stored under this key and is
				// extended in place. Otherwise a new one-element array is stored under the key, so
				// the first table of each group always goes through the else branch.
				JSONArray envTablesArr = (JSONArray) safeGet(tablesList,
						(new StringBuilder().append(rs_1.getString("SYSTEM_NAME")).append(':').append(rs_1.getString("ENVIRONMENT_NAME")).toString()).toUpperCase(), new JSONArray());
				if(envTablesArr.length() > 0){
					envTablesArr.put(tablesObj);
				}else{
					envTablesArr = new JSONArray();
					envTablesArr.put(tablesObj);
					tablesList.put(new StringBuilder().append(rs_1.getString("SYSTEM_NAME")).append(':')
							.append(rs_1.getString("ENVIRONMENT_NAME")).toString().toUpperCase(), envTablesArr);
				}
			}
			dataLineage.put(

					"lineage", envLineage);
			dataLineage.put("list",tablesList);
		} catch (Exception e) {
			logger.log(org.apache.log4j.Priority.ERROR,
					"Exception Occured during getEnvironmentDualLineage in method : getEnvironmentDualLineage",e);
			throw new DaoException("Unable to execute getEnvironmentDualLineage system " + systemName + " ; Environemnt :"	+ environmentName 
					+ " Exception in Method : getEnvironmentDualLineage" +e.getMessage());
		} finally {

			// Either statement variable may be null, depending on the path taken. Only the second
			// call hands back the connection.
			ADSConnectionPool.release(rs_1, oraclePSQL_1, null);
			ADSConnectionPool.release(rs_1, pSQL_1, conn);
		}

		return dataLineage;

	}

	/**
	 * This is the table-level counterpart of getEnvironmentLineage. It adds tableName as a bind
	 * after system and environment, and groups "list" by uppercased "SYSTEM:ENVIRONMENT:TABLE".
	 */
	@SneakyThrows
	public JSONObject getTableDualLineage(String systemName,String environmentName,String tableName,String lineageType,String projectName){
		JSONArray envLineage = new JSONArray();
		Connection conn = null;
		PreparedStatement pSQL_1 = null;
		ResultSet rs_1 = null;
		CallableStatement oraclePSQL_1 = null;
		JSONObject dataLineage = new JSONObject();
		// The system-name-to-id map is looked up with the name exactly as the row returns it,
		// without uppercasing.
		Map<String,String> allSystems = this.getAllSystems();
		Map<String,String> queryMappingWithproject=new HashMap<String,String>();
		queryMappingWithproject.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwardtabledatalineagewithprojid");
	    queryMappingWithproject.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reversetabledatalineagewithprojid");
	    queryMappingWithproject.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualtabledatalineagewithprojid");
	
		Map<String,String> queryMappingWithoutProject=new HashMap<String,String>();
		queryMappingWithoutProject.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwardtabledatalineagewithoutprojid");
		queryMappingWithoutProject.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reversetabledatalineagewithoutprojid");
		queryMappingWithoutProject.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualtabledatalineagewithoutprojid");
		
		Map<String,String> columnsMappingWithProject = new HashMap<>();
		columnsMappingWithProject.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwardtabledatalineagecolumnsbytablewithprojid");
	    columnsMappingWithProject.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reversetabledatalineagecolumnsbytablewithprojid");
	    columnsMappingWithProject.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualtabledatalineagecolumnsbytablewithprojid");
	
		Map<String,String> columnsMappingWithoutProject=new HashMap<String,String>();
		columnsMappingWithoutProject.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwardtabledatalineagecolumnsbytablewithoutprojid");
		columnsMappingWithoutProject.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reversetabledatalineagecolumnsbytablewithoutprojid");
		columnsMappingWithoutProject.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualtabledatalineagecolumnsbytablewithoutprojid");
		try {
			conn = ADSConnectionPool.getConnection();
			boolean withProject=false;
			int idx = 0;
			String query=null,columnsQuery=null;
			if(!StringUtils.isEmpty(projectName)){
				withProject=true;
				query  = SqlQueryLoader.getQuery(queryMappingWithproject.get(lineageType));
				columnsQuery = SqlQueryLoader.getQuery(columnsMappingWithProject.get(lineageType));
			}else{
				query  = SqlQueryLoader.getQuery(queryMappingWithoutProject.get(lineageType));
				columnsQuery = SqlQueryLoader.getQuery(columnsMappingWithoutProject.get(lineageType));
			}
			
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
				oraclePSQL_1 = conn
						.prepareCall(query);
				if(withProject){
					oraclePSQL_1.setString(++idx, projectName);
				} 
				oraclePSQL_1.setString(++idx, systemName.toUpperCase());
				oraclePSQL_1.setString(++idx, environmentName.toUpperCase());
				oraclePSQL_1.setString(++idx, tableName.toUpperCase());
				
				// With a project, the four input binds take positions 1 to 4 and the cursor is 5.
				// Without a project, the cursor is 4.
				int cursorIndex = ++idx;
				oraclePSQL_1.registerOutParameter(cursorIndex, OracleTypes.CURSOR);
				oraclePSQL_1.execute();
				rs_1 = (ResultSet) oraclePSQL_1.getObject(cursorIndex);
			}else{
				pSQL_1 = conn
						.prepareStatement(query);
				pSQL_1.setFetchSize(1000);
				if(withProject){
					pSQL_1.setString(++idx, projectName);
				} 
				pSQL_1.setString(++idx, systemName.toUpperCase());
				pSQL_1.setString(++idx, environmentName.toUpperCase());
				pSQL_1.setString(++idx, tableName.toUpperCase());
				// Type "3" repeats system, environment and table. With a project, this gives seven
				// placeholders in all.
				if(lineageType.equalsIgnoreCase("3")){
					pSQL_1.setString(++idx, systemName.toUpperCase());
					pSQL_1.setString(++idx, environmentName.toUpperCase());
					pSQL_1.setString(++idx, tableName.toUpperCase());
				}
				rs_1 = pSQL_1.executeQuery();
			}
			
			
			while (rs_1.next()) {

				JSONObject lineage = new JSONObject();
				JSONObject src_props = new JSONObject();
				JSONObject tgt_props = new JSONObject();
				LinkedHashMap<String,String> statistics = new LinkedHashMap<String,String>();
				LinkedHashMap<String,String> tech_properties = new LinkedHashMap<String,String>();

				String srcSystem = rs_1.getString("src_system_name") == null ? ""
						: rs_1.getString("src_system_name");
				String srcEnvironment = rs_1
						.getString("src_system_environment_name") == null ? ""
						: rs_1.getString("src_system_environment_name");
				String srcTable = rs_1.getString("src_table_name") == null ? ""
						: rs_1.getString("src_table_name");

				src_props.put(
						"tableName", srcTable);
				// The key has the same "SYSTEM:ENVIRONMENT:TABLE" form as the group keys in
				// "list".
				src_props.put("key", (srcSystem+":"+srcEnvironment+":"+srcTable).toUpperCase());
				// An unknown system name gives null here. org.json drops a key put with a null
				// value, so "srcSystemId" is then absent.
				src_props.put("srcSystemId", allSystems.get(srcSystem));
				tech_properties.put("System Name",srcSystem);
				tech_properties.put("Environment Name",srcEnvironment);
				tech_properties.put("Table Name",srcTable);
				src_props.put("techProperties", tech_properties);
				
				String tgtSystem = rs_1.getString("tgt_system_name") == null ? ""
						: rs_1.getString("tgt_system_name");
				String tgtEnvironment = rs_1
						.getString("tgt_system_environment_name") == null ? ""
						: rs_1.getString("tgt_system_environment_name");
				String tgtTable = rs_1.getString("tgt_table_name") == null ? ""
						: rs_1.getString("tgt_table_name");

				tgt_props.put("tableName", tgtTable);
				tgt_props.put("key", (tgtSystem+":"+tgtEnvironment+":"+tgtTable).toUpperCase());
				// As with the source, an unknown target system leaves "tgtSystemId" out of
				// tgt_props.
				tgt_props.put("tgtSystemId", allSystems.get(tgtSystem));

				LinkedHashMap<String, String> target_tech_props = new LinkedHashMap<String, String>();
				target_tech_props.put("System Name",tgtSystem);
				target_tech_props.put("Environment Name",tgtEnvironment);
				target_tech_props.put("Table Name",tgtTable);
				tgt_props.put("techProperties", target_tech_props);

				statistics
						.put(
								"No of Associated Projects",
								rs_1.getString("PROJ_COUNT") == null ? "" : rs_1
										.getString("PROJ_COUNT"));
				statistics
						.put(
								"No of Source Columns",
								rs_1.getString("src_col_count") == null 
										? "" : rs_1
												.getString("src_col_count"));
				statistics
						.put(
								"No of Target Columns",
								rs_1.getString("tgt_col_count") == null 
										? "" : rs_1
												.getString("tgt_col_count"));
				statistics
						.put(
								"No of Mapped Target Columns",
								rs_1.getString("MAP_COUNT") == null 
										? "" : rs_1
												.getString("MAP_COUNT"));
				statistics
						.put(
								"No of Unmapped Target Columns",
								rs_1.getString("NMAP_COUNT") == null 
										? "" : rs_1
												.getString("NMAP_COUNT"));

				lineage.put("source", src_props);
				lineage.put("target", tgt_props);
				lineage.put("statistics", statistics);

				envLineage.put(lineage);

			}
			
			// The first statement is released before pSQL_1 is reused for the columns query. That
			// query is always a plain prepared statement, even on Oracle.
			ADSConnectionPool.release(rs_1);
			ADSConnectionPool.release(oraclePSQL_1);
			ADSConnectionPool.release(pSQL_1);
			pSQL_1 = conn
					.prepareStatement(columnsQuery);
			pSQL_1.setFetchSize(1000);
			// The reset comes after prepareStatement, but binding still starts at position 1.
			idx=0;
			if(withProject){
				pSQL_1.setString(++idx, projectName);
			} 
			pSQL_1.setString(++idx, systemName.toUpperCase());
			pSQL_1.setString(++idx, environmentName.toUpperCase());
			pSQL_1.setString(++idx, tableName.toUpperCase());
			// On Oracle, this is the only place where type "3" binds the second
			// system/environment/table triple.
			if(lineageType.equalsIgnoreCase("3")){
				pSQL_1.setString(++idx, systemName.toUpperCase());
				pSQL_1.setString(++idx, environmentName.toUpperCase());
				pSQL_1.setString(++idx, tableName.toUpperCase());
			}
			rs_1 = pSQL_1.executeQuery();
			JSONObject columnsList = new JSONObject();
			
			// columns grouped by "SYSTEM:ENVIRONMENT:TABLE"
			while(rs_1.next()){
				JSONObject columnsObj = new JSONObject();
				columnsObj.put("ENVIRONMENT_NAME", rs_1.getString("ENVIRONMENT_NAME"));
				columnsObj.put("SYSTEM_NAME", rs_1.getString("SYSTEM_NAME"));
				columnsObj.put("TABLE_NAME", rs_1.getString("TABLE_NAME"));
				columnsObj.put("COLUMN_NAME", rs_1.getString("COLUMN_NAME"));
				// The column key keeps the database case and is joined with ":". Null parts appear
				// as "null".
				columnsObj.put("key", rs_1.getString("SYSTEM_NAME")+":"+rs_1.getString("ENVIRONMENT_NAME")+":"+rs_1.getString("TABLE_NAME")+":"+rs_1.getString("COLUMN_NAME"));
				// This uses the same grouping rule as the tables list. A non-empty array is
				// extended in place, and otherwise a new one-element array is stored under the
				// uppercased key.
				JSONArray tabColumnsArr = (JSONArray) safeGet(columnsList,
						(new StringBuilder().append(rs_1.getString("SYSTEM_NAME")).append(':').append(rs_1.getString("ENVIRONMENT_NAME")).append(':').append(rs_1.getString("TABLE_NAME")).toString()).toUpperCase(), new JSONArray());
				if(tabColumnsArr.length() > 0){
					tabColumnsArr.put(columnsObj);
				}else{
					tabColumnsArr = new JSONArray();
					tabColumnsArr.put(columnsObj);
					columnsList.put(new StringBuilder().append(rs_1.getString("SYSTEM_NAME")).append(':')
							.append(rs_1.getString("ENVIRONMENT_NAME")).append(':').append(rs_1.getString("TABLE_NAME")).toString().toUpperCase(), tabColumnsArr);
				}
			}
			dataLineage.put(

					"lineage", envLineage);
			dataLineage.put("list",columnsList);
		} catch (Exception e) {
			logger.log(org.apache.log4j.Priority.ERROR,
					"Exception Occured during getTableDualLineage in method : getTableDualLineage",e);
			throw new DaoException("Unable to execute getTableDualLineage system " + systemName + " ; Environemnt :"	+ environmentName + "; Table :" + tableName 
					+ " Exception in Method : getTableDualLineage" +e.getMessage());
		} finally {

			// The connection is released only by the second call.
			ADSConnectionPool.release(rs_1, oraclePSQL_1, null);
			ADSConnectionPool.release(rs_1, pSQL_1, conn);
		}

		return dataLineage;

	}
	
	/**
	 * Copies the four names into an ImpactAnalysis and dispatches on lineageType to the forward,
	 * reverse or dual mapping method. Any other type returns an empty array.
	 */
	@SneakyThrows
	public JSONArray getColumnDualLineage(String systemName,String environmentName,String tableName,String columnName,String lineageType,String projectId){
		ImpactAnalysis impactObj=new ImpactAnalysis();
		impactObj.setColName(columnName);
		impactObj.setTabName(tableName);
		impactObj.setEnvName(environmentName);
		impactObj.setSysName(systemName);
		try{
			// A null lineageType makes the string switch throw. That happens inside the try, so it
			// also ends as DaoException.
			switch(lineageType){
			case "1": 
				   return forwardDataLineageMappings(impactObj, projectId);
			case "2":
				   return reverseDataLineageMappings(impactObj, projectId);
			case "3":
				   return dualDataLineageMappings(impactObj, projectId);
		    default:
			       return new JSONArray();
			}
		}catch(Exception e){
			throw new DaoException();
		}
	}

	/*
	 * Reads table and column metadata and shapes it into JSON grouped by system, environment and
	 * table.
	 */
	/**
	 * Returns an object keyed by upper-cased "system:environment:table". Each value holds the
	 * table's header fields and a "list" of its columns in result-set order. No rows gives an
	 * empty object.
	 */
	public JSONObject getTablesWithColumnsValues(Map mSystemNames,
			String tableIds) {
		try {
			ResultSet rs = null;
			Connection conn = null;
			PreparedStatement prepStmt = null;
			JSONObject tableMap = new JSONObject();

			try {
				conn = ADSConnectionPool.getConnection();
				String sql = SqlQueryLoader
						.loadQuery("com.brivonix.mappingmanager.dao.mappingspecdao.selcolbytable");
				prepStmt = conn.prepareStatement(sql);
				// Drops the last character of tableIds before binding it as one parameter. An
				// empty string throws here and surfaces as DaoException. A system id missing from
				// mSystemNames becomes "null" in every key below.
				prepStmt.setString(1, tableIds.substring(0, tableIds.length() - 1));
				rs = prepStmt.executeQuery();

				JSONArray columnList = null;
				JSONObject columnTableMap = null;
				LinkedHashMap tmapCol = null;
				JSONObject tableMapCol = null;

				while (rs.next()) {

					columnList = new JSONArray();
					// Key example: system "crm", environment "dev", table "orders" gives
					// "CRM:DEV:ORDERS".
					columnTableMap = (JSONObject) getOrDefault(tableMap,
							((mSystemNames.get(rs.getString("SYSTEM_ID"))
									+ ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + rs
									.getString("TABLE_NAME"))).toUpperCase(),
							new JSONObject());

					// The stored "key" matches only for an entry written by an earlier row, so
					// later rows of the same table append to its existing list. A new table gets
					// its entry and header fields once.
					if (((mSystemNames.get(rs.getString("SYSTEM_ID"))
							+ ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + rs
							.getString("TABLE_NAME")).toUpperCase())
							.equalsIgnoreCase((String) getOrDefault(columnTableMap, "key", ""))) {
						columnList = (JSONArray) getOrDefault(columnTableMap, "list",
								new JSONArray());
					} else {
						tableMap.put(
								((mSystemNames.get(rs.getString(
										"SYSTEM_ID"))
										+ ":"
										+ rs.getString("SYSTEM_ENV_NAME")
										+ ":" + rs.getString("TABLE_NAME"))
										.toUpperCase()), columnTableMap);
						columnTableMap.put(
								"key",
								(mSystemNames.get(rs.getString("SYSTEM_ID"))
										+ ":"
										+ rs.getString("SYSTEM_ENV_NAME")
										+ ":" + rs.getString("TABLE_NAME"))
										.toUpperCase());
						columnTableMap.put("name", rs.getString("TABLE_NAME"));
						columnTableMap.put("list", columnList);
						columnTableMap.put("system", mSystemNames.get(rs.getString("SYSTEM_ID")));
						columnTableMap.put("environment", rs.getString("SYSTEM_ENV_NAME"));
						columnTableMap.put("table", rs.getString("TABLE_NAME"));
						columnTableMap.put("tablealias", rs.getString("TABLE_ALIAS"));
						columnTableMap.put("tableclass", rs.getString("TABLE_CLASS"));
					}

					// LinkedHashMap keeps the properties in the order they are put below.
					tmapCol = new LinkedHashMap();
					tableMapCol = new JSONObject();
					// Column key adds the column name, e.g. "CRM:DEV:ORDERS:ID".
					tableMapCol.put("key", (mSystemNames.get(rs
							.getString("SYSTEM_ID"))
							+ ":"
							+ rs.getString("SYSTEM_ENV_NAME")
							+ ":"
							+ rs.getString("TABLE_NAME")
							+ ":"
							+ rs.getString("COLUMN_NAME")).toUpperCase());
					tableMapCol.put("name", rs.getString("COLUMN_NAME"));
					tmapCol.put("System Name",
							(String) mSystemNames.get(rs.getString("SYSTEM_ID")));
					// A value of "-1000" is shown as an empty string. A SQL NULL in any of these
					// columns makes equalsIgnoreCase throw, which aborts the whole call.
					tmapCol.put("Environment Name",
							(rs.getString("SYSTEM_ENV_NAME")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("SYSTEM_ENV_NAME")));
					tmapCol.put("Table Name",
							(rs.getString("TABLE_NAME").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("TABLE_NAME"))));
					tmapCol.put("Column Name",
							(rs.getString("COLUMN_NAME").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("COLUMN_NAME"))));
					tmapCol.put("Column Data Type",
							(rs.getString("COL_DATATYPE").equalsIgnoreCase(
									"-1000") ? "" : rs.getString("COL_DATATYPE")));
					tmapCol.put("Column Length",
							(rs.getString("COL_LENGTH").equalsIgnoreCase("-1000") ? "" : rs
									.getString("COL_LENGTH")));
					tmapCol.put("Column Precision",
							(rs.getString("COL_PRECISION").equalsIgnoreCase(
									"-1000") ? "" : rs.getString("COL_PRECISION")));
					tmapCol.put("Column Scale",
							(rs.getString("COL_SCALE").equalsIgnoreCase("-1000") ? "" : rs
									.getString("COL_SCALE")));
					tmapCol.put("Column Definition",
							(rs.getString("COL_DEF").equalsIgnoreCase("-1000") ? "" : rs
									.getString("COL_DEF")));
					tmapCol.put("Column Comments",
							(rs.getString("COLUMN_COMMENTS")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("COLUMN_COMMENTS")));
					tmapCol.put("Column Nullable Flag",
							(rs.getString("COL_NULLABLE_FLAG").equalsIgnoreCase(
									"-1000") ? "" : rs
									.getString("COL_NULLABLE_FLAG")));
					tmapCol.put("Column DB Default Value",
							(rs.getString("COL_DB_DEFAULT_VALUE")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("COL_DB_DEFAULT_VALUE")));
					tmapCol.put(
							"Column ETL Default Value",
							(rs.getString("COL_ETL_DEFAULT_VALUE")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("COL_ETL_DEFAULT_VALUE")));
					tmapCol.put("Natural Key Flag",
							(rs.getString("NATURAL_KEY_FLAG")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("NATURAL_KEY_FLAG")));
					tmapCol.put("Primary Key Flag",
							(rs.getString("PRIMARY_KEY_FLAG")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("PRIMARY_KEY_FLAG")));
					tmapCol.put(
							"Logical Column",
							(rs.getString("LOGICAL_COLUMN_NAME")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("LOGICAL_COLUMN_NAME")));
					tmapCol.put("SDI Flag",
							(rs.getString("SDI_FLAG").equalsIgnoreCase("-1000") ? ""
									: rs.getString("SDI_FLAG")));
					tmapCol.put("SDI Description",
							(rs.getString("SDI_DESCRIPTION").equalsIgnoreCase(
									"-1000") ? "" : rs.getString("SDI_DESCRIPTION")));
					// XPath is always empty for columns read here.
					tmapCol.put("XPath", "");

					tmapCol.put("Table Class",
							(rs.getString("TABLE_CLASS").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("TABLE_CLASS"))));
					tmapCol.put("Table Alias",
							(rs.getString("TABLE_ALIAS").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("TABLE_ALIAS"))));
					tmapCol.put("Column Class",
							(rs.getString("COLUMN_CLASS").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("COLUMN_CLASS"))));
					tmapCol.put("Column Alias",
							(rs.getString("COLUMN_ALIAS").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("COLUMN_ALIAS"))));
					tmapCol.put("Business Key Flag",
							(rs.getString("BUSINESS_KEY_FLAG").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("BUSINESS_KEY_FLAG"))));
					tmapCol.put("Column Identity Flag",
							(rs.getString("COL_IDENTITY_FLAG").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("COL_IDENTITY_FLAG"))));
					tmapCol.put("Percent Null Value",
							(rs.getString("PERCENT_NULL_VALUE").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("PERCENT_NULL_VALUE"))));
					tmapCol.put("Min Value",
							(rs.getString("MIN_VALUE").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("MIN_VALUE"))));
					tmapCol.put("Max Value",
							(rs.getString("MAX_VALUE").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("MAX_VALUE"))));

					// org.json copies a map when it is put, so the properties go in once filled
					tableMapCol.put("properties", tmapCol);
					// columnList is the same object held in the table entry, so appending here
					// updates tableMap without another put.
					columnList.put(tableMapCol);
				}

			} catch (Exception exception) {
				// The full stack trace goes only to the log. The DaoException thrown next carries
				// just tableIds and no cause.
				logger.log(Priority.ERROR,
						ApplicationUtil.escapeJava(new StringBuilder(
								"Exception Occured during Method getColumnsValues ")
								.append(mSystemNames).append(" ").append(tableIds)
								.toString()), exception);
				throw new DaoException(new StringBuilder(
						"Exception Occured during Method getColumnsValues tableIds: ")
						.append(tableIds).toString());
			} finally {
				// Runs on success and failure alike, so the connection always goes back to the
				// pool.
				ADSConnectionPool.release(rs, prepStmt, conn);
			}

			return tableMap;
		} catch (Throwable throwable) {
			// checked exceptions are rethrown without being declared
			throw rethrow$(throwable);
		}
	}

	/*
	 * Reads mapping lineage through pooled connections, using named queries obtained from
	 * SqlQueryLoader.
	 */
	/**
	 * Loads one page of lineage between a source and a target, each given as a project or a
	 * project and subject. The result maps each top-level UnqID to that node's records, keyed by
	 * ID.
	 */
	public Map<String, Map<Integer, MappingRecord>> loadEndToEndLineageDetails(Map<String, String> params) {
		try {

			PreparedStatement statement = null;
			Connection connection = null;
			ResultSet resultSet = null;

			int srcProjectId;
			int tgtProjectId;

			int srcSubjectId;
			int tgtSubjectId;

			int seqId;

			String srcNodeName;
			String tgtNodeName;
			String mapName;
			String srcTableName;
			String srcColumnName;
			String tgtTableName;
			String tgtColumnName;
			String tgtSystemName;
			String tgtSystemEnvironmentName;

			String filteringField;

			int pageNumber;
			int defaultPageSize;

			String unqId = "";
			String prevUnqId = "";
			String parentSrc = "";

			Map nodeMap = new TreeMap();
			Map lineageRec = new HashMap();

			try {

				MappingRecord record = null;

				String projName;

				String subjectId = "";
				String id = "";
				String srcSystemName;
				String srcSystemEnvironmentName;
				String businessRule;
				String extendedBusRule;
				String xPath;
				String recordCountColumnNumber;

				// Every numeric parameter must be present and parse as an int. A missing key
				// passes null to parseInt, which throws and surfaces as a DaoException.
				srcProjectId = Integer.parseInt(params.get("srcProjectId"));
				tgtProjectId = Integer.parseInt(params.get("tgtProjectId"));

				srcSubjectId = Integer.parseInt(params.get("srcSubjectId"));
				tgtSubjectId = Integer.parseInt(params.get("tgtSubjectId"));

				srcNodeName = params.get("srcNodeName");
				tgtNodeName = params.get("tgtNodeName");
				defaultPageSize = Integer.parseInt(params.get("defaultPageSizeValue"));
				pageNumber = Integer.parseInt(params.get("pageNumber"));
				filteringField = params.get("filteringField");

				String srcProjectName = "";
				String sql_srcSubjectName = "";
				String tgtProjectName = "";
				String tgtSubjectName = "";

				// Stays -1 when filteringField is empty or names neither a userDefined column nor
				// xPath.
				int pageIndx = -1;

				String sql = SqlQueryLoader
						.load("com.brivonix.mappingmanager.dao.uitoui.projectSubjectLevelLineagePaged");

				connection = ADSConnectionPool.getConnection();
				statement = connection.prepareStatement(sql);

				// A "Project" node binds a null subject. A subject id other than -1 binds that id,
				// and -1 binds the string "-1". All four project and subject values go to the
				// query as strings because parameters 1 to 4 use setString.
				if ("Project".equals(srcNodeName)) {
					srcProjectName = srcProjectId + "";
					sql_srcSubjectName = null;
				} else if (srcSubjectId != -1) {
					srcProjectName = srcProjectId + "";
					sql_srcSubjectName = srcSubjectId + "";
				} else if (srcSubjectId == -1 || srcSubjectId == 0) {
					srcProjectName = srcProjectId + "";
					sql_srcSubjectName = "-1";
				}

				if ("Project".equals(tgtNodeName)) {
					tgtProjectName = tgtProjectId + "";
					tgtSubjectName = null;
				} else if (tgtSubjectId != -1) {
					tgtProjectName = tgtProjectId + "";
					tgtSubjectName = tgtSubjectId + "";
				} else if (tgtSubjectId == -1 || tgtSubjectId == 0) {
					tgtProjectName = tgtProjectId + "";
					tgtSubjectName = "-1";
				}

				// "userDefinedN" filters on user definition column N, "xPath" on column 0
				if (!"".equals(filteringField) && filteringField.contains("userDefined")) {

					// Splitting "userDefined12" gives ["", "12"], so pageIndx becomes 12. A suffix
					// that is not a number throws, and so does a null filteringField when contains
					// is called. Both end as a DaoException.
					String[] recordCountSplitArray = filteringField.split("userDefined");
					recordCountColumnNumber = recordCountSplitArray[1];
					pageIndx = Integer.parseInt(recordCountColumnNumber);
				} else if (!"".equals(filteringField) && "xPath".equals(filteringField)) {
					pageIndx = 0;
				}

				statement.setString(1, srcProjectName);
				statement.setString(2, tgtProjectName);
				statement.setString(3, sql_srcSubjectName);
				statement.setString(4, tgtSubjectName);

				// Parameters 5 to 7 bind the page number, the page size and the filter column
				// index in that order, matching the placeholders of the projectSubjectLevelLineagePaged
				// query.
				statement.setInt(5, pageNumber);
				statement.setInt(6, defaultPageSize);
				statement.setInt(7, pageIndx);

				// Asks the driver to fetch up to 1000 rows per round trip.
				statement.setFetchSize(1000);

				resultSet = statement.executeQuery();
				while (resultSet.next()) {

					// NULLs are read as empty strings. A row with no PARENT_SRC therefore counts
					// as top-level, and a top-level row with no UnqID opens a group under the
					// empty key.
					unqId = (resultSet.getString("UnqID") == null ? "" : resultSet.getString("UnqID"));
					id = (resultSet.getString("ID") == null ? "" : resultSet.getString("ID"));
					parentSrc = (resultSet.getString("PARENT_SRC") == null ? "" : resultSet.getString("PARENT_SRC"));

					// a new top-level node starts a new group of records
					if (!unqId.equals(prevUnqId) && "".equals(parentSrc)) {
						// Rows are grouped by their position in the result. Every row after a
						// top-level row joins that row's group until the next top-level row with a
						// different UnqID arrives, so the query must list each top-level row
						// directly before its children. A top-level UnqID that reappears later
						// gets a fresh map, which replaces its earlier group in the result.
						nodeMap = new TreeMap();
						lineageRec.put(unqId, nodeMap);
					}

					record = new MappingRecord();

					int srcProjectID = resultSet.getInt("map_id");
					record.mapId = srcProjectID;

					mapName = (resultSet.getString("MAP_NAME") == null ? "" : resultSet.getString("MAP_NAME"));
					record.mapName = mapName; // MappingName

					projName = (resultSet.getString("PROJ_NAME") == null ? "" : resultSet.getString("PROJ_NAME"));
					record.projectName = projName; // ProjectName

					parentSrc = (resultSet.getString("PARENT_SRC") == null ? "" : resultSet.getString("PARENT_SRC"));

					record.parentSrc = parentSrc;

					int projectId = resultSet.getInt("PROJ_ID");
					record.projectId = projectId;

					// getInt returns 0 for a SQL NULL, so a missing subject becomes 0. The round
					// trip through a string leaves the value unchanged.
					subjectId = resultSet.getInt("SUBJECT_ID") + "";
					record.subjectId = Integer.parseInt(subjectId);

					seqId = resultSet.getInt("map_seq_id");
					record.mapSeqId = seqId;

					srcSystemName = (resultSet.getString("src_system_name") == null ? ""
							: resultSet.getString("src_system_name"));
					record.srcSystemName = srcSystemName; // srcSystemName

					srcSystemEnvironmentName = (resultSet.getString("src_system_environment_name") == null ? ""
							: resultSet.getString("src_system_environment_name"));
					record.srcSystemEnvironmentName = srcSystemEnvironmentName; // srcSystemEnvironment

					srcTableName = (resultSet.getString("src_table_name") == null ? ""
							: resultSet.getString("src_table_name"));
					record.srcTableName = srcTableName; // Source Table Name

					srcColumnName = (resultSet.getString("src_column_name") == null ? ""
							: resultSet.getString("src_column_name"));
					record.srcColumnName = srcColumnName; // Source Column Name

					tgtSystemName = (resultSet.getString("tgt_system_name") == null ? ""
							: resultSet.getString("tgt_system_name"));
					record.tgtSystemName = tgtSystemName; // Target System Name

					tgtSystemEnvironmentName = (resultSet.getString("tgt_system_environment_name") == null ? ""
							: resultSet.getString("tgt_system_environment_name"));
					record.tgtSystemEnvironmentName = tgtSystemEnvironmentName; // Target System Environment

					tgtTableName = (resultSet.getString("tgt_table_name") == null ? ""
							: resultSet.getString("tgt_table_name"));
					record.tgtTableName = tgtTableName; // Target Table Name

					tgtColumnName = (resultSet.getString("tgt_column_name") == null ? ""
							: resultSet.getString("tgt_column_name"));
					record.tgtColumnName = tgtColumnName; // Target Column Name

					businessRule = (resultSet.getString("business_rule") == null ? ""
							: resultSet.getString("business_rule"));
					record.businessRule = businessRule; // BUSINESSRULE

					extendedBusRule = (resultSet.getString("extended_bus_rule") == null ? ""
							: resultSet.getString("extended_bus_rule"));
					record.extendedBusRule = extendedBusRule;

					xPath = (resultSet.getString("SRC_XPATH") == null ? "" : resultSet.getString("SRC_XPATH"));
					record.srcXpath = xPath;

					xPath = (resultSet.getString("TGT_XPATH") == null ? "" : resultSet.getString("TGT_XPATH"));
					record.tgtXpath = xPath;


					// Columns 1 to 10 are read under the label user_defination and columns 11 to
					// 50 under user_definition. Each label must match the alias in the query, or
					// getString throws.
					String user_defination1 = (resultSet.getString("user_defination1") == null ? ""
							: resultSet.getString("user_defination1"));
					record.userDefinition1 = user_defination1;

					String user_defination2 = (resultSet.getString("user_defination2") == null ? ""
							: resultSet.getString("user_defination2"));
					record.userDefinition2 = user_defination2;

					String user_defination3 = (resultSet.getString("user_defination3") == null ? ""
							: resultSet.getString("user_defination3"));
					record.userDefinition3 = user_defination3;

					String user_defination4 = (resultSet.getString("user_defination4") == null ? ""
							: resultSet.getString("user_defination4"));
					record.userDefinition4 = user_defination4;

					String user_defination5 = (resultSet.getString("user_defination5") == null ? ""
							: resultSet.getString("user_defination5"));
					record.userDefinition5 = user_defination5;

					String user_defination6 = (resultSet.getString("user_defination6") == null ? ""
							: resultSet.getString("user_defination6"));
					record.userDefinition6 = user_defination6;

					String user_defination7 = (resultSet.getString("user_defination7") == null ? ""
							: resultSet.getString("user_defination7"));
					record.userDefinition7 = user_defination7;

					String user_defination8 = (resultSet.getString("user_defination8") == null ? ""
							: resultSet.getString("user_defination8"));
					record.userDefinition8 = user_defination8;

					String user_defination9 = (resultSet.getString("user_defination9") == null ? ""
							: resultSet.getString("user_defination9"));
					record.userDefinition9 = user_defination9;

					String user_defination10 = (resultSet.getString("user_defination10") == null ? ""
							: resultSet.getString("user_defination10"));
					record.userDefinition10 = user_defination10;

					String user_defination11 = (resultSet.getString("user_definition11") == null ? ""
							: resultSet.getString("user_definition11"));
					record.userDefinition11 = user_defination11;

					String user_defination12 = (resultSet.getString("user_definition12") == null ? ""
							: resultSet.getString("user_definition12"));
					record.userDefinition12 = user_defination12;

					String user_defination13 = (resultSet.getString("user_definition13") == null ? ""
							: resultSet.getString("user_definition13"));
					record.userDefinition13 = user_defination13;

					String user_defination14 = (resultSet.getString("user_definition14") == null ? ""
							: resultSet.getString("user_definition14"));
					record.userDefinition14 = user_defination14;

					String user_defination15 = (resultSet.getString("user_definition15") == null ? ""
							: resultSet.getString("user_definition15"));
					record.userDefinition15 = user_defination15;

					String user_defination16 = (resultSet.getString("user_definition16") == null ? ""
							: resultSet.getString("user_definition16"));
					record.userDefinition16 = user_defination16;

					String user_defination17 = (resultSet.getString("user_definition17") == null ? ""
							: resultSet.getString("user_definition17"));
					record.userDefinition17 = user_defination17;

					String user_defination18 = (resultSet.getString("user_definition18") == null ? ""
							: resultSet.getString("user_definition18"));
					record.userDefinition18 = user_defination18;

					String user_defination19 = (resultSet.getString("user_definition19") == null ? ""
							: resultSet.getString("user_definition19"));
					record.userDefinition19 = user_defination19;

					String user_defination20 = (resultSet.getString("user_definition20") == null ? ""
							: resultSet.getString("user_definition20"));
					record.userDefinition20 = user_defination20;

					String user_defination21 = (resultSet.getString("user_definition21") == null ? ""
							: resultSet.getString("user_definition21"));
					record.userDefinition21 = user_defination21;

					String user_defination22 = (resultSet.getString("user_definition22") == null ? ""
							: resultSet.getString("user_definition22"));
					record.userDefinition22 = user_defination22;

					String user_defination23 = (resultSet.getString("user_definition23") == null ? ""
							: resultSet.getString("user_definition23"));
					record.userDefinition23 = user_defination23;

					String user_defination24 = (resultSet.getString("user_definition24") == null ? ""
							: resultSet.getString("user_definition24"));
					record.userDefinition24 = user_defination24;

					String user_defination25 = (resultSet.getString("user_definition25") == null ? ""
							: resultSet.getString("user_definition25"));
					record.userDefinition25 = user_defination25;

					String user_defination26 = (resultSet.getString("user_definition26") == null ? ""
							: resultSet.getString("user_definition26"));
					record.userDefinition26 = user_defination26;

					String user_defination27 = (resultSet.getString("user_definition27") == null ? ""
							: resultSet.getString("user_definition27"));
					record.userDefinition27 = user_defination27;

					String user_defination28 = (resultSet.getString("user_definition28") == null ? ""
							: resultSet.getString("user_definition28"));
					record.userDefinition28 = user_defination28;

					String user_defination29 = (resultSet.getString("user_definition29") == null ? ""
							: resultSet.getString("user_definition29"));
					record.userDefinition29 = user_defination29;

					String user_defination30 = (resultSet.getString("user_definition30") == null ? ""
							: resultSet.getString("user_definition30"));
					record.userDefinition30 = user_defination30;

					String user_defination31 = (resultSet.getString("user_definition31") == null ? ""
							: resultSet.getString("user_definition31"));
					record.userDefinition31 = user_defination31;

					String user_defination32 = (resultSet.getString("user_definition32") == null ? ""
							: resultSet.getString("user_definition32"));
					record.userDefinition32 = user_defination32;

					String user_defination33 = (resultSet.getString("user_definition33") == null ? ""
							: resultSet.getString("user_definition33"));
					record.userDefinition33 = user_defination33;

					String user_defination34 = (resultSet.getString("user_definition34") == null ? ""
							: resultSet.getString("user_definition34"));
					record.userDefinition34 = user_defination34;

					String user_defination35 = (resultSet.getString("user_definition35") == null ? ""
							: resultSet.getString("user_definition35"));
					record.userDefinition35 = user_defination35;

					String user_defination36 = (resultSet.getString("user_definition36") == null ? ""
							: resultSet.getString("user_definition36"));
					record.userDefinition36 = user_defination36;

					String user_defination37 = (resultSet.getString("user_definition37") == null ? ""
							: resultSet.getString("user_definition37"));
					record.userDefinition37 = user_defination37;

					String user_defination38 = (resultSet.getString("user_definition38") == null ? ""
							: resultSet.getString("user_definition38"));
					record.userDefinition38 = user_defination38;

					String user_defination39 = (resultSet.getString("user_definition39") == null ? ""
							: resultSet.getString("user_definition39"));
					record.userDefinition39 = user_defination39;

					String user_defination40 = (resultSet.getString("user_definition40") == null ? ""
							: resultSet.getString("user_definition40"));
					record.userDefinition40 = user_defination40;

					String user_defination41 = (resultSet.getString("user_definition41") == null ? ""
							: resultSet.getString("user_definition41"));
					record.userDefinition41 = user_defination41;

					String user_defination42 = (resultSet.getString("user_definition42") == null ? ""
							: resultSet.getString("user_definition42"));
					record.userDefinition42 = user_defination42;

					String user_defination43 = (resultSet.getString("user_definition43") == null ? ""
							: resultSet.getString("user_definition43"));
					record.userDefinition43 = user_defination43;

					String user_defination44 = (resultSet.getString("user_definition44") == null ? ""
							: resultSet.getString("user_definition44"));
					record.userDefinition44 = user_defination44;

					String user_defination45 = (resultSet.getString("user_definition45") == null ? ""
							: resultSet.getString("user_definition45"));
					record.userDefinition45 = user_defination45;

					String user_defination46 = (resultSet.getString("user_definition46") == null ? ""
							: resultSet.getString("user_definition46"));
					record.userDefinition46 = user_defination46;

					String user_defination47 = (resultSet.getString("user_definition47") == null ? ""
							: resultSet.getString("user_definition47"));
					record.userDefinition47 = user_defination47;

					String user_defination48 = (resultSet.getString("user_definition48") == null ? ""
							: resultSet.getString("user_definition48"));
					record.userDefinition48 = user_defination48;

					String user_defination49 = (resultSet.getString("user_definition49") == null ? ""
							: resultSet.getString("user_definition49"));
					record.userDefinition49 = user_defination49;

					String user_defination50 = (resultSet.getString("user_definition50") == null ? ""
							: resultSet.getString("user_definition50"));
					record.userDefinition50 = user_defination50;


					// Only the string "1" sets found. NULL, empty or any other value leaves it
					// false.
					boolean found = resultSet.getString("Found") == null || "".equals(resultSet.getString("Found")) ? false
							: ("1".equals(resultSet.getString("Found")) ? true : false);
					record.found = found;

					record.copyLoadedFields();
					// Records are keyed by the numeric ID, so each group iterates in ascending ID
					// order. A second row with the same ID in one group replaces the first. An
					// empty or non-numeric ID throws and fails the whole load.
					nodeMap.put((Integer.parseInt(id)), record);


					// Keeps consecutive top-level rows that share an UnqID in one group instead of
					// starting a new map for each.
					prevUnqId = unqId;

				}

			} catch (Exception e) {
				// Any failure while binding, reading or parsing is logged and rethrown as a
				// DaoException carrying the cause's message. No partly built lineageRec is
				// returned.
				logger.log(Priority.ERROR,
						"Exception Occured during loadEndToEndLineageDetails in method : loadEndToEndLineageDetails", e);
				throw new DaoException("Unable to execute loadEndToEndLineageDetails  Exception in Method : loadEndToEndLineageDetails"+e.getMessage());
			} finally {
				// Runs on success and on failure, so the result set, statement and connection are
				// handed back to the pool even when a row fails to parse.
				ADSConnectionPool.release(resultSet, statement, connection);
			}
			// Empty when the query returns no top-level rows.
			return lineageRec;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	
	
		
public Workbook exportEndToEndSummaryGridToExcel(Map<String, String> params) {
		
		Workbook wb = null;
		
		// Header labels row
		Row headerRow;
		
		// Data Row
		Row dataRow;
		
		// Header Cell
		Cell headerCell;
		
		// Data Cell
		Cell dataCell;
		
		// CellStyles
		CellStyle headerStyle;
		XSSFCellStyle valuesStyle;
		XSSFCellStyle headerColorStyle;
		
		String srcProjName = "", tgtProjName = "";
		String srcSubPath = "", tgtSubPath = "";
		String srcSubjectId = params.get("srcSubjectId");
		String srcProjectId = params.get("srcProjectId");
		String tgtProjectId = params.get("tgtProjectId");
		String tgtSubjectId = params.get("tgtSubjectId");
		// This parse and the two splits below run outside the try, so a missing or non-numeric
		// parameter throws to the caller instead of being logged.
		int snoCount = Integer.parseInt(params.get("endToEndSummaryGridBeginRowNo"));
		
		String headerLabelsOrderPref =  params.get("endToEndSummaryHeaderOrderPref");
		String headerLabels = params.get("endToEndMapingSummaryGridHeaderLabel");
		String[] headerfields = headerLabelsOrderPref.split(",");
		String[] headerLabelsRow = headerLabels.split(",");
		
		try{
			
			Map<String, Map<Integer, MappingRecord>> lineageDetailsList = null;
			MappingSpecDao mappingSpecDao = new MappingSpecDao();
			lineageDetailsList = mappingSpecDao.loadEndToEndLineageDetails(params);
			new MappingHelper();
					
			// Fetch SourceDetails from the Query
			
			if ( Integer.parseInt(srcSubjectId) != -1 ) {
				SubjectVo srcSubjectVo = MappingHelper.getSubjectDetails(srcSubjectId);					
				String tempPath = srcSubjectVo.getParentPath();
				// Only one leading slash is removed, so "/a/b" becomes "a/b" and "//a" becomes
				// "/a".
				srcSubPath = tempPath.startsWith("/") ? tempPath.substring(1) : tempPath;					 		
				srcProjName = srcSubjectVo.getProjName();
			} else {
				srcProjName = MappingHelper.getProjName(srcProjectId);
			}
			
			// Fetch TargetDetails from the Query
			if ( Integer.parseInt(tgtSubjectId) != -1 ) {
				SubjectVo tgtSubjectVo = MappingHelper.getSubjectDetails(tgtSubjectId);					
				String tempPath = tgtSubjectVo.getParentPath();
				tgtSubPath = tempPath.startsWith("/") ? tempPath.substring(1) : tempPath;					 		
				tgtProjName = tgtSubjectVo.getProjName();
			} else {
				tgtProjName = MappingHelper.getProjName(tgtProjectId);
			}
			
			// The workbook is created only after the subject and project lookups, so a failure in
			// those lookups returns null.
			wb = new XSSFWorkbook();
			
			Sheet summaryGridSheet = wb.createSheet("End To End Lineage Summary");
			
			headerStyle = DataDictionaryBuilder.createHeaderStyle(wb);
			valuesStyle = DataDictionaryBuilder.createValueStyle(wb, CellStyle.ALIGN_JUSTIFY);
			
			// Row 0 holds the headers, so data rows start at 1.
			headerRow = summaryGridSheet.createRow(0);
			
			int rowCount = 1, cellCount = 0;
	
			for(int i=0; i < headerLabelsRow.length; i++){
				
				String curHeaderlabel = headerLabelsRow[i];
					// Empty and valid-values headers are not exported
				
				if ( !"".equals(curHeaderlabel) && !"Source Valid Values".equals(curHeaderlabel) && !"Target Valid Values".equals(curHeaderlabel)) {
					
					headerCell = headerRow.createCell(cellCount);
					headerCell.setCellStyle(headerStyle);
					headerCell.setCellType(Cell.CELL_TYPE_STRING);
					headerCell.setCellValue(curHeaderlabel);
					cellCount++;	
				}
		
		}
			
			
			Integer[] sortedKeys;
			// One data row is written per entry of lineageDetailsList, in that map's iteration
			// order.
			Iterator<String> iterator = lineageDetailsList.keySet().iterator();
									
			while (iterator.hasNext()){
				
				Map<Integer, MappingRecord> lineageDetails = lineageDetailsList.get(iterator.next());			
				// toArray takes the keys in the map's own iteration order and no sort happens
				// here. Entry 0 is treated as the source and the last entry as the target, which
				// is correct only if the map iterates in chain order. With one entry, the same
				// record serves as both source and target.
				sortedKeys = new Integer[lineageDetails.size()];
				sortedKeys = lineageDetails.keySet().toArray(sortedKeys);
				
				// An empty chain throws ArrayIndexOutOfBoundsException here, which ends the whole
				// export through the outer catch.
				MappingRecord srcRecord = lineageDetails.get(sortedKeys[0]);
				MappingRecord tgtRecord = lineageDetails.get(sortedKeys[lineageDetails.size()-1]);
				
				Map<String, Object> endToEndExportAttributeMap = new HashMap<String, Object>();
					// Sno starts at endToEndSummaryGridBeginRowNo and rises by one per row. It is
					// stored as an Integer and turned into text when the cell is written.
					endToEndExportAttributeMap.put("Sno", snoCount);						
					endToEndExportAttributeMap.put("lineageBtn", "");
					endToEndExportAttributeMap.put("SourceProject", srcProjName);
					endToEndExportAttributeMap.put("SourceSubject", srcSubPath);
					endToEndExportAttributeMap.put("SourceSystem", srcRecord.sourceSystem);
					endToEndExportAttributeMap.put("SourceEnvironment", srcRecord.sourceEnvironment);
					endToEndExportAttributeMap.put("SourceTable", srcRecord.sourceTable);
					endToEndExportAttributeMap.put("SourceColumn", srcRecord.sourceColumn);
					endToEndExportAttributeMap.put("SourceXPath", srcRecord.sourceXPath);						
					endToEndExportAttributeMap.put("SourceUserDefined1", srcRecord.userDefined1);
					endToEndExportAttributeMap.put("SourceUserDefined2", srcRecord.userDefined2);
					endToEndExportAttributeMap.put("SourceUserDefined3", srcRecord.userDefined3);
					endToEndExportAttributeMap.put("SourceUserDefined4", srcRecord.userDefined4);
					endToEndExportAttributeMap.put("SourceUserDefined5", srcRecord.userDefined5);
					endToEndExportAttributeMap.put("SourceUserDefined6", srcRecord.userDefined6);
					endToEndExportAttributeMap.put("SourceUserDefined7", srcRecord.userDefined7);
					endToEndExportAttributeMap.put("SourceUserDefined8", srcRecord.userDefined8);
					endToEndExportAttributeMap.put("SourceUserDefined9", srcRecord.userDefined9);
					endToEndExportAttributeMap.put("SourceUserDefined10", srcRecord.userDefined10);
					endToEndExportAttributeMap.put("SourceUserDefined11", srcRecord.userDefined11);
					endToEndExportAttributeMap.put("SourceUserDefined12", srcRecord.userDefined12);
					endToEndExportAttributeMap.put("SourceUserDefined13", srcRecord.userDefined13);
					endToEndExportAttributeMap.put("SourceUserDefined14", srcRecord.userDefined14);
					endToEndExportAttributeMap.put("SourceUserDefined15", srcRecord.userDefined15);
					endToEndExportAttributeMap.put("SourceUserDefined16", srcRecord.userDefined16);
					endToEndExportAttributeMap.put("SourceUserDefined17", srcRecord.userDefined17);
					endToEndExportAttributeMap.put("SourceUserDefined18", srcRecord.userDefined18);
					endToEndExportAttributeMap.put("SourceUserDefined19", srcRecord.userDefined19);
					endToEndExportAttributeMap.put("SourceUserDefined20", srcRecord.userDefined20);
					endToEndExportAttributeMap.put("SourceUserDefined21", srcRecord.userDefined21);
					endToEndExportAttributeMap.put("SourceUserDefined22", srcRecord.userDefined22);
					endToEndExportAttributeMap.put("SourceUserDefined23", srcRecord.userDefined23);
					endToEndExportAttributeMap.put("SourceUserDefined24", srcRecord.userDefined24);
					endToEndExportAttributeMap.put("SourceUserDefined25", srcRecord.userDefined25);
					endToEndExportAttributeMap.put("SourceUserDefined26", srcRecord.userDefined26);
					endToEndExportAttributeMap.put("SourceUserDefined27", srcRecord.userDefined27);
					endToEndExportAttributeMap.put("SourceUserDefined28", srcRecord.userDefined28);
					endToEndExportAttributeMap.put("SourceUserDefined29", srcRecord.userDefined29);
					endToEndExportAttributeMap.put("SourceUserDefined30", srcRecord.userDefined30);
					endToEndExportAttributeMap.put("SourceUserDefined31", srcRecord.userDefined31);
					endToEndExportAttributeMap.put("SourceUserDefined32", srcRecord.userDefined32);
					endToEndExportAttributeMap.put("SourceUserDefined33", srcRecord.userDefined33);
					endToEndExportAttributeMap.put("SourceUserDefined34", srcRecord.userDefined34);
					endToEndExportAttributeMap.put("SourceUserDefined35", srcRecord.userDefined35);
					endToEndExportAttributeMap.put("SourceUserDefined36", srcRecord.userDefined36);
					endToEndExportAttributeMap.put("SourceUserDefined37", srcRecord.userDefined37);
					endToEndExportAttributeMap.put("SourceUserDefined38", srcRecord.userDefined38);
					endToEndExportAttributeMap.put("SourceUserDefined39", srcRecord.userDefined39);
					endToEndExportAttributeMap.put("SourceUserDefined40", srcRecord.userDefined40);
					endToEndExportAttributeMap.put("SourceUserDefined41", srcRecord.userDefined41);
					endToEndExportAttributeMap.put("SourceUserDefined42", srcRecord.userDefined42);
					endToEndExportAttributeMap.put("SourceUserDefined43", srcRecord.userDefined43);
					endToEndExportAttributeMap.put("SourceUserDefined44", srcRecord.userDefined44);
					endToEndExportAttributeMap.put("SourceUserDefined45", srcRecord.userDefined45);
					endToEndExportAttributeMap.put("SourceUserDefined46", srcRecord.userDefined46);
					endToEndExportAttributeMap.put("SourceUserDefined47", srcRecord.userDefined47);
					endToEndExportAttributeMap.put("SourceUserDefined48", srcRecord.userDefined48);
					endToEndExportAttributeMap.put("SourceUserDefined49", srcRecord.userDefined49);
					endToEndExportAttributeMap.put("SourceUserDefined50", srcRecord.userDefined50);
					
					// "Click Here" is set only when all four source fields are non-empty strings.
					// A null field counts as non-empty in this test.
					if (!"".equals(srcRecord.sourceSystem) && !"".equals(srcRecord.sourceEnvironment) && !"".equals(srcRecord.sourceTable) && !"".equals(srcRecord.sourceColumn) ) {
					
						endToEndExportAttributeMap.put("SourceValidValues", "Click Here");
					} else {
						endToEndExportAttributeMap.put("SourceValidValues", "");
					}
					
					// TWO Cases 1) If we have tgt then put tgt details in GRID
					//           2) IF NOT Put Nullstring in GRID
					if(tgtRecord.hasTarget){
						
					// Target subject and project come from the request, not the record, and are
					// shown only when the last record in the chain has a target.
					endToEndExportAttributeMap.put("TargetColumn", tgtRecord.targetColumn);
					endToEndExportAttributeMap.put("TargetTable", tgtRecord.targetTable);
					endToEndExportAttributeMap.put("TargetEnvironment", tgtRecord.targetEnvironment );
					endToEndExportAttributeMap.put("TargetSystem", tgtRecord.targetSystem);
					endToEndExportAttributeMap.put("TargetSubject", tgtSubPath);
					endToEndExportAttributeMap.put("TargetProject", tgtProjName);
					endToEndExportAttributeMap.put("TargetXPath", tgtRecord.targetXPath);
					
					// Same four-field test as the source side, applied to the target fields.
					if (!"".equals(tgtRecord.targetSystem) && !"".equals(tgtRecord.targetEnvironment) && !"".equals(tgtRecord.targetTable) && !"".equals(tgtRecord.targetColumn) ) {
						endToEndExportAttributeMap.put("TargetValidValues", "Click Here");
					} else {
						endToEndExportAttributeMap.put("TargetValidValues", "");
					}
					endToEndExportAttributeMap.put("TargetUserDefined1", tgtRecord.userDefined1);
					endToEndExportAttributeMap.put("TargetUserDefined2", tgtRecord.userDefined2);
					endToEndExportAttributeMap.put("TargetUserDefined3", tgtRecord.userDefined3);
					endToEndExportAttributeMap.put("TargetUserDefined4", tgtRecord.userDefined4);
					endToEndExportAttributeMap.put("TargetUserDefined5", tgtRecord.userDefined5);
					endToEndExportAttributeMap.put("TargetUserDefined6", tgtRecord.userDefined6);
					endToEndExportAttributeMap.put("TargetUserDefined7", tgtRecord.userDefined7);
					endToEndExportAttributeMap.put("TargetUserDefined8", tgtRecord.userDefined8);
					endToEndExportAttributeMap.put("TargetUserDefined9", tgtRecord.userDefined9);
					endToEndExportAttributeMap.put("TargetUserDefined10", tgtRecord.userDefined10);
					endToEndExportAttributeMap.put("TargetUserDefined11", tgtRecord.userDefined11);
					endToEndExportAttributeMap.put("TargetUserDefined12", tgtRecord.userDefined12);
					endToEndExportAttributeMap.put("TargetUserDefined13", tgtRecord.userDefined13);
					endToEndExportAttributeMap.put("TargetUserDefined14", tgtRecord.userDefined14);
					endToEndExportAttributeMap.put("TargetUserDefined15", tgtRecord.userDefined15);
					endToEndExportAttributeMap.put("TargetUserDefined16", tgtRecord.userDefined16);
					endToEndExportAttributeMap.put("TargetUserDefined17", tgtRecord.userDefined17);
					endToEndExportAttributeMap.put("TargetUserDefined18", tgtRecord.userDefined18);
					endToEndExportAttributeMap.put("TargetUserDefined19", tgtRecord.userDefined19);
					endToEndExportAttributeMap.put("TargetUserDefined20", tgtRecord.userDefined20);
					endToEndExportAttributeMap.put("TargetUserDefined21", tgtRecord.userDefined21);
					endToEndExportAttributeMap.put("TargetUserDefined22", tgtRecord.userDefined22);
					endToEndExportAttributeMap.put("TargetUserDefined23", tgtRecord.userDefined23);
					endToEndExportAttributeMap.put("TargetUserDefined24", tgtRecord.userDefined24);
					endToEndExportAttributeMap.put("TargetUserDefined25", tgtRecord.userDefined25);
					endToEndExportAttributeMap.put("TargetUserDefined26", tgtRecord.userDefined26);
					endToEndExportAttributeMap.put("TargetUserDefined27", tgtRecord.userDefined27);
					endToEndExportAttributeMap.put("TargetUserDefined28", tgtRecord.userDefined28);
					endToEndExportAttributeMap.put("TargetUserDefined29", tgtRecord.userDefined29);
					endToEndExportAttributeMap.put("TargetUserDefined30", tgtRecord.userDefined30);
					endToEndExportAttributeMap.put("TargetUserDefined31", tgtRecord.userDefined31);
					endToEndExportAttributeMap.put("TargetUserDefined32", tgtRecord.userDefined32);
					endToEndExportAttributeMap.put("TargetUserDefined33", tgtRecord.userDefined33);
					endToEndExportAttributeMap.put("TargetUserDefined34", tgtRecord.userDefined34);
					endToEndExportAttributeMap.put("TargetUserDefined35", tgtRecord.userDefined35);
					endToEndExportAttributeMap.put("TargetUserDefined36", tgtRecord.userDefined36);
					endToEndExportAttributeMap.put("TargetUserDefined37", tgtRecord.userDefined37);
					endToEndExportAttributeMap.put("TargetUserDefined38", tgtRecord.userDefined38);
					endToEndExportAttributeMap.put("TargetUserDefined39", tgtRecord.userDefined39);
					endToEndExportAttributeMap.put("TargetUserDefined40", tgtRecord.userDefined40);
					endToEndExportAttributeMap.put("TargetUserDefined41", tgtRecord.userDefined41);
					endToEndExportAttributeMap.put("TargetUserDefined42", tgtRecord.userDefined42);
					endToEndExportAttributeMap.put("TargetUserDefined43", tgtRecord.userDefined43);
					endToEndExportAttributeMap.put("TargetUserDefined44", tgtRecord.userDefined44);
					endToEndExportAttributeMap.put("TargetUserDefined45", tgtRecord.userDefined45);
					endToEndExportAttributeMap.put("TargetUserDefined46", tgtRecord.userDefined46);
					endToEndExportAttributeMap.put("TargetUserDefined47", tgtRecord.userDefined47);
					endToEndExportAttributeMap.put("TargetUserDefined48", tgtRecord.userDefined48);
					endToEndExportAttributeMap.put("TargetUserDefined49", tgtRecord.userDefined49);
					endToEndExportAttributeMap.put("TargetUserDefined50", tgtRecord.userDefined50);
						
				}
					else{
					
					// Every target key gets "" so the lookup during cell writing finds a value
					// when the last record has no target. Removing a key here breaks any header
					// field that names it.
					endToEndExportAttributeMap.put("TargetColumn", "");
					endToEndExportAttributeMap.put("TargetTable", "");
					endToEndExportAttributeMap.put("TargetEnvironment", "");
					endToEndExportAttributeMap.put("TargetSystem", "");
					endToEndExportAttributeMap.put("TargetSubject", "");
					endToEndExportAttributeMap.put("TargetProject", "");
					endToEndExportAttributeMap.put("TargetXPath", "");				
					endToEndExportAttributeMap.put("TargetValidValues", "");
					endToEndExportAttributeMap.put("TargetUserDefined1", "");
					endToEndExportAttributeMap.put("TargetUserDefined2", "");
					endToEndExportAttributeMap.put("TargetUserDefined3", "");
					endToEndExportAttributeMap.put("TargetUserDefined4", "");
					endToEndExportAttributeMap.put("TargetUserDefined5", "");
					endToEndExportAttributeMap.put("TargetUserDefined6", "");
					endToEndExportAttributeMap.put("TargetUserDefined7", "");
					endToEndExportAttributeMap.put("TargetUserDefined8", "");
					endToEndExportAttributeMap.put("TargetUserDefined9", "");
					endToEndExportAttributeMap.put("TargetUserDefined10", "");
					endToEndExportAttributeMap.put("TargetUserDefined11", "");
					endToEndExportAttributeMap.put("TargetUserDefined12", "");
					endToEndExportAttributeMap.put("TargetUserDefined13", "");
					endToEndExportAttributeMap.put("TargetUserDefined14", "");
					endToEndExportAttributeMap.put("TargetUserDefined15", "");
					endToEndExportAttributeMap.put("TargetUserDefined16", "");
					endToEndExportAttributeMap.put("TargetUserDefined17", "");
					endToEndExportAttributeMap.put("TargetUserDefined18", "");
					endToEndExportAttributeMap.put("TargetUserDefined19", "");
					endToEndExportAttributeMap.put("TargetUserDefined20", "");
					endToEndExportAttributeMap.put("TargetUserDefined21", "");
					endToEndExportAttributeMap.put("TargetUserDefined22", "");
					endToEndExportAttributeMap.put("TargetUserDefined23", "");
					endToEndExportAttributeMap.put("TargetUserDefined24", "");
					endToEndExportAttributeMap.put("TargetUserDefined25", "");
					endToEndExportAttributeMap.put("TargetUserDefined26", "");
					endToEndExportAttributeMap.put("TargetUserDefined27", "");
					endToEndExportAttributeMap.put("TargetUserDefined28", "");
					endToEndExportAttributeMap.put("TargetUserDefined29", "");
					endToEndExportAttributeMap.put("TargetUserDefined30", "");
					endToEndExportAttributeMap.put("TargetUserDefined31", "");
					endToEndExportAttributeMap.put("TargetUserDefined32", "");
					endToEndExportAttributeMap.put("TargetUserDefined33", "");
					endToEndExportAttributeMap.put("TargetUserDefined34", "");
					endToEndExportAttributeMap.put("TargetUserDefined35", "");
					endToEndExportAttributeMap.put("TargetUserDefined36", "");
					endToEndExportAttributeMap.put("TargetUserDefined37", "");
					endToEndExportAttributeMap.put("TargetUserDefined38", "");
					endToEndExportAttributeMap.put("TargetUserDefined39", "");
					endToEndExportAttributeMap.put("TargetUserDefined40", "");
					endToEndExportAttributeMap.put("TargetUserDefined41", "");
					endToEndExportAttributeMap.put("TargetUserDefined42", "");
					endToEndExportAttributeMap.put("TargetUserDefined43", "");
					endToEndExportAttributeMap.put("TargetUserDefined44", "");
					endToEndExportAttributeMap.put("TargetUserDefined45", "");
					endToEndExportAttributeMap.put("TargetUserDefined46", "");
					endToEndExportAttributeMap.put("TargetUserDefined47", "");
					endToEndExportAttributeMap.put("TargetUserDefined48", "");
					endToEndExportAttributeMap.put("TargetUserDefined49", "");
					endToEndExportAttributeMap.put("TargetUserDefined50", "");
					}
					
					// The column index restarts for each data row.
					cellCount = 0;
					
					dataRow = summaryGridSheet.createRow(rowCount);
					
					// Header cells come from headerLabelsRow and data cells from headerfields, and
					// each list skips its own entries. Columns line up only if both lists have the
					// same order and skip the same positions. For example, fields
					// "Sno:x,lineageBtn:y,SourceColumn:z" with labels "No,,Source Column" give two
					// header cells and two data cells each.
					for(String strHeader : headerfields){
						
						
						// Only the part before the first ':' is used as the map key, so
						// "SourceColumn:150" becomes "SourceColumn". An entry without ':' is used
						// whole.
						String headerLabel = strHeader.split(":")[0];
						
						// These three keys get no cell, and cellCount is not advanced, so the next
						// written field moves left into the free column. This matches the header
						// loop, which drops the empty and valid-values labels.
						if("lineageBtn".equals(headerLabel) || "SourceValidValues".equals(headerLabel) || "TargetValidValues".equals(headerLabel) ){
								
							
								} else {
							
								dataCell = dataRow.createCell(cellCount);
								
								if("SourceColumn".equals(headerLabel)) {
									
									// A new style and font are created for every row here. The
									// workbook therefore gains one style and one font per exported
									// row for this column.
									headerColorStyle = (XSSFCellStyle) wb.createCellStyle();
									XSSFFont font = (XSSFFont) wb.createFont();
									font.setColor(new XSSFColor(Color.decode("#FF6600")));
									headerColorStyle.setFont(font);
									
									headerColorStyle.setBorderLeft(CellStyle.BORDER_THIN);
									headerColorStyle.setLeftBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
									headerColorStyle.setBorderRight(CellStyle.BORDER_THIN);
									headerColorStyle.setRightBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
									headerColorStyle.setBorderBottom(CellStyle.BORDER_THIN);
									headerColorStyle.setBottomBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
									headerColorStyle.setBorderTop(CellStyle.BORDER_THIN);
									headerColorStyle.setTopBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
									
									headerColorStyle.setAlignment(CellStyle.ALIGN_JUSTIFY);
									
									dataCell.setCellStyle(headerColorStyle);
									dataCell.setCellType(Cell.CELL_TYPE_STRING);
									// Every key named in headerfields must be present in the map
									// with a non-null value. Otherwise toString throws
									// NullPointerException, the outer catch ends the export, and
									// the rows written so far are kept.
									dataCell.setCellValue(endToEndExportAttributeMap.get(headerLabel).toString());
								
								} else if("TargetColumn".equals(headerLabel)) {
									
									// Same per-row style creation as the source column, but with a
									// different font color so target columns stand out.
									headerColorStyle = (XSSFCellStyle) wb.createCellStyle();
									XSSFFont font = (XSSFFont) wb.createFont();
									font.setColor(new XSSFColor(Color.decode("#0000FF")));
									headerColorStyle.setFont(font);
									
									headerColorStyle.setBorderLeft(CellStyle.BORDER_THIN);
									headerColorStyle.setLeftBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
									headerColorStyle.setBorderRight(CellStyle.BORDER_THIN);
									headerColorStyle.setRightBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
									headerColorStyle.setBorderBottom(CellStyle.BORDER_THIN);
									headerColorStyle.setBottomBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
									headerColorStyle.setBorderTop(CellStyle.BORDER_THIN);
									headerColorStyle.setTopBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
									
									headerColorStyle.setAlignment(CellStyle.ALIGN_JUSTIFY);
									
									dataCell.setCellStyle(headerColorStyle);
									dataCell.setCellType(Cell.CELL_TYPE_STRING);
									dataCell.setCellValue(endToEndExportAttributeMap.get(headerLabel).toString());
									
								} else {
								
								// All other cells share the single valuesStyle created before the
								// loop.
								dataCell.setCellStyle(valuesStyle);
								dataCell.setCellType(Cell.CELL_TYPE_STRING);												
								dataCell.setCellValue(endToEndExportAttributeMap.get(headerLabel).toString());
								}
								
								cellCount++;
								}
						
						
					}
					// rowCount and snoCount advance together, so Sno minus the row index stays
					// equal to endToEndSummaryGridBeginRowNo minus 1.
					rowCount++;
					snoCount++;
			}
			
			
			
		} catch (Exception e) {
			// Exceptions are swallowed after logging, so callers must handle a null or partial
			// workbook.
			logger.log(Priority.ERROR, "Exception Occured during Method exportEndToEndSummaryGridToExcel:" + e.getMessage(), e);
		} finally {
			// This runs on both success and failure.
			ADSConnectionPool.release(null, null, null);
		}
	
		return wb;
	
	}

	/*
	 * This class contains method to get database objects for Mapping.
	 */
	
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
			return false;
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

	/**
	 * The value stored under key, or defaultValue when the object has none.
	 */
	private static Object safeGet(JSONObject json, String key, Object defaultValue) {
		Object value = json.opt(key);
		return value == null ? defaultValue : value;
	}

	private static Object getOrDefault(JSONObject json, String key, Object defaultValue) {
		return safeGet(json, key, defaultValue);
	}

	/**
	 * Rethrows any throwable unchanged without declaring it (what @SneakyThrows generates).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
		throw (T) t;
	}

	private static RuntimeException rethrow(Throwable t) {
		return rethrow$(t);
	}

	private static RuntimeException rethrowUnchecked(Throwable t) {
		return rethrow$(t);
	}
}
