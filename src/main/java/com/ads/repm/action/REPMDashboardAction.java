/*
 * Handles the dashboard requests of the reporting module: creating, editing and deleting
 * dashboards, loading their forms and lists, managing their report and chart components and
 * layout, copying them, exporting them as PDF, Excel or arp archives, and importing XML
 * dashboards. Each handler reads request parameters, builds value objects and passes them to a
 * fresh REPMDashboardService. Results go back in one of three ways: a "success`" or "failure`"
 * responseText forwarded to responsepage, JSON written straight to the response, or a file
 * download. The session supplies the logged-in UserDetails and, for imports, the uploaded file
 * path. importXMLDashboard may leave that path for a later importNewXMLDashboard call, and each of
 * the two removes it once it has imported.
 */
package com.ads.repm.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.repm.form.REPMDashboardForm;
import com.ads.repm.vo.REPMComponent;
import com.ads.repm.vo.REPMDashboard;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.REPMDashboardService;
import unnamed.AttachmentSaver;

/**
 * Struts DispatchAction calls the public method whose name arrives in the request parameter
 * configured on the action mapping. The class keeps no fields, so handlers share state only
 * through the request and the HTTP session.
 */
public class REPMDashboardAction extends DispatchAction{

	/*
	 * To create a dashboard
	 */
	public ActionForward addDashboard(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) {
		// Passing false means no session is created here. A session holding a UserDetails under
		// "userDetails" must already exist, because the attribute is read below without a null
		// check.
		HttpSession session = request.getSession(false);
		REPMDashboardForm dashboardForm = (REPMDashboardForm) formdata;
		REPMDashboard dashboardVo = new REPMDashboard();
		// The form's name and description must be non-null, because trim is called on them; "
		// Sales " is stored as "Sales".
		dashboardVo.setDashboardName(dashboardForm.getDashboardName().trim());
		dashboardVo.setDescription(dashboardForm.getDescription().trim());
		dashboardVo.setCategoryId(dashboardForm.getCategoryId());
		dashboardVo.setCategoryName(dashboardForm.getCategoryName());
		REPMDashboardService reportingDashboardService = new REPMDashboardService();
		// The service reports its outcome in a RequestStatus. On success its user object goes back
		// to the client, and on failure its status message does.
		RequestStatus<String> requestStatus = reportingDashboardService.addDashboard(dashboardVo, (UserDetails) session.getAttribute("userDetails"));
		if (requestStatus.isRequestSuccess()) {
			// The client splits the text at the backtick. A service result of 42 gives
			// "success`42", and a rejected request gives "failure`" followed by the service
			// message.
			request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return mapping.findForward("responsepage");
	}

	/*
	 * To update a dashboard.
	 */
	public ActionForward updateDashboard(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		REPMDashboardForm dashboardForm = (REPMDashboardForm) formdata;
		REPMDashboard dashboardVo = new REPMDashboard();
		dashboardVo.setDashboardName(dashboardForm.getDashboardName().trim());
		dashboardVo.setDescription(dashboardForm.getDescription().trim());
		dashboardVo.setCategoryId(dashboardForm.getCategoryId());
		// Unlike addDashboard, the form's id is carried over so the service knows which stored
		// dashboard to overwrite.
		dashboardVo.setDashboardId(dashboardForm.getDashboardId());
		dashboardVo.setCategoryName(dashboardForm.getCategoryName());

		REPMDashboardService reportingDashboardService = new REPMDashboardService();
		RequestStatus<String> requestStatus = reportingDashboardService.updateDashboard(dashboardVo, (UserDetails) session.getAttribute("userDetails"));
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return mapping.findForward("responsepage");
	}

	/*
	 * To delete a list of dashboards.
	 */
	public ActionForward deleteDashboards(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) {
		// The id list goes to the service as the raw request string, unparsed here. The same
		// string is echoed on success so the client knows which rows went away.
		String dashboardIds = request.getParameter("dashboardIds");
		REPMDashboardService reportingDashboardService = new REPMDashboardService();
		RequestStatus<String> requestStatus = reportingDashboardService.deleteDashboards(dashboardIds);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + dashboardIds);
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return mapping.findForward("responsepage");
	}
	
