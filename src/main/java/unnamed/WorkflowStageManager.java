package unnamed;

import com.ads.workflowmanager.form.WorkflowTriggerActionForm;
import com.ads.workflowmanager.vo.NodeConfiguration;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stages, connections, triggers and actions of the workflows (tables ADS_WORKFLOW,
 * ADS_WORKFLOW_STAGE), for the signed-in user.
 */
public class WorkflowStageManager {

	private static final Logger logger = Logger.getLogger(WorkflowStageManager.class);

	public final UserDetails userDetails;

	public WorkflowStageManager(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The actions that triggers can run (table ADS_WORKFLOW_TRIGGER_ACTION), by trigger type and
	 * then by action name; empty when they cannot be read.
	 */
	public static HashMap<Integer, HashMap<String, WorkflowTriggerActionForm>> getFormsByTrigger() {
		HashMap<Integer, HashMap<String, WorkflowTriggerActionForm>> formsByTrigger = new HashMap<Integer, HashMap<String, WorkflowTriggerActionForm>>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("SELECT TRIGGER_TYPE, ACTION_NAME, ACTION_FILE FROM ADS_WORKFLOW_TRIGGER_ACTION");
			rs = ps.executeQuery();
			while (rs.next()) {
				WorkflowTriggerActionForm form = new WorkflowTriggerActionForm();
				form.setTriggerType(rs.getInt("TRIGGER_TYPE"));
				form.setName(rs.getString("ACTION_NAME"));
				form.setActionFile(rs.getString("ACTION_FILE"));
				formsByTrigger.computeIfAbsent(form.getTriggerType(), t -> new HashMap<String, WorkflowTriggerActionForm>()).put(form.getName(), form);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while loading the workflow trigger actions", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return formsByTrigger;
	}

	/* ---------------------------------------------------------------- the workflow diagram */

	/**
	 * Saves the workflow's diagram ({"nodeDataArray": [{key, stageId, category (stage type S, T or A),
	 * text}], "linkDataArray": [{from, to}]}) and its nodes (ADS_WORKFLOW_NODE by NODE_KEY): new nodes
	 * are added, the others saved, and those the diagram dropped deleted unless objects stand at
	 * them. Each node of the saved diagram carries its wfnId.
	 */
	public RequestStatus updateWorkflowConnections(int workflowId, String diagramJson, int moduleId) {
		try {
			JSONObject diagram = new JSONObject(diagramJson == null || diagramJson.trim().isEmpty() ? "{}" : diagramJson);
			JSONArray nodes = diagram.optJSONArray("nodeDataArray") == null ? new JSONArray() : diagram.getJSONArray("nodeDataArray");
			List<String> keys = new ArrayList<String>();
			for (int i = 0; i < nodes.length(); i++) {
				JSONObject node = nodes.getJSONObject(i);
				String key = node.optString("key");
				keys.add(key);
				Integer stageId = node.has("stageId") && !node.isNull("stageId") ? Integer.valueOf(node.optInt("stageId")) : null;
				String type = node.optString("category", "S");
				String name = node.optString("text", node.optString("name", key));
				List<Integer> existing = EnvironmentProcedures.ints("SELECT WFN_ID FROM ADS_WORKFLOW_NODE WHERE WF_ID = ? AND NODE_KEY = ?", workflowId, key);
				int nodeId;
				if (existing.isEmpty()) {
					nodeId = EnvironmentProcedures.insert("INSERT INTO ADS_WORKFLOW_NODE (WF_ID, WFS_ID, NODE_KEY, NODE_NAME, NODE_TYPE, CREATED_BY, CREATED_DATETIME) "
							+ "VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", workflowId, stageId, key, name, type, userDetails == null ? null : userDetails.getUserId());
				} else {
					nodeId = existing.get(0);
					EnvironmentProcedures.update("UPDATE ADS_WORKFLOW_NODE SET WFS_ID = ?, NODE_NAME = ?, NODE_TYPE = ? WHERE WFN_ID = ?", stageId, name, type, nodeId);
				}
				node.put("wfnId", nodeId);
			}
			for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT WFN_ID, NODE_KEY FROM ADS_WORKFLOW_NODE WHERE WF_ID = ?", workflowId))
				if (!keys.contains(String.valueOf(row.get("NODE_KEY")))
						&& EnvironmentProcedures.ints("SELECT 1 FROM ADS_WORKFLOW_ASSIGNMENT WHERE CURRENT_WFN_ID = ? AND VALID = 1", row.get("WFN_ID")).isEmpty())
					EnvironmentProcedures.update("DELETE FROM ADS_WORKFLOW_NODE WHERE WFN_ID = ?", row.get("WFN_ID"));
			diagram.put("nodeDataArray", nodes);
			EnvironmentProcedures.update("UPDATE ADS_WORKFLOW SET WF_DEFINITION = ?, MODULE_ID = CASE WHEN ? > 0 THEN ? ELSE MODULE_ID END, LAST_MODIFIED_BY = ?, "
					+ "LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE WF_ID = ?", diagram.toString(), moduleId, moduleId, userDetails == null ? null : userDetails.getUserId(),
					workflowId);
			return status(true, "Workflow saved successfully");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the diagram of workflow " + workflowId, e);
			return status(false, "Workflow not saved");
		}
	}

	/**
	 * The workflow's diagram; an empty one when it has none.
	 */
	public String getWorkflowConnections(int workflowId) {
		String definition = EnvironmentProcedures.string("SELECT WF_DEFINITION FROM ADS_WORKFLOW WHERE WF_ID = ?", workflowId);
		return definition == null || definition.trim().isEmpty() ? "{\"nodeDataArray\":[],\"linkDataArray\":[]}" : definition;
	}

	private JSONObject diagram(int workflowId) {
		return new JSONObject(getWorkflowConnections(workflowId));
	}

	private static final String NODE_SELECT = "SELECT N.WFN_ID, N.WF_ID, N.WFS_ID, N.NODE_KEY, N.NODE_NAME, N.NODE_TYPE, S.STAGE_NAME, S.STAGE_TITLE, S.STAGE_ROLES "
			+ "FROM ADS_WORKFLOW_NODE N LEFT JOIN ADS_WORKFLOW_STAGE S ON S.WFS_ID = N.WFS_ID ";

	private static JSONObject node(Map<String, Object> row) {
		String title = row.get("STAGE_TITLE") != null ? String.valueOf(row.get("STAGE_TITLE")) : String.valueOf(row.get("NODE_NAME"));
		return new JSONObject().put("wfnId", row.get("WFN_ID")).put("stageId", row.get("WFS_ID") == null ? JSONObject.NULL : row.get("WFS_ID"))
				.put("key", String.valueOf(row.get("NODE_KEY"))).put("name", String.valueOf(row.get("NODE_NAME"))).put("title", title)
				.put("nodeType", row.get("NODE_TYPE") == null ? "" : String.valueOf(row.get("NODE_TYPE")))
				.put("roles", row.get("STAGE_ROLES") == null ? "" : String.valueOf(row.get("STAGE_ROLES")));
	}

	private static List<Map<String, Object>> nodes(int workflowId) {
		return EnvironmentProcedures.rows(NODE_SELECT + "WHERE N.WF_ID = ? ORDER BY N.WFN_ID", workflowId);
	}

	/**
	 * The nodes of the workflow (only its stage nodes when stagesOnly) as combo options: {"options":
	 * [{value (the node id), text (its title), nodeType}]}.
	 */
	public JSONObject getStageOptions(int workflowId, boolean stagesOnly) {
		JSONArray options = new JSONArray();
		for (Map<String, Object> row : nodes(workflowId)) {
			if (stagesOnly && !"S".equalsIgnoreCase(String.valueOf(row.get("NODE_TYPE"))))
				continue;
			JSONObject node = node(row);
			options.put(new JSONObject().put("value", node.get("wfnId")).put("text", node.get("title")).put("nodeType", node.get("nodeType")));
		}
		return new JSONObject().put("options", options);
	}

	public JSONObject getNodesComboByWorkflowId(int workflowId, boolean stagesOnly) {
		return getStageOptions(workflowId, stagesOnly);
	}

	/**
	 * The nodes of the workflow, each with the ids of the nodes it leads to: {workflowId, nodes:
	 * [{wfnId, stageId, key, name, title, nodeType, roles, next: [wfnId]}]}; only its stage nodes
	 * when stagesOnly.
	 */
	public JSONObject getStageTree(int workflowId, boolean stagesOnly) {
		JSONObject diagram = diagram(workflowId);
		JSONArray links = diagram.optJSONArray("linkDataArray") == null ? new JSONArray() : diagram.getJSONArray("linkDataArray");
		Map<String, Object> idsByKey = new LinkedHashMap<String, Object>();
		List<Map<String, Object>> rows = nodes(workflowId);
		for (Map<String, Object> row : rows)
			idsByKey.put(String.valueOf(row.get("NODE_KEY")), row.get("WFN_ID"));
		JSONArray tree = new JSONArray();
		for (Map<String, Object> row : rows) {
			if (stagesOnly && !"S".equalsIgnoreCase(String.valueOf(row.get("NODE_TYPE"))))
				continue;
			JSONArray next = new JSONArray();
			for (int i = 0; i < links.length(); i++)
				if (String.valueOf(row.get("NODE_KEY")).equals(links.getJSONObject(i).optString("from")) && idsByKey.containsKey(links.getJSONObject(i).optString("to")))
					next.put(idsByKey.get(links.getJSONObject(i).optString("to")));
			tree.put(node(row).put("next", next));
		}
		return new JSONObject().put("workflowId", workflowId).put("nodes", tree);
	}

	/**
	 * The nodes leading to the node and those it leads to: {sources: [...], targets: [...]}.
	 */
	public JSONObject getSourcesTargets(int workflowNodeId) {
		JSONArray sources = new JSONArray();
		JSONArray targets = new JSONArray();
		List<Map<String, Object>> rows = EnvironmentProcedures.rows(NODE_SELECT + "WHERE N.WFN_ID = ?", workflowNodeId);
		if (!rows.isEmpty()) {
			int workflowId = ((Number) rows.get(0).get("WF_ID")).intValue();
			String key = String.valueOf(rows.get(0).get("NODE_KEY"));
			JSONArray links = diagram(workflowId).optJSONArray("linkDataArray");
			for (Map<String, Object> row : nodes(workflowId)) {
				for (int i = 0; links != null && i < links.length(); i++) {
					JSONObject link = links.getJSONObject(i);
					if (key.equals(link.optString("to")) && String.valueOf(row.get("NODE_KEY")).equals(link.optString("from")))
						sources.put(node(row));
					if (key.equals(link.optString("from")) && String.valueOf(row.get("NODE_KEY")).equals(link.optString("to")))
						targets.put(node(row));
				}
			}
		}
		return new JSONObject().put("sources", sources).put("targets", targets);
	}

	/**
	 * The nodes of type "T" (triggers) of the workflow, as {wfnId, stageId, key, name, title}.
	 */
	public List<Object> getWorkflowTriggers(String workflowId) {
		return nodesOfType(Integer.parseInt(workflowId.trim()), "T");
	}

	/**
	 * The nodes of type "A" (actions) of the workflow, as {wfnId, stageId, key, name, title}.
	 */
	public List<Object> getWorkflowActions(int workflowId) {
		return nodesOfType(workflowId, "A");
	}

	private static List<Object> nodesOfType(int workflowId, String type) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> row : nodes(workflowId))
			if (type.equalsIgnoreCase(String.valueOf(row.get("NODE_TYPE"))))
				list.add(node(row).toMap());
		return list;
	}

