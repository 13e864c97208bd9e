/*
 * Produces the pro-active impact analysis report, filtered by mapping status and by project.
 * getOptionsPanel renders a status select, a project select and a script that reloads the report
 * URL with the chosen values. Holders of the com.ads.master permission get every project in that
 * select, and other users get only the projects listed for their user id. getJasperPrint reads the
 * same request parameters and either checks the chosen project against the user or collects every
 * visible project id. It then runs summary and detail queries and fills the report over the
 * connection, with both result sets passed as data-source parameters.
 */
package com.brivonix.report.modules;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

import unnamed.ProjectInfo;
import unnamed.ProjectMappingDao;
import unnamed.ReportParameters;
import unnamed.SqlQueryLoader;

public class ProActiveImpactAnalysis extends ReportModule {

    /**
     * Eager shared instance handed out by getInstance.
     */
    private static ProActiveImpactAnalysis reportInstance = new ProActiveImpactAnalysis();

    public static ProActiveImpactAnalysis getInstance() {
        return reportInstance;
    }

    /**
     * jasperFileName names the compiled report loaded from /reports/; the other names are
     * inherited fields used outside this class.
     */
    public ProActiveImpactAnalysis() {
        reportName = "REPORTPROACTIVEIMPACTANALYSIS";
        reportFriendlyName = "Pro-Active_Impact_Analysis";
        downloadFileName = "Pro-Active_Impact_Analysis_Report";
        jasperFileName = "ProActiveImpactAnalysis.jasper";
    }

    @Override
    public String getOptionsPanel(final HttpServletRequest request, final String buildReportURL) {
        StringBuilder htmlBuff = new StringBuilder();
        // The session's objectName is joined to reportName to form the key that buildReportURL
        // uses for both selects' refresh URL.
        String objName = (String) request.getSession().getAttribute("objectName");
        String projId = request.getParameter("projectId");
        String mappingStatus = request.getParameter("mappingStatus");
        UserDetails usrDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
        String usrID = usrDetails.getUserId();
        
        ProjectMappingDao projectDAO = new ProjectMappingDao();
        ArrayList projectList = null;
        // A missing projectId is treated as '0', the value of the All Projects option; no real
        // project id matches it, so no project option is marked selected.
        if (projId == null) {
            projId = "0";
        }

        try {
            htmlBuff.append("Select Status: ");
            htmlBuff.append("<select id='mappingStatus' name='mappingStatus' onChange='javascript:refreshReport(\"").append(ReportModuleManager.buildReportURL(reportName + "_" + objName, buildReportURL)).append("\");'>");
            // The status option matching the request is marked selected; with no value or any
            // other value neither option is marked.
            if (mappingStatus != null && mappingStatus.equals("Active")) {
                htmlBuff.append("<option value='Active' selected='true'>");
            } else {
                htmlBuff.append("<option value='Active'>");
            }
            htmlBuff.append("Active");
            htmlBuff.append("</option>");
            if (mappingStatus != null && mappingStatus.equals("Passive")) {
                htmlBuff.append("<option value='Passive' selected='true'>");
            } else {
                htmlBuff.append("<option value='Passive'>");
            }
            htmlBuff.append("Passive");
            htmlBuff.append("</option>");
            htmlBuff.append("</select>");

            htmlBuff.append("&nbsp;&nbsp;&nbsp;");

            htmlBuff.append("Select Project: ");
            htmlBuff.append("<select id='projectId' name='projectId' onChange='javascript:refreshReport(\"").append(ReportModuleManager.buildReportURL(reportName + "_" + objName, buildReportURL)).append("\");'>");

            htmlBuff.append("<option value='0'>");
            htmlBuff.append("All Projects");
            htmlBuff.append("</option>");
            // com.ads.master holders list all projects; everyone else gets the projects returned
            // for their user id.
            if (AppSecurity.isPermitted("com.ads.master", (UserDetails)request.getSession(false).getAttribute("userDetails"))) {
                projectList = ProjectMappingDao.getAllProjects();
            } else {
                projectList = ProjectMappingDao.getProjectsByUser(usrID);
            }
            int count = projectList.size();
            String selectStr = "selected='true'";
            for (int i = 0; i < count; i++) {
                ProjectInfo projectInfo = (ProjectInfo) projectList.get(i);
                // Ids are compared as decimal text, so projectId '07' does not match id 7, because
                // Integer.toString(7) is '7'.
                if (projId.equals(Integer.toString(projectInfo.id))) {
                    htmlBuff.append("<option value='").append(projectInfo.id).append("' ").append(selectStr).append(">");
                } else {
                    htmlBuff.append("<option value='").append(projectInfo.id).append("'>");
                }
                // Project names are HTML-escaped before they become option text.
                htmlBuff.append(StringEscapeUtils.escapeHtml(projectInfo.name));
                htmlBuff.append("</option>");
            }
            htmlBuff.append("</select>");

            // The script appends projectId, the selected project's display text as objectName
            // (URL-encoded) and mappingStatus to the report URL; choosing project 12 named 'A B'
            // with Passive adds '&projectId=12&objectName=A%20B&mappingStatus=Passive'.
            htmlBuff.append("<script>");
            htmlBuff.append("function refreshReport(location) {");
            htmlBuff.append("document.location = location + '&' + buildParams();");
            htmlBuff.append("}");
            htmlBuff.append("function buildParams() {");
            htmlBuff.append("var params = '';");
            htmlBuff.append("params = \"projectId\" + '=' + document.getElementById(\"projectId\").value;");
            htmlBuff.append("params = params + \"&objectName\" + '=' + encodeURIComponent((document.getElementById(\"projectId\")).options[document.getElementById(\"projectId\").selectedIndex].text);");
            htmlBuff.append("params = params + \"&mappingStatus\" + '=' + document.getElementById(\"mappingStatus\").value;");
            htmlBuff.append("return params;");
            htmlBuff.append("}");
            htmlBuff.append("</script>");
        } catch (Exception ex) {
            // On any failure the partly built HTML is discarded and an empty panel is returned.
            ex.printStackTrace();
            htmlBuff.setLength(0);
        }
        return htmlBuff.toString();
    }

