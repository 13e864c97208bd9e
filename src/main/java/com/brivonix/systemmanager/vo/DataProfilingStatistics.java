/*
 * Collects column, table, row and value counts together with a score id and score text. Every
 * counter starts at 0 and dqScore starts as the empty string. Nothing is derived from other
 * fields; the caller sets each value.
 */
package com.brivonix.systemmanager.vo;

public class DataProfilingStatistics {
	/**
	 * The counters are long, but no method here adds to them. A running total must be read, summed
	 * and set again by the caller.
	 */
	private long totalColumns = 0;
	private long dqProfiledColumns = 0;
	private long totalTables = 0;
	private long dqProfiledTables = 0;
	private long totalRows = 0;
	private long uniqueValues = 0;
	private long nullValues = 0;
	private long repeatedValues = 0;
	private int dataProfileScoreId = 0;
	public long getTotalColumns() {
		return totalColumns;
	}
	public void setTotalColumns(long totalColumns) {
		this.totalColumns = totalColumns;
	}
	public long getDqProfiledColumns() {
		return dqProfiledColumns;
	}
	public void setDqProfiledColumns(long dqProfiledColumns) {
		this.dqProfiledColumns = dqProfiledColumns;
	}
	public long getTotalTables() {
		return totalTables;
	}
	public void setTotalTables(long totalTables) {
		this.totalTables = totalTables;
	}
	public long getDqProfiledTables() {
		return dqProfiledTables;
	}
	public void setDqProfiledTables(long dqProfiledTables) {
		this.dqProfiledTables = dqProfiledTables;
	}
	public long getTotalRows() {
		return totalRows;
	}
	public void setTotalRows(long totalRows) {
		this.totalRows = totalRows;
	}
	public long getUniqueValues() {
		return uniqueValues;
	}
	public void setUniqueValues(long uniqueValues) {
		this.uniqueValues = uniqueValues;
	}
	public long getNullValues() {
		return nullValues;
	}
	public void setNullValues(long nullValues) {
		this.nullValues = nullValues;
	}
	public long getRepeatedValues() {
		return repeatedValues;
	}
	public void setRepeatedValues(long repeatedValues) {
		this.repeatedValues = repeatedValues;
	}
	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}
	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}
	
	
	/**
	 * These accessors use dqScore, which is declared at the end of the class. The text is
	 * independent of dataProfileScoreId, and nothing here keeps the two in line.
	 */
	public String getDqScore() {
		return dqScore;
	}
	public void setDqScore(String dqScore) {
		this.dqScore = dqScore;
	}


	private String dqScore = "";
}
