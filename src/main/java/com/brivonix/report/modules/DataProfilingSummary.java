/*
 * Builds a JasperReports print of the data-profiling summary for a system, an environment or a
 * single table, chosen by the objectId and objectTypeId request parameters. getJasperPrint loads
 * the compiled template named in the constructor and fetches one summary object from
 * SystemEnvironmentHelper. It then derives a title path from the summary's names and passes the
 * table list and the statistics as subreport data sources. The summary itself is wrapped as the
 * single record of the main data source. Errors are printed and yield null.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.EnvironmentDataProfilingSummary;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

import unnamed.ReportParameters;

public class DataProfilingSummary extends ReportModule
{

    /*
	 * Module generates Data Profiling Summary report
     */
    private static DataProfilingSummary instance = new DataProfilingSummary();

    public static DataProfilingSummary getInstance()
    {
        return instance;
    }

    /**
     * These base-class fields drive the template lookup under /reports and the download name.
     */
    public DataProfilingSummary()
    {
        super.reportName = "REPORTDATAPROFILINGSUMMARY";
        super.reportFriendlyName = "Report_Data_Profiling_Summary";
        super.downloadFileName = "Data_Profiling_Summary";
        super.jasperFileName = "DataProfilingSummary.jasper";
    }

    /**
     * @param request
     * @param reportRep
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
        String systemId = request.getParameter("objectId");
        // objectTypeId both selects what the helper summarizes and decides below whether the title
        // gains a table name, while reportType is only forwarded to the template.
        String objectTypeId = request.getParameter("objectTypeId");
        request.getParameter("objectName");
        String reportType = request.getParameter("reportType");

        try
        {
            Map<String, Object> params = new HashMap<>();
            File reportFile = new File(application.getRealPath("/reports/" + super.jasperFileName));
            if (!reportFile.exists())
            {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + super.jasperFileName
                        + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            String reportTitle = "Data Profiling Summary";

            SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
            // The objectId text is parsed by ApplicationUtil.parseInt and combined with the object
            // type to fetch one summary whose names, tables and statistics feed everything below.
            EnvironmentDataProfilingSummary dataProfilingSummary = environmentHelper.getDataProfilingSummary(ApplicationUtil.parseInt(systemId), objectTypeId);

            // defaultIfEmpty turns a null or empty name into an empty string, so for system S1 and
            // environment Dev the title reads STATISTICAL SUMMARY for S1 → Dev.
            String statisticsTitle = "STATISTICAL SUMMARY for " + StringUtils.defaultIfEmpty(dataProfilingSummary.getSystemName(), "") + " \u2192 " + 
                            StringUtils.defaultIfEmpty(dataProfilingSummary.getSceName(), "");
            
            // For a table object the first table's name is appended, giving for example S1 → Dev →
            // ORDERS; this branch reads element 0, so the helper must return at least one table
            // for this type.
            if(AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {
                statisticsTitle = statisticsTitle + " \u2192 " +
                        StringUtils.defaultIfEmpty(dataProfilingSummary.getTables().get(0).getTableName(), "");
                // CollectionUtils.isEmpty is true for a null or empty column list, and in that
                // case the table list is replaced with an empty one so the tables subreport
                // receives no rows.
                if(CollectionUtils.isEmpty(dataProfilingSummary.getTables().get(0).getColumns())) {
                    dataProfilingSummary.setTables(new ArrayList<>());
                }
            }

            params.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");

            params.put("REPORT_TITLE", reportTitle);
            params.put("STATISTICS_TITLE", statisticsTitle);
            params.put("REPORT_TYPE", reportType);
            params.put("LICENSEDTO", Authorizer.getCompanyName());
            params.put("ANALYTIXFOOTER", "\u00a9 2018 Example Corp. All rights reserved");

            // false maps fields by name, not by field description; the same holds for the
            // statistics source below.
            params.put("DATA_PROFILING_TABLES", new JRBeanCollectionDataSource(dataProfilingSummary.getTables(), false));
            // Arrays.asList wraps the statistics value so the bean collection data source can
            // iterate it as a list.
            params.put("DATA_PROFILING_STATISTICS", new JRBeanCollectionDataSource(Arrays.asList(dataProfilingSummary.getDataProfilingStatistics()), false));

            params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            
            // A one-element array gives the main report exactly one record, whose fields are read
            // from the summary's properties.
            return (JasperFillManager.fillReport(jasperReport, params, new JRBeanArrayDataSource(new EnvironmentDataProfilingSummary[]
            {
                dataProfilingSummary }
            )));
        }
        catch (Exception ex)
        {
            // Any failure, including a missing template, is printed and reported as a null print.
            ex.printStackTrace();
            return (null);
        }
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportParameters rParams, HttpServletRequest request, ServletContext servletContext, Connection conn)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
