/*
 * Signs users in through the real LDAP Spring configuration against an in-memory UnboundID
 * directory started once for the class. startDirectory adds one user, jdoe, who belongs to two
 * groups. It writes the bind and search settings into a scratch web application folder and loads
 * applicationContext_ldap.xml with that folder as its servlet context root. The tests share that
 * context and directory. One test also calls LDAPAuthenticator directly with overridden static
 * settings, and one stores an external user twice to check its roles.
 */
package com.zalnorex.mm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.util.ApplicationUtil;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

import unnamed.LineProcessor;

/**
 * P: LDAP sign-in. The real applicationContext_ldap.xml signs users in against a served in-memory
 * directory (UnboundID), with the directory settings in the files it reads; LDAPAuthenticator
 * reads the user's groups as roles.
 */
public class LDAPSignInTest {

	/**
	 * Set once in startDirectory and shared by every test; url holds the directory's actual
	 * listening address.
	 */
	private static InMemoryDirectoryServer directory;
	private static XmlWebApplicationContext context;
	private static String url;

	@BeforeClass
	public static void startDirectory() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		// The context binds as cn=manager with this password before searching for users.
		config.addAdditionalBindCredentials("cn=manager", "managerpw");
		// A null schema turns off schema checking, so entries may carry attributes such as
		// memberOf and name that no schema declares.
		config.setSchema(null);
		directory = new InMemoryDirectoryServer(config);
		directory.startListening();
		// No port is configured, so the server listens on a free port and the URL is built from
		// the one it picked.
		url = "ldap://127.0.0.1:" + directory.getListenPort();
		String people = "ou=people,dc=example,dc=com";
		directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		directory.add("dn: " + people, "objectClass: organizationalUnit", "ou: people");
		directory.add("dn: ou=groups,dc=example,dc=com", "objectClass: organizationalUnit", "ou: groups");
		// memberOf on the user and member on each group both link jdoe to Analysts and
		// Administrators, so either lookup finds the groups.
		directory.add("dn: uid=jdoe," + people, "objectClass: person", "uid: jdoe", "cn: jdoe", "sn: Doe", "name: John Doe",
				"displayName: John Doe", "mail: jdoe@example.com", "userPassword: right",
				"memberOf: CN=Analysts,OU=groups,DC=example,DC=com", "memberOf: CN=Administrators,OU=groups,DC=example,DC=com");
		for (String group : new String[] { "Analysts", "Administrators" }) {
			directory.add("dn: cn=" + group + ",ou=groups,dc=example,dc=com", "objectClass: group", "cn: " + group, "name: " + group,
					"member: uid=jdoe," + people);
		}

