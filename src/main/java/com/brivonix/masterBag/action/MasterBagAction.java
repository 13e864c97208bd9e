/*
 * Serves the master-definition screens as Struts dispatch handlers: it shows the definition tree
 * and grid, creates, renames and deletes definitions, stores their dynamic form properties and
 * choice options, and renders forms and option dialogs from those stored key values. Most handlers
 * first call checkSessionAndUser and stop with its login forward when it returns one;
 * loadMasterBagTree, getMasterDefnitionsGrid, isMasterOptionsAvailable and getAMMObjectTypes skip
 * that check. Results go out in one of two ways: request attributes (mostly "responseText") plus a
 * named forward, or text written straight to the response. The session supplies "userDetails" for
 * the creating user, and two handlers leave rendered output in the session under "DB_SCAN_OUTPUT".
 * After option deletes or saves succeed, MastersBag.reloadMasterDefinitionTypes is called so its
 * master-definition types are reloaded.
 */
package com.brivonix.masterBag.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import unnamed.ArtifactKeyValueService;

/**
 * DispatchAction calls one of these public methods per request, chosen by the request parameter
 * named in the action mapping. The class keeps no instance fields, so each handler works only from
 * the request, the session and static service calls.
 */
public class MasterBagAction extends DispatchAction {
	
	/**
	 * Returns null when a session exists and holds "userDetails". Otherwise it sets the
	 * "passwordwrong" message and returns the "login" forward, which the caller must return
	 * unchanged.
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping,
			HttpServletRequest request) {
		// Passing false means a missing session is reported as null instead of a new, empty
		// session being created.
		HttpSession session = request.getSession(false);
		if (session == null) {

			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.plsloginagin"));
			return mapping.findForward("login");
		}

		// A session can exist without a logged-in user, so both conditions lead to the login page.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		if (userDetails == null) {
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.plsloginagin"));
			return mapping.findForward("login");
		}
		// Null tells the caller to carry on with its own work.
		return null;
	}

	/**
	 * Runs without the session check; the tree list goes to the "loadmasterbagtree" view under
	 * "mdTreeList".
	 */
	public ActionForward loadMasterBagTree(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		
		ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
		request.setAttribute("mdTreeList",ArtifactKeyValueService.getMdTree());
		
		return mapping.findForward("loadmasterbagtree");
	}
	
	public ActionForward getMasterDefnitionsGrid(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
		
		// The grid rows come from the tree node named by the "nodeid" parameter.
		request.setAttribute("mdTreeGridList",ArtifactKeyValueService.getMdTreeGrid(request.getParameter("nodeid")));
		return mapping.findForward("loadmasterbaggrid");
	}
	
	public ActionForward saveMasterDefinition(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
		
		// Whatever saveMasterDefinition returns is handed to the response page unchanged.
		request.setAttribute("responseText",ArtifactKeyValueService.saveMasterDefinition(request.getParameter("name"), request.getParameter("description"),request.getParameter("nodeId")));
		return mapping.findForward("responsepage");
	}
	
	public ActionForward deleteMasterDefinition(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
		
		KeyValueDao keyValueDao = new KeyValueDao();
		boolean b = false;
		String masterIds = request.getParameter("masterId");
		if (masterIds != null) {
			// Removes the square brackets from an array-style parameter, so "[12,15]" becomes
			// "12,15" before the ids are used in lookups.
			masterIds = masterIds.replaceAll("\\[", "").replaceAll("\\]", "");
		}
		
		// A non-empty result means the definition still owns key values, and those must be removed
		// before the definition itself.
		List<?> list = ArtifactKeyValueService.findKeyValueIds(masterIds, AMMObjectTypes.MT_DEFINITION_ID);
		if (!list.isEmpty()) {
			// b is set when removing the master's key values failed; the definition itself is then kept
			b = !keyValueDao.deleteAllSelectedRows(keyValueDao.getAllKeyValIdsByMaster(masterIds));
		}
		// Trace: no key values gives b=false, so the definition is deleted; key values removed
		// gives b=false, so it is deleted; removal failed gives b=true, which the else branch
		// turns into a false response and the definition stays.
		if (!b) {
			b = ArtifactKeyValueService.deleteMasterDefinition(masterIds);
		} else {
			b = false;
		}

		// The attribute holds a Boolean object, not the strings "true"/"false" that other handlers
		// use.
		request.setAttribute("responseText", b);
		return mapping.findForward("responsepage");
	}
	
