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
import com.brivonix.util.RequestStatus;

/**
 * P: sign-in. The repository sign-in refuses a wrong password; the right one reaches
 * LoginServlet.login, which refuses since no licence is held.
 */
public class LoginServletTest {

	private AuthenticationManager authenticationManager() throws Exception {
		WebApplicationContext context = (WebApplicationContext) AppHarness.start()
				.getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
		return context.getBean("authenticationManager", AuthenticationManager.class);
	}

	@After
	public void clear() {
		SecurityContextHolder.clearContext();
	}

	@Test(expected = BadCredentialsException.class)
	public void wrongPasswordIsRefused() throws Exception {
		authenticationManager().authenticate(new UsernamePasswordAuthenticationToken("admin", "wrong"));
	}

	@Test
	public void rightPasswordEndsInTheLicenceRefusal() throws Exception {
		Authentication signedIn = authenticationManager().authenticate(new UsernamePasswordAuthenticationToken("admin", "admin"));
		SecurityContextHolder.getContext().setAuthentication(signedIn);

		MockHttpSession session = new MockHttpSession(AppHarness.start());
		MockHttpServletResponse response = AppHarness.dispatch("/Login.ads", session, Collections.singletonMap("action", "login"));

		assertEquals("/jsp/platform/login.jsp", response.getForwardedUrl());
		RequestStatus error = (RequestStatus) AppHarness.lastRequest().getAttribute("ERROR");
		assertTrue(error.getStatusMessage(), error.getStatusMessage().contains("license has expired"));
		assertNull(session.getAttribute("userDetails"));
	}

	@Test
	public void changePasswordBehindTheCheck() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		java.util.Map<String, String> params = new java.util.HashMap<String, String>();
		params.put("action", "changePassword");
		params.put("newPwd", "changed");
		try {
			MockHttpServletResponse response = AppHarness.dispatch("/Login.ads", session, params);
			assertEquals("/jsp/platform/changepassword-success.jsp", response.getForwardedUrl());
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
		assertEquals("{\"loginUser\": \"admin\", \"loginUserName\": \"Administrator\"}", AppHarness.lastRequest().getAttribute("responseText"));

		MockHttpServletResponse response = AppHarness.dispatch("/Login.ads", session, java.util.Collections.singletonMap("action", "logout"));
		assertEquals("/jsp/platform/login.jsp", response.getForwardedUrl());
		assertEquals("You have signed out successfully.", AppHarness.lastRequest().getAttribute("passwordwrong"));
		assertTrue(session.isInvalid());
	}
}
