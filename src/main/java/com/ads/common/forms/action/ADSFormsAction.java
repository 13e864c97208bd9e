/*
 * Serves the custom-form administration pages as a Struts DispatchAction: listing, creating,
 * updating and deleting forms, editing their field definitions, and managing their scope and
 * environment associations. Every public method except isFormExists first calls checkSession,
 * which sends requests without a session or without session "userDetails" to the "login" forward.
 * Data is read and written through ADSFormHandler (often its formDao field) and the static
 * ADSFormOperations. Results are either set as request attributes for a JSP forward, or written
 * straight to the response as JSON, text or XML. On "responsepage" the "responseText" attribute
 * carries "success`message" or "error`message", or "true"/"false". Successful create, update and
 * delete are audited through AuditLogger.logHistory with the session user's id.
 */
package com.ads.common.forms.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.ADSFormOperations;
import unnamed.ADSFormHandler;
import unnamed.AuditLogger;

/**
 * Each public method takes the four standard Struts arguments, so DispatchAction can select it by
 * name from the request parameter configured in the action mapping.
 */
public class ADSFormsAction extends DispatchAction {
	
	private static final Logger logger = Logger.getLogger(ADSFormsAction.class);
	
	/*
	 * List all custom forms
	 */
	public ActionForward getAllForms(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		// A non-null forward means the user is not logged in, so the login page is returned before
		// any data access.
		ActionForward loginForward = checkSession(mapping, request);
		if (loginForward != null)
			return loginForward;
		
		ADSFormHandler formHandler = new ADSFormHandler();
		List<ADSForm> adsFormList = formHandler.formDao.getAllForms();
		
		// The "listadsforms" view reads the list from this attribute.
		request.setAttribute("adsFormsList", adsFormList);
		
		return mapping.findForward("listadsforms");
	}
	
	/**
	 * Answers "true" or "false" as plain text, depending only on whether checkFormExists reports
	 * success for the given name.
	 */
	public ActionForward isFormExists(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String formName = request.getParameter("formName");
		ADSFormHandler formHandler = new ADSFormHandler();
		RequestStatus status = ADSFormOperations.checkFormExists(formName);
		
		if (status.isRequestSuccess()) 
			request.setAttribute("responseText", "true");
		else
			request.setAttribute("responseText", "false");
		return mapping.findForward("responsepage");
	}
	
	/*
	 * To load all forms information as JSON
	 */
	@SneakyThrows
	public ActionForward getAddNewForm(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward loginForward = checkSession(mapping, request);
		if (loginForward != null)
			return loginForward;
		// try-with-resources closes the writer even on failure; the catch rethrows, and
		// @SneakyThrows lets checked exceptions leave without a throws clause.
		try(PrintWriter out = response.getWriter()){
			List<ADSForm> formsList;
			String jsonObject;
			
			response.setContentType("application/json");
			ADSFormHandler formHandler = new ADSFormHandler();
			formsList = formHandler.formDao.getAllForms();
			jsonObject = new ObjectMapper().writeValueAsString(formsList);
			// The JSON is escaped for a JavaScript context before printing, so the client receives
			// the escaped form rather than raw JSON.
			out.print(ESAPI.encoder().encodeForJavaScript(jsonObject));
			// Returning null tells Struts the response is already written and no forward is
			// needed.
			return null ;
		}catch(Throwable ex){
			throw ex;
		}
	}
	
	
	@SneakyThrows
	public ActionForward getFormFieldsById(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward loginForward = checkSession(mapping, request);
		if (loginForward != null)
			return loginForward;
		// A missing or non-numeric formId makes parseInt throw NumberFormatException, which
		// propagates out of the action.
		int formId = Integer.parseInt(request.getParameter("formId"));
		ADSForm adsForm = new ADSForm(formId);
		
		try(PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			ADSFormHandler formHandler = new ADSFormHandler();
			adsForm = formHandler.loadFormFields(adsForm);
			// The raw cast views the fields as group name mapped to (field key mapped to
			// KeyValue); loadLabelsGridByFormId uses the outer keys as group names.
			Map<String, Map<String, KeyValue>> adsFormFieldsObj = (Map) adsForm.getFormFields();
			ObjectMapper objectMapper = new ObjectMapper();
			String jsonObject = objectMapper.writeValueAsString(adsFormFieldsObj);
			out.print(ESAPI.encoder().encodeForJavaScript(jsonObject));
			return null ;
		} catch (Throwable ex) {
			throw ex;
		}
		
	}
	
