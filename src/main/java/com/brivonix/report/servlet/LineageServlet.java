/*
 * Builds downloadable lineage reports from a diagram posted by the browser plus lineage data, with
 * one Struts dispatch handler per report kind. Each handler reads the form's key, node states and
 * a "type:direction" export string. It decodes the diagram from Base64 and takes the lineage data
 * from the "lineagedata" request parameter or, in some handlers, from session attributes. It then
 * branches on the export type, has LineageServletModule build a PDF, RTF or Excel document, or
 * writes the image itself, and streams the bytes as an attachment named from one colon-separated
 * part of the key. stackImages is shared by all handlers to put a fixed banner above the diagram,
 * and each caller falls back to the bare diagram when it throws. Every handler writes the whole
 * response itself and returns a null ActionForward, so Struts does not forward afterwards.
 */
package com.brivonix.report.servlet;

import com.ads.forms.LineageForm;
import com.brivonix.report.modules.LineageServletModule;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilderFactory;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************************
** Program Name : LineageServlet.java
** Purpose      : Servlet to generate lineage reports 
***************************************************************************/
public class LineageServlet extends DispatchAction {

	/**
	 * Shared by all handlers to record the exceptions they catch while parsing lineage data or
	 * building and writing a report.
	 */
	private static final Logger logger = Logger.getLogger(LineageServletModule.class);
	
	/*************************************************************************************************************************
	 * Method Name 	: generateLineage
	 * Purpose   	: Method to generate lineage reports
	 *************************************************************************************************************************/
	@SneakyThrows
	public ActionForward generateLineage(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		/* Local Variable Declaration */
		HttpSession session;
		// Filled from the "lineagedata" request parameter when present, otherwise from a session
		// attribute chosen by the export direction.
		JSONArray lineageMap =null;
		ServletOutputStream out = null;

		/* Get session & Servlet context*/
		session = request.getSession();
		// The servlet context is needed only for its real path, which is passed to the RTF builder
		// as the application path.
		ServletContext context = session.getServletContext();
		String appPath = context.getRealPath("");

		/* Get values from form*/
		LineageForm reportform= (LineageForm)form;
		String svgstr=request.getParameter("svgb64encoded");
		byte[] svgStrBytes = null;
		// The parameter is treated as a data URI: only the text after the first comma is decoded,
		// so "data:image/png;base64,<payload>" yields the bytes of <payload>. With no comma,
		// indexOf returns -1, the start index becomes 0 and the whole string is decoded. If the
		// parameter is absent, the bytes stay null.
		if(svgstr!=null)
			svgStrBytes = Base64.getDecoder().decode(svgstr.substring(svgstr.indexOf(",")+1));
		String key= reportform.getKey();
		String nodeStates=reportform.getNodeStates();		
		// The export string has the form "type:direction", e.g. "pdf:reverse" gives exportype
		// "pdf" and exportinfo[1] "reverse". The second part is read only when the session
		// fallback below runs, so then the string must contain a colon.
		String[] exportinfo=reportform.getExporttype().split(":");
		String exportype=exportinfo[0];
		String lineageDataJson = request.getParameter("lineagedata");
		// Request data takes priority over session data; malformed JSON throws out of the method,
		// which @SneakyThrows allows.
		lineageMap = (lineageDataJson == null ? null : new JSONArray(lineageDataJson));

		/*Get the file name from the key string*/
		String[] keyParts=key.split(":");
		// Session fallback: the forward map is the default, and a direction of "reverse" or "dual"
		// (case-insensitive) replaces it, so "excel:dual" reads dualLineageMapForReport. Any other
		// direction keeps the forward map. If the chosen attribute is unset, lineageMap stays
		// null.
		if(lineageMap==null){
		lineageMap=(JSONArray)session.getAttribute("FlineageMapForReport");
		if(exportinfo[1].equalsIgnoreCase("reverse"))
			lineageMap=(JSONArray)session.getAttribute("RlineageMapForReport");
		if(exportinfo[1].equalsIgnoreCase("dual"))
			lineageMap=(JSONArray)session.getAttribute("dualLineageMapForReport");
		}

		LineageServletModule lineageReport = new LineageServletModule();
		try 
		{
			// The stream is obtained inside the try so the finally block can flush and close it
			// once a branch has written to it.
			out=response.getOutputStream();
			String path= appPath.toString();
			// Export types are matched case-insensitively. A type matching none of the branches
			// writes no body and still returns normally.
			if(exportype.equalsIgnoreCase("pdf"))
			{
				// Start from the bare diagram so the PDF still gets an image if adding the banner
				// fails for any reason, including null or unreadable bytes.
				byte[] finalImage = svgStrBytes;	
				try{
					finalImage = stackImages(svgStrBytes);
				}catch(Exception e){
					/* fall back to the image without banner */
				}
				ByteArrayOutputStream fotoutputstream=LineageServletModule.createPdf(finalImage,key,lineageMap);	
				response.setContentType ("application/pdf");
				// The file name comes from the fourth colon-separated field of the key, e.g. key
				// "a:b:c:orders" gives "orders_LineageReport.pdf", so the key needs at least four
				// fields. Headers are set before any body byte is written, because they cannot
				// change once the response is committed.
				response.setHeader ("Content-Disposition", "attachment; filename=\""+keyParts[3]+"_LineageReport.pdf\"");
				fotoutputstream.writeTo(out);
				// The report is fully built in memory before it is copied to the response, so a
				// failure during building leaves the response body empty.
				fotoutputstream.close();
			}
			else if(exportype.equalsIgnoreCase("rtf"))
			{
				// RTF gets the application path, node states and the bare diagram; no banner is
				// stacked for this format.
				ByteArrayOutputStream fotoutputRTFstream=lineageReport.createLineageRtf(path, svgStrBytes, key, nodeStates, lineageMap);
				response.setContentType ("application/rtf");
				response.setHeader ("Content-Disposition", "attachment; filename=\""+keyParts[3]+"_LineageReport.rtf\"");
				fotoutputRTFstream.writeTo(out);
				fotoutputRTFstream.close();
			}
			else if(exportype.equalsIgnoreCase("image")){
				response.setContentType ("image/jpeg");
				response.setHeader ("Content-Disposition", "attachment; filename=\""+keyParts[3]+"_LineageReportImage.jpg\"");
				// Try the bannered image first; any exception from stackImages sends the decoded
				// diagram bytes unchanged instead.
				try {
					byte[] finalImage = stackImages(svgStrBytes);
					out.write(finalImage, 0,finalImage.length);
				}catch(Exception e) {
					out.write(svgStrBytes, 0,svgStrBytes.length);
				}
			}else if(exportype.equalsIgnoreCase("Excel")){
				// The Excel builder also receives the bare diagram. Its workbook is written
				// straight to the response stream rather than buffered first.
				Workbook workbook = lineageReport.createLineageExcel(svgStrBytes,nodeStates,lineageMap);
				response.setContentType ("application/Excel");
				response.setHeader ("Content-Disposition", "attachment; filename=\""+keyParts[3]+"_LineageReport.xlsx\"");
				workbook.write(out);	
			}
		}
		catch(IOException e)
		{
			// Only IOException is caught and logged here. Other exceptions leave the method after
			// the finally block runs.
			logger.log(Priority.ERROR, "Exception occured in Method :LineageServlet :",e);
		}
		finally {
			// Runs on success and after a caught IOException, so the response is flushed and
			// closed whatever the branch did.
			out.flush();		
			out.close();
		}	
		// Null tells Struts not to forward, since the response body has already been written.
		return null;
	}

