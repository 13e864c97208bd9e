/*
 * Serves the business glossary screens as a Struts dispatch action, where each public method is
 * one request operation. Nearly every handler first calls checkSessionAndUser: a null result means
 * the session holds a "userDetails" object and the handler proceeds, and a non-null forward is
 * returned as is. Some handlers ignore that result and go on regardless. The handlers read request
 * parameters, call the glossary, policy, rule, term and steward services, and pass results to
 * views through request attributes. Some handlers instead write JSON, base64 text or image bytes
 * straight to the response. The "completePath" session attribute links an earlier upload to
 * stewardShipFileHandler and loadPreviewImage.
 */
package com.ads.businessglossary.action;

import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Priority;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;
import org.owasp.encoder.Encode;

import unnamed.AttachmentSaver;
import unnamed.BGPolicyService;
import unnamed.BGRuleService;
import unnamed.BGTermService;
import unnamed.BusinessGlossaryService;
import unnamed.DataStewardService;

public class BusinessGlossaryAction extends DispatchAction {
	/**
	 * Returns the string "login" or "active". getSession(false) never creates a session, so a
	 * request without one counts as logged out. The "passwordwrong" message is set when the
	 * session or user is missing, but not when an exception occurs; that case still yields
	 * "login".
	 */
	public String validateSessionAndUser(ActionMapping actionMappings,
			HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		try {
			if (session == null) {
				request.setAttribute("passwordwrong", LanguageUtil
						.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,
								"com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			}
			UserDetails userDetails = (UserDetails) session
					.getAttribute("userDetails");
			if (userDetails != null) {
				return "active";
			} else {
				request.setAttribute("passwordwrong", LanguageUtil
						.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,
								"com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			}
		} catch (Exception e) {
			return "login";
		}
	}

	/**
	 * Same checks as validateSessionAndUser, but returns a forward. Null means the user is valid,
	 * so callers must treat null as "continue" and anything else as the page to return.
	 */
	public ActionForward checkSessionAndUser(ActionMapping actionMappings,
			HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		try {
			if (session == null) {
				request.setAttribute("passwordwrong", LanguageUtil
						.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,
								"com.ads.mm.stb.alert.plsloginagin"));
				return actionMappings.findForward("login");
			}
			UserDetails userDetails = (UserDetails) session
					.getAttribute("userDetails");
			if (userDetails != null) {
				return null;
			} else {
				request.setAttribute("passwordwrong", LanguageUtil
						.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,
								"com.ads.mm.stb.alert.plsloginagin"));
				return actionMappings.findForward("login");
			}
		} catch (Exception e) {
			return actionMappings.findForward("login");
		}
	}

	/**
	 * Opens the main glossary page. It copies the operation, objectId, objectTypeId and shareTerm
	 * parameters into request attributes, where the page reads them back.
	 */
	public ActionForward businessGlossaryManager(ActionMapping actionMappings,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse httpServletResponse) {
		// The returned forward is not used here. The branch below is decided by
		// validateSessionAndUser instead.
		checkSessionAndUser(actionMappings, request);
		String returnValue = validateSessionAndUser(actionMappings, request);
		if (returnValue != null
				&& returnValue.equalsIgnoreCase("login")) {
			request.setAttribute("passwordwrong", LanguageUtil
					.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,
							"com.ads.mm.stb.alert.plsloginagin"));
			return actionMappings.findForward("login");
		} else if (returnValue != null
				&& returnValue.equalsIgnoreCase("active")) {
			request.setAttribute("operation",
					request.getParameter("operation"));
			request.setAttribute("objectId", request.getParameter("objectId"));
			request.setAttribute("objectTypeId",
			request.getParameter("objectTypeId"));
			// A missing shareTerm becomes "" so the view never receives null for it.
			request.setAttribute("shareTerm", request.getParameter("shareTerm")==null?"":request.getParameter("shareTerm"));
			return actionMappings.findForward("businessglossarymanager");
		}
		return actionMappings.findForward("login");
	}

	public ActionForward loadBGMStatistics(ActionMapping actionMappings,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse httpServletResponse) {
		ActionForward sessionResponse = checkSessionAndUser(actionMappings, request);
		if(sessionResponse!=null){
			return sessionResponse;
		}
		DataStewardService dataStewardService = new DataStewardService();
		BusinessTermForm form = new BusinessTermForm();
		// statisticsId falls back to -1 when it is missing or empty. For example, "statisticsId="
		// gives -1, while "abc" makes parseInt throw NumberFormatException.
		form.setCatalogId(Integer.parseInt((request.getParameter("statisticsId") != null 
				&& !"".equals(request.getParameter("statisticsId")) ? request.getParameter("statisticsId") : "-1")));
		request.setAttribute("usersStatistics",
				dataStewardService.getUserStatistics(form));
		return actionMappings.findForward("loaduserstatistics");
	}

	public ActionForward loadBGMPolicyStatistics(
			ActionMapping actionMappings, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse httpServletResponse) {
		ActionForward sessionResponse = checkSessionAndUser(actionMappings, request);
		if(sessionResponse!=null){
			return sessionResponse;
		}
		BGPolicyService bgPolicyService = new BGPolicyService();
		// Uses the same -1 default for statisticsId as loadBGMStatistics, but passes the plain int
		// to the policy service instead of wrapping it in a form.
		request.setAttribute("usersStatistics",
				bgPolicyService.getPolicyStatistics(Integer.parseInt((request
						.getParameter("statisticsId") != null
						&& !"".equals(request.getParameter("statisticsId"))
						? request.getParameter("statisticsId")
						: "-1"))));
		return actionMappings.findForward("loadbgmpolicystatistics");
	}

	public ActionForward loadBGMRuleStatistics(
			ActionMapping actionMappings,
			ActionForm actionForm,
			HttpServletRequest request,
			HttpServletResponse httpServletResponse) {
		ActionForward sessionResponse = checkSessionAndUser(actionMappings,request);
		if(sessionResponse!=null){
			return sessionResponse;
		}
		BGRuleService bgRuleService = new BGRuleService();
		// Same statisticsId parsing and -1 default as the policy variant, here for rule
		// statistics.
		request.setAttribute("usersStatistics",bgRuleService.getRuleStatistics(Integer.parseInt((request.getParameter("statisticsId") != null
						&& !"".equals(request.getParameter("statisticsId"))? request.getParameter("statisticsId"): "-1"))));
		return actionMappings.findForward("loadbgmrulestatistics");
	}

	public ActionForward loadDataStewardUsersGrid(
			ActionMapping actionMappings,
			ActionForm actionForm,
			HttpServletRequest request,
			HttpServletResponse httpServletResponse) {
		ActionForward sessionResponse = checkSessionAndUser(actionMappings,request);
		if(sessionResponse!=null){
			return sessionResponse;
		}
		DataStewardService dataStewardService = new DataStewardService();
		// Puts the steward list under "datastewardList" for the loadDataStewardUsersGrid view.
		request.setAttribute("datastewardList",
				dataStewardService.getDataStewardList());
		return actionMappings.findForward("loadDataStewardUsersGrid");
	}

	/**
	 * Prepares the category upload page by echoing its parameters as attributes. It returns the
	 * upload forward even when the session check fails.
	 */
	public ActionForward ImportCatalogOnCategoryId(
			ActionMapping actionMappings, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse httpServletResponse) {

		checkSessionAndUser(actionMappings, request);
		// The literal string "undefined", like an absent parameter, becomes "-1". Other values
		// pass through unchecked.
		String globalCategoryId = (request.getParameter("globalCategoryId") != null
				&& !"undefined".equals(request.getParameter("globalCategoryId"))) ? request
				.getParameter("globalCategoryId")
				: "-1";
		String categoryTypeId = request.getParameter("categoryTypeId");
		String entityTitle = request.getParameter("entityTitle");
		String objectTypeId = request.getParameter("objectTypeId");
		request.setAttribute("objectTypeId", objectTypeId);
		request.setAttribute("globalCategoryId", globalCategoryId);
		request.setAttribute("categoryTypeId", categoryTypeId);
		request.setAttribute("entityTitle", entityTitle);
		return actionMappings.findForward("uploadmapkeyvalue");
	}

	/**
	 * Handles the category spreadsheet upload. The attached file is saved under APP_PATH, its
	 * saved name goes to importCategory with the three ids, and the result keys are copied into
	 * attributes. Both the success and failure paths forward to "success"; the view tells them
	 * apart by the List/option/flag values.
	 */
	public ActionForward ImportCatvalidation(ActionMapping actionMappings,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse httpServletResponse) {
		ActionForward sessionResponse = checkSessionAndUser(actionMappings, request);
		if(sessionResponse!=null){
			return sessionResponse;
		}
		HttpSession session = request.getSession(false);
		AttachmentSaver attachmentSaver = new AttachmentSaver();
		BGMCategoryForm uploadForm = (BGMCategoryForm) actionForm;
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String globalCategoryId = request.getParameter("globalCategoryId");
		// The upload is written to disk before any id is parsed. A missing or non-numeric
		// globalCategoryId, categoryTypeId or objectTypeId then throws at parseInt, after the file
		// has been saved.
		String saveFileName = attachmentSaver.save(uploadForm.getAttachdoc(),
				ApplicationUtil.APP_PATH);
		request.setAttribute("globalCategoryId", globalCategoryId);
		String categoryTypeId = request.getParameter("categoryTypeId");
		request.setAttribute("categoryTypeId", categoryTypeId);
		String objectTypeId = request.getParameter("objectTypeId");
		request.setAttribute("objectTypeId", objectTypeId);
		// A null or empty saved name is the only signal that saving failed.
		if (saveFileName != null && !"".equals(saveFileName)) {						
			JSONObject jsonObject = new BusinessGlossaryService(userDetails)
					.importCategory(Integer.parseInt(globalCategoryId),
							Integer.parseInt(categoryTypeId),
							Integer.parseInt(objectTypeId), saveFileName,userDetails);
			
			// Each key is copied only if present, so a result lacking one leaves that attribute
			// unset for the view.
			if(jsonObject.has("List")){
				request.setAttribute("List", jsonObject.getString("List"));
			}
			
			if(jsonObject.has("option")){
				request.setAttribute("option", jsonObject.getString("option"));
			}
			
			if(jsonObject.has("flag")){
				request.setAttribute("flag", jsonObject.getString("flag"));
			}
			
			return actionMappings.findForward("success");
			
			
		} else {
			// On a save failure, a localized error message is shown, with the fixed option "exp"
			// and flag "DhtmlxWin".
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DhtmlxWin");
			return actionMappings.findForward("success");
		}

	}

	/**
	 * Term counterpart of ImportCatalogOnCategoryId. It applies the same "undefined"/missing to
	 * "-1" rule and also ignores the session check result.
	 */
	public ActionForward ImportCatalogOnTermId(ActionMapping actionMappings,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse httpServletResponse) {
		checkSessionAndUser(actionMappings, request);
		String globalCategoryId = (request.getParameter("globalCategoryId") != null
				&& !"undefined".equals(request.getParameter("globalCategoryId"))) ? request
				.getParameter("globalCategoryId")
				: "-1";
		request.setAttribute("globalCategoryId", globalCategoryId);
		String categoryTypeId = request.getParameter("categoryTypeId");
		request.setAttribute("categoryTypeId", categoryTypeId);
		String objectTypeId = request.getParameter("objectTypeId");
		request.setAttribute("objectTypeId", objectTypeId);
		return actionMappings.findForward("uploatermexcelfile");
	}

	/**
	 * Handles the term spreadsheet upload like ImportCatvalidation. The difference is that
	 * importTerms returns a RequestStatus whose user object carries the List/option/flag JSON.
	 */
	public ActionForward ImportTermvalidation(ActionMapping actionMappings,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse httpServletResponse) {
		ActionForward sessionResponse = checkSessionAndUser(actionMappings, request);
		if(sessionResponse!=null){
			return sessionResponse;
		}
		HttpSession session = request.getSession(false);
		AttachmentSaver attachmentSaver = new AttachmentSaver();
		BGMCategoryForm uploadForm = (BGMCategoryForm) actionForm;
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String globalCategoryId = request.getParameter("globalCategoryId");
		String saveFileName = attachmentSaver.save(uploadForm.getAttachdoc(),
				ApplicationUtil.APP_PATH);
		request.setAttribute("globalCategoryId", globalCategoryId);
		String categoryTypeId = request.getParameter("categoryTypeId");
		request.setAttribute("categoryTypeId", categoryTypeId);
		String objectTypeId = request.getParameter("objectTypeId");
		request.setAttribute("objectTypeId", objectTypeId);
		if (saveFileName != null && !"".equals(saveFileName)) {
			BusinessGlossaryService businessGlossaryService = new BusinessGlossaryService(userDetails);
			RequestStatus requestStatus = businessGlossaryService.importTerms(
					saveFileName, Integer.parseInt(globalCategoryId),
					Integer.parseInt(categoryTypeId),
					Integer.parseInt(objectTypeId));

			// Starts from an empty object, so when the user object is not a JSONObject (including
			// null), every has() below is false and no attribute is set.
			JSONObject jsonObject=new JSONObject();
			
			if(requestStatus.getUserObject() instanceof JSONObject){
				jsonObject=(JSONObject) requestStatus.getUserObject();
			}			
			
			if(jsonObject.has("List")){
				request.setAttribute("List", jsonObject.getString("List"));
			}
			
			if(jsonObject.has("option")){
				request.setAttribute("option", jsonObject.getString("option"));
			}
			
			if(jsonObject.has("flag")){
				request.setAttribute("flag", jsonObject.getString("flag"));
			}			
			
			return actionMappings.findForward("success");
			
		} else {
			// Same fallback attributes as the category import when the attachment could not be
			// saved.
			request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DhtmlxWin");
			return actionMappings.findForward("success");
		}

	}

	/**
	 * Loads the user-defined field form for one policy or term, chosen by the "type" parameter. An
	 * unknown or missing type sets no attributes but still forwards to the form view.
	 */
	public ActionForward getMiscellaneous(ActionMapping actionMappings,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse httpServletResponse) {
		ActionForward sessionResponse = checkSessionAndUser(actionMappings, request);
		if(sessionResponse!=null){
			return sessionResponse;
		}
		HttpSession session=request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		String typeId = request.getParameter("typeId");
		String type = request.getParameter("type");
		// A switch on a null String throws NullPointerException, so a missing type is mapped to ""
		// and falls through both cases.
		switch (type == null ? "" : type) {
		case "BG_POLICY":
			BGPolicyService bgPolicyService=new BGPolicyService();
			// The service reads the current user from this public field, so it must be set before
			// getPolicyForm is called.
			bgPolicyService.userDetails=userDetails;
			request.setAttribute("termform",bgPolicyService.getPolicyForm(Integer.parseInt(typeId)));
			request.setAttribute("TYPE", "BG_POLICY");
			break;			
		case "BG_TERM":
			BGTermService bgTermService=new BGTermService();
			bgTermService.userDetails=userDetails;
			// typeId is parsed only inside a matching case. A bad typeId therefore throws only for
			// BG_POLICY or BG_TERM.
			request.setAttribute("termform",bgTermService.getTermForm(Integer.parseInt(typeId)));
			request.setAttribute("TYPE", "BG_TERM");
			break;
		}

		return actionMappings.findForward("loadBGMUserDefinedForm");
	}

	public ActionForward updateMiscellaneous(ActionMapping actionMappings,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse httpServletResponse) {
		ActionForward sessionResponse = checkSessionAndUser(actionMappings, request);
		if(sessionResponse!=null){
			return sessionResponse;
		}
		request.getSession(false);
		String typeId = request.getParameter("typeId");		
		String type = request.getParameter("type");
		String data=request.getParameter("bgmuserdeffields");
		// Passes type, typeId and the raw "bgmuserdeffields" text to the service without parsing
		// them here.
		RequestStatus requestStatus=new BusinessGlossaryService().updateMiscellaneous(type,typeId,data);
		// The response text is "<success>:<message>", for example "true:Saved", and the caller
		// splits it on the first colon.
		request.setAttribute("responseText", requestStatus.isRequestSuccess()+":"+requestStatus.getStatusMessage());
		return actionMappings.findForward("responsepage");
	}

	/**
	 * Manages the stewardship goals PDF. Its reply is "<boolean>`<message>`<path>", separated by
	 * backticks. "viewPdf" reports the stored PDF, or the bundled default under APP_PATH when none
	 * is stored. Otherwise a pending upload in session "completePath" replaces the stored file.
	 * With neither, an existing stored PDF is reported. If no branch applies, no responseText is
	 * set.
	 */
	public ActionForward stewardShipFileHandler(ActionMapping actionMappings,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse httpServletResponse) {
		ActionForward sessionResponse = checkSessionAndUser(actionMappings,
				request);
		if(sessionResponse!=null){
			return sessionResponse;
		}
		if(!Authorizer.isEnableStewardshipGoalsManager()){
			request.setAttribute("responseText","false`Stewardship Goals Not enabled`");
			return actionMappings.findForward("responsepage");
		}		
		HttpSession session=request.getSession(false);

		String operationMode=request.getParameter("operationMode");
		String temporaryCompletePath=(String)session.getAttribute("completePath");

		try {			
			// Resolves to <documents base>/Business_Glossary/GOALS/Documentation, joined with the
			// application's separator constant.
			String permanentCompletePath=ApplicationUtil.getDocumentsBasePath()+ApplicationUtil.AMM_FILE_SEPERATOR 
					+"Business_Glossary"+ApplicationUtil.AMM_FILE_SEPERATOR+"GOALS"
					+ApplicationUtil.AMM_FILE_SEPERATOR+"Documentation";
			File containerPath=new File(permanentCompletePath+ApplicationUtil.AMM_FILE_SEPERATOR+"StewardShipGoals.pdf");
			
			if(operationMode!=null && "viewPdf".equals(operationMode)){
				if(containerPath.exists()){
					request.setAttribute("responseText","true`Document Exists`"+containerPath.getPath());
				}else{
					String fileName=ApplicationUtil.APP_PATH+"BusinessGlossaryManager"+ApplicationUtil.AMM_FILE_SEPERATOR+"StewardShipGoals.pdf";
					request.setAttribute("responseText","true`Document Exists`"+fileName);
				}			
			}else if(temporaryCompletePath!=null && !"".equals(temporaryCompletePath)){
				File temporaryDirectory=new File(permanentCompletePath);
				File selectedFile=new SaferFile(temporaryCompletePath);
				// The upload is moved only when this directory already exists. Otherwise nothing
				// happens, and "completePath" stays in the session.
				if(temporaryDirectory.exists()){
					File[] files=temporaryDirectory.listFiles();
					if(files!=null){
						for(File previousFiles:files){
							// Every file in the directory is deleted unless its name equals the
							// uploaded file's name. This includes any earlier
							// StewardShipGoals.pdf, which clears the rename target below.
							if(!selectedFile.getName().equals(previousFiles.getName())){
								previousFiles.delete();
							}
						}
					}
					boolean fileRenamedStatus;

					// renameTo reports failure by returning false rather than throwing. That
					// boolean becomes the first field of the response.
					fileRenamedStatus=selectedFile.renameTo(containerPath);
					request.setAttribute("responseText",fileRenamedStatus+"`Document Uploaded Successfully`"+temporaryCompletePath);
					// Clearing "completePath" means a repeat call falls through to the "document
					// exists" branch instead of moving the file again.
					session.removeAttribute("completePath");
				}	
			}else if(containerPath.exists()){
				request.setAttribute("responseText","true`Document Exists`"+containerPath.getPath());
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception in the file handling gives a false status, with the temporary path
			// appended (which may be the text "null").
			request.setAttribute("responseText","false`Document operation Failed`"+temporaryCompletePath);
		}
		return actionMappings.findForward("responsepage");
	}
	
	/**
	 * Writes the service's node data directly to the response body as text, instead of rendering a
	 * view.
	 */
	public ActionForward getNodeData(ActionMapping actionMappings,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse httpServletResponse) throws IOException{
		ActionForward sessionResponse = checkSessionAndUser(actionMappings, request);
		if(sessionResponse!=null){
			return sessionResponse;
		}
		HttpSession session=request.getSession(false);
		session.getAttribute("userDetails");
		String objectId=request.getParameter("objectId");
		String objectTypeId=request.getParameter("objectTypeId");
		BusinessGlossaryService businessGlossaryService=new BusinessGlossaryService();		
		httpServletResponse.getWriter().write(businessGlossaryService.getNodeData(objectId, objectTypeId).toString());
		return actionMappings.findForward("");
	}
	
	/**
	 * Streams a client-rendered image back as a JPEG download. The "image" parameter holds base64
	 * data, and the file name is nodeName plus ".jpg".
	 */
	public ActionForward downloadMindmap(ActionMapping actionMappings,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse httpServletResponse) throws IOException{
		checkSessionAndUser(actionMappings, request);
		request.getSession(false);
		String nodeName=request.getParameter("nodeName");
		String imageString = request.getParameter("image");
		// A missing "image" parameter makes getBytes throw NullPointerException before any header
		// is set.
		byte[] bytes = Base64.decodeBase64(imageString.getBytes());
		httpServletResponse.setContentType("image/jpeg");
		// nodeName passes through Encode.forCDATA before it is placed inside the quoted file name
		// in the header.
		httpServletResponse.setHeader("Content-Disposition", "attachment; filename=\"" +Encode.forCDATA(nodeName) + ".jpg\"");
		OutputStream out=null;
		try {
			out = httpServletResponse.getOutputStream();
			out.write(bytes, 0, bytes.length);
		} catch (Exception exception) {
			// Write failures are logged through BusinessTermsAction's logger and are not rethrown,
			// so the request still completes.
			BusinessTermsAction.logger.log(Priority.ERROR, exception.getMessage());
		}finally{
			out.flush();
			out.close();
		}
		return actionMappings.findForward("");		
	}	
	
	/**
	 * Returns the pending upload in "completePath" as base64 text for preview. When that file no
	 * longer exists, the bundled Business-Terms.png icon is encoded instead. Nothing is written
	 * when the attribute is absent. This handler makes no user check.
	 */
	public ActionForward loadPreviewImage(ActionMapping actionMappings,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse httpServletResponse) throws IOException{
		HttpSession session=request.getSession(false);
		if(session.getAttribute("completePath")!=null){
			String temporaryCompletePath=(String)session.getAttribute("completePath");
			SaferFile file=new SaferFile(temporaryCompletePath);
			final byte[] fileImageByte;
			final FileInputStream fileInputStream;
			if(file.exists()){
				// The file is opened through SaferFile, the same wrapper used for the existence
				// check above.
				fileInputStream=new FileInputStream(new SaferFile(temporaryCompletePath));
				fileImageByte=IOUtils.toByteArray(fileInputStream);
			}else{
				// fall back to the default business term icon
				fileInputStream=new FileInputStream(getServlet().getServletContext().getRealPath("/JavaScripts/dhtmlx4/dhtmlx_skin_zalnorex/imgs/tree_images/Business-Terms.png"));
				fileImageByte=IOUtils.toByteArray(fileInputStream);
			}
			// The bytes are base64-encoded so the response carries plain text through the writer
			// rather than raw image bytes.
			String imageEncodedSttring = new String(Base64.encodeBase64(fileImageByte));
			fileInputStream.close();
			httpServletResponse.getWriter().write(imageEncodedSttring);

		}
		return actionMappings.findForward("");		
	}	
}
