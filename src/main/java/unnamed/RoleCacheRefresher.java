package unnamed;

import com.brivonix.resourcemanager.vo.RolesVo;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Keeps in memory the security roles of the repository (SECURITY_ROLES), ordered by name: the
 * roles the application knows, against which directory groups are matched.
 */
public class RoleCacheRefresher {

	private static final Logger logger = Logger.getLogger(RoleCacheRefresher.class);

	private static volatile ArrayList<RolesVo> cachedRoles = new ArrayList<RolesVo>();

	/**
	 * Reads the roles again; on a database error the roles read before stay.
	 */
	public static void refresh() {
		try {
			cachedRoles = new ArrayList<RolesVo>(EnvironmentProcedures.query("SELECT ROLE_ID, ROLE_NAME, ROLE_DESCR, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, "
					+ "LAST_MODIFIED_DATE_TIME FROM SECURITY_ROLES ORDER BY ROLE_NAME", rs -> {
						RolesVo role = new RolesVo();
						role.setRoleId(rs.getString("ROLE_ID"));
						role.setRoleName(rs.getString("ROLE_NAME"));
						role.setRoleDescr(rs.getString("ROLE_DESCR"));
						role.setCreatedBy(rs.getString("CREATED_BY"));
						role.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
						role.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
						role.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
						return role;
					}));
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method refresh while reading the security roles", e);
		}
	}

	/**
	 * A copy of the cached roles, so that callers may change the list.
	 */
	public static ArrayList<RolesVo> getCachedRoles() {
		return new ArrayList<RolesVo>(cachedRoles);
	}
}