	/*************************************************************************************************************************
	 * Method Name 	: generateTableLineage
	 * Purpose   	: Method to generate lineage reports for tables
	 *************************************************************************************************************************/
	@SneakyThrows
	public ActionForward generateTableLineage(final ActionMapping mapping,final ActionForm form,final HttpServletRequest request,final HttpServletResponse response) 
	{

		/* Local Variable Declaration*/
		Workbook workbook;
		// Unlike generateLineage, the fallback below starts from an empty array, so an unmatched
		// direction yields an empty map rather than null.
		JSONArray tableLineageMap=new JSONArray();	    		
		JSONObject andTablesObj=new JSONObject();
		ByteArrayOutputStream fos;
		ServletOutputStream out = null;

		/* Get session & Servlet context*/
		final HttpSession session=request.getSession();
		final ServletContext context=session.getServletContext();
		String appPath=context.getRealPath("/");

		/* Get values from form */
		final LineageForm reportform=(LineageForm)form;
		String key=reportform.getKey();
		String width= String.valueOf(reportform.getWidth());
		String height= String.valueOf(reportform.getHeight());
		// Here the diagram comes from the form and is decoded whole, with no data-URI prefix
		// stripped.
		String svgstr= reportform.getSvgstr();
		String nodeStates=reportform.getNodeStates();
		String[] exportinfo=reportform.getExporttype().split(":");
		String exportype=exportinfo[0];
		String lineageDataJson = request.getParameter("lineagedata");
		// Request data wins; the session is consulted only when the parameter is absent.
		tableLineageMap = (lineageDataJson == null ? null : new JSONArray(lineageDataJson));

		/*Get the file name from the key string*/
		String[] keyParts=key.split(":");
		// Each of "forward", "reverse" and "dual" (case-insensitive) selects its own table-level
		// session attribute; any other direction keeps the empty array. A selected attribute that
		// is unset gives null.
		if(tableLineageMap==null){
			tableLineageMap=new JSONArray();
			if(exportinfo[1].equalsIgnoreCase("forward"))
				tableLineageMap=(JSONArray)session.getAttribute("tableFlineageMapForReport");
			if(exportinfo[1].equalsIgnoreCase("reverse"))
				tableLineageMap=(JSONArray)session.getAttribute("tableRlineageMapForReport");
			if(exportinfo[1].equalsIgnoreCase("dual"))
				tableLineageMap=(JSONArray)session.getAttribute("tableDuallineageMapForReport");
		}

		DocumentBuilderFactory dbf;
		LineageServletModule lineageReport = new LineageServletModule();
		dbf= DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		try 
		{
			out=response.getOutputStream();
			dbf.newDocumentBuilder();
			// commons-codec decodes the whole form string, so the client must send bare Base64
			// without a "data:...," prefix.
			final byte[] svgBytes=org.apache.commons.codec.binary.Base64.decodeBase64(svgstr.getBytes());

			if(exportype.equalsIgnoreCase("pdf"))
			{
				// Same banner fallback as the other PDF branches: the bare diagram is used if
				// stacking throws.
				byte[] finalImage = svgBytes;	
				try {
					finalImage = stackImages(svgBytes);
				}catch(Exception e){
					/* fall back to the image without banner */
				}
				fos=LineageServletModule.createTableLinPdf(finalImage,key, tableLineageMap);
				response.setContentType("application/pdf");
				// Table reports take their file name from the third key field, e.g.
				// "x:y:customers" gives "customers_LineageReport.pdf".
				response.setHeader("Content-Disposition", "attachment; filename=\""+keyParts[2]+"_LineageReport.pdf\"");
				fos.writeTo(out);
				fos.close();	
			}
			else if(exportype.equalsIgnoreCase("rtf"))
			{
				// The RTF builder gets null for the application path here, unlike generateLineage,
				// which passes the real path.
				ByteArrayOutputStream faos=lineageReport.createTableLineageRtf(null, svgBytes, key, nodeStates, tableLineageMap);
				response.setContentType("application/rtf");
				response.setHeader("Content-Disposition", "attachment; filename=\""+keyParts[2]+"_LineageReport.rtf\"");
				faos.writeTo(out);
				faos.close();
			}
			else if(exportype.equalsIgnoreCase("image")){
				response.setContentType ("image/jpeg");
				response.setHeader ("Content-Disposition", "attachment; filename=\""+keyParts[2]+"_LineageReportImage.jpg\"");
				try {
					byte[] finalImage = stackImages(svgBytes);
					out.write(finalImage, 0,finalImage.length);
				}catch(Exception e){
					out.write(svgBytes, 0,svgBytes.length);
				}
			}else if(exportype.equalsIgnoreCase("Excel")){
				// Table Excel output uses the table-specific builder with the bare diagram,
				// without a banner.
				workbook = lineageReport.createTableLineageExcel(svgBytes, nodeStates, tableLineageMap);
				response.setContentType ("application/Excel");
				response.setHeader ("Content-Disposition", "attachment; filename=\""+keyParts[2]+"_LineageReport.xlsx\"");
				workbook.write(out);	
			}
		}
		catch(IOException e)
		{
			// Only IOException is logged; other failures propagate after the stream is flushed and
			// closed.
			logger.log(Priority.ERROR, "Exception occured in Method :LineageServlet :",e);
		}
		finally {
			out.flush();		
			out.close();
		}		
		return null;
	}

