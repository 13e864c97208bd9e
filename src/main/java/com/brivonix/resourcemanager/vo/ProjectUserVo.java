package com.brivonix.resourcemanager.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A project user to save: one user (userId) or several (usersId) with the assigned role and
 * responsibilities in the project projId.
 */
public class ProjectUserVo implements Serializable {

	private String projId;
	private String userId;
	private String assignedRole;
	private String assignedResponsibilties;
	private ArrayList<UserVo> usersId;
	private String createdBy;
	private String lastModifiedBy;

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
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

	public String getAssignedResponsibilties() {
		return assignedResponsibilties;
	}

	public void setAssignedResponsibilties(String assignedResponsibilties) {
		this.assignedResponsibilties = assignedResponsibilties;
	}

	public ArrayList<UserVo> getUsersId() {
		return usersId;
	}

	public void setUsersId(ArrayList<UserVo> usersId) {
		this.usersId = usersId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
}
