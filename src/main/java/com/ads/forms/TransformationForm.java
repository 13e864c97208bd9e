/*
 * Holds four search texts bound by Struts. Each setter turns null into "", so every getter returns
 * either the text that was set or the empty string, and callers can use the values without a null
 * check.
 */
package com.ads.forms;

import org.apache.struts.validator.ValidatorActionForm;

/**
 * The transformation search form: name, intended use, pseudo code and creator, each matched as
 * typed. Every field starts empty, never null.
 */
public class TransformationForm extends ValidatorActionForm {

	private static final long serialVersionUID = 1L;

	private String transformationName = "";
	private String intendedUse = "";
	private String pseudoCode = "";
	private String createdBy = "";

	public String getTransformationName() {
		return transformationName;
	}

	public void setTransformationName(String transformationName) {
		// A missing parameter and a cleared field both end up as "", so the two cannot be told
		// apart here. Other text, including whitespace, is kept as typed.
		this.transformationName = transformationName == null ? "" : transformationName;
	}

	public String getIntendedUse() {
		return intendedUse;
	}

	public void setIntendedUse(String intendedUse) {
		this.intendedUse = intendedUse == null ? "" : intendedUse;
	}

	public String getPseudoCode() {
		return pseudoCode;
	}

	public void setPseudoCode(String pseudoCode) {
		this.pseudoCode = pseudoCode == null ? "" : pseudoCode;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy == null ? "" : createdBy;
	}
}
