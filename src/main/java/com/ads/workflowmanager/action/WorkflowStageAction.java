/*
 * Serves workflow-stage requests through a Struts 1 DispatchAction, where the request's dispatch
 * parameter picks which public handler runs. Most handlers first call checkSessionAndUser, which
 * returns a login forward when there is no session or no userDetails attribute and null otherwise;
 * the handler then builds a WorkflowStageManager around those user details, reads request
 * parameters and delegates. Results reach the client in one of two ways: many handlers put text in
 * the responseText attribute and forward to responsepage, while the JSON lookups write
 * ESAPI-encoded JSON straight to the response body. Stage creation and update also take a
 * thumbnail from a file path held in the session, save through WorkflowStageSaver and write an
 * audit entry on success.
 */
package com.ads.workflowmanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.workflowmanager.form.WorkflowStageForm;
import com.ads.workflowmanager.vo.WorkflowStage;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.codec.binary.Base64;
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

import unnamed.WorkflowStageManager;
import unnamed.WorkflowStageSaver;
import unnamed.AuditLogger;

/**
 * Declares no fields, so each request builds its own WorkflowStageManager and no state is shared
 * between calls.
 */
public class WorkflowStageAction extends DispatchAction 
{
	/**
	 * Saves the connection JSON for a workflow. The reply joins the success flag and status
	 * message with a colon rather than the backtick other handlers use, so success with a message
	 * Saved yields true:Saved.
	 */
	public ActionForward UpdateWorkflowConnections(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		 ActionForward sessionStatus = checkSessionAndUser(mapping,request);
		 if (sessionStatus != null) {
			 return sessionStatus;
		 }
		 // getSession(false) returns the existing session without creating one;
		 // checkSessionAndUser has already confirmed that it and its userDetails exist, so the
		 // cast below has a user to hand to the manager.
		 HttpSession session 		= 	request.getSession(false);
	     UserDetails userDetails 	= 	(com.brivonix.resourcemanager.vo.UserDetails)session.getAttribute("userDetails");
	     WorkflowStageManager workflowstagemanager = new WorkflowStageManager(userDetails);
	     
	     String wfmId 		= 	request.getParameter("wfmId");
	     String wfmJson		=	request.getParameter("wfmJson");
	     String moduleId 					= request.getParameter("moduleId");

	     // Both ids go through ApplicationUtil.parseInt while the JSON text is passed to the
	     // manager exactly as received.
	     RequestStatus requestStatus = workflowstagemanager.updateWorkflowConnections(ApplicationUtil.parseInt(wfmId), wfmJson, ApplicationUtil.parseInt(moduleId));
 		 request.setAttribute("responseText", 	requestStatus.isRequestSuccess()+":"+requestStatus.getStatusMessage());
	     
 		 return mapping.findForward("responsepage");
	}
	
	public ActionForward getWorkflowConnections(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		 ActionForward sessionStatus = checkSessionAndUser(mapping,request);
		 if (sessionStatus != null) {
			 return sessionStatus;
		 }
		 HttpSession session 		= 	request.getSession(false);
	     UserDetails userDetails 	= 	(com.brivonix.resourcemanager.vo.UserDetails)session.getAttribute("userDetails");
	     WorkflowStageManager workflowstagemanager = new WorkflowStageManager(userDetails);
	     
	     String wfmId 		= 	request.getParameter("wfmId");

 		 // Whatever getWorkflowConnections returns becomes the response text as is, with no
 		 // success flag added.
 		 request.setAttribute("responseText", 	workflowstagemanager.getWorkflowConnections(ApplicationUtil.parseInt(wfmId)));
	     
 		 return mapping.findForward("responsepage");
	}

	
	public ActionForward loadStagesOnModuleId(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		ActionForward sessionStatus = checkSessionAndUser(mapping,request);
		if (sessionStatus != null) {
			return sessionStatus;
		}
	    HttpSession session 		= request.getSession(false);
	    UserDetails userDetails 	= (com.brivonix.resourcemanager.vo.UserDetails)session.getAttribute("userDetails");
	    WorkflowStageManager workflowstagemanager = new WorkflowStageManager(userDetails);
	    
	    String moduleId 					= request.getParameter("moduleId");
	    
	    // The stage list for the parsed module id is used directly as the response text.
	    request.setAttribute("responseText", workflowstagemanager.getStagesByModuleId(ApplicationUtil.parseInt(moduleId)));
	    return mapping.findForward("responsepage");
	}

