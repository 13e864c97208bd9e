/*
 * Checks, against the database reached through ADSConnectionPool, that a deleteCodeset request
 * posted to the codeset servlet removes one codeset and its code values and leaves a second
 * codeset of the same category in place. The sql helper does the direct setup and the count
 * checks. The test seeds a category, two codesets and one code value, dispatches the request with
 * a signed-in administrator session, then reads the response text and three counts.
 */
package com.brivonix.codesetmanager.vo;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

/** CSM: deleting a codeset of a category removes that codeset and its code values only. */
public class DeleteCodesetTest {

	/**
	 * Runs one statement with its values bound in order from parameter 1. A statement starting
	 * with SELECT returns the first column of its first row. Any other statement returns the first
	 * generated key, or 0 when the driver reports none. The SELECT test is case-sensitive and
	 * allows no leading space.
	 */
	static int sql(String sql, Object... values) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			if (sql.startsWith("SELECT"))
				try (ResultSet rs = ps.executeQuery()) {
					// The result of next() is not checked, so a query must yield a row; COUNT(*)
					// always does.
					rs.next();
					return rs.getInt(1);
				}
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				return keys.next() ? keys.getInt(1) : 0;
			}
		}
	}

	@Test
	public void deleteCodesetRemovesTheCodesetOfTheCategory() throws Exception {
		AppHarness.start();
		// The category id comes from the key generator and is inserted explicitly, while the
		// codesets below take database-generated ids returned by sql.
		int category = (int) IDGenerator.getNextKey(ICCConstants.CATEGORY_TYPE);
		sql("INSERT INTO CSM_CATEGORY (CATEGORY_ID, CATEGORY_NAME) VALUES (?, 'SH-Del-Category')", category);
		int codeset = sql("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('SH-Del-Codeset', ?)", category);
		// A second codeset in the same category; its row must survive, showing the delete is
		// limited by codeset id and not by category.
		int other = sql("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('SH-Del-Kept', ?)", category);
		sql("INSERT INTO CSM_CODE_VALUE (CODESET_ID, CATEGORY_ID, CODE_NAME, CODE_VALUE) VALUES (?, ?, 'Yes', 'Y')", codeset, category);
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "deleteCodeset");
		params.put("codesetId", String.valueOf(codeset));
		params.put("categoryId", String.valueOf(category));

		AppHarness.dispatch("/CodesetManagerServlet.ads", AppHarness.signedInSession("admin", "Administrator"), params);

		// The servlet answers the string true on success.
		assertEquals("true", AppHarness.lastRequest().getAttribute("responseText"));
		assertEquals(0, sql("SELECT COUNT(*) FROM CSM_CODESET WHERE CODESET_ID = ?", codeset));
		assertEquals(0, sql("SELECT COUNT(*) FROM CSM_CODE_VALUE WHERE CODESET_ID = ?", codeset));
		assertEquals(1, sql("SELECT COUNT(*) FROM CSM_CODESET WHERE CODESET_ID = ?", other));
	}
}
