/*
 * Serves the system-manager screens: each public handler reads request parameters, calls
 * SystemEnvironmentService, SystemEnvironmentHelper, PreviewQueryRunner or lookup classes, stores
 * the results as request attributes and forwards to a named view. Many handlers first call
 * checkSessionAndUser and return its login forward when the session or its "userDetails" attribute
 * is missing. Small AJAX answers go through the "responsepage" view as a "responseText" attribute,
 * often with fields joined by backticks. Some handlers write JSON or an Excel workbook straight to
 * the response instead. doGlobalSearch must run before the four get*SearchResults handlers,
 * because it stores their lists in the session.
 */
package com.brivonix.systemmanager.servlets;

import com.Ostermiller.util.Base64;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.forms.SystemForm;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.ConsolidatedDataDictionaryRequest;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ADSFormHandler;
import unnamed.AuthHelper;
import unnamed.CatFormDao;
import unnamed.ColumnClassLookup;
import unnamed.ConfigurationResolver;
import unnamed.DataStewardHelper;
import unnamed.PreviewQueryRunner;
import unnamed.SdiClassificationLookup;
import unnamed.SystemConnectionDetails;
import unnamed.SystemEnvironmentService;
import unnamed.SystemSearchService;
import unnamed.TableClassLookup;
import unnamed.WorkflowImpactService;

/**
 * Struts DispatchAction calls the public method whose name matches the dispatch parameter set on
 * the action mapping, so every public method with the four-argument ActionForward signature is
 * reachable as a request operation.
 */
public class SystemManager extends DispatchAction {

	/**
	 * Used only by the two background threads started in saveTableProperties and
	 * saveColumnProperties, which log their failures here because they can no longer report them
	 * to the client.
	 */
	private static final Logger logger = Logger.getLogger(SystemManager.class);

	/**
	 * Renders the menu toolbar view once the caller has a logged-in session.
	 */
	public ActionForward menuToolbar(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		// A non-null result is the login forward built by checkSessionAndUser; returning it at
		// once stops the handler before any code reads session attributes.
		ActionForward checkSessionMapping = checkSessionAndUser(mapping, request);
		if (checkSessionMapping != null) {
			return checkSessionMapping;
		}

		return mapping.findForward("menu");
	}

	/**
	 * Opens the main system-manager page. It loads the user's application settings from the
	 * database and attaches them to the UserDetails object kept in the session, which later
	 * handlers read back through getAppSettingsVo.
	 */
	public ActionForward systemManager(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}

		// getSession(false) returns a session here because checkSessionAndUser has already
		// returned early when there was none.
		HttpSession httpSession = request.getSession(false);
		UserDetails udvo = (UserDetails) httpSession.getAttribute("userDetails");
		String userId = udvo.getUserId();
		AuthHelper authHelper = new AuthHelper();

		UserDetails userDetails = (UserDetails) httpSession.getAttribute("userDetails");

		userDetails.getRoles();

		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		ApplicationSettingsVO appSettingsVo = dao.getApplicationSettings(userId);

		// The settings are stored on the session's UserDetails object itself, so
		// loadSystemEnvironments and the property forms see them on later requests without another
		// database read.
		udvo.setAppSettingsVo(appSettingsVo);
		// Code-generation templates for the "MM" module go to the view, along with the operation,
		// objectId and objectTypeId parameters echoed back unchanged.
		HashMap<String, String> systemCodeGenTemphMap = new CatFormDao().getSystemCodeGenTemplates("MM");
		request.setAttribute("systemCodeGenTemphMap", systemCodeGenTemphMap);
		request.setAttribute("operation", request.getParameter("operation"));
		request.setAttribute("objectId", request.getParameter("objectId"));
		request.setAttribute("objectTypeId", request.getParameter("objectTypeId"));

