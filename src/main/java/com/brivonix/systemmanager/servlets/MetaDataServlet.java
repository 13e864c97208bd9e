/*
 * Serves the metadata tree screens of a web application through Struts actions. Each action reads
 * request parameters and the session's UserDetails, then calls system, environment, codeset or
 * mapping helpers. It either stores the results as request attributes and returns a named forward,
 * or writes JSON, plain text, XML or an .xlsx workbook straight to the response and returns null
 * or an empty forward. Property pages for systems, environments, tables and columns are built as
 * insertion-ordered maps from localized labels to values, while the save actions parse
 * '$'-separated positional strings back into value objects. getTableObject and getColumnObject
 * normalize table and column records for the report pages, and writeExcelToResponse and
 * forwardToSuccessPage are the shared output paths for downloads.
 */
package com.brivonix.systemmanager.servlets;

import com.Ostermiller.util.Base64;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SmartTokenizer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.CategoryUserHelper;
import unnamed.DataDictionaryBuilder;
import unnamed.EnvironmentProcedures;
import unnamed.SystemEnvironmentService;

/**
 * As a Struts DispatchAction, each public method with the (mapping, form, request, response)
 * signature is an action, picked by name from the request parameter configured on the action
 * mapping. The class keeps no per-request fields, so one instance can serve concurrent requests;
 * getTableObject and getColumnObject are plain public helpers, not actions, because their
 * signatures differ.
 */
public class MetaDataServlet extends DispatchAction
{
	/**
	 * Shared by every action and by the static helpers writeExcelToResponse and
	 * forwardToSuccessPage. It logs at SEVERE and passes only the exception message as the log
	 * parameter, not the throwable itself, so no stack trace reaches the log.
	 */
	private static Logger	logger	= Logger
											.getLogger(MetaDataServlet.class.getName());

	/**
	 * Chooses one of four ways to load the metadata list, tested in a fixed order: configTree=y
	 * wins over isMetadata=false, which wins over isOnlyEnvs=true, and otherwise the full
	 * getAllMetadata() list is used. For example, configTree=Y together with isMetadata=false
	 * still loads the per-user configuration list. The chosen list goes into the "systems"
	 * attribute for the "metadata" forward.
	 */
	public ActionForward getAllValues(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// getSession(false) never creates a session. Its userDetails attribute is dereferenced
		// just below, so this action needs a session that already holds a UserDetails object.
		HttpSession session = request.getSession(false);
		String configFlag = request.getParameter("configTree");
		String isOnlyEnvs = request.getParameter("isOnlyEnvs");
		String from = request.getParameter("isMetadata");
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
		List systems = null;
		// Putting the literal first makes a missing configTree parameter simply fail the test
		// instead of throwing, and the match ignores case, so "Y" and "y" both select the
		// configuration branch.
		if ("y".equalsIgnoreCase(configFlag))
		{
			systems = helper.getAllMetadataByConfiguration(userDetails
					.getUserId());
		}
		else if ("false".equalsIgnoreCase(from))
		{
			SystemEnvironmentService systemservice = new SystemEnvironmentService(
					userDetails);
			systems = systemservice.getAllSystemsMetadata();
		}
		else if ("true".equalsIgnoreCase(isOnlyEnvs))
		{
			// Uses the one-argument overload of getAllMetadata with null, which is a different
			// call from the no-argument overload in the final else branch.
			systems = helper.getAllMetadata(null);
		}
		else
		{
			systems = helper.getAllMetadata();
		}
		request.setAttribute("systems", systems);

		return mapping.findForward("metadata");
	}

	@SneakyThrows
	public ActionForward getMetadataTreeNodes(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		String tabId = request.getParameter("nodeId");
		String tabValue = request.getParameter("type");
		String loggedUser = request.getParameter("loggedUser");
		String type = request.getParameter("envType");
		String configFlag = request.getParameter("configTree");
		SystemEnvironmentService systemEnvironmentServiceObj = new SystemEnvironmentService();
		JSONArray jsonArr = null;
		// Both branches take the same four arguments; configTree=y (any case) reads nodes from the
		// user's configuration tree instead of the full tree.
		if ("y".equalsIgnoreCase(configFlag))
		{
			jsonArr = SystemEnvironmentService.getConfigTreeNodes(
					tabId,
					tabValue,
					loggedUser,
					type);
		}
		else
		{
			jsonArr = SystemEnvironmentService.getTreeNodes(
					tabId,
					tabValue,
					loggedUser,
					type);
		}
		PrintWriter out = response.getWriter();
		// println writes the array's compact JSON text followed by a line separator; nothing else
		// is written, so the body is that JSON alone.
		out.println(jsonArr);
		return mapping.findForward("");
	}

	/**
	 * Carries no data; it only resolves the "contextmenu" forward.
	 */
	public ActionForward loadMDCtxtMenu(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		return mapping.findForward("contextmenu");
	}

	/**
	 * Returns the user's metadata-tree column order and view type as one string "orderKey`viewKey"
	 * in the "responseText" attribute for the "responsepage" forward. The stored column-order
	 * VALUE constant is translated to its matching KEY constant, and anything unrecognized becomes
	 * insert-order ascending. For example, a stored alphabetical-descending value with an empty
	 * view preference yields "<alphabetical descending key>`<entity view key>".
	 */
	public ActionForward getMDColPref(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");

		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		// Both preferences are read for the session user's id under two different preference
		// titles from ApplicationConstants.
		String mDTreeColPref = dbUtilDAO
				.getUserPreference(
						userDetails.getUserId(),
						ApplicationConstants.METADATA_COLUMN_ORDER_TITLE);

		String mDTreeViewPref = dbUtilDAO.getUserPreference(userDetails
				.getUserId(),
				ApplicationConstants.METADATA_VIEW_TYPE_XSD_PREVIEW_OPTION);

		// equals is called on the stored column preference directly, so this chain relies on
		// getUserPreference returning a non-null string for the column-order title; only the view
		// preference is null-checked below.
		if (mDTreeColPref
				.equals(ApplicationConstants.METADATA_COLUMN_ORDER_VALUE_INSERT_ORDER_ASCENDING))
			mDTreeColPref = ApplicationConstants.METADATA_COLUMN_ORDER_KEY_INSERT_ORDER_ASCENDING;
		else if (mDTreeColPref
				.equals(ApplicationConstants.METADATA_COLUMN_ORDER_VALUE_INSERT_ORDER_DESCENDING))
			mDTreeColPref = ApplicationConstants.METADATA_COLUMN_ORDER_KEY_INSERT_ORDER_DESCENDING;
		else if (mDTreeColPref
				.equals(ApplicationConstants.METADATA_COLUMN_ORDER_VALUE_ALPHABETICAL_ORDER_ASCENDING))
			mDTreeColPref = ApplicationConstants.METADATA_COLUMN_ORDER_KEY_ALPHABETICAL_ORDER_ASCENDING;
		else if (mDTreeColPref
				.equals(ApplicationConstants.METADATA_COLUMN_ORDER_VALUE_ALPHABETICAL_ORDER_DESCENDING))
			mDTreeColPref = ApplicationConstants.METADATA_COLUMN_ORDER_KEY_ALPHABETICAL_ORDER_DESCENDING;
		else
			mDTreeColPref = ApplicationConstants.METADATA_COLUMN_ORDER_KEY_INSERT_ORDER_ASCENDING;

		// When a view preference exists, the session's UserDetails is updated as a side effect:
		// the hierarchical flag becomes true only for an exact hierarchical-view key and false for
		// any other value. getMetadataHierarchicalView later reads that flag back. A null or empty
		// preference leaves the flag untouched and reports the entity-view key instead.
		if (mDTreeViewPref != null && mDTreeViewPref.length() != 0)
		{
			boolean isHierarchical = false;
			isHierarchical = mDTreeViewPref
					.equals(ApplicationConstants.METADATA_VIEW_TYPE_KEY_HIERARCHICAL_VIEW);
			userDetails.setMetadataHierarchicalView(isHierarchical);
		}
		else
		{
			mDTreeViewPref = ApplicationConstants.METADATA_VIEW_TYPE_KEY_ENTITY_VIEW;
		}
		// The backtick joins the two keys, so neither key can contain a backtick if the pair is to
		// be split apart again.
		request.setAttribute("responseText", mDTreeColPref + "`"
				+ mDTreeViewPref);

		return mapping.findForward("responsepage");
	}

	/**
	 * Loads the full metadata list with a helper built without user details and shows it on the
	 * "mdtreeconfig" page, the same forward that loadMMMetadataConfigTreeXML uses.
	 */
	public ActionForward configureMDTree(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		List systems = helper.getAllMetadata();
		request.setAttribute("systems", systems);

		return mapping.findForward("mdtreeconfig");
	}

	/**
	 * This method loads the system properties for systems in the Metadata tree
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward getSystems(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// On success the tab id and the XSD-path and database-type display hints are echoed back
		// with the system record. On a failed lookup a localized alert with the system id appended
		// is put in "List" and the "error" forward is used.
		HttpSession session = request.getSession(false);
		String id = request.getParameter("tabId");
		String sysId = request.getParameter("sysId");
		String sysName = request.getParameter("sysName");
		String xsdXPval = request.getParameter("xsdXPval");
		String dbType = request.getParameter("dbTypeName");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		// The lookup takes both the id and the name; a null result is the only failure case
		// handled here.
		SystemDetailsVO sysDetailsVO = helper.getSystems(sysId, sysName);
		if (sysDetailsVO != null)
		{
			request.setAttribute("sysvalues", sysDetailsVO);
			request.setAttribute("id", id);
			request.setAttribute("xsdXPval", xsdXPval);
			request.setAttribute("dbTypeName", dbType);
			request.getRequestDispatcher("systems.jsp");
			return mapping.findForward("system");
		}
		else
		{
			request.setAttribute(
					"List",
					LanguageUtil
							.getLangProperty(
									session,
									"com.ads.mm.stb.alert.exeoccurtosaveuserdet")
							+ sysId);
			return mapping.findForward("error");
		}
	}

	/**
	 * This method loads the Environment properties in the metadata tree
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward getEnvi(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Same pattern as getSystems, but the environment is looked up by system id and
		// environment name, and the result goes to the "environment" forward.
		HttpSession session = request.getSession(false);
		String id = request.getParameter("tabId");
		String systemId = request.getParameter("sysId");
		String env_Name = request.getParameter("envName");
		String xsdXPval = request.getParameter("xsdXPval");
		String dbType = request.getParameter("dbTypeName");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		SystemEnvironmentVO environment = helper.getEnvi(systemId, env_Name);
		if (environment != null)
		{
			request.setAttribute("envvalues", environment);
			request.setAttribute("id", id);
			request.setAttribute("xsdXPval", xsdXPval);
			request.setAttribute("dbTypeName", dbType);
			return mapping.findForward("environment");
		}
		else
		{
			request.setAttribute(
					"List",
					LanguageUtil
							.getLangProperty(
									session,
									"com.ads.mm.stb.alert.exceoccurmetadatasergetenv")
							+ systemId);
			return mapping.findForward("error");
		}
	}

	/**
	 * This method loads the Tables properties in the metadata tree
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward getTables(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Same pattern as getEnvi, keyed by system id, environment name and table name. On success
		// systemId is also stored as an attribute, which getSystems and getEnvi do not do.
		HttpSession session = request.getSession(false);
		String id = request.getParameter("tabId");
		String systemId = request.getParameter("sysId");
		String envName = request.getParameter("envName");
		String tabName = request.getParameter("tabName");
		String xsdXPval = request.getParameter("xsdXPval");
		String dbType = request.getParameter("dbTypeName");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		TablesVo table = helper.getTables(systemId, envName, tabName);

		if (table != null)
		{
			request.setAttribute("tabValues", table);
			request.setAttribute("id", id);
			request.setAttribute("systemId", systemId);
			request.setAttribute("xsdXPval", xsdXPval);
			request.setAttribute("dbTypeName", dbType);
			return mapping.findForward("entity");
		}
		else
		{
			request.setAttribute(
					"List",
					LanguageUtil
							.getLangProperty(
									session,
									"com.ads.mm.stb.alert.exceoccurmetadatasergettab")
							+ systemId);
			return mapping.findForward("error");
		}
	}

	/**
	 * This method to get the Properties details for system, environment, tables
	 * in metadata tree node
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward getProperties(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Performs no lookup: it copies seven request parameters into request attributes under the
		// same names so the "property" page can read them.
		String id = request.getParameter("id");
		String techPro = request.getParameter("techPro");
		String dbType = request.getParameter("dbTypeName");
		String xsdXPval = request.getParameter("xsdXPval");
		String type = request.getParameter("type");
		String business = request.getParameter("business");
		String systemId = request.getParameter("systemId");
		request.setAttribute("id", id);
		request.setAttribute("techPro", techPro);
		request.setAttribute("type", type);
		request.setAttribute("business", business);
		request.setAttribute("systemId", systemId);
		request.setAttribute("dbTypeName", dbType);
		request.setAttribute("xsdXPval", xsdXPval);
		return mapping.findForward("property");
	}

	/**
	 * This method download the metadata template in Excel format.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	@SneakyThrows
	public ActionForward downloadTemplate(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// The UTF-8 writer is opened on the same servlet output stream that writeExcelToResponse
		// later writes the binary workbook to. The writer is only used to print an error message
		// when building or writing the template fails. Closing the writer in finally flushes it
		// and closes the underlying response stream.
		ServletOutputStream out = null;
		OutputStreamWriter oswriter = null;
		PrintWriter writer = null;
		HttpSession session = request.getSession(false);

		SystemEnvironmentService systemService = new SystemEnvironmentService();
		Workbook workbook = null;
		// The content type is set before any bytes are written. The Content-Disposition header
		// with the file name is added later by writeExcelToResponse.
		response.setContentType("application/download");
		out = response.getOutputStream();
		oswriter = new OutputStreamWriter(out, "UTF8");
		writer = new PrintWriter(oswriter);
		try
		{
			workbook = systemService.createTemplateWorkbook();
			writeExcelToResponse(workbook, response, "MetaData_Template");
		}
		catch (Exception e)
		{
			// The localized error text goes through ESAPI's JavaScript encoder before it is
			// printed, so quotes and control characters reach the response in escaped form.
			writer.println(ESAPI
					.encoder()
					.encodeForJavaScript(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			writer.close();
		}
		finally
		{
			writer.close();
			oswriter.close();
		}
		return mapping.findForward("");
	}

	/**
	 * This method download the DataDictionary.xlsx for selected environments
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	@SneakyThrows
	public ActionForward downloadDataDictionaryTemplate(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Builds and downloads a data-dictionary workbook for one environment. nodeId must hold at
		// least three colon-separated parts: environment name, system name and system id. For
		// example, "DEV:Sales System:42" gives the file
		// "Sales_System_42_DataDictionary_Template.xlsx". The tables and columns for that
		// environment, as visible to the session user, are fetched and passed to
		// DataDictionaryBuilder.
		HttpSession session = request.getSession(false);
		ServletOutputStream out = null;
		PrintWriter writer = null;
		OutputStreamWriter oswriter = null;
		String nodeId = null;
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();

		try
		{
			// The writer is created first, inside the try, so the catch block can report any later
			// failure through it, including a malformed nodeId.
			out = response.getOutputStream();
			oswriter = new OutputStreamWriter(out, "UTF8");
			writer = new PrintWriter(oswriter);

			nodeId = request.getParameter("nodeId");
			// split is run once per part. A nodeId with fewer than three parts throws
			// ArrayIndexOutOfBoundsException, which the catch below turns into the localized error
			// text.
			String envName = nodeId.split(":")[0];
			String systemName = nodeId.split(":")[1];
			String systemId = nodeId.split(":")[2];
			response.setContentType("application/download");

			List tableNamesList = null;
			UserDetails userDetails = (UserDetails) session
					.getAttribute("userDetails");
			tableNamesList = helper.getTableAndColumnForEnvironment(
					systemId,
					envName,
					userDetails.getUserId());
			DataDictionaryBuilder dataDictionaryBuilderobj = new DataDictionaryBuilder();

			Workbook workbook = dataDictionaryBuilderobj
					.buildDataDictionaryWorkbook(tableNamesList);
			// Spaces in the system name and id become underscores before the name is passed on,
			// and writeExcelToResponse also HTML-encodes it and appends ".xlsx".
			writeExcelToResponse(
					workbook,
					response,
					systemName.replaceAll(" ", "_") + "_"
							+ systemId.replaceAll(" ", "_")
							+ "_DataDictionary_Template");
		}
		catch (Exception e)
		{
			writer.println(ESAPI
					.encoder()
					.encodeForJavaScript(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			writer.close();
		}
		finally
		{
			// Null checks are needed because getOutputStream or the writer constructor may fail
			// before these variables are set.
			if (writer != null)
				writer.close();
			if (oswriter != null)
				oswriter.close();
		}
		return mapping.findForward("");
	}

	/**
	 * Builds a SELECT statement to preview a table's rows. The statement, the raw reports string
	 * and the optional preview credentials go to the view, and the action picks a forward based on
	 * whether either credential is usable. "reports" is a colon-separated string: its fourth field
	 * is the table name, and fields 3, 2 and 0 plus the database type are passed to
	 * getColumnsForTables to get the column list.
	 */
	public ActionForward previewRecords(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		String reports = request.getParameter("reports");
		String query = "";
		String database = request.getParameter("check");
		String previewUsername = request.getParameter("previewUsername");
		String previewPassword = request.getParameter("previewPassword");
		String[] splitString = reports.split(":");
		String tabName = "";
		SystemEnvironmentHelper s = new SystemEnvironmentHelper();
		if (reports != null)
		{
			// Cases 0 to 4 each consume one token and only case 3 keeps it. StringTokenizer drops
			// empty fields while String.split keeps them, so tabName equals splitString[3] only
			// when no field before it is empty.
			StringTokenizer st = new StringTokenizer(reports, ":");
			int i = 0;
			while (st.hasMoreTokens())
			{
				switch (i)
				{
					case 0:
						st.nextToken();
						break;
					case 1:
						st.nextToken();
						break;
					case 2:
						st.nextToken();
						break;
					case 3:
						tabName = st.nextToken();
						break;
					case 4:
						st.nextToken();
						break;
				}
				i++;
			}
		}
		if (reports == null)
		{
			reports = "";
		}
		String attValues = s.getColumnsForTables(
				splitString[3],
				splitString[2],
				splitString[0],
				database);
		// The column list is upper-cased for every database type except Sybase; the comparisons
		// ignore case, so "sybase" and "ORACLE" match too.
		if (!database.equalsIgnoreCase("Sybase"))
		{
			attValues = attValues.toUpperCase();
		}
		// For Oracle, the part before the last dot is wrapped in double quotes and the rest is
		// kept as is. For example, "hr.EMP" becomes "\"hr\".EMP" and the query becomes SELECT
		// <cols> FROM "hr".EMP. A name without a dot is used unchanged.
		if (database.equalsIgnoreCase("Oracle"))
		{

			StringBuilder sb = new StringBuilder();
			if (tabName.lastIndexOf(".") != -1)
			{
				sb.append("\"").append(
						tabName.substring(
								0,
								tabName.lastIndexOf(".")))
						.append("\"");
				sb
						.append(".")
						.append(
								tabName
										.substring(
												tabName
														.lastIndexOf(".") + 1,
												tabName.length()));
			}
			else
			{
				sb.append(tabName);
			}
			query = "SELECT ".concat(attValues).concat(" FROM ").concat(
					sb.toString());
		}
		else
		{
			query = "SELECT ".concat(attValues).concat(" FROM ").concat(tabName);
		}
		// The query text and both credentials are exposed to the forwarded page as request
		// attributes.
		request.setAttribute("query", query);
		request.setAttribute("reports", reports);
		request.setAttribute("userName", previewUsername);
		request.setAttribute("password", previewPassword);
		// && binds tighter than ||, so this reads as (username usable) OR (password usable). A
		// value is usable when it is non-empty, non-null and not the literal "undefined".
		// "".equalsIgnoreCase(null) is false, so a null value gets past the first test and is then
		// rejected by the != null check. For example, username "scott" with password "undefined"
		// still picks "previewwithuserpassword".
		if (!"".equalsIgnoreCase(previewUsername)
				&& previewUsername != null
				&& !"undefined".equals(previewUsername)
				|| !"".equalsIgnoreCase(previewPassword)
				&& previewPassword != null
				&& !"undefined".equals(previewPassword))
		{
			return mapping.findForward("previewwithuserpassword");
		}
		else
			return mapping.findForward("preview");
	}

