package com.brivonix.mappingmanager.servlets;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.util.DSTGUtil;
import com.ads.mm.etl.xml.mapping.util.DSTGUtil7;
import com.ads.mm.etl.xml.mapping.util.SSISUtil;
import com.brivonix.dwr.DWRManager;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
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

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.owasp.esapi.ESAPI;
import unnamed.BusinessRuleUtil;

public class MappingServlet extends DispatchAction{

  	static final Logger logger = Logger.getLogger(MappingServlet.class.getName());

	public ActionForward exportToDSTG(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession(false);
		String projectId = ((MappingManagerForm) form).getProjectId();
		String mapId = ((MappingManagerForm) form).getMapId();
		String srcType = ((MappingManagerForm) form).getSrcType();
		String tgtType = ((MappingManagerForm) form).getTgtType();
		String dstgVersionOption = ((MappingManagerForm) form).getDstgVersionOption();
		String dstgExportOption = ((MappingManagerForm) form).getDstgExportOption();
		String exportType = ((MappingManagerForm) form).getExportType();
		String srcTypeEx = "";
		String tgtTypeEx = "";
		if("true".equalsIgnoreCase(srcType)){
			srcTypeEx = "CSeqFileStage";
		}else{
			srcTypeEx = "";
		}

		if("true".equalsIgnoreCase(tgtType)){
			tgtTypeEx = "CSeqFileStage";
		}else{
			tgtTypeEx = "";
		}
		response.setContentType("application/zip");
		FileOutputStream out = null;
		MappingHelper mHelper = new MappingHelper();
		try{
			synchronized (session) {
				int mappingIdInt = ApplicationUtil.parseInt(mapId);
				if(mappingIdInt <= 0){
					request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
					request.setAttribute("option", "importFailed");
					((MappingManagerForm)form).setSuccessOption("exp");
					((MappingManagerForm)form).setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
					
					BeanUtils.copyProperties(form, ((MappingManagerForm) form));
					return mapping.findForward("success");
					
					
				}
			String projName = mHelper.getProjName(projectId);
			String dirName = ApplicationUtil.APP_PATH+"DSTG";
			File f = new File(dirName);
			if(!f.exists())
				f.mkdir();
			MappingVo mVo = mHelper.getMapSpecName(mapId, projectId);
			String mappingVersion = mVo.getMappingVersion();
			if(mappingVersion ==null){
				mappingVersion ="";
			}
			String mapName = mVo.getMappingName().trim();

			mapName = MappingHelper.replaceMapName(mapName);
			if(mapName == null){
  			mapName = "";
			}
			StringBuilder mapLocation = new StringBuilder();
			mapLocation.append(projName).append("_");
			mapLocation.append(mapName).append("_");
			mapLocation.append(mappingVersion);
			MMMappingUtil mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
			mappingUtil.setGenerateUniqueId(true);
			mappingUtil.setGenerateGUID(true);
			MMDBTable.setPreserveCount(120);
			MMDBColumn.setPreserveCount(200);
			MMMappingUtil.setPreserveCount(100);
			mappingUtil.fillMappings("" + mappingIdInt);
			MMMapping mmMapping = mappingUtil.getMapping("" + mappingIdInt);
			
			// default export to dstg type 
			if(dstgExportOption == null)
				dstgExportOption = "DSTGDefaultXML";
			
			// DSTGDefaultXML - use the regular mapping structure 
			// DSTGSQLXML - club the source systems together and use a SQL extract query
			if(dstgExportOption.equals("DSTGSQLXML")){
				mmMapping.clubSourceSystemsForDataStage(true);
				// to tell the dstg util that this is a sql writing
				mmMapping.setUseSQLExtractQuery(true);
			}
			
			String mappingXML = null;

			if (dstgVersionOption.equalsIgnoreCase("DSTGVersion7.5")) {
				// DataStage 7.5.X
				mappingXML = DSTGUtil7.toXML(mmMapping, exportType);
			} else if (dstgVersionOption.equalsIgnoreCase("DSTGVersion8.x")) {
				// DataStage 8.X
				mappingXML = DSTGUtil.toXML(mmMapping, exportType, srcTypeEx, tgtTypeEx);
			}

			if (mappingXML != null) {
				byte[] b = mappingXML.getBytes();
				out = new FileOutputStream(new SaferFile(dirName + ApplicationUtil.AMM_FILE_SEPERATOR
						+ mapLocation.toString() + ".xml"));
				out.write(b, 0, b.length);
				out.flush();
			}
			out.close();
			response.setHeader("Content-Disposition", "filename=\""+ESAPI.encoder().encodeForHTML(mapLocation.toString())+".zip\"");
			SaferFile f1 = new SaferFile(dirName);
			String[] contents = f1.list();
			OutputStream os = response.getOutputStream();
			ZipOutputStream zos = new ZipOutputStream(os);
			for (int i = 0; i < contents.length; i++) {
				zos.putNextEntry(new ZipEntry(contents[i]));
				BufferedInputStream fis = new BufferedInputStream(new FileInputStream(f1.getPath()
						+ ApplicationUtil.AMM_FILE_SEPERATOR + contents[i]));
				int ch;
				while ((ch = fis.read()) > 0) {
					zos.write(ch);
				}
				fis.close();
				zos.flush();
				zos.closeEntry();
			}
			f.deleteOnExit();
			zos.close();
			os.flush();
			SaferFile f2 = new SaferFile(dirName + ApplicationUtil.AMM_FILE_SEPERATOR
					+ mapLocation.toString() + ".xml");
			if (f2.exists()) {
				f2.delete();
			}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			logger.log(Priority.ERROR, "Exception at exportToDSTG Method ",ex);
			request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - " + ex.getMessage());
			request.setAttribute("option", "importFailed");
			((MappingManagerForm)form).setSuccessOption("exp");
			((MappingManagerForm)form).setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - " + ex.getMessage());
			
			BeanUtils.copyProperties(form, ((MappingManagerForm) form));
			return mapping.findForward("success");
		}
		return mapping.findForward("");
	}
	

	/**
	 * @description Prepares the form with the mapping and project ids
	 * and forwards to the SSIS export page
	 **/
	public ActionForward exportToSSIS(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		MappingManagerForm MMForm = new MappingManagerForm();
		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		MMForm.setMapId(mapId);
		MMForm.setProjectId(projectId);
		BeanUtils.copyProperties(form, MMForm);
		return mapping.findForward("exportssis");
	}

	
	/**
	 *@description Export to SSIS
	 *@return ActionForward
	 **/
	public ActionForward exportToSSISDTSX(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession(false);
		String projectId = ((MappingManagerForm) form).getProjectId();
		String mapId = ((MappingManagerForm) form).getMapId();
		String ssisExportOption = ((MappingManagerForm) form).getSsisExportOption();
		MappingHelper mHelper = new MappingHelper();
		// default export type
		if(ssisExportOption == null)
			ssisExportOption = "SSISDefaultXML";
			
			if(ssisExportOption.equals("SSISDefaultXML")){
				response.setContentType("application/zip");
				FileOutputStream out = null;
				try {
					int mappingIdInt = ApplicationUtil.parseInt(mapId);
					if(mappingIdInt <= 0){
						request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
						request.setAttribute("option", "importFailed");

						((MappingManagerForm) form).setSuccessOption("exp");
						((MappingManagerForm) form).setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
						
						BeanUtils.copyProperties(form, ((MappingManagerForm) form));
						return mapping.findForward("success");
						
					}
					String projName = mHelper.getProjName(projectId);
					String dirName = ApplicationUtil.APP_PATH+"SSISDTSX";
					File outDirFile = new File(dirName);
					if(!outDirFile.exists())
						outDirFile.mkdir();
					MappingVo mVo = mHelper.getMapSpecName(mapId, projectId);
					String mappingVersion = mVo.getMappingVersion();
					if(mappingVersion == null){
						mappingVersion = "";
					}
					String mapName = mVo.getMappingName().trim();
					mapName = MappingHelper.replaceMapName(mapName);
					if(mapName == null){
						mapName = "";
					}
					StringBuilder mapLocation = new StringBuilder();
					mapLocation.append(projName).append("_");
					mapLocation.append(mapName).append("_");
					mapLocation.append(mappingVersion);
					MMMappingUtil mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
					mappingUtil.setGenerateUniqueId(true);
					mappingUtil.setGenerateGUID(true);
					MMDBTable.setPreserveCount(250);
					MMDBColumn.setPreserveCount(500);
					MMMappingUtil.setPreserveCount(250);
					
					
					mappingUtil.fillMappings("" + mappingIdInt);
					MMMapping mmMapping = mappingUtil.getMapping("" + mappingIdInt);
					String mappingXML = SSISUtil.toXML(mmMapping);
					if(mappingXML != null){
						byte[] b = mappingXML.getBytes();
						out = new FileOutputStream(new SaferFile(dirName + ApplicationUtil.AMM_FILE_SEPERATOR + mapLocation.toString() + ".dtsx"));
						out.write(b, 0, b.length);
						out.flush();
					}
					out.close();
					response.setHeader("Content-Disposition", "filename=\""+ESAPI.encoder().encodeForHTML(mapLocation.toString())+".zip\"");
					File f1 = new File(dirName);
					String[] contents = f1.list();
					OutputStream os = response.getOutputStream();
					ZipOutputStream zos = new ZipOutputStream(os);
					for (int i = 0; i < contents.length; i++) {
						zos.putNextEntry(new ZipEntry(contents[i]));
						BufferedInputStream fis = new BufferedInputStream(new FileInputStream(f1.getPath()+ ApplicationUtil.AMM_FILE_SEPERATOR+ contents[i]));
						int ch;
						while ((ch = fis.read()) > 0) {
							zos.write(ch);
						}
						fis.close();
						zos.flush();
						zos.closeEntry();
					}
					outDirFile.deleteOnExit();
					zos.close();
					os.flush();
					File f2 = new SaferFile(dirName+ ApplicationUtil.AMM_FILE_SEPERATOR + mapLocation.toString()+ ".dtsx");
					if (f2.exists()) {
						f2.delete();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " -- " + ex.getMessage());
					request.setAttribute("option", "importFailed");
					
					((MappingManagerForm) form).setSuccessOption("exp");
					((MappingManagerForm) form).setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " -- " + ex.getMessage());
					
					
					BeanUtils.copyProperties(form, ((MappingManagerForm) form));
					return mapping.findForward("success");
				}
				
			}else if(ssisExportOption.equals("SSISSQLXML")){
				response.setContentType("application/zip");
				FileOutputStream out = null;
				try {
					int mappingIdInt = ApplicationUtil.parseInt(mapId);
					if(mappingIdInt <= 0){
						request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
						request.setAttribute("option", "importFailed");
						((MappingManagerForm)form).setSuccessOption("exp");
						((MappingManagerForm)form).setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
						
						BeanUtils.copyProperties(form, ((MappingManagerForm) form));
						return mapping.findForward("success");
					
						
					}
					String projName = mHelper.getProjName(projectId);
					String dirName = ApplicationUtil.APP_PATH+"SSISDTSX";
					File outDirFile = new File(dirName);
					if(!outDirFile.exists())
						outDirFile.mkdir();
					MappingVo mVo = mHelper.getMapSpecName(mapId, projectId);
					String mappingVersion = mVo.getMappingVersion();
					if(mappingVersion == null){
						mappingVersion = "";
					}
					String mapName = mVo.getMappingName().trim();
					mapName = MappingHelper.replaceMapName(mapName);
					if(mapName == null){
						mapName = "";
					}
					StringBuilder mapLocation = new StringBuilder();
					mapLocation.append(projName).append("_");
					mapLocation.append(mapName).append("_");
					mapLocation.append(mappingVersion);
					MMMappingUtil mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
					mappingUtil.setGenerateUniqueId(true);
					mappingUtil.setGenerateGUID(true);
					MMDBTable.setPreserveCount(250);
					MMDBColumn.setPreserveCount(500);
					MMMappingUtil.setPreserveCount(250);
					mappingUtil.fillMappings("" + mappingIdInt);
					MMMapping mmMapping = mappingUtil.getMapping("" + mappingIdInt);
					// this is a sql export, so club all the source systems to one source lookup  
					mmMapping.clubSourceSystems(true);
					
					// tell the ssisUtil that this is a sql export option, so write xml query
					mmMapping.setUseSQLExtractQuery(true);
					
					String mappingXML = SSISUtil.toXML(mmMapping);
					if(mappingXML != null){
						byte[] b = mappingXML.getBytes();
						out = new FileOutputStream(new SaferFile(dirName + ApplicationUtil.AMM_FILE_SEPERATOR + mapLocation.toString() + ".dtsx"));
						out.write(b, 0, b.length);
						out.flush();
					}
					out.close();
					response.setHeader("Content-Disposition", "filename=\""+ESAPI.encoder().encodeForHTML(mapLocation.toString())+".zip\"");
					File f1 = new File(dirName);
					String[] contents = f1.list();
					OutputStream os = response.getOutputStream();
					ZipOutputStream zos = new ZipOutputStream(os);
					for (int i = 0; i < contents.length; i++) {
						zos.putNextEntry(new ZipEntry(contents[i]));
						BufferedInputStream fis = new BufferedInputStream(new FileInputStream(f1.getPath()+ ApplicationUtil.AMM_FILE_SEPERATOR+ contents[i]));
						int ch;
						while ((ch = fis.read()) > 0) {
							zos.write(ch);
						}
						fis.close();
						zos.flush();
						zos.closeEntry();
					}
					outDirFile.deleteOnExit();
					zos.close();
					os.flush();
					File f2 = new SaferFile(dirName+ ApplicationUtil.AMM_FILE_SEPERATOR + mapLocation.toString()+ ".dtsx");
					if (f2.exists()) {
						f2.delete();
					}
					
 
				} catch (Exception ex) {
					request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - " + ex.getMessage());
					request.setAttribute("option", "importFailed");
					
					((MappingManagerForm)form).setSuccessOption("exp");
					((MappingManagerForm)form).setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - " + ex.getMessage());
					
					
					BeanUtils.copyProperties(form, ((MappingManagerForm) form));
					return mapping.findForward("success");
				}
				
			}
		return mapping.findForward("exportssis");
	}

	
	public ActionForward businessRuleWin(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
	HttpServletResponse response) {
		String tempBusRule =(String) request.getParameter("tempBusRule");
		String winFlag =(String) request.getParameter("winFlag");
		String projectId =(String) request.getParameter("projectId");
		BusinessRuleUtil businessRuleUtil = new BusinessRuleUtil();
		
		// project name, ETL and the null-values flag, separated by '`'
		String projectNameAndETL = ApplicationUtil.getProjectNameAndETL(projectId);
		String projectarrey[] = projectNameAndETL.split("`");
		
		String currentETL = (String) LanguageUtil.getChildsForLangKeyWithDescription("com.ads.mm.transformations").get(projectarrey[1]);
		JSONArray jsonArray = BusinessRuleUtil.getRulesJson(projectarrey[0]);
		request.setAttribute("tempBusRule", tempBusRule);
		request.setAttribute("winFlag", winFlag);
		request.setAttribute("jsonArray",jsonArray);
		request.setAttribute("projectETLs", BusinessRuleUtil.getProjectETLs());
		request.setAttribute("currentprojETL",currentETL == null?"":currentETL);
		request.setAttribute("showNullValues",projectarrey[2]);
		request.setAttribute("projectId", projectId);
		return mapping.findForward("businessrule");
	}
	
	public ActionForward exportExcelType(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception {
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		
		MappingManagerForm MMForm = new MappingManagerForm();
		String projectId = request.getParameter("projectId");
		String mapid = request.getParameter("mapid");
		String additionalFieldFlag = request.getParameter("additionalFieldFlag");
		
		MMForm.setProjectId(projectId);
		MMForm.setMapId(mapid);
		
		String preference = "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS_"+userId;
		String excelPref = DWRManager.getColPreference(preference);
		if(excelPref == null){
			excelPref = "true";
		}
		boolean ebool = Boolean.parseBoolean(excelPref);
		
        if(ebool){
	        
	        MMForm.setExportExcelOption("exportVisibleCols");	
        }else{
        
	        MMForm.setExportExcelOption("exportAllCols");	
        }
	
		
		BeanUtils.copyProperties(form, MMForm);
		request.setAttribute("additionalFieldFlag", additionalFieldFlag);
		return mapping.findForward("exceltype");
	}
	
}
