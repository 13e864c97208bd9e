/*
 * Carries the profiling results for one column: identifiers for the column and its table, counts
 * of rows, unique, repeated and null values with two percentages, and min, max, most and least
 * frequent values. It also holds job state and timing as text, plus two lists of
 * ColumnDataProfilePattern entries. It only stores what callers set; no method computes a count,
 * percentage or score from another field. The three constructors build an empty object, an object
 * keyed only by stcmId, or one filled with the raw counts and value strings.
 */
package com.brivonix.systemmanager.vo;

import com.brivonix.util.DBProperties;

import java.util.List;

public class ColumnDataProfile {

	/**
	 * id is a long, separate from stcmId. Pattern entries in the two lists carry their own id and
	 * stcmId, and nothing here checks that those match this profile's stcmId.
	 */
	private long id;
	private int sceId;
	private int stmId;
	private String tableName;
	private int stcmId;
	private String columnName;
	/**
	 * Stays null unless setDatabaseType is called; no constructor fills it.
	 */
	private DBProperties.DatabaseType databaseType;
	/**
	 * The text score and the int score id are set independently, and nothing here keeps them
	 * consistent.
	 */
	private String dataProfileScore;
	private int dataProfileScoreId;
	private String columnType;
	private String columnLength;
	private long totalRows;
	private long uniqueValues;
	private long repeatedValues;
	/**
	 * Neither percentage is derived from the counts. With totalRows 200 and nullValues 50,
	 * nullValuesPercentage stays 0.0 until setNullValuesPercentage is called, and no range or
	 * scale is enforced on the value passed in.
	 */
	private float uniqueValuesPercentage;
	private long nullValues;
	private float nullValuesPercentage;

	
	/**
	 * Min, max and frequent values are kept as Strings whatever the column type, so any ordering
	 * or numeric comparison requires the caller to parse them first.
	 */
	private String minValue;
	private String maxValue;
	private String mostFrequentValue;
	private String leastFrequentValue;
	/**
	 * The flags, job state, dates and duration are free text; nothing here parses or validates
	 * them, so their format is whatever the writer supplies.
	 */
	private String includeInDataProfile;
	private String dataProfileJobState;
	private String dataProfileJobFailReason;
	private String dataProfileJobStartDate;
	private String dataProfileJobEndDate;
	private String duration;
	private String eligibleToAssess;
	
	/**
	 * Both pattern lists start null. The setters store the caller's list reference without copying
	 * it, so later changes to that list are visible through the getters.
	 */
	private List<ColumnDataProfilePattern> mostFrequentPatterns;
	private List<ColumnDataProfilePattern> leastFrequentPatterns;

	/**
	 * Leaves every numeric field at 0 and every reference, including databaseType and both pattern
	 * lists, at null.
	 */
	public ColumnDataProfile() {
		super();
	}

	
	public ColumnDataProfile(int stcmId) {
		super();
		this.stcmId = stcmId;
	}


	/**
	 * Fills only the four counts and the four value strings. Identifiers, column metadata, both
	 * percentages and all job fields keep their defaults, so callers must still set stcmId and the
	 * percentages if they need them.
	 */
	public ColumnDataProfile(long totalRows, long uniqueValues,
			long repeatedValues, long nullValues, String minValue,
			String maxValue, String mostFrequentValue,
			String leastFrequentValue) {
		super();
		this.totalRows = totalRows;
		this.uniqueValues = uniqueValues;
		this.repeatedValues = repeatedValues;
		this.nullValues = nullValues;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.mostFrequentValue = mostFrequentValue;
		this.leastFrequentValue = leastFrequentValue;
	}


	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getSceId() {
		return sceId;
	}

	public void setSceId(int sceId) {
		this.sceId = sceId;
	}

	public int getStmId() {
		return stmId;
	}

	public void setStmId(int stmId) {
		this.stmId = stmId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public int getStcmId() {
		return stcmId;
	}

	public void setStcmId(int stcmId) {
		this.stcmId = stcmId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public DBProperties.DatabaseType getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(DBProperties.DatabaseType databaseType) {
		this.databaseType = databaseType;
	}

	public String getDataProfileScore() {
		return dataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getColumnLength() {
		return columnLength;
	}

	public void setColumnLength(String columnLength) {
		this.columnLength = columnLength;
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

	public long getRepeatedValues() {
		return repeatedValues;
	}

	public void setRepeatedValues(long repeatedValues) {
		this.repeatedValues = repeatedValues;
	}

	public float getUniqueValuesPercentage() {
		return uniqueValuesPercentage;
	}

	public void setUniqueValuesPercentage(float uniqueValuesPercentage) {
		this.uniqueValuesPercentage = uniqueValuesPercentage;
	}

	public long getNullValues() {
		return nullValues;
	}

	public void setNullValues(long nullValues) {
		this.nullValues = nullValues;
	}

	public float getNullValuesPercentage() {
		return nullValuesPercentage;
	}

	public void setNullValuesPercentage(float nullValuesPercentage) {
		this.nullValuesPercentage = nullValuesPercentage;
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public String getMostFrequentValue() {
		return mostFrequentValue;
	}

	public void setMostFrequentValue(String mostFrequentValues) {
		this.mostFrequentValue = mostFrequentValues;
	}

	public String getLeastFrequentValue() {
		return leastFrequentValue;
	}

	public void setLeastFrequentValue(String leastFrequentValues) {
		this.leastFrequentValue = leastFrequentValues;
	}

	public List<ColumnDataProfilePattern> getMostFrequentPatterns() {
		return mostFrequentPatterns;
	}

	public void setMostFrequentPatterns(
			List<ColumnDataProfilePattern> mostFrequentPatterns) {
		this.mostFrequentPatterns = mostFrequentPatterns;
	}

	public List<ColumnDataProfilePattern> getLeastFrequentPatterns() {
		return leastFrequentPatterns;
	}

	public void setLeastFrequentPatterns(
			List<ColumnDataProfilePattern> leastFrequentPatterns) {
		this.leastFrequentPatterns = leastFrequentPatterns;
	}


	public String getIncludeInDataProfile() {
		return includeInDataProfile;
	}


	public void setIncludeInDataProfile(String includeInDataProfile) {
		this.includeInDataProfile = includeInDataProfile;
	}


	public String getDataProfileJobState() {
		return dataProfileJobState;
	}


	public void setDataProfileJobState(String dataProfileJobState) {
		this.dataProfileJobState = dataProfileJobState;
	}


	public String getDataProfileJobFailReason() {
		return dataProfileJobFailReason;
	}


	public void setDataProfileJobFailReason(String dataProfileJobFailReason) {
		this.dataProfileJobFailReason = dataProfileJobFailReason;
	}


	public String getDataProfileJobStartDate() {
		return dataProfileJobStartDate;
	}


	public void setDataProfileJobStartDate(String dataProfileJobStartDate) {
		this.dataProfileJobStartDate = dataProfileJobStartDate;
	}


	public String getDataProfileJobEndDate() {
		return dataProfileJobEndDate;
	}


	public void setDataProfileJobEndDate(String dataProfileJobEndDate) {
		this.dataProfileJobEndDate = dataProfileJobEndDate;
	}


	public String getDuration() {
		return duration;
	}


	public void setDuration(String duration) {
		this.duration = duration;
	}


	public String getEligibleToAssess() {
		return eligibleToAssess;
	}


	public void setEligibleToAssess(String eligibleToAssess) {
		this.eligibleToAssess = eligibleToAssess;
	}

}
