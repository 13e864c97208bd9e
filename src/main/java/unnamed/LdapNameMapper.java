package unnamed;

import com.ads.forms.UserForm;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The users of the repository as the user administration sees them (through UserDao), and the
 * mapping of the name a user signs in with to the user's id.
 */
public class LdapNameMapper {

	private final UserDao userDao = new UserDao();

	/**
	 * With LDAP sign-in, a directory login name "DOMAIN\\user" or "user@domain" is the user "user";
	 * otherwise the name is the id as it is.
	 */
	public static String mapName(String loginName) {
		if (loginName == null || !"true".equalsIgnoreCase(ApplicationUtil.isLDAPEnabled)) {
			return loginName;
		}
		String name = loginName.trim();
		name = name.substring(name.lastIndexOf('\\') + 1);
		int at = name.indexOf('@');
		return at > 0 ? name.substring(0, at) : name;
	}

	public UserVo getUserVo(String userId) {
		return userDao.getUserById(userId);
	}

	public UserForm getUserFormData(String userId) {
		return userDao.getUserDetailsById(userId);
	}

	public RequestStatus addUser(UserVo user) {
		return userDao.addUser(user);
	}

	public boolean updateUser(UserVo user, String modifiedBy) {
		return userDao.updateUser(user, modifiedBy);
	}

	public boolean updateUserTheme(String userId, String theme) {
		return userDao.updateUserTheme(userId, theme);
	}

	public boolean deleteUser(String userId) {
		return userDao.deleteUser(userId);
	}

	/**
	 * All users (UserVo), by id.
	 */
	public static List getAllUsers() {
		return new UserDao().getAllUsers();
	}

	/**
	 * The ids of all users (ProjectUsers offers them for a project).
	 */
	public List<String> getAllUserIds() {
		List<String> ids = new java.util.ArrayList<String>();
		for (Object user : getAllUsers())
			ids.add(((UserVo) user).getUserId());
		return ids;
	}

	/**
	 * The ids of the users of the project.
	 */
	public List<String> getSelectedUserIds(String projectId) {
		return userDao.getProjectUsersById(projectId);
	}

	public List getUserRoles(String userId) {
		return userDao.getAllRolesForUser(userId);
	}

	/**
	 * The roles the directory gives the user, among those the application knows.
	 */
	public List<RolesVo> getLdapUsers(String url, String bindUser, String bindPassword, String searchBase, String userId) {
		return userDao.getLdapUserRoles(url, searchBase, bindUser, bindPassword, userId);
	}

	/**
	 * The projects of the user with the role held in each.
	 */
	public List getUserProjects(String userId) {
		return userDao.checkProjForThisUser(userId);
	}

	public String getProjectCount(String userId) {
		return userDao.getuserProjectsCount(userId);
	}

	public String getResourceCount(String userId) {
		return userDao.getuserTablesCount(userId);
	}

	public String getTaskCount(String userId) {
		return userDao.getUserFoldersCount(userId);
	}

	public Map<String, String> getUserStatistics(String userId) {
		return userDao.loadUserStatistics(userId);
	}

	public List<String> getMappingAssignmentSummaryGrid(String userId) {
		return userDao.getMappingAssignmentSummaryGrid(userId);
	}

	public Map<String, String> getMappingAssignmentRoles(String userId) {
		return userDao.getMappingAssignmentRoles(userId);
	}

	public Map<String, String> getMappingAssignmentStatus(String userId) {
		return userDao.getMappingAssignmentStatus(userId);
	}

	public List getUserActivityList(String userId, Map<String, String> filters) {
		return userDao.loadUsersActivityList(userId, filters);
	}

	public JSONObject getUsersSessionCount() {
		return Authorizer.getUserSessionsCount();
	}

	public RequestStatus deleteUsersHistory(List<String> historyIds) {
		return userDao.deleteUsersHistory(historyIds);
	}

	/**
	 * The users a release may be owned by (every user), kept until clearCache.
	 */
	private static volatile List releaseOwners;

	public List getReleaseOwners() {
		if (releaseOwners == null)
			releaseOwners = getAllUsers();
		return releaseOwners;
	}

	public void clearCache() {
		releaseOwners = null;
	}

	/**
	 * The ids of the users assigned to the project of that id; empty when the id names no project
	 * (a user id, say).
	 */
	public List<String> findUsers(String projectId) {
		if (projectId == null || !projectId.trim().matches("\\d+"))
			return new java.util.ArrayList<String>();
		return userDao.getProjectUsersById(projectId.trim());
	}
}
