package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.mm.db.dao.DBColumn;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.systemmanager.vo.DataProfilingStatistics;
import com.brivonix.systemmanager.vo.EnvironmentDataProfilingSummary;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.quartz.JobKey;
import unnamed.EnvironmentProcedures;
import unnamed.EnvironmentReferenceHelper;
import unnamed.QuartzSchedulerHolder;
import unnamed.WorkflowActionHelper;

public class SystemEnvironmentHelper { 
	private static final Logger logger = Logger
			.getLogger(SystemEnvironmentHelper.class);

	/** 
	 * @param columnIds
	 * @param patternsRequired
	 * @return List<ColumnDataProfile>
	 */
	public List<ColumnDataProfile> getColumnDataProfile(List<Integer> columnIds, boolean patternsRequired) {
		List<ColumnDataProfile> dataProfiles = new ArrayList<ColumnDataProfile>();
		try {
			// A null id list, or an exception from the lookup, returns an empty list rather than
			// null.
			if (columnIds != null) {
				EnvironmentProcedures envProcedures = new EnvironmentProcedures();
				dataProfiles = envProcedures.getColumnDataProfiles(columnIds, patternsRequired); 
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception while executing getColumnDataProfile " + e.getMessage(), e);
		}
		return dataProfiles;
	}
	/** 
	 * @param objectId
	 * @param objectTypeId
	 * @return JSONArray
	 */
	public JSONArray getColumnDataProfileOverallStatistics(int objectId, String objectTypeId) {
		JSONArray overAllStatistics = new JSONArray();
		try { 
			// The DQ score entry always comes first and also carries the score id, both as
			// DATAPROFILE_SCORE_ID and as id. An exception part way through returns the entries
			// added so far.
			DataProfilingStatistics dataProfileStatistics = getDataProfileStatistics(objectId, objectTypeId);

			JSONObject jsonDqScore = new JSONObject();
			jsonDqScore.put("OBJECT_ID", "DQSCORE_VALUES");
			jsonDqScore.put("OBJECT_COUNT", dataProfileStatistics.getDqScore());
			jsonDqScore.put("OBJECT_NAME", "DQ Score");
			jsonDqScore.put("DATAPROFILE_SCORE_ID", dataProfileStatistics.getDataProfileScoreId()+"");
			jsonDqScore.put("id", dataProfileStatistics.getDataProfileScoreId()+"");
			overAllStatistics.put(jsonDqScore);

			// Table counts are added only for environments, so the array has two more entries for
			// them than for other types.
			if(AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)){
				JSONObject jsonTotalTables = new JSONObject();
				jsonTotalTables.put("OBJECT_ID", "TOTAL_TABLES");
				jsonTotalTables.put("OBJECT_COUNT", dataProfileStatistics.getTotalTables());
				jsonTotalTables.put("OBJECT_NAME", "Total Tables");
				overAllStatistics.put(jsonTotalTables);
				JSONObject jsonProfiledTables = new JSONObject(); 
				jsonProfiledTables.put("OBJECT_ID", "TOTAL_PROFILING_TABLES"); 
				jsonProfiledTables.put("OBJECT_COUNT", dataProfileStatistics.getDqProfiledTables());
				jsonProfiledTables.put("OBJECT_NAME", "Profiled Tables");
				overAllStatistics.put(jsonProfiledTables);
			}
			JSONObject jsonTotalColumns = new JSONObject();
			jsonTotalColumns.put("OBJECT_ID", "TOTAL_COLUMNS");
			jsonTotalColumns.put("OBJECT_COUNT", dataProfileStatistics.getTotalColumns());
			jsonTotalColumns.put("OBJECT_NAME", "Total Columns");
			overAllStatistics.put(jsonTotalColumns);
			JSONObject jsonProfiledColumns = new JSONObject();
			jsonProfiledColumns.put("OBJECT_ID", "TOTAL_PROFILING_COLUMNS");
			jsonProfiledColumns.put("OBJECT_COUNT", dataProfileStatistics.getDqProfiledColumns());
			jsonProfiledColumns.put("OBJECT_NAME", "Profiled Columns");
			overAllStatistics.put(jsonProfiledColumns);
			JSONObject jsonTotalRows = new JSONObject();
			jsonTotalRows.put("OBJECT_ID", "TOTAL_ROWS");
			jsonTotalRows.put("OBJECT_COUNT", dataProfileStatistics.getTotalRows());
			jsonTotalRows.put("OBJECT_NAME", "Total Rows");
			overAllStatistics.put(jsonTotalRows);
			JSONObject jsonUniqueValues = new JSONObject();
			jsonUniqueValues.put("OBJECT_ID", "UNIQUE_VALUES");
			jsonUniqueValues.put("OBJECT_COUNT", dataProfileStatistics.getUniqueValues());
			jsonUniqueValues.put("OBJECT_NAME", "Unique Values");
			overAllStatistics.put(jsonUniqueValues);
			JSONObject jsonNullValues = new JSONObject();
			jsonNullValues.put("OBJECT_ID", "NULL_VALUES");
			jsonNullValues.put("OBJECT_COUNT", dataProfileStatistics.getNullValues());
			jsonNullValues.put("OBJECT_NAME", "Nulls");
			overAllStatistics.put(jsonNullValues);
			JSONObject jsonRepeatedValues = new JSONObject();
			jsonRepeatedValues.put("OBJECT_ID", "REPEATED_VALUES");
			jsonRepeatedValues.put("OBJECT_COUNT", dataProfileStatistics.getRepeatedValues());
			jsonRepeatedValues.put("OBJECT_NAME", "Repeated Values");
			overAllStatistics.put(jsonRepeatedValues);

		} catch(Exception e) {
			logger.log(Priority.ERROR, "Exception while executing getColumnDataProfileOverallStatistics " + e.getMessage(), e);
		}
		return overAllStatistics;
	}

