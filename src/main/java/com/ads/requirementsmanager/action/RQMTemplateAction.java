/*
 * Handles the specification-template screens as Struts dispatch methods. These cover loading the
 * add or edit form, adding, updating, deleting and listing templates, building settings-tree
 * levels, exporting a template as a zip download and importing one from an uploaded file. Every
 * handler first calls checkSessionAndUser and returns its forward at once when that is non-null;
 * otherwise it reads the session's "userDetails" and builds a SpecificationTemplateService for
 * that user. Results go back as request attributes for a named view, as a "responseText" attribute
 * for "responsepage", or written straight to the response. Import relies on an earlier request
 * having stored the uploaded file's path in the session under "completePath".
 */
package com.ads.requirementsmanager.action;

import com.ads.requirementsmanager.form.RQMSpecificationTemplateForm;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sourceforge.jtds.util.Logger;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.AttachmentSaver;
import unnamed.RqmArtifactService;
import unnamed.SpecificationTemplateService;

public class RQMTemplateAction extends DispatchAction{

	/**
	 * Returns null when the caller may go on, and the "login" forward plus a localized
	 * "passwordwrong" message when there is no session or no "userDetails" attribute in it.
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request) {
		HttpSession session = null;
		
		// getSession(false) never creates a session, so an absent or expired one is caught here
		// instead of being replaced by an empty session that would then fail the user check.
		if ((session = request.getSession(false)) == null) {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.plsloginagin"));
			return mapping.findForward("login");
		}
		UserDetails user=null;
		if ((user = (UserDetails) session.getAttribute("userDetails")) == null) {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.stb.alert.plsloginagin"));
			return mapping.findForward("login");
		}
		return null;
	}

    /**
     * Prepares the template form view. With formMode "new" it supplies only the names of all
     * existing templates. Any other formMode, including a missing one, is treated as edit: the
     * template named by "templateId" is loaded into a fresh form bean. The name list lets the page
     * spot duplicate names.
     */
    public ActionForward loadSpecifiactionTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	    HttpServletResponse response) throws IllegalAccessException, InvocationTargetException {
	
	ActionForward checkForward;
	
	if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
		return checkForward;
	}
	
	HttpSession session = request.getSession(false);
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	
	String formMode = request.getParameter("formMode");
	SpecificationTemplateService specificationTemplateService=new SpecificationTemplateService(userDetails);
	ArrayList<String> allTemplateNames = new ArrayList<String>();
	
	if("new".equalsIgnoreCase(formMode)){
		List<SpecificationTemplate> allTemplates = specificationTemplateService.getAllTemplates();
		if(allTemplates!=null && !allTemplates.isEmpty()){
			for(SpecificationTemplate rqmTemplate:allTemplates){
				allTemplateNames.add(rqmTemplate.getSpecificationTemplateName());
			}
		}
		request.setAttribute("formMode", "new");
		request.setAttribute("allTemplateNames",allTemplateNames);
	}else{
		String templateId = request.getParameter("templateId");
		SpecificationTemplate currentTemplate = specificationTemplateService.getTemplate(templateId);
		RQMSpecificationTemplateForm rqmTemplateForm = new RQMSpecificationTemplateForm();
		// BeanUtils.copyProperties takes the destination first, so the stored template's matching
		// properties fill the new form bean that the edit view shows.
		BeanUtils.copyProperties(rqmTemplateForm, currentTemplate);
		List<SpecificationTemplate> allTemplates = specificationTemplateService.getAllTemplates();
		if(allTemplates!=null && !allTemplates.isEmpty()){
			for(SpecificationTemplate rqmTemplate:allTemplates){
				allTemplateNames.add(rqmTemplate.getSpecificationTemplateName());
			}
		}
		// The edited template's own name leaves the list so keeping that name is not seen as a
		// duplicate. For example, names [A, B, C] while editing B give [A, C]. List.remove(Object)
		// drops only the first equal entry.
		allTemplateNames.remove(rqmTemplateForm.getSpecificationTemplateName());
		request.setAttribute("rqmTemplateForm", rqmTemplateForm);
		request.setAttribute("allTemplateNames", allTemplateNames);
		request.setAttribute("formMode", "edit");
	}
	
	return mapping.findForward("rqmspecificationtemplate");
}
    
    /**
     * Copies the submitted form into a new SpecificationTemplate (destination first) and passes it
     * to addTemplate. Only the status message, without the success flag, goes back in
     * "responseText".
     */
    public ActionForward addNewTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	    HttpServletResponse response) throws IllegalAccessException, InvocationTargetException {
	
	ActionForward checkForward;
	
	if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
		return checkForward;
	}
	
	HttpSession session = request.getSession(false);
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	
	RQMSpecificationTemplateForm rqmTemplateForm = (RQMSpecificationTemplateForm) form;
	
	SpecificationTemplateService specificationTemplateService=new SpecificationTemplateService(userDetails);
	SpecificationTemplate currentTemplate = new SpecificationTemplate();
	
	BeanUtils.copyProperties(currentTemplate, rqmTemplateForm);
	
	RequestStatus rStatus=specificationTemplateService.addTemplate(currentTemplate);
	
	request.setAttribute("responseText",rStatus.getStatusMessage());
	
	return mapping.findForward("responsepage");
}
    
    
    /**
     * Serves one level of the settings tree. An empty JSON object in "jsonString" asks for the
     * root, answered with the settings-tree templates. Otherwise the node's fields pick the
     * artifact forms under one artifact of one template. The view tells the two cases apart by
     * "loadFlag" ("templates" or "artifacts").
     */
    public ActionForward loadRQMSettingsTree(ActionMapping actionMapping, ActionForm actionForm,
	    HttpServletRequest request, HttpServletResponse response){
	
	ActionForward checkForward;
	
	if ((checkForward = checkSessionAndUser(actionMapping, request)) != null) {
		return checkForward;
	}
	
	HttpSession session = request.getSession(false);
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	String jsonString = request.getParameter("jsonString");
	// The JSONObject constructor throws when the parameter is missing or is not a JSON object, so
	// callers must always send at least "{}".
	JSONObject jObject = new JSONObject(jsonString);
	
	SpecificationTemplateService specificationTemplateService=new SpecificationTemplateService(userDetails);
	String loadFlag = "";
	String userData = "";
	String templateId = "";
	String parentArtifactId = "";
	String artifactId = "";
	if(jObject.length()==0){
		List<SpecificationTemplate> allTemplates = specificationTemplateService.getSettingsTreeTemplates();
		loadFlag = "templates";
		request.setAttribute("loadFlag", loadFlag);
		request.setAttribute("rqmTemplatesList", allTemplates);
	}else{
		// JSONObject.get throws when a key is absent, so a non-root request must carry all four
		// keys: userdata, templateId, parentArtifactId and artifactId. toString also accepts
		// numeric values.
		userData = jObject.get("userdata").toString();
		templateId = jObject.get("templateId").toString();
		parentArtifactId = jObject.get("parentArtifactId").toString();
		artifactId = jObject.get("artifactId").toString();
		RqmArtifactService rqmArtifactService = new RqmArtifactService(userDetails);
		List artifactForms = rqmArtifactService.getArtifactForms(templateId,artifactId);
		request.setAttribute("parentArtifactId", parentArtifactId);
		request.setAttribute("specificationTemplateId", templateId);
		request.setAttribute("artifactId", artifactId);
		request.setAttribute("artifactForms", artifactForms);
		loadFlag = "artifacts";
		request.setAttribute("loadFlag", loadFlag);
	}
	
	return actionMapping.findForward("requirementssettingstree");
}

