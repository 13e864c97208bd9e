/*
 * Sends application email through one process-wide EmailService and manages the shared email
 * settings that go with it. initEmailService reads command-based mail preferences from a YAML file
 * into commandPreferences, loads emailProperties through MappingHelper, and picks the SMTP,
 * sendmail, mailx or custom-command service from ADS_EMAIL_SETTINGS. It must run before send,
 * because send uses the static emailService field without a null check. The template lookup,
 * template expansion and property updates all read or change the same static emailProperties
 * object. testEmailService builds a separate service from the settings it is given and leaves the
 * shared one unchanged.
 */
package com.ads.api.util;

import com.ads.api.beans.email.EmailContext;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;

import org.apache.log4j.Priority;
import org.yaml.snakeyaml.Yaml;

import unnamed.CustomCommandService;
import unnamed.EmailService;
import unnamed.MailXService;
import unnamed.SendMailService;
import unnamed.SmtpService;

public class EmailUtil {
	/**
	 * Set only by initEmailService and used by every send call.
	 */
	private static EmailService emailService;
	/**
	 * Shared settings object: it holds transport settings, subject and message templates and
	 * per-event flags, and updateEmailProperties changes it in place.
	 */
	private static Properties emailProperties;
	/**
	 * Maps a YAML KEY_ID to its shellType, option and code values. It is never cleared, so
	 * reloading adds entries and a repeated KEY_ID overwrites the earlier entry.
	 */
	private static HashMap<String, HashMap<String, String>> commandPreferences = new HashMap<String, HashMap<String,String>>();
	
	/**
	 * Each constant carries the name used in the settings, which is not its enum name; for example
	 * SENDMAIL is stored as "sendMailCmd".
	 */
	public enum EmailServiceType {
		 SMTP("smtp"),SENDMAIL("sendMailCmd"),MAILX("mailXCmd"),CUSTOMCOMMAND("customCmd");
		 private String friendlyName;
		 EmailServiceType(String friendlyName){
			 this.friendlyName = friendlyName;
		 }
		 
		 /**
		  * Always returns the friendly name, because every constant passes a non-null one to the
		  * constructor.
		  */
		 public final String toString(){
			 if(friendlyName == null)
				 return name();
			 else
				 return friendlyName;
		 }
		 /**
		  * Matches without regard to case against the friendly name, not the constant name. For
		  * example, "MAILXCMD" gives MAILX, but "SENDMAIL" matches nothing. A null or unknown
		  * value falls back to SMTP, so the method never returns null.
		  */
		 public static EmailServiceType getEmailServiceType(String type){
			 for(EmailServiceType serviceType:EmailServiceType.values()){
				 if(serviceType.toString().equalsIgnoreCase(type))
					 return serviceType;
			 }
			 return EmailServiceType.SMTP;
		 }
	}
	
	/**
	 * Defaults to an asynchronous send.
	 */
	public static RequestStatus send(EmailContext emailContext) {
		return send(emailContext,true);
	}
	
	public static RequestStatus send(EmailContext emailContext, boolean isAsyncCall) {
		return emailService.send(emailContext, isAsyncCall);
	}
	
	/**
	 * Command preferences load first, then the properties. The service type comes from
	 * ADS_EMAIL_SETTINGS, and a missing value selects SMTP. Only the custom-command service
	 * receives the properties object.
	 */
	public static void initEmailService() {
		loadCommandBasedEmailPreferences();
		loadEmailProperties();
		EmailServiceType emailServiceType = EmailServiceType.getEmailServiceType(emailProperties.getProperty("ADS_EMAIL_SETTINGS"));
		switch(emailServiceType){
		 	case SMTP : emailService = new SmtpService(); break;
		 	case SENDMAIL : emailService = new SendMailService(); break;
		 	case MAILX : emailService = new MailXService(); break;
		 	case CUSTOMCOMMAND : emailService = new CustomCommandService(emailProperties); break;
		}
	}
	
