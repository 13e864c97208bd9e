/*
 * Serializable bean for one document attached to a system. It holds name, type, intended-use text,
 * owner, ids, audit fields, approval data, status, reference number and link. All 17 fields are
 * package-private Strings that default to null; projectDocObject is set to null explicitly, which
 * has the same effect. The accessors only store and return values, with no checks.
 */
package com.brivonix.systemmanager.vo;

import java.io.Serializable;

/**
 * VO Represents System Document VO
 */

public class SystemDocumentVO implements Serializable {
	String sysDocName;
	String sysDocType;
	String sysDocIntededUseDescr;
	String proDocOwner;
	/**
	 * Ids are Strings, and the fields are package-private, so classes in this package can read or
	 * change them without the accessors.
	 */
	String sysDocId;
	String sysId;
	String createdDateTime;
	String lastModifiedBy;
	String lastModifiedDateTime;
	String createdBy;
	String projectDocObject = null;
	/**
	 * The approval flag, approver and approval time are stored independently, and nothing checks
	 * that they agree.
	 */
	String approvalReqdFlag;
	String approvedBy;
	String aprovalDateTime;
	String documentStatus;
	/**
	 * Lower-case field and accessor names make the bean property "docrefnumber".
	 */
	String docrefnumber;
	String documentLink;
	
	
	public String getDocumentLink() {
		return documentLink;
	}
	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}
	public String getSysDocName() {
		return sysDocName;
	}
	public void setSysDocName(String sysDocName) {
		this.sysDocName = sysDocName;
	}
	public String getSysDocType() {
		return sysDocType;
	}
	public void setSysDocType(String sysDocType) {
		this.sysDocType = sysDocType;
	}
	public String getSysDocIntededUseDescr() {
		return sysDocIntededUseDescr;
	}
	public void setSysDocIntededUseDescr(String sysDocIntededUseDescr) {
		this.sysDocIntededUseDescr = sysDocIntededUseDescr;
	}
	public String getProDocOwner() {
		return proDocOwner;
	}
	public void setProDocOwner(String proDocOwner) {
		this.proDocOwner = proDocOwner;
	}
	public String getSysDocId() {
		return sysDocId;
	}
	public void setSysDocId(String sysDocId) {
		this.sysDocId = sysDocId;
	}
	public String getSysId() {
		return sysId;
	}
	public void setSysId(String sysId) {
		this.sysId = sysId;
	}
	public String getCreatedDateTime() {
		return createdDateTime;
	}
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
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
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getProjectDocObject() {
		return projectDocObject;
	}
	public void setProjectDocObject(String projectDocObject) {
		this.projectDocObject = projectDocObject;
	}
	public String getApprovalReqdFlag() {
		return approvalReqdFlag;
	}
	public void setApprovalReqdFlag(String approvalReqdFlag) {
		this.approvalReqdFlag = approvalReqdFlag;
	}
	public String getApprovedBy() {
		return approvedBy;
	}
	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}
	/**
	 * The accessor spelling sets the bean property name to "aprovalDateTime", which any binding by
	 * name must match.
	 */
	public String getAprovalDateTime() {
		return aprovalDateTime;
	}
	public void setAprovalDateTime(String aprovalDateTime) {
		this.aprovalDateTime = aprovalDateTime;
	}
	public String getDocumentStatus() {
		return documentStatus;
	}
	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}
	public String getDocrefnumber() {
		return docrefnumber;
	}
	public void setDocrefnumber(String docrefnumber) {
		this.docrefnumber = docrefnumber;
	}
		
}
