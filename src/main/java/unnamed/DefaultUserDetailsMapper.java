/*
 * Fills a UserDetails from the stored user row found by its user id, adds role objects and the
 * documents base path, and builds a UserVo carrying the target page. Lookups go through findUser,
 * so a missing user and a failed lookup behave the same.
 */
package unnamed;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Maps the signed-in user through the USERS row and the roles PermissionLoader knows.
 */
public class DefaultUserDetailsMapper implements UserDetailsMapper {

	private static final Logger logger = Logger.getLogger(DefaultUserDetailsMapper.class);

	public UserDetails mapDetails(UserDetails details) {
		// When no row is found, details comes back unchanged.
		UserVo user = findUser(details.getUserId());
		if (user != null) {
			details.setUserFullName(user.getUserFullName());
			details.setUserEmailAddress(user.getUserEmailAddr());
			details.setRoleId(user.getRoleId());
			details.setLanguage(user.getLanguage());
			details.setLandingModule(user.getLandingModuleKey());
			details.setCustomTheme(user.getUserTheme());
		}
		return details;
	}

	public UserDetails enrich(UserDetails details) {
		// enrich mutates and returns the same object mapDetails filled.
		mapDetails(details);
		List<RolesVo> roles = PermissionLoader.loadRoles(details.getRoles());
		// An empty role list is stored as null, so callers see null rather than an empty list.
		details.setRolesVo(roles.isEmpty() ? null : roles);
		details.setDocPath(ApplicationUtil.getDocumentsBasePath());
		return details;
	}

	public UserVo toUserVo(UserDetails details) {
		// A stored row is returned as it is, without the name, email or theme from details; only a
		// missing user gets a VO built from details.
		UserVo user = findUser(details.getUserId());
		if (user == null) {
			user = new UserVo();
			user.setUserId(details.getUserId());
			user.setUserFullName(details.getUserFullName());
			user.setUserEmailAddr(details.getUserEmailAddress());
			user.setUserTheme(details.getCustomTheme());
		}
		// The target page is set in both cases.
		user.setTarget(LandingModuleRepository.getTargetPage(details));
		return user;
	}

	/**
	 * The stored user, or null when there is none (a directory user signing in the first time).
	 */
	private static UserVo findUser(String userId) {
		// Any exception is logged as a warning and treated as no user.
		try {
			return new UserDao().getUserById(userId);
		} catch (Exception e) {
			logger.log(Priority.WARN, "User details are not found for user " + userId);
			return null;
		}
	}
}
