/*
 * Handles creating, editing, listing, saving, updating and deleting email templates as a Struts
 * dispatch action. Each handler first calls checkSessionAndUser, which returns a login forward
 * when there is no session or no "userDetails" attribute, and null otherwise. After that check,
 * every handler builds an EmailTemplateService from the session user before calling it, then
 * either stores request attributes and forwards to a view, or writes JSON straight to the
 * response. Save and delete return a "success`message" string through the "responsepage" forward.
 */
package com.ads.requirementsmanager.action;

import com.ads.forms.EmailForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.EmailTemplateService;

/**
 * As a DispatchAction, Struts picks which public handler to run from the request parameter named
 * in the action mapping, so every handler keeps the standard four-argument signature.
 */
public class RQMEmailTemplateAction extends DispatchAction {

	/*
	 * Method to check the session and user object
	 * 
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request) {
		// Passing false means no new session is created, so null here means the user has no live
		// session.
		HttpSession session = request.getSession(false);
		try {
			// Both failure branches set the same localized "passwordwrong" message, always in the
			// default language, so the login page can explain why the user was sent back.
			if (null == session) {
				/* Redirect the login page if session expired */
				request.setAttribute("passwordwrong", LanguageUtil
						.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));
				return (mapping.findForward("login"));
			} else {
				/* Check user availability in the session */
				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
				if (null == userDetails) { 
					/* Redirect the login page if userdetails not available */
					request.setAttribute("passwordwrong", LanguageUtil
							.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));
					return (mapping.findForward("login"));
				}
			}
		} catch (Exception e) {
			// Any exception while reading the session, such as getAttribute on an invalidated
			// session or a failed cast, sends the user to login without the message.
			return (mapping.findForward("login"));
		}
		// Null means the caller may go on, and each handler tests for exactly this value before
		// doing its own work.
		return null;
	}

	/**
	 * managed email template new, edit and view form
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward loadSendEmailForm(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		ActionForward af = checkSessionAndUser(mapping, request);
		if (af != null) {
			return af;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String categorySelectionFlag = request.getParameter("categorySelectionFlag");
		String formMode = request.getParameter("formMode");
				
		// The service is constructed with the session user before its static methods are called,
		// in the same order as in every other handler.
		new EmailTemplateService(userDetails);
		List<String> availableEmailTemplateNames = new ArrayList<String>();

		// The mode match ignores case, but the category tests further down match exactly. A
		// missing or unknown formMode sets no attributes and still forwards to "sendemail".
		if ("new".equalsIgnoreCase(formMode)) {
			request.setAttribute("emailDetails", EmailTemplateService.getEmailDetails(categorySelectionFlag));
			List<EmailForm> allEmailTemplates = EmailTemplateService.getAllEmailTemplates();
			if (allEmailTemplates != null && !allEmailTemplates.isEmpty()) {
				for (EmailForm emailTemplate : allEmailTemplates) {
					availableEmailTemplateNames.add(emailTemplate.getTemplateName());
				}
			}
			// All existing template names go to the page along with the category details.
			request.setAttribute("allEmailTemplateNames", availableEmailTemplateNames);
			request.setAttribute("formMode", "new");

		} else if ("edit".equalsIgnoreCase(formMode)) {
			
			String emailTemplateId = request.getParameter("emailTemplateId");

			List<EmailForm> allEmailTemplates = EmailTemplateService.getAllEmailTemplates();
			if (allEmailTemplates != null && !allEmailTemplates.isEmpty()) {
				for (EmailForm emailTemplate : allEmailTemplates) {
					availableEmailTemplateNames.add(emailTemplate.getTemplateName());
				}
			}
			request.setAttribute("categorySelectionFlag", categorySelectionFlag);

			// parseInt throws NumberFormatException for a missing or non-numeric emailTemplateId,
			// and nothing here catches it, so it leaves the method.
			EmailForm emailTemplateForm = EmailTemplateService.getEmailTemplate(Integer.parseInt(emailTemplateId));
			// Defaults are read from application preferences only when the stored message is null,
			// picked by the category flag. The comments text is set along with the message even if
			// comments were already stored. A flag outside the three values leaves the message
			// null.
			if (emailTemplateForm.getEmailMessage() == null && "specification".equals(categorySelectionFlag)) {
				String emailMessage = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_MESSAGE");
				String comments = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_COMMENTS_MESSAGE");
				emailTemplateForm.setEmailMessage(emailMessage);
				emailTemplateForm.setCommentsMessage(comments);
			} else if (emailTemplateForm.getEmailMessage() == null && "artifact".equals(categorySelectionFlag)) {
				String emailMessage = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_ARTIFACT_MESSAGE");
				String comments = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_ARTIFACT_COMMENTS_MESSAGE");
				emailTemplateForm.setEmailMessage(emailMessage);
				emailTemplateForm.setCommentsMessage(comments);
			} else if (emailTemplateForm.getEmailMessage() == null && "specificationArtifact".equals(categorySelectionFlag)) {
				String emailMessage = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_ARTIFACT_MESSAGE");
				String comments = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_ARTIFACT_COMMENTS_MESSAGE");
				emailTemplateForm.setEmailMessage(emailMessage);
				emailTemplateForm.setCommentsMessage(comments);
			}

			String triggerOnString = emailTemplateForm.getTriggerOn();
			// triggerOn holds JSON with a "type" string and an "ON" array. For example,
			// {"type":"artifact","ON":["CREATE","UPDATE"]} becomes the map {type=artifact,
			// CREATE=TRUE, UPDATE=TRUE}. A missing key throws JSONException.
			JSONObject json = new JSONObject(triggerOnString);
			JSONArray onArray = json.getJSONArray("ON");
			HashMap<String, String> hmTriggerOn = new HashMap<String, String>();
			hmTriggerOn.put("type", json.getString("type"));
			for (int i = 0; i < onArray.length(); i++) {
				// Every entry in the array becomes a key whose value is "TRUE". An entry literally
				// named "type" would replace the type value stored above.
				hmTriggerOn.put(onArray.getString(i), "TRUE");
			}
			// The template's own name is taken out, so the list holds only the other templates'
			// names. List.remove drops just the first match.
			availableEmailTemplateNames.remove(emailTemplateForm.getTemplateName());
			request.setAttribute("allEmailTemplateNames", availableEmailTemplateNames);
			request.setAttribute("emailForm", emailTemplateForm);
			request.setAttribute("hmTriggerOn", hmTriggerOn);
			request.setAttribute("formMode", "edit");

		} else if ("view".equalsIgnoreCase(formMode)) {
			request.setAttribute("emailDetails", EmailTemplateService.getEmailDetails(categorySelectionFlag));
			List<EmailForm> allEmailTemplates = EmailTemplateService.getAllEmailTemplates();
			if (allEmailTemplates != null && !allEmailTemplates.isEmpty()) {
				for (EmailForm emailTemplate : allEmailTemplates) {
					availableEmailTemplateNames.add(emailTemplate.getTemplateName());
				}
			}
			request.setAttribute("allEmailTemplateNames", availableEmailTemplateNames);
			// View mode fills the same attributes as new mode, including formMode "new".
			request.setAttribute("formMode", "new");
		}
		return mapping.findForward("sendemail");
	}

	/**
	 * Load Email form
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward loadEmailForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ActionForward af = checkSessionAndUser(mapping, request);
		if (af != null) {
			return af;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String categorySelectionFlag = request.getParameter("categorySelectionFlag");
		
		new EmailTemplateService(userDetails);
		EmailForm emailDetails = EmailTemplateService.getEmailDetails(categorySelectionFlag);
		request.setAttribute("categorySelectionFlag", categorySelectionFlag);

		// Write the email details to the response as JSON
		ObjectMapper jsonMapper = new ObjectMapper();
		// With FAIL_ON_EMPTY_BEANS off, a bean with no serializable properties is written as {}
		// instead of raising an exception.
		jsonMapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
		String emailDetailsJson = jsonMapper.writeValueAsString(emailDetails);
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(emailDetailsJson);
		out.flush();

		// The JSON body has already been written and flushed, so no forward is returned.
		return null;
	}

	/**
	 * add Email Template method
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 */
	public ActionForward saveEmailTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward af = checkSessionAndUser(mapping, request);
		if (af != null) {
			return af;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		// The action mapping must bind an EmailForm to this action, or this cast throws
		// ClassCastException.
		EmailForm emailForm = (EmailForm) form;

		EmailTemplateService emailTemplateService = new EmailTemplateService(userDetails);
		RequestStatus requestStatus = emailTemplateService.saveEmailTemplate(emailForm);
		// The success flag and the message are joined by a backtick, for example "true`Saved" or
		// "false`Error".
		String responseText = requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage();
		request.setAttribute("responseText", responseText);

		return mapping.findForward("responsepage");
	}

	/**
	 * Get All EmailTemplate Details
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward getEmailTemplateDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ActionForward af = checkSessionAndUser(mapping, request);
		if (af != null) {
			return af;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		new EmailTemplateService(userDetails);

		List<EmailForm> emailTemplateDetailsList = EmailTemplateService.getAllEmailTemplates();
		// A null list skips the conversion, and the null is still stored as the attribute.
		if(emailTemplateDetailsList!= null){
			for (EmailForm emailForm : emailTemplateDetailsList) {
				String triggerOnString = emailForm.getTriggerOn();
				// Each template's triggerOn JSON is replaced by a readable label for the grid. For
				// example, "specificationArtifact" becomes "Specification Artifact". Any other
				// type keeps its raw value, and getString throws if "type" is missing.
				JSONObject emailTemplateTriggerArray = new JSONObject(triggerOnString);
				String type = emailTemplateTriggerArray.getString("type");
				if(type.equalsIgnoreCase("specification")){
					type = "Specification";
				}else if(type.equalsIgnoreCase("artifact")){
					type = "Artifact";
				}else if(type.equalsIgnoreCase("specificationArtifact")){
					type = "Specification Artifact";
				}
				
				emailForm.setTriggerOn(type);
			}
		}
		
		request.setAttribute("emailTemplateDetails", emailTemplateDetailsList);

		return mapping.findForward("emailtemplatesgrid");
	}

	/**
	 * Delete the Email Template
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward deleteRQMEmailTemplate(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		ActionForward af = checkSessionAndUser(mapping, request);
		if (af != null) {
			return af;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		new EmailTemplateService(userDetails);

		String emailTemplateId = request.getParameter("emailTemplateId");
		// As in the edit form, a missing or non-numeric id makes parseInt throw before the delete
		// is attempted.
		RequestStatus requestStatus = EmailTemplateService.deleteEmailTemplate(Integer.parseInt(emailTemplateId));
		String responseText = requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage();
		request.setAttribute("responseText", responseText);

		return mapping.findForward("responsepage");
	}

	/**
	 * Update Email Template
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward updateEmailTemplateForm(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){

		ActionForward af = checkSessionAndUser(mapping, request);
		if (af != null) {
			return af;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String emailTemplateId = request.getParameter("emailTemplateId");

		EmailTemplateService emailTemplateService = new EmailTemplateService(userDetails);

		EmailForm emailForm = (EmailForm) form;
		// The id from the request parameter replaces whatever id the submitted form carried, so
		// the update targets that template.
		emailForm.setEmailTemplateId(Integer.parseInt(emailTemplateId));

		RequestStatus requestStatus = emailTemplateService.updateEmailTemplate(emailForm);
		// Only the status message is returned here, without the success prefix that save and
		// delete add.
		request.setAttribute("responseText", requestStatus.getStatusMessage());

		return mapping.findForward("responsepage");
	}
}
