package com.brivonix.report.helper;

import java.sql.Connection;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.log4j.Logger;

import unnamed.ProjectInfo;
import unnamed.ProjectMappingDao;
import unnamed.ReportParameters;

/**
 * Custom Modules should extend this class to create report modules.
 */
public abstract class ReportModule {
    /** Name of the report.
     * This name provides a unique identification for the report.
     * The name has to be all upper case letters, no special characters.
     */
    public String reportName = "";
    /** Friendly name of the report.
     * This name will be displayed in the UI.
     * Can have mixed case, and valid characters like underscore(_), hyphen(-) and dot(.).
     */
    public String reportFriendlyName = "";
    /** Name of the download file.
     * This name will be displayed when user downloads the report in any format.
     * Can have mixed case, and valid characters like underscore(_), hyphen(-) and dot(.).
     */
    public String downloadFileName = "";
    /** Name of the jasper file which is to be used.
     * The jasper file should be available in the reports folder of the application.
     * The jasper file name should match exactly, no trailing or leading white spaces.
     */
    public String jasperFileName = "";
    /** Flag indicating if this report can be printed or not.
     */
    private boolean printExportTable = true;
    /**
     * Log4j reference for logging or debugging
     */
    public static final Logger logger = Logger.getLogger(ReportModule.class);
    /**
     * Flags to indicate which of the export formats (HTML, PDF, XLS, DOC, RTF) are supported for this report module.
     * By default all export formats are supported
     */
    private boolean exportableHTML = true;
    /**
     * Subclasses opt out of a format by calling the matching setter, usually in their constructor.
     */
    private boolean exportablePDF = true;
    private boolean exportableXLS = true;
    private boolean exportableDOC = true;
    private boolean exportableRTF = true;

    /** Method to get the name of the report.
     * @return Name of the report
     */
    public String getReportName(){
        // Returns whatever the subclass constructor assigned. A module that never assigns it
        // reports "", since the field starts empty.
        return reportName;
    }

    /** Method to get the friendly name of the report.
     * @return Friendly name of the report
     */
    public String getReportFriendlyName(){
        // Same rule as the report name: "" unless the subclass sets it.
        return reportFriendlyName;
    }

    /** Method to get the name of the download file for the report.
     * @return Name of the download file for the report
     */
    public String getDownloadFileName(){
        // Same rule as the report name: "" unless the subclass sets it.
        return downloadFileName;
    }

    /** Method which will be used to get an HTML string
     * which is written to the UI when this report gets loaded.
     * The HTML string should include any UI controls that should be displayed on the screen for this report.
     * The UI controls can be used by the user to request additional sub reports/charts.
     * @param req HTTP request object
     * @param appPath Application path on the server
     * @return HTML string that needs to be written to the UI.
     */
    public abstract String getOptionsPanel(HttpServletRequest req, String appPath);

    /** Method used to get the Jasper Report object to export.
     * @param req HTTP request object
     * @param appPath Servlet context of the application
     * @param dbConnection SQL connection object to gather data required for the report
     * @return JasperPrint object that needs to be exported
     */
    public abstract JasperPrint getJasperPrint(HttpServletRequest req, ServletContext appPath, Connection dbConnection);
    /** Method to be used for returning JasperPrint report for the reports think needed from ReportParameters 
	 * Need to override the implementation in particular report
	 * @param params Report Parameters needed for report generation
	 * @return Report' Jasper Print Report Object
	 */
	
	public abstract JasperPrint getJasperPrintReport(ReportParameters params,HttpServletRequest req, ServletContext appPath, Connection dbConnection);

    /** to string method for the report object.
     * Returns the custom report name.
     * @return Custom report name.
     */
    @Override
    public String toString(){
        // Gives the upper-case identifier, not the friendly name, so lists or logs that print a
        // module show reportName.
        return reportName;
    }

    /**
     * @return the exportablePDF.
     */
    public boolean isExportablePDF() {
        return exportablePDF;
    }

    /**
     * @param exportablePDF the exportablePDF to set.
     */
    public void setExportablePDF(boolean exportablePDF) {
        // These flags are per instance. Modules handed out through getInstance share one object,
        // so a change there is seen by every caller of that instance.
        this.exportablePDF = exportablePDF;
    }

    /**
     * @return the exportableHTML.
     */
    public boolean isExportableHTML() {
        return exportableHTML;
    }

    /**
     * @param exportableHTML the exportableHTML to set.
     */
    public void setExportableHTML(boolean exportableHTML) {
        this.exportableHTML = exportableHTML;
    }

    /**
     * @return the exportableXLS.
     */
    public boolean isExportableXLS() {
        return exportableXLS;
    }

    /**
     * @param exportableXLS the exportableXLS to set.
     */
    public void setExportableXLS(boolean exportableXLS) {
        this.exportableXLS = exportableXLS;
    }

    /**
     * @return the exportableDOC.
     */
    public boolean isExportableDOC() {
        return exportableDOC;
    }

    /**
     * @param exportableDOC the exportableDOC to set.
     */
    public void setExportableDOC(boolean exportableDOC) {
        this.exportableDOC = exportableDOC;
    }

    /**
     * @return the exportableRTF.
     */
    public boolean isExportableRTF() {
        return exportableRTF;
    }

    /**
     * @param exportableRTF the exportableRTF to set.
     */
    public void setExportableRTF(boolean exportableRTF) {
        this.exportableRTF = exportableRTF;
    }

    /**
     * @return the printExportTable.
     */
    public boolean isPrintExportTable() {
        // The field is private and this class has no setter for it, so it stays at its initial
        // value of true.
        return printExportTable;
    }

    /**
     * Whether the project is one of those the user is a resource of.
     */
    protected static boolean isProjectOfUser(String userId, String projectId) throws Exception {
        for (Object project : ProjectMappingDao.getProjectsByUser(userId)) {
            if (projectId.equals(Integer.toString(((ProjectInfo) project).id))) {
                return true;
            }
        }
        return false;
    }
}// End of ReportModule class