	/**
	 * This method forwards to the upload page with the selected system details.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward uploadSysMD(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Delegates unchanged, so the uploadSysMD and uploadMD action names lead to the same
		// upload page with the same attributes.
		return uploadMD(mapping, form, request, response);
	}

	/**
	 * This method forwards to the upload page with the selected system details.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward uploadMD(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Only echoes five request parameters as attributes for the "upload" forward; nothing is
		// validated or looked up.
		String operation = request.getParameter("operation");
		String systemId = request.getParameter("systemId");
		String systemName = request.getParameter("sysName");
		String systemEnvName = request.getParameter("sysEnvName");
		String fromMetadata = request.getParameter("fromMetadata");
		request.setAttribute("operation", operation);
		request.setAttribute("systemId", systemId);
		request.setAttribute("sysName", systemName);
		request.setAttribute("sysEnvName", systemEnvName);
		request.setAttribute("fromMetadata", fromMetadata);
		return mapping.findForward("upload");
	}

	public ActionForward getEnvGapAnalysis(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Prepares the environment gap-analysis page. A missing or empty isCheckBoxEnable defaults
		// to "exportAll" and is stored as "treeType". The project list comes from
		// MappingHelper.getMapTreeForExport with the user's application settings and the
		// "GAPANALYSISTREE" tree type. The other parameters are echoed back unchanged.
		String systemId = request.getParameter("systemId");
		String systemName = request.getParameter("systemName");
		String environmentName = request.getParameter("envName");
		String tabName = request.getParameter("tableName");
		String colName = request.getParameter("columnName");
		String id = request.getParameter("id");
		HttpSession session = request.getSession(false);
		String mapCriteria = request.getParameter("mapcriteria");
		String isCheckBoxEnable = request.getParameter("isCheckBoxEnable");
		if (isCheckBoxEnable == null || isCheckBoxEnable.length() == 0)
		{
			isCheckBoxEnable = "exportAll";
		}

		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		// The user's application settings come from the session's UserDetails, so a logged-in
		// session is required here.
		ApplicationSettingsVO appSettingsVo = userDetails.getAppSettingsVo();

		MappingHelper mappingHelper = new MappingHelper();

		List list = MappingHelper.getMapTreeForExport(
				appSettingsVo,
				"GAPANALYSISTREE",
				null);

		request.setAttribute("mapcriteria", mapCriteria);
		request.setAttribute("treeType", isCheckBoxEnable);
		request.setAttribute("projectVoList", list);
		request.setAttribute("systemId", systemId);
		request.setAttribute("systemName", systemName);
		request.setAttribute("envName", environmentName);
		request.setAttribute("tableName", tabName);
		request.setAttribute("columnName", colName);
		request.setAttribute("id", id);
		return mapping.findForward("envgapanalysis");
	}

	public ActionForward getCodesetMapGrid(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Looks up the codeset map id only when a map name is given. Otherwise "mapid" is stored
		// as null, and the grid page receives that null together with the viewMapsFlag value.
		String catId = request.getParameter("codeMapCategoryId");
		String codeMapKey = request.getParameter("codeMapName");
		String codeMapVersion = request.getParameter("codeMapVersion");
		String viewAllFlag = request.getParameter("viewMapsFlag");
		String mapid = null;
		// "".equals(null) is false, so a null name gets past the first test and is then stopped by
		// the null check; only a non-empty name reaches the lookup.
		if (!"".equals(codeMapKey) && codeMapKey != null)
		{
			CategoryUserHelper helper = new CategoryUserHelper();
			mapid = CategoryUserHelper.getCodesetMapId(
					catId,
					codeMapKey,
					codeMapVersion);
		}
		request.setAttribute("mapid", mapid);
		request.setAttribute("viewMapsFlag", viewAllFlag);
		return mapping.findForward("codesetmapgrid");
	}

	/**
	 * This method is used to get maximum published codeSetMap ID by giving
	 * category ID and mapping name.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward getMaxPublishedCodeMapIdVersionByNameId(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Returns the id of the highest published version of the named map within the category as
		// plain responseText; whatever the static lookup returns, including null, is stored as is.
		String categoryId = request.getParameter("codeMapCategoryId");
		String mapName = request.getParameter("codeMapName");
		CategoryUserHelper helper = new CategoryUserHelper();
		String mapId = CategoryUserHelper
				.getMaxPublishedVersionId(categoryId, mapName);
		request.setAttribute("responseText", mapId);
		return mapping.findForward("responsepage");
	}

	/**
	 * This method forwards to the advanced properties page with the selected
	 * node details.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward getAdvancedProperties(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Copies six request parameters into attributes under the same names for the
		// "advancedproperties" page, which later requests the grid through
		// getAdvancedPropertiesGrid or getSysAdvancedPropertiesGrid.
		String systemId = request.getParameter("sysId");
		String systemName = request.getParameter("sysName");
		String environMentName = request.getParameter("sysEnvName");
		String tableName = request.getParameter("tableName");
		String itemImageNode = request.getParameter("itemImageNode");
		String userData = request.getParameter("userData");
		request.setAttribute("sysId", systemId);
		request.setAttribute("sysName", systemName);
		request.setAttribute("sysEnvName", environMentName);
		request.setAttribute("tableName", tableName);
		request.setAttribute("itemImageNode", itemImageNode);
		request.setAttribute("userData", userData);
		return mapping.findForward("advancedproperties");
	}

	public ActionForward getSysAdvancedPropertiesGrid(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Delegates unchanged to getCommonAdvancedProperties, as getAdvancedPropertiesGrid does,
		// so both action names produce the same grid.
		return getCommonAdvancedProperties(
				mapping,
				form,
				request,
				response);
	}

	public ActionForward getAdvancedPropertiesGrid(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		return getCommonAdvancedProperties(
				mapping,
				form,
				request,
				response);
	}

	/**
	 * This method is used to get system advanced properties by giving system
	 * Id,system name and user data as a parameter
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward getCommonAdvancedProperties(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Builds a report whose depth depends on userData. "SYSTEM" loads every environment of the
		// system with all tables and columns. "ENVIRONMENT" loads one environment, optionally
		// limited to the user's configuration tree. "SYNONYM", "TABLE" or "VIEW" loads a single
		// table. The three tests are separate ifs, but their values cannot overlap, so at most one
		// report attribute is set. userData must be present, because equalsIgnoreCase is called on
		// it directly.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String systemId = request.getParameter("sysId");
		String systemName = request.getParameter("sysName");
		String environMentName = request.getParameter("sysEnvName");
		String tableName = request.getParameter("tableName");
		String itemImageNode = request.getParameter("itemImageNode");
		String userData = request.getParameter("userData");
		String configFlag = request.getParameter("configTree");
		SystemEnvironmentService systemEnvironmentObj = new SystemEnvironmentService();
		ProjectSystemsVo projectSystemsVo = new ProjectSystemsVo();
		SystemEnvironmentVO systemEnvironmentVO = new SystemEnvironmentVO();
		EnvironmentsVo environmentsVo = new EnvironmentsVo();
		TablesVo tablesVO = new TablesVo();
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		TableAttributesVo tableAttributesVO = new TableAttributesVo();
		TableColumnVo tableColVO = new TableColumnVo();
		SystemDetailsVO systemDetailsVO = new SystemDetailsVO();
		List<TablesVo> tableList = new ArrayList<TablesVo>();
		List<SystemEnvironmentVO> environmentVOList = new ArrayList<SystemEnvironmentVO>();
		// The system records and the system's environment list are fetched for every userData
		// value, but only the SYSTEM branch reads them.
		List systemList = SystemEnvironmentService
				.getSystemDetailsList(systemId);
		String dbTypeName = "";
		List environmentList = helper.getSystemTableEnvironments(systemId);
		// For each system record, every environment name of the system is looked up again as a
		// full environment record. Its database type is reduced to an image-path key, and each of
		// its tables is loaded through getTableObject with that key as the image prefix. For
		// example, an XSD environment gives its tables the path "xsd/table.png".
		if (userData.equalsIgnoreCase("SYSTEM"))
		{
			for (int i = 0; i < systemList.size(); i++)
			{

				systemDetailsVO = (SystemDetailsVO) systemList.get(i);

				for (int j = 0; j < environmentList.size(); j++)
				{
					String environName = ((EnvironmentsVo) environmentList
							.get(j)).getEnvironmentName();
					systemEnvironmentVO = helper.getEnvi(systemId, environName);
					String tempDBTypeName = systemEnvironmentVO
							.getDataBaseType();
					// Key mapping, ignoring case: XSD→xsd, CWM_XMI_v1.1→cwm, ERWin→erwin,
					// MDB→access, JSON→json, DSV→dsv, CSV→excel, XMI→xmi, and anything
					// else→database. getDataBaseType must return a non-null value for these
					// comparisons.
					if (tempDBTypeName.equalsIgnoreCase("XSD"))
					{
						dbTypeName = "xsd";
					}
					else if (tempDBTypeName.equalsIgnoreCase("CWM_XMI_v1.1"))
					{
						dbTypeName = "cwm";
					}
					else if (tempDBTypeName.equalsIgnoreCase("ERWin"))
					{
						dbTypeName = "erwin";
					}
					else if (tempDBTypeName.equalsIgnoreCase("MDB"))
					{
						dbTypeName = "access";
					}
					else if (tempDBTypeName.equalsIgnoreCase("JSON"))
					{
						dbTypeName = "json";
					}
					else if (tempDBTypeName.equalsIgnoreCase("DSV"))
					{
						dbTypeName = "dsv";
					}
					else if (tempDBTypeName.equalsIgnoreCase("CSV"))
					{
						dbTypeName = "excel";
					}
					else if (tempDBTypeName.equalsIgnoreCase("XMI"))
					{
						dbTypeName = "xmi";
					}
					else
					{
						dbTypeName = "database";
					}
					// The environment's raw type is overwritten with the key, so the report page
					// sees "excel" rather than "CSV".
					systemEnvironmentVO.setDataBaseType(dbTypeName);

					List systemenvTables = helper
							.getTableswithEnvironments(
									systemEnvironmentVO
											.getSysEnvironmentName(),
									systemId);

					for (int k = 0; k < systemenvTables.size(); k++)
					{
						projectSystemsVo = (ProjectSystemsVo) systemenvTables
								.get(k);
						tablesVO = getTableObject(
								systemId,
								systemEnvironmentVO.getSysEnvironmentName(),
								projectSystemsVo.getTabName(),
								dbTypeName);
						tableList.add(tablesVO);
					}
					// The filled list is attached first and then replaced by a fresh one, so each
					// environment keeps its own table list instead of sharing one growing list.
					systemEnvironmentVO.setTablesList(tableList);
					environmentVOList.add(systemEnvironmentVO);
					tableList = new ArrayList<TablesVo>();
				}
				// environmentVOList is created once before the outer loop, so the same list object
				// is attached to each system record.
				systemDetailsVO.setEnvList(environmentVOList);
			}
			// The attribute holds the system record from the last iteration of the outer loop.
			request.setAttribute("systemsReport", systemDetailsVO);
		}
		// Uses the same type-to-key mapping as the SYSTEM branch, with the CSV and JSON tests in a
		// different order, which does not change the result. With configTree=y the tables are
		// limited to the session user's configuration. Table images here use the itemImageNode
		// parameter as the path prefix, not the derived key.
		if (userData.equalsIgnoreCase("ENVIRONMENT"))
		{
			systemEnvironmentVO = helper.getEnvi(systemId, environMentName);
			String tempDBTypeName = systemEnvironmentVO.getDataBaseType();
			if (tempDBTypeName.equalsIgnoreCase("XSD"))
			{
				dbTypeName = "xsd";
			}
			else if (tempDBTypeName.equalsIgnoreCase("CWM_XMI_v1.1"))
			{
				dbTypeName = "cwm";
			}
			else if (tempDBTypeName.equalsIgnoreCase("ERWin"))
			{
				dbTypeName = "erwin";
			}
			else if (tempDBTypeName.equalsIgnoreCase("MDB"))
			{
				dbTypeName = "access";
			}
			else if (tempDBTypeName.equalsIgnoreCase("CSV"))
			{
				dbTypeName = "excel";
			}
			else if (tempDBTypeName.equalsIgnoreCase("JSON"))
			{
				dbTypeName = "json";
			}
			else if (tempDBTypeName.equalsIgnoreCase("DSV"))
			{
				dbTypeName = "dsv";
			}
			else if (tempDBTypeName.equalsIgnoreCase("XMI"))
			{
				dbTypeName = "xmi";
			}
			else
			{
				dbTypeName = "database";
			}
			systemEnvironmentVO.setDataBaseType(dbTypeName);
			List systemenvTables = null;
			if ("y".equalsIgnoreCase(configFlag))
			{
				systemenvTables = helper
						.getTableswithEnvironmentsByConfiguration(
								systemEnvironmentVO.getSysEnvironmentName(),
								systemId,
								userId);
			}
			else
			{
				systemenvTables = helper.getTableswithEnvironments(
						systemEnvironmentVO.getSysEnvironmentName(),
						systemId);
			}
			for (int k = 0; k < systemenvTables.size(); k++)
			{
				projectSystemsVo = (ProjectSystemsVo) systemenvTables.get(k);
				tablesVO = getTableObject(
						systemId,
						systemEnvironmentVO.getSysEnvironmentName(),
						projectSystemsVo.getTabName(),
						itemImageNode);
				tableList.add(tablesVO);
			}
			systemEnvironmentVO.setTablesList(tableList);
			// The first enabled setting decides the label: the system version gives "(<version>)",
			// the user-based label gives "(<versionLabel>)", and otherwise the label stays empty.
			// For example, version 3 with the system version setting on shows "(3)".
			String versionStr = "";
			if (userDetails.getAppSettingsVo().isSmVersionLabel())
				versionStr = "(" + systemEnvironmentVO.getVersion() + ")";
			else if (userDetails.getAppSettingsVo().isUserBasedEnvVersionLabel())
				versionStr = "(" + systemEnvironmentVO.getVersionLabel() + ")";
			else if (userDetails.getAppSettingsVo().isNoEnvVersionLabel())
				versionStr = "";

			request.setAttribute("version", versionStr);

			request.setAttribute("environmentReport", systemEnvironmentVO);
		}
		// Table-level nodes use the environment and table names straight from the request, and
		// itemImageNode as the image prefix.
		if (userData.equalsIgnoreCase("SYNONYM")
				|| userData.equalsIgnoreCase("TABLE")
				|| userData.equalsIgnoreCase("VIEW"))
		{
			tablesVO = getTableObject(
					systemId,
					environMentName,
					tableName,
					itemImageNode);
			request.setAttribute("tableReport", tablesVO);
		}
		// All identifying parameters are echoed back so the grid page can rebuild its context
		// whichever branch ran.
		request.setAttribute("sysId", systemId);
		request.setAttribute("sysName", systemName);
		request.setAttribute("sysEnvName", environMentName);
		request.setAttribute("tableName", tableName);
		request.setAttribute("itemImageNode", itemImageNode);
		request.setAttribute("userData", userData);
		return mapping.findForward("advancedpropertiesgrid");
	}

	/**
	 * This method download the metadata template in Excel format.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	@SneakyThrows
	public ActionForward downloadMDTemplate(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Streams the metadata template workbook and uses the success page for errors. The inner
		// catch covers workbook creation: it logs, stores the localized failure text in "List",
		// forwards through forwardToSuccessPage and returns findForward(null) so Struts adds no
		// forward of its own. The outer catch covers stream and write errors and forwards without
		// setting "List", so the success page shows forwardToSuccessPage's default text.
		ServletOutputStream out = null;
		PrintWriter writer = null;
		OutputStreamWriter oswriter = null;
		HttpSession session = request.getSession(false);

		SystemEnvironmentService systemService = new SystemEnvironmentService();
		Workbook workbook = null;
		try
		{
			// The writer wraps the same servlet stream that the workbook is written to; closing it
			// in finally closes that stream.
			out = response.getOutputStream();
			oswriter = new OutputStreamWriter(out, "UTF8");
			writer = new PrintWriter(oswriter);
			try
			{
				workbook = systemService.createTemplateWorkbook();
			}
			catch (Exception e)
			{
				logger.log(
						Level.SEVERE,
						"Exception at downloadMDTemplate Method ",
						e
								.getMessage());

				String messages = LanguageUtil
						.getLangProperty(
								session,
								"com.ads.mm.stb.alert.fileuploadnotsuccess");
				request.setAttribute("List", messages);
				forwardToSuccessPage(request, response);
				// Returning from inside the try still runs the finally block, so the writers are
				// closed on this path too.
				return mapping.findForward(null);
			}
			writeExcelToResponse(workbook, response, "MetaData_Template");
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Exception at downloadMDTemplate Method ", e
					.getMessage());
			String Messages = LanguageUtil
					.getLangProperty(
							session,
							"com.ads.mm.stb.alert.metadauploadfail");
			forwardToSuccessPage(request, response);
		}
		finally
		{
			if (writer != null)
				writer.close();
			if (oswriter != null)
				oswriter.close();
		}
		return mapping.findForward(null);
	}

	/**
	 * Sets an attachment header whose file name is the ESAPI HTML-encoded docName plus ".xlsx",
	 * then writes the workbook to the response output stream. For example, "MetaData_Template"
	 * becomes "attachment;filename=MetaData_Template.xlsx". Callers set the content type
	 * themselves. An IOException is logged and swallowed, so callers continue as if the download
	 * succeeded.
	 */
	private static void writeExcelToResponse(
			Workbook resultWorkbook,
			HttpServletResponse response,
			String docName)
	{
		try
		{
			response.setHeader(
					"Content-Disposition",
					"attachment;filename="
							+ ESAPI.encoder().encodeForHTML(docName) + ".xlsx");
			// getOutputStream may be called more than once on the same response and returns the
			// same stream, so this write goes through the stream that callers may already have
			// wrapped in a writer.
			resultWorkbook.write(response.getOutputStream());
		}
		catch (IOException e)
		{
			logger.log(
					Level.SEVERE,
					"Exception at sendExcelToUser Method ",
					e.getMessage());
		}
	}

