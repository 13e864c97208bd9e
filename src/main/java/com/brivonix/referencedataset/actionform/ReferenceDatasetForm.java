/*
 * Struts form whose properties match ReferenceDataset's field for field in name and type, with
 * attachdoc as the only extra one. A copy by property name between the two therefore moves every
 * field except the upload. Renaming or retyping a property here without doing the same there drops
 * that property from such a copy. Struts fills it from request parameters of the same names, and
 * it has no logic beyond getters and setters.
 */
package com.brivonix.referencedataset.actionform;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Struts form of a reference table; ReferenceDatasetAction copies it to and from a ReferenceDataset by
 * property name. attachdoc is an uploaded workbook of table data.
 */
public class ReferenceDatasetForm extends ValidatorActionForm {

	/**
	 * ActionForm is Serializable; a fixed id keeps forms held in a session readable after a
	 * rebuild that leaves the fields unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive ints such as this read 0 until set, so 0 stands for an id that was never filled
	 * in.
	 */
	private int referenceTableId;
	private String referenceTableName;
	private String referenceTableDesc;
	private int referenceTableCategoryId;
	private String referenceTableCategoryName;
	/**
	 * Boolean properties default to false; this one and archived are read through is-getters,
	 * which JavaBeans tools and Struts tags treat as properties named referenceTableLocked and
	 * archived.
	 */
	private boolean referenceTableLocked;
	private String referenceTableLockedBy;
	private String tableStatus;
	/**
	 * An int like the ids, so it reads 0 until set; versionLabel beside it is free text with no
	 * link to this number.
	 */
	private int versionNo;
	private String versionLabel;
	private String changeDescription;
	private boolean archived;
	private String dataSteward;
	/**
	 * Five free text fields, stored as given with no length or content check.
	 */
	private String userDefinedField1;
	private String userDefinedField2;
	private String userDefinedField3;
	private String userDefinedField4;
	private String userDefinedField5;
	/**
	 * Set by the caller, not counted here; it reads 0 until set.
	 */
	private int columnsCount;
	private String createdBy;
	/**
	 * Audit dates are text here, as in ReferenceDataset, so the pair copies without any date
	 * conversion.
	 */
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	private String searchString;
	/**
	 * One string beside two lists; nothing here splits selectedUsers into selectedUsersList or
	 * joins it back, so a caller that changes one must update the other itself.
	 */
	private String selectedUsers;
	/**
	 * Both lists start empty, so their getters return a list rather than null unless a setter is
	 * handed null.
	 */
	private List<String> selectedUsersList = new ArrayList<String>();
	private List<String> availableUsersList = new ArrayList<String>();
	private String validations;
	/**
	 * A single environment id as an int beside environmentIds as text; the two are set separately
	 * and nothing here ties them.
	 */
	private int environmentId;
	private String environmentIds;
	private String environmentName;
	private String publishedBy;
	private String publishedDate;
	/**
	 * Filled by Struts only when the request is multipart and has a file part named attachdoc;
	 * otherwise it stays null.
	 */
	private FormFile attachdoc;

	public int getReferenceTableId() {
		return referenceTableId;
	}

	public void setReferenceTableId(int referenceTableId) {
		this.referenceTableId = referenceTableId;
	}

	public String getReferenceTableName() {
		return referenceTableName;
	}

	public void setReferenceTableName(String referenceTableName) {
		this.referenceTableName = referenceTableName;
	}

	public String getReferenceTableDesc() {
		return referenceTableDesc;
	}

	public void setReferenceTableDesc(String referenceTableDesc) {
		this.referenceTableDesc = referenceTableDesc;
	}

	public int getReferenceTableCategoryId() {
		return referenceTableCategoryId;
	}

	public void setReferenceTableCategoryId(int referenceTableCategoryId) {
		this.referenceTableCategoryId = referenceTableCategoryId;
	}

	public String getReferenceTableCategoryName() {
		return referenceTableCategoryName;
	}

	public void setReferenceTableCategoryName(String referenceTableCategoryName) {
		this.referenceTableCategoryName = referenceTableCategoryName;
	}

	/**
	 * The is prefix makes this the read method of the boolean property referenceTableLocked.
	 */
	public boolean isReferenceTableLocked() {
		return referenceTableLocked;
	}

	public void setReferenceTableLocked(boolean referenceTableLocked) {
		this.referenceTableLocked = referenceTableLocked;
	}

	public String getReferenceTableLockedBy() {
		return referenceTableLockedBy;
	}

	public void setReferenceTableLockedBy(String referenceTableLockedBy) {
		this.referenceTableLockedBy = referenceTableLockedBy;
	}

	public String getTableStatus() {
		return tableStatus;
	}

	public void setTableStatus(String tableStatus) {
		this.tableStatus = tableStatus;
	}

	public int getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(int versionNo) {
		this.versionNo = versionNo;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangeDescription() {
		return changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}

	public boolean isArchived() {
		return archived;
	}

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public String getDataSteward() {
		return dataSteward;
	}

	public void setDataSteward(String dataSteward) {
		this.dataSteward = dataSteward;
	}

	public String getUserDefinedField1() {
		return userDefinedField1;
	}

	public void setUserDefinedField1(String userDefinedField1) {
		this.userDefinedField1 = userDefinedField1;
	}

	public String getUserDefinedField2() {
		return userDefinedField2;
	}

	public void setUserDefinedField2(String userDefinedField2) {
		this.userDefinedField2 = userDefinedField2;
	}

	public String getUserDefinedField3() {
		return userDefinedField3;
	}

	public void setUserDefinedField3(String userDefinedField3) {
		this.userDefinedField3 = userDefinedField3;
	}

	public String getUserDefinedField4() {
		return userDefinedField4;
	}

	public void setUserDefinedField4(String userDefinedField4) {
		this.userDefinedField4 = userDefinedField4;
	}

	public String getUserDefinedField5() {
		return userDefinedField5;
	}

	public void setUserDefinedField5(String userDefinedField5) {
		this.userDefinedField5 = userDefinedField5;
	}

	public int getColumnsCount() {
		return columnsCount;
	}

	public void setColumnsCount(int columnsCount) {
		this.columnsCount = columnsCount;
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

	public String getSelectedUsers() {
		return selectedUsers;
	}

	public void setSelectedUsers(String selectedUsers) {
		this.selectedUsers = selectedUsers;
	}

	/**
	 * Returns the list itself, not a copy, so adding to the result changes what the form holds.
	 */
	public List<String> getSelectedUsersList() {
		return selectedUsersList;
	}

	/**
	 * Stores the given list as is; a later change to that list shows through the form, and null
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

	public String getValidations() {
		return validations;
	}

	public void setValidations(String validations) {
		this.validations = validations;
	}

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public String getEnvironmentIds() {
		return environmentIds;
	}

	public void setEnvironmentIds(String environmentIds) {
		this.environmentIds = environmentIds;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getPublishedBy() {
		return publishedBy;
	}

	public void setPublishedBy(String publishedBy) {
		this.publishedBy = publishedBy;
	}

	public String getPublishedDate() {
		return publishedDate;
	}

	public void setPublishedDate(String publishedDate) {
		this.publishedDate = publishedDate;
	}

	/**
	 * Returns null when no file was uploaded, so callers must check before reading the file.
	 */
	public FormFile getAttachdoc() {
		return attachdoc;
	}

	public void setAttachdoc(FormFile attachdoc) {
		this.attachdoc = attachdoc;
	}
}
