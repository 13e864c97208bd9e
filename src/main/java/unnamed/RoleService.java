package unnamed;

import com.ads.users.permissions.Permission;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The security roles (SECURITY_ROLES) and the permissions each grants (SECURITY_ROLE_PERMISSIONS:
 * ROLE_ID, PERMISSION_ID, ENABLED) over the permission tree (SECURITY_PERMISSIONS). The
 * in-memory copies (PermissionLoader, RoleCacheRefresher) are refreshed by the callers.
 */
public class RoleService {

	private static final Logger logger = Logger.getLogger(RoleService.class);

	/** The role id that the role pages give for a role not yet saved. */
	private static final String NEW_ROLE = "_NEW_ROLE_";

	private static RolesVo toRole(ResultSet rs) throws SQLException {
		RolesVo role = new RolesVo();
		role.setRoleId(rs.getString("ROLE_ID"));
		role.setRoleName(rs.getString("ROLE_NAME"));
		role.setRoleDescr(rs.getString("ROLE_DESCR"));
		role.setCreatedBy(rs.getString("CREATED_BY"));
		role.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
		role.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		role.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
		return role;
	}

	private static Permission toPermission(ResultSet rs) throws SQLException {
		Permission permission = new Permission();
		permission.setId(rs.getString("PERMISSION_ID"));
		permission.setParentId(rs.getString("PERMISSION_PARENT_ID"));
		permission.setPermissionName(rs.getString("PERMISSION_NAME"));
		permission.setDescription(rs.getString("PERMISSION_DESCRIPTION"));
		permission.setEnabled(rs.getInt("ENABLED") == 1);
		return permission;
	}

	/**
	 * Every role, in name order; empty when they cannot be read.
	 */
	public static List<RolesVo> getAllRoles() {
		try {
			return new ArrayList<RolesVo>(EnvironmentProcedures.query("SELECT ROLE_ID, ROLE_NAME, ROLE_DESCR, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, "
					+ "LAST_MODIFIED_DATE_TIME FROM SECURITY_ROLES ORDER BY ROLE_NAME", RoleService::toRole));
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getAllRoles", e);
			return new ArrayList<RolesVo>();
		}
	}

	/**
	 * Every role as a JSON array of {roleId, roleName, roleDescr}.
	 */
	public static String getAllRolesAsJson() {
		JSONArray roles = new JSONArray();
		for (RolesVo role : getAllRoles()) {
			JSONObject json = new JSONObject();
			json.put("roleId", role.getRoleId());
			json.put("roleName", role.getRoleName());
			json.put("roleDescr", role.getRoleDescr() == null ? "" : role.getRoleDescr());
			roles.put(json);
		}
		return roles.toString();
	}

	/**
	 * The id of the role of that name (ignoring case) as a quoted SQL literal, the form in which
	 * the permission tree query takes it appended; null when there is no such role.
	 */
	public String resolveRoleId(String roleName) {
		String roleId = null;
		try {
			roleId = EnvironmentProcedures.string("SELECT ROLE_ID FROM SECURITY_ROLES WHERE UPPER(ROLE_NAME) = UPPER(?)", roleName.trim());
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method resolveRoleId for role: " + roleName, e);
		}
		return roleId == null ? null : "'" + roleId.replace("'", "''") + "'";
	}

	/**
	 * The permissions the role grants, in tree display order.
	 */
	public static List<Permission> getAssignedPermissions(String roleId) {
		try {
			return EnvironmentProcedures.query("SELECT P.PERMISSION_ID, P.PERMISSION_PARENT_ID, P.PERMISSION_NAME, P.PERMISSION_DESCRIPTION, RP.ENABLED "
					+ "FROM SECURITY_ROLE_PERMISSIONS RP JOIN SECURITY_PERMISSIONS P ON P.PERMISSION_ID = RP.PERMISSION_ID "
					+ "WHERE RP.ROLE_ID = ? AND ISNULL(RP.ENABLED, 1) = 1 ORDER BY P.DISPLAY_ORDER, P.PERMISSION_ID", RoleService::toPermission, roleId);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getAssignedPermissions for role: " + roleId, e);
			return new ArrayList<Permission>();
		}
	}

	/**
	 * Saves a new role. A role whose id or name exists already is refused; a database failure
	 * says "Create failed".
	 */
	public static RequestStatus createRole(RolesVo role) {
		try {
			String existing = EnvironmentProcedures.string("SELECT ROLE_ID FROM SECURITY_ROLES WHERE ROLE_ID = ? OR UPPER(ROLE_NAME) = UPPER(?)", role.getRoleId(),
					role.getRoleName());
			if (existing != null)
				return new RequestStatus(false, "Role " + role.getRoleName() + " already exists");
			EnvironmentProcedures.update("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_DESCR, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)",
					role.getRoleId(), role.getRoleName(), role.getRoleDescr(), role.getCreatedBy());
			RequestStatus status = new RequestStatus(true, "Role created");
			status.setId(role.getRoleId());
			return status;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method createRole for role: " + role.getRoleName(), e);
			return new RequestStatus(false, "Create failed: " + e.getMessage());
		}
	}

