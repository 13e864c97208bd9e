/*
 * Serves the transformation pages of the mapping manager as a Struts DispatchAction, where each
 * public method is one action chosen by the request's dispatch parameter. Most actions read
 * request parameters and the session's userDetails, call BusinessRuleUtil, ProjectHelper or
 * ApplicationUtil, store the result as request attributes and forward to a named view. The rest
 * write Excel, JSON or plain text straight to the response and return null or an empty forward.
 * Project-scoped actions look up a backtick-separated project string, with the name first and the
 * ETL second, and fall back to ApplicationConstants.TRANSFORMATION_GRID_COLUMN_INFORMATICA when
 * the ETL part is absent. The upload action relies on the session already holding completePath.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.forms.TransformationForm;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.mappingmanager.vo.SearchVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.ExcelEnvironmentLoader;
import unnamed.TransformationBatchManager;
import unnamed.BusinessRuleUtil;
import unnamed.ProjectDao;

/**
 * The servlet TransformationServlet provide us the information about the
 * transformation
 */
public class TransformationServlet extends DispatchAction {

	/**
	 * Shared by every action and by sendExcel to log failures that are caught and not rethrown.
	 */
	public static final Logger logger = Logger.getLogger(TransformationServlet.class.getName());


	/**
	 * This method invoked after clicking on TransformWebLink to display all
	 * transformation.
	 */
	public ActionForward transformationSearch(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// getSession(false) reuses the caller's session and does not create one, so userDetails is
		// read from the existing login session.
		HttpSession session = request.getSession(false);
		
		// Both attributes are read by the transformationsearch view: the full project list and the
		// logged-in user's roles.
		ProjectHelper projectHelper = new ProjectHelper();
		request.setAttribute("allProjects", projectHelper.getAllProjectsList());
		request.setAttribute("role", ((UserDetails) session.getAttribute("userDetails")).getRoles() );
			return mapping.findForward("transformationsearch");
	}

	/**
	 * Lombok's SneakyThrows lets the IOException from getWriter escape without a throws clause.
	 */
	@SneakyThrows
	public ActionForward progress(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		PrintWriter out = response.getWriter();
		response.setHeader("Cache-Control", "no-Cache");
		// println of a null String writes the text "null", so a session without a root attribute
		// yields that word, not an empty body.
		out.println((String) request.getSession().getAttribute("root"));
		return mapping.findForward("");
	}

	/**
	 * This method invoked after clicking on On template selection, it creates
	 * transformation grid and added transformation to grid.
	 */
	
		public ActionForward loadTransformationGrid(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		
		// Builds the global grid model: the metadata map supplies a QUERY and the column layout,
		// and the grid rows come from buildGridData using that query.
		BusinessRuleUtil businessRuleUtil = new BusinessRuleUtil();
		HttpSession session = request.getSession(false);
		UserDetails detalis = (UserDetails) session.getAttribute("userDetails");

		HashMap gridDataMap = new HashMap();
		HashMap map;

		// When no metadata is returned, an empty map is still stored under DB_SCAN_OUTPUT, so the
		// view gets the attribute with no keys.
		if ((map = businessRuleUtil.getGridMetadata()) != null) {
			gridDataMap.put("DB_SCAN_DATA",BusinessRuleUtil.buildGridData((String) map.get("QUERY")));
			gridDataMap.put("DB_SCAN_HEADER", map.get("DB_SCAN_HEADER"));
			gridDataMap.put("DB_SCAN_COL_TYPE", map.get("DB_SCAN_COL_TYPE"));
			gridDataMap.put("DB_SCAN_COL_WIDTH", map.get("DB_SCAN_COL_WIDTH"));
			gridDataMap.put("DB_SCAN_COL_ALIGN", map.get("DB_SCAN_COL_ALIGN"));
			gridDataMap.put("DB_SCAN_COL_VALIGN", map.get("DB_SCAN_COL_VALIGN"));
			gridDataMap.put("DB_SCAN_HEADER_LENGTH",map.get("DB_SCAN_HEADER_LENGTH"));
			// The grid model also carries the id of the logged-in user.
			gridDataMap.put("LOGIN_USER", detalis.getUserId());
		}

		request.setAttribute("DB_SCAN_OUTPUT", gridDataMap);
		return mapping.findForward("transfgrid");
	}
	/**
	 * This method invoked after clicking on gride row for project specific transformation,it creates
	 * project transformation grid and added project transformation to grid.
	 */
	public ActionForward loadProjectTransformationGrid(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		
		// A request attribute exists only if something earlier in the same request set it, so this
		// forwards whatever allTrans an earlier forwarding action left.
		Object allTrans  = request.getAttribute("allTrans");
		request.setAttribute("allTrans", allTrans);
		return mapping.findForward("projecttransfgrid");
	}

