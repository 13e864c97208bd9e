package com.brivonix.mappingmanager.servlets;

import com.Ostermiller.util.Base64;
import com.ads.forms.MappingManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.dwr.DWRManager;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.brivonix.util.SmartTokenizer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.owasp.esapi.ESAPI;
import unnamed.DwrTreeService;
import unnamed.MappingDataService;

public class MappingServlet extends DispatchAction {
	static final Logger logger = Logger.getLogger(MappingServlet.class.getName());
	public ActionForward loadGapAnalysisTreeXML(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String loginedUserID = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String dataKey =request.getParameter("userdata");
		String mappingType = request.getParameter("mappingType");
		String activeMapsPerFlag = request.getParameter("activeMapFlag");
		boolean activeMapFlag = false;
		List prjList = null;
		
		if (activeMapsPerFlag!=null && activeMapsPerFlag.equalsIgnoreCase("true"))
			activeMapFlag = true;
		
		if (dataKey != null && dataKey.equalsIgnoreCase("root")){
			DWRManager dwrManager = new DWRManager();
			if(!activeMapFlag)
			{
				if(AppSecurity.isPermitted("com.ads.master", ((UserDetails) session.getAttribute("userDetails"))))
					prjList = dwrManager.getAllProjects("Projects");
				else
					prjList = dwrManager.getAllProjectsOnUserId(loginedUserID);
			}else
				prjList = dwrManager.getActiveAndNotEmptyMapsFromProjects(loginedUserID);
			
			request.setAttribute("projectsList", prjList);
		}else if (dataKey != null && dataKey.equalsIgnoreCase("PROJECT")){
			String projectId = request.getParameter("projectId");
			String userTreeXMLStr = new MappingHelper().getMappingConfigTreeXML(projectId,((UserDetails)session.getAttribute("userDetails")).getAppSettingsVo(),mappingType,activeMapFlag,false);
			request.setAttribute("mappingConfigTreeXMLStr", userTreeXMLStr);
			request.setAttribute("userdata", dataKey);
		}
		return mapping.findForward("mappingstreexml");
	}
	
	public ActionForward loadConfigMapTreeXML(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		DWRManager dwrManager = new DWRManager();
		List prjList = dwrManager.getAllProjects("Projects");
		request.setAttribute("projectsList", prjList);
		return mapping.findForward("maptreeconfig");
	}
	
	public ActionForward loadMappingTreeCtxtMenu(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		return mapping.findForward("maptreectxtmenu");
	}
	
