/*
 * Handles the Struts dispatch requests for a system's documents: showing the add form, listing,
 * viewing, checking names, saving, editing and deleting. Most handlers first call
 * checkSessionAndUser and return its login forward when it is non-null, so later code can read the
 * session's userDetails without its own null check. Save and edit take the attached file's path
 * from the session attribute completePath and store it, with its extension, on the
 * SystemDocumentForm. They then hand the form to SystemResourceHelper and remove that attribute.
 * Results reach the views as request attributes, mostly responseText and responseId, before a
 * forward by name.
 */
package com.brivonix.systemmanager.servlets;

import com.ads.forms.SystemDocumentForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.SystemEnvironmentService;

public class SystemManagerDocuments extends DispatchAction {
	private static final Logger log = Logger.getLogger(SystemManager.class.getName());

	/**
	 * This method is used to handle the requests of adding system documents
	 * 
	 * @param mapping
	 *            ActionMapping instance
	 * @param form
	 *            ActionForm instance
	 * @param request
	 *            HttpServletRequest instance
	 * @param response
	 *            HttpServletResponse instance
	 * @return ActionForward
	 */
	public ActionForward addNewSystemDocument(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String systemId = request.getParameter("systemId");

		// check for session and authorization for
		// specified user
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		// Looks up the display name from the systemId parameter as given, so the add form can show
		// which system the new document belongs to.
		SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();
		String SystemName = systemEnvironmentService.getSystemName(systemId);
		request.setAttribute("systemName", SystemName);

		return mapping.findForward("addsystemdocument");
	}

	/**
	 * This method is used to fetch the list of system documents
	 *
	 * @param mapping
	 *            ActionMapping instance
	 * @param form
	 *            ActionForm instance
	 * @param request
	 *            HttpServletRequest instance
	 * @param response
	 *            HttpServletResponse instance
	 * @return ActionForward
	 */

	public ActionForward loadSystemDocuments(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		// check for session and authorization for
		// specified user
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		// The parameter is trimmed before the lookup, so surrounding whitespace does not change
		// the id; it must be present because trim() is called on it directly.
		String sysId = request.getParameter("systemId").trim();
		SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();
		// The view gets the SystemDocumentVO collection unwrapped from the service result, under
		// the attribute systemDocuments.
		request.setAttribute("systemDocuments",
				systemEnvironmentService.getSystemDocuments(sysId).getSystemDocumentVO());

		return mapping.findForward("systemdocuments");
	}

	// Forward for Empty Form
	public ActionForward newSystemDocEmpty(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// No session check or data lookup runs here; the empty view is shown as is.
		return mapping.findForward("newsystemdocempty");
	}

	// Forward for Empty Edit Form
	public ActionForward editSystemDocEmpty(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		return mapping.findForward("editsystemdocempty");
	}

	/**
	 * This method is used to save new system documents.
	 * 
	 * @param mapping
	 *            ActionMapping object.
	 * @param form
	 *            ActionForm object.
	 * @param request
	 *            HttpServletRequest object.
	 * @param response
	 *            HttpServletResponse object.
	 * @return ActionForward object.
	 */
	public ActionForward saveSystemDocuments(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		// getSession(false) never creates a session, so this can be null. It is only dereferenced
		// after checkSessionAndUser has confirmed that a session holding userDetails exists.
		HttpSession session = request.getSession(false);

		// check for session and authorization for
		// specified user
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}

		SystemDocumentForm systemDocumentForm = (SystemDocumentForm) form;
		String approvalDate = systemDocumentForm.getApprovalDateTime();
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();

		// A missing, empty or "Invalid Date" approval value falls back to the current date-time.
		// Either way the value goes through ApplicationUtil.convertDate with the pattern
		// MM/dd/yyyy H:m:s before it is put back on the form.
		if (approvalDate != null && !approvalDate.equals("") && !approvalDate.equals("Invalid Date")) {
			approvalDate = ApplicationUtil.convertDate(approvalDate, "MM/dd/yyyy H:m:s");
		} else {
			approvalDate = ApplicationUtil.getCurrentDateTime();
			approvalDate = ApplicationUtil.convertDate(approvalDate, "MM/dd/yyyy H:m:s");
		}

		systemDocumentForm.setApprovalDateTime(approvalDate);
		UserDetails userDet = (UserDetails) session.getAttribute("userDetails");
		String createdBy = userDet.getUserId();
		String sysDocURL = userDet.getDocPath();

		// completePath is the attached file's path, kept in the session between requests. When it
		// is absent, a single space is stored as the document object and the type stays empty.
		String completePath = (String) session.getAttribute("completePath");
		String extension = "";

