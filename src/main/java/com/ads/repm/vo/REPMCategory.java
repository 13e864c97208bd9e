/*
 * Holds one category node for the reporting tree: its id, name, hierarchy text, description,
 * parent link, audit fields, and three child lists of reports, dashboards and nested categories.
 * The child lists start empty and have no setters, so they grow through the add methods or through
 * the lists the getters return. Those getters hand back the live lists, so a caller that modifies
 * one changes this object. Categories nest through the categories list, and the code puts no limit
 * on the depth of that tree.
 */
package com.ads.repm.vo;

import com.ads.api.beans.common.AuditHistory;

import java.util.ArrayList;
import java.util.List;

public class REPMCategory {

	private int categoryId;
	/**
	 * Name, hierarchy and description default to empty strings, so a category that never had them
	 * set returns "" rather than null; the audit strings below start as null instead.
	 */
	private String categoryName ="";
	private String categoryHierarchy ="";
	private String description ="";
	
	/**
	 * A primitive int, so it reads 0 until setParentCategoryId is called.
	 */
	private int parentCategoryId;
	private String parentCategoryName ="";
	/**
	 * The three lists are filled one element at a time through addReport, addDashboard and
	 * addCategory; ArrayList accepts null elements, so a null passed there is stored.
	 */
	private List<REPMReport> reports = new ArrayList<REPMReport>();
	private List<REPMDashboard> dashboards = new ArrayList<REPMDashboard>();
	private List<REPMCategory> categories = new ArrayList<REPMCategory>();

	/**
	 * Audit values are kept as plain strings, not date types, and unlike the other string fields
	 * they default to null.
	 */
	private String createdBy	= null;
	private String createdDate 	= null;
	private String lastModifiedBy	= null;
	private String lastModifiedDate = null;
	
	private AuditHistory auditHistory;

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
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
	
	public String getCategoryHierarchy() {
		return categoryHierarchy;
	}
	
	public void setCategoryHierarchy(String categoryHierarchy) {
		this.categoryHierarchy = categoryHierarchy;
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
	
	public List<REPMReport> getReports() {
		return reports;
	}
	
	public void addReport(REPMReport report) {
		this.reports.add(report);
	}
	
	public List<REPMDashboard> getDashboards() {
		return dashboards;
	}
	
	public void addDashboard(REPMDashboard dashboard) {
		this.dashboards.add(dashboard);
	}
	
	/**
	 * Returns the live child list, so categories appended through it or through addCategory are
	 * seen by toString and any later reader.
	 */
	public List<REPMCategory> getCategories() {
		return categories;
	}
	
	public void addCategory(REPMCategory category) {
		this.categories.add(category);
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public String getParentCategoryName() {
		return parentCategoryName;
	}

	public void setParentCategoryName(String parentCategoryName) {
		this.parentCategoryName = parentCategoryName;
	}

	/**
	 * Builds a brace-wrapped, comma-separated dump of every field except categoryHierarchy; the
	 * lists print through their own toString, so nested categories are printed recursively through
	 * this same method.
	 */
	public String toString() {
		return "{"
				+ "categoryId=" + categoryId
				+ ", categoryName=" + categoryName
				+ ", description=" + description
				+ ", parentCategoryId=" + parentCategoryId
				+ ", parentCategoryName=" + parentCategoryName
				+ ", reportsList=" + reports 
				+ ", dashboardsList=" + dashboards
				+ ", categoriesList=" + categories
				+ ", createdBy=" + createdBy
				+ ", createdDate=" + createdDate
				+ ", lastModifiedBy=" + lastModifiedBy
				+ ", lastModifiedDate=" + lastModifiedDate
				+ ", auditHistory=" + auditHistory
			+ '}';
	}
}