	/**
	 * The roles each stage node of the workflow waits for in the assignment (its node configuration,
	 * else the stage's roles): {nodes: [{wfnId, title, roles: [...], emailNotification}]}.
	 */
	public JSONObject getAssignedRolesByWorkflowId(int workflowId, int assignmentId) {
		List<NodeConfiguration> configurations = new ArrayList<NodeConfiguration>();
		if (assignmentId > 0)
			for (com.ads.workflowmanager.vo.WorkflowAssignment assignment : new PendingCounter(userDetails).getAssignments(String.valueOf(assignmentId)))
				configurations = assignment.getNodeConfig();
		JSONArray result = new JSONArray();
		for (Map<String, Object> row : nodes(workflowId)) {
			if (!"S".equalsIgnoreCase(String.valueOf(row.get("NODE_TYPE"))))
				continue;
			JSONObject node = node(row);
			JSONArray roles = new JSONArray();
			boolean email = false;
			for (NodeConfiguration configuration : configurations)
				if (configuration.getNodeId() == node.getInt("wfnId") && configuration.getRoles() != null) {
					roles = new JSONArray(configuration.getRoles());
					email = configuration.isEmailNotification();
				}
			if (roles.length() == 0)
				for (String role : node.getString("roles").split(","))
					if (!role.trim().isEmpty())
						roles.put(role.trim());
			result.put(new JSONObject().put("wfnId", node.get("wfnId")).put("title", node.get("title")).put("roles", roles).put("emailNotification", email));
		}
		return new JSONObject().put("nodes", result);
	}

