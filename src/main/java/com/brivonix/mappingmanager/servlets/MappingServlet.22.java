package com.brivonix.mappingmanager.servlets;

import com.Ostermiller.util.Base64;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtilDAO;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;
import unnamed.ProfileComboHelper;
import unnamed.MappingDataService;

public class MappingServlet extends DispatchAction{
	
	static final Logger logger=Logger.getLogger(MappingServlet.class.getName());
	
	public ActionForward getMappingSpecRowDetails(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		String mapSeqId = request.getParameter("mapSeqId");
		String detailsType = request.getParameter("detailsType");
		String handlerObject = request.getParameter("handlerObject");
		List mappingRow = new MappingHelper().getMappingSpecRowDetails(mapSeqId);
		request.setAttribute("mappingRow", mappingRow);
		request.setAttribute("DETAILSTYPE",detailsType);
		request.setAttribute("handlerObject",handlerObject);
		return mapping.findForward("mappingrowinfo");
	}
	
	public ActionForward loadMappingSpecificationGrid(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		String mapId = request.getParameter("mapId");
		String projId = request.getParameter("projId");
		List mappingSpecs = new MappingHelper().getMappingSpecDetailsForMappingSummaryReport(mapId,projId);
		String handlerObject = request.getParameter("handlerObject");
		request.setAttribute("mappingRows", mappingSpecs);
		request.setAttribute("handlerObject",handlerObject);
		return mapping.findForward("mappingsummarygrid");
	}
	public ActionForward getUserMappingsPreviewSize(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		HttpSession session = request.getSession(false);
		UserDetails usd = (UserDetails)session.getAttribute("userDetails");
		String userId = usd.getUserId();
		DatabaseUtilDAO  duDao = new DatabaseUtilDAO();
		String value = duDao.getColPreference("SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE_"+userId);
		if(StringUtils.isBlank(value))
			value = "10";
		request.setAttribute("responseText",value);
		return mapping.findForward("responsepage");
	}
	public ActionForward getUserRecentMappingsSize(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		HttpSession session = request.getSession(false);
		UserDetails usd = (UserDetails)session.getAttribute("userDetails");
		String userId = usd.getUserId();
		DatabaseUtilDAO  duDao = new DatabaseUtilDAO();
		String value = duDao.getColPreference("SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE_"+userId);
		if(StringUtils.isBlank(value))
			value = "10";
		request.setAttribute("responseText",value);
		return mapping.findForward("responsepage");
	}
	
	
	public ActionForward setZoomLevel(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		UserDetails usd = (UserDetails)session.getAttribute("userDetails");
		String userId = usd.getUserId();
		String preferName = request.getParameter("preferName");
		String zoomlevel = request.getParameter("zommlevel");
		DatabaseUtilDAO  dbutlilarr= new DatabaseUtilDAO();
		dbutlilarr.insertORUpdateUserPreference(userId,preferName,zoomlevel);
		
		return actionMapping.findForward("");
	}
	public ActionForward getZoomLevel(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,HttpServletResponse response){
		String zoomlevel = "";
		HttpSession session = request.getSession(false);
		UserDetails usd = (UserDetails)session.getAttribute("userDetails");
		String userId = usd.getUserId();
		String preferName = request.getParameter("preferName");
		DatabaseUtilDAO  dbutlilarr= new DatabaseUtilDAO();
		zoomlevel = dbutlilarr.getUserPreference(userId,preferName);
		request.setAttribute("responseText", zoomlevel);
		return actionMapping.findForward("responsepage");
	}
	
	
	public ActionForward exportMappingSummaryDetails(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String mapId = request.getParameter("mapId");
		String projId = request.getParameter("projId");
		boolean addrequired = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
		MappingHelper mHelper = new MappingHelper();
		Map gridProperies = mHelper.getMappingDetailsForExport(projId,mapId); 
		
		String projName = MappingHelper.getProjName(projId);
		if(projName.length()>50)
			projName = projName.substring(0, 50);
		String mapName = MappingHelper.getmapName(mapId, projId);
		if(mapName.length()>50)
			mapName = mapName.substring(0, 50);
		String mapVersion = MappingHelper.getMapVersion(mapId);
		
		String fileName = projName+"_"+mapName+"_"+mapVersion+"_Mapping_Alternate_View";
	
		response.setContentType("application/download");
		Workbook wb = mHelper.getGlobalSearchDataWorkbook(gridProperies,addrequired);
		
		sendExcelToUser(wb, response, fileName);
		
		return actionMapping.findForward(null);
	}
	
