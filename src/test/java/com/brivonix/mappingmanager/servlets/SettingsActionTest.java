/*
 * Drives SettingsAction through AppHarness.dispatch. It checks that licence-reminder settings
 * saved in one request come back in the form on a later load, that each settings action forwards
 * to its JSP with the user attributes set, and that a session without a signed-in user is sent to
 * the login page. Every request goes through the private call helper.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.forms.MappingManagerForm;
import com.brivonix.testsupport.AppHarness;

/** P: the settings screens, through the real SettingsAction. */
public class SettingsActionTest {

	/**
	 * Same pairing as the other helpers: even positions are keys and odd ones are values, and a
	 * repeated key keeps its later value.
	 */
	private static MockHttpServletResponse call(MockHttpSession session, String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return AppHarness.dispatch("/SettingsAction.ads", session, p);
	}

	@Test
	public void licenceReminderSettingsAreSavedAndShownAgain() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		// The saved values are checked two ways: by the responseText right after the save, and by
		// a later load of the reminder screen in the same session.
		call(session, "action", "saveLicenseReminderDetails", "sendEmailOnLicenseExpiry", "true", "licenseReminderDuration", "30",
				"licenseReminderSnooze", "7", "licenseReminderEmailTo", "admins", "licenseReminderEmailIds", "a@x.org,b@x.org");
		assertEquals("true`License Reminder details are saved successfully", AppHarness.lastRequest().getAttribute("responseText"));

		// The load forwards to the reminder JSP and puts a MappingManagerForm on the request. Its
		// fields show that the values saved above persisted across requests.
		assertEquals("/jsp/mm/loadlicensereminderdetails.jsp", call(session, "action", "loadLicenseReminderDetails").getForwardedUrl());
		MappingManagerForm form = (MappingManagerForm) AppHarness.lastRequest().getAttribute("MappingManagerForm");
		assertEquals("30", form.getLicenseReminderDuration());
		assertEquals("7", form.getLicenseReminderSnooze());
		assertEquals("a@x.org,b@x.org", form.getLicenseReminderEmailIds());
	}

	@Test
	public void settingsScreensOpenForTheSignedInUser() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		// Each pair gives an action name and the JSP that action must forward to.
		String[][] screens = { { "mappingManager", "/jsp/mm/mmsettings.jsp" }, { "systemManager", "/jsp/mm/smsettings.jsp" },
				{ "codeSetManager", "/jsp/mm/csmsetting.jsp" }, { "miscellaneous", "/jsp/mm/miscellaneous.jsp" },
				{ "settingsPopupGrid", "/jsp/mm/popupgrid.jsp" }, { "mmLicense", "/jsp/mm/mmlicense.jsp" }, { "TestManager", "/jsp/mm/tmsettings.jsp" },
				{ "masterBagsMaster", "/jsp/mm/masterbagsmaster.jsp" } };
		for (String[] screen : screens) {
			assertEquals(screen[1], call(session, "action", screen[0]).getForwardedUrl());
			// userId equals "Administrator", the second value given to signedInSession, not the
			// "admin" sign-in name.
			assertEquals("Administrator", AppHarness.lastRequest().getAttribute("userId"));
			// String.valueOf lets the check pass whether the attribute holds a Boolean or the text
			// "false".
			assertEquals("false", String.valueOf(AppHarness.lastRequest().getAttribute("isUserLdap")));
		}
	}

	@Test
	public void checkSessionAndUserSendsASessionWithoutAUserToSignIn() throws Exception {
		// The session is made on the harness's servlet context with no sign-in, so it carries no
		// user.
		MockHttpSession session = new MockHttpSession(AppHarness.start());
		for (String screen : new String[] { "settingsPopupGrid", "mmLicense", "TestManager", "masterBagsMaster" }) {
			assertEquals("/jsp/platform/login.jsp", call(session, "action", screen).getForwardedUrl());
			// The same message and login forward are expected for each of the four actions in the
			// loop.
			assertEquals("Your session has ended. Please sign in again.", AppHarness.lastRequest().getAttribute("passwordwrong"));
		}
	}
}
