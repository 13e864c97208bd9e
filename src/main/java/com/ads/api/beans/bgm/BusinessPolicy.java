/*
 * A mutable record of one business policy: identifiers, text fields, a validity window held as
 * strings, tag and applicability lists, linked technical metadata and business rules, ten
 * free-form user fields, extended properties and key/value pairs. Every accessor reads or replaces
 * a field directly, with no validation or conversion. Only toString does work, rendering five of
 * the fields as a short quoted summary.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BusinessPolicy {
	/**
	 * Both int identifiers default to 0 until set, so 0 here cannot be told apart from an
	 * identifier that was never assigned.
	 */
	private int id;
	private String name;
	private int catalogId;
	private String description;
	private String definition;
	private String notes;
	private String dataSteward;
	private String status;
	/**
	 * Start date, end date and validity are plain strings; nothing in this class parses, orders or
	 * checks them against each other, so an end date before the start date is stored as given.
	 */
	private String policyStartDate;
	private String policyEndDate;
	private String policyValidity;
	private String policyHierarchy;
	/**
	 * This and the other collection fields, except keyValues, start out null, so callers must
	 * check for null before iterating a policy that was never filled.
	 */
	private List<String> tags;
	private List<String> applicableTo;
	private List<TechnicalMetadata> associatedTechnicalMetadat;
	private List<BusinessRule> associatedBusinessRules;
	/**
	 * The two counts are strings set on their own; nothing here derives them from the sizes of the
	 * associated lists, so they can disagree with getAssociatedBusinessRules or
	 * getAssociatedTechnicalMetadat.
	 */
	private String associatedBusinessRulesCount;
	private String associatedTechnicalMetadataCount;
	private AuditHistory auditHistory;
	private String userDefinedField_1;
	private String userDefinedField_2;
	private String userDefinedField_3;
	private String userDefinedField_4;
	private String userDefinedField_5;
	private String userDefinedField_6;
	private String userDefinedField_7;
	private String userDefinedField_8;
	private String userDefinedField_9;
	private String userDefinedField_10;
	private String policyIdHierarchy;
	private String dataStewardId;
	/**
	 * Declared with the concrete ArrayList and HashMap types, so the setter accepts only those
	 * classes, not any List or Map.
	 */
	private ArrayList<HashMap<String, String>> extendedProperties;
	/**
	 * The only field given a starting value: a fresh empty LinkedList per instance, so
	 * getKeyValues returns an empty list rather than null until setKeyValues replaces it, and that
	 * setter may still store null.
	 */
	private List<KeyValue> keyValues = new LinkedList<KeyValue>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getDataSteward() {
		return dataSteward;
	}

	public void setDataSteward(String dataSteward) {
		this.dataSteward = dataSteward;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPolicyStartDate() {
		return policyStartDate;
	}

	public void setPolicyStartDate(String policyStartDate) {
		this.policyStartDate = policyStartDate;
	}

	public String getPolicyEndDate() {
		return policyEndDate;
	}

	public void setPolicyEndDate(String policyEndDate) {
		this.policyEndDate = policyEndDate;
	}

	public String getPolicyValidity() {
		return policyValidity;
	}

	public void setPolicyValidity(String policyValidity) {
		this.policyValidity = policyValidity;
	}

	public String getPolicyHierarchy() {
		return policyHierarchy;
	}

	public void setPolicyHierarchy(String policyHierarchy) {
		this.policyHierarchy = policyHierarchy;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public List<String> getApplicableTo() {
		return applicableTo;
	}

	public void setApplicableTo(List<String> applicableTo) {
		this.applicableTo = applicableTo;
	}

	public List<TechnicalMetadata> getAssociatedTechnicalMetadat() {
		return associatedTechnicalMetadat;
	}

	public void setAssociatedTechnicalMetadat(
			List<TechnicalMetadata> associatedTechnicalMetadat) {
		this.associatedTechnicalMetadat = associatedTechnicalMetadat;
	}

	public List<BusinessRule> getAssociatedBusinessRules() {
		return associatedBusinessRules;
	}

	public void setAssociatedBusinessRules(
			List<BusinessRule> associatedBusinessRules) {
		this.associatedBusinessRules = associatedBusinessRules;
	}

	public String getAssociatedBusinessRulesCount() {
		return associatedBusinessRulesCount;
	}

	public void setAssociatedBusinessRulesCount(
			String associatedBusinessRulesCount) {
		this.associatedBusinessRulesCount = associatedBusinessRulesCount;
	}

	public String getAssociatedTechnicalMetadataCount() {
		return associatedTechnicalMetadataCount;
	}

	public void setAssociatedTechnicalMetadataCount(
			String associatedTechnicalMetadataCount) {
		this.associatedTechnicalMetadataCount = associatedTechnicalMetadataCount;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getUserDefinedField_1() {
		return userDefinedField_1;
	}

	public void setUserDefinedField_1(String userDefinedField_1) {
		this.userDefinedField_1 = userDefinedField_1;
	}

	public String getUserDefinedField_2() {
		return userDefinedField_2;
	}

	public void setUserDefinedField_2(String userDefinedField_2) {
		this.userDefinedField_2 = userDefinedField_2;
	}

	public String getUserDefinedField_3() {
		return userDefinedField_3;
	}

	public void setUserDefinedField_3(String userDefinedField_3) {
		this.userDefinedField_3 = userDefinedField_3;
	}

	public String getUserDefinedField_4() {
		return userDefinedField_4;
	}

	public void setUserDefinedField_4(String userDefinedField_4) {
		this.userDefinedField_4 = userDefinedField_4;
	}

	public String getUserDefinedField_5() {
		return userDefinedField_5;
	}

	public void setUserDefinedField_5(String userDefinedField_5) {
		this.userDefinedField_5 = userDefinedField_5;
	}

	public String getUserDefinedField_6() {
		return userDefinedField_6;
	}

	public void setUserDefinedField_6(String userDefinedField_6) {
		this.userDefinedField_6 = userDefinedField_6;
	}

	public String getUserDefinedField_7() {
		return userDefinedField_7;
	}

	public void setUserDefinedField_7(String userDefinedField_7) {
		this.userDefinedField_7 = userDefinedField_7;
	}

	public String getUserDefinedField_8() {
		return userDefinedField_8;
	}

	public void setUserDefinedField_8(String userDefinedField_8) {
		this.userDefinedField_8 = userDefinedField_8;
	}

	public String getUserDefinedField_9() {
		return userDefinedField_9;
	}

	public void setUserDefinedField_9(String userDefinedField_9) {
		this.userDefinedField_9 = userDefinedField_9;
	}

	public String getUserDefinedField_10() {
		return userDefinedField_10;
	}

	public void setUserDefinedField_10(String userDefinedField_10) {
		this.userDefinedField_10 = userDefinedField_10;
	}

	public String getPolicyIdHierarchy() {
		return policyIdHierarchy;
	}

	public void setPolicyIdHierarchy(String policyIdHierarchy) {
		this.policyIdHierarchy = policyIdHierarchy;
	}

	public String getDataStewardId() {
		return dataStewardId;
	}

	public void setDataStewardId(String dataStewardId) {
		this.dataStewardId = dataStewardId;
	}

	public ArrayList<HashMap<String, String>> getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(ArrayList<HashMap<String, String>> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	/**
	 * Returns the stored list itself, so adding to the result changes this policy's key/value
	 * pairs directly.
	 */
	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	/**
	 * Keeps the caller's list reference rather than copying it, so later changes the caller makes
	 * to that list show up here.
	 */
	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	/**
	 * Renders only name, validity, start date, end date and data steward, each wrapped in double
	 * quotes; ids, lists and user fields are left out. Nulls print as the text null, and embedded
	 * quotes are not escaped. For name "P1" and all other fields null the result is {Business
	 * Policy Name : "P1", Policy Validity : "null", Policy Start Date : "null", Policy End Date :
	 * "null", Data Steward Name : "null"}.
	 */
	@Override
	public String toString() {
		StringBuilder asString = new StringBuilder();
		asString.append("{");
		asString.append("Business Policy Name : \"" + name + "\", ");
		asString.append("Policy Validity : \"" + policyValidity + "\", ");
		asString.append("Policy Start Date : \"" + policyStartDate + "\", ");
		asString.append("Policy End Date : \"" + policyEndDate + "\", ");
		// The last entry has no trailing comma and space, so the closing brace follows the
		// steward's quoted name directly.
		asString.append("Data Steward Name : \"" + dataSteward + "\"");
		asString.append("}");

		return asString.toString();
	}
}
