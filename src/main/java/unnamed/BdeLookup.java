package unnamed;

import com.ads.api.beans.common.AuditHistory;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CFXComponentForm;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The CATfX workflows (CATFX_WORKFLOW): the global ones, listed under a tab, and the workflows of a
 * template (its business data elements, linked to it in CAT_COMPONENTS as "W"), whose diagram
 * (WORKFLOW_DEFINITION, {"nodeDataArray": [...], "linkDataArray": [...]}) walks the template's
 * dialogs and scripts. Also the dialogs of a template, as workflows show them, and the tabs.
 */
public class BdeLookup {

	private static final Logger logger = Logger.getLogger(BdeLookup.class);

	static final String EMPTY_DIAGRAM = "{\"nodeDataArray\":[],\"linkDataArray\":[]}";

	static final String WORKFLOW_SELECT = "SELECT W.CATFX_WORKFLOW_ID, W.WORKFLOW_NAME, W.WORKFLOW_DESCRIPTION, W.WORKFLOW_DEFINITION, W.RUN_ON_STARTUP, "
			+ "W.RUN_ON_SHUTDOWN, W.INSTALL_SCRIPT, W.UNINSTALL_SCRIPT, W.CREATED_BY, W.CREATED_DATETIME, W.LAST_MODIFIED_BY, W.LAST_MODIFIED_DATETIME, "
			+ "T.CAT_TAB_ID, T.CAT_TAB_NAME FROM CATFX_WORKFLOW W LEFT JOIN CAT_TABS T ON T.CAT_TAB_ID = W.CAT_TAB_ID ";

	/** Global workflows are those no template holds. */
	static final String GLOBAL = "NOT EXISTS (SELECT 1 FROM CAT_COMPONENTS C WHERE C.COMPONENT_TYPE = 'W' AND C.COMPONENT_ID = W.CATFX_WORKFLOW_ID) ";

	/* ---------------------------------------------------------------- workflows */

	/**
	 * The workflow with its tab, audit history and diagram (property "definition"); null when
	 * there is none.
	 */
	public CFXWorkflow getWorkflow(int workflowId) {
		return EnvironmentProcedures.first(WORKFLOW_SELECT + "WHERE W.CATFX_WORKFLOW_ID = ?", BdeLookup::toWorkflow, workflowId);
	}

