/*
 * Carries one report's definition: identity, category link, name and description, the query text,
 * delivery settings (file type, email and cc list), chart settings (type, colours, properties,
 * column widths), three enable flags, a row limit, an object type id and a list of key-value
 * pairs. Most strings default to empty, while objectTypeId and keyValuesList default to null. Its
 * only behaviour beyond getters and setters is appending to the key-value list.
 */
package com.ads.repm.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.List;

public class REPMReport {
	private int reportId;
	private int categoryId;
	private String categoryName="";
	private String categoryHierarchy ="";
	private String reportName ="";
	private String description ="";
	/**
	 * The query is held as an opaque string; nothing in this class checks or parses it.
	 */
	private String reportQuery ="";
	private boolean publicAccess = false;
	private String fileType = "";
	private String ccList = "";
	private String emailId = "";
	private AuditHistory auditHistory;
	private String columnsWidth ="";
	private String chartType ="";
	private String chartColors ="";
	private String chartProperties ="";
	/**
	 * All three flags start false; enable, reportEnable and chartEnable are stored and returned
	 * independently, and no method here ties one to another.
	 */
	private boolean enable = false;
	private boolean reportEnable = false;
	private boolean chartEnable = false;
	/**
	 * The row limit is held as a string, not a number, so turning it into a count, and deciding
	 * what an empty value means, is left to the code that reads it.
	 */
	private String rowsLimit = "";
	private String objectTypeId;
	/**
	 * Starts as null; setKeyValuesList must supply a list before addKeyValues is used.
	 */
	private List<KeyValue> keyValuesList;
	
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

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getReportQuery() {
		return reportQuery;
	}

	public void setReportQuery(String reportQuery) {
		this.reportQuery = reportQuery;
	}

	public boolean isPublicAccess() {
		return publicAccess;
	}
	
	public void setPublicAccess(boolean publicAccess) {
		this.publicAccess = publicAccess;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getCcList() {
		return ccList;
	}

	public void setCcList(String ccList) {
		this.ccList = ccList;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getColumnsWidth() {
		return columnsWidth;
	}

	public void setColumnsWidth(String columnsWidth) {
		this.columnsWidth = columnsWidth;
	}

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public String getChartColors() {
		return chartColors;
	}

	public void setChartColors(String chartColors) {
		this.chartColors = chartColors;
	}

	public String getChartProperties() {
		return chartProperties;
	}

	public void setChartProperties(String chartProperties) {
		this.chartProperties = chartProperties;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isReportEnable() {
		return reportEnable;
	}

	public void setReportEnable(boolean reportEnable) {
		this.reportEnable = reportEnable;
	}

	public boolean isChartEnable() {
		return chartEnable;
	}

	public void setChartEnable(boolean chartEnable) {
		this.chartEnable = chartEnable;
	}

	public String getRowsLimit() {
		return rowsLimit;
	}

	public void setRowsLimit(String rowsLimit) {
		this.rowsLimit = rowsLimit;
	}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public List<KeyValue> getKeyValuesList() {
		return keyValuesList;
	}

	public void setKeyValuesList(List<KeyValue> keyValuesList) {
		this.keyValuesList = keyValuesList;
	}
	
	/**
	 * Appends to whatever list setKeyValuesList last supplied, so the caller's list object changes
	 * too; if no list was ever set the field is null and this call throws NullPointerException.
	 */
	public void addKeyValues(KeyValue keyValues){
		this.keyValuesList.add(keyValues);
	}

}
