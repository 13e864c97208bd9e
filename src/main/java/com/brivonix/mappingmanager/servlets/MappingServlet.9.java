package com.brivonix.mappingmanager.servlets;
import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import unnamed.DwrTreeService;

/**
 * <p>
 * Description: This class act as the servlet for the Mapping Module
 * </p>
 */
public class MappingServlet extends DispatchAction {

	public ActionForward newSubject(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		String projId = request.getParameter("projId").trim();

		// subject id defaults to -1 when empty
		String subId = request.getParameter("subId").trim();
		if (subId == null || subId.length() == 0)
			subId = "-1";

		String actionMode = "NEW";
		String checkSubjUserFieldFlag = request
				.getParameter("checkSubjUserFieldFlag");

		MappingManagerForm mappingManagerFormobj = new MappingManagerForm();
		MappingSpecDao msDao = new MappingSpecDao();
		mappingManagerFormobj.setProjectId(projId);
		mappingManagerFormobj.setSubjectId(subId);

		BeanUtils.copyProperties(form, mappingManagerFormobj);
		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("checkSubjUserFieldFlag",
				checkSubjUserFieldFlag);

		List subjNameList = DwrTreeService.getSubjectNames(projId, subId,
				actionMode);
		String totalSubCount = msDao.getSubCountFmProjId(projId);

		if (subjNameList.size() > 0) {
			for (int i = 0; i < subjNameList.size(); i++) {
				subjNameList.set(i, ApplicationUtil
						.escapeCharsInDTHMLGrid((String) subjNameList.get(i)));
			}
		}

		request.setAttribute("getAllSubjList", subjNameList);
		request.setAttribute("MappingManagerForm", mappingManagerFormobj);
		request.setAttribute("totalSubCount", totalSubCount);

		return mapping.findForward("newsubject");
	}

	public ActionForward editSubjectArea(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		String subjectId;
		String checkSubjUserFieldFlag;
		String projId = request.getParameter("projId");
		subjectId = request.getParameter("subId");
		checkSubjUserFieldFlag = request.getParameter("checkSubjUserFieldFlag");

		projId = (projId == null) ? "" : projId;
		subjectId = (subjectId == null) ? "" : subjectId;

		MappingHelper mappingHelper = (MappingHelper) new MappingHelper();
		Map mapOfSubjectVOs = MappingHelper.getAllSubjectsInProject(projId
				.trim());
		SubjectVo subVO = (SubjectVo) mapOfSubjectVOs.get(subjectId.trim());
		MappingManagerForm mappingManagerFormobj = (MappingManagerForm) form;

		mappingManagerFormobj.setProjectId(projId);
		mappingManagerFormobj.setSubjectId(subjectId);
		mappingManagerFormobj.setSubjectName(subVO.getsubName());
		mappingManagerFormobj.setSubjectDesc(subVO.getsubDesc());
		mappingManagerFormobj.setUserField1(subVO.getSubUserField1());
		mappingManagerFormobj.setUserField2(subVO.getSubUserField2());
		mappingManagerFormobj.setUserField3(subVO.getSubUserField3());
		mappingManagerFormobj.setUserField4(subVO.getSubUserField4());
		mappingManagerFormobj.setUserField5(subVO.getSubUserField5());
		mappingManagerFormobj.setUserField6(subVO.getSubUserField6());
		mappingManagerFormobj.setUserField7(subVO.getSubUserField7());
		mappingManagerFormobj.setUserField8(subVO.getSubUserField8());
		mappingManagerFormobj.setUserField9(subVO.getSubUserField9());
		mappingManagerFormobj.setUserField10(subVO.getSubUserField10());

		mappingManagerFormobj.setUserField11(subVO.getSubUserField11());
		mappingManagerFormobj.setUserField12(subVO.getSubUserField12());
		mappingManagerFormobj.setUserField13(subVO.getSubUserField13());
		mappingManagerFormobj.setUserField14(subVO.getSubUserField14());
		mappingManagerFormobj.setUserField15(subVO.getSubUserField15());
		mappingManagerFormobj.setCreatedBy(subVO.getCreatedBy());
		mappingManagerFormobj.setCreatedDateTime(subVO.getCreateDateTime());
		mappingManagerFormobj.setLastModifiedBy(subVO.getLastUpdatedBy());
		mappingManagerFormobj.setLastModifiedDateTime(subVO
				.getLastUpdateDateTime());

		mapOfSubjectVOs.remove(subjectId);
		Collection othervalues = mapOfSubjectVOs.values();
		List subNamesList;
		othervalues.iterator();
		String actionMode = "UPDATE";

		subNamesList = DwrTreeService.getSubjectNames(projId, subjectId,
				actionMode);
		if (subNamesList.size() > 0) {
			for (int i = 0; i < subNamesList.size(); i++) {
				subNamesList.set(i, ApplicationUtil
						.escapeCharsInDTHMLGrid((String) subNamesList.get(i)));
			}
		}
		request.setAttribute("editSubjectNames", subNamesList);
		request.setAttribute("checkSubjUserFieldFlag",
				checkSubjUserFieldFlag);

		return mapping.findForward("editsubjectarea");
	}

