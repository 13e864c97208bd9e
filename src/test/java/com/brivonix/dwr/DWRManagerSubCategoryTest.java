/*
 * Saves a sub-category at the top (parent "0") and a child under it directly through DWRManager,
 * then reads the child's CSM_CATEGORY row by the id the save answered. The row's parent column
 * must equal the parent's answered id and its description must be "d".
 */
package com.brivonix.dwr;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

/** CSM through DWR: a sub-category saved from the page answers the id that its row holds. */
public class DWRManagerSubCategoryTest {

	@Test
	public void aSavedSubCategoryAnswersTheIdOfItsRow() throws Exception {
		AppHarness.start();
		// The nanoTime suffix keeps the names apart between runs against the same database; the
		// answered id string is passed on as the child's parent.
		String parent = DWRManager.saveSubCategoryDetails("SubIdParent" + System.nanoTime(), "", "admin", "0");
		String child = DWRManager.saveSubCategoryDetails("SubIdChild" + System.nanoTime(), "d", "admin", parent);
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("SELECT PARENT_CATEGORY_ID, CATEGORY_DESC FROM CSM_CATEGORY WHERE CATEGORY_ID = ?")) {
			ps.setInt(1, Integer.parseInt(child));
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				assertEquals(parent, rs.getString(1));
				assertEquals("d", rs.getString(2));
			}
		}
	}
}
