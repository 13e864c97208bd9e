package com.brivonix.report.modules;

import com.brivonix.dwr.DWRManager;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

/**
 * Compares two mappings, each identified by a project id and a mapping id, in one Jasper report.
 * getOptionsPanel shows only an "Exclude Common Rows" checkbox. Clicking it reloads the report
 * with all four ids and the flag inverted, and the current flag is stored per user through
 * DWRManager. getJasperPrint needs all four ids to be non-zero. It then looks up both mappings'
 * names and versions and runs a details query, which is passed as a parameter data source. A
 * comparison query becomes the report's main data source. The module is one shared instance, and
 * DOC and RTF export are turned off.
 */
public class MappingComparision extends ReportModule
{

	// Do not touch
	private static MappingComparision instance = new MappingComparision();

	public static MappingComparision getInstance()
	{
		return instance;
	}
	// End Do not touch

	public MappingComparision () {
		// REPORT NAME
		reportName = "MAPPINGCOMPARISION";

		// REPORT FRIENDLY NAME
		reportFriendlyName = "Report_Mapping_Comparision";

		downloadFileName = "Mapping_Comparision_Report";

		// JASPER FILE. Looked up under the /reports folder
		jasperFileName = "MappingComparsionReport.jasper";

		// This report is not offered for export as DOC or RTF.
		this.setExportableDOC(false);
		this.setExportableRTF(false);
	}

	@Override
	public String getOptionsPanel(HttpServletRequest req, String contextPath) {
		HttpSession session = req.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId=userDetails.getUserId();
		StringBuilder html = new StringBuilder();
		String objectName1 = (String) req.getSession().getAttribute("objectName1");
		String objectName2 = (String) req.getSession().getAttribute("objectName2");
		// When the combined name equals "_", the branch below falls back to the name saved in the
		// session under "obj".
		String objectName = ApplicationUtil.removeWhitespce(objectName1,objectName2);

		int projectId = ApplicationUtil.parseInt(req.getParameter("projectId"));
		int projectId2 = ApplicationUtil.parseInt(req.getParameter("projectId2"));
		int mappingId = ApplicationUtil.parseInt(req.getParameter("mappingId"));
		int mappingId2 = ApplicationUtil.parseInt(req.getParameter("mappingId2"));

		boolean isExcluded = ApplicationUtil.parseBoolean(req.getParameter("excludeCommonRows"));
		// The user's current exclusion choice is recorded before the panel is built.
		DWRManager.setExcludeCommonRows(userId, isExcluded);

		// Clicking the checkbox reloads the report with the exclusion toggled
		String params = "projectId=" + projectId + "&" +
				"objectName=" + urlEncode(objectName1) +"&" +
				"objectName1=" + urlEncode(objectName2) +"&" +
				"projectId2=" + projectId2 +"&" +
				"mappingId=" + mappingId +"&" +
				"mappingId2=" + mappingId2 +"&" +
				"excludeCommonRows=" + (!isExcluded);

		if(!objectName.equals("_"))
		{
			if ( objectName != null){
				// The name is saved so a later request whose combined name is "_" can still build
				// the report URL.
				session.setAttribute("obj",objectName);

			}

			// The whole URL goes through escapeJs before it is placed inside a JavaScript string
			// within a single-quoted attribute.
			html.append("<input type='checkbox' "+ (isExcluded ? "checked='checked'" : "") + "' onclick='javascript:refreshReport(\"" + escapeJs(ReportModuleManager.buildReportURL (reportName + "_" + objectName, contextPath) + "&" + params)+"\");' />Exclude Common Rows ");
		}
		else
		{
			String storedName = (String) session.getAttribute("obj");
			// The name saved in the session replaces the "_" name in the report key.
			html.append("<input type='checkbox' "+ (isExcluded ? "checked='checked'" : "") + "' onclick='javascript:refreshReport(\"" + escapeJs(ReportModuleManager.buildReportURL (reportName + "_" + storedName, contextPath) + "&" + params)+"\");' />Exclude Common Rows ");
		}

		// TO DO place project id validators if required
		html.append("<script>");
		html.append("function refreshReport(location) {");
		// The URL already holds every parameter, so the script only navigates to it.
		html.append("document.location = location;");
		html.append("}");
		html.append("</script>");

		return html.toString();
	}

