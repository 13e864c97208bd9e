/*
 * Struts DispatchAction handlers for a test case manager. Each handler reads request parameters
 * such as objectId, objectType, testCaseId, stepId, docId or statusType and asks a new
 * ExtendableTestCaseService for data. It then either stores the result as a request attribute and
 * forwards to a named view, or writes a JSONArray straight into the response and returns null.
 * checkSessionAndUser is the shared gate: it maps the session's "userDetails" attribute to "login"
 * or "active", and only some handlers call it before reading that attribute. Views such as
 * "loadprojecttreexml" and "comboxml" are shared by several handlers and are told apart by the
 * "loadFlag" or "type" attribute.
 */
package com.brivonix.testmanager.action;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.LanguageUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;

import unnamed.ExtendableTestCaseService;

//TestManagerAction class contains all the methods related to Test case Manager

@SuppressWarnings("rawtypes")
public class TestManagerAction extends DispatchAction{

	//checkSessionAndUser method is checking whether user logged in or not
	public String checkSessionAndUser(ActionMapping mappingObj,HttpServletRequest httpServletrequest){		
		// getSession(false) never creates a session, so a request with no live session gets null
		// here instead of a new, empty session that would have no user in it.
		HttpSession session = httpServletrequest.getSession(false);
		try {
			if(session==null){
				// The please-login message is looked up under the default language and left on the
				// request for the login view to show.
				httpServletrequest.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.stb.alert.plsloginagin"));
				return  "login";
			}
			else{
				// A session alone is not enough: only a non-null "userDetails" attribute counts as
				// a logged-in user.
				UserDetails userdetailsobj=(UserDetails)session.getAttribute("userDetails");
					if(userdetailsobj!=null){
						return "active";
					}
					else{
						httpServletrequest.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.stb.alert.plsloginagin"));
						return "login";
					}
				}
			}
			catch (Exception e) {
				// Any exception ends up here, for example a ClassCastException if "userDetails"
				// holds another type, or an IllegalStateException from an invalidated session. It
				// still yields "login", but unlike the other two login paths it sets no message.
				return "login";
			}
	}
	
	
	//testManager method is used for calling Test case Manager form and checking user 
	public ActionForward testManager(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse){
		String checkingSessionUser="";
		
	    // The assignment inside the condition keeps the status for the else-if below.
	    // checkSessionAndUser returns only "login" or "active" and never null, so the null checks
	    // always pass. The message attribute is set again here with the same key it already holds.
	    if ((checkingSessionUser=this.checkSessionAndUser(mappingObj, httpServletrequest))!=null && checkingSessionUser.equalsIgnoreCase("login")){
	    	httpServletrequest.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.stb.alert.plsloginagin"));
	    	return mappingObj.findForward("login");	
	    }
	    else if(checkingSessionUser!=null && checkingSessionUser.equalsIgnoreCase("active")){
	    	return mappingObj.findForward("testmanager");
		}
	    // Reached only for a status other than "login" or "active", which checkSessionAndUser does
	    // not return.
	    return mappingObj.findForward("login");	
	}
	
	

	//loadProjectsTreeXML method is used for loading Project Tree View xml
	public ActionForward loadProjectsTreeXML(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse){
		// A new service object is built per request, and the action keeps no per-request state in
		// fields.
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		httpServletrequest.setAttribute("projectsList",extendableTestCaseServiceObj.getProjectsList());
		// loadFlag tells the shared "loadprojecttreexml" view which list to render: "PROJECTS"
		// here, "TESTCASES" in loadObjectTestCasesTree and "USERTESTCASES" in
		// loadUserTestCasestoTree.
		httpServletrequest.setAttribute("loadFlag","PROJECTS");
		return mappingObj.findForward("loadprojecttreexml");
	}
	
	
	//loadObjectTestCasesTree method is used for loading project object test cases for Project Tree View xml
	public ActionForward loadObjectTestCasesTree(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse){
		// Parameters go to the service unchecked; a parameter missing from the request arrives
		// there as null.
		String objectId = httpServletrequest.getParameter("objectId");
		String objectType = httpServletrequest.getParameter("objectType");
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		httpServletrequest.setAttribute("projectTestCasesList",extendableTestCaseServiceObj.getObjectTestCases(objectId,objectType));
		// objectId and objectType are echoed back as attributes so the tree view has them
		// alongside the loaded test case list.
		httpServletrequest.setAttribute("objectId",objectId);
		httpServletrequest.setAttribute("objectType",objectType);
		httpServletrequest.setAttribute("loadFlag","TESTCASES");
		return mappingObj.findForward("loadprojecttreexml");
	}
	
