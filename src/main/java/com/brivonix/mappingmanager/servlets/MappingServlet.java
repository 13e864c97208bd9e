package com.brivonix.mappingmanager.servlets;
import com.ads.api.util.EmailUtil;
import com.ads.forms.MappingManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.dwr.DWRManager;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import unnamed.ProjectDao;
import unnamed.AuthHelper;

/**
 * This class would be used for all Transformation related activity including
 * Mapping Manager
 */
public class MappingServlet extends DispatchAction {
	static final Logger logger = Logger.getLogger(MappingServlet.class.getName());

	public ActionForward mappingManager(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String uid = userDetails.getUserId();
		String shareMap = request.getParameter("shareMap");
		String publishLinkFlag = request.getParameter("publishLinkFlag");
		String sequenceId = request.getParameter("sequenceId");
		String isExportOrCompareClicked = request.getParameter("operation");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");

		SystemEnvironmentHelper helperobj = new SystemEnvironmentHelper();
		DatabaseUtilDAO dbObj = new DatabaseUtilDAO();
		ProjectDao projectDAO = new ProjectDao();

		String projectScope = ProjectDao.getProjectScope();
		userDetails.setProjectScope(projectScope);
		
		List assignedProjectsList = helperobj.getallAccessibleProjects(uid);
		String busWinFlag = "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION";
		String extWinFlag = "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION";
		String transWinFlag = "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION";

		String bizWinFlag = DWRManager.getMappingGridExtBoxPermission(uid, busWinFlag);
		String extendWinFlag = DWRManager.getMappingGridExtBoxPermission(uid, extWinFlag);
		String transWindowFlag = DWRManager.getMappingGridExtBoxPermission(uid, transWinFlag);
		request.setAttribute("busMappingWinFlag", bizWinFlag.equals("") ? (Object) false : bizWinFlag);
		request.setAttribute("extmappingWinFlag", extendWinFlag.equals("") ? (Object) false : extendWinFlag);
		request.setAttribute("transMappingWinFlag", transWindowFlag.equals("") ? (Object) false : transWindowFlag);

		ApplicationSettingsVO appSettingsVo = dbObj.getApplicationSettings(uid);
		userDetails.setAppSettingsVo(appSettingsVo);
		userDetails.setAssignedProjects(assignedProjectsList);

		userDetails.setEmailProperties(EmailUtil.getEmailProperties());
		request.setAttribute("shareMap", shareMap);
		request.setAttribute("publishLinkFlag", publishLinkFlag);
		request.setAttribute("sequenceId", sequenceId);
		request.setAttribute("operation", isExportOrCompareClicked);
		request.setAttribute("objectId", objectId);
		request.setAttribute("objectTypeId", objectTypeId);
		return mapping.findForward("mappingmanager");
	}