	/**
	 * String.valueOf turns null into "null" before encoding, and UTF-8 is a required charset, so
	 * the exception path is only a checked-exception wrapper.
	 */
	private static String urlEncode(String s) {
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String escapeJs(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			// The c < 128 test limits isLetterOrDigit to ASCII, because that method also accepts
			// non-ASCII letters. Also note that '&' is not in the kept set.
			if ((c < 128 && Character.isLetterOrDigit(c)) || "/._-?=%+:".indexOf(c) >= 0) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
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

		int projectId1 = ApplicationUtil.parseInt(req.getParameter("projectId"));
		int projectId2 = ApplicationUtil.parseInt(req.getParameter("projectId2"));
		int mapId1 = ApplicationUtil.parseInt(req.getParameter("mappingId"));
		int mapId2 = ApplicationUtil.parseInt(req.getParameter("mappingId2"));
		boolean isExcluded = ApplicationUtil.parseBoolean(req.getParameter("excludeCommonRows"));

		// If any of the four ids is zero, no report is produced and null is returned.
		if (projectId1 ==0 || projectId2 == 0 || mapId1 == 0 || mapId2 == 0)
		{
			return null;
		}


		PreparedStatement cmpStmt = null;
		PreparedStatement mapDetailsStmt = null;
		ResultSet cmpResultSet = null;
		ResultSet mapDetailsResultSet = null;

		try {
			File jasperTempFile = new File(servletContext.getRealPath("/reports/" + jasperFileName));

			if(!jasperTempFile.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(req.getSession(false),"com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(req.getSession(false),"com.ads.mm.stb.notfound"));
			}

			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(jasperTempFile);
			MappingDataService mappingDataService = new MappingDataService();
			// Each mapping's name and version are read separately so the report header can label
			// both sides.
			MappingVo mapVo1 =mappingDataService.getMappingVo(projectId1, mapId1);
			String mapName1 = mapVo1.getMappingName();
			String mapVersion1 = mapVo1.getMappingVersion();
			MappingVo mapVo2 =mappingDataService.getMappingVo(projectId2, mapId2);
			String mapName2= mapVo2.getMappingName();
			String mapVersion2 = mapVo2.getMappingVersion();

			Map parameters = new HashMap();
			parameters.put("SUBREPORT_DIR", jasperTempFile.getParentFile() + "/");
			parameters.put("MAPID1", mapId1);
			parameters.put("MAPID2", mapId2);
			parameters.put("PROJECTID1", projectId1);
			parameters.put("PROJECTID2", projectId2);
			parameters.put("MAP1_NAME", mapName1);
			parameters.put("MAP2_NAME", mapName2);
			parameters.put("MAP1_VERSION", mapVersion1);
			parameters.put("MAP2_VERSION", mapVersion2);
			parameters.put("EXCLUDE_COMMON_ROWS", isExcluded);
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Software, Inc. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(req));

			// Print the parameter map
			System.out.println(LanguageUtil.getLangProperty(req.getSession(false),"com.ads.mm.stb.alert.mapreppara") + parameters);

			// The details query takes the two mapping ids in order, and its result set is handed
			// to the template as MAP_DETAILS_RS.
			mapDetailsStmt =
					orConn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingcomparision.comparetosubqueryforjrxml"));
			mapDetailsStmt.setInt(1, mapId1);
			mapDetailsStmt.setInt(2, mapId2);

			mapDetailsResultSet = mapDetailsStmt.executeQuery();

			parameters.put("MAP_DETAILS_RS", new JRResultSetDataSource(mapDetailsResultSet));



			cmpStmt = orConn.prepareStatement(
					SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingcomparision.comparetoqueryforjrxml"));
			// The comparison query expects the ids twice, in the order map 1, map 2, map 1, map 2.
			cmpStmt.setInt(1, mapId1);
			cmpStmt.setInt(2, mapId2);

			cmpStmt.setInt(3, mapId1);
			cmpStmt.setInt(4, mapId2);

			cmpResultSet = cmpStmt.executeQuery();

			// Both result sets are read during this fill, so they are released only afterwards, in
			// finally.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(cmpResultSet));

			return jasperPrint;
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			// The release runs on success and on failure, including when either statement was
			// never created.
			ADSConnectionPool.release(cmpResultSet,cmpStmt);
			ADSConnectionPool.release(mapDetailsResultSet, mapDetailsStmt);
		}

		// Reached only after an exception, so callers see null for any failure.
		return null;
	}

	@Override
	public net.sf.jasperreports.engine.JasperPrint getJasperPrintReport(ReportParameters reportParams, HttpServletRequest req, javax.servlet.ServletContext servletContext, java.sql.Connection orConn) {
		// TODO implement here
		throw new UnsupportedOperationException("Not supported yet.");
	}


}