		if (completePath != null) {
			SaferFile attachedFile = new SaferFile(completePath);
			String fileName = attachedFile.getName();
			// The type is the text after the last dot, so "report.final.pdf" gives "pdf". A name
			// with no dot gives lastIndexOf -1, so substring(0) returns the whole name, e.g.
			// "README".
			int idx = fileName.lastIndexOf(".");
			extension = fileName.substring(idx + 1);
		} else {
			completePath = " ";
		}

		String systemId = systemDocumentForm.getSystemId();
		systemDocumentForm.setSystemId(systemId);
		systemDocumentForm.setCreatedBy(createdBy);
		systemDocumentForm.setSystemDocObject(completePath);
		systemDocumentForm.setSysDocType(extension);

		// The success flag of the returned RequestStatus picks the reply. On success, responseId
		// carries the system id to the success page.
		RequestStatus requestStatus = systemResourceHelper.addSystemDocuments(systemDocumentForm);

		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText",
					LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.succaddnewsysdoc"));
			request.setAttribute("responseId", systemId);
		} else {
			// Failures are split on the status message. A message without "Create failed" is sent
			// as authfailure, the message and the status number joined by backticks, e.g.
			// "authfailure`Not allowed`403". A message containing it is reported as dbfailure.
			if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
				request.setAttribute("responseText", "authfailure" + "`" + requestStatus.getStatusMessage()
						+ "`" + requestStatus.getStatusNumber());
			} else {
				request.setAttribute("responseText",
						"dbfailure" + "`" + LanguageUtil.getLangProperty(request.getSession(), ""));
			}
		}

		// The attachment path is cleared whether or not the save succeeded, so a later save or
		// edit in the same session starts without it.
		request.getSession().removeAttribute("completePath");
		return mapping.findForward("smsuccesspage");
	}

	/**
	 * This method is used to delete system document based on given document id
	 * 
	 * @param mapping
	 *            ActionMapping instance
	 * @param form
	 *            ActionForm instance
	 * @param request
	 *            HttpServletRequest instance
	 * @param response
	 *            HttpServletResponse instance
	 * @return ActionForward
	 */
	public ActionForward deleteSystemDocument(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		// check for session and authorization for
		// specified user
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}

		String systemDocumentId = request.getParameter("systemDocumentId");
		String systemId = request.getParameter("systemId");
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		// The stored file path is fetched before deleteSystemDoc runs, so the file can still be
		// removed once the record delete has finished.
		String sysDocURL = systemResourceHelper.getSystemDocURL(systemId, systemDocumentId);

		boolean deleteFlag = systemResourceHelper.deleteSystemDoc(systemId, systemDocumentId);

		// The file on disk is touched only when a path was found and the record delete reported
		// true. The success text is prefixed "Success`", while the failure text has an empty
		// prefix before the backtick.
		if (sysDocURL != null && deleteFlag) {

			File f = new SaferFile(sysDocURL);

			if (f.exists()) {
				f.delete();
			}
			request.setAttribute("responseText", "Success" + "`"
					+ LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.succudelsysdoc"));
		} else {

			request.setAttribute("responseText", "" + "`"
					+ LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.exceoccurtodeldoc"));
		}

		return mapping.findForward("responsepage");
	}

	/**
	 * This method is used to update system documents information
	 * 
	 * @param mapping
	 *            ActionMapping instance
	 * @param form
	 *            ActionForm instance
	 * @param request
	 *            HttpServletRequest instance
	 * @param response
	 *            HttpServletResponse instance
	 * @return ActionForward
	 */
	public ActionForward editSystemDocumentById(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);

		// check for session and authorization for
		// specified user
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}

		// userDetails is known to be present here because checkSessionAndUser returned null.
		UserDetails userDet = (UserDetails) session.getAttribute("userDetails");
		String createdBy = userDet.getUserId();

		SystemDocumentForm systemDocumentForm = (SystemDocumentForm) form;
		String approvalDate = systemDocumentForm.getApprovalDateTime();
		// The document's current file path is read before the update, so the replaced file can
		// still be found and removed afterwards.
		String oldSysDocObj = new SystemResourceHelper().getSystemDocURL(systemDocumentForm.getSystemId(),
				systemDocumentForm.getSysDocId());

		if (approvalDate != null && !approvalDate.equals("") && !approvalDate.equals("Invalid Date")) {
			approvalDate = ApplicationUtil.convertDate(approvalDate, "MM/dd/yyyy H:m:s");
		} else {
			approvalDate = ApplicationUtil.getCurrentDateTime();
			approvalDate = ApplicationUtil.convertDate(approvalDate, "MM/dd/yyyy H:m:s");
		}

		systemDocumentForm.setApprovalDateTime(approvalDate);

		String systemId = systemDocumentForm.getSystemId();
		String sysDocURL = userDet.getDocPath();

		// A path in the session means a new file was attached; otherwise the form's existing
		// systemDocObject is kept. The type is recomputed from whichever path is used, with the
		// same last-dot rule as on save.
		String completePath = null;
		completePath = (String) request.getSession().getAttribute("completePath");
		if (completePath == null) {
			completePath = systemDocumentForm.getSystemDocObject();
		}

		SaferFile attachedFile = new SaferFile(completePath);
		String fileName = attachedFile.getName();
		systemDocumentForm.setSystemDocObject(completePath);
		systemDocumentForm.setSysDocType(fileName.substring(fileName.lastIndexOf(".") + 1));
		systemDocumentForm.setSystemId(systemId);
		systemDocumentForm.setCreatedBy(createdBy);
		// The current user id is written as both createdBy and lastModifiedBy.
		systemDocumentForm.setLastModifiedBy(createdBy);
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();

		boolean flag = systemResourceHelper.updateSystemDocument(systemDocumentForm);

		if (flag) {
			// Boolean.parseBoolean yields true only for "true" in any case, so a missing isNewDoc
			// leaves the old file in place. The old file is removed only when it is non-empty and
			// differs from the new path, e.g. old /docs/a.pdf with new /docs/b.pdf.
			boolean isNewDoc = Boolean.parseBoolean(request.getParameter("isNewDoc"));

			if (isNewDoc && oldSysDocObj != null && !oldSysDocObj.isEmpty() && !oldSysDocObj.equals(completePath)) {
				File f = new SaferFile(oldSysDocObj);

				if (f.exists()) {
					f.delete();
				}
			}
			request.setAttribute("responseId", systemId);
			request.setAttribute("responseText",
					LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.succupdatesysdoc"));
		} else {
			request.setAttribute("responseText",
					LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.exceoccurtoupdatedoc"));
			// On failure, responseId carries the document id rather than the system id.
			request.setAttribute("responseId", systemDocumentForm.getSysDocId());
		}
		request.getSession().removeAttribute("completePath");
		return mapping.findForward("smsuccesspage");
	}

	/**
	 * This Method is used to get the System document Details based on System Document Id
	 * 
	 * @param mapping
	 *            ActionMapping instance
	 * @param form
	 *            ActionForm instance
	 * @param request
	 *            HttpServletRequest instance
	 * @param response
	 *            HttpServletResponse instance
	 * @return ActionForward
	 */
	public ActionForward getSystemDocViewById(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		// check for session and authorization for specified user
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		String sysDocId = request.getParameter("sysDocId");
		String option = request.getParameter("option");

		SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		SystemDocumentVO systemDocumentVO = systemResourceHelper.getSystemDocById(sysDocId);

		// Maps the approval flag for the view: "Y" in any case becomes "1", and anything else
		// becomes "0". That includes null, since the literal is the receiver of equalsIgnoreCase.
		if ("Y".equalsIgnoreCase(systemDocumentVO.getApprovalReqdFlag())) {
			systemDocumentVO.setApprovalReqdFlag("1");
		} else {
			systemDocumentVO.setApprovalReqdFlag("0");
		}

		// The system name comes from the document's own system id, not from a request parameter.
		String SystemName = systemEnvironmentService.getSystemName(systemDocumentVO.getSysId());
		request.setAttribute("systemDocId", sysDocId);
		request.setAttribute("documentDetails", systemDocumentVO);
		request.setAttribute("systemName", SystemName);

		// An option of "edit" in any case selects the edit view; any other value, or none, shows
		// the read-only details.
		if ("edit".equalsIgnoreCase(option)) {
			return mapping.findForward("documenteditdetails");
		}

		return mapping.findForward("documentdetails");
	}

	/**
	 * Returns null when the request has an existing session holding userDetails. Otherwise it sets
	 * the passwordwrong message and returns the login forward, which callers return at once.
	 * getSession(false) keeps this check from creating a session.
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request) {
		HttpSession session = request.getSession(false);

		if (session == null) {
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));

			return mapping.findForward("login");
		}

		UserDetails user = (UserDetails) session.getAttribute("userDetails");

		if (user == null) {
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));

			return mapping.findForward("login");
		} else {
			return null;
		}
	}

	/**
	 * Replies with the string form of validateSysteDocName's result in responseText. Both
	 * parameters are trimmed and must be present; no session check runs here.
	 */
	public ActionForward validateSystemDocName(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		String docName = request.getParameter("systemDocName").trim();
		String sysId = request.getParameter("systemId").trim();
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		String isDocNameExists = String.valueOf(systemResourceHelper.validateSysteDocName(docName, sysId));

		request.setAttribute("responseText", isDocNameExists);

		return mapping.findForward("responsepage");
	}

}
