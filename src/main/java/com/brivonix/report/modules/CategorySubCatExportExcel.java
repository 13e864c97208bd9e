/*
 * Builds an Excel-bound Jasper report of the codesets for a category together with the category
 * ids tied to it. getJasperPrint runs two queries in sequence on a connection it takes from the
 * pool itself. The first collects CATEGORY_ID values for the categoryId request parameter, and
 * they are joined into one comma-separated string. The second query takes that string as its
 * single parameter and feeds the report fill. The connection the caller passes in is not used, and
 * the pooled one is returned in the finally block along with the last statement and result set.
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
import java.util.ArrayList;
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

public class CategorySubCatExportExcel extends ReportModule {
	
	private static final Logger logger = Logger.getLogger(CategorySubCatExportExcel.class);
	/**
	 * Eager singleton created at class load; getInstance returns this shared copy.
	 */
	private static CategorySubCatExportExcel instance = new CategorySubCatExportExcel();
	
	public static CategorySubCatExportExcel getInstance() {
        return instance;
    }

    /**
     * Uses the same jasper layout as the category-level export, so the second query must return
     * the columns that layout expects.
     */
    public CategorySubCatExportExcel() {
        this.reportName = "CATEGORYSUBCATEXPORTEXCEL";
        this.reportFriendlyName = "CategorySubCategory_Codesets_Export_Excel";
        this.downloadFileName = "CategorySubCategory_Codesets_Export_Excel";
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
		// getSession(false) never creates a session, so a caller without one fails here, before
		// the try. A missing languageBundle falls back to the default language constant.
		String langBundle=(String)session.getAttribute("languageBundle");
		if(langBundle==null)
			langBundle=ApplicationConstants.CONST_LANGUAGE_DEFAULT;
		PreparedStatement pstmt = null;
		// Taken from the pool inside the try and returned in the finally block, so both queries
		// run on this one connection.
		Connection subDBConn = null;
        ResultSet rs = null;
        Map<String, String> langProperties = new HashMap<String, String>();
        try {
            File reportFile = new File(appPath.getRealPath("/reports/" + this.jasperFileName));
            // The existence check turns a missing layout into a localized error that the catch
            // logs.
            if (!reportFile.exists()) {
            	throw new JRRuntimeException(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.file") + this.jasperFileName + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            
            // Fetch multiple sub category code sets
            List<String> categorys = new ArrayList<String>();
            StringBuilder subCatCodeSets = new StringBuilder();

            subDBConn = ADSConnectionPool.getConnection();
            pstmt = subDBConn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcatidsfromcsmcat"));
            pstmt.setString(1, categoryId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
            	categorys.add(rs.getString("CATEGORY_ID"));
            }
            // Releases the first query's statement and result set before the variables are reused,
            // because the finally block only sees the last objects assigned.
            ADSConnectionPool.release(rs, pstmt);
            
            // Join the category ids as a comma separated list
            for (int i = 0; i < categorys.size(); i++) {
            	subCatCodeSets.append(categorys.get(i));
            	// Adds a comma only between entries: ids 3, 7 and 9 give "3,7,9", and no rows give
            	// an empty string.
            	if ((i + 1) < categorys.size()) {
            		subCatCodeSets.append(",");
            	}
            }
            
            pstmt = subDBConn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.reports.module.categorysubcatexportexcel.sltcodesets"));
            // The whole list is bound as one string value, not as separate parameters.
            pstmt.setString(1, subCatCodeSets.toString());
			// Fetches 1000 rows per round trip, since the fill reads every row.
			pstmt.setFetchSize(1000);
			rs = pstmt.executeQuery();

            // Handle multi language
            HashMap<String, HashMap<String, String>> allLanguageProperties = (HashMap) LanguageUtil.getAllLanguageProperties();
            List<String> langKeys = LanguageKeys.getKeys();
            for (String key : langKeys) {
                HashMap<String, String> lang = allLanguageProperties.get(key); // get specific property for a specific language
                // Picks each label's text in the session language; a key missing from the language
                // table leads to an exception that ends in the catch.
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
					"Exception Occured while exporting category and nested category codesets to excel " + categoryId), e);
            // Failures are logged with the category id and returned to the caller as null.
            return null;
        } finally {
        	// Unlike the single-query exports, this also returns its own pooled connection.
        	ADSConnectionPool.release(rs, pstmt, subDBConn);
        }
	}

	@Override
	public JasperPrint getJasperPrintReport(ReportParameters rptParams, HttpServletRequest req, ServletContext appPath,
			Connection dbConnection) {
		// This module only produces output through getJasperPrint.
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
