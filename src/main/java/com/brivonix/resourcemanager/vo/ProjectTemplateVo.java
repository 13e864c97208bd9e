/*
 * Describes one project document template: its name, type, reference details, owner, required and
 * active flags, optional content bytes, a projectDocNetwkDriveLocation string and audit fields.
 * Every field is a plain value stored and returned as given, with no validation, no default but
 * null and no toString.
 */
package com.brivonix.resourcemanager.vo;

import java.io.Serializable;

public class ProjectTemplateVo implements Serializable{
	/**
	 * Fields have package access, so code in the same package can bypass the accessors.
	 */
	String projDocId;
	String projDocName;
	String projDocIntededUseDescr;
	String projDocType;
	/**
	 * Required and active states are strings rather than booleans, so their values and comparisons
	 * are set by callers.
	 */
	String reqdFlag;
	String projDocRefNumber;
	String projDocOwner;
	String projectDocReference;
	String activeFlag;
	
	/**
	 * Starts null; setProjectDocObject stores the caller's array itself, so later writes to that
	 * array change what getProjectDocObject returns.
	 */
	byte[] projectDocObject = null;
	/**
	 * Kept alongside projectDocObject with nothing tying the two; either, both or neither may be
	 * set.
	 */
	String projectDocNetwkDriveLocation;
	
	/**
	 * Audit timestamps are strings with no format enforced here.
	 */
	String createdDatetime;
	String lastModifiedBy;
	String lastModifiedDatetime;
	String createdBy;

	public String getProjDocId() {
		return projDocId;
	}

	public void setProjDocId(String projDocId) {
		this.projDocId = projDocId;
	}

	public String getProjDocName() {
		return projDocName;
	}

	public void setProjDocName(String projDocName) {
		this.projDocName = projDocName;
	}

	public String getProjDocIntededUseDescr() {
		return projDocIntededUseDescr;
	}

	public void setProjDocIntededUseDescr(String projDocIntededUseDescr) {
		this.projDocIntededUseDescr = projDocIntededUseDescr;
	}

	public String getProjDocType() {
		return projDocType;
	}

	public void setProjDocType(String projDocType) {
		this.projDocType = projDocType;
	}

	public String getReqdFlag() {
		return reqdFlag;
	}

	public void setReqdFlag(String reqdFlag) {
		this.reqdFlag = reqdFlag;
	}
	
	public String getProjDocRefNumber() {
		return projDocRefNumber;
	}

	public void setProjDocRefNumber(String projDocRefNumber) {
		this.projDocRefNumber = projDocRefNumber;
	}

	public String getProjDocOwner() {
		return projDocOwner;
	}

	public void setProjDocOwner(String projDocOwner) {
		this.projDocOwner = projDocOwner;
	}

	public String getProjectDocReference() {
		return projectDocReference;
	}

	public void setProjectDocReference(String projectDocReference) {
		this.projectDocReference = projectDocReference;
	}

	public String getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}

	public byte[] getProjectDocObject() {
		return projectDocObject;
	}

	public void setProjectDocObject(byte[] projectDocObject) {
		this.projectDocObject = projectDocObject;
	}

	public String getProjectDocNetwkDriveLocation() {
		return projectDocNetwkDriveLocation;
	}

	public void setProjectDocNetwkDriveLocation(String projectDocNetwkDriveLocation) {
		this.projectDocNetwkDriveLocation = projectDocNetwkDriveLocation;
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

	public String getLastModifiedDatetime() {
		return lastModifiedDatetime;
	}

	public void setLastModifiedDatetime(String lastModifiedDatetime) {
		this.lastModifiedDatetime = lastModifiedDatetime;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
}
