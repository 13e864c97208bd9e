package unnamed;

import com.ads.api.beans.common.AuditHistory;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.form.CFXComponentForm;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONObject;

/**
 * The CATfX scripts (CATFX_SCRIPTS): global scripts listed under a tab (IS_GLOBAL 1), the
 * conditional scripts of a template (linked to it in CAT_COMPONENTS as "S") and the events scripts
 * of dialog profiles. A script's text is kept in its file, CFXScript.ScriptPath(id)/<id>.js.
 */
public class CFXScriptDao {

	private static final Logger logger = Logger.getLogger(CFXScriptDao.class);

	static final String SCRIPT_SELECT = "SELECT S.SCRIPT_ID, S.SCRIPT_NAME, S.DESCRIPTION, S.SCRIPT_TYPE, S.RUN_ON_STARTUP, S.RUN_ON_SHUTDOWN, S.INSTALL_SCRIPT, "
			+ "S.UNINSTALL_SCRIPT, S.CREATED_BY, S.CREATED_DATETIME, S.LAST_MODIFIED_BY, S.LAST_MODIFIED_DATETIME, T.CAT_TAB_ID, T.CAT_TAB_NAME "
			+ "FROM CATFX_SCRIPTS S LEFT JOIN CAT_TABS T ON T.CAT_TAB_ID = S.CAT_TAB_ID ";