	/**
	 * Grants the permissions (permission id -> enabled flag, 1 or 0) to the role.
	 */
	public static boolean addPermissions(HashMap<String, Integer> permissions, String roleId) {
		return updateRolePermissions(permissions, roleId, false);
	}

	/**
	 * Saves the permission flags of the role (permission id -> 1 or 0) in one transaction: with
	 * replaceAll the role keeps only these, else only these are set and the others stay.
	 */
	public static boolean updateRolePermissions(HashMap<String, Integer> permissions, String roleId, boolean replaceAll) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			if (replaceAll)
				EnvironmentProcedures.update(con, false, "DELETE FROM SECURITY_ROLE_PERMISSIONS WHERE ROLE_ID = ?", roleId);
			for (Map.Entry<String, Integer> permission : permissions.entrySet()) {
				if (permission.getKey() == null || permission.getKey().trim().isEmpty())
					continue;
				if (!replaceAll)
					EnvironmentProcedures.update(con, false, "DELETE FROM SECURITY_ROLE_PERMISSIONS WHERE ROLE_ID = ? AND PERMISSION_ID = ?", roleId,
							permission.getKey().trim());
				EnvironmentProcedures.update(con, false, "INSERT INTO SECURITY_ROLE_PERMISSIONS (ROLE_ID, PERMISSION_ID, ENABLED, CREATED_DATETIME) "
						+ "VALUES (?, ?, ?, CURRENT_TIMESTAMP)", roleId, permission.getKey().trim(), permission.getValue() == null ? 0 : permission.getValue());
			}
			con.commit();
			return true;
		} catch (Exception e) {
			rollback(con);
			logger.log(Priority.ERROR, "Exception Occured in method updateRolePermissions for role: " + roleId, e);
			return false;
		} finally {
			close(con);
		}
	}

	/**
	 * Sets the description of the role of that name.
	 */
	public static boolean updateRoleDetails(RolesVo role) {
		try {
			return EnvironmentProcedures.update("UPDATE SECURITY_ROLES SET ROLE_DESCR = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP "
					+ "WHERE UPPER(ROLE_NAME) = UPPER(?)", role.getRoleDescr(), role.getLastModifiedBy(), role.getRoleName()) > 0;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method updateRoleDetails for role: " + role.getRoleName(), e);
			return false;
		}
	}

	/**
	 * Gives the new role the permissions of the base role that it lacks; false when the base role
	 * grants nothing or the copy fails.
	 */
	public static boolean cloneRolePermissions(String roleId, String roleName, String roleDescr, String baseRoleId) {
		try {
			if (EnvironmentProcedures.string("SELECT ROLE_ID FROM SECURITY_ROLES WHERE ROLE_ID = ?", roleId) == null) {
				logger.log(Priority.ERROR, "Role " + roleName + " (" + roleDescr + ") to clone " + baseRoleId + " into does not exist");
				return false;
			}
			if (EnvironmentProcedures.string("SELECT ROLE_ID FROM SECURITY_ROLE_PERMISSIONS WHERE ROLE_ID = ?", baseRoleId) == null)
				return false;
			EnvironmentProcedures.update("INSERT INTO SECURITY_ROLE_PERMISSIONS (ROLE_ID, PERMISSION_ID, ENABLED, CREATED_DATETIME) "
					+ "SELECT ?, B.PERMISSION_ID, B.ENABLED, CURRENT_TIMESTAMP FROM SECURITY_ROLE_PERMISSIONS B WHERE B.ROLE_ID = ? "
					+ "AND NOT EXISTS (SELECT 1 FROM SECURITY_ROLE_PERMISSIONS R WHERE R.ROLE_ID = ? AND R.PERMISSION_ID = B.PERMISSION_ID)", roleId, baseRoleId, roleId);
			return true;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method cloneRolePermissions from role: " + baseRoleId + " to: " + roleId, e);
			return false;
		}
	}

	/**
	 * Deletes the role with its permissions and its assignments to users, in one transaction.
	 */
	public static boolean deleteRoleData(String roleId) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			EnvironmentProcedures.update(con, false, "DELETE FROM SECURITY_ROLE_PERMISSIONS WHERE ROLE_ID = ?", roleId);
			EnvironmentProcedures.update(con, false, "DELETE FROM USER_ASSIGNED_ROLES WHERE ROLE_ID = ?", roleId);
			int n = EnvironmentProcedures.update(con, false, "DELETE FROM SECURITY_ROLES WHERE ROLE_ID = ?", roleId);
			con.commit();
			return n > 0;
		} catch (Exception e) {
			rollback(con);
			logger.log(Priority.ERROR, "Exception Occured in method deleteRoleData for role: " + roleId, e);
			return false;
		} finally {
			close(con);
		}
	}

	/**
	 * The number of users the role of that name is assigned to, as text.
	 */
	public static String getRoleUsersCount(String roleName) {
		try {
			String count = EnvironmentProcedures.string("SELECT COUNT(DISTINCT UR.USER_ID) FROM USER_ASSIGNED_ROLES UR JOIN SECURITY_ROLES R ON R.ROLE_ID = UR.ROLE_ID "
					+ "WHERE UPPER(R.ROLE_NAME) = UPPER(?)", roleName);
			return count == null ? "0" : count;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getRoleUsersCount for role: " + roleName, e);
			return "0";
		}
	}

	/**
	 * The whole permission tree as tree XML (tree, nested item elements with id, text and
	 * checked), the role's granted permissions checked; nothing is checked for a new role.
	 */
	public static String getPermissionsXml(String roleId) {
		Map<String, List<Permission>> children = childrenByParent(permissions(NEW_ROLE.equals(roleId) ? null : roleId));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tree id=\"0\">");
		appendItems(xml, children, "", true);
		return xml.append("</tree>").toString();
	}

	/**
	 * The children of one permission as tree XML (tree id the parent, an item each, child="1" on
	 * those with children of their own), checked as the role of that name grants them.
	 */
	public static String getPermissionsTree(String parentId, String roleName) {
		RolesVo role = NEW_ROLE.equals(roleName) ? null : PermissionLoader.getRoleByName(roleName);
		Map<String, List<Permission>> children = childrenByParent(permissions(role == null ? null : role.getRoleId()));
		String parent = "0".equals(parentId) ? "" : parentId;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tree id=\"").append(StringEscapeUtils.escapeXml(parentId)).append("\">");
		appendItems(xml, children, parent, false);
		return xml.append("</tree>").toString();
	}

	/**
	 * Every permission in display order, enabled when the role (if any) grants it.
	 */
	private static List<Permission> permissions(String roleId) {
		try {
			return EnvironmentProcedures.query("SELECT P.PERMISSION_ID, P.PERMISSION_PARENT_ID, P.PERMISSION_NAME, P.PERMISSION_DESCRIPTION, "
					+ "CASE WHEN RP.ROLE_ID IS NOT NULL AND ISNULL(RP.ENABLED, 1) = 1 THEN 1 ELSE 0 END AS ENABLED FROM SECURITY_PERMISSIONS P "
					+ "LEFT JOIN SECURITY_ROLE_PERMISSIONS RP ON RP.PERMISSION_ID = P.PERMISSION_ID AND RP.ROLE_ID = ? ORDER BY P.DISPLAY_ORDER, P.PERMISSION_ID",
					RoleService::toPermission, roleId);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the permissions of role: " + roleId, e);
			return new ArrayList<Permission>();
		}
	}

	/**
	 * Parent id ("" for the roots) -> children in display order.
	 */
	private static Map<String, List<Permission>> childrenByParent(List<Permission> permissions) {
		Map<String, List<Permission>> children = new LinkedHashMap<String, List<Permission>>();
		for (Permission permission : permissions) {
			String parent = permission.getParentId() == null ? "" : permission.getParentId();
			if (!children.containsKey(parent))
				children.put(parent, new ArrayList<Permission>());
			children.get(parent).add(permission);
		}
		return children;
	}

	private static void appendItems(StringBuilder xml, Map<String, List<Permission>> children, String parent, boolean deep) {
		List<Permission> items = children.get(parent);
		if (items == null)
			return;
		for (Permission permission : items) {
			String text = permission.getDescription() == null ? permission.getId() : permission.getDescription();
			boolean hasChildren = children.containsKey(permission.getId());
			xml.append("<item id=\"").append(StringEscapeUtils.escapeXml(permission.getId())).append("\" text=\"").append(StringEscapeUtils.escapeXml(text)).append("\"");
			if (permission.isEnabled())
				xml.append(" checked=\"1\"");
			if (deep) {
				xml.append(">");
				appendItems(xml, children, permission.getId(), true);
				xml.append("</item>");
			} else {
				xml.append(hasChildren ? " child=\"1\"/>" : "/>");
			}
		}
	}

	private static void rollback(Connection con) {
		try {
			if (con != null)
				con.rollback();
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Rollback failed", e);
		}
	}

	private static void close(Connection con) {
		if (con != null) {
			try {
				con.setAutoCommit(true);
			} catch (SQLException e) {
				logger.log(Priority.ERROR, "Could not restore auto commit", e);
			}
			ADSConnectionPool.release(con);
		}
	}
}
