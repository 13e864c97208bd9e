/*
 * Struts dispatch action behind the code set manager screens. Each public method is picked by a
 * request parameter, reads request parameters or the CodesetManagerForm, calls a category,
 * codeset, code or mapping helper, and answers in one of three ways: forwarding to a named view
 * with lists and a loadFlag in request attributes, setting a backtick-separated "responseText" for
 * the "responsepage" view, or printing a bare boolean or JavaScript-encoded string straight to the
 * response. Export methods build an Apache POI workbook and stream it through writeWorkbook as an
 * .xlsx attachment, and fall back to an encoded error line if that fails. State crosses requests
 * only through the HTTP session: the signed-in UserDetails under "userDetails", import results
 * under "codesImportResultList" that exportResult later consumes, search result lists that
 * exportGlobalSearchResults bundles into sheets, and DB scan output for the grid views.
 */
package com.brivonix.codesetmanager.vo;

import com.Ostermiller.util.Base64;
import com.ads.forms.CodesetManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.ServletOutputStream;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.encoder.Encode;
import org.owasp.esapi.ESAPI;
import org.owasp.esapi.Encoder;

import unnamed.AttachmentSaver;
import unnamed.CategoryTreeDao;
import unnamed.CategoryUserHelper;
import unnamed.CodeExcelReader;
import unnamed.CodeMappingExcelReader;
import unnamed.CodeMappingService;
import unnamed.CodesetDao;
import unnamed.GlobalSearchExporter;
import unnamed.PublishEnvHelper;
import unnamed.ReferenceColumnService;
import unnamed.ReferenceColumnServiceImpl;

/**
 * Every public method with the four-argument Struts signature is a dispatch target. The request
 * attribute names and forward names each method uses are its contract with the view that renders
 * the result, so renaming one needs the matching change on the view side.
 */
public class CodesetManagerServlet extends DispatchAction
{
    /**
     * Holds the download name during an export. Each export method replaces it with a new buffer,
     * appends its fixed prefix, and hands the text to writeWorkbook, which appends the .xlsx
     * suffix.
     */
    private StringBuffer exportFileName;

    public CodesetManagerServlet() {
    }

    /**
     * Entry page of the manager; nothing is loaded first and the codesetmanager view renders as
     * is.
     */
    public ActionForward codesetManager(ActionMapping actionMapping, ActionForm  actionForm, HttpServletRequest request, HttpServletResponse response){
        return actionMapping.findForward("codesetmanager");
    }

    /**
     * Showing the menu toolbar.
     */
    public ActionForward menuToolbar(ActionMapping actionMapping, ActionForm  actionForm, HttpServletRequest request, HttpServletResponse response){
        // Pure forward; the toolbar view gets no request attributes from here.
        return actionMapping.findForward("menu");
    }

    // Loading Codeset mapping tree
    public ActionForward codesetMapTree(ActionMapping actionMapping, ActionForm  actionForm, HttpServletRequest request, HttpServletResponse response){
        // Pure forward to the mapping tree view, with no idToSelect, unlike
        // loadCodesetMappingTree, which renders the same view.
        return actionMapping.findForward("codesetmaptree");
    }

    // Loading Codeset tree
    public ActionForward loadCodesetTree(ActionMapping actionMapping, ActionForm  actionForm, HttpServletRequest request, HttpServletResponse response){
        // Pure forward; the tree's nodes are filled by later codesetTree requests, which forward
        // to the same codesettree view.
        return actionMapping.findForward("codesettree");
    }

    /**
     * Uploading Codesets from Excel page loaded.
     */
    public ActionForward uploadCodesetsFromExcel(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response){
        // The ids are echoed back as attributes under the same names category_id and parentCatId,
        // which importCodesetsFromExcel reads when the upload form posts, so the form can carry
        // them forward.
        String catId = request.getParameter("category_id");
        String parentCatId = request.getParameter("parentCatId");
        request.setAttribute("category_id", catId);
        request.setAttribute("parentCatId", parentCatId);
        return actionMapping.findForward("uploadcodesets");
    }

    /**
     * Code set mapping tree.
     */
    public ActionForward loadCodesetMappingTree(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response){
        // idToSelect passes through unchanged for the tree view to preselect a node; no lookup or
        // validation happens here.
        request.setAttribute("idToSelect", request.getParameter("idToSelect"));
        return actionMapping.findForward("codesetmaptree");
    }

    /**
     * Uploading Code Mapping Specification from Excel page loaded.
     */
    public ActionForward uploadCodeMapsFromExcel(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response){
        // isLegacy is the fixed string "false" on this path, the same value
        // importCodeMappingsFromExcel sets after an import, so the upload page renders the same
        // way before and after.
        request.setAttribute("mapId", request.getParameter("mapId"));
        request.setAttribute("isLegacy", "false");
        return actionMapping.findForward("uploadcodemap");
    }

    /**
     * Loading the metadata view with category list.
     */
    public ActionForward csmMetadata(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest  request, HttpServletResponse response){
        // The node id encodes the tree level by its number of "~"-separated parts: null or "0" is
        // the root, two parts a category, three parts the codesets of a category, and any other
        // count reaches the codes branch, which reads the fourth part.
        String id = request.getParameter("id");
        String[] ids = null;
        List codesetsList;
        List codeList;
        List categorysList;
        CategoryHelper categoryHelper = new CategoryHelper();
        // Root level: all non-retired categories go into csmMetaTreeList with loadFlag 0. The
        // other branches use different attribute names (categorysList, codesetsList, codesList),
        // so the view must read the one that matches the branch taken.
        if (id == null || "0".equalsIgnoreCase(id)){
            categorysList = categoryHelper.getAllCategories(false);
            request.setAttribute("loadFlag", 0);
            request.setAttribute("csmMetaTreeList", categorysList);
        }
        else if ((ids = id.split("~")).length == 2){
            categorysList = categoryHelper.getSubCategories(ids[0], false);
            request.setAttribute("categorysList", categorysList);
            // An ampersand in the id is written as the &amp; entity before it goes back to the
            // view, so it stays intact inside the rendered tree markup. The escape runs after the
            // split, so the split works on the raw text.
            id = id.replaceAll("&", "&amp;");
            request.setAttribute("id", id);
            return actionMapping.findForward("codesetmdtree");
        }else if (ids.length == 3){
            new CodesetHelper();
            // Three parts: the metadata codesets of the first part load with loadFlag 1. Example:
            // "7~x~y" loads the codesets of "7".
            codesetsList = CodesetHelper.getMetadataCodesets(ids[0]);
            request.setAttribute("loadFlag", 1);
            id = id.replaceAll("&", "&amp;");
            request.setAttribute("id", id);
            request.setAttribute("codesetsList", codesetsList);
            return actionMapping.findForward("codesetmdtree");
        }
        else{
            // Codes branch: the fourth part names the codeset whose codes load, with loadFlag 2.
            // Example: "7~a~b~42" loads the codes of "42". Retired codes are excluded by the false
            // argument.
            CodeHelper codeHelper = new CodeHelper();
            codeList = codeHelper.getCodes(ids[3], false);
            request.setAttribute("loadFlag", 2);
            id = id.replaceAll("&", "&amp;");
            request.setAttribute("id", id);
            request.setAttribute("codesList", codeList);
            return actionMapping.findForward("codesetmdtree");
        }
        // Only the root branch reaches this return; every other branch returns its own forward to
        // the same view.
        return actionMapping.findForward("codesetmdtree");
    }

    /**
     * Codeset tree page loaded.
     */
    public ActionForward codesetTree(ActionMapping actionMapping, ActionForm  actionForm, HttpServletRequest  request, HttpServletResponse response){
        // Node ids here are ":"-separated. Null or "0" loads the root categories (loadFlag 0). A
        // single part is a category whose subcategories load (loadFlag 1). Two parts either list a
        // category's codesets when the first part is "Codesets" (loadFlag 2), or list the versions
        // of one codeset (loadFlag 3). Three or more parts set no attributes and only render the
        // view.
        String id = request.getParameter("id");
        String[] ids = null;
        List categorysList;
        CategoryHelper categoryHelper = new CategoryHelper();
        if (id == null || "0".equalsIgnoreCase(id)){
            categorysList = categoryHelper.getAllCategories(false);
            request.setAttribute("categorysList", categorysList);
            request.setAttribute("loadFlag", 0);
            request.setAttribute("id", id);
        }
        else if ((ids = id.split(":")).length == 1){
            categorysList = categoryHelper.getSubCategories(id, false);
            request.setAttribute("categorysList", categorysList);
            request.setAttribute("loadFlag", 1);
            id = id.replaceAll("&", "&amp;");
            request.setAttribute("id", id);
        }
        else if (ids.length == 2){
            new CodesetHelper();
            // Example: "Codesets:12" lists the codesets of category 12; the prefix match ignores
            // case, so "codesets:12" does the same.
            if(ids[0].equalsIgnoreCase("Codesets")){
                categorysList = CodesetHelper.getCodesets(ids[1], false);
                request.setAttribute("categorysList", categorysList);
                request.setAttribute("loadFlag", 2);
                id = id.replaceAll("&", "&amp;");
                request.setAttribute("id", id);
                request.setAttribute("categoryId",ids[1]);
            }else {
                // Example: "12:34" lists the versions of codeset 34 in category 12. categoryId and
                // codesetId are split out for the view, and size gives it the version count
                // without walking the list.
                categorysList = CodesetHelper.getCodesetVersions(ids[0],ids[1], false);
                request.setAttribute("categorysList", categorysList);
                request.setAttribute("loadFlag", 3);
                id = id.replaceAll("&", "&amp;");
                request.setAttribute("id", id);
                request.setAttribute("categoryId",ids[0]);
                request.setAttribute("codesetId",ids[1]);
                request.setAttribute("size",categorysList.size());
            }
        }
        return actionMapping.findForward("codesettree");
    }

    /**
     * Retiring the Codesets.
     */
    public ActionForward retireCodesets(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response){
        // The form carries the selection to retire. Only the success boolean reaches responseText,
        // so any status message the helper sets is not passed on to the page.
        CodesetManagerForm codesetForm = (CodesetManagerForm)actionForm;
        RequestStatus requestStatus;
        CodesetHelper codesetHelper = new CodesetHelper();
        requestStatus = CodesetHelper.retireCodesets(codesetForm);
        request.setAttribute("responseText", requestStatus.isRequestSuccess());
        return actionMapping.findForward("responsepage");
    }

    /**
     * Retired Codesets tree.
     */
    public ActionForward codesetRetiredTree(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response){
        // Same node grammar and loadFlag values as codesetTree, but every helper call passes true
        // for the retired argument and the view is retiredcodesettree. A change to the id format
        // in one tree needs the same change in the other.
        String id = request.getParameter("id");
        String[] idArray;
        List categoryList;
        List retiredSearchResults;
        CategoryHelper categoryHelper = new CategoryHelper();
        if (id == null || "0".equalsIgnoreCase(id)){
            retiredSearchResults = categoryHelper.getAllCategories(true);
            request.setAttribute("categorysList", retiredSearchResults);
            request.setAttribute("loadFlag", 0);
            request.setAttribute("id", id);
        }
        else if ((idArray = id.split(":")).length == 1){
            categoryList = null;
            categoryList = categoryHelper.getSubCategories(id, true);
            request.setAttribute("categorysList", categoryList);
            request.setAttribute("loadFlag", 1);
            id = id.replaceAll("&", "&amp;");
            request.setAttribute("id", id);
        }
        else if (idArray.length == 2){
            categoryList = null;
            new CodesetHelper();
            if(idArray[0].equalsIgnoreCase("Codesets")){
                // Example: "Codesets:12" lists the retired codesets of category 12 with loadFlag
                // 2.
                categoryList = CodesetHelper.getCodesets(idArray[1], true);
                request.setAttribute("categorysList", categoryList);
                request.setAttribute("loadFlag", 2);
                id = id.replaceAll("&", "&amp;");
                request.setAttribute("id", id);
                request.setAttribute("categoryId",idArray[1]);
            }else {
                // Example: "12:34" lists the retired versions of codeset 34 in category 12 with
                // loadFlag 3, with size set to the count.
                categoryList = CodesetHelper.getCodesetVersions(idArray[0], idArray[1], true);
                request.setAttribute("categorysList", categoryList);
                request.setAttribute("loadFlag", 3);
                id = id.replaceAll("&", "&amp;");
                request.setAttribute("id", id);
                request.setAttribute("categoryId",idArray[0]);
                request.setAttribute("codesetId",idArray[1]);
                request.setAttribute("size",categoryList.size());
            }
        }

        return actionMapping.findForward("retiredcodesettree");
    }

