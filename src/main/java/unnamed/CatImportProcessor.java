/*
 * Imports a parsed CATfX export into the template, script and workflow tables and copies each
 * component's exported files from the export folder into its new folder. processImport sends each
 * component to importTemplate, importScript or importWorkflow; these recurse into the parts a
 * template or workflow holds. The newIds map collects export id to new id by type, and remap uses
 * it to rewrite workflow diagrams. Parts must therefore be imported before the diagram that names
 * them. The fields userId, skip and catfxFolder are set by each processImport call and read by
 * every import step after it.
 */
package unnamed;

import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Puts the components of a CATfX export (CatXmlFileHandler) into the CATfX tables and folders, with
 * the files the export carried (<folder>/CATFX/CATS/<id>, SCRIPTS/<id>/Files, WORKFLOWS/<id>/Files).
 * A component whose name exists already is kept as it is with flag "skip"; otherwise the imported
 * one is added and names the existing one as its oldId, for CatDeleteHelper.deleteImported to
 * remove. Ids in the export are replaced by the new ones, in workflow diagrams too. New templates
 * come in only while the licence enables code automation templates.
 */
public class CatImportProcessor {

	/**
	 * Only used to log the failure that ends an import.
	 */
	private static final Logger logger = Logger.getLogger(CatImportProcessor.class);

	/** Export id to new id, by component type, for the diagrams. */
	private final Map<CFXComponent.Type, Map<Integer, Integer>> newIds = new HashMap<CFXComponent.Type, Map<Integer, Integer>>();

	/**
	 * Written to CREATED_BY and LAST_MODIFIED_BY of every row the import inserts, and set on the
	 * imported dialogs.
	 */
	private String userId;
	/**
	 * True only for an upload flag of "skip" in any case; any other flag, null included, adds a
	 * second component under the same name.
	 */
	private boolean skip;
	/**
	 * Export folder that copyFiles resolves exported subpaths against.
	 */
	private String catfxFolder;

	/**
	 * Imports the components; the status holds the id of the first one and the number imported.
	 */
	public RequestStatus<Integer> processImport(Collection components, String userId, String uploadFlag, String folder) {
		// These fields must be set before the loop, since every import method below reads them
		// instead of taking parameters.
		this.userId = userId;
		this.skip = "skip".equalsIgnoreCase(uploadFlag);
		// Appends the CATfX folder name unless the given path already ends with it, so a caller
		// may pass either the export root or its CATfX folder.
		this.catfxFolder = folder.endsWith(ApplicationConstants.CATFX_CONST_FOLDER_NAME) ? folder
				: folder + ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationConstants.CATFX_CONST_FOLDER_NAME;
		RequestStatus<Integer> status = new RequestStatus<Integer>(false);
		int count = 0;
		try {
			for (Object component : components) {
				int id = importComponent((CFXComponent) component);
				// count is raised only after importComponent returns, so after a failure the user
				// object holds the number of components finished before it. The status id is the
				// first component's id, whether new or kept.
				if (count++ == 0)
					status.setId(String.valueOf(id));
			}
			status.setRequestSuccess(true);
			status.setStatusMessage("Successfully Imported");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while importing CATfX components", e);
			status.setStatusMessage("Failed To Import: " + e.getMessage());
		}
		status.setUserObject(count);
		return status;
	}

	public RequestStatus process(Collection<CFXWorkflow> workflows, String userId, String uploadFlag, String folder) {
		return processImport(workflows, userId, uploadFlag, folder);
	}

	private int importComponent(CFXComponent component) throws IOException {
		// A type other than these three adds nothing and counts with id 0.
		switch (component.getComponentType()) {
		case CAT:
			return importTemplate(component);
		case SCRIPT:
			return importScript((CFXScript) component);
		case WORKFLOW:
			return importWorkflow(component, true);
		default:
			return 0;
		}
	}

	/**
	 * The id the component gets: an existing one with flag "skip" (null otherwise, and the existing
	 * one becomes the oldId).
	 */
	private Integer existing(CFXComponent component, List<Integer> sameName) {
		// No row of the same name: the caller inserts a new row and no oldId is set.
		if (sameName.isEmpty())
			return null;
		if (skip) {
			// A kept component is still mapped, so diagrams that name its export id point at the
			// existing row. With several matches the first row returned is used.
			mapId(component, sameName.get(0));
			return sameName.get(0);
		}
		component.setOldId(sameName.get(0));
		return null;
	}

