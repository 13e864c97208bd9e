/*
 * Struts dispatch handlers that read, save, delete, import and export key-value (extended
 * property) records attached to repository objects. Most handlers take the UserDetails from the
 * existing session and build a KeyValueManager or KeyValueDao for it. They then either put a
 * result under the "responseText" request attribute for the "responsepage" forward, or write JSON
 * or an Excel workbook straight to the response and return no forward. After a successful write,
 * mapping objects are refreshed, and mapping rows, tables and columns also get a workflow UPDATED
 * action. Excel import spans several requests: one handler parks rows, header size or upload
 * errors in the session, and a later handler reads them back.
 */
package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.referencedataset.actionform.ReferenceValidationForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.KeyValueManager;
import unnamed.WorkflowActionHelper;
import unnamed.MappingDataService;
import unnamed.AttachmentSaver;
import unnamed.ArtifactKeyValueService;
import unnamed.ExcelKeyValueHelper;
import unnamed.SystemEnvironmentService;

/**
 * Each public method is a dispatch target with the Struts action signature. The class keeps no
 * fields, so every call builds its own manager, DAO and Jackson mapper objects.
 */
public class KeyValueAction extends DispatchAction {

	/**
	 * Guard that several handlers call before they touch the session. It returns the "login"
	 * forward, with a localized re-login message under "passwordwrong", when there is no existing
	 * session or the session holds no "userDetails". It returns null when the caller may go on.
	 * Passing false to getSession keeps this check from creating a new session.
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request) {

		HttpSession session = request.getSession(false);
		// If previous session is null redirect to login page.
		if (session == null) {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return (mapping.findForward("login"));
		}

		final UserDetails loggedInUser = (UserDetails) session.getAttribute("userDetails");
		if (loggedInUser == null) {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return mapping.findForward("login");
		}

		// Null is the "continue" signal: callers test for a non-null result and return it
		// unchanged.
		return null;

	}

	/**
	 * Adds extended key values, posted as the "addExtendedValues" string, to the object named by
	 * nodeid and objecttypeId. usageLevel reaches the manager through a side map and defaults to
	 * an empty string when absent. The outcome is rendered as the text "true" or "false".
	 */
	public ActionForward insertExtendedProperties(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String addExtendedValues = request.getParameter("addExtendedValues");
		String nodeid = request.getParameter("nodeid");
		String objectTypeId = request.getParameter("objecttypeId");
		String usageLevel = request.getParameter("usageLevel") == null ? "" : request.getParameter("usageLevel");

		Map<String, String> additionalData = new HashMap<String, String>();
		additionalData.put("usageLevel", usageLevel);

		// A fresh KeyValueManager bound to the caller's UserDetails is built per request, so
		// nothing is shared between calls.
		KeyValueManager keyValueManager =  new KeyValueManager(userDetails);
		RequestStatus status = keyValueManager.addExtendedKeyValues(objectTypeId, nodeid, addExtendedValues,
				additionalData);
		// Concatenating with "" turns the boolean into the string that the response page prints.
		request.setAttribute("responseText", status.isRequestSuccess() + "");
		return mapping.findForward("responsepage");

	}

	/**
	 * Loads the node's key values through the DAO directly, without reading the session. The
	 * result goes to the "gettablekeyvalue" view under "getTableKeyValue".
	 */
	public ActionForward getKeyValue(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		String nodeid = request.getParameter("nodeid");
		String objectTypeId = request.getParameter("objecttypeId");

		KeyValueDao kvDao = new KeyValueDao();
		request.setAttribute("getTableKeyValue", kvDao.retrieveKeyValue(nodeid, objectTypeId));
		return mapping.findForward("gettablekeyvalue");

	}

	/**
	 * Fills the tree grid's top level. The request parameter "objecttypeId" lands in
	 * parentObjectTypeId and "parentObjecttypeId" lands in objectTypeId, and both are passed to
	 * getTreeKeyValues in that order, so callers must send them under exactly these names.
	 * "parent" is set to "true" here, while getTreeGridSubKeyValue sets it to "false" for the same
	 * "loadkeyvaluegrid" view.
	 */
	public ActionForward getTreeGridKeyValue(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		String objectId = request.getParameter("objectId");
		String parentObjectTypeId = request.getParameter("objecttypeId");
		String objectTypeId = request.getParameter("parentObjecttypeId");

		KeyValueManager keyValueManager = new KeyValueManager(userDetails);
		request.setAttribute("KeyValuesList", keyValueManager.getTreeKeyValues(objectId, parentObjectTypeId, objectTypeId));
		request.setAttribute("parent", "true");
		return mapping.findForward("loadkeyvaluegrid");

	}

	@SneakyThrows
	public ActionForward getTreeGridKeyValues(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);

		String parentObjectId = request.getParameter("parentObjectId");
		String parentObjectTypeId = request.getParameter("parentObjectTypeId");
		String objectTypeId        = request.getParameter("objectTypeId");

		// The same field layout is used by getKeyValueConfig, getConfiguredKeys, loadKeyValues and
		// exportAllKeyvalues. Request parentObjectId and parentObjectTypeId fill objectId and
		// objectTypeId, while the request objectTypeId fills parentObjectTypeId.
		KeyValue keyValue = new KeyValue();
		keyValue.setObjectId(parentObjectId);
		keyValue.setObjectTypeId(parentObjectTypeId);
		keyValue.setParentObjectTypeId(objectTypeId);
		// This handler queries with html false; the config, load and lineage handlers set it to
		// true.
		keyValue.setHtml(false);
		List<KeyValue> keyValues = keyValueManager.getKeyValues(keyValue);

