package com.brivonix.mappingmanager.servlets;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.owasp.esapi.ESAPI;
import unnamed.LSatXmlGenerator;
import unnamed.XmlHubGenerator;
import unnamed.OdiXmlGenerator;

/**
 * Struts DispatchAction: each public method is an action picked by the dispatch parameter set for
 * this mapping. All four exports run the same steps and all return the "success" forward. A
 * failure is told apart only by the "option" request attribute being "importFailed".
 */
public class MappingServlet extends DispatchAction  {
	
	static final Logger logger = Logger.getLogger(MappingServlet.class.getName());

	/*
	 * To generate ODI xml files and make them downloadable as zip file.
	 * Checked exceptions from closing the streams are passed on unchecked.
	 */
	public ActionForward exportODIXML(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
		String[] arrayOfString;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		File tempFile = null;
		HttpSession session = request.getSession(false);
		MappingHelper mappingHelper;
		OdiXmlGenerator localInformaticaXML=null;
		response.setContentType("application/zip");
		MMMappingUtil mappingUtil;
		try{
			String mapId;
			int mappingId;
			// Ids of zero or below stop the export before any directory, database or file work.
			// The error text then ends with " - Invalid Mapping Id".
			if((mappingId = ApplicationUtil.parseInt(mapId = request.getParameter("mapId"))) <= 0 ){
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")+" - Invalid Mapping Id");
				request.setAttribute("option","importFailed");
				return mapping.findForward("success");
			}
			String projectId = request.getParameter("projId");
			mappingHelper = new MappingHelper();
			
			String projectName = MappingHelper.getProjName(projectId);
			String path = ApplicationUtil.APP_PATH + "INFOMATICAXML";
			tempFile = new File(path);
			if (!tempFile.exists())
				tempFile.mkdir();
			MappingVo mappingVo = MappingHelper.getMapSpecName(mapId,projectId);
			String mappingVersion = mappingVo.getMappingVersion();
			if(mappingVersion == null)
				mappingVersion="";
			
			String mappingName = mappingVo.getMappingName().trim();
			
			mappingName = MappingHelper.replaceMapName(mappingName);
			
			if(mappingName==null)
				mappingName="";		
			
			StringBuilder str = new StringBuilder();
			// Example: project "Sales", mapping "Load" and version "2" give "Sales_Load_2". A
			// missing version gives "Sales_Load_". The same base names the .xml on disk and the
			// .zip offered to the browser.
			String fileName = str.append(projectName).append("_").append(mappingName).append("_").append(mappingVersion).toString();
			
			mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
			mappingUtil.setGenerateUniqueId(true);

			mappingUtil.setGenerateGUID(true);
			
			mappingUtil.setTreatLengthAsPrecision(true);

			// These setters are called on the classes, not on mappingUtil. The count of 5
			// therefore reaches past this one export.
			MMDBTable.setPreserveCount(5);
			MMDBColumn.setPreserveCount(5);
			MMMappingUtil.setPreserveCount(5);

			mappingUtil.fillMappings(String.valueOf(mappingId));
			MMMapping aMapping = mappingUtil.getMapping(String.valueOf(mappingId));
			localInformaticaXML = new OdiXmlGenerator();
			String str1;
			if((str1=localInformaticaXML.generateOdiXML(aMapping))!=null)
				{	
					// getBytes() uses the platform default charset, so the file's encoding follows
					// the server's JVM setting.
					byte[] arrayOfByte = str1.getBytes();
					fileOutputStream =new FileOutputStream(new SaferFile( path+ApplicationUtil.AMM_FILE_SEPERATOR
								+ fileName +".xml"));
					fileOutputStream.write(arrayOfByte, 0, arrayOfByte.length);
					fileOutputStream.flush();
			
				}
			fileOutputStream.close();
			// The name is HTML-encoded, so a double quote in it becomes an entity instead of
			// closing the quoted filename value. This header is set before the output stream is
			// taken, so it goes out ahead of the zip bytes.
			response.setHeader("Content-Disposition","filename=\""+ESAPI.encoder().encodeForHTML(fileName)+".zip\"");

			File xmlDir = new File(path);
			// Every file in the INFOMATICAXML directory at this moment is zipped, not only the one
			// just written. All four export actions use this same directory.
			arrayOfString = xmlDir.list();
			
			OutputStream localServletOutputStream = response.getOutputStream();
			ZipOutputStream zipFile =new ZipOutputStream(localServletOutputStream);

			int i=0;
			int j;
			while (i < arrayOfString.length) {
				
				// Only the ODI export prefixes entry names with "MAP_". A file written as
				// "Sales_Load_2.xml" appears in the zip as "MAP_Sales_Load_2.xml".
				zipFile.putNextEntry(new ZipEntry("MAP_"+arrayOfString[i]));
				bufferedInputStream = new BufferedInputStream(new FileInputStream(xmlDir.getPath()+ApplicationUtil.AMM_FILE_SEPERATOR
							+ arrayOfString[i]));
				
				while ((j = bufferedInputStream.read()) > 0) {
					zipFile.write(j);
				}
				bufferedInputStream.close();
				zipFile.flush();
				zipFile.closeEntry();				
				i++;
			}
			// This only registers the directory for removal when the JVM exits. The delete in
			// finally is the per-request attempt.
			tempFile.deleteOnExit();
			// Closing the zip writes its central directory. The client cannot read the archive
			// until this runs.
			zipFile.close();
			localServletOutputStream.flush();
			// Deleting the generated file empties the directory, so the delete in the finally
			// block can remove it. File.delete removes a directory only when it is empty.
			File xmlFile = new SaferFile(path+ApplicationUtil.AMM_FILE_SEPERATOR
					+ fileName +".xml");
			if (xmlFile.exists()) {
				xmlFile.delete();
			}
		}catch (Exception e) {
			// An exception that has a message is logged, and the message is appended to the
			// localized error text. One without a message is neither logged nor detailed.
			if(e.getMessage()!=null){
				
				logger.log(Priority.ERROR, "Exception at exportXml Method ",e);
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")+e.getMessage());
				request.setAttribute("option","importFailed");
				return mapping.findForward("success");
			}
			request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option","importFailed");
			return mapping.findForward("success");
			
		}finally {
			// This runs on every return, including the early invalid-id return, where tempFile is
			// still null.
			if(bufferedInputStream!=null)
				bufferedInputStream.close();
			if(tempFile!=null)
				tempFile.delete();
		}			
		return mapping.findForward("success");
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}
	