	/*
	 * Loads dashboard information into the form 
	 */
	public ActionForward loadDashboardDetailsForm(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) {
		String dashboardID = request.getParameter("dashboardId");
		String categoryID = request.getParameter("categoryId");
		String categoryName = request.getParameter("categoryName");
		String flag = request.getParameter("flag");
		REPMDashboardService reportingDashboardService = new REPMDashboardService();
		// Integer.parseInt throws NumberFormatException when dashboardId or categoryId is missing
		// or not numeric, and nothing here catches it.
		REPMDashboard dashboardVo = reportingDashboardService.getDashboard(Integer.parseInt(dashboardID));
		// The category from the request replaces the one stored on the dashboard, so the form
		// opens under the category the user is browsing.
		dashboardVo.setCategoryId(Integer.parseInt(categoryID));
		List dashboardNames = reportingDashboardService.getDashboardNames(Integer.parseInt(categoryID));
		// List.remove(Object) drops only the first entry equal to this dashboard's name. With
		// names [A, B, A] and current dashboard A, the form receives [B, A].
		dashboardNames.remove(dashboardVo.getDashboardName());
		request.setAttribute("dashboardNames", dashboardNames);
		request.setAttribute("categoryId", categoryID);
		request.setAttribute("dashboardVo", dashboardVo);
		request.setAttribute("categoryName", categoryName);
		// The flag is forwarded untouched to the shared form page. loadNewDashboardForm sends
		// "new" instead.
		request.setAttribute("flag", flag);
		return mapping.findForward("reportingdashboardform");
	}
	
	/*
	 * Loads dashboard empty form for creating a dashboard
	 */
	public ActionForward loadNewDashboardForm(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) {
		String categoryID = request.getParameter("categoryId");
		String categoryName = request.getParameter("categoryName");
		REPMDashboardService reportingDashboardService = new REPMDashboardService();
		List dashboardNames = reportingDashboardService.getDashboardNames(Integer.parseInt(categoryID));
		request.setAttribute("dashboardNames", dashboardNames);
		request.setAttribute("categoryId", categoryID);
		request.setAttribute("categoryName", categoryName);
		// The fixed "new" flag tells reportingdashboardform that no dashboardVo attribute is set
		// for this request.
		request.setAttribute("flag", "new");
		return mapping.findForward("reportingdashboardform");
	}
	
	/*
	 * Loads the list of dashboards available in the selected category
	 */
	public ActionForward loadDashboardsList(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) {
		int categoryID = Integer.parseInt(request.getParameter("categoryId"));
		REPMDashboardService reportingDashboardService = new REPMDashboardService();
		List<REPMDashboard> dashboardsList = reportingDashboardService.getDashboardsList(categoryID);
		request.setAttribute("dashboardsList", dashboardsList);
		// categoryId is stored here as an Integer, while the form loaders store the raw String.
		request.setAttribute("categoryId", categoryID);
		return mapping.findForward("loaddashboardlisttogrid");
	}
	