		// Send Response
		try (final PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
    
			final ObjectMapper mapper = new ObjectMapper();
			// FIELD visibility ANY makes Jackson serialize every field of KeyValue, private ones
			// included, instead of relying on getters. Try-with-resources closes the writer once
			// the JSON is printed.
			mapper.setVisibility(JsonMethod.FIELD,JsonAutoDetect.Visibility.ANY);
			out.print(mapper.writeValueAsString(keyValues));
		}
		// Returning null tells Struts the response is already written and no forward is needed.
		return null;

	}

	/**
	 * Loads the child rows of one key for the tree grid, with parentKey passed along to narrow the
	 * lookup. id, displayId and open are echoed back as request attributes for the view, and
	 * "parent" is "false".
	 */
	public ActionForward getTreeGridSubKeyValue(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);

		String id = request.getParameter("id");
		// The object type is fixed to the key-value type, so "id" here is a key's own id, not a
		// repository object's id.
		String objectType = AMMObjectTypes.ADS_KEY_VALUE_ID;
		String parentKey = request.getParameter("parentKey");
		String displayId = request.getParameter("displayId");

		request.setAttribute("KeyValuesList", keyValueManager.getTreeKeyValues(id, objectType, parentKey));    

		request.setAttribute("id", id);
		request.setAttribute("displayId", displayId);
		request.setAttribute("parent","false");
		request.setAttribute("open", request.getParameter("open"));
		return mapping.findForward("loadkeyvaluegrid");

	}


	/**
	 * Returns as JSON the key values of one object as seen through a reference object (refObjectId
	 * and refObjectTypeId). No login guard runs here, so the session and its "userDetails" must
	 * already exist.
	 */
	@SneakyThrows
	public ActionForward getKeyValuesByReference(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String refObjectId = request.getParameter("refObjectId");
		String refObjectTypeId = request.getParameter("refObjectTypeId");

		KeyValueManager keyValueManager = new KeyValueManager(userDetails);
		List<KeyValue> keyValues = keyValueManager.getKeyValuesByReference(objectId, objectTypeId,
				refObjectId, refObjectTypeId);

		// Send Response
		try (final PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			final ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(JsonMethod.FIELD,JsonAutoDetect.Visibility.ANY);
			out.print(mapper.writeValueAsString(keyValues));
		}
		return null;

	}

	/**
	 * Saves the posted key values for an object after merging them with the key values currently
	 * stored for a reference object. When the merged array is empty, nothing is saved and the
	 * response is still "true". Otherwise the response text mirrors the save result.
	 */
	public ActionForward updateOrInsertKeyValuesByReference(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);

		new JSONArray();
		KeyValueDao keyValueDao = new KeyValueDao();
		ArtifactKeyValueService artifactKeyValueService = new ArtifactKeyValueService();

		String objectId = request.getParameter("objectId");
		String objecttypeId = request.getParameter("objectTypeId");
		String refObjectId = request.getParameter("refObjectId");
		String refObjectTypeId = request.getParameter("refObjectTypeId");
		String addExtendedValues = request.getParameter("addExtendedValues");

		// addExtendedValues must be a JSON array string; a null or malformed value makes the
		// JSONArray constructor throw.
		JSONArray positiveTestCaseKeyValues = new JSONArray(addExtendedValues);
		// The stored key values are read for the reference object, but the save below is keyed by
		// objectId and objectTypeId.
		JSONArray totalKeyValues = keyValueDao.getKeyValuesInJSON(refObjectTypeId, refObjectId);
		// The merged array, not the posted input alone, is what gets converted to a list and
		// saved.
		JSONArray finalKeyValues =  KeyValueManager.mergeKeyValues(positiveTestCaseKeyValues,
				totalKeyValues);

		if (finalKeyValues.length() > 0) {
			List keyValues = artifactKeyValueService.toKeyValueList(finalKeyValues.toString());

			boolean status = ArtifactKeyValueService.saveKeyValues(keyValues, objectId,
					objecttypeId, userDetails.getUserId());
			if (status)
				request.setAttribute("responseText", "true");
			else
				request.setAttribute("responseText", "false");
		} else {
			request.setAttribute("responseText", "true");
		}
		return mapping.findForward("responsepage");

	}

	/**
	 * Saves a key-value configuration for a child object type under a parent object.
	 * keyValuesJSONArray is a JSON list that is deserialized directly into KeyValue beans. After a
	 * successful save, the mapping and workflow follow-up below runs, and the boolean outcome
	 * becomes the response text.
	 */
	@SneakyThrows
	public ActionForward insertOrUpdateKeyValueConfig(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}

		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);

		String parentObjectTypeId = request.getParameter("parentObjectTypeId");
		String parentObjectId = request.getParameter("parentObjectId");

		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");

		KeyValue keyValue = new KeyValue();
		keyValue.setParentObjectTypeId(parentObjectTypeId);
		keyValue.setParentObjectId(parentObjectId);

		keyValue.setObjectTypeId(objectTypeId);
		keyValue.setObjectId(objectId);

		String keyValuesJSONArray = request.getParameter("keyValuesJSONArray");

		ObjectMapper objectMapper = new ObjectMapper();
		// Jackson's TypeReference keeps the List<KeyValue> element type at runtime, so the
		// elements come back as KeyValue objects rather than maps.
		List<KeyValue> keyValues = (List<KeyValue>) objectMapper.readValue(keyValuesJSONArray,
				new TypeReference<List<KeyValue>>() {
		});

		RequestStatus status = keyValueManager.saveKeyValueConfig(keyValue, keyValues);

		if (status.isRequestSuccess()) {

			MappingDataService mappingDataService = new MappingDataService();
			// The workflow target defaults to the parent object paired with the child's type id;
			// only the mapping-row branch below replaces both.
			String updatedObjectId = parentObjectId;
			String updatedObjectTypeId = objectTypeId;
			boolean isAddOrUpdate = false;
			// A mapping is refreshed by parentObjectId, and the workflow update is then raised on
			// it.
			if (AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(objectTypeId)) {
				mappingDataService.refreshMapping(parentObjectId, userDetails.getUserId());
				isAddOrUpdate = true;
			} else if (AMMObjectTypes.MM_MAPPING_ROW_ID.equalsIgnoreCase(objectTypeId)) {
				// For a mapping row, the code looks up the owning mapping and marks the row
				// updated by passing its id wrapped in parentheses (for example "42" becomes
				// "(42)"). It then refreshes the owning mapping and redirects the workflow action
				// to that mapping instead of the row.
				String mappingId = MappingDataService.findMappingId(parentObjectId);
				mappingDataService.updateMappingRow(userDetails.getUserId(), "(" + ApplicationUtil.parseInt(parentObjectId) + ")");
				mappingDataService.refreshMapping(mappingId, userDetails.getUserId());
				updatedObjectId = mappingId;
				updatedObjectTypeId = AMMObjectTypes.MM_MAPPING_ID;
				isAddOrUpdate = true;
			}else if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
				isAddOrUpdate = true;
			}else if(AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectTypeId)) {
				isAddOrUpdate = true;
			}
			if (isAddOrUpdate) {
				WorkflowActionHelper workFlowHelper = new WorkflowActionHelper();
				// Both ids go through ApplicationUtil.parseInt before the workflow call.
				workFlowHelper.performAction(Integer.valueOf(ApplicationUtil.parseInt(updatedObjectId)),
						ApplicationUtil.parseInt(updatedObjectTypeId),
						WorkflowNode.ActionPerformed.UPDATED);
			}

		}
		// The Boolean itself is stored here, whereas several other handlers store its string form.
		request.setAttribute("responseText", status.isRequestSuccess());
		return mapping.findForward("responsepage");

	}

	/**
	 * Returns as JSON the key values configured for a child type under a parent object, filtered
	 * by the flags sent with the request. Each numeric flag (visibility, form, grid, pivotable)
	 * becomes 0 when missing or empty and otherwise goes through Integer.parseInt. A non-numeric
	 * value such as "yes" therefore throws NumberFormatException.
	 */
	@SneakyThrows
	public ActionForward getKeyValueConfig(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);

		String parentObjectId = request.getParameter("parentObjectId");
		String parentObjectTypeId = request.getParameter("parentObjectTypeId");
		String objectTypeId = request.getParameter("objectTypeId");
		String fromParent = request.getParameter("fromParent");
		String isExtPropVisible = request.getParameter("isExtPropVisible");
		String isFormProperty = request.getParameter("isFormProperty");
		String isGridProperty = request.getParameter("isGridProperty");
		String isPivotable    = request.getParameter("isPivotable");
		String isPublished    = request.getParameter("isPublished");

		KeyValue keyValue = new KeyValue();
		keyValue.setObjectId(parentObjectId);
		keyValue.setObjectTypeId(parentObjectTypeId);
		keyValue.setParentObjectTypeId(objectTypeId);
		keyValue.setHtml(true);

		// Boolean.parseBoolean yields true only for "true" in any letter case, so a missing
		// fromParent means false.
		keyValue.setFromParent(Boolean.parseBoolean(fromParent));
		keyValue.setVisibility(ApplicationUtil.isNullOrEmpty(isExtPropVisible) ?
				0 : Integer.parseInt(isExtPropVisible));
		keyValue.setFormProperty(ApplicationUtil.isNullOrEmpty(isFormProperty) ? 
				0 :  Integer.parseInt(isFormProperty));
		keyValue.setGridProperty(ApplicationUtil.isNullOrEmpty(isGridProperty) ?
				0 :  Integer.parseInt(isGridProperty));
		   keyValue.setPivoTable(ApplicationUtil.isNullOrEmpty(isPivotable)     ?
				0 :  Integer.parseInt(isPivotable));
		// Published is true only when the parameter parses to 1: "1" gives true, while "0" or "2"
		// gives false.
		keyValue.setPublished(ApplicationUtil.parseInt(isPublished) == 1 ? true : false);

		List<KeyValue> keyValues = keyValueManager.getKeyValues(keyValue);

		// Send Response
		try (final PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			final ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(JsonMethod.FIELD,JsonAutoDetect.Visibility.ANY);
			out.print(mapper.writeValueAsString(keyValues));
            		}
       		return null;
	}

	/**
	 * Takes the same inputs and flag parsing as getKeyValueConfig. The list, however, comes from
	 * the manager's dao.getConfiguredKeys instead of the manager's getKeyValues.
	 */
	@SneakyThrows
	public ActionForward getConfiguredKeys(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);

		String parentObjectId = request.getParameter("parentObjectId");
		String parentObjectTypeId = request.getParameter("parentObjectTypeId");
		String objectTypeId = request.getParameter("objectTypeId");
		String fromParent = request.getParameter("fromParent");
		String isExtPropVisible = request.getParameter("isExtPropVisible");
		String isFormProperty = request.getParameter("isFormProperty");
		String isGridProperty = request.getParameter("isGridProperty");
		String isPivotable    = request.getParameter("isPivotable");
		String isPublished    = request.getParameter("isPublished");

		KeyValue keyValue = new KeyValue();
		keyValue.setObjectId(parentObjectId);
		keyValue.setObjectTypeId(parentObjectTypeId);
		keyValue.setParentObjectTypeId(objectTypeId);
		keyValue.setHtml(true);

		keyValue.setFromParent(Boolean.parseBoolean(fromParent));
		keyValue.setVisibility(ApplicationUtil.isNullOrEmpty(isExtPropVisible) ?
				0 : Integer.parseInt(isExtPropVisible));
		keyValue.setFormProperty(ApplicationUtil.isNullOrEmpty(isFormProperty) ?
				0 :  Integer.parseInt(isFormProperty));
		keyValue.setGridProperty(ApplicationUtil.isNullOrEmpty(isGridProperty) ?
				0 :  Integer.parseInt(isGridProperty));
		 keyValue.setPivoTable(ApplicationUtil.isNullOrEmpty(isPivotable)     ? 
				0 :  Integer.parseInt(isPivotable));
		keyValue.setPublished(ApplicationUtil.parseInt(isPublished) == 1 ? true : false);

		// dao is read as a field of the manager, not through a method.
		List<KeyValue> keyValues = keyValueManager.dao.getConfiguredKeys(keyValue);

		// Send Response
		try (final PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			final ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(JsonMethod.FIELD,JsonAutoDetect.Visibility.ANY);
			out.print(mapper.writeValueAsString(keyValues));
		}
		return null;
	}

	/**
	 * Adds posted key values to an object and stores the option values of combo box, list and
	 * radio keys as child key values of those keys. The response text is "false" when
	 * addExtendedValues is absent or the add fails, and "true" when the posted array is empty
	 * (nothing is saved). Otherwise it is the add status.
	 */
	public ActionForward updateOrInsertKeyValues(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		KeyValueDao keyValueDao = new KeyValueDao();

		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		String objectId = request.getParameter("objectId");
		String objecttypeId = request.getParameter("objectTypeId");

		String addExtendedValues = request.getParameter("addExtendedValues");
		if (addExtendedValues != null) {
			JSONArray keyValues = new JSONArray(addExtendedValues);

			MappingDataService mappingDataService = new MappingDataService();
			boolean isAddOrUpdate = false;
			if (keyValues.length() > 0) {
				KeyValueManager keyValueManager = new KeyValueManager(userDetails);
				// parseKeyValues turns the JSON array into one ordered map per key. The loop below
				// reads the same maps again for type, combovalues, id and key.
				List<LinkedHashMap<String, String>> keys = keyValueManager.parseKeyValues(keyValues.toString());
				RequestStatus status = keyValueDao.addKeyValue(keys, objectId, objecttypeId, userId);

				if (status.isRequestSuccess()) {
	
					for (LinkedHashMap<String, String> eachKey : keys) {
        	   	
						// Option values are stored only for these three types, matched without
						// regard to case, and only when combovalues is non-empty. A "Text" key, or
						// a "List" key whose combovalues is "", is skipped.
						if (("Combo Box".equalsIgnoreCase(eachKey.get("type")) ||
								"List".equalsIgnoreCase(eachKey.get("type")  ) ||
								"radio".equalsIgnoreCase(eachKey.get("type") )   ) &&
								eachKey.get("combovalues") != null
								&& !eachKey.get("combovalues").equals("")) {
							List<LinkedHashMap<String, String>> comboValues = keyValueManager.getComboValues(eachKey.get("combovalues"));
							if (comboValues.size() > 0) {
								// A positive id attaches the options directly to that key.
								// Otherwise buildKeyId derives the key id from the key name,
								// object id and object type. Integer.parseInt throws when the map
								// has no numeric id. The results of these option saves are not
								// checked, so they do not change the response.
								if (Integer.parseInt(eachKey.get("id")) > 0) {
									keyValueDao.addKeyValue(comboValues, eachKey.get("id"),
											AMMObjectTypes.ADS_KEY_VALUE_ID, userId);
								} else {
									String keyId = keyValueManager.buildKeyId(eachKey.get("key"), objectId, objecttypeId);
									keyValueDao.addKeyValue(comboValues, keyId,
											AMMObjectTypes.ADS_KEY_VALUE_ID, userId);
								} // end else
							} // end IF Combo Values
						} // end If Combo Box          	   	
					} // end For each keys
				}

				// Same follow-up as in insertOrUpdateKeyValueConfig, except that the workflow
				// target here starts at objectId itself.
				if (status.isRequestSuccess()) {
					String updatedObjectId = objectId;
					String updatedObjectTypeId = objecttypeId;
					if (AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(objecttypeId)) {
						mappingDataService.refreshMapping(objectId, userId);
						isAddOrUpdate = true;
					} else if (AMMObjectTypes.MM_MAPPING_ROW_ID.equalsIgnoreCase(objecttypeId)) {
						String mappingId = MappingDataService.findMappingId(objectId);
						mappingDataService.updateMappingRow(userId, "(" + ApplicationUtil.parseInt(objectId) + ")");
						mappingDataService.refreshMapping(mappingId, userId);
						updatedObjectId = mappingId;
						updatedObjectTypeId = AMMObjectTypes.MM_MAPPING_ID;
						isAddOrUpdate = true;
					}else if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objecttypeId)) {
						isAddOrUpdate = true;
					}else if(AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objecttypeId)) {
						isAddOrUpdate = true;
					}
					if (isAddOrUpdate) {
						WorkflowActionHelper workFlowHelper = new WorkflowActionHelper();
						workFlowHelper.performAction(Integer.valueOf(ApplicationUtil.parseInt(updatedObjectId)), ApplicationUtil.parseInt(updatedObjectTypeId), WorkflowNode.ActionPerformed.UPDATED);
					}
    				request.setAttribute("responseText", status.isRequestSuccess()+"");
				} else {
					request.setAttribute("responseText", "false");
				}
			} else {     
				request.setAttribute("responseText", "true");				
		
			}
		} else {
			request.setAttribute("responseText", "false");
		}
		return mapping.findForward("responsepage");

	}

	/**
	 * Updates existing extended key values. For a test case plan with usageLevel "ALM", the posted
	 * string is reformatted into a key-to-value map and updated by id. Every other case hands the
	 * raw string to updateExtendedKeyValues.
	 */
	public ActionForward updateExtendedProperties(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		String updateExtendedValues = request.getParameter("updateExtendedValues");
		String nodeid = request.getParameter("nodeid");
		String objecttypeId = request.getParameter("objecttypeId");
		String levelUsage = request.getParameter("usageLevel");

		KeyValueDao keyValueDao = new KeyValueDao();
		MappingDataService mappingDataService = new MappingDataService();

		boolean status = false;

		// The ALM path needs the type to equal the test case plan id exactly (case-sensitive) and
		// usageLevel to be exactly "ALM". Any other usage level, or none, takes the generic
		// update.
		if (AMMObjectTypes.TESTCASE_PLAN_ID.equals(objecttypeId) && levelUsage != null && "ALM".equals(levelUsage)) {
			KeyValueDao kvd = new KeyValueDao();
			Map<String, String> keyValues = kvd.
					formatTestCaseKeyValues(updateExtendedValues);
			int s = kvd.updateKeyValueById(keyValues, objecttypeId, nodeid, userId);
			// Success requires one updated row per map entry: 3 entries with 3 rows updated gives
			// true, and 3 entries with 2 rows gives false.
			status = (s == keyValues.size());
		} else {
			status = keyValueDao.updateExtendedKeyValues(updateExtendedValues, userId);
		}
		
		boolean isAddOrUpdate = false;

		if (status) {
			String updatedObjectId = nodeid;
			String updatedObjectTypeId = objecttypeId;
			// In this handler the mapping branch only refreshes and leaves isAddOrUpdate false, so
			// no workflow action runs for a mapping. The row, table and column branches do run
			// one.
			if (AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(objecttypeId)) {
				mappingDataService.refreshMapping(nodeid, userId);
			} else if (AMMObjectTypes.MM_MAPPING_ROW_ID.equalsIgnoreCase(objecttypeId)) {
				String mappingId = MappingDataService.findMappingId(nodeid);
				mappingDataService.updateMappingRow(userId, "(" + ApplicationUtil.parseInt(nodeid) + ")");
				mappingDataService.refreshMapping(mappingId, userId);
				updatedObjectId = mappingId;
				updatedObjectTypeId = AMMObjectTypes.MM_MAPPING_ID;
				isAddOrUpdate = true;
			}else if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objecttypeId)) {
				isAddOrUpdate = true;
			}else if(AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objecttypeId)) {
				isAddOrUpdate = true;
			}
			if (isAddOrUpdate) {
				WorkflowActionHelper workFlowHelper = new WorkflowActionHelper();
				workFlowHelper.performAction(Integer.valueOf(ApplicationUtil.parseInt(updatedObjectId)),
						ApplicationUtil.parseInt(updatedObjectTypeId),
						WorkflowNode.ActionPerformed.UPDATED);
			}      
			request.setAttribute("responseText", "true");
		} else {
			request.setAttribute("responseText", "false");
		}
		return mapping.findForward("responsepage");

	}

	/**
	 * Only prepares the upload dialog: it copies nodeid, objecttypeId, selectedTreeItem and
	 * moduleNameForGlobalSearch into request attributes for the "uploadmapkeyvalue" view.
	 */
	public ActionForward uploadExtendedProperties(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String nodeid     = request.getParameter("nodeid");
		String selectedTreeItem = request.getParameter("selectedTreeItem");
		String moduleNameForGlobalSearch = request.getParameter("moduleNameForGlobalSearch");
		request.setAttribute("objecttypeId",request.getParameter("objecttypeId"));
		request.setAttribute("moduleNameForGlobalSearch", moduleNameForGlobalSearch);
		request.setAttribute("nodeid", nodeid);
		request.setAttribute("selectedTreeItem",selectedTreeItem);
		return mapping.findForward("uploadmapkeyvalue");
	}

	/**
	 * Prepares the "uploadkeyvalue" view the same way, with usageLevel defaulting to an empty
	 * string.
	 */
	public ActionForward uploadKeyValue(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String nodeid     = request.getParameter("nodeid");
		request.setAttribute("objecttypeId",request.getParameter("objecttypeId"));
		request.setAttribute("nodeid", nodeid);
		request.setAttribute("usageLevel", (request.getParameter("usageLevel") == null ? "" : request.getParameter("usageLevel")));
		return mapping.findForward("uploadkeyvalue");
	}

	/**
	 * Deletes the key-value rows whose ids arrive comma-separated in "kid". It then refreshes
	 * mappings and runs workflow actions for the object those rows belonged to. When objectId is
	 * empty, it is first resolved from the parent: a missing or "-1" parent type uses
	 * parentObjectId itself. When both type ids are given, the id of a parent key named
	 * "ParentType#ChildType" is looked up instead.
	 */
	public ActionForward deleteSelectedRow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		String kids = request.getParameter("kid");
		String parentObjectTypeId = request.getParameter("parentObjectTypeId");
		String parentObjectId     = request.getParameter("parentObjectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String objectId     = request.getParameter("objectId");
		String moduleNameForGlobalSearch = request.getParameter("moduleNameForGlobalSearch");


		// kids must not be null. A single id such as "12" still yields a one-element array, and an
		// empty string also yields one (blank) element.
		String[] kidArr = kids.split(",");
		StringBuilder kidSB = new StringBuilder();
		String[] objectIDAndObjectTypeID = new String[2];
		boolean isAddOrUpdate = false;   

		KeyValueDao keyValueDao = new KeyValueDao();

		if (ApplicationUtil.isNullOrEmpty(objectId)) {
			if ("-1".equals(parentObjectTypeId)
					|| ApplicationUtil.isNullOrEmpty(parentObjectTypeId)) {
				objectId = parentObjectId;
			}
			// This check runs after the one above, so when both type ids are present the
			// parent-key lookup decides objectId.
			if (!ApplicationUtil.isNullOrEmpty(parentObjectTypeId) 
					&& !ApplicationUtil.isNullOrEmpty(objectTypeId)) {

				
				String parentName = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, parentObjectTypeId);
				String childName = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
				
				// For example, type names "Table" and "Column" give the key name "Table#Column".
				String keyName = String.join("#", parentName, childName);
				
				KeyValue keyVal = new KeyValue();
				keyVal.setKey(keyName);
				keyVal.setObjectTypeId(parentObjectTypeId);
				keyVal.setObjectId(parentObjectId);
				keyVal.setVisibility(0);
				Integer keyId = keyValueDao.getParentKeyId(keyVal);
				// String concatenation turns a null key id into the text "null".
				objectId = keyId+"";
			}
		}
		MappingDataService mappingDataService = new MappingDataService();

		boolean status = false;
		// BGM settings are deleted by numeric ids and object type through a separate DAO call.
		// objectIDAndObjectTypeID then stays two nulls, so the follow-up block below matches no
		// branch.
		if(moduleNameForGlobalSearch!=null && moduleNameForGlobalSearch.equals("BGMSettings")){
			List<Integer> kvIds = new ArrayList<Integer>();
			for(String kid : kidArr) {
				kvIds.add(Integer.parseInt(kid));
			}
			RequestStatus reqStatus = keyValueDao.
					deleteBGMConfigIdsTypeid(Integer.parseInt(objectTypeId),kvIds,null,false);
			status = reqStatus.isRequestSuccess();
		} else if (kidArr.length == 1) {
			// With one id, "12" becomes "(12)". Ids pass through Integer.parseInt, so a blank or
			// non-numeric entry throws.
			kidSB.append("(").append(Integer.parseInt(kidArr[0].trim())).append(")");
			objectIDAndObjectTypeID = keyValueDao.getObjectIDAndObjectTypeIdWithKVId(kidSB.toString());
			status = keyValueDao.deleteSelectedRowsWithSortingOrder(kidSB.toString(), parentObjectTypeId, parentObjectId, objectTypeId, objectId);
		} else if (kidArr.length > 1) {
			// With several ids, " 12, 7" builds "(12,7," and the last comma is then swapped for
			// ")", giving "(12,7)". The owning object and its type are read before the delete
			// runs.
			kidSB.append("(");
			for (String eachKidArr : kidArr) {
				kidSB.append(Integer.parseInt(eachKidArr.trim())).append(",");
			}
			kidSB.replace(kidSB.lastIndexOf(","), kidSB.lastIndexOf(",") + 1, ")");
			objectIDAndObjectTypeID = keyValueDao.getObjectIDAndObjectTypeIdWithKVId(kidSB.toString());
			status = keyValueDao.deleteSelectedRowsWithSortingOrder(kidSB.toString(), parentObjectTypeId, parentObjectId, objectTypeId, objectId);
		}
		if (status) {
			// Index 0 holds the object type id and index 1 the object id, as each branch below
			// uses them.
			String updatedObjectId = objectIDAndObjectTypeID[1];
			String updatedObjectTypeId = objectIDAndObjectTypeID[0];
			// As in updateExtendedProperties, a mapping is refreshed here without a workflow
			// action.
			if (AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(objectIDAndObjectTypeID[0])) {
				mappingDataService.refreshMapping(objectIDAndObjectTypeID[1], userId);
			} else if (AMMObjectTypes.MM_MAPPING_ROW_ID.equalsIgnoreCase(objectIDAndObjectTypeID[0])) {
				String mappingId = MappingDataService.findMappingId(objectIDAndObjectTypeID[1]);
				// Here the raw object id is wrapped in parentheses without parseInt, unlike the
				// other handlers.
				mappingDataService.updateMappingRow(userId, "(" + objectIDAndObjectTypeID[1] + ")");
				mappingDataService.refreshMapping(mappingId, userId);
				updatedObjectId = mappingId;
				updatedObjectTypeId = AMMObjectTypes.MM_MAPPING_ID;
				isAddOrUpdate = true;
			}else if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectIDAndObjectTypeID[0])) {
				isAddOrUpdate = true;
			}else if(AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectIDAndObjectTypeID[0])) {
				isAddOrUpdate = true;
			}
			if (isAddOrUpdate) {
				WorkflowActionHelper workFlowHelper = new WorkflowActionHelper();
				workFlowHelper.performAction(Integer.valueOf(ApplicationUtil.parseInt(updatedObjectId)),
						ApplicationUtil.parseInt(updatedObjectTypeId),
						WorkflowNode.ActionPerformed.UPDATED);
			}      
		}
		// The Boolean itself is stored as the response text.
		request.setAttribute("responseText", status);
		return mapping.findForward("responsepage");

	}

	/**
	 * Passes sysId and envName to getSystemNodeid and returns its result as text.
	 */
	public ActionForward getSystemNodeid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		String systemId = request.getParameter("sysId");
		String tableName = request.getParameter("envName");

		KeyValueDao kvDao = new KeyValueDao();
		request.setAttribute("responseText", kvDao.getSystemNodeid(systemId, tableName));
		return mapping.findForward("responsepage");


	}

	/**
	 * The parameter names differ from the variables: "tabName" carries the schema.
	 */
	public ActionForward getTableNodeId(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		String systemId = request.getParameter("sysId");
		String environment = request.getParameter("envName");
		String schema      = request.getParameter("tabName");

		KeyValueDao kvDao = new KeyValueDao();
		request.setAttribute("responseText", kvDao.getTableNodeId(systemId, environment, schema));
		return mapping.findForward("responsepage");

	}  

	/**
	 * "tabName" carries the schema and "colName" carries the value passed as the table name.
	 */
	public ActionForward getColumnNodeId(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		String systemId = request.getParameter("sysId");
		String environment = request.getParameter("envName");
		String schema      = request.getParameter("tabName");
		String tableName   = request.getParameter("colName");

		KeyValueDao kvDao = new KeyValueDao();
		request.setAttribute("responseText", kvDao.getColumnNodeId(systemId, environment, schema, tableName));
		return mapping.findForward("responsepage");

	}

	/**
	 * Returns JSON key values for a lineage node. The system name is first resolved to a system
	 * id. Level "2" selects a table node and level "3" a column node; any other level leaves both
	 * ids empty. A missing level makes the switch on a null string throw NullPointerException.
	 */
	@SneakyThrows
	public ActionForward getKeyValueForLineage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		String levelForLineage = request.getParameter("level");
		String systemName = request.getParameter("systemName");
		String environment = request.getParameter("envName");
		String schema      = request.getParameter("tabName");
		String tableName   = request.getParameter("colName");

		KeyValueDao kvDao = new KeyValueDao();
		SystemEnvironmentService systemService = new SystemEnvironmentService();
		systemName = systemService.resolveSystemId(systemName);
		String objectId = "";
		String objectTypeId = "";
		switch (levelForLineage) {
		case "2":
			objectId = kvDao.getTableNodeId(systemName, environment, schema);
			objectTypeId = AMMObjectTypes.SM_TABLE_ID;
			break;
		case "3":
			objectId = kvDao.getColumnNodeId(systemName, environment, schema, tableName);
			objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
			break;
		default:
			objectId = "";
			objectTypeId = "";
			break;
		}



		HttpSession session = request.getSession(false);

		// The lookup asks for published, visible key values taken from the parent side, with child
		// type "-1".
		KeyValue keyValue = new KeyValue();
		keyValue.setObjectId(objectId);
		keyValue.setObjectTypeId(objectTypeId);
		keyValue.setParentObjectTypeId("-1");
		keyValue.setHtml(true);

		keyValue.setFromParent(true);
		keyValue.setVisibility(1);
		keyValue.setPublished(true);

		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		KeyValueManager keyValueManager = new KeyValueManager(userDetails);
		List<KeyValue> keyValues = keyValueManager.getKeyValues(keyValue);

		// Send Response
		try (final PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			final ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(JsonMethod.FIELD,JsonAutoDetect.Visibility.ANY);
			out.print(mapper.writeValueAsString(keyValues));
		}
		return null;

	}

	/**
	 * Deletes all keys of the node and writes "true" to the response writer if at least one row
	 * was removed, otherwise "false".
	 */
	@SneakyThrows
	public ActionForward deleteKeys(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String nodeid = request.getParameter("nodeid");
		String objectTypeId = request.getParameter("objecttypeId");      

		KeyValueDao keyValueDao = new KeyValueDao();
		int rowsAffected = keyValueDao.deleteKeys(objectTypeId, nodeid);
		if (rowsAffected > 0)
			response.getWriter().write("true");
		else
			response.getWriter().write("false");

		return mapping.findForward("");

	}

	/**
	 * Returns as text the DAO's system, table and column data for one column id.
	 */
	public ActionForward getSystemColumnTableDataForColumnId(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String columnId = request.getParameter("columnId");     
		KeyValueDao keyValueDao = new KeyValueDao();
		request.setAttribute("responseText", keyValueDao.getSystemColumnTableDataForColumnId(columnId));
		return mapping.findForward("responsepage");

	}

	/**
	 * Saves an uploaded Excel attachment under the application path, reads its rows, and keeps
	 * them in the session as "validationsDataList" for the grid page. headerSize is the cell count
	 * of the first row and is set only when that row is non-empty. If no file path comes back, it
	 * forwards to "success" with a localized error message.
	 */
	public ActionForward uploadkeyvaluvalidation(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// getSession() with no argument creates a session if none exists.
		final HttpSession session = request.getSession();
		final AttachmentSaver fileSaver = new AttachmentSaver();
		final ReferenceValidationForm referenceValidationForm = (ReferenceValidationForm) form;
		final HttpSession untrustedSession = request.getSession(false);
		untrustedSession.getAttribute("userDetails");
		String nodeid     = request.getParameter("nodeid");
		String objecttypeId = request.getParameter("objecttypeId");
		request.setAttribute("usageLevel", request.getParameter("usageLevel"));
		request.setAttribute("objecttypeId",objecttypeId);
		request.setAttribute("nodeid", nodeid);

		String xlPath = fileSaver.saveAttachment(referenceValidationForm.getAttachdoc(),
				ApplicationUtil.APP_PATH);
		if (xlPath != null && !"".equals(xlPath)) {
			ExcelKeyValueHelper excelKeyValueHelper = new ExcelKeyValueHelper(xlPath);
			// readRows(0) returns one ordered map per row, and the first map is treated as the
			// header.
			ArrayList<LinkedHashMap<String,String>> arrayList = excelKeyValueHelper.readRows(0);
			session.setAttribute("validationsDataList", arrayList);
			if (!arrayList.isEmpty()) {               		
				LinkedHashMap<String,String> excelHeaderRow=arrayList.get(0);
				if(!excelHeaderRow.isEmpty())             	  
					session.setAttribute("headerSize", excelHeaderRow.size());
			}

			return mapping.findForward("uploadkeyvaluegriddata");

		} else {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DhtmlxWin");

			return mapping.findForward("success");
		}        
	}

	/**
	 * Converts the Excel file whose path is stored in the session as "completePath" into XML and
	 * returns it inside a JSON message. It then deletes the folder that held the file. An absent
	 * or empty path yields isRequestSuccess "false" with "Invalid File".
	 */
	@SneakyThrows
	public ActionForward getXMLOnExcelUpload(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}
		HttpSession session = request.getSession();         
		String completePath = (String) session.getAttribute("completePath");
		ObjectMapper objectMapper = new ObjectMapper();
		JSONObject jsonmessage = new JSONObject();
		if(completePath!=null && !"".equals(completePath)){
			jsonmessage.put("isRequestSuccess", "true");
			jsonmessage.put("message",          "Successfully uploaded");
			ExcelKeyValueHelper kvDataHelper = new ExcelKeyValueHelper(completePath);
			ArrayList<LinkedHashMap<String,String>> xlKeyValues = kvDataHelper.readRows(0);
			new KeyValueManager();
			String xmlResult = KeyValueManager.toXml(xlKeyValues);
			jsonmessage.put("xml",  xmlResult);
			String filename = FilenameUtils.getName(completePath);
			// Removes the file name to get its folder: "/tmp/up/a.xlsx" minus "a.xlsx" leaves
			// "/tmp/up/", and that whole folder is deleted after reading.
			String appPath = completePath.substring(0,completePath.length()-filename.length());
			ApplicationUtil.deleteFolder(appPath);
		} else {
			jsonmessage.put("isRequestSuccess", "false");
			jsonmessage.put("message",          "Invalid File");
		}         
		// Send Response
		try (final PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			objectMapper.setVisibility(JsonMethod.FIELD,JsonAutoDetect.Visibility.ANY);
			// The org.json message is printed through its own toString.
			out.print(jsonmessage.toString());
		}
		return null;
	}   

	/**
	 * Resolves the object type's name for the header validation view. When the lookup gives null
	 * or "undefined", it falls back to "ADS_KEY_VALUE".
	 */
	public ActionForward loadkvHeaderValidations(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		String objectTypeId     = request.getParameter("objecttypeId");
		String objectTypeName   = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,objectTypeId);
		if ((objectTypeName == null)|| (objectTypeName.equalsIgnoreCase("undefined"))) 
			objectTypeName="ADS_KEY_VALUE";
		request.setAttribute("objectTypeName",objectTypeName);
		return mapping.findForward("loadkvheadervalidations");       
	}

	/**
	 * The parameter names differ from the arguments: "nodeType" carries the parent system id,
	 * "name" the parent table id, and "tableName" the column name.
	 */
	public ActionForward getMetadataId(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		String parentEnvId = request.getParameter("envId");
		String parentSystemId = request.getParameter("nodeType");
		String parentTableId = request.getParameter("name");
		String columnName = request.getParameter("tableName");

		KeyValueDao kvDao = new KeyValueDao();
		request.setAttribute("responseText", kvDao.getMetadataId(parentEnvId, parentSystemId, parentTableId, columnName));
		return mapping.findForward("responsepage");

	}

	/**
	 * Runs the same query as getKeyValueConfig, with an option to translate keys. When
	 * loadKeyFromPref is "true", keys containing "com.ads" are looked up as message keys in the
	 * session's language.
	 */
	@SneakyThrows
	public ActionForward loadKeyValues(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}

		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);

		String parentObjectId = request.getParameter("parentObjectId");
		String parentObjectTypeId = request.getParameter("parentObjectTypeId");
		String objectTypeId = request.getParameter("objectTypeId");
		String fromParent = request.getParameter("fromParent");
		String isExtPropVisible = request.getParameter("isExtPropVisible");
		String isFormProperty = request.getParameter("isFormProperty");
		String isGridProperty = request.getParameter("isGridProperty");
		String isPivotable    = request.getParameter("isPivotable");
		String isPublished    = request.getParameter("isPublished");
		String loadKeyFromPref = request.getParameter("loadKeyFromPref");

		KeyValue keyValue = new KeyValue();
		keyValue.setObjectId(parentObjectId);
		keyValue.setObjectTypeId(parentObjectTypeId);
		keyValue.setParentObjectTypeId(objectTypeId);
		keyValue.setHtml(true);

		keyValue.setFromParent(Boolean.parseBoolean(fromParent));
		keyValue.setVisibility(ApplicationUtil.isNullOrEmpty(isExtPropVisible) ?
				0 : Integer.parseInt(isExtPropVisible));
		keyValue.setFormProperty(ApplicationUtil.isNullOrEmpty(isFormProperty) ?
				0 :  Integer.parseInt(isFormProperty));
		keyValue.setGridProperty(ApplicationUtil.isNullOrEmpty(isGridProperty) ?
				0 :  Integer.parseInt(isGridProperty));
		 keyValue.setPivoTable(ApplicationUtil.isNullOrEmpty(isPivotable)     ? 
				0 :  Integer.parseInt(isPivotable));
		keyValue.setPublished(ApplicationUtil.parseInt(isPublished) == 1 ? true : false);

		List<KeyValue> keyValues = keyValueManager.getKeyValues(keyValue);
		/**
		 * Used to take value from multilingual properties dynamically. 
		 */
		if(loadKeyFromPref != null && loadKeyFromPref.equals("true")) {
			// Each matching key takes one of three paths. With a translation, the original key is
			// kept as user data "KeyName" and the key becomes the translation. Without one, a key
			// lacking the userdefined prefix stays as it is, with "KeyName" recorded. A key with
			// that prefix and no translation becomes "User Defined" plus the trimmed text after
			// the prefix: the prefix followed by " 3" gives "User Defined3", and no "KeyName" is
			// set.
			keyValues.stream().filter(keyVal -> keyVal.getKey().contains("com.ads")).forEach(keyVal -> {
				String val = LanguageUtil.getLangProperty(session, keyVal.getKey());
				if(val == null || "".equals(val)) {
					if(val != null && !"".equals(val) || keyVal.getKey() == null || !keyVal.getKey().contains("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined")) {
						keyVal.addUserData("KeyName", keyVal.getKey());
						return;
					}
					val = "User Defined"+keyVal.getKey().replace("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined", "").trim();
				} else {
					keyVal.addUserData("KeyName", keyVal.getKey());
				}
				keyVal.setKey(val);
			});
		}


		// Send Response
		try (final PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			final ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(JsonMethod.FIELD,JsonAutoDetect.Visibility.ANY);
			out.print(mapper.writeValueAsString(keyValues));
		}
		return null;

	}
	/**
	 * Reads the user's saved SUB_KEY_VALUE_WIN_SIZE preference and returns it as text.
	 */
	public ActionForward getSubKeyValueWinSize(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String responseString = databaseUtilDAO.getUserPreference(userDetails.getUserId(),"SUB_KEY_VALUE_WIN_SIZE");
		request.setAttribute("responseText",responseString);
		return mapping.findForward("responsepage");
	}

	/**
	 * Stores the posted winSize under the same preference name. No response text is set.
	 */
	public ActionForward setSubKeyValueWinSize(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String winSize = request.getParameter("winSize");
		databaseUtilDAO.insertORUpdateUserPreference(userDetails.getUserId(),"SUB_KEY_VALUE_WIN_SIZE",winSize);
		return mapping.findForward("responsepage");
	}

	/**
	 * Exports the object's key values as an .xlsx download. Visibility is not read from the
	 * request here: it is 0 when neither fetch-only-parent nor from-parent is set on the KeyValue,
	 * and 1 otherwise. With fromParent=true, the export therefore uses visibility 1.
	 */
	@SneakyThrows
	public ActionForward exportAllKeyvalues(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);

		String parentObjectId   = request.getParameter("parentObjectId");
		String parentObjectTypeId = request.getParameter("parentObjectTypeId");
		String objectTypeId     = request.getParameter("objectTypeId");
		String fromParent       = request.getParameter("fromParent");
		String isExtPropVisible = request.getParameter("isExtPropVisible");
		String isFormProperty   = request.getParameter("isFormProperty");
		String isGridProperty   = request.getParameter("isGridProperty");
		String isPivotable      = request.getParameter("isPivotable");

		KeyValue keyValue = new KeyValue();
		keyValue.setObjectId(parentObjectId);
		keyValue.setObjectTypeId(parentObjectTypeId);
		keyValue.setParentObjectTypeId(objectTypeId);
		keyValue.setHtml(false);

		keyValue.setFromParent(Boolean.parseBoolean(fromParent));
		keyValue.setVisibility(!keyValue.isFetchOnlyParent() && !keyValue.isFromParent() ? 0: 1);
		keyValue.setFormProperty(ApplicationUtil.isNullOrEmpty(isFormProperty) ? 0 :  Integer.parseInt(isFormProperty));
		keyValue.setGridProperty(ApplicationUtil.isNullOrEmpty(isGridProperty) ? 0 :  Integer.parseInt(isGridProperty));
		 keyValue.setPivoTable(ApplicationUtil.isNullOrEmpty(isPivotable)     ? 0 :  Integer.parseInt(isPivotable));

		List<KeyValue> keyValues = keyValueManager.getKeyValues(keyValue);
		// The no-argument helper writes workbooks, while the path-taking constructor used by the
		// upload handlers reads them.
		ExcelKeyValueHelper helper = new ExcelKeyValueHelper();
		boolean isFromExportLog = false;
		Workbook buildWorkbook  = helper.buildWorkbook(keyValues, isFromExportLog);

		String fileName     = request.getParameter("fileName");
		response.setContentType("application/Excel");
		// The file name is HTML-encoded through ESAPI and ".xlsx" is appended: "report" becomes
		// "report.xlsx".
		response.setHeader("Content-Disposition", "attachment; filename="+ESAPI.encoder().encodeForHTML(fileName)+".xlsx");
		// The workbook is streamed directly into the response body.
		buildWorkbook.write(response.getOutputStream());
		return mapping.findForward(null);

	}

	/**
	 * Runs the same export for key values read through a reference object, as
	 * getKeyValuesByReference does.
	 */
	@SneakyThrows
	public ActionForward exportREPMKeyvalues(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		String objectId         = request.getParameter("objectId");
		String objectTypeId     = request.getParameter("objectTypeId");
		String refObjectId      = request.getParameter("refObjectId");
		String refObjectTypeId  = request.getParameter("refObjectTypeId");

		KeyValueManager keyValueManager = new KeyValueManager(userDetails);
		List<KeyValue> keyValues = keyValueManager.getKeyValuesByReference(objectId, objectTypeId,
				refObjectId, refObjectTypeId);
		ExcelKeyValueHelper helper = new ExcelKeyValueHelper();
		boolean isFromExportLog = false;
		Workbook buildWorkbook  = helper.buildWorkbook(keyValues, isFromExportLog);

		String fileName     = request.getParameter("fileName");
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename="+ESAPI.encoder().encodeForHTML(fileName)+".xlsx");
		buildWorkbook.write(response.getOutputStream());
		return mapping.findForward(null);

	}

	/**
	 * Saves key values uploaded from the grid. buildKeyValues turns the posted JSON array into the
	 * string form that saveUploadedKeyValues takes. The response text is the success flag and
	 * status message joined by a backtick, for example "false`message". On failure, the status's
	 * user object is kept in the session as "KEYVALUEERROBJ" for downloadErrorReport.
	 */
	public ActionForward uploadKeyValues(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) {      

		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);  
		String objectId   = request.getParameter("objectId");
		String objecttypeId = request.getParameter("objectTypeId");
		String addExtendedValues = request.getParameter("addExtendedValues");

		KeyValue keyValue = new KeyValue();
		keyValue.setObjectId(objectId);
		keyValue.setObjectTypeId(objecttypeId);

		JSONArray jsonArr =  new JSONArray(addExtendedValues);
		String keyValueMap = keyValueManager.buildKeyValues(jsonArr.toString(), objectId, objecttypeId);

		// keyValue carries only the object id and type into the save.
		RequestStatus status = keyValueManager.saveUploadedKeyValues(keyValue, keyValueMap);
		String res = status.isRequestSuccess()+"`"+status.getStatusMessage();
		request.setAttribute("responseText", res);
		if(!status.isRequestSuccess()) {
			session.setAttribute("KEYVALUEERROBJ", status.getUserObject());
		}
		return mapping.findForward("responsepage"); 
	}

	/**
	 * Builds an .xlsx from the rows that a failed uploadKeyValues left in "KEYVALUEERROBJ".
	 * isFromExportLog is true here, unlike the two export handlers.
	 */
	@SneakyThrows
	public ActionForward downloadErrorReport(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) {      
		HttpSession session = request.getSession(false);
		@SuppressWarnings("unchecked")
		List<KeyValue> errorKeys = (List<KeyValue>) session.getAttribute("KEYVALUEERROBJ");
		ExcelKeyValueHelper helper = new ExcelKeyValueHelper();
		boolean isFromExportLog = true;
		Workbook buildWorkbook  = helper.buildWorkbook(errorKeys, isFromExportLog);
		String fileName     = request.getParameter("fileName");
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename="+ESAPI.encoder().encodeForHTML(fileName)+".xlsx");
		buildWorkbook.write(response.getOutputStream());
		return mapping.findForward(null);
	}

	/**
	 * Returns as JSON the key values that depend on the given ids. kvIds must be a JSON array such
	 * as "[3,5]", unlike the plain comma list that checkDependencies takes.
	 */
	@SneakyThrows
	public ActionForward getDependencyKeyValues(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}

		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);

		String kvIds = request.getParameter("kvIds");

		ObjectMapper objectMapper = new ObjectMapper();
		List<Integer> keyValIds = (List<Integer>) objectMapper.readValue(kvIds,
				new TypeReference<List<Integer>>() {
		});

		List<KeyValue> dependencies = keyValueManager.getDependentKeyValues(keyValIds);

		// Send Response
		try (final PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			// The same mapper that parsed kvIds is reconfigured here for output.
			objectMapper.setVisibility(JsonMethod.FIELD,JsonAutoDetect.Visibility.ANY);
			out.print(objectMapper.writeValueAsString(dependencies));
		}
		return null;
	}

	/**
	 * Resolves one extended key value for a cell from its id, child id, value and mode, optionally
	 * with a JSON array of dynamic parameters, and returns it as JSON. The object type is fixed to
	 * the key-value type, and mode defaults to an empty string.
	 */
	@SneakyThrows
	public ActionForward getExtendedKeyValuesById(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		// dynamicParams stays null when the parameter is absent; a present but malformed value
		// makes the JSONArray constructor throw.
		JSONArray dynamicParams = null;
		if(request.getParameter("dynamicParams") != null) {
			dynamicParams = new JSONArray(request.getParameter("dynamicParams")); 
		} 
		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		KeyValue kv = new KeyValue();
		kv.setValue(request.getParameter("value"));
		kv.setId(ApplicationUtil.parseInt(request.getParameter("id")));
		kv.setChildId(ApplicationUtil.parseInt(request.getParameter("childId")));
		kv.setMode(request.getParameter("mode") == null ? "" : request.getParameter("mode"));
		kv.setObjectId(request.getParameter("objectId"));
		kv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
		kv.setHtml(true);

		KeyValueManager keyValueManager = new KeyValueManager(userDetails);
		KeyValue result = keyValueManager.getExtendedKeyValue(kv, dynamicParams, request.getParameter("cellType"));

		// Send Response
		try (final PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			final ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(JsonMethod.FIELD,JsonAutoDetect.Visibility.ANY);
			out.print(mapper.writeValueAsString(result));
		}
		return null;

	}
	
	/**
	 * Reports as text whether the dependency check on the given ids succeeded. kvIds is a plain
	 * comma list: "3,5" splits into "3" and "5", Arrays.toString turns them into "[3, 5]", and
	 * Jackson reads that as a JSON list of integers. A non-numeric entry makes the parse fail.
	 */
	@SneakyThrows
	public ActionForward checkDependencies(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);
		String kvIds = request.getParameter("kvIds");
		String[] split = kvIds.split(",");
		ObjectMapper objectMapper = new ObjectMapper();
		List<Integer> keyValIds = (List<Integer>) objectMapper.readValue(Arrays.toString(split),
				new TypeReference<List<Integer>>() {
		});
		// The manager's dao answers directly, and only its success flag reaches the client.
		RequestStatus requestStatus = keyValueManager.dao.checkDependencies(keyValIds);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Removes the dependency between kvId and dependentKvId through the manager's DAO and returns
	 * the boolean result as text.
	 */
	public ActionForward deleteDependencyKeys(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		// Getting User Details from Session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);
		int kvId = ApplicationUtil.parseInt(request.getParameter("kvId"));
		int dependentKvId = ApplicationUtil.parseInt(request.getParameter("dependentKvId"));
		boolean deleteDependencyKeys = keyValueManager.dao.deleteDependencyKeys(kvId, dependentKvId);
		request.setAttribute("responseText", deleteDependencyKeys);
		return mapping.findForward("responsepage");
	}
}
