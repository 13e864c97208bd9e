/*
 * Turns repository roles (RolesVo) into API Role beans and renders them in the caller's output
 * format. Each public lookup runs checkPermission first. getRole then finds a single role through
 * PermissionLoader, while getRoles reads the RoleCacheRefresher copy, so its list reflects the
 * last refresh. toRole fills the extra fields only for the fill-option bits that are set, and the
 * getRoleAs/getRolesAs variants pass the result to WebServiceSession.render.
 */
package unnamed;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.rsm.Role;
import com.ads.api.util.ResourceManagerUtil;
import com.ads.users.permissions.AppSecurity;
import com.ads.users.permissions.Permission;
import com.brivonix.resourcemanager.vo.RolesVo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The roles of the Resource Manager API (ResourceManagerUtil), read from the roles that
 * PermissionLoader holds, for a user holding a Resource Manager permission. The fill options
 * (APIConstants.RSMFillOptions, may be combined) add the details and the permissions.
 */
public class RoleLookup {

	static final String MODULE_PERMISSION = APIConstants.Module.RESOURCE_MANAGER.toString();

	public final ResourceManagerUtil util;

	public RoleLookup(ResourceManagerUtil util) {
		this.util = util;
	}

	/**
	 * Throws IllegalStateException carrying the util's denial text when there are no user details
	 * or the user holds no Resource Manager permission.
	 */
	void checkPermission() {
		if (util.getUserDetails() == null || !AppSecurity.isAnyPermitted(MODULE_PERMISSION, util.getUserDetails()))
			throw new IllegalStateException(util.permissionDeniedMessage(MODULE_PERMISSION));
	}

	/**
	 * Expects the JDBC timestamp form, e.g. "2020-01-31 10:15:00". A null, blank or unparsable
	 * value gives null instead of an exception, so the matching audit field stays empty.
	 */
	static Date date(String text) {
		try {
			return text == null || text.trim().isEmpty() ? null : Timestamp.valueOf(text.trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	static Role toRole(RolesVo vo, int fillOptions) {
		Role role = new Role();
		role.setRoleId(vo.getRoleId());
		role.setRoleName(vo.getRoleName());
		role.setSystemGenerated(vo.isIsSystemGenerated());
		// Each fill option is tested on its own bit, so a combined value fills both the details
		// and the permissions, and 0 fills neither.
		if (fillOptions != 0 && APIConstants.isTypeFound(fillOptions, APIConstants.RSMFillOptions.ROLE_DETAILS.toInt())) {
			role.setRoleDescription(vo.getRoleDescr());
			role.setAuditHistory(new AuditHistory(vo.getCreatedBy(), date(vo.getCreatedDateTime()), vo.getLastModifiedBy(), date(vo.getLastModifiedDateTime())));
		}
		if (fillOptions != 0 && APIConstants.isTypeFound(fillOptions, APIConstants.RSMFillOptions.ROLE_PERMISSIONS.toInt())) {
			Map<String, Permission> permissions = PermissionLoader.getPermissionsMap(vo);
			// The TreeSet sorts names alphabetically and drops duplicates, and only enabled
			// permissions are added; a null map gives an empty list rather than null.
			TreeSet<String> names = new TreeSet<String>();
			if (permissions != null)
				for (Permission p : permissions.values())
					if (p.isEnabled())
						names.add(p.getPermissionName());
			role.setPermissions(new ArrayList<String>(names));
		}
		return role;
	}

	/**
	 * The role of that name (ignoring case), or null.
	 */
	public Role getRole(String roleName, int fillOptions) {
		checkPermission();
		RolesVo vo = PermissionLoader.getRoleByName(roleName);
		return vo == null ? null : toRole(vo, fillOptions);
	}

	public List<Role> getRoles(int fillOptions) {
		checkPermission();
		List<Role> roles = new ArrayList<Role>();
		for (RolesVo vo : RoleCacheRefresher.getCachedRoles())
			roles.add(toRole(vo, fillOptions));
		return roles;
	}

	public String getRoleAs(String roleName, String format) {
		// NONE leaves only the id, name and system flag filled.
		return getRoleAs(roleName, APIConstants.RSMFillOptions.NONE.toInt(), format);
	}

	public String getRoleAs(String roleName, int fillOptions, String format) {
		return WebServiceSession.render(getRole(roleName, fillOptions), format);
	}

	public String getRolesAs(int fillOptions, String format) {
		return WebServiceSession.render(getRoles(fillOptions), format);
	}
}
