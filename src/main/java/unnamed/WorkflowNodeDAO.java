package unnamed;

import com.ads.workflowmanager.dao.WorkflowNodeDAO$1;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.List;

/**
 * The workflow assignments of one object, for the signed-in user.
 */
public class WorkflowNodeDAO {

	private final UserDetails userDetails;

	public WorkflowNodeDAO(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The valid workflow assignments of the object of that type, with their node configuration.
	 */
	public List<WorkflowAssignment> getAssignments(Integer objectId, int objectTypeId) {
		return new PendingCounter(userDetails).getAssignmentsForObject(new WorkflowNodeDAO$1(this, objectId), objectTypeId);
	}
}
