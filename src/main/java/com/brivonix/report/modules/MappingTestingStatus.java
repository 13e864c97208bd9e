/*
 * Builds the option panel and fills the Jasper print for a report of mapping testing status, shown
 * per project and per Active or Passive status. getOptionsPanel writes two drop-downs and a small
 * script; changing either drop-down reloads the report URL with projectId, mappingStatus and
 * objectName appended. getJasperPrint reads those request parameters and narrows the project scope
 * to one project the user may see, or to every project they may see. It then runs a summary query
 * and a details query and hands both result sets to the fill as data sources. A single shared
 * instance serves every caller.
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
import javax.servlet.http.HttpSession;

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

//region [DOC]
/**
 * The <code>MappingTestingStatus</code> class is a {@link ReportModule} implementation that represents a mapping testing status.
 * <br>
 *
 */
//endregion

public class MappingTestingStatus extends ReportModule
{
    //region [Constructors]
    //region MappingTestingStatus()
    /**
     * The default constructor.
     */
    public MappingTestingStatus()
    {
        // These inherited fields drive the rest of the class: reportName is joined with the
        // session's objectName to build the refresh URL, and jasperFileName is looked up under
        // /reports/ when filling.
        reportName = "REPORTMAPPINGTESTINGSTATUS";
        reportFriendlyName = "Report_Mapping_Testing_Status";
        downloadFileName = "Mapping_Testing_Status_Report";
        jasperFileName = "MappingTestingStatus.jasper";
    }
    //endregion
    //endregion

    //region [Methods]
    //region METHODS PUBLIC INTERFACE
    //region getInstance()
    //region [DOC]
    /**
     * Returns an instance of the MappingTestingStatus class.
     *
     * @return
     *     An instance of the {@link MappingTestingStatus} class.
     */
    //endregion

    public static MappingTestingStatus getInstance()
    {
        // Returns the one object created when the class is loaded, so every caller shares the same
        // instance and its constructor-set fields.
        return instance;
    }
    //endregion

    //region getOptionsPanel()
    //region [DOC]
    /**
     * Returns HTML/JavaScript needed to show/manage the options of this report.
     *
     * @param request
     *     The current servlet request.
     * @param rowIndex
     *     The row index passed on to the report URL.
     *
     * @return
     *     A string containing the options panel content.
     */
    //endregion