    /**
     * Creating categories.
     */
    public ActionForward addCategory(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // getSession(false) never creates a session, so this handler needs an existing one holding
        // "userDetails". Without a session, session is null and the attribute read throws before
        // anything is saved.
        HttpSession session = request.getSession(false);
        CodesetManagerForm codesetForm = (CodesetManagerForm)actionForm;
        String categoryName = codesetForm.getCategoryName();
        String categoryDescription = codesetForm.getCategoryDesc();
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String UserId = userDetails.getUserId();
        CategoryVo categoryVo = new CategoryVo();
        // Only the name is trimmed, and it must be present, because trim on null throws. The
        // description is stored as sent.
        categoryVo.setCategoryName(categoryName.trim());
        // The literal text "undefined" is handled like null: in both cases the stored description
        // becomes an empty string.
        if(categoryDescription!=null && !categoryDescription.equalsIgnoreCase("undefined")){
            categoryVo.setDescription(categoryDescription);
        }else{
            categoryVo.setDescription("");
        }
        // The current user is recorded as both creator and last modifier of the new category.
        categoryVo.setCreateBy(UserId);
        categoryVo.setLastModifiedBy(UserId);
        // Parent "0" makes this a top-level category, matching the root id "0" the tree loaders
        // use. addSubCategory takes the parent from the form instead.
        categoryVo.setParentCategoryId("0");
        CategoryHelper categoryHelper = new CategoryHelper();
        RequestStatus requestStatus = categoryHelper.addCategory(categoryVo);
        // responseText is backtick-separated for the page: "success`<new id>" on success. A
        // failure whose status message lacks "Create failed" becomes
        // "authfailure`<message>`<number>", and one containing it becomes "dbfailure`". Example:
        // the message "Create failed for name" gives "dbfailure`".
        if(requestStatus.isRequestSuccess()){
            request.setAttribute("responseText", "success`"+requestStatus.getId());
        }else if(requestStatus.getStatusMessage().indexOf("Create failed") == -1){
            request.setAttribute("responseText","authfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
        }else{
            request.setAttribute("responseText","dbfailure`");
        }
        return actionMapping.findForward("responsepage");
    }


    /**
     * Same flow and responseText format as addCategory, except the parent id comes from the form,
     * which makes this the path for nested categories. The parent id reaches the helper unchecked.
     */
    public ActionForward addSubCategory(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        CodesetManagerForm codesetForm = (CodesetManagerForm)actionForm;
        String categoryName = codesetForm.getCategoryName();
        String categoryDescription = codesetForm.getCategoryDesc();
        String parentCategoryId = codesetForm.getParentCategoryId();
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String UserId = userDetails.getUserId();
        CategoryVo categoryVo = new CategoryVo();
        categoryVo.setCategoryName(categoryName.trim());
        // Same "undefined"-or-null rule as addCategory: either one stores an empty description.
        if(categoryDescription!=null && !categoryDescription.equalsIgnoreCase("undefined")){
            categoryVo.setDescription(categoryDescription);
        }else{
            categoryVo.setDescription("");
        }
        categoryVo.setCreateBy(UserId);
        categoryVo.setLastModifiedBy(UserId);
        categoryVo.setParentCategoryId(parentCategoryId);
        CategoryHelper categoryHelper = new CategoryHelper();
        RequestStatus requestStatus = categoryHelper.addCategory(categoryVo);
        // Same three-way reply as addCategory: success with the new id, authfailure with message
        // and number, or a bare dbfailure when the message contains "Create failed".
        if(requestStatus.isRequestSuccess()){
            request.setAttribute("responseText", "success`"+requestStatus.getId());
        }else if(requestStatus.getStatusMessage().indexOf("Create failed") == -1){
            request.setAttribute("responseText","authfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
        }else{
            request.setAttribute("responseText","dbfailure`");
        }
        return actionMapping.findForward("responsepage");
    }

    public ActionForward loadNewCodesetForm(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // Pure forward to the empty new-codeset form.
        return actionMapping.findForward("newcodeset");
    }

    /**
     *Creating Codesets.
     */
    public ActionForward addCodeset(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // Same session precondition and responseText encoding as addCategory. The category id
        // travels as a separate argument to CodesetHelper.addCodeset rather than on the value
        // object.
        HttpSession session = request.getSession(false);
        CodesetManagerForm codesetForm = (CodesetManagerForm)actionForm;
        String codesetName = codesetForm.getCodesetName();
        String codesetDescription = codesetForm.getCodesetDesc();
        String categoryId = codesetForm.getCategoryId();
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String UserId = userDetails.getUserId();
        CodesetVo codesetVo = new CodesetVo();
        // The codeset name is trimmed and required; the description below follows the same
        // "undefined"-or-null rule as categories.
        codesetVo.setCodesetName(codesetName.trim());
        if(codesetDescription!=null && !codesetDescription.equalsIgnoreCase("undefined")){
            codesetVo.setDescription(codesetDescription);
        }else{
            codesetVo.setDescription("");
        }

        codesetVo.setCreateBy(UserId);
        codesetVo.setLastModifiedBy(UserId);
        new CodesetHelper();
        RequestStatus requestStatus = CodesetHelper.addCodeset(codesetVo,categoryId);
        // Reply format matches the category handlers: "success`<id>",
        // "authfailure`<message>`<number>", or "dbfailure`" when the message contains "Create
        // failed".
        if(requestStatus.isRequestSuccess()){
            request.setAttribute("responseText", "success`"+requestStatus.getId());
        }else if(requestStatus.getStatusMessage().indexOf("Create failed") == -1){
            request.setAttribute("responseText","authfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
        }else{
            request.setAttribute("responseText","dbfailure`");
        }
        return actionMapping.findForward("responsepage");
    }

    /**
     * Codeset details.
     */
    public ActionForward loadCodeset(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // Looks up one codeset by the codesetId parameter and exposes it as "codeset" for the
        // detail view; a missing parameter reaches the helper as null.
        CodesetHelper codesetHelper=new CodesetHelper();
        String codesetId=request.getParameter("codesetId");
        CodesetVo codesetVo = codesetHelper.getCodeset(codesetId);
        request.setAttribute("codeset",codesetVo);
        return actionMapping.findForward("codeset");
    }

    /**
     * Updating Codeset.
     */

    public ActionForward editCodeset(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // Unlike addCodeset, the description is not normalised, so "undefined" or null reaches the
        // helper as sent. The current user is written to both the creator and modifier fields, and
        // the category id rides on the value object.
        HttpSession session = request.getSession(false);
        CodesetManagerForm codesetForm = (CodesetManagerForm)actionForm;
        String codesetName = codesetForm.getCodesetName();
        String codesetDescription = codesetForm.getCodesetDesc();
        String codesetId = codesetForm.getCodesetId();
        String categoryId = codesetForm.getCategoryId();
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String UserId = userDetails.getUserId();
        CodesetVo codesetVo = new CodesetVo();

        codesetVo.setCodesetId(codesetId);
        codesetVo.setCodesetName(codesetName.trim());
        codesetVo.setDescription(codesetDescription);
        codesetVo.setCreateBy(UserId);
        codesetVo.setLastModifiedBy(UserId);
        codesetVo.setCategoryId(categoryId);
        new CodesetHelper();
        RequestStatus requestStatus = CodesetHelper.editCodeset(codesetVo);
        // The result is printed as a bare "true" or "false" body and null is returned, so Struts
        // does no forward and the printed text is the whole response.
        PrintWriter writer = response.getWriter();
        writer.print(requestStatus.isRequestSuccess());
        return null;
    }

    /**
     * Deleting categories.
     */
    public ActionForward deleteCategory(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // Prints the helper's boolean directly. This handler does no check for codesets or
        // subcategories; isCategoryEligibleForDelete answers that as a separate request.
        String categoryId = request.getParameter("categoryId");
        CategoryHelper categoryHelper = new CategoryHelper();
        boolean success = categoryHelper.deleteCategory(categoryId);
        response.getWriter().print(success);
        return null;
    }

    /**
     * Deleting codesets.
     */
    public ActionForward deleteCodeset(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // The helper takes the category id first and the codeset id second. Its result is turned
        // into "true" or "false" for responseText.
        String codesetId = request.getParameter("codesetId");
        String categoryId = request.getParameter("categoryId");
        CategoryHelper categoryHelper = new CategoryHelper();
        String success = String.valueOf(categoryHelper.deleteCodeset(categoryId,codesetId));
        request.setAttribute("responseText", success);
        return actionMapping.findForward("responsepage");
    }

    /**
     * Exporting Codesets to Excel.
     */
    public ActionForward exportCodesetsToExcel(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // The parameter name is category_Id, with a capital I. The content type is set and the
        // output stream opened before any work, so the workbook and the fallback error text go to
        // the same stream.
        String catId = request.getParameter("category_Id");
        ServletOutputStream out = null;
        response.setContentType("application/download");
        out = response.getOutputStream();
        // The UTF8 writer is used only for the error text; the workbook itself is written as bytes
        // by writeWorkbook on the same stream.
        OutputStreamWriter writer = new OutputStreamWriter(out, "UTF8");
        PrintWriter printWriter = new PrintWriter(writer);
        try {
            exportFileName = new StringBuffer();
            exportFileName.append("Code_Sets");
            CodesetHelper helper = new CodesetHelper();
            Workbook workBook = helper.exportCodesetsToExcel(catId);
            // writeWorkbook sets the Content-Disposition header and writes the file, here named
            // Code_Sets.xlsx.
            writeWorkbook(workBook, response, exportFileName.toString());
        } catch (Exception e) {
            printWriter.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            printWriter.close();
        } finally {
            // Closing the PrintWriter flushes and closes the wrapped writer and servlet stream, on
            // the success path too. On the error path it is the second close, which a PrintWriter
            // ignores.
            printWriter.close();
            writer.close();
        }
        return null;
    }

    /**
     * Exporting Categories to Excel.
     */
    public ActionForward exportCategoriesToExcel(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // Same streaming and error pattern as exportCodesetsToExcel. It exports every category
        // with no filter, and the download is named Categories.xlsx.
        ServletOutputStream out = null;
        response.setContentType("application/download");
        out = response.getOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter(out, "UTF8");
        PrintWriter printWriter = new PrintWriter(writer);
        try {
            exportFileName = new StringBuffer();
            exportFileName.append("Categories");
            CategoryHelper helper = new CategoryHelper();
            Workbook workBook = helper.exportCategoriesToExcel();
            writeWorkbook(workBook, response, exportFileName.toString());
        } catch (Exception e) {
            printWriter.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            printWriter.close();
        } finally {
            printWriter.close();
            writer.close();
        }
        return null;
    }

    /**
     * Exporting Categories with their codesets and Codevalues to excel.
     */
    public ActionForward exportCategoriesCodesToExcel(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // Exports one category with its codesets and code values. The file is named
        // Code_Sets.xlsx, the same as exportCodesetsToExcel, so the two downloads differ only in
        // content.
        String categoryId = request.getParameter("categoryId");
        ServletOutputStream out = null;
        response.setContentType("application/download");
        out = response.getOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter(out, "UTF8");
        PrintWriter printWriter = new PrintWriter(writer);
        try {
            exportFileName = new StringBuffer();
            exportFileName.append("Code_Sets");
            CodesetHelper helper = new CodesetHelper();
            Workbook workBook = helper.exportCategoryCodesToExcel(categoryId);
            writeWorkbook(workBook, response, exportFileName.toString());
        } catch (Exception e) {
            printWriter.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            printWriter.close();
        } finally {
            printWriter.close();
            writer.close();
        }
        return null;
    }

    /**
     * Loading Category details.
     */
    public ActionForward loadCategoryDetails(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // Loads one category into "CategoryDetails" for the read-only view; loadEditCategoryForm
        // fills the same attribute for the edit view.
        String categoryId=request.getParameter("categoryId");
        CategoryHelper categoryHelper=new CategoryHelper();
        CategoryVo categoryVo =categoryHelper.getCategoryDetails(categoryId);
        request.setAttribute("CategoryDetails",categoryVo);
        return actionMapping.findForward("category");
    }

    /**
     * Loading New Category form.
     */
    public ActionForward loadNewCategoryForm(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // Pure forward; the new-category form needs no data, and its submit goes to addCategory or
        // addSubCategory.
        return actionMapping.findForward("newcategory");
    }

    /**
     * Loading Edit Category form.
     */
    public ActionForward loadEditCategoryForm(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // Same lookup as loadCategoryDetails, forwarded to editcategory so the form opens with the
        // current values.
        String categoryId=request.getParameter("categoryId");
        CategoryHelper categoryHelper=new CategoryHelper();
        CategoryVo categoryVo =categoryHelper.getCategoryDetails(categoryId);
        request.setAttribute("CategoryDetails",categoryVo);
        return actionMapping.findForward("editcategory");
    }

    /**
     * Updating Category.
     */
    public ActionForward editCategory(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest  request , HttpServletResponse response) throws IOException {
        // Follows editCodeset: the name is trimmed and required, the description is stored as
        // sent, the current user goes into both creator and modifier, and the helper's boolean is
        // printed straight to the response.
        HttpSession session = request.getSession(false);
        CodesetManagerForm codesetForm = (CodesetManagerForm)actionForm;
        String categoryName = codesetForm.getCategoryName();
        String description = codesetForm.getCategoryDesc();
        String categoryId = codesetForm.getCategoryId();
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String UserId = userDetails.getUserId();
        CategoryVo categoryVo = new CategoryVo();
        categoryVo.setCategoryId(categoryId);
        categoryVo.setCategoryName(categoryName.trim());
        categoryVo.setDescription(description);
        categoryVo.setCreateBy(UserId);
        categoryVo.setLastModifiedBy(UserId);
        CategoryHelper categoryHelper = new CategoryHelper();
        boolean success = categoryHelper.editCategory(categoryVo);
        response.getWriter().print(success);
        // No forward named null is defined, so the lookup yields none and the printed boolean
        // stays the whole response.
        return actionMapping.findForward(null);
    }

    /**
     * Exporting Code set mappings to Excel.
     */
    public ActionForward exportCodeSetMapToExcel(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // isArchivedMap and isPublishedMap are passed to the helper as raw strings, null when
        // absent, together with the map id. The download is named Codeset_Mappings.xlsx.
        String mapId = request.getParameter("map_Id");
        String isArchivedMap = request.getParameter("isArchivedMap");
        String isPublishedMap = request.getParameter("isPublishedMap");
        ServletOutputStream out = null;
        response.setContentType("application/download");
        out = response.getOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter(out, "UTF8");
        PrintWriter printWriter = new PrintWriter(writer);
        try {
            exportFileName = new StringBuffer();
            exportFileName.append("Codeset_Mappings");
            new CodesetMapHelper();
            Workbook workBook = CodesetMapHelper.exportCodeSetMapToExcel(mapId, isArchivedMap, isPublishedMap);
            writeWorkbook(workBook, response, exportFileName.toString());
        } catch (Exception e) {
            printWriter.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            printWriter.close();
        } finally {
            printWriter.close();
            writer.close();
        }
        return actionMapping.findForward(null);
    }

    /**
     * To get the Code Mapping Details
     */
    public ActionForward loadCodeMappingDetails(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // searchFlag "true", in any case, switches to a name search using searchName. Anything
        // else, including a missing flag, lists every mapping spec. Both results land in
        // csmmapList for the same view.
        String searchFlag = request.getParameter("searchFlag");
        List codesetVoList = new ArrayList<>();
        new CodesetMapHelper();
        if ("true".equalsIgnoreCase(searchFlag)) {
            String searchName = request.getParameter("searchName");
            codesetVoList = CodesetMapHelper.getAllSearchMappingSpecDetails(searchName);
        } else {
            codesetVoList = CodesetMapHelper.getAllMappingSpecDetails();
        }
        request.setAttribute("csmmapList", codesetVoList);
        return actionMapping.findForward("loadcodesetmap");
    }

    /**
     * Load Archived Codeset Maps for one codelist
     */
    public ActionForward loadArchivedMaps(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // A missing or "undefined" mapid becomes "0" before use. Archived maps are found by name,
        // so the id is first resolved to its map name and every archived map under that name is
        // listed.
        String codeId = request.getParameter("mapid");
        codeId = ("undefined".equals(codeId) || codeId == null) ? "0" : codeId;
        new CodesetMapHelper();
        String mapname = CodesetMapHelper.getMapName(codeId);
        List mappingSpecVos = CodesetMapHelper.getArchiveCodesetMaps(mapname);
        request.setAttribute("archivedMaps", mappingSpecVos);
        return actionMapping.findForward("archivemaps");
    }

    /**
     * Load the code mappings associated with a code
     */
    public ActionForward loadAssociatedMappings(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // Same "0" default for a missing or "undefined" codeid. The map names that reference this
        // code are listed under mapsList.
        String codeId = request.getParameter("codeid");
        codeId = ("undefined".equals(codeId)|| codeId == null) ? "0" : codeId;
        new CodesetMapHelper();
        List mapsList = CodesetMapHelper.getAssociatedMapNamesForCode(codeId);
        request.setAttribute("mapsList", mapsList);
        return actionMapping.findForward("associatecodemaps");
    }

    /**
     * Exporting Code Values to excel.
     */
    public ActionForward exportCodesToExcel(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // The download name is the processed objectName followed by Code_Values. Example: an
        // objectName that comes back from ApplicationUtil.removeWhitespce as "Colors" gives
        // ColorsCode_Values.xlsx.
        String codesetId = request.getParameter("codeset_Id");

        // The ternary calls ApplicationUtil.removeWhitespce only when the parameter is present; a
        // missing parameter stays null.
        String objectName = request.getParameter("objectName")==null?request.getParameter("objectName"):ApplicationUtil.removeWhitespce(request.getParameter("objectName"),"");

        ServletOutputStream out = null;
        response.setContentType("application/download");
        out = response.getOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter(out, "UTF8");
        PrintWriter printWriter = new PrintWriter(writer);
        try {
            exportFileName = new StringBuffer();
            exportFileName.append(objectName);
            exportFileName.append("Code_Values");
            CodeHelper helper = new CodeHelper();
            Workbook workBook = helper.exportCodeValuesToExcel(codesetId);
            writeWorkbook(workBook, response, exportFileName.toString());
        } catch (Exception e) {
            printWriter.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            printWriter.close();
        } finally {
            printWriter.close();
            writer.close();
        }
        return actionMapping.findForward(null);
    }

    /**
     * Restoring the logically deleted codes.
     */
    public ActionForward restore(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // codeIds is a comma-separated list: "3,8,15" becomes ["3","8","15"]. Entries are not
        // trimmed, so "3, 8" keeps a leading space on the second id. A missing parameter makes
        // split throw before anything is restored.
        HttpSession session = request.getSession(false);
        String codeIdsTemp = request.getParameter("codeIds");
        String codeIdsArr[]=codeIdsTemp.split(",");
        String codesetId = request.getParameter("codesetId");
        List<String> codeIds = Arrays.asList(codeIdsArr);
        CodeHelper helper = new CodeHelper();
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String UserId = userDetails.getUserId();
        // The helper gets the ids, the current user and the codeset id, and its result is printed
        // as the whole response body.
        response.getWriter().print(helper.restoreLogicallyDeletedCodes(codeIds, UserId, codesetId));
        return actionMapping.findForward(null);
    }

    /**
     * Deleting Codes.
     */
    public ActionForward purge(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // Same comma-separated codeIds format as restore. Nothing is written back, so the client
        // gets an empty body whatever the helper does.
        String codeIdsTemp = request.getParameter("codeIds");
        String codeIdsArr[]=codeIdsTemp.split(",");
        List<String> codeIds = Arrays.asList(codeIdsArr);
        CodeHelper helper = new CodeHelper();
        helper.deleteCodes(codeIds);
        return actionMapping.findForward(null);
    }

    /**
     * Adding new Code value
     */
    public ActionForward addNewCode(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // Codeset id, code name and code value are trimmed and must be present, because trim on
        // null throws. The description, start date and end date are passed as sent.
        HttpSession session = request.getSession(false);
        CodesetManagerForm codeForm = (CodesetManagerForm) actionForm;
        CodeVo codeVo = new CodeVo();
        codeVo.setCodesetId(codeForm.getCodesetId().trim());
        codeVo.setCodeName(codeForm.getCodeName().trim());
        codeVo.setCodeValue(codeForm.getCodeValue().trim());
        codeVo.setDescription(codeForm.getCodeDesc());
        codeVo.setStartDate(request.getParameter("startDate"));
        codeVo.setEndDate(request.getParameter("endDate"));
        String eduflag = request.getParameter("enableUDFs");
        // The ten user-defined fields are copied only when enableUDFs is exactly "1". Otherwise
        // they stay unset on the new code, whatever the request holds.
        if("1".equals(eduflag)){
            codeVo.setUserDefinedField1(request.getParameter("UserDefinedField1"));
            codeVo.setUserDefinedField2(request.getParameter("UserDefinedField2"));
            codeVo.setUserDefinedField3(request.getParameter("UserDefinedField3"));
            codeVo.setUserDefinedField4(request.getParameter("UserDefinedField4"));
            codeVo.setUserDefinedField5(request.getParameter("UserDefinedField5"));
            codeVo.setUserDefinedField6(request.getParameter("UserDefinedField6"));
            codeVo.setUserDefinedField7(request.getParameter("UserDefinedField7"));
            codeVo.setUserDefinedField8(request.getParameter("UserDefinedField8"));
            codeVo.setUserDefinedField9(request.getParameter("UserDefinedField9"));
            codeVo.setUserDefinedField10(request.getParameter("UserDefinedField10"));
        }
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String UserId = userDetails.getUserId();
        // Only the creator is set here; updateCodeValue sets only the last modifier.
        codeVo.setCreatedBy(UserId);
        String systems = request.getParameter("systems");
        CodeHelper codeHelper = new CodeHelper();
        // systems is passed as sent, together with the code, and the helper's status decides the
        // reply.
        RequestStatus requestStatus = codeHelper.addNewCode(systems,codeVo);
        // Same three-way responseText as the category handlers, except that the database-failure
        // form carries a fixed message after the backtick.
        if(requestStatus.isRequestSuccess()){
            request.setAttribute("responseText", "success`"+requestStatus.getId());
        }else if(requestStatus.getStatusMessage().indexOf("Create failed")==-1){
            request.setAttribute("responseText","authfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
        }else{
            request.setAttribute("responseText","dbfailure`Failed to add code values");
        }
        return actionMapping.findForward("responsepage");
    }

    public ActionForward loadNewCodeForm(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // An empty code form only needs the system and environment choices.
        CodeHelper codeHelper = new CodeHelper();
        request.setAttribute("systemEnvironments", codeHelper.getSystemEnvironments());
        return actionMapping.findForward("newcode");
    }

    /**
     * Prepares the edit form: the code itself, the environment choices, the identifying parameters
     * echoed back, and a JSON list of the codeset's other codes that the page can check new values
     * against.
     */
    public ActionForward loadEditCodeForm(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        CodeHelper codeHelper = new CodeHelper();
        String codeId = request.getParameter("codeId");
        String codeName = request.getParameter("codeName");
        String codesetId = request.getParameter("codesetId");
        CodeVo codeVo = codeHelper.getCodeValue(codeId);
        request.setAttribute("codeVo", codeVo);
        request.setAttribute("systemEnvironments", codeHelper.getSystemEnvironments());
        request.setAttribute("codeId",codeId);
        request.setAttribute("codeName",codeName);
        request.setAttribute("codesetId",codesetId);
        List<CodeVo> lst = new ArrayList<CodeVo>();
        // codesetId is used only when it holds real text. Null, the literal "null", blank and
        // "undefined" all leave the list empty, which gives the empty JSON array "[]".
        if(codesetId !=null && !"null".equals(codesetId) && !"".equals(codesetId.trim())&& (!"undefined".equals(codesetId))){
            lst = codeHelper.getCodesList(codesetId.trim());
        }
        JSONArray array = new JSONArray();
        for (CodeVo vo : lst) {
            // The edited code is left out by id, so the array holds only the codeset's other
            // codes. codeVo must be non-null for this comparison.
            if(!codeVo.getCodeId().equals(vo.getCodeId())){
            JSONObject obj = new JSONObject();
            obj.put("codeName", vo.getCodeName());
            obj.put("codeValue",vo.getCodeValue());
            obj.put("codeId", vo.getCodeId());
            obj.put("systemName", vo.getSystemName());
            obj.put("systemEnvName", vo.getSystemEnvName());
            obj.put("systemId", vo.getSystemId());
            array.put(obj);
            }
        }
        // The array is serialised once into a string attribute so the view can write it out as it
        // stands.
        request.setAttribute("existedCodes",array.toString());
        // selectedSystemEnv joins system name, environment name and system id with colons, for
        // example "SYS:DEV:4", for the form to preselect.
        request.setAttribute("selectedSystemEnv",codeVo.getSystemName()+":"+codeVo.getSystemEnvName()+":"+codeVo.getSystemId());
        return actionMapping.findForward("editCode");
    }

    /**
     * Mirrors addNewCode with two differences: the user-defined fields are always copied from the
     * request, null when absent, and the failure split tests for "Update failed" instead of
     * "Create failed".
     */
    public ActionForward updateCodeValue(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        CodesetManagerForm codeForm = (CodesetManagerForm) actionForm;
        CodeVo codeVo = new CodeVo();
        // The code id is trimmed and required here, where addNewCode uses the codeset id.
        codeVo.setCodeId(codeForm.getCodeId().trim());
        codeVo.setCodeName(codeForm.getCodeName().trim());
        codeVo.setCodeValue(codeForm.getCodeValue().trim());
        codeVo.setDescription(codeForm.getCodeDesc());
        codeVo.setStartDate(request.getParameter("startDate"));
        codeVo.setEndDate(request.getParameter("endDate"));
        codeVo.setUserDefinedField1(request.getParameter("UserDefinedField1"));
        codeVo.setUserDefinedField2(request.getParameter("UserDefinedField2"));
        codeVo.setUserDefinedField3(request.getParameter("UserDefinedField3"));
        codeVo.setUserDefinedField4(request.getParameter("UserDefinedField4"));
        codeVo.setUserDefinedField5(request.getParameter("UserDefinedField5"));
        codeVo.setUserDefinedField6(request.getParameter("UserDefinedField6"));
        codeVo.setUserDefinedField7(request.getParameter("UserDefinedField7"));
        codeVo.setUserDefinedField8(request.getParameter("UserDefinedField8"));
        codeVo.setUserDefinedField9(request.getParameter("UserDefinedField9"));
        codeVo.setUserDefinedField10(request.getParameter("UserDefinedField10"));
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String UserId = userDetails.getUserId();
        codeVo.setLastModifiedBy(UserId);
        String systems = request.getParameter("systems");
        CodeHelper codeHelper = new CodeHelper();
        RequestStatus requestStatus = codeHelper.updateCodeValue(systems, codeVo);
        // Replies "success`<id>", "authfailure`<message>`<number>", or "dbfailure`Failed to update
        // code value" when the message contains "Update failed".
        if(requestStatus.isRequestSuccess()){
            request.setAttribute("responseText", "success`"+requestStatus.getId());
        }else if(requestStatus.getStatusMessage().indexOf("Update failed")==-1){
            request.setAttribute("responseText","authfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
        }else{
            request.setAttribute("responseText","dbfailure`Failed to update code value");
        }
        return actionMapping.findForward("responsepage");
    }

    /**
     * Upload Codes from Excel page loading
     */
    public ActionForward uploadCodesFromExcel(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        // Echoes codeset_id and category_id into attributes for the upload form.
        // importCodesFromExcel then reads codeset_Id (capital I) and category_id, so the form must
        // post those names.
        String codesetId = request.getParameter("codeset_id");
        String catId = request.getParameter("category_id");
        request.setAttribute("codeset_id", codesetId);
        request.setAttribute("category_id", catId);
        return actionMapping.findForward("uploadcodes");
    }

    public ActionForward codesetDBScan(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
       // Hands the codeset id to the DB scan page; the scan itself runs later in csmDbScan, which
       // reads codesetId again from its own request.
       String codesetId = request.getParameter("codesetId");
        request.setAttribute("codesetId",codesetId );
        return actionMapping.findForward("dbscan");
    }

    /**
     * To check whether valid validation report or not
     */
    public ActionForward validationReport(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // Prints the helper's validity result for the map as the whole response body, reading the
        // map as archived or not according to isArchivedMap.
        String mapId = request.getParameter("mapId");
        String isArchivedMap = request.getParameter("isArchivedMap");
        new CodesetMapHelper();
        PrintWriter writer = response.getWriter();
        writer.print(CodesetMapHelper.isValidCodeMapping(mapId, isArchivedMap));
        return actionMapping.findForward("");
    }

    /**
     * Load New code set map creation page.
     */
    public ActionForward loadNewCodesetMap(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // The new-map page needs every codeset and every system, exposed as codesetList and
        // systemsEnvs.
        CodeHelper codeHelper = new CodeHelper();
        new CodesetHelper();
       List<CodesetVo> list= CodesetHelper.getAllCodesets();
        request.setAttribute("codesetList", list);
        request.setAttribute("systemsEnvs", codeHelper.getSystems());
        return actionMapping.findForward("newcodesetmap");
    }

    /**
     * To get new Version details
     */
    public ActionForward newMapVersion(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // mapId is trimmed, so it is required. categoryId goes through ApplicationUtil.parseInt,
        // and the status for that map and category is exposed as CodesetMap.
        String mapId = request.getParameter("mapId").trim();
        int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
        new CodesetMapHelper();
        request.setAttribute("CodesetMap", CodesetMapHelper.getCodesetMapStatus(mapId, categoryId));
        return actionMapping.findForward("newversion");
    }

    /**
     * To get the Code Set Mapping Details
     */
    public ActionForward loadCodesetMapDetails(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // Besides the map, this sets isuserassigned for the view. Users whose id equals
        // "Administrator", "Power User" or "Admin", ignoring case, skip the checks below and keep
        // true.
        HttpSession session = request.getSession(false);
        String mapId = request.getParameter("mapId");
        int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
        CodesetMapHelper helper = new CodesetMapHelper();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        request.setAttribute("CodesetMap", helper.getCodesetMapDetails(mapId, categoryId));

        request.setAttribute("archiveFlag", request.getParameter("archiveFlag"));
        boolean isassigned = true;

        // All other users need the codemaps category view permission, and without it the flag is
        // false. With it, holders of "com.ads.master" get true outright, and the rest get true
        // only if assigned to this category, checked through a CodeMappingCategory built from the
        // user id and category id. Example: a user with view permission but no master permission,
        // not assigned to category 5, gets false.
        if (!(userDetails.getUserId().equalsIgnoreCase("Administrator") || userDetails.getUserId().equalsIgnoreCase("Power User") || userDetails.getUserId().equalsIgnoreCase("Admin"))) {
            CodeMappingCategory category = new CodeMappingCategory();
            category.setCreatedBy(userDetails.getUserId());
            category.setCategoryId(categoryId);
            CategoryUserHelper categoryUserHelper = new CategoryUserHelper();
            if (AppSecurity.isPermitted("com.ads.mm.permission.cm.codemaps.cats.view", userDetails)) {
                if (AppSecurity.isPermitted("com.ads.master", userDetails))
                    isassigned = true;
                else
                    isassigned = categoryUserHelper.isUserAssigned(category);

            } else
                isassigned = false;
        }
        request.setAttribute("isuserassigned", isassigned);
        return actionMapping.findForward("codesetmapdetails");
    }

    /**
     * Loads the same map details as loadCodesetMapDetails but skips the assignment check and
     * forwards to the edit view.
     */
    public ActionForward editCodesetMapDetails(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        String mapId = request.getParameter("mapId");
        int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
        CodesetMapHelper helper = new CodesetMapHelper();
        request.setAttribute("CodesetMap", helper.getCodesetMapDetails(mapId, categoryId));
        return actionMapping.findForward("editcodesetmap");
    }

    /**
     * Rendering codesets
     */
    public ActionForward renderCodesets(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // Lists every codeset for the codeset picker; the new-map page receives the same list
        // under the same attribute name.
        new CodesetHelper();
       List<CodesetVo> list= CodesetHelper.getAllCodesets();

        request.setAttribute("codesetList",list );
        return actionMapping.findForward("rendercodesets");
    }

    /**
     * Rendering Systems
     */
    public ActionForward renderSystems(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // Same systemsEnvs list as loadNewCodesetMap, rendered on its own view.
        CodeHelper codeHelper = new CodeHelper();
        request.setAttribute("systemsEnvs",  codeHelper.getSystems());
        return actionMapping.findForward("rendersystems");
    }

    /**
     * Exporting Template for upload code values
     */
    public ActionForward downloadTemplate(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // The whole request is passed to the helper, which builds the template from it. The
        // download is named Code_Values_Template.xlsx, and errors fall back to the encoded message
        // like the other exports.
        ServletOutputStream out = null;
        response.setContentType("application/download");
        out = response.getOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter(out, "UTF8");
        PrintWriter printWriter = new PrintWriter(writer);
        try {
            CodeHelper codeHelper = new CodeHelper();
            Workbook workbook = codeHelper.downLoadCodeValuesTemplateToExcel(request);
            writeWorkbook(workbook, response, "Code_Values_Template");
        } catch (Exception e) {
            printWriter.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            printWriter.close();
        } finally {
            printWriter.close();
            writer.close();
        }
        return actionMapping.findForward("");
    }

    /**
     *
     * exporting the resultant data after import code values from excel
     *
     */
    @SuppressWarnings("unchecked")
    public ActionForward exportResult(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // Consumes the result list an import left in the session under codesImportResultList, as
        // importCodesFromExcel and importCodesetsFromExcel do.
        HttpSession session = request.getSession(false);
        String importFlag = request.getParameter("importFlag");
        ServletOutputStream out = null;
        response.setContentType("application/download");
        out = response.getOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter(out, "UTF8");
        PrintWriter printWriter = new PrintWriter(writer);
        // The list must exist and hold at least one element. Its first element is read before the
        // try block, so a missing or empty list throws out of the method instead of producing the
        // error line.
        List lst = (List) session.getAttribute("codesImportResultList");
        Object obj = lst.get(0);
        Workbook workbook = null;
        try {
            // The element type picks the exporter: CodeVo rows get the code-value result sheet
            // shaped by importFlag (for example "importCodesets"), and CodesetMappingSpecVo rows
            // get the mapping result sheet. For any other type the workbook stays null,
            // writeWorkbook fails, and the catch prints the error line.
            if (obj instanceof CodeVo) {
                CodeHelper codeHelper = new CodeHelper();
                workbook = codeHelper.downLoadCodeValuesImportResultToExcel(lst, importFlag);
            } else if (obj instanceof CodesetMappingSpecVo) {
                new CodesetMapHelper();
                workbook = CodesetMapHelper.exportCodeSetMapImportResultToExcel(lst);
            }
            // The session entry is removed before writing, so a result can be downloaded once; a
            // second request finds no list.
            session.removeAttribute("codesImportResultList");
            writeWorkbook(workbook, response, "Import_Result");
        } catch (Exception e) {
            printWriter.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            printWriter.close();
        } finally {
            printWriter.close();
            writer.close();
        }
        return actionMapping.findForward("rendersystems");
    }

    /**
     * To check whether user entered category name is exist or not
     */
    public ActionForward validateCategory(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // categoryName, mode and oldName are trimmed and therefore required. A missing or "-1"
        // parentCatId becomes 0, the top-level parent; any other value goes through
        // ApplicationUtil.parseInt.
        String categoryName = request.getParameter("categoryName").trim();
        String mode = request.getParameter("mode").trim();
        String oldName = request.getParameter("oldName").trim();
        int parentCatId = request.getParameter("parentCatId")!=null && !request.getParameter("parentCatId").equalsIgnoreCase("-1")? ApplicationUtil.parseInt(request.getParameter("parentCatId")) : 0;
        CategoryHelper categoryHelper = new CategoryHelper();
        boolean checkFlag = categoryHelper.validateCategory(categoryName, mode, oldName, parentCatId);
        response.getWriter().print(checkFlag);
        return actionMapping.findForward(null);
    }

    /**
     * If the user entered codeset name already exists or not
     */
    public ActionForward validateCodeset(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // Checks the entered name against the codesets of tempParentId, trimmed and ignoring case,
        // and prints true when the name is free. All four parameters are trimmed and therefore
        // required.
        String codesetName = request.getParameter("codesetName").trim();
        String mode = request.getParameter("mode").trim();
        String oldName = request.getParameter("oldName").trim();
        String tempParentId = request.getParameter("tempParentId").trim();
        CodesetHelper codesetHelper = new CodesetHelper();
        PrintWriter writer = response.getWriter();
        // The "validation" option is the same one isCategoryEligibleForDelete uses to list a
        // category's codesets.
        List<CodesetVo> rs = codesetHelper.getCategoryCodesets(tempParentId,"validation");
        boolean checkFlag= false;
        codesetName = codesetName!=null?codesetName.trim().toUpperCase():"";
        oldName = oldName!=null?oldName.trim().toUpperCase():"";
        // Mode "show" (adding) prints false as soon as any codeset in the parent has the same
        // name. Example: an existing "Colors" and an entered " colors " both become "COLORS", so
        // the reply is false.
        if(mode.equalsIgnoreCase("show")){
            checkFlag = true;
           for(CodesetVo codesetVo:rs){
             String codesetName1 = codesetVo.getCodesetName();
             codesetName1 = codesetName1!=null?codesetName1.trim().toUpperCase():"";

               if(codesetName.equals(codesetName1)){
                   checkFlag = false;
                   break;
               }else{
                   checkFlag = true;
               }
          }
            writer.print(checkFlag);
        }else if("edit".equalsIgnoreCase(mode)) {
            checkFlag = true;
            for(CodesetVo codesetVo:rs){
                String codesetName1 = codesetVo.getCodesetName();
                codesetName1 =  codesetName1!=null?codesetName1.trim().toUpperCase():"";

                if(codesetName.equals(codesetName1) && !oldName.equals(codesetName1)){
                    checkFlag = false;
                    break;
                }else{
                    checkFlag = true;
                }

            }
            writer.print(checkFlag);
        }
        else{
            // Any other mode passes without a check. An empty list passes in every mode, because
            // checkFlag is set to true before the loop.
            checkFlag = true;
            writer.print(checkFlag);
        }
        return actionMapping.findForward(null);
    }

    /**
     * If user entered code is exist or not
     */
    public ActionForward validateCode(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // codeValue arrives Base64-encoded and is decoded, then passed through
        // ApplicationUtil.replaceHTMLEscapeCharacters before the helper compares it. All four
        // parameters are trimmed and therefore required. The helper's boolean is printed as the
        // body.
        String codesetId = request.getParameter("codesetId").trim();
        String codeValue = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("codeValue").trim()));
        String systemInfo = request.getParameter("systemInfo").trim();
        String codeName = request.getParameter("codeName").trim();
        CodeHelper codeHelper = new CodeHelper();
        String flag = String.valueOf(codeHelper.validateCode(codesetId, codeValue, systemInfo, codeName));
        response.getWriter().print(flag);
        return actionMapping.findForward(null);
    }

    /**
     * If category is eligible for delete or not
     */
    public ActionForward isCategoryEligibleForDelete(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // Prints true only when the category has neither codesets (listed with the "validation"
        // option) nor non-retired subcategories. Example: 0 codesets and 1 subcategory prints
        // false.
        String categoryId = request.getParameter("categoryId").trim();
        CodesetHelper codesetHelper = new CodesetHelper();
        PrintWriter writer = response.getWriter();
        List<CodesetVo> rs = codesetHelper.getCategoryCodesets(categoryId,"validation");
        CategoryHelper categoryHelper = new CategoryHelper();
        List<CategoryVo> categoryVos = categoryHelper.getSubCategories(categoryId, false);
        boolean checkFlag =  rs.size() > 0||categoryVos.size() > 0;
        writer.print(!checkFlag);
        return actionMapping.findForward(null);
    }

    /**
     * If codeset is eligible for delete or not
     */
    public ActionForward isCodesetEligibleForDeletion(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // Prints CodesetHelper.checkCodesetDeletion for the trimmed id as the body; the printed
        // value keeps the helper's meaning, with no negation here.
        String codesetId = request.getParameter("codesetId").trim();
        new CodesetHelper();
        response.getWriter().print(CodesetHelper.checkCodesetDeletion(codesetId));
        return actionMapping.findForward(null);
    }

    /**
     * Tests a database connection and picks the forward: "errorpage" when testConnection returns
     * null, otherwise a null forward.
     */
    public ActionForward quickConnection(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String forward = null;
        String environmentId = request.getParameter("environmentid");
        String systemId = request.getParameter("systemId");
        String colmapping = request.getParameter("colMapping");
        // %3D is turned back into "=" before decoding, so Base64 padding sent as %3D still
        // decodes; HTML escapes are then replaced.
        if (colmapping != null) {
            colmapping = colmapping.replaceAll("%3D","=");
            colmapping = Base64.decode(colmapping);
            colmapping = ApplicationUtil.replaceHTMLEscapeCharacters(colmapping);
        }
        CategoryTreeDao dao = new CategoryTreeDao();
        String driverName;
        String DBUrl;
        String userName;
        String dbPassword;
        // With an environment id, the connection settings come from the stored details for that
        // system and environment under the DB_SCAN_DB_* keys. Without one they come from the
        // request, with DBUrl Base64-decoded, which then must be present.
        if (environmentId != null) {
            HashMap systemObject = CategoryTreeDao.getEnvironmentConnectionDetails(systemId, environmentId);
            driverName = (String) systemObject.get("DB_SCAN_DB_DRIVER_NAME");
            DBUrl = (String) systemObject.get("DB_SCAN_DB_URL");
            userName = (String) systemObject.get("DB_SCAN_DB_USER_NAME");
            dbPassword = (String) systemObject.get("DB_SCAN_DB_PASSWORD");
        } else {
            driverName = request.getParameter("DBDriverName");
            DBUrl = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("DBUrl")));
            userName = request.getParameter("DBUserName");
            dbPassword = request.getParameter("DBPassword");
        }
        String connectionResult = CategoryTreeDao.testConnection(driverName, DBUrl, userName, dbPassword);
        forward = connectionResult == null ? "errorpage" : forward;
        return mapping.findForward(forward);
    }

    /**
     * query, dbUrl and environmentId are Base64-decoded and unescaped only when present; a missing
     * one stays null. systemId is trimmed, so it is required.
     */
    public ActionForward validateQuery(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String sqlQuery = request.getParameter("query") == null ? request.getParameter("query") : ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("query")));
        String driverName = request.getParameter("driverName");
        String DBUrl = request.getParameter("dbUrl") == null ? request.getParameter("dbUrl") : ApplicationUtil.replaceHTMLEscapeCharacters( Base64.decode( request.getParameter("dbUrl") ) );
        String userName = request.getParameter("username");
        String password = request.getParameter("password");
        String environmentId = request.getParameter("environmentId") == null ? request.getParameter("environmentId") : ApplicationUtil.replaceHTMLEscapeCharacters( Base64.decode( request.getParameter("environmentId") ) );
        String systemId = request.getParameter("systemId").trim();
        CategoryTreeDao dao = new CategoryTreeDao();
        String errMsg = CategoryTreeDao.validateQuery(sqlQuery, driverName, userName, password, DBUrl, environmentId, systemId);
        // The DAO's message goes back Base64-encoded inside responseText, so the caller has to
        // decode it before showing it.
        request.setAttribute("responseText", Base64.encode(errMsg));
        return mapping.findForward("responsepage");
    }

    /**
     * Runs the given SQL against the chosen database. When headers come back, it stores the scan
     * output in the session for a grid view; with null headers the forward stays null.
     */
    public ActionForward csmDbScan(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        String forward = null;
        String codesetId = request.getParameter("codesetId");
        String environmentId = request.getParameter("environmentid");
        String systemId = request.getParameter("systemId");
        String password = request.getParameter("password");
        // sql is required: it is Base64-decoded with no null check.
        String sqlQuery = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("sql")));
        String colmapping = request.getParameter("colMapping");
        if (colmapping != null) {
            colmapping = colmapping.replaceAll("%3D","=");
            colmapping = Base64.decode(colmapping);
            colmapping = ApplicationUtil.replaceHTMLEscapeCharacters(colmapping);
        }
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CategoryTreeDao dao = new CategoryTreeDao();
        String driverName;
        String DBUrl;
        String userName;
        String dbPassword;
        // Stored environment settings are used when environmentid is present. An empty stored
        // password is replaced by the password parameter: a stored "" with password "x" connects
        // with "x". A null stored password stays null.
        if (environmentId != null) {
            HashMap systemObject = CategoryTreeDao.getEnvironmentConnectionDetails(systemId, environmentId);
            driverName = (String) systemObject.get("DB_SCAN_DB_DRIVER_NAME");
            DBUrl = (String) systemObject.get("DB_SCAN_DB_URL");
            userName = (String) systemObject.get("DB_SCAN_DB_USER_NAME");
            dbPassword = (String) systemObject.get("DB_SCAN_DB_PASSWORD");
            dbPassword = "".equals(dbPassword) ? password : dbPassword;
        } else {
            driverName = request.getParameter("DBDriverName");
            DBUrl = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("DBUrl")));
            userName = request.getParameter("DBUserName");
            dbPassword = request.getParameter("DBPassword");
        }
        HashMap<String, Object> scanOutputMap = new HashMap<>();
        // The header map from getScanHeaders decides success. The data query runs only after it,
        // with the same connection settings and SQL.
        HashMap headers = CategoryTreeDao.getScanHeaders(driverName, DBUrl, userName, dbPassword, sqlQuery);
        if (headers != null) {
            scanOutputMap.put("DB_SCAN_DATA", dao.getScanData(driverName, DBUrl, userName, dbPassword, sqlQuery));
            scanOutputMap.put("DB_SCAN_HEADER",headers.get("DB_SCAN_HEADER"));
            scanOutputMap.put("DB_SCAN_COL_DATA_TYPE",headers.get("DB_SCAN_COL_DATA_TYPE"));
            scanOutputMap.put("DB_SCAN_COL_TYPE", headers.get("DB_SCAN_COL_TYPE"));
            scanOutputMap.put("DB_SCAN_COL_WIDTH", headers.get("DB_SCAN_COL_WIDTH"));
            scanOutputMap.put("DB_SCAN_COL_ALIGN", headers.get("DB_SCAN_COL_ALIGN"));
            scanOutputMap.put("DB_SCAN_COL_VALIGN", headers.get("DB_SCAN_COL_VALIGN"));
            if (environmentId != null) {
                scanOutputMap.put("ENVIRONMENT_NAME", environmentId);
            }
            scanOutputMap.put("LOGIN_USER", userDetails.getUserId());
            scanOutputMap.put("CODESET_ID", codesetId);
            scanOutputMap.put("DB_SCAN_HEADER_LENGTH", headers.get("DB_SCAN_HEADER_LENGTH"));
            // The session key DB_SCAN_OUTPUT is how the grid view gets the data, and each
            // successful scan replaces the previous one in the session.
            session.setAttribute("DB_SCAN_OUTPUT", scanOutputMap);
            forward = "dbscangridview";
            // DBSCANFLAG "RDM", in any case, switches to the reference dataset view.
            // referenceDatasetId must then be an integer, since Integer.parseInt throws otherwise,
            // and the raw rows are also stored under dbscandata when present.
            if("RDM".equalsIgnoreCase(request.getParameter("DBSCANFLAG"))){
                ReferenceColumnService referenceColumnService =new ReferenceColumnServiceImpl();
                request.setAttribute("referenceColumnsList",referenceColumnService.getReferenceColumns(Integer.parseInt(request.getParameter("referenceDatasetId"))));
                request.setAttribute("maxRowOder",referenceColumnService.getMaxRowOrder(Integer.parseInt(request.getParameter("referenceDatasetId"))));
                if(scanOutputMap.get("DB_SCAN_DATA")!=null){
                    session.setAttribute("dbscandata", scanOutputMap.get("DB_SCAN_DATA"));
                }
                forward="rdmdbscanview";
            }
        }
        return mapping.findForward(forward);
    }

   /**
     * Import Mapping specs
     */

    public ActionForward importCodeMappingsFromExcel(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        // getSession() creates a session if none exists, unlike the handlers that call
        // getSession(false).
        HttpSession session = request.getSession();
        Map errorCodemappingExcelResult;
        try {
            String mapId = request.getParameter("mapId");
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
            String userName = userDetails.getUserId();
            // The fifteen expected column headers, in order, passed to the reader as the template
            // the sheet must match.
            String serialHeader = "SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG";
            List<String> headersList = Arrays.asList(serialHeader.split(","));
            AttachmentSaver attachSaver = new AttachmentSaver();
            // The upload is saved under ApplicationUtil.APP_PATH. A null or empty path means the
            // save failed, and the page shows the save error with option "exp".
            String fileExtractPath = attachSaver.saveAttachment(((CodesetManagerForm)actionForm).getAttachdoc() , ApplicationUtil.APP_PATH);
            if (fileExtractPath == null || "".equals(fileExtractPath)) {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
                request.setAttribute("option", "exp");
                request.setAttribute("flag", "DhtmlxWin");
                return actionMapping.findForward("success");
            }
            CodeMappingExcelReader codeMappingExcelReader = new CodeMappingExcelReader(fileExtractPath, headersList);
            ArrayList arrayList = codeMappingExcelReader.readRows();
            new CodesetMapHelper();
            // The helper returns a map of problems. An empty map shows the success text, otherwise
            // a pointer to the details. The map is kept in the session as
            // errorCodemappingExcelResult for a later request to read.
            errorCodemappingExcelResult = CodesetMapHelper.uploadCodeMappingsFromExcel(arrayList, userName, mapId);
            session.setAttribute("errorCodemappingExcelResult", errorCodemappingExcelResult);
            request.setAttribute("isLegacy", "false");
            request.setAttribute("option", "codemappingImport");

            if (errorCodemappingExcelResult.size() == 0)
                request.setAttribute("List", "Code Mappings are imported successfully.");
            else
                request.setAttribute("List", "Code Mappings are imported with some errors. Click below for more details");
            return actionMapping.findForward("success");
        } catch (Exception e) {
            if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {
                request.setAttribute("List", e.getMessage());
            } else {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.excelcodesetmapfileformatnotmatchtemp"));
            }
            request.setAttribute("option", "ccsmfail");
            request.setAttribute("flag", "DhtmlxWin");
            return actionMapping.findForward("success");
        }
    }


    /**
     * Import Codes
     */

    public ActionForward importCodesFromExcel(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession();
        // userDetails is read outside the try, so a session without it throws before any error
        // page is prepared.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userName = userDetails.getUserId();
        try {
            boolean isFresh = false;
            String codesetId = request.getParameter("codeset_Id");
            String categoryId = request.getParameter("category_id");

            String fresh = request.getParameter("freshImport");
            // freshImport "on" is the checkbox value that turns fresh-import mode on; a missing or
            // any other value leaves it off.
            if(fresh!=null && "on".equalsIgnoreCase(fresh) )  isFresh=true;

            // Twenty expected headers: ten fixed code columns, then USER_DEFINED_FIELD1 to
            // USER_DEFINED_FIELD10.
            String serialHeader = "CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10";
            List<String> headersList = Arrays.asList(serialHeader.split(","));
            AttachmentSaver attachSaver = new AttachmentSaver();
            String fileExtractPath = attachSaver.saveAttachment(((CodesetManagerForm)actionForm).getAttachdoc() , ApplicationUtil.APP_PATH);
            if (fileExtractPath == null || "".equals(fileExtractPath)) {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
                request.setAttribute("option", "exp");
                request.setAttribute("flag", "DhtmlxWin");
                return actionMapping.findForward("success");
            }
            CodeExcelReader codeExcelReader = new CodeExcelReader(fileExtractPath, headersList);
            // readRows(true) returns the rows, which go with the user, target codeset and fresh
            // flag to CodeHelper.uploadCodesFromExcel.
            ArrayList arrayList = codeExcelReader.readRows(true);
            CodeHelper codeHelper = new CodeHelper();
            MessageVo vo = codeHelper.uploadCodesFromExcel(arrayList, userName, codesetId,isFresh);
            List importResultList = vo.getResultList();
            // The per-row results are stored for exportResult even when the list is empty.
            session.setAttribute("codesImportResultList", importResultList);
            // A true flag with no result rows is full success (option "codecsv", ids echoed back).
            // A true flag with rows is partial success (option "exp"). A false flag forwards to
            // "error" with the helper's message.
            if (vo.getFlag()) {
                if (importResultList.isEmpty()) {
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.cm.stb.alert.codesuplsucc"));
                    request.setAttribute("option", "codecsv");
                    request.setAttribute("codesetId", codesetId);
                    request.setAttribute("category_id", categoryId);
                    return actionMapping.findForward("success");
                }else{
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.excelcodeuploadsuccwitherrinrow"));
                    request.setAttribute("option", "exp");
                    request.setAttribute("flag", "DhtmlxWin");
                    request.setAttribute("codesetId", codesetId);
                    request.setAttribute("category_id", categoryId);
                    return actionMapping.findForward("success");
                }

            }
            request.setAttribute("List", vo.getErrorMessage());
            return actionMapping.findForward("error");
        } catch (Exception e) {
            // Same error rule as the mapping import, but with errorFlag "true" added and the codes
            // template-mismatch text for other exceptions.
            if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {
                request.setAttribute("List", e.getMessage());
            } else {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.excelcodesfileformatnotmatchtemp"));
            }
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DhtmlxWin");
            request.setAttribute("errorFlag", "true");
            return actionMapping.findForward("success");
        }
    }

    /**
     * Same shape as importCodesFromExcel, but rows may create codesets under categoryId and
     * parentCatId. The empty-path check uses StringUtils.isEmpty, which treats null and "" alike.
     */
    public ActionForward importCodesetsFromExcel(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userName = userDetails.getUserId();
        try {
            boolean isFresh = false;
            String categoryId = request.getParameter("category_id");
            String parentCategoryId = request.getParameter("parentCatId");

            String fresh = request.getParameter("freshImport");
            if(fresh!=null && "on".equalsIgnoreCase(fresh) )  isFresh=true;

            CodesetManagerForm form = (CodesetManagerForm)actionForm;
            AttachmentSaver attachSaver = new AttachmentSaver();
            String fileExtractPath = attachSaver.saveAttachment(form.getAttachdoc() , ApplicationUtil.APP_PATH);
            if (StringUtils.isEmpty(fileExtractPath)) {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
                request.setAttribute("option", "exp");
                request.setAttribute("flag", "DhtmlxWin");
                return actionMapping.findForward("success");
            }

            // Same twenty-column template as the code import, so one sheet layout serves both
            // uploads.
            String serialHeader = "CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10";
            List<String> headersList = Arrays.asList(serialHeader.split(","));

            CodeExcelReader codeExcelReader = new CodeExcelReader(fileExtractPath, headersList);
            ArrayList arrayList = codeExcelReader.readRows(true);
            CodeHelper codeHelper = new CodeHelper();

            // The categories and the fresh flag go to uploadCodesetsFromExcel, whose result list
            // is stored for exportResult just as in the code import.
            MessageVo vo = codeHelper.uploadCodesetsFromExcel(arrayList, userName, categoryId,parentCategoryId,isFresh);
            List importResultList = vo.getResultList();
            session.setAttribute("codesImportResultList", importResultList);
            if (vo.getFlag()) {
                if (importResultList.isEmpty()) {
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.cm.stb.alert.codesuplsucc"));
                    request.setAttribute("option", "codecsv");
                    return actionMapping.findForward("success");
                }else{
                    // When the result count equals the row count, the upload-failed text is shown;
                    // a smaller non-zero count shows partial success. Example: 10 rows with 10
                    // results is failed, 10 rows with 3 results is partial. Both set importFlag
                    // "importCodesets" for the result download.
                    if(importResultList.size()==arrayList.size()){
                        request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.excelcodeuploadfailed"));
                        request.setAttribute("option", "exp");
                        request.setAttribute("flag", "DhtmlxWin");
                        request.setAttribute("importFlag", "importCodesets");
                        return actionMapping.findForward("success");
                    }else{
                        request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.excelcodeuploadsuccwitherrinrow"));
                        request.setAttribute("option", "exp");
                        request.setAttribute("flag", "DhtmlxWin");
                        request.setAttribute("importFlag", "importCodesets");
                        return actionMapping.findForward("success");
                    }
                }
            }
            request.setAttribute("List", vo.getErrorMessage());
            return actionMapping.findForward("error");
        } catch (Exception e) {
            if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {
                request.setAttribute("List", e.getMessage());
            } else {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.excelcodesfileformatnotmatchtemp"));
            }
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DhtmlxWin");
            return actionMapping.findForward("success");
        }
    }



    // Streams the workbook to the response as an attachment.
    private static void writeWorkbook(Workbook workbook, HttpServletResponse response, String fileName) {
        // The header is set before the body is written, because headers cannot change once output
        // is committed. fileName passes through Encode.forCDATA and gets .xlsx appended, so
        // "Categories" becomes Categories.xlsx.
        try {
            response.setHeader("Content-Disposition", "attachment;filename=" + Encode.forCDATA(fileName) + ".xlsx");
            workbook.write(response.getOutputStream());
        } catch (IOException e) {
            // Wrapping in UncheckedIOException lets the callers' catch (Exception) blocks handle
            // write failures with their error line.
            throw new UncheckedIOException(e);
        }
    }

   /**
    * loadFlag -1 marks the root of the published mapping tree. Child nodes come from
    * loadPublishedCodesetMappingTreeChildes with loadFlag 1, into the same view and CSMMapsList
    * attribute.
    */
   public ActionForward loadPublishedCodesetMappingTree(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        String id = request.getParameter("id");
        List maps = null;
        CodeMappingService service =new CodeMappingService();
        maps = service.getPublishedCodesetMaps();
        request.setAttribute("loadFlag",-1 );
        request.setAttribute("CSMMapsList",maps);
        return actionMapping.findForward("publishedCSMTree");
    }

    public ActionForward loadPublishedCodesetMappingTreeChildes(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        // Children are looked up by both the map id and the map name; the id is echoed back so the
        // view can attach them under the right node.
        String csmMapId=request.getParameter("csmMapId");
        String csmMapName=request.getParameter("csmMapName");
        List maps=null;
        CodeMappingService service=new CodeMappingService();
        maps=service.getPublishedCodesetMapChildren(csmMapId,csmMapName);
        request.setAttribute("id",csmMapId);
        request.setAttribute("loadFlag",1);
        request.setAttribute("CSMMapsList",maps);
       return actionMapping.findForward("publishedCSMTree");
    }

    public ActionForward loadCSMPageSizes(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        // Page sizes are stored per user id. The string is JavaScript-encoded before printing, and
        // updateCSMPaging writes them back.
        HttpSession session = request.getSession(false);
        CodesetHelper codesetHelper = new CodesetHelper();
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        String pageSizes = codesetHelper.getPageSizes(userId);
        response.getWriter().print(ESAPI.encoder().encodeForJavaScript(pageSizes));
        return actionMapping.findForward("");
    }

    /**
     * Prints "true" once the update call returns; an exception from the helper escapes the method
     * instead of printing.
     */
    public ActionForward updateCSMPaging(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        HttpSession session = request.getSession(false);
        CodesetHelper codesetHelper = new CodesetHelper();
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String loginUser = userDetails.getUserId();
        String updatedpageSizes = request.getParameter("updatedpageSizes");
        codesetHelper.updatePageSizes(loginUser, updatedpageSizes);
        response.getWriter().print("true");
        return actionMapping.findForward("");
    }

    public ActionForward loadCodesetVersionDetails(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {

        // Prints the helper's version details for the codeset, JavaScript-encoded, as the whole
        // body.
        CodesetHelper codesetHelper = new CodesetHelper();
       String codesetId = request.getParameter("codesetId");
       String codesetVersion = codesetHelper.getCodesetVersionDetails(codesetId);
        response.getWriter().print(ESAPI.encoder().encodeForJavaScript(codesetVersion));
        return actionMapping.findForward("");

    }

    /**
     * Saving Codeset version details.
     */

    public ActionForward saveCodesetVersionDetails(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {


        // Before saving, the form gets the creator and categoryId, and the helper's public
        // userDetails field is set. responseText is "<success>`<id>", for example "true`57".
        CodesetHelper codesetHelper = new CodesetHelper();
        CodesetManagerForm codesetForm = (CodesetManagerForm)actionForm;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        codesetForm.setCreatedBy(userDetails.getUserId());
        String categoryId = request.getParameter("categoryId");
        codesetForm.setCategoryId(categoryId);

        // Assigned before the call so it is in place when saveCodesetVersionDetails runs.
        codesetHelper.userDetails = userDetails;
        RequestStatus requestStatus = codesetHelper.saveCodesetVersionDetails(codesetForm);

        request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getId());
        return actionMapping.findForward("responsepage");
    }

    public ActionForward codesetPublishTree(ActionMapping actionMapping, ActionForm  actionForm, HttpServletRequest request, HttpServletResponse  response){
        // Null or "0" lists the publish environments with loadFlag -1. Otherwise the first
        // ":"-separated part picks the level, and any prefix other than PublishEnv or
        // PublishCodeset sets no attributes.
        String id = request.getParameter("id");
        CodesetHelper codesetHelper = new CodesetHelper();
        List publishCodesetList = new ArrayList<>();
        List<CodesetVo> codesetVoList = new ArrayList<>();
        if (id == null || "0".equalsIgnoreCase(id)){
            PublishEnvHelper publishEnvHelper = new PublishEnvHelper();
            publishCodesetList = publishEnvHelper.getPublishEnvironments();
            request.setAttribute("loadFlag",-1);
            request.setAttribute("envList", publishCodesetList);
        }else{
            int index = 0;
            String[] ids = (id.split(":"));
            if (ids[index].equalsIgnoreCase("PublishEnv")){
                // Example: "PublishEnv:3" lists the codesets published to environment 3 with
                // loadFlag 1; the part is trimmed and must be an integer.
                publishCodesetList = codesetHelper.getPublishedCodesets(Integer.parseInt(ids[1].trim()));
                request.setAttribute("loadFlag",1);
                request.setAttribute("id",id);
                request.setAttribute("envId",Integer.parseInt(ids[1].trim()));
                request.setAttribute("envList", publishCodesetList);
            } else if(ids[index].equalsIgnoreCase("PublishCodeset")){
                // Example: "PublishCodeset:3:12:40" lists the versions for the integers 3, 12 and
                // 40 with loadFlag 2, and envId 3. Non-numeric parts throw NumberFormatException.
                publishCodesetList = codesetHelper.getPublishedCodesetVersions(Integer.parseInt(ids[1].trim()), Integer.parseInt(ids[2].trim()),Integer.parseInt(ids[3].trim()));
                request.setAttribute("loadFlag",2);
                request.setAttribute("id",id);
                request.setAttribute("envList", publishCodesetList);
                request.setAttribute("envId",Integer.parseInt(ids[1].trim()));
                request.setAttribute("size",publishCodesetList.size());
            }
        }
        return actionMapping.findForward("publishedCodesetTree");
    }


    public ActionForward addPublishEnvironment(ActionMapping  actionMapping, ActionForm  actionForm , HttpServletRequest  request , HttpServletResponse   response) {
        // Same three-way responseText as the create handlers, except that "success`" carries no
        // id.
        CodesetManagerForm form = (CodesetManagerForm)  actionForm;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String UserId = userDetails.getUserId();
        form.setCreatedBy(UserId);

        CodesetHelper codesetHelper = new CodesetHelper();
        RequestStatus requestStatus = codesetHelper.addPublishEnvironment(form);

        if(requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`");
        }else if(requestStatus.getStatusMessage().indexOf("Create failed") == -1){
            request.setAttribute("responseText", "authfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
        }else{
            request.setAttribute("responseText", "dbfailure`Failed to add Environments");
        }
        return actionMapping.findForward("responsepage");
    }

    public ActionForward canCodesetPublish(ActionMapping actionMapping, ActionForm  actionForm, HttpServletRequest request, HttpServletResponse   response) throws IOException   {
        // Prints the helper's verdict for the form's codeset id, without encoding, as the whole
        // body.
        CodesetManagerForm  form=(CodesetManagerForm) actionForm;
        String codesetId = form.getCodesetId();
        CodesetHelper codesetHelper =new CodesetHelper();
        PrintWriter writer = response.getWriter();
        writer.print(codesetHelper.canCodesetPublish(codesetId));
        return actionMapping.findForward("");
    }

    public ActionForward publishCodesetForm(ActionMapping  actionMapping, ActionForm  actionForm , HttpServletRequest  request , HttpServletResponse  response) throws Exception {
        // The publish dialog needs the environment-to-codeset mappings and the codeset itself,
        // which is read here through CodesetDao rather than the helper.
        CodesetHelper codesetHelper = new CodesetHelper();
        List envCodesetList=codesetHelper.getEnvCodesetMappings();
        CodesetManagerForm form =(CodesetManagerForm)  actionForm;
        CodesetDao codesetDao = new CodesetDao();
        CodesetVo codesetVo =new CodesetVo();
        codesetVo = codesetDao.getCodeset(form.getCodesetId());
        request.setAttribute("envList", envCodesetList);
        request.setAttribute("codesetVo", codesetVo);
        return actionMapping.findForward("publishCodesetForm");
    }

	/*Publishing the Codeset with the version details specified*/

    public ActionForward PublishCodeset(ActionMapping actionMapping, ActionForm  actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Publishes with the version from publishedCodesetVersion. The helper receives the form,
        // with creator and categoryId set, plus its userDetails field, and the reply is
        // "<success>`<id>".
        CodesetHelper codesetHelper = new CodesetHelper();
        CodesetManagerForm codesetForm =(CodesetManagerForm)  actionForm;
        String publishedversion =request.getParameter("publishedCodesetVersion");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        codesetHelper.userDetails = userDetails;
        String UserId=userDetails.getUserId();
        codesetHelper.userDetails = userDetails;
        codesetForm.setCreatedBy(UserId);
        String categoryId = request.getParameter("categoryId");
        codesetForm.setCategoryId(categoryId);
        CodesetVo codesetVo=new CodesetVo();
        BeanUtils.copyProperties(codesetVo, codesetForm);
        codesetVo.setCreateBy(UserId);
        codesetVo.setLastModifiedBy(UserId);
        RequestStatus requestStatus= codesetHelper.publishCodeset(codesetForm,publishedversion);
        request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getId());
        return actionMapping.findForward("responsepage");
    }

    public ActionForward pasteCodeset(ActionMapping actionMapping, ActionForm  actionForm , HttpServletRequest request , HttpServletResponse  response){
        // Copies the codeset copiedCodesetId into category newCatId under the form's codeset name.
        // The name is not trimmed here, unlike addCodeset.
        HttpSession session = request.getSession(false);

        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String userId=((UserDetails)session.getAttribute("userDetails")).getUserId();
        String codesetId=request.getParameter("copiedCodesetId");
        CodesetHelper codesetHelper=new CodesetHelper();
        codesetHelper.userDetails = userDetails;
        CodesetManagerForm form =(CodesetManagerForm)  actionForm;
        CodesetVo codesetVo =new CodesetVo();
        String newCatId=request.getParameter("newCatId");
        codesetVo.setCategoryId(newCatId);
        String newcodesetName=form.getCodesetName();
        codesetVo.setCodesetName(newcodesetName);
        codesetVo.setCreateBy(userId);
        // The helper receives the new codeset's target and name plus the source id; the reply is
        // "<success>`<id>".
        RequestStatus requestStatus=codesetHelper.pasteCodeset(codesetVo,codesetId);
        request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getId());
        return actionMapping.findForward("responsepage");
    }

    public ActionForward checkForDuplicates(ActionMapping  actionMapping, ActionForm  actionForm , HttpServletRequest  request , HttpServletResponse   response) {
        // Unlike validateCodeset, the comparison runs in the helper. All four parameters are
        // trimmed, so missing ones throw. The reply is "<success>`<id>".
        String codesetName = request.getParameter("codesetName").trim();
        String mode = request.getParameter("mode").trim();
        String oldName = request.getParameter("oldName").trim();
        String tempParentId = request.getParameter("tempParentId").trim();
        CodesetHelper codesetHelper = new CodesetHelper();
        RequestStatus info = new RequestStatus();
        info = codesetHelper.checkForDuplicates(codesetName, tempParentId, mode, oldName);
        request.setAttribute("responseText", info.isRequestSuccess()+"`"+info.getId());
        return actionMapping.findForward("responsepage");
    }

    public ActionForward pasteCodesetandCreateVersion(ActionMapping actionMapping, ActionForm  actionForm , HttpServletRequest request , HttpServletResponse  response)throws IOException  {
        // Prints only the encoded id from the helper's status, not its success flag, so callers
        // judge the outcome from that id alone.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String UserId=userDetails.getUserId();
        String codesetId=request.getParameter("copiedCodesetId");
        CodesetHelper codesetHelper=new CodesetHelper();
        codesetHelper.userDetails = userDetails;
        CodesetManagerForm form =(CodesetManagerForm)  actionForm;
        form.setCreatedBy(UserId);
        RequestStatus info= codesetHelper.pasteCodesetAndCreateVersion(form,codesetId);
        PrintWriter writer = response.getWriter();
        writer.print(ESAPI.encoder().encodeForJavaScript(info.getId()));
        return actionMapping.findForward("");

    }

    /*Deleting the current version of the Codeset*/

    public ActionForward deleteCodesetCurrentVer(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse  response) {
        // Removes the current version through CategoryHelper, with the category id first; the
        // reply is "<success>`<id>".
        String codesetId = request.getParameter("codesetId");
        String categoryId = request.getParameter("categoryId");
        CategoryHelper categoryHelper = new CategoryHelper();
        RequestStatus status = categoryHelper.deleteCodesetCurrentVer(categoryId, codesetId);

        request.setAttribute("responseText",status.isRequestSuccess()+"`"+status.getId());
        return actionMapping.findForward("responsepage");
    }

    public ActionForward chekForDuplicateEnv(ActionMapping actionMapping, ActionForm  actionForm , HttpServletRequest request , HttpServletResponse  response) throws IOException {
        // The environment name comes from the form, and the helper's answer is printed
        // JavaScript-encoded.
        CodesetManagerForm codesetForm = (CodesetManagerForm)actionForm;
        CodesetHelper codesetHelper = new CodesetHelper();
        PrintWriter writer = response.getWriter();
        String value = codesetHelper.checkForDuplicateEnv(codesetForm.getEnvironmentName());
        writer.print(ESAPI.encoder().encodeForJavaScript(value));
        return actionMapping.findForward("");
    }


    public ActionForward getCodeSetSearchResults(ActionMapping actionMapping, ActionForm  actionForm , HttpServletRequest request , HttpServletResponse  response) throws Exception {
        // The search string arrives Base64-encoded. After decoding, "Exact" keeps it as it is and
        // any other option wraps it in % for a contains match, so "abc" becomes "%abc%".
        CodesetManagerForm codesetForm = (CodesetManagerForm)actionForm;
        CodesetHelper codesetHelper=new CodesetHelper();
        CodesetVo codesetVo =new CodesetVo();
        String searchOption =request.getParameter("searchoption");
        String searchString = codesetForm.getSearchString();
        searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(searchString));
        if("Exact".equalsIgnoreCase(searchOption)){
            codesetForm.setSearchString(searchString);
        }else{
            codesetForm.setSearchString("%"+searchString+"%");
        }
        // BeanUtils.copyProperties(dest, orig) copies same-named properties from the form, which
        // is why the rewritten search string is set back on the form first.
        BeanUtils.copyProperties(codesetVo, codesetForm);
        List codesetSearchResults=codesetHelper.getCodesetSearchResults(codesetVo);
        // Results stay in the session under csmCodesetSearchResultList, which
        // exportGlobalSearchResults exports as the tabTwo sheet.
        request.getSession().setAttribute("csmCodesetSearchResultList",codesetSearchResults);
        return actionMapping.findForward("codesetsearchresults");
    }


    /**
     * Getting the codevalue search results on the basis of search string and option entered by the user on the grid.
     */
    public ActionForward getCodeValueSearchResults(ActionMapping actionMapping, ActionForm  actionForm , HttpServletRequest request , HttpServletResponse  response) throws Exception {
        // Same decoding and wildcard rule as the codeset search. The results go to
        // csmCodevalueSearchResultList, the tabThree sheet.
        CodesetManagerForm codesetForm = (CodesetManagerForm)actionForm;
        CodeHelper codeHelper=new CodeHelper();
        CodeVo codesvo=new CodeVo();
        String searchOption =request.getParameter("searchoption");
        String searchString = codesetForm.getSearchString();
        searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(searchString));
        if("Exact".equalsIgnoreCase(searchOption)){
            codesetForm.setSearchString(searchString);
        }else{
            codesetForm.setSearchString("%"+searchString+"%");
        }
        BeanUtils.copyProperties(codesvo, codesetForm);
        List codevalueSearchResults=codeHelper.getCodeValueSearchResults(codesvo);
        request.getSession().setAttribute("csmCodevalueSearchResultList",codevalueSearchResults);
        return actionMapping.findForward("codevaluesearchresults");
    }

    /**
     * Getting the Codemapping search results on the basis of search string and option entered by the user on the grid.
     */
    public ActionForward getCodeMappingsSearchResults(ActionMapping actionMapping, ActionForm  actionForm , HttpServletRequest request , HttpServletResponse  response) throws Exception {
        // Same decoding and wildcard rule again. The results go to csmCodemappingSearchResultList,
        // which is exported for any tab tag other than tabOne, tabTwo or tabThree.
        CodesetManagerForm codesetForm = (CodesetManagerForm)actionForm;
        CodesetMapHelper helper=new CodesetMapHelper();
        CodesetMappingSpecVo mapvo=new CodesetMappingSpecVo();
        String searchOption =request.getParameter("searchoption");
        String SearchString = codesetForm.getSearchString();
        SearchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(SearchString));

        if ("Exact".equalsIgnoreCase(searchOption)) {
            codesetForm.setSearchString(SearchString);
        } else {
            codesetForm.setSearchString("%" + SearchString + "%");
        }
        BeanUtils.copyProperties(mapvo,codesetForm);
        List codemappingSearchResults=helper.getCodeMappingsSearchResults(mapvo);
        request.getSession().setAttribute("csmCodemappingSearchResultList",codemappingSearchResults);
        return actionMapping.findForward("codemappingsearchresults");
    }
    /**
     * Export the search results as per the user selected tab(s)
     * **/
    public ActionForward exportGlobalSearchResults(ActionMapping actionMapping, ActionForm  actionForm , HttpServletRequest request , HttpServletResponse  response) throws IOException {
        // tabstoexport is a comma list of tab tags, and each adds one sheet in request order,
        // since LinkedHashMap keeps insertion order. Example: "tabTwo,tabOne" gives Code Set
        // Values, then Category Details. An unknown tag such as "tabFour" adds Code Mappings
        // Details, and a repeated tag reuses its key.
        HttpSession session = request.getSession();
        String tabsToExport = request.getParameter("tabstoexport");
        Map<String, Object> searchResultsMap = new LinkedHashMap<String, Object>();
        // A missing or empty tabstoexport leaves the map empty, and the empty map still goes to
        // the exporter. A tab with no stored search puts a null value in the map.
        if(tabsToExport!=null && !"".equals(tabsToExport)){
            String[] tabTags = tabsToExport.split(",");
            for(String tab:tabTags){
                if("tabOne".equalsIgnoreCase(tab)){
                    searchResultsMap.put("Category Details", session.getAttribute("csmCategorySearchResultList"));
                }else if("tabTwo".equalsIgnoreCase(tab)){
                    searchResultsMap.put("Code Set Values", session.getAttribute("csmCodesetSearchResultList"));
                }else if("tabThree".equalsIgnoreCase(tab)){
                    searchResultsMap.put("Code Value Details", session.getAttribute("csmCodevalueSearchResultList"));
                }else {
                    searchResultsMap.put("Code Mappings Details", session.getAttribute("csmCodemappingSearchResultList"));
                }
            }
        }

        ServletOutputStream out = null;
        response.setContentType("application/download");
        out = response.getOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter(out, "UTF8");
        PrintWriter printWriter = new PrintWriter(writer);
        try {
            // The download name is fixed: CodesetManager_Global_Search_Results.xlsx.
            exportFileName = new StringBuffer();
            exportFileName.append("CodesetManager_");
            exportFileName.append("Global_Search_Results");
            GlobalSearchExporter helper = new GlobalSearchExporter();
            Workbook workBook = helper.exportSearchResults(searchResultsMap);
            writeWorkbook(workBook, response, exportFileName.toString());
        } catch (Exception e) {
            printWriter.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            printWriter.close();
        } finally {
            printWriter.close();
            writer.close();
        }
        return actionMapping.findForward(null);
    }

    /**
     * Prints true when no version of the codeset has publish flag "y", ignoring case, including
     * when there are no versions at all. The first published version ends the loop.
     */
    public ActionForward checkForPublishedCodesets(ActionMapping actionMapping, ActionForm  actionForm , HttpServletRequest request , HttpServletResponse  response)throws IOException  {
        CodesetManagerForm form = (CodesetManagerForm)  actionForm;
        CodesetHelper codesetHelper=new CodesetHelper();
        PrintWriter writer = response.getWriter();
        Encoder encoder = ESAPI.encoder();
        String categoryId = form.getCategoryId();
        String codesetId = form.getCodesetId();
        List<CodesetVo> codesetList = codesetHelper.getCodesetVersions(categoryId, codesetId, false);
        boolean allUnpublished = true;
        for(int i = 0;i < codesetList.size();i++){
            CodesetVo codesetVo = codesetList.get(i);
            if(codesetVo.getCodesetpublishflag().equalsIgnoreCase("y")){
                allUnpublished = false;
                break;
            }
        }
        writer.print(encoder.encodeForJavaScript(String.valueOf(allUnpublished)));
        return actionMapping.findForward("");
    }

    /**
     * Splits users into available and assigned. Each user already on the category is removed from
     * the full list, the first occurrence by equals, which leaves usersList as everyone else.
     */
    public ActionForward getCategoryAssigndUsers(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        CodesetManagerForm codesetManagerForm =  (CodesetManagerForm)actionForm;
        String categoryId = codesetManagerForm.getCategoryId();
        CategoryUserHelper categoryUserHelper = new CategoryUserHelper();
        List users = categoryUserHelper.getAllUsers();
        CategoryHelper categoryHelper = new CategoryHelper();
        List<String> categoryUsers = categoryHelper.getCategoryUsersById(categoryId);
        for (String user : categoryUsers) {	if (users.contains(user))users.remove(user); }
        codesetManagerForm.setCategoryId(categoryId);
        request.setAttribute("usersList", users);
        request.setAttribute("assignedUsersList", categoryUsers);
        return actionMapping.findForward("loadassignusers");
    }

    /**
     * The permission name comes from the form through BeanUtils. A null or unpermitted name gives
     * false, "com.ads.master" gives true, and otherwise the category assignment decides.
     */
    public ActionForward isUserAssigned( ActionMapping actionMapping,ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CodesetManagerForm form =(CodesetManagerForm) actionForm;
        form.setCreatedBy(userDetails.getUserId());
        CategoryVo vo = new CategoryVo();
        BeanUtils.copyProperties(vo, form);
        vo.setCreateBy(userDetails.getUserId());
        CategoryHelper helper = new CategoryHelper();
        boolean isAssigned = false;
        if(vo.getPermissionName() != null && AppSecurity.isPermitted(vo.getPermissionName(), userDetails)){
            if(AppSecurity.isPermitted("com.ads.master", userDetails))
                isAssigned = true;
            else
                isAssigned = helper.isUserAssigned(vo);
        }
        request.setAttribute("responseText", isAssigned);
        return actionMapping.findForward("responsepage");
    }


    /**
     * allUsers goes to the helper as the raw selection string; the helper's boolean is printed
     * JavaScript-encoded.
     */
    public ActionForward addUsersToCategory(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws IOException{
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CodesetManagerForm form =(CodesetManagerForm) actionForm;
        CategoryHelper categoryHelper = new CategoryHelper();
        CategoryVo categoryVo = new CategoryVo();
        String selectedUsers = request.getParameter("allUsers");
        categoryVo.setCategoryId(form.getCategoryId());
        categoryVo.setCreateBy(userDetails.getUserId());
        categoryVo.setLastModifiedBy(userDetails.getUserId());
        categoryVo.setSelectedUsers(selectedUsers);
        boolean success = categoryHelper.addUsertoCategory(categoryVo);
        PrintWriter writer = response.getWriter();
        writer.print(ESAPI.encoder().encodeForJavaScript(String.valueOf(success)));
        return  actionMapping.findForward("");
    }

    /**
     * The current user is recorded as the one setting the lock status given on the form, and the
     * helper's answer goes into responseText.
     */
    public ActionForward editCodesetLockStatus(ActionMapping actionMapping,ActionForm actionForm, HttpServletRequest request, HttpServletResponse response){
        CodesetManagerForm form = (CodesetManagerForm) actionForm;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String UserId = userDetails.getUserId();

        CodesetVo vo =new CodesetVo();
        CodesetHelper codesetHelper=new CodesetHelper();
        vo.setCodesetId(form.getCodesetId());
        vo.setCodesetLockStatus(form.getCodesetLockStatus());
        vo.setCodesetLockedBy(UserId);
        request.setAttribute("responseText", CodesetHelper.editCodesetLockStatus(vo));
        return actionMapping.findForward("");
    }

    public ActionForward getLockDetails(ActionMapping actionMapping, ActionForm  actionForm, HttpServletRequest request, HttpServletResponse response) throws IOException{
        // Prints the helper's lock details for the codeset, JavaScript-encoded, as the whole body.
        String codesetId=request.getParameter("codesetId");
        CodesetHelper codesetHelper=new CodesetHelper();
        PrintWriter printWriter=response.getWriter();
        String lockDetails=codesetHelper.getLockDetails(codesetId);
        printWriter.print(ESAPI.encoder().encodeForJavaScript(lockDetails));
        return actionMapping.findForward("");
    }

    /**
     * Prints true when any non-retired version is blocked, which means the deletion check returns
     * true or the mapping helper returns anything other than "0" for the version id with type
     * "CS". Example: if the second of three versions returns "2", the loop stops there and prints
     * true.
     */
    public ActionForward isCodesetEligibleForDeletionAllVer(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        String categoryId = request.getParameter("categoryId").trim();
        String codesetId = request.getParameter("codesetId").trim();
        CodesetHelper codesetHelper =new CodesetHelper();
        PrintWriter writer = response.getWriter();
        List<CodesetVo> rs = codesetHelper.getCodesetVersions(categoryId, codesetId, false);
        MappingHelper mapHelper = new MappingHelper();
        boolean isDependent=false;
        for(int i = 0;i < rs.size();i++){
            CodesetVo codesetVo = rs.get(i);
            String codeId = codesetVo.getCodesetId();
            boolean codesetDependent = codesetHelper.checkCodesetDeletion(codesetVo.getCodesetId());
            String mapIdPermitToDelete = mapHelper.isMapIdPermitToDelete(codeId,"CS");
            if(codesetDependent || !mapIdPermitToDelete.equals("0")){
                isDependent=true;
                break;
            }
        }
        writer.print(isDependent);
        return actionMapping.findForward(null);
    }



    public ActionForward loadArchCodesets(ActionMapping  actionMapping, ActionForm  actionForm , HttpServletRequest request , HttpServletResponse response) {

        // Both ids are trimmed and required. statusFlag "Retire", exact case, lists retired
        // versions; anything else, including null, lists current ones.
        String catId = request.getParameter("categoryId").trim();
        String codesetId = request.getParameter("codesetId").trim();
        String statusFlag = request.getParameter("statusFlag");
        boolean retiredCodesets = false;
        if(!"".equals(statusFlag) && statusFlag != null && "Retire".equals(statusFlag)){
            retiredCodesets = true;
        }
        CodesetHelper codesetHelper = new CodesetHelper();
        List<CodesetVo> codesetList = codesetHelper.getCodesetVersions(catId, codesetId, retiredCodesets);
        request.setAttribute("catId", catId);
        request.setAttribute("codesetsList", codesetList);
        return actionMapping.findForward("loadarchcodesetsgrid");
    }

    public  ActionForward loadCodesetTreeContextMenu(ActionMapping actionMapping,ActionForm actionForm , HttpServletRequest request , HttpServletResponse response){
        // Pure forward; the context menu view needs no data.
        return actionMapping.findForward("codesettreeconextmenu");
    }

    public ActionForward unPublishCodeset(ActionMapping actionMapping,ActionForm actionForm , HttpServletRequest request , HttpServletResponse response){
        // The stored codeset is loaded, then its id, category and last modifier are overwritten
        // from the request before unpublishing. A null result from getCodeset would throw at the
        // first setter.
        HttpSession session = request.getSession(false);
        String categoryId = request.getParameter("categoryId");
        String codesetId = request.getParameter("codesetId");
        CodesetHelper codesetHelper = new CodesetHelper();
        CodesetVo codesetVo = codesetHelper.getCodeset(codesetId);
        codesetVo.setCodesetId(codesetId);
        codesetVo.setCategoryId(categoryId);
        codesetVo.setLastModifiedBy(((UserDetails)session.getAttribute("userDetails")).getUserId());
        boolean isSuccess  = codesetHelper.unPublishCodeset(codesetVo).isRequestSuccess();
        request.setAttribute("responseText",isSuccess);
        return actionMapping.findForward("responsepage");
    }

    public ActionForward retractUsersFromCategory(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response){
        // The helper's result for the category goes into responseText as it stands.
        String categoryId = request.getParameter("categoryId");
        CategoryHelper categoryHelper = new CategoryHelper();
        request.setAttribute("responseText", categoryHelper.retractUsersFromCategory(categoryId));
        return actionMapping.findForward("responsepage");
    }

    /**
     * Answers with content type application/xml. Only loadType "PUBLISHED", in any case, produces
     * a tree, JavaScript-encoded; any other value gives an empty body. Returning null leaves the
     * written body as the response.
     */
    public ActionForward loadAllCategoryCodesetsTree(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws IOException {
        response.setContentType("application/xml");
        String loadType = request.getParameter("loadType");
        String objectId = request.getParameter("objectId");
        String objectType = request.getParameter("objectType");
        CategoryHelper categoryHelper = new CategoryHelper();
        if ("PUBLISHED".equalsIgnoreCase(loadType)) {
            String tree = categoryHelper.getPublishCodesetCategoryTree(objectId, objectType);
            response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(tree));
        } else {
            response.getOutputStream().print("");
        }
        return null;
    }

    public ActionForward hasPublishedCodsets(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        // The helper's answer goes into responseText unchanged, with no backtick format.
        CodesetHelper codesetHelper = new CodesetHelper();
        request.setAttribute("responseText",codesetHelper.hasPublishedCodesets());
        return actionMapping.findForward("responsepage");
    }

    public ActionForward loadCategoriesWithCodevalueCount(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        // Fills the csmcategoriesgrid view with categories and their code value counts;
        // loadRetiredCategorySummaryGrid reuses the view and attribute.
        CodesetHelper codesetHelper = new CodesetHelper();
        request.setAttribute("categoriesList",codesetHelper.getCategoriesWithCodevalueCount());
        return actionMapping.findForward("csmcategoriesgrid");
    }

    public ActionForward loadValidValuesGrid(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        // objectId and objectTypeId are passed to the helper, and OBJECT_TYPE is fixed to BGM_TERM
        // for the view.
        String bgmAttributeName = request.getParameter("objectId");
        String bgmID = request.getParameter("objectTypeId");
        CodesetHelper codesetHelper = new CodesetHelper();
        request.setAttribute("CODEVO_LIST", codesetHelper.getValidValues(bgmAttributeName,bgmID));
        request.setAttribute("OBJECT_TYPE", "BGM_TERM");
        return actionMapping.findForward("loadColumnValidValues");
    }

    /**
     * Same as loadAllCategoryCodesetsTree, but the published tree is chosen by object type id.
     */
    public ActionForward loadCategoryCodesetsTree(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws IOException {
        response.setContentType("application/xml");
        String loadType = request.getParameter("loadType");
        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");
        CategoryHelper categoryHelper = new CategoryHelper();
        if ("PUBLISHED".equalsIgnoreCase(loadType)) {
            String tree = categoryHelper.getPublishCodesetCategoryTreeByObjectTypeId(objectId, objectTypeId);
            response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(tree));
        } else {
            response.getOutputStream().print("");
        }
        return null;
    }

    public ActionForward loadRetiredCategorySummaryGrid(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        // Shares the csmcategoriesgrid view and categoriesList attribute with the code value count
        // grid, filled with the retired summary instead.
        CodesetHelper codesetHelper = new CodesetHelper();
        request.setAttribute("categoriesList",codesetHelper.getRetiredCategorySummary());
        return actionMapping.findForward("csmcategoriesgrid");
    }

    public ActionForward isExistinRetireCodesets(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        // codesetId must be an integer, since Integer.parseInt throws on anything else, including
        // null. It is checked as a one-element list against the "Retire" status, and the reply is
        // "<success>`<id>".
        String codesetId = request.getParameter("codesetId");
        CodesetHelper codesetHelper = new CodesetHelper();
        ArrayList<Integer> idList = new ArrayList<>();
        idList.add(Integer.parseInt(codesetId));
        RequestStatus requestStatus = codesetHelper.isExistInRetireCodesets(idList,"Retire");
        request.setAttribute("responseText",requestStatus.isRequestSuccess()+"`"+requestStatus.getId());
        return actionMapping.findForward("responsepage");
    }

    public ActionForward loadValidValuesCodesetTree(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        // loadFlag picks the level: "0" for categories, "CATEGORY" for a category's codesets and
        // subcategories, "ARCHIVE_CODESETS" for one codeset's published versions. Only the "0"
        // test tolerates a null loadFlag.
        String loadFlag = request.getParameter("loadFlag");
        String categoryId = request.getParameter("categoryId");
        String id = request.getParameter("id");
        String codesetsIds = request.getParameter("alreadyCheckedIds");
        CodesetHelper codesetHelper = new CodesetHelper();
        if ("0".equals(loadFlag)) {
            CategoryHelper categoryHelper = new CategoryHelper();
            List<CategoryVo> categorysList = categoryHelper.getAllCategories(false);

            request.setAttribute("categories", categorysList);
        } else if (loadFlag.equals("CATEGORY")) {

            List<CodesetVo> codesetVoList = codesetHelper.getCodesets(categoryId, false);
            request.setAttribute("codesets", codesetVoList);
            // Codesets whose ids appear in alreadyCheckedIds get configurationId "1" and the rest
            // get "0", so the view can mark them. Ids are trimmed on both sides, so "12, 15"
            // matches codesets 12 and 15. A missing, blank or "undefined" list leaves
            // configurationId untouched.
            if ((codesetsIds != null && !codesetsIds.equals("undefined") && !codesetsIds.trim().equals(""))) {
                final String[] selectedCodeIds = codesetsIds.split(",");
                codesetVoList.forEach(vo-> {
                    vo.setConfigurationId("0");
                    for(int i = 0 ; i < selectedCodeIds.length;i++){
                        if(selectedCodeIds[i].trim().equals(vo.getCodesetId().trim())){
                            vo.setConfigurationId("1");
                            break;
                        }
                    }
                });
            }
            CategoryHelper categoryHelper = new CategoryHelper();
            List<CategoryVo> categorysList = categoryHelper.getSubCategories(categoryId, false);
            request.setAttribute("subCategories", categorysList);
        } else if (loadFlag.equals("ARCHIVE_CODESETS")) {
            String codesetId = request.getParameter("codesetId");
            List<CodesetVo> codesetVoList = codesetHelper.getCodesetVersions(categoryId, codesetId, false);
            // Only versions whose publish flag is exactly "Y" survive. This test is
            // case-sensitive, unlike checkForPublishedCodesets.
            codesetVoList = codesetVoList.stream().filter(vo->vo.getCodesetpublishflag().equals("Y")).collect(Collectors.toList());
            // Same marking rule as the CATEGORY branch, applied to the filtered versions; size
            // then counts only those.
            if ((codesetsIds != null && !codesetsIds.equals("undefined") && !codesetsIds.trim().equals(""))) {
                final String[] selectedCodeIds = codesetsIds.split(",");
                codesetVoList.forEach(codesetVo-> {
                    codesetVo.setConfigurationId("0");
                    for(int i = 0 ; i < selectedCodeIds.length;i++){
                        if(selectedCodeIds[i].trim().equals(codesetVo.getCodesetId().trim())){
                            codesetVo.setConfigurationId("1");
                            break;
                        }
                    }
                });
            }
            request.setAttribute("codesets", codesetVoList);
            request.setAttribute("codesetId", codesetId);
            request.setAttribute("size", codesetVoList.size());
        }
        // These three are set on every path, echoing the request back to the tree view.
        request.setAttribute("categoryId", categoryId);
        request.setAttribute("loadFlag", loadFlag);
        request.setAttribute("id", id);
        return actionMapping.findForward("validvaluescodesettree");
    }

    /**
     * Like validateCode, with codeId passed as well. All five parameters are trimmed and so
     * required, and codeValue is Base64-decoded and unescaped the same way.
     */
    public ActionForward validateCodeOnEdit(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) throws IOException {
        String codesetId = request.getParameter("codesetId").trim();
        String codeId = request.getParameter("codeId").trim();
        String codeValue = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("codeValue").trim()));
        String systemInfo = request.getParameter("systemInfo").trim();
        String codeName = request.getParameter("codeName").trim();
        CodeHelper codeHelper = new CodeHelper();
        String flag = String.valueOf(codeHelper.validateCodeOnEdit(codesetId,codeValue, systemInfo, codeName,codeId));
        response.getWriter().print(flag);
        return actionMapping.findForward(null);
    }

    public ActionForward isCodesetUsedInValidValues(ActionMapping actionMapping, ActionForm actionForm , HttpServletRequest request , HttpServletResponse response) {
        // The id is trimmed and required; the helper's answer goes into responseText as it stands.
        String codesetId = request.getParameter("codesetId").trim();
        CodeHelper codeHelper=new CodeHelper();
        request.setAttribute("responseText", codeHelper.isCodesetUsedInValidValues(codesetId));
        return actionMapping.findForward("responsepage");
    }

    /**
     * The caller chooses the file and sheet names, and all four parameters are trimmed and
     * required. A new empty XSSFWorkbook is handed to the helper, which returns the workbook to
     * write. The helper's userDetails field is set first.
     */
    public ActionForward exportValidValues(ActionMapping actionMapping, ActionForm  actionForm , HttpServletRequest request , HttpServletResponse  response) throws IOException {
        String fileName = request.getParameter("fileName").trim();
        String sheetName = request.getParameter("sheetName").trim();
        String objectId = request.getParameter("objectId").trim();
        String objectType = request.getParameter("objectType").trim();
        CodesetHelper helper=new CodesetHelper();
        HttpSession session = request.getSession(false);
        helper.userDetails =(UserDetails)session.getAttribute("userDetails");
        ServletOutputStream out = null;
        response.setContentType("application/download");
        out = response.getOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter(out, "UTF8");
        PrintWriter printWriter = new PrintWriter(writer);
        XSSFWorkbook workBook = new XSSFWorkbook();
        try {
            Workbook exportedWorkbook = helper.exportValidValues(sheetName, objectId, objectType,workBook);
            writeWorkbook(exportedWorkbook, response, fileName);
        } catch (Exception e) {
            // Unlike the other exports, the error line also carries the exception message after
            // the localized text.
            printWriter.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")+" "+e.getMessage()));
        } finally {
            printWriter.close();
            writer.close();
        }
        return actionMapping.findForward(null);
    }
}
