/*
 * Builds a side-by-side comparison report of two code maps by filling a compiled JasperReports
 * template with rows from a SQL query. getJasperPrint reads both map ids, their versions and a
 * status choice from the request. It works out the source display name from request and session
 * names, picks one of three queries by status, binds both ids twice and fills the template from
 * the resulting rows. getOptionsPanel returns a small navigation script, and getJasperPrintReport
 * rejects every call.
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

public class CodemapComparision extends ReportModule {

    /**
     * Created when the class loads and handed out by getInstance; the public constructor still
     * allows other instances.
     */
    private static CodemapComparision instance = new CodemapComparision();

    public static CodemapComparision getInstance() {
        return instance;
    }

    /**
     * jasperFileName is the template that getJasperPrint looks up under /reports/ in the web
     * application; DOC and RTF export flags are switched off for this report.
     */
    public CodemapComparision() {
        reportName = "CODEMAPCOMPARISION";
        reportFriendlyName = "Report_Codemap_Comparision";
        downloadFileName = "Codemap_Comparision_Report";
        jasperFileName = "CodemapComparisionReport.jasper";
         setExportableDOC(false);
         setExportableRTF(false);
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String outputFormat) {

        // getSession(false) does not create a session, so userDetails is read from the one the
        // user already has.
        HttpSession session = request.getSession(false);

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        userDetails.getUserId();
        // The panel is only a script defining refreshReport, which sends the browser to whatever
        // location it is given.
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

        // A zero id for either map ends the report with null before the template or the database
        // is touched.
        int       srcCodemapId=ApplicationUtil.parseInt(request.getParameter("srcCodemapId"));
        int       tgtCodemapId=ApplicationUtil.parseInt(request.getParameter("tgtCodemapId"));
        String srcVersionNumber=request.getParameter("srcVersion");
        String tgtVersionNumber=request.getParameter("tgtVersion");
        String codeMapStatus =request.getParameter("codeMapStatus");
        // Missing session names become empty strings, so the whitespace stripping below never
        // meets null.
        String nodeObjectName1 = (String) (request.getSession().getAttribute("objectName1") == null ? ""
                : request.getSession().getAttribute("objectName1"));
        String nodeObjectName2 = (String) (request.getSession().getAttribute("objectName2") == null ? ""
                : request.getSession().getAttribute("objectName2"));
        // Key made of both names with all whitespace removed, e.g. "Sales Map" and "HR Map" give
        // "SalesMap_HRMap".
        String gObjectName = nodeObjectName1.replaceAll("\\s+", "") + "_" + nodeObjectName2.replaceAll("\\s+", "");
       if (srcCodemapId == 0 || tgtCodemapId == 0) {
            return null;
       }
       String srcCodeMapName="";
       // When the request's objectName equals that key, the source name comes from the session
       // with its spaces kept; any other value, including null, is used as sent.
       if (gObjectName.equals(request.getParameter("objectName"))) {
                srcCodeMapName = (String)request.getSession().getAttribute("objectName1");
        } else {
                srcCodeMapName = request.getParameter("objectName");
        }
        String tgtCodeMapName=request.getParameter("objectName1");
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {

            File reportDir = new File(context.getRealPath("/reports/" + jasperFileName));
            if (!reportDir.exists()) {
                // Thrown inside the try, so a missing template is caught below, the trace is
                // printed and the method returns null.
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jr = (JasperReport) JRLoader.loadObject(reportDir);

            MappingDataService mappingDataService = new MappingDataService();
           
            
            Map params = new HashMap();
            // Subreports are found through this directory path, which ends in a slash.
            params.put("SUBREPORT_DIR", reportDir.getParentFile() + "/");
            params.put("MAPID1", srcCodemapId);
            params.put("MAPID2", tgtCodemapId);
            params.put("SRC_VERSION", srcVersionNumber);
            params.put("TGT_VERSION", tgtVersionNumber);
            params.put("SRC_MAP_NAME", srcCodeMapName);
            params.put("TGT_MAP_NAME", tgtCodeMapName);
            params.put("LICENSEDTO", Authorizer.getCompanyName());
            params.put( "ANALYTIXFOOTER", "© 2018 Example Software Co. All rights reserved" );
            // IS_IGNORE_PAGINATION is the JasperReports built-in parameter that fills the report
            // as one continuous page when true.
            params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + params);
            String sqlQuery="";
             // Status matching ignores case: BothActive and BothPassive each choose their own
             // query, and every other value uses the active/passive query.
             if(codeMapStatus.equalsIgnoreCase("BothActive"))
                 sqlQuery=SqlQueryLoader.getQuery("com.brivonix.report.modules.codemapcomparision.codemapcomparetobothactive");
             else if(codeMapStatus.equalsIgnoreCase("BothPassive"))
                 sqlQuery=SqlQueryLoader.getQuery("com.brivonix.report.modules.codemapcomparision.codemapcomparetobothpassive");
              else
                sqlQuery=SqlQueryLoader.getQuery("com.brivonix.report.modules.codemapcomparision.codemapcomparetoactivepassive");
            
            ps = con.prepareStatement(sqlQuery);
            // Each of the three queries is bound the same way, with four placeholders taking
            // source, target, source, target in that order.
            ps.setInt(1, srcCodemapId);
            ps.setInt(2, tgtCodemapId);
            ps.setInt(3, srcCodemapId);
            ps.setInt(4, tgtCodemapId);
            rs = ps.executeQuery();
            // The fill reads all rows before the return completes, so the finally block releases
            // the result set only after it has been consumed.
            JasperPrint jp = JasperFillManager.fillReport(jr, params, new JRResultSetDataSource(rs));
            return jp;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Only the statement and result set are released; the connection came from the caller
            // and stays open.
            ADSConnectionPool.release(rs, ps);
        }

        return null;
    }
    
    @Override
    public JasperPrint getJasperPrintReport(ReportParameters copyOfReportParams, HttpServletRequest request, ServletContext context, Connection con) {
        // Every call fails; this module's output comes from getJasperPrint.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