	/**
	 * Forwards to the mapping view with the selected transformation node.
	 *
	 * @param mapping  ActionMapping
	 * @param form     ActionForm
	 * @param request  HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward mappings(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);

		String treeType = request.getParameter("projectId");
		String appTransfNode = request.getParameter("transfNode");
		String subjectId = request.getParameter("subjectId");
		String projectIcon = request.getParameter("isProClicked");
		String mapId = request.getParameter("mapId");
		String target = request.getParameter("target");

		request.setAttribute("transfNode", appTransfNode);
		return mapping.findForward("mapping");
	}

	/**
	 * This method gets all projects for the mapping manager tab.
	 *
	 * @param mapping  ActionMapping
	 * @param form     ActionForm
	 * @param request  HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward getAllProjects(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String uid = userDetails.getUserId();
		List roleList = userDetails.getRoles();
		new AuthHelper();
		AuthHelper.assertRole(roleList, "System");
		AuthHelper.assertRole(roleList, "Mapping");

		SystemEnvironmentHelper helperobj = new SystemEnvironmentHelper();
		DatabaseUtilDAO dbObj = new DatabaseUtilDAO();

		List assignedProjectsList = helperobj.getallAccessibleProjects(uid);
		List allProjectsList = helperobj.getallProjects(uid);

		String mapId = request.getParameter("mapId");
		if (mapId == null) {
			mapId = (String) request.getAttribute("mapId");
		}
		String newMapVersionId = (String) request.getAttribute("newMapVersionId");
		if (newMapVersionId != null) {
			mapId = newMapVersionId;
		}
		String version = request.getParameter("version");
		String versionFlag = request.getParameter("verFlag");
		if (versionFlag == null) {
			versionFlag = (String) request.getAttribute("verFlag");
		}
		String insertNewMap = request.getParameter("insertNewMap");
		String insertNewSub = request.getParameter("insertNewSub");

		String projectIdForNewMap = request.getParameter("projectId");
		if (projectIdForNewMap == null) {
			projectIdForNewMap = (String) request.getAttribute("projectId");
		}
		String subjectId = request.getParameter("subjectId");
		if (subjectId == null) {
			subjectId = (String) request.getAttribute("subjectId");
		}

		String count = request.getParameter("count");

		ProjectDao projectDAO = new ProjectDao();
		String projectScope = ProjectDao.getProjectScope();
		request.setAttribute("projectScope", projectScope);
		ApplicationSettingsVO appSettingsVo = dbObj.getApplicationSettings(uid);

		String mappingGridFields = "-:0,slNo:40,TgtSysName:100,TgtEnvName:100,TgtTabName:100,TgtColName:100,"
				+ "TgtColDataType:100,TgtColLen:100,TgtColPrecision:100,TgtColScale:100,TgtColNullableFlag:100,"
				+ "TgtColETLDefaultValue:100,TgtColDef:100,TgtColComments:100,TgtNaturalKeyFlag:100,"
				+ "TgtPrimaryKeyFlag:100,TgtLogicalColName:100,TgtSdiFlag:100,TgtSdiDescription:100,"
				+ "TgtXPath:100,TgtTableClass:100,TgtTableAlias:100,TgtColumnClass:100,TgtColumnAlias:100,"
				+ "TgtBusinessKeyFlag:100,CSMMapping:100,SpecificationArtifacts:100,ReferenceTable:200,"
				+ "BusinessRule:200,ExtendedBusRuleTransformation:200,LookupReferenceColumn:200,LookupOn:150,"
				+ "TransLookupCondition:200,SrcSysName:100,SrcEnvName:100,SrcTabName:100,SrcColName:100,"
				+ "SrcColDataType:100,SrcColLen:100,SrcColPrecision:100,SrcColScale:100,SrcColDBDefaultValue:100,"
				+ "SrcColDef:100,SrcColComments:100,SrcColIdentityFlag:100,SrcColNullableFlag:100,"
				+ "SrcPercentNullValue:100,SrcNaturalKeyFlag:100,SrcPrimaryKeyFlag:100,"
				+ "SrcLogicalColName:100,SrcSdiFlag:100,SrcSdiDescription:100,SrcXPath:100,"
				+ "SrcTableClass:100,SrcTableAlias:100,SrcColumnClass:100,SrcColumnAlias:100,"
				+ "SrcBusinessKeyFlag:100,SrcMinValue:100,SrcMaxValue:100,"
				+ "Status:100,LastModifiedBy:100,LastmodifiedDateTime:100,CreatedBy:100,"
				+ "CreatedDate:100,MapSeqId:100,UserDefination1:150,UserDefination2:150,UserDefination3:150,"
				+ "UserDefination4:150,UserDefination5:150,UserDefination6:150,UserDefination7:150,"
				+ "UserDefination8:150,UserDefination9:150,UserDefination10:150,UserDefinition11:150,UserDefinition12:150,"
				+ "UserDefinition13:150,UserDefinition14:150,UserDefinition15:150,UserDefinition16:150,UserDefinition17:150,"
				+ "UserDefinition18:150,UserDefinition19:150,UserDefinition20:150,UserDefinition21:150,UserDefinition22:150,"
				+ "UserDefinition23:150,UserDefinition24:150,UserDefinition25:150,UserDefinition26:150,UserDefinition27:150,"
				+ "UserDefinition28:150,UserDefinition29:150,UserDefinition30:150,UserDefinition31:150,"
				+ "UserDefinition32:150,UserDefinition33:150,UserDefinition34:150,UserDefinition35:150,"
				+ "UserDefinition36:150,UserDefinition37:150,UserDefinition38:150,UserDefinition39:150,"
				+ "UserDefinition40:150,UserDefinition41:150,UserDefinition42:150,UserDefinition43:150,"
				+ "UserDefinition44:150,UserDefinition45:150,UserDefinition46:150,UserDefinition47:150,"
				+ "UserDefinition48:150,UserDefinition49:150,UserDefinition50:150,"
				+ "MappingSpecRowComments:150,RowOrder:100";
		request.setAttribute("mapGridFields", mappingGridFields);
		request.setAttribute("mappingGridFormat", "MAPPING_GRID_FORMAT");
		userDetails.setAppSettingsVo(appSettingsVo);
		userDetails.setAssignedProjects(assignedProjectsList);
		request.setAttribute("Projects", allProjectsList);
		request.setAttribute("mapId", mapId);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute(uid, assignedProjectsList);
		request.setAttribute("version", version);
		request.setAttribute("verFlag", versionFlag);
		request.setAttribute("insertNewMap", insertNewMap);
		request.setAttribute("insertNewSub", insertNewSub);
		request.setAttribute("projectIdForNewMap", projectIdForNewMap);
		request.setAttribute("countforLastDel", count);
		request.setAttribute("DEFAULT_UPLOAD_XML_TYPE", dbObj.getUserPreference(uid, "DEFAULT_UPLOAD_XML_TYPE"));
		return mapping.findForward("list");
	}

	/**
	 * This method loads the details of one map (status, lookups, lock state and
	 * change log) and forwards to the map mediator.
	 *
	 * @param mapping  ActionMapping
	 * @param form     ActionForm
	 * @param request  HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward getMapByName(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		MappingManagerForm frm = new MappingManagerForm();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String uid = userDetails.getUserId();
		String mapId = request.getParameter("mapId");
		String proId = request.getParameter("projId");
		String proName = ApplicationUtil.getProjectName(proId);
		String subjectId = request.getParameter("subjectId");
		String sortedColIndex = request.getParameter("sortedColIndex");
		String sortingState = request.getParameter("sortingState");
		String paginationFlag = request.getParameter("paginationFlag");
		String saveContinue = request.getParameter("saveContinue");
		String loggedInUserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		boolean isLock = Boolean.parseBoolean(request.getParameter("specificationLock"));
		String specificationLockForUser = "N";
		String lockForUser = null;
		MappingHelper mHelper = new MappingHelper();
		if (isLock) {
			specificationLockForUser = "Y";
		} else {
			lockForUser = MappingHelper.getSpecificationLockForUser(proId, mapId, uid);
			String spLckUserArr[] = lockForUser.split(":");
			specificationLockForUser = spLckUserArr[0];
		}
		// Clear the paging count left by earlier actions
		session.removeAttribute("count");
		List brules = MappingHelper.getBusinessRule();

		List lookuplist = MappingHelper.transName(proName);
		String oldStatus = MappingHelper.getMapStatus(mapId, proId);
		boolean loggedUser = AppSecurity.isUserAssignedToProject(proId, loggedInUserId);
		Boolean istesterflag = false;
		int spcount = MappingHelper.getSpecificationsCount(proId, mapId);
		istesterflag = MappingHelper.istester(proId, loggedInUserId);
		boolean ispjadmin = MappingHelper.isProjAdmin(proId, loggedInUserId);
		String mapChangeLogList = MappingHelper.getMapChangeLogList(mapId, loggedInUserId);
		request.setAttribute("mapChangeLogList", mapChangeLogList);
		request.setAttribute("mapId", mapId);
		request.setAttribute("translist", lookuplist);
		request.setAttribute("projId", proId);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("status", oldStatus);
		request.setAttribute("isTester", istesterflag);
		request.setAttribute("specificationLock", specificationLockForUser);
		request.setAttribute("mode", "Full");

		frm.setProjectId(proId);
		frm.setMapId(mapId);
		frm.setSubjectId(subjectId);
		frm.setMode("Full");
		frm.setStatus(oldStatus);
		frm.setSpecificationLock(specificationLockForUser);
		return mapping.findForward("mapmediator");
	}

	/**
	 * This method is used to filter the maps based on target table. This
	 * {lookuptranslation,businessName} and map name.
	 *
	 * @param mapping  ActionMapping
	 * @param form     ActionForm
	 * @param request  HttpServletRequest
	 * @param response HttpServletResponse
	 * @return function it returns {ActionForward}
	 */
	public ActionForward getMapByNameByTargetTable(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String uid = userDetails.getUserId();
		String mapId = request.getParameter("mapId");
		String proId = request.getParameter("projId");
		String subjectId = request.getParameter("subjectId");
		String targetTabName = request.getParameter("targetTabName");
		MappingHelper mHelper = new MappingHelper();
		List maplist = MappingHelper.getMapByNameByTargetTable(proId, mapId, targetTabName);

		List brules = MappingHelper.getBusinessRule();

		String projectName = ApplicationUtil.getProjectName(proId);
		List lookuplist = MappingHelper.transName(projectName);
		String oldStatus = MappingHelper.getMapStatus(mapId, proId);
		boolean loggedUser = AppSecurity.isUserAssignedToProject(proId, uid);
		if (maplist != null) {
			request.setAttribute("mapId", mapId);
			request.setAttribute("translist", lookuplist);
			request.setAttribute("projectid", proId);
			request.setAttribute("subjectId", subjectId);
			request.setAttribute("mode", "Filter");
			request.setAttribute("targetTabName", targetTabName);
		}

		return mapping.findForward("mapmediator");
	}