/**
 * Lists every template for the settings grid view.
 */
public ActionForward loadRqmTemplatesList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	ActionForward checkForward;
	
	if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
		return checkForward;
	}
	HttpSession session = request.getSession(false);
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	
	SpecificationTemplateService specificationTemplateService=new SpecificationTemplateService(userDetails);
	
	List<SpecificationTemplate> allTemplates = specificationTemplateService.getAllTemplates();
	
	request.setAttribute("rqmTemplatesList", allTemplates);
	
	return mapping.findForward("requirementssettingsgrid");
}

public ActionForward deleteSpecificationTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	
	ActionForward checkForward;
	
	if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
		return checkForward;
	}
	
	HttpSession session = request.getSession(false);
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	
	SpecificationTemplateService specificationTemplateService=new SpecificationTemplateService(userDetails);
	
	// The id must be an integer string; Integer.parseInt throws NumberFormatException on a missing
	// or non-numeric value.
	int templateId = Integer.parseInt(request.getParameter("templateId"));
	RequestStatus rStatus=specificationTemplateService.deleteTemplate(templateId);
	// The reply is the success flag and the message joined by a backtick, e.g. "true`" followed by
	// the service's message, for the page to split.
	request.setAttribute("responseText",rStatus.isRequestSuccess()+"`"+rStatus.getStatusMessage());
	
	return mapping.findForward("responsepage");
}