		File webapp = new File("target/test-ldap-webapp").getAbsoluteFile();
		// The bind password is stored encrypted with LineProcessor, since the configuration reads
		// an encrypted value.
		FileUtils.writeStringToFile(new File(webapp, "WEB-INF/database/database.properties"), "LDAPBindServerUrl=" + url
				+ "\nLDAPBindUser=cn=manager\nLDAPServerPassword=" + new LineProcessor().encrypt("managerpw")
				+ "\nLDAPSearchBase=dc=example,dc=com\n", "UTF-8");
		FileUtils.writeStringToFile(new File(webapp, "WEB-INF/configuration/properties/iccdocuments.properties"),
				"IsLDAPEnabled=true\nLDAPAdminGroupName=Administrators\nLDAPLoginAttribute=uid\n", "UTF-8");
		context = new XmlWebApplicationContext();
		// Resources under WEB-INF resolve inside the scratch folder, so the configuration reads
		// the properties written above.
		context.setServletContext(new MockServletContext("file:" + webapp.getPath(), new FileSystemResourceLoader()));
		context.setConfigLocation("file:" + new File("src/main/webapp/WEB-INF/configuration/security/applicationContext_ldap.xml").getAbsolutePath());
		context.refresh();
	}

	@AfterClass
	public static void stopDirectory() {
		// The context is closed before the directory so that no bean still holds a connection when
		// the server stops.
		context.close();
		directory.shutDown(true);
	}

	private static Authentication signIn(String user, String password) {
		return context.getBean("authenticationManager", AuthenticationManager.class)
				.authenticate(new UsernamePasswordAuthenticationToken(user, password));
	}

	@Test
	public void rightPasswordSignsInWithTheUsersGroupsAsRoles() {
		Authentication signedIn = signIn("jdoe", "right");
		// The principal name joins the login uid and the display name with a comma.
		assertEquals("jdoe,John Doe", signedIn.getName());
		TreeSet<String> roles = new TreeSet<String>();
		for (GrantedAuthority authority : signedIn.getAuthorities()) {
			roles.add(authority.getAuthority());
		}
		// Group names come back upper-cased; the TreeSet sorts them so the order the directory
		// returns does not matter.
		assertEquals("[ADMINISTRATORS, ANALYSTS]", roles.toString());
	}

	@Test(expected = BadCredentialsException.class)
	public void wrongPasswordIsRefused() {
		signIn("jdoe", "wrong");
	}

	@Test
	public void authenticatorReadsTheUsersGroupsAsApplicationRoles() {
		// These settings are static and shared, so the old values are kept here and restored in
		// the finally block for the other tests.
		String attribute = ApplicationUtil.LDAPLoginAttribute;
		String adminGroup = ApplicationUtil.ldapAdminGroupName;
		ApplicationUtil.LDAPLoginAttribute = "uid";
		ApplicationUtil.ldapAdminGroupName = "Administrators";
		try {
			List<RolesVo> roles = new LDAPAuthenticator().searchUser(url, "cn=manager", "managerpw", "dc=example,dc=com", "jdoe");
			TreeSet<String> names = new TreeSet<String>();
			for (RolesVo role : roles) {
				names.add(role.getRoleName());
			}
			// The group matching ldapAdminGroupName maps to the Administrator role, while other
			// groups keep their own names.
			assertEquals("[Administrator, Analysts]", names.toString());
			com.brivonix.resourcemanager.vo.UserDetails user = new com.brivonix.resourcemanager.vo.UserDetails();
			// The e-mail address and full name are written into the UserDetails passed in, not
			// returned.
			new LDAPAuthenticator().getUserEmailAddress(url, "cn=manager", "managerpw", "dc=example,dc=com", "jdoe", user);
			assertEquals("jdoe@example.com", user.getUserEmailAddress());
			assertTrue("John Doe".equals(user.getUserFullName()));
		} finally {
			ApplicationUtil.LDAPLoginAttribute = attribute;
			ApplicationUtil.ldapAdminGroupName = adminGroup;
		}
	}

	@Test
	public void returningDirectoryUserIsGivenItsNewRoleOnce() throws Exception {
		// A nanoTime suffix keeps the user id new on each run.
		String userId = "ext_" + System.nanoTime();
		com.brivonix.resourcemanager.servlets.UsersTest.storeUser(userId, "Returning");
		com.brivonix.resourcemanager.vo.UserDetails user = new com.brivonix.resourcemanager.vo.UserDetails();
		user.setUserId(userId);
		user.setUserFullName("Returning");
		user.setUserEmailAddress(userId + "@example.com");
		user.setUserLdap(true);
		user.setRoles(new java.util.ArrayList<String>(java.util.Arrays.asList("Administrator")));
		assertEquals("true", com.brivonix.resourcemanager.dao.LoginDao.addExternalUser(user));
		// The same user is added a second time, and the call still answers true.
		assertEquals("true", com.brivonix.resourcemanager.dao.LoginDao.addExternalUser(user));
		List<String> roles = new java.util.ArrayList<String>();
		try (java.sql.Connection c = com.brivonix.util.ADSConnectionPool.getConnection();
				java.sql.PreparedStatement s = c.prepareStatement("SELECT ROLE_ID FROM USER_ASSIGNED_ROLES WHERE USER_ID = ?")) {
			s.setString(1, userId);
			java.sql.ResultSet rs = s.executeQuery();
			while (rs.next()) {
				roles.add(rs.getString(1));
			}
		}
		// Adding twice leaves a single role row, so the role is not assigned again.
		assertEquals("[com.ads.roles.Administrator]", roles.toString());
	}
}
