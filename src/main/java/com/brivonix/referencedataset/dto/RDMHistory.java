/*
 * Serializable bean of one int and seven String properties with getters and setters and no logic,
 * defaults or validation.
 */
package com.brivonix.referencedataset.dto;

import java.io.Serializable;

/**
 * One entry of the reference data history (RDM_HISTORY): what changed (changeDescription), the
 * name before and after, and who made and changed it when.
 */
public class RDMHistory implements Serializable {

	/**
	 * Fixed id so serialized entries stay readable after a rebuild that leaves the fields
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so an entry not yet given an id reads 0.
	 */
	private int historyId;
	/**
	 * Both names are null until set, and nothing here requires either one or requires them to
	 * differ.
	 */
	private String oldName;
	private String newName;
	private String changeDescription;
	private String createdBy;
	/**
	 * Dates are text with no parsing or format check, here and for modifiedDate.
	 */
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;

	public int getHistoryId() {
		return historyId;
	}

	public void setHistoryId(int historyId) {
		this.historyId = historyId;
	}

	public String getOldName() {
		return oldName;
	}

	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

	public String getChangeDescription() {
		return changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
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
}
