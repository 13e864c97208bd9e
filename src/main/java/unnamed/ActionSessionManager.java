package unnamed;

import com.ads.api.util.BaseUtil;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;

/**
 * The access tokens that the API utilities (BaseUtil and its kinds) act through: a token stands
 * for a signed-in HTTP session or for the details of a user, from registration until removal.
 */
public class ActionSessionManager {

	private static final Map<String, HttpSession> sessions = new ConcurrentHashMap<String, HttpSession>();

	private static final Map<String, UserDetails> details = new ConcurrentHashMap<String, UserDetails>();

	public static String createToken() {
		return UUID.randomUUID().toString();
	}

	public static void registerSession(String token, HttpSession session) {
		sessions.put(token, session);
	}

	public static void register(String token, HttpSession session) {
		registerSession(token, session);
	}

	public static void storeSessionToken(String token, HttpSession session) {
		registerSession(token, session);
	}

	public static void registerSession(String token, UserDetails userDetails) {
		registerDetails(token, userDetails);
	}

	public static void registerDetails(String token, UserDetails userDetails) {
		details.put(token, userDetails);
	}

	/**
	 * Registers for the token the details of the stored user, with the permissions of its assigned
	 * roles (as LoginServlet maps a signed-in user).
	 */
	public static void startSession(String token, String userId) {
		UserDetails user = new UserDao().getUserDetailsByUserId(userId);
		user.setRoles(new java.util.ArrayList<String>(new UserDao().getUserAssignedRoles(userId)));
		registerDetails(token, new DefaultUserDetailsMapper().enrich(user));
	}

	public static boolean isSessionToken(String token) {
		return token != null && sessions.containsKey(token);
	}

	public static HttpSession getSession(String token) {
		return sessions.get(token);
	}

	/**
	 * The user of the token: the registered details, else those of the registered session.
	 */
	public static UserDetails fetchUserDetails(String token) {
		UserDetails userDetails = token == null ? null : details.get(token);
		HttpSession session = token == null ? null : sessions.get(token);
		if (userDetails == null && session != null && session.getAttribute("userDetails") instanceof UserDetails) {
			userDetails = (UserDetails) session.getAttribute("userDetails");
		}
		return userDetails;
	}

	public static void removeSession(String token) {
		sessions.remove(token);
	}

	public static void unregister(String token) {
		removeSession(token);
	}

	public static void removeDetails(String token) {
		details.remove(token);
	}

	/**
	 * Forgets the token, whatever it stands for.
	 */
	public static void removeToken(String token) {
		if (token != null) {
			sessions.remove(token);
			details.remove(token);
		}
	}

	public static void releaseSession(String token) {
		removeToken(token);
	}

	public static void endSession(String token) {
		removeToken(token);
	}

	/**
	 * True when the util's user holds the permission.
	 */
	public static boolean hasPermission(BaseUtil util, String permission) {
		UserDetails userDetails = util.getUserDetails();
		return userDetails != null && userDetails.getRolesVo() != null && AppSecurity.isPermitted(permission, userDetails);
	}

	/**
	 * True when the user may reach the object (objectType "MM_PROJECT", "SM_ENVIRONMENT" ...): a
	 * user holding the master permission reaches every object, others those assigned to them.
	 */
	public static boolean hasPermission(BaseUtil util, String objectType, String objectId, String userId) {
		return hasPermission(util, AppSecurity.PERMISSION_NAME_ACCESS_WITHOUT_ASSIGNING_TO_PROJECT) || AppSecurity.isUserAssignedTo(objectType, objectId, userId);
	}

	public static boolean hasObjectAccess(BaseUtil util, String objectType, String objectId, String userId) {
		return hasPermission(util, objectType, objectId, userId);
	}
}
