/*
 * Serves Struts dispatch requests that prepare and then carry out bulk move, copy and delete
 * operations on specifications. Each handler first calls checkSessionAndUser, which returns a
 * login forward when the session or its userDetails is absent and null otherwise. Only after a
 * null result does a handler read the session user, build a new RQMSpecificationService bound to
 * that user, store the service results as request attributes and forward to a named grid view. The
 * preview handlers take selected node parameters, while the execute handlers take the grid's
 * edited data as a JSON parameter and share one status-grid forward.
 */
package com.ads.requirementsmanager.action;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.LanguageUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.RQMSpecificationService;

public class SpecificationMultiCopyAction extends DispatchAction {

	/**
	 * This method is used to check session expiry... if session expires 
	 * redirects to login screen
	 * @param mapping
	 * @param request
	 * @return
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request) {
		// getSession(false) never creates a session, so a request with no existing session reaches
		// the login branch instead of starting an empty one.
		HttpSession session = request.getSession(false);
		if (session == null) {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return (mapping.findForward("login"));
		}

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// With no user in the session, the message is looked up in the default language constant,
		// since there is no user to take a language from.
		if (userDetails == null) {
			request
					.setAttribute(
							"passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));
			return (mapping.findForward("login"));
		} else {
			// Callers treat null as "session valid, continue"; any non-null value is the forward
			// they must return at once.
			return null;
		}
	}
	
	/**
	 * Moves all selected specifications
	 * @param mapping -  mapping
	 * @param form - form
	 * @param request - request
	 * @param response - response
	 * @return forward
	 */
	public ActionForward moveAllSelectedSpecifications(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {		
		
		String movingNodes = request.getParameter("movingNodes");
		String targetNode = request.getParameter("targetNode");
		String userData = request.getParameter("userData");
		
		ActionForward sessionForward = checkSessionAndUser(mapping, request);
		if (sessionForward != null) {
			return sessionForward;
		}
		// The check above has already confirmed that the session and userDetails exist, so this
		// lookup cannot return null here.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		RQMSpecificationService rqmSpecificationService = new RQMSpecificationService(userDetails);
		
		// Builds the preview rows for the selected nodes against the target, plus the target's
		// existing specifications, so the grid can show both.
		request.setAttribute("moveSpecificationsVoList", rqmSpecificationService.listSpecificationsForMove(movingNodes, targetNode, userData));	
		request.setAttribute("projectSpecsList", rqmSpecificationService.listProjectSpecifications(targetNode));	
		
		// actionType is passed through unchanged so the grid view and the follow-up
		// moveAllSpecifications call keep the same operation type.
		request.setAttribute("actionType", request.getParameter("actionType"));
		
		return mapping.findForward("loadmovespecificationsgrid");
	}
	
	/**
	 * deletes all selected specifications
	 * @param mapping -  mapping
	 * @param form - form
	 * @param request - request
	 * @param response - response
	 * @return forward
	 */
	public ActionForward deleteAllSelectedSpecifications(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {		
		
		String movingNodes = request.getParameter("movingNodes");
		request.getParameter("userData");
		
		ActionForward sessionForward = checkSessionAndUser(mapping, request);
		if (sessionForward != null) {
			return sessionForward;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		RQMSpecificationService rqmSpecificationService = new RQMSpecificationService(userDetails);
		
		// The deletion preview is stored under the same attribute name as the move preview, so
		// both grids read their rows from one key.
		request.setAttribute("moveSpecificationsVoList", rqmSpecificationService.listSpecificationsForDeletion(movingNodes));	
		request.setAttribute("actionType", request.getParameter("actionType"));
		
		return mapping.findForward("loaddeletespecificationsgrid");
	}
	
	/**
	 * Moves/Copies all specifications
	 * @param mapping -  mapping
	 * @param form - form
	 * @param request - request
	 * @param response - response
	 * @return forward
	 */
	public ActionForward moveAllSpecifications(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {		

	      String targetNode = request.getParameter("targetNode");
	      String moveSpecGridJSONData = request.getParameter("moveSpecGridJSONData");
	      String actionType = request.getParameter("actionType");
	      ActionForward sessionForward = checkSessionAndUser(mapping, request);
	      if (sessionForward != null) {
	    	  return sessionForward;
	      }
	      HttpSession session = request.getSession(false);
	      String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();

	      // actionType is passed to moveSpecifications as received, so that call decides how the
	      // rows are handled; the returned status list fills the shared copy-status grid.
	      request.setAttribute("specCopyStatusList", new RQMSpecificationService((UserDetails)request.getSession(false).getAttribute("userDetails")).moveSpecifications(moveSpecGridJSONData, targetNode, actionType, userId));
		
		return mapping.findForward("loadspecificationcopystatusgrid");
	}
	
	/**
	 * Deletes all specifications
	 * @param mapping -  mapping
	 * @param form - form
	 * @param request - request
	 * @param response - response
	 * @return forward
	 */
	public ActionForward deleteAllSpecifications(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {		
			
		 ActionForward sessionForward = checkSessionAndUser(mapping, request);
		 if (sessionForward != null) {
			 return sessionForward;
		 }
		 HttpSession session = request.getSession(false);
	     UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	     String moveSpecGridJSONData = request.getParameter("moveSpecGridJSONData");
         String userId = userDetails.getUserId();
         // Delete results use the same attribute and forward as moveAllSpecifications, so one
         // status grid shows the outcome of either operation.
         request.setAttribute("specCopyStatusList", new RQMSpecificationService(userDetails).deleteSpecifications(moveSpecGridJSONData, userId));	
		return mapping.findForward("loadspecificationcopystatusgrid");
	}
}
