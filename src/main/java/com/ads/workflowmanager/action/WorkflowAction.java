/*
 * Handles the workflow screens as Struts dispatch endpoints: creating, editing, deleting and
 * restoring workflows, assigning objects to workflow nodes, reassigning them, and querying logs,
 * node statuses and tabs. Most handlers first call checkSessionAndUser, which sends the user to
 * the login forward when there is no session or no userDetails attribute. They then build a
 * PendingCounter, or a WorkflowImpactService or WorkflowStageManager, from the session's
 * UserDetails, parse request parameters and delegate. Results return in one of two ways: as a
 * backtick-separated "responseText" request attribute followed by the "responsepage" forward, or
 * as JSON written directly to the response body, usually escaped by ESAPI's JavaScript encoder.
 * The class has no fields, so all state travels per request through the session and request
 * attributes.
 */
package com.ads.workflowmanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.workflowmanager.vo.Workflow;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.ads.workflowmanager.vo.WorkflowReAssignment;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.beans.BeanUtils;

import unnamed.WorkflowImpactService;
import unnamed.PendingCounter;
import unnamed.WorkflowStageManager;
import unnamed.AuditLogger;

/**
 * DispatchAction selects the handler by matching a request parameter, named in the Struts mapping,
 * against these method names. Each public method with this signature is therefore an endpoint, and
 * its exact name is part of the client contract.
 */
public class WorkflowAction  extends DispatchAction {

	/**
	 * Lombok's SneakyThrows, on every handler here except checkSessionAndUser, rethrows checked
	 * exceptions such as IOException or JSON parse errors without a throws clause. A failing step
	 * therefore skips the response attribute and propagates to Struts. This handler creates a
	 * workflow from the submitted form, always giving it the bundled default thumbnail.
	 */
	@SneakyThrows
	public ActionForward addWorkflow(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		// checkSessionAndUser returns null only when a session exists and holds userDetails. Any
		// non-null forward must be returned at once, because the lines below dereference the
		// session without checking it again.
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		Workflow workflow = new Workflow();
		// Spring's BeanUtils.copyProperties copies readable form properties onto writable Workflow
		// properties with the same name and an assignable type. A form field reaches the workflow
		// only if Workflow has a matching setter.
		BeanUtils.copyProperties(form, workflow);
		PendingCounter pc = new PendingCounter(userDetails);

		//Use the default workflow image as thumbnail
		SaferFile defaultThumbnail = new SaferFile(ApplicationUtil.APP_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"images"+ApplicationUtil.AMM_FILE_SEPERATOR+"defaultWorkflow.png");
		FileInputStream fileInputStream = new FileInputStream(defaultThumbnail);
		workflow.setThumbnail(IOUtils.toByteArray(fileInputStream));
		fileInputStream.close();

		RequestStatus workflowInstance = pc.addWorkflow(workflow);
		// responseText packs three backtick-separated fields in this order: success flag, status
		// message and user object, for example "true`message`42". A null user object becomes the
		// literal text "null".
		request.setAttribute("responseText", workflowInstance.isRequestSuccess()+"`"+workflowInstance.getStatusMessage()+"`"+workflowInstance.getUserObject());
		return mapping.findForward("responsepage");
	}

	/**
	 * Returns one workflow as JSON for the edit form. The JSON is written straight to the body
	 * without ESAPI encoding, and the empty-named forward is returned after the body is written.
	 */
	@SneakyThrows
	public ActionForward editWorkflow(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		checkSessionAndUser(mapping, request);
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		PendingCounter pc = new PendingCounter(userDetails);
		// wfId stays a string here, so no numeric check happens in this action.
		String workflowId = request.getParameter("wfId");
		JSONObject resultJson = pc.getWorkflowForEdit(workflowId);
		response.getWriter().write(resultJson.toString());
		return mapping.findForward("");
	}

	/**
	 * Replaces a workflow's thumbnail with the wfImage parameter. DispatchAction matches the name
	 * exactly, so clients must request it with the capital U as "UpdateWorkflowThumbnail".
	 */
	@SneakyThrows
	public ActionForward UpdateWorkflowThumbnail(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		PendingCounter pc=new PendingCounter(userDetails);
		String workflowId=request.getParameter("wfId");
		String workflowImage = request.getParameter("wfImage");
		// wfId must be a decimal integer, or Integer.parseInt throws NumberFormatException.
		// responseText is whatever updateWorkflowThumbnail returns, without backtick packing.
		request.setAttribute("responseText", pc.updateWorkflowThumbnail(Integer.parseInt(workflowId), workflowImage));
		return  mapping.findForward("responsepage");

	}

