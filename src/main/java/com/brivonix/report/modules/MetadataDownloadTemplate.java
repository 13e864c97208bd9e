/*
 * Builds a JasperReports print of table and column metadata for one system and environment,
 * optionally narrowed to a single table. getJasperPrint reads the request parameters and the
 * session user, then loads the compiled report from the web application's /reports/ folder. It
 * appends the user's saved ordering, or a default, to a query loaded by key, binds the request
 * values as parameters and fills the report straight from the result set. One instance is created
 * when the class loads, and the constructor only sets the inherited naming fields.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.Connection;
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

import org.apache.commons.lang.StringUtils;

import unnamed.ReportParameters;
import unnamed.SqlQueryLoader;

public class MetadataDownloadTemplate extends ReportModule {

    /**
     * Eager shared instance returned by getInstance; the constructor is public, so other instances
     * can still be created.
     */
    private static MetadataDownloadTemplate reportInstance = new MetadataDownloadTemplate();

    public static MetadataDownloadTemplate getInstance() {
        return reportInstance;
    }

    /**
     * jasperFileName is the compiled report looked up under /reports/ in getJasperPrint; the other
     * three values are inherited fields read by code outside this class.
     */
    public MetadataDownloadTemplate() {
        reportName = "METADATADOWNLOADTEMPLATE";
        reportFriendlyName = "Metadata_Download_Template";
        downloadFileName = "Metadata_Download_Template_Report";
        jasperFileName = "MetadataDownloadTemplateReport.jasper";
    }

    /**
     * This report takes no options, so its panel is an empty string.
     */
    @Override
    public String getOptionsPanel(final HttpServletRequest request, final String buildReportURL) {

        return "";

    }

    /**
     * Always throws UnsupportedOperationException, so this report is produced through
     * getJasperPrint.
     */
    @Override
    public JasperPrint getJasperPrintReport(final ReportParameters parameters,
            final HttpServletRequest request, final ServletContext context,
            final Connection connection) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection connection) {
        String systemId = request.getParameter("systemId");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String envId = request.getParameter("envId");

        StringBuilder orderByTxt = new StringBuilder();

        // Needs an existing session holding userDetails: getSession(false) returns null when there
        // is none, and this line runs before the try block, so such a failure is not caught below.
        String usrID = ((UserDetails)request.getSession(false).getAttribute("userDetails")).getUserId();

        JasperReport jasperReport = null;
        ResultSet rset = null;
        PreparedStatement callStmt = null;

        try {
            // The file is resolved through the servlet context's real path; when it is missing, a
            // JRRuntimeException with a localized message goes to the catch and the method returns
            // null.
            File reportFile = new File(context.getRealPath("/reports/" + jasperFileName));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

            DatabaseUtilDAO dbUtlDAO = new DatabaseUtilDAO();
            // The saved preference is used as a complete ORDER BY clause; when it is an empty
            // string, the default ordering by table name and then insert_order is appended
            // instead.
            String usrTableOrder = dbUtlDAO.getUserPreference(usrID, ApplicationConstants.METADATA_COLUMN_ORDER_TITLE);

            orderByTxt.append(usrTableOrder);
            if ("".equalsIgnoreCase(orderByTxt.toString())) {
                orderByTxt.append(" ORDER BY TABLE_NAME ASC, insert_order ASC");
            }

            // call the database; the request values are bound as query parameters
            if (tableName != null && !tableName.equalsIgnoreCase("")) {
                // The table-specific query binds three values in order: system id, environment id
                // and table name.
                String strQuery = SqlQueryLoader.loadQuery("com.brivonix.report.modules.metadatadownloadtemplate.tablescolumnswhrtablename");
                // Ensures the ordering includes TABLE_NAME ASC: a clause that already contains it,
                // like the default, is kept as is; otherwise the text is inserted after ORDER BY,
                // so ' ORDER BY COLUMN_NAME DESC' becomes '  ORDER BY TABLE_NAME ASC,  COLUMN_NAME
                // DESC'.
                strQuery = strQuery + ((orderByTxt.toString().contains(" TABLE_NAME ASC")) ? orderByTxt.toString() :
                                                                       orderByTxt.toString().replace("ORDER BY", " ORDER BY TABLE_NAME ASC, "));
                callStmt = connection.prepareStatement(strQuery);
                callStmt.setString(1, systemId);
                callStmt.setString(2, envId);
                callStmt.setString(3, tableName);
                rset = callStmt.executeQuery();
            } else {
                // Without a table name, the query for all tables binds only system id and
                // environment id.
                String strQuery = SqlQueryLoader.loadQuery("com.brivonix.report.modules.metadatadownloadtemplate.tablescolumns");
                strQuery = strQuery + ((orderByTxt.toString().contains(" TABLE_NAME ASC")) ? orderByTxt.toString() :
                                                                       orderByTxt.toString().replace("ORDER BY", " ORDER BY TABLE_NAME ASC, "));
                callStmt = connection.prepareStatement(strQuery);
                callStmt.setString(1, systemId);
                callStmt.setString(2, envId);
                rset = callStmt.executeQuery();
            }

            Map<String, Object> parameters = new HashMap<String, Object>();

            // SUBREPORT_DIR is the folder of the loaded .jasper file with a trailing slash, so
            // subreport paths resolve beside it.
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Sample Vendor Ltd. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
            // The open result set is the main data source and is read while filling, so it must
            // stay open until fillReport returns; finally releases it only afterwards.
            return JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rset));
        } catch (Exception ex) {
            // Any failure, including a missing report file, is printed and the method falls
            // through to return null.
            ex.printStackTrace();
        } finally {
            ADSConnectionPool.release(rset, callStmt);
        }
        // Reached only after an exception, because a successful try returns the filled print.
        return null;
    }
}