	private int mapId(CFXComponent component, int id) {
		// The export id is read before setId overwrites it. Callers that need the export id later
		// for file paths capture it before calling this.
		newIds.computeIfAbsent(component.getComponentType(), t -> new HashMap<Integer, Integer>()).put(component.getId(), id);
		component.setId(id);
		return id;
	}

	private int tabId(CFXComponent component) {
		// 0 when the component has no tab; otherwise the id BdeLookup.createTabId gives for the
		// key of the tab's name.
		return component.getParentTab() == null ? 0 : BdeLookup.createTabId(CFXTab.keyOf(component.getParentTab().getName()));
	}

	private void copyFiles(String exported, String target) throws IOException {
		File from = new File(catfxFolder + ApplicationUtil.AMM_FILE_SEPERATOR + exported);
		// An export with no folder for this component copies nothing and raises no error.
		if (from.isDirectory())
			FileUtils.copyDirectory(from, new File(target));
	}

	private int importScript(CFXScript script) throws IOException {
		// Only global scripts are matched by name. Scripts embedded in a template are inserted
		// directly in importTemplate and are never matched or kept.
		Integer kept = existing(script, EnvironmentProcedures.ints("SELECT SCRIPT_ID FROM CATFX_SCRIPTS WHERE SCRIPT_NAME = ? AND IS_GLOBAL = 1", script.getName()));
		if (kept != null)
			return kept;
		// Captured before mapId replaces the id, because the exported files sit under the export
		// id.
		int exportedId = script.getId();
		// SCRIPT_ORDER becomes one more than the highest order, so 1 on an empty table. IS_GLOBAL
		// is 1 only when the script has a tab.
		int id = EnvironmentProcedures.insert("INSERT INTO CATFX_SCRIPTS (SCRIPT_NAME, DESCRIPTION, CAT_TAB_ID, SCRIPT_TYPE, IS_GLOBAL, SCRIPT_ORDER, RUN_ON_STARTUP, "
				+ "RUN_ON_SHUTDOWN, INSTALL_SCRIPT, UNINSTALL_SCRIPT, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) VALUES (?, ?, ?, 'G', ?, "
				+ "(SELECT ISNULL(MAX(SCRIPT_ORDER), 0) + 1 FROM CATFX_SCRIPTS), ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP)", script.getName(),
				script.getDescription(), tabId(script), script.getParentTab() == null ? 0 : 1, script.getRunOnStartUp(), script.getRunOnShutDown(),
				script.getInstallScript(), script.getUninstallScript(), userId, userId);
		mapId(script, id);
		// A script with no content gets an empty content file rather than none.
		CFXScript.writeScriptContent(id, script.getContent() == null ? "" : script.getContent());
		copyFiles(ApplicationConstants.CATFX_SCRIPTS_CONST_FOLDER_NAME + ApplicationUtil.AMM_FILE_SEPERATOR + exportedId + ApplicationUtil.AMM_FILE_SEPERATOR
				+ ApplicationConstants.CAT_FILES, CFXScript.FilesPath(id));
		return id;
	}

