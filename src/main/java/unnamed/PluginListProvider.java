package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The plugins (PLUGINS): links to outside applications shown to the users. A plugin's access is
 * "Public" (everyone sees it) or "Private" (only the user who added it).
 */
public class PluginListProvider {

	private static final Logger logger = Logger.getLogger(PluginListProvider.class);

	/**
	 * The plugins in display order, each as a map of PLUGIN_ID, PLUGIN_NAME, PLUGIN_DESCRIPTION,
	 * PLUGIN_URL, PLUGIN_ACCESS, PLUGIN_ORDER and CREATED_BY; with accessibleOnly, only those the
	 * user may see.
	 */
	public static List<Map<String, Object>> getPluginList(String userId, boolean accessibleOnly) {
		String sql = "SELECT PLUGIN_ID, PLUGIN_NAME, PLUGIN_DESCRIPTION, PLUGIN_URL, PLUGIN_ACCESS, PLUGIN_ORDER, CREATED_BY FROM PLUGINS";
		try {
			return accessibleOnly
					? EnvironmentProcedures.rows(sql + " WHERE ISNULL(PLUGIN_ACCESS, 'Public') <> 'Private' OR CREATED_BY = ? ORDER BY PLUGIN_ORDER, PLUGIN_ID", userId)
					: EnvironmentProcedures.rows(sql + " ORDER BY PLUGIN_ORDER, PLUGIN_ID");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getPluginList for user: " + userId, e);
			return new ArrayList<Map<String, Object>>();
		}
	}

	/**
	 * Every plugin, for the plugin administration.
	 */
	public static List<Map<String, Object>> getPluginList(String userId) {
		return getPluginList(userId, false);
	}

	public static List<Map<String, Object>> listPlugins(String userId) {
		return getPluginList(userId, false);
	}

	public static List<Map<String, Object>> getPluginGridList(String userId, boolean accessibleOnly) {
		return getPluginList(userId, accessibleOnly);
	}

	public static boolean removePlugin(String pluginId) {
		try {
			return EnvironmentProcedures.update("DELETE FROM PLUGINS WHERE PLUGIN_ID = ?", Integer.parseInt(pluginId.trim())) > 0;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method removePlugin for plugin: " + pluginId, e);
			return false;
		}
	}

	/**
	 * Orders the plugins as the comma separated ids are.
	 */
	public static boolean savePluginRows(String pluginIds) {
		try {
			int order = 1;
			for (String id : pluginIds.split(",")) {
				if (!id.trim().isEmpty()) {
					EnvironmentProcedures.update("UPDATE PLUGINS SET PLUGIN_ORDER = ? WHERE PLUGIN_ID = ?", order++, Integer.parseInt(id.trim()));
				}
			}
			return true;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method savePluginRows for plugins: " + pluginIds, e);
			return false;
		}
	}

	/**
	 * Every plugin as a JSON array of {PLUGIN_ID, PLUGIN_NAME, PLUGIN_URL, PLUGIN_ACCESS,
	 * PLUGIN_ORDER}, in display order, for the plugin forms (names already taken, plugin to edit).
	 */
	public static String getPluginResponseText() {
		org.json.JSONArray plugins = new org.json.JSONArray();
		try {
			for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT PLUGIN_ID, PLUGIN_NAME, PLUGIN_URL, PLUGIN_ACCESS, PLUGIN_ORDER FROM PLUGINS "
					+ "ORDER BY PLUGIN_ORDER, PLUGIN_ID"))
				plugins.put(new org.json.JSONObject(row));
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getPluginResponseText", e);
		}
		return plugins.toString();
	}

	/**
	 * Adds the form's plugin (title, description, URL, access, icon bytes, order) as its creator's.
	 */
	public static com.brivonix.util.RequestStatus addPlugin(com.ads.forms.PluginForm form) {
		try {
			int id = EnvironmentProcedures.insert("INSERT INTO PLUGINS (PLUGIN_NAME, PLUGIN_DESCRIPTION, PLUGIN_URL, PLUGIN_ICON, PLUGIN_ICON_NAME, PLUGIN_ORDER, "
					+ "PLUGIN_ACCESS, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP)",
					form.getPluginTitle(), form.getPluginDesc(), form.getPluginURL(), form.getData(), iconName(form), form.getPluginOrder(), form.getAccess(),
					form.getCreatedBy(), form.getLastModifiedBy());
			com.brivonix.util.RequestStatus status = new com.brivonix.util.RequestStatus(true, "Plugin added");
			status.setId(String.valueOf(id));
			return status;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method addPlugin for plugin: " + form.getPluginTitle(), e);
			return new com.brivonix.util.RequestStatus(false, "Create failed: " + e.getMessage());
		}
	}

	/**
	 * Saves the form's plugin (by its id): title, description, URL and access, and the icon unless
	 * the form keeps the old one.
	 */
	public static com.brivonix.util.RequestStatus updatePlugin(com.ads.forms.PluginForm form) {
		try {
			int pluginId = Integer.parseInt(form.getPluginId().trim());
			int n = EnvironmentProcedures.update("UPDATE PLUGINS SET PLUGIN_NAME = ?, PLUGIN_DESCRIPTION = ?, PLUGIN_URL = ?, PLUGIN_ACCESS = ?, LAST_MODIFIED_BY = ?, "
					+ "LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP WHERE PLUGIN_ID = ?", form.getPluginTitle(), form.getPluginDesc(), form.getPluginURL(), form.getAccess(),
					form.getLastModifiedBy(), pluginId);
			if (n > 0 && !form.getIsOldIcon() && form.getData() != null)
				EnvironmentProcedures.update("UPDATE PLUGINS SET PLUGIN_ICON = ?, PLUGIN_ICON_NAME = ? WHERE PLUGIN_ID = ?", form.getData(), iconName(form), pluginId);
			return new com.brivonix.util.RequestStatus(n > 0, n > 0 ? "Plugin updated" : "Plugin not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method updatePlugin for plugin: " + form.getPluginId(), e);
			return new com.brivonix.util.RequestStatus(false, "Update failed: " + e.getMessage());
		}
	}

	private static String iconName(com.ads.forms.PluginForm form) {
		return form.getAttachFile() == null || form.getAttachFile().getFileName() == null || form.getAttachFile().getFileName().isEmpty() ? "default_plugin_icon.png"
				: form.getAttachFile().getFileName();
	}
}
