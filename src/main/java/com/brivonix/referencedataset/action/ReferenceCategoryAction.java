/*
 * Struts dispatch handlers for reference categories, which are treated as folders: they add, edit
 * and delete categories, load tree nodes, check names, manage folder user assignment, and show
 * audit history and global search. Most handlers copy the ReferenceCategoryForm into a
 * ReferenceCategory DTO with BeanUtils and call a new ReferenceCategoryServiceImpl. They reply
 * either through the "responseText" attribute with the "responsepage" forward, or by printing
 * straight to the response writer. Handlers that need the acting user read UserDetails from an
 * existing session and set it on the form before the copy. Tree loaders set loadFlag so the shared
 * tree view knows whether it shows categories or subcategories.
 */
package com.brivonix.referencedataset.action;

import com.Ostermiller.util.Base64;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.referencedataset.actionform.ReferenceCategoryForm;
import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.owasp.esapi.ESAPI;

import unnamed.AuditHistoryService;
import unnamed.ReferenceCategoryService;
import unnamed.ReferenceCategoryServiceImpl;

public class ReferenceCategoryAction extends DispatchAction {
    
    /**
     * Only forwards to the reference data manager page and prepares no data.
     */
    public ActionForward referenceDataset(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) {
	return mapping.findForward("refdatamanager");
    }
    
    /**
     * Uses the same flow and backtick reply format as adding a publish environment, except that
     * success also carries the new id from the status, for example "success`15". A failure is
     * authfailure unless the message contains "Create failed", in which case it is dbfailure.
     */
    public ActionForward addReferenceCategory(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
	HttpSession session = req.getSession(false);
	ReferenceCategoryForm referenceCategoryForm = (ReferenceCategoryForm) form;
	CommonDao commonDao = new CommonDao();
	Timestamp timestamp = commonDao.getDateTime();
	// The session must already exist, because getSession(false) above does not create one.
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	referenceCategoryForm.setCreatedBy(userDetails.getUserId());
	referenceCategoryForm.setCreatedDate(timestamp.toString());
	ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();
	RequestStatus requestStatus = null;
	ReferenceCategory refCat = new ReferenceCategory();
	BeanUtils.copyProperties(refCat, referenceCategoryForm);
	requestStatus = referenceCategoryService.addReferenceCategory(refCat);
	// The "Create failed" text in the status message is the only thing that separates a database
	// failure from an authorization failure.
	if (requestStatus.isRequestSuccess()) req.setAttribute("responseText", "success`" + requestStatus.getId()); 
	else if (requestStatus.getStatusMessage().indexOf("Create failed") == -1)
	    req.setAttribute("responseText", "authfailure`" + requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber()); 
	else 
	    req.setAttribute("responseText", "dbfailure`" + requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber());
	return mapping.findForward("responsepage");
    }
    
    public ActionForward loadReferenceCategories(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) {	
	ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();
	req.setAttribute("refCategoryList", referenceCategoryService.getReferenceCategories());
        req.setAttribute("loadFlag", "REFCATEGORIES");
	return mapping.findForward("referencedstree");
    }
    
    /**
     * Loads the children of the category named by the id parameter. A missing or non-numeric id
     * makes Integer.parseInt throw NumberFormatException. The id is stored back as an Integer
     * attribute so the view can attach the nodes under that parent.
     */
    public ActionForward loadReferenceSubCategories(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) {	
	ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();
	int categoryId = Integer.parseInt(req.getParameter("id"));
	req.setAttribute("refCategoryList", referenceCategoryService.getReferenceSubCategories(categoryId));
        req.setAttribute("loadFlag", "SUBCATEGORIES");
        req.setAttribute("id", Integer.parseInt(req.getParameter("id")));
	return mapping.findForward("referencedstree");
    }
    
    /**
     * Loads the same subcategory data as loadReferenceSubCategories but renders it in the
     * reference-tables tree view.
     */
    public ActionForward loadReferenceCategoriesTree(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) {
	ReferenceCategoryService ser = new ReferenceCategoryServiceImpl();
	int categoryId = Integer.parseInt(req.getParameter("id"));
	req.setAttribute("refCategoryList", ser.getReferenceSubCategories(categoryId));
	req.setAttribute("loadFlag", "SUBCATEGORIES");
        req.setAttribute("id", Integer.parseInt(req.getParameter("id")));
	return mapping.findForward("loadreftablestree");
    }
    
