/*
 * Inserts two texts for one key into LANGUAGE_PREFERENCES through the pooled connection, runs the
 * servlet's GET against a mock request, and checks the XML it writes. The key ends in
 * System.nanoTime(), so each run works on its own key.
 */
package com.brivonix.mappingmanager.util;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

/** MM: the language tree grid lists each kept text under its key, in its language's column. */
public class TreeGridServletTest {

	@Test
	public void theLanguageGridShowsEachKeysTextInItsLanguageColumn() throws Exception {
		AppHarness.start();
		String key = "mm.treegrid." + System.nanoTime();
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("INSERT INTO LANGUAGE_PREFERENCES (LANG_KEY, LANGUAGE_NAME, LANG_VALUE) VALUES (?, ?, ?)")) {
			for (String[] text : new String[][] { { "English_en_US", "Good day" }, { "French_fr", "Bonjour" } }) {
				ps.setString(1, key);
				ps.setString(2, text[0]);
				ps.setString(3, text[1]);
				ps.executeUpdate();
			}
			// A commit is needed only when the pool hands out a manual-commit connection; without
			// it, the rows may stay invisible to the servlet's own connection.
			if (!con.getAutoCommit()) {
				con.commit();
			}
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		new TreeGridServlet().service(new MockHttpServletRequest("GET", "/TreeGridServlet"), response);

		String xml = response.getContentAsString();
		// Each row's language cells come in the servlet's column order: English fills the first
		// cell and French the third, with the other cells empty.
		assertTrue(xml, xml.contains("<cell style=\" background-color:#DEEDFF\">" + key + "</cell><cell>Good day</cell><cell></cell><cell></cell>"));
		assertTrue(xml, xml.contains(key + "</cell><cell></cell><cell></cell><cell>Bonjour</cell>"));
	}
}
