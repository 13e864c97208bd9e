/*
 * Handles the requirements-manager module as Struts dispatch methods. They open the module, load
 * levels of the requirements tree, list, create, read, update and delete projects, report project
 * data counts, preview and view a specification, and store a version permission. Each handler
 * starts with checkSessionAndUser; a non-null forward (always "login") is returned at once,
 * otherwise the session's "userDetails" is passed into the project, subject, specification and
 * artifact services. Replies go as request attributes to a named view, as a backtick-separated
 * "responseText" for "responsepage", or written straight to the response.
 */
package com.ads.requirementsmanager.action;

import com.ads.requirementsmanager.form.RQMProjectForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.RQMProjectService;
import unnamed.RQMSpecificationService;
import unnamed.RQMSubjectService;
import unnamed.RqmArtifactService;

public class RequirementsManagerAction extends DispatchAction {

	/**
	 * Returns null when the request may go on and the "login" forward otherwise. A missing
	 * session, a missing "userDetails" attribute or any exception during the check all lead to
	 * login. The alert text always uses the default language.
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		try {
		if (session == null) {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.stb.alert.plsloginagin"));
			return mapping.findForward("login");
		}
	
		UserDetails user=null;
		if ((user = (UserDetails) session.getAttribute("userDetails")) == null) {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.stb.alert.plsloginagin"));
			return mapping.findForward("login");
		}
		}catch(Exception e){
			return mapping.findForward("login");
		}
		return null;
	}

	/**
	 * Entry point of the module. It echoes the "shareSpec" parameter to the view and reloads the
	 * user's application settings from the database on every call. The updated user is then put
	 * back in the session so later handlers see the current settings.
	 */
	public ActionForward requirementsManager(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward checkForward;
		if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
			return checkForward;
		}

		HttpSession session = request.getSession(false);
		String specId = request.getParameter("shareSpec");
		request.setAttribute("shareSpec", specId);
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		
		DatabaseUtilDAO dbDAO = new DatabaseUtilDAO();
		user.setAppSettingsVo(dbDAO.getApplicationSettings(user.getUserId()));
		session.setAttribute("userDetails", user);

