/*
 * Carries the fields of a system document entry through a Struts request: the framework fills each
 * property through the setter matching a request parameter name, including an uploaded file on
 * multipart requests, then calls validate before the action reads the values through the getters.
 * Every field starts as null, so a parameter that never arrives stays null rather than empty. All
 * validation is handed to the Validator rules chosen by the action mapping.
 */
package com.ads.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorActionForm;

public class SystemDocumentForm extends ValidatorActionForm {
    
    /**
     * These fields have no access modifier, so other classes in com.ads.forms can read and write
     * them directly without going through the accessors.
     */
    String sysDocName;
    String sysDocType;
    String sysDocIntededUseDescr;
    String sysDocOwner;
    String sysDocId;
    String systemId;    
    String createdDateTime;
    String lastModifiedBy;
    String lastModifiedDateTime;
    String createdBy;
    String systemDocObject;
    /**
     * Kept apart from systemDocObject and systemDocumentObject; nothing in this class copies
     * values between the three, so each holds only what its own setter was given.
     */
    String prevSystemDocObject;
    String approvalReqdFlag;
    /**
     * Bound separately from approvalReqdFlag, so the two can differ when the request carries
     * different values for the two parameter names.
     */
    String approvalReqdFlagList;
    String approvedBy;
    String approvalDateTime;
    String documentStatus;
    String docrefnumber;
    String systemDocumentObject;
    /**
     * Struts fills this from a multipart request part named systemFile; on a plain form post it
     * stays null, so callers must check before reading its content.
     */
    private FormFile systemFile;
    String documentLink;   
    
    
    
    public String getDocumentLink()
    {
    	return documentLink;
    }
    
    public void setDocumentLink(String documentLink)
    {
    	this.documentLink = documentLink;
    }

    public String getApprovalReqdFlagList() {
        return approvalReqdFlagList;
    }
    
    public void setApprovalReqdFlagList(String appRequired) {
        this.approvalReqdFlagList= appRequired;
    }
    
    public String getApprovalReqdFlag() {
        return approvalReqdFlag;
    }
    
    public void setApprovalReqdFlag(String appRequired) {
        this.approvalReqdFlag= appRequired;
    }
    public String getApprovedBy() {
        return approvedBy;
    }
    
    public void setApprovedBy(String approvedBy) {
        this.approvedBy= approvedBy;
    }
    
    public String getApprovalDateTime() {
        return approvalDateTime;
    }
    
    public void setApprovalDateTime(String approvalDate) {
        this.approvalDateTime= approvalDate;
    }


    
    public String getCreatedBy() {
        return createdBy;
    } 
    public void setCreatedBy(String createdby) {
        this.createdBy= createdby;
    }
    
    public String getCreatedDateTime() {
        return createdDateTime;
    }
    public void setCreatedDateTime(String date) {
        this.createdDateTime= date;
    }
    
    public String getDocrefnumber() {
        return docrefnumber;
    }
    /**
     * The parameter name is only a local name; the value is stored exactly as given, with no
     * lookup or conversion.
     */
    public void setDocrefnumber(String ResourceBundle) {
        this.docrefnumber= ResourceBundle;
    }
    
    public String getDocumentStatus() {
        return documentStatus;
    }
    
    public void setDocumentStatus(String documentStatus) {
        this.documentStatus= documentStatus;
    }
    
public String getLastModifiedBy() {
        return lastModifiedBy;
    }
    
    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy= lastModifiedBy;
    }
    
    public String getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }
    public void setLastModifiedDateTime(String date) {
        this.lastModifiedDateTime= date;
    }
    
    public String getSysDocOwner() {
        return sysDocOwner;
    }
    
    public void setSysDocOwner(String sysDocOwner) {
        this.sysDocOwner= sysDocOwner;
    }
    
    public String getSystemDocObject() {
        return systemDocObject;
    }
    
    public void setSystemDocObject(String systemDocObject) {
        this.systemDocObject= systemDocObject;
    }
    
    public String getSysDocId() {
        return sysDocId;
    }
    
    public void setSysDocId(String sysDocId) {
        this.sysDocId= sysDocId;
    }
    
    public String getSysDocIntededUseDescr() {
        return sysDocIntededUseDescr;
    }
    
    public void setSysDocIntededUseDescr(String sysDocIntededUseDescr) {
        this.sysDocIntededUseDescr= sysDocIntededUseDescr;
    }
    
    public String getSysDocName() {
        return sysDocName;
    }
    
    public void setSysDocName(String sysDocName) {
        this.sysDocName= sysDocName;
    }
    
    public String getSysDocType() {
        return sysDocType;
    }
    
    public void setSysDocType(String sysDocType) {
        this.sysDocType= sysDocType;
    }
    

    public String getSystemId() {
        return systemId;
    }
    
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }
    
    public String getSystemDocumentObject() {
        return systemDocumentObject;
    }
    
    public void setSystemDocumentObject(String systemDocObj) {
        this.systemDocumentObject=systemDocObj;
    }

	public FormFile getSystemFile() {
		return systemFile;
	}

	public void setSystemFile(FormFile systemFile) {
		this.systemFile = systemFile;
	}

	public String getPrevSystemDocObject() {
		return prevSystemDocObject;
	}

	public void setPrevSystemDocObject(String prevSystemDocObject) {
		this.prevSystemDocObject = prevSystemDocObject;
	}
    
    /**
     * ValidatorActionForm picks its rule set by the action mapping's path, not by the form bean's
     * name, so each action that posts this form needs its own entry in the validation rules. An
     * empty or null result lets the request continue to the action.
     */
    public ActionErrors validate(ActionMapping mapping,
            HttpServletRequest request) {
            return super.validate(mapping, request);
        }

}