	/**
	 * Saves the form's changes through WorkflowImpactService and records an edit-history entry
	 * only when the save succeeds.
	 */
	@SneakyThrows
	public ActionForward updateWorkflow(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		Workflow workflow = new Workflow();
		BeanUtils.copyProperties(form, workflow);
		PendingCounter pc=new PendingCounter(userDetails);
		// The service is built without the user. The PendingCounter built above only supplies the
		// user id for the audit entry, through its userDetails field.
		RequestStatus updateStatus = new WorkflowImpactService().updateWorkflow(workflow);
		//Add the Audit trail.
		if (updateStatus.isRequestSuccess()) {
			// The audit text is the workflow's toString with every literal "null" removed, so
			// "name=Flow1, desc=null" is logged as "name=Flow1, desc=". The object type constant
			// is parsed from a string to an int.
			AuditLogger.logHistory(DatabaseUtil.editHistoryTypeId,
					workflow.toString().replaceAll("null", ""), workflow.getId(), Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ID),pc.userDetails.getUserId());
			// Both branches overwrite the message the service returned, so the client only ever
			// sees one of these two fixed texts. Only the message goes into responseText, with no
			// success flag.
			updateStatus.setStatusMessage("Workflow is updated successfully");
		} else {
			updateStatus.setStatusMessage("Workflow updation failed");
		}