	/*
	 * To generate Informatica xml file and make it downloadable as zip file.
	 */
	public ActionForward exportXml(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
		String[] arrayOfString;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		File tempFile = null;
		HttpSession session = request.getSession(false);
		MappingHelper mappingHelper;
		
		response.setContentType("application/zip");
		MMMappingUtil mappingUtil;
		try{
			String mapId;
			int mappingId;
			// Ids of zero or below end the export here, before anything is written to disk.
			if((mappingId = ApplicationUtil.parseInt(mapId = request.getParameter("mapId"))) <= 0 ){
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")+" - Invalid Mapping Id");
				request.setAttribute("option","importFailed");
				return mapping.findForward("success");
			}
			String projectId = request.getParameter("projId");
			mappingHelper = new MappingHelper();
			
			String projectName = MappingHelper.getProjName(projectId);
			String path = ApplicationUtil.APP_PATH + "INFOMATICAXML";
			tempFile = new File(path);
			if (!tempFile.exists())
				tempFile.mkdir();
			MappingVo mappingVo = MappingHelper.getMapSpecName(mapId,projectId);
			String mappingVersion = mappingVo.getMappingVersion();
			if(mappingVersion == null)
				mappingVersion="";
			String mappingName = mappingVo.getMappingName().trim();
			
			mappingName = MappingHelper.replaceMapName(mappingName);
			
			if(mappingName==null)
				mappingName="";		
			
			StringBuilder str = new StringBuilder();
			// Example: "Sales", "Load" and "2" give "Sales_Load_2.xml" on disk and
			// "Sales_Load_2.zip" in the header.
			String fileName = str.append(projectName).append("_").append(mappingName).append("_").append(mappingVersion).toString();
			
			mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
			mappingUtil.setGenerateUniqueId(true);

			mappingUtil.setGenerateGUID(true);
			
			mappingUtil.setTreatLengthAsPrecision(true);

			MMDBTable.setPreserveCount(5);
			MMDBColumn.setPreserveCount(5);
			MMMappingUtil.setPreserveCount(5);

			mappingUtil.fillMappings(String.valueOf(mappingId));
			MMMapping aMapping = mappingUtil.getMapping(String.valueOf(mappingId));
			
			String str1;
			if((str1=InformaticaUtil.toXML(aMapping))!=null)
				{	
					// The XML goes through replaceInvalidUTF8 before being turned into bytes with
					// the platform default charset.
					str1=ApplicationUtil.replaceInvalidUTF8(str1);
					
					byte[] arrayOfByte = str1.getBytes();
					fileOutputStream =new FileOutputStream(new SaferFile( path+ApplicationUtil.AMM_FILE_SEPERATOR
								+ fileName +".xml"));
					fileOutputStream.write(arrayOfByte, 0, arrayOfByte.length);
					fileOutputStream.flush();
			
				}
			fileOutputStream.close();
			response.setHeader("Content-Disposition","filename=\""+ESAPI.encoder().encodeForHTML(fileName)+".zip\"");

			File xmlDir = new File(path);
			// Every file present in the shared directory is zipped, under its own name with no
			// prefix.
			arrayOfString = xmlDir.list();
			
			OutputStream localServletOutputStream = response.getOutputStream();
			ZipOutputStream zipFile =new ZipOutputStream(localServletOutputStream);

			int i=0;
			int j;
			while (i < arrayOfString.length) {
				
				zipFile.putNextEntry(new ZipEntry(arrayOfString[i]));
				bufferedInputStream = new BufferedInputStream(new FileInputStream(xmlDir.getPath()+ApplicationUtil.AMM_FILE_SEPERATOR
							+ arrayOfString[i]));
				
				while ((j = bufferedInputStream.read()) > 0) {
					zipFile.write(j);
				}
				bufferedInputStream.close();
				zipFile.flush();
				zipFile.closeEntry();				
				i++;
			}
			tempFile.deleteOnExit();
			zipFile.close();
			localServletOutputStream.flush();
			// Deleting the written file lets the directory delete in finally succeed, since a
			// non-empty directory is not removed.
			File xmlFile = new SaferFile(path+ApplicationUtil.AMM_FILE_SEPERATOR
					+ fileName +".xml");
			if (xmlFile.exists()) {
				xmlFile.delete();
			}
		}catch (Exception e) {
			if(e.getMessage()!=null){
				
				logger.log(Priority.ERROR, "Exception at exportXml Method ",e);
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")+e.getMessage());
				request.setAttribute("option","importFailed");
				return mapping.findForward("success");
			}
			request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option","importFailed");
			return mapping.findForward("success");
			
		}finally {
			if(bufferedInputStream!=null)
				bufferedInputStream.close();
			if(tempFile!=null)
				tempFile.delete();
		}			
		return mapping.findForward("success");
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}
	