	/**
	 * Searches transformations by name, intended use, pseudo code and creator.
	 */
	public ActionForward searchTransformation(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		TransformationForm transFrm = (TransformationForm) form;
		response.setContentType("text/html");
		String transformationName = transFrm.getTransformationName();
		// Intended use, pseudo code and creator are trimmed before the search, but the name is
		// passed as entered.
		String intendedUse = transFrm.getIntendedUse().trim();
		String pseudoCode = transFrm.getPseudoCode().trim();
		String createdBy = transFrm.getCreatedBy().trim();

		List transformationList = null;
		BusinessRuleUtil util = new BusinessRuleUtil();
		ProjectHelper helper = new ProjectHelper();
		SearchVo vo = new SearchVo();
		vo.setTransformationName(transformationName);
		vo.setIntendedUse(intendedUse);
		vo.setPseudoCode(pseudoCode);
		vo.setCreatedBy(createdBy);
		// Every criterion goes to searchTransformations in one SearchVo, and the results are
		// stored as allTrans with the project list and project scope for the transformationgrid
		// view.
		transformationList = BusinessRuleUtil.searchTransformations(vo);
		List projectslist = helper.getAllProjectsList();
		request.setAttribute("projectScope",
				new ProjectDao().getProjectScope());
		request.setAttribute("allProjects", projectslist);
		request.setAttribute("allTrans", transformationList);
		return mapping.findForward("transformationgrid");
	}

