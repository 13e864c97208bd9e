/*
 * Holds one report category's fields for a Struts page as plain getters and setters, with no
 * validation and no derived values; Struts fills it by property name from the request parameters.
 */
package com.ads.repm.form;

import org.apache.struts.action.ActionForm;

/**
 * Struts form of a report category: its name and description under its parent category (0: none).
 * Texts start empty, never null.
 */
public class REPMCategoryForm extends ActionForm {

	/**
	 * The two ints read 0 until a parameter sets them. The texts start empty, but each setter
	 * stores its argument as given, so passing null stores null.
	 */
	private int categoryId;
	private String categoryName = "";
	private String description = "";
	/**
	 * The parent is held as both id and name, and each has its own setter, so nothing keeps
	 * parentCategoryName in step with parentCategoryId.
	 */
	private int parentCategoryId;
	private String parentCategoryName = "";

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getParentCategoryName() {
		return parentCategoryName;
	}

	public void setParentCategoryName(String parentCategoryName) {
		this.parentCategoryName = parentCategoryName;
	}
}
