/*
 * Fills the validation-rules report for the Excel export. It loads a precompiled Jasper template
 * from the web app's /reports directory and runs one SQL query fetched by key. The rows of that
 * query become the fill's main data source. A shared instance is created when the class loads, and
 * the constructor sets the names that the ReportModule base and ReportModuleManager use for lookup
 * and download. On any exception the error is logged and null is returned, and the statement and
 * result set are released either way.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.ReportParameters;
import unnamed.SqlQueryLoader;

public class RDMValidationRulesExportExcel extends ReportModule {
    
    private static final Logger logger = Logger.getLogger(RDMValidationRulesExportExcel.class);
    
    /**
     * Eagerly built object that ReportModuleManager registers. findReportModuleByName creates
     * fresh copies by reflection through the public no-argument constructor, so that constructor
     * must stay public and take no arguments.
     */
    private static RDMValidationRulesExportExcel instance = new RDMValidationRulesExportExcel();
    
    
    public static RDMValidationRulesExportExcel getInstance() {
        return instance;
    }

    public RDMValidationRulesExportExcel() {
        // reportName is the key that ReportModuleManager.findReportModuleByName compares with
        // equals.
        this.reportName = "RDMVALIDATIONRULESEXPORTEXCEL";
        this.reportFriendlyName = "RDM_ValidationRules_Export_Excel";
        this.downloadFileName = "RDM_ValidationRules_Export_Excel";
        this.jasperFileName = "RDMValidationRulesExportExcel.jasper";
    }

    /**
     * Returns an empty string, so this report renders no option controls.
     */
    public String getOptionsPanel(HttpServletRequest request, String reportType) {
        return "";
    }

    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection conn) {
    	
    	PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
        	File reportFile = new File(context.getRealPath("/reports/" + jasperFileName));
        	
        	// Checking first gives a localized "file ... not found" message instead of a loader
        	// error. The JRRuntimeException is caught below, so the caller gets null.
        	if (!reportFile.exists()) {
	            throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file") +jasperFileName +
	            LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
	        }
        	
        	 JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
        	 
        	 String sql = SqlQueryLoader.getQuery("com.brivonix.reports.module.rdmvalidationrulesexportexcel.sltvalrules");
        	 
        	 pstmt = conn.prepareStatement(sql);
             // Asks the driver to pull rows in batches of 1000 while the fill iterates them.
             pstmt.setFetchSize(1000);
             rs = pstmt.executeQuery();

             Map<String,Object> parameters = new HashMap<String, Object>();
             // Passes the template's directory with a trailing slash, so subreport file names can
             // be appended directly to it.
             parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
             parameters.put("LICENSEDTO", Authorizer.getCompanyName());
         	 parameters.put("ANALYTIXFOOTER", "© 2018 Example Software Co. All rights reserved");
         	 // True unless the reportType parameter or attribute names a type other than excel;
         	 // see ReportModuleManager.isIgnorePagination.
         	 parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
             System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara") + parameters);
             
             // The fill reads rs row by row, so rs has to stay open until fillReport returns. The
             // finally block runs only after that.
             JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));
             
             return jasperPrint;
            
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception Occured while exporting rdm validation rules to excel " + e.getMessage(), e);
        } finally {
        	// Releases rs and pstmt after both success and failure. The Connection is not closed
        	// here; it stays with the caller.
        	ADSConnectionPool.release(rs, pstmt);
        }

        return null;
    }
    
    
    
    @Override
    public JasperPrint getJasperPrintReport(ReportParameters reportParameters, HttpServletRequest request,
            ServletContext context, Connection connection) {
        // This module is driven only through getJasperPrint; this entry point throws.
        throw new UnsupportedOperationException("Not supported yet."); 
    }
    
}
