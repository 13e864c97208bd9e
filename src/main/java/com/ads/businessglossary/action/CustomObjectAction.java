/*
 * Struts dispatch handlers for custom objects, where the dispatch parameter of the request picks
 * the public method and each method reads request parameters or the bound CustomObjectForm. Save
 * and update copy the form onto a CustomObject bean and persist it through CustomObjectManager,
 * then store key-value pairs for the id that comes back. Delete removes the object and its key
 * values, then writes an audit entry. The grid loaders normalise paging values, search, and
 * forward the list to the "customObjectsGrid" view, while the download handlers build an Excel
 * workbook and stream it straight into the response. Several handlers read the user from the
 * "userDetails" session attribute, so they expect a session to already exist.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.bgm.CustomObject;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CatalogWorkbookBuilder;
import unnamed.CustomObjectDeleter;
import unnamed.CustomObjectManager;
import unnamed.KeyValueManager;
import unnamed.AuditLogger;
import unnamed.ExcelKeyValueHelper;

public class CustomObjectAction extends DispatchAction {

	@SneakyThrows
	public ActionForward saveCustomObject(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");

		CustomObjectForm customObjectForm = (CustomObjectForm)form;
		CustomObject customObject = new CustomObject();
		BeanUtils.copyProperties(customObject, customObjectForm);
		CustomObjectManager customObjectManager = new CustomObjectManager();
		customObjectManager.userDetails = userDetails;
		RequestStatus status = customObjectManager.save(null, false, customObject);
		if (status.isRequestSuccess()) {
			int customObjectId = (int)status.getUserObject();
			String keyValuesJSON = customObjectForm.getKeyValuesJSON();
			// Key values are skipped when the JSON is null, empty or exactly "[]"; any other text,
			// such as "[ ]", is passed on to the key-value manager.
			if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
				KeyValueManager keyValueManager = new KeyValueManager(userDetails);
				// The key-value status replaces the save status, so the response then reports the
				// key-value outcome instead; the new id and the form's object type id are passed
				// as strings.
				status = keyValueManager.saveKeyValues(customObjectId+"", customObjectForm.getObjectTypeId()+"", keyValuesJSON, userDetails.getUserId());
			}
		}
		// The reply has the form success:userObject:message, e.g. true:42:<message> when save
		// returns id 42 and no key values are sent.
		request.setAttribute("responseText", status.isRequestSuccess() + ":" + status.getUserObject() + ":" + status.getStatusMessage());
		return mapping.findForward("responsepage");
	}

	/**
	 * Follows the same flow as saveCustomObject but calls update. The update status must also hold
	 * the object's id as an Integer, and that id then keys the key-value save.
	 */
	@SneakyThrows
	public ActionForward updateCustomObject(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		CustomObjectForm customObjectForm = (CustomObjectForm)form;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CustomObject customObject = new CustomObject();
		BeanUtils.copyProperties(customObject, customObjectForm);
		CustomObjectManager customObjectManager = new CustomObjectManager();
		customObjectManager.userDetails = userDetails;
		RequestStatus status = customObjectManager.update(null, false, customObject);
		if (status.isRequestSuccess()) {
			int customObjectId = (int)status.getUserObject();
			String keyValuesJSON = customObjectForm.getKeyValuesJSON();
			if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
				KeyValueManager keyValueManager = new KeyValueManager(userDetails);
				status = keyValueManager.saveKeyValues(customObjectId+"", customObjectForm.getObjectTypeId()+"", keyValuesJSON, userDetails.getUserId());
			}
		}
		request.setAttribute("responseText", status.isRequestSuccess() + ":" + status.getUserObject() + ":" + status.getStatusMessage());
		return mapping.findForward("responsepage");
	}

	/**
	 * Deletes the custom object named by the "id" parameter, which must parse as an int. On
	 * success it also removes the object's key values and records an audit entry. The reply uses
	 * backticks rather than colons as separators, e.g. true`<userObject>`<message>.
	 */
	public ActionForward deleteCustomObject(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		RequestStatus status = null;
		String customObjectId = request.getParameter("id");
		CustomObjectManager bgmManager = new CustomObjectManager();
		int id = Integer.parseInt(customObjectId);
		// The object is read before the delete so that its object type id is at hand for the
		// key-value removal and the audit log that follow.
		CustomObject customObject = CustomObjectManager.getCustomObject(id);
		CustomObjectDeleter deleter = new CustomObjectDeleter();
		status = deleter.delete(id);
		if (status.isRequestSuccess()) {
			KeyValueManager keyValueManager = new KeyValueManager();
			// The argument order here is object type id first, then object id, which is the
			// reverse of the order saveKeyValues takes.
			keyValueManager.deleteKeyValues(customObject.getObjectTypeId() + "", id + "");
			AuditLogger.logDelete(customObject.getObjectTypeId(), id);
		}
		request.setAttribute("responseText", status.isRequestSuccess() + "`" + status.getUserObject() + "`" + status.getStatusMessage());
		return mapping.findForward("responsepage");
	}

	/**
	 * Prepares the custom object form view. Only "view" and "edit" modes, in any case, load the
	 * existing object, so only they need a numeric "id" parameter; any other mode leaves
	 * "customObject" unset.
	 */
	public ActionForward loadNewCustomObject(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String formMode = request.getParameter("formMode");
		String customObjectId = request.getParameter("id");
		if ("view".equalsIgnoreCase(formMode) || "edit".equalsIgnoreCase(formMode)) {
			CustomObjectManager customObjectManager = new CustomObjectManager();
			request.setAttribute("customObject", CustomObjectManager.getCustomObject(Integer.parseInt(customObjectId)));
		}
		// Field rules for the form: name is a mandatory text box of up to 250 characters and is
		// processed first, while description is optional, allows up to 4000 characters and is
		// processed second.
		String validationJSon = "{ "
				+ "  \"name\": { "
				+ "    \"regularExpression\": \"\", "
				+ "    \"defaultValue\": \"\", "
				+ "    \"uiType\": \"TEXTBOX\", "
				+ "    \"systemBased\": true, "
				+ "    \"mandatory\": true, "
				+ "    \"fieldType\": \"string\", "
				+ "    \"processingOrder\": 1, "
				+ "    \"order\": 1, "
				+ "    \"fieldLength\": 250 "
				+ "  }, "
				+ "  \"description\": { "
				+ "    \"regularExpression\": \"\", "
				+ "    \"defaultValue\": \"\", "
				+ "    \"uiType\": \"TEXTBOX\", "
				+ "    \"systemBased\": true, "
				+ "    \"mandatory\": false, "
				+ "    \"fieldType\": \"string\", "
				+ "    \"processingOrder\": 2, "
				+ "    \"order\": 2, "
				+ "    \"fieldLength\": 4000 "
				+ "  } "
				+ " }";
		request.setAttribute("validation", validationJSon);
		request.setAttribute("formMode", formMode);
		return mapping.findForward("customObjectForm");
	}

	/**
	 * Loads one page of custom objects in a single category for the grid. The "categoryId" and
	 * "objectTypeId" parameters must parse as ints, and "searchCriteria", when present, must hold
	 * JSON object text.
	 */
	public ActionForward loadCustomObjectsGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		JSONArray emptyJSONArray = new JSONArray();
		String categoryId = request.getParameter("categoryId");
		String parentCategoryId = request.getParameter("parentCategoryId");
		String objectTypeId = request.getParameter("objectTypeId");
		String entityTitle = request.getParameter("entityTitle");
		String pageSize = request.getParameter("pageSize");
		String rowCountString = request.getParameter("rowCount");
		int pageSizeInt = 0;
		if (!Objects.isNull(pageSize) && !pageSize.isEmpty())
			pageSizeInt = ApplicationUtil.parseInt(pageSize);
		long rowCount = 0;
		if (!Objects.isNull(rowCountString) && ! rowCountString.isEmpty()) 
			rowCount = Long.parseLong(rowCountString);

		// A missing or zero page size becomes 24, any other value is decremented, and the row
		// count is always incremented. E.g. pageSize=25 with rowCount=0 gives a page size of 24
		// and a row count of 1, which is the same result as sending neither.
		if (pageSizeInt == 0)
			pageSizeInt = 24;
		else 
			pageSizeInt--;
		rowCount++;
		String searchCriteria = request.getParameter("searchCriteria");
		JSONObject jsonObject = null;
		if (searchCriteria != null)
			jsonObject = new JSONObject(searchCriteria);
		else
			jsonObject = new JSONObject();
		// The paging values are put in after the criteria are parsed, so they override any
		// pageSize or rowCount keys sent inside searchCriteria.
		jsonObject.put("pageSize", pageSizeInt);
		jsonObject.put("rowCount", rowCount);
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CustomObjectManager customObjectManager = new CustomObjectManager(userDetails);
		CustomObjectForm customObjectForm = new CustomObjectForm();
		customObjectForm.setCatalogId(Integer.parseInt(categoryId));
		customObjectForm.setObjectTypeId(Integer.parseInt(objectTypeId));
		List<CustomObject> customObjects = customObjectManager.searchCustomObjects(customObjectForm, jsonObject);
		customObjectManager.applyCategory(CustomObjectManager.lookupCategory(categoryId, "Category"));
		request.setAttribute("parentCategoryId", parentCategoryId);
		request.setAttribute("customObjectsList", customObjects);
		request.setAttribute("entityTitle", entityTitle);
		// The view receives the incremented row count, not the value the request sent.
		request.setAttribute("rowCount", rowCount);
		return mapping.findForward("customObjectsGrid");
	}

	/**
	 * Loads a page of custom objects across all categories, filtered by object type, the
	 * "SelectedLetter" parameter and catalog type. Paging is normalised exactly as in
	 * loadCustomObjectsGrid, but here it is passed to the search as arguments rather than inside
	 * the criteria.
	 */
	public ActionForward loadAllCustomObjectsGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CustomObjectManager customObjectManager = new CustomObjectManager(userDetails);
		String entityTitle = request.getParameter("entityTitle");
		String pageSize = request.getParameter("pageSize");
		String rowCountString = request.getParameter("rowCount");
		String objectTypeId = request.getParameter("objectTypeId");
		String searchType = request.getParameter("SelectedLetter");
		String catalogsTypeId = request.getParameter("catalogTypeId");
		int pageSizeInt = 0;
		if (!Objects.isNull(pageSize) && !pageSize.isEmpty())
			pageSizeInt = ApplicationUtil.parseInt(pageSize);
		long rowCount = 0;
		if (!Objects.isNull(rowCountString) && ! rowCountString.isEmpty()) 
			rowCount = Long.parseLong(rowCountString);
		if (pageSizeInt == 0)
			pageSizeInt = 24;
		else 
			pageSizeInt--;
		rowCount++;
		JSONObject jsonObject = null;
		String searchCriteria = request.getParameter("searchCriteria");
		if (searchCriteria != null)
			jsonObject = new JSONObject(searchCriteria);
		else
			jsonObject = new JSONObject();
		jsonObject.put("objectTypeId", objectTypeId);
		jsonObject.put("SelectedLetter", searchType);
		// A missing catalogTypeId is sent as "-1". When objectTypeId or SelectedLetter is null,
		// org.json put removes that key instead of storing a null.
		jsonObject.put("catalogTypeId", catalogsTypeId == null? "-1" : catalogsTypeId);
		List<CustomObject> customObjects = customObjectManager.searchAllCustomObjects(jsonObject, pageSizeInt, rowCount);
		// This view has no parent category, so the grid receives "-1".
		request.setAttribute("parentCategoryId", "-1");
		request.setAttribute("customObjectsList", customObjects);
		request.setAttribute("entityTitle", entityTitle);
		request.setAttribute("rowCount", rowCount);
		return mapping.findForward("customObjectsGrid");
	}

	/**
	 * Replies "true" when the manager's existence check succeeds for the name within the category,
	 * and "false" otherwise; the objectId parameter is passed to that check unchanged.
	 */
	public ActionForward isCustomObjectExists(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String customObjectName = request.getParameter("name");
		String categoryId = request.getParameter("categoryId");
		String customObjectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		CustomObjectManager customObjectManager = new CustomObjectManager();
		RequestStatus status = CustomObjectManager.isCustomObjectExists(categoryId, customObjectName, customObjectId);
		if (status.isRequestSuccess())
			request.setAttribute("responseText", "true");
		else
			request.setAttribute("responseText", "false");
		return mapping.findForward("responsepage");
	}

	/**
	 * Streams an Excel report for one custom object. The "entityTitle" parameter is required
	 * because it is used both to build the workbook and to name the download, e.g. "Sales Lead"
	 * gives the file name SalesLead_Report.xlsx.
	 */
	@SneakyThrows
	public ActionForward downloadCustomObject(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String customObjectId = request.getParameter("customObjectId");
		String catalogsTypeId = request.getParameter("catalogsTypeId");
		String objectTypeId = request.getParameter("objectTypeId");
		String entityTitle = request.getParameter("entityTitle");
		String includeBGMCategories = request.getParameter("docsEnabled");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CustomObjectManager customObjectManager = new CustomObjectManager(userDetails);
		ApplicationUtil.parseBooleanPossible(includeBGMCategories);
		Workbook wb = customObjectManager.buildCustomObjectWorkbook(customObjectId, entityTitle);
		response.setContentType("application/Excel");
		// all whitespace is stripped so the title cannot break the header line
		response.setHeader("Content-Disposition", "attachment; filename=" + entityTitle.replaceAll("\\s", "") +"_Report.xlsx");
		// Writing into the response output stream is what produces the download, and the view
		// lookup below is given no name.
		wb.write(response.getOutputStream());
		return mapping.findForward(null);
	}

	/**
	 * Exports one category's custom objects together with an extended-properties sheet for that
	 * category. Every id parameter must parse as an int.
	 */
	@SneakyThrows
	public ActionForward downloadCustomCatalog(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String categoryId = request.getParameter("categoryId");
		String categoryTypeId = request.getParameter("categoryTypeId");
		String catalogsTypeId = request.getParameter("catalogsTypeId");
		String objectTypeId = request.getParameter("objectTypeId");
		String entityTitle = request.getParameter("entityTitle");
		CustomObjectManager customObjectManager = new CustomObjectManager();
		CatalogWorkbookBuilder workbookBuilder = new CatalogWorkbookBuilder();
		XSSFWorkbook wb = new XSSFWorkbook();
		Workbook resultWorkbook = null;
		CustomObjectForm customObjectForm = new CustomObjectForm();
		customObjectForm.setCatalogId(Integer.parseInt(categoryId));
		customObjectForm.setCatalogTypeId(Integer.parseInt(categoryTypeId));
		customObjectForm.setObjectTypeId(Integer.parseInt(objectTypeId));
		// Unlike the grid loader, no JSON criteria are passed here, so no paging values reach the
		// search.
		List<CustomObject> customObjects = customObjectManager.searchCustomObjects(customObjectForm, null);
		List<Integer> categoryIdList = new ArrayList<>();
		categoryIdList.add(Integer.parseInt(categoryId));
		// Category forms are loaded for a one-element id list that holds just this category.
		List<BGMCategoryForm> bgmCategories = workbookBuilder.loadCategoryForms(Integer.parseInt(categoryTypeId), categoryIdList, 0, false);
		for(BGMCategoryForm category : bgmCategories) {
			// Each hierarchy gets the category's own name appended, e.g. hierarchy "Finance" with
			// category "Revenue" becomes "Finance/Revenue".
			category.setTermHierarchy(category.getTermHierarchy() + "/" + category.getCategoryName());
		}
		// The catalog sheet is built first into the empty workbook, and the extended-properties
		// sheet is then added to the workbook that this step returns.
		resultWorkbook = workbookBuilder.buildCatalogSheet(Integer.parseInt(catalogsTypeId), Integer.parseInt(objectTypeId), wb, customObjects, entityTitle);
		ExcelKeyValueHelper excelKeyValueHelper = new ExcelKeyValueHelper();
		resultWorkbook = excelKeyValueHelper.addExtendedProperties(resultWorkbook, "Catalog Extended Properties", bgmCategories);
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Report.xlsx");
		resultWorkbook.write(response.getOutputStream());
		return mapping.findForward(null);
	}

	/**
	 * Exports all catalogs of a type. The "catalogsTypeId" parameter feeds catalogId and
	 * "categoryTypeId" feeds categoryId; both of these and objectTypeId must parse as ints.
	 */
	@SneakyThrows
	public ActionForward downloadAllCustomCatalog(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String catalogId = request.getParameter("catalogsTypeId");
		String categoryId = request.getParameter("categoryTypeId");
		String objectTypeId = request.getParameter("objectTypeId");
		String entityTitle = request.getParameter("entityTitle");
		CustomObjectManager customObjectManager = new CustomObjectManager();
		Workbook resultWorkbook = customObjectManager.buildAllCatalogWorkbook(Integer.parseInt(catalogId), Integer.parseInt(categoryId), Integer.parseInt(objectTypeId), entityTitle);
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Report.xlsx");
		resultWorkbook.write(response.getOutputStream());
		return mapping.findForward(null);
	}

	/**
	 * Exports the objects matched by an alphabetical criteria search. The "criteria" parameter
	 * must hold JSON object text, or the JSONObject constructor throws before any workbook is
	 * built.
	 */
	@SneakyThrows
	public ActionForward downloadCustomCatOnAlphabetical(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		JSONObject criteria = new JSONObject(request.getParameter("criteria"));
		String entityTitle = request.getParameter("entityTitle");
		CustomObjectManager customObjectManager = new CustomObjectManager(userDetails);
		Workbook resultWorkbook = customObjectManager.buildAlphabeticalWorkbook(criteria, entityTitle);
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Report.xlsx");
		resultWorkbook.write(response.getOutputStream());
		return mapping.findForward(null);
	}
}
