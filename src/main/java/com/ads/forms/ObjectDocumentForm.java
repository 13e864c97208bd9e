/*
 * Holds one document attached to an object: the owning object's id and type id, the document's own
 * descriptive fields, approval and status markers, creation, modification and approval audit
 * values, a link and a storage path. Every field is a String defaulting to "", so dates and flags
 * arrive as raw request text and the form does no parsing. Validation is left to the Validator
 * framework.
 */
package com.ads.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

public class ObjectDocumentForm extends ValidatorActionForm{

	/**
	 * objectId and objectTypeId identify the object that owns the document, while objectDocId
	 * identifies the document itself.
	 */
	private String objectId="";
	private String objectTypeId="";
	private String objectDocId="";	
	private String objectDocName="";
	private String objectDocType="";
	private String objectDocOwner="";
	private String objectDocReference="";
	private String objectDocObject="";
	private String objectDocAttachment="";
	private String objectDocReferenceNo="";
	/**
	 * This field and objecttDocStatus keep their spelling in their getter and setter names, so
	 * request parameters and page references must use the same spelling to bind.
	 */
	private String objecttDocIntendedUseDesc=""; 
	private String objectDocApprovalFlag=""; 
	private String objecttDocStatus="";
	private String createdBy="";   
	/**
	 * Dates are held as unparsed strings, so any format or range check happens outside this form.
	 */
	private String createdDate="";
	private String lastModifiedBy="";   
	private String lastModifiedDate="";
	private String approvedBy=""; 
	private String approvedDate="";
	/**
	 * documentLink and objectDocumentPath are separate fields, each defaulting to "", and the form
	 * never derives one from the other.
	 */
	private String documentLink="";
	private String objectDocumentPath="";
	
	
	
	public String getObjectDocumentPath() {
		return objectDocumentPath;
	}
	public void setObjectDocumentPath(String objectDocumentPath) {
		this.objectDocumentPath = objectDocumentPath;
	}
	public String getDocumentLink() {
		return documentLink;
	}
	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}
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
	
	/**
	 * Rules are chosen by the action mapping's path, as ValidatorActionForm does, rather than by
	 * the form's name.
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		return super.validate(mapping, request);
	}
	
}