	/**
	 * getDataProfileStatistics
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 */
	public DataProfilingStatistics getDataProfileStatistics(int objectId,
			String objectTypeId) {
		// If the lookup throws, the caller gets a fresh, unfilled statistics object instead of an
		// exception.
		DataProfilingStatistics dataProfilingStatistics = new DataProfilingStatistics();
		try {
			EnvironmentProcedures envProcedures = new EnvironmentProcedures();
			dataProfilingStatistics = envProcedures.getDataProfileStatistics(objectId, objectTypeId);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception while executing getDataProfileStatistics " + e.getMessage(), e);
		}
		return dataProfilingStatistics;
	}

	/** 
	 * @param objectId
	 * @param objectType
	 * @param patternType
	 * @return List<ColumnDataProfilePattern>
	 */
	public List<ColumnDataProfilePattern> getColumnDataProfilePatterns(int objectId,
			String objectType, int patternType) {
		List<ColumnDataProfilePattern> columnDataProfilePatterns = null;
		try {
			EnvironmentProcedures envProcedures = new EnvironmentProcedures();
			List<Integer> columnObjectIds = new ArrayList<Integer>(); 
			// Table ids expand to all of their column ids, and a column id is used as is. Any
			// other type passes an empty id list.
			if(AMMObjectTypes.SM_TABLE_ID.equals(objectType)){
				columnObjectIds = envProcedures.getColumnIdsByTable(objectId);
			}else if(AMMObjectTypes.SM_COLUMN_ID.equals(objectType)){
				columnObjectIds.add(objectId);
			}
			 
			columnDataProfilePatterns = envProcedures.getColumnDataProfilePatterns(columnObjectIds, patternType, null); 
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception while executing getColumnDataProfilePatterns " + e.getMessage(), e);
		}
		// Returns null, not an empty list, if any lookup above throws.
		return columnDataProfilePatterns; 
	}