	/**
	 * This method used to download template to import transformation.
	 */
	@SneakyThrows
	public ActionForward downloadTransformationTemplate(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		HttpSession session = request.getSession();
		response.setContentType("application/Excel");
		// The PrintWriter wraps the same output stream that sendExcel writes the workbook to, so
		// it is only used to emit an error message if building the workbook fails.
		ServletOutputStream out = response.getOutputStream();
		OutputStreamWriter outputstreamwriter = new OutputStreamWriter(out,
				"UTF8");
		PrintWriter printwriter = new PrintWriter(outputstreamwriter);

		BusinessRuleUtil util = new BusinessRuleUtil();
		try {
			// The file name gets .xlsx appended inside sendExcel, giving
			// Add_Trans_Names_Template.xlsx.
			sendExcel(BusinessRuleUtil.buildTemplateWorkbook(), response,
					"Add_Trans_Names_Template");
		} catch (Exception error) {

			// The localized error text is JavaScript-encoded before it is written into the
			// response body.
			printwriter.println(ESAPI.encoder().encodeForJavaScript(
					LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			printwriter.close();
		} finally {
			// The finally block closes the writer and then the stream writer on every path.
			// Closing a PrintWriter a second time after the catch has no further effect.
			printwriter.close();
			outputstreamwriter.close();
		}
		return mapping.findForward("");
	}

	/**
	 * This method used to get all detail of transformation to show, tool tip.
	 */
	public ActionForward getToolTip(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		List transHistory = new ArrayList();
		BusinessRuleUtil util = new BusinessRuleUtil();
		try {
			String transName = request.getParameter("transName");
			// The rule name is derived even when transName is null; history is fetched only for a
			// non-empty name, and otherwise the empty list is stored.
			String  transrule = BusinessRuleUtil.normalizeTransName(transName);
			if (transName != null && !"".equals(transName))
				transHistory = BusinessRuleUtil.getTransformationHistory(transName, transrule);
			request.setAttribute("TransHistory", transHistory);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception at getToolTip Method ",
					e.getMessage());
		}
		return mapping.findForward("tooltip");

	}

	/**
	 * This method used to get all business rule available.
	 */
	public ActionForward getBusinessRule(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String businessrule = request.getParameter("businessrule");
		// Turns the entity text "&#39" back into an apostrophe before the lookup, so "O&#39Brien"
		// is searched as "O'Brien".
		businessrule = businessrule.replaceAll("&#39", "'");
		List businessRuleName = null;
		BusinessRuleUtil util = new BusinessRuleUtil();
		// The attribute is set only for a non-null result; otherwise the businessrule view gets no
		// businessRuleName attribute.
		if ((businessRuleName = BusinessRuleUtil.getBusinessRuleNames(businessrule)) != null) {
			request.setAttribute("businessRuleName", businessRuleName);
		}
		return mapping.findForward("businessrule");

	}
/**
 * This method used to get Transformation for added Business Rule
 *   
 */
	public ActionForward getTransformationName(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession();
		String businessRule = request.getParameter("businessrule");
		List businessRuleNameList = null;
		BusinessRuleUtil util = new BusinessRuleUtil();
		// A found list goes under businessRule; a null result instead puts the localized not-found
		// message under NoList.
		if ((businessRuleNameList = BusinessRuleUtil.getTransformationsForRule(businessRule)) != null) {
			request.setAttribute("businessRule", businessRuleNameList);
		} else {
			request.setAttribute("NoList", LanguageUtil.getLangProperty(
					session, "com.ads.mm.stb.alert.resnotfound"));
		}
		return mapping.findForward("transformation");

	}
/**
 * This method is used for showing result in grid. 
 */

	public ActionForward transformationGrid(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// Only the project scope is supplied; any grid rows must already be on the request.
		request.setAttribute("projectScope", new ProjectDao().getProjectScope());
		return mapping.findForward("transformationgrid");
	}
/**
 * This method invoked after clicking on transformation Tab.
 * To load all global transformations from database.
 */

	public ActionForward getAllTransformations(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		List transList = null;
		BusinessRuleUtil util = new BusinessRuleUtil();
		// A non-null list goes to the transformations view. A null result puts the localized error
		// text under List and forwards to error.
		if ((transList = BusinessRuleUtil.listAllTransformations()) != null) {
			request.setAttribute("allTrans", transList);
			return mapping.findForward("transformations");
		} else {
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.exceoccurtoshowprjuserdet"));
		}
		return mapping.findForward("error");
	}
				
	/**
	 * Loads the mapping specifications that use the given transformation.
	 */
	public ActionForward requiredMappingSpecification(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		String transformationName = request
				.getParameter("transformationName");
		List previousList = null;
		BusinessRuleUtil util = new BusinessRuleUtil();
		// Mapping specifications that use the named transformation go under
		// getAllMapSpecification; when none come back, the not-found text goes under the
		// lower-case key list, unlike the List key used by the error forwards.
		if ((previousList = BusinessRuleUtil.getMappingSpecifications(transformationName)) != null) {
			request.setAttribute("getAllMapSpecification", previousList);
		} else {
			request.setAttribute("list", LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.resnotfound"));
		}
		return mapping.findForward("search");

	}
						

	/**
	 * Export Excel sheet to view all loaded transformations.
	 */
	@SneakyThrows
	public ActionForward exportTransformations(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		
		HttpSession session = request.getSession(false);

		String projectId = request.getParameter("projectId");
		
		String[] projectDetail  = null;

		// Project details are fetched only for a real project id. The same test guards the project
		// branch below, so projectDetail is non-null wherever that branch reads it.
		if ((projectId != null) && !"undefined".equalsIgnoreCase(projectId))
			projectDetail = ApplicationUtil.getProjectNameAndETL(projectId).split("`");

		// The response carries the workbook bytes itself, and the method returns null so that
		// Struts does no forward after the body is written.
		response.setContentType("application/download");

		ServletOutputStream outputStream = response.getOutputStream();
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF8");
		PrintWriter printWriter = new PrintWriter(outputStreamWriter);
		 
		BusinessRuleUtil businessRuleUtil = new BusinessRuleUtil();
		Workbook workbook;

		try {
			StringBuilder  stringBuilder = new StringBuilder();
			// Both branches name the download Transformations.xlsx.
			stringBuilder.append("Transformations");

			if ((projectId != null) && !"undefined".equalsIgnoreCase(projectId)) {
				// Export Project specific transformations
				String projectETL = projectDetail.length > 1 ? projectDetail[1] : "";
				if ("".equalsIgnoreCase(projectETL) || (projectETL == null)) {
					projectETL = ApplicationConstants.TRANSFORMATION_GRID_COLUMN_INFORMATICA;
				}

				// The first backtick field is the project name, used to build a workbook with that
				// project's transformations for the chosen ETL.
				workbook = BusinessRuleUtil.buildProjectWorkbook(projectDetail[0],projectETL);
				sendExcel(workbook, response,stringBuilder.toString());
			} else {
				// Export All global transformations
				workbook = BusinessRuleUtil.buildAllTransformationsWorkbook();
				sendExcel(workbook, response,stringBuilder.toString());
			}
		}
		catch (Exception error) {
			// Reached only for failures outside the write, because sendExcel logs its own
			// IOException.
			printWriter.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			printWriter.close();
		} finally {
			printWriter.close();
			outputStreamWriter.close();
		}
		return null;
	}
/**
 * Export Excel sheet to view all loaded in Project-ETL Transformation.
 */
	@SneakyThrows
	public ActionForward exportTransformationsOnETL(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String projectId = request.getParameter("projectId");
		String transformationName = request.getParameter("etlTransformation");

		String projectName = "";

		// The name is looked up for any non-null id, including "undefined", but the project branch
		// below skips "undefined" and exports by ETL alone.
		if (projectId != null)
			projectName = ApplicationUtil.getProjectName(projectId);

		response.setContentType("application/download");
		ServletOutputStream outputStream = response.getOutputStream();

		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF8");
		PrintWriter printWriter = new PrintWriter(outputStreamWriter);

		BusinessRuleUtil businessRuleUtil = new BusinessRuleUtil();
		Workbook workbook;

		try {
			 
			// The ETL comes from the etlTransformation parameter, normalized by resolveEtlName,
			// and selects which ETL's transformations go into the workbook.
			String transformationETL = BusinessRuleUtil.resolveEtlName(transformationName);

			StringBuilder  stringBuilder = new StringBuilder();
			stringBuilder.append("Transformations");

			if ((projectId != null) && !"undefined".equalsIgnoreCase(projectId)) {
				workbook  = BusinessRuleUtil.buildProjectWorkbook(projectName, transformationETL);
				sendExcel(workbook, response,stringBuilder.toString());
			} else {
				workbook = BusinessRuleUtil.buildEtlWorkbook(transformationETL);
				sendExcel(workbook, response,stringBuilder.toString());
			}
		} 
		catch (Exception error) {
			printWriter.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			printWriter.close();
			// Returning here still runs the finally block, so both writers are closed before the
			// method exits.
			return null;
		} 
		finally {
			printWriter.close();
			outputStreamWriter.close();
		}
		return null;									
	}
/**
 * Loads the transformation grid for the selected project.
 */
	public ActionForward projectTransformations(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		String projectId = request.getParameter("projectId");
		UserDetails details = (UserDetails) session.getAttribute("userDetails");
		String userId = details.getUserId();
		
		// Splits the project record on backticks: index 0 is the project name and index 1, if
		// present, the project's ETL.
		String[] projectDetail = ApplicationUtil.getProjectNameAndETL(projectId).split("`");
		String projectName = projectDetail[0];
		String projectETL;

		if (projectDetail.length > 1)
			projectETL = projectDetail[1];
		else
			projectETL= ApplicationConstants.TRANSFORMATION_GRID_COLUMN_INFORMATICA;

		BusinessRuleUtil businessRuleUtil = new BusinessRuleUtil();

		// A present but empty ETL, or the literal text "null", also falls back to the default, so
		// "Sales`null" loads the default ETL's grid.
		if ("".equalsIgnoreCase(projectETL) || projectETL.equalsIgnoreCase("null"))
			projectETL = ApplicationConstants.TRANSFORMATION_GRID_COLUMN_INFORMATICA;

		HashMap gridDataMap = new HashMap();
		HashMap map;

		// Grid metadata depends on the project's ETL, and the rows come from buildProjectGridData
		// with the metadata's QUERY limited to the project name.
		if ((map = businessRuleUtil.getProjectGridMetadata(projectETL)) != null) {
			gridDataMap.put("DB_SCAN_DATA",BusinessRuleUtil.buildProjectGridData((String) map.get("QUERY"),projectName));
			gridDataMap.put("DB_SCAN_HEADER", map.get("DB_SCAN_HEADER"));
			gridDataMap.put("DB_SCAN_COL_TYPE", map.get("DB_SCAN_COL_TYPE"));
			gridDataMap.put("DB_SCAN_COL_WIDTH",map.get("DB_SCAN_COL_WIDTH"));
			gridDataMap.put("DB_SCAN_COL_ALIGN",map.get("DB_SCAN_COL_ALIGN"));
			gridDataMap.put("DB_SCAN_COL_VALIGN",map.get("DB_SCAN_COL_VALIGN"));
			gridDataMap.put("DB_SCAN_HEADER_LENGTH",map.get("DB_SCAN_HEADER_LENGTH"));
			request.setAttribute("DB_SCAN_OUTPUT", gridDataMap);
		} 
		else {
			request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.exceoccurtoshowprjuserdet"));
			return mapping.findForward("error");
		}
		return mapping.findForward("transfgrid");
	}
	
	/**
	 * Upload excel sheet to import transformations.
	 */
	public ActionForward uploadTransformations(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		UserDetails details = (UserDetails) session.getAttribute("userDetails");

		String projectId = request.getParameter("projectId");
		// etlTransformation is used only for global uploads; a real project id replaces it below
		// with the ETL taken from the project record.
		String etlName = request.getParameter("etlTransformation");

		String projectName = "";

		BusinessRuleUtil businessRuleUtil = new BusinessRuleUtil();

		if ((projectId != null) && !projectId.equalsIgnoreCase("")&& !"undefined".equalsIgnoreCase(projectId)) {
			String[] projectDetail = ApplicationUtil.getProjectNameAndETL(projectId).split("`");
			projectName = projectDetail[0];
			// When the project record has no ETL field, extractEtlName receives null.
			etlName = BusinessRuleUtil.extractEtlName(projectDetail.length > 1 ? projectDetail[1] : null);
		}

		// Both paths pass the ETL through resolveEtlName. Whether the result is null decides below
		// how the file is validated.
		etlName = BusinessRuleUtil.resolveEtlName(etlName);

		try {
			String completePath = (String) session.getAttribute("completePath");
			// The uploaded file's path must already be in the session; without it the response is
			// "false`" followed by the localized save-failure text.
			if ((completePath == null) || "".equals(completePath)) {
				request.setAttribute("responseText","false`"+ LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.exceoccrtosavetrans"));
				return mapping.findForward("responsepage");
			} else {
				try {
					String[] fileStatus;

					if (etlName == null) {
						// validateFile returns backtick-separated text: field 0 is "true" when the
						// file passes, and otherwise field 1 holds the reason.
						fileStatus = ExcelEnvironmentLoader.validateFile(completePath, false).split("`");
					} else {
						fileStatus = ExcelEnvironmentLoader.validateFile(completePath, true).split("`");
					}

					if (fileStatus[0].equals("true")) {

						// The sheet is loaded as a DBTable tagged with the uploader's id and the
						// project name, which is empty for a global upload. It is then imported
						// under the resolved ETL.
						DBTable tranfromationTemplate = ExcelEnvironmentLoader.loadEnvironment(completePath,details.getUserId(), projectName);
						DBOperationHelper helper = BusinessRuleUtil.importTransformations(tranfromationTemplate, etlName);
						String responseMessage = "";

						if (!helper.isSuccessful()) {
							// On failure, errPath points into the web application's root with a
							// file name made from the current time in milliseconds plus .xls. This
							// action writes no such file.
							String dataSetPath = System.currentTimeMillis()+ ".xls";
							request.setAttribute("errPath",request.getSession().getServletContext().getRealPath("")+ ApplicationUtil.AMM_FILE_SEPERATOR + dataSetPath);

							// A message from the import helper takes precedence; otherwise the
							// generic localized failure text is used.
							if (helper.getMessage() != null) {
								responseMessage = helper.getMessage();
							} else {
								responseMessage = LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.transuploafail");
							}

						} else
							responseMessage = LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.transuploafsuc");

						// The project and global branches return the same "<success>`<message>"
						// text, for example "true`<upload success text>"; the project branch also
						// passes projId back to the page.
						if (projectName.length() > 0) {
							request.setAttribute("projId", projectId);
							request.setAttribute("responseText",helper.isSuccessful() + "`"+ responseMessage);
							return mapping.findForward("responsepage");
						} 
						else {
							request.setAttribute("responseText",helper.isSuccessful() + "`"+ responseMessage);
							return mapping.findForward("responsepage");
						}
					} 
					else {
						request.setAttribute("responseText", "false`"+ fileStatus[1]);
						return mapping.findForward("responsepage");
					}
				} 
				catch (Exception e) {
					request.setAttribute("responseText","false`"+ LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.tranfileformatnotmatchtotemp"));
					return mapping.findForward("responsepage");
				}
			}
		} 
		catch (Exception e) {
			request.setAttribute("responseText","false`"+ LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.tranfileformatnotmatchtotemp"));
			return mapping.findForward("responsepage");
		}
	}
								
	
	@SneakyThrows
	public ActionForward deleteTransformations(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		String selectTransfName = request.getParameter("selectTransf");
		// selectTransf must be JSON array text. ["A","B"] yields a two-item list, and malformed
		// text throws a JSONException that SneakyThrows lets propagate.
		JSONArray selectTransfNameArray = new JSONArray(selectTransfName);
		List transNames = new ArrayList();

		for(int index=0;index<selectTransfNameArray.length();index++ ){
			transNames.add(selectTransfNameArray.get(index));
		}
		TransformationBatchManager batchManager = new TransformationBatchManager();
		boolean status = TransformationBatchManager.deleteSelected(transNames);
		PrintWriter  responseWriter = response.getWriter();
		// The body is just the boolean returned by deleteSelected, written as true or false, and
		// null is returned so no view is rendered.
		responseWriter.print(status);
		return null;

	}


	@SneakyThrows
	public ActionForward getSelectTransformations(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String selectTransStr = request.getParameter("selectTransf");
		// Here the selection is comma-separated, not JSON, so "A,B" becomes ["A","B"] in a
		// fixed-size list backed by the split array.
		List selectTransfList = Arrays.asList(selectTransStr.split(","));

		TransformationBatchManager batchManager = new TransformationBatchManager();
		String selectedNames  = batchManager.getSelectedNames(selectTransfList);
		PrintWriter responseWriter = response.getWriter();
		// The names string from getSelectedNames is JavaScript-encoded before being written as the
		// whole response body.
		responseWriter.print(ESAPI.encoder().encodeForJavaScript(selectedNames));
		return null;

	}

public ActionForward getHistoryByTransfName(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		List transHistory = new ArrayList();;
		BusinessRuleUtil util = new BusinessRuleUtil();
		try {
			String transName = request.getParameter("transName");
			String  transrule = BusinessRuleUtil.normalizeTransName(transName);
		if (transName != null && !"".equals(transName)) {
			// Unlike getToolTip, a rule that normalizes to the literal "null" is sent as an empty
			// string. The list is stored under transfHistory, but the same tooltip view is used.
			transHistory = BusinessRuleUtil.getTransformationHistory(transName, "null".equalsIgnoreCase(transrule)?"":transrule);	
		}
		request.setAttribute("transfHistory", transHistory);
	} catch (Exception e) {
		logger.log(Level.SEVERE, "Exception at getToolTip Method ",
				e.getMessage());
	}
	 return mapping.findForward("tooltip");
	}



	// ****** Utility Methods Start *******//

	private static void sendExcel(Workbook workbook, HttpServletResponse response, String fileName) {

		try {
			// The header has to be set before the workbook is written, because writing the body
			// can commit the response, and headers added after that are ignored.
			response.setHeader("Content-Disposition", "attachment;filename=" + fileName +".xlsx");
			workbook.write(response.getOutputStream());
		} catch (IOException error) {
			// The IOException is logged and swallowed, so callers never see a failed write and
			// their own catch blocks handle only other failures.
			logger.log(Level.SEVERE, "Exception at sendExcelToUser Method ",error.getMessage());
		}
	}

	// ****** Utility Methods End *******//

	public ActionForward ErrorPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		try {
			HttpSession session = request.getSession(false);
			// Shows the localized permission message under List, with preview set to "default", in
			// the shared error view.
			request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.userpermissionmsg"));
			request.setAttribute("preview", "default");
		} 
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception at getToolTip Method ",e.getMessage());
		}
		return mapping.findForward("error");

	}

	public ActionForward loadTransfGridCtxtMenu(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return mapping.findForward("transfgridctxtmenu");
	}

	@SneakyThrows
	public ActionForward getAllTransformationsAsJSON(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		JSONArray jsonArray = null;
		BusinessRuleUtil businessRuleUtil = new BusinessRuleUtil();
		String projectId = request.getParameter("projectId");
		// The project id is resolved to a name, and that name selects the transformations that are
		// serialized.
		String projectName = ApplicationUtil.getProjectName(projectId);
		jsonArray = businessRuleUtil.getTransformationsJson(projectName);
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		// print writes the array's JSON text, or the word "null" if no array was returned, and
		// flush pushes it out before the forward is looked up.
		writer.print(jsonArray);
		writer.flush();
		return mapping.findForward("");
	}

	// Business Rule Impact Analysis start..
	public ActionForward loadTransformationImpact(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

					// getSession() with no argument creates a session if none exists; its return
					// value is not kept.
					request.getSession();
					String businessrule = request.getParameter("businessrule");
					String searchType = request.getParameter("searchType");
					BusinessRuleUtil businessRuleUtil = new BusinessRuleUtil();
					// Impact results depend on both the business rule text and the searchType
					// parameter, and are stored under businessRule for the impact view.
					Object businessRuleNameset = BusinessRuleUtil.getTransformationImpact(businessrule, searchType);
					request.setAttribute("businessRule", businessRuleNameset);
					return mapping.findForward("transformationimpact");

				}
	
	public ActionForward loadTrasformationForm(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		
		String projectName = request.getParameter("projectName");
		// A missing projectName is treated as an empty string before the project JSON is built.
		projectName = projectName == null ? "" : projectName;
		JSONArray jsonArray = new BusinessRuleUtil().getProjectJson(projectName);		
		List transformationsList = BusinessRuleUtil.getTransformationList();				
		String formMode = request.getParameter("formMode");
		// transformationLevel is passed to the add form unchanged, next to the existing names and
		// the available project ETLs.
		request.setAttribute("transformationLevel", request.getParameter("transformationLevel"));
		request.setAttribute("formMode", formMode);
		request.setAttribute("jsonArray", jsonArray);
		request.setAttribute("transformationsList", transformationsList);
		request.setAttribute("Project_ETLs", new BusinessRuleUtil().getProjectEtls());
		return mapping.findForward("addtransformationform");
	}
	
	public ActionForward editTrasformationForm(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String projectName = request.getParameter("projectName");
		projectName = projectName == null ? "" : projectName;
		String formMode = request.getParameter("formMode");
		String transName = request.getParameter("transName");
		String editTransformationLevel = request.getParameter("editTransformationLevel");
		TransformationVo vo = new TransformationVo();
		JSONArray jsonArray = new BusinessRuleUtil().getProjectJson(projectName);
		List transformationsList = BusinessRuleUtil.getTransformationList();
		// Removes the first matching entry, so the name being edited is left out of the list the
		// form compares against.
		transformationsList.remove(transName);
		vo = BusinessRuleUtil.getTransformationVo(transName);
		// Line breaks become an encoded CR LF so multi-line pseudo code survives in the form:
		// "a\nb" becomes "a&#13;&#10;b", and a null value becomes "".
		vo.setPseudoCode(vo.getPseudoCode() == null ? "" : vo.getPseudoCode().replace("\n", "&#13;&#10;"));
		request.setAttribute("jsonArray", jsonArray);
		request.setAttribute("editTransformationLevel", editTransformationLevel);
		request.setAttribute("transvo", vo);
		request.setAttribute("formMode", formMode);
		request.setAttribute("transformationsList", transformationsList);
		return mapping.findForward("addtransformationform");		
	}
	
	public ActionForward updateTrasformationForm(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String projectName = request.getParameter("projectName");
		String ETLTransName = request.getParameter("ETLTransName");
		projectName = projectName == null ? "" : projectName;
		String formMode = request.getParameter("formMode");
		String transName = request.getParameter("transName");
		String editTransformationLevel = request.getParameter("editTransformationLevel");
		TransformationVo vo = new TransformationVo();
		JSONArray jsonArray = new BusinessRuleUtil().getProjectJson(projectName);
		List transformationsList = BusinessRuleUtil.getTransformationNames();
		transformationsList.remove(transName);
		// Unlike editTrasformationForm, the name list comes from getTransformationNames, and the
		// value object is looked up for the ETL resolved from ETLTransName.
		vo = BusinessRuleUtil.getTransformationVo(transName, BusinessRuleUtil.resolveEtlName(ETLTransName));
		vo.setPseudoCode(vo.getPseudoCode() == null ? "" : vo.getPseudoCode().replace("\n", "&#13;&#10;"));
		request.setAttribute("jsonArray", jsonArray);
		request.setAttribute("editTransformationLevel", editTransformationLevel);
		request.setAttribute("transvo", vo);
		request.setAttribute("formMode", formMode);
		request.setAttribute("transformationsList", transformationsList);
		return mapping.findForward("addtransformationform");		
	}
	
	/**
	 * Get line age json
	 */
	public ActionForward getTransformationForLineage(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {   
		String transName = request.getParameter("transName");
		String projectName = request.getParameter("projectName");
		
		BusinessRuleUtil businessRuleUtil = new BusinessRuleUtil(); 
		// The project is found by name, and its record then supplies the ETL for the lineage.
		String projectId = new ProjectHelper().getprojectId(projectName);	
		
		String[] projectDetail  = null;

		if ((projectId != null) && !"undefined".equalsIgnoreCase(projectId))
			projectDetail = ApplicationUtil.getProjectNameAndETL(projectId).split("`");
		 
		String etlName = "";
		// The default ETL is used when the project has no record, the record has no second field,
		// or that field is empty.
		if(projectDetail == null || projectDetail.length < 2 || projectDetail[1] == null || "".equalsIgnoreCase(projectDetail[1])){
			etlName = ApplicationConstants.TRANSFORMATION_GRID_COLUMN_INFORMATICA;
		}else 
			etlName = projectDetail[1];
			
		// The lineage text for the transformation under that ETL goes back through the response
		// page as responseText.
		request.setAttribute("responseText",BusinessRuleUtil.buildEtlLineage(transName,etlName));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward updateTransformation(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		
		String transName = request.getParameter("transName");		
		String ETLTransName = request.getParameter("ETLTransName");
		// The pseudo code is read from the parameter named psuedoCode as the client sends it.
		String pseudoCode = request.getParameter("psuedoCode");
		
		String responseText="";
		BusinessRuleUtil util=new BusinessRuleUtil();
		// The boolean from updatePseudoCode picks which of the two fixed messages is returned.
		boolean result=util.updatePseudoCode(transName,ETLTransName,pseudoCode);
		if(result){
			responseText="PSudocode Inserted Sucessfully";
			}
		else{
			responseText="PSudocode Inserted Failed";
		}
	    request.setAttribute("responseText",responseText);
		return mapping.findForward("responsepage");
	}
	
	public ActionForward saveTransETLs(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		
		String prefName = request.getParameter("prefName");	
		String prefVal = request.getParameter("prefVal");		
		
		BusinessRuleUtil businessRuleUtil = new BusinessRuleUtil();
		// The name and value are passed through unchanged, and the fixed success text is set once
		// the call returns.
		businessRuleUtil.saveTemplatePreference(prefName,prefVal);
		
		request.setAttribute("responseText","Template preference saved successfully");		
		return mapping.findForward("responsepage");
	} 
	
	public ActionForward getTransETLs(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		
		String prefName = request.getParameter("prefName");		
		
		BusinessRuleUtil businessRuleUtil = new BusinessRuleUtil();
		// The stored preference for prefName is returned as the whole response text.
		String etlArray = businessRuleUtil.getTransEtlPreference(prefName);
		
		request.setAttribute("responseText",etlArray);		
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getTransETLNames(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {		
		// Every child key under com.ads.mm.transformations is copied with its value into one JSON
		// object.
		Map<String, String> transETLList = LanguageUtil.getChildsForLangKeyWithValue("com.ads.mm.transformations");
		JSONObject jsonObject = new JSONObject();
		transETLList.keySet().stream().forEach((str) -> {
                    try {
                        jsonObject.put(str, transETLList.get(str));
                    } catch (JSONException ex) {
                        Logger.getLogger(TransformationServlet.class.getName()).log(Level.SEVERE, null, ex);
                    }
		});
		request.setAttribute("responseText",jsonObject);		
		return mapping.findForward("responsepage");
	} 
	
	public ActionForward getETLAssignedProjects(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		
		String etlName = request.getParameter("etlName");		
		BusinessRuleUtil businessRuleUtil = new BusinessRuleUtil();
		// The ETL name passes through resolveEtl, the instance method, not the static
		// resolveEtlName used elsewhere in this class.
		etlName = businessRuleUtil.resolveEtl(etlName);
		request.setAttribute("responseText",businessRuleUtil.getAssignedProjectsResponse(etlName));		
		return mapping.findForward("responsepage");
	}
	
	public ActionForward updateProjectEtl(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		
		String etlName = request.getParameter("etlName");		
		BusinessRuleUtil businessRuleUtil = new BusinessRuleUtil();
		etlName = businessRuleUtil.resolveEtl(etlName);
		// The boolean from updateEtlProjects selects the success or the failure message.
		if(businessRuleUtil.updateEtlProjects(etlName)){
			request.setAttribute("responseText","Template preference saved successfully");
		} else{
			request.setAttribute("responseText","Failed to save");			
		}
		return mapping.findForward("responsepage");
	}
	
	public ActionForward reLoadBusniessrule(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String projectId = request.getParameter("projectId");
		BusinessRuleUtil businessRuleUtil = new BusinessRuleUtil();
		// Only the first backtick field, the project name, is used to rebuild that project's
		// transformation JSON.
		String[] projectDetail = ApplicationUtil.getProjectNameAndETL(projectId).split("`");
		request.setAttribute("responseText",businessRuleUtil.getTransformationsJson(projectDetail[0]));
		return mapping.findForward("responsepage");
	}
}
