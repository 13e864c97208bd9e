/*
 * Tests the release manager's mail settings through ReleaseManagerTest.call and attr, which
 * dispatch an action and read what it set. smtp starts a GreenMail server on a free port and saves
 * it as the application's SMTP server, so test mail is received in-process. The other tests send
 * through a custom command, round-trip the settings form and a saved mail command, and check that
 * loaded preferences hide the sender password. That last test restores password-free settings by
 * calling smtp in finally.
 */
package com.cs.cmm.admin.systables.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.mail.internet.MimeMessage;

import org.apache.commons.io.FileUtils;

import org.json.JSONObject;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.brivonix.testsupport.AppHarness;
import com.cs.cmm.admin.systables.form.EmailSettings;
import com.cs.cmm.projects.action.ReleaseManagerTest;

/** CMM: the release manager's mail settings and its saved mail command. */
public class EmailSettingsTest {

	/**
	 * Opens the settings form with edit and returns the form object the action puts under
	 * emailSettingsForm.
	 */
	private static EmailSettings shown() throws Exception {
		ReleaseManagerTest.call("/EmailSettingsAction.ads", "action", "edit");
		return (EmailSettings) ReleaseManagerTest.attr("emailSettingsForm");
	}

	/**
	 * Sends a form back through update, and settingsAreSavedAndShownAgain uses it to restore the
	 * earlier values. v maps null fields to empty strings so every parameter carries a value.
	 */
	private static void update(EmailSettings s) throws Exception {
		ReleaseManagerTest.call("/EmailSettingsAction.ads", "action", "update", "emailHostName", v(s.getEmailHostName()), "adminEmailId",
				v(s.getAdminEmailId()), "emailSMTPPort", String.valueOf(s.getEmailSMTPPort()), "migrationObjectSendingSubject",
				v(s.getMigrationObjectSendingSubject()));
	}

	private static String v(String value) {
		return value == null ? "" : value;
	}

	/** An in-process SMTP server, named as the application's SMTP server in the mail settings (as the settings screen saves them). */
	public static GreenMail smtp() throws Exception {
		// dynamicPort picks a free port, so the saved hostPort is read from the running server
		// rather than fixed.
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		// Saved as plain SMTP with SSL, TLS and authentication off and an empty password, which
		// suits the open local server.
		ReleaseManagerTest.call("/MappingServlet.ads", "action", "saveEmailDetails", "type", "save", "fromEmail", "rm@example.com", "fromEmailPwd", "", "host",
				"127.0.0.1", "hostPort", String.valueOf(smtp.getSmtp().getPort()), "emailUseSSL", "0", "emailUseTSL", "0", "adminEmailUsername", "rm@example.com",
				"emailPreferenceType", "smtp", "enableAuthentication", "false");
		return smtp;
	}

	@Test
	public void testMailReachesTheGivenAddressesThroughTheSmtpServer() throws Exception {
		GreenMail smtp = smtp();
		JSONObject saved = new JSONObject(ReleaseManagerTest.call("/EmailSettingsAction.ads", "action", "loadEmailPreferences").getContentAsString());
		// The three saved fields are joined into one string so a single assertion shows all of
		// them when it fails.
		assertEquals("rm@example.com 127.0.0.1 " + smtp.getSmtp().getPort(), saved.getString("fromEmail") + " " + saved.getString("host") + " " + saved.getString("hostPort"));
		// The smtpSettings object travels inside the mail request itself, pointing at the same
		// local host and port.
		JSONObject settings = new JSONObject().put("adminEmailUsername", "rm@example.com").put("fromEmailPwd", "").put("host", "127.0.0.1")
				.put("emailUseTSL", "false").put("hostPort", String.valueOf(smtp.getSmtp().getPort())).put("fromEmail", "rm@example.com").put("emailUseSSL", "false");
		String mail = new JSONObject().put("messageBody", "Mail works").put("subject", "Test mail").put("toEmailId", "a@example.com,b@example.com")
				.put("ccList", "c@example.com").put("fromEmailId", "rm@example.com").put("preferenceType", "smtp").put("smtpSettings", settings).toString();
		try {
			ReleaseManagerTest.call("/EmailSettingsAction.ads", "action", "sendTestMail", "jsonString", mail);
			assertEquals("true`Mail Sent Successfully", ReleaseManagerTest.attr("responseText"));
			// GreenMail keeps one received message per recipient, so two To addresses and one CC
			// give three.
			assertEquals(3, smtp.getReceivedMessages().length);
			MimeMessage received = smtp.getReceivedMessages()[0];
			assertEquals("Test mail", received.getSubject());
			assertEquals("rm@example.com", received.getFrom()[0].toString());
			assertEquals("c@example.com", received.getRecipients(javax.mail.Message.RecipientType.CC)[0].toString());
			assertTrue(GreenMailUtil.getBody(received).contains("Mail works"));
		} finally {
			// Stopped in finally so the port is released even when an assertion fails. The send
			// after it then finds no server and must report failure.
			smtp.stop();
		}
		ReleaseManagerTest.call("/EmailSettingsAction.ads", "action", "sendTestMail", "jsonString", mail);
		assertEquals("false`Mail Failed to send", ReleaseManagerTest.attr("responseText"));
	}