	/**
	 * Asks the manager whether a stage name is already used, passing the name, title and the
	 * parsed wfsId together.
	 */
	public ActionForward isStageNameExists(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		ActionForward sessionStatus = checkSessionAndUser(mapping,request);
		if (sessionStatus != null) {
			return sessionStatus;
		}
		 
		HttpSession session 		= request.getSession(false);
	    UserDetails userDetails 	= (com.brivonix.resourcemanager.vo.UserDetails) session.getAttribute("userDetails");
	    WorkflowStageManager workflowstagemanager = new WorkflowStageManager(userDetails);
	    
	    String stageName 					= request.getParameter("stageName");
	    String title 						= request.getParameter("title");
	    int wfsId 							= ApplicationUtil.parseInt(request.getParameter("wfsId"));
	    
	    RequestStatus requestStatus = workflowstagemanager.checkStageNameExists(stageName, title, wfsId);
	    
	    // The reply has four backtick-separated fields in this order: success flag, status
	    // description, id and user object, for example true`desc`12`obj; the client splits on the
	    // backtick, so that order must be kept.
	    request.setAttribute("responseText", requestStatus.isRequestSuccess() + 
	    									"`" + requestStatus.getStatusDescription() + 
	    									"`" + requestStatus.getId() + "`" + requestStatus.getUserObject());
	    return mapping.findForward("responsepage");
	}
	@SneakyThrows
	public ActionForward addWorkflowStage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {	

		ActionForward sessionStatus = checkSessionAndUser(mapping,request);
		if (sessionStatus != null) {
			return sessionStatus;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userdetails = (UserDetails) session.getAttribute("userDetails");
		WorkflowStageForm workflowStageForm = (WorkflowStageForm) form;
		 
		// completePath is a session attribute holding the path of an uploaded image; when present
		// its bytes become the thumbnail.
		String completePath	= (String)session.getAttribute("completePath");
		
		if (completePath != null ){
			SaferFile xmlFile = new SaferFile(completePath);
			InputStream in = new FileInputStream(xmlFile);
			workflowStageForm.setThumbnail(IOUtils.toByteArray(in));
			in.close();
			// The attribute is removed and the path deleted after reading, so a later add or
			// update in the same session does not pick up the same upload again.
			session.removeAttribute("completePath");
			ApplicationUtil.deleteFolder(completePath);
		}else{
			// With no upload, the bundled no-image.png under the application path is read instead,
			// so a new stage gets a thumbnail in both branches.
			SaferFile xmlFile = new SaferFile(ApplicationUtil.APP_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"images"+ApplicationUtil.AMM_FILE_SEPERATOR+"no-image.png");
			InputStream in = new FileInputStream(xmlFile);
			workflowStageForm.setThumbnail(IOUtils.toByteArray(in));
			in.close();
		}												
			
		WorkflowStage workflowStage = new WorkflowStage();
		String roles = workflowStageForm.getRoles();
		
		// The thumbnail is set on the form before this copy so that it is carried into
		// workflowStage with the other form properties.
		BeanUtils.copyProperties(workflowStage, workflowStageForm);
		
		// Stage roles are set after the copy so this list is what the saver receives. The roles
		// text must be non-null; split drops trailing empty parts, so a,b, gives [a, b], while an
		// empty text gives one empty entry.
		workflowStage.setStageRoles(new ArrayList<String>(Arrays.asList(roles.split(","))));
		WorkflowStageManager workflowStageManager = new WorkflowStageManager(userdetails);
		com.brivonix.util.RequestStatus requestStatus = new WorkflowStageSaver().addStage(workflowStage);
		if (requestStatus.isRequestSuccess()) {
			// The id is read after addStage, so it is whatever the saver left on the object. The
			// audit text is the stage's toString with each occurrence of null removed, e.g.
			// desc=null becomes desc=, and the WFM_STAGE_ID constant is parsed from its String
			// form to give the object type.
			int stageId = workflowStage.getId();
			// Audit the created stage
			AuditLogger.log(DatabaseUtil.addHistoryTypeId, workflowStage.toString().replaceAll("null", ""), stageId,
					Integer.parseInt(AMMObjectTypes.WFM_STAGE_ID), workflowStageManager.userDetails.getUserId());
			// On success the saved stage becomes the user object that is serialized into the
			// reply; on failure only the status message is replaced.
			requestStatus.setUserObject(workflowStage);
		} else {
			requestStatus.setStatusMessage("Stage Creation failed");
		}
		ObjectMapper mapper = new ObjectMapper();

		// Jackson writes the user object as JSON and org.json parses it again so that the
		// thumbnail can be added as Base64 text under image.
		String stageJsonStr = mapper.writeValueAsString(requestStatus.getUserObject());
		JSONObject stageJson = new JSONObject(stageJsonStr);
		if (workflowStage.getThumbnail() != null)
			stageJson.put("image", new String(Base64.encodeBase64(workflowStage.getThumbnail())));
		
		// Reply format is success`message`json, with the stage JSON including the image field when
		// a thumbnail is present.
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`"  + requestStatus.getStatusMessage() + "`" + stageJson.toString());
		
	    return mapping.findForward("responsepage"); 
	}

	public ActionForward getStageDetails(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		ActionForward sessionStatus = checkSessionAndUser(mapping,request);
		if (sessionStatus != null) {
			return sessionStatus;
		}
		HttpSession session 		= 	request.getSession(false);
	    UserDetails userDetails 	= 	(com.brivonix.resourcemanager.vo.UserDetails)session.getAttribute("userDetails");
	    WorkflowStageManager workflowstagemanager = new WorkflowStageManager(userDetails);
	    
		String stageId 				= request.getParameter("stageId");
		// The stage details for the parsed stageId become the response text unchanged.
		request.setAttribute("responseText", workflowstagemanager.getStageDetails(ApplicationUtil.parseInt(stageId)));

		return mapping.findForward("responsepage");
	}
	public ActionForward getStageRolesOnStageId(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		HttpSession session 		= 	request.getSession(false);
	    UserDetails userDetails 	= 	(com.brivonix.resourcemanager.vo.UserDetails)session.getAttribute("userDetails");
	    WorkflowStageManager workflowstagemanager = new WorkflowStageManager(userDetails);
	    
		String stageId 				= request.getParameter("stageId");
		// Returns the manager's roles for the parsed stageId as the response text.
		request.setAttribute("responseText", workflowstagemanager.getStageRoles(ApplicationUtil.parseInt(stageId)));

		return mapping.findForward("responsepage");
	}

	/**
	 * Follows the same steps as addWorkflowStage but calls updateStage and logs an edit audit
	 * entry. Without an uploaded file no default image is loaded, so the thumbnail is whatever the
	 * form carries, and the reply holds the Jackson JSON directly with no image field.
	 */
	@SneakyThrows
	public ActionForward updateWorkflowStage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {	

		ActionForward sessionStatus = checkSessionAndUser(mapping,request);
		if (sessionStatus != null) {
			return sessionStatus;
		}
		
		HttpSession session = request.getSession(false); 
		UserDetails userdetails = (UserDetails)session.getAttribute("userDetails"); 
		WorkflowStageForm workflowStageForm = (WorkflowStageForm)form; 
		
		String completePath	= (String)session.getAttribute("completePath");
		
		if (completePath != null ){
			SaferFile xmlFile = new SaferFile(completePath);
			InputStream in = new FileInputStream(xmlFile);
			workflowStageForm.setThumbnail(IOUtils.toByteArray(in));
			in.close();
			session.removeAttribute("completePath");
			ApplicationUtil.deleteFolder(completePath);
		}												
			
		WorkflowStage workflowStage = new WorkflowStage();
		String roles = workflowStageForm.getRoles();
		
		// As in addWorkflowStage, the thumbnail is placed on the form first so the copy carries it
		// over.
		BeanUtils.copyProperties(workflowStage, workflowStageForm);
		
		// Same comma splitting as in addWorkflowStage, applied after the copy so this list is the
		// one saved.
		workflowStage.setStageRoles(new ArrayList<String>(Arrays.asList(roles.split(","))));
		WorkflowStageManager workflowstagemanager = new WorkflowStageManager(userdetails);
		
		com.brivonix.util.RequestStatus requestStatus = new WorkflowStageSaver().updateStage(workflowStage);
		if (requestStatus.isRequestSuccess()) {
			int stageId = workflowStage.getId();
			// Audit the updated stage
			AuditLogger.log(DatabaseUtil.editHistoryTypeId, workflowStage.toString().replaceAll("null", ""), stageId,
					Integer.parseInt(AMMObjectTypes.WFM_STAGE_ID), workflowstagemanager.userDetails.getUserId());
			requestStatus.setUserObject(workflowStage);
		} else {
			requestStatus.setStatusMessage("Stage Updation failed");
		}
		ObjectMapper mapper = new ObjectMapper();

		String stageJsonStr = mapper.writeValueAsString(requestStatus.getUserObject());
		// Reply format is success`message`json, matching the field order used by addWorkflowStage.
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`"  + requestStatus.getStatusMessage() + "`" + stageJsonStr);
		
		return mapping.findForward("responsepage");
		
	}
	
	public ActionForward restoreStage(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{		
		 ActionForward sessionStatus = checkSessionAndUser(mapping,request);
		 if (sessionStatus != null) {
			 return sessionStatus;
		 }
		 HttpSession session 				   = 	request.getSession(false);
		 UserDetails userDetails 		   = 	(com.brivonix.resourcemanager.vo.UserDetails)session.getAttribute("userDetails");
		 int stageId = ApplicationUtil.parseInt(request.getParameter("stageId"));
		 WorkflowStageManager workflowstagemanager = new WorkflowStageManager(userDetails);
		 // Only the status message is returned here, without the success flag the other handlers
		 // prepend.
		 RequestStatus requestStatus = workflowstagemanager.restoreStage(stageId);
		 request.setAttribute("responseText", requestStatus.getStatusMessage());
		 return mapping.findForward("responsepage");
	}

	public ActionForward deleteWorkflowStage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{		
		  ActionForward sessionStatus = checkSessionAndUser(mapping,request);
		  if (sessionStatus != null) {
			  return sessionStatus;
		  }
		  HttpSession session 				   = 	request.getSession(false);
		  UserDetails userDetails 		   = 	(com.brivonix.resourcemanager.vo.UserDetails)session.getAttribute("userDetails");
		  int stageId 			   = ApplicationUtil.parseInt(request.getParameter("stageId"));
		  String operationType = request.getParameter("operationType");
		  WorkflowStageManager workflowstagemanager = new WorkflowStageManager(userDetails);
		  // operationType is passed through to deleteStage as received; the reply is
		  // success`message.
		  RequestStatus requestStatus = workflowstagemanager.deleteStage(stageId, operationType);
		  request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusMessage());
		  return mapping.findForward("responsepage");
	}
	
	@SneakyThrows
	public ActionForward getWorkflowTriggers(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response){		
		ActionForward sessionStatus = checkSessionAndUser(mapping,request);
		if (sessionStatus != null) {
			return sessionStatus;
		}
		
		HttpSession session = request.getSession(false); 
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");  
		WorkflowStageManager workflowstagemanager = new WorkflowStageManager(userDetails); 
		String workflowId = request.getParameter("workflowId");
		// workflowId is handed to the manager as raw text here, whereas getWorkflowActions parses
		// it to an int first.
		List<Object> triggers = workflowstagemanager.getWorkflowTriggers(workflowId);
	 	
		ObjectMapper mapper = new ObjectMapper();
		// With FAIL_ON_EMPTY_BEANS off, list entries that expose no serializable properties are
		// written as {} instead of making Jackson throw.
		mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
		String triggersStr = mapper.writeValueAsString(triggers);
       
		request.setAttribute("responseText", triggersStr);
		return mapping.findForward("responsepage");
	}
	
	@SneakyThrows
	public ActionForward getWorkflowActions(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response){		
		
		HttpSession session = request.getSession(false); 
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");  
		WorkflowStageManager workflowstagemanager = new WorkflowStageManager(userDetails); 
		String workflowId = request.getParameter("workflowId");
		// The parsed workflow id selects the actions, which are written as a JSON array text with
		// the same empty-bean setting.
		List<Object> actions = workflowstagemanager.getWorkflowActions(ApplicationUtil.parseInt(workflowId));
	 
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
		String actionStr = mapper.writeValueAsString(actions);
     
		request.setAttribute("responseText", actionStr);
		return mapping.findForward("responsepage");
	}
	
	 /**
	  * Returns null when the request may proceed, otherwise the login forward. A missing session
	  * or missing userDetails sets passwordwrong to the default-language text under the
	  * plsloginagin key; any exception raised during the check forwards to login without that
	  * message.
	  */
	 public ActionForward checkSessionAndUser(ActionMapping mapping,HttpServletRequest request) 
		{ 
			HttpSession session = request.getSession(false);
			try
			{
				if (session == null) 
				{	
					request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.stb.alert.plsloginagin"));
					return mapping.findForward("login");
				}
			    else
			    {
			    	UserDetails userDetails = (com.brivonix.resourcemanager.vo.UserDetails)session.getAttribute("userDetails");
					if (userDetails == null)
					{
						request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.stb.alert.plsloginagin"));
						return mapping.findForward("login");	
					}
			    }

			}
			catch(Exception e)
			{
				return mapping.findForward("login");
			}
			// A null result tells the calling handler that both the session and its user are in
			// place.
			return null;
		}
	 
	/**
	 * Writes the node combo JSON for a workflow to the response body rather than through
	 * responsepage, and also keeps the JSONObject in the resultJson attribute.
	 */
	@SneakyThrows
	public ActionForward loadNodesComboByWorkflowId(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		
		ActionForward sessionStatus = checkSessionAndUser(mapping,request);
		if (sessionStatus != null) {
			return sessionStatus;
		}
		
		String workflowId = request.getParameter("workflowId");
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		WorkflowStageManager workflowManager = new WorkflowStageManager(userDetails);
		JSONObject resultObj = workflowManager.getNodesComboByWorkflowId(ApplicationUtil.parseInt(workflowId), true);

		request.setAttribute("resultJson", resultObj);
		// encodeForJavaScript escapes the JSON text before it is written, e.g. a double quote
		// becomes \x22, so the client receives escaped text rather than raw JSON.
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultObj.toString()));
		return mapping.findForward("");
	}
	
	@SneakyThrows
	public ActionForward getAssignedRolesByWorkflowId(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		
		ActionForward sessionStatus = checkSessionAndUser(mapping,request);
		if (sessionStatus != null) {
			return sessionStatus;
		}
		
		String workflowId = request.getParameter("workflowId");
		String assignmentId = request.getParameter("assignmentId");
		// A missing assignmentId or the text undefined in any letter case becomes -1, so UNDEFINED
		// yields -1 while 7 stays 7.
		assignmentId = (assignmentId == null || assignmentId.equalsIgnoreCase("undefined")) ? "-1" : request.getParameter("assignmentId");
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		WorkflowStageManager workflowManager = new WorkflowStageManager(userDetails);
		JSONObject resultObj = workflowManager.getAssignedRolesByWorkflowId(ApplicationUtil.parseInt(workflowId), ApplicationUtil.parseInt(assignmentId)); 

		request.setAttribute("resultJson", resultObj);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultObj.toString()));
		return mapping.findForward("");
	}
	/**
	 * Looks up sources and targets for the parsed workflow node id wfnId and returns them like the
	 * other JSON lookups.
	 */
	@SneakyThrows
	public ActionForward getSourcesTargets(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		ActionForward sessionStatus = checkSessionAndUser(mapping,request);
		if (sessionStatus != null) {
			return sessionStatus;
		}
		
		String wfnId = request.getParameter("wfnId");
		String objectTypeId = request.getParameter("objectTypeId");
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		WorkflowStageManager workflowManager = new WorkflowStageManager(userDetails);
		JSONObject resultObj = workflowManager.getSourcesTargets(ApplicationUtil.parseInt(wfnId));
		
		request.setAttribute("resultJson", resultObj);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultObj.toString()));
		return mapping.findForward("");
		
	}
	
	@SneakyThrows
	public ActionForward getObjectDetailsByObjectId(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward sessionStatus = checkSessionAndUser(mapping, request);
		
		if (sessionStatus != null) {
			return sessionStatus;
		}

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		
		WorkflowStageManager workflowManager = new WorkflowStageManager(userDetails);
		JSONObject resultObj = workflowManager.getObjectDetailsByObjectId(objectId, objectTypeId);

		// The result is stored under objectDetails rather than resultJson, and both ids reach the
		// manager as text.
		request.setAttribute("objectDetails", resultObj);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultObj.toString()));
		return mapping.findForward("");
	}
	
	@SneakyThrows
	public ActionForward getWorkflowStagesStatus(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		
		ActionForward sessionStatus = checkSessionAndUser(mapping,request);
		if (sessionStatus != null) {
			return sessionStatus;
		}
		
		String srcWfnIds = request.getParameter("srcWorkflowIds");
		String tgtWorkflowId = request.getParameter("tgtWorkflowId");
		String moduleName = request.getParameter("moduleName");
		String objectId = request.getParameter("objectId");

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		WorkflowStageManager workflowManager = new WorkflowStageManager(userDetails);
		
		// Source workflow ids from the comma-separated parameter.
		String[] srcWfnIdsArr = srcWfnIds.split(",");
		// Each comma-separated part is parsed separately, so 3,5 gives [3, 5]; srcWorkflowIds must
		// be present because split is called on it directly.
		List<Integer> srcWfnIdsList = new ArrayList<Integer>();
		
		for(String srcWfnId : srcWfnIdsArr) {srcWfnIdsList.add(ApplicationUtil.parseInt(srcWfnId));}
		
		// moduleName and objectId pass through as text; the result is a JSON array rather than an
		// object, but it is encoded and written the same way.
		JSONArray resultObj = workflowManager.getWorkflowStagesStatus(srcWfnIdsList, ApplicationUtil.parseInt(tgtWorkflowId), moduleName, objectId);
		
		request.setAttribute("resultJson", resultObj);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultObj.toString()));
		return mapping.findForward("");
	}
	
	/**
	 * Differs from getWorkflowStagesStatus in reading the single-id parameter srcWorkflowId and
	 * calling getWorkflowStagesPasvieStatus.
	 */
	@SneakyThrows
	public ActionForward getWorkflowStagesPasvieStatus(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		
		ActionForward sessionStatus = checkSessionAndUser(mapping,request);
		if (sessionStatus != null) {
			return sessionStatus;
		}
		
		String srcWfnIds = request.getParameter("srcWorkflowId");
		String tgtWorkflowId = request.getParameter("tgtWorkflowId");
		String moduleName = request.getParameter("moduleName");
		String objectId = request.getParameter("objectId");

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		WorkflowStageManager workflowManager = new WorkflowStageManager(userDetails);
		
		// Single source workflow id wrapped in a list.
		List<Integer> srcWfnIdsList = new ArrayList<Integer>();
		// No splitting happens here, so the whole parameter text is handed to parseInt as one id.
		srcWfnIdsList.add(ApplicationUtil.parseInt(srcWfnIds));
		
		JSONArray resultObj = workflowManager.getWorkflowStagesPasvieStatus(srcWfnIdsList, ApplicationUtil.parseInt(tgtWorkflowId), moduleName, objectId);
		
		request.setAttribute("resultJson", resultObj);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultObj.toString()));
		return mapping.findForward("");
	}
}