	/*************************************************************************************************************************
	 * Method Name 	: generateTableLineageReport
	 * Purpose   	: Method to generate lineage reports for a single table
	 *************************************************************************************************************************/
	@SneakyThrows
	public ActionForward generateTableLineageReport(final ActionMapping mapping,final ActionForm form,final HttpServletRequest request,final HttpServletResponse response) 
	{

		/* Local Variable Declaration*/
		Workbook workbook;
		JSONArray connLineageMap=new JSONArray();
		// Holds a single JSON object here rather than an array, and there is no session fallback.
		JSONObject tableLineageMap=new JSONObject();	    		
		ByteArrayOutputStream fos;
		ServletOutputStream out = null;

		/* Get session & Servlet context*/
		final HttpSession session=request.getSession();
		final ServletContext context=session.getServletContext();
		String appPath=context.getRealPath("");

		/* Get values from form*/
		final LineageForm reportform=(LineageForm)form;
		String key=reportform.getKey();
		String width= String.valueOf(reportform.getWidth());
		String height= String.valueOf(reportform.getHeight());
		String svgstr= reportform.getSvgstr();
		String nodeStates=reportform.getNodeStates();
		String[] exportinfo=reportform.getExporttype().split(":");
		String exportype=exportinfo[0];
		String lineageDataJson = request.getParameter("lineagedata");
		// Null when "lineagedata" is absent; that null is passed on to the PDF or Excel builder as
		// is.
		tableLineageMap = (lineageDataJson == null ? null : new JSONObject(lineageDataJson));

		/*Get the file name from the key string*/
		String[] keyParts=key.split(":");

		DocumentBuilderFactory dbf;
		LineageServletModule lineageReport = new LineageServletModule();
		dbf= DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		try 
		{
			out=response.getOutputStream();
			dbf.newDocumentBuilder();
			// The whole form string is decoded as bare Base64, as in generateTableLineage.
			final byte[] svgBytes=org.apache.commons.codec.binary.Base64.decodeBase64(svgstr.getBytes());

			// This handler offers PDF, image and Excel only; an "rtf" request falls through every
			// branch and returns an empty body.
			if(exportype.equalsIgnoreCase("pdf"))
			{
				byte[] finalImage = svgBytes;	
				try {
					finalImage = stackImages(svgBytes);
				}catch(Exception e){
					/* fall back to the image without banner */
				}
				// Same PDF builder name as the table handler, but called with a JSONObject instead
				// of an array.
				fos=LineageServletModule.createTableLinPdf(finalImage,key, tableLineageMap);
				response.setContentType("application/pdf");
				response.setHeader("Content-Disposition", "attachment; filename=\""+keyParts[2]+"_LineageReport.pdf\"");
				fos.writeTo(out);
				fos.close();	
			}
			else if(exportype.equalsIgnoreCase("image")){
				response.setContentType ("image/jpeg");
				response.setHeader ("Content-Disposition", "attachment; filename=\""+keyParts[2]+"_LineageReportImage.jpg\"");
				try {
					byte[] finalImage = stackImages(svgBytes);
					out.write(finalImage, 0,finalImage.length);
				}catch(Exception e){
					out.write(svgBytes, 0,svgBytes.length);
				}
			}else if(exportype.equalsIgnoreCase("Excel")){
				// The single-object data goes to the statistics Excel builder rather than the
				// table builder.
				workbook = lineageReport.createLineageStatsExcel(svgBytes, nodeStates, tableLineageMap);
				response.setContentType ("application/Excel");
				response.setHeader ("Content-Disposition", "attachment; filename=\""+keyParts[2]+"_LineageReport.xlsx\"");
				workbook.write(out);	
			}
		}
		catch(IOException e)
		{
			// Only IOException is caught; the finally block still closes the stream for other
			// failures.
			logger.log(Priority.ERROR, "Exception occured in Method :LineageServlet :",e);
		}
		finally {
			out.flush();		
			out.close();
		}		
		return null;
	}

