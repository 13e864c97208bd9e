/*
 * Calls StatusAction through AppHarness.dispatch with an administrator session and checks the
 * forward and the request attributes. The listing must show at least one named state, and an add
 * must be refused by the licence. An update of an id with no row must forward to the error page
 * with a database message.
 */
package com.brivonix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.forms.StatusForm;
import com.brivonix.testsupport.AppHarness;

/** P: mapping states, an action called behind the licence check through the real struts-config. */
public class StatusActionTest {

	@Test
	public void listingShowsTheRepositoryStates() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "listing");

		MockHttpServletResponse response = AppHarness.dispatch("/StatusAction.ads", session, params);

		assertEquals("/jsp/platform/status-list.jsp", response.getForwardedUrl());
		List<?> states = (List<?>) AppHarness.lastRequest().getAttribute("statuslist");
		// Requires the repository to already hold states, and the first entry is read as a
		// StatusForm.
		assertFalse(states.isEmpty());
		assertFalse(((StatusForm) states.get(0)).getStatusName().isEmpty());
	}

	@Test
	public void addingAStateAsksTheLicence() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "add");
		params.put("statusName", "Reviewed");

		MockHttpServletResponse response = AppHarness.dispatch("/StatusAction.ads", session, params);

		// A licence refusal and a database error share the dberror page; the errorMessage prefix
		// before the backquote tells them apart, authfailure here and dbfailure in the next test.
		assertEquals("/jsp/platform/status-dberror.jsp", response.getForwardedUrl());
		assertTrue(String.valueOf(AppHarness.lastRequest().getAttribute("errorMessage")).startsWith("authfailure`"));
	}

	@Test
	public void updatingAStateThatIsGoneShowsTheError() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "update");
		// 999999 is taken as an id with no row in the repository.
		params.put("statusId", "999999");
		params.put("statusName", "Reviewed");

		MockHttpServletResponse response = AppHarness.dispatch("/StatusAction.ads", session, params);

		assertEquals("/jsp/platform/status-dberror.jsp", response.getForwardedUrl());
		assertTrue(String.valueOf(AppHarness.lastRequest().getAttribute("errorMessage")).startsWith("dbfailure`State not found"));
	}
}
