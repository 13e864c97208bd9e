/*
 * Struts ValidatorActionForm holding one environment's id, name and audit fields, which Struts
 * fills from request parameters matching the property names. Because it is a ValidatorActionForm,
 * its validation rules are looked up by action path rather than by form name. No method here adds
 * logic of its own.
 */
package com.brivonix.referencedataset.actionform;

import org.apache.struts.validator.ValidatorActionForm;

/**
 * Struts form of a publish environment. PublishEnvironmentAction copies it into a PublishEnvironment,
 * CSMEnvironmentAction into a CsmPublishEnvironments, by property name.
 */
public class RDMPublishEnvironmentsForm extends ValidatorActionForm {

	/**
	 * ActionForm is Serializable; a fixed id keeps forms stored in a session readable after the
	 * class is rebuilt without changes to its fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so it reads 0 when no id has been set.
	 */
	private int environmentId;
	private String environmentName;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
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

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
}
