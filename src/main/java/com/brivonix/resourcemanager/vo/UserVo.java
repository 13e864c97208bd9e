package com.brivonix.resourcemanager.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of USERS with the roles assigned to the user. The landing module holds the module key
 * (LANDED_MODULE); target is the forward name of the page the user lands on after sign-in.
 * Kept in the session ("uservo"), so it is Serializable.
 */
public class UserVo implements Serializable {

	private int id;
	private String userId;
	private String userFullName;
	private String userSecretCode;
	private String userEmailAddr;
	private String userTel;
	private String userMobile;
	private String userAlternateTel;
	private String userCompany;
	private String userCompanyTitle;
	private String userReportsToMgrName;
	private String roleId;
	private List<RolesVo> role;
	private String[] rolesArr;
	private String radio;
	private String language;
	private String landingModule;
	private String userTheme;
	private String externalUser;
	private String createdBy;
	private String createdDatetime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	private ArrayList projectNames;
	private boolean sendEmail;
	private boolean userImageExist;
	private String target;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getUserSecretCode() {
		return userSecretCode;
	}

	public void setUserSecretCode(String userSecretCode) {
		this.userSecretCode = userSecretCode;
	}

	public String getUserEmailAddr() {
		return userEmailAddr;
	}

	public void setUserEmailAddr(String userEmailAddr) {
		this.userEmailAddr = userEmailAddr;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserAlternateTel() {
		return userAlternateTel;
	}

	public void setUserAlternateTel(String userAlternateTel) {
		this.userAlternateTel = userAlternateTel;
	}

	public String getUserCompany() {
		return userCompany;
	}

	public void setUserCompany(String userCompany) {
		this.userCompany = userCompany;
	}

	public String getUserCompanyTitle() {
		return userCompanyTitle;
	}

	public void setUserCompanyTitle(String userCompanyTitle) {
		this.userCompanyTitle = userCompanyTitle;
	}

	public String getUserReportsToMgrName() {
		return userReportsToMgrName;
	}

	public void setUserReportsToMgrName(String userReportsToMgrName) {
		this.userReportsToMgrName = userReportsToMgrName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public List<RolesVo> getRole() {
		return role;
	}

	public void setRole(List<RolesVo> role) {
		this.role = role;
	}

	public String[] getRolesArr() {
		return rolesArr;
	}

	public void setRolesArr(String[] rolesArr) {
		this.rolesArr = rolesArr;
	}

	public String getRadio() {
		return radio;
	}

	public void setRadio(String radio) {
		this.radio = radio;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLandingModuleKey() {
		return landingModule;
	}

	public void setLandingModule(String landingModule) {
		this.landingModule = landingModule;
	}

	public String getUserTheme() {
		return userTheme;
	}

	public void setUserTheme(String userTheme) {
		this.userTheme = userTheme;
	}

	public String getExternalUser() {
		return externalUser;
	}

	public void setExternalUser(String externalUser) {
		this.externalUser = externalUser;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDatetime() {
		return createdDatetime;
	}

	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public ArrayList getProjectNames() {
		return projectNames;
	}

	public void setProjectNames(ArrayList projectNames) {
		this.projectNames = projectNames;
	}

	public boolean isSendEmail() {
		return sendEmail;
	}

	public void setSendEmail(boolean sendEmail) {
		this.sendEmail = sendEmail;
	}

	public boolean isUserImageExist() {
		return userImageExist;
	}

	public void setUserImageExist(boolean userImageExist) {
		this.userImageExist = userImageExist;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