	public ActionForward getSubjects(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
       	DWRManager dwrManager = new DWRManager();
		request.setAttribute("responseText", dwrManager.getSubjects("Subjects"));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getMappings(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String subjectId = request.getParameter("nodeId");
		MappingDataService mappingdataservice = new MappingDataService();
		request.setAttribute("responseText",mappingdataservice.getMappings(subjectId));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getMapVersions(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String mapId = request.getParameter("nodeId");
		MappingDataService mappingdataservice = new MappingDataService();
		request.setAttribute("responseText",mappingdataservice.getMapVersions(mapId));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getTargetsForMapping(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String mapId = request.getParameter("nodeId");
		MappingDataService mappingdataservice = new MappingDataService();
		request.setAttribute("responseText", mappingdataservice.getTargetsForMapping(mapId));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getSubDtlsForMap(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String mapId = request.getParameter("mapId");
		DwrTreeService dwrtreeservice = new DwrTreeService();
		int count =   dwrtreeservice.getSubDtlsCount(mapId);
		request.setAttribute("responseText", ""+count);

		return mapping.findForward("responsepage");
	}
	
	public ActionForward deleteSubject(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String subjectId = request.getParameter("subjectId");
		DwrTreeService dwrtreeservice = new DwrTreeService();
		request.setAttribute("responseText", dwrtreeservice.deleteSubject(subjectId));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getSubNameForSubjectId(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String subjectId = request.getParameter("subjectId");
		DwrTreeService dwrtreeservice = new DwrTreeService();
		request.setAttribute("responseText", dwrtreeservice.getSubNameForSubjectId(subjectId));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward mapCountForSubject(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String subjectId = request.getParameter("subjectId");
		DwrTreeService dwrtreeservice = new DwrTreeService();
		request.setAttribute("responseText", dwrtreeservice.getMapCountForSubject(subjectId));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward isMapAlreadyExists(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String sid = request.getParameter("srcProjId");
		String sourceMapId = request.getParameter("srcMapId");
		String tid = request.getParameter("tgtProjId");
		String tgtSubId = request.getParameter("tgtSubId");
		DwrTreeService dwrtreeservice = new DwrTreeService();
		request.setAttribute("responseText",dwrtreeservice.isMapAlreadyExists(sid,sourceMapId,tid,tgtSubId));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getmapName(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String mapId = request.getParameter("srcProjId");
		String sourceMapId = request.getParameter("srcMapId");
		MappingHelper mappingHelper = new MappingHelper();
		request.setAttribute("responseText", mappingHelper.getmapName(sourceMapId,mapId));
		return mapping.findForward("responsepage");
	}
	
	
	public ActionForward pasteMappings(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		MappingManagerForm mappingForm=(MappingManagerForm)form;
		String src = request.getParameter("copiedNode");
		String dest = request.getParameter("nodeId");
		String mapName = request.getParameter("mapName");
		String copyType = request.getParameter("copyType");
		String user = request.getParameter("userName");
		SmartTokenizer stk = new SmartTokenizer(src,":");
		stk.nextToken();//unused
		stk.nextToken();//unused
		stk.nextToken();//unused
		String fromProjectId = stk.nextToken();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		DwrTreeService   dwrservice = new DwrTreeService();
		String response1 = dwrservice.copyMappings(src, dest, mapName, copyType,userDetails);
		if(response1 !=null){
			if("true".equalsIgnoreCase(mappingForm.getSendEmailOnCopyMap())){
				MappingHelper helper = new MappingHelper();
				String comment = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(mappingForm.getEmailComments()));
				helper.sendMappingNotificationEmail(response1, fromProjectId, "copy", comment);
			}
		}
		request.setAttribute("responseText",response1);
		return mapping.findForward("responsepage");
	}
	
	
	public ActionForward updateMappings(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String src = request.getParameter("sid");
		String dest = request.getParameter("tid");
		String mapName = request.getParameter("mapName");
		String copyType = request.getParameter("copyType");
		String user = request.getParameter("userName");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		DwrTreeService   dwrservice = new DwrTreeService();
		request.setAttribute("responseText",dwrservice.updateMappings(src, dest, mapName, copyType,userDetails));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getMapsCount(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String projId = request.getParameter("projectId");
		String srcId= request.getParameter("subjectId"); 
		String tmp = request.getParameter("isSubHeir");
		boolean isSubHeir = Boolean.parseBoolean(tmp);
		String mapsCnt = "0";
		MappingDataService mappingService = new MappingDataService();
		if(isSubHeir && srcId!=null)
			mapsCnt = mappingService.getMapsCount(srcId, projId, isSubHeir);
		else if (projId!=null)
			mapsCnt = mappingService.getMapsCount(srcId, projId, isSubHeir);
		else if(srcId!=null)
			mapsCnt = mappingService.getMapsCount(srcId, projId, isSubHeir);
		request.setAttribute("responseText",mapsCnt);
		return mapping.findForward("responsepage");
	}
	
	
	public ActionForward getSubjHeirarchyIds(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String subId = request.getParameter("subjectId");
		MappingDataService mappingService = new MappingDataService();
		request.setAttribute("responseText",mappingService.getSubjHeirarchyIds(subId));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward setMMConfig(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String prjCnfgValue = request.getParameter("projConfigValue");
		String mdCnfgValue = request.getParameter("mdConfigValue");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO dbutil= new DatabaseUtilDAO();
		dbutil.insertORUpdateUserPreference(userId, "CONFIG_PROJECTS", prjCnfgValue);
		dbutil.insertORUpdateUserPreference(userId, "CONFIG_METADATA", mdCnfgValue);
		request.setAttribute("responseText","");
		return mapping.findForward("responsepage");
	}
	
	public ActionForward getMMConfig(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO dbutil= new DatabaseUtilDAO();
		String prjNames = dbutil.getUserPreference(userId, "CONFIG_PROJECTS");
		String mdNames = dbutil.getUserPreference(userId, "CONFIG_METADATA");
		String names = null;
		if(mdNames !=null && prjNames !=null){
			names = prjNames+ "~" +mdNames;
		}
		request.setAttribute("responseText",names);
		return mapping.findForward("responsepage");
	}
	
	
	public ActionForward GapAnalysisTree(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String mappingCriteria = request.getParameter("mapcriteria");
		String treeType = request.getParameter("isCheckBoxEnable");
		if(treeType ==null || treeType.length()==0){
			treeType = "exportAll";
		}
		UserDetails loUserDetails = (UserDetails) session.getAttribute("userDetails");
		List prjList = new MappingHelper().getMapTreeForExport(loUserDetails.getAppSettingsVo(),"GAPANALYSISTREE",null);
		request.setAttribute("mapcriteria", mappingCriteria);
		request.setAttribute("treeType", treeType);
		request.setAttribute("projectVoList", prjList);
		return mapping.findForward("exporttree");
	}
	
	public ActionForward getTechProp(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String names = request.getParameter("selectedNode");
		DWRManager makeAdmin = new DWRManager();
		request.setAttribute("responseText", makeAdmin.getTechProp(names,false));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward saveExportETLWinSize(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String dim = request.getParameter("dimension");
		UserDetails loUserDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = loUserDetails.getUserId();
		DatabaseUtilDAO dbutil= new DatabaseUtilDAO();
		dbutil.insertORUpdateUserPreference(userId,"MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT", dim);
		return mapping.findForward(null);
	}
	
	public ActionForward getMMExportETLResize(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String MMSortOrder = null;
		DatabaseUtilDAO dbutil= new DatabaseUtilDAO();
		MMSortOrder = dbutil.getUserPreference(userId, "MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT");
		if(MMSortOrder !=null){
			if("".equals(MMSortOrder)){
			}

		}
		request.setAttribute("responseText",MMSortOrder);
		return mapping.findForward("responsepage");
	}
	
	public ActionForward compareMaps(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String sourcemapid = request.getParameter("sourcemapid");
		String targetmapid = request.getParameter("targetmapid");
		MappingHelper helper = new MappingHelper();
		Map compareResult = helper.compareMaps(sourcemapid,targetmapid);
		request.setAttribute("compareresult",compareResult);
		session.setAttribute("compareresult",compareResult);
		return mapping.findForward("compareresult");
	}

	
	public ActionForward newVersionMap(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		MappingManagerForm mappingForm = (MappingManagerForm)form;
		String projectId = request.getParameter("project");
		String subjectId = (request.getParameter("subjectId") == null) ? 
				mappingForm.getSubjectId() : request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		MappingHelper helper = new MappingHelper();
		helper.prepareNewVersionMap(mappingForm, projectId, subjectId, mapId);
		return mapping.findForward("newversionmap");
	}
	
	
	public ActionForward doMergeMappings(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String sourcemapid = request.getParameter("sourcemapid");
		String targetmapid = request.getParameter("targetmapid");
		MappingManagerForm mappingForm = (MappingManagerForm)form;
		HttpSession session = request.getSession(false);
		String loginedUserID = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		MappingHelper  mapHelper = new MappingHelper();
		RequestStatus status = mapHelper.mergeMappings(mappingForm,((UserDetails)session.getAttribute("userDetails")));
		if(status.getId()!=null && !status.getId().isEmpty()){
			MappingDataService mappingService = new MappingDataService();
			mappingService.recordMerge(status.getId(), loginedUserID);
		}
		if(status.isRequestSuccess()){
			if("true".equalsIgnoreCase(mappingForm.getSendEmailOnMapMerge())){
				mapHelper.sendMappingNotificationEmail(targetmapid, sourcemapid, "merge", mappingForm.getEmailComments());
			}
			request.setAttribute("responseText",status.getId());
			return mapping.findForward("responsepage");
		}
		request.setAttribute("responseText","");
		return mapping.findForward("");
	}
	
	
	public ActionForward uploadXMLOthers(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String filename = (String)request.getSession().getAttribute("completePath");
		try {
			SaferFile file = new SaferFile(filename);
			request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.docsuccessattach"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "uploadFile");
			request.setAttribute("filePath", filename);
			return mapping.findForward("success");
		} catch (Exception e) {
			request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailed"));
			request.setAttribute("option", "exp");
			return mapping.findForward("success");
		}finally{
			request.getSession().removeAttribute("completePath");
		}
	
	}
	
	public ActionForward advancedPropertiesList(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String advancedPropertiesStg = request.getParameter("advancedPropertiesStg");
		String sysName=request.getParameter("systemName");
		String sysEnv=request.getParameter("systemEnvName");
		List mappingConfigList=ApplicationUtil.convertStringToArrayWithSeperator(advancedPropertiesStg,"`");
		Iterator itr=mappingConfigList.iterator();
		DWRManager obj=new DWRManager();
		while(itr.hasNext()){
			String key=(String)itr.next();
			obj.AdvancedBusinessProperties(key,sysName, sysEnv);
		}
		return mapping.findForward("");
	}
	
	public  ActionForward loadExtWinGrid(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		MappingDataService mappingDataServiceObj = new MappingDataService();
		MappingVo mappingVoObj=mappingDataServiceObj.getExtWinSettings(userId);
		
		request.setAttribute("isBusinessRuleChecked", mappingVoObj.isIsBusinessRuleExt());
		request.setAttribute("isExtBusinessRuleChecked", mappingVoObj.isIsExtBusinessRuleExt());
		request.setAttribute("isTransLookupChecked", mappingVoObj.isIsTransLookupExt());
		request.setAttribute("isUserDefinedFieldChecked", mappingVoObj.isIsTransLookupExt());
		
		return mapping.findForward("extwingrid");
	}
	
	public ActionForward loadMapTabbarMenu(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		request.setAttribute("tabsToDisplay", request.getParameter("tabsToDisplay"));
		return mapping.findForward("tabmenu");
	}
	
	public ActionForward getTableLineageReportHelper(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String nodeIds = request.getParameter("nodeIds");
		String tabName = request.getParameter("tableName");
		request.setAttribute("tableName", tabName);
		request.setAttribute("nodeId", nodeIds);
		return mapping.findForward("tablelineage");
	}
	
	public ActionForward getTableLineageReport(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		JSONArray flineage = new JSONArray();
		JSONArray rlineage = new JSONArray();
		JSONArray duallineage = new JSONArray();
		HttpSession session = request.getSession(false);
		boolean forward = true;
		boolean reverse = true;
		try {
			String nodeIds = request.getParameter("nodeIds");
			String option = request.getParameter("option");
			String tableName = request.getParameter("tableName");
			String projIds = request.getParameter("projIds");
			MappingHelper helper = new MappingHelper();
			if(option.equalsIgnoreCase("forward")){
				flineage = MappingHelper.generateTableDataLineageReport(getImpactAnalysis(nodeIds),"forward",projIds);
				reverse = false;
			}else if(option.equalsIgnoreCase("reverse")){
				rlineage = MappingHelper.generateTableDataLineageReport(getImpactAnalysis(nodeIds),"",projIds);
				forward = false;
			}else if(option.equalsIgnoreCase("dual")){
				duallineage = MappingHelper.generateTableDataLineageReport(getImpactAnalysis(nodeIds),"dual",projIds);	
			}else if(option.equalsIgnoreCase("dualSplit")){
				flineage = MappingHelper.generateTableDataLineageReport(getImpactAnalysis(nodeIds),"forward",projIds);
				rlineage = MappingHelper.generateTableDataLineageReport(getImpactAnalysis(nodeIds),"",projIds);
			}
	
			ImpactAnalysis impactAnalysis = getImpactAnalysis(nodeIds);
			String sysName = impactAnalysis.getSysName();
			if(sysName==null)
				sysName ="";
			String envName = impactAnalysis.getEnvName();
			if(envName==null)
				envName ="";
			String subName = impactAnalysis.getTabName();
			if(subName==null)
				subName ="";
			String tableName1 ="";
				tableName1 += sysName.toUpperCase().trim(); 
				tableName1 +=":"+envName.toUpperCase().trim();
				tableName1 +=":"+subName.toUpperCase().trim();
			request.setAttribute("tableFlineageMap", ESAPI.encoder().encodeForJavaScript(flineage.toString()));
			session.setAttribute("tableFlineageMap", ESAPI.encoder().encodeForJavaScript(flineage.toString()));
			session.setAttribute("tableFlineageMapForReport", flineage);
			request.setAttribute("tableRlineageMap", ESAPI.encoder().encodeForJavaScript(rlineage.toString()));
			session.setAttribute("tableRlineageMap", ESAPI.encoder().encodeForJavaScript(rlineage.toString()));
			session.setAttribute("tableRlineageMapForReport", rlineage);
			request.setAttribute("tableDuallineageMap", ESAPI.encoder().encodeForJavaScript(duallineage.toString()));
			session.setAttribute("tableDuallineageMap", ESAPI.encoder().encodeForJavaScript(duallineage.toString()));
			session.setAttribute("tableDuallineageMapForReport",duallineage);
			request.setAttribute("tableKey",ESAPI.encoder().encodeForJavaScript(tableName1));
			session.setAttribute("tableKey",ESAPI.encoder().encodeForJavaScript(tableName1));
			request.setAttribute("tableName",ESAPI.encoder().encodeForJavaScript(tableName));
			session.setAttribute("tableOption",option);
			request.setAttribute("nodeId", nodeIds);
			session.setAttribute("tableReverseBool",reverse);
			session.setAttribute("tableForwardBool",forward);
			request.setAttribute("reportModule", request.getParameter("reportModule")==null?"":request.getParameter("reportModule"));
		} catch (Exception e) {
			logger.log(Priority.ERROR,"Exception at getTableLineageReport Method ",e);
		}
		return mapping.findForward("tablelineage");
	}
}
