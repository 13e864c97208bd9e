package com.ads.mm.desktop.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;

/** ETL: the desktop landing page opens for a signed-in user and sends anybody else to the sign-in page. */
public class DesktopManagerTest {

	@Test
	public void theLandingOpensOnlyForASignedInUser() throws Exception {
		assertEquals("/jsp/mm/landing.jsp", AppHarness.dispatch("/DesktopManager.ads", AppHarness.signedInSession("admin", "Administrator"),
				Collections.singletonMap("action", "landing")).getForwardedUrl());
		assertEquals("/jsp/platform/login.jsp", AppHarness.dispatch("/DesktopManager.ads", new MockHttpSession(AppHarness.start()),
				Collections.singletonMap("action", "landing")).getForwardedUrl());
		assertTrue(((String) AppHarness.lastRequest().getAttribute("passwordwrong")).length() > 0);
	}
}
