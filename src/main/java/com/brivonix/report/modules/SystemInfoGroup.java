/*
 * Builds the system details report for a single chosen system. getOptionsPanel renders a system
 * drop-down whose script reloads the report URL with the picked systemId. getJasperPrint binds
 * that id into three queries, for system details, environment details and document details, and
 * passes each result set to the compiled template as its own data-source parameter. The value "0",
 * or a missing parameter, becomes a null bind value and a null SYSTEMID. One shared instance is
 * created when the class loads.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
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

public class SystemInfoGroup extends ReportModule {

    /**
     * Created eagerly at class load, and getInstance always returns it. The constructor is still
     * public, so other instances can be made.
     */
    private static SystemInfoGroup instance = new SystemInfoGroup();

    public static SystemInfoGroup getInstance() {
        return instance;
    }

    /**
     * The template file must exist under /reports/ in the deployed web application, or
     * getJasperPrint returns null.
     */
    public SystemInfoGroup() {
        this.reportName = "REPORTSYSTEMINFOGROUP";
        this.reportFriendlyName = "Report_System_Details";
        this.downloadFileName = "System_Details_Report";
        this.jasperFileName = "SystemInformationGroup.jasper";
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String substringAfter) {
        StringBuilder options = new StringBuilder();
        // Read without a null check and used only in the report key for buildReportURL. A missing
        // attribute turns into the text "null" in that key.
        String objectName = (String) request.getSession().getAttribute("objectName");

        String systemId = request.getParameter("systemId");
        new ProjectMappingDao();
        // A missing parameter becomes "0", which matches no listed system. An empty entry is then
        // shown as chosen, matching the report, which was requested with no system.
        if (systemId == null) {
            systemId = "0";
        }
        try {
            String selected = "selected='true'";
            //system drop down panel
            options.append("Select System: ");
            String reportUrl = ReportModuleManager.buildReportURL(this.reportName + "_" + objectName, substringAfter);
            // Every occurrence of the text systemId is removed from the URL, so the systemId
            // appended by buildParams decides the choice. The escaping keeps the URL inside both
            // the JavaScript string and the onChange attribute.
            options.append("<select id='systemId' name='systemId' onChange='javascript:refreshReport(\"" + escapeJsInAttribute(reportUrl.replaceAll("systemId", "")) + "\");'>");
            ArrayList<SystemDefinition> systemList = ProjectMappingDao.getSystems();
            // An explicit systemId=0 lands here too. Unlike the data dictionary panel, there is no
            // all-systems entry, and the blank option exists only in this case.
            if ("0".equals(systemId)) {
                options.append("<option value='0' " + selected + "></option>");
            }
            // An id that is neither "0" nor in the list leaves no option marked selected, so the
            // browser shows the first system.
            for (int i = 0; i < systemList.size(); i++) {
                SystemDefinition system = systemList.get(i);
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
            // Generated once per rendered panel, so every reload from this page sends the same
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
     * Loads the template first, then runs the three queries in order, each binding only the system
     * id, with no variant for any database type. Any exception yields null and a printed stack
     * trace, and all three statements are released in the finally block.
     */
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext sc, Connection connection) {
        String sysIdStr = request.getParameter("systemId");
        String summaryQuery, envDtlsQuery, documentDetailsQuery;
        JasperPrint jasperPrint;
        PreparedStatement summarystmt = null;
        PreparedStatement envDetailsStmt = null;
        PreparedStatement documentDtlStmt = null;
        ResultSet summaryReport = null;
        ResultSet envReport = null;
        ResultSet docReport = null;
        if (sysIdStr != null && sysIdStr.equals("0")) {
            // Both "0" and a missing parameter leave null here, so each query receives a null
            // bind.
            sysIdStr = null;
        }
        try {
            // A missing file raises a localized message built from two language keys placed around
            // the file name. The catch below turns this into a null return.
            File reportFile = new File(sc.getRealPath(new StringBuilder("/reports/").append(jasperFileName).toString()));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            summaryQuery = SqlQueryLoader.load("com.brivonix.report.modules.systeminfogroup.sysdtls");
            summarystmt = connection.prepareStatement(summaryQuery);
            // One placeholder per query text. A text with more placeholders fails at execution,
            // and the method returns null.
            summarystmt.setString(1, sysIdStr);
            summaryReport = summarystmt.executeQuery();

            envDtlsQuery = SqlQueryLoader.load("com.brivonix.report.modules.systeminfogroup.envdtls");
            envDetailsStmt = connection.prepareStatement(envDtlsQuery);
            envDetailsStmt.setString(1, sysIdStr);
            envReport = envDetailsStmt.executeQuery();

            documentDetailsQuery = SqlQueryLoader.load("com.brivonix.report.modules.systeminfogroup.docdtls");
            documentDtlStmt = connection.prepareStatement(documentDetailsQuery);
            documentDtlStmt.setString(1, sysIdStr);
            docReport = documentDtlStmt.executeQuery();

            Map<String, Object> parameters = new HashMap<>();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            // Here SYSTEMID is the plain id string or null, not the list or query-text form used
            // by the data dictionary report.
            parameters.put("SYSTEMID", sysIdStr);
            // Each result set must stay open until fillReport returns, so the sets are released
            // only in the finally block.
            parameters.put("SYS_DTLS_RS", new JRResultSetDataSource(summaryReport));
            parameters.put("SYS_ENV_DTLS_RS", new JRResultSetDataSource(envReport));
            parameters.put("SYS_DOC_DTLS_RS", new JRResultSetDataSource(docReport));
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00A9 2018 Example Corp. All rights reserved");
            // A built-in JasperReports parameter, whose value the manager derives from the
            // request.
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            // Prints the whole parameter map, including the data-source objects, to standard
            // output.
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, connection);
        } catch (Exception e) {
            jasperPrint = null;
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, when any statement not reached is still null.
            ADSConnectionPool.release(summaryReport, summarystmt);
            ADSConnectionPool.release(envReport, envDetailsStmt);
            ADSConnectionPool.release(docReport, documentDtlStmt);
        }
        return jasperPrint;
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportParameters parameters, HttpServletRequest request, ServletContext context, Connection connection) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * HTML escaping for option text. For example, "<db>" becomes "&lt;db&gt;". Null input returns
     * null.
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
