/*
 * Carries one mapping specification as a tree node (it extends Node): its identity and place in a
 * project or subject, descriptive and testing texts, version, status, publish and lock flags,
 * audit history, and optionally its rows and attached documents. Text fields start as empty
 * strings, so a fresh Mapping gives "" rather than null from them until a setter stores null. The
 * row and document lists start as null and stay so unless a caller fills them, so readers must
 * check for null before iterating. No method checks or links the fields to one another.
 */
package com.ads.api.beans.mm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import java.util.ArrayList;

/**
 * A mapping specification (MAPPING_DETAILS) of a project, directly or in a subject (subjectId 0),
 * with its version, status, publish and lock state, and, when asked, its rows and documents.
 */
public class Mapping extends Node {

	private int mappingId;
	/**
	 * Empty by default; nothing here requires a name before the object is used.
	 */
	private String mappingName = "";
	/**
	 * A new mapping starts at version 1.0. As a float, a version such as 1.1 is held only
	 * approximately, so compare versions with care rather than with ==.
	 */
	private float mappingSpecVersion = 1.0f;
	private String mappingDescription = "";
	private int projectId;
	/**
	 * Defaults to 0, so a new Mapping sits directly under its project until a subject id is set.
	 */
	private int subjectId;
	private String sourceExtractQuery = "";
	private String sourceExtractDescription = "";
	private String targetUpdateStrategy = "";
	private String testDisposition = "";
	private String testingNotes = "";
	private String mappingStatus = "";
	private String versionLabel = "";
	private String changedDescription = "";
	/**
	 * The boolean and publishState are stored separately; setting one never changes the other.
	 */
	private boolean published;
	private String publishState = "";
	private boolean locked;
	/**
	 * True by default, so a newly built Mapping counts as the latest version until set otherwise.
	 */
	private boolean latest = true;
	private AuditHistory auditHistory;
	/**
	 * Null until filled; it is not created on first access.
	 */
	private ArrayList<MappingSpecificationRow> mappingSpecifications;
	/**
	 * Null until filled, like the rows.
	 */
	private ArrayList<Document> mappingDocuments;

	public int getMappingId() {
		return mappingId;
	}

	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	public String getMappingName() {
		return mappingName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public float getMappingSpecVersion() {
		return mappingSpecVersion;
	}

	public void setMappingSpecVersion(float mappingSpecVersion) {
		this.mappingSpecVersion = mappingSpecVersion;
	}

	public String getMappingDescription() {
		return mappingDescription;
	}

	public void setMappingDescription(String mappingDescription) {
		this.mappingDescription = mappingDescription;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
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

	public void setSourceExtractDescription(String sourceExtractDescription) {
		this.sourceExtractDescription = sourceExtractDescription;
	}

	public String getTargetUpdateStrategy() {
		return targetUpdateStrategy;
	}

	public void setTargetUpdateStrategy(String targetUpdateStrategy) {
		this.targetUpdateStrategy = targetUpdateStrategy;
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

	public String getMappingStatus() {
		return mappingStatus;
	}

	public void setMappingStatus(String mappingStatus) {
		this.mappingStatus = mappingStatus;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangedDescription() {
		return changedDescription;
	}

	public void setChangedDescription(String changedDescription) {
		this.changedDescription = changedDescription;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public String getPublishState() {
		return publishState;
	}

	public void setPublishState(String publishState) {
		this.publishState = publishState;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLatest() {
		return latest;
	}

	public void setLatest(boolean latest) {
		this.latest = latest;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public ArrayList<MappingSpecificationRow> getMappingSpecifications() {
		return mappingSpecifications;
	}

	public void setMappingSpecifications(ArrayList<MappingSpecificationRow> mappingSpecifications) {
		// Stores the given list itself, so later changes by the caller show through.
		this.mappingSpecifications = mappingSpecifications;
	}

	public ArrayList<Document> getMappingDocuments() {
		return mappingDocuments;
	}

	public void setMappingDocuments(ArrayList<Document> mappingDocuments) {
		this.mappingDocuments = mappingDocuments;
	}

}