	/**
	 * Chooses the service from the caller's "preferenceType" rather than from the shared settings,
	 * so settings can be tried before they are saved. It builds a new service instance on each
	 * call and sends through the one-argument send.
	 */
	public static RequestStatus testEmailService(EmailContext emailContext, Properties emailSettings) {
		RequestStatus requestStatus = new RequestStatus();
		EmailService emailTestService = null;
		EmailServiceType emailServiceType = EmailServiceType.getEmailServiceType(emailSettings.getProperty("preferenceType"));
		switch(emailServiceType){
		 	case SMTP : emailTestService = new SmtpService(); break;
		 	case SENDMAIL : emailTestService = new SendMailService(); break;
		 	case MAILX : emailTestService = new MailXService(); break;
		 	case CUSTOMCOMMAND : emailTestService = new CustomCommandService(emailSettings); break;
		}
		if(emailTestService != null)
			requestStatus = emailTestService.send(emailContext);
		else
			requestStatus.setStatusMessage("Invalid Email Preference Type");
		return requestStatus;
	}
	
	/**
	 * Get the email property details
	 */
	public static Properties getEmailProperties() {
		// Loads lazily so callers that never ran initEmailService still get settings.
		if (null == emailProperties) {
			loadEmailProperties();
		}
		return emailProperties;
	}

	/**
	 * Assigns a new object from MappingHelper, so any earlier in-memory edits made by
	 * updateEmailProperties are replaced by what the helper returns.
	 */
	private static void loadEmailProperties() {
		MappingHelper mappingHelper = new MappingHelper();
		emailProperties = MappingHelper.getEmailPropertyDetails();
	}
	
	/**
	 * @param emailType 
	 * @return Subject , Message
	 */
	public static HashMap<String, String> getSubjectEmailMessage(final String emailType) {
		// Reads emailProperties directly, so the settings must already be loaded by
		// initEmailService or getEmailProperties. Matching is case-insensitive. A key absent from
		// the settings yields null through Properties.getProperty.
		HashMap<String, String> subjectAndMessageMap = new HashMap<String, String>();
		String subject = "";
		String message = "";
		if(emailType.equalsIgnoreCase("userCreation")) {			
		 subject        = emailProperties.getProperty("USER_CREATION_SUBJECT");			
		 message        = emailProperties.getProperty("USER_CREATION_MESSAGE");
		}else if(emailType.equalsIgnoreCase("forgotPassword")) {			
		 // This type sets no message template, so the map keeps "" for "message"; the Chat and
		 // repm branches do the same.
		 subject        = emailProperties.getProperty("FORGOT_PASSWORD_SUBJECT");
		}else if(emailType.equalsIgnoreCase("newmap")) {			
		 subject        = emailProperties.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT");
		 message        = emailProperties.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE");
		}else if(emailType.equalsIgnoreCase("savemap")){
		 subject        = emailProperties.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT");
		 message        = emailProperties.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE");
		}else if(emailType.equalsIgnoreCase("newversion")) {			
			subject        = emailProperties.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT");
			message        = emailProperties.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE");
		}else if(emailType.equalsIgnoreCase("merge")) {
		 subject        = emailProperties.getProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT");
		 message        = emailProperties.getProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE");
		}else if(emailType.equalsIgnoreCase("copy")) {			
		 subject        = emailProperties.getProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT");
		 message        = emailProperties.getProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE");
		}else if(emailType.equalsIgnoreCase("upload")) {
		 subject        = emailProperties.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT");
		 message        = emailProperties.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE");
		}else if(emailType.equalsIgnoreCase("baseline")) {
		 subject        = emailProperties.getProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT");
		 message        = emailProperties.getProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE");
		}else if(emailType.equalsIgnoreCase("Chat")) {
		 subject        = emailProperties.getProperty("AMM_CHAT_MESSAGES");
		}else if(emailType.equalsIgnoreCase("repm")) {			
		 subject        = emailProperties.getProperty("SEND_EMAIL_ON_REPM_EXPORT_PDF_EXCEL");
		}else{
		 	// Fallback for any other type: the subject is shared and the message key is built from
		 	// the type. For example, "CC" reads CC_MESSAGE.
		 	subject        = emailProperties.getProperty("ASSIGNMENT_SUBJECT");
		 	message        = emailProperties.getProperty(emailType + "_MESSAGE");
		}
		subjectAndMessageMap.put("subject", subject);
		subjectAndMessageMap.put("message",message);
		return subjectAndMessageMap;
	}
	
