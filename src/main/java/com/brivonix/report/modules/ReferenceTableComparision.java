/*
 * Builds a report that compares two reference tables. It runs a mismatch query that was stored
 * earlier in the session and generates a details subreport whose fields match that query's
 * columns. It then compiles the subreport to /reports/ReferenceTableComparisionDetails.jasper and
 * fills the precompiled main template. The mismatch rows and a per-table summary query go into the
 * fill as data-source parameters, together with the table names and category names, and the fill
 * also receives the connection. getJasperPrint is synchronized on the module instance. Any
 * exception results in a printed stack trace and a null print.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.OrientationEnum;
import net.sf.jasperreports.engine.util.JRLoader;

import unnamed.ArchiveTableService;
import unnamed.ArchiveTableServiceImpl;
import unnamed.MappingDataService;
import unnamed.ReportDesignUtil;
import unnamed.ReportParameters;
import unnamed.SqlQueryLoader;

public class ReferenceTableComparision extends ReportModule {

    /**
     * Registered with ReportModuleManager, which hands out reflectively created copies rather than
     * this object.
     */
    private static ReferenceTableComparision instance = new ReferenceTableComparision();

    public static ReferenceTableComparision getInstance() {
        return instance;
    }

    public ReferenceTableComparision() {
        this.reportName = "REFERENCETABLECOMPARISION";
        this.reportFriendlyName = "Report_ReferenceTable_Comparision";
        this.downloadFileName = "ReferenceTable_Comparision_Report";
        this.jasperFileName = "ReferenceTableComparisionReport.jasper";
        // Turns off DOC and RTF export for this report through the base-class flags.
        this.setExportableDOC(false);
        this.setExportableRTF(false);
    }

    public String getOptionsPanel(HttpServletRequest request, String reportType) {
        // Requires an existing session holding a userDetails attribute. With getSession(false) and
        // no session, the next line throws.
        HttpSession session = request.getSession(false);
        UserDetails userDT = (UserDetails) session.getAttribute("userDetails");
        userDT.getUserId();

        StringBuilder buf = new StringBuilder();

        // The panel is only a refreshReport script that navigates to the given location, so this
        // report offers no selectable options.
        buf.append("<script>");
        buf.append("function refreshReport(location) {");
        buf.append("document.location = location;");
        buf.append("}");
        buf.append("</script>");
        return buf.toString();
    }

    public synchronized JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection conn) {


        // tableId1 and tableId2 are bound into the summary query. objectName and objectName1 are
        // only displayed as TABLENAME1 and TABLENAME2.
        String tableId1 = request.getParameter("tableId1");
        String tableId2 = request.getParameter("tableId2");
        String tableName1 = request.getParameter("objectName");
        String tableName2 = request.getParameter("objectName1");

        // These must parse as integers further down. For example, "12" becomes 12, while null or
        // "abc" throws and leads to a null result.
        String sId1 = request.getParameter("categoryId1");
        String sId2 = request.getParameter("categoryId2");

        // The mismatch SQL is not built here. It has to be placed in the session under this key
        // before the report is requested.
        String mismateachQuery = (String) request.getSession().getAttribute("rdmcomparequerystring");




        PreparedStatement summeryPstmt = null;
        CallableStatement callStmt = null;
        ResultSet detailsRS = null;
        ResultSet summeryRS = null;

        try {

            // The returned map carries both the "ResultSet" and the statement that produced it.
            // Both are kept so the finally block can release them together.
            HashMap results = ApplicationUtil.executeQuery(conn, mismateachQuery);

            detailsRS = (ResultSet) results.get("ResultSet");
            callStmt = (CallableStatement) results.get("CallableStatement");

            // The column labels, in select order, decide the generated subreport's fields, column
            // count and detail cells.
            List headerList1 = getColumnLabels(detailsRS);


            // Build the details subreport from the columns of the mismatch query and compile it
            JasperDesign jasperDesign = new JasperDesign();
            jasperDesign.setName("ReferenceTableComparisionDetails");
            // A landscape page of 842 by 595 points. The column width 802 equals 842 minus the
            // 20-point left and right margins.
            jasperDesign.setPageWidth(842);
            jasperDesign.setPageHeight(595);
            jasperDesign.setOrientation(OrientationEnum.LANDSCAPE);
            jasperDesign.setColumnWidth(802);
            jasperDesign.setColumnSpacing(2);
            jasperDesign.setLeftMargin(20);
            jasperDesign.setRightMargin(20);
            jasperDesign.setTopMargin(20);
            jasperDesign.setBottomMargin(20);
            jasperDesign.setTitleNewPage(false);
            jasperDesign.setFloatColumnFooter(true);
            jasperDesign.setSummaryNewPage(false);
            jasperDesign.addStyle(ReportDesignUtil.getDefaultStyle());
            jasperDesign.addStyle(ReportDesignUtil.getHeaderStyle());
            jasperDesign.addStyle(ReportDesignUtil.getDetailStyle());
            ReportDesignUtil.addColumnFields(jasperDesign, headerList1);
            ReportDesignUtil.setColumnLayout(jasperDesign, headerList1.size());
            ReportDesignUtil.addDetailBand(jasperDesign, headerList1);


            // Compiled on every call from the current query's columns and written next to the main
            // template, so the subreport's layout follows whatever columns this call's query
            // returned.
            JasperCompileManager.compileReportToFile(
                    jasperDesign, context.getRealPath("/reports/ReferenceTableComparisionDetails.jasper"));

            File reportFile = new File(context.getRealPath("/reports/" + jasperFileName));
            if (!reportFile.exists()) { 
	            throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file") +jasperFileName +
	            LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
	        }
            // The main template is precompiled and only loaded, unlike the details subreport
            // generated above.
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);


            MappingDataService mdDataService = new MappingDataService();

            String sqlStr = SqlQueryLoader.getQuery("com.brivonix.reports.module.getmismatchtablecols");
            summeryPstmt = conn.prepareStatement(sqlStr);
            // Both table ids are bound as strings, in positions 1 and 2, in the order the summary
            // SQL expects.
            summeryPstmt.setString(1, tableId1); 
            summeryPstmt.setString(2, tableId2);
            summeryRS = summeryPstmt.executeQuery();


            
            ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
            
            String categoryName1 = archiveTableService.getCategoryName(Integer.valueOf(Integer.parseInt(sId1)));
            String categoryName2 = archiveTableService.getCategoryName(Integer.valueOf(Integer.parseInt(sId2)));


            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("TABLENAME1", tableName1);
            parameters.put("TABLENAME2", tableName2);
            parameters.put("STRUCTURE1", categoryName1);
            parameters.put("STRUCTURE2", categoryName2);
            // Each JRResultSetDataSource wraps a result set that is still open and is read forward
            // once during this fill.
            parameters.put("DETAILS_RS", new JRResultSetDataSource(detailsRS));
            parameters.put("SUMMERY_RS", new JRResultSetDataSource(summeryRS));
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
        	parameters.put("ANALYTIXFOOTER", "© 2018 Example Software Co. All rights reserved");
        	parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara")+parameters);

            // Filled with the connection, not a main data source, so any query inside the template
            // runs on conn.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, conn);

            return jasperPrint;

        } catch (Exception e) {
            e.printStackTrace(); 
        } finally {
        	// Both result set and statement pairs are released whether the fill succeeded or
        	// failed. The connection remains open for the caller.
        	ADSConnectionPool.release(summeryRS, summeryPstmt);
        	ADSConnectionPool.release(detailsRS, callStmt);
        }
        return null;
    }
    
    
    
    @Override
    public JasperPrint getJasperPrintReport(ReportParameters reportParameters, HttpServletRequest request,
    		ServletContext context, Connection connection) {
    	// This module is driven only through getJasperPrint; this entry point throws.
    	throw new UnsupportedOperationException("Not supported yet.");
    }
    
    

    /**
     * Reads labels for JDBC's 1-based indexes 1 to n. A query selecting CODE, DESC and VALUE gives
     * a three-element list in that order. Any metadata failure is rethrown as JRRuntimeException,
     * which getJasperPrint catches.
     */
    private static List getColumnLabels(ResultSet rs) {
        List colLabels = null;
        try {
            ResultSetMetaData rsmd = rs.getMetaData();
            int n = rsmd.getColumnCount();

            colLabels = new LinkedList();
            for (int i = 1; i <= n; ++i) {
                colLabels.add(rsmd.getColumnLabel(i)); 
            }
        } catch (Exception ex) {
            throw new JRRuntimeException(ex);
        }
        return colLabels;
    }

}
