package com.brivonix.cat.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.analytixds.cat.xml.v2.AMMDocument;
import com.analytixds.cat.xml.v2.CodegenTemplateDocument;
import com.analytixds.cat.xml.v2.CodegenTemplatesDocument;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.cat.form.StockImage;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.servlets.MappingServlet;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.upload.FormFile;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.AttachmentSaver;
import unnamed.BdeLookup;
import unnamed.CatCloner;
import unnamed.CatDeleteHelper;
import unnamed.CatDialogDao;
import unnamed.CatFilePathResolver;
import unnamed.CatFormDao;
import unnamed.CatImportProcessor;
import unnamed.CatTemplateLoader;
import unnamed.CatXmlFileHandler;
import unnamed.CipherUtil;
import unnamed.EncodingUtil;
import unnamed.EnvironmentProcedures;
import unnamed.EnvironmentReferenceHelper;
import unnamed.MappingXmlWriter;
import unnamed.ScriptExecutor;

/**
 * Holds no instance fields; the only field is the static logger, so per-request data lives in
 * locals, the request and the session. The two import methods are synchronized on this instance
 * because both reuse the fixed CODE_GEN_XML folder under the application path.
 */
@SuppressWarnings("rawtypes")
public class CATAction extends DispatchAction {
    /**
     * Logs under the MappingServlet class name, so this action's errors appear in that logger's
     * category and follow its configured level.
     */
    private static Logger logger = Logger.getLogger(MappingServlet.class.getName());

    /**
     * Prepares the main template page: puts the user's display name and LDAP flag into the request
     * along with the two grid field lists and a release string, then forwards to view. Needs an
     * existing session holding userDetails, since getSession(false) returns null when there is
     * none and the cast and getUserId calls depend on it.
     */
    public ActionForward codeAutomationTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        request.setAttribute("userName", LoginDao.getUserNameById(userId));
        boolean isUserLdap = userDetails.isUserLdap();
        request.setAttribute("isUserLdap", isUserLdap);

        StringBuilder gridListBuilder = new StringBuilder();
        StringBuilder gridHdrListBuilder = new StringBuilder();

        // Each entry is a field key and a number joined by a colon, with entries separated by
        // commas. The header list built below repeats the same keys in the same order without the
        // numbers, so a column added or moved here has to be changed in both lists to keep them
        // aligned.
        gridListBuilder.append("-:0,slNo:40,TgtSysName:100,TgtEnvName:100,TgtTabName:100,TgtColName:100,TgtColDataType:100,TgtColLen:100,TgtColPrecision:100,"
                        + "TgtColScale:100,TgtColNullableFlag:100,TgtColETLDefaultValue:100,TgtColDef:100,TgtColComments:100,TgtNaturalKeyFlag:100,"
                        + "TgtPrimaryKeyFlag:100,TgtLogicalColName:100,TgtSdiFlag:100,TgtSdiDescription:100," + "TgtXPath:100,TgtTableClass:100,TgtTableAlias:100,TgtColumnClass:100,"
                        + "TgtColumnAlias:100,TgtBusinessKeyFlag:100,CSMMapping:100,SpecificationArtifacts:100,ReferenceTable:200,"
                        + "BusinessRule:200,ExtendedBusRuleTransformation:200,LookupReferenceColumn:200,LookupOn:150,TransLookupCondition:200,"
                        + "SrcSysName:100,SrcEnvName:100,SrcTabName:100,SrcColName:100,SrcColDataType:100,SrcColLen:100,SrcColPrecision:100,SrcColScale:100,"
                        + "SrcColDBDefaultValue:100,SrcColDef:100,SrcColComments:100,SrcColIdentityFlag:100,SrcColNullableFlag:100,"
                        + "SrcPercentNullValue:100,SrcNaturalKeyFlag:100,SrcPrimaryKeyFlag:100,SrcLogicalColName:100,SrcSdiFlag:100,SrcSdiDescription:100,"
                        + "SrcXPath:100,SrcTableClass:100,SrcTableAlias:100,SrcColumnClass:100,SrcColumnAlias:100,SrcBusinessKeyFlag:100,"
                        + "SrcMinValue:100,SrcMaxValue:100,Status:100,LastModifiedBy:100,LastmodifiedDateTime:100,CreatedBy:100,CreatedDate:100,"
                        + "MapSeqId:100,UserDefination1:150,UserDefination2:150,UserDefination3:150,UserDefination4:150,"
                        + "UserDefination5:150,UserDefination6:150,UserDefination7:150,UserDefination8:150,UserDefination9:150,"
                        + "UserDefination10:150,UserDefinition11:150,UserDefinition12:150,UserDefinition13:150,UserDefinition14:150,"
                        + "UserDefinition15:150,UserDefinition16:150,UserDefinition17:150,UserDefinition18:150,UserDefinition19:150,"
                        + "UserDefinition20:150,UserDefinition21:150,UserDefinition22:150,UserDefinition23:150,UserDefinition24:150,"
                        + "UserDefinition25:150,UserDefinition26:150,UserDefinition27:150,UserDefinition28:150,UserDefinition29:150,"
                        + "UserDefinition30:150,UserDefinition31:150,UserDefinition32:150,UserDefinition33:150,UserDefinition34:150,"
                        + "UserDefinition35:150,UserDefinition36:150,UserDefinition37:150,UserDefinition38:150,UserDefinition39:150,"
                        + "UserDefinition40:150,UserDefinition41:150,UserDefinition42:150,UserDefinition43:150,UserDefinition44:150,"
                        + "UserDefinition45:150,UserDefinition46:150,UserDefinition47:150,UserDefinition48:150,UserDefinition49:150,"
                        + "UserDefinition50:150,MappingSpecRowComments:150,RowOrder:100");

        // Same key sequence as above, starting with the placeholder '-' that matches the '-:0'
        // entry there.
        gridHdrListBuilder.append("-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,"
                        + "TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments,TgtNaturalKeyFlag,"
                        + "TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,TgtSdiDescription," + "TgtXPath,TgtTableClass,TgtTableAlias,TgtColumnClass,"
                        + "TgtColumnAlias,TgtBusinessKeyFlag,CSMMapping,SpecificationArtifacts,ReferenceTable,"
                        + "BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,"
                        + "SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,"
                        + "SrcColDBDefaultValue,SrcColDef,SrcColComments,SrcColIdentityFlag,SrcColNullableFlag,"
                        + "SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName,SrcSdiFlag,SrcSdiDescription,"
                        + "SrcXPath,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,"
                        + "SrcMinValue,SrcMaxValue,Status,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,"
                        + "MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,"
                        + "UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,"
                        + "UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,"
                        + "UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,"
                        + "UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,"
                        + "UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,"
                        + "UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,"
                        + "UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,"
                        + "UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,"
                        + "UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,"
                        + "UserDefinition50,MappingSpecRowComments,RowOrder");

        // Both strings go to the view page as plain comma-separated text; nothing in this class
        // parses them.
        request.setAttribute("gridStaticFields", gridListBuilder.toString());
        request.setAttribute("staticgridhdrFields", gridHdrListBuilder.toString());

