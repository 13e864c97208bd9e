package com.brivonix.codesetmanager.forms;

import java.util.List;

import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Struts form of the code mapping category pages: a category, the users assigned to it, a legacy
 * code mapping workbook to upload (attachdoc) and the search string. CodeMappingsAction copies it
 * into a CodeMappingCategory or a CategoryVo by property name.
 */
public class CodeMappingCategoryForm extends ValidatorActionForm {

	private static final long serialVersionUID = 1L;

	private int categoryId;
	private int parentCategoryId;
	private String categoryName = "";
	private String description = "";
	private String mapId = "";
	private String searchString = "";
	private String permissionName;
	private String createdBy = "";
	private String modifiedBy = "";
	private FormFile attachdoc;
	private List<String> availableUsersList;
	private List<String> selectedUsersList;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public FormFile getAttachdoc() {
		return attachdoc;
	}

	public void setAttachdoc(FormFile attachdoc) {
		this.attachdoc = attachdoc;
	}

	public List<String> getAvailableUsersList() {
		return availableUsersList;
	}

	public void setAvailableUsersList(List<String> availableUsersList) {
		this.availableUsersList = availableUsersList;
	}

	public List<String> getSelectedUsersList() {
		return selectedUsersList;
	}

	public void setSelectedUsersList(List<String> selectedUsersList) {
		this.selectedUsersList = selectedUsersList;
	}

	/**
	 * The users chosen on the assign users page, posted comma separated as allUsers (a request
	 * cannot fill the list itself): they become selectedUsersList.
	 */
	public void setAllUsers(String allUsers) {
		this.selectedUsersList = new java.util.ArrayList<String>();
		for (String user : allUsers.split(",")) {
			if (!user.trim().isEmpty()) {
				selectedUsersList.add(user.trim());
			}
		}
	}

}
