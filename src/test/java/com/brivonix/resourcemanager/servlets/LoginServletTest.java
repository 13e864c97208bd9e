/*
 * Drives the Login servlet together with the Spring Security authentication manager, which is
 * taken from the root web application context held by the servlet context that AppHarness.start
 * returns. The tests cover password checking, the licence refusal after a good sign-in, changing
 * the password and setting it back, reading user details and logging out, the page-forwarding
 * actions, the pending-work count in the module options grid, and an admin ending other users'
 * sessions. Sessions come from AppHarness.signedInSession, except where a fresh unauthenticated
 * MockHttpSession is needed. The workflow test removes its assignment row and its role at the end.
 */
package com.brivonix.resourcemanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.WebApplicationContext;

import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;

/**
 * P: sign-in. The repository sign-in refuses a wrong password; the right one reaches
 * LoginServlet.login, which refuses since no licence is held.
 */
public class LoginServletTest {

	/**
	 * Looks up the "authenticationManager" bean by name and type on each call. AppHarness.start
	 * supplies the servlet context that holds the root context attribute.
	 */
	private AuthenticationManager authenticationManager() throws Exception {
		WebApplicationContext context = (WebApplicationContext) AppHarness.start()
				.getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
		return context.getBean("authenticationManager", AuthenticationManager.class);
	}

	/**
	 * Clears the authentication placed in the thread-bound SecurityContextHolder, so it cannot
	 * carry over to later tests on the same thread.
	 */
	@After
	public void clear() {
		SecurityContextHolder.clearContext();
	}

	@Test(expected = BadCredentialsException.class)
	public void wrongPasswordIsRefused() throws Exception {
		// authenticate throws BadCredentialsException for a wrong password, and the expected
		// attribute turns that throw into a pass.
		authenticationManager().authenticate(new UsernamePasswordAuthenticationToken("admin", "wrong"));
	}

	@Test
	public void rightPasswordEndsInTheLicenceRefusal() throws Exception {
		Authentication signedIn = authenticationManager().authenticate(new UsernamePasswordAuthenticationToken("admin", "admin"));
		// The request below sends only action=login and no credentials, so the signed-in identity
		// comes from this security context.
		SecurityContextHolder.getContext().setAuthentication(signedIn);

		MockHttpSession session = new MockHttpSession(AppHarness.start());
		MockHttpServletResponse response = AppHarness.dispatch("/Login.ads", session, Collections.singletonMap("action", "login"));

		assertEquals("/jsp/platform/login.jsp", response.getForwardedUrl());
		RequestStatus error = (RequestStatus) AppHarness.lastRequest().getAttribute("ERROR");
		assertTrue(error.getStatusMessage(), error.getStatusMessage().contains("license has expired"));
		// A refused sign-in must leave no userDetails in the session.
		assertNull(session.getAttribute("userDetails"));
	}

