/*
 * Checks the mapping servlet's new-map e-mail against a GreenMail SMTP server that is started on a
 * free port before each test and stopped after it. The test first saves mail settings that point
 * at that port and saves the subject and message templates. It then assigns a new user to a fresh
 * project and adds a map with mailing ticked. Finally it checks the received message's recipient,
 * subject and body, with the placeholders filled in.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.brivonix.resourcemanager.servlets.UsersTest;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

/** MM: the mapping mail texts are saved, and a new map, created with "send e-mail" ticked, is announced to the project's users through the set SMTP server. */
public class MappingMailTest {

	private GreenMail smtp;

	@Before
	public void startSmtp() {
		// dynamicPort lets the server take any free port, and the port it actually got is the one
		// passed to the saved settings below.
		smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
	}

	@After
	public void stopSmtp() {
		smtp.stop();
	}

	@Test
	public void aNewMapIsMailedToTheProjectsUsers() throws Exception {
		call("/MappingServlet.ads", "action", "saveEmailDetails", "type", "save", "fromEmail", "noreply@example.com", "fromEmailPwd", "", "host",
				"127.0.0.1", "hostPort", String.valueOf(smtp.getSmtp().getPort()), "emailUseSSL", "0", "emailUseTSL", "0", "adminEmailUsername",
				"noreply@example.com", "emailPreferenceType", "smtp", "enableAuthentication", "false");
		call("/MappingServlet.ads", "action", "saveMMEmailDetails", "type", "save", "sendEmailOnNewMapCreation", "true",
				"sendEmailOnNewMapCreationSubject", "New map @targetMappingName@", "sendEmailOnNewMapCreationMessage", "Note: @comments@");
		String projectId = MmFixture.project();
		String userId = MmFixture.unique("mmmail");
		UsersTest.storeUser(userId, "Mapper");
		MmFixture.sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID, ASSIGNED_ROLE) VALUES (?, ?, ?)", Integer.parseInt(projectId), userId, "Analyst");

		call("/MappingServlet.ads", "action", "addMapping", "projId", projectId, "subId", "", "mapName", "Mailed", "mapDescription", "m",
				"sendEmailOnNewMapCreation", "true", "emailComments", "please review");
		assertTrue(MmFixture.text(), MmFixture.text().startsWith("success`"));
		// Waits up to ten seconds for at least one message; a false return fails the test.
		assertTrue(smtp.waitForIncomingEmail(10000, 1));
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals(userId + "@example.com", mail.getAllRecipients()[0].toString());
		// The saved subject's @targetMappingName@ is replaced by the new map's name, so "New map
		// @targetMappingName@" becomes "New map Mailed".
		assertEquals("New map Mailed", mail.getSubject());
		String body = GreenMailUtil.getBody(mail);
		// Likewise @comments@ in the message is filled from emailComments.
		assertTrue(body, body.contains("Note: please review"));
	}
}