	/**
	 * update or create form information
	 * @return
	 */
	@SneakyThrows
	public ActionForward createOrUpdateCustomForm(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward loginForward = checkSession(mapping, request);
		if (loginForward != null)
			return loginForward;
		ObjectMapper objectMapper = new ObjectMapper();
		HttpSession session = request.getSession(false);
		
		ADSFormHandler formHandler = new ADSFormHandler();
		// Safe to dereference: checkSession returned null, which only happens when a session with
		// "userDetails" exists.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		formHandler.userDetails = userDetails;
		
		ADSForm adsForm;
		// Starting from a failed status means a body that deserializes to null falls through to
		// the error message.
		RequestStatus status = new RequestStatus(false);
		// Messages use a backtick to separate the outcome word from the text shown to the user.
		String successMsg = "success`Custom form created successfully";
		String errorMsg = "error`Unable to create Custom form";
		adsForm = objectMapper.readValue(request.getParameter("formBody"), ADSForm.class);
		Map<String, Map<String, KeyValue>> formFields;
		if(adsForm != null){
			// A formId of 0 marks a new form; any other id is treated as an update of that form.
			if(adsForm.getFormId() == 0){
				status = ADSFormOperations.createForm(adsForm);
				if(status.isRequestSuccess()){
					// The audit record uses the new form's id, taken from the status returned by
					// createForm and parsed as an int, with every literal "null" removed from the
					// form's text.
					AuditLogger.logHistory(DatabaseUtil.addHistoryTypeId,adsForm.toString().replaceAll("null", ""),Integer.parseInt(status.getId()),Integer.parseInt(AMMObjectTypes.ADS_FORM_ID),formHandler.userDetails.getUserId());
				}
				
				// Fields are saved only after the form itself was created, and status is then
				// replaced by the field save's result, so a created form whose fields fail to save
				// reports the error message.
				if(status.isRequestSuccess() && adsForm.getFormFields() != null && !adsForm.getFormFields().isEmpty()){
					List<KeyValue> additionalDBObject = new ArrayList<KeyValue>();
					formFields = (Map) adsForm.getFormFields(); 
		 			// Flattens the nested map: for example {"General":{"owner":{...}}} yields one
		 			// KeyValue keyed "owner", tagged with the ADS form object type and the new
		 			// form id; the group key itself is not set on the KeyValue here.
		 			for (Map.Entry<String, Map<String, KeyValue>> entry : formFields.entrySet()) {
						Map<String, KeyValue> obj = entry.getValue();
						for(Map.Entry<String, KeyValue> value : obj.entrySet()){
							// convertValue rebuilds each value as a KeyValue, whatever type the
							// deserialized map actually holds.
							KeyValue keyValue = objectMapper.convertValue(value.getValue(), KeyValue.class);
							keyValue.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
		 					keyValue.setObjectId(status.getId());
		 					keyValue.setKey(value.getKey());
		 					additionalDBObject.add(keyValue);
						}
					}
		 			status = ADSFormOperations.saveFormFields(additionalDBObject,formHandler.userDetails);
				}
			}else{
				successMsg = "success`Form updated successfully";
				errorMsg = "error`Unable to updated form";
				status = ADSFormOperations.updateForm(adsForm);
				if(status.isRequestSuccess()){
					AuditLogger.logHistory(DatabaseUtil.editHistoryTypeId,adsForm.toString().replaceAll("null", ""),adsForm.getFormId(),Integer.parseInt(AMMObjectTypes.ADS_FORM_ID),formHandler.userDetails.getUserId());
				}
				
				if(status.isRequestSuccess() && adsForm.getFormFields() != null && !adsForm.getFormFields().isEmpty()){
					// The handler's userDetails, set above, is available to updateFormFields for
					// this update path.
					status = formHandler.updateFormFields(adsForm);
				}
			}
		}
		if (status.isRequestSuccess())
			request.setAttribute("responseText", successMsg);
		else
			request.setAttribute("responseText", errorMsg);
		
		return mapping.findForward("responsepage");
	}
	
	
	
	/*
	 * To update scope information of forms and other entities
	 */
	@SneakyThrows
	public ActionForward saveObjectScopes(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward loginForward = checkSession(mapping, request);
		if (loginForward != null)
			return loginForward;
		// formData is a JSON ADSForm carrying one object-to-object scope plus a list of scopes.
		String formData = request.getParameter("formData");
		ADSFormHandler formHandler = new ADSFormHandler();
		ObjectMapper mapper = new ObjectMapper();
		ADSForm adsForm = mapper.readValue(formData, ADSForm.class);
		RequestStatus status = new RequestStatus(false);

		// The single scope is saved first; if that fails, status stays failed and the list is
		// never saved.
		status = ADSFormOperations.saveObjectScope(adsForm.getObjToObjScope());
		if (status.isRequestSuccess()) {
			// An empty scope list counts as success once the single scope is stored.
			if (adsForm.getObjToObjScopes().isEmpty()) {
				status = new RequestStatus(true);
			} else{
				status = formHandler.formDao.saveObjectScopes(adsForm);
			}
		}
		
		if (status.isRequestSuccess()) {
			request.setAttribute("responseText", "success`Custom form Assigned successfully");
		} else {
			request.setAttribute("responseText", "error`Error while assigning Custom form");
		}
		return mapping.findForward("responsepage");
	}
	
