/*
 * Checks the forgotten-password flow against a GreenMail SMTP server that is started on a free
 * port before each test and stopped after it. The first test points the application's mail
 * settings at that server through the MappingServlet settings action, stores a user, and asks
 * Login to mail that user's sign-in details. It then checks that one message arrives with the
 * right recipient, subject, user id and the text "secret". The second test asks for an unknown
 * address and checks the refusal text and an empty mailbox.
 */
package com.brivonix.resourcemanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.brivonix.testsupport.AppHarness;

/**
 * P: forgotten password. The mail settings are saved through their settings action to a served
 * in-process SMTP server; the user's sign-in details then reach the user's mailbox.
 */
public class LoginServletForgotPasswordTest {

	/**
	 * A separate server per test, so no test sees mail sent by another.
	 */
	private GreenMail smtp;

	@Before
	public void startSmtp() {
		// dynamicPort avoids a fixed port clashing with another listener. The chosen port is read
		// back from the running server when the mail settings are saved.
		smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
	}

	@After
	public void stopSmtp() {
		smtp.stop();
	}

	/**
	 * Turns alternating key/value arguments into request parameters and dispatches them to the
	 * given path with the given session.
	 */
	private static MockHttpServletResponse call(String path, MockHttpSession session, String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return AppHarness.dispatch(path, session, p);
	}

	@Test
	public void forgottenPasswordIsMailedToTheUser() throws Exception {
		MockHttpSession admin = AppHarness.signedInSession("admin", "Administrator");
		// SSL, TLS and authentication are all turned off, which is what the plain in-process
		// GreenMail SMTP listener accepts.
		call("/MappingServlet.ads", admin, "action", "saveEmailDetails", "type", "save", "fromEmail", "noreply@example.com", "fromEmailPwd", "",
				"host", "127.0.0.1", "hostPort", String.valueOf(smtp.getSmtp().getPort()), "emailUseSSL", "0", "emailUseTSL", "0",
				"adminEmailUsername", "noreply@example.com", "emailPreferenceType", "smtp", "enableAuthentication", "false");
		// The nanoTime suffix keeps the user id, and so the mail address, unique across runs
		// against the same repository.
		String userId = "mail_" + System.nanoTime();
		UsersTest.storeUser(userId, "Forgetful");

		// A fresh, unauthenticated session stands in for a visitor on the sign-in page.
		MockHttpServletResponse response = call("/Login.ads", new MockHttpSession(AppHarness.start()), "action", "forgotPassword",
				"mailId", userId + "@example.com");
		assertEquals("/jsp/platform/forgotpassword.jsp", response.getForwardedUrl());
		// Waits up to ten seconds for one message. A false result means nothing arrived, and the
		// test fails.
		assertTrue(smtp.waitForIncomingEmail(10000, 1));
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals(userId + "@example.com", mail.getAllRecipients()[0].toString());
		assertTrue(mail.getSubject().startsWith("Mapping Manager Login Details"));
		String body = GreenMailUtil.getBody(mail);
		assertTrue(body, body.contains(userId) && body.contains("secret"));
	}

	@Test
	public void unknownAddressIsToldAndNothingIsSent() throws Exception {
		MockHttpServletResponse response = call("/Login.ads", new MockHttpSession(AppHarness.start()), "action", "forgotPassword",
				"mailId", "nobody-" + System.nanoTime() + "@example.com");
		assertTrue(response.getContentAsString().contains("Email does not exist"));
		// The mailbox belongs to this test alone, so zero messages means this request sent
		// nothing.
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}
