/*
 * Builds the system data dictionary report for one system or for all of them. getOptionsPanel
 * renders a system drop-down and a small script that reloads the report URL with the chosen
 * systemId. getJasperPrint reads that same systemId, runs a summary query and a details query, and
 * hands both result sets to a compiled JasperReports template as data-source parameters. The value
 * "0" links the two methods: the panel offers it as the all-systems choice, and the fill turns it
 * into a null bind value. One shared instance is created when the class loads.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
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

import unnamed.ProjectMappingDao;
import unnamed.ReportParameters;
import unnamed.SqlQueryLoader;
import unnamed.SystemDefinition;

public class SystemDataDictionary extends ReportModule {

    /**
     * Created eagerly at class load, and getInstance always returns this object. The constructor
     * is still public, so other instances can be made.
     */
    private static SystemDataDictionary instance = new SystemDataDictionary();

    public static SystemDataDictionary getInstance() {
        return instance;
    }

    /**
     * Sets the names the ReportModule base class works with. The template file must exist under
     * /reports/ in the deployed web application, or getJasperPrint returns null.
     */
    public SystemDataDictionary() {
        this.reportName = "REPORTSYSTEMDATADICTIONARY";
        this.reportFriendlyName = "Report_System_Data_Dictionary";
        this.downloadFileName = "System_Data_Dictionary_Report";
        this.jasperFileName = "PrintSystemCatalogDataDictionary.jasper";
    }

    /**
     * Builds the HTML for the system drop-down and the script that reloads the report when the
     * choice changes. If an exception is thrown, an empty panel is returned.
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String substringAfter) {
        StringBuilder options = new StringBuilder();
        // Read without a null check and used only as part of the report key for buildReportURL. A
        // missing attribute turns into the text "null" in that key.
        String objectName = (String) request.getSession().getAttribute("objectName");

        String systemId = request.getParameter("systemId");
        new ProjectMappingDao();
        // No option is marked selected for "0", so the browser shows the first entry, [All
        // Systems].
        if (systemId == null) {
            systemId = "0";
        }
        try {
            String selected = "selected='true'";
            //system drop down panel
            options.append("Select System: ");
            String reportUrl = ReportModuleManager.buildReportURL(this.reportName + "_" + objectName, substringAfter);
            // Every occurrence of the text systemId is removed from the URL, so the systemId that
            // buildParams appends is the one that carries the choice. escapeJsInAttribute keeps
            // the URL from ending the JavaScript string or the single-quoted onChange attribute.
            options.append("<select id='systemId' name='systemId' onChange='javascript:refreshReport(\"" + escapeJsInAttribute(reportUrl.replaceAll("systemId", "")) + "\");'>");
            options.append("<option value='0'>");
            options.append("[All Systems]");
            options.append("</option>");
            ArrayList<SystemDefinition> systemList = ProjectMappingDao.getSystems();
            for (int i = 0; i < systemList.size(); i++) {
                SystemDefinition system = systemList.get(i);
                // Ids are compared as text, so a request value of "07" does not select system 7.
                if (systemId.equals(Integer.toString(system.systemId))) {
                    options.append("<option value='" + system.systemId + "' " + selected + ">");
                } else {
                    options.append("<option value='" + system.systemId + "'>");
                }
                options.append(escapeHtml(system.systemName));
                options.append("</option>");
            }
            options.append("</select>");
            options.append("<script>");
            options.append("function refreshReport(location) {");
            options.append("document.location = location + '&' + buildParams();");
            options.append("}");
            options.append("function buildParams() {");
            options.append("var params = '';");
            options.append("params = 'systemId=' + document.getElementById(\"systemId\").value;");
            // Generated once per rendered panel, so every reload from the same page sends the same
            // value.
            String randomStr = ApplicationUtil.generateRandomString(9);
            options.append("params = params + '&random=' + '" + randomStr + "';");

            options.append("return params;");
            options.append("}");
            options.append("</script>");

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return options.toString();
    }

    /**
     * Loads the template, runs both queries for the requested system and fills the report. It
     * returns null if the template is missing or any step throws. The stack trace is printed, and
     * the statements are released in either case.
     */
    @Override
    @SuppressWarnings("empty-statement")
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection connection) {
        String sysIdStr = request.getParameter("systemId");
        JasperPrint jasperPrint;
        ResultSet summaryReport = null;
        ResultSet detailsReport = null;
        PreparedStatement summarystmt = null;
        PreparedStatement detailsstmt = null;
        // "0" stands for all systems
        if (sysIdStr != null && sysIdStr.equals("0")) {
            // From here on, null means all systems, and a missing parameter reaches this same
            // state.
            sysIdStr = null;
        }
        try {
            File reportFile = new File(context.getRealPath(new StringBuilder("/reports/").append(jasperFileName).toString()));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            ArrayList<String> systemIdAry = new ArrayList<>();
            String summaryQuery = SqlQueryLoader.load("com.brivonix.report.modules.sytemdatadictionary.summery");
            String detailsQuery = SqlQueryLoader.load("com.brivonix.report.modules.sytemdatadictionary.details");
            summarystmt = connection.prepareStatement(summaryQuery);
            detailsstmt = connection.prepareStatement(detailsQuery);
            summarystmt.setString(1, sysIdStr);
            detailsstmt.setString(1, sysIdStr);
            // Under both SQL Server types the id is bound a second time, so the query texts for
            // those databases need two placeholders and the others need one. A mismatch throws,
            // and the method returns null.
            if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER) || ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVERWINDOWS)) {
                summarystmt.setString(2, sysIdStr);
                detailsstmt.setString(2, sysIdStr);
            }
            // The variable changes meaning here, after the binds have used the original value. A
            // chosen id is wrapped in a one-element list, and for all systems it is replaced by
            // query text that selects every system id.
            if (sysIdStr != null) {
                systemIdAry.add(sysIdStr);
            } else {
                sysIdStr = "SELECT SYSTEM_ID FROM SYSTEM_DEFINITION_DETAILS";
            }
            summaryReport = summarystmt.executeQuery();
            detailsReport = detailsstmt.executeQuery();
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            // SYSTEMID therefore receives either a list such as ["5"] or that query text, and
            // never null.
            parameters.put("SYSTEMID", !systemIdAry.isEmpty() ? systemIdAry : sysIdStr);
            // The result sets are passed as parameters rather than as the main data source. They
            // must stay open until fillReport returns, which is why they are released only in the
            // finally block.
            parameters.put("DATADICTIONARY_SUMMERY_RS", new JRResultSetDataSource(summaryReport));
            parameters.put("DATADICTIONARY_DTLS_RS", new JRResultSetDataSource(detailsReport));
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00A9 2018 Example Corp. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
            // The connection is passed as well, so any query inside the template runs on it.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, connection);
        } catch (Exception e) {
            jasperPrint = null;
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, when objects that were never created are still null.
            ADSConnectionPool.release(summaryReport, summarystmt);
            ADSConnectionPool.release(detailsReport, detailsstmt);
        }
        return jasperPrint;
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportParameters parameters, HttpServletRequest request, ServletContext context, Connection connection) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Escapes the five HTML-special characters for option text. For example, "A&B" becomes
     * "A&amp;B". Null input returns null.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escapeJsInAttribute(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
