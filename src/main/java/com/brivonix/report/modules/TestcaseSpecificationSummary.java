/*
 * Builds the project-level test case specification summary from a compiled Jasper template. Each
 * fill method runs two queries bound with the mapping object type and an id, and passes both open
 * result sets to the template as data source parameters, while the template's own query runs on
 * the same connection. getJasperPrint takes the project id from the request and uses the summary
 * and details queries. getJasperPrintReport takes the id from the passed report parameters, uses
 * the maps queries, and also joins every map name into one comma-separated parameter. In both,
 * project name and description come from request parameters, and exceptions yield null.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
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
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import unnamed.ReportParameters;
import unnamed.SqlQueryLoader;

public class TestcaseSpecificationSummary extends ReportModule {
	/**
	 * Shared instance built at class load; the constructor is also public.
	 */
	private static TestcaseSpecificationSummary instance = new TestcaseSpecificationSummary();

	public static TestcaseSpecificationSummary getInstance() {
		return instance;
	}

	/**
	 * Sets the names inherited from ReportModule; jasperFileName selects the template under
	 * /reports/.
	 */
	public TestcaseSpecificationSummary() {
		reportName = "REPORTTESTCASESPECIFICATIONSUMMARY";
		reportFriendlyName = "Report_Testcase_Specification_Summary";
		downloadFileName = "Testcase_Specification_Summary";
		jasperFileName = "TestCaseSpecificationSummary.jasper";
	}

	/**
	 * This report has no options, so the panel is empty.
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
		/* getting the required parameters from HttpServletRequest */
		String projectId = request.getParameter("projectId");
		// Name and description are taken from the request as given and passed straight to the
		// report, so they are null when the parameters are absent.
		String projectName = request.getParameter("PROJECTNAME");
		String projectDesc = request.getParameter("PROJECTDESCRIPTION");
		PreparedStatement pStmtRep = null;
		PreparedStatement pStmtDetails = null;
		ResultSet rsRep = null;
		ResultSet rsDetails = null;
		CommonDao commonDao = new CommonDao();
		// Report date, fixed at method start and formatted into CREATED_ON.
		Timestamp ts = commonDao.getDateTime();
		try {
			/* getting the jasper file using ServletContext in request */
			File reportFile = new File(context.getRealPath("/reports/" + jasperFileName));
			/* if report file does not exists throw JRRuntimeException */
			if (!reportFile.exists()) {
				// Thrown inside the try, so the catch below turns a missing template into a
				// printed stack trace and a null result.
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));

			}
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
			/* adding required parameters in parameters map */
			Map<String, Object> parameters = new HashMap<String, Object>();

			String qry_List_Test_Cases_Summary = SqlQueryLoader.getQuery("com.brivonix.report.modules.testcasespecificationsummary.summary");
			String qry_List_Test_Case_Details = SqlQueryLoader.getQuery("com.brivonix.report.modules.testcasespecificationsummary.details");
			// Both queries bind the mapping object type first and the project id second; their SQL
			// comes from keys, so these positions must match the loaded text.
			pStmtRep = conn.prepareStatement(qry_List_Test_Cases_Summary);
			pStmtRep.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pStmtRep.setString(2, projectId);
			rsRep = pStmtRep.executeQuery();

			pStmtDetails = conn.prepareStatement(qry_List_Test_Case_Details);
			pStmtDetails.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pStmtDetails.setString(2, projectId);
			rsDetails = pStmtDetails.executeQuery();

			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			parameters.put("PROJECTNAME", projectName);
			parameters.put("PROJECTDESC", projectDesc);
			parameters.put("CREATED_ON", commonDao.getDateString(ts));
			// Both result sets are handed to the template unread; they must stay open until
			// fillReport finishes, which the finally block respects.
			parameters.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(rsRep));
			parameters.put("TESTCASE_DETAILS_RS", new JRResultSetDataSource(rsDetails));
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Acme Corp. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

			System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
			// The connection overload lets the template run its own query on conn alongside the
			// two result-set parameters.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, conn);
			return jasperPrint;
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		} finally {
			ADSConnectionPool.release(rsRep, pStmtRep);
			ADSConnectionPool.release(rsDetails, pStmtDetails);
		}
	}

	/**
	 * Differs from getJasperPrint in taking the id from reportParameters.id, in using the maps
	 * summary and details queries, and in adding ALLMAPNAMES; project name and description still
	 * come from the request.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportParameters reportParameters, HttpServletRequest request, ServletContext context, Connection conn) {
		/* getting the required parameters from HttpServletRequest */
		request.getParameter("projectId");
		String projectName = request.getParameter("PROJECTNAME");
		String projectDescription = request.getParameter("PROJECTDESCRIPTION");
		PreparedStatement pStmtRep = null;
		PreparedStatement pStmtDetails = null;
		ResultSet rsRep = null;
		ResultSet rsDetails = null;
		CommonDao commonDao = new CommonDao();
		Timestamp ts = commonDao.getDateTime();
		try {
			/* getting the jasper file using ServletContext in request */
			File reportFile = new File(context.getRealPath("/reports/" + jasperFileName));
			/* if report file does not exists throw JRRuntimeException */
			if (!reportFile.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));

			}
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
			/* adding required parameters in parameters map */
			Map<String, Object> parameters = new HashMap<String, Object>();
			String qry_List_Maps_Summary = SqlQueryLoader.getQuery("com.brivonix.report.modules.testcasespecificationsummary.mapssummary");
			String qry_List_Maps_Details = SqlQueryLoader.getQuery("com.brivonix.report.modules.testcasespecificationsummary.mapsdetails");
			// Scroll-insensitive so the summary can be read once here to collect map names and
			// then rewound with beforeFirst before the report reads it.
			pStmtRep = conn.prepareStatement(qry_List_Maps_Summary, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pStmtRep.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pStmtRep.setString(2, reportParameters.id);
			rsRep = pStmtRep.executeQuery();

			pStmtDetails = conn.prepareStatement(qry_List_Maps_Details);
			pStmtDetails.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pStmtDetails.setString(2, reportParameters.id);
			rsDetails = pStmtDetails.executeQuery();

			// Joins every MAP_NAME with commas, then drops the trailing comma: rows M1 and M2
			// build "M1,M2," and end as "M1,M2"; with no rows the string stays empty and is left
			// unchanged.
			String allmapNames = "";
			while (rsRep.next()) {
				allmapNames = allmapNames + rsRep.getString("MAP_NAME") + ",";
			}
			if (!"".equalsIgnoreCase(allmapNames)) {
				allmapNames = allmapNames.substring(0, allmapNames.length() - 1);
			}
			/* rewind so the report reads the summary rows from the start */
			rsRep.beforeFirst();
			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			parameters.put("PROJECTNAME", projectName);
			parameters.put("ALLMAPNAMES", allmapNames);
			parameters.put("PROJECTDESC", projectDescription);
			parameters.put("CREATED_ON", commonDao.getDateString(ts));
			parameters.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(rsRep));
			parameters.put("TESTCASE_DETAILS_RS", new JRResultSetDataSource(rsDetails));
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Acme Corp. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
			// The fill runs before the finally block releases the statements, so both result-set
			// parameters are still readable.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, conn);
			return jasperPrint;
		} catch (Exception exception) {
			// Any exception, including SQL errors or a missing template, is printed and reaches
			// the caller only as null.
			exception.printStackTrace();
			return null;
		} finally {
			ADSConnectionPool.release(rsRep, pStmtRep);
			ADSConnectionPool.release(rsDetails, pStmtDetails);
		}
	}
}
