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
	public ActionForward loadNewWorkFlowForm(ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) {

		CatFormDao catDao = new CatFormDao();
		paramHttpServletRequest.setAttribute("tabDisplayItems",
				catDao.getTabDisplayItems());
		paramHttpServletRequest.setAttribute("view", "Add");
		return paramActionMapping.findForward("cfxworkflowform");
	}

	/**
	 * To Load the Edit CFX WorkFlow Form
	 */
	public ActionForward loadEditWorkFlowForm(ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) {

		BdeLookup bdeLookup = new BdeLookup();
		CatFormDao catDao = new CatFormDao();

		int wokflowId = Integer.parseInt(paramHttpServletRequest
				.getParameter("workflowId"));
		CFXWorkflow workflow = bdeLookup.getWorkflow(wokflowId);

		paramHttpServletRequest.setAttribute("tabDisplayItems",
				catDao.getTabDisplayItems());
		paramHttpServletRequest.setAttribute("workflow", workflow);
		paramHttpServletRequest.setAttribute("view", "Edit");
		return paramActionMapping.findForward("cfxworkflowform");
	}

	/**
	 * To Add the New CFX WorkFlow
	 */
	public ActionForward addNewWorkflow(ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) {

		HttpSession session = paramHttpServletRequest.getSession(false);
		UserDetails details = (UserDetails) session
				.getAttribute("userDetails");
		String userName = details.getUserId();

		CFXComponentForm form = (CFXComponentForm) paramActionForm;

		CatFormDao catDao = new CatFormDao();
		BdeLookup lookup = new BdeLookup();
		String newTabName = form.getCatTabName();
		newTabName = newTabName.trim();
		form.setUserName(userName);

		String catPrefixEntPath = "com.ads.mm.stb.";
		String wfPrefixEntPath = newTabName.trim().toLowerCase()
				.replaceAll("\\s", "_");

		wfPrefixEntPath = catPrefixEntPath + wfPrefixEntPath;

		catDao.registerTab(wfPrefixEntPath, newTabName);

		form.setCatTabId(BdeLookup.createTabId(wfPrefixEntPath));

		RequestStatus status = lookup.saveWorkflow(form);

		if (status.isRequestSuccess()) {
			StringBuilder builder = new StringBuilder("success`");
			builder.append(status.getStatusMessage());
			builder.append("`");
			builder.append(wfPrefixEntPath);
			builder.append("`");
			builder.append(status.getId());
			paramHttpServletRequest.setAttribute("responseText",
					builder.toString());

		} else {
			paramHttpServletRequest.setAttribute("responseText",
					"dbfailure`Workflow operation failed");
		}
		return paramActionMapping.findForward("response");
	}

	/**
	 * To delete the CFX WorkFlow
	 */
	public ActionForward deleteCFXWorkFlow(ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) {

		HttpSession session = paramHttpServletRequest.getSession(false);

		boolean deleteFlag = false;

		ArrayList workflowList = new ArrayList();
		int workflowId = Integer.parseInt(paramHttpServletRequest
				.getParameter("workflowId"));
		workflowList.add(Integer.valueOf(workflowId));

		BdeLookup bdeLookup = new BdeLookup();

		if (workflowList.size() > 0) {

			/** Script Execution While Workflow Deleting */
			CatDeleteHelper notUsed = new CatDeleteHelper();
			Integer id = workflowId;
			HttpSession httpSession = session;
			@SuppressWarnings("unused")
			CatDeleteHelper helper = notUsed;
			String preClause = CatDeleteHelper.getScriptRelativePath(
					id.intValue());
			if (preClause != null && !"".equalsIgnoreCase(preClause)) {
				preClause = CFXWorkflow.FilesPath(id.intValue())
						+ preClause.replace("/",
								ApplicationUtil.AMM_FILE_SEPERATOR);
				if (preClause.indexOf(".") > 0) {
					SaferFile deInitFile = new SaferFile(preClause);
					if (deInitFile.exists()) {
						preClause = ApplicationUtil
								.readFileContent(preClause);
						if (preClause != null && !"".equalsIgnoreCase(preClause)) {
							HashMap<String, Object> nullVar = null;
							Object nullVar1 = ScriptExecutor.execute(
									"Javascript", preClause,
									new HashMap<String, Object>(), httpSession,
									nullVar);
							if (nullVar1 != null) {
								if (nullVar1 instanceof RequestStatus) {
									RequestStatus nullVar2 = (RequestStatus) nullVar1;
									System.out
											.println("Script Execute Output:-"
													+ nullVar2
															.getStatusMessage());
								} else {
									System.out
											.println("Script Execute Output:-"
													+ nullVar1.toString());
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
			paramHttpServletRequest
					.setAttribute("responseText",
							"success`Workflow Deleted successfully`null`null");
		} else {
			paramHttpServletRequest
					.setAttribute("responseText",
							"dbfailure`Workflow Deletion failed`null`null");
		}
		return paramActionMapping.findForward("response");
	}

	/**
	 * To Load the Code Automation WorkFlows Grid
	 */
	public ActionForward loadCodeAutomationWorkflowsGrid(
			ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) {

		BdeLookup lookup = new BdeLookup();

		String catId = "CAT";

		Map<String, String> codeGenTemphMap = lookup.getCodeGenTemplates(catId);
		paramHttpServletRequest
				.setAttribute("codeGenTemphMap", codeGenTemphMap);

		return paramActionMapping.findForward("loadcodegenworkflows");
	}

	/**
	 * To Load the CAT Work FLow Tree
	 */
	public ActionForward loadCatWorkFlowTree(
			ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) {

		BdeLookup bdeLookup = new BdeLookup();
		String wfId = paramHttpServletRequest.getParameter("wfid");
		Map workflowMap = BdeLookup.getWorkflowMap();
		Map scripthMap = BdeLookup.getScriptMap();
		paramHttpServletRequest.setAttribute("map",workflowMap);
		paramHttpServletRequest.setAttribute("scriptMap",scripthMap);

		return paramActionMapping.findForward("catworkflowtree");
	}

	/**
	 * To get the CAT Work FLows
	 */
	public ActionForward getCatWorkflows(
			ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) throws Exception {

		ObjectMapper mapper = null;
		String catId = paramHttpServletRequest.getParameter("catId");

		BdeLookup lookup = new BdeLookup();
		Map workflowMap = lookup.getWorkflowsByCat(Integer.parseInt(catId));

		mapper = new ObjectMapper();
		paramHttpServletResponse.getWriter().write(
				mapper.writeValueAsString(workflowMap));

		return paramActionMapping.findForward("");
	}

	/**
	 * To get the Component Existance Information
	 */
	public ActionForward getComponentExistenceInfo(
			ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) throws Exception {

		BdeLookup bdeLookup = new BdeLookup();
		String componentId = paramHttpServletRequest
				.getParameter("componentId");
		String mode = paramHttpServletRequest.getParameter("type");
		JSONObject existanceInfo;
		existanceInfo = bdeLookup.getComponentExistence(
				Integer.parseInt(componentId), mode);
		PrintWriter writer = paramHttpServletResponse.getWriter();
		writer.print(ESAPI.encoder().encodeForJavaScript(
				existanceInfo.toString()));

		return paramActionMapping.findForward("");
	}

	@SuppressWarnings("unlikely-arg-type")
	public ActionForward exportCFXV3_Workflow(
			ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) {

		String tabId = paramHttpServletRequest.getParameter("TabId");
		String workflowIds = paramHttpServletRequest.getParameter("workFlowId");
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

		CatXmlFileHandler.writeXml(workflowList, exportPath + ApplicationUtil.AMM_FILE_SEPERATOR
				+ new File(workflowName.replaceAll("\\s+", "_")).getName() + ".xml");

		AttachmentSaver attachmentSaver = new AttachmentSaver();
		try {

			paramHttpServletResponse.setContentType("application/zip");
			paramHttpServletResponse.setHeader("Content-disposition",
					"attachment;filename="
							+ ESAPI.encoder().encodeForHTML(workflowName.replaceAll("\\s+", "_")) + ".acp");
			ZipOutputStream zos = new ZipOutputStream(paramHttpServletResponse.getOutputStream());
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
		return paramActionMapping.findForward(null);
	}

	public ActionForward importCFXV3_Workflow(
			ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) throws Exception {

		CFXComponentForm cFxForm = (CFXComponentForm) paramActionForm;

		HttpSession session = paramHttpServletRequest.getSession(false);
		UserDetails details = (UserDetails) session
				.getAttribute("userDetails");
		String userName = details.getUserId();
		String docFolderRoot = null;
		String filePath = null;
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
			folderRoot.mkdir();
		}

		FormFile reqFile = cFxForm.getAttachFile();
		String fileNameNew = new File(reqFile.getFileName()).getName();

		filePath = docFolderRoot + fileNameNew;
		String uploadTargetPath = new File(filePath).getCanonicalPath();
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

			File[] gFiles = temDir.listFiles();
			for (int i = 0; i < gFiles.length; i++) {

				File xmlFile = gFiles[i];
				String fileName = xmlFile.getName();
				String fileExit = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
				String xmlFileName = xmlFile.getAbsolutePath();

				if (!xmlFile.isDirectory() && fileExit.equalsIgnoreCase("xml")) {
					Collection<CFXWorkflow> workflows = CatXmlFileHandler.parseXml(xmlFileName);
					if (workflows != null) {
						CatImportProcessor importProcessor = new CatImportProcessor();
						reqStatus = importProcessor.process(workflows, userName, uploadFlag,
								temDir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX");

						if (reqStatus.isRequestSuccess()) {
							CatDeleteHelper catDeleteHelper = new CatDeleteHelper();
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

		if (reqStatus.isRequestSuccess()) {
			paramHttpServletRequest.setAttribute("message", "Successfully Imported");
			paramHttpServletRequest.setAttribute("successFlag", "Sucess");
			paramHttpServletRequest.setAttribute("responseText",
					"success`Successfully Imported`" + reqStatus.getId());
		} else {
			paramHttpServletRequest.setAttribute("message", "Failed To Import");
			paramHttpServletRequest.setAttribute("successFlag", "importFailed");
		}
		paramHttpServletRequest.setAttribute("gridObj", "workflow");
		return paramActionMapping.findForward("success");

	}

	/**
	 * To Load the Dialog WorkFlow List
	 */
	public ActionForward loadDialogWorkFlow(
			ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) {

		String catId = paramHttpServletRequest.getParameter("catId");

		BdeLookup bdeLookup = new BdeLookup();

		List catWorkflows = BdeLookup.getDialogWorkflows(catId);
		CatFormDao catDao = new CatFormDao();
		int defaultWorkFlowId = ApplicationUtil.parseInt(catDao.getDefaultWorkflow(catId));
		paramHttpServletRequest.setAttribute("catWorkflows", catWorkflows);
		paramHttpServletRequest.setAttribute("defaultWorkFlowForCat",
				defaultWorkFlowId);
		return paramActionMapping.findForward("loadcatsworkflowgrid");
	}

	/**
	 * To Add/Create a Dialog WorkFlow
	 */
	public ActionForward addNewDailogWorkflow(ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) {

		HttpSession session = paramHttpServletRequest.getSession(false);
		UserDetails details = (UserDetails) session
				.getAttribute("userDetails");
		String userName = details.getUserId();
		String catId = paramHttpServletRequest.getParameter("catId");
		String workflowName = paramHttpServletRequest
				.getParameter("workFlowName");

		BdeLookup bdeLookup = new BdeLookup();
		int parsedCatId = Integer.parseInt(catId);
		int workflowId = bdeLookup.createWorkflow(workflowName, userName);
		if (workflowId > 0) {
			BdeLookup.addWorkflowToCat(parsedCatId, workflowId,
					CFXComponent.Type.WORKFLOW.toString());
		}

		if (workflowId > 0)
			paramHttpServletRequest.setAttribute("responseText",
					"Workflow Created Succesfully");
		else
			paramHttpServletRequest.setAttribute("responseText",
					"Workflow creation failed");

		return paramActionMapping.findForward("response");
	}

	/**
	 * To Edit Dialog WorkFlow
	 */
	public ActionForward editDailogWorkflow(ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) {

		HttpSession session = paramHttpServletRequest.getSession(false);
		UserDetails details = (UserDetails) session
				.getAttribute("userDetails");
		String userName = details.getUserId();
		String workflowName = paramHttpServletRequest
				.getParameter("workflowName");
		String workflowId = paramHttpServletRequest.getParameter("workflowId");

		BdeLookup bdeLookup = new BdeLookup();
		String returnStatus = bdeLookup.updateWorkflow(workflowName, userName,
				workflowId);
		paramHttpServletRequest.setAttribute("responseText", returnStatus);

		return paramActionMapping.findForward("response");
	}

	/**
	 * To get the Dialog Names
	 */
	public ActionForward getDialogNames(ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) throws Exception {

		JSONObject dialogData = null;
		String catName = paramHttpServletRequest.getParameter("catId");
		int catId = Integer.parseInt(catName);
		JSONArray objJsonArray = new JSONArray();
		BdeLookup bdeLookup = new BdeLookup();
		List dialogList = BdeLookup.getDialogList(catId);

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
		paramHttpServletResponse.getWriter().write(
				ESAPI.encoder().encodeForJavaScript(objJsonArray.toString()));
		return paramActionMapping.findForward("");
	}

	/**
	 * To get the Dialog Profiles
	 */
	public ActionForward getDailogProfiles(
			ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) throws Exception {

		ObjectMapper mapper = null;

		String dialogId = paramHttpServletRequest.getParameter("dialogId");
		BdeLookup bdeLookup = new BdeLookup();
		int parsedDialogId = Integer.parseInt(dialogId);
		Map dialogProfileMap = BdeLookup.getDialogProfiles(parsedDialogId);
		mapper = new ObjectMapper();
		paramHttpServletResponse.getWriter().write(
				mapper.writeValueAsString(dialogProfileMap));
		return paramActionMapping.findForward("");
	}

	/**
	 * To get the Cat Workflow
	 */
	public ActionForward getCatWorkflow(ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) {

		String workflowId = paramHttpServletRequest.getParameter("WorkflowId");
		BdeLookup bdeLookup = new BdeLookup();
		int parsedWorkflowId = Integer.parseInt(workflowId);
		String workflowDiagram = bdeLookup.getWorkflowDetails(parsedWorkflowId);
		paramHttpServletRequest.setAttribute("responseText", workflowDiagram);
		return paramActionMapping.findForward("response");
	}

	/**
	 * To Save & Update the Cat Workflow
	 */
	public ActionForward saveAndUpdateCatWorkflow(
			ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) {

		HttpSession session = paramHttpServletRequest.getSession(false);
		UserDetails details = (UserDetails) session
				.getAttribute("userDetails");
		String userName = details.getUserId();
		String workflowId = paramHttpServletRequest.getParameter("WorkflowId");
		String cfxdiagram = paramHttpServletRequest.getParameter("Diagram");
		boolean saveSucced = false;
		BdeLookup bdeLookup = new BdeLookup();
		saveSucced = bdeLookup.saveDiagram(Integer.parseInt(workflowId),
				cfxdiagram, userName);

		if (saveSucced)
			paramHttpServletRequest.setAttribute("responseText",
					"Workflow saved successfully");
		else
			paramHttpServletRequest.setAttribute("responseText",
					"Workflow saving failed");

		return paramActionMapping.findForward("response");
	}

	/**
	 * To get the Count of Cat WorkFlow References in Job Scheduler
	 */
	public ActionForward isWorkflowExistinSchudleJobs(
			ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) {

		String catId = paramHttpServletRequest.getParameter("catId");
		String workflowId = paramHttpServletRequest.getParameter("workflowId");
		String type = paramHttpServletRequest.getParameter("type");
		@SuppressWarnings("rawtypes")
		List referencesList = null;
		if (type.equalsIgnoreCase("CAT")) {
			referencesList = EnvironmentReferenceHelper.findReferences(
					AMMObjectTypes.CAT_ID, catId, workflowId, false);
		}
		paramHttpServletRequest
				.setAttribute(
						"responseText",
						referencesList == null ? Integer.valueOf(0) : Integer
								.valueOf(referencesList.size()));
		return paramActionMapping.findForward("response");
	}

	/**
	 * To check the Existence Of the Workflows
	 */
	public ActionForward isWorkflowExistsGWorkflow(
			ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) {

		String catId = paramHttpServletRequest.getParameter("catId");
		String catName = paramHttpServletRequest.getParameter("catName");
		String componentName = paramHttpServletRequest
				.getParameter("checkComponentName");
		String type = paramHttpServletRequest.getParameter("type");
		BdeLookup bdeLookup = new BdeLookup();

		JSONObject existanceInfo;
		JSONArray arrays;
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
		paramHttpServletRequest.setAttribute("responseText",
				Boolean.valueOf(nameFound));
		return paramActionMapping.findForward("response");
	}

	/**
	 * To Delete the CAT WorkFlow
	 */
	public ActionForward deleteCATWorkFlow(
			ActionMapping paramActionMapping,
			ActionForm paramActionForm,
			HttpServletRequest paramHttpServletRequest,
			HttpServletResponse paramHttpServletResponse) {

		boolean deleteFlag = false;

		ArrayList workflowList = new ArrayList();
		workflowList.add(Integer.valueOf(Integer
				.parseInt(paramHttpServletRequest.getParameter("workflowId"))));

		BdeLookup bdeLookup = new BdeLookup();

		if (workflowList.size() > 0)
			deleteFlag = bdeLookup.deleteWorkflows(workflowList);

		paramHttpServletRequest.setAttribute("responseText",
				Boolean.valueOf(deleteFlag));

		return paramActionMapping.findForward("response");
	}
}
