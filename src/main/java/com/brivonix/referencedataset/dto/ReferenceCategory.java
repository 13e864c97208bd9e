/*
 * Serializable bean holding a folder's ids, name, description, audit fields and a search string,
 * plus its user assignment as comma separated text and as two lists. The text and list forms are
 * set separately: no method here converts one into the other, so whoever fills the bean must keep
 * them consistent. Beyond getters and setters it has no logic.
 */
package com.brivonix.referencedataset.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A reference data folder (RDM_REFERENCE_FOLDER) and the users assigned to it. selectedUsers carries
 * user ids separated by commas as the form posts them; the lists carry them one by one.
 */
public class ReferenceCategory implements Serializable {

	/**
	 * Fixed id so serialized instances stay readable after a rebuild that leaves the fields
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int referenceCategoryId;
	private String referenceCategoryName;
	private String referenceCategoryDesc;
	/**
	 * A primitive int that reads 0 until set; what a parent of 0 means is not decided here.
	 */
	private int referenceParentCategoryId;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	private String searchString;
	/**
	 * Text like selectedUsers; no code here splits it or relates it to availableUsersList.
	 */
	private String allUsers;
	private String selectedUsers;
	/**
	 * Both lists start empty, so their getters return a list rather than null unless a setter is
	 * handed null.
	 */
	private List<String> selectedUsersList = new ArrayList<String>();
	private List<String> availableUsersList = new ArrayList<String>();

	public int getReferenceCategoryId() {
		return referenceCategoryId;
	}

	public void setReferenceCategoryId(int referenceCategoryId) {
		this.referenceCategoryId = referenceCategoryId;
	}

	public String getReferenceCategoryName() {
		return referenceCategoryName;
	}

	public void setReferenceCategoryName(String referenceCategoryName) {
		this.referenceCategoryName = referenceCategoryName;
	}

	public String getReferenceCategoryDesc() {
		return referenceCategoryDesc;
	}

	public void setReferenceCategoryDesc(String referenceCategoryDesc) {
		this.referenceCategoryDesc = referenceCategoryDesc;
	}

	public int getReferenceParentCategoryId() {
		return referenceParentCategoryId;
	}

	public void setReferenceParentCategoryId(int referenceParentCategoryId) {
		this.referenceParentCategoryId = referenceParentCategoryId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public String getAllUsers() {
		return allUsers;
	}

	public void setAllUsers(String allUsers) {
		this.allUsers = allUsers;
	}

	public String getSelectedUsers() {
		return selectedUsers;
	}

	public void setSelectedUsers(String selectedUsers) {
		this.selectedUsers = selectedUsers;
	}

	/**
	 * Returns the list itself, not a copy, so changes to the result change the bean.
	 */
	public List<String> getSelectedUsersList() {
		return selectedUsersList;
	}

	/**
	 * Keeps a reference to the given list, so later changes to it show through the bean; null
	 * makes the getter return null.
	 */
	public void setSelectedUsersList(List<String> selectedUsersList) {
		this.selectedUsersList = selectedUsersList;
	}

	public List<String> getAvailableUsersList() {
		return availableUsersList;
	}

	public void setAvailableUsersList(List<String> availableUsersList) {
		this.availableUsersList = availableUsersList;
	}
}
