package unnamed;

import com.analytixds.cat.xml.v2.AMMDocument;
import com.analytixds.cat.xml.v2.CodegenTemplateDocument;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Code automation templates (CAT_TEMPLATES with their options, CAT_OPTIONS, and the tabs they
 * show under, CAT_TABS).
 */
public class CatFormDao {

	private static final Logger logger = Logger.getLogger(CatFormDao.class);

	/**
	 * The template of that id with its options, or null.
	 */
	public static CATForm getCatForm(String catId) {
		int id = Integer.parseInt(catId.trim());
		List<CATForm> forms = EnvironmentProcedures.query("SELECT * FROM CAT_TEMPLATES WHERE CAT_ID = ?", rs -> {
			CATForm form = new CATForm();
			form.setCatId(rs.getInt("CAT_ID"));
			form.setCatName(rs.getString("CAT_NAME"));
			form.setCatDesc(rs.getString("CAT_DESC"));
			form.setCatStockImg(rs.getString("CAT_STOCK_IMAGE"));
			form.setCatEnabled(rs.getString("CAT_ENABLED"));
			form.setCatEncrypted(rs.getString("CAT_ENCRYPTED"));
			form.setCatSystemBased(rs.getString("CAT_SYSTEM_BASED"));
			form.setCatScript(rs.getString("CAT_SCRIPT"));
			form.setCatScriptLang(rs.getString("CAT_SCRIPT_LANG"));
			form.setCatAction(rs.getString("CAT_ACTION"));
			form.setCatTempOrder(rs.getString("CAT_TEMP_ORDER"));
			form.setCatMappingLevel(rs.getString("CAT_MAPPING_LEVEL"));
			form.setCatMetadataLevel(rs.getString("CAT_METADATA_LEVEL"));
			form.setCatMultiMapping(rs.getString("CAT_MULTI_MAPPING"));
			form.setCatMultiMetadata(rs.getString("CAT_MULTI_METADATA"));
			form.setCatUploadXml(rs.getString("CAT_UPLOAD_XML"));
			form.setCatTabId(rs.getString("CAT_TAB_ID"));
			form.setOutputContentType(rs.getString("OUTPUT_CONTENT_TYPE"));
			form.setOutputFileExt(rs.getString("OUTPUT_FILE_EXT"));
			form.setModuleName(rs.getString("MODULE_NAME"));
			form.setRunOnStartUp(rs.getString("RUN_ON_STARTUP"));
			form.setRunOnShutDown(rs.getString("RUN_ON_SHUTDOWN"));
			form.setInstallScript(rs.getString("INSTALL_SCRIPT"));
			form.setUnInstallScript(rs.getString("UNINSTALL_SCRIPT"));
			form.setDefaultWorkflowId(rs.getString("DEFAULT_WORKFLOW_ID"));
			form.setCatImported(rs.getString("CAT_IMPORTED"));
			form.setCreatedBy(rs.getString("CREATED_BY"));
			form.setCreatedDateTime(CommonDao.getDateString(rs.getTimestamp("CREATED_DATETIME")));
			form.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			form.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			form.setModifiedDateTime(CommonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATETIME")));
			return form;
		}, id);
		if (forms.isEmpty()) {
			return null;
		}
		forms.get(0).setCatOptionsList(EnvironmentProcedures.query("SELECT CAT_OPTION_ID, OPTION_NAME, OPTION_TYPE, OPTION_VALUE, OPTION_ORDER FROM CAT_OPTIONS "
				+ "WHERE CAT_ID = ? AND DIALOG_TAB_ID IS NULL ORDER BY OPTION_ORDER, CAT_OPTION_ID", rs -> {
					CATOption option = new CATOption();
					option.setCatId(id);
					option.setCatOptionId(rs.getInt("CAT_OPTION_ID"));
					option.setCatOptionName(rs.getString("OPTION_NAME"));
					option.setCatOptionType(rs.getString("OPTION_TYPE"));
					option.setCatOptionDefaultValue(rs.getString("OPTION_VALUE"));
					option.setCatOptionOrder(rs.getFloat("OPTION_ORDER"));
					return option;
				}, id));
		return forms.get(0);
	}

	public CATForm loadCatForm(String catId) {
		return getCatForm(catId);
	}

	public CATForm loadFormById(String catId) {
		return getCatForm(catId);
	}

	public CATForm getCatFormById(String catId) {
		return getCatForm(catId);
	}

	/**
	 * The enabled templates of the module (template id -> name), in template order.
	 */
	public Map<String, String> getTemplateMap(String moduleName) {
		Map<String, String> templates = new LinkedHashMap<String, String>();
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT CAT_ID, CAT_NAME FROM CAT_TEMPLATES WHERE MODULE_NAME = ? AND ISNULL(CAT_ENABLED, 1) = 1 "
				+ "ORDER BY CAT_TEMP_ORDER, CAT_NAME", moduleName)) {
			templates.put(String.valueOf(row.get("CAT_ID")), String.valueOf(row.get("CAT_NAME")));
		}
		return templates;
	}

	/**
	 * Puts the templates of an exported template document (AMM/CodegenTemplates/CodegenTemplate,
	 * each with its Name, TabName and Script) in the CAT tables, the script in the template's
	 * script file. A template whose name exists is kept with mode "skip", else its tab and script
	 * are set again. Gives the id of the first template, 0 when
	 * the document holds none or cannot be read.
	 */
	public int importXml(String xml, String userId, String mode) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			NodeList templates = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getElementsByTagNameNS("*", "CodegenTemplate");
			int firstId = 0;
			for (int i = 0; i < templates.getLength(); i++) {
				Element template = (Element) templates.item(i);
				String name = text(template, "Name");
				String tabName = text(template, "TabName");
				if (name == null || name.isEmpty()) {
					continue;
				}
				List<Integer> ids = EnvironmentProcedures.ints("SELECT CAT_ID FROM CAT_TEMPLATES WHERE CAT_NAME = ?", name);
				int catId;
				if (ids.isEmpty()) {
					catId = EnvironmentProcedures.insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_IMPORTED, CREATED_BY, CREATED_DATETIME) VALUES (?, 'Y', ?, CURRENT_TIMESTAMP)",
							name, userId);
				} else {
					catId = ids.get(0);
					if (!"skip".equalsIgnoreCase(mode)) {
						EnvironmentProcedures.update("UPDATE CAT_TEMPLATES SET CAT_IMPORTED = 'Y', LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE CAT_ID = ?",
								userId, catId);
						EnvironmentProcedures.update("DELETE FROM CAT_TABS WHERE CAT_ID = ?", catId);
					}
				}
				if (tabName != null && !tabName.isEmpty() && (ids.isEmpty() || !"skip".equalsIgnoreCase(mode))) {
					EnvironmentProcedures.update("INSERT INTO CAT_TABS (CAT_ID, CAT_TAB_NAME) VALUES (?, ?)", catId, tabName);
				}
				String script = text(template, "Script");
				if (script != null && (ids.isEmpty() || !"skip".equalsIgnoreCase(mode))) {
					ApplicationUtil.writeContentToFile(CatFilePathResolver.getScriptFilePath(catId), script);
				}
				if (firstId <= 0) {
					firstId = catId;
				}
			}
			return firstId;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while importing a template document", e);
			return 0;
		}
	}

	/**
	 * The text of the first child element of that name, trimmed, or null.
	 */
	private static String text(Element parent, String name) {
		NodeList nodes = parent.getElementsByTagNameNS("*", name);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}

	/* ---------------------------------------------------------------- tabs (CAT_TABS) */

	/**
	 * The tabs, each once: key without its "com.ads.mm.stb." prefix to name, in display order.
	 */
	public static Map<String, String> getTabDisplayItems() {
		Map<String, String> tabs = new LinkedHashMap<String, String>();
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT CAT_TAB_KEY, CAT_TAB_NAME FROM CAT_TABS ORDER BY CAT_TAB_DISPLAY_ORDER, CAT_TAB_ID")) {
			if (row.get("CAT_TAB_KEY") == null)
				continue;
			String key = String.valueOf(row.get("CAT_TAB_KEY")).substring(CFXTab.KEY_PREFIX.length());
			if (!tabs.containsKey(key))
				tabs.put(key, String.valueOf(row.get("CAT_TAB_NAME")));
		}
		return tabs;
	}

	/**
	 * The id of a tab given by id, key or name; 0 when there is none.
	 */
	static int tabId(String tab) {
		if (tab == null || tab.trim().isEmpty())
			return 0;
		if (tab.trim().matches("\\d+"))
			return Integer.parseInt(tab.trim());
		return new BdeLookup().getTabId(tab.trim().startsWith(CFXTab.KEY_PREFIX) ? tab.trim() : CFXTab.keyOf(tab));
	}

	/**
	 * Adds a tab; its id.
	 */
	static int insertTab(String tabName, String description) {
		return EnvironmentProcedures.insert("INSERT INTO CAT_TABS (CAT_TAB_NAME, CAT_TAB_DESCRIPTION, CAT_TAB_DISPLAY_ORDER, CAT_TAB_VISIBILITY, CAT_TAB_SYSTEM_BASED) "
				+ "VALUES (?, ?, (SELECT ISNULL(MAX(CAT_TAB_DISPLAY_ORDER), 0) + 1 FROM CAT_TABS), 1, 0)", tabName.trim(), description);
	}

	/**
	 * Adds the tab of that key and name unless there is one with the key.
	 */
	public void addTab(String tabKey, String tabName) {
		if (new BdeLookup().getTabId(tabKey) == 0)
			insertTab(tabName, null);
	}

	public void registerTab(String tabKey, String tabName) {
		addTab(tabKey, tabName);
	}

	/**
	 * The tab (by id, key or name) as a form: catTabId (its key), name, description, display order,
	 * visibility and whether it is system based; null when there is none.
	 */
	public static CATForm getCatTab(String tab) {
		return EnvironmentProcedures.first("SELECT * FROM CAT_TABS WHERE CAT_TAB_ID = ?", rs -> {
			CATForm form = new CATForm();
			form.setCatTabId(rs.getString("CAT_TAB_KEY"));
			form.setCatTabName(rs.getString("CAT_TAB_NAME"));
			form.setCatTabDescription(rs.getString("CAT_TAB_DESCRIPTION"));
			form.setCatTabDisplayOrder(rs.getString("CAT_TAB_DISPLAY_ORDER"));
			form.setCatTabVisibility(rs.getString("CAT_TAB_VISIBILITY"));
			form.setIsCatTabSystemBased(rs.getString("CAT_TAB_SYSTEM_BASED"));
			return form;
		}, tabId(tab));
	}

	/**
	 * The name of the tab given by id, key or name; "" when there is none.
	 */
	public static String getTabName(String tab) {
		String name = EnvironmentProcedures.string("SELECT CAT_TAB_NAME FROM CAT_TABS WHERE CAT_TAB_ID = ?", tabId(tab));
		return name == null ? "" : name;
	}

	/**
	 * Saves the name, description, order and visibility of the form's tab (catTabId: its id or key).
	 */
	public String saveCatTab(CATForm catForm) {
		int tabId = tabId(catForm.getCatTabId());
		int rows = EnvironmentProcedures.update("UPDATE CAT_TABS SET CAT_TAB_NAME = ?, CAT_TAB_DESCRIPTION = ?, CAT_TAB_DISPLAY_ORDER = ISNULL(?, CAT_TAB_DISPLAY_ORDER), "
				+ "CAT_TAB_VISIBILITY = ISNULL(?, CAT_TAB_VISIBILITY) WHERE CAT_TAB_ID = ?", catForm.getCatTabName(), catForm.getCatTabDescription(),
				intOrNull(catForm.getCatTabDisplayOrder()), catForm.getCatTabVisibility() == null ? null : (Integer) flag(catForm.getCatTabVisibility()), tabId);
		return rows > 0 ? "Tab details updated successfully" : "Failed to update the tab details";
	}

	/**
	 * Adds the form's tab (name, description); refused when a tab has that name.
	 */
	public String insertCatTab(CATForm catForm) {
		if (new BdeLookup().getTabId(CFXTab.keyOf(catForm.getCatTabName())) > 0)
			return "Tab " + catForm.getCatTabName() + " already exists";
		int tabId = insertTab(catForm.getCatTabName(), catForm.getCatTabDescription());
		if (catForm.getCatTabVisibility() != null)
			EnvironmentProcedures.update("UPDATE CAT_TABS SET CAT_TAB_VISIBILITY = ? WHERE CAT_TAB_ID = ?", flag(catForm.getCatTabVisibility()), tabId);
		return tabId > 0 ? "Tab created successfully" : "Failed to create the tab";
	}

	public static boolean updateTabVisibility(String tab, String visibility) {
		return EnvironmentProcedures.update("UPDATE CAT_TABS SET CAT_TAB_VISIBILITY = ? WHERE CAT_TAB_ID = ?", flag(visibility), tabId(tab)) > 0;
	}

	/**
	 * Moves the source tab to the place of the target tab, the tabs between moving by one.
	 */
	public String reorderCatTabs(String sourceTab, String targetTab) {
		List<Integer> ids = EnvironmentProcedures.ints("SELECT CAT_TAB_ID FROM CAT_TABS ORDER BY CAT_TAB_DISPLAY_ORDER, CAT_TAB_ID");
		Integer source = tabId(sourceTab), target = tabId(targetTab);
		if (!ids.contains(source) || !ids.contains(target))
			return "Failed to change the tab order";
		int targetIndex = ids.indexOf(target);
		ids.remove(source);
		ids.add(targetIndex, source);
		for (int i = 0; i < ids.size(); i++)
			EnvironmentProcedures.update("UPDATE CAT_TABS SET CAT_TAB_DISPLAY_ORDER = ? WHERE CAT_TAB_ID = ?", i + 1, ids.get(i));
		return "Tab order changed successfully";
	}

	/**
	 * Deletes the tab with the templates, scripts and workflows under it; a system based tab is
	 * kept.
	 */
	public RequestStatus deleteCatTab(String tab, HttpSession session) {
		int tabId = tabId(tab);
		if (!EnvironmentProcedures.ints("SELECT 1 FROM CAT_TABS WHERE CAT_TAB_ID = ? AND CAT_TAB_SYSTEM_BASED = 1", tabId).isEmpty())
			return new RequestStatus(false, "A system based tab cannot be deleted");
		try {
			for (Integer catId : EnvironmentProcedures.ints("SELECT CAT_ID FROM CAT_TEMPLATES WHERE CAT_TAB_ID = ?", tabId)) {
				new CatDeleteHelper().deleteCat(String.valueOf(catId), session);
				deleteTemplateAndParts(catId);
			}
			for (Integer scriptId : EnvironmentProcedures.ints("SELECT SCRIPT_ID FROM CATFX_SCRIPTS WHERE CAT_TAB_ID = ?", tabId))
				CFXScriptDao.deleteScript(scriptId);
			for (Integer workflowId : EnvironmentProcedures.ints("SELECT CATFX_WORKFLOW_ID FROM CATFX_WORKFLOW WHERE CAT_TAB_ID = ?", tabId))
				BdeLookup.deleteWorkflow(workflowId);
			EnvironmentProcedures.update("DELETE FROM CAT_TABS WHERE CAT_TAB_ID = ?", tabId);
			return new RequestStatus(true, "Tab deleted successfully");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting the tab " + tab, e);
			return new RequestStatus(false, "Failed to delete the tab");
		}
	}

	/* ---------------------------------------------------------------- templates */

	/**
	 * Adds the form's template under the tab of that name (added when missing). Refused, as
	 * "authfailure", unless the licence enables the code automation templates.
	 */
	public RequestStatus addTemplate(CATForm catForm, String tabName, boolean isImage) {
		RequestStatus status = new RequestStatus();
		if (!Authorizer.isEnableCodeAutomationTemplateManager()) {
			status.setRequestSuccess(false);
			status.setStatusMessage(ApplicationConstants.AUTHORIZER_CAT_TEMPLATE_EXCEEDS);
			return status;
		}
		try {
			addTab(CFXTab.keyOf(tabName), tabName);
			int catId = EnvironmentProcedures.insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_TAB_ID, CAT_TEMP_ORDER, CREATED_BY, CREATED_DATETIME) "
					+ "VALUES (?, ?, (SELECT ISNULL(MAX(CAT_TEMP_ORDER), 0) + 1 FROM CAT_TEMPLATES), ?, CURRENT_TIMESTAMP)", catForm.getCatName(),
					tabId(CFXTab.keyOf(tabName)), catForm.getCreatedBy());
			if (catId <= 0)
				throw new DaoException("Create failed");
			catForm.setCatId(catId);
			saveTemplate(catForm, isImage);
			status.setRequestSuccess(true);
			status.setId(String.valueOf(catId));
			status.setStatusMessage("Template created");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while adding the template " + catForm.getCatName(), e);
			status.setRequestSuccess(false);
			status.setStatusMessage("Create failed: " + e.getMessage());
		}
		return status;
	}

	/**
	 * Saves the form's template (catId) again, under the tab of that name (added when missing).
	 */
	public void updateTemplate(CATForm catForm, String tabName, String catId, boolean isImage) {
		addTab(CFXTab.keyOf(tabName), tabName);
		catForm.setCatId(Integer.parseInt(catId.trim()));
		EnvironmentProcedures.update("UPDATE CAT_TEMPLATES SET CAT_TAB_ID = ? WHERE CAT_ID = ?", tabId(CFXTab.keyOf(tabName)), catForm.getCatId());
		saveTemplate(catForm, isImage);
	}

	/**
	 * Writes the form's fields to its template row; the uploaded image only when there is one
	 * (isImage false), else the stock image alone.
	 */
	private void saveTemplate(CATForm catForm, boolean isImage) {
		EnvironmentProcedures.update("UPDATE CAT_TEMPLATES SET CAT_NAME = ?, CAT_DESC = ?, CAT_STOCK_IMAGE = ?, CAT_ENABLED = ?, CAT_ENCRYPTED = ?, CAT_SCRIPT_LANG = ?, "
				+ "CAT_ACTION = ?, CAT_MAPPING_LEVEL = ?, CAT_METADATA_LEVEL = ?, CAT_MULTI_MAPPING = ?, CAT_MULTI_METADATA = ?, CAT_UPLOAD_XML = ?, OUTPUT_CONTENT_TYPE = ?, "
				+ "OUTPUT_FILE_EXT = ?, MODULE_NAME = ISNULL(?, MODULE_NAME), RUN_ON_STARTUP = ?, RUN_ON_SHUTDOWN = ?, INSTALL_SCRIPT = ?, UNINSTALL_SCRIPT = ?, "
				+ "CAT_IMPORTED = ISNULL(?, CAT_IMPORTED), LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE CAT_ID = ?", catForm.getCatName(),
				catForm.getCatDesc(), catForm.getCatStockImg(), catForm.getCatEnabled() == null ? 1 : flag(catForm.getCatEnabled()), flag(catForm.getCatEncrypted()),
				catForm.getCatScriptLang(), catForm.getCatAction(), catForm.getCatMappingLevel(), catForm.getCatMetadataLevel(), zero(catForm.getCatMultiMapping()),
				zero(catForm.getCatMultiMetadata()), zero(catForm.getCatUploadXml()), catForm.getOutputContentType(), catForm.getOutputFileExt(), catForm.getModuleName(),
				catForm.getRunOnStartUp(), catForm.getRunOnShutDown(), catForm.getInstallScript(), catForm.getUnInstallScript(), catForm.getCatImported(),
				catForm.getLastModifiedBy(), catForm.getCatId());
		if (!isImage && catForm.getData() != null)
			EnvironmentProcedures.update("UPDATE CAT_TEMPLATES SET CAT_IMAGE = ? WHERE CAT_ID = ?", catForm.getData(), catForm.getCatId());
	}

	/**
	 * Deletes the template row with its options and its dialogs.
	 */
	public boolean deleteTemplate(String catId) {
		try {
			deleteTemplateAndParts(Integer.parseInt(catId.trim()));
			return true;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting the template " + catId, e);
			return false;
		}
	}

	private static void deleteTemplateAndParts(int catId) {
		CatDialogDao dialogs = new CatDialogDao();
		for (CFXDialog dialog : dialogs.getDialogsByCatId(catId))
			dialogs.deleteDialog(String.valueOf(dialog.getId()), dialog.getName());
		EnvironmentProcedures.update("DELETE FROM CAT_OPTIONS WHERE CAT_ID = ?", catId);
		EnvironmentProcedures.update("DELETE FROM CAT_COMPONENTS WHERE CAT_ID = ?", catId);
		EnvironmentProcedures.update("DELETE FROM CAT_TEMPLATES WHERE CAT_ID = ?", catId);
	}

	/**
	 * The ids of the template's components of the type ("D" dialogs, "S" scripts, "W" workflows),
	 * added to the list.
	 */
	public static ArrayList findReferencedIds(int catId, ArrayList ids, String type) {
		for (Integer id : EnvironmentProcedures.ints("SELECT COMPONENT_ID FROM CAT_COMPONENTS WHERE CAT_ID = ? AND COMPONENT_TYPE = ?", catId, type))
			if (!ids.contains(id))
				ids.add(id);
		if ("D".equals(type))
			for (CFXDialog dialog : new CatDialogDao().getDialogsByCatId(catId))
				if (!ids.contains(dialog.getId()))
					ids.add(dialog.getId());
		return ids;
	}

	/**
	 * The scripts with the events scripts of the dialogs' profiles added.
	 */
	public static ArrayList mergeIds(ArrayList dialogIds, ArrayList scriptIds) {
		for (Object dialogId : dialogIds)
			for (Integer scriptId : EnvironmentProcedures.ints("SELECT SCRIPT_ID FROM CAT_DIALOG_PROFILES WHERE DIALOG_ID = ? AND SCRIPT_ID IS NOT NULL",
					Integer.parseInt(String.valueOf(dialogId))))
				if (!scriptIds.contains(scriptId))
					scriptIds.add(scriptId);
		return scriptIds;
	}

	/**
	 * Deletes the dialogs (with their profiles, tabs and options); their scripts are deleted by
	 * deleteScripts.
	 */
	public void deleteDependencies(ArrayList dialogIds, ArrayList scriptIds) {
		CatDialogDao dialogs = new CatDialogDao();
		for (Object dialogId : dialogIds)
			dialogs.deleteDialog(String.valueOf(dialogId), CatDialogDao.getDialogNameById(Integer.parseInt(String.valueOf(dialogId))));
	}

	public static void deleteScripts(ArrayList scriptIds) {
		for (Object scriptId : scriptIds)
			CFXScriptDao.deleteScript(Integer.parseInt(String.valueOf(scriptId)));
	}

	public static void deleteWorkflows(ArrayList workflowIds) {
		new BdeLookup().deleteWorkflows(workflowIds);
	}

	/**
	 * Copies the template (row, script file, files and dialogs) under the tab, named "Copy of
	 * <name>".
	 */
	public boolean cloneTemplate(String cloneCatId, String tab, String userId) throws DaoException {
		int sourceId = Integer.parseInt(cloneCatId.trim());
		CATForm source = getCatForm(cloneCatId);
		if (source == null)
			return false;
		int catId = EnvironmentProcedures.insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_DESC, CAT_IMAGE, CAT_STOCK_IMAGE, CAT_ENABLED, CAT_ENCRYPTED, CAT_SYSTEM_BASED, "
				+ "CAT_SCRIPT_LANG, CAT_ACTION, CAT_TEMP_ORDER, CAT_MAPPING_LEVEL, CAT_METADATA_LEVEL, CAT_MULTI_MAPPING, CAT_MULTI_METADATA, CAT_UPLOAD_XML, "
				+ "OUTPUT_CONTENT_TYPE, OUTPUT_FILE_EXT, MODULE_NAME, CAT_TAB_ID, RUN_ON_STARTUP, RUN_ON_SHUTDOWN, INSTALL_SCRIPT, UNINSTALL_SCRIPT, CAT_IMPORTED, "
				+ "CREATED_BY, CREATED_DATETIME) SELECT 'Copy of ' + CAT_NAME, CAT_DESC, CAT_IMAGE, CAT_STOCK_IMAGE, CAT_ENABLED, CAT_ENCRYPTED, 0, CAT_SCRIPT_LANG, "
				+ "CAT_ACTION, (SELECT ISNULL(MAX(CAT_TEMP_ORDER), 0) + 1 FROM CAT_TEMPLATES), CAT_MAPPING_LEVEL, CAT_METADATA_LEVEL, CAT_MULTI_MAPPING, "
				+ "CAT_MULTI_METADATA, CAT_UPLOAD_XML, OUTPUT_CONTENT_TYPE, OUTPUT_FILE_EXT, MODULE_NAME, ISNULL(?, CAT_TAB_ID), RUN_ON_STARTUP, RUN_ON_SHUTDOWN, "
				+ "INSTALL_SCRIPT, UNINSTALL_SCRIPT, '0', ?, CURRENT_TIMESTAMP FROM CAT_TEMPLATES WHERE CAT_ID = ?", tabId(tab) > 0 ? tabId(tab) : null, userId, sourceId);
		if (catId <= 0)
			throw new DaoException("Template " + cloneCatId + " not cloned");
		try {
			File script = new File(CatFilePathResolver.getScriptFilePath(sourceId));
			if (script.isFile())
				FileUtils.copyFile(script, new File(CatFilePathResolver.getScriptFilePath(catId)));
			File files = new File(CatFilePathResolver.getBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + sourceId);
			if (files.isDirectory())
				FileUtils.copyDirectory(files, new File(CatFilePathResolver.getBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId));
		} catch (java.io.IOException e) {
			throw new DaoException(e);
		}
		CatDialogDao dialogs = new CatDialogDao();
		List<CFXDialog> copies = dialogs.getDialogsByCatId(sourceId);
		for (CFXDialog dialog : copies)
			CatCloner.resetIds(dialog);
		dialogs.saveDialogs(copies, catId);
		return true;
	}

	/**
	 * Sets the order of the template (and moves it to the tab when one is given): rowOrder is its
	 * new position, or the ids of the tab's templates in their new order, comma separated.
	 */
	public boolean changeTemplateOrder(String catId, String tab, String rowOrder) throws DaoException {
		if (rowOrder == null || rowOrder.trim().isEmpty())
			return false;
		if (tabId(tab) > 0 && catId != null && catId.trim().matches("\\d+"))
			EnvironmentProcedures.update("UPDATE CAT_TEMPLATES SET CAT_TAB_ID = ? WHERE CAT_ID = ?", tabId(tab), Integer.parseInt(catId.trim()));
		if (rowOrder.contains(",")) {
			List<String> ids = EnvironmentProcedures.split(rowOrder);
			for (int i = 0; i < ids.size(); i++)
				EnvironmentProcedures.update("UPDATE CAT_TEMPLATES SET CAT_TEMP_ORDER = ? WHERE CAT_ID = ?", i + 1, Integer.parseInt(ids.get(i)));
			return true;
		}
		return EnvironmentProcedures.update("UPDATE CAT_TEMPLATES SET CAT_TEMP_ORDER = ? WHERE CAT_ID = ?", Integer.parseInt(rowOrder.trim()),
				Integer.parseInt(catId.trim())) > 0;
	}

	public boolean updateRowOrder(String catId, String tab, String rowOrder) {
		try {
			return changeTemplateOrder(catId, tab, rowOrder);
		} catch (DaoException | RuntimeException e) {
			logger.log(Priority.ERROR, "Exception Occured while ordering the template " + catId, e);
			return false;
		}
	}

	/**
	 * Moves the script to the tab, last in order.
	 */
	public boolean updateScriptOrder(String scriptId, String tab) throws DaoException {
		return EnvironmentProcedures.update("UPDATE CATFX_SCRIPTS SET CAT_TAB_ID = ?, SCRIPT_ORDER = (SELECT ISNULL(MAX(SCRIPT_ORDER), 0) + 1 FROM CATFX_SCRIPTS) "
				+ "WHERE SCRIPT_ID = ?", tabId(tab), Integer.parseInt(scriptId.trim())) > 0;
	}

	/**
	 * Moves the workflow to the tab, last in order.
	 */
	public boolean updateWorkflowOrder(String workflowId, String tab) throws DaoException {
		return EnvironmentProcedures.update("UPDATE CATFX_WORKFLOW SET CAT_TAB_ID = ?, WORKFLOW_ORDER = (SELECT ISNULL(MAX(WORKFLOW_ORDER), 0) + 1 FROM CATFX_WORKFLOW) "
				+ "WHERE CATFX_WORKFLOW_ID = ?", tabId(tab), Integer.parseInt(workflowId.trim())) > 0;
	}

	/* ---------------------------------------------------------------- template options (CAT_OPTIONS of the template) */

	public static List<CATOption> getCatTypeList(String catId) {
		return EnvironmentProcedures.query("SELECT * FROM CAT_OPTIONS WHERE CAT_ID = ? AND DIALOG_TAB_ID IS NULL ORDER BY OPTION_ORDER, CAT_OPTION_ID", CatFormDao::toOption,
				Integer.parseInt(catId.trim()));
	}

	/**
	 * The template option of that id; an empty option when there is none.
	 */
	public static CATOption getCatOption(String catOptionId) {
		CATOption option = EnvironmentProcedures.first("SELECT * FROM CAT_OPTIONS WHERE CAT_OPTION_ID = ?", CatFormDao::toOption, Integer.parseInt(catOptionId.trim()));
		return option == null ? new CATOption() : option;
	}

	private static CATOption toOption(java.sql.ResultSet rs) throws java.sql.SQLException {
		CATOption option = new CATOption();
		option.setCatId(rs.getInt("CAT_ID"));
		option.setCatOptionId(rs.getInt("CAT_OPTION_ID"));
		option.setCatOptionName(rs.getString("OPTION_NAME"));
		option.setCatOptionTitle(rs.getString("OPTION_TITLE"));
		option.setCatOptionType(rs.getString("OPTION_TYPE"));
		option.setCatOptionDefaultValue(rs.getString("OPTION_VALUE"));
		option.setCatOptionOrder(rs.getFloat("OPTION_ORDER"));
		option.setCatOptionProperties(rs.getString("OPTION_PROPERTIES"));
		return option;
	}

	/**
	 * Saves the template options given as JSON (one object or an array of them, with the CATOption
	 * property names catOptionId, catOptionName, catOptionTitle, catOptionType,
	 * catOptionDefaultValue, catOptionOrder); an option without an id is added.
	 */
	public static boolean saveTemplateOptions(String catOptions, int catId) {
		try {
			String json = catOptions == null ? "[]" : catOptions.trim();
			JSONArray options = json.startsWith("[") ? new JSONArray(json) : new JSONArray().put(new JSONObject(json));
			for (int i = 0; i < options.length(); i++) {
				JSONObject option = options.getJSONObject(i);
				int optionId = option.optInt("catOptionId");
				Object[] values = { option.optString("catOptionName", null), option.optString("catOptionTitle", null), option.optString("catOptionType", null),
						option.optString("catOptionDefaultValue", null), option.has("catOptionOrder") ? option.getDouble("catOptionOrder") : (double) (i + 1) };
				if (optionId > 0)
					EnvironmentProcedures.update("UPDATE CAT_OPTIONS SET OPTION_NAME = ?, OPTION_TITLE = ?, OPTION_TYPE = ?, OPTION_VALUE = ?, OPTION_ORDER = ? "
							+ "WHERE CAT_OPTION_ID = ?", values[0], values[1], values[2], values[3], values[4], optionId);
				else
					EnvironmentProcedures.insert("INSERT INTO CAT_OPTIONS (CAT_ID, OPTION_NAME, OPTION_TITLE, OPTION_TYPE, OPTION_VALUE, OPTION_ORDER) VALUES (?, ?, ?, ?, ?, ?)",
							catId, values[0], values[1], values[2], values[3], values[4]);
			}
			return true;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the options of template " + catId, e);
			return false;
		}
	}

	public static boolean deleteCatOption(String catOptionId) {
		return EnvironmentProcedures.update("DELETE FROM CAT_OPTIONS WHERE CAT_OPTION_ID = ?", Integer.parseInt(catOptionId.trim())) > 0;
	}

	public boolean changeOptionsOrder(String catId, String rowOrder, String catOptionId) throws DaoException {
		return EnvironmentProcedures.update("UPDATE CAT_OPTIONS SET OPTION_ORDER = ? WHERE CAT_OPTION_ID = ? AND CAT_ID = ?", Float.parseFloat(rowOrder.trim()),
				Integer.parseInt(catOptionId.trim()), Integer.parseInt(catId.trim())) > 0;
	}

	/* ---------------------------------------------------------------- other */

	/**
	 * The content types a template's output may have.
	 */
	public static List<String> getOutputContentTypes() {
		return Arrays.asList("text/plain", "text/html", "text/xml", "text/csv", "application/json", "application/sql", "application/zip",
				"application/vnd.ms-excel");
	}

	/**
	 * Keeps the history settings of the form (time interval and number of files) as the preference
	 * TIME_TOTALFILES, "<time>:<files>".
	 */
	public static void saveHistoryConfig(CATForm catForm, String option) {
		DatabaseUtil.setAppPreference("TIME_TOTALFILES", catForm.getTime() + ":" + catForm.getNoOfFiles());
	}

	/**
	 * The events scripts of the template's dialog profiles: script id to profile name.
	 */
	public static Map<String, String> getScriptFileMap(String catId) {
		Map<String, String> scripts = new LinkedHashMap<String, String>();
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT P.SCRIPT_ID, P.PROFILE_NAME FROM CAT_DIALOG_PROFILES P JOIN CAT_DIALOGS D ON D.DIALOG_ID = P.DIALOG_ID "
				+ "WHERE D.CAT_ID = ? AND P.SCRIPT_ID IS NOT NULL", Integer.parseInt(catId.trim())))
			scripts.put(String.valueOf(row.get("SCRIPT_ID")), String.valueOf(row.get("PROFILE_NAME")));
		return scripts;
	}

	/**
	 * The default workflow id of the template as text; "" when it has none.
	 */
	public static String getDefaultWorkflow(String catId) {
		String workflowId = EnvironmentProcedures.string("SELECT DEFAULT_WORKFLOW_ID FROM CAT_TEMPLATES WHERE CAT_ID = ?", Integer.parseInt(catId.trim()));
		return workflowId == null ? "" : workflowId;
	}

	public static boolean setDefaultWorkflow(String catId, String workflowId) {
		return EnvironmentProcedures.update("UPDATE CAT_TEMPLATES SET DEFAULT_WORKFLOW_ID = ? WHERE CAT_ID = ?", intOrNull(workflowId), Integer.parseInt(catId.trim())) > 0;
	}

	/**
	 * The templates and workflows a run menu lists: {"id", "name", "type": "CAT" | "WORKFLOW"}.
	 */
	public static JSONArray buildRunTemplateJson(Map<String, String> templates, Map<String, String> workflows) {
		JSONArray items = new JSONArray();
		for (Map.Entry<String, String> template : templates.entrySet())
			items.put(new JSONObject().put("id", template.getKey()).put("name", template.getValue()).put("type", "CAT"));
		for (Map.Entry<String, String> workflow : workflows.entrySet())
			items.put(new JSONObject().put("id", workflow.getKey()).put("name", workflow.getValue()).put("type", "WORKFLOW"));
		return items;
	}

	/**
	 * Which global workflows use the component (a template for type "C" or "CAT", else a script):
	 * {"ISEXISTS": "true" | "false", "WF_IDS": [ids], "WF_NAMES": [names]}.
	 */
	public static JSONObject getComponentExistence(int componentId, String type) {
		boolean cat = "C".equalsIgnoreCase(type) || "CAT".equalsIgnoreCase(type);
		JSONArray ids = new JSONArray();
		JSONArray names = new JSONArray();
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT W.CATFX_WORKFLOW_ID, W.WORKFLOW_NAME, W.WORKFLOW_DEFINITION FROM CATFX_WORKFLOW W WHERE "
				+ BdeLookup.GLOBAL)) {
			JSONArray nodes = new JSONObject(row.get("WORKFLOW_DEFINITION") == null ? BdeLookup.EMPTY_DIAGRAM : String.valueOf(row.get("WORKFLOW_DEFINITION")))
					.optJSONArray("nodeDataArray");
			for (int i = 0; nodes != null && i < nodes.length(); i++) {
				JSONObject node = nodes.getJSONObject(i);
				if (cat == "CAT".equalsIgnoreCase(node.optString("category")) && String.valueOf(componentId).equals(node.optString("id"))) {
					ids.put(row.get("CATFX_WORKFLOW_ID"));
					names.put(row.get("WORKFLOW_NAME"));
					break;
				}
			}
		}
		return new JSONObject().put("ISEXISTS", String.valueOf(ids.length() > 0)).put("WF_IDS", ids).put("WF_NAMES", names);
	}

	/**
	 * The template (legacy export, AMM/CodegenTemplates/CodegenTemplate with Name and TabName):
	 * the given form, or the template of that id when it is null.
	 */
	public AMMDocument getCatDocument(String catId, CATForm catForm) {
		CATForm template = catForm != null ? catForm : getCatForm(catId);
		AMMDocument document = AMMDocument.Factory.newInstance();
		CodegenTemplateDocument.CodegenTemplate codegenTemplate = document.addNewAMM().addNewCodegenTemplates().addNewCodegenTemplate();
		codegenTemplate.setName(template.getCatName());
		String tabName = EnvironmentProcedures.string("SELECT T.CAT_TAB_NAME FROM CAT_TEMPLATES C JOIN CAT_TABS T ON T.CAT_TAB_ID = C.CAT_TAB_ID OR T.CAT_ID = C.CAT_ID "
				+ "WHERE C.CAT_ID = ? ORDER BY T.CAT_TAB_ID", template.getCatId());
		codegenTemplate.setTabName(tabName == null ? "" : tabName);
		return document;
	}

	static int flag(String value) {
		return value != null && (value.trim().equals("1") || value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("on") || value.trim().equalsIgnoreCase("Y")) ? 1 : 0;
	}

	private static String zero(String value) {
		return value == null || value.trim().isEmpty() ? "0" : value;
	}

	private static Integer intOrNull(String value) {
		return value == null || !value.trim().matches("-?\\d+") ? null : Integer.valueOf(value.trim());
	}

	/**
	 * The id of the template of that name (ignoring case); 0 when there is none.
	 */
	public int findCatIdByName(String catName) throws com.brivonix.exceptions.DaoException {
		List<Integer> ids = EnvironmentProcedures.ints("SELECT CAT_ID FROM CAT_TEMPLATES WHERE UPPER(CAT_NAME) = ?", catName == null ? "" : catName.trim().toUpperCase());
		return ids.isEmpty() ? 0 : ids.get(0);
	}

	/**
	 * The enabled code generation templates of the module offered on system pages (template id
	 * -> name), in template order.
	 */
	public HashMap<String, String> getSystemCodeGenTemplates(String moduleName) {
		return new LinkedHashMap<String, String>(getTemplateMap(moduleName));
	}
}
