package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

import com.ads.workflowmanager.vo.Workflow;
import com.ads.workflowmanager.vo.WorkflowReAssignment;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

/**
 * Where objects stand in their workflows (ADS_WORKFLOW_ASSIGNMENT with its current node) and what a
 * change to an object or a workflow touches. The status title of a node is the title of its stage,
 * or the node name when the stage has none.
 */
public class WorkflowImpactService {

	private static final Logger logger = Logger.getLogger(WorkflowImpactService.class);

	private static final String ASSIGNMENT_SELECT = "SELECT A.ASSIGNMENT_ID, A.WF_ID, W.WF_NAME, A.CURRENT_WFN_ID, N.NODE_NAME, S.STAGE_TITLE "
			+ "FROM ADS_WORKFLOW_ASSIGNMENT A JOIN ADS_WORKFLOW W ON W.WF_ID = A.WF_ID "
			+ "LEFT JOIN ADS_WORKFLOW_NODE N ON N.WFN_ID = A.CURRENT_WFN_ID LEFT JOIN ADS_WORKFLOW_STAGE S ON S.WFS_ID = N.WFS_ID ";

	private final UserDetails userDetails;

	public WorkflowImpactService() {
		this(null);
	}

	public WorkflowImpactService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The first valid assignment of the object: workFlowId, wfgId (the assignment id), WFN_ID,
	 * NODE_NAME, fromNode (the node it is leaving, i.e. the current one) and statusTitle. Empty when
	 * the object has no workflow; null when the lookup failed.
	 */
	public JSONObject getWorkflowStatus(String objectId, String objectTypeId) {
		JSONArray assignments = assignments(ASSIGNMENT_SELECT + "WHERE A.OBJECT_ID = ? AND A.OBJECT_TYPE_ID = ? AND A.VALID = 1 ORDER BY A.ASSIGNMENT_ID",
				Integer.parseInt(objectId), Integer.parseInt(objectTypeId));
		if (assignments == null) {
			return null;
		}
		return assignments.length() == 0 ? new JSONObject() : assignments.getJSONObject(0);
	}

	/**
	 * The valid workflow assignments an object has, as the user object (a JSON array, empty when
	 * nothing is impacted). Fails only when the lookup fails.
	 */
	public RequestStatus checkImpact(int objectTypeId, int objectId) {
		JSONArray assignments = assignments(ASSIGNMENT_SELECT + "WHERE A.OBJECT_ID = ? AND A.OBJECT_TYPE_ID = ? AND A.VALID = 1 ORDER BY A.ASSIGNMENT_ID",
				objectId, objectTypeId);
		RequestStatus<JSONArray> status = new RequestStatus<JSONArray>(assignments != null,
				assignments == null ? "Workflow impact could not be checked" : assignments.length() + " workflow assignment(s)");
		status.setUserObject(assignments == null ? new JSONArray() : assignments);
		return status;
	}

	/**
	 * The position of the assignment's object that has to be carried over when the assignment is
	 * replaced: its current node and status as the source side.
	 */
	public List<WorkflowReAssignment> getImpactedAssignments(int assignmentId, int objectId, int objectTypeId) {
		List<WorkflowReAssignment> impacted = new ArrayList<WorkflowReAssignment>();
		JSONArray assignments = assignments(ASSIGNMENT_SELECT + "WHERE A.ASSIGNMENT_ID = ? AND A.OBJECT_ID = ? AND A.OBJECT_TYPE_ID = ?",
				assignmentId, objectId, objectTypeId);
		for (int i = 0; assignments != null && i < assignments.length(); i++) {
			JSONObject assignment = assignments.getJSONObject(i);
			WorkflowReAssignment reAssignment = new WorkflowReAssignment();
			reAssignment.setSrcWfnId(Integer.parseInt(assignment.getString("WFN_ID")));
			reAssignment.setSrcWfgId(Integer.parseInt(assignment.getString("wfgId")));
			reAssignment.setSrcStatusTitle(assignment.getString("statusTitle"));
			impacted.add(reAssignment);
		}
		return impacted;
	}

	/**
	 * Saves name, description, module, object type, trigger and folder of the workflow.
	 */
	public static RequestStatus updateWorkflow(Workflow workflow) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("UPDATE ADS_WORKFLOW SET WF_NAME = ?, WF_DESCRIPTION = ?, MODULE_ID = ?, OBJECT_TYPE_ID = ?, TRIGGER_TYPE_ID = ?, "
					+ "FOLDER_ID = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE WF_ID = ?");
			ps.setString(1, workflow.getName());
			ps.setString(2, workflow.getDescription());
			ps.setInt(3, workflow.getModuleId());
			ps.setInt(4, workflow.getObjectTypeId());
			ps.setInt(5, workflow.getTriggerTypeId());
			ps.setInt(6, workflow.getFolderId());
			ps.setString(7, workflow.getAuditHistory() == null ? null : workflow.getAuditHistory().getLastModifiedBy());
			ps.setInt(8, workflow.getId());
			int rows = ps.executeUpdate();
			return new RequestStatus(rows > 0, rows > 0 ? "Workflow updated" : "Workflow not found");
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : updateWorkflow for workflow " + workflow.getId(), e);
			return new RequestStatus(false, "Workflow update failed: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	private JSONArray assignments(String sql, Object... values) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			rs = ps.executeQuery();
			JSONArray assignments = new JSONArray();
			while (rs.next()) {
				String nodeName = rs.getString("NODE_NAME") == null ? "" : rs.getString("NODE_NAME");
				JSONObject assignment = new JSONObject();
				assignment.put("wfgId", rs.getString("ASSIGNMENT_ID"));
				assignment.put("workFlowId", rs.getString("WF_ID"));
				assignment.put("workFlowName", rs.getString("WF_NAME"));
				assignment.put("WFN_ID", rs.getString("CURRENT_WFN_ID"));
				assignment.put("NODE_NAME", nodeName);
				assignment.put("fromNode", nodeName);
				assignment.put("statusTitle", rs.getString("STAGE_TITLE") == null ? nodeName : rs.getString("STAGE_TITLE"));
				assignments.put(assignment);
			}
			return assignments;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured while reading workflow assignments"
					+ (userDetails == null ? "" : " for " + userDetails.getUserId()), e);
			return null;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}
}