	/**
	 * This method forwards to SuccessPage "Successpage.jsp".
	 *
	 * @param request
	 * @param response
	 */
	private static void forwardToSuccessPage(
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Forwards to Successpage.jsp with option=exp. The localized "document attached" text is
		// used only when no "List" attribute exists yet, so a message set earlier by the caller
		// wins. ServletException and IOException from the forward are logged and not rethrown.
		try
		{
			HttpSession session = request.getSession(false);
			String Messages = LanguageUtil
					.getLangProperty(
							session,
							"com.ads.mm.stb.alert.docsuccessattach");
			if (request.getAttribute("List") == null)
				request.setAttribute("List", Messages);
			RequestDispatcher requestDispatcherobj = request
					.getRequestDispatcher("Successpage.jsp?option=exp");
			requestDispatcherobj.forward(request, response);
		}
		catch (ServletException e)
		{
			logger.log(
					Level.SEVERE,
					"Exception at sendResponse Method ",
					e.getMessage());
		}
		catch (IOException e)
		{
			logger.log(
					Level.SEVERE,
					"Exception at sendResponse Method ",
					e.getMessage());
		}
	}

	/**
	 * This method forwards to loading the System properties on metadata Advance
	 * find search properties page.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward loadSystemProperties(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Builds the system property page as an ordered map from localized label to value.
		// LinkedHashMap keeps rows in insertion order, and because keys are the translated labels,
		// two labels that translate to the same text would collapse into one row. "technical"
		// fills systemHm for "systemtechnical", "business" fills systemBusHm for "systembusiness",
		// and any other propType on a found system falls through to findForward(null). propType
		// must be present, because equalsIgnoreCase is called on it.
		HttpSession session = request.getSession(false);
		String id = request.getParameter("tabId");
		String sysId = request.getParameter("sysId");
		String sysName = request.getParameter("sysName");
		String propertiesType = request.getParameter("propType");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		SystemDetailsVO sysDetailsVO = helper.getSystems(sysId, sysName);
		Map<String, String> systemHm = new LinkedHashMap<String, String>();
		Map<String, String> systemBusHm = new LinkedHashMap<String, String>();
		if (sysDetailsVO != null)
		{
			// The tab id is stored before the type check, so it is set even when propType matches
			// neither branch.
			request.setAttribute("id", id);
			if (propertiesType.equalsIgnoreCase("technical"))
			{
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabsysid"),
						sysDetailsVO.getSystemId());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabsysname"),
						sysDetailsVO.getSystemName());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabserplt"),
						sysDetailsVO.getServerPlatForm());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabosver"),
						sysDetailsVO.getServerOSVersion());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabspcinst"),
						sysDetailsVO.getSpecialInstructions());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabdbplt"),
						sysDetailsVO.getDBMSPlatform());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabdbver"),
						sysDetailsVO.getDBMSVersion());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabfilemgt"),
						sysDetailsVO.getFileMgtSysType());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabfileloc"),
						sysDetailsVO.getFileLocation());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabesbplt"),
						sysDetailsVO.getEsbPlatFormType());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabesgmgrname"),
						sysDetailsVO.getEsbQManager());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabrelease"),
						sysDetailsVO.getRelease());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabtotnotab"),
						sysDetailsVO.getTotalNumTables());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabtotdbsize"),
						sysDetailsVO.getTotalDBSize());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabdef"),
						sysDetailsVO.getEndOfDayDefinition());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabdailybatchextwin"),
						sysDetailsVO.getDailyBatchExtractWin());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabangnouser"),
						sysDetailsVO.getAvgNumUsers());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabavgconcueuser"),
						sysDetailsVO.getAvgNumOfConcurrentUsers());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabownname"),
						sysDetailsVO.getOwnerFullName());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabowntelno"),
						sysDetailsVO.getOwnerTelNumber());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabownemail"),
						sysDetailsVO.getOwnerEmailAdd());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabmodifyby"),
						sysDetailsVO.getModifiedBy());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabmodifytime"),
						sysDetailsVO.getModifiedDatetime());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabcreateby"),
						sysDetailsVO.getCreatedBy());
				systemHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabcreatetime"),
						sysDetailsVO.getCreatedDatetime());
				request.setAttribute("systemHm", systemHm);
				return mapping.findForward("systemtechnical");
			}
			else if (propertiesType.equalsIgnoreCase("business"))
			{
				systemBusHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabsysdesc"),
						sysDetailsVO.getSystemDescr());
				systemBusHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabbusdesc"),
						sysDetailsVO.getBusinessPurpose());
				systemBusHm.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.datastewardname"),
						sysDetailsVO.getDataStewardName());
				request.setAttribute("systemBusHm", systemBusHm);
				return mapping.findForward("systembusiness");
			}
		}
		else
		{
			// A failed lookup reuses the same alert key as getSystems, with the system id
			// appended.
			request.setAttribute(
					"List",
					LanguageUtil
							.getLangProperty(
									session,
									"com.ads.mm.stb.alert.exeoccurtosaveuserdet")
							+ sysId);
			return mapping.findForward("error");
		}
		return mapping.findForward(null);
	}

	/**
	 * This method forwards to environment technical and business properties
	 * based on selection.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward loadSystemEnvProperties(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Same structure as loadSystemProperties for an environment found by system id and name.
		// "technical" builds envTechProps, "business" builds envBusProps, and other propType
		// values on a found environment return findForward(null).
		HttpSession session = request.getSession(false);
		String id = request.getParameter("tabId");
		String systemId = request.getParameter("sysId");
		String env_Name = request.getParameter("envName");
		String propertiesType = request.getParameter("propType");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		SystemEnvironmentVO environmentVO = helper.getEnvi(systemId, env_Name);
		Map<String, String> envTechProps = new LinkedHashMap<String, String>();
		Map<String, String> envBusProps = new LinkedHashMap<String, String>();
		if (environmentVO != null)
		{
			request.setAttribute("id", id);
			if (propertiesType.equalsIgnoreCase("technical"))
			{
				envTechProps.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbenvname"),
						environmentVO.getSysEnvironmentName());
				envTechProps
						.put(
								LanguageUtil
										.getLangProperty(
												session,
												"com.ads.mm.stb.mapdbtabenvtype"),
								environmentVO.getSysEnvironmentType());
				envTechProps.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabsysname"),
						environmentVO.getSystemName());
				envTechProps.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabserplt"),
						environmentVO.getServerPlatForm());
				envTechProps.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabosver"),
						environmentVO.getServerOSVersion());
				envTechProps.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabins"),
						environmentVO.getSpecialApprovalContvyInstructions());
				envTechProps.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabipaddr"),
						environmentVO.getIpAddress());
				envTechProps.put(LanguageUtil.getLangProperty(
						session,
						"com.ads.mm.stb.mapdbtabport"), environmentVO
						.getPort());
				envTechProps.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabdbname"),
						environmentVO.getDBMSName());
				envTechProps.put(LanguageUtil.getLangProperty(
						session,
						"com.ads.mm.stb.mapdbtabdbschema"), environmentVO
						.getDBMSInstanceSchema());
				envTechProps.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabenvnote"),
						environmentVO.getEnvironmentNotes());
				envTechProps.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabmodifyby"),
						environmentVO.getLastModifiedBy());
				envTechProps
						.put(
								LanguageUtil
										.getLangProperty(
												session,
												"com.ads.mm.stb.mapdbtabmodifytime"),
								environmentVO.getLastModifiedDateTime());
				envTechProps.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabcreateby"),
						environmentVO.getCreatedBy());
				envTechProps
						.put(
								LanguageUtil
										.getLangProperty(
												session,
												"com.ads.mm.stb.mapdbtabcreatetime"),
								environmentVO.getCreatedDateTime());
				// Rows appear in insertion order: environment identity first, then platform,
				// connection and database details, notes, and finally the modified and created
				// audit values.
				request.setAttribute("envTechProps", envTechProps);
				return mapping.findForward("envtechnical");
			}
			else if (propertiesType.equalsIgnoreCase("business"))
			{
				envBusProps
						.put(
								LanguageUtil
										.getLangProperty(
												session,
												"com.ads.mm.stb.mapdbtabintenuse"),
								environmentVO.getEnvIntendedUseDescr());
				envBusProps.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.datastewardname"),
						environmentVO.getDataStewardName());
				request.setAttribute("envBusProps", envBusProps);
				return mapping.findForward("envbusiness");
			}
		}
		else
		{
			// An unknown environment reports the same alert key used for systems, with the system
			// id appended.
			request.setAttribute(
					"List",
					LanguageUtil
							.getLangProperty(
									session,
									"com.ads.mm.stb.alert.exeoccurtosaveuserdet")
							+ systemId);
			return mapping.findForward("error");
		}
		return mapping.findForward(null);
	}

	/**
	 * This method forwards to loading the Column properties on Search preference
	 * based TechProps Business Properties
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward loadColumnProperties(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Decodes the column's properties and lays them out for one property tab. techPro is
		// Base64-decoded, HTML escapes are replaced, and the result is parsed as a JSON object.
		// Each field is read by its constant key and passed through replaceJSONSpeclChars. "-1000"
		// becomes an empty string, and for many fields so does the text "null". Flag fields turn
		// "-1000" and "N" into "0", and some also turn "Y" into "1". The result is an ordered
		// label map for "coltechnical" or "colbusiness".
		HttpSession session = request.getSession(false);
		String id = request.getParameter("id");
		String techPro = request.getParameter("techPro");
		String dbType = request.getParameter("dbTypeName");
		String xsdXPval = request.getParameter("xsdXPval");
		String type = request.getParameter("type");
		String propertiesType = request.getParameter("propType");
		UserDetails userdetailsobj = (UserDetails) session
				.getAttribute("userDetails");
		ApplicationSettingsVO appSettingsVO = userdetailsobj.getAppSettingsVo();

		techPro = ApplicationUtil.replaceHTMLEscapeCharacters(Base64
				.decode(techPro));
		// JSONObject.get throws JSONException for a missing key, so every key read below with get
		// must be present in the decoded object; only the SDI classification fields and the SCE id
		// are guarded.
		JSONObject jsonObject = new JSONObject(techPro);

		String tableName = ApplicationUtil.replaceJSONSpeclChars(jsonObject
				.get(ApplicationConstants.JSON_METADATA_TABLE_NAME).toString());
		// Only "-1000" is cleared here. A JSON null comes back as JSONObject.NULL, whose toString
		// is "null", so a null table name shows as the text "null"; fields below that also test
		// for "null" clear it.
		if (tableName.equalsIgnoreCase("-1000"))
		{
			tableName = "";
		}
		String columnName = ApplicationUtil.replaceJSONSpeclChars(jsonObject
				.get(ApplicationConstants.JSON_METADATA_ATT_NAME).toString());
		if (columnName.equalsIgnoreCase("-1000"))
		{
			columnName = "";
		}
		String columnType = ApplicationUtil.replaceJSONSpeclChars(jsonObject
				.get(ApplicationConstants.JSON_METADATA_DATATYPE).toString());
		if (columnType.equalsIgnoreCase("-1000"))
		{
			columnType = "";
		}
		String dataDomain = ApplicationUtil.replaceJSONSpeclChars(jsonObject
				.get(ApplicationConstants.JSON_METADATA_COL_DATA_DOMAIN)
				.toString());
		if (dataDomain.equalsIgnoreCase("-1000")
				|| dataDomain.equalsIgnoreCase("null"))
		{
			dataDomain = "";
		}
		String length = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
				ApplicationConstants.JSON_METADATA_LENGTH).toString());
		if (length.equalsIgnoreCase("-1000"))
		{
			length = "";
		}
		String precision = ApplicationUtil.replaceJSONSpeclChars(jsonObject
				.get(ApplicationConstants.JSON_METADATA_PRESCISION).toString());
		if (precision.equalsIgnoreCase("-1000"))
		{
			precision = "";
		}
		String defaultVal = ApplicationUtil.replaceJSONSpeclChars(jsonObject
				.get(ApplicationConstants.JSON_METADATA_DB_DEFAULT_VALUE)
				.toString());
		if (defaultVal.equalsIgnoreCase("-1000")
				|| defaultVal.equalsIgnoreCase("null"))
		{
			defaultVal = "";
		}

		String etldefaultVal = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject
						.get(
								ApplicationConstants.JSON_METADATA_ETL_DEFAULT_VALUE)
						.toString());
		if (etldefaultVal.equalsIgnoreCase("-1000")
				|| etldefaultVal.equalsIgnoreCase("null"))
		{
			etldefaultVal = "";
		}
		String identityFlag = ApplicationUtil.replaceJSONSpeclChars(jsonObject
				.get(ApplicationConstants.JSON_METADATA_IDENTITY_FLAG)
				.toString());
		// "-1000" and "N" both become "0"; any other value, including "Y", is shown unchanged.
		if (identityFlag.equalsIgnoreCase("-1000"))
		{
			identityFlag = "0";
		}
		if (identityFlag.equalsIgnoreCase("N"))
		{
			identityFlag = "0";
		}
		String systemName = ApplicationUtil.replaceJSONSpeclChars(jsonObject
				.get(ApplicationConstants.JSON_METADATA_SYSTEMNAME).toString());
		if (systemName.equalsIgnoreCase("-1000"))
		{
			systemName = "";
		}
		String environmentName = ApplicationUtil.replaceJSONSpeclChars(jsonObject
				.get(ApplicationConstants.JSON_METADATA_ENV_NAME).toString());
		if (environmentName.equalsIgnoreCase("-1000"))
		{
			environmentName = "";
		}
		String columnDefinition = ApplicationUtil.replaceJSONSpeclChars(jsonObject
				.get(ApplicationConstants.JSON_METADATA_COL_DEF).toString());
		if (columnDefinition.equalsIgnoreCase("-1000")
				|| columnDefinition.equalsIgnoreCase("null"))
		{
			columnDefinition = "";
		}
		String columnComments = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject.get(
						ApplicationConstants.JSON_METADATA_COL_COMMENTS)
						.toString());
		if (columnComments.equalsIgnoreCase("-1000")
				|| columnComments.equalsIgnoreCase("null"))
		{
			columnComments = "";
		}
		// The created and modified audit values are shown exactly as decoded: neither "-1000" nor
		// "null" is cleared for them.
		String createdTime = ApplicationUtil.replaceJSONSpeclChars(jsonObject
				.get(ApplicationConstants.JSON_METADATA_CREATED_TIME)
				.toString());
		String modifiedBy = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
				ApplicationConstants.JSON_METADATA_MODIFIED_BY).toString());
		String modifiedTime = ApplicationUtil.replaceJSONSpeclChars(jsonObject
				.get(ApplicationConstants.JSON_METADATA_MODIFIED_TIME)
				.toString());
		String createdBy = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
				ApplicationConstants.JSON_METADATA_CREATEDBY).toString());
		String nullableFlag = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject.get(
						ApplicationConstants.JSON_METADATA_COL_NULLABLE_FLAG)
						.toString());
		if (nullableFlag.equalsIgnoreCase("-1000"))
		{
			nullableFlag = "0";
		}
		if (nullableFlag.equalsIgnoreCase("N"))
		{
			nullableFlag = "0";
		}
		String minValue = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
				ApplicationConstants.JSON_METADATA_MIN_VALUE).toString());
		if (minValue.equalsIgnoreCase("-1000")
				|| minValue.equalsIgnoreCase("null"))
		{
			minValue = "";
		}
		String maxValue = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
				ApplicationConstants.JSON_METADATA_MAX_VALUE).toString());
		if (maxValue.equalsIgnoreCase("-1000")
				|| maxValue.equalsIgnoreCase("null"))
		{
			maxValue = "";
		}
		String percent_null_value = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject.get(
						ApplicationConstants.JSON_METADATA_PERCENT_NULL_VALUE)
						.toString());
		if (percent_null_value.equalsIgnoreCase("-1000")
				|| percent_null_value.equalsIgnoreCase("null"))
		{
			percent_null_value = "";
		}
		String columnScale = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject.get(
						ApplicationConstants.JSON_METADATA_COL_SCALE)
						.toString());
		if (columnScale.equalsIgnoreCase("-1000")
				|| columnScale.equalsIgnoreCase("null"))
		{
			columnScale = "";
		}
		String primaryKeyFlag = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject.get(
						ApplicationConstants.JSON_METADATA_PRIMARY_KEY_FLAG)
						.toString());
		if (primaryKeyFlag.equalsIgnoreCase("-1000"))
		{
			primaryKeyFlag = "0";
		}

		if (primaryKeyFlag.equalsIgnoreCase("N"))
		{
			primaryKeyFlag = "0";
		}
		String natural_key_flag = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject.get(
						ApplicationConstants.JSON_METADATA_NATURAL_KEY_FLAG)
						.toString());
		if (natural_key_flag.equalsIgnoreCase("-1000"))
		{
			natural_key_flag = "0";
		}

		if (natural_key_flag.equalsIgnoreCase("N"))
		{
			natural_key_flag = "0";
		}
		String foreignKeyFlag = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject.get(
						ApplicationConstants.JSON_METADATA_FOREIGN_KEY_FLAG)
						.toString());
		if (foreignKeyFlag.equalsIgnoreCase("-1000"))
		{
			foreignKeyFlag = "0";
		}

		if (foreignKeyFlag.equalsIgnoreCase("N"))
		{
			foreignKeyFlag = "0";
		}
		String fkTableName = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject.get(
						ApplicationConstants.JSON_METADATA_FK_TABLE_NAME)
						.toString());
		if (fkTableName.equalsIgnoreCase("-1000")
				|| fkTableName.equalsIgnoreCase("null"))
		{
			fkTableName = "";
		}
		String fkColumnName = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject.get(
						ApplicationConstants.JSON_METADATA_FK_COLUMN_NAME)
						.toString());
		if (fkColumnName.equalsIgnoreCase("-1000")
				|| fkColumnName.equalsIgnoreCase("null"))
		{
			fkColumnName = "";
		}
		String logicalColumnName = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject.get(
						ApplicationConstants.JSON_METADATA_LOGICAL_COLUMN_NAME)
						.toString());
		if (logicalColumnName.equalsIgnoreCase("-1000")
				|| logicalColumnName.equalsIgnoreCase("null"))
		{
			logicalColumnName = "";
		}
		String sdiFlag = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
				ApplicationConstants.JSON_METADATA_SDI_FLAG).toString());
		// Mapped to "0"/"1": "-1000" and "N" become "0", "Y" becomes "1", and any other value
		// passes through. Gap analysis and business key below follow the same rule.
		if (sdiFlag.equalsIgnoreCase("-1000"))
		{
			sdiFlag = "0";
		}
		else if (sdiFlag.equalsIgnoreCase("N"))

		{
			sdiFlag = "0";
		}
		else if (sdiFlag.equalsIgnoreCase("Y"))
		{
			sdiFlag = "1";
		}

		String sdiDescription = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject.get(
						ApplicationConstants.JSON_METADATA_SDI_DECRIPTION)
						.toString());
		if (sdiDescription.equalsIgnoreCase("-1000")
				|| sdiDescription.equalsIgnoreCase("null"))
		{
			sdiDescription = "";
		}
		String sdiCalssId = null;
		// isNull is true both for a missing key and for a JSON null, so in either case sdiCalssId
		// stays Java null instead of throwing.
		if (!jsonObject
				.isNull(ApplicationConstants.JSON_METADATA_SDI_CLASSIFICATION_ID))
		{
			sdiCalssId = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
					ApplicationConstants.JSON_METADATA_SDI_CLASSIFICATION_ID)
					.toString());
			if (sdiCalssId.equalsIgnoreCase("-1000")
					|| sdiCalssId.equalsIgnoreCase("null"))
			{
				sdiCalssId = "";
			}

		}
		String sdiCalssification = null;
		if (!jsonObject
				.isNull(ApplicationConstants.JSON_METADATA_SDI_CLASSIFICATION))
		{
			sdiCalssification = ApplicationUtil.replaceJSONSpeclChars(jsonObject
					.get(ApplicationConstants.JSON_METADATA_SDI_CLASSIFICATION)
					.toString());
			if (sdiCalssification.equalsIgnoreCase("-1000")
					|| sdiCalssification.equalsIgnoreCase("null"))
			{
				sdiCalssification = "";
			}

		}
		String userDef1 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
				ApplicationConstants.JSON_METADATA_USERDEF1).toString());
		if (userDef1.equalsIgnoreCase("-1000")
				|| userDef1.equalsIgnoreCase("null"))
		{
			userDef1 = "";
		}
		String userDef2 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
				ApplicationConstants.JSON_METADATA_USERDEF2).toString());
		if (userDef2.equalsIgnoreCase("-1000")
				|| userDef2.equalsIgnoreCase("null"))
		{
			userDef2 = "";
		}
		String userDef3 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
				ApplicationConstants.JSON_METADATA_USERDEF3).toString());
		if (userDef3.equalsIgnoreCase("-1000")
				|| userDef3.equalsIgnoreCase("null"))
		{
			userDef3 = "";
		}
		String userDef4 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
				ApplicationConstants.JSON_METADATA_USERDEF4).toString());
		if (userDef4.equalsIgnoreCase("-1000")
				|| userDef4.equalsIgnoreCase("null"))
		{
			userDef4 = "";
		}
		String userDef5 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
				ApplicationConstants.JSON_METADATA_USERDEF5).toString());
		if (userDef5.equalsIgnoreCase("-1000")
				|| userDef5.equalsIgnoreCase("null"))
		{
			userDef5 = "";
		}
		String usedGapAnalysisFlg = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject.get(
						ApplicationConstants.JSON_METADATA_USED_IN_GAP_ANALYSIS)
						.toString());
		if (usedGapAnalysisFlg.equalsIgnoreCase("-1000"))
		{
			usedGapAnalysisFlg = "0";
		}
		else if (usedGapAnalysisFlg.equalsIgnoreCase("N"))
		{
			usedGapAnalysisFlg = "0";
		}
		else if (usedGapAnalysisFlg.equalsIgnoreCase("Y"))
		{
			usedGapAnalysisFlg = "1";
		}
		String userDef6 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
				ApplicationConstants.JSON_METADATA_USERDEF6).toString());
		if (userDef6.equalsIgnoreCase("-1000")
				|| userDef6.equalsIgnoreCase("null"))
		{
			userDef6 = "";
		}
		String userDef7 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
				ApplicationConstants.JSON_METADATA_USERDEF7).toString());
		if (userDef7.equalsIgnoreCase("-1000")
				|| userDef7.equalsIgnoreCase("null"))
		{
			userDef7 = "";
		}
		String userDef8 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
				ApplicationConstants.JSON_METADATA_USERDEF8).toString());
		if (userDef8.equalsIgnoreCase("-1000")
				|| userDef8.equalsIgnoreCase("null"))
		{
			userDef8 = "";
		}
		String userDef9 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
				ApplicationConstants.JSON_METADATA_USERDEF9).toString());
		if (userDef9.equalsIgnoreCase("-1000")
				|| userDef9.equalsIgnoreCase("null"))
		{
			userDef9 = "";
		}
		String userDef10 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get(
				ApplicationConstants.JSON_METADATA_USERDEF10).toString());
		if (userDef10.equalsIgnoreCase("-1000")
				|| userDef10.equalsIgnoreCase("null"))
		{
			userDef10 = "";
		}
		String columnClass = ApplicationUtil.replaceJSONSpeclChars(jsonObject
				.get(ApplicationConstants.JSON_METADATA_COLUMN_CLASS)
				.toString());
		if (columnClass.equalsIgnoreCase("-1000")
				|| columnClass.equalsIgnoreCase("null"))
		{
			columnClass = "";
		}
		String columnAlias = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject.get(
						ApplicationConstants.JSON_METADATA_COLUMN_ALIAS)
						.toString());
		if (columnAlias.equalsIgnoreCase("-1000")
				|| columnAlias.equalsIgnoreCase("null"))
		{
			columnAlias = "";
		}
		// This key is a string literal rather than an ApplicationConstants entry, so a rename of
		// the JSON field has to be matched here by hand.
		String dataStewardName = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject.get("DATA_STEWARD_NAME")
						.toString());
		if (dataStewardName.equalsIgnoreCase("-1000")
				|| dataStewardName.equalsIgnoreCase("null"))
		{
			dataStewardName = "";
		}

		String sceId = "";
		// has is checked instead of isNull, so a missing key leaves sceId as "", while a JSON null
		// yields "null" and is then cleared to "".
		if (jsonObject.has(ApplicationConstants.JSON_METADATA_SCE_ID))
		{
			sceId = ApplicationUtil.replaceJSONSpeclChars(jsonObject
					.get(ApplicationConstants.JSON_METADATA_SCE_ID).toString());
			if ("-1000".equalsIgnoreCase(sceId)
					|| "null".equalsIgnoreCase(sceId))
			{
				sceId = "";
			}
		}

		String businessKeyFlag = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject.get(
						ApplicationConstants.JSON_METADATA_BUSINESS_KEY_FLAG)
						.toString());
		if (businessKeyFlag.equalsIgnoreCase("-1000"))
		{
			businessKeyFlag = "0";
		}
		else if (businessKeyFlag.equalsIgnoreCase("N"))
		{
			businessKeyFlag = "0";
		}
		else if (businessKeyFlag.equalsIgnoreCase("Y"))
		{
			businessKeyFlag = "1";
		}
		String columndef = (String) request.getAttribute("business");
		if (columndef != null)
		{
			columndef = columndef.replaceAll("[\n\r]", " ");
			columndef = columndef.replace("(", "\\(");
			columndef = columndef.replace(")", "\\)");
			columndef = columndef.replace(">", "&gt;");
			columndef = columndef.replace("<", "&lt;");
		}

		String fileStartingPosition = ApplicationUtil
				.replaceJSONSpeclChars(jsonObject.get(
						ApplicationConstants.JSON_METADATA_FILE_STARTING_POSITION)
						.toString());
		if (fileStartingPosition.equalsIgnoreCase("-1000")
				|| fileStartingPosition.equalsIgnoreCase("null"))
		{
			fileStartingPosition = "";
		}

		LinkedHashMap<String, String> propHm = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> busPropHm = new LinkedHashMap<String, String>();
		// Adds the technical rows in a fixed display order from system name down to foreign-key
		// column. The XPath row is added only for XSD or JSON types, then the file starting
		// position. sceId travels as a separate attribute, not as a row.
		if (propertiesType.equalsIgnoreCase("technical"))
		{
			propHm.put(LanguageUtil.getLangProperty(
					session,
					"com.ads.mm.stb.mapdbtabsysname"), systemName);
			propHm.put(
					LanguageUtil
							.getLangProperty(
									session,
									"com.ads.mm.stb.mapdatarepenvname"),
					environmentName);
			propHm.put(LanguageUtil.getLangProperty(
					session,
					"com.ads.mm.stb.mapdatareptabname"), tableName);
			propHm.put(
					LanguageUtil
							.getLangProperty(
									session,
									"com.ads.mm.stb.mapimpactanacolname"),
					columnName);
			propHm.put(LanguageUtil
					.getLangProperty(
							session,
							"com.ads.mm.stb.coldatatype"), columnType);
			propHm.put(
					LanguageUtil
							.getLangProperty(
									session,
									"com.ads.mm.stb.coldatadomain"),
					dataDomain);
			propHm.put(LanguageUtil
					.getLangProperty(
							session,
							"com.ads.mm.stb.collength"), length);
			propHm
					.put(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.colprecision"),
							precision);
			propHm.put(LanguageUtil.getLangProperty(
					session,
					"com.ads.mm.stb.colscale"), columnScale);
			propHm
					.put(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.coldbdefaultvalue"),
							defaultVal);
			propHm.put(LanguageUtil.getLangProperty(
					session,
					"com.ads.mm.stb.colidentityflagyrn"), identityFlag);
			propHm
					.put(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.colnullableflagyrn"),
							nullableFlag);
			propHm
					.put(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.percentnullvalue"),
							percent_null_value);
			propHm
					.put(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.naturalkeyflagyrn"),
							natural_key_flag);
			propHm.put(LanguageUtil
					.getLangProperty(
							session,
							"com.ads.mm.stb.minvalue"), minValue);
			propHm.put(LanguageUtil
					.getLangProperty(
							session,
							"com.ads.mm.stb.maxvalue"), maxValue);
			propHm.put(LanguageUtil.getLangProperty(
					session,
					"com.ads.mm.stb.mapdbtabmodifyby"), modifiedBy);
			propHm
					.put(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.mapdbtabmodifytime"),
							modifiedTime);
			propHm.put(LanguageUtil.getLangProperty(
					session,
					"com.ads.mm.stb.mapdbtabcreateby"), createdBy);
			propHm
					.put(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.mapdbtabcreatetime"),
							createdTime);
			propHm
					.put(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.primarykeyflagyrn"),
							primaryKeyFlag);
			propHm.put(LanguageUtil
					.getLangProperty(
							session,
							"com.ads.mm.stb.coletldefaultvalue"),

			etldefaultVal);

			propHm
					.put(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.foreignkeyflag"),
							foreignKeyFlag);
			propHm.put(LanguageUtil.getLangProperty(
					session,
					"com.ads.mm.stb.fktablename"), fkTableName);
			propHm.put(LanguageUtil.getLangProperty(
					session,
					"com.ads.mm.stb.fkcolumnname"), fkColumnName);
			// The null check protects the comparison. The XPath value itself is the raw xsdXPval
			// parameter, which may be null.
			if (dbType != null
					&& (dbType.equalsIgnoreCase("XSD") || dbType
							.equalsIgnoreCase("JSON")))
			{
				propHm
						.put(
								LanguageUtil
										.getLangProperty(
												session,
												"com.ads.mm.stb.mapdbtabxpath"),
								xsdXPval);
			}

			propHm.put(
					LanguageUtil.getLangProperty(
							session,
							"com.ads.mm.stb.filestartingposition"),
					fileStartingPosition);

			request.setAttribute("propHm", propHm);
			request.setAttribute("sceId", sceId);
			return mapping.findForward("coltechnical");
		}
		else if (propertiesType.equalsIgnoreCase("business"))
		{
			busPropHm
					.put(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.mapdbcoldefcomment"),
							columnDefinition);
			busPropHm
					.put(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.mapdbcolcomments"),
							columnComments);
			busPropHm.put(LanguageUtil.getLangProperty(
					session,
					"com.ads.mm.stb.mapdbtablogicalcolname"),
					logicalColumnName);
			busPropHm.put(LanguageUtil.getLangProperty(
					session,
					"com.ads.mm.stb.mapdbtabsdiflag"), sdiFlag);
			// The classification row and the sdiClassId attribute are added only when the JSON has
			// a non-null classification, so both are missing for unclassified columns.
			if (!jsonObject
					.isNull(ApplicationConstants.JSON_METADATA_SDI_CLASSIFICATION))
			{
				busPropHm.put(LanguageUtil.getLangProperty(
						session,
						"com.ads.mm.stb.mapdbtabsdiclass"), sdiCalssification);
				request.setAttribute("sdiClassId", sdiCalssId);
			}
			busPropHm.put(LanguageUtil.getLangProperty(
					session,
					"com.ads.mm.stb.mapdbtabsdidesc"), sdiDescription);
			busPropHm
					.put(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.mapdbtabsusedingapanlys"),
							usedGapAnalysisFlg);
			busPropHm
					.put(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.mapdbtabscolumnclass"),
							columnClass);
			busPropHm
					.put(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.mapdbtabscolumnalias"),
							columnAlias);
			busPropHm
					.put(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.mapdbtabsbusinesskeyflag"),
							businessKeyFlag);

			busPropHm.put(
					LanguageUtil.getLangProperty(
							session,
							"com.ads.mm.stb.colsflexfdsud1"),
					userDef1);
			busPropHm.put(
					LanguageUtil.getLangProperty(
							session,
							"com.ads.mm.stb.colsflexfdsud2"),
					userDef2);
			busPropHm.put(
					LanguageUtil.getLangProperty(
							session,
							"com.ads.mm.stb.colsflexfdsud3"),
					userDef3);
			busPropHm.put(
					LanguageUtil.getLangProperty(
							session,
							"com.ads.mm.stb.colsflexfdsud4"),
					userDef4);
			busPropHm.put(
					LanguageUtil.getLangProperty(
							session,
							"com.ads.mm.stb.colsflexfdsud5"),
					userDef5);
			busPropHm.put(
					LanguageUtil.getLangProperty(
							session,
							"com.ads.mm.stb.colsflexfdsud6"),
					userDef6);
			busPropHm.put(
					LanguageUtil.getLangProperty(
							session,
							"com.ads.mm.stb.colsflexfdsud7"),
					userDef7);
			busPropHm.put(
					LanguageUtil.getLangProperty(
							session,
							"com.ads.mm.stb.colsflexfdsud8"),
					userDef8);
			busPropHm.put(
					LanguageUtil.getLangProperty(
							session,
							"com.ads.mm.stb.colsflexfdsud9"),
					userDef9);
			busPropHm.put(
					LanguageUtil.getLangProperty(
							session,
							"com.ads.mm.stb.colsflexfdsud10"),
					userDef10);
			busPropHm
					.put(
							LanguageUtil
									.getLangProperty(
											session,
											"com.ads.mm.stb.datastewardname"),
							dataStewardName);
			request.setAttribute("busPropHm", busPropHm);
			return mapping.findForward("colbusiness");
		}
		// Reached only when propType is neither "technical" nor "business".
		return mapping.findForward(null);

	}

	/**
	 * This method is used to save TechProperties of selected column.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	@SneakyThrows
	public ActionForward saveColTechProperties(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Saves one column's technical and business properties from a single positional string.
		// "fields" is Base64-decoded, HTML escapes are replaced, and the text is split on "$".
		// Tokens 0 to 42 fill a TableColumnVo that already holds the column's identity from the
		// request. After saving, dependent mapping specs are refreshed, and the response is plain
		// text, with a null return so Struts forwards nowhere.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		String systemId = request.getParameter("systemId");
		String sysName = request.getParameter("systemName");
		String systemEnvName = request.getParameter("systemEnvName");
		String tabName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		String colId = request.getParameter("columnId");
		String techPropsStr = request.getParameter("fields");
		StringBuilder procedureText = new StringBuilder();
		EnvironmentProcedures procObj = new EnvironmentProcedures();
		MappingSpecDao mappingspecdao = new MappingSpecDao();
		PrintWriter writer = null;
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		techPropsStr = ApplicationUtil
				.replaceHTMLEscapeCharacters(Base64
						.decode(techPropsStr));
		// Unlike saveTableBusProps, the whole string is decoded once before splitting, so the
		// decoded values themselves must not contain "$".
		SmartTokenizer st = new SmartTokenizer(techPropsStr, "$");
		int i = 0;
		TableColumnVo tableColVO = new TableColumnVo();
		tableColVO.setSystemId(systemId);
		tableColVO.setSysEnvName(systemEnvName);
		tableColVO.setTableName(tabName);
		tableColVO.setColumnName(columnName);
		tableColVO.setStcmid(colId);
		// Positions are fixed: the value's meaning depends only on its index, so the client must
		// send every field in this exact order, including fields that are not stored.
		while (st.hasMoreTokens())
		{
			switch (i)
			{
				case 0:
					String colDataType = st.nextToken();
					tableColVO.setColumnDataType(colDataType);
					break;
				case 1:
					String colDataDomain = st.nextToken();
					tableColVO.setColumnDataDomain(colDataDomain);
					break;
				case 2:
					String colLength = st.nextToken();
					tableColVO.setColumnLength(colLength);
					break;
				case 3:
					String colPrecision = st.nextToken();
					tableColVO.setColumnPrecision(colPrecision);
					break;
				case 4:
					String colScale = st.nextToken();
					tableColVO.setColumnScale(colScale);
					break;
				case 5:
					String colDbDefaultValue = st.nextToken();
					tableColVO.setColumnDBDefaultValue(colDbDefaultValue);
					break;
				case 6:
					// For identity, nullable, natural key, primary key and SDI, only the exact
					// token "1" becomes "Y"; "0", an empty token or anything else becomes "N".
					String identityFlag = st.nextToken();
					if (identityFlag.equalsIgnoreCase("1"))
					{
						identityFlag = "Y";
					}
					else
					{
						identityFlag = "N";
					}
					tableColVO.setColumnIdentityFlag(identityFlag);
					break;
				case 7:
					String nullableFlag = st.nextToken();
					if (nullableFlag.equalsIgnoreCase("1"))
					{
						nullableFlag = "Y";
					}
					else
					{
						nullableFlag = "N";
					}
					tableColVO.setIsNullable(nullableFlag);
					break;
				case 8:
					String percentNullValue = st.nextToken();
					tableColVO.setPercentNullValue(percentNullValue);
					break;

				case 9:
					String naturalKeyFlag = st.nextToken();
					if (naturalKeyFlag.equalsIgnoreCase("1"))
					{
						naturalKeyFlag = "Y";
					}
					else
					{
						naturalKeyFlag = "N";
					}
					tableColVO.setNaturalKeyFlag(naturalKeyFlag);
					break;
				case 10:
					String minValue = st.nextToken();
					tableColVO.setMinValue(minValue);
					break;
				case 11:
					String maxValue = st.nextToken();
					tableColVO.setMaxValue(maxValue);
					break;
				case 12:
					// The last-modified user always comes from the session, whatever token 12
					// holds. Tokens 13, 15, 18, 19 and 20 are read but not stored; reading them
					// keeps every later position aligned.
					String modifiedBy = st.nextToken();
					tableColVO.setLastModifiedBy(userName);
					break;
				case 13:
					String modifiedDate = st.nextToken();
					break;
				case 14:
					String createdBy = st.nextToken();
					tableColVO.setCreatedBy(createdBy);
					break;
				case 15:
					String createdDate = st.nextToken();
					break;
				case 16:
					String primaryKeyFlag = st.nextToken();
					if (primaryKeyFlag.equalsIgnoreCase("1"))
					{
						primaryKeyFlag = "Y";
					}
					else
					{
						primaryKeyFlag = "N";
					}
					tableColVO.setIsPrimaryKey(primaryKeyFlag);
					break;
				case 17:
					String etldefaultValue = st.nextToken();
					tableColVO.setColumnETLDefaultValue(etldefaultValue);
					break;
				case 18:
					String fkTabName = st.nextToken();
					break;
				case 19:
					String fkColName = st.nextToken();
					break;
				case 20:
					String logicalColName = st.nextToken();
					break;
				case 21:
					String filePos = st.nextToken();
					tableColVO.setFileStartingPosition(filePos);
					break;
				case 22:
					String columnDef = st.nextToken();
					tableColVO.setColumnDefination(columnDef);
					break;
				case 23:
					String columnComments = st.nextToken();
					tableColVO.setColumnComments(columnComments);
					break;
				case 24:
					String logicalName = st.nextToken();
					tableColVO.setLogicalColumnName(logicalName);
					break;
				case 25:
					String sdiFlag = st.nextToken();
					if (sdiFlag.equalsIgnoreCase("1"))
					{
						sdiFlag = "Y";
					}
					else
					{
						sdiFlag = "N";
					}
					tableColVO.setSdiFlag(sdiFlag);
					break;
				case 26:
					String sdiClssId = st.nextToken();
					tableColVO.setSdiClassificationId(sdiClssId);
					break;
				case 27:
					String sdiDesc = st.nextToken();
					tableColVO.setSdiDescription(sdiDesc);
					break;
				case 28:
					// Gap analysis and business key map "0"→"N" and "1"→"Y", but any other value
					// is stored unchanged, unlike the flags above, which fall back to "N".
					String columnUsedGapAnalysis = st.nextToken();
					if (columnUsedGapAnalysis.equalsIgnoreCase("0"))
					{
						columnUsedGapAnalysis = "N";
					}
					else if (columnUsedGapAnalysis.equalsIgnoreCase("1"))
					{
						columnUsedGapAnalysis = "Y";
					}

					tableColVO.setUsedInGapAnalysis(columnUsedGapAnalysis);
					break;
				case 29:
					String columnClass = st.nextToken();
					tableColVO.setColumnClass(columnClass);
					break;
				case 30:
					String columnAlias = st.nextToken();
					tableColVO.setColumnAlias(columnAlias);
					break;
				case 31:
					String businessKeyFlag = st.nextToken();
					if (businessKeyFlag.equalsIgnoreCase("0"))
					{
						businessKeyFlag = "N";
					}
					else if (businessKeyFlag.equalsIgnoreCase("1"))
					{
						businessKeyFlag = "Y";
					}

					tableColVO.setBusinessKeyFlag(businessKeyFlag);
					break;
				case 32:
					String userDefined1 = st.nextToken();
					tableColVO.setUserDef1(userDefined1);
					break;
				case 33:
					String userDefined2 = st.nextToken();
					tableColVO.setUserDef2(userDefined2);
					break;
				case 34:
					String userDefined3 = st.nextToken();
					tableColVO.setUserDef3(userDefined3);
					break;
				case 35:
					String userDefined4 = st.nextToken();
					tableColVO.setUserDef4(userDefined4);
					break;
				case 36:
					String userDefined5 = st.nextToken();
					tableColVO.setUserDef5(userDefined5);
					break;
				case 37:
					String userDefined6 = st.nextToken();
					tableColVO.setUserDef6(userDefined6);
					break;
				case 38:
					String userDefined7 = st.nextToken();
					tableColVO.setUserDef7(userDefined7);
					break;
				case 39:
					String userDefined8 = st.nextToken();
					tableColVO.setUserDef8(userDefined8);
					break;
				case 40:
					String userDefined9 = st.nextToken();
					tableColVO.setUserDef9(userDefined9);
					break;
				case 41:
					String userDefined10 = st.nextToken();
					tableColVO.setUserDef10(userDefined10);
					break;
				case 42:
					String dataStewardName = st.nextToken();
					tableColVO.setDataStewardName(dataStewardName);
					break;
			}
			// The pre-increment means that after index 42 is handled i becomes 43 and the loop
			// ends, so surplus tokens are ignored. A shorter string leaves the later fields unset
			// on the VO.
			if (++i == 43)
			{
				break;
			}
		}
		// The column name is passed separately from the VO, alongside the same name already set on
		// it.
		boolean savedStatus = helper
				.saveColumnTechProps(tableColVO, columnName);
		// The five-argument overload, which includes the column, runs whether or not the save
		// succeeded.
		mappingspecdao.autoUpdateSourceTarget(
				"" + systemId,
				sysName,
				systemEnvName,
				tabName,
				columnName);

		procedureText
				.append(EnvironmentProcedures
						.getProcedureNames(
								systemId,
								systemEnvName,
								tabName,
								columnName));
		// On success the body is "Metadata successfully updated`" followed by the procedure names,
		// so a caller can split the status from the list at the backtick.
		writer = response.getWriter();
		if (savedStatus)
		{
			writer
					.print("Metadata successfully updated`"
							+ procedureText.toString());
		}
		else
		{
			writer.print("Failed to update Metadata");
		}
		return null;
	}

	/**
	 * This method forwards to loading the Table technical or business
	 * properties based on selection.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward loadTableProperties(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Shows a table's technical or business properties. An unknown table returns
		// findForward("") with no error message, unlike the system and environment loaders.
		// dbTypeName, the tab id and the table's sce_id are stored before the type check, so they
		// are set for both tabs.
		HttpSession session = request.getSession(false);

		String id = request.getParameter("tabId");
		String systemId = request.getParameter("sysId");
		String env_Name = request.getParameter("envName");
		String tabName = request.getParameter("tabName");
		String xsdXPval = request.getParameter("xsdXPval");
		String dbType = request.getParameter("dbTypeName");
		String propertiesType = request.getParameter("propType");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		SystemEnvironmentService systemService = new SystemEnvironmentService();
		TablesVo table = helper.getTables(systemId, env_Name, tabName);

		Map<String, String> tableTechProperties = new LinkedHashMap<String, String>();
		Map<String, String> tableBusProperties = new LinkedHashMap<String, String>();

		if (table != null)
		{
			request.setAttribute("dbTypeName", dbType);
			request.setAttribute("id", id);
			request.setAttribute("sceId", table.getSce_id());
			if (propertiesType.equalsIgnoreCase("technical"))
			{
				tableTechProperties.put(LanguageUtil.getLangProperty(
						session,
						"com.ads.mm.stb.mapdbtabname"), table.getTableName());
				tableTechProperties.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabenvname"),
						table.getEnvName());
				// The system name comes from a lookup by id rather than from a request parameter.
				tableTechProperties.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabsysname"),
						SystemEnvironmentService.getSystemNameById(systemId));
				tableTechProperties
						.put(LanguageUtil.getLangProperty(
								session,
								"com.ads.mm.stb.mapdbtabroe"), table
								.getNumberRows());
				tableTechProperties.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabmodifyby"),
						table.getLastModifiedBy());
				tableTechProperties
						.put(
								LanguageUtil
										.getLangProperty(
												session,
												"com.ads.mm.stb.mapdbtabmodifytime"),
								table.getLastModifiedDateTime());
				tableTechProperties.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabcreateby"),
						table.getCreatedBy());
				tableTechProperties
						.put(
								LanguageUtil
										.getLangProperty(
												session,
												"com.ads.mm.stb.mapdbtabcreatetime"),
								table.getCreatedDateTime());
				tableTechProperties.put(
						LanguageUtil
								.getLangProperty(
										session,
										"com.ads.mm.stb.mapdbtabactualname"),
						table.getActualTableName());
				// The XPath row is always added here, unlike the column page, which adds it only
				// for XSD and JSON types.
				tableTechProperties.put(LanguageUtil.getLangProperty(
						session,
						"com.ads.mm.stb.mapdbtabxpath"), xsdXPval);
				tableTechProperties
						.put(LanguageUtil.getLangProperty(
								session,
								"com.ads.mm.stb.filetype"), table
								.getFileType());
				request.setAttribute("tableTechProperties", tableTechProperties);
				return mapping.findForward("tabletechnical");
			}
			else if (propertiesType.equalsIgnoreCase("business"))
			{
				// Every text value is trimmed before display, so the table record's definition,
				// comments, logical name, class, alias, user-defined fields and data steward must
				// be non-null.
				tableBusProperties.put(LanguageUtil.getLangProperty(
						session,
						"com.ads.mm.stb.mapdbtabdefintn"), table
						.getTableDefinition().trim());
				tableBusProperties
						.put(
								LanguageUtil
										.getLangProperty(
												session,
												"com.ads.mm.stb.mapdbtabdefcomments"),

								table.getTableComments().trim());
				tableBusProperties
						.put(
								LanguageUtil
										.getLangProperty(
												session,
												"com.ads.mm.stb.mapdbtablogicaltabname"),

								table.getLogicalTableName().trim());
				// A null or "N" flag shows "0" and "Y" shows "1"; any other value adds no row at
				// all.
				if (table.getUsedGapAnalytis() == null)
				{
					tableBusProperties
							.put(
									LanguageUtil
											.getLangProperty(
													session,
													"com.ads.mm.stb.mapdbtabsusedingapanlys"),
									"0");
				}
				else if (table.getUsedGapAnalytis().equalsIgnoreCase("N"))
				{
					tableBusProperties
							.put(
									LanguageUtil
											.getLangProperty(
													session,
													"com.ads.mm.stb.mapdbtabsusedingapanlys"),
									"0");
				}
				else if (table.getUsedGapAnalytis().equalsIgnoreCase("Y"))
				{
					tableBusProperties
							.put(
									LanguageUtil
											.getLangProperty(
													session,
													"com.ads.mm.stb.mapdbtabsusedingapanlys"),
									"1");
				}

				tableBusProperties
						.put(
								LanguageUtil
										.getLangProperty(
												session,
												"com.ads.mm.stb.mapdbtabstableclass"),
								table.getTableClass().trim());
				tableBusProperties.put(
						LanguageUtil.getLangProperty(
								session,
								"com.ads.mm.stb.mapdbtabstablealias"),
						table.getTableAlias().trim());

				tableBusProperties
						.put(LanguageUtil.getLangProperty(
								session,
								"com.ads.mm.stb.tabsflexfdsud1"), table
								.getUserDefined1().trim());
				tableBusProperties
						.put(LanguageUtil.getLangProperty(
								session,
								"com.ads.mm.stb.tabsflexfdsud2"), table
								.getUserDefined2().trim());
				tableBusProperties
						.put(LanguageUtil.getLangProperty(
								session,
								"com.ads.mm.stb.tabsflexfdsud3"), table
								.getUserDefined3().trim());
				tableBusProperties
						.put(LanguageUtil.getLangProperty(
								session,
								"com.ads.mm.stb.tabsflexfdsud4"), table
								.getUserDefined4().trim());
				tableBusProperties
						.put(LanguageUtil.getLangProperty(
								session,
								"com.ads.mm.stb.tabsflexfdsud5"), table
								.getUserDefined5().trim());
				tableBusProperties
						.put(LanguageUtil.getLangProperty(
								session,
								"com.ads.mm.stb.tabsflexfdsud6"), table
								.getUserDefined6().trim());
				tableBusProperties
						.put(LanguageUtil.getLangProperty(
								session,
								"com.ads.mm.stb.tabsflexfdsud7"), table
								.getUserDefined7().trim());
				tableBusProperties
						.put(LanguageUtil.getLangProperty(
								session,
								"com.ads.mm.stb.tabsflexfdsud8"), table
								.getUserDefined8().trim());
				tableBusProperties
						.put(LanguageUtil.getLangProperty(
								session,
								"com.ads.mm.stb.tabsflexfdsud9"), table
								.getUserDefined9().trim());
				tableBusProperties
						.put(LanguageUtil.getLangProperty(
								session,
								"com.ads.mm.stb.tabsflexfdsud10"), table
								.getUserDefined10().trim());
				tableBusProperties.put(LanguageUtil
						.getLangProperty(
								session,
								"com.ads.mm.stb.datastewardname"), table
						.getDataStewardName().trim());

				request.setAttribute("tableBusProperties", tableBusProperties);

				return mapping.findForward("tablebusiness");
			}
		}
		else
		{
			return mapping.findForward("");
		}
		return mapping.findForward(null);
	}

	/**
	 * This method is used to save Table business properties.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	@SneakyThrows
	public ActionForward saveTableBusProps(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Saves a table's business properties. "fields" is split on "$" first, and each token is
		// then Base64-decoded and unescaped on its own, so decoded values may contain "$". "-1000"
		// becomes "" at every position except gap analysis, where "-1000" and "0" become "N" and
		// "1" becomes "Y". The update count decides which localized message is written back as
		// JavaScript-encoded text.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String fields = request.getParameter("fields");
		String systemId = request.getParameter("systemId");
		String sysName = request.getParameter("systemName");
		String tableName = request.getParameter("tableName");
		String tableId = request.getParameter("tableId");
		String sysEnvName = request.getParameter("systemEnvName");
		String numOfRows = request.getParameter("rows");
		String fileType = request.getParameter("fileType");
		String tabDefn = null;
		String logicalTblName = "";
		String comments = null;
		String userDefined1 = null;
		String userDefined2 = null;
		String userDefined3 = null;
		String userDefined4 = null;
		String userDefined5 = null;
		String userDefined6 = null;
		String userDefined7 = null;
		String userDefined8 = null;
		String userDefined9 = null;
		String userDefined10 = null;
		String usedInGapAnalysis = null;
		String tableClass = null;
		String tableAlias = null;
		String dataStewardName = null;
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		SmartTokenizer st = new SmartTokenizer(fields, "$");
		int i = 0;
		// Positions: 0 definition, 1 comments, 2 logical name, 3 gap-analysis flag, 4 class, 5
		// alias, 6–15 user-defined 1–10, 16 data steward. The loop stops after 17 tokens.
		while (st.hasMoreTokens())
		{
			switch (i)
			{

				case 0:
					tabDefn = st.nextToken();
					tabDefn = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(tabDefn));
					if (tabDefn.equalsIgnoreCase("-1000"))
					{
						tabDefn = "";
					}
					break;
				case 1:
					comments = st.nextToken();
					comments = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64.decode(comments));

					if (comments.equalsIgnoreCase("-1000"))
					{
						comments = "";
					}
					break;
				case 2:
					logicalTblName = st.nextToken();
					logicalTblName = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(logicalTblName));

					if (logicalTblName.equalsIgnoreCase("-1000"))
					{
						logicalTblName = "";
					}

					break;
				case 3:
					usedInGapAnalysis = st.nextToken();
					usedInGapAnalysis = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(usedInGapAnalysis));

					if (usedInGapAnalysis.equalsIgnoreCase("-1000"))
					{

						usedInGapAnalysis = "N";
					}
					else if (usedInGapAnalysis.equalsIgnoreCase("0"))
					{
						usedInGapAnalysis = "N";
					}
					else if (usedInGapAnalysis.equalsIgnoreCase("1"))
					{
						usedInGapAnalysis = "Y";
					}
					break;
				case 4:
					tableClass = st.nextToken();
					tableClass = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(tableClass));

					if (tableClass.equalsIgnoreCase("-1000"))
					{

						tableClass = "";
					}
					break;

				case 5:
					tableAlias = st.nextToken();
					tableAlias = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(tableAlias));

					if (tableAlias.equalsIgnoreCase("-1000"))
					{

						tableAlias = "";
					}
					break;

				case 6:
					userDefined1 = st.nextToken();
					userDefined1 = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(userDefined1));

					if (userDefined1.equalsIgnoreCase("-1000"))
					{

						userDefined1 = "";
					}
					break;
				case 7:
					userDefined2 = st.nextToken();
					userDefined2 = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(userDefined2));

					if (userDefined2.equalsIgnoreCase("-1000"))
					{

						userDefined2 = "";
					}
					break;
				case 8:
					userDefined3 = st.nextToken();
					userDefined3 = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(userDefined3));

					if (userDefined3.equalsIgnoreCase("-1000"))
					{

						userDefined3 = "";
					}
					break;
				case 9:
					userDefined4 = st.nextToken();
					userDefined4 = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(userDefined4));

					if (userDefined4.equalsIgnoreCase("-1000"))
					{

						userDefined4 = "";
					}
					break;
				case 10:
					userDefined5 = st.nextToken();
					userDefined5 = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(userDefined5));

					if (userDefined5.equalsIgnoreCase("-1000"))
					{

						userDefined5 = "";
					}
					break;

				case 11:
					userDefined6 = st.nextToken();
					userDefined6 = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(userDefined6));

					if (userDefined6.equalsIgnoreCase("-1000"))
					{

						userDefined6 = "";
					}
					break;
				case 12:
					userDefined7 = st.nextToken();
					userDefined7 = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(userDefined7));

					if (userDefined7.equalsIgnoreCase("-1000"))
					{

						userDefined7 = "";
					}
					break;

				case 13:
					userDefined8 = st.nextToken();
					userDefined8 = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(userDefined8));

					if (userDefined8.equalsIgnoreCase("-1000"))
					{

						userDefined8 = "";
					}
					break;
				case 14:
					userDefined9 = st.nextToken();
					userDefined9 = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(userDefined9));

					if (userDefined9.equalsIgnoreCase("-1000"))
					{

						userDefined9 = "";
					}
					break;
				case 15:
					userDefined10 = st.nextToken();
					userDefined10 = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(userDefined10));

					if (userDefined10.equalsIgnoreCase("-1000"))
					{

						userDefined10 = "";
					}
					break;
				case 16:
					dataStewardName = st.nextToken();
					dataStewardName = ApplicationUtil
							.replaceHTMLEscapeCharacters(Base64
									.decode(dataStewardName));

					if (dataStewardName.equalsIgnoreCase("-1000"))
					{

						dataStewardName = "";
					}
					break;
			}
			if (++i == 17)
			{
				break;
			}
		}
		// The row count and file type come straight from request parameters, not from the
		// positional string.
		TablesVo vo = new TablesVo();
		vo.setSystemId(systemId);
		vo.setTableName(tableName);
		vo.setStmId(tableId);
		vo.setEnvName(sysEnvName);
		vo.setUsedGapAnalytis(usedInGapAnalysis);
		vo.setTableDefinition(tabDefn);
		vo.setComments(comments);
		vo.setNumberRows(numOfRows);
		vo.setFileType(fileType);
		// The last-modified user is always the session user, and the same id is used below to pick
		// the message language.
		vo.setLastModifiedBy(userDetails.getUserId());
		// Logical name, user-defined fields, class, alias and data steward pass through trimStr,
		// while definition and comments are stored without it.
		vo.setLogicalTableName(ApplicationUtil.trimStr(logicalTblName));
		vo.setUserDefined1(ApplicationUtil.trimStr(userDefined1));
		vo.setUserDefined2(ApplicationUtil.trimStr(userDefined2));
		vo.setUserDefined3(ApplicationUtil.trimStr(userDefined3));
		vo.setUserDefined4(ApplicationUtil.trimStr(userDefined4));
		vo.setUserDefined5(ApplicationUtil.trimStr(userDefined5));
		vo.setUserDefined6(ApplicationUtil.trimStr(userDefined6));
		vo.setUserDefined7(ApplicationUtil.trimStr(userDefined7));
		vo.setUserDefined8(ApplicationUtil.trimStr(userDefined8));
		vo.setUserDefined9(ApplicationUtil.trimStr(userDefined9));
		vo.setUserDefined10(ApplicationUtil.trimStr(userDefined10));
		vo.setTableClass(ApplicationUtil.trimStr(tableClass));
		vo.setTableAlias(ApplicationUtil.trimStr(tableAlias));
		vo.setDataStewardName(ApplicationUtil.trimStr(dataStewardName));
		SystemEnvironmentService systemService = new SystemEnvironmentService();

		// A positive count gives the success message; zero or a negative count gives the failure
		// message.
		int updateCount = helper.updateTabMetaData(vo, tableName);
		MappingSpecDao mappingspecdao = new MappingSpecDao();
		// The four-argument overload refreshes dependent mapping specs at table level, and it runs
		// whatever the update count.
		mappingspecdao.autoUpdateSourceTarget(
				"" + systemId,
				sysName,
				sysEnvName,
				tableName);
		String msgInMessageResources = "";
		if (updateCount > 0)
		{
			msgInMessageResources = LanguageUtil.getLangPropertyForUser(
					vo.getLastModifiedBy(),
					"com.ads.mm.stb.alert.suceesupdatemetadata");
		}
		else
		{
			msgInMessageResources = LanguageUtil.getLangPropertyForUser(
					vo.getLastModifiedBy(),
					"com.ads.mm.stb.alert.unabletoupdatemetadata");
		}
		response.getWriter().print(
				ESAPI.encoder().encodeForJavaScript(msgInMessageResources));
		return mapping.findForward("");
	}

	/**
	 * This method is used to get Table object with column details for
	 * specifeied table in metadata tree..
	 *
	 * @param systemId
	 * @param env_Name
	 * @param tabName
	 * @param dbType
	 * @return TablesVo
	 */
	public TablesVo getTableObject(
			String systemId,
			String env_Name,
			String tabName,
			String dbType)
	{
		// Loads a table record and normalizes it for the report pages. The image path is
		// "<dbType>/table.png", "/view.png" or "/synonym.png" by table type, matched ignoring
		// case; any other type leaves the path null. For example, type "view" with dbType "xsd"
		// gives "xsd/view.png". Comments and logical name turn null into "". The gap flag turns
		// null or "N" into "0" and anything else into "1". User-defined, class and alias values
		// turn null or exactly "-1000" into "". Finally the table's columns are attached.
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		TablesVo tablesVO = new TablesVo();
		tablesVO = helper.getTables(systemId, env_Name, tabName);
		String tableCmts = tablesVO.getComments();
		// getType must return a non-null value, because equalsIgnoreCase is called on it.
		String tableType = tablesVO.getType();
		String path = null;
		if (tableType.equalsIgnoreCase("TABLE"))
		{
			path = dbType + "/table.png";
		}
		else if (tableType.equalsIgnoreCase("VIEW"))
		{
			path = dbType + "/view.png";
		}
		else if (tableType.equalsIgnoreCase("SYNONYM"))
		{
			path = dbType + "/synonym.png";
		}
		tablesVO.setImagePath(path);
		if (tableCmts == null)
		{
			tablesVO.setComments("");
		}
		else
		{
			tablesVO.setComments(tableCmts);
		}
		String logicalTableName = tablesVO.getLogicalTableName();
		if (logicalTableName == null)
		{
			tablesVO.setLogicalTableName("");
		}
		else
		{
			tablesVO.setLogicalTableName(logicalTableName);
		}
		String usedInGapAnalysisFlg = "";
		if (tablesVO.getUsedGapAnalytis() == null
				|| tablesVO.getUsedGapAnalytis().equalsIgnoreCase("N"))
		{
			usedInGapAnalysisFlg = "0";

		}
		else
		{
			usedInGapAnalysisFlg = "1";
		}

		String userDefined1 = "";
		// The "-1000" test uses case-sensitive equals; for a number string this behaves the same
		// as equalsIgnoreCase.
		if (tablesVO.getUserDefined1() == null
				|| tablesVO.getUserDefined1().equals("-1000"))
		{
			userDefined1 = "";
		}
		else
		{
			userDefined1 = tablesVO.getUserDefined1();
		}

		String userDefined2 = "";
		if (tablesVO.getUserDefined2() == null
				|| tablesVO.getUserDefined2().equals("-1000"))
		{
			userDefined2 = "";
		}
		else
		{
			userDefined2 = tablesVO.getUserDefined2();
		}

		String userDefined3 = "";
		if (tablesVO.getUserDefined3() == null
				|| tablesVO.getUserDefined3().equals("-1000"))
		{
			userDefined3 = "";
		}
		else
		{
			userDefined3 = tablesVO.getUserDefined3();
		}

		String userDefined4 = "";
		if (tablesVO.getUserDefined4() == null
				|| tablesVO.getUserDefined4().equals("-1000"))
		{
			userDefined4 = "";
		}
		else
		{
			userDefined4 = tablesVO.getUserDefined4();
		}

		String userDefined5 = "";
		if (tablesVO.getUserDefined5() == null
				|| tablesVO.getUserDefined5().equals("-1000"))
		{
			userDefined5 = "";
		}
		else
		{
			userDefined5 = tablesVO.getUserDefined5();
		}

		String tableclass = "";
		if (tablesVO.getTableClass() == null
				|| tablesVO.getTableClass().equals("-1000"))
		{
			tableclass = "";
		}
		else
		{
			tableclass = tablesVO.getTableClass();
		}

		String tablealias = "";
		if (tablesVO.getTableAlias() == null
				|| tablesVO.getTableAlias().equals("-1000"))
		{
			tablealias = "";
		}
		else
		{
			tablealias = tablesVO.getTableAlias();
		}

		String userDefined6 = "";
		if (tablesVO.getUserDefined6() == null
				|| tablesVO.getUserDefined6().equals("-1000"))
		{
			userDefined6 = "";
		}
		else
		{
			userDefined6 = tablesVO.getUserDefined6();
		}
		String userDefined7 = "";
		if (tablesVO.getUserDefined7() == null
				|| tablesVO.getUserDefined7().equals("-1000"))
		{
			userDefined7 = "";
		}
		else
		{
			userDefined7 = tablesVO.getUserDefined7();
		}
		String userDefined8 = "";
		if (tablesVO.getUserDefined8() == null
				|| tablesVO.getUserDefined8().equals("-1000"))
		{
			userDefined8 = "";
		}
		else
		{
			userDefined8 = tablesVO.getUserDefined8();
		}
		String userDefined9 = "";
		if (tablesVO.getUserDefined9() == null
				|| tablesVO.getUserDefined9().equals("-1000"))
		{
			userDefined9 = "";
		}
		else
		{
			userDefined9 = tablesVO.getUserDefined9();
		}
		String userDefined10 = "";
		if (tablesVO.getUserDefined10() == null
				|| tablesVO.getUserDefined10().equals("-1000"))
		{
			userDefined10 = "";
		}
		else
		{
			userDefined10 = tablesVO.getUserDefined10();
		}

		tablesVO.setUsedGapAnalytis(usedInGapAnalysisFlg);
		tablesVO.setUserDefined1(userDefined1);
		tablesVO.setUserDefined2(userDefined2);
		tablesVO.setUserDefined3(userDefined3);
		tablesVO.setUserDefined4(userDefined4);
		tablesVO.setUserDefined5(userDefined5);
		tablesVO.setTableClass(tableclass);
		tablesVO.setTableAlias(tablealias);
		tablesVO.setUserDefined6(userDefined6);
		tablesVO.setUserDefined7(userDefined7);
		tablesVO.setUserDefined8(userDefined8);
		tablesVO.setUserDefined9(userDefined9);
		tablesVO.setUserDefined10(userDefined10);

		// Columns are looked up with the name stored on the loaded record, not with the tabName
		// argument.
		tablesVO.setColumnList(getColumnObject(systemId, env_Name, tablesVO
				.getTableName()));
		return tablesVO;
	}