	/**
	 * The object and where it stands: {objectId, objectTypeId, objectName, workflows: [...]}.
	 */
	public JSONObject getObjectDetailsByObjectId(String objectId, String objectTypeId) {
		return new JSONObject().put("objectId", objectId).put("objectTypeId", objectTypeId)
				.put("objectName", PendingCounter.objectName(Integer.parseInt(objectTypeId.trim()), Integer.parseInt(objectId.trim())))
				.put("workflows", PendingCounter.getViewTabs(Integer.parseInt(objectId.trim()), Integer.parseInt(objectTypeId.trim())));
	}

	/**
	 * For each source node, the node of the target workflow it maps to (the one of the same stage,
	 * else of the same title): [{srcWfnId, srcStatusTitle, tgtWfnId, tgtStatusTitle}], tgtWfnId 0
	 * when none matches.
	 */
	public JSONArray getWorkflowStagesStatus(List<Integer> sourceNodeIds, int targetWorkflowId, String moduleName, String objectId) {
		return mapNodes(sourceNodeIds, targetWorkflowId, false);
	}

	/**
	 * As getWorkflowStagesStatus, a source node that matches none mapping to the target workflow's
	 * first node.
	 */
	public JSONArray getWorkflowStagesPasvieStatus(List<Integer> sourceNodeIds, int targetWorkflowId, String moduleName, String objectId) {
		return mapNodes(sourceNodeIds, targetWorkflowId, true);
	}

