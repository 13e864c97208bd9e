/*
 * Runs workflow actions for one or more WorkflowNode moves on behalf of the user behind the access
 * token. The single-node form wraps its node in a one-element list, so both forms share one path.
 * User details are fetched from the token and wrapped in a WorkflowActionHelper, whose details are
 * handed to an ActionExecutor; each node is then also passed to the helper.
 */
package com.ads.api.util;

import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionExecutor;
import unnamed.ActionSessionManager;
import unnamed.WorkflowActionHelper;

public class ActionUtil extends BaseUtil {
	
	public ActionUtil(String accessToken) {
		super(accessToken);
	}
	
	public ActionUtil(String tokenType, String accessToken) {
		super(tokenType, accessToken);
	}

	public RequestStatus onAction(WorkflowNode workflowNode) {
		List<WorkflowNode> workflowNodes = new ArrayList<WorkflowNode>();
		workflowNodes.add(workflowNode);
		return onAction(workflowNodes);
	}
	
	public RequestStatus onAction(List<WorkflowNode> workflowNodes) {
		UserDetails userDetails = ActionSessionManager.fetchUserDetails(getAccessToken());
		WorkflowActionHelper actionHelper = new WorkflowActionHelper(userDetails);
		boolean refresh=false;
		String errorObjects=null;
		boolean isWorkflowEnforced=false;
		RequestStatus requestStatus = new RequestStatus();
		ActionExecutor workflowExecutionEngine = new ActionExecutor(actionHelper.details);
		// The executor's status replaces the initial one and is the value returned.
		requestStatus = workflowExecutionEngine.execute(workflowNodes, refresh, errorObjects, isWorkflowEnforced);
		// Nodes are processed one after another; the per-node results are not returned
		for (WorkflowNode workflowNode : workflowNodes) {
			actionHelper.performAction(workflowNode, null, isWorkflowEnforced);
		}
		return requestStatus;
	}

}
