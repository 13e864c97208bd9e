/*
 * Carries the options for one data profiling job: system, environment, table and column ids, a
 * METADATA_LEVEL value, and boolean switches named after the statistics in ColumnDataProfile. It
 * also holds a table xpath, job name, user id and a list of cc addresses. Only the implicit
 * no-argument constructor exists, so every switch starts false, every id 0 and every list, string
 * or enum null until callers use the setters.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class DataProfileJobRequest {
	
	private int systemId;
	private int environmentId;
	/**
	 * tableId and columnId are long while systemId and environmentId are int. The list columnIds
	 * is separate from columnId and is not kept in step with it.
	 */
	private long tableId;
	private long columnId;
	
	/**
	 * Every switch defaults to false, so a request built without any setter calls has none of them
	 * selected.
	 */
	private boolean tables;
	private boolean views;
	private boolean totalValues;
	private boolean distinctValues;
	private boolean repeatedValues;
	private boolean nullValues;
	private boolean minValue;
	private boolean maxValue;
	private boolean mostFrequentValue;
	private boolean leastFrequentValue;
	/**
	 * These two switches are exposed as isMostFequentPatterns and isLeastFequentPatterns. Any
	 * binding by property name must use exactly that spelling.
	 */
	private boolean mostFequentPatterns;
	private boolean leastFequentPatterns;
	private boolean versionFlag;
	
	private String tableXpath;
	/**
	 * columnIds and ccEmails hold whatever list the caller passes, whether null or empty. The
	 * getters return that same reference, not a copy.
	 */
	private List<Integer> columnIds;
	private String jobName;
	private List<String> ccEmails;
	
	/**
	 * A nested enum with five constants. metadataLevel stays null until setMetadataLevel is
	 * called.
	 */
	public static enum METADATA_LEVEL {SYSTEM,ENVIRONMENT,SCHEMA,TABLE, COLUMN};
	
	private METADATA_LEVEL metadataLevel;
	private String userId;

	public int getSystemId() {
		return systemId;
	}
	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}
	public int getEnvironmentId() {
		return environmentId;
	}
	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}
	public long getTableId() {
		return tableId;
	}
	public void setTableId(long tableId) {
		this.tableId = tableId;
	}
	public long getColumnId() {
		return columnId;
	}
	public void setColumnId(long columnId) {
		this.columnId = columnId;
	}
	public List<Integer> getColumnIds() {
		return columnIds;
	}
	public void setColumnIds(List<Integer> columnIds) {
		this.columnIds = columnIds;
	}
	
	public String getJobName() {
		return jobName;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	public List<String> getCcEmails() {
		return ccEmails;
	}
	public void setCcEmails(List<String> ccEmails) {
		this.ccEmails = ccEmails;
	}
	public METADATA_LEVEL getMetadataLevel() {
		return metadataLevel;
	}
	public void setMetadataLevel(METADATA_LEVEL metadataLevel) {
		this.metadataLevel = metadataLevel;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * The boolean getters use the is prefix, which JavaBeans introspection recognises, so the
	 * derived property names are tables, views and so on.
	 */
	public boolean isTables() {
		return tables;
	}
	public void setTables(boolean tables) {
		this.tables = tables;
	}
	public boolean isViews() {
		return views;
	}
	public void setViews(boolean views) {
		this.views = views;
	}
	public boolean isTotalValues() {
		return totalValues;
	}
	public void setTotalValues(boolean totalValues) {
		this.totalValues = totalValues;
	}
	public boolean isDistinctValues() {
		return distinctValues;
	}
	public void setDistinctValues(boolean distinctValues) {
		this.distinctValues = distinctValues;
	}
	public boolean isRepeatedValues() {
		return repeatedValues;
	}
	public void setRepeatedValues(boolean repeatedValues) {
		this.repeatedValues = repeatedValues;
	}
	public boolean isNullValues() {
		return nullValues;
	}
	public void setNullValues(boolean nullValues) {
		this.nullValues = nullValues;
	}
	public boolean isMinValue() {
		return minValue;
	}
	public void setMinValue(boolean minValue) {
		this.minValue = minValue;
	}
	public boolean isMaxValue() {
		return maxValue;
	}
	public void setMaxValue(boolean maxValue) {
		this.maxValue = maxValue;
	}
	public boolean isMostFrequentValue() {
		return mostFrequentValue;
	}
	public void setMostFrequentValue(boolean mostFrequentValue) {
		this.mostFrequentValue = mostFrequentValue;
	}
	public boolean isLeastFrequentValue() {
		return leastFrequentValue;
	}
	public void setLeastFrequentValue(boolean leastFrequentValue) {
		this.leastFrequentValue = leastFrequentValue;
	}
	public boolean isMostFequentPatterns() {
		return mostFequentPatterns;
	}
	public void setMostFequentPatterns(boolean mostFequentPatterns) {
		this.mostFequentPatterns = mostFequentPatterns;
	}
	public boolean isLeastFequentPatterns() {
		return leastFequentPatterns;
	}
	public void setLeastFequentPatterns(boolean leastFequentPatterns) {
		this.leastFequentPatterns = leastFequentPatterns;
	}
	public boolean isVersionFlag() {
		return versionFlag;
	}
	public void setVersionFlag(boolean versionFlag) {
		this.versionFlag = versionFlag;
	}
	public String getTableXpath() {
		return tableXpath;
	}
	public void setTableXpath(String tableXpath) {
		this.tableXpath = tableXpath;
	}
	
}