    @Override
    public String getOptionsPanel(HttpServletRequest request, String rowIndex)
    {
        // Placeholder only; it is overwritten by the builder's content before returning.
        String html = "";

        // Collects the whole panel markup; on any exception inside the try it is emptied, so the
        // caller receives an empty string rather than half-built HTML.
        StringBuilder sb = new StringBuilder();

        //region objectName
        String projectName = (String)request.getSession().getAttribute("objectName");
        //endregion

        //region projectId
        String projectId = request.getParameter("projectId");
        //endregion

        //region mappingStatus
        String mappingStatus = request.getParameter("mappingStatus");
        //endregion

        //region instanse
        new ProjectMappingDao();
        //endregion

        //region userDetails DEFAULTS
        HttpSession session = request.getSession(false);
        // These lines run before the try block, so they depend on an existing session that holds
        // userDetails; an exception here reaches the caller instead of producing an empty panel.
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        //endregion

        //region projectId DEFAULTS
        if (projectId == null) {
            // "0" is the value of the All Projects option, which getJasperPrint treats as every
            // project the user may see.
            projectId = "0";
        }
        //endregion

        //region TRY/CATCH
        try
        {
            //region ID=[mappingStatus]
            sb.append("Select Status: ");

            // The handler calls refreshReport from the script emitted at the end, passing a URL
            // built from reportName plus "_" plus the session objectName, for example
            // REPORTMAPPINGTESTINGSTATUS_Sales.
            sb.append(
                    "<select "
                          + "id='mappingStatus' "
                          + "name='mappingStatus' "
                          + "onChange='javascript:refreshReport(\""
                              + ReportModuleManager.buildReportURL(reportName + "_" + projectName, rowIndex)
                          + "\");'"
                     + ">");

            // Only an exact "Active" or "Passive" marks an option selected; a null or other value
            // marks neither, and the browser then shows the first option, Active.
            if (mappingStatus != null && mappingStatus.equals("Active")) {
                sb.append("<option value='Active' selected='true'>");
            } else {
                sb.append("<option value='Active'>");
            }
            sb.append("Active");
            sb.append("</option>");

            if (mappingStatus!=null && mappingStatus.equals("Passive")) {
                sb.append("<option value='Passive' selected='true'>");
            } else {
                sb.append("<option value='Passive'>");
            }
            sb.append("Passive");
            sb.append("</option>");

            sb.append("</select>");
            //endregion

            //region spacer
            sb.append("&nbsp;&nbsp;&nbsp;");
            //endregion

            //region ID=[projectId]
            sb.append("Select Project: ");

            // Uses the same refresh URL as the status drop-down, so either change reloads with
            // both current values.
            sb.append(
                      "<select id='projectId' name='projectId' "
                          + "onChange='javascript:refreshReport(\""
                              + ReportModuleManager.buildReportURL(reportName + "_" + projectName, rowIndex)
                              + "\");'"
                      + ">");

            // Value 0 reaches getJasperPrint, where it is turned into a null project id and then
            // the user's full project list.
            sb.append("<option value='0'>");
            sb.append("All Projects");
            sb.append("</option>");

            ArrayList list;
            //region  isPermitted
            if (AppSecurity.isPermitted("com.ads.master", (UserDetails)session.getAttribute("userDetails")))
            {
                // Master permission lists every project; otherwise only the user's own. This
                // matches the project query that getJasperPrint chooses with the same check.
                list = ProjectMappingDao.getAllProjects();
            }
            else
            {
                list = ProjectMappingDao.getUserProjects(userId);
            }
            //endregion
            int numItems = list.size();

            for (int i = 0; i < numItems; i++)
            {
                // Selection compares the text form of the id, so projectId "12" marks the entry
                // whose id is 12.
                ProjectInfo info = (ProjectInfo)list.get(i);

                if (projectId.equals(Integer.toString(info.id)) == true)
                {
                    sb.append("<option value='" + info.id + "' " + "selected='true'>");
                }
                else
                {
                    sb.append("<option value='" + info.id + "'>");
                }

                // Project names go into HTML, so they are escaped to keep characters such as < or
                // & from breaking the markup.
                sb.append(StringEscapeUtils.escapeHtml(info.name));
                sb.append("</option>");
            }

            sb.append("</select>");
            //endregion

            sb.append("<script>");
                // Appends the parameter string to the URL, for example location +
                // "&projectId=12&mappingStatus=Active&objectName=Sales".
                sb.append("function refreshReport(location) {");
                sb.append("document.location = location + '&' + buildParams();");
                sb.append("}");
                sb.append("function buildParams() {");
                    sb.append("var params = '';");
                    // Reads the live values of both drop-downs at change time, not the values
                    // rendered by the server.
                    sb.append("params = " + "\"projectId\" + '=' + document.getElementById(\"projectId\").value;");
                    sb.append("params = params " + "+ \"&mappingStatus\" + '=' + document.getElementById(\"mappingStatus\").value;");
                    // objectName is the visible text of the selected project option, URL-encoded
                    // so names containing spaces or & survive the query string.
                    sb.append("params = params " + "+ \"&objectName\" + '=' + encodeURIComponent((document.getElementById(\"projectId\")).options[document.getElementById(\"projectId\").selectedIndex].text);");

                    sb.append("return params;");
                sb.append("}");
            sb.append("</script>");
        }
        //region CATCH Exception
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Discards any partial markup so a failure yields an empty panel.
            sb.setLength(0);
        }
        //endregion
        //endregion TRY/CATCH

        html = sb.toString();