	/**
	 * deleting custom form
	 * @return
	 */
	public ActionForward deleteForm(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward loginForward = checkSession(mapping, request);
		if (loginForward != null)
			return loginForward;
		// A missing or non-numeric formId throws NumberFormatException before anything is deleted.
		int formId = Integer.parseInt(request.getParameter("formId"));
		HttpSession session = request.getSession(false);
		 
		ADSForm adsForm = new ADSForm(formId);
		ADSFormHandler formHandler = new ADSFormHandler();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		formHandler.userDetails = userDetails;
		RequestStatus status = ADSFormOperations.deleteForm(adsForm);
		
		// Deletion is audited with the status-change history type, using the id given in the
		// request.
		if(status.isRequestSuccess())
			AuditLogger.logHistory(DatabaseUtil.statusChangeHistoryTypeId,adsForm.toString().replaceAll("null", ""),adsForm.getFormId(),Integer.parseInt(AMMObjectTypes.ADS_FORM_ID),formHandler.userDetails.getUserId());
		
		if (status.isRequestSuccess())
			request.setAttribute("responseText", "success`Form deleted successfully");
		else
			request.setAttribute("responseText", "error`Error while deleting the form");
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Open custom form page, loading the form details in edit mode
	 * @return
	 */
	public ActionForward addCustomForm(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward loginForward = checkSession(mapping, request);
		if (loginForward != null)
			return loginForward;
		String formId = request.getParameter("formId");
		String mode = request.getParameter("mode");
		ADSFormHandler formHandler ;
		List<ADSForm> formsList;
		// Existing details are loaded only in EDIT mode and only when formId is not "0"; otherwise
		// the page opens without "formDetails".
		if("EDIT".equalsIgnoreCase(mode) && !("0".equalsIgnoreCase(formId))){
			ADSForm adsForm = new ADSForm(ApplicationUtil.parseInt(formId));
			formHandler = new ADSFormHandler();
			adsForm = formHandler.formDao.getFormDetails(adsForm);
			request.setAttribute("formDetails",adsForm);
		}
		
		// The full forms list is loaded in every mode, and mode is passed through unchanged as
		// "MODE", even when absent.
		formHandler = new ADSFormHandler();
		formsList = formHandler.formDao.getAllForms();
		request.setAttribute("formsList",formsList);
		request.setAttribute("MODE",mode);
		return mapping.findForward("addcustomform");
	}
	
	
	
	/**
	 * Based on selected form load all associated labels for selected forms.
	 * @return
	 */
	@SneakyThrows
	public ActionForward loadLabelsGridByFormId(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)  {
		ActionForward loginForward = checkSession(mapping, request);
		if (loginForward != null)
			return loginForward;
		HttpSession session = request.getSession(false);
		// Both formId and baseFormId must be numeric, or parseInt throws.
		int formId = Integer.parseInt(request.getParameter("formId"));
		int baseFormId = Integer.parseInt(request.getParameter("baseFormId"));
		
		ADSForm adsForm = new ADSForm(formId);
		adsForm.setBaseFormId(baseFormId);
		ADSFormHandler formHandler = new ADSFormHandler();
		adsForm = formHandler.loadFormFields(adsForm);
		
		Map<String, Map<String, KeyValue>> adsFormFieldsObj = (Map) adsForm.getFormFields();
		 
		Set<String> groupNames;
		
		// The outer keys of the field map are the group names shown in the grid.
		groupNames = adsFormFieldsObj.keySet();
		

		// The group map is resolved using the session; copying it into a TreeMap sorts it by key,
		// so the JSON lists groups in key order.
		Map<String,String> langParamMap = ApplicationUtil.getADSCommFormGroups(session, groupNames);
		Map<String,String> sortedParamMap = new TreeMap<String, String>(langParamMap);
		
		ObjectMapper mapper	= new ObjectMapper();
		String groupNamesObjJson = mapper.writeValueAsString(sortedParamMap);
		
		request.setAttribute("groupNamesObj",groupNamesObjJson);
		// The view receives the fields twice, once as the Java map and once as a JSONObject built
		// from the same JSON text.
		request.setAttribute("formObj", adsFormFieldsObj);
		String formObJson = mapper.writeValueAsString(adsFormFieldsObj);
		JSONObject json = new JSONObject(formObJson);
		request.setAttribute("formObjJson", json);
		return mapping.findForward("loadformlabelsgrid");
	}

	
	/**
	 * updating Form Fields info
	 */
	
	@SneakyThrows
	public ActionForward updateFormFields(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		ActionForward loginForward = checkSession(mapping, request);
		if (loginForward != null)
			return loginForward;
		// Unlike createOrUpdateCustomForm, this path writes no audit history; the session user is
		// only handed to the handler.
		HttpSession session = request.getSession(false);
		ADSFormHandler formHandler = new ADSFormHandler();
		String formData = request.getParameter("formBody");
		ObjectMapper mapper = new ObjectMapper(); 
		ADSForm adsForm = mapper.readValue(formData, ADSForm.class);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		formHandler.userDetails = userDetails;
		RequestStatus status = formHandler.updateFormFields(adsForm);
		if (status.isRequestSuccess()) 
			request.setAttribute("responseText", "success`Form Fields updated successfully");
		else 
			request.setAttribute("responseText", "error`Error while updating form fields");
		
		return mapping.findForward("responsepage");
	}
	
	/**
	 * checking objectToObject associations is exists or not
	 * @return
	 */
	
	@SneakyThrows
	public ActionForward isAssociations(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ActionForward loginForward = checkSession(mapping, request);
		if (loginForward != null)
			return loginForward;
		String formData = request.getParameter("formBody");
		ADSForm adsForm = new ObjectMapper().readValue(formData, ADSForm.class);
		ADSFormHandler formHandler = new ADSFormHandler();
		List<String> tableNames = ADSFormOperations.getAssociatedEnvironments(adsForm);
		// A non-empty list asks the client to confirm: the "true`" prefix precedes an HTML message
		// naming the environments, joined by ", ".
		if (!tableNames.isEmpty()) 
			request.setAttribute("responseText","true`" + "Following Environment(s) are already associated to other form(s). </br> <b> " + StringUtils.join(tableNames.iterator(), ", ")  
					    + " </b> </br> If you proceed, these Environment(s) will loose their association to the older form and will "
						+ "now be associated to the new form. Do you want to proceed?" );
		else 
			request.setAttribute("responseText", "false`");
		
		return mapping.findForward("responsepage");
	}
	
	@SneakyThrows
	public ActionForward getAssociatedMetadataIds(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		ActionForward loginForward = checkSession(mapping, request);
		if (loginForward != null)
			return loginForward;
		String formData = request.getParameter("formBody");
		ADSForm adsForm = new ObjectMapper().readValue(formData, ADSForm.class);
		ADSFormHandler formHandler = new ADSFormHandler();
		List<String> associatedMetadataIds = ADSFormOperations.getAssociatedMetadataIds(adsForm);
		try (PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			// The ids are written as comma-separated text; for example ids 4 and 9 give "4,9", and
			// an empty list gives an empty body.
			out.print(StringUtils.join(associatedMetadataIds.iterator(), ","));
		}
		return null;
	}
	
	
	@SneakyThrows
	public ActionForward getEnvAssociatedObjectsXML(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		ActionForward loginForward = checkSession(mapping, request);
		if (loginForward != null)
			return loginForward;
		String objectToObject = request.getParameter("objectToObjectScopeBody");
		// The request body is a JSON ADSObjectToObjectScope rather than a whole form.
		ADSObjectToObjectScope objectToObjectScope = new ObjectMapper().readValue(objectToObject, ADSObjectToObjectScope.class);
		ADSFormHandler formHandler = new ADSFormHandler();
		String envAssociatedObjectXml = ADSFormOperations.getEnvAssociatedObjectsXML(objectToObjectScope);
		try (PrintWriter out = response.getWriter()) {
			response.setContentType("application/xml");
			// The XML string from ADSFormOperations is printed unchanged.
			out.print(envAssociatedObjectXml);
		}
		
		return mapping.findForward(null);
	}
	
	/*
	 * To check session; returns the login forward when there is no logged-in user
	 */
	private static ActionForward checkSession(ActionMapping mapping,HttpServletRequest request){
		// getSession(false) never creates a session, so an absent session is detected instead of
		// being replaced by an empty one.
		HttpSession session = request.getSession(false);
		if (session == null){
			// The localized "please log in again" text is exposed to the login page through the
			// "passwordwrong" attribute.
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return mapping.findForward("login");
		}else{
			// A session without "userDetails" is treated the same as having no session; the other
			// actions read the user from this same attribute.
			UserDetails appUser = (UserDetails) session.getAttribute("userDetails");
			if(appUser == null){
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
				return mapping.findForward("login");
			}
		}
		// Null is the signal to callers that the user is logged in and processing may continue.
		return null;
	}
}
