/*
 * Holds the descriptive and tracking metadata for one mapping: identity, name and description,
 * source extract and target update details, test results, audit users and timestamps, version
 * info, and planned versus actual effort figures. An instance is created for an owning MMMapping
 * and then filled through its setters. toString(StringBuilder) and the
 * getMappingName/setMappingName pair both work on the name field, and the remaining accessors each
 * read or write one field. No validation or conversion takes place, so each value comes back
 * exactly as it was set.
 */
package com.ads.mm.etl.xml.mapping;

import java.util.Date;
import java.util.logging.Logger;

public class MMMappingInfo {
	/**
	 * Shared by all instances. Nothing in this class logs through it; getLogger only hands it out.
	 */
	private static final Logger logger = Logger.getLogger(MMMappingInfo.class
			.getName());

	/**
	 * Starts at -1 and keeps that value until setMappingId is called, so toString prints -1 for an
	 * instance whose id was never assigned.
	 */
	private int mappingId = -1;
	private String mapName;
	private String mapDescription;
	private MMMapping mapping;
	/**
	 * Numeric fields such as this one default to 0 (0.0 for floats), and String and Date fields
	 * default to null until they are set.
	 */
	private float mapSpecVersion;
	private int projectId;
	private int subjectId;
	private String sourceExtractQuery;
	private String sourceExtractDescription;
	private String targetUpdateStrategy;
	/**
	 * Notes that go with targetUpdateStrategy. Its accessors keep the same spelling:
	 * getTargetUpgateStrategyNotes and setTargetUpgateStrategyNotes.
	 */
	private String targetUpgateStrategyNotes;
	private String testDisposition;
	private String testingNotes;
	private String createdBy;
	/**
	 * Date values are stored and returned as the very object passed in, so a caller that later
	 * mutates that Date also changes what this instance reports.
	 */
	private Date createdDateTime;
	private String lastModifiedBy;
	private Date lastModifiedDateTime;
	private String status;
	private String versionlabel;
	private String changedDescription;
	private String planDevelopLoe;
	private String planNotes;
	private String actualDevelopLoe;
	private String actualNotes;
	/**
	 * Each effort figure is a plain float, with its unit kept as free text in the next field. The
	 * class never converts or compares them, so 2.5 with units "days" and 20 with units "hours"
	 * are simply stored side by side.
	 */
	private float planMappingEffort;
	private String planMappingEffortUnits;
	private float planEtlEffort;
	private String planEtlEffortUnits;
	private float actualMappingEffort;
	private String actualMappingEffortUnits;
	private float actualEtlEffort;
	private String actualEtlEffortUnits;

	/**
	 * Only the owning mapping is set here and every other field keeps its default, so callers fill
	 * the rest through the setters. A null argument is accepted and stored as given.
	 */
	public MMMappingInfo(MMMapping pMapping) {
		mapping = pMapping;
	}

	public static Logger getLogger() {
		return logger;
	}

	public int getMappingId() {
		return mappingId;
	}

	/**
	 * Writes one line into the caller's builder instead of returning a String, so several mappings
	 * can be appended into one buffer. For id 7, name ORDERS and no description, it appends
	 * "Mapping Id: 7, Mapping Name: ORDERS, Mapping Description: null" and then a newline, because
	 * StringBuilder appends a null String as the text null.
	 */
	public void toString(StringBuilder out) {
		out.append("Mapping Id: ").append(getMappingId())
				.append(", Mapping Name: ").append(getMapName())
				.append(", Mapping Description: ")
				.append(getMapDescription()).append("\n");
	}

	/**
	 * Alias for getMapName; both read the same mapName field.
	 */
	public String getMappingName() {
		return this.getMapName();
	}

	/**
	 * Alias for setMapName, so a value set through either method is visible through both getters.
	 */
	public void setMappingName(String pMapName) {
		this.setMapName(pMapName);
	}

	public String getMapDescription() {
		return mapDescription;
	}

	public void setMapDescription(String mapDescription) {
		this.mapDescription = mapDescription;
	}

	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public MMMapping getMapping() {
		return mapping;
	}

	/**
	 * Replaces the owner reference given to the constructor. Nothing else in this class depends on
	 * it.
	 */
	public void setMapping(MMMapping mapping) {
		this.mapping = mapping;
	}