        return html;
    }
    //endregion

    //region getJasperPrint()
    //region [DOC]
    /**
     * Returns a {@link JasperPrint} object for this report database query.
     *
     * @param request
     *     The current servlet request.
     * @param servletContext
     *     The current context.
     * @param connection
     *     The current database connection.
     *
     *
     * @return
     *     A {@link JasperPrint} instance loaded with content, or null on failure.
     */
    //endregion

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext servletContext, Connection connection)
    {
        // mappingStatus is not defaulted here; whatever arrives, including null, is bound to both
        // queries and put in the parameter map.
        String projectId = request.getParameter("projectId");
        String mappingStatus = request.getParameter("mappingStatus");

        PreparedStatement ps_projects = null;
        ResultSet rs_projects = null;
        PreparedStatement ps_sql = null;
        PreparedStatement ps_task = null;
        ResultSet rs_sql = null;
        ResultSet rs_task = null;

        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        List lst_project_ids = new ArrayList();

        // Project "0" stands for all projects.
        if (projectId != null && projectId.equals("0"))
        {
            // Null steers the code below into the branch that gathers every project the user may
            // see.
            projectId = null;
        }

        try
        {
            // The compiled report must sit in the web application's /reports folder; if it is
            // absent, the exception thrown here is caught below and the method returns null.
            File f = new File(servletContext.getRealPath("/reports/" + this.jasperFileName));
            if (!f.exists())
            {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file")
                    + this.jasperFileName
                    + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }

            JasperReport report = (JasperReport)JRLoader.loadObject(f);
            List lst_projects = new ArrayList();

            if (projectId != null)
            {
                // A specific project needs master permission or membership of that project;
                // otherwise the thrown exception makes the method return null.
                if (!AppSecurity.isPermitted("com.ads.master", userDetails) && !isProjectOfUser(userId, projectId))
                {
                    throw new JRRuntimeException("Project not available for user: " + projectId);
                }
                lst_projects.add(projectId);
            }
            else
            {
                //region  isPermitted
                if (AppSecurity.isPermitted("com.ads.master", (UserDetails)session.getAttribute("userDetails")))
                {
                    // Master users get every project id.
                    ps_projects = connection.prepareStatement("SELECT PROJ_ID FROM PROJECT");
                }
                else
                {
                    // Other users get only projects linked to them through PROJECT_RESOURCES.
                    ps_projects = connection.prepareStatement("SELECT P.PROJ_ID FROM PROJECT P JOIN PROJECT_RESOURCES R ON(P.PROJ_ID = R.PROJ_ID) " +
                                                        "WHERE  R.USER_ID = ?");
                    ps_projects.setString(1, userId);
                }
                //endregion

                rs_projects = ps_projects.executeQuery();
                while (rs_projects.next())
                {
                    // Ids are collected in query order and later joined and also passed to the
                    // report as a list.
                    lst_project_ids.add(rs_projects.getString("PROJ_ID"));
                }

                // Comma-separated ids of all projects the user may see.
                projectId = StringUtils.join(lst_project_ids.iterator(), ",");
            }

            // The first parameter is one string: either the single chosen id or the joined list,
            // for example ids 3, 7 and 9 give "3,7,9", and no rows give "". The status is bound
            // twice to the summary query.
            ps_task = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingtestingstatus.summery"));
            ps_task.setString(1, projectId);
            ps_task.setString(2, mappingStatus);
            ps_task.setString(3, mappingStatus);

            rs_task = ps_task.executeQuery();
            //---------------------------------------------------------------------------------------------

            //region ps_sql
            String sql = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingtestingstatus.details");

            // The details query takes the same project string and the status once.
            ps_sql = connection.prepareStatement(sql);

            ps_sql.setString(1, projectId);
            ps_sql.setString(2, mappingStatus);
            rs_sql = ps_sql.executeQuery();
            //endregion

            //---------------------------------------------------------------------------------------------

            Map m = new HashMap();
            // The folder of the compiled report, with a trailing slash, so subreports can be found
            // beside it.
            m.put("SUBREPORT_DIR", f.getParentFile() + "/");

            //region PROJECTID
            if (!lst_projects.isEmpty())
            {
                // PROJECTID holds the single chosen id, or otherwise the list gathered above,
                // which can be empty.
                m.put("PROJECTID", lst_projects);
            }
            else
            {
                m.put("PROJECTID", lst_project_ids);
            }
            //endregion

            m.put("MAPPINGSTATUS", mappingStatus);
            // Both result sets are wrapped as data sources, so they must stay open until
            // fillReport returns; that is why they are released only in the finally block.
            m.put("TESTING_STATUS_SUMMERY_RS", new JRResultSetDataSource(rs_task));
            m.put("TESTING_STATUS_DTLS_RS", new JRResultSetDataSource(rs_sql));
            m.put("LICENSEDTO", Authorizer.getCompanyName());
            m.put("ANALYTIXFOOTER", "\u00a9 2018 Acme Software Ltd. All rights reserved");
            // Passes the request's pagination choice straight into the fill.
            m.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

            //region System.out.println
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + m);
            //endregion

            return JasperFillManager.fillReport(report, m, connection);
        }
        catch (Exception ex)
        {
            // Any failure, whether a missing file, a refused project or an SQL error, is printed
            // and turned into a null return.
            ex.printStackTrace();
            return null;
        }
        finally
        {
            // Each statement and result set pair is released after the fill has read from them,
            // whether the method returned a print or null.
            ADSConnectionPool.release(rs_task, ps_task);
            ADSConnectionPool.release(rs_sql, ps_sql);
            ADSConnectionPool.release(rs_projects, ps_projects);
        }
    }
    //endregion

    //region getJasperPrintReport()
    //region [DOC]
    /**
     * Not supported by this report.
     *
     * @param reportParameters
     *     The report parameters.
     * @param request
     *     The current servlet request.
     * @param servletContext
     *     The current context.
     * @param connection
     *     The current database connection.
     *
     *
     * @return
     *     Never returns; always throws {@link UnsupportedOperationException}.
     */
    //endregion

    @Override
    public JasperPrint getJasperPrintReport(ReportParameters reportParameters, HttpServletRequest request, ServletContext servletContext, Connection connection)
    {
        // This report is filled only through getJasperPrint; the parameter-object entry point
        // always throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    //endregion
    //endregion
    //endregion

    //region [Data Members]
    private static MappingTestingStatus instance = new MappingTestingStatus();
    //endregion
}
