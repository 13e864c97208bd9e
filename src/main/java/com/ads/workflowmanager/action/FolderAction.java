/*
 * Struts dispatch actions for workflow folders: create, edit and delete a folder, list folders as
 * JSON options for a combo, and prepare the folder form page. Each action starts with
 * checkSessionAndUser, which returns null when a session with userDetails exists and a login
 * forward otherwise. Create and edit copy the FolderForm into a Folder value object and save it
 * through FolderCrudService. On success they write an audit entry through AuditLogger with the
 * folder id, the object type and the user id. Most actions send results back as the 'responseText'
 * request attribute for the 'responsepage' view, while the combo action writes its JSON straight
 * to the response.
 */
package com.ads.workflowmanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.workflowmanager.form.FolderForm;
import com.ads.workflowmanager.vo.Folder;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.AuditLogger;
import unnamed.FolderCrudService;
import unnamed.FolderManager;

public class FolderAction extends DispatchAction {
	
	/*
	 * This method adds new folder in the database.
	 */
	public ActionForward addFolder(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		// The assignment inside the condition keeps the login forward so it can be returned
		// unchanged.
		ActionForward fwd = null;
		if ((fwd = checkSessionAndUser(mapping, request)) != null) {
			return fwd; // redirect to login page
		}
		HttpSession session = request.getSession(false);
		UserDetails currentUser = (UserDetails) session.getAttribute("userDetails");

		FolderForm folderForm = (FolderForm) form;
		Folder folderVo = new Folder();
		try {
			// Copies properties with matching names from the form. If copying throws, the error is
			// only printed and the save below still goes ahead with a partly filled or empty
			// Folder.
			BeanUtils.copyProperties(folderVo, folderForm);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// In this action the manager is used only for its currentUser when writing the audit
		// entry.
		FolderManager foldermanager = new FolderManager(currentUser);

		FolderCrudService folderCrudService = new FolderCrudService();
		RequestStatus<Integer> status = folderCrudService.createFolder(folderVo);
		if(status.isRequestSuccess()){
			// On success the user object holds the new folder id. It is set on the value object
			// before its toString text is logged.
			int id=status.getUserObject();
			folderVo.setId(id);
			AuditLogger.logAudit(DatabaseUtil.addHistoryTypeId, folderVo.toString(), id, Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_FOLDER_ID), foldermanager.currentUser.getUserId());
			status.setStatusMessage("Folder is created successfully");
		}else{
			status.setStatusMessage("Folder Creation failed");
		}

		// The response has three backtick-separated parts: flag, message and id, for example
		// 'true`Folder is created successfully`42'. On failure the third part is whatever the
		// service left in the user object, which prints as 'null' if nothing was set.
		request.setAttribute("responseText", status.isRequestSuccess() + "`" + status.getStatusMessage()+"`"+status.getUserObject());

		return mapping.findForward("responsepage");
	}

	/*
	 * This method edits the existing folder in the database.
	 */
	public ActionForward editFolder(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward fwd = null;
		if ((fwd = checkSessionAndUser(mapping, request)) != null) {
			return fwd; // redirect to login page
		}
		HttpSession session = request.getSession(false);
		UserDetails currentUser = (UserDetails) session.getAttribute("userDetails");
		
		FolderForm folderForm = (FolderForm) form;
		Folder folderVo = new Folder();
		try {
			BeanUtils.copyProperties(folderVo, folderForm);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		FolderManager foldermanager = new FolderManager(currentUser);
		FolderCrudService folderCrudService = new FolderCrudService();
		RequestStatus status = folderCrudService.updateFolderRecord(folderVo);
		if(status.isRequestSuccess()){
			// The audit uses the folder's existing id, which was copied from the form.
			AuditLogger.logAudit(DatabaseUtil.editHistoryTypeId, folderVo.toString(), folderVo.getId(), Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_FOLDER_ID), foldermanager.currentUser.getUserId());
			status.setStatusMessage("Folder is updated successfully");
		}else{
			status.setStatusMessage("Folder Updation Failed");
		}
		// Unlike addFolder, only the message is sent back, without the success flag, so success
		// and failure differ only in the message text.
		request.setAttribute("responseText", status.getStatusMessage());

		return mapping.findForward("responsepage");
	
	}