	@SneakyThrows
	public RequestStatus doDataProfile(DataProfileJobRequest dataProfileJobRequest) {
		//Validation
		RequestStatus reqStatus = validateDataProfileRequest(dataProfileJobRequest);
		if(!reqStatus.isRequestSuccess()){
			return reqStatus;
		}
		//Create Job Param
		Map<String, String> params = new HashMap<String, String>();
		params.put("jobName", dataProfileJobRequest.getJobName());
		// The job is always filed under the table object type. validateDataProfileRequest looks up
		// the job name in the group derived from the same type, so the two must change together.
		params.put("objectTypeId", AMMObjectTypes.SM_TABLE_ID);
		params.put("period", "once");
		params.put("notifyMe", "1");
		params.put("STM_ID", dataProfileJobRequest.getTableId()+"");  
		params.put("userId", dataProfileJobRequest.getUserId());
		params.put("scheduledDateTime", CommonDao.getCurrentDateByFormat("MM-dd-yyyy HH:mm:ss", 50));
		params.put("lastModifiedDateTime", "");
		// This pattern must match the one passed to getCurrentDateByFormat above, or
		// scheduledDateTime will not parse.
		params.put("format", "MM-dd-yyyy HH:mm:ss");
		// The whole request is sent to the job as JSON, so fields added to DataProfileJobRequest
		// reach the job without further changes here.
		params.put("jobRequestJSON", new ObjectMapper().writeValueAsString(dataProfileJobRequest));
		//Update Job details in columns
		List<DBColumn> dbColumns = new ArrayList<DBColumn>();
		dataProfileJobRequest.getColumnIds().forEach((columnId)->{
			DBColumn column = new DBColumn();
			column.setSTCMId(columnId);
			column.setDataProfileJobState("WAITING");
			column.setIncludeInDataProfile("Y");
			column.setDataProfileStartDate(Calendar.getInstance()); 
			dbColumns.add(column);
		});
		//JobUpdateFlow
		reqStatus = updateDataProfileJobDetails(dbColumns, dataProfileJobRequest.getUserId());
		//DeleteExistingPatterns
		if(reqStatus.isRequestSuccess()){
			reqStatus = deleteColumnDataProfile(dataProfileJobRequest.getColumnIds());	
		}
		//Schedule job
		if(reqStatus.isRequestSuccess()){
			EnvironmentReferenceHelper envReferenceHelper = new EnvironmentReferenceHelper();
			reqStatus = envReferenceHelper.scheduleJob(params);
		}  
		// Any failed step puts every requested column back to FAILED with include flag N. The
		// status returned is the failure that caused this, not the result of this second update.
		if(!reqStatus.isRequestSuccess()){
			dbColumns.stream().forEach(dbColumn->{
				dbColumn.setDataProfileJobState("FAILED");
				dbColumn.setIncludeInDataProfile("N");
				dbColumn.setDataProfileJobFailReason("Error while scheduling Data profile job");
			}); 
			updateDataProfileJobDetails(dbColumns, dataProfileJobRequest.getUserId());
		}
		return reqStatus;
	}

