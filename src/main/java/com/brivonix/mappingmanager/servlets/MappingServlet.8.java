package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.util.ETLExporter;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.brivonix.util.SmartTokenizer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.owasp.esapi.ESAPI;
import unnamed.AuditLogger;
import unnamed.InformaticaExporter;

public class MappingServlet extends DispatchAction 
{
	static final Logger logger = Logger.getLogger(MappingServlet.class.getName());
	
	
	/* Export Informatica XML as zip */
	@SuppressWarnings("deprecation")
	public ActionForward exportInformaticaLink(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		try
		{
			File file = null;
			FileOutputStream outFile = null;
			BufferedInputStream bufferedFile = null;
			HttpSession session = request.getSession(false);
			response.setContentType("application/zip");
			try 
			{	
				String inputMapId = request.getParameter("mapId");
				int mapId = ApplicationUtil.parseInt(inputMapId);
				
				if (mapId <= 0) {
		            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec")+" - Invalid Mapping Id");
		            request.setAttribute("option", "importFailed");
		            return mapping.findForward("success");
		        }
				
				String projectId   = request.getParameter("projId");
				MappingHelper mHelper=new MappingHelper();
				String projectName = mHelper.getProjName(projectId);
				
				String filePath=ApplicationUtil.APP_PATH+ "INFOMATICAXML";
				file = new File(filePath);
				if(!file.exists()){	file.mkdir(); }
				MappingVo mvo = mHelper.getMapSpecName(inputMapId, projectId);
				String versionLabel= mvo.getMappingVersion();
				if(versionLabel==null)
					versionLabel="";
				String mapName=mvo.getMappingName().trim();
				mapName = mHelper.replaceMapName(mapName);
				if(mapName==null)
					mapName="";
				
				StringBuilder buffer =new StringBuilder();
				buffer.append(projectName).append("_");
				buffer.append(mapName).append("_");
				buffer.append(versionLabel);
		        	       
			    MMMappingUtil util= new MMMappingUtil(ApplicationUtil.APP_PATH);
			    util.setGenerateUniqueId(true);// setting unique id generation flag
				util.setGenerateGUID(true);
				MMDBTable.setPreserveCount(5);
				MMDBColumn.setPreserveCount(5);
				MMMappingUtil.setPreserveCount(5);
				util.setTreatLengthAsPrecision(true);
				util.fillMappings("" + mapId);
		       
				MMMapping mapping1 = util.getMapping(""+mapId); 
				InformaticaExporter informaticaXml=new InformaticaExporter();
				String generateXMLStr = informaticaXml.generateXML(mapping1);
				if(generateXMLStr != null){
					byte[] data=generateXMLStr.getBytes();
					outFile = new FileOutputStream(new SaferFile(filePath+ApplicationUtil.AMM_FILE_SEPERATOR+buffer.toString()+".xml"));
					outFile.write(data,0,data.length);
					outFile.flush();
				}
				outFile.close();
				response.setHeader("Content-Disposition","filename=\"" + ESAPI.encoder().encodeForHTML(buffer.toString()) + ".zip\"");
				file=new File(filePath);
				String[] files=file.list();
				OutputStream response_outputStream=response.getOutputStream();
				ZipOutputStream zip=new ZipOutputStream(response_outputStream);
				int i;
				for(int x=0; x < files.length; x++){
					zip.putNextEntry(new ZipEntry(files[x]));
					bufferedFile=new BufferedInputStream(new FileInputStream(file.getPath()+ApplicationUtil.AMM_FILE_SEPERATOR+files[x]));		
				    while((i=bufferedFile.read())>0){
				       zip.write(i);
				    }
				    bufferedFile.close();
				    zip.flush();
				    zip.closeEntry();
				}
				file.deleteOnExit();
				zip.close();
				response_outputStream.flush();
	             
				File newFile = new SaferFile(filePath+ApplicationUtil.AMM_FILE_SEPERATOR+buffer.toString() + ".xml");
				if(newFile.exists()){
					newFile.delete();
				}
			  
			} catch (Exception e) {
	            if (e.getMessage() == null) {
	                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
	                request.setAttribute("option", "importFailed");
	                return mapping.findForward("success");
	            } else {
	                logger.log(Priority.ERROR, "Exception at exportXml Method ", e);
	                String keymessage =  LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec");
	                request.setAttribute("List", keymessage + e.getMessage());
	                request.setAttribute("option", "importFailed");
	                return mapping.findForward("success");
	            }
	        }
			 finally{
			     if(bufferedFile!= null) bufferedFile.close();
				 if(file != null) file.delete();
			
			 }
		return mapping.findForward("success");
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	
	
	/* export Template for Informatica */
	public ActionForward exportInformaticaTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		try {
			File file=null;
			FileOutputStream outFile = null;
			BufferedInputStream bufferedFile=null;
			HttpSession session = request.getSession(false);
			response.setContentType("application/zip");
			try {	
				String clazz = request.getParameter("class");
				String inputMapId = request.getParameter("mapId");
				int mapId = ApplicationUtil.parseInt(inputMapId);
		        if (mapId <= 0) {
		            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec")+" - Invalid Mapping Id");
		            request.setAttribute("option", "importFailed");
		            return mapping.findForward("success");
		        }
				
				String projectId   = request.getParameter("projId");
				MappingHelper mHelper=new MappingHelper();
				String projectName = mHelper.getProjName(projectId);
				
				String filePath=ApplicationUtil.APP_PATH+ "INFOMATICAXML";
				file = new File(filePath);
				if(!file.exists()){	file.mkdir(); }
				MappingVo mvo = mHelper.getMapSpecName(inputMapId, projectId);
				String versionLabel= mvo.getMappingVersion();
				if(versionLabel==null)
					versionLabel="";
				String mapName=mvo.getMappingName().trim();
				mapName = mHelper.replaceMapName(mapName);
				if(mapName==null)
					mapName="";
				
				StringBuilder buffer =new StringBuilder();
				buffer.append(projectName).append("_");
				buffer.append(mapName).append("_");
				buffer.append(versionLabel);
		        	       
			    MMMappingUtil util= new MMMappingUtil(ApplicationUtil.APP_PATH);
			    util.setGenerateUniqueId(true);// setting unique id generation flag
				util.setGenerateGUID(true);
				MMDBTable.setPreserveCount(5);
				MMDBColumn.setPreserveCount(5);
				MMMappingUtil.setPreserveCount(5);
				util.setTreatLengthAsPrecision(true);
				util.fillMappings("" + mapId);
		        
				MMMapping mapping1 = util.getMapping(""+mapId); 
				String generateXMLStr = null;
				ETLExporter informaticaXml = null;
				// only exporter classes may be instantiated from the request parameter
				Class<?> exporterClass = this.getClass().getClassLoader().loadClass(clazz);
				if (!ETLExporter.class.isAssignableFrom(exporterClass)) {
					throw new ClassCastException(clazz + " is not an ETLExporter");
				}
				informaticaXml =  (ETLExporter) exporterClass.newInstance();
				generateXMLStr = informaticaXml.generateXML(mapping1);
				if(generateXMLStr != null){
					byte[] data=generateXMLStr.getBytes();
					outFile = new FileOutputStream(new SaferFile(filePath+ApplicationUtil.AMM_FILE_SEPERATOR+buffer.toString()+".xml"));
					outFile.write(data,0,data.length);
					outFile.flush();
				}
				outFile.close();
				response.setHeader("Content-Disposition","filename=\"" + ESAPI.encoder().encodeForHTML(buffer.toString()) + ".zip\"");
				file=new File(filePath);
				String[] files=file.list();
				OutputStream response_outputStream=response.getOutputStream();
				ZipOutputStream zip=new ZipOutputStream(response_outputStream);
				int i;
				for(int x=0; x < files.length; x++)
				{
					zip.putNextEntry(new ZipEntry(files[x]));
					bufferedFile=new BufferedInputStream(new FileInputStream(file.getPath()+ApplicationUtil.AMM_FILE_SEPERATOR+files[x]));		
				    while((i=bufferedFile.read())>0)
				    {
				       zip.write(i);
				    }
				    bufferedFile.close();
				    zip.flush();
				    zip.closeEntry();
				}
				file.deleteOnExit();
				zip.close();
				response_outputStream.flush();
				File newFile = new SaferFile(filePath+ApplicationUtil.AMM_FILE_SEPERATOR+buffer.toString() + ".xml");
				if(newFile.exists()){
					newFile.delete();
				}
			  
			} 
			catch (Exception e) 
				{
					 if (e.getMessage()==null ) {
						 request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
						 request.setAttribute("option","importFailed");
						 return mapping.findForward("success");
					 }else {
						 logger.log(Priority.ERROR, "Exception at exportXml Method ", e);
						 String keymessage =  LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec");
						 request.setAttribute("List", keymessage + e.getMessage());
						 request.setAttribute("option", "importFailed");
						 return mapping.findForward("success");
					 	}
				}
			 finally{
			     if(bufferedFile!= null) bufferedFile.close();
				 if(file != null) file.delete();
			 }
			
			return mapping.findForward("success");
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	
	
	/* Export Datastage*/
	public ActionForward exportDSXml(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		try {
			HttpSession session = request.getSession(false);
			MappingManagerForm mappingForm = (MappingManagerForm)form;
		   	MappingHelper mapHelper = new MappingHelper();
		   	SystemEnvironmentHelper envHelper=new SystemEnvironmentHelper();
			FileOutputStream outFile =null;
			StringBuffer buffer = new StringBuffer();
			try {
				String pId = request.getParameter("projectId");
				String mapId = request.getParameter("mapId");
				String exportType = request.getParameter("exporttype");
				String projectName = mapHelper.getProjName(pId);
				
				
				MappingVo mvo = mapHelper.getMapSpecName(mapId, pId);
				String versionLabel= mvo.getMappingVersion();
				if(versionLabel==null)
					versionLabel="";
				String mapName=mvo.getMappingName();
				if(mapName==null)
					mapName="";
				buffer.append(projectName).append("_");
				buffer.append(mapName).append("_");
				buffer.append(versionLabel);
				
				MappingVo mappingspecVo = MappingHelper.getMapSpecName(mapId,pId);
				List mapRows = MappingHelper.getMapByProjIdMapId2(pId,mapId);
				envHelper.getSrcEnvDetails(mapRows);
				envHelper.getTgtEnvDetails(mapRows);
				String outputFileData = "";
				
				String filePath = ApplicationUtil.APP_PATH;
				
				if(exportType.equals("ServerJob")){
					outputFileData = MappingHelper.generateXMLServer(mapRows, mappingspecVo);
				} else if(exportType.equals("ParallelJob")){
					outputFileData = MappingHelper.generateXMLParallel(mapRows,mappingspecVo);				
				}
				filePath += buffer.toString() + ".xml";
				
				if(outputFileData != null){
					byte[] data=outputFileData.getBytes();
					outFile = new FileOutputStream(new SaferFile(filePath));
					outFile.write(data,0,data.length);
					outFile.flush();
					outFile.close();
				}
				request.setAttribute("buffer",buffer);
				request.setAttribute("path",ApplicationUtil.APP_PATH);
				return mapping.findForward("exportdsxml");
			}catch(Exception e){
				logger.log(Priority.ERROR, "Exception at exportDSXml Method ", e);
				String keymessage =  LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec");
				request.setAttribute("List",keymessage);
				request.setAttribute("option", "exp");
				mappingForm.setSuccessOption("exp");
				mappingForm.setMessage(keymessage);
				BeanUtils.copyProperties(form, mappingForm);
				return mapping.findForward("success");
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
		
	}

	
	public ActionForward newMap(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String projectId = request.getParameter("projectId").trim();
		String subjectId = request.getParameter("subjectId").trim();
		String viewOption = request.getParameter("isSelected").trim();
		MappingHelper helper = new MappingHelper();
		List mapList = helper.getAllMaps(projectId,subjectId,viewOption);
		StringBuffer afterReturn = new StringBuffer();
		if(mapList!=null &&  mapList.size()>0)
		{
			for(int i=0;i<mapList.size();i++)
			{
			  MappingVo mapvo = (MappingVo) mapList.get(i);
			String mapname = mapvo.getMappingName();
			mapname =  ApplicationUtil.escapeCharsInDTHMLGridDesc(mapname);
			 afterReturn.append(mapname);
			 afterReturn.append("`");

			}
		}
		
		request.setAttribute("mapNames",afterReturn.toString());
		request.setAttribute("projectId",projectId);
		request.setAttribute("subjectId",subjectId);
		return mapping.findForward("newmap");
	}
	
	public ActionForward addMapping(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try {
			MappingManagerForm mappingForm=(MappingManagerForm)form;
			HttpSession session=request.getSession(false);
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			String userId = userDetails.getUserId();
			String projId = request.getParameter("projId");
			String subId = request.getParameter("subId");
			StringBuilder strToRet= new StringBuilder();
			String mapName = null;
			if(projId == null )
				projId = "";
			if(subId == null)
				subId = "";
			String saveAndOpenFlag = request.getParameter("addFlag");
			if(saveAndOpenFlag == null )
				saveAndOpenFlag ="";
			mapName = mappingForm.getMapName();
			MappingHelper helper = new MappingHelper();
			mapName = helper.replaceMapName(mapName);
			RequestStatus requestStatus = null;
			String mapId = null;

			String version= "1.00";
			String xmlJobRef = mappingForm.getXmlJobRef();
			String mapDesc = mappingForm.getMapDescription();
			String verLabel = mappingForm.getVersionLabel();
			String autoUpdateSource = mappingForm.getAutoUpdateSource();
			String autoUpdateTarget = mappingForm.getAutoUpdateTarget();

			String autoUpdateSourceStr="N";
			String autoUpdateTargetStr="N";
			
	        if("1".equalsIgnoreCase(autoUpdateSource)){
	        	autoUpdateSourceStr="Y";
	        }
	        if("1".equalsIgnoreCase(autoUpdateTarget)){
	        	autoUpdateTargetStr="Y";
	        }
			MappingVo vo= new MappingVo();
			vo.setMappingName(mapName);
			vo.setMappingDesc(mapDesc);
			vo.setMappingVersion(version);
			vo.setVersionLabel(verLabel);
			vo.setCreatedBy(userId);
			vo.setProjId(projId);
			vo.setSubjId(subId);
			vo.setAddFlag(saveAndOpenFlag);
			vo.setXmlJobRef(xmlJobRef);
			vo.setAutoUpdateSource(autoUpdateSourceStr);
			vo.setAutoUpdateTarget(autoUpdateTargetStr);

			requestStatus=MappingHelper.insertMap(vo);
			mapId =requestStatus.getId();
			MappingHelper.addMapAssignment(projId,mapId,userId);
			strToRet.append(mapId).append(",");
			strToRet.append(mapName).append(",");
			strToRet.append(version).append(",");
			strToRet.append(verLabel);
			request.setAttribute("projectId",projId);
			request.setAttribute("subjectId",subId);
			request.setAttribute("mapId",mapId);
			request.setAttribute("verFlag","newMap");
			
			if(requestStatus.isRequestSuccess())
			{
				if(mapId!=null)
				{
					vo.setMapId(mapId);
					ObjectMapper objectMapper=new ObjectMapper();
					String objStr = objectMapper.writeValueAsString(vo);
					AuditLogger.addHistory(DatabaseUtil.addHistoryTypeId, objStr, Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), userId);

					String sendEmail =mappingForm.getSendEmailOnNewMapCreation();
					if("true".equalsIgnoreCase(sendEmail)){
						helper.sendMapNotification(mapId, "0", "newmap",mappingForm.getEmailComments());
						
					}
					request.setAttribute("responseText","success`" + strToRet.toString() + "`" + LanguageUtil.getLangProperty(session,"com.ads.cm.stb.alert.susaddnewmap"));
				}//if of mapId check
			}// checking request status
			else
			{
				if(requestStatus.getStatusMessage().indexOf("Create failed") == -1)
				{
					request.setAttribute("responseText","authfailure`"+ requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber());
				}
				else
				{
					request.setAttribute("responseText","dbfailure`"+ LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.failed"));
				}
			}//else of requestStatus.isRequestSuccess() check
		
			return mapping.findForward("responsepage");
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	
	public ActionForward addMapVersion(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		 MappingManagerForm mappingForm=(MappingManagerForm)form;
		 HttpSession session=request.getSession(false);
		 UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		 userDetails.getUserId();
		 MappingHelper helper = new MappingHelper();
		 String sourceId=request.getParameter("sourceId");
		 String targetId =request.getParameter("targetId");
		 String newOrCopy = "newversion";
		 String version ="0";
		 if((sourceId != null && !("".equals(sourceId))) &&(targetId != null && !("".equals(targetId)))){
		 newOrCopy = "copy";
		 SmartTokenizer sourceTokenizer = new SmartTokenizer(sourceId,":");
		 SmartTokenizer sourceTokenizer1 = new SmartTokenizer(sourceId,":");
		 SmartTokenizer targetTokenizer = new SmartTokenizer(targetId,":");
		 int sourceTokenCount = sourceTokenizer.countTokens();
		 int targetTokenCount = targetTokenizer.countTokens();
		 mappingForm.setTargetMapId(mappingForm.getMapId());
		 List<String> sourceIdList = new ArrayList<String>();
		 while(sourceTokenizer1.hasMoreTokens())
		 {
			sourceIdList.add(sourceTokenizer1.nextToken());
		}
		 String sourceType = sourceTokenizer.nextToken();
		 String sourceProjectId = sourceTokenizer.nextToken();
		 String sourceSubjectId = sourceTokenizer.nextToken();
		 String sourceMapId = sourceTokenizer.nextToken();
	 
		 mappingForm.setProjectId(sourceProjectId);
		 mappingForm.setSubjectId(sourceSubjectId);
		 version=sourceMapId;
		 mappingForm.setMapId(sourceMapId);
	 
		 String targetType = targetTokenizer.nextToken();
		 String targetProjectId = targetTokenizer.nextToken();
		 String targetSubjectId = targetTokenizer.nextToken();
	 
		 mappingForm.setTargetProjId(targetProjectId);
		 mappingForm.setTargetSubId(targetSubjectId);
		 }
		 String mapId = helper.saveMapFromForm(mappingForm,userDetails);
		 
		 if(!("".equals(mapId)))
		 {
			 String sendEmail =mappingForm.getSendEmailOnVersionCreation();
			 if("true".equalsIgnoreCase(sendEmail)){
				 helper.sendMapNotification(mapId, version, newOrCopy,mappingForm.getEmailComments());
				}
			 request.setAttribute("responseText",mapId);
			 return mapping.findForward("responsepage");
		 }
		 request.setAttribute("responseText","");
		return mapping.findForward("");
	}
}
