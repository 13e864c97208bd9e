/*
 * Handles business rule requests as a Struts dispatch action: create, full update, delete,
 * single-field updates of data steward, status and criticality, grid loads, a name check, an Excel
 * download and a policy lookup. Most handlers read the logged-in user from the session attribute
 * "userDetails". The save and update handlers build a BusinessRule from the form and stop with a
 * failed RequestStatus when Authorizer reports the rules manager disabled. Otherwise they call
 * BusinessRuleManager and, only after success, write an audit entry through AuditLogger and then
 * save the key values. Results reach the client either as the "responseText" request attribute
 * forwarded to "responsepage" or as JSON written straight to the response.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BusinessRuleManager;
import unnamed.BGRuleService;
import unnamed.KeyValueManager;
import unnamed.AuditLogger;

/**
 * DispatchAction calls the public method whose name arrives in the request parameter configured on
 * the action mapping, so each handler below is a separate request entry point sharing no fields.
 */
public class BusinessRuleAction extends DispatchAction {

	/**
	 * 
	 * save business rule
	 */
	public ActionForward saveBusinessRule(ActionMapping _mapping, ActionForm _form, HttpServletRequest _request, HttpServletResponse _response) throws Exception {
		// getSession(false) never creates a session, so this handler expects an existing session
		// that already holds "userDetails".
		HttpSession session = _request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessRuleForm businessRuleForm = (BusinessRuleForm) _form;
		BusinessRule businessRule = new BusinessRule();
		// BeanUtils copies properties with matching names from the form (second argument) onto the
		// new rule (first argument).
		BeanUtils.copyProperties(businessRule, businessRuleForm);
		BGRuleService businessRuleService = new BGRuleService(userDetails); 
		RequestStatus requestStatus = null;
		// When disabled, both the user object and the message carry the same text, so the response
		// becomes "false:Business Rules Not enabled:Business Rules Not enabled" and the key-value
		// step below is skipped.
		if (!Authorizer.isEnableBusinessRulesManager())
		{
			requestStatus = new RequestStatus<String>(false, "Business Rules Not enabled", "Business Rules Not enabled");
		}
		else
		{
			BusinessRuleManager businessRuleManager = new BusinessRuleManager();
			// On success the status's user object is the new rule's id; it is cast to int both for
			// the audit entry and for the key-value save.
			requestStatus = businessRuleManager.insertBusinessRule(businessRule);
			if (requestStatus.isRequestSuccess()) {
				// The steward is swapped for its display name only after the insert, so the stored
				// row keeps the form's value while the audit text shows the name.
				businessRule.setDataSteward(MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, businessRule.getDataSteward()));
				// replaceAll("null", "") removes every "null" substring from the rule's text
				// before it is logged as an add-history entry against the new id.
				AuditLogger.logHistory(DatabaseUtil.addHistoryTypeId, (businessRule.toString().replaceAll("null", "")), (int) requestStatus.getUserObject(),
						Integer.parseInt((AMMObjectTypes.BGM_RULE_ID)), businessRuleService.userDetails.getUserId());
			}
		}
		
