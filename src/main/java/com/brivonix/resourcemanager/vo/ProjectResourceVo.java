package com.brivonix.resourcemanager.vo;

import java.io.Serializable;

/**
 * A user assigned to a project (a PROJECT_RESOURCES row) with the role held in it.
 */
public class ProjectResourceVo implements Serializable {

	private String projectName;
	private String userId;
	private String assignedRole;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAssignedRole() {
		return assignedRole;
	}

	public void setAssignedRole(String assignedRole) {
		this.assignedRole = assignedRole;
	}
}
