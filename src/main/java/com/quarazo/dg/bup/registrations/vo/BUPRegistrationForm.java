/*
 * Struts form bean for one registration, with an id, a name, a url and a description. Its toString
 * prints all four fields in one line.
 */
package com.quarazo.dg.bup.registrations.vo;

import org.apache.struts.validator.ValidatorActionForm;

/**
 * A registered business user portal (BUP_REGISTRATIONS row): id, name, url and description.
 */
public class BUPRegistrationForm extends ValidatorActionForm {

	private int id;
	/**
	 * The three strings start empty rather than null, though a setter can still store null; id
	 * reads 0 until set.
	 */
	private String name = "";
	private String url = "";
	private String description = "";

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return "BUPRegistrationForm [id=" + id + ", name=" + name + ", url=" + url + ", description=" + description + "]";
	}
}