		// Checked again so one test covers both the disabled case and a failed insert; key values
		// are only saved for a rule that now exists.
		if (requestStatus.isRequestSuccess()) {
			int ruleId = (int) requestStatus.getUserObject();
			String keyValues = businessRuleForm.getKeyValuesJSON();
			// A null, empty or "[]" key-value JSON leaves the insert status as the final result.
			if (!StringUtils.isEmpty(keyValues) && !"[]".equals(keyValues))
			{
				KeyValueManager keyValueManager = new KeyValueManager(userDetails);
				// The key-value save replaces requestStatus, so the response then reports that
				// save's outcome and user object rather than the insert's.
				requestStatus = keyValueManager.saveKeyValues(ruleId+"",AMMObjectTypes.BGM_RULE_ID , keyValues, userDetails.getUserId());
			}
		}
		// The response is three colon-joined parts, for example "true:42:Saved" for success, user
		// object 42 and message "Saved".
		_request.setAttribute("responseText", requestStatus.isRequestSuccess() + ":" + requestStatus.getUserObject() + ":" + requestStatus.getStatusMessage());
		return _mapping.findForward("responsepage");
	}

	/**
	 * 
	 * update business rule
	 */
	public ActionForward updateBusinessRule(ActionMapping _mapping, ActionForm _form, HttpServletRequest _request, HttpServletResponse _response) throws Exception {
		BusinessRuleForm businessRuleForm = (BusinessRuleForm) _form;
		HttpSession session = _request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessRule businessRule = new BusinessRule();
		BeanUtils.copyProperties(businessRule, businessRuleForm);
		BGRuleService businessRuleService = new BGRuleService(userDetails); 
		RequestStatus requestStatus = null;
		if (!Authorizer.isEnableBusinessRulesManager())
		{
			requestStatus = new RequestStatus<String>(false, "Business Rules Not enabled", "Business Rules Not enabled");
		}
		else
		{
			BusinessRuleManager businessRuleManager = new BusinessRuleManager();
			// The form carries display names; each is mapped to its master id before the update,
			// and a name not found becomes "-1".
			String dataStewardId = MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, businessRule.getDataSteward());
			businessRule.setDataSteward(dataStewardId == null ? "-1" : dataStewardId);
			String bgmRuleStatusId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, businessRule.getStatus());
			businessRule.setStatus(bgmRuleStatusId == null ? "-1" : bgmRuleStatusId);
			String bgmCriticalityId = MastersBag.getId(MastersBag.MasterTypes.BGM_CRITICALITY, businessRule.getCriticality());
			businessRule.setCriticality(bgmCriticalityId == null ? "-1" : bgmCriticalityId);
			// With a steward name absent from DATA_STEWARDS, the rule is sent to the manager with
			// steward "-1".
			requestStatus = businessRuleManager.updateBusinessRule(businessRule);
			if (requestStatus.isRequestSuccess()) {
				//change ids back to their textual form
				String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, businessRule.getDataSteward());
				String criticalityName = MastersBag.getName(MastersBag.MasterTypes.BGM_CRITICALITY, businessRule.getCriticality());
				businessRule.setDataSteward(dataStewardName);
				businessRule.setCriticality(criticalityName);
				
				// Logged as an edit-history entry, using the update status's user object cast to
				// int as the rule id.
				AuditLogger.logHistory(DatabaseUtil.editHistoryTypeId, (businessRule.toString().replaceAll("null", "")), (int) requestStatus.getUserObject(),
						Integer.parseInt((AMMObjectTypes.BGM_RULE_ID)), businessRuleService.userDetails.getUserId());
			}
		}
		if(requestStatus.isRequestSuccess())
		{
			//key value JSON
			String keyValues = businessRuleForm.getKeyValuesJSON();
			if (!StringUtils.isEmpty(keyValues) && !"[]".equals(keyValues))
			{
				KeyValueManager keyValueManager = new KeyValueManager(userDetails);
				// Key values are keyed by the id copied from the form, not by the update's user
				// object.
				requestStatus = keyValueManager.saveKeyValues(businessRule.getId()+"",AMMObjectTypes.BGM_RULE_ID , keyValues, userDetails.getUserId());
			}
		}
		_request.setAttribute("responseText", requestStatus.isRequestSuccess() + ":" + requestStatus.getUserObject() + ":" + requestStatus.getStatusMessage());
		return _mapping.findForward("responsepage");
	}

	/**
	 * 
	 * delete business rule
	 */
	public ActionForward deleteBusinessRule(ActionMapping _mapping, ActionForm _form, HttpServletRequest _request, HttpServletResponse _response) {		
		// businessRuleId must be an integer string; a missing or non-numeric value makes
		// Integer.parseInt throw before any delete.
		String businessRuleId = _request.getParameter("businessRuleId");
		
		BGRuleService ruleManager = new BGRuleService();
		RequestStatus requestStatus = ruleManager.deleteRule(Integer.parseInt(businessRuleId));
		_request.setAttribute("responseText", requestStatus.isRequestSuccess() + ":" + requestStatus.getUserObject() + ":" + requestStatus.getStatusMessage());
		return _mapping.findForward("responsepage");
	}

	/**
	 * 
	 * load business rule form
	 */
	public ActionForward loadNewBusinessRule(ActionMapping _mapping, ActionForm _form, HttpServletRequest _request, HttpServletResponse _response) {
		String formMode = _request.getParameter("formMode");
		String businessRuleId = _request.getParameter("businessRuleId");

		String validation = null;
		// "view" and "edit" (any letter case) load the rule and a five-field validation schema;
		// every other mode, null included, gets only the name and definition fields.
		if ("view".equalsIgnoreCase(formMode) || "edit".equalsIgnoreCase(formMode))
		{
			BGRuleService ruleManager = new BGRuleService();
			// In view and edit mode businessRuleId is required and parsed as an integer.
			BusinessRule businessRule = ruleManager.getRule(Integer.parseInt(businessRuleId));
			_request.setAttribute("businessRule", businessRule);
			// Each field entry gives its UI type, mandatory flag, processing and display order and
			// maximum length; name is the only mandatory field and allows 500 characters, the
			// others 4000.
			String validationJson = "";
			validationJson += "{";
			validationJson += "   \"name\": {";
			validationJson += "     \"regularExpression\": \"\",";
			validationJson += "     \"defaultValue\": \"\",";
			validationJson += "     \"uiType\": \"TEXTBOX\",";
			validationJson += "     \"systemBased\": true,";
			validationJson += "     \"mandatory\": true,";
			validationJson += "     \"fieldType\": \"string\",";
			validationJson += "     \"processingOrder\": 1,";
			validationJson += "     \"order\": 1,";
			validationJson += "     \"fieldLength\": 500";
			validationJson += "   },";
			validationJson += "   \"definition\": {";
			validationJson += "     \"regularExpression\": \"\",";
			validationJson += "     \"defaultValue\": \"\",";
			validationJson += "     \"uiType\": \"TEXTBOX\",";
			validationJson += "     \"systemBased\": true,";
			validationJson += "     \"mandatory\": false,";
			validationJson += "     \"fieldType\": \"string\",";
			validationJson += "     \"processingOrder\": 2,";
			validationJson += "     \"order\": 2,";
			validationJson += "     \"fieldLength\": 4000";
			validationJson += "   },";
			validationJson += "   \"description\": {";
			validationJson += "     \"regularExpression\": \"\",";
			validationJson += "     \"defaultValue\": \"\",";
			validationJson += "     \"uiType\": \"TEXTBOX\",";
			validationJson += "     \"systemBased\": true,";
			validationJson += "     \"mandatory\": false,";
			validationJson += "     \"fieldType\": \"string\",";
			validationJson += "     \"processingOrder\": 3,";
			validationJson += "     \"order\": 3,";
			validationJson += "     \"fieldLength\": 4000";
			validationJson += "   },";

			validationJson += "   \"notes\": {";
			validationJson += "     \"regularExpression\": \"\",";
			validationJson += "     \"defaultValue\": \"\",";
			validationJson += "     \"uiType\": \"TEXTBOX\",";
			validationJson += "     \"systemBased\": true,";
			validationJson += "     \"mandatory\": false,";
			validationJson += "     \"fieldType\": \"string\",";
			validationJson += "     \"processingOrder\": 4,";
			validationJson += "     \"order\": 4,";
			validationJson += "     \"fieldLength\": 4000";
			validationJson += "   },";
			validationJson += "   \"objective\": {";
			validationJson += "     \"regularExpression\": \"\",";
			validationJson += "     \"defaultValue\": \"\",";
			validationJson += "     \"uiType\": \"TEXTBOX\",";
			validationJson += "     \"systemBased\": true,";
			validationJson += "     \"mandatory\": false,";
			validationJson += "     \"fieldType\": \"string\",";
			validationJson += "     \"processingOrder\": 5,";
			validationJson += "     \"order\": 5,";
			validationJson += "     \"fieldLength\": 4000";
			validationJson += "   }";
			validationJson += "  }";
			// The built text is handed to the page as the "validation" attribute together with
			// formMode.
			validation = validationJson;
		}
		else
		{
			// Create mode needs no rule lookup, so businessRuleId is not read here.
			String validationJson = "";
			validationJson += "{";
			validationJson += "   \"name\": {";
			validationJson += "     \"regularExpression\": \"\",";
			validationJson += "     \"defaultValue\": \"\",";
			validationJson += "     \"uiType\": \"TEXTBOX\",";
			validationJson += "     \"systemBased\": true,";
			validationJson += "     \"mandatory\": true,";
			validationJson += "     \"fieldType\": \"string\",";
			validationJson += "     \"processingOrder\": 1,";
			validationJson += "     \"order\": 1,";
			validationJson += "     \"fieldLength\": 500";
			validationJson += "   },";
			validationJson += "   \"definition\": {";
			validationJson += "     \"regularExpression\": \"\",";
			validationJson += "     \"defaultValue\": \"\",";
			validationJson += "     \"uiType\": \"TEXTBOX\",";
			validationJson += "     \"systemBased\": true,";
			validationJson += "     \"mandatory\": false,";
			validationJson += "     \"fieldType\": \"string\",";
			validationJson += "     \"processingOrder\": 2,";
			validationJson += "     \"order\": 2,";
			validationJson += "     \"fieldLength\": 4000";
			validationJson += "   }";
			validationJson += "}";

			validation = validationJson;
		}
		// formMode is passed back unchanged, so the page sees null when the parameter was absent.
		_request.setAttribute("formMode", formMode);
		_request.setAttribute("validation", validation);

		return _mapping.findForward("businessRuleForm");

	}

	/**
	 * 
	 * Business rule grid
	 */
	
	public ActionForward loadBusinessRulesGrid(ActionMapping _mapping, ActionForm _form, HttpServletRequest _request, HttpServletResponse _response) {
		HttpSession session = _request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// A literal "undefined" from the client means all catalogs and becomes "-1"; an absent
		// catalogId stays null and makes the parseInt below throw.
		String catalogId = "undefined".equals(_request.getParameter("catalogId")) ? "-1" : _request.getParameter("catalogId");
		String pageSize = _request.getParameter("pageSize");
		String rowCount = _request.getParameter("rowCount");
		String searchCriteria = _request.getParameter("searchCriteria");

		// the search gets one less than the page size (24 by default) and the row count moved on by one

		int pageSizeParam = !Objects.isNull(pageSize) && !pageSize.isEmpty() ? ApplicationUtil.parseInt(pageSize) : 0;
		long defaultOffset = !Objects.isNull(rowCount) && !rowCount.isEmpty() ? Long.parseLong(rowCount) : 0;

		// Worked example: pageSize "25" and rowCount "0" give a list size of 24 and an offset of
		// 1; with both parameters absent the values are also 24 and 1.
		int maxListSize = pageSizeParam == 0 ? 24 : (pageSizeParam - 1);
		defaultOffset = defaultOffset + 1;

		JSONObject searchCriteriaObj = new JSONObject();
		if (searchCriteria != null)
		{
			// searchCriteria must be a JSON object; pageSize and rowCount are put afterwards, so
			// they overwrite any same-named keys the client sent.
			searchCriteriaObj = new JSONObject(searchCriteria);
		}
		searchCriteriaObj.put("pageSize", maxListSize);
		searchCriteriaObj.put("rowCount", defaultOffset);

		BGRuleService businessRuleService = new BGRuleService(userDetails); 
		List<BusinessRule> businessRules = null;
		// The "-1" case goes through the user-scoped service search, while a specific catalog uses
		// the static getRulesByCatalog, which receives no user details.
		if ("-1".equals(catalogId))
		{
			businessRules = businessRuleService.searchRules(Integer.parseInt(catalogId),searchCriteriaObj);
		}
		else
		{
			businessRules = BGRuleService.getRulesByCatalog(Integer.parseInt(catalogId), searchCriteriaObj);
		}

		_request.setAttribute("businessRulesList", businessRules);

		// The incremented offset is what the page receives back, not the rowCount the client sent.
		_request.setAttribute("rowCount", defaultOffset);
		return _mapping.findForward("businessRulesGrid");
	}

	/**
	 * 
	 * update data steward
	 */

	public ActionForward updateDataSteward(ActionMapping _mapping, ActionForm _form, HttpServletRequest _request, HttpServletResponse _response) throws Exception
	{
		HttpSession session = _request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessRuleForm businessRuleForm = (BusinessRuleForm) _form;
		BusinessRule businessRule = new BusinessRule();
		BeanUtils.copyProperties(businessRule, businessRuleForm);
		// The id and new steward come from the request parameters and override whatever the form
		// copy set.
		businessRule.setId(Integer.parseInt(_request.getParameter("businessRuleId")));
		businessRule.setDataSteward(_request.getParameter("stewardValue"));
		
		BGRuleService businessRuleService = new BGRuleService(userDetails); 
		RequestStatus requestStatus = null;
		if (!Authorizer.isEnableBusinessRulesManager())
		{
			requestStatus = new RequestStatus<String>(false, "Business Rules Not enabled", "Business Rules Not enabled");
		}
		else
		{
			BusinessRuleManager businessRuleManager = new BusinessRuleManager();
			// The stored rule is reloaded and only its steward is changed, so every other field is
			// written back with its stored value.
			BusinessRule rule = BusinessRuleManager.getBusinessRuleById(businessRule.getId());
			// stewardValue is a display name; one not found in DATA_STEWARDS is stored as "-1".
			String dataStewardId = MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, businessRule.getDataSteward());
			rule.setDataSteward(dataStewardId == null ? "-1" : dataStewardId);
			requestStatus = businessRuleManager.updateBusinessRule(rule);
			if (requestStatus.isRequestSuccess()) {
				//change ids back to their textual form
				String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, rule.getDataSteward());
				rule.setDataSteward(dataStewardName);
				// The audit text shows the steward by name, read back from the id just stored.
				AuditLogger.logHistory(DatabaseUtil.editHistoryTypeId, (rule.toString().replaceAll("null", "")), (int) requestStatus.getUserObject(),
						Integer.parseInt((AMMObjectTypes.BGM_RULE_ID)), businessRuleService.userDetails.getUserId());
			}
		}
		// Unlike save and update, this handler answers only "SUCCESS" or "FAILURE", without the id
		// or message.
		if(requestStatus.isRequestSuccess())
		{
			_request.setAttribute("responseText", "SUCCESS");
		}
		else
		{
			_request.setAttribute("responseText", "FAILURE");
		}
		
		return _mapping.findForward("responsepage");
	}

	/**
	 * 
	 * view business rule data steward
	 */
	
	public ActionForward viewBusinessRuleDataSteward(ActionMapping _mapping, ActionForm _form, HttpServletRequest _request,
			HttpServletResponse _response) throws IOException
	{
		// The steward master list is fetched with the "ID" argument and written to the response as
		// a JSON object rather than through a request attribute.
		LinkedHashMap<String, String> dataStewards = MastersBag.getTypeDetails(MastersBag.MasterTypes.DATA_STEWARDS, "ID");
		JSONObject object = new JSONObject(dataStewards);
		_response.getWriter().write(object.toString());
		// The body is already written at this point; the forward is looked up by an empty name.
		return _mapping.findForward("");
	}

	/**
	 * 
	 * view business rule status
	 */
	
	public ActionForward viewBusinessRuleStatus(ActionMapping _mapping, ActionForm _form, HttpServletRequest _request,
			HttpServletResponse _response) throws IOException
	{
		// Same pattern as the steward list, for the rule status masters.
		LinkedHashMap<String, String> statusList = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_STATUS, "ID");
		JSONObject object = new JSONObject(statusList);
		_response.getWriter().write(object.toString());
		return _mapping.findForward("");
	}

	/**
	 * 
	 * update business rule status
	 */
 
 	public ActionForward updateBusinessRuleStatus(ActionMapping _mapping, ActionForm _form, HttpServletRequest _request, HttpServletResponse _response) throws Exception
	{
		HttpSession session = _request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessRuleForm businessRuleForm = (BusinessRuleForm) _form;
		BusinessRule businessRule = new BusinessRule();
		BeanUtils.copyProperties(businessRule, businessRuleForm);
		businessRule.setId(Integer.parseInt(_request.getParameter("businessRuleId")));
		// The status arrives as a display name in "statusValue" and replaces the form's status.
		businessRule.setStatus(_request.getParameter("statusValue"));
		BGRuleService businessRuleService = new BGRuleService(userDetails); 
		RequestStatus requestStatus = null;
		if (!Authorizer.isEnableBusinessRulesManager())
		{
			requestStatus = new RequestStatus<String>(false, "Business Rules Not enabled", "Business Rules Not enabled");
		}
		else
		{
			BusinessRuleManager businessRuleManager = new BusinessRuleManager();
			BusinessRule rule = BusinessRuleManager.getBusinessRuleById(businessRule.getId());
			// A status name with no master id returns null here, and Integer.parseInt then throws,
			// unlike the "-1" fallback the steward paths use.
			int statusId = Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, businessRule.getStatus()));
			// Only the status of the reloaded rule changes; all other stored fields are saved
			// unchanged.
			rule.setStatus(statusId + "");
			requestStatus = businessRuleManager.updateBusinessRule(rule);
			if (requestStatus.isRequestSuccess()) {
				// No id-to-name conversion happens here, so the audit text shows the status id and
				// the stored steward value.
				AuditLogger.logHistory(DatabaseUtil.editHistoryTypeId, (rule.toString().replaceAll("null", "")), (int) requestStatus.getUserObject(),
						Integer.parseInt((AMMObjectTypes.BGM_RULE_ID)), businessRuleService.userDetails.getUserId());
			}
		}
		// The outcome is reported as plain "SUCCESS" or "FAILURE".
		if(requestStatus.isRequestSuccess())
		{
			_request.setAttribute("responseText", "SUCCESS");
			
		}
		else
		{
			_request.setAttribute("responseText", "FAILURE");
		}
		

		return _mapping.findForward("responsepage");
	}

	/**
	 * 
	 * view business rule criticality
	 */
	
	public ActionForward viewBusRuleCriticality(ActionMapping _mapping, ActionForm _form, HttpServletRequest _request, HttpServletResponse _response)
			throws IOException
	{
		// Writes the criticality master list as JSON, built the same way as the steward and status
		// lists.
		LinkedHashMap<String, String> criticality = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_CRITICALITY, "ID");
		JSONObject object = new JSONObject(criticality);
		_response.getWriter().write(object.toString());
		return _mapping.findForward("");
	}
	
	/**
	 * 
	 * update business rule criticality
	 */
	
	public ActionForward updateBusRuleCriticality(ActionMapping _mapping, ActionForm _form, HttpServletRequest _request, HttpServletResponse _response) throws Exception
	{
		HttpSession session = _request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessRuleForm businessRuleForm = (BusinessRuleForm) _form;
		BusinessRule businessRule = new BusinessRule();
		BeanUtils.copyProperties(businessRule, businessRuleForm);
		businessRule.setId(Integer.parseInt((_request.getParameter("businessRuleId"))));
		// The new criticality name is read from the "statusValue" parameter, the same name the
		// status update uses.
		businessRule.setCriticality(_request.getParameter("statusValue"));
		BGRuleService businessRuleService = new BGRuleService(userDetails); 
		RequestStatus requestStatus = null;
		if (!Authorizer.isEnableBusinessRulesManager())
		{
			requestStatus = new RequestStatus<String>(false, "Business Rules Not enabled", "Business Rules Not enabled");
		}
		else
		{
			BusinessRuleManager businessRuleManager = new BusinessRuleManager();
			BusinessRule rule = BusinessRuleManager.getBusinessRuleById(businessRule.getId());
			// As with status, an unknown criticality name leads to parseInt on null and an
			// exception.
			int critiId = Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.BGM_CRITICALITY, businessRule.getCriticality()));
			rule.setCriticality(critiId + "");
			requestStatus = businessRuleManager.updateBusinessRule(rule);
			if (requestStatus.isRequestSuccess()) {
				//change ids back to their textual form
				String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, rule.getDataSteward());
				rule.setDataSteward(dataStewardName);
				rule.setCriticality(businessRule.getCriticality());
				AuditLogger.logHistory(DatabaseUtil.editHistoryTypeId, (rule.toString().replaceAll("null", "")), (int) requestStatus.getUserObject(),
						Integer.parseInt((AMMObjectTypes.BGM_RULE_ID)), businessRuleService.userDetails.getUserId());
			}
		}
		if(requestStatus.isRequestSuccess())
		{
			_request.setAttribute("responseText", "SUCCESS");
		}
		else
		{
			_request.setAttribute("responseText", "FAILURE");
		}
		

		return _mapping.findForward("responsepage");
	}
	
	/**
	 * 
	 * Business rules to be shown in Association Tree
	 */
	
	public ActionForward loadBusinessRulesAssociationGrid(ActionMapping _mapping, ActionForm _form, HttpServletRequest _request,
			HttpServletResponse _response)
	{
		// Same "undefined" to "-1" mapping as the paged grid, but no paging or search criteria are
		// applied.
		String catalogId = "undefined".equals(_request.getParameter("catalogId")) ? "-1" : _request.getParameter("catalogId");
		BGRuleService ruleService = new BGRuleService();
		List<BusinessRule> businessRules = ruleService.getRulesForAssociation(Integer.parseInt(catalogId));
		_request.setAttribute("businessRulesList", businessRules);
		// This handler shares the "businessRulesGrid" forward with the other grids and is the only
		// one that sets gridFlag.
		_request.setAttribute("gridFlag", "BusinessRulesAssociationGrid");
		return _mapping.findForward("businessRulesGrid");
	}
	
	/**
	 * 
	 * Business rules grid for Search Tree
	 */
	
	public ActionForward loadAllBusinessRulesGrid(ActionMapping _mapping, ActionForm _form, HttpServletRequest _request, HttpServletResponse _response) {
		HttpSession session = _request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BGRuleService businessRuleService = new BGRuleService(userDetails); 
		// The letter from "SelectedLetter" is stored under the same key in the criteria sent to
		// searchAllRules.
		String selectedLetter = _request.getParameter("SelectedLetter");
		String pageSize = _request.getParameter("pageSize");
		String rowCount = _request.getParameter("rowCount");

		// the search gets one less than the page size (24 by default) and the row count moved on by one
		int pageSizeParam = !Objects.isNull(pageSize) && !pageSize.isEmpty() ? ApplicationUtil.parseInt(pageSize) : 0;
		// Paging follows the same rule as loadBusinessRulesGrid: list size is page size minus one
		// (24 when absent) and the offset moves on by one.
		long defaultOffset = !Objects.isNull(rowCount) && !rowCount.isEmpty() ? Long.parseLong(rowCount) : 0;

		int maxListSize = pageSizeParam == 0 ? 24 : (pageSizeParam - 1);
		defaultOffset = defaultOffset + 1;

		String searchCriteria = _request.getParameter("searchCriteria");
		JSONObject searchCriteriaObj = new JSONObject();
		if (searchCriteria != null)
		{
			searchCriteriaObj = new JSONObject(searchCriteria);
		}
		searchCriteriaObj.put("SelectedLetter", selectedLetter);
		searchCriteriaObj.put("pageSize", maxListSize);
		searchCriteriaObj.put("rowCount", defaultOffset);
		
		JSONObject options = new JSONObject();
		// loadKeyValues asks the service to fill each rule's key values along with the rule.
		options.put("loadKeyValues", true);

		List<BusinessRule> businessRules =  businessRuleService.searchAllRules(searchCriteriaObj, options);


		_request.setAttribute("businessRulesList", businessRules);
		_request.setAttribute("rowCount", defaultOffset);
		return _mapping.findForward("businessRulesGrid");
	}
	
	/**
	 * 
	 * Check if business rule exists
	 */
	
	public ActionForward isBusinessRuleExists(ActionMapping _mapping, ActionForm _form, HttpServletRequest _request, HttpServletResponse _response){
		String term = _request.getParameter("name");
		// The catalog id is read from "categoryId"; all three values are passed to the service as
		// unparsed strings.
		String catalogId = _request.getParameter("categoryId");
		String businessRuleId = _request.getParameter("businessRuleId");
		
		BGRuleService ruleService  = new BGRuleService();
		RequestStatus requestStatus = ruleService.checkRuleExists(catalogId,term,businessRuleId);
		
		// A successful status means a rule with this name was found, so "true" tells the client
		// the name is taken.
		if (requestStatus.isRequestSuccess()) {
			// already exists
			_request.setAttribute("responseText", "true");
		} else {
			_request.setAttribute("responseText", "false");
		}
		
		return _mapping.findForward("responsepage");
	}
	
	/**
	 * 
	 * Download business rules on alphabetical order
	 */
	public ActionForward downloadBusRuleOnAlphabetical(ActionMapping _mapping, ActionForm _form, HttpServletRequest _request,
			HttpServletResponse _response) throws IOException
	{
		HttpSession session = _request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// The "criteria" parameter must hold a JSON object string for this constructor.
		JSONObject searchCriteria = new JSONObject(_request.getParameter("criteria"));
		
		JSONObject options = new JSONObject();
		
		// Failures while setting these keys are printed and ignored, so the download goes on with
		// whatever criteria were set.
		try {
			options.put("loadKeyValues", true);
			// Both paging values are sent as 0 here, instead of the incremented offset and reduced
			// page size the grids use.
			searchCriteria.put("rowCount", 0);
			searchCriteria.put("pageSize", 0);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		BGRuleService businessRuleService = new BGRuleService(userDetails); 
		List<BusinessRule> businessRules =  businessRuleService.searchAllRules(searchCriteria, options);
		Workbook workbook = new XSSFWorkbook();
		BusinessRuleManager businessRuleManager = new BusinessRuleManager(businessRuleService.userDetails);
		// buildExcel returns the workbook to write, which replaces the empty one created above.
		workbook = businessRuleManager.buildExcel(workbook, businessRules);
		_response.setContentType("application/Excel");
		// The attachment header names the download file, so the browser saves it rather than
		// showing it.
		_response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Rule_Report.xlsx");
		try {
			// The workbook is streamed straight to the response output; the finally block closes
			// it even when the write throws.
			workbook.write(_response.getOutputStream());
		} finally {
			workbook.close();
		}
		return _mapping.findForward(null);
	}
	
	/**
	 * 
	 * Get all the rule mapped policies
	 */
	public ActionForward getRuleUsedPolicies(ActionMapping _mapping, ActionForm _form, HttpServletRequest _request, HttpServletResponse _response)
			throws IOException
	{
		// nodeId must be an integer string or parseInt throws before the lookup.
		int nodeId = Integer.parseInt(_request.getParameter("nodeId"));
		BGRuleService ruleService = new BGRuleService();
		Object policies = ruleService.getRulePolicies(nodeId);
		
		// Jackson turns the policies into JSON text, which is then parsed as an org.json array; a
		// result that does not serialize to a JSON array makes the JSONArray constructor throw.
		ObjectMapper oMapper = new ObjectMapper();
	    String json = oMapper.writeValueAsString(policies);
	    JSONArray object = new JSONArray(json);
		
		// The array is written straight to the response, as the master-list handlers do.
		_response.getWriter().write(object.toString());
		return _mapping.findForward("");
	}

}