	public ActionForward getLineage(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response)throws IOException {
		String level = request.getParameter("level");
		String type = request.getParameter("type");
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String colName = request.getParameter("colName");
		String projIds = request.getParameter("projIds");
		JSONObject lineageJSON = new MappingHelper().generateLineage(level,type,projIds,systemName,envName,tableName,colName);
		response.getWriter().write(lineageJSON.toString());
		return mapping.findForward("");
	}
	
	public ActionForward getTableWithColumns(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response)throws IOException {
		String tableIds = request.getParameter("tableIds");
		
		JSONObject tableWithColumnsJSON = null;
		MappingHelper mappingHelper =  new MappingHelper();
		String tblIdss[] = tableIds.split(",");
		String tblIds = "";
		HashMap tableNames  = new HashMap();
		for(String tableId : tblIdss)
		{
			String tblIdDets[] = tableId.split(":");
			if(tblIdDets.length>=4)
			{
				tblIds = tblIds+tblIdDets[0]+":" +tblIdDets[2]+":" +  tblIdDets[tblIdDets.length-2]+",";
				tableNames.put(tblIdDets[0],tblIdDets[1]);
				
			}
		}
		if(!tblIds.equalsIgnoreCase(""))
		{
			tableWithColumnsJSON =  mappingHelper.getTableWithColumns(tableNames,tblIds);
		}
		else
		{
			tableWithColumnsJSON = new JSONObject();
		}
		
		response.getWriter().write(Base64.encode(tableWithColumnsJSON.toString()));
		return mapping.findForward("");
	}
	
	public ActionForward getMappingSpecficationsJson(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response)throws IOException {
		JSONObject mappingSpecficationsJSON = null;
		MappingHelper mHelper = new MappingHelper();
		String mapId = request.getParameter("mapId");
		mappingSpecficationsJSON = mHelper.getGraphicalDesignerJson(mapId);
		response.getWriter().write(Base64.encode(mappingSpecficationsJSON.toString()));
		return mapping.findForward("");
	}
	public ActionForward loadProfileCombo(ActionMapping actionMapping, ActionForm form,
			HttpServletRequest request,HttpServletResponse response){
		
		HttpSession session = request.getSession(false);
		UserDetails usd = (UserDetails)session.getAttribute("userDetails");
		String userId = usd.getUserId();
		ProfileComboHelper  profComboHelper = new ProfileComboHelper();
		String projectId = request.getParameter("projectId");
		List profileSetList = profComboHelper.getProfiles(projectId,userId);
		request.setAttribute("profilesVoList", profileSetList);
		request.setAttribute("loadFlag","PROFILESCOMBO");
		return actionMapping.findForward("comboxml");
	}
	
	public ActionForward exportTargetTablesStatistics(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		try {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		
		Workbook wb = new XSSFWorkbook();        
		CellStyle cs = wb.createCellStyle();    
		cs.setWrapText(true);
		cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cs.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		String projName = MappingHelper.getProjName(projectId);
		MappingVo mappingVo = MappingHelper.getMapDetails(Integer.parseInt(projectId),Integer.parseInt(mapId));
		String mappingName = mappingVo.getMappingName();
		response.setContentType("application/download");
		ServletOutputStream outStream = response.getOutputStream();
		OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream,"UTF8");
		PrintWriter out = new PrintWriter(outStreamWriter);
		
		CellStyle wrapStyle = wb.createCellStyle();			
		wrapStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrapStyle .setWrapText(true);	
		String wsname = "TargetTables Summary";
		Sheet currentSheet = wb.createSheet(wsname);
		CellStyle staticHeaderStyle = wb.createCellStyle();    
		Font staticHeaderfont = wb.createFont();
		staticHeaderfont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		staticHeaderfont.setColor(HSSFFont.COLOR_RED);  
		staticHeaderStyle.setFont(staticHeaderfont);
    	currentSheet.setDefaultColumnWidth(30);
    	mappingHelper.getTargetTablesDetailsToExport(currentSheet,cs,mapId,staticHeaderStyle);
		sendExcelToUser(wb, response, projName+"_"+mappingName+"_"+"TargetTablesDetails");
		return mapping.findForward(null);
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}
	
