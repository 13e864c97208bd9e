package com.ads.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Request parameters are bound by JavaBean property name, so each getter/setter pair sets the name
 * a field is filled from, and renaming an accessor changes the parameter it binds. Because this
 * extends ValidatorActionForm, validation rules are looked up by the action path rather than by
 * the form name. reset is not overridden, so an instance reused across requests keeps the earlier
 * values of any parameter that is not resubmitted.
 */
public class ProjectDocumentForm  extends ValidatorActionForm
{

   /**
    * Every field starts as an empty string, so a getter returns "" rather than null for anything
    * never set. The setters store whatever they are given, null included, so a getter can return
    * null once a setter has been called with null.
    */
   private String projectId = "";
   private String projectDocId = "";
   private String projectDocName = "";
   private String projectDocOwner = "";
   private String projectDocReference = "";
   private String projectDocObject = "";
   /**
    * This is held as plain text. No uploaded file is bound into this form, unlike the FormFile
    * property of SystemDocumentForm.
    */
   private String projectDocAttachment = "";
   private String projectDocReferenceNo = "";
   private String projectDocIntendedUseDesc = "";
   private String projectDocApprovalFlag = "";
   private String projectDocStatus = "";
   private String createdBy = "";
   private String createdDateTime = "";
   private String lastModifiedBy = "";
   private String lastModifiedDateTime = "";
   private String approvedBy = "";
   private String approvedDateTime = "";
   private String projectDocType = "";
   private String documentLink = "";
   
   

   /**
    * The property name is documentLink, taken from this accessor pair. The declaration order of
    * the accessors has no effect on binding.
    */
   public String getDocumentLink()
{
	return documentLink;
}

public void setDocumentLink(String documentLink)
{
	this.documentLink = documentLink;
}

   /**
    * Struts creates form beans reflectively through a public no-argument constructor, so this one
    * must stay public and take no parameters.
    */
   public ProjectDocumentForm()
   {
      super();
   }

   /**
    * @return Returns the projectDocId.
    */
   public String getProjectDocId()
   {
      return projectDocId;
   }

   /**
    * @param projectDocId The projectDocId to set.
    */
   public void setProjectDocId(String projectDocId)
   {
      this.projectDocId = projectDocId;
   }

   /**
    * @return Returns the projectDocName.
    */
   public String getProjectDocName()
   {
      return projectDocName;
   }

   /**
    * @param projectDocName The projectDocName to set.
    */
   public void setProjectDocName(String projectDocName)
   {
      this.projectDocName = projectDocName;
   }

   /**
    * @return Returns the projectDocOwner.
    */
   public String getProjectDocOwner()
   {
      return projectDocOwner;
   }

   /**
    * @param projectDocOwner The projectDocOwner to set.
    */
   public void setProjectDocOwner(String projectDocOwner)
   {
      this.projectDocOwner = projectDocOwner;
   }

   /**
    * @return Returns the projectDocReference.
    */
   public String getProjectDocReference()
   {
      return projectDocReference;
   }

   /**
    * @param projectDocReference The projectDocReference to set.
    */
   public void setProjectDocReference(String projectDocReference)
   {
      this.projectDocReference = projectDocReference;
   }

   /**
    * @return Returns the projectDocObject.
    */
   public String getProjectDocObject()
   {
      return projectDocObject;
   }

   /**
    * @param projectDocObject The projectDocObject to set.
    */
   public void setProjectDocObject(String projectDocObject)
   {
      this.projectDocObject = projectDocObject;
   }

   /**
    * @return Returns the projectDocAttachment.
    */
   public String getProjectDocAttachment()
   {
      return projectDocAttachment;
   }

   /**
    * @param projectDocAttachment The projectDocAttachment to set.
    */
   public void setProjectDocAttachment(String projectDocAttachment)
   {
      this.projectDocAttachment = projectDocAttachment;
   }

   /**
    * @return Returns the projectDocReferenceNo.
    */
   public String getProjectDocReferenceNo()
   {
      return projectDocReferenceNo;
   }

   /**
    * @param projectDocReferenceNo The projectDocReferenceNo to set.
    */
   public void setProjectDocReferenceNo(String projectDocReferenceNo)
   {
      this.projectDocReferenceNo = projectDocReferenceNo;
   }

