/*
 * Gathers a report name, system and sce identifiers and names, one DataProfilingStatistics object,
 * four float percentages and a list of TableDataProfilingSummary entries. Every value is set by
 * callers. Nothing here sums the table entries into the statistics or computes the percentages.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class EnvironmentDataProfilingSummary {
	private String reportName;
	/**
	 * systemId and sceId are long here, while ColumnDataProfile keeps sceId as an int. A value
	 * copied back into ColumnDataProfile must fit in an int.
	 */
	private long systemId;
	private String systemName;
	private long sceId;
	private String sceName;
	/**
	 * Starts null, so chaining a getter on it, such as
	 * getDataProfilingStatistics().getTotalRows(), throws NullPointerException until it is set.
	 */
	private DataProfilingStatistics dataProfilingStatistics;
	/**
	 * The four percentages start at 0.00f and accept any float, with no range or scale check.
	 */
	private float integrityPercentage = 0.00f;
	private float consistencyPercentage = 0.00f;
	private float accuracyPercentage = 0.00f;
	private float conformityPercentage = 0.00f;
	
	/**
	 * Starts null rather than empty, so code that iterates it needs a null check until setTables
	 * has run.
	 */
	private List<TableDataProfilingSummary> tables;
	
	public long getSystemId() {
		return systemId;
	}
	public void setSystemId(long systemId) {
		this.systemId = systemId;
	}
	public String getSystemName() {
		return systemName;
	}
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	public String getReportName() {
		return reportName;
	}
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	public long getSceId() {
		return sceId;
	}
	public void setSceId(long sceId) {
		this.sceId = sceId;
	}
	public String getSceName() {
		return sceName;
	}
	public void setSceName(String sceName) {
		this.sceName = sceName;
	}
	public DataProfilingStatistics getDataProfilingStatistics() {
		return dataProfilingStatistics;
	}
	public void setDataProfilingStatistics(
			DataProfilingStatistics dataProfilingStatistics) {
		this.dataProfilingStatistics = dataProfilingStatistics;
	}
	public float getIntegrityPercentage() {
		return integrityPercentage;
	}
	public void setIntegrityPercentage(float integrityPercentage) {
		this.integrityPercentage = integrityPercentage;
	}
	public float getConsistencyPercentage() {
		return consistencyPercentage;
	}
	public void setConsistencyPercentage(float consistencyPercentage) {
		this.consistencyPercentage = consistencyPercentage;
	}
	public float getAccuracyPercentage() {
		return accuracyPercentage;
	}
	public void setAccuracyPercentage(float accuracyPercentage) {
		this.accuracyPercentage = accuracyPercentage;
	}
	public float getConformityPercentage() {
		return conformityPercentage;
	}
	public void setConformityPercentage(float conformityPercentage) {
		this.conformityPercentage = conformityPercentage;
	}
	public List<TableDataProfilingSummary> getTables() {
		return tables;
	}
	public void setTables(List<TableDataProfilingSummary> tables) {
		this.tables = tables;
	}

	
}