        String releaseVersion = "v9.3.1";
        request.setAttribute("releaseVersion", releaseVersion);
        return mapping.findForward("view");
    }

    /**
     * Fetches the templates for the key CAT as a map and exposes it as codeGenTemphMap for the
     * list page.
     */
    public ActionForward loadCodeAutomationTemplatesGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        CatFormDao catFormDao = new CatFormDao();
        Map<String, String> templates = catFormDao.getTemplateMap("CAT");
        request.setAttribute("codeGenTemphMap", templates);
        return mapping.findForward("list");
    }

    /**
     * Fills the new-template form with the tab choices and the output content types, both taken
     * from static CatFormDao lookups.
     */
    public ActionForward loadNewCodeGenTempForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        new CatFormDao();
        Map<String, String> tabDisplayItems = CatFormDao.getTabDisplayItems();
        List<String> outputContentTypeItems = CatFormDao.getOutputContentTypes();
        request.setAttribute("tabDisplayItems", tabDisplayItems);
        request.setAttribute("outputContentTypeItems", outputContentTypeItems);
        return mapping.findForward("add");
    }

    /**
     * Reads the TIME_TOTALFILES application preference, stored as two colon-separated values, and
     * the user's history autosave preference for the history configuration form. Example: a stored
     * value of 5:20 gives timeInterval 5 and totalFiles 20. A value without a colon, or a missing
     * preference, sets neither attribute.
     */
    public ActionForward loadNewHistoryConfigTemplateForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        DatabaseUtilDAO dao = new DatabaseUtilDAO();
        HttpSession session = request.getSession(false);
        UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
        String userId = userInfo.getUserId();
        String[] prefParts = null;
        String pref = dao.getAppPreferences("TIME_TOTALFILES");
        if (pref != null) {
            prefParts = pref.split(":");
        }
        if (prefParts != null && prefParts.length > 1) {
            request.setAttribute("timeInterval", prefParts[0]);
            request.setAttribute("totalFiles", prefParts[1]);
        }

        // Autosave is kept per user under CAT_HIS_AUTO_SAVE_ followed by the user id.
        // saveAndUpdateHistoryConfigurationTemplate and setHistoryAutoSave write the same key. The
        // attribute is only set when a value exists.
        pref = dao.getAppPreferences("CAT_HIS_AUTO_SAVE_" + userId);
        if (pref == null) {
            pref = null;
        }
        if (pref != null) {
            request.setAttribute("historyAutosave", pref);
        }

        return mapping.findForward("config");
    }

    /**
     * Chooses which upload endpoint the shared attachment page posts to. Boolean.parseBoolean is
     * true only for 'true' in any case, so a missing or other isImage value selects the XML
     * template import with attachFlag XML.
     */
    public ActionForward loadAttachmentForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        boolean isImage = Boolean.parseBoolean(request.getParameter("isImage"));
        String action = null;
        String attachFlag = null;
        if (isImage) {
            action = "CATAction.ads?action=uploadCodeGenImage";
            attachFlag = "IMAGE";
        } else {
            action = "CATAction.ads?action=importCFXV3_CodeAutomationTemplate";
            attachFlag = "XML";
        }
        request.setAttribute("action", action);
        request.setAttribute("attachFlag", attachFlag);
        return mapping.findForward("attachment");
    }

    /**
     * Stores a new row order for a template tab. Only success sets responseText, so a failed
     * update returns the response view without that attribute.
     */
    public ActionForward updateRowOrder(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catId = request.getParameter("catId");
        String rowOrder = request.getParameter("rowOrder");
        String catTabId = request.getParameter("catTabId");
        boolean status = false;
        CatFormDao catFormDao = new CatFormDao();

        status = catFormDao.updateRowOrder(catId, catTabId, rowOrder);
        if (status) {
            request.setAttribute("responseText", "Row order successfully updated");
        }
        return mapping.findForward("response");
    }

    /**
     * Points the shared attachment page at the workflow or script import action. importType is
     * required, since equalsIgnoreCase is called on it. A value other than Workflow or Script
     * leaves the action attribute null.
     */
    public ActionForward loadComponentAttachmentForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String importType = request.getParameter("importType");
        String action = null;
        if (importType.equalsIgnoreCase("Workflow")) {
            action = "CFXWorkFlowAction.ads?action=importCFXV3_Workflow";
        } else if (importType.equalsIgnoreCase("Script")) {
            action = "CFXScriptAction.ads?action=importCFXV3_Script";
        }
        request.setAttribute("action", action);
        request.setAttribute("attachFlag", "XML");
        return mapping.findForward("attachment");
    }

    /**
     * Receives an image upload, reads it fully into memory and parks the bytes in the session
     * under codeGenImage. The next template save picks them up there and removes them. Only the
     * file name goes back to the page, as saveFilePath.
     */
    public ActionForward uploadCodeGenImage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        CATForm catForm = (CATForm) form;
        HttpSession session = request.getSession(false);
        byte[] data = null;
        String fileName = "";
        String webInfPath = ApplicationUtil.APP_PATH;
        String savePath = webInfPath + ApplicationUtil.AMM_FILE_SEPERATOR + "images" + ApplicationUtil.AMM_FILE_SEPERATOR;
        try {
            FormFile file = catForm.getAttachFile();
            if (file != null) {
                fileName = file.getFileName();
                savePath = savePath + fileName;
                // An empty file name leaves data null. The session attribute is then set to null,
                // and the later save treats the template as having no uploaded image.
                if (fileName.length() > 0) {
                    InputStream inputStream = file.getInputStream();
                    data = IOUtils.toByteArray(inputStream);
                }
                catForm.setData(data);
            }
        } catch (Exception e) {
            // A failure while reading the upload returns the failure flags without touching the
            // session, so bytes stored by an earlier upload stay in place.
            logger.log(Priority.ERROR, "Exception Occured in uploadCodeGenImage Action", e);
            request.setAttribute("message", "Failed To Upload Image");
            request.setAttribute("successFlag", "importFailed");
            request.setAttribute("importType", "IMAGE");
            return mapping.findForward("success");
        }
        HttpSession ses = request.getSession(false);
        ses.setAttribute("codeGenImage", data);
        request.setAttribute("message", "Successfully Uploaded Image");
        request.setAttribute("saveFilePath", fileName);
        request.setAttribute("successFlag", "Sucess");
        request.setAttribute("importType", "IMAGE");
        return mapping.findForward("success");
    }

    /**
     * Loads one template by the templateId parameter, together with the tab and content-type
     * choices, for the edit form; the template goes out as codeGenObj.
     */
    public ActionForward editCodeAutomationTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        new CatFormDao();
        new CATForm();
        String catTabId = request.getParameter("templateId");
        Map<String, String> tabDisplayItems = CatFormDao.getTabDisplayItems();
        List<String> outputContentTypeItems = CatFormDao.getOutputContentTypes();
        CATForm catForm = CatFormDao.getCatForm(catTabId);
        request.setAttribute("tabDisplayItems", tabDisplayItems);
        request.setAttribute("codeGenObj", catForm);
        request.setAttribute("outputContentTypeItems", outputContentTypeItems);
        return mapping.findForward("edit");
    }

    /**
     * Creates a template when option is ADD and otherwise updates the one named by catId, then
     * answers with a backtick-separated responseText. The tab id is derived from the posted tab
     * name, and the image choice is settled from the form and the session. On update, the script
     * file on disk is rewritten to match the new encryption setting.
     */
    @SneakyThrows
    public ActionForward saveAndUpdateCodeAutomationTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        boolean bool = false;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        String option = request.getParameter("option");
        CATForm catForm = (CATForm) form;
        CatFormDao catFormDao = new CatFormDao();

        boolean isImage = false;
        boolean previousEncryptionStatus = ApplicationUtil.parseBoolean(request.getParameter("previousEncryptedValue"));
        boolean currentEncryptionStatus = ApplicationUtil.parseBoolean(catForm.getCatEncrypted());

        String tabDisplayName = request.getParameter("catTabId");
        String catId = request.getParameter("catId");
        String instanceStatus = request.getParameter("tabDisplayFlag");

        // Builds the tab key from the display name: trimmed, lower-cased, and with each whitespace
        // character turned into an underscore. Example: ' Sales  Data ' becomes
        // com.ads.mm.stb.sales__data, with two underscores for the two inner spaces.
        // isTabNameValid strips this 15-character prefix again, and the posted catTabId is
        // required here.
        String catTabId = "com.ads.mm.stb." + tabDisplayName.trim().toLowerCase().replaceAll("\\s", "_");

        catForm.setCreatedBy(userDetails.getUserId());
        catForm.setLastModifiedBy(userDetails.getUserId());
        catForm.setCatTabId(catTabId);

        // isImage starts true when the form sent no custom image name; the text undefined from the
        // page counts as none.
        String image = catForm.getCatImg();
        if ((image == null) || (image.equals("")) || (image.equalsIgnoreCase("undefined"))) {
            isImage = true;
        }
        // With an image name, the bytes uploaded earlier through uploadCodeGenImage are taken from
        // the session. If none are there, isImage flips back to true and no data is stored. The
        // name is kept as the stock image value either way, and the session copy is removed so it
        // cannot attach to a later save.
        if (!isImage) {
            byte[] data = (byte[]) session.getAttribute("codeGenImage");
            if (data == null) {
                isImage = true;
                catForm.setData(null);
            } else {
                catForm.setData(data);
            }
            catForm.setCatStockImg(image);
            session.removeAttribute("codeGenImage");
        } else if (catForm.getCatStockImg() != null && !catForm.getCatStockImg().trim().equalsIgnoreCase("")) {
            // Without a custom image but with a stock image selected, isImage becomes false and no
            // bytes are stored, leaving the stock name as the image reference.
            isImage = false;
            catForm.setData(null);
        }

        // Every save through this method resets the imported flag to 0.
        catForm.setCatImported("0");
        RequestStatus status = null;
        // option is required. Any value other than ADD, in any case, is treated as an update of
        // catId.
        if (option.equalsIgnoreCase("ADD")) {
            status = catFormDao.addTemplate(catForm, tabDisplayName, isImage);
        } else {
            // The update path builds its own RequestStatus and marks it successful once the script
            // file is written, so the result of updateTemplate is not what decides the response
            // here.
            status = new RequestStatus();
            catFormDao.updateTemplate(catForm, tabDisplayName, catId, isImage);
            // The script file is re-encoded to follow the encryption checkbox. The stored text is
            // first returned to plain form if it was encrypted, then encrypted again if the
            // template is now encrypted. Example: previous true and current false leaves plain
            // text on disk; previous false and current true encrypts the existing plain text; both
            // true decrypts and re-encrypts. Missing file content counts as an empty string.
            String scriptPath = CatFilePathResolver.getScriptFilePath(Integer.parseInt(catId));
            String fileContent = ApplicationUtil.readFileContent(scriptPath);

            if (previousEncryptionStatus) {
                fileContent = CipherUtil.decrypt(EncodingUtil.decode((fileContent == null ? "" : fileContent)));
            }

            if (currentEncryptionStatus) {
                fileContent = EncodingUtil.encode(CipherUtil.encrypt((fileContent == null ? "" : fileContent)));
            }

            ApplicationUtil.writeContentToFile(scriptPath, fileContent);
            bool = true;
            status.setRequestSuccess(bool);
        }

        // responseText is backtick-separated: success, the localized message and the template id,
        // e.g. success`Saved`42.
        if (status.isRequestSuccess()) {
            String sucessMessage = LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave");
            request.setAttribute("responseText", "success`" + sucessMessage + "`" + status.getId());
        } else {
            // A status message containing Create failed sends the user to the dberror view,
            // leaving the status in the session as SESSION_ERROR_OBJECT for that page. Other
            // failures return authfailure with the message and status number.
            if (status.getStatusMessage().contains("Create failed")) {
                request.setAttribute("responseText", "dbfailure`Failed to Save Code Automation Template");
                request.getSession().setAttribute("SESSION_ERROR_OBJECT", status);
                return mapping.findForward("dberror");
            }
            request.setAttribute("responseText", "authfailure`" + status.getStatusMessage() + "`" + status.getStatusNumber());
        }
        return mapping.findForward("response");
    }

    /**
     * When option is config, saves the history configuration through CatFormDao and the user's
     * autosave preference. The preference is true when the checkbox value is 1 and false
     * otherwise. The response text is then the first part of TIME_TOTALFILES, e.g. 5 for a stored
     * 5:20.
     */
    public ActionForward saveAndUpdateHistoryConfigurationTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        String option = request.getParameter("option");
        CATForm catForm = (CATForm) form;
        new CatFormDao();
        DatabaseUtilDAO dao = new DatabaseUtilDAO();
        if ((option != null) && (option.equalsIgnoreCase("config"))) {
            CatFormDao.saveHistoryConfig(catForm, option);
        }
        if ((option != null) && (option.equalsIgnoreCase("config"))) {
            HttpSession hSession = request.getSession(false);
            UserDetails userInfo = (UserDetails) hSession.getAttribute("userDetails");
            String userId = userInfo.getUserId();
            String key = "CAT_HIS_AUTO_SAVE_" + userId;
            // autosavecheckbox must be present when option is config, since equalsIgnoreCase is
            // called on it.
            String val = catForm.getAutosavecheckbox();
            if (val.equalsIgnoreCase("1")) {
                dao.setAppPreferences(key, "true");
            } else {
                dao.setAppPreferences(key, "false");
            }
        }
        String pref = dao.getAppPreferences("TIME_TOTALFILES");
        String[] prefParts = ApplicationUtil.splitString(pref, ":");
        if (prefParts != null) {
            String responseText = prefParts[0];
            request.setAttribute("responseText", responseText);
        }
        return mapping.findForward("response");
    }

    /**
     * Deletes a template with its dependent records, environment references, stored script,
     * history and file folder. Dependent ids of kinds D, S and W are gathered before the template
     * row goes. Files are removed only when the database delete reports success, so a failed
     * delete leaves them in place.
     */
    public ActionForward deleteCodeAutomationTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        String catId = request.getParameter("catId");
        ArrayList sForms = new ArrayList();
        ArrayList dForms = new ArrayList();
        ArrayList wForms = new ArrayList();
        CatFormDao catFormDao = new CatFormDao();
        CatDeleteHelper helper = new CatDeleteHelper();
        helper.deleteCat(catId, session);
        // catId must be numeric here. A non-numeric value throws after CatDeleteHelper.deleteCat
        // has already run.
        int id = Integer.parseInt(catId);
        dForms = CatFormDao.findReferencedIds(id, dForms, "D");
        sForms = CatFormDao.findReferencedIds(id, sForms, "S");
        wForms = CatFormDao.findReferencedIds(id, wForms, "W");
        // When D entries exist, mergeIds combines them with the S list. That combined list is both
        // passed to deleteDependencies and used by the script deletion below.
        if (dForms.size() > 0) {
            sForms = CatFormDao.mergeIds(dForms, sForms);
            catFormDao.deleteDependencies(dForms, sForms);
        }
        if (sForms.size() > 0) {
            CatFormDao.deleteScripts(sForms);
        }
        if (wForms.size() > 0) {
            CatFormDao.deleteWorkflows(wForms);
        }

        EnvironmentReferenceHelper.deleteReferences(AMMObjectTypes.CAT_ID, catId);
        boolean status = catFormDao.deleteTemplate(catId);

        // File cleanup follows a successful row delete. It covers the script file, the history
        // kept by ApplicationUtil, and the folder named after the template id under the
        // CatFilePathResolver base path.
        if (status) {
            String scriptPath = CatFilePathResolver.getScriptFilePath(Integer.parseInt(catId));
            ApplicationUtil.deleteTemplateFile(scriptPath);
            ApplicationUtil.deleteCatHistory(catId);

            String catIdPath = CatFilePathResolver.getBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId;
            ApplicationUtil.deleteFolder(catIdPath);

            request.setAttribute("responseText", "Successfully Deleted.");
        } else {
            request.setAttribute("responseText", "Failed to Delete Code Automation Template");
        }
        return mapping.findForward("response");
    }

    /**
     * Imports one uploaded template file, either a single XML document or a zip or acp archive of
     * XML or cat files with per-template folders, and clones after a successful import.
     * Synchronized on the action instance because every call writes to, and finally deletes, the
     * same CODE_GEN_XML folder, which concurrent imports would otherwise disturb.
     */
    @SneakyThrows
    public synchronized ActionForward importCodeAutomationTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String message = "";
        CATForm catForm = (CATForm) form;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        String overwriteFlag = catForm.getUploadFlag();
        CatFormDao catFormDao = new CatFormDao();
        int catId = 0;
        String webInfPath = ApplicationUtil.APP_PATH;
        String savePath = webInfPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CODE_GEN_XML" + ApplicationUtil.AMM_FILE_SEPERATOR;
        File filePath = new File(savePath);
        // mkdir creates only the last folder, so APP_PATH has to exist already.
        if (!filePath.exists()) {
            filePath.mkdir();
        }
        FormFile file = catForm.getAttachFile();
        String fileName = file.getFileName();
        String saveFile = savePath + fileName;
        // The upload is saved under its own file name in CODE_GEN_XML before its extension is
        // examined.
        FileOutputStream fos = new FileOutputStream(new SaferFile(saveFile));
        fos.write(file.getFileData());
        fos.flush();
        fos.close();

        String ext = ApplicationUtil.getFileExtension(saveFile);
        // Archives are unpacked into CODE_GEN_XML/Temp, and each top-level XML or cat file is
        // imported on its own; other entries, including folders, are skipped in this loop.
        // Example: for an archive holding Report.xml and a folder Report, the extension is xml and
        // the base name Report, and Temp/Report is copied to the template's folder after import. A
        // name without a dot yields the whole name as extension and an empty base name.
        if (("zip".equalsIgnoreCase(ext)) || ("acp".equalsIgnoreCase(ext))) {
            File zipFilePath = new File(webInfPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CODE_GEN_XML" + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp");
            String unzip_Input_Path = CatFilePathResolver.getBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR;
            ApplicationUtil.unzip(new SaferFile(saveFile), zipFilePath);
            for (File unzippedFile : zipFilePath.listFiles()) {
                String unzippedName = unzippedFile.getName();
                ext = unzippedName.substring(unzippedName.lastIndexOf(".") + 1, unzippedName.length());
                String baseName = unzippedName.substring(0, unzippedName.lastIndexOf(".") == -1 ? 0 : unzippedName.lastIndexOf("."));
                String filesFolder = "";
                if ((!unzippedFile.isDirectory()) && ((ext.equalsIgnoreCase("xml")) || (ext.equalsIgnoreCase("cat")))) {
                    FileInputStream fin = new FileInputStream(unzippedFile);
                    String content = ApplicationUtil.readInputStream(fin);

                    // overwriteFlag goes to the DAO, which decides how an existing template is
                    // treated. The returned id is positive on success.
                    catId = catFormDao.importXml(content, userId, overwriteFlag);
                    // The companion folder is copied unless the import returned a positive id
                    // while the overwrite flag is skip. The destination is the base path followed
                    // by the returned id.
                    if (!((catId > 0) && (overwriteFlag.equalsIgnoreCase("skip")))) {
                        filesFolder = zipFilePath.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + baseName;
                        String destinationPath = unzip_Input_Path + ApplicationUtil.AMM_FILE_SEPERATOR + catId + ApplicationUtil.AMM_FILE_SEPERATOR;
                        ApplicationUtil.createFolderHierarchy(filesFolder, destinationPath);
                    }

                    // message is overwritten per file, so with several files the last one decides
                    // what the page shows here.
                    if (catId > 0) {
                        message = "Successfully Imported";
                    } else {
                        message = "Failed To Import";
                    }
                    request.setAttribute("message", message);
                }
            }
        } else {
            // A non-archive upload is imported directly from its bytes, decoded with the platform
            // default charset. No companion folder is copied on this path.
            catId = catFormDao.importXml(new String(file.getFileData()), userId, overwriteFlag);
        }

        // Removes the whole CODE_GEN_XML folder, covering both the saved upload and the unpacked
        // Temp folder.
        File saveFolder = new File(savePath);
        if (saveFolder.exists()) {
            String unzipFilePath = webInfPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CODE_GEN_XML";
            ApplicationUtil.deleteFolder(unzipFilePath);
        }
        // catId holds the id from the last file imported. A positive value triggers
        // CatCloner.cloneAll and replaces the per-file message with success. The page reads
        // succssFlag as spelled here.
        if (catId > 0) {
            CatCloner cloner = new CatCloner();
            cloner.cloneAll();
            message = "Successfully Imported";
            request.setAttribute("message", message);
            request.setAttribute("catId", catId);
        } else {
            message = "Failed To Import";
            request.setAttribute("message", message);
        }
        request.setAttribute("succssFlag", "IMPORT");
        return mapping.findForward("success");
    }

    /**
     * Runs a template's script against the posted context and writes the output,
     * JavaScript-encoded, straight to the response. testMapId and mapId must parse as integers;
     * projectId and subjectId fall back to 0 when absent. Returning findForward(null) leaves the
     * response as written.
     */
    @SneakyThrows
    public ActionForward runCodeAutomationTemplateScript(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        new CATForm();
        String mappingId = request.getParameter("testMapId");
        String mapId = request.getParameter("mapId");
        String scriptLanguage = request.getParameter("scriptLang");
        String projId = request.getParameter("projectId");
        String subjectId = request.getParameter("subjectId");
        String mapIdsArray = request.getParameter("mapArray");
        String ufns = request.getParameter("filePath");

        String systemId = request.getParameter("systemId");
        String systemName = request.getParameter("systemName");
        String environmentName = request.getParameter("environmentName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");

        String sysArray = request.getParameter("systemArray");
        String envArray = request.getParameter("environmentArray");
        String tabArray = request.getParameter("tableArray");
        String colArray = request.getParameter("columnArray");

        String dbLogicalTablesArray = request.getParameter("dbTableArray");
        String uniqueId = request.getParameter("uniqueId");

        String catId = request.getParameter("catId");
        String moduleName = request.getParameter("moduleName");
        String workFlowName = request.getParameter("workFlowName");
        new CatFormDao();

        // The template is loaded by id and then overlaid with what the page posted, so the posted
        // values take precedence over the saved ones for the execution below.
        CATForm catForm = CatFormDao.getCatForm(catId + "");
        catForm.setCatId(ApplicationUtil.parseInt(catId));
        // Setting User Column Selections Incase we get.
        if ((dbLogicalTablesArray != null) && (!dbLogicalTablesArray.equals(""))) {
            // Posted logical tables are expanded into column entries appended to the column
            // selection; see unLoadedColumnsFromDB for the format.
            colArray = unLoadedColumnsFromDB(dbLogicalTablesArray, colArray);
        }

        // Uses the script posted from the editor when present, else one built from the template;
        // see postedScript.
        String script = postedScript(catForm, request.getParameter("scriptContent"));

        catForm.setMappingId(Integer.parseInt(mappingId));
        catForm.setCatScript(script);
        catForm.setCatScriptLang(scriptLanguage);
        catForm.setProjectId(Integer.parseInt(projId == null ? "0" : projId));
        catForm.setMapId(Integer.parseInt(mapId));
        catForm.setSubjectId(Integer.parseInt(subjectId == null ? "0" : subjectId));
        catForm.setUploadedFilePath(ufns);
        catForm.setSystemArray(sysArray);
        catForm.setEnvArray(envArray);
        catForm.setTableArray(tabArray);
        catForm.setColumnArray(colArray);
        catForm.setSystemId(systemId);
        catForm.setSystemName(systemName);
        catForm.setEnvName(environmentName);
        catForm.setTableName(tableName);
        catForm.setColumnName(columnName);
        catForm.setMapIdsArray(mapIdsArray);
        catForm.setUniqueId(uniqueId);
        catForm.setModuleName(moduleName);
        catForm.setCatFxWorkFlowName(workFlowName);

        // Every request parameter with a value is copied into the map passed to
        // ScriptExecutor.executeScript, including parameters already applied to the form above.
        Map contextMap = new HashMap();
        Enumeration e = request.getParameterNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            String value = request.getParameter(name);
            if ((name != null) && (value != null)) {
                contextMap.put(name, value);
            }
        }

        HttpSession session = request.getSession(false);
        String catTabId = catForm.getCatTabId();
        // The tab title is looked up in the language properties using the tab id as the key.
        String title = LanguageUtil.getLangProperty(session, catTabId);
        catForm.setCatTabName(title);

        CATForm executeObj = ScriptExecutor.executeScript(catForm, contextMap, session, null);
        String formatedOutput = executeObj.getScriptOutput();
        // On a script error the error text is appended after a ' ~ ' separator, so the caller
        // receives output and error in one string.
        if (executeObj.isErrorHit()) {
            formatedOutput = formatedOutput + " ~ " + executeObj.getErrorOutput();
        }
        PrintWriter out = response.getWriter();

        out.print(ESAPI.encoder().encodeForJavaScript(formatedOutput));
        return mapping.findForward(null);
    }

    /**
     * Exports one template, or the ids listed in catIds, as an acp zip streamed to the browser.
     * Each template is written as an XML file named by a millisecond timestamp in exportTemp, next
     * to a folder of that timestamp holding the template's files and its event scripts. The whole
     * folder is then zipped into the response and deleted.
     */
    @SneakyThrows
    public ActionForward exportCodeAutomationTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catId = request.getParameter("catId");
        String catIds = request.getParameter("catIds");

        Boolean canExportAll = Boolean.valueOf(ApplicationUtil.parseBoolean(request.getParameter("canExportAll")));
        AMMDocument document = null;
        List catIdList = null;
        CatFormDao catFormDao = new CatFormDao();

        OutputStream output = null;
        AMMDocument.AMM amm = null;
        CodegenTemplatesDocument.CodegenTemplates codegenTemplates = null;
        CodegenTemplateDocument.CodegenTemplate codegenTemplate = null;
        String fileName = null;
        File exportTemp = new File(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp");
        if (!exportTemp.exists()) {
            exportTemp.mkdirs();
        }
        // catIds is ignored when missing or when it is the literal undefined, and the single catId
        // path is used instead.
        if ((catIds != null) && (!catIds.equalsIgnoreCase("undefined"))) {
            catIdList = ApplicationUtil.convertStringToArray(catIds);
        }
        if (catIdList != null) {
            String sCatId = "";
            Iterator iter = catIdList.iterator();
            while (iter.hasNext()) {
                sCatId = (String) iter.next();
                Timestamp timeStamp = new Timestamp(new Date().getTime());
                // Advances the timestamp by one millisecond until no XML of that name exists, so
                // two templates exported in the same millisecond get distinct names. Example: if
                // 1000.xml is already there, the next template is written as 1001.xml and its
                // files go under folder 1001.
                while (new File(exportTemp, timeStamp.getTime() + ".xml").exists()) {
                    timeStamp = new Timestamp(timeStamp.getTime() + 1);
                }
                document = catFormDao.getCatDocument(sCatId, null);
                output = new FileOutputStream(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp/" + timeStamp.getTime() + ".xml");
                output.write(document.toString().getBytes());
                output.flush();
                output.close();

                String filePath = CatFilePathResolver.getBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + sCatId;
                String dirPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp" + ApplicationUtil.AMM_FILE_SEPERATOR + timeStamp.getTime();
                // Copies the template's own folder from the CatFilePathResolver base path into the
                // timestamp folder.
                ApplicationUtil.createFolderHierarchy(filePath, dirPath);

                // getScriptFileMap maps script ids to tab key names. Each script at
                // CATFX/SCRIPTS/id/id.js is copied to Files/Scripts/tabKey_events.js inside the
                // timestamp folder.
                Map<String, String> scriptMap = CatFormDao.getScriptFileMap(sCatId);
                Iterator it1 = scriptMap.entrySet().iterator();
                while (it1.hasNext()) {
                    Map.Entry pairs = (Map.Entry) it1.next();
                    String scriptId = (String) pairs.getKey();
                    String tabKeyName = (String) pairs.getValue();
                    String scriptFilePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ".js";
                    FileUtils.copyFile(new SaferFile(scriptFilePath), new SaferFile(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp" + ApplicationUtil.AMM_FILE_SEPERATOR + timeStamp.getTime() + ApplicationUtil.AMM_FILE_SEPERATOR + "Files" + ApplicationUtil.AMM_FILE_SEPERATOR + "Scripts" + ApplicationUtil.AMM_FILE_SEPERATOR + tabKeyName + "_events.js"));
                }
            }
            // The download name comes from the tab name of the last template processed, while the
            // single-template path below uses the template name.
            amm = document.getAMM();
            codegenTemplates = amm.getCodegenTemplates();
            codegenTemplate = codegenTemplates.getCodegenTemplateArray(0);
            fileName = codegenTemplate.getTabName();
        } else {
            // A single export uses the current time without the collision loop above.
            Timestamp timeStamp = new Timestamp(new Date().getTime());

            document = catFormDao.getCatDocument(catId, null);
            amm = document.getAMM();
            codegenTemplates = amm.getCodegenTemplates();
            codegenTemplate = codegenTemplates.getCodegenTemplateArray(0);
            fileName = codegenTemplate.getName();

            output = new FileOutputStream(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp/" + timeStamp.getTime() + ".xml");

            output.write(document.toString().getBytes());
            output.flush();
            output.close();

            String filePath = CatFilePathResolver.getBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId;
            String dirPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp" + ApplicationUtil.AMM_FILE_SEPERATOR + timeStamp.getTime();
            ApplicationUtil.createFolderHierarchy(filePath, dirPath);

            Map<String, String> scriptMap = CatFormDao.getScriptFileMap(catId);
            Iterator it1 = scriptMap.entrySet().iterator();
            while (it1.hasNext()) {
                Map.Entry pairs = (Map.Entry) it1.next();
                String scriptId = (String) pairs.getKey();
                String tabKeyName = (String) pairs.getValue();
                String scriptFilePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ".js";
                FileUtils.copyFile(new SaferFile(scriptFilePath), new SaferFile(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp" + ApplicationUtil.AMM_FILE_SEPERATOR + timeStamp.getTime() + ApplicationUtil.AMM_FILE_SEPERATOR + "Files" + ApplicationUtil.AMM_FILE_SEPERATOR + "Scripts" + ApplicationUtil.AMM_FILE_SEPERATOR + tabKeyName + "_events.js"));
            }
        }
        AttachmentSaver attachSaver = new AttachmentSaver();
        ZipOutputStream out = null;
        try {
            response.setContentType("application/zip");
            // Runs of whitespace in the name become one underscore and .acp is added, so Sales
            // Load becomes Sales_Load.acp.
            response.setHeader("Content-disposition", "attachment;filename=" + fileName.replaceAll("\\s+", "_") + ".acp");
            out = new ZipOutputStream(response.getOutputStream());
            // Zips everything under exportTemp and then deletes the folder. When any step here
            // throws, the exception is only logged and the deletion is skipped.
            attachSaver.zipFolderContents(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp" + ApplicationUtil.AMM_FILE_SEPERATOR, out);
            out.flush();
            out.close();
            ApplicationUtil.deleteFolder(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp");
        } catch (Exception ex) {
            logger.log(Priority.ERROR, "Exception Occured in exportCodeAutomationTemplate Action", ex);
        }
        return mapping.findForward(null);
    }

    /**
     * Lists the stock images as a JSON array of objects with Name, image and id, where id repeats
     * the image file value, and prints the array directly to the response.
     */
    @SneakyThrows
    public ActionForward loadStockImg(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        StockImageBag targetStockBag = StockImageBag.getInstance();
        JSONArray returnArray = new JSONArray();
        for (Map.Entry<String, StockImage> entry : targetStockBag.entrySet()) {
            JSONObject eachObj;
            entry.getKey();
            StockImage stockImg = null;
            stockImg = entry.getValue();
            eachObj = new JSONObject();

            eachObj.put("Name", stockImg.imageName);
            eachObj.put("image", stockImg.imageFile);
            eachObj.put("id", stockImg.imageFile);
            returnArray.put(eachObj);
        }
        PrintWriter out = response.getWriter();
        out.print(returnArray);
        return mapping.findForward(null);
    }

    /**
     * Saves the editor's script as the template's main script file. The posted text is passed
     * through CipherUtil.decrypt and HTML-entity unescaping, then encrypted and encoded again when
     * isCatEncrypted is true. A missing scriptContent writes an empty script.
     */
    public ActionForward saveAndContinue(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        String catId = request.getParameter("catId");
        String scriptContent = request.getParameter("scriptContent");
        String script = "";
        if (scriptContent != null) {
            script = ApplicationUtil.replaceHTMLEscapeCharacters(CipherUtil.decrypt(scriptContent));
        }
        String path = CatFilePathResolver.getBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR;
        boolean isCatEncrypted = ApplicationUtil.parseBoolean(request.getParameter("isCatEncrypted"));
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file is the base path, a separator, the numeric catId and the script extension
            // constant. A non-numeric catId throws NumberFormatException, which this catch does
            // not handle.
            path = path + Integer.parseInt(catId) + ApplicationConstants.CONSTANT_CAT_SCRIPT_EXTENSION;
            if (isCatEncrypted) {
                script = EncodingUtil.encode(CipherUtil.encrypt((script == null ? "" : script)));
            }
            ApplicationUtil.writeContentToFile(path, script);
            String sucessMessage = LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave");
            request.setAttribute("responseText", sucessMessage);
        } catch (IOException ex) {
            request.setAttribute("responseText", "Failed To Save ");
            logger.log(Priority.ERROR, "Exception Occured in exportCodeAutomationTemplate Action", ex);
        }
        return mapping.findForward("response");
    }

    /**
     * Returns a template's script file as text, decoding then decrypting it for an encrypted
     * template. Null content is written as an empty string.
     */
    public ActionForward getScriptContent(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catId = request.getParameter("catId");
        boolean isCatEncrypted = ApplicationUtil.parseBoolean(request.getParameter("isCatEncrypted"));
        try {
            PrintWriter out = response.getWriter();
            String content = CatFilePathResolver.readScriptContent(Integer.parseInt(catId));
            if (isCatEncrypted) {
                content = CipherUtil.decrypt(EncodingUtil.decode((content == null ? "" : content)));
            }
            out.write(content == null ? "" : content);
        } catch (IOException ex) {
            request.setAttribute("responseText", "Failed To Get Script Content ");
            logger.log(Priority.ERROR, "Exception Occured in getScriptContent Action", ex);
        }
        return mapping.findForward(null);
    }

    /**
     * Answers the run dialog with one JSON object holding the id, four context flags, the script
     * and its language. isTempOpn is always true; each other flag is true when the stored template
     * value is anything other than 0. The script is read only if its file exists, and is decrypted
     * when the template's encrypted flag is not 0.
     */
    public ActionForward getRunCatDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catId = request.getParameter("catId");
        CATForm catForm = new CATForm();
        catForm.setCatId(ApplicationUtil.parseInt(catId));
        new CatFormDao();
        CATForm cObj = CatFormDao.getCatForm(catId + "");
        String scriptPath = CatFilePathResolver.getScriptFilePath(Integer.parseInt(catId));
        String content = "";
        try {
            if (new File(scriptPath).exists()) {
                content = ApplicationUtil.readFileContent(scriptPath);
            }
            if (!cObj.getCatEncrypted().equalsIgnoreCase("0")) {
                content = CipherUtil.decrypt(EncodingUtil.decode((content == null ? "" : content)));
            }
            JSONObject res = new JSONObject();
            res.put("catId", ApplicationUtil.parseInt(catId));
            res.put("isMappingCtxt", !cObj.getCatMultiMapping().equalsIgnoreCase("0"));
            res.put("isTempOpn", true);
            res.put("isMetadataCtxt", !cObj.getCatMultiMetadata().equalsIgnoreCase("0"));
            res.put("isDialogBoxCtxt", !cObj.getCatUploadXml().equalsIgnoreCase("0"));
            res.put("script", content);
            res.put("scriptLanguage", cObj.getCatScriptLang());
            // The JSON is JavaScript-encoded before writing, so the client has to decode it before
            // parsing.
            response.setContentType("json/text");
            PrintWriter out = response.getWriter();
            out.write(ESAPI.encoder().encodeForJavaScript(res.toString()));
        } catch (JSONException | IOException ex) {
            java.util.logging.Logger.getLogger(CATAction.class.getName()).log(Level.SEVERE, null, ex);
        }
        return mapping.findForward("");
    }

    /**
     * Forwards to the menu page without preparing data.
     */
    public ActionForward loadCatMenu(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        return mapping.findForward("menu");
    }

    public ActionForward loadWorkflowMenu(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        return mapping.findForward("loadworkflowgridmenu");
    }

    /**
     * Copies the template given by cloneCatId into tab catTabId for the current user. A
     * DaoException yields the same failure text as a false result.
     */
    public ActionForward cloneTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        String cloneCatId = request.getParameter("cloneCatId");
        String tabId = request.getParameter("catTabId");
        CatFormDao catFormDao = new CatFormDao();
        try {
            boolean status = catFormDao.cloneTemplate(cloneCatId, tabId, userId);
            if (status) {
                request.setAttribute("responseText", "Successfully Cloned");
            } else {
                request.setAttribute("responseText", "Failed To Clone Template");
            }
        } catch (DaoException ex) {
            request.setAttribute("responseText", "Failed To Clone Template");
            logger.log(Priority.ERROR, "Exception Occured in cloneTemplate Action", ex);
        }
        return mapping.findForward("response");
    }

    /**
     * Moves a template within a tab to rowOrder. Both a false result and a DaoException answer
     * Failed to change order.
     */
    public ActionForward changeTemplateOrder(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catOptionId = request.getParameter("catId");
        String catTabId = request.getParameter("catTabId");
        String rowOrder = request.getParameter("rowOrder");
        CatFormDao catFormDao = new CatFormDao();
        try {
            boolean status = catFormDao.changeTemplateOrder(catOptionId, catTabId, rowOrder);
            if (status) {
                request.setAttribute("responseText", "Successfully changed order");
            } else {
                request.setAttribute("responseText", "Failed to change order");
            }
        } catch (DaoException ex) {
            request.setAttribute("responseText", "Failed to change order");
            logger.log(Priority.ERROR, "Exception Occured in changeTemplateOrder Action", ex);
        }
        return mapping.findForward("response");
    }

    /**
     * Reorders scripts. The normal answers carry a success or dbfailure prefix before a backtick,
     * while a DaoException sets the plain text without a prefix.
     */
    public ActionForward changeScriptTemplateOrder(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catOptionId = request.getParameter("scriptId");
        String catTabId = request.getParameter("catTabId");
        CatFormDao catFormDao = new CatFormDao();
        try {
            boolean status = catFormDao.updateScriptOrder(catOptionId, catTabId);
            if (status) {
                request.setAttribute("responseText", "success`Successfully changed order");
            } else {
                request.setAttribute("responseText", "dbfailure`Failed to change order");
            }
        } catch (DaoException ex) {
            request.setAttribute("responseText", "Failed to change order");
            logger.log(Priority.ERROR, "Exception Occured in changeTemplateOrder Action", ex);
        }
        return mapping.findForward("response");
    }

    /**
     * Same pattern as the script reorder, for the workflow identified by workflowId.
     */
    public ActionForward changeWorkflowTemplateOrder(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catOptionId = request.getParameter("workflowId");
        String catTabId = request.getParameter("catTabId");
        CatFormDao catFormDao = new CatFormDao();
        try {
            boolean status = catFormDao.updateWorkflowOrder(catOptionId, catTabId);
            if (status) {
                request.setAttribute("responseText", "success`Successfully changed order");
            } else {
                request.setAttribute("responseText", "dbfailure`Failed to change order");
            }
        } catch (DaoException ex) {
            request.setAttribute("responseText", "Failed to change order");
            logger.log(Priority.ERROR, "Exception Occured in changeTemplateOrder Action", ex);
        }
        return mapping.findForward("response");
    }

    /**
     * Moves option catOptionId of template catId to position rowOrder.
     */
    public ActionForward changeCATOptionsOrder(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catId = request.getParameter("catId");
        String rowOrder = request.getParameter("rowOrder");
        String catOptionId = request.getParameter("catOptionId");
        CatFormDao catFormDao = new CatFormDao();
        try {
            boolean status = catFormDao.changeOptionsOrder(catId, rowOrder, catOptionId);

            if (status) {
                request.setAttribute("responseText", "Successfully changed order");
            } else {
                request.setAttribute("responseText", "Failed to change order");
            }
        } catch (DaoException ex) {
            request.setAttribute("responseText", "Failed to change order");
            logger.log(Priority.ERROR, "Exception Occured in changeCATOptionsOrder Action", ex);
        }
        return mapping.findForward("response");
    }

    /**
     * Runs a template with the posted context and returns its output packed in a zip, either
     * streamed directly or saved under temp with its path returned, depending on runTemplate; see
     * writeTemplateArchive. The output name is built from the system or project name, then the
     * mapping name and version, each followed by an underscore, plus the template's output file
     * extension.
     */
    @SneakyThrows
    public ActionForward exportCustomTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        response.setContentType("application/zip");
        response.setHeader(ESAPI.encoder().encodeForHTML(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.contendispos")),
            "filename=ExportCatResult.zip");
        String templateId = request.getParameter("templateId");
        String mapId = request.getParameter("mapId");
        String projectId = request.getParameter("projectId");
        String uploadedFilePath = request.getParameter("filePath");
        String subjectId = request.getParameter("subjectId");
        String columns = request.getParameter("columns");
        String unloadedcolumns = request.getParameter("unloadedcolumnArray");
        String runTemplate = request.getParameter("runTemplate");

        String customTemplateFlag = request.getParameter("customTemplateFlag");
        String exportType = request.getParameter("etlExport");

        Boolean isSystemManager = Boolean.parseBoolean((request.getParameter("isSystemManager")) != null ? (request.getParameter("isSystemManager")) : "false");
        String projName = null;
        String scriptOutput = null;
        new CatFormDao();
        CATForm catForm = new CATForm();
        new MappingHelper();
        MappingVo mappingSpecVo = null;
        StringBuilder mappingSpecName = new StringBuilder();
        // Posted unloaded table entries are expanded to column entries before use; see
        // unLoadedColumnsFromDB.
        if ((unloadedcolumns != null) && (!unloadedcolumns.equals(""))) {
            columns = unLoadedColumnsFromDB(unloadedcolumns, columns);
        }

        if ((projectId != null) && (projectId.length() > 0)) {
            projName = MappingHelper.getProjName(projectId);
        }

        // With isSystemManager the prefix is the posted systemName, otherwise the project name.
        if ((isSystemManager)) {
            mappingSpecName.append(request.getParameter("systemName") + "_");
        } else {
            // Without a projectId, projName stays null and the prefix becomes null_, since a null
            // reference concatenates as the text null.
            mappingSpecName.append(projName + "_");
        }

        if ((mapId != null) && (mapId.length() > 0)) {
            mappingSpecVo = MappingHelper.getMapSpecName(mapId, projectId);
        }

        if (mappingSpecVo != null) {
            mappingSpecName.append(mappingSpecVo.getMappingName() + "_");
            mappingSpecName.append(mappingSpecVo.getMappingVersion() + "_");
        }
        String fileName = "";
        try {
            String splitSystems = request.getParameter("systems");
            String splitEnvironments = request.getParameter("environments");
            String splitTables = request.getParameter("tables");
            String splitColumns = columns;
            String systemName = request.getParameter("systemName");
            String systemId = request.getParameter("systemId");
            String environmentName = request.getParameter("environmentName");
            String tableName = request.getParameter("tableName");
            String columnName = request.getParameter("columnName");

            catForm = CatFormDao.getCatForm(templateId);
            catForm.setSystemArray(splitSystems);
            catForm.setEnvArray(splitEnvironments);
            catForm.setTableArray(splitTables);
            catForm.setColumnArray(splitColumns);
            catForm.setSystemName(systemName);
            catForm.setSystemId(systemId);
            catForm.setEnvName(environmentName);
            catForm.setTableName(tableName);
            catForm.setColumnName(columnName);
            // projectId, subjectId and mapId must parse as integers. A missing or invalid value
            // throws inside this try and is handled by the catch below. mapId sets both the
            // mapping id and the map id.
            catForm.setProjectId(Integer.parseInt(projectId));
            catForm.setSubjectId(Integer.parseInt(subjectId));
            catForm.setUploadedFilePath(uploadedFilePath == null ? "" : uploadedFilePath);
            catForm.setMappingId(Integer.parseInt(mapId));
            catForm.setMapId(Integer.parseInt(mapId));
            String uniqueId = request.getParameter("uniqueId");
            catForm.setUniqueId(uniqueId);

            // Example: project Sales, mapping Load, version 2 and extension sql give
            // Sales_Load_2_.sql.
            fileName = mappingSpecName.toString() + "." + catForm.getOutputFileExt();

            ApplicationUtil.getDocumentsBasePath();

            // Unlike runCodeAutomationTemplateScript, the script is always rebuilt from the stored
            // template and never taken from the request.
            String script = ScriptExecutor.buildScript(catForm);
            catForm.setCatScript(script);

            Map contextMap = new HashMap();

            Enumeration e = request.getParameterNames();
            while (e.hasMoreElements()) {
                String name = (String) e.nextElement();
                String value = request.getParameter(name);
                if ((name != null) && (value != null)) {
                    contextMap.put(name, value);
                }
            }

            // The form returned by executeScript replaces the local one. The catch block below
            // therefore sees its error flag only if an exception comes after this assignment.
            catForm = ScriptExecutor.executeScript(catForm, contextMap, session, null);
            scriptOutput = catForm.getScriptOutput();
            if (!catForm.isErrorHit()) {
                String tempPath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "temp";
                // Archive writing is serialized per session. Requests from different sessions
                // still share the temp folder, where names are kept apart by the template name and
                // a millisecond timestamp.
                synchronized (session) {
                    catForm.getEnglish();
                    writeTemplateArchive(tempPath, scriptOutput, fileName, catForm.getCatName(), response.getOutputStream(), runTemplate);
                    request.setAttribute("catRunas", "popup");
                }
            } else {
                // An error run is still archived, with the error text appended after a ~
                // separator.
                scriptOutput = scriptOutput + "~" + catForm.getErrorOutput();

                String tempPath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "temp";
                synchronized (session) {
                    catForm.getEnglish();
                    writeTemplateArchive(tempPath, scriptOutput, fileName, catForm.getCatName(), response.getOutputStream(), runTemplate);
                }
            }
            // Returning null tells Struts the response is complete, since the archive or its path
            // has already been written.
            return null;
        } catch (Exception e) {
            // On failure, only a custom template run (customTemplateFlag Y, etlExport N) whose
            // script reported an error still produces an archive. A line such as ' Fail :
            // Sales_Load_2_ : message' is appended to temp/Summary.log, the archive is written,
            // and Summary.log is then removed from temp.
            if (("Y".equalsIgnoreCase(customTemplateFlag)) && (catForm.isErrorHit()) && ("N".equalsIgnoreCase(exportType))) {
                String tempPath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "temp";
                File tempFolder = new File(tempPath);
                if (!tempFolder.exists()) {
                    tempFolder.mkdir();
                }
                String summaryFilePath = tempPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Summary.log";
                File htmlfile = new File(summaryFilePath);
                // Opens in append mode, so a Summary.log already present in temp gains a line
                // instead of being replaced.
                FileOutputStream fos = new FileOutputStream(htmlfile, true);
                String newLine = System.getProperty("line.separator");
                String formatedOutput = " Fail : " + mappingSpecName.toString() + " : " + e.getMessage() + newLine;
                fos.write(formatedOutput.getBytes());
                fos.flush();
                fos.close();
                synchronized (session) {
                    catForm.getEnglish();
                    writeTemplateArchive(tempPath, scriptOutput, fileName, catForm.getCatName(), response.getOutputStream(), runTemplate);
                }
                tempFolder = new File(tempPath);
                for (File tempFile : tempFolder.listFiles()) {
                    if ("Summary.log".equalsIgnoreCase(tempFile.getName())) {
                        tempFile.delete();
                    }
                }
                return null;
            }
            // Other failures forward to success with option importFailed. List holds the localized
            // error text, followed by the exception message when there is one.
            if (e.getMessage() != null) {
                logger.log(Priority.ERROR, "Exception at exportXml Method ", e);
                request.setAttribute("List", LanguageUtil.getLangProperty(session,
                    "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + e.getMessage());
                request.setAttribute("option", "importFailed");
                return mapping.findForward("success");
            }
            request.setAttribute("List",
                LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
            request.setAttribute("option", "importFailed");
            return mapping.findForward("success");
        }
    }

    /**
     * Forwards to the ETL toolbar page without preparing data.
     */
    public ActionForward loadEtlLibToolbar(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        return mapping.findForward("etltoolbar");
    }

    /**
     * Lists the option types of template catId for the type grid.
     */
    public ActionForward loadCatTypeGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catId = request.getParameter("catId");
        new CatFormDao();
        List<CATOption> typesList = CatFormDao.getCatTypeList(catId);
        request.setAttribute("catTypeList", typesList);
        return mapping.findForward("typegrid");
    }

    /**
     * An absent or empty catTypeId yields a blank CATOption for the form instead of a lookup.
     */
    public ActionForward loadTemplateTypeForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catTypeId = request.getParameter("catTypeId");
        CATOption optionVo = new CATOption();
        new CatFormDao();
        if ((catTypeId != null) && (catTypeId.length() > 0)) {
            optionVo = CatFormDao.getCatOption(catTypeId);
        }
        request.setAttribute("catOptionVo", optionVo);
        return mapping.findForward("templatetype");
    }

    /**
     * catOptions is passed to the DAO unparsed; catId must be numeric.
     */
    public ActionForward saveTemplateType(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catId = request.getParameter("catId");
        new CatFormDao();
        boolean bool = CatFormDao.saveTemplateOptions(request.getParameter("catOptions"), Integer.parseInt(catId));
        if (bool) {
            request.setAttribute("responseText", "Template Options are saved successfully");
        } else {
            request.setAttribute("responseText", "Failed to save Template Options");
        }
        return mapping.findForward("response");
    }

    /**
     * Writes the result text straight to the response and then returns an empty forward name.
     */
    @SneakyThrows
    public ActionForward deleteCatType(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catTypeId = request.getParameter("catTypeId");
        PrintWriter out = response.getWriter();
        new CatFormDao();
        boolean bool = CatFormDao.deleteCatOption(catTypeId);
        if (bool) {
            out.write("Successfully deleted");
        } else {
            out.write("Failed to delete");
        }
        return mapping.findForward("");
    }

    /**
     * Forwards to the options configuration page without preparing data.
     */
    public ActionForward configureCatOptions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        return mapping.findForward("catoptions");
    }

    /**
     * Loads a mapping by numeric mapId, serializes it with MappingXmlWriter into memory, and
     * writes the XML as text. The bytes are turned back into a String using the platform default
     * charset. Nothing is written when mapId is missing or empty.
     */
    @SneakyThrows
    public ActionForward loadXML(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String mapId = request.getParameter("mapId");
        if ((mapId != null) && (mapId.length() > 0)) {
            MappingDocument.Mapping mappingDocument = DatabaseUtil.loadMapping(Integer.parseInt(mapId));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            MappingXmlWriter.writeXml(mappingDocument, baos);
            String xml = baos.toString();
            PrintWriter out = response.getWriter();
            out.write(xml);
        }
        return mapping.findForward(null);
    }

    /**
     * The template's script: built from the template when the page posts none, else the posted
     * one, unescaped and encrypted again for an encrypted template.
     */
    private static String postedScript(CATForm catForm, String scriptContent) {
        // Only a null parameter falls back to building the script. An empty posted string is
        // treated as posted content.
        if (scriptContent == null) {
            return ScriptExecutor.buildScript(catForm);
        }
        String script = ApplicationUtil.replaceHTMLEscapeCharacters(CipherUtil.decrypt(scriptContent));
        // Here only a catEncrypted value of 1 counts as encrypted, whereas getRunCatDetails treats
        // any value other than 0 that way.
        return "1".equalsIgnoreCase(catForm.getCatEncrypted()) ? EncodingUtil.encode(CipherUtil.encrypt(script)) : script;
    }

    /**
     * Runs the option scripts of a template's dialog and puts the dialogs in catDialog for the
     * options page. When dialogId and profileId are both null or both empty, the template's own
     * dialogs are selected. Any other combination parses both as integers, so one present and one
     * missing throws.
     */
    public ActionForward configureTemplateOptions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catId = request.getParameter("catId");
        String profileId = request.getParameter("profileId");
        String dialogId = request.getParameter("dialogId");
        new CatFormDao();
        CatDialogDao catDialogDao = new CatDialogDao();
        CATForm catForm = CatFormDao.getCatForm(catId);
        String script = postedScript(catForm, request.getParameter("scriptContent"));
        catForm.setCatScript(script);
        List<CFXDialog> dialogList = null;
        if ((("".equalsIgnoreCase(dialogId)) && ("".equalsIgnoreCase(profileId))) || ((dialogId == null) && (profileId == null))) {
            dialogList = catDialogDao.getDialogsForTemplate(Integer.parseInt(catId.trim()));
        } else {
            dialogList = catDialogDao.getDialogsForProfile(Integer.parseInt(dialogId.trim()),
                Integer.parseInt(profileId.trim()));
        }
        List<CATOption> optionList = null;
        // Only the first dialog's options are run. With no dialogs, an empty list is passed
        // instead.
        if (dialogList.size() > 0) {
            optionList = dialogList.get(0).getCatOptionsList();
        } else {
            optionList = new ArrayList<CATOption>();
        }
        ScriptExecutor.executeOptionScripts(catForm, optionList, request.getSession(false), null);
        request.setAttribute("catDialog", dialogList);
        return mapping.findForward("templateoptions");
    }

    /**
     * Like configureTemplateOptions, but the dialogs are chosen by template, profile and tab
     * dialog id, all three of which must parse as integers.
     */
    public ActionForward configureTemplateOptionsForTab(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catId = request.getParameter("catId");
        String profileId = request.getParameter("profileId");
        String dialogId = request.getParameter("dialogIdTabId");
        new CatFormDao();
        CatDialogDao catDialogDao = new CatDialogDao();
        CATForm catForm = CatFormDao.getCatForm(catId);
        String script = postedScript(catForm, request.getParameter("scriptContent"));
        catForm.setCatScript(script);
        List<CFXDialog> dialogList = null;
        List<CATOption> optionList = null;
        dialogList = catDialogDao.getDialogsForTab(Integer.parseInt(catId.trim()), Integer.parseInt(profileId.trim()),
            Integer.parseInt(dialogId.trim()));
        if (dialogList.size() > 0) {
            optionList = dialogList.get(0).getCatOptionsList();
        } else {
            optionList = new ArrayList<CATOption>();
        }
        ScriptExecutor.executeOptionScripts(catForm, optionList, request.getSession(false), null);
        request.setAttribute("catDialog", dialogList);
        return mapping.findForward("templateoptions");
    }

    /**
     * Writes the script output into a fresh folder under filePath and zips that folder. When
     * runasName is NO the zip goes straight into out; otherwise it goes into a zip file beside the
     * folder, and that file's relative path is written to out. Names combine the template name,
     * the current milliseconds and the output file name. With catName Cat1, time 1700 and fileName
     * a.sql, the folder and the file inside it are both named Cat1_1700a.sql.
     */
    private static void writeTemplateArchive(String filePath, String outputData, String fileName, String catName, OutputStream out, String runasName) {
        ZipOutputStream zos = null;
        Date date = new Date();
        String fileAfterConcatinating = ApplicationUtil.AMM_FILE_SEPERATOR + catName + "_" + date.getTime() + fileName;
        AttachmentSaver attachSaver = new AttachmentSaver();
        try {
            String folderPath = filePath + ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationUtil.AMM_FILE_SEPERATOR;
            String fullFilePath = folderPath + fileAfterConcatinating;
            FileOutputStream fosNew = null;
            File file = new File(folderPath);
            if (!file.exists()) {
                file.mkdir();
            }
            File dir = new SaferFile(fullFilePath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // With null output no file is written, and the empty folder is zipped.
            if (outputData != null) {
                byte[] data = outputData.getBytes();
                fosNew = new FileOutputStream(new SaferFile(
                    fullFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + fileAfterConcatinating));
                fosNew.write(data, 0, data.length);
                fosNew.flush();
                fosNew.close();
            }
            zos = new ZipOutputStream(out);
            // NO streams the zip into the response itself. Closing zos in finally also closes that
            // response stream, since a ZipOutputStream closes what it wraps.
            if ((runasName != null) && (runasName.equalsIgnoreCase("NO"))) {
                attachSaver.addDirectoryToZip(fullFilePath, zos);
                dir.deleteOnExit();
                zos.flush();
                attachSaver.deleteDirectory(dir.getAbsolutePath());
            } else {
                // Otherwise the zip is kept on disk as the folder path plus .zip. Only its path,
                // e.g. temp//Cat1_1700a.sql.zip, is written to the response for a later download,
                // and the folder itself is deleted.
                FileOutputStream fos = new FileOutputStream(new SaferFile(fullFilePath + ".zip"));
                zos = new ZipOutputStream(fos);
                attachSaver.addDirectoryToZip(fullFilePath, zos);

                String outputFilePath = "temp//" + catName + "_" + date.getTime() + fileName + ".zip";
                out.write(outputFilePath.getBytes());
                dir.deleteOnExit();
                zos.flush();
                SaferFile folder = new SaferFile(fullFilePath);
                if (folder.exists()) {
                    attachSaver.deleteDirectory(fullFilePath);
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so the caller cannot tell whether an archive was written.
            logger.log(Priority.ERROR, "Exception Occured in exportTemplate Method", e);
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException ex) {
                    logger.log(Priority.ERROR, "IOException in ExportAll Method", ex);
                }
            }
        }
    }

    /**
     * Runs the option scripts for the template's first dialog and answers with their defaults as
     * &name=value pairs. Example: options a with default 1 and b with default x give &a=1&b=x,
     * JavaScript-encoded. A template with no dialogs answers an empty string.
     */
    @SneakyThrows
    public ActionForward loadCATTypeOptions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catId = request.getParameter("catId");
        new CatFormDao();
        CatDialogDao catDialogDao = new CatDialogDao();
        List<CFXDialog> dialogList = catDialogDao.getDialogsForTemplate(Integer.parseInt(catId));
        CATForm catForm = CatFormDao.getCatForm(catId);
        String script = ScriptExecutor.buildScript(catForm);
        catForm.setCatScript(script);
        StringBuilder str = new StringBuilder();
        HttpSession session = request.getSession(false);
        if (dialogList.size() > 0) {
            List<CATOption> optionList = dialogList.get(0).getCatOptionsList();
            optionList = ScriptExecutor.executeOptionScripts(catForm, optionList, session, null);
            Iterator iter = optionList.iterator();
            while (iter.hasNext()) {
                CATOption option = (CATOption) iter.next();
                str.append("&").append(option.getCatOptionName()).append("=")
                    .append(option.getCatOptionDefaultValue());
            }
        } else {
            List<CATOption> optionList = new ArrayList<CATOption>();
            ScriptExecutor.executeOptionScripts(catForm, optionList, session, null);
        }
        PrintWriter out = response.getWriter();
        out.print(ESAPI.encoder().encodeForJavaScript(str.toString()));
        return mapping.findForward("");
    }

    /**
     * Expands each posted logical table into column entries appended to columnArray.
     * dbLogicalTableArray is a comma-separated list of colon-separated parts: the first is the
     * system, the third the schema and the fourth the logical table, and the second is not read.
     * Example: an empty columnArray and entry S:E:dbo:T with columns c1 and c2 give
     * S:E:dbo:T:c1,S:E:dbo:T:c2; with columnArray x the result starts x,. columnArray must not be
     * null, and each entry needs at least four parts.
     */
    public String unLoadedColumnsFromDB(String dbLogicalTableArray, String columnArray) {
        StringBuilder str = new StringBuilder(columnArray);
        String result = columnArray;
        EnvironmentProcedures p = new EnvironmentProcedures();
        String[] dbTableArray = dbLogicalTableArray.split(",");
        for (String table : dbTableArray) {
            String[] dbLogicalVal = table.split(":");
            String systemName = dbLogicalVal[0];
            String schemaName = dbLogicalVal[2];
            String logicalTable = dbLogicalVal[3];
            // Schema and table are wrapped in single quotes before the lookup.
            List<TableAttributesVo> columns = EnvironmentProcedures.getTableColumns("'" + logicalTable + "'",
                "'" + schemaName + "'", systemName);
            for (TableAttributesVo column : columns) {
                // The comma is left out only while the result is still empty, which happens when
                // columnArray was empty and this is the first column added.
                if (result.equals("")) {
                    result = str.append(table).append(":").append(column.getColumnName()).toString();
                } else {
                    result = str.append(",").append(table).append(":").append(column.getColumnName()).toString();
                }
            }
        }

        return result;
    }

    /**
     * Saves the editor's script as a backup version of the template, passing the user id, the
     * version flag and the description to ApplicationUtil.writeContentToBackupFile. As in
     * saveAndContinue, the script is decrypted and unescaped from the request, then encrypted and
     * encoded again for an encrypted template.
     */
    public ActionForward autoSave(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        String catId = request.getParameter("catId");
        String scriptContent = request.getParameter("scriptContent");
        String isVersionTemplate = request.getParameter("isVersionTemplate");
        String catVersionDescription = request.getParameter("catVersionDescription");
        String script = "";
        if (scriptContent != null) {
            script = ApplicationUtil.replaceHTMLEscapeCharacters(CipherUtil.decrypt(scriptContent));
        }
        // A template's versions are kept in a CAT_id_Versions folder under the backup base path.
        // loadCatVersions, getVersionScriptContent and deleteSelectedCatVersions use the same
        // folder.
        String path = CatFilePathResolver.getBackupBasePath() + "CAT_" + catId + "_Versions"
            + ApplicationUtil.AMM_FILE_SEPERATOR;
        UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
        boolean isCatEncrypted = ApplicationUtil.parseBoolean(request.getParameter("isCatEncrypted"));
        try {
            if (isCatEncrypted) {
                script = EncodingUtil.encode(CipherUtil.encrypt((script == null ? "" : script)));
            }
            ApplicationUtil.writeContentToBackupFile(path, script, userInfo.getUserId(), isVersionTemplate,
                catVersionDescription, catId);
            String sucessMessage = LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave");
            request.setAttribute("responseText", sucessMessage);
        } catch (IOException ex) {
            request.setAttribute("responseText", "Failed To Save ");
            logger.log(Priority.ERROR, "Exception Occured in exportCodeAutomationTemplate Action", ex);
        }
        return mapping.findForward("response");
    }

    /**
     * Lists the saved versions of a template as a JSON array for the history grid.
     */
    public ActionForward loadCatVersions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);

        String catId = request.getParameter("catId");
        String filePath = CatFilePathResolver.getBackupBasePath() + "CAT_" + catId + "_Versions";
        String backupPath = filePath + ApplicationUtil.AMM_FILE_SEPERATOR;
        JSONArray catVersions = ApplicationUtil.getCatVersionNames(backupPath);

        request.setAttribute("historyGrid", catVersions);
        return mapping.findForward("loadCatNames");
    }

    /**
     * Returns one saved version's script, decoded and decrypted when isCatEncrypted is set.
     */
    public ActionForward getVersionScriptContent(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catName = request.getParameter("catName");
        String catId = request.getParameter("catId");
        String path = CatFilePathResolver.getBackupBasePath() + "CAT_" + catId + "_Versions"
            + ApplicationUtil.AMM_FILE_SEPERATOR;
        // getName keeps only the last segment of the posted name, so values like ../x or a/b
        // reduce to x and b, and the read stays inside this template's version folder.
        path = path + new File(catName).getName() + ApplicationUtil.AMM_FILE_SEPERATOR;
        boolean isCatEncrypted = ApplicationUtil.parseBoolean(request.getParameter("isCatEncrypted"));
        try {
            PrintWriter out = response.getWriter();
            String content = ApplicationUtil.readFileContent(path);
            if (isCatEncrypted) {
                content = CipherUtil.decrypt(EncodingUtil.decode((content == null ? "" : content)));
            }
            out.write(content);
        } catch (IOException ex) {
            request.setAttribute("responseText", "Failed To Get Script Content ");
            logger.log(Priority.ERROR, "Exception Occured in getScriptContent Action", ex);
        }
        return mapping.findForward(null);
    }

    /**
     * Passes the posted list of version names and the template's version folder to
     * ApplicationUtil, which does the deleting.
     */
    public ActionForward deleteSelectedCatVersions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        String catId = request.getParameter("catId");
        String deleteNamesArray = request.getParameter("deleteNamesArray");
        String catVersionLocation = CatFilePathResolver.getBackupBasePath() + "CAT_" + catId + "_Versions"
            + ApplicationUtil.AMM_FILE_SEPERATOR;
        ApplicationUtil.deleteSelectedCatVersions(deleteNamesArray, catVersionLocation);
        return mapping.findForward("response");
    }

    /**
     * Loads a tab by the catTabName parameter for the tab form in edit mode.
     */
    public ActionForward catTabFormEdit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        new CatFormDao();
        String catTabId = request.getParameter("catTabName");
        CATForm catForm = CatFormDao.getCatTab(catTabId);
        request.setAttribute("formType", "edit");
        request.setAttribute("catTabObj", catForm);
        return mapping.findForward("cattabform");
    }

    /**
     * Saves an edited tab from the form and returns the DAO's text unchanged.
     */
    public ActionForward updateCatTabDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        CatFormDao catFormDao = new CatFormDao();
        CATForm catForm = (CATForm) form;
        String responseText = catFormDao.saveCatTab(catForm);

        request.setAttribute("responseText", responseText);
        return mapping.findForward("response");
    }

    /**
     * Deletes a tab with its templates. responseText is the success boolean and the message joined
     * by a backtick, e.g. true`Deleted.
     */
    public ActionForward deleteCatTabAndCatTemplates(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        CatFormDao catFormDao = new CatFormDao();
        String catTab = request.getParameter("catTabId");

        RequestStatus statusList = catFormDao.deleteCatTab(catTab, session);
        String responseText = statusList.isRequestSuccess() + "`" + statusList.getStatusMessage();

        request.setAttribute("responseText", responseText);
        return mapping.findForward("response");
    }

    /**
     * Sets a tab's visibility from catTabVisibility; both answer texts start with a space.
     */
    public ActionForward updateCatTabVisibility(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        new CatFormDao();
        boolean status = CatFormDao.updateTabVisibility(request.getParameter("catTabId"),
            request.getParameter("catTabVisibility"));
        if (status) {
            request.setAttribute("responseText", " Successfully updated");
        } else {
            request.setAttribute("responseText", " Failed to Update");
        }
        return mapping.findForward("response");
    }

    /**
     * Opens the same tab form as catTabFormEdit, in new mode and without a tab object.
     */
    public ActionForward newCatTabForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        request.setAttribute("formType", "new");
        return mapping.findForward("cattabform");
    }

    /**
     * Inserts a tab from the form and returns the DAO's message as the response text.
     */
    public ActionForward insertNewCatTab(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        CatFormDao catFormDao = new CatFormDao();
        CATForm catForm = (CATForm) form;
        String responseMessage = catFormDao.insertCatTab(catForm);
        request.setAttribute("responseText", responseMessage);

        return mapping.findForward("response");
    }

    /**
     * Moves tab sourceId relative to targetId and returns the DAO's text.
     */
    public ActionForward catTabToTabOrderChange(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        CatFormDao catFormDao = new CatFormDao();
        String sourceFormId = request.getParameter("sourceId");
        String targetFormId = request.getParameter("targetId");
        String responseText = catFormDao.reorderCatTabs(sourceFormId, targetFormId);

        request.setAttribute("responseText", responseText);
        return mapping.findForward("response");
    }

    /**
     * Checks a tab display name against the existing tabs, comparing trimmed names without regard
     * to case. For formType new, responseText is set to true only when some tab already has that
     * display name, and is otherwise left unset.
     */
    public ActionForward isTabNameValid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        new CatFormDao();
        String tabName = request.getParameter("tabName").trim();
        String formType = request.getParameter("formType").trim();
        Map<String, String> catTabsList = CatFormDao.getTabDisplayItems();
        if (formType.equalsIgnoreCase("new")) {
            for (Map.Entry<String, String> entry : catTabsList.entrySet()) {
                entry.getKey().trim();
                String tabDispName = entry.getValue().trim();
                if (tabDispName.equalsIgnoreCase(tabName)) {
                    request.setAttribute("responseText", true);
                    break;
                }
            }
        }

        // For edit, the first tab whose display name matches decides: true when its key is the tab
        // being edited, false when it is another tab. When no display name matches, the answer is
        // true.
        if ("edit".equalsIgnoreCase(formType)) {
            String tabKey = request.getParameter("tabKey");
            tabKey = tabKey.trim();
            int nameMatched = 0;
            // Drops the first 15 characters, the length of the com.ads.mm.stb. prefix added when a
            // tab key is built. For example, com.ads.mm.stb.sales_data becomes sales_data before
            // it is compared with the map keys.
            String catTabKeyname = tabKey.substring(15).trim();
            for (Map.Entry<String, String> entry : catTabsList.entrySet()) {
                String tabKeyName = entry.getKey().trim();
                String tabDispName = entry.getValue().trim();
                if (tabDispName.equalsIgnoreCase(tabName)) {
                    nameMatched = 1;
                    if (tabKeyName.equalsIgnoreCase(catTabKeyname)) {
                        request.setAttribute("responseText", true);
                        break;
                    }
                    if (!tabKeyName.equalsIgnoreCase(catTabKeyname)) {
                        request.setAttribute("responseText", false);
                        break;
                    }
                }
            }
            if (("edit".equalsIgnoreCase(formType)) && (nameMatched == 0)) {
                request.setAttribute("responseText", true);
            }
        }

        return mapping.findForward("response");
    }

    /**
     * Removes the stored history of template catId.
     */
    public ActionForward deleteCatHistory(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catId = request.getParameter("catId");
        ApplicationUtil.deleteCatHistory(catId);
        return mapping.findForward("response");
    }

    /**
     * Looks up the tab name for the TabId parameter, spelled with that capitalisation.
     */
    public ActionForward getTabName(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String tabId = request.getParameter("TabId");
        new CatFormDao();
        String tabName = CatFormDao.getTabName(tabId);
        request.setAttribute("responseText", tabName);
        return mapping.findForward("response");
    }

    /**
     * Returns the user's autosave preference as stored, or forwards to login when the session or
     * user is missing.
     */
    public ActionForward getHistoryAutoSave(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        DatabaseUtilDAO dao = new DatabaseUtilDAO();
        HttpSession session = request.getSession(false);
        UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
        String userId = userInfo.getUserId();
        request.setAttribute("responseText", dao.getAppPreferences("CAT_HIS_AUTO_SAVE_" + userId));
        return mapping.findForward("response");
    }

    /**
     * Stores true when AutoSave is true in any case, and false for any other value; the parameter
     * is required.
     */
    public ActionForward setHistoryAutoSave(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        DatabaseUtilDAO dao = new DatabaseUtilDAO();
        HttpSession session = request.getSession(false);
        UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
        String userId = userInfo.getUserId();

        String key = "CAT_HIS_AUTO_SAVE_" + userId;
        String val = request.getParameter("AutoSave");
        if (val.equalsIgnoreCase("true")) {
            dao.setAppPreferences(key, "true");
        } else {
            dao.setAppPreferences(key, "false");
        }
        return mapping.findForward(null);
    }

    /**
     * Stores the posted resizeValue per user without checking it; getCatWindowSize returns it as
     * is.
     */
    public ActionForward setCatWindowSize(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        DatabaseUtilDAO dao = new DatabaseUtilDAO();
        HttpSession session = request.getSession(false);
        UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
        String userId = userInfo.getUserId();
        String key = "CAT_OPTIONWIN_RESIZE_" + userId;
        String val = request.getParameter("resizeValue");

        dao.setAppPreferences(key, val);
        return mapping.findForward("response");
    }

    public ActionForward getCatWindowSize(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        DatabaseUtilDAO dao = new DatabaseUtilDAO();
        HttpSession session = request.getSession(false);
        UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
        String userId = userInfo.getUserId();
        request.setAttribute("responseText", dao.getAppPreferences("CAT_OPTIONWIN_RESIZE_" + userId));
        return mapping.findForward("response");
    }

    /**
     * Saves prefix and suffix preferences for the chosen combo value, upper-cased into the key.
     * For example, python stores CAT_TEMPLATE_PYTHON_PREFIX and CAT_TEMPLATE_PYTHON_SUFFIX.
     */
    public ActionForward saveCatDefaultTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        checkSessionAndUser(mapping, request);
        DatabaseUtilDAO dao = new DatabaseUtilDAO();
        String name = request.getParameter("comboValue").toUpperCase();
        String prefixval = request.getParameter("prefix");
        String suffixval = request.getParameter("suffix");
        String prefixkey = "CAT_TEMPLATE_" + name + "_PREFIX";
        String suffixkey = "CAT_TEMPLATE_" + name + "_SUFFIX";
        dao.setAppPreferences(prefixkey, prefixval);
        dao.setAppPreferences(suffixkey, suffixval);
        request.setAttribute("responseText", "Template preference saved successfully");
        return mapping.findForward("response");
    }

    public ActionForward setCatTemplateContentForScriptLang(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        checkSessionAndUser(mapping, request);
        DatabaseUtilDAO dao = new DatabaseUtilDAO();
        String key = request.getParameter("tname");
        String value = request.getParameter("value");
        // Only keys beginning CAT_TEMPLATE_ and ending _PREFIX or _SUFFIX are written, which
        // limits this setter to the key shapes saveCatDefaultTemplate builds. Other keys are
        // ignored without a message.
        if (key != null && key.startsWith("CAT_TEMPLATE_") && (key.endsWith("_PREFIX") || key.endsWith("_SUFFIX"))) {
            dao.setAppPreferences(key, value);
        }
        return mapping.findForward("response");
    }

    /**
     * Answers prefix and suffix joined by a comma. A missing preference appears as the text null,
     * e.g. null,null when neither was saved, and a comma inside the prefix cannot be told apart
     * from the separator.
     */
    public ActionForward getCatTemplateContentForScriptLang(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        checkSessionAndUser(mapping, request);
        DatabaseUtilDAO dao = new DatabaseUtilDAO();
        String name = request.getParameter("name").toUpperCase();
        String prefixkey = "CAT_TEMPLATE_" + name + "_PREFIX";
        String suffixkey = "CAT_TEMPLATE_" + name + "_SUFFIX";
        String prefixval = dao.getAppPreferences(prefixkey);

        String suffixval = dao.getAppPreferences(suffixkey);
        request.setAttribute("responseText", prefixval + "," + suffixval);
        return mapping.findForward("response");
    }

    /**
     * Returns the login forward, with the please-login message in passwordwrong, when there is no
     * session or no userDetails in it, and null when both exist. Callers that test the result
     * continue only on null.
     */
    public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session == null) {
            request.setAttribute("passwordwrong",
                LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return mapping.findForward("login");
        }
        UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
        if (userInfo == null) {
            request.setAttribute("passwordwrong",
                LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return mapping.findForward("login");
        }
        return null;
    }

    /**
     * Stores the posted tabs value through the per-user preference store, keyed by
     * CAT_OPTIONWIN_RESUMING_ plus catId, instead of the application preferences used by the other
     * settings.
     */
    public ActionForward setTabsResuming(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        DatabaseUtilDAO dao = new DatabaseUtilDAO();
        HttpSession session = request.getSession(false);
        UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
        String userId = userInfo.getUserId();
        String sessionkeyName = "CAT_OPTIONWIN_RESUMING_";
        String val = request.getParameter("tabs");
        String catId = request.getParameter("catId");
        dao.insertORUpdateUserPreference(userId, sessionkeyName + catId, val);
        return mapping.findForward("response");
    }

    /**
     * Reads back the value saved by setTabsResuming for this user and template.
     */
    public ActionForward getTabsResuming(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        DatabaseUtilDAO dao = new DatabaseUtilDAO();
        HttpSession session = request.getSession(false);
        UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
        String userId = userInfo.getUserId();
        String key = "CAT_OPTIONWIN_RESUMING_";

        String catId = request.getParameter("catId");
        String value = dao.getUserPreference(userId, key + catId);
        request.setAttribute("responseText", value);
        return mapping.findForward("response");
    }

    /**
     * Writes the result of CatFormDao.getComponentExistence for the numeric componentId and type
     * as JavaScript-encoded JSON.
     */
    @SneakyThrows
    public ActionForward getComponentExistenceInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        checkSessionAndUser(mapping, request);
        new CatFormDao();
        String componentId = request.getParameter("componentId");
        String type = request.getParameter("type");
        JSONObject existenceInfo = CatFormDao.getComponentExistence(Integer.parseInt(componentId), type);
        PrintWriter out = response.getWriter();
        out.print(ESAPI.encoder().encodeForJavaScript(existenceInfo.toString()));
        return mapping.findForward("");
    }

    /**
     * Streams a folder under CatFxWorkFlowTemp, named by the path parameter, to the browser as a
     * zip; nothing is written when the folder does not exist. The download name is the folder's
     * last segment with whitespace runs replaced by underscores, HTML-encoded, plus .zip.
     */
    @SneakyThrows
    public ActionForward downloadCodeAutomationTemplateOutPut(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String toDelName = request.getParameter("path");
        String filePath = ApplicationUtil.getDocumentsBasePath();
        File toReadfile = new SaferFile(
            filePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CatFxWorkFlowTemp" + ApplicationUtil.AMM_FILE_SEPERATOR
                + toDelName);
        AttachmentSaver attachSaver = new AttachmentSaver();
        String zipFileName = toReadfile.getName();
        if (toReadfile.exists()) {
            response.setContentType("application/zip");
            response.setHeader("Content-disposition", "attachment;filename="
                + ESAPI.encoder().encodeForHTML(zipFileName.replaceAll("\\s+", "_")) + ".zip");
            ZipOutputStream out = new ZipOutputStream(response.getOutputStream());
            attachSaver.zipFolderContents(filePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CatFxWorkFlowTemp"
                + ApplicationUtil.AMM_FILE_SEPERATOR + toDelName, out);
            out.flush();
            out.close();
        }
        return mapping.findForward("");
    }

    /**
     * Deletes the named folder under CatFxWorkFlowTemp when it exists.
     */
    public ActionForward deleteCodeAutomationTemplateOutPut(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String toDelName = request.getParameter("path");
        String filePath = ApplicationUtil.getDocumentsBasePath();
        SaferFile dir = new SaferFile(
            filePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CatFxWorkFlowTemp" + ApplicationUtil.AMM_FILE_SEPERATOR
                + toDelName);
        if (dir.exists()) {
            ApplicationUtil.deleteFolder(filePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CatFxWorkFlowTemp"
                + ApplicationUtil.AMM_FILE_SEPERATOR + toDelName);
        }
        return mapping.findForward("");
    }

    /**
     * Exports the templates listed in catId into one acp archive. Each template's folder is copied
     * to CATFX/CATS/id inside one timestamp folder under exportTemp, and all templates are written
     * together to a single XML file. The folder is then zipped to the response and deleted. The
     * file name comes from the last template read, from its parent tab when isCatTab is YES, and
     * isCatTab is required.
     */
    public ActionForward exportCFXV3_CodeAutomationTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catId = request.getParameter("catId");

        String isCatTab = request.getParameter("isCatTab");
        String fileName = "";
        CatTemplateLoader loader = new CatTemplateLoader();
        List<CatFilePathResolver> cats = new ArrayList<CatFilePathResolver>();
        List catIdList = null;
        catIdList = ApplicationUtil.convertStringToArray(catId);

        CatFilePathResolver cat = null;
        Iterator iter = catIdList.iterator();
        String id = "";
        Timestamp timeStamp = new Timestamp(new Date().getTime());
        String exportFilePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
            + "exportTemp" + ApplicationUtil.AMM_FILE_SEPERATOR + timeStamp.getTime();
        while (iter.hasNext()) {
            id = (String) iter.next();
            if (id != null) {
                cat = loader.loadTemplate(Integer.parseInt(id));
                if (isCatTab.equalsIgnoreCase("YES")) {
                    fileName = cat.getParentTab().getName();
                } else {
                    fileName = cat.getName();
                }

                cats.add(cat);
                File exportTemp = new File(exportFilePath);
                if (!exportTemp.exists()) {
                    exportTemp.mkdirs();
                }
                String filePath = CatFilePathResolver.getBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + id;
                String dirPath = exportFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR
                    + "CATS" + ApplicationUtil.AMM_FILE_SEPERATOR + id;
                ApplicationUtil.createFolderHierarchy(filePath, dirPath);
            }
        }

        // The XML file takes the same name with whitespace runs turned into underscores, so Sales
        // Load gives Sales_Load.xml.
        CatXmlFileHandler.writeXml(cats, exportFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName.replaceAll("\\s+", "_") + ".xml");

        AttachmentSaver attachSaver = new AttachmentSaver();
        ZipOutputStream out = null;
        try {
            response.setContentType("application/zip");
            response.setHeader("Content-disposition",
                "attachment;filename=" + ESAPI.encoder().encodeForHTML(fileName.replaceAll("\\s+", "_")) + ".acp");
            out = new ZipOutputStream(response.getOutputStream());
            attachSaver.zipFolderContents(exportFilePath + ApplicationUtil.AMM_FILE_SEPERATOR, out);
            out.flush();
            out.close();
            ApplicationUtil.deleteFolder(exportFilePath + ApplicationUtil.AMM_FILE_SEPERATOR);
        } catch (Exception ex) {
            logger.log(Priority.ERROR, "Exception Occured in exportCFXV3_CodeAutomationTemplate Action", ex);
        }

        return mapping.findForward(null);
    }

    /**
     * Imports an uploaded zip or acp archive of template XML files; any other extension fails
     * without importing. Like importCodeAutomationTemplate it works in CODE_GEN_XML and is
     * synchronized for that reason. It first deletes any leftover folder, including one left by an
     * earlier run that failed before its cleanup.
     */
    @SneakyThrows
    public synchronized ActionForward importCFXV3_CodeAutomationTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String message = "";
        CATForm catForm = (CATForm) form;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        String overwriteFlag = catForm.getUploadFlag();
        CatFormDao catFormDao = new CatFormDao();
        String webInfPath = ApplicationUtil.APP_PATH;
        String savePath = webInfPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CODE_GEN_XML"
            + ApplicationUtil.AMM_FILE_SEPERATOR;
        File filePath = new File(savePath);
        if (filePath.exists()) {
            ApplicationUtil.deleteFolder(webInfPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CODE_GEN_XML");
        }
        if (!filePath.exists()) {
            filePath.mkdir();
        }
        FormFile file = catForm.getAttachFile();
        String fileName = file.getFileName();
        String saveFile = savePath + fileName;
        FileOutputStream fos = new FileOutputStream(new SaferFile(saveFile));
        fos.write(file.getFileData());
        fos.flush();
        fos.close();
        String ext = ApplicationUtil.getFileExtension(saveFile);
        if (("zip".equalsIgnoreCase(ext)) || ("acp".equalsIgnoreCase(ext))) {
            File zipFilePath = new File(webInfPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CODE_GEN_XML"
                + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp");
            ApplicationUtil.unzip(new SaferFile(saveFile), zipFilePath);
            for (File unzippedFile : zipFilePath.listFiles()) {
                String unzippedName = unzippedFile.getName();
                ext = unzippedName.substring(unzippedName.lastIndexOf(".") + 1, unzippedName.length());
                String unzippedPath = unzippedFile.getAbsolutePath();
                String baseName = unzippedName.substring(0,
                    unzippedName.lastIndexOf(".") == -1 ? 0 : unzippedName.lastIndexOf("."));
                String filesFolder = "";
                // Each top-level XML or cat file is read with CatXmlFileHandler.readXml. A null
                // result sends the file through importXml and the per-file folder copy; a
                // collection goes to CatImportProcessor together with the Temp folder for its
                // files.
                if ((!unzippedFile.isDirectory()) && ((ext.equalsIgnoreCase("xml")) || (ext.equalsIgnoreCase("cat")))) {
                    CatImportProcessor catImportProcessor = new CatImportProcessor();
                    Collection cfxTemplates = CatXmlFileHandler.readXml(unzippedPath);
                    if (cfxTemplates == null) {
                        int catId = catFormDao.importXml(ApplicationUtil.readInputStream(new FileInputStream(unzippedFile)),
                            userId, overwriteFlag);
                        if (catId > 0) {
                            filesFolder = zipFilePath.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                                + baseName;
                            String destinationPath = CatFilePathResolver.getBasePath()
                                + ApplicationUtil.AMM_FILE_SEPERATOR + catId + ApplicationUtil.AMM_FILE_SEPERATOR;
                            ApplicationUtil.createFolderHierarchy(filesFolder, destinationPath);
                            // Cloning here runs only for the imported id, through cloneFor, rather
                            // than cloneAll as in importCodeAutomationTemplate.
                            CatCloner cloner = new CatCloner();
                            cloner.cloneFor(catId);
                            message = "Successfully Imported";
                            request.setAttribute("message", message);
                            request.setAttribute("successFlag", "Sucess");
                            request.setAttribute("responseText", "success`Successfully Imported`" + catId);
                        } else {
                            message = "Failed To Import";
                            request.setAttribute("message", message);
                            request.setAttribute("successFlag", "importFailed");
                        }
                        request.setAttribute("catId", catId);
                    } else {
                        // responseText always starts with success on this path; the successFlag
                        // attribute carries the outcome.
                        RequestStatus<Integer> importStatus = catImportProcessor.processImport(cfxTemplates, userId,
                            overwriteFlag, zipFilePath.getAbsolutePath());
                        message = importStatus.getStatusMessage();
                        request.setAttribute("message", message);
                        request.setAttribute("catId", importStatus.getId());
                        request.setAttribute("responseText", "success`" + message + "`" + importStatus.getId());
                        // After a successful import, CatDeleteHelper.deleteImported receives the
                        // imported templates and the session.
                        if (importStatus.isRequestSuccess()) {
                            new CatDeleteHelper();
                            CatDeleteHelper.deleteImported(cfxTemplates, session);
                            request.setAttribute("successFlag", "Sucess");
                        } else {
                            request.setAttribute("successFlag", "importFailed");
                        }
                    }
                }
            }
        } else {
            message = "Failed To Import";
            request.setAttribute("message", message);
            request.setAttribute("successFlag", "importFailed");
        }
        // The scratch folder is removed at the end as well as at the start. The request attributes
        // hold the outcome of the last file processed.
        File saveFolder = new File(savePath);
        if (saveFolder.exists()) {
            String unzipFilePath = webInfPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CODE_GEN_XML";
            ApplicationUtil.deleteFolder(unzipFilePath);
        }
        request.setAttribute("gridObj", "Cat");
        return mapping.findForward("success");
    }

    /**
     * Returns the name of the default workflow of template catId.
     */
    public ActionForward getDefaultWorkFlowForCat(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catId = request.getParameter("catId");
        new CatFormDao();
        String name = CatFormDao.getDefaultWorkflow(catId);
        request.setAttribute("responseText", name);
        return mapping.findForward("response");
    }

    /**
     * Sets workflowId as the default workflow of template catId.
     */
    public ActionForward setDefaultWorkFlowForCat(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String catId = request.getParameter("catId");
        String workflowOrderId = request.getParameter("workflowId");
        new CatFormDao();
        boolean flag = CatFormDao.setDefaultWorkflow(catId, workflowOrderId);
        if (flag) {
            request.setAttribute("responseText", "Default Workflow is Updated");
        } else {
            request.setAttribute("responseText", "Fail to set Default Workflow");
        }
        return mapping.findForward("response");
    }

    /**
     * Loads the MM templates and workflows, keeps both maps in the session as codeGenTemphMap and
     * codeGenWorkflowMap for later requests, and writes them combined as a JavaScript-encoded JSON
     * array.
     */
    @SneakyThrows
    public ActionForward loadRunTemplateCatandworkflows(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        CatFormDao catFormDao = new CatFormDao();
        BdeLookup lookups = new BdeLookup();
        HttpSession session = request.getSession(false);
        Map<String, String> templates = catFormDao.getTemplateMap("MM");
        Map<String, String> workflows = BdeLookup.getWorkflowMap("MM");

        session.setAttribute("codeGenWorkflowMap", workflows);
        session.setAttribute("codeGenTemphMap", templates);

        JSONArray returnArry = CatFormDao.buildRunTemplateJson(templates, workflows);
        PrintWriter out = response.getWriter();
        out.write(ESAPI.encoder().encodeForJavaScript(returnArry.toString()));

        return mapping.findForward("");
    }

    /**
     * Runs a posted script template with all request parameters as its context and writes the
     * result as JavaScript-encoded text. scriptingLang defaults to Javascript when missing or
     * empty. The template text is removed from the map before the call, so it is not also passed
     * as context.
     */
    @SneakyThrows
    public ActionForward executeCustomScript(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String scriptingLang = "Javascript";
        String template = "";
        String executeFunction = "";
        Object obj;
        HashMap map = new HashMap();
        Enumeration e = request.getParameterNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            String value = request.getParameter(name);
            if ((name != null) && (value != null)) {
                map.put(name, value);
            }
        }
        if (((obj = map.get("scriptingLang")) != null) && (!"".equalsIgnoreCase(obj.toString()))) {
            scriptingLang = obj.toString();
        }
        if (((obj = map.get("template")) != null) && (!"".equalsIgnoreCase(obj.toString()))) {
            template = obj.toString();
        }
        if (((obj = map.get("executefunction")) != null) && (!"".equalsIgnoreCase(obj.toString()))) {
            executeFunction = obj.toString();
        }
        map.remove("template");
        obj = null;
        // With no executefunction the whole template runs; otherwise only the named function is
        // called.
        if ("".equalsIgnoreCase(executeFunction)) {
            obj = ScriptExecutor.runTemplate(scriptingLang, template, map, session, userDetails);
        } else {
            obj = ScriptExecutor.runFunction(scriptingLang, template, executeFunction, map, session, userDetails);
        }
        String result = null;
        // A RequestStatus result answers with its status message, and any other result with its
        // toString, so a null result throws here.
        if ((obj instanceof RequestStatus)) {
            RequestStatus<CATForm> resultCatForm = (RequestStatus) obj;
            resultCatForm.setRequestSuccess(resultCatForm.isRequestSuccess());
            resultCatForm.setStatusMessage(resultCatForm.getStatusMessage());
            result = resultCatForm.getStatusMessage();
        } else {
            result = obj.toString();
        }
        PrintWriter out = response.getWriter();
        out.write(ESAPI.encoder().encodeForJavaScript(result));

        return mapping.findForward("");
    }
}
