/*
 * Handles the business glossary term screens and Ajax calls as a Struts DispatchAction, which
 * routes each request to the public handler whose name the mapping's dispatch parameter selects.
 * Each request handler first calls checkSessionAndUser and returns its login forward when it is
 * non-null, so later code can read the session and its "userDetails" attribute without null
 * checks. A handler then takes one of two paths: it sets request attributes and forwards to a
 * named view such as "bgmtermsgrid" or "responsepage", or it writes JSON, text or bytes straight
 * to the response and returns a forward for "" or null. Create and edit share the session
 * attribute "completePath", a temporary image path placed there before the save; both handlers
 * read it and then remove it. Stored term images live under the documents base path in
 * Business_Glossary, Terms, the term id, then BG_Images, and getTermImage reads them back from
 * that folder.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.vo.BusinessTerm;
import com.brivonix.mappingmanager.servlets.MappingServlet;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.encoder.Encode;
import org.owasp.esapi.ESAPI;

import unnamed.BGTermDataService;
import unnamed.BGTermListService;
import unnamed.BGPolicyService;
import unnamed.BGRuleService;
import unnamed.BGTermService;
import unnamed.KeyValueManager;
import unnamed.AuditLogger;
import unnamed.DataStewardHelper;
import unnamed.SystemEnvironmentService;

/**
 * Holds no instance state besides what DispatchAction provides, so handlers share data only
 * through the request, the session and the services they create per call.
 */
public class BusinessTermsAction extends DispatchAction {
	
	/**
	 * The logger takes MappingServlet's class name, so entries from this action appear under that
	 * servlet's logger category rather than under this class.
	 */
	static final Logger logger = Logger.getLogger(MappingServlet.class.getName());

	/**
	 * Returns the "login" forward when there is no existing session or the session lacks
	 * "userDetails", and sets "passwordwrong" to the localized re-login alert in both cases. It
	 * returns null when both are present, and every caller treats null as permission to proceed.
	 */
	public ActionForward checkSessionAndUser(ActionMapping actionMapping,
			HttpServletRequest req) {
		// Passing false means a request without a session gets null here instead of a newly
		// created, empty session.
		HttpSession session = req.getSession(false);
		try {
			if (session == null) {
				req.setAttribute(
						"passwordwrong",
						LanguageUtil
								.getLangProperty(
										ApplicationConstants.CONST_LANGUAGE_DEFAULT,
										"com.ads.mm.stb.alert.plsloginagin"));
				return actionMapping.findForward("login");
			} else {

				UserDetails userDetails = null;
				userDetails = (UserDetails) session
						.getAttribute("userDetails");

				if (userDetails == null) {
					req.setAttribute(
							"passwordwrong",
							LanguageUtil
									.getLangProperty(
											ApplicationConstants.CONST_LANGUAGE_DEFAULT,
											"com.ads.mm.stb.alert.plsloginagin"));
					return actionMapping.findForward("login");
				}

			}
		} catch (Exception e) {

			// Any exception while reading the session, for example an attribute that is not a
			// UserDetails, also leads to the login page, but without the "passwordwrong" message.
			return actionMapping.findForward("login");

		}

		// Null is the only "proceed" signal; callers compare the result against null and do not
		// inspect it further.
		return null;
	}

	/**
	 * Creates a term from the posted form, copies an uploaded image into the new term's folder,
	 * saves any key values, then reports the outcome in "responseText". The new term id is known
	 * only after saveTerm returns, so the image copy must follow the save.
	 */
	public ActionForward saveBusinessTerm(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		// The session is non-null here because checkSessionAndUser already returned null for this
		// request.
		HttpSession session = req.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String catalogId = req.getParameter("categoryId");
		BusinessTermForm businessTermForm = (BusinessTermForm) actionForm;
		
		
		RequestStatus<Integer> requestStatus = null;
		BGTermService termService = new BGTermService();
		termService.userDetails = userDetails;
		
		// The temporary upload path is set in the session before this call; only its file name is
		// kept on the form, and the file itself is copied after the term is saved.
		String bgmTermTempImagePath = (String) session.getAttribute("completePath");
		String termImage = null;
		if(bgmTermTempImagePath!=null){
			SaferFile file = new SaferFile(bgmTermTempImagePath);
			termImage = file.getName();
		
			businessTermForm.setTermImage(termImage);
		}
		
		// Integer.parseInt throws NumberFormatException when "categoryId" is missing or not
		// numeric, and nothing in this handler catches it.
		businessTermForm.setCatalogId(Integer.parseInt(catalogId));
		
		String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
		// The service converts the form into a BusinessTerm before saving; the returned status
		// carries the new term id as its user object, which the image path and the hierarchy
		// lookup both use.
		requestStatus = termService
				.saveTerm(BGTermService.toBusinessTerm(businessTermForm));
		// Starts as true so that a save without an uploaded image is not reported as a failed
		// copy.
		boolean termImageCopied = true;
		if(bgmTermTempImagePath!=null){
			String source = bgmTermTempImagePath;
			// For example, with base path "/docs", a "/" separator, new id 42 and image
			// "logo.png", the destination is
			// "/docs/Business_Glossary/Terms/42/BG_Images/logo.png".
			String destination = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR	+ 
					"Business_Glossary"+ApplicationUtil.AMM_FILE_SEPERATOR+
					"Terms"+ApplicationUtil.AMM_FILE_SEPERATOR+
					requestStatus.getUserObject()+ApplicationUtil.AMM_FILE_SEPERATOR+
					"BG_Images"+ApplicationUtil.AMM_FILE_SEPERATOR+termImage;
			try {
				// Commons IO copyFile creates missing parent directories of the destination, so
				// the term's BG_Images folder does not have to exist beforehand. An IOException
				// here is logged and only marks the copy as failed; the term stays saved.
				FileUtils.copyFile(new SaferFile(source), new SaferFile(destination));
			}
			 catch (IOException e) {
				logger.error(e.getMessage(), e);
				termImageCopied = false;
			}
		}
		// The hierarchy path is looked up before the success check, using the user object of the
		// save status converted to a string.
		String hierachyPath = BGTermService.getHierarchyPath(requestStatus.getUserObject().toString());
		// Key values are saved only after the term save succeeds. An empty string or the literal
		// "[]" means there is nothing to save. When they are saved, requestStatus is replaced, so
		// the final check reflects the key-value save.
		if (requestStatus.isRequestSuccess()){
			String keysArray = businessTermForm.getKeyValuesJSON();
			if(!StringUtils.isEmpty(keysArray) && !"[]".equals(keysArray)){
				KeyValueManager kvManager = new KeyValueManager(userDetails);
				requestStatus = kvManager.saveKeyValues(requestStatus.getUserObject() + "",
						AMMObjectTypes.BGM_TERM_ID, keysArray, userDetails.getUserId());
			}
		}
		// On success the reply has the form "Business Term Added Successfully:<id>:<hierarchy
		// path>". Any failure in the save, the key values or the image copy gives the single
		// failure text.
		if (requestStatus.isRequestSuccess() && termImageCopied){
			req.setAttribute("responseText", "Business Term Added Successfully:" + requestStatus.getUserObject()+":"+hierachyPath);
		}
		else{
			req.setAttribute("responseText", "Business Term Addition Failed");
		}
		//Reset the value in the session
		session.removeAttribute("completePath");
		// The temporary path was removed just before this line, so a later save in the same
		// session does not pick up the same upload again.
		return actionMapping.findForward("responsepage");
	}