    /**
     * A missing mode parameter means a new name, which is checked for uniqueness. Any mode value,
     * even an empty one, switches to rename checking against the oldName parameter. The service's
     * answer becomes responseText.
     */
    public ActionForward validateReferenceCategoryName(ActionMapping mapping, ActionForm form,HttpServletRequest req, HttpServletResponse res) throws Exception {
	String mode = req.getParameter("mode");
	ReferenceCategoryForm categoryForm = (ReferenceCategoryForm) form;
	ReferenceCategoryService refCatService = new ReferenceCategoryServiceImpl();
	ReferenceCategory category = new ReferenceCategory();
	BeanUtils.copyProperties(category, categoryForm);
	if (mode == null) { 
	    req.setAttribute("responseText", refCatService.isUniqueReferenceCategoryName(category)); 
	} else { 
	    req.setAttribute("responseText", refCatService.isValidReferenceCategoryName(category, req.getParameter("oldName"))); 
	} 
	return mapping.findForward("responsepage");
    }
    
    /**
     * Writes the name and description joined by a colon, encoded for JavaScript by ESAPI, straight
     * to the response body. The forward is not used for output.
     */
    public ActionForward getRefernceCategoryNameandDesc(ActionMapping mapping, ActionForm form,HttpServletRequest req, HttpServletResponse res) throws Exception {		
	ReferenceCategoryForm categoryForm = (ReferenceCategoryForm) form;
	ReferenceCategoryService refCatService = new ReferenceCategoryServiceImpl();
	ReferenceCategory category = new ReferenceCategory();
	BeanUtils.copyProperties(category, categoryForm);
	ReferenceCategory referenceCategory = refCatService.getReferenceCategoryNameAndDesc(category);  		
	PrintWriter printer = res.getWriter();
	printer.print(ESAPI.encoder().encodeForJavaScript(referenceCategory.getReferenceCategoryName()+":"+referenceCategory.getReferenceCategoryDesc()));
	return mapping.findForward("");
    }

    /**
     * The modifier is set before the copy. The service's boolean result is printed, so the client
     * reads the text "true" or "false".
     */
    public ActionForward editReferenceCategory(ActionMapping mapping,ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
	HttpSession session = req.getSession(false);
	ReferenceCategoryForm categoryForm = (ReferenceCategoryForm) form;
	ReferenceCategory category = new ReferenceCategory();
	ReferenceCategoryService refCatService = new ReferenceCategoryServiceImpl();
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	categoryForm.setModifiedBy(userDetails.getUserId());
	BeanUtils.copyProperties(category, categoryForm);
	boolean flag = refCatService.updateReferenceCategory(category);
	PrintWriter printer = res.getWriter();
	printer.print(flag);	
	return mapping.findForward("");
    }
    
    /**
     * The session user's id goes into createdBy before the copy. The body is the status's success
     * flag, printed as "true" or "false".
     */
    public ActionForward deleteReferenceCategory(ActionMapping mapping,ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
	ReferenceCategoryForm categoryForm = (ReferenceCategoryForm) form;
	ReferenceCategory category = new ReferenceCategory();
	HttpSession session = req.getSession(false);
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	categoryForm.setCreatedBy(userDetails.getUserId());
	BeanUtils.copyProperties(category, categoryForm);   
	ReferenceCategoryService refCatService = new ReferenceCategoryServiceImpl();
	RequestStatus requestStatus = refCatService.deleteReferenceCategory(category);
	PrintWriter printer = res.getWriter();
	printer.print(requestStatus.isRequestSuccess());
	return mapping.findForward("");
    }
    
    /**
     * Prints the service's eligibility answer directly as the response body, with no request
     * attribute.
     */
    public ActionForward isReferenceCategoryEligibleToDelete(ActionMapping mapping, ActionForm form,HttpServletRequest req, HttpServletResponse res) throws Exception {
	ReferenceCategoryForm categoryForm = (ReferenceCategoryForm) form;
	ReferenceCategory category = new ReferenceCategory();
	BeanUtils.copyProperties(category, categoryForm);	
	ReferenceCategoryService refCatService = new ReferenceCategoryServiceImpl();
	PrintWriter printer = res.getWriter();
	printer.print(refCatService.isReferenceCategoryEligibleToDelete(category) );		
	return mapping.findForward("");
    }
    
    /**
     * Loads the full audit history list from AuditHistoryService and passes no filter taken from
     * the request.
     */
    public ActionForward getAuditHistory(ActionMapping mapping, ActionForm form,HttpServletRequest req, HttpServletResponse res) {
	AuditHistoryService auditHistoryService = new AuditHistoryService();
	req.setAttribute("historyList", auditHistoryService.getAuditHistory());
	return mapping.findForward("audithistory");
    }
    