	private JSONArray mapNodes(List<Integer> sourceNodeIds, int targetWorkflowId, boolean firstWhenNone) {
		JSONArray result = new JSONArray();
		List<Map<String, Object>> targets = nodes(targetWorkflowId);
		for (Integer sourceId : sourceNodeIds) {
			List<Map<String, Object>> source = EnvironmentProcedures.rows(NODE_SELECT + "WHERE N.WFN_ID = ?", sourceId);
			if (source.isEmpty())
				continue;
			JSONObject from = node(source.get(0));
			JSONObject to = null;
			for (Map<String, Object> row : targets) {
				JSONObject candidate = node(row);
				if (from.get("stageId") != JSONObject.NULL && String.valueOf(from.get("stageId")).equals(String.valueOf(candidate.get("stageId")))) {
					to = candidate;
					break;
				}
				if (to == null && from.getString("title").equalsIgnoreCase(candidate.getString("title")))
					to = candidate;
			}
			if (to == null && firstWhenNone && !targets.isEmpty())
				to = node(targets.get(0));
			result.put(new JSONObject().put("srcWfnId", sourceId).put("srcStatusTitle", from.get("title")).put("tgtWfnId", to == null ? 0 : to.get("wfnId"))
					.put("tgtStatusTitle", to == null ? "" : to.get("title")));
		}
		return result;
	}

	/* ---------------------------------------------------------------- stages */

	private static JSONObject stage(Map<String, Object> row) {
		return new JSONObject().put("id", row.get("WFS_ID")).put("name", row.get("STAGE_NAME")).put("title", row.get("STAGE_TITLE") == null ? "" : row.get("STAGE_TITLE"))
				.put("description", row.get("STAGE_DESCRIPTION") == null ? "" : row.get("STAGE_DESCRIPTION")).put("order", row.get("STAGE_ORDER") == null ? 0 : row.get("STAGE_ORDER"))
				.put("moduleId", row.get("MODULE_ID") == null ? 0 : row.get("MODULE_ID")).put("roles", row.get("STAGE_ROLES") == null ? "" : row.get("STAGE_ROLES"))
				.put("valid", row.get("VALID")).put("systembased", row.get("SYSTEM_BASED"))
				.put("image", row.get("THUMBNAIL") == null ? "" : Base64.getEncoder().encodeToString((byte[]) row.get("THUMBNAIL")));
	}