	public ActionForward updateMasterDefinition(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
		KeyValueDao keyValueDao = new KeyValueDao();
		String name = request.getParameter("name");
		String oldName=request.getParameter("oldName");
		String descr = request.getParameter("description");
		String nodeId = request.getParameter("nodeId");
		
		
		// Renames the definition found by oldName to name and sets its description; "true" is set
		// only when the returned count is above zero, otherwise no responseText is set.
		int updateVal= ArtifactKeyValueService.updateMasterDefinition(name,oldName, descr);
		if(updateVal > 0)
			request.setAttribute("responseText", "true");
		return mapping.findForward("responsepage");
		
		
	}
	
	public ActionForward getKeyValue(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
		
		// Loads the MT_DEFINITION key values (the form's property definitions) of the node given
		// by "nodeid".
		request.setAttribute("getTableKeyValue", ArtifactKeyValueService.getKeyValues(request.getParameter("nodeid"), "MT_DEFINITION"));
		
		return mapping.findForward("getKeyValue");
	}
	
	@SneakyThrows
	public ActionForward getMasterDefinitionForm(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
		
		String objectId = request.getParameter("objectId");
		String mode = request.getParameter("type");
		
		List<KeyValue> kvList = ArtifactKeyValueService.getKeyValues(objectId,"MT_DEFINITION");
		// NEW and PREVIEW render only from the definition's properties. EDIT and VIEW also load
		// the stored ADS_KEY_VALUE values of "nodeid" so the form comes out filled. Any other mode
		// writes nothing.
		switch (mode) {
		case "NEW":
		case "PREVIEW":
			String formHTML = ArtifactKeyValueService.renderForm(kvList,mode);
			response.getWriter().write(formHTML);
			break;
		case "EDIT":
		case "VIEW":
			String nodeId = request.getParameter("nodeid");
			formHTML = ArtifactKeyValueService.renderEditForm(ArtifactKeyValueService.getKeyValues(objectId,"MT_DEFINITION"),ArtifactKeyValueService.getKeyValues(nodeId,"ADS_KEY_VALUE"),mode);
			response.getWriter().write(formHTML);
			break;

		default:
			break;
		}
		// The HTML has already been written to the response body; the forward name is empty.
		return mapping.findForward("");
	}
	
	
	public ActionForward insertExtendedProperties(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}

		String addValues = request.getParameter("addExtendedValues");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		HttpSession session = request.getSession(false);
		// The session and its user are present here because checkSessionAndUser passed.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String createuser = userDetails.getUserId();
		boolean saveAdResult = false;
		ArtifactKeyValueService service = new ArtifactKeyValueService();
		//insert properties  
		List<LinkedHashMap>  formValues = service.parseExtendedValues(addValues);
		saveAdResult = ArtifactKeyValueService.saveKeyValues(formValues, objectId, objectTypeId, createuser);
		
