/*
 * Serializable bean whose six properties match RDMPublishEnvironmentsForm in name and type, so a
 * copy by property name between the two carries every field; it has no logic beyond getters and
 * setters.
 */
package com.brivonix.referencedataset.dto;

import java.io.Serializable;

/**
 * An environment reference tables are published to (RDM_PUBLISH_ENVIRONMENTS).
 */
public class PublishEnvironment implements Serializable {

	/**
	 * Fixed id so serialized instances stay readable after a rebuild that leaves the fields
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so it reads 0 until set.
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