	public ActionForward exportSourceTablesStatistics(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		try {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		
		Workbook wb = new XSSFWorkbook();        
		CellStyle cs = wb.createCellStyle();    
		cs.setWrapText(true);
		cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cs.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		ServletOutputStream outStream = response.getOutputStream();
		OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream,"UTF8");
		PrintWriter out = new PrintWriter(outStreamWriter);
		
		CellStyle wrapStyle = wb.createCellStyle();			
		wrapStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrapStyle .setWrapText(true);	
		String wsname = "SourceTables Summary";
		Sheet currentSheet = wb.createSheet(wsname);
		CellStyle staticHeaderStyle = wb.createCellStyle();    
		Font staticHeaderfont = wb.createFont();
		staticHeaderfont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		staticHeaderfont.setColor((short) 17);  
		staticHeaderStyle.setFont(staticHeaderfont);
    	currentSheet.setDefaultColumnWidth(30);
    	mappingHelper.getSourceTablesDetailsToExport(currentSheet,cs,mapId,staticHeaderStyle);
		String projName = MappingHelper.getProjName(projectId);
		MappingVo mappingVo = MappingHelper.getMapDetails(Integer.parseInt(projectId),Integer.parseInt(mapId));
		String mappingName = mappingVo.getMappingName();
		sendExcelToUser(wb, response, projName+"_"+mappingName+"_"+"SourceTablesDetails");
		return mapping.findForward(null);
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}
	
	public ActionForward exportBusinessRuleStatistics(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		try {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		
		Workbook wb = new XSSFWorkbook();        
		CellStyle cs = wb.createCellStyle();    
		cs.setWrapText(true);
		cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cs.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		ServletOutputStream outStream = response.getOutputStream();
		OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream,"UTF8");
		PrintWriter out = new PrintWriter(outStreamWriter);
		
		CellStyle wrapStyle = wb.createCellStyle();			
		wrapStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrapStyle .setWrapText(true);	
		String wsname = "BusinessRule Summary";
		Sheet currentSheet = wb.createSheet(wsname);
		CellStyle staticHeaderStyle = wb.createCellStyle();    
		Font staticHeaderfont = wb.createFont();
		staticHeaderfont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		staticHeaderfont.setColor(HSSFFont.COLOR_RED);  
		staticHeaderStyle.setFont(staticHeaderfont);
		CellStyle staticHeaderStyleIV = wb.createCellStyle();    
		Font staticHeaderfontIV = wb.createFont();
		staticHeaderfontIV.setBoldweight(Font.BOLDWEIGHT_BOLD);
		staticHeaderfontIV.setColor((short) 17);  
		staticHeaderStyleIV.setFont(staticHeaderfontIV);
		
    	currentSheet.setDefaultColumnWidth(30);
    	mappingHelper.getBusinessRuleDetailsToExport(currentSheet,cs,mapId,staticHeaderStyle,staticHeaderStyleIV);
		String projName = MappingHelper.getProjName(projectId);
		MappingVo mappingVo = MappingHelper.getMapDetails(Integer.parseInt(projectId),Integer.parseInt(mapId));
		String mappingName = mappingVo.getMappingName();
		sendExcelToUser(wb, response, projName+"_"+mappingName+"_"+"BusinessRuleDetails");
		return mapping.findForward(null);
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}
	
	public ActionForward exportMapLookupStatistics(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		try {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		
		Workbook wb = new XSSFWorkbook();        
		CellStyle cs = wb.createCellStyle();    
		cs.setWrapText(true);
		cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cs.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		ServletOutputStream outStream = response.getOutputStream();
		OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream,"UTF8");
		PrintWriter out = new PrintWriter(outStreamWriter);
		
		CellStyle wrapStyle = wb.createCellStyle();			
		wrapStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrapStyle .setWrapText(true);	
		String wsname = "LookUp Summary";
		Sheet currentSheet = wb.createSheet(wsname);
		CellStyle staticHeaderStyle = wb.createCellStyle();    
		Font staticHeaderfont = wb.createFont();
		staticHeaderfont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		staticHeaderfont.setColor(HSSFFont.COLOR_RED);  
		staticHeaderStyle.setFont(staticHeaderfont);
		CellStyle staticHeaderStyleIV = wb.createCellStyle();    
		Font staticHeaderfontIV = wb.createFont();
		staticHeaderfontIV.setBoldweight(Font.BOLDWEIGHT_BOLD);
		staticHeaderfontIV.setColor((short) 17);  
		staticHeaderStyleIV.setFont(staticHeaderfontIV);
    	currentSheet.setDefaultColumnWidth(30);
    	mappingHelper.getLookupDetailsToExport(currentSheet,cs,mapId,staticHeaderStyle,staticHeaderStyleIV);
		String projName = MappingHelper.getProjName(projectId);
		MappingVo mappingVo = MappingHelper.getMapDetails(Integer.parseInt(projectId),Integer.parseInt(mapId));
		String mappingName = mappingVo.getMappingName();
		sendExcelToUser(wb, response, projName+"_"+mappingName+"_"+"LookUpDetails");
		return mapping.findForward(null);
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}
	
