/*
 * Struts dispatch actions that load database-object metadata into a system environment, from a
 * live connection, from an uploaded model or data-definition file (one handler per format), or
 * from an exported environment file. An upload handler stores the file's path in the session
 * attribute "completePath", which later calls read. The format handlers run twice: with
 * skipColumns true they parse the file and forward to "metadatascantree" so the user can pick
 * objects. With selectedMetadataList they then load the picks, store the file, save through
 * MetaDataLoader.saveEnvironment and start a background sync thread. Replies are "true`..." or
 * "false`..." responseText strings, or "List" and "option" attributes for a "success" page.
 */
package com.brivonix.systemmanager.servlets;

import static com.brivonix.util.ApplicationUtil.replaceHTMLEscapeCharacters;

import com.Ostermiller.util.Base64;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.ads.mm.excel.ExcelUtilHelper;
import com.ads.mm.xml.cwm.CWMUtil;
import com.ads.mm.xml.erwin9.ERWin9Util;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.MetadataPropertiesReader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.simple.JSONObject;

import unnamed.SMEnvironmentFileLoader;
import unnamed.MdbEnvironmentLoader;
import unnamed.DsvEnvironmentLoader;
import unnamed.JsonEnvironmentLoader;
import unnamed.UmlXmiEnvironmentLoader;
import unnamed.ExcelEnvironmentLoader;
import unnamed.ErwinEnvironmentLoader;
import unnamed.XsdEnvironmentLoader;
import unnamed.DataDictionaryBuilder;
import unnamed.ExtendableTestCaseService;
import unnamed.ArtifactKeyValueService;
import unnamed.ImportRequest;
import unnamed.SynonymEntry;
import unnamed.SyncMappingTask;
import unnamed.SyncMdbTablesTask;
import unnamed.SyncExcelUploadTask;
import unnamed.SyncTablesUploadTask;
import unnamed.SyncPreviewUploadTask;
import unnamed.SyncPreviewListTask;
import unnamed.SyncExcelMetadataTask;
import unnamed.SyncInsertTablesTask;
import unnamed.SyncErwinUploadTask;
import unnamed.SyncErwin9UploadTask;
import unnamed.SyncCwmUploadTask;
import unnamed.SyncXsdUploadTask;
import unnamed.SyncJsonUploadTask;
import unnamed.SyncDsvUploadTask;
import unnamed.SyncUmlXmiUploadTask;
import unnamed.SystemEnvironmentService;
import unnamed.SMEnvironmentConverter;

/**
 * Struts DispatchAction invokes the public handler whose name arrives in the request parameter
 * configured for this action. Each handler reads the SystemEnvironmentForm and the request and
 * returns the forward for the next page. Handlers that write the response body themselves return
 * mapping.findForward("") instead.
 */
public class LoadSystemServlet extends DispatchAction {

	/**
	 * Log4j logger used by the handlers here; getLogger exposes the same instance.
	 */
	private static final Logger logger = Logger.getLogger(LoadSystemServlet.class);

	/**
	 * Returns the "login" forward with a please-log-in message when there is no session or the
	 * session lacks "userDetails". It returns null when both exist, which callers take as
	 * permission to continue. importEnvironment and loadImportEnvSchemas call it first.
	 */
	public ActionForward checkSessionAndUser(final ActionMapping actionMapping, final HttpServletRequest httpServletRequest) {
		// getSession(false) keeps an unauthenticated request from creating a new session just to
		// be rejected.
		final HttpSession httpSession = httpServletRequest.getSession(false);
		if (null == httpSession) {
			httpServletRequest.setAttribute("passwordwrong", LanguageUtil.getLangProperty(httpSession, "com.ads.mm.stb.alert.plsloginagin"));
			return actionMapping.findForward("login");
		}
		final UserDetails userDetails = (UserDetails) httpSession.getAttribute("userDetails");
		if (null == userDetails) {
			httpServletRequest.setAttribute("passwordwrong", LanguageUtil.getLangProperty(httpSession, "com.ads.mm.stb.alert.plsloginagin"));
			return actionMapping.findForward("login");
		}
		return null;
	}

