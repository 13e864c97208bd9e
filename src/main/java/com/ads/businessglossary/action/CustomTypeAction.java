/*
 * Struts dispatch handlers for custom types: loading the type form, checking whether a name
 * exists, adding, updating and deleting a type, and listing node types. Every handler first calls
 * checkSessionAndUser and returns the login forward when that method gives one, so the real work
 * runs only for a session that holds "userDetails". Changes go through CustomTypeService, and
 * successful ones are written to the audit log. The form and list handlers fall back to a bundled
 * default PNG, sent as Base64 text, for any type without an icon.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.FileInputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.CustomTypeService;
import unnamed.CustomTypeManager;
import unnamed.AuditLogger;

public class CustomTypeAction extends DispatchAction {

	/**
	 * Returns null when a session exists and holds "userDetails". Otherwise it returns the "login"
	 * forward after putting the default-language text for the alert key into "passwordwrong". Any
	 * exception during the check also leads to login, but without that message.
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		try {   
			if (session == null) {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));
		        return mapping.findForward("login");
			}
			UserDetails user = (UserDetails) session.getAttribute("userDetails");		    
		    if (user == null) {
		    	request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));
		        return mapping.findForward("login");
		    }
		} catch (Exception e) {
			return mapping.findForward("login");
		}
	    return null;
	}
	
	@SneakyThrows
	public ActionForward getCustomTypeForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward sessionExpired = checkSessionAndUser(mapping, request);
		if(sessionExpired != null) 
			return sessionExpired;
		CustomTypeManager customTypeManager = new CustomTypeManager(); 
		String customTypeId = request.getParameter("customTypeId");
		String formMode = request.getParameter("formMode");
		String selectedNodeId = request.getParameter("selectedNodeId");
		// An id of zero or less means there is no stored type to load, so customType stays null;
		// the parameter must parse as an int.
		CustomTypeForm customType = Integer.parseInt(customTypeId) <= 0 ? null : new CustomTypeService(customTypeManager.userDetails).getCustomType(Integer.parseInt(customTypeId));
		request.setAttribute("customType", customType);
		request.setAttribute("formMode", formMode);
		request.setAttribute("selectedNodeId", selectedNodeId);
		request.setAttribute("isDefaultNode", new StringBuilder("false").toString());
		// The default image is read for a "new" form and for an existing type whose icon is empty
		// or null. E.g. "edit" mode with an icon already set skips the file read.
		if((!StringUtils.isEmpty(formMode) && "new".equals(formMode)) || (customType != null && StringUtils.isEmpty(customType.getImageIcon()))){
    		FileInputStream inputStream = new FileInputStream(this.getServlet().getServletContext().getRealPath("/images/bgm_images/default_bgm_custom_type.png"));
    		byte[] bytes;
    		try {
    			bytes = IOUtils.toByteArray(inputStream);
    		} finally {
    			inputStream.close();
    		}
    		String base64 = new String(Base64.encodeBase64(bytes));
    		request.setAttribute("defaultImage", base64);
    		// An existing type that lacks an icon receives the same Base64 text that is stored as
    		// defaultImage.
    		if(customType != null && StringUtils.isEmpty(customType.getImageIcon())){
	    		customType.setImageIcon(base64);
    		}
		}
		return mapping.findForward("customtypeform");
	}
	
	public ActionForward isCustomTypeExists(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward sessionExpired = checkSessionAndUser(mapping, request);
		if(sessionExpired != null) 
			return sessionExpired;
		// Replies "true" only when the service returns a status that reports success, and a null
		// status gives "false". The "objectTypeId" parameter must parse as an int.
		String customTypeName = request.getParameter("name");
		String moduleId = request.getParameter("objectTypeId");
		CustomTypeManager customTypeManager = new CustomTypeManager();
		RequestStatus status = new CustomTypeService(customTypeManager.userDetails).checkCustomTypeExists(customTypeName, Integer.parseInt(moduleId));
		if (status != null && status.isRequestSuccess())
			request.setAttribute("responseText", "true");
		else
			request.setAttribute("responseText", "false");
		return mapping.findForward("responsepage");
	}
	
	public ActionForward addNewCustomType(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward sessionExpired = checkSessionAndUser(mapping, request);
		if(sessionExpired != null) 
			return sessionExpired;
		CustomTypeForm customTypeForm = (CustomTypeForm) form;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CustomTypeManager customTypeManager = new CustomTypeManager(userDetails);
		CustomTypeService customTypeService = new CustomTypeService(customTypeManager.userDetails);
		RequestStatus status = customTypeService.addCustomType(customTypeForm);
		if (status.isRequestSuccess()) {
			// The audit text is the form's toString with every "null" removed, e.g. "desc=null"
			// becomes "desc=". The add history type id marks the entry as a creation.
			AuditLogger.log(DatabaseUtil.addHistoryTypeId, customTypeForm.toString().replaceAll("null", ""), customTypeForm.getId(), Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_TYPES_ID), customTypeManager.userDetails.getUserId(), null, false);
		}
		if (status != null && status.isRequestSuccess())
			request.setAttribute("responseText", "true");
		else
			request.setAttribute("responseText", "false");
		return mapping.findForward("responsepage");
	}
	
	public ActionForward updateCustomType(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward sessionExpired = checkSessionAndUser(mapping, request);
		if(sessionExpired != null) 
			return sessionExpired;
		CustomTypeForm customTypeForm = (CustomTypeForm) form;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CustomTypeManager customTypeManager = new CustomTypeManager(userDetails);
		CustomTypeService customTypeService = new CustomTypeService(customTypeManager.userDetails);
		RequestStatus status = customTypeService.updateCustomType(customTypeForm);
		if (status.isRequestSuccess()) {
			// Writes the same audit entry as on add, but tagged with the edit history type id.
			AuditLogger.log(DatabaseUtil.editHistoryTypeId, customTypeForm.toString().replaceAll("null", ""), customTypeForm.getId(), Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_TYPES_ID), customTypeManager.userDetails.getUserId(), null, false);
		}
		if (status != null && status.isRequestSuccess())
			request.setAttribute("responseText", "true");
		else
			request.setAttribute("responseText", "false");
		return mapping.findForward("responsepage");
	}
	
	public ActionForward deleteCustomType(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward sessionExpired = checkSessionAndUser(mapping, request);
		if(sessionExpired != null) 
			return sessionExpired;
		String customTypeId = request.getParameter("id");
		String customTypeName = request.getParameter("name");
		CustomTypeManager customTypeManager = new CustomTypeManager(); 
		CustomTypeService customTypeService = new CustomTypeService(customTypeManager.userDetails);
		RequestStatus status = customTypeService.deleteCustomType(Integer.parseInt(customTypeId));
		if (status.isRequestSuccess()) {
			// Parsing the id and appending it back to a string normalises its text, e.g. "007" is
			// logged as "7".
			AuditLogger.logDeletedObject(Integer.parseInt(customTypeId) + "", Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_TYPES_ID));
		}
		if (status != null && status.isRequestSuccess())
			request.setAttribute("responseText", "true");
		else
			request.setAttribute("responseText", "false");
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Lists custom types for the business assets view, filtered by "nodesType", which defaults to
	 * "ENABLED" when it is missing or empty.
	 */
	@SneakyThrows
	public ActionForward loadBGMNodeTypes(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward sessionExpired = checkSessionAndUser(mapping, request);
		if(sessionExpired != null) 
			return sessionExpired;
		CustomTypeManager customTypeManager = new CustomTypeManager();
		String nodesType = request.getParameter("nodesType");	
		if(StringUtils.isEmpty(nodesType)){
			nodesType = "ENABLED";
		}
		List<CustomTypeForm> categoryTypes = customTypeManager.getCustomTypes(false, nodesType);
		for (CustomTypeForm customType : categoryTypes) {
			if(StringUtils.isEmpty(customType.getImageIcon())){
	    		// The default image file is read and encoded again for each type that has no icon.
	    		FileInputStream inputStream = new FileInputStream(this.getServlet().getServletContext().getRealPath("/images/bgm_images/default_bgm_custom_type.png"));
	    		byte[] bytes;
	    		try {
	    			bytes = IOUtils.toByteArray(inputStream);
	    		} finally {
	    			inputStream.close();
	    		}
	    		customType.setImageIcon(new String(Base64.encodeBase64(bytes)));
			}
		}
		request.setAttribute("customNodes", categoryTypes);
		// Stewardship is enabled only for the "ENABLED" node type, compared ignoring case:
		// "enabled" gives true and any other value gives false.
		request.setAttribute("enableStewardShip", ("ENABLED".equalsIgnoreCase(nodesType)));
		return mapping.findForward("businessassetslist");
	}
	
}
