/*
 * Builds a column gap analysis report whose scope narrows with the filters in the request, from
 * source system only to environment, table and column. getJasperPrint picks a pair of SQL queries
 * for that scope: a gap query and a source/target usage query. It binds their parameters in an
 * order that depends on the database type and passes both open result sets to the template as
 * data-source parameters. The main template is filled with the caller's connection, so its own
 * query also runs there. Both statements are released after the fill, and any failure prints a
 * trace and returns null.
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

public class ColumnGapAnalysis extends ReportModule{


    /**
     * Created at class load and returned by getInstance.
     */
    private static ColumnGapAnalysis instance = new ColumnGapAnalysis();

    public static ColumnGapAnalysis getInstance() {
        return instance;
    }

    /**
     * jasperFileName is the main template, resolved under /reports/; no export flags are changed
     * here.
     */
    public ColumnGapAnalysis() {
        reportName = "REPORTCOLUMNGAPANALYSISMAINREPORT";
        reportFriendlyName = "Report_Column_Gap_Analysis_Main_Report";
        downloadFileName = "Column_Gap_Analysis_Main_Report";
        jasperFileName = "ColumnGapAnalysisMainReport.jasper";
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String outputFormat) {
        // No options panel is offered for this report.
        return "";
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        // Map ids arrive as one string and are bound as text, not parsed.
        String objectId = request.getParameter("mapids");
        String selectedProjects = request.getParameter("projectNames");
        String sourceSystem = request.getParameter("systemName");
        String envId=request.getParameter("envName");
        String selectedTable=request.getParameter("tableName");
        String selectedColumn=request.getParameter("columnName");

        // Two statement and result-set pairs stay open across the fill and are released together
        // in finally.
        PreparedStatement colPs = null, srcTgtPs = null;
        ResultSet colResultSet = null, srcTgtResultSet = null;
        try{


            // Scope is decided top-down: tableName is looked at only when envName is non-empty,
            // and columnName only when tableName is. For example, envName DEV with an empty
            // tableName and columnName X still gives the environment scope, and the column is
            // ignored.
            if (envId != null && !envId.equalsIgnoreCase("")) {
                if (selectedTable != null && !selectedTable.equalsIgnoreCase("")) {
                    if (selectedColumn != null && !selectedColumn.equalsIgnoreCase("")) {
                        // Under SQL Server both column-scope queries take system, environment, map
                        // ids, table, column in that order; the other branch binds the same values
                        // in the order its own query texts expect.
                        if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER)) {
                            colPs = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.columngapanalysis.columngapcolumn"));
                            colPs.setString(1, sourceSystem);
                            colPs.setString(2, envId);
                            colPs.setString(3, objectId);
                            colPs.setString(4, selectedTable);
                            colPs.setString(5, selectedColumn);
                            colResultSet = colPs.executeQuery();
                            srcTgtPs=con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.columngapanalysis.usagesrcortgtcolumn"));
                            srcTgtPs.setString(1, sourceSystem);
                            srcTgtPs.setString(2, envId);
                            srcTgtPs.setString(3, objectId);
                            srcTgtPs.setString(4, selectedTable);
                            srcTgtPs.setString(5, selectedColumn);
                            srcTgtResultSet = srcTgtPs.executeQuery();

                            
                        } else {
                            // Here the gap query puts the table before the environment (ids,
                            // system, table, environment, column), while the usage query keeps the
                            // environment before the table; each order must stay in step with its
                            // query text.
                            colPs = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.columngapanalysis.columngapcolumn"));
                            colPs.setString(1, objectId);
                            colPs.setString(2, sourceSystem);
                            colPs.setString(3, selectedTable);
                            colPs.setString(4, envId);
                            colPs.setString(5, selectedColumn);
                            colResultSet = colPs.executeQuery();
                            srcTgtPs=con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.columngapanalysis.usagesrcortgtcolumn"));
                            srcTgtPs.setString(1, objectId);
                            srcTgtPs.setString(2, sourceSystem);
                            srcTgtPs.setString(3, envId);
                            srcTgtPs.setString(4, selectedTable);
                            srcTgtPs.setString(5, selectedColumn);
                            srcTgtResultSet = srcTgtPs.executeQuery();

                        }


                    } else {
                        // Table scope binds the same values as the column scope, minus the column.
                        if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER)) {
                            colPs = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.columngapanalysis.columngaptable"));
                            colPs.setString(1, sourceSystem);
                            colPs.setString(2, envId);
                            colPs.setString(3, objectId);
                            colPs.setString(4, selectedTable);
                            colResultSet = colPs.executeQuery();
                            srcTgtPs=con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.columngapanalysis.usagesrcortgttable"));
                            srcTgtPs.setString(1, sourceSystem);
                            srcTgtPs.setString(2, envId);
                            srcTgtPs.setString(3, objectId);
                            srcTgtPs.setString(4, selectedTable);
                            srcTgtResultSet = srcTgtPs.executeQuery();

                        } else {
                            // The gap query orders ids, system, table, environment, while the
                            // usage query orders ids, system, environment, table.
                            colPs = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.columngapanalysis.columngaptable"));
                            colPs.setString(1, objectId);
                            colPs.setString(2, sourceSystem);
                            colPs.setString(3, selectedTable);
                            colPs.setString(4, envId);
                            colResultSet = colPs.executeQuery();
                            srcTgtPs=con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.columngapanalysis.usagesrcortgttable"));
                            srcTgtPs.setString(1, objectId);
                            srcTgtPs.setString(2, sourceSystem);
                            srcTgtPs.setString(3, envId);
                            srcTgtPs.setString(4, selectedTable);
                            srcTgtResultSet = srcTgtPs.executeQuery();

                        }

                    }
                } else {
                    // Environment scope binds three values; the table and column are not used.
                    if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER)) {
                        colPs = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.columngapanalysis.columngapenv"));
                        colPs.setString(1, sourceSystem);
                        colPs.setString(2, envId);
                        colPs.setString(3, objectId);
                        colResultSet = colPs.executeQuery();
                        srcTgtPs=con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.columngapanalysis.usagesrcortgtenv"));
                        srcTgtPs.setString(1, sourceSystem);
                        srcTgtPs.setString(2, envId);
                        srcTgtPs.setString(3, objectId);
                        srcTgtResultSet = srcTgtPs.executeQuery();

                    } else {
                        // Outside SQL Server the gap query takes ids, environment, system, but the
                        // usage query takes ids, system, environment.
                        colPs = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.columngapanalysis.columngapenv"));
                        colPs.setString(1, objectId);
                        colPs.setString(2, envId);
                        colPs.setString(3, sourceSystem);
                        colResultSet = colPs.executeQuery();
                        srcTgtPs=con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.columngapanalysis.usagesrcortgtenv"));
                        srcTgtPs.setString(1, objectId);
                        srcTgtPs.setString(2, sourceSystem);
                        srcTgtPs.setString(3, envId);
                        srcTgtResultSet = srcTgtPs.executeQuery();

                    }
                }
            }else{
                // Without an environment only the system-level pair runs, binding ids then system
                // for every database type; the table and column filters are dropped.
                colPs = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.columngapanalysis.columngapsys"));
                colPs.setString(1, objectId);
                colPs.setString(2, sourceSystem);
                colResultSet = colPs.executeQuery();
                srcTgtPs=con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.columngapanalysis.usagesrcortgtsys"));
                srcTgtPs.setString(1, objectId);
                srcTgtPs.setString(2, sourceSystem);
                srcTgtResultSet = srcTgtPs.executeQuery();


            }
            
            // An absent or empty projectNames parameter falls back to a request attribute of the
            // same name, which may also be null.
            if (selectedProjects == null || "".equalsIgnoreCase(selectedProjects)) {
                selectedProjects = (String) request.getAttribute("projectNames");
            }
            // The template is checked only after both queries have run; a missing file throws
            // inside the try, so the open result sets are still released in finally.
            File reportDir=new File(context.getRealPath("/reports/"+jasperFileName));
            if(!reportDir.exists()){
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportDir);
            Map params = new HashMap();
            params.put("SUBREPORT_DIR", reportDir.getParentFile() + "/");
            params.put("PROJECTNAMES", selectedProjects);
            // Both result sets go in as parameters rather than as the main data source, so the
            // template reads them itself.
            params.put("USAGE_SRC_TGT_RS",new JRResultSetDataSource(srcTgtResultSet));
            params.put("COL_GAP_RS",new JRResultSetDataSource(colResultSet));
            params.put("LICENSEDTO", Authorizer.getCompanyName());
            params.put( "ANALYTIXFOOTER", "© 2018 Example Software Co. All rights reserved" );
            params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + params);
            // Filled with the connection instead of a data source, so the template's own query
            // supplies the main rows.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, con);
            return jasperPrint;
        }catch (Exception e){
            e.printStackTrace();

        }finally {
            // Releases the pairs in the order they were opened; the connection itself belongs to
            // the caller.
            ADSConnectionPool.release(colResultSet, colPs);
            ADSConnectionPool.release(srcTgtResultSet, srcTgtPs);
        }
        return null;
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportParameters copyOfReportParams, HttpServletRequest request, ServletContext context, Connection con) {
        // Every call fails; output comes from getJasperPrint.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
