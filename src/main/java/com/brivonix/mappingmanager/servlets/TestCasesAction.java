package com.brivonix.mappingmanager.servlets;

import com.Ostermiller.util.Base64;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.forms.TestCasesForm;
import com.ads.tm.alm.HPALMConfig;
import com.brivonix.dwr.DWRManager;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.upload.FormFile;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.AlmConnector;
import unnamed.WorkflowActionHelper;
import unnamed.CategoryTreeDao;
import unnamed.MappingDataService;
import unnamed.TestCaseGridSupport;
import unnamed.AutoMapHelper;
import unnamed.ExtendableTestCaseService;
import unnamed.ConfigurationResolver;
import unnamed.SystemEnvironmentService;
import unnamed.LanguagePropertiesWriter;

/**
 * Declares no fields, so nothing lives on the action between requests; every handler builds its
 * own service and helper objects. As a Struts DispatchAction, the request parameter named in the
 * action mapping selects which public method with this signature runs.
 */
public class TestCasesAction extends DispatchAction {

	/**
	 * Fills the request with the lookup data the new project test case form needs and forwards to
	 * "newtestcaseform"; nothing is saved.
	 */
	public ActionForward loadTestCaseForm(ActionMapping mapping,
			  ActionForm form,
			  HttpServletRequest request,
			  HttpServletResponse response){
		
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		String projectId = request.getParameter("projectId");
		HashMap<String, String> testCaseTypeIds = new HashMap<String, String>();
		// The empty map made on the previous line is replaced by the service result; only the
		// returned map reaches the page.
		testCaseTypeIds = extendableTestCaseService.getTestCaseTypeIds();
		request.setAttribute("testCaseTypeIds", testCaseTypeIds);
		// The priority map, like the status map below, is set on the request with no entries, so
		// the form receives those attributes empty.
		HashMap<String, String> priorityIds = new HashMap<String, String>();
		request.setAttribute("priorityIds", priorityIds);
		HashMap<String, String> validationtTypeIds = new HashMap<String, String>();
		validationtTypeIds = extendableTestCaseService.getValidationTypeIds();
		request.setAttribute("validationtTypeIds", validationtTypeIds);
		HashMap<String, String> testCaseStatusIds = new HashMap<String, String>();
		request.setAttribute("testCaseStatusIds", testCaseStatusIds);
		// Labels come back untyped, and toString on each element gives the text placed in the
		// list.
		ArrayList testCaseLabels = extendableTestCaseService.getTestCaseLabels(projectId);	
		String testCasParentsLabelsDropDownList = "";
		Iterator labelItr = testCaseLabels.iterator();
		// Joins the labels with a comma before each one, so the string always starts with a comma
		// when there are labels: ["Smoke","Load"] gives ",Smoke,Load", and an empty list gives "".
		while (labelItr.hasNext()) {
			String testCaseLabelStr = labelItr.next().toString();
			testCasParentsLabelsDropDownList = testCasParentsLabelsDropDownList +","+ testCaseLabelStr;
		}
		request.setAttribute("testCaseLablesList", testCasParentsLabelsDropDownList);
		return mapping.findForward("newtestcaseform");
	}
	
	/**
	 * Creates a project-level test case from the posted form and answers "success,<new id>" or
	 * "failure,<message>" through the response page.
	 */
	public ActionForward addTestCase(ActionMapping mapping,
			  ActionForm form,
			  HttpServletRequest request,
			  HttpServletResponse response){
		
		TestCasesForm testCasesForm = (TestCasesForm) form;
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		
		// getSession(false) returns null when no session exists, so this handler relies on a
		// logged-in session carrying "userDetails".
		HttpSession session = request.getSession(false);
	    String createdBy = ((UserDetails)session.getAttribute("userDetails")).getUserId();
	    String currentProjectId = request.getParameter("projectId");
	    
	    // The label field of the form is what the service receives as the case's label; the local
	    // name calls it the parent id.
	    String parentId = testCasesForm.getTestCaseLabel();
	    // An empty type choice becomes null so the service gets no type rather than an empty id;
	    // the test case name and other text fields are passed as typed, without trimming.
	    String testCaseTypeId = testCasesForm.getTestTypeName().equals("") ? null
				: testCasesForm.getTestTypeName();
	    String testCaseName = testCasesForm.getTestCaseName();
	    String testSQLScript = testCasesForm.getTestSQLScript();
	    String description = testCasesForm.getDescription();
	    String testCaseExpectedResult = testCasesForm.getTestCaseExpectedResult();
	    String testCaseActualResult = testCasesForm.getTestCaseActualResult();
	    String testCaseComments = testCasesForm.getTestCaseComments();
	    
	    TestCasesVo vo = new TestCasesVo();
	    vo.setTestCaseLabel(parentId);
	    vo.setTestCaseTypeId(testCaseTypeId);
	    vo.setTestCaseName(testCaseName);
	    vo.setTestSQLScript(testSQLScript);
	    vo.setDescription(description);
	    vo.setTestCaseExpectedResult(testCaseExpectedResult);
	    vo.setTestCaseActualResult(testCaseActualResult);
	    vo.setTestCaseComments(testCaseComments);
	    vo.setProjectId(currentProjectId);
	    vo.setCreatedBy(createdBy);
		
		// Called through the class rather than the instance made above; the instance is not used
		// by this handler.
		RequestStatus requestStatus = ExtendableTestCaseService.addTestCase(vo);
		if(requestStatus.isRequestSuccess()){
			// On success the service's user object is read as a String id and appended after a
			// comma for the client to split off.
			String testCaseId = (String) requestStatus.getUserObject();
			request.setAttribute("responseText", "success," + testCaseId);
		}else{
			request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
		}
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Loads every test case of the project named by "projectId" into "testcasesList" and forwards
	 * to the project grid.
	 */
	public ActionForward loadProjectTestCases(ActionMapping mapping,
			  ActionForm form,
			  HttpServletRequest request,
			  HttpServletResponse response)
	{
		String projectId = request.getParameter("projectId");
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		ArrayList testCasesList = extendableTestCaseService.getTestCasesByProject(projectId);
		request.setAttribute("testcasesList", testCasesList);
		return mapping.findForward("testcasesgrid");
		
	}
	
	/**
	 * Prepares the edit form for one project test case: the type and validation lookups, the case
	 * itself and a comma list of labels it may take.
	 */
	public ActionForward loadTestCaseOverviewForm(ActionMapping mapping,
			  ActionForm form,
			  HttpServletRequest request,
			  HttpServletResponse response){
		String autoCaseId = request.getParameter("testCaseId");
		String projectId = request.getParameter("projectId");
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		HashMap<String, String> testCaseTypeIds = new HashMap<String, String>();
		testCaseTypeIds = extendableTestCaseService.getTestCaseTypeIds();
		request.setAttribute("testCaseTypeIds", testCaseTypeIds);
		HashMap<String, String> validationtTypeIds = new HashMap<String, String>();
		validationtTypeIds = extendableTestCaseService.getValidationTypeIds();
		request.setAttribute("validationtTypeIds", validationtTypeIds);
		// The same loaded case is placed under both "testCaseDetails" and "testCasesVo", so page
		// fragments that read either name see one object.
		TestCasesVo vo = extendableTestCaseService.getTestCaseById(autoCaseId);
		request.setAttribute("testCaseDetails", vo);
		request.setAttribute("testCasesVo", vo);
		ArrayList testCaseLabels = extendableTestCaseService.getTestCaseLabels(projectId);	
		String testCasParentsLabelsDropDownList = "";
		Iterator groupsIter = testCaseLabels.iterator();
		while (groupsIter.hasNext()) {
			String testCaseNameString = groupsIter.next().toString();
			// The case's own name is left out of the label list, so the form does not offer the
			// case as its own label; with labels A,B,C and case B the list is ",A,C".
			if(!vo.getTestCaseName().equals(testCaseNameString)){
				testCasParentsLabelsDropDownList = testCasParentsLabelsDropDownList +","+ testCaseNameString;
			}
		}
		request.setAttribute("testCaseLablesList", testCasParentsLabelsDropDownList);
		return mapping.findForward("overview");
	}	
	
	
	/**
	 * Prepares the add-step form for a project test case: validation type lookups plus a comma
	 * list of the step names that case already has.
	 */
	public ActionForward loadValidtaionStepsForm(ActionMapping mapping,
			  ActionForm form,
			  HttpServletRequest request,
			  HttpServletResponse response){
		
		String autoCaseId = request.getParameter("testCaseId");
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		HashMap<String, String> validationtTypeIds = new HashMap<String, String>();
		validationtTypeIds = extendableTestCaseService.getValidationTypeIds();
		request.setAttribute("validationtTypeIds", validationtTypeIds);	
		ArrayList stepNames = extendableTestCaseService.getValidationStepNames(autoCaseId);
		String stepNamesDropDownList = "";
		Iterator groupsIter = stepNames.iterator();
		while (groupsIter.hasNext()) {
			String stepNameString = groupsIter.next().toString();
			// Same leading-comma join as the label list: steps ["Count","Nulls"] give
			// ",Count,Nulls".
			stepNamesDropDownList = stepNamesDropDownList +","+ stepNameString;
		}
		request.setAttribute("testCaseStepNamesList", stepNamesDropDownList);
		return mapping.findForward("validationstepsform");
	}	
	
	/**
	 * Adds a validation step to the project test case given by the "autoCaseId" parameter; the
	 * form supplies the step fields and the session supplies the creator.
	 */
	public ActionForward addValidationStep(ActionMapping mapping,
			  ActionForm form,
			  HttpServletRequest request,
			  HttpServletResponse response){
		
		HttpSession session = request.getSession(false);
		TestCasesForm testCasesForm = (TestCasesForm) form;
		String createdBy = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String autoCaseId = request.getParameter("autoCaseId");
		// An empty validation type choice becomes null instead of an empty id.
		String validationTypeId = testCasesForm.getValidationStepType().equals("") ? null
				: testCasesForm.getValidationStepType();
		String stepName = testCasesForm.getStepName();
		String stepDescription = testCasesForm.getStepDescription();
		String expectedResult = testCasesForm.getExpectedResult();
		String actualResult = testCasesForm.getActualResult();
		String testStepComments = testCasesForm.getTestStepComments();
	    TestCasesVo vo = new TestCasesVo();
	    vo.setValidationTypeId(validationTypeId);
	    vo.setStepName(stepName);
	    vo.setStepDescription(stepDescription);
	    vo.setExpectedResult(expectedResult);
	    vo.setActualResult(actualResult);
	    vo.setTestStepComments(testStepComments);
	    vo.setCreatedBy(createdBy);
	    ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
	    RequestStatus requestStatus = extendableTestCaseService.addValidationStep(vo, autoCaseId);
	    // The case id is echoed back as a request attribute whatever the outcome, so the response
	    // page can refresh that case's steps.
	    request.setAttribute("autoCaseId", autoCaseId);
		if(requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "success");
		}else{
			request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
		}
		return mapping.findForward("responsepage");
	}		
	
	/**
	 * Lists the validation steps of one project test case for the steps grid.
	 */
	public ActionForward loadValidationSteps(ActionMapping mapping,
			  ActionForm form,
			  HttpServletRequest request,
			  HttpServletResponse response){
		String autoCaseId = request.getParameter("autoCaseId");
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		ArrayList validationSteps = extendableTestCaseService.getValidationSteps(autoCaseId);
		request.setAttribute("validationStepsList", validationSteps);
		return mapping.findForward("validationstepsgrid");
	}
	
	/**
	 * Loads one validation step for editing, with its type lookups and the other step names of the
	 * same case.
	 */
	public ActionForward loadValidationStepsInfo(ActionMapping mapping,
			  ActionForm form,
			  HttpServletRequest request,
			  HttpServletResponse response)
	{
		
		String stepId = request.getParameter("stepId");
		String autoCaseId = request.getParameter("testCaseId");
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		HashMap<String, String> validationStepsTypesList = new HashMap<String, String>();
		validationStepsTypesList = extendableTestCaseService.getValidationTypeIds();
		request.setAttribute("validationtTypeIds", validationStepsTypesList);
		TestCasesVo vo = extendableTestCaseService.getValidationStepById(stepId);
		request.setAttribute("testCasesVo", vo);
		ArrayList stepNames = extendableTestCaseService.getValidationStepNames(autoCaseId);
		String stepNamesDropDownList = "";
		Iterator groupsIter = stepNames.iterator();
		while (groupsIter.hasNext()) {
			String stepNameString = groupsIter.next().toString();
			// The step's own name is skipped, so the list holds only the case's other steps.
			if(!vo.getStepName().equals(stepNameString)){
				stepNamesDropDownList = stepNamesDropDownList +","+ stepNameString;
			}
		}
		request.setAttribute("testCaseStepNamesList", stepNamesDropDownList);
		return mapping.findForward("loadvalidationform");
		
	}
	
	/**
	 * Saves edits to a project test case; the id comes from the request, the fields from the form
	 * and the modifier from the session.
	 */
	public ActionForward editTestCaseOverviewForm(ActionMapping mapping,
			  ActionForm form,
			  HttpServletRequest request,
			  HttpServletResponse response){
			String testCaseId = request.getParameter("testCaseId");
			HttpSession session = request.getSession(false);
		    String modifiedBy = ((UserDetails)session.getAttribute("userDetails")).getUserId();
			TestCasesForm testCasesForm = (TestCasesForm) form;
		    ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		    String testCaseName = testCasesForm.getTestCaseName();
		    // As on create, an empty type becomes null so the stored type is cleared rather than
		    // set to an empty id.
		    String testCaseTypeId = testCasesForm.getTestTypeName().equals("") ? null
					: testCasesForm.getTestTypeName();
		    String parentId = testCasesForm.getTestCaseLabel();
		    String testSQLScript = testCasesForm.getTestSQLScript();
		    String description = testCasesForm.getDescription();
		    String testCaseExpectedResult = testCasesForm.getTestCaseExpectedResult();
		    String testCaseActualResult = testCasesForm.getTestCaseActualResult();
		    String testCaseComments = testCasesForm.getTestCaseComments();
		    TestCasesVo vo = new TestCasesVo();
		    vo.setTestCaseId(testCaseId);
		    vo.setTestCaseLabel(parentId);
		    vo.setTestCaseName(testCaseName);
		    vo.setTestCaseTypeId(testCaseTypeId);
		    vo.setTestSQLScript(testSQLScript);
		    vo.setDescription(description);
		    vo.setTestCaseExpectedResult(testCaseExpectedResult);
		    vo.setTestCaseActualResult(testCaseActualResult);
		    vo.setTestCaseComments(testCaseComments);
		    vo.setModifiedBy(modifiedBy);
		    // The id is passed both inside the value object and as a separate argument to the
		    // update call.
		    RequestStatus requestStatus = extendableTestCaseService.updateTestCase(vo, testCaseId);
			if(requestStatus.isRequestSuccess()){
				request.setAttribute("responseText", "success");
			}else{
				request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
			}
			return mapping.findForward("responsepage");
	}
	
	/**
	 * Saves edits to a project validation step and answers success or "failure,<message>" through
	 * the response page.
	 */
	public ActionForward editValidationStepsOverviewForm(ActionMapping mapping,
			  ActionForm form,
			  HttpServletRequest request,
			  HttpServletResponse response){
		String stepId = request.getParameter("stepId");
		String testCaseId = request.getParameter("testCaseId");
		HttpSession session = request.getSession(false);
			TestCasesForm testCasesForm = (TestCasesForm) form;
		    ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		    String validationStepType = testCasesForm.getValidationStepType().equals("") ? null
					: testCasesForm.getValidationStepType();
		    String testStepName = testCasesForm.getStepName();
		    String stepDescription = testCasesForm.getStepDescription();
		    String expectedResult = testCasesForm.getExpectedResult();
		    String actualResult = testCasesForm.getActualResult();
		    String testStepComments = testCasesForm.getTestStepComments();
		    // The creator is taken from the form, carrying over the value the edit page was loaded
		    // with, while the modifier comes from the session user.
		    String creadtedBy = testCasesForm.getCreatedBy();
		    String modifiedBy = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		    TestCasesVo vo = new TestCasesVo();
		    vo.setValidationTypeId(validationStepType);
		    vo.setStepName(testStepName);
		    vo.setStepDescription(stepDescription);
		    vo.setExpectedResult(expectedResult);
		    vo.setActualResult(actualResult);
		    vo.setTestStepComments(testStepComments);
		    vo.setCreatedBy(creadtedBy);
		    vo.setModifiedBy(modifiedBy);
		    // The update runs first; the step name list below is then rebuilt from the state after
		    // the update and placed on the request.
		    RequestStatus requestStatus = extendableTestCaseService.updateValidationStep(vo, stepId);
			ArrayList stepNames = extendableTestCaseService.getValidationStepNames(testCaseId);
			String stepNamesDropDownList = "";
			Iterator groupsIter = stepNames.iterator();
			while (groupsIter.hasNext()) {
				String stepNameString = groupsIter.next().toString();
				// Leaves out the step's new name, so the list holds the case's other steps.
				if(!vo.getStepName().equals(stepNameString)){
					stepNamesDropDownList = stepNamesDropDownList +","+ stepNameString;
				}
			}
			request.setAttribute("testCaseStepNamesList", stepNamesDropDownList);
			if(requestStatus.isRequestSuccess()){
				request.setAttribute("responseText", "success");
			}else{
				request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
			}
			return mapping.findForward("responsepage");
	}
	
	/**
	 * Deletes the selected project test cases and, through the service, their document folder;
	 * answers Boolean true or false rather than a text status.
	 */
	public ActionForward deleteSelectedTestCase(ActionMapping mapping,
			  ActionForm form,
			  HttpServletRequest request,
			  HttpServletResponse response)
	{
		
		// "testCaseId" may carry several ids in one string; it is passed on unchanged together
		// with the matching "testCaseNames" string.
		String testCaseIds = request.getParameter("testCaseId");
		String projectId = request.getParameter("projectId");
		String testCaseNames = request.getParameter("testCaseNames");
		MappingHelper mappingHelper = new MappingHelper();
		String projectName = mappingHelper.getProjName(projectId);
		String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
	    StringBuilder docFolderSB = new StringBuilder();
	    // Builds "<documents base>/Projects/<project name>/TESTCASE_DOCS/" with a trailing
	    // separator, the folder under which the service looks for each case's documents.
	    docFolderSB.append(documentsBasePath)
	    .append(ApplicationUtil.AMM_FILE_SEPERATOR)
	    .append("Projects")
	    .append(ApplicationUtil.AMM_FILE_SEPERATOR)
	    .append(projectName)
	    .append(ApplicationUtil.AMM_FILE_SEPERATOR)
	    .append("TESTCASE_DOCS")
	    .append(ApplicationUtil.AMM_FILE_SEPERATOR);
	    String docPath = docFolderSB.toString();
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		RequestStatus requestStatus = extendableTestCaseService.deleteTestCases(testCaseIds, docPath, testCaseNames);
		if(requestStatus.isRequestSuccess()){
			// Boolean values are stored here, unlike the "success"/"failure" strings most other
			// handlers use.
			request.setAttribute("responseText", true);
		}else{
			request.setAttribute("responseText", false);
		}
		return mapping.findForward("responsepage");
		
	}
	
