/*
 * Keeps the workflow side of catalog objects in the database: workflows and their folders,
 * assignments that place an object at a node, moves between nodes and the log of those moves, and
 * which objects wait for a given user. An object waits for a user when its current node's roles
 * share a lowercase id or name with the user's roles. Those roles come from the assignment's
 * NODE_CONFIGURATION JSON, else the stage's STAGE_ROLES. Instance methods write the userDetails
 * user id into the audit columns. A new assignment starts at firstNode and is logged; each move
 * goes through move, which also logs.
 */
package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.workflowmanager.vo.NodeConfiguration;
import com.ads.workflowmanager.vo.Workflow;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.ads.workflowmanager.vo.WorkflowNodeObject;
import com.ads.workflowmanager.vo.WorkflowReAssignment;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Workflow state of objects: the workflow assignment of an object (ADS_WORKFLOW_ASSIGNMENT), its
 * current node (ADS_WORKFLOW_NODE) and that node's stage (ADS_WORKFLOW_STAGE), whose roles
 * (STAGE_ROLES, comma separated role ids or names) are the users the object waits for.
 */
public class PendingCounter {

	private static final Logger logger = Logger.getLogger(PendingCounter.class);

	/**
	 * Reads only valid assignments and left joins the node and the stage, so an assignment whose
	 * node or stage is missing still comes back with null names. Callers append "AND ..."
	 * conditions after the trailing space.
	 */
	private static final String ASSIGNMENT_STATE = "SELECT A.ASSIGNMENT_ID, A.WF_ID, A.OBJECT_ID, A.OBJECT_TYPE_ID, A.CURRENT_WFN_ID, A.COMMENTS, A.VALID, N.NODE_NAME, "
			+ "S.STAGE_NAME, S.STAGE_TITLE, S.STAGE_ROLES FROM ADS_WORKFLOW_ASSIGNMENT A LEFT JOIN ADS_WORKFLOW_NODE N ON N.WFN_ID = A.CURRENT_WFN_ID "
			+ "LEFT JOIN ADS_WORKFLOW_STAGE S ON S.WFS_ID = N.WFS_ID WHERE A.VALID = 1 ";

	// the user the workflow work is done for
	public UserDetails userDetails;

	/**
	 * userDetails may be null; userId then gives null for the audit columns.
	 */
	public PendingCounter(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The number of objects of the module ("MAPPING_MANAGER", "METADATA_MANAGER",
	 * "BUSINESS_GLOSSARY_MANAGER") whose current workflow node waits for one of the user's roles
	 * (see nodeRoles). filter is null for every object.
	 */
	public static int countPending(String moduleKey, UserDetails userDetails, JSONObject filter) {
		// An unknown module key gives no types, which returns 0 before any query runs.
		List<String> types = moduleObjectTypes(moduleKey);
		if (types.isEmpty() || userDetails == null || userDetails.getRolesVo() == null) {
			return 0;
		}
		// Both the id and the name of each role are added in lowercase, because STAGE_ROLES may
		// list either; waitsFor lowercases the node side to match.
		Set<String> roles = new HashSet<String>();
		for (RolesVo role : userDetails.getRolesVo()) {
			roles.add(role.getRoleId().toLowerCase());
			roles.add(role.getRoleName().toLowerCase());
		}
		// One "?" per type; for example, three types give "?, ?, ?", matching the types.toArray()
		// parameters.
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < types.size(); i++) {
			marks.append(i == 0 ? "?" : ", ?");
		}
		int pending = 0;
		try {
			for (Map<String, Object> row : EnvironmentProcedures.rows(PENDING + "AND A.OBJECT_TYPE_ID IN (" + marks + ")", types.toArray())) {
				// Each row counts once when any role of its node is one of the user's. PENDING
				// inner joins the node on CURRENT_WFN_ID, so that column is set on every row read
				// here.
				if (waitsFor(nodeRoles(row.get("NODE_CONFIGURATION"), ((Number) row.get("CURRENT_WFN_ID")).intValue(), row.get("STAGE_ROLES")), roles)) {
					pending++;
				}
			}
		} catch (Exception e) {
			// Any failure is logged, and the count reached so far is returned instead of being
			// thrown.
			logger.log(Priority.ERROR, "Exception Occured while counting the pending objects of " + moduleKey + " for " + userDetails.getUserId(), e);
		}
		return pending;
	}

