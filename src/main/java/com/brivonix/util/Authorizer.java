/*
 * Exposes license and session checks to the rest of the application as static methods that forward
 * to LicenseChecker. Some call its static methods, and others use one instance obtained with
 * getInstance when this class is first loaded. Its only state of its own is
 * LAST_AUTHENTICATION_ERROR, filled when loading a license key fails. isLicenseExpired and
 * logoutUser(String) combine several LicenseChecker calls, while the rest each forward one call
 * and return its result unchanged. Three logout methods are synchronized on the Authorizer class.
 */
package com.brivonix.util;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.json.JSONObject;

import unnamed.LicenseChecker;
import unnamed.LicenseChecker.Session;

public class Authorizer
{
	/**
	 * Public and static, so every caller sees the same value. It is written only when
	 * loadAuthorization returns false, and a later successful load leaves the older message in
	 * place.
	 */
	public static String LAST_AUTHENTICATION_ERROR = null;
	/**
	 * Initialized when Authorizer is first used, so getInstance runs before the body of any
	 * Authorizer method, including initialize.
	 */
	private static final LicenseChecker licenseChecker = LicenseChecker.getInstance();
    public static void initialize(String seed){
    	LicenseChecker.initialize(seed);
    }
	/**
	 * Passes true as the third argument on every call. On failure, it copies LicenseChecker's last
	 * error into LAST_AUTHENTICATION_ERROR before returning false.
	 */
	public static boolean loadAuthorization(String key, boolean isOldAuthentication) 
	{
		boolean flag = licenseChecker.loadAuthorization(key, isOldAuthentication, true);
		if(!flag)
		{
			LAST_AUTHENTICATION_ERROR = LicenseChecker.getLastError();
		}
		
		return flag;		
	}
	
	public static boolean isModuleEnabled(String moduleName)
	{
		return LicenseChecker.isModuleEnabled(moduleName);
	}	
	
	public static boolean isEnableCodeAutomationTemplateManager()
	{
		return LicenseChecker.isEnableCodeAutomationTemplateManager();
	}	
	
	public static int getTotalLoggedUserCount()
	{
		return LicenseChecker.getTotalLoggedUserCount();
	}
	
	public static int getAllowedProjectCount()
	{
		return LicenseChecker.getAllowedProjectCount();
	}
	
	public static int getAllowedUserCount()
	{
		return LicenseChecker.getAllowedUserCount();
	}

	public static int getAllowedUserLoginCount() 
	{
		return LicenseChecker.getAllowedUserLoginCount();
	}
	
	public static String getCompanyName()
	{
		return LicenseChecker.getCompanyName();
	}
	
	public static boolean isAllowUserMultiLogin()
	{
		return LicenseChecker.isAllowUserMultiLogin();
	}
	
	public static boolean isCountMultiLogin()
	{
		return LicenseChecker.isCountMultiLogin();
	}
	
	public static void loginUser(String userName, HttpSession session)
	{
		LicenseChecker.loginUser(userName, session);
	}
	
	/**
	 * Goes through the shared instance rather than a static call, and unlike
	 * logoutUser(HttpSession) it takes no lock.
	 */
	public static void logoutUser(String userName, HttpSession session)
	{		
		licenseChecker.logoutUser(userName, session);
	}
	
	public static boolean canUserLogin(String userName)
	{
		return LicenseChecker.canUserLogin(userName);
	}
	
	public static boolean isAuthorizationLoaded()
	{
		return LicenseChecker.isAuthorizationLoaded();
	}
	
	public static boolean canCreateUnlimitedProjects()
	{
		return LicenseChecker.canCreateUnlimitedProjects();
	}
	
	public static boolean canCreateUnlimitedCodesetMaps()
	{
		return LicenseChecker.canCreateUnlimitedCodesetMaps();
	}
	
	public static boolean canCreateUnlimitedCategories()
	{
		return LicenseChecker.canCreateUnlimitedCategories();
	}
	
	public static boolean canCreateUnlimitedCodesets()
	{
		return LicenseChecker.canCreateUnlimitedCodesets();
	}
	
	public static boolean canCreateUnlimitedSubjects()
	{
		return LicenseChecker.canCreateUnlimitedSubjects();
	}
	
	public static boolean canLoginUnlimitedUsers()
	{
		return LicenseChecker.canLoginUnlimitedUsers();
	}
	
	public static boolean canCreateUnlimitedUsers()
	{
		return LicenseChecker.canCreateUnlimitedUsers();
	}
	
	public static int getLoggedUserCount()
	{
		return LicenseChecker.getLoggedUserCount();
	}
	
	public static int getEvaluationDays()
	{
		return LicenseChecker.getEvaluationDays();
	}
	
	public static Calendar getEvaluationEndDate()
	{
		return LicenseChecker.getEvaluationEndDate();
	}
	
