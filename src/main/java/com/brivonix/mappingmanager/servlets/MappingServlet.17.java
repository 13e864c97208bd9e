package com.brivonix.mappingmanager.servlets;

import com.Ostermiller.util.Base64;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;
import org.owasp.encoder.Encode;
import org.owasp.esapi.ESAPI;
import unnamed.BusinessViewHelper;
import unnamed.AuditLogger;
import unnamed.ExcelExportService;
import unnamed.BusinessRuleUtil;

/*
 * Handles operations on MappingManager
 */
public class MappingServlet extends DispatchAction {

	static final Logger logger = Logger.getLogger(MappingServlet.class.getName());

	public ActionForward getEligibilityForDS8(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String responseText = "";
		DatabaseUtilDAO dataDAO = new DatabaseUtilDAO();
		String sourceSQL = dataDAO.getExtractSql(Integer.parseInt(mapId));
		if(sourceSQL!=null){
			sourceSQL = ApplicationUtil.getPlainTextFromHTML(sourceSQL);
		}
		String srcFileType = dataDAO.isMultiSource(Integer.parseInt(mapId));
		responseText = srcFileType + "`" +  sourceSQL;
		request.setAttribute("responseText", responseText);
		return mapping.findForward("responsepage");
	}

	/**
	 * Performs global search
	 */
	public ActionForward doGlobalSearch(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		String strSearchString = (String) request.getParameter("searchString");
		String filterOptions = (String) request.getParameter("filterOptions");
		request.setAttribute("searchString",ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(strSearchString)));
		request.setAttribute("filterOptions",Base64.encode(filterOptions));
		return mapping.findForward("globalsearch");
	}

	/**
	 * Returns the metadata search results
	 */
	public ActionForward getMetadataSearchResults(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		String strSearchString = "";
		List resultList = null;
		strSearchString = (String) request.getParameter("searchString");
		strSearchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(strSearchString));
		String searchOption = request.getParameter("searchoption");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		ExcelExportService srh = new ExcelExportService();
		resultList = srh.searchMetadata(strSearchString,userDetails,searchOption);
		request.setAttribute("searchTabType","METADATAINFORMATION");
		request.setAttribute("resultList",resultList);
		request.getSession().setAttribute("metadataSearchList",resultList);
		return mapping.findForward("searchresult");
	}

	/**
	 * Return the mapping Information SearchResults
	 */
	public ActionForward getMappingInformationSearchResults(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		String strSearchString = "";
		List resultList = null;
		strSearchString = (String) request.getParameter("searchString");
		strSearchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(strSearchString));
		HttpSession session = request.getSession(false);
		ExcelExportService srh = new ExcelExportService();
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String searchOption = request.getParameter("searchoption");
		boolean isAdmin = AppSecurity.isPermitted("com.ads.master",(UserDetails)session.getAttribute("userDetails"));
		if(isAdmin){
			resultList = srh.searchMappingInformation(strSearchString,(String)null,searchOption);
		}else{
			resultList = srh.searchMappingInformation(strSearchString,userId,searchOption);	
		}
		request.setAttribute("searchTabType","MAPPINGINFORMATION");
		request.setAttribute("resultList",resultList);
		request.getSession().setAttribute("mappingInforSearchList",resultList);
		return mapping.findForward("searchresult");
	}

	public ActionForward getSpecificationSearchResults(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		String strSearchString = "";
		List resultList = null;
		strSearchString = (String) request.getParameter("searchString");
		strSearchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(strSearchString));
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String searchOption = request.getParameter("searchoption");
		ExcelExportService srh = new ExcelExportService();
		boolean isAdmin = AppSecurity.isPermitted("com.ads.master",(UserDetails)session.getAttribute("userDetails"));
		if(isAdmin){
			resultList = srh.searchSpecifications(strSearchString,null,searchOption);	
		}else{
			resultList = srh.searchSpecifications(strSearchString,userId,searchOption);
		}
		request.setAttribute("searchTabType","MAPPINGSPECIFICATIONINFORMATION");
		request.setAttribute("resultList",resultList);
		request.getSession().setAttribute("specificationSearchList",resultList);
		return mapping.findForward("searchresult");
	}

	public ActionForward getSpecificationOverviewSearchResults(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		String strSearchString = "";
		List resultList = null;
		strSearchString = (String) request.getParameter("searchString");
		strSearchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(strSearchString));
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String searchOption = request.getParameter("searchoption");
		ExcelExportService srh = new ExcelExportService();
		boolean isAdmin = AppSecurity.isPermitted("com.ads.master",(UserDetails)session.getAttribute("userDetails"));
		if(isAdmin){
			resultList = srh.searchSpecOverview(strSearchString,null,searchOption);	
		}else{
			resultList = srh.searchSpecOverview(strSearchString,userId,searchOption);
		}
		request.setAttribute("searchTabType","MAPPINGDETAILSOVERVIEW");
		request.setAttribute("resultList",resultList);
		request.getSession().setAttribute("specOverviewSearchList",resultList);
		return mapping.findForward("searchresult");
	}


	public ActionForward getTransformationsSearchResults(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		String strSearchString = "";
		List resultList = null;
		strSearchString = (String) request.getParameter("searchString");
		strSearchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(strSearchString));
		String searchOption = request.getParameter("searchoption");
		ExcelExportService srh = new ExcelExportService();
		resultList = srh.searchTransformations(strSearchString,searchOption);
		request.setAttribute("resultList",resultList);
		request.setAttribute("searchTabType","TRANSFORMATIONSEARCH");
		request.getSession().setAttribute("transformationSearchList",resultList);
		return mapping.findForward("searchresult");
	}

	public ActionForward getTransformationsSearchResultsNew(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		String strSearchString = "";
		strSearchString = (String) request.getParameter("searchString");
		strSearchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(strSearchString));
		String searchOption = request.getParameter("searchoption");
		BusinessRuleUtil ruleVo = new BusinessRuleUtil();
		HashMap finalMap = new HashMap();
		HashMap DBScanData = ruleVo.getScanDetails(strSearchString, searchOption);
		ArrayList newQueryResult = BusinessRuleUtil.executeScanQuery((String) DBScanData.get("QUERY"));
		List resultList = BusinessRuleUtil.toResultList(newQueryResult);
		finalMap.put("DB_SCAN_DATA", newQueryResult);
		finalMap.put( "DB_SCAN_HEADER", DBScanData.get("DB_SCAN_HEADER"));
		finalMap.put( "DB_SCAN_COL_TYPE", DBScanData.get("DB_SCAN_COL_TYPE"));
		finalMap.put( "DB_SCAN_COL_WIDTH", DBScanData.get("DB_SCAN_COL_WIDTH"));
		finalMap.put( "DB_SCAN_COL_ALIGN", DBScanData.get("DB_SCAN_COL_ALIGN"));
		finalMap.put( "DB_SCAN_COL_VALIGN", DBScanData.get("DB_SCAN_COL_VALIGN"));
		finalMap.put("DB_SCAN_HEADER_LENGTH", Integer.parseInt((String) DBScanData.get("DB_SCAN_HEADER_LENGTH")) + 10);


		request.setAttribute("resultList",resultList);

		request.setAttribute("searchTabType","TRANSFORMATIONSEARCH");
		request.getSession().setAttribute("transformationSearchList",resultList);
		request.setAttribute("DB_SCAN_OUTPUT",finalMap);
		return mapping.findForward("transfgrid");

	}

	/**
	 * Retrieves the height and width for all the sections in Mapping Manager
	 */
	public ActionForward getMMLayoutResize(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		String mapGridSize= dao.getUserPreference(userId,"MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT");
		if(mapGridSize == null || "".equals(mapGridSize)){
			mapGridSize = "814,356";
		}
		String mapTabsSize= dao.getUserPreference(userId,"MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT");
		if(mapTabsSize == null || "".equals(mapTabsSize)){
			mapTabsSize = "814,285";
		}
		String metadataSize= dao.getUserPreference(userId,"MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT");
		if(metadataSize == null || "".equals(metadataSize)){
			metadataSize = "298,646";
		}
		String metadataTreeSize= dao.getUserPreference(userId,"MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT");
		if(metadataTreeSize == null || "".equals(metadataTreeSize)){
			metadataTreeSize = "298,324";
		}
		String metadataPropSize= dao.getUserPreference(userId,"MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT");
		if(metadataPropSize == null || "".equals(metadataPropSize)){
			metadataPropSize = "298,317";
		}
		String result = mapGridSize+"~"+mapTabsSize+"~"+metadataSize+"~"+metadataTreeSize+"~"+metadataPropSize;
		try {
			response.getWriter().print(ESAPI.encoder().encodeForJavaScript(result));
		}
		catch (IOException e) {
			throw rethrow$(e);
		}
		return mapping.findForward(null);
	}

	/**
	 * Saves the height and width for all the sections in Mapping Manager, which were set by the user during resize.
	 */
	public ActionForward setMMLayoutResize(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String layoutSizes = request.getParameter("layoutSizes");
		String sizesArr[] = layoutSizes.split("~");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		dao.insertORUpdateUserPreference(userId,"MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT",sizesArr[0]);
		dao.insertORUpdateUserPreference(userId,"MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT",sizesArr[1]);
		dao.insertORUpdateUserPreference(userId,"MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT",sizesArr[2]);
		dao.insertORUpdateUserPreference(userId,"MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT",sizesArr[3]);
		dao.insertORUpdateUserPreference(userId,"MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT",sizesArr[4]);
		return mapping.findForward(null);
	}

	/**
	 * Loads Mapping Manager Settings
	 */
	public ActionForward settings(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String activeTab = request.getParameter("activeTab");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		ApplicationSettingsVO appSettingsVo = dao.getApplicationSettings(userId);
		request.setAttribute("appSettingsVo",appSettingsVo);
		request.setAttribute("activeTab",activeTab);
		return mapping.findForward("setting");
	}

	/**
	 * Get projects list for the input user.
	 */
	public ActionForward loadProjectListGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId= userDetails.getUserId();
		MappingHelper mh = new MappingHelper();
		request.setAttribute("projectListMap",mh.loadProjectsListGrid(userId));
		return mapping.findForward("projectslist");
	}

	public ActionForward loadMapSpecOverviewForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId= userDetails.getUserId();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		String isArchiveNode  = request.getParameter("isArchiveNode");
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		MappingHelper helper = new MappingHelper();
		ApplicationSettingsVO appSettingsVo = dao.getApplicationSettings(userId);
		helper.userDetails = userDetails;
		MappingManagerForm mapForm = helper.loadMappingManagerForm(mapId, projectId);
		request.setAttribute("MappingManagerForm",mapForm);
		request.setAttribute("appSettingsVo",appSettingsVo);
		request.setAttribute("projectId",projectId);
		request.setAttribute("mapId",mapId);
		if(Boolean.parseBoolean(isArchiveNode)){
			return mapping.findForward("loadarchivemapspecform");
		}else{
			return mapping.findForward("loadmapspecform");
		}
	}

	public ActionForward saveMapSpecOverviewForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapSpecFormData = request.getParameter("mapSpecFormData");
		JSONObject mapSpecObject = new JSONObject(mapSpecFormData);
		String mapSpecName  = mapSpecObject.get("mapSpecName").toString();
		String mapSpecVersion  = mapSpecObject.get("mapSpecVersion").toString();
		String sourceMdSyn  = mapSpecObject.get("sourceMDSyn").toString();
		String targetMdSyn  = mapSpecObject.get("targetMDSyn").toString();
		String autoUpdateSource="";
		String autoUpdateTarget="";
		if("1".equalsIgnoreCase(sourceMdSyn)){
			autoUpdateSource="Y";
		}else{
			autoUpdateSource="N";
		}
		if("1".equalsIgnoreCase(targetMdSyn)){
			autoUpdateTarget="Y";
		}else{
			autoUpdateTarget="N";
		}
		String versionLabel = mapSpecObject.get("versionLabel").toString().trim();
		String jobXRef  = mapSpecObject.get("jobXRef").toString();
		String mapDesc = mapSpecObject.get("mapDesc").toString();
		String stateName = mapSpecObject.get("stateName").toString();
		String subStateName = mapSpecObject.get("subStateName").toString();
		String mapId = request.getParameter("mapId");
		String projectId =  request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setMappingName(mapSpecName);
		mappingVo.setMappingVersion(mapSpecVersion);
		mappingVo.setMappingDesc(mapDesc);
		mappingVo.setStatusId(stateName);
		mappingVo.setSubStatusId(subStateName);
		mappingVo.setVersionLabel(versionLabel);
		mappingVo.setLastUpdatedBy(userId);
		mappingVo.setXmlJobRef(jobXRef);
		mappingVo.setChangedDesc("");
		mappingVo.setAutoUpdateSource(autoUpdateSource);
		mappingVo.setAutoUpdateTarget(autoUpdateTarget);
		MappingHelper mp = new MappingHelper();
		String mapName  = mp.getmapName(mapId,projectId);
		String projectName = ApplicationUtil.getProjectName(projectId);
		String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
		String mappingName = documentsBasePath+ApplicationUtil.AMM_FILE_SEPERATOR+"Projects"+ApplicationUtil.AMM_FILE_SEPERATOR+projectName+ApplicationUtil.AMM_FILE_SEPERATOR+mapName;
		String newMappingName = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR+ "Projects"+ ApplicationUtil.AMM_FILE_SEPERATOR+ projectName
				+ ApplicationUtil.AMM_FILE_SEPERATOR+ mapSpecName;
		String projectFolder = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR+ "Projects"+ ApplicationUtil.AMM_FILE_SEPERATOR+ projectName;
		if(!isInsideFolder(projectFolder, newMappingName)){
			request.setAttribute("responseText","Invalid Mapping Name");
			return mapping.findForward("responsepage");
		}

		SaferFile oldF = new SaferFile(mappingName);
		SaferFile newF = new SaferFile(newMappingName);

		if(subjectId == null){
			subjectId = "-1";
		}

		ApplicationUtil.renameDirectory(oldF, newF);
		boolean isSavedSucess = MappingHelper.editMapSpecOverView(mappingVo);
		if(isSavedSucess){
			//Log Edit History
			AuditLogger.logEditHistory(DatabaseUtil.editHistoryTypeId,mapSpecFormData,Integer.parseInt(mapId),Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),userId);
		}
		MappingHelper.editArchiveMapNames(mapName,mapSpecName,projectId,subjectId);
		request.setAttribute("responseText","Mapping Details are Successfully Updated");
		return mapping.findForward("responsepage");
	}

	private static boolean isInsideFolder(String base, String path) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public ActionForward loadSrcExtQueryForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper helper = new MappingHelper();
		MappingManagerForm mapForm = helper.loadMappingManagerForm(mapId, projectId);
		request.setAttribute("MappingManagerForm",mapForm);
		request.setAttribute("mapId",mapId);
		request.setAttribute("projectId",projectId);
		return mapping.findForward("loadsrcextsqlform");
	}

	public ActionForward getBusinessViewData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String mapId = request.getParameter("mapId");
		String businessRuleDate=BusinessViewHelper.getBusinessViewData(mapId);
		request.setAttribute("responseText", businessRuleDate);
		return mapping.findForward("responsepage");
	}
	
	public ActionForward exportBusinessViewImage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try {
			String imageData = request.getParameter("imageData");
			byte[] imageByte =  org.apache.commons.codec.binary.Base64.decodeBase64(imageData.getBytes());
			response.setContentType("image/jpeg");
			String businessObjName = request.getParameter("businessObjName") == null ? "" :request.getParameter("businessObjName");
			businessObjName = ApplicationUtil.removeWhitespce(businessObjName,"");
			response.setHeader("Content-Disposition", "attachment; filename=\"" + Encode.forCDATA (businessObjName) +".jpg\"");
			OutputStream out = null;
			try {
				out = response.getOutputStream();
				out.write(imageByte, 0, imageByte.length);
			} catch (Exception e) {
				logger.log(Priority.ERROR, e.getMessage());
			}finally {
				out.flush();
				out.close();
			}
			return mapping.findForward("");
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	public ActionForward saveSourceSql(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		MappingManagerForm mapForm = (MappingManagerForm)form;
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapId = request.getParameter("mapId");
		String projectId =  request.getParameter("projectId");
		String sourceSql = mapForm.getSourceSql() ;
		String sqlDesc = mapForm.getSqlDesc() ;
		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setSourceExtractQuery(sourceSql);
		mappingVo.setSourceQueryDesc(sqlDesc);
		mappingVo.setLastUpdatedBy(userId);
		MappingHelper mp = new MappingHelper();
		MappingHelper.editMapSpecSql(mappingVo);
		request.setAttribute("responseText","Mapping Details are Successfully Updated");
		return mapping.findForward("responsepage");
	}

	public ActionForward loadTgtUpdStgyForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper helper = new MappingHelper();
		MappingManagerForm mapForm = helper.loadMappingManagerForm(mapId, projectId);
		request.setAttribute("MappingManagerForm",mapForm);
		request.setAttribute("projectId",projectId);
		return mapping.findForward("loadtgtupdstgyform");
	}

	public ActionForward saveTargetUpdateStrategy(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		MappingManagerForm mapForm = (MappingManagerForm)form;
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapId = request.getParameter("mapId");
		String projectId =  request.getParameter("projectId");
		String updateStrategy = mapForm.getUpdateStrategy() ;
		String updateStrategyDesc = mapForm.getUpdateStrategyDesc() ;
		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setTargetUpdateStrategy(updateStrategy);
		mappingVo.setTargetUpdateStrategyNotes(updateStrategyDesc);
		mappingVo.setLastUpdatedBy(userId);
		MappingHelper mp = new MappingHelper();
		MappingHelper.editMapSpecUpgateStrategy(mappingVo);
		request.setAttribute("responseText","Mapping Details are Successfully Updated");
		return mapping.findForward("responsepage");
	}

	public ActionForward loadTestingNotesForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper helper = new MappingHelper();
		MappingManagerForm mapForm = helper.loadMappingManagerForm(mapId, projectId);
		request.setAttribute("MappingManagerForm",mapForm);
		request.setAttribute("projectId",projectId);
		return mapping.findForward("loadtestingnotesform");
	}

	public ActionForward saveTestingNotes(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		MappingManagerForm mapForm = (MappingManagerForm)form;
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapId = request.getParameter("mapId");
		String projectId =  request.getParameter("projectId");
		String testDisposition = mapForm.getTestDisposition() ;
		String testNotesDesc = mapForm.getTestNotesDesc() ;
		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setTestDisposition(testDisposition);
		mappingVo.setTestingNotes(testNotesDesc);
		mappingVo.setLastUpdatedBy(userId);
		MappingHelper mp = new MappingHelper();
		MappingHelper.editMapSpecTesting(mappingVo);
		request.setAttribute("responseText","Mapping Details are Successfully Updated");
		return mapping.findForward("responsepage");

	}

}
