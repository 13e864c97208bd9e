/*
 * Holds one dashboard: its id, owning category id and name, hierarchy text, description, layout
 * pattern, public-access flag, audit history, and lists of reports and components. Reports and
 * components are added one at a time through addReport and addComponent, and no setter replaces
 * either list. The getters return the live lists, so changes made through them alter this
 * dashboard.
 */
package com.ads.repm.vo;

import com.ads.api.beans.common.AuditHistory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class REPMDashboard {

	private int dashboardId;
	private int categoryId;
	private String categoryName = "";
	private String dashboardName = "";
	private String description = "";
	private List<REPMReport> reports = new ArrayList<REPMReport>();
	/**
	 * Components are stored in an ArrayList, but getComponents exposes them only as a Collection,
	 * so callers cannot index into them without a cast or a copy.
	 */
	private List<REPMComponent> components = new ArrayList<REPMComponent>();
	/**
	 * A dashboard is not public unless setPublicAccess(true) is called.
	 */
	private boolean publicAccess = false;
	private AuditHistory auditHistory;
	private String categoryHierarchy = "";
	private String layoutPattern = "";

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getDashboardId() {
		return dashboardId;
	}

	public void setDashboardId(int dashboardId) {
		this.dashboardId = dashboardId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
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

	public List<REPMReport> getReports() {
		return reports;
	}

	public void addReport(REPMReport report) {
		this.reports.add(report);
	}

	public Collection<REPMComponent> getComponents() {
		return components;
	}

	public void addComponent(REPMComponent component) {
		this.components.add(component);
	}

	public boolean isPublicAccess() {
		return publicAccess;
	}

	public void setPublicAccess(boolean publicAccess) {
		this.publicAccess = publicAccess;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getCategoryHierarchy() {
		return categoryHierarchy;
	}

	public void setCategoryHierarchy(String categoryHierarchy) {
		this.categoryHierarchy = categoryHierarchy;
	}

	public String getLayoutPattern() {
		return layoutPattern;
	}

	public void setLayoutPattern(String layoutPattern) {
		this.layoutPattern = layoutPattern;
	}

}
