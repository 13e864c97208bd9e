/*
 * Authenticates directory users and builds UserDetails with roles, display name and email address.
 * There are two paths. The password path goes through the Spring AuthenticationManager from
 * AMMContextLoader and turns granted authorities into role names. The password-less path binds
 * over JNDI with service settings from database.properties, finds the account by the configured
 * login attribute, and turns its memberof groups into RolesVo objects. Each JNDI method opens its
 * own context and closes it in finally. decodeSID stands apart and turns a binary SID into text.
 */
package com.zalnorex.mm.util;

import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

import unnamed.CATRequestHelper;
import unnamed.CipherUtil;
import unnamed.DefaultUserDetailsMapper;
import unnamed.EncodingUtil;
import unnamed.PermissionLoader;
import unnamed.UserDetailsMapper;

public class LDAPAuthenticator {

	private static final Logger logger = Logger.getLogger(CATRequestHelper.class);

	/**
	 * Binds with the given service credentials and copies the account's display name and mail into
	 * user. On no match, several matches or a NamingException, user is left unchanged.
	 */
	public void getUserEmailAddress(String bindURL, String adminName, String adminPassword, String ldapSearchBase,
			String userId, UserDetails user) {

		Hashtable<String, String> ldapEnv = new Hashtable<String, String>();
		// With "simple" authentication the principal and credentials are sent as given; a null
		// adminName or adminPassword is left out of the environment.
		ldapEnv.put(Context.SECURITY_AUTHENTICATION, "simple");

		// Specify the Authorized user name
		if (adminName != null) {
			ldapEnv.put(Context.SECURITY_PRINCIPAL, adminName);
		}

		// Specify the Password

		if (adminPassword != null) {
			ldapEnv.put(Context.SECURITY_CREDENTIALS, adminPassword);
		}

		ldapEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		ldapEnv.put(Context.PROVIDER_URL, bindURL);
		DirContext dirContext = null;
		try {
			dirContext = new InitialDirContext(ldapEnv);
			SearchResult searchResult = findAccountByAccountName(dirContext, ldapSearchBase, userId);
			if (searchResult != null) {
				// A failure reading displayName is swallowed so that mail is still read below.
				try {
					if (searchResult.getAttributes().get("displayName") != null) {
						// The attribute's text form is split at colons and the second piece
						// trimmed, so "displayName: Jane Roe" gives "Jane Roe".
						user.setUserFullName(
								searchResult.getAttributes().get("displayName").toString().split(":")[1].trim());
					}
				} catch (Exception ex) {

				}
				if (searchResult.getAttributes().get("mail") != null) {
					user.setUserEmailAddress(searchResult.getAttributes().get("mail").toString().split(":")[1].trim());
				}
			}
		} catch (NamingException nex) {
			nex.printStackTrace();
		} finally {
			try {
				if (dirContext != null) {
					dirContext.close();
				}
				dirContext = null;
			} catch (NamingException nex) {
				nex.printStackTrace();
			}
		}

	}

