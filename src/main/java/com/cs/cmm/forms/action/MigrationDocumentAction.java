/*
 * Handles the migration-document screens as a Struts DispatchAction, where a request parameter
 * picks which public method runs. Create and update copy the submitted form into a
 * MigrationDocument, add the uploaded file's name and bytes, and pass it with the logged-in user's
 * id to MigrationDocumentService. A failed RequestStatus is stored under SESSION_ERROR_OBJECT and
 * forwarded to dberror; success sets a message key and goes to resultpage. View and
 * loadFormDetails copy the other way, from a stored document into the form, while listing pages
 * through documents and edit, deleteview and empty only forward.
 */
package com.cs.cmm.forms.action;

import com.cs.cmm.forms.dao.MigrationDocument;
import com.cs.cmm.forms.dao.MigrationDocumentForm;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.upload.FormFile;

import unnamed.MigrationDocumentService;

public class MigrationDocumentAction extends DispatchAction
{
	public ActionForward create(ActionMapping mapping, ActionForm form, 
									HttpServletRequest request, HttpServletResponse response) throws Exception
	{	
		
		MigrationDocumentForm mDocumentForm = (MigrationDocumentForm)form;
		
		MigrationDocument mDocumentVo = new MigrationDocument();
			
		// copyProperties(dest, orig) fills same-named properties of the value object from the
		// form; the file name and bytes are then set explicitly from the upload, replacing
		// anything this copy put there.
		BeanUtils.copyProperties(mDocumentVo,mDocumentForm);
		
		FormFile file = mDocumentForm.getMigrationDocumentFile();
		mDocumentVo.setMigrationDocumentFileName(file.getFileName());
		mDocumentVo.setMigrationDocumentFile(file.getFileData());
		
						
		MigrationDocumentService migrationDocumentService = new MigrationDocumentService();
		
		String userId = (ApplicationUtil.getUserObject(request)).getUserId();
		RequestStatus createStatus = migrationDocumentService.create(mDocumentVo , userId);
		
		// Only a failed status diverts to dberror, and the status object itself goes to the error
		// page so it can show the cause.
		if(!createStatus.isRequestSuccess())
		{				
			request.setAttribute("SESSION_ERROR_OBJECT",createStatus);
			return mapping.findForward("dberror");			
		}								
		// The result attribute carries a message key, not text; create, update and delete each set
		// their own key for the shared resultpage.
		request.setAttribute("result","com.ads.rm.stb.alert.formsuccescreated");
		return mapping.findForward("resultpage");		
	}
	
	public ActionForward update(ActionMapping mapping, ActionForm form, 
								HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		MigrationDocumentForm mDocumentForm = (MigrationDocumentForm)form;				
		MigrationDocument mDocumentVo = new MigrationDocument();		
		BeanUtils.copyProperties(mDocumentVo,mDocumentForm);
		
		// Same steps as create, including replacing the stored file with the newly uploaded one;
		// only the service call and the message key differ.
		FormFile file = mDocumentForm.getMigrationDocumentFile();
		mDocumentVo.setMigrationDocumentFileName(file.getFileName());
		mDocumentVo.setMigrationDocumentFile(file.getFileData());
		
		MigrationDocumentService migrationDocumentService = new MigrationDocumentService();
		String userId = (ApplicationUtil.getUserObject(request)).getUserId();		
		RequestStatus updateStatus = migrationDocumentService.update(mDocumentVo,userId);			
		if(!updateStatus.isRequestSuccess())
		{
			request.setAttribute("SESSION_ERROR_OBJECT",updateStatus);
			return mapping.findForward("dberror");			
		}				
		request.setAttribute("result","com.ads.rm.stb.alert.formsuccesupdated");		
		return mapping.findForward("resultpage");		
	}
	
	public ActionForward view(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		// FORMID must be a number; a missing or bad value throws NumberFormatException out of the
		// method, which its throws clause allows.
		int migrationDocumentId = Integer.parseInt(request.getParameter("FORMID"));				
		MigrationDocumentForm mDocumentForm = (MigrationDocumentForm)form;	
		MigrationDocumentService migrationDocumentService = new MigrationDocumentService();
		MigrationDocument mDocumentVo = migrationDocumentService.view(migrationDocumentId);	
		// The copy runs in reverse here: the stored document fills the form, which the view page
		// then reads.
		BeanUtils.copyProperties(mDocumentForm , mDocumentVo);			
		return mapping.findForward("view");	
	}
	
