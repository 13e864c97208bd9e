/*
 * Serves report downloads. Each public dispatch method names one report module singleton and hands
 * off to a single shared routine, exportReport. That routine first checks the HTTP session for a
 * logged-in user and finds the module by name. It then borrows a pooled database connection and
 * has the module fill a JasperPrint. Finally it picks a JasperReports exporter from the reportType
 * request parameter and writes the result to the response as an attachment. The connection stays
 * checked out from the fill through the export, and the filled JasperPrint is also left in the
 * session for later requests.
 */
package com.brivonix.report.servlet;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.report.modules.CategoryLevelCodesetsExportExcel;
import com.brivonix.report.modules.CategorySubCatExportExcel;
import com.brivonix.report.modules.CodeMappingsGridExportExcel;
import com.brivonix.report.modules.CodeValuesExportExcel;
import com.brivonix.report.modules.CodemapComparision;
import com.brivonix.report.modules.CodesetComparision;
import com.brivonix.report.modules.CodesetManagerExportAllExcel;
import com.brivonix.report.modules.ColumnGapAnalysis;
import com.brivonix.report.modules.ConsolidatedImpactAnalysis;
import com.brivonix.report.modules.ConsolidatedImpactAnalysisTable;
import com.brivonix.report.modules.DataProfilingPatternSummary;
import com.brivonix.report.modules.DataProfilingSummary;
import com.brivonix.report.modules.ImpactAnalysis;
import com.brivonix.report.modules.IntegrationStatus;
import com.brivonix.report.modules.MappingComparision;
import com.brivonix.report.modules.MappingPublishHistory;
import com.brivonix.report.modules.MappingSpecificationGlossary;
import com.brivonix.report.modules.MappingSummary;
import com.brivonix.report.modules.MappingSummaryExtend;
import com.brivonix.report.modules.MappingTestingStatus;
import com.brivonix.report.modules.MappingValidation;
import com.brivonix.report.modules.MetadataDownloadTemplate;
import com.brivonix.report.modules.ProActiveImpactAnalysis;
import com.brivonix.report.modules.ProjectDetailedSummary;
import com.brivonix.report.modules.RDMValidationRulesExportExcel;
import com.brivonix.report.modules.ReferenceTableComparision;
import com.brivonix.report.modules.ReleasePlan;
import com.brivonix.report.modules.ReportModuleManager;
import com.brivonix.report.modules.ResourceActivity;
import com.brivonix.report.modules.SystemDataDictionary;
import com.brivonix.report.modules.SystemInfoGroup;
import com.brivonix.report.modules.TableGapAnalysis;
import com.brivonix.report.modules.TestcaseSpecification;
import com.brivonix.report.modules.TestcaseSpecificationSummary;
import com.brivonix.report.modules.TestcaseStatus;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleHtmlReportConfiguration;
import net.sf.jasperreports.web.util.WebHtmlResourceHandler;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * This is a Struts DispatchAction, so each public method is a dispatch target. Each one passes its
 * report module singleton's name to exportReport, which means a new report needs both a method
 * here and a module registered under that name.
 */
public class ReportDownloader extends DispatchAction {

