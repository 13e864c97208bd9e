package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Form bean for a specification. Because of the field defaults, a fresh instance reads as version
 * "1.00" and status "Active" before any setter runs.
 */
public class RQMSpecificationForm extends ValidatorActionForm {

	private	int specificationId;
	private String specificationName = "";
	private	String specificationDescription = "";
	private String projectName = "";
	private String subjectName = "";
	private String subjectsPath = "";
	private int projectId;
	private int subjectId;
	private	String progressStatus = "";
	private int progressStatusId;
	private	String owner = "";
	/**
	 * toString falls back to the same "1.00" when this field is set to null, so the two values
	 * should change together.
	 */
	private	String specificationVersion = "1.00";
	private	String versionLabel = "";
	private	String changedDescription = "";
	private	String mailComments = "";
	
	
	private String status = "Active";
	private String specificationTemplateName = "";
	/**
	 * In the other forms the template id is an int, but here it is a String. It has no
	 * initializer, so it starts null.
	 */
	private String specificationTemplateId;
	
	/**
	 * Holds the template as a nested form. specificationTemplateName and specificationTemplateId
	 * are kept separately and are not read from it here.
	 */
	private RQMSpecificationTemplateForm specificationTemplate;
	private AuditHistory auditHistory;
	
	
	/**
	 * @return the specificationId
	 */
	public int getSpecificationId() {
		return specificationId;
	}

	/**
	 * @param specificationId the specificationId to set
	 */
	public void setSpecificationId(int specificationId) {
		this.specificationId = specificationId;
	}

	/**
	 * @return the specificationName
	 */
	public String getSpecificationName() {
		return specificationName;
	}

	/**
	 * @param specificationName the specificationName to set
	 */
	public void setSpecificationName(String specificationName) {
		this.specificationName = specificationName;
	}

	/**
	 * @return the specificationDescription
	 */
	public String getSpecificationDescription() {
		return specificationDescription;
	}

	/**
	 * @param specificationDescription the specificationDescription to set
	 */
	public void setSpecificationDescription(String specificationDescription) {
		this.specificationDescription = specificationDescription;
	}

	/**
	 * @return the projectName
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * @param projectName the projectName to set
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * @return the subjectName
	 */
	public String getSubjectName() {
		return subjectName;
	}

	/**
	 * @param subjectName the subjectName to set
	 */
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	
	/**
	 * @return the subjectsPath
	 */
	public String getSubjectsPath() {
		return subjectsPath;
	}

	/**
	 * @param subjectsPath the subjectsPath to set
	 */
	public void setSubjectsPath(String subjectsPath) {
		this.subjectsPath = subjectsPath;
	}
	
	/**
	 * @return the projectId
	 */
	public int getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId the projectId to set
	 */
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return the subjectId
	 */
	public int getSubjectId() {
		return subjectId;
	}

	/**
	 * @param subjectId the subjectId to set
	 */
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	/**
	 * @return the progressStatus
	 */
	public String getProgressStatus() {
		return progressStatus;
	}

	/**
	 * @param progressStatus the progressStatus to set
	 */
	public void setProgressStatus(String progressStatus) {
		this.progressStatus = progressStatus;
	}

	/**
	 * @return the progressStatusId
	 */
	public int getProgressStatusId() {
		return progressStatusId;
	}

	/**
	 * @param progressStatusId the progressStatusId to set
	 */
	public void setProgressStatusId(int progressStatusId) {
		this.progressStatusId = progressStatusId;
	}

	/**
	 * @return the owner
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @param owner the owner to set
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * @return the specificationVersion
	 */
	public String getSpecificationVersion() {
		return specificationVersion;
	}

	/**
	 * @param specificationVersion the specificationVersion to set
	 */
	public void setSpecificationVersion(String specificationVersion) {
		this.specificationVersion = specificationVersion;
	}

	/**
	 * @return the versionLabel
	 */
	public String getVersionLabel() {
		return versionLabel;
	}

	/**
	 * @param versionLabel the versionLabel to set
	 */
	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	/**
	 * @return the changedDescription
	 */
	public String getChangedDescription() {
		return changedDescription;
	}

