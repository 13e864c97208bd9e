/*
 * Holds a status id and name as text for a Struts form. Both start as empty strings, and the
 * setters store whatever they receive, null included.
 */
package com.ads.forms;

import org.apache.struts.validator.ValidatorActionForm;

/**
 * A mapping status (MAPPING_STATES row): its id and name.
 */
public class StatusForm extends ValidatorActionForm {

	private String statusId = "";
	private String statusName = "";

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
}
