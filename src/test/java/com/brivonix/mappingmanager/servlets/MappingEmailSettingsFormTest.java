/*
 * Saves the mail-server settings and then the map e-mail settings through MappingServlet, loads
 * the e-mail settings form, and checks that the MappingManagerForm shows both again. Server, port,
 * SSL/TLS flags and the new-map subject and message are all compared.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ads.forms.MappingManagerForm;

/** MM: the e-mail settings tab shows again the server and the map e-mails saved in it. */
public class MappingEmailSettingsFormTest {

	@Test
	public void theSavedMailServerAndMapMailsFillTheForm() throws Exception {
		// SSL and TLS are posted as "0", authentication is off and the password is empty.
		call("/MappingServlet.ads", "action", "saveEmailDetails", "type", "save", "fromEmail", "mm3@example.com", "fromEmailPwd", "", "host", "127.0.0.1",
				"hostPort", "2526", "emailUseSSL", "0", "emailUseTSL", "0", "adminEmailUsername", "mm3@example.com", "emailPreferenceType", "smtp",
				"enableAuthentication", "false");
		// The @...@ placeholders are posted as plain text.
		call("/MappingServlet.ads", "action", "saveMMEmailDetails", "type", "save", "sendEmailOnNewMapCreation", "true", "sendEmailOnNewMapCreationSubject",
				"New map @targetMappingName@", "sendEmailOnNewMapCreationMessage", "Note: @comments@");
		assertEquals("/jsp/mm/emailformdetails.jsp", call("/MappingServlet.ads", "action", "loadEmailSettingsForm").getForwardedUrl());
		MappingManagerForm form = (MappingManagerForm) attr("MappingManagerForm");
		// Three fields are joined with spaces so one assertion checks them all.
		assertEquals("mm3@example.com 127.0.0.1 2526", form.getFromEmail() + " " + form.getHost() + " " + form.getHostPort());
		// the flags are shown as 0/1 check boxes
		assertEquals("0 0 1", form.getEmailUseSSL() + " " + form.getEmailUseTSL() + " " + form.getSendEmailOnNewMapCreation());
		// The placeholders come back unchanged, not filled in.
		assertEquals("New map @targetMappingName@", form.getSendEmailOnNewMapCreationSubject());
		assertEquals("Note: @comments@", form.getSendEmailOnNewMapCreationMessage());
	}
}
