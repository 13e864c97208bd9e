/*
 * Registry of the report modules, keyed by each module's reportName. A static initializer
 * registers the shared instance of each module class in a fixed order. A lookup scans the list and
 * returns a new object created by reflection from the matching module's class, so callers never
 * receive the registered instance itself. Helpers then map a report key to a class name and viewer
 * URL, decide the pagination flag the modules pass to their fills, and map a report type to a
 * download file extension.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ReportModuleManager {

    public final static String REPORT_DIR = "/reports/";
    public final static String IMAGE_DIR = "/workspace/images/";

    private static final Logger logger = Logger.getLogger(ReportModuleManager.class);
    /**
     * A plain ArrayList. add does not reject duplicates, and a lookup takes the first module whose
     * name matches.
     */
    private static ArrayList<ReportModule> reportModules = new ArrayList<>();
    

    static {
        // Registration order is also search order for findReportModuleByName.
        addReportModule(IntegrationStatus.getInstance());
        addReportModule(MappingTestingStatus.getInstance());
        addReportModule(ProActiveImpactAnalysis.getInstance());
        addReportModule(ResourceActivity.getInstance());
        addReportModule(SystemDataDictionary.getInstance());
        addReportModule(SystemInfoGroup.getInstance());
        addReportModule(MappingSummary.getInstance());
        addReportModule(ProjectDetailedSummary.getInstance());
        addReportModule(MappingValidation.getInstance());
        addReportModule(ImpactAnalysis.getInstance());
        addReportModule(TableGapAnalysis.getInstance());
        addReportModule(ColumnGapAnalysis.getInstance());
        addReportModule(MappingComparision.getInstance());
        addReportModule(CodesetComparision.getInstance());
        addReportModule(CodemapComparision.getInstance());
        addReportModule(ReferenceTableComparision.getInstance());
        addReportModule(MappingSpecificationGlossary.getInstance());
        addReportModule(MappingPublishHistory.getInstance());
        addReportModule(MetadataDownloadTemplate.getInstance());
        addReportModule(CodesetManagerExportAllExcel.getInstance());
        addReportModule(CategorySubCatExportExcel.getInstance());
        addReportModule(CategoryLevelCodesetsExportExcel.getInstance());
        addReportModule(CodeValuesExportExcel.getInstance());
        addReportModule(CodeMappingsGridExportExcel.getInstance());
        addReportModule(RDMValidationRulesExportExcel.getInstance());
        addReportModule(ReleasePlan.getInstance());
        addReportModule(ConsolidatedImpactAnalysis.getInstance());
        addReportModule(ConsolidatedImpactAnalysisTable.getInstance());
        addReportModule(TestcaseSpecificationSummary.getInstance());
        addReportModule(TestcaseSpecification.getInstance());
        addReportModule(TestcaseStatus.getInstance());
        addReportModule(MappingSummaryExtend.getInstance());
        addReportModule(DataProfilingSummary.getInstance());
        addReportModule(DataProfilingPatternSummary.getInstance());
    }

    public static boolean addReportModule(ReportModule reportModule) {
        return reportModules.add(reportModule);
    }

    public static boolean removeReportModule(ReportModule reportModule) {
        // List.remove drops only the first element that equals the given module.
        return reportModules.remove(reportModule);
    }

    public static ReportModule findReportModuleByName(String reportName) {
        ReportModule module = null;

        // Linear scan with equals. A null reportName matches nothing, so the method returns null.
        for (ReportModule curModule : reportModules) {
            if (curModule.getReportName().equals(reportName)) {
                module = curModule;
                break;
            }
        }

        try {
            if (module != null) {
                // A fresh instance from the public no-argument constructor gives each caller its
                // own module with the names set by that constructor. If reflection fails, the
                // error is logged and null is returned.
                return (ReportModule) module.getClass().newInstance();
            } else {
                return null;
            }
        } catch (Exception e) {
            logger.error("Unable to create instance of Report Module: " + module);
        }

        return null;
    }

    public static String findReportModuleClassNameByName(String reportName) {
        ReportModule reportModule = findReportModuleByName(reportName);
        return findReportModuleClassName(reportModule);
    }

    /**
     * Returns an empty string for a null module, so unknown report names produce an empty class
     * name rather than an exception.
     */
    public static String findReportModuleClassName(ReportModule reportModule) {
        String className = "";

        if (reportModule != null) {
            className = reportModule.getClass().getSimpleName();
        }
        return className;
    }

    /**
     * The part of reportKey before the first "_" is the report name, and the part after it is the
     * page. For "REPORTRESOURCEACTIVITY" there is no "_", the module class is ResourceActivity and
     * the page is empty. The result is then
     * "ReportViewer.ads?action=viewReportResourceActivity&reportName=".
     */
    public static String buildReportURL(String reportKey, String format) {
        String[] reportName = reportKey.split("_");
        StringBuilder url = new StringBuilder();
        String reportModuleName = findReportModuleClassNameByName(reportName[0]);
        // Whitespace is stripped only from the page segment; any text after a second "_" is not
        // used.
        String reportPage = reportName.length > 1 ? ApplicationUtil.removeWhitespce(reportName[1], "") : "";

        url.append("ReportViewer.ads?action=viewReport");
        url.append(reportModuleName);
        url.append("&reportName");
        url.append("=");
        url.append(reportPage);

        return url.toString();
    }

    /**
     * The request parameter is compared case-sensitively and the request attribute
     * case-insensitively. Both null gives true, a parameter of "excel" with a null attribute gives
     * true, and a parameter of "pdf" gives false. The Boolean result goes straight into the Jasper
     * parameter maps.
     */
    public static Object  isIgnorePagination(HttpServletRequest request) {
         String requestreportType = request.getParameter("reportType");
         String requestAttributereportType = (String)request.getAttribute("reportType");
         
         if((requestreportType == null || requestreportType.equals("excel")) && (requestAttributereportType == null || requestAttributereportType.equalsIgnoreCase("excel")))
             return true;
         return false;
     }

    /**
     * An unrecognized type gives an empty string. A null reportType throws on the first
     * comparison.
     */
    public static String getReportFriendlyName(String reportName, String reportType) {
        if (reportType.equals("html")) {
            return reportName + ".html";
        } else if (reportType.equals("pdf")) {
            return reportName + ".pdf";
        } else if (reportType.equals("excel")) {
            // Excel downloads use the .xlsx extension.
            return reportName + ".xlsx";
        } else if (reportType.equals("docx")) {
            return reportName + ".docx";
        } else if (reportType.equals("rtf")) {
            return reportName + ".rtf";
        }
        return "";
    }
}