	/**
	 * The workflow state of the object: WFN_ID, NODE_NAME, workFlowId, wfgId and statusTitle (the
	 * title, else the name, of the current stage); empty when the object is in no workflow.
	 */
	public JSONObject getObjectStatus(String objectId, String objectTypeId) {
		JSONObject status = new JSONObject();
		try {
			// Newest assignment first, so an object with several valid assignments reports the one
			// with the highest ASSIGNMENT_ID.
			List<Map<String, Object>> rows = EnvironmentProcedures.rows(ASSIGNMENT_STATE + "AND A.OBJECT_ID = ? AND A.OBJECT_TYPE_ID = ? ORDER BY A.ASSIGNMENT_ID DESC",
					Integer.parseInt(objectId), Integer.parseInt(objectTypeId));
			if (!rows.isEmpty()) {
				Map<String, Object> row = rows.get(0);
				// String.valueOf writes a null column as the text "null" rather than leaving the
				// key out.
				status.put("WFN_ID", String.valueOf(row.get("CURRENT_WFN_ID")));
				status.put("NODE_NAME", String.valueOf(row.get("NODE_NAME")));
				status.put("workFlowId", String.valueOf(row.get("WF_ID")));
				status.put("wfgId", String.valueOf(row.get("WF_ID")));
				// The stage title is preferred over the stage name; when a node has neither,
				// statusTitle is left out.
				Object title = row.get("STAGE_TITLE") != null ? row.get("STAGE_TITLE") : row.get("STAGE_NAME");
				if (title != null) {
					status.put("statusTitle", String.valueOf(title));
				}
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the workflow status of object " + objectId + " of type " + objectTypeId, e);
		}
		return status;
	}

	public JSONObject getMapWorkflowStatus(String mapId, String objectTypeId) {
		return getObjectStatus(mapId, objectTypeId);
	}

	/**
	 * The workflow (WFG_ID) assigned to objects of that type, with SYSTEMBASED "1" or "0";
	 * empty when it has no assignment of that type.
	 */
	public JSONObject getWorkflowGroupDetails(int workflowId, int objectTypeId) {
		JSONObject details = new JSONObject();
		// ISNULL reads an unset SYSTEM_BASED as 0. The EXISTS clause leaves the list empty unless
		// some assignment of that type, valid or not, uses the workflow.
		List<Integer> systemBased = EnvironmentProcedures.ints("SELECT ISNULL(W.SYSTEM_BASED, 0) FROM ADS_WORKFLOW W WHERE W.WF_ID = ? AND EXISTS "
				+ "(SELECT 1 FROM ADS_WORKFLOW_ASSIGNMENT A WHERE A.WF_ID = W.WF_ID AND A.OBJECT_TYPE_ID = ?)", workflowId, objectTypeId);
		if (!systemBased.isEmpty()) {
			details.put("WFG_ID", String.valueOf(workflowId));
			details.put("SYSTEMBASED", String.valueOf(systemBased.get(0)));
		}
		return details;
	}

	/**
	 * Every assignment of the workflow, valid or not.
	 */
	public List<WorkflowAssignment> getWorkflowAssignments(String workflowId) {
		// Ordered by ASSIGNMENT_ID, so the oldest assignment comes first.
		return EnvironmentProcedures.query("SELECT ASSIGNMENT_ID, WF_ID, OBJECT_ID, OBJECT_TYPE_ID, VALID, COMMENTS FROM ADS_WORKFLOW_ASSIGNMENT WHERE WF_ID = ? "
				+ "ORDER BY ASSIGNMENT_ID", rs -> {
					WorkflowAssignment assignment = new WorkflowAssignment();
					assignment.setAssignmentId(rs.getInt("ASSIGNMENT_ID"));
					assignment.setWorkflowId(rs.getInt("WF_ID"));
					assignment.setObjectId(rs.getInt("OBJECT_ID"));
					assignment.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
					assignment.setValid(rs.getInt("VALID"));
					assignment.setComments(rs.getString("COMMENTS"));
					return assignment;
				}, Integer.parseInt(workflowId));
	}

	/**
	 * Saves the validity and comments of the assignments.
	 */
	public RequestStatus updateWorkflowAssignments(List<WorkflowAssignment> assignments) {
		RequestStatus status = new RequestStatus();
		try {
			for (WorkflowAssignment assignment : assignments) {
				// Each assignment is written by its own update. The first failure stops the loop,
				// so later assignments are not written, and the whole request is reported as
				// failed.
				EnvironmentProcedures.update("UPDATE ADS_WORKFLOW_ASSIGNMENT SET VALID = ?, COMMENTS = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP "
						+ "WHERE ASSIGNMENT_ID = ?", assignment.getValid(), assignment.getComments(), userDetails == null ? null : userDetails.getUserId(),
						assignment.getAssignmentId());
			}
			status.setRequestSuccess(true);
			status.setStatusMessage("Workflow assignments updated");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while updating workflow assignments", e);
			status.setRequestSuccess(false);
			status.setStatusMessage("Workflow assignments not updated");
		}
		return status;
	}

	/**
	 * The object type ids of the objects a module puts in workflows.
	 */
	private static List<String> moduleObjectTypes(String moduleKey) {
		// Keys compare ignoring case. Each list holds the AMMObjectTypes string ids that fill the
		// IN clause.
		if ("MAPPING_MANAGER".equalsIgnoreCase(moduleKey)) {
			return Arrays.asList(AMMObjectTypes.MM_MAPPING_ID);
		} else if ("METADATA_MANAGER".equalsIgnoreCase(moduleKey)) {
			return Arrays.asList(AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_COLUMN_ID);
		} else if ("BUSINESS_GLOSSARY_MANAGER".equalsIgnoreCase(moduleKey)) {
			return Arrays.asList(AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.BGM_RULE_ID, AMMObjectTypes.BGM_POLICY_ID);
		}
		return new ArrayList<String>();
	}

	/* ---------------------------------------------------------------- pending objects */

	private static final String PENDING = "SELECT A.ASSIGNMENT_ID, A.WF_ID, A.OBJECT_ID, A.OBJECT_TYPE_ID, A.CURRENT_WFN_ID, A.NODE_CONFIGURATION, A.COMMENTS, "
			+ "ISNULL(A.LAST_MODIFIED_BY, A.CREATED_BY) AS ASSIGNED_BY, ISNULL(A.LAST_MODIFIED_DATETIME, A.CREATED_DATETIME) AS ASSIGNED_DATE, N.NODE_NAME, N.NODE_TYPE, "
			+ "S.STAGE_NAME, S.STAGE_TITLE, S.STAGE_ROLES FROM ADS_WORKFLOW_ASSIGNMENT A JOIN ADS_WORKFLOW W ON W.WF_ID = A.WF_ID AND ISNULL(W.VALID, 1) = 1 "
			+ "JOIN ADS_WORKFLOW_NODE N ON N.WFN_ID = A.CURRENT_WFN_ID LEFT JOIN ADS_WORKFLOW_STAGE S ON S.WFS_ID = N.WFS_ID WHERE A.VALID = 1 ";

	/**
	 * The objects of the module whose current workflow node waits for one of the user's roles, in
	 * assignment order; searchOptions may narrow them by workflowId, nodeId, objectTypeId and
	 * objectName (a part of it, ignoring case), also given in its hyperLinkJSON.
	 */
	private static List<WorkflowNodeObject> pending(String moduleName, UserDetails userDetails, JSONObject searchOptions) {
		List<WorkflowNodeObject> objects = new ArrayList<WorkflowNodeObject>();
		List<String> types = moduleObjectTypes(moduleName);
		if (types.isEmpty() || userDetails == null)
			return objects;
		// A null searchOptions and a missing hyperLinkJSON both become empty objects, so matches
		// and optString below never see null.
		JSONObject options = searchOptions == null ? new JSONObject() : searchOptions;
		JSONObject link = options.optJSONObject("hyperLinkJSON") == null ? new JSONObject() : options.optJSONObject("hyperLinkJSON");
		// String.valueOf turns a null role id or name into the text "null" before lowercasing.
		Set<String> roles = userRoles(userDetails);
		// PENDING inner joins the workflow (taken as valid when VALID is null) and the current
		// node, so assignments in ended workflows or without a node are left out. Ordering by
		// ASSIGNMENT_ID keeps pages stable between calls.
		for (Map<String, Object> row : EnvironmentProcedures.rows(PENDING + "AND A.OBJECT_TYPE_ID IN (" + EnvironmentProcedures.marks(types.size())
				+ ") ORDER BY A.ASSIGNMENT_ID", types.toArray())) {
			int nodeId = ((Number) row.get("CURRENT_WFN_ID")).intValue();
			// The column filters run first. The role check, and the name lookup that costs one
			// extra query per object, run only for rows that pass them.
			if (!matches(options, link, "workflowId", row.get("WF_ID")) || !matches(options, link, "nodeId", nodeId)
					|| !matches(options, link, "objectTypeId", row.get("OBJECT_TYPE_ID")))
				continue;
			if (!waitsFor(nodeRoles(row.get("NODE_CONFIGURATION"), nodeId, row.get("STAGE_ROLES")), roles))
				continue;
			int typeId = ((Number) row.get("OBJECT_TYPE_ID")).intValue();
			int objectId = ((Number) row.get("OBJECT_ID")).intValue();
			String name = objectName(typeId, objectId);
			// A top-level objectName wins over the one in hyperLinkJSON. A filter of "cust" keeps
			// an object named "DIM_CUSTOMER", since both sides are lowercased.
			String nameFilter = options.optString("objectName", link.optString("objectName", ""));
			if (!nameFilter.isEmpty() && !name.toLowerCase().contains(nameFilter.toLowerCase()))
				continue;
			WorkflowNodeObject object = new WorkflowNodeObject();
			object.setObjectId(String.valueOf(objectId));
			object.setObjectTypeId(String.valueOf(typeId));
			object.setObjectName(name);
			object.setObjectPath(name);
			object.setNodeId(String.valueOf(nodeId));
			object.setWorkflowNodeId(String.valueOf(nodeId));
			object.setNodeType(text(row.get("NODE_TYPE")));
			// The stage name falls back to the node name when the node has no stage, and the
			// status title falls back to that stage name.
			object.setStageName(row.get("STAGE_NAME") == null ? text(row.get("NODE_NAME")) : text(row.get("STAGE_NAME")));
			object.setStatusTitle(row.get("STAGE_TITLE") == null ? object.getStageName() : text(row.get("STAGE_TITLE")));
			object.setComments(text(row.get("COMMENTS")));
			object.setAssignedBy(text(row.get("ASSIGNED_BY")));
			object.setAssignedDate(text(row.get("ASSIGNED_DATE")));
			object.setWfId(((Number) row.get("WF_ID")).intValue());
			// wfgId carries the assignment id; getAssignedObjects and getViewTabs use the same key
			// for the assignment.
			object.setWfgId(((Number) row.get("ASSIGNMENT_ID")).intValue());
			objects.add(object);
		}
		return objects;
	}

	public static int countPendingObjects(String moduleName, UserDetails userDetails, JSONObject searchOptions) {
		return pending(moduleName, userDetails, searchOptions).size();
	}

	/**
	 * A page of the pending objects: count objects from posStart.
	 */
	public static List getPendingObjects(String moduleName, UserDetails userDetails, int posStart, int count, JSONObject searchOptions) {
		List<WorkflowNodeObject> objects = pending(moduleName, userDetails, searchOptions);
		// posStart 20 and count 10 over 25 objects give indexes 20 to 25, so 5 objects. A negative
		// posStart starts at 0, and a start past the end gives an empty page. Each call reruns the
		// full pending search.
		int from = Math.min(Math.max(posStart, 0), objects.size());
		// The subList is copied so the returned page does not stay a view over the full list.
		return new ArrayList<WorkflowNodeObject>(objects.subList(from, Math.min(from + Math.max(count, 0), objects.size())));
	}

	private static boolean matches(JSONObject options, JSONObject link, String key, Object value) {
		// The key is looked up in options first, then in link. A blank value or "-1" means no
		// filter; any other value must equal the column as text, so nodeId "12" passes only node
		// 12.
		String wanted = options.has(key) && !options.isNull(key) ? String.valueOf(options.get(key)) : link.has(key) && !link.isNull(key) ? String.valueOf(link.get(key)) : "";
		return wanted.trim().isEmpty() || "-1".equals(wanted.trim()) || wanted.trim().equals(String.valueOf(value));
	}

	private static Set<String> userRoles(UserDetails userDetails) {
		Set<String> roles = new HashSet<String>();
		if (userDetails.getRolesVo() != null)
			for (RolesVo role : userDetails.getRolesVo()) {
				roles.add(String.valueOf(role.getRoleId()).toLowerCase());
				roles.add(String.valueOf(role.getRoleName()).toLowerCase());
			}
		return roles;
	}

	/**
	 * Node roles are trimmed and lowercased to meet the lowercase user set, so " Reviewer" in
	 * STAGE_ROLES matches a role named "reviewer". An empty role list never matches anyone.
	 */
	private static boolean waitsFor(List<String> nodeRoles, Set<String> userRoles) {
		for (String role : nodeRoles)
			if (userRoles.contains(role.trim().toLowerCase()))
				return true;
		return false;
	}

	/**
	 * The roles the node waits for: those the assignment's node configuration gives it, else the
	 * roles of its stage.
	 */
	private static List<String> nodeRoles(Object nodeConfiguration, int nodeId, Object stageRoles) {
		// Only the first configuration entry for this node that has a non-empty role list counts,
		// and its roles replace the stage roles instead of adding to them.
		for (NodeConfiguration configuration : nodeConfigurations(nodeConfiguration == null ? null : String.valueOf(nodeConfiguration)))
			if (configuration.getNodeId() == nodeId && configuration.getRoles() != null && !configuration.getRoles().isEmpty()) {
				List<String> roles = new ArrayList<String>();
				for (Object role : configuration.getRoles())
					roles.add(String.valueOf(role));
				return roles;
			}
		// STAGE_ROLES "3,Reviewer" gives ["3", "Reviewer"]; a node without a stage gives no roles.
		return stageRoles == null ? new ArrayList<String>() : Arrays.asList(String.valueOf(stageRoles).split(","));
	}

	private static List<NodeConfiguration> nodeConfigurations(String json) {
		try {
			// Null or blank text, and JSON that cannot be read (which is logged), all give a fresh
			// empty list, so callers can iterate the result without null checks.
			if (json != null && !json.trim().isEmpty()) {
				ObjectMapper mapper = new ObjectMapper();
				return mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, NodeConfiguration.class));
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Unreadable node configuration " + json, e);
		}
		return new ArrayList<NodeConfiguration>();
	}

