package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.ActionUtil;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingInfo;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.ConfigurationResolver;
import unnamed.LineProcessor;
import unnamed.MapAssignmentVo;
import unnamed.MappingDataService;
import unnamed.PreviewQueryRunner;
import unnamed.ScriptExecutor;
import unnamed.ServiceNameRegistry;
import unnamed.SqlQueryLoader;
import unnamed.ActionSessionManager;
import unnamed.WorkflowActionHelper;
import unnamed.WorkflowImpactService;

/*
 * Mapping-manager helper methods for subject ordering, mapping state, map
 * assignments and source previews.
 */
public class MappingHelper {

	public static final Logger logger = Logger.getLogger(MappingHelper.class.getName());

	public String userName;

	public UserDetails userDetails;

	/**
	 * reorder the subj
	 * 
	 * @param rowOrderJSON json array of subjId along with subjRowOrder
	 * @param loginUser    the logged-in user
	 * 
	 * @return the result of the reorder, or "false" on failure
	 * 
	 */

	public static String doSubjectReOrdering(String rowOrderJSON, String loginUser) {
		// Each array element becomes its own one-entry map of subjId to subjRowOrder, kept in
		// array order, so a repeated subjId gives two entries rather than overwriting the first. A
		// malformed array, or an element missing either key, stops the whole reorder before the
		// service is called, and the string "false" is returned.
		MappingDataService mmDataService = new MappingDataService();
		try {
			JSONArray arr = new JSONArray(rowOrderJSON);
			List<Map<String, String>> subjOrderList = new ArrayList<Map<String, String>>();
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new LinkedHashMap<String, String>();
				JSONObject subObj = arr.getJSONObject(i);

				String subjId = subObj.getString("subjId");
				String subjRowOrder = subObj.getString("subjRowOrder");
				map.put(subjId, subjRowOrder);
				subjOrderList.add(map);
			}
			return mmDataService.reorderSubjects(subjOrderList, loginUser);

		} catch (Exception e) {
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured at method doSubjectReOrdering() with rowOrderJSON: " + rowOrderJSON + " loginUser: " + loginUser + e.getMessage()));
		}
		return "false";
	}

	/**
	 * Retrieves subject ordering preference for the project
	 * 
	 * @param projId         Project Id the subject belongs to
	 * @param aceAppUserName The user for whom we are retrieving the preference
	 * 
	 * @return Record Ordering Preference
	 * 
	 */

	public static String getSubjectOrderingPref(String projId, String aceAppUserName) {
		MappingDataService mmDataService = new MappingDataService();
		// Stays empty when the lookup throws, so callers get "" rather than null on failure.
		String orderPreference = "";
		try {
			orderPreference = mmDataService.getSubjectOrder(projId, aceAppUserName);

		} catch (Exception e) {
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured at method getSubjectOrderingPref() with projId: " + projId + " subjId: " + aceAppUserName + e.getMessage()));
		}
		return orderPreference;
	}

	/**
	 * Saves subject ordering preference for the project
	 * 
	 * @param projId          Project Id
	 * @param aceAppUserName  The user
	 * @param orderPreference The user definded order preference
	 * 
	 */

	public static void setSubjectOrderingPref(String projId, String aceAppUserName, String orderPreference) {
		MappingDataService mmDataService = new MappingDataService();
		try {
			mmDataService.saveSubjectOrder(projId, aceAppUserName, orderPreference);
		} catch (Exception e) {
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured at method setSubjectOrderingPref() with projId: " + projId + " subjId: " + aceAppUserName + e.getMessage()));
		}
	}

	/**
	 * Load Systems and Envronment Details Form ID
	 * 
	 * @param systemId systemId of the SystemEnvBoot selected
	 * @param envId    envId of the SystemEnvBoot selected
	 * @param form     System Environment form
	 * @return the System Environment Form with values
	 * 
	 */
	public static MappingManagerForm getSystemEnvDetailsById(String systemId, String envId, MappingManagerForm form) {
		MappingDataService mmDataService = new MappingDataService();
		LineProcessor lineProcessor = new LineProcessor();
		try {
			form = mmDataService.loadSystemEnv(systemId, envId, form);
			// The secret code is decrypted in place on the loaded form. A null code is left as it
			// is.
			if (form.getSecretCode() != null) {
				form.setSecretCode(lineProcessor.decryptValue(form.getSecretCode()));
			}
			return form;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured at method getSystemEnvDetailsById" + e);
		}
		// Reached when loading or decryption throws. A new empty form is returned instead of the
		// one passed in, so any values the caller had set on it are lost.
		return new MappingManagerForm();
	}

	/**
	 * Gets the mapping counts and percentages by analysis status
	 * 
	 * @return the json containing the counts for projects
	 * 
	 */
	public static JSONObject getMMDashboardProjectCounts() {
		JSONObject projectCount = null;
		MappingDataService mmDataService = new MappingDataService();
		try {
			projectCount = mmDataService.getProjectCounts();
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured at method getMMDashboardProjectCounts() " + e.getMessage());
			// The empty object is used only when the service throws. A null returned by the
			// service is passed through as null.
			projectCount = new JSONObject();
		}
		return projectCount;
	}

	/**
	 * Import Details into Map Spec Overview tab
	 * 
	 * @param subProjectID       Currently Selected subProjectId of User
	 * @param filePath           The Map to be uploaded
	 * @param recordId           The mapid
	 * @param sheetName          The sheetname in the excel sheet
	 * @param headerRowData      The field names in the template
	 * @param overviewParamsData The Parameter table data
	 * @param loginUser          The logged-in AceAppUserName
	 * 
	 */
	public static Map<String, String> updateExcelUploadMapSpecOverViewTab(String subProjectID, String filePath, String recordId, String sheetName, Hashtable<String, String> headerRowData, Map<String, String> overviewParamsData, String loginUser) {

		MappingDataService mmDataService = new MappingDataService();
		try {
			// On failure the caller's map is returned unchanged, so an import error shows only in
			// the log. The other tab imports below behave the same way.
			overviewParamsData = mmDataService.importOverviewTab(filePath, sheetName, headerRowData, overviewParamsData, loginUser);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return overviewParamsData;
	}

	/**
	 * Import Details into Target Update Strategy tab
	 * 
	 * @param subProjectID          Currently Selected subProjectId of User
	 * @param filePath              The Map to be uploaded
	 * @param recordId              The mapid
	 * @param sheetName             The sheetname in the excel sheet
	 * @param headerRowData         The field names in the template
	 * @param targetupdateParamData The Parameter table data
	 * @param loginUser             The logged-in AceAppUserName
	 * 
	 * @return Map TargetUpdateParamaters
	 */
	public static Map<String, String> updateExcelUploadTargetUpdateSTrategyTab(String subProjectID, String filePath, String recordId, String sheetName, Hashtable<String, String> headerRowData, Map<String, String> targetupdateParamData, String loginUser) {

		MappingDataService mmDataService = new MappingDataService();
		try {
			targetupdateParamData = mmDataService.importTargetUpdateStrategyTab(filePath, headerRowData, targetupdateParamData, loginUser);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return targetupdateParamData;
	}

	/**
	 * Import Details into Test Notes tab
	 * 
	 * @param subProjectID        Currently Selected subProjectId of User
	 * @param filePath            The Map to be uploaded
	 * @param recordId            The mapid
	 * @param sheetName           The sheetname in the excel sheet
	 * @param headerRowData       The field names in the template
	 * @param testnotesparamsData The Parameter table data
	 * @param loginUser           The logged-in AceAppUserName
	 * 
	 * @return Map Test Notes Paramaters
	 */
	public static Map<String, String> updateExcelUploadTestNotesTab(String subProjectID, String filePath, String recordId, String sheetName, Hashtable<String, String> headerRowData, Map<String, String> testnotesparamsData, String loginUser) {

		MappingDataService mmDataService = new MappingDataService();
		try {
			testnotesparamsData = mmDataService.importTestNotesTab(filePath, headerRowData, testnotesparamsData, loginUser);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return testnotesparamsData;
	}

	/**
	 * Import Details into Assignments tab
	 * 
	 * @param subProjectID         Currently Selected subProjectId of User
	 * @param filePath             The Map to be uploaded
	 * @param recordId             The mapid
	 * @param sheetName            The sheetname in the excel sheet
	 * @param mapRecords           The MapMaster records
	 * @param assignmentparamsData The Parameter table data
	 * @param loginUser            The logged-in AceAppUserName
	 * 
	 * @return Map Assignment Paramaters
	 */
	public static Map<String, String> updateExcelUploadAssignmentsTab(String subProjectID, String filePath, String recordId, String sheetName, Map<String, Map<String, List>> mapRecords, Map<String, String> assignmentparamsData, String loginUser) {

		MappingDataService mmDataService = new MappingDataService();
		try {
			assignmentparamsData = mmDataService.importAssignmentsTab(subProjectID, filePath, sheetName,mapRecords, assignmentparamsData, loginUser);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return assignmentparamsData;
	}

	/**
	 * Import Details into Level of Effort tab
	 * 
	 * @param subProjectID     Currently Selected subProjectId of User
	 * @param filePath         The Map to be uploaded
	 * @param recordId         The mapid
	 * @param sheetName        The sheetname in the excel sheet
	 * @param headerRowData    The field names in the template
	 * @param loeImportData    The Parameter table data
	 * @param loginUser        The logged-in AceAppUserName
	 * 
	 * @return Map Level Of Effort Paramaters
	 */
	public static Map<String, String> updateExcelLevelofEffortTab(String subProjectID, String filePath, String recordId, String sheetName, Hashtable<String, String> headerRowData, Map<String, String> loeImportData, String loginUser) {

		MappingDataService mmDataService = new MappingDataService();
		try {
			loeImportData = mmDataService.importLevelOfEffortTab(filePath, headerRowData, loeImportData, loginUser);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return loeImportData;

	}

	/**
	 * Import Details into User Defined tab
	 * 
	 * @param subProjectID       Currently Selected subProjectId of User
	 * @param filePath           The Map to be uploaded
	 * @param recordId           The mapid
	 * @param sheetName          The sheetname in the excel sheet
	 * @param headerRowData      The field names in the template
	 * @param userDefinedDetails The Parameter table data
	 * @param loginUser          The logged-in AceAppUserName
	 * 
	 * @return Map User Defined Paramaters
	 */
	public static Map<String, String> updateExcelUploadMappingUserdefinedTabs(String subProjectID, String filePath, String recordId, String sheetName, Hashtable<String, String> headerRowData, Map<String, String> userDefinedDetails, String loginUser) {

		MappingDataService mmDataService = new MappingDataService();
		try {
			userDefinedDetails = mmDataService.importUserDefinedTabs(filePath, headerRowData, userDefinedDetails, loginUser);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return userDefinedDetails;
	}

	/**
	 * Gets all mapping states
	 * 
	 * @return the mapping states, or null on failure
	 */
	public static List<String> getAllMappingStates() {

		MappingDataService mmDataService = new MappingDataService();
		// Null, not an empty list, when the lookup fails, and callers must check for it. The
		// sub-state and state-detail lookups below do the same.
		List<String> mappingStates = null;
		try {
			mappingStates = mmDataService.getMappingStates();
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return mappingStates;
	}

	/**
	 * Gets all mapping sub states
	 * 
	 * @return the mapping sub states, or null on failure
	 */
	public static List<String> getAllMappingSubStates() {

		MappingDataService mmDataService = new MappingDataService();
		List<String> mappingSubStates = null;
		try {
			mappingSubStates = mmDataService.getMappingSubStates();
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return mappingSubStates;
	}

	/**
	 * Sets the mapping to the default publish state and moves its workflow on to
	 * the next node.
	 * 
	 * @param form the form holding the map id
	 */
	public final void updatePublishMapState(MappingManagerForm form) {

		// Built from the instance's userDetails, and the service's userId then drives the workflow
		// action.
		MappingDataService mmDataService = new MappingDataService(userDetails);
		try {
			String defaultPublishState = DatabaseUtil.getAppPreferences("PUBLISH_DEFAULT_STATE_SETTING");
			MappingManagerForm objForm = form;
			MappingDataService objService = mmDataService;
			Connection con = null;
			PreparedStatement ps = null;
			String sessionId = "";
			try {
				con = ADSConnectionPool.getConnection();
				// The state update runs first. If the workflow step then fails, the exception is
				// logged below and this method issues no rollback of the new state.
				String query = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.updatepublishmapstate");
				ps = con.prepareStatement(query);
				ps.setString(1, defaultPublishState);
				ps.setString(2, objForm.getMapId());
				ps.executeUpdate();
				WorkflowImpactService objWorkflowImpactService = new WorkflowImpactService();
				JSONObject workflowStateObject = objWorkflowImpactService.getWorkflowStatus(objForm.getMapId(), AMMObjectTypes.MM_MAPPING_ID);
				// The workflow is advanced only when the mapping has a non-empty status that
				// carries a statusTitle. Otherwise only the state is changed.
				if (workflowStateObject != null) {
					if (workflowStateObject.length() > 0 && workflowStateObject.has("statusTitle")) {
						WorkflowNode wfNode =  new WorkflowNode();
						// Integer.parseInt on these JSON strings and on the map id throws for
						// non-numeric values. That ends in the catch below, after the state update
						// has already run.
						wfNode.setOldWorkflowNodeId(Integer.parseInt(workflowStateObject.getString("WFN_ID")));
						wfNode.setObjectId(Integer.parseInt(objForm.getMapId()));
						wfNode.setObjectTypeId(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
						wfNode.setNodeType("A");
						WorkflowActionHelper objWorkflowHelper = new WorkflowActionHelper(objService.userId);
						// Node type "A" is used both to find the next node and as the type of the
						// transition passed to onAction.
						WorkflowNode wfNextNode = objWorkflowHelper.getNextNode(Integer.parseInt(workflowStateObject.getString("workFlowId")), "A");
						wfNode.setNodeId(wfNextNode.getNodeId());
						wfNode.setToNode(wfNextNode.getNodeName());
						wfNode.setToStatus(wfNextNode.getStatusTitle());
						wfNode.setWfId(Integer.parseInt(workflowStateObject.getString("workFlowId")));
						wfNode.setFromNode(workflowStateObject.getString("NODE_NAME"));
						wfNode.setFromStatus(workflowStateObject.getString("statusTitle"));
						wfNode.setNodeName(workflowStateObject.getString("statusTitle"));
						wfNode.setOldWorkflowNodeName(workflowStateObject.getString("fromNode"));
						wfNode.setWfgId(Integer.parseInt(workflowStateObject.getString("wfgId")));
						// A 9-character random session id scopes the action to the service's user.
						// It is opened just before onAction and closed in finally.
						sessionId=ApplicationUtil.generateRandomString(9);
						ActionSessionManager.startSession(sessionId, objService.userId);
						ActionUtil actionUtil = new ActionUtil(sessionId);
						actionUtil.onAction(wfNode);
					}
					
				}

			} catch (Exception e) {
				MappingDataService.logger.log(Priority.ERROR, "Exception Occured during Getting the UpdatePublishMapState", e);
			} finally {
				ADSConnectionPool.release(null, ps, con);
				// Also runs when no session was started, in which case it is called with the empty
				// id.
				ActionSessionManager.endSession(sessionId);
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}

	}

	/**
	 * Get All State Details
	 * 
	 * @return JSONArray
	 */
	public static JSONArray getAllStateDetails() {

		MappingDataService mmDataService = new MappingDataService();
		JSONArray stateMap = null;
		try {
			stateMap = mmDataService.getStateDetails();
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return stateMap;
	}

	/**
	 * Returns false both when the service reports false and when the rename throws.
	 */
	public static boolean updateMapStateName(String stateName, String subState, String stateIDD, String userId,
			String filePath, String description) {
		MappingDataService mmDataService = new MappingDataService();
		boolean flag = false;
		try {
			flag = mmDataService.renameMapState(stateName, subState, stateIDD, userId, filePath, description);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return flag;
	}

	/**
	 * Add a Map Assignment
	 * 
	 * @param recordMasterId      The Master Record Id of which the assignment type
	 *                            is to be added
	 * @param assignmentTypeId    Then TypeId of assignment
	 * @param loginUserAceAppName The User Added the Assignment to be considered
	 *                            under RefdbUser On Audit
	 */
	public static void addMapAssignment(String recordMasterId, String assignmentTypeId, String loginUserAceAppName) {
		try {
			// The login user is assigned to the mapping with a fixed role and status. A
			// non-numeric id, or a user lookup that returns null, throws before the insert, so no
			// assignment is written and the error is only logged.
			MapAssignmentVo objBootMapAssignment = new MapAssignmentVo();
			objBootMapAssignment.assignmentTypeId = Integer.parseInt(assignmentTypeId);
			objBootMapAssignment.mapId = Integer.parseInt(recordMasterId);
			objBootMapAssignment.loginUser = loginUserAceAppName;
			objBootMapAssignment.roleName = "Mapping Designer";

			objBootMapAssignment.status = "In Progress";
			objBootMapAssignment.assignedUser = loginUserAceAppName;
			UserDao objSubprojectDaoObj = new UserDao();
			UserDetails objUserDetails = objSubprojectDaoObj.getUserDetailsByUserId(loginUserAceAppName);
			objBootMapAssignment.assignmentDetails =
					"User " + objUserDetails.getUserFullName() + "(" + loginUserAceAppName + ") has been assigned to the mapping on " + new CommonDao().getDateTime();
			objBootMapAssignment.remarks = "";
			objBootMapAssignment.comments = "";
			MappingSpecDao objMappingSpecDao = new MappingSpecDao();
			objMappingSpecDao.addMapAssignment(objBootMapAssignment);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
	}

	/**
	 * Load a Mapping Master with all details from database
	 * 
	 * @param recordId the mapping id
	 * @return MMMapping object
	 */
	private static MMMapping loadMapping(int recordId) {
		// Ids of zero or below return null without touching the database. Any load failure also
		// yields null, which getMappingPreview reports as "No Source(s) Available".
		MMMapping mapping = null;

		if (recordId > 0) {
			try {
				MMMappingUtil mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
				mappingUtil.setGenerateUniqueId(true);
				mappingUtil.setGenerateGUID(true);
				// These preserve counts are static, so they affect every later use of these
				// classes in the process, not just this load. Columns get twice the table count,
				// 500.
				MMDBTable.setPreserveCount(250);
				MMDBColumn.setPreserveCount(250 * 2);
				MMMappingUtil.setPreserveCount(250);

				mappingUtil.setTreatLengthAsPrecision(true);

				mappingUtil.fillMappings(recordId + "");
				mapping = mappingUtil.getMapping(recordId + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mapping;
	}

	/**
	 * Run the source extract query from database and get the result set in JSON
	 * format
	 * 
	 * @param mapping     The MMMapping object for which preview to be listed
	 * @param noOfRecords The result set will contain top this number of rows
	 * @return String JSONArray
	 */
	private static String getSourcePreviewData(MMMapping mapping, int noOfRecords) {
		// The stored extract query is used when it has text after HTML is stripped. Otherwise a
		// SELECT is built from every source column. The preview runs against systemName and
		// environmentName as left by the last loop pass, so with several sources only the last
		// system and environment are queried.
		MMMappingInfo mappingInfo = mapping.getMappingInfo();

		String sourceColumns = "";
		String sourceTables = "";
		MMDBSystem mmDbSystem = null;
		MMDBEnvironment mmDbEnvironment = null;
		MMDBTable mmDBTable = null;
		MMDBColumn mmDbColumn = null;
		Iterator mmDbSystemMapItr = null;
		Iterator mmDbEnvironMapItr = null;
		Iterator mmDbTableMapItr = null;
		Iterator mmDbColumnMapItr = null;
		String systemName = "";
		String environmentName = "";
		String fullyQualifiedName = "";

		int rowLimit = noOfRecords;
		String mappingSourceQuery = mappingInfo.getSourceExtractQuery();
		String plainSourceQuery = ApplicationUtil.getPlainTextFromHTML(mappingSourceQuery);

		mmDbSystemMapItr = mapping.getSourceSystems().values().iterator();

		while (mmDbSystemMapItr.hasNext()) {
			mmDbSystem = (MMDBSystem) mmDbSystemMapItr.next();
			systemName = mmDbSystem.getSystemName();

			mmDbEnvironMapItr = mmDbSystem.getEnvironmentMap().values().iterator();

			while (mmDbEnvironMapItr.hasNext()) {
				mmDbEnvironment = (MMDBEnvironment) mmDbEnvironMapItr.next();

				// The open and close quote characters for this environment's DBMS. Each table is
				// quoted with the characters of its own environment.
				String[] escapeChars = ApplicationUtil.getDatabaseEscapeCharacters(mmDbEnvironment.getDBMSType());
				environmentName = mmDbEnvironment.getEnvironmentName();

				mmDbTableMapItr = mmDbEnvironment.getTableMap().values().iterator();

				while (mmDbTableMapItr.hasNext()) {
					mmDBTable = (MMDBTable) mmDbTableMapItr.next();

					if (mmDBTable.getSchemaName() == null || "".equals(mmDBTable.getSchemaName())) {
						sourceTables += escapeChars[0] + mmDBTable.getTableName() + escapeChars[1] + ", ";
						fullyQualifiedName = escapeChars[0] + mmDBTable.getTableName() + escapeChars[1];
					} else {
						sourceTables += escapeChars[0] + mmDBTable.getSchemaName() + escapeChars[1] + "." + escapeChars[0] + mmDBTable.getTableName() + escapeChars[1] + ", ";
						fullyQualifiedName = escapeChars[0] + mmDBTable.getSchemaName() + escapeChars[1] + "." + escapeChars[0] + mmDBTable.getTableName() + escapeChars[1];
					}

					mmDbColumnMapItr = mmDBTable.getColumnMap().values().iterator();

					while (mmDbColumnMapItr.hasNext()) {
						mmDbColumn = (MMDBColumn) mmDbColumnMapItr.next();

						sourceColumns += fullyQualifiedName + "." + escapeChars[0] + mmDbColumn.getColumnName() + escapeChars[1] + ", ";
					}
				}
			}
		}

		// Drops the trailing ", " left by the last append. A list that stayed empty is left as it
		// is.
		if (sourceColumns.length() > 2) {
			sourceColumns = sourceColumns.substring(0, sourceColumns.length() - 2);
		}

		if (sourceTables.length() > 2) {
			sourceTables = sourceTables.substring(0, sourceTables.length() - 2);
		}

		if (plainSourceQuery == null || plainSourceQuery.trim().equals("")) {
			// Example with double-quote escape characters and one table T in schema S with columns
			// A and B: SELECT "S"."T"."A", "S"."T"."B" FROM "S"."T".
			plainSourceQuery = "SELECT " + sourceColumns + " FROM " + sourceTables;
		}

		PreviewQueryRunner queryRunner = new PreviewQueryRunner();
		JSONArray queryResults = null;

		try {
			ConfigurationResolver cfgLoader = new ConfigurationResolver();

			queryResults = queryRunner.runPreview(cfgLoader.resolveDatabase(systemName), environmentName, plainSourceQuery, rowLimit, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If the runner throws or returns null, the caller gets "[]", which getMappingPreview
		// treats as having no error.
		return (queryResults != null ? queryResults.toString() : "[]");
	}

	/**
	 * Generate the JSON compatible with ETL module for the preview
	 * 
	 * @param mapping The MMMapping object
	 * @return String JSONArray
	 */
	private static String getTransformationsJson(MMMapping mapping) {
		// Emits one object with target, source and businessrule for each non-blank output column
		// of each transformation. Source names are joined by commas without spaces. In the rule,
		// "%n" is replaced by "r." plus the n-th input column name. A rule with no "%" gets only
		// the first input appended in parentheses. For example, "%1 || %2" with inputs A and B
		// gives "r.A || r.B", and "TRIM" with inputs A and B gives "TRIM(r.A)".
		Iterator mmbusinessRuleIterator = mapping.getTransformations().iterator();
		MMMappingTransformation businessRule = null;

		JSONArray jArray = new JSONArray();

		while (mmbusinessRuleIterator.hasNext()) {
			businessRule = (MMMappingTransformation) mmbusinessRuleIterator.next();

			// The try covers a single transformation, so an exception skips only that
			// transformation's remaining columns.
			try {
				Iterator targetColumnItr = businessRule.getOutputColumns().iterator();
				MMDBColumn sourceColumn = null;
				MMDBColumn targetColumn = null;
				String businessRuleText = "";

				while (targetColumnItr.hasNext()) {
					targetColumn = (MMDBColumn) targetColumnItr.next();

					JSONObject jObject = new JSONObject();

					String sourceColumnStr = "";
					String targetColumnName = targetColumn.getColumnName();
					// Reset for each output column, so every column substitutes into the original
					// rule text.
					businessRuleText = businessRule.getBussinessRule();
					boolean appendedSourceToBusinessRule = false;

					if (targetColumnName.trim().length() > 0) {
						jObject.put("target", targetColumnName);
						Iterator sourceColumnItr = businessRule.getInputColumns().iterator();

						int count = 1;

						while (sourceColumnItr.hasNext()) {
							sourceColumn = (MMDBColumn) sourceColumnItr.next();

							sourceColumnStr += ((count == 1) ? sourceColumn.getColumnName() : ("," + sourceColumn.getColumnName()));

							if (businessRuleText.indexOf("%") == -1 && !appendedSourceToBusinessRule) {
								businessRuleText += "(r." + sourceColumn.getColumnName() + ")";
								appendedSourceToBusinessRule = true;
							} else {
								businessRuleText = businessRuleText.replaceAll("%" + count, "r." + sourceColumn.getColumnName());
								appendedSourceToBusinessRule = true;
							}

							count++;
						}

						jObject.put("source", sourceColumnStr);

						if (sourceColumnStr.trim().length() > 0) {
							businessRuleText = businessRuleText.trim().equals("") ? ("r." + sourceColumnStr) : businessRuleText;
							jObject.put("businessrule", businessRuleText);
						} else {
							// With no input columns the rule is a string holding two double
							// quotes, an empty string literal.
							jObject.put("businessrule", "\"\""); // when we dont
																	// have
																	// source
																	// column
						}

						jArray.put(jObject);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jArray.toString();
	}

	/**
	 * Runs the ETL preview of a mapping on its source data
	 * 
	 * @param recordMasterId the mapping id
	 * @param previewSize    the number of source rows to preview
	 * @return the grid data of the preview, or a message grid on failure
	 */
	public final HashMap<String, String> getMappingPreview(int recordMasterId, int previewSize) {
		// Every outcome returns the same grid keys: columns, colaligns, coltypes, colsorts and
		// data. Failures become a single "Message" column with one row of id 1001.
		MMMapping mMapping = loadMapping(recordMasterId);

		if (mMapping == null) {
			HashMap<String, String> resultSet = new HashMap<String, String>();
			resultSet.put("columns", "Message");
			resultSet.put("colaligns", "center");
			resultSet.put("coltypes", "ro");
			resultSet.put("colsorts", "str");
			resultSet.put("data", "{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>No Source(s) Available</div>\"]}]}");

			return resultSet;
		} else {
			// Both payloads are built before the source result is checked. The transformation JSON
			// goes unused when an error code is found.
			String transformationJson = getTransformationsJson(mMapping);
			String sourcePreviewJson = getSourcePreviewData(mMapping, previewSize);
			try {
				String errCode = "";
				JSONArray existingkeyjson = new JSONArray(sourcePreviewJson);
				if (existingkeyjson.length() > 0) {
					Object obj = existingkeyjson.get(0);
					JSONObject jobj = (JSONObject) obj;
					// The error keys are found by searching the whole JSON text but read from the
					// first element only. If a key sits only in another element, get throws, the
					// exception is logged and the preview still goes on to the ETL call. The order
					// of the checks decides which code is shown when several appear.
					if (obj != null && sourcePreviewJson.contains("INVALID_CONNECTION_DETAILS")) {
						errCode = jobj.get("INVALID_CONNECTION_DETAILS").toString();
					} else if (obj != null && sourcePreviewJson.contains("QUERY_EXECUTION_FAIL")) {
						errCode = jobj.get("QUERY_EXECUTION_FAIL").toString();
					} else if (obj != null && sourcePreviewJson.contains("INVALID_SYSTEM_NAME")) {
						errCode = jobj.get("INVALID_SYSTEM_NAME").toString();
					} else if (obj != null && sourcePreviewJson.contains("INVALID_ENVIRONMENT_NAME")) {
						errCode = jobj.get("INVALID_ENVIRONMENT_NAME").toString();
					}
					if (!errCode.equals("")) {
						HashMap<String, String> resultSet = new HashMap<String, String>();
						resultSet.put("columns", "Message");
						resultSet.put("colaligns", "center");
						resultSet.put("coltypes", "ro");
						resultSet.put("colsorts", "str");
						resultSet.put("data", "{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>" + errCode + "</div>\"]}]}");
						return resultSet;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			HashMap<String, String> execInfo = new HashMap<String, String>();
			execInfo.put("MAPPING", transformationJson);
			execInfo.put("DATA", sourcePreviewJson);

			// A HashMap result is returned to the caller as the grid itself. A RequestStatus
			// becomes a message grid, and any other result becomes "Unknown Error".
			Object etlResult = ScriptExecutor.executeService(ServiceNameRegistry.resolveName("MAPPING_ETL_PREVIEW"), "execute", execInfo);

			if (etlResult instanceof HashMap) {
				return (HashMap<String, String>) etlResult;
			} else if (etlResult instanceof RequestStatus) {
				RequestStatus requestStatus = (RequestStatus) etlResult;

				HashMap<String, String> resultSet = new HashMap<String, String>();
				resultSet.put("columns", "Message");
				resultSet.put("colaligns", "center");
				resultSet.put("coltypes", "ro");
				resultSet.put("colsorts", "str");
				// quote escapes the status message and wraps it in quotes, so the data string
				// stays valid JSON.
				resultSet.put("data", "{\"rows\":[{\"id\":1001,\"data\":[" + JSONObject.quote(requestStatus.getStatusMessage()) + "]}]}");

				return resultSet;
			} else {
				HashMap<String, String> resultSet = new HashMap<String, String>();
				resultSet.put("columns", "Message");
				resultSet.put("colaligns", "center");
				resultSet.put("coltypes", "ro");
				resultSet.put("colsorts", "str");
				resultSet.put("data", "{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>Unknown Error</div>\"]}]}");

				return resultSet;
			}
		}
	}

	/**
	 * Every element must carry all of the listed keys. One missing key throws before the service
	 * is called, so nothing is updated and false is returned.
	 */
	public static boolean updateLangProperties(String jSonArray) {

		MappingDataService mmDataService = new MappingDataService();

		try {

			List<Map<String, String>> langUpdatedList = new ArrayList<Map<String, String>>();
			JSONArray arr = new JSONArray(jSonArray);
			for (int i = 0; i < arr.length(); i++) {

				Map<String, String> map = new HashMap<String, String>();
				JSONObject langUpdatedObj = arr.getJSONObject(i);

				map.put("PARENTKEYID", langUpdatedObj.getString("PARENTKEYID"));
				map.put("KEYID", langUpdatedObj.getString("KEYID"));

				map.put(ApplicationConstants.CONST_LANGUAGE_DEFAULT, langUpdatedObj.getString("ENGLISH"));
				map.put(ApplicationConstants.CONST_LANGUAGE_CHINESE_ZV, langUpdatedObj.getString("CHINESE"));
				map.put(ApplicationConstants.CONST_LANGUAGE_FRENCH_FR, langUpdatedObj.getString("FRENCH"));
				map.put(ApplicationConstants.CONST_LANGUAGE_GERMAN_DE, langUpdatedObj.getString("GERMAN"));
				map.put(ApplicationConstants.CONST_LANGUAGE_HEBREW_HE, langUpdatedObj.getString("HEBREW"));
				map.put(ApplicationConstants.CONST_LANGUAGE_PORTUGESE_PT, langUpdatedObj.getString("PORTUGESE"));
				map.put(ApplicationConstants.CONST_LANGUAGE_RUSSIAN_RU, langUpdatedObj.getString("RUSSIAN"));
				map.put(ApplicationConstants.CONST_LANGUAGE_SPANISH_ES, langUpdatedObj.getString("SPANISH"));
				map.put(ApplicationConstants.CONST_KEY_DESCRIPTION, langUpdatedObj.getString("KEY_DESCRIPTION"));

				langUpdatedList.add(map);

			}

			return mmDataService.updateLanguageProperties(langUpdatedList);

		} catch (Exception e) {

			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured in method : updateLangProperties with langSetUpdatedJson: " + jSonArray), e);

		}

		return false;
	}

	/**
	 * Returns null on DaoException. Unchecked exceptions are not caught here and reach the caller.
	 */
	public static RequestStatus insertMapWithExistingDetails(MappingVo objMappingVo) {

		MappingDataService objMapVo = new MappingDataService();
		RequestStatus status = null;
		try {

			status = objMapVo.insertMapWithDetails(objMappingVo);
			return status;
		} catch (DaoException e) {

			e.printStackTrace();
			logger.log(Priority.ERROR, e.getMessage());

		}

		return null;
	}

	/**
	 * Returns false on DaoException. The stack trace is printed, and nothing goes to the class
	 * logger.
	 */
	public static boolean insertMapTargetsWithExistingDetails(List targetIds, String SubProjId, String newMapId, UserDetails objLogin) {

		MappingDataService objMapVo = new MappingDataService();
		try {

			return objMapVo.insertMapTargetsWithDetails(targetIds, SubProjId, newMapId, objLogin);
		} catch (DaoException e) {

			e.printStackTrace();

		}

		return false;
	}
}