	//loadProjectsListingGrid method is used for loading Projects for Listing Grid xml
	public ActionForward loadProjectsListingGrid(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse){
		// The check never returns null, so calling equalsIgnoreCase on its result cannot fail. On
		// "login" the handler stops before it touches the session.
		if(checkSessionAndUser(mappingObj, httpServletrequest).equalsIgnoreCase("login")){
			return mappingObj.findForward("login");
		}
		
		// Past the check, the session and its "userDetails" were non-null when checked. The cast
		// and the getUserId call below rely on that.
		HttpSession session=httpServletrequest.getSession(false);
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();		
		// The service call takes no user argument, so each logged-in user is given the same
		// project map.
		httpServletrequest.setAttribute("projectListMap",extendableTestCaseServiceObj.getProjectListMap());
		return mappingObj.findForward("projectslistinggridxml");
	}
	
	
	//loadObjectTestCasesGrid method is used for loading project test cases for TestCases Listing Grid xml
	public ActionForward loadObjectTestCasesGrid(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse){
		if(checkSessionAndUser(mappingObj, httpServletrequest).equalsIgnoreCase("login")){
			return mappingObj.findForward("login");
		}

		HttpSession session=httpServletrequest.getSession(false);
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		String objectId = httpServletrequest.getParameter("objectId");
		String objectType = httpServletrequest.getParameter("objectType");
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		// Same service call and attribute name as loadObjectTestCasesTree, but rendered by the
		// grid view instead of the tree view.
		httpServletrequest.setAttribute("projectTestCasesList",extendableTestCaseServiceObj.getObjectTestCases(objectId,objectType));
		return mappingObj.findForward("projecttestcasesgrid");
	}
	
	
	/**
	 * Variant of loadObjectTestCasesGrid that narrows the test cases by the statusType parameter.
	 * It reuses the "projecttestcasesgrid" view and the "projectTestCasesList" attribute, so the
	 * grid renders filtered and unfiltered lists the same way.
	 */
	public ActionForward loadObjectTestCasesGridFilterbyStatusType(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse){
		if(checkSessionAndUser(mappingObj, httpServletrequest).equalsIgnoreCase("login")){
			return mappingObj.findForward("login");
		}

		HttpSession session=httpServletrequest.getSession(false);
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		String statusType = httpServletrequest.getParameter("statusType");
		String objectId = httpServletrequest.getParameter("objectId");
		String objectType = httpServletrequest.getParameter("objectType");		
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		httpServletrequest.setAttribute("projectTestCasesList",extendableTestCaseServiceObj.getObjectTestCasesByStatus(objectId,objectType,statusType));
		return mappingObj.findForward("projecttestcasesgrid");
	}
	
	//loadTestCaseOverviewDetails method is used for loading testcaseoverview form 
	public ActionForward loadTestCaseOverviewDetails(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse){
		// No session check is made here; the lookup depends only on the testCaseId parameter.
		String testCaseId = httpServletrequest.getParameter("testCaseId");
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		httpServletrequest.setAttribute("testCaseDetails",extendableTestCaseServiceObj.getTestCaseDetails(testCaseId));
		return mappingObj.findForward("testcaseoverviewform");
	}
	
	//loadValidationStepsDetails method is used for loading testcases validation steps form 
	public ActionForward loadValidationStepsDetails(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse){
		String testCaseId = httpServletrequest.getParameter("testCaseId");
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		httpServletrequest.setAttribute("testCaseStepsDetails",extendableTestCaseServiceObj.getValidationStepsDetails(testCaseId));
		return mappingObj.findForward("validationstepsgrid");
	}
	
	//getTestCaseDocDetails method is used for loading testcases validation docs form
	public ActionForward getTestCaseDocDetails(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse){
		String testCaseId = httpServletrequest.getParameter("testCaseId");
		String objectType = httpServletrequest.getParameter("objectType");
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		// The document list is looked up by both testCaseId and objectType, so the same test case
		// id with a different objectType may give a different list.
		httpServletrequest.setAttribute("testDocsList",extendableTestCaseServiceObj.getTestDocsList(testCaseId,objectType));
		return mappingObj.findForward("loadtestcasedocdetails");
	}
	
