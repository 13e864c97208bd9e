/*
 * Starts the application harness and builds a JSP page context around a mock request, session and
 * response. It then runs the LanguageProperty tag's start and returns what the tag wrote. The
 * session attribute languageBundle selects the language, and leaving it unset is also tested.
 */
package com.brivonix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

import com.brivonix.testsupport.AppHarness;

/** P: the language tag prints a key's text in the session's language, from the languages start-up loads. */
public class LanguagePropertyTest {

	/**
	 * AppHarness.start() supplies the servlet context that every mock object here is built on. The
	 * page writer is flushed so its buffered output reaches the mock response before the body is
	 * read.
	 */
	private static String print(String key, String language) throws Exception {
		MockServletContext context = AppHarness.start();
		MockHttpServletRequest request = new MockHttpServletRequest(context);
		MockHttpSession session = new MockHttpSession(context);
		// A null language leaves languageBundle unset, so the tag's behaviour without a session
		// language is tested.
		if (language != null) {
			session.setAttribute("languageBundle", language);
		}
		request.setSession(session);
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockPageContext page = new MockPageContext(context, request, response);
		LanguageProperty tag = new LanguageProperty();
		tag.setPageContext(page);
		tag.setKey(key);
		tag.doStartTag();
		page.getOut().flush();
		return response.getContentAsString();
	}

	@Test
	public void keyIsPrintedInTheSessionLanguage() throws Exception {
		assertEquals("User deleted successfully.", print("com.ads.mm.stb.alert.successdeluser", "English_en_US"));
		// With no session language the tag still yields the same English text.
		assertEquals("User deleted successfully.", print("com.ads.mm.stb.alert.successdeluser", null));
	}

	@Test
	public void unknownKeyPrintsNothing() throws Exception {
		// A key with no text writes an empty body, not the key itself or an error.
		assertEquals("", print("com.ads.no.such.key", "English_en_US"));
	}
}