    /**
     * searchString arrives Base64-encoded; it is decoded and passed through
     * replaceHTMLEscapeCharacters before the view sees it. filterOptions arrives plain and is
     * Base64-encoded for the view.
     */
    public ActionForward doGlobalSearch(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) {
	String searchString = req.getParameter("searchString");
	String filterOptions = req.getParameter("filterOptions");
	req.setAttribute("searchString", ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(searchString)));
	req.setAttribute("filterOptions", Base64.encode(filterOptions));
	return mapping.findForward("globalsearch");
    }
    
    /**
     * Copies the form into a DTO to name the folder, then copies the service's result back into
     * the same form. The assignment page therefore reads the current users from the form bean
     * rather than from a request attribute.
     */
    public ActionForward assignUsersToFolder(ActionMapping mapping, ActionForm form,HttpServletRequest req, HttpServletResponse res) throws Exception {
	ReferenceCategoryForm categoryForm = (ReferenceCategoryForm) form;
	ReferenceCategory category = new ReferenceCategory();
	BeanUtils.copyProperties(category, categoryForm);	
	ReferenceCategoryService refCatService = new ReferenceCategoryServiceImpl();	
	BeanUtils.copyProperties(categoryForm, refCatService.getAssignedUsersToFolder(category));
	return mapping.findForward("assignuserstofolder");
    }
    
    /**
     * Sets the session user as both creator and modifier before the copy, then replies with the
     * Boolean success of the assignment.
     */
    public ActionForward doAssingUsersToFolder(ActionMapping mapping, ActionForm form,HttpServletRequest req, HttpServletResponse res) throws Exception {
	HttpSession session = req.getSession(false);
	UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	ReferenceCategoryForm categoryForm = (ReferenceCategoryForm) form;
	ReferenceCategory category = new ReferenceCategory();
	ReferenceCategoryService refCatService = new ReferenceCategoryServiceImpl();
	categoryForm.setCreatedBy(userDetails.getUserId());
	categoryForm.setModifiedBy(userDetails.getUserId());
	BeanUtils.copyProperties(category, categoryForm);
	RequestStatus requestStatus = refCatService.assignUsersToFolder(category);
	req.setAttribute("responseText",requestStatus.isRequestSuccess());
	return mapping.findForward("responsepage");
    }
    
    public ActionForward isUserAssigned(ActionMapping mapping, ActionForm form,HttpServletRequest req, HttpServletResponse res) throws Exception {
	ReferenceCategoryForm categoryForm = (ReferenceCategoryForm) form;
	HttpSession session = req.getSession(false);
	UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	categoryForm.setCreatedBy(userDetails.getUserId());
	
	ReferenceCategory category = new ReferenceCategory();
	BeanUtils.copyProperties(category, categoryForm);	
	ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();	
	RequestStatus requestStatus = RequestStatus.FAILURE;
	
	// users with the master permission count as assigned to every folder
	if(AppSecurity.isPermitted("com.ads.master",userDetails)){
		requestStatus = RequestStatus.SUCCESS;
	}else{
		requestStatus = referenceCategoryService.isUserAssigned(category);
	}
	
	// responseText is a Boolean here, not a string.
	req.setAttribute("responseText",requestStatus.isRequestSuccess());
	return mapping.findForward("responsepage");
    }
    
    /**
     * Only forwards to the context menu view for the reference table tree.
     */
    public ActionForward loadRDMRefTableTreeContextMenu(ActionMapping mapping, ActionForm form, HttpServletRequest req ,HttpServletResponse res){
	return mapping.findForward("rdmreftabletreecmenu");	
    }
    
    /**
     * Replies with the success flag and the status id joined by a colon, for example "true:42".
     */
    public ActionForward retractUsers(ActionMapping actionMapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
    	ReferenceCategoryForm categoryForm = (ReferenceCategoryForm) form; 
    	ReferenceCategory category = new ReferenceCategory();
    	BeanUtils.copyProperties(category, categoryForm); 	
    	ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();
    	RequestStatus requestStatus = referenceCategoryService.retractUsers(category);
    	req.setAttribute("responseText",requestStatus.isRequestSuccess()+":"+requestStatus.getId());
    	return actionMapping.findForward("responsepage");
    } 
    
    /**
     * The service returns a category, and its selected users list becomes responseText as a
     * collection object, so the responsepage view receives a collection rather than text. The
     * session user is set as createdBy before the copy.
     */
    public ActionForward getFloderUsers(ActionMapping actionMapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
    	ReferenceCategoryForm categoryForm = (ReferenceCategoryForm) form; 
    	HttpSession session = req.getSession(false);
    	UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
    	categoryForm.setCreatedBy(userDetails.getUserId());
    	ReferenceCategory category = new ReferenceCategory();
    	BeanUtils.copyProperties(category, categoryForm); 
    	ReferenceCategoryService referenceCategoryService = new ReferenceCategoryServiceImpl();	
    	Collection lstFolderUsers = new ArrayList(); 
    	category = referenceCategoryService.getFolderUsers(category);
    	lstFolderUsers = category.getSelectedUsersList(); 
    	req.setAttribute("responseText", lstFolderUsers); 
    	return actionMapping.findForward("responsepage");
    } 
}