	private int importWorkflow(CFXComponent workflow, boolean global) throws IOException {
		// Parts go first so that newIds holds their new or kept ids when remap rewrites this
		// workflow's diagram.
		for (CFXComponent part : workflow.getComponents())
			importComponent(part);
		// A workflow embedded in a template (global false) skips the name check and always gets a
		// new row with a null tab.
		Integer kept = existing(workflow, global ? EnvironmentProcedures.ints("SELECT W.CATFX_WORKFLOW_ID FROM CATFX_WORKFLOW W WHERE W.WORKFLOW_NAME = ? AND "
				+ BdeLookup.GLOBAL, workflow.getName()) : new ArrayList<Integer>());
		if (kept != null)
			return kept;
		int exportedId = workflow.getId();
		int id = EnvironmentProcedures.insert("INSERT INTO CATFX_WORKFLOW (WORKFLOW_NAME, WORKFLOW_DESCRIPTION, WORKFLOW_DEFINITION, CAT_TAB_ID, WORKFLOW_ORDER, "
				+ "RUN_ON_STARTUP, RUN_ON_SHUTDOWN, INSTALL_SCRIPT, UNINSTALL_SCRIPT, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) "
				+ "VALUES (?, ?, ?, ?, (SELECT ISNULL(MAX(WORKFLOW_ORDER), 0) + 1 FROM CATFX_WORKFLOW), ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP)",
				workflow.getName(), workflow.getDescription(), remap(workflow.getProperty("definition")), global ? tabId(workflow) : null, workflow.getRunOnStartUp(),
				workflow.getRunOnShutDown(), workflow.getInstallScript(), workflow.getUninstallScript(), userId, userId);
		mapId(workflow, id);
		copyFiles(ApplicationConstants.WORKFLOW_FOLDER_NAME + ApplicationUtil.AMM_FILE_SEPERATOR + exportedId + ApplicationUtil.AMM_FILE_SEPERATOR
				+ ApplicationConstants.CAT_FILES, CFXWorkflow.FilesPath(id));
		return id;
	}

	/**
	 * The diagram with the ids of its template, dialog and script nodes replaced by the new ones.
	 */
	private String remap(String definition) {
		// A missing or empty definition is stored as BdeLookup.EMPTY_DIAGRAM.
		JSONObject diagram = new JSONObject(definition == null || definition.isEmpty() ? BdeLookup.EMPTY_DIAGRAM : definition);
		JSONArray nodes = diagram.optJSONArray("nodeDataArray");
		for (int i = 0; nodes != null && i < nodes.length(); i++) {
			JSONObject node = nodes.getJSONObject(i);
			// The node's category selects the id map for its type. A type with no map, or an id
			// not imported in this run, leaves the node unchanged.
			Map<Integer, Integer> ids = newIds.get(WorkflowComponent.typeOf(node.optString("category")));
			// Example: a script node with id 12 and a SCRIPT map of {12=57} gets id "57". The new
			// id is written as a string, while the lookup reads the old one with optInt.
			if (ids != null && ids.containsKey(node.optInt("id")))
				node.put("id", String.valueOf(ids.get(node.optInt("id"))));
		}
		return diagram.toString();
	}