	/**
	 * This method is used to get column object for specifeied system,env,table
	 * in metadata tree..
	 *
	 * @param systemId
	 * @param env_Name
	 * @param tabName
	 * @return List
	 */
	public List getColumnObject(
			String systemId,
			String env_Name,
			String tabName)
	{
		// Returns one normalized TableColumnVo per attribute, in the order given by
		// getSystemEnvTableColumns; an empty attribute list gives an empty list. Each column is
		// fetched again by name with all its details. The SDI, gap-analysis and business-key flags
		// turn null or "N" into "0" and anything else into "1", the reverse of
		// saveColTechProperties, which turns "1" back into "Y". Text fields that are null or
		// exactly "-1000" become "".
		List list = new ArrayList();
		TableColumnVo tableColVO = new TableColumnVo();
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		List tableAtributes = helper.getSystemEnvTableColumns(
				systemId,
				env_Name,
				tabName);
		for (int i = 0; i < tableAtributes.size(); i++)
		{
			// Each call replaces the variable with a new record from the helper, so every list
			// entry is a distinct object.
			tableColVO = helper.getTableColumns(
					systemId,
					env_Name,
					tabName,
					((TableAttributesVo) tableAtributes.get(i))
							.getColumnName());
			String sdiFlag = "";
			if (tableColVO.getSdiFlag() == null
					|| tableColVO.getSdiFlag().equalsIgnoreCase("N"))
			{
				sdiFlag = "0";

			}
			else
			{
				sdiFlag = "1";
			}

			String usedInGapAnalysisFlg = "";
			if (tableColVO.getUsedInGapAnalysis() == null
					|| tableColVO.getUsedInGapAnalysis().equalsIgnoreCase("N"))
			{
				usedInGapAnalysisFlg = "0";

			}
			else
			{
				usedInGapAnalysisFlg = "1";
			}

			String columndefination = "";
			if (tableColVO.getColumnDefination() == null
					|| tableColVO.getColumnDefination().equals("-1000"))
			{
				columndefination = "";
			}
			else
			{
				columndefination = tableColVO.getColumnDefination();
			}

			String columnComments = "";
			if (tableColVO.getColumnComments() == null
					|| tableColVO.getColumnComments().equals("-1000"))
			{
				columnComments = "";
			}
			else
			{
				columnComments = tableColVO.getColumnComments();
			}

			String logicalColumnName = "";
			if (tableColVO.getLogicalColumnName() == null
					|| tableColVO.getLogicalColumnName().equals("-1000"))
			{
				logicalColumnName = "";
			}
			else
			{
				logicalColumnName = tableColVO.getLogicalColumnName();
			}

			String sdiDescription = "";
			if (tableColVO.getSdiDescription() == null
					|| tableColVO.getSdiDescription().equals("-1000"))
			{
				sdiDescription = "";
			}
			else
			{
				sdiDescription = tableColVO.getSdiDescription();
			}
			String userDef1 = "";
			if (tableColVO.getUserDef1() == null
					|| tableColVO.getUserDef1().equals("-1000"))
			{
				userDef1 = "";
			}
			else
			{
				userDef1 = tableColVO.getUserDef1();
			}
			String userDef2 = "";
			if (tableColVO.getUserDef2() == null
					|| tableColVO.getUserDef2().equals("-1000"))
			{
				userDef2 = "";
			}
			else
			{
				userDef2 = tableColVO.getUserDef2();
			}
			String userDef3 = "";
			if (tableColVO.getUserDef3() == null
					|| tableColVO.getUserDef3().equals("-1000"))
			{
				userDef3 = "";
			}
			else
			{
				userDef3 = tableColVO.getUserDef3();
			}
			String userDef4 = "";
			if (tableColVO.getUserDef4() == null
					|| tableColVO.getUserDef4().equals("-1000"))
			{
				userDef4 = "";
			}
			else
			{
				userDef4 = tableColVO.getUserDef4();
			}
			String userDef5 = "";
			if (tableColVO.getUserDef5() == null
					|| tableColVO.getUserDef5().equals("-1000"))
			{
				userDef5 = "";
			}
			else
			{
				userDef5 = tableColVO.getUserDef5();
			}

			String colClass = "";
			if (tableColVO.getColumnClass() == null
					|| tableColVO.getColumnClass().equals("-1000"))
			{
				colClass = "";
			}
			else
			{
				colClass = tableColVO.getColumnClass();
			}

			String colAlias = "";
			if (tableColVO.getColumnAlias() == null
					|| tableColVO.getColumnAlias().equals("-1000"))
			{
				colAlias = "";
			}
			else
			{
				colAlias = tableColVO.getColumnAlias();
			}

			String businessKeyFlg = "";
			if (tableColVO.getBusinessKeyFlag() == null
					|| tableColVO.getBusinessKeyFlag().equalsIgnoreCase("N"))
			{
				businessKeyFlg = "0";

			}
			else
			{
				businessKeyFlg = "1";
			}
			String userDef6 = "";
			if (tableColVO.getUserDef6() == null
					|| tableColVO.getUserDef6().equals("-1000"))
			{
				userDef6 = "";
			}
			else
			{
				userDef6 = tableColVO.getUserDef6();
			}
			String userDef7 = "";
			if (tableColVO.getUserDef7() == null
					|| tableColVO.getUserDef7().equals("-1000"))
			{
				userDef7 = "";
			}
			else
			{
				userDef7 = tableColVO.getUserDef7();
			}
			String userDef8 = "";
			if (tableColVO.getUserDef8() == null
					|| tableColVO.getUserDef8().equals("-1000"))
			{
				userDef8 = "";
			}
			else
			{
				userDef8 = tableColVO.getUserDef8();
			}
			String userDef9 = "";
			if (tableColVO.getUserDef9() == null
					|| tableColVO.getUserDef9().equals("-1000"))
			{
				userDef9 = "";
			}
			else
			{
				userDef9 = tableColVO.getUserDef9();
			}
			String userDef10 = "";
			if (tableColVO.getUserDef10() == null
					|| tableColVO.getUserDef10().equals("-1000"))
			{
				userDef10 = "";
			}
			else
			{
				userDef10 = tableColVO.getUserDef10();
			}
			tableColVO.setSdiFlag(sdiFlag);
			tableColVO.setColumnDefination(columndefination);
			tableColVO.setColumnComments(columnComments);
			tableColVO.setLogicalColumnName(logicalColumnName);
			tableColVO.setSdiDescription(sdiDescription);
			tableColVO.setUsedInGapAnalysis(usedInGapAnalysisFlg);
			tableColVO.setUserDef1(userDef1);
			tableColVO.setUserDef2(userDef2);
			tableColVO.setUserDef3(userDef3);
			tableColVO.setUserDef4(userDef4);
			tableColVO.setUserDef5(userDef5);
			tableColVO.setColumnClass(colClass);
			tableColVO.setColumnAlias(colAlias);
			tableColVO.setBusinessKeyFlag(businessKeyFlg);
			tableColVO.setUserDef6(userDef6);
			tableColVO.setUserDef7(userDef7);
			tableColVO.setUserDef8(userDef8);
			tableColVO.setUserDef9(userDef9);
			tableColVO.setUserDef10(userDef10);
			list.add(tableColVO);
		}
		return list;
	}

