/*
 * Tests the servlet that feeds the permissions tree widget. The tree helper builds the servlet
 * directly, initialises it with the harness's servlet context and sends a GET with the
 * Base64-encoded role name, returning the XML body. A known role's tree must show its permissions
 * with some checked, while an unknown role's tree lists the same permission with none checked.
 */
package com.brivonix.resourcemanager.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Base64;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

import com.brivonix.testsupport.AppHarness;

/** P: the permissions tree widget's data: a role's permissions with their enabled flags, or every permission for a new role. */
public class PermissionsTreeConnectorTest {

	/**
	 * The role name is sent as Base64 of its UTF-8 bytes, as the servlet expects it. A new session
	 * is signed in as admin for each call.
	 */
	private static String tree(String roleName) throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		PermissionsTreeConnector servlet = new PermissionsTreeConnector();
		// AppHarness.start() gives the servlet context both for init and for the request, so the
		// servlet sees the same application state as the dispatched actions.
		servlet.init(new MockServletConfig(AppHarness.start(), "PermissionsTreeConnector"));
		MockHttpServletRequest request = new MockHttpServletRequest(AppHarness.start(), "GET", "/MappingManager/PermissionsTreeConnector");
		request.setSession(session);
		request.addParameter("roleName", Base64.getEncoder().encodeToString(roleName.getBytes("UTF-8")));
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response.getContentAsString();
	}

	@Test
	public void roleTreeShowsItsPermissionsChecked() throws Exception {
		String xml = tree("Administrator");
		assertTrue(xml, xml.contains("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view"));
		assertTrue(xml, xml.contains("checked"));
	}

	@Test
	public void newRoleTreeShowsEveryPermissionUnchecked() throws Exception {
		// A nanoTime name that no stored role has, standing for a role still being created.
		String xml = tree("_NEW_ROLE_" + System.nanoTime());
		assertTrue(xml, xml.contains("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view"));
		// Not one "checked" anywhere in the XML: every permission is listed but none is enabled.
		assertFalse(xml, xml.contains("checked"));
	}
}