	public ActionForward updateSubjectArea(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		MappingManagerForm mappingManagerFormobj;

		String checkSubjUserFieldFlag = request
				.getParameter("checkSubjUserFieldFlag");
		mappingManagerFormobj = (MappingManagerForm) form;
		String projId = mappingManagerFormobj.getProjectId();
		String subId = mappingManagerFormobj.getSubjectId();
		String subName = mappingManagerFormobj.getSubjectName();
		MappingHelper mapHelper = new MappingHelper();
		subName = mapHelper.replaceSubName(subName);
		// Description field is not mandatory
		String subjectDesc = mappingManagerFormobj.getSubjectDesc() == null ? ""
				: mappingManagerFormobj.getSubjectDesc();
		subjectDesc = subjectDesc.replaceAll("&nbsp;", " ");

		SubjectVo subVO = new SubjectVo();
		subVO.setsubId(subId);
		subVO.setsubName(subName.trim());
		subVO.setsubDesc(subjectDesc.trim());

		String userField1 = mappingManagerFormobj.getUserField1() == null ? ""
				: mappingManagerFormobj.getUserField1();
		String userField2 = mappingManagerFormobj.getUserField2() == null ? ""
				: mappingManagerFormobj.getUserField2();
		String userField3 = mappingManagerFormobj.getUserField3() == null ? ""
				: mappingManagerFormobj.getUserField3();
		String userField4 = mappingManagerFormobj.getUserField4() == null ? ""
				: mappingManagerFormobj.getUserField4();
		String userField5 = mappingManagerFormobj.getUserField5() == null ? ""
				: mappingManagerFormobj.getUserField5();
		String userField6 = mappingManagerFormobj.getUserField6() == null ? ""
				: mappingManagerFormobj.getUserField6();
		String userField7 = mappingManagerFormobj.getUserField7() == null ? ""
				: mappingManagerFormobj.getUserField7();
		String userField8 = mappingManagerFormobj.getUserField8() == null ? ""
				: mappingManagerFormobj.getUserField8();
		String userField9 = mappingManagerFormobj.getUserField9() == null ? ""
				: mappingManagerFormobj.getUserField9();
		String userField10 = mappingManagerFormobj.getUserField10() == null ? ""
				: mappingManagerFormobj.getUserField10();

		String userField11 = mappingManagerFormobj.getUserField11() == null ? ""
				: mappingManagerFormobj.getUserField11();
		String userField12 = mappingManagerFormobj.getUserField12() == null ? ""
				: mappingManagerFormobj.getUserField12();
		String userField13 = mappingManagerFormobj.getUserField13() == null ? ""
				: mappingManagerFormobj.getUserField13();
		String userField14 = mappingManagerFormobj.getUserField14() == null ? ""
				: mappingManagerFormobj.getUserField14();
		String userField15 = mappingManagerFormobj.getUserField15() == null ? ""
				: mappingManagerFormobj.getUserField15();
		userField1 = userField1.replaceAll("&nbsp;", " ");
		userField2 = userField2.replaceAll("&nbsp;", " ");
		userField3 = userField3.replaceAll("&nbsp;", " ");
		userField4 = userField4.replaceAll("&nbsp;", " ");
		userField5 = userField5.replaceAll("&nbsp;", " ");
		userField6 = userField6.replaceAll("&nbsp;", " ");
		userField7 = userField7.replaceAll("&nbsp;", " ");
		userField8 = userField8.replaceAll("&nbsp;", " ");
		userField9 = userField9.replaceAll("&nbsp;", " ");
		userField10 = userField10.replaceAll("&nbsp;", " ");
		userField11 = userField11.replaceAll("&nbsp;", " ");
		userField12 = userField12.replaceAll("&nbsp;", " ");
		userField13 = userField13.replaceAll("&nbsp;", " ");
		userField14 = userField14.replaceAll("&nbsp;", " ");
		userField15 = userField15.replaceAll("&nbsp;", " ");

		subVO.setSubUserField1(userField1);
		subVO.setSubUserField2(userField2);
		subVO.setSubUserField3(userField3);
		subVO.setSubUserField4(userField4);
		subVO.setSubUserField5(userField5);
		subVO.setSubUserField6(userField6);
		subVO.setSubUserField7(userField7);
		subVO.setSubUserField8(userField8);
		subVO.setSubUserField9(userField9);
		subVO.setSubUserField10(userField10);

		subVO.setSubUserField11(userField11);
		subVO.setSubUserField12(userField12);
		subVO.setSubUserField13(userField13);
		subVO.setSubUserField14(userField14);
		subVO.setSubUserField15(userField15);
		subVO.setLastUpdatedBy(userDetails.getUserId());

		subVO.setAddFlag(checkSubjUserFieldFlag);

		boolean isSubUpdated = mapHelper.updateSubjectArea(subVO);

		if (!isSubUpdated) {
			request
					.setAttribute(
							"message",
							"Subject cannot be updated, as supplied name already exists in the current project");
		}
		request.setAttribute("projectId", projId);
		request.setAttribute("subjectId", subId);
		return mapping.findForward("");
	}

