package unnamed;

import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATForm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads CATfX components whole, as an export writes them (CatXmlFileHandler): a template with its
 * fields (as properties), script text, dialogs, scripts and workflows; a global script with its
 * text; a global workflow with its diagram (property "definition", its nodes and links) and the
 * templates and scripts its nodes run.
 */
public class CatTemplateLoader {

	/** The template fields an export carries, as properties of the template component. */
	static final String[] CAT_PROPERTIES = { "scriptLang", "enabled", "encrypted", "action", "mappingLevel", "metadataLevel", "multiMapping", "multiMetadata",
			"uploadXml", "outputContentType", "outputFileExt", "moduleName", "stockImage", "script" };

	/**
	 * The template with what it holds; null when there is none.
	 */
	public CatFilePathResolver loadTemplate(int catId) {
		CATForm form = CatFormDao.getCatForm(String.valueOf(catId));
		if (form == null)
			return null;
		CatFilePathResolver cat = new CatFilePathResolver(form.getCatName());
		cat.setId(catId);
		cat.setDescription(form.getCatDesc());
		cat.setRunOnStartUp(form.getRunOnStartUp());
		cat.setRunOnShutDown(form.getRunOnShutDown());
		cat.setInstallScript(form.getInstallScript());
		cat.setUninstallScript(form.getUnInstallScript());
		String tabName = EnvironmentProcedures.string("SELECT T.CAT_TAB_NAME FROM CAT_TEMPLATES C JOIN CAT_TABS T ON T.CAT_TAB_ID = C.CAT_TAB_ID OR T.CAT_ID = C.CAT_ID "
				+ "WHERE C.CAT_ID = ? ORDER BY T.CAT_TAB_ID", catId);
		cat.setParentTab(new CFXTab(tabName == null ? form.getCatName() : tabName));
		String[] values = { form.getCatScriptLang(), form.getCatEnabled(), form.getCatEncrypted(), form.getCatAction(), form.getCatMappingLevel(),
				form.getCatMetadataLevel(), form.getCatMultiMapping(), form.getCatMultiMetadata(),
				EnvironmentProcedures.string("SELECT CAT_UPLOAD_XML FROM CAT_TEMPLATES WHERE CAT_ID = ?", catId), form.getOutputContentType(), form.getOutputFileExt(),
				form.getModuleName(), form.getCatStockImg(), CatFilePathResolver.readScriptContent(catId) };
		for (int i = 0; i < CAT_PROPERTIES.length; i++)
			cat.addProperty(CAT_PROPERTIES[i], values[i] == null ? "" : values[i]);
		cat.addProperty("defaultWorkflowId", form.getDefaultWorkflowId() == null ? "" : form.getDefaultWorkflowId());
		for (CFXDialog dialog : new CatDialogDao().getDialogsByCatId(catId))
			cat.addComponent(dialog);
		CFXScriptDao scripts = new CFXScriptDao();
		for (String[] script : CatDialogDao.getCatScripts(catId))
			cat.addComponent(scripts.getScript(Integer.parseInt(script[1])));
		for (String workflowId : new BdeLookup().getWorkflowsByCat(catId).keySet())
			cat.addComponent(loadWorkflow(Integer.parseInt(workflowId), false));
		return cat;
	}

	/**
	 * The global scripts given (ids, comma separated), or all the global scripts of the tab (its
	 * key) when none are given.
	 */
	public List<CFXScript> loadScripts(String tabKey, String scriptIds) {
		List<Integer> ids = scriptIds == null || scriptIds.trim().isEmpty() || "undefined".equals(scriptIds) ? tabComponents("CATFX_SCRIPTS", "SCRIPT_ID", tabKey)
				: toInts(scriptIds);
		List<CFXScript> scripts = new ArrayList<CFXScript>();
		CFXScriptDao dao = new CFXScriptDao();
		for (Integer id : ids) {
			CFXScript script = dao.getScript(id);
			if (script != null)
				scripts.add(script);
		}
		return scripts;
	}

	/**
	 * All the global workflows of the tab (its key).
	 */
	public List<CFXWorkflow> loadTemplates(String tabKey) {
		return loadWorkflows(tabComponents("CATFX_WORKFLOW", "CATFX_WORKFLOW_ID", tabKey));
	}

	/**
	 * The workflows given (ids, comma separated).
	 */
	public List<CFXWorkflow> loadTemplates(String tabKey, String workflowIds) {
		return loadWorkflows(toInts(workflowIds));
	}

	private List<CFXWorkflow> loadWorkflows(List<Integer> ids) {
		List<CFXWorkflow> workflows = new ArrayList<CFXWorkflow>();
		for (Integer id : ids) {
			CFXWorkflow workflow = loadWorkflow(id, true);
			if (workflow != null)
				workflows.add(workflow);
		}
		return workflows;
	}

	/**
	 * The workflow with its diagram's nodes and links, and (withParts) the templates and global
	 * scripts its nodes run; null when there is none.
	 */
	CFXWorkflow loadWorkflow(int workflowId, boolean withParts) {
		CFXWorkflow workflow = new BdeLookup().getWorkflow(workflowId);
		if (workflow == null)
			return null;
		JSONObject diagram = new JSONObject(workflow.getProperty("definition"));
		JSONArray nodes = diagram.optJSONArray("nodeDataArray");
		JSONArray links = diagram.optJSONArray("linkDataArray");
		for (int i = 0; nodes != null && i < nodes.length(); i++) {
			WorkflowComponent node = new WorkflowComponent(nodes.getJSONObject(i));
			workflow.addWorkFlowComponent(node);
			CFXComponent part = null;
			if (withParts && node.getComponentType() == CFXComponent.Type.CAT && workflow.getComponent(CFXComponent.Type.CAT, node.getId()) == null)
				part = loadTemplate(node.getId());
			else if (withParts && node.getComponentType() == CFXComponent.Type.SCRIPT && workflow.getComponent(CFXComponent.Type.SCRIPT, node.getId()) == null)
				part = new CFXScriptDao().getScript(node.getId());
			workflow.addComponent(part);
		}
		for (int i = 0; links != null && i < links.length(); i++)
			workflow.addConnection(new WorkflowConnection(i + 1, links.getJSONObject(i).optString("from"), links.getJSONObject(i).optString("to")));
		return workflow;
	}

	private static List<Integer> tabComponents(String table, String idColumn, String tabKey) {
		return EnvironmentProcedures.ints("SELECT X." + idColumn + " FROM " + table + " X JOIN CAT_TABS T ON T.CAT_TAB_ID = X.CAT_TAB_ID WHERE T.CAT_TAB_KEY = ? ORDER BY X."
				+ idColumn, tabKey);
	}

	private static List<Integer> toInts(String ids) {
		List<Integer> list = new ArrayList<Integer>();
		for (String id : EnvironmentProcedures.split(ids))
			list.add(Integer.parseInt(id));
		return list;
	}
}