	/*
	 * Adds the selected group of reports/charts to the dashboard
	 */
	public ActionForward addComponentsToDashboard(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) {
		String dashboardID = request.getParameter("dashboardId");
		String selectdIDs = request.getParameter("selectedIds");
		String componentName = request.getParameter("componentName");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// selectedIds is a comma list of TYPE:id pairs. "REPORT:12,CHART:7" yields a report
		// component for 12 and a chart component for 7, both on the same dashboard.
		String[] selectdIDsArr = selectdIDs.split(",");
		List<REPMComponent> componentsVos = new ArrayList<REPMComponent>();
		// A single empty list is created once and handed to every component built in the loop, so
		// all of them share that list object.
		ArrayList<KeyValue> keyValuesList = new ArrayList<KeyValue>();
		
		for(String id : selectdIDsArr) {
			String[] idArray = id.split(":");
			REPMComponent component = new REPMComponent();
			
			// The prefix is matched ignoring case but is not trimmed, while the id part is
			// trimmed. An entry with any other prefix produces no component, and an entry without
			// a colon throws ArrayIndexOutOfBoundsException.
			if(idArray[0].equalsIgnoreCase("REPORT")) {
				component.setDashboardId(Integer.parseInt(dashboardID));
				component.setReferenceId(Integer.parseInt(idArray[1].trim()));
				component.setComponentType(AMMObjectTypes.REPM_REPORT_ID);
				component.setKeyValuesList(keyValuesList);
				// The caller's component name is applied only when exactly one id was selected.
				// With several ids, no component gets an explicit name.
				if(selectdIDsArr.length <= 1) {
					component.setComponentName(componentName);
				}
				// New components start with an empty layout cell. Placement is stored separately
				// through saveREPMDashBoardPortalLytPattern.
				component.setLayoutCell("");
				componentsVos.add(component);
			} else if(idArray[0].equalsIgnoreCase("CHART")) {
				component.setDashboardId(Integer.parseInt(dashboardID));
					component.setReferenceId(Integer.parseInt(idArray[1].trim()));
					component.setComponentType(AMMObjectTypes.REPM_CHART_ID);
					component.setKeyValuesList(keyValuesList);
					if(selectdIDsArr.length <= 1) {
						component.setComponentName(componentName);
					}
					component.setLayoutCell("");
					componentsVos.add(component);
			}
		}
		REPMDashboardService dashboardService = new REPMDashboardService();
		RequestStatus<Object> requestStatus = dashboardService.addComponents(componentsVos, userDetails);
		if (requestStatus.isRequestSuccess()) {
			// Success echoes the dashboard id instead of the service result, so the client can
			// reload that dashboard.
			request.setAttribute("responseText", "success`" + dashboardID);
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return mapping.findForward("responsepage");
	}
	
	/*
	 * Retrieves the components available in that dashboard
	 * based on that the UI will be built
	 */
	public ActionForward getDashboardComponents(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) throws Exception {
		int dashboardID = Integer.parseInt(request.getParameter("dashboardId"));
		REPMDashboardService dashboardService = new REPMDashboardService();
		// The stored components come back as a JSON array, and its length becomes the count field
		// of the reply.
		JSONArray jsonArray = REPMDashboardService.getComponents(dashboardID);
		String lytPattern = REPMDashboardService.getLayoutSettings(dashboardID);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("count", jsonArray.length());
		// componentsArray is put as a string rather than a nested array, so the client has to
		// parse this field again after parsing the outer object.
		jsonObject.put("componentsArray", jsonArray.toString());
		jsonObject.put("layoutSettings", "".equalsIgnoreCase(lytPattern) ? "" : lytPattern);
		PrintWriter out = response.getWriter();
		// The JSON text is the whole answer and is written directly to the response body.
		out.print(jsonObject.toString());
		return mapping.findForward("");
	}
	
	/*
	 * Deletes a single dashboard component.
	 */
	public ActionForward deleteDashboardComponent(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) {
		String componentID = request.getParameter("componentId");
		String dashboardID = request.getParameter("dashboardId");
		RequestStatus<String> requestStatus;
		// The client may send an empty string or the literal "undefined" when no component is
		// chosen. Both are treated like a missing id and skip the service call.
		if(componentID != null && !"".equals(componentID) && !"undefined".equals(componentID)) {
			REPMDashboardService dashboardService = new REPMDashboardService();
			requestStatus = dashboardService.deleteComponent(Integer.parseInt(componentID));
		} else {
			// Without an id, the reply depends on the default state of a new RequestStatus. Its
			// status message becomes the failure text unless that state reports success.
			requestStatus = new RequestStatus<String>();
		}
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + dashboardID);
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return mapping.findForward("responsepage");
	}
	