	private int importTemplate(CFXComponent cat) throws IOException {
		Integer kept = existing(cat, EnvironmentProcedures.ints("SELECT CAT_ID FROM CAT_TEMPLATES WHERE CAT_NAME = ?", cat.getName()));
		if (kept != null)
			return kept;
		// Checked after the name lookup, so keeping an existing template needs no licence. The
		// exception ends the whole import in processImport.
		if (!Authorizer.isEnableCodeAutomationTemplateManager())
			throw new IllegalStateException(ApplicationConstants.AUTHORIZER_CAT_TEMPLATE_EXCEEDS);
		int exportedId = cat.getId();
		int id = EnvironmentProcedures.insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_DESC, CAT_SCRIPT_LANG, CAT_ENABLED, CAT_ENCRYPTED, CAT_ACTION, CAT_MAPPING_LEVEL, "
				+ "CAT_METADATA_LEVEL, CAT_MULTI_MAPPING, CAT_MULTI_METADATA, CAT_UPLOAD_XML, OUTPUT_CONTENT_TYPE, OUTPUT_FILE_EXT, MODULE_NAME, CAT_STOCK_IMAGE, CAT_TAB_ID, "
				+ "CAT_TEMP_ORDER, RUN_ON_STARTUP, RUN_ON_SHUTDOWN, INSTALL_SCRIPT, UNINSTALL_SCRIPT, CAT_IMPORTED, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, "
				+ "LAST_MODIFIED_DATETIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, (SELECT ISNULL(MAX(CAT_TEMP_ORDER), 0) + 1 FROM CAT_TEMPLATES), ?, ?, ?, ?, "
				+ "'1', ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP)", cat.getName(), cat.getDescription(), cat.getProperty("scriptLang"),
				CatFormDao.flag(cat.getProperty("enabled")), CatFormDao.flag(cat.getProperty("encrypted")), cat.getProperty("action"), cat.getProperty("mappingLevel"),
				cat.getProperty("metadataLevel"), cat.getProperty("multiMapping"), cat.getProperty("multiMetadata"), cat.getProperty("uploadXml"),
				cat.getProperty("outputContentType"), cat.getProperty("outputFileExt"), cat.getProperty("moduleName").isEmpty() ? "CAT" : cat.getProperty("moduleName"),
				cat.getProperty("stockImage"), tabId(cat), cat.getRunOnStartUp(), cat.getRunOnShutDown(), cat.getInstallScript(), cat.getUninstallScript(), userId, userId);
		mapId(cat, id);
		// Parent folders are created first because writeStringToFile needs the target's folder to
		// exist.
		File script = new File(CatFilePathResolver.getScriptFilePath(id));
		script.getParentFile().mkdirs();
		FileUtils.writeStringToFile(script, cat.getProperty("script"), StandardCharsets.UTF_8);
		copyFiles(ApplicationConstants.CONSTANT_CATS_FOLDER_NAME + ApplicationUtil.AMM_FILE_SEPERATOR + exportedId,
				CatFilePathResolver.getBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + id);
		List<CFXDialog> dialogs = new ArrayList<CFXDialog>();
		// Export ids are recorded before CatCloner.resetIds. New ids are read back by list
		// position after saveDialogs, so both lists must stay in the same order.
		List<Integer> exportedDialogIds = new ArrayList<Integer>();
		for (CFXComponent part : cat.getComponents(CFXComponent.Type.DIALOG)) {
			CFXDialog dialog = (CFXDialog) part;
			exportedDialogIds.add(dialog.getId());
			CatCloner.resetIds(dialog);
			dialog.setCreatedBy(userId);
			dialog.setLastModifiedBy(userId);
			dialogs.add(dialog);
		}
		try {
			new CatDialogDao().saveDialogs(dialogs, id);
		} catch (com.brivonix.exceptions.DaoException e) {
			// Wrapped so the failure passes through the IOException signature of importComponent
			// and ends the import.
			throw new IOException(e);
		}
		for (int i = 0; i < dialogs.size(); i++)
			newIds.computeIfAbsent(CFXComponent.Type.DIALOG, t -> new HashMap<Integer, Integer>()).put(exportedDialogIds.get(i), dialogs.get(i).getId());
		for (CFXComponent part : cat.getComponents(CFXComponent.Type.SCRIPT)) {
			int exportedScriptId = part.getId();
			// Embedded scripts are stored as type 'C' with IS_GLOBAL 0 and linked to the new
			// template with code "S".
			int scriptId = EnvironmentProcedures.insert("INSERT INTO CATFX_SCRIPTS (SCRIPT_NAME, DESCRIPTION, SCRIPT_TYPE, IS_GLOBAL, CREATED_BY, CREATED_DATETIME, "
					+ "LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) VALUES (?, ?, 'C', 0, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP)", part.getName(), part.getDescription(),
					userId, userId);
			mapId(part, scriptId);
			CFXScript.writeScriptContent(scriptId, ((CFXScript) part).getContent() == null ? "" : ((CFXScript) part).getContent());
			copyFiles(ApplicationConstants.CATFX_SCRIPTS_CONST_FOLDER_NAME + ApplicationUtil.AMM_FILE_SEPERATOR + exportedScriptId + ApplicationUtil.AMM_FILE_SEPERATOR
					+ ApplicationConstants.CAT_FILES, CFXScript.FilesPath(scriptId));
			CatDialogDao.linkWorkflowToCat(id, scriptId, "S");
		}
		String defaultWorkflow = cat.getProperty("defaultWorkflowId");
		for (CFXComponent part : cat.getComponents(CFXComponent.Type.WORKFLOW)) {
			// The export id is captured before importWorkflow overwrites it, because
			// defaultWorkflowId names the workflow by its export id.
			int exportedWorkflowId = part.getId();
			int workflowId = importWorkflow(part, false);
			CatDialogDao.linkWorkflowToCat(id, workflowId, "W");
			// Example: defaultWorkflowId "5" and an embedded workflow exported as 5 and inserted
			// as 81 make 81 the template's default workflow.
			if (defaultWorkflow.equals(String.valueOf(exportedWorkflowId)))
				CatFormDao.setDefaultWorkflow(String.valueOf(id), String.valueOf(workflowId));
		}
		return id;
	}
}
