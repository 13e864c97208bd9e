package com.brivonix.mappingmanager.servlets;
import com.ads.api.util.EmailUtil;
import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.owasp.encoder.Encode;
import org.owasp.esapi.ESAPI;
import unnamed.PluginListProvider;

public class MappingServlet extends DispatchAction{
	static final Logger logger = Logger.getLogger(MappingServlet.class.getName());
	public ActionForward exportAll (ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		response.setContentType("application/zip");
		MappingManagerForm mappingManageForm = (MappingManagerForm) form;
		String etlUrl = mappingManageForm.getEtlUrl();
		String exportType = request.getParameter("exportType");
		String exportTab = request.getParameter("exportTab");
		String exportAction = request.getParameter("exportAction");
		String etlJob = request.getParameter("etlJob");
		String dsOption = request.getParameter("dsOption");
		String etlTabId = request.getParameter("etlTabId");
		String srcType = request.getParameter("srcType");
		String tgtType = request.getParameter("tgtType");
		String allMpgs = request.getParameter("ALL_MAPPINGS");
		String runTemplate = request.getParameter("runTemplate");
		String labelJSONStr = request.getParameter("mmGridVisibleColumns");
		if ("true".equalsIgnoreCase(srcType)) {
			srcType = "CSeqFileStage";
		} else {
			srcType = "";
		}
		if ("true".equalsIgnoreCase(tgtType)) {
			tgtType = "CSeqFileStage";
		} else {
			tgtType = "";
		}
		if (allMpgs == null || allMpgs.length() == 0) {
			allMpgs = "false";
		}
		if (etlTabId == null) {
			etlTabId = "";
		}
		if ("Excel".equalsIgnoreCase(exportType)) {
			response.setHeader(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.contendispos"), Encode.forCDATA("filename=ExportAll.zip"));
		} else if ("MappingManagerXML".equalsIgnoreCase(exportType)) {
			response.setHeader(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.contendispos"), Encode.forCDATA("filename=ExportMapDataToXML.zip"));
		}else if ("etlLibrary".equalsIgnoreCase(exportType)) {
			response.setHeader(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.contendispos"), Encode.forCDATA("filename=ExportETLLibrary.zip"));
		}
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.label = labelJSONStr;
		synchronized (session) {
			try {
				HashMap paramsMap = new HashMap<String, String>();
				Enumeration paramNames = request.getParameterNames();
				while (paramNames.hasMoreElements()) {
					String paramName = (String) paramNames.nextElement();
					String paramValue = request.getParameter(paramName);
					if (paramName != null && paramValue != null) {
						paramsMap.put(paramName, paramValue);
					}
				}
				HttpSession ssn = request.getSession(false);
				UserDetails user=(UserDetails)ssn.getAttribute("userDetails");
				String usrId=user.getUserId();
				paramsMap.put("userId", usrId);
				paramsMap.put("sessionid", ssn.getId());

				String mapType = "";
				if ("Excel".equalsIgnoreCase(exportType)) {
					mapType = (String)paramsMap.get("map");
				} else {
					mapType = "";
				}
				if (exportType.equalsIgnoreCase("MappingManagerXML")) {
					mappingHelper.exportMapsAsXml(response.getOutputStream(), paramsMap, runTemplate);
				} else {
					 if (mapType.equals("ExportAll")) {
						mappingHelper.exportMapsAsExcel(response.getOutputStream(), paramsMap, mapType);
					} else {
						mappingHelper.exportMappings(exportType, etlTabId, exportTab, exportAction, etlJob, dsOption, srcType, tgtType, allMpgs, mappingManageForm, response.getOutputStream(), paramsMap, ssn);
					}
				}
			} catch (IOException ex) {
				MappingHelper.logger.log(Priority.ERROR, "Exception in ExportAll Method", ex);
			}
		}
		return mapping.findForward("");
	}	
	
	public ActionForward newVersion(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		MappingManagerForm mappingManageForm             = (MappingManagerForm)form;
		String projectId = request.getParameter("project");
		String subjId =  request.getParameter("subjectId") == null ? mappingManageForm.getSubjectId() : request.getParameter("subjectId") ;
		String mapId =  request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.prepareNextVersion(mappingManageForm, projectId, subjId, mapId);
		return mapping.findForward("newversion");
	}	
	
	public ActionForward newBaseline(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		MappingManagerForm mappingManageForm             = new MappingManagerForm();
		HttpSession session = request.getSession(false);
		String projectId = request.getParameter("projectId");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String user = userDetails.getUserId();
		MappingHelper mappingHelper = new MappingHelper();
		List mappingVoList = mappingHelper.getAllMaps(projectId,null, null);
		mappingManageForm.setProjectId(projectId);
		mappingManageForm.setLoginUser(user);
		try {
			BeanUtils.copyProperties(form,mappingManageForm);
		} catch (Throwable undeclared) {
			throw sneakyRethrow(undeclared);
		}
		request.setAttribute("projId", projectId);
		request.setAttribute("MappingManagerForm", mappingManageForm);
		if(mappingVoList!=null && mappingVoList.size()!=0)
		return mapping.findForward("baseline");
		else {
			request.setAttribute("message", "Baseline cannot be created as there is no mappings in the selected project");
			return mapping.findForward("nobaseline");
		}
	}
	
	public ActionForward addBaseline(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		MappingManagerForm mappingManageForm             = (MappingManagerForm)form;
		String projectId = mappingManageForm.getProjectId();
		String description = request.getParameter("changeDesc");
		String versionLabel = request.getParameter("versionLabel");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String user = userDetails.getUserId();
		MappingHelper mappingHelper = new MappingHelper(userDetails);
		String report = mappingHelper.generateReport(projectId, versionLabel, description);
		if("true".equalsIgnoreCase(mappingManageForm.getSendEmailOnBaseLineCreation()) && report!=null && report.split(":").length==3 ) {
			MappingMailNotificationVO mappingMailNotificationVO = new MappingMailNotificationVO();
			mappingMailNotificationVO.setBaseLineVersion(report.split(":")[2]);
			mappingMailNotificationVO.setComments(mappingManageForm.getEmailComments());
			mappingMailNotificationVO.setBaseLineVersionLable(versionLabel);
			mappingMailNotificationVO.setBaseLineDescription(description);
			mappingMailNotificationVO.setProjectBaselinedBy(user);
			mappingMailNotificationVO.setProjectBaselinedDate(MappingHelper.getLastUpdatedDate(report.split(":")[1]));
			ProjectHelper projectHelper = new ProjectHelper();
			List emailList=new ArrayList();
			try{
				ProjectVo projectVo = (ProjectVo)projectHelper.getProjectById(projectId);
				ProjectDetailsVo projectDetailsVO=projectVo.getProjectDetailsVO();
				mappingMailNotificationVO.setTargetProjectName(projectDetailsVO.getProjName());
				mappingMailNotificationVO.setProjectCreatedBy(projectDetailsVO.getCreatedBy());
				mappingMailNotificationVO.setProjectCreatedDate(projectDetailsVO.getCreatedDatetime());
				List<UserVo> userList = projectHelper.getProjectUsers(projectHelper.getProjectById(projectId));
				if(userList != null) {
					for (UserVo a_user : userList) {
						emailList.add(a_user.getUserEmailAddr());
					}
				}
				mappingHelper.sendMailAsync(mappingMailNotificationVO, emailList, "baseline");
			}catch(Exception e) {
				MappingHelper.logger.log(Priority.ERROR,e.getMessage());
			}
		}
		request.setAttribute("projectId", projectId);
		request.setAttribute("verFlag", "project");
		return mapping.findForward("");
	}
	
	
	public ActionForward uploadTransformations(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String operation = request.getParameter("operation").trim();
		String projId = request.getParameter("projId");
		String transName = request.getParameter("etlTransformation");
		String projName = "";
		MappingHelper mappingHelper = new MappingHelper();
		if(projId != null  && !"".equalsIgnoreCase(projId) && !"undefined".equalsIgnoreCase(projId)){
		 projName = mappingHelper.getProjName(projId);
		}
		request.setAttribute("operation", operation);
		request.setAttribute("etlTransformation", transName);
		request.setAttribute("projectId", projId);
		request.setAttribute("projectName", projName);
		return mapping.findForward("uploadtrans");
	}
	
	public ActionForward exportChangeLog(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		try {
			HttpSession session = request.getSession(false);
			String map_id=request.getParameter("map_id");
			String project_id=request.getParameter("project_id");
			String subject_id=request.getParameter("subject_id");
			response.setContentType("application/download");
			ServletOutputStream out= response.getOutputStream();
			OutputStreamWriter writer=new OutputStreamWriter(out,"UTF8");
			PrintWriter pWriter= new PrintWriter(writer);
			StringBuilder sb=new StringBuilder();
			Workbook wb = null;
			MappingHelper mappingHelper = new MappingHelper();
			try{
				sb.append("Change_Log");
				if(map_id != null){
					wb = MappingHelper.exportChangeLogForMap(map_id);
				}
				if(project_id != null){
					wb = MappingHelper.exportChangeLogForProject(project_id);
				}
				if(subject_id != null){
					wb = MappingHelper.exportChangeLogForSubject(subject_id);
				}
				sendExcelToUser(wb, response, sb.toString());
			}
			catch(Exception e){
				pWriter.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
				pWriter.close();
				return null;
			}finally{
				pWriter.close();
				writer.close();
			}
			
			return null;
		} catch (Throwable undeclared) {
			throw sneakyRethrow(undeclared);
		}
	}
	/**
	 * Used for loading the Properties and Plugin tabs/data in Settings page.
	 */
	public ActionForward applicationSettings(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String currentActiveTab = request.getParameter("activeTab");
		UserDetails details=(UserDetails)session.getAttribute("userDetails");
		String userId = details.getUserId();
		DatabaseUtilDAO dbDao = new DatabaseUtilDAO();
		request.setAttribute("appSettingsVo", dbDao.getApplicationSettings(userId));
		request.setAttribute("mode", "view");
		
		List pluginsMapList = PluginListProvider.listPlugins(userId);
		PluginListProvider.refreshPlugins(userId, true); 
		request.setAttribute("activeTab", currentActiveTab);
		request.setAttribute("pluginList", pluginsMapList);
		return mapping.findForward("settings");
	}
	
	public ActionForward emailSettings(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		request.setAttribute("mode", "view");
		return mapping.findForward("emailsettings");
	}
	/**
	 * Loads EMail settings page
	 */
	public ActionForward loadEmailSettingsForm(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		
		MappingManagerForm mappingManageForm             = (MappingManagerForm)form;
		MappingHelper mappingHelper = new MappingHelper();
		Properties emailProp = MappingHelper.getEmailPropertyDetails();
		String emailUseSSL = emailProp.getProperty("EMAIL_USE_SSL");
		String emailUseTSL = emailProp.getProperty("EMAIL_USE_TSL");
		if("false".equalsIgnoreCase(emailUseSSL)){
			emailUseSSL = "0";
		}else{
			emailUseSSL = "1";
		}
		if("false".equalsIgnoreCase(emailUseTSL)){
			emailUseTSL = "0";
		}else{
			emailUseTSL = "1";
		}
		
	mappingManageForm.setUserCreationMessage(emailProp.getProperty("USER_CREATION_MESSAGE"));
	mappingManageForm.setUserCreationSubject(emailProp.getProperty("USER_CREATION_SUBJECT"));
	mappingManageForm.setFromEmail(emailProp.getProperty("FROM_EMAIL"));
	mappingManageForm.setFromEmailPwd(emailProp.getProperty("FROM_EMAIL_PWD"));
	mappingManageForm.setHost(emailProp.getProperty("HOST"));
	mappingManageForm.setHostPort(emailProp.getProperty("HOST_PORT"));
	mappingManageForm.setForgotPasswordSubject(emailProp.getProperty("FORGOT_PASSWORD_SUBJECT"));
	mappingManageForm.setCcMessage(emailProp.getProperty("CC_MESSAGE"));
	mappingManageForm.setCcListMessage(emailProp.getProperty("CCLIST_MESSAGE"));
	mappingManageForm.setAssignmentMessage(emailProp.getProperty("ASSIGNMENT_MESSAGE"));
	mappingManageForm.setAssignmentSubject(emailProp.getProperty("ASSIGNMENT_SUBJECT"));
	mappingManageForm.setEmailMigrationObjectSubject(emailProp.getProperty("EMAIL_MIGRATION_OBJECT_SUBJECT"));
	mappingManageForm.setEmailResetPasswordMessage(emailProp.getProperty("EMAIL_RESET_PASSWORD_MESSAGE"));
	mappingManageForm.setEmailResetPasswordSubject(emailProp.getProperty("EMAIL_RESET_PASSWORD_SUBJECT"));
	mappingManageForm.setEmailUseSSL(emailUseSSL);
	mappingManageForm.setEmailUseTSL(emailUseTSL);
	mappingManageForm.setEnableAuthentication(emailProp.getProperty("EMAIL_USE_AUTHENTICATION"));
	
	mappingManageForm.setSendEmailOnNewMapCreation("true".equalsIgnoreCase(emailProp.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION"))?"1":"0");
	mappingManageForm.setSendEmailOnSaveMapping("true".equalsIgnoreCase(emailProp.getProperty("SEND_EMAIL_ON_SAVE_MAPPING"))?"1":"0");
	mappingManageForm.setSendEmailOnCopyMap("true".equalsIgnoreCase(emailProp.getProperty("SEND_EMAIL_ON_COPY_MAP"))?"1":"0");
	mappingManageForm.setSendEmailOnMapMerge("true".equalsIgnoreCase(emailProp.getProperty("SEND_EMAIL_ON_MERGE_MAP"))?"1":"0");
	mappingManageForm.setSendEmailOnVersionCreation("true".equalsIgnoreCase(emailProp.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION"))?"1":"0");
	mappingManageForm.setSendEmailOnUploadXML("true".equalsIgnoreCase(emailProp.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION"))?"1":"0");
	mappingManageForm.setSendEmailOnBaseLineCreation("true".equalsIgnoreCase(emailProp.getProperty("SEND_EMAIL_ON_BASE_LINE"))?"1":"0");
	
	mappingManageForm.setSendEmailOnNewMapCreationSubject(emailProp.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT"));
	mappingManageForm.setSendEmailOnSaveMappingSubject(emailProp.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT"));
	mappingManageForm.setSendEmailOnCopyMapSubject(emailProp.getProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT"));
	mappingManageForm.setSendEmailOnMapMergeSubject(emailProp.getProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT"));
	mappingManageForm.setSendEmailOnVersionCreationSubject(emailProp.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT"));
	mappingManageForm.setSendEmailOnUploadXMLSubject(emailProp.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT"));
	mappingManageForm.setSendEmailOnBaseLineCreationSubject(emailProp.getProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT"));
	
	mappingManageForm.setSendEmailOnNewMapCreationMessage(emailProp.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE"));
	mappingManageForm.setSendEmailOnSaveMappingMessage(emailProp.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE"));
	mappingManageForm.setSendEmailOnCopyMapMessage(emailProp.getProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE"));
	mappingManageForm.setSendEmailOnMapMergeMessage(emailProp.getProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE"));
	mappingManageForm.setSendEmailOnVersionCreationMessage(emailProp.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE"));
	mappingManageForm.setSendEmailOnUploadXMLMessage(emailProp.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE"));
	mappingManageForm.setSendEmailOnBaseLineCreationMessage(emailProp.getProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE"));
	
	mappingManageForm.setAddCommentsOnNewMapCreation("true".equalsIgnoreCase(emailProp.getProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION"))?"1":"0");
	mappingManageForm.setGetAddCommentsOnSaveMapping("true".equalsIgnoreCase(emailProp.getProperty("ADD_COMMENTS_ON_SAVE_MAPPING"))?"1":"0");
	mappingManageForm.setAddCommentsOnCopyMap("true".equalsIgnoreCase(emailProp.getProperty("ADD_COMMENTS_ON_COPY_MAP"))?"1":"0");
	mappingManageForm.setAddCommentsOnMapMerge("true".equalsIgnoreCase(emailProp.getProperty("ADD_COMMENTS_ON_MERGE_MAP"))?"1":"0");
	mappingManageForm.setAddCommentsOnVersionCreation("true".equalsIgnoreCase(emailProp.getProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION"))?"1":"0");
	mappingManageForm.setAddCommentsOnUploadXML("true".equalsIgnoreCase(emailProp.getProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION"))?"1":"0");
	mappingManageForm.setAddCommentsOnBaseLineCreation("true".equalsIgnoreCase(emailProp.getProperty("ADD_COMMENTS_ON_BASE_LINE"))?"1":"0");
	
	mappingManageForm.setAdminEmailUsername(emailProp.getProperty("ADMIN_EMAIL_USER_NAME"));
	mappingManageForm.setEmailPreferenceType(emailProp.getProperty("ADS_EMAIL_SETTINGS"));
	request.setAttribute("mode", "view");

		return mapping.findForward("emailformdetails");
	}
	public ActionForward saveEmailDetails(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		MappingManagerForm mappingManageForm             = (MappingManagerForm)form;
		
		MappingHelper mappingHelper = new MappingHelper();
		if (request.getParameter("type").equalsIgnoreCase("save")) {
			Properties emailProperties = new Properties();
			emailProperties.setProperty("FROM_EMAIL", mappingManageForm.getFromEmail());
			emailProperties.setProperty("FROM_EMAIL_PWD", mappingManageForm.getFromEmailPwd());
			emailProperties.setProperty("HOST", mappingManageForm.getHost());
			emailProperties.setProperty("HOST_PORT", mappingManageForm.getHostPort());
			emailProperties.setProperty("EMAIL_USE_SSL", mappingManageForm.getEmailUseSSL());
			emailProperties.setProperty("EMAIL_USE_TSL", mappingManageForm.getEmailUseTSL());
			emailProperties.setProperty("ADMIN_EMAIL_USER_NAME", mappingManageForm.getAdminEmailUsername());
			emailProperties.setProperty("ADS_EMAIL_SETTINGS", mappingManageForm.getEmailPreferenceType());
			emailProperties.setProperty("EMAIL_USE_AUTHENTICATION", mappingManageForm.getEnableAuthentication());
			if(MappingHelper.saveEmailDetails(emailProperties).isRequestSuccess()) {
				emailProperties.setProperty("FROM_EMAIL_PWD", mappingManageForm.getFromEmailPwd());
				EmailUtil.updateEmailProperties(emailProperties, "DEFAULT");
			}
		} 
		request.setAttribute("mode", "view");

	return mapping.findForward("");
}}
