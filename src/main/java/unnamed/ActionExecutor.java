package unnamed;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.WorkflowNodesLoader;

/**
 * Runs the actions attached to the workflow nodes that objects move to: the node's action file
 * (loaded from WEB-INF/actions at start-up) is evaluated as JavaScript and its action method, when
 * named, is called with the node (as "workflowNode") and the flags. A script that returns a
 * failed RequestStatus makes the whole run fail; the other nodes still run.
 */
public class ActionExecutor {

	private static final Logger logger = Logger.getLogger(ActionExecutor.class);

	private final UserDetails userDetails;

	public ActionExecutor(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public RequestStatus execute(List<WorkflowNode> workflowNodes, boolean refresh, String errorObjects, boolean workflowEnforced) {
		StringBuilder failures = new StringBuilder();
		for (WorkflowNode node : workflowNodes) {
			String fileName = node.getActionFileName();
			if (fileName == null || fileName.trim().length() == 0) {
				continue;
			}
			String script = WorkflowNodesLoader.getFileContent(fileName.trim());
			if (script == null) {
				logger.log(Priority.ERROR, "Workflow action file not found: " + fileName);
				failures.append(fileName).append(" not found; ");
				continue;
			}
			HashMap<String, Object> variables = new HashMap<String, Object>();
			variables.put("workflowNode", node);
			variables.put("refresh", refresh);
			variables.put("errorObjects", errorObjects);
			variables.put("workflowEnforced", workflowEnforced);
			String method = node.getActionMethod();
			Object result = (method == null || method.trim().length() == 0)
					? ScriptExecutor.runScript(null, script, variables, null, userDetails)
					: ScriptExecutor.executeFunction(null, script, method.trim(), variables, null, userDetails);
			if (result instanceof RequestStatus && !((RequestStatus) result).isRequestSuccess()) {
				failures.append(node.getNodeName()).append(": ").append(((RequestStatus) result).getStatusMessage()).append("; ");
			}
		}
		if (failures.length() > 0) {
			return new RequestStatus(false, failures.toString());
		}
		return new RequestStatus(true, "Workflow actions done");
	}
}
