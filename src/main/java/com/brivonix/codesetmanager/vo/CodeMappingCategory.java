/*
 * Holds a code mapping category with its audit names, a permission name and the assigned user ids
 * as a list; the accessors store and return values unchanged.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A code mapping category (a CSM_CATEGORY row of the code mappings tree) with the users assigned
 * to it. Filled from CodeMappingCategoryForm by BeanUtils, so the property names match the form's.
 */
public class CodeMappingCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both ids are ints and read 0 until set, which is the value CategoryVo uses, as the string
	 * "0", for the parent of a top-level category.
	 */
	private int categoryId;
	private int parentCategoryId;
	private String categoryName;
	private String description;
	private String createdBy;
	private String modifiedBy;
	private String permissionName;
	/**
	 * The users list starts null and is stored by reference. BeanUtils.copyProperties copies only
	 * the reference, not the elements, so after a copy from the form both objects share one list.
	 */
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

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	public List<String> getSelectedUsersList() {
		return selectedUsersList;
	}

	public void setSelectedUsersList(List<String> selectedUsersList) {
		this.selectedUsersList = selectedUsersList;
	}

}
