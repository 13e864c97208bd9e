/*
 * Handles web requests for documents attached to environments and other objects: listing, name
 * checks, adding, editing, deleting and streaming a stored file back. Most handlers first call
 * checkSessionAndUser and return its login forward when no user is logged in. They then copy form
 * or request fields into an ObjectDocumentVO and pass it to EnvironmentProcedures,
 * SystemEnvironmentHelper, BGTermService or ObjectDocumentHelper. Results go back as request
 * attributes, and write operations report through a "responseText" string whose parts are
 * separated by backticks. An uploaded file path may arrive in the session attribute
 * "completePath"; the save and edit handlers read it and then remove it.
 */
package com.brivonix.systemmanager.servlets;

import com.ads.forms.ObjectDocumentForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.BGTermService;
import unnamed.ObjectDocumentHelper;
import unnamed.EnvironmentProcedures;

/**
 * As a DispatchAction, each public method with the standard (mapping, form, request, response)
 * signature can be a dispatch target. checkSessionAndUser has a different signature, so it works
 * only as a helper called by the other methods.
 */
public class ObjectDocumentAction extends DispatchAction {
	private static final Logger logger = Logger
			.getLogger(ObjectDocumentAction.class);

	/**
	 * <p>
	 * Check the session and return the corresponding forward.
	 * </p>
	 * 
	 * @return the login forward when there is no session or logged-in user,
	 *         otherwise null
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping,
			HttpServletRequest request) {
		// getSession(false) returns null instead of creating a session, so an expired or
		// never-started session is detected rather than silently replaced by an empty one.
		HttpSession session = request.getSession(false);

		if (session == null) {
			request.setAttribute(
					"passwordwrong",
					LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.plsloginagin"));

			return mapping.findForward("login");
		} else {
			// A session can exist without a login, so the user attribute is checked separately;
			// both missing cases lead to the same "login" forward with the same localized re-login
			// message.
			UserDetails loggedDetail = (UserDetails) session
					.getAttribute("userDetails");

			if (loggedDetail == null) {
				request.setAttribute(
						"passwordwrong",
						LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.plsloginagin"));

				return mapping.findForward("login");
			}
		}

		// Null means the request may proceed; every caller in this class returns a non-null result
		// immediately.
		return null;
	}

	/**
	 * Lists the documents of one environment and passes the module name through to the
	 * "envdocuments" view.
	 */
	public ActionForward loadEnvironmentDocuments(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		ActionForward forward = this.checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}

