package com.ads.forms;

import org.apache.struts.validator.ValidatorActionForm;

/**
 * Struts form bean for an SDI classification of the System Manager settings (SDI_CLASSIFICATION
 * row): its id, name and description, bound from the request parameters of the same names.
 */
public class SDIClassificationForm extends ValidatorActionForm {

	private String sdiClassificationId = "";
	private String sdiClassificationName = "";
	private String sdiClassificationDesc = "";

	public String getSdiClassificationId() {
		return sdiClassificationId;
	}

	public void setSdiClassificationId(String sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public String getSdiClassificationName() {
		return sdiClassificationName;
	}

	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	public String getSdiClassificationDesc() {
		return sdiClassificationDesc;
	}

	public void setSdiClassificationDesc(String sdiClassificationDesc) {
		this.sdiClassificationDesc = sdiClassificationDesc;
	}
}