	/**
	 * This method is used to get the maps based on any selected target
	 * nodes.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward getAllMapTargets(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String projId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String nodeId = request.getParameter("nodeId");
		request.setAttribute("projId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("nodeId", nodeId);
		return mapping.findForward("mapallmediator");
	}

	/**
	 * This method is used for displaying the target nodes associated in the left
	 * pane of the screen. The list url is loaded in "mappingtargets"
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward getMapTargets(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String nodeId = request.getParameter("nodeId");
		request.setAttribute("projectId", projectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("nodeId", nodeId);
		return mapping.findForward("mappingtargets");
	}

	/**
	 * This method would get all the mappings that are linked to all the associated
	 * targets for the particular project.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward loadMappingTargetsGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		MappingHelper mMappingHelper = new MappingHelper();
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		request.setAttribute("mapTargetList", MappingHelper.getMappingTargetDetails(projectId, mapId));
		return mapping.findForward("mappingtargetgrid");
	}

	/**
	 * This method is used to get one page of maps from the database along with
	 * their details. This method forwards the request to "loadallmaps".
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward getAllMaps(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		Map<String, Object> sessionMap = new HashMap<String, Object>();
		MappingHelper mppingHelObj = new MappingHelper();
		sessionMap.put("projId", request.getParameter("projId"));
		sessionMap.put("subjectId", request.getParameter("subjectId"));
		sessionMap.put("isProClicked", request.getParameter("isProClicked"));
		int posStart = 0;
		posStart = Objects.isNull(request.getParameter("posStart")) ? 0
				: request.getParameter("posStart").isEmpty() ? 0 : Integer.parseInt(request.getParameter("posStart"));
		int count = 0;
		count = Objects.isNull(request.getParameter("count")) ? 0
				: request.getParameter("count").isEmpty() ? 0 : Integer.parseInt(request.getParameter("count"));
		if (count == 0) {
			count = 25;
		}
		String totalCount = request.getParameter("totalCount");
		String serachparams = request.getParameter("searchCriteria");
		sessionMap.put("totalCount", ApplicationUtil.parseInteger(totalCount));
		sessionMap.put("posStart", posStart);
		sessionMap.put("pageSize", count);
		List mapList = null;
		if (serachparams != null) {
			ObjectMapper mapper = new ObjectMapper();
			Optional<Map<String, String>> searchcriteria = Optional
					.of(mapper.readValue(request.getParameter("searchCriteria"), new TypeReference<Map<String, String>>() {
					}));
			mapList = MappingHelper.getAllMapsWithPaging(sessionMap, searchcriteria);
			sessionMap.put("subjectId", null);
		} else {
			mapList = MappingHelper.getAllMapsWithPaging(sessionMap, null);
			sessionMap.put("subjectId", null);
		}
		if (mapList != null) {
			request.setAttribute("getAllMapsList", mapList);
			request.setAttribute("projId", request.getParameter("projId"));
			request.setAttribute("subjectId", request.getParameter("subjectId"));
			request.setAttribute("totalCount", sessionMap.get("totalCount"));
			request.setAttribute("posStart", posStart);
		}
		return mapping.findForward("loadallmaps");
	}
	
	/**
	 * Loading Impact Analysis Report Page
	 *        
	 * @param mapping  ActionMapping 
	 * @param form     ActionForm
	 * @param request  HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward getImpactAnalysisReport(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String reports = request.getParameter("reports");
		String objectName = request.getParameter("objectName");
		request.setAttribute("impactReports", getImpactAnalysis(reports));
		request.setAttribute("objectName", objectName);
		return mapping.findForward("impactanalysis");
	}	
	
	/**
	 * Loading Impact Analysis Advance Report Page
	 *        
	 * @param mapping  ActionMapping 
	 * @param form     ActionForm
	 * @param request  HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */	
	public ActionForward getImpactAnalysisAdvanceReport(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String reports = request.getParameter("reports");
		request.setAttribute("impactReports", getImpactAnalysisAdvance(reports));
		return mapping.findForward("impactadvancereport");
	}
	
