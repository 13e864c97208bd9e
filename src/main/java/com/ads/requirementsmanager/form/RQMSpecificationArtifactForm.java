package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Form bean for an artifact within a specification. It carries the specification and artifact ids
 * along with the owning project and subject names.
 */
public class RQMSpecificationArtifactForm extends ValidatorActionForm {

	/**
	 * The string fields start as "", so an unset bean renders empty text. keyValuesVos and
	 * auditHistory start null.
	 */
	private	String specificationArtifactName = "";
	private	String description = "";
	private	int specificationArtifactId;
	private	int specificationId;
	private	int specificationTemplateId;
	private	int artifactId;
	private	String path = "";
	private List<KeyValue> keyValuesVos;
	private	String projectName = "";
	private	String subjectName = "";
	
	private AuditHistory auditHistory;	
	
	private String mailComments = "";

	/**
	 * @return the specificationArtifactName
	 */
	public String getSpecificationArtifactName() {
		return specificationArtifactName;
	}

	/**
	 * @param specificationArtifactName the specificationArtifactName to set
	 */
	public void setSpecificationArtifactName(String specificationArtifactName) {
		this.specificationArtifactName = specificationArtifactName;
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
	 * @return the specificationArtifactId
	 */
	public int getSpecificationArtifactId() {
		return specificationArtifactId;
	}

	/**
	 * @param specificationArtifactId the specificationArtifactId to set
	 */
	public void setSpecificationArtifactId(int specificationArtifactId) {
		this.specificationArtifactId = specificationArtifactId;
	}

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
	 * @return the artifactId
	 */
	public int getArtifactId() {
		return artifactId;
	}

	/**
	 * @param artifactId the artifactId to set
	 */
	public void setArtifactId(int artifactId) {
		this.artifactId = artifactId;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * @return the keyValuesVos
	 */
	public List<KeyValue> getKeyValuesVos() {
		return keyValuesVos;
	}

	/**
	 * @param keyValuesVos the keyValuesVos to set
	 */
	public void setKeyValuesVos(List<KeyValue> keyValuesVos) {
		this.keyValuesVos = keyValuesVos;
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
	 * Only the name and three ids are written, each as a quoted string. Template id, path,
	 * description and the names are left out. Example: name "Scope" with ids 40, 9 and 3 gives
	 * {"specificationArtifactName":"Scope", "specificationArtifactId":"40", "specificationId":"9",
	 * "artifactId":"3"}.
	 */
	public String toString() {
		StringBuilder artifactFormBuilder = new StringBuilder();
		artifactFormBuilder.append("{")
				.append("\"specificationArtifactName\":")
				.append("\"").append((null == specificationArtifactName ? "" : specificationArtifactName)).append("\", ")
				.append("\"specificationArtifactId\":")
				.append("\"").append(specificationArtifactId).append("\", ")
				.append("\"specificationId\":")
				.append("\"").append(specificationId).append("\", ")
				.append("\"artifactId\":")
				.append("\"").append(artifactId).append("\"")
				.append("}");
		return artifactFormBuilder.toString();
	}
	
	 /**
	  * Adds no checks of its own. The Validator rules come from the configuration for the action
	  * mapping path.
	  */
	 @Override
	 public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
	  return super.validate(mapping, request);
	 }

}