	/*
	 * To generate XML hub file and make it downloadable as zip file.
	 */
	public ActionForward exportXmlHub(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
		String[] arrayOfString;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		File tempFile = null;
		HttpSession session = request.getSession(false);
		MappingHelper mappingHelper;
		XmlHubGenerator localInformaticaXML=null;
		response.setContentType("application/zip");
		MMMappingUtil mappingUtil;
		try{
			String mapId;
			int mappingId;
			// Ids of zero or below end the export before any directory or file work.
			if((mappingId = ApplicationUtil.parseInt(mapId = request.getParameter("mapId"))) <= 0 ){
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")+" - Invalid Mapping Id");
				request.setAttribute("option","importFailed");
				return mapping.findForward("success");
			}
			// This action reads the project from "projectId", while the other three exports read
			// "projId". Callers must send the name each action expects.
			String projectId = request.getParameter("projectId");
			mappingHelper = new MappingHelper();
			
			String projectName = MappingHelper.getProjName(projectId);
			String path = ApplicationUtil.APP_PATH + "INFOMATICAXML";
			tempFile = new File(path);
			if (!tempFile.exists())
				tempFile.mkdir();
			MappingVo mappingVo = MappingHelper.getMapSpecName(mapId,projectId);
			String mappingVersion = mappingVo.getMappingVersion();
			if(mappingVersion == null)
				mappingVersion="";
			String mappingName = mappingVo.getMappingName().trim();
			
			mappingName = MappingHelper.replaceMapName(mappingName);
			
			if(mappingName==null)
				mappingName="";		
			
			StringBuilder str = new StringBuilder();
			String fileName = str.append(projectName).append("_").append(mappingName).append("_").append(mappingVersion).toString();
			
			mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
			mappingUtil.setGenerateUniqueId(true);

			mappingUtil.setGenerateGUID(true);

			// These setters are called on the classes, so the count of 5 is not limited to this
			// mappingUtil.
			MMDBTable.setPreserveCount(5);
			MMDBColumn.setPreserveCount(5);
			MMMappingUtil.setPreserveCount(5);
			
			mappingUtil.setTreatLengthAsPrecision(true);

			mappingUtil.fillMappings(String.valueOf(mappingId));
			
			MMMapping aMapping = mappingUtil.getMapping(String.valueOf(mappingId));
			localInformaticaXML = new XmlHubGenerator();
			String str1;
			if((str1=localInformaticaXML.generateXML(aMapping))!=null)
				{	
					byte[] arrayOfByte = str1.getBytes();
					fileOutputStream =new FileOutputStream(new SaferFile( path+ApplicationUtil.AMM_FILE_SEPERATOR
								+ fileName +".xml"));
					fileOutputStream.write(arrayOfByte, 0, arrayOfByte.length);
					fileOutputStream.flush();
			
				}
			fileOutputStream.close();
			response.setHeader("Content-Disposition","filename=\""+ESAPI.encoder().encodeForHTML(fileName)+".zip\"");

			File xmlDir = new File(path);
			// Every file present in the shared directory is zipped, under its own name with no
			// prefix.
			arrayOfString = xmlDir.list();
			
			OutputStream localServletOutputStream = response.getOutputStream();
			ZipOutputStream zipFile =new ZipOutputStream(localServletOutputStream);

			int i=0;
			int j;
			while (i < arrayOfString.length) {
				
				zipFile.putNextEntry(new ZipEntry(arrayOfString[i]));
				bufferedInputStream = new BufferedInputStream(new FileInputStream(xmlDir.getPath()+ApplicationUtil.AMM_FILE_SEPERATOR
							+ arrayOfString[i]));
				
				while ((j = bufferedInputStream.read()) > 0) {
					zipFile.write(j);
				}
				bufferedInputStream.close();
				zipFile.flush();
				zipFile.closeEntry();				
				i++;
			}
			tempFile.deleteOnExit();
			zipFile.close();
			localServletOutputStream.flush();
			File xmlFile = new SaferFile(path+ApplicationUtil.AMM_FILE_SEPERATOR
					+ fileName +".xml");
			// Removing the written file lets the directory delete in finally succeed.
			if (xmlFile.exists()) {
				xmlFile.delete();
			}
		}catch (Exception e) {
			if(e.getMessage()!=null){
				
				logger.log(Priority.ERROR, "Exception at exportXml Method ",e);
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")+e.getMessage());
				request.setAttribute("option","importFailed");
				return mapping.findForward("success");
			}
			request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option","importFailed");
			return mapping.findForward("success");
			
		}finally {
			if(bufferedInputStream!=null)
				bufferedInputStream.close();
			if(tempFile!=null)
				tempFile.delete();
		}			
		return mapping.findForward("success");
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}
	