	/**
	 * Deletes one project validation step through the grid support helper and answers Boolean true
	 * or false.
	 */
	public ActionForward deleteSelectedValidationStep(ActionMapping mapping,
			  ActionForm form,
			  HttpServletRequest request,
			  HttpServletResponse response)
	{
		
		String stepId = request.getParameter("stepId");
		boolean status = false;
		// Any exception from the helper leaves status false, so the client sees false rather than
		// an error page.
		try{
			TestCaseGridSupport tcs = new TestCaseGridSupport();
		    status = tcs.deleteValidationStep(stepId);
		}catch(Exception ex){
		}
		if(status){
			request.setAttribute("responseText", true);
		}else{
			request.setAttribute("responseText", false);
		}
		return mapping.findForward("responsepage");
		
	}
	
	@SneakyThrows
	public ActionForward exportTestCases(ActionMapping mapping,
			  ActionForm form,
			  HttpServletRequest request,
			  HttpServletResponse response)
	{
		
		StringBuffer excelName = new StringBuffer();
		String testLevel = request.getParameter("testLevel");
        ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
        String id;
        // "table" (any case) exports one table's test cases; any other level value is treated as a
        // project export keyed by "projectId".
        if("table".equalsIgnoreCase(testLevel)){
        	
        	String tableId = request.getParameter("tableId");
			String tableName = request.getParameter("tableName");
			// A usable table id is taken as given; missing, empty or the literal "undefined" sent
			// by the client makes the code resolve it from system, environment and table name.
			if(tableId != null && !"".equals(tableId) && !"undefined".equals(tableId)){
				id = tableId;
			}
			else
			{
				String systemId = request.getParameter("systemId");
				String systemEnvName = request.getParameter("sysEnvName");
				int tableIdInt = extendableTestCaseService.resolveTableId(systemId, systemEnvName, tableName);
				id = String.valueOf(tableIdInt);
			}
			
			// Spaces become underscores in the download name: table "Order Lines" gives
			// "Order_Lines", and "_Testcases" is added below, giving "Order_Lines_Testcases".
			excelName.append(tableName.replaceAll(" ", "_"));
        }else{
        	
        	MappingHelper mappingHelper = new MappingHelper();
        	id = request.getParameter("projectId");
			String projectName = mappingHelper.getProjName(id);
			excelName.append(projectName.replaceAll(" ", "_"));
        }
		excelName.append("_Testcases");
		// A generic download type; sendExcelToUser adds the file name header and writes the
		// workbook bytes to this same response stream.
		response.setContentType("application/download");
		ServletOutputStream os = response.getOutputStream();
		OutputStreamWriter opw = new OutputStreamWriter(os, "UTF8");
		PrintWriter out = new PrintWriter(opw);
		Workbook wb = new XSSFWorkbook();
		
		// cellStyle is shared by every plain header cell and defaultStyle by every data cell; both
		// wrap text and centre vertically.
		CellStyle cellStyle = wb.createCellStyle();
        CellStyle defaultStyle = wb.createCellStyle();
        defaultStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        defaultStyle.setWrapText(true);
        cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        cellStyle.setWrapText(true);
        
        //Cell Styles
        Font newFont = wb.createFont();
        newFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
        
        // Sheet order is fixed here: "Test Cases", "Validation Steps", then "Master Reference",
        // and the sheet names match those the import handlers look up.
        Sheet orangeHeader;
        String testCasesName = "Test Cases";
        orangeHeader = wb.createSheet(testCasesName);
        orangeHeader.setDefaultColumnWidth(20);
        
        Sheet silverHeader;
        String testStepsName = "Validation Steps";
        silverHeader = wb.createSheet(testStepsName);
        silverHeader.setDefaultColumnWidth(20);
        
        Sheet ref;
        String masterReferenceName = "Master Reference";
        ref = wb.createSheet(masterReferenceName);
        ref.setDefaultColumnWidth(30);
        CellStyle style = wb.createCellStyle();
		style.setWrapText(false);
		wb.createDataFormat();
	    
	    //Total Headers
        String orangeFgTestCases_headers = "Test Case Name,Test Case Label,Type of Testing,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,Created By,Created Date,Modified By,Modified Date";
        String silverFgValidationSteps_headers = "Test Case Name,Validation Step Name,Validation Type,Description,Expected Result,Actual Result,Test Step Comments,Created By,Created Date,Modified By,Modified Date";
        String greenFgMasterReference_headers = "Type of Testing,Validation Type,Priority,Status";
        
        // Copied into ArrayLists so the lists are modifiable; here they are only read.
        List<String> orangeFgHeaderList = new ArrayList<String>(Arrays.asList(orangeFgTestCases_headers.split(",")));
        List<String> silverFgHeaderList = new ArrayList<String>(Arrays.asList(silverFgValidationSteps_headers.split(",")));
        List<String> greenFgHeaderList = new ArrayList<String>(Arrays.asList(greenFgMasterReference_headers.split(",")));
        Cell cell;
        Row orangeRow;
        Row silverRow;
        int orangeRowNum = 0;
        // The service returns row data for the chosen id and level; "TEST_CASES_ARRAY" and
        // "TEST_STEPS_ARRAY" are read from it below.
        Map<String,Object> exportData = extendableTestCaseService.getTestCaseData(id, testLevel);
        // Dropdown values keyed by the master headers, used to fill the reference sheet at the
        // end.
        Map<String, List<String>> masterDataMap = extendableTestCaseService.getDropdownValues();
        orangeRow = orangeHeader.createRow(orangeRowNum);
        for(int i=0;i<orangeFgHeaderList.size();i++){
			cell = orangeRow.createCell((short)i);
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue(orangeFgHeaderList.get(i));
			// Headers that are also master reference names get the colour style from createStyle;
			// the rest get the shared bold style.
			if(greenFgHeaderList.contains(orangeFgHeaderList.get(i))){
				cell.setCellStyle(ExtendableTestCaseService.createStyle(wb, orangeFgHeaderList.get(i), true));
			}else{
				// Setting the font on the shared style again on each pass has the same effect each
				// time; every plain header cell points at this one style object.
				cellStyle.setFont(newFont);
				cell.setCellStyle(cellStyle);	
			}
		}
        
        silverRow = silverHeader.createRow(0);
        for(int i=0;i<silverFgHeaderList.size();i++){
			cell = silverRow.createCell((short)i);
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue(silverFgHeaderList.get(i));
			if(greenFgHeaderList.contains(silverFgHeaderList.get(i))){
				cell.setCellStyle(ExtendableTestCaseService.createStyle(wb, silverFgHeaderList.get(i), true));
			}else{
				cellStyle.setFont(newFont);
				cell.setCellStyle(cellStyle);	
			}
		}
        
        Row greenRow = ref.createRow(0);
        // Records each master header's column index ("Type of Testing" 0, "Validation Type" 1,
        // "Priority" 2, "Status" 3) so the dropdown values land under the right header.
        Map<String, Integer> columnsMap = new LinkedHashMap<String, Integer>();
        for(int i=0;i<greenFgHeaderList.size();i++){
			cell = greenRow.createCell((short)i);
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue(greenFgHeaderList.get(i));
			columnsMap.put(greenFgHeaderList.get(i), i);
			cell.setCellStyle(ExtendableTestCaseService.createStyle(wb, greenFgHeaderList.get(i), true));
		}
        final List<Map<String, String>> orangeList= (List<Map<String, String>>) exportData.get("TEST_CASES_ARRAY");
        final List<Map<String, String>> silverList= (List<Map<String, String>>) exportData.get("TEST_STEPS_ARRAY");
        // Row 0 holds the headers, so the first test case goes to row 1; orangeRowNum is bumped
        // before each row is created.
        for(int i=0;i<orangeList.size();i++){
			orangeRowNum++;
			Map<String,String> testCase = orangeList.get(i);
			orangeRow = orangeHeader.createRow(orangeRowNum);
			// One cell is created per entry in the row map, and cell j takes the value stored
			// under header j; a map with 14 entries against 12 headers leaves cells 12 and 13
			// created but empty.
			for(int j=0;j<testCase.size();j++){
				cell = orangeRow.createCell((short)j);
				cell.setCellType(Cell.CELL_TYPE_STRING);
				if(j<orangeFgHeaderList.size())
				{
					// A header with no matching key in the row map gives a null value for that
					// cell.
					cell.setCellValue(testCase.get(orangeFgHeaderList.get(j)));
					cell.setCellStyle(defaultStyle);
				}
			}
		}
        
        int silverRowNum = 0;
        // Steps fill the second sheet the same way, starting at row 1 under their own headers.
        for(int i=0;i<silverList.size();i++){
        	silverRowNum++;
        	Map<String,String> step = silverList.get(i);
        	silverRow = silverHeader.createRow(silverRowNum);
			for(int j=0;j<step.size();j++){
				cell =  silverRow.createCell((short)j);
				cell.setCellType(Cell.CELL_TYPE_STRING);
				if(j<silverFgHeaderList.size())
				{
					cell.setCellValue(step.get(silverFgHeaderList.get(j)));
					cell.setCellStyle(defaultStyle);
					cell.setCellValue(step.get(silverFgHeaderList.get(j)));	
				}
			}
        }
        
        // Master reference sheet: one column per dropdown, values listed below its header
        for (Map.Entry<String, List<String>> entry : masterDataMap.entrySet()) {
        	// Every key returned by getDropdownValues must be one of the four master headers; any
        	// other key makes the lookup return null and the unboxing to int throw.
        	int colNum = columnsMap.get(entry.getKey());
			List<String> values = entry.getValue();
			int rowNum = 0;
			// One style per dropdown column, made with the unbolded variant of createStyle.
			style = ExtendableTestCaseService.createStyle(wb, entry.getKey(), false);
			for (String value : values) {
				rowNum++;
				// Rows are shared across columns: the first list creates rows 1..n and later lists
				// reuse them, adding rows only when they run longer; a three-value Priority list
				// fills column 2 in rows 1 to 3.
				Row row = ref.getRow(rowNum);
				if (row == null)
				{	
					row = ref.createRow(rowNum);
				}	
				cell = row.createCell(colNum);
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellStyle(style);
                cell.setCellValue(value);
			}
	    }
        // The workbook goes to the response here; the forward returned after it leads to no page.
        sendExcelToUser(wb, response, excelName.toString());
		return mapping.findForward("");
		
	}
	
	/**
	 * Streams the workbook to the client as an .xlsx attachment.
	 */
	 private static void sendExcelToUser(Workbook wb,HttpServletResponse response,String docName){
	    	try {
	    		// The name is HTML-encoded through ESAPI before it goes into the header, and
	    		// ".xlsx" is added before encoding, so "Sales_Testcases" is sent as
	    		// "filename=Sales_Testcases.xlsx".
	    		response.setHeader("Content-Disposition", "filename=" + ESAPI.encoder().encodeForHTML(docName+".xlsx"));
	    		wb.write(response.getOutputStream());
			} catch (IOException e) {
				// An IOException while writing is only logged; by then the client may have
				// received part of the file.
				TransformationServlet.logger.log(Level.SEVERE, "Exception at sendExcelToUser Method ", e.getMessage());
			}
	    }
	
