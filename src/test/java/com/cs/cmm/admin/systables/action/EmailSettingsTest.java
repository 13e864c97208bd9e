package com.cs.cmm.admin.systables.action;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import com.cs.cmm.admin.systables.form.EmailSettings;
import com.cs.cmm.projects.action.ReleaseManagerTest;

/** CMM: the release manager's mail settings and its saved mail command. */
public class EmailSettingsTest {

	private static EmailSettings shown() throws Exception {
		ReleaseManagerTest.call("/EmailSettingsAction.ads", "action", "edit");
		return (EmailSettings) ReleaseManagerTest.attr("emailSettingsForm");
	}

	private static void update(EmailSettings s) throws Exception {
		ReleaseManagerTest.call("/EmailSettingsAction.ads", "action", "update", "emailHostName", v(s.getEmailHostName()), "adminEmailId",
				v(s.getAdminEmailId()), "emailSMTPPort", String.valueOf(s.getEmailSMTPPort()), "migrationObjectSendingSubject",
				v(s.getMigrationObjectSendingSubject()));
	}

	private static String v(String value) {
		return value == null ? "" : value;
	}

	@Test
	public void settingsAreSavedAndShownAgain() throws Exception {
		EmailSettings before = shown();
		ReleaseManagerTest.call("/EmailSettingsAction.ads", "action", "update", "emailHostName", "smtp.h.example", "adminEmailId", "rm@h.example",
				"emailSMTPPort", "2525", "migrationObjectSendingSubject", "Release object ready");
		assertEquals("Email settings successfully updated", ReleaseManagerTest.attr("result"));
		EmailSettings after = shown();
		assertEquals("smtp.h.example", after.getEmailHostName());
		assertEquals("rm@h.example", after.getAdminEmailId());
		assertEquals(2525, after.getEmailSMTPPort());
		assertEquals("Release object ready", after.getMigrationObjectSendingSubject());
		update(before);
	}

	@Test
	public void mailCommandIsSavedAndReadBack() throws Exception {
		String type = "H" + System.nanoTime();
		ReleaseManagerTest.call("/EmailSettingsAction.ads", "action", "saveEmailcommand", "jsonString",
				new JSONObject().put("objectType", type).put("command", "sendmail -t").toString());
		assertEquals("true`Command Saved Successfully", ReleaseManagerTest.attr("responseText"));
		JSONObject read = new JSONObject(ReleaseManagerTest.call("/EmailSettingsAction.ads", "action", "getEmailcommand", "objectType", type).getContentAsString());
		assertEquals("sendmail -t", read.getString("command"));
	}
}
