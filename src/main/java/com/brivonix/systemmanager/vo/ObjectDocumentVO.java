/*
 * Mutable holder for the metadata of one document attached to an object. It carries ids, name,
 * type, owner, reference, attachment, intended use, approval flag, status, audit fields, a link
 * and a storage path. All 21 fields are Strings initialised to "", so unset values read back as
 * empty strings. Dates and flags are kept as text with no parsing or checks, and every accessor
 * only stores or returns a field. Unlike most classes beside it, this one does not implement
 * Serializable.
 */
package com.brivonix.systemmanager.vo;

/**
 * VO Represents ObjectDocument VO
 */

public class ObjectDocumentVO {

	/**
	 * Ids are held as Strings, so they must be compared with equals rather than ==, and they sort
	 * as text, with "10" placed before "9".
	 */
	private String objectId = "";
	private String objectTypeId = "";
	private String objectDocId = "";
	private String objectDocName = "";
	private String objectDocType = "";
	private String objectDocOwner = "";
	private String objectDocReference = "";
	/**
	 * objectDocObject, objectDocAttachment and objectDocumentPath are independent fields, and
	 * setting one leaves the others unchanged.
	 */
	private String objectDocObject = "";
	private String objectDocAttachment = "";
	private String objectDocReferenceNo = "";
	/**
	 * This field and objecttDocStatus keep this exact spelling in their accessor names, so any
	 * lookup by bean property name must use it as written.
	 */
	private String objecttDocIntendedUseDesc = "";
	/**
	 * Free-text flag: no set of allowed values is enforced, and it is not tied to approvedBy or
	 * approvedDate.
	 */
	private String objectDocApprovalFlag = "";
	private String objecttDocStatus = "";
	/**
	 * Audit dates are kept as text in whatever format the caller supplies, so comparing two of
	 * them compares strings, not times.
	 */
	private String createdBy = "";
	private String createdDate = "";
	private String lastModifiedBy = "";
	private String lastModifiedDate = "";
	private String approvedBy = "";
	private String approvedDate = "";
	/**
	 * documentLink and objectDocumentPath are stored apart, so a caller that changes where the
	 * document lives must update both.
	 */
	private String documentLink = "";
	private String objectDocumentPath="";
	public String getObjectId() {
		return objectId;
	}
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	public String getObjectTypeId() {
		return objectTypeId;
	}
	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
	public String getObjectDocId() {
		return objectDocId;
	}
	public void setObjectDocId(String objectDocId) {
		this.objectDocId = objectDocId;
	}
	public String getObjectDocName() {
		return objectDocName;
	}
	public void setObjectDocName(String objectDocName) {
		this.objectDocName = objectDocName;
	}
	public String getObjectDocType() {
		return objectDocType;
	}
	public void setObjectDocType(String objectDocType) {
		this.objectDocType = objectDocType;
	}
	public String getObjectDocOwner() {
		return objectDocOwner;
	}
	public void setObjectDocOwner(String objectDocOwner) {
		this.objectDocOwner = objectDocOwner;
	}
	public String getObjectDocReference() {
		return objectDocReference;
	}
	public void setObjectDocReference(String objectDocReference) {
		this.objectDocReference = objectDocReference;
	}
	public String getObjectDocObject() {
		return objectDocObject;
	}
	public void setObjectDocObject(String objectDocObject) {
		this.objectDocObject = objectDocObject;
	}
	public String getObjectDocAttachment() {
		return objectDocAttachment;
	}
	public void setObjectDocAttachment(String objectDocAttachment) {
		this.objectDocAttachment = objectDocAttachment;
	}
	public String getObjectDocReferenceNo() {
		return objectDocReferenceNo;
	}
	public void setObjectDocReferenceNo(String objectDocReferenceNo) {
		this.objectDocReferenceNo = objectDocReferenceNo;
	}
	/**
	 * Getter and setter names repeat the field's spelling, which becomes the bean property name.
	 */
	public String getObjecttDocIntendedUseDesc() {
		return objecttDocIntendedUseDesc;
	}
	public void setObjecttDocIntendedUseDesc(String objecttDocIntendedUseDesc) {
		this.objecttDocIntendedUseDesc = objecttDocIntendedUseDesc;
	}
	public String getObjectDocApprovalFlag() {
		return objectDocApprovalFlag;
	}
	public void setObjectDocApprovalFlag(String objectDocApprovalFlag) {
		this.objectDocApprovalFlag = objectDocApprovalFlag;
	}
	public String getObjecttDocStatus() {
		return objecttDocStatus;
	}
	public void setObjecttDocStatus(String objecttDocStatus) {
		this.objecttDocStatus = objecttDocStatus;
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
	public String getApprovedBy() {
		return approvedBy;
	}
	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}
	public String getApprovedDate() {
		return approvedDate;
	}
	public void setApprovedDate(String approvedDate) {
		this.approvedDate = approvedDate;
	}
	public String getDocumentLink() {
		return documentLink;
	}
	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}
	public String getObjectDocumentPath() {
		return objectDocumentPath;
	}
	/**
	 * A null argument replaces the "" default, after which this getter returns null.
	 */
	public void setObjectDocumentPath(String objectDocumentPath) {
		this.objectDocumentPath = objectDocumentPath;
	}
}
