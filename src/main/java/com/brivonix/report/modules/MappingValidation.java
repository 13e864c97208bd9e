package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Priority;

import unnamed.MappingInfo;
import unnamed.ProjectInfo;
import unnamed.ProjectMappingDao;
import unnamed.ReportParameters;
import unnamed.SqlQueryLoader;

//region [DOC]
/**
 * The <code>MappingValidation</code> class is a {@link ReportModule} implementation that represents a mapping validation.
 * <br>
 *
 */
//endregion

public class MappingValidation extends ReportModule
{
    //region [Constructors]
    //region MappingValidation()
    /**
     * The default constructor.
     */
    public MappingValidation()
    {
        reportName = "REPORTMAPPINGVALIDATION";
        reportFriendlyName = "Report_Mapping_Validation";
        downloadFileName = "Mapping_Validation_Report";
        jasperFileName = "MappingValidationReport.jasper";
    }
    //endregion
    //endregion

    //region [Methods]
    //region METHODS PUBLIC INTERFACE

    //region getInstance()
    //region [DOC]
    /**
     * Returns an instance of the MappingValidation class.
     *
     * @return
     *     An instance of the {@link MappingValidation} class.
     */
    //endregion

    public static MappingValidation getInstance()
    {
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
        //region projectId
        String projectId = request.getParameter("projectId");
        //endregion

        //region mapId
        String mapId = request.getParameter("mappingId");
        //endregion

        StringBuilder sb = new StringBuilder();
        new ProjectMappingDao();

        String html = "";

        //region mapId DEFAULTS
        if (mapId == null || mapId.trim().length() <= 0)
        {
            mapId = "0";
        }
        //endregion

        //region TRY/CATCH SQL
        try
        {
            //region projectId DEFAULTS
            if (projectId == null || projectId.trim().length() <= 0)
            {
                projectId = ProjectMappingDao.getProjectIdOfMapping(Integer.parseInt(mapId)) + "";
            }
            //endregion
        }
        catch (SQLException sqlex)
        {
            logger.log(Priority.ERROR, "Exception occured in getOptionsPanel" + sqlex.getMessage());

            projectId = "0";
        }
        //endregion TRY/CATCH

        //region TRY/CATCH
        try
        {
            //region ID=[projectId]
            sb.append("Select Project: ");

            sb.append("<select id='projectId' name='projectId' onChange=\"javascript:refreshReport('PROJECT', '" + ReportModuleManager.buildReportURL(reportName, rowIndex) + "');\">");
            sb.append("<option value='0'>");
            sb.append("All Projects");
            sb.append("</option>");

            ArrayList list = ProjectMappingDao.getAllProjects();
            int numItems = list.size();

            for (int i = 0; i < numItems; i++)
            {
                ProjectInfo info = (ProjectInfo)list.get(i);

                if (projectId.equals(Integer.toString(info.id)) == true)
                {
                    sb.append("<option value='" + info.id + "' " + "selected='true'>");
                }
                else
                {
                    sb.append("<option value='" + info.id + "'>");
                }

                sb.append(StringEscapeUtils.escapeHtml(info.name));
                sb.append("</option>");
            }

            sb.append("</select>");
            //endregion

            // Blank space between the two drop-downs.
            sb.append("&nbsp;&nbsp;&nbsp;");

            //region ID=[mapId]
            sb.append("Select Mapping: ");

            sb.append("<select id='mappingId' name='mappingId' onChange=\"javascript:refreshReport('MAPPING', '" + ReportModuleManager.buildReportURL(reportName, rowIndex) + "');\">");
            sb.append("<option value='0'>");
            sb.append("[All Mappings]");
            sb.append("</option>");

            ArrayList list1 = null;

            //region list1 DEFAULTS
            if (Integer.parseInt(projectId) == 0)
            {
                list1 = ProjectMappingDao.getMappings(Integer.parseInt(mapId));
            }
            else
            {
                list1 = ProjectMappingDao.getProjectMappings(Integer.parseInt(projectId), "Active");
            }
            //endregion

            int numItems1 = list1.size();

            for (int i = 0; i < numItems1; i++)
            {
                MappingInfo info1 = (MappingInfo)list1.get(i);

                if (mapId.equals(Integer.toString(info1.id)) == true)
                {
                    sb.append("<option value='" + info1.id + "' " + "selected='true'>");
                }
                else
                {
                    sb.append("<option value='" + info1.id + "'>");
                }

                sb.append(StringEscapeUtils.escapeHtml(info1.name));
                sb.append("</option>");
            }

            sb.append("</select>");
            //endregion

            sb.append("<script>");

            sb.append("function refreshReport(fromcombo, location) {");
            sb.append("document.location = location + '&' + buildParams(fromcombo);");
            sb.append("}");

            sb.append("function buildParams(fromcombo) {");
            sb.append("var params = '';");

            sb.append("if(fromcombo === \"PROJECT\") {");
            sb.append("params = " + "\"projectId\" + '=' + document.getElementById(\"projectId\").value;");
            sb.append("params = params " + "+ \"&mappingId\" + '=';");
            sb.append("}else{");
            sb.append("params = " + "\"projectId\" + '=';");
            sb.append("params = params + \"&mappingId\" + '=' + document.getElementById(\"mappingId\").value;");
            sb.append("}");
            sb.append("return params;");

            sb.append("}");
            sb.append("</script>");
        }
        //region CATCH Exception
        catch (Exception ex)
        {
            logger.log(Priority.FATAL, "Exception occured in getOptionsPanel ", ex);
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
        //region projectId
        String projectId = request.getParameter("projectId");
        //endregion

        //region ls_map_id
        String ls_map_id = request.getParameter("mappingId");
        //endregion

        //region mapstatus
        String ls_mapstatus = request.getParameter("mappingStatus");
        //endregion

        new ProjectMappingDao();

        //region ls_mapstatus DEFAULTS
        if (ls_mapstatus == null)
        {
            ls_mapstatus = "Active";
        }
        //endregion

        String ls_mPid = "";

        //region ls_map_id DEFAULTS
        if (ls_map_id == null || ls_map_id.equalsIgnoreCase("-1") || ls_map_id.trim().length() <= 0)
        {
            ls_map_id = "0";
        }
        //endregion

        // The mapping ids end up in the SQL text, so only digits, commas and blanks are let through.
        if (!ls_map_id.matches("[0-9,\\s]+"))
        {
            ls_map_id = "0";
        }

        //region TRY/CATCH SQL
        if (projectId != null && projectId.trim().length() > 0 && !projectId.equals("0") && ls_map_id.equals("0"))
        {
            try
            {
                //region list_project
                ArrayList list_project = ProjectMappingDao.getProjectMappings(Integer.parseInt(projectId), ls_mapstatus);
                //endregion

                StringBuilder sb_mpids = new StringBuilder();
                Iterator iterator_project = list_project.iterator();

                while (iterator_project.hasNext())
                {
                    //region Oracle
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
                    {
                        MappingInfo mapping_info = (MappingInfo)iterator_project.next();
                        sb_mpids.append("'").append(mapping_info.id).append("'");
                    }
                    //endregion

                    //region other
                    else
                    {
                        MappingInfo mapping_info = (MappingInfo)iterator_project.next();
                        sb_mpids.append(mapping_info.id);
                    }
                    //endregion

                    if (iterator_project.hasNext())
                    {
                        sb_mpids.append(", ");
                    }
                }

                ls_mPid = sb_mpids.toString();
            }
            //region CATCH Exception
            catch (Exception ex)
            {
                ex.printStackTrace();
                logger.log(Priority.ERROR, "Exception occured in getJasperPrint ", ex);
                return null;
            }
            //endregion
        }
        //endregion TRY/CATCH

        //region all options
        else
        {
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
            {
                ls_mPid = "'" + ls_map_id + "'";
            }
            else
            {
                ls_mPid = ls_map_id;
            }
        }
        //endregion

        ResultSet rs = null;
        CallableStatement cs = null;

        //region TRY/CATCH SQL
        try
        {
            //region jasper file
            File f = new File(servletContext.getRealPath("/reports/" + this.jasperFileName));
            //endregion

            //region check
            if (!f.exists())
            {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + this.jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            //endregion

            //region JasperReport
            JasperReport report = (JasperReport)JRLoader.loadObject(f);
            //endregion

            //region map
            Map map = new HashMap();
            //endregion

            //region subreport_dir
            map.put("SUBREPORT_DIR", f.getParentFile() + "/");
            //endregion

            //region ls_mPid
            map.put("MAPIDS", ls_mPid);
            //endregion

            //region licensedto
            map.put("LICENSEDTO", Authorizer.getCompanyName());
            //endregion

            //region analytixfooter
            map.put("ANALYTIXFOOTER", "\u00a9 2018 Acme Software Ltd. All rights reserved");
            //endregion

            map.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

            // A project without mappings of the requested status yields an empty report.
            if (ls_mPid.length() == 0)
            {
                return JasperFillManager.fillReport(report, map, new JREmptyDataSource(0));
            }

            //region System.out.println
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + map);
            //endregion

            //region Oracle
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
            {
                StringBuilder cStmt = new StringBuilder(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingvalidaton.report"));
                String mId = ls_mPid.replaceAll("'", "");
                String[] mIds = mId.split(",");

                for (int i = mIds.length; i > 0; i--)
                {
                    cStmt.append("?");

                    if (i - 1 > 0)
                    {
                        cStmt.append(",");
                    }
                }
                cStmt.append(")) }");

                cs = connection.prepareCall(cStmt.toString());
                cs.registerOutParameter(1, -10);

                for (int i = 0; i < mIds.length; i++)
                {
                    cs.setString(i + 2, mIds[i]);
                }

                cs.executeQuery();
                rs = (ResultSet)cs.getObject(1);
            }
            //endregion

            //region other
            else
            {
                String sql = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingvalidaton.report");
                sql = sql.replace("MAPIDS", ls_mPid);

                final HashMap data = ApplicationUtil.executeQuery(connection, sql);
                rs = (ResultSet)data.get("ResultSet");
                cs = (CallableStatement)data.get("CallableStatement");
            }
            //endregion

            return JasperFillManager.fillReport(report, map, new JRResultSetDataSource(rs));
        }
        //region CATCH Exception
        catch (Exception ex)
        {
            logger.log(Priority.ERROR, "Exception occured in getJasperPrint ", ex);
            return null;
        }
        //endregion
        //region RELEASE
        finally
        {
            ADSConnectionPool.release(rs, cs);
            ADSConnectionPool.release(rs, null);
        }
        //endregion
        //endregion TRY/CATCH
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
        throw new UnsupportedOperationException("Not supported yet.");
    }
    //endregion
    //endregion
    //endregion

    //region [Data Members]
    private static MappingValidation instance = new MappingValidation();
    //endregion
}