	public ActionForward viewProjectOrSubjectDesc(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String viewDesc = null;
		String description = null;

		viewDesc = request.getParameter("viewDesc");
		if ("viewProjectDesc".equalsIgnoreCase(viewDesc)) {
			description = request.getParameter("projDescForCkEditor");
		} else {
			description = request.getParameter("subjDescForCkEditor");
		}
		request.setAttribute("viewDesc", viewDesc);
		request.setAttribute("description", ApplicationUtil
				.replaceHTMLEscapeCharacters(description));
		return mapping.findForward("viewdescription");
	}

	public ActionForward addSubject(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		MappingManagerForm mappingManagerFormobj = (MappingManagerForm) form;
		String forwardname = null;
		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		String projId = mappingManagerFormobj.getProjectId();
		String subId = mappingManagerFormobj.getSubjectId();

		String addFlag = request.getParameter("addFlag");
		if (addFlag == null)
			addFlag = "";

		String subName = mappingManagerFormobj.getSubjectName();
		MappingHelper mapHelper = new MappingHelper();
		subName = mapHelper.replaceSubName(subName);

		String subjectDesc = mappingManagerFormobj.getSubjectDesc();
		subjectDesc = subjectDesc.replaceAll("&nbsp;", " ");

		String userField1 = mappingManagerFormobj.getUserField1();
		String userField2 = mappingManagerFormobj.getUserField2();
		String userField3 = mappingManagerFormobj.getUserField3();
		String userField4 = mappingManagerFormobj.getUserField4();
		String userField5 = mappingManagerFormobj.getUserField5();
		String userField6 = mappingManagerFormobj.getUserField6();
		String userField7 = mappingManagerFormobj.getUserField7();
		String userField8 = mappingManagerFormobj.getUserField8();
		String userField9 = mappingManagerFormobj.getUserField9();
		String userField10 = mappingManagerFormobj.getUserField10();
		String userField11 = mappingManagerFormobj.getUserField11();
		String userField12 = mappingManagerFormobj.getUserField12();
		String userField13 = mappingManagerFormobj.getUserField13();
		String userField14 = mappingManagerFormobj.getUserField14();
		String userField15 = mappingManagerFormobj.getUserField15();

		SubjectVo subVO = new SubjectVo();
		subVO.setsubName(subName.trim());
		subVO.setsubDesc(subjectDesc.trim());
		subVO.setSubUserField1(userField1);
		subVO.setSubUserField2(userField2);
		subVO.setSubUserField3(userField3);
		subVO.setSubUserField4(userField4);
		subVO.setSubUserField5(userField5);
		subVO.setSubUserField6(userField6);
		subVO.setSubUserField7(userField7);
		subVO.setSubUserField8(userField8);
		subVO.setSubUserField9(userField9);
		subVO.setSubUserField10(userField10);
		subVO.setSubUserField11(userField11);
		subVO.setSubUserField12(userField12);
		subVO.setSubUserField13(userField13);
		subVO.setSubUserField14(userField14);
		subVO.setSubUserField15(userField15);
		subVO.setCreatedBy(userId);
		subVO.setProjId(projId);
		subVO.setAddFlag(addFlag);
		if (subId != null && !subId.equals("")) {
			subVO.setParentSubId(subId);
		} else {
			subVO.setParentSubId("-1");
		}

		RequestStatus createrequestStatus = MappingHelper.insertSubject(subVO);
		String newSubId = (String) createrequestStatus.getUserObject();
		if (createrequestStatus != null && createrequestStatus.isRequestSuccess()) {
				request.setAttribute("projectId", projId);
				request.setAttribute("subjectId", newSubId);
				request.setAttribute("verFlag", "newSub");
				request.setAttribute("responseText","success`"+newSubId+"`"+"Successfully insert subject details");
				forwardname = "responsepage";
					
		} else if (createrequestStatus.getStatusMessage().indexOf("Create failed") != -1) {
				request.setAttribute("insertNewSub", "Failed");
				if (createrequestStatus==null)
					request
							.setAttribute("message",
									"Subject cannot be created, as supplied name already exists in the current project");
				else
					request.setAttribute("message",createrequestStatus.getStatusMessage());
				request.setAttribute("projectId", projId);
				request.setAttribute("subjectId", newSubId);

				request.setAttribute("verFlag", "newSub");
				request.setAttribute("responseText", "dbfailure`"+newSubId);
				forwardname = "responsepage";
		} else if (createrequestStatus.getStatusMessage().indexOf("subName already exists") != -1) {
			request.setAttribute("responseText",""+createrequestStatus.getStatusNumber()+"` " + subName.trim() +" already exists in the current project");
			forwardname = "responsepage";
		} else {
			request.setAttribute("responseText","authfailure`"+createrequestStatus.getStatusMessage()+"`"+createrequestStatus.getStatusNumber());
			forwardname = "responsepage";
		}	
		return mapping.findForward(forwardname);
	}

