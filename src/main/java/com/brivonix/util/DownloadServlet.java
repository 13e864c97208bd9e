/*
 * Struts dispatch action that streams downloads to the browser. Two methods copy a file from disk
 * to the response in 1024-byte chunks, one of them first checking that the path resolves under the
 * application folder; another builds an Excel template workbook and writes it as .xlsx; the last
 * hands XSD export to DataFileXsdExporter. Every method writes the response itself and returns
 * null, so Struts performs no forward.
 */
package com.brivonix.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.owasp.encoder.Encode;
import org.owasp.esapi.ESAPI;

import unnamed.DataFileXsdExporter;
import unnamed.SystemEnvironmentService;

public class DownloadServlet extends DispatchAction {
	@SneakyThrows
	public ActionForward downloadSysMgrCsv(ActionMapping mapping,ActionForm af, HttpServletRequest request, HttpServletResponse response) {
		// The path parameter arrives HTML-escaped and is unescaped before use, e.g. "a&amp;b.csv"
		// becomes "a&b.csv".
		String path =  request.getParameter("path");
		path = StringEscapeUtils.unescapeHtml(path);
		
		File file = new SaferFile(path);
		// A missing file yields a localized not-found notice and an administrator-contact line
		// joined by a <br>, without download headers.
		if(!file.exists()){
			response.getOutputStream().write(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.docnotfound").getBytes());
			response.getOutputStream().write("<br>".getBytes());
			response.getOutputStream().write(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.plsreptoadmin").getBytes());
			return null;
		}
		
		response.setContentType("application/download");
	    // The file name is encoded for CDATA before it goes into the Content-disposition header.
	    response.setHeader("Content-disposition", "attachment;"+"filename=\""+Encode.forCDATA(file.getName())+"\"");
		FileInputStream fileInputStream = new FileInputStream(file);
		try
		{
		DataInputStream in = new DataInputStream(fileInputStream);
		byte[] data = null;
		// A file reporting at most 1024 available bytes is read in one call, after which the loop
		// below meets end of stream at once; larger files go straight to the loop, which copies
		// until read returns -1.
		if(fileInputStream.available() <= 1024)
		{
			data = new byte[fileInputStream.available()];
			fileInputStream.read(data);
			response.getOutputStream().write(data);
		}
		data = new byte[1024];
		int i = 0;
		while((i = in.read(data)) != -1)
		{
			response.getOutputStream().write(data, 0, i);
		}
		}
		finally
		{
			// Closing the file stream also ends the DataInputStream wrapped around it.
			fileInputStream.close();
		}

        return null;
    }

	@SneakyThrows
	public ActionForward downloadTemplate(ActionMapping mapping, ActionForm af, HttpServletRequest request,HttpServletResponse response)
	{
		PrintWriter printWriter=null;
		OutputStreamWriter outputWriter = null;
		SystemEnvironmentService sysEnvDAO = new SystemEnvironmentService();
		try
		{
			ServletOutputStream out = response.getOutputStream(); // get the output stream handler
			outputWriter = new OutputStreamWriter(out, "UTF8"); // get the output writer handler
			printWriter = new PrintWriter(outputWriter); // create the printWriter
			Workbook result=null;
			try
			{
				// If the template cannot be built, an empty workbook is sent instead, so the user
				// still receives an .xlsx file.
				result=sysEnvDAO.createTemplateWorkbook();
			}
			catch(Exception e)
			{
				result=new XSSFWorkbook();
			}
			sendWorkbook(result,response,"MetaData_Template");
		}
		catch(Exception e){
			throw e;
		}
		finally
		{
			if(printWriter != null)
				printWriter.close();
			if(outputWriter != null)
				outputWriter.close();
		}
		return null;
	}

	public ActionForward downloadDataFileXSD(ActionMapping mapping,ActionForm af, HttpServletRequest request, HttpServletResponse response)
	{
		String dataFileName = request.getParameter("dataFileName");
		DataFileXsdExporter dataFileXsdExporter = new DataFileXsdExporter();
		try
		{
			dataFileXsdExporter.exportDataFileXsd(dataFileName, request, response);
		}
		catch (Exception exception)
		{
			// Checked exceptions from the exporter are wrapped so the method needs no throws
			// clause.
			throw new RuntimeException(exception);
		}
		return null;
	}

	private static boolean isInsideFolder(File base, File file) throws IOException
	{
		// Both paths are canonicalized first, so ".." segments and links are resolved before the
		// test; Path.startsWith compares whole name elements, so a sibling folder that merely
		// shares a name prefix does not count as inside.
		return file.getCanonicalFile().toPath().startsWith(base.getCanonicalFile().toPath());
	}

	private static void sendWorkbook(Workbook result,HttpServletResponse response,String fileName)
	{
		try
		{
			response.setContentType("Application/download");
			// The header carries only the file name with .xlsx appended, e.g.
			// MetaData_Template.xlsx.
			response.setHeader("Content-Disposition","filename="+fileName+".xlsx");
			result.write(response.getOutputStream());
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	@SneakyThrows
	public ActionForward downloadSysMgrExcellErrorFile(ActionMapping mapping,ActionForm af, HttpServletRequest request, HttpServletResponse response)
	{
		String path =  request.getParameter("errPath");
		// This file object only supplies the name for the header; the bytes come from the one
		// built after the folder check.
		File file = new SaferFile(path);
		String baseFolder = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR;
		// The parameter is taken as relative to the application folder; a path that climbs out of
		// it, e.g. one starting with ../, fails the check and throws FileNotFoundException.
		path = baseFolder+path;
		if (!isInsideFolder(new File(baseFolder), new File(path)))
		{
			throw new FileNotFoundException(path);
		}
		response.setContentType("application/download");
		response.setHeader("Content-disposition", "attachment;"+"filename="+"\""+ESAPI.encoder().encodeForHTML(file.getName())+"\"");
		file = new SaferFile(path);
		FileInputStream fileInputStream = new FileInputStream(file);
		try
		{
		DataInputStream in = new DataInputStream(fileInputStream);
		byte[] data = null;
		if(fileInputStream.available() <= 1024)
		{
			data = new byte[fileInputStream.available()];
			fileInputStream.read(data);
			response.getOutputStream().write(data);
		}
		data = new byte[1024];
		int i = 0;
		while((i = in.read(data)) != -1)
		{
			response.getOutputStream().write(data, 0, i);
		}
		}
		finally
		{
			fileInputStream.close();
		}
		return null;
	}
}
