/*
 * Carries a report's identity, owning category and display settings between a Struts page and its
 * action, and every accessor stores or returns its field unchanged. The text settings are not
 * parsed here, so any reading of widths, colours, properties or the row limit happens in the code
 * that uses the form. The three flags enable, reportEnable and chartEnable are separate, and each
 * is read and written on its own.
 */
package com.ads.repm.form;

import org.apache.struts.action.ActionForm;

/**
 * Struts form of a report of a report category: its table and chart settings (the query itself
 * comes encrypted in the request parameter reportQuery). Texts start empty, never null.
 */
public class REPMReportForm extends ActionForm {

	private int reportId;
	private String reportName = "";
	private String description = "";
	private int categoryId;
	private String categoryName = "";
	/**
	 * columnsWidth and the three chart texts are kept as raw strings and stay empty until a
	 * parameter sets them.
	 */
	private String columnsWidth = "";
	private String chartType = "";
	private String chartColors = "";
	private String chartProperties = "";
	/**
	 * The flags start false. An unticked HTML checkbox sends no parameter, so such a flag keeps
	 * whatever value this form instance already holds.
	 */
	private boolean enable;
	private boolean reportEnable;
	private boolean chartEnable;
	/**
	 * rowsLimit is text rather than an int, so a blank limit stays blank instead of becoming 0.
	 */
	private String rowsLimit = "";

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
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
}