	@Test
	public void changePasswordBehindTheCheck() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		java.util.Map<String, String> params = new java.util.HashMap<String, String>();
		params.put("action", "changePassword");
		params.put("newPwd", "changed");
		// The finally block sets the password back to "admin" even when an assert fails, because
		// the other tests authenticate with admin/admin. The authenticate call after it confirms
		// the reset.
		try {
			MockHttpServletResponse response = AppHarness.dispatch("/Login.ads", session, params);
			assertEquals("/jsp/platform/changepassword-success.jsp", response.getForwardedUrl());
			// Throws BadCredentialsException, and so fails the test, if the new password was not
			// stored.
			authenticationManager().authenticate(new UsernamePasswordAuthenticationToken("admin", "changed"));
		} finally {
			params.put("newPwd", "admin");
			AppHarness.dispatch("/Login.ads", session, params);
		}
		authenticationManager().authenticate(new UsernamePasswordAuthenticationToken("admin", "admin"));
	}

	@Test
	public void signedInUserDetailsAreShownThenLogoutEndsTheSession() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		AppHarness.dispatch("/Login.ads", session, java.util.Collections.singletonMap("action", "getLoggedUserDetails"));
		// This is an exact string comparison, so the spacing after each colon in the JSON text
		// matters.
		assertEquals("{\"loginUser\": \"admin\", \"loginUserName\": \"Administrator\"}", AppHarness.lastRequest().getAttribute("responseText"));

		MockHttpServletResponse response = AppHarness.dispatch("/Login.ads", session, java.util.Collections.singletonMap("action", "logout"));
		assertEquals("/jsp/platform/login.jsp", response.getForwardedUrl());
		assertEquals("You have signed out successfully.", AppHarness.lastRequest().getAttribute("passwordwrong"));
		// Logout forwards to the login page with a message and invalidates the session it was
		// called with.
		assertTrue(session.isInvalid());
	}

	private static java.util.Map<String, String> params(String... kv) {
		java.util.Map<String, String> p = new java.util.HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return p;
	}

	/**
	 * Dispatches to Login and returns only the forward target. Any attributes the action set are
	 * still available through lastRequest.
	 */
	private static String forward(MockHttpSession session, String... kv) throws Exception {
		return AppHarness.dispatch("/Login.ads", session, params(kv)).getForwardedUrl();
	}

	/**
	 * Binds the values to the placeholders in order, starting at index 1, runs the insert, and
	 * returns the first generated key.
	 */
	private static int insert(java.sql.Connection c, String sql, Object... values) throws Exception {
		try (java.sql.PreparedStatement s = c.prepareStatement(sql, java.sql.Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < values.length; i++) {
				s.setObject(i + 1, values[i]);
			}
			s.executeUpdate();
			java.sql.ResultSet keys = s.getGeneratedKeys();
			keys.next();
			return keys.getInt(1);
		}
	}

	@Test
	public void signInPagesOpenAndTheModuleOptionsCountTheRolesPendingWork() throws Exception {
		// A role unique to this run, created below with only the rsm permission. The second
		// session signs admin in under that role.
		String role = "Pending" + System.nanoTime();
		MockHttpSession admin = AppHarness.signedInSession("admin", "Administrator");
		AppHarness.dispatch("/Roles.ads", admin, params("action", "newRole", "roleName", role, "roleDesc", "d", "checkedPermissions", "com.ads.mm.permission.rsm"));
		MockHttpSession session = AppHarness.signedInSession("admin", role);
		assertEquals("/jsp/platform/login.jsp", forward(new MockHttpSession(AppHarness.start()), "action", "loginpage"));
		assertEquals("/jsp/platform/login.jsp", forward(session, "action", "loginpage"));
		assertEquals("/jsp/platform/eula.jsp", forward(session, "action", "eula"));
		assertEquals("/jsp/platform/login-slider.jsp", forward(session, "action", "mmSlider"));
		assertEquals("/jsp/platform/login-mmpopup.jsp", forward(session, "action", "mmPopup"));
		assertEquals("/jsp/platform/changepassword.jsp", forward(session, "action", "changePasswordForm"));
		// The change-password form must not put a LoginPassword attribute on the request.
		assertNull(AppHarness.lastRequest().getAttribute("LoginPassword"));

		assertEquals("/jsp/platform/login-popupgrid.jsp", forward(session, "action", "optionsPopupGrid", "requestedModule", "Mapping Manager", "firstTime", "true"));
		// With firstTime=true the grid reports -1 as the pending count.
		assertEquals(-1, AppHarness.lastRequest().getAttribute("pendingsCount"));
		assertEquals("Administrator", AppHarness.lastRequest().getAttribute("loginUserName"));
		int assignment;
		try (java.sql.Connection c = ADSConnectionPool.getConnection()) {
			// Stage, node, workflow and assignment are chained by their generated keys. This gives
			// one valid assignment at a Review node whose stage lists the role, and the Mapping
			// Manager count below reports it as 1.
			int stage = insert(c, "INSERT INTO ADS_WORKFLOW_STAGE (STAGE_NAME, STAGE_ROLES) VALUES (?, ?)", "Review", "Other" + role + "," + role);
			int node = insert(c, "INSERT INTO ADS_WORKFLOW_NODE (WFS_ID, NODE_NAME) VALUES (?, ?)", stage, "Review");
			int workflow = insert(c, "INSERT INTO ADS_WORKFLOW (WF_NAME) VALUES (?)", role);
			assignment = insert(c, "INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID, CURRENT_WFN_ID, VALID) VALUES (?, ?, ?, ?, 1)", workflow, -1, 10, node);
		}
		forward(session, "action", "optionsPopupGrid", "requestedModule", "Mapping Manager", "firstTime", "false");
		assertEquals(1, AppHarness.lastRequest().getAttribute("pendingsCount"));
		// The same assignment counts 0 for Business Glossary Manager, so the count depends on the
		// requested module.
		forward(session, "action", "optionsPopupGrid", "requestedModule", "Business Glossary Manager", "firstTime", "false");
		assertEquals(0, AppHarness.lastRequest().getAttribute("pendingsCount"));
		// Deletes the assignment row by the key saved above, then deletes the role, whose name
		// deleteRole takes Base64-encoded.
		try (java.sql.Connection c = ADSConnectionPool.getConnection();
				java.sql.PreparedStatement s = c.prepareStatement("DELETE FROM ADS_WORKFLOW_ASSIGNMENT WHERE ASSIGNMENT_ID = ?")) {
			s.setInt(1, assignment);
			s.executeUpdate();
		}
		AppHarness.dispatch("/Roles.ads", admin, params("action", "deleteRole", "roleName", java.util.Base64.getEncoder().encodeToString(role.getBytes())));
	}

	@Test
	public void adminEndsAnotherUsersSessionButKeepsItsOwn() throws Exception {
		MockHttpSession admin = AppHarness.signedInSession("admin", "Administrator");
		MockHttpSession other = AppHarness.signedInSession("other" + System.nanoTime(), "public");
		MockHttpSession third = AppHarness.signedInSession("third" + System.nanoTime(), "public");
		// Each session is registered with Authorizer under its user id before logoutUsers is asked
		// to end them.
		Authorizer.loginUser("admin", admin);
		Authorizer.loginUser(((com.brivonix.resourcemanager.vo.UserDetails) other.getAttribute("userDetails")).getUserId(), other);
		Authorizer.loginUser(((com.brivonix.resourcemanager.vo.UserDetails) third.getAttribute("userDetails")).getUserId(), third);

		// Ending one named user invalidates only that user's session. The third session stays
		// valid.
		forward(admin, "action", "logoutUsers", "userId", ((com.brivonix.resourcemanager.vo.UserDetails) other.getAttribute("userDetails")).getUserId());
		assertEquals("Logout Successfull", AppHarness.lastRequest().getAttribute("requestStatus"));
		assertTrue(other.isInvalid());
		assertTrue(!third.isInvalid());
		// "ALL-Users" ends the remaining registered sessions but not the caller's own, as the
		// assert on admin shows.
		forward(admin, "action", "logoutUsers", "userId", "ALL-Users");
		assertTrue(third.isInvalid());
		assertTrue(!admin.isInvalid());
		// Removes admin's registration made at the start of this test.
		Authorizer.logoutUser("admin", admin);
	}
}
