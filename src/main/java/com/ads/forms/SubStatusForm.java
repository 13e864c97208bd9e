/*
 * Holds a sub status id and name as text bound by Struts. Both start as empty strings, but each
 * setter keeps the value it is given, null included, so the empty start lasts only until a setter
 * runs.
 */
package com.ads.forms;

import org.apache.struts.validator.ValidatorActionForm;

/**
 * A mapping sub status (MAPPING_SUBSTATES row): its id and name.
 */
public class SubStatusForm extends ValidatorActionForm {

	private String subStatusId = "";
	private String subStatusName = "";

	public String getSubStatusId() {
		return subStatusId;
	}

	public void setSubStatusId(String subStatusId) {
		this.subStatusId = subStatusId;
	}

	public String getSubStatusName() {
		return subStatusName;
	}

	public void setSubStatusName(String subStatusName) {
		this.subStatusName = subStatusName;
	}
}
