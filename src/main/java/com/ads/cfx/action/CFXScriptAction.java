/*
 * Struts dispatch handlers for managing scripts. Most handlers read request parameters, call a
 * fresh CFXScriptDao or helper, and then either put results in request attributes and forward to a
 * named view, or write text or escaped JSON straight to the response. Replies sent through the
 * "response" forward use a backtick-separated responseText, such as status`message`tabId`id.
 * Conditional and workflow script bodies live on disk as <documents
 * base>/CATFX/SCRIPTS/<id>/<id>.js. Export zips a timestamped temp copy of that tree plus an XML
 * file, and import unzips an uploaded archive and feeds each top-level XML file to
 * CatImportProcessor. Handlers that need the user id require an existing session holding
 * "userDetails".
 */
package com.ads.cfx.action;

import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.form.CFXComponentForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Priority;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.upload.FormFile;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.CatXmlFileHandler;
import unnamed.GlobalScriptNameComparator;
import unnamed.ScriptNameComparator;
import unnamed.CatTemplateLoader;
import unnamed.CatImportProcessor;
import unnamed.CFXScriptDao;
import unnamed.BdeLookup;
import unnamed.CatFormDao;
import unnamed.AttachmentSaver;

/**
 * The Class CFXScriptAction.
 */
public class CFXScriptAction extends DispatchAction {

	/**
	 * Load CodeAutomation scripts grid.
	 *
	 * @param mapping  the mapping
	 * @param form     the form
	 * @param request  the request
	 * @param response the response
	 * @return the action forward
	 */
	public ActionForward loadCodeAutomationScriptsGrid(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		CFXScriptDao scriptDao = new CFXScriptDao();
		// The "CAT" key selects the template set, and the view reads the resulting id-to-name map
		// under the attribute name "codeGenTemphMap".
		Map<Integer, String> codeTemplates = scriptDao.getCodeGenTemplateMap("CAT");
		request.setAttribute("codeGenTemphMap",codeTemplates);
		return mapping.findForward("loadcodegenscripts");
	}

