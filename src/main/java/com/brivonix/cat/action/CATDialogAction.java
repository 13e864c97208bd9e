/*
 * Handles the CAT dialog screens as a Struts DispatchAction, where each public method serves one
 * request. Most methods read the CATDialogForm or request parameters and call CatDialogDao or its
 * static helpers. They then put the result in a request attribute, usually "responseText", and
 * forward to a named mapping. The script readers write straight to the response writer instead.
 * Many handlers first call checkSessionAndUser and return its login forward when there is no
 * logged-in user. Script files sit on disk in two layouts: documents base
 * path/CATFX/SCRIPTS/<id>/<id>.js, and resolver base/<folder part 0>/Files/<folder part
 * 1>/SCRIPTS/<profile>_events.js. Several readers and writers check these paths with
 * isInsideFolder first.
 */
package com.brivonix.cat.action;

import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.form.CATDialogForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.CatCloner;
import unnamed.CatDialogDao;
import unnamed.CatFilePathResolver;
import unnamed.CatDialogNameComparator;
import unnamed.CatScriptNameComparator;

/**
 * Action for CAT Dialog based screens
 *
 */
public class CATDialogAction extends DispatchAction {

    /**
     * Log4j logger shared by all requests for the errors caught in this class. The Jackson
     * serialization failures in loadDialogTabs and loadDialogsOnDailodId are logged through
     * java.util.logging instead.
     */
    private static Logger logger = Logger.getLogger(CATDialogAction.class.getName());