	// prepares the delete-map page
	public ActionForward deleteMap(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String mapId = null;
		String projId = null;
		String subId = null;

		MappingManagerForm mappingManagerFormobj;

		projId = request.getParameter("projId").trim();
		subId = request.getParameter("subId").trim();
		mapId = request.getParameter("mapId").trim();
		mappingManagerFormobj = (MappingManagerForm) form;
		mappingManagerFormobj.setProjectId(projId);
		mappingManagerFormobj.setSubjectId(subId);
		mappingManagerFormobj.setMapId(mapId);

		// check whether archived versions of the map are published
		MappingHelper mapHelper = new MappingHelper();
		String mapName = MappingHelper.getMapNamebyMapId(mapId);
		request.setAttribute("isArchivedMapsPublished",
				MappingHelper.isArchivedMapsPublished(projId, mapName, subId));
		return mapping.findForward("deletemap");
	}

	public ActionForward deleteMapping(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String mapId = null;
		String projId = null;
		String userId = null;
		String loadAfterArchiving = null;

		MappingManagerForm mappingManagerFormobj;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		userId = userDetails.getUserId();

		mappingManagerFormobj = (MappingManagerForm) form;

		projId = mappingManagerFormobj.getProjectId();
		mapId = mappingManagerFormobj.getMapId();

		String subId = mappingManagerFormobj.getSubjectId();
		if (subId == null || subId.length() == 0)
			subId = "-1";
		String flag = request.getParameter("map");

		MappingHelper mapping1 = new MappingHelper();
		String mapName = MappingHelper.getmapName(mapId, projId);
		session.removeAttribute("flag");
		if (flag.equals("Current Version")) {
			String status = MappingHelper.deleteMapping(mapId, mapName, userId,
					subId);
			MappingHelper.deleteChangeLogsForSpecificMap(mapId, userId);
			String statusOfDeletion = null;
			String statusCount = null;

			// status comes back as "<deleted>:<count>"
			StringTokenizer tokens = new StringTokenizer(status, ":");
			while (tokens.hasMoreTokens()) {

				statusOfDeletion = tokens.nextToken();
				statusCount = tokens.nextToken();
			}
			if (statusOfDeletion.equals("true")) {

				loadAfterArchiving = MappingHelper.activateLatestMap(mapName,
						projId, subId);
				if (loadAfterArchiving == null || loadAfterArchiving.equals("")) {
					loadAfterArchiving = mapId;
				}
				request.setAttribute("flag", new Boolean(true));
				request.setAttribute("count", statusCount);
				request.setAttribute("verFlag", "delete");
			} else {

				request.setAttribute("flag", new Boolean(false));
				request.setAttribute("count", statusCount);
				request.setAttribute("verFlag", "deletefailed");
			}

		} else if (flag.equals("All Versions")) {
			boolean statusofDeletion = MappingHelper.deleteMapping(mapId,
					mapName, projId, userId, subId);
			if (statusofDeletion) {
				request.setAttribute("flag", new Boolean(true));
				request.setAttribute("responseText",mapId+"`deleteAll");
				return mapping.findForward("responsepage");
			} else {
				request.setAttribute("flag", new Boolean(false));
				request.setAttribute("verFlag", "deletefailed");
				request.setAttribute("responseText",mapId+"`deletefailed");
				return mapping.findForward("responsepage");
			}

		}

		if (loadAfterArchiving != null) {
			request.setAttribute("responseText",loadAfterArchiving+"`delete");
		} else {
			request.setAttribute("responseText", "`deletefailed");
		}
		return mapping.findForward("responsepage");
	}
	public ActionForward attachments(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		MappingManagerForm frmObject = new MappingManagerForm();
		String projId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String subId = request.getParameter("subId");
		String operation = request.getParameter("operation");
		String isFile = request.getParameter("isFile");
		String isCommentsOnUploadXML = request.getParameter("isCommentsOnUploadXML");
		String isMailOnUploadXML = request.getParameter("isMailOnUploadXML");
		
		frmObject.setProjectId(projId);
		frmObject.setMapId(mapId);
		frmObject.setSubjectId(subId);
		frmObject.setOperation(operation);
		BeanUtils.copyProperties(form, frmObject);
		
		MappingHelper mappingHelper = new MappingHelper();
		String projName = "";
		String mapName = "";
		if(projId != null && !"".equals(projId) && !projId.equalsIgnoreCase("undefined")){
			projName = mappingHelper.getProjName(projId);
		}
		
		if(mapId != null &&  !mapId.isEmpty() && !mapId.equalsIgnoreCase("undefined")){
			mapName = mappingHelper.getmapName(mapId, projId); 
		}
		
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		UserDetails userDetails = (UserDetails) request.getSession().getAttribute("userDetails");
		request.setAttribute("defaultXMLType",databaseUtilDAO.getUserPreference(userDetails.getUserId(),"DEFAULT_UPLOAD_XML_TYPE"));
		request.setAttribute("projectName", projName);
		request.setAttribute("mapName", mapName);
		request.setAttribute("projId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("subId", subId);
		request.setAttribute("operation", operation);
		request.setAttribute("isFile", ApplicationUtil.parseBoolean(isFile));
		request.setAttribute("isCommentsOnUploadXML", isCommentsOnUploadXML);
		request.setAttribute("isMailOnUploadXML", isMailOnUploadXML);
		return mapping.findForward("attachments");
	}
	
	
}//end MappingServlet class