  /**
   * A module name is passed here, so the objectName plus attribute fallback in exportReport is
   * used only when that name is null.
   */
  public ActionForward downloadReportIntegrationStatus(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, IntegrationStatus.getInstance().getReportName());
  }

  public ActionForward downloadReportMappingTestingStatus(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, MappingTestingStatus.getInstance().getReportName());
  }

  public ActionForward downloadReportProActiveImpactAnalysis(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, ProActiveImpactAnalysis.getInstance().getReportName());
  }

  public ActionForward downloadReportResourceActivity(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, ResourceActivity.getInstance().getReportName());
  }

  public ActionForward downloadReportSystemDataDictionary(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, SystemDataDictionary.getInstance().getReportName());
  }

  public ActionForward downloadReportSystemInfoGroup(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, SystemInfoGroup.getInstance().getReportName());
  }

  public ActionForward downloadReportMappingSummary(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, MappingSummary.getInstance().getReportName());
  }

  public ActionForward downloadReportProjectDetailedSummary(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, ProjectDetailedSummary.getInstance().getReportName());
  }

  public ActionForward downloadReportMappingValidation(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, MappingValidation.getInstance().getReportName());
  }

  public ActionForward downloadReportImpactAnalysis(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, ImpactAnalysis.getInstance().getReportName());
  }

  public ActionForward downloadReportTableGapAnalysis(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, TableGapAnalysis.getInstance().getReportName());
  }

  public ActionForward downloadReportColumnGapAnalysis(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, ColumnGapAnalysis.getInstance().getReportName());
  }

  public ActionForward downloadReportMappingComparision(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, MappingComparision.getInstance().getReportName());
  }

  public ActionForward downloadReportMappingSpecificationGlossary(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, MappingSpecificationGlossary.getInstance().getReportName());
  }

  public ActionForward downloadReportMappingPublishHistory(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, MappingPublishHistory.getInstance().getReportName());
  }

  public ActionForward downloadReportCodesetComparision(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, CodesetComparision.getInstance().getReportName());
  }

  public ActionForward downloadReportCodemapComparision(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, CodemapComparision.getInstance().getReportName());
  }

  public ActionForward downloadReportReferenceTableComparision(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, ReferenceTableComparision.getInstance().getReportName());
  }

  /**
   * exportReport gives special file naming to the report name METADATADOWNLOADTEMPLATE: the
   * sysName, envName and optional tableName parameters replace the module's friendly name in the
   * attachment filename.
   */
  public ActionForward downloadReportMetadataDownloadTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, MetadataDownloadTemplate.getInstance().getReportName());
  }

  public ActionForward downloadCodesetManagerExportAllExcel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, CodesetManagerExportAllExcel.getInstance().getReportName());
  }

  public ActionForward downloadCategorySubCatExportExcel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, CategorySubCatExportExcel.getInstance().getReportName());
  }

  public ActionForward downloadCategoryLevelCodesetsExportExcel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, CategoryLevelCodesetsExportExcel.getInstance().getReportName());
  }

  public ActionForward downloadCodeValuesExportExcel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, CodeValuesExportExcel.getInstance().getReportName());
  }

  public ActionForward downloadCodeMappingsGridExportExcel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, CodeMappingsGridExportExcel.getInstance().getReportName());
  }

  public ActionForward downloadRDMValidationRulesExportExcel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, RDMValidationRulesExportExcel.getInstance().getReportName());
  }


  public ActionForward downloadReportReleasePlan(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, ReleasePlan.getInstance().getReportName());
  }

  public ActionForward downloadReportConsolidatedImpactAnalysis(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, ConsolidatedImpactAnalysis.getInstance().getReportName());
    
  }
  public ActionForward downloadReportConsolidatedImpactAnalysisTable(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
	    return exportReport(mapping, request, response, ConsolidatedImpactAnalysisTable.getInstance().getReportName());
	    
	  }
  
  public ActionForward downloadReportTestcaseSpecificationSummary(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, TestcaseSpecificationSummary.getInstance().getReportName());
  }
  
  public ActionForward downloadReportTestcaseSpecification(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, TestcaseSpecification.getInstance().getReportName());
  }
  
  public ActionForward downloadReportTestcaseStatus(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, TestcaseStatus.getInstance().getReportName());
  }
  
  public ActionForward downloadReportMappingSummaryExtend(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
    return exportReport(mapping, request, response, MappingSummaryExtend.getInstance().getReportName());
  }
  
  public ActionForward downloadReportDataProfilingSummary(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
	    return exportReport(mapping, request, response, DataProfilingSummary.getInstance().getReportName());
	} 
  
  public ActionForward downloadReportDataProfilingPatternSummary(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
	    return exportReport(mapping, request, response, DataProfilingPatternSummary.getInstance().getReportName());
	} 
    
  
	  
  /**
   * Runs its steps in a fixed order: build the template file name, check the session and user,
   * resolve the module, fill the report, choose the exporter and content type, set the attachment
   * header, then export. A failure up to and including the fill is rethrown as IOException. A
   * failure during the export is only logged, so the client can get headers with a partial or
   * empty body.
   */
  private static ActionForward exportReport(ActionMapping mapping, HttpServletRequest request, HttpServletResponse response, String reportName) throws IOException {
    // Stays empty unless the report is the metadata template, and it is read only when the
    // attachment header is built for that case.
    String templateFileName = "";
    if (reportName.equals("METADATADOWNLOADTEMPLATE")) {
      String sysName = request.getParameter("sysName");
      String envName = request.getParameter("envName");
      String tableName ;
      if (((tableName = request.getParameter("tableName")) == null) || "".equals(tableName)) {
    	  
        // With sysName "Sales DB " and envName "prod" and no tableName, the trimmed join is "Sales
        // DB_prod". With tableName " order items" it becomes "Sales DB_prod_order items". Both
        // sysName and envName must be present, because trim is called on them directly.
        templateFileName = sysName.trim() + "_" + envName.trim();
      } else {
    	  
    	  templateFileName = sysName.trim() + "_" + envName.trim() + "_" + tableName.trim();
      }
      	// trim removes only the leading and trailing spaces, so this replace is what turns inner
      	// spaces into underscores, for example "Sales DB_prod_order items" becomes
      	// "Sales_DB_prod_order_items".
      	templateFileName = templateFileName.replace(" ", "_");
    }

    HttpSession session = null;
    // getSession(false) does not create a session, so a request without one is sent to the "login"
    // forward with a localized message stored under the "passwordwrong" attribute.
    if ((session = request.getSession(false)) == null) {
      request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
      return mapping.findForward("login");
    }

    UserDetails userDetails;
    // A session without a "userDetails" attribute counts as not logged in and gets the same login
    // forward. The object is only checked here, not used further.
    if ((userDetails = (UserDetails) session.getAttribute("userDetails")) == null) {
      request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
      return mapping.findForward("login");
    }

    // getSession() without an argument returns the session that was already confirmed to exist
    // above, so no new session is created here.
    ServletContext servletContext = request.getSession().getServletContext();
    String reportType = request.getParameter("reportType");

    JRAbstractExporter jrExporter = null;
    Connection connection = null;
    
    if (reportName == null) {
      // String concatenation turns a missing part into the text "null". For example, objectName
      // "ORDERS" and the attribute "REPORTTABLEGAPANALYSISMAINREPORT" give
      // "ORDERSREPORTTABLEGAPANALYSISMAINREPORT".
      reportName = request.getParameter("objectName") + (String) request.getAttribute("reportName");
    }
    if (reportName == null) {
      reportName = "";
    }
    // A null result means no module is registered under this name, and that case is turned into an
    // exception inside the try below.
    ReportModule reportModule = ReportModuleManager.findReportModuleByName(reportName);
    JasperPrint jasperPrint = null;
    try {
      if (reportModule == null) {
        // Throwing inside the try routes the failure to the catch below, which rethrows it as
        // IOException. The message text is a localized lookup.
        throw new JRException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.notfoundsuitablerptmodhandler"));
      }
      if (reportType == null) {
        // reportType is checked before a connection is borrowed, so a request without it never
        // takes a connection from the pool.
        throw new JRException("reportType parameter is missing");
      }
      // On success the connection is released only in the finally around the export below, so it
      // stays checked out until the response has been written.
      connection = ADSConnectionPool.getConnection();
      // The module fills the report from the request, the servlet context and the borrowed
      // connection, and a null JasperPrint is treated as an error, like a missing module.
      if ((jasperPrint = reportModule.getJasperPrint(request, servletContext, connection)) == null) {
        throw new JRException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.notevaltoanyrep"));
      }
      // This is the session key the JasperReports web image servlet reads. It lets the separate
      // image requests made by the HTML output below find the same filled report.
      request.getSession().setAttribute("net.sf.jasperreports.j2ee.jasper_print", jasperPrint);
    } catch (Exception ex) {
      ex.printStackTrace();
      // connection is still null when the failure happened before getConnection. Releasing it here
      // is needed because this path exits by throwing and never reaches the finally after the
      // export.
      if (connection != null) {
        ADSConnectionPool.release(connection);
      }
      throw new IOException(ex);
    }
    
    // The match is exact and case-sensitive on "pdf", "excel", "docx", "rtf" and "html". "excel"
    // produces an .xlsx workbook, not an .xls file.
    if (reportType.equals("pdf")) {
      response.setContentType("application/pdf");
      jrExporter = new JRPdfExporter();
    } else if (reportType.equals("excel")) {
      response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
      jrExporter = new JRXlsxExporter();
      // These settings put each report page on its own sheet, drop empty space between rows, write
      // cell values as text without type detection, leave the page background unfilled and keep
      // images and graphics.
      jrExporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);
      jrExporter.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
      jrExporter.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.FALSE);
      jrExporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
      jrExporter.setParameter(JRXlsExporterParameter.IS_IGNORE_GRAPHICS, Boolean.FALSE);
    } else if (reportType.equals("docx")) {
      response.setContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
      jrExporter = new JRDocxExporter();
    } else if (reportType.equals("rtf")) {
      response.setContentType("application/rtf");
      jrExporter = new JRRtfExporter();
    } else if (reportType.equals("html")) {
      // HTML uses the newer exporter input/output API and writes through response.getWriter(),
      // while the other types use setParameter with the output stream. The servlet API forbids
      // using both the writer and the stream on one response, so the html branch below only calls
      // jrExporter.exportReport().
      response.setContentType("text/html; charset=UTF-8");
      jrExporter = new HtmlExporter();
      ArrayList<JasperPrint> jasperPrintList = new ArrayList<JasperPrint> ();
      jasperPrintList.add(jasperPrint);
     jrExporter.setExporterInput(SimpleExporterInput.getInstance(jasperPrintList));
     SimpleHtmlExporterOutput  htmlExporterOutput = new SimpleHtmlExporterOutput(response.getWriter());
     // Images in the HTML are referenced by URL: the application URL plus "/image?image={0}",
     // where the exporter puts the image name in place of {0}. The browser fetches each image in a
     // separate request.
     htmlExporterOutput.setImageHandler(new WebHtmlResourceHandler(ApplicationUtil.getApplicationURL(request) + "/image?image={0}"));
     jrExporter.setExporterOutput(htmlExporterOutput);
     jrExporter.setConfiguration(new SimpleHtmlReportConfiguration());
    }
    // A missing objectName becomes "", so the equals checks below never see null.
    String objectName = request.getParameter("objectName") == null ? "" : request.getParameter("objectName");
    // Derived from the module's own friendly name together with reportType. It is used as the
    // filename when no objectName was given.
    String reportFriendlyName = ReportModuleManager.getReportFriendlyName(reportModule.getReportFriendlyName(), reportType);

    // Three filename choices in order: the template name built at the top, the objectName merged
    // with the friendly name through ApplicationUtil.removeWhitespce, or the friendly name alone.
    // The header name itself comes from a language property instead of a literal.
    if (reportName.equals("METADATADOWNLOADTEMPLATE")) {
      response.setHeader(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.contendispos"), "attachment; filename=" + ReportModuleManager.getReportFriendlyName(templateFileName, reportType));
    } else if (!objectName.equals("")) {
      reportFriendlyName = ApplicationUtil.removeWhitespce(objectName, reportFriendlyName);

      response.setHeader(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.contendispos"), "attachment; filename=" + reportFriendlyName);
    } else {
      // Computes the same value already held in reportFriendlyName, because that variable is
      // changed only in the objectName branch.
      response.setHeader(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.contendispos"), "attachment; filename=" + ReportModuleManager.getReportFriendlyName(reportModule.getReportFriendlyName(), reportType));
    }
    
    

    try {
      // PDF output is buffered in memory so its size is known before anything is written and
      // Content-Length can be set. If the export produces zero bytes, no body and no length are
      // written.
      if (reportType.equals("pdf")) {
        jrExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        jrExporter.setParameter(JRExporterParameter.OUTPUT_STREAM, baos);
        jrExporter.exportReport();
        byte[] bytes = baos.toByteArray();
        if ((bytes != null) && (bytes.length > 0)) {
          response.setContentType("application/pdf");
          response.setContentLength(bytes.length);
          ServletOutputStream ouputStream = response.getOutputStream();
          try {
            ouputStream.write(bytes, 0, bytes.length);
            ouputStream.flush();
          } finally {
            if (ouputStream != null) {
              try {
                // Closing in the finally releases the stream even when write or flush fails. A
                // failure while closing is only logged.
                ouputStream.close();
              } catch (IOException ex) {
                 Logger.getLogger(ReportDownloader.class.getName()).log(Level.SEVERE, "Exception in downloadReport Method report", ex.getMessage());
              }
            }
          }
        }

      } else if (reportType.equals("html")) {
        // The HTML exporter's input, output writer and configuration were all bound in the branch
        // above, so only the export call is left.
        jrExporter.exportReport();
      } else {
        // xlsx, docx and rtf are streamed straight into the response without buffering, so no
        // Content-Length is set for them.
        ServletOutputStream out = response.getOutputStream();
        jrExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
        jrExporter.setParameter(JRExporterParameter.OUTPUT_STREAM, out);
        jrExporter.exportReport();
  }
    } catch (Exception ex) {
      // Export failures are logged but not rethrown, because the content type and attachment
      // header have already been set on the response.
      Logger.getLogger(ReportDownloader.class.getName()).log(Level.SEVERE, null, ex);
    } finally {
        // Returns the connection to the pool whether the export succeeds or fails. On the earlier
        // failure path the catch above already released it and the method threw before reaching
        // here.
        ADSConnectionPool.release(connection);
    }
    // The report body has already been written to the response, and the forward returned is
    // whatever the mapping holds under an empty name.
    return mapping.findForward("");
  }
}