	/**
	 * The global scripts (id to name), in tab and script order; the module is not used, scripts
	 * belong to every module.
	 */
	public Map<Integer, String> getCodeGenTemplateMap(String module) {
		Map<Integer, String> scripts = new LinkedHashMap<Integer, String>();
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT S.SCRIPT_ID, S.SCRIPT_NAME FROM CATFX_SCRIPTS S LEFT JOIN CAT_TABS T ON T.CAT_TAB_ID = S.CAT_TAB_ID "
				+ "WHERE S.IS_GLOBAL = 1 ORDER BY T.CAT_TAB_DISPLAY_ORDER, T.CAT_TAB_NAME, S.SCRIPT_ORDER, S.SCRIPT_NAME"))
			scripts.put(((Number) row.get("SCRIPT_ID")).intValue(), String.valueOf(row.get("SCRIPT_NAME")));
		return scripts;
	}

	/**
	 * The script with its text, tab and audit history; null when there is none.
	 */
	public CFXScript getScript(int scriptId) {
		CFXScript script = EnvironmentProcedures.first(SCRIPT_SELECT + "WHERE S.SCRIPT_ID = ?", CFXScriptDao::toScript, scriptId);
		if (script != null)
			script.setContent(CFXScript.readScriptContent(scriptId));
		return script;
	}

	public CFXScript getScriptById(int scriptId) {
		return getScript(scriptId);
	}

	static CFXScript toScript(java.sql.ResultSet rs) throws java.sql.SQLException {
		CFXScript script = new CFXScript(rs.getString("SCRIPT_NAME"));
		script.setId(rs.getInt("SCRIPT_ID"));
		script.setDescription(rs.getString("DESCRIPTION"));
		script.setRunOnStartUp(rs.getString("RUN_ON_STARTUP"));
		script.setRunOnShutDown(rs.getString("RUN_ON_SHUTDOWN"));
		script.setInstallScript(rs.getString("INSTALL_SCRIPT"));
		script.setUninstallScript(rs.getString("UNINSTALL_SCRIPT"));
		script.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),
				rs.getTimestamp("LAST_MODIFIED_DATETIME")));
		if (rs.getString("CAT_TAB_NAME") != null) {
			CFXTab tab = new CFXTab(rs.getString("CAT_TAB_NAME"));
			tab.setId(rs.getInt("CAT_TAB_ID"));
			script.setParentTab(tab);
		}
		return script;
	}

	/**
	 * Deletes the scripts, their links to templates and their folders.
	 */
	public boolean deleteScripts(ArrayList<Integer> scriptIds) {
		try {
			for (Integer scriptId : scriptIds)
				deleteScript(scriptId);
			return true;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting the scripts " + scriptIds, e);
			return false;
		}
	}

	static void deleteScript(int scriptId) {
		EnvironmentProcedures.update("DELETE FROM CAT_COMPONENTS WHERE COMPONENT_TYPE = 'S' AND COMPONENT_ID = ?", scriptId);
		EnvironmentProcedures.update("UPDATE CAT_DIALOG_PROFILES SET SCRIPT_ID = NULL WHERE SCRIPT_ID = ?", scriptId);
		EnvironmentProcedures.update("DELETE FROM CATFX_SCRIPTS WHERE SCRIPT_ID = ?", scriptId);
		FileUtils.deleteQuietly(new File(CFXScript.ScriptAbsoultePath() + scriptId));
	}

	/**
	 * Adds the global script of the form (componentId 0) or saves it again; the id is given back in
	 * the status.
	 */
	public RequestStatus saveScript(CFXComponentForm form) {
		RequestStatus status = new RequestStatus();
		try {
			int scriptId = form.getComponentId();
			if (scriptId > 0) {
				EnvironmentProcedures.update("UPDATE CATFX_SCRIPTS SET SCRIPT_NAME = ?, DESCRIPTION = ?, CAT_TAB_ID = ?, RUN_ON_STARTUP = ?, RUN_ON_SHUTDOWN = ?, "
						+ "INSTALL_SCRIPT = ?, UNINSTALL_SCRIPT = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE SCRIPT_ID = ?", form.getName(),
						form.getDescription(), form.getCatTabId(), form.getRunOnStartUp(), form.getRunOnShutDown(), form.getInstallScript(), form.getUninstallScript(),
						form.getUserName(), scriptId);
				status.setStatusMessage("Script updated successfully");
			} else {
				scriptId = EnvironmentProcedures.insert("INSERT INTO CATFX_SCRIPTS (SCRIPT_NAME, DESCRIPTION, CAT_TAB_ID, SCRIPT_TYPE, IS_GLOBAL, SCRIPT_ORDER, RUN_ON_STARTUP, "
						+ "RUN_ON_SHUTDOWN, INSTALL_SCRIPT, UNINSTALL_SCRIPT, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) "
						+ "VALUES (?, ?, ?, 'G', 1, (SELECT ISNULL(MAX(SCRIPT_ORDER), 0) + 1 FROM CATFX_SCRIPTS), ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP)",
						form.getName(), form.getDescription(), form.getCatTabId(), form.getRunOnStartUp(), form.getRunOnShutDown(), form.getInstallScript(),
						form.getUninstallScript(), form.getUserName(), form.getUserName());
				status.setStatusMessage("Script created successfully");
			}
			status.setId(String.valueOf(scriptId));
			status.setRequestSuccess(scriptId > 0);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the script " + form.getName(), e);
			status.setRequestSuccess(false);
			status.setStatusMessage("Script operation failed");
		}
		return status;
	}

	public String getScriptContent(String scriptId) {
		return CFXScript.readScriptContent(Integer.parseInt(scriptId.trim()));
	}

	public void saveScriptContent(String scriptId, String content) {
		CFXScript.writeScriptContent(Integer.parseInt(scriptId.trim()), content == null ? "" : content);
	}

	/**
	 * Adds a script of the type under the tab (scriptId 0), or renames the script; gives
	 * "saved:<id>", "updated:<id>", or "exists:<id>" when the tab already has a script of that name.
	 */
	public String saveWorkFlowScript(int catTabId, String scriptName, String type, String userId, int scriptId) {
		if (scriptId > 0) {
			List<Integer> others = EnvironmentProcedures.ints("SELECT SCRIPT_ID FROM CATFX_SCRIPTS WHERE CAT_TAB_ID = (SELECT CAT_TAB_ID FROM CATFX_SCRIPTS WHERE SCRIPT_ID = ?) "
					+ "AND SCRIPT_NAME = ? AND SCRIPT_ID <> ?", scriptId, scriptName, scriptId);
			if (!others.isEmpty())
				return "exists:" + others.get(0);
			EnvironmentProcedures.update("UPDATE CATFX_SCRIPTS SET SCRIPT_NAME = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE SCRIPT_ID = ?",
					scriptName, userId, scriptId);
			return "updated:" + scriptId;
		}
		List<Integer> existing = EnvironmentProcedures.ints("SELECT SCRIPT_ID FROM CATFX_SCRIPTS WHERE CAT_TAB_ID = ? AND SCRIPT_NAME = ?", catTabId, scriptName);
		if (!existing.isEmpty())
			return "exists:" + existing.get(0);
		int id = EnvironmentProcedures.insert("INSERT INTO CATFX_SCRIPTS (SCRIPT_NAME, CAT_TAB_ID, SCRIPT_TYPE, IS_GLOBAL, SCRIPT_ORDER, CREATED_BY, CREATED_DATETIME, "
				+ "LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) VALUES (?, ?, ?, 1, (SELECT ISNULL(MAX(SCRIPT_ORDER), 0) + 1 FROM CATFX_SCRIPTS), ?, CURRENT_TIMESTAMP, ?, "
				+ "CURRENT_TIMESTAMP)", scriptName, catTabId, type, userId, userId);
		return "saved:" + id;
	}

	public boolean deleteWorkFlowScript(int scriptId) {
		try {
			deleteScript(scriptId);
			return true;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting the script " + scriptId, e);
			return false;
		}
	}

	/**
	 * The global scripts as {name, id}.
	 */
	public List<String[]> getGlobalScriptNames() {
		return EnvironmentProcedures.query("SELECT SCRIPT_NAME, SCRIPT_ID FROM CATFX_SCRIPTS WHERE IS_GLOBAL = 1",
				rs -> new String[] { rs.getString(1), rs.getString(2) });
	}

	/**
	 * The scripts of the template as {id, name, last modified by, last modified date}.
	 */
	public List<String[]> getCatWorkflowScripts(String catId) {
		return EnvironmentProcedures.query("SELECT S.SCRIPT_ID, S.SCRIPT_NAME, S.LAST_MODIFIED_BY, S.LAST_MODIFIED_DATETIME FROM CATFX_SCRIPTS S "
				+ "JOIN CAT_COMPONENTS C ON C.COMPONENT_ID = S.SCRIPT_ID AND C.COMPONENT_TYPE = 'S' WHERE C.CAT_ID = ? ORDER BY S.SCRIPT_NAME",
				rs -> new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4) }, Integer.parseInt(catId.trim()));
	}

	/**
	 * The scripts of the template as {name, id}.
	 */
	public List<String[]> getScriptsByCatId(int catId) {
		return CatDialogDao.getCatScripts(catId);
	}

	/**
	 * Adds a conditional script of that name to the template; its id, or the id of the template's
	 * script of that name when it has one already, 0 when it fails.
	 */
	public int saveCatConditionalScriptName(String scriptName, int catId, String userId) {
		try {
			List<Integer> existing = EnvironmentProcedures.ints("SELECT S.SCRIPT_ID FROM CATFX_SCRIPTS S JOIN CAT_COMPONENTS C ON C.COMPONENT_ID = S.SCRIPT_ID "
					+ "AND C.COMPONENT_TYPE = 'S' WHERE C.CAT_ID = ? AND S.SCRIPT_NAME = ?", catId, scriptName);
			if (!existing.isEmpty())
				return existing.get(0);
			int scriptId = EnvironmentProcedures.insert("INSERT INTO CATFX_SCRIPTS (SCRIPT_NAME, SCRIPT_TYPE, IS_GLOBAL, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, "
					+ "LAST_MODIFIED_DATETIME) VALUES (?, 'C', 0, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP)", scriptName, userId, userId);
			CatDialogDao.linkWorkflowToCat(catId, scriptId, "S");
			return scriptId;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while adding the script " + scriptName + " to template " + catId, e);
			return 0;
		}
	}

	/**
	 * Renames the template's script; "exists" when the template has another script of that name.
	 */
	public String updateScriptName(String scriptName, String catId, String catScriptId, String userId) {
		int scriptId = Integer.parseInt(catScriptId.trim());
		List<Integer> existing = EnvironmentProcedures.ints("SELECT S.SCRIPT_ID FROM CATFX_SCRIPTS S JOIN CAT_COMPONENTS C ON C.COMPONENT_ID = S.SCRIPT_ID "
				+ "AND C.COMPONENT_TYPE = 'S' WHERE C.CAT_ID = ? AND S.SCRIPT_NAME = ? AND S.SCRIPT_ID <> ?", Integer.parseInt(catId.trim()), scriptName, scriptId);
		if (!existing.isEmpty())
			return "exists";
		int rows = EnvironmentProcedures.update("UPDATE CATFX_SCRIPTS SET SCRIPT_NAME = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP "
				+ "WHERE SCRIPT_ID = ?", scriptName, userId, scriptId);
		return rows > 0 ? "updated" : "failed";
	}

	public JSONObject getComponentExistenceInfo(int componentId, String type) {
		return CatFormDao.getComponentExistence(componentId, type);
	}

	/**
	 * Unlinks the component from the template.
	 */
	public boolean removeScriptFromCat(int catId, int componentId, String type) {
		return CatDialogDao.markCatItem(catId, componentId, type);
	}
}
