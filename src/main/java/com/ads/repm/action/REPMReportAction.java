/*
 * Serves the reporting screens as a Struts DispatchAction, where each public method taking the
 * mapping, form, request and response is one operation chosen by the dispatch parameter. The
 * operations cover saving, copying, listing, previewing and validating report queries, exporting
 * results as Excel, PDF, chart images or zipped archives, mailing exports, managing colour
 * palettes and importing uploaded reports. Nearly all data work is delegated to ReportService.
 * Many handlers put a reply string into the "responseText" request attribute, usually "success`"
 * or "failure`" followed by a payload, and forward to "responsepage". The others write JSON or a
 * file straight to the response and return a forward for an empty name. Shared state lives in the
 * HTTP session: "userDetails" holds the logged-in user, "DB_SCAN_OUTPUT" holds the latest preview,
 * and "completePath" holds an uploaded import file that the two import handlers read and then
 * remove.
 */
package com.ads.repm.action;

import com.Ostermiller.util.Base64;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.email.EmailAttachment;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.EmailUtil;
import com.ads.keyvalue.KeyValueDao;
import com.ads.repm.form.REPMReportForm;
import com.ads.repm.vo.REPMReport;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.AttachmentSaver;
import unnamed.AuditLogger;
import unnamed.CipherUtil;
import unnamed.ReportIndexUpdater;
import unnamed.ReportQueryService;
import unnamed.ReportService;

/**
 * Each handler creates its own ReportService, and some call its static methods through the class
 * name instead, so the action keeps no per-request state in fields.
 */
public class REPMReportAction extends DispatchAction {
	/**
	 * Receives error entries from PDF generation, report export and report import.
	 */
	private static final Logger logger = Logger
			.getLogger(REPMReportAction.class);