	/**
	 * Returns Impact Analysis Report 
	 * 	 		 
	 * @param reports colon-separated system id, system, environment, table and column
	 * 
	 * @return ImpactAnalysis
	 */
	public ImpactAnalysis getImpactAnalysis(String reports) {
		ImpactAnalysis reportVO=new ImpactAnalysis();
		StringTokenizer st = new StringTokenizer(reports, ":");
        int i = 0;
        while (st.hasMoreTokens()) {
        	switch (i) {
            case 0:
  		      	reportVO.setSysId(st.nextToken());
  		      	break;
            case 1:
            	reportVO.setSysName(st.nextToken());
            	break;
            case 2:
            	reportVO.setEnvName(st.nextToken());
            	break;                    
            case 3:
            	reportVO.setTabName(st.nextToken());
            	break; 
            case 4:
            	reportVO.setColName(st.nextToken());
            	break;
            }
        	i++;
        }
		return reportVO;
	}
	
	/**
	 * Returns Impact Analysis Advance Report 
	 * 	 		 
	 * @param reports colon-separated system id, system, environment, table and column
	 * 
	 * @return ImpactAnalysis
	 */
	public ImpactAnalysis getImpactAnalysisAdvance(String reports) {
		ImpactAnalysis advReportVO=new ImpactAnalysis();
		StringTokenizer st = new StringTokenizer(reports, ":");
        int i = 0;
        while (st.hasMoreTokens()) {
        	switch (i) {
            case 0:
            	advReportVO.setSysId(st.nextToken());
  		      	break;
            case 1:
            	advReportVO.setSysName(st.nextToken());
            	break;
            case 2:
            	advReportVO.setEnvName(st.nextToken());
            	break;                    
            case 3:
            	advReportVO.setTabName(st.nextToken());
            	break; 
            case 4:
            	advReportVO.setColName(st.nextToken());
            	break;
            }
        	i++;
        }
		return advReportVO;
	}
}
