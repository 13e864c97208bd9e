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

import com.brivonix.util.ADSConnectionPool;
import com.zalnorex.mm.util.WorkflowNodesLoader.TRIGGER_TYPE;

/**
 * Tells the workflows about events on objects. Every workflow defined for the object type with
 * that trigger (ADS_WORKFLOW.TRIGGER_TYPE_ID = the trigger's position, ON_CREATE = 0) gets an
 * assignment for each object, standing at the workflow's first node. Failures are logged; the
 * event itself has already happened.
 */
public class WorkflowEventDispatcher {

	private static final Logger logger = Logger.getLogger(WorkflowEventDispatcher.class);

	public static void dispatch(int objectId, int objectTypeId, TRIGGER_TYPE trigger, String userId) {
		List<Integer> objectIds = new ArrayList<Integer>();
		objectIds.add(objectId);
		dispatchEvents(objectIds, objectTypeId, trigger, userId);
	}

	/**
	 * @param objectIds ids as Integer or as text
	 */
	public static void dispatchEvents(List objectIds, int objectTypeId, TRIGGER_TYPE trigger, String userId) {
		if (objectIds == null || objectIds.isEmpty()) {
			return;
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("SELECT W.WF_ID, (SELECT MIN(N.WFN_ID) FROM ADS_WORKFLOW_NODE N WHERE N.WF_ID = W.WF_ID) AS START_WFN_ID "
					+ "FROM ADS_WORKFLOW W WHERE W.OBJECT_TYPE_ID = ? AND W.TRIGGER_TYPE_ID = ?");
			ps.setInt(1, objectTypeId);
			ps.setInt(2, trigger.ordinal());
			rs = ps.executeQuery();
			List<int[]> workflows = new ArrayList<int[]>();
			while (rs.next()) {
				workflows.add(new int[] { rs.getInt("WF_ID"), rs.getInt("START_WFN_ID") });
			}
			ADSConnectionPool.release(rs, ps);
			rs = null;
			ps = null;
			if (workflows.isEmpty()) {
				return;
			}
			ps = con.prepareStatement("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID, CURRENT_WFN_ID, VALID, CREATED_BY, "
					+ "CREATED_DATETIME) VALUES (?, ?, ?, ?, 1, ?, CURRENT_TIMESTAMP)");
			for (int[] workflow : workflows) {
				for (Iterator it = objectIds.iterator(); it.hasNext();) {
					ps.setInt(1, workflow[0]);
					ps.setInt(2, Integer.parseInt(String.valueOf(it.next()).trim()));
					ps.setInt(3, objectTypeId);
					ps.setInt(4, workflow[1]);
					ps.setString(5, userId);
					ps.executeUpdate();
				}
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : dispatchEvents for object type " + objectTypeId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}
}