		//list & combo & radio
		if(saveAdResult){
		for(LinkedHashMap<String,String> properties:formValues){
			// Choice components are matched by type ignoring case: "Combo Box", "List" or "radio".
			if(("Combo Box".equalsIgnoreCase(properties.get("type"))|| "List".equalsIgnoreCase(properties.get("type")) ||"radio".equalsIgnoreCase(properties.get("type")))){
				// For choice components the "description" field carries the option list, which is
				// parsed into separate key values.
				List<KeyValue>  optionsList = service.parseOptionValues(properties.get("description"));
				// Looks up the id of the property row just saved, by its key. Options are stored
				// with that id as their owner and with type ADS_KEY_VALUE_ID, so the properties
				// must be saved before this step.
				int componentId = ArtifactKeyValueService.getOptionId(properties.get("key"), objectId, objectTypeId );
				if(optionsList.size() > 0){	
					ArtifactKeyValueService.saveKeyValues(optionsList, componentId+"", AMMObjectTypes.ADS_KEY_VALUE_ID, createuser);
				}
			}
		}
		}
		// The response reflects only the property save; the outcome of the option saves is not
		// reported.
		if(saveAdResult)
			request.setAttribute("responseText", "true");
		else
			request.setAttribute("responseText", "false");
		
		return mapping.findForward("responsepage");
	}


	
	
	public ActionForward insertDynamicFormValues(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String createuser = userDetails.getUserId();
		String addValues = request.getParameter("addExtendedValues");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		boolean saveAdResult = false;
		ArtifactKeyValueService service = new ArtifactKeyValueService();
		//insert properties  
		List<LinkedHashMap>  formValues = service.parseExtendedValues(addValues);
		// Same save as insertExtendedProperties, but without the second pass that stores choice
		// options.
		saveAdResult = ArtifactKeyValueService.saveKeyValues(formValues, objectId, objectTypeId, createuser);
		if(saveAdResult)
			request.setAttribute("responseText", "true");
		else
			request.setAttribute("responseText", "false");
		return mapping.findForward("responsepage");
	}

	
	public ActionForward SaveMasterForm(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
		
		String objectId = request.getParameter("objectId");
		String nodeId = request.getParameter("nodeid");
		
		String dynamicValues = request.getParameter("formData");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String user = userDetails.getUserId();		

		// saveMasterForm stores the "formData" values for the object and node under the session
		// user, and its result becomes the response text.
		request.setAttribute("responseText",keyValueService.saveMasterForm(objectId, nodeId, dynamicValues,user));
		
		return mapping.findForward("responsepage");
	
	}
	
	
		
	public ActionForward getMasterDefinitionOptions(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		
		// The session is fetched before the check, but it is only used after the check has
		// confirmed it exists.
		HttpSession session = request.getSession(false);
	    ActionForward loginForward = checkSessionAndUser(mapping, request);
	    if (loginForward != null) {
	    	return loginForward;
	    }
		ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
		
		String objectId = request.getParameter("objectId");
		String nodeId = request.getParameter("nodeid");
		List<KeyValue> kv=ArtifactKeyValueService.getKeyValues(objectId,"MT_DEFINITION");
		// The rendered options are stored in the session, not the request, so they last past this
		// request until the next call overwrites "DB_SCAN_OUTPUT".
		session.setAttribute("DB_SCAN_OUTPUT", keyValueService.renderOptions(kv,ArtifactKeyValueService.getKeyValues(nodeId,"MT_DEFINITION_VALUE")));
		return mapping.findForward("dbscangridview");
	}
	
	public ActionForward getMDMultipleOptions(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		
		HttpSession session = request.getSession(false);
	    ActionForward loginForward = checkSessionAndUser(mapping, request);
	    if (loginForward != null) {
	    	return loginForward;
	    }
		ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
		
		String formId = request.getParameter("formId");
		String formTypeId = request.getParameter("formType");
		String objIds = request.getParameter("objectIds");
		String objTypeId = request.getParameter("objectType");
		
		List<KeyValue> kv=ArtifactKeyValueService.getKeyValues(formId,formTypeId);
		// Same as getMasterDefinitionOptions, but both the form's type and the value owners' type
		// come from the request, and values are gathered for the listed "objectIds".
		session.setAttribute("DB_SCAN_OUTPUT", keyValueService.renderOptions(kv,ArtifactKeyValueService.getObjectValues(objIds,objTypeId)));
		return mapping.findForward("dbscangridview");
	}
	
	@SneakyThrows
	public ActionForward loadDialogOptions(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
		
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		
		List<KeyValue> kv=ArtifactKeyValueService.findKeyValues(objectId,objectTypeId);
		JSONArray  kvJSON = new JSONArray();
		JSONParser jsonParser = new JSONParser();
		ObjectMapper mapper = new ObjectMapper();
		JSONObject jsonObject = new JSONObject();
		for(KeyValue k:kv){
			// Each key value's component is JSON text, parsed here with json-simple.
			jsonObject = (JSONObject) jsonParser.parse(k.getComponent());
			String ot = (String)jsonObject.get("list");
			if(ot != null && !ot.isEmpty()){
				// The "list" entry is itself a JSON array stored as a string, so it is parsed a
				// second time with org.json.
				JSONArray optionobj = new JSONArray(ot);
				for(int j = 0 ; j < optionobj.length(); j++){
					// Each option gets the id of its stored row, found by the option's "text"
					// under the owning key value's id.
					int id  = ArtifactKeyValueService.getOptionId((String)optionobj.getJSONObject(j).get("text"), k.getId()+"", AMMObjectTypes.ADS_KEY_VALUE_ID);
					optionobj.getJSONObject(j).put("id", id+"");
				}
				// The list is written back as a string so the component keeps its
				// string-inside-JSON shape, and the updated component replaces the one on the
				// bean.
				jsonObject.put("list", optionobj.toString());
				k.setComponent(jsonObject.toJSONString());
			}
			// Jackson serializes the whole KeyValue bean, and the result is reparsed so it can be
			// added to the output array as an object, not as a string.
			kvJSON.put((JSONObject) jsonParser.parse(mapper.writeValueAsString(k)));
		}
		response.getWriter().write(kvJSON.toString());
		return mapping.findForward("");
	}
	
	
	/*
	 * Display options for each category
	 */
	@SneakyThrows
	public ActionForward displayOptionsById(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
		
		String formId = request.getParameter("formId");
		String formTypeId = request.getParameter("formTypeId");
		
		List<org.json.simple.JSONObject> list=new ArrayList<org.json.simple.JSONObject>();
		List<Object> formProps=new ArrayList<Object>();
		
		List<KeyValue> kv=ArtifactKeyValueService.findKeyValues(formId,formTypeId);
		JSONParser jsonParser = new JSONParser();
		org.json.simple.JSONObject jsonObject;
		for(KeyValue k:kv){
			
			jsonObject = (org.json.simple.JSONObject) jsonParser.parse(k.getComponent());
			// Stores the key value's own id in the component so the view can refer back to the
			// stored row.
			jsonObject.put("keyvalueId", k.getId());
			// Unlike insertExtendedProperties, these type names must match exactly, including
			// "Radio" with a capital R.
			if(jsonObject.get("type").equals("List") || jsonObject.get("type").equals("Combo Box") || jsonObject.get("type").equals("Radio")){
				String kl=(String) jsonObject.get("list");
				// A missing or empty option list is treated as "[]", so choice components always
				// reach the view with a list.
				if(kl==null || kl.equals("")){
					kl="[]";
				}
				List<org.json.JSONObject> optionList=new ArrayList<org.json.JSONObject>();
				
				// Swaps the string form of the list for a real list of objects that the view can
				// loop over.
				JSONArray options = new JSONArray(kl);
				for(int i=0;i<options.length();i++){
					optionList.add((org.json.JSONObject) options.get(i));
				}
				jsonObject.put("list", optionList);
			}
			
			list.add(jsonObject);
		}
		// The form-wide key and value styles come from the first key value; when the form has no
		// properties, formProps stays empty.
		if(kv.size()>0){
			formProps.add(kv.get(0).getKeyStyle());
			formProps.add(kv.get(0).getValueStyle());
		}
		request.setAttribute("mode", request.getParameter("mode"));
		request.setAttribute("catDialog", list);
		request.setAttribute("formProps", formProps);
		return mapping.findForward("displayoptions");
	}
	
	@SneakyThrows
	public ActionForward displayOptionsWithValues(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
		
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String formTypeId = request.getParameter("formTypeId");
		String formId = request.getParameter("formId");
		
		List<org.json.simple.JSONObject> list=new ArrayList<org.json.simple.JSONObject>();
		List<Object> formProps=new ArrayList<Object>();
		
		List<KeyValue> kv=ArtifactKeyValueService.findKeyValues(formId,formTypeId);
		// The second lookup loads the stored values of the target object, which are laid over the
		// form's property definitions.
		List<KeyValue> kvv=ArtifactKeyValueService.findKeyValues(objectId,objectTypeId);

		JSONParser jsonParser = new JSONParser();
		org.json.simple.JSONObject jsonObject;
		for(KeyValue k:kv){
			jsonObject = (org.json.simple.JSONObject) jsonParser.parse(k.getComponent());
			for(KeyValue m:kvv){
				// A value row's key holds the id of the property it fills, so property 42 matches
				// a value whose key is "42"; a key that is not numeric makes parseInt throw.
				if(k.getId()==Integer.parseInt(m.getKey())){
					// In EDIT mode, properties that already have a stored value are sent disabled.
					if("EDIT".equalsIgnoreCase(request.getParameter("mode"))){
					jsonObject.put("enabled", false);
					k.setComponent(jsonObject.toString());
					}
					// The stored value replaces the default only when the component declares
					// "defaultValue" and the value is not null; "formValuesId" keeps the value
					// row's id for later updates.
					if(jsonObject.containsKey("defaultValue") && m.getValue()!=null){
						jsonObject.put("defaultValue", m.getValue());
						jsonObject.put("formValuesId", m.getId());
						k.setComponent(jsonObject.toString());
					}
				}
			}
			if(jsonObject.get("type").equals("List") || jsonObject.get("type").equals("Combo Box") || jsonObject.get("type").equals("Radio")){
				String kl=(String) jsonObject.get("list");
				if(kl==null || kl.equals("")){
					kl="[]";
				}
				List<org.json.JSONObject> optionList=new ArrayList<org.json.JSONObject>();
				
				JSONArray options = new JSONArray(kl);
				for(int i=0;i<options.length();i++){
					optionList.add((org.json.JSONObject) options.get(i));
				}
				jsonObject.put("list", optionList);
			}
			// Set after merging so the id goes out whether or not a stored value matched.
			jsonObject.put("keyvalueId", k.getId());
			list.add(jsonObject);
		}
		if(kv.size()>0){
			formProps.add(kv.get(0).getKeyStyle());
			formProps.add(kv.get(0).getValueStyle());
		}
		request.setAttribute("mode", request.getParameter("mode"));
		request.setAttribute("catDialog", list);
		request.setAttribute("formProps", formProps);
		request.setAttribute("objectId", objectId);
		return mapping.findForward("displayoptions");
	}
	
	/**
	 * Master Defn Delete Single Option
	 */
	public ActionForward deleteOption(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		KeyValueDao keyValueDao = new KeyValueDao();
		
		String kvId = request.getParameter("kvId");
		// Gathers the ids of the option's dependent options and values, then the option's own id,
		// so everything is removed in a single deleteAllSelectedRows call.
		String KVIDs=keyValueDao.getOptionsAndValsKVIDs(kvId);
		KVIDs+=keyValueDao.getListTypeOptionValsIDs(kvId);
		KVIDs+=kvId;
		boolean updateStatus=keyValueDao.deleteAllSelectedRows(KVIDs);
		if(updateStatus){
			request.setAttribute("responseText", "Option deleted successfully");
			// The cached definition types are reloaded only when the delete succeeded.
			MastersBag.reloadMasterDefinitionTypes();
		}else{
			request.setAttribute("responseText", "Option deletion failed");
		}
		
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Runs without the session check; answers "true" when the form has at least one key value,
	 * otherwise "false".
	 */
	public ActionForward isMasterOptionsAvailable(ActionMapping mapping, 
			ActionForm form,HttpServletRequest request, HttpServletResponse response){
		ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
		
		String objectId = request.getParameter("formId");
		String objectTypeId = request.getParameter("formTypeId");
		List<KeyValue> kv=ArtifactKeyValueService.findKeyValues(objectId,objectTypeId);
		if(kv.isEmpty()){
			request.setAttribute("responseText", "false");
		}else{
			request.setAttribute("responseText", "true");
		}
		return mapping.findForward("responsepage");
	}
	
	public ActionForward deleteMDValues(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
		
		KeyValueDao keyValueDao = new KeyValueDao();
		
		String masterId = request.getParameter("nodeId");
		if (masterId != null) {
			masterId = masterId.replaceAll("\\[", "").replaceAll("\\]", "");
		}
		
		boolean b = false;
		// Collects the ids of the MT_DEFINITION_VALUE key values stored for the master; the
		// master's definition rows are not touched.
		String mdOptionIds = ArtifactKeyValueService.getKeyValIds(masterId,"MT_DEFINITION_VALUE");
		b = keyValueDao.deleteAllSelectedRows(mdOptionIds);
		if(b){
			// The response is the flag and the message joined by a backtick, such as "true`Option
			// Deleted Successfully", so the caller can split on it.
			request.setAttribute("responseText",b+"`"+"Option Deleted Successfully");
		}else{
			request.setAttribute("responseText",b+"`"+"Delete Option UnSuccessfull");
		}

		return mapping.findForward("responsepage");
	}
	
	/**
	 * save MD Options
	 */
	public ActionForward saveKeyValuePairs(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// This placeholder status is replaced by the result of insertBGMKeyValues.
		RequestStatus requestStatus = new RequestStatus();
		ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
		KeyValueDao keyValueDao = new KeyValueDao();
		String keyValJSON = request.getParameter("keyValJSON");
		// "keyValJSON" must be JSON array text; org.json throws an unchecked JSONException if it
		// is not.
		JSONArray keyValueJSON = new JSONArray(keyValJSON);
        requestStatus = keyValueDao.insertBGMKeyValues(keyValueJSON,userDetails.getUserId());
		if(requestStatus.isRequestSuccess()){
			// After a successful insert, the definition types are reloaded so they include the new
			// options.
			MastersBag.reloadMasterDefinitionTypes();
			request.setAttribute("responseText", "Option saved successfully");
		}else{
			request.setAttribute("responseText", "Failed to save");
		}
		return mapping.findForward("responsepage");
	}
	
	@SneakyThrows
	public ActionForward getAllChildObjects(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){

		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		
		String objectTypeId=request.getParameter("objectTypeId");
		// The child objects are looked up within the AMM object types master.
		MastersBag.MasterTypes amm_object_types = MastersBag.MasterTypes.AMM_OBJECT_TYPES;
        
        // Try-with-resources closes the writer when the block ends, which finishes the response
        // body; returning null then tells Struts not to forward anywhere.
        try (PrintWriter writer = response.getWriter()) {
            response.setContentType("application/json");
            ObjectMapper objectMapper = new ObjectMapper();
            ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
            writer.print(objectMapper.writeValueAsString(keyValueService.getChildObjects(amm_object_types,objectTypeId)));
        }
		return null;
	}
	
	/**
	 * Runs without the session check and writes every AMM object type as JSON directly to the
	 * response.
	 */
	@SneakyThrows
	public ActionForward getAMMObjectTypes(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		
		try (PrintWriter writer = response.getWriter()) {
            response.setContentType("application/json");
            ObjectMapper objectMapper = new ObjectMapper();
            ArtifactKeyValueService keyValueService = new ArtifactKeyValueService();
            
            writer.print(objectMapper.writeValueAsString(ArtifactKeyValueService.getAmmObjectTypes()));
		}
		return null;
	}

}