	public float getMapSpecVersion() {
		return mapSpecVersion;
	}

	public void setMapSpecVersion(float mapSpecVersion) {
		this.mapSpecVersion = mapSpecVersion;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getSourceExtractQuery() {
		return sourceExtractQuery;
	}

	public void setSourceExtractQuery(String sourceExtractQuery) {
		this.sourceExtractQuery = sourceExtractQuery;
	}

	public String getSourceExtractDescription() {
		return sourceExtractDescription;
	}

	public void setSourceExtractDescription(
			String sourceExtractDescription) {
		this.sourceExtractDescription = sourceExtractDescription;
	}

	public String getTargetUpdateStrategy() {
		return targetUpdateStrategy;
	}

	public void setTargetUpdateStrategy(String targetUpdateStrategy) {
		this.targetUpdateStrategy = targetUpdateStrategy;
	}

	public String getTargetUpgateStrategyNotes() {
		return targetUpgateStrategyNotes;
	}

	public void setTargetUpgateStrategyNotes(
			String targetUpgateStrategyNotes) {
		this.targetUpgateStrategyNotes = targetUpgateStrategyNotes;
	}

	public String getTestDisposition() {
		return testDisposition;
	}

	public void setTestDisposition(String testDisposition) {
		this.testDisposition = testDisposition;
	}

	public String getTestingNotes() {
		return testingNotes;
	}

	public void setTestingNotes(String testingNotes) {
		this.testingNotes = testingNotes;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(Date createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public Date getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(
			Date lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVersionlabel() {
		return versionlabel;
	}

	public void setVersionlabel(String versionlabel) {
		this.versionlabel = versionlabel;
	}

	public String getChangedDescription() {
		return changedDescription;
	}

	public void setChangedDescription(String changedDescription) {
		this.changedDescription = changedDescription;
	}

	public String getPlanDevelopLoe() {
		return planDevelopLoe;
	}

	public void setPlanDevelopLoe(String planDevelopLoe) {
		this.planDevelopLoe = planDevelopLoe;
	}

	public String getPlanNotes() {
		return planNotes;
	}

	public void setPlanNotes(String planNotes) {
		this.planNotes = planNotes;
	}

	public String getActualDevelopLoe() {
		return actualDevelopLoe;
	}

	public void setActualDevelopLoe(String actualDevelopLoe) {
		this.actualDevelopLoe = actualDevelopLoe;
	}

	public String getActualNotes() {
		return actualNotes;
	}

	public void setActualNotes(String actualNotes) {
		this.actualNotes = actualNotes;
	}

	public float getPlanMappingEffort() {
		return planMappingEffort;
	}

	public void setPlanMappingEffort(float planMappingEffort) {
		this.planMappingEffort = planMappingEffort;
	}

	public String getPlanMappingEffortUnits() {
		return planMappingEffortUnits;
	}

	public void setPlanMappingEffortUnits(String planMappingEffortUnits) {
		this.planMappingEffortUnits = planMappingEffortUnits;
	}

	public float getPlanEtlEffort() {
		return planEtlEffort;
	}

	public void setPlanEtlEffort(float planEtlEffort) {
		this.planEtlEffort = planEtlEffort;
	}

	public String getPlanEtlEffortUnits() {
		return planEtlEffortUnits;
	}

	public void setPlanEtlEffortUnits(String planEtlEffortUnits) {
		this.planEtlEffortUnits = planEtlEffortUnits;
	}

	public float getActualMappingEffort() {
		return actualMappingEffort;
	}

	public void setActualMappingEffort(float actualMappingEffort) {
		this.actualMappingEffort = actualMappingEffort;
	}

	public String getActualMappingEffortUnits() {
		return actualMappingEffortUnits;
	}

	public void setActualMappingEffortUnits(String actualMappingEffortUnits) {
		this.actualMappingEffortUnits = actualMappingEffortUnits;
	}

	public float getActualEtlEffort() {
		return actualEtlEffort;
	}

	public void setActualEtlEffort(float actualEtlEffort) {
		this.actualEtlEffort = actualEtlEffort;
	}

	public String getActualEtlEffortUnits() {
		return actualEtlEffortUnits;
	}

	public void setActualEtlEffortUnits(String actualEtlEffortUnits) {
		this.actualEtlEffortUnits = actualEtlEffortUnits;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
}