	public ActionForward updateFolder(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward fwd = null;
		if ((fwd = checkSessionAndUser(mapping, request)) != null) {
			return mapping.findForward("login"); // redirect to login page
		}

		return mapping.findForward("login");
	}
	/*
	 * This method deletes the existing folder in the database.
	 */
	public ActionForward deleteFolder(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward fwd = null;
		if ((fwd = checkSessionAndUser(mapping, request)) != null) {
			return fwd; // redirect to login page
		}
		HttpSession session = request.getSession(false);
		UserDetails currentUser = (UserDetails) session.getAttribute("userDetails");

		FolderManager foldermanager = new FolderManager(currentUser);

		String folderId=request.getParameter("folderId");
		String operationType=request.getParameter("operationType");

		// folderId must be an integer string, because a missing or non-numeric value makes
		// parseInt throw. operationType is passed to the manager unchanged.
		RequestStatus status=foldermanager.deleteFolder(Integer.parseInt(folderId),operationType);
		
		request.setAttribute("responseText",status.isRequestSuccess()+"`"+status.getStatusMessage());
		
		return mapping.findForward("responsepage");
		
	}

	/**
	 * Returns null when the user is logged in, so callers go on only when the result is null. Any
	 * other result is the login forward. Both null checks set 'passwordwrong' to the localized
	 * re-login message, but the exception path sets no message.
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request) {

		HttpSession currSession = request.getSession(false);
		try {
			if (currSession == null) { // if session has expired
				request.setAttribute("passwordwrong", LanguageUtil
						.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));
				return mapping.findForward("login");
			} else {
				UserDetails currentuser = (UserDetails) currSession
						.getAttribute("userDetails");
				if (currentuser == null) { // if user details is null
					request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(
							ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));
					return mapping.findForward("login");
				}
				return null;
			}
		} catch (Exception e) {
			return mapping.findForward("login");
		}
	}

	public ActionForward getFoldersCombo(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward fwd = null;
		if ((fwd = checkSessionAndUser(mapping, request)) != null) {
			return fwd; // redirect to login page
		}
		HttpSession session = request.getSession(false);
		UserDetails currentUser = (UserDetails) session.getAttribute("userDetails");
		JSONObject resultJson = new JSONObject();
		
		FolderManager foldermanager = new FolderManager(currentUser);
		List<FolderForm> allFolders=foldermanager.getAllFolders();
		
		JSONArray jsonArray = new JSONArray();
		JSONObject json = new JSONObject();
		// A leading 'All' option with value -1 is always added, even when no folders exist. For
		// example, folders with ids 3 and 5 give the options All(-1), 3, 5.
		json.put("value",-1);
		json.put("text","All");
		jsonArray.put(json);
		if(allFolders!=null&&!allFolders.isEmpty()){
			for (int index = 0; index < allFolders.size(); index++) {
				json = new JSONObject();
				json.put("value",allFolders.get(index).getId());
				json.put("text", allFolders.get(index).getName());
				jsonArray.put(json);
			}
		}

		resultJson.put("options", jsonArray);

		// set json array in a request map
		request.setAttribute("resultJson", resultJson);
		// get response writer
		PrintWriter out;
		try {
			// The JSON text is written after ESAPI encodes it for JavaScript, so quotes and other
			// special characters reach the client escaped. The resultJson request attribute is set
			// as well, even though the body is written here.
			out = response.getWriter();
			// write json array in response
			out.write(ESAPI.encoder().encodeForJavaScript(resultJson.toString()));
		} catch (IOException e) {
			e.printStackTrace();
		}	
		return mapping.findForward("");
	
	}
	public ActionForward loadFolderForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {


		ActionForward fwd = null;
		if ((fwd = checkSessionAndUser(mapping, request)) != null) {
			return fwd; // redirect to login page
		}
		
		HttpSession session = request.getSession(false);
		UserDetails currentUser = (UserDetails) session.getAttribute("userDetails");
		 
		// formMode must be present, because equalsIgnoreCase is called on it and a missing
		// parameter throws NullPointerException. Any value other than new or edit sets no formMode
		// attribute.
		String formMode=request.getParameter("formMode");
		
		FolderManager foldermanager = new FolderManager(currentUser);
		
		List<FolderForm> allFolders=foldermanager.getAllFolders();
		
		List<String> allFoldersNames=new ArrayList<String>();
		
		if(allFolders!=null&&!allFolders.isEmpty()){
			allFolders.stream().forEach(folder->allFoldersNames.add(folder.getName()));
		}
		if(formMode.equalsIgnoreCase("new")){
			request.setAttribute("formMode", "new");
		}else if(formMode.equalsIgnoreCase("edit")){
			String folderId = request.getParameter("folderId");
			FolderForm folderForm=foldermanager.getFolderForm(folderId);
			// List.remove drops only the first match of the edited folder's own name. If two
			// folders share that name, one copy stays in the list passed to the form.
			allFoldersNames.remove(folderForm.getName());
			request.setAttribute("workflowFolder", folderForm);
			
			request.setAttribute("formMode", "edit");
		}
		request.setAttribute("allFoldersNames", allFoldersNames);
		
		return mapping.findForward("folderForm");

	}
}
