/*
 * Holds the fields of one custom-typed object as posted from a Struts page. Each property is
 * filled by name from the request, and validation is left entirely to ValidatorActionForm.
 */
package com.ads.businessglossary.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Struts form of an object of a custom type; its properties are copied onto a CustomObject by
 * name.
 */
public class CustomObjectForm extends ValidatorActionForm {

	private int id;
	private String name;
	private String description;
	/**
	 * catalogId, catalogTypeId and objectTypeId are ints, so a parameter that is not sent leaves
	 * 0.
	 */
	private int catalogId;
	private int catalogTypeId;
	private int objectTypeId;
	/**
	 * Starts empty instead of null, unlike name and description.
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public int getCatalogTypeId() {
		return catalogTypeId;
	}

	public void setCatalogTypeId(int catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getKeyValuesJSON() {
		return keyValuesJSON;
	}

	public void setKeyValuesJSON(String keyValuesJSON) {
		this.keyValuesJSON = keyValuesJSON;
	}

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		// No form-specific checks; the result comes solely from the validator rules for the
		// mapping's path.
		return super.validate(mapping, request);
	}
}
