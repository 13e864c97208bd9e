package com.brivonix.referencedataset.dto;

import java.io.Serializable;

/**
 * A validation rule (RDM_VALIDATION_RULES): a regular expression every value of a column it is
 * associated with must match. referenceColumnId and referenceColumnName name that column when the
 * rule is read for a table; errorMessage says why a rule could not be imported.
 */
public class ReferenceValidation implements Serializable {

	private static final long serialVersionUID = 1L;

	private int rdmValidationRuleId;
	private String rdmValidationRuleName;
	private String rdmValidationRuleDesc;
	private String rdmValidationRule;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	private String searchString;
	private int referenceColumnId;
	private String referenceColumnName;
	private String errorMessage;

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

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public int getReferenceColumnId() {
		return referenceColumnId;
	}

	public void setReferenceColumnId(int referenceColumnId) {
		this.referenceColumnId = referenceColumnId;
	}

	public String getReferenceColumnName() {
		return referenceColumnName;
	}

	public void setReferenceColumnName(String referenceColumnName) {
		this.referenceColumnName = referenceColumnName;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