	public static Date getLicenseCreationDate()
	{
		return LicenseChecker.getLicenseCreationDate();
	}
	
	public static boolean isEvaluated()
	{
		return LicenseChecker.isEvaluated();
	}
	
	public static boolean canEvaluate()
	{
		return licenseChecker.canEvaluate();
	}
	
	public static boolean logoutAndInvalidateAllSessions()
	{
		return LicenseChecker.logoutAndInvalidateAllSessions();
	}
	
	/**
	 * Returns true only when the license has been evaluated and canEvaluate then reports false.
	 * For example, isEvaluated false gives false whatever canEvaluate says, and isEvaluated true
	 * with canEvaluate true also gives false.
	 */
	public static boolean isLicenseExpired()
	{
		if(LicenseChecker.isEvaluated() && !licenseChecker.canEvaluate())
			return true;
		
		return false;
	}

    /**
     * Synchronized static methods lock on Authorizer.class. This method and the next two are the
     * only ones that do, so they exclude each other but not the other logout methods.
     */
    public synchronized static void logoutUser(HttpSession session)
    {
       	licenseChecker.logoutUser(session);
    }
    
    public synchronized static void logoutUserExceptHandler(String handleridl,HttpSession session)
    {
    	licenseChecker.logoutUserExceptHandler(handleridl, session);
    }
    
    public synchronized static void logoutAllUsersExcept(HttpSession session)
    {
    	licenseChecker.logoutAllUsersExcept(session);
    }
    
    public static JSONObject getUserSessionsCount()
    {
    	return LicenseChecker.getUserSessionsCount();
    }
    
    public static List getActiveSessionIds()
    {
    	return LicenseChecker.getActiveSessionIds();
    }
    
    public static void logoutUser_Old(HttpSession session)
    {
       	LicenseChecker.logoutUserOld(session);
    }
    
    /**
     * Returns false both when the user has no tracked session and when
     * LicenseChecker.logoutBlocked is set. A true result means the session has been invalidated
     * and the username's entry removed from userSessions.
     */
    public static boolean logoutUser(String username)
    {
    	// Ends the user's tracked session unless logouts are currently blocked
    	Session userSession = LicenseChecker.getUserSession(username);
    	if(userSession != null && !LicenseChecker.logoutBlocked)
    	{
    		Session.invalidate(userSession);
    		LicenseChecker.userSessions.remove(username);
    		return true;
    	}
    	return false;
    }
    
    public static boolean isInitialized(){
    	return LicenseChecker.isInitialized();
    }
    
	/**
	 * Each of these limit getters, for categories, codeset maps, codesets and subjects, returns
	 * LicenseChecker's value as is, with no local caching.
	 */
	public static int getAllowedCategoriesCount() {
		return LicenseChecker.getAllowedCategoriesCount();
	}
	public static int getAllowedCodesetmapsCount() {
		return LicenseChecker.getAllowedCodesetmapsCount();
	}
	public static int getAllowedCodesetsCount() {
		return LicenseChecker.getAllowedCodesetsCount();
	}
	public static int getAllowedSubjectCount() {
		return LicenseChecker.getAllowedSubjectCount();
	}
	
	/**
	 * Nothing here stores the result of a module flag, so every call asks LicenseChecker again.
	 */
	public static boolean isEnableCodesetManager() {
		return LicenseChecker.isEnableCodesetManager();
	}
	public static boolean isEnableReleaseManager() {
		return LicenseChecker.isEnableReleaseManager();
	}
	public static boolean isEnableReferenceDataManager() {
		return LicenseChecker.isEnableReferenceDataManager();
	}
	public static boolean isEnableDesktopManager() {
		return LicenseChecker.isEnableDesktopManager();
	}
	
	public static boolean isEnableTestManager() {
		return LicenseChecker.isEnableTestManager();
	}
	public static boolean isEnableMetadataManager() {
		return LicenseChecker.isEnableMetadataManager();
	}
	public static boolean isEnableMappingManager() {
		return LicenseChecker.isEnableMappingManager();
	}
	public static boolean isEnableResourceManager() {
		return LicenseChecker.isEnableResourceManager();
	}
	
	public static boolean isEnableRequirementsManager() {
		return LicenseChecker.isEnableRequirementsManager();
	}
	public static boolean isEnableReportingManager() {
		return LicenseChecker.isEnableReportingManager();
	}
	public static boolean isEnableBusinessGlossaryManager() {
		return LicenseChecker.isEnableBusinessGlossaryManager();
	}
	public static boolean isEnableBusinessPoliciesManager() {
		return LicenseChecker.isEnableBusinessPoliciesManager();
	}
	
	public static boolean isEnableBusinessRulesManager() {
		return LicenseChecker.isEnableBusinessRulesManager();
	}
	public static boolean isEnableStewardshipGoalsManager() {
		return LicenseChecker.isEnableStewardshipGoalsManager();
	}
}
