/*
 * Exports every row of one fixed SQL query through a compiled JasperReports template, with label
 * texts taken from the language bundle in the user's session. getJasperPrint loads the template
 * and runs the query. It then maps each key from LanguageKeys to its text in the chosen language,
 * adds those texts as report parameters and fills the report from the result set. Failures are
 * logged at ERROR level and yield null. No options panel is offered, and getJasperPrintReport
 * rejects every call.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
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

public class CodesetManagerExportAllExcel extends ReportModule {

    private static final Logger logger = Logger.getLogger(CodesetManagerExportAllExcel.class);
    private static CodesetManagerExportAllExcel instance = new CodesetManagerExportAllExcel();

    public static CodesetManagerExportAllExcel getInstance() {
        return instance;
    }
    
    /**
     * Sets the inherited names only; the export flags keep whatever the base class gives them.
     */
    public CodesetManagerExportAllExcel() {
        reportName = "CODESETMANAGEREXPORTALLEXCEL";
        reportFriendlyName = "CodesetManager_ExportAll_Excel";
        downloadFileName = "CodesetManager_ExportAll_Excel";
        jasperFileName = "CodesetManagerExportAllExcel.jasper";

    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String outputFormat) {

        // This export takes no options, so the panel is empty.
        return "";
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Map<String, String> languageProps = new HashMap<String, String>();
        // The session must already exist; a missing languageBundle attribute falls back to the
        // default language constant.
        String languageToDisplay = (String) request.getSession(false).getAttribute("languageBundle");
        if (languageToDisplay == null) {
            languageToDisplay = ApplicationConstants.CONST_LANGUAGE_DEFAULT;
        }
        try {

            File reportDir = new File(context.getRealPath("/reports/" + jasperFileName));
            if (!reportDir.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jr = (JasperReport) JRLoader.loadObject(reportDir);

            ps = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.codesetmanagerexportallexcel.exportall"));
            // Hints the driver to fetch rows 1000 at a time while the fill walks the whole result.
            ps.setFetchSize(1000);
            rs = ps.executeQuery();
            // Maps each key to its per-language texts; the loop copies the languageToDisplay text
            // of each key. A key absent from this map makes get return null, the loop throws, and
            // the export ends in the logged-error path.
            HashMap<String, HashMap<String, String>> totalKeys = (HashMap) LanguageUtil.getAllLanguageProperties();
            List<String> languagePropKeys = LanguageKeys.getKeys();
            for (String key : languagePropKeys) {
                languageProps.put(key, totalKeys.get(key).get(languageToDisplay));
            }

            Map params = new HashMap();
            params.put("SUBREPORT_DIR", reportDir.getParentFile() + "/");
            params.put("LICENSEDTO", Authorizer.getCompanyName());
            params.put( "ANALYTIXFOOTER", "© 2018 Example Software Co. All rights reserved" );
            params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            // Added last, so a language key with the same name as a fixed parameter such as
            // LICENSEDTO would replace that value.
            params.putAll(languageProps);

            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + params);

            JasperPrint jp = JasperFillManager.fillReport(jr, params, new JRResultSetDataSource(rs));
            return jp;
        } catch (Exception e) {
            // Logs the message with the stack trace and falls through to return null.
            logger.log(Priority.ERROR, "Exception Occured while exporting CSM All Category Codesets to excel " + e.getMessage(), e);
        } finally {

            // Statement and result set are released after the fill has read them; the connection
            // stays with the caller.
            ADSConnectionPool.release(rs, ps);
        }

        return null;
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportParameters copyOfReportParams, HttpServletRequest request, ServletContext context, Connection con) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
