package com.brivonix.mappingmanager.servlets;

import com.Ostermiller.util.Base64;
import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.brivonix.util.SmartTokenizer;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import unnamed.DwrTreeService;

public class MappingServlet extends DispatchAction {

	public ActionForward addMapDocById(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) {
		final HttpSession session = request.getSession(false);

		String docId;
		UserDetails user;
		final MappingManagerForm mappingForm = (MappingManagerForm) form;
		String mapDocName;
		String mapDocIntededUseDescr;
		String mapDocOwner;
		final String mapId;
		final String mapName;
		String approvedBy;
		String approvalTime;
		String documentStatus;
		String approvalFlag;
		final String projectId;
		String completePath;
		final String userId;

		RequestStatus result;

		completePath = "";

		user = (UserDetails) session.getAttribute("userDetails");
		userId = user.getUserId();
		docId = new StringBuilder().append(
				IDGenerator.getInstance().getNextKey(ICCConstants.MAPPING_DOCUMENT_TYPE))
				.toString();
		mapDocName = mappingForm.getMapDocName();
		mapDocIntededUseDescr = mappingForm.getMapDocIntededUseDescr();
		mapDocOwner = mappingForm.getMapDocOwner();
		approvalTime = mappingForm.getApprovalTime();
		if ("1".equalsIgnoreCase(mappingForm.getApprovalReqdFlag())) {
			approvalFlag = "Y";
		} else {
			approvalFlag = "N";
		}
		mapId = mappingForm.getMapId();
		projectId = mappingForm.getProjectId();
		new MappingHelper();
		mapName = MappingHelper.getmapName(mapId);

		approvedBy = mappingForm.getApprovedBy();
		documentStatus = mappingForm.getDocumentStatus();
		completePath = mappingForm.getSaveFilePath();
		if (completePath == null || completePath.equals("")
				|| completePath.equals(" ")) {
			completePath = (String) session.getAttribute("completePath");
		}
		if (completePath == null) {
			completePath = "";
		}
		String mapDocType = completePath.substring(completePath
				.lastIndexOf(".") + 1);
		if (!(documentStatus.equalsIgnoreCase("Approved"))) {
			approvedBy = "";
			approvalTime = null;
		}
		if (approvalFlag.equalsIgnoreCase("N")) {
			approvedBy = "";
			approvalTime = null;
			documentStatus = "";
		}
		if (mapDocIntededUseDescr == null) {
			mapDocIntededUseDescr = "";
		}
		if (mapDocOwner == null) {
			mapDocOwner = "";
		}
		if (completePath == null) {
			completePath = "";
		}
		if (approvedBy == null) {
			approvedBy = "";
		}
		if (approvalTime == null) {
			approvalTime = "";
		}
		final String createdBy = userId;
		user = (UserDetails) session.getAttribute("userDetails");
		final String lastModifiedBy = user.getUserId();
		final MappingDocVo mapdocvo = new MappingDocVo();
		mapdocvo.setMapDocName(mapDocName);
		mapdocvo.setMapDocType(mapDocType);
		mapdocvo.setMapDocIntededUseDescr(mapDocIntededUseDescr);
		mapdocvo.setMapDocOwner(mapDocOwner);
		mapdocvo.setMapDocId(docId);
		mapdocvo.setMapId(mapId);
		mapdocvo.setCreatedBy(createdBy);
		mapdocvo.setAttachDoc(completePath);
		mapdocvo.setApprovedBy(approvedBy);
		mapdocvo.setAprovalDate(approvalTime);
		mapdocvo.setDocumentStatus(documentStatus);
		mapdocvo.setApprovalFlag(approvalFlag);
		mapdocvo.setDocumentLink(mappingForm.getDocumentLink());
		result = MappingHelper.addMapDoc(mapdocvo);
		if (result.isRequestSuccess()) {
			final List<MappingDocVo> list;
			final MappingVo mappingVo;
			mappingVo = new MappingVo();
			mappingVo.setMapId(mapId);
			mappingVo.setMappingName(mapName);
			mappingVo.setProjId(projectId);
			list = MappingHelper.getAllMapDocs(mapId);
			final MapVo mapVo = new MapVo();
			mapVo.setMappingDocVo(list);
			mapVo.setMappingVO(mappingVo);
			request.setAttribute("mapspec", mapVo);
			session.removeAttribute("completePath");
			request.setAttribute("mapId", mapId);
			request.setAttribute("projId", projectId);
			request.setAttribute("status", "Active");
			request.setAttribute("mode", "screen");
			request.setAttribute("mapnameforDoc", mapName);
			request.setAttribute("responseText",
					"success`Mapping Details are Successfully Updated");
			return mapping.findForward("responsepage");
		}

		if (result.getStatusMessage().indexOf("Create failed") != -1) {
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			request.setAttribute(
					"List",
					"dbfailure`"
							+ LanguageUtil
									.getLangProperty(session,
											"com.ads.mm.stb.alert.exceoccutosavemapdoc")
							+ docId);
			return mapping.findForward("error");

		}
		request.setAttribute("responseText",
				"authfailure`" + result.getStatusMessage()
						+ "`" + result.getStatusNumber());
		return mapping.findForward("responsepage");

	}

