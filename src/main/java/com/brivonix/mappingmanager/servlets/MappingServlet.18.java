package com.brivonix.mappingmanager.servlets;

import com.Ostermiller.util.Base64;
import com.ads.forms.MappingManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import unnamed.MapUser;
import unnamed.MappingDataService;

public class MappingServlet extends DispatchAction
{
	public ActionForward loadLevelOfEffortForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper mappingHelper = new MappingHelper();


		MappingManagerForm mf = mappingHelper.loadMappingManagerForm(mapId, projectId);
		request.setAttribute("MappingManagerForm", mf);
		request.setAttribute("projectId", projectId);

		return mapping.findForward("loadlevelofeffortform");
	}

	public ActionForward saveLevelOfEffort(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response)
	{
		MappingManagerForm mf = (MappingManagerForm)form;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String planMappingEffort = mf.getPlanMappingEffort();
		String planETLEffort = mf.getPlanETLEffort();
		String planNotes = mf.getPlanNotes();

		String actualMappingEffort = mf.getActualMappingEffort();
		String actualETLEffort = mf.getActualETLEffort();
		String actualNotes = mf.getActualNotes();

		MappingVo mVo = new MappingVo();
		mVo.setMapId(mapId);
		mVo.setPlanMappingEffort(planMappingEffort);
		mVo.setPlanETLEffort(planETLEffort);
		mVo.setPlanNotes(planNotes);

		mVo.setActualMappingEffort(actualMappingEffort);
		mVo.setActualETLEffort(actualETLEffort);
		mVo.setActualNotes(actualNotes);

		mVo.setLastUpdatedBy(userId);

		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.editLevelOfEffort(mVo);
		request.setAttribute("responseText", "Mapping Details are Successfully Updated");

		return mapping.findForward("responsepage");
	}

	public ActionForward loadUserDefForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String userDefId = request.getParameter("userDefId");
		boolean additionalFieldFlag = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
		MappingHelper mappingHelper = new MappingHelper();

		MappingManagerForm mf = mappingHelper.loadMappingManagerForm(mapId, projectId);

		request.setAttribute("additionalFieldFlag", Boolean.valueOf(additionalFieldFlag));
		request.setAttribute("MappingManagerForm", mf);
		request.setAttribute("projectId", projectId);

		if (userDefId.equalsIgnoreCase("userDef1"))
			return mapping.findForward("loaduserdef1");
		if (userDefId.equalsIgnoreCase("userDef2"))
			return mapping.findForward("loaduserdef2");
		if (userDefId.equalsIgnoreCase("userDef3"))
			return mapping.findForward("loaduserdef3");
		if (userDefId.equalsIgnoreCase("userDef4"))
			return mapping.findForward("loaduserdef4");
		if (userDefId.equalsIgnoreCase("userDef5")) {
			return mapping.findForward("loaduserdef5");
		}
		return mapping.findForward("");
	}

	public ActionForward saveUserDefinedFields(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response)
	{
		MappingManagerForm mf = (MappingManagerForm)form;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		MappingVo mVo = new MappingVo();
		boolean result = false;

		String mapId = request.getParameter("mapId");
		boolean additionalFieldFlag = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
		String userDefColumn = mf.getUserDefColumn();
		String userDefinedNotes1 = mf.getUserDefinedNotes1();
		String userDefinedNotes2 = mf.getUserDefinedNotes2();
		String userDefinedNotes3 = mf.getUserDefinedNotes3();
		String userDefinedNotes4 = mf.getUserDefinedNotes4();
		String userDefinedNotes5 = mf.getUserDefinedNotes5();

		String userDefinedField1 = mf.getUserDefinedField1();
		String userDefinedField2 = mf.getUserDefinedField2();
		String userDefinedField3 = mf.getUserDefinedField3();
		String userDefinedField4 = mf.getUserDefinedField4();
		String userDefinedField5 = mf.getUserDefinedField5();
		String userDefinedField6 = mf.getUserDefinedField6();
		String userDefinedField7 = mf.getUserDefinedField7();
		String userDefinedField8 = mf.getUserDefinedField8();
		String userDefinedField9 = mf.getUserDefinedField9();
		String userDefinedField10 = mf.getUserDefinedField10();

		String userDefinedField11 = mf.getUserDefinedField11();
		String userDefinedField12 = mf.getUserDefinedField12();
		String userDefinedField13 = mf.getUserDefinedField13();
		String userDefinedField14 = mf.getUserDefinedField14();
		String userDefinedField15 = mf.getUserDefinedField15();
		String userDefinedField16 = mf.getUserDefinedField16();
		String userDefinedField17 = mf.getUserDefinedField17();
		String userDefinedField18 = mf.getUserDefinedField18();
		String userDefinedField19 = mf.getUserDefinedField19();
		String userDefinedField20 = mf.getUserDefinedField20();

		String userDefinedField21 = mf.getUserDefinedField21();
		String userDefinedField22 = mf.getUserDefinedField22();
		String userDefinedField23 = mf.getUserDefinedField23();
		String userDefinedField24 = mf.getUserDefinedField24();
		String userDefinedField25 = mf.getUserDefinedField25();
		String userDefinedField26 = mf.getUserDefinedField26();
		String userDefinedField27 = mf.getUserDefinedField27();
		String userDefinedField28 = mf.getUserDefinedField28();
		String userDefinedField29 = mf.getUserDefinedField29();
		String userDefinedField30 = mf.getUserDefinedField30();

		String userDefinedField31 = mf.getUserDefinedField31();
		String userDefinedField32 = mf.getUserDefinedField32();
		String userDefinedField33 = mf.getUserDefinedField33();
		String userDefinedField34 = mf.getUserDefinedField34();
		String userDefinedField35 = mf.getUserDefinedField35();
		String userDefinedField36 = mf.getUserDefinedField36();
		String userDefinedField37 = mf.getUserDefinedField37();
		String userDefinedField38 = mf.getUserDefinedField38();
		String userDefinedField39 = mf.getUserDefinedField39();

		String userDefinedField40 = mf.getUserDefinedField40();

		mVo.setUserDefinedField1(userDefinedField1);
		mVo.setUserDefinedField2(userDefinedField2);
		mVo.setUserDefinedField3(userDefinedField3);
		mVo.setUserDefinedField4(userDefinedField4);
		mVo.setUserDefinedField5(userDefinedField5);
		mVo.setUserDefinedField6(userDefinedField6);
		mVo.setUserDefinedField7(userDefinedField7);
		mVo.setUserDefinedField8(userDefinedField8);
		mVo.setUserDefinedField9(userDefinedField9);
		mVo.setUserDefinedField10(userDefinedField10);

		mVo.setUserDefinedField11(userDefinedField11);
		mVo.setUserDefinedField12(userDefinedField12);
		mVo.setUserDefinedField13(userDefinedField13);
		mVo.setUserDefinedField14(userDefinedField14);
		mVo.setUserDefinedField15(userDefinedField15);
		mVo.setUserDefinedField16(userDefinedField16);
		mVo.setUserDefinedField17(userDefinedField17);
		mVo.setUserDefinedField18(userDefinedField18);
		mVo.setUserDefinedField19(userDefinedField19);
		mVo.setUserDefinedField20(userDefinedField20);

		mVo.setUserDefinedField21(userDefinedField21);
		mVo.setUserDefinedField22(userDefinedField22);
		mVo.setUserDefinedField23(userDefinedField23);
		mVo.setUserDefinedField24(userDefinedField24);
		mVo.setUserDefinedField25(userDefinedField25);
		mVo.setUserDefinedField26(userDefinedField26);
		mVo.setUserDefinedField27(userDefinedField27);
		mVo.setUserDefinedField28(userDefinedField28);
		mVo.setUserDefinedField29(userDefinedField29);
		mVo.setUserDefinedField30(userDefinedField30);

		mVo.setUserDefinedField31(userDefinedField31);
		mVo.setUserDefinedField32(userDefinedField32);
		mVo.setUserDefinedField33(userDefinedField33);
		mVo.setUserDefinedField34(userDefinedField34);
		mVo.setUserDefinedField35(userDefinedField35);
		mVo.setUserDefinedField36(userDefinedField36);
		mVo.setUserDefinedField37(userDefinedField37);
		mVo.setUserDefinedField38(userDefinedField38);
		mVo.setUserDefinedField39(userDefinedField39);

		mVo.setUserDefinedField40(userDefinedField40);

		MappingHelper mappingHelper = new MappingHelper();
		if (userDefColumn.equalsIgnoreCase("USER_DEFINED1")) {
			result = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userDefinedNotes1);
		}
		else if (userDefColumn.equalsIgnoreCase("USER_DEFINED2")) {
			result = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userDefinedNotes2);
		}
		else if (userDefColumn.equalsIgnoreCase("USER_DEFINED3")) {
			result = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userDefinedNotes3);
		}
		else if (userDefColumn.equalsIgnoreCase("USER_DEFINED4")) {
			result = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userDefinedNotes4);

			if (additionalFieldFlag)
				result = mappingHelper.updateUserDefinedFields(mapId, mVo, userDefColumn);
		}
		else if (userDefColumn.equalsIgnoreCase("USER_DEFINED5")) {
			result = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userDefinedNotes5);

			if (additionalFieldFlag) {
				result = mappingHelper.updateUserDefinedFields(mapId, mVo, userDefColumn);
			}

		}

		if (result) {
			MappingDataService mappingDataService = new MappingDataService();
			mappingDataService.recordMapUpdate(mapId, userId);
		}

		request.setAttribute("responseText", "Mapping Details are Successfully Updated`");
		return mapping.findForward("responsepage");
	}

	public ActionForward setMapChangeLog(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String base64String = request.getParameter("changLog");

		String changeLog = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(base64String));

		String mapId = request.getParameter("mapId");

		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.setMapChangeLog(changeLog, mapId, userId);

		return mapping.findForward("responsepage");
	}

	public ActionForward getMapChangeLog(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response) throws IOException {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String oldChangLog = request.getParameter("oldChangLog");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();

		if (oldChangLog != null) {
			String changLog = request.getParameter("changLog");
			String changeLogId = request.getParameter("changeLogId");
			mappingHelper.updateMapChangeLog(oldChangLog, changLog, changeLogId, mapId, userId);
		}
		String changeLogDetails = mappingHelper.getChangeLogDetaisAsGrid(mapId);

		PrintWriter out = response.getWriter();
		out.println(changeLogDetails);

		return mapping.findForward("");
	}

	public ActionForward saveHiddenTabString(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String mapId = request.getParameter("mapId");

		String tabPreferenceCode = "MAPPING_TAB_PREFERENCE";
		String hiddenTab = request.getParameter("hiddenTabs");
		if ((hiddenTab == null) || (hiddenTab.length() == 0)) {
			hiddenTab = "EMPTY";
		}
		String userKey = userId + "_MAP_" + mapId;

		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.insertORUpdateUserPreference(userKey, tabPreferenceCode, hiddenTab);

		return mapping.findForward("");
	}

	public ActionForward getHiddenTabString(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String mapId = request.getParameter("mapId");

		String tabPreferenceCode = "MAPPING_TAB_PREFERENCE";
		String hiddenTab = request.getParameter("hiddenTabs");
		String userKey = userId + "_MAP_" + mapId;

		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String prefVal = databaseUtilDAO.getUserPreference(userKey, tabPreferenceCode);

		request.setAttribute("responseText", prefVal);

		return mapping.findForward("responsepage");
	}

	public ActionForward getMapLockAndUserAssigned(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		String projectId = request.getParameter("projectId");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String mapId = request.getParameter("mapId");
		String permName = null;
		userDetails = (UserDetails)session.getAttribute("userDetails");
		boolean result = false;

		permName = request.getParameter("permName");

		if ((permName != null) && (AppSecurity.isPermitted(permName, userDetails))) {
			if (AppSecurity.isPermitted("com.ads.master", userDetails))
				result = true;
			else {
				result = AppSecurity.isPermitted(permName, userDetails, projectId);
			}
		}

		MappingHelper mappingHelper = new MappingHelper();
		String mapLockStatus = mappingHelper.getSpecificationLockForUser(projectId, mapId, null);
		String rmMapIdCount = mappingHelper.getRmMapIdCount(mapId);
		request.setAttribute("responseText", result + "`" + mapLockStatus + "`" + rmMapIdCount);

		return mapping.findForward("responsepage");
	}

	public ActionForward isUserPermitted(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String permName = request.getParameter("permName");
		boolean result = false;

		if (permName != null) {
			result = AppSecurity.isPermitted(permName, userDetails);
		}

		request.setAttribute("responseText", Boolean.valueOf(result));

		return mapping.findForward("responsepage");
	}

	public ActionForward isUserAssigned(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String projectId = request.getParameter("projectId");

		request.setAttribute("responseText", AppSecurity.isUserAssignedToProject(projectId, userId));
		return mapping.findForward("responsepage");
	}

	public ActionForward isUserEligibleToMoveMap(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		String srcProjectId = request.getParameter("srcProjectId");
		String tgtProjectId = request.getParameter("tgtProjectId");
		String mapId = request.getParameter("mapId");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");

		String permName = "com.ads.mm.permission.mm.mappings.move";

		boolean result = false;

		MappingHelper mappingHelper = new MappingHelper();

		if (AppSecurity.isPermitted(permName, userDetails))
		{
			if (AppSecurity.isPermitted("com.ads.master", userDetails))
				result = true;
			else {
				result = AppSecurity.isPermitted(permName, userDetails, tgtProjectId);
			}
		}

		String mapLockStatus = mappingHelper.getSpecificationLock(srcProjectId, mapId);
		String rmMapIdCount = mappingHelper.getRmMapIdCount(mapId);

		request.setAttribute("responseText", result + "`" + mapLockStatus + "`" + rmMapIdCount);
		return mapping.findForward("responsepage");
	}

	public ActionForward loadMapAssignmentsForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		MappingHelper mapHelper = new MappingHelper();

		DatabaseUtilDAO dataUtilDAO = new DatabaseUtilDAO();

		ApplicationSettingsVO appSettingVo = dataUtilDAO.getApplicationSettings(userId);

		MappingManagerForm mmForm = mapHelper.loadMappingManagerForm(mapId, projectId);

		request.setAttribute("MappingManagerForm", mmForm);
		request.setAttribute("appSettingsVo", appSettingVo);

		List userList = MappingHelper.getMappingUser(projectId);

		mmForm.setMappingApproverList(userList);
		mmForm.setMappingETLDevelopList(userList);
		mmForm.setMappingDesignerList(userList);
		mmForm.setMappingTesterList(userList);

		request.setAttribute("mapId", mapId);
		request.setAttribute("projectId", projectId);
		request.setAttribute("subjectId", subjectId);

		return mapping.findForward("loadassignmentsform");
	}

	public ActionForward saveMapAssignmentForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response) {
		MappingManagerForm mmForm = (MappingManagerForm)form;
		HttpSession session = request.getSession(false);

		String mapId = mmForm.getMapId();
		String projectId = mmForm.getProjectId();
		String mapName = mmForm.getMapName();
		String mapDetails = ApplicationUtil.getProjectName(projectId);
		String approverId = mmForm.getApproverName();
		String developerId = mmForm.getDeveloperName();
		String designerId = mmForm.getDesignerName();
		String testerId = mmForm.getTesterName();

		// Keep only the user id written between the parentheses of each selected name
		approverId = (approverId == null) || (approverId.equals("")) ? approverId : approverId.substring(
				approverId.indexOf('(') + 1, approverId.lastIndexOf(')'));
		developerId = (developerId == null) || (developerId.equals("")) ? developerId : developerId.substring(
				developerId.indexOf('(') + 1, developerId.lastIndexOf(')'));
		designerId = (designerId == null) || (designerId.equals("")) ? designerId : designerId.substring(
				designerId.indexOf('(') + 1, designerId.lastIndexOf(')'));
		testerId = (testerId == null) || (testerId.equals("")) ? testerId : testerId.substring(
				testerId.indexOf('(') + 1, testerId.lastIndexOf(')'));

		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		String approverStatus = mmForm.getApproverStatus();
		String designerStatus = mmForm.getDesignerStatus();
		String developerStatus = mmForm.getDeveloperStatus();
		String testerStatus = mmForm.getTesterStatus();
		String assignmentHistory = mmForm.getAssignmentChanges();

		approverStatus = approverStatus == null ? "" : approverStatus;
		designerStatus = designerStatus == null ? "" : designerStatus;
		developerStatus = developerStatus == null ? "" : developerStatus;
		testerStatus = testerStatus == null ? "" : testerStatus;
		assignmentHistory = assignmentHistory == null ? "" : assignmentHistory;

		String notes = mmForm.getExtraContent();
		String distCCList = mmForm.getDistCCList();

		notes = notes == null ? "" : notes;
		distCCList = distCCList == null ? "" : distCCList;

		boolean isInActiveAppEmailEnabled = mmForm.isMappingApproverChkBx();
		boolean isInActiveDesEmailEnabled = mmForm.isMappingDesignerChkBx();
		boolean isInActiveDevEmailEnabled = mmForm.isMappingDeveloperChkBx();
		boolean isInActiveTstEmailEnabledenesEnabled = mmForm.isMappingTesterChkBx();

		boolean isCCListEmailEnabled = mmForm.isCcListCheckbox();
		ArrayList userList = new ArrayList();

		if (approverId != null && !approverId.equals("")) {
			userList.add(new MapUser(approverId, approverStatus, "Mapping Approver", isInActiveAppEmailEnabled));
		}

		if (designerId != null && !designerId.equals("")) {
			userList.add(new MapUser(designerId, designerStatus, "Mapping Designer", isInActiveDesEmailEnabled));
		}

		if (developerId != null && !developerId.equals("")) {
			userList.add(new MapUser(developerId, developerStatus, "Mapping ETL Developer", isInActiveDevEmailEnabled));
		}

		if (testerId != null && !testerId.equals("")) {
			userList.add(new MapUser(testerId, testerStatus, "Mapping Tester", isInActiveTstEmailEnabledenesEnabled));
		}

		MappingHelper mappingHelper = new MappingHelper();

		boolean status = mappingHelper.saveMapUsersWithCcListExtraContent(mapId, projectId, userName, userList,
		        assignmentHistory, mapName, mapDetails, distCCList, notes, isCCListEmailEnabled, false);
		request.setAttribute("mapId", mapId);
		request.setAttribute("projectId", projectId);
		if (status) {
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
		} else {
			request.setAttribute("responseText", "Failed to save details");
		}

		return mapping.findForward("responsepage");
	}
}