    /**
     * Compares canonical paths, so "." and ".." segments are resolved before the check. Returns
     * true when the target is the base itself or lies anywhere below it. Example: base /d/s with
     * path /d/s/../x/a.js gives /d/x/a.js, which does not start with /d/s/, so the result is
     * false. An IOException from getCanonicalPath propagates to the caller's catch.
     */
    private static boolean isInsideFolder(String baseDir, String path) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // The separator is added so that a sibling folder sharing the same leading text fails the
        // test. Example: with base /d/s the prefix is /d/s/, so /d/s2/a.js is rejected. A base
        // that already ends in a separator, such as a root folder, is used unchanged.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * This method is to save/update the dialogs and their properties
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    @SuppressWarnings({"unchecked", "unchecked", "unchecked"})
    public ActionForward saveAndUpdateDialogOptions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse resopnse) {
        // Runs before the session is read below, so the later session.getAttribute call only
        // happens once a session and a "userDetails" attribute are known to exist.
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        CATDialogForm catDialogform = (CATDialogForm) form;
        int catId = catDialogform.getCatId();
        // The form carries the whole dialog as one JSON text. It holds dialogeName, dialogeId,
        // dialogProperties and defaultProfileId, and a profiles array whose entries hold tabs,
        // whose entries hold components. Each nested array and element is read as text with
        // getString and parsed again.
        String jsonPror = catDialogform.getDialogeProperties();
        HttpSession session = request.getSession(false);
        UserDetails userdetails = (UserDetails) session.getAttribute("userDetails");
        List<CFXDialog> dialogList = new ArrayList<CFXDialog>();
        CatDialogDao catDialogDao = new CatDialogDao();
        try {
            // A malformed text or a missing key throws JSONException, which the catch below turns
            // into "Failed to save". saveDialogs is called only after the whole tree is built, so
            // a parse failure at any depth stops the save from being attempted.
            JSONObject jsonObject = new JSONObject(jsonPror);
            JSONArray jsonarray = new JSONArray(jsonObject.getString("profiles"));
            CFXDialog dialog;
            // The dialog name goes to both the constructor and setName. The id comes from the
            // client, and this code passes it on unchanged whether it names an existing dialog or
            // not.
            dialog = new CFXDialog(jsonObject.getString("dialogeName"));
            dialog.setId(jsonObject.getInt("dialogeId"));
            dialog.setName(jsonObject.getString("dialogeName"));
            dialog.setCatDialogProperties(jsonObject.getString("dialogProperties"));
            dialog.setCatDialogDefaultProfileId(jsonObject.getInt("defaultProfileId"));
            // Created-by and last-modified-by are both set to the current user at every level:
            // dialog, profile, tab and option. Which of the two the DAO keeps is up to
            // saveDialogs.
            dialog.setCreatedBy(userdetails.getUserId());
            dialog.setLastModifiedBy(userdetails.getUserId());
            List<CFXProfile> profilesList = new ArrayList<CFXProfile>();
            // Builds the tree dialog → profiles → tabs → options. An empty profiles array gives a
            // dialog with an empty profile list, and an empty tabs or components array gives an
            // empty list at that level.
            for (int index = 0; index < jsonarray.length(); index++) {
                List<CFXDialogTab> tabList = new ArrayList<CFXDialogTab>();
                CFXProfile cfxProfile = new CFXProfile();
                JSONObject profileObject = new JSONObject(jsonarray.getString(index));
                cfxProfile.setProfileId(profileObject.getInt("profileId"));
                cfxProfile.setProfileName(profileObject.getString("profileName"));
                cfxProfile.setCreatedBy(userdetails.getUserId());
                cfxProfile.setLastModifiedBy(userdetails.getUserId());
                JSONArray tabsarray = new JSONArray(profileObject.getString("tabs"));
                for (int index1 = 0; index1 < tabsarray.length(); index1++) {
                    CFXDialogTab cfxDailogTab = new CFXDialogTab();
                    JSONObject tabObject = new JSONObject(tabsarray.getString(index1));
                    cfxDailogTab.setDialogTabName(tabObject.getString("tabName"));
                    cfxDailogTab.setTabId(tabObject.getInt("tabId"));
                    cfxDailogTab.setTabProperties(tabObject.getString("tabProperties"));
                    cfxDailogTab.setCreatedBy(userdetails.getUserId());
                    cfxDailogTab.setLastModifiedBy(userdetails.getUserId());
                    List<CATOption> catOptionsList = new ArrayList<CATOption>();
                    JSONArray compArray = new JSONArray(tabObject.getString("components"));
                    for (int index2 = 0; index2 < compArray.length(); index2++) {
                        JSONObject compObj = new JSONObject(compArray.getString(index2));
                        CATOption catOptions = new CATOption();
                        catOptions.setCatOptionId(compObj.getInt("catOptionId"));
                        catOptions.setCatOptionName(compObj.getString("name"));
                        // The full component object is stored as the option's properties,
                        // including its catOptionId and name, not just the remaining fields.
                        catOptions.setCatOptionProperties(compObj.toString());
                        catOptions.setCreatedBy(userdetails.getUserId());
                        catOptions.setLastModifiedBy(userdetails.getUserId());
                        catOptionsList.add(catOptions);
                    }
                    cfxDailogTab.setCatOptionsList(catOptionsList);
                    tabList.add(cfxDailogTab);
                }
                cfxProfile.setCatTabsList(tabList);
                profilesList.add(cfxProfile);
            }
            dialog.setCatDialogProfileList(profilesList);
            // The list always holds exactly this one dialog, because saveDialogs takes a list.
            dialogList.add(dialog);
            // Only the boolean from the DAO decides which message the client gets. Both the false
            // result and the caught exceptions produce the same "Failed to save" text.
            boolean isSaved = catDialogDao.saveDialogs(dialogList, catId);
            if (isSaved) {
                request.setAttribute("responseText", "Saved successfully");
            } else {
                request.setAttribute("responseText", "Failed to save");
            }
        } catch (DaoException e) {
            request.setAttribute("responseText", "Failed to save");
            logger.log(Priority.ERROR, "Exception at saveUpdateCATDialogOptions Method ", e);
        } catch (JSONException e) {
            request.setAttribute("responseText", "Failed to save");
            logger.log(Priority.ERROR, "Exception at saveUpdateCATDialogOptions Method ", e);
        }
        return mapping.findForward("response");
    }

    /**
     * This method is to load the Dialogs and their properties present in a CAT
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward loadDialogOptions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse resopnse) {
        // Has no session check. The catId comes from the bound form, and the DAO's dialog list is
        // handed to the "loaddialoggrid" view as "catDialogList".
        CATDialogForm catDialogform = (CATDialogForm) form;
        int catId = catDialogform.getCatId();
        CatDialogDao catDialogDao = new CatDialogDao();
        List<CFXDialog> catDialogList = catDialogDao.getDialogsByCatId(catId);
        request.setAttribute("catDialogList", catDialogList);
        return mapping.findForward("loaddialoggrid");
    }

    /**
     * This method is to Delete a CAT Form-Element Option
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward deleteCatDialogOption(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse resopnse) {
        // Both ids come from the form. The option is removed through the DAO together with its tab
        // id, and only the DAO's boolean decides the message text.
        CATDialogForm catDialogForm = (CATDialogForm) form;
        int catOptinoId = catDialogForm.getDialogOptionId();
        int tabId = catDialogForm.getDialogTabId();
        CatDialogDao catDialogDao = new CatDialogDao();
        boolean isDeletedProfile = catDialogDao.deleteCatDialogOption(catOptinoId, tabId);
        if (isDeletedProfile) {
            request.setAttribute("responseText", "Form Element Deleted successfully");
        } else {
            request.setAttribute("responseText", "Failed to Delete Form Element");
        }
        return mapping.findForward("response");
    }

    /**
     * This method is to Delete a CAT Profile
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward deleteProfile(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse resopnse) {
        // Deletes one profile of one dialog, identified by the form's profileId and dialogId. The
        // outcome message depends only on the DAO's boolean result.
        CATDialogForm catDialogForm = (CATDialogForm) form;
        int profileId = catDialogForm.getProfileId();
        int dailogId = catDialogForm.getDialogId();
        CatDialogDao catDialogDao = new CatDialogDao();
        boolean isDeletedProfile = catDialogDao.deleteProfile(profileId, dailogId);
        if (isDeletedProfile) {
            request.setAttribute("responseText", "Profile Deleted successfully");
        } else {
            request.setAttribute("responseText", "Failed to Delete Profile");
        }
        return mapping.findForward("response");
    }

    /**
     * Method to check user session
     *
     * @param mapping
     * @param request
     * @return Action forward
     */
    public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request) {
        // Uses getSession(false) so that a check never creates a new session. Returns null when a
        // session with "userDetails" exists, and callers treat null as "carry on". Both failure
        // cases, no session and no user, set the same localized "passwordwrong" text and return
        // the "login" forward.
        HttpSession session = request.getSession(false);
        UserDetails userDetalis;
        if (session == null) {
            request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return mapping.findForward("login");
        } else {
            userDetalis = (UserDetails) session.getAttribute("userDetails");
            if (userDetalis == null) {
                request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
                return mapping.findForward("login");
            }
        }
        return null;
    }

    /**
     * This is for checking whether any options are available or not.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward isCatOptionsAvailable(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse resopnse) {
        // The first dialog returned for the CAT is treated as the start dialog, and its default
        // profile id selects the default dialog's options. Example: a start dialog with 2 profiles
        // and 0 options gives "true"; 1 profile and 0 options gives "false". Any exception,
        // including an empty dialog list from get(0), yields "false".
        try {
            CATDialogForm catDialogForm = (CATDialogForm) form;
            int catId = catDialogForm.getCatId();
            CatDialogDao dao = new CatDialogDao();
            List<CFXDialog> dialogList = dao.getDialogsByCatId(catId);
            CFXDialog startDlg = dialogList.get(0);
            int profileId = startDlg.getCatDialogDefaultProfileId();
            dialogList = dao.getDefaultDialogs(startDlg.getId(), profileId);
            CFXDialog defaultDialog = dialogList.get(0);
            String status = "false";
            if ((defaultDialog.getCatOptionsList().size() > 0) || (startDlg.getCatDialogProfileList().size() > 1)) {// more than one profile also counts as available
                status = "true";
            }
            request.setAttribute("responseText", status);
        } catch (Exception e) {
            request.setAttribute("responseText", "false");
        }
        return mapping.findForward("response");
    }

    /**
     * Method to check for workflow dialogs available or not.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward isCatOptionsAvailableinWorkflow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Starts as an empty string, so a failure leaves responseText empty rather than absent.
        // catId is passed on as the raw parameter text.
        String result = "";
        try {
            String catId = request.getParameter("catId");

            CatDialogDao dao = new CatDialogDao();
            result = dao.isCatOptionsAvailableWorkflow(catId);

            request.setAttribute("responseText", result);
        } catch (Exception e) {
            request.setAttribute("responseText", result);
        }

        return mapping.findForward("response");
    }

    /**
     * Method to check whether connections are available or not
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward isConnectionAvailableinWorkflow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // On any exception responseText is the Integer 0. Otherwise it is the DAO's count as an
        // Integer, not a String.
        int result = 0;

        try {
            String catId = request.getParameter("catId");

            CatDialogDao dao = new CatDialogDao();
            result = dao.isConnectionAvailable(catId);

            request.setAttribute("responseText", result);
        } catch (Exception e) {
            request.setAttribute("responseText", result);
        }

        return mapping.findForward("response");
    }

    /**
     * Returns the Script content for given profile
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward getScriptContentForCat(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Finds the script id for the profile and builds documents
        // base/CATFX/SCRIPTS/<id>/<id>.js; for example, id 42 gives .../SCRIPTS/42/42.js. If the
        // file is not there, an empty body is written. A missing or non-numeric profileId throws
        // NumberFormatException, which this IOException catch does not handle.
        try {
            String profileName = request.getParameter("profileName");
            String profileId = request.getParameter("profileId");
            int scriptId = 0;
            CatDialogDao dao = new CatDialogDao();
            scriptId = dao.getScriptId(Integer.parseInt(profileId));

            String scriptInitPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR +
                    "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR +
                    scriptId + ApplicationUtil.AMM_FILE_SEPERATOR +
                    scriptId + ".js";

            String fileContent = "";
            File initFile = new File(scriptInitPath.toString());

            // The existence check makes a profile without a script file answer with empty content
            // instead of reaching the catch.
            if (initFile.exists()) {
                fileContent = ApplicationUtil.readFileContent(scriptInitPath);
            }

            PrintWriter out = response.getWriter();
            out.write(fileContent);

        } catch (IOException e) {
            request.setAttribute("responseText", "Failed To Get Script Content ");
            logger.log(Priority.ERROR, "Exception Occured in getScriptContent Action", e);
        }
        // The script text is already written to the response, so no named forward is requested.
        return mapping.findForward(null);
    }

    /**
     * Returns the events script of a profile
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward getScriptContentForProfile(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // The two folder parts come from the DAO for this CAT: element 0 and element 1 become the
        // folders around "Files". The profile name is joined with "_events.js"; for example,
        // profile "Main" gives .../SCRIPTS/Main_events.js.
        try {
            String catId = request.getParameter("catId");
            CatDialogDao dao = new CatDialogDao();
            String[] projectDetails = dao.getCatFolderParts(Integer.parseInt(catId));
            String profileName = request.getParameter("profileName");
            String scriptsDir = CatFilePathResolver.getBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR +
                    projectDetails[0].toString() + ApplicationUtil.AMM_FILE_SEPERATOR +
                    "Files" + ApplicationUtil.AMM_FILE_SEPERATOR +
                    projectDetails[1].toString() + ApplicationUtil.AMM_FILE_SEPERATOR +
                    "SCRIPTS";
            String scriptPath = scriptsDir + ApplicationUtil.AMM_FILE_SEPERATOR +
                    profileName + "_events.js";
            // Two checks: the scripts folder must lie under the resolver base, and the file must
            // lie under the scripts folder. A profileName such as "../other" resolves outside
            // SCRIPTS and is rejected. The IOException thrown here is handled by the same catch as
            // a read failure.
            if (!isInsideFolder(String.valueOf(CatFilePathResolver.getBasePath()), scriptsDir)
                    || !isInsideFolder(scriptsDir, scriptPath)) {
                throw new IOException("Invalid script path");
            }
            PrintWriter out = response.getWriter();
            out.write(ApplicationUtil.readFileContent(scriptPath));
        } catch (IOException e) {
            request.setAttribute("responseText", "Failed To Get Script Content ");
            logger.log(Priority.ERROR, "Exception Occured in getScriptContent Action", e);
        }
        return mapping.findForward(null);
    }

    /**
     * Method to save the script
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward saveAndContinueScript(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Looks up the profile's script id first. A result of 0 means none is recorded, so
        // insertProfile is called and its returned id is used. Only a positive id leads to writing
        // the file; any other value reports "Profile Script Saving Failed". The folder is named
        // after the id, and the file is that id plus ".js".
        HttpSession session = request.getSession(false);
        int scriptId = 0;
        String dialogIdParam = request.getParameter("dialogId");
        String scriptContent = request.getParameter("scriptContent");
        String profileName = request.getParameter("profileName");
        String profileId = request.getParameter("profileId");
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        try {
            CatDialogDao dao = new CatDialogDao();
            scriptId = dao.getScriptId(Integer.parseInt(profileId));
            if (scriptId == 0) {
                scriptId = dao.insertProfile(profileId, profileName, userId);
            }
            if (scriptId > 0) {
                String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
                String scriptDir = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR +
                        "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR +
                        "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR +
                        scriptId;
                File directory = new File(scriptDir);
                // Creates the per-script folder on first save, so the parent folder exists before
                // the write. An existing folder is left as it is.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String javaScriptFilePath = scriptDir + ApplicationUtil.AMM_FILE_SEPERATOR +
                        scriptId + ".js";
                ApplicationUtil.writeContentToFile(javaScriptFilePath, scriptContent);
                // Success text comes from the language file for the session's user, while the
                // failure texts are fixed English strings.
                request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
            } else {
                request.setAttribute("responseText", "Profile Script Saving Failed");
            }
        } catch (Exception e) {
            request.setAttribute("responseText", "Failed To Save ");
            logger.log(Priority.ERROR, "Exception Occured in saveAndContinueScript Action", e);
        }
        return mapping.findForward("response");
    }

    /**
     * Method to delete the script of a Profile
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward deleteProfileScript(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // The id returned by getCatIdForProfile is used as the script id for both deletes.
        // deleteProfileScript runs only when deleteScript returned true. No responseText is set,
        // and no named forward is requested.
        String catId = request.getParameter("catId");
        String profileId = request.getParameter("profileId");
        String docBasePath = ApplicationUtil.getDocumentsBasePath();
        CatDialogDao dao = new CatDialogDao();
        int scriptId = dao.getCatIdForProfile(Integer.parseInt(profileId));
        boolean isAvailable = dao.deleteScript(scriptId);
        if (isAvailable) {
            dao.deleteProfileScript(Integer.parseInt(profileId), scriptId);
        }
        return mapping.findForward(null);
    }

    /**
     * Returns whatever getProfileName gives for the raw profileId text. If it throws, the error is
     * logged and responseText stays unset, so the "response" view gets no attribute.
     */
    public ActionForward GetProfileName(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        String profileid = request.getParameter("profileId");
        try {
            CatDialogDao dao = new CatDialogDao();
            request.setAttribute("responseText", dao.getProfileName(profileid));
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception Occured in GetProfileName Action", e);
        }
        return mapping.findForward("response");
    }

    /*
     * Clones a CAT profile and copies the script of the source profile to the clone.
     */
    public ActionForward CloneSaveAndContinueScript(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Two ids that differ only in case are used: ScriptId is the source profile's script and
        // scriptId is the clone's new script. Example: source script 7 and clone script 15 copy
        // the text of script 7 into script 15. The copy happens only when both ids are positive
        // and the source text is non-empty. Success is judged by the clone's script id alone.
        HttpSession session = request.getSession(false);
        int ClonedId = 0;
        int scriptId = 0;
        String catId = request.getParameter("catId");
        String newprofileName = request.getParameter("newprofileName");
        String profileId = request.getParameter("profileId");
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        try {
            // cloneDialog receives the catId and the new profile name, and a positive result is
            // taken as the new profile's id. Only then is a script row created for the clone.
            ClonedId = CatCloner.cloneDialog(catId, newprofileName);
            if (ClonedId > 0) {
                CatDialogDao dao = new CatDialogDao();
                scriptId = dao.insertProfile(String.valueOf(ClonedId), newprofileName, userId);
            }
            CatDialogDao dao = new CatDialogDao();
            int ScriptId;
            // profileId must be numeric. Otherwise parseInt throws, and the outer catch reports
            // "Failed To Save " even when the clone itself was made.
            ScriptId = dao.getScriptId(Integer.parseInt(profileId));
            if (ScriptId > 0 && scriptId > 0) {
                String scriptContent = "";
                scriptContent = CFXScript.readScriptContent(ScriptId);
                if (null != scriptContent && !"".equalsIgnoreCase(scriptContent)) {
                    CFXScript.writeScriptContent(scriptId, scriptContent);
                }
            }
            if (scriptId > 0) {
                request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
            } else {
                request.setAttribute("responseText", "Failed To Save ");
            }

        } catch (Exception e) {
            request.setAttribute("responseText", "Failed To Save ");
            logger.log(Priority.ERROR, "Exception Occured in UpdatesaveAndContinueScript Action", e);
        }
        return mapping.findForward("response");
    }

    /**
     * Renames a profile's events script. It reads <old>_events.js, deletes it, and writes the same
     * text to <new>_events.js. If the old file does not exist, the new file is created with empty
     * content. When old and new names are equal, the file is read, deleted and written back with
     * the same text.
     */
    public ActionForward UpdateSaveAndContinueScript(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        String catId = request.getParameter("catId");
        String newprofileName = request.getParameter("newprofileName");
        String oldprofileName = request.getParameter("oldprofileName");
        String scriptContent = "";
        String basePath = ApplicationUtil.getDocumentsBasePath();
        try {
            CatDialogDao dao = new CatDialogDao();
            String[] projectDetails = dao.getCatFolderParts(Integer.parseInt(catId));
            String scriptDir = CatFilePathResolver.getBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                    + projectDetails[0].toString() + ApplicationUtil.AMM_FILE_SEPERATOR + "Files"
                    + ApplicationUtil.AMM_FILE_SEPERATOR + projectDetails[1].toString()
                    + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS";
            String oldScriptPath = scriptDir + ApplicationUtil.AMM_FILE_SEPERATOR
                    + oldprofileName + "_events.js";
            String javaScriptFilePath = scriptDir + ApplicationUtil.AMM_FILE_SEPERATOR
                    + newprofileName + "_events.js";
            // All three paths are checked before any file is touched: the folder against the
            // resolver base, and both file names against the folder. A name containing ".." that
            // leaves SCRIPTS aborts the whole rename.
            if (!isInsideFolder(String.valueOf(CatFilePathResolver.getBasePath()), scriptDir)
                    || !isInsideFolder(scriptDir, oldScriptPath)
                    || !isInsideFolder(scriptDir, javaScriptFilePath)) {
                throw new IOException("Invalid script path");
            }
            SaferFile oldScriptFile = new SaferFile(oldScriptPath);
            // The content is read before the delete; reversing the order would lose the text that
            // is about to be written under the new name.
            if (oldScriptFile.exists()) {
                scriptContent = ApplicationUtil.readFileContent(oldScriptPath);
                oldScriptFile.delete();
            }
            File directory = new SaferFile(scriptDir);
            // Ensures the scripts folder exists before writing. This matters when there was no old
            // file and the CAT has not had a scripts folder yet.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            ApplicationUtil.writeContentToFile(javaScriptFilePath, scriptContent);
            request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
        } catch (Exception e) {
            request.setAttribute("responseText", "Failed To Save ");
            logger.log(Priority.ERROR, "Exception Occured in UpdatesaveAndContinueScript Action", e);
        }
        return mapping.findForward("response");
    }

    /**
     * Mehtod to load all the projects for the Cat Option mappings.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward loadProjectsForCatOptions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Puts the DAO's project rows, a List of Object arrays, straight into responseText. The
        // "response" view renders them; there is no session check and no error handling here.
        CatDialogDao dao = new CatDialogDao();
        List<Object[]> projects = dao.getProjects();
        request.setAttribute("responseText", projects);
        return mapping.findForward("response");
    }

    /**
     * Mehtod to load all the Subjects of a project for the Cat Option mappings.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward loadSubjectsForCatOptions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Passes the projectName parameter unchanged, which may be null, to the DAO and exposes
        // the subject rows as responseText.
        String projectName = request.getParameter("projectName");
        CatDialogDao dao = new CatDialogDao();
        List<Object[]> subjectLst = dao.getSubjects(projectName);
        request.setAttribute("responseText", subjectLst);
        return mapping.findForward("response");
    }

    /**
     * Mehtod to load all the Subjects Mappings of a subject for the Cat Option
     * mappings.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward loadSubjectsMappingsForCatOptions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Looks up mappings by subject name. The rows go unchanged into responseText.
        String subjectName = request.getParameter("subjectName");
        CatDialogDao dao = new CatDialogDao();
        List<Object[]> subjectLst = dao.getSubjectMappings(subjectName);
        request.setAttribute("responseText", subjectLst);
        return mapping.findForward("response");
    }

    /**
     * Mehtod to load all the Project Mappings of a project for the Cat Option
     * mappings.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward loadProjectMappingsForCatOptions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Same pattern as the subject mappings, keyed by projectName. The result is a list of
        // Object arrays from the DAO.
        String projectName = request.getParameter("projectName");
        CatDialogDao dao = new CatDialogDao();
        List<Object[]> projectLst = dao.getProjectMappings(projectName);
        request.setAttribute("responseText", projectLst);
        return mapping.findForward("response");
    }

    /**
     * Mehtod to load all the Systems for the Cat Option mappings.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward loadSystemsForCatOptions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Takes no parameters. All system rows from the DAO become responseText.
        CatDialogDao dao = new CatDialogDao();
        List<Object[]> systemLst = dao.getSystems();
        request.setAttribute("responseText", systemLst);
        return mapping.findForward("response");
    }

    /**
     * Mehtod to load all the Environments of a system for the Cat Option
     * mappings.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward loadSystemEnvironmentsForCatOptions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Narrows to the environments of one system named by the "systemName" parameter.
        String systemName = request.getParameter("systemName");
        CatDialogDao dao = new CatDialogDao();
        List<Object[]> environments = dao.getSystemEnvironments(systemName);
        request.setAttribute("responseText", environments);
        return mapping.findForward("response");
    }

    /**
     * Mehtod to load the tables for a particular system and environment for
     * the Cat Option mappings.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward loadSystemEnvironmentTablesForCatOptions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // The tables depend on both system and environment, so both parameters are passed
        // together.
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        CatDialogDao dao = new CatDialogDao();
        List<Object[]> tables = dao.getEnvironmentTables(systemName, envName);
        request.setAttribute("responseText", tables);
        return mapping.findForward("response");
    }

    /**
     * Mehtod to load all the columns under a table for the Cat Option
     * mappings.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward loadSystemEnvironmentTableColumnsForCatOptions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // The third level of the same system → environment → table chain. The column rows depend
        // on all three names.
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        CatDialogDao dao = new CatDialogDao();
        List<Object[]> tableColumns = dao.getTableColumns(systemName, envName, tableName);
        request.setAttribute("responseText", tableColumns);
        return mapping.findForward("response");
    }

    /**
     * This method is to get all the tabs for a Dialog profile as JSON.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward loadDialogTabs(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse resopnse) {
        // Uses the "catprofileId" parameter when it is present. Otherwise it uses element 0 of the
        // CAT's default profile info. The tabs are serialized to JSON with Jackson; if
        // serialization fails, json stays null and responseText is null. A non-numeric profile id
        // throws NumberFormatException before any output is produced.
        CatDialogDao catDialogDao = new CatDialogDao();
        CATDialogForm catDialogForm = (CATDialogForm) form;
        int catId = catDialogForm.getCatId();
        String profileId = request.getParameter("catprofileId");
        if (profileId == null) {
            String defValues[] = CatDialogDao.getDefaultProfileInfo(catId);
            profileId = defValues[0];
        }
        List<CFXDialogTab> tabs = catDialogDao.getDialogTabs(catId, Integer.parseInt(profileId));
        ObjectMapper mapper = new ObjectMapper();
        String json = null;
        try {
            json = mapper.writeValueAsString(tabs);
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(CATDialogAction.class.getName()).log(Level.SEVERE, null, ex);
        }
        request.setAttribute("responseText", json);
        return mapping.findForward("response");
    }

    /**
     * This method is to delete a profile tab. The options of the tab are
     * removed first if it has any.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward deleteCatDialogProfileTab(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Deletes a tab after first clearing what getDialogTabsByTabId returns for it. With
        // nothing returned, the tab is deleted at once and the DAO's boolean is the response.
        // Otherwise removeTabDialogs must return true before the tab is deleted. The client
        // receives either a Boolean or the text "Fail  to delete ".
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        String dailougeTabId = request.getParameter("dialogTabId");
        CatDialogDao catdialogdao = new CatDialogDao();
        ArrayList array = catdialogdao.getDialogTabsByTabId(dailougeTabId);
        boolean status = false;
        // The empty case returns early, so its boolean result, true or false, is sent as is rather
        // than being mapped to the failure text.
        if (array.isEmpty()) {
            request.setAttribute("responseText", catdialogdao.deleteDialogTab(dailougeTabId));
            return mapping.findForward("response");
        }

        boolean isTabfound = catdialogdao.removeTabDialogs(array);
        if (isTabfound) {
            status = catdialogdao.deleteDialogTab(dailougeTabId);
        }
        // status stays false when the removal step fails, so the tab is kept and the failure text
        // is returned.
        if (status) {
            request.setAttribute("responseText", status);
        } else {
            request.setAttribute("responseText", "Fail  to delete ");
        }
        return mapping.findForward("response");
    }

    /**
     * Saves a new tab named by the "TabName" parameter under the "profileId" parameter, with the
     * session user as creator. responseText is the text the DAO returns.
     */
    public ActionForward saveCatDialogTab(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        CATDialogForm catDialogForm = (CATDialogForm) form;
        int catId = catDialogForm.getCatId();
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        String tabName = request.getParameter("TabName");
        String pofileId = request.getParameter("profileId");
        CatDialogDao catdialogdao = new CatDialogDao();
        String status = catdialogdao.saveDialogTab(tabName, pofileId, userId);
        request.setAttribute("responseText", status);
        return mapping.findForward("response");

    }

    /**
     * This method is to load the Dialogs for a catId
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward getDialougeForCatId(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Passes catId as text to the JSON-oriented DAO lookup. The rows go to the "dialougegrid"
        // view as "catDialogList".
        String catId = request.getParameter("catId");
        CatDialogDao catDialogDao = new CatDialogDao();
        List<Object[]> catDialogList = catDialogDao.getDialogsByCatIdJson(catId);
        request.setAttribute("catDialogList", catDialogList);
        return mapping.findForward("dialougegrid");
    }

    /**
     * Method to Edit the cat Dialog Name
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward EditCatDailougeName(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Renames a dialog by numeric id as the session user. The DAO's result is returned as is
        // in responseText. A non-numeric dailougeId throws NumberFormatException.
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        String dailougeId = request.getParameter("dailougeId");
        String dailougeName = request.getParameter("dailougeName");
        String dailougeOName = request.getParameter("dailougeOName");
        String catId = request.getParameter("catId");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        CatDialogDao catdialogdao = new CatDialogDao();
        request.setAttribute("responseText", catdialogdao.updateDialogName(Integer.parseInt(dailougeId), dailougeName, userId));
        return mapping.findForward("response");
    }

    /**
     * Method to Delete the Dialog for a catId
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward deleteCatDailouge(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Deletes a dialog and then records the deletion against the CAT with marker "D". The
        // dialog name is looked up with getDialogNameById while the arguments are evaluated, so it
        // is read before deleteDialog runs. The mark is made only when the delete returned true;
        // otherwise the response is false.
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        String dailougeId = request.getParameter("dailougeId");
        String catId = request.getParameter("catId");
        CatDialogDao catdialogdao = new CatDialogDao();
        boolean status = catdialogdao.deleteDialog(dailougeId, CatDialogDao.getDialogNameById(Integer.parseInt(dailougeId)));
        boolean result = false;
        if (status) {
            result = CatDialogDao.markCatItem(Integer.parseInt(catId), Integer.parseInt(dailougeId), "D");
        }
        request.setAttribute("responseText", result);
        return mapping.findForward("response");
    }

    /**
     * Method to save the Workflow of a catId
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward saveCatWorkflow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Stores the "workdiagram" parameter as given for the numeric catId, recording the session
        // user. Only the DAO's boolean selects the message.
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        String diagram = request.getParameter("workdiagram");
        int catId = Integer.parseInt(request.getParameter("catId"));
        CatDialogDao catdialogdao = new CatDialogDao();
        boolean status = catdialogdao.saveWorkflow(diagram, catId, userId);
        if (status) {
            request.setAttribute("responseText", "Work Flow saved successfully");
        } else {
            request.setAttribute("responseText", "Work Flow saving Failed");
        }
        return mapping.findForward("response");
    }

    /**
     * Method to Read the FORMATTED Workflow data of a catId
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward getFormattedWorkflow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Looks up the app preference named "CAT_OPTION_WORKFLOW_FORMATTED_" plus the catId; for
        // example, catId 12 reads "CAT_OPTION_WORKFLOW_FORMATTED_12". A stored value is returned
        // unchanged.
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        DatabaseUtilDAO DBUtil = new DatabaseUtilDAO();
        CatDialogDao catdialogdao = new CatDialogDao();
        String catId = request.getParameter("catId");
        String result = DBUtil.getAppPreferences("CAT_OPTION_WORKFLOW_FORMATTED_" + catId);

        // With no stored workflow, a one-link default is built from the default profile info.
        // Element 0 becomes ID, element 1 becomes DIALOGID and element 2 becomes DIALOG_NAME, with
        // empty NEXT_DIALOG, PREVIOUS_DIALOG and DIALOG_CONTENT and CATAGORY "Dialog".
        if (result == null) {
            String defValues[] = CatDialogDao.getDefaultProfileInfo(Integer.parseInt(catId));
            String dfvalues = "{\"LINK\":[{\"ID\":\"" + defValues[0] + "\",\"DIALOGID\":\"" + defValues[1]
                    + "\",\"NEXT_DIALOG\":\"\",\"CATAGORY\":\"Dialog\" ,\"PREVIOUS_DIALOG\":\"\",\"DIALOG_NAME\":\"" + defValues[2] + "\",\"DIALOG_CONTENT\":\"\"}]}";
            request.setAttribute("responseText", dfvalues);
            return mapping.findForward("response");
        }

        request.setAttribute("responseText", result);
        return mapping.findForward("response");
    }

    /**
     * Method to save the Conditional Script Name in a catId.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward saveCatConditionalScriptName(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Saves a conditional script name for the numeric catId as the session user. The DAO's
        // status text becomes the response.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        String scriptName = request.getParameter("scriptName");
        String catId = request.getParameter("catId");
        CatDialogDao catdialogdao = new CatDialogDao();
        String status = catdialogdao.saveConditionalScriptName(scriptName, Integer.parseInt(catId), userId);
        request.setAttribute("responseText", status);
        return mapping.findForward("response");
    }

    /**
     * Method to Update the Conditional Script Name in a catId
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward updateCatConditionalScriptName(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Renames a conditional script identified by catScriptId and catId. responseText receives
        // the DAO's int result whatever its value. Any exception, such as a missing session user,
        // yields "Failed To update ".
        HttpSession session = request.getSession(false);
        try {
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
            String userId = userDetails.getUserId();
            String scriptName = request.getParameter("scriptName");
            String scriptOName = request.getParameter("scriptOName");
            String catId = request.getParameter("catId");
            String catScriptId = request.getParameter("catScriptId");
            CatDialogDao catdialogdao = new CatDialogDao();
            int status = catdialogdao.updateConditionalScriptName(scriptName, catId, catScriptId);
            if (status > 0) {
                request.setAttribute("responseText", status);
            } else {
                request.setAttribute("responseText", status);
            }
        } catch (Exception e) {
            request.setAttribute("responseText", "Failed To update ");
            logger.log(Priority.ERROR, "Exception Occured in updateCatConditionalScriptName Action", e);
        }
        return mapping.findForward("response");
    }

    /**
     * Method to save the Conditional Script in a catId
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward saveCatConditionalScript(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // The scriptId parameter names both the folder and the file under documents
        // base/CATFX/SCRIPTS; for example, "5" gives .../SCRIPTS/5/5.js. The posted text replaces
        // the file's content. The folder is created when it is missing.
        HttpSession session = request.getSession(false);
        String scriptContent = request.getParameter("scriptContent");
        String catId = request.getParameter("catId");
        String scriptName = request.getParameter("scriptName");
        String scriptId = request.getParameter("scriptId");
        String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
        String scriptsRoot = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR +
                "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR +
                "SCRIPTS";
        String scriptDir = scriptsRoot + ApplicationUtil.AMM_FILE_SEPERATOR +
                scriptId;
        try {
            String javaScriptFilePath = scriptDir + ApplicationUtil.AMM_FILE_SEPERATOR +
                    scriptId + ".js";
            // Both the folder and the file must resolve under the SCRIPTS root. Example: scriptId
            // "../x" resolves the folder to .../CATFX/x, which is outside SCRIPTS, so the save is
            // refused through the catch below.
            if (!isInsideFolder(scriptsRoot, scriptDir) || !isInsideFolder(scriptsRoot, javaScriptFilePath)) {
                throw new IOException("Invalid script path");
            }
            File directory = new SaferFile(scriptDir);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            ApplicationUtil.writeContentToFile(javaScriptFilePath, scriptContent);
            request.setAttribute("responseText", "Script Saved Successfully");
        } catch (Exception e) {
            request.setAttribute("responseText", "Failed To Save ");
            logger.log(Priority.ERROR, "Exception Occured in saveAndContinueScript Action", e);
        }
        return mapping.findForward("response");
    }

    /**
     * Method to get the Conditional Script in a catId
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward getCatConditionalScript(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Reads documents base/CATFX/SCRIPTS/<scriptId>/<scriptId>.js and writes it directly to
        // the response. Only the file path is checked against the SCRIPTS root. A failed check or
        // a read error sets responseText and logs the error.
        String basePath = ApplicationUtil.getDocumentsBasePath();
        String scriptId = request.getParameter("scriptId");
        String catId = request.getParameter("catId");
        CatDialogDao catDialogDao = new CatDialogDao();
        String scriptsRoot = basePath + ApplicationUtil.AMM_FILE_SEPERATOR +
                "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR +
                "SCRIPTS";
        String scriptPath = scriptsRoot + ApplicationUtil.AMM_FILE_SEPERATOR +
                scriptId + ApplicationUtil.AMM_FILE_SEPERATOR +
                scriptId + ".js";
        try {
            if (!isInsideFolder(scriptsRoot, scriptPath)) {
                throw new IOException("Invalid script path");
            }
            PrintWriter out = response.getWriter();
            out.write(ApplicationUtil.readFileContent(scriptPath));
        } catch (IOException e) {
            request.setAttribute("responseText", "Failed To Get Script Content ");
            logger.log(Priority.ERROR, "Exception Occured in getScriptContent Action", e);
        }
        return mapping.findForward(null);
    }

    /**
     * Method to get all the availalbe Script in a CatId
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward getScriptForCatId(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Puts the CAT's script rows into "catScriptsList" and sets "type" to "Scripts". It uses
        // the same "dialougegrid" forward as getDialougeForCatId.
        String catId = request.getParameter("catId");
        CatDialogDao dao = new CatDialogDao();
        List<String[]> scripts = dao.getCatScripts(Integer.parseInt(catId));
        request.setAttribute("catScriptsList", scripts);
        request.setAttribute("type", "Scripts");
        return mapping.findForward("dialougegrid");
    }

    /**
     * Method to delete a workflow Script of a CatId
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward deleteCatWorkFlowScript(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Deletes a workflow script by numeric id. The CAT is marked with "S" only after a
        // successful delete. The response reports only the delete result, not the outcome of
        // markCatItem.
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        String scriptId = request.getParameter("scriptId");
        String catId = request.getParameter("catId");
        CatDialogDao dao = new CatDialogDao();
        boolean isScriptDeleted = dao.deleteScript(Integer.parseInt(scriptId));
        if (isScriptDeleted) {
            CatDialogDao.markCatItem(Integer.parseInt(catId), Integer.parseInt(scriptId), "S");
        }
        request.setAttribute("responseText", isScriptDeleted);
        return mapping.findForward("response");
    }

    /**
     * Method to get all the Dialog from a CatId
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward getDialogNames(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, JSONException {
        // Each row is read as [dialog name, dialog id, default profile id]. The rows are sorted
        // with CatDialogNameComparator before building the array.
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        String catId = request.getParameter("catId");
        JSONArray jArrray = new JSONArray();
        CatDialogDao dao = new CatDialogDao();
        List<String[]> profileName = CatDialogDao.getDialogNames(Integer.parseInt(catId));
        Collections.sort(profileName, new CatDialogNameComparator(this));
        for (String[] obj : profileName) {
            JSONObject jObject = new JSONObject();
            jObject.put("dialogName", obj[0]);
            jObject.put("dialogId", obj[1]);
            jObject.put("dprofileId", obj[2]);
            jArrray.put(jObject);
        }
        PrintWriter out = response.getWriter();
        // The JSON text is passed through ESAPI's JavaScript encoder before writing, so the client
        // receives JavaScript-escaped text, not raw JSON. Callers must treat it accordingly.
        out.write(ESAPI.encoder().encodeForJavaScript(jArrray.toString()));
        return mapping.findForward("");
    }

    /**
     * Method to get all the Scripts from a CatId
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward getScriptNames(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, JSONException {
        // Same flow as getDialogNames, but the rows are read as [script name, script id] and
        // sorted with CatScriptNameComparator. The output is JavaScript-encoded in the same way.
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        String catId = request.getParameter("catId");
        JSONArray jArrray = new JSONArray();
        CatDialogDao dao = new CatDialogDao();
        List<String[]> profileName = CatDialogDao.getCatScripts(Integer.parseInt(catId));
        Collections.sort(profileName, new CatScriptNameComparator(this));
        for (String[] obj : profileName) {
            JSONObject jObject = new JSONObject();
            jObject.put("scriptName", obj[0]);
            jObject.put("scriptId", obj[1]);
            jArrray.put(jObject);
        }
        PrintWriter out = response.getWriter();
        out.write(ESAPI.encoder().encodeForJavaScript(jArrray.toString()));
        return mapping.findForward("");
    }

    /**
     * This method creates the workflow of a CatId if it does not exist yet and
     * returns its id.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward addNewDailogWorkflow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // A missing catId becomes "-1" before parsing. An existing workflow id (non-zero) is
        // returned as is. Otherwise a workflow named "NewWorkFlow" is inserted, and only a
        // positive new id is linked to the CAT with "W" and returned. Example: an existing id 9
        // returns 9; none existing with an insert that returns 0 gives "Workflow creation failed".
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        String catId = request.getParameter("catId");
        int workflowId = 0;
        if (catId == null) {
            catId = "-1";
        }
        String workflowName = "NewWorkFlow";
        CatDialogDao dao = new CatDialogDao();
        workflowId = CatDialogDao.getWorkflowIdByDialog(Integer.parseInt(catId));
        if (workflowId == 0) {
            workflowId = dao.insertWorkflow(Integer.parseInt(catId), workflowName, userId);
            if (workflowId <= 0) {
                request.setAttribute("responseText", "Workflow creation failed");
            } else {
                CatDialogDao.linkWorkflowToCat(Integer.parseInt(catId), workflowId, "W");
                request.setAttribute("responseText", workflowId);
            }
        } else {
            request.setAttribute("responseText", workflowId);
        }
        return mapping.findForward("response");
    }

    /**
     * Function to read the formated workflow for old version
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return Action forward
     */
    public ActionForward getFormatedWrkflwForOldVersionCAT(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Always builds the same one-link default JSON that getFormattedWorkflow uses as its
        // fallback. It never consults the stored app preference.
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        CatDialogDao dao = new CatDialogDao();
        String catId = request.getParameter("catId");
        String defValues[] = CatDialogDao.getDefaultProfileInfo(Integer.parseInt(catId));
        String dfvalues = "{\"LINK\":[{\"ID\":\"" + defValues[0] + "\",\"DIALOGID\":\"" + defValues[1]
                + "\",\"NEXT_DIALOG\":\"\",\"CATAGORY\":\"Dialog\" ,\"PREVIOUS_DIALOG\":\"\",\"DIALOG_NAME\":\"" + defValues[2] + "\",\"DIALOG_CONTENT\":\"\"}]}";
        request.setAttribute("responseText", dfvalues);
        return mapping.findForward("response");

    }

    /**
     * responseText is set only for a non-zero workflow id. When the id is 0 the attribute is
     * absent, and the "response" view gets nothing.
     */
    public ActionForward getCatWorkflowIDbyCatID(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        CatDialogDao dao = new CatDialogDao();
        String catId = request.getParameter("catId");
        int workflowId = 0;
        workflowId = CatDialogDao.getCatWorkflowId(Integer.parseInt(catId));
        if (workflowId != 0) {
            request.setAttribute("responseText", workflowId);
        }
        return mapping.findForward("response");
    }

    /**
     * The "currentDailogId" parameter is parsed with ApplicationUtil.parseInt and mapped by
     * getDialogIdForCurrent to an id in text form. That id is then parsed again and passed to
     * getDialogTabs in the same place where loadDialogTabs passes a profile id. Serialization
     * works as in loadDialogTabs: a Jackson failure leaves responseText null.
     */
    public ActionForward loadDialogsOnDailodId(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse resopnse) {
        CATDialogForm catDialogForm = (CATDialogForm) form;
        int catId = catDialogForm.getCatId();
        String currentDailogId = request.getParameter("currentDailogId");
        currentDailogId = CatDialogDao.getDialogIdForCurrent(ApplicationUtil.parseInt(currentDailogId));
        CatDialogDao catdialogdao = new CatDialogDao();
        List<CFXDialogTab> DialogsList = catdialogdao.getDialogTabs(catId, Integer.parseInt(currentDailogId));
        ObjectMapper mapper = new ObjectMapper();
        String json = null;
        try {
            json = mapper.writeValueAsString(DialogsList);
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(CATDialogAction.class.getName()).log(Level.SEVERE, null, ex);
        }
        request.setAttribute("responseText", json);
        return mapping.findForward("response");
    }
}