	public ActionForward loadCodemappingstree(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Loads the published categories under the root id "0". The key list and the full map are
		// both stored; an ArrayList built from keySet follows the map's own iteration order.
		HttpSession session = request.getSession(false);

		CodesetMapHelper helper = new CodesetMapHelper();
		Map catgeoryNames = CodesetMapHelper.getPublishedCategoryNames("0");
		ArrayList catNames = new ArrayList(catgeoryNames.keySet());
		request.setAttribute("catgeoryNames", catNames);
		request.setAttribute("catgeoryDetails", catgeoryNames);
		return mapping.findForward("codemappingstreexml");
	}

	@SneakyThrows
	public ActionForward getPublishedCategoryChildNodes(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Returns the published child categories of one node as a JSON object built from the map,
		// so each key becomes a JSON property name.
		String tabId = request.getParameter("nodeId");
		CodesetMapHelper helper = new CodesetMapHelper();
		Map catgeoryNames = CodesetMapHelper
				.getPublishedCategoryNames(tabId);
		JSONObject jsonObj = new JSONObject(catgeoryNames);
		PrintWriter out = response.getWriter();
		out.println(jsonObj);
		return mapping.findForward("");
	}

	@SneakyThrows
	public ActionForward getPublishedCategoryMappings(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Like getPublishedCategoryChildNodes, but lists the maps in a category as seen by the
		// given loggedUser parameter.
		String tabId = request.getParameter("nodeId");

		String loggedUser = request.getParameter("loggedUser");

		CodesetMapHelper helper = new CodesetMapHelper();
		Map catgeoryNames = CodesetMapHelper.getCategoryMapsList(tabId,
				loggedUser);
		JSONObject jsonObj = new JSONObject(catgeoryNames);
		PrintWriter out = response.getWriter();
		out.println(jsonObj);
		return mapping.findForward("");
	}