		return mapping.findForward("systemmanager");
	}

	/**
	 * Fills the systems level of the tree. The service is built with the session user, and the
	 * view is told by loadFlag LOADSYSTEMS which tree level it is rendering; the id parameter is
	 * echoed back unchanged.
	 */
	public ActionForward loadSystemsTree(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}

		String id = request.getParameter("id");

		HttpSession httpSession = request.getSession(false);
		UserDetails userDetails = (UserDetails) httpSession.getAttribute("userDetails");

		SystemEnvironmentService envService = new SystemEnvironmentService(userDetails);

		Collection systems = envService.getSystems();

		request.setAttribute("systems", systems);
		request.setAttribute("loadFlag", "LOADSYSTEMS");
		request.setAttribute("id", id);

		return mapping.findForward("systemstree");
	}

	/**
	 * Fills the environments level of the tree from one of three sources: passive environments
	 * matching a name when archive loading is asked for, configuration-based environments for the
	 * user when configTree is "y", or all environments of the system otherwise.
	 */
	public ActionForward loadSystemEnvironments(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}

		String id = request.getParameter("id");
		String configTree = request.getParameter("configTree");
		boolean isMetadata = ApplicationUtil.parseBoolean(request.getParameter("isMetadata"));
		String systemId = request.getParameter("systemId");
		String loadArchiveEnvFlag = request.getParameter("loadArchiveEnvFlag");
		String module = request.getParameter("module");

		HttpSession httpSession = request.getSession(false);
		UserDetails userDetails = (UserDetails) httpSession.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		SystemEnvironmentService envService = new SystemEnvironmentService(userDetails);

		Collection environments = null;

		// Only the exact lowercase string "true" selects the archive branch; in that branch
		// configTree and isMetadata are ignored and the sysEnvName parameter narrows the passive
		// list.
		if (loadArchiveEnvFlag != null && "true".equals(loadArchiveEnvFlag)) {
			environments = envService.getSystemEnvironmentsByStatus(systemId, request.getParameter("sysEnvName"),
					"Passive");
		} else {
			// configTree is compared ignoring case, so "Y" and "y" both pick the per-user
			// configuration lookup.
			if ("y".equalsIgnoreCase(configTree)) {
				environments = envService.getEnvironmentsByConfiguration(systemId, isMetadata, userId);
			} else {
				environments = envService.getEnvironments(systemId, isMetadata);
			}
		}

		// The label type assumes the session's UserDetails already holds application settings, as
		// set by systemManager.
		ApplicationSettingsVO appSettingsVo = userDetails.getAppSettingsVo();
		// The flags are checked in a fixed order and the first one set wins; with none set the
		// value stays SMVersion. Example: isSmVersionLabel false, isUserBasedEnvVersionLabel true
		// and isNoEnvVersionLabel true gives "UserBasedVersion".
		String labelType = "SMVersion";

		if (appSettingsVo.isSmVersionLabel()) {
			labelType = "SMVersion";
		} else if (appSettingsVo.isUserBasedEnvVersionLabel()) {
			labelType = "UserBasedVersion";
		} else if (appSettingsVo.isNoEnvVersionLabel()) {
			labelType = "NoVersionLabel";
		}

		request.setAttribute("labelType", labelType);
		request.setAttribute("environmentsList", environments);
		request.setAttribute("loadArchiveEnvFlag", loadArchiveEnvFlag);
		request.setAttribute("loadFlag", "LOADENVIRONMENTS");
		request.setAttribute("id", id);

		return mapping.findForward("systemstree");
	}

	/**
	 * Fills the tables level of the tree. It picks the lookup key from the userdata parameter,
	 * decides between the metadata and entity views, and for environment nodes also loads the
	 * passive versions of that environment.
	 */
	public ActionForward loadTables(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}

		String id = request.getParameter("id");
		String systemId = request.getParameter("systemId");
		String systemName = request.getParameter("systemName");
		String sysEnvName = request.getParameter("sysEnvName");
		String configTree = request.getParameter("configTree");
		String userdata = request.getParameter("userdata");
		String environmentId = request.getParameter("environmentId");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		DatabaseUtilDAO dao = new DatabaseUtilDAO();

		Collection returnResult = null;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		boolean metadataView = true;
		String dataview = request.getParameter("dataview");

		// Without a dataview parameter the user's stored preference decides; with one, the view is
		// metadata for any value except the exact, case-sensitive "ENTITY". Example: dataview
		// "entity" still gives metadataView true.
		if (dataview == null) {
			metadataView = userDetails.isMetadataHierarchicalView();
		} else {
			metadataView = !dataview.equals("ENTITY");
		}

		SystemEnvironmentService es = new SystemEnvironmentService();
		List versionedEnvilist = null;

		// A non-null userdata other than "ENVIRONMENT" means the node carries an environment id,
		// so tables are fetched by environmentId; a null userdata or "ENVIRONMENT" falls to the
		// systemId plus sysEnvName lookup below.
		if (userdata != null && !"ENVIRONMENT".equalsIgnoreCase(userdata)) {
			if ("y".equalsIgnoreCase(configTree)) {
				returnResult = helper.getTablesByConfiguration(environmentId, metadataView, userId);
			} else {
				returnResult = helper.getTables(environmentId, metadataView);
			}
		} else {
			// Only an ENVIRONMENT node loads the passive versions; when userdata is null,
			// versionedEnvilist stays null and the view receives null.
			if ("ENVIRONMENT".equalsIgnoreCase(userdata)) {
				versionedEnvilist = es.getSystemEnvironmentsByStatus(systemId, sysEnvName, "Passive");
			}
			if ("y".equalsIgnoreCase(configTree)) {
				returnResult = helper.getTablesByConfiguration(systemId, sysEnvName, metadataView, userId);
			} else {
				returnResult = helper.getTables(systemId, sysEnvName, metadataView);
			}
		}

		request.setAttribute("tablesList", returnResult);
		request.setAttribute("loadFlag", "LOADTABLES");
		request.setAttribute("id", id);
		request.setAttribute("sysEnvName", sysEnvName);
		request.setAttribute("versionedEnvilist", versionedEnvilist);

		return mapping.findForward("systemstree");
	}

	/**
	 * Returns the tree's context-menu view with no session check and no attributes.
	 */
	public ActionForward loadSystemTreeCtxtMenu(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		return mapping.findForward("contextmenu");
	}

	/**
	 * Runs a data preview, either of a whole table (preview "default") or of a client-supplied
	 * query, and hands the view column names, column types and rows. The preview and recordCount
	 * parameters must be present and recordCount numeric, because equalsIgnoreCase and
	 * Integer.parseInt are called on them directly.
	 */
	public ActionForward loadPreviewDataGridColumnsAndData(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}

		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		String tableName = request.getParameter("tableName");
		String recordCount = request.getParameter("recordCount");
		String databaseType = request.getParameter("databaseType");
		String preview = request.getParameter("preview");
		String previewUsername = request.getParameter("previewUsername");
		String previewPassword = request.getParameter("previewPassword");

		PreviewQueryRunner previewQueryRunner = new PreviewQueryRunner();
		List previewResults = null;
		// Any preview value other than "default", ignoring case, takes the query branch.
		if (preview.equalsIgnoreCase("default")) {
			// The stored connection is used only when both the user name and the password are
			// empty, null or the literal "undefined"; if either carries a value, both supplied
			// values are sent. Putting the literal first means equalsIgnoreCase sees a null
			// argument and returns false instead of throwing.
			if (("".equalsIgnoreCase(previewUsername) || previewUsername == null
					|| "undefined".equals(previewUsername))
					&& ("".equalsIgnoreCase(previewPassword) || previewPassword == null
							|| "undefined".equals(previewPassword))) {
				previewResults = previewQueryRunner.runPreview(systemId, sysEnvName, tableName,
						Integer.parseInt(recordCount), databaseType);
			} else {
				previewResults = previewQueryRunner.runPreviewWithCredentials(systemId, sysEnvName, tableName,
						Integer.parseInt(recordCount), databaseType, previewUsername, previewPassword);
			}
		} else {
			// The query arrives Base64-encoded and HTML-escaped; it is decoded first and then the
			// escape sequences are turned back into characters before it runs.
			String queryStringOld = request.getParameter("queryString");
			String queryString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(queryStringOld));
			if (("".equalsIgnoreCase(previewUsername) || previewUsername == null
					|| "undefined".equals(previewUsername))
					&& ("".equalsIgnoreCase(previewPassword) || previewPassword == null
							|| "undefined".equals(previewPassword))) {
				previewResults = previewQueryRunner.runQueryPreview(systemId, sysEnvName, tableName, queryString,
						Integer.parseInt(recordCount));
			} else {
				previewResults = previewQueryRunner.runQueryPreviewWithCredentials(systemId, sysEnvName, tableName,
						queryString, Integer.parseInt(recordCount), previewUsername, previewPassword);
			}
		}

		// The runner's list holds column names at index 0, column types at index 1 and data rows
		// after that, so fewer than two entries means no header and the view gets no preview
		// attributes.
		if (previewResults != null && previewResults.size() > 1) {
			List columnList = (List) previewResults.get(0);

			String columnNames = "";

			// Column names are joined with commas, and a blank name becomes "No column name".
			// Example: ["ID", "", "NAME"] gives "ID,No column name,NAME," before the trailing
			// comma is cut off below.
			for (int i = 0; i < columnList.size(); i++) {

				if ("".equals(columnList.get(i))) {
					columnNames += "No column name,";
				} else {
					columnNames += columnList.get(i) + ",";
				}
			}

			List columnTypes = (List) previewResults.get(1);

			// Cutting at the last comma drops the separator added after the final name.
			columnNames = columnNames.substring(0, columnNames.lastIndexOf(","));

			// remove the first element, which is column names of a table
			previewResults.remove(0);

			// remove the second element, which is column types
			previewResults.remove(0);

			request.setAttribute("ColumnTypes", columnTypes);
			request.setAttribute("ColumnNames", columnNames);
			request.setAttribute("ColumnValuesList", previewResults);
			request.setAttribute("LoadFlag", "DATABASEPREVIEW");
		}

		return mapping.findForward("loadpreviewdatagrid");
	}

	/**
	 * Same preview flow as loadPreviewDataGridColumnsAndData, except that a "dsv" database type in
	 * default mode is looked up by environmentId and ignores any supplied credentials.
	 * databaseType must be present whenever preview is "default".
	 */
	public ActionForward dsvPrivewData(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}

		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		String environmentId = request.getParameter("environmentId");
		String tableName = request.getParameter("tableName");
		String recordCount = request.getParameter("recordCount");
		String databaseType = request.getParameter("databaseType");
		String preview = request.getParameter("preview");
		String previewUsername = request.getParameter("previewUsername");
		String previewPassword = request.getParameter("previewPassword");

		PreviewQueryRunner previewQueryRunner = new PreviewQueryRunner();
		List previewResults = null;
		if (preview.equalsIgnoreCase("default")) {
			// For dsv sources the environment id takes the place of sysEnvName in the runPreview
			// call.
			if (databaseType.equalsIgnoreCase("dsv")) {
				previewResults = previewQueryRunner.runPreview(systemId, environmentId, tableName,
						Integer.parseInt(recordCount), databaseType);
			} else {
				if (("".equalsIgnoreCase(previewUsername) || previewUsername == null
						|| "undefined".equals(previewUsername))
						&& ("".equalsIgnoreCase(previewPassword) || previewPassword == null
								|| "undefined".equals(previewPassword))) {
					previewResults = previewQueryRunner.runPreview(systemId, sysEnvName, tableName,
							Integer.parseInt(recordCount), databaseType);
				} else {
					previewResults = previewQueryRunner.runPreviewWithCredentials(systemId, sysEnvName, tableName,
							Integer.parseInt(recordCount), databaseType, previewUsername, previewPassword);
				}
			}
		} else {
			String queryStringOld = request.getParameter("queryString");
			String queryString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(queryStringOld));
			if (("".equalsIgnoreCase(previewUsername) || previewUsername == null
					|| "undefined".equals(previewUsername))
					&& ("".equalsIgnoreCase(previewPassword) || previewPassword == null
							|| "undefined".equals(previewPassword))) {
				previewResults = previewQueryRunner.runQueryPreview(systemId, sysEnvName, tableName, queryString,
						Integer.parseInt(recordCount));
			} else {
				previewResults = previewQueryRunner.runQueryPreviewWithCredentials(systemId, sysEnvName, tableName,
						queryString, Integer.parseInt(recordCount), previewUsername, previewPassword);
			}
		}

		if (previewResults != null && previewResults.size() > 1) {
			List columnList = (List) previewResults.get(0);
			List columnTypes = (List) previewResults.get(1);
			// Column names come from List.toString with every square bracket stripped, so they are
			// joined by ", " and blank names are not replaced. Example: [ID, NAME] becomes "ID,
			// NAME"; a bracket inside a name is removed too.
			String columnNames = columnList.toString().replaceAll("\\[", "").replaceAll("\\]", "");

			// remove the first element, which is column names of a table
			previewResults.remove(0);

			// remove the second element, which is column types
			previewResults.remove(0);

			request.setAttribute("ColumnTypes", columnTypes);
			request.setAttribute("ColumnNames", columnNames);
			request.setAttribute("ColumnValuesList", previewResults);
			request.setAttribute("LoadFlag", "DATABASEPREVIEW");
		}

		return mapping.findForward("loadpreviewdatagrid");
	}

	/**
	 * Same preview flow as dsvPrivewData, with "mdb" as the database type whose default preview is
	 * looked up by environmentId without credentials.
	 */
	public ActionForward mdbPrivewData(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}

		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		String environmentId = request.getParameter("environmentId");
		String tableName = request.getParameter("tableName");
		String recordCount = request.getParameter("recordCount");
		String databaseType = request.getParameter("databaseType");
		String preview = request.getParameter("preview");
		String previewUsername = request.getParameter("previewUsername");
		String previewPassword = request.getParameter("previewPassword");

		PreviewQueryRunner previewQueryRunner = new PreviewQueryRunner();
		List previewResults = null;
		if (preview.equalsIgnoreCase("default")) {
			if (databaseType.equalsIgnoreCase("mdb")) {
				previewResults = previewQueryRunner.runPreview(systemId, environmentId, tableName,
						Integer.parseInt(recordCount), databaseType);
			} else {
				if (("".equalsIgnoreCase(previewUsername) || previewUsername == null
						|| "undefined".equals(previewUsername))
						&& ("".equalsIgnoreCase(previewPassword) || previewPassword == null
								|| "undefined".equals(previewPassword))) {
					previewResults = previewQueryRunner.runPreview(systemId, sysEnvName, tableName,
							Integer.parseInt(recordCount), databaseType);
				} else {
					previewResults = previewQueryRunner.runPreviewWithCredentials(systemId, sysEnvName, tableName,
							Integer.parseInt(recordCount), databaseType, previewUsername, previewPassword);
				}
			}
		} else {
			String queryStringOld = request.getParameter("queryString");
			String queryString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(queryStringOld));
			if (("".equalsIgnoreCase(previewUsername) || previewUsername == null
					|| "undefined".equals(previewUsername))
					&& ("".equalsIgnoreCase(previewPassword) || previewPassword == null
							|| "undefined".equals(previewPassword))) {
				previewResults = previewQueryRunner.runQueryPreview(systemId, sysEnvName, tableName, queryString,
						Integer.parseInt(recordCount));
			} else {
				previewResults = previewQueryRunner.runQueryPreviewWithCredentials(systemId, sysEnvName, tableName,
						queryString, Integer.parseInt(recordCount), previewUsername, previewPassword);
			}
		}

		if (previewResults != null && previewResults.size() > 1) {
			List columnList = (List) previewResults.get(0);
			List columnTypes = (List) previewResults.get(1);

			String columnNames = columnList.toString().replaceAll("\\[", "").replaceAll("\\]", "");

			// remove the first element, which is column names of a table
			previewResults.remove(0);

			// remove the second element, which is column types
			previewResults.remove(0);

			request.setAttribute("ColumnTypes", columnTypes);
			request.setAttribute("ColumnNames", columnNames);
			request.setAttribute("ColumnValuesList", previewResults);
			request.setAttribute("LoadFlag", "DATABASEPREVIEW");
		}

		return mapping.findForward("loadpreviewdatagrid");
	}

	/**
	 * Opens the new-system form with the data-quality score list, the steward map and the echoed
	 * formFlag. The steward lookup runs before the session check.
	 */
	public ActionForward addNewSystem(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		DataStewardHelper dsh = new DataStewardHelper();
		HashMap<String, String> stewardList = dsh.getStewards();

		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}

		SystemEnvironmentService envService = new SystemEnvironmentService();
		request.setAttribute("dqScoresList", envService.getDqScores());
		request.setAttribute("stewardList", stewardList);

		String formFlag = request.getParameter("formFlag");
		request.setAttribute("formFlag", formFlag);

		return mapping.findForward("addnewsystem");
	}

	/**
	 * Opens the edit-system form. The systemId parameter must be present because trim is called on
	 * it directly. The system's details and its current name go to the view as systemDetails and
	 * oldsystemName.
	 */
	public ActionForward EditSystemDetails(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		DataStewardHelper dsh = new DataStewardHelper();
		HashMap<String, String> stewardList = dsh.getStewards();

		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}

		SystemEnvironmentService envService = new SystemEnvironmentService();
		request.setAttribute("dqScoresList", envService.getDqScores());
		request.setAttribute("stewardList", stewardList);

		String systemId = request.getParameter("systemId").trim();

		request.setAttribute("systemId", systemId);

		SystemVO systemVo = envService.getSystem(systemId);

		SystemDetailsVO system = systemVo.getSystemDetailsVO();

		request.setAttribute("systemDetails", system);

		request.setAttribute("oldsystemName", envService.getSystemName(systemId));
		return mapping.findForward("editsystemdetails");
	}

	/**
	 * Read-only counterpart of EditSystemDetails: only the system's details are loaded, with no
	 * stewards, scores or old name. systemId must be present for the same reason.
	 */
	public ActionForward loadSystemDetails(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}

		String systemId = request.getParameter("systemId").trim();

		SystemEnvironmentService envService = new SystemEnvironmentService();

		request.setAttribute("systemId", systemId);
		SystemVO systemVo = envService.getSystem(systemId);

		SystemDetailsVO system = systemVo.getSystemDetailsVO();

		request.setAttribute("systemDetails", system);
		return mapping.findForward("viewsystemdetails");
	}

	/**
	 * Tests a connection from form values and returns the service's result text. Depending on the
	 * masked-password and CHECK_PASSWORD cases, some values are replaced by the stored connection
	 * of systemId and systemEnvName. The test then goes to the SAP, Beeline or JDBC path according
	 * to dbType and authenticationType.
	 */
	public ActionForward testConnection(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}

		String driverName = request.getParameter("driverName");

		String url = request.getParameter("url");

		String userName = request.getParameter("userName");

		String password = request.getParameter("password");

		String authenticationType = request.getParameter("authenticationType");

		String dbType = request.getParameter("dbType");

		String sshPort = request.getParameter("sshPort");

		String kerberosPrincipal = request.getParameter("kerberosPrincipal");

		String ipAddress = request.getParameter("ipAddress");

		String systemNumber = request.getParameter("systemNumber");

		String client = request.getParameter("client");

		String destination = request.getParameter("destination");

		String systemId = request.getParameter("systemId");

		String systemEnvName = request.getParameter("systemEnvName");

		String viewName = request.getParameter("viewName");

		SystemEnvironmentService sysenvService = new SystemEnvironmentService();

		// When a user name is given and the password is the mask "*****", every connection detail
		// except the user name is taken from the stored connection, including the stored password.
		// The typed user name stays in use.
		if (!"".equals(userName) && userName != null && password != null
				&& password.equalsIgnoreCase("*****")) {
			// a masked password stands for the stored connection
			SystemConnectionDetails systemConnectionDetails = MetaDataLoader.getSystemConnectionDetails(systemId,
					systemEnvName);
			password = systemConnectionDetails.password;
			driverName = systemConnectionDetails.driver;
			url = systemConnectionDetails.url;
			ipAddress = systemConnectionDetails.ipAddress;
			systemNumber = systemConnectionDetails.systemNumber;
			client = systemConnectionDetails.client;
			destination = systemConnectionDetails.destination;
			sshPort = String.valueOf(systemConnectionDetails.sshPort);
			kerberosPrincipal = systemConnectionDetails.kerberosPrincipal;
			authenticationType = systemConnectionDetails.authenticationType;
		} else if ("CHECK_PASSWORD".equalsIgnoreCase(viewName)
				&& (!StringUtils.isEmpty(systemId) && !StringUtils.isEmpty(systemEnvName))) {
			SystemConnectionDetails systemConnectionDetails = MetaDataLoader.getSystemConnectionDetails(systemId,
					systemEnvName);
			driverName = systemConnectionDetails.driver;
			url = systemConnectionDetails.url;
			ipAddress = systemConnectionDetails.ipAddress;
			password = (password != null) ? Base64.decode(password) : "";
			systemNumber = systemConnectionDetails.systemNumber;
			client = systemConnectionDetails.client;
			destination = systemConnectionDetails.destination;
			sshPort = String.valueOf(systemConnectionDetails.sshPort);
			kerberosPrincipal = systemConnectionDetails.kerberosPrincipal;
			authenticationType = systemConnectionDetails.authenticationType;
		}

		String returnResult = "";
		// dbType decides first: "SAP" in any case uses the SAP fields (IP address, system number,
		// client, destination), and driver and URL are not used.
		if (("SAP").equalsIgnoreCase(dbType)) {
			DBHelper dbHelper = new DBHelper();
			dbHelper.setDatabaseUserName(userName);
			dbHelper.setDatabasePassword(password);
			dbHelper.setIpAddress(ipAddress);
			dbHelper.setSystemNumber(systemNumber);
			dbHelper.setClient(client);
			dbHelper.setDestinationName(destination);
			dbHelper.setDatabaseType(DBProperties.DatabaseType.SAP);
			returnResult = sysenvService.testSapConnection(dbHelper);
		} else {
			// Outside SAP, a Beeline authentication type, trimmed and compared ignoring case,
			// sends a map of URL, SSH port, principal, IP address and credentials; any other type
			// runs a plain JDBC test with driver, URL, user and password.
			if (authenticationType != null && "Beeline".equalsIgnoreCase(authenticationType.trim())) {
				HashMap<String, String> detailsMap = new HashMap<String, String>();
				detailsMap.put("url", url);
				detailsMap.put("sshPort", sshPort);
				detailsMap.put("kerberosPrincipal", kerberosPrincipal);
				detailsMap.put("ipAddress", ipAddress);
				detailsMap.put("userName", userName);
				detailsMap.put("password", password);
				returnResult = sysenvService.testBeelineConnection(authenticationType, detailsMap);
			} else {
				returnResult = sysenvService.testJdbcConnection(driverName, url, userName, password);
			}
		}

		request.setAttribute("responseText", returnResult);

		return mapping.findForward("responsepage");
	}

	/**
	 * Creates a system from the Struts SystemForm, stamped with the session user as creator. The
	 * client gets a backtick-separated reply: "success`<id>:<name>`<message>" on success,
	 * "authfailure`<message>`<number>" or "dbfailure`<message>" on failure.
	 */
	public ActionForward saveSystem(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}

		HttpSession httpSession = request.getSession();
		SystemForm systemForm = (SystemForm) actionForm;

		UserDetails udvo = (UserDetails) httpSession.getAttribute("userDetails");
		String userId = udvo.getUserId();

		systemForm.setCreatedBy(userId);
		SystemEnvironmentService envService = new SystemEnvironmentService();
		RequestStatus requestStatus = envService.createSystem(systemForm);

		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success" + "`" + requestStatus.getId() + ":"
					+ systemForm.getSystemName() + "`"
					+ LanguageUtil.getLangProperty(httpSession, "com.ads.mm.stb.alert.susaddnewsys"));
		} else {
			// The failure kind is told apart only by text: a status message containing "Create
			// failed" means a database failure, anything else is reported as an authorization
			// failure with its status number. The status message must be non-null on failure.
			if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
				request.setAttribute("responseText", "authfailure" + "`" + requestStatus.getStatusMessage() + "`"
						+ requestStatus.getStatusNumber());
			} else {
				request.setAttribute("responseText", "dbfailure" + "`"
						+ LanguageUtil.getLangProperty(httpSession, "com.ads.mm.stb.alert.exeoccurnotsavesysdet"));
			}
		}

		return mapping.findForward("responsepage");
	}

	/**
	 * Saves edits to a system, then renames its documents directory to match the new name. The
	 * systemId request parameter overrides whatever the form bound, and the session user is
	 * stamped as createdBy.
	 */
	public ActionForward saveEditSystemDetails(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}

		HttpSession session = request.getSession();
		SystemForm systemForm = (SystemForm) actionForm;
		UserDetails udvo = (UserDetails) session.getAttribute("userDetails");

		String systemId = request.getParameter("systemId");

		systemForm.setSystemId(systemId);

		String systemName = systemForm.getSystemName();
		String userId = udvo.getUserId();
		systemForm.setCreatedBy(userId);

		SystemEnvironmentService envService = new SystemEnvironmentService();

		// The old name is read before the update or rename runs, and both directory paths are
		// built from it and the new name as <documents base>/Systems/<name>.
		String oldsystemName = envService.getSystemName(systemId);

		String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
		String oldDirectory = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + oldsystemName;

		String newDirectory = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + systemName;
		boolean isResultGot = false;

		// The comparison is exact and case-sensitive, so "Sales" renamed to "sales" goes through
		// renameSystem rather than updateSystem.
		if (oldsystemName.equals(systemName)) {
			isResultGot = envService.updateSystem(systemForm);
		} else {
			isResultGot = envService.renameSystem(systemForm, oldsystemName, systemName, systemId);
		}

		// The directory rename runs after every successful save, including updateSystem when the
		// old and new paths are the same; on failure the reply is the localized error message
		// rather than "success".
		if (isResultGot) {
			// RENAME SYSTEM DIRECTORY NAME START HERE
			SaferFile oldFile = new SaferFile(oldDirectory);
			SaferFile newFile = new SaferFile(newDirectory);

			ApplicationUtil.renameDirectory(oldFile, newFile);
			// RENAME SYSTEM DIRECTORY NAME END HERE
			request.setAttribute("responseText", "success");
		} else {
			request.setAttribute("responseText",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotupdatesysdet"));
		}

		return mapping.findForward("responsepage");
	}

	/**
	 * Deletes a system and passes the service's result string back to the client unchanged.
	 */
	public ActionForward deleteSystem(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}

		String systemId = request.getParameter("systemId");
		SystemEnvironmentService envService = new SystemEnvironmentService();
		String deleteSystemResult = envService.deleteSystem(systemId);
		request.setAttribute("responseText", deleteSystemResult);

		return mapping.findForward("responsepage");
	}

	/**
	 * Replies with the system's environment count and document count joined by a backtick, for
	 * example "2`0", and leaves it to the client to decide whether deletion may go ahead.
	 */
	public ActionForward isSystemEligibelToDelete(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}

		String systemId = request.getParameter("systemId");
		SystemEnvironmentService envService = new SystemEnvironmentService();
		SystemVO systemVO = envService.getSystem(systemId);
		request.setAttribute("responseText", systemVO.getSystemEnvironmentVO().size() + "`"
				+ systemVO.getSystemDocumentVO().size());
		
		return mapping.findForward("responsepage");
	}

	/**
	 * Loads the summary list of all systems for the metadata summary view.
	 */
	public ActionForward getMetadataSummary(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		
		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}
		
		SystemEnvironmentService envService = new SystemEnvironmentService();
		Collection metadataSummary = envService.getSystemDetailsList();
		request.setAttribute("systemdetailslist", metadataSummary);

		return mapping.findForward("metadatasummaryview");
	}

	/**
	 * Builds the read-only table properties view without a session check. userDetails may be null,
	 * in which case the helper gets null and the user-defined field lists are skipped.
	 */
	public ActionForward loadTablePropertiesForm(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = null;
		if (session != null) {
			userDetails = (UserDetails) session.getAttribute("userDetails");
		}
		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
		systemEnvHelper.setUserDetails(userDetails);

		String systemId = request.getParameter("systemId");
		String envName = request.getParameter("envName");
		String systemName = request.getParameter("systemName");
		String tableName = request.getParameter("tableName");
		String tableId = request.getParameter("tableId");

		TablesVo tablesVo = null;
		// A real tableId is preferred; a missing id or the literal "undefined" sent by the client
		// falls back to lookup by system, environment and table name.
		if (tableId != null && !"undefined".equals(tableId)) {
			tablesVo = systemEnvHelper.getTableProperties(tableId);
		} else {
			tablesVo = systemEnvHelper.getTables(systemId, envName, tableName);
		}
		tablesVo.setSystemName(systemName);
		// Stored "Y" becomes "true" and anything else "", and a row count of "0" is shown blank.
		// getUsedGapAnalytis must not return null, since equalsIgnoreCase is called on it.
		tablesVo.setUsedGapAnalytis(tablesVo.getUsedGapAnalytis().equalsIgnoreCase("Y") ? "true" : "");
		tablesVo.setNumberRows("0".equals(tablesVo.getNumberRows()) ? "" : tablesVo.getNumberRows());

		SystemEnvironmentVO envVo = systemEnvHelper.getEnvi(systemId, envName);
		tablesVo.setDataBaseType(envVo.getDataBaseType());
		if (userDetails != null) {
			// The helper returns a two-element list: index 0 holds the visible user-defined fields
			// and index 1 the hidden ones.
			List tableUserSettings = systemEnvHelper.getTableUserDefinedFields(userDetails.getAppSettingsVo(),
					tablesVo);
			request.setAttribute("visibleTableUserDefFields", tableUserSettings.get(0));
			request.setAttribute("hiddenTableUserDefFields", tableUserSettings.get(1));
		}
		request.setAttribute("tableVoObj", tablesVo);
		return mapping.findForward("loadtablepropform");
	}

	/**
	 * Builds the read-only column properties view. Like loadTablePropertiesForm it has no session
	 * check and skips user-defined fields when no user is logged in.
	 */
	public ActionForward loadColumnPropertiesForm(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String systemId = request.getParameter("systemId");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		String columnId = request.getParameter("columnId");

		TableColumnVo tableColVo = null;
		UserDetails userDetails = null;
		if (session != null) {
			userDetails = (UserDetails) session.getAttribute("userDetails");
		}
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);

		// An empty or missing columnId selects lookup by names; this differs from
		// loadEditColumnPropertiesForm, which falls back only on null.
		if ("".equals(columnId) || columnId == null) {
			tableColVo = helper.getTableColumns(systemId, envName, tableName, columnName);
		} else {
			tableColVo = helper.getTableColumns(columnId);
		}
		// Each of the eight flags turns stored "Y" (any case) into "true" and every other value
		// into ""; none of the getters may return null.
		tableColVo.setSdiFlag(tableColVo.getSdiFlag().equalsIgnoreCase("Y") ? "true" : "");
		tableColVo.setUsedInGapAnalysis(tableColVo.getUsedInGapAnalysis().equalsIgnoreCase("Y") ? "true" : "");
		tableColVo.setColumnIdentityFlag(tableColVo.getColumnIdentityFlag().equalsIgnoreCase("Y") ? "true" : "");
		tableColVo.setIsNullable(tableColVo.getIsNullable().equalsIgnoreCase("Y") ? "true" : "");
		tableColVo.setIsPrimaryKey(tableColVo.getIsPrimaryKey().equalsIgnoreCase("Y") ? "true" : "");
		tableColVo.setIsForeignKey(tableColVo.getIsForeignKey().equalsIgnoreCase("Y") ? "true" : "");
		tableColVo.setNaturalKeyFlag(tableColVo.getNaturalKeyFlag().equalsIgnoreCase("Y") ? "true" : "");
		tableColVo.setBusinessKeyFlag(tableColVo.getBusinessKeyFlag().equalsIgnoreCase("Y") ? "true" : "");

		if (userDetails != null) {
			List coloumnUserSettings = helper.getColumnUserDefinedFields(userDetails.getAppSettingsVo(), tableColVo);
			request.setAttribute("visibleColumnUserDefFields", coloumnUserSettings.get(0));
			request.setAttribute("hiddenColumnUserDefFields", coloumnUserSettings.get(1));
		}
		request.setAttribute("columnVo", tableColVo);
		return mapping.findForward("loadcolumnpropform");
	}

	/**
	 * Replies with the service's boolean validation result for the trimmed system name; the
	 * systemName parameter must be present.
	 */
	public ActionForward validateSystemName(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		String systemName = request.getParameter("systemName");
		systemName = systemName.trim();
		SystemEnvironmentService envService = new SystemEnvironmentService();

		RequestStatus requestStatus = envService.getSystemNameValidation(systemName);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());

		return mapping.findForward("responsepage");
	}

	/**
	 * Checks a table name within an environment; tableId is passed along as well. All three
	 * parameters must be present, since each is trimmed directly.
	 */
	public ActionForward validateSystemEnvTableName(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		String systemEnvId = request.getParameter("systemEnvId");
		systemEnvId = systemEnvId.trim();

		String tableName = request.getParameter("tableName");
		tableName = tableName.trim();

		String tableId = request.getParameter("tableId");
		tableId = tableId.trim();
		
		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();

		RequestStatus requestStatus = systemEnvHelper.validateSystemEnvTableName(systemEnvId, tableName, tableId);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return mapping.findForward("responsepage");
	}

	/**
	 * Checks a column name within a table, with stcmId passed along; all three parameters must be
	 * present, since each is trimmed directly.
	 */
	public ActionForward validateColumnName(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		String tableId = request.getParameter("tableId");
		tableId = tableId.trim();

		String columnName = request.getParameter("columnName");
		columnName = columnName.trim();

		String stcmId = request.getParameter("stcmId");
		stcmId = stcmId.trim();

		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
		RequestStatus requestStatus = systemEnvHelper.validateColumnName(tableId, columnName, stcmId);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());

		return mapping.findForward("responsepage");
	}

	/**
	 * Replies whether the trimmed system name is available according to isSystemNameAvailable.
	 */
	public ActionForward IsSystemNameCanEdit(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		String systemName = request.getParameter("systemName");
		systemName = systemName.trim();
		SystemEnvironmentService envService = new SystemEnvironmentService();

		RequestStatus requestStatus = envService.isSystemNameAvailable(systemName);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());

		return mapping.findForward("responsepage");
	}

	/**
	 * Resolves the system's name from its id first, because the static availability check takes a
	 * system name rather than an id.
	 */
	public ActionForward IsEditSystemEnvName(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		String systemEnvName = request.getParameter("systemEnvName");
		systemEnvName = systemEnvName.trim();

		String systemId = request.getParameter("systemId");
		systemId = systemId.trim();

		SystemEnvironmentService envService = new SystemEnvironmentService();
		String systemName = envService.getSystemName(systemId);

		RequestStatus requestStatus = SystemEnvironmentService.isSystemEnvNameAvailable(systemName, systemEnvName);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());

		return mapping.findForward("responsepage");
	}

	/**
	 * Replies whether a table name may be edited, judged by system name, environment name and
	 * table name; all three parameters must be present.
	 */
	public ActionForward isSystemEnvTableNameEditable(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		String systemEnvName = request.getParameter("systemEnvName");
		systemEnvName = systemEnvName.trim();

		String systemName = request.getParameter("systemName");
		systemName = systemName.trim();

		String tableName = request.getParameter("tableName");
		tableName = tableName.trim();

		SystemEnvironmentService envService = new SystemEnvironmentService();
		boolean isEditTableName = envService.isTableNameEditable(systemName, systemEnvName, tableName);
		request.setAttribute("responseText", isEditTableName);
		
		return mapping.findForward("responsepage");
	}

	/**
	 * Column-level counterpart of isSystemEnvTableNameEditable; all four parameters must be
	 * present.
	 */
	public ActionForward isSysEnvTableColNameEditable(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		String systemEnvName = request.getParameter("systemEnvName");
		systemEnvName = systemEnvName.trim();

		String systemName = request.getParameter("systemName");
		systemName = systemName.trim();

		String tableName = request.getParameter("tableName");
		tableName = tableName.trim();

		String columnName = request.getParameter("columnName");
		columnName = columnName.trim();

		SystemEnvironmentService envService = new SystemEnvironmentService();
		boolean isEditTableName = envService.isColumnNameEditable(systemName, systemEnvName, tableName, columnName);
		request.setAttribute("responseText", isEditTableName);

		return mapping.findForward("responsepage");
	}

	/**
	 * Runs one search over systems, environments, tables and columns and keeps the four result
	 * lists in the session for the get*SearchResults handlers. It relies on an existing session,
	 * since it uses getSession(false) and then writes to it.
	 */
	public ActionForward doGlobalSearch(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		// The search text arrives Base64-encoded and HTML-escaped, the same as preview queries.
		String searchString = request.getParameter("searchString");
		searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(searchString));
		String filterOptions = request.getParameter("filterOptions");

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		request.setAttribute("searchString", searchString);
		request.setAttribute("filterOptions", filterOptions);
		SystemSearchService searchService = new SystemSearchService(userDetails);

		// filterOptions must be a JSON object with a "searchoption" key; org.json's getString
		// throws JSONException when the key is missing.
		JSONObject optionJsonObject = new JSONObject(filterOptions);
		String filterOption = optionJsonObject.getString("searchoption");

		List systemSearchResults = searchService.searchSystems(searchString, filterOption);
		List environmentSearchResults = searchService.searchEnvironments(searchString, filterOption);
		List tableSearchResults = searchService.searchTables(searchString, filterOption);
		List columnSearchResults = searchService.searchColumns(searchString, filterOption);

		// responseText is true when every list is empty, so true means nothing was found. Example:
		// no matching systems, environments, tables or columns gives true; a single matching
		// column gives false.
		if (systemSearchResults.isEmpty() && environmentSearchResults.isEmpty() && tableSearchResults.isEmpty()
				&& columnSearchResults.isEmpty()) {
			request.setAttribute("responseText", true);
		} else {
			request.setAttribute("responseText", false);
		}
		// Each new search overwrites the four session lists, so the getters below always show the
		// results of the most recent search in this session.
		session.setAttribute("systemSearchList", systemSearchResults);
		session.setAttribute("envSearchResult", environmentSearchResults);
		session.setAttribute("tableSearchResult", tableSearchResults);
		session.setAttribute("columnSearchResult", columnSearchResults);

		return mapping.findForward("responsepage");
	}

	/**
	 * Reads the system results stored by doGlobalSearch; resulttype tells the shared searchresult
	 * view which list it has been given.
	 */
	public ActionForward getSystemSearchResults(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession();

		List systemSearchList = (List) session.getAttribute("systemSearchList");
		request.setAttribute("resulttype", "systemsearch");
		request.setAttribute("systemSearchList", systemSearchList);

		return mapping.findForward("searchresult");
	}

	/**
	 * Reads the environment results stored by doGlobalSearch for the shared searchresult view.
	 */
	public ActionForward getEnvironmentSearchResults(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession();

		List envSearchList = (List) session.getAttribute("envSearchResult");
		request.setAttribute("resulttype", "envsearch");
		request.setAttribute("envSearchResult", envSearchList);

		return mapping.findForward("searchresult");
	}

	/**
	 * Reads the table results stored by doGlobalSearch for the shared searchresult view.
	 */
	public ActionForward getTableSearchResults(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession();

		List tableSearchList = (List) session.getAttribute("tableSearchResult");
		request.setAttribute("resulttype", "tablesearch");
		request.setAttribute("tableSearchResult", tableSearchList);

		return mapping.findForward("searchresult");
	}

	/**
	 * Reads the column results stored by doGlobalSearch for the shared searchresult view.
	 */
	public ActionForward getColumnSearchResults(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession();

		List columnSearchList = (List) session.getAttribute("columnSearchResult");
		request.setAttribute("resulttype", "columnsearch");
		request.setAttribute("columnSearchResult", columnSearchList);

		return mapping.findForward("searchresult");
	}

	/**
	 * Returns the "login" forward with a localized re-login message when there is no session or no
	 * userDetails attribute, and null when the caller may go on. Its two-argument signature does
	 * not match DispatchAction's four-argument form, so it is never dispatched as an operation.
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		if (session == null) {
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return (mapping.findForward("login"));
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		if (userDetails == null) {
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return (mapping.findForward("login"));
		}
		return null;
	}

	/**
	 * Saves edited table properties from flat request parameters. On success it starts a
	 * background thread that carries a renamed table into mapping specifications. There is no
	 * session check, so an existing session holding userDetails is a precondition.
	 */
	public ActionForward saveTableProperties(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		UserDetails udvo = (UserDetails) session.getAttribute("userDetails");
		String userId = udvo.getUserId();

		TablesVo tablesVo = new TablesVo();
		tablesVo.setFileType(request.getParameter("com.ads.sm.table.filetype"));
		tablesVo.setNumberRows(request.getParameter("com.ads.sm.table.noofrows"));
		tablesVo.setTableDefinition(request.getParameter("com.ads.sm.table.def"));
		tablesVo.setComments(request.getParameter("com.ads.sm.table.cmnts"));
		tablesVo.setLogicalTableName(request.getParameter("com.ads.sm.table.logicaltabname"));
		// The checkbox parameter must be present; "1" is stored as "Y" and any other value as "N".
		tablesVo.setUsedGapAnalytis(
				request.getParameter("com.ads.sm.table.gapanalysis").equalsIgnoreCase("1") ? "Y" : "N");
		tablesVo.setTableClass(request.getParameter("com.ads.sm.table.class"));
		tablesVo.setDataProfileScoreId(
				ApplicationUtil.parseInt(request.getParameter("com.ads.sm.table.dqscore")));
		tablesVo.setSystemId(request.getParameter("systemId"));
		tablesVo.setTableName(request.getParameter("com.ads.sm.table.tablename"));
		tablesVo.setEnvName(request.getParameter("com.ads.sm.table.envname"));
		tablesVo.setStmId(request.getParameter("stmId"));
		tablesVo.setSystemName(request.getParameter("com.ads.sm.table.sysname"));
		tablesVo.setUserDefined1(request.getParameter("com.ads.mm.stb.tabsflexfdsud1"));
		tablesVo.setUserDefined2(request.getParameter("com.ads.mm.stb.tabsflexfdsud2"));
		tablesVo.setUserDefined3(request.getParameter("com.ads.mm.stb.tabsflexfdsud3"));
		tablesVo.setUserDefined4(request.getParameter("com.ads.mm.stb.tabsflexfdsud4"));
		tablesVo.setUserDefined5(request.getParameter("com.ads.mm.stb.tabsflexfdsud5"));
		tablesVo.setUserDefined6(request.getParameter("com.ads.mm.stb.tabsflexfdsud6"));
		tablesVo.setUserDefined7(request.getParameter("com.ads.mm.stb.tabsflexfdsud7"));
		tablesVo.setUserDefined8(request.getParameter("com.ads.mm.stb.tabsflexfdsud8"));
		tablesVo.setUserDefined9(request.getParameter("com.ads.mm.stb.tabsflexfdsud9"));
		tablesVo.setUserDefined10(request.getParameter("com.ads.mm.stb.tabsflexfdsud10"));
		tablesVo.setDataStewardName(request.getParameter("com.ads.mm.stb.datastewardname"));
		tablesVo.setExpandedLogicalName(request.getParameter("com.ads.sm.table.expandedlogicalname"));
		tablesVo.setAssociatedBusinessterm(request.getParameter("com.ads.sm.table.associatedbterm"));
		tablesVo.setBusTermId(request.getParameter("associatedBusTermId"));
		tablesVo.setLastModifiedBy(userId);
		tablesVo.setTableAlias(request.getParameter("com.ads.sm.table.alias"));

		// A missing oldTableName becomes "" so that equals can be called on it. Any change of name
		// clears elnExpanded. Example: old "CUST", new "CUSTOMER" forces false whatever the client
		// sent.
		String oldTableName = request.getParameter("oldTableName") == null ? "" : request.getParameter("oldTableName");
		boolean elnExpanded = ApplicationUtil.parseBoolean(request.getParameter("elnExpanded"));
		if (!oldTableName.equals(tablesVo.getTableName())) {
			elnExpanded = false;
		}
		tablesVo.setElnExpanded(elnExpanded);
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		int smStatus = helper.updateTabMetaData(tablesVo, oldTableName);
		
		// These values are re-read from the request into final locals so the lambda below can
		// capture them; tablesVo and oldTableName are never reassigned, so they can be captured
		// too.
		final String systemId = request.getParameter("systemId");
		final String systemName = request.getParameter("com.ads.sm.table.sysname");
		final String systemEnvName = request.getParameter("com.ads.sm.table.envname");
		final String tableName = request.getParameter("com.ads.sm.table.tablename");

		String responseText = "true";
		// A positive status from updateTabMetaData counts as saved. The thread is fire-and-forget:
		// the client gets "true" before syncing finishes, and sync errors reach only the log.
		if (smStatus > 0) {
			Thread syncMappingSpecs = new Thread(() -> {
				try {
					helper.syncTableNameInMappingSpecs(tablesVo, oldTableName, null, false);
					MappingSpecDao mappingSpecDao = new MappingSpecDao();
					mappingSpecDao.autoUpdateSourceTarget(systemId, systemName, systemEnvName, tableName);
				} catch (Exception e) {
					logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured in sync mappings metadata method: " + e.getMessage()), e);
				}
			});
			syncMappingSpecs.start();
		} else {
			responseText = "false";
		}
		request.setAttribute("responseText", responseText);
		return mapping.findForward("responsepage");
	}

	/**
	 * Saves edited column properties from flat request parameters and, on success, syncs the
	 * column into mapping specifications on a background thread. Like saveTableProperties it
	 * assumes an existing session with userDetails.
	 */
	public ActionForward saveColumnProperties(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		UserDetails udvo = (UserDetails) session.getAttribute("userDetails");
		String userId = udvo.getUserId();

		final MappingSpecDao dao = new MappingSpecDao();

		TableColumnVo tableColVo = new TableColumnVo();
		tableColVo.setLastModifiedBy(userId);
		tableColVo.setColumnDataType(request.getParameter("com.ads.sm.column.datatype"));
		tableColVo.setStorageType(request.getParameter("com.ads.sm.column.storagetype"));
		tableColVo.setFk_column_Name(request.getParameter("com.ads.sm.column.foreignkeycolname"));
		tableColVo.setFk_table_Name(request.getParameter("com.ads.sm.column.foreignkeytblname"));

		tableColVo.setColumnDataDomain(request.getParameter("com.ads.sm.column.datadomain"));
		tableColVo.setColumnLength(request.getParameter("com.ads.sm.column.length"));
		tableColVo.setColumnPrecision(request.getParameter("com.ads.sm.column.precsn"));
		tableColVo.setColumnScale(request.getParameter("com.ads.sm.column.scale"));
		tableColVo.setColumnDBDefaultValue(request.getParameter("com.ads.sm.column.dbdefval"));
		// Each flag parameter must be present: "1" maps to "Y" and anything else to "N", the
		// reverse of the "Y"-to-"true" conversion the forms apply when loading.
		tableColVo.setColumnIdentityFlag(
				request.getParameter("com.ads.sm.column.identityflag").equalsIgnoreCase("1") ? "Y" : "N");
		tableColVo.setIsNullable(request.getParameter("com.ads.sm.column.nullableflag").equalsIgnoreCase("1") ? "Y" : "N");
		tableColVo.setPercentNullValue(request.getParameter("com.ads.sm.column.percentnullval"));
		tableColVo
				.setNaturalKeyFlag(request.getParameter("com.ads.sm.column.naturalkeyflag").equalsIgnoreCase("1") ? "Y" : "N");
		tableColVo.setIsPrimaryKey(request.getParameter("com.ads.sm.column.primarykeyflag").equalsIgnoreCase("1") ? "Y" : "N");
		tableColVo.setColumnETLDefaultValue(request.getParameter("com.ads.sm.column.etldefval"));
		tableColVo.setMinValue(request.getParameter("com.ads.sm.column.minval"));
		tableColVo.setMaxValue(request.getParameter("com.ads.sm.column.maxval"));
		tableColVo.setFileStartingPosition(request.getParameter("com.ads.sm.column.filestartingpos"));
		tableColVo.setColumnDefination(request.getParameter("com.ads.sm.column.def"));
		tableColVo.setColumnComments(request.getParameter("com.ads.sm.column.cmnts"));
		tableColVo.setLogicalColumnName(request.getParameter("com.ads.sm.column.logicalcolname"));
		tableColVo.setUsedInGapAnalysis(
				request.getParameter("com.ads.sm.column.gapanalysis").equalsIgnoreCase("1") ? "Y" : "N");
		tableColVo.setSdiFlag(request.getParameter("com.ads.sm.column.sdiflag").equalsIgnoreCase("1") ? "Y" : "N");
		tableColVo.setSdiDescription(request.getParameter("com.ads.sm.column.sdidesc"));
		tableColVo.setBusinessKeyFlag(request.getParameter("com.ads.sm.column.buskeyflag").equalsIgnoreCase("1") ? "Y" : "N");
		tableColVo.setUserDef1(request.getParameter("com.ads.mm.stb.colsflexfdsud1"));
		tableColVo.setUserDef2(request.getParameter("com.ads.mm.stb.colsflexfdsud2"));
		tableColVo.setUserDef3(request.getParameter("com.ads.mm.stb.colsflexfdsud3"));
		tableColVo.setUserDef4(request.getParameter("com.ads.mm.stb.colsflexfdsud4"));
		tableColVo.setUserDef5(request.getParameter("com.ads.mm.stb.colsflexfdsud5"));
		tableColVo.setUserDef6(request.getParameter("com.ads.mm.stb.colsflexfdsud6"));
		tableColVo.setUserDef7(request.getParameter("com.ads.mm.stb.colsflexfdsud7"));
		tableColVo.setUserDef8(request.getParameter("com.ads.mm.stb.colsflexfdsud8"));
		tableColVo.setUserDef9(request.getParameter("com.ads.mm.stb.colsflexfdsud9"));
		tableColVo.setUserDef10(request.getParameter("com.ads.mm.stb.colsflexfdsud10"));
		tableColVo.setTableName(request.getParameter("tableName"));
		tableColVo.setSystemId(request.getParameter("systemId"));
		tableColVo.setSysEnvName(request.getParameter("sysEnvName"));
		tableColVo.setSystemName(request.getParameter("systemName"));
		tableColVo.setColumnName(request.getParameter("com.ads.sm.column.columnname").trim());
		tableColVo.setStcmid(request.getParameter("stcmId"));
		// "Select" is the dropdown's placeholder text and is saved as an empty column class.
		tableColVo.setColumnClass(
				("Select".equals(request.getParameter("com.ads.sm.column.class"))) ? "" : request.getParameter("com.ads.sm.column.class"));
		tableColVo.setDataProfileScoreId(
				ApplicationUtil.parseInt(request.getParameter("com.ads.sm.column.dqscore")));
		tableColVo.setColumnAlias(request.getParameter("com.ads.sm.column.alias"));
		tableColVo.setSdiClassificationId(request.getParameter("com.ads.sm.column.sdiclassification"));
		tableColVo.setDataStewardName(request.getParameter("com.ads.mm.stb.datastewardname"));
		tableColVo.setExpandedLogicalName(request.getParameter("com.ads.sm.column.expandedlogicalname"));
		tableColVo.setAssociatedBusinessterm(request.getParameter("com.ads.sm.column.associatedbterm"));
		tableColVo.setBusTermId(request.getParameter("associatedBusTermId"));
		tableColVo.setLastModifiedBy(userId);

		// The old-name parameter is read under the key "oldColumName" exactly. It is compared with
		// the trimmed new name, so an old name of "ID " against a new "ID" counts as a rename and
		// clears elnExpanded.
		String oldColumnName = request.getParameter("oldColumName") == null ? "" : request.getParameter("oldColumName");
		boolean elnExpanded = ApplicationUtil.parseBoolean(request.getParameter("elnExpanded"));
		if (!oldColumnName.equals(tableColVo.getColumnName())) {
			elnExpanded = false;
		}
		tableColVo.setElnExpanded(elnExpanded);
		
		final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		boolean statusResult = helper.saveColumnTechProps(tableColVo, oldColumnName);

		final String systemId = request.getParameter("systemId");
		final String sysEnvName = request.getParameter("sysEnvName");
		final String tableName = request.getParameter("tableName");
		// columnName here is the raw parameter, not the trimmed value stored on tableColVo.
		final String columnName = request.getParameter("com.ads.sm.column.columnname");

		// The thread resolves the system name from systemId through ConfigurationResolver rather
		// than using the systemName parameter. The reply is the boolean save result, sent before
		// the sync completes.
		if (statusResult) {
			Thread SaveColumnProps = new Thread(() -> {
				try {
					helper.syncColumnNameInMappingSpecs(tableColVo, oldColumnName, null, false);

					ConfigurationResolver configurationResolver = new ConfigurationResolver();
					SystemVO systemVO = configurationResolver.resolveSystem(systemId);
					SystemDetailsVO systemDetailsVO = systemVO.getSystemDetailsVO();
					String systemName = systemDetailsVO.getSystemName();
					dao.autoUpdateSourceTarget(systemId, systemName, sysEnvName, tableName, columnName);
				} catch (Exception e) {
					logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured in sync mappings metadata: " + e.getMessage()), e);
				}
			});
			SaveColumnProps.start();
		}

		request.setAttribute("responseText", statusResult);

		return mapping.findForward("responsepage");
	}

	/**
	 * Builds the editable table form for an existing table looked up by tableId. It adds table
	 * classes, stewards, DQ scores and the custom form defined for the environment. The method
	 * declares IOException because Jackson's writeValueAsString can throw it.
	 */
	public ActionForward loadEditTablePropertiesForm(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
		HttpSession session = request.getSession(false);

		String systemId = request.getParameter("systemId");
		String envName = request.getParameter("envName");
		String systemName = request.getParameter("systemName");
		String tableName = request.getParameter("tableName");
		String tableId = request.getParameter("tableId");
		TablesVo tablesVo = null;
		UserDetails userDetails = null;
		TableClassLookup lookup = new TableClassLookup();
		if (session != null) {
			userDetails = (UserDetails) session.getAttribute("userDetails");
		}
		systemEnvHelper.setUserDetails(userDetails);
		List tableClassMap = lookup.getTableClasses();
		tablesVo = systemEnvHelper.getTableProperties(tableId);
		tablesVo.setSystemName(systemName);
		tablesVo.setUsedGapAnalytis(tablesVo.getUsedGapAnalytis().equalsIgnoreCase("Y") ? "true" : "");
		tablesVo.setNumberRows(("0".equals(tablesVo.getNumberRows())) ? "" : tablesVo.getNumberRows());
		SystemEnvironmentVO envVo = systemEnvHelper.getEnvi(systemId, envName);
		tablesVo.setDataBaseType(envVo.getDataBaseType());
		DataStewardHelper dh = new DataStewardHelper();
		HashMap<String, String> stewardList = dh.getStewards();
		request.setAttribute("stewardList", stewardList);
		if (userDetails != null) {
			List tableUserSettings = systemEnvHelper.getTableUserDefinedFields(userDetails.getAppSettingsVo(),
					tablesVo);
			request.setAttribute("visibleTableUserDefFields", tableUserSettings.get(0));
			request.setAttribute("hiddenTableUserDefFields", tableUserSettings.get(1));
		}
		// The custom form is scoped to the environment through the sceid of the environment record
		// found by system id and environment name.
		ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
		scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
		scope.setScopeObjectId(envVo.getSceid());
		scope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);

		ADSFormHandler formHandler = new ADSFormHandler();
		ADSForm customForm = formHandler.createForm(scope, "Table Properties - Metadata Manager");
		Map fieldsMap = ADSFormHandler.buildFieldsMap(customForm.getFormFields());
		request.setAttribute("adsCustomForm", customForm);
		request.setAttribute("adsCustomFieldsMap", fieldsMap);
		// The fields map is also serialized to JSON as "validation" for client-side use.
		request.setAttribute("validation", new ObjectMapper().writeValueAsString(fieldsMap));

		SystemEnvironmentService envService = new SystemEnvironmentService();
		List dqScores = envService.getDqScores();
		request.setAttribute("tableDQScoresList", dqScores);
		request.setAttribute("tableVoObj", tablesVo);
		request.setAttribute("tableClassList", tableClassMap);
		request.setAttribute("formMode", "edit");
		return mapping.findForward("loadEditTablePropForm");
	}

	/**
	 * Builds the same editable table form in "new" mode around an empty TablesVo. The custom form
	 * is scoped by the sysenvId parameter instead of a looked-up environment.
	 */
	public ActionForward loadNewTablePropertiesForm(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();

		String sysenvId = request.getParameter("sysenvId");
		String envName = request.getParameter("envName");
		String systemName = request.getParameter("systemName");

		TableClassLookup lookup = new TableClassLookup();
		TablesVo tableVo = new TablesVo();
		HttpSession session = request.getSession(false);
		List tableClassMap = lookup.getTableClasses();
		DataStewardHelper dh = new DataStewardHelper();
		HashMap<String, String> stewardList = dh.getStewards();
		request.setAttribute("stewardList", stewardList);

		ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
		scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
		scope.setScopeObjectId(sysenvId);
		scope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);

		ADSFormHandler formHandler = new ADSFormHandler();
		ADSForm customForm = formHandler.createForm(scope, "Table Properties - Metadata Manager");
		Map fieldsMap = ADSFormHandler.buildFieldsMap(customForm.getFormFields());
		request.setAttribute("adsCustomForm", customForm);
		request.setAttribute("adsCustomFieldsMap", fieldsMap);
		request.setAttribute("validation", new ObjectMapper().writeValueAsString(fieldsMap));

		if (session != null) {
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			if (userDetails != null) {
				List tableUserSettings = systemEnvHelper.getTableUserDefinedFields(userDetails.getAppSettingsVo(),
						tableVo);
				Map visibleUserFieldsMap = (Map) tableUserSettings.get(0);
				// The validation JSON is written before this call, so any change the call makes to
				// fieldsMap is not in it. Only fields whose names start with the table
				// user-defined prefix are involved.
				ADSFormHandler.copyFieldsWithPrefix(visibleUserFieldsMap, fieldsMap,
						"com.ads.mm.stb.tabsflexfdsud");
				request.setAttribute("visibleTableUserDefFields", visibleUserFieldsMap);
				request.setAttribute("hiddenTableUserDefFields", tableUserSettings.get(1));
			}
		}

		// The names of tables already in the environment go to the view as alltableNames; a null
		// or empty list leaves it empty.
		List environmentTables = systemEnvHelper.getListSysEnvTables(sysenvId, envName);
		List allTableNamesList = new ArrayList();
		if (environmentTables != null && !environmentTables.isEmpty()) {
			Iterator listIterator = environmentTables.iterator();
			while (listIterator.hasNext()) {
				TablesVo smTablesVo = (TablesVo) listIterator.next();
				allTableNamesList.add(smTablesVo.getTableName());
			}
		}
		tableVo.setDataStewardName("");
		tableVo.setEnvName(envName);
		tableVo.setSystemName(systemName);
		// Custom-form values are applied to the new table object after its steward, environment
		// and system name are set.
		ADSFormHandler.populateTableFields(tableVo, fieldsMap);
		SystemEnvironmentService envService = new SystemEnvironmentService();
		List dqScores = envService.getDqScores();
		request.setAttribute("tableDQScoresList", dqScores);
		request.setAttribute("alltableNames", allTableNamesList);
		request.setAttribute("tableVoObj", tableVo);
		request.setAttribute("tableClassList", tableClassMap);
		request.setAttribute("formMode", "new");
		return mapping.findForward("loadEditTablePropForm");
	}

	/**
	 * Adds a table from a JSON object in the tableformdetails parameter and marks it with metadata
	 * source "C". Every key read here must exist, since org.json's getString throws on a missing
	 * key. The reply has the same backtick format as saveSystem, with a fixed English success
	 * text.
	 */
	public ActionForward addTable(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		HttpSession session = request.getSession(false);

		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();

		TablesVo smtables = new TablesVo();
		UserDetails udvo = (UserDetails) session.getAttribute("userDetails");
		String userId = udvo.getUserId();

		String tableformdetails = request.getParameter("tableformdetails");
		JSONObject jsonObject = new JSONObject(tableformdetails);

		smtables.setTableName(jsonObject.getString("tableName"));
		smtables.setSystemId(jsonObject.getString("systemId"));
		smtables.setSystemName(jsonObject.getString("systemName"));
		smtables.setEnvName(jsonObject.getString("envName"));
		smtables.setNumberRows(jsonObject.getString("NumberRows"));
		smtables.setActualTableName(jsonObject.getString("actualTableName"));
		smtables.setFileType(jsonObject.getString("fileType"));
		smtables.setDataStewardName(jsonObject.getString("dataStewardName"));
		smtables.setTableDefinition(jsonObject.getString("tableDefinition"));
		smtables.setTableAlias(jsonObject.getString("tableAlias"));
		smtables.setTableClass(jsonObject.getString("tableClass"));
		smtables.setLogicalTableName(jsonObject.getString("logicalTableName"));
		smtables.setExpandedLogicalName(jsonObject.getString("expandedLogicalName"));
		smtables.setAssociatedBusinessterm(jsonObject.getString("associatedBusTerm"));
		smtables.setBusTermId(jsonObject.getString("associatedBusTermId"));
		smtables.setTableComments(jsonObject.getString("tableComments"));
		smtables.setUsedGapAnalytis(jsonObject.getString("usedGapAnalytis"));
		smtables.setUserDefined1(jsonObject.getString("userDefined1"));
		smtables.setUserDefined2(jsonObject.getString("userDefined2"));
		smtables.setUserDefined3(jsonObject.getString("userDefined3"));
		smtables.setUserDefined4(jsonObject.getString("userDefined4"));
		smtables.setUserDefined5(jsonObject.getString("userDefined5"));
		smtables.setUserDefined6(jsonObject.getString("userDefined6"));
		smtables.setUserDefined7(jsonObject.getString("userDefined7"));
		smtables.setUserDefined8(jsonObject.getString("userDefined8"));
		smtables.setUserDefined9(jsonObject.getString("userDefined9"));
		smtables.setUserDefined10(jsonObject.getString("userDefined10"));
		smtables.setCreatedBy(userId);
		smtables.setSce_id(jsonObject.getString("envId"));
		smtables.setType(jsonObject.getString("type"));
		smtables.setDataProfileScoreId(
				ApplicationUtil.parseInt(jsonObject.getString("dataProfileScoreId")));
		smtables.setMetadataSource("C");
		
		RequestStatus requestStatus = systemEnvHelper.addSMTable(smtables);

		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success" + "`" + "Successfully Added table");
		} else {
			// As in saveSystem, the "Create failed" text separates a database failure from an
			// authorization failure.
			if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
				request.setAttribute("responseText", "authfailure" + "`" + requestStatus.getStatusMessage() + "`"
						+ requestStatus.getStatusNumber());
			} else {
				request.setAttribute("responseText", "dbfailure" + "`"
						+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));
			}
		}

		return mapping.findForward("responsepage");
	}

	/**
	 * Builds the editable column form in "new" mode around an empty TableColumnVo. It adds column
	 * classes, SDI classifications, stewards, DQ scores, the environment-scoped custom form and
	 * the names of columns already in the table.
	 */
	public ActionForward loadNewColumnPropertiesForm(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) throws IOException {

		String stmId = request.getParameter("stmId");
		String tableName = request.getParameter("tableName");
		String sysenvId = request.getParameter("sysenvId");

		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
		ColumnClassLookup cLookup = new ColumnClassLookup();
		new SdiClassificationLookup();
		List columnClassMap = cLookup.getColumnClasses();
		Map sdiClassificationsMap = SdiClassificationLookup.getSdiClassifications();
		TableColumnVo columnVo = new TableColumnVo();
		HttpSession session = request.getSession(false);

		DataStewardHelper dh = new DataStewardHelper();
		HashMap<String, String> stewardList = dh.getStewards();
		request.setAttribute("stewardList", stewardList);

		ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
		scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
		scope.setScopeObjectId(sysenvId);
		scope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);

		ADSFormHandler formHandler = new ADSFormHandler();
		ADSForm customForm = formHandler.createForm(scope, "Column Properties - Metadata Manager");
		Map fieldsMap = ADSFormHandler.buildFieldsMap(customForm.getFormFields());
		request.setAttribute("adsCustomForm", customForm);
		request.setAttribute("adsCustomFieldsMap", fieldsMap);
		request.setAttribute("validation", new ObjectMapper().writeValueAsString(fieldsMap));

		if (session != null) {
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			if (userDetails != null) {

				List coloumnUserSettings = systemEnvHelper.getColumnUserDefinedFields(userDetails.getAppSettingsVo(),
						columnVo);
				Map visibleUserFieldsMap = (Map) coloumnUserSettings.get(0);
				// Works like the table form: only column user-defined fields are involved, and the
				// validation JSON has already been written.
				ADSFormHandler.copyFieldsWithPrefix(visibleUserFieldsMap, fieldsMap,
						"com.ads.mm.stb.colsflexfdsud");
				request.setAttribute("visibleColumnUserDefFields", visibleUserFieldsMap);
				request.setAttribute("hiddenColumnUserDefFields", coloumnUserSettings.get(1));
			}
		}

		// Existing columns are listed by stmId and table name; a null or empty result leaves
		// allColumnNames empty.
		List environmentTableColumns = systemEnvHelper.getListSysEnvTableColumns(stmId, tableName);
		List allColumnNamesList = new ArrayList();
		Iterator columnListIterator;
		if (environmentTableColumns != null && !environmentTableColumns.isEmpty()) {
			columnListIterator = environmentTableColumns.iterator();
			while (columnListIterator.hasNext()) {
				TableColumnVo smColVo = (TableColumnVo) columnListIterator.next();
				allColumnNamesList.add(smColVo.getColumnName());
			}
		}
		ADSFormHandler.populateColumnFields(columnVo, fieldsMap);
		SystemEnvironmentService envService = new SystemEnvironmentService();
		List dqScores = envService.getDqScores();
		request.setAttribute("dqScoresList", dqScores);
		request.setAttribute("allColumnNames", allColumnNamesList);
		request.setAttribute("columnVo", columnVo);
		request.setAttribute("columnClassList", columnClassMap);
		request.setAttribute("sdiClassificationMap", sdiClassificationsMap);
		request.setAttribute("formMode", "new");
		return mapping.findForward("loadEditColumnPropForm");
	}

	/**
	 * Adds a column from a JSON object in the columnformdetails parameter, with metadata source
	 * "C" and type ENTITY_ELEMENT. Every key read must exist, and the table name is read under the
	 * lowercase key "tablename".
	 */
	public ActionForward addColumn(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		HttpSession session = request.getSession(false);

		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
		UserDetails udvo = (UserDetails) session.getAttribute("userDetails");
		String userId = udvo.getUserId();

		TableColumnVo smColumns = new TableColumnVo();

		String columnformdetails = request.getParameter("columnformdetails");
		JSONObject jsonObject = new JSONObject(columnformdetails);

		smColumns.setCreatedBy(userId);

		smColumns.setSystemId(jsonObject.getString("systemId"));
		smColumns.setTableName(jsonObject.getString("tablename"));
		smColumns.setColumnName(jsonObject.getString("columnName"));
		smColumns.setColumnDataType(jsonObject.getString("columnDataType"));
		smColumns.setStorageType(jsonObject.getString("columnStorageType"));
		smColumns.setColumnDataDomain(jsonObject.getString("columnDataDomain"));
		smColumns.setColumnLength(jsonObject.getString("columnLength"));
		smColumns.setColumnPrecision(jsonObject.getString("columnPrecision"));
		smColumns.setColumnScale(jsonObject.getString("columnScale"));
		smColumns.setColumnDBDefaultValue(jsonObject.getString("columnDBDefaultValue"));
		smColumns.setColumnIdentityFlag(jsonObject.getString("columnIdentityFlag"));
		smColumns.setIsNullable(jsonObject.getString("isNullable"));
		smColumns.setPercentNullValue(jsonObject.getString("percentNullValue"));
		smColumns.setNaturalKeyFlag(jsonObject.getString("naturalKeyFlag"));
		smColumns.setIsPrimaryKey(jsonObject.getString("isPrimaryKey"));
		smColumns.setIsForeignKey(jsonObject.getString("isForeignKey"));
		smColumns.setFk_table_Name(jsonObject.getString("fk_table_Name"));
		smColumns.setFk_column_Name(jsonObject.getString("fk_column_Name"));
		smColumns.setColumnETLDefaultValue(jsonObject.getString("columnETLDefaultValue"));
		smColumns.setMinValue(jsonObject.getString("minValue"));
		smColumns.setMaxValue(jsonObject.getString("maxValue"));
		smColumns.setFileStartingPosition(jsonObject.getString("fileStartingPosition"));
		smColumns.setDataStewardName(jsonObject.getString("dataStewardName"));
		smColumns.setColumnDefination(jsonObject.getString("columnDefination"));
		smColumns.setColumnComments(jsonObject.getString("columnComments"));
		smColumns.setExpandedLogicalName(jsonObject.getString("expandedLogicalName"));
		smColumns.setAssociatedBusinessterm(jsonObject.getString("associatedBusTerm"));
		smColumns.setBusTermId(jsonObject.getString("associatedBusTermId"));
		smColumns.setLogicalColumnName(jsonObject.getString("logicalColumnName"));
		smColumns.setUsedInGapAnalysis(jsonObject.getString("usedInGapAnalysis"));
		smColumns.setSdiClassificationId(jsonObject.getString("sdiClassificationId"));
		smColumns.setSdiFlag(jsonObject.getString("sdiFlag"));
		smColumns.setSdiClassificationName(jsonObject.getString("sdiClassificationName"));
		smColumns.setSdiDescription(jsonObject.getString("sdiDescription"));
		smColumns.setColumnClass(jsonObject.getString("columnClass"));
		smColumns.setColumnAlias(jsonObject.getString("columnAlias"));
		smColumns.setBusinessKeyFlag(jsonObject.getString("businessKeyFlag"));
		smColumns.setUserDef1(jsonObject.getString("userDefined1"));
		smColumns.setUserDef2(jsonObject.getString("userDefined2"));
		smColumns.setUserDef3(jsonObject.getString("userDefined3"));
		smColumns.setUserDef4(jsonObject.getString("userDefined4"));
		smColumns.setUserDef5(jsonObject.getString("userDefined5"));
		smColumns.setUserDef6(jsonObject.getString("userDefined6"));
		smColumns.setUserDef7(jsonObject.getString("userDefined7"));
		smColumns.setUserDef8(jsonObject.getString("userDefined8"));
		smColumns.setUserDef9(jsonObject.getString("userDefined9"));
		smColumns.setUserDef10(jsonObject.getString("userDefined10"));
		smColumns.setStm_id(jsonObject.getString("stmId"));
		smColumns.setSceId(jsonObject.getString("sceId"));
		smColumns.setSysEnvName(jsonObject.getString("envName"));
		smColumns.setMetadataSource("C");
		smColumns.setType(SMColumn.SMColumnType.ENTITY_ELEMENT.toString());
		smColumns.setDataProfileScoreId(
				ApplicationUtil.parseInt(jsonObject.getString("dataProfileScoreId")));

		RequestStatus requestStatus = systemEnvHelper.addSMColumn(smColumns);

		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success" + "`" + "Successfully Added column");
		} else {
			if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
				request.setAttribute("responseText", "authfailure" + "`" + requestStatus.getStatusMessage() + "`"
						+ requestStatus.getStatusNumber());
			} else {
				request.setAttribute("responseText", "dbfailure" + "`"
						+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));
			}
		}

		return mapping.findForward("responsepage");
	}

	/**
	 * Builds the editable column form for an existing column. After the lookup, the system id,
	 * table, environment, system name and sceId are overwritten with the request's values.
	 */
	public ActionForward loadEditColumnPropertiesForm(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = null;
		if (session != null) {
			userDetails = (UserDetails) session.getAttribute("userDetails");
		}
		String systemId = request.getParameter("systemId");
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		String columnId = request.getParameter("columnId");
		String sysenvId = request.getParameter("sysenvId");

		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails);

		TableColumnVo tableColVo = null;

		// Only a null columnId selects the lookup by names; an empty string still goes to the id
		// lookup.
		if (columnId == null) {
			tableColVo = helper.getTableColumns(systemId, envName, tableName, columnName);
		} else {
			tableColVo = helper.getTableColumns(columnId);
		}
		// The environment is looked up to copy its database type onto the column shown in the
		// form.
		SystemEnvironmentVO envVo = helper.getEnvi(systemId, envName);
		tableColVo.setDatabaseType(envVo.getDataBaseType());

		ColumnClassLookup cLookup = new ColumnClassLookup();
		new SdiClassificationLookup();
		tableColVo.setSdiFlag(tableColVo.getSdiFlag().equalsIgnoreCase("Y") ? "true" : "");
		tableColVo.setUsedInGapAnalysis(tableColVo.getUsedInGapAnalysis().equalsIgnoreCase("Y") ? "true" : "");
		tableColVo.setColumnIdentityFlag(tableColVo.getColumnIdentityFlag().equalsIgnoreCase("Y") ? "true" : "");
		tableColVo.setIsNullable(tableColVo.getIsNullable().equalsIgnoreCase("Y") ? "true" : "");
		tableColVo.setIsPrimaryKey(tableColVo.getIsPrimaryKey().equalsIgnoreCase("Y") ? "true" : "");
		tableColVo.setIsForeignKey(tableColVo.getIsForeignKey().equalsIgnoreCase("Y") ? "true" : "");
		tableColVo.setNaturalKeyFlag(tableColVo.getNaturalKeyFlag().equalsIgnoreCase("Y") ? "true" : "");
		tableColVo.setBusinessKeyFlag(tableColVo.getBusinessKeyFlag().equalsIgnoreCase("Y") ? "true" : "");
		tableColVo.setSystemId(systemId);
		tableColVo.setTableName(tableName);
		tableColVo.setSysEnvName(envName);
		tableColVo.setSystemName(systemName);
		tableColVo.setSceId(sysenvId);

		List columnClsList =  ColumnClassLookup.getColumnClasses();
		Map sdiClassificationMap =  SdiClassificationLookup.getSdiClassifications();

		DataStewardHelper dh =  new DataStewardHelper();
		HashMap<String, String> stewardList =  dh.getStewards();
		request.setAttribute("stewardList", stewardList);
		if (userDetails != null) {
			List coloumnUserSettings = helper.getColumnUserDefinedFields(userDetails.getAppSettingsVo(), tableColVo);
			request.setAttribute("visibleColumnUserDefFields", coloumnUserSettings.get(0));
			request.setAttribute("hiddenColumnUserDefFields", coloumnUserSettings.get(1));
		}

		ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
		scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
		scope.setScopeObjectId(sysenvId);
		scope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);

		ADSFormHandler formHandler = new ADSFormHandler();
		ADSForm customForm = formHandler.createForm(scope, "Column Properties - Metadata Manager");
		Map fieldsMap = ADSFormHandler.buildFieldsMap(customForm.getFormFields());
		request.setAttribute("adsCustomForm", customForm);
		request.setAttribute("adsCustomFieldsMap", fieldsMap);
		request.setAttribute("validation", new ObjectMapper().writeValueAsString(fieldsMap));

		SystemEnvironmentService envService = new SystemEnvironmentService();
		List dqScores = envService.getDqScores();
		request.setAttribute("dqScoresList", dqScores);
		request.setAttribute("columnVo", tableColVo);
		request.setAttribute("columnClassList", columnClsList);
		request.setAttribute("sdiClassificationMap", sdiClassificationMap);
		request.setAttribute("formMode", "edit");
		return mapping.findForward("loadEditColumnPropForm");
	}

	/**
	 * Checks whether the environment can be connected to. Because && binds tighter than ||, the
	 * credential check runs when either a user name or a password is non-empty. Example:
	 * tempUserName "" and tempPassword "x" still take the credential path.
	 */
	public ActionForward isConnectionExist(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		String systemId = request.getParameter("systemId");
		String username = request.getParameter("tempUserName");
		String password = request.getParameter("tempPassword");
		String environmentName = request.getParameter("envName");
		SystemEnvironmentService sysenvService = new SystemEnvironmentService();

		boolean status = false;
		if (!"".equalsIgnoreCase(username) && username != null
				|| (!"".equalsIgnoreCase(password) && password != null)) {
			status = sysenvService.isConnectionExistWithCredentials(systemId, environmentName, username, password);
		} else {
			status = sysenvService.isConnectionExist(systemId, environmentName);
		}
		request.setAttribute("responseText", status);

		return mapping.findForward("responsepage");
	}

	/**
	 * Turns the service's report check into the strings "true" or "false".
	 */
	public ActionForward checkReportDetails(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		String systemId = request.getParameter("systemId");
		String systemName = request.getParameter("systemName");
		String environmentName = request.getParameter("environmentName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");

		SystemEnvironmentService envService = new SystemEnvironmentService();
		RequestStatus requestStatus = envService.checkReportDetails(systemId, systemName, environmentName, tableName,
				columnName);

		boolean currentStatus = requestStatus.isRequestSuccess();

		if (currentStatus == true) {
			request.setAttribute("responseText", "true");
		} else {
			request.setAttribute("responseText", "false");
		}

		return mapping.findForward("responsepage");
	}

	/**
	 * Replies false when an existing system has the trimmed name, compared ignoring case. Example:
	 * with "Sales" stored, " sales " gives false. New and edit modes apply the same test, and any
	 * other mode replies true without matching.
	 */
	public ActionForward validateSystemNameWithMode(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		String systemName = request.getParameter("systemName");
		String mode = request.getParameter("mode");

		systemName = systemName.trim();
		SystemEnvironmentService envService = new SystemEnvironmentService();

		boolean isValidSystem = true;
		Iterator systemIterator = envService.getSystems().iterator();
		while (systemIterator.hasNext()) {
			SystemDetailsVO systemDetailsVO = (SystemDetailsVO) systemIterator.next();
			String systemNamevalue = systemDetailsVO.getSystemName();
			if ("new".equalsIgnoreCase(mode)) {
				if (systemName.equalsIgnoreCase(systemNamevalue)) {
					isValidSystem = false;
					break;
				}
			} else if ("edit".equalsIgnoreCase(mode) && systemName.equalsIgnoreCase(systemNamevalue)) {
				isValidSystem = false;
				break;
			}
		}
		request.setAttribute("responseText", isValidSystem);

		return mapping.findForward("responsepage");
	}

	/**
	 * Returns the new-environment toolbar XML view with no session check.
	 */
	public ActionForward loadNewSystemEnvToolbarXML(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		return mapping.findForward("loadNewSystemEnvToolbarXML");
	}

	/**
	 * Builds an environment form from the stored environment and, when a user name is supplied,
	 * puts the given user name and password on it and tests that connection; otherwise it asks
	 * whether the stored connection exists.
	 */
	public ActionForward isDBConnectionExists(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		SystemEnvironmentForm systemEnvironmentForm = new SystemEnvironmentForm();
		SystemEnvironmentService sysenvService = new SystemEnvironmentService();

		String systemId = request.getParameter("systemId");
		String sysenvName = request.getParameter("sysEnvName");
		String userId = request.getParameter("userName");
		String password = request.getParameter("password");

		boolean status = false;

		SystemEnvironmentForm buildEnvForm = SystemEnvironmentService.buildEnvironmentForm(sysenvName, systemId,
				systemEnvironmentForm);

		if (!"".equals(userId) && userId != null) {
			buildEnvForm.setUserName(userId);
			buildEnvForm.setSecretCode(password);
			status = sysenvService.testConnectionWithForm(buildEnvForm);
		} else {
			status = sysenvService.isConnectionExist(systemId, sysenvName);
		}
		request.setAttribute("responseText", status);
		return mapping.findForward("responsepage");
	}

	/**
	 * Replies whether the named table exists in the system's environment.
	 */
	public ActionForward isTableExists(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		String systemId = request.getParameter("systemId");
		String environmentName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");

		SystemEnvironmentService envService = new SystemEnvironmentService();
		boolean isTableExist = envService.isTableExists(systemId, environmentName, tableName);
		request.setAttribute("responseText", isTableExist);
		return mapping.findForward("responsepage");
	}

	/**
	 * Replies whether the named column exists in the table.
	 */
	public ActionForward isColumnExists(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		String systemId = request.getParameter("systemId");
		String environmentName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");

		SystemEnvironmentService envService = new SystemEnvironmentService();
		boolean isColumnExist = envService.isColumnExists(systemId, environmentName, tableName, columnName);
		request.setAttribute("responseText", isColumnExist);

		return mapping.findForward("responsepage");
	}

	/**
	 * Replies with the column id found by system, environment, table and column name.
	 */
	public ActionForward getColumnId(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		String systemName = request.getParameter("systemName");
		String environmentName = request.getParameter("environmentName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");

		SystemEnvironmentService envService = new SystemEnvironmentService();
		String columnId = envService.getColumnId(systemName, environmentName, tableName, columnName);
		request.setAttribute("responseText", columnId);
		return mapping.findForward("responsepage");
	}

	/**
	 * Lists the environment's tables in the non-metadata view for the delete-tables tree. The id
	 * attribute is the composite "systemId:systemName:envName".
	 */
	public ActionForward getAllTablesToDelete(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		String systemId = request.getParameter("systemId");
		String envName = request.getParameter("sysEnvName");
		String systemName = request.getParameter("systemName");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();

		Collection returnResult = null;
		returnResult = helper.getTables(systemId, envName, false);

		request.setAttribute("tablesList", returnResult);
		request.setAttribute("loadFlag", "LOADTABLES");
		request.setAttribute("id", systemId + ":" + systemName + ":" + envName);

		return mapping.findForward("deletetablestreeview");
	}

	/**
	 * Passes the tableIds string to the helper as one value and replies with the helper's result
	 * as text.
	 */
	public ActionForward deleteSelectedTables(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		String tableIds = request.getParameter("tableIds");
		String systemId = request.getParameter("systemId");
		String systemName = request.getParameter("systemName");
		String envId = request.getParameter("envId");
		String envName = request.getParameter("envName");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		String responseText = String.valueOf(helper.deleteSelectedTables(tableIds));
		request.setAttribute("responseText", responseText);

		return mapping.findForward("responsepage");
	}

	/**
	 * Passes the columnIds string to the helper as one value and replies with the helper's result
	 * as text.
	 */
	public ActionForward deleteSelectedColumns(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		String columnIds = request.getParameter("columnIds");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		String responseText = String.valueOf(helper.deleteSelectedColumns(columnIds));
		request.setAttribute("responseText", responseText);
		return mapping.findForward("responsepage");
	}

	/**
	 * Loads valid values for an object. OBJECT_TYPE given to the view is always "SM_COLUMN"; the
	 * objectType parameter is used only in the lookup.
	 */
	public ActionForward loadColumnValidValues(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		String objectId = request.getParameter("objectId");
		String objectType = request.getParameter("objectType");

		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		List codevoList = helper.loadColumnValidValues(objectType, objectId);

		String objType = "SM_COLUMN";
		request.setAttribute("CODEVO_LIST", codevoList);
		request.setAttribute("OBJECT_TYPE", objType);

		return mapping.findForward("loadColumnValidValues");
	}

	/**
	 * Replies with the number of tables in the environment, using the non-metadata view.
	 */
	public ActionForward getTablesCount(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");

		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		Collection result = helper.getTables(systemId, sysEnvName, false);
		request.setAttribute("responseText", result.size());

		return mapping.findForward("responsepage");
	}

	/**
	 * Writes the ER diagram JSON straight to the output stream. The id must contain at least one
	 * colon: its first two parts become the single map entry, and the full id is passed as well.
	 * Example: "12:Prod" gives the map {"12": "Prod"}.
	 */
	public ActionForward getERDiagramJSON(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws IOException {

		String id = request.getParameter("id");
		String[] ids = id.split(":");
		HashMap<String, String> envMap = new HashMap<String, String>();
		envMap.put(ids[0], ids[1]);
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		JSONObject json = helper.getERDiagramJSON(envMap, id);
		response.getOutputStream().print(json.toString());
		return mapping.findForward("");
	}

	/**
	 * Looks up environments by system, decoded name and status and checks workflow impact on the
	 * first one. The reply is "<success>`<environment id>`<detail>" when one is found and
	 * "false,0" when none is.
	 */
	public ActionForward checkWorkflowImpactRequried(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {
		String responseText = "";
		String systemId = request.getParameter("systemId");
		String sysEnvironmentName = request.getParameter("sysEnvironmentName");
		String environmentStatus = request.getParameter("status");

		// The environment name arrives Base64-encoded and HTML-escaped.
		sysEnvironmentName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(sysEnvironmentName));
		SystemEnvironmentService envService = new SystemEnvironmentService();

		List environmentsList = envService.getSystemEnvironmentsByStatus(systemId, sysEnvironmentName,
				environmentStatus);

		if (environmentsList.size() > 0) {
			SystemEnvironmentVO systemEnvVO = (SystemEnvironmentVO) environmentsList.get(0);

			String sysEnvId = systemEnvVO.getSysEnvironmentId();
			String environmentTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;

			WorkflowImpactService workflowImpactService = new WorkflowImpactService();
			// Both the environment object-type constant and the environment id are parsed with
			// Integer.parseInt, so both must be numeric strings.
			RequestStatus requestStatus = workflowImpactService.checkImpact(Integer.parseInt(environmentTypeId),
					Integer.parseInt(sysEnvId));
			
			boolean apiStatus = requestStatus.isRequestSuccess();
			responseText = apiStatus + "`" + sysEnvId + "`" + requestStatus.getUserObject().toString();

			request.setAttribute("responseText", responseText);
		} else {
			// This reply uses a comma rather than a backtick, and the size is always 0 here
			// because the list is empty.
			request.setAttribute("responseText", "false," + environmentsList.size());
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Writes the data validation report for an environment as JSON. Returning null tells Struts
	 * the response is already complete and no view should render.
	 */
	public ActionForward getDataValidationReport(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) throws IOException {

		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}
		String sceId = request.getParameter("sceId");
		String level = request.getParameter("level");

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		JSONObject jsonObject = helper.getDataValidationReport(ApplicationUtil.parseInt(sceId), level,
				userDetails.getLanguage());
		try (PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			out.print(jsonObject);
		}
		return null;
	}

	/**
	 * Builds the data validation report and streams it as an .xlsx attachment. The file name
	 * depends on level: "BOTH" gives "Data_Validation_Report", "TABLE" adds "_Table" and any other
	 * value adds "_Column", followed by an underscore and the current time in milliseconds.
	 * Example: Data_Validation_Report_Table_<millis>.xlsx.
	 */
	public ActionForward exportDataValidationReport(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) throws IOException {

		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}
		String objectId = request.getParameter("objectId");
		String level = request.getParameter("level");

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		JSONObject json = helper.getDataValidationReport(ApplicationUtil.parseInt(objectId), level,
				userDetails.getLanguage());

		Workbook workBook = helper.exportDataValidationReport(json, level, userDetails.getLanguage());
		String fileName = "Data_Validation_Report";

		String sheetName;
		if ("BOTH".equals(level)) {
			sheetName = fileName;
		} else {
			sheetName = "TABLE".equals(level) ? fileName + "_Table" : fileName + "_Column";
		}
		String FILE_NAME = sheetName + "_" + System.currentTimeMillis();

		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=" + FILE_NAME + ".xlsx");
		workBook.write(response.getOutputStream());
		return mapping.findForward(null);
	}

	/**
	 * Returns one page of the consolidated data dictionary as a JSON array. level must exactly
	 * match a constant of ConsolidatedDataDictionaryRequest.Level, since Enum.valueOf throws on
	 * any other value, including null.
	 */
	public ActionForward getConsolidatedDataDictionary(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) throws IOException {

		SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();
		String pageSize = request.getParameter("pageSize");
		String rowCount = request.getParameter("rowCount");
		String searchCriteria = request.getParameter("searchCriteria");

		// A missing or empty pageSize, or one that parses to 0, becomes 25. rowCount defaults to 0
		// but must otherwise be a valid long, as Long.parseLong throws on anything else.
		int pageSizeValue = !Objects.isNull(pageSize) && !pageSize.isEmpty() ? ApplicationUtil.parseInt(pageSize) : 0;
		long rowCountValue = !Objects.isNull(rowCount) && !rowCount.isEmpty() ? Long.parseLong(rowCount) : 0;
		pageSizeValue = pageSizeValue == 0 ? 25 : pageSizeValue;

		int objectId = ApplicationUtil.parseInt(request.getParameter("objectId"));
		boolean isArchiveEnv = ApplicationUtil.parseBoolean(request.getParameter("isArchiveEnv"));
		ConsolidatedDataDictionaryRequest.Level level = ConsolidatedDataDictionaryRequest.Level
				.valueOf(request.getParameter("level"));
		ConsolidatedDataDictionaryRequest consolidatedDataDictionaryRequest = new ConsolidatedDataDictionaryRequest(
				level, objectId, isArchiveEnv);
		consolidatedDataDictionaryRequest.pageSize = pageSizeValue;
		consolidatedDataDictionaryRequest.rowCount = rowCountValue;

		JSONArray jsonArray;
		// Without searchCriteria the service gets null; otherwise the parameter is read as a JSON
		// object of string values and wrapped in an Optional.
		if (searchCriteria == null) {
			jsonArray = SystemEnvironmentService.getConsolidatedDataDictionary(consolidatedDataDictionaryRequest, null);
		} else {
			Map<String, String> criteria = new ObjectMapper().readValue(request.getParameter("searchCriteria"),
					new TypeReference<Map<String, String>>() {
					});
			jsonArray = SystemEnvironmentService.getConsolidatedDataDictionary(consolidatedDataDictionaryRequest,
					Optional.of(criteria));
		}
		try (PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			out.print(jsonArray);
		}
		return mapping.findForward("");
	}

	/**
	 * Returns metadata statistics for the same level, object and archive selection as the data
	 * dictionary, without paging or search.
	 */
	public ActionForward getMetadataStatistics(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) throws IOException {

		SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();
		int objectId = ApplicationUtil.parseInt(request.getParameter("objectId"));
		boolean isArchiveEnv = ApplicationUtil.parseBoolean(request.getParameter("isArchiveEnv"));
		ConsolidatedDataDictionaryRequest.Level level = ConsolidatedDataDictionaryRequest.Level
				.valueOf(request.getParameter("level"));
		ConsolidatedDataDictionaryRequest consolidatedDataDictionaryRequest = new ConsolidatedDataDictionaryRequest(
				level, objectId, isArchiveEnv);

		JSONArray jsonArray = SystemEnvironmentService
				.getMetadataStatistics(consolidatedDataDictionaryRequest);
		try (PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			out.print(jsonArray);
		}
		return mapping.findForward("");
	}

	/**
	 * Submits a data profiling job described by JSON in dataProfileRequestJSON. The session user's
	 * id is set on the request after it is read, so it replaces any user id in the JSON. The reply
	 * is "success`..." or "failure`<message>".
	 */
	public ActionForward doDataProfile(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws IOException {

		String dataProfileRequestJSON = request.getParameter("dataProfileRequestJSON");
		HttpSession httpSession = request.getSession(false);
		UserDetails udvo = (UserDetails) httpSession.getAttribute("userDetails");
		DataProfileJobRequest profileJobRequest = new ObjectMapper().readValue(dataProfileRequestJSON,
				new TypeReference<DataProfileJobRequest>() {
				});
		profileJobRequest.setUserId((udvo.getUserId()));
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		RequestStatus requestStatus = helper.doDataProfile(profileJobRequest);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success" + "`Data profile job submitted successfully");
		} else {
			request.setAttribute("responseText", "failure" + "`" + requestStatus.getStatusMessage());
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Changes an environment's visibility through the helper and replies "success" or "failure".
	 */
	public ActionForward toggleEnvironmentVisibility(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {
		String sceId = request.getParameter("sceId");
		String visibility = request.getParameter("visibility");
		HttpSession httpSession = request.getSession(false);
		UserDetails udvo = (UserDetails) httpSession.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		RequestStatus requestStatus = helper.toggleEnvironmentVisibility(sceId, visibility);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success");
		} else {
			request.setAttribute("responseText", "failure");
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Writes the DQ score dropdown as JSON: an "options" array that starts with a -1 "Select DQ
	 * Score" entry, and a "userData" object mapping each id to its key. The option whose id equals
	 * dataProfileScoreId gets "selected": "true". Example: score id 3 with parameter "3" marks
	 * that option selected, and userData gains "3" mapped to that score's key.
	 */
	public ActionForward loadDQScoreForm(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		String dataProfileScoreId = request.getParameter("dataProfileScoreId");

		SystemEnvironmentService envService = new SystemEnvironmentService();
		List dqScores = envService.getDqScores();
		request.setAttribute("dqScoresList", dqScores);
		request.setAttribute("dataProfileScoreId", ApplicationUtil.parseInt(dataProfileScoreId));

		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		Iterator dqScoreIterator;
		JSONObject jsonUserData = new JSONObject();
		JSONObject defaultJson = new JSONObject();
		defaultJson.put("value", -1);
		defaultJson.put("text", "Select DQ Score");
		jsonUserData.put("-1", "Select DQ Score");
		jsonArray.put(defaultJson);
		
		for (dqScoreIterator = dqScores.iterator(); dqScoreIterator.hasNext();) {
			KeyValue kv = (KeyValue) dqScoreIterator.next();
			JSONObject innerJsonObject = new JSONObject();
			if (kv.getId() == ApplicationUtil.parseInt(dataProfileScoreId)) {
				innerJsonObject.put("value", kv.getId());
				innerJsonObject.put("text", kv.getValue());
				innerJsonObject.put("selected", "true");
			} else {
				innerJsonObject.put("value", kv.getId());
				innerJsonObject.put("text", kv.getValue());
			}
			jsonUserData.put(kv.getId() + "", kv.getKey());
			jsonArray.put(innerJsonObject);
		}

		jsonObject.put("options", jsonArray);
		jsonObject.put("userData", jsonUserData);
		request.setAttribute("resultJson", jsonObject);

		response.getWriter().write(jsonObject.toString());
		return mapping.findForward("");
	}

	/**
	 * Updates the DQ score of an object of the given type. The reply starts with the boolean
	 * success flag, then a backtick and a fixed message.
	 */
	public ActionForward updateMetadataDQScore(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String dataProfileScoreId = request.getParameter("dataProfileScoreId");

		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		RequestStatus requestStatus = systemEnvironmentHelper.updateMetadataDQScore(objectId, objectTypeId,
				dataProfileScoreId);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`DQ Score updated successfully");
		} else {
			request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`Failed to update DQ Score");
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Writes the sensitive-data columns for an object as JSON, using the service's static method.
	 */
	public ActionForward getSensitiveDataColumns(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		String objectId = request.getParameter("objectId");
		SystemEnvironmentService sysService = new SystemEnvironmentService();
		JSONObject json = SystemEnvironmentService.getSensitiveDataColumns(objectId);
		try (PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			out.print(json);
		}
		return mapping.findForward("");
	}

	/**
	 * Tests the stored connection of an environment without any typed values. It reads every
	 * detail, including user name and database type, from the stored connection details and then
	 * applies the same SAP, Beeline or JDBC dispatch as testConnection.
	 */
	public ActionForward testDbConnection(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		String systemId = request.getParameter("systemId");
		String systemEnvName = request.getParameter("envName");
		ActionForward checkSessionForward = checkSessionAndUser(mapping, request);
		if (checkSessionForward != null) {
			return checkSessionForward;
		}

		SystemEnvironmentService sysenvService = new SystemEnvironmentService();
		SystemConnectionDetails systemConnectionDetails = MetaDataLoader.getSystemConnectionDetails(systemId, systemEnvName);
		String password = systemConnectionDetails.password;
		String driverName = systemConnectionDetails.driver;
		String url = systemConnectionDetails.url;
		String userName = systemConnectionDetails.userName;
		String dbType = systemConnectionDetails.databaseType;

		String ipAddress = systemConnectionDetails.ipAddress;
		String systemNumber = systemConnectionDetails.systemNumber;
		String client = systemConnectionDetails.client;
		String destination = systemConnectionDetails.destination;
		String sshPort = String.valueOf(systemConnectionDetails.sshPort);
		String kerberosPrincipal = systemConnectionDetails.kerberosPrincipal;
		String authenticationType = systemConnectionDetails.authenticationType;

		String returnResult = "";
		if (("SAP").equalsIgnoreCase(dbType)) {
			DBHelper dbHelper = new DBHelper();
			dbHelper.setDatabaseUserName(userName);
			dbHelper.setDatabasePassword(password);
			dbHelper.setIpAddress(ipAddress);
			dbHelper.setSystemNumber(systemNumber);
			dbHelper.setClient(client);
			dbHelper.setDestinationName(destination);
			dbHelper.setDatabaseType(DBProperties.DatabaseType.SAP);
			returnResult = sysenvService.testSapConnection(dbHelper);
		} else {
			if (systemConnectionDetails != null && systemConnectionDetails.authenticationType != null
					&& ("Beeline").equalsIgnoreCase(systemConnectionDetails.authenticationType.trim())) {
				HashMap<String, String> detailsMap = new HashMap<String, String>();
				detailsMap.put("url", url);
				detailsMap.put("sshPort", sshPort);
				detailsMap.put("kerberosPrincipal", kerberosPrincipal);
				detailsMap.put("ipAddress", ipAddress);
				detailsMap.put("userName", userName);
				detailsMap.put("password", password);
				returnResult = sysenvService.testBeelineConnection(authenticationType, detailsMap);
			} else {
				returnResult = sysenvService.testJdbcConnection(driverName, url, userName, password);
			}
		}
		request.setAttribute("responseText", returnResult);
		return mapping.findForward("responsepage");
	}
}