	/**
	 * Entry step of metadata loading. It checks the scan allowance, copies the caller's
	 * identifiers into request attributes, then chooses the next page. An "excel" request goes to
	 * "uploadexcel". A "metadata" request connects to the environment's database and lists what
	 * can still be imported. Anything else goes to "uploadotherfiles".
	 */
	public ActionForward loadTables(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) {
		final HttpSession session = request.getSession(false);
		final RequestStatus requestStatus = new RequestStatus();

		// When the allowed number of metadata scans is used up, the refusal goes into the session
		// under SESSION_ERROR_OBJECT with status 500 so the "dberror" page can show it; nothing
		// else runs.
		if(!ApplicationUtil.canScanMetadata()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage("You can not be scanned metadata, as you have exceeded the allowed Database Table Scan. Please contact your System Administrator");
			request.getSession().setAttribute("SESSION_ERROR_OBJECT", requestStatus);
			return mapping.findForward("dberror");
		}

		final SystemEnvironmentForm systemEnvironmentForm = (SystemEnvironmentForm) form;
		final SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();

		// systemId is passed through to the next page as sent.
		request.setAttribute("systemId", request.getParameter("systemId"));
		if (null != request.getParameter("systemName")) {
			// systemName and sysEnvName arrive Base64-encoded. Each is decoded and then passed
			// through replaceHTMLEscapeCharacters before it is stored or shown.
			systemEnvironmentForm.setSystemName(replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("systemName"))));
			request.setAttribute("sysName", replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("systemName"))));
		}
		// Unlike systemName, sysEnvName is decoded without a null check, so the request must carry
		// it.
		request.setAttribute("sysEnvName", replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("sysEnvName"))));
		request.setAttribute("fromMetadata", request.getParameter("fromMetadata"));
		request.setAttribute("operation", "loadTables");
		request.setAttribute("dataStewardName", request.getParameter("dataStewardName"));
		request.setAttribute("isDataStewardChecked", request.getParameter("isDataStewardChecked"));
		// Only the first of these format flags that equals "true" (any case) is copied, checked in
		// the order mdb, cwm_v1_1, xsd, erwin. The erwin request also fixes the form's model type
		// to PHYSICAL.
		if ("true".equalsIgnoreCase(request.getParameter("mdb"))) {
			request.setAttribute("mdb", "true");
		} else if ("true".equalsIgnoreCase(request.getParameter("cwm_v1_1"))) {
			request.setAttribute("cwm_v1_1", "true");
		} else if ("true".equalsIgnoreCase(request.getParameter("xsd"))) {
			request.setAttribute("xsd", "true");
		} else if ("true".equalsIgnoreCase(request.getParameter("erwin"))) {
			systemEnvironmentForm.setModelType(DBHelper.ModelType.PHYSICAL.name());
			request.setAttribute("erwin", "true");
		}

		// The excel flag is tested apart from the chain above and returns first, so a request with
		// both excel and metadata set goes to the spreadsheet upload page.
		if ("true".equalsIgnoreCase(request.getParameter("excel"))) {
			systemEnvironmentForm.setUploadMetaData("UploadMetadata");
			systemEnvironmentForm.setDefaultTableImport("defaultTemplate");
			return mapping.findForward("uploadexcel");
		}
		if ("true".equalsIgnoreCase(request.getParameter("metadata"))) {
			String sysEnvironmentName = replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("sysEnvName")));
			final String systemId = request.getParameter("systemId");
			// The stored environment settings supply the database type shown on the next page.
			final SystemEnvironmentVO sysENVVO = SystemEnvironmentService.getSystemEnvironmentVO(sysEnvironmentName, systemId);
			final String dataBaseType = sysENVVO.getDataBaseType();
			// The session must hold "userDetails"; its user id is passed on as createdBy when the
			// environment is built.
			final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			final String createdBy = userDetails.getUserId();
			final MetaDataLoader metaDataLoader = new MetaDataLoader();
			String schemaName = "";
			String tableName = "";
			final List<String> tableList = new ArrayList<>();
			// validateConnection decides the branch: if the stored connection cannot be reached,
			// the user gets the "errorwindow" page and nothing is scanned.
			final boolean existsFlag = metaDataLoader.validateConnection(systemId, sysEnvironmentName);

			if (existsFlag) {

				// The environment is read from the live database with no object list; its table
				// map provides the objects listed below.
				final DBEnvironment environment = systemEnvironmentService.buildEnvironmentFromDatabase(systemId, sysEnvironmentName, systemEnvironmentForm, null, true,
						false, createdBy);
				final Map<String, DBTable> map = environment.getTableMap();

				// Each object becomes a display label that insertTables later parses back. With
				// table name "SALES.ORDERS", a TABLE gives "ORDERS (SALES)" and a VIEW gives
				// "ORDERS (SALES)(VIEW)". Any other type is shown as a synonym: "ORDERS
				// (SALES)(BASE_ORDERS)(SYNONYM)" when its actual table name is BASE_ORDERS, or
				// "ORDERS (SALES)(SYNONYM)" when that name is null or empty. A name without a dot
				// is used as it stands, e.g. "ORDERS(VIEW)".
				for (final Map.Entry<String, DBTable> entry : map.entrySet()) {
					final String key = entry.getValue().getTableName();
					// lastIndexOf splits at the final dot, so "DB.SALES.ORDERS" gives schema
					// "DB.SALES" and table "ORDERS".
					final int tlDotIndex = entry.getValue().getTableName().lastIndexOf(".");

					if (tlDotIndex != (-1)) {
						schemaName = key.substring(0, tlDotIndex);
						tableName = key.substring(tlDotIndex + 1);
					}
					switch (entry.getValue().getTableType()) {
					case TABLE:
						if (tlDotIndex != (-1)) {
							tableList.add(tableName + " (" + schemaName + ")");
						} else {
							tableList.add(key);
						}
						break;
					case VIEW:
						if (tlDotIndex != (-1)) {
							tableList.add(tableName + " (" + schemaName + ")(VIEW)");
						} else {
							tableList.add(key + "(VIEW)");
						}
						break;
					// Every table type other than TABLE and VIEW falls into this branch and is
					// labelled as a synonym.
					default:
						final String synonymName = tlDotIndex != (-1) ? tableName + " (" + schemaName + ")" : key;
						if (entry.getValue().getActualTableName() != null
								&& !entry.getValue().getActualTableName().equalsIgnoreCase("")) {
							tableList.add(synonymName + "(" + entry.getValue().getActualTableName() + ")(SYNONYM)");
						} else {
							tableList.add(synonymName + "(SYNONYM)");
						}
						break;
					}

				}

				// The already-imported tables, synonyms and views are removed from the available
				// list by exact string equality. An object therefore leaves that list only when
				// its label built above equals an entry returned here.
				final List<String> actualTableList = metaDataLoader.getExistingTables(systemId, sysEnvironmentName);
				final List<String> synTableList = metaDataLoader.getExistingSynonyms(systemId, sysEnvironmentName);
				final List<String> viewTableList = metaDataLoader.getExistingViews(systemId, sysEnvironmentName);

				tableList.removeAll(actualTableList);
				tableList.removeAll(synTableList);
				tableList.removeAll(viewTableList);
				// Synonyms are appended to the imported-table list, which then feeds both the
				// selected list and the session copy below.
				actualTableList.addAll(synTableList);

				request.setAttribute("systemId", systemId);
				request.setAttribute("systemName", systemEnvironmentForm.getSystemName());
				request.setAttribute("systemenvname", sysEnvironmentName);
				request.setAttribute("dbType", dataBaseType);
				request.setAttribute("dataStewardName", request.getParameter("dataStewardName"));
				request.setAttribute("isDataStewardChecked", request.getParameter("isDataStewardChecked"));

				// Remembered to leave already imported tables out of a later import
				if (actualTableList != null) {
					// saveMetadataObjects reads this list for the AddNew action and removes the
					// attribute when it finishes.
					request.getSession().setAttribute("TablesToNewImportAction", actualTableList);
				}
				// The selected list holds what is already imported, with views passed as a second
				// argument. The available list holds the labels left after the removals above.
				systemEnvironmentForm.setSelectedDBObjects(SystemEnvironmentService.buildObjectList(actualTableList, viewTableList));
				systemEnvironmentForm.setAvailableDBObjects(SystemEnvironmentService.buildObjectList(tableList, null));
				return mapping.findForward("uploadmetadataaction");
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.couldntcontosysenvdbmdnotimp"));
				return mapping.findForward("errorwindow");
			}

		}
		// Requests for the other file formats go to the generic upload page.
		return mapping.findForward("uploadotherfiles");
	}

	/**
	 * Saves the objects the user picked on the scan tree. The comma-separated selectedMetadataList
	 * becomes a name list and importAction picks one save mode. The environment is then rebuilt
	 * for just those names from an imported environment file, the "SAP" source type or the live
	 * database. After a successful MetaDataLoader.saveEnvironment, a SyncMappingTask thread
	 * starts, and the reply is a "true`..." or "false`..." responseText. selectedMetadataList,
	 * importAction and importComments must all be present, since each is dereferenced without a
	 * null check.
	 */
	public ActionForward saveMetadataObjects(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final SystemEnvironmentForm systemEnvironmentForm = (SystemEnvironmentForm) form;
		final SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();
		final HttpSession session = request.getSession();

		final String sysEnvironmentName = systemEnvironmentForm.getSysEnvironmentName();
		final String systemId = systemEnvironmentForm.getSystemId();
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final String createdBy = userDetails.getUserId();

		final String selectedMetadataList = request.getParameter("selectedMetadataList");
		final String sapTablesStoreList = request.getParameter("sapTablesStoreList");

		final String importAction = request.getParameter("importAction");
		// Set by loadTables or loadMetadata; holds names already imported into this environment.
		@SuppressWarnings("unchecked")
		final List<String> tablesToNewImport = (List<String>) session.getAttribute("TablesToNewImportAction");

		// Copied into a LinkedList because the fixed-size list from Arrays.asList rejects the
		// removeAll done for AddNew. An empty parameter still yields one empty entry:
		// "".split(",") is [""], so the size check below sees 1.
		final List<String> modifiedMetadataList = new LinkedList<String>(
				Arrays.asList(selectedMetadataList.split(",")));
		systemEnvironmentForm.getDataBaseType();
		DBOperationHelper dbOperationHelper = null;
		boolean deleteAndReload = Boolean.FALSE;
		boolean updateAndAdd = Boolean.FALSE;
		boolean addNew = Boolean.FALSE;
		boolean updateExisting = Boolean.FALSE;
		// Only the value "1" (any case) turns comment import on.
		final boolean importComments = request.getParameter("importComments").equalsIgnoreCase("1");
		request.setAttribute("systemId", systemId);

		// importAction is matched case-insensitively; an unrecognised value leaves all four flags
		// false.
		if (importAction.equalsIgnoreCase("deleteAndReload")) {
			deleteAndReload = Boolean.TRUE;
		} else if (importAction.equalsIgnoreCase("updateAndAdd")) {
			updateAndAdd = Boolean.TRUE;
		} else if (importAction.equalsIgnoreCase("updateExisting")) {
			updateExisting = Boolean.TRUE;
		} else if (importAction.equalsIgnoreCase("AddNew")) {
			// AddNew drops names already imported. Example: selection "A,B" with stored list ["A"]
			// leaves ["B"]. If every selected name was already imported, the list becomes empty
			// and the save is skipped as a success.
			addNew = Boolean.TRUE;

			if (tablesToNewImport != null) {
				// removing entries that are already imported
				modifiedMetadataList.removeAll(tablesToNewImport);
			}
		}

		// The "All" schema choice means no schema filter, so it is cleared to an empty string
		// before the environment is built.
		if ("All".equals(systemEnvironmentForm.getDBMSInstanceSchema())) {
			systemEnvironmentForm.setDBMSInstanceSchema("");
		}

		DBEnvironment environment = null;
		// An empty list means nothing new to save; the request then counts as successful without
		// touching the database.
		if (modifiedMetadataList.size() > 0) {
			// Three sources, in this order: an exported environment file named by the session's
			// completePath when the form's import-environment flag is set; the table list sent in
			// sapTablesStoreList when the database type is "SAP"; otherwise the live database
			// connection.
			if (systemEnvironmentForm.isImportEnvFlag()) {
				final String completePath = (String) session.getAttribute("completePath");
				final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
				environment = systemEnvironmentHelper.getMetadataFromFile(completePath, systemEnvironmentForm,
						modifiedMetadataList, false, importComments, createdBy);
			} else if ("SAP".equalsIgnoreCase(systemEnvironmentForm.getDataBaseType())) {
				SystemEnvironmentService.applySapTables(systemEnvironmentForm, sapTablesStoreList);
				environment = systemEnvironmentService.buildSapEnvironment(systemEnvironmentForm, modifiedMetadataList,
						false, createdBy);
			} else {
				SystemEnvironmentService.normalizeForm(systemEnvironmentForm);
				final long startTime = new Date().getTime();
				// The connection secret arrives Base64-encoded and is decoded in place on the form
				// before the connection is opened; an empty value is left as it is.
				String secretKey = systemEnvironmentForm.getSecretCode();
				if (null != secretKey && !"".equals(secretKey)) {
					secretKey = replaceHTMLEscapeCharacters(Base64.decode(secretKey));
					systemEnvironmentForm.setSecretCode(secretKey);
				}
				environment = systemEnvironmentService.buildEnvironmentFromDatabase(systemId, sysEnvironmentName,
						systemEnvironmentForm, modifiedMetadataList, false, importComments, createdBy);

				// Elapsed time is printed in whole seconds by integer division: 2,500 ms prints as
				// 2 secs.
				final long endTime = new Date().getTime();
				System.out.println("LoadSystemServlet=> saveMetadataObjects(...)=> Getting environment: "
						+ ((endTime - startTime) / 1000) + " secs");
			}

			// save environment received
			if (environment != null) {
				// Data steward details are copied onto the environment only when the form's
				// steward box is checked.
				if (systemEnvironmentForm.isDataStewardChecked()) {
					environment.setDataStewardName(systemEnvironmentForm.getDataStewardName());
					environment.setDataStewardChecked(systemEnvironmentForm.isDataStewardChecked());
				}
				// The form's environment id ties the rebuilt environment to the existing
				// environment record.
				environment.setEnvironmentId(systemEnvironmentForm.getSce_id());
				// deleteAndReload is passed both as the first and as the fifth argument of
				// saveEnvironment.
				dbOperationHelper = MetaDataLoader.saveEnvironment(deleteAndReload, updateAndAdd, addNew, environment,
						deleteAndReload, updateExisting);
				if (dbOperationHelper.isSuccessful()) {
					// After a successful save of a file-based import, business term ids are
					// attached by path; database and "SAP" imports skip this.
					if (systemEnvironmentForm.isImportEnvFlag()) {
						final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
						systemEnvironmentHelper.insertBusinessTermIdsByPath(environment, updateAndAdd, updateExisting);
					}
				}
			} else {
				// A null environment from any source is reported as a failed load.
				dbOperationHelper = new DBOperationHelper();
				dbOperationHelper.setSuccessful(false);
			}
		} else {
			dbOperationHelper = new DBOperationHelper();
			dbOperationHelper.setSuccessful(true);
		}

		// The sync runs on a new, unmanaged thread; the reply below does not wait for it.
		if (dbOperationHelper.isSuccessful()) {
			final String sysEnvName = systemEnvironmentForm.getSysEnvironmentName();
			final String systemID = systemEnvironmentForm.getSystemId();
			final String systemName = systemEnvironmentForm.getSystemName();

			// Start Continuous Sync
			new Thread(new SyncMappingTask(this, systemName, sysEnvName)).start();
		}

		// Resetting the SESSION_Objects for Metadata_Loading...
		session.removeAttribute("TablesToNewImportAction");

		if (dbOperationHelper.isSuccessful()) {
			request.setAttribute(
					"List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susloadmetadatatab")
							+ " - Syncing Mapping(s) Metadata in background ");
			request.setAttribute("result", "pass");
			request.setAttribute("option", "mdt");
			// responseText has the form "status`message"; the page splits it on the backtick.
			request.setAttribute("responseText",
					"true`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susloadmetadatatab")
							+ " - Syncing Mapping(s) Metadata in background ");

			return mapping.findForward("responsepage");
		} else {
			request.setAttribute("responseText",
					"false`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.unabletoloadmetadatatab"));
			request.setAttribute("result", "fail");
			return mapping.findForward("responsepage");
		}

	}

	/**
	 * Imports the objects picked from a label list. Each comma-separated label in
	 * selectedTablesString, in the format loadTables builds, is parsed back into a
	 * schema-qualified name and sorted into tables, views or synonyms.
	 * MetaDataLoader.insertSelectedTabs then loads them in one ImportRequest. On success a
	 * SyncInsertTablesTask thread starts; without the parameter the user goes back to
	 * "listingaction".
	 */
	public ActionForward insertTables(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final SystemEnvironmentForm systemEnvironmentForm = (SystemEnvironmentForm) form;
		final HttpSession session = request.getSession();
		final String sysEnvironmentName = systemEnvironmentForm.getSysEnvironmentName();
		final String systemId = systemEnvironmentForm.getSystemId();

		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		final String selectedTabsString = systemEnvironmentForm.getSelectedTabs();
		final String selectedTablesString = request.getParameter("selectedTablesString");
		final String sourceType = systemEnvironmentForm.getDataBaseType();
		final boolean freshEnvironment = Boolean.parseBoolean(systemEnvironmentForm.getImportAsFreshEnvironment());
		final boolean importColumnComments = Boolean.parseBoolean(systemEnvironmentForm.getImportColumnComments());
		request.setAttribute("systemId", systemId);

		final ImportRequest importRequest = new ImportRequest();
		if (selectedTablesString != null) {
			final StringTokenizer tokens = new StringTokenizer(selectedTablesString, ",");
			final ArrayList<String> tableNames = new ArrayList<>();
			final ArrayList<String> viewNames = new ArrayList<>();
			final ArrayList<SynonymEntry> synonymEntries = new ArrayList<>();

			String schemaName = null;

			// Parsing uses the first "(" and the first ")". "ORDERS (SALES)" becomes table
			// "SALES.ORDERS" and "ORDERS (SALES)(VIEW)" becomes view "SALES.ORDERS".
			// "ORDERS(VIEW)" reads "VIEW" as the schema and becomes view "ORDERS". "S
			// (SALES)(T)(SYNONYM)" becomes synonym "SALES.S". "ORDERS" without parentheses is used
			// trimmed.
			while (tokens.hasMoreTokens()) {
				boolean skip = false;
				final String token = tokens.nextToken();
				final boolean isView = token.indexOf("(VIEW)") != -1;
				// A label that contains both markers counts as a view, not a synonym.
				final boolean isSynonym = !isView && token.indexOf("(SYNONYM)") != -1;
				String objectName;

				final int openParethesisIndex = token.indexOf("(");
				if (openParethesisIndex != -1) {
					final int closingParethesisIndex = token.indexOf(")");
					if (closingParethesisIndex != -1) {
						schemaName = token.substring(openParethesisIndex + 1, closingParethesisIndex).trim();
					} else {
						// A "(" without any ")" marks the token to be skipped; it is logged below
						// instead of imported.
						skip = true;
					}
					if (!schemaName.equals("VIEW")) {
						objectName = schemaName + "." + token.substring(0, openParethesisIndex).trim();
					} else {
						objectName = (token.substring(0, openParethesisIndex).trim());
					}
				} else {
					objectName = (token.trim());
				}
				if (!skip) {
					if (isView)
						viewNames.add(objectName);
					else if (isSynonym) {
						final SynonymEntry e = new SynonymEntry(objectName);
						synonymEntries.add(e);
					} else
						tableNames.add(objectName);
				} else {
					// The token comes straight from the request, so it goes through escapeJava
					// before it is logged.
					java.util.logging.Logger.getLogger(LoadSystemServlet.class.getName()).log(Level.SEVERE,
							ApplicationUtil.escapeJava("LoadSystemServlet=> insertTables=> Skipping token [" + token + "] due to parse error"));
				}
			}

			final MetaDataLoader metaDataLoader = new MetaDataLoader();
			// gets property from form
			importRequest.tableNames = tableNames;
			importRequest.viewNames = viewNames;
			// systemId must be numeric; otherwise Integer.parseInt throws NumberFormatException,
			// which this method does not catch.
			importRequest.systemId = Integer.parseInt(systemId);
			importRequest.systemEnvName = sysEnvironmentName;
			importRequest.refreshedBy = userDetails.getUserId();
			// Boolean.parseBoolean makes only "true" (any case) a fresh import; "1" counts as
			// false here.
			importRequest.replaceExisting = freshEnvironment;
			importRequest.loadColumnComments = importColumnComments;
			importRequest.databaseType = sourceType;

			boolean status = false;
			// Synonym entries are attached to the request only when at least one was parsed;
			// otherwise the request's synonyms field keeps its initial value.
			if (synonymEntries.size() <= 0) {
				status = metaDataLoader.insertSelectedTabs(importRequest);
			} else {
				importRequest.synonyms = synonymEntries;
				status = metaDataLoader.insertSelectedTabs(importRequest);
			}

			// The background sync starts only after a successful insert.
			if (status) {
				final String sysEnv = systemEnvironmentForm.getSysEnvironmentName();
				final String sysId = systemEnvironmentForm.getSystemId();
				final String systemName = systemEnvironmentForm.getSystemName();

				// start continous sync
				new Thread(new SyncInsertTablesTask(this, systemName, sysEnv)).start();
			}
			if (status) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susloadmetadatatab") + " - Syncing Mapping(s) Metadata in background ");
				request.setAttribute("result", "pass");
				request.setAttribute("option", "mdt");
				request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susloadmetadatatab") + " - Syncing Mapping(s) Metadata in background ");
				return mapping.findForward("responsepage");

			} else {
				// On failure the user returns to the listing page with the localized error in
				// "List".
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.unabletoloadmetadatatab"));
				request.setAttribute("result", "fail");
				return mapping.findForward("listingaction");
			}
		} else {
			return mapping.findForward("listingaction");
		}
	}

	/**
	 * Loads a model file through ErwinEnvironmentLoader from the path an earlier upload stored in
	 * the session as completePath. The system id, environment name and user id are checked first.
	 * With skipColumns=true the file is parsed for the object tree. Otherwise the names in
	 * selectedMetadataList are loaded, the file is stored as the environment's model file, the
	 * environment is saved and a SyncErwinUploadTask thread starts. The session must hold
	 * "userDetails", which is read before any check.
	 */
	public ActionForward uploadMetaDataERWin(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {

		final SystemEnvironmentForm environmentForm = (SystemEnvironmentForm) form;
		final String importAction = environmentForm.getImportAction();
		final String isReferenceAttached = environmentForm.getReferenceId();
		final HttpSession session = request.getSession();
		final String systemId = environmentForm.getSystemId();
		final String systemName = environmentForm.getSystemName();
		final String sysEnvironmentName = environmentForm.getSysEnvironmentName();
		final String createdBy = ((UserDetails) request.getSession().getAttribute("userDetails")).getUserId();
		final boolean skipLogicalColumns = environmentForm.isSkipLogicalColumns();
		boolean deleteAndReload = Boolean.FALSE;
		boolean updateAndAdd = Boolean.FALSE;
		boolean addNew = Boolean.FALSE;
		boolean updateExisting = Boolean.FALSE;
		// freshImport starts from the form's fresh-environment value "1", and the importAction
		// value then sets at most one flag. The flags reach saveEnvironment in the order
		// freshImport, deleteAndReload, updateAndAdd, environment, isFlag, updateExisting.
		boolean freshImport = "1".equalsIgnoreCase(environmentForm.getImportAsFreshEnvironment());

		if (importAction != null && importAction.equalsIgnoreCase("deleteAndReload")) {
			freshImport = Boolean.TRUE;
		} else if (importAction != null && importAction.equalsIgnoreCase("updateAndAdd")) {
			deleteAndReload = Boolean.TRUE;
		} else if (importAction != null && importAction.equalsIgnoreCase("AddNew")) {
			updateAndAdd = Boolean.TRUE;
		} else if (importAction != null && importAction.equalsIgnoreCase("updateExisting")) {
			updateExisting = Boolean.TRUE;
		}
		boolean isFlag = false;
		// A referenceId of "1" sets isFlag, which goes to the loader and to saveEnvironment as the
		// fifth argument.
		if (isReferenceAttached != null && isReferenceAttached.equals("1")) {
			isFlag = Boolean.TRUE;
		}

		// ApplicationUtil.parseInt returns -1 for a value it cannot parse, and -1 fails the check
		// below.
		final int sId = ApplicationUtil.parseInt(systemId, -1);
		final boolean skipColumns = Boolean.parseBoolean(request.getParameter("skipColumns"));

		// Validation failures here go to the "success" page with option "mdtfail" rather than a
		// responseText reply.
		if (sId == -1) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invalidsystemid"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}
		if (null == sysEnvironmentName || sysEnvironmentName.trim().length() == 0) {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invalidenvironment"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}
		if (null == createdBy || createdBy.trim().length() == 0) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invaliduserid"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}

		final String completePath = (String) session.getAttribute("completePath");

		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		try {
			logger.info(ApplicationUtil.escapeJava("ERWin Uploaded File: " + completePath));
			// The preview call hands the loader the environment's existing table names where the
			// save call hands it the user's selection.
			final List<String> existingTables = systemEnvironmentHelper.getExistingTables(systemId, sysEnvironmentName);
			final String selectedMetadataList = request.getParameter("selectedMetadataList");

			if (skipColumns) {
				// groupCount defaults to 50 and is passed to the tree page. A non-numeric value
				// throws NumberFormatException, which the catch reports as an upload failure.
				int groupCount = 50;
				if (request.getParameter("groupCount") != null) {
					groupCount = Integer.parseInt(request.getParameter("groupCount"));
				}

				// ModelType.valueOf needs the form's model type to be an exact enum constant name;
				// anything else throws IllegalArgumentException, caught below.
				final DBEnvironment environment = ErwinEnvironmentLoader.loadEnvironment(sId, sysEnvironmentName, createdBy, completePath,
						DBHelper.ModelType.valueOf(environmentForm.getModelType()), skipColumns, existingTables, skipLogicalColumns, isFlag);

				request.setAttribute("Environment", environment);
				request.setAttribute("groupCount", groupCount);
				return mapping.findForward("metadatascantree");
			}

			// String.split drops trailing empty strings, so a value of only commas such as ","
			// gives an empty list and skips loading, while "" gives one empty name. A missing
			// parameter throws NullPointerException, caught below.
			final List<String> modifiedMetadataList = new ArrayList<>(
					Arrays.asList(selectedMetadataList.split(",")));
			if (!modifiedMetadataList.isEmpty()) {
				// The upload is copied into the environment's stored model file before parsing;
				// this must run before removeUploadedFile below deletes the file.
				saveUploadFile(environmentForm, completePath);
				final DBEnvironment environment = ErwinEnvironmentLoader.loadEnvironment(sId, sysEnvironmentName, createdBy,
						completePath, DBHelper.ModelType.valueOf(environmentForm.getModelType()), skipColumns, modifiedMetadataList, skipLogicalColumns, isFlag);
				environment.setEnvironmentId(environmentForm.getSce_id());
				if (environmentForm.isDataStewardChecked()) {
					environment.setDataStewardChecked(environmentForm.isDataStewardChecked());
					environment.setDataStewardName(environmentForm.getDataStewardName());
				}
				final DBOperationHelper dbOperationHelper = MetaDataLoader.saveEnvironment(freshImport,
						deleteAndReload, updateAndAdd, environment, isFlag, updateExisting);
				// The uploaded file is removed right after the save, whatever its outcome.
				ApplicationUtil.removeUploadedFile(session, completePath);
				if (!dbOperationHelper.isSuccessful()) {
					// On a failed save the message goes into a temp text file through
					// generateErrorFile. The reply is then "false`<relative path>`<message>" so
					// the page can link to the file.
					final String erFileName = generateErrorFile("Metadatascan_ErrorFile", "txt", dbOperationHelper.getMessage());
					request.setAttribute("responseText", "false`" + erFileName + "`" + dbOperationHelper.getMessage());
					return mapping.findForward("responsepage");
				}
			}

			// Start Continuous Sync
			final MetaDataLoader metaDataLoader = new MetaDataLoader();
			// The sync thread also starts when the selection was empty and nothing was saved.
			new Thread(new SyncErwinUploadTask(this, systemName, sysEnvironmentName)).start();

			// completePath is cleared only on this success path; after an exception it stays in
			// the session.
			session.removeAttribute("completePath");
		} catch (final Exception ex) {
			ex.printStackTrace();
			logger.log(Priority.ERROR, ex);
			request.setAttribute("responseText", "false`"
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian"));
			request.setAttribute("option", "meta");

			return mapping.findForward("responsepage");
		}

		request.setAttribute("responseText", "true`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susloadmetadatatab") + " - Syncing Mapping(s) Metadata in background ");
		request.setAttribute("option", "meta");

		return mapping.findForward("responsepage");
	}

	/**
	 * Same flow as uploadMetaDataERWin, with ERWin9Util as the loader and a SyncErwin9UploadTask
	 * thread for the sync. The same flag mapping, checks, argument order and replies apply.
	 */
	public ActionForward uploadMetaDataERWin9(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {

		final SystemEnvironmentForm environmentForm = (SystemEnvironmentForm) form;
		final String importAction = environmentForm.getImportAction();
		final String isReferenceAttached = environmentForm.getReferenceId();
		final HttpSession session = request.getSession();
		final String systemId = environmentForm.getSystemId();
		final String systemName = environmentForm.getSystemName();
		final String sysEnvironmentName = environmentForm.getSysEnvironmentName();
		final String createdBy = ((UserDetails) request.getSession().getAttribute("userDetails")).getUserId();
		final boolean skipLogicalColumns = environmentForm.isSkipLogicalColumns();
		boolean deleteAndReload = Boolean.FALSE;
		boolean updateAndAdd = Boolean.FALSE;
		boolean addNew = Boolean.FALSE;
		boolean updateExisting = Boolean.FALSE;
		boolean freshImport = "1".equalsIgnoreCase(environmentForm.getImportAsFreshEnvironment());

		if (importAction != null && importAction.equalsIgnoreCase("deleteAndReload")) {
			freshImport = Boolean.TRUE;
		} else if (importAction != null && importAction.equalsIgnoreCase("updateAndAdd")) {
			deleteAndReload = Boolean.TRUE;
		} else if (importAction != null && importAction.equalsIgnoreCase("AddNew")) {
			updateAndAdd = Boolean.TRUE;
		} else if (importAction != null && importAction.equalsIgnoreCase("updateExisting")) {
			updateExisting = Boolean.TRUE;
		}

		boolean isFlag = false;
		if (isReferenceAttached != null && isReferenceAttached.equals("1")) {
			isFlag = Boolean.TRUE;
		}
		final int sId = ApplicationUtil.parseInt(systemId, -1);
		final boolean skipColumns = Boolean.parseBoolean(request.getParameter("skipColumns"));

		if (sId == -1) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invalidsystemid"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}
		if (null == sysEnvironmentName || sysEnvironmentName.trim().length() == 0) {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invalidenvironment"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}
		if (null == createdBy || createdBy.trim().length() == 0) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invaliduserid"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}

		final String completePath = (String) session.getAttribute("completePath");

		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		try {
			logger.info(ApplicationUtil.escapeJava("ERWin9Util Uploaded File: " + completePath));
			final List<String> existingTables = systemEnvironmentHelper.getExistingTables(systemId, sysEnvironmentName);
			final String selectedMetadataList = request.getParameter("selectedMetadataList");

			// The preview loads the file with the existing table names and forwards to the tree
			// with groupCount, default 50.
			if (skipColumns) {
				int groupCount = 50;
				if (request.getParameter("groupCount") != null) {
					groupCount = Integer.parseInt(request.getParameter("groupCount"));
				}

				final DBEnvironment environment = ERWin9Util.loadEnvironment(sId, sysEnvironmentName, createdBy, completePath,
						DBHelper.ModelType.valueOf(environmentForm.getModelType()), skipColumns, existingTables, skipLogicalColumns, isFlag);

				request.setAttribute("Environment", environment);
				request.setAttribute("groupCount", groupCount);
				return mapping.findForward("metadatascantree");
			}

			final List<String> modifiedMetadataList = new ArrayList<>(
					Arrays.asList(selectedMetadataList.split(",")));
			if (!modifiedMetadataList.isEmpty()) {
				saveUploadFile(environmentForm, completePath);

				final DBEnvironment environment = ERWin9Util.loadEnvironment(sId, sysEnvironmentName, createdBy,
						completePath, DBHelper.ModelType.valueOf(environmentForm.getModelType()), skipColumns, modifiedMetadataList, skipLogicalColumns, isFlag);
				environment.setEnvironmentId(environmentForm.getSce_id());
				if (environmentForm.isDataStewardChecked()) {
					environment.setDataStewardChecked(environmentForm.isDataStewardChecked());
					environment.setDataStewardName(environmentForm.getDataStewardName());
				}
				final DBOperationHelper dbOperationHelper = MetaDataLoader.saveEnvironment(freshImport,
						deleteAndReload, updateAndAdd, environment, isFlag, updateExisting);
				// As in the other format handlers, the upload is deleted once the save returns.
				ApplicationUtil.removeUploadedFile(session, completePath);
				if (!dbOperationHelper.isSuccessful()) {
					final String erFileName = generateErrorFile("Metadatascan_ErrorFile", "txt", dbOperationHelper.getMessage());
					request.setAttribute("responseText", "false`" + erFileName + "`" + dbOperationHelper.getMessage());
					return mapping.findForward("responsepage");
				}
			}

			// Start Continuous Sync
			final MetaDataLoader metaDataLoader = new MetaDataLoader();
			new Thread(new SyncErwin9UploadTask(this, systemName, sysEnvironmentName)).start();

			session.removeAttribute("completePath");
		} catch (final Exception ex) {
			ex.printStackTrace();
			logger.log(Priority.ERROR, ex);
			request.setAttribute("responseText", "false`"
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian"));
			request.setAttribute("option", "meta");

			return mapping.findForward("responsepage");
		}

		request.setAttribute("responseText", "true`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susloadmetadatatab") + " - Syncing Mapping(s) Metadata in background ");
		request.setAttribute("option", "meta");

		return mapping.findForward("responsepage");
	}

	@SneakyThrows
	public ActionForward uploadMetaDataCWM_v1_1(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final SystemEnvironmentForm environmentForm = (SystemEnvironmentForm) form;
		final String importAction = environmentForm.getImportAction();
		final String isReferenceAttached = environmentForm.getReferenceId();
		final HttpSession session = request.getSession();
		final String systemId = environmentForm.getSystemId();
		final String systemName = environmentForm.getSystemName();
		final String sysEnvironmentName = environmentForm.getSysEnvironmentName();
		final String createdBy = ((UserDetails) request.getSession().getAttribute("userDetails")).getUserId();
		boolean deleteAndReload = Boolean.FALSE;
		boolean updateAndAdd = Boolean.FALSE;
		boolean addNew = Boolean.FALSE;
		boolean updateExisting = Boolean.FALSE;
		boolean isFlag = false;
		final boolean skipColumns = Boolean.parseBoolean(request.getParameter("skipColumns"));
		final int sId = ApplicationUtil.parseInt(systemId, -1);

		// Each importAction sets its own flag. The flags are passed as
		// saveEnvironment(deleteAndReload, updateAndAdd, addNew, environment, isFlag,
		// updateExisting).
		if (importAction != null && importAction.equalsIgnoreCase("deleteAndReload")) {
			deleteAndReload = Boolean.TRUE;
		} else if (importAction != null && importAction.equalsIgnoreCase("updateAndAdd")) {
			updateAndAdd = Boolean.TRUE;
		} else if (importAction != null && importAction.equalsIgnoreCase("AddNew")) {
			addNew = Boolean.TRUE;
		} else if (importAction != null && importAction.equalsIgnoreCase("updateExisting")) {
			updateExisting = Boolean.TRUE;
		}
		if (isReferenceAttached != null && isReferenceAttached.equals("1")) {
			isFlag = Boolean.TRUE;
		}
		if (sId == -1) {
			request.setAttribute("responseText", "false`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invalidsystemid"));
			request.setAttribute("option", "exp");
			return mapping.findForward("responsepage");
		}
		if (null == sysEnvironmentName || sysEnvironmentName.trim().length() == 0) {
			request.setAttribute("responseText",
					"false`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invalidenvironment"));
			request.setAttribute("option", "exp");
			return mapping.findForward("responsepage");
		}
		if (null == createdBy || createdBy.trim().length() == 0) {
			request.setAttribute("responseText", "false`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invaliduserid"));
			request.setAttribute("option", "exp");
			return mapping.findForward("responsepage");
		}

		// cwm.dtd from ApplicationConstants.FILE_PATH_DTD_CWM is copied into the upload's
		// directory. The copy runs before the try, so a missing completePath or a failed copy
		// escapes the method.
		final String completePath = (String) request.getSession().getAttribute("completePath");
		// Copying the DTD next to the uploaded file to validate it
		FileUtils.copyFile(new SaferFile(ApplicationConstants.FILE_PATH_DTD_CWM),
				new SaferFile(
						new SaferFile(completePath).getParentFile().getAbsolutePath() + File.separator + "cwm.dtd"));
		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		final List<String> existingTables = systemEnvironmentHelper.getExistingTables(systemId, sysEnvironmentName);
		final String selectedMetadataList = request.getParameter("selectedMetadataList");

		try {
			// A form fresh-environment value of "1" forces deleteAndReload on top of whatever
			// importAction set.
			if ("1".equals(environmentForm.getImportAsFreshEnvironment())) {
				deleteAndReload = Boolean.TRUE;
			}
			if (skipColumns) {
				// No groupCount is set for this tree, unlike the previews of the other model-file
				// handlers.
				final DBEnvironment environment = CWMUtil.createEnvironment(sId, sysEnvironmentName, createdBy,
						completePath, CWMUtil.Version.v1_1, skipColumns, existingTables);
				request.setAttribute("Environment", environment);
				return mapping.findForward("metadatascantree");
			}

			final List<String> modifiedMetadataList = new ArrayList<>(
					Arrays.asList(selectedMetadataList.split(",")));
			if (!modifiedMetadataList.isEmpty()) {
				saveUploadFile(environmentForm, completePath);
				final DBEnvironment environment = CWMUtil.createEnvironment(sId, sysEnvironmentName, createdBy,
						completePath, CWMUtil.Version.v1_1, skipColumns, modifiedMetadataList);
				environment.setEnvironmentId(environmentForm.getSce_id());
				if (environmentForm.isDataStewardChecked()) {
					environment.setDataStewardChecked(environmentForm.isDataStewardChecked());
					environment.setDataStewardName(environmentForm.getDataStewardName());
				}
				final DBOperationHelper dbOperationHelper = MetaDataLoader.saveEnvironment(deleteAndReload,
						updateAndAdd, addNew, environment, isFlag, updateExisting);
				ApplicationUtil.removeUploadedFile(session, completePath);

				if (!dbOperationHelper.isSuccessful()) {
					final String erFileName = generateErrorFile("Metadatascan_ErrorFile", "txt", dbOperationHelper.getMessage());
					request.setAttribute("responseText", "false`" + erFileName + "`" + dbOperationHelper.getMessage());
					return mapping.findForward("responsepage");
				}
			}

			// Start Continuous Sync
			final MetaDataLoader metaDataLoader = new MetaDataLoader();
			new Thread(new SyncCwmUploadTask(this, systemName, sysEnvironmentName)).start();
			session.removeAttribute("completePath");
		} catch (final Exception ex) {
			// Exceptions become the generic failure reply, and completePath stays in the session.
			request.setAttribute("responseText", "false`"	+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian"));
			return mapping.findForward("responsepage");
		}

		request.setAttribute("responseText", "true`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susloadmetadatatab") + " - Syncing Mapping(s) Metadata in background ");
		return mapping.findForward("responsepage");
	}

	/**
	 * Loads an XSD file from completePath. The preview call marks the tree entries whose key is
	 * one of the environment's stored declaration paths. The save call keeps only the selected
	 * names in the default schema, stores the file, saves, and starts a SyncXsdUploadTask thread.
	 */
	public ActionForward uploadMetaDataXSD(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final SystemEnvironmentForm environmentForm = (SystemEnvironmentForm) form;
		final HttpSession session = request.getSession();
		final String systemId = environmentForm.getSystemId();
		final String systemName = environmentForm.getSystemName();
		final String sysEnvironmentName = environmentForm.getSysEnvironmentName();
		final String createdBy = ((UserDetails) request.getSession().getAttribute("userDetails")).getUserId();
		final String importAction = environmentForm.getImportAction();
		boolean deleteAndReload = Boolean.FALSE;
		boolean updateAndAdd = Boolean.FALSE;
		boolean addNew = Boolean.FALSE;
		boolean updateExisting = Boolean.FALSE;
		final boolean skipColumns = Boolean.parseBoolean(request.getParameter("skipColumns"));

		final int sId = ApplicationUtil.parseInt(systemId, -1);
		if (sId == -1) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invalidsystemid"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}
		if (null == sysEnvironmentName || sysEnvironmentName.trim().length() == 0) {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invalidenvironment"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}
		if (null == createdBy || createdBy.trim().length() == 0) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invaliduserid"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}

		final String completePath = (String) request.getSession().getAttribute("completePath");
		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		final SystemEnvironmentVO sysENVVO = new SystemEnvironmentVO();
		// Declaration paths, not table names, identify existing XSD objects, so the preview
		// compares them with the table-map keys.
		final List<String> existingPaths = systemEnvironmentHelper.getExistingTablesDeclarationPaths(systemId,
				sysEnvironmentName);
		final String selectedMetadataList = request.getParameter("selectedMetadataList");

		try {
			sysENVVO.setSystemId(systemId);
			sysENVVO.setSysEnvironmentName(sysEnvironmentName);

			// A fresh-environment value of "1" and the importAction "deleteAndReload" both set
			// deleteAndReload; the other actions set their own flag.
			if (environmentForm.getImportAsFreshEnvironment() != null
					&& "1".equals(environmentForm.getImportAsFreshEnvironment())) {
				deleteAndReload = Boolean.TRUE;
			}
			if (importAction != null && importAction.equalsIgnoreCase("deleteAndReload")) {
				deleteAndReload = Boolean.TRUE;
			} else if (importAction != null && importAction.equalsIgnoreCase("updateAndAdd")) {
				updateAndAdd = Boolean.TRUE;
			} else if (importAction != null && importAction.equalsIgnoreCase("AddNew")) {
				addNew = Boolean.TRUE;
			} else if (importAction != null && importAction.equalsIgnoreCase("updateExisting")) {
				updateExisting = Boolean.TRUE;
			}

			if (skipColumns) {
				final DBEnvironment environment = XsdEnvironmentLoader.loadEnvironment(sId, sysEnvironmentName, createdBy,
						completePath);

				if (environment != null) {
					final Map<String, DBTable> tableMap = environment.getTableMap();
					for (final String key : tableMap.keySet()) {
						final DBTable table = tableMap.get(key);
						// Objects already in the environment get the existence text checked="1",
						// which reaches the tree page with the environment.
						if (existingPaths.contains(key)) {
							table.setExistence("checked=\"1\"");
						}
					}
				}
				request.setAttribute("Environment", environment);
				request.setAttribute("SCANTYPE", "XSD");
				return mapping.findForward("metadatascantree");
			}
			// Labels are cut at the first "(" and trimmed, so "CUSTOMER (SALES)" becomes
			// "CUSTOMER". The resulting names are compared with map keys below.
			final List<String> selectedNames = new ArrayList<>();
			for (final String schema : Arrays.asList(selectedMetadataList.split(","))) {
				String str = schema;
				if (str.indexOf("(") != -1) {
					str = str.substring(0, str.indexOf("("));
				}
				selectedNames.add(str != null ? str.trim() : "");
			}
			if (!selectedNames.isEmpty()) {
				// The file is parsed again in full and then pruned. Only the schema named
				// ApplicationConstants.DEFAULT_SCHEMA_NAME is pruned; a file without that schema
				// throws NullPointerException, caught as an upload failure.
				DBEnvironment environment = XsdEnvironmentLoader.loadEnvironment(sId, sysEnvironmentName, createdBy, completePath);
				final Map<String, DBTable> tableMap = environment.getSchemas()
						.get(ApplicationConstants.DEFAULT_SCHEMA_NAME).getTableMap();
				final Map<String, DBTable> synonymMap = environment.getSchemas()
						.get(ApplicationConstants.DEFAULT_SCHEMA_NAME).getSynonymMap();
				final Map<String, DBTable> viewMap = environment.getSchemas()
						.get(ApplicationConstants.DEFAULT_SCHEMA_NAME).getViewMap();

				// Keys are iterated over a HashMap copy so that removing from the live map does
				// not throw ConcurrentModificationException. The same pattern prunes the view and
				// synonym maps.
				final HashMap<String, DBTable> hmap = new HashMap<>(tableMap);
				for (final String key : hmap.keySet()) {
					if (!selectedNames.contains(key)) {
						tableMap.remove(key);
					}
				}
				final HashMap<String, DBTable> hmap1 = new HashMap<>(viewMap);
				for (final String key : hmap1.keySet()) {
					if (!selectedNames.contains(key)) {
						viewMap.remove(key);
					}
				}
				final HashMap<String, DBTable> hmap2 = new HashMap<>(synonymMap);
				for (final String key : hmap2.keySet()) {
					if (!selectedNames.contains(key)) {
						synonymMap.remove(key);
					}
				}
				// The model file is stored only after pruning, just before the save.
				saveUploadFile(environmentForm, completePath);
				environment.setEnvironmentId(environmentForm.getSce_id());
				if (environmentForm.isDataStewardChecked()) {
					environment.setDataStewardChecked(environmentForm.isDataStewardChecked());
					environment.setDataStewardName(environmentForm.getDataStewardName());
				}
				final DBOperationHelper dbOperationHelper = MetaDataLoader.saveEnvironment(deleteAndReload, updateAndAdd, addNew, environment,
						deleteAndReload, updateExisting);

				ApplicationUtil.removeUploadedFile(session, completePath);
				if (!dbOperationHelper.isSuccessful()) {
					final String erFileName = generateErrorFile("Metadatascan_ErrorFile", "txt", dbOperationHelper.getMessage());
					request.setAttribute("responseText", "false`" + erFileName + "`" + dbOperationHelper.getMessage());
					return mapping.findForward("responsepage");
				}
			}

			logger.info("XSD Uploaded File: " + completePath);

			// Start Continuous Sync
			final MetaDataLoader metaDataLoader = new MetaDataLoader();
			new Thread(new SyncXsdUploadTask(this, systemName, sysEnvironmentName)).start();

			session.removeAttribute("completePath");
		} catch (final Exception ex) {
			logger.log(Priority.ERROR, ex);
			request.setAttribute("responseText", "false`"
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian"));
			return mapping.findForward("responsepage");
		}

		request.setAttribute("responseText", "true`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susloadmetadatatab") + " - Syncing Mapping(s) Metadata in background ");
		return mapping.findForward("responsepage");
	}

	/**
	 * Loads a JSON file from completePath. Like the XSD handler, it marks existing declaration
	 * paths on the preview and prunes by map key on save. Unlike it, it takes the form's model
	 * type, passes groupCount to the tree, and prunes every schema rather than only the default
	 * one. Success starts a SyncJsonUploadTask thread.
	 */
	public ActionForward uploadMetaDataJSON(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final SystemEnvironmentForm environmentForm = (SystemEnvironmentForm) form;
		final HttpSession session = request.getSession();
		final String systemId = environmentForm.getSystemId();
		final String systemName = environmentForm.getSystemName();
		final String sysEnvironmentName = environmentForm.getSysEnvironmentName();
		final String createdBy = ((UserDetails) request.getSession().getAttribute("userDetails")).getUserId();
		final String importAction = environmentForm.getImportAction();
		boolean deleteAndReload = Boolean.FALSE;
		boolean updateAndAdd = Boolean.FALSE;
		boolean addNew = Boolean.FALSE;
		boolean updateExisting = Boolean.FALSE;
		final boolean skipColumns = Boolean.parseBoolean(request.getParameter("skipColumns"));
		final int sId = ApplicationUtil.parseInt(systemId, -1);
		if (sId == -1) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invalidsystemid"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}
		if (null == sysEnvironmentName || sysEnvironmentName.trim().length() == 0) {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invalidenvironment"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}
		if (null == createdBy || createdBy.trim().length() == 0) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invaliduserid"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}

		final String completePath = (String) request.getSession().getAttribute("completePath");

		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		final SystemEnvironmentVO sysENVVO = new SystemEnvironmentVO();
		final List<String> existingPaths = systemEnvironmentHelper.getExistingTablesDeclarationPaths(systemId,
				sysEnvironmentName);
		final String selectedMetadataList = request.getParameter("selectedMetadataList");
		try {
			sysENVVO.setSystemId(systemId);
			sysENVVO.setSysEnvironmentName(sysEnvironmentName);

			if (environmentForm.getImportAsFreshEnvironment() != null
					&& "1".equals(environmentForm.getImportAsFreshEnvironment())) {
				deleteAndReload = Boolean.TRUE;
			}
			if (importAction != null && importAction.equalsIgnoreCase("deleteAndReload")) {
				deleteAndReload = Boolean.TRUE;
			} else if (importAction != null && importAction.equalsIgnoreCase("updateAndAdd")) {
				updateAndAdd = Boolean.TRUE;
			} else if (importAction != null && importAction.equalsIgnoreCase("AddNew")) {
				addNew = Boolean.TRUE;
			} else if (importAction != null && importAction.equalsIgnoreCase("updateExisting")) {
				updateExisting = Boolean.TRUE;
			}

			if (skipColumns) {
				int groupCount = 50;
				if (request.getParameter("groupCount") != null) {
					groupCount = Integer.parseInt(request.getParameter("groupCount"));
				}

				// The JSON loader takes the form's model type; a value that is not a ModelType
				// constant throws IllegalArgumentException, caught below.
				final DBEnvironment environment = JsonEnvironmentLoader.loadEnvironment(sId, sysEnvironmentName, createdBy,
						completePath, DBHelper.ModelType.valueOf(environmentForm.getModelType()));

				if (environment != null) {
					final Map<String, DBTable> tableMap = environment.getTableMap();
					// Keys are copied into a list before the loop, so the table map is not
					// iterated directly.
					for (final String key : new ArrayList<>(tableMap.keySet())) {
						final DBTable table = tableMap.get(key);
						if (existingPaths.contains(key)) {
							table.setExistence("checked=\"1\"");
						}
					}
				}
				request.setAttribute("Environment", environment);
				request.setAttribute("SCANTYPE", "JSON");
				request.setAttribute("groupCount", groupCount);
				return mapping.findForward("metadatascantree");
			}
			final List<String> selectedNames = new ArrayList<>();
			for (final String schema : Arrays.asList(selectedMetadataList.split(","))) {
				String str = schema;
				if (str.indexOf("(") != -1) {
					str = str.substring(0, str.indexOf("("));
				}
				selectedNames.add(str != null ? str.trim() : "");
			}
			if (!selectedNames.isEmpty()) {
				final DBEnvironment environment = JsonEnvironmentLoader.loadEnvironment(sId, sysEnvironmentName, createdBy, completePath,
						DBHelper.ModelType.valueOf(environmentForm.getModelType()));
				// Each schema's table, view and synonym maps are cut down to the selected names. A
				// name kept in one schema is therefore kept in any other schema that holds it.
				for (final String key : environment.getSchemas().keySet()) {
					final Map<String, DBTable> tableMap = environment.getSchemas().get(key).getTableMap();
					final Map<String, DBTable> synonymMap = environment.getSchemas().get(key).getSynonymMap();
					final Map<String, DBTable> viewMap = environment.getSchemas().get(key).getViewMap();
					HashMap<String, DBTable> hmap = new HashMap<>(tableMap);
					for (final String key2 : hmap.keySet()) {
						if (!selectedNames.contains(key2)) {
							tableMap.remove(key2);
						}
					}

					hmap = new HashMap<>(viewMap);
					for (final String key2 : hmap.keySet()) {
						if (!selectedNames.contains(key2)) {
							viewMap.remove(key2);
						}
					}

					hmap = new HashMap<>(synonymMap);
					for (final String key2 : hmap.keySet()) {
						if (!selectedNames.contains(key2)) {
							synonymMap.remove(key2);
						}
					}

				}
				saveUploadFile(environmentForm, completePath);
				environment.setEnvironmentId(environmentForm.getSce_id());
				if (environmentForm.isDataStewardChecked()) {
					environment.setDataStewardChecked(environmentForm.isDataStewardChecked());
					environment.setDataStewardName(environmentForm.getDataStewardName());
				}
				final DBOperationHelper dbOperationHelper = MetaDataLoader.saveEnvironment(deleteAndReload, updateAndAdd, addNew, environment,
						deleteAndReload, updateExisting);
				ApplicationUtil.removeUploadedFile(session, completePath);
				if (!dbOperationHelper.isSuccessful()) {
					final String erFileName = generateErrorFile("Metadatascan_ErrorFile", "txt", dbOperationHelper.getMessage());
					request.setAttribute("responseText", "false`" + erFileName + "`" + dbOperationHelper.getMessage());
					return mapping.findForward("responsepage");
				}
			}
			logger.info(ApplicationUtil.escapeJava("JSON Uploaded File: " + completePath));

			// Start Continuous Sync
			final MetaDataLoader metaDataLoader = new MetaDataLoader();
			new Thread(new SyncJsonUploadTask(this, systemName, sysEnvironmentName)).start();

			session.removeAttribute("completePath");
		} catch (final Exception ex) {
			ex.printStackTrace();
			logger.log(Priority.ERROR, ex);
			request.setAttribute("responseText", "false`"
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian"));
			return mapping.findForward("responsepage");
		}

		request.setAttribute("responseText", "true`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susloadmetadatatab") + " - Syncing Mapping(s) Metadata in background ");
		return mapping.findForward("responsepage");
	}

	/**
	 * Loads a delimited-file (DSV) definition. The file is the session's completePath or, when
	 * that is empty, the form's dataFile path, and the field and row delimiters come from the
	 * environment's stored settings. The preview marks existing tables by key, the save keeps
	 * selected tables by table name, and success starts a SyncDsvUploadTask thread.
	 */
	public ActionForward uploadMetaDataDSV(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final SystemEnvironmentForm environmentForm = (SystemEnvironmentForm) form;
		final HttpSession session = request.getSession();
		final String systemId = environmentForm.getSystemId();
		final String systemName = environmentForm.getSystemName();
		final String sysEnvironmentName = environmentForm.getSysEnvironmentName();
		final String createdBy = ((UserDetails) request.getSession().getAttribute("userDetails")).getUserId();
		final String importAction = environmentForm.getImportAction();
		boolean deleteAndReload = Boolean.FALSE;
		boolean updateAndAdd = Boolean.FALSE;
		boolean addNew = Boolean.FALSE;
		boolean updateExisting = Boolean.FALSE;
		final boolean skipColumns = Boolean.parseBoolean(request.getParameter("skipColumns"));
		final DBHelper dbHelper = new DBHelper();
		final int sId = ApplicationUtil.parseInt(systemId, -1);
		if (sId == -1) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invalidsystemid"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}
		if (null == sysEnvironmentName || sysEnvironmentName.trim().length() == 0) {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invalidenvironment"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}
		if (null == createdBy || createdBy.trim().length() == 0) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invaliduserid"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}

		String completePath = (String) request.getSession().getAttribute("completePath");
		// Example: a completePath that is null or "" falls back to environmentForm.getDataFile(),
		// so a file already on the server can be loaded without an upload.
		final String dataFilePath = completePath != null && !"".equalsIgnoreCase(completePath) ? completePath : environmentForm.getDataFile();

		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		final SystemEnvironmentVO sysENVVO = new SystemEnvironmentVO();

		new SystemEnvironmentService();
		// The stored environment must exist; its field and row delimiters configure the DBHelper
		// passed to the loader.
		final SystemEnvironmentVO sysenvVO = SystemEnvironmentService.getSystemEnvironmentVO(sysEnvironmentName,
				systemId);
		dbHelper.setFieldSeparator(sysenvVO.getFieldDelimiter());
		dbHelper.setRowSeparator(sysenvVO.getRowDelimiter());
		final List<String> existingTables = systemEnvironmentHelper.getExistingTables(systemId, sysEnvironmentName);

		final String selectedMetadataList = request.getParameter("selectedMetadataList");

		try {
			sysENVVO.setSystemId(systemId);
			sysENVVO.setSysEnvironmentName(sysEnvironmentName);

			if (environmentForm.getImportAsFreshEnvironment() != null
					&& "1".equals(environmentForm.getImportAsFreshEnvironment())) {
				deleteAndReload = Boolean.TRUE;
			}
			if (importAction != null && importAction.equalsIgnoreCase("deleteAndReload")) {
				deleteAndReload = Boolean.TRUE;
			} else if (importAction != null && importAction.equalsIgnoreCase("updateAndAdd")) {
				updateAndAdd = Boolean.TRUE;
			} else if (importAction != null && importAction.equalsIgnoreCase("AddNew")) {
				addNew = Boolean.TRUE;
			} else if (importAction != null && importAction.equalsIgnoreCase("updateExisting")) {
				updateExisting = Boolean.TRUE;
			}

			if (skipColumns) {
				// The preview loads the whole file with the configured DBHelper.
				final DBEnvironment environment = DsvEnvironmentLoader.loadEnvironment(sId, sysEnvironmentName, createdBy,
						dataFilePath, dbHelper);
				final Map<String, DBTable> tableMap = environment.getTableMap();
				for (final String key : tableMap.keySet()) {
					final DBTable table = tableMap.get(key);
					// Each table is also registered under ApplicationConstants.DEFAULT_SCHEMA_NAME
					// before the environment goes to the tree page.
					environment.addSchema(ApplicationConstants.DEFAULT_SCHEMA_NAME, table);
					if (existingTables.contains(key)) {
						table.setExistence("checked=\"1\"");
					}
				}
				request.setAttribute("Environment", environment);
				return mapping.findForward("metadatascantree");
			}
			final List<String> selectedNames = new ArrayList<>();

			for (final String schema : Arrays.asList(selectedMetadataList.split(","))) {
				String str = schema;
				if (str.indexOf("(") != -1) {
					str = str.substring(0, str.indexOf("("));
				}
				selectedNames.add(str != null ? str.trim() : "");
			}
			if (!selectedNames.isEmpty()) {
				final DBEnvironment environment = DsvEnvironmentLoader.loadEnvironment(sId, sysEnvironmentName, createdBy, dataFilePath,
						dbHelper);
				final Map<String, DBTable> tableMap = environment.getSchemas()
						.get(ApplicationConstants.DEFAULT_SCHEMA_NAME).getTableMap();
				final Map<String, DBTable> synonymMap = environment.getSchemas()
						.get(ApplicationConstants.DEFAULT_SCHEMA_NAME).getSynonymMap();
				final Map<String, DBTable> viewMap = environment.getSchemas()
						.get(ApplicationConstants.DEFAULT_SCHEMA_NAME).getViewMap();
				HashMap<String, DBTable> hmap = new HashMap<>(tableMap);
				for (final String key : hmap.keySet()) {
					// This handler compares each entry's table name, not its map key, with the
					// selection.
					if (!selectedNames.contains(hmap.get(key).getTableName())) {
						tableMap.remove(key);
					}
				}
				hmap = new HashMap<>(viewMap);
				for (final String key : hmap.keySet()) {
					if (!selectedNames.contains(hmap.get(key).getTableName())) {
						viewMap.remove(key);
					}
				}
				hmap = new HashMap<>(synonymMap);
				for (final String key : hmap.keySet()) {
					if (!selectedNames.contains(hmap.get(key).getTableName())) {
						synonymMap.remove(key);
					}
				}
				// The model file is stored and removed only when dataFile is empty, that is, when
				// the file came from an upload; a server-side data file is left in place.
				if (environmentForm.getDataFile() == null || "".equalsIgnoreCase(environmentForm.getDataFile())) {
					saveUploadFile(environmentForm, dataFilePath);
					ApplicationUtil.removeUploadedFile(session, dataFilePath);
				}
				environment.setEnvironmentId(environmentForm.getSce_id());
				if (environmentForm.isDataStewardChecked()) {
					environment.setDataStewardChecked(environmentForm.isDataStewardChecked());
					environment.setDataStewardName(environmentForm.getDataStewardName());
				}
				final DBOperationHelper dbOperationHelper = MetaDataLoader.saveEnvironment(deleteAndReload, updateAndAdd, addNew, environment,
						deleteAndReload, updateExisting);
				if (!dbOperationHelper.isSuccessful()) {
					final String erFileName = generateErrorFile("Metadatascan_ErrorFile", "txt", dbOperationHelper.getMessage());
					request.setAttribute("responseText", "false`" + erFileName + "`" + dbOperationHelper.getMessage());
					return mapping.findForward("responsepage");
				}
			}
			logger.info(ApplicationUtil.escapeJava("DSV Uploaded File: " + dataFilePath));

			// Start Continuous Sync
			final MetaDataLoader metaDataLoader = new MetaDataLoader();
			new Thread(new SyncDsvUploadTask(this, systemName, sysEnvironmentName)).start();

			session.removeAttribute("completePath");
		} catch (final Exception ex) {
			logger.log(Priority.ERROR, ex);
			request.setAttribute("responseText", "false`"
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian"));
			return mapping.findForward("responsepage");
		}

		request.setAttribute("responseText", "true`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susloadmetadatatab") + " - Syncing Mapping(s) Metadata in background ");
		return mapping.findForward("responsepage");
	}

	/**
	 * Loads a UML XMI model from completePath with the same flow as the DSV handler. The preview
	 * marks existing tables by key and registers them under the default schema. The save prunes
	 * the default schema by table name, stores the file, saves, and starts a SyncUmlXmiUploadTask
	 * thread.
	 */
	public ActionForward uploadMetaDataUMLXMI(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final SystemEnvironmentForm environmentForm = (SystemEnvironmentForm) form;
		final HttpSession session = request.getSession();
		final String systemId = environmentForm.getSystemId();
		final String systemName = environmentForm.getSystemName();
		final String sysEnvironmentName = environmentForm.getSysEnvironmentName();
		final String createdBy = ((UserDetails) request.getSession().getAttribute("userDetails")).getUserId();
		final String importAction = environmentForm.getImportAction();
		boolean deleteAndReload = Boolean.FALSE;
		boolean updateAndAdd = Boolean.FALSE;
		boolean addNew = Boolean.FALSE;
		boolean updateExisting = Boolean.FALSE;
		final boolean skipColumns = Boolean.parseBoolean(request.getParameter("skipColumns"));
		final DBHelper dbHelper = new DBHelper();
		final int sId = ApplicationUtil.parseInt(systemId, -1);
		if (sId == -1) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invalidsystemid"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}
		if (null == sysEnvironmentName || sysEnvironmentName.trim().length() == 0) {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invalidenvironment"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}
		if (null == createdBy || createdBy.trim().length() == 0) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invaliduserid"));
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}

		final String completePath = (String) request.getSession().getAttribute("completePath");

		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		final SystemEnvironmentVO sysENVVO = new SystemEnvironmentVO();

		new SystemEnvironmentService();
		final SystemEnvironmentVO sysenvVO = SystemEnvironmentService.getSystemEnvironmentVO(sysEnvironmentName,
				systemId);
		// The stored delimiters are set on a DBHelper, while the XMI loader calls below take only
		// the ids, the name and the path.
		dbHelper.setFieldSeparator(sysenvVO.getFieldDelimiter());
		dbHelper.setRowSeparator(sysenvVO.getRowDelimiter());
		final List<String> existingTables = systemEnvironmentHelper.getExistingTables(systemId, sysEnvironmentName);

		final String selectedMetadataList = request.getParameter("selectedMetadataList");

		try {
			sysENVVO.setSystemId(systemId);
			sysENVVO.setSysEnvironmentName(sysEnvironmentName);

			if (environmentForm.getImportAsFreshEnvironment() != null
					&& "1".equals(environmentForm.getImportAsFreshEnvironment())) {
				deleteAndReload = Boolean.TRUE;
			}
			if (importAction != null && importAction.equalsIgnoreCase("deleteAndReload")) {
				deleteAndReload = Boolean.TRUE;
			} else if (importAction != null && importAction.equalsIgnoreCase("updateAndAdd")) {
				updateAndAdd = Boolean.TRUE;
			} else if (importAction != null && importAction.equalsIgnoreCase("AddNew")) {
				addNew = Boolean.TRUE;
			} else if (importAction != null && importAction.equalsIgnoreCase("updateExisting")) {
				updateExisting = Boolean.TRUE;
			}

			if (skipColumns) {
				final DBEnvironment environment = UmlXmiEnvironmentLoader.loadEnvironment(sId, sysEnvironmentName, createdBy,
						completePath);
				final Map<String, DBTable> tableMap = environment.getTableMap();
				for (final String key : tableMap.keySet()) {
					final DBTable table = tableMap.get(key);
					environment.addSchema(ApplicationConstants.DEFAULT_SCHEMA_NAME, table);
					if (existingTables.contains(key)) {
						table.setExistence("checked=\"1\"");
					}
				}
				request.setAttribute("Environment", environment);
				return mapping.findForward("metadatascantree");
			}
			final List<String> selectedNames = new ArrayList<>();

			for (final String schema : Arrays.asList(selectedMetadataList.split(","))) {
				String str = schema;
				if (str.indexOf("(") != -1) {
					str = str.substring(0, str.indexOf("("));
				}
				selectedNames.add(str != null ? str.trim() : "");
			}
			if (!selectedNames.isEmpty()) {
				final DBEnvironment environment = UmlXmiEnvironmentLoader.loadEnvironment(sId, sysEnvironmentName, createdBy, completePath);
				final Map<String, DBTable> tableMap = environment.getSchemas()
						.get(ApplicationConstants.DEFAULT_SCHEMA_NAME).getTableMap();
				final Map<String, DBTable> synonymMap = environment.getSchemas()
						.get(ApplicationConstants.DEFAULT_SCHEMA_NAME).getSynonymMap();
				final Map<String, DBTable> viewMap = environment.getSchemas()
						.get(ApplicationConstants.DEFAULT_SCHEMA_NAME).getViewMap();
				HashMap<String, DBTable> hmap = new HashMap<>(tableMap);
				for (final String key : hmap.keySet()) {
					if (!selectedNames.contains(hmap.get(key).getTableName())) {
						tableMap.remove(key);
					}
				}
				hmap = new HashMap<>(viewMap);
				for (final String key : hmap.keySet()) {
					if (!selectedNames.contains(hmap.get(key).getTableName())) {
						viewMap.remove(key);
					}
				}
				hmap = new HashMap<>(synonymMap);
				for (final String key : hmap.keySet()) {
					if (!selectedNames.contains(hmap.get(key).getTableName())) {
						synonymMap.remove(key);
					}
				}
				saveUploadFile(environmentForm, completePath);
				environment.setEnvironmentId(environmentForm.getSce_id());
				if (environmentForm.isDataStewardChecked()) {
					environment.setDataStewardChecked(environmentForm.isDataStewardChecked());
					environment.setDataStewardName(environmentForm.getDataStewardName());
				}
				final DBOperationHelper dbOperationHelper = MetaDataLoader.saveEnvironment(deleteAndReload, updateAndAdd, addNew, environment,
						deleteAndReload, updateExisting);

				ApplicationUtil.removeUploadedFile(session, completePath);
				if (!dbOperationHelper.isSuccessful()) {
					final String erFileName = generateErrorFile("Metadatascan_ErrorFile", "txt", dbOperationHelper.getMessage());
					request.setAttribute("responseText", "false`" + erFileName + "`" + dbOperationHelper.getMessage());
					return mapping.findForward("responsepage");
				}
			}
			logger.info(ApplicationUtil.escapeJava("UMLXMIUtil Uploaded File: " + completePath));

			// Start Continuous Sync
			final MetaDataLoader metaDataLoader = new MetaDataLoader();
			new Thread(new SyncUmlXmiUploadTask(this, systemName, sysEnvironmentName)).start();

			session.removeAttribute("completePath");
		} catch (final Exception ex) {
			logger.log(Priority.ERROR, ex);
			request.setAttribute("responseText", "false`"
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian"));
			return mapping.findForward("responsepage");
		}

		request.setAttribute("responseText", "true`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susloadmetadatatab") + " - Syncing Mapping(s) Metadata in background ");
		return mapping.findForward("responsepage");
	}

	/**
	 * Loads an MDB database file from completePath. All its table and view names are listed first
	 * through DatabaseUtil and go into an ImportRequest. MdbEnvironmentLoader receives that
	 * request for both the preview and the save. Success starts a SyncMdbTablesTask thread.
	 */
	public ActionForward uploadMetaDataMDB(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final SystemEnvironmentForm environmentForm = (SystemEnvironmentForm) form;
		final HttpSession session = request.getSession();
		final String systemIdStr = environmentForm.getSystemId();
		final String systemName = environmentForm.getSystemName();
		final String sysEnvironmentName = environmentForm.getSysEnvironmentName();
		final String createdBy = ((UserDetails) request.getSession().getAttribute("userDetails")).getUserId();
		boolean deleteAndReload = Boolean.FALSE;
		boolean updateAndAdd = Boolean.FALSE;
		boolean addNew = Boolean.FALSE;
		boolean updateExisting = Boolean.FALSE;
		final String importAction = environmentForm.getImportAction();
		if (importAction != null && importAction.equalsIgnoreCase("deleteAndReload")) {
			deleteAndReload = Boolean.TRUE;
		} else if (importAction != null && importAction.equalsIgnoreCase("updateAndAdd")) {
			updateAndAdd = Boolean.TRUE;
		} else if (importAction != null && importAction.equalsIgnoreCase("AddNew")) {
			addNew = Boolean.TRUE;
		} else if (importAction != null && importAction.equalsIgnoreCase("updateExisting")) {
			updateExisting = Boolean.TRUE;
		}

		final String completePath = (String) session.getAttribute("completePath");
		ArrayList<String> mdbAllTables = new ArrayList<>();
		ArrayList<String> mdbAllViews = new ArrayList<>();
		final MetaDataLoader metaDataLoader = new MetaDataLoader();
		try {
			// Listing needs a JDBC driver for the file. A ClassNotFoundException replaces the
			// generic message with instructions to put the driver jar in WEB-INF/lib and restart.
			mdbAllTables = DatabaseUtil.getMDBAllTables(metaDataLoader, systemIdStr, sysEnvironmentName, completePath);
			mdbAllViews = DatabaseUtil.getMDBAllViews(metaDataLoader, systemIdStr, sysEnvironmentName, completePath);
		} catch (final Exception ex) {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian"));
			if (ex instanceof ClassNotFoundException) {
				request.setAttribute("List",
						"Please download Ms Access Drivers from <a href='http://www.hxtt.com/download.jsp?product=access' target='_blank'>HXTT Ms Access Drivers</a> and put in the TOMCAT/webapps" + request.getContextPath() + "/WEB-INF/lib folder and restart Tomcat / application");
			}
			request.setAttribute("option", "mdtfail");
			return mapping.findForward("success");
		}

		try {
			final ImportRequest importRequest = new ImportRequest();
			// gets property from form
			final int sysId = Integer.parseInt(systemIdStr);
			importRequest.tableNames = mdbAllTables;
			importRequest.viewNames = mdbAllViews;
			importRequest.systemId = sysId;
			importRequest.systemEnvName = sysEnvironmentName;
			importRequest.systemName = systemName;
			importRequest.refreshedBy = createdBy;
			// replaceExisting follows deleteAndReload, which only the importAction
			// "deleteAndReload" sets in this handler.
			importRequest.replaceExisting = deleteAndReload;
			importRequest.filePath = completePath;
			importRequest.databaseType = "MDB";

			final boolean skipColumns = Boolean.parseBoolean(request.getParameter("skipColumns"));

			final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
			final List<String> matchingTables = systemEnvironmentHelper.getExistingTables(systemIdStr,
					sysEnvironmentName);
			final String selectedMetadataList = request.getParameter("selectedMetadataList");

			// The preview passes the existing table names where the save passes the selection,
			// each with the same ImportRequest.
			if (skipColumns) {
				final DBEnvironment environment = MdbEnvironmentLoader.loadEnvironment(sysId, sysEnvironmentName,
						createdBy, completePath, skipColumns, matchingTables, importRequest);
				request.setAttribute("Environment", environment);
				return mapping.findForward("metadatascantree");
			}

			final List<String> modifiedMetadataList = new ArrayList<>(
					Arrays.asList(selectedMetadataList.split(",")));
			if (!modifiedMetadataList.isEmpty()) {
				saveUploadFile(environmentForm, completePath);
				final DBEnvironment environment = MdbEnvironmentLoader.loadEnvironment(sysId, sysEnvironmentName,
						createdBy, completePath, skipColumns, modifiedMetadataList, importRequest);
				environment.setEnvironmentId(environmentForm.getSce_id());
				if (environmentForm.isDataStewardChecked()) {
					environment.setDataStewardChecked(environmentForm.isDataStewardChecked());
					environment.setDataStewardName(environmentForm.getDataStewardName());
				}
				// The fifth saveEnvironment argument is fixed to false here, since this handler
				// has no reference flag.
				final DBOperationHelper dbOperationHelper = MetaDataLoader.saveEnvironment(deleteAndReload,
						updateAndAdd, addNew, environment, false, updateExisting);
				ApplicationUtil.removeUploadedFile(session, completePath);
				if (!dbOperationHelper.isSuccessful()) {
					final String erFileName = generateErrorFile("Metadatascan_ErrorFile", "txt", dbOperationHelper.getMessage());
					request.setAttribute("responseText", "false`" + erFileName + "`" + dbOperationHelper.getMessage());
					return mapping.findForward("responsepage");
				}
			}
			// Start Continuous Sync
			new Thread(new SyncMdbTablesTask(this, systemName, sysEnvironmentName)).start();
			session.removeAttribute("completePath");
			session.removeAttribute("completePath");
		} catch (final Exception e) {
			logger.log(Priority.ERROR, e);
			e.printStackTrace();
			request.setAttribute("responseText", "false`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian"));
			return mapping.findForward("responsepage");
		}

		request.setAttribute("responseText", "true`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susloadmetadatatab") + " - Syncing Mapping(s) Metadata in background ");
		return mapping.findForward("responsepage");
	}

	/**
	 * Shows an uploaded data-dictionary file for header preview. The path is APP_PATH + envName +
	 * separator + importFileName, built from request parameters, and it is refused unless it
	 * resolves inside APP_PATH. All rows are read through DataDictionaryBuilder and handed to
	 * "metadatapreview" together with the upload options, which uploadPreviewData later receives
	 * back. A file that cannot be read is deleted.
	 */
	public ActionForward previewMetaData(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final String loginUser = request.getParameter("loginuser");
		final String envName = request.getParameter("envName");
		final String importFileName = request.getParameter("importFileName");
		final String systemId = request.getParameter("systemId");
		final String sysName = request.getParameter("sysName");
		final String bFreshUpload = request.getParameter("bFreshUpload");
		final String bEnableHeader = request.getParameter("bEnableHeader");
		final String bSkipHeader = request.getParameter("bSkipHeader");
		final String fromMetadata = request.getParameter("fromMetadata");
		final String bUpdateUpload = request.getParameter("bUpdateUpload");
		final String deleteExisting = request.getParameter("deleteExisting");
		final String doInserts = request.getParameter("doInserts");
		final String envDir = ApplicationUtil.APP_PATH + envName + ApplicationUtil.AMM_FILE_SEPERATOR;
		final String filePath = envDir + importFileName;
		// Example: importFileName "../../other/x.xlsx" resolves outside APP_PATH, so the request
		// ends with the template-mismatch message before any file access.
		if (!isInsideAppPath(filePath)) {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.metadatafilenotmatchdefmetadatatem"));
			request.setAttribute("flag", "importExcel");
			request.setAttribute("option", "exp");
			logger.error("Import Excel Failed");
			return mapping.findForward("success");
		}
		try {
			final String rows = "AllRows";
			boolean bSH = false;
			// bSH is true exactly when bSkipHeader equals "false" (any case); "true" or any other
			// value passes false to readRows. A missing bSkipHeader throws NullPointerException,
			// handled by the generic catch below.
			if (bSkipHeader.equalsIgnoreCase("false")) {
				bSH = true;
			}
			final List<?> metaDataList = new DataDictionaryBuilder(filePath).readRows(rows, bSH);
			System.out.println("metaDataList   " + metaDataList);
			request.setAttribute("tableAttribs", metaDataList);
			request.setAttribute("importedFileName", importFileName);

			request.setAttribute("envName", envName);
			request.setAttribute("loginuser", loginUser);
			request.setAttribute("systemId", systemId);
			request.setAttribute("sysName", sysName);
			request.setAttribute("bFreshUpload", bFreshUpload);
			request.setAttribute("bEnableHeader", bEnableHeader);
			request.setAttribute("bSkipHeader", bSkipHeader);
			request.setAttribute("fromMetadata", fromMetadata);
			request.setAttribute("bUpdateUpload", bUpdateUpload);
			request.setAttribute("deleteExisting", deleteExisting);
			request.setAttribute("doInserts", doInserts);
			request.setAttribute("isFromMM", "true");
			return mapping.findForward("metadatapreview");

		} catch (final ArrayIndexOutOfBoundsException ex) {
			// A file that does not fit the template is deleted so it is not left under APP_PATH;
			// both catches act the same way.
			final File f = new SaferFile(filePath);
			if (f.exists()) {
				f.delete();
			}
			request.setAttribute("List",
					LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.metadatafilenotmatchdefmetadatatem"));
			request.setAttribute("flag", "importExcel");
			request.setAttribute("option", "exp");
			logger.error("Import Excel Failed" + ex.getMessage());
			return mapping.findForward("success");
		} catch (final Exception ex) {
			final File f = new SaferFile(filePath);
			if (f.exists()) {
				f.delete();
			}
			request.setAttribute("List",
					LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.metadatafilenotmatchdefmetadatatem"));
			request.setAttribute("flag", "importExcel");
			request.setAttribute("option", "exp");
			logger.error("Import Excel Failed" + ex.getMessage());
			return mapping.findForward("success");
		}
	}

	/**
	 * Processes an uploaded spreadsheet data dictionary at completePath. Option checkboxes count
	 * as set when their form value is non-null. Delete-existing is checked first and lists the
	 * environment's tables for the "delete" page. Then header selection forwards to the preview
	 * with the options, doInserts loads through ExcelEnvironmentLoader and saves, and anything
	 * else sends rows to SystemResourceHelper.uploadMetaDataTables. Rows with a non-empty REMARKS
	 * value go into an error workbook whose name is returned in "errPath".
	 */
	public ActionForward uploadMetaData(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final HttpSession session = request.getSession();
		final SystemEnvironmentForm environmentForm = (SystemEnvironmentForm) form;
		String saveFilePath = "";
		// doInserts is parsed with Boolean.parseBoolean, so only "true" (any case) selects the
		// ExcelEnvironmentLoader path.
		final Boolean defaultTableImport = Boolean.parseBoolean(environmentForm.getDoInserts());
		final String systemId = environmentForm.getSystemId();
		final String sysEnvironmentName = environmentForm.getSysEnvironmentName();
		final String systemName = environmentForm.getSystemName();
		final String createdBy = ((UserDetails) request.getSession().getAttribute("userDetails")).getUserId();
		final String fromMetadata = environmentForm.getFromMetadata();
		String enableHeaderSelection = "false";
		String skipHeaderSelection = "false";
		String isReferenceAttach = "false";
		String skipHeaderSetSelection = "false";
		String deleteExisitingTablesFlagVal = "false";
		final SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();

		final SystemResourceHelper systemResourceHelper = new SystemResourceHelper();

		final String completePath = (String) session.getAttribute("completePath");

		try {
			if (completePath != null) {
				final SaferFile fullFile = new SaferFile(completePath);
				// Only the file name is kept, and the preview step rebuilds the full path from the
				// environment directory.
				saveFilePath = fullFile.getName();
				logger.info(ApplicationUtil.escapeJava("saveFilePath: " + completePath));
				logger.info("Successfully downloaded the file");
			}
			// Presence decides, not value: a form value of "0" or "false" still turns the option
			// on.
			if (environmentForm.getEnableHeaderSelection() != null) {
				enableHeaderSelection = "true";
			}
			if (environmentForm.getSkipHeaderSelection() != null) {
				skipHeaderSelection = "true";
			}
			// A present fresh-environment value becomes bFreshUpload and the first saveEnvironment
			// argument.
			if (environmentForm.getImportAsFreshEnvironment() != null) {
				isReferenceAttach = "true";
			}
			if (environmentForm.getAppendAndReload() != null) {
				skipHeaderSetSelection = "true";
			}
			if (environmentForm.getDeleteExistingTables() != null) {
				deleteExisitingTablesFlagVal = "true";
			}

		} catch (final Exception e) {
			logger.log(Priority.ERROR, e);
			e.printStackTrace();
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian"));
			request.setAttribute("option", "exp");
			return mapping.findForward("success");
		}
		try {
			final MetaDataLoader metaDataLoader = new MetaDataLoader();

			if (Boolean.parseBoolean(deleteExisitingTablesFlagVal)) {
				// Lists the tables of the existing Excel environment for deletion
				final String systemNameFromDb = SystemEnvironmentService.getSystemName(systemId);

				request.setAttribute("availTables",
						metaDataLoader.getExistingTablesOfExcelEnv(systemId.trim(), sysEnvironmentName, createdBy));
				request.setAttribute("systemId", systemId.trim());
				request.setAttribute("systemName", systemNameFromDb);
				request.setAttribute("systemEnv", sysEnvironmentName);
				return mapping.findForward("delete");
			}
			if (Boolean.parseBoolean(enableHeaderSelection)) {
				// Preview mode hands the preview page the file name and every option as a string
				// so the next step can send them back.
				request.setAttribute("importFilePath", saveFilePath);

				request.setAttribute("envName", sysEnvironmentName);
				request.setAttribute("systemId", systemId.trim());
				request.setAttribute("sysName", systemName);
				request.setAttribute("loginuser", createdBy);

				request.setAttribute("bFreshUpload", isReferenceAttach);
				request.setAttribute("bEnableHeader", enableHeaderSelection);
				request.setAttribute("bSkipHeader", skipHeaderSelection);
				request.setAttribute("fromMetadata", fromMetadata);
				request.setAttribute("bUpdateUpload", skipHeaderSetSelection);
				request.setAttribute("deleteExisting", deleteExisitingTablesFlagVal);
				request.setAttribute("doInserts", defaultTableImport.toString());
				request.setAttribute("option", "preview");
				return mapping.findForward("success");
			} else if (defaultTableImport) {
				final ExcelUtilHelper excelHelper = new ExcelUtilHelper();
				// Column positions are read from the file's own header row.
				excelHelper.loadHeaderPositions(completePath);

				final DBEnvironment environment = ExcelEnvironmentLoader.loadEnvironment(
						ApplicationUtil.parseInt(systemId), sysEnvironmentName, createdBy, completePath, true,
						excelHelper);

				DBOperationHelper dbOperationHelper = null;
				try {
					environment.setEnvironmentId(environmentForm.getSce_id());
					if (environmentForm.isDataStewardChecked()) {
						environment.setDataStewardChecked(environmentForm.isDataStewardChecked());
						environment.setDataStewardName(environmentForm.getDataStewardName());
					}
					// The arguments are the fresh flag, the append flag, defaultTableImport (true
					// on this path), the environment, false and false. The sync thread starts as
					// soon as saveEnvironment returns, whether or not the save succeeded.
					dbOperationHelper = MetaDataLoader.saveEnvironment(
							ApplicationUtil.parseBoolean(isReferenceAttach),
							ApplicationUtil.parseBoolean(skipHeaderSetSelection), defaultTableImport,
							environment, false, false);

					// Start Continuous Sync
					new Thread(new SyncExcelUploadTask(this, systemName, sysEnvironmentName)).start();
				} catch (final Exception e) {
					e.printStackTrace();
					logger.log(Priority.ERROR, "Exception Occured during uploadMetaData ", e);
				}

				String msg = "";
				// A null helper means saveEnvironment threw. The error report copies the upload to
				// APP_PATH as "<millis>_<UUID>.<original extension>" with the outcome in a REMARKS
				// column, and only that file name goes back in errPath.
				if (dbOperationHelper == null || !dbOperationHelper.isSuccessful()) {
					final String fileExtension = ApplicationUtil.getFileExtension(completePath);
					final String fileName = System.currentTimeMillis() + "_" + java.util.UUID.randomUUID() + "." + fileExtension;
					final String errorFilePath = ApplicationUtil.APP_PATH + fileName;
					ExcelEnvironmentLoader.writeErrorReport(completePath, errorFilePath, environment, "REMARKS",
							"SUCCESS", "FAILURE: ");
					request.setAttribute("errPath", fileName);
					msg = LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadauploadfail");
				} else {
					msg = LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susloadmetadatatab") + " - Syncing Mapping(s) Metadata in background ";
				}
				request.setAttribute("List", msg);
			} else {
				final boolean bUploadAppnd = Boolean.parseBoolean(skipHeaderSetSelection);
				@SuppressWarnings("unchecked")
				final ArrayList<String> header = (ArrayList<String>) new DataDictionaryBuilder(completePath)
						.readRows("onlyHdr", false).get(0);
				final ArrayList<Hashtable<String, String>> metaDataList = new DataDictionaryBuilder(completePath)
						.readRows(false);
				String msg = "";
				// A true result means the upload ran. Rows it rejected carry a non-empty REMARKS
				// value, and the first such row ends the scan.
				if (systemResourceHelper.uploadMetaDataTables(metaDataList, systemId.trim(), sysEnvironmentName,
						createdBy, Boolean.parseBoolean(isReferenceAttach), header, fromMetadata, bUploadAppnd)) {
					boolean bErrFound = false;
					for (int i = 0; i < metaDataList.size(); i++) {
						final Hashtable<String, String> ht = metaDataList.get(i);
						final String tmpStr = ht.get("REMARKS");
						if (tmpStr != null && !tmpStr.equals("")) {
							bErrFound = true;
							break;
						}
					}

					// Start Continuous Sync
					new Thread(new SyncTablesUploadTask(this, systemName, sysEnvironmentName)).start();

					if (!bErrFound) {
						msg = LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susloadmetadatatab") + " - Syncing Mapping(s) Metadata in background ";
					} else {
						String innerMsg = LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susloadmetadatatab") + " - Syncing Mapping(s) Metadata in background ";
						msg = innerMsg
								+ "</BR></BR>Note: Some of the rows has errors and has been discarded, Please click on the link to verify the rows!";
						// The error workbook repeats every row under the original header, REMARKS
						// included, and is written to APP_PATH as a uniquely named .xlsx.
						// try-with-resources closes the stream even if the write fails.
						final Workbook workbook = new DataDictionaryBuilder().toWorkbook(metaDataList, header);
						final String fileName = System.currentTimeMillis() + "_" + java.util.UUID.randomUUID() + ".xlsx";
						final String errorFilePath = ApplicationUtil.APP_PATH + fileName;
						try (final FileOutputStream errOut = new FileOutputStream(errorFilePath)) {
							workbook.write(errOut);
						}
						final String contextPath = session.getServletContext().getContextPath();
						final StringBuilder errPath = new StringBuilder().append(contextPath)
								.append(ApplicationUtil.AMM_FILE_SEPERATOR).append(fileName);
						request.setAttribute("errPath", fileName);
					}
				} else {
					// On a false result, the same REMARKS scan chooses between a plain failure
					// message and one with the error workbook link.
					boolean bErrFound = false;
					for (int i = 0; i < metaDataList.size(); i++) {
						final Hashtable<String, String> ht = metaDataList.get(i);
						final String tmpStr = ht.get("REMARKS");
						if (tmpStr != null && !tmpStr.equals("")) {
							bErrFound = true;
							break;
						}
					}
					if (!bErrFound) {
						msg = LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian");
						request.setAttribute("flag", "dictionary");
					} else {
						String innerMsg = LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian");
						msg = innerMsg + "</BR></BR>Please click on the link to check errors!";
						final Workbook workbook = new DataDictionaryBuilder().toWorkbook(metaDataList, header);
						final String fileName = System.currentTimeMillis() + "_" + java.util.UUID.randomUUID() + ".xlsx";
						final String errorFilePath = ApplicationUtil.APP_PATH + fileName;
						try (final FileOutputStream errOut = new FileOutputStream(errorFilePath)) {
							workbook.write(errOut);
						}
						final String contextPath = session.getServletContext().getContextPath();
						final StringBuilder errPath = new StringBuilder().append(contextPath)
								.append(ApplicationUtil.AMM_FILE_SEPERATOR).append(fileName);
						request.setAttribute("errPath", fileName);
						request.setAttribute("flag", "dictionary");
					}
				}
				request.setAttribute("List", msg);
			}
			request.setAttribute("option", "meta");
			return mapping.findForward("success");
		} catch (final ArrayIndexOutOfBoundsException aex) {
			logger.log(Priority.ERROR, aex);
			aex.printStackTrace();
			final File f = new SaferFile(completePath);
			if (f.exists()) {
				f.delete();
			}
			request.setAttribute("flag", "importExcel");
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadatafilenotmatchdefmetadatatem"));
			request.setAttribute("option", "exp");
			return mapping.findForward("success");
		} catch (final Exception aex) {
			logger.log(Priority.ERROR, aex);
			aex.printStackTrace();
			final File f = new SaferFile(completePath);
			if (f.exists()) {
				f.delete();
			}
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadatafilenotmatchdefmetadatatem"));
			request.setAttribute("option", "exp");
			return mapping.findForward("success");
		}
	}

	/**
	 * Second step after the preview page: loads the previewed file with the header mapping the
	 * user chose, passed as the "~"-delimited hdrStr. The path is rebuilt and checked as in
	 * previewMetaData. doInserts=true loads and saves through ExcelEnvironmentLoader and starts
	 * SyncPreviewUploadTask once saveEnvironment returns. Otherwise rows read with the chosen
	 * header go to uploadMetaDataTables, and SyncPreviewListTask starts only when that upload
	 * succeeds.
	 */
	public ActionForward uploadPreviewData(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws IOException {
		final MetaDataLoader metaDataLoader = new MetaDataLoader();
		final String loginUser = request.getParameter("loginuser");
		final String envName = request.getParameter("envName");
		final String importedFileName = request.getParameter("importedFileName");
		final String systemId = request.getParameter("systemId");
		final String sysName = request.getParameter("sysName");
		final String bFreshUpload = request.getParameter("bFreshUpload");
		final String fromMetadata = request.getParameter("fromMetadata");
		final String bUpdateUpload = request.getParameter("bUpdateUpload");
		final String bSkipHeader = request.getParameter("bSkipHeader");
		final String doInserts = request.getParameter("doInserts");
		final String envDir = ApplicationUtil.APP_PATH + envName + ApplicationUtil.AMM_FILE_SEPERATOR;
		final String filePath = envDir + importedFileName;
		final String hdrStr = request.getParameter("hdrStr");
		final SystemResourceHelper systemResourceHelper = new SystemResourceHelper();

		// A path outside APP_PATH ends the request with the upload-failed message.
		if (!isInsideAppPath(filePath)) {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.metadauploadfail"));
			request.setAttribute("option", "meta");
			return mapping.findForward("success");
		}

		if (Boolean.parseBoolean(doInserts)) {
			final ExcelUtilHelper excelHelper = new ExcelUtilHelper();

			// Column positions come from the header string instead of the file, split on "~".
			excelHelper.loadDelimitedPositions(
					hdrStr, "~");

			final DBEnvironment environment = ExcelEnvironmentLoader.loadEnvironment(ApplicationUtil.parseInt(systemId),
					envName, loginUser,
					filePath, ApplicationUtil.parseBoolean(bSkipHeader), excelHelper);

			DBOperationHelper dbOperationHelper = null;
			try {
				// The arguments are bFreshUpload, bUpdateUpload, true, the environment, false and
				// false.
				dbOperationHelper = MetaDataLoader.saveEnvironment(
						ApplicationUtil.parseBoolean(bFreshUpload),
						ApplicationUtil.parseBoolean(bUpdateUpload), true, environment, false, false);

				// Start Continuous Sync
				new Thread(new SyncPreviewUploadTask(this, sysName, envName)).start();
			} catch (final Exception e) {
				logger.log(Priority.ERROR, "Exception Occured during uploadPreviewData ", e);
			}
			String msg = "";
			// A null helper means the save threw; the error report is built as in uploadMetaData.
			if (dbOperationHelper == null || !dbOperationHelper.isSuccessful()) {
				final String fileExtension = ApplicationUtil.getFileExtension(filePath);
				final String fileName = System.currentTimeMillis() + "_" + java.util.UUID.randomUUID() + "." + fileExtension;
				final String errorFilePath = ApplicationUtil.APP_PATH + fileName;
				ExcelEnvironmentLoader.writeErrorReport(filePath, errorFilePath, environment, "REMARKS", "SUCCESS",
						"FAILURE: ");
				request.setAttribute("errPath", fileName);
				msg = LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.metadauploadfail");
			} else {
				msg = LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.metadauploadsuccess");
			}
			request.setAttribute("List", msg);
		} else {
			try {
				final DataDictionaryBuilder builder = new DataDictionaryBuilder(filePath);
				// Rows are read with the column mapping from hdrStr, and the header list passed to
				// the upload comes from the same string.
				final ArrayList<Hashtable<String, String>> metaDataList = builder.readRowsWithHeader(hdrStr);
				final ArrayList<String> header = DataDictionaryBuilder.parseHeaderList(hdrStr);
				final boolean bUploadAppnd = Boolean.parseBoolean(bUpdateUpload);
				String msg = "";
				if (systemResourceHelper.uploadMetaDataTables(metaDataList, systemId, envName, loginUser,
						Boolean.parseBoolean(bFreshUpload), header, fromMetadata, bUploadAppnd)) {
					// Start Continuous Sync
					new Thread(new SyncPreviewListTask(this, sysName, envName)).start();

					boolean bErrFound = false;
					for (int i = 0; i < metaDataList.size(); i++) {
						final Hashtable<String, String> ht = metaDataList.get(i);
						final String tmpStr = ht.get("REMARKS");
						if (tmpStr != null && !tmpStr.equals("")) {
							bErrFound = true;
							break;
						}
					}
					if (!bErrFound) {
						msg = LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.metadauploadsuccess");
					} else {
						String innerMsg = LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.metadauploadsuccess");
						msg = innerMsg + "</BR></BR>Note: Some of the rows has errors and has been discarded, Please click on the link to verify the rows!";
						// The error workbook's columns come from
						// MetadataPropertiesReader.getOrderedKeys, not from hdrStr.
						final Workbook workbook = new DataDictionaryBuilder()
								.toWorkbook(metaDataList, MetadataPropertiesReader.getOrderedKeys());
						final String fileName = System.currentTimeMillis() + "_" + java.util.UUID.randomUUID() + ".xlsx";
						final String errorFilePath = ApplicationUtil.APP_PATH + fileName;
						try (final FileOutputStream errOut = new FileOutputStream(errorFilePath)) {
							workbook.write(errOut);
						}
						request.setAttribute("errPath", fileName);
					}
				} else {
					boolean bErrFound = false;
					for (int i = 0; i < metaDataList.size(); i++) {
						final Hashtable<String, String> ht = metaDataList.get(i);
						final String tmpStr = ht.get("REMARKS");
						if (tmpStr != null && !tmpStr.equals("")) {
							bErrFound = true;
							break;
						}
					}
					if (!bErrFound) {
						msg = LanguageUtil.getLangProperty(request.getSession(),
								"com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian");
						request.setAttribute("flag", "dictionary");
					} else {
						String innerMsg = LanguageUtil.getLangProperty(request.getSession(),
								"com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian");
						msg = innerMsg + "</BR></BR>Please click on the link to check errors!";
						final Workbook workbook = new DataDictionaryBuilder()
								.toWorkbook(metaDataList, MetadataPropertiesReader.getOrderedKeys());
						final String fileName = System.currentTimeMillis() + "_" + java.util.UUID.randomUUID() + ".xlsx";
						final String errorFilePath = ApplicationUtil.APP_PATH + fileName;
						try (final FileOutputStream errOut = new FileOutputStream(errorFilePath)) {
							workbook.write(errOut);
						}
						request.setAttribute("errPath", fileName);
						request.setAttribute("flag", "dictionary");
					}
				}

				request.setAttribute("List", msg);

			} catch (final Exception ex) {
				java.util.logging.Logger.getLogger(LoadSystemServlet.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		request.setAttribute("option", "meta");
		return mapping.findForward("success");
	}

	/**
	 * Deletes the stored metadata of the named tables. selectedTabs is split on commas and each
	 * name trimmed, so " A, B" gives ["A","B"]. Without selectedTabs the user returns to
	 * "listingaction". The result is set both as page attributes and as a "true`..." or
	 * "false`..." responseText. An exception is logged and null is returned, which ends the Struts
	 * request without a forward.
	 */
	public ActionForward deleteTables(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final SystemEnvironmentForm systemEnvironmentForm = (SystemEnvironmentForm) form;
		try {
			final String systemId = systemEnvironmentForm.getSystemId();
			final String sysEnvironmentName = systemEnvironmentForm.getSysEnvironmentName();
			final String selectedTabs = systemEnvironmentForm.getSelectedTabs();

			if (selectedTabs != null) {
				final StringTokenizer tokens = new StringTokenizer(selectedTabs, ",");
				final ArrayList<String> tableNames = new ArrayList<>();

				while (tokens.hasMoreTokens()) {
					tableNames.add(tokens.nextToken().trim());
				}
				final MetaDataLoader metaDataLoader = new MetaDataLoader();
				// The returned flag selects between the deleted and the delete-failed messages.
				final boolean bFlag = metaDataLoader.deleteExistingTablesMetadata(systemId, sysEnvironmentName,
						tableNames);

				final HttpSession session = request.getSession();
				String responseText = "";
				if (bFlag) {
					request.setAttribute("option", "exp");
					request.setAttribute("flag", "sysMetaData");
					request.setAttribute("List",
							LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.susdelmetadatatab"));
					responseText = "true`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susdelmetadatatab");
				} else {
					request.setAttribute("option", "exp");
					request.setAttribute("flag", "sysMetaData");
					request.setAttribute("List",
							LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.exceoccrtodeltab"));
					responseText = "false`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccrtodeltab");
				}

				request.setAttribute("responseText", responseText);
				return mapping.findForward("responsepage");
			} else {
				request.setAttribute("systemId", systemEnvironmentForm.getSystemId());
				return mapping.findForward("listingaction");
			}

		} catch (final Exception ex) {
			java.util.logging.Logger.getLogger(LoadSystemServlet.class.getName()).log(Level.SEVERE, null, ex);
		}
		return null;
	}

	public ActionForward systemDocUpload(final ActionMapping mapping, final ActionForm aForm,
			final HttpServletRequest request, final HttpServletResponse response) {
		final SystemEnvironmentForm systemForm = (SystemEnvironmentForm) aForm;
		FileOutputStream out = null;
		String completePath;
		UserDetails userDetails = null;
		try {
			final HttpSession session = request.getSession(false);
			final String systemName = request.getParameter("systemName");

			// check that we have a file upload request
			final boolean isMultipart = ServletFileUpload.isMultipartContent(request);
			// A non-multipart request is logged and forwarded to "success" without writing
			// anything.
			if (!isMultipart) {
				java.util.logging.Logger.getLogger(LoadSystemServlet.class.getName())
						.severe(ApplicationUtil.escapeJava(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.reqisnotmultipartcontent")));
				request.setAttribute("List",
						LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.docsuccessattach"));
				request.setAttribute("option", "exp");
				return (mapping.findForward("success"));
			}
			// The session comes from getSession(false); without one this line throws, and the
			// catch reports an upload failure.
			userDetails = (UserDetails) session.getAttribute("userDetails");

			// Documents are grouped per system under the user's document path, and the directory
			// tree is created when missing.
			String docDir = userDetails.getDocPath();
			docDir += ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + systemName
					+ ApplicationUtil.AMM_FILE_SEPERATOR;
			final File systemDocDir = new SaferFile(docDir);
			if (!systemDocDir.exists()) {
				systemDocDir.mkdirs();
			}

			final String fileName = systemForm.getAttachdoc().getFileName();
			// getName keeps only the last path element of the client-supplied file name before it
			// is joined to the target directory.
			final File fullFile = new SaferFile(fileName);
			completePath = docDir + fullFile.getName();

			if (completePath != null) {
				session.setAttribute("completePath", completePath);
			}

			File saveFile = new SaferFile(completePath);
			if (saveFile.exists()) {
				saveFile.delete();
				saveFile = new SaferFile(completePath);
			}

			logger.info(ApplicationUtil.escapeJava("saveFilePath: " + completePath));

			// The whole upload is held in memory as one byte array and written in one call. If the
			// write fails, the catch closes the stream quietly.
			out = new FileOutputStream(saveFile);
			final byte buffer[] = systemForm.getAttachdoc().getFileData();
			out.write(buffer);
			out.flush();
			out.close();
			logger.info("Successfully downloaded the file");
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.docsuccessattach"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "SystemDoc");
			return mapping.findForward("success");
		} catch (final Exception e) {
			logger.log(Priority.ERROR, e);
			IOUtils.closeQuietly(out);
			request.setAttribute("List",
					LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.fileuploadnotsuccess"));
			request.setAttribute("option", "exp");
			return mapping.findForward("success");
		}
	}

	public ActionForward systemEnvFileUpload(final ActionMapping mapping, final ActionForm aForm,
			final HttpServletRequest request, final HttpServletResponse response) {
		final SystemEnvironmentForm systemForm = (SystemEnvironmentForm) aForm;

		FileOutputStream out = null;
		String completePath = null;

		try {
			final HttpSession session = request.getSession(false);
			final String systemName = systemForm.getSystemName();
			final String sysEnvironmentName = systemForm.getSysEnvironmentName();
			final String dbType = request.getParameter("dbType");

			// check that we have a file upload request
			final boolean isMultipart = ServletFileUpload.isMultipartContent(request);
			if (!isMultipart) {
				java.util.logging.Logger.getLogger(LoadSystemServlet.class.getName())
						.severe(ApplicationUtil.escapeJava(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.reqisnotmultipartcontent")));
				request.setAttribute("List",
						LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.docsuccessattach"));
				request.setAttribute("option", "exp");
				return (mapping.findForward("success"));
			}
			// The environment directory is created on first use.
			String envDir = ApplicationUtil.APP_PATH + sysEnvironmentName + ApplicationUtil.AMM_FILE_SEPERATOR;
			final File systemDocDir = new SaferFile(envDir);
			if (!systemDocDir.exists()) {
				systemDocDir.mkdirs();
			}
			// For XML data files completePath is not updated, so a later handler reads whatever
			// path the session held before.
			if (dbType != null && !"".equals(dbType) && dbType.equalsIgnoreCase("xml")) {
				final SystemEnvironmentVO sysENVVO = new SystemEnvironmentVO();
				final SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
				final String dataFileName = systemForm.getAttachdoc().getFileName();

				if (dataFileName != null && !"".equals(dataFileName)) {
					sysENVVO.setData(systemForm.getAttachdoc().getFileData());
					sysENVVO.setDataFileName(dataFileName);
					sysENVVO.setSystemId(systemForm.getSystemId());
					sysENVVO.setSystemName(systemName);
					sysENVVO.setSysEnvironmentName(sysEnvironmentName);
					systemResourceHelper.addXSDDataFile(sysENVVO);
				}
			} else {
				final String fileName = systemForm.getAttachdoc().getFileName();
				final File fullFile = new SaferFile(fileName);
				completePath = envDir + fullFile.getName();

				if (completePath != null) {
					session.setAttribute("completePath", completePath);
				}
				System.out.println("completePath   " + completePath);
				File saveFile = new SaferFile(completePath);
				if (saveFile.exists()) {
					saveFile.delete();
					saveFile = new SaferFile(completePath);
				}

				logger.info(ApplicationUtil.escapeJava("saveFilePath: " + completePath));

				out = new FileOutputStream(saveFile);
				final byte buffer[] = systemForm.getAttachdoc().getFileData();
				out.write(buffer);
				out.flush();
				out.close();
			}
			logger.info("Successfully downloaded the file");
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.docsuccessattach"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "SystemDocEnv");
			return mapping.findForward("success");
		} catch (final Exception e) {
			logger.log(Priority.ERROR, e);
			IOUtils.closeQuietly(out);
			request.setAttribute("List",
					LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.fileuploadnotsuccess"));
			request.setAttribute("option", "exp");
			return mapping.findForward("success");
		}
	}

	/**
	 * Download template.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * @return the action forward
	 */
	@SneakyThrows
	public ActionForward downloadTemplate(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		// Streams the metadata template workbook as an .xlsx download named MetaData_Template.
		// writeWorkbookToResponse writes the workbook straight to the servlet output stream. The
		// writer wrapped around that stream is only closed in the finally block, which also closes
		// the response stream. @SneakyThrows lets an IOException from those close calls leave the
		// method undeclared. After a successful write, findForward("") is returned because the
		// response already holds the file.
		PrintWriter output = null;
		OutputStreamWriter outputStreamWriter = null;
		HttpSession session = request.getSession();
		final SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();

		try {
			final ServletOutputStream servletOutputStream = response.getOutputStream();
			outputStreamWriter = new OutputStreamWriter(servletOutputStream, "UTF8");
			output = new PrintWriter(outputStreamWriter);
			Workbook workbook = null;

			try {
				// If the template cannot be built, the user gets the upload-failed message on the
				// "success" page; the finally block still closes the writers.
				workbook = systemEnvironmentService.buildTemplateWorkbook();
			} catch (final Exception e) {
				logger.log(Priority.ERROR, e);
				workbook = new XSSFWorkbook();
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.fileuploadnotsuccess"));
				request.setAttribute("option", "exp");
				return mapping.findForward("success");
			}
			writeWorkbookToResponse(workbook, response, "MetaData_Template");
		} catch (final Exception ex) {
			logger.log(Priority.ERROR,
					ApplicationUtil.escapeJava(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.invaliddatasendtoservlet")));
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.fileuploadnotsuccess"));
			request.setAttribute("option", "exp");
			return mapping.findForward("success");
		} finally {
			if (output != null) {
				output.close();
			}
			if (outputStreamWriter != null) {
				outputStreamWriter.close();
			}
		}
		return mapping.findForward("");
	}

	/**
	 * Load metadata.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * @return the action forward
	 */
	public ActionForward loadMetadata(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		// Builds the environment shown on the scan tree. Names already imported (tables, then
		// synonyms, then views) are collected and stored in the session as TablesToNewImportAction
		// for a later AddNew save. The environment comes from an exported environment file when
		// importEnvFlag is "true", from the "SAP" builder when the form's database type is "SAP",
		// or else from the live database. For the file case only the object types whose display
		// flag is "1" are kept.
		final HttpSession session = request.getSession();
		DBEnvironment environment = null;
		final SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();
		final SystemEnvironmentForm systemEnvironmentForm = (SystemEnvironmentForm) form;
		final String scanUserName = request.getParameter("scanUserName");
		String scanPwd = request.getParameter("scanPwd");
		// Scan credentials replace the stored ones only when scanUserName is non-empty. The
		// password arrives Base64-encoded and is decoded first.
		if (null != scanPwd && !"".equals(scanPwd)) {
			scanPwd = replaceHTMLEscapeCharacters(Base64.decode(scanPwd));
		}
		final SystemEnvironmentForm sysEnvForm = (SystemEnvironmentForm) form;
		if (!"".equals(scanUserName) && scanUserName != null) {
			sysEnvForm.setUserName(scanUserName);
			sysEnvForm.setSecretCode(scanPwd);
		}
		final String systemId = systemEnvironmentForm.getSystemId();
		final String sysEnvironmentName = systemEnvironmentForm.getSysEnvironmentName();
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final String createdBy = userDetails.getUserId();

		final MetaDataLoader metaDataLoader = new MetaDataLoader();
		List<String> exisTabs = metaDataLoader.getExistingTables(systemId, sysEnvironmentName);
		final List<String> exisSynonms = metaDataLoader.getExistingSynonyms(systemId, sysEnvironmentName);
		final List<String> exisViews = metaDataLoader.getExistingViews(systemId, sysEnvironmentName);
		// The list returned by getExistingTables is extended in place with synonyms and views.
		exisTabs.addAll(exisSynonms);
		exisTabs.addAll(exisViews);
		SystemEnvironmentService.prepareForm((SystemEnvironmentForm) form);

		if ("All".equals(systemEnvironmentForm.getDBMSInstanceSchema())) {
			systemEnvironmentForm.setDBMSInstanceSchema("");
		}

		final String importEnvFlag = request.getParameter("importEnvFlag");
		if (importEnvFlag != null && importEnvFlag.equals("true")) {
			String completePath = (String) session.getAttribute("completePath");
			SystemEnvironmentHelper helper = new SystemEnvironmentHelper();

			// The exported file is parsed together with the existing names. When it names no
			// database type, the environment stays null and the tree page receives null.
			SMEnvironment smEnvironment = SMEnvironmentFileLoader.loadEnvironment(completePath, true, exisTabs);
			String databaseType = smEnvironment.getDatabaseType();
			if (databaseType != null && !"".equals(databaseType)) {
				SMEnvironmentConverter converter = new SMEnvironmentConverter();
				environment = converter.convert(smEnvironment);
				helper.getEnvironment(Integer.parseInt(systemId), sysEnvironmentName);
				Map<String, DBTable> tableMap = environment.getTableMap();
				Map<String, DBSchema> schemas = environment.getSchemas();
				// Each schema is rebuilt from its per-type lists keyed by DBTable.TableType.
				// Example: a table flag of "1" with view and synonym flags of "0" gives schemas
				// holding only their tables. A schema is still added, empty and unnamed, when no
				// flag is "1".
				HashMap<String, DBSchema> temp = new HashMap<>();
				Iterator<Map.Entry<String, DBSchema>> iterator = schemas.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, DBSchema> nextValue = iterator.next();
					DBSchema currentSchema = nextValue.getValue();
					DBSchema newSchema = new DBSchema();
					HashMap<?, ?> allLists = currentSchema.getAllLists();
					if ("1".equals(systemEnvironmentForm.getTableDisplayFlag())) {
						List tables = (List) allLists.get(DBTable.TableType.TABLE);
						newSchema.addTables(tables);
						newSchema.setSchemaName(currentSchema.getSchemaName());
					}
					if ("1".equals(systemEnvironmentForm.getViewDisplayFlag())) {
						List tables = (List) allLists.get(DBTable.TableType.VIEW);
						newSchema.addTables(tables);
						newSchema.setSchemaName(currentSchema.getSchemaName());
					}
					if ("1".equals(systemEnvironmentForm.getSynonymDisplayFlag())) {
						List tables = (List) allLists.get(DBTable.TableType.SYNONYM);
						newSchema.addTables(tables);
						newSchema.setSchemaName(currentSchema.getSchemaName());
					}
					temp.put(currentSchema.getSchemaName(), newSchema);
				}
				// The flat table map is filtered by the same flags and rekeyed by table name. Two
				// objects with the same name in different schemas therefore leave only the later
				// one in iteration order.
				Map<String, DBTable> filteredTables = new HashMap<>();
				Iterator<Map.Entry<String, DBTable>> tableIterator = tableMap.entrySet().iterator();
				while (tableIterator.hasNext()) {
					Map.Entry<String, DBTable> tableEntry = tableIterator.next();
					DBTable dbTable = tableEntry.getValue();
					schemas.get(dbTable.getSchemaName());
					if ("1".equals(systemEnvironmentForm.getTableDisplayFlag())) {
						if (dbTable.getTableType().equals(DBTable.TableType.TABLE)) {
							filteredTables.put(dbTable.getTableName(), dbTable);
						}
					}
					if ("1".equals(systemEnvironmentForm.getViewDisplayFlag())) {
						if (dbTable.getTableType().equals(DBTable.TableType.VIEW)) {
							filteredTables.put(dbTable.getTableName(), dbTable);
						}
					}
					if ("1".equals(systemEnvironmentForm.getSynonymDisplayFlag())) {
						if (dbTable.getTableType().equals(DBTable.TableType.SYNONYM)) {
							filteredTables.put(dbTable.getTableName(), dbTable);
						}
					}
				}
				// The environment takes the form's name before its maps are replaced by the
				// filtered ones.
				environment.setEnvironmentName(sysEnvForm.getSysEnvironmentName());
				environment.setTableMap(filteredTables);
				environment.setSchemas(temp);
			}
		} else if ("SAP".equalsIgnoreCase(systemEnvironmentForm.getDataBaseType())) {
			environment = systemEnvironmentService.buildSapEnvironment(sysEnvForm, null, true, createdBy);
		} else {
			environment = systemEnvironmentService.buildEnvironmentFromDatabase(systemId, sysEnvironmentName,
					sysEnvForm, null, true, false, createdBy);
		}

		if (exisTabs != null) {
			request.getSession().setAttribute("TablesToNewImportAction", exisTabs);
		}

		request.setAttribute("Environment", environment);
		request.setAttribute("systemId", systemId);
		request.setAttribute("sysEnvName", sysEnvironmentName);
		request.setAttribute("envForm", form);

		return mapping.findForward("metadatascantree");
	}

	public ActionForward saveMetadata(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		new SystemEnvironmentService();
		final HttpSession session = request.getSession();
		session.getAttribute("systemId");
		session.getAttribute("sysEnvName");
		session.getAttribute("envForm");
		session.getAttribute("Environement");

		request.getParameter("checkedTables");
		request.getParameter("isFreshImport");
		request.getParameter("importColumnComments");
		return mapping.findForward("success");
	}

	public ActionForward loadMetadataOptionsForm(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		// Prepares the metadata options form. The Base64 environment name loads the stored
		// environment settings. A connection test then sets isConnectionExist: an imported
		// environment file counts as connected, scan credentials are tested when scanUserName is
		// given, and otherwise the stored configuration is tested. A CSV environment that is not
		// being imported goes to "uploadexcel" instead.
		final SystemEnvironmentForm envForm = (SystemEnvironmentForm) form;
		final SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();
		final String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		// decodedEnvName keeps the name after decoding and one pass of
		// replaceHTMLEscapeCharacters, and it is used for the stored-configuration test. The
		// twice-processed sysEnvName loads the form and feeds tablesExist.
		sysEnvName = replaceHTMLEscapeCharacters(Base64.decode(sysEnvName));
		final String decodedEnvName = sysEnvName;
		sysEnvName = replaceHTMLEscapeCharacters(sysEnvName);
		SystemEnvironmentForm env = SystemEnvironmentService.getSystemEnvironmentForm(sysEnvName, systemId,
				envForm);
		final String scanUserName = request.getParameter("scanUserName");
		final String scanPwd;
		String tempPwd = request.getParameter("scanPwd");
		if (null != tempPwd && !"".equals(tempPwd)) {
			scanPwd = replaceHTMLEscapeCharacters(Base64.decode(tempPwd));
		} else {
			scanPwd = tempPwd;
		}
		boolean isConnectionExist = false;
		String importEnvFlag = request.getParameter("importEnvFlag");
		if (null == importEnvFlag) {
			importEnvFlag = "false";
		}
		if ("true".equals(importEnvFlag)) {
			isConnectionExist = true;
		} else if (!"".equals(scanUserName) && scanUserName != null) {
			env.setUserName(scanUserName);
			env.setSecretCode(scanPwd);
			isConnectionExist = systemEnvironmentService.testConnection(env);
		} else {
			isConnectionExist = systemEnvironmentService.testConnection(systemId, decodedEnvName);
		}
		final boolean isTablesExist = SystemEnvironmentService.tablesExist(systemId, sysEnvName);
		final String dbType = request.getParameter("dbType");
		// The database type from the request replaces the stored one on the form sent to the page.
		env.setDataBaseType(dbType);
		request.setAttribute("sysEnvForm", env);
		request.setAttribute("isTablesExist", isTablesExist);
		request.setAttribute("isConnectionExist", isConnectionExist);
		if (dbType != null && dbType.equalsIgnoreCase("CSV") && !"true".equals(importEnvFlag)) {
			return mapping.findForward("uploadexcel");
		}

		return mapping.findForward("metadataoptionform");
	}

	public ActionForward loadMetadataScan(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {

		// Prepares the metadata scan page. Identifiers are decoded and passed through, and
		// tableExistFlag tells whether the environment already has tables. With importEnvFlag
		// "true", the exported file at completePath is imported first. Its data steward and
		// database credentials then fill the page in place of the request parameters.
		final String systemId = request.getParameter("systemId");

		String environmentId = request.getParameter("environmentId");
		String version = request.getParameter("version");
		request.setAttribute("environmentId", environmentId);
		request.setAttribute("version", version);

		final String sysEnvName = replaceHTMLEscapeCharacters(
				Base64.decode(request.getParameter("sysEnvName")));
		final String systemName = replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("systemName")));
		final String dbType = request.getParameter("dbType");
		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		// tableExistFlag is true when getTables returns at least one entry.
		final boolean tableExistFlag = systemEnvironmentHelper.getTables(systemId, sysEnvName, false).size() > 0;
		request.setAttribute("tableExistFlag", tableExistFlag);
		final String dateStewardName = request.getParameter("dataStewardName");

		// getSession(false): both the import branch and the CSV branch read the session and need
		// it to exist.
		final HttpSession session = request.getSession(false);
		final SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();
		final String importEnvFlag = request.getParameter("importEnvFlag");
		if ("true".equals(importEnvFlag)) {
			String completePath = (String) session.getAttribute("completePath");

			SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
			// The import result's user object is taken as an SMEnvironment. Its steward name, user
			// name and password go to the page, and isDataStewardChecked and scanFlag are forced
			// to true.
			RequestStatus status = helper.importEnvironment(Integer.parseInt(systemId), sysEnvName, completePath);
			SMEnvironment userObject = (SMEnvironment) status.getUserObject();
			request.setAttribute("dataStewardName", userObject.getDataStewardName());
			request.setAttribute("isDataStewardChecked", true);
			request.setAttribute("scanUserName", userObject.getDatabaseUserName());
			request.setAttribute("scanPwd", userObject.getDatabasePassword());
			request.setAttribute("scanFlag", true);

			request.setAttribute("systemId", systemId);
			request.setAttribute("sysEnvName", sysEnvName);
			request.setAttribute("systemName", systemName);
			request.setAttribute("dbType", dbType);
			request.setAttribute("fromMetadata", "Import");
			request.setAttribute("importEnvFlag", true);

			request.setAttribute("isTableAlreadyExists",
					SystemEnvironmentService.tablesExist(systemId, sysEnvName));
			ExtendableTestCaseService service = new ExtendableTestCaseService();
			request.setAttribute("envTestCasesCount", service.getTestCaseCount(systemId, sysEnvName));
			return mapping.findForward("metadatascan");
		}

		// For CSV environments the tables of the existing spreadsheet environment are listed for
		// the page.
		if ("CSV".equalsIgnoreCase(dbType)) {
			MetaDataLoader metaDataLoader = new MetaDataLoader();
			final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			final String createdBy = userDetails.getUserId();
			request.setAttribute("availTables",
					metaDataLoader.getExistingTablesOfExcelEnv(systemId, sysEnvName, createdBy));
		}

		request.setAttribute("dataStewardName", request.getParameter("dataStewardName"));
		request.setAttribute("isDataStewardChecked", request.getParameter("isDataStewardChecked"));

		request.setAttribute("scanUserName", request.getParameter("scanUserName"));
		request.setAttribute("scanPwd", request.getParameter("scanPwd"));
		request.setAttribute("scanFlag", request.getParameter("scanFlag"));

		request.setAttribute("systemId", systemId);
		request.setAttribute("sysEnvName", sysEnvName);
		request.setAttribute("systemName", systemName);
		request.setAttribute("dbType", dbType);
		request.setAttribute("fromMetadata", request.getParameter("fromMetadata"));
		ExtendableTestCaseService service = new ExtendableTestCaseService();
		request.setAttribute("envTestCasesCount", service.getTestCaseCount(systemId, sysEnvName));
		request.setAttribute("isTableAlreadyExists", SystemEnvironmentService.tablesExist(systemId, sysEnvName));
		return mapping.findForward("metadatascan");
	}

	/**
	 * Tells the page whether credentials are stored for the environment. The reply is
	 * "<saved>:<user name>": "true:dbuser" when both user name and secret are non-empty,
	 * "false:dbuser" without a secret, or "false:" when no user name is stored. Only the user name
	 * and the flag go into the reply.
	 */
	public ActionForward checkUserNameAndPwd(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		sysEnvName = replaceHTMLEscapeCharacters(Base64.decode(sysEnvName));
		sysEnvName = replaceHTMLEscapeCharacters(sysEnvName);
		final SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();

		final SystemEnvironmentForm sysEnvForm = new SystemEnvironmentForm();
		final SystemEnvironmentForm env = SystemEnvironmentService.getSystemEnvironmentForm(sysEnvName, systemId,
				sysEnvForm);

		String isUserNamePwdSaved = "false";
		if (!"".equals(env.getUserName()) && env.getUserName() != null && !"".equals(env.getSecretCode())
				&& env.getSecretCode() != null) {
			isUserNamePwdSaved = "true";
		}

		String str = isUserNamePwdSaved + ":" + (env.getUserName() == null ? "" : env.getUserName());
		request.setAttribute("responseText", str);
		return mapping.findForward("responsepage");
	}

	/**
	 * Lists schemas for the schema scan page. In "single" mode the connection is described by
	 * request parameters; otherwise the stored environment settings are loaded by system id and
	 * Base64 environment name. With scanFlag "scanned", the request's scan credentials replace the
	 * form's, and getSchemaMap gets "MDScan" as an extra argument.
	 */
	public ActionForward loadMetadataSchemas(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {

		final HttpSession session = request.getSession();
		final SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();
		SystemEnvironmentForm sysEnvForm = (SystemEnvironmentForm) form;
		Map<String, String> schemaMap = null;
		final String schemaScanType = request.getParameter("schemaScanType");

		if ("single".equals(schemaScanType)) {
			String driverName = request.getParameter("driverName");
			String url = request.getParameter("url");
			String userName = request.getParameter("userName");
			String password = request.getParameter("password");
			String dataBaseType = request.getParameter("databaseType");
			String sshPort = request.getParameter("sshPort");
			String kerberosPrincipal = request.getParameter("kerberosPrincipal");
			String authenticationType = request.getParameter("authenticationType");
			String ipAddress = request.getParameter("ipAddress");
			sysEnvForm.setUrl(url);
			sysEnvForm.setDriverName(driverName);
			sysEnvForm.setUserName(userName);
			sysEnvForm.setSecretCode(password);
			sysEnvForm.setDataBaseType(dataBaseType);
			sysEnvForm.setAuthenticationType(authenticationType);
			sysEnvForm.setKerberosPrincipal(kerberosPrincipal);
			// sshPort must be a number; a missing or non-numeric value throws
			// NumberFormatException, which is not caught here.
			sysEnvForm.setSshPort(Integer.parseInt(sshPort));
			sysEnvForm.setIpAddress(ipAddress);

		} else {
			String systemId = request.getParameter("systemId");
			String systemEnvName = request.getParameter("systemEnvName");
			// Only systemEnvName is Base64-decoded in this branch; systemId is used as sent.
			systemEnvName = replaceHTMLEscapeCharacters(Base64.decode(systemEnvName));
			SystemEnvironmentForm env = SystemEnvironmentService.getSystemEnvironmentForm(systemEnvName, systemId,
					sysEnvForm);
			sysEnvForm = env;
		}
		String scanType = request.getParameter("scanFlag");

		if ("scanned".equals(scanType)) {
			sysEnvForm.setUserName(request.getParameter("scanUserName"));
			String tempScanPwd = request.getParameter("scanPwd");

			if (null != tempScanPwd && !"".equals(tempScanPwd)) {
				// The scan password arrives Base64-encoded and is decoded only when non-empty.
				tempScanPwd = replaceHTMLEscapeCharacters(Base64.decode(tempScanPwd));
			}
			sysEnvForm.setSecretCode(tempScanPwd);
			schemaMap = systemEnvironmentService.getSchemaMap(sysEnvForm, schemaScanType, "MDScan");
		} else {
			schemaMap = systemEnvironmentService.getSchemaMap(sysEnvForm, schemaScanType);
		}
		request.setAttribute("schemaMap", schemaMap);
		request.setAttribute("sysEnvForm", sysEnvForm);
		request.setAttribute("schemaScanType", schemaScanType);
		request.setAttribute("LoadFlag", "Schemas");
		return mapping.findForward("metadataschemascan");
	}

	/**
	 * Lists the manual table names stored on the environment with a flag for each. The stored
	 * string is split on the field delimiter, quoted with Pattern.quote so that characters such as
	 * "|" match literally, and then sorted and de-duplicated by a TreeSet. Each name maps to
	 * "true" if the environment already holds that table, else "false". Example: "T1|T2|T1" with
	 * delimiter "|" and T1 stored gives {T1=true, T2=false}.
	 */
	public ActionForward loadSAPManualTables(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();
		final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		final SystemEnvironmentForm sysEnvForm = (SystemEnvironmentForm) form;
		List<String> list = new ArrayList<>();
		final List<String> tables = new ArrayList<>();
		final Map<String, String> tablesWithStatus = new TreeMap<>();
		// The stored settings are loaded with the form's Base64 environment name decoded.
		final SystemEnvironmentForm sysEnvTempForm = SystemEnvironmentService
				.getSystemEnvironmentForm(
						replaceHTMLEscapeCharacters(Base64.decode(sysEnvForm.getSysEnvironmentName())),
						sysEnvForm.getSystemId(), sysEnvForm);

		// The list is built only when the stored string contains the delimiter, so a single name
		// without it, such as "T1" with "|", leaves sapTables unset. With no stored delimiter, the
		// whole string becomes one name.
		if (null != sysEnvTempForm.getSapManualTables() && sysEnvTempForm.getSapManualTables()
				.contains(sysEnvTempForm.getFieldDelimiter() == null ? "" : sysEnvTempForm.getFieldDelimiter())) {
			final String sapDelimiter = sysEnvTempForm.getFieldDelimiter() == null ? "" : sysEnvTempForm.getFieldDelimiter();
			list = sapDelimiter.isEmpty() ? Arrays.asList(sysEnvTempForm.getSapManualTables())
					: Arrays.asList(sysEnvTempForm.getSapManualTables().split(Pattern.quote(sapDelimiter)));
			Set<String> tempSet = new TreeSet<>(list);
			final List<TablesVo> allTables = systemEnvironmentHelper.getTables(sysEnvTempForm.getSystemId(),
					sysEnvTempForm.getSysEnvironmentName());
			for (TablesVo tabVo : allTables) {
				tables.add(tabVo.getTableName());
			}
			for (String str : tempSet) {
				if (tables.contains(str)) {
					tablesWithStatus.put(str, "true");
				} else {
					tablesWithStatus.put(str, "false");
				}
			}
			request.setAttribute("sapTables", tablesWithStatus);
			request.setAttribute("LoadFlag", "Tables");
		}
		String del = sysEnvTempForm.getFieldDelimiter() == null ? "" : sysEnvTempForm.getFieldDelimiter();
		request.setAttribute("delimiter", del);
		return mapping.findForward("metadataschemascan");
	}

	/**
	 * Handles an uploaded spreadsheet at completePath, driven by uploadMetadata and importAction.
	 * "deleteExisting" lists the environment's tables for the "delete" page. Header selection
	 * without a header mapping (hdrStr) shows the preview, and skipColumns=true builds the object
	 * tree. Otherwise the selected names are loaded, stored, saved and synced, and for the
	 * advanced template extra properties and business terms are saved too. Failures return a
	 * "false`<report file>`<message>" reply.
	 */
	public ActionForward uploadExcelMetaData(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final HttpSession session = request.getSession();
		final SystemEnvironmentForm environmentForm = (SystemEnvironmentForm) form;
		final String systemId = environmentForm.getSystemId();
		final String sysEnvironmentName = environmentForm.getSysEnvironmentName();
		final String systemName = environmentForm.getSystemName();
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final String createdBy = userDetails.getUserId();
		final String fromMetadata = environmentForm.getFromMetadata();

		final String importViewType = request.getParameter("importViewType");
		final String importAction = request.getParameter("importAction");
		final boolean skipColumns = Boolean.parseBoolean(request.getParameter("skipColumns"));

		// The upload mode may come from the form or, when that is null, from the uploadMetadata
		// parameter.
		String uploadMetadata = environmentForm.getUploadMetaData();
		if (uploadMetadata == null) {
			uploadMetadata = request.getParameter("uploadMetadata");
		}
		final String handleExtendedPropertiesURL = request.getParameter("handleExtendedProperties");
		final String handleComputedColURL = request.getParameter("handleIndexes");
		final String checkValidValuesURL = request.getParameter("handleValidValues");

		final boolean validValuesURLflag = ApplicationUtil.parseBoolean(checkValidValuesURL);
		final boolean extendedPropertiesURLflag = ApplicationUtil.parseBoolean(handleExtendedPropertiesURL);
		final boolean handleComputedColURLflag = ApplicationUtil.parseBoolean(handleComputedColURL);

		boolean isFreshEnvironment = false;
		boolean enableHeader = false;
		boolean skipHeader = false;
		boolean enableUpload = false;
		boolean deleteExisitingTables = false;
		boolean addNew = false;
		boolean updateExisting = Boolean.FALSE;

		final SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();

		final String completePath = (String) session.getAttribute("completePath");

		final String entApiRootPath = request.getParameter("hdrStr");
		final String selectedMetadataList = request.getParameter("selectedMetadataList");
		final String importedFileName = new SaferFile(completePath).getName();
		boolean envValid = true;
		try {
			// Header and action flags apply only in "doInserts" mode. skipHeader needs header mode
			// plus a form value of "1" or "true". The actions map delete to a fresh environment,
			// append to enableUpload, and addNew and updateExisting to their own flags.
			if (uploadMetadata != null && uploadMetadata.equalsIgnoreCase("doInserts")) {
				if (importViewType != null && importViewType.equalsIgnoreCase("enableHeader")) {
					enableHeader = true;
					if (environmentForm.getSkipHeaderSelection() != null && (("1".equals(environmentForm.getSkipHeaderSelection())
							|| "true".equals(environmentForm.getSkipHeaderSelection())))) {
						skipHeader = true;
					}
				}
				if (importAction != null && importAction.equalsIgnoreCase("delete")) {
					isFreshEnvironment = true;
				} else if (importAction != null && importAction.equalsIgnoreCase("append")) {
					enableUpload = true;
				} else if (importAction != null && importAction.equalsIgnoreCase("addNew")) {
					addNew = true;
				} else if (importAction != null && importAction.equalsIgnoreCase("updateExisting")) {
					updateExisting = Boolean.TRUE;
				}
			} else if (uploadMetadata != null && uploadMetadata.equalsIgnoreCase("deleteExisting")) {
				deleteExisitingTables = true;
			}
		} catch (final Exception e) {
			logger.log(Priority.ERROR, e);
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian"));
			request.setAttribute("option", "exp");
			return mapping.findForward("success");
		}

		try {
			RequestStatus requestStatus = null;
			MetaDataLoader metaDataLoader = new MetaDataLoader();
			// The environment's existing spreadsheet tables are read up front. Their values are
			// passed to the loader for the tree, and the map itself goes to the delete page.
			Map availTables = metaDataLoader.getExistingTablesOfExcelEnv(systemId.trim(),
					sysEnvironmentName, createdBy);
			ArrayList arrayList = new ArrayList(availTables.values());

			if (deleteExisitingTables) {
				// Lists the tables of the existing Excel environment for deletion
				final String systemNameFromDb = SystemEnvironmentService.getSystemName(systemId);
				request.setAttribute("availTables", availTables);
				request.setAttribute("systemId", systemId.trim());
				request.setAttribute("systemName", systemNameFromDb);
				request.setAttribute("systemEnv", sysEnvironmentName);
				return mapping.findForward("delete");
			}
			// Example: header mode with an empty hdrStr shows the preview. Once the preview sends
			// hdrStr back, the same mode continues below with those positions.
			if (enableHeader && (null == entApiRootPath || "".equals(entApiRootPath))) {

				request.setAttribute("tableAttribs",
						new DataDictionaryBuilder(completePath).readRows("AllRows", skipHeader));
				request.setAttribute("importFilePath", importedFileName);

				request.setAttribute("envName", sysEnvironmentName);
				request.setAttribute("systemId", systemId.trim());
				request.setAttribute("sysName", systemName);
				request.setAttribute("loginuser", createdBy);

				request.setAttribute("bFreshUpload", Boolean.toString(isFreshEnvironment));
				request.setAttribute("bEnableHeader", Boolean.toString(enableHeader));
				request.setAttribute("bSkipHeader", Boolean.toString(skipHeader));
				request.setAttribute("fromMetadata", String.valueOf(fromMetadata));
				request.setAttribute("bUpdateUpload", Boolean.toString(enableUpload));
				request.setAttribute("deleteExisting", Boolean.toString(deleteExisitingTables));
				request.setAttribute("doInserts", Boolean.toString(addNew));
				request.setAttribute("isFromMM", "false");

				request.setAttribute("option", "preview");
				return mapping.findForward("metadatapreview");
			}
			if (skipColumns) {
				final ExcelUtilHelper excelHelper = new ExcelUtilHelper();
				// Column positions come from the file's header row when hdrStr is empty, else from
				// hdrStr split on "~".
				if (entApiRootPath == null || "".equals(entApiRootPath)) {
					excelHelper.loadHeaderPositions(
							completePath);
				} else {
					excelHelper.loadDelimitedPositions(entApiRootPath,
							"~");
				}
				final DBEnvironment environment = ExcelEnvironmentLoader.loadEnvironment(
						ApplicationUtil.parseInt(systemId), sysEnvironmentName, createdBy, completePath, true,
						excelHelper, skipColumns, arrayList, importViewType);
				environment.setEnvironmentId(environmentForm.getSce_id());
				request.setAttribute("Environment", environment);
				return mapping.findForward("metadatascantree");
			}
			if (skipColumns) {
				return null;
			}
			final ExcelUtilHelper excelHelper = new ExcelUtilHelper();
			if (entApiRootPath == null || "".equals(entApiRootPath)) {
				excelHelper.loadHeaderPositions(
						completePath);
			} else {
				excelHelper.loadDelimitedPositions(entApiRootPath,
						"~");
			}
			// As in the other handlers, "," yields an empty list and skips loading; the success
			// reply then follows because no save helper exists.
			final List<String> modifiedMetadataList = new ArrayList<>(
					Arrays.asList(selectedMetadataList.split(",")));
			DBOperationHelper dbOperationHelper = null;
			DBEnvironment environment = null;
			if (!modifiedMetadataList.isEmpty()) {
				environment = ExcelEnvironmentLoader.loadEnvironment(ApplicationUtil.parseInt(systemId),
						sysEnvironmentName, createdBy, completePath, true, excelHelper, skipColumns,
						modifiedMetadataList, importViewType);

				// The loader may leave an IS_ENV_VALID Boolean in the environment's user data. A
				// false value turns a successful advanced-template save into a failure.
				final HashMap<String, Object> updatedConfig = (HashMap<String, Object>) environment.getUserData();
				if (updatedConfig != null && updatedConfig.containsKey("IS_ENV_VALID")) {
					envValid = ((Boolean) updatedConfig.get("IS_ENV_VALID")).booleanValue();
				}

				try {
					saveUploadFile(environmentForm, completePath);
					environment.setEnvironmentId(environmentForm.getSce_id());
					// The system name from the form is set on the environment's system before
					// saving.
					environment.getSystem().setSystemName(systemName);
					if (environmentForm.isDataStewardChecked()) {
						environment.setDataStewardChecked(environmentForm.isDataStewardChecked());
						environment.setDataStewardName(environmentForm.getDataStewardName());
					}

					// The arguments are fresh, append, addNew, environment, false and
					// updateExisting. The sync thread starts right afterwards, whatever the save
					// result.
					dbOperationHelper = MetaDataLoader.saveEnvironment(isFreshEnvironment, enableUpload, addNew,
							environment, false, updateExisting);
					new Thread(new SyncExcelMetadataTask(this, systemName, sysEnvironmentName)).start();

					// For the advanced template, extra properties are saved only after the
					// environment save succeeded, and business term ids only after the properties
					// succeeded. A failure message from either step replaces the helper's message.
					if (dbOperationHelper.isSuccessful() && importViewType != null
							&& importViewType.equals("advancedTemplate")) {
						SystemEnvironmentHelper envHelper = new SystemEnvironmentHelper();
						envHelper.setUserDetails((UserDetails) session.getAttribute("userDetails"));
						requestStatus = envHelper.saveProperties(ApplicationUtil.parseInt(systemId), environment,
								createdBy, completePath, addNew, updateExisting, enableUpload, isFreshEnvironment,
								false, validValuesURLflag, extendedPropertiesURLflag, handleComputedColURLflag);
						if (requestStatus.isRequestSuccess()) {
							final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
							requestStatus = systemEnvironmentHelper.insertBusinessTermIdsByPath(environment,
									updateExisting, enableUpload);
						}
						if (!requestStatus.isRequestSuccess()) {
							dbOperationHelper.setSuccessful(false);
							dbOperationHelper.setMessage(requestStatus.getStatusMessage());
						} else if (!envValid) {
							dbOperationHelper.setSuccessful(false);
						}
					}

					session.removeAttribute("completePath");
				} catch (final Exception e) {
					logger.log(Priority.ERROR, "Exception Occured during uploadExcelMetaData ", e);
					if (dbOperationHelper == null) {
						dbOperationHelper = new DBOperationHelper();
					}
					dbOperationHelper.setSuccessful(false);
				}
			}

			String msg = "";
			if (dbOperationHelper != null && !dbOperationHelper.isSuccessful()) {
				final String fileExtension = ApplicationUtil.getFileExtension(completePath);
				// The report name is fixed apart from the extension taken from the upload, e.g.
				// "Metadatascan_ErrorFile.xlsx". The report is written into APP_PATH before
				// removeUploadedFile deletes the upload it is copied from.
				final String fileName = "Metadatascan_ErrorFile." + fileExtension;
				final String errorFilePath = ApplicationUtil.APP_PATH + fileName;
				if (importViewType != null && importViewType.equals("advancedTemplate")) {
					// The advanced template's report takes the extra "columns" argument.
					ExcelEnvironmentLoader.writeErrorReport(completePath, errorFilePath, environment, "REMARKS",
							"SUCCESS", "FAILURE: ", "columns");
				} else {
					ExcelEnvironmentLoader.writeErrorReport(completePath, errorFilePath, environment, "REMARKS",
							"SUCCESS", "FAILURE: ");
				}
				request.setAttribute("errPath", fileName);
				ApplicationUtil.removeUploadedFile(session, completePath);
				final String responseText = "false`" + fileName + "`"
						+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadauploadfail");

				request.setAttribute("option", "meta");
				request.setAttribute("responseText", responseText);
				return mapping.findForward("responsepage");
			} else {
				msg = LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susloadmetadatatab") + " - Syncing Mapping(s) Metadata in background ";
				request.setAttribute("responseText", "true`" + msg);
				ApplicationUtil.removeUploadedFile(session, completePath);
				return mapping.findForward("responsepage");
			}

		} catch (final ArrayIndexOutOfBoundsException aex) {
			logger.log(Priority.ERROR, aex);
			final File f = new SaferFile(completePath);
			if (f.exists()) {
				f.delete();
			}
			request.setAttribute("flag", "importExcel");
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadatafilenotmatchdefmetadatatem"));

			request.setAttribute("option", "exp");
			return mapping.findForward("success");
		} catch (final Exception aex) {
			logger.log(Priority.ERROR, aex);
			final File f = new SaferFile(completePath);
			if (f.exists()) {
				f.delete();
			}
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadatafilenotmatchdefmetadatatem"));
			request.setAttribute("option", "exp");
			return mapping.findForward("success");
		}
	}

	/**
	 * Write workbook to response.
	 * 
	 * @param wb
	 *            the wb
	 * @param response
	 *            the response
	 * @param fileName
	 *            the file name
	 */
	private static void writeWorkbookToResponse(final Workbook wb, final HttpServletResponse response,
			final String fileName) {
		// Sends the workbook as a download: the Content-Disposition header names the file
		// <fileName>.xlsx, and the workbook is written straight to the response output stream. An
		// IOException is logged and not rethrown.
		try {
			response.setContentType("Application/download");
			response.setHeader("Content-Disposition", "filename=" + fileName + ".xlsx");
			wb.write(response.getOutputStream());
		} catch (final IOException ex) {
			logger.log(Priority.ERROR, ex);
		}
	}

	/**
	 * Error.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * @return the action forward
	 */
	public ActionForward error(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) {
		// Copies the session's "List" message into the request as "msg" for the "error" page; the
		// session attribute is left in place.
		final HttpSession session = request.getSession();
		request.setAttribute("msg", (String) session.getAttribute("List"));
		return mapping.findForward("error");
	}

	/**
	 * Save upload file.
	 * 
	 * @param systemForm
	 *            the system form
	 * @param saveFilePath
	 *            the save file path
	 */
	@SneakyThrows
	public void saveUploadFile(final SystemEnvironmentForm systemForm, final String saveFilePath) {
		// Reads the file at saveFilePath fully into memory in 1024-byte chunks and stores it
		// through SystemResourceHelper.addModelFile as the model file of the form's system
		// environment. The stored name is the part after the last AMM_FILE_SEPERATOR:
		// "/app/env/model.xml" with "/" gives "model.xml". A path without the separator is kept
		// whole, because lastIndexOf returns -1 and the start becomes 0. @SneakyThrows lets a
		// FileNotFoundException from opening the stream, raised before the try, reach the caller.
		final SystemEnvironmentVO sysEnvVO = new SystemEnvironmentVO();
		final SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		final String fileload = saveFilePath;
		final File crfile = new SaferFile(fileload);
		final FileInputStream in = new FileInputStream(crfile);
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final int RSIZE = 1024;
		final byte[] bbuf = new byte[RSIZE];
		int rlen = 0;
		try {
			// read returns -1 at end of file. Each chunk writes only its rlen bytes, so a final
			// partial chunk adds no stale bytes.
			while ((rlen = in.read(bbuf)) != -1) {
				baos.write(bbuf, 0, rlen);
			}
			in.close();
			final byte[] byteData = baos.toByteArray();
			if (fileload != null && !"".equals(fileload)) {
				sysEnvVO.setModelFile(byteData);
				sysEnvVO.setModelFileName(saveFilePath.substring(
						saveFilePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1, saveFilePath.length()));
				sysEnvVO.setSystemId(systemForm.getSystemId());
				sysEnvVO.setSystemName(systemForm.getSystemName());
				sysEnvVO.setSysEnvironmentName(systemForm.getSysEnvironmentName());
				systemResourceHelper.addModelFile(sysEnvVO);
			}

			baos.flush();
			baos.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load database options.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * @return the action forward
	 */
	@SneakyThrows
	public ActionForward loadDatabaseOptions(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		// Writes the database option definitions as a JSON array straight to the response. Each
		// key value under the SM_DATABASE_OPTIONS key gives an object with Type, KeyId, ValueId
		// and KeyValueId. A "Combo Box" entry also gets DefaultValue and a List of its child
		// values, read with the entry's own id; a "Check Box" entry gets DefaultValue only.
		// findForward("") is returned because the body is already written.
		final ArtifactKeyValueService akvs = new ArtifactKeyValueService();
		final JSONArray jsonArray = new JSONArray();
		final ArtifactKeyValueService obj = new ArtifactKeyValueService();
		final int id = ArtifactKeyValueService.getKeyId("SM_DATABASE_OPTIONS", "SM");
		final List<KeyValue> list = ArtifactKeyValueService.getKeyValues(String.valueOf(id),
				AMMObjectTypes.SM_DATABASE_OPTIONS_ID);
		for (KeyValue keyValue : list) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Type", keyValue.getUIType().toString());
			jsonObject.put("KeyId", keyValue.getKey());
			jsonObject.put("ValueId", keyValue.getValue());
			jsonObject.put("KeyValueId", keyValue.getId());
			if ("Combo Box".equals(keyValue.getUIType().toString())) {
				JSONArray jsonArr = new JSONArray();
				List<KeyValue> keyValues = ArtifactKeyValueService.getKeyValues(String.valueOf(keyValue.getId()),
						AMMObjectTypes.ADS_KEY_VALUE_ID);
				for (KeyValue keyValue2 : keyValues) {
					jsonArr.put(keyValue2.getValue());
				}
				jsonObject.put("DefaultValue",keyValue.getDefaultValue());
				jsonObject.put("List", jsonArr);
			} else if ("Check Box".equals(keyValue.getUIType().toString())) {
				jsonObject.put("DefaultValue",keyValue.getDefaultValue());
			}

			jsonArray.put(jsonObject);
		}

		response.getWriter().write(jsonArray.toString());

		return mapping.findForward("");
	}

	/**
	 * Generate error file.
	 * 
	 * @param name
	 *            the name
	 * @param extension
	 *            the extension
	 * @param content
	 *            the content
	 * @return the string
	 */
	public String generateErrorFile(final String name, final String extension, final String content) {
		// Writes content to APP_PATH/temp/<name>_<current millis>.<extension>, creating the temp
		// directory when needed. It returns the path relative to APP_PATH, e.g.
		// "temp/Metadatascan_ErrorFile_<millis>.txt", which the handlers put into their failure
		// reply. getBytes uses the platform default charset. A write failure is only printed, and
		// the relative path is returned anyway.
		final String path = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "temp";
		final String actualPath = "temp" + ApplicationUtil.AMM_FILE_SEPERATOR + name + "_"
				+ System.currentTimeMillis() + "." + extension;
		try {
			final File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			final String fullPath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + actualPath;
			final byte[] byteData = content.getBytes();
			final FileOutputStream out = new FileOutputStream(fullPath);
			out.write(byteData, 0, byteData.length);
			out.flush();
			out.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return actualPath;
	}

	/**
	 * Import environment.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * @return the action forward
	 */
	public ActionForward importEnvironment(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		ActionForward afw = null;
		afw = checkSessionAndUser(mapping, request);
		if (afw != null)
			return afw;
		RequestStatus requestStatus = new RequestStatus();
		final HttpSession session = request.getSession(false);
		session.getAttribute("userDetails");
		final String completePath = (String) session.getAttribute("completePath");

		String systemId = request.getParameter("systemId");
		String environmentId = request.getParameter("environmentId");
		String envName = request.getParameter("sysEnvironmentName");
		envName = replaceHTMLEscapeCharacters(Base64.decode(envName));
		// The literal "undefined" or a missing value becomes -1, which skips the import. Any other
		// non-numeric value throws NumberFormatException here, before the try.
		final int systemIdInt = (systemId != null && !systemId.equals("undefined")) ? Integer.parseInt(systemId) : -1;
		final int environmentIdInt = (environmentId != null && !environmentId.equals("undefined"))
				? Integer.parseInt(environmentId)
				: -1;
		try {
			// Nothing is imported without a path and a positive system id; the reply then reflects
			// the newly created RequestStatus.
			if (!"".equals(completePath) && null != completePath && systemIdInt > 0) {
				final File uploadedFile = new SaferFile(completePath);
				final SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
				String fileLocation = ((UserDetails) session.getAttribute("userDetails")).getDocPath();

				if ("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(completePath))
						|| "amp".equalsIgnoreCase(ApplicationUtil.getFileExtension(completePath))) {
					String unzipFolder = fileLocation + ApplicationUtil.AMM_FILE_SEPERATOR + "METADATA_XML"
							+ ApplicationUtil.AMM_FILE_SEPERATOR + new Date().getTime();
					final File uploadDir = new SaferFile(
							unzipFolder + ApplicationUtil.AMM_FILE_SEPERATOR
									+ uploadedFile.getName().substring(0, uploadedFile.getName().lastIndexOf('.')));
					ApplicationUtil.unzip(new SaferFile(completePath), uploadDir);
					final File[] extractedFiles = uploadDir.listFiles();
					// Each imported XML file replaces requestStatus and completePath, so the reply
					// and the session describe the last XML file in directory-listing order.
					for (int index = 0; index < extractedFiles.length; index++) {
						final File file = extractedFiles[index];
						final String fName = file.getName();
						// The extension is the text after the last dot; a name without a dot
						// yields the whole name, which does not match "xml".
						final String extension = fName.substring(fName.lastIndexOf(".") + 1, fName.length());
						if (!file.isDirectory() && (extension.equalsIgnoreCase("xml"))) {
							requestStatus = helper.importEnvironment(systemIdInt, envName, file.getPath());
							session.setAttribute("completePath", file.getPath());
						}
					}
				} else {
					requestStatus = helper.importEnvironment(systemIdInt, envName, completePath);
				}
			}

			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("Successfully Imported");
			} else {
				requestStatus.setStatusMessage("Failed to Import XML");
			}

		} catch (Exception e) {
			// An exception is logged, and the reply uses whatever requestStatus held when it was
			// thrown.
			logger.log(Priority.ERROR, ApplicationUtil
					.escapeJava("Exception occcured during importEnvironment with systemId " + systemId), e);
		}
		String responseText = requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage();
		request.setAttribute("responseText", responseText);
		return mapping.findForward("responsepage");
	}

	public ActionForward loadImportEnvSchemas(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		// Lists the schemas of the exported environment file at completePath for the schema scan
		// page. The file is imported through SystemEnvironmentHelper.importEnvironment. The schema
		// names of the resulting SMEnvironment go into a TreeMap with empty values, so they appear
		// sorted and once each.
		ActionForward afw = null;
		afw = checkSessionAndUser(mapping, request);
		if (afw != null)
			return afw;
		final HttpSession session = request.getSession();
		final SystemEnvironmentForm sysEnvForm = (SystemEnvironmentForm) form;
		final String schemaScanType = request.getParameter("schemaScanType");
		final Map<String, String> schemaMap = new TreeMap<>();
		RequestStatus requestStatus;
		SMEnvironment userObject = null;
		String completePath = (String) session.getAttribute("completePath");
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("systemEnvName");
		sysEnvName = replaceHTMLEscapeCharacters(Base64.decode(sysEnvName));
		int systemIdInt = (systemId != null && !systemId.equals("undefined")) ? Integer.parseInt(systemId) : -1;
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		// A systemId of "undefined" becomes -1 and is still passed to importEnvironment here; the
		// result's user object is taken as an SMEnvironment.
		requestStatus = helper.importEnvironment(systemIdInt, sysEnvName, completePath);
		userObject = (SMEnvironment) requestStatus.getUserObject();
		Collection<SMSchema> schemas = userObject.getSchemas();
		if (null != schemas) {
			schemas.stream().forEach(schema -> schemaMap.put(schema.getSchemaName(), ""));
		}
		request.setAttribute("schemaMap", schemaMap);
		request.setAttribute("sysEnvForm", sysEnvForm);
		request.setAttribute("schemaScanType", schemaScanType);
		request.setAttribute("LoadFlag", "Schemas");
		return mapping.findForward("metadataschemascan");
	}

	/**
	 * Resolves both APP_PATH and the given path to canonical form, which removes "." and ".."
	 * parts and follows symbolic links, then checks that the target lies under the base.
	 * Path.startsWith compares whole name elements, so "/data/app2/f" is not inside "/data/app".
	 * Any IOException during resolution counts as outside.
	 */
	private static boolean isInsideAppPath(final String path) {
		try {
			final File base = new File(ApplicationUtil.APP_PATH).getCanonicalFile();
			final File target = new File(path).getCanonicalFile();
			return target.toPath().startsWith(base.toPath());
		} catch (final IOException e) {
			return false;
		}
	}

	/**
	 * @return the logger
	 */
	public static Logger getLogger() {
		// Gives other classes the logger this action uses.
		return logger;
	}

}
