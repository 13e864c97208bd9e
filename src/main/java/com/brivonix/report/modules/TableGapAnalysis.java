/*
 * Builds the table gap analysis report from request parameters alone; no options panel is offered.
 * getJasperPrint picks one of three scopes from envName and tableName, either table, environment
 * or system, and runs a gap query and a usage query for that scope. The bind order differs between
 * SQL Server and every other database type. Both result sets then go to the compiled template as
 * data-source parameters, along with the raw system id, system name and project names. One shared
 * instance is created when the class loads.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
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

import unnamed.ReportParameters;
import unnamed.SqlQueryLoader;

public class TableGapAnalysis extends ReportModule {

    /**
     * Created eagerly at class load, and getInstance always returns it.
     */
    private static TableGapAnalysis instance = new TableGapAnalysis();

    public static TableGapAnalysis getInstance() {
        return instance;
    }

    /**
     * The template file must exist under /reports/ in the deployed web application. Here it is
     * checked only after both queries have run.
     */
    public TableGapAnalysis() {
        this.reportName = "REPORTTABLEGAPANALYSISMAINREPORT";
        this.reportFriendlyName = "Report_Table_Gap_Analysis_Main_Report";
        this.downloadFileName = "Table_Gap_Analysis_Main_Report";
        this.jasperFileName = "TableGapAnalysisMainReport.jasper";
    }

    /**
     * Returns an empty string. The report is driven only by request parameters that this panel
     * never renders.
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String substringAfter) {
        StringBuilder htmlContent = new StringBuilder();
        return htmlContent.toString();
    }

    /**
     * Returns null when any query, the template lookup or the fill throws. The stack trace is
     * printed, and both statements are released in either case.
     */
    @Override
    @SuppressWarnings("empty-statement")
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection connection
    ) {
        // None of these values is checked except envName and tableName, so mapids, systemId and
        // systemName are bound exactly as received, including null.
        String mapIds = request.getParameter("mapids");
        String systemId = request.getParameter("systemId");
        String projectNames = request.getParameter("projectNames");
        String sourceSystem = request.getParameter("systemName");
        String sourceEnv = request.getParameter("envName");
        String sourceTable = request.getParameter("tableName");
        PreparedStatement tablegapstmt = null;
        PreparedStatement tableusagessttstmt = null;
        ResultSet tablegapsysRs = null;
        ResultSet tableusagessttRs = null;
        JasperPrint jasperPrint;
        try {
            // Empty text counts as absent. If envName and tableName are both present, the tbl
            // queries run. If only envName is present, the env queries run. Without envName the
            // sys queries run, and tableName is ignored.
            if (sourceEnv != null && !sourceEnv.equalsIgnoreCase("")) {
                if (sourceTable != null && !sourceTable.equalsIgnoreCase("")) {
                    // Only DatabaseType.SQLSERVER takes this branch, and every other type,
                    // including SQLSERVERWINDOWS, uses the else branch. Each query text must
                    // expect the bind order of the branch used for the running database type.
                    if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER)) {
                        String tablegap = SqlQueryLoader.load("com.brivonix.report.modules.tablegapanalysis.tablegaptbl");
                        tablegapstmt = connection.prepareStatement(tablegap);
                        tablegapstmt.setString(1, mapIds);
                        // systemName is bound twice and systemId once, so the SQL Server tbl gap
                        // text needs six placeholders, against four in the other branch.
                        tablegapstmt.setString(2, sourceSystem);
                        tablegapstmt.setString(3, sourceSystem);
                        tablegapstmt.setString(4, systemId);
                        tablegapstmt.setString(5, sourceEnv);
                        tablegapstmt.setString(6, sourceTable);
                        tablegapsysRs = tablegapstmt.executeQuery();
                        String tableusagesstt = SqlQueryLoader.load("com.brivonix.report.modules.tablegapanalysis.tableusagesttbl");
                        tableusagessttstmt = connection.prepareStatement(tableusagesstt);
                        // For SQL Server the usage query takes mapids last, while the other branch
                        // binds it first.
                        tableusagessttstmt.setString(1, sourceSystem);
                        tableusagessttstmt.setString(2, sourceEnv);
                        tableusagessttstmt.setString(3, sourceTable);
                        tableusagessttstmt.setString(4, mapIds);
                        tableusagessttRs = tableusagessttstmt.executeQuery();

                    } else {
                        String tablegap = SqlQueryLoader.load("com.brivonix.report.modules.tablegapanalysis.tablegaptbl");
                        tablegapstmt = connection.prepareStatement(tablegap);
                        // Outside SQL Server, systemId is never bound in any scope, and mapids
                        // always comes first.
                        tablegapstmt.setString(1, mapIds);
                        tablegapstmt.setString(2, sourceSystem);
                        tablegapstmt.setString(3, sourceEnv);
                        tablegapstmt.setString(4, sourceTable);
                        tablegapsysRs = tablegapstmt.executeQuery();
                        String tableusagesstt = SqlQueryLoader.load("com.brivonix.report.modules.tablegapanalysis.tableusagesttbl");
                        tableusagessttstmt = connection.prepareStatement(tableusagesstt);
                        tableusagessttstmt.setString(1, mapIds);
                        tableusagessttstmt.setString(2, sourceSystem);
                        tableusagessttstmt.setString(3, sourceEnv);
                        tableusagessttstmt.setString(4, sourceTable);
                        tableusagessttRs = tableusagessttstmt.executeQuery();
                    }
                } else {
                    if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER)) {
                        String tablegap = SqlQueryLoader.load("com.brivonix.report.modules.tablegapanalysis.tablegapenv");
                        tablegapstmt = connection.prepareStatement(tablegap);
                        // The SQL Server env gap query binds mapids, systemName, systemId and
                        // envName, in that order.
                        tablegapstmt.setString(1, mapIds);
                        tablegapstmt.setString(2, sourceSystem);
                        tablegapstmt.setString(3, systemId);
                        tablegapstmt.setString(4, sourceEnv);
                        tablegapsysRs = tablegapstmt.executeQuery();
                        String tableusagesstt = SqlQueryLoader.load("com.brivonix.report.modules.tablegapanalysis.tableusagestenv");
                        tableusagessttstmt = connection.prepareStatement(tableusagesstt);
                        // mapids moves to the third position in this usage query.
                        tableusagessttstmt.setString(1, sourceSystem);
                        tableusagessttstmt.setString(2, sourceEnv);
                        tableusagessttstmt.setString(3, mapIds);
                        tableusagessttRs = tableusagessttstmt.executeQuery();

                    } else {
                        String tablegap = SqlQueryLoader.load("com.brivonix.report.modules.tablegapanalysis.tablegapenv");
                        tablegapstmt = connection.prepareStatement(tablegap);
                        tablegapstmt.setString(1, mapIds);
                        // Here envName comes before systemName. The usage query below binds
                        // systemName before envName.
                        tablegapstmt.setString(2, sourceEnv);
                        tablegapstmt.setString(3, sourceSystem);
                        tablegapsysRs = tablegapstmt.executeQuery();
                        String tableusagesstt = SqlQueryLoader.load("com.brivonix.report.modules.tablegapanalysis.tableusagestenv");
                        tableusagessttstmt = connection.prepareStatement(tableusagesstt);
                        tableusagessttstmt.setString(1, mapIds);
                        tableusagessttstmt.setString(2, sourceSystem);
                        tableusagessttstmt.setString(3, sourceEnv);
                        tableusagessttRs = tableusagessttstmt.executeQuery();
                    }
                }
            } else {
                // Example: envName empty with tableName "T1" still reaches this scope, and "T1" is
                // bound nowhere.
                if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER)) {
                    String tablegap = SqlQueryLoader.load("com.brivonix.report.modules.tablegapanalysis.tablegapsys");
                    tablegapstmt = connection.prepareStatement(tablegap);
                    tablegapstmt.setString(1, mapIds);
                    tablegapstmt.setString(2, sourceSystem);
                    // As in the tbl scope, systemName is bound twice before systemId, giving four
                    // placeholders for SQL Server against two elsewhere.
                    tablegapstmt.setString(3, sourceSystem);
                    tablegapstmt.setString(4, systemId);
                    tablegapsysRs = tablegapstmt.executeQuery();
                    String tableusagesstt = SqlQueryLoader.load("com.brivonix.report.modules.tablegapanalysis.tableusagestsys");
                    tableusagessttstmt = connection.prepareStatement(tableusagesstt);
                    tableusagessttstmt.setString(1, mapIds);
                    tableusagessttstmt.setString(2, sourceSystem);
                    tableusagessttRs = tableusagessttstmt.executeQuery();
                } else {
                    String tablegap = SqlQueryLoader.load("com.brivonix.report.modules.tablegapanalysis.tablegapsys");
                    tablegapstmt = connection.prepareStatement(tablegap);
                    tablegapstmt.setString(1, mapIds);
                    tablegapstmt.setString(2, sourceSystem);
                    tablegapsysRs = tablegapstmt.executeQuery();
                    String tableusagesstt = SqlQueryLoader.load("com.brivonix.report.modules.tablegapanalysis.tableusagestsys");
                    tableusagessttstmt = connection.prepareStatement(tableusagesstt);
                    tableusagessttstmt.setString(1, mapIds);
                    tableusagessttstmt.setString(2, sourceSystem);
                    tableusagessttRs = tableusagessttstmt.executeQuery();
                }
            }
            // A missing or empty parameter falls back to the request attribute of the same name.
            // That attribute may also be absent, which leaves PROJECTNAMES null.
            if (projectNames == null || "".equalsIgnoreCase(projectNames)) {
                projectNames = (String) request.getAttribute("projectNames");
            }
            // If the template is missing, the exception skips the fill, and the finally block
            // still releases both open result sets.
            File reportFile = new File(context.getRealPath(new StringBuilder("/reports/").append(jasperFileName).toString()));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            // SYSTEMID and SYSTEMNAME receive the raw request values, which may be null or empty.
            parameters.put("SYSTEMID", systemId);
            parameters.put("SYSTEMNAME", sourceSystem);
            parameters.put("PROJECTNAMES", projectNames);
            // Both result sets must stay open until fillReport returns, so the sets are released
            // only in the finally block.
            parameters.put("USAGE_SRC_TGT_RS", new JRResultSetDataSource(tableusagessttRs));
            parameters.put("TBL_GAP_RS", new JRResultSetDataSource(tablegapsysRs));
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
            // Runs on success and on failure, when any object not yet created is still null.
            ADSConnectionPool.release(tablegapsysRs, tablegapstmt);
            ADSConnectionPool.release(tableusagessttRs, tableusagessttstmt);
        }
        return jasperPrint;
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportParameters parameters, HttpServletRequest request, ServletContext context, Connection connection) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
