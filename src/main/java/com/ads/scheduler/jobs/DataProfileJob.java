/*
 * Runs a Quartz data-profiling job for one database environment, either over every table and view
 * of its active schemas or over the columns of a single table. execute reads the job's parameter
 * map from the JobDataMap, stamps the start time, may start a notifier thread, then calls
 * runDataProfile. runDataProfile reads a preference, builds a DataProfileJobRequest from the map,
 * and resolves the environment and a database-specific DataProfileJobBase. For each table it calls
 * prepareColumnsForProfile and then doDataProfile. The outcome is written back into the same map
 * under isJobSuccess and jobExecutionMessage, which Quartz keeps with the job data after
 * execution.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.websocket.WebSocketServer;
import com.quarazo.sm.dataprofile.flatfiles.UnAssessedDataProfileUtil;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

import unnamed.DataProfileJobBase;
import unnamed.DataProfileJobBaseFactory;
import unnamed.EnvironmentReferenceHelper;
import unnamed.LineProcessor;
import unnamed.SqlQueryLoader;
import unnamed.WebSocketConnection;

/**
 * Data Profile job
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class DataProfileJob implements Job {
    /**
     * Logger
     */
    private static final Logger logger = Logger.getLogger(DataProfileJob.class);
    private JobDetail jobDetail = null;
    private JobDataMap jobDataMap = null;
    /**
     * Parameter map stored in the JobDataMap under jobConfigParmsMap; it is changed in place, so
     * keys written here stay with the persisted job data.
     */
    private Map<String, String> jobConfigParms = null;
    private SystemEnvironmentHelper environmentHelper = null;
    /**
     * Set from the DATA_PROFILE_IS_CHARACTER_DATA preference in runDataProfile and read only in
     * prepareColumnsForProfile.
     */
    private boolean isCharacterData = false;
    /**
     * Filled from the STRING_TYPE data-type group when the job object is created.
     */
    private List<String> stringDataTypes = ApplicationUtil.getDataTypes("STRING_TYPE");
    /**
     * Replaced in runDataProfile by the list for the environment's database type; columns whose
     * upper-cased type is listed are marked N/A. If runDataProfile fails before that point the
     * list is still empty, so the failure handler marks no column N/A.
     */
    private List<String> unAssessedDataTypes = new ArrayList<>();

    /**
     * Execute
     *
     * @param jobExecutionContext
     */
    @Override
    public void execute(JobExecutionContext jobExecutionContext) {
        environmentHelper = new SystemEnvironmentHelper();
        jobDetail = jobExecutionContext.getJobDetail();
        jobDetail.getKey();
        jobDataMap = jobDetail.getJobDataMap();
        jobConfigParms = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");

        String startedTime = ApplicationUtil.convertDateToString(new Date(),
            "MM-dd-yyyy kk:mm:ss");

        jobConfigParms.put("jobStartedDateTime", startedTime);
        // Notification happens only when notifyMe is exactly "1"; a missing key means no
        // notification.
        boolean isJobNotified = "1".equals(jobConfigParms.get("notifyMe"));

        if (isJobNotified) {
            // The notifier thread reads a copy, so later writes by runDataProfile to the shared
            // map are not seen by it.
            HashMap<String, String> notifyParms = new HashMap<>(jobConfigParms);
            Runnable r = () -> {
                EnvironmentReferenceHelper.notifyJobStart(notifyParms);
            };
            // The thread is started without being joined, so profiling does not wait for the
            // notification.
            new Thread(r).start();
        }

        runDataProfile();
    }

    /**
     * Job For Running DataProfile
     */
    private void runDataProfile() {
        // Connection to the profiled database; it is released in the outer finally block.
        Connection connection = null;
        SMEnvironment environment = null;
        DataProfileJobRequest dataProfileRequest = null;
        DBTable dbTable = null;
        DataProfileJobBase helper = null;

        try {

            Connection connectionObj = null;
            PreparedStatement statementObj = null;
            ResultSet resultSetObj = null;

            // An SQL error while reading preferences is only logged, and profiling goes on with
            // isCharacterData unchanged.
            try {

                connectionObj = ADSConnectionPool.getConnection();
                statementObj = connectionObj.prepareStatement(SqlQueryLoader
                    .load("com.ads.sm.dataprofile.helper.getdataprofilepreferences"));
                resultSetObj = statementObj.executeQuery();
                // Every preference row is scanned; if several rows have this name, the last one
                // read wins.
                while (resultSetObj.next()) {
                    if ("DATA_PROFILE_IS_CHARACTER_DATA".equals(resultSetObj
                        .getString("PREFERENCE_NAME"))) {
                        isCharacterData = ApplicationUtil.parseBoolean(resultSetObj
                            .getString("PREFERENCE_VALUE"));
                    }
                }
            } catch (SQLException e) {
                logger.log(Priority.ERROR,
                    "Error Occured in method jobBeforeAdvise " + e.getMessage(), e);
            } finally {
                ADSConnectionPool.release(resultSetObj, statementObj, connectionObj);
            }

            ObjectMapper mapper = new ObjectMapper();
            // Map keys that DataProfileJobRequest has no property for are ignored instead of
            // failing the conversion.
            mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            String columnIds = jobConfigParms.get("columnIds");
            // columnIds is a comma-separated string in the map but a list of integers on the
            // request. It is removed before convertValue and put back afterwards, so the persisted
            // map keeps it. For example, "12,15" becomes [12, 15]. A non-numeric entry throws
            // NumberFormatException, which the outer catch reports as a failed job.
            jobConfigParms.remove("columnIds");
            dataProfileRequest = mapper.convertValue(jobConfigParms,
                DataProfileJobRequest.class);
            jobConfigParms.put("columnIds", columnIds);
            if (columnIds != null) {
                dataProfileRequest.setColumnIds(Arrays.asList(columnIds.split(",")).stream()
                    .map(x -> Integer.valueOf(x)).collect(Collectors.toList()));
            }

            environment = environmentHelper.getEnvironmentById(dataProfileRequest
                .getEnvironmentId());
            // The database type picks both the unassessed data-type list and the helper
            // implementation used below.
            DBProperties.DatabaseType databaseType = DBProperties.DatabaseType.getDatabaseType(environment.getDatabaseType());
            unAssessedDataTypes = UnAssessedDataProfileUtil
                .getUnAssessedDBDataTypsByDBType(databaseType);
            helper = DataProfileJobBaseFactory.create(databaseType);
            // A non-blank stored password is passed through LineProcessor.process, and the result
            // replaces it on the environment object. A null or blank password becomes an empty
            // string before connecting.
            if (environment.getDatabasePassword() != null
                && !environment.getDatabasePassword().trim().isEmpty()) {
                LineProcessor lineProcessor = new LineProcessor();
                String decodedPwd = lineProcessor.process(environment.getDatabasePassword());
                environment.setDatabasePassword(decodedPwd);
            } else {
                environment.setDatabasePassword("");
            }

            DBEnvironment dbEnvironment = null;
            // SCHEMA loads all active schemas of the environment, and TABLE loads one table from
            // the requested column ids. Any other level leaves both dbEnvironment and dbTable
            // null.
            switch (dataProfileRequest.getMetadataLevel()) {
                case SCHEMA: {
                    dbEnvironment = environmentHelper.loadActiveEnvironmentSchema(
                        environment.getSystemId(), environment.getEnvironmentId());
                    break;
                }
                case TABLE: {
                    dbTable = environmentHelper
                        .getTableColumns(dataProfileRequest.getColumnIds());
                    break;
                }
            }

            RequestStatus requestStatus = null;
            RequestStatus failedStatus = null;
            // One connection is shared by every doDataProfile call in this run.
            connection = helper.getQuickConnection(databaseType, environment);

            if (dbEnvironment != null) {
                for (DBSchema schema : dbEnvironment.getSchemas().values()) {

                    // Tables and views are each profiled only when the request flag for them is
                    // set.
                    if (dataProfileRequest.isTables()) {

                        for (DBTable table : schema.getTableMap().values()) {

                            // requestStatus is overwritten for each table, so a failed table's
                            // outcome is kept in failedStatus and reported below.
                            requestStatus = prepareColumnsForProfile(dataProfileRequest, table);

                            // Profiling runs only when column preparation succeeded; otherwise the
                            // preparation failure becomes this table's status.
                            if (requestStatus.isRequestSuccess()) {

                                requestStatus = helper.doDataProfile(connection,
                                    dataProfileRequest,
                                    environment, table);
                            }
                            if (!requestStatus.isRequestSuccess()) {
                                failedStatus = requestStatus;
                            }
                        }
                    }

                    if (dataProfileRequest.isViews()) {

                        for (DBTable table : schema.getViewMap().values()) {

                            requestStatus = prepareColumnsForProfile(dataProfileRequest, table);

                            if (requestStatus.isRequestSuccess()) {

                                requestStatus = helper.doDataProfile(connection,
                                    dataProfileRequest,
                                    environment, table);
                            }
                            if (!requestStatus.isRequestSuccess()) {
                                failedStatus = requestStatus;
                            }
                        }
                    }
                }
            } else {

                // Single-table path: there is no failedStatus here, so the result of this one
                // table is final.
                requestStatus = prepareColumnsForProfile(dataProfileRequest, dbTable);

                if (requestStatus.isRequestSuccess()) {

                    requestStatus = helper.doDataProfile(connection, dataProfileRequest, environment,
                        dbTable);
                }
            }

            // In the schema path, the last failure replaces the last table's success. If no table
            // was processed, requestStatus stays null and no result keys are written.
            if (failedStatus != null) {
                requestStatus = failedStatus;
            }
            if (requestStatus != null) {
                jobConfigParms.put("isJobSuccess", requestStatus.isRequestSuccess() + "");
                jobConfigParms.put("jobExecutionMessage", requestStatus.getStatusMessage());
            }

        } catch (Exception e) {
            // When a single table was loaded, all its columns are recorded as FAILED with the
            // exception message. Unassessed types are recorded as N/A with an empty reason
            // instead.
            jobConfigParms.put("isJobSuccess", "false");
            jobConfigParms.put("jobExecutionMessage",
                "Unable to execute the Data Profile Job due to : " + e.getMessage());

            logger.log(Priority.ERROR, "Unable to execute data profile job " + e.getMessage(), e);

            if (dbTable != null) {
            List<DBColumn> columns = new ArrayList<>(dbTable.getColumnMap().values());
            List<DBColumn> filteredCols = new ArrayList<>();
            columns.forEach(column -> {
                column.setDataProfileJobState("FAILED");
                column.setIncludeInDataProfile("N");
                column.setDataProfileStartDate(null);
                column.setDataProfileEndDate(null);
                column.setDataProfileJobFailReason("Unable to execute the Data Profile Job due to : " + e.getMessage());
                if (unAssessedDataTypes.contains(column.getDatatype().toUpperCase())) {
                    column.setDataProfileJobState("N/A");
                    column.setIncludeInDataProfile("N");
                    column.setDataProfileJobFailReason("");
                }
                filteredCols.add(column);
            });
            helper.updateDataProfileJobDetails(filteredCols, dataProfileRequest.getUserId());
            }
            // Listeners registered under the job id "true" are told to refresh.
            this.broadcastMessage("true");
        } finally {
            // The environment's model file is deleted after every run, whether it succeeded or
            // failed, and the profiled-database connection is returned to the pool.
            if (environment != null) {
                File file = new File(environment.getModelFile());
                if (file.exists()) {
                    file.delete();
                }
            }
            ADSConnectionPool.release(connection);
        }
    }

    /**
     * Sets each column to WAITING, records the new state, clears earlier profile results, and then
     * replaces the table's column map with the columns this run will profile, keyed by column
     * name. Example: A (id 1), B (id 2, unassessed type) and C (id 3, in another running job). A
     * stays WAITING and is kept. B becomes N/A and is dropped. C is dropped. Ids [1, 2] are
     * written and their profiles deleted.
     */
    private RequestStatus prepareColumnsForProfile(DataProfileJobRequest dataProfileRequest, DBTable table) {

        // Columns of the environment already being profiled by another job. They are left out of
        // this run.
        List<Integer> columnJobIds = environmentHelper.getRunningJobColumns(dataProfileRequest
            .getEnvironmentId());
        List<DBColumn> columns = new ArrayList<>(table.getColumnMap().values());
        Map<String, DBColumn> filterdColumns = new HashMap<>();

        columns.forEach(column -> {
            column.setDataProfileJobState("WAITING");
            column.setIncludeInDataProfile("Y");
            column.setDataProfileStartDate(Calendar.getInstance());
            // A missing or blank type defaults to "string", so the toUpperCase calls below never
            // see null.
            if (column.getDatatype() == null || column.getDatatype().trim().isEmpty()) {
                column.setDatatype("string");
            }

            // This return ends only the current column's lambda; the column is left out of the
            // profiled map.
            if (unAssessedDataTypes.contains(column.getDatatype().toUpperCase())) {
                column.setDataProfileJobState("N/A");
                column.setIncludeInDataProfile("N");
                return;
            }

            if (!columnJobIds.contains(column.getSTCMId())) {

                filterdColumns.put(column.getColumnName(), column);
            } else if (!columnJobIds.contains(column.getSTCMId()) && !isCharacterData && !stringDataTypes.contains(column.getDatatype().toUpperCase())) {

                filterdColumns.put(column.getColumnName(), column);
            }
        });

        // Only columns held by running jobs are excluded here, so N/A columns are still written
        // with their new state and have their old profile data deleted.
        List<Integer> columnIds = columns.stream()
            .filter(col -> columnJobIds.contains(col.getSTCMId()) ? false : true)
            .map(col -> col.getSTCMId()).collect(
            Collectors.toList());

        RequestStatus status = new RequestStatus(true);
        if (!columnIds.isEmpty()) {

            List<DBColumn> filteredColumns = columns.stream()
                .filter(col -> columnIds.contains(col.getSTCMId())).collect(
                Collectors.toList());
            status = environmentHelper
                .updateDataProfileJobDetails(filteredColumns,
                    dataProfileRequest.getUserId());

            // The column map is replaced only after the state update succeeds. On failure the
            // table keeps all its columns and the failed status is returned, so the caller skips
            // doDataProfile.
            if (status.isRequestSuccess()) {

                table.setColumnMap(null);
                table.setColumnMap(filterdColumns);
                status = environmentHelper.deleteColumnDataProfile(columnIds);
            }
        } else {
            // With no ids to update, the table still gets the filtered map, and the status stays
            // successful.
            table.setColumnMap(null);
            table.setColumnMap(filterdColumns);
        }
        return status;
    }


    /**
     * Sends one JSON notice naming jobId to each WebSocket listener registered for
     * DQA_JOB_NOTIFIER and that id. Nothing is sent when there are no listeners, and any exception
     * is logged rather than thrown.
     */
    public void broadcastMessage(String jobId) {
        try {
            ArrayList<WebSocketConnection> listeners = WebSocketServer
                .getListeners("DQA_JOB_NOTIFIER", jobId);
            if (listeners != null) {
                for (WebSocketConnection listener : listeners) {
                    String message = "{\"actionName\": \"DQA_JOB_NOTIFIER\" ,\"jobId\": \""
                        + jobId + "\",\"type\": \"DQA_JOB_NOTIFIER\"}";
                    WebSocketConnection.sendMessage(message, listener.session);
                }
            }
        } catch (Exception e) {
            DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured during Method broadcastMessage with jobId: " + jobId + " ", e);
        }
    }
}
