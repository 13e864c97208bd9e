/*
 * Serves report pages as HTML through Struts dispatch methods, one per report type, each passing a
 * report module's name and display title to the shared viewReport routine. viewReport writes the
 * page title and body tag first. It then resolves the module, fills a JasperPrint with a pooled
 * database connection, and exports it as HTML between a generated header and footer. The header
 * holds the module's options panel and a form that posts the current request's filters to
 * ReportDownloader.ads with a chosen export type. The filled print, the image map and the object
 * filters are kept in the HTTP session, and the connection is released in a finally block on every
 * path.
 */
package com.brivonix.report.servlet;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.report.modules.CodemapComparision;
import com.brivonix.report.modules.CodesetComparision;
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
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.security.SecureRandom;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Struts DispatchAction picks the public method whose name matches the dispatch parameter value
 * configured for the mapping, so renaming a viewReport* method changes the request value needed to
 * reach it.
 */
public class ReportViewer extends DispatchAction {

	/**
	 * Asks the module for its report name and friendly title; the name must be one
	 * ReportModuleManager.findReportModuleByName can resolve, or viewReport writes its error page
	 * instead of a report.
	 */
	public ActionForward viewReportIntegrationStatus(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response,
				IntegrationStatus.getInstance().getReportName(),
				IntegrationStatus.getInstance().getReportFriendlyName());
	}

	/**
	 * Same delegation pattern as every other viewReport* method: no work of its own beyond picking
	 * the module whose name and title are passed on.
	 */
	public ActionForward viewReportMappingTestingStatus(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response,
				MappingTestingStatus.getInstance().getReportName(), MappingTestingStatus.getInstance()
						.getReportFriendlyName());
	}

	// for use case- Pro-Active Impact Analysis
	public ActionForward viewReportProActiveImpactAnalysis(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response,
				ProActiveImpactAnalysis.getInstance().getReportName(), ProActiveImpactAnalysis.getInstance()
						.getReportFriendlyName());
	}

	// for use case- Resource Activity report
	public ActionForward viewReportResourceActivity(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, ResourceActivity.getInstance()
				.getReportName(), ResourceActivity.getInstance().getReportFriendlyName());
	}

	// for use case- System Data Dictionary
	public ActionForward viewReportSystemDataDictionary(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, SystemDataDictionary.getInstance()
				.getReportName(), SystemDataDictionary.getInstance().getReportFriendlyName());
	}

       /**
        * The trailing blank line inside this method is harmless; the method only returns what
        * viewReport returns.
        */
       public ActionForward viewReportSystemInfoGroup(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                      HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response,
                  SystemInfoGroup.getInstance().getReportName(),
                  SystemInfoGroup.getInstance().getReportFriendlyName());

       }

	public ActionForward viewReportMappingSummary(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, MappingSummary.getInstance()
				.getReportName(), MappingSummary.getInstance().getReportFriendlyName());
	}

	public ActionForward viewReportProjectDetailedSummary(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, ProjectDetailedSummary.getInstance()
				.getReportName(), ProjectDetailedSummary.getInstance().getReportFriendlyName());

	}

	public ActionForward viewReportMappingValidation(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, MappingValidation.getInstance()
				.getReportName(), MappingValidation.getInstance().getReportFriendlyName());

	}

	public ActionForward viewReportImpactAnalysis(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, ImpactAnalysis.getInstance()
				.getReportName(), ImpactAnalysis.getInstance().getReportFriendlyName());

	}

	public ActionForward viewReportTableGapAnalysis(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, TableGapAnalysis.getInstance()
				.getReportName(), TableGapAnalysis.getInstance().getReportFriendlyName());

	}

	public ActionForward viewReportColumnGapAnalysis(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, ColumnGapAnalysis.getInstance()
				.getReportName(), ColumnGapAnalysis.getInstance().getReportFriendlyName());

	}

	public ActionForward viewReportMappingComparision(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, MappingComparision.getInstance()
				.getReportName(), MappingComparision.getInstance().getReportFriendlyName());

	}

	public ActionForward viewReportMappingSpecificationGlossary(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, MappingSpecificationGlossary
				.getInstance().getReportName(), MappingSpecificationGlossary.getInstance()
				.getReportFriendlyName());

	}

	public ActionForward viewReportMappingPublishHistory(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, MappingPublishHistory.getInstance()
				.getReportName(), MappingPublishHistory.getInstance().getReportFriendlyName());

	}

	public ActionForward viewReportCodesetComparision(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, CodesetComparision.getInstance()
				.getReportName(), CodesetComparision.getInstance().getReportFriendlyName());

	}

	public ActionForward viewReportCodemapComparision(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, CodemapComparision.getInstance()
				.getReportName(), CodemapComparision.getInstance().getReportFriendlyName());

	}

	public ActionForward viewReportReferenceTableComparision(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, ReferenceTableComparision.getInstance()
				.getReportName(), ReferenceTableComparision.getInstance().getReportFriendlyName());

	}

	public ActionForward viewReportMetadataDownloadTemplate(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, MetadataDownloadTemplate.getInstance()
				.getReportName(), MetadataDownloadTemplate.getInstance().getReportFriendlyName());

	}

	public ActionForward viewReportReleasePlan(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response,
				ReleasePlan.getInstance().getReportName(),
				ReleasePlan.getInstance().getReportFriendlyName());
	}

	/**
	 * Consolidated impact analysis has two entry points, this one and the table variant below,
	 * each resolving its own module singleton.
	 */
	public ActionForward viewReportConsolidatedImpactAnalysis(ActionMapping mapping, ActionForm form, HttpServletRequest request,
           HttpServletResponse response) throws IOException {
		 return viewReport(mapping,form,request,response,ConsolidatedImpactAnalysis.getInstance().getReportName(),ConsolidatedImpactAnalysis.getInstance().getReportFriendlyName());
	}

 public ActionForward viewReportConsolidatedImpactAnalysisTable(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
       return viewReport(mapping,form,request,response,ConsolidatedImpactAnalysisTable.getInstance().getReportName(),ConsolidatedImpactAnalysisTable.getInstance().getReportFriendlyName());
  }

 public ActionForward viewReportTestcaseSpecificationSummary(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
	 			return viewReport(mapping, form, request, response,
						TestcaseSpecificationSummary.getInstance().getReportName(),
						TestcaseSpecificationSummary.getInstance().getReportFriendlyName());
 	  }

 public ActionForward viewReportTestcaseSpecification(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
	 			return viewReport(mapping, form, request, response,
						TestcaseSpecification.getInstance().getReportName(),
						TestcaseSpecification.getInstance().getReportFriendlyName());
 	  }
 
 public ActionForward viewReportTestcaseStatus(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
	 			return viewReport(mapping, form, request, response,
						TestcaseStatus.getInstance().getReportName(),
						TestcaseStatus.getInstance().getReportFriendlyName());
 	  }
 /**
  * Added alongside the plain mapping summary; both reach viewReport with different report names,
  * so they resolve to different modules.
  */
 public ActionForward viewReportMappingSummaryExtend(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
	 return viewReport(mapping, form, request, response,
			 MappingSummaryExtend.getInstance().getReportName(),
			 MappingSummaryExtend.getInstance().getReportFriendlyName());
 }  
  	public ActionForward viewReportDataProfilingSummary(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, DataProfilingSummary.getInstance()
				.getReportName(), DataProfilingSummary.getInstance().getReportFriendlyName());

	}
