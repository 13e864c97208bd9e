/*
 * Produces the resource activity report. The options panel renders a status select and a user
 * select plus a script, and together they reload the viewer URL with the chosen userId and
 * mappingStatus. getJasperPrint reads those two parameters, runs a summary query and a details
 * query with them, and passes both open result sets to the precompiled template as data-source
 * parameters. The template is filled against the connection. Statements and result sets are
 * released after the fill, and a failure leads to a printed stack trace and a null print.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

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
import unnamed.UserInfo;

public class ResourceActivity extends ReportModule {

    /**
     * Registered with ReportModuleManager, which hands out reflectively created copies.
     */
    private static ResourceActivity instance = new ResourceActivity();
    
 
    public static ResourceActivity getInstance() {
        return instance;
    }

    public ResourceActivity() {
        this.reportName = "REPORTRESOURCEACTIVITY";
        this.reportFriendlyName = "Report_Resource_Activity";
        this.downloadFileName = "Resource_Activity_Report";
        this.jasperFileName = "ResourceActivity.jasper";
    }

    public String getOptionsPanel(HttpServletRequest request, String reportType) {
    	StringBuilder buf = new StringBuilder();
        String userId = null;
        String mappingStatus = null;
        userId = request.getParameter("userId");
        mappingStatus = request.getParameter("mappingStatus"); 
        ProjectMappingDao projMappingDAO = new ProjectMappingDao();
        // "0" stands for no user filter. getJasperPrint turns it back into null before binding.
        if (userId == null) {
            userId = "0"; 
        }
        try { 
            buf.append("Select Status: ");
            // Changing the status reloads the viewer URL for this report's reportName, with both
            // current selections appended by buildParams.
            buf.append("<select id='mappingStatus' name='mappingStatus' onChange='javascript:refreshReport(\"" + ReportModuleManager.buildReportURL(this.reportName, reportType) + "\");'>");
            // Only the exact strings "Active" and "Passive" preselect an option. Otherwise neither
            // is marked, so the browser shows the first option, Active.
            if (mappingStatus != null && mappingStatus.equals("Active")) {
                buf.append("<option value='Active' selected='true'>");
            } else {
                buf.append("<option value='Active'>");
            }
            buf.append("Active"); 
            buf.append("</option>");
            if (mappingStatus != null && mappingStatus.equals("Passive")) {
                buf.append("<option value='Passive' selected='true'>");
            } else {
                buf.append("<option value='Passive'>");
            }
            buf.append("Passive"); 
            buf.append("</option>");
            buf.append("</select>");
            buf.append("&nbsp;&nbsp;&nbsp;");
            
            buf.append("Select User: ");
            // replaceAll removes any literal "userId" text from the URL before buildParams appends
            // a fresh userId.
            buf.append("<select id='userId' name='userId' onChange='javascript:refreshReport(\"" + ReportModuleManager.buildReportURL(this.reportName, reportType).replaceAll("userId", "") + "\");'>");
            List<UserInfo> lstJobStatus = ProjectMappingDao.getUserList();
            int liSize = lstJobStatus.size();
            String selected = "selected='true'";
            for (int i = 0; i < liSize; i++) {
                UserInfo stsVo = lstJobStatus.get(i);
                
                // The option matching the current userId is marked selected, so the chosen user
                // survives the reload.
                if (userId.equals(stsVo.id)) {
                    buf.append("<option value='" + stsVo.id + "' " + selected + ">");
                } else {
                    buf.append("<option value='" + stsVo.id + "'>");
                }
                // User names are HTML-escaped before being written into the option text.
                buf.append(StringEscapeUtils.escapeHtml(stsVo.name));
                buf.append("</option>");
            }
            buf.append("</select>");
            
            buf.append("<script>");
            buf.append("function refreshReport(location) {");
            // Appends both selects' current values to the location, for example
            // "...&userId=5&mappingStatus=Passive".
            buf.append("document.location = location + '&' + buildParams();");
            buf.append("}");
            buf.append("function buildParams() {");
            buf.append("var params = '';");
            buf.append("params = \"userId\" + '=' + document.getElementById(\"userId\").value;");
            buf.append("params = params + \"&mappingStatus\" + '=' + document.getElementById(\"mappingStatus\").value;");
            buf.append("return params;");
            buf.append("}");
            buf.append("</script>");
            
        } catch (Exception exp) {
            exp.printStackTrace();
            // On failure the partly built HTML is discarded and an empty panel is returned.
            buf.setLength(0);
        }
        return buf.toString();
        
    }

     public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection conn) { 

        PreparedStatement sumPstmt = null;
        PreparedStatement dtlPstmt = null;
        ResultSet sumRs = null;
        ResultSet dtlRs = null;
        String userId = request.getParameter("userId");
        String status = request.getParameter("mappingStatus");
        // "0" becomes null, so the queries receive SQL null for the user.
        if(userId !=null && userId.equals("0")) {
            userId=null;
        }
        try {

            File reportFile = new File(context.getRealPath("/reports/" + jasperFileName));
            if (!reportFile.exists()) { 
	            throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file") +jasperFileName +
	            LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
	        }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
 
            String summeryRSQuery = SqlQueryLoader.getQuery("com.brivonix.report.modules.resourceactivity.summery");
            sumPstmt = conn.prepareStatement(summeryRSQuery);
            // The summary SQL takes userId in positions 1 to 3 and status in positions 4 and 5.
            // This binding order must match the query text stored under this key.
            sumPstmt.setString(1, userId);
            sumPstmt.setString(2, userId);
            sumPstmt.setString(3, userId);
            sumPstmt.setString(4, status);
            sumPstmt.setString(5, status);
            sumRs = sumPstmt.executeQuery();
       
            String dtailsRSQuery = SqlQueryLoader.getQuery("com.brivonix.report.modules.resourceactivity.details");
            dtlPstmt = conn.prepareStatement(dtailsRSQuery);
            // The details SQL binds userId first and status second.
            dtlPstmt.setString(1, userId);
            dtlPstmt.setString(2, status);
            dtlRs = dtlPstmt.executeQuery();
            
       
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            // USERID and MAPPINGSTATUS can be null when no filter was chosen.
            parameters.put("USERID", userId);
            parameters.put("MAPPINGSTATUS", status);
            // Both data sources wrap open result sets that the template reads forward during the
            // fill below.
            parameters.put("RESOURCEACT_SUMMERY_RS", new JRResultSetDataSource(sumRs));
            parameters.put("RESOURCEACT_DTLS_RS", new JRResultSetDataSource(dtlRs));


            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
        	parameters.put("ANALYTIXFOOTER", "© 2018 Example Software Co. All rights reserved");
        	parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara")+parameters);

            // Filled with the connection, so any query in the template itself also runs on conn.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, conn);

            return jasperPrint;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	// Released after the fill or any failure. The connection is left open for the caller.
        	ADSConnectionPool.release(sumRs, sumPstmt);
        	ADSConnectionPool.release(dtlRs, dtlPstmt);
        }
        return null;
    } 
    
     
     @Override
     public JasperPrint getJasperPrintReport(ReportParameters reportParameters, HttpServletRequest request,
    		 ServletContext context, Connection connection) {
    	// This module is driven only through getJasperPrint; this entry point throws.
    	throw new UnsupportedOperationException("Not supported yet.");
     }

}
