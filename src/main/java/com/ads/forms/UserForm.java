/*
 * Holds the values of a Struts user form. Struts fills the string and list properties from request
 * parameters through the JavaBeans setters, and actions and pages read them back through the
 * getters. No method does more than store or return a field, except validate, which passes the
 * form to the Struts Validator.
 */
package com.ads.forms;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Extending ValidatorActionForm means the Validator rules are looked up by the action mapping's
 * path, not by the form bean name. Each action that shares this form can therefore carry its own
 * rules.
 */
public class UserForm extends ValidatorActionForm {

	/**
	 * Every plain string property starts as an empty string, so its getter returns "" rather than
	 * null until a setter runs. None of the setters check their argument, so passing null replaces
	 * that default.
	 */
	private String userId = "";
	private String userName = "";
	private String userFullName = "";
	private String userEmailAddress = "";
	private String userTelephoneNo = "";
	private String userMobileNo = "";
	private String userAlternateNo = "";
	private String userDefaultRole = "";
	private String userSecretCode = "";
	private String userCompanyTilte = "";
	private String userCompany = "";
	private String userReportToMgrName = "";
	private String createdBy = "";
	private String createdDateTime = "";
	private String lastModifiedBy = "";
	private String lastModifiedDateTime = "";
	private String userReadOnly = "";
	private String userLanguage = "";
	/**
	 * The four list properties start as null and are filled only by their setters. Callers of
	 * getLanguagesList, getRolesList, getAvailableRolesList or getSelectedRolesList must allow for
	 * null.
	 */
	private List languagesList = null;
	private List rolesList = null;
	private List availableRolesList = null;
	private List selectedRolesList = null;
	/**
	 * Unlike the other string properties, availableRoles and selectedRoles default to null, not to
	 * the empty string.
	 */
	private String availableRoles = null;
	private String selectedRoles = null;
	private String hidden = "";
	private String landingModule = "";
	private String isUserLdap = "";
	private String userTheme = "";
	/**
	 * externalUser is the only property with a non-empty default, "D", which getExternalUser
	 * returns until setExternalUser is called.
	 */
	private String externalUser = "D";

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserFullName() {
		return this.userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public String getUserEmailAddress() {
		return this.userEmailAddress;
	}

	public void setUserEmailAddress(String userEmailAddress) {
		this.userEmailAddress = userEmailAddress;
	}

	public String getUserTelephoneNo() {
		return this.userTelephoneNo;
	}

	public void setUserTelephoneNo(String userTelephoneNo) {
		this.userTelephoneNo = userTelephoneNo;
	}

	public String getUserMobileNo() {
		return this.userMobileNo;
	}

	public void setUserMobileNo(String userMobileNo) {
		this.userMobileNo = userMobileNo;
	}

	public String getUserAlternateNo() {
		return this.userAlternateNo;
	}

	public void setUserAlternateNo(String userAlternateNo) {
		this.userAlternateNo = userAlternateNo;
	}

	public String getUserDefaultRole() {
		return this.userDefaultRole;
	}

	public void setUserDefaultRole(String userDefaultRole) {
		this.userDefaultRole = userDefaultRole;
	}

	public String getUserSecretCode() {
		return this.userSecretCode;
	}

	public void setUserSecretCode(String userSecretCode) {
		this.userSecretCode = userSecretCode;
	}

	public String getUserCompanyTilte() {
		return this.userCompanyTilte;
	}

	/**
	 * Struts binds this through the bean property name userCompanyTilte. The request parameter and
	 * any page field must use that exact spelling.
	 */
	public void setUserCompanyTilte(String userCompanyTilte) {
		this.userCompanyTilte = userCompanyTilte;
	}

	public String getUserCompany() {
		return this.userCompany;
	}

	public void setUserCompany(String userCompany) {
		this.userCompany = userCompany;
	}

	public String getUserReportToMgrName() {
		return this.userReportToMgrName;
	}

	public void setUserReportToMgrName(String userReportToMgrName) {
		this.userReportToMgrName = userReportToMgrName;
	}

	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return this.createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return this.lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return this.lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getUserReadOnly() {
		return this.userReadOnly;
	}

	public void setUserReadOnly(String userReadOnly) {
		this.userReadOnly = userReadOnly;
	}

	public String getUserLanguage() {
		return this.userLanguage;
	}

	public void setUserLanguage(String userLanguage) {
		this.userLanguage = userLanguage;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by later readers of
	 * this form. The other three list getters behave the same way.
	 */
	public List getLanguagesList() {
		return this.languagesList;
	}

	public void setLanguagesList(List languagesList) {
		this.languagesList = languagesList;
	}

	public List getRolesList() {
		return this.rolesList;
	}

	public void setRolesList(List rolesList) {
		this.rolesList = rolesList;
	}

	public List getAvailableRolesList() {
		return this.availableRolesList;
	}

	public void setAvailableRolesList(List availableRolesList) {
		this.availableRolesList = availableRolesList;
	}

	public List getSelectedRolesList() {
		return this.selectedRolesList;
	}

	public void setSelectedRolesList(List selectedRolesList) {
		this.selectedRolesList = selectedRolesList;
	}

	public String getAvailableRoles() {
		return this.availableRoles;
	}

	public void setAvailableRoles(String availableRoles) {
		this.availableRoles = availableRoles;
	}

	public String getSelectedRoles() {
		return this.selectedRoles;
	}

	public void setSelectedRoles(String selectedRoles) {
		this.selectedRoles = selectedRoles;
	}

	public String getHidden() {
		return this.hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public String getLandingModule() {
		return this.landingModule;
	}

	public void setLandingModule(String landingModule) {
		this.landingModule = landingModule;
	}

	/**
	 * With the get prefix the bean property is named isUserLdap, and a request parameter must use
	 * that name for Struts to reach setIsUserLdap.
	 */
	public String getIsUserLdap() {
		return this.isUserLdap;
	}

	public void setIsUserLdap(String isUserLdap) {
		this.isUserLdap = isUserLdap;
	}

	public String getUserTheme() {
		return this.userTheme;
	}

	public void setUserTheme(String userTheme) {
		this.userTheme = userTheme;
	}

	public String getExternalUser() {
		return this.externalUser;
	}

	public void setExternalUser(String externalUser) {
		this.externalUser = externalUser;
	}

	/**
	 * Adds no checks of its own and returns whatever the Validator rules for this mapping's path
	 * report. A null or empty result lets Struts go on to the action.
	 */
	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {

		return super.validate(mapping, request);
	}
}
