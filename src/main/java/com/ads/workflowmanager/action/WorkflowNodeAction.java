/*
 * Struts dispatch handlers that record workflow node transitions for the logged-in user. onAction
 * copies the WorkflowNodeForm and the "old" request parameters into a WorkflowNode, passes it to
 * WorkflowActionHelper.saveWorkflowNode, and returns the outcome through the "responsepage"
 * forward. nodeStatusBulkUpdate parses the form description as JSON, passes it to
 * updateNodeStatuses, and appends a result built from its "objectPathDetails" part. Both first run
 * checkSessionAndUser. The add, edit, update and delete handlers run the check and then return the
 * "login" forward.
 */
package com.ads.workflowmanager.action;

import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.form.WorkflowNodeForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.WorkflowActionHelper;

public class WorkflowNodeAction extends DispatchAction {
	
	
	/**
	 * The check's result is not used; this handler returns the "login" forward in every case.
	 */
	public ActionForward addWorkflowNode(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		checkSessionAndUser(mapping, request);
		return mapping.findForward("login");
	}

	public ActionForward editWorkflowNode(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		checkSessionAndUser(mapping, request);

		return mapping.findForward("login");
	}

	public ActionForward updateWorkflowNode(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		checkSessionAndUser(mapping, request);

		return mapping.findForward("login");
	}

	public ActionForward deleteWorkflowNode(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		checkSessionAndUser(mapping, request);
		return mapping.findForward("login");
	}
	
	/**
	 * Saves one node transition. The "old" parameters describe the node the object leaves, and the
	 * form describes the node it moves to.
	 */
	public ActionForward onAction(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if (actionForward != null) {
			return actionForward;
		}

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		String oldWorkflowNodeId = request.getParameter("oldWorkflowNodeId");
		String oldWorkflowNodeName = request.getParameter("oldWorkflowNodeName");
		String oldWorkflowStatus = request.getParameter("oldWorkflowStatus");

		WorkflowNodeForm nodeForm = (WorkflowNodeForm) form;
		WorkflowNode workflowNode = new WorkflowNode();
		workflowNode.setNodeId(ApplicationUtil.parseInt(nodeForm.getNodeId()));
		// The node name stored on the WorkflowNode comes from the form's status field.
		workflowNode.setNodeName(nodeForm.getNodeStatus());
		workflowNode.setNodeType(nodeForm.getNodeType());
		workflowNode.setObjectTypeId(ApplicationUtil.parseInt(nodeForm.getObjectTypeId()));
		workflowNode.setObjectId(ApplicationUtil.parseInt(nodeForm.getObjectId()));

		workflowNode.setOldWorkflowNodeId(ApplicationUtil.parseInt(oldWorkflowNodeId));
		workflowNode.setOldWorkflowNodeName(oldWorkflowNodeName);

		workflowNode.setComments(nodeForm.getDescription());

		// The previous node name is used twice: as the old node name and as the transition's
		// from-node.
		workflowNode.setFromNode(oldWorkflowNodeName);
		workflowNode.setFromStatus(oldWorkflowStatus);
		
		// For node type "A", the target status comes from the form's node name and the target node
		// from its status. Any other type uses the opposite mapping. For example, name "N" and
		// status "S" give toStatus "N" for type "A" but toStatus "S" otherwise.
		if ("A".equalsIgnoreCase(nodeForm.getNodeType())) {
			workflowNode.setToStatus(nodeForm.getNodeName());
			workflowNode.setToNode(nodeForm.getNodeStatus());
		} else {
			workflowNode.setToStatus(nodeForm.getNodeStatus());
			workflowNode.setToNode(nodeForm.getNodeName());
		}
		
		// The workflow id comes from the request, while the wfgId comes from the form.
		String wfId = request.getParameter("wfId");
		workflowNode.setWfId(ApplicationUtil.parseInt(wfId));
		workflowNode.setWfgId(ApplicationUtil.parseInt(nodeForm.getWfgId()));

		WorkflowActionHelper helper = new WorkflowActionHelper(userDetails);
		RequestStatus result = helper.saveWorkflowNode(workflowNode, null, false);

		// The success flag and the message are joined by a backtick, so true and message M give
		// "true`M", and the result is encoded for JavaScript.
		request.setAttribute("responseText", ESAPI.encoder().encodeForJavaScript(result.isRequestSuccess() + "`" + result.getStatusMessage()));
		return mapping.findForward("responsepage");

	}
	
	/**
	 * Same session and user check as in the workflow manager action. A null result means a
	 * logged-in user, and any exception sends the request to "login".
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request) {

		HttpSession session = null;
		session = request.getSession(false);

		try {
			if (session == null) {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(
						ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));// plsloginagin
				return mapping.findForward("login");
			} else {
				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

				if (userDetails == null) {
					request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(
							ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));// plsloginagin
					return mapping.findForward("login");
				} else {
					return null;
				}
			}
		} catch (Exception ex) {
			return mapping.findForward("login");
		}
	}
	
	//BULK UPDATE
	public ActionForward nodeStatusBulkUpdate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		// Applies a batch of node status changes described by JSON carried in the form's
		// description field.
		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if (actionForward != null) {
			return actionForward;
		}

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		// The description stays "" when the form is null or its description is empty or null.
		String description = "";
		WorkflowNodeForm workflowNodeForm = (WorkflowNodeForm) form;
		if (workflowNodeForm != null && (!"".equals(workflowNodeForm.getDescription()))&& (workflowNodeForm.getDescription() != null)){
			description = workflowNodeForm.getDescription();
		}

		if (description != null) {
			// An empty description reaches the parser as "", which org.json rejects with a
			// JSONException.
			JSONObject json = new JSONObject(description);
			WorkflowActionHelper actionHelper = new WorkflowActionHelper(userDetails);
			RequestStatus result = actionHelper.updateNodeStatuses(json);

			// The batch JSON must contain an "objectPathDetails" object; otherwise getJSONObject
			// throws JSONException after the update has already run.
			JSONObject objectPathJson = json.getJSONObject("objectPathDetails");
			JSONObject objectPathResult = WorkflowActionHelper.buildObjectPathResult(result, objectPathJson);

			// The response holds three backtick-separated parts: the success flag, the status
			// message and the object path result JSON.
			request.setAttribute("responseText", ESAPI.encoder().encodeForJavaScript(result.isRequestSuccess() + "`" + result.getStatusMessage() + "`" + objectPathResult.toString()));
		}
		return mapping.findForward("responsepage");
	}

}
