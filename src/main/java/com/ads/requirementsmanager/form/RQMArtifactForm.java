package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Form bean for one artifact node. subArtifacts holds child forms of the same type, so a whole
 * artifact tree can travel in one instance.
 */
public class RQMArtifactForm extends ValidatorActionForm {

	private int artifactId;
	/**
	 * The string fields have no initializer and stay null until set. The other RQM forms default
	 * their strings to "".
	 */
	private String artifactName;
	private String artifactDescription;
	private int parentArtifactId;
	private int treeNodePolicy;
	private int specificationTemplateId;
	private boolean supportDocumentUpload;
	private boolean enableDescription;
	private List<RQMArtifactForm> subArtifacts;
	private List<RQMSpecificationArtifactForm> specificationArtifacts;
	private List<KeyValue> keyValuesVos;
	private AuditHistory auditHistory;
	
	private String mailComments;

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
	 * @return the artifactName
	 */
	public String getArtifactName() {
		return artifactName;
	}

	/**
	 * @param artifactName the artifactName to set
	 */
	public void setArtifactName(String artifactName) {
		this.artifactName = artifactName;
	}

	/**
	 * @return the artifactDescription
	 */
	public String getArtifactDescription() {
		return artifactDescription;
	}

	/**
	 * @param artifactDescription the artifactDescription to set
	 */
	public void setArtifactDescription(String artifactDescription) {
		this.artifactDescription = artifactDescription;
	}

	/**
	 * @return the parentArtifactId
	 */
	public int getParentArtifactId() {
		return parentArtifactId;
	}

	/**
	 * @param parentArtifactId the parentArtifactId to set
	 */
	public void setParentArtifactId(int parentArtifactId) {
		this.parentArtifactId = parentArtifactId;
	}

	/**
	 * @return the treeNodePolicy
	 */
	public int getTreeNodePolicy() {
		return treeNodePolicy;
	}

	/**
	 * @param treeNodePolicy the treeNodePolicy to set
	 */
	public void setTreeNodePolicy(int treeNodePolicy) {
		this.treeNodePolicy = treeNodePolicy;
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
	 * @return the supportDocumentUpload
	 */
	public boolean isSupportDocumentUpload() {
		return supportDocumentUpload;
	}

	/**
	 * @param supportDocumentUpload the supportDocumentUpload to set
	 */
	public void setSupportDocumentUpload(boolean supportDocumentUpload) {
		this.supportDocumentUpload = supportDocumentUpload;
	}

	/**
	 * @return the enableDescription
	 */
	public boolean isEnableDescription() {
		return enableDescription;
	}

	/**
	 * @param enableDescription the enableDescription to set
	 */
	public void setEnableDescription(boolean enableDescription) {
		this.enableDescription = enableDescription;
	}

	/**
	 * @return the subArtifacts
	 */
	public List<RQMArtifactForm> getSubArtifacts() {
		return subArtifacts;
	}

	/**
	 * @param subArtifacts the subArtifacts to set
	 */
	public void setSubArtifacts(List<RQMArtifactForm> subArtifacts) {
		this.subArtifacts = subArtifacts;
	}

	/**
	 * @return the specificationArtifacts
	 */
	public List<RQMSpecificationArtifactForm> getSpecificationArtifacts() {
		return specificationArtifacts;
	}

	/**
	 * @param specificationArtifacts the specificationArtifacts to set
	 */
	public void setSpecificationArtifacts(
			List<RQMSpecificationArtifactForm> specificationArtifacts) {
		this.specificationArtifacts = specificationArtifacts;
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
	 * Builds a flat JSON-style object with every value quoted as a string. The description, lists,
	 * audit history and mail comments are left out. Example: id 7, null name, parent 3, policy 0,
	 * template 2, both flags false gives {"artifactId":"7", "artifactName":"",
	 * "parentArtifactId":"3", "treeNodePolicy":"0", "specificationTemplateId":"2",
	 * "supportDocumentUpload":"false", "enableDescription":"false"}.
	 */
	public String toString() {
		StringBuilder artifactFormBuilder = new StringBuilder();
		artifactFormBuilder.append("{")
				.append("\"artifactId\":")
				.append("\"").append(artifactId).append("\", ")
				.append("\"artifactName\":")
				.append("\"").append((null == artifactName ? "" : artifactName)).append("\", ")
				.append("\"parentArtifactId\":")
				.append("\"").append(parentArtifactId).append("\", ")
				.append("\"treeNodePolicy\":")
				.append("\"").append(treeNodePolicy).append("\", ")
				.append("\"specificationTemplateId\":")
				.append("\"").append(specificationTemplateId).append("\", ")
				.append("\"supportDocumentUpload\":")
				.append("\"").append(supportDocumentUpload).append("\", ")
				.append("\"enableDescription\":")
				.append("\"").append(enableDescription).append("\"")
				.append("}");
		return artifactFormBuilder.toString();
	}
	
	 /**
	  * Adds no checks of its own. Validator rules are looked up by the action mapping path, so the
	  * same form can be validated differently for each action.
	  */
	 @Override
	 public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
	  return super.validate(mapping, request);
	 }
}