		return mapping.findForward("requirementsaction");
	}

	/**
	 * Serves one level of the requirements tree, chosen by the JSON in "jsonString". An empty
	 * object gives the projects. Without "objectId" it gives the subjects and active
	 * specifications under a project and subject. With "objectId" it gives one specification as
	 * XML. "loadFlag" ("projects", "subjects" or "specifications") tells the view which case ran.
	 */
	public ActionForward loadRequirementsTree(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response){
		
		ActionForward checkForward;
		
		if ((checkForward = checkSessionAndUser(actionMapping, request)) != null) {
			return checkForward;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String jsonString = request.getParameter("jsonString");
		// The JSONObject constructor throws when the parameter is missing or not a JSON object, so
		// the root request must send "{}".
		JSONObject jObject = new JSONObject(jsonString);
		
		RQMProjectService rqmProjectService = new RQMProjectService(userDetails);
		String userData = "";
		String rqmProjectId = "";
		String rqmParentSubjectId = "";
		String SubjectId = "";
		String loadFlag = "";
		
		if(jObject.length()==0){
			List<RQMProjectForm> rqmProjects=rqmProjectService.getTreeProjects();
			loadFlag = "projects";
			request.setAttribute("loadFlag", loadFlag);
			request.setAttribute("projectsList", rqmProjects);
		}else{
			// Every non-root request needs userdata, projectId, subjectId and parentSubjectId;
			// JSONObject.get throws on any absent key.
			userData = jObject.get("userdata").toString();
			rqmProjectId = jObject.get("projectId").toString();
			SubjectId = jObject.get("subjectId").toString();
			String specificationId = null;
			if(jObject.has("objectId")){
				// The cast requires "objectId" to be a JSON string; a numeric value throws
				// ClassCastException. Its presence alone switches to the specification branch.
				specificationId = (String) jObject.get("objectId");
			}
			rqmParentSubjectId = jObject.get("parentSubjectId").toString();
			RQMSubjectService rqmSubjectService = new RQMSubjectService(userDetails);
			RqmArtifactService rqmArtifactService = new RqmArtifactService(userDetails);
	    	RQMSpecificationService rqmSpecificationService = new RQMSpecificationService(userDetails);
			List rqmSubjectList = null;
			List rqmSpecificationstList = null;
			if(specificationId==null){
				rqmSubjectList = rqmSubjectService.getSubjects(rqmProjectId,SubjectId);
				// projectId and subjectId must be integer strings here because of parseInt. Only
				// specifications with status "Active" are fetched, and the third filter is left
				// null.
				rqmSpecificationstList = rqmSpecificationService.getSpecifications(Integer.parseInt(rqmProjectId),Integer.parseInt(SubjectId),null,"Active");
				loadFlag = "subjects";
				request.setAttribute("loadFlag", loadFlag);
				request.setAttribute("rqmSubjectList", rqmSubjectList);
				request.setAttribute("rqmSpecificationstList", rqmSpecificationstList);
			}else{
				String templateId = jObject.get("templateId").toString();
				// The value under key "SpecificationId" goes into specificationName. That variable
				// is what loadSpecification, buildSpecificationXml and the "specificationId"
				// attribute receive.
				String specificationName = jObject.get("SpecificationId").toString();
				String rqmSpecificationId = jObject.get("SpecificationName").toString();
				String viewtype_status = jObject.get("status").toString();
				
				List rqmSpecificationsList = null;
				// The list is looked up only when the node's status is "Active". For any other
				// status it stays null, and null is set as the attribute.
				if("Active".equals(viewtype_status)){
					rqmSpecificationsList=rqmSpecificationService.getSpecificationsByName(rqmProjectId,SubjectId,rqmSpecificationId,specificationName);
		    	} 
				
				// The specification's data is loaded first and then turned into an XML string for
				// the tree view.
				String xmlString = rqmArtifactService.buildSpecificationXml(rqmArtifactService.loadSpecification(specificationName, templateId), specificationName);
				request.setAttribute("SpecificationXMLString", xmlString);
				request.setAttribute("specificationId",specificationName);
				request.setAttribute("rqmSpecificationsList", rqmSpecificationsList);
				loadFlag = "specifications";
				request.setAttribute("loadFlag", loadFlag);
			}
			// These four attributes are set for both the subject and the specification levels, but
			// not for the root level.
			request.setAttribute("userdata", userData);
			request.setAttribute("rqmProjectId", rqmProjectId);
			request.setAttribute("rqmParentSubjectId", rqmParentSubjectId);
			request.setAttribute("subjectId", SubjectId);
		}
		// Echoed at every level, including the root; it is null when the parameter is absent.
		request.setAttribute("specificationLabel",request.getParameter("specificationLabel"));
		return actionMapping.findForward("requirementsTree");
	}
	
	/**
	 * Lists every project for the grid view.
	 */
	public ActionForward loadRqmProjectsList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		ActionForward checkForward;
		
		if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
			return checkForward;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RQMProjectService rqmProjectService = new RQMProjectService(userDetails);
		
		List<RQMProjectForm> allRqmProjects = rqmProjectService.getAllProjects();
		
		request.setAttribute("projectsList", allRqmProjects);
		
		return mapping.findForward("requirementsGrid");
	}
	
	
	/**
	 * Opens the empty project form. The names of all existing projects go along so the page can
	 * refuse a duplicate name.
	 */
	public ActionForward loadNewProjectForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward checkForward;
		if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
			return checkForward;
		}

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RQMProjectService rqmProjectService = new RQMProjectService(userDetails);
		List<RQMProjectForm> allRqmProjects = rqmProjectService.getAllProjects();
		ArrayList<String> allProjNames = new ArrayList<String>();
		if(allRqmProjects!=null && !allRqmProjects.isEmpty()){
			for(RQMProjectForm rqmProject:allRqmProjects){
				allProjNames.add(rqmProject.getRqmProjectName());
			}
		}
		request.setAttribute("formMode", "new");
		request.setAttribute("allProjNames", allProjNames);
		return mapping.findForward("newrqmproject");
	}
	
	public ActionForward insertNewRQMProject(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		
		ActionForward checkForward;
		
		if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
			return checkForward;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RQMProjectForm rqmProjectForm = (RQMProjectForm) form;
		
		RQMProjectService rqmProjectService = new RQMProjectService(userDetails);
		
		RequestStatus status=rqmProjectService.insertProject(rqmProjectForm);
		
		// Three fields joined by backticks: flag, message and the status's user object. String
		// concatenation turns a null user object into the text "null".
		request.setAttribute("responseText",status.isRequestSuccess()+"`"+status.getStatusMessage()+"`"+status.getUserObject());
		
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Loads one project for editing. The id must be an integer string. The project's own name is
	 * removed from the name list so saving under its current name is not seen as a duplicate; e.g.
	 * [P1, P2] while editing P2 leaves [P1].
	 */
	public ActionForward getRQMProject(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		
		ActionForward checkForward;
		
		if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
			return checkForward;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RQMProjectService rqmProjectService = new RQMProjectService(userDetails);
		
		int projectId = Integer.parseInt(request.getParameter("projectId"));
		RQMProjectForm rqmProjectForm=rqmProjectService.getProject(projectId);
		
		List<RQMProjectForm> allRqmProjects = rqmProjectService.getAllProjects();
		ArrayList<String> allProjNames = new ArrayList<String>();
		if(allRqmProjects!=null && !allRqmProjects.isEmpty()){
			for(RQMProjectForm rqmProject:allRqmProjects){
				allProjNames.add(rqmProject.getRqmProjectName());
			}
		}
		// List.remove(Object) drops only the first entry equal to the name, so if two projects
		// share it, one copy stays.
		allProjNames.remove(rqmProjectForm.getRqmProjectName());
		
		request.setAttribute("rqmProjectForm", rqmProjectForm);
		request.setAttribute("allProjNames", allProjNames);
		request.setAttribute("formMode", "edit");
		return mapping.findForward("newrqmproject");
		
		
	}
	
	/**
	 * Struts has already filled the form from the request. The reply carries only the update's
	 * message, without the success flag.
	 */
	public ActionForward editRQMProject(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		
		ActionForward checkForward;
		
		if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
			return checkForward;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RQMProjectForm rqmProjectForm = (RQMProjectForm) form;
		
		RQMProjectService rqmProjectService = new RQMProjectService(userDetails);
		
		RequestStatus status=rqmProjectService.updateProject(rqmProjectForm);
		
		request.setAttribute("responseText", status.getStatusMessage());
		
		return mapping.findForward("responsepage");
		
	}
	
	public ActionForward deleteRQMProject(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		
		ActionForward checkForward;
		
		if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
			return checkForward;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RQMProjectService rqmProjectService = new RQMProjectService(userDetails);
		
		int projectId = Integer.parseInt(request.getParameter("projectId"));
		// The id must parse as an int. The reply is "flag`message", e.g. "false`" followed by the
		// service's reason on failure.
		RequestStatus status=rqmProjectService.deleteProject(projectId);
		
		request.setAttribute("responseText", status.isRequestSuccess()+"`"+status.getStatusMessage());
		
		return mapping.findForward("responsepage");
		
	}
	
	public ActionForward getProjectDataCounts(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		
		ActionForward checkForward;
		
		if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
			return checkForward;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		// trim runs before parseInt, so " 12 " becomes 12. A missing parameter throws
		// NullPointerException at trim. The service's count string is passed through unchanged.
		String projectId = request.getParameter("projectId").trim();
		RQMProjectService rqmProjectService = new RQMProjectService(userDetails);
		String countsString = rqmProjectService.getProjectDataCounts(Integer.parseInt(projectId));
		request.setAttribute("responseText", countsString);
		return mapping.findForward("responsepage");
	}
	
	public ActionForward specificationPreview(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		
		ActionForward checkForward;
		if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
			return checkForward;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String specificationName = request.getParameter("specificationId");
		String templateId = request.getParameter("templateId");
		String _cssFileName = "SpecificationPreview";
		String xmlString;
		RQMProjectService projectService = new RQMProjectService(userDetails);
		xmlString = projectService.getSpecificationPreview(specificationName, templateId);
		// The preview XML is encoded for a JavaScript string context before the view embeds it.
		// The CSS name and the action label go along for the preview page.
		xmlString = ESAPI.encoder().encodeForJavaScript(xmlString);
		request.setAttribute("SpecificationXMLString", xmlString);
		request.setAttribute("actionPerformed", "Specification Preview");
		request.setAttribute("cssFileName", _cssFileName);
		return mapping.findForward("specificationpreview");
}
	
public ActionForward specificationView(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException{
		
		ActionForward checkForward;
		if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
			return checkForward;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String specificationName = request.getParameter("specificationId");
		String templateId = request.getParameter("templateId");
		String xmlString;
		RQMProjectService projectService = new RQMProjectService(userDetails);
		// The JSON is both stored as a request attribute and written to the response body. The
		// writer output is what the caller receives, and the forward is looked up with an empty
		// name.
		xmlString = projectService.getSpecificationJson(specificationName, templateId);
		request.setAttribute("SpecificationJSONString", xmlString);
		response.getWriter().write(xmlString);
		return mapping.findForward("");
}
	
	public ActionForward setVersionPermission(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		
		// Both parameters are read before the session check, but nothing is done with them unless
		// the check passes.
		String versionTypeName = request.getParameter("versionTypeName");
		String versionValue = request.getParameter("versionValue");
		
		ActionForward checkForward;
		if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
			return checkForward;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RQMProjectService service = new RQMProjectService(userDetails);
		// Stores the permission under the current user's id. No "responseText" is set before
		// forwarding to "responsepage".
		service.setVersionPermission(userDetails.getUserId(),versionTypeName,versionValue);
		return mapping.findForward("responsepage");
	}
}