	private static String nodeConfigurationJson(List<NodeConfiguration> configurations) {
		try {
			// A null list is stored as SQL null; a write failure is logged and also gives null.
			return configurations == null ? null : new ObjectMapper().writeValueAsString(configurations);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Node configuration not written", e);
			return null;
		}
	}

	/**
	 * The name of an object of a workflow's object types (mapping, environment, table, column,
	 * term, rule, policy); "" for other types.
	 */
	static String objectName(int objectTypeId, int objectId) {
		// The type id is turned into text because OBJECT_NAMES is keyed by the AMMObjectTypes
		// string ids. A type with no query, or an object with no row, gives "".
		String sql = OBJECT_NAMES.get(String.valueOf(objectTypeId));
		String name = sql == null ? null : EnvironmentProcedures.string(sql, objectId);
		return name == null ? "" : name;
	}

	/**
	 * Each query selects one name column by the object's id, which objectName passes as the only
	 * parameter.
	 */
	private static final Map<String, String> OBJECT_NAMES = new LinkedHashMap<String, String>();
	static {
		OBJECT_NAMES.put(AMMObjectTypes.MM_MAPPING_ID, "SELECT MAP_NAME FROM MAPPING_DETAILS WHERE MAP_ID = ?");
		OBJECT_NAMES.put(AMMObjectTypes.SM_ENVIRONMENT_ID, "SELECT SYSTEM_ENVIRONMENT_NAME FROM ACTIVE_SYS_CON_ENVIRONMENTS WHERE SCE_ID = ?");
		OBJECT_NAMES.put(AMMObjectTypes.SM_TABLE_ID, "SELECT TABLE_NAME FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?");
		OBJECT_NAMES.put(AMMObjectTypes.SM_COLUMN_ID, "SELECT COLUMN_NAME FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?");
		OBJECT_NAMES.put(AMMObjectTypes.BGM_TERM_ID, "SELECT BUSINESS_TERM_NAME FROM BGM_TERM WHERE BUSINESS_TERM_ID = ?");
		OBJECT_NAMES.put(AMMObjectTypes.BGM_RULE_ID, "SELECT RULE_NAME FROM BGM_RULE WHERE RULE_ID = ?");
		OBJECT_NAMES.put(AMMObjectTypes.BGM_POLICY_ID, "SELECT POLICY_NAME FROM BGM_POLICY WHERE POLICY_ID = ?");
	}

	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	/* ---------------------------------------------------------------- workflows */

	private static final String WORKFLOW_SELECT = "SELECT W.WF_ID, W.WF_NAME, W.WF_DESCRIPTION, W.MODULE_ID, W.OBJECT_TYPE_ID, W.TRIGGER_TYPE_ID, W.FOLDER_ID, "
			+ "F.FOLDER_NAME, W.SYSTEM_BASED, W.VALID, T.OBJECT_TYPE_NAME FROM ADS_WORKFLOW W LEFT JOIN ADS_WORKFLOW_FOLDER F ON F.FOLDER_ID = W.FOLDER_ID "
			+ "LEFT JOIN AMM_OBJECT_TYPES T ON T.OBJECT_TYPE_ID = W.OBJECT_TYPE_ID ";

	private static Workflow toWorkflow(java.sql.ResultSet rs) throws java.sql.SQLException {
		Workflow workflow = new Workflow();
		workflow.setId(rs.getInt("WF_ID"));
		workflow.setName(rs.getString("WF_NAME"));
		workflow.setDescription(rs.getString("WF_DESCRIPTION"));
		workflow.setModuleId(rs.getInt("MODULE_ID"));
		workflow.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
		workflow.setObjectTypeName(rs.getString("OBJECT_TYPE_NAME"));
		workflow.setTriggerTypeId(rs.getInt("TRIGGER_TYPE_ID"));
		workflow.setFolderId(rs.getInt("FOLDER_ID"));
		workflow.setFolderName(rs.getString("FOLDER_NAME"));
		// Only 1 counts as system based; getInt reads a null column as 0, which gives false.
		workflow.setSystemBased(rs.getInt("SYSTEM_BASED") == 1);
		return workflow;
	}

	/**
	 * The valid workflows of the module (its id), by folder and name.
	 */
	public List<Workflow> getWorkflowsByModule(String moduleId) {
		// MODULE_ID is compared as text, so the trimmed id string is matched without parsing, and
		// a null id searches for "".
		return EnvironmentProcedures.query(WORKFLOW_SELECT + "WHERE ISNULL(W.VALID, 1) = 1 AND CAST(W.MODULE_ID AS VARCHAR(20)) = ? ORDER BY F.FOLDER_NAME, W.WF_NAME",
				PendingCounter::toWorkflow, moduleId == null ? "" : moduleId.trim());
	}

	public List<Workflow> getWorkflowNamesByFolder(int folderId) {
		return EnvironmentProcedures.query(WORKFLOW_SELECT + "WHERE ISNULL(W.VALID, 1) = 1 AND W.FOLDER_ID = ? ORDER BY W.WF_NAME", PendingCounter::toWorkflow, folderId);
	}

