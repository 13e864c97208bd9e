/*
 * Runs AppSecurityFilter directly on mock requests. filter builds a GET with action=load for a
 * servlet path, attaches the session if one is given, and passes a fresh MockFilterChain. If the
 * chain's getRequest() is null, the filter stopped the request and forwarded it elsewhere; if it
 * is non-null, the request was let through.
 */
package com.ads.users.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;

/** P: the permission filter in front of every page and action. */
public class AppSecurityFilterTest {

	/**
	 * Both the full URI and the servlet path are set, so the filter sees the path without the
	 * /MappingManager prefix.
	 */
	private MockFilterChain filter(String path, MockHttpSession session, MockHttpServletResponse response) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(AppHarness.start(), "GET", "/MappingManager" + path);
		request.setServletPath(path);
		request.addParameter("action", "load");
		if (session != null) {
			request.setSession(session);
		}
		MockFilterChain chain = new MockFilterChain();
		new AppSecurityFilter().doFilter(request, response, chain);
		return chain;
	}

	@Test
	public void requestWithoutSessionGoesToTheSignInPage() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = filter("/BusinessGlossaryAction.ads", null, response);
		assertNull(chain.getRequest());
		assertEquals("LoginPage.jsp?errorcode=3", response.getForwardedUrl());
	}

	/** A module's permission also needs the module in the licence, which holds none. */
	@Test
	public void moduleActionIsRefusedWithoutALicensedModule() throws Exception {
		MockHttpSession administrator = AppHarness.signedInSession("admin", "Administrator");
		MockHttpServletResponse refused = new MockHttpServletResponse();
		assertNull(filter("/BusinessGlossaryAction.ads", administrator, refused).getRequest());
		assertEquals("/Errorpage.jsp", refused.getForwardedUrl());

		// StatusAction passes for the same administrator, so the refusal above comes from the
		// module check and not from the session.
		assertNotNull(filter("/StatusAction.ads", administrator, new MockHttpServletResponse()).getRequest());
	}
}
