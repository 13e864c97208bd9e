package unnamed;

import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.zalnorex.mm.util.LDAPAuthenticator;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * Sign-in chores of the Login action: session start and end, passwords, directory details and
 * the creation of directory (LDAP, SAML) users in the repository.
 */
public class AuthHelper {

	/**
	 * A new sign-in: drops what the session kept from the requests refused before it (the
	 * refusal status and the module asked for, which the sign-in has read).
	 */
	public static void initSession(HttpSession session) {
		session.removeAttribute("SESSION_ERROR_OBJECT");
		session.removeAttribute("module");
	}

	/**
	 * Sign-out: ends the session, which also ends the user's details kept in it.
	 */
	public void clearSession(HttpSession session) {
		session.invalidate();
	}

	/**
	 * True when the role names hold the role, ignoring case.
	 */
	public static boolean assertRole(List roles, String role) {
		if (roles != null) {
			for (Object name : roles) {
				if (role.equalsIgnoreCase(String.valueOf(name))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads the user's full name and e-mail address from the directory into the details.
	 */
	public void configureLdap(String url, String bindUser, String bindPassword, String searchBase, String userName, UserDetails userDetails) {
		new LDAPAuthenticator().getUserEmailAddress(url, bindUser, bindPassword, searchBase, userName, userDetails);
	}

	/**
	 * Adds the directory user, or updates the stored one; "false" when the licence allows no
	 * more users, else "true".
	 */
	public String createNewUser(UserDetails userDetails) {
		return LoginDao.addExternalUser(userDetails);
	}

	/**
	 * The users of that e-mail address, each with its password.
	 */
	public ArrayList getUsersByEmail(String mailId) {
		return LoginDao.getPassword(mailId);
	}

	public boolean updatePassword(String newPassword, String userId) {
		return LoginDao.changePassword(newPassword, userId);
	}

	/**
	 * The plain text of a password stored encoded and encrypted (database.properties).
	 */
	public String decryptPassword(String password) {
		return CipherUtil.decrypt(EncodingUtil.decode(password));
	}
}
