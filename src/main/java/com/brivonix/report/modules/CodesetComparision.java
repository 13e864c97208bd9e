/*
 * Produces a comparison report of two code sets by filling a compiled JasperReports template with
 * rows from one fixed SQL query. getJasperPrint parses the source and target set ids and versions
 * from the request and works out display names from request parameters and session names. It
 * returns null when either id is zero; otherwise it binds both ids twice and fills the template.
 * getOptionsPanel returns a small navigation script, and getJasperPrintReport rejects every call.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import unnamed.MappingDataService;
import unnamed.ReportParameters;
import unnamed.SqlQueryLoader;

public class CodesetComparision extends ReportModule {

    /**
     * Built once at class load and handed out by getInstance.
     */
    private static CodesetComparision instance = new CodesetComparision();

    public static CodesetComparision getInstance() {
        return instance;
    }

    /**
     * jasperFileName names the template looked up under /reports/; DOC and RTF export flags are
     * turned off.
     */
    public CodesetComparision() {
        reportName = "CODESETCOMPARISION";
        reportFriendlyName = "Report_Codeset_Comparision";
        downloadFileName = "Codeset_Comparision_Report";
        jasperFileName = "CodesetComparisionReport.jasper";
        setExportableDOC(false);
        setExportableRTF(false);  
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String outputFormat) {

        HttpSession session = request.getSession(false);

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        userDetails.getUserId();
        // Returns only a script defining refreshReport, which moves the page to the given
        // location.
        StringBuilder sb = new StringBuilder();
        sb.append("<script>");
        sb.append("function refreshReport(location) {");
        sb.append("document.location = location;");
        sb.append("}");
        sb.append("</script>");
       

        return sb.toString();
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {

        int srcCodeSetId = ApplicationUtil.parseInt(request.getParameter("srcCodesetId"));
        // Target set id; it is checked for zero together with the source id before any query runs.
        int thisCodeSetId = ApplicationUtil.parseInt(request.getParameter("tgtCodesetId"));
        String srcVersionNumber = request.getParameter("srcVersion");
        String tgtVersionNumber = request.getParameter("tgtVersion");
        
        // Null session names are replaced by empty strings before whitespace is stripped.
        String nodeObjectName1 = (String) (request.getSession().getAttribute("objectName1") == null ? ""
                : request.getSession().getAttribute("objectName1"));
        String nodeObjectName2 = (String) (request.getSession().getAttribute("objectName2") == null ? ""
                : request.getSession().getAttribute("objectName2"));

        // Whitespace-free key that is compared with the objectName parameter, e.g. "Codes A" and
        // "Codes B" give "CodesA_CodesB".
        String gObjectName = nodeObjectName1.replaceAll("\\s+", "") + "_" + nodeObjectName2.replaceAll("\\s+", "");
      
        // The initial value is replaced by one of the two branches below in every case.
        String srcCodeSetName = "srcCodeSetName";
        // A match takes the session name with its spaces kept; otherwise the objectName parameter
        // is used as sent, which may be null.
        if (gObjectName.equals(request.getParameter("objectName"))) {
            srcCodeSetName = (String) request.getSession().getAttribute("objectName1");
        } else {
            srcCodeSetName = request.getParameter("objectName");
        }

        String tgtCodeSetName=request.getParameter("objectName1");

        // The names above are worked out before this check, but nothing reads them when it returns
        // null.
        if (srcCodeSetId == 0 || thisCodeSetId == 0) {
            return null;
        }

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {

            File reportDir = new File(context.getRealPath("/reports/" + jasperFileName));
            if (!reportDir.exists()) {
                // Raised inside the try, so a missing template ends in the catch and a null
                // result.
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jr = (JasperReport) JRLoader.loadObject(reportDir);

            MappingDataService mappingDataService = new MappingDataService();
           
            
            Map params = new HashMap();
            // Subreport directory path, ending in a slash.
            params.put("SUBREPORT_DIR", reportDir.getParentFile() + "/");
            params.put("SRCCODESETID", srcCodeSetId);
            params.put("TGTCODESETID", thisCodeSetId);
            params.put("SRC_VERSION", srcVersionNumber);
            params.put("TGT_VERSION", tgtVersionNumber);
            params.put("SRC_CODESET_NAME", srcCodeSetName);
            params.put("TGT_CODESET_NAME", tgtCodeSetName);
            params.put("LICENSEDTO", Authorizer.getCompanyName());
            params.put( "ANALYTIXFOOTER", "© 2018 Example Software Co. All rights reserved" );
            params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + params);
            // One query serves every request; its four placeholders take source, target, source,
            // target.
            ps = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.codesetcomparision.codesetcomparetoqueryforjrxml"));
            ps.setInt(1, srcCodeSetId);
            ps.setInt(2, thisCodeSetId);
            ps.setInt(3, srcCodeSetId);
            ps.setInt(4, thisCodeSetId);

            rs = ps.executeQuery();
            // All rows are consumed during the fill, before the finally block releases the result
            // set and statement.
            JasperPrint jp = JasperFillManager.fillReport(jr, params, new JRResultSetDataSource(rs));
            return jp;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // The caller's connection is not released here.
            ADSConnectionPool.release(rs, ps);
        }

        return null;
    }
    
    @Override
    public JasperPrint getJasperPrintReport(ReportParameters copyOfReportParams, HttpServletRequest request, ServletContext context, Connection con) {
        // Every call fails; output comes from getJasperPrint.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
