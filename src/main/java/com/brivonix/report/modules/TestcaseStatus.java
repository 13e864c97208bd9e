/*
 * Builds the test-case status report for a single mapping by loading a compiled Jasper template
 * and filling it with data from three SQL queries. The queries give per-status counts for a pie
 * chart, a summary result set passed to the report unread, and detail rows that are grouped into
 * test cases and their validation steps. Both fill methods run the same steps and differ only in
 * where the mapping id comes from. Every statement and result set opened here stays open until the
 * fill has finished, and the finally block releases them after that.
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
import java.util.Collection;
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
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import unnamed.ReportParameters;
import unnamed.SqlQueryLoader;

public class TestcaseStatus extends ReportModule {
	/**
	 * Shared instance returned by getInstance; the constructor stays public, so other instances
	 * can still be created.
	 */
	private static TestcaseStatus instance = new TestcaseStatus();

	public static TestcaseStatus getInstance() {
		return instance;
	}

	/**
	 * Sets the report metadata fields declared in ReportModule; jasperFileName is later resolved
	 * under the web application's /reports/ folder.
	 */
	public TestcaseStatus() {
		this.reportName = "REPORTTESTCASESTATUS";
		this.reportFriendlyName = "Report_Testcase_Status";
		this.downloadFileName = "Testcase_Status";
		this.jasperFileName = "TestCaseStatus.jasper";
	}

	/**
	 * This report has no options, so an empty panel is returned.
	 */
	@Override
	public String getOptionsPanel(HttpServletRequest request, String id) {
		return "";
	}

	/**
	 * Fills the report for the mapping id taken from the request; on any exception it prints the
	 * stack trace and returns null instead of throwing.
	 */
	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request,
			ServletContext context, Connection connection) {
		// Bound as the second parameter of the pie and detail queries and as the only parameter of
		// the summary query; a missing request parameter binds null.
		String mappingId = request.getParameter("mappingId");
		PreparedStatement pieRepStmt = null;
		ResultSet rs = null;
		PreparedStatement modelRepstmt = null;
		PreparedStatement validationRepstmt = null;
		ResultSet summaryRs = null;
		ResultSet testCaseRs = null;
		// Insertion order keeps test cases in the order they first appear in the detail rows,
		// which is the order the report lists them.
		Map<String, TestCasesVo> testCaseMap = new LinkedHashMap<String, TestCasesVo>();
		CommonDao commonDao = new CommonDao();
		// The timestamp is read before any query runs and is shown in the report as CREATED_ON.
		Timestamp jDate = commonDao.getDateTime();
		try {
			File reportFile = new File(context.getRealPath("/reports/"
					+ this.jasperFileName));
			// A missing template fails early with a localized message, which the catch below turns
			// into a null return.
			if (!reportFile.exists())
				throw new JRRuntimeException(LanguageUtil.getLangProperty(
						request.getSession(false), "com.ads.mm.stb.file")
						+ this.jasperFileName
						+ LanguageUtil.getLangProperty(request.getSession(false),
								"com.ads.mm.stb.notfound"));
			JasperReport jasperReport = (JasperReport) JRLoader
					.loadObject(reportFile);
			Map<String, Object> parameters = new HashMap<String, Object>();
			pieRepStmt = connection
					.prepareStatement(SqlQueryLoader
							.loadQuery("com.brivonix.report.modules.testcasestatusreport.piechart"));
			// The first bind is the object type constant and the second is the mapping id; the
			// piechart SQL expects this order.
			pieRepStmt.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pieRepStmt.setString(2, mappingId);
			rs = pieRepStmt.executeQuery();
			Collection<Map<String, ?>> values = new ArrayList<Map<String, ?>>();
			Map<String, Integer> pieMap = new HashMap<String, Integer>();
			// All four statuses are seeded with zero so each slice exists even when the query
			// returns no row for it, e.g. rows Passed=3 and Failed=1 give {Passed=3, Failed=1,
			// UnSpecified=0, Need Analysis=0}.
			pieMap.put("Passed", 0);
			pieMap.put("Failed", 0);
			pieMap.put("UnSpecified", 0);
			pieMap.put("Need Analysis", 0);
			// A status name not among the seeded four adds a new key, and a repeated name keeps
			// only the last count read.
			while (rs.next()) {
				pieMap.put(rs.getString("STATUS_NAME"), rs.getInt("STATUS_COUNT"));
			}
			// The whole map is one record, so the chart data source yields exactly one row whose
			// fields are the status names.
			values.add(pieMap);
			modelRepstmt = connection.prepareStatement(SqlQueryLoader
					.loadQuery("com.brivonix.report.modules.testcasestatusreport.summary"));
			modelRepstmt.setString(1, mappingId);
			// This result set is not iterated here; it is handed to JRResultSetDataSource, so it
			// must stay open until fillReport returns.
			summaryRs = modelRepstmt.executeQuery();

			validationRepstmt = connection.prepareStatement(SqlQueryLoader
					.loadQuery("com.brivonix.report.modules.testcasestatusreport.details"));
			validationRepstmt.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			validationRepstmt.setString(2, mappingId);
			testCaseRs = validationRepstmt.executeQuery();
			String testCaseId = "";
			String prevTestCaseId = "";
			int stepNumber = 1;
			while (testCaseRs.next()) {
				testCaseId = testCaseRs.getString("TESTCASE_ID");
				// step numbering restarts for each new test case
				if(prevTestCaseId.equals("") || !prevTestCaseId.equalsIgnoreCase(testCaseId)) {
					stepNumber = 1;
					prevTestCaseId = testCaseId;
				} 
				// The map lookup is case-sensitive, unlike the reset check above, so ids that
				// differ only in case become separate test cases.
				TestCasesVo testCasesVo = testCaseMap.get(testCaseId);
				if (testCasesVo == null) {
					testCasesVo = new TestCasesVo();
					testCasesVo.setTestCaseId(testCaseId);
					testCaseMap.put(testCaseId, testCasesVo);
				}
				// Every detail row repeats the case-level columns, so each setter is called once
				// per row and the values from the last row of a case remain.
				testCasesVo.setTestCaseName(testCaseRs
						.getString("TESTCASE_NAME"));
				testCasesVo.setTestCaseLabel(testCaseRs
						.getString("TESTCASE_LABEL"));
				testCasesVo.setDescription(testCaseRs.getString("DESCRIPTION"));
				testCasesVo.setTestSQLScript(testCaseRs
						.getString("TEST_SQL_SCRIPT"));
				testCasesVo
						.setPriorityName(testCaseRs.getString("PRIORITY_NAME"));
				testCasesVo.setStatusName(testCaseRs.getString("STATUS_NAME"));
				testCasesVo.setTestTypeName(testCaseRs
						.getString("TESTCASE_TYPE_NAME"));

				testCasesVo.setExpectedResult(testCaseRs.getString("EXPECTED_RESULT"));
				testCasesVo.setActualResult(testCaseRs.getString("ACTUAL_RESULT"));
				testCasesVo.setTestCaseComments(testCaseRs.getString("TEST_COMMENTS"));

				testCasesVo.setCreatedBy(testCaseRs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(testCaseRs.getString("CREATED_DATE"));
				testCasesVo.setModifiedBy(testCaseRs.getString("MODIFIED_BY"));
				testCasesVo
						.setModifiedDate(testCaseRs.getString("MODIFIED_DATE"));

				// The case-level step name is also overwritten on each row and ends as the last
				// step name read for that case.
				testCasesVo.setStepName(testCaseRs.getString("STEP_NAME"));
				String stepName = testCaseRs.getString("STEP_NAME");
				// Steps are keyed by name within a case, so a repeated step name updates the
				// existing step instead of adding a new one.
				ValidationStepsVo vsVo = testCasesVo
						.getValidationStep(stepName);
				if (vsVo == null) {
					vsVo = new ValidationStepsVo();
					testCasesVo.addValidationStep(stepName, vsVo);
				}
				vsVo.setStatus(testCaseRs.getString("STEP_STATUS"));
				vsVo.setDescription(testCaseRs.getString("STEP_DESC"));
				vsVo.setComments(testCaseRs.getString("TEST_STEP_COMMENTS"));

				vsVo.setExpectedResult(testCaseRs.getString("STEP_EXPECTED_RESULT"));
				vsVo.setActualResult(testCaseRs.getString("STEP_ACTUAL_RESULT"));
				vsVo.setCreatedBy(testCaseRs.getString("STEP_CREATED_BY"));
				vsVo.setCreatedDate(testCaseRs.getString("STEP_CREATED_DATE"));
				vsVo.setModifiedBy(testCaseRs.getString("STEP_MODIFIED_BY"));
				vsVo.setModifiedDate(testCaseRs.getString("STEP_MODIFIED_DATE"));
				// Post-increment stores the current number and then advances the counter for the
				// next row of the same case.
				vsVo.setStepNumber(stepNumber++);
			}
			
			// The parent directory of the template plus a trailing slash, so the template can
			// resolve subreport files that sit beside it.
			parameters.put("SUBREPORT_DIR",
					reportFile.getParentFile() + "/");
			parameters.put("CREATED_ON", CommonDao.getDateString(jDate));
			parameters.put("TESTCASE_PIE_DATA", new JRMapCollectionDataSource(
					values));
			parameters.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(
					summaryRs));
			// The grouped test cases are copied into a list in map order and exposed as a bean
			// collection for the details section.
			parameters.put("TESTCASE_DETAILS_RS", new JRBeanCollectionDataSource(new ArrayList<TestCasesVo>(testCaseMap.values())));
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Vendor Ltd. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			System.out.println(LanguageUtil.getLangProperty(request.getSession(false),
					"com.ads.mm.stb.alert.mapreppara") + parameters);
			// The connection is passed as well, so any query inside the compiled report runs on
			// the same connection while the three result sets above are still open.
			JasperPrint jasperPrint = JasperFillManager.fillReport(
					jasperReport, parameters, connection);
			return jasperPrint;
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			// Each release pairs a result set with the statement that produced it and runs only
			// after the fill, because the summary data source reads its result set during the
			// fill.
			ADSConnectionPool.release(rs, pieRepStmt);
			ADSConnectionPool.release(summaryRs, modelRepstmt);
			ADSConnectionPool.release(testCaseRs, validationRepstmt);
		}
		return null;
	}

	/**
	 * Runs the same steps as getJasperPrint, but takes the mapping id from the ReportParameters
	 * object and does not print the parameter map; the request is still used for session language
	 * lookups and the pagination flag.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportParameters reportParameter,
			HttpServletRequest request, ServletContext context,
			Connection connection) {
		PreparedStatement pieRepStmt = null;
		ResultSet rs = null;
		PreparedStatement modelRepstmt = null;
		PreparedStatement validationRepstmt = null;
		ResultSet summaryRs = null;
		ResultSet testCaseRs = null;
		Map<String, TestCasesVo> testCaseMap = new LinkedHashMap<String, TestCasesVo>();
		CommonDao commonDao = new CommonDao();
		Timestamp jDate = commonDao.getDateTime();
		try {
			File reportFile = new File(context.getRealPath("/reports/"
					+ this.jasperFileName));
			if (!reportFile.exists())
				throw new JRRuntimeException(LanguageUtil.getLangProperty(
						request.getSession(false), "com.ads.mm.stb.file")
						+ this.jasperFileName
						+ LanguageUtil.getLangProperty(request.getSession(false),
								"com.ads.mm.stb.notfound"));
			JasperReport jasperReport = (JasperReport) JRLoader
					.loadObject(reportFile);
			Map<String, Object> parameters = new HashMap<String, Object>();
			pieRepStmt = connection
					.prepareStatement(SqlQueryLoader
							.loadQuery("com.brivonix.report.modules.testcasestatusreport.piechart"));
			pieRepStmt.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			// The mapping id is bound in the same positions as in getJasperPrint: second for the
			// pie and detail queries, only parameter for the summary.
			pieRepStmt.setString(2, reportParameter.mappingId);
			rs = pieRepStmt.executeQuery();
			Collection<Map<String, ?>> values = new ArrayList<Map<String, ?>>();
			Map<String, Integer> pieMap = new HashMap<String, Integer>();
			pieMap.put("Passed", 0);
			pieMap.put("Failed", 0);
			pieMap.put("UnSpecified", 0);
			pieMap.put("Need Analysis", 0);
			while (rs.next()) {
				pieMap.put(rs.getString("STATUS_NAME"), rs.getInt("STATUS_COUNT"));
			}
			values.add(pieMap);
			modelRepstmt = connection.prepareStatement(SqlQueryLoader
					.loadQuery("com.brivonix.report.modules.testcasestatusreport.summary"));
			modelRepstmt.setString(1, reportParameter.mappingId);
			summaryRs = modelRepstmt.executeQuery();

			validationRepstmt = connection.prepareStatement(SqlQueryLoader
					.loadQuery("com.brivonix.report.modules.testcasestatusreport.details"));
			validationRepstmt.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			validationRepstmt.setString(2, reportParameter.mappingId);
			testCaseRs = validationRepstmt.executeQuery();
			String testCaseId = "";
			String prevTestCaseId = "";
			int stepNumber = 1;
			// Groups rows the same way as getJasperPrint, so the same step-numbering and
			// case-sensitivity rules apply here.
			while (testCaseRs.next()) {
				testCaseId = testCaseRs.getString("TESTCASE_ID");
				// step numbering restarts for each new test case
				if(prevTestCaseId.equals("") || !prevTestCaseId.equalsIgnoreCase(testCaseId)) {
					stepNumber = 1;
					prevTestCaseId = testCaseId;
				} 
				TestCasesVo testCasesVo = testCaseMap.get(testCaseId);
				if (testCasesVo == null) {
					testCasesVo = new TestCasesVo();
					testCasesVo.setTestCaseId(testCaseId);
					testCaseMap.put(testCaseId, testCasesVo);
				}
				testCasesVo.setTestCaseName(testCaseRs
						.getString("TESTCASE_NAME"));
				testCasesVo.setTestCaseLabel(testCaseRs
						.getString("TESTCASE_LABEL"));
				testCasesVo.setDescription(testCaseRs.getString("DESCRIPTION"));
				testCasesVo.setTestSQLScript(testCaseRs
						.getString("TEST_SQL_SCRIPT"));
				testCasesVo
						.setPriorityName(testCaseRs.getString("PRIORITY_NAME"));
				testCasesVo.setStatusName(testCaseRs.getString("STATUS_NAME"));
				testCasesVo.setTestTypeName(testCaseRs
						.getString("TESTCASE_TYPE_NAME"));

				testCasesVo.setExpectedResult(testCaseRs.getString("EXPECTED_RESULT"));
				testCasesVo.setActualResult(testCaseRs.getString("ACTUAL_RESULT"));
				testCasesVo.setTestCaseComments(testCaseRs.getString("TEST_COMMENTS"));

				testCasesVo.setCreatedBy(testCaseRs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(testCaseRs.getString("CREATED_DATE"));
				testCasesVo.setModifiedBy(testCaseRs.getString("MODIFIED_BY"));
				testCasesVo
						.setModifiedDate(testCaseRs.getString("MODIFIED_DATE"));

				testCasesVo.setStepName(testCaseRs.getString("STEP_NAME"));
				String stepName = testCaseRs.getString("STEP_NAME");
				ValidationStepsVo vsVo = testCasesVo
						.getValidationStep(stepName);
				if (vsVo == null) {
					vsVo = new ValidationStepsVo();
					testCasesVo.addValidationStep(stepName, vsVo);
				}
				vsVo.setStatus(testCaseRs.getString("STEP_STATUS"));
				vsVo.setDescription(testCaseRs.getString("STEP_DESC"));
				vsVo.setComments(testCaseRs.getString("TEST_STEP_COMMENTS"));

				vsVo.setExpectedResult(testCaseRs.getString("STEP_EXPECTED_RESULT"));
				vsVo.setActualResult(testCaseRs.getString("STEP_ACTUAL_RESULT"));
				vsVo.setCreatedBy(testCaseRs.getString("STEP_CREATED_BY"));
				vsVo.setCreatedDate(testCaseRs.getString("STEP_CREATED_DATE"));
				vsVo.setModifiedBy(testCaseRs.getString("STEP_MODIFIED_BY"));
				vsVo.setModifiedDate(testCaseRs.getString("STEP_MODIFIED_DATE"));
				// Step numbers follow the row order of the details query, so that SQL must return
				// each case's rows together for the numbers to run in sequence.
				vsVo.setStepNumber(stepNumber++);
			}
			parameters.put("SUBREPORT_DIR",
					reportFile.getParentFile() + "/");
			parameters.put("CREATED_ON", CommonDao.getDateString(jDate));
			parameters.put("TESTCASE_PIE_DATA", new JRMapCollectionDataSource(
					values));
			parameters.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(
					summaryRs));
			parameters.put("TESTCASE_DETAILS_RS", new JRBeanCollectionDataSource(new ArrayList<TestCasesVo>(testCaseMap.values())));
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Vendor Ltd. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			// The summary result set is still open here because the finally block runs only after
			// the fill.
			JasperPrint jasperPrint = JasperFillManager.fillReport(
					jasperReport, parameters, connection);
			return jasperPrint;
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			ADSConnectionPool.release(rs, pieRepStmt);
			ADSConnectionPool.release(summaryRs, modelRepstmt);
			ADSConnectionPool.release(testCaseRs, validationRepstmt);
		}
		return null;
	}

}
