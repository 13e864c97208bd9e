/*
 * Inserts code automation templates straight into CAT_TEMPLATES, then reads them back two ways:
 * through the getRunCatDetails action dispatched to /CATAction.ads, and through
 * CatFormDao.getCatForm. The template helper starts the harness before it takes a pooled
 * connection, so a test can call it first.
 */
package com.brivonix.cat.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.cat.form.CATForm;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

import unnamed.CatFormDao;

/** WF: a code automation template as the run dialog and the run read it (CatFormDao.getCatForm). */
public class RunCatDetailsTest {

	/**
	 * Returns the key generated for the new row, which the tests pass on as the catId.
	 */
	static int template(String name, int tabId, String uploadXml) throws Exception {
		AppHarness.start();
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_TAB_ID, CAT_UPLOAD_XML) VALUES (?, ?, ?)",
						Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, name);
			ps.setInt(2, tabId);
			ps.setString(3, uploadXml);
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				// A single-row insert yields one generated-key row, and getInt(1) reads its first
				// column.
				keys.next();
				return keys.getInt(1);
			}
		}
	}

	@Test
	public void getRunCatDetailsAnswersTheTemplatesFlagsEncodedForJavaScript() throws Exception {
		int catId = template("SH-Run-Template", 3, "1");
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getRunCatDetails");
		params.put("catId", String.valueOf(catId));

		MockHttpServletResponse response = AppHarness.dispatch("/CATAction.ads", AppHarness.signedInSession("admin", "Administrator"), params);

		String body = response.getContentAsString();
		// The JSON in the body has its quotes and colons written as JavaScript hex escapes, so
		// each assertion searches for the escaped form, such as \x22catId\x22\x3A followed by the
		// new id.
		assertTrue(body, body.contains("\\x22catId\\x22\\x3A" + catId));
		assertTrue(body, body.contains("\\x22isDialogBoxCtxt\\x22\\x3Atrue"));
		assertTrue(body, body.contains("\\x22isMappingCtxt\\x22\\x3Afalse"));
	}

	@Test
	public void getCatFormGivesTheTemplatesTabAndUploadFlag() throws Exception {
		int catId = template("SH-Tab-Template", 7, "0");

		// The id goes in as a string, and the tab id 7 and the upload flag "0" come back as
		// strings.
		CATForm form = CatFormDao.getCatForm(String.valueOf(catId));

		assertEquals("7", form.getCatTabId());
		assertEquals("0", form.getCatUploadXml());
	}
}