	/*************************************************************************************************************************
	 * Method Name 	: generateSystemLineage
	 * Purpose   	: Method to generate lineage reports for systems
	 *************************************************************************************************************************/
	@SneakyThrows
	public ActionForward generateSystemLineage(final ActionMapping mapping,
			final ActionForm form,
			final HttpServletRequest request,
			final HttpServletResponse response) 
	{

		/* Local Variable Declaration*/
		Workbook workbook;
		// Stays null if the posted data is not a valid JSON array, since that case is logged and
		// not rethrown.
		JSONArray dualLineageReportMap=null;		
		JSONObject lineageReportMap=new JSONObject();
		ByteArrayOutputStream fos;
		ServletOutputStream out = null;

		/* Get session & Servlet context*/
		final HttpSession session=request.getSession();
		final ServletContext context=session.getServletContext();
		String appPath=context.getRealPath("");

		/* Get values from a form*/
		final LineageForm reportform=(LineageForm)form;
		String key=reportform.getKey();
		String width= String.valueOf(reportform.getWidth());
		String height= String.valueOf(reportform.getHeight());
		String svgstr= reportform.getSvgstr();
		String nodeStates=reportform.getNodeStates();
		String[] exportinfo=reportform.getExporttype().split(":");
		String exportype=exportinfo[0];
		// System and environment handlers read lineage data only from the request; no session
		// attribute is consulted.
		String lineageDataJson = request.getParameter("lineagedata");
		try{
			// Malformed JSON is logged and the report is still produced, with a null map handed to
			// the builders.
			dualLineageReportMap = new JSONArray(lineageDataJson);
		}catch(JSONException exe){
			logger.log(Priority.ERROR, "Exception occured in Method :generateEnvironmentLineage :",exe);
		}

		/*Get the file name from the key string*/
		String[] keyParts=key.split(":");

		DocumentBuilderFactory dbf;
		LineageServletModule lineageReport = new LineageServletModule();
		dbf= DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		try 
		{
			out=response.getOutputStream();
			dbf.newDocumentBuilder();
			// Decodes the whole form string as bare Base64.
			final byte[] svgBytes=org.apache.commons.codec.binary.Base64.decodeBase64(svgstr.getBytes());

			// Offers PDF, image and Excel; other types write nothing.
			if(exportype.equalsIgnoreCase("pdf"))
			{
				byte[] finalImage = svgBytes;	
				try{
					finalImage = stackImages(svgBytes);
				}catch(Exception e){
					/* fall back to the image without banner */
				}
				fos=LineageServletModule.createSystemLinPdf(finalImage,key, dualLineageReportMap);
				response.setContentType("application/pdf");
				// System reports are named from the first key field, e.g. "sales:..." gives
				// "sales_LineageReport.pdf".
				response.setHeader("Content-Disposition", "attachment; filename=\""+keyParts[0]+"_LineageReport.pdf\"");
				fos.writeTo(out);
				fos.close();	
			}
			else if(exportype.equalsIgnoreCase("image")){
				response.setContentType ("image/jpeg");
				response.setHeader ("Content-Disposition", "attachment; filename=\""+keyParts[0]+"_LineageReportImage.jpg\"");
				try {
					byte[] finalImage = stackImages(svgBytes);
					out.write(finalImage, 0,finalImage.length);
				}catch(Exception e){
					out.write(svgBytes, 0,svgBytes.length);
				}
			}else if(exportype.equalsIgnoreCase("Excel")){
				
				// The system Excel builder gets the bare diagram, the node states and the possibly
				// null array.
				workbook = lineageReport.createSystemLineageExcel(svgBytes, nodeStates, dualLineageReportMap);
				response.setContentType ("application/Excel");
				response.setHeader ("Content-Disposition", "attachment; filename=\""+keyParts[0]+"_LineageReport.xlsx\"");
				workbook.write(out);
			}
		}
		catch(IOException e)
		{
			// Only IOException is logged here; the stream is still flushed and closed by the
			// finally block.
			logger.log(Priority.ERROR, "Exception occured in Method :generateSystemLineage :",e);
		}
		finally {
			out.flush();		
			out.close();
		}		
		return null;
	}
	
