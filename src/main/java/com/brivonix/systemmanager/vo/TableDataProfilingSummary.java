/*
 * Groups one profiling report for a table: names, long ids, four quality percentages and a list of
 * per-column profiles, each reachable through a plain getter and setter.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class TableDataProfilingSummary {
	private String ReportName;
	private long SceId;
	private String SceName;
	private long StmId;
	private String TableName;
	
	/**
	 * A report whose scores were never set reads 0.0 for all four, which cannot be told apart from
	 * a real score of zero; no setter checks the range.
	 */
	private float IntegrityPercentage = 0.00F;
	private float ConsistencyPercentage = 0.00F;
	private float AccuracyPercentage = 0.00F;
	private float ConformityPercentage = 0.00F;
		
	/**
	 * setColumns keeps the caller's list itself and getColumns returns that same list, so changes
	 * made through either side show up in both; until set it is null, not empty.
	 */
	private List<ColumnDataProfile> Columns;
	
	public String getReportName() {
		return ReportName;
	}
	public void setReportName(String reportName) {
		ReportName = reportName;
	}
	public long getSceId() {
		return SceId;
	}
	public void setSceId(long sceId) {
		SceId = sceId;
	}
	public String getSceName() {
		return SceName;
	}
	public void setSceName(String sceName) {
		SceName = sceName;
	}
	public long getStmId() {
		return StmId;
	}
	public void setStmId(long stmId) {
		StmId = stmId;
	}
	public String getTableName() {
		return TableName;
	}
	public void setTableName(String tableName) {
		TableName = tableName;
	}
	public float getIntegrityPercentage() {
		return IntegrityPercentage;
	}
	public void setIntegrityPercentage(float integrityPercentage) {
		IntegrityPercentage = integrityPercentage;
	}
	public float getConsistencyPercentage() {
		return ConsistencyPercentage;
	}
	public void setConsistencyPercentage(float consistencyPercentage) {
		ConsistencyPercentage = consistencyPercentage;
	}
	public float getAccuracyPercentage() {
		return AccuracyPercentage;
	}
	public void setAccuracyPercentage(float accuracyPercentage) {
		AccuracyPercentage = accuracyPercentage;
	}
	public float getConformityPercentage() {
		return ConformityPercentage;
	}
	public void setConformityPercentage(float conformityPercentage) {
		ConformityPercentage = conformityPercentage;
	}
	public List<ColumnDataProfile> getColumns() {
		return Columns;
	}
	public void setColumns(List<ColumnDataProfile> columns) {
		Columns = columns;
	}
	
}