	/**
	 * SneakyThrows lets the checked JSON and IO exceptions raised below propagate out of this
	 * handler without a throws clause. The handler writes one term as JSON straight to the
	 * response.
	 */
	@SneakyThrows
	public ActionForward viewBusinessTerm(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		HttpSession session = req.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String businessTermId = req.getParameter("businessTermId");
		
		// "bgmTermsIDS" must be a JSON object string; a missing parameter makes the JSONObject
		// constructor throw. getEnableStatusMap turns it into a map of enable flags keyed by
		// master type names.
		String JsonString = req.getParameter("bgmTermsIDS");
		JSONObject businessTermResponse =  new JSONObject(JsonString);
		BusinessTerm term = null;
		BGTermService termService = new BGTermService();
		termService.userDetails = userDetails;
		Map<String, String> bgmObjs = BGTermService.getEnableStatusMap(businessTermResponse);
		
		term = termService.getTerm(Integer.parseInt(businessTermId));
		// Only three keys are applied to the term. A value counts as enabled only when it equals
		// "true" ignoring case, so "TRUE" enables and "yes" disables. Other keys are ignored.
		for (Map.Entry<String, String> entry : bgmObjs.entrySet()) {
	         if( entry.getKey().equals("BGM_DATA_COLLECTION_TYPE") )
	        	 term.setIsDataCollectionTypeEnabled(entry.getValue().equalsIgnoreCase("true")?true:false);
	         else if( entry.getKey().equals("BGM_DATA_OBJECT_TYPE") )
	        	 term.setIsDataObjectTypeEnabled(entry.getValue().equalsIgnoreCase("true")?true:false);
	         else if( entry.getKey().equals("BGM_MEANING_CATEGORY_TYPE") )
	        	 term.setIsMeaningCategoryTypeEnabled(entry.getValue().equalsIgnoreCase("true")?true:false);
	     }
		// With FAIL_ON_EMPTY_BEANS off, Jackson writes an empty object for a nested bean without
		// serializable properties instead of throwing during serialization.
		ObjectMapper objmapper = new ObjectMapper();
		objmapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
		String JSONString = objmapper.writeValueAsString(term);
		AuditHistory auditHistory = term.getAuditHistory();
		JSONObject jsonObject = new JSONObject(JSONString);
		// The raw audit dates that Jackson wrote are replaced with strings formatted by
		// CommonDao.getFormatedDateSS, using the date objects taken from the term itself.
		JSONObject auditHisJSONObject = jsonObject.getJSONObject("auditHistory");
		auditHisJSONObject.put("createdDate",
				(new CommonDao().getFormatedDateSS(auditHistory.getCreatedDate()
				.toString())));
	  	auditHisJSONObject.put("lastModifiedDate",
				(CommonDao.getFormatedDateSS(auditHistory.getLastModifiedDate()
				.toString())));
		// The audit history is put back as a string, so the client receives it as a JSON string
		// embedded in the term object and must parse it a second time.
		jsonObject.put("auditHistory", auditHisJSONObject.toString());

		response.getWriter().write(jsonObject.toString()); 
			
		// The body has already been written to the response, so the returned forward only ends the
		// dispatch.
		return actionMapping.findForward("");
	}

	/**
	 * Loads one page of a category's terms for the "bgmtermsgrid" view. Paging values and an
	 * optional JSON search criteria object from the request are merged into one criteria object
	 * for BGTermService.searchTerms.
	 */
	public ActionForward loadBusinessTermsGrid(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		JSONArray businessTerms = new JSONArray();
		String categoryId = req.getParameter("categoryId");
		String parentCategoryId = req.getParameter("parentCategoryId");

		BGTermService termService = new BGTermService();
				String pageSizePram = req.getParameter("pageSize");
				String rowCountPram = req.getParameter("rowCount");
				String searchCriteria = req.getParameter("searchCriteria");
				
				// A missing or empty parameter becomes 0 here. For rowCount, Long.parseLong throws
				// NumberFormatException on any other non-numeric text.
				int pageSize = (Objects.isNull(pageSizePram) || pageSizePram.isEmpty()) ? 0 : ApplicationUtil.parseInt(pageSizePram);
				long rowCount = (Objects.isNull(rowCountPram) || rowCountPram.isEmpty()) ? 0 : Long.parseLong(rowCountPram);
				
				// A page size of 0 becomes 24 and any other value is reduced by one, while
				// rowCount is increased by one. For example, pageSize "25" with rowCount "0" gives
				// 24 and 1, the same as sending neither parameter.
				pageSize = (pageSize==0)?24:pageSize - 1;
				rowCount++;
				
				// "searchCriteria", when present, must be a JSON object string. The paging values
				// are put into it afterwards, so they replace any "pageSize" or "rowCount" keys
				// the client sent.
				JSONObject criteria  = null;
				if(searchCriteria != null)
					criteria = new JSONObject(searchCriteria);
				else
					criteria = new JSONObject();
				criteria.put("pageSize", pageSize);
				criteria.put("rowCount", rowCount);
				
		BusinessTermForm businessTermForm = new BusinessTermForm();
		// Integer.parseInt throws when "categoryId" is missing or not numeric, so this grid needs
		// a real category id.
		businessTermForm.setCatalogId(Integer.parseInt(categoryId));
		
		List<BusinessTerm> businessTermsList = BGTermService.searchTerms(businessTermForm,criteria);
		
		// The key list for the grid comes from the category's key values, looked up with the
		// "Category" type.
		JSONArray keysList = termService.toKeysJson(BGTermService.findKeyValues(categoryId,"Category"));
		req.setAttribute("parentCategoryId", parentCategoryId);
		req.setAttribute("businessTermsList", businessTermsList);
		req.setAttribute("keysList", keysList);
		// The view receives the row count after the increment, not the value the client sent.
		req.setAttribute("rowCount", rowCount);
		
		return actionMapping.findForward("bgmtermsgrid");
	}