	/**
	 * The folders, each {folderId, folderName, workflows: [{id, name, description, moduleId,
	 * objectTypeId, triggerTypeId, systemBased, valid}]}.
	 */
	public static JSONArray loadWorkflows() {
		JSONArray folders = new JSONArray();
		// Folders are ordered by FOLDER_ORDER, then name, and each folder costs one query for its
		// workflows. ISNULL fills SYSTEM_BASED with 0 and VALID with 1 when unset, and workflows
		// marked not valid are listed too.
		for (Map<String, Object> folder : EnvironmentProcedures.rows("SELECT FOLDER_ID, FOLDER_NAME FROM ADS_WORKFLOW_FOLDER ORDER BY FOLDER_ORDER, FOLDER_NAME")) {
			JSONArray workflows = new JSONArray();
			for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT WF_ID, WF_NAME, WF_DESCRIPTION, MODULE_ID, OBJECT_TYPE_ID, TRIGGER_TYPE_ID, "
					+ "ISNULL(SYSTEM_BASED, 0) AS SYSTEM_BASED, ISNULL(VALID, 1) AS VALID FROM ADS_WORKFLOW WHERE FOLDER_ID = ? ORDER BY WF_NAME", folder.get("FOLDER_ID")))
				workflows.put(new JSONObject().put("id", row.get("WF_ID")).put("name", row.get("WF_NAME")).put("description", text(row.get("WF_DESCRIPTION")))
						.put("moduleId", row.get("MODULE_ID")).put("objectTypeId", row.get("OBJECT_TYPE_ID")).put("triggerTypeId", row.get("TRIGGER_TYPE_ID"))
						.put("systemBased", row.get("SYSTEM_BASED")).put("valid", row.get("VALID")));
			folders.put(new JSONObject().put("folderId", folder.get("FOLDER_ID")).put("folderName", folder.get("FOLDER_NAME")).put("workflows", workflows));
		}
		return folders;
	}

	/**
	 * Adds the workflow (with its thumbnail) to its folder; the new id is the status's user object.
	 * The name must be unique in the folder.
	 */
	public RequestStatus addWorkflow(Workflow workflow) {
		// Starts as a failure; only a positive generated id marks it as a success.
		RequestStatus<Integer> status = new RequestStatus<Integer>(false);
		try {
			// Checked with workflow id 0, so every workflow in the folder counts as a clash,
			// including ones marked not valid.
			if (isWorkflowNameExists(workflow.getName(), 0, workflow.getFolderId()).isRequestSuccess()) {
				status.setStatusMessage("Workflow " + workflow.getName() + " already exists");
				return status;
			}
			int id = EnvironmentProcedures.insert("INSERT INTO ADS_WORKFLOW (WF_NAME, WF_DESCRIPTION, MODULE_ID, OBJECT_TYPE_ID, TRIGGER_TYPE_ID, FOLDER_ID, SYSTEM_BASED, "
					+ "VALID, THUMBNAIL, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, ?, ?, ?, ?, ?, 1, ?, ?, CURRENT_TIMESTAMP)", workflow.getName(), workflow.getDescription(),
					workflow.getModuleId(), workflow.getObjectTypeId(), workflow.getTriggerTypeId(), workflow.getFolderId(), workflow.isSystemBased() ? 1 : 0,
					workflow.getThumbnail(), userDetails == null ? null : userDetails.getUserId());
			workflow.setId(id);
			status.setUserObject(id);
			status.setRequestSuccess(id > 0);
			status.setStatusMessage("Workflow is created successfully");
			// The audit entry follows the insert inside the same try, so an exception it throws is
			// logged and replaces the message with the failure text.
			AuditLogger.logAudit(com.brivonix.util.DatabaseUtil.addHistoryTypeId, workflow.toString(), id, Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ID),
					userDetails == null ? null : userDetails.getUserId());
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while adding the workflow " + workflow.getName(), e);
			status.setStatusMessage("Workflow creation failed");
		}
		return status;
	}

	/**
	 * The workflow as its form shows it, with its thumbnail (base64) and its diagram; empty when
	 * there is none.
	 */
	public JSONObject getWorkflowForEdit(String workflowId) {
		JSONObject result = new JSONObject();
		// With no matching row the object stays empty. THUMBNAIL is read as a byte array and
		// encoded as base64 for the form.
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT W.*, F.FOLDER_NAME FROM ADS_WORKFLOW W LEFT JOIN ADS_WORKFLOW_FOLDER F ON F.FOLDER_ID = W.FOLDER_ID "
				+ "WHERE W.WF_ID = ?", Integer.parseInt(workflowId.trim()))) {
			result.put("id", row.get("WF_ID")).put("name", row.get("WF_NAME")).put("description", text(row.get("WF_DESCRIPTION"))).put("moduleId", row.get("MODULE_ID"))
					.put("objectTypeId", row.get("OBJECT_TYPE_ID")).put("triggerTypeId", row.get("TRIGGER_TYPE_ID")).put("folderId", row.get("FOLDER_ID"))
					.put("folderName", text(row.get("FOLDER_NAME"))).put("systemBased", row.get("SYSTEM_BASED")).put("valid", row.get("VALID"))
					.put("definition", text(row.get("WF_DEFINITION")))
					.put("thumbnail", row.get("THUMBNAIL") == null ? "" : Base64.getEncoder().encodeToString((byte[]) row.get("THUMBNAIL")));
		}
		return result;
	}

	/**
	 * Keeps the image (base64, possibly as a data URL) as the workflow's thumbnail; "true" when
	 * saved.
	 */
	public String updateWorkflowThumbnail(int workflowId, String image) {
		try {
			// Everything up to the first comma is dropped, so "data:image/png;base64,AAAA" keeps
			// "AAAA". Text without a comma is kept whole, because indexOf gives -1. Base64 that
			// cannot be decoded throws and returns "false".
			String data = image == null ? "" : image.substring(image.indexOf(',') + 1);
			return String.valueOf(EnvironmentProcedures.update("UPDATE ADS_WORKFLOW SET THUMBNAIL = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP "
					+ "WHERE WF_ID = ?", Base64.getDecoder().decode(data.trim()), userDetails == null ? null : userDetails.getUserId(), workflowId) > 0);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the thumbnail of workflow " + workflowId, e);
			return "false";
		}
	}

	/**
	 * Deletes the workflow: marked not valid (it can be restored), or with operationType
	 * "permanent" deleted with its nodes, assignments and log. A system based workflow is kept.
	 */
	public static RequestStatus deleteWorkflow(int workflowId, String operationType) {
		try {
			// The system-based check comes first, so neither a soft delete nor a permanent one
			// touches such a workflow.
			if (!EnvironmentProcedures.ints("SELECT 1 FROM ADS_WORKFLOW WHERE WF_ID = ? AND SYSTEM_BASED = 1", workflowId).isEmpty())
				return status(false, "A system based workflow cannot be deleted");
			if ("permanent".equalsIgnoreCase(operationType)) {
				// Rows are deleted child first (log, assignments, nodes, then the workflow), so no
				// step leaves rows that point at a parent already removed.
				EnvironmentProcedures.update("DELETE FROM ADS_WORKFLOW_LOG WHERE WF_ID = ?", workflowId);
				EnvironmentProcedures.update("DELETE FROM ADS_WORKFLOW_ASSIGNMENT WHERE WF_ID = ?", workflowId);
				EnvironmentProcedures.update("DELETE FROM ADS_WORKFLOW_NODE WHERE WF_ID = ?", workflowId);
				EnvironmentProcedures.update("DELETE FROM ADS_WORKFLOW WHERE WF_ID = ?", workflowId);
			} else {
				// A soft delete only sets VALID to 0, which restoreWorkflow sets back to 1.
				EnvironmentProcedures.update("UPDATE ADS_WORKFLOW SET VALID = 0 WHERE WF_ID = ?", workflowId);
			}
			return status(true, "Workflow is deleted successfully");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting the workflow " + workflowId, e);
			return status(false, "Workflow deletion failed");
		}
	}

	public RequestStatus restoreWorkflow(int workflowId) {
		boolean restored = EnvironmentProcedures.update("UPDATE ADS_WORKFLOW SET VALID = 1 WHERE WF_ID = ?", workflowId) > 0;
		return status(restored, restored ? "Workflow is restored successfully" : "Workflow not found");
	}

	/**
	 * Succeeds when objects are assigned to the workflow.
	 */
	public static RequestStatus isWorkflowAssigned(int workflowId) {
		// COUNT(*) returns one row, so get(0) is the number of valid assignments.
		List<Integer> count = EnvironmentProcedures.ints("SELECT COUNT(*) FROM ADS_WORKFLOW_ASSIGNMENT WHERE WF_ID = ? AND VALID = 1", workflowId);
		return status(count.get(0) > 0, count.get(0) + " object(s) assigned");
	}

	/**
	 * Succeeds when another workflow of the folder has the name; then the description says so, the
	 * id is that workflow's and the user object its validity.
	 */
	public static RequestStatus isWorkflowNameExists(String workflowName, int workflowId, int folderId) {
		RequestStatus<Integer> status = new RequestStatus<Integer>(false);
		// Names are compared trimmed and upper-cased. WF_ID <> workflowId leaves out the workflow
		// being renamed, and 0 is passed when adding. A null folder matches as 0. When several
		// rows match, the last one's id and validity are kept.
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT WF_ID, ISNULL(VALID, 1) AS VALID FROM ADS_WORKFLOW WHERE UPPER(WF_NAME) = UPPER(?) AND WF_ID <> ? "
				+ "AND ISNULL(FOLDER_ID, 0) = ?", workflowName == null ? "" : workflowName.trim(), workflowId, folderId)) {
			status.setRequestSuccess(true);
			status.setStatusDescription("Workflow name already exists");
			status.setId(String.valueOf(row.get("WF_ID")));
			status.setUserObject(((Number) row.get("VALID")).intValue());
		}
		return status;
	}

	/**
	 * The workflows of the module for the object type that the object is not in: [{id, name}].
	 */
	public static JSONArray getRemainingWorkflows(int objectTypeId, int objectId, int moduleId) {
		JSONArray workflows = new JSONArray();
		// NOT EXISTS keeps only workflows in which the object has no valid assignment.
		// objectTypeId is passed twice because it filters both the workflow and the assignment.
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT W.WF_ID, W.WF_NAME FROM ADS_WORKFLOW W WHERE ISNULL(W.VALID, 1) = 1 AND W.MODULE_ID = ? "
				+ "AND W.OBJECT_TYPE_ID = ? AND NOT EXISTS (SELECT 1 FROM ADS_WORKFLOW_ASSIGNMENT A WHERE A.WF_ID = W.WF_ID AND A.OBJECT_ID = ? AND A.OBJECT_TYPE_ID = ? "
				+ "AND A.VALID = 1) ORDER BY W.WF_NAME", moduleId, objectTypeId, objectId, objectTypeId))
			workflows.put(new JSONObject().put("id", row.get("WF_ID")).put("name", row.get("WF_NAME")));
		return workflows;
	}

	/**
	 * For each object type, the valid workflows started for it: [{objectTypeId, triggerTypeId,
	 * workflowId, workflowName}].
	 */
	public JSONArray getTriggerAssignmentDetails() {
		JSONArray details = new JSONArray();
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT OBJECT_TYPE_ID, TRIGGER_TYPE_ID, WF_ID, WF_NAME FROM ADS_WORKFLOW WHERE ISNULL(VALID, 1) = 1 "
				+ "AND OBJECT_TYPE_ID IS NOT NULL ORDER BY OBJECT_TYPE_ID, WF_NAME"))
			details.put(new JSONObject().put("objectTypeId", row.get("OBJECT_TYPE_ID")).put("triggerTypeId", row.get("TRIGGER_TYPE_ID")).put("workflowId", row.get("WF_ID"))
					.put("workflowName", row.get("WF_NAME")));
		return details;
	}

	/* ---------------------------------------------------------------- nodes */

	/**
	 * For each of the nodes (ids, comma separated) of the workflow, the number of objects at it:
	 * [{nodeId, count}].
	 */
	public static JSONArray getNodeStatuses(int workflowId, String nodeIds) {
		JSONArray statuses = new JSONArray();
		// EnvironmentProcedures.split breaks up the id text. Each id costs one count query and is
		// echoed back as given.
		for (String nodeId : EnvironmentProcedures.split(nodeIds)) {
			List<Integer> count = EnvironmentProcedures.ints("SELECT COUNT(*) FROM ADS_WORKFLOW_ASSIGNMENT WHERE WF_ID = ? AND CURRENT_WFN_ID = ? AND VALID = 1", workflowId,
					Integer.parseInt(nodeId));
			statuses.put(new JSONObject().put("nodeId", nodeId).put("count", count.get(0)));
		}
		return statuses;
	}

	/**
	 * Succeeds when no object of the workflow stands at the node (or stage, type "S", of that id).
	 */
	public static RequestStatus canDeleteWorkflowNode(int workflowId, int nodeId, String type) {
		List<Integer> count = EnvironmentProcedures.ints("SELECT COUNT(*) FROM ADS_WORKFLOW_ASSIGNMENT A JOIN ADS_WORKFLOW_NODE N ON N.WFN_ID = A.CURRENT_WFN_ID "
				+ "WHERE A.WF_ID = ? AND A.VALID = 1 AND " + ("S".equalsIgnoreCase(type) ? "N.WFS_ID = ?" : "N.WFN_ID = ?"), workflowId, nodeId);
		return status(count.get(0) == 0, count.get(0) + " object(s) at the node");
	}

	/**
	 * Drops the roles the assignments gave the node, so that it waits for its stage's roles again.
	 */
	public static RequestStatus resetNodeRoles(int workflowNodeId) {
		try {
			// Every assignment with a configuration is scanned, because the node id sits inside
			// the JSON. Only rows whose list actually lost an entry are written back.
			for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT ASSIGNMENT_ID, NODE_CONFIGURATION FROM ADS_WORKFLOW_ASSIGNMENT WHERE NODE_CONFIGURATION IS NOT NULL")) {
				List<NodeConfiguration> configurations = nodeConfigurations(String.valueOf(row.get("NODE_CONFIGURATION")));
				if (configurations.removeIf(c -> c.getNodeId() == workflowNodeId))
					EnvironmentProcedures.update("UPDATE ADS_WORKFLOW_ASSIGNMENT SET NODE_CONFIGURATION = ? WHERE ASSIGNMENT_ID = ?", nodeConfigurationJson(configurations),
							row.get("ASSIGNMENT_ID"));
			}
			// The node's own configuration is cleared as well; after both steps, nodeRoles falls
			// back to STAGE_ROLES for this node.
			EnvironmentProcedures.update("UPDATE ADS_WORKFLOW_NODE SET NODE_CONFIGURATION = NULL WHERE WFN_ID = ?", workflowNodeId);
			return status(true, "Node roles reset");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while resetting the roles of node " + workflowNodeId, e);
			return status(false, "Node roles not reset");
		}
	}

	/**
	 * The first node of the workflow: its first stage node, else its first node; 0 when it has none.
	 */
	static int firstNode(int workflowId) {
		// Stage nodes (NODE_TYPE 'S') sort first, then by id. Nodes 5 of type "T" and 9 of type
		// "S" give 9.
		List<Integer> nodes = EnvironmentProcedures.ints("SELECT WFN_ID FROM ADS_WORKFLOW_NODE WHERE WF_ID = ? ORDER BY CASE WHEN NODE_TYPE = 'S' THEN 0 ELSE 1 END, WFN_ID",
				workflowId);
		return nodes.isEmpty() ? 0 : nodes.get(0);
	}

	/* ---------------------------------------------------------------- assignments */

	private static final String ASSIGNMENT_SELECT = "SELECT A.ASSIGNMENT_ID, A.WF_ID, W.WF_NAME, A.OBJECT_ID, A.OBJECT_TYPE_ID, A.CURRENT_WFN_ID, A.NODE_CONFIGURATION, "
			+ "A.VALID, A.COMMENTS FROM ADS_WORKFLOW_ASSIGNMENT A JOIN ADS_WORKFLOW W ON W.WF_ID = A.WF_ID ";

	private static WorkflowAssignment toAssignment(java.sql.ResultSet rs) throws java.sql.SQLException {
		WorkflowAssignment assignment = new WorkflowAssignment();
		assignment.setAssignmentId(rs.getInt("ASSIGNMENT_ID"));
		assignment.setWorkflowId(rs.getInt("WF_ID"));
		assignment.setWorkflowName(rs.getString("WF_NAME"));
		assignment.setObjectId(rs.getInt("OBJECT_ID"));
		assignment.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
		// One name query runs per row, through objectName, while the result set is being read.
		assignment.setObjectName(objectName(rs.getInt("OBJECT_TYPE_ID"), rs.getInt("OBJECT_ID")));
		assignment.setNodeConfig(nodeConfigurations(rs.getString("NODE_CONFIGURATION")));
		assignment.setValid(rs.getInt("VALID"));
		assignment.setComments(rs.getString("COMMENTS"));
		return assignment;
	}

	/**
	 * The assignment of that id (a list of one, empty when there is none).
	 */
	public List<WorkflowAssignment> getAssignments(String assignmentId) {
		// An id that is not all digits returns an empty list instead of letting parseInt throw.
		if (assignmentId == null || !assignmentId.trim().matches("\\d+"))
			return new ArrayList<WorkflowAssignment>();
		return EnvironmentProcedures.query(ASSIGNMENT_SELECT + "WHERE A.ASSIGNMENT_ID = ?", PendingCounter::toAssignment, Integer.parseInt(assignmentId.trim()));
	}

	/**
	 * The valid assignments of the objects of the type.
	 */
	public List<WorkflowAssignment> getAssignmentsForObject(List<Integer> objectIds, int objectTypeId) {
		// The object ids fill the IN placeholders, and objectTypeId is appended last for the final
		// "?".
		List<Object> params = new ArrayList<Object>(objectIds);
		params.add(objectTypeId);
		return EnvironmentProcedures.query(ASSIGNMENT_SELECT + "WHERE A.VALID = 1 AND A.OBJECT_ID IN (" + EnvironmentProcedures.marks(objectIds.size())
				+ ") AND A.OBJECT_TYPE_ID = ? ORDER BY A.ASSIGNMENT_ID", PendingCounter::toAssignment, params.toArray());
	}

	/**
	 * The objects in the workflow: [{wfgId, objectId, objectTypeId, objectName}].
	 */
	public JSONArray getAssignedObjects(String workflowId) {
		JSONArray objects = new JSONArray();
		for (WorkflowAssignment assignment : EnvironmentProcedures.query(ASSIGNMENT_SELECT + "WHERE A.VALID = 1 AND A.WF_ID = ? ORDER BY A.ASSIGNMENT_ID",
				PendingCounter::toAssignment, Integer.parseInt(workflowId.trim())))
			objects.put(new JSONObject().put("wfgId", assignment.getAssignmentId()).put("objectId", assignment.getObjectId())
					.put("objectTypeId", assignment.getObjectTypeId()).put("objectName", assignment.getObjectName()));
		return objects;
	}

	/**
	 * The assignments of the workflow as grid rows: {rows: [{id, data: [object, status, comments,
	 * valid]}]}.
	 */
	public JSONObject getAssignmentsGrid(String workflowId) {
		JSONArray rows = new JSONArray();
		for (Map<String, Object> row : EnvironmentProcedures.rows(ASSIGNMENT_STATE + "AND A.WF_ID = ? ORDER BY A.ASSIGNMENT_ID", Integer.parseInt(workflowId.trim()))) {
			// Uses the stage title, else the node name; getObjectStatus falls back to the stage
			// name instead.
			Object title = row.get("STAGE_TITLE") != null ? row.get("STAGE_TITLE") : row.get("NODE_NAME");
			rows.put(new JSONObject().put("id", row.get("ASSIGNMENT_ID")).put("data", new JSONArray().put(objectName(((Number) row.get("OBJECT_TYPE_ID")).intValue(),
					((Number) row.get("OBJECT_ID")).intValue())).put(text(title)).put(text(row.get("COMMENTS"))).put(row.get("VALID"))));
		}
		return new JSONObject().put("rows", rows);
	}

	/**
	 * Puts each object in its workflow, at the workflow's first node, with its node configuration;
	 * with skipAssigned an object already valid in the workflow keeps its assignment. The ids of the
	 * assignments are the user object (comma separated).
	 */
	public RequestStatus assignNodesToWorkflow(List<WorkflowAssignment> assignments, boolean skipAssigned, Connection con, boolean workflowEnforced) {
		RequestStatus<String> status = new RequestStatus<String>(false);
		StringBuilder ids = new StringBuilder();
		try {
			for (WorkflowAssignment assignment : assignments) {
				// Looks for a valid assignment of the same workflow and object. With skipAssigned
				// its id is reused; otherwise a new row is added even when one exists.
				List<Integer> existing = EnvironmentProcedures.ints("SELECT ASSIGNMENT_ID FROM ADS_WORKFLOW_ASSIGNMENT WHERE WF_ID = ? AND OBJECT_ID = ? AND OBJECT_TYPE_ID = ? "
						+ "AND VALID = 1", assignment.getWorkflowId(), assignment.getObjectId(), assignment.getObjectTypeId());
				int id;
				if (skipAssigned && !existing.isEmpty()) {
					id = existing.get(0);
				} else {
					// firstNode gives 0 for a workflow without nodes, which is stored as a null
					// CURRENT_WFN_ID; PENDING's inner join on the node then leaves such an
					// assignment out.
					int node = firstNode(assignment.getWorkflowId());
					id = EnvironmentProcedures.insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID, CURRENT_WFN_ID, NODE_CONFIGURATION, VALID, COMMENTS, "
							+ "CREATED_BY, CREATED_DATETIME) VALUES (?, ?, ?, ?, ?, 1, ?, ?, CURRENT_TIMESTAMP)", assignment.getWorkflowId(), assignment.getObjectId(),
							assignment.getObjectTypeId(), node > 0 ? node : null, nodeConfigurationJson(assignment.getNodeConfig()), assignment.getComments(), userId());
					// The new assignment is logged as a move from node 0 to its start node.
					log(id, 0, node, assignment.getComments());
				}
				assignment.setAssignmentId(id);
				// Ids 41 and 42 give the user object "41,42". After a failure, the ids gathered
				// before it are still returned.
				ids.append(ids.length() == 0 ? "" : ",").append(id);
			}
			status.setRequestSuccess(true);
			status.setStatusMessage("Workflow assigned successfully");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while assigning objects to workflows", e);
			status.setStatusMessage("Workflow assignment failed");
		}
		status.setUserObject(ids.toString());
		return status;
	}

	/**
	 * Saves the node configuration and comments of each assignment (by assignmentId).
	 */
	public RequestStatus updateAssignments(List<WorkflowAssignment> assignments, Connection con, boolean workflowEnforced) {
		try {
			// Each row's NODE_CONFIGURATION is replaced whole by the given list. A null list
			// stores null, after which the node's stage roles apply.
			for (WorkflowAssignment assignment : assignments)
				EnvironmentProcedures.update("UPDATE ADS_WORKFLOW_ASSIGNMENT SET NODE_CONFIGURATION = ?, COMMENTS = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP "
						+ "WHERE ASSIGNMENT_ID = ?", nodeConfigurationJson(assignment.getNodeConfig()), assignment.getComments(), userId(), assignment.getAssignmentId());
			return status(true, "Workflow assignments updated successfully");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while updating workflow assignments", e);
			return status(false, "Workflow assignments not updated");
		}
	}

	public static RequestStatus deleteAssignment(int assignmentId) {
		try {
			// The log rows that name the assignment are removed before the assignment itself.
			EnvironmentProcedures.update("DELETE FROM ADS_WORKFLOW_LOG WHERE ASSIGNMENT_ID = ?", assignmentId);
			boolean deleted = EnvironmentProcedures.update("DELETE FROM ADS_WORKFLOW_ASSIGNMENT WHERE ASSIGNMENT_ID = ?", assignmentId) > 0;
			return status(deleted, deleted ? "Assignment deleted successfully" : "Assignment not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting the assignment " + assignmentId, e);
			return status(false, "Assignment deletion failed");
		}
	}

	/**
	 * The object's assignments are no longer valid (the object was deleted).
	 */
	public void deletePendingCounter(int objectId, int objectTypeId, Connection con, boolean commit) {
		// Ends every assignment of the object, in every workflow, and records the user id.
		EnvironmentProcedures.update("UPDATE ADS_WORKFLOW_ASSIGNMENT SET VALID = 0, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE OBJECT_ID = ? "
				+ "AND OBJECT_TYPE_ID = ?", userId(), objectId, objectTypeId);
	}

	public static void deletePendingCounters(List objectIds, int objectTypeId, Connection con, boolean commit) {
		for (Object objectId : objectIds)
			new PendingCounter(null).deletePendingCounter(Integer.parseInt(String.valueOf(objectId).trim()), objectTypeId, con, commit);
	}

	/**
	 * Where the object stands and whether it has to move: P_WFG_ID (its assignment), P_WF_ID,
	 * P_WFN_ID, P_STATUS_TITLE, workflowName and, when a valid workflow other than its own now starts
	 * for its type (and trigger), newWorkflowId and newWorkflowName. Empty when the object is in no
	 * workflow and forceCheck is not "true".
	 */
	public JSONObject getReassignmentInfo(String objectId, String objectTypeId, String triggerTypeId, String forceCheck) {
		JSONObject info = new JSONObject();
		JSONObject current = new WorkflowImpactService(userDetails).getWorkflowStatus(objectId, objectTypeId);
		// Unless forceCheck is "true", an object in no workflow gets an empty object. With it, the
		// search for another workflow still runs.
		if ((current == null || current.length() == 0) && !"true".equalsIgnoreCase(forceCheck))
			return info;
		if (current != null && current.length() > 0)
			info.put("P_WFG_ID", current.getString("wfgId")).put("P_WF_ID", current.getString("workFlowId")).put("P_WFN_ID", current.optString("WFN_ID"))
					.put("P_STATUS_TITLE", current.getString("statusTitle")).put("workflowName", current.getString("workFlowName"));
		Integer trigger = intOrNull(triggerTypeId);
		// The trigger clause and its parameter are added together, so placeholders and parameters
		// agree. A trigger that is not an integer drops the clause.
		String sql = "SELECT WF_ID, WF_NAME FROM ADS_WORKFLOW WHERE ISNULL(VALID, 1) = 1 AND OBJECT_TYPE_ID = ? " + (trigger == null ? "" : "AND TRIGGER_TYPE_ID = ? ")
				+ "ORDER BY WF_ID";
		Object[] params = trigger == null ? new Object[] { Integer.parseInt(objectTypeId.trim()) } : new Object[] { Integer.parseInt(objectTypeId.trim()), trigger };
		for (Map<String, Object> row : EnvironmentProcedures.rows(sql, params)) {
			// The lowest WF_ID other than the current one is offered. When the object is in no
			// workflow, P_WF_ID reads as "", so the first row is taken.
			if (!String.valueOf(row.get("WF_ID")).equals(info.optString("P_WF_ID"))) {
				info.put("newWorkflowId", row.get("WF_ID")).put("newWorkflowName", row.get("WF_NAME"));
				break;
			}
		}
		return info;
	}

	/**
	 * Moves assignments to other nodes: each {srcWfgId (the assignment), tgtWfnId, comments}.
	 */
	public RequestStatus updateReassignments(JSONArray reassignments) {
		try {
			for (int i = 0; i < reassignments.length(); i++) {
				JSONObject item = reassignments.getJSONObject(i);
				// A missing comments key gives null, and move then keeps the stored comments
				// through ISNULL.
				move(item.getInt("srcWfgId"), item.getInt("tgtWfnId"), item.optString("comments", null));
			}
			// The user object is the number of moves requested. A failure part way returns the
			// generic failure status instead.
			RequestStatus<Integer> status = new RequestStatus<Integer>(true, "Workflow reassigned successfully");
			status.setUserObject(reassignments.length());
			return status;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while reassigning workflow objects", e);
			return status(false, "Workflow reassignment failed");
		}
	}

	/**
	 * Carries the objects of the impacted assignments (their source nodes) over to the target nodes
	 * the reassignments give: into the target assignment, else into the assignment's workflow (an
	 * assignment is added when the object has none there).
	 */
	public RequestStatus updateAssignmentsWithNodes(List<WorkflowReAssignment> reAssignments, List<WorkflowReAssignment> impactData, WorkflowAssignment assignment) {
		try {
			for (WorkflowReAssignment impacted : impactData) {
				for (WorkflowReAssignment reAssignment : reAssignments) {
					// Only reassignments whose source node equals the impacted node apply to it.
					if (reAssignment.getSrcWfnId() != impacted.getSrcWfnId())
						continue;
					int target = reAssignment.getTgtWfgId();
					// With no target assignment, the impacted object is put into the given
					// assignment's workflow through assignNodesToWorkflow with skipAssigned, which
					// reuses a valid assignment there when one exists.
					if (target <= 0) {
						// get(0) needs the impacted assignment row to exist.
						Map<String, Object> old = EnvironmentProcedures.rows("SELECT OBJECT_ID, OBJECT_TYPE_ID FROM ADS_WORKFLOW_ASSIGNMENT WHERE ASSIGNMENT_ID = ?",
								impacted.getSrcWfgId()).get(0);
						List<WorkflowAssignment> added = new ArrayList<WorkflowAssignment>();
						WorkflowAssignment copy = new WorkflowAssignment();
						copy.setWorkflowId(assignment.getWorkflowId());
						copy.setObjectId(((Number) old.get("OBJECT_ID")).intValue());
						copy.setObjectTypeId(((Number) old.get("OBJECT_TYPE_ID")).intValue());
						copy.setComments(assignment.getComments());
						added.add(copy);
						if (!assignNodesToWorkflow(added, true, null, false).isRequestSuccess() || copy.getAssignmentId() <= 0)
							return status(false, "Workflow nodes not reassigned");
						target = copy.getAssignmentId();
					}
					move(target, reAssignment.getTgtWfnId(), assignment.getComments());
				}
			}
			return status(true, "Workflow nodes reassigned successfully");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while carrying objects over to workflow " + assignment.getWorkflowId(), e);
			return status(false, "Workflow nodes not reassigned");
		}
	}

	/**
	 * Moves the object of the assignment to another workflow: its valid assignments end (unless
	 * flags keepExisting is true) and it starts at the workflow's first node, or at flags tgtWfnId.
	 */
	public RequestStatus reAssignWorkflow(WorkflowAssignment assignment, JSONObject flags) {
		JSONObject options = flags == null ? new JSONObject() : flags;
		try {
			// By default, the object's assignments in other workflows end. Those in the target
			// workflow stay (WF_ID <> ?), so assignNodesToWorkflow can reuse them.
			if (!options.optBoolean("keepExisting", false))
				EnvironmentProcedures.update("UPDATE ADS_WORKFLOW_ASSIGNMENT SET VALID = 0, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE OBJECT_ID = ? "
						+ "AND OBJECT_TYPE_ID = ? AND VALID = 1 AND WF_ID <> ?", userId(), assignment.getObjectId(), assignment.getObjectTypeId(), assignment.getWorkflowId());
			List<WorkflowAssignment> assignments = new ArrayList<WorkflowAssignment>();
			assignments.add(assignment);
			RequestStatus status = assignNodesToWorkflow(assignments, true, null, false);
			// The object is moved from the first node only after a successful assignment, and only
			// for a positive tgtWfnId.
			if (status.isRequestSuccess() && options.optInt("tgtWfnId") > 0)
				move(assignment.getAssignmentId(), options.getInt("tgtWfnId"), assignment.getComments());
			return status;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while reassigning object " + assignment.getObjectId() + " to workflow " + assignment.getWorkflowId(), e);
			return status(false, "Workflow reassignment failed");
		}
	}

	/**
	 * Moves the assignment to the node (of any workflow: the assignment follows the node's
	 * workflow), and logs the move.
	 */
	private void move(int assignmentId, int nodeId, String comments) {
		// The old node is read before the update so the log can record where the object came from;
		// it is null when there was no node.
		String from = EnvironmentProcedures.string("SELECT CURRENT_WFN_ID FROM ADS_WORKFLOW_ASSIGNMENT WHERE ASSIGNMENT_ID = ?", assignmentId);
		// WF_ID follows the node's workflow, and an unknown node id keeps the old WF_ID. A null
		// comments argument keeps the stored comments.
		EnvironmentProcedures.update("UPDATE ADS_WORKFLOW_ASSIGNMENT SET CURRENT_WFN_ID = ?, WF_ID = ISNULL((SELECT WF_ID FROM ADS_WORKFLOW_NODE WHERE WFN_ID = ?), WF_ID), "
				+ "COMMENTS = ISNULL(?, COMMENTS), LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE ASSIGNMENT_ID = ?", nodeId, nodeId, comments, userId(),
				assignmentId);
		log(assignmentId, from == null ? 0 : Integer.parseInt(from), nodeId, comments);
	}

	/**
	 * Keeps the move of the assignment from one node to another in ADS_WORKFLOW_LOG.
	 */
	private void log(int assignmentId, int fromNode, int toNode, String comments) {
		// The log row copies the workflow and object from the assignment as it stands after the
		// update. Both statuses are the stage title, else the node name; node 0 matches no node,
		// so its FROM_STATUS is null.
		EnvironmentProcedures.update("INSERT INTO ADS_WORKFLOW_LOG (ASSIGNMENT_ID, WF_ID, OBJECT_ID, OBJECT_TYPE_ID, FROM_WFN_ID, TO_WFN_ID, FROM_STATUS, TO_STATUS, COMMENTS, "
				+ "CREATED_BY, CREATED_DATETIME) SELECT A.ASSIGNMENT_ID, A.WF_ID, A.OBJECT_ID, A.OBJECT_TYPE_ID, ?, ?, (SELECT ISNULL(S.STAGE_TITLE, N.NODE_NAME) FROM "
				+ "ADS_WORKFLOW_NODE N LEFT JOIN ADS_WORKFLOW_STAGE S ON S.WFS_ID = N.WFS_ID WHERE N.WFN_ID = ?), (SELECT ISNULL(S.STAGE_TITLE, N.NODE_NAME) FROM "
				+ "ADS_WORKFLOW_NODE N LEFT JOIN ADS_WORKFLOW_STAGE S ON S.WFS_ID = N.WFS_ID WHERE N.WFN_ID = ?), ?, ?, CURRENT_TIMESTAMP FROM ADS_WORKFLOW_ASSIGNMENT A "
				+ "WHERE A.ASSIGNMENT_ID = ?", fromNode, toNode, fromNode, toNode, comments, userId(), assignmentId);
	}

	/* ---------------------------------------------------------------- what the object pages show */

	/**
	 * The object's first valid workflow: workflowName, wfId, wfgId, wfnId, stageName and
	 * statusTitle; empty when it is in no workflow.
	 */
	public JSONObject getWorkflowNameAndStage(String objectId, String objectTypeId) {
		JSONObject result = new JSONObject();
		JSONObject status = new WorkflowImpactService(userDetails).getWorkflowStatus(objectId, objectTypeId);
		// WFN_ID is read with optString. The other keys use getString, which throws when a key is
		// absent.
		if (status != null && status.length() > 0)
			result.put("workflowName", status.getString("workFlowName")).put("wfId", status.getString("workFlowId")).put("wfgId", status.getString("wfgId"))
					.put("wfnId", status.optString("WFN_ID")).put("stageName", status.getString("NODE_NAME")).put("statusTitle", status.getString("statusTitle"));
		return result;
	}

	/**
	 * The workflow views of the object, one a valid assignment: [{wfgId, workflowId, workflowName,
	 * statusTitle}].
	 */
	public static JSONArray getViewTabs(int objectId, int objectTypeId) {
		JSONArray tabs = new JSONArray();
		// One tab per valid assignment, oldest first; each tab costs an extra query for the
		// workflow name.
		for (Map<String, Object> row : EnvironmentProcedures.rows(ASSIGNMENT_STATE + "AND A.OBJECT_ID = ? AND A.OBJECT_TYPE_ID = ? ORDER BY A.ASSIGNMENT_ID", objectId,
				objectTypeId)) {
			Object title = row.get("STAGE_TITLE") != null ? row.get("STAGE_TITLE") : row.get("NODE_NAME");
			tabs.put(new JSONObject().put("wfgId", row.get("ASSIGNMENT_ID")).put("workflowId", row.get("WF_ID"))
					.put("workflowName", EnvironmentProcedures.string("SELECT WF_NAME FROM ADS_WORKFLOW WHERE WF_ID = ?", row.get("WF_ID"))).put("statusTitle", text(title)));
		}
		return tabs;
	}

	/**
	 * The moves of the object (json objectId, objectTypeId) with the roles the node it came to waits
	 * for and the users holding them, as a JSON array text.
	 */
	public String getWorkflowLog(JSONObject json) {
		JSONArray log = new JSONArray();
		for (Map<String, Object> row : logRows(json.optInt("objectId"), json.optInt("objectTypeId"))) {
			// The roles come from the stage of the node moved to, not from any node configuration.
			String roles = text(EnvironmentProcedures.string("SELECT S.STAGE_ROLES FROM ADS_WORKFLOW_NODE N LEFT JOIN ADS_WORKFLOW_STAGE S ON S.WFS_ID = N.WFS_ID "
					+ "WHERE N.WFN_ID = ?", row.get("TO_WFN_ID")));
			// The same role list fills both IN lists, matched as the role id's text or as the role
			// name; twice supplies the values twice, in order.
			List<String> users = roles.isEmpty() ? new ArrayList<String>()
					: EnvironmentProcedures.strings("SELECT DISTINCT U.USER_ID FROM USER_ASSIGNED_ROLES U JOIN SECURITY_ROLES R ON R.ROLE_ID = U.ROLE_ID WHERE "
							+ "CAST(R.ROLE_ID AS VARCHAR(50)) IN (" + EnvironmentProcedures.marks(roles.split(",").length) + ") OR R.ROLE_NAME IN ("
							+ EnvironmentProcedures.marks(roles.split(",").length) + ")", twice(roles.split(",")));
			log.put(new JSONObject().put("fromStatus", text(row.get("FROM_STATUS"))).put("toStatus", text(row.get("TO_STATUS"))).put("comments", text(row.get("COMMENTS")))
					.put("createdBy", text(row.get("CREATED_BY"))).put("createdDate", text(row.get("CREATED_DATETIME"))).put("roles", roles)
					.put("users", String.join(",", users)));
		}
		return log.toString();
	}

	/**
	 * The moves of the object as grid rows: {rows: [{id, data: [from, to, comments, by, date]}]};
	 * the parent object is not needed to find them.
	 */
	public JSONObject getWorkflowLogGrid(int objectId, int objectTypeId, int parentObjectId) {
		JSONArray rows = new JSONArray();
		for (Map<String, Object> row : logRows(objectId, objectTypeId))
			rows.put(new JSONObject().put("id", row.get("LOG_ID")).put("data", new JSONArray().put(text(row.get("FROM_STATUS"))).put(text(row.get("TO_STATUS")))
					.put(text(row.get("COMMENTS"))).put(text(row.get("CREATED_BY"))).put(text(row.get("CREATED_DATETIME")))));
		return new JSONObject().put("rows", rows);
	}

	private static List<Map<String, Object>> logRows(int objectId, int objectTypeId) {
		// Ordered by LOG_ID, so moves come back in the order they were logged.
		return EnvironmentProcedures.rows("SELECT LOG_ID, TO_WFN_ID, FROM_STATUS, TO_STATUS, COMMENTS, CREATED_BY, CREATED_DATETIME FROM ADS_WORKFLOW_LOG WHERE OBJECT_ID = ? "
				+ "AND OBJECT_TYPE_ID = ? ORDER BY LOG_ID", objectId, objectTypeId);
	}

	/**
	 * ["3", " Reviewer"] gives ["3", "Reviewer", "3", "Reviewer"], with each value trimmed.
	 */
	private static Object[] twice(String[] values) {
		Object[] both = new Object[values.length * 2];
		for (int i = 0; i < values.length; i++)
			both[i] = both[i + values.length] = values[i].trim();
		return both;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	private static Integer intOrNull(String value) {
		// Accepts an optional minus sign followed by digits, so " -2 " gives -2, while "" and "a1"
		// give null.
		return value == null || !value.trim().matches("-?\\d+") ? null : Integer.valueOf(value.trim());
	}

	/**
	 * A plain RequestStatus with only the success flag and message set.
	 */
	private static RequestStatus status(boolean success, String message) {
		RequestStatus status = new RequestStatus();
		status.setRequestSuccess(success);
		status.setStatusMessage(message);
		return status;
	}
}
