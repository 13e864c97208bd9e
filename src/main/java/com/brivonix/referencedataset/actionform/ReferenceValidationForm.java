/*
 * Struts form holding one rule's id, name, description and rule text, plus a search string and an
 * uploaded file, filled from request parameters of the same names; it has no logic beyond getters
 * and setters.
 */
package com.brivonix.referencedataset.actionform;

import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Struts form of a validation rule; attachdoc is an uploaded workbook of rules (or key values).
 */
public class ReferenceValidationForm extends ValidatorActionForm {

	/**
	 * Fixed id for the Serializable ActionForm, so forms kept in a session stay readable across
	 * rebuilds that leave the fields unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so it reads 0 until set.
	 */
	private int rdmValidationRuleId;
	private String rdmValidationRuleName;
	private String rdmValidationRuleDesc;
	private String rdmValidationRule;
	private String searchString;
	/**
	 * Null unless the request was multipart with a file part named attachdoc.
	 */
	private FormFile attachdoc;

	public int getRdmValidationRuleId() {
		return rdmValidationRuleId;
	}

	public void setRdmValidationRuleId(int rdmValidationRuleId) {
		this.rdmValidationRuleId = rdmValidationRuleId;
	}

	public String getRdmValidationRuleName() {
		return rdmValidationRuleName;
	}

	public void setRdmValidationRuleName(String rdmValidationRuleName) {
		this.rdmValidationRuleName = rdmValidationRuleName;
	}

	public String getRdmValidationRuleDesc() {
		return rdmValidationRuleDesc;
	}

	public void setRdmValidationRuleDesc(String rdmValidationRuleDesc) {
		this.rdmValidationRuleDesc = rdmValidationRuleDesc;
	}

	public String getRdmValidationRule() {
		return rdmValidationRule;
	}

	public void setRdmValidationRule(String rdmValidationRule) {
		this.rdmValidationRule = rdmValidationRule;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public FormFile getAttachdoc() {
		return attachdoc;
	}

	public void setAttachdoc(FormFile attachdoc) {
		this.attachdoc = attachdoc;
	}
}
