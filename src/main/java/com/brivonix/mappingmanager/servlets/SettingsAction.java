/*
 * Prepares the request data for each settings page of the application and returns the named Struts
 * forward for that page, with the dispatch parameter choosing the method. Most page methods first
 * call checkSessionAndUser and return its forward unchanged when it is not null. After that check
 * they read the user id from the session's UserDetails, look up the display name through LoginDao,
 * and set "userId", "isUserLdap" and, in most of them, "version" as request attributes. The
 * mappingManager and requirementsManager methods also reload the user's application settings into
 * the session's UserDetails. The license reminder pair reads and writes reminder properties
 * through MappingDataService and does not run the session check.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.MastersBag;
import com.ads.forms.MappingManagerForm;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.LinkedHashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.MappingDataService;
import unnamed.SmClassNameLookup;

/**
 * Declares no fields, so each call works only with its own request, session and form objects and
 * shares no state with other requests through this class.
 */
public class SettingsAction extends DispatchAction {
	
	
	/**
	 * Returns a "login" forward with a localized "passwordwrong" message when there is no existing
	 * session or the session has no "userDetails" entry, and null when both are present. Callers
	 * treat null as permission to go on. getSession(false) keeps the check from creating a new
	 * session. The missing-user branch looks up the message with the default language constant.
	 */
	public ActionForward checkSessionAndUser(ActionMapping am, HttpServletRequest request){
		HttpSession session = null;
		session = request.getSession(false);
		if(session == null){
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return am.findForward("login");
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		if (userDetails == null) {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));
			return am.findForward("login");
		}
		return null;
	}
	
	/**
	 * Method : settingsPopupGrid
	 * Description : This method is used for navigating to the settings popup grid page.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward settingsPopupGrid(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		// Runs the check before touching the session, because the lines below cast and dereference
		// userDetails without any null test of their own.
		ActionForward forward = checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}
		// getSession() returns the session the check has just confirmed exists.
		HttpSession session = request.getSession();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		
		
		// show the user name instead of the user id
		String userName = LoginDao.getUserNameById(userId);
		// The "userId" attribute holds the display name from LoginDao, not the raw id, so pages
		// that read "userId" show the name.
		request.setAttribute("userId", userName);
		
		// The version label is a fixed string, set the same way in most page methods here.
		request.setAttribute("version", "v9.3.1");
		// Reads the same UserDetails object from the session again, so this matches
		// userDetails.isUserLdap().
		request.setAttribute("isUserLdap", ((UserDetails)request.getSession(false).getAttribute("userDetails")).isUserLdap());
		// The forward name must match an entry in the action's Struts mapping, or findForward
		// returns null.
		return mapping.findForward("popupgrid");
	}
	
	/**
	 * Method : mappingManager
	 * Description : This method is used for navigating to Mapping manager page.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward mappingManager(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward forward = checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}
		HttpSession session = request.getSession();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		// Loads the user's application settings from the database on every visit and stores them
		// on the UserDetails held in the session. Later requests in the same session see the
		// refreshed values too, not only this page.
		DatabaseUtilDAO dbutil = new DatabaseUtilDAO();
		userDetails.setAppSettingsVo(dbutil.getApplicationSettings(userDetails.getUserId()));
		
		// show the user name instead of the user id
		String userName = LoginDao.getUserNameById(userId);
		
		request.setAttribute("userId", userName);
		
		request.setAttribute("version", "v9.3.1");
		request.setAttribute("isUserLdap", ((UserDetails)request.getSession(false).getAttribute("userDetails")).isUserLdap());
		
		// Forwards to the mapping manager settings page once the settings and attributes are in
		// place.
		return mapping.findForward("mmsettings");
	}
	
	
	/**
	 * System Manager
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward systemManager(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward forward = checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}
		// Uses getSession(false). The earlier check makes sure this returns the existing session
		// and not null.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		
		// show the user name instead of the user id
		String userName =  LoginDao.getUserNameById(userId);
		request.setAttribute("userId", userName);
		
		request.setAttribute("version", "v9.3.1");
		request.setAttribute("isUserLdap", ((UserDetails)request.getSession(false).getAttribute("userDetails")).isUserLdap());
		// Same steps as the other page methods, ending at the system manager forward.
		return mapping.findForward("smsettings");
	}
	
	/**
	 * Codeset Manager
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward codeSetManager(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward forward = checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}
		HttpSession session = request.getSession();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		
		// show the user name instead of the user id
		String userName =  LoginDao.getUserNameById(userId);
		request.setAttribute("userId", userName);
		
		request.setAttribute("version", "v9.3.1");
		request.setAttribute("isUserLdap", ((UserDetails)request.getSession(false).getAttribute("userDetails")).isUserLdap());
		// Same steps as the other page methods, ending at the code set manager forward.
		return mapping.findForward("csmsetting");
	}

	public ActionForward releaseManager(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward forward = checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}
		HttpSession session = request.getSession();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		
		// Sets "isUserLdap" before the name lookup, unlike most methods here. The order does not
		// change the result, because both only read the session and set request attributes.
		request.setAttribute("isUserLdap", ((UserDetails)request.getSession().getAttribute("userDetails")).isUserLdap());
		// show the user name instead of the user id
		String userName =  LoginDao.getUserNameById(userId);
		request.setAttribute("userId", userName);
		
		request.setAttribute("version", "v9.3.1");
		// Forward for the release manager settings page.
		return mapping.findForward("rmsetting");
	}
	
	public ActionForward businessGlossaryManager(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward forward = checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}
		HttpSession session = request.getSession();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		
		// Bgm Term Classification Type Master
		LinkedHashMap bgmTermClassificationTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, "ID");
		// Bgm Term Data Collection Type Master
		LinkedHashMap bgmTermDataCollectionTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, "ID");
		// Bgm Term Meaning Category Type Master
		LinkedHashMap bgmTermMeaningCategoryTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, "ID");
		// bgm Term Object Type Master
		LinkedHashMap bgmTermObjectTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, "ID");		
		
		// The attribute names are the keys the page reads, so renaming one here means changing the
		// page as well.
		request.setAttribute("bgmTermClassificationTypeshm", bgmTermClassificationTypeshm);
		request.setAttribute("bgmTermDataCollectionTypeshm", bgmTermDataCollectionTypeshm);
		request.setAttribute("bgmTermMeaningCategoryTypeshm", bgmTermMeaningCategoryTypeshm);
		request.setAttribute("bgmTermObjectTypeshm", bgmTermObjectTypeshm);
		
		// show the user name instead of the user id
		String userName =  LoginDao.getUserNameById(userId);
		
		request.setAttribute("userId", userName);
		
		request.setAttribute("version", "v9.3.1");
		request.setAttribute("isUserLdap", ((UserDetails)request.getSession(false).getAttribute("userDetails")).isUserLdap());
		// Forward for the business glossary manager settings page.
		return mapping.findForward("bgmsetting");
	}
	
	public ActionForward plugins(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward forward = checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}
		HttpSession session = request.getSession();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		// This method and the two after it set no "version" attribute, unlike the other page
		// methods.
		request.setAttribute("isUserLdap", ((UserDetails)request.getSession().getAttribute("userDetails")).isUserLdap());
		
		
		// show the user name instead of the user id
		String userName =  LoginDao.getUserNameById(userId);
		
		request.setAttribute("userId", userName);
		// Forward for the plugins page.
		return mapping.findForward("mmplugin");
	}
	
	public ActionForward miscellaneous(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward forward = checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}
		HttpSession session = request.getSession();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		request.setAttribute("isUserLdap", ((UserDetails)request.getSession().getAttribute("userDetails")).isUserLdap());
		
		
		// show the user name instead of the user id
		String userName =  LoginDao.getUserNameById(userId);
		
		request.setAttribute("userId", userName);
		// Forward for the miscellaneous settings page.
		return mapping.findForward("miscellaneous");
	}
	
	public ActionForward mmLicense(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward forward = checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}
		HttpSession session = request.getSession();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		request.setAttribute("isUserLdap", ((UserDetails)request.getSession().getAttribute("userDetails")).isUserLdap());
		
		
		// show the user name instead of the user id
		String userName =  LoginDao.getUserNameById(userId);
		request.setAttribute("userId",userName);
		// Forward for the license page.
		return mapping.findForward("mmlicense");
	}
	
	public ActionForward getSMClassNames(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		
		ActionForward forward = checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}
		
		// The "classType" parameter is passed to the lookup as it arrives. It is null when the
		// request does not include it.
		String classType = request.getParameter("classType");
		SmClassNameLookup smClassNameLookup = new SmClassNameLookup();
		String data = smClassNameLookup.lookupClassNames(classType);
		// Puts the lookup result under "responseText" for the shared "responsepage" forward, which
		// the text-response methods in this class also use.
		request.setAttribute("responseText",data);
		return mapping.findForward("responsepage");
	}

	
	/**
	 * Method : TestManager
	 * Description : This method is used for navigating to Test Manager main page.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward TestManager(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		// Same session check and attribute setup as the other page methods.
		ActionForward forward = checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		
		// show the user name instead of the user id
		String userName =  LoginDao.getUserNameById(userId);
		
		request.setAttribute("userId", userName);
		request.setAttribute("version", "v9.3.1");
		request.setAttribute("isUserLdap", ((UserDetails)request.getSession(false).getAttribute("userDetails")).isUserLdap());
		// Forward for the test manager settings page.
		return mapping.findForward("tmsettings");
	}
	
	
	/**
	 * Setting : Requirements Manager master page
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward requirementsManager(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward forward = checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		
		// Like mappingManager, refreshes the session's application settings from the database
		// before the page renders.
		DatabaseUtilDAO dbutil = new DatabaseUtilDAO();
		userDetails.setAppSettingsVo(dbutil.getApplicationSettings(userDetails.getUserId()));
		// show the user name instead of the user id
		String userName =  LoginDao.getUserNameById(userId);
		
		request.setAttribute("userId", userName);
		request.setAttribute("version", "v9.3.1");
		request.setAttribute("isUserLdap", ((UserDetails)request.getSession(false).getAttribute("userDetails")).isUserLdap());
		
		// Forward for the requirements manager settings page.
		return mapping.findForward("rqmsettings");
	}
	
	/**
	 * Method : masterBagsMaster
	 * Description : This method is used for navigating to Masterbags Master page.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward masterBagsMaster(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward forward = checkSessionAndUser(mapping, request);
		if (forward != null) {
			return forward;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		
		// show the user name instead of the user id
		String userName =  LoginDao.getUserNameById(userId);
		
		request.setAttribute("userId", userName);
		request.setAttribute("version", "v9.3.1");
		request.setAttribute("isUserLdap", ((UserDetails)request.getSession(false).getAttribute("userDetails")).isUserLdap());
		// Forward for the master bags page.
		return mapping.findForward("masterBagsMaster");
	}
	
	
	/* 
	 * LicenseReminder 
	 * 
	 * */
	public ActionForward loadLicenseReminderDetails(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response){
		// Runs no session check. The cast needs the action mapping to use a MappingManagerForm
		// bean; any other form type throws ClassCastException.
		MappingManagerForm aForm = (MappingManagerForm) form;
		MappingDataService mappingService =new MappingDataService();
		Properties properties = mappingService.getMappingProperties();
		// Properties.getProperty returns null for a missing key, so any reminder setting missing
		// from the stored properties leaves its form field null.
		aForm.setSendEmailOnLicenseExpiry(properties.getProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_SEND"));
		aForm.setLicenseReminderDuration(properties.getProperty("ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS"));
		aForm.setLicenseReminderSnooze(properties.getProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE"));
		aForm.setLicenseReminderEmailTo(properties.getProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO"));
		aForm.setLicenseReminderEmailIds(properties.getProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS"));
		// The form now carries the loaded values into the reminder details page.
		return mapping.findForward("loadLicenseReminderDetails");
	}
	
	public ActionForward saveLicenseReminderDetails(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response){
		MappingManagerForm aForm = (MappingManagerForm) form;
		
		Properties properties = new Properties();
		// Properties rejects null values with a NullPointerException, so every form getter used
		// here must return a non-null string or the save fails before reaching the service.
		properties.setProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_SEND", aForm.getSendEmailOnLicenseExpiry());
		properties.setProperty("ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS", aForm.getLicenseReminderDuration());
		properties.setProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE", aForm.getLicenseReminderSnooze());
		properties.setProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO", aForm.getLicenseReminderEmailTo());
		properties.setProperty("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS", aForm.getLicenseReminderEmailIds());
		
		MappingDataService mappingService =new MappingDataService();
		// Passes only the five reminder keys to the service. This fresh Properties object holds
		// nothing else.
		RequestStatus requestStatus = mappingService.saveLicenseReminderProperties(properties);
		 // Builds "<flag>`<text>", for example "true`License Reminder details are saved
		 // successfully". The text part is the same fixed message whatever the flag says.
		 String responseText = requestStatus.isRequestSuccess() + "`" + "License Reminder details are saved successfully";
		
		 request.setAttribute("responseText", responseText);
		 // Same text-response forward as getSMClassNames.
		 return mapping.findForward("responsepage");
	}
	
	

}