	/**
	 * Builds a new report from the form plus an encrypted query parameter and saves it for the
	 * session user; the reply is "success`" followed by what the service returns as its user
	 * object, or "failure`" followed by the status message.
	 */
	public ActionForward addReport(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Passing false means no session is created here; the user details read further down come
		// from this existing session.
		HttpSession session = request.getSession(false);
		// Puts a localized "passwordwrong" message on the request when there is no session or no
		// user in it.
		checkSessionAndUser(mapping, request);
		// The query comes in encrypted, is decrypted by CipherUtil and then has HTML escape
		// sequences turned back into characters; when the parameter is absent the query is the
		// empty string, so the trim below still works.
		String encryptedQuery = request.getParameter("reportQuery"), reportQuery = encryptedQuery != null ? ApplicationUtil
				.replaceHTMLEscapeCharacters(CipherUtil.decrypt(encryptedQuery))
				: "";
		REPMReportForm reportForm = (REPMReportForm) form;
		REPMReport report = new REPMReport();
		// Name and description are trimmed, so the form must supply both as non-null strings.
		report.setReportName(reportForm.getReportName().trim());
		report.setReportQuery(reportQuery.trim());
		report.setDescription(reportForm.getDescription().trim());
		report.setCategoryId(reportForm.getCategoryId());
		report.setCategoryName(reportForm.getCategoryName());
		report.setColumnsWidth(reportForm.getColumnsWidth());
		report.setChartType(reportForm.getChartType());
		report.setChartColors(reportForm.getChartColors());
		report.setChartProperties(reportForm.getChartProperties());
		report.setEnable(reportForm.isEnable());
		report.setReportEnable(reportForm.isReportEnable());
		report.setChartEnable(reportForm.isChartEnable());
		// Maps a null limit or "ALL" in any letter case to "0" and keeps any other text as it is;
		// for example "50" stays "50" and "all" becomes "0".
		String rowsLimit = reportForm.getRowsLimit();
		rowsLimit = rowsLimit != null && !rowsLimit.equalsIgnoreCase("ALL") ? rowsLimit
				: "0";
		report.setRowsLimit(rowsLimit);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");

		ReportService reportService = new ReportService();
		// The service receives the user details along with the report.
		RequestStatus requestStatus = reportService.addReport(report,
				userDetails);

		if (requestStatus.isRequestSuccess()) {
			// On success the payload is the service's user object; if it were 42 the reply would
			// read "success`42".
			request.setAttribute(
					"responseText",
					new StringBuilder("success`").append(
							requestStatus.getUserObject()).toString());
		} else {
			request.setAttribute(
					"responseText",
					new StringBuilder("failure`").append(
							requestStatus.getStatusMessage()).toString());
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Same flow as addReport but for an existing report: the report id comes from the form, the
	 * decrypted query is stored without trimming, and the column widths are not copied onto the
	 * report.
	 */
	public ActionForward updateReport(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		checkSessionAndUser(mapping, request);
		// Decryption and escape replacement match addReport; an absent parameter yields an empty
		// query.
		String encryptedQuery = request.getParameter("reportQuery"), reportQuery = encryptedQuery != null ? ApplicationUtil
				.replaceHTMLEscapeCharacters(CipherUtil.decrypt(encryptedQuery))
				: "";
		REPMReportForm reportForm = (REPMReportForm) form;
		REPMReport report = new REPMReport();
		report.setReportName(reportForm.getReportName().trim());
		report.setReportQuery(reportQuery);
		report.setDescription(reportForm.getDescription().trim());
		report.setCategoryId(reportForm.getCategoryId());
		report.setReportId(reportForm.getReportId());
		report.setCategoryName(reportForm.getCategoryName());
		report.setChartType(reportForm.getChartType());
		report.setChartColors(reportForm.getChartColors());
		report.setChartProperties(reportForm.getChartProperties());
		report.setEnable(reportForm.isEnable());
		report.setReportEnable(reportForm.isReportEnable());
		report.setChartEnable(reportForm.isChartEnable());
		// "ALL" or a missing limit becomes "0", as in addReport.
		String rowsLimit = reportForm.getRowsLimit();
		rowsLimit = rowsLimit != null && !rowsLimit.equalsIgnoreCase("ALL") ? rowsLimit
				: "0";
		report.setRowsLimit(rowsLimit);
		ReportService reportService = new ReportService();
		// The user details are taken straight from the session here.
		RequestStatus requestStatus = reportService.updateReport(report,
				(UserDetails) session.getAttribute("userDetails"));
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute(
					"responseText",
					new StringBuilder("success`").append(
							requestStatus.getUserObject()).toString());
		} else {
			request.setAttribute(
					"responseText",
					new StringBuilder("failure`").append(
							requestStatus.getStatusMessage()).toString());
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Deletes every report named in the "reportIdsData" parameter with one service call and, on
	 * success, echoes that same string after "success`" so the caller gets back the ids it sent.
	 */
	public ActionForward deleteReports(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		checkSessionAndUser(mapping, request);
		String reportIdsData = request.getParameter("reportIdsData");
		ReportService reportService = new ReportService();
		RequestStatus requestStatus = ReportService.deleteReports(reportIdsData);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute(
					"responseText",
					new StringBuilder("success`").append(reportIdsData)
							.toString());
		} else {
			request.setAttribute(
					"responseText",
					new StringBuilder("failure`").append(
							requestStatus.getStatusMessage()).toString());
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Prepares the edit form for one report: the other report names in its category, the chart
	 * type list as JSON, the report itself and the passed-through category and flag values.
	 */
	public ActionForward loadReportDetailsForm(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		checkSessionAndUser(mapping, request);
		String categoryIdString = request.getParameter("categoryId");
		String reportIdString = request.getParameter("reportId");
		String categoryName = request.getParameter("categoryName");
		String flag = request.getParameter("flag");
		ReportService reportService = new ReportService();
		// Both ids must be numeric strings; a missing or non-numeric value makes Integer.parseInt
		// throw.
		List<String> reportNames = ReportService
				.getReportNames(Integer.parseInt(categoryIdString));

		REPMReport report = ReportService.getReport(Integer
				.parseInt(reportIdString));

		// Takes the report's own name out of the category's name list, leaving the names of the
		// other reports; List.remove drops only the first equal entry.
		reportNames.remove(report.getReportName());

		// Chart types come from the master data keyed by "ID" in insertion order. Putting the map
		// into a JSONObject wraps it as a nested JSONObject, so reading it back and calling
		// toString yields the map as JSON text.
		LinkedHashMap<String, String> chartTypes = MastersBag
				.getTypeDetails(MastersBag.MasterTypes.CHART_TYPES, "ID");
		JSONObject chartTypesJson = new JSONObject();
		chartTypesJson.put("repmChartTypes", chartTypes);
		request.setAttribute("chartTypes", chartTypesJson.get("repmChartTypes")
				.toString());

		request.setAttribute("reportVo", report);
		request.setAttribute("categoryId", categoryIdString);
		request.setAttribute("reportNames", reportNames);
		request.setAttribute("categoryName", categoryName);
		request.setAttribute("flag", flag);
		return mapping.findForward("loadreportform");
	}

	/**
	 * Prepares the form for a new report in a category, with the flag set to "new" and a starting
	 * row limit of "50".
	 */
	public ActionForward loadNewReportForm(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		checkSessionAndUser(mapping, request);
		String categoryIdString = request.getParameter("categoryId");
		String categoryName = request.getParameter("categoryName");
		ReportService reportService = new ReportService();
		// The category id must parse as an integer.
		List<String> reportNames = ReportService
				.getReportNames(Integer.parseInt(categoryIdString));
		// The chart types are turned into JSON text the same way as in loadReportDetailsForm.
		LinkedHashMap<String, String> chartTypes = MastersBag
				.getTypeDetails(MastersBag.MasterTypes.CHART_TYPES, "ID");
		JSONObject chartTypesJson = new JSONObject();
		chartTypesJson.put("repmChartTypes", chartTypes);
		request.setAttribute("chartTypes", chartTypesJson.get("repmChartTypes")
				.toString());
		request.setAttribute("categoryId", categoryIdString);
		request.setAttribute("reportNames", reportNames);
		request.setAttribute("categoryName", categoryName);
		request.setAttribute("flag", "new");
		request.setAttribute("rowsLimit", "50");
		return mapping.findForward("loadreportform");
	}

	/**
	 * Loads every report of a category for the grid view, together with the chart type map, which
	 * here is passed as the raw map and not as JSON text.
	 */
	public ActionForward loadReportsList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		checkSessionAndUser(mapping, request);
		int categoryId = Integer.parseInt(request.getParameter("categoryId"));
		ReportService reportService = new ReportService();
		List<REPMReport> reportsList = ReportService.getReportsList(categoryId);
		request.setAttribute("repmChartTypes",
				MastersBag.getTypeDetails(MastersBag.MasterTypes.CHART_TYPES,
						"ID"));
		request.setAttribute("reportsList", reportsList);
		request.setAttribute("categoryId", categoryId);
		return mapping.findForward("loadreportslisttogrid");
	}

	/**
	 * Replies with the table listing that ReportService.getReportTables returns, placed as-is into
	 * "responseText".
	 */
	public ActionForward loadReportTables(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		checkSessionAndUser(mapping, request);
		String reportId = request.getParameter("reportId");
		ReportService reportService = new ReportService();
		List<String> tableList = new ArrayList<String>();
		request.setAttribute("responseText",
				ReportService.getReportTables());
		return mapping.findForward("responsepage");
	}

	/**
	 * Runs a query for preview, optionally records a run in history, and stores the result map in
	 * the session and on the request under "DB_SCAN_OUTPUT".
	 */
	public ActionForward loadReportPreviewData(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		checkSessionAndUser(mapping, request);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		// A present "query" parameter is Base64-decoded and then has HTML escapes replaced; an
		// absent one stays null.
		String query = request.getParameter("query") == null ? request
				.getParameter("query")
				: ApplicationUtil.replaceHTMLEscapeCharacters(Base64
						.decode(request.getParameter("query")));
		String reportId = request.getParameter("reportId");
		String rowsLimit = request.getParameter("rowsLimit");
		// Same limit rule as elsewhere: null or "ALL" gives 0; any other value must parse as an
		// integer.
		rowsLimit = rowsLimit != null && !rowsLimit.equalsIgnoreCase("ALL") ? rowsLimit
				: "0";
		int maxNoOfRows = Integer.parseInt(rowsLimit);
		ReportService reportService = new ReportService();
		String saveHistoryflag = request.getParameter("saveHistoryFlagOnRun");
		// History is saved only when the flag is "true" in any case and the report id is present,
		// not empty and not the text "undefined"; a new, unsaved report therefore leaves no
		// history entry.
		if (saveHistoryflag != null
				&& saveHistoryflag.equalsIgnoreCase("true")
				&& !(reportId == null || reportId.equals("") ||

				reportId.equalsIgnoreCase("undefined"))) {
			// The history entry needs the report name and category id parameters as well; a
			// missing name or non-numeric category id throws here.
			REPMReport report = new REPMReport();
			report.setReportId(Integer.parseInt(reportId));
			report.setReportName(request.getParameter("reportName").trim());
			report.setReportQuery(query.trim());
			report.setCategoryId(Integer.parseInt(request
					.getParameter("categoryId")));
			report.setCategoryName(request.getParameter("categoryName"));
			// Records the run with the execute history type and the current user's id.
			ReportService.saveHistory(
					DatabaseUtil.executeHistoryTypeId, report,
					userDetails.getUserId());
		}
		HashMap<String, Object> queryDataMap = new HashMap<String, Object>();
		// When the metadata lookup returns null, no data query runs and an empty map is stored
		// below.
		HashMap<String, Object> metaDataMap = ReportService
				.getQueryMetadata(query, reportId);
		if (metaDataMap != null) {
			// Rows are fetched with the parsed limit; a limit of 0 is what "ALL" and a missing
			// limit turn into.
			ArrayList<String> arrayList = ReportService.getQueryData(query,
					maxNoOfRows);
			// The map keys below are the names the preview view reads: the data rows, header,
			// column types, widths and alignments, the user, the report id and the header length.
			queryDataMap.put("DB_SCAN_DATA", arrayList);
			queryDataMap.put("DB_SCAN_HEADER",
					metaDataMap.get("DB_SCAN_HEADER"));
			queryDataMap.put("DB_SCAN_COL_TYPE",
					metaDataMap.get("DB_SCAN_COL_TYPE"));
			queryDataMap.put("DB_SCAN_COL_WIDTH",
					metaDataMap.get("DB_SCAN_COL_WIDTH"));
			queryDataMap.put("DB_SCAN_COL_ALIGN",
					metaDataMap.get("DB_SCAN_COL_ALIGN"));
			queryDataMap.put("DB_SCAN_COL_VALIGN",
					metaDataMap.get("DB_SCAN_COL_VALIGN"));
			queryDataMap.put("LOGIN_USER", userDetails.getUserId());
			queryDataMap.put("reportId", reportId);
			queryDataMap.put("DB_SCAN_HEADER_LENGTH",
					metaDataMap.get("DB_SCAN_HEADER_LENGTH"));
		}
		// The session copy stays available to later requests in the same session and is replaced
		// by the next preview.
		session.setAttribute("DB_SCAN_OUTPUT", queryDataMap);
		request.setAttribute("DB_SCAN_OUTPUT", queryDataMap);
		return mapping.findForward("loadpreviewdata");
	}

	/**
	 * Checks a Base64-encoded query through ReportService and replies with the validation text,
	 * itself Base64-encoded.
	 */
	public ActionForward validateQuery(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Decoding happens before the session check, with the same null rule as
		// loadReportPreviewData.
		String query = request.getParameter("query") == null ? request
				.getParameter("query")
				: ApplicationUtil.replaceHTMLEscapeCharacters(Base64
						.decode(request.getParameter("query")));
		checkSessionAndUser(mapping, request);
		ReportService reportService = new ReportService();
		request.setAttribute("responseText",
				Base64.encode(ReportService.validateQuery(query)));
		return mapping.findForward("responsepage");
	}

	@SneakyThrows
	public ActionForward exportQueryResult(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		REPMReportForm repmReportForm = (REPMReportForm) form;
		checkSessionAndUser(mapping, request);
		// Unlike the preview, this query parameter is used as sent, with no Base64 decoding.
		String query = request.getParameter("query");
		String categoryName = request.getParameter("categoryName");
		String reportName = request.getParameter("reportName");
		int reportId = Integer.parseInt(request.getParameter("reportId"));
		String rowsLimit = request.getParameter("rowsLimit");
		rowsLimit = rowsLimit != null && !rowsLimit.equalsIgnoreCase("ALL") ? rowsLimit
				: "0";
		int maxNoOfRows = Integer.parseInt(rowsLimit);
		String canvasData = request.getParameter("canvasData") == null ? ""
				: request.getParameter("canvasData");
		REPMReport reportBean = new REPMReport();
		// Copies the form's matching properties onto a fresh report bean through reflection.
		BeanUtils.copyProperties(reportBean, repmReportForm);
		response.setContentType("application/download");
		// The writer wraps the same servlet stream in UTF-8 and is used only to send an error
		// message if the export fails.
		ServletOutputStream servletOutputStream = response.getOutputStream();
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
				servletOutputStream, "UTF8");
		PrintWriter printWriter = new PrintWriter(outputStreamWriter);
		// An empty workbook is handed to buildExcelWorkbook, which fills it or returns the
		// workbook to write.
		XSSFWorkbook workbook = new XSSFWorkbook();
		List<String> exportData = new ArrayList<String>();
		String headerString = null;
		try {
			ReportService reportService = new ReportService();
			String fileName = null;
			// No report id is passed to the metadata lookup here, unlike the preview.
			HashMap<String, Object> metaDataMap = ReportService.getQueryMetadata(
					query, null);
			headerString = (String) metaDataMap.get("DB_SCAN_HEADER");
			ArrayList<String> queryResultList = ReportService.getQueryData(query,
					maxNoOfRows);

			// The header string is comma-separated, so "ID,NAME" becomes two column titles ID and
			// NAME.
			String[] headerArray = headerString.split(",");
			exportData.addAll(Arrays.asList(headerArray));
			Workbook exportWorkbook = reportService.buildExcelWorkbook(
					canvasData, exportData, reportId, queryResultList, workbook);
			// The file name joins category, report name and the current time in milliseconds, so
			// repeated exports get distinct names.
			fileName = categoryName + "_" + reportName + "_"
					+ System.currentTimeMillis();
			writeWorkbookToResponse(exportWorkbook, response, fileName);
		} catch (Exception exception) {
			// Any failure writes the localized error text, encoded for JavaScript, into the
			// response body.
			printWriter.println(ESAPI.encoder().encodeForJavaScript(
					LanguageUtil.getLangProperty(request.getSession(),
							"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			printWriter.close();
		} finally {
			printWriter.close();
			outputStreamWriter.close();
		}
		// The response body is already written by this point.
		return mapping.findForward(null);
	}

	/**
	 * Sets the download header with the HTML-encoded file name plus ".xlsx" and writes the
	 * workbook to the response stream.
	 */
	private static void writeWorkbookToResponse(Workbook workbook,
			HttpServletResponse response, String fileName) {
		try {
			response.setHeader("Content-Disposition", new StringBuilder(
					"attachment;filename=\"")
					.append(ESAPI.encoder().encodeForHTML(fileName))
					.append(".xlsx\"").toString());
			// An IOException while writing ends this method quietly, so the caller's catch block
			// does not see it.
			workbook.write(response.getOutputStream());
		} catch (IOException exception) {
		}
	}

	/**
	 * Builds a PDF of the report's details, query results and optional chart image and streams it
	 * as a download named after category and report.
	 */
	@SneakyThrows
	public ActionForward exportQueryResultToPDF(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		checkSessionAndUser(mapping, request);
		ServletOutputStream servletOutoutStream = null;
		String query = request.getParameter("query");
		String categoryName = request.getParameter("categoryName");
		String reportName = request.getParameter("reportName");
		// The report id must be numeric; it is used to load the stored report whose details head
		// the PDF.
		int reportId = Integer.parseInt(request.getParameter("reportId"));
		String rowsLimit = request.getParameter("rowsLimit");
		// Same limit rule: null or "ALL" gives 0.
		rowsLimit = rowsLimit != null && !rowsLimit.equalsIgnoreCase("ALL") ? rowsLimit
				: "0";
		int maxNoOfRows = Integer.parseInt(rowsLimit);
		String canvasData = request.getParameter("canvasData") == null ? ""
				: request.getParameter("canvasData");
		List<String> exportData = new ArrayList<String>();
		REPMReport report = new REPMReport();
		try {
			servletOutoutStream = response.getOutputStream();
			ReportService repmService = new ReportService();
			HashMap<String, Object> recReportResults = new HashMap<String, Object>();
			HashMap<String, Object> metaDataMap = ReportService.getQueryMetadata(
					query, null);
			// Column titles come from the comma-separated header string, as in the Excel export.
			String headerString = (String) metaDataMap.get("DB_SCAN_HEADER");
			ArrayList<String> reportResult = repmService.getQueryData(query,
					maxNoOfRows);
			String[] headerArray = headerString.split(",");
			exportData.addAll(Arrays.asList(headerArray));
			// The loaded report supplies the name, query, description, audit data and key values
			// printed in the PDF.
			report = repmService.getReport(reportId);
			// These seven labels become the first row of the PDF's details table and, in the same
			// order, the keys for its second row of values.
			String headerAttrsString = "Report Name,SQL Query,Description,Created By,Created Date,Modified By,Modified Date";
			List<String> keyToFetch = new ArrayList<String>(
					Arrays.asList(headerAttrsString.split(",")));
			Map<String, String> valuesToBePrinted = new HashMap<String, String>();
			valuesToBePrinted.put("Report Name", report.getReportName());
			valuesToBePrinted.put("SQL Query", report.getReportQuery());
			valuesToBePrinted.put("Description",
					report.getDescription());
			valuesToBePrinted.put("Created By", report
					.getAuditHistory().getCreatedBy());
			valuesToBePrinted.put("Created Date", ApplicationUtil
					.convertDateToString(report.getAuditHistory()
							.getCreatedDate(), "MM/dd/yyyy HH:mm:ss"));
			valuesToBePrinted.put("Modified By", report
					.getAuditHistory().getLastModifiedBy());
			valuesToBePrinted.put("Modified Date", ApplicationUtil
					.convertDateToString(report.getAuditHistory()
							.getLastModifiedDate(), "MM/dd/yyyy HH:mm:ss"));
			// generatePdf returns null after a DocumentException or IOException; the writeTo call
			// below then throws and the empty catch ends the request with no PDF body.
			ByteArrayOutputStream byteOutputStream = generatePdf(exportData,
					reportResult, keyToFetch, report, canvasData);
			response.setContentType("application/pdf");
			// Unlike the Excel export, the PDF name has no timestamp.
			response.setHeader("Content-Disposition", new StringBuilder(
					"attachment; filename=\"")
					.append(ESAPI.encoder().encodeForHTML(
							categoryName + "_" + reportName)).append(".pdf")
					.append("\"").toString());
			byteOutputStream.writeTo(servletOutoutStream);
			byteOutputStream.close();
		} catch (Exception exception) {
		} finally {
			// The stream is flushed and closed whether or not generation worked.
			servletOutoutStream.flush();
			servletOutoutStream.close();
		}
		return mapping.findForward("");
	}

	/**
	 * Lays out three tables in an in-memory PDF: a details table of labels over values, a data
	 * table of column titles followed by result cells, and a two-column key-value table when the
	 * report has key values; a chart image from canvasData goes at the end. Returns the filled
	 * stream, or null after a DocumentException or IOException.
	 */
	public ByteArrayOutputStream generatePdf(List<String> exportData,
			ArrayList<String> reportResult, List<String> keyToFetch,
			REPMReport report, String canvasData) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			// This light blue is used as the border colour of the unused-style cells below.
			BaseColor headerFillColor = new BaseColor(199, 217, 249);
			// Starting page size; it is replaced by a width-based size when chart image data is
			// present.
			Document document = new Document(PageSize.A4_LANDSCAPE.rotate());
			// One column per label, so the seven labels passed by the callers give a seven-column
			// details table.
			int headerColumns = keyToFetch.size();
			PdfPTable KeyValueTable = null;
			PdfPTable headerTable = ReportService.createTable(headerColumns,
					document);
			Font headerFont = new Font(Font.FontFamily.HELVETICA, 8, Font.BOLD,
					new BaseColor(0, 0, 255));
			PdfPCell headerCell = new PdfPCell(new Phrase("", headerFont));
			headerCell.setBackgroundColor(new BaseColor(39, 170, 225));
			headerCell.setBorderColor(headerFillColor);
			// PdfPTable fills cells row by row, so the labels make the first row and the values
			// added in the loop below make the second, matched by position.
			keyToFetch.forEach(headerData -> headerTable.addCell(headerData));
			// The values are read from the report again here, keyed by the same label texts the
			// callers pass.
			Map<String, String> queryDetails = new HashMap<String, String>();
			queryDetails.put("Report Name", report.getReportName());
			queryDetails.put("SQL Query", report.getReportQuery());
			queryDetails.put("Description", report.getDescription());
			queryDetails.put("Created By", report.getAuditHistory()
					.getCreatedBy());
			queryDetails.put(
					"Created Date",
					ApplicationUtil.convertDateToString(report
							.getAuditHistory().getCreatedDate(),
							"MM/dd/yyyy HH:mm:ss"));
			queryDetails.put("Modified By", report.getAuditHistory()
					.getLastModifiedBy());
			queryDetails.put(
					"Modified Date",
					ApplicationUtil.convertDateToString(report
							.getAuditHistory().getLastModifiedDate(),
							"MM/dd/yyyy HH:mm:ss"));
			// A label with no entry in the map yields a null value, which the loop adds as an
			// empty cell.
			for (int i = 0; i < keyToFetch.size(); i++) {
				headerTable
						.addCell(queryDetails.get(keyToFetch.get(i)));
			}
			// The data table has at most 100 columns; with 150 result columns the titles fill one
			// row of 100 and spill 50 into the next, and data cells flow the same way.
			int maxColumnInPage = exportData.size() > 100 ? 100 : exportData.size();
			PdfPTable dataTable = ReportService.createTable(maxColumnInPage,
					document);
			// Each column is given 120 points of page width, so 8 columns give a page 960 points
			// wide.
			int width = (maxColumnInPage * 120);
			Font reportFont = new Font(Font.FontFamily.HELVETICA, 8, Font.BOLD,
					new BaseColor(0, 0, 255));
			PdfPCell reportCell = new PdfPCell(new Phrase("", reportFont));
			reportCell.setBackgroundColor(new BaseColor(39, 170, 225));
			reportCell.setBorderColor(headerFillColor);
			for (String headerData : exportData) {
				dataTable.addCell(headerData);
			}
			// Each result row is one string with fields separated by "~"; "1~abc~x" becomes three
			// cells. A row with fewer fields than columns shifts all later cells, since the table
			// only counts cells.
			for (String value : reportResult) {
				String[] row = value.split("~");
				for (int i = 0; i < row.length; i++) {
					dataTable.addCell(row[i]);
				}
			}
			// Called with the report's id and the report itself before its key values are read.
			ReportIndexUpdater.updateIndex(report.getReportId(), report);
			List<KeyValue> keyValuesList = report
					.getKeyValuesList();
			// The key-value table is built only for a non-empty list; a null list would throw
			// here.
			if (!keyValuesList.isEmpty()) {
				KeyValueTable = ReportService.createTable(2, document);
				ReportService.fillKeyValueTable(KeyValueTable, keyValuesList);
			}
			// The writer must be attached before the document is opened for iText to record its
			// content.
			PdfWriter.getInstance(document, outputStream);
			// canvasData holds a prefix, a comma and Base64 image data; only the part after the
			// first comma is decoded.
			if (!canvasData.equals("")) {
				String[] imageData = canvasData.split(",");
				ByteArrayInputStream inputStream = new ByteArrayInputStream(
						com.Ostermiller.util.Base64.decode(imageData[1]
								.getBytes()));
				byte[] bytes = IOUtils.toByteArray(inputStream);
				Image instance = Image.getInstance(bytes);
				// Width is above zero whenever there is at least one result column; the page is
				// then that wide and 1000 points tall.
				if (width > 0) {
					document.setPageSize(new Rectangle(0, 0, width, 1000));
				}
				document.setMargins(10, 10, 10, 10);
				document.open();
				document.add(headerTable);
				document.add(new Phrase("\n"));
				document.add(new Phrase("\n"));
				document.add(dataTable);
				if (!keyValuesList.isEmpty()) {
					document.add(new Phrase("\n"));
					document.add(new Phrase("\n"));
					document.add(KeyValueTable);
				}
				document.add(Chunk.NEWLINE);
				// In iText a changed page size applies from the next page on, so the image's
				// dimensions shape any page it flows onto.
				document.setPageSize(instance);
				document.add(instance);
				document.close();
			} else {
				// Without image data the document keeps its starting page size and default
				// margins.
				document.open();
				document.add(headerTable);
				document.add(new Phrase("\n"));
				document.add(new Phrase("\n"));
				document.add(dataTable);
				if (!keyValuesList.isEmpty()) {
					document.add(new Phrase("\n"));
					document.add(new Phrase("\n"));
					document.add(KeyValueTable);
				}
				document.close();
			}
			// The document is closed at this point, so the stream holds a complete PDF.
			return outputStream;
		} catch (DocumentException | IOException documentException) {
			logger.log(Priority.ERROR, "Exception in method createPdf ",
					documentException);
			return null;
		}
	}

	/**
	 * Builds the same Excel export as exportQueryResult from fields in a JSON parameter and mails
	 * it as an attachment to the listed recipients, replying "success" or "fail".
	 */
	@SneakyThrows
	public ActionForward sendExcelReportQueryResultsToMail(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		REPMReportForm repmReportForm = (REPMReportForm) form;
		RequestStatus requestStatus = new RequestStatus<>();
		String jsonObjOfEmailData = request.getParameter("jsonObjOfEmailData");
		// The JSON must hold query, categoryName, reportName, emailId, ccList, reportId and
		// canvasData as strings; getString throws a JSONException for any missing key before the
		// try block starts.
		JSONObject jsonObjEmailData = new JSONObject(jsonObjOfEmailData);
		String query = jsonObjEmailData.getString("query");
		String categoryName = jsonObjEmailData.getString("categoryName");
		String reportName = jsonObjEmailData.getString("reportName");
		String emailIdString = jsonObjEmailData.getString("emailId");
		String ccEmailIdString = jsonObjEmailData.getString("ccList");
		int reportId = Integer.parseInt(jsonObjEmailData.getString("reportId"));
		// The row limit is read from a plain request parameter, not from the JSON, with the usual
		// null or "ALL" to 0 rule.
		String rowsLimit = request.getParameter("rowsLimit");
		rowsLimit = rowsLimit != null && !rowsLimit.equalsIgnoreCase("ALL") ? rowsLimit
				: "0";
		int maxNoOfRows = Integer.parseInt(rowsLimit);
		String canvasData = jsonObjEmailData.getString("canvasData");
		XSSFWorkbook workbook = new XSSFWorkbook();
		String[] emailId = emailIdString.split(",");
		String[] ccEmailId = ccEmailIdString.split(",");
		REPMReport reportBean = new REPMReport();
		// Copies matching form properties onto a report bean by reflection, as in
		// exportQueryResult.
		BeanUtils.copyProperties(reportBean, repmReportForm);
		String headerString = null;
		List<String> exportData = new ArrayList<String>();
		try {
			ReportService reportService = new ReportService();
			String fileName = null;
			HashMap<String, Object> metaDataMap = ReportService.getQueryMetadata(
					query, null);
			headerString = (String) metaDataMap.get("DB_SCAN_HEADER");
			ArrayList<String> queryResultList = ReportService.getQueryData(query,
					maxNoOfRows);
			String[] headerArray = headerString.split(",");
			exportData.addAll(Arrays.asList(headerArray));
			Workbook exportWorkbook = reportService.buildExcelWorkbook(
					canvasData, exportData, reportId, queryResultList, workbook);
			// The attachment is named by category and report without a timestamp.
			fileName = categoryName + "_" + reportName;
			requestStatus = sendExcelReportByEmail(exportWorkbook, response, fileName,
					emailId, ccEmailId, categoryName, reportName, reportId);
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "success");
			} else {
				request.setAttribute("responseText", "fail");
			}
		} catch (Exception exception) {
			// An exception leaves "responseText" unset and only prints the stack trace.
			exception.printStackTrace();
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Writes the workbook to a file under the application path, fills the report mail template
	 * with category, report and audit values and sends it with that file attached, returning the
	 * mail status or null when an IOException or NumberFormatException occurred.
	 */
	private static RequestStatus sendExcelReportByEmail(Workbook workbook,
			HttpServletResponse response, String fileName, String[] emailId,
			String[] ccEmailId, String categoryName, String reportName, int reportId) {
		FileInputStream fstream = null;
		RequestStatus requestStatus = null;
		try {
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			// The mail body text comes from the application preference for report emails.
			String reportEmailMsg = databaseUtilDAO
					.getAppPreferences("SEND_EMAIL_ON_REPM_REPORT_MESSAGE");
			// Milliseconds plus a random UUID give each export file its own name under the
			// application path.
			String path = ApplicationUtil.APP_PATH
					+ System.currentTimeMillis() + "_" + java.util.UUID.randomUUID() + ".xlsx";
			FileOutputStream fout = new FileOutputStream(path);
			workbook.write(fout);
			fstream = new FileInputStream(path);
			DataInputStream dis = new DataInputStream(fstream);
			AuditLogger auditLogger = new AuditLogger();
			// Audit data is looked up by report id and by the numeric report object type parsed
			// from the constant.
			AuditHistory auditHistory = auditLogger.getAuditHistory(reportId,
					Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
			response.setHeader("Content-Disposition",
					"filename=" + ESAPI.encoder().encodeForHTML(fileName) + ".xlsx");
			String fileName_new = fileName + ".xlsx";
			// The subject comes from the "repm" template entry; a missing subject becomes the
			// empty string.
			HashMap<String, String> emailMap = EmailUtil
					.getSubjectEmailMessage("repm");
			EmailContext emailContext = new EmailContext();
			// Each @name@ token is given its value for the template; the dates are inserted with
			// their toString form.
			emailContext.addParam("@categoryName@", categoryName);
			emailContext.addParam("@reportName@", reportName);
			emailContext.addParam("@createdBy@", auditHistory.getCreatedBy());
			emailContext.addParam("@createdDate@", auditHistory.getCreatedDate().toString());
			emailContext.addParam("@modifiedBy@", auditHistory.getLastModifiedBy());
			emailContext.addParam("@modifiedDate@", auditHistory.getLastModifiedDate().toString());
			emailContext.setSubject(emailMap.get("subject") == null ? ""
					: emailMap.get("subject"));
			emailContext.setEmailContent(reportEmailMsg);
			for (String toEmail : emailId) {
				emailContext.addToEmail(toEmail);
			}
			for (int cc = 0; cc < ccEmailId.length; cc++) {
				String ccEmail = ccEmailId[cc];
				emailContext.addCCEmail(ccEmail);
			}
			EmailAttachment emailAttachment = new EmailAttachment();
			// The attachment points at the file written above and carries the friendlier
			// "category_report.xlsx" name.
			emailAttachment.setFilePath(path);
			emailAttachment.setAttachmentName(fileName_new);
			emailContext.addAttachment(emailAttachment);
			requestStatus = EmailUtil.send(emailContext);
		} catch (IOException exception) {
		} catch (NumberFormatException numberFormatException) {
		}
		return requestStatus;
	}

	/**
	 * Builds the PDF through generatePdf from fields in a JSON parameter, saves it to a file under
	 * the application path and mails it as an attachment, replying "success" or "fail".
	 */
	@SneakyThrows
	public ActionForward sendPDFReportQueryResultsToMail(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		RequestStatus requestStatus = new RequestStatus<>();
		// The mail body preference is fetched before any request data is read.
		String reportEmailMsg = databaseUtilDAO
				.getAppPreferences("SEND_EMAIL_ON_REPM_REPORT_MESSAGE");
		String jsonObjOfEmailData = request.getParameter("jsonObjOfEmailData");
		// The same JSON keys as the Excel mail are required; a missing one throws before the file
		// is created.
		JSONObject jsonObjEmailData = new JSONObject(jsonObjOfEmailData);
		String query = jsonObjEmailData.getString("query");
		String categoryName = jsonObjEmailData.getString("categoryName");
		String reportName = jsonObjEmailData.getString("reportName");
		String emailIdString = jsonObjEmailData.getString("emailId");
		String ccEmailIdString = jsonObjEmailData.getString("ccList");
		int reportId = Integer.parseInt(jsonObjEmailData.getString("reportId"));
		String rowsLimit = request.getParameter("rowsLimit");
		rowsLimit = rowsLimit != null && !rowsLimit.equalsIgnoreCase("ALL") ? rowsLimit
				: "0";
		int maxNoOfRows = Integer.parseInt(rowsLimit);
		String canvasData = jsonObjEmailData.getString("canvasData");
		String[] emailId = emailIdString.split(",");
		String[] ccEmailId = ccEmailIdString.split(",");
		// The file name is the current time in milliseconds plus ".pdf".
		String path = ApplicationUtil.APP_PATH
				+ System.currentTimeMillis() + ".pdf";
		FileOutputStream fileOutputStream = null;
		// The file is created before the try block, so a failure to open it leaves through
		// @SneakyThrows.
		fileOutputStream = new FileOutputStream(path);
		List<String> exportData = new ArrayList<String>();
		AuditLogger auditLogger = new AuditLogger();
		// Audit data for the mail placeholders is fetched before the try block, so a lookup
		// failure also leaves the method.
		AuditHistory auditHistory = auditLogger.getAuditHistory(reportId,
				Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
		try {
			ReportService reportService = new ReportService();
			HashMap<String, Object> recReportResults = new HashMap<String, Object>();
			HashMap<String, Object> metaDataMap = ReportService.getQueryMetadata(
					query, null);
			String headerString = (String) metaDataMap.get("DB_SCAN_HEADER");
			ArrayList<String> recReportData = ReportService.getQueryData(query,
					maxNoOfRows);
			String[] headerArray = headerString.split(",");
			// Each comma-separated header part becomes one column title, as in the download path.
			for (int i = 0; i < headerArray.length; i++) {
				exportData.add(headerArray[i]);
			}
			REPMReport reportBean = reportService.getReport(reportId);
			// The same seven labels as exportQueryResultToPDF, in the same order, define the PDF's
			// details table.
			String headerAttrsString = "Report Name,SQL Query,Description,Created By,Created Date,Modified By,Modified Date";
			List<String> keyToFetch = new ArrayList<String>(
					Arrays.asList(headerAttrsString.split(",")));
			Map<String, String> valuesToBePrinted = new HashMap<String, String>();
			valuesToBePrinted.put("Report Name", reportBean.getReportName());
			valuesToBePrinted.put("SQL Query", reportBean.getReportQuery());
			valuesToBePrinted.put("Description", reportBean.getDescription());
			valuesToBePrinted.put("Created By", reportBean.getAuditHistory()
					.getCreatedBy());
			valuesToBePrinted.put(
					"Created Date",
					ApplicationUtil.convertDateToString(reportBean
							.getAuditHistory().getCreatedDate(),
							"MM/dd/yyyy HH:mm:ss"));
			valuesToBePrinted.put("Modified By", reportBean.getAuditHistory()
					.getLastModifiedBy());
			valuesToBePrinted.put(
					"Modified Date",
					ApplicationUtil.convertDateToString(reportBean
							.getAuditHistory().getLastModifiedDate(),
							"MM/dd/yyyy HH:mm:ss"));
			ByteArrayOutputStream byteArrayOutputStream = generatePdf(exportData,
					recReportData, keyToFetch, reportBean, canvasData);
			// The PDF bytes are copied into the file that the attachment points at.
			byteArrayOutputStream.writeTo(fileOutputStream);
			// The recipients see the attachment as "category_report.pdf", not the time-based file
			// name.
			String attachName = categoryName + "_" + reportName + ".pdf";
			if (!byteArrayOutputStream.equals("")) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
			}
			HashMap<String, String> emailMap = EmailUtil
					.getSubjectEmailMessage("repm");
			EmailContext emailContext = new EmailContext();
			emailContext.addParam("@categoryName@", categoryName);
			emailContext.addParam("@reportName@", reportName);
			emailContext.addParam("@createdBy@", auditHistory.getCreatedBy());
			emailContext.addParam("@createdDate@", auditHistory.getCreatedDate().toString());
			emailContext.addParam("@modifiedBy@", auditHistory.getLastModifiedBy());
			emailContext.addParam("@modifiedDate@", auditHistory.getLastModifiedDate().toString());
			// A missing subject in the "repm" template becomes the empty string.
			emailContext.setSubject(emailMap.get("subject") == null ? ""
					: emailMap.get("subject"));
			emailContext.setEmailContent(reportEmailMsg);
			// Each comma-separated address becomes one To recipient, and each cc entry one CC
			// recipient.
			for (int toEmail = 0; toEmail < emailId.length; toEmail++) {
				emailContext.addToEmail(emailId[toEmail]);
			}
			for (int cc = 0; cc < ccEmailId.length; cc++) {
				String ccEmail = ccEmailId[cc];
				emailContext.addCCEmail(ccEmail);
			}
			EmailAttachment emailAttachment = new EmailAttachment();
			emailAttachment.setFilePath(path);
			emailAttachment.setAttachmentName(attachName);
			emailContext.addAttachment(emailAttachment);
			EmailUtil.send(emailContext);
			byteArrayOutputStream.close();
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "success");
			} else {
				request.setAttribute("responseText", "fail");
			}
		} catch (FileNotFoundException fileNotFoundException) {
		} catch (Exception exception) {
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Passes the "reportIds" string to ReportService and replies with whatever usage count it
	 * returns.
	 */
	public ActionForward getReportsUsedCount(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String reportIds = request.getParameter("reportIds");
		ReportService reportService = new ReportService();
		request.setAttribute("responseText",
				reportService.getReportsUsedCount(reportIds));
		return mapping.findForward("responsepage");
	}

	/**
	 * Stores column preferences for a report and replies with the Boolean success flag itself, not
	 * a prefixed string.
	 */
	public ActionForward saveColPrefData(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String reportId = request.getParameter("reportId");
		String colPrefData = request.getParameter("colPrefData");
		ReportService reportService = new ReportService();
		RequestStatus requestStatus = reportService.saveColumnPreferences(
				reportId, colPrefData);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return mapping.findForward("responsepage");
	}

	/**
	 * Does no work and returns a forward looked up for a null name.
	 */
	public ActionForward exportXMLReport(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return mapping.findForward(null);
	}

	/**
	 * Passes the "category_id" parameter through to the upload view.
	 */
	public ActionForward uploadReportsFromExcel(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		request.setAttribute("category_id", request.getParameter("category_id"));
		return mapping.findForward("uploadreports");
	}

	/**
	 * Returns "active" when a session exists and holds a UserDetails under "userDetails";
	 * otherwise returns "login" and sets "passwordwrong" to the default-language text for the
	 * given property key.
	 */
	public String checkSessionAndUser(ActionMapping mapping,
			HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		try {
			if (session == null) {
				request.setAttribute(
						"passwordwrong",
						LanguageUtil.getLangProperty(
								ApplicationConstants.CONST_LANGUAGE_DEFAULT,
								"com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			}
			// A stored object of another type makes the cast throw, which the catch turns into
			// "login".
			UserDetails user = (UserDetails) session
					.getAttribute("userDetails");
			if (user != null) {
				return "active";
			} else {
				request.setAttribute(
						"passwordwrong",
						LanguageUtil.getLangProperty(
								ApplicationConstants.CONST_LANGUAGE_DEFAULT,
								"com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			}

		} catch (Exception exception) {
			return "login";
		}
	}

	/**
	 * Writes every palette, keyed by id with its colour map, straight to the response as JSON.
	 */
	@SneakyThrows
	public ActionForward loadPalletteColors(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		ReportService reportService = new ReportService();
		Map<Integer, Map<String, String>> pallettes = ReportService
				.getPaletteColors();
		JSONObject jsonObject = new JSONObject();
		// Wrapping the map in a JSONObject and reading it back turns it into a JSON object whose
		// toString is the text sent.
		jsonObject.put("pallettes", pallettes);
		PrintWriter out = response.getWriter();
		out.print(jsonObject.get("pallettes").toString());
		return mapping.findForward("");
	}

	/**
	 * Lists the column names of a Base64-encoded query, writing "success`" plus the JSON or
	 * "failure`" plus the message straight to the response.
	 */
	@SneakyThrows
	public ActionForward getQueryColumnNames(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// Decoding follows the same rule as the other query handlers; an absent parameter stays
		// null.
		String query = request.getParameter("query") == null ? request
				.getParameter("query")
				: ApplicationUtil.replaceHTMLEscapeCharacters(Base64
						.decode(request.getParameter("query")));
		ReportService reportService = new ReportService();
		RequestStatus requestStatus = ReportService.getQueryColumnNames(query);
		PrintWriter writer = response.getWriter();
		if (requestStatus.isRequestSuccess()) {
			JSONObject jsonObject = (JSONObject) requestStatus.getUserObject();
			writer.print(new StringBuilder("success`").append(
					jsonObject.toString()).toString());
			// The success text is also placed on the request, though the reply has already been
			// written.
			request.setAttribute("responseText", new StringBuilder("success`")
					.append(jsonObject.toString()).toString());
		} else {
			writer.print(new StringBuilder("failure`").append(
					requestStatus.getStatusMessage()).toString());
		}
		return mapping.findForward("");
	}

	/**
	 * Sends the chart type map as JSON wrapped under the "repmChartTypes" key, unlike the form
	 * loaders, which pass only the inner map's JSON.
	 */
	@SneakyThrows
	public ActionForward getAllChartTypes(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		LinkedHashMap<String, String> chartTypes = MastersBag
				.getTypeDetails(MastersBag.MasterTypes.CHART_TYPES, "ID");
		JSONObject chartTypesJson = new JSONObject();
		chartTypesJson.put("repmChartTypes", chartTypes);
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(chartTypesJson);
		out.flush();
		return mapping.findForward("");
	}

	/**
	 * Runs a Base64-encoded query and writes the rows as a JSON array.
	 */
	@SneakyThrows
	public ActionForward getQueryDataInJson(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String query = request.getParameter("query") == null ? request
				.getParameter("query")
				: ApplicationUtil.replaceHTMLEscapeCharacters(Base64
						.decode(request.getParameter("query")));
		String maxRowsCount = request.getParameter("maxRowsCount");
		int defaultRowsLimit = 0;
		// A null, empty, "undefined" or "All" limit keeps 0; "25" gives 25, and any other
		// non-numeric text makes parseInt throw.
		if (maxRowsCount != null && !"".equals(maxRowsCount)
				&& !maxRowsCount.equalsIgnoreCase("undefined")
				&& !maxRowsCount.equalsIgnoreCase("All")) {
			defaultRowsLimit = Integer.parseInt(maxRowsCount);
		}
		ReportService reportService = new ReportService();
		JSONArray result = ReportService.getQueryDataJson(query, defaultRowsLimit);
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(result);
		out.flush();
		return mapping.findForward("");
	}

	/**
	 * Saves a new palette from its name and colour JSON and replies with the service's user object
	 * or its message.
	 */
	public ActionForward addPallette(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String palleteName = request.getParameter("palleteName");
		String colorsJson = request.getParameter("colorsJson");
		ReportService reportService = new ReportService();
		RequestStatus requestStatus = new RequestStatus<>();
		requestStatus = ReportService.addPallette(palleteName, colorsJson);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute(
					"responseText",
					new StringBuilder("success`").append(
							requestStatus.getUserObject()).toString());
		} else {
			request.setAttribute(
					"responseText",
					new StringBuilder("failure`").append(
							requestStatus.getStatusMessage()).toString());
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Replies with the palette id-to-name map itself as the "responseText" value.
	 */
	public ActionForward getPalletteNames(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		ReportService reportService = new ReportService();
		Map<Integer, String> pallettes = ReportService.getPalletteNames();
		request.setAttribute("responseText", pallettes);
		return mapping.findForward("responsepage");
	}

	/**
	 * Updates a palette's colours and name; the palette id must be numeric.
	 */
	public ActionForward updatePalletteColors(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		int palletteId = Integer.parseInt(request.getParameter("palletteId"));
		String colorsJsonString = request.getParameter("colorsJsonString");
		String paletteName = request.getParameter("paletteName");
		ReportService reportService = new ReportService();
		RequestStatus requestStatus = ReportService.updatePalletteColors(
				palletteId, colorsJsonString, paletteName);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute(
					"responseText",
					new StringBuilder("success`").append(
							requestStatus.getUserObject()).toString());
		} else {
			request.setAttribute(
					"responseText",
					new StringBuilder("failure`").append(
							requestStatus.getStatusMessage()).toString());
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Deletes a palette by numeric id and on success echoes that id after "success`".
	 */
	public ActionForward deletePallette(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String palletteId = request.getParameter("palletteId");
		ReportService reportService = new ReportService();
		RequestStatus requestStatus = ReportService.deletePallette(Integer
				.parseInt(palletteId));
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute(
					"responseText",
					new StringBuilder("success`").append(palletteId).toString());
		} else {
			request.setAttribute(
					"responseText",
					new StringBuilder("failure`").append(
							requestStatus.getStatusMessage()).toString());
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Stores a chart thumbnail from the "repChartData" parameter; success replies "success`" with
	 * nothing after it.
	 */
	public ActionForward saveThumbnailOfRepChart(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String reportChartjson = request.getParameter("repChartData");
		ReportService reportService = new ReportService();
		RequestStatus requestStatus = ReportService.saveThumbnail(reportChartjson);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`");
		} else {
			request.setAttribute(
					"responseText",
					new StringBuilder("failure`").append(
							requestStatus.getStatusMessage()).toString());
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Loads the chart thumbnails of a category for the thumbnail view.
	 */
	public ActionForward getThumbnailsOfRepChart(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String categoryId = request.getParameter("categoryId");
		ReportService reportService = new ReportService();
		List categoryReportChartsList = reportService
				.getCategoryThumbnails(categoryId);
		request.setAttribute("thumbnaillist", categoryReportChartsList);
		return mapping.findForward("loadthumbnailviews");
	}

	/**
	 * Sends chart image data from "canvasData" as a PNG-named download when exportType is "image".
	 */
	@SneakyThrows
	public ActionForward exportChartOnly(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String canvasData = request.getParameter("canvasData");
		// Null, "undefined" and empty image data, in any case, produce no output at all.
		if (canvasData != null && !canvasData.equalsIgnoreCase("undefined")
				&& !canvasData.equalsIgnoreCase("")) {
			String exportType = request.getParameter("exportType");
			String fileName = "Chart_Image";
			// Only the part after the first comma is decoded, so the data must contain a comma.
			String[] imageData = canvasData.split(",");
			InputStream is = new ByteArrayInputStream(
					com.Ostermiller.util.Base64.decode(imageData[1].getBytes()));
			byte[] byteData = org.apache.commons.io.IOUtils.toByteArray(is);
			ServletOutputStream outputStream = response.getOutputStream();
			// Any export type other than "image" still flushes and closes the stream but sends no
			// bytes.
			if (byteData != null && byteData.length > 0) {
				if (exportType.equalsIgnoreCase("image")) {
					response.addHeader("Content-Disposition", new StringBuilder(
							"attachment; filename=").append(fileName)
							.append(".png").toString());
					response.setContentType("image/jpg");
					outputStream.write(byteData, 0, byteData.length);
				}
				outputStream.flush();
				outputStream.close();
				is.close();
			}
		}
		return mapping.findForward("");
	}

	/**
	 * Copies one report, whose id is in "selectedIds", into a target category, either overwriting
	 * an existing report there or adding a new one, along with its key values and, for a new
	 * report, its dependencies.
	 */
	public ActionForward copySelectedReports(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String categoryId = request.getParameter("categoryId");
		String selectedIds = request.getParameter("selectedIds");
		String newReportName = request.getParameter("newReportName");
		String existedReportId = request.getParameter("existedReportId");
		String pasteType = request.getParameter("pasteType");
		String categoryName = request.getParameter("categoryName");
		ReportService reportService = new ReportService();
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		// Only one id is parsed, so "selectedIds" must hold a single number.
		REPMReport report = ReportService.getReport(Integer
				.parseInt(selectedIds));
		report.setCategoryName(categoryName);
		// The thumbnail list is fetched while the report still carries its source category id, so
		// it reflects the source category.
		List list = reportService
				.getCategoryThumbnails(String.valueOf(report.getCategoryId()));
		List<KeyValue> keyValues = null;
		RequestStatus requestStatus = null;
		List dbList = new ArrayList<>();
		// "updateExisted" rewrites the report with id existedReportId in the target category; any
		// other value adds a copy.
		if (pasteType.equals("updateExisted")) {
			report.setCategoryId(Integer.parseInt(categoryId));
			report.setReportId(Integer.parseInt(existedReportId));
			requestStatus = reportService.updateReport(report, userDetails);
			if (requestStatus.isRequestSuccess()) {
				KeyValueDao dao = new KeyValueDao();
				// Old key values of the overwritten report are deleted before the source's are
				// saved under its id, so the key set matches the source afterwards.
				dao.deleteKeys(AMMObjectTypes.REPM_REPORT_ID, existedReportId);
				keyValues = report.getKeyValuesList();
				dbList.addAll(ReportService.collectKeyValues(
						AMMObjectTypes.REPM_REPORT_ID, existedReportId,
						keyValues, userDetails.getUserId()));
				if (!dbList.isEmpty())
					ReportService.saveKeyValues(dbList,
							userDetails.getUserId());
			}
		} else {
			report.setCategoryId(Integer.parseInt(categoryId));
			// A non-empty new name, trimmed, replaces the copied name; otherwise the copy keeps
			// the source name.
			if (newReportName != null && !(newReportName.equals(""))) {
				report.setReportName(newReportName.trim());
			}
			requestStatus = reportService.addReport(report, userDetails);
			if (requestStatus.isRequestSuccess()) {
				keyValues = report.getKeyValuesList();
				// The service's user object is taken as the new report id, converted to a string.
				dbList.addAll(ReportService.collectKeyValues(
						AMMObjectTypes.REPM_REPORT_ID,
						String.valueOf(requestStatus.getUserObject()),
						keyValues, userDetails.getUserId()));
				if (!dbList.isEmpty())
					ReportService.saveKeyValues(dbList,
							userDetails.getUserId());
				// Dependencies are saved only when the source category had thumbnails.
				if (!list.isEmpty()) {
					ReportService.saveReportDependencies(list, Integer
							.parseInt(String.valueOf(requestStatus
									.getUserObject())), report);
				}
			}
		}
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", new StringBuilder("success`")
					.append(requestStatus.getUserObject()).toString());
		} else {
			request.setAttribute(
					"responseText",
					new StringBuilder("failure`").append(
							requestStatus.getStatusMessage()).toString());
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Writes the service's preview details for a report as JSON.
	 */
	@SneakyThrows
	public ActionForward loadReportPreviewDetails(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String reportId = request.getParameter("reportId");
		String flag = request.getParameter("type");
		ReportService reportService = new ReportService();
		JSONObject jsonObject = reportService.getReportPreviewDetails(reportId);
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(jsonObject);
		out.flush();
		return mapping.findForward("");
	}

	/**
	 * Exports one report, or several when "reportId" holds commas, and streams the exported file
	 * inside a zip with an ".arp" name.
	 */
	public ActionForward exportReport(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		checkSessionAndUser(mapping, request);
		String reportId = request.getParameter("reportId");
		String reportName = request.getParameter("reportName");
		ReportService reportService = new ReportService();
		RequestStatus status = null;
		if (reportId.contains(",")) {
			status = reportService.exportMultipleReports(reportId, reportName);
		} else {
			status = reportService.exportSingleReport(reportId, reportName);
		}
		// On success the user object is the path of the exported file; on failure nothing is
		// written.
		if (status.isRequestSuccess()) { // Generate arp file
			File exportFile = new SaferFile((String) status.getUserObject());
			AttachmentSaver zipper = new AttachmentSaver();
			String ZIP_FOLDER_TO_CREATE = ApplicationUtil
					.getDocumentsBasePath()
					+ ApplicationUtil.AMM_FILE_SEPERATOR
					+ "ReportingManager"
					+ ApplicationUtil.AMM_FILE_SEPERATOR
					+ "ExportReports"
					+ ApplicationUtil.AMM_FILE_SEPERATOR;
			File createFolder = new File(ZIP_FOLDER_TO_CREATE);
			try {
				response.setContentType("application/zip");
				// The name is the file name with whitespace runs turned into "_" and cut before
				// ".xml"; "Sales Report.xml" becomes "Sales_Report.arp". The split pattern is a
				// regex, so its dot matches any character.
				response.setHeader(
						"Content-disposition",
						new StringBuilder("attachment;filename=")
								.append(ESAPI
										.encoder()
										.encodeForHTML(
												exportFile
														.getName()
														.replaceAll("\\s+", "_")
														.split(".xml")[0]))
								.append(".arp").toString());
				java.util.zip.ZipOutputStream zipOutputStream = new ZipOutputStream(
						response.getOutputStream());
				// The staging folder is created if absent so that it can be added to the archive
				// before the file.
				if (!createFolder.exists())
					createFolder.mkdirs();
				zipper.addFolder(createFolder.getAbsolutePath(),
						zipOutputStream);
				zipper.addFile("", exportFile.getPath(), zipOutputStream);
				zipOutputStream.flush();
				zipOutputStream.close();
			} catch (Exception exception) {
				logger.log(
						Priority.ERROR,
						ApplicationUtil
								.escapeJava("Exception occcured during exportReport with report name "
										+ reportName), exception);
			} finally {
				// Both the staging folder and the export file's parent folder are deleted whether
				// the zip succeeded or failed.
				ApplicationUtil.deleteFolder(createFolder.getPath());
				ApplicationUtil.deleteFolder(exportFile.getParent());
			}
		}
		return mapping.findForward(null);
	}

	/**
	 * Imports an uploaded report whose path is in the session under "completePath". If its name
	 * matches no report in the category it is imported as new; otherwise the matching names and id
	 * are sent back as JSON and the upload is kept for importNewXMLReport.
	 */
	public ActionForward importXMLReport(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		checkSessionAndUser(mapping, request);
		RequestStatus requestStatus = new RequestStatus<>();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String completePath = (String) session
				.getAttribute("completePath");
		String categoryId = request.getParameter("categoryId");
		String categoryName = request.getParameter("categoryName");
		String docName = request.getParameter("docName");
		// The report name is the part of the document name before the first "_"; "Sales_1700.xml"
		// gives "Sales".
		String[] docNamesplit = docName.split("_");
		String reportName = "";
		String reportId = "";
		Map<String, Object> reportDataMap = new HashMap<>();
		String newReportName = docNamesplit[0];
		ReportService reportService = new ReportService();
		try {
			Map<String, String> reportNamesJson = ReportService
					.getReportNamesById(Integer.parseInt(categoryId));
			// The match ignores case, and with several matches the last one seen wins.
			for (String rptName : reportNamesJson.keySet()) {
				if (rptName.equalsIgnoreCase(newReportName)) {
					reportName = rptName;
					reportId = reportNamesJson.get(reportName);
				}
			}
			// No match means a new report, so the name and id entries are empty.
			if (reportId == null || reportId.isEmpty()) {
				reportDataMap.put("categoryId", categoryId);
				reportDataMap.put("filePath", completePath);
				reportDataMap.put("reportName", "");
				reportDataMap.put("reportId", "");
				reportDataMap.put("categoryName", categoryName);
				requestStatus = reportService.importReport(reportDataMap,
						userDetails);
				if (requestStatus != null && requestStatus.isRequestSuccess()) {
					request.setAttribute("responseText", new StringBuilder(
							"success`").append(requestStatus.getUserObject())
							.toString());
				} else {
					request.setAttribute("responseText",
							"failure`+Import Reports failed");
				}
				// The upload's folder and session entry are removed after a new-report import,
				// whatever its result.
				if (completePath != null) {
					File file = new SaferFile(completePath);
					ApplicationUtil.deleteFolder(file.getParent());
					session.removeAttribute("completePath");
				}
				return mapping.findForward("responsepage");
			} else {
				// On a name clash the upload stays in the session so that a later
				// importNewXMLReport call can use it.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("reportNamesJson", reportNamesJson);
				jsonObject.put("reportNames", reportNamesJson.keySet()
						.toArray());
				jsonObject.put("reportId", reportId);
				response.setContentType("application/json");
				PrintWriter out = response.getWriter();
				out.print(jsonObject.toString());
				out.flush();

			}
		} catch (NumberFormatException | JSONException | IOException exception) {
			logger.log(
					Priority.ERROR,
					ApplicationUtil
							.escapeJava("Exception occcured during importEnvironment with systemId "
									+ categoryId), exception);
		}
		return mapping.findForward("");
	}

	/**
	 * Writes a category's report names and their ids as JSON, in the same shape as the clash reply
	 * of importXMLReport but without a "reportId".
	 */
	@SneakyThrows
	public ActionForward getReportNamesWithIds(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String categoryId = request.getParameter("categoryId");
		ReportService reportService = new ReportService();
		Map<String, String> reportNamesJson = ReportService
				.getReportNamesById(Integer.parseInt(categoryId));
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("reportNamesJson", reportNamesJson);
		jsonObject.put("reportNames", reportNamesJson.keySet().toArray());
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(jsonObject.toString());
		out.flush();
		return mapping.findForward("");
	}

	/**
	 * Finishes an import after a name clash, using the upload path left in the session.
	 * "updateExisted" imports over existedReportId, any other value imports as a new report, and a
	 * non-empty trimmed new name is passed on.
	 */
	public ActionForward importNewXMLReport(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String completePath = (String) session
				.getAttribute("completePath");
		String categoryId = request.getParameter("categoryId");
		String selectedIds = request.getParameter("selectedIds");
		String newReportName = request.getParameter("newReportName");
		String existedReportId = request.getParameter("existedReportId");
		String pasteType = request.getParameter("pasteType");
		String categoryName = request.getParameter("categoryName");
		ReportService reportService = new ReportService();
		Map<String, Object> reportDataMap = new HashMap<>();
		reportDataMap.put("categoryId", categoryId);
		reportDataMap.put("filePath", completePath);
		reportDataMap.put("categoryName", categoryName);
		if (newReportName != null && !(newReportName.equals(""))) {
			newReportName = newReportName.trim();
			reportDataMap.put("reportName", newReportName);
		} else {
			reportDataMap.put("reportName", "");
		}
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		// The selected id must be numeric, or parseInt throws before any import.
		REPMReport reportBean = ReportService.getReport(Integer
				.parseInt(selectedIds));
		RequestStatus requestStatus = null;
		if (pasteType.equals("updateExisted")) {
			reportDataMap.put("reportId", existedReportId);
			requestStatus = reportService.importReport(reportDataMap, userDetails);
		} else {
			reportDataMap.put("reportId", "");
			requestStatus = reportService.importReport(reportDataMap, userDetails);
		}
		// The upload folder and session entry are removed before the reply is built, so a repeat
		// call finds no path.
		if (completePath != null) {
			File file = new SaferFile(completePath);
			ApplicationUtil.deleteFolder(file.getParent());
			session.removeAttribute("completePath");
		}
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", new StringBuilder("success`")
					.append(requestStatus.getUserObject()).toString());
		} else {
			request.setAttribute(
					"responseText",
					new StringBuilder("failure`").append(
							requestStatus.getStatusMessage()).toString());
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Sends one report as JSON together with the chart types and the grid page size.
	 */
	@SneakyThrows
	public ActionForward loadReportDetails(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		checkSessionAndUser(mapping, request);
		String reportId = request.getParameter("reportId");
		ReportService reportService = new ReportService();
		REPMReport report = ReportService.getReport(Integer.parseInt(reportId));
		LinkedHashMap<String, String> chartTypes = MastersBag
				.getTypeDetails(MastersBag.MasterTypes.CHART_TYPES, "ID");
		JSONObject reportsDataJson = new JSONObject();
		reportsDataJson.put("repmChartTypes", chartTypes);
		// The JSONObject constructor builds the report's JSON from its public getters.
		reportsDataJson.put("reportVo", new JSONObject(report));
		String defaultPageSize = DatabaseUtil
				.getAppPreferences("SETTING_REPM_GRID_DEFAULT_PAGE_SIZE");
		// A missing, empty or "undefined" preference gives a page size of "100".
		defaultPageSize = (defaultPageSize == null
				|| "".equals(defaultPageSize) || "undefined"
					.equals(defaultPageSize)) ? "100" : defaultPageSize;
		reportsDataJson.put("defaultPageSize", defaultPageSize);
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(reportsDataJson.toString());
		out.flush();
		return mapping.findForward("");
	}

	/**
	 * Writes the stored query text of one report, looked up under "REPORTS", straight to the
	 * response.
	 */
	@SneakyThrows
	public ActionForward getReportQuery(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		checkSessionAndUser(mapping, request);
		String reportId = request.getParameter("reportId");
		ReportQueryService queryService = new ReportQueryService();
		// Concatenating with "" turns a missing reportId into the text "null".
		String result = queryService.getQuery("REPORTS", reportId + "");
		PrintWriter out = response.getWriter();
		out.print(result);
		out.flush();
		return mapping.findForward("");
	}
}
