/*
 * Handles publishing of maps as a Struts DispatchAction. It builds the publish tree and writes it
 * straight to the response as JSON. It also checks whether a map may be published, publishes one
 * or several maps, unpublishes, edits effective dates and loads project trees for the publish
 * screens. Most methods put a plain or backtick-delimited result in the "responseText" attribute
 * and forward to "responsepage". Publishing always calls MappingHelper.saveMapFromForm followed by
 * updatePublishMapState. Methods that read the session need an existing session holding
 * "userDetails".
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.forms.MappingManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.dwr.DWRManager;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;

public class MappingPublishAction extends DispatchAction {

	static Logger logger = Logger.getLogger(MappingPublishAction.class.getName());
		
	public ActionForward publishMapTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		HttpSession session	=	request.getSession(false);
		String projId	=	request.getParameter("projId");
		String subId	=	request.getParameter("subId");
		ApplicationSettingsVO appSettingsVo	=	((UserDetails)session.getAttribute("userDetails")).getAppSettingsVo();
		
		String userGuid = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		List projectVoList = null;
		MappingHelper mappingHelper	=	new MappingHelper();
		// Users with the "com.ads.master" permission get the unfiltered publish tree; everyone
		// else gets a tree built for their own user id.
		if(AppSecurity.isPermitted("com.ads.master", (UserDetails)session.getAttribute("userDetails")))
			projectVoList = mappingHelper.getPublishMapTree(appSettingsVo);
		else
			projectVoList = mappingHelper.getPublishMapTree(appSettingsVo, userGuid);
		
		String responseText = projectVoList.toString().replaceAll("=,", "=null,");
		// The list is serialized with org.json and printed directly to the response writer. The
		// empty forward name means the written JSON serves as the response unless a forward named
		// "" is configured.
		JSONArray ja = new JSONArray(projectVoList);
		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("projectVoList", projectVoList);
		PrintWriter pw = response.getWriter();
		pw.print(ja);
		return mapping.findForward("");
	}

	public ActionForward isValidMapForPublish(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		String responseText = "";
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		
		MappingHelper mappingHelper	=	new MappingHelper();
		String sipcLock =	mappingHelper.getSpecificationLock(projectId, mapId);
		String rmProjId =	mappingHelper.getRmMapIdCount(mapId);
		// The checks run in a fixed order, and the first match decides the answer. A lock of Y or
		// D gives "false`<lock>"; a "Y" from getRmMapIdCount gives "false`<lock>`Y".
		// equalsIgnoreCase is called on the literal, so a null result is treated as not matching.
		if(  "Y".equalsIgnoreCase(sipcLock)  || "D".equalsIgnoreCase(sipcLock) ){
			responseText =  "false`"+sipcLock;
		 }else if( "Y".equalsIgnoreCase(rmProjId)   ){
			responseText =  "false`"+sipcLock+"`"+rmProjId;
		 }else{
			// An empty specification yields "false`empty" and an invalid imported map yields
			// "false`invalid". Otherwise any non-production environment blocks publishing. For
			// example, a lock of "N", rm "N" and the list [DEV, QA] give "false`N`[DEV, QA]`N".
			// Only an empty list gives "true".
			if(!mappingHelper.isSpecificationEmpty(mapId)){
				if(mappingHelper.isImportedMapValidToPublish(mapId)){
					List envList = mappingHelper.getEnvNamesWithOutProdEnv(mapId);
					if(!envList.isEmpty()){
						responseText =  "false`"+sipcLock+"`"+envList+"`"+rmProjId;
					}else{
						responseText =  "true";
					}
					
				}
				else
					responseText = "false`invalid";
			}
			else
				responseText = "false`empty";
		}
		request.setAttribute("responseText", responseText);
		return mapping.findForward("responsepage");
	}
	
	public ActionForward unPublishMap(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper	=	new MappingHelper();
		// Whatever unPublishMap returns, using the session user's id, is sent back unchanged as
		// responseText.
		request.setAttribute("responseText", mappingHelper.unPublishMap(projectId, 
				mapId, ((UserDetails)request.getSession(false).getAttribute("userDetails")).getUserId()));
		return mapping.findForward("responsepage");
	}
	
	/**Function For Publishing all maps from publish Tree
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward publishAllMaps(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		HttpSession session	=	request.getSession(false);
		// This only forwards to the "publishall" view and prepares no data.
		return mapping.findForward("publishall");
	}

	
	public ActionForward loadPublishProjectsTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		HttpSession session	=	request.getSession(false);

		String userGuid = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String userData	=	request.getParameter("userdata");
		String mappingType = request.getParameter("mappingType");
		// userdata "root" loads the published projects tree for the session user, and "PROJECT"
		// builds the XML tree of one project. Any other value, or none, forwards with no tree
		// attributes set.
		if(userData != null && userData.equalsIgnoreCase("root")){
			request.setAttribute("projectsList", new DWRManager().getPublishedProjectsTree(userGuid));
		}else if(userData != null && userData.equalsIgnoreCase("PROJECT")){
			String projectId = request.getParameter("projectId");
			MappingHelper mappingHelper	=	new MappingHelper();
			String projectsListXMLString = mappingHelper.buildProjectTree(projectId, ((UserDetails)session.getAttribute("userDetails")).getAppSettingsVo(), 
					mappingType, true, true);
			request.setAttribute("mappingConfigTreeXMLStr", projectsListXMLString);
			request.setAttribute("userdata", userData);
		}
		return mapping.findForward("mappingstreexml");
	}
	
	public ActionForward getEffectiveDates(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		MappingHelper mappingHelper	=	new MappingHelper();
		// The "EFFECTIVEDATES" loadFlag accompanies the list into the shared "comboxml" view.
		request.setAttribute("combolist", mappingHelper.getEffectiveDates());
		request.setAttribute("loadFlag", "EFFECTIVEDATES");
		return mapping.findForward("comboxml");
	}
	
	public ActionForward editpublishMapTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		// The request parameter really is spelled "effecticedate", so the client has to send that
		// exact name.
		String effiDate	=	request.getParameter("effecticedate");
		HttpSession session	=	request.getSession(false);
		
		MappingHelper mappingHelper	=	new MappingHelper();
		List projectVoList = null;
		projectVoList = mappingHelper.editPublishMapTree(
				((UserDetails)session.getAttribute("userDetails")).getAppSettingsVo(), effiDate);
		request.setAttribute("projectVoList", projectVoList);		
		
		return mapping.findForward("editpublishedmaptree");
	}
	
	public ActionForward editPublishedMapEffectiveDate(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		HttpSession session	=	request.getSession(false);
		String publishedMaps = request.getParameter("mapIds");
		String publishedDatesString = request.getParameter("publishInfo");
		String previousEffectiveDate = request.getParameter("previousEffectiveDate");
		MappingHelper mappingHelper = new MappingHelper();
		// The helper receives the map ids, the publish info string, the previous effective date
		// and the session user's id, and its result becomes responseText.
		request.setAttribute("responseText", mappingHelper.editPublishedMapEffectiveDate(publishedMaps, 
				publishedDatesString, previousEffectiveDate, ((UserDetails)session.getAttribute("userDetails")).getUserId()));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward publishMap(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		MappingManagerForm managerForm				=	(MappingManagerForm)form;
		String projectId = request.getParameter("project");
		// An explicit subId parameter takes precedence; otherwise the subject already bound on the
		// form is used.
		String subjectId = request.getParameter("subId") == null?managerForm.getSubjectId():
			request.getParameter("subId");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper	=	new MappingHelper();
		// The helper fills the form for the next version before the "publishmap" view renders it.
		mappingHelper.prepareNextVersion(managerForm, projectId, subjectId, mapId);
		
		return mapping.findForward("publishmap");
	}

	public ActionForward publishMapping(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		MappingManagerForm	managerForm	=	(MappingManagerForm)form;
		String responseText = "";
		UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
		
		MappingHelper mappingHelper	=	new MappingHelper(userDetails);
		responseText = mappingHelper.saveMapFromForm(managerForm, userDetails);
		mappingHelper.updatePublishMapState(managerForm);
		// A non-empty save result is returned as "true`" plus that text, and an empty one as
		// "false".
		request.setAttribute("responseText", !"".equals(responseText) ? "true`" + responseText : "false");
		return mapping.findForward("responsepage");
	}

	public ActionForward multiPublish(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		MappingManagerForm	managerForm	=	(MappingManagerForm)form;
		String responseText = "";
		UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
		List errorList=new ArrayList();
		MappingHelper mappingHelper	=	new MappingHelper(userDetails);
		
		boolean isMultiVersion=Boolean.parseBoolean(request.getParameter("isMultiVersion"));
		String checkedItems = request.getParameter("checkedItems");
		// checkedItems is required. Each comma-separated item is "projectId:mapId:mapName:version"
		// with an optional fifth ":subjectId", so fewer than four parts throws.
		String expCheckedItems[]=checkedItems.split(",");
		
		// One form object is reused for every item. Project, map, version, name, subject and
		// publish status are overwritten on each pass, while any other form fields carry over
		// between items.
		for(String cheItem:expCheckedItems){
			String cheMapToPublishItem[]=cheItem.split(":");
			managerForm.setProjectId(cheMapToPublishItem[0]);
			managerForm.setMapId(cheMapToPublishItem[1]);
			// The version is incremented by 0.01 and rounded to four decimals: x10000, round,
			// /10000. For example, "1.05" becomes 1.06 and "2" becomes 2.01.
			double version=(double)Math.round((Double.parseDouble(cheMapToPublishItem[3])+0.01) *Math.pow(100.0, 2.0))/Math.pow(100.0, 2.0);
			managerForm.setMapVersion(version+"");
			managerForm.setMapName(cheMapToPublishItem[2]);
			if (cheMapToPublishItem.length == 5) {
				managerForm.setSubjectId(cheMapToPublishItem[4]);
			} else {
				managerForm.setSubjectId("-1");
			}
			managerForm.setPublishStatus("Y");
			responseText = mappingHelper.saveMapFromForm(managerForm, userDetails);
			mappingHelper.updatePublishMapState(managerForm);
			// An empty save result counts as a failure. One failure makes the whole response
			// "false", even though the other items were still saved and updated.
			if("".equals(responseText)){
				errorList.add(responseText);
			}
		}
		request.setAttribute("responseText", errorList.size() > 0 ? "false" :"true" );
		return mapping.findForward("responsepage");
	}

}
