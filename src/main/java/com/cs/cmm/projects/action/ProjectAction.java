package com.cs.cmm.projects.action;

import com.cs.cmm.projects.dao.Project;
import com.cs.cmm.projects.dao.ProjectForm;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.pdfjet.Box;
import com.pdfjet.Letter;
import com.pdfjet.Line;
import com.pdfjet.TextLine;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.ParserConfigurationException;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import unnamed.BusinessRuleUtil;
import unnamed.ColorUtil;
import unnamed.ProjectService;
import unnamed.SchedulerPdfWriter;
import unnamed.SchedulerXmlParser;

public class ProjectAction extends DispatchAction {

	/**
	 * Creates the Project.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	@SneakyThrows
	public ActionForward create(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		Project p = new Project();
		BeanUtils.copyProperties(p, form);
		RequestStatus projectSaveStatus= new ProjectService().saveProject(p, ApplicationUtil.getUserObject(
				request).getUserId());
		if (projectSaveStatus.isRequestSuccess()) {
			request.setAttribute("result",
					"com.ads.rm.stb.alert.projsuccesscreated");
			return mapping.findForward("resultpage");	
		} else {
			request.setAttribute("SESSION_ERROR_OBJECT",projectSaveStatus);
			return mapping.findForward("dberror");
		}
	}

	/**
	 * Lists all the Project details.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	public ActionForward listing(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		 List<Project> projects = new ProjectService().getProjects(request.getParameter("loginUser"));
		 Map releaseCountMap = ProjectService.getReleaseCountMap();
		request.setAttribute("PROJECTS", projects);
		request.setAttribute("releaseCountMap", releaseCountMap);
		return mapping.findForward("listinggrid");
	}

	/**
	 * Displays the Project details.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	@SneakyThrows
	public ActionForward view(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		int projectid = Integer.parseInt(request.getParameter("PROJECTID"));
		Project p = new ProjectService().getProject(projectid);
		BeanUtils.copyProperties(form, p);
		return mapping.findForward("view");
	}

	/**
	 * Displays the Project details for editing.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	public ActionForward edit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		int projectid = Integer.parseInt(request.getParameter("PROJECTID"));
		request.setAttribute("projectId", projectid);
		return mapping.findForward("edit");
	}

	/**
	 * Updates the Project details.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	@SneakyThrows
	public ActionForward update(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		Project p = new Project();
		BeanUtils.copyProperties(p, form);
		RequestStatus projectUpdateStatus = new ProjectService().updateProject(p, ApplicationUtil.getUserObject(
				request).getUserId());
		if (projectUpdateStatus.isRequestSuccess()) {
			request.setAttribute("projupdate", p.getProjectName());
			request.setAttribute("result",
					"com.ads.rm.stb.alert.projsuccesupdated");
			return mapping.findForward("resultpage");
		} else {
			request.setAttribute("SESSION_ERROR_OBJECT",projectUpdateStatus);
			return mapping.findForward("dberror");
		}
	}

	/**
	 * Displays the Project details for deleting.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	@SneakyThrows
	public ActionForward deleteview(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		int projectid = Integer.parseInt(request.getParameter("PROJECTID"));
		Project p = new ProjectService().getProject(projectid);
		BeanUtils.copyProperties(form, p);
		return mapping.findForward("deleteview");
	}

	/**
	 * Deletes the Project details.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	@SneakyThrows
	public ActionForward delete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		Project p = new Project();
		HttpSession session = request.getSession();
		BeanUtils.copyProperties(p, form);
		int projectid = p.getProjectId();
		RequestStatus deleteStatus = new ProjectService().deleteProject(projectid, ApplicationUtil.getUserObject(
				request).getUserId());
		if (deleteStatus.isRequestSuccess()) {
			request.setAttribute("responseText",
	                new StringBuilder("true`")
	                        .append(LanguageUtil.getLangProperty(session, "com.ads.rm.stb.alert.projsuccesdeleted"))
	                        .toString());
			return mapping.findForward("responsepage");
		} else {
			request.setAttribute("SESSION_ERROR_OBJECT",deleteStatus);
			return mapping.findForward("dberror");
		}
	}

	/**
	 * Lists the Project names.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	public ActionForward empty(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		List projectnames = new ProjectService().getProjectNames();
		request.setAttribute("projectnames", projectnames);

		return mapping.findForward("empty");
	}
	
	/**
	 * Returns the Release Manager view.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 * @throws IOException
	 */
	@SneakyThrows
	public ActionForward releaseManager(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String projectId = request.getParameter("projectId");
		String releaseId = request.getParameter("releaseId");
		String releaseObjectId = request.getParameter("releaseObjectId");
		String displayTab = request.getParameter("displayTab");
		if(Authorizer.isEnableReleaseManager()){
			ApplicationUtil.initMigrationObjectTypes();
			ApplicationUtil.initMigrationStatusTypes();
			ApplicationUtil.initMigrationEnvironments();
			request.setAttribute("projectId", projectId);
			request.setAttribute("releaseId", releaseId);
			request.setAttribute("releaseObjectId", releaseObjectId);
			request.setAttribute("displayTab", displayTab);
			return mapping.findForward("releasemanager");
		}else{
			response.sendError(401);
			return mapping.findForward("");
		}			
	}