	/*
	 * Delete all the components of selected dashboard.
	 */
	public ActionForward deleteDashboardComponents(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) {
		// All components go in one service call keyed by dashboard id, rather than one call per
		// component as in deleteDashboardComponent.
		int dashboardID = Integer.parseInt(request.getParameter("dashboardId"));
		REPMDashboardService dashboardService = new REPMDashboardService();
		RequestStatus<String> requestStatus = dashboardService.deleteComponents(dashboardID);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + dashboardID);
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return mapping.findForward("responsepage");
	}
	
	/*
	 * Loads all categories together with their dashboards.
	 */
	public ActionForward loadAllCategoriesAnDashboards(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) throws Exception {
		REPMDashboardService dashboardService = new REPMDashboardService();
		// The service builds the category list with its dashboards as one JSONObject, which is
		// sent as text.
		JSONObject jsonObject = REPMDashboardService.loadCategoriesAndDashboards();
		PrintWriter out = response.getWriter();
		out.print(jsonObject.toString());
		return mapping.findForward("");
	}
	
	/*
	 * Store the dashboard layout specification.
	 */
	public ActionForward saveREPMDashBoardPortalLytPattern(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) {
		String lytPatternObj = request.getParameter("lytPatternObj");
		String dashboardID = request.getParameter("dashboardId");
		REPMDashboardService dashboardService = new REPMDashboardService();
		// The layout text is stored as received, keyed by the dashboard id string.
		// getDashboardComponents later returns it as layoutSettings. Nothing is written to the
		// response.
		REPMDashboardService.saveLayoutPattern(lytPatternObj, dashboardID);
		return mapping.findForward("");
	}
	
	/*
	 * Get the existed dashboard components list
	 * while adding new components.
	 */
	public ActionForward getExistedIdsList(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String dashboardID = request.getParameter("dashboardId");
		String selectdIDs = request.getParameter("selectedIds");
		// Arrays.asList gives a fixed-size view of the split array, which is only read here.
		List<String> selectdIds = Arrays.asList(selectdIDs.split(","));
		LinkedList<Integer> reportIds = new LinkedList<Integer>();
		LinkedList<Integer> chartIds = new LinkedList<Integer>();
		
		selectdIds.forEach(selectedId -> {
			// Unlike addComponentsToDashboard, this test is case-sensitive, uses contains, and
			// files every other entry as a chart. "REPORT:12,CHART:7" gives reportIds [12] and
			// chartIds [7].
			if(selectedId.contains("REPORT")) {
				String[] idArray = selectedId.split(":");
				// The id part is not trimmed here, so "REPORT: 12" throws NumberFormatException.
				reportIds.add(Integer.parseInt(idArray[1]));
			} else {
				String[] idArray = selectedId.split(":");
				chartIds.add(Integer.parseInt(idArray[1]));
			}
		});
		REPMDashboardService dashboardService = new REPMDashboardService();
		// One reply combines two lookups: EXISTEDIDS holds the service's answer for the split
		// report and chart ids, and QUERIES holds its answer for the unparsed selection string.
		JSONObject jsonObjExisted = REPMDashboardService.getExistedIds(Integer.parseInt(dashboardID), reportIds, chartIds);
		JSONObject jsonObjQueries = dashboardService.getQueries(selectdIDs);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("EXISTEDIDS", jsonObjExisted);
		jsonObject.put("QUERIES", jsonObjQueries);
		PrintWriter out = response.getWriter();
		out.print(jsonObject.toString());
		return mapping.findForward("");
	}
	
	/*
	 * Export the selected dashboard as a PDF
	 */
	public ActionForward exportDashboardComponentsToPDF(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) {
		String dashboardData = request.getParameter("dashboardData");
		String dashboardName = request.getParameter("dashboardName");
		REPMDashboardService dashboardService = new REPMDashboardService();
		
		ServletOutputStream out = null;
		PdfWriter writer = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		try {
			// The PDF is built in memory first so its exact length is known for Content-Length
			// before any byte reaches the client.
			byteArrayOutputStream = new ByteArrayOutputStream();
			Document pdfDocument = new Document();
			// The page is a fixed rectangle 14399 points wide and 1000 points high, with a
			// 10-point margin on every side.
			pdfDocument.setPageSize(new Rectangle(0, 0, 14399, 1000));
			pdfDocument.setMargins(10, 10, 10, 10);
			writer = PdfWriter.getInstance(pdfDocument, byteArrayOutputStream);
			// buildPdf fills the document through the writer and returns it. A null return skips
			// the close below, which leaves the buffer without a finished PDF.
			pdfDocument = REPMDashboardService.buildPdf(dashboardData, writer, pdfDocument);
			if (pdfDocument != null) {
				// Closing the document flushes the finished PDF into the buffer. This must happen
				// before size() is read, or the length would miss the end of the file.
				pdfDocument.close();
			}
			response.setContentType("application/download");
			// The dashboard name is HTML-encoded before it goes into the header, and ".pdf" is
			// appended unquoted.
			response.addHeader("Content-Disposition", "attachment; filename=" + ESAPI.encoder().encodeForHTML(dashboardName) + ".pdf");
			response.setContentLength(byteArrayOutputStream.size());
			out = response.getOutputStream();
			byteArrayOutputStream.writeTo(out);
		} catch (IOException | DocumentException ioe) {
			DatabaseUtil.logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occcured during exportDashboardComponentsToPDF with dashboard name " + dashboardName), ioe);
		} finally {
			// Cleanup closes the writer, then the servlet stream, then the buffer. An IOException
			// from any of them is swallowed and skips the closes that follow it.
			try {
				if(writer != null) {
					writer.close();
				}
				if (out != null) {
					out.flush();
					out.close();
				}
				if(byteArrayOutputStream != null) {
					byteArrayOutputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return mapping.findForward(null);
	}
	
	/*
	 * Export the selected dashboard as a XLSX.
	 */
	public ActionForward exportDashboardComponentsToExcel(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) {
		PrintWriter outWriter = null;
		OutputStreamWriter out = null;
		// The content type is set before the output stream is obtained, so it applies to the
		// workbook bytes.
		response.setContentType("application/download");
		try {
			// This UTF-8 writer wraps the same servlet stream the workbook is later written to. It
			// is used to send text only when something fails.
			out = new OutputStreamWriter(response.getOutputStream(), "UTF8");
			outWriter = new PrintWriter(out);
			String dashboardData = request.getParameter("dashboardData");
			String dashboardName = request.getParameter("dashboardName");
			REPMDashboardService dashboardService = new REPMDashboardService();
			// buildWorkbook turns the posted dashboard data into a POI workbook. A failure there
			// reaches the catch below before any workbook bytes are written.
			Workbook workbook = REPMDashboardService.buildWorkbook(dashboardData);
			// Current epoch milliseconds are appended to keep download names distinct, so "Sales"
			// becomes something like "Sales_1234567890123" before ".xlsx" is added.
			sendWorkbookAsAttachment(workbook, response, dashboardName + "_" + System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
			// The localized error text is JavaScript-encoded and written to the response body for
			// the client to show.
			outWriter.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			outWriter.close();
		} finally {
			if (outWriter != null)
				outWriter.close();
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
		return mapping.findForward(null);
	}

	/**
	 * Writes the whole workbook to the servlet stream as an .xlsx attachment under a quoted,
	 * HTML-encoded file name. I/O errors are logged here and not rethrown, so the calling
	 * handler's catch never sees them.
	 */
	private static void sendWorkbookAsAttachment(Workbook workbook, HttpServletResponse response, String xlsFileName) {
		try {
			response.setHeader("Content-Disposition", "attachment;filename=\"" + ESAPI.encoder().encodeForHTML(xlsFileName) + ".xlsx\"");
			workbook.write(response.getOutputStream());
		} catch (IOException e) {
			DatabaseUtil.logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occcured during sendWorkbookAsAttachment with file name " + xlsFileName), e);
		}

	}
	
	/*
	 * Loads the component details of the selected dashboard for the grid.
	 */
	public ActionForward loadComponentsGridDetails(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) {
		String dashboardId = request.getParameter("dashboardId");
		List<REPMComponent> componentList = null;
		// Comparing with true inverts the test: the service is asked only for an id that is
		// non-null, non-empty and not the text "undefined".
		if ((dashboardId == null || "".equals(dashboardId) || dashboardId.equalsIgnoreCase("undefined")) != true) {
			REPMDashboardService reportingDashboardService = new REPMDashboardService();
			componentList = reportingDashboardService.getComponentsList(dashboardId);
		} else {
			// An empty list means the grid page never receives a null component list.
			componentList = new LinkedList<REPMComponent>();
		}
		request.setAttribute("dashboardId", dashboardId);
		request.setAttribute("componentList", componentList);
		return mapping.findForward("loadcomponentsdetails");
	}
	
	/*
	 * To copy the components from selected dashboard
	 * and paste them in to new or existed dashboard
	 */
	public ActionForward copySelectedDashboards(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession(false);
		String categoryId = request.getParameter("categoryId");
		String selectDashboardId = request.getParameter("selectedIds");
		String newDashboardName = request.getParameter("newDashboardName");
		String existedDashboardId = request.getParameter("existedDashboardId");
		String pasteType = request.getParameter("pasteType");
		String categoryName = request.getParameter("categoryName");
		
		REPMDashboardService reportingDashboardService = new REPMDashboardService();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// selectedIds must hold a single dashboard id, the copy source. A comma list would make
		// parseInt throw.
		int selectedId = Integer.parseInt(selectDashboardId);
		REPMDashboard dashboard = reportingDashboardService.getDashboard(selectedId);
		// The source dashboard and its components are read first. The copy is rebuilt from that
		// JSON instead of reusing the stored component rows.
		JSONArray jsonComponentsArray = REPMDashboardService.getComponents(selectedId);
		
		List<REPMComponent> componentList = new ArrayList<>();
		
		if(jsonComponentsArray != null) {
		for(int i = 0; i < jsonComponentsArray.length(); i++) {
			REPMComponent component = new REPMComponent();
			JSONObject jsonEvt = (JSONObject) jsonComponentsArray.get(i);
			List<KeyValue> keyValuesList = new ArrayList<>();
			// Only "REPORT" is tested, so every other componentType is copied as a chart.
			if (jsonEvt.get("componentType").equals("REPORT")) {
				component.setReferenceId(Integer.parseInt(""+jsonEvt.get("id")));
				component.setComponentType(AMMObjectTypes.REPM_REPORT_ID);
				component.setComponentName(""+jsonEvt.get("name"));
				component.setLayoutCell("");
				
				// keyValuesJSON is parsed with Jackson into a map, and each entry becomes one
				// KeyValue. {"rows":"10"} gives one KeyValue with key rows and value 10.
				Map<String, String> keyValuePair = new ObjectMapper().readValue(""+jsonEvt.get("keyValuesJSON"), HashMap.class);
				keyValuePair.forEach((key, value) -> {
					KeyValue keyValue = new KeyValue();
					keyValue.setKey(key);
					keyValue.setValue(value);
					keyValuesList.add(keyValue);
				});
				// Each copied component gets its own list, unlike addComponentsToDashboard, where
				// one list is shared.
				component.setKeyValuesList(keyValuesList);
				componentList.add(component);
			} else {
				component.setReferenceId(Integer.parseInt(""+jsonEvt.get("id")));
				component.setComponentType(AMMObjectTypes.REPM_CHART_ID);
				component.setComponentName(""+jsonEvt.get("name"));
				
				Map<String, String> keyValuePair = new ObjectMapper().readValue(""+jsonEvt.get("keyValuesJSON"), HashMap.class);
				keyValuePair.forEach((key, value) -> {
					KeyValue keyValue = new KeyValue();
					keyValue.setKey(key);
					keyValue.setValue(value);
					keyValuesList.add(keyValue);
					});
				component.setLayoutCell("");
				component.setKeyValuesList(keyValuesList);
				componentList.add(component);
			}
			
		}}
		// Left raw because this variable holds the result of either updateDashboard or
		// addDashboard. pasteType must be present, since equals is called on it, and any value
		// other than "updateExisted" creates a new dashboard.
		RequestStatus requestStatus = null;
		
		/*If the components were copied to the existed dashboard we update the selected 
		dashboard information and add the copied components to it. */
		if(pasteType.equals("updateExisted")) {
			// The source dashboard's name and description stay on this object. Saving it under
			// existedDashboardId therefore overwrites the target's name and description with the
			// source's.
			dashboard.setCategoryId(Integer.parseInt(categoryId));
			dashboard.setCategoryName(categoryName);
			dashboard.setDashboardId(Integer.parseInt(existedDashboardId));
			requestStatus = reportingDashboardService.updateDashboard(dashboard, userDetails);
			if(requestStatus.isRequestSuccess() && !componentList.isEmpty()) {
				// The target id is read back from the service result, so the user object must
				// print as an integer. Components are added only when the save succeeded and at
				// least one was read.
				REPMDashboardService.addDashboardComponents(componentList, Integer.parseInt("" + requestStatus.getUserObject()), userDetails.getUserId());
			}
		} else {
			/* If the components were copied to the new dashboard we first create a new dashboard with
			selected dashboard details and then add copied components to it. */
			dashboard.setCategoryId(Integer.parseInt(categoryId));
			// Category id and name always come from the request, which places the copy in the
			// category the user chose.
			dashboard.setCategoryName(categoryName);
			// Without a new name, the copy keeps the source dashboard's name.
			if (newDashboardName != null && !newDashboardName.equals("")) {
				dashboard.setDashboardName(newDashboardName.trim());
			}
			requestStatus = reportingDashboardService.addDashboard(dashboard, userDetails);
			if(requestStatus.isRequestSuccess() && !componentList.isEmpty()) {
				REPMDashboardService.addDashboardComponents(componentList, Integer.parseInt("" + requestStatus.getUserObject()), userDetails.getUserId());
			}
		}
		// The reply reports the save of the dashboard itself; addDashboardComponents returns
		// nothing that is checked here.
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return mapping.findForward("responsepage");
	}
	
	/*
	 * To export the selected dashboard or dashboards to arp format.
	 */
	public ActionForward exportDashboard(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) {
		String dashboardId = request.getParameter("dashboardId");
		String dashboardName = request.getParameter("dashboardName");
		REPMDashboardService reportingDashboardService = new REPMDashboardService();
		RequestStatus<String> requestStatus;
		// Any comma in the id parameter selects the multi-dashboard export, and a single id goes
		// to exportDashboard. Either way, the user object is the path of the exported file.
		if(dashboardId.contains(",")) {
			requestStatus = reportingDashboardService.exportDashboards(dashboardId, dashboardName);
		} else {
			requestStatus = reportingDashboardService.exportDashboard(dashboardId, dashboardName);
		}
		if(requestStatus.isRequestSuccess()) {
			// The file's name gives the download name, and its parent folder is deleted
			// afterwards.
			File file = new SaferFile(requestStatus.getUserObject());
			AttachmentSaver attachmentSaver = new AttachmentSaver();
			// This folder under the documents base path is created, zipped and deleted within this
			// one request.
			String exportDrname = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "ExportDashboards" + ApplicationUtil.AMM_FILE_SEPERATOR;
			File exportDir = new File(exportDrname);
			try {
				response.setContentType("application/zip");
				// Runs of whitespace become underscores, and everything from the first ".xml"
				// match is dropped before ".arp" is added, so "My Dash.xml" downloads as
				// "My_Dash.arp". split takes a regex, in which the dot matches any character.
				response.setHeader("Content-disposition", "attachment;" + "filename=" + ESAPI.encoder().encodeForHTML(file.getName().replaceAll("\\s+", "_").split(".xml")[0]) + ".arp");
				ZipOutputStream zipStream = new ZipOutputStream(response.getOutputStream());
				// The directory is created when missing so addDirectory has a real path to walk.
				if(!exportDir.exists()) {
					exportDir.mkdirs();
				}
				attachmentSaver.addDirectory(exportDir.getAbsolutePath(), zipStream);
				// The exported file is added after the directory entries, with an empty path
				// prefix.
				attachmentSaver.addFile("", file.getPath(), zipStream);
				zipStream.flush();
				// Closing the zip stream writes the archive's central directory and also closes
				// the servlet output stream.
				zipStream.close();
			} catch (Exception ex) {
				DatabaseUtil.logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occcured during exportDashboard with dashboard name " + dashboardName), ex);
			} finally {
				/* Delete after attachment exported */
				ApplicationUtil.deleteFolder(exportDir.getPath());
				// The finally block deletes both folders whether or not zipping succeeded.
				ApplicationUtil.deleteFolder(file.getParent());
			}
		}
		// A failed service call skips the whole block, so nothing is written and no error text
		// reaches the client.
		return mapping.findForward(null);
	}
	
	/*
	 * To import the XML dashboard into new or existed dashboard.
	 */
	public ActionForward importXMLDashboard(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		// completePath is the location of the uploaded file, stored in the session before this
		// call. It stays there until one of the import handlers removes it.
		String completePath = (String)session.getAttribute("completePath");
		String categoryId = request.getParameter("categoryId");
		String categoryName = request.getParameter("categoryName");
		// The dashboard name is the part of docName before the first underscore: "Sales_123.xml"
		// gives "Sales", and a name without an underscore is used whole.
		String[] dashboardName = request.getParameter("docName").split("_");
		String dashboardId = "";
		Boolean nameFound = false;
		Map<String, String> paramMap = new HashMap<String, String>();
		
		String xmlDashboardName = dashboardName[0];
		REPMDashboardService reportingDashboardService = new REPMDashboardService();
		/*
		 * The dashboard name taken from the imported document name is looked up in the selected category.
		 * If a dashboard with that name exists, the dashboard names and the matching id are returned
		 * to the UI for further procedure.
		 * Otherwise the file is imported directly as a new dashboard.
		 */
		try {
			// Keys are dashboard names in the chosen category, and values are their ids as
			// strings.
			Map<String, String> dashboardNamesList = reportingDashboardService.getDashboardNamesWithIds(Integer.parseInt(categoryId));
			Iterator iterator = dashboardNamesList.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
						// Names match ignoring case. If several keys match, the last one visited
						// sets dashboardId.
						Boolean match = key.equalsIgnoreCase(xmlDashboardName);
						if(match) {
							nameFound = match;
							dashboardId = dashboardNamesList.get(key);
						}
				}
			// With no match, the file is imported at once as a new dashboard, signalled by an
			// empty name and an empty id.
			if(dashboardId == null || dashboardId.isEmpty()) {
				paramMap.put("categoryId", categoryId);
				paramMap.put("filePath", completePath);
				paramMap.put("dashboardName", "");
				paramMap.put("dashboardId", "");
				paramMap.put("categoryName", categoryName);
				RequestStatus<Object> requestStatus = reportingDashboardService.importDashboard(paramMap, userDetails);
					if (requestStatus != null && requestStatus.isRequestSuccess()) {
						request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
					} else {
						request.setAttribute("responseText", "failure`" + "Import Dashboards failed");
					}
				// The upload's parent folder is deleted and the session entry dropped, so
				// importing the same file again needs a fresh upload.
				SaferFile destDir = new SaferFile(completePath);
				ApplicationUtil.deleteFolder(destDir.getParent());
				session.removeAttribute("completePath");
				return mapping.findForward("responsepage");
			} else {
				// With a match, nothing is imported yet. The client gets the name-to-id map, the
				// bare names and the matching id, and the upload stays in the session for
				// importNewXMLDashboard.
				JSONObject jsonObject = new JSONObject();
				// org.json's put returns the same object, so both variables refer to one
				// JSONObject.
				JSONObject jsonObjectForResponse = jsonObject.put("dashboardNamesJson", dashboardNamesList);
				jsonObjectForResponse.put("dashboardNames", dashboardNamesList.keySet().toArray());
				jsonObjectForResponse.put("dashboardId", dashboardId);
				response.setContentType("application/json");
				PrintWriter pw = response.getWriter();
				pw.print(jsonObjectForResponse.toString());
				pw.flush();
			}
		} catch (NumberFormatException | JSONException | IOException e) {
			// Parse, JSON and write failures are only logged, with the category id, and the
			// handler then returns the same empty forward as the match case.
			DatabaseUtil.logger.log(Priority.ERROR,
					ApplicationUtil.escapeJava("Exception occcured during importXMLDashboard with systemId " + categoryId), e);
		}
		return mapping.findForward("");
	}
	
	/*
	 * To get the names of dashboards exist in the system with ids.
	 */
	public ActionForward getDashboardNamesWithIds(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String categoryId = request.getParameter("categoryId");
		REPMDashboardService reportingDashboardService = new REPMDashboardService();
		// The reply has the same shape as the match case of importXMLDashboard, without
		// dashboardId.
		Map<String, String> dashboardNamesList = reportingDashboardService.getDashboardNamesWithIds(Integer.parseInt(categoryId));
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObjectForResponse = jsonObject.put("dashboardNamesJson", dashboardNamesList);
		jsonObjectForResponse.put("dashboardNames", dashboardNamesList.keySet().toArray());
		response.setContentType("application/json");
		PrintWriter pw;
		pw = response.getWriter();
		pw.print(jsonObjectForResponse.toString());
		pw.flush();
		return mapping.findForward("");
	}
	
	/*
	 * To import the dashboard components to new dashboard or existed dashboard.
	 */
	public ActionForward importNewXMLDashboard(ActionMapping mapping, ActionForm formdata, HttpServletRequest request, HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession(false);
		String categoryId = request.getParameter("categoryId");
		String selectDashboardId = request.getParameter("selectedIds");
		String newDashboardName = request.getParameter("newDashboardName");
		String existedDashboardId = request.getParameter("existedDashboardId");
		String pasteType = request.getParameter("pasteType");
		String categoryName = request.getParameter("categoryName");
		String completePath = (String)session.getAttribute("completePath");
		Map<String, String> dashboardDetails = new HashMap<String, String>();
		dashboardDetails.put("categoryId", categoryId);
		dashboardDetails.put("filePath", completePath);
		// An empty string, never null, is stored when no new name is given.
		dashboardDetails.put("dashboardName", newDashboardName != null && !newDashboardName.equals("") ?newDashboardName.trim() : "");
		dashboardDetails.put("categoryName", categoryName);
		
		REPMDashboardService reportingDashboardService = new REPMDashboardService();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// selectedIds must parse as one integer, or the handler throws before anything is
		// imported.
		int selectedId = Integer.parseInt(selectDashboardId);
		REPMDashboard dashboard = reportingDashboardService.getDashboard(selectedId);
		JSONArray jsonComponentsArray = REPMDashboardService.getComponents(selectedId);
		
		List<REPMComponent> componentList = new ArrayList<>();
		
		if(jsonComponentsArray != null) {
		for(int i = 0; i < jsonComponentsArray.length(); i++) {
			REPMComponent component = new REPMComponent();
			JSONObject jsonEvt = (JSONObject) jsonComponentsArray.get(i);
			if (jsonEvt.get("componentType").equals("REPORT")) {
				component.setReferenceId(Integer.parseInt(""+jsonEvt.get("id")));
				component.setComponentType(AMMObjectTypes.REPM_REPORT_ID);
				component.setComponentName("");
				component.setLayoutCell("");
				componentList.add(component);
			} else {
				component.setReferenceId(Integer.parseInt(""+jsonEvt.get("id")));
				component.setComponentType(AMMObjectTypes.REPM_CHART_ID);
				component.setComponentName("");
				component.setLayoutCell("");
				componentList.add(component);
			}
		}}
		RequestStatus<Object> requestStatus = null;
		
		/* When importing into an existed dashboard, its id is passed along with the import details. */
		if(pasteType.equals("updateExisted")) {
			// The import itself is driven by dashboardDetails. existedDashboardId goes in as
			// dashboardId, so the uploaded file is loaded into that dashboard.
			dashboard.setCategoryId(Integer.parseInt(categoryId));
			dashboard.setDashboardId(Integer.parseInt(existedDashboardId));
			dashboardDetails.put("dashboardId", existedDashboardId);
			requestStatus = reportingDashboardService.importDashboard(dashboardDetails, userDetails);
		} else {
			/* When importing as a new dashboard, an empty id is passed. */
			dashboard.setCategoryId(Integer.parseInt(categoryId));
			if (newDashboardName != null && !newDashboardName.equals("")) {
				dashboard.setDashboardName(newDashboardName.trim());
			}
			// This follows the same convention as the no-match path of importXMLDashboard.
			dashboardDetails.put("dashboardId", "");
			requestStatus = reportingDashboardService.importDashboard(dashboardDetails, userDetails);
		}
		// Cleanup runs after either branch and before the result is read, and only while the
		// session still holds the upload path.
		if(completePath != null) {
		SaferFile destDir = new SaferFile(completePath);
		ApplicationUtil.deleteFolder(destDir.getParent());
		session.removeAttribute("completePath");
		}
		// The status is read without a null check, so importDashboard must return one here,
		// whereas importXMLDashboard tolerates null.
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return mapping.findForward("responsepage");
	}
}