	public ActionForward loadMetadataEnvironmentOnMDFind(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// The environment-report counterpart used by metadata find. SYSTEM behaves like
		// getCommonAdvancedProperties, but its image keys for JSON, DSV and XMI are upper case
		// ("JSON/table.png"), while the other keys stay lower case. ENVIRONMENT maps every type to
		// an upper-case key, such as "EXCEL" for CSV, and loads all tables and columns in one
		// helper call. There is no table-level branch, and the result goes to
		// "loadsystemtreeonmdfind".
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String systemId = request.getParameter("sysId");
		String systemName = request.getParameter("sysName");
		String environMentName = request.getParameter("sysEnvName");
		String itemImageNode = request.getParameter("itemImageNode");
		String userData = request.getParameter("userData");
		String configFlag = request.getParameter("configTree");

		SystemEnvironmentService systemEnvironmentObj = new SystemEnvironmentService();
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		SystemDetailsVO systemDetailsVO = new SystemDetailsVO();
		List<TablesVo> tableList = new ArrayList<TablesVo>();
		List<SystemEnvironmentVO> environmentVOList = new ArrayList<SystemEnvironmentVO>();
		List systemList = SystemEnvironmentService
				.getSystemDetailsList(systemId);
		String dbTypeName = "";
		List environmentList = helper.getSystemTableEnvironments(systemId);
		SystemEnvironmentVO systemEnvironmentVO = new SystemEnvironmentVO();
		TablesVo tablesVO = null;
		ProjectSystemsVo projectSystemsVo = null;

		if (userData.equalsIgnoreCase("SYSTEM"))
		{
			for (int i = 0; i < systemList.size(); i++)
			{

				systemDetailsVO = (SystemDetailsVO) systemList.get(i);

				for (int j = 0; j < environmentList.size(); j++)
				{
					String environName = ((EnvironmentsVo) environmentList
							.get(j)).getEnvironmentName();
					systemEnvironmentVO = helper.getEnvi(systemId, environName);
					String tempDBTypeName = systemEnvironmentVO
							.getDataBaseType();
					if (tempDBTypeName.equalsIgnoreCase("XSD"))
					{
						dbTypeName = "xsd";
					}
					else if (tempDBTypeName.equalsIgnoreCase("CWM_XMI_v1.1"))
					{
						dbTypeName = "cwm";
					}
					else if (tempDBTypeName.equalsIgnoreCase("ERWin"))
					{
						dbTypeName = "erwin";
					}
					else if (tempDBTypeName.equalsIgnoreCase("MDB"))
					{
						dbTypeName = "access";
					}
					else if (tempDBTypeName.equalsIgnoreCase("CSV"))
					{
						dbTypeName = "excel";
					}
					else if (tempDBTypeName.equalsIgnoreCase("JSON"))
					{
						// This upper-case "JSON" differs from the "json" produced by
						// getCommonAdvancedProperties for the same type, so the two actions build
						// different image-path prefixes.
						dbTypeName = "JSON";
					}
					else if (tempDBTypeName.equalsIgnoreCase("DSV"))
					{
						dbTypeName = "DSV";
					}
					else if (tempDBTypeName.equalsIgnoreCase("XMI"))
					{
						dbTypeName = "XMI";
					}
					else
					{
						dbTypeName = "database";
					}
					systemEnvironmentVO.setDataBaseType(dbTypeName);

					List systemenvTables = helper
							.getTableswithEnvironments(
									systemEnvironmentVO
											.getSysEnvironmentName(),
									systemId);

					for (int k = 0; k < systemenvTables.size(); k++)
					{
						projectSystemsVo = (ProjectSystemsVo) systemenvTables
								.get(k);
						tablesVO = getTableObject(
								systemId,
								systemEnvironmentVO.getSysEnvironmentName(),
								projectSystemsVo.getTabName(),
								dbTypeName);
						tableList.add(tablesVO);
					}
					systemEnvironmentVO.setTablesList(tableList);
					environmentVOList.add(systemEnvironmentVO);
					tableList = new ArrayList<TablesVo>();
				}
				systemDetailsVO.setEnvList(environmentVOList);
			}
			request.setAttribute("systemsReport", systemDetailsVO);
		}
		if (userData.equalsIgnoreCase("ENVIRONMENT"))
		{
			systemEnvironmentVO = helper.getEnvi(systemId, environMentName);
			String tempDBTypeName = systemEnvironmentVO.getDataBaseType();
			if (tempDBTypeName.equalsIgnoreCase("XSD"))
			{
				dbTypeName = "XSD";
			}
			else if (tempDBTypeName.equalsIgnoreCase("CWM_XMI_v1.1"))
			{
				dbTypeName = "CWM";
			}
			else if (tempDBTypeName.equalsIgnoreCase("ERWin"))
			{
				dbTypeName = "ERWIN";
			}
			else if (tempDBTypeName.equalsIgnoreCase("MDB"))
			{
				dbTypeName = "ACCESS";
			}
			else if (tempDBTypeName.equalsIgnoreCase("CSV"))
			{
				dbTypeName = "EXCEL";
			}
			else if (tempDBTypeName.equalsIgnoreCase("JSON"))
			{
				dbTypeName = "JSON";
			}
			else if (tempDBTypeName.equalsIgnoreCase("DSV"))
			{
				dbTypeName = "DSV";
			}
			else if (tempDBTypeName.equalsIgnoreCase("XMI"))
			{
				dbTypeName = "XMI";
			}
			else
			{
				dbTypeName = "DATABASE";
			}
			systemEnvironmentVO.setDataBaseType(dbTypeName);

			// The configuration flag is passed as a boolean that is true only when configTree
			// equals "y", ignoring case. The helper receives the system id and name taken from the
			// loaded environment record, not from the request.
			systemEnvironmentVO.setTablesList(helper
					.getSystemEnvironementAllTablesandColumns(
							systemEnvironmentVO.getSystemId(),
							systemEnvironmentVO.getSystemName(),
							systemEnvironmentVO.getSysEnvironmentName(),
							userId,
							"y".equalsIgnoreCase(configFlag)));
			request.setAttribute("environmentReport", systemEnvironmentVO);

		}

		request.setAttribute("sysId", systemId);
		request.setAttribute("sysName", systemName);
		request.setAttribute("sysEnvName", environMentName);
		request.setAttribute("itemImageNode", itemImageNode);
		request.setAttribute("userData", userData);

		return mapping.findForward("loadsystemtreeonmdfind");
	}

