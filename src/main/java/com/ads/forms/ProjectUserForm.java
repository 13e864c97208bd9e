package com.ads.forms;

import java.util.List;

import org.apache.struts.validator.ValidatorActionForm;

/**
 * A user of a project: the role ids assigned to the user in the project (comma separated), the
 * responsibilities, and for the add page the users available and already selected.
 */
public class ProjectUserForm extends ValidatorActionForm {

	private String projectId = "";
	private String userId = "";
	private String assignedUserRoles = "";
	private String assignedResponsibilities = "";
	private List<String> availableUsersList;
	private List<String> selectedUsersList;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAssignedUserRoles() {
		return assignedUserRoles;
	}

	public void setAssignedUserRoles(String assignedUserRoles) {
		this.assignedUserRoles = assignedUserRoles;
	}

	public String getAssignedResponsibilities() {
		return assignedResponsibilities;
	}

	public void setAssignedResponsibilities(String assignedResponsibilities) {
		this.assignedResponsibilities = assignedResponsibilities;
	}

	public List<String> getAvailableUsersList() {
		return availableUsersList;
	}

	public void setAvailableUsersList(List<String> availableUsersList) {
		this.availableUsersList = availableUsersList;
	}

	public List<String> getSelectedUsersList() {
		return selectedUsersList;
	}

	public void setSelectedUsersList(List<String> selectedUsersList) {
		this.selectedUsersList = selectedUsersList;
	}
}
