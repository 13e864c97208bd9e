/*
 * Serves the copy, delete and move screens for several maps at once as a Struts DispatchAction.
 * Each workflow follows the same three steps. A window method copies request parameters into
 * request attributes, a grid method asks MappingHelper for the rows to show, and a final method
 * hands the grid's JSON and the session user to MappingHelper and forwards to a status grid. Every
 * method builds its own MappingHelper, so no state is kept between calls. Methods that read the
 * session need an existing session that holds a "userDetails" attribute, because getSession(false)
 * returns null when there is none.
 */
package com.brivonix.mappingmanager.servlets;

import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * DispatchAction chooses which public method runs from a request parameter named in the Struts
 * mapping, so the method names here are part of the client contract.
 */
public class MappingMultiCopyDeleteAction extends DispatchAction {

	/**
	 * Function To Load Selected Maps Copy Window
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward loadSelMapsCopyWin(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response){
		// The "copiedNode" parameter is exposed to the view under the name "selectedNodes". Under
		// the servlet spec, setting a null value removes the attribute, so absent parameters
		// simply leave no attribute.
		request.setAttribute("selectedNodes", (request.getParameter("copiedNode")));
		request.setAttribute("targetNode", request.getParameter("targetNode"));
		request.setAttribute("sendEmailOnCopyMap", request.getParameter("sendEmailOnCopyMap"));
		request.setAttribute("actionType", request.getParameter("actionType"));
		request.setAttribute("addCommentsOnCopyMap", request.getParameter("addCommentsOnCopyMap"));
		request.setAttribute("userData", request.getParameter("userData"));
		return mapping.findForward("loadselmapscopywin");
	}
	
	/**
	 * Function To Paste All Selected Maps
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward pasteAllSelectedMaps(ActionMapping mapping, ActionForm form, 
				HttpServletRequest request, HttpServletResponse response){
		String selMapsList			=	request.getParameter("copiedNode");
		String targetNode			=	request.getParameter("targetNode");
		String sendEmailOnCopyMap	=	request.getParameter("sendEmailOnCopyMap");
		
		MappingHelper mappingHelper	=	new MappingHelper();
		// The copy grid receives the rows MappingHelper builds from the selected nodes and the
		// target, plus the names of maps already under the target node.
		request.setAttribute("copyMappingsVoList", mappingHelper.getCopyMapsList(selMapsList, targetNode, sendEmailOnCopyMap));
		request.setAttribute("projectMapsList", mappingHelper.getMapNameList(targetNode));
		// actionType and addCommentsOnCopyMap are passed through unchanged for the grid view.
		request.setAttribute("actionType", request.getParameter("actionType"));
		request.setAttribute("addCommentsOnCopyMap", request.getParameter("addCommentsOnCopyMap"));
		
		return mapping.findForward("loadcopymappingsgrid");
	}
	
	/**
	 * Function To Paste All Maps
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward pasteAllMaps(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response){
		String targetNode			=	request.getParameter("targetNode");
		String copyMapGridJSONData	=	request.getParameter("copyMapGridJSONData");
		String actionType			=	request.getParameter("actionType");
		String sendEmailOnCopyMap	=	request.getParameter("sendEmailOnCopyMap");
		// This needs an existing session with "userDetails"; otherwise the chained call throws
		// NullPointerException.
		UserDetails userDetails	=	(UserDetails)(request.getSession(false)).getAttribute("userDetails");
		String userId	=	userDetails.getUserId();
		MappingHelper mappingHelper	=	new MappingHelper();
		// The whole UserDetails object goes to the helper, not only the id, together with the
		// edited grid JSON, target node, action type and email flag.
		request.setAttribute("mapCopyStatusList", 	
				mappingHelper.doMapsPastingHelper(copyMapGridJSONData, targetNode, actionType, sendEmailOnCopyMap, userDetails));
		return mapping.findForward("loadmapcopystatusgrid");
	}
	
	/**
	 * Function To Load Project Active Map Tree to Delete
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward loadProjActiveMapTreeDel(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response){
		HttpSession session	=	request.getSession(false);
		MappingHelper mappingHelper	=	new MappingHelper();
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		String userId = userDetails.getUserId();
		ApplicationSettingsVO appSettingsVo	=	((UserDetails)session.getAttribute("userDetails")).getAppSettingsVo();
		// The delete tree is built only from the user's application settings; no user id is
		// passed.
		request.setAttribute("projectVoList", mappingHelper.getActiveMapTreeForDelete(appSettingsVo));
		return mapping.findForward("loadprojactivemaptreedel");
	}
	
	/**
	 * Function To Load Selected Maps Delete Window
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward loadSelMapsDeleteWin(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response){
		String flag = request.getParameter("deleteType");
		String selectedNodes = request.getParameter("selectedNodes");
		// deleteType must be present, since a null flag throws here. With "all", only nodes whose
		// name contains "ActiveMap" are kept, and the match is case-sensitive.
		if(flag.equalsIgnoreCase("all")){
			String []s = selectedNodes.split(",");
			selectedNodes = "";
			for(String nodeName : s){
				// Each match is prepended, so the order reverses and a trailing comma remains. For
				// example, "a_ActiveMap1,folder,b_ActiveMap2" becomes
				// "b_ActiveMap2,a_ActiveMap1,". If nothing matches, the result is "".
				if(nodeName.indexOf("ActiveMap")!=-1)
					selectedNodes = nodeName + "," + selectedNodes;
			}
		}
		request.setAttribute("selectedNodes", selectedNodes);
		request.setAttribute("delCurrentVerFlag", request.getParameter("delCurrentVerFlag"));
		request.setAttribute("delAllVerFlag", request.getParameter("delAllVerFlag"));
		return mapping.findForward("loadselmapsdeletewin");
	}
	
	/**
	 * Function To Delete All Selected Maps Helper
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward deleteAllSelectedMapsHelper(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response){
		String selMapsList			=	request.getParameter("selectedNodes");
		
		MappingHelper mappingHelper	=	new MappingHelper();
		// The delete grid rows come from the comma-separated node list that loadSelMapsDeleteWin
		// handed to its view.
		request.setAttribute("mappingsDeleteVoList", mappingHelper.getDeleteMapsList(selMapsList));
		return mapping.findForward("loaddeletemappingsgrid");
	}
	
	/**
	 * Function To Delete All Maps
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward deleteAllMaps(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response){
		String deleteMapGridJSONData	=	request.getParameter("deleteMapGridJSONData");
		UserDetails userDetails	=	(UserDetails)(request.getSession(false)).getAttribute("userDetails");
		String userGuid	=	userDetails.getUserId();
		MappingHelper mappingHelper	=	new MappingHelper();
		// The session user's id is passed to the helper with the edited delete grid JSON, and the
		// result feeds the delete status grid.
		request.setAttribute("mapDeleteStatusList", mappingHelper.getDeleteMapsFromJson(deleteMapGridJSONData, userGuid));
		return mapping.findForward("loadmapdeletestatusgrid");
	}
	
	
	/**
	 * Function To Load Selected Maps Move Window
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward loadSelMapsMoveWin(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response){
		// Unlike the copy window, the move window carries no email or comment flags.
		request.setAttribute("movingNodes", (request.getParameter("movingNodes")));
		request.setAttribute("targetNode", request.getParameter("targetNode"));
		request.setAttribute("actionType", request.getParameter("actionType"));
		request.setAttribute("userData", request.getParameter("userData"));
		return mapping.findForward("loadselmapsmovewin");
	}
	
	/**
	 * Function To Move All Selected Maps
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward moveAllSelectedMaps(ActionMapping mapping, ActionForm form, 
				HttpServletRequest request, HttpServletResponse response){
		String selMapsList			=	request.getParameter("movingNodes");
		String targetNode			=	request.getParameter("targetNode");
		String userdata=	request.getParameter("userData");
		
		MappingHelper mappingHelper	=	new MappingHelper();
		// Unlike getCopyMapsList, getMoveMapsList also receives the userData parameter.
		request.setAttribute("moveMappingsVoList", mappingHelper.getMoveMapsList(selMapsList, targetNode,userdata));
		request.setAttribute("projectMapsList", mappingHelper.getMapNameList(targetNode));
		request.setAttribute("actionType", request.getParameter("actionType"));
		
		return mapping.findForward("loadmovemappingsgrid");
	}
	
	/**
	 * Function To Move All Maps
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward moveAllMaps(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response){
		String targetNode			=	request.getParameter("targetNode");
		String moveMapGridJSONData	=	request.getParameter("moveMapGridJSONData");
		String actionType			=	request.getParameter("actionType");
		UserDetails userDetails	=	(UserDetails)(request.getSession(false)).getAttribute("userDetails");
		MappingHelper mappingHelper	=	new MappingHelper();
		// The result is stored under "mapCopyStatusList" and forwarded to "loadmapcopystatusgrid",
		// so copy and move share the same status view and attribute name.
		request.setAttribute("mapCopyStatusList", 	
				mappingHelper.doMapsMovingHelper(moveMapGridJSONData, targetNode, actionType, userDetails));
		return mapping.findForward("loadmapcopystatusgrid");
	}

}
