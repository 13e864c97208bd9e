package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Form bean for a specification template. artifacts holds the template's artifact forms, and each
 * of those may nest its own subArtifacts.
 */
public class RQMSpecificationTemplateForm extends ValidatorActionForm {
	
	private int specificationTemplateId;
	private String specificationTemplateName = "";
	private String description = "";
	/**
	 * The accessors isIsSystemBased and setIsSystemBased give the bean property the name
	 * isSystemBased, which Struts and JSP bindings use. Renaming either accessor changes that
	 * name.
	 */
	private boolean isSystemBased;
	
	private List<RQMArtifactForm> artifacts;
	
	private AuditHistory auditHistory;
	/**
	 * @return the specificationTemplateId
	 */
	public int getSpecificationTemplateId() {
		return specificationTemplateId;
	}
	/**
	 * @param specificationTemplateId the specificationTemplateId to set
	 */
	public void setSpecificationTemplateId(int specificationTemplateId) {
		this.specificationTemplateId = specificationTemplateId;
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
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the isSystemBased
	 */
	public boolean isIsSystemBased() {
		return isSystemBased;
	}
	/**
	 * @param isSystemBased the isSystemBased to set
	 */
	public void setIsSystemBased(boolean isSystemBased) {
		this.isSystemBased = isSystemBased;
	}
	/**
	 * @return the artifacts
	 */
	public List<RQMArtifactForm> getArtifacts() {
		return artifacts;
	}
	/**
	 * @param artifacts the artifacts to set
	 */
	public void setArtifacts(List<RQMArtifactForm> artifacts) {
		this.artifacts = artifacts;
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
	 * Writes only the id, the name and the flag, all quoted. Example: id 4, null name, flag true
	 * gives {"specificationTemplateId":"4", "specificationTemplateName":"",
	 * "isSystemBased":"true"}.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{")
			.append("\"specificationTemplateId\":")
			.append("\"").append(specificationTemplateId).append("\", ")
			.append("\"specificationTemplateName\":")
			.append("\"").append((null == specificationTemplateName ? "" : specificationTemplateName)).append("\", ")
			.append("\"isSystemBased\":")
			.append("\"").append(isSystemBased).append("\"")
			.append("}");
		return sb.toString();
	}
	
	 @Override
	 public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
	  // Delegates to the Validator framework without extra checks.
	  return super.validate(mapping, request);
	 }
}
