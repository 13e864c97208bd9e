/*
 * Builds the filled JasperReports print for a mapping summary report. It loads a compiled .jasper
 * file from the web app's /reports folder, runs a series of SQL queries fetched by key from
 * SqlQueryLoader, and passes the results to the report fill as parameters. Two entry points do the
 * same work: getJasperPrint reads the mapping id, subject id and language from the HTTP request
 * and session, while getJasperPrintReport reads them from a ReportParameters object. Most result
 * sets are wrapped as JRResultSetDataSource parameters. The subject notes and target table notes
 * are instead copied into plain string parameters, next to localized labels looked up per key.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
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

import unnamed.ReportParameters;
import unnamed.LanguageKeys;
import unnamed.SqlQueryLoader;

/**
 * Report module for the extended mapping summary; it keeps no per-request state, so one shared
 * instance can serve every call.
 */
public class MappingSummaryExtend
  extends ReportModule
{
  /**
   * Created eagerly when the class loads; the constructor is still public, so other instances can
   * also be made.
   */
  private static MappingSummaryExtend instance = new MappingSummaryExtend();

  public static MappingSummaryExtend getInstance()
  {
    return instance;
  }

  /**
   * Sets the identifiers held in inherited fields; jasperFileName is the one both builders use to
   * find the compiled report under /reports/.
   */
  public MappingSummaryExtend()
  {
    this.reportName = "REPORTMAPPINGSUMMARYEXTEND";
    this.reportFriendlyName = "Report_Mapping_Summary_Extend";
    this.downloadFileName = "Mapping_Report_Extend";
    this.jasperFileName = "MappingReportExtend.jasper";
  }

  /**
   * This report offers no option controls, so the panel markup is always the empty string.
   */
  @Override
  public String getOptionsPanel(HttpServletRequest request, String currentReport)
  {
    return "";
  }

  /**
   * Returns the filled print, or null if any step throws. The result sets wrapped as data sources
   * are read during the fill, so they are closed only in the finally block, after fillReport has
   * returned.
   */
  @Override
  public JasperPrint getJasperPrint(HttpServletRequest req, ServletContext servletcontext, Connection conn)
  {
    JasperReport jasperreport = null;
    // Both ids are read as raw strings and bound with setString; a missing request parameter gives
    // null.
    String mappingId = req.getParameter("mappingId");
    String stmId = req.getParameter("subjectId");
    // getSession(false) returns null when no session exists, and this line then throws
    // NullPointerException outside the try, so the caller must already hold a session.
    String lng = (String)req.getSession(false).getAttribute("languageBundle");
    if (lng == null) lng = ApplicationConstants.CONST_LANGUAGE_DEFAULT;

    java.sql.PreparedStatement mapSPECSummeryPs = null;
    java.sql.PreparedStatement mapSUBPROJSummeryPs = null;
    java.sql.PreparedStatement mapASGNSummeryPs = null;
    java.sql.PreparedStatement mapTESTSummeryPs = null;
    java.sql.PreparedStatement mapDOCSummeryPs = null;
    java.sql.PreparedStatement mapSRCFILESSummeryPs = null;
    java.sql.PreparedStatement mapTARGFILSESummeryPs = null;
    java.sql.PreparedStatement mapSRCTABLESSummeryPs = null;
    java.sql.PreparedStatement mapTargetSourceExtractSummeryPs = null;
    java.sql.PreparedStatement mapTBLCOLPs = null;
    java.sql.PreparedStatement stmPs = null;
    java.sql.PreparedStatement mapTargetTableNotes = null;

    java.sql.ResultSet mapSpecSummeryRs = null;
    java.sql.ResultSet mapSubProjSummeryRs = null;
    java.sql.ResultSet mapAsgnSummeryRs = null;
    java.sql.ResultSet mapTestSummeryRs = null;
    java.sql.ResultSet mapDocSummeryRs = null;
    java.sql.ResultSet mapSrcFileReportSummeryRs = null;
    java.sql.ResultSet mapTgtFileReportSummeryRs = null;
    java.sql.ResultSet mapSrcTabReportSummeryRs = null;
    java.sql.ResultSet mapTargetSourceExtractSummeryRs = null;
    java.sql.ResultSet mapTBLCOLRs = null;
    java.sql.ResultSet mapTBLCOLRef = null;
    java.sql.ResultSet stmRs = null;
    java.sql.ResultSet mapTargetTableNotesRs = null;

    Map stmParameters = new HashMap();

    // Takes the part of the bundle name before the first underscore, so "en_US" gives "en". A
    // bundle with no underscore makes indexOf return -1, and substring(0, -1) throws
    // StringIndexOutOfBoundsException before the try, so that exception leaves the method.
    String languageCode = lng.substring(0, lng.indexOf("_"));
    // A mapping id of "0" is treated as no mapping; null is then bound in every mapping query and
    // put under MAPID.
    if ((mappingId != null) && (mappingId.equals("0"))) {
      mappingId = null;
    }

    try
    {
      // Resolves the compiled report inside the deployed web app; if it is absent, the thrown
      // JRRuntimeException carries a localized message and is caught below, so the method returns
      // null.
      File reportFile = new File(servletcontext.getRealPath("/reports/" + this.jasperFileName));
      if (!reportFile.exists()) {
        throw new JRRuntimeException(LanguageUtil.getLangProperty(req.getSession(false), "com.ads.mm.stb.file") + this.jasperFileName + LanguageUtil.getLangProperty(req.getSession(false), "com.ads.mm.stb.notfound"));
      }
      // The file is already compiled, so it is only deserialized here and no report compilation
      // takes place.
      jasperreport = (JasperReport)JRLoader.loadObject(reportFile);

      // Each SQL text is fetched by key and bound to the mapping id as its only parameter; the
      // result set stays open for the report.
      String mapSpecSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mappingspecificationsummery");
      mapSPECSummeryPs = conn.prepareStatement(mapSpecSummery);
      mapSPECSummeryPs.setString(1, mappingId);
      mapSpecSummeryRs = mapSPECSummeryPs.executeQuery();
      String mapSubProjSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mappingprojectsummery");
      mapSUBPROJSummeryPs = conn.prepareStatement(mapSubProjSummery);
      mapSUBPROJSummeryPs.setString(1, mappingId);
      mapSubProjSummeryRs = mapSUBPROJSummeryPs.executeQuery();

      String stmSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mappingsubjectnotessummary");
      stmPs = conn.prepareStatement(stmSummery);
      stmPs.setString(1, stmId);
      stmRs = stmPs.executeQuery();
      // Each row overwrites the same six keys, so with several rows the last row's values remain,
      // and with no rows none of these keys is put.
      while (stmRs.next()) {
        stmParameters.put("USER_FIELD1_VALUE", stmRs.getString("USER_FIELD1_VALUE"));
        stmParameters.put("USER_FIELD2_VALUE", stmRs.getString("USER_FIELD2_VALUE"));
        stmParameters.put("USER_FIELD3_VALUE", stmRs.getString("USER_FIELD3_VALUE"));
        stmParameters.put("USER_FIELD4_VALUE", stmRs.getString("USER_FIELD4_VALUE"));
        stmParameters.put("USER_FIELD5_VALUE", stmRs.getString("USER_FIELD5_VALUE"));
        stmParameters.put("USER_FIELD6_VALUE", stmRs.getString("USER_FIELD6_VALUE"));
      }

      // The values are already copied into the map, so this statement can be freed before the rest
      // run.
      ADSConnectionPool.release(stmRs, stmPs);

      // Adds one localized label per key. Every key must have an entry in the property map;
      // otherwise langValues is null, the get throws NullPointerException, and the method returns
      // null. A key with no text for lng is put with a null value.
      List<String> langKeys = LanguageKeys.getLanguageKeys();
      HashMap propKeyValues = LanguageUtil.getAllLanguageProperties();
      for (String key : langKeys) {
        HashMap langValues = (HashMap)propKeyValues.get(key);
        stmParameters.put(key, langValues.get(lng));
      }

      String mapASGNSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapasgnmentsummery");
      mapASGNSummeryPs = conn.prepareStatement(mapASGNSummery);
      mapASGNSummeryPs.setString(1, mappingId);
      mapAsgnSummeryRs = mapASGNSummeryPs.executeQuery();

      String mapTESTSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.maptestingsummery");
      mapTESTSummeryPs = conn.prepareStatement(mapTESTSummery);
      mapTESTSummeryPs.setString(1, mappingId);
      mapTestSummeryRs = mapTESTSummeryPs.executeQuery();

      String mapDOCSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapdocsummery");
      mapDOCSummeryPs = conn.prepareStatement(mapDOCSummery);
      mapDOCSummeryPs.setString(1, mappingId);
      mapDocSummeryRs = mapDOCSummeryPs.executeQuery();

      String mapSRCFILESSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapreportsourcesummery");
      mapSRCFILESSummeryPs = conn.prepareStatement(mapSRCFILESSummery);
      mapSRCFILESSummeryPs.setString(1, mappingId);
      mapSrcFileReportSummeryRs = mapSRCFILESSummeryPs.executeQuery();

      String mapTARGFILSESummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapreporttargetsummery");
      mapTARGFILSESummeryPs = conn.prepareStatement(mapTARGFILSESummery);
      mapTARGFILSESummeryPs.setString(1, mappingId);
      mapTgtFileReportSummeryRs = mapTARGFILSESummeryPs.executeQuery();

      String mapSRCTABLESSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapsourcetablesummery");
      mapSRCTABLESSummeryPs = conn.prepareStatement(mapSRCTABLESSummery);
      mapSRCTABLESSummeryPs.setString(1, mappingId);
      mapSrcTabReportSummeryRs = mapSRCTABLESSummeryPs.executeQuery();

      String mapTargetSourceSummeryExtract = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapsrctgtextsummery");
      mapTargetSourceExtractSummeryPs = conn.prepareStatement(mapTargetSourceSummeryExtract);
      mapTargetSourceExtractSummeryPs.setString(1, mappingId);
      mapTargetSourceExtractSummeryRs = mapTargetSourceExtractSummeryPs.executeQuery();

      String mapTargetTableNotesQuery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.maptgttablenotes");
      mapTargetTableNotes = conn.prepareStatement(mapTargetTableNotesQuery);
      mapTargetTableNotes.setString(1, mappingId);
      mapTargetTableNotesRs = mapTargetTableNotes.executeQuery();
      // Same pattern as the subject notes: one set of five keys, taken from the last row if there
      // are several, and absent if there are none.
      while (mapTargetTableNotesRs.next()) {
        stmParameters.put("USER_DEFINED_FIELD1", mapTargetTableNotesRs.getString("USER_DEFINED_FIELD1"));
        stmParameters.put("USER_DEFINED_FIELD2", mapTargetTableNotesRs.getString("USER_DEFINED_FIELD2"));
        stmParameters.put("USER_DEFINED_FIELD3", mapTargetTableNotesRs.getString("USER_DEFINED_FIELD3"));
        stmParameters.put("USER_DEFINED_FIELD4", mapTargetTableNotesRs.getString("USER_DEFINED_FIELD4"));
        stmParameters.put("USER_DEFINED_FIELD5", mapTargetTableNotesRs.getString("USER_DEFINED_FIELD5"));
      }

      ADSConnectionPool.release(mapTargetTableNotesRs, mapTargetTableNotes);


      // The target table labels follow the same lookup rule as the labels above and reuse the
      // property map fetched there.
      List<String> tgtTableKeys = LanguageKeys.getTargetTableKeys();
      for (String key : tgtTableKeys) {
        HashMap langValues = (HashMap)propKeyValues.get(key);
        stmParameters.put(key, langValues.get(lng));
      }

      String mapTBLCOLSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.maptblcolsummery");
      mapTBLCOLPs = conn.prepareStatement(mapTBLCOLSummery);
      mapTBLCOLPs.setString(1, mappingId);
      // The database type decides how the table and column rows arrive. On Oracle the outer result
      // set carries a cursor in column 1, and the loop keeps the cursor from the last outer row.
      // On other databases the query returns the rows directly and mapTBLCOLRef stays null.
      if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
        // on Oracle the rows come back as a ref cursor in the first column
        mapTBLCOLRef = mapTBLCOLPs.executeQuery();
        while (mapTBLCOLRef.next()) {
          mapTBLCOLRs = (java.sql.ResultSet)mapTBLCOLRef.getObject(1);
        }
      } else {
        mapTBLCOLRs = mapTBLCOLPs.executeQuery();
      }


      // Parameter names must match those declared in the compiled report, which reads its data
      // sources and labels by these keys.
      Map parameters = new HashMap();

      String licensedTo = Authorizer.getCompanyName();

      String intergratedBy = "\u00a9 2018 Acme Corp. All rights reserved";
      // Gives subreports a folder path ending in a slash, for example ".../reports/", so a report
      // can join it with a subreport file name.
      parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
      parameters.put("MAPID", mappingId);
      // Each JRResultSetDataSource reads its result set lazily during the fill, which is why none
      // of these sets may be closed before fillReport.
      parameters.put("MAP_SPEC_SUMMERY_RS", new JRResultSetDataSource(mapSpecSummeryRs));
      parameters.put("MAP_PROJ_SUMMERY_RS", new JRResultSetDataSource(mapSubProjSummeryRs));
      parameters.put("MAP_ASSIGNMENT_SUMMERY_RS", new JRResultSetDataSource(mapAsgnSummeryRs));
      parameters.put("MAP_TEST_SUMMERY_RS", new JRResultSetDataSource(mapTestSummeryRs));
      parameters.put("MAP_DOC_SUMMERY_RS", new JRResultSetDataSource(mapDocSummeryRs));
      parameters.put("MAP_SOURCE_SUMMERY_RS", new JRResultSetDataSource(mapSrcFileReportSummeryRs));
      parameters.put("MAP_TARGET_SUMMERY_RS", new JRResultSetDataSource(mapTgtFileReportSummeryRs));
      parameters.put("MAP_SRCTABLES_SUMMERY_RS", new JRResultSetDataSource(mapSrcTabReportSummeryRs));
      parameters.put("MAP_TGT_SRC_EXTRACTSUMMERY_RS", new JRResultSetDataSource(mapTargetSourceExtractSummeryRs));
      // Copies the note values and labels. Keys put after this line, such as LICENSEDTO, replace
      // any entry with the same name from stmParameters.
      parameters.putAll(stmParameters);
      parameters.put("MAP_TBLCOL_SUMMERY_RS", new JRResultSetDataSource(mapTBLCOLRs));
      parameters.put("LICENSEDTO", licensedTo);
      parameters.put("ANALYTIXFOOTER", intergratedBy);
      // The pagination flag is read from the request by ReportModuleManager, so this module does
      // not parse it itself.
      parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(req));
      // Prints a localized prefix and the whole parameter map to standard output; the map's
      // contents include the data source objects.
      System.out.println(LanguageUtil.getLangProperty(req.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
      // Passing the connection lets the main report run its own query on it, alongside the data
      // sources above.
      JasperPrint jasperprint = JasperFillManager.fillReport(jasperreport, parameters, conn);
      return jasperprint;
    }
    catch (Exception ex) {
      // Any failure, SQL or report, is only printed here; control then runs the finally block and
      // reaches the return null below.
      ex.printStackTrace();
    }
    finally {
      // mapTBLCOLRef is the outer Oracle result set and has no statement of its own to release
      // here; on other databases it is null.
      ADSConnectionPool.release(mapTBLCOLRef);
      ADSConnectionPool.release(mapAsgnSummeryRs, mapASGNSummeryPs);
      ADSConnectionPool.release(mapDocSummeryRs, mapDOCSummeryPs);
      ADSConnectionPool.release(mapTargetSourceExtractSummeryRs, mapTargetSourceExtractSummeryPs);
      ADSConnectionPool.release(mapSubProjSummeryRs, mapSUBPROJSummeryPs);
      ADSConnectionPool.release(mapSpecSummeryRs, mapSPECSummeryPs);
      ADSConnectionPool.release(mapSrcFileReportSummeryRs, mapSRCFILESSummeryPs);
      ADSConnectionPool.release(mapSrcTabReportSummeryRs, mapSRCTABLESSummeryPs);
      ADSConnectionPool.release(mapTBLCOLRs, mapTBLCOLPs);
      ADSConnectionPool.release(mapTestSummeryRs, mapTESTSummeryPs);
      ADSConnectionPool.release(mapTgtFileReportSummeryRs, mapTARGFILSESummeryPs);
      ADSConnectionPool.release(stmRs, stmPs);
      ADSConnectionPool.release(mapTargetTableNotesRs, mapTargetTableNotes);
    }
    // Reached only after an exception, because the try returns on success.
    return null;
  }

  /**
   * Same report as getJasperPrint, but the ids and language come from ReportParameters. The
   * request is still used for the localized file-not-found message and the pagination flag, and
   * this variant does not print the parameter map.
   */
  @Override
  public JasperPrint getJasperPrintReport(ReportParameters rp, HttpServletRequest req, ServletContext servletcontext, Connection conn)
  {
    JasperReport jasperreport = null;

    // Fetched before the try, so a failure here is not caught and leaves the method instead of
    // producing null.
    HashMap propKeyValues = LanguageUtil.getAllLanguageProperties();

    // The default language applies only to lng; the languageCode line below reads
    // rp.languageBundle directly and gets no default.
    String lng = rp.languageBundle;
    if (lng == null) lng = ApplicationConstants.CONST_LANGUAGE_DEFAULT;

    // Here the identifiers come from the ReportParameters object instead of request parameters.
    // The language for labels comes from the same object.
    String mappingId = rp.mappingId;

    String stmId = rp.subjectId;

    java.sql.PreparedStatement mapSPECSummeryPs = null;
    java.sql.PreparedStatement mapSUBPROJSummeryPs = null;
    java.sql.PreparedStatement mapASGNSummeryPs = null;
    java.sql.PreparedStatement mapTESTSummeryPs = null;
    java.sql.PreparedStatement mapDOCSummeryPs = null;
    java.sql.PreparedStatement mapSRCFILESSummeryPs = null;
    java.sql.PreparedStatement mapTARGFILESSummeryPs = null;
    java.sql.PreparedStatement mapSRCTABLESSummeryPs = null;
    java.sql.PreparedStatement mapTargetSourceExtractSummeryPs = null;
    java.sql.PreparedStatement mapTBLCOLPs = null;
    java.sql.PreparedStatement stmPs = null;
    java.sql.PreparedStatement mapTargetTableNotes = null;

    java.sql.ResultSet mapSpecSummeryRs = null;
    java.sql.ResultSet mapSubProjSummeryRs = null;
    java.sql.ResultSet mapAsgnSummeryRs = null;
    java.sql.ResultSet mapTestSummeryRs = null;
    java.sql.ResultSet mapDocSummeryRs = null;
    java.sql.ResultSet mapSrcFileReportSummeryRs = null;
    java.sql.ResultSet mapTgtFileReportSummeryRs = null;
    java.sql.ResultSet mapSrcTabReportSummeryRs = null;
    java.sql.ResultSet mapTargetSourceExtractSummeryRs = null;
    java.sql.ResultSet mapTBLCOLRs = null;
    java.sql.ResultSet mapTBLCOLRef = null;
    java.sql.ResultSet stmRs = null;
    java.sql.ResultSet mapTargetTableNotesRs = null;

    Map stmParameters = new HashMap();

    // languageCode is taken from rp.languageBundle, the same bundle as lng above. A bundle
    // without an underscore throws here, outside the
    // try.
    String languageCode = rp.languageBundle.substring(0, rp.languageBundle.indexOf("_"));
    // As in getJasperPrint, "0" means no mapping and becomes null for every query.
    if ((mappingId != null) && (mappingId.equals("0")))
      mappingId = null;
    try {
      // The report file is looked up exactly as in getJasperPrint, relative to the servlet
      // context.
      File reportFile = new File(servletcontext.getRealPath("/reports/" + this.jasperFileName));
      if (!reportFile.exists()) {
        throw new JRRuntimeException(LanguageUtil.getLangProperty(req.getSession(false), "com.ads.mm.stb.file") + this.jasperFileName + LanguageUtil.getLangProperty(req.getSession(false), "com.ads.mm.stb.notfound"));
      }
      jasperreport = (JasperReport)JRLoader.loadObject(reportFile);

      String mapSpecSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mappingspecificationsummery");
      mapSPECSummeryPs = conn.prepareStatement(mapSpecSummery);
      mapSPECSummeryPs.setString(1, mappingId);
      mapSpecSummeryRs = mapSPECSummeryPs.executeQuery();
      String mapSubProjSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mappingprojectsummery");
      mapSUBPROJSummeryPs = conn.prepareStatement(mapSubProjSummery);
      mapSUBPROJSummeryPs.setString(1, mappingId);
      mapSubProjSummeryRs = mapSUBPROJSummeryPs.executeQuery();

      String stmSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mappingsubjectnotessummary");
      // This statement and its result set are released by the call below and again in the
      // finally block.
      stmPs = conn.prepareStatement(stmSummery);
      stmPs.setString(1, stmId);
      stmRs = stmPs.executeQuery();
      while (stmRs.next()) {
        stmParameters.put("USER_FIELD1_VALUE", stmRs.getString("USER_FIELD1_VALUE"));
        stmParameters.put("USER_FIELD2_VALUE", stmRs.getString("USER_FIELD2_VALUE"));
        stmParameters.put("USER_FIELD3_VALUE", stmRs.getString("USER_FIELD3_VALUE"));
        stmParameters.put("USER_FIELD4_VALUE", stmRs.getString("USER_FIELD4_VALUE"));
        stmParameters.put("USER_FIELD5_VALUE", stmRs.getString("USER_FIELD5_VALUE"));
        stmParameters.put("USER_FIELD6_VALUE", stmRs.getString("USER_FIELD6_VALUE"));
      }

      ADSConnectionPool.release(stmRs, stmPs);

      // Each key needs an entry in propKeyValues, or the NullPointerException is caught and null
      // is returned.
      List<String> langKeys = LanguageKeys.getLanguageKeys();
      for (String key : langKeys) {
        HashMap langValues = (HashMap)propKeyValues.get(key);
        stmParameters.put(key, langValues.get(lng));
      }

      String mapASGNSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapasgnmentsummery");
      mapASGNSummeryPs = conn.prepareStatement(mapASGNSummery);
      mapASGNSummeryPs.setString(1, mappingId);
      mapAsgnSummeryRs = mapASGNSummeryPs.executeQuery();

      String mapTESTSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.maptestingsummery");
      mapTESTSummeryPs = conn.prepareStatement(mapTESTSummery);
      mapTESTSummeryPs.setString(1, mappingId);
      mapTestSummeryRs = mapTESTSummeryPs.executeQuery();

      String mapDOCSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapdocsummery");
      mapDOCSummeryPs = conn.prepareStatement(mapDOCSummery);
      mapDOCSummeryPs.setString(1, mappingId);
      mapDocSummeryRs = mapDOCSummeryPs.executeQuery();

      String mapSRCFILESSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapreportsourcesummery");
      mapSRCFILESSummeryPs = conn.prepareStatement(mapSRCFILESSummery);
      mapSRCFILESSummeryPs.setString(1, mappingId);
      mapSrcFileReportSummeryRs = mapSRCFILESSummeryPs.executeQuery();

      String mapTARGFILSESummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapreporttargetsummery");
      mapTARGFILESSummeryPs = conn.prepareStatement(mapTARGFILSESummery);
      mapTARGFILESSummeryPs.setString(1, mappingId);
      mapTgtFileReportSummeryRs = mapTARGFILESSummeryPs.executeQuery();

      String mapSRCTABLESSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapsourcetablesummery");
      mapSRCTABLESSummeryPs = conn.prepareStatement(mapSRCTABLESSummery);
      mapSRCTABLESSummeryPs.setString(1, mappingId);
      mapSrcTabReportSummeryRs = mapSRCTABLESSummeryPs.executeQuery();

      String mapTargetSourceSummeryExtract = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.mapsrctgtextsummery");
      mapTargetSourceExtractSummeryPs = conn.prepareStatement(mapTargetSourceSummeryExtract);
      mapTargetSourceExtractSummeryPs.setString(1, mappingId);
      mapTargetSourceExtractSummeryRs = mapTargetSourceExtractSummeryPs.executeQuery();

      String mapTargetTableNotesQuery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.maptgttablenotes");
      // As with the subject notes, the release just after the loop frees these, and the finally
      // block releases them again. Several rows leave the last row's values.
      mapTargetTableNotes = conn.prepareStatement(mapTargetTableNotesQuery);
      mapTargetTableNotes.setString(1, mappingId);
      mapTargetTableNotesRs = mapTargetTableNotes.executeQuery();
      while (mapTargetTableNotesRs.next()) {
        stmParameters.put("USER_DEFINED_FIELD1", mapTargetTableNotesRs.getString("USER_DEFINED_FIELD1"));
        stmParameters.put("USER_DEFINED_FIELD2", mapTargetTableNotesRs.getString("USER_DEFINED_FIELD2"));
        stmParameters.put("USER_DEFINED_FIELD3", mapTargetTableNotesRs.getString("USER_DEFINED_FIELD3"));
        stmParameters.put("USER_DEFINED_FIELD4", mapTargetTableNotesRs.getString("USER_DEFINED_FIELD4"));
        stmParameters.put("USER_DEFINED_FIELD5", mapTargetTableNotesRs.getString("USER_DEFINED_FIELD5"));
      }

      ADSConnectionPool.release(mapTargetTableNotesRs, mapTargetTableNotes);

      // Uses the same lookup rule, against the map fetched before the try.
      List<String> tgtTableKeys = LanguageKeys.getTargetTableKeys();
      for (String key : tgtTableKeys) {
        HashMap langValues = (HashMap)propKeyValues.get(key);
        stmParameters.put(key, langValues.get(lng));
      }

      String mapTBLCOLSummery = SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingsummery.maptblcolsummery");
      mapTBLCOLPs = conn.prepareStatement(mapTBLCOLSummery);
      mapTBLCOLPs.setString(1, mappingId);
      // The rule is the same as in getJasperPrint: on Oracle the last outer row's cursor in column
      // 1 is used; on other databases the rows come back directly.
      if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
        // on Oracle the rows come back as a ref cursor in the first column
        mapTBLCOLRef = mapTBLCOLPs.executeQuery();
        while (mapTBLCOLRef.next()) {
          mapTBLCOLRs = (java.sql.ResultSet)mapTBLCOLRef.getObject(1);
        }
      } else {
        mapTBLCOLRs = mapTBLCOLPs.executeQuery();
      }


      Map parameters = new HashMap();

      String intergratedBy = "\u00a9 2018 Acme Corp. All rights reserved";
      parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
      parameters.put("MAPID", mappingId);
      parameters.put("MAP_SPEC_SUMMERY_RS", new JRResultSetDataSource(mapSpecSummeryRs));
      parameters.put("MAP_PROJ_SUMMERY_RS", new JRResultSetDataSource(mapSubProjSummeryRs));
      parameters.put("MAP_ASSIGNMENT_SUMMERY_RS", new JRResultSetDataSource(mapAsgnSummeryRs));
      parameters.put("MAP_TEST_SUMMERY_RS", new JRResultSetDataSource(mapTestSummeryRs));
      parameters.put("MAP_DOC_SUMMERY_RS", new JRResultSetDataSource(mapDocSummeryRs));
      parameters.put("MAP_SOURCE_SUMMERY_RS", new JRResultSetDataSource(mapSrcFileReportSummeryRs));
      parameters.put("MAP_TARGET_SUMMERY_RS", new JRResultSetDataSource(mapTgtFileReportSummeryRs));
      parameters.put("MAP_SRCTABLES_SUMMERY_RS", new JRResultSetDataSource(mapSrcTabReportSummeryRs));
      parameters.put("MAP_TGT_SRC_EXTRACTSUMMERY_RS", new JRResultSetDataSource(mapTargetSourceExtractSummeryRs));
      // Here this entry is put before the putAll, so unlike getJasperPrint a same-named key in
      // stmParameters would replace it.
      parameters.put("MAP_TBLCOL_SUMMERY_RS", new JRResultSetDataSource(mapTBLCOLRs));
      parameters.putAll(stmParameters);
      // The licensee name is fetched at fill time rather than held in a local, with the same
      // result as getJasperPrint.
      parameters.put("LICENSEDTO", Authorizer.getCompanyName());
      parameters.put("ANALYTIXFOOTER", intergratedBy);
      parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(req));
      // The fill reads every wrapped result set, so all of them must still be open at this call.
      JasperPrint jasperprint = JasperFillManager.fillReport(jasperreport, parameters, conn);
      return jasperprint;
    }
    catch (Exception ex) {
      // As in getJasperPrint, the trace is printed and control falls through to return null.
      ex.printStackTrace();
    }
    finally {
      // The finally block releases every statement and result set opened above, whether or not the
      // fill succeeded.
      ADSConnectionPool.release(mapTBLCOLRef);
      ADSConnectionPool.release(mapAsgnSummeryRs, mapASGNSummeryPs);
      ADSConnectionPool.release(mapDocSummeryRs, mapDOCSummeryPs);
      ADSConnectionPool.release(mapTargetSourceExtractSummeryRs, mapTargetSourceExtractSummeryPs);
      ADSConnectionPool.release(mapSubProjSummeryRs, mapSUBPROJSummeryPs);
      ADSConnectionPool.release(mapSpecSummeryRs, mapSPECSummeryPs);
      ADSConnectionPool.release(mapSrcFileReportSummeryRs, mapSRCFILESSummeryPs);
      ADSConnectionPool.release(mapSrcTabReportSummeryRs, mapSRCTABLESSummeryPs);
      ADSConnectionPool.release(mapTBLCOLRs, mapTBLCOLPs);
      ADSConnectionPool.release(mapTestSummeryRs, mapTESTSummeryPs);
      ADSConnectionPool.release(mapTgtFileReportSummeryRs, mapTARGFILESSummeryPs);
      ADSConnectionPool.release(stmRs, stmPs);
      ADSConnectionPool.release(mapTargetTableNotesRs, mapTargetTableNotes);
    }
    // Reached only when the try threw, so a null result means the report could not be built.
    return null;
  }
}