	/**
	 * Load newCFXScriptForm.
	 *
	 * @param mapping  the mapping
	 * @param form     the form
	 * @param request  the request
	 * @param response the response
	 * @return the action forward
	 */
	public ActionForward loadNewCFXScriptForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// This add form and loadEditScriptForm share the "loadcfxscriptform" view; only the "view"
		// attribute ("Add" or "Edit") and the presence of a "script" attribute tell them apart.
		CatFormDao catFormDao = new CatFormDao();
		Map<String, String> tabDisplayItems = catFormDao.getTabDisplayItems();
		request.setAttribute("tabDisplayItems", tabDisplayItems);
		request.setAttribute("view", "Add");
		return mapping.findForward("loadcfxscriptform");
	}

	/**
	 * Load edit script form.
	 *
	 * @param mapping  the mapping
	 * @param form     the form
	 * @param request  the request
	 * @param response the response
	 * @return the action forward
	 */
	public ActionForward loadEditScriptForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		CFXScriptDao scriptDao = new CFXScriptDao();
		CatFormDao catFormDao = new CatFormDao();
		// Integer.parseInt throws NumberFormatException on a missing or non-numeric scriptId, and
		// nothing here catches it.
		int scriptId = Integer.parseInt(request.getParameter("scriptId"));
		CFXScript script = scriptDao.getScript(scriptId);
		Map<String, String> tabDisplayItems = catFormDao.getTabDisplayItems();
		request.setAttribute("tabDisplayItems", tabDisplayItems);
		request.setAttribute("script", script);
		request.setAttribute("view", "Edit");
		return mapping.findForward("loadcfxscriptform");
	}

	/**
	 * Load script grid context menu.
	 *
	 * @param mapping  the mapping
	 * @param form     the form
	 * @param request  the request
	 * @param response the response
	 * @return the action forward
	 */
	public ActionForward loadScriptGridContextMenu(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// Forwards only; the context-menu view needs no data from this handler.
		return mapping.findForward("loadscriptsgridmenu");
	}

	/**
	 * Delete script.
	 *
	 * @param mapping  the mapping
	 * @param form     the form
	 * @param request  the request
	 * @param response the response
	 * @return the action forward
	 */
	public ActionForward deleteCFXScript(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		boolean status = false;
		ArrayList<Integer> selectedIds = new ArrayList<>();
		// The single id is wrapped in a list because deleteScripts takes a list of ids.
		int scriptId = Integer.parseInt(request.getParameter("scriptId"));
		selectedIds.add(scriptId);
		CFXScriptDao scriptDao = new CFXScriptDao();
		if (selectedIds.size() > 0) {
			status = scriptDao.deleteScripts(selectedIds);
		}
		if (status) {
			// Literal "null" strings fill the last two fields, so the reply keeps the four-field
			// status`message`tabId`id shape used by addNewScript.
			request.setAttribute("responseText","success`Script Deleted successfully`null`null");
		} else {
			request.setAttribute("responseText","dbfailure`Script Deletion failed`null`null");
		}
		return mapping.findForward("response");
	}

	/**
	 * Save cfx script.
	 *
	 * @param mapping  the mapping
	 * @param form     the form
	 * @param request  the request
	 * @param response the response
	 * @return the action forward
	 */
	public ActionForward addNewScript(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// getSession(false) does not create a session, so the caller must already be logged in
		// with "userDetails" stored in the session.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		CFXComponentForm scriptForm = (CFXComponentForm) form;
		CatFormDao catFormDao = new CatFormDao();
		CFXScriptDao scriptDao = new CFXScriptDao();
		BdeLookup bdeLookup = new BdeLookup();
		String tabName = scriptForm.getCatTabName().trim();
		scriptForm.setUserName(userId);
		// Builds a tab key from the display name, for example "My Tab" becomes
		// "com.ads.mm.stb.my_tab"; each whitespace character becomes one underscore, so "a  b"
		// gives "a__b".
		String tabId = "com.ads.mm.stb." + tabName.trim().toLowerCase().replaceAll("\\s", "_");
		// The tab is registered before its numeric id is looked up and put on the form, so the
		// save below refers to that tab.
		catFormDao.addTab(tabId, tabName);
		scriptForm.setCatTabId(bdeLookup.getTabId(tabId));
		RequestStatus requestStatus = scriptDao.saveScript(scriptForm);
		if (requestStatus.isRequestSuccess()) {
				// The success reply carries the DAO's message, the derived string tab key (not the
				// numeric id), and the saved script's id.
				request.setAttribute("responseText", "success`" + requestStatus.getStatusMessage()
						+ "`" + tabId + "`" + requestStatus.getId());
		} else {
			request.setAttribute("responseText", "dbfailure`Script operation failed");
		}
		return mapping.findForward("response");
	}

	/**
	 * Writes the stored script text from the DAO straight into the response body; the returned
	 * forward is looked up by an empty name.
	 */
	public ActionForward getScriptContent(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) throws IOException {
		String scriptId = request.getParameter("scriptId");
		CFXScriptDao scriptDao = new CFXScriptDao();
		String scriptCode = scriptDao.getScriptContent(scriptId);
		PrintWriter out;
		out = response.getWriter();
		out.write(scriptCode);
		return mapping.findForward("");
	}

	/**
	 * Save script content.
	 *
	 * @param mapping  the mapping
	 * @param form     the form
	 * @param request  the request
	 * @param response the response
	 * @return the action forward
	 */
	public ActionForward saveScriptContent(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		// scriptId is passed to the DAO as the raw string parameter, without parsing.
		String scriptId = request.getParameter("scriptId");
		String script = request.getParameter("scriptContent");
		try{
			CFXScriptDao scriptDao = new CFXScriptDao();
			scriptDao.saveScriptContent(scriptId,script);
			request.setAttribute("responseText", "Script Saved Successfully");
		} catch (Exception e) {
			// Any exception from the DAO is caught, logged, and turned into a plain failure text,
			// so the forward is always "response".
			request.setAttribute("responseText", "Failed To Save ");
			DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured in saveCatConditionalScript Action", e);
		}
		return mapping.findForward("response");
	}
	
	/**
	 * Saves workflow script metadata first and then its content. The DAO returns "<status>:<id>",
	 * and the content is saved under that id only when the status is "saved" or "updated" in any
	 * case. For example, "saved:42" stores the content for "42" and replies "Script Saved
	 * Successfully`42". Any other status leaves responseText unset.
	 */
	public ActionForward saveCatWorkFlowScripts(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String scriptName = request.getParameter("scriptName");
		String scriptContent = request.getParameter("scriptContent");
		String tabId = request.getParameter("tabId");
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String type = request.getParameter("type");
		// An absent scriptId parameter becomes 0 before the DAO call, and a present one is parsed
		// by ApplicationUtil.parseInt.
		int scriptId=0;
		if(request.getParameter("scriptId")==null)
			scriptId = 0;
		else	
		    scriptId = ApplicationUtil.parseInt(request.getParameter("scriptId"));
		BdeLookup bdeLookup = new BdeLookup();
		// tabId here is the string tab key, which is converted to the numeric tab id the DAO
		// expects.
		int catTabId = bdeLookup.getTabId(tabId);
		CFXScriptDao scriptDao = new CFXScriptDao();
		String response1 = scriptDao.saveWorkFlowScript(catTabId, scriptName, type, userId,scriptId);
		try {
			// response1 has the form "<status>:<scriptId>"
			if (response1.split(":")[0].equalsIgnoreCase("saved")||response1.split(":")[0].equalsIgnoreCase("updated"))
			{
				scriptDao.saveScriptContent(response1.split(":")[1],scriptContent);
				request.setAttribute("responseText", "Script Saved Successfully`" + response1.split(":")[1]);
			} 
		} catch (Exception e) {
			// The failure reply still appends the id part of the DAO's "<status>:<id>" reply.
			request.setAttribute("responseText","Failed To Save`"
					+ response1.split(":")[1]);
			DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured in saveAndContinueScript Action", e);
		}
		return mapping.findForward("response");
	}
	
	public ActionForward deleteCatWFScript(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		// Only the DAO delete runs here; the raw boolean becomes responseText, so the client
		// receives true or false.
		int scriptId =ApplicationUtil.parseInt(request.getParameter("scriptId"));
		CFXScriptDao scriptDao = new CFXScriptDao();
		boolean status;
	    status=scriptDao.deleteWorkFlowScript(scriptId);
		request.setAttribute("responseText", status);
		return mapping.findForward("response");
	}
	
	/**
	 * Exports a tab's scripts as a zip download. A per-request temp folder is named by the current
	 * time in milliseconds. Each script's Files folder is copied into a mirrored
	 * CATFX/SCRIPTS/<id>/Files path, the script list is written as <catName>.xml, and the whole
	 * folder is zipped into the response. The finally block removes the temp folder on both
	 * success and failure.
	 */
	public ActionForward exportCFXV3_Script(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		String tabId = request.getParameter("TabId");
		String id = request.getParameter("scriptId");
		// For example, "com.ads.mm.stb.my_tab" becomes "My_tab"; capitalize uppercases only the
		// first character.
		String catName = StringUtils.capitalize(tabId.replace("com.ads.mm.stb.", ""));
		CatTemplateLoader loadCatFile = new CatTemplateLoader();
		Timestamp date = new Timestamp((new Date()).getTime());
		List<CFXScript> finalTaskdetails = loadCatFile.loadScripts(tabId,id);
		final String exportTempLoc = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp"+ ApplicationUtil.AMM_FILE_SEPERATOR + date.getTime();
		File exportZipFiles = new File(exportTempLoc);
		if (!exportZipFiles.exists()) {
			exportZipFiles.mkdirs();
		}
		finalTaskdetails.stream().forEach(finalTask -> {
		// The source is the live script attachment folder, and the destination mirrors the same
		// relative path under the temp folder, so the archive keeps the CATFX/SCRIPTS layout that
		// import reads back.
		String docBasePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + finalTask.getId() + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
		String exportFilesLoc = exportTempLoc + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + finalTask.getId() + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
		ApplicationUtil.createFolderHierarchy(docBasePath, exportFilesLoc);
		});
		// Runs of whitespace in the name collapse to a single underscore, for example "My  tab"
		// becomes "My_tab.xml".
		String exportFilePath = exportTempLoc + ApplicationUtil.AMM_FILE_SEPERATOR + catName.replaceAll("\\s+", "_") + ".xml";
		CatXmlFileHandler.writeXml(finalTaskdetails, exportFilePath);
		AttachmentSaver attachmentSaver= new AttachmentSaver();
		try {
		response.setContentType("application/zip");
		// The download is named <catName>.acp even though the content type is zip, and import
		// accepts both extensions. The name is HTML-encoded before it goes into the header.
		response.setHeader("Content-disposition","attachment;filename=" + ESAPI.encoder().encodeForHTML(catName.replaceAll("\\s+", "_")) + ".acp");
		ZipOutputStream zipStream = new ZipOutputStream(response.getOutputStream());
		attachmentSaver.zipFolder(exportTempLoc + ApplicationUtil.AMM_FILE_SEPERATOR, zipStream);
		zipStream.flush();
		zipStream.close();
		} catch (Exception e) {
			DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured in exportCFXV3_Script Action", e);
			// An uncommitted response can still be reset and turned into a 500. Once bytes have
			// been sent the status can no longer change, so the failure is rethrown instead.
			if (!response.isCommitted()) {
				response.reset();
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} else {
				throw new IllegalStateException("Script export failed", e);
			}
		} finally {
			// The trailing separator matches the form used for zipFolder, so the whole timestamped
			// folder is removed.
			ApplicationUtil.deleteFolder(exportTempLoc + ApplicationUtil.AMM_FILE_SEPERATOR);
		}
		// The zip is already in the response body, so no view is forwarded to.
		return mapping.findForward(null);
	}
	
	/**
	 * Imports an uploaded archive. The file is written to a unique folder under
	 * APP_PATH/SCRIPT_GEN_XML. A .zip or .acp file is unzipped into Temp, and each top-level .xml
	 * file found there is read and processed. requestStatus starts as a failure, so an upload with
	 * another extension, or one with no readable XML, reports "importFailed".
	 */
	public ActionForward importCFXV3_Script(ActionMapping mapping, ActionForm form, HttpServletRequest request,	HttpServletResponse response) throws Exception {
		CFXComponentForm cfxForm = (CFXComponentForm) form;
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String uploadFlag = cfxForm.getUploadFlag();
		RequestStatus requestStatus = new RequestStatus<>(false);
		String appPath = ApplicationUtil.APP_PATH;
		// A random UUID gives each request its own folder; the delete-then-create below clears any
		// leftovers before the upload is written.
		String CatXMLPath = appPath + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPT_GEN_XML" + ApplicationUtil.AMM_FILE_SEPERATOR + UUID.randomUUID().toString() + ApplicationUtil.AMM_FILE_SEPERATOR;
		File file = new File(CatXMLPath);
		// Removing Files if Exists.
		if (file.exists()) {
			ApplicationUtil.deleteFolder(CatXMLPath);
		}
		if (!file.exists()) {
			file.mkdirs();
		}
		FormFile attachFile = cfxForm.getAttachFile();
		String fileName = attachFile.getFileName();
		String filePath = CatXMLPath + fileName;
		FileOutputStream outStream;
		// The uploaded bytes are written whole under the client-supplied file name inside the UUID
		// folder.
		outStream = new FileOutputStream(new SaferFile(filePath));
		outStream.write(attachFile.getFileData());
		outStream.flush();
		outStream.close();
		if("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(filePath))||"acp".equalsIgnoreCase(ApplicationUtil.getFileExtension(filePath))) {
	        File tempDir= new File(CatXMLPath + "Temp");
	        ApplicationUtil.unzip(new SaferFile(filePath),tempDir);
	        // Only direct children of Temp are inspected; XML files in subfolders are not read
	        // here.
	        File[] files = tempDir.listFiles();
	        for (int i = 0; i < files.length; i++) {
			File file1 = files[i];
			String name = file1.getName();
			// The text after the last dot is taken, for example "cat.xml" gives "xml"; a name with
			// no dot yields the whole name, because lastIndexOf returns -1.
			String extension = name.substring(name.lastIndexOf(".") + 1, name.length());
			String path = file1.getAbsolutePath();
			Collection<CFXScript> taskDetModel= null;
		    if(!file1.isDirectory() && extension.equalsIgnoreCase("xml")) {
				taskDetModel = CatXmlFileHandler.readXml(path);
				if (taskDetModel != null)
				{
			       CatImportProcessor catIP= new CatImportProcessor();
			       // The importer gets the archive's extracted CATFX folder as the source of
			       // script files. Each XML file overwrites requestStatus, so the last one
			       // processed decides the reply.
			       requestStatus = catIP.processImport(taskDetModel, userId, uploadFlag,tempDir.getAbsolutePath()+ApplicationUtil.AMM_FILE_SEPERATOR+"CATFX");
				}
			} 
			}
		}
		// The upload folder, including its Temp extraction, is removed once processing is done.
		if (file.exists()) {
			ApplicationUtil.deleteFolder(CatXMLPath);
		}
		if(requestStatus.isRequestSuccess()) {
			request.setAttribute("message", requestStatus.getStatusMessage());
			// The successFlag value is spelt "Sucess" exactly, and views compare against that
			// string.
			request.setAttribute("successFlag", "Sucess");
			request.setAttribute("responseText", "success`"
				+ requestStatus.getStatusMessage() + "`" +requestStatus.getId());
		} else {
			request.setAttribute("message", requestStatus.getStatusMessage());
			request.setAttribute("successFlag", "importFailed");
		}
		// Both branches forward to "success"; the outcome travels in successFlag and message, and
		// "Script" tells the view which grid to refresh.
		request.setAttribute("gridObj","Script");
		return mapping.findForward("success");
	}
	
	/**
	 * Each String[] from the DAO holds the name at index 0 and the id at index 1. The list is
	 * sorted by a comparator built with this action before being turned into a JSON array of
	 * {scriptName, scriptId}.
	 */
	public ActionForward getGlobalScriptNames(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws IOException {
		JSONObject obj;
		JSONArray arrayObj = new JSONArray();
		CFXScriptDao scriptDao = new CFXScriptDao();
		List<String[]> scriptNames = scriptDao.getGlobalScriptNames();
		Collections.sort(scriptNames, new GlobalScriptNameComparator(this));
		for(String[] scriptName: scriptNames) {
			 obj = new JSONObject();
		     obj.put("scriptName", scriptName[0]);
		     obj.put("scriptId", scriptName[1]);
		     arrayObj.put(obj);
		}
		// The whole JSON text passes through ESAPI's JavaScript encoder, so the body is the
		// escaped form rather than raw JSON.
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(arrayObj.toString()));
		return mapping.findForward("");
	}
	
	public ActionForward loadCFXCatScripts(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		String catId = request.getParameter("catId");
		CFXScriptDao scriptDao = new CFXScriptDao();
		// catId is passed to the DAO as the raw string, and the rows go to the workflow grid view
		// unchanged.
		List<String[]> workflowScripts = scriptDao.getCatWorkflowScripts(catId);
		request.setAttribute("workflowScripts",workflowScripts);
		return mapping.findForward("loadcatwfscriptsgrid");		
	}
	
	public ActionForward getScriptNames(ActionMapping mapping, ActionForm form, HttpServletRequest request,	HttpServletResponse response) throws IOException {
		String catId = request.getParameter("catId");
		JSONObject obj;
		JSONArray arrayObj = new JSONArray();
		CFXScriptDao scriptDao = new CFXScriptDao();
		// Same shape as getGlobalScriptNames, but limited to one category; a missing or
		// non-numeric catId throws NumberFormatException.
		List<String[]> scriptNames = scriptDao.getScriptsByCatId(Integer.parseInt(catId));
		Collections.sort(scriptNames, new ScriptNameComparator(this));
		for(String[] scriptName: scriptNames) {
			 obj = new JSONObject();
		     obj.put("scriptName", scriptName[0]);
		     obj.put("scriptId", scriptName[1]);
		     arrayObj.put(obj);
		}
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(arrayObj.toString()));
		return mapping.findForward("");
	}
	
	public ActionForward getCatConditionalScript(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
		String scriptId = request.getParameter("scriptId");
	    // The script body is stored at SCRIPTS/<id>/<id>.js, so the id appears twice in the path.
	    String scriptFilePath = documentsBasePath+ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"+ApplicationUtil.AMM_FILE_SEPERATOR+"SCRIPTS"+ApplicationUtil.AMM_FILE_SEPERATOR+scriptId+ApplicationUtil.AMM_FILE_SEPERATOR+ scriptId + ".js";
		try {
			// Rejects ids that resolve outside SCRIPTS. For example, scriptId ".." yields
			// SCRIPTS/../...js, whose canonical path lies in CATFX, so an IOException skips the
			// read.
			checkInsideFolder(documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS", scriptFilePath);
			response.getWriter().write(ApplicationUtil.readFileContent(scriptFilePath));
		} catch (IOException e) {
			// On failure, only a request attribute is set and the forward is null, so the response
			// body stays empty.
			request.setAttribute("responseText", "Failed To Get Script Content ");
			DatabaseUtil.logger.log(Priority.ERROR,"Exception Occured in getCatConditionalScript Action", e);
		}	
		return mapping.findForward(null);
	}
	
	public ActionForward saveCatConditionalScriptName(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String scriptName = request.getParameter("scriptName");
		String catId = request.getParameter("catId");
		CFXScriptDao scriptDao = new CFXScriptDao();
		// Only the name record is created here; the new id (an int) becomes responseText for the
		// client's later content save.
		int scriptId=scriptDao.saveCatConditionalScriptName(scriptName, Integer.parseInt(catId),userId);
		request.setAttribute("responseText", scriptId);
		return mapping.findForward("response");
	}
	
	public ActionForward saveCatConditionalScript(ActionMapping mapping, ActionForm form, HttpServletRequest request,	HttpServletResponse response) {
		String scriptContent = request.getParameter("scriptContent");
		String scriptId = request.getParameter("scriptId");
		SaferFile scriptDirs;
		String documentsBasePath = ApplicationUtil.getDocumentsBasePath(); 
		// The folder path is built from the raw scriptId parameter, so it is checked against
		// SCRIPTS before any directory is created.
		String scriptFolderPath = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"+ApplicationUtil.AMM_FILE_SEPERATOR+"SCRIPTS"+ApplicationUtil.AMM_FILE_SEPERATOR+scriptId;
		try {
			String scriptsBasePath = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS";
			checkInsideFolder(scriptsBasePath, scriptFolderPath);
			scriptDirs = new SaferFile(scriptFolderPath);
			if (!scriptDirs.exists()) {
	   		   scriptDirs.mkdirs();
			}
			String scriptFilePath  = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"+ApplicationUtil.AMM_FILE_SEPERATOR+"SCRIPTS"+ApplicationUtil.AMM_FILE_SEPERATOR+scriptId+ApplicationUtil.AMM_FILE_SEPERATOR+scriptId+".js";
			// The file path is checked again as well, because it adds a second copy of scriptId to
			// the folder path.
			checkInsideFolder(scriptsBasePath, scriptFilePath);
			ApplicationUtil.writeContentToFile(scriptFilePath, scriptContent);
			request.setAttribute("responseText", "Script Saved Successfully");
		} catch (Exception e) {
			request.setAttribute("responseText", "Failed To Save ");
			DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured in saveCatConditionalScript Action", e);
		}
		return mapping.findForward("response");
	}
	
	/**
	 * Creates the name record and writes the script file in one request. Files are written only
	 * when the DAO returns a positive id; otherwise responseText stays unset. The id comes from
	 * the DAO as an int, not from the request, when paths are built.
	 */
	public ActionForward saveCatWorkFlowScript(ActionMapping mapping, ActionForm form, HttpServletRequest request,	HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String scriptName = request.getParameter("scriptName");
		String catId = request.getParameter("catId");
		String scriptContent = request.getParameter("scriptContent");
		int scriptId=0;
		File file;
		CFXScriptDao scriptDao = new CFXScriptDao();
		scriptId=scriptDao.saveCatConditionalScriptName(scriptName, Integer.parseInt(catId),userId);
		try {
			String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
			if(scriptId>0){
				String scripDir = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"+ApplicationUtil.AMM_FILE_SEPERATOR+"SCRIPTS"+ApplicationUtil.AMM_FILE_SEPERATOR+scriptId;
				file = new File(scripDir);
				if (!file.exists()) {
		   		   file.mkdirs();
				}
				String workFLowJs  = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"+ApplicationUtil.AMM_FILE_SEPERATOR+"SCRIPTS"+ApplicationUtil.AMM_FILE_SEPERATOR+scriptId+ApplicationUtil.AMM_FILE_SEPERATOR+scriptId+".js";
				ApplicationUtil.writeContentToFile(workFLowJs, scriptContent);
				// The reply appends the new id after a backtick so the client can use the created
				// script.
				request.setAttribute("responseText", "Script Created Successfully`"+scriptId);
			}
		} catch (Exception e) {
			request.setAttribute("responseText", "Failed To Save`"+scriptId);
			DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured in saveCatWorkFlowScript Action", e);
		}
		return mapping.findForward("response");
	}
	
	public ActionForward updateScriptName(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		try {
			// Reading userDetails inside the try means a missing attribute also ends in the
			// "Failed To update" reply.
			String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
			String scriptName = request.getParameter("scriptName");
			String oScriptName=request.getParameter("scriptOName");
			String catId = request.getParameter("catId");
			String catScriptId=request.getParameter("catScriptId");
			CFXScriptDao scriptDao = new CFXScriptDao();
		    // The DAO's reply string is passed through unchanged as responseText.
		    String response1=scriptDao.updateScriptName(scriptName, catId,catScriptId,userId);	
			request.setAttribute("responseText",response1);
		} catch (Exception e) {
			request.setAttribute("responseText", "Failed To update ");
			DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured in updateScriptName Action", e);
		}
		return mapping.findForward("response");
	}
	
	public ActionForward getComponentExistenceInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
		PrintWriter out;
		CFXScriptDao cfxScriptDao = new CFXScriptDao();
		String componentId = request.getParameter("componentId");
		String type = request.getParameter("type");
		// componentId must be numeric; the JSON the DAO returns is escaped for JavaScript before
		// being printed.
		JSONObject obj = cfxScriptDao.getComponentExistenceInfo(Integer.parseInt(componentId), type);
		out = response.getWriter();
		out.print(ESAPI.encoder().encodeForJavaScript(obj.toString()));
		return mapping.findForward("");
	}
	
	public ActionForward deleteCatWorkFlowScript(ActionMapping mapping, ActionForm form, HttpServletRequest request,	HttpServletResponse response) {
		String scriptId = request.getParameter("scriptId");
		String catId = request.getParameter("catId");
		CFXScriptDao cfxScriptDao= new CFXScriptDao();
		// The script is removed from the category, with the "S" flag, only after the delete
		// succeeds; a failed delete leaves the link in place and replies false.
		boolean deleteFlag=cfxScriptDao.deleteWorkFlowScript(Integer.parseInt(scriptId));
		if(deleteFlag)
			cfxScriptDao.removeScriptFromCat(Integer.parseInt(catId), Integer.parseInt(scriptId),"S");
		request.setAttribute("responseText",deleteFlag);
		return mapping.findForward("response");		
	}

	/**
	 * Throws unless path resolves inside baseFolder. Both paths are made canonical, so ".."
	 * segments and links are resolved first. The base gets a trailing separator so that, for
	 * example, SCRIPTS2/x does not pass as inside SCRIPTS, and the base folder itself is not
	 * counted as inside.
	 */
	private static void checkInsideFolder(String baseFolder, String path) throws IOException {
		String base = new File(baseFolder).getCanonicalPath() + File.separator;
		if (!new File(path).getCanonicalPath().startsWith(base)) {
			throw new IOException("Script path is outside of the scripts folder: " + path);
		}
	}
}
