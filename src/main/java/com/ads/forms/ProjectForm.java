package com.ads.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Property names come from the accessors as spelled. Correcting the spelling of
 * projectITSponserName or projectBusinessSponcerName in an accessor changes the request parameter
 * that binds to it. Rules are looked up by action path, and reset is not overridden, so values
 * that are not resubmitted persist on a reused instance.
 */
public class ProjectForm  extends ValidatorActionForm
{

   /**
    * The String fields default to "", so reads before population return empty text. The setters
    * pass null through unchanged.
    */
   private String projectId = "";
   private String projectName = "";
   private String projectCostCenter = "";
   private String projectDescription = "";
   private String projectManagerName = "";
   private String projectITSponserName = "";
   private String projectBusinessSponcerName = "";
   private String createdBy = "";
   private String createdDateTime = "";
   private String lastModifiedBy = "";
   private String lastModifiedDateTime = "";
   private String projectETL = "";
   private String showNullValue = "";
   
   
   
   

   
   
   /**
    * This public no-argument constructor is needed for reflective creation by Struts.
    */
   public ProjectForm()
{
	super();
	
}

public String getShowNullValue()
{
	return showNullValue;
}

public void setShowNullValue(String showNullValue)
{
	this.showNullValue = showNullValue;
}

public String getProjectETL()
{
	return projectETL;
}

public void setProjectETL(String projectETL)
{
	this.projectETL = projectETL;
}

   /**
    * @return Returns the projectDocForm.
    */
   public ProjectDocumentForm getProjectDocForm()
   {
      return projectDocForm;
   }

   /**
    * @param projectDocForm The projectDocForm to set.
    */
   public void setProjectDocForm(ProjectDocumentForm projectDocForm)
   {
      this.projectDocForm = projectDocForm;
   }

   /**
    * This field is declared after its accessors, but it is still initialised with the other fields
    * before the constructor body runs. Unlike the String fields it starts null. Callers of
    * getProjectDocForm must handle null, and a nested property path through it cannot be resolved
    * until setProjectDocForm supplies an instance.
    */
   private ProjectDocumentForm projectDocForm = null;
   
   /**
    * @return Returns the projectName.
    */public String getProjectName()
   {
      return projectName;
   }

   

   /**
    * @param projectName The projectName to set.
    */
   public void setProjectName(String projectName)
   {
      this.projectName = projectName;
   }

   /**
    * @return Returns the projectCostCenter.
    */
   public String getProjectCostCenter()
   {
      return projectCostCenter;
   }

   /**
    * @param projectCostCenter The projectCostCenter to set.
    */
   public void setProjectCostCenter(String projectCostCenter)
   {
      this.projectCostCenter = projectCostCenter;
   }

   /**
    * @return Returns the projectDescription.
    */
   public String getProjectDescription()
   {
      return projectDescription;
   }

   /**
    * @param projectDescription The projectDescription to set.
    */
   public void setProjectDescription(String projectDescription)
   {
      this.projectDescription = projectDescription;
   }

   /**
    * @return Returns the projectManagerName.
    */
   public String getProjectManagerName()
   {
      return projectManagerName;
   }

   /**
    * @param projectManagerName The projectManagerName to set.
    */
   public void setProjectManagerName(String projectManagerName)
   {
      this.projectManagerName = projectManagerName;
   }

   /**
    * @return Returns the projectITSponserName.
    */
   public String getProjectITSponserName()
   {
      return projectITSponserName;
   }

   /**
    * @param projectITSponserName The projectITSponserName to set.
    */
   public void setProjectITSponserName(String projectITSponserName)
   {
      this.projectITSponserName = projectITSponserName;
   }

   /**
    * @return Returns the projectBusinessSponcerName.
    */
   public String getProjectBusinessSponcerName()
   {
      return projectBusinessSponcerName;
   }

   /**
    * @param projectBusinessSponcerName The projectBusinessSponcerName to set.
    */
   public void setProjectBusinessSponcerName(String projectBusinessSponcerName)
   {
      this.projectBusinessSponcerName = projectBusinessSponcerName;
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
    * This delegates unchanged, so validation follows the rules keyed by the action path. A check
    * added here should add to the returned errors rather than replace them.
    */
   public ActionErrors validate(ActionMapping mapping,
      HttpServletRequest request) {
      return super.validate(mapping, request);
   }

    
}