	/**
	 * This method is used to get environment details for
	 * specifeied environment on the metadatafind for adnvance search
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	@SneakyThrows
	public ActionForward loadMetadataHierarchicalEnvOnMDFind(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Writes the hierarchical view of one environment, looked up by system id and environment
		// name, as an application/json body. It flushes and returns null so Struts adds no
		// forward.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");

		String systemId = request.getParameter("sysId");
		String systemName = request.getParameter("sysName");
		String environMentName = request.getParameter("sysEnvName");
		String itemImageNode = request.getParameter("itemImageNode");
		String userData = request.getParameter("userData");
		userDetails.isMetadataHierarchicalView();

		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		JSONObject jsonObjectVal = helper.loadEnvironmentOnHierarchicalView(
				systemId,
				environMentName);

		response.setContentType("application/json");
		PrintWriter out = null;
		out = response.getWriter();
		out.print(jsonObjectVal);
		out.flush();

		return null;
	}

	public ActionForward loadAutoMapMDCtxMenu(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Carries no data; it only resolves the "automapcontextmenu" forward.
		return mapping.findForward("automapcontextmenu");
	}

	public ActionForward getMetadataHierarchicalView(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Reports the hierarchical-view flag kept on the session's UserDetails, which getMDColPref
		// sets from the stored view preference. The boolean is autoboxed into the responseText
		// attribute.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		boolean isHierarchical = userDetails
				.isMetadataHierarchicalView();

		request.setAttribute("responseText", isHierarchical);
		return mapping.findForward("responsepage");
	}

	/**
	 * This method is used to compare environment details to update or to insert
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	@SneakyThrows
	public ActionForward compareEnvironments(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// ids must hold two comma-separated environment identifiers, for example "12,15", and a
		// value with no comma throws when index 1 is read. The four empty strings fill the
		// remaining parameters of loadCompareResults. The result is stored as responseText and
		// also written, JavaScript-encoded, straight to the response.
		HttpSession session = request.getSession(false);
		SystemEnvironmentHelper systemhelper = new SystemEnvironmentHelper();
		String identifiers = request.getParameter("ids");
		String loadFlag = request.getParameter("loadFlag");
		String responseText = systemhelper.loadCompareResults(identifiers
				.split(",")[0], identifiers.split(",")[1], "", "", "", "",
				loadFlag);
		request.setAttribute("responseText", responseText);
		response.getWriter().write(
				ESAPI.encoder().encodeForJavaScript(responseText));
		return mapping.findForward("");

	}

	/**
	 * This method is used to compare tables details to update or to insert..
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	@SneakyThrows
	public ActionForward compareTables(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{

		// Same pattern as compareEnvironments for two tables, with six empty strings filling the
		// extra parameters of loadTableCompareResults.
		HttpSession session = request.getSession(false);

		SystemEnvironmentHelper systemhelper = new SystemEnvironmentHelper();
		String identifiers = request.getParameter("ids");
		String loadFlag = request.getParameter("loadFlag");
		String responseText = systemhelper
				.loadTableCompareResults(
						identifiers.split(",")[0],
						identifiers.split(",")[1],
						"",
						"",
						"",
						"",
						"",
						"",
						loadFlag);

		request.setAttribute("responseText", responseText);

		response.getWriter().write(
				ESAPI.encoder().encodeForJavaScript(responseText));
		return mapping.findForward("");
	}

	/**
	 * This method is used to load the MetadataConfigTree xml.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward loadMMMetadataConfigTreeXML(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Builds the configuration tree XML for the session user with a service that carries the
		// user's details, and hands it to the "mdtreeconfig" page as an attribute; the XML content
		// type is set before forwarding.
		response.setContentType("application/xml");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		SystemEnvironmentService systemService = new SystemEnvironmentService(
				userDetails);
		String xmlStr = systemService.getConfigTreeXml(userId);
		request.setAttribute("metadataConfigTreeXMLStr", xmlStr);
		return mapping.findForward("mdtreeconfig");
	}

	/**
	 * This method writes the tables and columns XML of the metadata tree.
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	@SneakyThrows
	public ActionForward loadSystemEnvironmentsTablesColumnsXml(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Writes the tables-and-columns XML as a JavaScript-encoded string directly to the output
		// stream and returns null. The XML is always built from the empty previousList.
		response.setContentType("application/xml");
		ArrayList previousList = new ArrayList();
		if ("ASSTECHMETATREE".equals(request.getParameter("TYPE"))
				&& request.getParameter("businessTermId") != null)
		{
			request.getParameter("businessTermId");
		}
		SystemEnvironmentService systemService = new SystemEnvironmentService();
		String xmlStr = systemService
				.getTablesColumnsXml(previousList);

		xmlStr = ESAPI.encoder().encodeForJavaScript(xmlStr);
		response.getOutputStream().print(xmlStr);
		return null;
	}

	@SneakyThrows
	public ActionForward exportCompareEnvironments(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{

		// ids must contain two comma-separated environment ids. The workbook has a "Table Level
		// Changes" and a "Column Level Changes" sheet, and the helper fills each sheet from the
		// two environments with a shared body style and a header style. The file is sent as
		// "CompareEnvironments.xlsx".
		String identifiers = request.getParameter("ids");
		String envOId = identifiers.split(",")[0];
		String envTId = identifiers.split(",")[1];

		Workbook workbook = new XSSFWorkbook();
		CellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setWrapText(true);
		// The short values passed to setVerticalAlignment, setBoldweight and setColor are POI's
		// numeric style codes; the body and header fonts get the same weight, and only the header
		// font gets a colour.
		cellStyle.setVerticalAlignment((short) 1);
		Font font = workbook.createFont();
		font.setBoldweight((short) 700);
		cellStyle.setFont(font);
		CellStyle cellHeaderStyle = workbook.createCellStyle();
		Font headerFonts = workbook.createFont();
		headerFonts.setBoldweight((short) 700);
		headerFonts.setColor((short) 10);
		cellHeaderStyle.setFont(headerFonts);
		response.setContentType("application/download");
		ServletOutputStream out = response.getOutputStream();
		OutputStreamWriter oswriter = new OutputStreamWriter(out, "UTF8");
		PrintWriter writer = new PrintWriter(oswriter);

		Sheet tablelevelSheet = workbook.createSheet("Table Level Changes");
		// setDefaultColumnWidth counts in characters, so every column in both sheets starts 50
		// characters wide.
		tablelevelSheet.setDefaultColumnWidth(50);
		Sheet columnlevelSheet = workbook.createSheet("Column Level Changes");
		columnlevelSheet.setDefaultColumnWidth(50);
		SystemEnvironmentHelper envhelper = new SystemEnvironmentHelper();

		envhelper.exportTableLevelChanges(
				tablelevelSheet,
				cellStyle,
				envOId,
				envTId,
				cellHeaderStyle);

		envhelper.exportColumnLevelChanges(
				columnlevelSheet,
				cellStyle,
				envOId,
				envTId,
				cellHeaderStyle);

		// writeExcelToResponse writes through the same output stream already wrapped by the writer
		// opened above.
		writeExcelToResponse(workbook, response, "CompareEnvironments");
		return mapping.findForward(null);
	}

	public ActionForward exportCompareTables(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// tableIds must contain two comma-separated table ids. The helper gets the request and the
		// response and produces the export itself, so this action returns null.
		String identifiers = request.getParameter("tableIds");
		String tabOId = identifiers.split(",")[0];
		String tabTId = identifiers.split(",")[1];

		SystemEnvironmentHelper envhelper = new SystemEnvironmentHelper();
		envhelper.getCompareTablesDetailsToExport(
				tabOId,
				tabTId,
				"",
				"",
				"",
				"",
				"",
				"",
				request,
				response);

		return null;
	}

	public ActionForward getEnvIdByEnvName(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	{
		// Resolves an environment's id from its system id and name and returns it as plain
		// responseText.
		HttpSession session = request.getSession(false);
		String sysId = request.getParameter("systemId");
		String envName = request.getParameter("envName");
		SystemEnvironmentHelper system = new SystemEnvironmentHelper();
		String id = system.getEnvironmentId(sysId, envName);
		request.setAttribute("responseText", id);
		return mapping.findForward("responsepage");

	}
}