	/**
	 * Returns the Release Manager top menu toolbar
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	public ActionForward menuToolbar(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		return mapping.findForward("menutoolbar");
	}

	/**
	 * Returns the Release Manager System Tables View.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	public ActionForward rmSystemTables(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String tabId = request.getParameter("tabId");
		request.setAttribute("tabId", tabId);
		return mapping.findForward("rmsystemtables");
	}

	/**
	 * Returns the Release Manager Settings View.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	public ActionForward rmSettings(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		return mapping.findForward("rmsettings");
	}

	/**
	 * Returns the Release Manager Environments View.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	public ActionForward rmEnvironments(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		return mapping.findForward("rmenvironments");
	}

	/**
	 * Returns the Release Manager ReleaseObject Types View.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	public ActionForward rmReleaseObjectTypes(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return mapping.findForward("rmreleaseobjecttypes");
	}

	/**
	 * Returns the Release Manager Release Status View.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	public ActionForward rmReleaseStatus(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return mapping.findForward("rmreleasestatus");
	}

	/**
	 * Returns the Release Manager History Types View.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	public ActionForward rmHistoryTypes(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return mapping.findForward("rmhistorytypes");
	}
	
	/**
	 * Move submit action.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	public ActionForward move(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String migObjectIds = request.getParameter("migObjectIds");
		request.getParameter("tgtPtojId");
		String tgtRelId = request.getParameter("tgtRelId");
		request.getParameter("cyclicFlag");
		request.getParameter("tgtProjName");
		request.getParameter("tgtRelName");
		RequestStatus moveStatus = new RequestStatus(false, "No release objects are selected");
		String[] migrationObjectIds = null;
		if(!"".equals(migObjectIds) && !"undefined".equalsIgnoreCase(migObjectIds)) {
			migrationObjectIds = migObjectIds.split(",");
			moveStatus = new ProjectService().moveObjects(migrationObjectIds, tgtRelId,
					ApplicationUtil.getUserObject(request).getUserId());
		}
		if(!moveStatus.isRequestSuccess()) {
			request.setAttribute("result", moveStatus.getStatusMessage());
		}else {
			request.setAttribute("result", (migrationObjectIds.length + "Release Objects are sucessfully moved"));
		}
		return mapping.findForward("moveresulet");
	}
	
	/**
	 * Returns move window tree list.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	public ActionForward getListForMove(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		List<Project> projectList = new ProjectService().getProjectList();
		request.setAttribute("PROJECTLIST", projectList);
		return mapping.findForward("movetreexml");
	}
	
	/**
	 * Load the move window tree view.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	public ActionForward loadMoveMigObjXml(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		request.setAttribute("migObjId", request.getParameter("migObjectIds"));
		request.setAttribute("responseMsg", request.getParameter("responseMsg"));
		return mapping.findForward("loadmovemigobjxml");
	}
	
	/**
	 * Replace object action.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	public ActionForward replaceMigration(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String migObjectIds = request.getParameter("migObjectIds");
		request.getParameter("tgtPtojId");
		String tgtRelId = request.getParameter("tgtRelId");
		request.getParameter("cyclicFlag");
		String tgtMigId = request.getParameter("tgtMigId");
		String operationMode = null;
		String sourceProjId = null;
		String sourceRelId = null;
		String sourceMigObjId = null;
		RequestStatus replaceStatus = new RequestStatus(false, "No release object is selected");
		if(!"".equals(migObjectIds) && !"undefined".equalsIgnoreCase(migObjectIds)) {
			sourceProjId = migObjectIds.split(":")[0];
			sourceRelId = migObjectIds.split(":")[1];
			sourceMigObjId = migObjectIds.split(":")[2];
			operationMode = migObjectIds.split(":")[3];
			replaceStatus = new ProjectService().replaceObject(sourceMigObjId, 
					operationMode, sourceProjId, sourceRelId, tgtMigId, tgtRelId, 
					ApplicationUtil.getUserObject(request).getUserId());
		}
		if(!replaceStatus.isRequestSuccess()) {
			request.setAttribute("result", replaceStatus.getStatusMessage());
		}else {
			request.setAttribute("result", "Release Object has been sucessfully replaced.");
		}
		return mapping.findForward("moveresulet");
	}

	/**
	 * Lists the Project details on summary tab of Form View.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	@SneakyThrows
	public ActionForward loadProjectForm(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		int projectId = Integer.parseInt(request.getParameter("projectId"));
		Project project = new ProjectService().getProject(projectId);
		BeanUtils.copyProperties(form, project);
		List projectnames = ProjectService.getProjectNames();
        request.setAttribute("projectnames", projectnames);
        request.setAttribute("formMode", request.getParameter("formMode"));   
        request.setAttribute("Project_ETLs", new BusinessRuleUtil().getProjectEtls().split(","));
		return mapping.findForward("loadprojectform");
	}
	/**
	 * Checks whether the named item exists for the given form.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	public ActionForward isItemExist(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String formName = request.getParameter("formName");
		String itemName = request.getParameter("itemName");
		request.setAttribute("responseText", new ProjectService().isItemExist(formName, itemName));
		return mapping.findForward("responsepage");
	}
	/**
	 * 
	 * Writes the release status chart data of the project as JSON.
	 * 
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	@SneakyThrows
	public ActionForward getReleaseStatusChartData(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		JSONArray jsonArray = new ProjectService().getReleaseStatusChartData(request.getParameter("projectId"));
		response.setContentType("application/json");
        PrintWriter out;	
		out = response.getWriter();
		out.print(jsonArray);
		out.flush();
		return null;
	}
	/**
	 * Writes the users assigned to the releases of the project as JSON.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return ActionForward, the appropriate action forward link
	 */
	@SneakyThrows
	public ActionForward getUserAssignedToReleases(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		JSONArray jsonArray = new ProjectService().getUserAssignedToReleases(request.getParameter("projectId"));
		response.setContentType("application/json");
        PrintWriter out;	
		out = response.getWriter();
		out.print(jsonArray);
		out.flush();
		return null;
	}
	
