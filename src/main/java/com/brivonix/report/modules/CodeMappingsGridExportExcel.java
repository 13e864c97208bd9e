/*
 * Builds an Excel-bound Jasper report of the code mappings in one mapping, taken from the
 * mappingId and categoryId request parameters. Before any query runs, getJasperPrint loads the
 * mapping's details through CodesetMapHelper and reduces its status and publish flag to two 0/1
 * values. Those values choose between two queries, both bound to mappingId. The chosen result set
 * fills the report on the caller's connection, which stays open; only the statement and result set
 * are released. Unlike the codeset exports, no language label parameters are added.
 */
package com.brivonix.report.modules;

import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.report.helper.ReportModule;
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

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.ReportParameters;
import unnamed.SqlQueryLoader;

public class CodeMappingsGridExportExcel extends ReportModule {

	private static final Logger logger = Logger.getLogger(CodeMappingsGridExportExcel.class);
	/**
	 * Eager singleton created at class load; getInstance returns this shared copy.
	 */
	private static CodeMappingsGridExportExcel instance = new CodeMappingsGridExportExcel();
	
	public static CodeMappingsGridExportExcel getInstance() {
        return instance;
    }

    public CodeMappingsGridExportExcel() {
        this.reportName = "CODEMAPPINGSGRIDEXPORTEXCEL";
        this.reportFriendlyName = "CodeMappingsGrid_Export_Excel";
        this.downloadFileName = "CodeMappingsGrid_Export_Excel";
        this.jasperFileName = "CodeMappingsGridExportExcel.jasper";
    }

	@Override
	public String getOptionsPanel(HttpServletRequest req, String appPath) {
		return "";
	}

	@Override
	public JasperPrint getJasperPrint(HttpServletRequest req, ServletContext appPath, Connection dbConnection) {
		String mappingId = req.getParameter("mappingId");
		String categoryId = req.getParameter("categoryId");
		
		CodesetMapHelper codeMapHelper = new CodesetMapHelper();
		// Runs outside the try, so a missing or non-numeric categoryId throws
		// NumberFormatException to the caller instead of being logged and returning null.
		CodesetMapVO codeMapVO = codeMapHelper.getCodesetMapDetails(mappingId, Integer.parseInt(categoryId));
		
		// Only a status equal to Passive (ignoring case) gives 1, and any other status, null
		// included, gives 0. Likewise only a publish flag of Y gives 1. For example, status ACTIVE
		// with flag N takes the first query below, while the same status with flag y takes the
		// second.
		int status = "Passive".equalsIgnoreCase(codeMapVO.getStatus()) ? 1 : 0;
		int published = "Y".equalsIgnoreCase(codeMapVO.getPublishFlag()) ? 1 : 0;
		
		PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            File reportFile = new File(appPath.getRealPath("/reports/" + this.jasperFileName));
            if (!reportFile.exists()) {
            	// The existence check turns a missing layout into a localized error that the catch
            	// logs.
            	throw new JRRuntimeException(LanguageUtil.getLangProperty(req.getSession(false), "com.ads.mm.stb.file") + this.jasperFileName + LanguageUtil.getLangProperty(req.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            
            // Active, unpublished mappings use a different query than passive or published ones
            if (status == 0 && published == 0) {
            	pstmt = dbConnection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.reports.module.codemappingsgridexportexcel.sltcodemapwhrmid"));
            	// Fetches 1000 rows per round trip, since the fill reads every row.
            	pstmt.setFetchSize(1000);
    			pstmt.setString(1, mappingId);
    			rs = pstmt.executeQuery();
            } else {
            	// Reached by a passive mapping, a published mapping, or one that is both.
            	pstmt = dbConnection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.reports.module.codemappingsgridexportexcel.sltcodepassivemapwhrmid"));
    			pstmt.setFetchSize(1000);
    			pstmt.setString(1, mappingId);
    			rs = pstmt.executeQuery();
            }
            
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            params.put("LICENSEDTO", Authorizer.getCompanyName());
			params.put("ANALYTIXFOOTER", "\u00a9 2018 Example Corp. All rights reserved");
			// The pagination choice comes from the request through ReportModuleManager.
			params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(req));
            
            System.out.println(LanguageUtil.getLangProperty(req.getSession(false),"com.ads.mm.stb.alert.mapreppara") + params);
            // The fill reads rs while it is open, so releasing it waits for the finally block.
            JasperPrint jp = JasperFillManager.fillReport(jasperReport, params, new JRResultSetDataSource(rs));
            return jp;
        } catch (Exception e) {
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava(
					"Exception Occured while exporting Code Mappings to excel " + mappingId), e);
            // Failures are logged with the mapping id and returned as null rather than thrown.
            return null;
        } finally {
        	ADSConnectionPool.release(rs, pstmt);
        }
	}

	@Override
	public JasperPrint getJasperPrintReport(ReportParameters rptParams, HttpServletRequest req, ServletContext appPath,
			Connection dbConnection) {
		// This module only produces output through getJasperPrint.
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
