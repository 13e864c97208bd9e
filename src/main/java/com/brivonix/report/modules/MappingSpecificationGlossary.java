/*
 * Builds a JasperReports print of one mapping's specification glossary. The two entry points run
 * the same flow: one reads the mapping id from the HTTP request and the other from a
 * ReportParameters object. Each entry point turns an id of "0" into null, loads the compiled
 * template from the web app's /reports folder and runs two prepared queries. It then fills the
 * report with the main query's rows as the report data source and the business-rule glossary rows
 * as a parameter data source. Statements and result sets are released in a finally block only
 * after the fill has read them, and any exception is printed and turned into a null return.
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

public class MappingSpecificationGlossary extends ReportModule {
	/**
	 * Eagerly created shared instance returned by getInstance; the constructor is public as well,
	 * so further instances can still be created.
	 */
	private static MappingSpecificationGlossary _instance = new MappingSpecificationGlossary();

	public static MappingSpecificationGlossary getInstance() {
		return _instance;
	}

	/**
	 * Sets the inherited identity fields that ReportModule callers use; jasperFileName must name a
	 * file under /reports or both fill methods fail, and DOC export is switched off through the
	 * inherited setter.
	 */
	public MappingSpecificationGlossary() {
		reportName = "REPORTMAPPINGSPECGLOSSARY";
		reportFriendlyName = "Report_Mapping_Specification_Glossary";
		downloadFileName = "Mapping_Specification_Glossary";
		jasperFileName = "MappingSpecificationsGlossary.jasper";
		setExportableDOC(false);
	}

	/**
	 * This report has no extra options, so an empty panel is returned for any report name.
	 */
	@Override
	public String getOptionsPanel(HttpServletRequest request, String reportName) {
		return "";
	}

	/**
	 * mappingId comes from the request parameter; when the parameter is absent it stays null, and
	 * "0" is also mapped to null, so in both cases null is bound to every placeholder below.
	 */
	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext sc, Connection c) {
		String mappingId = request.getParameter("mappingId");

		PreparedStatement psMapSpecGlossary = null;
		PreparedStatement psBRGlossary = null;

		ResultSet rsMapSpecGlossary = null;
		ResultSet rsBRGlossary = null;

		if ((mappingId != null) && (mappingId.equals("0"))) {
			mappingId = null;
		}
		
		try {
			// getRealPath resolves the template inside the deployed web app; the not-found message
			// joins two localized fragments around the file name, and the exception is caught
			// below, so the caller only ever sees null.
			File file = new File(sc.getRealPath("/reports/" + jasperFileName));
			if (!file.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(file);

			// Get map spec glossary
			psMapSpecGlossary = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingspecwithglossary.mapspecglossary"));
			psMapSpecGlossary.setString(1, mappingId);
			
			rsMapSpecGlossary = psMapSpecGlossary.executeQuery();
			
			// Get BR Glossary
			psBRGlossary = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingspecwithglossary.brglossary"));
			psBRGlossary.setString(1, mappingId);
			// The glossary query takes the same id at both of its placeholders.
			psBRGlossary.setString(2, mappingId);
			rsBRGlossary = psBRGlossary.executeQuery();
			
			Map<String, Object> hm = new HashMap<String, Object>();
			// A trailing slash is added so the template can append subreport file names directly
			// to SUBREPORT_DIR.
			hm.put("SUBREPORT_DIR", file.getParentFile() + "/");
			hm.put("MAPID", mappingId);
			// Wraps the still-open glossary result set; it has to stay open until fillReport has
			// read it, which is why it is only released in the finally block.
			hm.put("BR_GLOSSARY_RS", new JRResultSetDataSource(rsBRGlossary));
			hm.put("LICENSEDTO",Authorizer.getCompanyName());
			hm.put("ANALYTIXFOOTER","\u00a9 2018 Example Software, Inc. All rights reserved");
			hm.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			
			// Prints the whole parameter map, after a localized label, to standard output.
			System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + hm);

			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, hm, new JRResultSetDataSource(rsMapSpecGlossary));
			return jasperPrint;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on success and failure alike, so any statement or result set not reached yet is
			// still null when it is released.
			ADSConnectionPool.release(rsMapSpecGlossary, psMapSpecGlossary);
			ADSConnectionPool.release(rsBRGlossary, psBRGlossary);
		}
	}

	/**
	 * Same steps as getJasperPrint, except that the id comes from reportParameters and the
	 * parameter map is not printed; the request is still used for localized messages and the
	 * pagination flag.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportParameters reportParameters, HttpServletRequest request, ServletContext sc,
			Connection c) {

		PreparedStatement psMapSpecGlossary = null;
		PreparedStatement psBRGlossary = null;

		ResultSet rsMapSpecGlossary = null;
		ResultSet rsBRGlossary = null;
		String mappingId = reportParameters.mappingId;
		if ((mappingId != null) && (mappingId.equals("0"))) {
			mappingId = null;
		}
		
		try {
			File file = new File(sc.getRealPath("/reports/" + jasperFileName));
			if (!file.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(file);

			// Get map spec glossary
			psMapSpecGlossary = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingspecwithglossary.mapspecglossary"));
			psMapSpecGlossary.setString(1, mappingId);
			
			rsMapSpecGlossary = psMapSpecGlossary.executeQuery();
			
			// Get BR Glossary
			psBRGlossary = c.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingspecwithglossary.brglossary")); 
			psBRGlossary.setString(1, mappingId);
			psBRGlossary.setString(2, mappingId);
			rsBRGlossary = psBRGlossary.executeQuery();
			
			Map<String, Object> hm = new HashMap<String, Object>();
			hm.put("SUBREPORT_DIR", file.getParentFile() + "/");
			hm.put("MAPID", mappingId);
			hm.put("BR_GLOSSARY_RS", new JRResultSetDataSource(rsBRGlossary));
			hm.put("LICENSEDTO",Authorizer.getCompanyName());
			hm.put("ANALYTIXFOOTER","\u00a9 2018 Example Software, Inc. All rights reserved");
			hm.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, hm, new JRResultSetDataSource(rsMapSpecGlossary));
			return jasperPrint;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			ADSConnectionPool.release(rsMapSpecGlossary, psMapSpecGlossary);
			ADSConnectionPool.release(rsBRGlossary, psBRGlossary);
		}
	}
}
