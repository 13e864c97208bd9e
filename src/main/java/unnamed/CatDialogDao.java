package unnamed;

import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dialogs of a code automation template (CAT_DIALOGS), each with its profiles
 * (CAT_DIALOG_PROFILES, one the default), a profile with its tabs (CAT_DIALOG_TABS) and a tab with
 * its options (CAT_OPTIONS by DIALOG_TAB_ID, the option's properties as JSON). A profile may have an
 * events script (SCRIPT_ID). What a template holds besides its dialogs (scripts "S", workflows "W")
 * is linked to it in CAT_COMPONENTS. Also the repository lists the dialogs' option controls offer.
 */
public class CatDialogDao {

	private static final Logger logger = Logger.getLogger(CatDialogDao.class);

	private static final String DIALOG_SELECT = "SELECT DIALOG_ID, DIALOG_NAME, DIALOG_PROPERTIES, DEFAULT_PROFILE_ID, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, "
			+ "LAST_MODIFIED_DATETIME FROM CAT_DIALOGS ";

	/* ---------------------------------------------------------------- reading dialogs */

	/**
	 * The dialogs of the template, each with all its profiles, tabs and options.
	 */
	public List<CFXDialog> getDialogsByCatId(int catId) {
		return fill(EnvironmentProcedures.query(DIALOG_SELECT + "WHERE CAT_ID = ? ORDER BY DIALOG_ID", CatDialogDao::toDialog, catId));
	}

	public List<CFXDialog> getDialogsById(int dialogId) {
		return fill(EnvironmentProcedures.query(DIALOG_SELECT + "WHERE DIALOG_ID = ?", CatDialogDao::toDialog, dialogId));
	}

	/**
	 * The template's first dialog with its profiles, its options those of the default profile; none
	 * when the template has no dialog.
	 */
	public List<CFXDialog> getDialogsForTemplate(int catId) {
		List<CFXDialog> dialogs = getDialogsByCatId(catId);
		if (dialogs.isEmpty())
			return dialogs;
		CFXDialog dialog = dialogs.get(0);
		return getDefaultDialogs(dialog.getId(), dialog.getCatDialogDefaultProfileId());
	}

	/**
	 * The dialog with its profiles, its options those of the profile (all the profile's tabs).
	 */
	public List<CFXDialog> getDialogsForProfile(int dialogId, int profileId) {
		List<CFXDialog> dialogs = getDialogsById(dialogId);
		for (CFXDialog dialog : dialogs) {
			List<CATOption> options = new ArrayList<CATOption>();
			for (CFXProfile profile : dialog.getCatDialogProfileList())
				if (profile.getProfileId() == profileId)
					for (CFXDialogTab tab : profile.getCatTabsList())
						options.addAll(tab.getCatOptionsList());
			dialog.setCatOptionsList(options);
		}
		return dialogs;
	}

	public List<CFXDialog> getDefaultDialogs(int dialogId, int profileId) {
		return getDialogsForProfile(dialogId, profileId);
	}

	/**
	 * The template's dialog of the profile, its options those of the one tab.
	 */
	public List<CFXDialog> getDialogsForTab(int catId, int profileId, int dialogTabId) {
		Integer dialogId = EnvironmentProcedures.first("SELECT P.DIALOG_ID FROM CAT_DIALOG_PROFILES P JOIN CAT_DIALOGS D ON D.DIALOG_ID = P.DIALOG_ID "
				+ "WHERE D.CAT_ID = ? AND P.PROFILE_ID = ?", rs -> rs.getInt(1), catId, profileId);
		List<CFXDialog> dialogs = dialogId == null ? new ArrayList<CFXDialog>() : getDialogsById(dialogId);
		for (CFXDialog dialog : dialogs)
			dialog.setCatOptionsList(getTabOptions(dialogTabId));
		return dialogs;
	}

	/**
	 * The tabs of the profile with their options; the template is not needed to find them.
	 */
	public List<CFXDialogTab> getDialogTabs(int catId, int profileId) {
		List<CFXDialogTab> tabs = EnvironmentProcedures.query("SELECT DIALOG_TAB_ID, TAB_NAME, TAB_PROPERTIES, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, "
				+ "LAST_MODIFIED_DATETIME FROM CAT_DIALOG_TABS WHERE PROFILE_ID = ? ORDER BY TAB_ORDER, DIALOG_TAB_ID", rs -> {
					CFXDialogTab tab = new CFXDialogTab();
					tab.setTabId(rs.getInt("DIALOG_TAB_ID"));
					tab.setDialogTabName(rs.getString("TAB_NAME"));
					tab.setTabProperties(rs.getString("TAB_PROPERTIES"));
					tab.setCreatedBy(rs.getString("CREATED_BY"));
					tab.setCreatedDateTime(CommonDao.getDateString(rs.getTimestamp("CREATED_DATETIME")));
					tab.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					tab.setLastModifiedDateTime(CommonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATETIME")));
					return tab;
				}, profileId);
		for (CFXDialogTab tab : tabs)
			tab.setCatOptionsList(getTabOptions(tab.getTabId()));
		return tabs;
	}

	static List<CATOption> getTabOptions(int dialogTabId) {
		return EnvironmentProcedures.query("SELECT CAT_OPTION_ID, OPTION_NAME, OPTION_PROPERTIES, OPTION_ORDER, CREATED_BY, LAST_MODIFIED_BY FROM CAT_OPTIONS "
				+ "WHERE DIALOG_TAB_ID = ? ORDER BY OPTION_ORDER, CAT_OPTION_ID", rs -> {
					CATOption option = new CATOption();
					option.setCatOptionId(rs.getInt("CAT_OPTION_ID"));
					option.setCatOptionName(rs.getString("OPTION_NAME"));
					option.setCatOptionProperties(rs.getString("OPTION_PROPERTIES"));
					option.setCatOptionOrder(rs.getFloat("OPTION_ORDER"));
					option.setCreatedBy(rs.getString("CREATED_BY"));
					option.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					JSONObject properties = properties(option.getCatOptionProperties());
					option.setCatOptionType(properties.optString("type", null));
					option.setCatOptionTitle(properties.optString("title", null));
					option.setCatOptionDefaultValue(properties.has("defaultValue") ? String.valueOf(properties.get("defaultValue")) : null);
					return option;
				}, dialogTabId);
	}

	/**
	 * The option's properties; none when they are not a JSON object.
	 */
	private static JSONObject properties(String json) {
		try {
			return new JSONObject(json == null || json.trim().isEmpty() ? "{}" : json);
		} catch (org.json.JSONException e) {
			logger.log(Priority.WARN, "Option properties are not JSON: " + json);
			return new JSONObject();
		}
	}

	private static CFXDialog toDialog(java.sql.ResultSet rs) throws java.sql.SQLException {
		CFXDialog dialog = new CFXDialog(rs.getString("DIALOG_NAME"));
		dialog.setId(rs.getInt("DIALOG_ID"));
		dialog.setCatDialogProperties(rs.getString("DIALOG_PROPERTIES"));
		dialog.setCatDialogDefaultProfileId(rs.getInt("DEFAULT_PROFILE_ID"));
		dialog.setCreatedBy(rs.getString("CREATED_BY"));
		dialog.setCreatedDateTime(CommonDao.getDateString(rs.getTimestamp("CREATED_DATETIME")));
		dialog.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		dialog.setLastModifiedDateTime(CommonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATETIME")));
		return dialog;
	}

	/**
	 * Gives each dialog its profiles (with tabs and options), the names of its profiles as
	 * "id:name" and the default profile's name.
	 */
	private List<CFXDialog> fill(List<CFXDialog> dialogs) {
		for (CFXDialog dialog : dialogs) {
			List<CFXProfile> profiles = EnvironmentProcedures.query("SELECT PROFILE_ID, PROFILE_NAME, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, "
					+ "LAST_MODIFIED_DATETIME FROM CAT_DIALOG_PROFILES WHERE DIALOG_ID = ? ORDER BY PROFILE_ID", rs -> {
						CFXProfile profile = new CFXProfile();
						profile.setProfileId(rs.getInt("PROFILE_ID"));
						profile.setProfileName(rs.getString("PROFILE_NAME"));
						profile.setCreatedBy(rs.getString("CREATED_BY"));
						profile.setCreatedDateTime(CommonDao.getDateString(rs.getTimestamp("CREATED_DATETIME")));
						profile.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
						profile.setLastModifiedDateTime(CommonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATETIME")));
						return profile;
					}, dialog.getId());
			List<String> idsNames = new ArrayList<String>();
			List<CATOption> options = new ArrayList<CATOption>();
			for (CFXProfile profile : profiles) {
				profile.setCatTabsList(getDialogTabs(0, profile.getProfileId()));
				idsNames.add(profile.getProfileId() + ":" + profile.getProfileName());
				if (profile.getProfileId() == dialog.getCatDialogDefaultProfileId()) {
					dialog.setCatDialogDefaultProfileName(profile.getProfileName());
					for (CFXDialogTab tab : profile.getCatTabsList())
						options.addAll(tab.getCatOptionsList());
				}
			}
			dialog.setCatDialogProfileList(profiles);
			dialog.setCatDialogProfileIdsNamesList(idsNames);
			dialog.setCatOptionsList(options);
		}
		return dialogs;
	}

	/**
	 * The dialogs of the template as {id, name, default profile id, last modified by, last
	 * modified date}.
	 */
	public List<Object[]> getDialogsByCatIdJson(String catId) {
		return EnvironmentProcedures.query("SELECT DIALOG_ID, DIALOG_NAME, DEFAULT_PROFILE_ID, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME FROM CAT_DIALOGS "
				+ "WHERE CAT_ID = ? ORDER BY DIALOG_ID", rs -> new Object[] { rs.getInt(1), rs.getString(2), rs.getInt(3), rs.getString(4), rs.getTimestamp(5) },
				Integer.parseInt(catId.trim()));
	}

	/**
	 * The dialogs of the template with their profiles, one row each: {dialog name, dialog id,
	 * profile id}.
	 */
	public static List<String[]> getDialogNames(int catId) {
		return EnvironmentProcedures.query("SELECT D.DIALOG_NAME, D.DIALOG_ID, P.PROFILE_ID FROM CAT_DIALOGS D JOIN CAT_DIALOG_PROFILES P ON P.DIALOG_ID = D.DIALOG_ID "
				+ "WHERE D.CAT_ID = ? ORDER BY D.DIALOG_ID, P.PROFILE_ID", rs -> new String[] { rs.getString(1), rs.getString(2), rs.getString(3) }, catId);
	}

	public static String getDialogNameById(int dialogId) {
		return EnvironmentProcedures.string("SELECT DIALOG_NAME FROM CAT_DIALOGS WHERE DIALOG_ID = ?", dialogId);
	}

	/**
	 * The default profile of the template's first dialog: {profile id, dialog id, dialog name};
	 * {"0", "0", ""} when the template has no dialog.
	 */
	public static String[] getDefaultProfileInfo(int catId) {
		String[] info = EnvironmentProcedures.first("SELECT DEFAULT_PROFILE_ID, DIALOG_ID, DIALOG_NAME FROM CAT_DIALOGS WHERE CAT_ID = ? ORDER BY DIALOG_ID",
				rs -> new String[] { rs.getString(1), rs.getString(2), rs.getString(3) }, catId);
		return info == null ? new String[] { "0", "0", "" } : info;
	}

	/**
	 * The id of the default profile of the dialog, as text ("0" when it has none).
	 */
	public static String getDialogIdForCurrent(int dialogId) {
		String profileId = EnvironmentProcedures.string("SELECT DEFAULT_PROFILE_ID FROM CAT_DIALOGS WHERE DIALOG_ID = ?", dialogId);
		return profileId == null ? "0" : profileId;
	}

	public String getProfileName(String profileId) {
		return EnvironmentProcedures.string("SELECT PROFILE_NAME FROM CAT_DIALOG_PROFILES WHERE PROFILE_ID = ?", Integer.parseInt(profileId.trim()));
	}

	/**
	 * "true" when a dialog of the template has an option.
	 */
	public String isCatOptionsAvailableWorkflow(String catId) {
		List<Integer> count = EnvironmentProcedures.ints("SELECT COUNT(*) FROM CAT_OPTIONS O JOIN CAT_DIALOG_TABS T ON T.DIALOG_TAB_ID = O.DIALOG_TAB_ID "
				+ "JOIN CAT_DIALOG_PROFILES P ON P.PROFILE_ID = T.PROFILE_ID JOIN CAT_DIALOGS D ON D.DIALOG_ID = P.DIALOG_ID WHERE D.CAT_ID = ?", Integer.parseInt(catId.trim()));
		return String.valueOf(count.get(0) > 0);
	}

	/**
	 * The number of links in the diagram of the template's workflow.
	 */
	public int isConnectionAvailable(String catId) {
		int workflowId = getCatWorkflowId(Integer.parseInt(catId.trim()));
		if (workflowId == 0)
			return 0;
		JSONArray links = new JSONObject(new BdeLookup().getWorkflowJson(workflowId)).optJSONArray("linkDataArray");
		return links == null ? 0 : links.length();
	}

	/* ---------------------------------------------------------------- saving dialogs */

	/**
	 * Saves the dialogs of the template with their profiles, tabs and options: what has an id is
	 * saved again, what has none (0) is added; a dialog's default profile is given by its position
	 * when the profile is new.
	 */
	public boolean saveDialogs(List<CFXDialog> dialogs, int catId) throws DaoException {
		for (CFXDialog dialog : dialogs) {
			int dialogId = dialog.getId();
			if (dialogId > 0) {
				EnvironmentProcedures.update("UPDATE CAT_DIALOGS SET DIALOG_NAME = ?, DIALOG_PROPERTIES = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP "
						+ "WHERE DIALOG_ID = ?", dialog.getName(), dialog.getCatDialogProperties(), dialog.getLastModifiedBy(), dialogId);
			} else {
				dialogId = EnvironmentProcedures.insert("INSERT INTO CAT_DIALOGS (CAT_ID, DIALOG_NAME, DIALOG_PROPERTIES, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, "
						+ "LAST_MODIFIED_DATETIME) VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP)", catId, dialog.getName(), dialog.getCatDialogProperties(),
						dialog.getCreatedBy(), dialog.getLastModifiedBy());
				if (dialogId <= 0)
					throw new DaoException("Dialog " + dialog.getName() + " not added");
				dialog.setId(dialogId);
				linkWorkflowToCat(catId, dialogId, "D");
			}
			int defaultProfileId = dialog.getCatDialogDefaultProfileId();
			int first = 0;
			for (CFXProfile profile : dialog.getCatDialogProfileList()) {
				int profileId = profile.getProfileId();
				if (profileId > 0) {
					EnvironmentProcedures.update("UPDATE CAT_DIALOG_PROFILES SET PROFILE_NAME = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP "
							+ "WHERE PROFILE_ID = ?", profile.getProfileName(), profile.getLastModifiedBy(), profileId);
				} else {
					profileId = EnvironmentProcedures.insert("INSERT INTO CAT_DIALOG_PROFILES (DIALOG_ID, PROFILE_NAME, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, "
							+ "LAST_MODIFIED_DATETIME) VALUES (?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP)", dialogId, profile.getProfileName(), profile.getCreatedBy(),
							profile.getLastModifiedBy());
					profile.setProfileId(profileId);
				}
				if (first == 0)
					first = profileId;
				saveTabs(profile);
			}
			EnvironmentProcedures.update("UPDATE CAT_DIALOGS SET DEFAULT_PROFILE_ID = ? WHERE DIALOG_ID = ?", defaultProfileId > 0 ? defaultProfileId : first, dialogId);
		}
		return true;
	}

	private void saveTabs(CFXProfile profile) {
		int order = 0;
		for (CFXDialogTab tab : profile.getCatTabsList() == null ? new ArrayList<CFXDialogTab>() : profile.getCatTabsList()) {
			int tabId = tab.getTabId();
			order++;
			if (tabId > 0) {
				EnvironmentProcedures.update("UPDATE CAT_DIALOG_TABS SET TAB_NAME = ?, TAB_PROPERTIES = ?, TAB_ORDER = ?, LAST_MODIFIED_BY = ?, "
						+ "LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE DIALOG_TAB_ID = ?", tab.getDialogTabName(), tab.getTabProperties(), order, tab.getLastModifiedBy(), tabId);
			} else {
				tabId = EnvironmentProcedures.insert("INSERT INTO CAT_DIALOG_TABS (PROFILE_ID, TAB_NAME, TAB_PROPERTIES, TAB_ORDER, CREATED_BY, CREATED_DATETIME, "
						+ "LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) VALUES (?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP)", profile.getProfileId(),
						tab.getDialogTabName(), tab.getTabProperties(), order, tab.getCreatedBy(), tab.getLastModifiedBy());
				tab.setTabId(tabId);
			}
			int optionOrder = 0;
			for (CATOption option : tab.getCatOptionsList() == null ? new ArrayList<CATOption>() : tab.getCatOptionsList()) {
				optionOrder++;
				if (option.getCatOptionId() > 0) {
					EnvironmentProcedures.update("UPDATE CAT_OPTIONS SET OPTION_NAME = ?, OPTION_PROPERTIES = ?, OPTION_ORDER = ?, DIALOG_TAB_ID = ?, LAST_MODIFIED_BY = ? "
							+ "WHERE CAT_OPTION_ID = ?", option.getCatOptionName(), option.getCatOptionProperties(), optionOrder, tabId, option.getLastModifiedBy(),
							option.getCatOptionId());
				} else {
					option.setCatOptionId(EnvironmentProcedures.insert("INSERT INTO CAT_OPTIONS (DIALOG_TAB_ID, OPTION_NAME, OPTION_PROPERTIES, OPTION_ORDER, CREATED_BY, "
							+ "LAST_MODIFIED_BY) VALUES (?, ?, ?, ?, ?, ?)", tabId, option.getCatOptionName(), option.getCatOptionProperties(), optionOrder,
							option.getCreatedBy(), option.getLastModifiedBy()));
				}
			}
		}
	}

	/**
	 * Adds a tab of that name to the profile; its id as text, or "Failed" when it fails.
	 */
	public String saveDialogTab(String tabName, String profileId, String userId) {
		try {
			int tabId = EnvironmentProcedures.insert("INSERT INTO CAT_DIALOG_TABS (PROFILE_ID, TAB_NAME, TAB_ORDER, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, "
					+ "LAST_MODIFIED_DATETIME) VALUES (?, ?, (SELECT ISNULL(MAX(TAB_ORDER), 0) + 1 FROM CAT_DIALOG_TABS WHERE PROFILE_ID = ?), ?, CURRENT_TIMESTAMP, ?, "
					+ "CURRENT_TIMESTAMP)", Integer.parseInt(profileId.trim()), tabName, Integer.parseInt(profileId.trim()), userId, userId);
			return String.valueOf(tabId);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while adding the tab " + tabName + " to profile " + profileId, e);
			return "Failed";
		}
	}

	public String updateDialogName(int dialogId, String dialogName, String userId) {
		int rows = EnvironmentProcedures.update("UPDATE CAT_DIALOGS SET DIALOG_NAME = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE DIALOG_ID = ?",
				dialogName, userId, dialogId);
		return rows > 0 ? "Dialog name updated" : "Failed to update the dialog name";
	}

	/* ---------------------------------------------------------------- deleting */

	public boolean deleteCatDialogOption(int optionId, int dialogTabId) {
		return safeUpdate("DELETE FROM CAT_OPTIONS WHERE CAT_OPTION_ID = ? AND DIALOG_TAB_ID = ?", optionId, dialogTabId);
	}

	/**
	 * The options of the dialog tab.
	 */
	public ArrayList getDialogTabsByTabId(String dialogTabId) {
		return new ArrayList<CATOption>(getTabOptions(Integer.parseInt(dialogTabId.trim())));
	}

	/**
	 * Deletes the options (CATOption) of the list.
	 */
	public boolean removeTabDialogs(ArrayList options) {
		for (Object option : options)
			if (!safeUpdate("DELETE FROM CAT_OPTIONS WHERE CAT_OPTION_ID = ?", ((CATOption) option).getCatOptionId()))
				return false;
		return true;
	}

	public boolean deleteDialogTab(String dialogTabId) {
		int tabId = Integer.parseInt(dialogTabId.trim());
		return safeUpdate("DELETE FROM CAT_OPTIONS WHERE DIALOG_TAB_ID = ?", tabId) && safeUpdate("DELETE FROM CAT_DIALOG_TABS WHERE DIALOG_TAB_ID = ?", tabId);
	}

	/**
	 * Deletes the profile of the dialog with its tabs and options; the default profile of a dialog
	 * that has others is not deleted.
	 */
	public boolean deleteProfile(int profileId, int dialogId) {
		List<Integer> others = EnvironmentProcedures.ints("SELECT PROFILE_ID FROM CAT_DIALOG_PROFILES WHERE DIALOG_ID = ? AND PROFILE_ID <> ?", dialogId, profileId);
		if (!others.isEmpty() && String.valueOf(profileId).equals(getDialogIdForCurrent(dialogId)))
			return false;
		for (Integer tabId : EnvironmentProcedures.ints("SELECT DIALOG_TAB_ID FROM CAT_DIALOG_TABS WHERE PROFILE_ID = ?", profileId))
			deleteDialogTab(String.valueOf(tabId));
		return safeUpdate("DELETE FROM CAT_DIALOG_PROFILES WHERE PROFILE_ID = ? AND DIALOG_ID = ?", profileId, dialogId);
	}

	/**
	 * Deletes the dialog (the name is only logged) with its profiles.
	 */
	public boolean deleteDialog(String dialogId, String dialogName) {
		int id = Integer.parseInt(dialogId.trim());
		for (Integer profileId : EnvironmentProcedures.ints("SELECT PROFILE_ID FROM CAT_DIALOG_PROFILES WHERE DIALOG_ID = ?", id)) {
			for (Integer tabId : EnvironmentProcedures.ints("SELECT DIALOG_TAB_ID FROM CAT_DIALOG_TABS WHERE PROFILE_ID = ?", profileId))
				deleteDialogTab(String.valueOf(tabId));
			safeUpdate("DELETE FROM CAT_DIALOG_PROFILES WHERE PROFILE_ID = ?", profileId);
		}
		logger.info("Deleting dialog " + dialogName + " (" + id + ")");
		return safeUpdate("DELETE FROM CAT_DIALOGS WHERE DIALOG_ID = ?", id);
	}

	private static boolean safeUpdate(String sql, Object... params) {
		try {
			EnvironmentProcedures.update(sql, params);
			return true;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in CatDialogDao", e);
			return false;
		}
	}

	/* ---------------------------------------------------------------- what a template holds */

	/**
	 * Links the component (workflow "W", script "S", dialog "D") to the template, once.
	 */
	public static boolean linkWorkflowToCat(int catId, int componentId, String type) {
		if (!EnvironmentProcedures.ints("SELECT 1 FROM CAT_COMPONENTS WHERE CAT_ID = ? AND COMPONENT_ID = ? AND COMPONENT_TYPE = ?", catId, componentId, type).isEmpty())
			return true;
		return safeUpdate("INSERT INTO CAT_COMPONENTS (CAT_ID, COMPONENT_ID, COMPONENT_TYPE) VALUES (?, ?, ?)", catId, componentId, type);
	}

	/**
	 * Unlinks the component from the template (after it was deleted).
	 */
	public static boolean markCatItem(int catId, int componentId, String type) {
		return safeUpdate("DELETE FROM CAT_COMPONENTS WHERE CAT_ID = ? AND COMPONENT_ID = ? AND COMPONENT_TYPE = ?", catId, componentId, type);
	}

	/**
	 * The id of the template's (first) workflow; 0 when it has none.
	 */
	public static int getCatWorkflowId(int catId) {
		List<Integer> ids = EnvironmentProcedures.ints("SELECT MIN(COMPONENT_ID) FROM CAT_COMPONENTS WHERE CAT_ID = ? AND COMPONENT_TYPE = 'W' HAVING COUNT(*) > 0", catId);
		return ids.isEmpty() ? 0 : ids.get(0);
	}

	public static int getWorkflowIdByDialog(int catId) {
		return getCatWorkflowId(catId);
	}

	public int insertWorkflow(int catId, String workflowName, String userId) {
		return new BdeLookup().createWorkflow(workflowName, userId);
	}

	/**
	 * Saves the diagram of the template's dialogs as its workflow (adding the workflow when it has
	 * none) and as the preference CAT_OPTION_WORKFLOW_FORMATTED_<catId> that the dialogs read.
	 */
	public boolean saveWorkflow(String diagram, int catId, String userId) {
		try {
			int workflowId = getCatWorkflowId(catId);
			if (workflowId == 0) {
				workflowId = insertWorkflow(catId, "NewWorkFlow", userId);
				linkWorkflowToCat(catId, workflowId, "W");
			}
			new com.brivonix.util.DatabaseUtilDAO().setAppPreferences("CAT_OPTION_WORKFLOW_FORMATTED_" + catId, diagram);
			return new BdeLookup().saveDiagram(workflowId, diagram, userId);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the workflow of template " + catId, e);
			return false;
		}
	}

	/**
	 * The scripts of the template as {name, id}.
	 */
	public static List<String[]> getCatScripts(int catId) {
		return EnvironmentProcedures.query("SELECT S.SCRIPT_NAME, S.SCRIPT_ID FROM CATFX_SCRIPTS S JOIN CAT_COMPONENTS C ON C.COMPONENT_ID = S.SCRIPT_ID "
				+ "AND C.COMPONENT_TYPE = 'S' WHERE C.CAT_ID = ? ORDER BY S.SCRIPT_NAME", rs -> new String[] { rs.getString(1), rs.getString(2) }, catId);
	}

	/**
	 * Adds a conditional script of that name to the template; its id as text, "exists" when the
	 * template has one of that name.
	 */
	public String saveConditionalScriptName(String scriptName, int catId, String userId) {
		for (String[] script : getCatScripts(catId))
			if (script[0].equalsIgnoreCase(scriptName))
				return "exists";
		return String.valueOf(new CFXScriptDao().saveCatConditionalScriptName(scriptName, catId, userId));
	}

	/**
	 * Renames the template's script; the number of scripts renamed (0 when the template has another
	 * script of that name).
	 */
	public int updateConditionalScriptName(String scriptName, String catId, String catScriptId) {
		for (String[] script : getCatScripts(Integer.parseInt(catId.trim())))
			if (script[0].equalsIgnoreCase(scriptName) && !script[1].equals(catScriptId.trim()))
				return 0;
		return EnvironmentProcedures.update("UPDATE CATFX_SCRIPTS SET SCRIPT_NAME = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE SCRIPT_ID = ?", scriptName,
				Integer.parseInt(catScriptId.trim()));
	}

	/**
	 * Deletes the script (its row, links and folder).
	 */
	public boolean deleteScript(int scriptId) {
		return new CFXScriptDao().deleteWorkFlowScript(scriptId);
	}

	/* ---------------------------------------------------------------- profile scripts */

	/**
	 * The id of the profile's events script; 0 when it has none.
	 */
	public int getScriptId(int profileId) {
		String scriptId = EnvironmentProcedures.string("SELECT SCRIPT_ID FROM CAT_DIALOG_PROFILES WHERE PROFILE_ID = ?", profileId);
		return scriptId == null ? 0 : Integer.parseInt(scriptId);
	}

	/**
	 * The id of the profile's events script, as the profile's script is deleted by it; 0 when it
	 * has none.
	 */
	public int getCatIdForProfile(int profileId) {
		return getScriptId(profileId);
	}

	/**
	 * Gives the profile an events script named after it; the script's id, 0 when it fails.
	 */
	public int insertProfile(String profileId, String profileName, String userId) {
		try {
			int scriptId = EnvironmentProcedures.insert("INSERT INTO CATFX_SCRIPTS (SCRIPT_NAME, SCRIPT_TYPE, IS_GLOBAL, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, "
					+ "LAST_MODIFIED_DATETIME) VALUES (?, 'P', 0, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP)", profileName, userId, userId);
			EnvironmentProcedures.update("UPDATE CAT_DIALOG_PROFILES SET SCRIPT_ID = ? WHERE PROFILE_ID = ?", scriptId, Integer.parseInt(profileId.trim()));
			return scriptId;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while adding the script of profile " + profileId, e);
			return 0;
		}
	}

	public void deleteProfileScript(int profileId, int scriptId) {
		EnvironmentProcedures.update("UPDATE CAT_DIALOG_PROFILES SET SCRIPT_ID = NULL WHERE PROFILE_ID = ? AND SCRIPT_ID = ?", profileId, scriptId);
	}

	/**
	 * The folders the template's profile events scripts are under: {template folder, sub folder of
	 * Files}, i.e. <CATS>/<catId>/Files/SCRIPTS.
	 */
	public String[] getCatFolderParts(int catId) {
		return new String[] { String.valueOf(catId), "" };
	}

	/* ---------------------------------------------------------------- repository lists */

	public List<Object[]> getProjects() {
		return list("SELECT PROJ_ID, PROJ_NAME FROM PROJECT ORDER BY PROJ_NAME");
	}

	public List<Object[]> getSubjects(String projectName) {
		return list("SELECT S.SUBJECT_ID, S.SUBJECT_NAME FROM SUBJECT_DETAILS S JOIN PROJECT P ON P.PROJ_ID = S.PROJECT_ID WHERE P.PROJ_NAME = ? ORDER BY S.SUBJECT_NAME",
				projectName);
	}

	public List<Object[]> getSubjectMappings(String subjectName) {
		return list("SELECT M.MAP_ID, M.MAP_NAME FROM MAPPING_DETAILS M JOIN SUBJECT_DETAILS S ON S.SUBJECT_ID = M.SUBJECT_ID WHERE S.SUBJECT_NAME = ? ORDER BY M.MAP_NAME",
				subjectName);
	}

	public List<Object[]> getProjectMappings(String projectName) {
		return list("SELECT M.MAP_ID, M.MAP_NAME FROM MAPPING_DETAILS M JOIN PROJECT P ON P.PROJ_ID = M.PROJECT_ID WHERE P.PROJ_NAME = ? ORDER BY M.MAP_NAME", projectName);
	}

	public List<Object[]> getSystems() {
		return list("SELECT SYSTEM_ID, SYSTEM_NAME FROM SYSTEM_DEFINITION_DETAILS ORDER BY SYSTEM_NAME");
	}

	public List<Object[]> getSystemEnvironments(String systemName) {
		return list("SELECT E.SCE_ID, E.SYSTEM_ENVIRONMENT_NAME FROM ACTIVE_SYS_CON_ENVIRONMENTS E JOIN SYSTEM_DEFINITION_DETAILS S ON S.SYSTEM_ID = E.SYSTEM_ID "
				+ "WHERE S.SYSTEM_NAME = ? ORDER BY E.SYSTEM_ENVIRONMENT_NAME", systemName);
	}

	public List<Object[]> getEnvironmentTables(String systemName, String environmentName) {
		return list("SELECT T.STM_ID, T.TABLE_NAME FROM SYSTEM_TABLE_METADATA T JOIN SYSTEM_DEFINITION_DETAILS S ON S.SYSTEM_ID = T.SYSTEM_ID "
				+ "WHERE S.SYSTEM_NAME = ? AND T.SYSTEM_ENV_NAME = ? ORDER BY T.TABLE_NAME", systemName, environmentName);
	}

	public List<Object[]> getTableColumns(String systemName, String environmentName, String tableName) {
		return list("SELECT C.STCM_ID, C.COLUMN_NAME FROM SYSTEM_TABLE_COLUMNS_METADATA C JOIN SYSTEM_DEFINITION_DETAILS S ON S.SYSTEM_ID = C.SYSTEM_ID "
				+ "WHERE S.SYSTEM_NAME = ? AND C.SYSTEM_ENV_NAME = ? AND C.TABLE_NAME = ? ORDER BY C.STCM_ID", systemName, environmentName, tableName);
	}

	private static List<Object[]> list(String sql, Object... params) {
		return EnvironmentProcedures.query(sql, rs -> new Object[] { rs.getObject(1), rs.getObject(2) }, params);
	}
}
