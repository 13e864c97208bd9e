/*
 * Builds an Excel-bound Jasper report of the code values in one codeset, chosen by the codesetId
 * request parameter. getJasperPrint resolves the session language, finds the compiled report under
 * /reports and runs one parameterized query on the caller's connection. It then adds the language
 * label texts and fixed report parameters and fills the report from the open result set. The
 * connection stays with the caller; only the statement and result set are released here.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.LanguageKeys;
import unnamed.ReportParameters;
import unnamed.SqlQueryLoader;

public class CodeValuesExportExcel extends ReportModule {

	private static final Logger logger = Logger.getLogger(CodeValuesExportExcel.class);
	/**
	 * Eager singleton created at class load; getInstance returns this shared copy.
	 */
	private static CodeValuesExportExcel instance = new CodeValuesExportExcel();
	
	public static CodeValuesExportExcel getInstance() {
        return instance;
    }
	
	public CodeValuesExportExcel() {
        this.reportName = "CODEVALUESEXPORTEXCEL";
        this.reportFriendlyName = "CodeValues_Export_Excel";
        this.downloadFileName = "CodeValues_Export_Excel";
        this.jasperFileName = "CodeValuesExportExcel.jasper";
    }

	@Override
	public String getOptionsPanel(HttpServletRequest req, String appPath) {
		return "";
	}

	@Override
	public JasperPrint getJasperPrint(HttpServletRequest req, ServletContext appPath, Connection dbConnection) {
		// getSession(false) never creates a session, so a caller without one fails here, before
		// the try. A missing languageBundle falls back to the default language constant.
		HttpSession session = req.getSession(false);
		String langBundle=(String)session.getAttribute("languageBundle");
		if(langBundle==null)
			langBundle=ApplicationConstants.CONST_LANGUAGE_DEFAULT;
		String codesetId = req.getParameter("codesetId");
		Map<String, String> langProperties = new HashMap<String, String>();
		PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            File reportFile = new File(appPath.getRealPath("/reports/" + this.jasperFileName));
            // The existence check turns a missing layout into a localized error that the catch
            // logs.
            if (!reportFile.exists()) {
            	throw new JRRuntimeException(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.file") + this.jasperFileName + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            
            pstmt = dbConnection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.reports.module.codevaluesexportexcel.sltcodeswhrcid"));
            // Fetches 1000 rows per round trip, since the fill reads every row.
            pstmt.setFetchSize(1000);
			pstmt.setString(1, codesetId);
			rs = pstmt.executeQuery();
			
			// Handle multi language
            HashMap<String, HashMap<String, String>> allLanguageProperties = (HashMap) LanguageUtil.getAllLanguageProperties();
            List<String> langKeys = LanguageKeys.getKeys();
            // Picks each label's text in the session language; a key missing from the language
            // table leads to an exception that ends in the catch.
            for (String key : langKeys) {
                HashMap<String, String> lang = allLanguageProperties.get(key); // get specific property for a specific language
                langProperties.put(key, lang.get(langBundle)); // add specific property for relevant language
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            params.put("LICENSEDTO", Authorizer.getCompanyName());
			params.put("ANALYTIXFOOTER", "\u00a9 2018 Example Corp. All rights reserved");
			params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(req));
	        // Added after the fixed parameters, so a label key with the same name would override
	        // one of them.
	        params.putAll(langProperties);
            System.out.println(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapreppara") + params);
            // The fill reads rs while it is open, which is why releasing it is left to the finally
            // block.
            JasperPrint jp = JasperFillManager.fillReport(jasperReport, params, new JRResultSetDataSource(rs));
            return jp;
        } catch (Exception e) {
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava(
					"Exception Occured while exporting codeset code values to excel " + codesetId), e);
            // Failures are logged with the codeset id and returned to the caller as null.
            return null;
        } finally {
        	ADSConnectionPool.release(rs, pstmt);
        }
	}

	@Override
	public JasperPrint getJasperPrintReport(ReportParameters rptParams, HttpServletRequest req, ServletContext appPath,
			Connection dbConnection) {
		// This module only produces output through getJasperPrint.
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