	/*************************************************************************************************************************
	 * Method Name 	: generateEnvironmentLineage
	 * Purpose   	: Method to generate lineage reports for environments
	 *************************************************************************************************************************/	
	@SneakyThrows
	public ActionForward generateEnvironmentLineage(final ActionMapping mapping,
			final ActionForm form,
			final HttpServletRequest request,
			final HttpServletResponse response) 
	{

		/* Local Variable Declaration*/
		Workbook workbook;
		// Stays null when the posted JSON cannot be parsed, because that case is only logged.
		JSONArray dualLineageReportMap=null;		
		JSONObject lineageReportMap=new JSONObject();
		ByteArrayOutputStream fos;
		ServletOutputStream out = null;

		/* Get session & Servlet context*/
		final HttpSession session=request.getSession();
		final ServletContext context=session.getServletContext();
		String appPath=context.getRealPath("");


		/* Get values from a form*/
		final LineageForm reportform=(LineageForm)form;
		String key=reportform.getKey();
		String width= String.valueOf(reportform.getWidth());
		String height= String.valueOf(reportform.getHeight());
		String svgstr= reportform.getSvgstr();
		String nodeStates=reportform.getNodeStates();
		String[] exportinfo=reportform.getExporttype().split(":");
		String exportype=exportinfo[0];
		String lineageDataJson = request.getParameter("lineagedata");
		try{
			// Same parsing rule as generateSystemLineage: a JSONException is logged and processing
			// continues.
			dualLineageReportMap = new JSONArray(lineageDataJson);
		}catch(JSONException exe){
			logger.log(Priority.ERROR, "Exception occured in Method :generateEnvironmentLineage :",exe);
		}

		/*Get the file name from the key string*/
		String[] keyParts=key.split(":");

		DocumentBuilderFactory dbf;
		LineageServletModule lineageReport = new LineageServletModule();
		dbf= DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		try 
		{
			out=response.getOutputStream();
			dbf.newDocumentBuilder();
			// Decodes the whole form string as bare Base64.
			final byte[] svgBytes=org.apache.commons.codec.binary.Base64.decodeBase64(svgstr.getBytes());

			// Offers PDF, image and Excel; other types write nothing.
			if(exportype.equalsIgnoreCase("pdf"))
			{
				byte[] finalImage = svgBytes;	
				try{
					finalImage = stackImages(svgBytes);
				}catch(Exception e){
					/* fall back to the image without banner */
				}
				fos=LineageServletModule.createEnvironmentLinPdf(finalImage,key, dualLineageReportMap);
				response.setContentType("application/pdf");
				// Environment reports are named from the second key field, e.g. "x:prod:..." gives
				// "prod_LineageReport.pdf".
				response.setHeader("Content-Disposition", "attachment; filename=\""+keyParts[1]+"_LineageReport.pdf\"");
				fos.writeTo(out);
				fos.close();	
			}
			else if(exportype.equalsIgnoreCase("image")){
				response.setContentType ("image/jpeg");
				response.setHeader ("Content-Disposition", "attachment; filename=\""+keyParts[1]+"_LineageReportImage.jpg\"");
				try {
					byte[] finalImage = stackImages(svgBytes);
					out.write(finalImage, 0,finalImage.length);
				}catch(Exception e){
					out.write(svgBytes, 0,svgBytes.length);
				}
			}else if(exportype.equalsIgnoreCase("Excel")){
				// The environment-specific Excel builder receives the bare diagram and the
				// possibly null array.
				workbook = lineageReport.createEnvironmentLineageExcel(svgBytes, nodeStates, dualLineageReportMap);
				response.setContentType ("application/Excel");
				response.setHeader ("Content-Disposition", "attachment; filename=\""+keyParts[1]+"_LineageReport.xlsx\"");
				workbook.write(out);	
			}
		}
		catch(IOException e)
		{
			// Only IOException is caught; other exceptions propagate once the stream has been
			// flushed and closed.
			logger.log(Priority.ERROR, "Exception occured in Method :generateEnvironmentLineage :",e);
		}
		finally {
			out.flush();		
			out.close();
		}		
		return null;
	}

	
	/*************************************************************************************************************************
	 * Method Name 	: stackImages
	 * Purpose   	: Place a banner image above the given image
	 *************************************************************************************************************************/	
	private static byte[] stackImages(byte[] finalImage) throws IOException 
	{
		// Base64 text of the fixed banner image, decoded on every call.
		String bannerurl="iVBORw0KGgoAAAANSUhEUgAAArcAAABWCAYAAADVGr55AAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsIAAA7CARUoSoAAAAZJSURBVHhe7d0xT2NXGgbgj82my2/YJngUIYrUkD+A06RZpK3ooDTNdpR02+ASummdZpuBPxCoIy2yVmOq/IZ02ch7DxyPrx3PDBgmgz+eR7JyzPW1JsV773vuPbbXxo0AAIAE/lL/CwAAK0+5BQAgDeUWAIA0lFsAANJQbgEASEO5BQAgDeUWAIA0lFsAANJQbgEASEO5BQAgDeUWAIA0lFsAANJQbgEASEO5BQAgDeUWAIA0lFsAANJQbgEASEO5BQAgDeUWAIA0lFsAANJQbgEASEO5BQAgDeUWAIA0lFsAANJYGzfqGODRfv69V0c8lW+/6NcRAB+Totx+8+MvdcQyvvzfb/Gff3xdn8HjKLdPT7l9xn79rg54Ul/9VAfwcJYlEL/99cs6AgBYbcotAABpKLcAAKSh3AIAkIZyCwBAGsotAABpKLcAAKSh3ALwCdxEf/sgLuozYBWtZo6VW5Z2cbAWa2vlsR39m/pH4LPob0/yOHkoluS3euehiziYZHS731THtlIkJ/8/k4ccL0O5ZTkXB9GN8yg/cDce7cZgbz6kwJ+pd9lkcXwe+1snMSq5HJ/GTt0GKa3geejioBtxXvI5jvPNw/jXTHNdl+MnotyynM5GbNVhrPfi8rLXxHLqpr89M/vcnplSNzPXhTPWOkNtDlhrBxd1Rj6djU9n6LN/vzM34232B+7M5/Hg4uN5++M+5YpT+yrS+zN3t28nDq/OouvODp/KCzsPyfH9KbcspxxIfvj3wvCWcHUGu3XWWR6j2B105g4sH3HWje51mbleRq85WpX3PN4Y1fcrj6MYdiZhK+HsxGB3un20cfzkBxZYRbd5HB61sjOKjeNywqovKBbkbXaf84huN87qyz+WufXeZfO3UZxs7cd5fU94cit4Hto5LVk6iH5THMtV59N7XpaV44dRblnezmmMy4GlPfu96cdxCdfMDLrcaikHlr37z/zKLZnJe5T3bA4ClzPJ2onTSdhu3sQgTuJ1a3sJ5Xmz10OOY5DOJI8zZ9CSx/PYr89uzeftD/s0eRudTK+SyRzPxcqdhzqxsXUWh6V437fZyvGDKbc8TjmwvI7Yax9YNl+1DigT6/Fqsw7vo/0eo2HERqc+WaDZfnV1GJ3WrZfy6J5dxXBUXwMvUcnO7vcL8lhOsHVYzOdt0T7rr+JdhGWO52RlzkNlSUAnhkfjGB8No3Pfu4ty/GDKLUvpb7fW36z34mhzEG8mz6/fTg8w79zE2+s6LIGMYcxmZxTD9u2Vts5GfDBpzfb9k/atounjvhNjSKlkZ/BmQR6XyNvN25hGWOb4/FbtPHRxcBwbo/q8dcX5oqxtbRfzeXL8YMotS+kdbcbh5JOp5fbH2Wa8KlPE2wNMMxOcmZFO1vW8rmt2yuz5LI5b9z1u+sdxtv/D4k+Frn8fu9fdubVSZQZcFsc3w2b7xqBzN55o/k3bvkKFl+69eWyvu5tT9on5vDX77B3Gu/OozPEMrN55aO6KaFMut64Oo1uWKMwsoZgjxw+m3LKcZtY52h3c3c7oDGJ3NP26kp3Tuii93uIon7YsC9bba5V2Tu8W909ec7vw/71TxbuvRzkaTl+/ttaaAd9uL4vrJ9uaR2cYR75CBRbmcXhUPiRSX7BA2Wc2b3sRr9vr+2SOZ2DFzkM7/zyJ625re4lVuVJallQ0zz/0YTc5fpi1cbn+vOK++fGXOmJZ//373+oIHufn33t1xFP59ot+HX1G5YpOOTd+6ArTS/Trd3XAk/rqpzrgSb2QHLtyC8DU7W3J+e+0vLudufhDLcCz88JzrNwCMLXei8vb7+9s3aqsn/Ce/Rok4Nl64TlWbgGYU76/M9enp+Hlebk5Vm4BAEhDuQUAIA3lFgCANJRbAADSUG4BAEhDuQUAIA3lFgCANFL8/C4AfBZ+fvfT8PO7PIJyCwBAGpYlAACQhnILAEAayi0AAGkotwAApKHcAgCQhnILAEAayi0AAGkotwAApKHcAgCQhnILAEAayi0AAGkotwAApKHcAgCQhnILAEAayi0AAGkotwAApKHcAgCQhnILAEAayi0AAGkotwAApKHcAgCQhnILAEAayi0AAGkotwAApKHcAgCQRMT/Afsk+/9YAnBpAAAAAElFTkSuQmCC";
		byte[] bytes = Base64.getDecoder().decode(bannerurl);
		// ImageIO.read returns null when no installed reader recognises the bytes, and the size
		// calls below then throw. Callers catch that and fall back to the bare diagram.
		BufferedImage banner = ImageIO.read(new ByteArrayInputStream(bytes));
		BufferedImage body = ImageIO.read(new ByteArrayInputStream(finalImage));
		// The canvas is as wide as the wider image and as tall as both together. For example, a
		// 400x50 banner over a 600x300 diagram gives a 600x350 canvas.
		int width = Math.max(banner.getWidth(), body.getWidth());
		int height = banner.getHeight() + body.getHeight();
		// A new ARGB image starts fully transparent.
		BufferedImage stackedImage = new BufferedImage(width, height,BufferedImage.TYPE_INT_ARGB);
		Graphics g = stackedImage.getGraphics();
		g.drawRect(0, 0, width, height);
		// Painting the whole canvas first gives every pixel the context's current colour, so the
		// strip beside the narrower image does not stay transparent.
		g.fillRect(0, 0, width, height);
		g.drawImage(banner, 0, 0, null);
		// Both images are left-aligned; the diagram starts directly below the banner at y equal to
		// the banner height.
		g.drawImage(body, 0, banner.getHeight(), null);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The result is always encoded as PNG, whatever format the input diagram was in.
		ImageIO.write(stackedImage, "PNG", baos);
		baos.flush();
		byte[] imageInByte = baos.toByteArray();
		baos.close();
		return imageInByte;
	}
	
