/*
 * Carries a category with every scalar held as a string: ids, audit user names and dates. It also
 * holds the selected users, a permission name, a search string and two lists. Because
 * subcategoryslist holds further CategoryVo instances, these objects nest into a tree. The
 * accessors store and return values unchanged.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A codeset (or code mapping) category as the codeset manager shows it: ids are strings, and a
 * top-level category has parent id "0". codesetList and subcategoryslist hold the category's
 * codesets and child categories when a tree is built (see CategoryHelper.getPublishedCategories).
 */
public class CategoryVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both ids are strings, so matching a parent is string equality: "0" and "00" are different
	 * ids to equals.
	 */
	private String categoryId;
	private String categoryName;
	private String description;
	private String parentCategoryId;
	private String createBy;
	/**
	 * Dates are plain text in whatever format the code that fills them used; nothing here parses
	 * or checks them.
	 */
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDate;
	/**
	 * Comma separated user ids posted by the assign-users page, and the same ids as a list.
	 */
	private String selectedUsers;
	/**
	 * selectedUsers and this list are independent fields: setting one does not update the other,
	 * so code that fills one must fill both if both are read.
	 */
	private List<String> selectedUsersList;
	private String permissionName;
	private String searchString;
	/**
	 * Both lists start null, not empty, so a category built without its codesets or children
	 * returns null from these getters. They are stored by reference, so adding to a returned list
	 * changes this object.
	 */
	private List<CodesetVo> codesetList;
	/**
	 * Each child is itself a CategoryVo, so the tree can be any depth, and Java serialization
	 * walks it recursively.
	 */
	private List<CategoryVo> subcategoryslist;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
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

	public String getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public String getSelectedUsers() {
		return selectedUsers;
	}

	public void setSelectedUsers(String selectedUsers) {
		this.selectedUsers = selectedUsers;
	}

	public List<String> getSelectedUsersList() {
		return selectedUsersList;
	}

	public void setSelectedUsersList(List<String> selectedUsersList) {
		this.selectedUsersList = selectedUsersList;
	}

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public List<CodesetVo> getCodesetList() {
		return codesetList;
	}

	public void setCodesetList(List<CodesetVo> codesetList) {
		this.codesetList = codesetList;
	}

	public List<CategoryVo> getSubcategoryslist() {
		return subcategoryslist;
	}

	public void setSubcategoryslist(List<CategoryVo> subcategoryslist) {
		this.subcategoryslist = subcategoryslist;
	}

}
