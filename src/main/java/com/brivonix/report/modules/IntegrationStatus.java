/*
 * Builds a project-scoped integration status report from a compiled Jasper template in the
 * webapp's /reports folder. getOptionsPanel writes a project drop-down and a small script, and
 * choosing a project reloads the report URL with that projectId. getJasperPrint reads the same
 * projectId back and treats "0" or a missing value as all projects. For all projects, holders of
 * the com.ads.master permission get every PROJECT row and other users get only the projects they
 * are assigned to. The project value is bound to a detail query and a summary query, and both
 * result sets go to the template as parameters.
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

/**
 * One shared module object serves every request, so fields set in the constructor must not change
 * per request.
 */
public class IntegrationStatus extends ReportModule
{

	// Do not touch
	private static IntegrationStatus instance = new IntegrationStatus();

	public static IntegrationStatus getInstance()
	{
		return instance;
	}
	// End Do not touch

	public IntegrationStatus () {
		// REPORT NAME
		reportName = "REPORTINTEGRATIONSTATUS";

		// REPORT FRIENDLY NAME
		reportFriendlyName = "Report_Integration_Status";

		downloadFileName = "Integration_Status_Report";

		// JASPER FILE. Looked up under the /reports folder
		jasperFileName = "ProjectMappingIntegrationStatus.jasper";
	}

	@Override
	public String getOptionsPanel(HttpServletRequest req, String contextPath) {
		StringBuilder html = new StringBuilder();
		// The session name is appended to reportName to form the report key used in the reload
		// URL.
		String objectName = (String) req.getSession().getAttribute("objectName");
		String projectId = req.getParameter("projectId");
		ProjectMappingDao pmDao = new ProjectMappingDao();
		// The getSession() call above already ensures a session exists, so this lookup returns it
		// rather than null.
		HttpSession session = req.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId=userDetails.getUserId();
		// A missing parameter becomes "0", which matches the All Projects option value.
		if (projectId == null) {
			projectId = "0";
		}
		try {
			// Project drop-down; the option tags are written directly into the HTML
			html.append("Select Project: ");
			// The onChange handler passes the report URL to refreshReport, and that script appends
			// the selected projectId.
			html.append("<select id='projectId' name='projectId' onChange='javascript:refreshReport(\"" + ReportModuleManager.buildReportURL (reportName + "_" + objectName, contextPath)+"\");'>");

			html.append("<option value='0'>");
			html.append("All Projects");
			html.append("</option>");

			ArrayList projects;
			// Users with the master permission see every project, and all other users see only
			// their own projects.
			if(AppSecurity.isPermitted("com.ads.master", userDetails))
				{
				 projects = pmDao.getAllProjects();
				}
			else{
			 projects = pmDao.getProjectsForUser(userId);
			}

			int size = projects.size();

			for(int i = 0; i <size; i++)
			{
				ProjectInfo proj = (ProjectInfo)projects.get(i);

				// Ids are compared as strings, so a request value "12" selects the project whose
				// int id is 12.
				boolean isSelectedOption = projectId.equals(Integer.toString( proj.projectId));
				if(isSelectedOption)
				{
					html.append("<option value='" + proj.projectId + "' selected='true'" + ">");
				}
				else
				{
					html.append("<option value='" + proj.projectId + "'>");
				}

				// Only the name is HTML-escaped, because the id is an int and cannot carry markup.
				html.append(StringEscapeUtils.escapeHtml(proj.projectName));
				html.append("</option>");
			}

			html.append("</select>");

			// TO DO place project id validators if required
			html.append("<script>");
			html.append("function refreshReport(location) {");
			// This turns the URL into, for example, location&projectId=12.
			html.append("document.location = location + '&' + buildParams();");
			html.append("}");

			html.append("function buildParams() {");
			html.append("var params = '';");
			html.append("var key = '';");
			html.append("var val = '';");

			html.append("key = \"projectId\";");
			html.append("val = document.getElementById(\"projectId\").value;");
			html.append("params = key + '=' + val;");

			html.append("return params;");
			html.append("}");
			html.append("</script>");
		} catch(Exception ne) {
			// on failure the error is logged and an empty panel is returned
			ne.printStackTrace();
			// Partial HTML is discarded, so the caller gets an empty string instead of a
			// half-built select.
			html.setLength(0);
		}

		return html.toString();
	}

