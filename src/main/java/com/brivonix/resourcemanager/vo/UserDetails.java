/*
 * Holds the state kept for one user: identity and names, role data, login flags, display and
 * paging settings, landing module, language, assigned projects, per-feature enable flags, email
 * settings and the connected database type. It stores and returns values without checks or copies,
 * so lists and Properties set here stay shared with the caller.
 */
package com.brivonix.resourcemanager.vo;

import com.brivonix.util.ApplicationSettingsVO;

import java.io.Serializable;
import java.util.List;
import java.util.Properties;

/**
 * Serializing an instance also writes appSettingsVo, the role and plugin lists and
 * emailProperties, so the objects put there must be serializable for that to succeed.
 */
public class UserDetails implements Serializable{
	private String userId;
	private String userFullName;
	private String roleId;
	/**
	 * These three booleans have package access and default to false; userLdap has accessors below,
	 * while invalidCredentialsMsg and dbConnectionError have none in this class.
	 */
	boolean userLdap;
	private String target;
	/**
	 * roles holds plain strings and rolesVo holds RolesVo objects; the two are set separately and
	 * nothing here keeps them consistent.
	 */
	private List<String> roles;
	boolean invalidCredentialsMsg;
	boolean dbConnectionError;
	private String type;
	private String docPath;
	private ApplicationSettingsVO appSettingsVo;
	private String loginUserFullName;
	/**
	 * Defaults to 0 until set; nothing here enforces a positive value.
	 */
	private int formRowsPerPage;
	/**
	 * landingModule and landingModulekey are separate strings, each with its own accessors, so
	 * setting one leaves the other unchanged.
	 */
	private String landingModule;
	private String projectScope;
	private String language;
	private List<RolesVo> rolesVo;
	private List<String> assignedProjects;
	private String landingModulekey;
	private String releaseVersion;
	/**
	 * Raw list, so its element type is not checked when it is set or read.
	 */
	private List pluginList;
	/**
	 * isEnableCodesetManager, isEnableReleaseManager, isEnableReferenceDataManager and
	 * isEnableCodeAutomationTemplate use accessors named isEnableX and setEnableX, giving bean
	 * properties such as enableCodesetManager, unlike the isIsEnable accessors of the later flags.
	 */
	private boolean isEnableCodesetManager;
	private boolean isEnableReleaseManager;
	private boolean isEnableReferenceDataManager;
	private Properties emailProperties;
	private boolean isEnableCodeAutomationTemplate;
	private String customTheme;
	/**
	 * Starts as a single space rather than null, so a null check alone does not tell whether an
	 * address was ever set.
	 */
	private String userEmailAddress = " ";
	/**
	 * Starts non-null, so callers can compare it without a null check until
	 * setConnectedDBType(null) is called.
	 */
	private String connectedDBType = "";
	private boolean metadataHierarchicalView = false;
	/**
	 * These five flags use accessors named isIsEnableX and setIsEnableX, so their bean property
	 * names keep the isEnable prefix, for example isEnableDesktopManager.
	 */
	private boolean isEnableDesktopManager;
	private boolean isEnableTestManager;
	private boolean isEnableRequirementsManager;
	private boolean isEnableReportingManager;
	private boolean isEnableBusinessGlossaryManager;
	private boolean userSAML;
	
	public String getRoleId() {
		return roleId;
	}
	
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	
	/**
	 * Returns the stored list itself, so adding or removing entries through it changes this
	 * object's assigned projects.
	 */
	public List<String> getAssignedProjects() {
		return assignedProjects;
	}

