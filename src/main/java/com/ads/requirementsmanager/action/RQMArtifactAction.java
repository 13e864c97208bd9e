/*
 * Struts dispatch action for the requirement-artifact screens: it loads the artifact form, saves,
 * deletes, lists child artifacts, sends a context menu and reports whether an artifact can be
 * edited. Every handler first calls checkSessionAndUser and returns its login forward if the
 * session or the userDetails attribute is missing. Each then builds a fresh RqmArtifactService for
 * the logged-in user and reads ids from request parameters. Most handlers place results in request
 * attributes before forwarding to a named view, while loadContextMenu writes straight to the
 * response. Ids are parsed with Integer.parseInt, so a non-numeric id ends the request with
 * NumberFormatException.
 */
package com.ads.requirementsmanager.action;

import com.ads.requirementsmanager.form.RQMArtifactForm;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.RqmArtifactService;

public class RQMArtifactAction extends DispatchAction {
	
	/**
	 * check session and user. If failed, return ActionForward, else null(i.e. is ok)
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request) {

		// getSession(false) does not create a session, so an expired or absent one comes back as
		// null and the request is sent to login.
		HttpSession session = request.getSession(false);
		if(session == null) {
			// Both failure branches store the same re-login message under passwordwrong for the
			// login view.
			request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return mapping.findForward("login");
		} else {
			UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
			if(userDetails == null) {
				request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.stb.alert.plsloginagin"));
				return mapping.findForward("login");
			}
		}
		// null means both checks passed; callers return any non-null forward at once.
		return null;
	}

	public ActionForward loadRQMArtifactForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		ActionForward af = null;
		// The assignment inside the condition keeps the login forward so it can be returned
		// directly.
		if((af = checkSessionAndUser(mapping, request)) != null)
			return af;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		List<String> allArtifactNames = new ArrayList<String>();
		
		String formMode = request.getParameter("formMode");
		String templateId = request.getParameter("templateId");
		// In this handler artifactId is treated as the parent in new mode, but as the artifact
		// itself in edit and view modes, where that artifact's template supplies the parent id
		// used to find its siblings.
		String parentArtifactId = request.getParameter("artifactId");
		// A missing id or the literal string undefined becomes -1 before any mode uses it.
		if(parentArtifactId == null || parentArtifactId.equals("undefined"))
			parentArtifactId="-1";

		request.setAttribute("formMode",formMode);
		
		RQMArtifactForm artifactForm = null;
		// New mode lists the names of the existing children of that parent for this template under
		// allArtifactNames, and sets no artifactForm.
		if("new".equalsIgnoreCase(formMode)) {
						
			RqmArtifactService raService = new RqmArtifactService(userDetails);
			List<RQMArtifactForm> listChilds = raService.getArtifacts(templateId, parentArtifactId);
			
			if(listChilds!=null && !listChilds.isEmpty()){
				for(RQMArtifactForm artifact : listChilds){
					allArtifactNames.add(artifact.getArtifactName());
				}
			}
			
			request.setAttribute("allArtifactNames", allArtifactNames);			
		} else if("edit".equalsIgnoreCase(formMode)) {
			
			RqmArtifactService raService = new RqmArtifactService(userDetails);
			ArtifactTemplate template = raService.getArtifactTemplate(Integer.parseInt(parentArtifactId));
			// Siblings are fetched under the artifact's own parent, so the list includes the
			// artifact being edited.
			List<RQMArtifactForm> listChilds = raService.getArtifacts(templateId, template.getParentArtifactId()+"");
			
			if(listChilds!=null && !listChilds.isEmpty()){
				for(RQMArtifactForm artifact : listChilds){
					allArtifactNames.add(artifact.getArtifactName());
				}
			}
				
			// List.remove(Object) drops only the first matching name, so the artifact is not
			// counted against itself but a duplicate stays; siblings A, B, A while editing A leave
			// B, A.
			allArtifactNames.remove(template.getArtifactName());
			request.setAttribute("allArtifactNames", allArtifactNames);			
			
			// Edit mode exposes the ArtifactTemplate itself as artifactForm, while view mode below
			// first copies it into a new RQMArtifactForm.
			request.setAttribute("artifactForm",template);
		} else if("view".equalsIgnoreCase(formMode)) {
			
			RqmArtifactService raService = new RqmArtifactService(userDetails);
			artifactForm = new RQMArtifactForm();
			ArtifactTemplate template = raService.getArtifactTemplate(Integer.parseInt(parentArtifactId));
			List<RQMArtifactForm> listChilds = raService.getArtifacts(templateId, template.getParentArtifactId()+"");
			
			if(listChilds!=null && !listChilds.isEmpty()){
				for(RQMArtifactForm artifact : listChilds){
					allArtifactNames.add(artifact.getArtifactName());
				}
			}
				
			allArtifactNames.remove(template.getArtifactName());
			request.setAttribute("allArtifactNames", allArtifactNames);			
			
			// BeanUtils.copyProperties takes the destination first, copying matching properties
			// from the template into the new form bean.
			BeanUtils.copyProperties(artifactForm, template);
			request.setAttribute("artifactForm",artifactForm);
		}
		// Every mode, including a missing or unrecognised formMode, forwards to artifactview; with
		// no matching mode only formMode is set.
		return mapping.findForward("artifactview");
	}

	public ActionForward saveRQMArtifactForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		ActionForward af = null;
		if((af = checkSessionAndUser(mapping, request)) != null)
			return af;

		HttpSession session = request.getSession(false);
		RQMArtifactForm requestForm = (RQMArtifactForm)form;

		ArtifactTemplate artifactForm = new ArtifactTemplate();		
		// The submitted form is copied into an ArtifactTemplate before the mode is checked, so new
		// and edit both save the same copied values.
		BeanUtils.copyProperties(artifactForm, requestForm);

		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");

		String formMode = request.getParameter("formMode");
		String templateId = request.getParameter("templateId");
		// Save reads parentArtifactId, not artifactId as the load handler does, and only new mode
		// uses it, where it and templateId must parse as integers.
		String parentArtifactId = request.getParameter("parentArtifactId");

		RequestStatus requestStatus = null;
		RqmArtifactService raService;
		
		if("new".equalsIgnoreCase(formMode)) {
			artifactForm.setSpecificationTemplateId(Integer.parseInt(templateId));
			artifactForm.setParentArtifactId(Integer.parseInt(parentArtifactId));
			raService = new RqmArtifactService(userDetails);
			requestStatus = raService.saveArtifact(artifactForm);
			// responseText joins the success flag and the status message with a backtick, so a
			// success reads as true` followed by the service's message.
			request.setAttribute("responseText",requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusMessage());
		} else if("edit".equalsIgnoreCase(formMode)) {
			raService = new RqmArtifactService(userDetails);
			requestStatus = raService.updateArtifact(artifactForm);
			request.setAttribute("responseText",requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusMessage());
		}
		// A formMode other than new or edit saves nothing and forwards without setting
		// responseText.
		return mapping.findForward("responsepage");
	}

	public ActionForward loadContextMenu(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {

		ActionForward af = null;
		if((af = checkSessionAndUser(mapping, request)) != null)
			return af;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");

		RqmArtifactService raService = new RqmArtifactService(userDetails);
		// Asks the service for the menu of the fixed type Template and writes it straight into the
		// response body.
		String contextMenu = raService.getContextMenu("Template");
		PrintWriter out = response.getWriter();
		out.print(contextMenu);

		return mapping.findForward("");
	}
	
	public ActionForward deleteRqmArtifact(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) {

		ActionForward af = null;
		if((af = checkSessionAndUser(mapping, request)) != null)
			return af;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");

		String artifactId = request.getParameter("artifactId");

		RqmArtifactService raService;	
		RequestStatus requestStatus=null;

		raService = new RqmArtifactService(userDetails);
		requestStatus = raService.deleteArtifact(Integer.parseInt(artifactId));

		// Only the boolean success flag is returned here, without the status message the save
		// handler appends.
		request.setAttribute("responseText",requestStatus.isRequestSuccess());

		return mapping.findForward("responsepage");
	}
	
	public ActionForward loadRqmArtifactsList(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) {

		ActionForward af = null;
		if((af = checkSessionAndUser(mapping, request)) != null)
			return af;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");

		String templateId = request.getParameter("templateId");
		String parentArtifactId = request.getParameter("parentArtifactId");

		RqmArtifactService raService;	

		raService = new RqmArtifactService(userDetails);
		// templateId and parentArtifactId go to the service as raw strings, unlike save and
		// delete, which parse them first; a missing parameter arrives as null.
		List<RQMArtifactForm> listRqmArtifacts = raService.getArtifacts(templateId, parentArtifactId);

		request.setAttribute("rqmArtifactsList",listRqmArtifacts);

		return mapping.findForward("rqmartifactsgrid");
	}
	
	public ActionForward isArtifactFromEditable(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) {

		ActionForward af = null;
		if((af = checkSessionAndUser(mapping, request)) != null)
			return af;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");

		String artifactId = request.getParameter("artifactId");

		RqmArtifactService raService;	
		raService = new RqmArtifactService(userDetails);
		// The editability result itself becomes responseText for the response page.
		request.setAttribute("responseText",raService.isArtifactEditable(Integer.parseInt(artifactId)));

		return mapping.findForward("responsepage");
	}
}
