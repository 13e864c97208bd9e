/*
 * Struts dispatch handlers for workflow screens and data. Each public method reads request
 * parameters, and for writes the session user, then calls lookup, DAO or helper classes. It then
 * either sets request attributes (mostly "responseText") and forwards to a named view, or writes
 * JSON straight to the response writer. Export and import form a pair: export builds a per-request
 * temp folder with a CATFX tree plus an XML descriptor and streams it as a zip. Import saves an
 * upload into its own per-request folder, unzips it and feeds every top-level XML to
 * CatImportProcessor. Write handlers need an existing session holding "userDetails".
 */
package com.ads.cfx.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CFXComponentForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.CatXmlFileHandler;
import unnamed.DialogNameComparator;
import unnamed.CatTemplateLoader;
import unnamed.CatImportProcessor;
import unnamed.BdeLookup;
import unnamed.CatDeleteHelper;
import unnamed.ScriptExecutor;
import unnamed.CatFilePathResolver;
import unnamed.CatFormDao;
import unnamed.AttachmentSaver;
import unnamed.EnvironmentReferenceHelper;

/**
 * This class is to Handle the CFX Workflows Actions
 */
public class CFXWorkFlowAction extends DispatchAction {

	/**
	 * To Load the New CFX WorkFlow Form
	 */
	public ActionForward loadNewWorkFlowForm(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {

		// Both form loaders forward to the same "cfxworkflowform" view and differ only by the
		// "view" attribute ("Add" or "Edit") and, for Edit, the loaded workflow.
		CatFormDao catDao = new CatFormDao();
		request.setAttribute("tabDisplayItems",
				catDao.getTabDisplayItems());
		request.setAttribute("view", "Add");
		return mapping.findForward("cfxworkflowform");
	}

	/**
	 * To Load the Edit CFX WorkFlow Form
	 */
	public ActionForward loadEditWorkFlowForm(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {

		BdeLookup bdeLookup = new BdeLookup();
		CatFormDao catDao = new CatFormDao();

		// A missing or non-numeric workflowId makes Integer.parseInt throw NumberFormatException
		// before any lookup runs.
		int wokflowId = Integer.parseInt(request
				.getParameter("workflowId"));
		CFXWorkflow workflow = bdeLookup.getWorkflow(wokflowId);

		request.setAttribute("tabDisplayItems",
				catDao.getTabDisplayItems());
		request.setAttribute("workflow", workflow);
		request.setAttribute("view", "Edit");
		return mapping.findForward("cfxworkflowform");
	}

	/**
	 * To Add the New CFX WorkFlow
	 */
	public ActionForward addNewWorkflow(ActionMapping mapping,
			ActionForm actionForm,
			HttpServletRequest request,
			HttpServletResponse response) {

		// Precondition: getSession(false) never creates a session, so the caller must already have
		// one with a "userDetails" attribute or the next line fails.
		HttpSession session = request.getSession(false);
		UserDetails details = (UserDetails) session
				.getAttribute("userDetails");
		String userName = details.getUserId();

		CFXComponentForm form = (CFXComponentForm) actionForm;

		CatFormDao catDao = new CatFormDao();
		BdeLookup lookup = new BdeLookup();
		String newTabName = form.getCatTabName();
		newTabName = newTabName.trim();
		form.setUserName(userName);

		// The tab's entity path is this fixed prefix plus a normalised tab name; the export
		// handler strips the same prefix from TabId to get the download name.
		String catPrefixEntPath = "com.ads.mm.stb.";
		// Each whitespace character becomes one underscore, so " Sales Report " trims to "Sales
		// Report", lowercases to "sales report" and yields "sales_report", giving
		// "com.ads.mm.stb.sales_report".
		String wfPrefixEntPath = newTabName.trim().toLowerCase()
				.replaceAll("\\s", "_");

		wfPrefixEntPath = catPrefixEntPath + wfPrefixEntPath;

		// The tab is registered first, then its id is derived from the same path and stored on the
		// form, so saveWorkflow receives a form that already carries the tab id.
		catDao.registerTab(wfPrefixEntPath, newTabName);

		form.setCatTabId(BdeLookup.createTabId(wfPrefixEntPath));

		RequestStatus status = lookup.saveWorkflow(form);

		if (status.isRequestSuccess()) {
			// Success reply is backtick-delimited: "success`<message>`<entity path>`<new id>",
			// which the caller splits by position.
			StringBuilder builder = new StringBuilder("success`");
			builder.append(status.getStatusMessage());
			builder.append("`");
			builder.append(wfPrefixEntPath);
			builder.append("`");
			builder.append(status.getId());
			request.setAttribute("responseText",
					builder.toString());

		} else {
			// Failure reply has only two fields, unlike the four-field success reply.
			request.setAttribute("responseText",
					"dbfailure`Workflow operation failed");
		}
		return mapping.findForward("response");
	}

	/**
	 * To delete the CFX WorkFlow
	 */
	public ActionForward deleteCFXWorkFlow(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {

		HttpSession session = request.getSession(false);

		boolean deleteFlag = false;

		// The delete helpers take a list of ids; this handler always passes exactly one, parsed
		// from workflowId.
		ArrayList workflowList = new ArrayList();
		int workflowId = Integer.parseInt(request
				.getParameter("workflowId"));
		workflowList.add(Integer.valueOf(workflowId));

		BdeLookup bdeLookup = new BdeLookup();

		if (workflowList.size() > 0) {

			/** Script Execution While Workflow Deleting */
			CatDeleteHelper notUsed = new CatDeleteHelper();
			// A workflow may own a cleanup script; its relative path uses "/" and is rebased under
			// the workflow's files folder with the platform separator.
			String preClause = CatDeleteHelper.getScriptRelativePath(
					workflowId);
			if (preClause != null && !"".equalsIgnoreCase(preClause)) {
				preClause = CFXWorkflow.FilesPath(workflowId)
						+ preClause.replace("/",
								ApplicationUtil.AMM_FILE_SEPERATOR);
				// The script only runs when the resolved path contains a dot past its first
				// character and the file exists on disk.
				if (preClause.indexOf(".") > 0) {
					SaferFile deInitFile = new SaferFile(preClause);
					if (deInitFile.exists()) {
						// preClause is reused in turn for the relative path, the full path and
						// finally the script text.
						preClause = ApplicationUtil
								.readFileContent(preClause);
						if (preClause != null && !"".equalsIgnoreCase(preClause)) {
							HashMap<String, Object> extraVariables = null;
							// Runs the script as JavaScript with an empty variable map and the
							// current session; its output is only printed to stdout and does not
							// decide whether the workflow is deleted.
							Object output = ScriptExecutor.execute(
									"Javascript", preClause,
									new HashMap<String, Object>(), session,
									extraVariables);
							if (output != null) {
								if (output instanceof RequestStatus) {
									RequestStatus outputStatus = (RequestStatus) output;
									System.out
											.println("Script Execute Output:-"
													+ outputStatus
															.getStatusMessage());
								} else {
									System.out
											.println("Script Execute Output:-"
													+ output.toString());
								}
							}
						}
					}
				}
			}
			/** End of Script Execution While Workflow Deleting */

			deleteFlag = bdeLookup.deleteWorkflows(workflowList);
		}

		if (deleteFlag) {
			// The trailing "`null`null" keeps the same four-field shape as the add handler's
			// success reply.
			request
					.setAttribute("responseText",
							"success`Workflow Deleted successfully`null`null");
		} else {
			request
					.setAttribute("responseText",
							"dbfailure`Workflow Deletion failed`null`null");
		}
		return mapping.findForward("response");
	}

	/**
	 * To Load the Code Automation WorkFlows Grid
	 */
	public ActionForward loadCodeAutomationWorkflowsGrid(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {

		BdeLookup lookup = new BdeLookup();

		// The code-generation template list is always fetched for the fixed id "CAT", whatever the
		// request holds.
		String catId = "CAT";

		Map<String, String> codeGenTemphMap = lookup.getCodeGenTemplates(catId);
		request
				.setAttribute("codeGenTemphMap", codeGenTemphMap);

		return mapping.findForward("loadcodegenworkflows");
	}

	/**
	 * To Load the CAT Work FLow Tree
	 */
	public ActionForward loadCatWorkFlowTree(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {

		BdeLookup bdeLookup = new BdeLookup();
		String wfId = request.getParameter("wfid");
		// Both maps come from static BdeLookup methods and reach the tree view as "map" and
		// "scriptMap".
		Map workflowMap = BdeLookup.getWorkflowMap();
		Map scripthMap = BdeLookup.getScriptMap();
		request.setAttribute("map",workflowMap);
		request.setAttribute("scriptMap",scripthMap);

		return mapping.findForward("catworkflowtree");
	}

	/**
	 * To get the CAT Work FLows
	 */
	public ActionForward getCatWorkflows(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ObjectMapper mapper = null;
		String catId = request.getParameter("catId");

		BdeLookup lookup = new BdeLookup();
		Map workflowMap = lookup.getWorkflowsByCat(Integer.parseInt(catId));

		mapper = new ObjectMapper();
		// The map is serialized with Jackson and written straight to the response body as JSON.
		response.getWriter().write(
				mapper.writeValueAsString(workflowMap));

		return mapping.findForward("");
	}

	/**
	 * To get the Component Existance Information
	 */
	public ActionForward getComponentExistenceInfo(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		BdeLookup bdeLookup = new BdeLookup();
		String componentId = request
				.getParameter("componentId");
		String mode = request.getParameter("type");
		JSONObject existanceInfo;
		existanceInfo = bdeLookup.getComponentExistence(
				Integer.parseInt(componentId), mode);
		PrintWriter writer = response.getWriter();
		// The JSON text is escaped for JavaScript before writing, so the client receives an
		// encoded string rather than raw JSON.
		writer.print(ESAPI.encoder().encodeForJavaScript(
				existanceInfo.toString()));

		return mapping.findForward("");
	}

	/**
	 * Exports the workflows of the tab named by TabId, or only those listed in workFlowId, as a
	 * zip named after the tab. For example "com.ads.mm.stb.sales_report" becomes "Sales_report",
	 * served as "Sales_report.acp".
	 */
	@SuppressWarnings("unlikely-arg-type")
	public ActionForward exportCFXV3_Workflow(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {

		String tabId = request.getParameter("TabId");
		String workflowIds = request.getParameter("workFlowId");
		String workflowName = tabId.replace("com.ads.mm.stb.", "");
		workflowName = StringUtils.capitalize(workflowName);
		CatTemplateLoader loader = new CatTemplateLoader();
		Timestamp ts = new Timestamp((new Date()).getTime());

		/**
		 * To Load the Work Flows for Particular Tab Id
		 */
		List<CFXWorkflow> workflowList = null;
		if (workflowIds == null) {
			workflowList = loader.loadTemplates(tabId);
		} else {
			workflowList = loader.loadTemplates(tabId, workflowIds);
		}

		// Folder is <documents base>/exportTemp/<millis>_<random UUID>, so each request builds its
		// package in its own folder.
		String exportPath = ApplicationUtil.getDocumentsBasePath()
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + ts.getTime() + "_" + UUID.randomUUID();
		File exportFile = new File(exportPath);

		if (!exportFile.exists())
			exportFile.mkdirs();

		/**
		 * Moving the All Files of WorkFlow to Temp Folder
		 */
		workflowList.stream()
		.forEach(workflow -> {ApplicationUtil.createFolderHierarchy(CFXWorkflow.FilesPath(workflow.getId()), exportPath
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + workflow.getId()
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Files");});

		/**
		 * Moving the All Files of Components inside Work Flow to Temp Folder
		 */
		workflowList.stream()
		.forEach(workflow -> {	
			
			for (CFXComponent component : workflow
							.getComponents()) {
				String fromPath = null;
				String toPath = null;
				// The component type picks the source and target: CAT components go to
				// CATFX/CATS/<id>/Files, SCRIPT components to CATFX/SCRIPTS/<id>/Files. This is
				// the CATFX tree the import handler hands to CatImportProcessor after unzipping.
				CFXComponent.Type componentType = component.getComponentType();
				switch (componentType) {
				case CAT:
					fromPath = CatFilePathResolver.getCatFilesPath(component.getId());
					toPath = exportPath
							+ ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR
							+ "CATS" + ApplicationUtil.AMM_FILE_SEPERATOR + component.getId()
							+ ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
					break;
				case SCRIPT:
					fromPath = CFXScript.FilesPath(component.getId());
					toPath = exportPath
							+ ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR
							+ "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + component.getId()
							+ ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
					break;
				default:
					break;
				}
				ApplicationUtil.createFolderHierarchy(fromPath, toPath);
			}});

		// The descriptor XML sits at the top of the temp folder, where import looks for it.
		// getName drops any directory part of the name so the file stays inside exportPath.
		CatXmlFileHandler.writeXml(workflowList, exportPath + ApplicationUtil.AMM_FILE_SEPERATOR
				+ new File(workflowName.replaceAll("\\s+", "_")).getName() + ".xml");

		AttachmentSaver attachmentSaver = new AttachmentSaver();
		try {

			// Headers are set before the output stream is opened, because they cannot change once
			// body bytes are committed.
			response.setContentType("application/zip");
			response.setHeader("Content-disposition",
					"attachment;filename="
							+ ESAPI.encoder().encodeForHTML(workflowName.replaceAll("\\s+", "_")) + ".acp");
			// Everything under the temp folder is zipped into the response, and the folder is
			// deleted only after the stream is flushed and closed.
			ZipOutputStream zos = new ZipOutputStream(response.getOutputStream());
			attachmentSaver.saveAttachments(
					exportPath + ApplicationUtil.AMM_FILE_SEPERATOR,
					zos);
			zos.flush();
			zos.close();
			String zipActualFolder = exportPath + ApplicationUtil.AMM_FILE_SEPERATOR;
			ApplicationUtil.deleteFolder(zipActualFolder);

		} catch (Exception exception) {
			DatabaseUtil.logger.log(Priority.ERROR,
					"Exception Occured in exportCFXV3_Workflow Action", exception);
		}
		return mapping.findForward(null);
	}

	public ActionForward importCFXV3_Workflow(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		CFXComponentForm cFxForm = (CFXComponentForm) form;

		HttpSession session = request.getSession(false);
		UserDetails details = (UserDetails) session
				.getAttribute("userDetails");
		String userName = details.getUserId();
		String docFolderRoot = null;
		String filePath = null;
		// Each import works in its own randomly named folder under APP_PATH, which is removed
		// again before the response is built.
		String folderName = "WORKFLOW_GEN_XML_" + UUID.randomUUID();
		String uploadFlag = cFxForm.getUploadFlag();
		RequestStatus reqStatus = new RequestStatus(false);

		String basePath = ApplicationUtil.APP_PATH;

		docFolderRoot = basePath + ApplicationUtil.AMM_FILE_SEPERATOR + folderName
				+ ApplicationUtil.AMM_FILE_SEPERATOR;
		File folderRoot = new File(docFolderRoot);
		if (folderRoot.exists()) {
			ApplicationUtil
					.deleteFolder(basePath + ApplicationUtil.AMM_FILE_SEPERATOR + folderName);
		}

		if (!folderRoot.exists()) {
			// mkdir creates one level only, so APP_PATH itself must already exist.
			folderRoot.mkdir();
		}

		FormFile reqFile = cFxForm.getAttachFile();
		// getName strips any client-supplied directory part of the upload name.
		String fileNameNew = new File(reqFile.getFileName()).getName();

		filePath = docFolderRoot + fileNameNew;
		String uploadTargetPath = new File(filePath).getCanonicalPath();
		// The canonical target must lie inside the import folder. For a name such as "..",
		// filePath resolves to the folder's parent, fails the prefix check and is rejected with
		// IllegalArgumentException.
		if (!uploadTargetPath.startsWith(folderRoot.getCanonicalPath() + File.separator)) {
			throw new IllegalArgumentException("Invalid file name: " + fileNameNew);
		}

		FileOutputStream out = new FileOutputStream(new SaferFile(filePath));
		out.write(reqFile.getFileData());
		out.flush();
		out.close();

		// Un Zipping if File is in .zip or .acp Format
		if ("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(filePath))
				|| "acp".equalsIgnoreCase(ApplicationUtil.getFileExtension(filePath))) {

			File temDir = new File(basePath + ApplicationUtil.AMM_FILE_SEPERATOR + folderName
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Temp");
			ApplicationUtil.unzip(new SaferFile(filePath), temDir);

			// Only top-level entries of the unzipped Temp folder are examined, and subfolders are
			// skipped, which matches where export writes its XML.
			File[] gFiles = temDir.listFiles();
			for (int i = 0; i < gFiles.length; i++) {

				File xmlFile = gFiles[i];
				String fileName = xmlFile.getName();
				// Extension is the text after the last dot: "wf.xml" gives "xml", and a name
				// without a dot gives the whole name.
				String fileExit = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
				String xmlFileName = xmlFile.getAbsolutePath();

				if (!xmlFile.isDirectory() && fileExit.equalsIgnoreCase("xml")) {
					Collection<CFXWorkflow> workflows = CatXmlFileHandler.parseXml(xmlFileName);
					if (workflows != null) {
						CatImportProcessor importProcessor = new CatImportProcessor();
						// reqStatus is overwritten for each XML file, so the final reply reflects
						// the last one processed. The CATFX folder is passed as the root for the
						// component files.
						reqStatus = importProcessor.process(workflows, userName, uploadFlag,
								temDir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX");

						if (reqStatus.isRequestSuccess()) {
							CatDeleteHelper catDeleteHelper = new CatDeleteHelper();
							// Existing copies are removed only after the import reported success.
							catDeleteHelper.removeExisting(workflows, session);
						}
					}

				}

			}

		}

		if (folderRoot.exists()) {
			ApplicationUtil
					.deleteFolder(basePath + ApplicationUtil.AMM_FILE_SEPERATOR + folderName);
		}

		// On success the reply carries the id from the status; both branches set "gridObj" so the
		// view knows which grid to refresh.
		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("message", "Successfully Imported");
			request.setAttribute("successFlag", "Sucess");
			request.setAttribute("responseText",
					"success`Successfully Imported`" + reqStatus.getId());
		} else {
			request.setAttribute("message", "Failed To Import");
			request.setAttribute("successFlag", "importFailed");
		}
		request.setAttribute("gridObj", "workflow");
		return mapping.findForward("success");

	}

	/**
	 * To Load the Dialog WorkFlow List
	 */
	public ActionForward loadDialogWorkFlow(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {

		String catId = request.getParameter("catId");

		BdeLookup bdeLookup = new BdeLookup();

		List catWorkflows = BdeLookup.getDialogWorkflows(catId);
		CatFormDao catDao = new CatFormDao();
		// The default workflow id lets the grid view mark the default workflow of this CAT.
		int defaultWorkFlowId = ApplicationUtil.parseInt(catDao.getDefaultWorkflow(catId));
		request.setAttribute("catWorkflows", catWorkflows);
		request.setAttribute("defaultWorkFlowForCat",
				defaultWorkFlowId);
		return mapping.findForward("loadcatsworkflowgrid");
	}

	/**
	 * To Add/Create a Dialog WorkFlow
	 */
	public ActionForward addNewDailogWorkflow(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		UserDetails details = (UserDetails) session
				.getAttribute("userDetails");
		String userName = details.getUserId();
		String catId = request.getParameter("catId");
		String workflowName = request
				.getParameter("workFlowName");

		BdeLookup bdeLookup = new BdeLookup();
		int parsedCatId = Integer.parseInt(catId);
		// A positive id means the workflow was created; only then is it linked to the CAT as type
		// WORKFLOW, and the same test picks the reply text.
		int workflowId = bdeLookup.createWorkflow(workflowName, userName);
		if (workflowId > 0) {
			BdeLookup.addWorkflowToCat(parsedCatId, workflowId,
					CFXComponent.Type.WORKFLOW.toString());
		}

		if (workflowId > 0)
			request.setAttribute("responseText",
					"Workflow Created Succesfully");
		else
			request.setAttribute("responseText",
					"Workflow creation failed");

		return mapping.findForward("response");
	}

	/**
	 * To Edit Dialog WorkFlow
	 */
	public ActionForward editDailogWorkflow(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		UserDetails details = (UserDetails) session
				.getAttribute("userDetails");
		String userName = details.getUserId();
		String workflowName = request
				.getParameter("workflowName");
		String workflowId = request.getParameter("workflowId");

		BdeLookup bdeLookup = new BdeLookup();
		// updateWorkflow's returned string is passed through unchanged as the reply.
		String returnStatus = bdeLookup.updateWorkflow(workflowName, userName,
				workflowId);
		request.setAttribute("responseText", returnStatus);

		return mapping.findForward("response");
	}

	/**
	 * To get the Dialog Names
	 */
	public ActionForward getDialogNames(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		JSONObject dialogData = null;
		String catName = request.getParameter("catId");
		int catId = Integer.parseInt(catName);
		JSONArray objJsonArray = new JSONArray();
		BdeLookup bdeLookup = new BdeLookup();
		List dialogList = BdeLookup.getDialogList(catId);

		// Dialogs are sorted by DialogNameComparator before serialising. Each row is a String[]
		// whose indexes 0 to 3 hold name, id, profile id and profile name, so every row needs at
		// least four entries.
		Collections.sort(dialogList,new DialogNameComparator(this));

		String[] dialogArray = null;
		for (Iterator it = dialogList.iterator(); it.hasNext();) {
			dialogArray = (String[]) it.next();
			dialogData = new JSONObject();
			dialogData.put("dialogName", dialogArray[0]);
			dialogData.put("dialogId", dialogArray[1]);
			dialogData.put("dprofileId", dialogArray[2]);
			dialogData.put("dprofileName", dialogArray[3]);

			objJsonArray.put(dialogData);

		}
		response.getWriter().write(
				ESAPI.encoder().encodeForJavaScript(objJsonArray.toString()));
		return mapping.findForward("");
	}

	/**
	 * To get the Dialog Profiles
	 */
	public ActionForward getDailogProfiles(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ObjectMapper mapper = null;

		String dialogId = request.getParameter("dialogId");
		BdeLookup bdeLookup = new BdeLookup();
		int parsedDialogId = Integer.parseInt(dialogId);
		Map dialogProfileMap = BdeLookup.getDialogProfiles(parsedDialogId);
		mapper = new ObjectMapper();
		response.getWriter().write(
				mapper.writeValueAsString(dialogProfileMap));
		return mapping.findForward("");
	}

	/**
	 * To get the Cat Workflow
	 */
	public ActionForward getCatWorkflow(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {

		String workflowId = request.getParameter("WorkflowId");
		BdeLookup bdeLookup = new BdeLookup();
		int parsedWorkflowId = Integer.parseInt(workflowId);
		// Returns the stored diagram text that saveAndUpdateCatWorkflow writes from the "Diagram"
		// parameter.
		String workflowDiagram = bdeLookup.getWorkflowDetails(parsedWorkflowId);
		request.setAttribute("responseText", workflowDiagram);
		return mapping.findForward("response");
	}

	/**
	 * To Save & Update the Cat Workflow
	 */
	public ActionForward saveAndUpdateCatWorkflow(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		UserDetails details = (UserDetails) session
				.getAttribute("userDetails");
		String userName = details.getUserId();
		String workflowId = request.getParameter("WorkflowId");
		String cfxdiagram = request.getParameter("Diagram");
		boolean saveSucced = false;
		BdeLookup bdeLookup = new BdeLookup();
		// saveDiagram's boolean alone picks the reply text.
		saveSucced = bdeLookup.saveDiagram(Integer.parseInt(workflowId),
				cfxdiagram, userName);

		if (saveSucced)
			request.setAttribute("responseText",
					"Workflow saved successfully");
		else
			request.setAttribute("responseText",
					"Workflow saving failed");

		return mapping.findForward("response");
	}

	/**
	 * To get the Count of Cat WorkFlow References in Job Scheduler
	 */
	public ActionForward isWorkflowExistinSchudleJobs(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {

		String catId = request.getParameter("catId");
		String workflowId = request.getParameter("workflowId");
		String type = request.getParameter("type");
		@SuppressWarnings("rawtypes")
		List referencesList = null;
		// Only type "CAT" (any case) queries scheduler references; any other type replies 0. A
		// missing type parameter fails on this call.
		if (type.equalsIgnoreCase("CAT")) {
			referencesList = EnvironmentReferenceHelper.findReferences(
					AMMObjectTypes.CAT_ID, catId, workflowId, false);
		}
		request
				.setAttribute(
						"responseText",
						referencesList == null ? Integer.valueOf(0) : Integer
								.valueOf(referencesList.size()));
		return mapping.findForward("response");
	}

	/**
	 * To check the Existence Of the Workflows
	 */
	public ActionForward isWorkflowExistsGWorkflow(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {

		String catId = request.getParameter("catId");
		String catName = request.getParameter("catName");
		String componentName = request
				.getParameter("checkComponentName");
		String type = request.getParameter("type");
		BdeLookup bdeLookup = new BdeLookup();

		JSONObject existanceInfo;
		JSONArray arrays;
		// Reuses the same existence lookup as getComponentExistenceInfo. When ISEXISTS is "true",
		// each id in WF_IDS is checked for the name, stopping at the first match.
		existanceInfo = bdeLookup.getComponentExistence(
				Integer.parseInt(catId), type);
		String isExists = existanceInfo.getString("ISEXISTS");
		boolean nameFound = false;
		if (isExists.equalsIgnoreCase("true")) {
			arrays = existanceInfo.getJSONArray("WF_IDS");
			for (int ii = 0; ii < arrays.length(); ii++) {
				nameFound = bdeLookup
						.isWorkflowExists(arrays.get(ii) + "", catId, catName,
								componentName, type);
				if (nameFound) {
					break;
				}
			}
		}
		// Reply is "true" or "false"; it stays false when ISEXISTS is anything but "true".
		request.setAttribute("responseText",
				Boolean.valueOf(nameFound));
		return mapping.findForward("response");
	}

	/**
	 * To Delete the CAT WorkFlow
	 */
	public ActionForward deleteCATWorkFlow(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {

		boolean deleteFlag = false;

		ArrayList workflowList = new ArrayList();
		// Unlike deleteCFXWorkFlow, this delete runs no cleanup script and replies with a plain
		// boolean rather than a backtick-delimited message.
		workflowList.add(Integer.valueOf(Integer
				.parseInt(request.getParameter("workflowId"))));

		BdeLookup bdeLookup = new BdeLookup();

		if (workflowList.size() > 0)
			deleteFlag = bdeLookup.deleteWorkflows(workflowList);

		request.setAttribute("responseText",
				Boolean.valueOf(deleteFlag));

		return mapping.findForward("response");
	}
}