	static CFXWorkflow toWorkflow(ResultSet rs) throws SQLException {
		CFXWorkflow workflow = new CFXWorkflow(rs.getString("WORKFLOW_NAME"));
		workflow.setId(rs.getInt("CATFX_WORKFLOW_ID"));
		workflow.setDescription(rs.getString("WORKFLOW_DESCRIPTION"));
		workflow.setRunOnStartUp(rs.getString("RUN_ON_STARTUP"));
		workflow.setRunOnShutDown(rs.getString("RUN_ON_SHUTDOWN"));
		workflow.setInstallScript(rs.getString("INSTALL_SCRIPT"));
		workflow.setUninstallScript(rs.getString("UNINSTALL_SCRIPT"));
		workflow.addProperty("definition", diagramOrEmpty(rs.getString("WORKFLOW_DEFINITION")));
		workflow.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),
				rs.getTimestamp("LAST_MODIFIED_DATETIME")));
		if (rs.getString("CAT_TAB_NAME") != null) {
			CFXTab tab = new CFXTab(rs.getString("CAT_TAB_NAME"));
			tab.setId(rs.getInt("CAT_TAB_ID"));
			workflow.setParentTab(tab);
		}
		return workflow;
	}

	/**
	 * The diagram of the workflow; an empty one when it has none.
	 */
	public String getWorkflowJson(int workflowId) {
		String definition = EnvironmentProcedures.string("SELECT WORKFLOW_DEFINITION FROM CATFX_WORKFLOW WHERE CATFX_WORKFLOW_ID = ?", workflowId);
		return diagramOrEmpty(definition);
	}

	/** The stored diagram, or an empty one when there is none. */
	static String diagramOrEmpty(String definition) {
		return definition == null || definition.trim().isEmpty() ? EMPTY_DIAGRAM : definition;
	}

	public String getWorkflowDetails(int workflowId) {
		return getWorkflowJson(workflowId);
	}

	public boolean saveDiagram(int workflowId, String diagram, String userId) {
		try {
			return EnvironmentProcedures.update("UPDATE CATFX_WORKFLOW SET WORKFLOW_DEFINITION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP "
					+ "WHERE CATFX_WORKFLOW_ID = ?", diagram, userId, workflowId) > 0;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the diagram of workflow " + workflowId, e);
			return false;
		}
	}

	/**
	 * Adds the global workflow of the form (componentId 0) under its tab, or saves it again; the id
	 * is given back in the status.
	 */
	public RequestStatus saveWorkflow(CFXComponentForm form) {
		RequestStatus status = new RequestStatus();
		try {
			int workflowId = form.getComponentId();
			if (workflowId > 0) {
				EnvironmentProcedures.update("UPDATE CATFX_WORKFLOW SET WORKFLOW_NAME = ?, WORKFLOW_DESCRIPTION = ?, CAT_TAB_ID = ?, RUN_ON_STARTUP = ?, "
						+ "RUN_ON_SHUTDOWN = ?, INSTALL_SCRIPT = ?, UNINSTALL_SCRIPT = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP "
						+ "WHERE CATFX_WORKFLOW_ID = ?", form.getName(), form.getDescription(), form.getCatTabId(), form.getRunOnStartUp(), form.getRunOnShutDown(),
						form.getInstallScript(), form.getUninstallScript(), form.getUserName(), workflowId);
				status.setStatusMessage("Workflow updated successfully");
			} else {
				workflowId = EnvironmentProcedures.insert("INSERT INTO CATFX_WORKFLOW (WORKFLOW_NAME, WORKFLOW_DESCRIPTION, WORKFLOW_DEFINITION, CAT_TAB_ID, WORKFLOW_ORDER, "
						+ "RUN_ON_STARTUP, RUN_ON_SHUTDOWN, INSTALL_SCRIPT, UNINSTALL_SCRIPT, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) "
						+ "VALUES (?, ?, ?, ?, (SELECT ISNULL(MAX(WORKFLOW_ORDER), 0) + 1 FROM CATFX_WORKFLOW), ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP)",
						form.getName(), form.getDescription(), EMPTY_DIAGRAM, form.getCatTabId(), form.getRunOnStartUp(), form.getRunOnShutDown(), form.getInstallScript(),
						form.getUninstallScript(), form.getUserName(), form.getUserName());
				status.setStatusMessage("Workflow created successfully");
			}
			status.setId(String.valueOf(workflowId));
			status.setRequestSuccess(workflowId > 0);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the workflow " + form.getName(), e);
			status.setRequestSuccess(false);
			status.setStatusMessage("Workflow operation failed");
		}
		return status;
	}

	/**
	 * Adds a workflow (of a template) with an empty diagram; its id, 0 when it fails.
	 */
	public int createWorkflow(String workflowName, String userId) {
		try {
			return EnvironmentProcedures.insert("INSERT INTO CATFX_WORKFLOW (WORKFLOW_NAME, WORKFLOW_DEFINITION, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, "
					+ "LAST_MODIFIED_DATETIME) VALUES (?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP)", workflowName, EMPTY_DIAGRAM, userId, userId);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while creating the workflow " + workflowName, e);
			return 0;
		}
	}

	/**
	 * Renames the workflow; the message to show.
	 */
	public String updateWorkflow(String workflowName, String userId, String workflowId) {
		int rows = EnvironmentProcedures.update("UPDATE CATFX_WORKFLOW SET WORKFLOW_NAME = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP "
				+ "WHERE CATFX_WORKFLOW_ID = ?", workflowName, userId, Integer.parseInt(workflowId.trim()));
		return rows > 0 ? "Workflow updated successfully" : "Workflow updation failed";
	}

	/**
	 * Deletes the workflows, their links to templates and their folders.
	 */
	public boolean deleteWorkflows(ArrayList workflowIds) {
		try {
			for (Object workflowId : workflowIds)
				deleteWorkflow(Integer.parseInt(String.valueOf(workflowId).trim()));
			return true;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting the workflows " + workflowIds, e);
			return false;
		}
	}

	static void deleteWorkflow(int workflowId) {
		EnvironmentProcedures.update("DELETE FROM CAT_COMPONENTS WHERE COMPONENT_TYPE = 'W' AND COMPONENT_ID = ?", workflowId);
		EnvironmentProcedures.update("UPDATE CAT_TEMPLATES SET DEFAULT_WORKFLOW_ID = NULL WHERE DEFAULT_WORKFLOW_ID = ?", workflowId);
		EnvironmentProcedures.update("DELETE FROM CATFX_WORKFLOW WHERE CATFX_WORKFLOW_ID = ?", workflowId);
		FileUtils.deleteQuietly(new File(CFXWorkflow.WorkflowAbsoultePath() + workflowId));
	}

	/**
	 * The global workflows of the module (or of every module), id to name.
	 */
	public Map<String, String> getCodeGenTemplates(String module) {
		return getWorkflowMap(module);
	}

	public static Map<String, String> getWorkflowMap(String module) {
		return idNames(EnvironmentProcedures.rows("SELECT W.CATFX_WORKFLOW_ID, W.WORKFLOW_NAME FROM CATFX_WORKFLOW W LEFT JOIN CAT_TABS T ON T.CAT_TAB_ID = W.CAT_TAB_ID "
				+ "WHERE " + GLOBAL + "AND (W.MODULE_NAME IS NULL OR W.MODULE_NAME = ?) ORDER BY T.CAT_TAB_DISPLAY_ORDER, W.WORKFLOW_ORDER, W.WORKFLOW_NAME", module));
	}

	public static Map<String, String> getWorkflowMap() {
		return idNames(EnvironmentProcedures.rows("SELECT W.CATFX_WORKFLOW_ID, W.WORKFLOW_NAME FROM CATFX_WORKFLOW W WHERE " + GLOBAL
				+ "ORDER BY W.WORKFLOW_ORDER, W.WORKFLOW_NAME"));
	}

	/**
	 * The global scripts, id to name.
	 */
	public static Map<String, String> getScriptMap() {
		return idNames(EnvironmentProcedures.rows("SELECT SCRIPT_ID, SCRIPT_NAME FROM CATFX_SCRIPTS WHERE IS_GLOBAL = 1 ORDER BY SCRIPT_ORDER, SCRIPT_NAME"));
	}

	private static Map<String, String> idNames(List<Map<String, Object>> rows) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Map<String, Object> row : rows) {
			Object[] values = row.values().toArray();
			map.put(String.valueOf(values[0]), String.valueOf(values[1]));
		}
		return map;
	}

	/**
	 * The workflows of the template, id to name.
	 */
	public Map<String, String> getWorkflowsByCat(int catId) {
		return idNames(EnvironmentProcedures.rows("SELECT W.CATFX_WORKFLOW_ID, W.WORKFLOW_NAME FROM CATFX_WORKFLOW W JOIN CAT_COMPONENTS C "
				+ "ON C.COMPONENT_ID = W.CATFX_WORKFLOW_ID AND C.COMPONENT_TYPE = 'W' WHERE C.CAT_ID = ? ORDER BY W.WORKFLOW_NAME", catId));
	}

	/**
	 * The workflows of the template, its business data elements, as {id, name}.
	 */
	public List getBdesList(String catId) {
		List<String[]> bdes = new ArrayList<String[]>();
		for (Map.Entry<String, String> entry : getWorkflowsByCat(Integer.parseInt(catId.trim())).entrySet())
			bdes.add(new String[] { entry.getKey(), entry.getValue() });
		return bdes;
	}

	/**
	 * The workflows of the template as {id, name, last modified by, last modified date}.
	 */
	public static List getDialogWorkflows(String catId) {
		return EnvironmentProcedures.query("SELECT W.CATFX_WORKFLOW_ID, W.WORKFLOW_NAME, W.LAST_MODIFIED_BY, W.LAST_MODIFIED_DATETIME FROM CATFX_WORKFLOW W "
				+ "JOIN CAT_COMPONENTS C ON C.COMPONENT_ID = W.CATFX_WORKFLOW_ID AND C.COMPONENT_TYPE = 'W' WHERE C.CAT_ID = ? ORDER BY W.WORKFLOW_NAME",
				rs -> new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4) }, Integer.parseInt(catId.trim()));
	}

	public static boolean addWorkflowToCat(int catId, int workflowId, String type) {
		return CatDialogDao.linkWorkflowToCat(catId, workflowId, type);
	}

	public JSONObject getComponentExistence(int componentId, String type) {
		return CatFormDao.getComponentExistence(componentId, type);
	}

	/**
	 * Whether the workflow is named componentName and its diagram holds the component (a template
	 * with type "C", else a script) of that id.
	 */
	public boolean isWorkflowExists(String workflowId, String componentId, String componentName, String checkComponentName, String type) {
		CFXWorkflow workflow = getWorkflow(Integer.parseInt(workflowId.trim()));
		if (workflow == null || checkComponentName == null || !checkComponentName.trim().equalsIgnoreCase(workflow.getName()))
			return false;
		JSONArray nodes = new JSONObject(workflow.getProperty("definition")).optJSONArray("nodeDataArray");
		for (int i = 0; nodes != null && i < nodes.length(); i++) {
			JSONObject node = nodes.getJSONObject(i);
			boolean sameType = "C".equalsIgnoreCase(type) || "CAT".equalsIgnoreCase(type) ? "CAT".equalsIgnoreCase(node.optString("category"))
					: !"CAT".equalsIgnoreCase(node.optString("category")) && !"Dialog".equalsIgnoreCase(node.optString("category"));
			if (sameType && componentId.trim().equals(node.optString("id")))
				return true;
		}
		return false;
	}

	/* ---------------------------------------------------------------- dialogs */

	/**
	 * One row per profile of each dialog of the template: {dialog name, dialog id, profile id,
	 * profile name}.
	 */
	public static List getDialogList(int catId) {
		return EnvironmentProcedures.query("SELECT D.DIALOG_NAME, D.DIALOG_ID, P.PROFILE_ID, P.PROFILE_NAME FROM CAT_DIALOGS D JOIN CAT_DIALOG_PROFILES P "
				+ "ON P.DIALOG_ID = D.DIALOG_ID WHERE D.CAT_ID = ? ORDER BY D.DIALOG_ID, P.PROFILE_ID",
				rs -> new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4) }, catId);
	}

	/**
	 * The profiles of the dialog, id to name.
	 */
	public static Map getDialogProfiles(int dialogId) {
		return idNames(EnvironmentProcedures.rows("SELECT PROFILE_ID, PROFILE_NAME FROM CAT_DIALOG_PROFILES WHERE DIALOG_ID = ? ORDER BY PROFILE_ID", dialogId));
	}

	/* ---------------------------------------------------------------- tabs */

	/**
	 * The id of the tab with that key; 0 when there is none.
	 */
	public int getTabId(String tabKey) {
		List<Integer> ids = EnvironmentProcedures.ints("SELECT MIN(CAT_TAB_ID) FROM CAT_TABS WHERE CAT_TAB_KEY = ? HAVING COUNT(*) > 0", tabKey);
		return ids.isEmpty() ? 0 : ids.get(0);
	}

	/**
	 * The id of the tab with that key, adding the tab (named after the key) when there is none.
	 */
	public static int createTabId(String tabKey) {
		int tabId = new BdeLookup().getTabId(tabKey);
		if (tabId > 0)
			return tabId;
		String name = tabKey.startsWith(CFXTab.KEY_PREFIX) ? tabKey.substring(CFXTab.KEY_PREFIX.length()).replace('_', ' ') : tabKey;
		return CatFormDao.insertTab(name, null);
	}
}
