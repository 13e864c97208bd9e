package com.ads.api.beans.common;

import java.util.Date;
import java.util.HashMap;

/**
 * Text fields start empty, documentId at 0 and approvalRequired at false. Dates, auditHistory,
 * userData and documentLink start null. Setters return this for chaining.
 */
public class Document 
{
	private String documentName = "";
	
	private String documentType = "";
	
	private String documentIntendedPurpose = "";
	
	private String documentOwner = "";
	
	private int documentId;
	
	private String documentObject = "";
	
	private String documentReference = "";
	
	private String documentReferenceNumber = "";
	
	private boolean approvalRequired;
	
	private String documentApprovedBy = "";
	
	private Date documentApprovedDate;
	
	private String documentStatus = "";

	private AuditHistory auditHistory;
	
	private HashMap<String, String> userData;
	
	/**
	 * Unlike the other text fields, this has no empty-string default and is null until set.
	 */
	private String documentLink;
	
	public String getDocumentLink() 
	{
		return documentLink;
	}

	public Document setDocumentLink(String documentLink) 
	{
		this.documentLink = documentLink;
		return this;
	}

	/**
	 * @return the documentName
	 */
	public String getDocumentName()
	{
		return documentName;
	}

	/**
	 * @param documentName the documentName to set
	 * @return the Document instance
	 */
	public Document setDocumentName(String documentName)
	{
		this.documentName = documentName;
		return this;
	}

	/**
	 * @return the documentType
	 */
	public String getDocumentType()
	{
		return documentType;
	}

	/**
	 * @param documentType the documentType to set
	 * @return the Document instance
	 */
	public Document setDocumentType(String documentType)
	{
		this.documentType = documentType;
		return this;
	}

	/**
	 * @return the documentIntendedPurpose
	 */
	public String getDocumentIntendedPurpose()
	{
		return documentIntendedPurpose;
	}

	/**
	 * @param documentIntendedPurpose the documentIntendedPurpose to set
	 * @return the Document instance
	 */
	public Document setDocumentIntendedPurpose(String documentIntendedPurpose)
	{
		this.documentIntendedPurpose = documentIntendedPurpose;
		return this;
	}

	/**
	 * @return the documentOwner
	 */
	public String getDocumentOwner()
	{
		return documentOwner;
	}

	/**
	 * @param documentOwner the documentOwner to set
	 * @return the Document instance
	 */
	public Document setDocumentOwner(String documentOwner)
	{
		this.documentOwner = documentOwner;
		return this;
	}

	/**
	 * @return the documentId
	 */
	public int getDocumentId()
	{
		return documentId;
	}

	/**
	 * @param documentId the documentId to set
	 * @return the Document instance
	 */
	public Document setDocumentId(int documentId)
	{
		this.documentId = documentId;
		return this;
	}

	/**
	 * @return the documentObject
	 */
	public String getDocumentObject()
	{
		return documentObject;
	}

	/**
	 * @param documentObject the documentObject to set
	 * @return the Document instance
	 */
	public Document setDocumentObject(String documentObject)
	{
		this.documentObject = documentObject;
		return this;
	}

	/**
	 * @return the documentReference
	 */
	public String getDocumentReference()
	{
		return documentReference;
	}

	/**
	 * @param documentReference the documentReference to set
	 * @return the Document instance
	 */
	public Document setDocumentReference(String documentReference)
	{
		this.documentReference = documentReference;
		return this;
	}

	/**
	 * @return the documentReferenceNumber
	 */
	public String getDocumentReferenceNumber()
	{
		return documentReferenceNumber;
	}

	/**
	 * @param documentReferenceNumber the documentReferenceNumber to set
	 * @return the Document instance
	 */
	public Document setDocumentReferenceNumber(String documentReferenceNumber)
	{
		this.documentReferenceNumber = documentReferenceNumber;
		return this;
	}

	/**
	 * @return the approvalRequired
	 */
	public boolean isApprovalRequired()
	{
		return approvalRequired;
	}

	/**
	 * @param approvalRequired the approvalRequired to set
	 * @return the Document instance
	 */
	public Document setApprovalRequired(boolean approvalRequired)
	{
		this.approvalRequired = approvalRequired;
		return this;
	}

	/**
	 * @return the documentApprovedBy
	 */
	public String getDocumentApprovedBy()
	{
		return documentApprovedBy;
	}

	/**
	 * @param documentApprovedBy the documentApprovedBy to set
	 * @return the Document instance
	 */
	public Document setDocumentApprovedBy(String documentApprovedBy)
	{
		this.documentApprovedBy = documentApprovedBy;
		return this;
	}

	/**
	 * @return the documentApprovedDate
	 */
	public Date getDocumentApprovedDate()
	{
		return documentApprovedDate;
	}

	/**
	 * @param documentApprovedDate the documentApprovedDate to set
	 * @return the Document instance
	 */
	public Document setDocumentApprovedDate(Date documentApprovedDate)
	{
		// The Date is stored by reference. Later changes by the caller show here.
		this.documentApprovedDate = documentApprovedDate;
		return this;
	}

	/**
	 * @return the documentStatus
	 */
	public String getDocumentStatus()
	{
		return documentStatus;
	}

	/**
	 * @param documentStatus the documentStatus to set
	 * @return the Document instance
	 */
	public Document setDocumentStatus(String documentStatus)
	{
		this.documentStatus = documentStatus;
		return this;
	}
	
	
	/**
	 * @return the auditHistory
	 */
	public AuditHistory getAuditHistory()
	{
		return auditHistory;
	}

	/**
	 * @param auditHistory the auditHistory to set
	 * @return the Document instance
	 */
	public Document setAuditHistory(AuditHistory auditHistory)
	{
		this.auditHistory = auditHistory;
		return this;
	}

	/**
	 * @return the userData
	 */
	public HashMap<String, String> getUserData()
	{
		// Returns the live map, or null if no user data was ever set. Changes made through it
		// change this document.
		return userData;
	}

	/**
	 * @param userData the userData to set
	 * @return the Document instance
	 */
	public Document setUserData(HashMap<String, String> userData)
	{
		// Keeps the caller's map, not a copy. A later setUserData(key, value) writes into that
		// same map. Passing null clears all user data.
		this.userData = userData;
		return this;
	}
	
	/**
	 * Return User data value, when key specified as parameter
	 * 
	 * @param key for requested value
	 * 
	 * @return user specified key's value
	 */
	public String getUserData( String key)
	{
		// A missing map and a missing key both give null. HashMap also allows null values, so a
		// null result does not show whether the key exists.
		if(userData != null)
			return userData.get(key);
		
		return null;
	}

	/**
	 * Set user specific data, called with key value pairs.
	 * 
	 * @param key for requested value
	 * @param value of key
	 * 
	 * @return the Document instance
	 */
	public Document setUserData( String key, String value)
	{
		// The map is created on first write. An existing key's value is replaced, and a null key
		// is accepted by HashMap.
		if(userData == null)
			userData = new HashMap<String, String>();
		
		userData.put(key, value);
		
		return this;
	}
}
