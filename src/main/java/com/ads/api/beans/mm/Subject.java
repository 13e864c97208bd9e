/*
 * Carries one subject of a mapping project as a tree node: its id, name, description, project,
 * parent subject, path and audit history. Text fields start empty and the parent starts at -1, so
 * a fresh Subject is top level until placed.
 */
package com.ads.api.beans.mm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

/**
 * A subject of a mapping project (SUBJECT_DETAILS): subjects group mappings and may hold sub-subjects
 * (parentSubjectId -1 for a subject directly under the project).
 */
public class Subject extends Node {

	private int subjectId;
	private String subjectName = "";
	private String subjectDescription = "";
	private int projectId;
	/**
	 * Defaults to -1, so a Subject built without a parent sits directly under the project.
	 */
	private int parentSubjectId = -1;
	/**
	 * Stored as given; it is not derived from the parent chain here.
	 */
	private String subjectPath = "";
	private AuditHistory auditHistory;

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectDescription() {
		return subjectDescription;
	}

	public void setSubjectDescription(String subjectDescription) {
		this.subjectDescription = subjectDescription;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getParentSubjectId() {
		return parentSubjectId;
	}

	/**
	 * Only stores the id; it does not check that the parent exists or belongs to the same project.
	 */
	public void setParentSubjectId(int parentSubjectId) {
		this.parentSubjectId = parentSubjectId;
	}

	public String getSubjectPath() {
		return subjectPath;
	}

	public void setSubjectPath(String subjectPath) {
		this.subjectPath = subjectPath;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

}
