package com.brivonix.resourcemanager.vo;

import java.io.Serializable;

/**
 * A security role (SECURITY_ROLES). Two roles are equal when their names are, ignoring case: the
 * name is what directory groups and user role lists carry.
 */
public class RolesVo implements Serializable {

	private String roleId;
	private String roleName;
	private String roleDescr;
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	private boolean isSystemGenerated;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleDescr() {
		return roleDescr;
	}

	public void setRoleDescr(String roleDescr) {
		this.roleDescr = roleDescr;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public boolean isIsSystemGenerated() {
		return isSystemGenerated;
	}

	public void setIsSystemGenerated(boolean isSystemGenerated) {
		this.isSystemGenerated = isSystemGenerated;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RolesVo && roleName != null && roleName.equalsIgnoreCase(((RolesVo) o).getRoleName());
	}

	@Override
	public int hashCode() {
		return roleName == null ? 0 : roleName.toLowerCase().hashCode();
	}
}
