package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingChangedLogVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import unnamed.WorkflowActionHelper;
import unnamed.MappingDataService;
import unnamed.DataDictionaryBuilder;
import unnamed.SqlQueryLoader;

/**
 * Data access for mapping level-of-effort, change-log rows, transformation text and subject paths.
 * SQL text is looked up in SqlQueryLoader by key. Each public method takes its own pooled
 * connection and releases it in its finally block.
 */
public class MappingSpecDao {
    private static final Logger  logger    = Logger
                                                   .getLogger(MappingSpecDao.class);

    private CommonDao            commonDao = new CommonDao();

    /**
     * Taken once when the DAO is built. Every insert and update made through one instance stamps
     * this same time, however long the instance lives.
     */
    private Timestamp            dateTime  = CommonDao.getDateTime();

    private static HashMap       cache     = new HashMap();

    private static HashMap       indexCache     = new HashMap();

    /**
     * Writes plan and actual effort for one mapping and returns whether a row changed. mapId must
     * parse as an int.
     */
    public boolean editLevelOfEffort(MappingVo vo) {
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
            String loginUser) {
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

    public List getMapChangeLogList(String mapId, String loginUser) {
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

}