	/**
	 * Prepares the upload form for a test-case spreadsheet and passes the project, mapping and
	 * table ids through to it.
	 */
	public ActionForward testCasesUploadExcel(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String tableId = "";
		String tcUploadLevel = request.getParameter("uploadLevel");
		// uploadLevel must be present; only "tables" (any case) resolves a table id, and other
		// levels leave tableId as an empty string.
		if(tcUploadLevel.equalsIgnoreCase("tables")){
			ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
			String systemId = request.getParameter("systemId");
			String systemEnvName = request.getParameter("sysEnvName");
			String tableName = request.getParameter("tableName");
			int tableidint = extendableTestCaseService.resolveTableId(systemId, systemEnvName, tableName);
			tableId = String.valueOf(tableidint);
		}
		
		
		request.setAttribute("projectId", projectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("tableId", tableId);
		request.setAttribute("uploadLevel", tcUploadLevel);
		return mapping.findForward("displaytestcasesuploadform");
	 }
	
	/**
	 * Imports project test cases and their validation steps from the spreadsheet whose path is in
	 * the session under "completePath", then answers success, partial with an error report, or
	 * failure.
	 */
	public ActionForward importProjectTestcasesFromExcel(ActionMapping mapping, ActionForm form,
		      HttpServletRequest request, HttpServletResponse response){
		// Unlike most handlers, getSession() here creates a session if none exists.
		HttpSession session = request.getSession();
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		String projectId=request.getParameter("projectId");
			String saveFilePath = (String)session.getAttribute("completePath");
			// With no stored path there is nothing to read, so the failure text is sent with the
			// "exp" option and "DhtmlxWin" flag; replies in this handler split their fields with a
			// backtick.
			if(saveFilePath==null||"".equals(saveFilePath)){
				request.setAttribute("responseText", "failure`" + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DhtmlxWin");
				return mapping.findForward("responsepage");
			}
			try{
				final File docPath = new SaferFile(saveFilePath);
				Workbook workbook = WorkbookFactory.create(new FileInputStream(docPath));
				String userId=((UserDetails)session.getAttribute("userDetails")).getUserId();
				// The workbook is checked against the project/table template before any sheet is
				// read; a workbook that fails the check is refused without importing anything.
				boolean templateType = extendableTestCaseService.isValidTemplate(workbook);
				if(!templateType)
				{
					request.setAttribute("option", "testcasesimportfailed");
					request.setAttribute("responseText","failure`Please choose a valid template to upload");
					return mapping.findForward("responsepage");
				}
				
				Sheet casesSheet = workbook.getSheet("Test Cases");
				Sheet stepSheet = workbook.getSheet("Validation Steps");
				
				// Each sheet's header row is turned into a header-to-column map, which the parsers
				// use and the error report later reuses.
				Map<String,Integer> caseColumnsMap = ExtendableTestCaseService.parseTestCaseSheet(casesSheet);
				Map<String,Integer> stepColumnsMap = ExtendableTestCaseService.parseTestCaseSheet(stepSheet);
			
				List<TestCasesVo> testCases = extendableTestCaseService.parseTestCases(casesSheet, caseColumnsMap, userId);
				
				// Steps come back grouped by the test case name they reference, with rows that
				// could not be parsed under the extra key "INVALID_STEPS".
				Map<String, List<TestCasesVo>> steps = extendableTestCaseService.parseValidationSteps(stepSheet, stepColumnsMap);
				
				Map<TestCasesVo, List<TestCasesVo>> record = new LinkedHashMap<TestCasesVo, List<TestCasesVo>>();
				// The invalid rows are taken out before pairing so "INVALID_STEPS" is never
				// matched against a test case name.
				List<TestCasesVo> faultyStepsList = steps.get("INVALID_STEPS");
				steps.remove("INVALID_STEPS");
				// Pairs each parsed case with the steps filed under its name, in sheet order since
				// the map is a LinkedHashMap; a case with no steps gets an empty list.
				for (TestCasesVo tcvo : testCases) {
					if (steps.containsKey(tcvo.getTestCaseName())) {
						record.put(tcvo, steps.get(tcvo.getTestCaseName()));
					} else {
						record.put(tcvo, new ArrayList<TestCasesVo>());
					}
					// Removing matched names leaves in the step map only steps whose case name
					// matched no parsed case; if two cases share a name, the first takes the steps
					// and the second gets an empty list.
					steps.remove(tcvo.getTestCaseName());
				}
				// The service returns the rows it could not insert under "FAILED_CASES" and
				// "FAILED_STEPS"; those lists are appended to below, so they must accept
				// additions.
				Map<String, List<TestCasesVo>> insertResult = extendableTestCaseService.importTestCases(record, projectId, userId);
			
				for(TestCasesVo validationStep: faultyStepsList){
					// Rows that failed parsing are reported next to those that failed insertion.
					insertResult.get("FAILED_STEPS").add(validationStep);
				}
				
				// steps left over here belong to test case names that were not imported
				for (Map.Entry<String, List<TestCasesVo>> stepRecord : steps.entrySet()) {
					for (TestCasesVo failedStep : stepRecord.getValue()) {
						// A message already set while parsing is kept; only steps with none get
						// the invalid-name text.
						if (failedStep.getMessage() == null || "".equals(failedStep.getMessage())) {
							failedStep.setMessage("Test Case name is invalid.");
						}
						insertResult.get("FAILED_STEPS").add(failedStep);
					}
				}
				if(insertResult.get("FAILED_CASES").isEmpty()&&insertResult.get("FAILED_STEPS").isEmpty()){
					request.setAttribute("responseText", "success`Test Case(s) are imported successfully");
				}else{
					if(insertResult.get("FAILED_CASES").size() > 0 || insertResult.get("FAILED_STEPS").size() > 0){
						Workbook errorBook = extendableTestCaseService.buildErrorWorkbook(insertResult.get("FAILED_CASES"), 
								insertResult.get("FAILED_STEPS"), caseColumnsMap, stepColumnsMap);
						// The report takes the upload's name up to its first dot and turns spaces
						// into underscores: "My Cases.v2.xlsx" gives "My_Cases_Error_Report.xlsx";
						// a name with no dot makes substring throw, which ends in the failure
						// reply below.
						String documentName = docPath.getName().substring(0, docPath.getName().indexOf("."));
						String downLoadFilePath = documentName +"_Error_Report.xlsx";
						downLoadFilePath = downLoadFilePath.replaceAll(" ", "_");
						String folderPath = ApplicationUtil.APP_PATH;
						// The report is written under APP_PATH and only its file name goes back to
						// the client after the second backtick.
						String path = folderPath + downLoadFilePath;
						File file = new SaferFile(path);
						FileOutputStream out = new FileOutputStream(file);
						errorBook.write(out);
						
						request.setAttribute("responseText","partial`Imported the Test Case(s) with some errors`"+downLoadFilePath);
					}else{
						request.setAttribute("responseText", "failure`Failed to import the Test Case(s)");
					}
				}
				
				
			}catch(Exception e){
				request.setAttribute("option", "testcasesimportfailed");
				request.setAttribute("responseText","failure`Failed to import the Test Case(s)");
				return mapping.findForward("responsepage");
			}
			return mapping.findForward("responsepage");
		
	}
	
	/**
	 * Prepares the new mapping test case form with the mapping's lookup tables and existing test
	 * case names.
	 */
	public ActionForward loadNewMapTestCaseForm(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		String mapId = request.getParameter("mapId");
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		// mapId must be numeric, since parseInt throws on a missing or non-numeric value; the
		// object type id is the mapping type constant.
		HashMap<String, Object> formData = extendableTestCaseService.getTestCaseFormData(Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
		// Each lookup is read from the service's map by key and cast to the type the page expects.
		ArrayList testcaseNamesListArrayList =	(ArrayList) formData.get("testCaseNamesList");	
		HashMap<String, String> priorityTblData = (HashMap<String, String>)formData.get("priorityTblData");
		HashMap<String, String> statusTblData = (HashMap<String, String>) formData.get("statusTblData");
		HashMap<String, String> testcaseTypeTblData = (HashMap<String, String>) formData.get("testcaseTypeTblData");
		HashMap<String, String> vldtionTypeTblData = (HashMap<String, String>) formData.get("vldtionTypeTblData");

		String testcaseNamesListStr = "";
		Iterator groupsIter2 = testcaseNamesListArrayList.iterator();
		// Leading-comma join of the mapping's existing test case names, as in the project forms.
		while (groupsIter2.hasNext()) {
			String tableNameAl = groupsIter2.next().toString();
			testcaseNamesListStr = testcaseNamesListStr +","+ tableNameAl;
		}
		request.setAttribute("testCaseNamesList", testcaseNamesListStr);
		request.setAttribute("priorityTblData", priorityTblData);
		request.setAttribute("statusTblData", statusTblData);
		request.setAttribute("testcaseTypeTblData", testcaseTypeTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("mapId", mapId);	
		return mapping.findForward("newmaptestcaseform");
		
	}

	
	/**
	 * Creates a mapping-level test case; text fields are trimmed, so the form must supply each of
	 * them, and a successful save marks the mapping modified.
	 */
	public ActionForward addMapTestCase(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		HttpSession session = request.getSession(false);
	    String createdBy = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String selectedId = request.getParameter("selectedId");
		TestCasesForm testCasesForm = (TestCasesForm) form;
	    
	    TestCasesVo vo = new TestCasesVo();
	    vo.setMapId(selectedId);
	    vo.setTestCaseLabel(testCasesForm.getTestCaseLabel().trim());
	    vo.setTestCaseName(testCasesForm.getTestCaseName().trim());
	    // Empty type, priority and status choices each become null rather than an empty id.
	    vo.setTestCaseTypeId(testCasesForm.getTestTypeName().equals("") ? null
				: testCasesForm.getTestTypeName());
	    vo.setTestSQLScript(testCasesForm.getTestSQLScript().trim());
	    vo.setDescription(testCasesForm.getDescription().trim());
	    vo.setPriorityId(testCasesForm.getPriorityName().equals("") ? null
				: testCasesForm.getPriorityName());
	    vo.setStatusId(testCasesForm.getStatusName().equals("") ? null
				: testCasesForm.getStatusName());
	    vo.setTestCaseExpectedResult(testCasesForm.getTestCaseExpectedResult().trim());
	    vo.setTestCaseActualResult(testCasesForm.getTestCaseActualResult().trim());
	    vo.setTestCaseComments(testCasesForm.getTestCaseComments().trim());
	    vo.setCreatedBy(createdBy);
	    String extendableFlag = "N";
	    // The checkbox arrives as "1" when ticked; anything else, including a missing value,
	    // stores "N" because the literal is the receiver of equalsIgnoreCase.
	    if("1".equalsIgnoreCase(testCasesForm.getExtendable())){
	    	extendableFlag = "Y";
	    }
	    vo.setExtendable(extendableFlag);
	    String approvedFlag = "N";
	    if("1".equalsIgnoreCase(testCasesForm.getApproved())){
	    	approvedFlag = "Y";
	    }
	    vo.setApproved(approvedFlag);
	    // The mapping id is stored twice: the "selectedId" parameter as mapId and the form's mapId
	    // as objectId.
	    vo.setObjectId(testCasesForm.getMapId());
	    
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		RequestStatus requestStatus = extendableTestCaseService.addMapTestCase(vo);
		if(requestStatus.isRequestSuccess()){
			MappingDataService mappingDataService = new MappingDataService();
			// Only a successful save marks the mapping modified, with the creator recorded as the
			// one who changed it.
			mappingDataService.markModified(selectedId, createdBy);
			String testCaseId = (String) requestStatus.getUserObject();
			request.setAttribute("responseText", "success," + testCaseId);
		}else{
			request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
		}
		return mapping.findForward("responsepage");
		
	}
	
	/**
	 * Lists a mapping's test cases, filtered by mapping and project id, for the mapping grid.
	 */
	public ActionForward loadMapTestCasestoGrid(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		ArrayList testCasesList = extendableTestCaseService.getMapTestCases(mapId, projectId);
		request.setAttribute("testcasesList", testCasesList);
		return mapping.findForward("loadmaptestcases");
	}

	/**
	 * Loads one mapping test case for editing, with the mapping's lookup tables and the names of
	 * its other test cases.
	 */
	public ActionForward loadtMapTestCaseDtls(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		
		String testCaseId = request.getParameter("testCaseId");
		String mapId = request.getParameter("mapId");
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		TestCasesVo vo = extendableTestCaseService.getMapTestCaseById(testCaseId);
		request.setAttribute("testCaseDetails", vo);
		// mapId must be numeric for parseInt; the lookups are the same ones the new-case form
		// gets.
		HashMap<String, Object> formData = extendableTestCaseService.getTestCaseFormData(Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
		ArrayList testcaseNamesListArrayList =	(ArrayList) formData.get("testCaseNamesList");	
		HashMap<String, String> priorityTblData = (HashMap<String, String>)formData.get("priorityTblData");
		HashMap<String, String> statusTblData = (HashMap<String, String>) formData.get("statusTblData");
		HashMap<String, String> testcaseTypeTblData = (HashMap<String, String>) formData.get("testcaseTypeTblData");
		HashMap<String, String> vldtionTypeTblData = (HashMap<String, String>) formData.get("vldtionTypeTblData");

		String testcaseNamesListStr = "";
		Iterator groupsIter2 = testcaseNamesListArrayList.iterator();
		while (groupsIter2.hasNext()) {
			String tableNameAl = groupsIter2.next().toString();
			// The edited case's own name is left out of the names list, so it is not offered as
			// its own label.
			if(!vo.getTestCaseName().equals(tableNameAl)){
				testcaseNamesListStr = testcaseNamesListStr +","+ tableNameAl;
			}
		}
		request.setAttribute("testCaseNamesList", testcaseNamesListStr);
		request.setAttribute("priorityTblData", priorityTblData);
		request.setAttribute("statusTblData", statusTblData);
		request.setAttribute("testcaseTypeTblData", testcaseTypeTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("mapId", mapId);	
		return mapping.findForward("editmaptestcaseform");
	}
		
	/**
	 * Saves edits to a mapping test case; a success marks the mapping modified, and a failure is
	 * answered as plain "failure" with no message.
	 */
	public ActionForward updateMapTestCaseDtls(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		TestCasesForm testCasesForm = (TestCasesForm) form;
		HttpSession session = request.getSession(false);
	    // Named createdBy but used as the modifier; the creator is not changed by this update.
	    String createdBy = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String selectedId = request.getParameter("selectedId");
	    
	    TestCasesVo vo = new TestCasesVo();
	    vo.setTestCaseId(testCasesForm.getTestCaseId());
	    vo.setTestCaseLabel(testCasesForm.getTestCaseLabel().trim());
	    vo.setTestCaseName(testCasesForm.getTestCaseName().trim());
	    vo.setTestCaseTypeId(testCasesForm.getTestTypeName().equals("") ? null 
				: testCasesForm.getTestTypeName());
	    vo.setTestSQLScript(testCasesForm.getTestSQLScript().trim());
	    vo.setDescription(testCasesForm.getDescription().trim());
	    vo.setPriorityId(testCasesForm.getPriorityName().equals("") ? null 
				: testCasesForm.getPriorityName());
	    vo.setTestCaseExpectedResult(testCasesForm.getTestCaseExpectedResult().trim());
	    vo.setTestCaseActualResult(testCasesForm.getTestCaseActualResult().trim());
	    vo.setTestCaseComments(testCasesForm.getTestCaseComments().trim());
	    vo.setStatusId(testCasesForm.getStatusName().equals("") ? null 
				: testCasesForm.getStatusName());
	    vo.setModifiedBy(createdBy);
	    // Same "1" to "Y", otherwise "N" conversion as on create for both flags.
	    String extendableFlag = "N";
	    if("1".equalsIgnoreCase(testCasesForm.getExtendable())){
	    	extendableFlag = "Y";
	    }
	    vo.setExtendable(extendableFlag);
	    String approvedFlag = "N";
	    if("1".equalsIgnoreCase(testCasesForm.getApproved())){
	    	approvedFlag = "Y";
	    }
	    vo.setApproved(approvedFlag);
	    vo.setMapId(testCasesForm.getMapId());	    
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		RequestStatus requestStatus = extendableTestCaseService.updateMapTestCase(vo);
		if(requestStatus.isRequestSuccess()){
			MappingDataService mappingDataService = new MappingDataService();
			mappingDataService.markModified(selectedId, createdBy);
			request.setAttribute("responseText", "success");
		}else{
			request.setAttribute("responseText", "failure");
		}
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Prepares the new mapping validation step form; ids 0 and 0 ask the service only for the
	 * shared status and validation type lookups.
	 */
	public ActionForward loadMapValidationStepsForm(ActionMapping mapping, ActionForm form,
	HttpServletRequest request, HttpServletResponse response){
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		HashMap<String, Object> formData = extendableTestCaseService.getTestCaseFormData(0, 0);
		HashMap<String, String> statusTblData = (HashMap<String, String>) formData.get("statusTblData");
		HashMap<String, String> vldtionTypeTblData = (HashMap<String, String>) formData.get("vldtionTypeTblData");
		request.setAttribute("statusTblData", statusTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("mapId", request.getParameter("mapId"));
		return mapping.findForward("loadmapvalidationstepsform");
	}
	
	/**
	 * Adds a validation step to a mapping test case; a success marks the mapping given by
	 * "selectedId" modified.
	 */
	public ActionForward addMapValidationStep(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		
		TestCasesForm testCasesForm = (TestCasesForm) form;
		HttpSession session = request.getSession(false);
		String createdBy = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String autoCaseId = request.getParameter("testCaseId");
		String selectedId = request.getParameter("selectedId");
		
		TestCasesVo vo = new TestCasesVo();
		vo.setStepName(testCasesForm.getStepName().trim());
		vo.setStepDescription(testCasesForm.getStepDescription().trim());
		// Blank status and type choices become null; the text fields are trimmed, so the form must
		// send each one.
		vo.setValidationStepStatus(testCasesForm.getValidationStepStatus().equals("") ? null : testCasesForm.getValidationStepStatus());
		vo.setActualResult(testCasesForm.getActualResult().trim());
		vo.setExpectedResult(testCasesForm.getExpectedResult().trim());
		vo.setTestStepComments(testCasesForm.getTestStepComments().trim());
		// Mapping steps set the type through setValidationStepType, while project and table steps
		// use setValidationTypeId.
		vo.setValidationStepType(testCasesForm.getValidationStepType().equals("") ? null : testCasesForm.getValidationStepType());
		vo.setTestCaseId(autoCaseId);
		vo.setCreatedBy(createdBy);
		vo.setMapId(testCasesForm.getMapId());
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		RequestStatus requestStatus = extendableTestCaseService.addMapValidationStep(vo);
		if(requestStatus.isRequestSuccess()){
		MappingDataService mappingDataService = new MappingDataService();
		mappingDataService.markModified(selectedId, createdBy);
		request.setAttribute("responseText", "success");
		}
		else{
		request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
		}
		return mapping.findForward("responsepage");
		
		}
	
	/**
	 * Lists the validation steps of one mapping test case for its grid.
	 */
	public ActionForward loadMapValidationStepstoGrid(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		String autoCaseId = request.getParameter("testCaseId");
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		ArrayList validationSteps = extendableTestCaseService.getMapValidationSteps(autoCaseId);
		request.setAttribute("validationSteps", validationSteps);
		return mapping.findForward("loadmapvalidationsteps");
	}
	 
	/**
	 * Deletes one mapping validation step and answers "success" or "failure".
	 */
	public ActionForward deleteMapValidationStep(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		String stepId = request.getParameter("stepId");
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		RequestStatus requestStatus = extendableTestCaseService.deleteMapValidationStep(stepId);
		if(requestStatus.isRequestSuccess()){
		request.setAttribute("responseText", "success");
		}
		else{
		request.setAttribute("responseText", "failure");
		}
		return mapping.findForward("responsepage");
		}
	
	
	/**
	 * Deletes one mapping test case, passing its id, name and mapping id to the service.
	 */
	public ActionForward deleteMapTestCase(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){

		String testCaseId = request.getParameter("testCaseId");
		String mapId = request.getParameter("mapId");
		String testCaseName = request.getParameter("testCaseName");
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		RequestStatus requestStatus = extendableTestCaseService.deleteMapTestCase(testCaseId,testCaseName,mapId);
		if(requestStatus.isRequestSuccess()){
		request.setAttribute("responseText", "success");
		}
		else{
		request.setAttribute("responseText", "failure");
		}
		return mapping.findForward("responsepage");

	}

	/**
	 * Loads one mapping validation step for editing, with the shared status and validation type
	 * lookups.
	 */
	public ActionForward loadEditMapValidationForm(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){

		String stepId = request.getParameter("stepId");
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		TestCasesVo vo = extendableTestCaseService.getMapValidationStepById(stepId);
		request.setAttribute("testCasesVo", vo);
		HashMap<String, Object> formData = extendableTestCaseService.getTestCaseFormData(0, 0);
		HashMap<String, String> statusTblData = (HashMap<String, String>) formData.get("statusTblData");
		HashMap<String, String> vldtionTypeTblData = (HashMap<String, String>) formData.get("vldtionTypeTblData");
		request.setAttribute("statusTblData", statusTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("mapId", request.getParameter("mapId"));
		return mapping.findForward("loadmapvalidationstepdtlsform");
	}

	/**
	 * Saves edits to a mapping validation step; the request's "stepId" identifies the step.
	 */
	public ActionForward updateMapValidationStep(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		TestCasesForm testCasesForm = (TestCasesForm) form;
		HttpSession session = request.getSession(false);
		String createdBy = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		// Despite the name, this holds the step id and is stored with setStepId below.
		String selectedId = request.getParameter("stepId");

		TestCasesVo vo = new TestCasesVo();
		vo.setStepName(testCasesForm.getStepName().trim());
		vo.setStepDescription(testCasesForm.getStepDescription().trim());
		vo.setValidationStepStatus(testCasesForm.getValidationStepStatus().equals("") ? null : testCasesForm.getValidationStepStatus());
		vo.setActualResult(testCasesForm.getActualResult().trim());
		vo.setExpectedResult(testCasesForm.getExpectedResult().trim());
		vo.setTestStepComments(testCasesForm.getTestStepComments().trim());
		vo.setValidationStepType(testCasesForm.getValidationStepType().equals("") ? null : testCasesForm.getValidationStepType());
		vo.setStepId(selectedId);
		// The session user is stored through setCreatedBy on this update.
		vo.setCreatedBy(createdBy);
		vo.setMapId(testCasesForm.getMapId());
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		RequestStatus requestStatus = extendableTestCaseService.updateMapValidationStep(vo);
		if(requestStatus.isRequestSuccess()){
		request.setAttribute("responseText", "success");
		}
		else{
		request.setAttribute("responseText", "failure");
		}
		return mapping.findForward("responsepage");

	}
	
	/**
	 * Exports a mapping's test cases to the same three-sheet layout as the project export, with
	 * extra columns for priority, status, the extendable flag and each extended property.
	 */
	@SneakyThrows
	public ActionForward exportMapTestCases(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		StringBuffer excelName = new StringBuffer();
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		MappingHelper mappingHelper = new MappingHelper();
		String mapId = request.getParameter("mapId");
		// The download name comes from the helper's project-and-mapping name with spaces as
		// underscores, then "_Testcases".
		String projandMapName = mappingHelper.getProjandMapNameByMapId(mapId);
		excelName.append(projandMapName.replaceAll(" ", "_"));
		excelName.append("_Testcases");
		response.setContentType("application/download");
		ServletOutputStream os = response.getOutputStream();
		OutputStreamWriter opw = new OutputStreamWriter(os, "UTF8");
		PrintWriter out = new PrintWriter(opw);
		Workbook wb = new XSSFWorkbook();
		//Cell Styles
		CellStyle style = wb.createCellStyle();
        Font newFont = wb.createFont();
        newFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
        // One bold style serves all plain header cells; the variable is reassigned only later, in
        // the master reference loop.
        style.setFont(newFont);
        
        Sheet orangeHeader;
        String testCasesName = "Test Cases";

        orangeHeader = wb.createSheet(testCasesName);
        orangeHeader.setDefaultColumnWidth(20);
        
        Sheet silverHeader;
        String testStepsName = "Validation Steps";
        silverHeader = wb.createSheet(testStepsName);
        silverHeader.setDefaultColumnWidth(20);
        
        Sheet ref;
        String masterReferenceName = "Master Reference";
        ref = wb.createSheet(masterReferenceName);
        ref.setDefaultColumnWidth(30);
        CellStyle cellStyle = wb.createCellStyle();
	    // The mapping layout adds Priority, Status and Extendable to the case headers and Status
	    // to the step headers; extended property headers are appended after these.
	    String orangeFgTestCases_headers = "Test Case Name,Test Case Label,Type of Testing,Priority,Status,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,Extendable,Created By,Created Date,Modified By,Modified Date";
        String silverFgValidationSteps_headers = "Test Case Name,Validation Step Name,Validation Type,Status,Description,Expected Result,Actual Result,Test Step Comments,Created By,Created Date,Modified By,Modified Date";
        String greenFgMasterReference_headers = "Type of Testing,Validation Type,Priority,Status";
        List<String> orangeFgHeaderList = new ArrayList<String>(Arrays.asList(orangeFgTestCases_headers.split(",")));
        List<String> silverFgHeaderList = new ArrayList<String>(Arrays.asList(silverFgValidationSteps_headers.split(",")));
        List<String> greenFgHeaderList = new ArrayList<String>(Arrays.asList(greenFgMasterReference_headers.split(",")));
        int orangeRowNum = 0;
        Map<String,Object> exportData = extendableTestCaseService.getMapTestCaseExportData(mapId);
        // Extended property definitions; each one adds a header column whose text is resolved in
        // the loop below.
        List<KeyValue> tcExtndProp = (List<KeyValue>) exportData.get("KEY_VALUE_HEADERS");
        Map<String,String> keyPropMap=new HashMap<String,String>();
        String userDisplayName=null;
        // extended properties become extra header columns, shown by their display name
        for(KeyValue prop:tcExtndProp)
        {
        	userDisplayName = prop.getKey();
        	
        	// When the language display map has an entry for the key, its default-language text
        	// replaces the raw key as the header.
        	if(LanguagePropertiesWriter.displayKeys.get(prop.getKey()) != null)
	        {
	        	userDisplayName = (String) LanguagePropertiesWriter.displayKeys.get(prop.getKey()).get(ApplicationConstants.CONST_LANGUAGE_DEFAULT);
	        }
        	// User-defined property names lose the common prefix and get a two-digit number: a
        	// remaining "7" becomes "User Defined07", while "12" becomes "User Defined12".
        	if(userDisplayName.contains("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined")){
        		userDisplayName = userDisplayName.replace("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined","");
        		if(userDisplayName.length() == 1){
        			userDisplayName = "0" +userDisplayName;
        		}
        		userDisplayName = "User Defined" +userDisplayName;
        	}
            // keyPropMap links each property key to the header it was given, so values can be
            // filed under that header below.
            keyPropMap.put(prop.getKey(), userDisplayName);
            orangeFgHeaderList.add(userDisplayName);
        }
        Map<String, List<String>> masterDataMap = extendableTestCaseService.getDropdownValues();
        Row orangeRow = orangeHeader.createRow(orangeRowNum);
        Cell cell=null;
        for(int i=0;i<orangeFgHeaderList.size();i++){
            cell = orangeRow.createCell((short)i);
            cell.setCellType(Cell.CELL_TYPE_STRING);
            cell.setCellValue(orangeFgHeaderList.get(i));
            if(greenFgHeaderList.contains(orangeFgHeaderList.get(i))){
              // Headers that are master reference names get their colour style; all others share
              // the bold style.
              cell.setCellStyle(ExtendableTestCaseService.createStyle(wb, orangeFgHeaderList.get(i), true));
            }else{
            	cell.setCellStyle(style);
            }
          }
        Row silverRow = silverHeader.createRow(0);
        for(int i=0;i<silverFgHeaderList.size();i++){
          cell = silverRow.createCell((short)i);
          cell.setCellType(Cell.CELL_TYPE_STRING);
          cell.setCellValue(silverFgHeaderList.get(i));
          if(greenFgHeaderList.contains(silverFgHeaderList.get(i))){
            cell.setCellStyle(ExtendableTestCaseService.createStyle(wb, silverFgHeaderList.get(i), true));
          }else{
            cell.setCellStyle(style);
          }
        }
        Row greenRow = ref.createRow(0);
        Map<String, Integer> columnsMap = new LinkedHashMap<String, Integer>();
        for(int i=0;i<greenFgHeaderList.size();i++){
            cell = greenRow.createCell((short)i);
            cell.setCellType(Cell.CELL_TYPE_STRING);
            cell.setCellValue(greenFgHeaderList.get(i));
            columnsMap.put(greenFgHeaderList.get(i), i);
            cell.setCellStyle(ExtendableTestCaseService.createStyle(wb, greenFgHeaderList.get(i), true));
          }
        final List<Map<String, String>> orangeList= (List<Map<String, String>>) exportData.get("TEST_CASES_ARRAY");
        final List<Map<String, String>> silverList= (List<Map<String, String>>) exportData.get("TEST_STEPS_ARRAY");
        // A list of maps, each from test case name to that case's property values.
        List<Map<String, List<KeyValue>>> keyValueList=(List<Map<String, List<KeyValue>>>) exportData.get("TEST_CASE_KEYVALUES");
	        // copy extended property values into each test case row under their display name
	        for(int i=0; i<keyValueList.size(); i++) {
	        	Map<String, List<KeyValue>> keyValueMain=keyValueList.get(i);
	    		for(Map<String,String> map:orangeList) {
	    			List<KeyValue> keyValueList1=keyValueMain.get(map.get("Test Case Name"));
	    			if(keyValueList1!=null) {
	    				for(KeyValue value:keyValueList1) {
	    					map.put(keyPropMap.get(value.getKey()),value.getValue());  		
	    				}
	    			}
	    		}
	        }
	        for(int i=0;i<orangeList.size();i++){
		        orangeRowNum++;
		        Map<String,String> testCase = orangeList.get(i);
		        orangeRow = orangeHeader.createRow(orangeRowNum);
		        // The row map now also holds the property values, so its size covers the extended
		        // columns as well; cells take values by header position as in the project export.
		        for(int j=0;j<testCase.size();j++){
		        	cell = orangeRow.createCell((short)j);
		            cell.setCellType(Cell.CELL_TYPE_STRING);
		            if(j<orangeFgHeaderList.size())
		            {
		            	cell.setCellValue(testCase.get(orangeFgHeaderList.get(j)));
		            }
		        }
		      }   
		     // Steps fill the second sheet from row 1 in header order, with no data cell style in
		     // this export.
		     int silverRowNum = 0;
		     for(int i=0;i<silverList.size();i++){
		        	silverRowNum++;
		        	Map<String,String> step = silverList.get(i);
		        	silverRow = silverHeader.createRow(silverRowNum);
					for(int j=0;j<step.size();j++){
						cell =  silverRow.createCell((short)j);
						cell.setCellType(Cell.CELL_TYPE_STRING);
						if(j<silverFgHeaderList.size())
						{
							cell.setCellValue(step.get(silverFgHeaderList.get(j)));
						}
					  }
		     }
		        for (Map.Entry<String, List<String>> entry : masterDataMap.entrySet()) {
		          int rowNum = 0;
		        	// As in the project export, each dropdown key must be a master header or the
		        	// unboxing throws.
		        	int colNum = columnsMap.get(entry.getKey());
		          List<String> values = entry.getValue();
		          // Reassigning style here does not touch the header cells, which keep the style
		          // object they were given earlier.
		          style = ExtendableTestCaseService.createStyle(wb, entry.getKey(), false);
		          for (String value : values) {
		            rowNum++;
		            Row row = ref.getRow(rowNum);
		            if (row == null) row = ref.createRow(rowNum);
		            cell = row.createCell(colNum);
		            cell.setCellType(Cell.CELL_TYPE_STRING);
		            cell.setCellStyle(style);
		            cell.setCellValue(value);
		          }
		        }
		
		sendExcelToUser(wb, response, excelName.toString());
		return mapping.findForward("");
	}
		
	/**
	 * Passes the mapping id through to the mapping upload form.
	 */
	public ActionForward mapTestCasesUploadExcel(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		String mapId = request.getParameter("mapId");
		request.setAttribute("mapId", mapId);	
		return mapping.findForward("displaymaptestcasesuploadform");
	 }
	
	
	/**
	 * Imports mapping test cases from the stored spreadsheet path, following the same
	 * pair-then-report steps as the project import but with the mapping template and parsers.
	 */
	public ActionForward importMapTestcasesFromExcel(ActionMapping mapping, ActionForm form,
		      HttpServletRequest request, HttpServletResponse response){
		HttpSession session=request.getSession();
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		String mapId=request.getParameter("mapId");
			String saveFilePath = (String)session.getAttribute("completePath");
			// With no stored path the message goes in the "List" attribute and the "success"
			// forward, not "responseText".
			if(saveFilePath==null||"".equals(saveFilePath)){
				request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
				request.setAttribute("option","exp");
				request.setAttribute("flag", "DhtmlxWin");
				return mapping.findForward("success");
			}
			try{
				final File docPath=new SaferFile(saveFilePath);
				Workbook workbook = WorkbookFactory.create(new FileInputStream(docPath));
				String userId=((UserDetails)session.getAttribute("userDetails")).getUserId();
				// The mapping template check, so a project or table workbook is refused here.
				boolean templateType = extendableTestCaseService.isValidMapTemplate(workbook);
				if(!templateType)
				{
					request.setAttribute("option", "testcasesimportfailed");
					request.setAttribute("responseText","failure`Please choose a valid template to upload");
					return mapping.findForward("responsepage");
				}
				Sheet casesSheet = workbook.getSheet("Test Cases");
				Sheet stepSheet = workbook.getSheet("Validation Steps");
				
				Map<String,Integer> caseColumnsMap = ExtendableTestCaseService.parseTestCaseSheet(casesSheet);
				Map<String,Integer> stepColumnsMap = ExtendableTestCaseService.parseTestCaseSheet(stepSheet);
			
				List<TestCasesVo> testCases = extendableTestCaseService.parseMapTestCases(casesSheet, caseColumnsMap, userId);
		
				Map<String, List<TestCasesVo>> steps = extendableTestCaseService.parseMapValidationSteps(stepSheet, stepColumnsMap);
			
				// Invalid step rows are set aside before pairing, as in the project import.
				List<TestCasesVo> faultyStepsList = steps.get("INVALID_STEPS");
				steps.remove("INVALID_STEPS");
				Map<TestCasesVo, List<TestCasesVo>> record = new LinkedHashMap<TestCasesVo, List<TestCasesVo>>();
				// Each case gets the steps filed under its name, or an empty list; matched names
				// are removed so only unmatched ones remain afterwards.
				for (TestCasesVo tcvo : testCases) {
					if (steps.containsKey(tcvo.getTestCaseName())) {
						record.put(tcvo, steps.get(tcvo.getTestCaseName()));
					} else {
						record.put(tcvo, new ArrayList<TestCasesVo>());
					}
					steps.remove(tcvo.getTestCaseName());
				}
			
				// Inserts every case with its steps under the mapping and returns the rows that
				// failed.
				Map<String, List<TestCasesVo>> insertResult = extendableTestCaseService.importMapTestCases(record, mapId, userId);
			
				for(TestCasesVo validationStep : faultyStepsList){
					insertResult.get("FAILED_STEPS").add(validationStep);
				}
			
				for (Map.Entry<String, List<TestCasesVo>> stepRecord : steps.entrySet()) {
					for (TestCasesVo failedStep : stepRecord.getValue()) {
						// Leftover steps named a case that was not imported; they get the
						// invalid-name message unless the parser gave them one.
						if (failedStep.getMessage() == null || "".equals(failedStep.getMessage())) {
							failedStep.setMessage("Test Case name is invalid.");
						}
						insertResult.get("FAILED_STEPS").add(failedStep);
					}
				}
				if(insertResult.get("FAILED_CASES").isEmpty()&&insertResult.get("FAILED_STEPS").isEmpty()){
					request.setAttribute("responseText", "success`Test Case(s) are imported successfully");
				}else{
					if(insertResult.get("FAILED_CASES").size() > 0 || insertResult.get("FAILED_STEPS").size() > 0){
						File docPath2 = new SaferFile(saveFilePath);
						Workbook errorBook = null;
						errorBook = extendableTestCaseService.buildErrorWorkbook(insertResult.get("FAILED_CASES"), 
								insertResult.get("FAILED_STEPS"), caseColumnsMap, stepColumnsMap);
						// The report name is the upload name up to its first dot plus
						// "_Error_Report.xlsx", with spaces turned into underscores.
						String projectName = docPath2.getName().substring(0, docPath2.getName().indexOf("."));
						String downLoadingFileName = projectName +"_Error_Report.xlsx";
						downLoadingFileName = downLoadingFileName.replaceAll(" ", "_");
						String folderPath = ApplicationUtil.APP_PATH;
						String path= folderPath + downLoadingFileName;
						FileOutputStream out = new FileOutputStream(new SaferFile(path));
						errorBook.write(out);
						
						request.setAttribute("responseText","partial`Imported the Test Case(s) with some errors`"+downLoadingFileName);
					}else{
						request.setAttribute("responseText", "failure`Failed to import the Test Case(s)");
					}
				}
			}catch(Exception e){
				request.setAttribute("option", "testcasesimportfailed");
				request.setAttribute("responseText","failure`Failed to import the Test Case(s)");
				return mapping.findForward("responsepage");
			}
			return mapping.findForward("responsepage");
			

	}

	/**
	 * Copies the checked test cases, given as one string in "checkedTestCaselist", to the mapping
	 * in "mapId" on behalf of the session user.
	 */
	public ActionForward copyCheckedTestCases(ActionMapping mapping, ActionForm form,
			  HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String copiedCaseIds = request.getParameter("checkedTestCaselist");
		String mapId = request.getParameter("mapId");
		String createdBy = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		RequestStatus requestStatus = extendableTestCaseService.copyTestCases(mapId, copiedCaseIds, createdBy);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success");
		} else {
			request.setAttribute("responseText","failure");
		}
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Prepares the document form for a new test case document: fills a fresh form with the ids,
	 * the session user as approver and the current time as approval date, then adds display names
	 * for the document's level.
	 */
	public ActionForward addTestCaseDocument(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		HttpSession session=request.getSession(false);
		String createdBy=((UserDetails)session.getAttribute("userDetails")).getUserId();
		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String autoCaseId = request.getParameter("autoCaseId");
		String stepId = request.getParameter("testStepId");
		String reqType = request.getParameter("testCaseDocType");
		String environmentName = request.getParameter("sysEnvName");
		String tableName = request.getParameter("tableName");
		String systemId = request.getParameter("systemId");
		String systemName =request.getParameter("systemName");
		String environmentId = request.getParameter("environmentId");
		String tableId = request.getParameter("tableId");
		
		String mapName="";
		String projectName= "";
		String testCaseName="";
		
		MappingHelper mappingHelper = new MappingHelper();
		TestCasesForm testCaseForm = new TestCasesForm();
		testCaseForm.setProjectId(projectId);
		testCaseForm.setMapId(mapId);
		testCaseForm.setTestCaseId(autoCaseId);
		testCaseForm.setTestStepId(stepId);
		testCaseForm.setApprovedBy(createdBy);
		// Calendar's time printed with Date.toString, the JVM's default text form of a date, not a
		// pattern chosen here.
		String testDocApprovalDate = Calendar.getInstance().getTime().toString();
		testCaseForm.setTestDocApprovalDate(testDocApprovalDate);
		MappingVo mapSpecVo = new MappingVo();
		
		// Project and mapping documents need the project and mapping names; "-1" or an empty value
		// means none was chosen, and the equals calls need the parameters present.
		if (reqType.equalsIgnoreCase("project") || reqType.equalsIgnoreCase("mapping")){
			if(!projectId.equals("-1") && !projectId.equals("") && projectId != null)
			{
				projectName= mappingHelper.getProjName(projectId);
			}

			if(!mapId.equals("-1") && !mapId.equals("") && mapId != null){
				mapSpecVo = mappingHelper.getMapSpecName(mapId,projectId);
				// The mapping name and version are joined with no separator.
				mapName =mapSpecVo.getMappingName()+ mapSpecVo.getMappingVersion();
			}
			request.setAttribute("mapId",mapId);
			request.setAttribute("projectId",projectId);
			request.setAttribute("mapName",mapName);
			request.setAttribute("projectName",projectName);
			
		}
		
		// The case name is looked up only for a real case id, otherwise it stays an empty string.
		if(!autoCaseId.equals("-1") && !autoCaseId.equals("") && autoCaseId != null){
			ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
			testCaseName = extendableTestCaseService.getTestCaseNameById(autoCaseId);
		}
		
		// Table documents pass the system and table details to the form and resolve a table id
		// when the client sent none or "undefined".
		if (reqType.equalsIgnoreCase("table")){
			if(!tableName.equals("-1") && tableName != null && !environmentName.equals("") && environmentName != null && !systemId.equals("") && systemId != null){
				ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
				if(tableId == null || tableId.equalsIgnoreCase("undefined")){
					int tabId = extendableTestCaseService.resolveTableId(systemId, environmentName, tableName);
					tableId= String.valueOf(tabId);
				}
			}						
			request.setAttribute("environmentId",environmentId);
			request.setAttribute("systemId",systemId);
			request.setAttribute("sysEnvName",environmentName);
			request.setAttribute("tableName",tableName);
			request.setAttribute("tableId",tableId);
			request.setAttribute("systemName",systemName);
			
		}
		request.setAttribute("testCaseForm", testCaseForm);
		request.setAttribute("autoCaseId", autoCaseId);
		request.setAttribute("docMode", "addOrEdit");
		request.setAttribute("testCaseName", testCaseName);
		request.setAttribute("testCaseDocType", reqType);
		return mapping.findForward("loadtestcasedocform");
	}
		
	/**
	 * Passes mapping, project and case ids and the document type through to the attachments page.
	 */
	public ActionForward testAttachments(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String autoCaseId = request.getParameter("autoCaseId");
		String docType =request.getParameter("docType");
		request.setAttribute("mapId", mapId);
		request.setAttribute("projectId", projectId);
		request.setAttribute("autoCaseId", autoCaseId);
		request.setAttribute("testCaseDocType", docType);
		return mapping.findForward("testcaseattachements");
	}
	
	/**
	 * Same pass-through as testAttachments, to the attachments form page.
	 */
	public ActionForward testDocAttachments(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String autoCaseId = request.getParameter("autoCaseId");
		String docType =request.getParameter("docType");
		request.setAttribute("mapId", mapId);
		request.setAttribute("projectId", projectId);
		request.setAttribute("autoCaseId", autoCaseId);
		request.setAttribute("testCaseDocType", docType);
		return mapping.findForward("testcaseattachementsform");
	}
	
	@SneakyThrows
	public ActionForward testDocUpload(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		TestCasesForm testCaseForm = (TestCasesForm)form;
		String reqType = request.getParameter("docType");
		FileOutputStream fos=null;
		HttpSession session = request.getSession(false);
		MappingHelper mappingHelper = new MappingHelper();
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		String projectId = testCaseForm.getProjectId();
		String mapId = testCaseForm.getMapId();
		String testCaseId = testCaseForm.getTestCaseId();
		String projectName = mappingHelper.getProjName(projectId);
		String mapName = "";
		String testCaseName = extendableTestCaseService.getTestCaseNameById(testCaseId);
		// The folder starts from the session user's document path, not the global documents base
		// used by the delete handlers.
		String repositoryPath = ((UserDetails)session.getAttribute("userDetails")).getDocPath();
		StringBuilder docFolderSB = new StringBuilder();
		docFolderSB.append(repositoryPath)
		.append(ApplicationUtil.AMM_FILE_SEPERATOR)
		.append("Projects")
		.append(ApplicationUtil.AMM_FILE_SEPERATOR)
		.append(projectName)
		.append(ApplicationUtil.AMM_FILE_SEPERATOR);
		String docPath = docFolderSB.toString();
		// Mapping documents go to "<project>/<mapping name>/TESTCASE_DOCS/<case name>" and project
		// documents to "<project>/TESTCASE_DOCS/<case name>"; any other type keeps the project
		// folder with its trailing separator.
		if (reqType.equalsIgnoreCase("mapping")) {
			// A blank or missing form mapId falls back to the "mapId" session attribute; testing
			// "".equals first keeps the check from failing on null.
			mapId=(("".equals(testCaseForm.getMapId()))|| testCaseForm.getMapId()==null)?((String)session.getAttribute("mapId")):testCaseForm.getMapId();
			mapName = mappingHelper.getmapName(mapId);
			docFolderSB.append(mapName)
			.append(ApplicationUtil.AMM_FILE_SEPERATOR)
			.append("TESTCASE_DOCS")
			.append(ApplicationUtil.AMM_FILE_SEPERATOR)
			.append(testCaseName);
			docPath = docFolderSB.toString();
		} else if (reqType.equalsIgnoreCase("project")) {
			docFolderSB.append("TESTCASE_DOCS")
			.append(ApplicationUtil.AMM_FILE_SEPERATOR)
			.append(testCaseName);
			docPath = docFolderSB.toString();
		}
		
		File docFile = new SaferFile(docPath);
		// The folder is created on first use; when it cannot be made the user gets a message
		// naming the repository path and the context path, and the upload stops.
		if (!docFile.exists()) {
			try {
				boolean madeDirectories = docFile.mkdirs();
				if (!madeDirectories) {
					request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
							+ repositoryPath
							+ LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
							+ request.getContextPath()
							+ LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					request.setAttribute("option","exp");
					testCaseForm.setSuccessOption("exp");
					testCaseForm.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
									+ repositoryPath
									+ LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
									+ request.getContextPath()
									+ LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					return mapping.findForward("success");
				}
			} catch (Exception e) {
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailed")
							+ e.getMessage()+ LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
							+ request.getContextPath()+ LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					request.setAttribute("option","exp");
					testCaseForm.setSuccessOption("exp");
			        testCaseForm.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailed")+ e.getMessage()+ LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")+ request.getContextPath()+ LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
				return mapping.findForward("success");
			}
		}
		try{
			FormFile attach=testCaseForm.getAttachFile();
			String fileName = attach.getFileName();
			System.out.println("FileName :"+fileName);
			// The client's file name is joined straight onto the folder path.
			String saveFilePath = docPath+ApplicationUtil.AMM_FILE_SEPERATOR+fileName;
			System.out.println("saveFilePath2"+saveFilePath);
			File saveFile = new SaferFile(saveFilePath);
			// The saved file's canonical parent must be the canonical document folder itself, so a
			// name such as "sub/a.txt" or "../a.txt" resolves elsewhere and is refused with an
			// IOException, answered by the catch below.
			File saveFolder = saveFile.getCanonicalFile().getParentFile();
			if (saveFolder == null || !saveFolder.equals(docFile.getCanonicalFile())) {
				throw new IOException("Invalid file name: " + fileName);
			}
			// The path is put in the session and on the form before the bytes are written.
			session.setAttribute("completePath", saveFilePath);
			testCaseForm.setSaveFilePath(saveFilePath);
			fos=new FileOutputStream(saveFile);
			fos.write(attach.getFileData());
			request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.docsuccessattach"));
			request.setAttribute("option","exp");
			request.setAttribute("flag","testdoc");
			testCaseForm.setSuccessOption("exp");
			testCaseForm.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.docsuccessattach"));
			return mapping.findForward("success");
		}catch(Exception e){
			request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailed")+e.getMessage());
			request.setAttribute("option","exp");
			request.setAttribute("flag","testdoc");
			testCaseForm.setSuccessOption("exp");
			testCaseForm.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailed")+e.getMessage());
			return mapping.findForward("success");
	       }finally{
	    	   if(fos!=null)
	    	   {
	    		   fos.close();
	    	   }
			
		}
	}
	
	/**
	 * Saves a test case document record from the form for the level given by "type"; the file path
	 * comes from the form or, failing that, from the session's "completePath".
	 */
	public ActionForward addTestCaseDocById(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		HttpSession session = request.getSession(false);
		TestCasesForm tcform = (TestCasesForm)form;
		String selectedId = request.getParameter("selectedId");
		String createdBy=((UserDetails) session.getAttribute("userDetails")).getUserId();
		String reqType = request.getParameter("type");
		String testDocName = tcform.getTestDocName();
		String testDocIntededUseDescr = tcform.getTestDocIntededUseDescr();
		String testDocOwner = tcform.getTestDocOwner();
		String testDocApprovalDate  = tcform.getTestDocApprovalDate();
		String approvalFlag = tcform.getApprovalFlag();
		String documentLink=tcform.getDocumentLink();
		String approvalFlagValue = "N";
		if("1".equalsIgnoreCase(approvalFlag)){
			approvalFlagValue = "Y";
		}
		String mapId = tcform.getMapId();
		String projectId = tcform.getProjectId();
		String testCaseId = tcform.getTestCaseId();
		String tableId = tcform.getTableId();
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		String approvedBy = tcform.getApprovedBy();
		String documentStatus = tcform.getDocumentStatus();
		String saveFilePath = tcform.getSaveFilePath();
		// A blank path, including a single space, falls back to the path stored by the upload.
		if(saveFilePath==null || saveFilePath.equals("") || saveFilePath.equals(" ")){
			saveFilePath = (String) session.getAttribute("completePath");
		}
		String docFileType = "";
		
		// The document type is the text after the last dot: "/docs/run.final.pdf" gives "pdf"; a
		// path with no dot gives the whole path, and a missing, blank or "undefined" path becomes
		// "" with no type.
		if(saveFilePath!=null && !saveFilePath.trim().equals("") && !saveFilePath.equals("undefined")){
			docFileType = saveFilePath.substring(saveFilePath
					.lastIndexOf(".") + 1);
		}else{
			saveFilePath = "";
		}
		// Only an "Approved" status keeps the approver and approval date.
		if(!documentStatus.equalsIgnoreCase("Approved")){
			approvedBy = "";
			testDocApprovalDate = null;
		} 
		// Without the approval checkbox the approver and date are cleared and the status forced to
		// "In Progress" whatever was posted.
		if(approvalFlagValue.equalsIgnoreCase("N")){
			approvedBy = "";
			testDocApprovalDate = null;
			documentStatus = "In Progress";
		}
		// Missing optional text fields are stored as empty strings rather than null.
		if(testDocIntededUseDescr==null){
			testDocIntededUseDescr ="";
		}
		if(testDocOwner==null){
			testDocOwner	 ="";
		}
		if(approvedBy==null){
			approvedBy ="";
		}
		if(testDocApprovalDate==null){
			testDocApprovalDate ="";
		}
		String lastModifiedBy=createdBy;
	    TestCaseDocVo tcDocVo = new TestCaseDocVo();
	    tcDocVo.setTestDocName(testDocName);
	    tcDocVo.setTestDocType(docFileType);
	    tcDocVo.setTestDocIntededUseDescr(testDocIntededUseDescr);
	    tcDocVo.setTestDocOwner(testDocOwner);
	    tcDocVo.setMapId(mapId);
	    tcDocVo.setProjId(projectId);
	    tcDocVo.setTableId(tableId);
	    tcDocVo.setTestCaseId(testCaseId);
	    tcDocVo.setCreatedBy(lastModifiedBy);
	    tcDocVo.setAttachDoc(saveFilePath);
	    tcDocVo.setApprovedBy(approvedBy);
	    tcDocVo.setTestDocApprovalDate(testDocApprovalDate);
	    tcDocVo.setDocumentStatus(documentStatus);
	    tcDocVo.setApprovalFlag(approvalFlagValue);
	    tcDocVo.setDocumentLink(documentLink);
	    
	    // The service is told the level through reqType so the record is stored against the right
	    // kind of object.
	    RequestStatus requestStatus = extendableTestCaseService.addTestCaseDocument(tcDocVo, reqType);
	    if(requestStatus.isRequestSuccess()){
	    	MappingDataService mappingDataService = new MappingDataService();
	    	// After a successful save the uploaded path is dropped from the session, so the next
	    	// save does not pick it up.
	    	session.removeAttribute("completePath");
	    	request.setAttribute("responseText", "success`Test Case Document  Successfully Saved");
			return mapping.findForward("responsepage");
		}else{
			// A status message containing "Create failed" is reported as a database failure on the
			// error page; any other failure is returned as "authfailure`<message>`<status
			// number>".
			if(requestStatus.getStatusMessage().indexOf("Create failed")!=-1){
				session.removeAttribute("attach");
				session.removeAttribute("completePath");
				request.setAttribute("List","dbfailure`"+"Exception Occured to save Document");
				return mapping.findForward("error");
			}else{
				request.setAttribute("responseText", "authfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
				return mapping.findForward("responsepage");
			}
		}
	}
	
	/**
	 * Lists the documents of one test case for the given level and stores the list in both the
	 * request and the session.
	 */
	public ActionForward getTestCaseDocs(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		String projectId = request.getParameter("projectId");
		String subId = request.getParameter("subId");
		String status = request.getParameter("status");
		String mode = request.getParameter("mode");
		String autoCaseId = request.getParameter("autoCaseId");
		String docLevel = request.getParameter("type");
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		List<TestCaseDocVo> testDocsList = extendableTestCaseService.getTestCaseDocs(autoCaseId,docLevel);
		request.setAttribute("projId", projectId);
		request.setAttribute("subId", subId);
		request.setAttribute("status", status);
		request.setAttribute("mode", mode);
		request.setAttribute("docLevel", docLevel);
		request.setAttribute("testDocsList", testDocsList);
		HttpSession session = request.getSession(false);
        // The session copy outlives this request; the request copy serves the page rendered now.
        session.setAttribute("testDocsList", testDocsList);
		return mapping.findForward("loadtestcasedocs");
	}
	
	  /**
     * @param mapping The action mapping
     * @param form The action form
     * @param request The http servlet request
     * @param response The http servlet response
     * @return Action forward to be used next
     *
     */
	public ActionForward getTestCaseDocViewById(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String docId = request.getParameter("docId");
		String status = request.getParameter("status");
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projId");
		String mode = request.getParameter("mode");
		String docMode = request.getParameter("docMode");
		String reqType = request.getParameter("type");
		String autoCaseId= request.getParameter("autoCaseId");
		String environmentName = request.getParameter("sysEnvName");
		String tableName = request.getParameter("tableName");
		String systemId = request.getParameter("systemId");
		String docLevel = request.getParameter("type");
		String systemName =request.getParameter("systemName");
		
		String mapName="";
		String projectName= "";
		String testCaseName="";
		String tableId = "";

		
		MappingVo mapSpecVo = new MappingVo();
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		// The form comes from the stored document record; the mapping id and view mode from the
		// request are then set on it.
		TestCasesForm testCaseForm = extendableTestCaseService.getTestCaseDocForm(docId,reqType);
		testCaseForm.setMapId(mapId);
		testCaseForm.setDocMode(mode);
		// A missing project id falls back to the "ProjectID" session attribute.
		if(projectId == null || "".equals(projectId)){
			projectId =(String)session.getAttribute("ProjectID");
		}

		request.setAttribute("testCaseForm", testCaseForm);
		request.setAttribute("projectId",projectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("autoCaseId", autoCaseId);
		request.setAttribute("status", status);
		request.setAttribute("mode", mode);
		request.setAttribute("mode", mode);
		// View mode sets only the mode flag; any other mode also loads names so the form can be
		// edited.
		if("view".equalsIgnoreCase(docMode)){
			request.setAttribute("docMode", "view");
		}else{
			
			// docLevel and reqType are both read from "type", so they always hold the same value.
			if (docLevel.equalsIgnoreCase("project") || docLevel.equalsIgnoreCase("mapping")) {
				
				MappingHelper mappingHelper = new MappingHelper();
				if(!projectId.equals("-1") && !projectId.equals("") && projectId != null)
				{
					projectName= mappingHelper.getProjName(projectId);
				}
				if(!mapId.equals("-1") && !mapId.equals("") && mapId != null){
					mapSpecVo = mappingHelper.getMapSpecName(mapId,projectId);
					mapName =mapSpecVo.getMappingName()+ mapSpecVo.getMappingVersion();
				}
				request.setAttribute("mapId",mapId);
				request.setAttribute("projectId",projectId);
				request.setAttribute("mapName",mapName);
				request.setAttribute("projectName",projectName);
			}
			if(!autoCaseId.equals("-1") && !autoCaseId.equals("") && autoCaseId != null){
				testCaseName = extendableTestCaseService.getTestCaseNameById(autoCaseId);
			}
			

			// Unlike addTestCaseDocument, the table id is always resolved from system, environment
			// and table name here, and stays "" when those are not all present.
			if (docLevel.equalsIgnoreCase("table")) {
				if(!tableName.equals("-1") && tableName != null && !environmentName.equals("") && environmentName != null && !systemId.equals("") && systemId != null){
					int tabId = extendableTestCaseService.resolveTableId(systemId, environmentName, tableName);
					tableId= String.valueOf(tabId);
				}						
				request.setAttribute("sysEnvName",environmentName);
				request.setAttribute("tableName",tableName);
				request.setAttribute("tableId",tableId);
				request.setAttribute("systemName",systemName);
			}
			request.setAttribute("testCaseName", testCaseName);
			request.setAttribute("docMode", "addOrEdit");
		}
		request.setAttribute("testCaseDocType", reqType);
		return mapping.findForward("loadtestcasedocform");
		
	}
	
	/**
	 * Saves edits to a test case document and, when the attached file was replaced, deletes the
	 * previous file from disk.
	 */
	public ActionForward editTestCaseDocById(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		TestCasesForm tcform = (TestCasesForm)form;
		HttpSession session=request.getSession(false);
		String reqType = request.getParameter("type");
		String createdBy=((UserDetails)session.getAttribute("userDetails")).getUserId();
		String testDocName = tcform.getTestDocName();
		String testDocIntededUseDescr = tcform.getTestDocIntededUseDescr();
		String testDocOwner = tcform.getTestDocOwner();
		String testCaseDocId = request.getParameter("testCaseDocId");
		String mapId = tcform.getMapId();
		String projectId = tcform.getProjectId();
		String testCaseId = tcform.getTestCaseId();
		String documentLink = tcform.getDocumentLink();
		// A missing project id falls back to the "ProjectID" session attribute, as in the view
		// handler.
		if(projectId == null || "".equals(projectId)){
			projectId =(String)session.getAttribute("ProjectID");
		}
		String approvedBy = tcform.getApprovedBy();
		String approvalFlag = tcform.getApprovalFlag();
		String approvalFlagValue = "N";
		if("1".equalsIgnoreCase(approvalFlag)){
			approvalFlagValue = "Y";
		}
		String documentStatus = tcform.getDocumentStatus();
		String attachDoc = tcform.getAttachDoc();
		String saveFilePath = tcform.getSaveFilePath();
		if(saveFilePath==null || saveFilePath.equals("") || saveFilePath.equals(" ")){
			saveFilePath = (String) session.getAttribute("completePath");
		}
		String docFileType = "";
		
		// Same path and type rules as on create: the form path wins, then the session path, and
		// "undefined" or blank gives "".
		if(saveFilePath!=null && !saveFilePath.trim().equals("") && !saveFilePath.equals("undefined")){
			docFileType = saveFilePath.substring(saveFilePath
					.lastIndexOf(".") + 1);
		}else{
			saveFilePath = "";
		}
		if(saveFilePath==null){
			saveFilePath = attachDoc;
		}
		String testDocApprovalDate  = tcform.getTestDocApprovalDate();
		if(!documentStatus.equalsIgnoreCase("Approved")){
			approvedBy = "";
			testDocApprovalDate = null;
		} 
		// Without the approval checkbox the approver and date are cleared and the status set to ""
		// (on create it becomes "In Progress").
		if(approvalFlagValue.equalsIgnoreCase("N")){
			approvedBy = "";
			testDocApprovalDate = null;
			documentStatus = "";
		}
		String lastModifiedBy=createdBy;
	    TestCaseDocVo tcDocVo = new TestCaseDocVo();
	    tcDocVo.setTestDocName(testDocName);
	    tcDocVo.setTestDocType(docFileType);
	    tcDocVo.setTestDocIntededUseDescr(testDocIntededUseDescr);
	    tcDocVo.setTestDocOwner(testDocOwner);
	    tcDocVo.setTestDocId(testCaseDocId);
	    tcDocVo.setTestCaseId(testCaseId);
	    tcDocVo.setTestDocApprovalDate(testDocApprovalDate);
	    tcDocVo.setLastModifiedBy(lastModifiedBy);
	    tcDocVo.setAttachDoc(saveFilePath);
	    tcDocVo.setApprovedBy(approvedBy);
	    tcDocVo.setDocumentStatus(documentStatus);
	    tcDocVo.setApprovalFlag(approvalFlagValue);
	    tcDocVo.setDocumentLink(documentLink);
	    ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
	    // The old path is read before the update, since once the record is updated the service
	    // would return the new path.
	    String prevTestDocObj = extendableTestCaseService.getTestCaseDocPath(testCaseId, testCaseDocId, reqType);
	    boolean docupdateStatus = extendableTestCaseService.updateTestCaseDoc(tcDocVo, reqType);
	    
	    if(docupdateStatus){
	    	// remove the previously attached file when it was replaced
	    	if(prevTestDocObj!=null && !prevTestDocObj.equals("") && !saveFilePath.equals("") && !prevTestDocObj.equalsIgnoreCase(saveFilePath)){
	    		File file = new SaferFile(prevTestDocObj);
	    		if (file.exists()) {
					file.delete();
				}	    		
	    	}
			request.setAttribute("responseText", "success`Test Case Document Successfully Updated");
			request.setAttribute("context", "project");
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			request.setAttribute("mapId", mapId);
	    	request.setAttribute("projId",projectId);
	    	request.setAttribute("autoCaseId",testCaseId);
	    	request.setAttribute("status","Active");
			return mapping.findForward("responsepage");
	    }else{
			// On failure the stored upload path is still cleared from the session.
			session.removeAttribute("completePath");
			request.setAttribute("responseText", "Test Case Details Update Failed");
			return mapping.findForward("responsepage");
		}
		
	}
	
	/**
	 * Deletes one test case document record and then its file.
	 */
	public ActionForward deleteTestCaseDoc(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		HttpSession session=request.getSession(false);
		String docId = request.getParameter("docId");
		String autoCaseId = request.getParameter("autoCaseId");
		String docType = request.getParameter("docType");
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		// The file path is read from the record before the record is deleted, since it cannot be
		// looked up afterwards.
		String docPath = extendableTestCaseService.getTestCaseDocPath(autoCaseId, docId,docType);
		// The returned value is not kept.
		session.getAttribute("projId");
		boolean flag = extendableTestCaseService.deleteTestCaseDoc(autoCaseId, docId,docType);
		// The file is removed only when the path was found and the record delete succeeded;
		// otherwise both the record and the file are left in place.
		if((docPath!=null)&&flag){
			File f1=new SaferFile(docPath);
			if(f1.exists()){
				f1.delete();
			}
			request.setAttribute("responseText", "success`Selected document is deleted successfully");
		}else{
			request.setAttribute("responseText", "Failed to delete the document");
		}
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Prepares the new table test case form; a given tableId is used as is, otherwise the id is
	 * resolved from system, environment and table name.
	 */
	public ActionForward loadNewTestCaseForm(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		String systemId = request.getParameter("systemId");
		String systemEnvName = request.getParameter("sysEnvName");
		String tableName= request.getParameter("tableName");
		String tableId=request.getParameter("tableId");
		String objectTypeId=request.getParameter("objectTypeId");
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		int tabid;
		if(!ApplicationUtil.isNullOrEmpty(tableId)){
			tabid=Integer.parseInt(tableId);
		}else{
			tabid = extendableTestCaseService.resolveTableId(systemId, systemEnvName, tableName);
		}
		// objectTypeId must be numeric; together with the table id it selects the lookups and
		// existing case names.
		HashMap<String, Object> formData = extendableTestCaseService.getTestCaseFormData(tabid,Integer.parseInt(objectTypeId));
		ArrayList testcaseNamesListArrayList =	(ArrayList) formData.get("testCaseNamesList");
		HashMap<String, String> testcaseTypeTblData = (HashMap<String, String>) formData.get("testcaseTypeTblData");
		HashMap<String, String> vldtionTypeTblData = (HashMap<String, String>) formData.get("vldtionTypeTblData");
		String testcaseNamesListStr = "";
		Iterator groupsIter = testcaseNamesListArrayList.iterator();
		while (groupsIter.hasNext()) {
			String tableNameAl = groupsIter.next().toString();
			testcaseNamesListStr = testcaseNamesListStr +","+ tableNameAl;
		}
		request.setAttribute("testCaseNamesList", testcaseNamesListStr);
		request.setAttribute("testcaseTypeTblData", testcaseTypeTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		// The resolved id is set as an Integer, so the page gets an id even when the client sent
		// only names.
		request.setAttribute("tableId", tabid);	
		return mapping.findForward("loadtestcaseform");
	}

	/**
	 * Creates a table-level test case and answers "success,<new id>" or "failure,<message>".
	 */
	public ActionForward addTableTestCase(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		
		HttpSession session = request.getSession(false);
		String createdBy = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String systemId = request.getParameter("systemId");
		String systemEnvName = request.getParameter("sysEnvName");
		String tableName= request.getParameter("tableName");
		TestCasesForm testCasesForm = (TestCasesForm) form;
		TestCasesVo vo = new TestCasesVo();
		// Only the label and name are trimmed; the other text fields are stored as posted.
		vo.setTestCaseLabel(testCasesForm.getTestCaseLabel().trim());
		vo.setTestCaseName(testCasesForm.getTestCaseName().trim());
		vo.setTestCaseTypeId(testCasesForm.getTestTypeName().equals("") ? null
					: testCasesForm.getTestTypeName());
		vo.setTestSQLScript(testCasesForm.getTestSQLScript());
		vo.setDescription(testCasesForm.getDescription());
		vo.setTestCaseActualResult(testCasesForm.getTestCaseActualResult());
		vo.setTestCaseExpectedResult(testCasesForm.getTestCaseExpectedResult());
		vo.setTestCaseComments(testCasesForm.getTestCaseComments());
		vo.setCreatedBy(createdBy);
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		int tabid;
		// The form's table id wins; without one the id is resolved from names, as in the form
		// loader.
		if(!ApplicationUtil.isNullOrEmpty(testCasesForm.getTableId())){
			tabid=Integer.parseInt(testCasesForm.getTableId());
		}else{
			tabid = extendableTestCaseService.resolveTableId(systemId, systemEnvName, tableName);
		}
		RequestStatus requestStatus = extendableTestCaseService.addTableTestCase(vo,tabid);
		if(requestStatus.isRequestSuccess()){
		// For table cases the new id comes back as an Integer, where the project add reads a
		// String.
		int testCaseId = (Integer) requestStatus.getUserObject();
		request.setAttribute("responseText", "success,"+ testCaseId);
		}
		else{
		request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
		}
		return mapping.findForward("responsepage");

	}

	/**
	 * Prepares the table step form with the shared status and validation type lookups and passes
	 * "tableId" through.
	 */
	public ActionForward loadTestStepForm(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		HashMap<String, Object> formData = extendableTestCaseService.getTestCaseFormData(0, 0);
		HashMap<String, String> statusTblData = (HashMap<String, String>) formData.get("statusTblData");
		HashMap<String, String> vldtionTypeTblData = (HashMap<String, String>) formData.get("vldtionTypeTblData");
		request.setAttribute("statusTblData", statusTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("tableId", request.getParameter("tableId"));
		return mapping.findForward("loadteststepform");
	}

	/**
	 * Adds a validation step to a table test case; the form's table id goes in as the object id.
	 */
	public ActionForward addTestStep(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		TestCasesForm testCasesForm = (TestCasesForm) form;
		HttpSession session = request.getSession(false);
		String createdBy = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String testCaseId = request.getParameter("testCaseId");
		TestCasesVo vo = new TestCasesVo();
		vo.setStepName(testCasesForm.getStepName().trim());
		vo.setStepDescription(testCasesForm.getStepDescription());
		vo.setActualResult(testCasesForm.getActualResult());
		vo.setExpectedResult(testCasesForm.getExpectedResult());
		vo.setTestStepComments(testCasesForm.getTestStepComments());
		vo.setValidationTypeId(testCasesForm.getValidationStepType().equals("") ? null
					: testCasesForm.getValidationStepType());
		vo.setTestCaseId(testCaseId);
		vo.setCreatedBy(createdBy);
		vo.setObjectId(testCasesForm.getTableId());
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		RequestStatus requestStatus = extendableTestCaseService.addTestStep(vo);
		if(requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "success");
			}
			else{
			request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
			}
		return mapping.findForward("responsepage");

	}

	/**
	 * Lists a table's test cases for the grid, resolving the table id when it is missing or
	 * "undefined".
	 */
	public ActionForward loadTableTestCasestoGrid(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		String systemId = request.getParameter("systemId");
		String systemEnvName = request.getParameter("sysEnvName");
		String tableName= request.getParameter("tableName");
		String objectTypeId=request.getParameter("objectTypeId");
		String tableId=request.getParameter("tableId");
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		if(tableId == null || tableId.equalsIgnoreCase("undefined")){
			int tabid = extendableTestCaseService.resolveTableId(systemId, systemEnvName, tableName);
			tableId= String.valueOf(tabid);
		}
		// Both ids must be numeric at this point; parseInt throws otherwise.
		ArrayList testCasesList = extendableTestCaseService.getTableTestCases(Integer.parseInt(tableId),Integer.parseInt(objectTypeId));
		request.setAttribute("testcasesList", testCasesList);
		return mapping.findForward("loadtestcasestogrid");
		}
	
	/**
	 * Loads one table test case for editing with the table's lookups and the names of its other
	 * cases.
	 */
	public ActionForward loadSelectedTCInfo(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		String systemId = request.getParameter("systemId");
		String systemEnvName = request.getParameter("sysEnvName");
		String tableName= request.getParameter("tableName");
		// "tableId" must be present; the literal "undefined" is turned into "" so the name lookup
		// below runs instead.
		String tableId = request.getParameter("tableId").equalsIgnoreCase("undefined")?"":request.getParameter("tableId");
		String testCaseId = request.getParameter("testCaseId");
		String objectTypeId=request.getParameter("objectTypeId");
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		int tabid;
		if(!ApplicationUtil.isNullOrEmpty(tableId)){
			tabid=Integer.parseInt(tableId);
		}else{
			tabid = extendableTestCaseService.resolveTableId(systemId, systemEnvName, tableName);
		}
		TestCasesVo vo = extendableTestCaseService.getTableTestCaseById(testCaseId);
		request.setAttribute("testcasesDetails", vo);
		HashMap<String, Object> formData = extendableTestCaseService.getTestCaseFormData(tabid,Integer.parseInt(objectTypeId));
		ArrayList testcaseNamesListArrayList =	(ArrayList) formData.get("testCaseNamesList");	
		HashMap<String, String> testcaseTypeTblData = (HashMap<String, String>) formData.get("testcaseTypeTblData");
		HashMap<String, String> vldtionTypeTblData = (HashMap<String, String>) formData.get("vldtionTypeTblData");
		String testcaseNamesListStr = "";
		Iterator groupsIter2 = testcaseNamesListArrayList.iterator();
		while (groupsIter2.hasNext()) {
			String tableNameAl = groupsIter2.next().toString();
			// Leaves out the edited case's own name, as in the other edit forms.
			if(!vo.getTestCaseName().equals(tableNameAl)){
				testcaseNamesListStr = testcaseNamesListStr +","+ tableNameAl;
			}
		}
		request.setAttribute("testCaseNamesList", testcaseNamesListStr);
		request.setAttribute("testcaseTypeTblData", testcaseTypeTblData);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("tableId", tabid);	
		return mapping.findForward("loadselectedtcinfo");
		
	}

	/**
	 * Saves edits to a table test case; only the label and name are trimmed.
	 */
	public ActionForward updateTestCaseDtls(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		
		HttpSession session = request.getSession(false);
		String modifiedBy = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String testCaseId = request.getParameter("testCaseId");
		TestCasesForm testCasesForm = (TestCasesForm) form;
		TestCasesVo vo = new TestCasesVo();
		vo.setTestCaseId(testCaseId);
		vo.setTestCaseLabel(testCasesForm.getTestCaseLabel().trim());
		vo.setTestCaseName(testCasesForm.getTestCaseName().trim());
		vo.setTestCaseTypeId(testCasesForm.getTestTypeName().equals("") ? null
				: testCasesForm.getTestTypeName());
		vo.setTestSQLScript(testCasesForm.getTestSQLScript());
		vo.setDescription(testCasesForm.getDescription());
		vo.setTestCaseActualResult(testCasesForm.getTestCaseActualResult());
		vo.setTestCaseExpectedResult(testCasesForm.getTestCaseExpectedResult());
		vo.setTestCaseComments(testCasesForm.getTestCaseComments());
		vo.setModifiedBy(modifiedBy);
		vo.setTableId(testCasesForm.getTableId());
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		RequestStatus requestStatus = extendableTestCaseService.updateTableTestCase(vo);
		if(requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "success");
			}
			else{
			request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
			}
		return mapping.findForward("responsepage");
		
		}

	/**
	 * Lists the validation steps of one table test case for its grid.
	 */
	public ActionForward loadTestStepstoGrid(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		String autoCaseId = request.getParameter("testCaseId");
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		ArrayList validationSteps = extendableTestCaseService.getTableValidationSteps(autoCaseId);
		request.setAttribute("validationSteps", validationSteps);
		return mapping.findForward("loadteststepstogrid");
		}

	/**
	 * Loads one table validation step for editing with the shared validation type lookup.
	 */
	public ActionForward loadSelectedTestStepInfo(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){

		String stepId = request.getParameter("stepId");
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		HashMap<String, Object> formData = extendableTestCaseService.getTestCaseFormData(0, 0);
		HashMap<String, String> vldtionTypeTblData = (HashMap<String, String>) formData.get("vldtionTypeTblData");
		TestCasesVo vo = extendableTestCaseService.getTableValidationStepById(stepId);
		request.setAttribute("vldtionTypeTblData", vldtionTypeTblData);
		request.setAttribute("testCasesVo", vo);
		request.setAttribute("tableId", request.getParameter("tableId"));
		return mapping.findForward("loadselectedteststepinfo");
		}

	/**
	 * Saves edits to a table validation step; the session user is stored through setCreatedBy and
	 * the form's table id as the object id.
	 */
	public ActionForward updateTestStep(ActionMapping mapping, ActionForm form,
			       HttpServletRequest request, HttpServletResponse response){
		TestCasesForm tcform = (TestCasesForm)form;
		HttpSession session = request.getSession(false);
		String modifiedBy = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		TestCasesVo vo = new TestCasesVo();
		vo.setStepName(tcform.getStepName().trim());
		vo.setStepDescription(tcform.getStepDescription());
		vo.setValidationTypeId(tcform.getValidationStepType().equals("") ? null : tcform.getValidationStepType());
		vo.setActualResult(tcform.getActualResult());
		vo.setExpectedResult(tcform.getExpectedResult());
		vo.setTestStepComments(tcform.getTestStepComments());
		vo.setStepId(tcform.getStepId());
		vo.setCreatedBy(modifiedBy);
		vo.setObjectId(tcform.getTableId());
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		RequestStatus requestStatus = extendableTestCaseService.updateTestStep(vo);
		if(requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "success");
			}
			else{
			request.setAttribute("responseText", "failure");
			}
		return mapping.findForward("responsepage");
		}

	/**
	 * Deletes one table validation step and answers "success" or "failure".
	 */
	public ActionForward deleteTestStep(ActionMapping mapping, ActionForm form,
		       HttpServletRequest request, HttpServletResponse response){
		String stepId = request.getParameter("stepId");
		ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
		RequestStatus requestStatus = extendableTestCaseService.deleteTestStep(stepId);
		if(requestStatus.isRequestSuccess()){
		request.setAttribute("responseText", "success");
		}
		else{
		request.setAttribute("responseText", "failure");
		}
		return mapping.findForward("responsepage");
		}

		/**
		 * Deletes the selected table test cases with their documents and, when a table id is given
		 * and the delete worked, records an update on the table's workflow.
		 */
		public ActionForward deleteSelectedTC(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response)
		{
			
			String testCaseIds = request.getParameter("testCaseId");
			String systemId = request.getParameter("systemId");
			String systemEnvName = request.getParameter("sysEnvName");
			String tableName = request.getParameter("tableName");
			String testCaseNames = request.getParameter("testCaseNames");
			String tableId=request.getParameter("tableId");
			ConfigurationResolver resolver = new ConfigurationResolver();
			// The system id is resolved to a name because the document folder is named by system
			// name.
			String systemName = resolver.resolveSystemName(systemId);
			String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
		    StringBuilder docFolderSB = new StringBuilder();
		    // Builds "<documents base>/Systems/<system>/<environment>/<table>/TESTCASE_DOCS/" with
		    // a trailing separator.
		    docFolderSB.append(documentsBasePath)
		    .append(ApplicationUtil.AMM_FILE_SEPERATOR)
		    .append("Systems")
		    .append(ApplicationUtil.AMM_FILE_SEPERATOR)
		    .append(systemName)
		    .append(ApplicationUtil.AMM_FILE_SEPERATOR)
		    .append(systemEnvName)
		    .append(ApplicationUtil.AMM_FILE_SEPERATOR)
		    .append(tableName)
		    .append(ApplicationUtil.AMM_FILE_SEPERATOR)
		    .append("TESTCASE_DOCS")
		    .append(ApplicationUtil.AMM_FILE_SEPERATOR);
		    String docPath = docFolderSB.toString();
			ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
			RequestStatus requestStatus = extendableTestCaseService.deleteTestCases(testCaseIds, docPath, testCaseNames);
			
			// The workflow entry is written only with a table id and a successful delete; the
			// table object type constant tells it what kind of object changed.
			if (!ApplicationUtil.isNullOrEmpty(tableId)) {
				if (requestStatus != null && requestStatus.isRequestSuccess()) {
					WorkflowActionHelper workflowHelper = new WorkflowActionHelper();
					workflowHelper.recordAction(
							Integer.valueOf(ApplicationUtil.parseInt(tableId)),
							Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),
							WorkflowNode.ActionPerformed.UPDATED);
				}
			}
			
			if(requestStatus.isRequestSuccess()){
				request.setAttribute("responseText", "success");
			}else{
				request.setAttribute("responseText", "failure");
			}
			return mapping.findForward("responsepage");
			
		}

		/**
		 * Imports table test cases from the stored spreadsheet path, with the same template,
		 * pairing and error report steps as the project import.
		 */
		public ActionForward importTableTestcasesFromExcel(ActionMapping mapping, ActionForm form,
			      HttpServletRequest request, HttpServletResponse response){
			HttpSession session = request.getSession();
			ExtendableTestCaseService extendableTestCaseService= new ExtendableTestCaseService();
			String tableId=request.getParameter("tableId");
				String saveFilePath = (String)session.getAttribute("completePath");
				if(saveFilePath==null||"".equals(saveFilePath)){
					request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
					request.setAttribute("option","exp");
					request.setAttribute("flag", "DhtmlxWin");
					return mapping.findForward("success");
				}
				try{
					final File docPath = new SaferFile(saveFilePath);
					Workbook workbook = WorkbookFactory.create(new FileInputStream(docPath));
					String userId=((UserDetails)session.getAttribute("userDetails")).getUserId();
					// Tables use the same template check as projects, matching the shared layout
					// the template export gives both levels.
					boolean templateType = extendableTestCaseService.isValidTemplate(workbook);
					if(!templateType)
					{
						request.setAttribute("option", "testcasesimportfailed");
						request.setAttribute("responseText","failure`Please choose a valid template to upload");
						return mapping.findForward("responsepage");
					}
					
					Sheet casesSheet = workbook.getSheet("Test Cases");
					Sheet stepSheet = workbook.getSheet("Validation Steps");
					
					Map<String,Integer> caseColumnsMap = ExtendableTestCaseService.parseTestCaseSheet(casesSheet);
					Map<String,Integer> stepColumnsMap = ExtendableTestCaseService.parseTestCaseSheet(stepSheet);
				
					List<TestCasesVo> testCases = extendableTestCaseService.parseTestCases(casesSheet, caseColumnsMap, userId);

					Map<String, List<TestCasesVo>> steps = extendableTestCaseService.parseValidationSteps(stepSheet, stepColumnsMap);
				
					// Invalid step rows are set aside before the remaining steps are paired with
					// cases by name.
					List<TestCasesVo> faultyStepsList = steps.get("INVALID_STEPS");
					steps.remove("INVALID_STEPS");
					Map<TestCasesVo, List<TestCasesVo>> record = new LinkedHashMap<TestCasesVo, List<TestCasesVo>>();
					for (TestCasesVo tcvo : testCases) {
						if (steps.containsKey(tcvo.getTestCaseName())) {
							record.put(tcvo, steps.get(tcvo.getTestCaseName()));
						} else {
							record.put(tcvo, new ArrayList<TestCasesVo>());
						}
						steps.remove(tcvo.getTestCaseName());
					}
				
					// Inserts the paired cases under the table id from the request and returns the
					// failed rows.
					Map<String, List<TestCasesVo>> insertResult = extendableTestCaseService.importTableTestCases(record, tableId, userId);
				
					for(TestCasesVo validationStep : faultyStepsList){
						insertResult.get("FAILED_STEPS").add(validationStep);
					}
				
					for (Map.Entry<String, List<TestCasesVo>> stepRecord : steps.entrySet()) {
						for (TestCasesVo failedStep : stepRecord.getValue()) {
							// Leftover steps named no imported case and get the invalid-name
							// message unless they already carry one.
							if (failedStep.getMessage() == null || "".equals(failedStep.getMessage())) {
								failedStep.setMessage("Test Case name is invalid.");
							}
							insertResult.get("FAILED_STEPS").add(failedStep);
						}
					}
					if(insertResult.get("FAILED_CASES").isEmpty()&&insertResult.get("FAILED_STEPS").isEmpty()){
						request.setAttribute("responseText", "success`Test Case(s) are imported successfully");
					}else{
						if(insertResult.get("FAILED_CASES").size() > 0 || insertResult.get("FAILED_STEPS").size() > 0){
							File docPath2 = new SaferFile(saveFilePath);
							Workbook errorBook = null;
							errorBook = extendableTestCaseService.buildErrorWorkbook(insertResult.get("FAILED_CASES"), 
									insertResult.get("FAILED_STEPS"), caseColumnsMap, stepColumnsMap);
							// Despite the name, this holds the upload's file name up to its first
							// dot, which becomes the report's prefix.
							String projectName = docPath2.getName().substring(0, docPath2.getName().indexOf("."));
							String downLoadingFileName = projectName +"_Error_Report.xlsx";
							downLoadingFileName = downLoadingFileName.replaceAll(" ", "_");
							String folderPath = ApplicationUtil.APP_PATH;
							String path= folderPath + downLoadingFileName;
							FileOutputStream out = new FileOutputStream(new SaferFile(path));
							errorBook.write(out);
							
							request.setAttribute("responseText","partial`Imported the Test Case(s) with some errors`"+downLoadingFileName);
						}else{
							request.setAttribute("responseText", "failure`Failed to import the Test Case(s)");
						}
					}
				}catch(Exception e){
					request.setAttribute("option", "testcasesimportfailed");
					request.setAttribute("responseText","failure`Failed to import the Test Case(s)");
					return mapping.findForward("responsepage");
				}
				return mapping.findForward("responsepage");
				

		}

		/**
		 * Lists a mapping's test cases for one of two grids: the test status grid when loadFlag is
		 * "MAPTESTSTATUS", the sync grid otherwise.
		 */
		public ActionForward getMapLevelTestCases(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			String mappingId = request.getParameter("mappingId");
			String loadFlag = request.getParameter("loadFlag");
			ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
			List mapTestCases = extendableTestCaseService.getMapLevelTestCases(mappingId);
			request.setAttribute("MAPTESTCASESLIST", mapTestCases);
			// loadFlag must be present; equals on a missing parameter would throw.
			if (loadFlag.equals("MAPTESTSTATUS")) {
				return mapping.findForward("loadmapteststatusgrid");
			} else {
				return mapping.findForward("loadsynctestcasesgrid");
			}
		}

		/**
		 * Loads the mapping form for the mapping test cases page.
		 */
		public ActionForward loadMapTestCasesForm(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			String mapId = request.getParameter("mapId");
			String projectId = request.getParameter("projectId");
			MappingHelper mappingHelper = new MappingHelper();
			request.setAttribute("MappingManagerForm", mappingHelper.loadMappingManagerForm(mapId, projectId));
			request.setAttribute("projectId", projectId);
			return mapping.findForward("loadmaptestcaseform");
		}

		/**
		 * Saves a mapping's test disposition and notes, then the per-case status values; answers
		 * "true" only when both updates report success.
		 */
		public ActionForward saveMapTestStatus(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			String mappingId = request.getParameter("mappingId");
			String testCaseStatusValues = request.getParameter("testCasesStatusValues");
			String mapSpecTesting = request.getParameter("mapTestStatus");
			String testingNotes = request.getParameter("testNotesDesc");	
			HttpSession session = request.getSession(false);
		    String lastUpdatedBy = ((UserDetails)session.getAttribute("userDetails")).getUserId();
			
		    MappingVo vo = new MappingVo();
		    vo.setMapId(mappingId);
		    vo.setTestDisposition(mapSpecTesting);
		    vo.setTestingNotes(testingNotes);
		    vo.setLastUpdatedBy(lastUpdatedBy);
		    MappingHelper mappingHelper = new MappingHelper();
		    // The mapping record is updated first, then the case statuses along with the same
		    // disposition and notes.
		    boolean mapSpecTestingStatus = mappingHelper.editMapSpecTesting(vo);
		    
		    ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		    boolean mapToCaseTestStatus = extendableTestCaseService.updateMapTestStatus(mappingId, testCaseStatusValues, mapSpecTesting,testingNotes);
		    if(mapSpecTestingStatus && mapToCaseTestStatus){
		    	request.setAttribute("responseText", "true");
		    }else{
		    	request.setAttribute("responseText", "false");
		    }
		    return mapping.findForward("responsepage");
		    
		}

		@SneakyThrows
		public ActionForward exportTestCasesTemplate(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response)
		{
			
			StringBuffer excelName = new StringBuffer();
			String testLevel = request.getParameter("testLevel");
			String columnNames = "";
			String stepsColumnNames = "";
			Map<String,Integer> columnsMap = new LinkedHashMap<String,Integer>();
			Map<String,Integer> stepsMap = new LinkedHashMap<String,Integer>();
			Map<String,String[]> dropdownMap = new LinkedHashMap<String,String[]>();
			Map<String,Integer> masterColumnsMap = new LinkedHashMap<String,Integer>();
			ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
			// The name prefix is "Project", "Table" or "Mapping"; any other level gives just
			// "_Testcases_Template".
			if(testLevel.equalsIgnoreCase("project")){
				excelName.append("Project");
			}else if(testLevel.equalsIgnoreCase("table"))
			{
				excelName.append("Table");
			}else if(testLevel.equalsIgnoreCase("mapping")){
				excelName.append("Mapping");
			}
			excelName.append("_Testcases_Template");
			
			response.setContentType("application/download");
			ServletOutputStream os = response.getOutputStream();
			OutputStreamWriter opw = new OutputStreamWriter(os, "UTF8");
			PrintWriter out = new PrintWriter(opw);
			Workbook wb = new XSSFWorkbook();
			//Cell Styles
			CellStyle style = wb.createCellStyle();
	        Font newFont = wb.createFont();
	        newFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
	        style.setFont(newFont);
	        
	        Sheet orangeHeader;
	        String testCasesName = "Test Cases";

	        orangeHeader = wb.createSheet(testCasesName);
	        orangeHeader.setDefaultColumnWidth(20);
	        
	        Sheet silverHeader;
	        String testStepsName = "Validation Steps";
	        silverHeader = wb.createSheet(testStepsName);
	        silverHeader.setDefaultColumnWidth(20);
	        
	        Sheet ref;
	        String masterReferenceName = "Master Reference";
	        ref = wb.createSheet(masterReferenceName);
	        ref.setDefaultColumnWidth(30);
	        CellStyle cellStyle = wb.createCellStyle();
			// Project and table templates share one column set; mapping adds Priority, Status and
			// Extendable.
			if(testLevel.equalsIgnoreCase("table") || testLevel.equalsIgnoreCase("project")){
				// The trailing commas add no column, because String.split drops trailing empty
				// strings; an unknown level leaves the string empty and split then gives one empty
				// header.
				columnNames = "Test Case Name,Test Case Label,Type of Testing,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,";
				stepsColumnNames = "Test Case Name,Validation Step Name,Validation Type,Description,Expected Result,Actual Result,Test Step Comments,";
			}else if(testLevel.equalsIgnoreCase("mapping")){
				columnNames = "Test Case Name,Test Case Label,Type of Testing,Priority,Status,Description,Test SQL Script,Expected Result,Actual Result,Testing Comments,Extendable,";
				stepsColumnNames = "Test Case Name,Validation Step Name,Validation Type,Status,Description,Expected Result,Actual Result,Test Step Comments,";
			}
		    String greenFgMasterReference_headers = "Type of Testing,Validation Type,Priority,Status";
		    List<String> orangeFgHeaderList = new ArrayList<String>(Arrays.asList(columnNames.split(",")));
		    List<String> silverFgHeaderList = new ArrayList<String>(Arrays.asList(stepsColumnNames.split(",")));
		    List<String> greenFgHeaderList = new ArrayList<String>(Arrays.asList(greenFgMasterReference_headers.split(",")));
		    Map<String, List<String>> masterDataMap = extendableTestCaseService.getDropdownValues();
		    Row orangeRow = orangeHeader.createRow(0);
		    Cell cell = null;
		    for(int i=0;i<orangeFgHeaderList.size();i++){
		        cell = orangeRow.createCell((short)i);
		        cell.setCellType(Cell.CELL_TYPE_STRING);
		        cell.setCellValue(orangeFgHeaderList.get(i));
		        // Only dropdown columns are recorded, with their index: for project and table,
		        // "Type of Testing" is column 2; for mapping, also "Priority" 3 and "Status" 4.
		        if(greenFgHeaderList.contains(orangeFgHeaderList.get(i))){
		            cell.setCellStyle(ExtendableTestCaseService.createStyle(wb, orangeFgHeaderList.get(i), true));
		            columnsMap.put(orangeFgHeaderList.get(i), i);
		        }else{
		        	cell.setCellStyle(style);
		        }
		    }
		    Row silverRow = silverHeader.createRow(0);
		    for(int i=0;i<silverFgHeaderList.size();i++){
		        cell = silverRow.createCell((short)i);
		        cell.setCellType(Cell.CELL_TYPE_STRING);
		        cell.setCellValue(silverFgHeaderList.get(i));
		        // Steps record "Validation Type" and, for mapping, "Status" the same way.
		        if(greenFgHeaderList.contains(silverFgHeaderList.get(i))){
		            cell.setCellStyle(ExtendableTestCaseService.createStyle(wb, silverFgHeaderList.get(i), true));
		            stepsMap.put(silverFgHeaderList.get(i), i);
		        }else{
		            cell.setCellStyle(style);
		        }
		    }
		    Row greenRow = ref.createRow(0);
		    Map<String, Integer> columnsMap1 = new LinkedHashMap<String, Integer>();
		    for(int i=0;i<greenFgHeaderList.size();i++){
		            cell = greenRow.createCell((short)i);
		            cell.setCellType(Cell.CELL_TYPE_STRING);
		            cell.setCellValue(greenFgHeaderList.get(i));
		            columnsMap1.put(greenFgHeaderList.get(i), i);
		            cell.setCellStyle(ExtendableTestCaseService.createStyle(wb, greenFgHeaderList.get(i), true));
		      }
		    // Writes each dropdown list down its master column from row 1 and keeps its column
		    // index and values for the validation rules below.
		    for (Map.Entry<String, List<String>> entry : masterDataMap.entrySet()) {
		          int rowNum = 0;
		        	// Every key from getDropdownValues must be a master header, or the unboxing
		        	// throws.
		        	int colNum = columnsMap1.get(entry.getKey());
		            List<String> values = entry.getValue();
		            int idx = 0;
		            style = ExtendableTestCaseService.createStyle(wb, entry.getKey(), false);
		            String[] colVals = new String[values.size()];
		          for (String value : values) {
		            rowNum++;
		            Row row = ref.getRow(rowNum);
		            if (row == null) row = ref.createRow(rowNum);
		              cell = row.createCell(colNum);
		              cell.setCellType(Cell.CELL_TYPE_STRING);
		              cell.setCellStyle(style);
		              cell.setCellValue(value);
		              // colVals was sized to the list, so it ends holding every value in order.
		              colVals[idx++] = value;
		          }
		            masterColumnsMap.put(entry.getKey(), colNum);
		            dropdownMap.put(entry.getKey(), colVals);
		        }
		    // dropdown columns validate against the matching value range on the master reference sheet
		    DataValidationHelper dVHelper = orangeHeader.getDataValidationHelper();
		    DataValidationHelper dVHelper1 = silverHeader.getDataValidationHelper();
		    DataValidation dValidation;
		    String columnName;
		    // Each dropdown column gets a list rule pointing at its values: Priority in master
		    // column 2 with 4 values gives "='Master Reference'!C$2:C$5", applied to rows 1
		    // through 5000 of that column, below the header.
		    for(Map.Entry<String, Integer> entry : columnsMap.entrySet())
		    {
		        // Every dropdown header in the sheet must also be a key of getDropdownValues, or
		        // this lookup returns null and the unboxing throws.
		        columnName = CellReference.convertNumToColString(masterColumnsMap.get(entry.getKey()));
		          dValidation = dVHelper.createValidation(
		                  dVHelper.createFormulaListConstraint("='Master Reference'!" + columnName + "$2:" + columnName + "$"+ (dropdownMap.get(entry.getKey()).length+1))
		                  ,new CellRangeAddressList(1, 5000, entry.getValue(), entry.getValue()));
		          // With the error box on, Excel rejects typed values that are not in the list.
		          dValidation.setShowErrorBox(true);
		          orangeHeader.addValidationData(dValidation);
			  }
		    // Same rule for the step sheet's dropdown columns, built through that sheet's own
		    // helper.
		    for(Map.Entry<String, Integer> entry : stepsMap.entrySet())
		    {
		          columnName = CellReference.convertNumToColString(masterColumnsMap.get(entry.getKey()));
		          dValidation = dVHelper1.createValidation(
		                  dVHelper1.createFormulaListConstraint("='Master Reference'!" + columnName + "$2:" + columnName + "$"+ (dropdownMap.get(entry.getKey()).length+1))
		                  ,new CellRangeAddressList(1, 5000, entry.getValue(), entry.getValue()));
		          dValidation.setShowErrorBox(true);
		          silverHeader.addValidationData(dValidation);
		      }
		    
		    
		    sendExcelToUser(wb, response, excelName.toString());
			return mapping.findForward("");
			
		}
		
		/**
		 * Writes the ALM tree for the object in "userData" straight to the response as XML;
		 * "treeType" is read but not used.
		 */
		@SneakyThrows
		public ActionForward loadALMTree(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			String objectId = request.getParameter("userData");
		    String treeType = request.getParameter("treeType");
		    ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
			String xmlResponse = extendableTestCaseService.getAlmTree(objectId);
			response.setContentType("text/xml");
			PrintWriter out = response.getWriter();
			out.print(xmlResponse);
			return mapping.findForward("");
		  }
		
		/**
		 * Passes the selected ALM test cases and their steps to the service for import under the
		 * given object and user; the ids string is read but not passed on, and nothing is reported
		 * back.
		 */
		public ActionForward saveTestCasesFromALM(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			String selectedTCIDs = request.getParameter("selectedTestCaseIds");
		    String selectedTestCaseArray = request.getParameter("selectedTestCaseArray");
		    String selectedTestCaseSteps = request.getParameter("selectedTestCaseSteps");
		    String objectId = request.getParameter("objectId");
		    String objectTypeId = request.getParameter("objectTypeId");
		    String userName = request.getParameter("userName");
		    
		    ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
			extendableTestCaseService.importTestCasesFromAlm(selectedTestCaseArray, selectedTestCaseSteps, objectId, objectTypeId, userName);
			return mapping.findForward("");
		  }

		/**
		 * Pushes the selected test cases to the ALM folder given by "parentId" and answers "true"
		 * or "false".
		 */
		public ActionForward saveTestCasesToALM(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			
			String selectedTestCaseIds = request.getParameter("selectedTestCaseIds");
		    String selectedTestCaseDataList = request.getParameter("selectedTCDataList");
		    String almPushFolderId = request.getParameter("parentId");
		    ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		    Map<String, Object> almErrorResults = extendableTestCaseService.pushTestCasesToAlm(selectedTestCaseIds, selectedTestCaseDataList, almPushFolderId);
		    // The result must hold a "TestCases" map; a missing "isSuccess" entry in it counts as
		    // failure.
		    Map<String, Object> tcError = (Map<String, Object>)almErrorResults.get("TestCases");
		    if(tcError.get("isSuccess")==null)
		    {
		    	HttpSession session = request.getSession(false);
				// Failures are kept in the session so displayTestCasesExcelResult can build the
				// error report in a later request.
				session.setAttribute("ALM_ERROR_RESULTS",almErrorResults);
				request.setAttribute("responseText", "false");
		    }
		    else
		    {
		    	request.setAttribute("responseText", "true");
		    }
			return mapping.findForward("responsepage");
		  }
		
		/**
		 * Streams the ALM error report built from the results saveTestCasesToALM left in the
		 * session.
		 */
		@SneakyThrows
		public ActionForward displayTestCasesExcelResult(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			HttpSession session = request.getSession();
		      response.setContentType("application/download");
		      ServletOutputStream os = response.getOutputStream();
		      OutputStreamWriter opw = new OutputStreamWriter(os, "UTF8");
		      PrintWriter out = new PrintWriter(opw);
		      Map<String, Object> almErrorResults = (Map<String, Object>) session.getAttribute("ALM_ERROR_RESULTS");
		      try {
		          ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		          // The workbook comes from the stored results; if none were stored the outcome
		          // depends on how the service treats null.
		          Workbook workbook = extendableTestCaseService.buildAlmErrorWorkbook(almErrorResults);
		          sendExcelToUser(workbook, response, "TestCases_Error_Report");
		      }catch(Exception e){
		          // On failure a JavaScript-encoded error text is written to the same stream in
		          // place of the workbook.
		          out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
		          out.close();
		      }finally {
		          out.close();
		          opw.close();
		      }
		      return mapping.findForward(null);
		  }

		/**
		 * Returns the stored ALM settings preference as the response text.
		 */
		public ActionForward getALMConfigDetails(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			request.setAttribute("responseText", DatabaseUtil.getAppPreferences("ALM_CONFIGURATION_SETTINGS"));
			return mapping.findForward("responsepage");		
		}
		
		/**
		 * Stores the posted ALM settings JSON whole, then saves its "HP_SyncIcon" value as the
		 * separate "ISALMENABLED" preference.
		 */
		public ActionForward saveALMConfigDetails(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			String jsonALMConfigDetails = request.getParameter("jsonALMConfigDetails");
			// The raw text is stored before it is parsed, so a body that does not parse, or lacks
			// "HP_SyncIcon", is still saved while "ISALMENABLED" keeps its old value and the
			// exception leaves this method.
			DatabaseUtil.setAppPreference("ALM_CONFIGURATION_SETTINGS", jsonALMConfigDetails);
			JSONObject almconfigdata = new JSONObject(jsonALMConfigDetails);
			String isALMEnabled=almconfigdata.getString("HP_SyncIcon");
			DatabaseUtil.setAppPreference("ISALMENABLED", isALMEnabled);
			request.setAttribute("responseText", "true");
			return mapping.findForward("responsepage");
		}
		
		/**
		 * Checks the ALM link: answers "false" when there is no connection,
		 * "true`domainissue`<message>" when the folder query reports an error, and "true`"
		 * otherwise.
		 */
		public ActionForward isALMConnectionExist(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			
			// The parameters are read but their values are not used; the check runs on a new
			// default HPALMConfig.
			request.getParameter("jsonALMConfigDetails");
			ApplicationUtil.parseBoolean(request.getParameter("isDetailsByURL"));
	
			new ExtendableTestCaseService();
			HPALMConfig hpALMConfig = new HPALMConfig();
	
			AlmConnector.setConfig(hpALMConfig);

			// The connector's static connection field decides the first answer.
			HttpURLConnection httpConnection = AlmConnector.connection;
			if (httpConnection == null) {
			request.setAttribute("responseText", "false");
	
		} else {
			AlmConnector almConnector = AlmConnector.getInstance();
			// Asks for the "test-folders" resource with id "0"; an "ErrorMessage" entry in the
			// reply marks a reachable server with a domain problem.
			Map<String, Object> domains = almConnector.getResource("test-folders", "0");
			if (domains.get("ErrorMessage") != null) {
			Map<String, String> error = (Map<String, String>) domains.get("ErrorMessage");
			request.setAttribute("responseText", "true`domainissue`"+ error.get("ErrorMessage").toString());
			} else {
			request.setAttribute("responseText", "true`");
			}
		}
		return mapping.findForward("responsepage");
		}

		/**
		 * Loads a system's environments for the metadata tree, passing "id" back so the tree knows
		 * which node to fill.
		 */
		public ActionForward loadTestManagerEnviroments(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			
			String id = request.getParameter("id");
			boolean isMetadata = ApplicationUtil.parseBoolean(request.getParameter("isMetadata"));
			String systemId = request.getParameter("systemId");
			
			
			SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();
			ArrayList environmentsList = systemEnvironmentService.getEnvironments(systemId, isMetadata);
			request.setAttribute("environmentsList", environmentsList);
			request.setAttribute("loadFlag", "LOADENVIRONMENTS"); 
			request.setAttribute("id", id); 
			return mapping.findForward("loadmetadatatree");
		}

		/**
		 * Loads the tables of one system environment for the metadata tree, in the hierarchical or
		 * flat form the session user prefers.
		 */
		public ActionForward loadTestManagerTables(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			String id = request.getParameter("id");
			String systemId = request.getParameter("systemId");
			String environmentName = request.getParameter("sysEnvName");
			
			SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
			HttpSession session = request.getSession(false);
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			boolean isMetadataHierarchicalView = userDetails.isMetadataHierarchicalView();
			List tablesList = systemEnvironmentHelper.getTables(systemId,environmentName,isMetadataHierarchicalView);
			// The view flag goes to the page as the numbers 1 or 0.
			if(isMetadataHierarchicalView)
				request.setAttribute("isMetadataHierarchicalView", 1);
			else
				request.setAttribute("isMetadataHierarchicalView", 0);
			request.setAttribute("tablesList", tablesList);
			request.setAttribute("loadFlag", "LOADTABLES"); 
			request.setAttribute("id", id); 
			return mapping.findForward("loadmetadatatree");
		}

		/**
		 * Loads the columns of one table for the metadata tree; here the hierarchical view flag
		 * goes to the page as a Boolean.
		 */
		public ActionForward loadXSDInnerTables(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			
			HttpSession session = request.getSession(false);
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			
			String id = request.getParameter("id");
			String systemId = request.getParameter("systemId");
			String environmentName = request.getParameter("sysEnvName");
			String tableName = request.getParameter("tableName");
			String dbType = request.getParameter("dbType");
			AutoMapHelper autoMapHelper = new AutoMapHelper();
			List tableColumnList =  autoMapHelper.getTableColumns(systemId, environmentName, tableName);
			request.setAttribute("tableColumnList",tableColumnList);
			request.setAttribute("loadFlag", "LOADCOLUMNS"); 
			request.setAttribute("id", id); 
			request.setAttribute("dbType", dbType);
			request.setAttribute("isMetadataHierarchicalView", userDetails.isMetadataHierarchicalView());
			return mapping.findForward("loadmetadatatree");
		}

		/**
		 * Checks a SQL query against a database given by driver, URL and credentials, and returns
		 * the result Base64-encoded.
		 */
		public ActionForward validateQuery(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			
			String sql = request.getParameter("query");
		    
			// A missing query stays null; a present one is Base64-decoded and its HTML escapes
			// turned back into characters.
			if(sql == null)
		    	sql = request.getParameter("query");
		    else
		    	sql = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("query")));
		    String dbDriverName = request.getParameter("driverName");
		    String dbUrl = request.getParameter("dbUrl");
		    
		    // The URL and the environment id below get the same treatment: decoded when present,
		    // left null when missing.
		    if(dbUrl == null)
		    	dbUrl = request.getParameter("dbUrl");
		    else
		    	dbUrl = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("dbUrl")));
		    
		    String dbUser = request.getParameter("username");
		    String dbPassword = request.getParameter("password");
		    String selEnv = request.getParameter("environmentId");
		    
		    if(selEnv == null)
		    	selEnv = request.getParameter("environmentId");
		    else
		    	selEnv = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("environmentId")));
		    
		    // systemId must be present; trim on a missing parameter throws.
		    String systemId = request.getParameter("systemId").trim();
		    
		    CategoryTreeDao dao = new CategoryTreeDao();
		    String query = dao.validateQuery(sql, dbDriverName, dbUser, dbPassword, dbUrl, selEnv,systemId);
		    // The answer is Base64-encoded so its text passes through the response page unchanged.
		    request.setAttribute("responseText", Base64.encode(query));
			return mapping.findForward("responsepage");
		}

		/**
		 * Checks a SQL query against a stored environment using credentials the user typed,
		 * returning the result Base64-encoded.
		 */
		public ActionForward validateQueryWithUsernamePassword(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
					
			String sql = request.getParameter("query");
		    
			if(sql == null)
		    	sql = request.getParameter("query");
		    else
		    	sql = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("query")));
		    
		    String extUser = request.getParameter("externalUserName");
		    String extPwd = request.getParameter("externalPassword");
		    String selEnv = request.getParameter("environmentId");
		    
		    if(selEnv == null)
		    	selEnv = request.getParameter("environmentId");
		    else
		    	selEnv = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("environmentId")));
		      