	/**
	 * @param template
	 * @param templateValues
	 * @return formatted string
	 */
	public static String expandTemplate(String template, Map<String, String> templateValues){
		// Each key is used as a regular expression, not as literal text. Replacements run one
		// after another in the map's key order, so a value inserted earlier can be matched by a
		// later key.
		for(String expr : templateValues.keySet()) {
			String replValue = templateValues.get(expr);						
			// Escape any $ or \ in the value, which replaceAll would otherwise read as a group reference or escape
			if(replValue.contains("$") || replValue.contains("\\")) {
				// For example, a value of "$5" becomes "\$5", so it is inserted as written instead
				// of as group 5.
				replValue = Matcher.quoteReplacement(replValue);
			}			
			template = template.replaceAll(expr, replValue);
		}
		return template;
	}
	
	/**
	 * update Email Properties
	 * 
	 * @param prop
	 * @param propertyType
	 */
	public static void updateEmailProperties(Properties prop, String propertyType) {
		// The group name is matched without regard to case. DEFAULT copies transport and login
		// settings, MM copies the template and notification settings, and RM copies three
		// migration and password keys. Any other value changes nothing. Every listed key must be
		// present in prop, because Properties does not accept null values. emailProperties must
		// already be loaded.
		if("DEFAULT".equalsIgnoreCase(propertyType)) {
			emailProperties.setProperty("FROM_EMAIL", prop.getProperty("FROM_EMAIL"));
			emailProperties.setProperty("FROM_EMAIL_PWD", prop.getProperty("FROM_EMAIL_PWD"));
			emailProperties.setProperty("HOST", prop.getProperty("HOST"));
			emailProperties.setProperty("HOST_PORT", prop.getProperty("HOST_PORT"));
			emailProperties.setProperty("EMAIL_USE_SSL", prop.getProperty("EMAIL_USE_SSL"));
			emailProperties.setProperty("EMAIL_USE_TSL", prop.getProperty("EMAIL_USE_TSL"));
			emailProperties.setProperty("ADMIN_EMAIL_USER_NAME", prop.getProperty("ADMIN_EMAIL_USER_NAME"));
			emailProperties.setProperty("EMAIL_USE_AUTHENTICATION", prop.getProperty("EMAIL_USE_AUTHENTICATION"));
		} else if ("MM".equalsIgnoreCase(propertyType)) {
			emailProperties.setProperty("USER_CREATION_MESSAGE", prop.getProperty("USER_CREATION_MESSAGE"));
			emailProperties.setProperty("USER_CREATION_SUBJECT", prop.getProperty("USER_CREATION_SUBJECT"));
			emailProperties.setProperty("FORGOT_PASSWORD_SUBJECT", prop.getProperty("FORGOT_PASSWORD_SUBJECT"));
			
			emailProperties.setProperty("CC_MESSAGE", prop.getProperty("CC_MESSAGE"));		
			
			emailProperties.setProperty("ASSIGNMENT_SUBJECT", prop.getProperty("ASSIGNMENT_SUBJECT"));
			
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION", prop.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION"));
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT", prop.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT"));
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE", prop.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE"));
			emailProperties.setProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION", prop.getProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION"));
			
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION", prop.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION"));
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT", prop.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT"));
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE", prop.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE"));
			emailProperties.setProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION", prop.getProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION"));
			
			emailProperties.setProperty("SEND_EMAIL_ON_COPY_MAP", prop.getProperty("SEND_EMAIL_ON_COPY_MAP"));
			emailProperties.setProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT", prop.getProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT"));
			emailProperties.setProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE", prop.getProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE"));
			emailProperties.setProperty("ADD_COMMENTS_ON_COPY_MAP", prop.getProperty("ADD_COMMENTS_ON_COPY_MAP"));
			
			emailProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP", prop.getProperty("SEND_EMAIL_ON_MERGE_MAP"));
			emailProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT", prop.getProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT"));
			emailProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE", prop.getProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE"));
			emailProperties.setProperty("ADD_COMMENTS_ON_MERGE_MAP", prop.getProperty("ADD_COMMENTS_ON_MERGE_MAP"));
			
			emailProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION", prop.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION"));
			emailProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT", prop.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT"));
			emailProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE", prop.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE"));
			emailProperties.setProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION", prop.getProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION"));
			
			emailProperties.setProperty("SEND_EMAIL_ON_BASE_LINE", prop.getProperty("SEND_EMAIL_ON_BASE_LINE"));
			emailProperties.setProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT", prop.getProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT"));
			emailProperties.setProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE", prop.getProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE"));
			emailProperties.setProperty("ADD_COMMENTS_ON_BASE_LINE", prop.getProperty("ADD_COMMENTS_ON_BASE_LINE"));
			
			emailProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING", prop.getProperty("SEND_EMAIL_ON_SAVE_MAPPING"));
			emailProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT", prop.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT"));
			emailProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE", prop.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE"));
			emailProperties.setProperty("ADD_COMMENTS_ON_SAVE_MAPPING", prop.getProperty("ADD_COMMENTS_ON_SAVE_MAPPING"));
		} else if ("RM".equalsIgnoreCase(propertyType)) {				
			emailProperties.setProperty("EMAIL_MIGRATION_OBJECT_SUBJECT", prop.getProperty("EMAIL_MIGRATION_OBJECT_SUBJECT"));
			emailProperties.setProperty("EMAIL_RESET_PASSWORD_MESSAGE", prop.getProperty("EMAIL_RESET_PASSWORD_MESSAGE"));
			emailProperties.setProperty("EMAIL_RESET_PASSWORD_SUBJECT", prop.getProperty("EMAIL_RESET_PASSWORD_SUBJECT"));
		}
	}
	
	public static void loadCommandBasedEmailPreferences() {
		try {
			// The path is built as APP_PATH + "WEB-INF/configuration/yml/" + the YAML file name,
			// using the application's separator constant.
			String emailPrefsFilePath = ApplicationUtil.APP_PATH +  "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR 
                    + "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR
                    + "yml";
			try (FileInputStream is = new FileInputStream(new File(emailPrefsFilePath+ ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationConstants.CONST_EMAIL_PREF_YAML_FILE_NAME))) {
				Yaml yaml = new Yaml();
				@SuppressWarnings("unchecked")
				List<HashMap<String, String>> yamlEmailPref = (List<HashMap<String, String>>) yaml.load(is);
				for(HashMap<String, String> preferences:yamlEmailPref){
					HashMap<String, String> commandPref  = new HashMap<String, String>();
					commandPref.put("shellType", preferences.get("shellType"));
					commandPref.put("option", preferences.get("option"));
					commandPref.put("code", preferences.get("code"));
					commandPreferences.put(preferences.get("KEY_ID"), commandPref);
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing file or unexpected YAML structure, is only logged.
			// commandPreferences keeps whatever entries were added before the failure, and startup
			// continues.
			DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured during loadCommandBasedEmailPreferences method", e);
		}
	}
	
	/**
	 * Maps "sendMail", "mailX" or "custom" (case-insensitive) to a fixed settings key and returns
	 * a one-entry map. The entry's value is null if the YAML had no such KEY_ID, and any other
	 * type returns an empty map.
	 */
	public static HashMap<String, HashMap<String,String>> getEmailPreference(String preferenceType){
		HashMap<String, HashMap<String,String>> emailPref = new HashMap<String, HashMap<String,String>>();
		if(preferenceType.equalsIgnoreCase("sendMail")){
			String preferenceKey = "com.ads.settings.mail.sendmail";
			emailPref.put(preferenceKey, commandPreferences.get(preferenceKey));
		}else if(preferenceType.equalsIgnoreCase("mailX")){
			String preferenceKey = "com.ads.settings.mail.mailx";
			emailPref.put(preferenceKey, commandPreferences.get(preferenceKey));
		}else if(preferenceType.equalsIgnoreCase("custom")){
			String preferenceKey = "com.ads.settings.mail.custom";
			emailPref.put(preferenceKey, commandPreferences.get(preferenceKey));
		}
		return emailPref;
	}
}