	public ActionForward listing(ActionMapping mapping, ActionForm form, 
												HttpServletRequest request, HttpServletResponse response)
	{		
		// Page 0 is used when PAGE is absent or not a number, because the parse failure below is
		// swallowed.
		int pageNo = 0;				
		MigrationDocumentService migrationDocumentService = new MigrationDocumentService();		
		try
		{
			pageNo = Integer.parseInt(request.getParameter("PAGE"));
		}
		catch(Exception e){ }
		
		// Rows per page come from the logged-in user's settings, so page size can differ between
		// users.
		List mgrAlertVoList = migrationDocumentService.list(pageNo ,
										 								(ApplicationUtil.getUserObject(request)).getFormRowsPerPage() );	
		request.setAttribute("DOCUMENTLIST", 		mgrAlertVoList);		
		// PREVPAGE is simply pageNo-1, so on page 0 it is -1.
		request.setAttribute("PREVPAGE", 			pageNo-1);
		// NEXTPAGE is found by fetching the next page: if pageNo is 2 and page 3 has any rows it
		// is 3, otherwise 0, which costs a second list query on every request.
		request.setAttribute("NEXTPAGE", 			(migrationDocumentService.list(pageNo+1 , 
										 										(ApplicationUtil.getUserObject(request)).getFormRowsPerPage() ).size() >0 )?pageNo+1:0 );
		request.setAttribute("PAGE",	pageNo);			
		return mapping.findForward("listinggrid");
	}
	
	public ActionForward edit(ActionMapping mapping, ActionForm form, 
			     						 HttpServletRequest request, HttpServletResponse response)
	{
		// Stores the parsed FORMID as an Integer under formId and forwards; no document is loaded
		// here, and a bad FORMID throws NumberFormatException.
		request.setAttribute("formId",Integer.parseInt(request.getParameter("FORMID")));						
		return mapping.findForward("edit");
	}
	
	public ActionForward empty(ActionMapping mapping, ActionForm form, 
										HttpServletRequest request, HttpServletResponse response)
	{
		return mapping.findForward("empty");
	}
	
	
	public ActionForward deleteview(ActionMapping mapping, ActionForm form, 
										HttpServletRequest request, HttpServletResponse response)
	{
		request.setAttribute("formId",Integer.parseInt(request.getParameter("FORMID")));						
		// Same as edit except for the forward name.
		return mapping.findForward("deleteview");
	}
	
	public ActionForward delete(ActionMapping mapping, ActionForm form, 
										HttpServletRequest request, HttpServletResponse response)
	{
		MigrationDocumentForm docForm = (MigrationDocumentForm)form;
		// The id to delete comes from the submitted form, not from a request parameter as in view
		// and edit.
		int formId = docForm.getMigrationDocumentId();
		MigrationDocumentService docService = new MigrationDocumentService();
		
		String userId = (ApplicationUtil.getUserObject(request)).getUserId();
		RequestStatus deleteStatus = docService.delete(formId,userId);
		
		if(!deleteStatus.isRequestSuccess())
		{				
			request.setAttribute("SESSION_ERROR_OBJECT",deleteStatus);
			return mapping.findForward("dberror");			
		}								
		request.setAttribute("result","com.ads.rm.stb.alert.formsuccesdeleted");
		return mapping.findForward("resultpage");		
	}
	
	public ActionForward loadFormDetails(ActionMapping mapping, ActionForm form, 
										HttpServletRequest request, HttpServletResponse response)
	{
		
			// Any failure here, from a bad formId to a lookup error, is logged and swallowed, so
			// the loadformdetails forward still happens with the form possibly left unfilled.
			try
			{
				int formId = Integer.parseInt(request.getParameter("formId"));
				MigrationDocumentService docService = new MigrationDocumentService();
				MigrationDocument document = docService.view(formId);
				MigrationDocumentForm docForm = (MigrationDocumentForm)form;
				
				BeanUtils.copyProperties(docForm,document);
				
				// formMode is passed unchanged from the request to the forwarded page.
				request.setAttribute("formMode",request.getParameter("formMode"));
			}
			catch(Exception e)
			{
				log.error("Unable to load form details", e);
			}
		
		return mapping.findForward("loadformdetails");
	}
}