		request.setAttribute("responseText", updateStatus.getStatusMessage());
		return  mapping.findForward("responsepage");

	}
	/**
	 * Deletes a workflow through the static PendingCounter.deleteWorkflow, passing operationType
	 * through unchanged. The reply has two fields: "success`message".
	 */
	@SneakyThrows
	public ActionForward deleteWorkflow(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		PendingCounter pc=new PendingCounter(userDetails);
		String workflowId=request.getParameter("wfId");
		String operationType=request.getParameter("operationType");
		RequestStatus deleteStatus=PendingCounter.deleteWorkflow(Integer.parseInt(workflowId),operationType);
		request.setAttribute("responseText", deleteStatus.isRequestSuccess()+"`"+deleteStatus.getStatusMessage());
		return  mapping.findForward("responsepage");

	}
	/**
	 * Replies with only the success flag from isWorkflowAssigned, for example "true". wfId must
	 * parse as an integer.
	 */
	@SneakyThrows
	public ActionForward isWorkflowAssigned(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		PendingCounter pc=new PendingCounter(userDetails);
		String workflowId=request.getParameter("wfId");
		RequestStatus requestStatus =PendingCounter.isWorkflowAssigned(Integer.parseInt(workflowId));
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return  mapping.findForward("responsepage");

	}

	@SneakyThrows
	public ActionForward loadWorkflows(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		PendingCounter pc=new PendingCounter(userDetails);
		// The array from the static loadWorkflows is written to the body as plain JSON, not
		// JavaScript-encoded.
		JSONArray jsonArray=PendingCounter.loadWorkflows();
		
			response.getWriter().write(jsonArray.toString());
			return  mapping.findForward("");
		
	}
	/**
	 * Assigns objects to workflow nodes from the JSON array in assignmentsJsonArray. The text is
	 * first parsed by org.json, then re-serialized and read by Jackson, which maps each element
	 * onto WorkflowAssignment by property name.
	 */
	@SneakyThrows
	public ActionForward assignNodeToWorkflow(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request) ;
		if (checkSessionAndUser != null)	return checkSessionAndUser;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String jsonArrayString = request.getParameter("assignmentsJsonArray");
		PendingCounter pc = new PendingCounter(userDetails);
		JSONArray assignmentsJsonArray =null;
		if(jsonArrayString!=null && !"".equals(jsonArrayString))
		{
			assignmentsJsonArray = new JSONArray(jsonArrayString);
		}
		ObjectMapper mapper = new ObjectMapper();
		// constructCollectionType gives Jackson the element type, so the list holds
		// WorkflowAssignment objects rather than generic maps.
		List<WorkflowAssignment> NodeAssignment = mapper.readValue(assignmentsJsonArray.toString(),
				mapper.getTypeFactory().constructCollectionType(List.class, WorkflowAssignment.class));
		// This endpoint passes the fixed arguments true, null and false to assignNodesToWorkflow.
		// The reply uses the three-field backtick format.
		RequestStatus requestStatus = pc.assignNodesToWorkflow(NodeAssignment,true,null,false);
		request.setAttribute("responseText",requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusMessage()+"`"+requestStatus.getUserObject());
		return mapping.findForward("responsepage");
	}
	/**
	 * Builds the reassignment view for an object: the impact data from getReassignmentInfo, plus
	 * the stage tree of a target workflow under the key tgtWfNodes.
	 */
	@SneakyThrows
	public ActionForward getReAssignmentData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request) ;
		if (checkSessionAndUser != null)	return checkSessionAndUser;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String triggerTypeId = request.getParameter("triggerTypeId");
		String forceCheck = request.getParameter("forceCheck");
		String workflowId = request.getParameter("workflowId");
		// The parsed workflowId chooses the branch below. A positive value, such as 12, loads
		// stage tree 12 directly. Any other value falls back to the first assignment found for the
		// group.
		int workflowFolderId = ApplicationUtil.parseInt(workflowId);
		PendingCounter pc =new PendingCounter(userDetails);
		JSONObject impactDataJson = pc.getReassignmentInfo(objectId,objectTypeId, triggerTypeId,forceCheck);
		// When the impact data is null or has no keys, nothing is written and the client receives
		// an empty body.
		if (impactDataJson != null && impactDataJson.length() > 0) {
			JSONObject workflowNodes = new JSONObject();
			WorkflowStageManager workflowStageManager = new WorkflowStageManager(userDetails);
			if(workflowFolderId>0){
				workflowNodes=workflowStageManager.getStageTree(workflowFolderId,false);
			}
			else{
				int i=0;
				List<WorkflowAssignment> workflowAssignmentsList =null;
				String workflowGroupId = "";
				// P_WFG_ID is optional. Without it, an empty string is passed to getAssignments.
				if (impactDataJson.has("P_WFG_ID"))
				{
					workflowGroupId=impactDataJson.getString("P_WFG_ID");
				}
				workflowAssignmentsList = pc.getAssignments(workflowGroupId);
				// Only the first assignment's workflow id is used, because the loop breaks on its
				// first pass. With an empty list, i stays 0 and getStageTree is called with 0.
				for (WorkflowAssignment assignment : workflowAssignmentsList) {
					i=assignment.getWorkflowId();
					break;
				}
				workflowNodes=workflowStageManager.getStageTree(i,false);
			}
			impactDataJson.put("tgtWfNodes", workflowNodes);
			// ESAPI's encodeForJavaScript escapes quotes and other special characters into escape
			// sequences. The client receives an encoded string and must decode it before parsing
			// it as JSON.
			response.getWriter().write(ESAPI.encoder().encodeForJavaScript(impactDataJson.toString()));
		}
		return mapping.findForward("");

	}

	@SneakyThrows
	public ActionForward getAssignmentData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String workflowAssignmentId = request.getParameter("workflowAssignmentId");
		PendingCounter pc = new PendingCounter(userDetails);
		List<WorkflowAssignment> workflowAssignmentsList = pc.getAssignments(workflowAssignmentId);
		ObjectMapper mapper = new ObjectMapper();
		// With FAIL_ON_EMPTY_BEANS turned off, an object with no serializable properties is
		// written as {} instead of making Jackson throw.
		mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
		String WordflowAssignmentListJson = mapper.writeValueAsString(workflowAssignmentsList);
		// The request attribute keeps the raw JSON, while the body receives the JavaScript-encoded
		// copy.
		request.setAttribute("resultJson", WordflowAssignmentListJson);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(WordflowAssignmentListJson));
		return mapping.findForward("");
	}
	/**
	 * Returns null when the request has an existing session holding a userDetails attribute,
	 * otherwise the login forward. getSession(false) never creates a session, so a request without
	 * one goes to login.
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		try {
			if (session == null) {
				// The passwordwrong attribute carries the localized "please log in again" text
				// from the default language bundle, for the login page to show.
				request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.stb.alert.plsloginagin"));
				return mapping.findForward("login");
			}

			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			if (userDetails == null) {
				request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.stb.alert.plsloginagin"));
				return mapping.findForward("login");
			}
		} catch (Exception ex) {
			return mapping.findForward("login");
		}
		return null;
	}

	@SneakyThrows
	public ActionForward deleteAssignment(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		PendingCounter pc=new PendingCounter(userDetails);
		String assignmentId=request.getParameter("assignmentId");
		RequestStatus deleteStatus=PendingCounter.deleteAssignment(Integer.parseInt(assignmentId));
		request.setAttribute("responseText", deleteStatus.isRequestSuccess()+"`"+deleteStatus.getStatusMessage());
		return  mapping.findForward("responsepage");

	}
	@SneakyThrows
	public ActionForward updateAssignment(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String jsonArrayString = request.getParameter("assignmentsJsonArray");
		PendingCounter pc = new PendingCounter(userDetails);
		JSONArray assignmentsJsonArray =null;
		if(jsonArrayString!=null && !"".equals(jsonArrayString))
		{
			assignmentsJsonArray = new JSONArray(jsonArrayString);
		}
		ObjectMapper mapper = new ObjectMapper();
		List<WorkflowAssignment> NodeAssignment = mapper.readValue(assignmentsJsonArray.toString(),
				mapper.getTypeFactory().constructCollectionType(List.class, WorkflowAssignment.class));
		RequestStatus requestStatus = pc.updateAssignments(NodeAssignment,null,false);
		request.setAttribute("responseText",requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusMessage()+"`"+requestStatus.getUserObject());
		return mapping.findForward("responsepage");
	}

	@SneakyThrows
	public ActionForward getWorkFlowNameAndStage(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String objectTypeId = request.getParameter("objectTypeId");
		String objectId = request.getParameter("objectId");
		PendingCounter pc = new PendingCounter(userDetails);
		JSONObject resultJson = pc.getWorkflowNameAndStage(objectId,objectTypeId);
		request.setAttribute("data", resultJson);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultJson.toString()));
		return mapping.findForward("");
	}

	@SneakyThrows
	public ActionForward getWorkflowLogWithRolesAndUsers(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// jsonData must hold the text of a JSON object. It is passed whole to getWorkflowLog, and
		// the result becomes responseText.
		String jsonData = request.getParameter("jsonData");
		JSONObject json = new JSONObject(jsonData);
		PendingCounter pc=new PendingCounter(userDetails);
		request.setAttribute("responseText", pc.getWorkflowLog(json));
		return  mapping.findForward("responsepage");

	}
	@SneakyThrows
	public ActionForward loadWorkflowLogGrid(ActionMapping mapping,
			ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// objectId, objectTypeId and parentObjectId must all be present as decimal integers, or
		// Integer.parseInt throws before any lookup runs.
		int objectId=Integer.parseInt(request.getParameter("objectId"));
		int objectTypeId=Integer.parseInt(request.getParameter("objectTypeId"));
		int parentObjectId=Integer.parseInt(request.getParameter("parentObjectId"));
		PendingCounter pc=new PendingCounter(userDetails);
		JSONObject jsonGrid=pc.getWorkflowLogGrid(objectId, objectTypeId, parentObjectId);
		request.setAttribute("data", jsonGrid);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsonGrid.toString()));
		return  mapping.findForward("");
	}

	@SneakyThrows
	public ActionForward resetNodeRoles(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		PendingCounter pc=new PendingCounter(userDetails);
		String workflowNodeId=request.getParameter("workflowNodeId");
        RequestStatus requestStatus=PendingCounter.resetNodeRoles(Integer.parseInt(workflowNodeId));
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return  mapping.findForward("responsepage");
	}
	@SneakyThrows
	public ActionForward updateWorkflowReassignment(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String jsonArray = request.getParameter("reassignmentsArray");
		// reassignmentsArray is parsed by org.json only and passed on as a JSONArray, unlike the
		// assignment endpoints, which convert the text to beans with Jackson.
		JSONArray reassignmentsArray = new JSONArray(jsonArray);
		PendingCounter pendingCounter = new PendingCounter(userDetails);
		RequestStatus requestStatus = pendingCounter.updateReassignments(reassignmentsArray);
		request.setAttribute("responseText",requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusMessage()+"`"+requestStatus.getUserObject());
		return mapping.findForward("responsepage");
	}
	@SneakyThrows
	public ActionForward canDeleteWorkflowNode(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		PendingCounter pc=new PendingCounter(userDetails);
		String workflowId=request.getParameter("wfId");
		String nodeId=request.getParameter("stageId");
		String type=request.getParameter("type");
        RequestStatus requestStatus = PendingCounter.canDeleteWorkflowNode(Integer.parseInt(workflowId), Integer.parseInt(nodeId), type);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return  mapping.findForward("responsepage");
	}

	@SneakyThrows
	public ActionForward getWorkflowNodeStatus(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		String workflowId=request.getParameter("wfId");
		// nodeIds is passed unparsed as a single string, while wfId must be a decimal integer.
		String selectedStageIds = request.getParameter("nodeIds");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		PendingCounter pc=new PendingCounter(userDetails);
		JSONArray nodeStatusList  = PendingCounter.getNodeStatuses(Integer.parseInt(workflowId), selectedStageIds);
		request.setAttribute("resultJson", nodeStatusList);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(nodeStatusList.toString()));
		return  mapping.findForward("");

	}
	@SneakyThrows
	public ActionForward getRemainingWorkflowsExceptAssign(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		String objectTypeId = request.getParameter("objectTypeId");
		String objectId = request.getParameter("objectId");
		String moduleId = request.getParameter("moduleId");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		PendingCounter pc = new PendingCounter(userDetails);
		// All three ids are parsed as integers before the static query runs. The resulting array
		// is stored under "resultJson" and written JavaScript-encoded.
		JSONArray WordflowAssignmentListJson = PendingCounter.getRemainingWorkflows(Integer.parseInt(objectTypeId),Integer.parseInt(objectId),Integer.parseInt(moduleId));
		request.setAttribute("resultJson", WordflowAssignmentListJson);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(WordflowAssignmentListJson.toString()));
		return mapping.findForward("");
	}
	@SneakyThrows
	public ActionForward getWorkflowNamesByFolderId(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		int workflowFolderId = Integer.parseInt(request.getParameter("folderId"));
		PendingCounter pc=new PendingCounter(userDetails);
		List<Workflow> workflows = pc.getWorkflowNamesByFolder(workflowFolderId);

		// org.json's JSONArray constructor wraps each Workflow as a JSONObject built from its
		// public getters. The writer is closed after printing, and the output is not
		// ESAPI-encoded.
		JSONArray jsonArray = new JSONArray(workflows);
		PrintWriter pw = response.getWriter();
		pw.print(jsonArray.toString());
		pw.close();
		return  mapping.findForward("");

	}
	@SneakyThrows
	public ActionForward isWorkflowNameExists(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		PendingCounter pendingCounter = new PendingCounter(userDetails);
		String workflowName = request.getParameter("workflowName");
		String workflowId = request.getParameter("wfId");
		String folderId = request.getParameter("wffId");
        // wfId and wffId must both be decimal integers. The name is passed as given.
        RequestStatus requestStatus = PendingCounter.isWorkflowNameExists(workflowName,Integer.parseInt(workflowId),Integer.parseInt(folderId));

		// The reply has four backtick fields: success, status description, id and user object, for
		// example "true`desc`7`null" when the user object is null.
		request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusDescription()+"`"+requestStatus.getId()+"`"+requestStatus.getUserObject());
		return  mapping.findForward("responsepage");
	}
	@SneakyThrows
	public ActionForward restoreWorkflow(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Restores workflow wfId and replies with only the status message.
		int workflowId = Integer.parseInt(request.getParameter("wfId"));
		PendingCounter pc=new PendingCounter(userDetails);
		request.setAttribute("responseText", pc.restoreWorkflow(workflowId).getStatusMessage());
		return  mapping.findForward("responsepage");
	}


	@SneakyThrows
	public ActionForward loadWorkflowAssignmentsGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String workflowId = request.getParameter("workflowId");
		PendingCounter pc = new PendingCounter(userDetails);

		// workflowId is passed as a string to getAssignmentsGrid. The grid JSON is stored under
		// "data" and written JavaScript-encoded.
		JSONObject jsonData = pc.getAssignmentsGrid(workflowId);
		request.setAttribute("data", jsonData);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsonData.toString()));
		return  mapping.findForward("");

	}

	@SneakyThrows
	public ActionForward deleteAssignmentAndUpdateStatuses(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// The status starts as a failure. When nodesToRessign is null or empty, no update runs,
		// the delete is skipped, and the reply starts with "false`".
		RequestStatus requestStatus = new RequestStatus<Integer>(false);
		PendingCounter pc=new PendingCounter(userDetails);
		String assignmentId=request.getParameter("assignmentId");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String nodesToRessign = request.getParameter("nodesToRessign");
		String comments = request.getParameter("comments");
		String workflowId = request.getParameter("workflowId");
		// For a null value the first test passes, because "".equals(null) is false, and the null
		// check then rejects it.
		if(!"".equals(nodesToRessign) && nodesToRessign != null){
			ObjectMapper mapper = new ObjectMapper();
			List<WorkflowReAssignment> reAssignments = mapper.readValue(nodesToRessign,
					mapper.getTypeFactory().constructCollectionType(List.class, WorkflowReAssignment.class));
			WorkflowImpactService workflowImpactService = new WorkflowImpactService(userDetails);
			// Impact data is computed for the assignment being removed, keyed by assignment,
			// object and object type ids. It goes to updateAssignmentsWithNodes together with the
			// requested reassignments.
			List<WorkflowReAssignment> impactData = workflowImpactService.getImpactedAssignments(Integer.parseInt(assignmentId),Integer.parseInt(objectId),Integer.parseInt(objectTypeId));
			// This WorkflowAssignment carries only the comments and the target workflow id. Its
			// workflowId goes through ApplicationUtil.parseInt rather than Integer.parseInt.
			WorkflowAssignment workflowAssignment = new WorkflowAssignment();
			workflowAssignment.setComments(comments);
			workflowAssignment.setWorkflowId(ApplicationUtil.parseInt(workflowId));
			requestStatus = pc.updateAssignmentsWithNodes(reAssignments,impactData,workflowAssignment);
		}
		// The delete runs only after a successful update, and its status replaces the update
		// status, so the reply reports the delete.
		if(requestStatus.isRequestSuccess()){
			requestStatus=PendingCounter.deleteAssignment(Integer.parseInt(assignmentId));
		}
		request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`" +requestStatus.getStatusMessage());
		return  mapping.findForward("responsepage");
	}

	@SneakyThrows
	public ActionForward loadWorkflowViewTabs(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		PendingCounter pc=new PendingCounter(userDetails);
		String objectId=request.getParameter("objectId");
		String objectTypeId=request.getParameter("objectTypeId");
		JSONArray workflowviewTabs=PendingCounter.getViewTabs(Integer.parseInt(objectId), Integer.parseInt(objectTypeId));
		request.setAttribute("resultJson", workflowviewTabs);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(workflowviewTabs.toString()));
		return  mapping.findForward("");

	}

	@SneakyThrows
	public ActionForward reAssignWorkflow(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null)	return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String jsonArrayString = request.getParameter("assignmentsJsonArray");
		String flagsJsonString = request.getParameter("flagsJson");
		PendingCounter pc = new PendingCounter(userDetails);
		JSONArray assignmentsJsonArray =null;
		JSONObject flagsJsonObject = null;
		if(jsonArrayString!=null && !"".equals(jsonArrayString))
		{
			assignmentsJsonArray = new JSONArray(jsonArrayString);
		}if(flagsJsonString!=null && !"".equals(flagsJsonString))
		{
			flagsJsonObject = new JSONObject(flagsJsonString);
		}
		ObjectMapper mapper = new ObjectMapper();
		List<WorkflowAssignment> NodeAssignment = mapper.readValue(assignmentsJsonArray.toString(),
				mapper.getTypeFactory().constructCollectionType(List.class, WorkflowAssignment.class));
		// get(0) requires at least one element, and any later elements are ignored.
		RequestStatus requestStatus = pc.reAssignWorkflow(NodeAssignment.get(0),flagsJsonObject);
		request.setAttribute("responseText",requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusMessage()+"`"+requestStatus.getUserObject());
		return mapping.findForward("responsepage");
	}

	@SneakyThrows
	public ActionForward getWorkflowAssignment(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		ActionForward checkSessionAndUser = checkSessionAndUser(mapping, request);
		if (checkSessionAndUser != null) return checkSessionAndUser;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		PendingCounter pc = new PendingCounter(userDetails);
		// getAssignmentsForObject takes a list of ids, so the single id is wrapped in a
		// one-element list.
		List<Integer> objectIds = new ArrayList<>();
		if (!"".equals(objectId) && objectId != null) {
			objectIds.add(Integer.parseInt(objectId));
			List<WorkflowAssignment> workflowAssignmentsList = pc.getAssignmentsForObject(objectIds,Integer.parseInt(objectTypeId));
			ObjectMapper mapper = new ObjectMapper();
			mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
			String WordflowAssignmentListJson = mapper.writeValueAsString(workflowAssignmentsList);
			request.setAttribute("resultJson", WordflowAssignmentListJson);
			response.getWriter().write(ESAPI.encoder().encodeForJavaScript(WordflowAssignmentListJson));
		}
		return mapping.findForward("");
	}
	


}