/**
 * Works like addNewTemplate, but the copied value object goes to updateTemplate. The reply again
 * holds only the message.
 */
public ActionForward updateSpecificationTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IllegalAccessException, InvocationTargetException {
	
	ActionForward checkForward;
	
	if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
		return checkForward;
	}
	
	HttpSession session = request.getSession(false);
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	
	RQMSpecificationTemplateForm rqmTemplateForm = (RQMSpecificationTemplateForm) form;
	
	SpecificationTemplateService specificationTemplateService=new SpecificationTemplateService(userDetails);
	SpecificationTemplate currentTemplate = new SpecificationTemplate();
	
	BeanUtils.copyProperties(currentTemplate, rqmTemplateForm);
	RequestStatus rStatus=specificationTemplateService.updateTemplate(currentTemplate);
	
	request.setAttribute("responseText",rStatus.getStatusMessage());
	
	return mapping.findForward("responsepage");
}

/**
 * Sends the file returned by exportTemplate to the browser inside a zip written directly to the
 * response stream. Any exception is logged and not rethrown. The finally block removes the
 * exported file's folder whether or not streaming succeeded.
 */
public ActionForward exportSpecificationTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response){
	ActionForward checkForward;
	
	if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
		return checkForward;
	}
	HttpSession session = request.getSession(false);
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	
	String templateId = request.getParameter("templateId");
	
	
	SpecificationTemplateService specificationTemplateService=new SpecificationTemplateService(userDetails);
	File zipFile = specificationTemplateService.exportTemplate(templateId);
	AttachmentSaver attachmentSaver = new AttachmentSaver();

	try {
	    response.setContentType("application/zip");
	    // Runs of whitespace in the exported file's name become single underscores, the result is
	    // HTML-encoded, and ".zip" is appended, so "My Template" is offered as "My_Template.zip".
	    response.setHeader("Content-disposition", "attachment;filename="+ESAPI.encoder().encodeForHTML(zipFile.getName().replaceAll("\\s+", "_"))+".zip");

	    ZipOutputStream out = new ZipOutputStream(response.getOutputStream());
	    // The empty first argument is passed to addToZip as the base path inside the archive for
	    // the exported file.
	    attachmentSaver.addToZip("",zipFile.getPath(), out);
	    out.flush();
	    // ZipOutputStream.close finishes the archive's trailing zip data before closing the
	    // servlet stream; without it the download would not be a complete zip.
	    out.close();
	} catch (Exception e) {
		Logger.logException(e);
	} finally {
	    // the exported files were written to a temporary folder
	    if (zipFile != null) {
	    	// The whole parent folder is removed, not just the file, and this runs after both
	    	// success and failure.
	    	ApplicationUtil.deleteFolder(zipFile.getParent());
	    }
	}
	
	return mapping.findForward(null);
}

/**
 * Imports the template file whose path an earlier upload left in the session. The file is deleted
 * after use, and the session key is removed in finally, so each stored path is used by only one
 * import. The reply is "flag`message".
 */
