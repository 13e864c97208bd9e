package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Form bean for a project. The three counts are plain ints with no link to subjectsList, so they
 * stay 0 until set explicitly.
 */
public class RQMProjectForm extends ValidatorActionForm {

	private int rqmProjectId;
	/**
	 * Name and description start as "", but the setters accept null, which is why toString still
	 * guards the name.
	 */
	private String rqmProjectName = "";
	private String rqmProjectDescription = "";
	private int subjectsCount;
	private int specificationsCount;
	private int artifactsCount;
	
	/**
	 * This field is package-private, unlike the others, and is null until set.
	 */
	List<RQMSubjectForm> subjectsList; 
	
	
	private AuditHistory auditHistory;

	
	/**
	 * @return the rqmProjectId
	 */
	public int getRqmProjectId() {
		return rqmProjectId;
	}

	/**
	 * @param rqmProjectId the rqmProjectId to set
	 */
	public void setRqmProjectId(int rqmProjectId) {
		this.rqmProjectId = rqmProjectId;
	}

	/**
	 * @return the rqmProjectName
	 */
	public String getRqmProjectName() {
		return rqmProjectName;
	}

	/**
	 * @param rqmProjectName the rqmProjectName to set
	 */
	public void setRqmProjectName(String rqmProjectName) {
		this.rqmProjectName = rqmProjectName;
	}

	/**
	 * @return the rqmProjectDescription
	 */
	public String getRqmProjectDescription() {
		return rqmProjectDescription;
	}

	/**
	 * @param rqmProjectDescription the rqmProjectDescription to set
	 */
	public void setRqmProjectDescription(String rqmProjectDescription) {
		this.rqmProjectDescription = rqmProjectDescription;
	}

	/**
	 * @return the subjectsCount
	 */
	public int getSubjectsCount() {
		return subjectsCount;
	}

	/**
	 * @param subjectsCount the subjectsCount to set
	 */
	public void setSubjectsCount(int subjectsCount) {
		this.subjectsCount = subjectsCount;
	}

	/**
	 * @return the specificationsCount
	 */
	public int getSpecificationsCount() {
		return specificationsCount;
	}

	/**
	 * @param specificationsCount the specificationsCount to set
	 */
	public void setSpecificationsCount(int specificationsCount) {
		this.specificationsCount = specificationsCount;
	}

	/**
	 * @return the artifactsCount
	 */
	public int getArtifactsCount() {
		return artifactsCount;
	}

	/**
	 * @param artifactsCount the artifactsCount to set
	 */
	public void setArtifactsCount(int artifactsCount) {
		this.artifactsCount = artifactsCount;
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
	 * @return the subjectsList
	 */
	public List<RQMSubjectForm> getSubjectsList() {
		return subjectsList;
	}

	/**
	 * @param subjectsList the subjectsList to set
	 */
	public void setSubjectsList(List<RQMSubjectForm> subjectsList) {
		this.subjectsList = subjectsList;
	}

	/**
	 * Only the id and name are written. Example: id 12 with a null name gives {"rqmProjectId":
	 * "12", "rqmProjectName": ""}.
	 */
	public String toString() {
		StringBuilder rriProjectFormBuilder = new StringBuilder();
		rriProjectFormBuilder.append("{\"rqmProjectId\": ").append("\"").append(rqmProjectId).append("\", ")
				.append("\"rqmProjectName\": ").append("\"")
				.append(null == rqmProjectName ? "" : rqmProjectName)
				.append("\"").append("}");
		return rriProjectFormBuilder.toString();
	}
	
	 /**
	  * Adds no checks of its own. The Validator rules for this form come from the configuration
	  * for the action mapping path.
	  */
	 @Override
	 public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
	  return super.validate(mapping, request);
	 }
}