	public ActionForward getMapDocById(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) {

		final HttpSession session = request.getSession(false);
		final String mapId = (String) request.getAttribute("mapId");
		request.getAttribute("mapDocId");

		new MappingHelper();
		final String mapName = MappingHelper.getmapName(mapId);

		final List<MappingDocVo> list;
		final MappingVo mappingVo;
		mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setMappingName(mapName);

		list = MappingHelper.getAllMapDocs(mapId);
		final MapVo mapVo = new MapVo();
		mapVo.setMappingDocVo(list);
		mapVo.setMappingVO(mappingVo);
		request.setAttribute("mapspec", mapVo);
		request.setAttribute("mode", "screen");

		return mapping.findForward("doclist");
	}

	public ActionForward deleteMapDoc(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) {
		final HttpSession session = request.getSession(false);
		String mapDocId;
		String mapDocUrl;
		String mapId;
		boolean isDeleted;
		File file;
		mapDocId = request.getParameter("mapDocId");
		mapId = request.getParameter("mapId");
		new MappingHelper();
		mapDocUrl = MappingHelper.getMapDocURL(mapId, mapDocId);
		final String projectId = (String) session.getAttribute("projId");

		isDeleted = MappingHelper.deleteMapDoc(mapId, mapDocId);

		if (mapDocUrl != null && isDeleted) {

			file = new SaferFile(mapDocUrl);
			if (file.exists()) {
				file.delete();
			}
			final List<MappingDocVo> list;
			final MappingVo mappingVo;
			mappingVo = new MappingVo();
			mappingVo.setMapId(mapId);
			list = MappingHelper.getAllMapDocs(mapId);
			final MapVo mapVo = new MapVo();
			mapVo.setMappingDocVo(list);
			mapVo.setMappingVO(mappingVo);
			request.setAttribute("mapspec", mapVo);
			request.setAttribute(
					"List",
					LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.susdelprjdoc"));
			request.setAttribute("context", "project");
			session.removeAttribute("attach");
			request.setAttribute("mapId", mapId);
			request.setAttribute("mapDocId", mapDocId);
			request.setAttribute("projId", projectId);
			request.setAttribute("status", "Active");
			return mapping.findForward("getmapdoc");
		}

		request.setAttribute(
				"List",
				LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.exeoccurnotdelthedocdet"));
		return mapping.findForward("error");
	}

	public ActionForward getEditMapDocById(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {

		String docId;
		MappingManagerForm mapDocFormBean;
		List<MappingDocVo> list;

		docId = request.getParameter("docId");
		mapDocFormBean = null;

		new MappingHelper();
		list = MappingHelper.getMapDocById(docId);
		mapDocFormBean = MappingHelper.getMapDocDetailsId(docId);

		// copying the fields from bean class to struts form
		BeanUtils.copyProperties(form, mapDocFormBean);

		request.setAttribute("List", list);
		return mapping.findForward("editmapdoc");
	}

	public ActionForward getMapDocViewById(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		final HttpSession session = request.getSession(false);
		String docId;
		String status;
		MappingManagerForm mapDocFormBean;

		String mapId = "";
		String projectName = "";
		String mapName = "";
		String projId = "";
		String mode = "";
		String docMode = "";
		List<MappingDocVo> list;

		docId = request.getParameter("docId");
		status = request.getParameter("status");
		mapId = request.getParameter("mapId");
		projId = request.getParameter("projId");
		mode = request.getParameter("mode");
		docMode = request.getParameter("docMode");
		list = null;

		new MappingHelper();
		list = MappingHelper.getMapDocById(docId);

		if (mapId != null && !mapId.isEmpty() && projId != null
				&& !projId.isEmpty()) {
			mapName = MappingHelper.getmapName(mapId);
			projectName = MappingHelper.getProjName(projId);
		}
		mapDocFormBean = MappingHelper.getMapDocDetailsId(mapId, docId);
		mapDocFormBean.setMapId(mapId);
		mapDocFormBean.setMode(mode);

		if (projId == null || "".equals(projId)) {
			projId = (String) session.getAttribute("ProjectID");
		}

		// copying the fields from bean class to struts form
		BeanUtils.copyProperties(form, mapDocFormBean);

		request.setAttribute("List", list);
		request.setAttribute("projId", projId);
		request.setAttribute("status", status);
		request.setAttribute("mode", mode);
		if ("view".equalsIgnoreCase(docMode)) {
			request.setAttribute("docMode", "view");
		} else {
			// show mapname and project name and make docMode as addOrEdit, for
			// the jsp
			request.setAttribute("mapName", mapName);
			request.setAttribute("projectName", projectName);
			request.setAttribute("docMode", "addOrEdit");

		}
		return mapping.findForward("viewmapdoc");

	}

	public ActionForward editMapDocById(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) {
		final MappingManagerForm mappingForm = (MappingManagerForm) form;
		HttpSession session;

		String mapDocId;

		String mapId;
		String projId;
		String approvedBy;
		String approvalFlag;
		String documentStatus;
		String attachdoc;
		String completePath;
		String approvalTime;
		boolean success;
		final String userId;

		MappingDocVo mapDocVo;

		mapId = "";
		projId = "";
		approvedBy = "";
		approvalFlag = "";
		documentStatus = "";
		attachdoc = "";
		completePath = "";
		approvalTime = "";
		success = true;

		session = request.getSession(false);

		final UserDetails user = (UserDetails) session
				.getAttribute("userDetails");
		userId = user.getUserId();

		final String docName = mappingForm.getMapDocName();
		final String descript = mappingForm.getMapDocIntededUseDescr();
		final String Owner = mappingForm.getMapDocOwner();
		mapDocId = mappingForm.getMapDocId();
		mapId = mappingForm.getMapId();
		projId = mappingForm.getProjectId();
		if (projId == null || "".equals(projId)) {
			projId = (String) session.getAttribute("ProjectID");
		}
		approvedBy = mappingForm.getApprovedBy();
		if ("1".equalsIgnoreCase(mappingForm.getApprovalReqdFlag())) {
			approvalFlag = "Y";
		} else {
			approvalFlag = "N";
		}
		documentStatus = mappingForm.getDocumentStatus();
		attachdoc = mappingForm.getAttachdoc();
		completePath = mappingForm.getSaveFilePath();
		if (completePath == null || completePath.equals("")
				|| completePath.equals(" ")) {
			completePath = (String) session.getAttribute("completePath");
		}
		if (completePath == null) {
			completePath = attachdoc;
		}
		final String mapDocType = completePath.substring(completePath
				.lastIndexOf(".") + 1);

		approvalTime = mappingForm.getApprovalTime();
		if (!(documentStatus.equalsIgnoreCase("Approved"))) {
			approvedBy = "";
			approvalTime = null;
		}
		if (approvalFlag.equalsIgnoreCase("N")) {
			approvedBy = "";
			approvalTime = null;
			documentStatus = "";
		}
		final String lastmodifiedBy = userId;

		mapDocVo = new MappingDocVo();

		mapDocVo.setMapDocName(docName);
		mapDocVo.setMapDocType(mapDocType);
		mapDocVo.setMapDocIntededUseDescr(descript);
		mapDocVo.setMapDocOwner(Owner);

		mapDocVo.setMapDocId(mapDocId);
		mapDocVo.setMapId(mapId);
		mapDocVo.setAprovalDate(approvalTime);
		mapDocVo.setLastModifiedBy(lastmodifiedBy);
		mapDocVo.setAttachDoc(completePath);

		mapDocVo.setApprovedBy(approvedBy);
		mapDocVo.setDocumentStatus(documentStatus);
		mapDocVo.setApprovalFlag(approvalFlag);
		mapDocVo.setDocumentLink(mappingForm.getDocumentLink());
		final MappingHelper mappingHelper = new MappingHelper();
		success = mappingHelper.updateMapDoc(mapDocVo);
		if (success) {

			request.setAttribute("List", LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.susupdateprjdoc"));
			request.setAttribute("context", "project");
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			request.setAttribute("mapId", mapId);
			request.setAttribute("projId", projId);
			request.setAttribute("status", "Active");
			return mapping.findForward("getmapdoc");

		}
		session.removeAttribute("completePath");
		request.setAttribute(
				"List",
				LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.exeoccurnotmodifydoc"));

		return mapping.findForward("error");
	}

	public ActionForward updateMap(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		MappingManagerForm updateMapForm;

		updateMapForm = new MappingManagerForm();
		boolean isWithInProject = false;
		final String sourceId = request.getParameter("sid").trim();
		final String targetId = request.getParameter("tid").trim();

		final String mapName = request.getParameter("mName").trim();
		final String actionType = request.getParameter("actType").trim();
		String staticContent;
		SmartTokenizer srcs;
		SmartTokenizer tars;
		SmartTokenizer styleNames;
		int srcsCount;
		int tarsCount;
		String strTokens;
		List<String> mappingNames;

		srcs = new SmartTokenizer(sourceId, ":");
		styleNames = new SmartTokenizer(sourceId, ":");
		tars = new SmartTokenizer(targetId, ":");

		// count tokens
		srcsCount = srcs.countTokens();
		tarsCount = tars.countTokens();

		mappingNames = new ArrayList<String>();

		while (styleNames.hasMoreTokens()) {
			strTokens = styleNames.nextToken();
			mappingNames.add(strTokens);
		}

		srcs.nextToken(); // value id --skip
		final String srcProjectId = srcs.nextToken(); // Get project Id
		srcs.nextToken(); // value folder --skip
		srcs.nextToken(); // Get folder Id --skip <This if Folder Type contains
		// folders>
		tars.nextToken(); // value id --skip
		final String destProjectId = tars.nextToken(); // Get project Id
		final String destSubjectId = tars.nextToken();
		// Setting instance variables in the form
		updateMapForm.setTargetId(targetId);
		updateMapForm.setSourceId(sourceId);
		updateMapForm.setActionType(actionType);
		updateMapForm.setMapName(mapName);

		// Copying properties from bean to form
		BeanUtils.copyProperties(form, updateMapForm);
		if (srcProjectId.equals("") || !srcProjectId.equalsIgnoreCase(destProjectId) || (actionType == null || !(actionType.trim().equalsIgnoreCase(
				"CopySelected") || actionType.trim().equalsIgnoreCase(
				"CopyAll")))) {
			staticContent = "Mapping name(" + mapName
					+ ") already exists in destination. "
					+ "Do you want to replace or rename mapping?";

			updateMapForm.setProjectId(destProjectId);
			updateMapForm.setSubjectId(destSubjectId);
		} else {
			isWithInProject = true;
			staticContent = "Mapping name(" + mapName
					+ ") already exists in the Project. "
					+ "Please enter a new Map Name.";
			updateMapForm.setProjectId(srcProjectId);
		}

		request.setAttribute("projectId", updateMapForm.getProjectId());
		request.setAttribute("subjectId", destSubjectId);
		request.setAttribute("staticContent", staticContent);
		request.setAttribute("isWithInProject", isWithInProject);
		request.setAttribute("tid", targetId);
		request.setAttribute("sid", sourceId);
		request.setAttribute("mName", mapName);
		request.setAttribute("actType", actionType);

		return mapping.findForward("updatemap");
	}

	public ActionForward updateMapping(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) {
		MappingManagerForm updateMapForm;
		final HttpSession session = request.getSession(false);
		updateMapForm = (MappingManagerForm) form;
		final String sourceId = updateMapForm.getSourceId();
		final String targetId = updateMapForm.getTargetId();
		final String actionType = updateMapForm.getActionType();

		final String mapName = updateMapForm.getMapName();

		final UserDetails user = (UserDetails) session
				.getAttribute("userDetails");

		final String userID = user.getUserId();

		// Instantiate Objects
		final MappingHelper mappingHelper = new MappingHelper();
		SmartTokenizer srcs;
		SmartTokenizer tars;
		String umap;
		String newMApId;
		String sourceMapid1;

		String destSubjectId;
		String destProjectId;

		srcs = new SmartTokenizer(sourceId, ":");

		tars = new SmartTokenizer(targetId, ":");
		// count tokens
		srcs.countTokens();

		tars.countTokens();

		srcs.nextToken(); // value id --skip

		srcs.nextToken(); // Get project Id

		srcs.nextToken(); // value folder --skip
		sourceMapid1 = srcs.nextToken();
		tars.nextToken(); // value id --skip
		destProjectId = tars.nextToken();
		destSubjectId = tars.nextToken();

		umap = request.getParameter("umap");
		if (umap.equals("Replace")) {
			DwrTreeService treeService = new DwrTreeService();
			newMApId = treeService.copyMapping(sourceId, targetId, umap,
					actionType, user);
			if (newMApId != null) {

				request.setAttribute("mapId", newMApId);
				request.setAttribute("projectId", destProjectId);
				request.setAttribute("subjectId", destSubjectId);
				request.setAttribute("verFlag", "updateMapping");
				request.setAttribute("responseText", newMApId);

				final String sendEmailOnCopyMap = updateMapForm
						.getSendEmailOnCopyMap();

				if ("true".equalsIgnoreCase(sendEmailOnCopyMap)) {

					final String emailComments = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(updateMapForm.getEmailComments()));

					mappingHelper.sendMapNotification(newMApId, sourceMapid1,
							"copy", emailComments);
					return mapping.findForward("responsepage");
				} else {
					return mapping.findForward("responsepage");
				}
			}

		} else if (umap.equals("Rename")) {

			new DwrTreeService();
			newMApId = DwrTreeService.renameMapping(sourceId, targetId, mapName,
					actionType, user);

			if (newMApId != null) {

				request.setAttribute("mapId", newMApId);

				request.setAttribute("projectId", destProjectId);
				request.setAttribute("subjectId", destSubjectId);
				request.setAttribute("verFlag", "updateMapping");
				final String sendEmailOnCopyMap = updateMapForm
						.getSendEmailOnCopyMap();
				if ("true".equalsIgnoreCase(sendEmailOnCopyMap)) {

					final String emailComments = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(updateMapForm.getEmailComments()));

					mappingHelper.sendMapNotification(newMApId,
							sourceMapid1, "copy", emailComments);
					request.setAttribute("responseText", newMApId);
					return mapping.findForward("responsepage");
				} else {
					request.setAttribute("responseText", newMApId);
					return mapping.findForward("responsepage");

				}

			}

		}
		return mapping.findForward("projectlist");
	}

	public ActionForward exportType(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		String projId;
		String mapId;
		String extractSql;
		String docType;
		MappingManagerForm extractFormBean;
		DatabaseUtilDAO dbUtilDAO;

		extractFormBean = new MappingManagerForm();
		dbUtilDAO = new DatabaseUtilDAO();
		projId = request.getParameter("projId");
		mapId = request.getParameter("mapId");

		extractSql = dbUtilDAO.getExtractSql(Integer.parseInt(mapId));
		if (extractSql != null) {
			extractSql = ApplicationUtil.getPlainTextFromHTML(extractSql);
		}
		docType = dbUtilDAO.isMultiSource(Integer.parseInt(mapId));
		extractFormBean.setMapId(mapId);
		extractFormBean.setProjectId(projId);
		extractFormBean.setSourceSql(extractSql);
		extractFormBean.setMapType(docType);
		BeanUtils.copyProperties(form, extractFormBean);
		return mapping.findForward("exportds");

	}
}
