/*
 * Struts form bean for a project's id, name and description, its contact resource, and four sort
 * settings for the project and release lists. The nested resourceDetails is created with the form,
 * so request binding through nested property paths has an object to write into. Setters only store
 * values and getters return them unchanged; nothing is validated or trimmed here.
 */
package com.cs.cmm.projects.dao;

import com.cs.cmm.util.CMMResourceDetails;

import org.apache.struts.validator.ValidatorActionForm;

/**
 * Struts form of a release manager project, and of the user's sorting settings of the project
 * and release lists.
 */
public class ProjectForm extends ValidatorActionForm {
	/**
	 * Reads 0 until set, since it is a primitive int.
	 */
	private int projectId;
	private String projectName;
	private String projectDescription;
	/**
	 * Bound as resourceDetails.resourceName ... ; copied to the project as it is.
	 */
	private CMMResourceDetails resourceDetails = new CMMResourceDetails();
	/**
	 * The four sort settings are plain strings with no default; they stay null until bound or set,
	 * and nothing here limits their values.
	 */
	private String projectSortingBy;
	private String projectSortingOn;
	private String releaseSortingBy;
	private String releaseSortingOn;

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	public CMMResourceDetails getResourceDetails() {
		return resourceDetails;
	}

	public void setResourceDetails(CMMResourceDetails resourceDetails) {
		this.resourceDetails = resourceDetails;
	}

	public String getProjectSortingBy() {
		return projectSortingBy;
	}

	public void setProjectSortingBy(String projectSortingBy) {
		this.projectSortingBy = projectSortingBy;
	}

	public String getProjectSortingOn() {
		return projectSortingOn;
	}

	public void setProjectSortingOn(String projectSortingOn) {
		this.projectSortingOn = projectSortingOn;
	}

	public String getReleaseSortingBy() {
		return releaseSortingBy;
	}

	public void setReleaseSortingBy(String releaseSortingBy) {
		this.releaseSortingBy = releaseSortingBy;
	}

	public String getReleaseSortingOn() {
		return releaseSortingOn;
	}

	public void setReleaseSortingOn(String releaseSortingOn) {
		this.releaseSortingOn = releaseSortingOn;
	}
}
