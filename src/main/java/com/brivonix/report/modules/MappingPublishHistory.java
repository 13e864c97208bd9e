/*
 * Produces the publish history of one mapping as a Jasper report. There are no options, so the
 * panel is empty. getJasperPrint turns the mappingId and projectId into a mapping name. It then
 * queries history by project, subject id and that name, and copies each row into a PublishMapping
 * bean. Timestamps are formatted as two-digit month/day/year, and a null timestamp becomes an
 * empty string. The template is filled from the in-memory bean list.
 */
package com.brivonix.report.modules;

import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.report.helper.PublishMapping;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import unnamed.ReportParameters;
import unnamed.SqlQueryLoader;

/**
 * This module is a single shared instance, like the other report modules.
 */
public class MappingPublishHistory extends ReportModule
{

	// Do not touch
	private static MappingPublishHistory instance = new MappingPublishHistory();

	public static MappingPublishHistory getInstance()
	{
		return instance;
	}
	// End Do not touch

	public MappingPublishHistory() {
		// REPORT NAME
		reportName = "REPORTMAPPINGPUBLISHHISTORY";

		// REPORT FRIENDLY NAME
		reportFriendlyName = "Report_Mapping_Publish_History";

		downloadFileName = "Mapping_Publish_History_Report";

		// JASPER FILE. Looked up under the /reports folder
		jasperFileName = "MappingPublishHistory.jasper";

		// This report is not offered for export as RTF or DOC.
		this.setExportableRTF(false);
		this.setExportableDOC(false);
	}

	@Override
	public String getOptionsPanel(HttpServletRequest req, String contextPath) {

		// The report takes no extra options, so no panel HTML is rendered.
		return "";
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

		String projectId = req.getParameter("projectId");
		String mappingId = req.getParameter("mappingId");
		// The subject id arrives in the "subjectId" request parameter.
		String specId = req.getParameter("subjectId");

		PreparedStatement historyPS = null;
		ResultSet historyRS = null;

		try {
			File jasperFile = new File(servletContext.getRealPath("/reports/" + jasperFileName));

			if(!jasperFile.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(req.getSession(false),"com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(req.getSession(false),"com.ads.mm.stb.notfound"));
			}

			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(jasperFile);
			MappingHelper mappingHelper = new MappingHelper();
			// The history query filters by mapping name, not id, so the name is looked up first.
			String mapName = mappingHelper.getmapName(mappingId, projectId);

			historyPS = orConn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingpublishhistory.reporthistory"));
			// All three values are bound as strings exactly as received from the request.
			historyPS.setString(1, projectId);
			historyPS.setString(2, specId);
			historyPS.setString(3, mapName);

			historyRS = historyPS.executeQuery();

			List<PublishMapping> mapHistoryInfo = new ArrayList<PublishMapping>();

			while (historyRS.next()) {
				PublishMapping mapHistory = new PublishMapping();
				mapHistory.setMapName(historyRS.getString("MAP_NAME"));
				mapHistory.setMapSpecVersion(historyRS.getString("map_spec_version"));
				mapHistory.setVersionLabel(historyRS.getString("versionlabel"));
				mapHistory.setChangeDescription(historyRS.getString("changed_description"));
				mapHistory.setPublishStatus(historyRS.getString("ISPUBLISHED"));
				mapHistory.setPublishNotes(historyRS.getString("PUBLISH_NOTES"));
				mapHistory.setPublishedBy(historyRS.getString("USER_NAME"));
				// Each date column is read twice: a null gives "", and any other value is
				// formatted with a new MM/dd/yy formatter per row.
				mapHistory.setPublishedDate(historyRS.getTimestamp("ACTION_DATE") == null ? "" : new SimpleDateFormat("MM/dd/yy").format(historyRS.getTimestamp("ACTION_DATE")));
				mapHistory.setEffectiveDate(historyRS.getTimestamp("EFFECTIVE_DATE") == null ? "" :  new SimpleDateFormat("MM/dd/yy").format(historyRS.getTimestamp("EFFECTIVE_DATE")));
				mapHistory.setExpireDate(historyRS.getTimestamp("EXPIRE_DATE") == null ? "" :  new SimpleDateFormat("MM/dd/yy").format(historyRS.getTimestamp("EXPIRE_DATE")));
				mapHistoryInfo.add(mapHistory);
			}

			// Rows are copied into beans first, so the fill does not depend on the result set
			// staying open.
			JRBeanCollectionDataSource beanCollectionDataSource = new JRBeanCollectionDataSource(mapHistoryInfo);

			Map parameters = new HashMap();
			parameters.put("SUBREPORT_DIR", jasperFile.getParentFile() + "/");
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Software, Inc. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(req));

			// Print the parameter map
			System.out.println(LanguageUtil.getLangProperty(req.getSession(false),"com.ads.mm.stb.alert.mapreppara") + parameters);

			// The fill uses only the bean list, with no connection passed to the template.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, beanCollectionDataSource);

			return jasperPrint;
		} catch(Exception e){
			e.printStackTrace();
		} finally {

			// The history statement and result set are released whether the fill succeeds or
			// fails.
			ADSConnectionPool.release(historyRS,historyPS);
		}

		// Null is returned after any exception, including a missing template file.
		return null;
	}

	@Override
	public net.sf.jasperreports.engine.JasperPrint getJasperPrintReport(ReportParameters reportParams, HttpServletRequest req, javax.servlet.ServletContext servletContext, java.sql.Connection orConn) {
		// TODO implement here
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
