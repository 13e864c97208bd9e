package com.brivonix.mappingmanager.servlets;

import com.Ostermiller.util.Base64;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.dwr.DWRManager;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import unnamed.MappingDataService;
import unnamed.LanguagePropertiesWriter;

public class MappingServlet extends DispatchAction{
	
	/** The Constant logger. */
	final static Logger logger = Logger.getLogger(MappingServlet.class.getName());
	
	public ActionForward removeUploadFile(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		final HttpSession session = request.getSession(false);
		String completePath = (String) session.getAttribute("completePath");
		String isFolder = request.getParameter("isFolder");
		try {
			if(isFolder != null && "true".equals(isFolder)){
				String fileName = FilenameUtils.getName(completePath);
				String folderPath = completePath.substring(0, completePath.length() - fileName.length());
				ApplicationUtil.deleteFolder(folderPath);
			}else{
				if("".equals(completePath) || completePath == null){
					// Do Nothing
				}else{
					SaferFile fd = new SaferFile(completePath);
					fd.delete();
				}
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception at removeUploadFile Method ",e);
		}finally{
			session.removeAttribute("completePath");
		}		
		return mapping.findForward("");
	}
	
	public ActionForward getSubjsOrderforSelNode(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
		final String userId = userDetails.getUserId();
		final String nodeId = request.getParameter("nodeId");
		final String[] splitNode = nodeId.split(":");
		final String proId = splitNode[1];
		final String subId = splitNode[2];
		String  parentPath;
		MappingHelper mappingHelper =new MappingHelper();
		if(!("-1".equals(subId))){			
			parentPath = MappingHelper.getParentPathForSubject(Integer.parseInt(subId), Integer.parseInt(proId)).toString();
		}else{
			parentPath = MappingHelper.getProjName(proId);
		}
		String subOrdPref = MappingHelper.getSubjectOrderingPref(proId,subId);
		String subReOrdList = MappingHelper.getSubjsOrderforSelNode(proId,subId);
		request.setAttribute("subReOrderList",subReOrdList);
		request.setAttribute("subParentHirchy",parentPath);
		request.setAttribute("subOrdPref",subOrdPref);
		return mapping.findForward("subjectorderinggrid");
	}
	
	public ActionForward doSubjectReOrdering(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		String rowOrderJson = request.getParameter("rowOrderJSON");
		String loginUserID = request.getParameter("loginUser");
		String subjOrdPref = request.getParameter("subjOrdPrefValue");
		final String nodeId = request.getParameter("nodeId");
		final String[] splitNode = nodeId.split(":");
		final String proId = splitNode[1];
		final String subId = splitNode[2];
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.setSubjectOrderingPref(proId,subId,subjOrdPref);
		request.setAttribute("responseText",mappingHelper.doSubjectReOrdering(rowOrderJson, loginUserID));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getSubjectsByProjId(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		String projId = request.getParameter("projId");
		DWRManager dwrManager = new DWRManager();
		request.setAttribute("responseText",dwrManager.getSubjectsByProjId("Subjects", projId));
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Deletes the file from ongoing.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * @return the action forward
	 */
	public ActionForward deleteFileFromOngoing(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String fileName = request.getParameter("data");
		String[] fileNameArray = fileName.split("////");
		String tempFileName = fileNameArray[fileNameArray.length - 1];
		try {
			String tempPath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "temp";
			String tempPathDirectory = tempPath + ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationUtil.AMM_FILE_SEPERATOR;
			File folder = new File(tempPathDirectory);
			if (!folder.exists()) {
				return mapping.findForward("");
			}
			File[] listOfFiles = folder.listFiles();
			for (int i = 0; i < listOfFiles.length; i++) {
				if (tempFileName.contains(listOfFiles[i].getName())) {
					listOfFiles[i].delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapping.findForward("");
	}	
	
	public ActionForward getMappingSelectionTreeXML(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		DWRManager dwrManager = new DWRManager();
		final HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)(session.getAttribute("userDetails"));
		String userId = userDetails.getUserId();
		List projectsList;
		if(AppSecurity.isPermitted("com.ads.master", (UserDetails)session.getAttribute("userDetails"))){
			projectsList =  dwrManager.getAllProjects("Projects");
		}else{
			projectsList = dwrManager.getAllProjectsOnUserId(userId);
		}
		request.setAttribute("projectsList",projectsList);
		return mapping.findForward("mappingselectionxml");
	}
	
	public ActionForward getMMDashboardProjectCounts(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		try {
			MappingHelper mappingHelper = new MappingHelper();
			JSONObject jsonObj = mappingHelper.getMMDashboardProjectCounts();
			response.setContentType("application/json");
			PrintWriter out = response.getWriter(); 
			out.print(jsonObj);
			out.flush();
			return null;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	
	
	public ActionForward setStateAppPreferenes(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		final String value = request.getParameter("prefValue");		
		final String key ="PUBLISH_DEFAULT_STATE_SETTING";
		DatabaseUtil dbUtil = new DatabaseUtil();
		dbUtil.setAppPreference( key , value );
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getStateAppPreferenes(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		final String key ="PUBLISH_DEFAULT_STATE_SETTING";
		DatabaseUtil dbUtil = new DatabaseUtil();
		request.setAttribute("responseText", dbUtil.getAppPreferences( key ));
		return mapping.findForward("responsepage");
	}
	
	
	public ActionForward validateMetadataOnMMGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		String systemName = request.getParameter("sysName");
		String envName = request.getParameter("envName");
		String tblName = request.getParameter("tableName");
		String colName = request.getParameter("colName");
		new MappingDataService();
		request.setAttribute("responseText",MappingDataService.validateMetadata(systemName, envName, tblName, colName));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getAutoMapPreviewGridHeaderVisibilityPref(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		final HttpSession session = request.getSession(false);		
		
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		request.setAttribute("responseText", dbUtilDAO.getColPreference("AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE" + "_" + ((UserDetails)session.getAttribute("userDetails")).getUserId()));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getAllStateDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		try {
			MappingHelper mappingHelper = new MappingHelper();
			JSONArray json = mappingHelper.getAllStateDetails();
			
			PrintWriter out = response.getWriter();
			out.print(json.toString());
			out.close();
			return mapping.findForward("");
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	
	public ActionForward updateMapStateName(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		final HttpSession session = request.getSession(false);		
		final UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		final String userId = userDetails.getUserId();
		final String projectId = request.getParameter("projectId");
		final String mapId = request.getParameter("mapIds");
		final String stateId = request.getParameter("state");
		final String checkedValue = request.getParameter("checkedValue");
		final String subId = request.getParameter("subjectId");
		MappingHelper mappingHelper = new MappingHelper();
		request.setAttribute("responseText", mappingHelper.updateMapStateName(projectId, subId, mapId, stateId, checkedValue, userId));
		return mapping.findForward("responsepage");
	}
	
	
	public ActionForward mappingETLPreview(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		final HttpSession session = request.getSession(false);
		String mapId = request.getParameter("mapId");
		final UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		int previewRecordCount;
		String tempCount = request.getParameter("previewRecordCount");
		previewRecordCount = Integer.parseInt(tempCount);
		DatabaseUtilDAO dUtil = new DatabaseUtilDAO();
		dUtil.insertORUpdateUserPreference(userDetails.getUserId(), "SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE", previewRecordCount+"");
		
		MappingHelper mappingHelper = new MappingHelper();
		HashMap resultantMap =mappingHelper.getMappingPreview(Integer.parseInt(mapId),previewRecordCount);
		Iterator it = resultantMap.keySet().iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			if(key != null && key.equalsIgnoreCase("coltypes")){
				// make the preview grid's editable columns read-only
				String value = (String)resultantMap.get(key);
				if(value != null){
					value = value.replace("ed", "ro");
				}
				resultantMap.put(key, value);
			}
			if(key !=null && key.equals("data")){
				request.setAttribute(key, Base64.encode((String)resultantMap.get(key)));
			} else{
				request.setAttribute(key, resultantMap.get(key));
			}
		}
		return mapping.findForward("MappingETLPreview");
	}
	
	public ActionForward loadLanguageSettingsGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String id = request.getParameter("id");
		final HttpSession session = request.getSession(false);
		LanguagePropertiesWriter languagePropertiesWriter = new LanguagePropertiesWriter();
		StringBuilder str = new StringBuilder();
		if(id.equals("com.ads")){
			str.append("<rows parent='0'>");
			languagePropertiesWriter.appendRows((List) LanguagePropertiesWriter.languageNodes.get("com.ads"), str);
			str.append("</rows>");
		}else{
			str.append("<rows parent='").append(ESAPI.encoder().encodeForXMLAttribute(id)).append("'>");
			languagePropertiesWriter.appendRows((List) LanguagePropertiesWriter.languageNodes.get(id), str);
			str.append("</rows>");
		}
		request.setAttribute("LanguageSettingsGridXML", str.toString());
		return mapping.findForward("languagesettingsgrid");
	}
	
	public ActionForward loadAllLanguageSettingsGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		final HttpSession session = request.getSession(false);
		LanguagePropertiesWriter languagePropertiesWriter = new LanguagePropertiesWriter();
		StringBuilder str = new StringBuilder();
		str.append("<rows parent='0'>");
		languagePropertiesWriter.appendAllRows((List) LanguagePropertiesWriter.languageNodes.get("com.ads"), str);
		str.append("</rows>");
		request.setAttribute("LanguageSettingsGridXML", str.toString());
		return mapping.findForward("languagesettingsgrid");
	}
	
	public ActionForward loadAllLanguageSettingsGridBUP(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		final HttpSession session = request.getSession(false);
		LanguagePropertiesWriter languagePropertiesWriter = new LanguagePropertiesWriter();
		StringBuilder str = new StringBuilder();
		str.append("<rows parent='0'>");
		languagePropertiesWriter.appendAllRows((List) LanguagePropertiesWriter.languageNodes.get("com.quarazo.bup"), str);
		str.append("</rows>");
		request.setAttribute("LanguageSettingsGridXML", str.toString());
		return mapping.findForward("languagesettingsgrid");
	}
	
	public ActionForward updateLangProperties(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try {
			String langChangedJSONObj = request.getParameter("langChangedJSONObj");
			langChangedJSONObj = URLDecoder.decode(langChangedJSONObj, "UTF-8");
			MappingHelper mappingHelper = new MappingHelper();
			mappingHelper.updateLangProperties(langChangedJSONObj);
			request.setAttribute("responseText", "");
			return mapping.findForward("responsepage");
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	public ActionForward endToEndMappingLineage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try {
			final String srcNodeName = request.getParameter("srcNodeName");
			final String srcProjectId = request.getParameter("projectId");		
			final String srcSubjectId = request.getParameter("subjectId");
			final String srcMapId = request.getParameter("mapId");
			final String tgtProjectId = request.getParameter("tgtProjectId");		
			final String tgtSubjectId = request.getParameter("tgtSubjectId");
			final String tgtMapId = request.getParameter("tgtMapId");	
			String tgtNodeName = request.getParameter("tgtNodeName");
			String sourceBusRule = request.getParameter("filteringField") == null ? "":request.getParameter("filteringField");
			
			MappingHelper mappingHelper = new MappingHelper();
			
			String colWidthPreference;		
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			final HttpSession session = request.getSession(false);
			String summaryKey = "ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER" + "_" + ((UserDetails)session.getAttribute("userDetails")).getUserId();
			colWidthPreference = databaseUtilDAO.getColPreference(summaryKey);
			if(colWidthPreference == null || "".equals(colWidthPreference))
				colWidthPreference = "Sno:50,lineageBtn:30,SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,TargetColumn:130,TargetXPath:100,TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,TargetTable:130,TargetEnvironment:100,TargetSystem:90,TargetSubject:90,TargetProject:90,SourceUserDefined3:90,SourceUserDefined4:90,SourceUserDefined5:90,SourceUserDefined6:90,SourceUserDefined7:90,SourceUserDefined8:90,SourceUserDefined9:90,SourceUserDefined10:90,SourceUserDefined11:90,SourceUserDefined12:90,SourceUserDefined13:90,SourceUserDefined14:90,SourceUserDefined15:90,SourceUserDefined16:90,SourceUserDefined17:90,SourceUserDefined18:90,SourceUserDefined19:90,SourceUserDefined20:90,SourceUserDefined21:90,SourceUserDefined22:90,SourceUserDefined23:90,SourceUserDefined24:90,SourceUserDefined25:90,SourceUserDefined26:90,SourceUserDefined27:90,SourceUserDefined28:90,SourceUserDefined29:90,SourceUserDefined30:90,SourceUserDefined31:90,SourceUserDefined32:90,SourceUserDefined33:90,SourceUserDefined34:90,SourceUserDefined35:90,SourceUserDefined36:90,SourceUserDefined37:90,SourceUserDefined38:90,SourceUserDefined39:90,SourceUserDefined40:90,SourceUserDefined41:90,SourceUserDefined42:90,SourceUserDefined43:90,SourceUserDefined44:90,SourceUserDefined45:90,SourceUserDefined46:90,SourceUserDefined47:90,SourceUserDefined48:90,SourceUserDefined49:90,SourceUserDefined50:90,TargetUserDefined3:90,TargetUserDefined4:90,TargetUserDefined5:90,TargetUserDefined6:90,TargetUserDefined7:90,TargetUserDefined8:90,TargetUserDefined9:90,TargetUserDefined10:90,TargetUserDefined11:90,TargetUserDefined12:90,TargetUserDefined13:90,TargetUserDefined14:90,TargetUserDefined15:90,TargetUserDefined16:90,TargetUserDefined17:90,TargetUserDefined18:90,TargetUserDefined19:90,TargetUserDefined20:90,TargetUserDefined21:90,TargetUserDefined22:90,TargetUserDefined23:90,TargetUserDefined24:90,TargetUserDefined25:90,TargetUserDefined26:90,TargetUserDefined27:90,TargetUserDefined28:90,TargetUserDefined29:90,TargetUserDefined30:90,TargetUserDefined31:90,TargetUserDefined32:90,TargetUserDefined33:90,TargetUserDefined34:90,TargetUserDefined35:90,TargetUserDefined36:90,TargetUserDefined37:90,TargetUserDefined38:90,TargetUserDefined39:90,TargetUserDefined40:90,TargetUserDefined41:90,TargetUserDefined42:90,TargetUserDefined43:90,TargetUserDefined44:90,TargetUserDefined45:90,TargetUserDefined46:90,TargetUserDefined47:90,TargetUserDefined48:90,TargetUserDefined49:90,TargetUserDefined50:90";
			String detailsKey = "ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER" + "_" + ((UserDetails)session.getAttribute("userDetails")).getUserId();
			String lineagePreference = databaseUtilDAO.getColPreference(detailsKey);
			if(lineagePreference == null || "".equals(lineagePreference))
				lineagePreference = "Sno:30,ProjectName:80,MapId:50,MapName:80,SourceSystem:75,SourceEnvironment:80,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceValidValues:90,BusinessRule:130,ExtendedBusinessRule:130,TargetValidValues:90,TargetXPath:100,TargetValidValues:90,TargetColumn:130,TargetTable:130,TargetEnvironment:80,TargetSystem:75,UserDefined1:90,UserDefined2:90,UserDefined3:90,UserDefined4:90,UserDefined5:90,UserDefined6:90,UserDefined7:90,UserDefined8:90,UserDefined9:90,UserDefined10:90,UserDefined11:90,UserDefined12:90,UserDefined13:90,UserDefined14:90,UserDefined15:90,UserDefined16:90,UserDefined17:90,UserDefined18:90,UserDefined19:90,UserDefined20:90,UserDefined21:90,UserDefined22:90,UserDefined23:90,UserDefined24:90,UserDefined25:90,UserDefined26:90,UserDefined27:90,UserDefined28:90,UserDefined29:90,UserDefined30:90,UserDefined31:90,UserDefined32:90,UserDefined33:90,UserDefined34:90,UserDefined35:90,UserDefined36:90,UserDefined37:90,UserDefined38:90,UserDefined39:90,UserDefined40:90,UserDefined41:90,UserDefined42:90,UserDefined43:90,UserDefined44:90,UserDefined45:90,UserDefined46:90,UserDefined47:90,UserDefined48:90,UserDefined49:90,UserDefined50:90";
			String retXml  = mappingHelper.loadEndToEndMappingSummaryGridXml(srcNodeName, srcProjectId, srcSubjectId, srcMapId,tgtNodeName, tgtProjectId, tgtSubjectId, tgtMapId,colWidthPreference,lineagePreference,sourceBusRule);
			response.setContentType("application/xml");
			PrintWriter out = response.getWriter();
			out.write(ESAPI.encoder().encodeForJavaScript(retXml));
			return mapping.findForward("");
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	public ActionForward getLastModifiedMappingsByUser(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		final HttpSession session = request.getSession(false);
		final UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		final String userId = userDetails.getUserId();		
		final String size = request.getParameter("size");
		MappingHelper mappingHelper = new MappingHelper();
		DatabaseUtilDAO dUtil = new DatabaseUtilDAO();
		dUtil.insertORUpdateUserPreference(userId, "SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE", size);
		request.setAttribute("mappingDetailsList", mappingHelper.getLastModifiedMappingsByUser(userId, size));
		return mapping.findForward("recentmappingsgrid");
	}
	
	public ActionForward loadMappingDetailsSummary(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){

		final String mapId = request.getParameter("mapId");
		final String projectId = request.getParameter("projectId");
		final String subjectId = request.getParameter("subjectId");
		final String handlerObj = request.getParameter("handlerObject");
		
		MappingHelper mappingHelper = new MappingHelper();
		
		MappingVo mappingVo = mappingHelper.getMapDetailsForMappingSummaryReport(mapId);
		Map mapInfo = mappingHelper.getSourceNTargetForMappingSummaryReport(mapId);		
		
		request.setAttribute("mappingVo",mappingVo);
		request.setAttribute("mappingSourceTables",mapInfo.get("SOURCE"));
		request.setAttribute("mappingTargetTables",mapInfo.get("TARGET"));
		request.setAttribute("handlerObject",handlerObj);
		request.setAttribute("gridType", "MAPDETAILS");
		return mapping.findForward("mappingdetails");
	}
	public ActionForward loadAdditionalFieldsGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){

		final String mapId = request.getParameter("mapId");
		final String projectId = request.getParameter("projectId");
		final String subjectId = request.getParameter("subjectId");
		final String gridType = request.getParameter("gridType");
		MappingHelper mappingHelper = new MappingHelper();
		
		MappingVo mappingVo = mappingHelper.getAdditionalUserDefinedFields(mapId);
		request.setAttribute("mappingVo",mappingVo);
		request.setAttribute("gridType",gridType);
		return mapping.findForward("mappingdetails");
	}
	public ActionForward loadSourceNTargetForMappingSummary(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		final String mapId = request.getParameter("mapId");
		final String projectId = request.getParameter("projectId");
		final String subjectId = request.getParameter("subjectId");
		
		MappingHelper mappingHelper = new MappingHelper();
		
		
		return null;
	}
	
}