	/**
	 * Returns the RolesVo for each group of the user that findGroupBySID resolves. The list is
	 * empty when the account is not found, lacks name or memberof, or a NamingException occurs,
	 * and it is never null.
	 */
	public List<RolesVo> searchUser(String bindURL, String adminName, String adminPassword, String ldapSearchBase,
			String userId) {
		Hashtable<String, String> ldapEnv = null;
		List<RolesVo> rolesList = new ArrayList<>();
		DirContext dirContext = null;
		try {

			ldapEnv = new Hashtable<String, String>();
			ldapEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
			// Specify the Authorized user name
			if (adminName != null) {
				ldapEnv.put(Context.SECURITY_PRINCIPAL, adminName);
			}
			// Specify the Password
			if (adminPassword != null) {
				ldapEnv.put(Context.SECURITY_CREDENTIALS, adminPassword);
			}
			ldapEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			ldapEnv.put(Context.PROVIDER_URL, bindURL);

			dirContext = new InitialDirContext(ldapEnv);

			SearchResult searchResult = findAccountByAccountName(dirContext, ldapSearchBase, userId);
			if (searchResult != null) {
				// The memberof values are read only when the account also has a name attribute.
				if (searchResult.getAttributes().get("name") != null) {
					if (searchResult.getAttributes().get("memberof") != null) {
						String attrValue = searchResult.getAttributes().get("memberof").toString();
						// Example: "memberof: CN=Admins,OU=Groups,DC=corp" gives "
						// CN=Admins,OU=Groups,DC=corp" after the colon. Of its comma pieces only "
						// CN=Admins" contains CN, and its text after "=" passes "Admins" to
						// findGroupBySID.
						for (String str : attrValue.split(":")[1].toString().split(",")) {
							if (str.contains("CN")) {
								RolesVo role = findGroupBySID(dirContext, ldapSearchBase, str.split("=")[1]);
								// Groups with no matching directory entry are skipped.
								if (role != null) {
									rolesList.add(role);
								}

							}
						}
					}
				}
			}

		} catch (NamingException nex) {
			nex.printStackTrace();
		} finally {
			try {
				if (dirContext != null) {
					dirContext.close();
				}
				dirContext = null;
			} catch (NamingException nex) {
				nex.printStackTrace();
			}
		}
		return rolesList;
	}

	/**
	 * Searches the whole subtree under ldapSearchBase. The filter follows
	 * ApplicationUtil.LDAPLoginAttribute, compared case-insensitively: cn, uid, or sAMAccountName
	 * limited to user objects. Returns null when nothing or more than one entry matches, and lets
	 * NamingException reach the caller.
	 */
	public SearchResult findAccountByAccountName(DirContext dirContext, String ldapSearchBase, String accountName)
			throws NamingException {

		// the account name is passed as a filter argument so that it gets escaped
		String searchFilter = "";
		if ("cn".equalsIgnoreCase(ApplicationUtil.LDAPLoginAttribute)) {
			searchFilter = "(cn={0})";
		} else if ("uid".equalsIgnoreCase(ApplicationUtil.LDAPLoginAttribute)) {
			searchFilter = "(uid={0})";
		} else if ("sAMAccountName".equalsIgnoreCase(ApplicationUtil.LDAPLoginAttribute)) {
			searchFilter = "(&(objectClass=user)(sAMAccountName={0}))";
		}

		SearchControls searchControls = new SearchControls();
		searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);

		NamingEnumeration<SearchResult> results = dirContext.search(ldapSearchBase, searchFilter,
				new Object[] { accountName }, searchControls);

		SearchResult searchResult = null;
		if (results.hasMoreElements()) {
			searchResult = results.nextElement();

			// make sure there is not another item available, there should be only 1 match
			if (results.hasMoreElements()) {
				System.err.println("Matched multiple users for the accountName: " + accountName);
				// An ambiguous name thus looks the same to callers as an unknown one.
				return null;
			}
		}

