/*
 * Serves the requests for requirement subjects as a Struts DispatchAction: loading the subject
 * form, inserting, updating, deleting, and reporting a subject's hierarchy ids. Each handler first
 * calls checkSessionAndUser and returns its login forward when there is no session or user. It
 * then reads the session's UserDetails and works through RQMSubjectService. Results reach the page
 * through request attributes, either for the rqmsubject form view or as a responseText string for
 * the responsepage forward.
 */
package com.ads.requirementsmanager.action;

import com.ads.requirementsmanager.form.RQMSubjectForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.RQMSubjectService;

public class RQMSubjectAction extends DispatchAction{
	
	/**
	 * Returns the "login" forward, with a localized please-log-in-again message in the
	 * passwordwrong attribute, when there is no session or no userDetails in it; null tells the
	 * caller to go on.
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping,HttpServletRequest request){
		HttpSession session = request.getSession(false);
		if(session == null)
		{
			String passwordwrong= LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin");
			request.setAttribute("passwordwrong",passwordwrong );
			return mapping.findForward("login");
		}
		else
		{
			UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
			if(userDetails == null )
			{
				String passwordwrong= LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.stb.alert.plsloginagin");
				request.setAttribute("passwordwrong",passwordwrong );
				return mapping.findForward("login");
			}
			else{
			return null;
			}
		}
	}
	
	/**
	 * Loads the subject form for a new or an existing subject.
	 */
	public ActionForward loadNewSubjectForm(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{
		ActionForward actionForward;
		
		if((actionForward=checkSessionAndUser(mapping,request))!=null)
			return actionForward;
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		String formMode			= request.getParameter("formMode");	
		RQMSubjectService subjectService = new RQMSubjectService(userDetails);
		String subjectId = request.getParameter("subjectId");
		String projectId =request.getParameter("projectId");
	    
	    ArrayList<String> subjectNames = new ArrayList<String>();
	    
	    // "new" is compared without case; any other formMode, including a missing one, takes the
	    // edit path and needs a numeric subjectId.
	    if("new".equalsIgnoreCase(formMode))
	    {
	    	//get the sibling subject names
	    	List<RQMSubjectForm> rqmSubjectForms = RQMSubjectService.getSubjects(projectId, subjectId);
	    	if(rqmSubjectForms!=null && !rqmSubjectForms.isEmpty())
	    	{
	    		Iterator<RQMSubjectForm> iter = rqmSubjectForms.iterator();
	    		RQMSubjectForm subjectForm	= null;
				while(iter.hasNext()) 
				{
					subjectForm	= iter.next();	
					subjectNames.add(subjectForm.getRqmSubjectName());
				}
	    	} 
			request.setAttribute("formMode", "new");
			// The page receives the parent and project ids it needs to submit the insert, but no
			// existing subject form.
			request.setAttribute("rqmParentSubjectId", subjectId);
			request.setAttribute("rqmProjectId", projectId);
			request.setAttribute("allSubjectNames",subjectNames);
	    }
	    else
	    {
	    	String parentSubjectId	= request.getParameter("parentSubjectId");
	    	RQMSubjectForm editSubjectForm=subjectService.getSubject(Integer.parseInt(subjectId));
	    	// In edit mode the siblings come from parentSubjectId, because subjectId now names the
	    	// subject being edited.
	    	List<RQMSubjectForm> rqmSubjectForms = RQMSubjectService.getSubjects(projectId, parentSubjectId);
	    	if(rqmSubjectForms!=null && !rqmSubjectForms.isEmpty())
	    	{
	    		Iterator<RQMSubjectForm> iter = rqmSubjectForms.iterator();
	    		RQMSubjectForm subjectForm	= null;
				while(iter.hasNext()) 
				{
					subjectForm	= iter.next();	
					subjectNames.add(subjectForm.getRqmSubjectName());
				}
	    	}
	    	
	    	// The edited subject's own name is removed from the sibling list, so keeping the name
	    	// unchanged does not clash with itself.
	    	subjectNames.remove(editSubjectForm.getRqmSubjectName());
			request.setAttribute("rqmSubjectForm",editSubjectForm);
			request.setAttribute("allSubjectNames",subjectNames);
	    	request.setAttribute("formMode", "edit");
	    }
		
		return mapping.findForward("rqmsubject");
				
	}
	
	
	
	public ActionForward insertNewRQMSubject(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{	
		
		ActionForward actionForward;
		if((actionForward=checkSessionAndUser(mapping,request))!=null)
			return actionForward;
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		RQMSubjectForm rqmSubjectForm = (RQMSubjectForm)form;
		
		RQMSubjectService rQMRequirementService = new RQMSubjectService(userDetails);
		RequestStatus requestStatus = rQMRequirementService.insertSubject(rqmSubjectForm);
		// The response has the form "success`message`userObject"; the third field is whatever the
		// insert returned as its user object and prints as "null" when there is none.
		request.setAttribute("responseText",requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage() + "`" + requestStatus.getUserObject());
	
		return mapping.findForward("responsepage");
	}
	
		
	public ActionForward updateRQMSubject(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{	
		
		ActionForward actionForward;
		if((actionForward=checkSessionAndUser(mapping,request))!=null)
			return actionForward;
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		RQMSubjectForm rqmSubjectForm = (RQMSubjectForm)form;
		
		RQMSubjectService rQMRequirementService = new RQMSubjectService(userDetails);
		RequestStatus requestStatus = rQMRequirementService.updateSubject(rqmSubjectForm);
		
		// Unlike insert and delete, update returns only the status message, with no success flag
		// in front.
		request.setAttribute("responseText", requestStatus.getStatusMessage());
	
		return mapping.findForward("responsepage");
	}
	
	
	public ActionForward deleteRQMSubject(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{		
		ActionForward actionForward;
		if((actionForward=checkSessionAndUser(mapping,request))!=null)
			return actionForward;
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		
		String rqmSubjectIdString = request.getParameter("subjectId");
		// A missing or non-numeric subjectId throws NumberFormatException before the delete is
		// tried.
		int rqmSubjectId = Integer.parseInt(rqmSubjectIdString);
		
		RQMSubjectService rQMRequirementService = new RQMSubjectService(userDetails);
		RequestStatus requestStatus = rQMRequirementService.deleteSubject(rqmSubjectId);
		
		request.setAttribute("responseText",requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
		
		return mapping.findForward("responsepage");
	}


	public ActionForward getSubjectHeirarchyIds(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{
		ActionForward actionForward;
		if((actionForward=checkSessionAndUser(mapping,request))!=null)
			return actionForward;
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		String subjectId = request.getParameter("subjectId");		
		new RQMSubjectService(userDetails);
		
		// The hierarchy ids are passed on as the string the service returns, with no parsing of
		// the subjectId here.
		String heirarchyIds = RQMSubjectService.getSubjectHierarchyIds(subjectId);
		
		request.setAttribute("responseText",heirarchyIds);

		return mapping.findForward("responsepage");
	}
	
}
