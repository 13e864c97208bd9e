/*
 * Builds the mapping summary report for one mapping id. Both entry points run ten prepared
 * queries, each bound only to that id, and wrap every result set as a JRResultSetDataSource under
 * its own report parameter. They then fill the main template against the live Connection, not a
 * data source, so the template's own query runs on that connection and the ten result sets are
 * reached through parameters. The table-columns query is read differently on Oracle, where its
 * first column holds a cursor. All statements and result sets stay open until the fill ends and
 * are released in a finally block; any exception is printed and turned into a null return.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import unnamed.ReportParameters;
import unnamed.SqlQueryLoader;

public class MappingSummary extends ReportModule {

	/**
	 * Eagerly created shared instance returned by getInstance; the public constructor still allows
	 * other instances.
	 */
	private static MappingSummary _instance = new MappingSummary();

	public static MappingSummary getInstance() {
		return _instance;
	}

	/**
	 * Sets the inherited identity fields; unlike the glossary module it leaves the DOC export
	 * setting at whatever ReportModule sets by default.
	 */
	public MappingSummary() {
		reportName = "REPORTMAPPINGSUMMARY";
		reportFriendlyName = "Report_Mapping_Summary";
		downloadFileName = "Mapping_Report";
		jasperFileName = "MappingReport.jasper";
	}

	/**
	 * No extra options exist for this report, so an empty string is returned for every report
	 * name.
	 */
	@Override
	public String getOptionsPanel(HttpServletRequest request,String reportName) {
		return "";
	}

	/**
	 * Request-driven variant: the mapping id is read from the "mappingId" request parameter and
	 * stays null when it is absent.
	 */
	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request,ServletContext sc, Connection c) {
		String mappingId = request.getParameter("mappingId");

		PreparedStatement psMapSpecSummery = null;
		PreparedStatement psMapProjSummery = null;
		PreparedStatement psMapAssignSummery = null;
		PreparedStatement psMapTestSummery = null;
		PreparedStatement psMapDocSummery = null;
		PreparedStatement psSourcesSummery = null;
		PreparedStatement psTargetSummery = null;
		PreparedStatement psSrcTablesSummery = null;
		PreparedStatement psTgtSrcExtractSummery = null;
		PreparedStatement psTblColSummery = null;

		ResultSet rsMapSpecSummery = null;
		ResultSet rsMapProjSummery = null;
		ResultSet rsMapAssignSummery = null;
		ResultSet rsMapTestSummery = null;
		ResultSet rsMapDocSummery = null;
		ResultSet rsSourcesSummery = null;
		ResultSet rsTargetSummery = null;
		ResultSet rsSrcTablesSummery = null;
		ResultSet rsTgtSrcExtractSummery = null;
		ResultSet rsTblColSummery = null;
		ResultSet rsTblColOuterSummery = null;

		// An id of "0" is handled the same as no id, so null is bound to every query.
		if ((mappingId != null) && (mappingId.equals("0"))) {
			mappingId = null;
		}

		try {
			// The template is resolved inside the deployed web app; if the file is missing, a
			// localized message is thrown and then caught below, so the method returns null.
			File file = new File(sc.getRealPath("/reports/" + jasperFileName));
			if (!file.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(file);

			// Get mapping spec summary
			psMapSpecSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mappingspecificationsummery"));
			// Each query takes the mapping id as its only parameter, and a null id is passed
			// straight to setString.
			psMapSpecSummery.setString(1, mappingId);
			// The queries run one after another on the same connection, and every result set stays
			// open until the finally block because the fill reads them later.
			rsMapSpecSummery = psMapSpecSummery.executeQuery();

			// Get Mapping Project Summery
			psMapProjSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mappingprojectsummery"));
			psMapProjSummery.setString(1, mappingId);
			rsMapProjSummery = psMapProjSummery.executeQuery();

			// Get Assignment Summery
			psMapAssignSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapasgnmentsummery"));
			psMapAssignSummery.setString(1, mappingId);
			rsMapAssignSummery = psMapAssignSummery.executeQuery();

			// Get Mapping Test Summery
			psMapTestSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.maptestingsummery"));
			psMapTestSummery.setString(1, mappingId);
			rsMapTestSummery = psMapTestSummery.executeQuery();

			// Get Mapping Doc Summery
			psMapDocSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapdocsummery"));
			psMapDocSummery.setString(1, mappingId);
			rsMapDocSummery = psMapDocSummery.executeQuery();

			// Get Source Summery
			psSourcesSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapreportsourcesummery"));
			psSourcesSummery.setString(1, mappingId);
			rsSourcesSummery = psSourcesSummery.executeQuery();

			// Get Target Summery
			psTargetSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapreporttargetsummery"));
			psTargetSummery.setString(1, mappingId);
			rsTargetSummery = psTargetSummery.executeQuery();
			
	
			// Get Source Table Summery for Source Table
			psSrcTablesSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapsourcetablesummery"));
			psSrcTablesSummery.setString(1, mappingId);
			rsSrcTablesSummery = psSrcTablesSummery.executeQuery();


			//Get Source to Target Extract Summery
			psTgtSrcExtractSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapsrctgtextsummery"));
			psTgtSrcExtractSummery.setString(1, mappingId);
			rsTgtSrcExtractSummery = psTgtSrcExtractSummery.executeQuery();

			// Get Table Columns Summery
			psTblColSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.maptblcolsummery"));
			psTblColSummery.setString(1, mappingId);
			// On Oracle the query's rows carry a cursor in column 1; the loop walks every row and
			// keeps the cursor from the last one, so with one row that cursor becomes the data,
			// and with no rows rsTblColSummery stays null. On other databases the query's own rows
			// are used directly.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				rsTblColOuterSummery = psTblColSummery.executeQuery();
				while (rsTblColOuterSummery.next()) {
					// The cast expects the driver to return a ResultSet from getObject for a
					// cursor column.
					rsTblColSummery = (ResultSet) rsTblColOuterSummery.getObject(1);
				}
			} else {
				rsTblColSummery = psTblColSummery.executeQuery();
			}

			// Each key must match a parameter name declared in the compiled template; each *_RS
			// value is a JRResultSetDataSource that the template reads as a parameter, separate
			// from its main query.
			Map<String, Object> hm = new HashMap<String, Object>();
			hm.put("SUBREPORT_DIR", file.getParentFile() + "/");
			// MAPID carries the normalised id, so it is null when the request gave none or gave
			// "0".
			hm.put("MAPID", mappingId);
			hm.put("MAP_SPEC_SUMMERY_RS", new JRResultSetDataSource(rsMapSpecSummery));
			hm.put("MAP_PROJ_SUMMERY_RS",new JRResultSetDataSource(rsMapProjSummery));
			hm.put("MAP_ASSIGNMENT_SUMMERY_RS",new JRResultSetDataSource(rsMapAssignSummery));
			hm.put("MAP_TEST_SUMMERY_RS",new JRResultSetDataSource(rsMapTestSummery));
			hm.put("MAP_DOC_SUMMERY_RS", new JRResultSetDataSource(rsMapDocSummery));
			hm.put("MAP_SOURCE_SUMMERY_RS",new JRResultSetDataSource(rsSourcesSummery));
			hm.put("MAP_TARGET_SUMMERY_RS",new JRResultSetDataSource(rsTargetSummery));
			hm.put("MAP_SRCTABLES_SUMMERY_RS",new JRResultSetDataSource(rsSrcTablesSummery));
			hm.put("MAP_TGT_SRC_EXTRACTSUMMERY_RS",new JRResultSetDataSource(rsTgtSrcExtractSummery));
			hm.put("MAP_TBLCOL_SUMMERY_RS", new JRResultSetDataSource(rsTblColSummery));
			// LICENSEDTO and the footer are fixed text fields for the template; the licensee name
			// comes from Authorizer.
			hm.put("LICENSEDTO",Authorizer.getCompanyName());
			hm.put("ANALYTIXFOOTER","\u00a9 2018 Example Software, Inc. All rights reserved");
			// IS_IGNORE_PAGINATION is a built-in JasperReports parameter; its value here is worked
			// out from the request.
			hm.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			
			// Prints the whole parameter map, after a localized label, to standard output before
			// filling.
			System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + hm);
			// Passing the Connection makes JasperReports run the template's own query on c; the
			// data sources in hm are read during this call, so none of them may be closed before
			// it returns.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, hm, c);
			return jasperPrint;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The outer Oracle result set is released by itself because its statement,
			// psTblColSummery, is released below together with the inner cursor result set.
			ADSConnectionPool.release(rsTblColOuterSummery);
			ADSConnectionPool.release(rsMapAssignSummery,psMapAssignSummery);
			ADSConnectionPool.release(rsMapDocSummery,psMapDocSummery);
			ADSConnectionPool.release(rsTgtSrcExtractSummery,psTgtSrcExtractSummery);
			ADSConnectionPool.release(rsMapProjSummery,psMapProjSummery);
			ADSConnectionPool.release(rsMapSpecSummery,psMapSpecSummery);
			ADSConnectionPool.release(rsSourcesSummery,psSourcesSummery);
			ADSConnectionPool.release(rsSrcTablesSummery,psSrcTablesSummery);
			ADSConnectionPool.release(rsTblColSummery,psTblColSummery);
			ADSConnectionPool.release(rsMapTestSummery,psMapTestSummery);
			// Every pair is released whether or not the fill succeeded; entries that were never
			// reached are still null.
			ADSConnectionPool.release(rsTargetSummery,psTargetSummery);
		}
	}

	/**
	 * Same steps as getJasperPrint, except that the id is taken from reportParameters and the
	 * parameter map is not printed; the request is still used for localized messages and the
	 * pagination flag.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportParameters reportParameters, HttpServletRequest request,
			ServletContext sc, Connection c) {
		String mappingId = reportParameters.mappingId;

		PreparedStatement psMapSpecSummery = null;
		PreparedStatement psMapProjSummery = null;
		PreparedStatement psMapAssignSummery = null;
		PreparedStatement psMapTestSummery = null;
		PreparedStatement psMapDocSummery = null;
		PreparedStatement psSourcesSummery = null;
		PreparedStatement psTargetSummery = null;
		PreparedStatement psSrcTablesSummery = null;
		PreparedStatement psTgtSrcExtractSummery = null;
		PreparedStatement psTblColSummery = null;

		ResultSet rsMapSpecSummery = null;
		ResultSet rsMapProjSummery = null;
		ResultSet rsMapAssignSummery = null;
		ResultSet rsMapTestSummery = null;
		ResultSet rsMapDocSummery = null;
		ResultSet rsSourcesSummery = null;
		ResultSet rsTargetSummery = null;
		ResultSet rsSrcTablesSummery = null;
		ResultSet rsTgtSrcExtractSummery = null;
		ResultSet rsTblColSummery = null;
		ResultSet rsTblColOuterSummery = null;

		// As in the request variant, an id of "0" becomes null before it is bound.
		if ((mappingId != null) && (mappingId.equals("0"))) {
			mappingId = null;
		}

		try {
			File file = new File(sc.getRealPath("/reports/" + jasperFileName));
			if (!file.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(file);

			// Get mapping spec summary
			psMapSpecSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mappingspecificationsummery"));
			psMapSpecSummery.setString(1, mappingId);
			rsMapSpecSummery = psMapSpecSummery.executeQuery();

			// Get Mapping Project Summery
			psMapProjSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mappingprojectsummery"));
			psMapProjSummery.setString(1, mappingId);
			rsMapProjSummery = psMapProjSummery.executeQuery();

			// Get Assignment Summery
			psMapAssignSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapasgnmentsummery"));
			psMapAssignSummery.setString(1, mappingId);
			rsMapAssignSummery = psMapAssignSummery.executeQuery();

			// Get Mapping Test Summery
			psMapTestSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.maptestingsummery"));
			psMapTestSummery.setString(1, mappingId);
			rsMapTestSummery = psMapTestSummery.executeQuery();

			// Get Mapping Doc Summery
			psMapDocSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapdocsummery"));
			psMapDocSummery.setString(1, mappingId);
			rsMapDocSummery = psMapDocSummery.executeQuery();

			// Get Source Summery
			psSourcesSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapreportsourcesummery"));
			psSourcesSummery.setString(1, mappingId);
			rsSourcesSummery = psSourcesSummery.executeQuery();

			// Get Target Summery
			psTargetSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapreporttargetsummery"));
			psTargetSummery.setString(1, mappingId);
			rsTargetSummery = psTargetSummery.executeQuery();
			
			//	Get Source tables summary
			psSrcTablesSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapsourcetablesummery"));
			psSrcTablesSummery.setString(1, mappingId);
			rsSrcTablesSummery = psSrcTablesSummery.executeQuery();

			//Get Source to Target Extract Summery
			psTgtSrcExtractSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapsrctgtextsummery"));
			psTgtSrcExtractSummery.setString(1, mappingId);
			rsTgtSrcExtractSummery = psTgtSrcExtractSummery.executeQuery();

			// Get Table Columns Summery
			psTblColSummery = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.maptblcolsummery"));
			psTblColSummery.setString(1, mappingId);
			// Same database split as the request variant: on Oracle the cursor from the last row
			// of the outer result set becomes the table-columns data.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				rsTblColOuterSummery = psTblColSummery.executeQuery();
				while (rsTblColOuterSummery.next()) {
					rsTblColSummery = (ResultSet) rsTblColOuterSummery.getObject(1);
				}
			} else {
				rsTblColSummery = psTblColSummery.executeQuery();
			}

			Map<String, Object> hm = new HashMap<String, Object>();
			hm.put("SUBREPORT_DIR", file.getParentFile() + "/");
			hm.put("MAPID", mappingId);
			hm.put("MAP_SPEC_SUMMERY_RS", new JRResultSetDataSource(rsMapSpecSummery));
			hm.put("MAP_PROJ_SUMMERY_RS",new JRResultSetDataSource(rsMapProjSummery));
			hm.put("MAP_ASSIGNMENT_SUMMERY_RS",new JRResultSetDataSource(rsMapAssignSummery));
			hm.put("MAP_TEST_SUMMERY_RS",new JRResultSetDataSource(rsMapTestSummery));
			hm.put("MAP_DOC_SUMMERY_RS", new JRResultSetDataSource(rsMapDocSummery));
			hm.put("MAP_SOURCE_SUMMERY_RS",new JRResultSetDataSource(rsSourcesSummery));
			hm.put("MAP_TARGET_SUMMERY_RS",new JRResultSetDataSource(rsTargetSummery));
			hm.put("MAP_SRCTABLES_SUMMERY_RS",new JRResultSetDataSource(rsSrcTablesSummery));
			hm.put("MAP_TGT_SRC_EXTRACTSUMMERY_RS",new JRResultSetDataSource(rsTgtSrcExtractSummery));
			hm.put("MAP_TBLCOL_SUMMERY_RS", new JRResultSetDataSource(rsTblColSummery));
			hm.put("LICENSEDTO",Authorizer.getCompanyName());
			hm.put("ANALYTIXFOOTER","\u00a9 2018 Example Software, Inc. All rights reserved");
			hm.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			// The fill runs against the connection, and all ten data sources are read during this
			// call.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, hm, c);
			return jasperPrint;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Releases the outer Oracle result set first, then every statement and result-set
			// pair, in the same order as the request variant.
			ADSConnectionPool.release(rsTblColOuterSummery);
			ADSConnectionPool.release(rsMapAssignSummery,psMapAssignSummery);
			ADSConnectionPool.release(rsMapDocSummery,psMapDocSummery);
			ADSConnectionPool.release(rsTgtSrcExtractSummery,psTgtSrcExtractSummery);
			ADSConnectionPool.release(rsMapProjSummery,psMapProjSummery);
			ADSConnectionPool.release(rsMapSpecSummery,psMapSpecSummery);
			ADSConnectionPool.release(rsSourcesSummery,psSourcesSummery);
			ADSConnectionPool.release(rsSrcTablesSummery,psSrcTablesSummery);
			ADSConnectionPool.release(rsTblColSummery,psTblColSummery);
			ADSConnectionPool.release(rsMapTestSummery,psMapTestSummery);
			ADSConnectionPool.release(rsTargetSummery,psTargetSummery);
		}
	}
}