	public void setAssignedProjects(List<String> assignedProjects) {
		this.assignedProjects = assignedProjects;
	}

	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getUserFullName() {
		return userFullName;
	}
	
	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}
	
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public List<RolesVo> getRolesVo() {
		return rolesVo;
	}

	public void setRolesVo(List<RolesVo> rolesVo) {
		this.rolesVo = rolesVo;
	}

	public boolean isUserLdap() {
		return userLdap;
	}
	
	public void setUserLdap(boolean userLdap) {
		this.userLdap = userLdap;
	}
	
	public String getTarget() {
		return target;
	}
	
	public void setTarget(String target) {
		this.target = target;
	}

	public List<String> getRoles() {
		return roles;
	}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDocPath() {
		return docPath;
	}
	public void setDocPath(String docPath) {
		this.docPath = docPath;
	}
	public ApplicationSettingsVO getAppSettingsVo() {
		return appSettingsVo;
	}
	
	public void setAppSettingsVo(ApplicationSettingsVO appSettingsVo) {
		this.appSettingsVo = appSettingsVo;
	}
	
	public String getLoginUserFullName() {
		return loginUserFullName;
	}
	
	public void setLoginUserFullName(String loginUserFullName) {
		this.loginUserFullName = loginUserFullName;
	}
	
	public int getFormRowsPerPage() {
		return formRowsPerPage;
	}
	
	public void setFormRowsPerPage(int formRowsPerPage) {
		this.formRowsPerPage = formRowsPerPage;
	}
	
	public String getLandingModule() {
		return landingModule;
	}
	
	public void setLandingModule(String landingModule) {
		this.landingModule = landingModule;
	}
	public String getLandingModulekey() {
		return landingModulekey;
	}

	public void setLandingModulekey(String landingModulekey) {
		this.landingModulekey = landingModulekey;
	}
	
	public String getProjectScope() {
		return projectScope;
	}
	
	public void setProjectScope(String projectScope) {
		this.projectScope = projectScope;
	}
	
	public String getReleaseVersion() {
		return releaseVersion;
	}

	public void setReleaseVersion(String releaseVersion) {
		this.releaseVersion = releaseVersion;
	}
	
	public List getPluginList() {
		return pluginList;
	}

	public void setPluginList(List pluginList) {
		this.pluginList = pluginList;
	}

	public boolean isEnableCodesetManager() {
		return isEnableCodesetManager;
	}

	public void setEnableCodesetManager(boolean isEnableCodesetManager) {
		this.isEnableCodesetManager = isEnableCodesetManager;
	}

	public boolean isEnableReleaseManager() {
		return isEnableReleaseManager;
	}

	public void setEnableReleaseManager(boolean isEnableReleaseManager) {
		this.isEnableReleaseManager = isEnableReleaseManager;
	}

	public boolean isEnableReferenceDataManager() {
		return isEnableReferenceDataManager;
	}

	public void setEnableReferenceDataManager(boolean isEnableReferenceDataManager) {
		this.isEnableReferenceDataManager = isEnableReferenceDataManager;
	}
	
	public Properties getEmailProperties() {
		return emailProperties;
	}

	/**
	 * Keeps the given Properties object, so later changes made to it by the caller are seen here.
	 */
	public void setEmailProperties(Properties emailProperties) {
		this.emailProperties = emailProperties;
	}
	
	public boolean isEnableCodeAutomationTemplate() {
		return isEnableCodeAutomationTemplate;
	}
	
	public void setEnableCodeAutomationTemplate(boolean isEnableCodeAutomationTemplate) {
		this.isEnableCodeAutomationTemplate = isEnableCodeAutomationTemplate;
	}
	
	public String getCustomTheme() {
		return customTheme;
	}

	public void setCustomTheme(String customTheme) {
		this.customTheme = customTheme;
	}
	
	
	public String getUserEmailAddress() {
		return userEmailAddress;
	}

	public void setUserEmailAddress(String userEmailAddress) {
		this.userEmailAddress = userEmailAddress;
	}
	
	public String getConnectedDBType() {
		return connectedDBType;
	}
	
	public void setConnectedDBType(String connectedDBType) {
		this.connectedDBType = connectedDBType;
	}
	
	public boolean isMetadataHierarchicalView() {
		return metadataHierarchicalView;
	}

	public void setMetadataHierarchicalView(boolean metadataHierarchicalView) {
		this.metadataHierarchicalView = metadataHierarchicalView;
	}
	
	public boolean isIsEnableDesktopManager() {
		return isEnableDesktopManager;
	}


	public void setIsEnableDesktopManager(boolean isEnableDesktopManager) {
		this.isEnableDesktopManager = isEnableDesktopManager;
	}


	public boolean isIsEnableTestManager() {
		return isEnableTestManager;
	}


	public void setIsEnableTestManager(boolean isEnableTestManager) {
		this.isEnableTestManager = isEnableTestManager;
	}


	public boolean isIsEnableRequirementsManager() {
		return isEnableRequirementsManager;
	}


	public void setIsEnableRequirementsManager(boolean isEnableRequirementsManager) {
		this.isEnableRequirementsManager = isEnableRequirementsManager;
	}


	public boolean isIsEnableReportingManager() {
		return isEnableReportingManager;
	}
	

	public void setIsEnableReportingManager(boolean isEnableReportingManager) {
		this.isEnableReportingManager = isEnableReportingManager;
	}
	

	public boolean isIsEnableBusinessGlossaryManager() {
		return isEnableBusinessGlossaryManager;
	}

	public void setIsEnableBusinessGlossaryManager(boolean isEnableBusinessGlossaryManager) {
		this.isEnableBusinessGlossaryManager = isEnableBusinessGlossaryManager;
	}

	/**
	 * userSAML is independent of userLdap; nothing here stops both from being true.
	 */
	public boolean isUserSAML() {
		return userSAML;
	}

	public void setUserSAML(boolean userSAML) {
		this.userSAML = userSAML;
	}

}
