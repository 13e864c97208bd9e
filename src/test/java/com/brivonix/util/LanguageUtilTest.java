/*
 * Seeds a row into LANGUAGE_PREFERENCES, runs LanguageUtil.main and captures what it logs through
 * a java.util.logging handler on ApplicationUtil's logger. Afterwards getLangProperty must resolve
 * both a key from the language files and the seeded repository key, so main's load keeps both
 * sources.
 */
package com.brivonix.util;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;

import com.brivonix.testsupport.AppHarness;

/** P: the developer main of LanguageUtil, run on the open repository: it prints the default language's text of a key; the file's texts merged with the repository's. */
public class LanguageUtilTest {

	@Test
	public void mainLoadsTheFileTextsAndTheRepositorysOwnKeys() throws Exception {
		AppHarness.start();
		// System.nanoTime makes the key unique per run, so the insert does not clash with rows
		// left by earlier runs.
		String key = "test.languageutil." + System.nanoTime();
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement s = c.prepareStatement("INSERT INTO LANGUAGE_PREFERENCES (LANG_KEY, LANGUAGE_NAME, LANG_VALUE) VALUES (?, ?, ?)")) {
			s.setString(1, key);
			s.setString(2, "English_en_US");
			s.setString(3, "Kept in the repository");
			s.executeUpdate();
		}
		final java.util.List<Object> printed = new java.util.ArrayList<Object>();
		java.util.logging.Handler handler = new java.util.logging.Handler() {
			@Override
			public void publish(java.util.logging.LogRecord record) {
				// Only records with this exact message pattern are counted; parameter 1 is the
				// printed text, so the list gets one entry per key that main prints.
				if ("Key [{0}]: {1}".equals(record.getMessage())) {
					printed.add(record.getParameters()[1]);
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		java.util.logging.Logger log = java.util.logging.Logger.getLogger(ApplicationUtil.class.getName());
		// The handler is removed in finally so it does not stay on the shared logger and catch
		// records from later tests.
		log.addHandler(handler);
		try {
			LanguageUtil.main(new String[0]);
		} finally {
			log.removeHandler(handler);
		}
		// List toString wraps the entries in brackets, so this proves exactly one key was printed,
		// with the expected text.
		assertEquals("[You have signed out successfully.]", printed.toString());
		assertEquals("You have signed out successfully.", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.successlogout"));
		assertEquals("Kept in the repository", LanguageUtil.getLangProperty("English_en_US", key));
	}
}