	/**
	 * The stages of the module, as a JSON array text.
	 */
	public String getStagesByModuleId(int moduleId) {
		JSONArray stages = new JSONArray();
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT * FROM ADS_WORKFLOW_STAGE WHERE ISNULL(MODULE_ID, 0) = ? ORDER BY STAGE_ORDER, STAGE_NAME", moduleId))
			stages.put(stage(row));
		return stages.toString();
	}

	/**
	 * The stage as a JSON object text; "{}" when there is none.
	 */
	public String getStageDetails(int stageId) {
		List<Map<String, Object>> rows = EnvironmentProcedures.rows("SELECT * FROM ADS_WORKFLOW_STAGE WHERE WFS_ID = ?", stageId);
		return rows.isEmpty() ? "{}" : stage(rows.get(0)).toString();
	}

	/**
	 * The roles of the stage, comma separated.
	 */
	public String getStageRoles(int stageId) {
		String roles = EnvironmentProcedures.string("SELECT STAGE_ROLES FROM ADS_WORKFLOW_STAGE WHERE WFS_ID = ?", stageId);
		return roles == null ? "" : roles;
	}

	/**
	 * Succeeds when another stage has the name (or the title): the description says which, the id
	 * is that stage's and the user object its validity.
	 */
	public RequestStatus checkStageNameExists(String stageName, String title, int stageId) {
		RequestStatus<Integer> status = new RequestStatus<Integer>(false);
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT WFS_ID, STAGE_NAME, VALID FROM ADS_WORKFLOW_STAGE WHERE WFS_ID <> ? AND (UPPER(STAGE_NAME) = UPPER(?) "
				+ "OR UPPER(STAGE_TITLE) = UPPER(?))", stageId, stageName == null ? "" : stageName.trim(), title == null ? "" : title.trim())) {
			status.setRequestSuccess(true);
			status.setStatusDescription(String.valueOf(row.get("STAGE_NAME")).equalsIgnoreCase(stageName == null ? "" : stageName.trim()) ? "Stage name already exists"
					: "Stage title already exists");
			status.setId(String.valueOf(row.get("WFS_ID")));
			status.setUserObject(row.get("VALID") == null ? 1 : ((Number) row.get("VALID")).intValue());
		}
		return status;
	}

	public RequestStatus restoreStage(int stageId) {
		boolean restored = EnvironmentProcedures.update("UPDATE ADS_WORKFLOW_STAGE SET VALID = 1 WHERE WFS_ID = ?", stageId) > 0;
		return status(restored, restored ? "Stage is restored successfully" : "Stage not found");
	}

	/**
	 * Deletes the stage: marked not valid (it can be restored), or with operationType "permanent"
	 * deleted, which a stage that workflows use cannot be. A system based stage is kept.
	 */
	public RequestStatus deleteStage(int stageId, String operationType) {
		try {
			if (!EnvironmentProcedures.ints("SELECT 1 FROM ADS_WORKFLOW_STAGE WHERE WFS_ID = ? AND SYSTEM_BASED = 1", stageId).isEmpty())
				return status(false, "A system based stage cannot be deleted");
			if ("permanent".equalsIgnoreCase(operationType)) {
				if (!EnvironmentProcedures.ints("SELECT 1 FROM ADS_WORKFLOW_NODE WHERE WFS_ID = ?", stageId).isEmpty())
					return status(false, "The stage is used by workflows");
				EnvironmentProcedures.update("DELETE FROM ADS_WORKFLOW_STAGE WHERE WFS_ID = ?", stageId);
			} else {
				EnvironmentProcedures.update("UPDATE ADS_WORKFLOW_STAGE SET VALID = 0 WHERE WFS_ID = ?", stageId);
			}
			return status(true, "Stage is deleted successfully");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting the stage " + stageId, e);
			return status(false, "Stage deletion failed");
		}
	}

	private static RequestStatus status(boolean success, String message) {
		RequestStatus status = new RequestStatus();
		status.setRequestSuccess(success);
		status.setStatusMessage(message);
		return status;
	}
}