	public ActionForward exportTruncationsStatistics(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		try {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		
		Workbook wb = new XSSFWorkbook();        
		CellStyle cs = wb.createCellStyle();    
		cs.setWrapText(true);
		cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cs.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		ServletOutputStream outStream = response.getOutputStream();
		OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream,"UTF8");
		PrintWriter out = new PrintWriter(outStreamWriter);
		
		CellStyle wrapStyle = wb.createCellStyle();			
		wrapStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrapStyle .setWrapText(true);	
		String wsname = "Possible Truncations Summary";
		Sheet currentSheet = wb.createSheet(wsname);
		CellStyle staticHeaderStyle = wb.createCellStyle();    
		Font staticHeaderfont = wb.createFont();
		staticHeaderfont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		staticHeaderfont.setColor(HSSFFont.COLOR_RED);  
		staticHeaderStyle.setFont(staticHeaderfont);
		CellStyle staticHeaderStyleIV = wb.createCellStyle();    
		Font staticHeaderfontIV = wb.createFont();
		staticHeaderfontIV.setBoldweight(Font.BOLDWEIGHT_BOLD);
		staticHeaderfontIV.setColor((short) 17);  
		staticHeaderStyleIV.setFont(staticHeaderfontIV);
    	currentSheet.setDefaultColumnWidth(30);
    	mappingHelper.getPossibleTruncationDeatilsToExport(currentSheet,cs,mapId,staticHeaderStyle,staticHeaderStyleIV);
		String projName = MappingHelper.getProjName(projectId);
		MappingVo mappingVo = MappingHelper.getMapDetails(Integer.parseInt(projectId),Integer.parseInt(mapId));
		String mappingName = mappingVo.getMappingName();
		sendExcelToUser(wb, response, projName+"_"+mappingName+"_"+"PossibleTruncationsDetails");
		return mapping.findForward(null);
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}
	
	public ActionForward exportMMGridOrphanSourceOrTargetStatistics(ActionMapping mapping, ActionForm  form, HttpServletRequest request, HttpServletResponse response){
		try {
		String mapId = request.getParameter("mapId");
		String orphanSrcTgtFlag = request.getParameter("orphanSrcTgtFlag");
		String mmGridHeaderIds = request.getParameter("mmGridHeaderIds");
		String projectId = request.getParameter("projectId");
		
		Workbook wb = new XSSFWorkbook();        
		CellStyle cs = wb.createCellStyle();    
		cs.setWrapText(true);
		cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cs.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		ServletOutputStream outStream = response.getOutputStream();
		OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream,"UTF8");
		PrintWriter out = new PrintWriter(outStreamWriter);
		
		CellStyle wrapStyle = wb.createCellStyle();			
		wrapStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrapStyle .setWrapText(true);	
		String wsname = "";
		if(orphanSrcTgtFlag.equalsIgnoreCase("orphanSources"))
			wsname = "Orphan Sources";
		else 
			wsname = "Orphan Targets";
		Sheet currentSheet = wb.createSheet(wsname);
		currentSheet.setDefaultColumnWidth(30);
		Map mmGridColumnsMap = MappingHelper.getMMGridColumnsMap();
		HashMap mmGridColumnHeaderNamesMap = (HashMap)mmGridColumnsMap.get("mmGridColumnHeaderNamesMap");
		HashMap mmGridColumnsDBUtilNamesMap = (HashMap)mmGridColumnsMap.get("mmGridColumnsDBUtilNamesMap");

    	new MappingDataService().fillOrphanSheet(currentSheet, cs, mapId, orphanSrcTgtFlag, mmGridHeaderIds, mmGridColumnHeaderNamesMap, mmGridColumnsDBUtilNamesMap);
		String projName = MappingHelper.getProjName(projectId);
		MappingVo mappingVo = MappingHelper.getMapDetails(Integer.parseInt(projectId),Integer.parseInt(mapId));
		String mappingName = mappingVo.getMappingName();
		if(orphanSrcTgtFlag.equalsIgnoreCase("orphanSources"))
			sendExcelToUser(wb, response, projName+"_"+mappingName+"_"+"OrphanSources");
		else 
			sendExcelToUser(wb, response, projName+"_"+mappingName+"_"+"OrphanTargets");
		return mapping.findForward(null);
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}
	
	
	
	
}
