/*
 * Produces an impact-analysis report showing where a table, or a column of it, appears in
 * mappings. Request parameters name the system, environment, table and optional column, plus an
 * optional comma-separated mapping id list, a status and six subreport toggles. A column-level or
 * table-level set of SQL templates is loaded from SqlQueryLoader, and its MAPIDS placeholder is
 * filled either with the validated id list or with a subquery over active mappings. Five
 * statements are prepared, bound with substring patterns and executed, and their result sets go in
 * as subreport data-source parameters. The main report is then filled against the caller's
 * connection, and the statements are released in finally.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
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

public class ImpactAnalysis extends ReportModule
{

    /**
     * Shared instance returned by getInstance; all request data stays in local variables of
     * getJasperPrint.
     */
    private static ImpactAnalysis instance = new ImpactAnalysis();

    public static ImpactAnalysis getInstance()
    {
        return instance;
    }

    /**
     * These fields name the report and the template that getJasperPrint loads from /reports.
     */
    public ImpactAnalysis()
    {
        super.reportName = "REPORTIMPACTANALYSIS";
        super.reportFriendlyName = "Report_Impact_Analysis";
        super.downloadFileName = "Impact_Analysis";
        super.jasperFileName = "ImpactAnalysis.jasper";
    }

    /**
     *
     * @param request
     * @param reportRep Report Representation
     * @return String
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String reportRep)
    {
        // No option controls are offered for this report.
        return ("");
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext application, Connection conn)
    {

        // These values are bound into the queries as substring patterns and also passed to the
        // template unchanged.
        String systemName = request.getParameter("systemName");
        String environmentName = request.getParameter("environmentName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String mapIds = request.getParameter("mappingIds");
        // Stays null unless mappingIds is supplied, and is passed to the template as the MAPIDS
        // parameter either way.
        ArrayList<String> mapIdList = null;
        String mapStatus = request.getParameter("mappingStatus");

        // Boolean.parseBoolean gives true only for the text true in any letter case; a missing or
        // other value gives false.
        Boolean subRepBR = Boolean.parseBoolean(request.getParameter("subRepBR"));
        Boolean subRepLookup = Boolean.parseBoolean(request.getParameter("subRepLookup"));
        Boolean subRepMappingDetails = Boolean.parseBoolean(request.getParameter("subRepMappingDetails"));
        Boolean subRepSource = Boolean.parseBoolean(request.getParameter("subRepSource"));
        Boolean subRepSqlExtract = Boolean.parseBoolean(request.getParameter("subRepSqlExtract"));
        Boolean subRepTarget = Boolean.parseBoolean(request.getParameter("subRepTarget"));

        String impactMapDtlsRS;
        String impactAsSrcRs;
        String impactAsTgtRs;
        String impactInLookupRs;
        String impactInBruleRs;
        String impactExtQueryRs;
        String mapIdQuery;

        // Declared outside the try so the finally block can reach them; each stays null until it
        // is prepared.
        PreparedStatement impactMapDtlsRSStmt = null;
        PreparedStatement impactAsSrcRsStmt = null;
        PreparedStatement impactAsTgtRsStmt = null;
        PreparedStatement impactInLookupRsStmt = null;
        PreparedStatement impactInBruleRsStmt = null;
        PreparedStatement impactExtQueryRsStmt = null;


        try
        {
            File reportFile = new File(application.getRealPath("/reports/" + super.jasperFileName));
            if (!reportFile.exists())
            {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + super.jasperFileName
                        + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }

            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            Map<String, Object> params = new HashMap<>();

            // Without explicit ids, the MAPIDS placeholder in each template is replaced by a
            // subquery that selects map_id from active mapping_details rows.
            if (mapIds == null)
            {
                
                mapIdQuery = "select map_id from mapping_details where status = 'Active'";
                
                // A non-empty column name selects the column-level templates, and otherwise the
                // keys ending in tables are used; the same test later decides whether column
                // patterns are bound, so template choice and bindings must stay in step.
                if ((columnName != null) && (!columnName.equalsIgnoreCase("")))
                {
                    // replaceAll treats MAPIDS as a regular expression and gives $ and backslash a
                    // special meaning in the replacement; the subquery and any digit list that
                    // passes the check below contain neither.
                    impactMapDtlsRS = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactmapdtls").replaceAll("MAPIDS", mapIdQuery);
                    impactAsSrcRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactassource").replaceAll("MAPIDS", mapIdQuery);
                    impactAsTgtRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactastarget").replaceAll("MAPIDS", mapIdQuery);
                    impactInLookupRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactinlookup").replaceAll("MAPIDS", mapIdQuery);
                    impactInBruleRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactinbrule").replaceAll("MAPIDS", mapIdQuery);
                    impactExtQueryRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactsqlextquery").replaceAll("MAPIDS", mapIdQuery);
                }
                else
                {
                    impactMapDtlsRS = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactmapdtlstables").replaceAll("MAPIDS", mapIdQuery);
                    impactAsSrcRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactassourcetables").replaceAll("MAPIDS", mapIdQuery);
                    impactAsTgtRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactastargettables").replaceAll("MAPIDS", mapIdQuery);
                    impactInLookupRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactinlookuptables").replaceAll("MAPIDS", mapIdQuery);
                    impactInBruleRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactinbruletables").replaceAll("MAPIDS", mapIdQuery);
                    impactExtQueryRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactsqlextquerytables").replaceAll("MAPIDS", mapIdQuery);
                }
            }
            else
            {
                // Only runs of digits separated by commas, with optional spaces, pass; for example
                // 12, 7 ,30 is accepted and 12;7 is rejected. A rejected value throws, the catch
                // returns null, and no other characters reach the SQL text.
                if (!mapIds.matches("\\s*\\d+\\s*(,\\s*\\d+\\s*)*"))
                {
                    throw new IllegalArgumentException("Invalid mappingIds parameter");
                }
                mapIdQuery = mapIds;

                // Splitting keeps surrounding spaces, so 12, 7 becomes the elements 12 and " 7".
                mapIdList = new ArrayList<>(Arrays.asList(mapIdQuery.split(",")));

                if ((columnName != null) && (!columnName.equalsIgnoreCase("")))
                {
                    impactMapDtlsRS = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactmapdtls").replaceAll("MAPIDS", mapIdQuery);
                    impactAsSrcRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactassource").replaceAll("MAPIDS", mapIdQuery);
                    impactAsTgtRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactastarget").replaceAll("MAPIDS", mapIdQuery);
                    impactInLookupRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactinlookup").replaceAll("MAPIDS", mapIdQuery);
                    impactInBruleRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactinbrule").replaceAll("MAPIDS", mapIdQuery);
                    impactExtQueryRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactsqlextquery").replaceAll("MAPIDS", mapIdQuery);
                }
                else
                {
                    impactMapDtlsRS = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactmapdtlstables").replaceAll("MAPIDS", mapIdQuery);
                    impactAsSrcRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactassourcetables").replaceAll("MAPIDS", mapIdQuery);
                    impactAsTgtRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactastargettables").replaceAll("MAPIDS", mapIdQuery);
                    impactInLookupRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactinlookuptables").replaceAll("MAPIDS", mapIdQuery);
                    impactInBruleRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactinbruletables").replaceAll("MAPIDS", mapIdQuery);
                    impactExtQueryRs = SqlQueryLoader.getQuery("com.brivonix.report.modules.impactanalysis.impactsqlextquerytables").replaceAll("MAPIDS", mapIdQuery);
                }
            }

            // Each template is prepared only after its placeholder has been replaced, so the
            // statement text already holds the ids or the subquery.
            impactMapDtlsRSStmt = conn.prepareStatement(impactMapDtlsRS);
            impactAsSrcRsStmt = conn.prepareStatement(impactAsSrcRs);
            impactAsTgtRsStmt = conn.prepareStatement(impactAsTgtRs);
            impactInLookupRsStmt = conn.prepareStatement(impactInLookupRs);
            impactInBruleRsStmt = conn.prepareStatement(impactInBruleRs);

            // Each value is wrapped in % for a substring match, so tableName CUST binds %CUST%.
            // The mapping-details and as-source queries take system, environment and table in
            // positions 1 to 3, and the column in position 4 only in column mode.
            impactMapDtlsRSStmt.setString(1, "%" + systemName + "%");
            impactMapDtlsRSStmt.setString(2, "%" + environmentName + "%");
            impactMapDtlsRSStmt.setString(3, "%" + tableName + "%");

            if ((columnName != null) && (!columnName.equalsIgnoreCase("")))
            {
                impactMapDtlsRSStmt.setString(4, "%" + columnName + "%");
            }

            impactAsSrcRsStmt.setString(1, "%" + systemName + "%");
            impactAsSrcRsStmt.setString(2, "%" + environmentName + "%");
            impactAsSrcRsStmt.setString(3, "%" + tableName + "%");

            if ((columnName != null) && (!columnName.equalsIgnoreCase("")))
            {
                impactAsSrcRsStmt.setString(4, "%" + columnName + "%");
            }

            // The target and lookup queries take the table pattern in positions 1 and 2 and, in
            // column mode, the column pattern in positions 3 and 4; the business-rule query takes
            // table at 1 and column at 2. These positions must match the placeholders in the
            // loaded templates.
            impactAsTgtRsStmt.setString(1, "%" + tableName + "%");
            impactAsTgtRsStmt.setString(2, "%" + tableName + "%");

            if ((columnName != null) && (!columnName.equalsIgnoreCase("")))
            {
                impactAsTgtRsStmt.setString(3, "%" + columnName + "%");
                impactAsTgtRsStmt.setString(4, "%" + columnName + "%");
            }

            impactInLookupRsStmt.setString(1, "%" + tableName + "%");
            impactInLookupRsStmt.setString(2, "%" + tableName + "%");

            if ((columnName != null) && (!columnName.equalsIgnoreCase("")))
            {
                impactInLookupRsStmt.setString(3, "%" + columnName + "%");
                impactInLookupRsStmt.setString(4, "%" + columnName + "%");
            }

            impactInBruleRsStmt.setString(1, "%" + tableName + "%");

            if ((columnName != null) && (!columnName.equalsIgnoreCase("")))
            {
                impactInBruleRsStmt.setString(2, "%" + columnName + "%");
            }

            
            // The trailing slash lets the template append subreport file names directly to this
            // directory.
            params.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");

            // pass the list to the report engine as a parameter
            params.put("MAPIDS", mapIdList);
            // The filter values go to the template as plain text, without the % wrapping used for
            // the query bindings.
            params.put("SYSTEMNAME", systemName);
            params.put("ENVIRONMENTNAME", environmentName);
            params.put("TABLENAME", tableName);
            params.put("COLUMNNAME", columnName);
            params.put("MAPPING_STATUS", mapStatus);

            // Boolean values to control the results
            params.put("INCLUDE_BR_REPORT", subRepBR);
            params.put("INCLUDE_LOOKUP_REPORT", subRepLookup);
            params.put("INCLUDE_SOURCE_REPORT", subRepSource);
            params.put("INCLUDE_TARGET_REPORT", subRepTarget);
            params.put("INCLUDE_MAPPING_DETAILS_REPORT", subRepMappingDetails);
            params.put("INCLUDE_SQLEXTRACT_REPORT", subRepSqlExtract);

            // data source resultsets for each subreport
            params.put("IMPACT_MAPDTLS_RS", new JRResultSetDataSource(impactMapDtlsRSStmt.executeQuery()));
            // Every query runs here, before the fill, and the fill reads their result sets; the
            // statements therefore stay open until finally, after fillReport has returned.
            params.put("IMPACT_ASSRC_RS", new JRResultSetDataSource(impactAsSrcRsStmt.executeQuery()));
            params.put("IMPACT_ASTGT_RS", new JRResultSetDataSource(impactAsTgtRsStmt.executeQuery()));
            params.put("IMPACT_LOOKUP_RS", new JRResultSetDataSource(impactInLookupRsStmt.executeQuery()));
            params.put("IMPACT_BRULE_RS", new JRResultSetDataSource(impactInBruleRsStmt.executeQuery()));
            params.put("IMPACT_EXTQUERY_RS", new JRResultSetDataSource(null));

            // additional details
            params.put("LICENSEDTO", Authorizer.getCompanyName());
            params.put("ANALYTIXFOOTER", "\u00a9 2018 Example Corp. All rights reserved");
            // ReportModuleManager reads the request to decide whether the output ignores
            // pagination.
            params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

            // Writes a localized label and the whole parameter map, result-set data sources
            // included, to standard output.
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + params);

            // Filling with the connection lets the main report run its own query, while the
            // subreports read the result sets passed as parameters.
            return (JasperFillManager.fillReport(jasperReport, params, conn));
        }
        catch (Exception ex)
        {
            // Template, id-check, SQL and fill failures all end here as a printed stack trace and
            // a null print.
            ex.printStackTrace();
            return (null);
        }
        finally
        {
            // Only the statements are released, with null passed for the first argument; the
            // connection belongs to the caller and stays open.
            ADSConnectionPool.release(null, impactMapDtlsRSStmt);
            ADSConnectionPool.release(null, impactAsSrcRsStmt);
            ADSConnectionPool.release(null, impactAsTgtRsStmt);
            ADSConnectionPool.release(null, impactInLookupRsStmt);
            ADSConnectionPool.release(null, impactInBruleRsStmt);
            ADSConnectionPool.release(null, impactExtQueryRsStmt);
        }

    }

    @Override
    public JasperPrint getJasperPrintReport(ReportParameters rParams, HttpServletRequest request, ServletContext servletContext, Connection conn)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
