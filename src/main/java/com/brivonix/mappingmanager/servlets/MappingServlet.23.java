package com.brivonix.mappingmanager.servlets;

import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import lombok.SneakyThrows;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import unnamed.MappingDataService;

public class MappingServlet extends DispatchAction {

	static final Logger logger = Logger.getLogger(MappingServlet.class.getName());
	
	@SneakyThrows
	public ActionForward loadEndToEndMappingLineage(ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) {
	
		String srcNodeName = request.getParameter("srcNodeName");
		String srcProjectId = request.getParameter("projectId");
		String srcSubjectId = request.getParameter("subjectId");
		String srcMapId = request.getParameter("mapId");
		
		String tgtProjectId = request.getParameter("tgtProjectId");
		String tgtSubjectId = request.getParameter("tgtSubjectId");
		String tgtMapId = request.getParameter("tgtMapId");
		String tgtNodeName = request.getParameter("tgtNodeName");
		
		String endToEndSummaryPageNo = request.getParameter("endToEndSummaryPageNo");
		String endToEndSummaryGridBeginRowNo = request.getParameter("endToEndSummaryGridBeginRowNo");
		String defaultPagRecordCount = "25";
		HttpSession session=request.getSession(false);
		HashMap<String,String> reqParams = new HashMap<String,String>();
		reqParams.put("srcNodeName", srcNodeName);
		reqParams.put("srcProjectId", srcProjectId);
		reqParams.put("srcSubjectId", srcSubjectId);
		reqParams.put("srcMapId", srcMapId);
		reqParams.put("tgtNodeName", tgtNodeName);
		reqParams.put("tgtProjectId", tgtProjectId);
		reqParams.put("tgtSubjectId", tgtSubjectId);
		reqParams.put("tgtMapId", tgtMapId);
		String filteringEnabled = DatabaseUtil.getAppPreferences("ENDTOEND_LINEAGE_SETTING");
		reqParams.put("filteringField", filteringEnabled == null ? "" : filteringEnabled);
		reqParams.put("defaultPageSizeValue", defaultPagRecordCount);
		reqParams.put("pageNumber", endToEndSummaryPageNo);
		reqParams.put("posStart", endToEndSummaryGridBeginRowNo);
		MappingHelper mappingHelper = new MappingHelper();
		
		DatabaseUtilDAO dbUtilDAO=new DatabaseUtilDAO();
		String endToEndSummaryHeaderOrderPref=dbUtilDAO.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"
				+ ((UserDetails) session.getAttribute("userDetails")).getUserId());
		if(endToEndSummaryHeaderOrderPref==null || "".equals(endToEndSummaryHeaderOrderPref)) {
			endToEndSummaryHeaderOrderPref = "Sno:50,lineageBtn:30,SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,TargetColumn:130,TargetXPath:100,TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,TargetTable:130,TargetEnvironment:100,TargetSystem:90,TargetSubject:90,TargetProject:90,SourceUserDefined3:90,SourceUserDefined4:90,SourceUserDefined5:90,SourceUserDefined6:90,SourceUserDefined7:90,SourceUserDefined8:90,SourceUserDefined9:90,SourceUserDefined10:90,SourceUserDefined11:90,SourceUserDefined12:90,SourceUserDefined13:90,SourceUserDefined14:90,SourceUserDefined15:90,SourceUserDefined16:90,SourceUserDefined17:90,SourceUserDefined18:90,SourceUserDefined19:90,SourceUserDefined20:90,SourceUserDefined21:90,SourceUserDefined22:90,SourceUserDefined23:90,SourceUserDefined24:90,SourceUserDefined25:90,SourceUserDefined26:90,SourceUserDefined27:90,SourceUserDefined28:90,SourceUserDefined29:90,SourceUserDefined30:90,SourceUserDefined31:90,SourceUserDefined32:90,SourceUserDefined33:90,SourceUserDefined34:90,SourceUserDefined35:90,SourceUserDefined36:90,SourceUserDefined37:90,SourceUserDefined38:90,SourceUserDefined39:90,SourceUserDefined40:90,SourceUserDefined41:90,SourceUserDefined42:90,SourceUserDefined43:90,SourceUserDefined44:90,SourceUserDefined45:90,SourceUserDefined46:90,SourceUserDefined47:90,SourceUserDefined48:90,SourceUserDefined49:90,SourceUserDefined50:90,TargetUserDefined3:90,TargetUserDefined4:90,TargetUserDefined5:90,TargetUserDefined6:90,TargetUserDefined7:90,TargetUserDefined8:90,TargetUserDefined9:90,TargetUserDefined10:90,TargetUserDefined11:90,TargetUserDefined12:90,TargetUserDefined13:90,TargetUserDefined14:90,TargetUserDefined15:90,TargetUserDefined16:90,TargetUserDefined17:90,TargetUserDefined18:90,TargetUserDefined19:90,TargetUserDefined20:90,TargetUserDefined21:90,TargetUserDefined22:90,TargetUserDefined23:90,TargetUserDefined24:90,TargetUserDefined25:90,TargetUserDefined26:90,TargetUserDefined27:90,TargetUserDefined28:90,TargetUserDefined29:90,TargetUserDefined30:90,TargetUserDefined31:90,TargetUserDefined32:90,TargetUserDefined33:90,TargetUserDefined34:90,TargetUserDefined35:90,TargetUserDefined36:90,TargetUserDefined37:90,TargetUserDefined38:90,TargetUserDefined39:90,TargetUserDefined40:90,TargetUserDefined41:90,TargetUserDefined42:90,TargetUserDefined43:90,TargetUserDefined44:90,TargetUserDefined45:90,TargetUserDefined46:90,TargetUserDefined47:90,TargetUserDefined48:90,TargetUserDefined49:90,TargetUserDefined50:90";
		}
		
