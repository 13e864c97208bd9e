/*
 * Plain value object that links one business rule to one business policy by their ids. The rule's
 * name, catalog id, hierarchy text and audit history travel with the link.
 */
package com.ads.businessglossary.vo;

import com.ads.api.beans.common.AuditHistory;

/**
 * A business rule associated with a business policy.
 */
public class AssociatedBusinessRule {

	/**
	 * Both ids default to 0 until set.
	 */
	private int businessPolicyId;
	private int businessRuleId;
	private String businessRuleName;
	private int catalogId;
	/**
	 * Held as plain text; nothing here parses or checks its structure.
	 */
	private String ruleHierarchy;
	/**
	 * Not initialised, so it stays null until setAuditHistory is called.
	 */
	private AuditHistory auditHistory;

	public int getBusinessPolicyId() {
		return businessPolicyId;
	}

	public void setBusinessPolicyId(int businessPolicyId) {
		this.businessPolicyId = businessPolicyId;
	}

	public int getBusinessRuleId() {
		return businessRuleId;
	}

	public void setBusinessRuleId(int businessRuleId) {
		this.businessRuleId = businessRuleId;
	}

	public String getBusinessRuleName() {
		return businessRuleName;
	}

	public void setBusinessRuleName(String businessRuleName) {
		this.businessRuleName = businessRuleName;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public String getRuleHierarchy() {
		return ruleHierarchy;
	}

	public void setRuleHierarchy(String ruleHierarchy) {
		this.ruleHierarchy = ruleHierarchy;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
}
