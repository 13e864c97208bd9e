/*
 * Builds a JasperReports print of per-column data-profiling patterns for the object whose id
 * arrives as the objectId request parameter. The constructor fills the base-class naming fields,
 * and getJasperPrint uses jasperFileName to load the compiled template from the web application's
 * /reports folder. It then asks SystemEnvironmentHelper for the pattern summary and passes its
 * column list twice: once as a parameter data source and once as the main data source. Any failure
 * is printed and turned into a null result, so callers must be ready for null.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import unnamed.ReportParameters;

public class DataProfilingPatternSummary extends ReportModule
{
    /*
	 * Module generates Data Profiling Patterns report
     */
    private static DataProfilingPatternSummary instance = new DataProfilingPatternSummary();

    public static DataProfilingPatternSummary getInstance()
    {
        return instance;
    }

    /**
     * The base-class fields set here name the report, its download file and the template that
     * getJasperPrint looks up under /reports.
     */
    public DataProfilingPatternSummary()
    {
        super.reportName = "REPORTDATAPROFILINGPATTERNSUMMARY";
        super.reportFriendlyName = "Report_Data_Profiling_Pattern_Summary";
        super.downloadFileName = "Data_Profiling_Pattern_Summary";
        super.jasperFileName = "DataProfilingPatternSummary.jasper";
    }

    /**
     * @param request
     * @param reportRep
     * @return String
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String reportRep)
    {
        // An empty string means this report offers no option controls.
        return ("");
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext application, Connection conn)
    {
        String systemId = request.getParameter("objectId");
        request.getParameter("objectTypeId");

        try
        {
            Map<String, Object> params = new HashMap<>();
            // getRealPath maps the web path, for example
            // /reports/DataProfilingPatternSummary.jasper, to its location on disk in the deployed
            // application.
            File reportFile = new File(application.getRealPath("/reports/" + super.jasperFileName));
            if (!reportFile.exists())
            {
                // The message is two localized strings around the template file name; the catch
                // below turns this exception into a null return.
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + super.jasperFileName
                        + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            String statisticsTitle = "Data Profiling Pattern Summary";
            
            SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
            // The objectId text is converted by ApplicationUtil.parseInt before the lookup, and
            // the summary returned here feeds both data sources below.
            TableDataProfilingSummary tableDtProfilingSummary = environmentHelper.getColumnDataProfilePatternsByTable(ApplicationUtil.parseInt(systemId));
            
            // The trailing slash lets the template append subreport file names directly to this
            // directory.
            params.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");

            params.put("REPORT_TITLE", statisticsTitle);
            params.put("LICENSEDTO", Authorizer.getCompanyName());
            params.put("ANALYTIXFOOTER", "\u00a9 2018 Example Corp. All rights reserved");

            // Passing false makes the bean data source match report fields to bean properties by
            // field name rather than by field description.
            params.put("DATA_PROFILING_COLUMNS", new JRBeanCollectionDataSource(tableDtProfilingSummary.getColumns(), false));

            params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

            // The main report gets its own data source over the same list, because a JasperReports
            // data source is used up as it is read and cannot also serve the parameter above.
            return (JasperFillManager.fillReport(jasperReport, params, new JRBeanCollectionDataSource(tableDtProfilingSummary.getColumns())));
        }
        catch (Exception ex)
        {
            // Every failure, including a missing template, ends here with a stack trace and a null
            // print.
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