	//viewValidationStepDetails method is used to view stepId details for editing and viewing
	public ActionForward viewValidationStepDetails(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse){
		String stepId = httpServletrequest.getParameter("stepId");
		String testCaseId = httpServletrequest.getParameter("testCaseId");
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		HashMap testcaseValidationMap = new HashMap();
		HashMap testcaseStepNamesMap = new HashMap();
		// The view must read this exact attribute name, "validationtTypeIds".
		httpServletrequest.setAttribute("validationtTypeIds", extendableTestCaseServiceObj.getValidationTypeIds());
		// The test case value object is looked up by stepId alone; testCaseId plays no part in it.
		httpServletrequest.setAttribute("testCasesVo", extendableTestCaseServiceObj.getTestCaseVo(stepId));
		// testCaseStepNames is set to the empty map built above. getStepNamesCombo fills the same
		// attribute name from the service for the "comboxml" view.
		httpServletrequest.setAttribute("testCaseStepNames", testcaseStepNamesMap);
		return mappingObj.findForward("viewvalidationdetails");
	}
	
	//getStepNamesCombo method is used for loading TestCaseSteps xml for ComboBox
	public ActionForward getStepNamesCombo(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse){
		String stepId = httpServletrequest.getParameter("stepId");
		String testCaseId = httpServletrequest.getParameter("testCaseId");
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		httpServletrequest.setAttribute("testCaseStepNames",extendableTestCaseServiceObj.getStepNames(testCaseId));
		// stepId together with type "steps" lets the shared "comboxml" view tell this step list
		// apart from the document list set by getdocNamesCombo.
		httpServletrequest.setAttribute("stepId", stepId);
		httpServletrequest.setAttribute("type","steps");
		return mappingObj.findForward("comboxml");
	}
	
	//loadAllProjectsStatistics method is used for getting all the projects statistic chart
	public ActionForward loadAllProjectsStatistics(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse) throws IOException{
		HttpSession session=httpServletrequest.getSession(false);
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		// The JSON handlers all follow this pattern: the array is printed through its string form,
		// and returning null tells Struts the response is already written and no forward follows.
		JSONArray json = extendableTestCaseServiceObj.getAllProjectsStatistics();
		httpServletResponse.setContentType("application/json");
		PrintWriter out = httpServletResponse.getWriter();
		out.print(json);
		// Flushing pushes the JSON to the client before the method returns null.
		out.flush();
		return null;
	}
	
	public ActionForward loadAllProjectsStatusStatistics(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse) throws IOException{
		HttpSession session=httpServletrequest.getSession(false);
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		// Same JSON pattern as loadAllProjectsStatistics, but the service returns the status
		// breakdown across all projects.
		JSONArray json = extendableTestCaseServiceObj.getAllProjectsStatusStatistics();
		httpServletResponse.setContentType("application/json");
		PrintWriter out = httpServletResponse.getWriter();
		out.print(json);
		out.flush();
		return null;
	}
	
	
	public ActionForward loadObjectStatistics(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse) throws IOException{
		HttpSession session=httpServletrequest.getSession(false);
		String objectId = httpServletrequest.getParameter("objectId");
		String objectType = httpServletrequest.getParameter("objectType");
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		// Statistics are scoped to one object, given by the objectId and objectType parameters,
		// each of which is null if absent.
		JSONArray json = extendableTestCaseServiceObj.getObjectStatistics(objectId,objectType);
		httpServletResponse.setContentType("application/json");
		PrintWriter out = httpServletResponse.getWriter();
		out.print(json);
		out.flush();
		return null;
	}
	
	public ActionForward loadObjectStatusStatistics(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse) throws IOException{
		HttpSession session=httpServletrequest.getSession(false);
		String objectId = httpServletrequest.getParameter("objectId");
		String objectType = httpServletrequest.getParameter("objectType");
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		// Status breakdown for the single object named by objectId and objectType, written with
		// the same JSON pattern.
		JSONArray json = extendableTestCaseServiceObj.getObjectStatusStatistics(objectId,objectType);
		httpServletResponse.setContentType("application/json");
		PrintWriter out = httpServletResponse.getWriter();
		out.print(json);
		out.flush();
		return null;
	}
	
	
	//getdocNamesCombo method is used for loading TestCaseDocNmaes xml for ComboBox
	public ActionForward getdocNamesCombo(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse){
		String docId = httpServletrequest.getParameter("docId");
		String testCaseId = httpServletrequest.getParameter("testCaseId");
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		httpServletrequest.setAttribute("testCaseDocNames",extendableTestCaseServiceObj.getTestCaseDocNames(testCaseId));
		// docId is stored under "stepId", the same attribute name getStepNamesCombo uses, so
		// "comboxml" reads one key for the chosen id in both modes. Here "type" is "docs" instead
		// of "steps".
		httpServletrequest.setAttribute("stepId", docId);
		httpServletrequest.setAttribute("type","docs");
		return mappingObj.findForward("comboxml");
	}
	
