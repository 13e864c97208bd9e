package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.beans.wfm.WorkflowNode.ActionPerformed;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

/**
 * Keeps the workflow assignments (ADS_WORKFLOW_ASSIGNMENT) of objects in step with what happens to
 * the objects, and moves objects from node to node. An object that is deleted loses its
 * assignments (VALID = 0); an object that is updated or versioned has the change recorded on its
 * valid assignments (who and when). Objects without an assignment are left alone.
 *
 * The methods that take a Connection work on it and leave it open, without committing; with a
 * null connection they use one of their own. The workflowEnforced flag tells whether the caller
 * runs under an enforced workflow; recording does not depend on it.
 */
public class WorkflowActionHelper {

	private static final Logger logger = Logger.getLogger(WorkflowActionHelper.class);

	/** The user who acts; null for actions of the system itself. */
	public UserDetails details;

	public WorkflowActionHelper() {
	}

	public WorkflowActionHelper(UserDetails details) {
		this.details = details;
	}

	/**
	 * Acts for the stored user of that id.
	 */
	public WorkflowActionHelper(String userId) {
		this(userId == null ? null : new UserDao().getUserDetailsByUserId(userId));
	}

	// ---- Recording what happened to objects ----

	/**
	 * Records the action on each object (ids as Integer or as text) of the type.
	 */
	public static void performAction(List objectIds, int objectTypeId, ActionPerformed action, Connection con, boolean workflowEnforced) {
		new WorkflowActionHelper().record(objectIds, objectTypeId, action, con);
	}

	public void performAction(Integer objectId, int objectTypeId, ActionPerformed action, Connection con, boolean workflowEnforced) {
		record(single(objectId), objectTypeId, action, con);
	}

	public static void performWorkflowAction(ArrayList<Integer> objectIds, Integer objectTypeId, ActionPerformed action, Connection con,
			boolean workflowEnforced) {
		performAction(objectIds, objectTypeId.intValue(), action, con, workflowEnforced);
	}

	public static void triggerWorkflowAction(Integer objectId, int objectTypeId, ActionPerformed action, Connection con, boolean workflowEnforced) {
		performAction(single(objectId), objectTypeId, action, con, workflowEnforced);
	}

	public static void recordActions(List objectIds, int objectTypeId, ActionPerformed action, Connection con, boolean workflowEnforced) {
		performAction(objectIds, objectTypeId, action, con, workflowEnforced);
	}

	public void recordAction(Integer objectId, int objectTypeId, ActionPerformed action) {
		record(single(objectId), objectTypeId, action, null);
	}

	public void recordAction(List objectIds, int objectTypeId, ActionPerformed action) {
		record(objectIds, objectTypeId, action, null);
	}

	public void recordAction(Integer objectId, int objectTypeId, ActionPerformed action, Connection con, boolean workflowEnforced) {
		record(single(objectId), objectTypeId, action, con);
	}

	public void recordWorkflowAction(Integer objectId, int objectTypeId, ActionPerformed action, Connection con, boolean workflowEnforced) {
		record(single(objectId), objectTypeId, action, con);
	}

	public void logWorkflowAction(Integer objectId, int objectTypeId, ActionPerformed action, Connection con, boolean workflowEnforced) {
		record(single(objectId), objectTypeId, action, con);
	}

	public void updateWorkflowStatus(Integer objectId, int objectTypeId, ActionPerformed action, Connection con, boolean workflowEnforced) {
		record(single(objectId), objectTypeId, action, con);
	}

