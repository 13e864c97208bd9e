package com.ads.forms;

import org.apache.struts.action.ActionForm;

/**
 * Struts form bean of the role pages: the role's name and description, and the permission ids
 * checked and unchecked in the permission tree, each comma separated.
 */
public class RolesForm extends ActionForm {

	private String roleName = "";
	private String roleDesc = "";
	private String checkedPermissions = "";
	private String unCheckedPermissions = "";

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleDesc() {
		return roleDesc;
	}

	public void setRoleDesc(String roleDesc) {
		this.roleDesc = roleDesc;
	}

	public String getCheckedPermissions() {
		return checkedPermissions;
	}

	public void setCheckedPermissions(String checkedPermissions) {
		this.checkedPermissions = checkedPermissions;
	}

	public String getUnCheckedPermissions() {
		return unCheckedPermissions;
	}

	public void setUnCheckedPermissions(String unCheckedPermissions) {
		this.unCheckedPermissions = unCheckedPermissions;
	}
}
