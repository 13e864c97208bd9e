/*
 * Carries one project document's name, type, reference details, owner, audit fields and approval
 * status, plus its content and a link. Content can be held two ways, as a byte array or as a JDBC
 * Blob, and the class neither converts between them nor keeps them in step. Every value is stored
 * and returned exactly as given.
 */
package com.brivonix.resourcemanager.vo;

import java.io.Serializable;
import java.sql.Blob;

public class ProjectDocumentVo implements Serializable{
	String projDocName;
	String projDocType;
	String projDocIntededUseDescr;
	String projectDocReference;
	String projDocRefNumber;
	String projDocOwner;
	String projDocId;
	String projId;
	/**
	 * Dates, including createdDate and aprovalDate, are plain strings with no format enforced
	 * here.
	 */
	String createdDate;
	String lastModifiedBy;
	String lastModifiedDatetime;
	String createdBy;
	/**
	 * Starts null and stays null until setProjectDocObject is called; the setter keeps the
	 * caller's array itself, not a copy, so writes to that array change this object's content.
	 */
	byte[] projectDocObject = null;
	
	String approvedBy;
	String aprovalDate;
	String documentStatus;
	/**
	 * Flags and status are strings, so the allowed values are whatever the callers agree on.
	 */
	String approvalFlag;
	/**
	 * Holds a value rather than a setter, read and written by getAttachDoc and setAttachDoc, which
	 * makes the bean property attachDoc.
	 */
	String setAttachDoc;
	
	/**
	 * Starts null and is independent of projectDocObject; setting one does not fill or clear the
	 * other.
	 */
	Blob object = null;
	
	String documentLink;
	
	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public String getProjDocName() {
		return projDocName;
	}
	public void setProjDocName(String projDocName) {
		this.projDocName = projDocName;
	}
	public String getProjDocType() {
		return projDocType;
	}
	public void setProjDocType(String projDocType) {
		this.projDocType = projDocType;
	}
	public String getProjDocIntededUseDescr() {
		return projDocIntededUseDescr;
	}
	public void setProjDocIntededUseDescr(String projDocIntededUseDescr) {
		this.projDocIntededUseDescr = projDocIntededUseDescr;
	}
	public String getProjectDocReference() {
		return projectDocReference;
	}
	public void setProjectDocReference(String projectDocReference) {
		this.projectDocReference = projectDocReference;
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
	public String getProjDocId(){
		return projDocId;
	}
	public void setProjDocId(String projDocId) {
		this.projDocId = projDocId;
	}
	public String getProjId() {
		return projId;
	}
	public void setProjId(String projId) {
		this.projId = projId;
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
	
	public String getApprovedBy() {
		return approvedBy;
	}
	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}
	public String getAprovalDate() {
		return aprovalDate;
	}
	public void setAprovalDate(String aprovalDate) {
		this.aprovalDate = aprovalDate;
	}
	public String getDocumentStatus() {
		return documentStatus;
	}
	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}
	public String getApprovalFlag() {
		return approvalFlag;
	}
	public void setApprovalFlag(String approvalFlag) {
		this.approvalFlag = approvalFlag;
	}
	public String getAttachDoc() {
		return setAttachDoc;
	}
	public void setAttachDoc(String setAttachDoc) {
		this.setAttachDoc = setAttachDoc;
	}
	
	public byte[] getProjectDocObject() {
		return projectDocObject;
	}
	public void setProjectDocObject(byte[] projectDocObject) {
		this.projectDocObject = projectDocObject;
	}
	
	public Blob getObject() {
		return object;
	}
	public void setObject(Blob object) {
		this.object = object;
	}
	
	
}