	/**
	 * The tables of the environment were purged: their assignments are no longer valid.
	 */
	public void deleteTableActions(int environmentId, Connection con, boolean workflowEnforced) {
		updateLogged(con, "UPDATE ADS_WORKFLOW_ASSIGNMENT SET VALID = 0, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP "
				+ "WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID IN (SELECT STM_ID FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ?)",
				userId(), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), environmentId);
	}

	/**
	 * The columns of the environment were purged: their assignments are no longer valid.
	 */
	public void deleteColumnActions(int environmentId, Connection con, boolean workflowEnforced) {
		updateLogged(con, "UPDATE ADS_WORKFLOW_ASSIGNMENT SET VALID = 0, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP "
				+ "WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID IN (SELECT STCM_ID FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SCE_ID = ?)",
				userId(), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), environmentId);
	}

	private void record(List objectIds, int objectTypeId, ActionPerformed action, Connection con) {
		if (objectIds == null || action == null || action == ActionPerformed.NONE) {
			return;
		}
		String sql = action == ActionPerformed.DELETED
				? "UPDATE ADS_WORKFLOW_ASSIGNMENT SET VALID = 0, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?"
				: "UPDATE ADS_WORKFLOW_ASSIGNMENT SET LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? AND VALID = 1";
		for (Iterator it = objectIds.iterator(); it.hasNext();) {
			Object objectId = it.next();
			if (objectId != null && String.valueOf(objectId).trim().length() > 0) {
				// A failure is logged; recording never undoes the caller's own change.
				updateLogged(con, sql, userId(), objectTypeId, Integer.parseInt(String.valueOf(objectId).trim()));
			}
		}
	}

	// ---- Moving objects through a workflow ----

	/**
	 * Moves the node's object to the node (nodeId) of workflow wfId, with the node's comments. The
	 * object's valid assignment in that workflow is moved, or one is created, and the move is
	 * logged (ADS_WORKFLOW_LOG) from the node's old node and status.
	 */
	public RequestStatus performAction(WorkflowNode node, Connection con, boolean workflowEnforced) {
		try {
			int moved = update(con, "UPDATE ADS_WORKFLOW_ASSIGNMENT SET CURRENT_WFN_ID = ?, COMMENTS = ?, LAST_MODIFIED_BY = ?, "
					+ "LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE WF_ID = ? AND OBJECT_ID = ? AND OBJECT_TYPE_ID = ? AND VALID = 1",
					node.getNodeId(), node.getComments(), userId(), node.getWfId(), node.getObjectId(), node.getObjectTypeId());
			if (moved == 0) {
				update(con, "INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID, CURRENT_WFN_ID, VALID, COMMENTS, CREATED_BY, "
						+ "CREATED_DATETIME) VALUES (?, ?, ?, ?, 1, ?, ?, CURRENT_TIMESTAMP)", node.getWfId(), node.getObjectId(),
						node.getObjectTypeId(), node.getNodeId(), node.getComments(), userId());
			}
			update(con, "INSERT INTO ADS_WORKFLOW_LOG (ASSIGNMENT_ID, WF_ID, OBJECT_ID, OBJECT_TYPE_ID, FROM_WFN_ID, TO_WFN_ID, FROM_STATUS, TO_STATUS, COMMENTS, "
					+ "CREATED_BY, CREATED_DATETIME) SELECT ASSIGNMENT_ID, WF_ID, OBJECT_ID, OBJECT_TYPE_ID, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP FROM ADS_WORKFLOW_ASSIGNMENT "
					+ "WHERE WF_ID = ? AND OBJECT_ID = ? AND OBJECT_TYPE_ID = ? AND VALID = 1", node.getOldWorkflowNodeId(), node.getNodeId(), node.getFromStatus(),
					node.getToStatus(), node.getComments(), userId(), node.getWfId(), node.getObjectId(), node.getObjectTypeId());
			return new RequestStatus(true, "Moved to " + node.getToStatus());
		} catch (RuntimeException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : performAction for node " + node, e);
			return new RequestStatus(false, String.valueOf(e.getMessage()));
		}
	}

	public RequestStatus saveWorkflowNode(WorkflowNode node, Connection con, boolean workflowEnforced) {
		return performAction(node, con, workflowEnforced);
	}

	/**
	 * Bulk move: "nodes" holds objects with objectId, objectTypeId, wfId, nodeId (the target
	 * node) and optional comments. Fails as soon as one move fails; earlier moves stay.
	 */
	public RequestStatus updateNodeStatuses(JSONObject json) {
		JSONArray nodes = json.optJSONArray("nodes");
		int count = 0;
		for (int i = 0; nodes != null && i < nodes.length(); i++) {
			JSONObject item = nodes.getJSONObject(i);
			WorkflowNode node = new WorkflowNode();
			node.setObjectId(item.getInt("objectId"));
			node.setObjectTypeId(item.getInt("objectTypeId"));
			node.setWfId(item.getInt("wfId"));
			node.setNodeId(item.getInt("nodeId"));
			node.setComments(item.optString("comments", ""));
			RequestStatus status = performAction(node, null, false);
			if (!status.isRequestSuccess()) {
				return status;
			}
			count++;
		}
		return new RequestStatus(true, count + " object(s) updated");
	}

	/**
	 * The object path details of the request with the outcome added (requestSuccess, statusMessage).
	 */
	public static JSONObject buildObjectPathResult(RequestStatus status, JSONObject objectPathDetails) {
		JSONObject result = new JSONObject(objectPathDetails.toString());
		result.put("requestSuccess", status.isRequestSuccess());
		result.put("statusMessage", status.getStatusMessage());
		return result;
	}

	/**
	 * The first node (lowest id) of the workflow with the given node type, with its name and the
	 * title of its stage as status title; an empty node (id -1) when there is none.
	 */
	public WorkflowNode getNextNode(int workflowId, String nodeType) {
		WorkflowNode node = new WorkflowNode();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("SELECT N.WFN_ID, N.NODE_NAME, N.NODE_TYPE, S.STAGE_TITLE FROM ADS_WORKFLOW_NODE N "
					+ "LEFT JOIN ADS_WORKFLOW_STAGE S ON S.WFS_ID = N.WFS_ID WHERE N.WF_ID = ? AND N.NODE_TYPE = ? ORDER BY N.WFN_ID");
			ps.setInt(1, workflowId);
			ps.setString(2, nodeType);
			rs = ps.executeQuery();
			if (rs.next()) {
				node.setNodeId(rs.getInt("WFN_ID"));
				node.setNodeName(rs.getString("NODE_NAME"));
				node.setNodeType(rs.getString("NODE_TYPE"));
				node.setStatusTitle(rs.getString("STAGE_TITLE") == null ? rs.getString("NODE_NAME") : rs.getString("STAGE_TITLE"));
				node.setWfId(workflowId);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getNextNode for workflow " + workflowId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return node;
	}

	// ---- Plumbing ----

	private String userId() {
		return details == null ? null : details.getUserId();
	}

	private static List single(Integer objectId) {
		List ids = new ArrayList();
		ids.add(objectId);
		return ids;
	}

	private static void updateLogged(Connection con, String sql, Object... values) {
		try {
			update(con, sql, values);
		} catch (IllegalStateException e) {
			// Already logged.
		}
	}

	/**
	 * Runs the statement on the given connection, or on a pooled one when it is null. SQL errors
	 * are logged and rethrown unchecked.
	 */
	private static int update(Connection con, String sql, Object... values) {
		Connection connection = con;
		PreparedStatement ps = null;
		try {
			if (connection == null) {
				connection = ADSConnectionPool.getConnection();
			}
			ps = connection.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured while updating workflow assignments", e);
			throw new IllegalStateException(e.getMessage(), e);
		} finally {
			if (con == null) {
				ADSConnectionPool.release(null, ps, connection);
			} else {
				ADSConnectionPool.release(ps);
			}
		}
	}

	/**
	 * Records the action on one object of the type, on a connection of its own.
	 */
	public void performAction(Integer objectId, int objectTypeId, ActionPerformed action) {
		recordAction(objectId, objectTypeId, action);
	}
}
