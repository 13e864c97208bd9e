/*
 * Holds one link between business terms as plain mutable fields that are read and written only
 * through getters and setters, plus a toString that prints part of the state. No field is checked
 * or derived from another, so callers may fill them in any order.
 */
package com.ads.businessglossary.vo;

import com.ads.api.beans.common.AuditHistory;

public class AssociatedBusinessTerms {
	/**
	 * The int ids default to 0 until set, so an unset id cannot be told apart from a stored 0.
	 */
	private int businessTermId;
	private int associatedBusinessTermId;
	private int categoryId;
	private String businessTermName;
	private String termHierarchy;
	private String termIdHierarchy;
	private AuditHistory auditHistory;
	
	public int getBusinessTermId() {
		return businessTermId;
	}
	public void setBusinessTermId(int businessTermId) {
		this.businessTermId = businessTermId;
	}
	public int getAssociatedBusinessTermId() {
		return associatedBusinessTermId;
	}
	public void setAssociatedBusinessTermId(int associatedBusinessTermId) {
		this.associatedBusinessTermId = associatedBusinessTermId;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public String getBusinessTermName() {
		return businessTermName;
	}
	public void setBusinessTermName(String businessTermName) {
		this.businessTermName = businessTermName;
	}
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
	public String getTermHierarchy() {
		return termHierarchy;
	}
	public void setTermHierarchy(String termHierarchy) {
		this.termHierarchy = termHierarchy;
	}

	/**
	 * @return the termIdHierarchy
	 */
	public String getTermIdHierarchy() {
		return termIdHierarchy;
	}
	/**
	 * @param termIdHierarchy the termIdHierarchy to set
	 */
	public void setTermIdHierarchy(String termIdHierarchy) {
		this.termIdHierarchy = termIdHierarchy;
	}
	/**
	 * Builds a brace-wrapped list such as {businessTermId :5, associatedBusinessTermId :9,
	 * categoryId :2, businessTermName :Sales, auditHistory :...}; termHierarchy and
	 * termIdHierarchy are not printed, and a null name or audit history appears as the text null.
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("{").append("businessTermId :").append(businessTermId).append(", ")
				.append("associatedBusinessTermId :").append(associatedBusinessTermId).append(", ").append("categoryId :").append(categoryId).append(", ")
				.append("businessTermName :").append(businessTermName).append(", ").append("auditHistory :").append(auditHistory).append("}").toString();
	}
}