		    // systemId must be present; trim on a missing parameter throws.
		    String systemId = request.getParameter("systemId").trim();
		    CategoryTreeDao dao = new CategoryTreeDao();
		    String query = dao.validateQueryWithCredentials(sql, extUser, extPwd, selEnv, systemId);
		    request.setAttribute("responseText", Base64.encode(query));
			return mapping.findForward("responsepage");
			}

		/**
		 * Returns whatever getSystemIdBySystemName gives for the "sysId" parameter as plain
		 * response text.
		 */
		public ActionForward getSystemIdBySystemName (ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			
			String sysId=request.getParameter("sysId");
			DWRManager dwr = new DWRManager();
			String systemId = dwr.getSystemIdBySystemName(sysId);
			request.setAttribute("responseText",systemId);
			return mapping.findForward("responsepage");						
		}
		
		/**
		 * Tests a database connection, taking stored details for a given environment or the posted
		 * ones otherwise.
		 */
		public ActionForward quickConnection(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
		
			String jdbcDriver=null;
			String jdbcUrl =null;
			String userName=null;
			String password=null;
			String connectionResult =null;
			String forward = null;
			String environmentid= request.getParameter("environmentid");
			String systemId = request.getParameter("systemId");
			CategoryTreeDao dao = new CategoryTreeDao();
			// With an environment id the stored driver, URL and credentials are used; without one
			// they come from the request, the URL Base64-decoded and unescaped.
			if(environmentid!=null){
				HashMap<String, String> h = new HashMap<String, String>();
				h= dao.getDbConnectionDetails(systemId,environmentid);
				jdbcDriver=h.get("DB_SCAN_DB_DRIVER_NAME");
				jdbcUrl=h.get("DB_SCAN_DB_URL");
				userName=h.get("DB_SCAN_DB_USER_NAME");
				password=h.get("DB_SCAN_DB_PASSWORD");
			}else{
		    	jdbcDriver=request.getParameter("DBDriverName");
				jdbcUrl= request.getParameter("DBUrl");
				jdbcUrl = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(jdbcUrl));
				userName=request.getParameter("DBUserName");
				password=request.getParameter("DBPassword");
		    }
			connectionResult =  dao.testConnection(jdbcDriver, jdbcUrl, userName, password);
			// A null result forwards to "errorpage"; any other result leaves the forward name
			// null.
			if (connectionResult == null)
				forward = "errorpage";
			return mapping.findForward(forward);												
		}

		/**
		 * Runs a SQL query and keeps its headers, column layout and up to "size" rows in the
		 * session for the grid view; the size is also saved as the user's preference.
		 */
		public ActionForward tsDbScan(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			HttpSession session = request.getSession(false);
			String jdbcDriver =null;
			String jdbcUrl = null;
			String userName=null;
			String password=null;
			String forward = null;
			String environmentid = null;
			String systemId =null;
			String sql = null;
			String loginuser = ((UserDetails)session.getAttribute("userDetails")).getUserId();
			CategoryTreeDao dao = new CategoryTreeDao();	
			String quickConnFlag = request.getParameter("quickconflag");
			// "size" must be an integer, or parseInt throws before anything runs.
			int size = Integer.parseInt(request.getParameter("size"));
			DatabaseUtilDAO util=new DatabaseUtilDAO();
			util.insertORUpdateUserPreference(loginuser, "SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE", request.getParameter("size"));
		    // quickconflag must be present; "true" takes the environment, system and Base64 SQL
		    // from the request.
		    if(quickConnFlag.equals("true")){
		    	environmentid = request.getParameter("environmentid");
		    	systemId = request.getParameter("systemId");
		    	sql = request.getParameter("sql");
		    	sql = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(sql));
			}
			// A stored environment supplies the connection details; otherwise, including a quick
			// run with no environment id, driver, URL, credentials and SQL all come from the
			// request.
			if(environmentid!=null){
				HashMap<String, String> h = new HashMap<String, String>();
				h= dao.getDbConnectionDetails(systemId,environmentid);
				jdbcDriver=h.get("DB_SCAN_DB_DRIVER_NAME");
				jdbcUrl=h.get("DB_SCAN_DB_URL");
				userName=h.get("DB_SCAN_DB_USER_NAME");
				password=h.get("DB_SCAN_DB_PASSWORD");
			}
			else{
		    	jdbcDriver=request.getParameter("DBDriverName");
				jdbcUrl= request.getParameter("DBUrl");
				sql=request.getParameter("sql");
				sql = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(sql));
				userName=request.getParameter("DBUserName");
				password=request.getParameter("DBPassword");
		    }
			HashMap<String,Object> resultMap = null;
			HashMap<String, String> dbColHeaders = null;
			// Headers are fetched first; null headers skip the data query and leave the forward
			// null.
			dbColHeaders = dao.getDbScanHeaders(jdbcDriver, jdbcUrl, userName, password, sql);
			if(dbColHeaders != null)
			{
				resultMap = new HashMap<String, Object>();
				resultMap.put("DB_SCAN_DATA", dao.getDbScanData(jdbcDriver, jdbcUrl, userName, password, sql,size));
				resultMap.put("DB_SCAN_HEADER", dbColHeaders.get("DB_SCAN_HEADER"));
				resultMap.put("DB_SCAN_COL_TYPE", dbColHeaders.get("DB_SCAN_COL_TYPE"));
				resultMap.put("DB_SCAN_COL_WIDTH", dbColHeaders.get("DB_SCAN_COL_WIDTH"));
				resultMap.put("DB_SCAN_COL_ALIGN", dbColHeaders.get("DB_SCAN_COL_ALIGN"));
				resultMap.put("DB_SCAN_COL_VALIGN", dbColHeaders.get("DB_SCAN_COL_VALIGN"));
				if(environmentid!=null){
					resultMap.put("ENVIRONMENT_NAME", environmentid);
				}
				resultMap.put("LOGIN_USER", loginuser);
				resultMap.put("DB_SCAN_HEADER_LENGTH", dbColHeaders.get("DB_SCAN_HEADER_LENGTH"));
				// The grid page reads its data from this session entry rather than from the
				// request.
				session.setAttribute("DB_SCAN_OUTPUT", resultMap);
				forward="dbscangridview";
			}
			return mapping.findForward(forward);	
		}

		/**
		 * Saves a screenshot sent as canvas data as a document of the given test case, under the
		 * session user's document path.
		 */
		public ActionForward saveScreenShotAsTestCaseAttachment(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			String canvasData = request.getParameter("canvasData");
			HttpSession session =request.getSession(false);
			UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
			String repositoryFolderPath = userDetails.getDocPath();
			String createdBy = userDetails.getUserId();
			// The mapping name is read but not used.
			request.getParameter("mapName");
			String projectName = request.getParameter("projectName");
			String autoCaseName = request.getParameter("testCaseName");
			String mapId = request.getParameter("mapId");
			String autoCaseId = request.getParameter("testCaseId");
			
			StringBuilder docFolderSB = new StringBuilder();
			// The folder is "<user document path>/Projects/<project>/TESTCASE_DOCS/<case name>",
			// the layout testDocUpload uses for project documents.
			docFolderSB
					.append(repositoryFolderPath)
					.append(ApplicationUtil.AMM_FILE_SEPERATOR)
					.append("Projects")
					.append(ApplicationUtil.AMM_FILE_SEPERATOR).append(projectName)
					.append(ApplicationUtil.AMM_FILE_SEPERATOR)
					.append("TESTCASE_DOCS")
					.append(ApplicationUtil.AMM_FILE_SEPERATOR)
					.append(autoCaseName);

				String docPath = docFolderSB.toString();
			ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
			RequestStatus requestStatus = extendableTestCaseService.saveScreenShot(canvasData,docPath,createdBy,mapId,autoCaseId);
			if(requestStatus.isRequestSuccess()){
				request.setAttribute("responseText", "success," + autoCaseId);
			}else{
				request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
			}
		    return mapping.findForward("responsepage");
		}

		/**
		 * Returns the service's combined mapping and test case name text for the given ids.
		 */
		public ActionForward activeMapNameAndTestCaseName(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			
			String activeMapID =request.getParameter("ActiveMapID");
			String testCaseId =request.getParameter("testCaseId");
			ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
			String mapAndTestCaseName = extendableTestCaseService.getActiveMapTestCaseName(activeMapID,testCaseId);
			request.setAttribute("responseText",mapAndTestCaseName);
			return mapping.findForward("responsepage");
		}

		/**
		 * Runs a SQL query with the stored driver and URL of an environment but the credentials
		 * the user typed, keeping results in the session as tsDbScan does.
		 */
		public ActionForward TestDbScanWithUsernameandPassword(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			
			HttpSession session = request.getSession(false);
			String jdbcDriver =null;
			String jdbcUrl = null;
			String userName=null;
			String password=null;
			String forward = null;
			String environmentid = null;
			String systemId =null;
			String loginuser = ((UserDetails)session.getAttribute("userDetails")).getUserId();
			CategoryTreeDao dao = new CategoryTreeDao();	
			environmentid = request.getParameter("environmentid");
	    	systemId = request.getParameter("systemId");
	    	// "size" must be an integer; it is saved as the user's result-size preference before
	    	// the query runs.
	    	int size = Integer.parseInt(request.getParameter("size"));
	    	DatabaseUtilDAO util=new DatabaseUtilDAO();
			util.insertORUpdateUserPreference(loginuser, "SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE", request.getParameter("size"));
			String sql = null;
		    
			String externalUserName = request.getParameter("externalUserName");
		    String externalPassword = request.getParameter("externalPassword");
		    
		    sql=request.getParameter("sql");
	    	// The SQL is always Base64-decoded and unescaped here; there is no plain-text path.
	    	sql = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(sql));
			
			
		    // Without an environment id the driver, URL and credentials stay null, and the outcome
		    // depends on how getDbScanHeaders handles them.
		    if(environmentid!=null){
				HashMap<String, String> h = new HashMap<String, String>();
				h= dao.getDbConnectionDetails(systemId,environmentid);
				jdbcDriver=h.get("DB_SCAN_DB_DRIVER_NAME");
				jdbcUrl=h.get("DB_SCAN_DB_URL");
				userName=externalUserName;
				password=externalPassword;
		    }
			HashMap<String,Object> resultMap = null;
			HashMap<String, String> dbColHeaders = null;
			dbColHeaders = dao.getDbScanHeaders(jdbcDriver, jdbcUrl, userName, password, sql);
			if(dbColHeaders != null)
			{
				resultMap = new HashMap<String, Object>();
				resultMap.put("DB_SCAN_DATA", dao.getDbScanData(jdbcDriver, jdbcUrl, userName, password, sql,size));
				resultMap.put("DB_SCAN_HEADER", dbColHeaders.get("DB_SCAN_HEADER"));
				resultMap.put("DB_SCAN_COL_TYPE", dbColHeaders.get("DB_SCAN_COL_TYPE"));
				resultMap.put("DB_SCAN_COL_WIDTH", dbColHeaders.get("DB_SCAN_COL_WIDTH"));
				resultMap.put("DB_SCAN_COL_ALIGN", dbColHeaders.get("DB_SCAN_COL_ALIGN"));
				resultMap.put("DB_SCAN_COL_VALIGN", dbColHeaders.get("DB_SCAN_COL_VALIGN"));
				if(environmentid!=null){
					resultMap.put("ENVIRONMENT_NAME", environmentid);
				}
				resultMap.put("LOGIN_USER", loginuser);
				resultMap.put("DB_SCAN_HEADER_LENGTH", dbColHeaders.get("DB_SCAN_HEADER_LENGTH"));
				session.setAttribute("DB_SCAN_OUTPUT", resultMap);
				forward="dbscangridview";
			}
			return mapping.findForward(forward);	
		}

		/**
		 * Returns the user's saved query result size, or "50" when none is stored.
		 */
		public ActionForward getUserTestCaseQueryResultSize(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			
			HttpSession session=request.getSession(false); 
			String loginuser = ((UserDetails)session.getAttribute("userDetails")).getUserId();
			String recordSize = null;
			String result = "SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE";
			DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
			// The lookup key is the setting name, an underscore and the user id.
			recordSize = dbUtilDAO.getColPreference(result+"_"+loginuser);
			// StringUtils.isBlank also covers null, so a missing setting gets the default.
			if(StringUtils.isBlank(recordSize)){
				recordSize = "50";
			}
			request.setAttribute("responseText", recordSize);
			return mapping.findForward("responsepage");
		}

		/**
		 * Lists the approved test cases of a mapping for the approval grid.
		 */
		public ActionForward getApprovedMapLevelTestCases(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
		
			String mappingId = request.getParameter("mappingId");
			ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
			List mapTestCases = extendableTestCaseService.getApprovedMapTestCases(mappingId);			
			request.setAttribute("APPROVEMAPTESTCASESLIST", mapTestCases);
			return mapping.findForward("loadapprovemapteststatusgrid");	
		}	

		/**
		 * Applies the checked approvals, given as one string in "checkedList", to the mapping's
		 * test cases and answers "true" or "false".
		 */
		public ActionForward saveApproveMapTestCase(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			String mappingId = request.getParameter("mappingId");
			String statusChecked = request.getParameter("checkedList");
			ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
			boolean testCaseStatusUpdated = extendableTestCaseService.approveMapTestCases(mappingId, statusChecked);
			if(testCaseStatusUpdated){
				request.setAttribute("responseText", "true");
			}else{
				request.setAttribute("responseText", "false");
			}
			return mapping.findForward("responsepage");	
		}	
		
		/**
		 * Returns the "ISALMENABLED" preference, which saveALMConfigDetails sets from the settings
		 * JSON.
		 */
		public ActionForward getALMAppPreferences(ActionMapping mapping,
				  ActionForm form,
				  HttpServletRequest request,
				  HttpServletResponse response){
			DatabaseUtil databaseUtil=new DatabaseUtil();
			String ISALMENABLED=databaseUtil.getAppPreferences("ISALMENABLED");
			request.setAttribute("responseText", ISALMENABLED);			
			return mapping.findForward("responsepage");			
		}		
}