public ActionForward importSpecificationTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response){
	ActionForward checkForward;
	
	if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
		return checkForward;
	}
	HttpSession session = request.getSession(false);
	RequestStatus status = new RequestStatus();
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	
	String completePath = (String)session.getAttribute("completePath");

	try {

		// With no path, an empty path or a file that no longer exists, no import runs. The freshly
		// created RequestStatus is then judged by the branch below.
		if(!"".equals(completePath) && completePath!=null){
		    File file = new SaferFile(completePath);
		    SpecificationTemplateService specificationTemplateService = new SpecificationTemplateService(userDetails);
		    
		    if(file.exists()){
		    	status = specificationTemplateService.importTemplate(completePath);
		    	file.delete();
		    }
		}
		// Success replaces the service's message with a fixed one. Failure keeps the service's
		// message when it is non-empty, and otherwise uses a generic text; StringUtils.isEmpty
		// treats null as empty.
		if(status.isRequestSuccess()){
			status.setStatusMessage("Successfully Imported");
		}  else if (StringUtils.isEmpty(status.getStatusMessage())){
			status.setStatusMessage("Failed to import template");
		}
	} catch (Exception e) {
	    Logger.logException(e);
	    status.setStatusMessage("Failed to import template");
	    // The uploaded file is also deleted on exception, because the delete inside the try may
	    // not have been reached.
	    if (completePath != null) {
	    	new SaferFile(completePath).delete();
	    }
	} finally {
		session.removeAttribute("completePath");
	}
	request.setAttribute("responseText",status.isRequestSuccess()+"`"+status.getStatusMessage());
	return mapping.findForward("responsepage");
}

/**
 * Imports from the path given in the "filePath" request parameter. The whole RequestStatus object,
 * not a formatted string, is put in "responseText".
 */
public ActionForward loadAttachmentForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response){
	ActionForward checkForward;
	
	if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
		return checkForward;
	}
	
	HttpSession session = request.getSession(false);
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	
	String tempFile = request.getParameter("filePath");
	
	SpecificationTemplateService specificationTemplateService=new SpecificationTemplateService(userDetails);
	RequestStatus importStatus = specificationTemplateService.importTemplate(tempFile);
	request.setAttribute("responseText",importStatus);
	
	return mapping.findForward(null);
	
	}

    /**
     * Writes the template names straight to the response as a JSON array, e.g. ["A","C"]. In
     * "edit" mode the name in "templateName" is taken out first so a template's current name does
     * not count as taken.
     */
    public ActionForward getTemplatesList(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	    HttpServletResponse response) throws IOException {
	
	ActionForward checkForward;
	
	if ((checkForward = checkSessionAndUser(mapping, request)) != null) {
		return checkForward;
	}
	
	HttpSession session = request.getSession(false);
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	
	String formMode = request.getParameter("formMode");	
	
	ObjectMapper templateNamesMapper = new ObjectMapper();
	
	SpecificationTemplateService specificationTemplateService=new SpecificationTemplateService(userDetails);
	
	List<SpecificationTemplate> allTemplates = specificationTemplateService.getAllTemplates();
	ArrayList<String> allTemplateNames = new ArrayList<String>();
	if(allTemplates!=null && !allTemplates.isEmpty()){
		for(SpecificationTemplate rqmTemplate:allTemplates){
			allTemplateNames.add(rqmTemplate.getSpecificationTemplateName());
		}
	}
	if("edit".equalsIgnoreCase(formMode)){
		String oldTemplateName = request.getParameter("templateName");
		if(allTemplateNames.contains(oldTemplateName)){
			allTemplateNames.remove(oldTemplateName);
		}
	}
	// Jackson's ObjectMapper serializes the list of strings into a JSON array text.
	String jsonString = templateNamesMapper.writeValueAsString(allTemplateNames);			
	response.getWriter().write(jsonString);
	
	return mapping.findForward("");
}
    
}
