/*
 * Drives the plugin screens through AppHarness.dispatch with an administrator session and reads
 * results from the attributes the actions set. Two plugins are added, one with empty access and
 * one Private, and read back from the getPlugins listing. The popup grid is then checked for an
 * administrator and for a public-role user, and one plugin is edited. Its icon is fetched through
 * the image action before and after bytes are written straight into PLUGINS, and finally it is
 * deleted. All steps share one database state, so they must run in this order.
 */
package com.brivonix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;

/** P: plugins added, edited, listed, their icon served (ImageAction) and removed, through the real actions. */
public class PluginsTest {

	/**
	 * kv holds name and value pairs in turn and must have an even length, since kv[i + 1] is read
	 * for each name. A later duplicate name overwrites the earlier value in the map.
	 */
	private static MockHttpServletResponse call(MockHttpSession session, String path, String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return AppHarness.dispatch(path, session, p);
	}

	/**
	 * Runs the getPlugins listing and scans pluginList for the row whose PLUGIN_NAME equals title.
	 * It returns null when no row matches, which the last assertions use to show a deletion.
	 */
	private static Map<String, Object> listed(MockHttpSession session, String title) throws Exception {
		call(session, "/Plugins.ads", "action", "getPlugins");
		for (Object row : (List<?>) AppHarness.lastRequest().getAttribute("pluginList")) {
			if (title.equals(((Map<?, ?>) row).get("PLUGIN_NAME"))) {
				@SuppressWarnings("unchecked")
				Map<String, Object> plugin = (Map<String, Object>) row;
				return plugin;
			}
		}
		return null;
	}

	@Test
	public void pluginsAreAddedEditedListedAndRemoved() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		// Titles are made unique per run so lookups by name cannot match plugins left by earlier
		// runs.
		String wiki = "Wiki" + System.nanoTime();
		String jira = "Jira" + System.nanoTime();
		assertEquals("/jsp/platform/plugins-success.jsp", call(session, "/Plugins.ads", "action", "updatePlugin", "operation", "addPlugin",
				"pluginTitle", wiki, "pluginDesc", "docs", "pluginURL", "http://wiki", "access", "").getForwardedUrl());
		assertEquals("add", AppHarness.lastRequest().getAttribute("flag"));
		call(session, "/Plugins.ads", "action", "updatePlugin", "operation", "addPlugin", "pluginTitle", jira, "pluginDesc", "tickets",
				"pluginURL", "http://jira", "access", "Private", "rowIds", "1");

		Map<String, Object> plugin = listed(session, wiki);
		// The plugin added with empty access is listed as Public.
		assertEquals("Public", plugin.get("PLUGIN_ACCESS"));
		assertEquals("http://wiki", plugin.get("PLUGIN_URL"));
		// The second plugin, added with rowIds 1, is expected at order 2.
		assertEquals(2, ((Number) listed(session, jira).get("PLUGIN_ORDER")).intValue());

		assertEquals("/jsp/platform/plugins-popupgrid.jsp", call(session, "/Plugins.ads", "action", "pluginPopupGrid").getForwardedUrl());
		String grid = AppHarness.lastRequest().getAttribute("pluginList").toString();
		assertTrue(grid, grid.contains(wiki) && grid.contains(jira));
		// A new user with the public role sees the Public plugin but not the Private one.
		call(AppHarness.signedInSession("viewer" + System.nanoTime(), "public"), "/Plugins.ads", "action", "pluginPopupGrid");
		grid = AppHarness.lastRequest().getAttribute("pluginList").toString();
		assertTrue(grid, grid.contains(wiki) && !grid.contains(jira));
		String id = plugin.get("PLUGIN_ID").toString();
		call(session, "/Plugins.ads", "action", "updatePlugin", "operation", "editPlugin", "pluginId", id, "pluginTitle", wiki + "b",
				"pluginDesc", "docs2", "pluginURL", "http://wiki2", "access", "Public");
		assertEquals("http://wiki2", listed(session, wiki + "b").get("PLUGIN_URL"));
		// The add action with rowIds set to the edited id must put the edited title into
		// responseText.
		call(session, "/Plugins.ads", "action", "add", "rowIds", id);
		assertFalse(AppHarness.lastRequest().getAttribute("responseText").toString().indexOf(wiki + "b") < 0);

		// Before any icon is stored, the image action serves images/no-image.png from the web app,
		// compared here by length.
		byte[] noImage = call(session, "/ImageAction.ads", "IMG_ID", id).getContentAsByteArray();
		assertEquals(new java.io.File(AppHarness.WEBAPP, "images/no-image.png").length(), noImage.length);
		// Arbitrary bytes are written directly to PLUGIN_ICON, and the action must return them
		// unchanged.
		byte[] icon = "GIF89a-an-icon-of-the-wiki".getBytes("UTF-8");
		try (java.sql.Connection c = ADSConnectionPool.getConnection();
				java.sql.PreparedStatement s = c.prepareStatement("UPDATE PLUGINS SET PLUGIN_ICON = ? WHERE PLUGIN_ID = ?")) {
			s.setBytes(1, icon);
			s.setInt(2, Integer.parseInt(id));
			s.executeUpdate();
		}
		org.junit.Assert.assertArrayEquals(icon, call(session, "/ImageAction.ads", "IMG_ID", id).getContentAsByteArray());

		// Deletion goes through the DWR manager action. The deleted plugin must be gone from the
		// listing while the other one remains.
		call(session, "/DWRManagerAction.ads", "action", "deletePlugin", "pluginId", id);
		assertEquals(null, listed(session, wiki + "b"));
		assertNotNull(listed(session, jira));
	}
}
