package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** P: the session filter sends a request without a session to the sign-in page, except the sign-in itself and static files. */
public class LicenseCheckTest {

	/** The page a request reaches: the chain's (null forward) or the one the filter forwards to. */
	private static String reached(String servletPath, boolean withSession) throws Exception {
		LicenseCheck filter = new LicenseCheck();
		filter.init(new MockFilterConfig());
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/MappingManager" + servletPath);
		request.setServletPath(servletPath);
		if (withSession) {
			request.setSession(new MockHttpSession());
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, response, chain);
		return chain.getRequest() != null ? "chain" : response.getForwardedUrl();
	}

	@Test
	public void requestWithoutSessionGoesToTheSignInPage() throws Exception {
		assertEquals("LoginPage.jsp", reached("/Users.ads", false));
		assertEquals("LoginPage.jsp", reached("/jsp/platform/users-view.jsp", false));
	}

	@Test
	public void signInStaticFilesAndSignedInRequestsPass() throws Exception {
		assertEquals("chain", reached("/Login.ads", false));
		assertEquals("chain", reached("/images/no-image.png", false));
		assertEquals("chain", reached("/Users.ads", true));
	}
}