    @Override
    public JasperPrint getJasperPrintReport(final ReportParameters parameters,
            final HttpServletRequest request, final ServletContext context,
            final Connection connection) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection connection) {
        JasperPrint jasperPrint = null;
        String projId = request.getParameter("projectId");
        String mappingStatus = request.getParameter("mappingStatus");

        JasperReport jasperReport = null;
        PreparedStatement pstmtSummery = null;
        PreparedStatement pstmtDetails = null;
        PreparedStatement pstmtProject = null;
        ResultSet rsetSummery = null;
        ResultSet rsetDetails = null;
        ResultSet rsetProject = null;
        // Needs an existing session with userDetails; this runs before the try block, so a missing
        // session is not caught below.
        UserDetails usrDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
        String usrID = usrDetails.getUserId();
        List<String> projList = new ArrayList<String>();
        // '0' stands for all projects and becomes null, which sends control to the branch that
        // collects every visible project id.
        if (projId != null && projId.equals("0")) {
            projId = null;
        }

        try {
            // retrive the jasper file
            File reportFile = new File(context.getRealPath("/reports/" + jasperFileName));

            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

            List<String> projIdList = new ArrayList<String>();
            if (projId != null) {
                // A chosen project is accepted for com.ads.master holders or when isProjectOfUser
                // returns true for this user and id; otherwise the exception reaches the catch and
                // the method returns null.
                if (!AppSecurity.isPermitted("com.ads.master", usrDetails) && !isProjectOfUser(usrID, projId)) {
                    throw new JRRuntimeException("Project not available for user: " + projId);
                }
                projIdList.add(projId);
            } else {
                // All-projects case: ids come from every PROJECT row, or for other users from the
                // rows joined to PROJECT_RESOURCES for their user id. They are then joined with
                // commas, so ids 3, 5 and 9 give '3,5,9', and no rows give an empty string.
                if (AppSecurity.isPermitted("com.ads.master", (UserDetails) request.getSession(false).getAttribute("userDetails"))) {
                    pstmtProject = connection.prepareStatement("SELECT PROJ_ID FROM PROJECT");
                } else {
                    pstmtProject = connection.prepareStatement("SELECT P.PROJ_ID FROM PROJECT P JOIN PROJECT_RESOURCES R ON(P.PROJ_ID = R.PROJ_ID)"
                            + " WHERE  R.USER_ID = ?");
                    pstmtProject.setString(1, usrID);
                }
                rsetProject = pstmtProject.executeQuery();
                while (rsetProject.next()) {
                    projList.add(rsetProject.getString("PROJ_ID"));
                }
                projId = StringUtils.join(projList.iterator(), ",");
            }

            // The summary and detail queries each bind the project id text (one id or the
            // comma-joined list) first and the mapping status second.
            String summeryQuery = SqlQueryLoader.loadQuery("com.brivonix.report.modules.proactiveimpactanalysis.summery");

            pstmtSummery = connection.prepareStatement(summeryQuery);
            pstmtSummery.setString(1, projId);
            pstmtSummery.setString(2, mappingStatus);
            rsetSummery = pstmtSummery.executeQuery();

            String detailsQuery = SqlQueryLoader.loadQuery("com.brivonix.report.modules.proactiveimpactanalysis.details");

            pstmtDetails = connection.prepareStatement(detailsQuery);
            pstmtDetails.setString(1, projId);
            pstmtDetails.setString(2, mappingStatus);
            rsetDetails = pstmtDetails.executeQuery();

            // parameters which need to passed to the report
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            // PROJECTID is a list: it holds only the checked id when a project was chosen, and
            // otherwise the ids collected from the database.
            parameters.put("PROJECTID", ((!projIdList.isEmpty()) ? projIdList : projList));
            parameters.put("MAPPINGSTATUS", mappingStatus);
            // The two result sets go in as data-source parameters, while the main report is filled
            // with the connection itself, so it can run its own query.
            parameters.put("PROACTIVE_ANALYSIS_SUMMERY_RS", new JRResultSetDataSource(rsetSummery));
            parameters.put("PROACTIVE_ANALYSIS_DTLS_RS", new JRResultSetDataSource(rsetDetails));
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Sample Vendor Ltd. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);

            // Filling reads the still-open result sets, so they are released only in finally after
            // this returns.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, connection);

        } catch (Exception ex) {
            // Any error, including a refused project, is printed and leaves jasperPrint null.
            ex.printStackTrace();
        } finally {
            // All three result set and statement pairs are released whether filling succeeded or
            // failed.
            ADSConnectionPool.release(rsetSummery, pstmtSummery);
            ADSConnectionPool.release(rsetDetails, pstmtDetails);
            ADSConnectionPool.release(rsetProject, pstmtProject);
        }
        return jasperPrint;

    }
}