		reqParams.put("endToEndSummaryHeaderOrderPref",endToEndSummaryHeaderOrderPref);	
		String xmlString="";
		xmlString = mappingHelper.getEndToEndLineageGridXml(reqParams);
		response.setContentType("application/xml"); 
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(xmlString));
		return mapping.findForward("");
	}
	
	@SneakyThrows
	public ActionForward exportEndToEndSummaryGridToExcel(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session=request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String exportDetailsJSONString = request.getParameter("exportDetailsJSON");
		response.setContentType("application/download");
		ObjectMapper objectMapper = new ObjectMapper();
		HashMap<String,String> responseMap = objectMapper.readValue(exportDetailsJSONString, new TypeReference<HashMap<String,String>>() {});
		String filteringEnabled = DatabaseUtil.getAppPreferences("ENDTOEND_LINEAGE_SETTING");
		responseMap.put("filteringField", filteringEnabled == null ? "" : filteringEnabled);
		if("currentPage".equals(responseMap.get("excelExportType"))){
			responseMap.put("defaultPageSizeValue", "25");
		}else{
			responseMap.put("defaultPageSizeValue", "50000000");
		}
		DatabaseUtilDAO dbUtilDAO=new DatabaseUtilDAO();
		String endToEndSummaryHeaderOrderPref=dbUtilDAO.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"
				+ ((UserDetails) session.getAttribute("userDetails")).getUserId());
		if(endToEndSummaryHeaderOrderPref==null || "".equals(endToEndSummaryHeaderOrderPref)) {
			endToEndSummaryHeaderOrderPref = "Sno:50,lineageBtn:30,SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,TargetColumn:130,TargetXPath:100,TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,TargetTable:130,TargetEnvironment:100,TargetSystem:90,TargetSubject:90,TargetProject:90,SourceUserDefined3:90,SourceUserDefined4:90,SourceUserDefined5:90,SourceUserDefined6:90,SourceUserDefined7:90,SourceUserDefined8:90,SourceUserDefined9:90,SourceUserDefined10:90,SourceUserDefined11:90,SourceUserDefined12:90,SourceUserDefined13:90,SourceUserDefined14:90,SourceUserDefined15:90,SourceUserDefined16:90,SourceUserDefined17:90,SourceUserDefined18:90,SourceUserDefined19:90,SourceUserDefined20:90,SourceUserDefined21:90,SourceUserDefined22:90,SourceUserDefined23:90,SourceUserDefined24:90,SourceUserDefined25:90,SourceUserDefined26:90,SourceUserDefined27:90,SourceUserDefined28:90,SourceUserDefined29:90,SourceUserDefined30:90,SourceUserDefined31:90,SourceUserDefined32:90,SourceUserDefined33:90,SourceUserDefined34:90,SourceUserDefined35:90,SourceUserDefined36:90,SourceUserDefined37:90,SourceUserDefined38:90,SourceUserDefined39:90,SourceUserDefined40:90,SourceUserDefined41:90,SourceUserDefined42:90,SourceUserDefined43:90,SourceUserDefined44:90,SourceUserDefined45:90,SourceUserDefined46:90,SourceUserDefined47:90,SourceUserDefined48:90,SourceUserDefined49:90,SourceUserDefined50:90,TargetUserDefined3:90,TargetUserDefined4:90,TargetUserDefined5:90,TargetUserDefined6:90,TargetUserDefined7:90,TargetUserDefined8:90,TargetUserDefined9:90,TargetUserDefined10:90,TargetUserDefined11:90,TargetUserDefined12:90,TargetUserDefined13:90,TargetUserDefined14:90,TargetUserDefined15:90,TargetUserDefined16:90,TargetUserDefined17:90,TargetUserDefined18:90,TargetUserDefined19:90,TargetUserDefined20:90,TargetUserDefined21:90,TargetUserDefined22:90,TargetUserDefined23:90,TargetUserDefined24:90,TargetUserDefined25:90,TargetUserDefined26:90,TargetUserDefined27:90,TargetUserDefined28:90,TargetUserDefined29:90,TargetUserDefined30:90,TargetUserDefined31:90,TargetUserDefined32:90,TargetUserDefined33:90,TargetUserDefined34:90,TargetUserDefined35:90,TargetUserDefined36:90,TargetUserDefined37:90,TargetUserDefined38:90,TargetUserDefined39:90,TargetUserDefined40:90,TargetUserDefined41:90,TargetUserDefined42:90,TargetUserDefined43:90,TargetUserDefined44:90,TargetUserDefined45:90,TargetUserDefined46:90,TargetUserDefined47:90,TargetUserDefined48:90,TargetUserDefined49:90,TargetUserDefined50:90";
		}
		responseMap.put("endToEndSummaryHeaderOrderPref",endToEndSummaryHeaderOrderPref);	
		MappingHelper mappingHelper = new MappingHelper();
		sendExcelToUser(MappingHelper.exportEndToEndSummaryGridToExcel(responseMap),response,"End To End Lineage Summary_"+userId+"_"+new SimpleDateFormat("MM-dd-yyyy").format(new Date()));
		return mapping.findForward("");
	}
	
	public ActionForward saveMappingSpecArtifacts(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session=request.getSession(false);
		String userId=((UserDetails)session.getAttribute("userDetails")).getUserId();
		String artifactData=request.getParameter("specArtifactData");
		String mapId=request.getParameter("mapId");
		String projectId=request.getParameter("projectId");
		String responseText="Failed To Save Specification Artifact Details";boolean isAdded=false;
		MappingHelper mappingHelper=new MappingHelper();
		isAdded=MappingHelper.saveMappingSpecArtifacts(mapId, projectId, artifactData);
		if(isAdded)
		{
			MappingDataService  mappingDataService=new MappingDataService();
			mappingDataService.markMappingUpdated(mapId, userId);
		}		
				
		if(isAdded)
			responseText = "Mapping Specification Artifact Details are Successfully Updated";
		request.setAttribute("responseText", responseText);
		return mapping.findForward("responsepage");
	}
	@SneakyThrows
	public ActionForward getReleaseView(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session=request.getSession(false);
		String userId=((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapId=request.getParameter("mid");
		MappingHelper mappingHelper=new MappingHelper();
		JSONObject responseObj=MappingHelper.getReleaseView(mapId);
		response.getWriter().write(responseObj.toString());
		return mapping.findForward("");
	}
	public ActionForward getMappingSpecArtifacts(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session=request.getSession(false);
		String userId=((UserDetails)session.getAttribute("userDetails")).getUserId();
		String mapId=request.getParameter("mapId");
		String projectId=request.getParameter("projectId");
		MappingHelper mappingHelper=new MappingHelper();
		String specArtifacts=MappingHelper.getMappingSpecArtifacts(mapId, projectId);
		request.setAttribute("responseText", specArtifacts);
		return mapping.findForward("responsepage");
	}
	
	public ActionForward isMappingsAvailableByProjectIdOrSubjectId(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {
		
		String nodeType = request.getParameter("nodeType");
		String subjectId = request.getParameter("subjectId");
		String projectId = request.getParameter("projectId");
		MappingHelper mappingHelper = new MappingHelper();
		boolean isMappingsAvailable = false;
		if("Project".equalsIgnoreCase(nodeType)){
			isMappingsAvailable = MappingHelper.isMappingsAvailableInProject(Integer.parseInt(projectId));
		}else{
			isMappingsAvailable = MappingHelper.isMappingsAvailableInSubject(Integer.parseInt(projectId),Integer.parseInt(subjectId));
		}
		request.setAttribute("responseText",isMappingsAvailable);
		return mapping.findForward("responsepage");
	}
}
