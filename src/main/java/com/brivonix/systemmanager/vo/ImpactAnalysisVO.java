/*
 * Serializable holder for one impact-analysis result. It names a system, environment, table,
 * column, project and mapping, has three flags for the level affected, and keeps usage counters.
 * Every String field starts as "", so a fresh instance returns empty strings rather than null,
 * while ints start at 0 and flags at false. Callers fill it through setters and read it through
 * getters, and getProjName and getMapName read the same fields as getProjectName and
 * getMappingName.
 */
package com.brivonix.systemmanager.vo;

import java.io.Serializable;

/**
 * VO Represents Impact Analysis VO
 */

public class ImpactAnalysisVO implements Serializable{

	/**
	 * Numeric id here, defaulting to 0 when never set, whereas SystemDetailsVO holds its system id
	 * as a String, so moving values between the two needs a conversion.
	 */
	private int systemId;
	/**
	 * The "" initialisers only cover fresh instances: each setter stores whatever it is given, so
	 * passing null makes the matching getter return null.
	 */
	private String systemName="";
	private String envName="";
	private String tableName="";
    private String columnName="";
    private String projectName="";
    private String mappingName="";
    private String userDefinedField1 ="";
    private String targetDetails ="";
    private String sourceDetails ="";
    private String businessRule ="";

    
    /**
     * The three flags are set separately, and nothing here stops two or all three from being true
     * at once.
     */
    private boolean envImpact =false;
    private boolean tableImpact =false;
    private boolean columnImpact =false;
    
    /**
     * Plain int counters with no range check, so a negative value or one written twice is stored
     * as given and is never accumulated.
     */
    private int asSourceCount;
    private int asTargetCount;
    
    /**
     * Upstream and downstream counts are separate from the source and target counts above, and no
     * field is computed from another.
     */
    private int upstreamImpactCount;   
    private int downstreamImpactCount;
    
    /**
     * These three counters also default to 0, which a reader cannot tell apart from a count that
     * was set to zero.
     */
    private int inBusinessRuleCount;
    private int inSourceExtractSQLCount;
    private int inLookupsCount;
    
    
	public String getBusinessRule() {
		return businessRule;
	}
	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule;
	}
	public String getMappingName() {
		return mappingName;
	}
	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getSourceDetails() {
		return sourceDetails;
	}
	public void setSourceDetails(String sourceDetails) {
		this.sourceDetails = sourceDetails;
	}
	public String getTargetDetails() {
		return targetDetails;
	}
	public void setTargetDetails(String targetDetails) {
		this.targetDetails = targetDetails;
	}
	public String getUserDefinedField1() {
		return userDefinedField1;
	}
	public void setUserDefinedField1(String userDefinedField1) {
		this.userDefinedField1 = userDefinedField1;
	}
	public boolean isColumnImpact() {
		return columnImpact;
	}
	public void setColumnImpact(boolean columnImpact) {
		this.columnImpact = columnImpact;
	}
	public boolean isEnvImpact() {
		return envImpact;
	}
	public void setEnvImpact(boolean envImpact) {
		this.envImpact = envImpact;
	}
	public boolean isTableImpact() {
		return tableImpact;
	}
	public void setTableImpact(boolean tableImpact) {
		this.tableImpact = tableImpact;
	}  
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getEnvName() {
		return envName;
	}
	public void setEnvName(String envName) {
		this.envName = envName;
	}
	public int getSystemId() {
		return systemId;
	}
	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}
	public String getSystemName() {
		return systemName;
	}
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}  
	public int getAsSourceCount() {
		return asSourceCount;
	}
	public void setAsSourceCount(int asSourceCount) {
		this.asSourceCount = asSourceCount;
	}
	public int getAsTargetCount() {
		return asTargetCount;
	}
	public void setAsTargetCount(int asTargetCount) {
		this.asTargetCount = asTargetCount;
	}
	public int getUpstreamImpactCount() {
		return upstreamImpactCount;
	}
	public void setUpstreamImpactCount(int upstreamImpactCount) {
		this.upstreamImpactCount = upstreamImpactCount;
	}
	public int getDownstreamImpactCount() {
		return downstreamImpactCount;
	}
	public void setDownstreamImpactCount(int downstreamImpactCount) {
		this.downstreamImpactCount = downstreamImpactCount;
	}
	public int getInBusinessRuleCount() {
		return inBusinessRuleCount;
	}
	public void setInBusinessRuleCount(int inBusinessRuleCount) {
		this.inBusinessRuleCount = inBusinessRuleCount;
	}
	public int getInSourceExtractSQLCount() {
		return inSourceExtractSQLCount;
	}
	public void setInSourceExtractSQLCount(int inSourceExtractSQLCount) {
		this.inSourceExtractSQLCount = inSourceExtractSQLCount;
	}
	public int getInLookupsCount() {
		return inLookupsCount;
	}
	public void setInLookupsCount(int inLookupsCount) {
		this.inLookupsCount = inLookupsCount;
	}
	/**
	 * Second reader of projectName: there is no separate storage, so setProjectName changes what
	 * both this and getProjectName return.
	 */
	public String getProjName() {
		return this.projectName;
	}
	/**
	 * Same field as getMappingName, so the two getters always agree.
	 */
	public String getMapName() {
		return this.mappingName;
	}
    
}
