/*
 * Verifies checkSessionAndUser on five System Manager actions. Each action is called by reflection
 * with the Struts mapping of its path, taken from the harness's module config, and the result is
 * turned into text. An empty session must be sent to the sign-in page with the session-ended
 * message, and a signed-in session must pass with null. A last check dispatches importEnvironment
 * through the servlet.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ModuleConfig;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;

/** SM: the session check each System Manager action makes before its work (checkSessionAndUser of the five action classes). */
public class SessionCheckTest extends SmTestSupport {

	/**
	 * Reflection lets one helper call the method on each of the five action objects, looking it up
	 * by name and parameter types.
	 */
	static String check(Object action, String path, MockHttpSession session) throws Exception {
		ModuleConfig config = (ModuleConfig) AppHarness.start().getAttribute(Globals.MODULE_KEY);
		MockHttpServletRequest request = new MockHttpServletRequest(AppHarness.start());
		request.setSession(session);
		ActionForward forward = (ActionForward) action.getClass().getMethod("checkSessionAndUser", ActionMapping.class, javax.servlet.http.HttpServletRequest.class)
				.invoke(action, (ActionMapping) config.findActionConfig(path), request);
		// A null forward means the check let the request through; otherwise the path is joined
		// with the passwordwrong message set for the sign-in page.
		return forward == null ? "null" : forward.getPath() + " " + request.getAttribute("passwordwrong");
	}

	@Test
	public void aSessionWithoutItsUserIsSentToTheSignInPage() throws Exception {
		MockHttpSession signedIn = AppHarness.signedInSession("admin", "Administrator");
		Object[][] actions = { { new SystemManager(), "/SystemManager" }, { new SystemManagerEnvironments(), "/SystemManagerEnvironments" },
				{ new SystemManagerDocuments(), "/SystemManagerDocuments" }, { new ObjectDocumentAction(), "/ObjectDocumentAction" },
				{ new com.brivonix.systemmanager.servlets.LoadSystemServlet(), "/LoadSystemServlet" } };
		for (Object[] a : actions) {
			assertEquals(a[1].toString(), "/jsp/platform/login.jsp Your session has ended. Please sign in again.", check(a[0], (String) a[1], new MockHttpSession()));
			assertEquals(a[1].toString(), "null", check(a[0], (String) a[1], signedIn));
		}
		// LoadSystemServlet's import answers the sign-in page itself
		java.util.Map<String, String> params = new java.util.HashMap<String, String>();
		params.put("action", "importEnvironment");
		// With an empty session the import request is forwarded to the sign-in page.
		assertEquals("/jsp/platform/login.jsp", AppHarness.dispatch("/LoadSystemServlet.ads", new MockHttpSession(), params).getForwardedUrl());
	}
}
