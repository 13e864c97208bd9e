/*
 * Stores a user, records a sign-in activity for a signed-in session, then runs the session
 * listener's create and destroy callbacks on that session. It checks that the static
 * active-session count rises and falls by one. The user's activity list then shows a single row
 * for that session with a logout time, and deleting its login and logout history entries leaves
 * the list empty.
 */
package com.ads.configurations.servlet.listeners;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSessionEvent;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;

/** P: the session listener counts sessions and, when a signed-in session ends, records the sign-out that the user activity list shows. */
public class ADSSessionListenerTest {

	@Test
	public void endedSessionIsCountedAndItsSignOutListed() throws Exception {
		// A fresh user id per run, so the activity list holds only this session's entries.
		String userId = "sess_" + System.nanoTime();
		com.brivonix.resourcemanager.servlets.UsersTest.storeUser(userId, "Session User");
		MockHttpSession session = AppHarness.signedInSession(userId, "public");
		// the sign-in activity LoginServlet.login records once the licence lets the user in
		org.springframework.mock.web.MockHttpServletRequest signIn = new org.springframework.mock.web.MockHttpServletRequest(AppHarness.start());
		// The activity row's browser name is taken from this header.
		signIn.addHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64; rv:115.0) Gecko/20100101 Firefox/115.0");
		signIn.setRemoteAddr("10.0.0.7");
		com.brivonix.util.ApplicationUtil.addUserActivity(signIn, session, userId, "Login");
		ADSSessionListener listener = new ADSSessionListener();
		// The count is static and shared with other sessions in the same process, so it is checked
		// relative to its value before.
		int before = ADSSessionListener.getActiveSessionsCount();
		listener.sessionCreated(new HttpSessionEvent(session));
		assertEquals(before + 1, ADSSessionListener.getActiveSessionsCount());
		listener.sessionDestroyed(new HttpSessionEvent(session));
		assertEquals(before, ADSSessionListener.getActiveSessionsCount());
		// Destroying the session also removes the user details from it.
		assertEquals(null, session.getAttribute("userDetails"));

		MockHttpSession admin = AppHarness.signedInSession("admin", "Administrator");
		java.util.Map<String, String> p = new java.util.HashMap<String, String>();
		p.put("action", "loadUserActivityList");
		p.put("userId", userId);
		p.put("params", "{}");
		AppHarness.dispatch("/Users.ads", admin, p);
		List<?> activity = (List<?>) AppHarness.lastRequest().getAttribute("usersActivityList");
		// One row joins the sign-in with the sign-out recorded on destroy.
		assertEquals(1, activity.size());
		Map<?, ?> row = (Map<?, ?>) activity.get(0);
		assertEquals("Firefox", row.get("BrowserName"));
		assertEquals(session.getId(), row.get("SessionId"));
		assertEquals(false, row.get("LOGOUT_TIME") == null);

		p.put("action", "deleteUsersHistory");
		// The history ids are sent as a JSON array built from the row read above.
		p.put("historyIds", "[\"" + row.get("LOGIN_HISTORYID") + "\",\"" + row.get("LOGOUT_HISTORYID") + "\"]");
		assertEquals("true", AppHarness.dispatch("/Users.ads", admin, p).getContentAsString());
		p.put("action", "loadUserActivityList");
		AppHarness.dispatch("/Users.ads", admin, p);
		assertEquals(0, ((List<?>) AppHarness.lastRequest().getAttribute("usersActivityList")).size());
		// This checks the address stored at sign-in, taken from the row read before the delete.
		assertEquals("10.0.0.7", row.get("IPAddress"));
	}
}