/**
 * The last dispatch method; any new report type needs a method in this same shape plus a module
 * that ReportModuleManager can find by its name.
 */
public ActionForward viewReportDataProfilingPatternSummary(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return viewReport(mapping, form, request, response, DataProfilingPatternSummary.getInstance()
				.getReportName(), DataProfilingPatternSummary.getInstance().getReportFriendlyName());

	}
	/**
	 * Method to view report in Web Browser
	 */
	private ActionForward viewReport(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response, String reportName,
			String reportFriendlyName) throws IOException {

		// The servlet context is obtained here only so it can be handed to module.getJasperPrint
		// along with the request and connection.
		ServletContext context = request.getSession().getServletContext();
		// Content type and character encoding are set before getWriter, because the servlet API
		// only applies an encoding set before the writer is obtained.
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = null;

		out = response.getWriter();
		// Title and body tag are written before any report work, so they reach the browser even
		// when the report later fails; the onload handler calls the script that getReportFooter
		// emits.
		out.println("<title>" + reportFriendlyName + "</title>");
		out.println("<body bgcolor=\"white\" onload=\"blueScreenControll()\" oncontextmenu=\"return false;\">");

		// Starts as null so the finally block can release it even when the failure comes before a
		// connection is taken from the pool.
		Connection conn = null;

		// Optional object filters passed with the request
		String objectName = request.getParameter("objectName") == null ? "" : request
				.getParameter("objectName");
		// The request parameter mappingStatus feeds the object category, which is the first choice
		// of secondary filter combined with objectName.
		String objectCategory = request.getParameter("mappingStatus") == null ? "" : request
				.getParameter("mappingStatus");
		String objectName1 = request.getParameter("objectName1") == null ? "" : request
				.getParameter("objectName1");
		String strippedObjectName = "";

		// Branch order sets priority: with objectName set, mappingStatus wins over objectName1
		// when both are present. For example objectName="A", mappingStatus="", objectName1="B"
		// takes the second branch and combines "A" with "B".
		if (!objectName.equals("") && !objectCategory.equals(""))
		{
		    // The combined value gets a second removeWhitespce pass with an empty second argument,
		    // the same final pass every non-empty branch applies.
		    String selectedObjectName = ApplicationUtil.removeWhitespce(objectName, objectCategory);
		    strippedObjectName = ApplicationUtil.removeWhitespce(selectedObjectName, "");
	    }

		else if ((!objectName.equals("")) && (!objectName1.equals("")))
	    {
	    	String selectedObjectName = ApplicationUtil.removeWhitespce(objectName, objectName1);
	    	strippedObjectName = ApplicationUtil.removeWhitespce(selectedObjectName, "");
	    }

	    else if (!objectName.equals(""))
	    {
	        // With no secondary filter, objectName alone gets the single-argument style pass.
	        String selectedObjectName = objectName;
	        strippedObjectName = ApplicationUtil.removeWhitespce(selectedObjectName, "");
	      
	    }
	    else
	    {
	        // Any request without objectName leaves the stripped name empty; it is only used in
	        // the header form's action URL.
	        strippedObjectName = "";
	    }

		// All shown callers pass a name from a module, so this fallback to a request attribute
		// only matters for a null name.
		if (reportName == null)
		{
		  reportName = (String) request.getAttribute("reportName");
		}

		// Defaulting to "" keeps the lookup below from receiving null; an unknown or empty name
		// ends in the not-found error.
		if (reportName == null)
		{
		  reportName = "";
		}
		try
		{
		    // A missing module is turned into a JRException so the single catch block below
		    // renders every failure the same way, using a localized message looked up by key.
		    ReportModule module = ReportModuleManager.findReportModuleByName(reportName);

		    if (module == null)
		    {
		      throw new JRException(LanguageUtil.getLangProperty(request.getSession(false),
		                                                         "com.ads.mm.stb.alert.notfindsuitrepmodhandler"));
		    }

		    // The connection is taken only after the module is known, so an unknown report name
		    // never touches the pool.
		    conn = ADSConnectionPool.getConnection();
		    JasperPrint jasperPrint = module.getJasperPrint(request, context, conn);

		    // A module that returns no print is treated like a missing module: a JRException with
		    // a localized message goes to the error page.
		    if (jasperPrint == null)
		    {
			  throw new JRException(LanguageUtil.getLangProperty(request.getSession(false),
			                                                     "com.ads.mm.stb.alert.notfindgenjasperprintfromrepmodhandler"));
		    }

		    JRHtmlExporter exporter = new JRHtmlExporter();

		    // USE_ATTRIBUTES defaults to false, so filters normally come from request parameters;
		    // when a forwarding caller sets it true, string-valued request attributes are used
		    // instead.
		    boolean useParameters =!ApplicationUtil.parseBoolean(request.getAttribute("USE_ATTRIBUTES"),false);
		    // This query-string form of the filters is used only as input to the module's options
		    // panel.
		    String paramsString = buildParamsString(request, useParameters);
		    // The exporter fills this map with image data during export; putting the same map in
		    // the session keeps those images reachable after this request ends.
		    HashMap imagesMap = new HashMap();
		    // The filled print is kept in the session under this fixed key next to the image map,
		    // so later requests in the same session can use them.
		    request.getSession().setAttribute("net.sf.jasperreports.j2ee.jasper_print", jasperPrint);
		    request.getSession().setAttribute("IMAGES_MAP", imagesMap);
		    // Note the offsets: objectName holds the raw parameter (null when absent), objectName1
		    // holds the defaulted objectName value, and objectName2 holds the defaulted
		    // objectName1 value.
		    request.getSession().setAttribute("objectName", request.getParameter("objectName"));
		    request.getSession().setAttribute("objectName1", objectName);
		    request.getSession().setAttribute("objectName2", objectName1);
		
		    exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		    // The exporter writes into the same writer that already holds the title and body tag,
		    // so report HTML follows that prefix directly.
		    exporter.setParameter(JRExporterParameter.OUTPUT_WRITER, out);
		    exporter.setParameter(JRHtmlExporterParameter.IMAGES_MAP, imagesMap);
		    // The random rnd value, from 0 up to Integer.MAX_VALUE - 1, gives each rendering
		    // distinct image URLs so a browser cache does not serve images from an earlier report.
		    exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI, "image?rnd="+new SecureRandom().nextInt(Integer.MAX_VALUE)+"&image=");
		    // Turning off images used to align keeps the exported HTML free of spacer image
		    // references.
		    exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
		    
		    // getOptionsPanel is called once here and again for the footer; the footer builder
		    // uses none of its arguments, so only the header depends on that panel.
		    exporter.setParameter(JRHtmlExporterParameter.HTML_HEADER, getReportHeader(module.isPrintExportTable(), module.getOptionsPanel(request, paramsString), module, request, strippedObjectName));
		    exporter.setParameter(JRHtmlExporterParameter.HTML_FOOTER, getReportFooter(module.isPrintExportTable(), module.getOptionsPanel(request, paramsString), module, request));
		
		    // Three line breaks separate report pages, and empty space between rows is removed to
		    // keep the page compact.
		    exporter.setParameter(JRHtmlExporterParameter.BETWEEN_PAGES_HTML, "<br/><br/><br/>");
		    exporter.setParameter(JRHtmlExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);

		    // Export happens last, after every parameter and session attribute is in place; an
		    // IOException from the writer is not caught here and leaves the method, with the
		    // connection still released.
		    exporter.exportReport();
		} catch (JRException e) {
			// Only JRException is handled, including the two thrown above for a missing module or
			// print; the message is shown inside a pre block after the prefix already written.
			e.printStackTrace();
			out.println("<html>");
			out.println("<head>");
			out.println("<title>" + reportFriendlyName + "</title>");
			out
					.println("<link rel=\"stylesheet\" type=\"text/css\" href=\"../stylesheet.css\" title=\"Style\">");
			out.println("</head>");

			out.println("<body bgcolor=\"white\">");

			out
					.println("<span class=\"bnew\">JasperReports encountered this error :</span>");
			out.println("<pre>");

			// String.valueOf turns a null message into the text "null", so escapeHtml never
			// receives null here, and escaping keeps message text from being read as markup.
			out.println(escapeHtml(String.valueOf(e.getMessage())));
			Logger.getLogger(ReportViewer.class.getName()).log(Level.SEVERE,
					"Exception in viewReport Method report", e);
			out.println("</pre>");

			out.println("</body>");
			out.println("</html>");
		} finally {
			// Runs on success, on a JRException and on any other exception, so a pooled connection
			// is not kept after the request.
			ADSConnectionPool.release(conn);
		}

		// With no forward named "", findForward returns null, which Struts takes to mean the
		// response has already been written.
		return mapping.findForward("");
	}

	/**
	 * Builds a query-string tail where each pair starts with "&", so it can be appended after
	 * existing URL parameters. For example, parameters a=1 and b=2 give "&a=1&b=2".
	 */
	private String buildParamsString(HttpServletRequest request, boolean useParameters) {
		StringBuilder res = new StringBuilder();

		if (useParameters) {
			// getParameter returns only the first value of a multi-valued parameter, so only that
			// value is carried over.
			Enumeration enumeration = request.getParameterNames();
			while (enumeration.hasMoreElements()) {
				String parameterName = (String) enumeration.nextElement();
				String parameterValue = request.getParameter(parameterName);
				if (parameterValue != null) {
					res.append("&");
					res.append(parameterName);
					res.append("=");
					res.append(parameterValue);
				}
			}
		} else {
			// In attribute mode only String attributes are included; attributes of any other type
			// are skipped.
			Enumeration enumera = request.getAttributeNames();

			while (enumera.hasMoreElements()) {
				String attributeName = (String) enumera.nextElement();
				Object attrubuteObject = request.getAttribute(attributeName);
				if (attrubuteObject instanceof String) {
					String attributeValue = (String) attrubuteObject;
					if (attributeValue != null) {
						res.append("&");
						res.append(attributeName);
						res.append("=");
						res.append(attributeValue);
					}
				}
			}
		}

		return res.toString();
	}

	/**
	 * Convenience form that always reads request parameters, ignoring USE_ATTRIBUTES.
	 */
	private String buildParamsString(HttpServletRequest request) {
		return buildParamsString(request, true);
	}

	/**
	 * Writes the options panel and, when printExportTable is set, one export link per format
	 * straight to the writer; every link carries the same paramsString, so each format download
	 * sees the same filters.
	 */
	private void printReportHeader(PrintWriter out, String paramsString, boolean printExportTable,
			String optionsPanel) {
		out
				.print("<span style='font-family: Trebuchet MS, Tahoma, Arial; font-size:10px; font-weight: bolder;'>");

		out.print("<table align='center'>");
		out.print("<tr>");
		out.print("<td>");

		out.println(optionsPanel);

		out.print("</td>");
		out.print("</tr>");
		// The export row is all or nothing here: all five formats appear regardless of what the
		// module supports.
		if (printExportTable) {
			out.print("<tr>");
			out.print("<td>");
			out.print("<span>Export:</span> &nbsp;&nbsp;");
			out.print("<a href='ReportDownloader.ads?action=downloadReport&reportType=html"
					+ paramsString
					+ "' style='text-decoration: none;'>   "
					+ "<img title='Export to HTML' src='images/icons/html.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			out.print("<a href='ReportDownloader.ads?action=downloadReport&reportType=pdf"
					+ paramsString
					+ "' style='text-decoration: none;'>   "
					+ "<img title='Export to PDF' src='images/icons/pdf.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			out.print("<a href='ReportDownloader.ads?action=downloadReport&reportType=excel"
					+ paramsString
					+ "' style='text-decoration: none;'> "
					+ "<img title='Export to Excel' src='images/icons/xls.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			out.print("<a href='ReportDownloader.ads?action=downloadReport&reportType=docx"
					+ paramsString
					+ "' style='text-decoration: none;'>  "
					+ "<img title='Export to Microsoft Word' src='images/icons/doc.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			out.print("<a href='ReportDownloader.ads?action=downloadReport&reportType=rtf"
					+ paramsString
					+ "' style='text-decoration: none;'>   "
					+ "<img title='Export to Rich Text Format' src='images/icons/rtf.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			out.print("</td>");
			out.print("</tr>");
		}

		out.print("</table>");

		out.print("</span>");
	}

	/**
	 * Builds the same link-style header as a string; unlike printReportHeader, each format link is
	 * emitted only when the module says it can export that format. The writer argument is not used
	 * in the body.
	 */
	private String getReportHeader(PrintWriter out, String paramsString,
			boolean printExportTable, String optionsPanel, ReportModule module, String reportName) {

		StringBuilder str = new StringBuilder();
		// The resolved class name is appended directly after "downloadReport" in each link, before
		// the reportType parameter.
		String name = ReportModuleManager.findReportModuleClassName(module);

		str.append("<span style='font-family: arial,tahoma; font-size:10px; font-weight: bolder;'");

		str.append("<table align='center'>");
		str.append("<tr>");
		str.append("<td>");

		str.append(optionsPanel);

		str.append("</td>");
		str.append("</tr>");
		if (printExportTable) {
			str.append("<tr>");
			str.append("<td>");
			str.append("<span>Export:</span> &nbsp;&nbsp;");
			// Each format flag is checked on its own, so a module may offer any subset of the five
			// export formats.
			if (module.isExportableHTML()) {
				str.append("<a href='ReportDownloader.ads?action=downloadReport"
						+ name
						+ "&reportType=html&reportName="
						+ reportName
						+ paramsString
						+ "' style='text-decoration: none;'>   "
						+ "<img title='Export to HTML' src='images/icons/html.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			}
			if (module.isExportablePDF()) {
				str.append("<a href='ReportDownloader.ads?action=downloadReport"
						+ name
						+ "&reportType=pdf&reportName="
						+ reportName
						+ paramsString
						+ "' style='text-decoration: none;'>   "
						+ "<img title='Export to PDF' src='images/icons/pdf.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			}
			if (module.isExportableXLS()) {
				str.append("<a href='ReportDownloader.ads?action=downloadReport"
						+ name
						+ "&reportType=excel&reportName="
						+ reportName
						+ paramsString
						+ "' style='text-decoration: none;'> "
						+ "<img title='Export to Excel' src='images/icons/xls.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			}
			if (module.isExportableDOC()) {
				str.append("<a href='ReportDownloader.ads?action=downloadReport"
						+ name
						+ "&reportType=docx&reportName="
						+ reportName
						+ paramsString
						+ "' style='text-decoration: none;'>  "
						+ "<img title='Export to Microsoft Word' src='images/icons/doc.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			}
			if (module.isExportableRTF()) {
				str.append("<a href='ReportDownloader.ads?action=downloadReport"
						+ name
						+ "&reportType=rtf&reportName="
						+ reportName
						+ paramsString
						+ "' style='text-decoration: none;'>   "
						+ "<img title='Export to Rich Text Format' src='images/icons/rtf.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			}
			str.append("</td>");
			str.append("</tr>");
		}

		str.append("</table>");

		str.append("</span>");
		// Three line breaks separate this header block from the report body that follows it.
		str.append("<br/><br/><br/>");
		return str.toString();
	}

	/**
	 * Returns the script that defines blueScreenControll and closes the body; the output is the
	 * same for any arguments.
	 */
	private String getReportFooter(boolean printExportTable, String optionsPanel, ReportModule module, HttpServletRequest request) {

		StringBuilder str = new StringBuilder();
		// The onselectstart handler returns true only when the target element's tag is in the list
		// of form controls, so selection can still start inside inputs, textareas and selects but
		// nowhere else on the page.
		str.append("<script>function blueScreenControll() {"+
		"   var selectableList = [\"input\", \"textarea\", \"select\", \"multiselect\", \"option\"];"+
		"    document.onselectstart =function( e) {"+
		"       e = e || window.event;"+
		"       var targetElement = e.target || e.srcElement;"+
		"       var targetElementName = targetElement.nodeName.toLowerCase();"+
		"       if (selectableList.indexOf(targetElementName) !== -1) {"+
		"          return true;"+
		"       }"+
		"       return false;"+
		"    }"+
		" }"+"</script>");
		// The closing body tag is part of the footer so it comes after the exported report HTML.
		str.append("</body>");

		return str.toString();
	}

	/**
	 * This is the header the viewer actually uses: a style block, then a form that posts the
	 * filters and the chosen format to ReportDownloader.ads instead of putting them in link URLs.
	 */
	private String getReportHeader(boolean printExportTable, String optionsPanel,
			ReportModule module, HttpServletRequest request, String strippedObjectName) {
		// The module class name is joined directly to "downloadReport" in the form action, the
		// same way the link-based header builds its URLs.
		String name = ReportModuleManager.findReportModuleClassName(module);

		StringBuilder str = new StringBuilder();
		
		// Style to disable text selection in this report
		str.append("<style>"+
				"body{ "+ 
					    "    user-select: none; "+ 
					    "    -webkit-touch-callout: none; "+ 
					    "    -webkit-user-select: none; "+ 
					    "    -khtml-user-select: none; "+ 
					    "    -moz-user-select: none; "+ 
					    "    -ms-user-select: none; "+ 
					"} "+ 
					"div{ "+ 
					    "    user-select: none; "+ 
					    "    -webkit-touch-callout: none; "+ 
					    "    -webkit-user-select: none; "+ 
					    "    -khtml-user-select: none; "+ 
					    "    -moz-user-select: none; "+ 
					    "    -ms-user-select: none; "+ 
					"}"+
				"</style>");

		// strippedObjectName is escaped because it is placed inside a single-quoted attribute
		// value.
		str.append("<form action='ReportDownloader.ads?action=downloadReport"+ name + "&objectName=" + escapeHtml(strippedObjectName)+"' method='post' name='data'>");
		
		str.append("<span style='font-family: arial,tahoma; font-size:10px; font-weight: bolder;float:right;'>");
		str.append("<table align='center'>");
		str.append("<tr>");
		str.append("<td>");


		str.append(optionsPanel);
		

		str.append("</td>");
		str.append("</tr>");
		// When the module disables the export table, the form has no buttons, hidden fields or
		// reportType input, only the options panel.
		if (printExportTable) {
			str.append("<tr>");
			str.append("<td>");
			str.append("<span>Export:</span> &nbsp;&nbsp;");
			// An image input submits its form when clicked; the onClick handler runs first and
			// stores the format in the hidden reportType field, so the post carries the chosen
			// type.
			if (module.isExportableHTML()) {
				str.append("<input type='image' onClick = \"getReport('html')\" title='Export to HTML' src='images/icons/html.gif' style='border: none;'/>&nbsp;&nbsp;");
			}
			if (module.isExportablePDF()) {
				str.append("<input type='image' onClick = \"getReport('pdf')\" title='Export to PDF' src='images/icons/pdf.gif' style='border: none;'/>&nbsp;&nbsp;");
			}
			if (module.isExportableXLS()) {
				str.append("<input type='image' onClick = \"getReport('excel')\" title='Export to Excel' src='images/icons/xls.gif' style='border: none;'/>&nbsp;&nbsp;");
			}
			if (module.isExportableDOC()) {
				str.append("<input type='image' onClick = \"getReport('docx')\" title='Export to Word' src='images/icons/doc.gif' style='border: none;'/>&nbsp;&nbsp;");
			}
			if (module.isExportableRTF()) {
				str.append("<input type='image' onClick = \"getReport('rtf')\" title='Export to RTF' src='images/icons/rtf.gif' style='border: none;'/>&nbsp;&nbsp;");
			}
			// Exactly one reportType field is shared by all buttons; getReport overwrites it
			// before each submit.
			str.append("<input type='hidden' name='reportType' />");
			str.append("<script> function getReport(a) { document.data.reportType.value=a;  } </script>");
			// Uses the same USE_ATTRIBUTES rule as viewReport, so the download form carries the
			// same source of filters that produced the on-screen report.
			String paramsString = buildInputs(request,!ApplicationUtil.parseBoolean(request.getAttribute("USE_ATTRIBUTES"), false));
			str.append(paramsString);
			str.append("</td>");
			str.append("</tr>");
		}

		str.append("</table>");

		str.append("</span>");
		str.append("</form>");
		str.append("<br/><br/>");
		return str.toString();
	}

	/**
	 * Same selection rules as buildParamsString, but each pair becomes a hidden form input with
	 * both name and value escaped. For example, a value of O'Neil becomes value='O&#39;Neil'.
	 */
	private String buildInputs(HttpServletRequest request, boolean useParameters) {
		StringBuilder res = new StringBuilder();
		if (useParameters) {
			Enumeration enumeration = request.getParameterNames();
			while (enumeration.hasMoreElements()) {
				String parameterName = (String) enumeration.nextElement();
				String parameterValue = request.getParameter(parameterName);
				if (parameterValue != null) {
					res.append("<input type='hidden' name='" + escapeHtml(parameterName) + "' value='"
							+ escapeHtml(parameterValue) + "' />");
				}
			}
		} else {
			Enumeration enumera = request.getAttributeNames();
			while (enumera.hasMoreElements()) {
				String attributeName = (String) enumera.nextElement();
				Object attributeObject = request.getAttribute(attributeName);
				// Non-String attributes cannot be written as form fields, so they are left out.
				if (attributeObject instanceof String) {
					String attributeValue = (String) attributeObject;
					if (attributeValue != null) {
						res.append("<input type='hidden' name='" + escapeHtml(attributeName) + "' value='"
								+ escapeHtml(attributeValue) + "' />");
					}
				}
			}
		}
		return res.toString();
	}

	// Escapes text for use inside an HTML attribute value
	private String escapeHtml(String text) {
		// Callers must pass a non-null string, since text.length() is called first; the error path
		// guarantees this with String.valueOf.
		StringBuilder res = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Escaping one character at a time means an "&" added by an earlier replacement is
			// never escaped again. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
			switch (c) {
			case '&':
				res.append("&amp;");
				break;
			case '<':
				res.append("&lt;");
				break;
			case '>':
				res.append("&gt;");
				break;
			case '"':
				res.append("&quot;");
				break;
			// The single quote matters because the generated inputs and form action use
			// single-quoted attribute values.
			case '\'':
				res.append("&#39;");
				break;
			// All other characters, including non-ASCII ones, are copied unchanged and rely on the
			// UTF-8 response encoding.
			default:
				res.append(c);
			}
		}
		return res.toString();
	}
}
