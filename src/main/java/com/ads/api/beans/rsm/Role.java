package com.ads.api.beans.rsm;

import com.ads.api.beans.common.AuditHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * A security role as the Resource Manager API gives it: its id and name always, its description
 * and audit history with the ROLE_DETAILS fill option, the names of the permissions it grants with
 * ROLE_PERMISSIONS.
 */
public class Role {

	private String roleId = "";
	private String roleName = "";
	private String roleDescription = "";
	private boolean systemGenerated;
	private AuditHistory auditHistory;
	private List<String> permissions = new ArrayList<String>();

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

	public String getRoleDescription() {
		return roleDescription;
	}

	public void setRoleDescription(String roleDescription) {
		this.roleDescription = roleDescription;
	}

	public boolean isSystemGenerated() {
		return systemGenerated;
	}

	public void setSystemGenerated(boolean systemGenerated) {
		this.systemGenerated = systemGenerated;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}
}
