/*
 * Struts form bean for editing one environment's id, name, description, color and type, alongside
 * a list of environments for display. The framework fills the fields through the setters from
 * posted parameters, and pages read them back through the getters. No field is checked or
 * converted here.
 */
package com.cs.cmm.admin.systables.form;

import java.util.ArrayList;

import org.apache.struts.validator.ValidatorActionForm;

/**
 * This form holds release manager environment details.
 */
public class EnvironmentForm extends ValidatorActionForm {

	/**
	 * Null until setEnvironments is called; the setter keeps the caller's list reference, so the
	 * caller's later changes show through the getter.
	 */
	private ArrayList<Environment> environments;

	/**
	 * Primitive int, so it reads 0 until an id is bound or set.
	 */
	private int environmentId;

	private String environmentName;

	private String description;

	private String environmentColor;

	private String environmentType;

	public ArrayList<Environment> getEnvironments() {
		return environments;
	}

	public void setEnvironments(ArrayList<Environment> environments) {
		this.environments = environments;
	}

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEnvironmentColor() {
		return environmentColor;
	}

	public void setEnvironmentColor(String environmentColor) {
		this.environmentColor = environmentColor;
	}

	public String getEnvironmentType() {
		return environmentType;
	}

	public void setEnvironmentType(String environmentType) {
		this.environmentType = environmentType;
	}
}