	/**
	 * Loads a category's terms for the association grid. The category comes from the "catalogId"
	 * parameter, not "categoryId" as in the other grid handlers.
	 */
	public ActionForward loadAssocBusinessTermsGridByCatId(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		String categoryId = req.getParameter("catalogId");
		
		BGTermService termService = new BGTermService();
		BusinessTermForm businessTermForm = new BusinessTermForm();
		businessTermForm.setCatalogId(Integer.parseInt(categoryId));
		JSONObject criteria = new JSONObject();
		// The flags ask searchTerms to include key values and workflow status but to skip
		// associations.
		try{
		criteria.put("loadKeyValues", true);
		criteria.put("loadAssociations", false);
		criteria.put("loadWorkflowStatus", true);
		}catch(Exception e){
			e.printStackTrace();
		}
		List<BusinessTerm> businessTermsList = BGTermService.searchTerms(businessTermForm,criteria);
		// Relationship types are read from the master list keyed by "ID" so the grid can offer
		// them as choices.
		req.setAttribute("relationTypes",MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_RELATIONSHIP,"ID"));
		req.setAttribute("businessTermsList", businessTermsList);
		// "BusinessTermsAssociationGrid" tells the shared "associatedbusinesstermsgrid" view which
		// layout to render; loadUsedInBusinessTermsById uses the same view with a different flag.
		req.setAttribute("gridFlag","BusinessTermsAssociationGrid");
		return actionMapping.findForward("associatedbusinesstermsgrid");
	}

	//for ALL Grid from Alphabetical filter
	public ActionForward loadAllBusinessTermsGrid(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		// Loads one page of terms across all categories, filtered by the letter in
		// "SelectedLetter". Paging follows the same rules as loadBusinessTermsGrid.
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		HttpSession session = req.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		// Here the service gets the user through its constructor, while the other handlers assign
		// the userDetails field after creating the service.
		BGTermService termService = new BGTermService(userDetails);
		String letter = req.getParameter("SelectedLetter");
		String pageSizePram = req.getParameter("pageSize");
		String rowCountPram = req.getParameter("rowCount");
		String searchCriteria = req.getParameter("searchCriteria");
		
		int pageSize = (Objects.isNull(pageSizePram) || pageSizePram.isEmpty()) ? 0 : ApplicationUtil.parseInt(pageSizePram);
		long rowCount = (Objects.isNull(rowCountPram) || rowCountPram.isEmpty()) ? 0 : Long.parseLong(rowCountPram) ;
		
		// Same adjustment as the category grid: 0 becomes 24, otherwise one is subtracted, and
		// rowCount goes up by one.
		pageSize = (pageSize==0)?24:pageSize - 1;
		rowCount++;
		JSONObject criteria  = null;
		if(searchCriteria != null)
			criteria = new JSONObject(searchCriteria);
		else
			criteria = new JSONObject();
		criteria.put("pageSize", pageSize);
		criteria.put("rowCount", rowCount);
		// If "SelectedLetter" is absent, org.json's put with a null value removes the key, and the
		// getString call for the key list then throws JSONException.
		criteria.put("SelectedLetter",letter);
		
		JSONObject layoutValues = new JSONObject();
		layoutValues.put("loadKeyValues", true);
		layoutValues.put("loadAssociations", false);
		layoutValues.put("loadWorkflowStatus", true);
		// The layout flags are passed separately from the search criteria; they include key values
		// and workflow status but not associations.
		List<BusinessTerm> businessTermsList = termService.searchAllTerms(criteria,layoutValues);
		
		// The letter is read back from the criteria object, so a "SelectedLetter" inside the
		// posted searchCriteria is replaced by the request parameter.
		JSONArray keysList = termService.toKeysJson(BGTermService.getTermsByLetter(criteria.getString("SelectedLetter")));
		
		// "-1" is passed as the parent category because this grid is not bound to a single
		// category.
		req.setAttribute("parentCategoryId", "-1");
		req.setAttribute("businessTermsList", businessTermsList);
		req.setAttribute("keysList", keysList);
		req.setAttribute("rowCount", rowCount);
		
		return actionMapping.findForward("bgmtermsgrid");
	}

	/**
	* Return the all BGM Business Terms
	* 
	*/
	@SneakyThrows
	public ActionForward getAllBusinessTerms(ActionMapping actionMapping,
	ActionForm actionForm, HttpServletRequest req,
	HttpServletResponse response) {
	// Writes the string returned by BGTermService.getAllTerms straight to the response as-is, with
	// no encoding applied.
	ActionForward loginForward = checkSessionAndUser(actionMapping,req);
	if (loginForward != null) {
	return loginForward;
	}
	String businessTermName = BGTermService.getAllTerms();
	// The try-with-resources block closes the writer, which also commits the response before the
	// forward is returned.
	try (final PrintWriter printWriter = response.getWriter()) {
	printWriter.print(businessTermName);
	}
	// A null forward tells Struts that the response is already complete.
	return actionMapping.findForward(null);
	}
	
	/**
	 * Loads a category's terms through BGTermListService instead of the paged search. No paging or
	 * criteria parameters are read.
	 */
	public ActionForward loadBusinessTermsGridOnCategoryId(
			ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest req, HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		String categoryId = req.getParameter("categoryId");
		String parentCategoryId = req.getParameter("parentCategoryId");
		BGTermListService termListService =new BGTermListService();
		BGTermService termService = new BGTermService();
		BusinessTermForm businessTermForm = new BusinessTermForm();
		// The literal text "undefined", compared ignoring case, is mapped to "-1" before parsing;
		// any other non-numeric value still makes parseInt throw.
		if("undefined".equalsIgnoreCase(categoryId)){
			categoryId ="-1";
		}
		businessTermForm.setCatalogId(Integer.parseInt(categoryId));
		List<BusinessTerm> businessTermsList = termListService.getTermsForCatalog(businessTermForm);
		// Key values here are looked up with the "BusinessTerm" type, unlike
		// loadBusinessTermsGrid, which uses "Category".
		JSONArray keysList = termService.toKeysJson(BGTermService.findKeyValues(categoryId,"BusinessTerm"));
		req.setAttribute("parentCategoryId", parentCategoryId);
		req.setAttribute("businessTermsList", businessTermsList);
		req.setAttribute("keysList", keysList);
		return actionMapping.findForward("bgmtermsgrid");
	}

	/**
	 * Prepares the term definition form: it loads master lists, enable flags and stewards, then
	 * either sets up an empty form for a new term or loads an existing one for editing.
	 */
	public ActionForward viewBusinessTermDefinition(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		@SuppressWarnings("unused")
		BusinessTerm term = null;
		BGTermService termService = new BGTermService();
		String JsonString = req.getParameter("bgmTermsIDS");
		JSONObject businessTermResponse =  new JSONObject(JsonString);
	
		 	// Each master type is loaded as an ordered map in "ID" form, and the view gets them
		 	// under the "bgmTerm...hm" attribute names.
		 	LinkedHashMap<String, String> dataClassificationTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, "ID");
		 	LinkedHashMap<String, String> dataCollectionTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, "ID");
		 	LinkedHashMap<String, String> dataMeaningCategoryTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, "ID");
		 	LinkedHashMap<String, String> objectTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, "ID");
		 	LinkedHashMap<String, String> termStatushm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_STATUS, "ID");
		 	// The enable flags come from the same "bgmTermsIDS" JSON used by viewBusinessTerm, so
		 	// that parameter must be present for both modes.
		 	Map<String, String> enableStatusmap = BGTermService.getEnableStatusMap(businessTermResponse);
		 	req.setAttribute("bgmTermClassificationTypeshm", dataClassificationTypeshm);
			req.setAttribute("bgmTermDataCollectionTypeshm", dataCollectionTypeshm);
		 	req.setAttribute("bgmTermMeaningCategoryTypeshm", dataMeaningCategoryTypeshm);
		 	req.setAttribute("bgmTermObjectTypeshm", objectTypeshm);
		 	req.setAttribute("bgmTermStatushm", termStatushm);
		 	req.setAttribute("bgmTermEnableStatusmap", enableStatusmap);
		 	DataStewardHelper dataStewardHelper = new DataStewardHelper();
		 	req.setAttribute("stewardListhm", dataStewardHelper.getStewards());
		 	String formMode = req.getParameter("formMode");
		 	String businessTermId = "";
      	// A missing "formMode" makes equalsIgnoreCase throw NullPointerException. Any value other
      	// than "new", ignoring case, is treated as edit mode.
      	if (formMode.equalsIgnoreCase("new")) {
    		req.setAttribute("formMode", formMode);
    		// In new mode the "categoryId" parameter is stored in businessTermId and passed to the
    		// view as the parent category of the term being created.
    		businessTermId = req.getParameter("categoryId");
        	req.setAttribute("parentCategoryId", businessTermId);
        	// The new-term validation rules include a dataStewardName combo box at order 7; field
        	// lengths are 100 for the name, 4000 for the long text fields and 500 for the rest.
        	String validation = "{   \"businessTermName\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": true,     \"fieldType\": \"string\",     \"processingOrder\": 1,     \"order\": 1,     \"fieldLength\": 100   },   \"dataClassificationType\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 2,     \"order\": 2,     \"fieldLength\": 500   },   \"definition\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 3,     \"order\": 3,     \"fieldLength\": 4000   },   \"description\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 4,     \"order\": 4,     \"fieldLength\": 4000   },   \"notes\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 5,     \"order\": 5,     \"fieldLength\": 4000   },   \"acronym\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"BOOLEAN\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 6,     \"order\": 6,     \"fieldLength\": 500   },   \"dataStewardName\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 7,     \"order\": 7,     \"fieldLength\": 500   },   \"dataObjectType\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 8,     \"order\": 8,     \"fieldLength\": 500   },   \"dataCollectionType\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 9,     \"order\": 9,     \"fieldLength\": 500   },   \"meaningCategoryType\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 10,     \"order\": 10,     \"fieldLength\": 500   }  }";
			req.setAttribute("validation", validation);
			checkSessionAndUser(actionMapping, req);
    		} else {


    businessTermId = req.getParameter("businessTermId");
    req.setAttribute("formMode", formMode);
    // The edit-mode rules omit dataStewardName, so dataObjectType, dataCollectionType and
    // meaningCategoryType move to orders 7, 8 and 9.
    String validation = "{   \"businessTermName\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": true,     \"fieldType\": \"string\",     \"processingOrder\": 1,     \"order\": 1,     \"fieldLength\": 100   },   \"dataClassificationType\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 2,     \"order\": 2,     \"fieldLength\": 500   },   \"definition\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 3,     \"order\": 3,     \"fieldLength\": 4000   },   \"description\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 4,     \"order\": 4,     \"fieldLength\": 4000   },   \"notes\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 5,     \"order\": 5,     \"fieldLength\": 4000   },   \"acronym\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"BOOLEAN\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 6,     \"order\": 6,     \"fieldLength\": 500   },   \"dataObjectType\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 7,     \"order\": 7,     \"fieldLength\": 500   },   \"dataCollectionType\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 8,     \"order\": 8,     \"fieldLength\": 500   },   \"meaningCategoryType\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"COMBOBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 9,     \"order\": 9,     \"fieldLength\": 500   }  }";
	req.setAttribute("validation", validation);        
    // In edit mode "businessTermId" must be numeric; the loaded term is exposed under
    // "businessTermForm" so the view can prefill its fields.
    term = termService.getTerm(Integer.parseInt(businessTermId));
    req.setAttribute("businessTermForm",term);
    }
		 	return actionMapping.findForward("bgnewbusinesstermform");
	}

	/**
	 * Updates an existing term from the posted form. It merges the form with the stored term, maps
	 * names to master ids, saves, writes an audit entry and the key values, then replies "success"
	 * or "failure,<message>".
	 */
	@SneakyThrows
	public ActionForward updateBusinessTermDefinition(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		BusinessTermForm businessTermForm = (BusinessTermForm) actionForm;
		RequestStatus<Integer> requestStatus;
		BusinessTerm term = new BusinessTerm();
		BGTermService termService = new BGTermService();
		HttpSession session = req.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		termService.userDetails = userDetails;
		// Both ids are parsed with ApplicationUtil.parseInt rather than Integer.parseInt; the
		// parsed category id is checked against zero further down.
		businessTermForm.setCatalogId(ApplicationUtil.parseInt(req
				.getParameter("categoryId")));
		businessTermForm.setBusinessTermId(ApplicationUtil.parseInt(req
				.getParameter("businessTermId")));
		String completePath = null;
		org.json.JSONObject bgmObjects = null;
		String termId = "";
		String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
		// A non-null temporary path means a new image was uploaded for this term.
		completePath = (String) session.getAttribute("completePath");
		String JsonString = req.getParameter("bgmTermsIDS");
		bgmObjects =  new JSONObject(JsonString);
		// The image is read from the temporary path first, then the term's whole BG_Images folder
		// is deleted if it exists, and finally the new file is written. Only the new image remains
		// in that folder afterwards.
		if (completePath!=null){
			SaferFile bgmTermImage = new SaferFile(completePath);
			String termImageString =bgmTermImage.getName();
			termId= req.getParameter("businessTermId");
			// This path uses the same folder layout as saveBusinessTerm and getTermImage, keyed by
			// the posted term id.
			String termImagePath = documentsBasePath+ApplicationUtil.AMM_FILE_SEPERATOR+"Business_Glossary"+ApplicationUtil.AMM_FILE_SEPERATOR+"Terms"+ApplicationUtil.AMM_FILE_SEPERATOR+businessTermForm.getBusinessTermId() +
					ApplicationUtil.AMM_FILE_SEPERATOR +"BG_Images"+ApplicationUtil.AMM_FILE_SEPERATOR+termImageString;
			String imageFolderPath = documentsBasePath+ApplicationUtil.AMM_FILE_SEPERATOR+"Business_Glossary"+ApplicationUtil.AMM_FILE_SEPERATOR+"Terms"+ApplicationUtil.AMM_FILE_SEPERATOR+businessTermForm.getBusinessTermId() +
					ApplicationUtil.AMM_FILE_SEPERATOR +"BG_Images"+ApplicationUtil.AMM_FILE_SEPERATOR;
			try{
				SaferFile srcFile = new SaferFile(completePath);
				SaferFile destFile = new SaferFile(termImagePath);
				SaferFile destFolder = new SaferFile(imageFolderPath);
				// The bytes are held in memory so they can still be written after the destination
				// folder has been removed.
				byte[] termImageBytes = FileUtils.readFileToByteArray(srcFile);
				if(destFolder.exists()){
					ApplicationUtil.deleteFolder(imageFolderPath);
				}
				FileUtils.writeByteArrayToFile(destFile, termImageBytes);
				businessTermForm.setTermImage(termImageString);
			}catch(IOException e){
				// On an IO failure the handler replies with a failure text, clears the temporary
				// path and returns before anything is written to the database.
				logger.error(e.getMessage(), e);
				req.setAttribute("responseText", "failure,Term image could not be saved");
				session.removeAttribute("completePath");
				return actionMapping.findForward("responsepage");
				
			}
		}
		
		// BeanUtils.copyProperties(destination, origin) fills the new term from the form's
		// properties with matching names.
		BeanUtils.copyProperties(term, businessTermForm);

		// new service
		BGTermService termService_new = new BGTermService();
		termService_new.userDetails = userDetails;
		
		// Applies the same three enable flags as viewBusinessTerm; only the value "true", ignoring
		// case, enables a type.
		Map<String, String> bgmObjs = BGTermService.getEnableStatusMap(bgmObjects);
		
		for (Map.Entry<String, String> entry : bgmObjs.entrySet()) {
	         switch (entry.getKey()) {
			case "BGM_DATA_OBJECT_TYPE":
				term.setIsDataObjectTypeEnabled(entry.getValue().equalsIgnoreCase("true")?true:false);
				break;
			case "BGM_DATA_COLLECTION_TYPE":
				term.setIsDataCollectionTypeEnabled(entry.getValue().equalsIgnoreCase("true")?true:false);
				break;
			case "BGM_MEANING_CATEGORY_TYPE":
				term.setIsMeaningCategoryTypeEnabled(entry.getValue().equalsIgnoreCase("true")?true:false);
				break;
			}	         
	      }
		
		BGTermDataService bgmTermDataService = new BGTermDataService();
		// The stored term supplies every value the form leaves empty or disabled, so it must be
		// loaded before the master id lookups below.
		BusinessTerm oldTerm = termService.getTerm(term.getBusinessTermId());
		
		// A null or empty image name keeps the stored image.
		if(term.getTermImage()==null || term.getTermImage().equalsIgnoreCase("")){
			term.setTermImage(oldTerm.getTermImage());
		}
		
		// Master lookups turn display names into ids. For each of the three switchable types, a
		// disabled flag means the stored term's value is looked up instead of the posted one.
		String dataClassificationId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, term.getDataClassificationType());
		String dataCollectionId ="";
		if(term.getIsDataCollectionTypeEnabled())
			dataCollectionId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, term.getDataCollectionType());
		else
			dataCollectionId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, oldTerm.getDataCollectionType());
			
		String dataObjectId ="";
		if(term.getIsDataObjectTypeEnabled())
			dataObjectId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, term.getDataObjectType());
		else
			dataObjectId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, oldTerm.getDataObjectType());
		
		String dataMeaningCategoryId = "";
		if(term.getIsMeaningCategoryTypeEnabled())
			dataMeaningCategoryId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, term.getMeaningCategoryType());
		else
			dataMeaningCategoryId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, oldTerm.getMeaningCategoryType());
		
		
		// Status and steward are always taken from the posted names; there is no enable flag for
		// them.
		String dataStatus= MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, term.getStatus());
		String dataSteward= MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, term.getDataStewardName());
		
		// The ten user-defined fields are always copied from the stored term, so this form never
		// changes them.
		term.setUserDefinedField_1(oldTerm.getUserDefinedField_1());
		term.setUserDefinedField_2(oldTerm.getUserDefinedField_2());
		term.setUserDefinedField_3(oldTerm.getUserDefinedField_3());
		term.setUserDefinedField_4(oldTerm.getUserDefinedField_4());
		term.setUserDefinedField_5(oldTerm.getUserDefinedField_5());
		term.setUserDefinedField_6(oldTerm.getUserDefinedField_6());
		term.setUserDefinedField_7(oldTerm.getUserDefinedField_7());
		term.setUserDefinedField_8(oldTerm.getUserDefinedField_8());
		term.setUserDefinedField_9(oldTerm.getUserDefinedField_9());
		term.setUserDefinedField_10(oldTerm.getUserDefinedField_10());

		// A null id from a lookup is stored as -1. For example, an unknown classification name
		// gives DataClassificationTypeId -1.
		term.setDataCollectionTypeId( Integer.parseInt(dataCollectionId==null?"-1":dataCollectionId));
		term.setDataClassificationTypeId( Integer.parseInt(dataClassificationId==null?"-1":dataClassificationId));
		term.setDataObjectTypeId( Integer.parseInt(dataObjectId==null?"-1":dataObjectId));
		term.setMeaningCategoryTypeId( Integer.parseInt(dataMeaningCategoryId==null?"-1":dataMeaningCategoryId));
		
		
		term.setStatusId(Integer.parseInt(dataStatus==null?"-1":dataStatus));
		term.setDataStewardId(Integer.parseInt(dataSteward==null?"-1":dataSteward));
		// Acronym is stored as "Y" when the form sends "1" or "Y" (ignoring case); every other
		// value, including null, is stored as "N".
		if("1".equalsIgnoreCase(term.getAcronym()) || "Y".equalsIgnoreCase(term.getAcronym())){
			term.setAcronym("Y");
		}else{
			term.setAcronym("N");
		}
		
		// Publish uses the same rule as Acronym: "1" or "Y" becomes "Y", and anything else becomes
		// "N".
		if("1".equalsIgnoreCase(term.getPublish()) || "Y".equalsIgnoreCase(term.getPublish())){
			term.setPublish("Y");
		}else{
			term.setPublish("N");
		}

		// A category id of zero or less, for example when "categoryId" is not sent, keeps the
		// stored term's category.
		if(term.getCatalogId()<=0)term.setCatalogId(oldTerm.getCatalogId());
		// The data service saves the fully merged term; its status user object is passed to the
		// audit logger as the id of the changed object.
		requestStatus = bgmTermDataService.saveTermData(term);
		// The audit entry is written only on a successful save. It records the term's text form
		// with every "null" substring removed.
		if (requestStatus.isRequestSuccess()) {
			AuditLogger.logHistory(DatabaseUtil.editHistoryTypeId,
					term.toString().replaceAll("null", ""), requestStatus.getUserObject(),
					Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
					termService.userDetails.getUserId());
		}
		
		// Key values follow the same rule as in saveBusinessTerm, but they are keyed by the posted
		// term id. Their status replaces the save status for the final reply.
		if (requestStatus.isRequestSuccess()){
			String keysArray = businessTermForm.getKeyValuesJSON();
			if(!StringUtils.isEmpty(keysArray) && !"[]".equals(keysArray)){
				KeyValueManager kvManager = new KeyValueManager(userDetails);
				requestStatus = kvManager.saveKeyValues(term.getBusinessTermId() + "",
						AMMObjectTypes.BGM_TERM_ID, keysArray, userDetails.getUserId());
			}
		}
		// The reply text is lowercase "success" here, while the status and steward updates reply
		// "SUCCESS" or "FAILURE".
		if (requestStatus.isRequestSuccess()) {
			req.setAttribute("responseText", "success");
		} else {
			req.setAttribute("responseText", "failure," + requestStatus.getStatusMessage());
		}
		//Reset the session 
		session.removeAttribute("completePath");
		return actionMapping.findForward("responsepage");
	}

	/**
	 * Writes the term status master list as a JSON object; the "businessTermId" parameter is read
	 * but not used.
	 */
	@SneakyThrows
	public ActionForward viewBusinessTermStatus(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		String termId = req.getParameter("businessTermId");
		
		// The ordered map becomes a JSON object through org.json's Map constructor; JSON object
		// key order is not guaranteed to survive.
		LinkedHashMap<String, String> termstatus = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_STATUS, "ID");
		JSONObject jsonObject = new JSONObject(termstatus);
			
		response.getWriter().write(jsonObject.toString()); 	
		return actionMapping.findForward("");
	}

	/**
	 * Changes only a term's status. The term is reloaded from storage, given the new status id,
	 * refreshed, saved and audited, and the reply is "SUCCESS" or "FAILURE".
	 */
	public ActionForward updateBusinessTermStatus(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		HttpSession session = req.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		BusinessTermForm businessTermForm = (BusinessTermForm) actionForm;
		RequestStatus<Integer> requestStatus;
		// The term id is set on the form and read back from it for the lookup, so a non-numeric
		// "businessTermId" fails in this first parseInt.
		businessTermForm.setBusinessTermId(Integer.parseInt(req
				.getParameter("businessTermId")));
		businessTermForm.setStatus(req.getParameter("statusValue"));
		BGTermService termService = new BGTermService();
		termService.userDetails = userDetails;

		BGTermDataService bgmTermDataService = new BGTermDataService();
		BusinessTerm term = bgmTermDataService.getTermById(Integer.parseInt(businessTermForm.getBusinessTermId()+""));
		// An unknown status name makes MastersBag.getId return something that Integer.parseInt
		// rejects, for example null, so the handler throws before any save.
		term.setStatusId( Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, businessTermForm.getStatus())));
		// refreshTerm runs on the reloaded term before saving; its result, not the term loaded
		// above, is what gets saved and audited.
		BusinessTerm refreshedTerm = BGTermService.refreshTerm(term);
		
		requestStatus = bgmTermDataService.saveTermData(refreshedTerm);
		if (requestStatus.isRequestSuccess()) {
			AuditLogger.logHistory(DatabaseUtil.editHistoryTypeId,
					refreshedTerm.toString().replaceAll("null", ""), requestStatus.getUserObject(),
					Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
					termService.userDetails.getUserId());
		}
		
		
		
		// The reply depends only on the save status, because audit logging does not change
		// requestStatus.
		if (requestStatus.isRequestSuccess()) {
				req.setAttribute("responseText", "SUCCESS");
		} else {
				req.setAttribute("responseText", "FAILURE");
		}
		return actionMapping.findForward("responsepage");
	}

	/**
	 * Writes the data steward master list as a JSON object, in the same way as
	 * viewBusinessTermStatus; the term id parameter is unused.
	 */
	@SneakyThrows
	public ActionForward viewBusinessTermDataSteward(
			ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest req, HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		String termId = req.getParameter("businessTermId");
		
		LinkedHashMap<String, String> datasteward = MastersBag.getTypeDetails(MastersBag.MasterTypes.DATA_STEWARDS, "ID");

		JSONObject jsonObject = new JSONObject(datasteward);
			
		response.getWriter().write(jsonObject.toString()); 
		
		return actionMapping.findForward("");

	}

	/**
	 * Changes only a term's data steward, mirroring updateBusinessTermStatus: the steward name
	 * from "stewardValue" is mapped to an id, and the term is reloaded, refreshed, saved and
	 * audited.
	 */
	public ActionForward updateDataSteward(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		HttpSession session = req.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		BusinessTermForm businessTermForm = (BusinessTermForm) actionForm;
		
		RequestStatus<Integer> requestStatus;
		businessTermForm.setBusinessTermId(Integer.parseInt(req
				.getParameter("businessTermId")));
		businessTermForm.setDataStewardName(req.getParameter("stewardValue"));
		BGTermService termService = new BGTermService();
		termService.userDetails = userDetails;

		BGTermDataService bgmTermDataService = new BGTermDataService();
		BusinessTerm term = bgmTermDataService.getTermById(Integer.parseInt(businessTermForm.getBusinessTermId()+""));
		// As with status, a steward name that the master list does not know makes parseInt throw
		// before the save.
		term.setDataStewardId( Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, businessTermForm.getDataStewardName())));
		BusinessTerm refreshedTerm = BGTermService.refreshTerm(term);
		
		requestStatus = bgmTermDataService.saveTermData(refreshedTerm);
		if (requestStatus.isRequestSuccess()) {
			AuditLogger.logHistory(DatabaseUtil.editHistoryTypeId,
					refreshedTerm.toString().replaceAll("null", ""), requestStatus.getUserObject(),
					Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
					termService.userDetails.getUserId());
		}
		
		
		if (requestStatus.isRequestSuccess()) {
				req.setAttribute("responseText", "SUCCESS");
		} else {
				req.setAttribute("responseText", "FAILURE");
		}
		return actionMapping.findForward("responsepage");
	}
	
	/**
	 * Streams a term's stored image, or the bundled default image when the term id is absent,
	 * empty or "undefined", when no image name is stored, or when the file is missing.
	 */
	@SneakyThrows
	public ActionForward getTermImage(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}

		BGTermService termService = new BGTermService();
		String termId = "";
		termId = req.getParameter("businessTermId");
		String termImageName="";
		byte[] termImage = null;
		String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
		
		
		// The folder path ends with a separator so the stored image name can be appended directly.
		String imagePath =documentsBasePath+ApplicationUtil.AMM_FILE_SEPERATOR+"Business_Glossary"+ApplicationUtil.AMM_FILE_SEPERATOR+"Terms"+ApplicationUtil.AMM_FILE_SEPERATOR+termId +
		ApplicationUtil.AMM_FILE_SEPERATOR +"BG_Images"+ApplicationUtil.AMM_FILE_SEPERATOR;
		// the default image is opened up front and used whenever the term has no stored image
		try (FileInputStream defaultImageStream = new FileInputStream(new SaferFile(getServlet().getServletContext().getRealPath(ApplicationUtil.AMM_FILE_SEPERATOR+"images"+ApplicationUtil.AMM_FILE_SEPERATOR+"bgm_images"+ApplicationUtil.AMM_FILE_SEPERATOR+"BGM_Default_Img_1.png")))) {
		// Integer.parseInt still throws for a term id that is non-numeric but not exactly
		// "undefined".
		if(termId!=null && !termId.equals("") && !termId.equals("undefined")){
				termImageName = BGTermService.getTermImageName(Integer.parseInt(termId));
				if(termImageName!=null && !termImageName.equalsIgnoreCase("")){
					
					SaferFile terminImageFile = new SaferFile(imagePath+termImageName);
					// The stored image is read through its own stream, which is closed right away;
					// the default stream is closed at the end of the outer try.
					if(terminImageFile.exists()){
						try (FileInputStream in = new FileInputStream(terminImageFile)) {
							termImage =	IOUtils.toByteArray(in);
						}
					}else{
						termImage =	IOUtils.toByteArray(defaultImageStream);
					}
				}else{
					termImage =	IOUtils.toByteArray(defaultImageStream);
				}
		}else{
			termImage =	IOUtils.toByteArray(defaultImageStream);
		}
		}
			// The bytes are written after the outer try has closed the default stream, which is
			// fine because they were already fully read. No content type is set here.
			ServletOutputStream out = response.getOutputStream();
			try{
				out.write(termImage);
				out.flush();
				out.close();
			}
			finally{
				if(out!=null){
					out.close();
				}
			}
		return actionMapping.findForward("");
	}
	

	/**
	 * Loads the key-value lists behind the glossary settings form. Each list's owning object id
	 * comes from the "bgmTermsIDS" JSON, and each uses the object type id of "MT_DEFINITION".
	 */
	public ActionForward loadBGMSettingsForm(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		List<KeyValue> bgmTermClassificationTypesList = null;
		List<KeyValue> bgmTermDataCollectionTypesList = null;
		List<KeyValue> bgmTermMeaningCategoryTypesList = null;
		List<KeyValue> objectTypeList = null;
		List<KeyValue> criticalityList = null;
		List<KeyValue> glossaryStatusList = null;
		List<KeyValue> relationshipList = null;
		

		BGTermService termService = new BGTermService();
		String JsonString = req.getParameter("bgmTermsIDS");
		JSONObject businessTermResponse =  new JSONObject(JsonString);
		// The JSON must contain the keys dataClassificationTypeId, dataObjectTypeId,
		// dataCollectionTypeId, meaningCategoryTypeId, glossaryStatus, criticality and
		// relationship; getString throws for any that is missing.
		bgmTermClassificationTypesList = BGTermService.getKeyValues(businessTermResponse.getString("dataClassificationTypeId"),MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		objectTypeList = BGTermService.getKeyValues(businessTermResponse.getString("dataObjectTypeId"),MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		bgmTermDataCollectionTypesList = BGTermService.getKeyValues(businessTermResponse.getString("dataCollectionTypeId"),MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		bgmTermMeaningCategoryTypesList = BGTermService.getKeyValues(businessTermResponse.getString("meaningCategoryTypeId"),MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		glossaryStatusList = BGTermService.getKeyValues(businessTermResponse.getString("glossaryStatus"),MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		criticalityList = BGTermService.getKeyValues(businessTermResponse.getString("criticality"),MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		relationshipList = BGTermService.getKeyValues(businessTermResponse.getString("relationship"),MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		// Enable flags come from the same JSON so the form can show or hide the switchable types.
		Map<String, String> enableStatusmap = BGTermService.getEnableStatusMap(businessTermResponse);
		req.setAttribute("bgmTermClassificationTypesList", bgmTermClassificationTypesList);
		req.setAttribute("bgmTermDataCollectionTypesList", bgmTermDataCollectionTypesList);
		req.setAttribute("bgmTermMeaningCategoryTypesList", bgmTermMeaningCategoryTypesList);
		req.setAttribute("glossaryStatusList", glossaryStatusList);
		req.setAttribute("bgmTermObjectTypeList", objectTypeList);
		req.setAttribute("criticalityList", criticalityList);
		req.setAttribute("relationshipList", relationshipList);
		req.setAttribute("bgmTermEnableStatusmap", enableStatusmap);
		return actionMapping.findForward("bgmsettingform");
	}
	

	/**
	 * Returns the key values of any object as a JSON array of objects with keyvalueId, value, key,
	 * isPublished and isSystemBased.
	 */
	@SneakyThrows
	public ActionForward getKeyValueByObjIDAndObjTypeID(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		String businessTermId = null;
		List<com.ads.api.beans.kv.KeyValue> keyValuesList = null;

		BGTermService termService = new BGTermService();
		businessTermId = req.getParameter("objectId");
		String ondobjid = req.getParameter("objectTypeId");
		JSONArray finalResult = new JSONArray();
		JSONObject column =null;
		
		// Both ids are passed through as raw strings; the handler does not check them.
		keyValuesList = BGTermService.getKeyValues(businessTermId,ondobjid);

		for(com.ads.api.beans.kv.KeyValue kv: keyValuesList){
			 column = new JSONObject();
			 column.put("keyvalueId", kv.getId());
			 column.put("value", kv.getValue());
			 column.put("key", kv.getKey());
			 column.put("isPublished",kv.isPublished());
			 column.put("isSystemBased", kv.isSystemBased());
			 finalResult.put(column);
		}
		// The array text is JavaScript-escaped before writing, so the client receives escaped text
		// and must unescape it before parsing it as JSON.
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(finalResult.toString())); 
		return actionMapping.findForward("");
	}

	@SneakyThrows
	public ActionForward getDataStewardAssocterms(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		//This Ajax Call is to call all the associated business terms for the assigned data steward.

		ActionForward loginForward = checkSessionAndUser(actionMapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		BGTermService termService = new BGTermService();
		
		JSONArray results = new JSONArray();
		// Terms come from the service as a JSON array keyed by steward name, while policies and
		// rules need the steward's numeric id.
		String dataStewardName = request.getParameter("dataStewardName");
		results = termService.getTermsByDataSteward(dataStewardName);
		BGPolicyService policyservice = new BGPolicyService();
		// A steward name that the master list does not know falls back to id "0", so the policy
		// and rule lookups run with 0 instead of failing.
		String stewardId = MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, dataStewardName)==null?"0":MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, dataStewardName);
		List termsArray = policyservice.getPoliciesByStewardId(Integer.parseInt(stewardId));
		

		ObjectMapper mapper = new ObjectMapper();
		// Jackson turns each service list into JSON text, which is parsed again into an org.json
		// array so it can be nested in the combined result.
		String productListJson = mapper.writeValueAsString(termsArray);
		
		
		JSONArray policies = new JSONArray(productListJson);
		
		BGRuleService ruleservice = new BGRuleService();
		List rulesArray = ruleservice.getRulesByStewardId(Integer.parseInt(stewardId));
		
		ObjectMapper mapper_rule = new ObjectMapper();
		String productListJson_rule = mapper_rule.writeValueAsString(rulesArray);
		
		
		JSONArray rules = new JSONArray(productListJson_rule);
		
		
		// The combined reply has the keys BUSINESSTERMS, BUSINESSRULES and BUSINESSPOLICIES.
		JSONObject result = new JSONObject();
		result.put("BUSINESSTERMS", results);
		result.put("BUSINESSRULES", rules);
		result.put("BUSINESSPOLICIES", policies);
		// As with the other Ajax replies, the JSON is JavaScript-escaped before writing.
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(result.toString())); 
		return actionMapping.findForward("");
		
		
	}


	//Audit Details Grid json Call.
	@SneakyThrows
	public ActionForward loadauditDetailsCellGrid(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		// Writes the audit detail string for one term, JavaScript-escaped, for the audit grid.
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		String businessTermId = req.getParameter("businessTermId");
		BGTermService businessTermService = new BGTermService();
		String results = businessTermService.getAuditDetails(businessTermId);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(results)); 
		return actionMapping.findForward("");
		
	}

	//Set the Layout Structure 
	public ActionForward setBGMlayoutStructure(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		// Stores the posted "layoutStructure" as the current user's preference under the key
		// "BGM_TERM_LAYOUT_VIEW_"; nothing is written to the response.
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		
		HttpSession session = req.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.insertORUpdateUserPreference(userId,"BGM_TERM_LAYOUT_VIEW_",req.getParameter("layoutStructure"));
		return actionMapping.findForward(null);
		
	}
	
	//Get the Layout structure From the database.
	
	@SneakyThrows
	public ActionForward getBGMlayoutStructure(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		// Reads back the preference saved by setBGMlayoutStructure for the current user.
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		HttpSession session = req.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String userPref = null;
		userPref = databaseUtilDAO.getUserPreference(userId,"BGM_TERM_LAYOUT_VIEW_");
		// A user without a saved layout gets an empty body rather than the text "null".
		if(userPref == null )
			response.getWriter().write(ESAPI.encoder().encodeForJavaScript(""));
		else
			response.getWriter().write(ESAPI.encoder().encodeForJavaScript(userPref));
		return actionMapping.findForward("");
	}
	
	/**
	 * Builds an Excel workbook for one term through the data service and sends it as an attachment
	 * named Business_Term_Report.xlsx.
	 */
	@SneakyThrows
	public ActionForward downloadBusinesTerm(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		
		String businessTermId = req.getParameter("businessTermId");
		BGTermDataService termDataService = new BGTermDataService();
		HttpSession session = req.getSession(false);
		// The session user is passed to the report builder together with the raw term id string.
		Workbook workBook = termDataService.downloadTermReport(businessTermId,(UserDetails) session.getAttribute("userDetails"));
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Term_Report.xlsx");
		OutputStream outputStream = response.getOutputStream();
		workBook.write(outputStream);
		return actionMapping.findForward(null);
	}
	/**
	 * Sends the default term report workbook with the same content type and file name as
	 * downloadBusinesTerm, without reading any request parameters.
	 */
	@SneakyThrows
	public ActionForward downloadDefaultTermReport(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		BGTermDataService termDataService = new BGTermDataService();
		Workbook workBook = termDataService.getDefaultTermReport();
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Term_Report.xlsx");
		OutputStream outputStream = response.getOutputStream();
		workBook.write(outputStream);
		return actionMapping.findForward(null);
	}
	
	public ActionForward getBusinessTermHierarchyPath(ActionMapping actionMapping,ActionForm actionForm, HttpServletRequest req,HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		HttpSession session = req.getSession(false);
		String businessTermId = req.getParameter("businessTermId");
		BGTermService termService = new BGTermService();
		// The hierarchy path of the given term becomes the whole reply text.
		req.setAttribute("responseText", termService.getHierarchyPath(businessTermId));
		return actionMapping.findForward("responsepage");
	}
	
	/**
	 * Sends a client-rendered mind map image back as a JPEG attachment. The image arrives as
	 * Base64 in the "image" parameter, and the file name comes from "businessTermName".
	 */
	@SneakyThrows
	public ActionForward downloadMindmap(ActionMapping actionMapping,ActionForm actionForm, HttpServletRequest request,HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		HttpSession session = request.getSession(false);
		String businessTermId = request.getParameter("businessTermId");
        String BusinessTermName =  request.getParameter("businessTermName");		
		String base64 = request.getParameter("image");
		// A missing "image" parameter makes getBytes throw NullPointerException; Commons Codec
		// decodes the Base64 text into the raw bytes sent below.
		byte[] binaryData= Base64.decodeBase64(base64.getBytes());
		response.setContentType ("image/jpeg");
	    // The term name is passed through Encode.forCDATA before being placed inside the quoted
	    // file name, which gets a ".jpg" suffix.
	    response.setHeader( "Content-Disposition",new StringBuilder().append("attachment; filename=\"").append(Encode.forCDATA(BusinessTermName)).append(".jpg\"").toString());
		OutputStream outputStream = null;
		//write the image bytes to output stream
		try{
			// Write errors are logged at ERROR level and not rethrown; the finally block still
			// flushes and closes the stream.
			outputStream = response.getOutputStream();
		    outputStream.write(binaryData,0,binaryData.length);
		}catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		finally{
			outputStream.flush();
			outputStream.close();
		}
		return actionMapping.findForward("");
	}
	/**
	 * Deletes one or more terms given as a comma-separated id list and replies "SUCCESS" or
	 * "FAILURE" for the whole batch.
	 */
	public ActionForward deleteBusinessTerm(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		List<String> categoriesNamesList = new ArrayList<>();
		HttpSession session = req.getSession(false);
		String businesstermIds = req.getParameter("businesstermId");
		String categoryId = req.getParameter("categoryId");
		// The ids are split on commas without trimming, so "1,2,3" gives "1", "2" and "3", while
		// "1, 2" passes " 2" with its leading space. A missing parameter makes split throw.
		List<String> businesstermList = Arrays.asList(businesstermIds.split(","));
		RequestStatus<String> requestStatus;
		BGTermService termService = new BGTermService();
		requestStatus = termService.deleteTerms(businesstermList);
		if (requestStatus.isRequestSuccess()) {
				req.setAttribute("responseText", "SUCCESS");
		} else {
				req.setAttribute("responseText", "FAILURE");
		}
		return actionMapping.findForward("responsepage");
	}

	/**
	 * Asks the service whether a term name is taken within a category and replies "true" exactly
	 * when checkTermExists reports success. The term id is passed along with the name and
	 * category.
	 */
	public ActionForward isBusinessTermExists(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		HttpSession session = req.getSession(false);
		String termName = req.getParameter("name");
		String categoryId = req.getParameter("categoryId");
		String businessTermId = req.getParameter("businessTermId");
		RequestStatus<String> requestStatus = null;
		BGTermService termService = new BGTermService();
		requestStatus = termService.checkTermExists(categoryId,termName,businessTermId);
		if(requestStatus.isRequestSuccess()){
			req.setAttribute("responseText", "true");
		}
		else{
			req.setAttribute("responseText", "false");
		}
		return actionMapping.findForward("responsepage");
	}

   /**
    * Builds chart data for one term's glossary status: one entry per published status key value,
    * plus a final "N/A" entry. Only the entry matching the term's current status carries its
    * count.
    */
   @SneakyThrows
   public ActionForward getStatusForBusinessTerm(ActionMapping actionMapping,
      ActionForm actionForm, HttpServletRequest req,
      HttpServletResponse response) {
    ActionForward loginForward = checkSessionAndUser(actionMapping, req);
    if (loginForward != null) {
      return loginForward;
    }
    HttpSession session = req.getSession(false);
    JSONArray finalResult = new JSONArray();
    JSONObject column =null;
    String termId = "";
    termId = req.getParameter("businesstermId");
    BGTermService termService = new BGTermService();
    
    // The service result must hold "STATUS" and "COUNT" as strings; getString throws if either is
    // missing.
    JSONObject results = termService.getStatusCounts(Integer.parseInt(termId));
    
    // Each status key value supplies the label as its key and the chart color as its value.
    List<KeyValue> statusKeyValueList = BGTermService.getKeyValuesByType(AMMObjectTypes.BGM_GLOSSARY_STATUS_ID, AMMObjectTypes.MT_DEFINITION_ID);
    
    // Every status gets an entry with Percentage 0. The entry is set to COUNT only when its id
    // equals STATUS and the key value is published. For example, with STATUS "6" and COUNT "100",
    // only a published status with id 6 shows "100".
    for(int i=0;i<statusKeyValueList.size();i++)
    {
      column = new JSONObject();
      column.put("Status", statusKeyValueList.get(i).getKey());
      column.put("color", statusKeyValueList.get(i).getValue());
      column.put("Percentage", 0);
      // Integer.parseInt runs on STATUS inside the loop, so a non-numeric STATUS throws on the
      // first status checked.
      if(statusKeyValueList.get(i).getId()==Integer.parseInt(results.getString("STATUS")) && statusKeyValueList.get(i).isPublished()){
    	  column.put("Percentage", results.getString("COUNT") );
      }
      finalResult.put(column);
    }
    
    // The grey "N/A" entry is always added last and receives the count only when STATUS is "-1",
    // meaning the term has no matching status.
    column = new JSONObject();
    column.put("Status", "N/A");
    column.put("color", "#dbdbdb");
    column.put("Percentage", 0);
    if(results.getString("STATUS").equalsIgnoreCase("-1"))
    		column.put("Percentage", results.getString("COUNT"));
    finalResult.put(column);
    
    // Percentage values are a mix of the integer 0 and the COUNT string, and the whole array is
    // JavaScript-escaped before writing.
    response.getWriter().write(ESAPI.encoder().encodeForJavaScript(finalResult.toString())); 
    
    return actionMapping.findForward("");
  }


	/**
	 * Writes the assignment list for a key value on a given object, JavaScript-escaped; the three
	 * ids go to the service unchecked.
	 */
	@SneakyThrows
	public ActionForward getKVIDAssignedObjs(ActionMapping actionMapping,ActionForm actionForm, HttpServletRequest req,HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		JSONArray results = new JSONArray();
		String kvId = req.getParameter("kvId");
		String objId = req.getParameter("objectId");
		String objTypeId = req.getParameter("objectTypeId");
		BGTermService termService = new BGTermService();
		results = termService.getAssignedObjects(kvId, objId, objTypeId);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(results.toString())); 
		return actionMapping.findForward("");
	}

	/**
	 * Assigns a key value. Module "BGM" uses the term service with the key value, object and
	 * object type ids; any other module, including a missing one, updates the assignment through
	 * the system environment service using only the key value id.
	 */
	public ActionForward updateKVIDAssignedObjs(ActionMapping actionMapping,ActionForm actionForm, HttpServletRequest req,HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		JSONArray results = new JSONArray();
		String kvId = req.getParameter("kvId");
		String objId = req.getParameter("objectId");
		String objTypeId = req.getParameter("objectTypeId");
		String module = req.getParameter("module");
		RequestStatus<String> requestStatus = new RequestStatus();
		// String.equals called on the literal handles a null "module" without throwing, so a
		// missing module takes the else branch.
		if (!"".equals(module) && "BGM".equals(module)){
			BGTermService termService = new BGTermService();
			requestStatus = termService.assignKeyValue(kvId, objId, objTypeId);
		}
		else{
			SystemEnvironmentService seService = new SystemEnvironmentService();
			requestStatus = seService.updateAssignment(kvId);
		}
		// The null check covers a service that returns no status; both null and a failed status
		// reply "false".
		if(requestStatus!=null && requestStatus.isRequestSuccess()){
			req.setAttribute("responseText", "true");
		}
		else{
			req.setAttribute("responseText", "false");
		}
		return actionMapping.findForward("responsepage");
	}
	/**
	 * Lists the terms associated with one source object. "sourceObjectId" must be numeric, and the
	 * source object's name is passed to the view only for display.
	 */
	public ActionForward loadUsedInBusinessTermsById(ActionMapping actionMapping,ActionForm actionForm, HttpServletRequest req, HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		if (loginForward != null) {
			return loginForward;
		}
		
		
		String objectId = req.getParameter("sourceObjectId");
		String objectName = req.getParameter("sourceObjectName");
		
		BGTermService termService = new  BGTermService();
		List<BusinessTerm> assoBusinessTermList = termService.getAssociatedTerms(Integer.parseInt(objectId));
		
		req.setAttribute("assoBusinessTermList", assoBusinessTermList);
		req.setAttribute("sourceobjName", objectName);
		// "AssociationToGrid" selects the layout in the shared association grid view.
		req.setAttribute("gridFlag","AssociationToGrid");
		return actionMapping.findForward("associatedbusinesstermsgrid");
	}
	  /**
	   * Writes the key values of the terms for the letter named by "SelectedLetter" inside the
	   * "criteria" JSON parameter. getString throws if that key is missing.
	   */
	  @SneakyThrows
	  public ActionForward loadTermsGlossaryStatus(ActionMapping actionMapping,ActionForm actionForm, HttpServletRequest req,HttpServletResponse response) 
	  {
		    ActionForward loginForward = checkSessionAndUser(actionMapping, req);
		    if (loginForward != null) {
		    	return loginForward;
		    }
		   
		    String statusTerms = req.getParameter("criteria");
		    JSONObject criteria  = new JSONObject(statusTerms);
		    String letter = criteria.getString("SelectedLetter");
			BGTermService service = new BGTermService();
		    JSONArray statusTermsKeyValues = service.toKeysJson(BGTermService.getTermsByLetter(letter));
		    // Unlike most Ajax handlers here, this reply is written as plain JSON without
		    // JavaScript escaping.
		    response.getWriter().write(statusTermsKeyValues.toString());
		    return actionMapping.findForward("");
	  }	

}