	/*
	 * To generate XML LSAT file and make it downloadable as zip file.
	 */
	public ActionForward exportXmlLSat(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
		String[] arrayOfString;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		File tempFile = null;
		HttpSession session = request.getSession(false);
		MappingHelper mappingHelper;
		LSatXmlGenerator localInformaticaXML=null;
		response.setContentType("application/zip");
		MMMappingUtil mappingUtil;
		try{
			String mapId;
			int mappingId;
			// Ids of zero or below end the export before any directory or file work.
			if((mappingId = ApplicationUtil.parseInt(mapId = request.getParameter("mapId"))) <= 0 ){
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")+" - Invalid Mapping Id");
				request.setAttribute("option","importFailed");
				return mapping.findForward("success");
			}
			String projectId = request.getParameter("projId");
			mappingHelper = new MappingHelper();
			
			String projectName = MappingHelper.getProjName(projectId);
			String path = ApplicationUtil.APP_PATH + "INFOMATICAXML";
			tempFile = new File(path);
			if (!tempFile.exists())
				tempFile.mkdir();
			MappingVo mappingVo = MappingHelper.getMapSpecName(mapId,projectId);
			String mappingVersion = mappingVo.getMappingVersion();
			if(mappingVersion == null)
				mappingVersion="";
			String mappingName = mappingVo.getMappingName().trim();
			
			mappingName = MappingHelper.replaceMapName(mappingName);
			
			if(mappingName==null)
				mappingName="";		
			
			StringBuilder str = new StringBuilder();
			String fileName = str.append(projectName).append("_").append(mappingName).append("_").append(mappingVersion).toString();
			
			mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
			mappingUtil.setGenerateUniqueId(true);

			mappingUtil.setGenerateGUID(true);

			// These setters are called on the classes, so the count of 5 is not limited to this
			// mappingUtil.
			MMDBTable.setPreserveCount(5);
			MMDBColumn.setPreserveCount(5);
			MMMappingUtil.setPreserveCount(5);
			
			mappingUtil.setTreatLengthAsPrecision(true);

			mappingUtil.fillMappings(String.valueOf(mappingId));
			
			MMMapping aMapping = mappingUtil.getMapping(String.valueOf(mappingId));
			localInformaticaXML = new LSatXmlGenerator();
			String str1;
			if((str1=localInformaticaXML.generateXML(aMapping))!=null)
				{	
					byte[] arrayOfByte = str1.getBytes();
					fileOutputStream =new FileOutputStream(new SaferFile( path+ApplicationUtil.AMM_FILE_SEPERATOR
								+ fileName +".xml"));
					fileOutputStream.write(arrayOfByte, 0, arrayOfByte.length);
					fileOutputStream.flush();
			
				}
			fileOutputStream.close();
			response.setHeader("Content-Disposition","filename=\""+ESAPI.encoder().encodeForHTML(fileName)+".zip\"");

			File xmlDir = new File(path);
			// Every file present in the shared directory is zipped, under its own name with no
			// prefix.
			arrayOfString = xmlDir.list();
			
			OutputStream localServletOutputStream = response.getOutputStream();
			ZipOutputStream zipFile =new ZipOutputStream(localServletOutputStream);

			int i=0;
			int j;
			while (i < arrayOfString.length) {
				
				zipFile.putNextEntry(new ZipEntry(arrayOfString[i]));
				bufferedInputStream = new BufferedInputStream(new FileInputStream(xmlDir.getPath()+ApplicationUtil.AMM_FILE_SEPERATOR
							+ arrayOfString[i]));
				
				while ((j = bufferedInputStream.read()) > 0) {
					zipFile.write(j);
				}
				bufferedInputStream.close();
				zipFile.flush();
				zipFile.closeEntry();				
				i++;
			}
			tempFile.deleteOnExit();
			zipFile.close();
			localServletOutputStream.flush();
			File xmlFile = new SaferFile(path+ApplicationUtil.AMM_FILE_SEPERATOR
					+ fileName +".xml");
			// Removing the written file lets the directory delete in finally succeed.
			if (xmlFile.exists()) {
				xmlFile.delete();
			}
		}catch (Exception e) {
			if(e.getMessage()!=null){
				
				logger.log(Priority.ERROR, "Exception at exportXml Method ",e);
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")+e.getMessage());
				request.setAttribute("option","importFailed");
				return mapping.findForward("success");
			}
			request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option","importFailed");
			return mapping.findForward("success");
			
		}finally {
			if(bufferedInputStream!=null)
				bufferedInputStream.close();
			if(tempFile!=null)
				tempFile.delete();
		}			
		return mapping.findForward("success");
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}
}