	/**
	 * @param changedDescription the changedDescription to set
	 */
	public void setChangedDescription(String changedDescription) {
		this.changedDescription = changedDescription;
	}

	/**
	 * @return the mailComments
	 */
	public String getMailComments() {
		return mailComments;
	}

	/**
	 * @param mailComments the mailComments to set
	 */
	public void setMailComments(String mailComments) {
		this.mailComments = mailComments;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the specificationTemplateName
	 */
	public String getSpecificationTemplateName() {
		return specificationTemplateName;
	}

	/**
	 * @param specificationTemplateName the specificationTemplateName to set
	 */
	public void setSpecificationTemplateName(String specificationTemplateName) {
		this.specificationTemplateName = specificationTemplateName;
	}

	/**
	 * @return the specificationTemplateId
	 */
	public String getSpecificationTemplateId() {
		return specificationTemplateId;
	}

	/**
	 * @param specificationTemplateId the specificationTemplateId to set
	 */
	public void setSpecificationTemplateId(String specificationTemplateId) {
		this.specificationTemplateId = specificationTemplateId;
	}

	/**
	 * @return the specificationTemplate
	 */
	public RQMSpecificationTemplateForm getSpecificationTemplate() {
		return specificationTemplate;
	}

	/**
	 * @param specificationTemplate the specificationTemplate to set
	 */
	public void setSpecificationTemplate(
			RQMSpecificationTemplateForm specificationTemplate) {
		this.specificationTemplate = specificationTemplate;
	}

	/**
	 * @return the auditHistory
	 */
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	/**
	 * @param auditHistory the auditHistory to set
	 */
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
	
	 /**
	  * Every value is written inside quotes, so ids appear as strings. status and
	  * specificationTemplateId have no null guard, so a null there comes out as the text null. A
	  * fresh instance shows exactly that for specificationTemplateId. The description, subjects
	  * path, progressStatusId, changedDescription, mail comments and nested template are omitted.
	  * Example: id 5, name "Login", other fields at their defaults gives { "specificationId":"5",
	  * "specificationName":"Login", "specificationVersion":"1.00", "projectId":"0",
	  * "subjectId":"0", "status":"Active", "progressStatus":"", "owner":"", "versionLabel":"",
	  * "specificationTemplateName":"", "specificationTemplateId":"null"}.
	  */
	 public String toString() {
		 StringBuilder jsonBuilder = new StringBuilder();
		    jsonBuilder.append("{");
		    jsonBuilder.append(" \"specificationId\":\"").append( specificationId ).append("\"");
		    jsonBuilder.append(", \"specificationName\":\"").append( null == specificationName ? "" : specificationName ).append("\"");
		    jsonBuilder.append(", \"specificationVersion\":\"").append( null == specificationVersion ? "1.00" : specificationVersion ).append("\"");
		    jsonBuilder.append(", \"projectId\":\"").append( projectId ).append("\"");
		    jsonBuilder.append(", \"subjectId\":\"").append( subjectId ).append("\"");
		    jsonBuilder.append(", \"status\":\"").append( status ).append("\"");
		    jsonBuilder.append(", \"progressStatus\":\"").append( null == progressStatus ? "" : progressStatus).append("\"");
		    jsonBuilder.append(", \"owner\":\"").append( null == owner ? "" : owner).append("\"");
		    jsonBuilder.append(", \"versionLabel\":\"").append( null == versionLabel ? "" : versionLabel).append("\"");
		    jsonBuilder.append(", \"specificationTemplateName\":\"").append( null == specificationTemplateName ? "" : specificationTemplateName ).append("\"");
		    jsonBuilder.append(", \"specificationTemplateId\":\"").append( specificationTemplateId ).append("\"");
		    jsonBuilder.append("}");
		    return jsonBuilder.toString();
	}
	 
	 
	 //Validation	
	 @Override
	 public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
	  // Adds no checks of its own. Rules are looked up by the action mapping path.
	  return super.validate(mapping, request);
	 }
}
