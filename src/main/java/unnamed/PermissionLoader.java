package unnamed;

import com.ads.users.permissions.Permission;
import com.brivonix.resourcemanager.vo.RolesVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Holds in memory the security roles and, for each role, the permissions it grants
 * (SECURITY_ROLE_PERMISSIONS joined with SECURITY_PERMISSIONS), keyed by permission id. Loaded at
 * start-up; AppSecurity asks it for the permissions of the user's roles.
 */
public class PermissionLoader {

	private static final Logger logger = Logger.getLogger(PermissionLoader.class);

	private static final String SELECT_PERMISSIONS = "SELECT RP.ROLE_ID, P.PERMISSION_ID, P.PERMISSION_PARENT_ID, P.PERMISSION_NAME, P.PERMISSION_DESCRIPTION, P.DISPLAY_ORDER, "
			+ "CASE WHEN ISNULL(RP.ENABLED, 1) = 1 AND ISNULL(P.ENABLED, 1) = 1 THEN 1 ELSE 0 END AS ENABLED "
			+ "FROM SECURITY_ROLE_PERMISSIONS RP JOIN SECURITY_PERMISSIONS P ON P.PERMISSION_ID = RP.PERMISSION_ID";

	// role id -> role
	private static final Map<String, RolesVo> roles = new LinkedHashMap<String, RolesVo>();

	// role id -> (permission id -> permission)
	private static final Map<String, HashMap<String, Permission>> permissions = new HashMap<String, HashMap<String, Permission>>();

	/**
	 * Reads the roles and the permissions of every role.
	 */
	public static synchronized void load() {
		RoleCacheRefresher.refresh();
		roles.clear();
		for (RolesVo role : RoleCacheRefresher.getCachedRoles()) {
			roles.put(role.getRoleId(), role);
		}
		refreshPermissions();
	}

	/**
	 * Reads again the permissions of every cached role.
	 */
	public static synchronized void refreshPermissions() {
		Map<String, HashMap<String, Permission>> fresh = new HashMap<String, HashMap<String, Permission>>();
		for (String roleId : roles.keySet()) {
			fresh.put(roleId, new HashMap<String, Permission>());
		}
		readPermissions(null, fresh);
		permissions.clear();
		permissions.putAll(fresh);
	}

	/**
	 * Reads again the permissions of one role.
	 */
	public static synchronized void cacheRole(String roleId) {
		Map<String, HashMap<String, Permission>> fresh = new HashMap<String, HashMap<String, Permission>>();
		fresh.put(roleId, new HashMap<String, Permission>());
		readPermissions(roleId, fresh);
		permissions.putAll(fresh);
	}

	public static synchronized void saveRole(RolesVo role) {
		roles.put(role.getRoleId(), role);
	}

	/**
	 * Sets the description of the cached role and reads its permissions again.
	 */
	public static synchronized void updateCachedRole(String roleId, String roleDescr) {
		RolesVo role = roles.get(roleId);
		if (role != null) {
			role.setRoleDescr(roleDescr);
		}
		cacheRole(roleId);
	}

	public static synchronized void deleteRoleCache(String roleId) {
		roles.remove(roleId);
		permissions.remove(roleId);
	}

	/**
	 * The permissions of the role (permission id -> permission), or null for an unknown role.
	 */
	public static synchronized HashMap<String, Permission> getPermissionsMap(RolesVo role) {
		return role == null ? null : permissions.get(role.getRoleId());
	}

	public static synchronized HashMap<String, Permission> getPermissionsForRole(String roleId) {
		return permissions.get(roleId);
	}

	/**
	 * The role of that name, ignoring case, or null.
	 */
	public static synchronized RolesVo getRoleByName(String roleName) {
		for (RolesVo role : roles.values()) {
			if (role.getRoleName() != null && role.getRoleName().equalsIgnoreCase(roleName)) {
				return role;
			}
		}
		return null;
	}

	public static RolesVo getRole(String roleName) {
		return getRoleByName(roleName);
	}

	/**
	 * The known roles among the given role names, each once.
	 */
	public static List<RolesVo> loadRoles(List roleNames) {
		List<RolesVo> result = new ArrayList<RolesVo>();
		for (Object roleName : roleNames) {
			RolesVo role = getRoleByName(String.valueOf(roleName).trim());
			if (role != null && !result.contains(role)) {
				result.add(role);
			}
		}
		return result;
	}

	/**
	 * The known roles among the comma separated role ids.
	 */
	public static synchronized List<RolesVo> getRolesByIds(String roleIds) {
		List<RolesVo> result = new ArrayList<RolesVo>();
		if (roleIds != null) {
			for (String roleId : roleIds.split(",")) {
				RolesVo role = roles.get(roleId.trim());
				if (role != null && !result.contains(role)) {
					result.add(role);
				}
			}
		}
		return result;
	}

	/**
	 * The permission flags to save for a role: its present permissions with their flags, then
	 * the checked ones set to 1 and the unchecked ones to 0.
	 */
	public static HashMap<String, Integer> buildPermissionMap(List<String> checkedIds, List<String> uncheckedIds, HashMap<String, Permission> present) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		if (present != null) {
			for (Permission permission : present.values()) {
				map.put(permission.getId(), permission.isEnabled() ? 1 : 0);
			}
		}
		for (String id : uncheckedIds) {
			if (!id.isEmpty()) {
				map.put(id, 0);
			}
		}
		for (String id : checkedIds) {
			if (!id.isEmpty()) {
				map.put(id, 1);
			}
		}
		return map;
	}

	/**
	 * Puts the permissions of one role (or of all roles, roleId null) in the maps of their roles in
	 * into; the cache is left to the caller, so a failed read leaves it as it was.
	 */
	private static void readPermissions(String roleId, Map<String, HashMap<String, Permission>> into) {
		try {
			EnvironmentProcedures.query(roleId == null ? SELECT_PERMISSIONS : SELECT_PERMISSIONS + " WHERE RP.ROLE_ID = ?", rs -> {
				HashMap<String, Permission> map = into.get(rs.getString("ROLE_ID"));
				if (map != null) {
					Permission permission = new Permission();
					permission.setId(rs.getString("PERMISSION_ID"));
					permission.setParentId(rs.getString("PERMISSION_PARENT_ID"));
					permission.setPermissionName(rs.getString("PERMISSION_NAME"));
					permission.setDescription(rs.getString("PERMISSION_DESCRIPTION"));
					permission.setDisplayOrder(rs.getFloat("DISPLAY_ORDER"));
					permission.setEnabled(rs.getInt("ENABLED") == 1);
					map.put(permission.getId(), permission);
				}
				return null;
			}, roleId == null ? new Object[0] : new Object[] { roleId });
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method readPermissions for role: " + roleId, e);
			throw new IllegalStateException("Could not read the permissions for role: " + roleId, e);
		}
	}
}