	@SneakyThrows
	public ActionForward getProjectDetails(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		int projectId = Integer.parseInt(request.getParameter("projectId"));
		Project project = new ProjectService().getProject(projectId);
		JSONObject jsonObject = new JSONObject();
		jsonObject.append("projectName", project.getProjectName());
		jsonObject.append("projectDesc", project.getProjectDescription());
		jsonObject.append("resourceName", project.getResourceDetails().getResourceName());
		jsonObject.append("resourceEmail", project.getResourceDetails().getResourceEmail());
		response.setContentType("application/json");
        PrintWriter out;	
		out = response.getWriter();
		out.print(jsonObject.toString());
		out.flush();
		return null;
	}

	/**
	 * Save the default sorting order settings at User level
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward saveSortingSettings(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ProjectForm projectForm = (ProjectForm) form;
		if(request.getParameter("type").equalsIgnoreCase("save")) {
			String userName = request.getParameter("userName");
			Properties properties = new Properties();
			properties.setProperty("USER_ID", userName);
			properties.setProperty("RELEASEMANAGER_PROJECT_SORTINGORDER_BY", projectForm.getProjectSortingBy());
			properties.setProperty("RELEASEMANAGER_PROJECT_SORTINGORDER_ON", projectForm.getProjectSortingOn());
			properties.setProperty("RELEASEMANAGER_RELEASE_SORTINGORDER_BY", projectForm.getReleaseSortingBy());
			properties.setProperty("RELEASEMANAGER_RELEASE_SORTINGORDER_ON", projectForm.getReleaseSortingOn());
			new ProjectService().saveSortingSettings(properties);
		}
		return mapping.findForward("sortsettings");
	}

	/**
	 * Returns the User Level default sorting order settings form
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward loadSortingSettingsForm(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String username = request.getParameter("username");
		request.setAttribute("sortSettings", new ProjectService().getSortingSettings(username));
		return mapping.findForward("sortsettings");
	}

	/**
	 * Get the record count of an object to be deleted
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward getDeleteObjectsCount(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String objectMode = request.getParameter("objectMode");
		String objectId = request.getParameter("objectId");
		request.setAttribute("responseText", new ProjectService().getDeleteObjectsCount(objectId, objectMode));
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Renders the scheduler view described by the posted XML as a PDF and writes it to the response.
	 */
	@SneakyThrows
	public ActionForward generateSchedulerPDF(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String xmlBody = URLDecoder.decode(request.getParameter("mycoolxmlbody"), "UTF-8");
		SchedulerPdfWriter writer = new SchedulerPdfWriter();
		
		writer.xmlParser = new SchedulerXmlParser();
		writer.headerHeight = writer.defaultHeaderHeight;

		try {
			writer.xmlParser.parse(xmlBody);
			writer.colorProfile = writer.xmlParser.colorProfile;
			String themeType = writer.colorProfile;
			if(themeType.compareTo("color")==0 || themeType.compareTo("fullcolor")==0) {
				writer.headerColor = "C2D5FC";
				writer.lineColor = "c1d4fc";
				writer.headerLineColor = "FFFFFF";
				writer.dayBodyColor = "EBEFF4";
				
				writer.dayHeaderColor = "FFFFFF";
				writer.inactiveDayHeaderColor = "E2E3E6";
				writer.inactiveDayBodyColor = "ECECEC";
				writer.todayColor = "FFE763";
				writer.todayBorderColor = "887A2E";
				writer.eventColor = "FCFEFC";
				writer.eventBodyColor = "DCE6F4";
				writer.eventBorderColor = "B7A543";
				writer.eventTextColor = "000000";
				
				writer.agendaColor = "EBEFF4";
				writer.agendaLineColor = "D6D6D6";
				writer.multidayColor = "E1E6FF";
				writer.footerColor = "FFFFFF";
				
				writer.textColor = "000000";
			}
			else if(themeType.compareTo("gray")==0) {
				writer.headerColor = "D3D3D3";
				writer.lineColor = "666666";
				writer.headerLineColor = "FFFFFF";
				writer.dayBodyColor = "EEEEEE";
				
				writer.dayHeaderColor = "FFFFFF";
				writer.inactiveDayHeaderColor = "E3E3E3";
				writer.inactiveDayBodyColor = "ECECEC";
				writer.todayColor = "DFDFDF";
				writer.todayBorderColor = "000000";
				writer.eventColor = "FFFFFF";
				writer.eventBodyColor = "E4E4E4";
				writer.eventBorderColor = "9F9F9F";
				writer.eventTextColor = "000000";
				
				writer.agendaColor = "EBEFF4";
				writer.agendaLineColor = "E2E3E6";
				writer.multidayColor = "E7E7E7";
				writer.footerColor = "FFFFFF";
				
				writer.textColor = "000000";		
			}
			else {			
				writer.headerColor = "FFFFFF";
				writer.lineColor = "000000";
				writer.headerLineColor = "000000";
				writer.dayBodyColor = "FFFFFF";
				
				writer.dayHeaderColor = "FFFFFF";
				writer.inactiveDayHeaderColor = "FFFFFF";
				writer.inactiveDayBodyColor = "FFFFFF";
				writer.todayColor = "FFFFFF";
				writer.todayBorderColor = "000000";
				writer.eventColor = "FFFFFF";
				writer.eventBodyColor = "FFFFFF";
				writer.eventBorderColor = "000000";
				writer.eventTextColor = "000000";
				
				writer.agendaColor = "FFFFFF";
				writer.agendaLineColor = "FFFFFF";
				writer.multidayColor = "FFFFFF";
				writer.footerColor = "FFFFFF";
				
				writer.textColor = "000000";	
			}
			
			writer.mode = writer.xmlParser.mode;
			if(writer.mode.compareToIgnoreCase("month")==0) {
				writer.addPage(Letter.LANDSCAPE);	
				writer.printHeader();
				writer.printFooter();				
				double[] fgColor = ColorUtil.toRgb(writer.headerColor);
				double[] bgColor = ColorUtil.toRgb(writer.headerLineColor);
				NodeList colNodeList = writer.xmlParser.root.getElementsByTagName("column");
				if(colNodeList!=null && colNodeList.getLength()>0) {
					writer.xmlParser.columns = new String[colNodeList.getLength()];
					for(int i=0;i<colNodeList.getLength();++i) {
						Element columnElement = (Element)colNodeList.item(i);
						writer.xmlParser.columns[i] = columnElement.getChildNodes().item(0).getNodeValue();
					}
				}
				String colNameList[] = writer.xmlParser.columns;
				double columnWidth = writer.contentWidth/colNameList.length;
				double columnHeight = writer.headerHeight;
				double x = writer.offsetLeft;
				double y = writer.offsetTop;
				for(int i=0;i<colNameList.length;++i) {
					Box box = new Box();
					box.setSize(columnWidth, columnHeight);
					box.setPosition(x, y);
					box.setFillShape(true);
					box.setColor(fgColor);
					box.drawOn(writer.page);
					if(i>0) {
						Line line = new Line();
						line.setColor(bgColor);
						line.setPattern(writer.linePattern);
						line.setStartPoint(0, 0);
						line.setEndPoint(0, columnHeight);
						line.placeIn(box);
						line.drawOn(writer.page);
					}
					
					TextLine tl = new TextLine(writer.font, SchedulerPdfWriter.fitText(colNameList[i], columnWidth - 2*writer.textPadding, writer.font));
					tl.setPosition((columnWidth - writer.font.stringWidth(tl.getText()))/2, (columnHeight + writer.font.getSize())/2);
					tl.placeIn(box);
					tl.drawOn(writer.page);
					x += columnWidth;
				}
				writer.printMonthGrid();
				writer.printMonthEvents();	
			}
			else if(writer.mode.compareTo("year")==0) {
				writer.addPage(Letter.LANDSCAPE);
				writer.printHeader();
				writer.printFooter();
				writer.printYear();
				writer.drawEvents();
			}
			else if(writer.mode.compareTo("agenda")==0 || writer.mode.compareTo("map")==0) {
				writer.addPage(Letter.PORTRAIT);
				writer.printHeader();
				writer.printFooter();
				
				writer.printAgendaHeader();
				writer.printAgendaRows();
				writer.printAgendaFooter();
				writer.drawEvents();
			}
			else if(writer.mode.compareTo("timeline")==0) {
				writer.leftColumnWidth = writer.wideLeftColumnWidth;
				writer.addPage(Letter.LANDSCAPE);				
				writer.printHeader();
				writer.printFooter();					
				writer.printScaleHeader();				
				writer.printTimelineSections();
				writer.printTimelineGrid();
				writer.drawEvents();			
			}
			else if(writer.mode.compareTo("matrix")==0) {
				writer.leftColumnWidth = writer.wideLeftColumnWidth;
				writer.addPage(Letter.LANDSCAPE);
				writer.printHeader();
				writer.printFooter();
				writer.printScaleHeader();
				writer.printMatrix();
				writer.drawEvents();	
			}
			else if(writer.mode.compareTo("week_agenda")==0) {
				writer.printWeekAgenda();
			}
			else {
				// day and week views: multi-day area above the hour grid
				writer.addPage(Letter.PORTRAIT);
				writer.printHeader();
				writer.printFooter();
				writer.printScaleHeader();				
				double[] fgColor = ColorUtil.toRgb(writer.multidayColor);
				double[] bgColor = ColorUtil.toRgb(writer.headerLineColor);
				writer.multidayHeight = writer.computeMultidayHeight();
				
				Box box = new Box();
				box.setSize(writer.contentWidth, writer.multidayHeight);
				box.setColor(fgColor);
				box.setFillShape(true);
				box.setPosition(writer.offsetLeft, writer.offsetTop+writer.headerHeight);
				box.drawOn(writer.page);
				
				Line dividerLine = new Line();
				dividerLine.setColor(bgColor);
				dividerLine.setPattern(writer.linePattern);				
				dividerLine.setStartPoint(writer.leftColumnWidth, 0);
				dividerLine.setEndPoint(writer.leftColumnWidth, writer.multidayHeight);
				dividerLine.placeIn(box);
				dividerLine.drawOn(writer.page);			
				
				Line topLine = new Line();
				topLine.setColor(bgColor);
				topLine.setPattern(writer.linePattern);				
				topLine.setStartPoint(0, 0);
				topLine.setEndPoint(writer.contentWidth, 0);
				topLine.placeIn(box);
				topLine.drawOn(writer.page);
				
				writer.headerHeight += writer.multidayHeight;
				writer.printHourScale();
				writer.printDayColumns();
				writer.drawEvents();
				
				if(writer.colorProfile.compareTo("bw")==0) {
					double[] gridColor = ColorUtil.toRgb(writer.lineColor);
					double x = writer.offsetLeft;
					double y = writer.offsetTop;
					writer.drawLine(gridColor, x+writer.leftColumnWidth, y, x+writer.contentWidth, y);
					if(writer.multidayHeight>0) {
						y = writer.offsetTop+writer.headerHeight-writer.multidayHeight;
						writer.drawLine(gridColor, x+writer.leftColumnWidth, y, x+writer.contentWidth, y);
						writer.drawLine(gridColor, x, y, x, y+writer.contentHeight-(writer.headerHeight-writer.multidayHeight));
					}					
					y = writer.offsetTop+writer.headerHeight;
					writer.drawLine(gridColor, x, y, x+writer.contentWidth, y);
					y = writer.offsetTop+writer.contentHeight;
					writer.drawLine(gridColor, x, y, x+writer.contentWidth, y);
					
					x = writer.offsetLeft+writer.leftColumnWidth;
					y = writer.offsetTop;
					writer.drawLine(gridColor, x, y, x, y+writer.headerHeight);
					x = writer.offsetLeft+writer.contentWidth;
					writer.drawLine(gridColor, x, y, x, y+writer.headerHeight);
					
				}				
			}
				
			writer.selectPage(writer.pages.get(0));
			
			writer.pdf.wrap();
			response.setContentType("application/pdf");
			response.setHeader("content-disposition", "inline" + "; filename=" + "Acme_Scheduler_Calender_View.pdf");		
		    writer.pdf.getData().writeTo(response.getOutputStream());			
		} catch (IOException e) {
			e.printStackTrace();
			sendPdfError(response);
		} catch (DOMException e) {
			e.printStackTrace();
			sendPdfError(response);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			sendPdfError(response);
		} catch (SAXException e) {
			e.printStackTrace();
			sendPdfError(response);
		} catch (Exception e) {
			e.printStackTrace();
			sendPdfError(response);
		} catch (Throwable e) {
			e.printStackTrace();
			sendPdfError(response);
		}
		return mapping.findForward("");
	}

	private static void sendPdfError(HttpServletResponse response) throws IOException {
		if (!response.isCommitted()) {
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
}