	@Test
	public void aCustomMailCommandGetsTheSubjectAndMessageAsTyped() throws Exception {
		AppHarness.start();
		// A temporary file receives the command's output and is deleted in finally.
		File sent = File.createTempFile("mail", ".txt");
		Properties settings = new Properties();
		settings.put("preferenceType", "customCmd");
		// The command writes @subject@ and @message@, after substitution, into the temporary file.
		// Reading the file back shows the values arrive exactly as given, including the apostrophe
		// in the message.
		settings.put("code", "printf '%s|%s' @subject@ @message@ > " + sent.getAbsolutePath());
		EmailContext mail = new EmailContext("a@example.com");
		mail.setSubject("Weekly report");
		mail.setEmailContent("Tom's table is ready");
		try {
			// EmailUtil is called directly with a Properties object, not through a request, once
			// the harness has started.
			assertTrue(EmailUtil.testEmailService(mail, settings).isRequestSuccess());
			assertEquals("Weekly report|Tom's table is ready", FileUtils.readFileToString(sent, StandardCharsets.UTF_8));
		} finally {
			sent.delete();
		}
	}

	@Test
	public void settingsAreSavedAndShownAgain() throws Exception {
		// The current settings are kept so update(before) can put them back at the end.
		EmailSettings before = shown();
		ReleaseManagerTest.call("/EmailSettingsAction.ads", "action", "update", "emailHostName", "smtp.h.example", "adminEmailId", "rm@h.example",
				"emailSMTPPort", "2525", "migrationObjectSendingSubject", "Release object ready");
		assertEquals("Email settings successfully updated", ReleaseManagerTest.attr("result"));
		EmailSettings after = shown();
		assertEquals("smtp.h.example", after.getEmailHostName());
		assertEquals("rm@h.example", after.getAdminEmailId());
		// The port sent as the text 2525 comes back as the int 2525.
		assertEquals(2525, after.getEmailSMTPPort());
		assertEquals("Release object ready", after.getMigrationObjectSendingSubject());
		update(before);
	}

	@Test
	public void mailCommandIsSavedAndReadBack() throws Exception {
		// The object type is unique per run, so the command read back is the one just saved.
		String type = "H" + System.nanoTime();
		ReleaseManagerTest.call("/EmailSettingsAction.ads", "action", "saveEmailcommand", "jsonString",
				new JSONObject().put("objectType", type).put("command", "sendmail -t").toString());
		assertEquals("true`Command Saved Successfully", ReleaseManagerTest.attr("responseText"));
		JSONObject read = new JSONObject(ReleaseManagerTest.call("/EmailSettingsAction.ads", "action", "getEmailcommand", "objectType", type).getContentAsString());
		assertEquals("sendmail -t", read.getString("command"));
	}

	@Test
	public void loadedPreferencesDoNotShowTheSenderPassword() throws Exception {
		ReleaseManagerTest.call("/MappingServlet.ads", "action", "saveEmailDetails", "type", "save", "fromEmail", "rm@example.com", "fromEmailPwd", "secret", "host",
				"127.0.0.1", "hostPort", "25", "emailUseSSL", "0", "emailUseTSL", "0", "adminEmailUsername", "rm@example.com", "emailPreferenceType", "smtp",
				"enableAuthentication", "false");
		try {
			JSONObject loaded = new JSONObject(ReleaseManagerTest.call("/EmailSettingsAction.ads", "action", "loadEmailPreferences").getContentAsString());
			assertEquals("rm@example.com", loaded.getString("fromEmail"));
			// The password saved just above comes back as an empty string.
			assertEquals("", loaded.getString("fromEmailPwd"));
		} finally {
			smtp().stop(); // saved again without a password, as the other tests save them
		}
	}
}