		// Both parameters are required: calling trim() on a missing one throws
		// NullPointerException.
		String envId = request.getParameter("envId").trim();
		String modulename = request.getParameter("modulename").trim();
		EnvironmentProcedures envideproc = new EnvironmentProcedures();
		// getEnvironmentDocuments is static, so it is called on the class and not on the local
		// instance.
		request.setAttribute("envDocuments",
				EnvironmentProcedures.getEnvironmentDocuments(envId));
		request.setAttribute("modulename", modulename);
		return mapping.findForward("envdocuments");
	}

	/**
	 * Puts the helper's boolean verdict for a proposed name within one environment into
	 * responseText; unlike most handlers, it runs without the session check.
	 */
	public ActionForward validateSystemEnvDocName(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String envDocName = request.getParameter("envDocName").trim();
		String envId = request.getParameter("envId").trim();

		boolean validation = new SystemEnvironmentHelper()
				.validateSystemEnvDocName(envDocName, envId);
		request.setAttribute("responseText", validation);

		return mapping.findForward("responsepage");
	}

	public ActionForward saveSystemEnvironmentDocuments(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// The session is fetched before the check; once the check passes, both the session and its
		// userDetails attribute are known to be non-null.
		HttpSession session = request.getSession(false);
		ActionForward forward = this.checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}

		SystemEnvironmentHelper seh = new SystemEnvironmentHelper();
		ObjectDocumentForm objForm = (ObjectDocumentForm) form;

		ObjectDocumentVO envVO = new ObjectDocumentVO();
		String approvedDate = objForm.getApprovedDate();
		String envDocName = objForm.getObjectDocName();
		String objectDocIntended = objForm.getObjecttDocIntendedUseDesc();
		String objectDocOwner = objForm.getObjectDocOwner();
		String envId = objForm.getObjectId();
		String objecttDocStatus = objForm.getObjecttDocStatus();
		String approvedBy = objForm.getApprovedBy();
		String objectDocApprovalFlag = objForm.getObjectDocApprovalFlag();

		String completePath = null;
		// A path stored in the session takes precedence over the path in the form. Note that
		// getSession() here would create a session, but the earlier check already guarantees one
		// exists.
		if (null == (String) request.getSession().getAttribute("completePath")) {
			completePath = objForm.getObjectDocObject();
		} else {
			completePath = (String) request.getSession().getAttribute(
					"completePath");
		}
		String type = null;
		// The guard rejects null, the literal text "null" and the empty string. The type is the
		// text after the last dot, so "/up/plan.v2.pdf" gives "pdf". A path with no dot makes
		// lastIndexOf return -1, so the substring starts at 0 and the whole path becomes the type.
		if ((completePath != null) && (!"null".equals(completePath))
				&& (!"".equalsIgnoreCase(completePath))) {
			type = completePath.substring(completePath.lastIndexOf(".") + 1);
			envVO.setObjectDocType(type);
		}
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String userId = user.getUserId();

		String documentLink = objForm.getDocumentLink();

		envVO.setObjectDocName(envDocName);
		envVO.setObjecttDocIntendedUseDesc(objectDocIntended);
		envVO.setObjectId(envId);
		envVO.setObjectDocOwner(objectDocOwner);
		envVO.setCreatedBy(userId);
		envVO.setDocumentLink(documentLink);
		envVO.setObjecttDocStatus(objecttDocStatus);
		envVO.setObjectDocObject(completePath);
		envVO.setApprovedDate(approvedDate);
		envVO.setApprovedBy(approvedBy);
		envVO.setObjectDocApprovalFlag(objectDocApprovalFlag);

		// The returned RequestStatus decides which of three responseText shapes is sent back.
		RequestStatus rs = seh.addEnvironmentDocuments(envVO);

		// responseText is a status tag, a backtick, then a message, for example
		// "success`Successfully Added New Document".
		if (rs.isRequestSuccess()) {
			request.setAttribute("responseText",
					"success`" + "Successfully Added New Document");
		} else {
			// A status message containing "Create failed" becomes "dbfailure" with localized text.
			// Any other failure becomes "authfailure`<message>`<number>", which passes the
			// helper's own message and code to the client.
			if (rs.getStatusMessage().indexOf("Create failed") != -1) {
				String responseText = "dbfailure";
				responseText += "`"
						+ LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.expoccrnotsaveprjdoc");
				request.setAttribute("responseText", responseText);
			} else {
				String responseText = "authfailure";
				responseText += "`" + rs.getStatusMessage() + "`"
						+ rs.getStatusNumber();
				request.setAttribute("responseText", responseText);
			}
		}
		// The session path is cleared on every outcome, so a later save or edit does not pick up
		// this upload again.
		session.removeAttribute("completePath");

		return mapping.findForward("responsepage");
	}

	/**
	 * Deletes the database record first and the stored file second.
	 */
	public ActionForward deleteEnvironmentDoc(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		ActionForward forward = this.checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}

		EnvironmentProcedures envProcedure = new EnvironmentProcedures();
		String envdocObjId = request.getParameter("documentobjectId");
		String envdocObjtypeId = request.getParameter("documentobjecttypeId");

		// The stored path is read before the record is deleted, because it is looked up by the
		// same identifiers the deletion uses.
		String envDocPath = EnvironmentProcedures.getEnvDocPath(envdocObjId,
				envdocObjtypeId);
		boolean deletedoc = envProcedure.deleteEnvironmentDocRecord(envdocObjId,
				envdocObjtypeId);

		// The file is removed only when the record deletion succeeded. responseText reflects only
		// the record deletion, so the outcome of the file delete is not reported.
		if (deletedoc && (envDocPath != null)) {
			SaferFile file = new SaferFile(envDocPath);

			if (file.exists()) {
				file.delete();
			}
		}

		request.setAttribute("responseText", deletedoc);

		return mapping.findForward("responsepage");
	}

	/**
	 * Loads one environment document into "objectVo" for the edit form.
	 */
	public ActionForward getEnvDocById(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ObjectDocumentVO objectVo = new ObjectDocumentVO();
		EnvironmentProcedures envProcedure = new EnvironmentProcedures();
		ActionForward forward = this.checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}

		String option = request.getParameter("option");
		String documentId = request.getParameter("documentId");
		String docfilepath = request.getParameter("docfilepath");

		// Falling back to the request attribute lets another action forward here with the id set
		// as an attribute instead of a parameter.
		if (documentId == null) {
			documentId = (String) request.getAttribute("documentId");
		}

		objectVo.setObjectDocId(documentId);
		objectVo.setObjectDocObject(docfilepath);
		// The lookup returns the object that is stored for the view; the VO built above only
		// carries the lookup keys.
		objectVo = EnvironmentProcedures.getEnvDocById(objectVo);
		request.setAttribute("objectVo", objectVo);

		return mapping.findForward("editenvdocdetails");
	}

	/**
	 * Updates an environment document and may replace its attachment. Unlike the add handlers, it
	 * has no session check at its start.
	 */
	public ActionForward editEnvDocById(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String extension = "";
		ObjectDocumentForm objectForm = (ObjectDocumentForm) form;

		EnvironmentProcedures envpro = new EnvironmentProcedures();

		HttpSession session = request.getSession(false);

		String documentName = objectForm.getObjectDocName();
		String description = objectForm.getObjecttDocIntendedUseDesc();
		String owner = objectForm.getObjectDocOwner();
		// Here the form's objectDocId is the document key and its objectId is the type key; both
		// are used for the stored-path lookup and the update.
		String envId = objectForm.getObjectDocId();
		String objecttypeId = objectForm.getObjectId();
		String approvedDate = objectForm.getApprovedDate();
		String lastModifiedDate = objectForm.getLastModifiedDate();
		String completePath = null;

		if (null == (String) request.getSession().getAttribute("completePath")) {
			completePath = objectForm.getObjectDocObject();
		} else {
			completePath = (String) request.getSession().getAttribute(
					"completePath");
		}

		// postPath is the attachment path currently stored for this document.
		String postPath = EnvironmentProcedures.getEnvDocPath(envId,
				objecttypeId);

		String approvedFlag = objectForm.getObjectDocApprovalFlag();
		String envstatus = objectForm.getObjecttDocStatus();
		String approvedby = objectForm.getApprovedBy();

		ObjectDocumentVO envVO = new ObjectDocumentVO();
		boolean edited = false;

		// A new path takes precedence. Otherwise the stored path is kept and its extension is
		// recomputed. If neither path is present, the extension stays the empty string.
		if ((completePath != null) && (!"".equals(completePath))) {
			envVO.setObjectDocAttachment(completePath);
			extension = completePath.substring(completePath.lastIndexOf(".") + 1);
		} else {
			envVO.setObjectDocAttachment(postPath);

			if (postPath != null) {
				extension = postPath.substring(postPath.lastIndexOf(".") + 1);
			}
		}

		// The old file is marked only when a new path exists and differs from the stored one,
		// ignoring case. For example, stored "/d/a.doc" and new "/d/b.pdf" mark "/d/a.doc", while
		// an identical path marks nothing.
		File file = null;

		// A newly uploaded attachment replaces the stored file
		if ((completePath != null) && (!"".equals(completePath))
				&& (!completePath.equalsIgnoreCase(postPath))
				&& (postPath != null)) {
			file = new SaferFile(postPath);
		}

		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String userId = user.getUserId();
		envVO.setObjectId(objecttypeId);
		envVO.setObjectDocName(documentName);
		envVO.setObjectDocType(extension);
		envVO.setLastModifiedBy(userId);
		envVO.setObjectDocOwner(owner);
		envVO.setObjecttDocIntendedUseDesc(description);
		envVO.setObjectDocId(envId);
		envVO.setDocumentLink(objectForm.getDocumentLink());
		envVO.setApprovedDate(approvedDate);
		envVO.setObjectDocObject(completePath);
		envVO.setObjectDocApprovalFlag(approvedFlag);
		envVO.setApprovedBy(approvedby);
		envVO.setObjecttDocStatus(envstatus);
		envVO.setLastModifiedDate(lastModifiedDate);

		// The VO carries the raw completePath as the document object, even when the attachment
		// fell back to postPath.
		edited = envpro.updateEnvironmentDoc(envVO);

		// The old file is deleted only after the update succeeds, so a failed update leaves the
		// previous attachment on disk.
		if (edited) {
			if ((file != null) && file.exists()) {
				file.delete();
			}
			// On success, "attach" is cleared as well as "completePath"; on failure, only
			// "completePath" is cleared.
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			request.setAttribute("responseText",
					"success`"
							+ LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.susupdateprjdoc"));
		} else {
			session.removeAttribute("completePath");
			// The failure responseText has an empty status tag: it starts directly with the
			// backtick.
			request.setAttribute(
					"responseText",
					"`"
							+ LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.exeoccurnotmodifydoc"));
		}

		return mapping.findForward("responsepage");
	}

	/**
	 * Follows the same flow as saveSystemEnvironmentDocuments but stores a support file through
	 * BGTermService. Only the name, description, object id, creator, link, path and type are
	 * copied; owner, status and approval fields are not.
	 */
	public ActionForward saveBGMSupportFiles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		ActionForward forward = this.checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}

		ObjectDocumentForm objForm = (ObjectDocumentForm) form;

		ObjectDocumentVO envVO = new ObjectDocumentVO();
		String envDocName = objForm.getObjectDocName();
		String objectDocIntended = objForm.getObjecttDocIntendedUseDesc();

		String envId = objForm.getObjectId();
		String completePath = null;
		if (null == (String) request.getSession().getAttribute("completePath")) {
			completePath = objForm.getObjectDocObject();
		} else {
			completePath = (String) request.getSession().getAttribute(
					"completePath");
		}
		String type = null;
		if ((completePath != null) && (!"null".equals(completePath))
				&& (!"".equalsIgnoreCase(completePath))) {
			type = completePath.substring(completePath.lastIndexOf(".") + 1);
			envVO.setObjectDocType(type);
		}
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String userId = user.getUserId();

		String documentLink = objForm.getDocumentLink();

		envVO.setObjectDocName(envDocName);
		envVO.setObjecttDocIntendedUseDesc(objectDocIntended);
		envVO.setObjectId(envId);
		envVO.setCreatedBy(userId);
		envVO.setDocumentLink(documentLink);
		envVO.setObjectDocObject(completePath);

		BGTermService bgService = new BGTermService();
		// Success and failure are mapped to the same three responseText shapes as the environment
		// document save.
		RequestStatus rs = bgService.addBGSupportFile(envVO);

		if (rs.isRequestSuccess()) {
			request.setAttribute("responseText",
					"success`" + "Successfully Added New File");
		} else {
			if (rs.getStatusMessage().indexOf("Create failed") != -1) {
				String responseText = "dbfailure";
				responseText += "`"
						+ LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.expoccrnotsaveprjdoc");
				request.setAttribute("responseText", responseText);
			} else {
				String responseText = "authfailure";
				responseText += "`" + rs.getStatusMessage() + "`"
						+ rs.getStatusNumber();
				request.setAttribute("responseText", responseText);
			}
		}
		session.removeAttribute("completePath");

		return mapping.findForward("responsepage");
	}

	/**
	 * <p>
	 * Add New Document with attachment .
	 * </p>
	 * 
	 * @return The forward value.
	 */
	public ActionForward addDocument(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Unlike the other save handlers, this one takes the upload path only from the session and
		// never falls back to the form.
		HttpSession session = request.getSession(false);
		ActionForward forward = this.checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}

		ObjectDocumentForm objForm = (ObjectDocumentForm) form;

		ObjectDocumentVO envVO = new ObjectDocumentVO();
		String envDocName = objForm.getObjectDocName();
		String objectDocIntended = objForm.getObjecttDocIntendedUseDesc();
		String envId = objForm.getObjectId();
		String Objecttypeid = objForm.getObjectTypeId();
		String objecttDocStatus = objForm.getObjecttDocStatus();
		String approvedBy = objForm.getApprovedBy();

		String objectDocApprovalFlag = objForm.getObjectDocApprovalFlag();
		String approvedDate = objForm.getApprovedDate();
		UserDetails userDetail = (UserDetails) session
				.getAttribute("userDetails");
		String docPath = userDetail.getDocPath();

		String completePath = (String) session.getAttribute("completePath");

		String type = "";
		// The extension comes from the file name alone, so "report.final.xlsx" gives "xlsx".
		// Without an upload, the path becomes a single space and the type stays the empty string.
		if (completePath != null) {
			SaferFile file = new SaferFile(completePath);
			String name = file.getName();
			String extension = name.substring(name.lastIndexOf(".") + 1);
			type = extension;
		} else {
			completePath = " ";
		}

		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String userId = user.getUserId();

		String documentLink = objForm.getDocumentLink();
		String ownerId = objForm.getObjectDocOwner();
		envVO.setObjectDocName(envDocName);
		envVO.setObjecttDocIntendedUseDesc(objectDocIntended);
		envVO.setObjectId(envId);
		envVO.setCreatedBy(userId);
		envVO.setDocumentLink(documentLink);
		envVO.setObjectDocObject(completePath);
		envVO.setObjectDocType(type);
		envVO.setObjectDocOwner(ownerId);
		// This is the only save handler that also records the object type id taken from the form.
		envVO.setObjectTypeId(Objecttypeid);
		envVO.setObjecttDocStatus(objecttDocStatus);
		envVO.setApprovedDate(approvedDate);
		envVO.setApprovedBy(approvedBy);
		envVO.setObjectDocApprovalFlag(objectDocApprovalFlag);
		ObjectDocumentHelper objectHelper = new ObjectDocumentHelper();
		// ObjectDocumentHelper handles generic object documents, as opposed to the
		// environment-specific procedures used above.
		RequestStatus rs = objectHelper.addDocument(envVO);

		if (rs.isRequestSuccess()) {
			request.setAttribute("responseText",
					"success`" + "Successfully Added New File");
		} else {
			if (rs.getStatusMessage().indexOf("Create failed") != -1) {
				String responseText = "dbfailure";
				responseText += "`"
						+ LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.expoccrnotsaveprjdoc");
				request.setAttribute("responseText", responseText);
			} else {
				String responseText = "authfailure";
				responseText += "`" + rs.getStatusMessage() + "`"
						+ rs.getStatusNumber();
				request.setAttribute("responseText", responseText);
			}
		}
		// Cleared regardless of the outcome, in the same way as the other save handlers.
		session.removeAttribute("completePath");

		return mapping.findForward("responsepage");
	}

	/**
	 * <p>
	 * Load the Document grid.
	 * </p>
	 * 
	 * @return The forward value.
	 */
	public ActionForward loadDocumentsGrid(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		ActionForward forward = this.checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}

		// objectId and objectType are required and trimmed, while objectTypeId is passed through
		// as received.
		String objectId = request.getParameter("objectId").trim();
		String objectType = request.getParameter("objectType").trim();
		String objectTypeId = request.getParameter("objectTypeId");

		// objectType only gates the lookup; the query itself is keyed by objectId and
		// objectTypeId.
		if (objectType != null) {
			ObjectDocumentHelper objectHelper = new ObjectDocumentHelper();
			request.setAttribute("supportfiles",
					objectHelper.getDocuments(objectId, objectTypeId));
		}

		return mapping.findForward("documentsgrid");
	}

	/**
	 * <p>
	 * Get the Document for the passed document Id.
	 * </p>
	 * 
	 * @return The forward value.
	 */
	public ActionForward getDocument(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionForward forward = this.checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}

		ObjectDocumentHelper objectHelper = new ObjectDocumentHelper();

		// The document is looked up by the "objectId" request parameter and shown through
		// "editdocumentform".
		ObjectDocumentVO objectVo = objectHelper.getDocument(request
				.getParameter("objectId"));
		request.setAttribute("objectVo", objectVo);

		return mapping.findForward("editdocumentform");
	}

	/**
	 * <p>
	 * Delete the Document for the passed object Document Id.
	 * </p>
	 * 
	 * @return The forward value.
	 */
	public ActionForward deleteDocument(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		ActionForward forward = this.checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}

		ObjectDocumentHelper objectHelper = new ObjectDocumentHelper();
		String objectDocId = request.getParameter("objectDocId");
		String objectTypeId = request.getParameter("objectTypeId");
		// Deletion is keyed by objectDocId alone. Unlike deleteEnvironmentDoc, no file on disk is
		// removed here.
		RequestStatus status = objectHelper.deleteDocument(objectDocId);

		request.setAttribute("responseText", status.isRequestSuccess());

		return mapping.findForward("responsepage");
	}

	/**
	 * <p>
	 * Method to update the document.
	 * </p>
	 * 
	 * @return The forward value.
	 */
	public ActionForward updateDocument(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// Updates a generic object document along the same path rules as editEnvDocById, but
		// through ObjectDocumentHelper; there is no session check at its start.
		ObjectDocumentForm objectForm = (ObjectDocumentForm) form;
		ObjectDocumentHelper objectHelper = new ObjectDocumentHelper();

		String extension = "";
		HttpSession session = request.getSession(false);

		String documentName = objectForm.getObjectDocName();
		String description = objectForm.getObjecttDocIntendedUseDesc();
		String owner = objectForm.getObjectDocOwner();
		String objectDocId = objectForm.getObjectDocId();
		String objectId = objectForm.getObjectId();
		String objectTypeId = objectForm.getObjectTypeId();
		String approvedDate = objectForm.getApprovedDate();
		String lastModifiedDate = objectForm.getLastModifiedDate();
		String completePath = null;

		if (null == (String) request.getSession().getAttribute("completePath")) {
			completePath = objectForm.getObjectDocObject();
		} else {
			completePath = (String) request.getSession().getAttribute(
					"completePath");
		}

		// The stored path is looked up by document id and object type id before anything changes.
		String postPath = objectHelper.getDocumentPath(objectDocId,
				objectTypeId);

		String approvedFlag = objectForm.getObjectDocApprovalFlag();
		String envstatus = objectForm.getObjecttDocStatus();
		String approvedby = objectForm.getApprovedBy();
		String approvedDate1 = objectForm.getApprovedDate();

		ObjectDocumentVO objectVo = new ObjectDocumentVO();
		RequestStatus status = null;

		// Same selection as in editEnvDocById: a new non-empty path wins, otherwise the stored
		// path and its extension are kept.
		if ((completePath != null) && (!"".equals(completePath))) {
			objectVo.setObjectDocAttachment(completePath);
			extension = completePath.substring(completePath.lastIndexOf(".") + 1);
		} else {
			objectVo.setObjectDocAttachment(postPath);

			if (postPath != null) {
				extension = postPath.substring(postPath.lastIndexOf(".") + 1);
			}
		}

		File file = null;

		// A newly uploaded attachment replaces the stored file
		if ((completePath != null) && (!"".equals(completePath))
				&& (!completePath.equalsIgnoreCase(postPath))
				&& (postPath != null)) {
			file = new SaferFile(postPath);
		}

		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String userId = user.getUserId();
		objectVo.setObjectId(objectId);
		objectVo.setObjectDocName(documentName);
		objectVo.setObjectDocType(extension);
		objectVo.setObjectDocOwner(owner);
		objectVo.setLastModifiedBy(userId);
		objectVo.setObjecttDocIntendedUseDesc(description);
		objectVo.setObjectDocId(objectDocId);
		objectVo.setDocumentLink(objectForm.getDocumentLink());
		// The form's approved date is written to both createdDate and approvedDate.
		objectVo.setCreatedDate(approvedDate);
		objectVo.setObjectDocApprovalFlag(approvedFlag);
		objectVo.setApprovedBy(approvedby);
		objectVo.setApprovedDate(approvedDate1);
		objectVo.setObjecttDocStatus(envstatus);
		objectVo.setObjectDocObject(completePath);
		objectVo.setLastModifiedDate(lastModifiedDate);

		// The old attachment file is deleted only if this update reports success.
		status = objectHelper.updateDocument(objectVo);

		// The reply here is a bare "success" or "failure", with no backtick-separated message.
		if (status.isRequestSuccess()) {
			if ((file != null) && file.exists()) {
				file.delete();
			}
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			request.setAttribute("responseText", "success");
		} else {
			session.removeAttribute("completePath");
			request.setAttribute("responseText", "failure");
		}

		return mapping.findForward("responsepage");
	}

	/**
	 * <p>
	 * Method to validate the Document Name.
	 * </p>
	 * 
	 * @return The forward value.
	 */
	public ActionForward validateDocumentName(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// documentName is required and trimmed; objectId and objectTypeId select the set of
		// existing names to compare against.
		String documentName = request.getParameter("documentName").trim();
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");

		ObjectDocumentHelper objectHelper = new ObjectDocumentHelper();
		List list = objectHelper.getDocumentNames(objectId, objectTypeId);
		boolean isValid = true;

		// The name is compared against each existing name ignoring case, so "Plan" against an
		// existing "PLAN" gives false. An empty list leaves the result true.
		for (int i = 0; i < list.size(); i++) {
			String documentNamePresent = (String) list.get(i);

			if (documentNamePresent.equalsIgnoreCase(documentName)) {
				isValid = false;

				break;
			}
		}

		request.setAttribute("responseText", isValid);

		return mapping.findForward("responsepage");
	}

	/**
	 * Writes the raw bytes of the file named by "docPath" to the response body.
	 */
	public ActionForward viewImage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
			ActionForward forward = this.checkSessionAndUser(mapping, request);
			if (forward != null) {
				return forward;
			}
			// Starting with an empty array means a missing file produces an empty body rather than
			// an error.
			byte[] bytesArray = new byte[0];

			String filepath = request.getParameter("docPath");

			// Each "%27" is turned back into an apostrophe before the path is opened, so
			// "a%27b.png" becomes "a'b.png".
			filepath = filepath.replaceAll("%27", "'");

			SaferFile file = new SaferFile(filepath);
			if (file.exists()) {
				// The whole file is read into memory before anything is written to the client.
				try (FileInputStream fipstr = new FileInputStream(file);) {
					bytesArray = IOUtils.toByteArray(fipstr);
				}
			}

			// The body is written directly to the response output stream.
			try (ServletOutputStream sout = response.getOutputStream();) {
				sout.write(bytesArray);
				sout.flush();
				sout.close();
			}

			// The response has already been written; the forward returned here only ends the
			// dispatch.
			return mapping.findForward("");
		} catch (IOException e) {
			// The IOException leaves unchanged through the helper. The throw keyword tells the
			// compiler this path ends, even though the helper never returns normally.
			throw ObjectDocumentAction.<RuntimeException> rethrowUnchecked(e);
		}
	}

	/**
	 * Rethrows the given exception unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(
			Throwable thrown) throws T {
		// The cast to T is erased at run time, so it never fails. Because T is inferred as
		// RuntimeException at the call site, the checked exception passes without a throws clause.
		throw (T) thrown;
	}

}
