/*
 * Struts dispatch handlers for the business glossary's catalog categories. Every handler other
 * than checkSessionAndUser calls it before acting; it returns a login forward when there is no
 * session or no userDetails attribute and null otherwise, and the handler goes on only on null.
 * Handlers read request parameters and delegate to CategoryManager and related managers. They then
 * either set request attributes and forward to a named view, write XML, escaped text or an Excel
 * workbook straight to the response, or set a backtick-separated responseText for the responsepage
 * view. doGlobalSearch keeps its result lists in the HTTP session, where getCategorySearchResults,
 * getBusinessTermsSearchResults and exportGlobalSearchResult read them, so a search must run
 * earlier in the same session.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.AssociatedBusinessTermsManager;
import unnamed.CategoryManager;
import unnamed.BGTermService;
import unnamed.CustomNodeManager;
import unnamed.KeyValueManager;

/**
 * The class declares no fields, so each handler builds its own manager objects per request, and
 * any state shared between calls lives only in the request or the HTTP session.
 */
public class BGMCategoryAction
  extends DispatchAction
{
  /**
   * Returns the login forward, with a localized please-log-in-again message under passwordwrong,
   * when the session is missing or has no userDetails attribute. Returns null when the user is
   * logged in, which every caller treats as permission to continue. Any exception during the check
   * also yields the login forward, but without the message.
   */
  public ActionForward checkSessionAndUser(ActionMapping mappings, HttpServletRequest req)
  {
    // getSession(false) never creates a session, so an expired or absent session stays null and is
    // caught by the first check.
    HttpSession session = req.getSession(false);
    try
    {
      if (session == null)
      {
        req.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, 
          "com.ads.mm.stb.alert.plsloginagin"));
        return mappings.findForward("login");
      }
      UserDetails userObject = (UserDetails)session.getAttribute("userDetails");
      if (userObject == null)
      {
        req.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, 
          "com.ads.mm.stb.alert.plsloginagin"));
        return mappings.findForward("login");
      }
    }
    catch (Exception e)
    {
      return mappings.findForward("login");
    }
    return null;
  }
  
  /**
   * Loads one category by its categoryId parameter and renders it in the category form view,
   * together with the posted formMode and the field validation rules. categoryId must be present
   * and numeric, or Integer.parseInt throws NumberFormatException.
   */
  public ActionForward getBGMCategory(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    CategoryManager categoryManager = new CategoryManager();
    String categoryId = request.getParameter("categoryId");
    String formMode = request.getParameter("formMode");
    BGMCategoryForm bGMCategoryForm = CategoryManager.getCategoryById(Integer.parseInt(categoryId));
    // Validation rules handed to the form as JSON: categoryName is a mandatory text box of up to
    // 100 characters, processed first, and categoryDescription an optional text box of up to 4000
    // characters, processed second. loadNewCategoryForm builds the same string, so a change to one
    // belongs in both.
    String validation = "{   \"categoryName\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": true,     \"fieldType\": \"string\",     \"processingOrder\": 1,     \"order\": 1,     \"fieldLength\": 100   },   \"categoryDescription\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 2,     \"order\": 2,     \"fieldLength\": 4000   }  }";
    
    request.setAttribute("bGMCategoryForm", bGMCategoryForm);
    request.setAttribute("formMode", formMode);
    request.setAttribute("validation", validation);
    return mapping.findForward("bgcategoryform");
  }
  
  /**
   * Creates a category from the bound form, then saves its key-value pairs. The outcome goes to
   * responseText as a backtick-separated string: success`<user object>,
   * authfailure`<message>`<number> when the status message contains "Create failed", or dbfailure`
   * for any other failure.
   */
  public ActionForward saveBGMCategory(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    HttpSession session = request.getSession(false);
    BGMCategoryForm categoryForm = (BGMCategoryForm)form;
    CategoryManager categoryManager = new CategoryManager();
    // The manager needs the session user before saving; the session exists here because
    // checkSessionAndUser has already passed.
    categoryManager.userDetails = ((UserDetails)session.getAttribute("userDetails"));
    
    // A parent id of 0 is stored as -1, the value the tree handlers default to when no category is
    // given; for example a posted parentCategoryId of 0 is saved as -1, while 7 stays 7.
    categoryForm.setParentCategoryId((categoryForm.getParentCategoryId() == 0) ? -1 : categoryForm.getParentCategoryId());
    String catalogTypeId = request.getParameter("catalogTypeId");
    // catalogTypeId must be present and numeric; the raw string is also reused below as the
    // catalog type key for the key values.
    categoryForm.setCatalogTypeId(Integer.parseInt(catalogTypeId));
    RequestStatus status = categoryManager.saveCategory(null, false, categoryForm);
    // Key values are saved only after the category save succeeds, and are skipped when the JSON is
    // null, empty or the empty array "[]". Their status then replaces the category status, so a
    // key-value failure makes the response a failure even though the category row was saved.
    if (status.isRequestSuccess())
    {
      String keyValues = categoryForm.getKeyValuesJSON();
      if ((!StringUtils.isEmpty(keyValues)) && (!"[]".equals(keyValues)))
      {
        KeyValueManager keyManager = new KeyValueManager(((UserDetails)session.getAttribute("userDetails")));
        status = keyManager.saveKeyValues(categoryForm.getCategoryId()+"", 
          catalogTypeId+"", keyValues, ((UserDetails)session
          .getAttribute("userDetails")).getUserId());
      }
    }
    if (status.isRequestSuccess()) {
      request.setAttribute("responseText", "success`" + status.getUserObject());
    } else if (status.getStatusMessage().contains("Create failed")) {
      request.setAttribute("responseText", "authfailure`" + status
        .getStatusMessage() + "`" + status.getStatusNumber());
    } else {
      request.setAttribute("responseText", "dbfailure`");
    }
    return mapping.findForward("responsepage");
  }
  
  /**
   * Same flow as saveBGMCategory for an existing category, with three differences. The catalog
   * type comes from the bound form rather than a request parameter, the parent id is kept as
   * posted, and success is reported with status.getId() instead of the user object.
   */
  public ActionForward updateBGMCategory(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    HttpSession session = request.getSession(false);
    BGMCategoryForm categoryForm = (BGMCategoryForm)form;
    CategoryManager categoryManager = new CategoryManager();
    categoryManager.userDetails = ((UserDetails)session.getAttribute("userDetails"));
    ((UserDetails)session.getAttribute("userDetails")).getUserId();
    RequestStatus status = categoryManager.updateCategory(null, false, categoryForm);
    if (status.isRequestSuccess())
    {
      String keyValues = categoryForm.getKeyValuesJSON();
      if ((!StringUtils.isEmpty(keyValues)) && (!"[]".equals(keyValues)))
      {
        KeyValueManager keyManager = new KeyValueManager(((UserDetails)session.getAttribute("userDetails")));
        status = keyManager.saveKeyValues(categoryForm.getCategoryId() + "", 
          categoryForm.getCatalogTypeId() + "", keyValues, ((UserDetails)session
          .getAttribute("userDetails")).getUserId());
      }
    }
    if (status.isRequestSuccess()) {
      request.setAttribute("responseText", "success`" + status.getId());
    } else if (status.getStatusMessage().contains("Create failed")) {
      request.setAttribute("responseText", "authfailure`" + status
        .getStatusMessage() + "`" + status.getStatusNumber());
    } else {
      request.setAttribute("responseText", "dbfailure`");
    }
    return mapping.findForward("responsepage");
  }
  
  /**
   * Builds the tree view, either for a category's children or, when no categoryId is given, for
   * the top level with custom nodes. A missing settingsPage, categoryId, parentCategoryId or
   * catalogTypeId defaults to "false", "-1", "-1" and "-1" respectively.
   */
  public ActionForward loadBGMCategoriesTree(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    String settingsPage = request.getParameter("settingsPage") == null ? "false" : request.getParameter("settingsPage");
    String categoryId = request.getParameter("categoryId") == null ? "-1" : request.getParameter("categoryId");
    String parentCategoryId = request.getParameter("parentCategoryId") == null ? "-1" : request.getParameter("parentCategoryId");
    String catalogTypeId = request.getParameter("catalogTypeId") == null ? "-1" : request.getParameter("catalogTypeId");
    String associationFlag = request.getParameter("associationFlag");
    UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
    CategoryManager categoryManager = new CategoryManager(userDetails);
    List<BGMCategoryForm> categoriesList = null;
    BusinessTermForm btmForm = new BusinessTermForm();
    btmForm.setCatalogId(Integer.parseInt(categoryId));
    // Only missing parameters are defaulted above; a value that is present must still parse as an
    // integer.
    categoriesList = categoryManager.getCategories(Integer.parseInt(categoryId), Integer.parseInt(catalogTypeId));
    if ((categoriesList != null) && 
      (categoriesList.size() > 1)) {
      // Sorts by name ignoring case by comparing upper-cased names; for example "beta", "Alpha",
      // "Gamma" becomes "Alpha", "beta", "Gamma". Lists with zero or one entry are left untouched.
      Collections.sort(categoriesList, (p1, p2) -> p1.getCategoryName().toUpperCase().compareTo(p2.getCategoryName().toUpperCase()));
    }
    // When associationFlag is present, whatever its value, categories with a term count of zero
    // are dropped. Removal goes through the iterator so the list can be changed while it is being
    // walked.
    if ((associationFlag != null) && (categoriesList != null))
    {
      Iterator<BGMCategoryForm> iterator = categoriesList.iterator();
      while (iterator.hasNext())
      {
        BGMCategoryForm category = iterator.next();
        if (category.getBgmTermCount() == 0) {
          iterator.remove();
        }
      }
    }
    // The top level (categoryId -1) renders the main layout with custom nodes: all of them when
    // settingsPage is "true" in any case, only enabled ones otherwise. childNodes is 1 only when
    // settingsPage equals "false" ignoring case, so a value such as "yes" gives enabled nodes and
    // 0. Any other id renders just the subcategories.
    if (categoryId.equals("-1"))
    {
      request.setAttribute("loadFlag", "MAINLAYOUT");
      CustomNodeManager customNodeManager = new CustomNodeManager();
      request.setAttribute("customNodes", customNodeManager.getCustomNodes(false, settingsPage
        .equalsIgnoreCase("TRUE") ? "ALL" : "ENABLED"));
      request.setAttribute("settingsPage", settingsPage);
      request.setAttribute("childNodes", settingsPage.equalsIgnoreCase("false") ? 1 : 0);
    }
    else
    {
      request.setAttribute("loadFlag", "SUBCATEGORIES");
    }
    // Tests the raw parameter rather than the defaulted value, so this flag is set for both a
    // missing and an empty categoryId.
    if (StringUtils.isEmpty(request.getParameter("categoryId"))) {
      request.setAttribute("loadrootFlag", "DataSteward");
    }
    request.setAttribute("categoryId", categoryId);
    request.setAttribute("parentCategoryId", parentCategoryId);
    request.setAttribute("categoriesList", categoriesList);
    request.setAttribute("isEnableStewardManager", Boolean.valueOf(Authorizer.isEnableStewardshipGoalsManager()));
    
    return mapping.findForward("businessglossarytree");
  }
  
  /**
   * Loads the categories of one catalog type under a tree node. categoryId is required and must be
   * numeric, while a missing catalogTypeId means -1.
   */
  public ActionForward loadBgmCatalogsByType(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    String categoryId = request.getParameter("categoryId");
    String nodeId = request.getParameter("nodeId");
    String catalogTypeId = request.getParameter("catalogTypeId");
    String associationFlag = request.getParameter("associationFlag");
    HttpSession session = request.getSession(false);
    UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
    CategoryManager categoryManager = new CategoryManager(userDetails);
    List<BGMCategoryForm> categoriesList = null;
    // Rule and policy catalogs are only loaded when their managers are enabled
    if ((catalogTypeId == null) || (
      ((!AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(catalogTypeId)) || (Authorizer.isEnableBusinessRulesManager())) && (
      (!AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(catalogTypeId)) || (Authorizer.isEnableBusinessPoliciesManager())))) {
      // When a disabled manager blocks the load, categoriesList stays null, so the sort and filter
      // steps are skipped and the view receives a null list. For example, the rule catalog id with
      // the rules manager off loads nothing, while an absent catalogTypeId always loads.
      categoriesList = categoryManager.getCategories(Integer.parseInt(categoryId), catalogTypeId == null ? -1 : Integer.parseInt(catalogTypeId));
    }
    if ((categoriesList != null) && 
      (categoriesList.size() > 1)) {
      Collections.sort(categoriesList, (p1, p2) -> p1.getCategoryName().toUpperCase().compareTo(p2.getCategoryName().toUpperCase()));
    }
    if ((associationFlag != null) && (categoriesList != null))
    {
      Iterator<BGMCategoryForm> iterator = categoriesList.iterator();
      while (iterator.hasNext())
      {
        BGMCategoryForm category = iterator.next();
        if (category.getBgmTermCount() == 0) {
          iterator.remove();
        }
      }
    }
    // Here categoryId -1 is shown as CATEGORIES, the catalog's own top level, rather than as the
    // main layout that loadBGMCategoriesTree uses for the same id.
    if (categoryId.equals("-1")) {
      request.setAttribute("loadFlag", "CATEGORIES");
    } else {
      request.setAttribute("loadFlag", "SUBCATEGORIES");
    }
    request.setAttribute("categoriesList", categoriesList);
    request.setAttribute("nodeId", nodeId);
    request.setAttribute("categoryId", categoryId);
    request.setAttribute("catalogTypeId", catalogTypeId);
    request.setAttribute("isEnableStewardManager", Boolean.valueOf(Authorizer.isEnableStewardshipGoalsManager()));
    
    return mapping.findForward("businessglossarytree");
  }
  
  /**
   * Renders every category in the grid view, sorted by name ignoring case in the same way as the
   * tree handlers.
   */
  public ActionForward loadBGMCategoriesGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    String categoryId = request.getParameter("parentCategoryId") == null ? "-1" : request.getParameter("parentCategoryId");
    
    CategoryManager categoryManager = new CategoryManager();
    List<BGMCategoryForm> categoriesList = CategoryManager.getAllCategories();
    if ((categoriesList != null) && 
      (categoriesList.size() > 1)) {
      Collections.sort(categoriesList, (p1, p2) -> p1.getCategoryName().toUpperCase().compareTo(p2.getCategoryName().toUpperCase()));
    }
    request.setAttribute("categoriesList", categoriesList);
    return mapping.findForward("bgmcategoriesgrid");
  }
  
  /**
   * Opens the category form. In view mode (matched ignoring case) it first loads the category
   * named by categoryId, which must then be numeric. In every mode it passes categoryId to the
   * view as parentCategoryId.
   */
  public ActionForward loadNewCategoryForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    String formMode = request.getParameter("formMode");
    String categoryId = request.getParameter("categoryId");
    if ("view".equalsIgnoreCase(formMode))
    {
      CategoryManager categoryManager = new CategoryManager();
      BGMCategoryForm bGMCategoryForm = CategoryManager.getCategoryById(Integer.parseInt(categoryId));
      request.setAttribute("bGMCategoryForm", bGMCategoryForm);
    }
    String validation = "{   \"categoryName\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": true,     \"fieldType\": \"string\",     \"processingOrder\": 1,     \"order\": 1,     \"fieldLength\": 100   },   \"categoryDescription\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 2,     \"order\": 2,     \"fieldLength\": 4000   }  }";
    // Set in every mode, so in view mode the shown category's own id also appears as
    // parentCategoryId.
    request.setAttribute("parentCategoryId", categoryId);
    request.setAttribute("formMode", formMode);
    request.setAttribute("validation", validation);
    return mapping.findForward("bgcategoryform");
  }
  
  /**
   * Only checks the login and renders the context menu view; no parameters are read.
   */
  public ActionForward loadCategoriesCtxMenu(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    
    return mapping.findForward("businessglossaryctxmenu");
  }
  
  /**
   * Writes the tree XML of categories associated with a business term straight to the response as
   * text/xml; a missing businessTermId becomes -1 and any other value must be numeric. Returning
   * null tells Struts the response is complete, so no view is forwarded to.
   */
  public ActionForward loadBGMCategoriesBusinessTreeXml(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    response.setContentType("text/xml");
    String businessTermId = request.getParameter("businessTermId") == null ? "-1" : request.getParameter("businessTermId");
    CategoryManager categoryManager = new CategoryManager();
    new AssociatedBusinessTermsManager();
    StringBuilder treeXml = categoryManager.buildTreeXml(AssociatedBusinessTermsManager.getAssociatedBusinessTerms(Integer.parseInt(businessTermId)));
    try
    {
      response.getOutputStream().print(treeXml.toString());
    }
    catch (IOException e)
    {
      // A write failure is only printed; the method still returns null and the client gets
      // whatever was already sent.
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Saves each top-level key of the settingJson object as an application preference, one
   * setAppPreferences call per key, and then reports "successfully saved". A malformed settingJson
   * makes the JSONObject constructor throw before any preference is written.
   */
  public ActionForward saveBGMSettingsForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    HttpSession session = request.getSession(false);
    
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    String settingJson = request.getParameter("settingJson");
    JSONObject settings = new JSONObject(settingJson);
    DatabaseUtilDAO db = new DatabaseUtilDAO();
    Iterator<String> it = settings.keys();
    while (it.hasNext())
    {
      String key = it.next();
      db.setAppPreferences(key, settings.getString(key));
    }
    request.setAttribute("responseText", "successfully saved");
    return mapping.findForward("responsepage");
  }
  
  /**
   * Searches catalogs, business terms or both according to the comma-separated filterOptions,
   * which is required. Results are kept in the session rather than the request so that later
   * result and export calls can read them. For example "Catalogs,BusinessTerms" runs both
   * searches, while "Catalogs" runs one and clears the stored term results.
   */
  public ActionForward doGlobalSearch(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    String searchString = request.getParameter("searchString");
    String filterOptions = request.getParameter("filterOptions");
    String searchOption = request.getParameter("searchoption");
    HttpSession session = request.getSession(false);
    request.setAttribute("searchString", searchString);
    request.setAttribute("filterOptions", filterOptions);
    // Tokens are matched exactly, so " BusinessTerms" with a leading space or "catalogs" in lower
    // case selects nothing.
    List filters = new ArrayList(Arrays.asList(filterOptions.split(",")));
    UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
    CategoryManager categoryManager = new CategoryManager(userDetails);
    if (filters.contains("Catalogs"))
    {
      List<BGMCategoryForm> categoriesList = categoryManager.searchCategories(searchString, searchOption);
      session.setAttribute("categorySearchList", categoriesList);
    }
    else
    {
      // Clearing the list keeps an earlier search's catalog results from appearing beside the new
      // term results.
      session.removeAttribute("categorySearchList");
    }
    if (filters.contains("BusinessTerms"))
    {
      List<BusinessTermForm> businessTermSearchList = categoryManager.searchBusinessTerms(searchString, searchOption);
      session.setAttribute("businessTermSearchList", businessTermSearchList);
    }
    else
    {
      session.removeAttribute("businessTermSearchList");
    }
    return mapping.findForward("responsepage");
  }
  
  /**
   * Shows the catalog results stored by the last doGlobalSearch in this session; if none are
   * stored, the list attribute is null.
   */
  public ActionForward getCategorySearchResults(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    HttpSession session = request.getSession(false);
    List<BGMCategoryForm> categoriesList = (List)session.getAttribute("categorySearchList");
    request.setAttribute("resulttype", "categorysearch");
    request.setAttribute("categoriesList", categoriesList);
    return mapping.findForward("bgmsearch");
  }
  
  /**
   * Shows the business term results stored by the last doGlobalSearch in this session; if none are
   * stored, the list is null.
   */
  public ActionForward getBusinessTermsSearchResults(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    HttpSession session = request.getSession(false);
    List<BusinessTermForm> businessTermsList = (List)session.getAttribute("businessTermSearchList");
    request.setAttribute("resulttype", "businesstermsearch");
    request.setAttribute("businessTermsList", businessTermsList);
    return mapping.findForward("bgmsearch");
  }
  
  /**
   * Streams an Excel report for the category named by globalCategoryId, passed on as the raw
   * string, as an .xlsx attachment.
   */
  public ActionForward downloadBusinesCatalog(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    String globalCategoryId = request.getParameter("globalCategoryId");
    CategoryManager categoryManager = new CategoryManager();
    Workbook wb = CategoryManager.createCatalogReport(globalCategoryId);
    response.setContentType("application/Excel");
    // The download handlers all use the same attachment name, so the browser cannot tell the
    // reports apart by file name.
    response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Report.xlsx");
    try
    {
      wb.write(response.getOutputStream());
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return mapping.findForward(null);
  }
  
  /**
   * Builds the alphabetical report for the session user from the criteria JSON parameter;
   * malformed criteria make the JSONObject constructor throw before any output is written.
   */
  public ActionForward downloadBusCatOnAlphabetical(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    HttpSession session = request.getSession(false);
    UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
    JSONObject criteria = new JSONObject(request.getParameter("criteria"));
    CategoryManager categoryManager = new CategoryManager(userDetails);
    Workbook wb = categoryManager.createAlphabeticalReport(criteria);
    response.setContentType("application/Excel");
    response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Report.xlsx");
    try
    {
      wb.write(response.getOutputStream());
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return mapping.findForward(null);
  }
  
  /**
   * Report over all catalogs; takes no parameters beyond the login check.
   */
  public ActionForward downloadAllBusinesCatalog(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    CategoryManager categoryManager = new CategoryManager();
    Workbook wb = CategoryManager.createAllCatalogReport();
    response.setContentType("application/Excel");
    response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Report.xlsx");
    try
    {
      wb.write(response.getOutputStream());
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return mapping.findForward(null);
  }
  
  /**
   * Report from createDefaultCatalogReport; takes no parameters beyond the login check.
   */
  public ActionForward downloadDefaultBusinesCatalog(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    CategoryManager categoryManager = new CategoryManager();
    Workbook wb = CategoryManager.createDefaultCatalogReport();
    response.setContentType("application/Excel");
    response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Report.xlsx");
    try
    {
      wb.write(response.getOutputStream());
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return mapping.findForward(null);
  }
  
  /**
   * Stores the layoutStructure parameter as this user's preference under the key
   * BGM_CAT_LAYOUT_VIEW_, inserting or updating it. getBGMlayoutStructure reads the same key, so
   * the two must change together.
   */
  public ActionForward setBGMlayoutStructure(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    HttpSession session = request.getSession(false);
    String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
    DatabaseUtilDAO db = new DatabaseUtilDAO();
    db.insertORUpdateUserPreference(userId, "BGM_CAT_LAYOUT_VIEW_", request.getParameter("layoutStructure"));
    return mapping.findForward(null);
  }
  
  /**
   * Writes the user's stored layout back as text escaped for JavaScript by ESAPI, or an empty
   * string when the user has none saved.
   */
  public ActionForward getBGMlayoutStructure(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    HttpSession session = request.getSession(false);
    String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
    DatabaseUtilDAO db = new DatabaseUtilDAO();
    String layoutStructure = db.getUserPreference(userId, "BGM_CAT_LAYOUT_VIEW_");
    try
    {
      if (layoutStructure == null) {
        response.getWriter().write(ESAPI.encoder().encodeForJavaScript(""));
      } else {
        response.getWriter()
          .write(ESAPI.encoder().encodeForJavaScript(layoutStructure));
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return mapping.findForward("");
  }
  
  /**
   * Deletes every category listed in the comma-separated categoryId parameter in one
   * deleteCategories call and reports SUCCESS or FAILURE. For example "4,9" passes ["4","9"];
   * tokens are neither trimmed nor parsed here, so "4, 9" passes " 9".
   */
  public ActionForward deleteCategory(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    HttpSession session = request.getSession(false);
    List<String> ids = new ArrayList();
    RequestStatus<String> status = new RequestStatus();
    String categoryId = request.getParameter("categoryId");
    // Arrays.asList returns a fixed-size list backed by the split array, so entries cannot be
    // added to or removed from it.
    ids = Arrays.asList(categoryId.split(","));
    CategoryManager categoryManager = new CategoryManager();
    status = categoryManager.deleteCategories(ids);
    if (status.isRequestSuccess()) {
      request.setAttribute("responseText", "SUCCESS");
    } else {
      request.setAttribute("responseText", "FAILURE");
    }
    return mapping.findForward("responsepage");
  }
  
  /**
   * Sets responseText to "true" when checkCategoryName succeeds and "false" otherwise, passing the
   * name, the parent, the catalog type and the category's own id. What success means for the name
   * is decided by checkCategoryName, not here.
   */
  public ActionForward isCategoryNameExists(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    HttpSession session = request.getSession(false);
    String categoryName = request.getParameter("name");
    String categoryId = request.getParameter("categoryId");
    String parentCategoryId = request.getParameter("parentcategoryId");
    String catalogTypeId = request.getParameter("catalogTypeId");
    CategoryManager categoryManager = new CategoryManager();
    RequestStatus<String> status = CategoryManager.checkCategoryName(parentCategoryId, categoryName, categoryId, catalogTypeId);
    if (status.isRequestSuccess()) {
      request.setAttribute("responseText", "true");
    } else {
      request.setAttribute("responseText", "false");
    }
    return mapping.findForward("responsepage");
  }
  
  /**
   * Exports the session's last search results into one workbook. A catalog sheet is added when
   * catIndex is "true" and a business term sheet when termIndex is "true", both matched ignoring
   * case. Both parameters are required; with neither true, no sheet is added here.
   */
  public ActionForward exportGlobalSearchResult(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    Map<String, String> responseMap = new LinkedHashMap();
    CategoryManager categoryManager = new CategoryManager();
    String fineName = "Business_Glossary_Report.xlsx";
    Workbook wb = new XSSFWorkbook();
    HttpSession session = request.getSession(false);
    String catIndex = request.getParameter("catIndex");
    String termIndex = request.getParameter("termIndex");
    response.setContentType("application/download");
    if (catIndex.equalsIgnoreCase("true"))
    {
      List<BGMCategoryForm> categoryList = (List)session.getAttribute("categorySearchList");
      wb = CategoryManager.appendCategorySheet(wb, categoryList);
    }
    if (termIndex.equalsIgnoreCase("true"))
    {
      List<BusinessTermForm> businesstermList = (List)session.getAttribute("businessTermSearchList");
      wb = CategoryManager.appendBusinessTermSheet(wb, businesstermList);
    }
    // Replaces the "application/download" type set earlier. Headers go before the write because
    // writing the body can commit the response.
    response.setContentType("application/Excel");
    response.setHeader("Content-Disposition", "attachment; filename=" + fineName);
    try
    {
      wb.write(response.getOutputStream());
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return mapping.findForward(null);
  }
  
  /**
   * Writes the glossary status list, built from a status filter for id "-1" and type "Glossary",
   * as a JSON array string.
   */
  public ActionForward getStatusForGlossaryCatalog(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  {
    ActionForward loginForward = checkSessionAndUser(mapping, request);
    if (loginForward != null) {
      return loginForward;
    }
    HttpSession session = request.getSession(false);
    JSONArray appItems = new JSONArray();
    BGTermService termService = new BGTermService();
    appItems = termService.getGlossaryStatus(BGTermService.buildStatusFilter("-1", "Glossary"));
    try
    {
      // ESAPI escapes the JSON for use in JavaScript, so quotes and other special characters reach
      // the client escaped rather than as raw JSON.
      response.getWriter().write(ESAPI.encoder().encodeForJavaScript(appItems.toString()));
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return mapping.findForward("");
  }
}
