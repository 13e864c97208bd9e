/*
 * Struts dispatch handlers for the administrator email configuration. view and edit read the
 * stored settings through the DAO and copy them onto the form before forwarding. update copies the
 * form back into a settings bean, writes each value under its own key, logs an audit entry and
 * reloads the application's email settings. sendTestMail builds a message from a JSON request
 * parameter and sends it using either SMTP values from the request or only a preference type.
 * saveEmailcommand and getEmailcommand store and read per-object-type email commands, and
 * loadEmailPreferences returns the current SMTP properties as JSON.
 */
package com.cs.cmm.admin.systables.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailAttachment;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.cs.cmm.admin.systables.form.EmailSettings;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

import unnamed.EmailSettingsDao;
import unnamed.AuditLogger;

public class EmailSettingsAction extends DispatchAction {

	public ActionForward view(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		EmailSettingsDao dao = new EmailSettingsDao();
		EmailSettings emailSettings = dao.getEmailSettings();
		// BeanUtils.copyProperties copies from the second argument to the first, so the stored
		// settings land on the form properties with matching names.
		BeanUtils.copyProperties(form, emailSettings);
		return mapping.findForward("view");

	}

	public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		EmailSettingsDao dao = new EmailSettingsDao();
		EmailSettings emailSettings = dao.getEmailSettings();
		BeanUtils.copyProperties(form, emailSettings);
		return mapping.findForward("edit");

	}

	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		EmailSettings emailSettings = new EmailSettings();
		// The direction is reversed from view and edit: the submitted form is copied into a fresh
		// bean, which is then read key by key below.
		BeanUtils.copyProperties(emailSettings, form);
		EmailSettingsDao dao = new EmailSettingsDao();
		String updateBy = ApplicationUtil.getUserObject(request).getUserId();
		// Each value is written under a fixed key, and the form's secret-code properties go to the
		// PASSWORD keys. The port and the two flags are turned into strings by concatenating with
		// "", so port 587 is stored as "587" and a true flag as "true".
		dao.saveSetting("ADMIN_EMAIL_ID", emailSettings.getAdminEmailId());
		dao.saveSetting("ADMIN_EMAIL_PASSWORD", emailSettings.getAdminEmailSecretCode());
		dao.saveSetting("ADMIN_EMAIL_USER_NAME", emailSettings.getAdminEmailUserName());
		dao.saveSetting("EMAIL_HOST_NAME", emailSettings.getEmailHostName());
		dao.saveSetting("EMAIL_MIGRATION_OBJECT_SUBJECT", emailSettings.getMigrationObjectSendingSubject());
		dao.saveSetting("EMAIL_RESET_PASSWORD_MESSAGE", emailSettings.getSecretCodeResetMessage());
		dao.saveSetting("EMAIL_RESET_PASSWORD_SUBJECT", emailSettings.getSecretCodeResetSubject());
		dao.saveSetting("EMAIL_SMTP_PORT", emailSettings.getEmailSMTPPort()+"");
		dao.saveSetting("EMAIL_USER_CREATE_MESSAGE", emailSettings.getUserCreateMessage());
		dao.saveSetting("EMAIL_USER_CREATE_SUBJECT", emailSettings.getUserCreateSubject());
		dao.saveSetting("EMAIL_USE_SSL", emailSettings.isEmailUseSSL()+"");
		dao.saveSetting("EMAIL_USE_TSL", emailSettings.isEmailUseTSL()+"");
		
		// The audit entry uses the user id read before the saves and the bean's toString as its
		// detail. The settings type id is a String constant and is parsed to int here.
		AuditLogger.log(DatabaseUtil.editHistoryTypeId, emailSettings.toString(), -1, Integer.parseInt(AMMObjectTypes.RM_SYSTEM_SETTINGS_ID), updateBy);
		// This runs after all saves so that the reloaded settings include the values just written.
		ApplicationUtil.initAdminEmailSettings(); //Re Load Email settings
		request.setAttribute("result", "Email settings successfully updated");
		return mapping.findForward("resultpage");

	}
	public ActionForward sendTestMail(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		HttpSession session = request.getSession(false);
		// An attachment path left in the session by an earlier request. It is removed near the end
		// so that it goes out with only one test mail.
		String completePath = (String)session.getAttribute("completePath"); // Attaching Extra Attachment
		String jsonString = request.getParameter("jsonString");
		
		// The org.json getString calls below throw if a key is absent, so the client must send all
		// five fields plus preferenceType.
		JSONObject JSONObject = new JSONObject(jsonString);
		EmailContext emailContext = new EmailContext();
		
		String testEmailContent = JSONObject.getString("messageBody");
		String testEmailSubject = JSONObject.getString("subject");
		String toEmailId = JSONObject.getString("toEmailId");
		String emailminterCcemail = JSONObject.getString("ccList");
		String fromEmail = JSONObject.getString("fromEmailId");
		
		emailContext.setEmailContent(testEmailContent);
		emailContext.setSubject(testEmailSubject);
		if(toEmailId != null && !"".equals(toEmailId)){
			String[] toEmailIds = toEmailId.split(",");
			if(toEmailIds.length > 0){
				for(int t = 0; t < toEmailIds.length; t++){
					emailContext.addToEmail(toEmailIds[t]);
				}
			}
		}
		if(emailminterCcemail != null && !"".equals(emailminterCcemail)){
			String[] ccEmails = emailminterCcemail.split(",");
			if(ccEmails.length > 0){
				for(int c = 0; c < ccEmails.length; c++){
					emailContext.addCCEmail(ccEmails[c]);
				}
			}
		}
		
		emailContext.setFromEmail(fromEmail);
		
		if(completePath != null){  // If Not null - Attaching Extra Attachment
			EmailAttachment emailAttachment = new EmailAttachment();
			emailAttachment.setFilePath(completePath);
			// The attachment name is the text after the last separator; with "/" as the separator,
			// "/tmp/up/report.pdf" gives "report.pdf". If no separator is found, lastIndexOf
			// returns -1 and the whole path is used.
			emailAttachment.setAttachmentName(completePath.substring(completePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) +1));
			emailContext.addAttachment(emailAttachment);
		}
		/* Getting Email Settings for Testing */
		Properties emailTestingObject = null;
		String preferenceType = JSONObject.getString("preferenceType");
		// For "smtp", the stored email properties are loaded and the request's smtpSettings values
		// are laid over them, so the test runs with the entries on screen even if they are
		// unsaved.
		if("smtp".equalsIgnoreCase(preferenceType)){
			MappingHelper mappingHelper = new MappingHelper();
			 emailTestingObject  = mappingHelper.getEmailPropertyDetails();
			 emailTestingObject.put("preferenceType", preferenceType);
			 JSONObject JSONObjectSMTP = JSONObject.getJSONObject("smtpSettings");
			 emailTestingObject.put("ADMIN_EMAIL_USER_NAME", JSONObjectSMTP.getString("adminEmailUsername"));
			 String fromEmailPwd = JSONObjectSMTP.getString("fromEmailPwd");
			 // A blank password is not put into the properties, so whatever FROM_EMAIL_PWD the
			 // stored properties already hold is kept.
			 if(fromEmailPwd != null && !"".equals(fromEmailPwd)){
				 emailTestingObject.put("FROM_EMAIL_PWD", fromEmailPwd);
			 }
			 emailTestingObject.put("HOST", JSONObjectSMTP.getString("host"));
			 emailTestingObject.put("EMAIL_USE_TSL", JSONObjectSMTP.getString("emailUseTSL"));
			 emailTestingObject.put("HOST_PORT", JSONObjectSMTP.getString("hostPort"));
			 emailTestingObject.put("FROM_EMAIL", JSONObjectSMTP.getString("fromEmail"));
			 emailTestingObject.put("EMAIL_USE_SSL", JSONObjectSMTP.getString("emailUseSSL"));	
		}else{
			// Any other preference type sends only the type itself, with no host or credentials.
			emailTestingObject= new Properties();
			emailTestingObject.put("preferenceType", preferenceType);
		}
		
		
		RequestStatus requestStatus = EmailUtil.testEmailService(emailContext,emailTestingObject); // Sending Test Email
		
		// The response text is a status flag and a message joined by a backtick, for example
		// "true`Mail Sent Successfully".
		if(requestStatus.isRequestSuccess()){ 
			request.setAttribute("responseText","true`Mail Sent Successfully");
		}else{
			request.setAttribute("responseText","false`Mail Failed to send");
		}
		
		
		// This is reached on both success and failure, but not if an earlier line throws, in which
		// case the path stays in the session.
		session.removeAttribute("completePath");
		
		return mapping.findForward("responsepage");
	}

	public ActionForward saveEmailcommand(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		HttpSession session = request.getSession(false);
		
		String jsonString = request.getParameter("jsonString");
		JSONObject JSONObject = new JSONObject(jsonString);
		
		EmailSettingsDao daoInsert = new EmailSettingsDao();
		// The whole parsed JSON object is handed to the DAO. Its result is reported in the same
		// backtick format as sendTestMail.
		RequestStatus requestStatus = daoInsert.saveEmailCommand(JSONObject);
		if(requestStatus.isRequestSuccess()){ 
			request.setAttribute("responseText","true`Command Saved Successfully");
		}else{
			request.setAttribute("responseText","false`Command Failed to Save");
		}
		
		
		
		return mapping.findForward("responsepage");
	}

	public ActionForward getEmailcommand(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		HttpSession session = request.getSession(false);
		String objectType = request.getParameter("objectType");
		
		EmailSettingsDao dao = new EmailSettingsDao();
		HashMap<String, String>  hashMap = dao.getEmailCommand(objectType);
		
		// When nothing is stored for the object type, the first non-null value from EmailUtil's
		// preference map is used instead. If every value is null, the empty map is kept and "{}"
		// is returned.
		if(hashMap.isEmpty()){
			hashMap  = EmailUtil.getEmailPreference(objectType).values().stream().filter(java.util.Objects::nonNull).findFirst().orElse(hashMap);
		}
		
		ObjectMapper mapper = new ObjectMapper();
		// Jackson serializes the map to a JSON object that is written straight to the response.
		String returnJSONData = mapper.writeValueAsString(hashMap);
		
		response.setContentType("application/json");
        PrintWriter responsewriter = response.getWriter();
        responsewriter.print(returnJSONData);
        responsewriter.flush();

		// A null forward tells Struts that the response has already been written, so no page is
		// rendered.
		return null;
		
	}
	public ActionForward loadEmailPreferences(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		JSONObject JSONObjectSMTP = new JSONObject();
		
		MappingHelper mappingHelper = new MappingHelper();
		Properties emailprop = mappingHelper.getEmailPropertyDetails();
		String emailUseSSL = emailprop.getProperty("EMAIL_USE_SSL");
		String emailUseTSL = emailprop.getProperty("EMAIL_USE_TSL");
		JSONObjectSMTP.put("emailUseSSL",emailUseSSL);
		JSONObjectSMTP.put("emailUseTSL",emailUseTSL);
		JSONObjectSMTP.put("adminEmailUsername",emailprop.getProperty("ADMIN_EMAIL_USER_NAME"));
		JSONObjectSMTP.put("fromEmail",emailprop.getProperty("FROM_EMAIL"));
		JSONObjectSMTP.put("host",emailprop.getProperty("HOST"));
		// The password is always sent as an empty string. sendTestMail ignores a blank password,
		// so an unchanged field keeps the stored one.
		JSONObjectSMTP.put("fromEmailPwd","");
		JSONObjectSMTP.put("hostPort",emailprop.getProperty("HOST_PORT"));
		// The client's preferenceType is taken from the ADS_EMAIL_SETTINGS property.
		JSONObjectSMTP.put("preferenceType",emailprop.getProperty("ADS_EMAIL_SETTINGS"));
		
	
		// The JSON is written to the response before the forward is looked up.
		response.getWriter().write(JSONObjectSMTP.toString());
		return mapping.findForward("");
}

}