   /**
    * @return Returns the projectDocIntendedUseDesc.
    */
   public String getProjectDocIntendedUseDesc()
   {
      return projectDocIntendedUseDesc;
   }

   /**
    * @param projectDocIntendedUseDesc The projectDocIntendedUseDesc to set.
    */
   public void setProjectDocIntendedUseDesc(String projectDocIntendedUseDesc)
   {
      this.projectDocIntendedUseDesc = projectDocIntendedUseDesc;
   }

   /**
    * @return Returns the projectDocApprovalFlag.
    */
   public String getProjectDocApprovalFlag()
   {
      return projectDocApprovalFlag;
   }

   /**
    * @param projectDocApprovalFlag The projectDocApprovalFlag to set.
    */
   public void setProjectDocApprovalFlag(String projectDocApprovalFlag)
   {
      this.projectDocApprovalFlag = projectDocApprovalFlag;
   }

   /**
    * @return Returns the projectDocStatus.
    */
   public String getProjectDocStatus()
   {
      return projectDocStatus;
   }

   /**
    * @param projectDocStatus The projectDocStatus to set.
    */
   public void setProjectDocStatus(String projectDocStatus)
   {
      this.projectDocStatus = projectDocStatus;
   }

   /**
    * @return Returns the createdBy.
    */
   public String getCreatedBy()
   {
      return createdBy;
   }

   /**
    * @param createdBy The createdBy to set.
    */
   public void setCreatedBy(String createdBy)
   {
      this.createdBy = createdBy;
   }

   /**
    * @return Returns the createdDateTime.
    */
   public String getCreatedDateTime()
   {
      return createdDateTime;
   }

   /**
    * @param createdDateTime The createdDateTime to set.
    */
   public void setCreatedDateTime(String createdDateTime)
   {
      this.createdDateTime = createdDateTime;
   }

   /**
    * @return Returns the lastModifiedBy.
    */
   public String getLastModifiedBy()
   {
      return lastModifiedBy;
   }

   /**
    * @param lastModifiedBy The lastModifiedBy to set.
    */
   public void setLastModifiedBy(String lastModifiedBy)
   {
      this.lastModifiedBy = lastModifiedBy;
   }

   /**
    * @return Returns the lastModifiedDateTime.
    */
   public String getLastModifiedDateTime()
   {
      return lastModifiedDateTime;
   }

   /**
    * @param lastModifiedDateTime The lastModifiedDateTime to set.
    */
   public void setLastModifiedDateTime(String lastModifiedDateTime)
   {
      this.lastModifiedDateTime = lastModifiedDateTime;
   }

   /**
    * @return Returns the approvedBy.
    */
   public String getApprovedBy()
   {
      return approvedBy;
   }

   /**
    * @param approvedBy The approvedBy to set.
    */
   public void setApprovedBy(String approvedBy)
   {
      this.approvedBy = approvedBy;
   }

   /**
    * @return Returns the approvedDateTime.
    */
   public String getApprovedDateTime()
   {
      return approvedDateTime;
   }

   /**
    * @param approvedDateTime The approvedDateTime to set.
    */
   public void setApprovedDateTime(String approvedDateTime)
   {
      this.approvedDateTime = approvedDateTime;
   }

   /**
    * @return Returns the projectDocType.
    */
   public String getProjectDocType()
   {
      return projectDocType;
   }

   /**
    * @param projectDocType The projectDocType to set.
    */
   public void setProjectDocType(String projectDocType)
   {
      this.projectDocType = projectDocType;
   }

   /**
    * @return Returns the projectId.
    */
   public String getProjectId()
   {
      return projectId;
   }

   /**
    * @param projectId The projectId to set.
    */
   public void setProjectId(String projectId)
   {
      this.projectId = projectId;
   }

   /**
    * This only delegates, so the rules applied are the ones configured for the action path. A
    * check added here has to add to the returned ActionErrors rather than replace it, or the
    * configured failures are lost.
    */
   public ActionErrors validate(ActionMapping mapping,
      HttpServletRequest request) {
      return super.validate(mapping, request);
   }
}
