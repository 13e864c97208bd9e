/*
 * Struts dispatch handlers for the workflow manager screen. The request handlers first check that
 * a session already exists and holds a "userDetails" attribute; if not, they return the "login"
 * forward. loadPendingWorkflowObjects reads paging and search parameters, asks PendingCounter for
 * a total and a page of pending objects, and puts them on the request for the
 * "workflownodeobjects" view. The combo handlers build a JSON object whose "options" array starts
 * with a "Select" entry valued -1, add rows from PendingCounter or WorkflowStageManager, and write
 * the text straight to the response body.
 */
package com.ads.workflowmanager.action;

import com.ads.api.beans.common.APIConstants;
import com.ads.workflowmanager.vo.Workflow;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.PendingCounter;
import unnamed.WorkflowStageManager;

public class WorkFlowManagerAction extends DispatchAction {
	
	/**
	 * Returns "login" when there is no existing session or no "userDetails" attribute, and sets
	 * the localized "passwordwrong" message first. getSession(false) never creates a session.
	 * Returns "active" when a user is present. Any exception also yields "login", but without the
	 * message.
	 */
	public String validateSessionAndUser(ActionMapping mapping, HttpServletRequest request){
		
		HttpSession session = null;
		session = request.getSession(false);

		try {
			if (session == null) {
				request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));// plsloginagin
				return "login";
			} else {
				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

				if (userDetails == null) {
					request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));// plsloginagin
					return "login";
				} else {
					return "active";
				}
			}
		} catch (Exception ex) {
			return "login";
		}
	}
	
	/**
	 * Runs the same checks as validateSessionAndUser but returns a forward. A null result means
	 * the user is logged in, so callers treat any non-null result as "stop and return this
	 * forward".
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request){
		
		HttpSession session = null;
		session = request.getSession(false);

		try {
			if (session == null) {
				request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));
				return mapping.findForward("login");
			} else {
				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

				if (userDetails == null) {
					request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));// plsloginagin
					return mapping.findForward("login");
				} else {
					return null;
				}
			}
		} catch (Exception ex) {
			return mapping.findForward("login");
		}
	}
	
	/**
	 * Forwards to "workflowmanager" only when validateSessionAndUser reports "active". Every other
	 * result, including "login", ends at the "login" forward.
	 */
	public ActionForward workflowmanager(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		
		ActionForward actionForward = checkSessionAndUser(mapping, request);
		String userResponse = validateSessionAndUser(mapping, request);

		if (userResponse != null && userResponse.equalsIgnoreCase("login")) {
			request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));// plsloginagin
			return mapping.findForward("login");
		} else if (userResponse != null && userResponse.equalsIgnoreCase("active")) {
			return mapping.findForward("workflowmanager");
		} else {
			return mapping.findForward("login");
		}
	}
	
	public ActionForward loadPendingWorkflowObjects(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		
		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if (actionForward != null) {
			return actionForward;
		}
		// The session is known to exist here because checkSessionAndUser returned null, so
		// getSession() returns it rather than creating one.
		UserDetails userDetails = (UserDetails) request.getSession().getAttribute("userDetails");
		
		String moduleName = request.getParameter("moduleName");
		// Missing parameters fall back to an empty search object and a non-fresh search.
		String searchOptions = request.getParameter("searchOptions") == null ? "{}" : request.getParameter("searchOptions");
		String isFreshSearch = request.getParameter("isFreshSearch") == null ? "false" : request.getParameter("isFreshSearch");
		// The hyperlink parameter must be valid JSON text. org.json throws JSONException on
		// malformed input, and nothing here catches it.
		JSONObject hyperLinkJson = request.getParameter("hyperLinkJSON") == null ? new JSONObject() : new JSONObject(request.getParameter("hyperLinkJSON"));

		String totalCountParam = request.getParameter("totalCount");
		String posStart = request.getParameter("posStart") == null ? "0" : request.getParameter("posStart");// start position
		// The page size defaults to 25. A non-numeric "count" or "posStart" makes Integer.parseInt
		// throw NumberFormatException.
		int count = request.getParameter("count") == null ? 25 : Integer.parseInt(request.getParameter("count"));
		
		JSONObject searchOptionsJson = new JSONObject(searchOptions);
		PendingCounter counter = new PendingCounter(userDetails);
		
		request.setAttribute("moduleName", moduleName);
		
		// A client-supplied total lets later pages reuse an earlier count instead of re-running
		// the count query; see the condition below.
		int totalCount = ApplicationUtil.parseInteger(totalCountParam);
		boolean isBulkUpdateEnabled = false;
		
		// The bulk flag is read only when the key is present, non-null and non-blank; otherwise
		// bulk mode stays off.
		if((searchOptionsJson.has("isBulkUpdateEnabled"))&&(!searchOptionsJson.isNull("isBulkUpdateEnabled"))&&(!searchOptionsJson.getString("isBulkUpdateEnabled").trim().equals(""))){
			isBulkUpdateEnabled = ApplicationUtil.parseBooleanPossible(searchOptionsJson.getString("isBulkUpdateEnabled"));
		}
		
		// The hyperlink JSON is nested inside the search options, so both the count and the fetch
		// receive it.
		searchOptionsJson.put("hyperLinkJSON", hyperLinkJson);
		
		// The count query runs only outside bulk mode, and only when the total is 0 or less or a
		// fresh search is requested. For example, totalCount=120 with isFreshSearch=false reuses
		// 120, while isFreshSearch=true recounts.
		if ((totalCount<=0 || ApplicationUtil.parseBoolean(isFreshSearch))&&(!isBulkUpdateEnabled)) {
			totalCount = PendingCounter.countPendingObjects(moduleName, userDetails, searchOptionsJson);
		}
		
		List nodeObjectsList = PendingCounter.getPendingObjects(moduleName, userDetails, Integer.parseInt(posStart), count, searchOptionsJson);
		// In bulk mode the total reported is the number of objects actually returned.
		if (isBulkUpdateEnabled) {
			totalCount = nodeObjectsList.size();
		}
		// These attributes feed the "workflownodeobjects" view. posStart goes back as the original
		// string.
		request.setAttribute("isBulkUpdateEnabled", isBulkUpdateEnabled);
		request.setAttribute("WORKFLOW_NODE_OBJECTS", nodeObjectsList);
		request.setAttribute("totalCount", totalCount);
		request.setAttribute("posStart", posStart);
		return mapping.findForward("workflownodeobjects");
	}
	
	
	/**
	 * Writes the workflows of one module as combo options. Each option's value is the workflow id,
	 * and its text is "folder/name".
	 */
	public ActionForward loadWorkflowsCombo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {  
        ActionForward actionForward = checkSessionAndUser(mapping, request);
        if(actionForward!=null){
          return actionForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        JSONObject resultJson = new JSONObject();
		String module = request.getParameter("moduleName");

		// The module parameter is matched case-insensitively against three enum names. Any other
		// name leaves moduleId as "", which is passed on unchanged. A missing parameter throws
		// NullPointerException at the first comparison.
		String moduleId = "";
		if (module.equalsIgnoreCase(APIConstants.Module.METADATA_MANAGER.name())) {
			moduleId = APIConstants.Module.METADATA_MANAGER.getId();
		} else if (module.equalsIgnoreCase(APIConstants.Module.MAPPING_MANAGER.name())) {
			moduleId = APIConstants.Module.MAPPING_MANAGER.getId();
		} else if (module.equalsIgnoreCase(APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.name())) {
			moduleId = APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.getId();
		}

		PendingCounter counter = new PendingCounter(userDetails);
		List<Workflow> mdmWorkflowList = counter.getWorkflowsByModule(moduleId);

		JSONArray jsonArray = new JSONArray();

		// The placeholder entry comes first, so the list is never empty even when no workflows are
		// found.
		JSONObject singleJson = new JSONObject();
		singleJson.put("value", -1);
		singleJson.put("text", "Select");
		jsonArray.put(singleJson);

		if (mdmWorkflowList != null && !mdmWorkflowList.isEmpty()) {
			for (int iRow = 0; iRow < mdmWorkflowList.size(); iRow++) {
				singleJson = new JSONObject();
				singleJson.put("value", mdmWorkflowList.get(iRow).getId());
				singleJson.put("text",
						mdmWorkflowList.get(iRow).getFolderName() + "/" + mdmWorkflowList.get(iRow).getName());
				// "userdata" carries the workflow's object type name and id under the keys
				// "triggers" and "triggerIds".
				JSONObject userDataObj = new JSONObject();
				userDataObj.put("triggers", mdmWorkflowList.get(iRow).getObjectTypeName());
				userDataObj.put("triggerIds", mdmWorkflowList.get(iRow).getObjectTypeId());
				singleJson.put("userdata", userDataObj);
				jsonArray.put(singleJson);
			}
		}
		resultJson.put("options", jsonArray);
		// The same JSON is also stored on the request as "resultJson".
		request.setAttribute("resultJson", resultJson);
		
          PrintWriter out = null;
          try {
               // This JSON is written unencoded. An IOException is only printed, and the handler
               // still returns normally.
               out = response.getWriter();
               out.write(resultJson.toString()); 
          } catch (IOException e) {
               e.printStackTrace();
          }
          // The body has already been written, so the handler returns the forward found under an
          // empty name.
          return mapping.findForward("");
     }
	
	/**
	 * Writes the stages of the workflow given by "workflowId" as combo options. Each option
	 * carries value, text and nodeType; the placeholder has an empty nodeType.
	 */
	public ActionForward loadWorkflowStagesCombo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if (actionForward != null) {
			return actionForward;
		}

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String wfId = request.getParameter("workflowId");

		JSONObject optionsJson = new JSONObject();
	    JSONArray jsonArray = new JSONArray();
	    JSONObject singleJson = new JSONObject();
	    singleJson.put("value", -1);
	    singleJson.put("text", "Select");
	    singleJson.put("nodeType", "");
	    jsonArray.put(singleJson);

		WorkflowStageManager stageManager = new WorkflowStageManager(userDetails);
		JSONObject result = stageManager.getStageOptions(ApplicationUtil.parseInt(wfId), false);
		// A null result, or one without an "options" array, leaves only the placeholder.
		if (result != null) 
		{
			if(result.has("options"))
			{
				JSONArray arr = result.getJSONArray("options");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject rowObj = arr.getJSONObject(i);

		     		singleJson = new JSONObject();
		     		// org.json's get throws JSONException if a stage row lacks "value", "text" or
		     		// "nodeType".
		     		singleJson.put("value",rowObj.get("value"));
		     		singleJson.put("text",rowObj.get("text"));
		     		singleJson.put("nodeType",rowObj.get("nodeType"));
		     		jsonArray.put(singleJson);
				}
			}
		} 
		optionsJson.put("options",jsonArray);
		
		PrintWriter out = null;
		try {
			out = response.getWriter();
			// The JSON text passes through ESAPI's JavaScript encoder, so the client receives an
			// encoded string rather than raw JSON.
			out.write(ESAPI.encoder().encodeForJavaScript(optionsJson.toString()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mapping.findForward("");
	}
	
	/**
	 * Writes the objects assigned to a workflow as combo options. The value comes from each row's
	 * "wfgId" and the text from its "objectName".
	 */
	public ActionForward loadWorkflowAssignedObjectsCombo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {  
        ActionForward actionForward = checkSessionAndUser(mapping, request);
        if(actionForward!=null){
          return actionForward;
        }
          
          HttpSession session = request.getSession(false);
          UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
          String wfId = request.getParameter("workflowId");
          
          PendingCounter counter = new PendingCounter(userDetails);
          // The workflow id is passed as the raw parameter string, without parsing.
          JSONArray objectNames = counter.getAssignedObjects(wfId);
          JSONObject optionsJson = new JSONObject();
          JSONArray jsonArray = new JSONArray();
          JSONObject singleJson = new JSONObject();
          singleJson.put("value", -1);
          singleJson.put("text", "Select");
          jsonArray.put(singleJson);
          
          // A null or empty array leaves only the placeholder.
          if(objectNames!=null && objectNames.length()>0){
           for (int i = 0; i < objectNames.length(); i++) {
         	  JSONObject rowObj = objectNames.getJSONObject(i);
         	  
          	  singleJson = new JSONObject();
          	  singleJson.put("value",rowObj.get("wfgId"));
          	  singleJson.put("text",rowObj.get("objectName"));
          	  jsonArray.put(singleJson);
           }
         }        
          optionsJson.put("options",jsonArray);
          PrintWriter out = null;
          try {
               out = response.getWriter();
               out.write(ESAPI.encoder().encodeForJavaScript(optionsJson.toString()));    
          } catch (IOException e) {
               e.printStackTrace();
          }
          return mapping.findForward("");
     }
	
	/**
	 * Writes PendingCounter's trigger assignment array for the current user, encoded for
	 * JavaScript, with no placeholder row added.
	 */
	public ActionForward getWorkflowTriggerAssignmentDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {  
        ActionForward actionForward = checkSessionAndUser(mapping, request);
        if(actionForward!=null){
          return actionForward;
        }
          
          HttpSession session = request.getSession(false);
          UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
          
          PendingCounter counter = new PendingCounter(userDetails);
          JSONArray triggerAssignmentDetails = counter.getTriggerAssignmentDetails();
            
          PrintWriter out = null;
          try {
               out = response.getWriter();
               out.write(ESAPI.encoder().encodeForJavaScript(triggerAssignmentDetails.toString()));    
          } catch (IOException e) {
               e.printStackTrace();
          }
          return mapping.findForward("");
     }
	
}
