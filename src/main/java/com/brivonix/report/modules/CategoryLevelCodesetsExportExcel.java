/*
 * Builds an Excel-bound Jasper report of the codesets in one category, chosen by the categoryId
 * request parameter. getJasperPrint finds the compiled report under /reports and runs one
 * parameterized query on the caller's connection. It then maps the session language onto the
 * report's label keys and fills the report straight from the open result set. The caller keeps
 * ownership of the connection; only the statement and result set are released here. The other two
 * overrides add nothing: the options panel is empty and getJasperPrintReport always throws.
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

public class CategoryLevelCodesetsExportExcel extends ReportModule {

	private static final Logger logger = Logger.getLogger(CategoryLevelCodesetsExportExcel.class);
	/**
	 * Eager singleton created when the class loads; the constructor stays public, so getInstance
	 * is the way to reach this shared copy.
	 */
	private static CategoryLevelCodesetsExportExcel instance = new CategoryLevelCodesetsExportExcel();
	
	public static CategoryLevelCodesetsExportExcel getInstance() {
        return instance;
    }
	
	/**
	 * Shares its jasper layout with the sub-category export, so both queries must produce the
	 * columns that layout reads.
	 */
	public CategoryLevelCodesetsExportExcel() {
        this.reportName = "CATEGORYLEVELCODESETSEXPORTEXCEL";
        this.reportFriendlyName = "CategoryLevel_Codesets_Export_Excel";
        this.downloadFileName = "CategoryLevel_Codesets_Export_Excel";
        this.jasperFileName = "CodesetManagerExportAllExcel.jasper";
    }
	
	@Override
	public String getOptionsPanel(HttpServletRequest req, String appPath) {
		return "";
	}

	@Override
	public JasperPrint getJasperPrint(HttpServletRequest req, ServletContext appPath, Connection dbConnection) {
		String categoryId = req.getParameter("categoryId");
		HttpSession session = req.getSession(false);
		// getSession(false) never creates a session, so this method expects the caller to already
		// have one. A missing languageBundle falls back to the default language constant.
		String langBundle=(String)session.getAttribute("languageBundle");
		if(langBundle==null)
			langBundle=ApplicationConstants.CONST_LANGUAGE_DEFAULT;
		PreparedStatement pstmt = null;
        ResultSet rs = null;
        Map<String, String> langProperties = new HashMap<String, String>();
        try {
            File reportFile = new File(appPath.getRealPath("/reports/" + this.jasperFileName));
            // Checking for the file first turns a missing layout into a localized message, which
            // the catch below logs like any other failure.
            if (!reportFile.exists()) {
            	throw new JRRuntimeException(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.file") + this.jasperFileName + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            
			pstmt = dbConnection
					.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.reports.module.categorylevelcodesetexportexcel.sltcatlevelcodesets"));
			pstmt.setString(1, categoryId);
			// Asks the driver to fetch 1000 rows per round trip, since the fill reads the whole
			// result set.
			pstmt.setFetchSize(1000);
			rs = pstmt.executeQuery();

            // Handle multi language
            HashMap<String, HashMap<String, String>> allLanguageProperties = (HashMap) LanguageUtil.getAllLanguageProperties();
            List<String> langKeys = LanguageKeys.getKeys();
            // For each report label key, picks that key's text in the session language. A key with
            // no entry yields a null map, and the exception that follows ends in the catch.
            for (String key : langKeys) {
                HashMap<String, String> lang = allLanguageProperties.get(key); // get specific property for a specific language
                langProperties.put(key, lang.get(langBundle)); // add specific property for relevant language
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            params.put("LICENSEDTO", Authorizer.getCompanyName());
			params.put("ANALYTIXFOOTER", "\u00a9 2018 Example Corp. All rights reserved");
			params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(req));
            // Added last, so a language key with the same name as a fixed parameter would replace
            // that parameter.
            params.putAll(langProperties);
            System.out.println(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapreppara") + params);
            // The fill reads rs while it is still open, which is why releasing it waits for the
            // finally block.
            JasperPrint jp = JasperFillManager.fillReport(jasperReport, params, new JRResultSetDataSource(rs));
            return jp;
        } catch (Exception e) {
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava(
					"Exception Occured while exporting Category Level Codesets to excel " + categoryId), e);
            // Any failure is logged with the category id and handed to the caller as null rather
            // than thrown.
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
