/*
 * Carries one business rule between the repository and API callers: its identity, catalog,
 * descriptive texts, master-backed fields, audit history and key values, all plain get/set state
 * with no checks or shared logic. toString prints a brace-wrapped, JSON-like summary of four
 * fields.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.LinkedList;
import java.util.List;

/**
 * A business rule of a rule catalog (BGM_RULE). dataSteward, status and criticality hold either
 * the display names or, on their way to the database, the master ids as text.
 */
public class BusinessRule {

	private int id;
	private String name;
	/**
	 * Id of the rule catalog the rule belongs to; it stays 0 until set.
	 */
	private int catalogId;
	private String definition;
	private String description;
	private String notes;
	private String objective;
	private String dataSteward;
	private String status;
	private String criticality;
	private String ruleHierarchy;
	private AuditHistory auditHistory;
	/**
	 * Starts as an empty list, so getKeyValues gives a list you can add to until setKeyValues
	 * replaces it, possibly with null.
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

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getObjective() {
		return objective;
	}

	public void setObjective(String objective) {
		this.objective = objective;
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

	public String getCriticality() {
		return criticality;
	}

	public void setCriticality(String criticality) {
		this.criticality = criticality;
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

	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		// Keeps the given list itself rather than a copy, so later changes to that list show
		// through this rule.
		this.keyValues = keyValues;
	}

	@Override
	public String toString() {
		// Fields are appended as they are, without escaping, so a null field prints as the word
		// null inside the quotes, for example Data Steward : "null".
		return new StringBuilder("{Business Rule Name : \"").append(name).append("\", Data Steward : \"").append(dataSteward)
				.append("\", Status : \"").append(status).append("\", Criticality : \"").append(criticality).append("\"}").toString();
	}
}
