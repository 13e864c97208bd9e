/*
 * Builds the test case specification report for one mapping. A compiled Jasper template is loaded
 * from the web app's reports folder. A summary query is handed to the template as a result-set
 * parameter, and a detail query is folded into one bean per test case that becomes the main data
 * source. Both fill methods run the same steps and differ only in where the mapping id comes from:
 * the HTTP parameter mappingId, or the id field of the passed report parameters. Result sets stay
 * open through the fill and are released only afterwards, and any exception is printed and turns
 * into a null return.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.mappingmanager.vo.ValidationStepsVo;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import unnamed.ReportParameters;
import unnamed.SqlQueryLoader;

public class TestcaseSpecification extends ReportModule {
	/**
	 * Shared instance created when the class loads; the constructor stays public, so further
	 * instances can still be made, and each sets the same four names.
	 */
	private static TestcaseSpecification instance = new TestcaseSpecification();

	public static TestcaseSpecification getInstance() {
		return instance;
	}

	/**
	 * Sets the report identifiers inherited from ReportModule; jasperFileName decides which
	 * compiled template both fill methods look up under /reports/.
	 */
	public TestcaseSpecification() {
		reportName = "REPORTTESTCASESPECIFICATION";
		reportFriendlyName = "Report_Testcase_Specification";
		downloadFileName = "Testcase_Spefication";
		jasperFileName = "TestCaseSpecification.jasper";
	}

	/**
	 * No extra options are offered for this report, so the panel is empty.
	 */
	@Override
	public String getOptionsPanel(HttpServletRequest request, String language) {
		return "";
	}

	/*
	 * Report generation: any variable used inside the report is added in the
	 * parameters map and the same is passed to JasperFillManager.fillReport()
	 * together with the compiled .jasper report
	 */
	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection conn) {
		// getting the required parameter from HttpServletRequest
		String mapid = request.getParameter("mappingId");
		// Statements and result sets are declared outside the try so the finally block can release
		// them whether or not the fill succeeded.
		PreparedStatement pStmtRep = null;
		PreparedStatement pStmtValidationSteps = null;
		ResultSet rsRep = null;
		ResultSet rsDetails = null;
		CommonDao commonDao = new CommonDao();
		// The timestamp is taken once, before any query, and later formatted into CREATED_ON.
		Timestamp ts = commonDao.getDateTime();
		// These four values are not changed below, so the report receives empty strings for the
		// project and mapping name and description.
		String projectName = "";
		String mapName = "";
		String description = "";
		String projDescription = "";
		/* using LinkedHashMap to preserve the order in which data is inserted */
		Map<String, TestCasesVo> mSteps = new LinkedHashMap<String, TestCasesVo>();
		try {
			/* getting the jasper file using ServletContext in request */
			File reportFile = new File(
					context.getRealPath("/reports/" + jasperFileName));
			/* if report file does not exists throw JRRuntimeException */
			if (!reportFile.exists()) {
				// Raised inside the try, so it is caught below like any other exception and the
				// method returns null instead of propagating it; the message is two localized
				// texts around the file name.
				throw new JRRuntimeException(
						LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file")
								+ jasperFileName
								+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}
			// Reads the already compiled template, so no compilation happens at fill time.
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
			/* adding required parameters in parameters map */
			Map<String, Object> parameters = new HashMap<String, Object>();

			// Query text is looked up by key, so the SQL lives outside this class and the bind
			// positions below must match the loaded text.
			String qry_List_Test_Cases_Summary = SqlQueryLoader.getQuery("com.brivonix.report.modules.testcasespecificationreport.summary");
			String qry_List_Test_Case_Details = SqlQueryLoader.getQuery("com.brivonix.report.modules.testcasespecificationreport.details");

			pStmtRep = conn.prepareStatement(qry_List_Test_Cases_Summary);
			// The summary query takes a single bind value, the mapping id.
			pStmtRep.setString(1, mapid);
			rsRep = pStmtRep.executeQuery();

			pStmtValidationSteps = conn.prepareStatement(qry_List_Test_Case_Details);
			// The detail query takes the mapping object type constant first and the mapping id
			// second.
			pStmtValidationSteps.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pStmtValidationSteps.setString(2, mapid);
			rsDetails = pStmtValidationSteps.executeQuery();
			// prev holds the test case id of the previous row and step the next number to hand
			// out; both track consecutive rows only.
			String prev = "";
			int step=1;
			while (rsDetails.next()) {
				String tcId = rsDetails.getString("TESTCASE_ID");
				// step numbering restarts with each new test case
				if (prev.equals("") || !prev.equalsIgnoreCase(tcId)) {
					step = 1;
					prev = tcId;
				}
				// Groups rows by TESTCASE_ID: the first row for an id creates the bean, later rows
				// reuse it, and the map's insertion order becomes the order the report prints them
				// in.
				TestCasesVo testcase = mSteps.get(tcId);
				if (null == testcase) {
					testcase = new TestCasesVo();
					testcase.setTestCaseId(tcId);
					mSteps.put(tcId, testcase);
				}
				// Test case fields are overwritten on every row, so when rows of one test case
				// disagree the last row's values win; the step name stored here ends up as the
				// last step read.
				testcase.setTestCaseName(rsDetails.getString("TESTCASE_NAME"));
				testcase.setTestCaseLabel(rsDetails.getString("TESTCASE_LABEL"));
				testcase.setDescription(rsDetails.getString("DESCRIPTION"));
				testcase.setTestSQLScript(rsDetails.getString("TEST_SQL_SCRIPT"));
				testcase.setPriorityName(rsDetails.getString("PRIORITY_NAME"));
				testcase.setStatusName(rsDetails.getString("STATUS_NAME"));
				testcase.setTestTypeName(rsDetails.getString("TESTCASE_TYPE_NAME"));
				testcase.setExpectedResult(rsDetails.getString("EXPECTED_RESULT"));
				testcase.setActualResult(rsDetails.getString("ACTUAL_RESULT"));
				testcase.setTestCaseComments(rsDetails.getString("TEST_COMMENTS"));
				testcase.setCreatedBy(rsDetails.getString("CREATED_BY"));
				testcase.setCreatedDate(rsDetails.getString("CREATED_DATE"));
				testcase.setModifiedBy(rsDetails.getString("MODIFIED_BY"));
				testcase.setModifiedDate(rsDetails.getString("MODIFIED_DATE"));
				testcase.setStepName(rsDetails.getString("STEP_NAME"));

				// Steps are keyed by STEP_NAME within their test case; a repeated name reuses the
				// same step object, whose fields and number are then overwritten by the later row.
				String stepId = rsDetails.getString("STEP_NAME");
				ValidationStepsVo vs = testcase.getValidationStep(stepId);
				if (null == vs) {
					vs = new ValidationStepsVo();
					testcase.addValidationStep(stepId, vs);
				}
				vs.setStatus(rsDetails.getString("STEP_STATUS"));
				vs.setDescription(rsDetails.getString("STEP_DESC"));
				vs.setComments(rsDetails.getString("TEST_STEP_COMMENTS"));
				vs.setExpectedResult(rsDetails.getString("STEP_EXPECTED_RESULT"));
				vs.setActualResult(rsDetails.getString("STEP_ACTUAL_RESULT"));
				vs.setCreatedBy(rsDetails.getString("STEP_CREATED_BY"));
				vs.setCreatedDate(rsDetails.getString("STEP_CREATED_DATE"));
				vs.setModifiedBy(rsDetails.getString("STEP_MODIFIED_BY"));
				vs.setModifiedDate(rsDetails.getString("STEP_MODIFIED_DATE"));
				// Post-increment stores the current number and then advances it, so the first step
				// of each test case gets 1.
				vs.setStepNumber(step++);

			}

			// Folder holding the template, with a trailing slash appended to its path.
			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			parameters.put("CREATED_ON", commonDao.getDateString(ts));
			parameters.put("PROJECT_NAME", projectName);
			parameters.put("PROJ_DESCRIPTION", projDescription);
			parameters.put("MAP_NAME", mapName);
			parameters.put("MAP_DESCRIPTION", description);
			
			// Summary rows reach the report only through this parameter; the wrapped result set
			// must stay open until fillReport returns, which holds because the finally block runs
			// after the fill.
			parameters.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(rsRep));
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Acme Corp. All rights reserved");
			// Pagination flag is read from the request by ReportModuleManager.
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			// Prints the whole parameter map to standard output, prefixed with a localized label,
			// on every fill.
			System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
			// The collected test cases, copied into a list in first-seen order, form the main data
			// source; with no detail rows the list is empty.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters,
					new JRBeanCollectionDataSource(new ArrayList<TestCasesVo>(mSteps.values())));
			return jasperPrint;
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		} finally {
			// Runs after fillReport has consumed both result sets and after the return value has
			// been computed.
			ADSConnectionPool.release(rsRep, pStmtRep);
			ADSConnectionPool.release(rsDetails, pStmtValidationSteps);
		}
	}

	/**
	 * Same steps as getJasperPrint, except that the mapping id comes from reportParameters.id
	 * instead of the request and the parameter map is not printed; the request is still used for
	 * localized error text and the pagination flag.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportParameters reportParameters, HttpServletRequest request,
			ServletContext context, Connection conn) {
		PreparedStatement pStmtRep = null;
		PreparedStatement pStmtValidationSteps = null;
		ResultSet rsRep = null;
		ResultSet rsDetails = null;
		CommonDao commonDao = new CommonDao();
		Timestamp ts = commonDao.getDateTime();
		String projectName = "";
		String mapName = "";
		String description = "";
		String projDescription = "";
		/* using LinkedHashMap to preserve the order in which data is inserted */
		Map<String, TestCasesVo> mSteps = new LinkedHashMap<String, TestCasesVo>();
		try {
			/* getting the jasper file using ServletContext in request */
			File reportFile = new File(
					context.getRealPath("/reports/" + jasperFileName));
			/* if report file does not exists throw JRRuntimeException */
			if (!reportFile.exists()) {
				throw new JRRuntimeException(
						LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file")
								+ jasperFileName
								+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
			/* adding required parameters in parameters map */
			Map<String, Object> parameters = new HashMap<String, Object>();

			String qry_List_Test_Cases_Summary = SqlQueryLoader.getQuery("com.brivonix.report.modules.testcasespecificationreport.summary");
			String qry_List_Test_Case_Details = SqlQueryLoader.getQuery("com.brivonix.report.modules.testcasespecificationreport.details");

			// Both queries are bound to reportParameters.id in the same positions as in
			// getJasperPrint.
			pStmtRep = conn.prepareStatement(qry_List_Test_Cases_Summary);
			pStmtRep.setString(1, reportParameters.id);
			rsRep = pStmtRep.executeQuery();

			pStmtValidationSteps = conn.prepareStatement(qry_List_Test_Case_Details);
			pStmtValidationSteps.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pStmtValidationSteps.setString(2, reportParameters.id);
			rsDetails = pStmtValidationSteps.executeQuery();
			String prev = "";
			int step=1;
			// Grouping and step numbering match getJasperPrint exactly, so a change to column
			// handling has to be made in both loops.
			while (rsDetails.next()) {
				String tcId = rsDetails.getString("TESTCASE_ID");
				// step numbering restarts with each new test case
				if (prev.equals("") || !prev.equalsIgnoreCase(tcId)) {
					step = 1;
					prev = tcId;
				}
				TestCasesVo testcase = mSteps.get(tcId);
				if (null == testcase) {
					testcase = new TestCasesVo();
					testcase.setTestCaseId(tcId);
					mSteps.put(tcId, testcase);
				}
				testcase.setTestCaseName(rsDetails.getString("TESTCASE_NAME"));
				testcase.setTestCaseLabel(rsDetails.getString("TESTCASE_LABEL"));
				testcase.setDescription(rsDetails.getString("DESCRIPTION"));
				testcase.setTestSQLScript(rsDetails.getString("TEST_SQL_SCRIPT"));
				testcase.setPriorityName(rsDetails.getString("PRIORITY_NAME"));
				testcase.setStatusName(rsDetails.getString("STATUS_NAME"));
				testcase.setTestTypeName(rsDetails.getString("TESTCASE_TYPE_NAME"));
				testcase.setExpectedResult(rsDetails.getString("EXPECTED_RESULT"));
				testcase.setActualResult(rsDetails.getString("ACTUAL_RESULT"));
				testcase.setTestCaseComments(rsDetails.getString("TEST_COMMENTS"));
				testcase.setCreatedBy(rsDetails.getString("CREATED_BY"));
				testcase.setCreatedDate(rsDetails.getString("CREATED_DATE"));
				testcase.setModifiedBy(rsDetails.getString("MODIFIED_BY"));
				testcase.setModifiedDate(rsDetails.getString("MODIFIED_DATE"));
				testcase.setStepName(rsDetails.getString("STEP_NAME"));

				String stepId = rsDetails.getString("STEP_NAME");
				ValidationStepsVo vs = testcase.getValidationStep(stepId);
				if (null == vs) {
					vs = new ValidationStepsVo();
					testcase.addValidationStep(stepId, vs);
				}
				vs.setStatus(rsDetails.getString("STEP_STATUS"));
				vs.setDescription(rsDetails.getString("STEP_DESC"));
				vs.setComments(rsDetails.getString("TEST_STEP_COMMENTS"));
				vs.setExpectedResult(rsDetails.getString("STEP_EXPECTED_RESULT"));
				vs.setActualResult(rsDetails.getString("STEP_ACTUAL_RESULT"));
				vs.setCreatedBy(rsDetails.getString("STEP_CREATED_BY"));
				vs.setCreatedDate(rsDetails.getString("STEP_CREATED_DATE"));
				vs.setModifiedBy(rsDetails.getString("STEP_MODIFIED_BY"));
				vs.setModifiedDate(rsDetails.getString("STEP_MODIFIED_DATE"));
				vs.setStepNumber(step++);

			}

			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			parameters.put("CREATED_ON", commonDao.getDateString(ts));
			parameters.put("PROJECT_NAME", projectName);
			parameters.put("PROJ_DESCRIPTION", projDescription);
			parameters.put("MAP_NAME", mapName);
			parameters.put("MAP_DESCRIPTION", description);
			
			parameters.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(rsRep));
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Acme Corp. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			// As in getJasperPrint, the result sets released in finally are still open during this
			// fill.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters,
					new JRBeanCollectionDataSource(new ArrayList<TestCasesVo>(mSteps.values())));
			return jasperPrint;
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		} finally {
			ADSConnectionPool.release(rsRep, pStmtRep);
			ADSConnectionPool.release(rsDetails, pStmtValidationSteps);
		}

	}
}