		return searchResult;
	}

	/**
	 * Builds a RolesVo from the first group in the subtree whose name equals groupName, or returns
	 * null when none matches. The configured admin group, matched case-insensitively, becomes
	 * "Administrator"; other groups keep their cn.
	 */
	public RolesVo findGroupBySID(DirContext ctx, String ldapSearchBase, String groupName) throws NamingException {

		RolesVo role = null;
		String searchFilter = "(&(objectClass=group)(name={0}))";
		String cn = null;

		SearchControls searchControls = new SearchControls();
		searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		NamingEnumeration<SearchResult> results = ctx.search(ldapSearchBase, searchFilter,
				new Object[] { groupName }, searchControls);
		if (results.hasMoreElements()) {
			SearchResult searchResult = results.nextElement();
			// cn is split like displayName, so "cn: Admins" gives "Admins".
			cn = searchResult.getAttributes().get("cn").toString().split(":")[1].trim();
			role = new RolesVo();
			if (cn.equalsIgnoreCase(ApplicationUtil.ldapAdminGroupName)) {
				role.setRoleName("Administrator");
			} else {
				role.setRoleName(cn);
			}
			if (searchResult.getAttributes().get("description") != null) {
				// Unlike cn, the description is stored as the attribute's whole text form without
				// splitting.
				role.setRoleDescr(searchResult.getAttributes().get("description").toString());
			} else {
				role.setRoleDescr("Please Update Role Description in LDAP Server");
			}
		}

		return role;
	}

	/**
	 * Builds "S-revision-authority-sub1-sub2..." from a binary SID. Byte 1 gives the sub-authority
	 * count, so the array must hold at least 8 + 4 * count bytes, or indexing throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String decodeSID(byte[] SID) {

		StringBuilder strSID = new StringBuilder("S-");

		// bytes[0] : the revision
		strSID.append(Integer.toString(SID[0]));

		// bytes[1] : the sub authorities count
		int count = SID[1] & 0xFF;

		// bytes[2..7] : the authority, most significant byte first
		long authority = 0L;
		for (int t = 2; t <= 7; t++) {
			// Authority bytes are read most significant first, so 00 00 00 00 00 05 gives 5; the
			// value is then appended in decimal, like the sub-authorities below.
			authority |= (long) SID[t] << 8 * (5 - (t - 2));
		}
		strSID.append("-");
		strSID.append(Long.toString(authority));

		// bytes[8..end] : the sub authorities, 4 bytes each, least significant byte first
		int offset = 8;
		// Example: sub-authority bytes 15 00 00 00 give 21, turning "S-1-5" into "S-1-5-21".
		// Masking with 0xFF keeps high bytes positive, so F4 01 00 00 gives 500.
		for (int i = 0; i < count; i++) {
			long subAuthority = 0L;
			for (int j = 0; j < 4; j++) {
				subAuthority |= (long) (SID[offset + j] & 0xFF) << j * 8;
			}
			strSID.append("-");
			strSID.append(subAuthority);
			offset += 4;
		}
		return strSID.toString();
	}

	/**
	 * True only when authenticate returns an authenticated token. A missing manager, an
	 * unauthenticated result or any exception, including rejected credentials, yields false.
	 */
	public static boolean isValidLDAPUser(String userId, String password) {
		Authentication auth = null;

		try {
			AuthenticationManager authenticationManager = AMMContextLoader.getAuthenticationManager();
			if (authenticationManager == null) {
				logger.log(Priority.ERROR, "AuthenticationManager is null at isValidLDAPUser ");
				return false;
			}

			auth = authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(userId, password));
			if (!auth.isAuthenticated()) {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Inavlid LDAP Credentials at isValidLDAPUser "
					+ e.getMessage()), e);
			return false;
		}

		return true;
	}

	/**
	 * Password login without the mapper and email lookup, the same as passing fullLookup false.
	 */
	public UserDetails getUserDetails(String userName, String password) {
		return getUserDetails(userName, password, false);
	}

	/**
	 * Returns null when the manager is missing, the token is not authenticated or authenticate
	 * throws. Otherwise it returns an LDAP user whose role names are the trimmed authority
	 * strings.
	 */
	public UserDetails getUserDetails(String userName, String password, boolean fullLookup) {
		Authentication auth = null;
		UserDetails user = null;
		try {
			AuthenticationManager authenticationManager = AMMContextLoader.getAuthenticationManager();
			if (authenticationManager == null) {
				logger.log(Priority.ERROR, "AuthenticationManager is null at getUserDetails ");
				return user;
			}

			auth = authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(userName, password));
			if (!auth.isAuthenticated()) {
				return user;
			}
			user = new UserDetails();
			user.setUserLdap(true);
			user.setUserId(userName);

			try {
				List<String> roleNames = new ArrayList<>();
				List<RolesVo> validRolesVo = new ArrayList<>();

				for (GrantedAuthority authority : auth.getAuthorities()) {
					if (ApplicationUtil.ldapAdminGroupName.equalsIgnoreCase(authority.toString().trim())) {
						// the configured LDAP admin group maps to the Administrator role
						roleNames.add("Administrator");
					} else {
						// Other authorities keep their trimmed text as the role name.
						roleNames.add(authority.toString().trim());
					}
				}

				user.setRoles(roleNames);

				if (fullLookup) {
					UserDetailsMapper mapper = new DefaultUserDetailsMapper();
					user = mapper.mapDetails(user);

					// Replaces user with the mapper's result, then fills in display name and email
					// through the service bind from database.properties, not the user's own
					// password.
					getUserEmailAddress(user);
					return user;
				} else {
					for (String roleName : roleNames) {
						RolesVo roleVo = null;
						if ((roleVo = PermissionLoader.getRole(roleName)) != null) {
							validRolesVo.add(roleVo);
						}
					}

					// RolesVo is set only when at least one role name resolves through
					// PermissionLoader; otherwise it is left untouched.
					if (validRolesVo.size() > 0) {
						user.setRolesVo(validRolesVo);
					}
				}

			} catch (Exception e) {
				// An error while resolving roles is only logged, and the authenticated user is
				// still returned with what was set before it.
				logger.log(Priority.ERROR, "Exception at while getting roles for LDAP User", e);
			}

		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Inavlid LDAP Credentials at getUserDetails "
					+ e.getMessage()), e);
			return user;
		}

		return user;
	}

	/**
	 * Password-less lookup with setRoleResult true and lookupEmail false, so only role names are
	 * set, not RolesVo or email.
	 */
	public UserDetails getUserDetails(String userName) {
		UserDetails userDetails = new UserDetails();
		userDetails.setUserId(userName);
		return fillUserDetails(userDetails, true, false);
	}

	/**
	 * Null input is returned as is. Groups from searchUser are kept only when PermissionLoader
	 * knows them. roles gets the directory group names; rolesVoList gets PermissionLoader's
	 * objects and is stored only when setRoleResult is false. Any exception is logged, and
	 * userDetails comes back filled as far as it got.
	 */
	public UserDetails fillUserDetails(UserDetails userDetails, boolean setRoleResult, boolean lookupEmail) {
		if (userDetails == null) {
			return userDetails;
		}
		FileInputStream fileInputstream = null;
		List<RolesVo> roleVoList = null;
		try {
			String userName = userDetails.getUserId();
			Properties prop = new Properties();
			// The bind settings come from WEB-INF/database/database.properties under
			// ApplicationUtil.APP_PATH. A load failure is only printed, leaving the properties
			// empty so every getProperty below returns null.
			fileInputstream = new FileInputStream(ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "database" + ApplicationUtil.AMM_FILE_SEPERATOR + "database.properties");
			try {
				prop.load(fileInputstream);
			} catch (IOException ioe) {
				System.err.println("Could not load database properties file!!!  " + ioe.getMessage());
			}
			String bindURL = prop.getProperty("LDAPBindServerUrl");
			String adminName = prop.getProperty("LDAPBindUser");
			String adminPassword = prop.getProperty("LDAPServerPassword");
			String searchBase = prop.getProperty("LDAPSearchBase");
			String passwordEncrypted = prop.getProperty("PasswordEncrypted");
			fileInputstream.close();
			// When PasswordEncrypted parses as true, with false as the default, the stored
			// password is decoded and then decrypted before binding.
			if (ApplicationUtil.parseBoolean(passwordEncrypted, false)) {
				adminPassword = CipherUtil.decrypt(EncodingUtil.decode(adminPassword));
			}
			List<String> roles = new ArrayList<String>();
			List<RolesVo> rolesVoList = new ArrayList<>();
			if ((roleVoList = searchUser(bindURL, adminName, adminPassword, searchBase, userName)) != null) {
				RolesVo roleVoObj = null;
				for (RolesVo roleVoObjpre : roleVoList) {
					roleVoObj = roleVoObjpre;
					// roleVoObj is replaced by PermissionLoader's object, while roleVoObjpre still
					// supplies the name added to roles.
					if ((roleVoObj = PermissionLoader.getRole(roleVoObj.getRoleName())) != null) {
						rolesVoList.add(roleVoObj);
						roles.add(roleVoObjpre.getRoleName());
					}
				}

			}
			userDetails.setRoles(roles);

			if (!setRoleResult) {
				userDetails.setRolesVo(rolesVoList);
			}

			if (lookupEmail) {
				UserDetailsMapper mapper = new DefaultUserDetailsMapper();
				userDetails = mapper.mapDetails(userDetails);

				// The email lookup reuses the same bind settings and the decrypted password.
				getUserEmailAddress(bindURL, adminName, adminPassword, searchBase, userName, userDetails);
			}
		} catch (Exception ex) {
			java.util.logging.Logger.getLogger(LDAPAuthenticator.class.getName()).log(Level.SEVERE, null, ex);
		}

		return userDetails;
	}

	/**
	 * Same lookup as the six-argument overload, but it reads the bind settings from
	 * database.properties itself. It catches any Exception, leaving userDetails unchanged on
	 * failure.
	 */
	public void getUserEmailAddress(UserDetails userDetails) {

		FileInputStream fileInputstream = null;

		DirContext dirContext = null;
		try {
			String userName = userDetails.getUserId();

			Properties prop = new Properties();
			fileInputstream = new FileInputStream(ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "database" + ApplicationUtil.AMM_FILE_SEPERATOR + "database.properties");
			try {
				prop.load(fileInputstream);
			} catch (IOException ioe) {
				System.err.println("Could not load database properties file!!!  " + ioe.getMessage());
			}
			String bindURL = prop.getProperty("LDAPBindServerUrl");
			String adminName = prop.getProperty("LDAPBindUser");
			String adminPassword = prop.getProperty("LDAPServerPassword");
			String searchBase = prop.getProperty("LDAPSearchBase");
			String passwordEncrypted = prop.getProperty("PasswordEncrypted");

			fileInputstream.close();

			if (ApplicationUtil.parseBoolean(passwordEncrypted, false)) {
				adminPassword = CipherUtil.decrypt(EncodingUtil.decode(adminPassword));
			}

			Hashtable<String, String> ldapEnv = new Hashtable<String, String>();
			ldapEnv.put(Context.SECURITY_AUTHENTICATION, "simple");

			// Specify the Authorized user name
			if (adminName != null) {
				ldapEnv.put(Context.SECURITY_PRINCIPAL, adminName);
			}

			// Specify the Password

			if (adminPassword != null) {
				ldapEnv.put(Context.SECURITY_CREDENTIALS, adminPassword);
			}

			ldapEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			ldapEnv.put(Context.PROVIDER_URL, bindURL);

			dirContext = new InitialDirContext(ldapEnv);
			SearchResult searchResult = findAccountByAccountName(dirContext, searchBase, userName);
			if (searchResult != null) {
				try {
					if (searchResult.getAttributes().get("displayName") != null) {
						userDetails.setUserFullName(
								searchResult.getAttributes().get("displayName").toString().split(":")[1].trim());
					}
				} catch (Exception ex) {

				}
				if (searchResult.getAttributes().get("mail") != null) {
					userDetails.setUserEmailAddress(
							searchResult.getAttributes().get("mail").toString().split(":")[1].trim());
				}
			}
		} catch (Exception nex) {
			nex.printStackTrace();
		} finally {
			try {
				if (dirContext != null) {
					dirContext.close();
				}
				dirContext = null;
			} catch (NamingException nex) {
				nex.printStackTrace();
			}
		}

	}

}