	/*************************************************************************************************************************
	 * Method Name 	: generateColumnLineageReport
	 * Purpose   	: Method to generate lineage reports for a column to the upstream and downstream
	 *************************************************************************************************************************/
	@SneakyThrows
	public ActionForward generateColumnLineageReport(final ActionMapping mapping,final ActionForm form,final HttpServletRequest request,final HttpServletResponse response) 
	{

		/* Local Variable Declaration*/
		Workbook workbook;
		// Filled from the request first, then from the same session attributes that
		// generateLineage uses.
		JSONArray lineageMap =null;
		ByteArrayOutputStream fos;
		ServletOutputStream out = null;

		/* Get session*/
		final HttpSession session=request.getSession();

		/* Get values from form*/
		final LineageForm reportform=(LineageForm)form;
		String key=reportform.getKey();
		String svgstr= reportform.getSvgstr();
		String nodeStates=reportform.getNodeStates();
		String[] exportinfo=reportform.getExporttype().split(":");
		String exportype=exportinfo[0];
		String lineageDataJson = request.getParameter("lineagedata");
		// A null parameter leaves the map null so the session fallback below runs; malformed JSON
		// throws out of the method.
		lineageMap = (lineageDataJson == null ? null : new JSONArray(lineageDataJson));
		
		/*Get the file name from the key string*/
		String[] keyParts=key.split(":");
		// The forward map is the default, and "reverse" or "dual" replaces it. This reads
		// exportinfo[1], so the export string needs a direction here.
		if(lineageMap==null){
		lineageMap=(JSONArray)session.getAttribute("FlineageMapForReport");
		if(exportinfo[1].equalsIgnoreCase("reverse"))
			lineageMap=(JSONArray)session.getAttribute("RlineageMapForReport");
		if(exportinfo[1].equalsIgnoreCase("dual"))
			lineageMap=(JSONArray)session.getAttribute("dualLineageMapForReport");
		}
		DocumentBuilderFactory dbf;
		LineageServletModule lineageReport = new LineageServletModule();
		dbf= DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		try 
		{
			out=response.getOutputStream();
			dbf.newDocumentBuilder();
			// Unlike generateLineage, the diagram comes from the form and is decoded whole, with
			// no prefix stripping.
			final byte[] svgBytes=org.apache.commons.codec.binary.Base64.decodeBase64(svgstr.getBytes());

			if(exportype.equalsIgnoreCase("pdf"))
			{
				byte[] finalImage = svgBytes;	
				try{
					finalImage = stackImages(svgBytes);
				}catch(Exception e){
					/* fall back to the image without banner */
				}
				// Column reports reuse the general PDF builder with the bannered image when
				// stacking succeeds.
				fos=LineageServletModule.createPdf(finalImage,key,lineageMap);
				response.setContentType("application/pdf");
				// Column reports are named from the third key field, e.g. "a:b:amount" gives
				// "amount_LineageReport.pdf".
				response.setHeader("Content-Disposition", "attachment; filename=\""+keyParts[2]+"_LineageReport.pdf\"");
				fos.writeTo(out);
				fos.close();	
			}
			else if(exportype.equalsIgnoreCase("image")){
				response.setContentType ("image/jpeg");
				response.setHeader ("Content-Disposition", "attachment; filename=\""+keyParts[2]+"_LineageReportImage.jpg\"");
				try {
					byte[] finalImage = stackImages(svgBytes);
					out.write(finalImage, 0,finalImage.length);
				}catch(Exception e){
					out.write(svgBytes, 0,svgBytes.length);
				}
			}else if(exportype.equalsIgnoreCase("Excel")){
				// Reuses the general lineage Excel builder with the bare diagram.
				workbook = lineageReport.createLineageExcel(svgBytes,nodeStates,lineageMap);
				response.setContentType ("application/Excel");
				response.setHeader ("Content-Disposition", "attachment; filename=\""+keyParts[2]+"_LineageReport.xlsx\"");
				workbook.write(out);	
			}
		}
		catch(IOException e)
		{
			// Only IOException is logged; other failures propagate after the finally block.
			logger.log(Priority.ERROR, "Exception occured in Method :LineageServlet :",e);
		}
		finally {
			out.flush();		
			out.close();
		}		
		// Null means Struts does not forward, because the attachment has already been written.
		return null;
	}

}
