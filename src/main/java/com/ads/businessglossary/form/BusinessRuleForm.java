/*
 * Carries a business rule's fields between a Struts page and its action. Struts fills each
 * property from the request parameter of the same name, and validate leaves every check to
 * ValidatorActionForm, which picks its rules by the action mapping's path.
 */
package com.ads.businessglossary.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Struts form of a business rule; its properties are copied onto a BusinessRule by name.
 */
public class BusinessRuleForm extends ValidatorActionForm {

	/**
	 * Stays 0 when the request sends no id, the int default.
	 */
	private int id;
	private String name;
	private int catalogId;
	private String definition;
	private String description;
	private String notes;
	private String objective;
	private String dataSteward;
	private String status;
	private String criticality;
	/**
	 * The only property that starts as an empty string; the other strings stay null until set.
	 */
	private String keyValuesJSON = "";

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

	public String getKeyValuesJSON() {
		return keyValuesJSON;
	}

	public void setKeyValuesJSON(String keyValuesJSON) {
		this.keyValuesJSON = keyValuesJSON;
	}

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		// Adds no checks of its own; any errors come from the validation rules configured for this
		// action path.
		return super.validate(mapping, request);
	}
}
