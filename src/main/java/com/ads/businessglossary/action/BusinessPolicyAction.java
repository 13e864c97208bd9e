/*
 * Struts actions that create, update, delete, list and export business policies, and serve small
 * JSON lookups for the policy screens. Write handlers copy the submitted form into a
 * BusinessPolicy bean and stop with a failing RequestStatus when Authorizer reports the feature
 * off. Otherwise they persist through BusinessPolicyStore, audit on success and, for save and
 * update, store key values, then put a result into the "responseText" request attribute for the
 * "responsepage" forward. Grid handlers turn paging parameters into a JSON criteria object for
 * BGPolicyService and forward a list to "businessPoliciessGrid". Lookup handlers write JSON
 * straight to the response. Most handlers need an existing session holding a "userDetails"
 * attribute, since getSession(false) gives null otherwise.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.BusinessPolicyForm;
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

import unnamed.BusinessPolicyStore;
import unnamed.BGPolicyService;
import unnamed.KeyValueManager;
import unnamed.AuditLogger;

/**
 * DispatchAction calls the public method whose name matches the value of the dispatch parameter
 * set up for this mapping, so every handler here keeps the execute-style signature.
 */
public class BusinessPolicyAction extends DispatchAction{
	
	/**
	 * Creates a policy; the response text is "success:userObject:message", and the key-value save,
	 * when it runs, replaces the store's status in that text.
	 */
	public ActionForward saveBusinessPolicy(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");

		
		BusinessPolicyForm businessPolicyForm = (BusinessPolicyForm)form;
		
		BusinessPolicy businessPolicy = new BusinessPolicy();
		// BeanUtils takes the destination first, so same-named properties flow from the form into
		// the new bean.
		BeanUtils.copyProperties(businessPolicy,businessPolicyForm);		
		
		BGPolicyService businessPolicyService = new BGPolicyService();
		// The service is used here only to carry the user whose id goes into the audit record.
		businessPolicyService.userDetails = userDetails;
 		
			RequestStatus requestStatus = null;
			// A disabled feature yields a failing status, so the audit and the key-value step
			// below are both skipped by their success checks.
			if(!Authorizer.isEnableBusinessPoliciesManager())
				requestStatus=new RequestStatus(false, "Business Policies Not enabled", "Business Policies Not enabled");
				else{
		BusinessPolicyStore ready = new BusinessPolicyStore();	
		requestStatus = ready.savePolicy(businessPolicy);
		// The audit text is the bean's toString with every literal "null" removed, and the status
		// user object must be the new Integer id or the cast fails.
		if(requestStatus.isRequestSuccess())	
			AuditLogger.logAudit(DatabaseUtil.addHistoryTypeId, businessPolicy.toString().replaceAll("null", ""),((Integer)requestStatus.getUserObject()).intValue(),Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID),businessPolicyService.userDetails.getUserId());			
			}
		// Stays 0 unless the save succeeded; on success it takes the new policy id, e.g. 42, which
		// then keys the key-value rows as "42".
		int resourceId=0;
		if(requestStatus.isRequestSuccess()){
			resourceId =(Integer)requestStatus.getUserObject();
			KeyValueManager keyValueManager = null;
			String keyValues=businessPolicyForm.getKeyValuesJSON();
	    	// Key values are saved only for a non-empty JSON that is not exactly "[]"; null or ""
	    	// skips the call and keeps the store's status.
	    	if(!StringUtils.isEmpty(keyValues) && !"[]".equals(keyValues)){
	    		keyValueManager = new KeyValueManager(userDetails);				
	    		requestStatus= keyValueManager.saveKeyValues(resourceId+"", AMMObjectTypes.BGM_POLICY_ID, keyValues,userDetails.getUserId());
	    	}	    	
		}		
		// E.g. success with user object 42 renders "true:42:" followed by the status message.
		request.setAttribute("responseText", requestStatus.isRequestSuccess()+":"+requestStatus.getUserObject()+":"+requestStatus.getStatusMessage());
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Updates a policy after turning the submitted steward and status names into master ids, then
	 * audits with the steward name restored.
	 */
	public ActionForward updateBusinessPolicy(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		
		BusinessPolicyForm businessPolicyForm = (BusinessPolicyForm)form;
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		
		BusinessPolicy businessPolicy = new BusinessPolicy();
		BeanUtils.copyProperties(businessPolicy,businessPolicyForm);		
		
		BGPolicyService businessPolicyService = new BGPolicyService();
		businessPolicyService.userDetails = userDetails;
 		
			RequestStatus requestStatus = null;
			if(!Authorizer.isEnableBusinessPoliciesManager())
				requestStatus=new RequestStatus(false, "Business Policies Not enabled", "Business Policies Not enabled");
				else{
		BusinessPolicyStore ready = new BusinessPolicyStore();
		// A null or empty steward, or a name not found among DATA_STEWARDS, is stored as "-1".
		if(businessPolicy.getDataSteward()== null || "".equals(businessPolicy.getDataSteward()))
			businessPolicy.setDataSteward("-1");  
        else{
        	String dataStewardName = MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, businessPolicy.getDataSteward());
        	if(dataStewardName == null)
        		dataStewardName = "-1";
        	businessPolicy.setDataSteward(dataStewardName);
        }
		if(businessPolicy.getStatus()!= null && !"".equals(businessPolicy.getStatus())){
		// Integer.parseInt throws NumberFormatException if the status lookup returns null or a
		// non-numeric id, so a non-empty status must name an existing BGM_TERM_STATUS entry.
		int statusId = Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, businessPolicy.getStatus()));	
		businessPolicy.setStatus(statusId+"");
		}
		requestStatus = ready.updatePolicy(businessPolicy);
		if(requestStatus.isRequestSuccess()){
			// The stored id is mapped back to a name only for the audit text; the update already
			// used the id.
			businessPolicy.setDataSteward(MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, businessPolicy.getDataSteward()));
			AuditLogger.logAudit(DatabaseUtil.editHistoryTypeId, businessPolicy.toString().replaceAll("null", ""),((Integer)requestStatus.getUserObject()).intValue(),Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), businessPolicyService.userDetails.getUserId());
			}	
				}
		if(requestStatus.isRequestSuccess()){
			KeyValueManager keyValueManager = null;
			String keyValues=businessPolicyForm.getKeyValuesJSON();
	    	if(!StringUtils.isEmpty(keyValues) && !"[]".equals(keyValues)){
	    		keyValueManager = new KeyValueManager(userDetails);				
	    		// Unlike save, key values are keyed by the id copied from the form, not by the
	    		// status user object.
	    		requestStatus= keyValueManager.saveKeyValues(businessPolicy.getId()+"", AMMObjectTypes.BGM_POLICY_ID, keyValues,userDetails.getUserId());
	    	}	    
		}
		request.setAttribute("responseText", requestStatus.isRequestSuccess()+":"+requestStatus.getUserObject()+":"+requestStatus.getStatusMessage());
		return mapping.findForward("responsepage");
	}
	/**
	 * Deletes by the "businessPolicyId" parameter; a missing or non-numeric value throws
	 * NumberFormatException before any response is set.
	 */
	public ActionForward deleteBusinessPolicy(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		String businessPolicyId = request.getParameter("businessPolicyId");
		
		// Despite its name this holds the policy delete result, formatted like the other
		// "success:userObject:message" responses.
		RequestStatus qualityRuleStatus = null;
		if(!Authorizer.isEnableBusinessPoliciesManager())
			qualityRuleStatus=new RequestStatus(false, "Business Policies Not enabled", "Business Policies Not enabled");
		else{
		BGPolicyService businessPolicyService=new BGPolicyService();
		qualityRuleStatus = businessPolicyService.deletePolicy(Integer.parseInt(businessPolicyId));
		}
		request.setAttribute("responseText", qualityRuleStatus.isRequestSuccess()+":"+qualityRuleStatus.getUserObject()+":"+qualityRuleStatus.getStatusMessage());
		return mapping.findForward("responsepage");
	}
	/**
	 * Prepares the policy form page: view and edit load the stored policy, and every mode gets a
	 * JSON field-validation description.
	 */
	public ActionForward loadNewBusinessPolicy(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ){
		String formMode = request.getParameter("formMode");
		String businessPolicyId = request.getParameter("businessPolicyId");
		String validation=null;
		
	
		
		// Mode matching ignores case; any other value, including null, falls to the new-policy
		// branch, which loads no policy.
		if("view".equalsIgnoreCase(formMode)||"edit".equalsIgnoreCase(formMode)){
			BGPolicyService businessPolicyService=new BGPolicyService();
			// businessPolicyId must be numeric in view and edit modes or parseInt throws.
			BusinessPolicy businessPolicy = businessPolicyService.fetchPolicy(Integer.parseInt(businessPolicyId));	
			request.setAttribute("businessPolicy", businessPolicy);
		     // Four fields are described with their display and processing order 1 to 4; only name
		     // is mandatory, with length 500, and the rest allow 4000.
		     validation = "{"+
			"   \"name\": {"+
			"     \"regularExpression\": \"\","+
			"     \"defaultValue\": \"\","+
			"     \"uiType\": \"TEXTBOX\","+
			"     \"systemBased\": true,"+
			"     \"mandatory\": true,"+
			"     \"fieldType\": \"string\","+
			"     \"processingOrder\": 1,"+
			"     \"order\": 1,"+
			"     \"fieldLength\": 500"+
			"   },"+
			
			"   \"definition\": {"+
			"     \"regularExpression\": \"\","+
			"     \"defaultValue\": \"\","+
			"     \"uiType\": \"TEXTBOX\","+
			"     \"systemBased\": true,"+
			"     \"mandatory\": false,"+
			"     \"fieldType\": \"string\","+
			"     \"processingOrder\": 2,"+
			"     \"order\": 2,"+
			"     \"fieldLength\": 4000"+
			"   },"+
			"   \"description\": {"+
			"     \"regularExpression\": \"\","+
			"     \"defaultValue\": \"\","+
			"     \"uiType\": \"TEXTBOX\","+
			"     \"systemBased\": true,"+
			"     \"mandatory\": false,"+
			"     \"fieldType\": \"string\","+
			"     \"processingOrder\": 3,"+
			"     \"order\": 3,"+
			"     \"fieldLength\": 4000"+
			"   },"+
			"   \"notes\": {"+
			"     \"regularExpression\": \"\","+
			"     \"defaultValue\": \"\","+
			"     \"uiType\": \"TEXTBOX\","+
			"     \"systemBased\": true,"+
			"     \"mandatory\": false,"+
			"     \"fieldType\": \"string\","+
			"     \"processingOrder\": 4,"+
			"     \"order\": 4,"+
			"     \"fieldLength\": 4000"+
			"   }"+
			"  }"; 
		}else{
			// A new policy shows only name and definition, with the same rules as the first two
			// fields above.
			validation ="{"+
					"   \"name\": {"+
					"     \"regularExpression\": \"\","+
					"     \"defaultValue\": \"\","+
					"     \"uiType\": \"TEXTBOX\","+
					"     \"systemBased\": true,"+
					"     \"mandatory\": true,"+
					"     \"fieldType\": \"string\","+
					"     \"processingOrder\": 1,"+
					"     \"order\": 1,"+
					"     \"fieldLength\": 500"+
					"   },"+
					"   \"definition\": {"+
					"     \"regularExpression\": \"\","+
					"     \"defaultValue\": \"\","+
					"     \"uiType\": \"TEXTBOX\","+
					"     \"systemBased\": true,"+
					"     \"mandatory\": false,"+
					"     \"fieldType\": \"string\","+
					"     \"processingOrder\": 2,"+
					"     \"order\": 2,"+
					"     \"fieldLength\": 4000"+
					"   }}";
		}

		
		// The mode is passed back unchanged so the page can choose read-only or editable
		// rendering.
		request.setAttribute("formMode", formMode);
		request.setAttribute("validation", validation);
		
		return mapping.findForward("businessPolicyForm");
		
	}
	/**
	 * Loads one page of policies for a catalog, where the literal "undefined" stands for catalog
	 * -1.
	 */
	public ActionForward loadBusinessPoliciesGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ){
		JSONObject criteria;
		UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
		// A missing catalogId stays null, skips the -1 branch and then fails in Integer.parseInt.
		String catalogId= "undefined".equals(request.getParameter("catalogId"))?"-1":request.getParameter("catalogId");
		BGPolicyService businessPolicyService = new BGPolicyService(userDetails);
		
	    int pageSize=0;
		long rowCount=0;
		String strPageSize=request.getParameter("pageSize");
		String strRowCount=request.getParameter("rowCount");	
		// Blank or absent paging parameters leave the defaults of 0.
		if (!Objects.isNull(strPageSize) && !strPageSize.isEmpty()) {
			pageSize = ApplicationUtil.parseInt(strPageSize);
		} 
		if (!Objects.isNull(strRowCount) && !strRowCount.isEmpty()) {
			rowCount = Long.parseLong(strRowCount);
		} 
		// A page size of 0 becomes 24 and any other value is reduced by one, e.g. 25 gives 24;
		// rowCount is raised by one, e.g. 0 gives 1.
		pageSize=(pageSize==0)?24:(pageSize-1);
		rowCount++;
		String searchCriteria = request.getParameter("searchCriteria");		
		if (searchCriteria != null) {
			// The search criteria must be valid JSON text, otherwise the JSONObject constructor
			// throws.
			criteria = new JSONObject(searchCriteria);
		} else {
			criteria = new JSONObject();
		}
		// The adjusted paging values overwrite any pageSize or rowCount keys already in the client
		// criteria.
		criteria.put("pageSize",pageSize);
		criteria.put("rowCount", rowCount);
		List list=null;
		// Catalog -1 goes to loadCatalogPolicies and any real catalog id to fetchCatalogPolicies;
		// both receive the same criteria.
		if("-1".equals(catalogId)){
			list=businessPolicyService.loadCatalogPolicies(Integer.parseInt(catalogId.toString()),criteria);	
		}else{
			list=businessPolicyService.fetchCatalogPolicies(Integer.parseInt(catalogId.toString()),criteria);	
		}
		request.setAttribute("businessPolicysList",list);
		// The incremented rowCount is handed to the grid page, not the raw parameter.
		request.setAttribute("rowCount", rowCount);
		return mapping.findForward("businessPoliciessGrid");
	}
	
	
	/**
	 * Changes only the data steward of a stored policy, answering "SUCCESS" or "FAILURE".
	 */
	public ActionForward updateDataSteward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception{
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		BusinessPolicyForm businessPolicyForm = (BusinessPolicyForm)form;

		BusinessPolicy businessPolicy = new BusinessPolicy();
		BeanUtils.copyProperties(businessPolicy, businessPolicyForm);

		String businessPolicyId = request.getParameter("businessPolicyId");
		// The id and steward come from request parameters and override any copied form values.
		businessPolicy.setId(Integer.parseInt(businessPolicyId));
		String dataStewardValue = request.getParameter("stewardValue");
		businessPolicy.setDataSteward(dataStewardValue);
		
		BGPolicyService businessPolicyService = new BGPolicyService();
		businessPolicyService.userDetails = userDetails;

		RequestStatus requestStatus = null;
		if (!Authorizer.isEnableBusinessPoliciesManager())
			requestStatus = new RequestStatus(false, "Business Policies Not enabled",
					"Business Policies Not enabled");
		else {
			BusinessPolicyStore ready = new BusinessPolicyStore();

			// The stored policy is reloaded and edited, so every other field keeps its saved value
			// instead of what the form held.
			BusinessPolicy oldBusinessPolicy  =
					ready.findPolicy(businessPolicy.getId());
			// Despite the name this holds the steward's master id; a name not in DATA_STEWARDS
			// becomes "-1".
			String statusId = MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS,
					businessPolicy.getDataSteward());
			if (statusId == null)
				statusId = "-1";
			oldBusinessPolicy.setDataSteward(statusId);
			requestStatus = ready.updatePolicy(oldBusinessPolicy);
			if (requestStatus.isRequestSuccess()) {
				// After a successful update the id is turned back into a name so the audit text is
				// readable.
				oldBusinessPolicy.setDataSteward(
						MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, oldBusinessPolicy.getDataSteward()));
				AuditLogger.logAudit(DatabaseUtil.editHistoryTypeId,
						oldBusinessPolicy.toString().replaceAll("null", ""),
						((Integer) requestStatus.getUserObject()).intValue(),Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID),
						businessPolicyService.userDetails.getUserId());

			}
		}
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "SUCCESS");
		} else {
			request.setAttribute("responseText", "FAILURE");
		}

		return mapping.findForward("responsepage");
	}
	
	/**
	 * Writes the DATA_STEWARDS master details, fetched with the "ID" argument, as one JSON object
	 * into the response body.
	 */
	public ActionForward viewBusinessPolicyDataSteward(ActionMapping mapping, ActionForm form,	HttpServletRequest request, HttpServletResponse response ) throws IOException{

		LinkedHashMap<String, String> dataStewards = MastersBag.getTypeDetails(
				MastersBag.MasterTypes.DATA_STEWARDS, "ID");
		JSONObject object = new JSONObject(dataStewards);

		response.getWriter().write(object.toString());

		// The body is already written, so the forward adds no page content.
		return mapping.findForward("");
	}
	
	/**
	 * Same as the steward lookup but for BGM_TERM_STATUS entries.
	 */
	public ActionForward viewBusinessPolicyStatus(ActionMapping mapping, ActionForm form,	HttpServletRequest request, HttpServletResponse response ) throws IOException{

		LinkedHashMap<String, String> status = MastersBag.getTypeDetails(
				MastersBag.MasterTypes.BGM_TERM_STATUS, "ID");
		JSONObject object = new JSONObject(status);

		response.getWriter().write(object.toString());

		return mapping.findForward("");
	}
	
	/**
	 * Changes only the status of a stored policy, mapping the "statusValue" name to its master id.
	 */
	public ActionForward updateBusinessPolicyStatus(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception{
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		BusinessPolicyForm businessPolicyForm = (BusinessPolicyForm)form;

		BusinessPolicy businessPolicy = new BusinessPolicy();
		BeanUtils.copyProperties(businessPolicy, businessPolicyForm);

		String businessPolicyId = request.getParameter("businessPolicyId");
		businessPolicy.setId(Integer.parseInt(businessPolicyId));
		String statusValue = request.getParameter("statusValue");
		businessPolicy.setStatus(statusValue);
		
		BGPolicyService businessPolicyService = new BGPolicyService();
		businessPolicyService.userDetails = userDetails;

		RequestStatus requestStatus = null;
		if (!Authorizer.isEnableBusinessPoliciesManager())
			requestStatus = new RequestStatus(false, "Business Policies Not enabled",
					"Business Policies Not enabled");
		else {
			BusinessPolicyStore ready = new BusinessPolicyStore();

			BusinessPolicy oldBusinessPolicy  =
					ready.findPolicy(businessPolicy.getId());
			// Unlike the steward handlers, no "-1" fallback is applied, so whatever the lookup
			// returns is stored.
			oldBusinessPolicy.setStatus(
					MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, businessPolicy.getStatus()));
			requestStatus = ready.updatePolicy(oldBusinessPolicy);
			if (requestStatus.isRequestSuccess()) {
				// Only the steward is converted to a name for the audit; the status stays in its
				// id form.
				oldBusinessPolicy.setDataSteward(
						MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, oldBusinessPolicy.getDataSteward()));
				AuditLogger.logAudit(DatabaseUtil.editHistoryTypeId,
						oldBusinessPolicy.toString().replaceAll("null", ""),
						((Integer) requestStatus.getUserObject()).intValue(),
						Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID),
						businessPolicyService.userDetails.getUserId());

			}
		}
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "SUCCESS");
		} else {
			request.setAttribute("responseText", "FAILURE");
		}

		return mapping.findForward("responsepage");
	}
	/**
	 * Replaces the start date, end date and validity flag of a stored policy with the raw request
	 * parameter strings.
	 */
	public ActionForward updateBusPolicyStartDate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception{
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		BusinessPolicyForm businessPolicyForm = (BusinessPolicyForm)form;

		BusinessPolicy businessPolicy = new BusinessPolicy();
		BeanUtils.copyProperties(businessPolicy, businessPolicyForm);

		String businessPolicyId = request.getParameter("businessPolicyId");
		businessPolicy.setId(Integer.parseInt(businessPolicyId));
		String boolPolicyValidity = request.getParameter("policyValidity");
		String startDate = request.getParameter("policyStartDate");
		businessPolicy.setPolicyStartDate(startDate);
		String endDate =request.getParameter("policyEndDate");
		businessPolicy.setPolicyEndDate(endDate);
		businessPolicy.setPolicyValidity(boolPolicyValidity);
		
		BGPolicyService businessPolicyService = new BGPolicyService();
		businessPolicyService.userDetails = userDetails;

		RequestStatus requestStatus = null;
		if (!Authorizer.isEnableBusinessPoliciesManager())
			requestStatus = new RequestStatus(false, "Business Policies Not enabled",
					"Business Policies Not enabled");
		else {
			BusinessPolicyStore ready = new BusinessPolicyStore();

			// Reloading the stored policy keeps every field other than the three date values.
			BusinessPolicy oldBusinessPolicy  =
					ready.findPolicy(businessPolicy.getId());
			oldBusinessPolicy.setPolicyStartDate(businessPolicy.getPolicyStartDate());
			oldBusinessPolicy.setPolicyEndDate(businessPolicy.getPolicyEndDate());
			oldBusinessPolicy.setPolicyValidity(businessPolicy.getPolicyValidity());
			requestStatus = ready.updatePolicy(oldBusinessPolicy);
			if (requestStatus.isRequestSuccess()) {
				oldBusinessPolicy.setDataSteward(
						MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, oldBusinessPolicy.getDataSteward()));
				AuditLogger.logAudit(DatabaseUtil.editHistoryTypeId,
						oldBusinessPolicy.toString().replaceAll("null", ""),
						((Integer) requestStatus.getUserObject()).intValue(),Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID),
						businessPolicyService.userDetails.getUserId());

			}
		}
		// Unlike the other write handlers, the attribute is the Boolean result itself, not a
		// "SUCCESS" or "FAILURE" string.
		request.setAttribute("responseText", requestStatus.isRequestSuccess());

		return mapping.findForward("responsepage");
	}
	/**
	 * Loads one page of all policies, optionally narrowed to a selected letter, with key values
	 * and associations included.
	 */
	public ActionForward loadAllBusinessPolicesGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ){
		JSONObject criteria;
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");	
		BGPolicyService businessPolicysService = new BGPolicyService(userDetails);
			
		int pageSize=0;
		long rowCount=0;
		String strPageSize=request.getParameter("pageSize");
		String strRowCount=request.getParameter("rowCount");	
		if (!Objects.isNull(strPageSize) && !strPageSize.isEmpty()) {
			pageSize = ApplicationUtil.parseInt(strPageSize);
		} 
		if (!Objects.isNull(strRowCount) && !strRowCount.isEmpty()) {
			rowCount = Long.parseLong(strRowCount);
		} 
		// Same paging adjustment as the catalog grid: 0 becomes 24, otherwise one less, and
		// rowCount is raised by one.
		pageSize=(pageSize==0)?24:(pageSize-1);
		rowCount++;
		
		String SelectedLetter= request.getParameter("SelectedLetter");	
		String searchCriteria = request.getParameter("searchCriteria");		
		if (searchCriteria != null) {
			criteria = new JSONObject(searchCriteria);
		} else {
			criteria = new JSONObject();
		}
		// The letter filter is added alongside the client criteria and the adjusted paging.
		criteria.put("SelectedLetter",SelectedLetter);	
		criteria.put("pageSize",pageSize);
		criteria.put("rowCount", rowCount);	
		List<BusinessPolicy> policyList = null;
		JSONObject options = new JSONObject();
		// These options ask the service to load key values and associations with each policy.
		options.put("loadKeyValues", true);
		options.put("loadAssociations", true);
		policyList =businessPolicysService.loadAllPolicies(criteria, options);			
		request.setAttribute("businessPolicysList", policyList);				
		request.setAttribute("rowCount", rowCount);
		return mapping.findForward("businessPoliciessGrid");
	}
	
	/**
	 * Lists policies associated with a catalog for the shared grid page, with "undefined" standing
	 * for -1.
	 */
	public ActionForward loadBusinessPoliciesAssociationGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ){
		int catalogId= "undefined".equals(request.getParameter("catalogId"))?-1:Integer.parseInt(request.getParameter("catalogId"));
		BGPolicyService businessPolicyService = new BGPolicyService();
		// Converting the int to text and back leaves the value unchanged.
		List<BusinessPolicy> list = businessPolicyService.fetchAssociatedPolicies(Integer.parseInt(catalogId+""));
		// The flag lets the shared grid page tell this association view apart from the plain
		// lists.
		request.setAttribute("gridFlag", "BusinessPolicyAssociationGrid");
		request.setAttribute("businessPolicysList",list);			
		
		return mapping.findForward("businessPoliciessGrid");
	}

	/**
	 * Answers "true" when the service check succeeds and "false" otherwise, for the given name,
	 * category and current policy id.
	 */
	public ActionForward isBusinessPolicyExists(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ){
		
		String name = request.getParameter("name");
		String categoryId = request.getParameter("categoryId");
		String id = request.getParameter("businessPolicyId");
		BGPolicyService service = new BGPolicyService();
		RequestStatus requestStatus = service.checkPolicyExists(categoryId, name,id);
		if(requestStatus.isRequestSuccess())
			request.setAttribute("responseText","true");
		else
			request.setAttribute("responseText","false");
		return mapping.findForward("responsepage");
	}
	
			/*
			 * Exports the business policies matching the given criteria
			 * into an Excel workbook.
			 */
			public ActionForward downloadBusRuleOnAlphabetical(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
				// The "criteria" parameter must hold JSON text, since a null or malformed value
				// makes the JSONObject constructor throw.
				UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");	
				JSONObject criteria = new JSONObject(request.getParameter("criteria"));
				JSONObject options = new JSONObject();
				try{
					options.put("loadKeyValues", true);
					options.put("loadAssociations", true);
					// Both paging values are forced to 0, replacing any paging the client sent.
					criteria.put("rowCount", 0);				
					criteria.put("pageSize", 0);		
				}catch(Exception e){
					e.printStackTrace();
				}
				BGPolicyService service = new BGPolicyService(userDetails);	
				List<BusinessPolicy> policyList = service.loadAllPolicies(criteria, options);
				BusinessPolicyStore exportPolicy = new BusinessPolicyStore(service.userDetails);
				// The store receives an empty workbook and returns the one to send; the returned
				// workbook is the one written and closed.
				Workbook workbook = new XSSFWorkbook();
				workbook = exportPolicy.exportToWorkbook(workbook,policyList);
				// The attachment header makes browsers save the stream as an .xlsx file rather
				// than show it.
				response.setContentType("application/Excel"); 
				response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Policy_Report.xlsx");
				// The finally block closes the workbook even when writing to the response fails.
				try {
					workbook.write(response.getOutputStream()); 
				} finally {
					workbook.close();
				}
				return mapping.findForward(null);
			}
			
			/**
			 * Writes the terms used by the policy given in "nodeId" as a JSON array; a non-numeric
			 * id throws NumberFormatException.
			 */
			public ActionForward getPolicyUsedTerms(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws IOException{
				String businessTermId = request.getParameter("nodeId");
				int parentResourceId = Integer.parseInt(businessTermId);
				BGPolicyService service = new BGPolicyService();				
				 List<?> list = service.fetchUsedTerms(parentResourceId);
				 ObjectMapper mapper=new ObjectMapper();
				 // Jackson turns the list into JSON text, which org.json re-parses into an array
				 // before it is written.
				 String jsonData = mapper.writeValueAsString(list);
				 JSONArray array = new JSONArray(jsonData);
				 response.getWriter().write(array.toString());
				 return mapping.findForward("");
			}
			/**
			 * Writes the profiling data for the "businessRuleId" parameter as a JSON array and
			 * also prints it to standard output.
			 */
			public ActionForward loadDataProfiling(ActionMapping mapping, ActionForm form, HttpServletRequest request,
					HttpServletResponse response) throws IOException {
				int bizRuleId = Integer.parseInt(request.getParameter("businessRuleId"));
				BGPolicyService qualityRuleService = new BGPolicyService();	               
				JSONArray list = qualityRuleService.fetchProfilingData(bizRuleId);
				 // The array is turned into text, re-parsed and turned into text again, so the
				 // written JSON matches the service result.
				 String jsonData = list.toString();
				 JSONArray array = new JSONArray(jsonData);
				 response.getWriter().write(array.toString());
				 System.out.println(array.toString());
				return mapping.findForward("");
			}		
	
}