	//viewDocDetails method is used to view Test Case Docs details for editing and viewing
	public ActionForward viewDocDetails(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse){
		String docId = httpServletrequest.getParameter("docId");
		String objectType = httpServletrequest.getParameter("objectType");
		String testCaseId = httpServletrequest.getParameter("testCaseId");
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		// The form is looked up by docId and objectType; the testCaseId read above is not passed
		// to the service.
		httpServletrequest.setAttribute("testCaseForm", extendableTestCaseServiceObj.getTestCaseForm(docId,objectType));
		return mappingObj.findForward("viewtestcasedocdetails");
	}
	
	//loadUserTestCasestoTree method is used for loading all test cases assigned to a user  for User Tree View xml
	public ActionForward loadUserTestCasestoTree(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse){
		// The handler stops on "login" before it reads "userDetails" from the session.
		if(checkSessionAndUser(mappingObj, httpServletrequest).equalsIgnoreCase("login")){
			return mappingObj.findForward("login");
		}
		HttpSession session=httpServletrequest.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		// The user id comes from the session rather than from a request parameter, so the list
		// always belongs to the logged-in user.
		httpServletrequest.setAttribute("userTestCasesList",extendableTestCaseServiceObj.getUserTestCases(userId));
		httpServletrequest.setAttribute("loadFlag","USERTESTCASES");
		// nodeId is echoed unchanged from the request and is null if the parameter is absent.
		httpServletrequest.setAttribute("nodeId",httpServletrequest.getParameter("nodeId"));
		return mappingObj.findForward("loadprojecttreexml");
	}
	
	//loadUserTestCasestoGrid method is used for loading all the test cases assigned to a user
	public ActionForward loadUserTestCasestoGrid(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse){
		if(checkSessionAndUser(mappingObj, httpServletrequest).equalsIgnoreCase("login")){
			return mappingObj.findForward("login");
		}
		HttpSession session=httpServletrequest.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		httpServletrequest.setAttribute("userTestCasesList",extendableTestCaseServiceObj.getUserTestCases(userId));
		// Sets the same attributes as loadUserTestCasestoTree, including loadFlag "USERTESTCASES",
		// but forwards to the "loadusertestcasestogrid" view.
		httpServletrequest.setAttribute("loadFlag","USERTESTCASES");
		httpServletrequest.setAttribute("nodeId",httpServletrequest.getParameter("nodeId"));
		return mappingObj.findForward("loadusertestcasestogrid");
	}
	
	
	//loadUserObjectsStatistics method is used for loading user objects statistics graph
	public ActionForward loadUserObjectsStatistics(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse) throws IOException{
		// On "login" this JSON handler returns the login forward instead of writing JSON. A caller
		// whose session has expired therefore receives the login view rather than an array.
		if(checkSessionAndUser(mappingObj, httpServletrequest).equalsIgnoreCase("login")){
			return mappingObj.findForward("login");
		}
		HttpSession session=httpServletrequest.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		// Object statistics are computed for the session user's id only.
		JSONArray json = extendableTestCaseServiceObj.getUserObjectsStatistics(userId);
		httpServletResponse.setContentType("application/json");
		PrintWriter out = httpServletResponse.getWriter();
		out.print(json);
		out.flush();
		return null;
	}
	
	//loadUserStatusStatistics method is used for loading user tests cases statistics by on status
	public ActionForward loadUserStatusStatistics(ActionMapping mappingObj,ActionForm formObject,HttpServletRequest httpServletrequest, HttpServletResponse httpServletResponse) throws IOException{
		if(checkSessionAndUser(mappingObj, httpServletrequest).equalsIgnoreCase("login")){
			return mappingObj.findForward("login");
		}
		HttpSession session=httpServletrequest.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		ExtendableTestCaseService extendableTestCaseServiceObj = new ExtendableTestCaseService();
		// Status statistics are likewise keyed by the session user's id and written with the same
		// JSON pattern.
		JSONArray json = extendableTestCaseServiceObj.getUserStatusStatistics(userId);
		httpServletResponse.setContentType("application/json");
		PrintWriter out = httpServletResponse.getWriter();
		out.print(json);
		out.flush();
		return null;
	}
}
