/*
 * Carries one dashboard's id, name, description and owning category between a Struts page and its
 * action; each property is stored and returned as is.
 */
package com.ads.repm.form;

import org.apache.struts.action.ActionForm;

/**
 * Struts form of a dashboard of a report category. Texts start empty, never null.
 */
public class REPMDashboardForm extends ActionForm {

	private int dashboardId;
	private String dashboardName = "";
	private String description = "";
	/**
	 * categoryId and categoryName are set independently, so code that changes the id must also set
	 * the name if the page shows it.
	 */
	private int categoryId;
	private String categoryName = "";

	public int getDashboardId() {
		return dashboardId;
	}

	public void setDashboardId(int dashboardId) {
		this.dashboardId = dashboardId;
	}

	public String getDashboardName() {
		return dashboardName;
	}

	public void setDashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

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
}