	/**
	 * Core method which generates report output
	 * @param req The HTTPRequest object
	 * @param servletContext The Servletcontext
	 * @param orConn The database connection
	 * @return (JasperPrint) object
	 */
	@Override
	@SuppressWarnings("unchecked")
	public JasperPrint getJasperPrint(HttpServletRequest req, ServletContext servletContext, Connection orConn) {
		String projId = req.getParameter("projectId");

		PreparedStatement ps = null;
		PreparedStatement mappingPs = null;
		PreparedStatement projectsPs = null;

		ResultSet rs = null;
		ResultSet mappingRS = null;
		ResultSet projectsRS = null;
		HttpSession session = req.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId=userDetails.getUserId();
		List projectIds= new ArrayList();
		// For all projects
		if (projId != null && projId.equals("0"))
		{
			// "0" is normalised to null so the branch below expands it into a list of project ids.
			projId = null;
		}



		try {
			// The template path is resolved on disk under the webapp's /reports folder.
			File jasperFile = new File(servletContext.getRealPath("/reports/" + jasperFileName));

			if(!jasperFile.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(req.getSession(false),"com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(req.getSession(false),"com.ads.mm.stb.notfound"));
			}

			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(jasperFile);

			ArrayList projects = new ArrayList();

			// When one project is chosen, projects holds just that id and no project query runs.
			if (projId != null) {
				projects.add(projId);
			} else {
				// This is the same permission rule as the drop-down, so the report covers the
				// projects the user could pick.
				if(AppSecurity.isPermitted("com.ads.master", userDetails))
					{
					projectsPs = orConn.prepareStatement("SELECT PROJ_ID FROM PROJECT");
					}
				else{
				projectsPs = orConn.prepareStatement("SELECT P.PROJ_ID FROM PROJECT P JOIN PROJECT_RESOURCES R ON(P.PROJ_ID = R.PROJ_ID) WHERE  R.USER_ID = ?");
				projectsPs.setString(1, userId);
				}

		        projectsRS = projectsPs.executeQuery();

		        while (projectsRS.next())
		        	projectIds.add(projectsRS.getString("PROJ_ID"));

		        // Rows 3, 7 and 9 give "3,7,9", and no rows give an empty string.
		        String strIds = StringUtils.join(projectIds.iterator(),",");
		        projId = strIds;
			}

			mappingPs = orConn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.integrationstatus.projmapintstatusdtls"));
			// The single id or the joined string is bound as the first parameter of the detail
			// query.
			mappingPs.setString(1, projId);

			mappingRS = mappingPs.executeQuery();

			ps = orConn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.integrationstatus.projmapintstatussummery"));
			ps.setString(1, projId);

			rs = ps.executeQuery();

			Map parameters = new HashMap();
			parameters.put("SUBREPORT_DIR", jasperFile.getParentFile() + "/");
			// projId is never null at this point, so PROJECTID receives the projects list: the
			// chosen id, or an empty list after expansion.
			parameters.put("PROJECTID", projId != null ? projects : projId);
			// Each result set is wrapped as a data source parameter and must stay open until the
			// fill below finishes.
			parameters.put("INT_STATUS_DTLS_RS", new JRResultSetDataSource(mappingRS));
			parameters.put("INT_STATUS_SUMMERY_RS", new JRResultSetDataSource(rs));
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Software, Inc. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(req));

			// Print the parameter map
			System.out.println(LanguageUtil.getLangProperty(req.getSession(false),"com.ads.mm.stb.alert.mapreppara") + parameters);

			// The fill also receives the connection, so queries in the template itself can run.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, orConn);
			return jasperPrint;
		} catch(Exception e){
			// Any failure is printed and execution falls through to the final return null.
			e.printStackTrace();
		} finally {
		       	 // All three pairs are released after the fill; projectsPs and projectsRS are
		       	 // still null when a single project was chosen.
		       	 ADSConnectionPool.release(projectsRS,projectsPs);
			 ADSConnectionPool.release(mappingRS,mappingPs);
			 ADSConnectionPool.release(rs,ps);
		}

		// Callers receive null whenever loading, querying or filling failed.
		return null;
	}

	@Override
	public net.sf.jasperreports.engine.JasperPrint getJasperPrintReport(ReportParameters reportParams, HttpServletRequest req, javax.servlet.ServletContext servletContext, java.sql.Connection orConn) {
		// TODO implement here
		throw new UnsupportedOperationException("Not supported yet.");
	}


}