	/**
	 * validateDataProfileRequest
	 * @param dataProfileJobRequest
	 * @return
	 */
	@SneakyThrows
	public RequestStatus validateDataProfileRequest(DataProfileJobRequest dataProfileJobRequest) {
		//JobName Should not Exists   
		if (QuartzSchedulerHolder.scheduler.checkExists(new JobKey(dataProfileJobRequest.getJobName(),ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.SM_TABLE_ID)))) {
			return new RequestStatus<Object>(false,dataProfileJobRequest.getJobName()+ " already exists"); 
		}  
		if(dataProfileJobRequest.getColumnIds() == null  || dataProfileJobRequest.getColumnIds().isEmpty()){
			return new RequestStatus<Object>(false,"Atleast one Column required for Data profiling");
		}
		// The user object holds every requested column id, not only the ones found running.
		if(isColumnsInRunning(dataProfileJobRequest.getColumnIds())){
			RequestStatus reqStatus =  new RequestStatus<Object>(false,"Columns  are already in Running");
			reqStatus.setUserObject( dataProfileJobRequest.getColumnIds());
			return reqStatus;
		}		
		return new RequestStatus<Object>(true);
	}
	/**
	 * isColumnsInRunning
	 * @param columnIds
	 * @return
	 */
	public boolean isColumnsInRunning(List<Integer> columnIds) {
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.isColumnsInRunning(columnIds); 
	}
	/**
	 * @param dbColumns
	 * @param userID
	 * @return
	 */
	public RequestStatus updateDataProfileJobDetails(List<DBColumn> dbColumns, String userID) {
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.updateDataProfileJobDetails(dbColumns, userID);
	}

	public TablesVo getTableInfoById(long tableId) {
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.getTableInfoById(tableId);
	}

	/**
	 * @param environmentId
	 * @param enable
	 * @return
	 */
	public RequestStatus toggleEnvironmentVisibility(String environmentId, String enable){
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.toggleEnvironmentVisibility(environmentId, enable); 
	}

	/**
	 * @param id
	 * @param objectType
	 * @return
	 */
	public EnvironmentDataProfilingSummary getDataProfilingSummary(int id, String objectType) {
		EnvironmentDataProfilingSummary envProfilingSummary = new EnvironmentDataProfilingSummary();
		try {
			// Type matching here ignores case, unlike the equals checks in the other methods. The
			// environment branch replaces the summary object, while the table branch fills in the
			// one created above.
			if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectType)) {
				envProfilingSummary = getEnvironmentDataProfilingSummary(id);
				SMEnvironment env = getEnvironmentById(id);
				envProfilingSummary.setSceId(env.getEnvironmentId());
				envProfilingSummary.setSceName(env.getSystemEnvironmentName());
				envProfilingSummary.setSystemName(env.getSystemName());
				envProfilingSummary.setSystemId(env.getSystemId());
			} else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectType)) {
				TableDataProfilingSummary tableDataProfilingSummary = getTableDataProfilingSummary(id);
				TablesVo table = getTableInfoById(id);
				envProfilingSummary.setSceName(table.getEnvName());
				envProfilingSummary.setSystemName(table.getSystemName());
				tableDataProfilingSummary.setTableName(table.getTableName());
				envProfilingSummary.setTables(Arrays.asList(tableDataProfilingSummary));
			}
			// Statistics are attached for any objectType, including ones matching neither branch.
			// An exception before this line returns a partly filled summary.
			envProfilingSummary.setDataProfilingStatistics(getDataProfileStatistics(id, objectType));
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception while executing getDataProfilingSummary " + e.getMessage(), e);
		}
		return envProfilingSummary;
	}
	/**
	 * @param sceId
	 * @return
	 */
	public EnvironmentDataProfilingSummary getEnvironmentDataProfilingSummary(int sceId){
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.getEnvironmentDataProfilingSummary(sceId); 
	}
	/**
	 * @param tableId
	 * @return
	 */
	public TableDataProfilingSummary getTableDataProfilingSummary(int tableId){
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.getTableDataProfilingSummary(tableId); 
	}
	/**
	 * @param objectId
	 * @param objectType
	 * @param overallDQScore
	 * @return
	 */
	public RequestStatus updateMetadataDQScore(String objectId, String objectType, String overallDQScore){
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		RequestStatus reqStatus =  envProcedures.updateMetadataDQScore(objectId, objectType, overallDQScore);
		if(reqStatus.isRequestSuccess()){
			// The workflow action fires only after the score update succeeds. objectId and
			// objectType must be integer strings; otherwise parseInt throws NumberFormatException,
			// which is not caught here.
			new WorkflowActionHelper().triggerWorkflowAction(Integer.valueOf(Integer.parseInt(objectId)), Integer.parseInt(objectType),
					WorkflowNode.ActionPerformed.UPDATED, null, false);
		}
		return reqStatus;
	}
	/**
	 * @param sceId
	 * @return
	 */
	public JSONArray getSensitiveDataStatisticsByEnvironment(String sceId){
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.getSensitiveDataStatisticsByEnvironment(sceId); 
	}
	/**
	 * @param tableId
	 * @return
	 */
	public TableDataProfilingSummary getColumnDataProfilePatternsByTable(int tableId){
		// If loading the columns throws, the summary is returned without columns set.
		TableDataProfilingSummary tableDataProfilingSummary = new TableDataProfilingSummary();
		try {
			EnvironmentProcedures envProcedures = new EnvironmentProcedures();
			tableDataProfilingSummary.setColumns(envProcedures.getColumnsWithPatternsByTable(tableId)); 
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception while executing getColumnDataProfilePatternsByTable " + e.getMessage(), e);
		}
		return tableDataProfilingSummary;
	}
	/**
	 * @param map
	 * @param targetTableId
	 * @return
	 */
	public RequestStatus copyColumnDataProfiles(HashMap<Integer, Integer> map, int targetTableId) {
		RequestStatus reqStatus = new RequestStatus<Object>();
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		// Profiles are read for targetTableId. Each stcmId found as a key in map is replaced by
		// its value; ids not in map are inserted unchanged.
		List<ColumnDataProfile> columnDataProfiles = envProcedures.getColumnDataProfilesByTable(targetTableId);
		// With no profiles on the table, patterns are not copied either, and the default
		// RequestStatus is returned.
		if(!columnDataProfiles.isEmpty()){
			columnDataProfiles.stream().forEach(columnDataProfile->{
				if(map.containsKey(columnDataProfile.getStcmId())){
					columnDataProfile.setStcmId(map.get(columnDataProfile.getStcmId()));
				}
			});
			reqStatus = envProcedures.insertColumnDataProfiles(columnDataProfiles);
			List<Integer> sourceColumnIds = map.keySet().stream().collect(Collectors.toList());
			// Patterns are read by the map's keys, once for pattern type 1 and once for type 2,
			// then remapped through map the same way as the profiles.
			List<ColumnDataProfilePattern> dataPatterns = envProcedures.getColumnDataProfilePatterns(sourceColumnIds, 1, null);
			List<ColumnDataProfilePattern> nullPatterns = envProcedures.getColumnDataProfilePatterns(sourceColumnIds, 2, null);
			List<ColumnDataProfilePattern> patterns = new ArrayList<ColumnDataProfilePattern>();
			patterns.addAll(dataPatterns); patterns.addAll(nullPatterns);
			if(!patterns.isEmpty()){
				patterns.stream().forEach(columnDataProfile->{
					if(map.containsKey(columnDataProfile.getStcmId())){
						columnDataProfile.setStcmId(map.get(columnDataProfile.getStcmId()));
					}
				});
				// This status replaces the one from inserting the profiles, so a profile insert
				// failure is hidden if the pattern insert succeeds.
				reqStatus = envProcedures.insertColumnDataProfilePatterns(patterns);
			} 
		}
		return reqStatus;
	}
	/**
	 * @param envId
	 * @return
	 */
	public List<Integer> getRunningJobColumns(long envId){
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.getRunningJobColumns(envId);
	}
	/**
	 * @param envId
	 * @return
	 */
	public List<Integer> getColumnIds(long envId){
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.getColumnIds(envId);
	}
	/**
	 * @param objectId
	 * @param objectType
	 * @param attachmentType
	 * @return
	 */
	public String getAssociatedBusTermId(String objectId, String objectType,
			String attachmentType) {
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.getAssociatedBusTermId(objectId, objectType, attachmentType);
	}
}
