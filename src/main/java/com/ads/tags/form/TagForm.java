package com.ads.tags.form;

import org.apache.struts.action.ActionForm;

/**
 * Struts form of a tag. The published flag is the bean property isPublished, the name Tag uses,
 * so BeanUtils.copyProperties carries it over.
 */
public class TagForm extends ActionForm {

	private int id;
	private String name;
	private String description;
	private boolean published;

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

	public boolean getIsPublished() {
		return published;
	}

	public void setIsPublished(boolean isPublished) {
		this.published = isPublished;
	}
}
