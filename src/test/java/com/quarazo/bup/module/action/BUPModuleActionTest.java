/*
 * Seeds the module table directly over JDBC with a parent and two children. It then reads modules
 * back through the getAllModules action and hides one child through updateModuleVisibility. listed
 * finds only top-level modules in the list the action puts on the request, so a child is reached
 * through its parent's sub-modules.
 */
package com.quarazo.bup.module.action;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;
import com.quarazo.bup.module.model.BUPModule;
import com.brivonix.util.ADSConnectionPool;

/** API: the modules the business user portal shows, through BUPModuleAction.ads. */
public class BUPModuleActionTest {

	/**
	 * Lists afresh on each call, so it reflects changes made since, and returns null when no
	 * top-level module has that id.
	 */
	private static BUPModule listed(int id) throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getAllModules");
		MockHttpServletResponse response = AppHarness.dispatch("/BUPModuleAction.ads", session, params);
		assertEquals("/jsp/api/bup-modules.jsp", response.getForwardedUrl());
		for (Object o : (List<?>) AppHarness.lastRequest().getAttribute("modules"))
			if (((BUPModule) o).getModuleId() == id)
				return (BUPModule) o;
		return null;
	}

	@Test
	public void modulesAreListedAndTheirVisibilitySet() throws Exception {
		AppHarness.start();
		// A clock-derived id keeps rows from earlier runs away from this run's three consecutive
		// ids.
		int id = (int) (System.nanoTime() % 1000000) + 5000;
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("INSERT INTO BUP_MODULES (MODULE_ID, MODULE_NAME, PARENT_KEY, MODULE_ORDER, MODULE_FORWARD) VALUES (?, ?, ?, ?, ?)")) {
			// Children point at the parent through PARENT_KEY as a string. Policies has
			// MODULE_ORDER 0 and Terms 1, the order the sub-module checks below expect. No
			// visibility value is inserted.
			Object[][] rows = { { id, "Glossary", null, 2, null }, { id + 1, "Terms", String.valueOf(id), 1, "bupterms" }, { id + 2, "Policies", String.valueOf(id), 0, null } };
			for (Object[] row : rows) {
				for (int i = 0; i < row.length; i++)
					ps.setObject(i + 1, row[i]);
				ps.executeUpdate();
			}
			// Commits only when the pool hands out a connection without auto-commit, so the
			// action's own connection can see the rows.
			if (!con.getAutoCommit())
				con.commit();
		}
		// the application's own modules, as the landing page has them
		assertEquals("Mapping Manager", listed(1).getModuleName());
		assertEquals("Resource Manager 1", listed(12).getModuleName() + " " + listed(12).getModuleVisibility());
		BUPModule glossary = listed(id);
		assertEquals("Glossary", glossary.getModuleName());
		// A child is not listed at top level.
		assertEquals(null, listed(id + 1));
		assertEquals(2, glossary.getSubModules().size());
		assertEquals("Policies", glossary.getSubModules().get(0).getModuleName());
		assertEquals("bupterms", glossary.getSubModules().get(1).getModuleForward());
		// Terms, inserted with no visibility, is listed as visible (1).
		assertEquals(1, glossary.getSubModules().get(1).getModuleVisibility());

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "updateModuleVisibility");
		// The request is a JSON object from module id to visibility. Hiding the child leaves the
		// parent at 1.
		params.put("moduleVisisbilityReq", "{\"" + (id + 1) + "\":0}");
		AppHarness.dispatch("/BUPModuleAction.ads", AppHarness.signedInSession("admin", "Administrator"), params);
		assertEquals(0, listed(id).getSubModules().get(1).getModuleVisibility());
		assertEquals(1, listed(id).getModuleVisibility());
	}
}
