package com.brivonix.mappingmanager.servlets;
import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.upload.FormFile;
import unnamed.MapUser;

/**
 * A Struts DispatchAction whose public methods each handle one request and answer with a named
 * forward. Results reach the views as request attributes, and for the upload also through the
 * form's message and success option.
 */
public class MappingServlet extends DispatchAction {

    // functionality for 'Source-To-Targer' tabs
    public ActionForward editMapSpecSourceExtractSql(ActionMapping map,
            ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response)  {
        boolean success = false;
        // id goes into the "id" request attribute for the viewtab forward. Each tab handler uses
        // its own value: 1, 2, 3, 5 and 6.
        String id = "1";
        MappingManagerForm form = (MappingManagerForm) actionForm;
        // getSession(false) returns null when no session exists. Every handler that reads
        // "userDetails" therefore needs a logged-in session holding that attribute, or a
        // NullPointerException is thrown.
        HttpSession session = request.getSession(false);
        UserDetails uVo = (UserDetails) session.getAttribute("userDetails");
        String currentUserId = uVo.getUserId();

        request.getParameter("atab1");
        String pjtId = form.getProjectId();
        String mapId = form.getMapId();
        String queryString = form.getSourceSql();
        String queryDesc = form.getSqlDesc();
        MappingVo mapVo = new MappingVo();
        mapVo.setMapId(mapId);
        mapVo.setSourceExtractQuery(queryString);
        mapVo.setSourceQueryDesc(queryDesc);
        mapVo.setLastUpdatedBy(currentUserId);
        MappingHelper mh = new MappingHelper();
        success = mh.editMapSpecSql(mapVo);

        if (success == true) {
            request.setAttribute("mapId", mapId);
            request.setAttribute("projectId", pjtId);
            request.setAttribute("id", id);
            return map.findForward("viewtab");
        }
        // A false result from the helper leads to the error forward, with the message placed under
        // the "List" attribute. All the tab edit handlers use this same message key.
        String message = LanguageUtil.getLangProperty(session,
                "com.ads.mm.stb.alert.exceoccurtoshowmapdet");
        request.setAttribute("List", message);
        return map.findForward("error");
    }

    // functionality for 'Target-Update-Stratergy' tabs
    public ActionForward editMapSpecTgtUpdStrategy(ActionMapping map,
            ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response)  {
        boolean success = false;
        String id = "2";
        MappingManagerForm form = (MappingManagerForm) actionForm;
        HttpSession session = request.getSession(false);
        UserDetails uVo = (UserDetails) session.getAttribute("userDetails");
        String currentUserId = uVo.getUserId();
        request.getParameter("atab2");
        String pjtId = form.getProjectId();
        String mapId = form.getMapId();
        // Unlike the other fields, the strategy is read directly from the request parameter rather
        // than from the form.
        String strategy = request.getParameter("updateStrategy");
        String note = form.getUpdateStrategyDesc();
        MappingVo mapVo = new MappingVo();
        mapVo.setMapId(mapId);
        mapVo.setTargetUpdateStrategy(strategy);
        mapVo.setTargetUpdateStrategyNotes(note);
        mapVo.setLastUpdatedBy(currentUserId);
        MappingHelper mh = new MappingHelper();
        success = mh.editMapSpecUpgateStrategy(mapVo);

        if (success == true) {
            request.setAttribute("mapId", mapId);
            request.setAttribute("projectId", pjtId);
            request.setAttribute("id", id);
            return map.findForward("viewtab");
        }
        String message = LanguageUtil.getLangProperty(session,
                "com.ads.mm.stb.alert.exceoccurtoshowmapdet");
        request.setAttribute("List", message);
        return map.findForward("error");
    }

    // functionality for 'Testing' tabs
    public ActionForward editMapSpecTesting(ActionMapping map,
            ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response)  {
        boolean success = false;

        String id = "3";
        MappingManagerForm form = (MappingManagerForm) actionForm;
        HttpSession session = request.getSession(false);
        UserDetails uVo = (UserDetails) session.getAttribute("userDetails");

        String currentUserId = uVo.getUserId();
        String mapId = form.getMapId();
        request.getParameter("atab3");
        String pjtId = form.getProjectId();
        String disposition = form.getTestDisposition();
        String notes = form.getTestNotesDesc();
        MappingVo mapVo = new MappingVo();
        mapVo.setMapId(mapId);
        mapVo.setTestDisposition(disposition);
        mapVo.setTestingNotes(notes);
        mapVo.setLastUpdatedBy(currentUserId);
        MappingHelper mh = new MappingHelper();
        success = mh.editMapSpecTesting(mapVo);

        if (success == true) {
            request.setAttribute("mapId", mapId);
            request.setAttribute("projectId", pjtId);
            request.setAttribute("id", id);
            return map.findForward("viewtab");
        }
        String message = LanguageUtil.getLangProperty(session,
                "com.ads.mm.stb.alert.exceoccurtoshowmapdet");
        request.setAttribute("List", message);

        return map.findForward("error");
    }

    // functionality for 'Users' tabs
    public ActionForward saveMapUsers(ActionMapping map, ActionForm actionForm,
            HttpServletRequest request, HttpServletResponse response) {
        MappingManagerForm form = (MappingManagerForm) actionForm;

        HttpSession session = request.getSession(false);
        String mapId = form.getMapId();
        request.getParameter("atab5");
        String pjtId = form.getProjectId();
        String mapName = form.getMapName();
        String pjtName = ApplicationUtil.getProjectName(pjtId);

        String approver = form.getApproverName();
        String developer = form.getDeveloperName();
        String designer = form.getDesignerName();
        String tester = form.getTesterName();

        // Keep only the text between the parentheses
        if (approver != null && !approver.equals("")){
            // Expects "Display Name (userid)" and keeps the text between the first '(' and the
            // last ')'. For example, "Name (u42)" gives "u42". Without a ')', lastIndexOf is -1
            // and substring throws StringIndexOutOfBoundsException. Without a '(', the text from
            // the start up to ')' is kept. Null and empty values pass through unchanged.
            approver = approver.substring(approver.indexOf('(') + 1, approver.lastIndexOf(')'));
        }
        if (developer != null && !developer.equals("")){
            developer = developer.substring(developer.indexOf('(') + 1, developer.lastIndexOf(')'));
        }
        if (designer != null && !designer.equals("")){
            designer = designer.substring(designer.indexOf('(') + 1, designer.lastIndexOf(')'));
        }
        if (tester != null && !tester.equals("")){
            tester = tester.substring(tester.indexOf('(') + 1, tester.lastIndexOf(')'));
        }
        // MappingRes pairs with the approver, MappingRes1 with the designer, MappingRes2 with the
        // developer and MappingRes3 with the tester. This numbering does not follow the order of
        // the name fields above.
        String approverRes = request.getParameter("MappingRes");
        String designerRes = request.getParameter("MappingRes1");
        String developerRes = request.getParameter("MappingRes2");
        String testerRes = request.getParameter("MappingRes3");

        UserDetails uVo = (UserDetails) session.getAttribute("userDetails");
        String currentUser = uVo.getUserId();
        String approverSta = form.getApproverStatus();
        String designerSta = form.getDesignerStatus();
        String developerSta = form.getDeveloperStatus();
        String testerSta = form.getTesterStatus();
        String assignmentChanges = form.getAssignmentChanges();

        // Null statuses become "" so MapUser and the helper always receive non-null status
        // strings. Names and Res values are not normalized and may still be null.
        if (approverSta == null) {
            approverSta = "";
        }
        if (designerSta == null) {
            designerSta = "";
        }
        if (developerSta == null) {
            developerSta = "";
        }
        if (testerSta == null) {
            testerSta = "";
        }
        if (assignmentChanges == null) {
            assignmentChanges = "";
        }

        String extraContent = form.getExtraContent();
        String distCCList = form.getDistCCList();

        // As with the statuses, missing extra content or CC list is passed on as "" rather than
        // null.
        if (extraContent == null) {
            extraContent = "";
        }

        if (distCCList == null) {
            distCCList = "";
        }

        boolean sendOnlyApproverMail = false;
        boolean sendOnlyDesignerMail = false;
        boolean sendOnlyDeveloperMail = false;
        boolean sendOnlyTesterMail = false;
        boolean sendIncludeCCList = false;
        boolean includeExtraContent = false;

        String sendOnlyApprover = "mappingApprover";
        // A checkbox parameter is sent only when the box is ticked, and it carries the box's value
        // attribute. An unticked box yields null, and equals then returns false.
        if (sendOnlyApprover.equals(request.getParameter("mappingApproverChkBx"))) {
            sendOnlyApproverMail = true;
        }

        String sendOnlyDesignerSta = "mappingDesigner";
        if (sendOnlyDesignerSta.equals(request.getParameter("mappingDesignerChkBx"))) {
            sendOnlyDesignerMail = true;
        }

        String sendOnlyDeveloperSta = "mappingDeveloper";
        if (sendOnlyDeveloperSta.equals(request.getParameter("mappingDeveloperChkBx"))) {
            sendOnlyDeveloperMail = true;
        }

        String sendOnlyTesterSta = "mappingTester";
        if (sendOnlyTesterSta.equals(request.getParameter("mappingTesterChkBx"))) {
            sendOnlyTesterMail = true;
        }

        String ccListCheckbox= "ccList";
        if (ccListCheckbox.equals(request.getParameter("ccListCheckbox"))) {
            sendIncludeCCList = true;
        }

        // "on" is what browsers submit for a checked box that has no value attribute.
        String extraContentCheckbox = "on";
        if(extraContentCheckbox.equals(request.getParameter("extraContentCheckbox"))) {
            includeExtraContent = true;
        }

        // The list always holds four entries in the order approver, designer, developer, tester,
        // even for roles left blank.
        ArrayList userList = new ArrayList();

        MapUser apprvoUser = new MapUser(approver, approverSta, approverRes, sendOnlyApproverMail);
        MapUser desgnUser = new MapUser(designer, designerSta, designerRes, sendOnlyDesignerMail);
        MapUser deveUser = new MapUser(developer, developerSta, developerRes, sendOnlyDeveloperMail);
        MapUser testUser = new MapUser(tester, testerSta, testerRes, sendOnlyTesterMail);

        userList.add(apprvoUser);
        userList.add(desgnUser);
        userList.add(deveUser);
        userList.add(testUser);
        MappingHelper helper = new MappingHelper();
        // The helper's result is not inspected. This handler always returns to the viewtab forward
        // with id "5".
        helper.saveMapUsersWithCcListExtraContent(mapId, pjtId, currentUser,
                userList, assignmentChanges, mapName, pjtName, distCCList,
                extraContent, sendIncludeCCList, includeExtraContent);

        request.setAttribute("mapId", mapId);
        request.setAttribute("projectId", pjtId);
        request.setAttribute("id", "5");
        return map.findForward("viewtab");
    }

    // Level-of-Effort start
    public ActionForward editLevelofEffort(ActionMapping map,
            ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response)  {
    	MappingManagerForm form = (MappingManagerForm) actionForm;
        HttpSession session = request.getSession(false);
        String mapId = form.getMapId();
        request.getParameter("atab6");
        String pjtId = form.getProjectId();
        String mappingName = form.getMapName();
        String mappingPlanEffort = form.getPlanMappingEffort();
        String mappingPlanUnits = form.getPlanMappingDays();
        String etlPlanEffort = form.getPlanETLEffort();
        String etlPlanUnits = form.getPlanETLDays();
        String planNotes = form.getPlanNotes();
        String mappingActualEffort = form.getActualMappingEffort();
        String mappingActualUnits = form.getActualMappingDays();
        String etlActualEffort = form.getActualETLEffort();
        String etlActualUnits = form.getActualETLDays();
        String actualNotes = form.getActualNotes();
        UserDetails uVo = (UserDetails) session.getAttribute("userDetails");
        String lastUpdateUser = uVo.getUserId();
        MappingVo mapVo = new MappingVo();
        mapVo.setMapId(mapId);
        mapVo.setMappingName(mappingName);
        mapVo.setPlanMappingEffort(mappingPlanEffort);
        mapVo.setPlanMappingUnits(mappingPlanUnits);
        mapVo.setPlanETLEffort(etlPlanEffort);
        mapVo.setPlanETLUnits(etlPlanUnits);
        mapVo.setPlanNotes(planNotes);
        mapVo.setActualMappingEffort(mappingActualEffort);
        mapVo.setActualMappingUnits(mappingActualUnits);
        mapVo.setActualETLEffort(etlActualEffort);
        mapVo.setActualETLUnits(etlActualUnits);
        mapVo.setActualNotes(actualNotes);
        mapVo.setLastUpdatedBy(lastUpdateUser);
        MappingHelper mh = new MappingHelper();
        // Effort and unit values are passed on as the strings the form holds. Nothing is parsed or
        // checked here.
        boolean success = mh.editLevelOfEffort(mapVo);

        if (success == true) {
            request.setAttribute("mapId", mapId);
            request.setAttribute("projectId", pjtId);
            request.setAttribute("id", "6");
            return map.findForward("viewtab");
        }
        String message = LanguageUtil.getLangProperty(session,
                "com.ads.mm.stb.alert.exceoccurtoshowmapdet");
        request.setAttribute("List", message);
        return map.findForward("error");
    }

    // Level-of-Effort end

    public ActionForward mapDocument(ActionMapping mapping,
            ActionForm actionform, HttpServletRequest request,
            HttpServletResponse response)  {
        String pjtId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        String status = request.getParameter("status");
        String mode = request.getParameter("mode");

        MappingManagerForm mappingManagerForm = new MappingManagerForm();
        mappingManagerForm.setProjectId(pjtId);
        mappingManagerForm.setMapId(mapId);
        mappingManagerForm.setStatus(status);
        mappingManagerForm.setMode(mode);
        try {
            // copyProperties(dest, orig) copies every readable property of the new form onto the
            // action form. Properties not set here are therefore reset to a fresh form's values.
            BeanUtils.copyProperties(actionform, mappingManagerForm);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }

        request.setAttribute("mapId", mapId);
        request.setAttribute("projId", pjtId);
        request.setAttribute("status", status);
        request.setAttribute("mode", mode);
        return mapping.findForward("mapdocument");
    }

    public ActionForward mapDocDetails(ActionMapping mapping,
            ActionForm actionform, HttpServletRequest request,
            HttpServletResponse response)  {
    	MapVo mapVo = new MapVo();
    	MappingVo mappingVo = new MappingVo();

        String pjtId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        String docId = request.getParameter("subId");
        String status = request.getParameter("status");
        String gridType = request.getParameter("gridType");
        String mode = request.getParameter("mode");
        String handlerObject = request.getParameter("handlerObject");

        MappingManagerForm mappingManagerForm = new MappingManagerForm();
        MappingHelper mappingHelper = new MappingHelper();
        List mapDocList = mappingHelper.getAllMapDocs(mapId);
        mappingVo.setMapId(mapId);
        mapVo.setMappingDocVo(mapDocList);
        mapVo.setMappingVO(mappingVo);
        mappingManagerForm.setProjectId(pjtId);
        mappingManagerForm.setMapId(mapId);
        mappingManagerForm.setStatus(status);
        mappingManagerForm.setMode(mode);
        try {
            BeanUtils.copyProperties(actionform, mappingManagerForm);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }

        request.setAttribute("mapId", mapId);
        request.setAttribute("projId", pjtId);
        request.setAttribute("subId", docId);
        request.setAttribute("status", status);
        request.setAttribute("mode", mode);
        request.setAttribute("mapspec", mapVo);
        request.setAttribute("gridType", gridType);
        request.setAttribute("handlerObject", handlerObject);
        // The same MapVo goes to both the request and the session under "mapspec", so it outlives
        // this request.
        request.getSession(false).setAttribute("mapspec", mapVo);
        return mapping.findForward("documentlist");
    }

    
    public ActionForward addMapDocButton(ActionMapping mapping,
            ActionForm actionform, HttpServletRequest request,
            HttpServletResponse response)  {
        String pjtId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        String status = request.getParameter("status");
        String mode = request.getParameter("mode");
        MappingManagerForm mappingManagerForm = new MappingManagerForm();
        mappingManagerForm.setProjectId(pjtId);
        mappingManagerForm.setMapId(mapId);
        // Mode is passed only as a request attribute here, not set on the form.
        mappingManagerForm.setStatus(status);
        try {
            BeanUtils.copyProperties(actionform, mappingManagerForm);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
        request.setAttribute("mapId", mapId);
        request.setAttribute("projId", pjtId);
        request.setAttribute("status", status);
        request.setAttribute("mode", mode);
        return mapping.findForward("adddocbutton");
    }

    public ActionForward addMapDocument(ActionMapping mapping,
            ActionForm actionform, HttpServletRequest request,
            HttpServletResponse response)  {
        HttpSession session = request.getSession(false);
        UserDetails uVo = (UserDetails) session.getAttribute("userDetails");
        String userId = uVo.getUserId();
        // The project id is read from "projId" here, while the other handlers read "projectId".
        String pjtId = request.getParameter("projId");
        String mapId = request.getParameter("mapId");
        String mapName = "";
        String pjtName = "";

        MappingManagerForm mappingManagerForm = new MappingManagerForm();
        mappingManagerForm.setProjectId(pjtId);
        mappingManagerForm.setMapId(mapId);
        mappingManagerForm.setApprovedBy(userId);
        // Date.toString gives its fixed default format in the server's default time zone, and the
        // form stores it as text.
        Date today = Calendar.getInstance().getTime();
        String time = today.toString();
        mappingManagerForm.setApprovalTime(time);
        try {
            BeanUtils.copyProperties(actionform, mappingManagerForm);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
        MappingVo mappingVo = new MappingVo();
        mappingVo.setMapId(mapId);
        mappingVo.setProjId(pjtId);
        MappingHelper mappingHelper = new MappingHelper();
        List mapDocList = mappingHelper.getAllMapDocs(mapId);
        MapVo mapVo = new MapVo();
        mapVo.setMappingDocVo(mapDocList);
        mapVo.setMappingVO(mappingVo);

        // Names are looked up only when both ids are non-empty. Otherwise empty strings are passed
        // to the view.
        if (mapId != null && !mapId.isEmpty() && pjtId != null
                && !pjtId.isEmpty()) {
            mapName = mappingHelper.getmapName(mapId);
            pjtName = mappingHelper.getProjName(pjtId);
        }
        request.setAttribute("mapspec", mapVo);
        request.setAttribute("mapId", mapId);
        request.setAttribute("projId", pjtId);
        request.setAttribute("mapName", mapName);
        request.setAttribute("projectName", pjtName);
        request.setAttribute("docMode", "addOrEdit");
        return mapping.findForward("viewmapdoc");
    }

    public ActionForward mapAttachment(ActionMapping mapping,
            ActionForm actionform, HttpServletRequest request,
            HttpServletResponse response)  {
        // Ids are written into the submitted form itself rather than copied from a new one, so the
        // form's other fields are kept.
        MappingManagerForm mappingForm = (MappingManagerForm) actionform;
        String pjtId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        mappingForm.setProjectId(pjtId);
        mappingForm.setMapId(mapId);
        return mapping.findForward("mapattach");
    }

    // Stores an uploaded mapping document in the project's document folder
    public ActionForward mapDocUpload(ActionMapping mapping,
            ActionForm actionform, HttpServletRequest request,
            HttpServletResponse response)  {
        try {
            // action is never reassigned, so every outcome, failures included, uses the "success"
            // forward. Results differ only in the message and the "exp" success option.
            String action = "success";
            FileOutputStream outStream = null;
            MappingManagerForm mappingManagerForm = (MappingManagerForm) actionform;
            HttpSession session = request.getSession(false);
            String projId = request.getParameter("projectId");
            String mapId = null;
            // An empty or missing map id on the form falls back to the "mapId" session attribute.
            // "".equals(null) is false, so testing the empty string first cannot throw.
            if ("".equals(mappingManagerForm.getMapId())
                    || mappingManagerForm.getMapId() == null) {
                mapId = (String) session.getAttribute("mapId");
            } else {
                mapId = mappingManagerForm.getMapId();
            }
            MappingHelper mappingHelper = new MappingHelper();
            String mapName = mappingHelper.getmapName(mapId);
            String projName = mappingHelper.getProjName(projId);
            UserDetails uVo = (UserDetails) session.getAttribute("userDetails");
            String docPath = uVo.getDocPath();
            // The folder layout is docPath/Projects/<project name>/<map name>/. It is built from
            // the names MappingHelper returns, not from the ids, and always ends with a separator.
            String pathToDocumentsFolder = docPath + ApplicationUtil.AMM_FILE_SEPERATOR
                    + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projName
                    + ApplicationUtil.AMM_FILE_SEPERATOR + mapName + ApplicationUtil.AMM_FILE_SEPERATOR;
            File docFile = new SaferFile(pathToDocumentsFolder);

            // Missing folders are created on the first upload for a map. Both a false result from
            // mkdirs and an exception from it end the request here. The message includes docPath
            // and the context path.
            if (!docFile.exists()) {
                try {
                    if (docFile.mkdirs()) {
                        // the folder structure has been created, continue with File upload
                    } else {
                        request.setAttribute(
                                "List",
                                LanguageUtil.getLangProperty(
                                        session,
                                        "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
                                        + docPath
                                        + LanguageUtil.getLangProperty(
                                                session,
                                                "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
                                        + request.getContextPath()
                                        + LanguageUtil.getLangProperty(
                                                session,
                                                "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));

                        request.setAttribute("option", "exp");
                        mappingManagerForm.setSuccessOption("exp");
                        mappingManagerForm.setMessage(LanguageUtil.getLangProperty(
                                session,
                                "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
                                + docPath
                                + LanguageUtil.getLangProperty(
                                        session,
                                        "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
                                + request.getContextPath()
                                + LanguageUtil.getLangProperty(
                                        session,
                                        "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                        BeanUtils.copyProperties(actionform, mappingManagerForm);
                        return mapping.findForward(action);
                    }
                } catch (Exception e) {
                    request.setAttribute(
                            "List",
                            LanguageUtil.getLangProperty(
                                    session,
                                    "com.ads.mm.stb.alert.uploadfailed")
                                    + e.getMessage()
                                    + LanguageUtil
                                            .getLangProperty(
                                                    session,
                                                    "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
                                    + request.getContextPath()
                                    + LanguageUtil
                                            .getLangProperty(
                                                    session,
                                                    "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    request.setAttribute("option", "exp");
                    mappingManagerForm.setSuccessOption("exp");
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(
                            session, "com.ads.mm.stb.alert.uploadfailed")
                            + e.getMessage()
                            + LanguageUtil.getLangProperty(session,
                                    "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
                            + request.getContextPath()
                            + LanguageUtil.getLangProperty(session,
                                    "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    BeanUtils.copyProperties(actionform, mappingManagerForm);
                    return mapping.findForward(action);
                }
            }

            try {
                // Upload the attachment file
                FormFile attachFile = mappingManagerForm.getAttachFile();
                String fileName = attachFile.getFileName();
                // pathToDocumentsFolder already ends with a separator, so this path has two in a
                // row. The canonical form used by isInsideFolder collapses them.
                String completePath = pathToDocumentsFolder + ApplicationUtil.AMM_FILE_SEPERATOR
                        + fileName;
                // The path is stored in the session and on the form before the containment check,
                // so both hold the requested path even when the upload is then rejected.
                session.setAttribute("completePath", completePath);
                mappingManagerForm.setSaveFilePath(completePath);
                File targetFile = new SaferFile(completePath);
                // The check runs before the output stream is opened, so a rejected name never
                // creates or truncates a file. The IOException lands in the catch below and is
                // shown as an upload failure.
                if (!isInsideFolder(docFile, targetFile)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                // getFileData holds the whole upload in memory, and it is written in one call.
                outStream = new FileOutputStream(targetFile);
                byte[] fileData = attachFile.getFileData();
                outStream.write(fileData);
                request.setAttribute(
                        "List",
                        LanguageUtil.getLangProperty(session,
                                "com.ads.mm.stb.alert.docsuccessattach"));
                request.setAttribute("option", "exp");
                request.setAttribute("flag", "mmdoc");
                mappingManagerForm.setSuccessOption("exp");
                mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session,
                        "com.ads.mm.stb.alert.docsuccessattach"));
                BeanUtils.copyProperties(actionform, mappingManagerForm);
                return mapping.findForward(action);

            } catch (Exception e) {
                request.setAttribute(
                        "List",
                        LanguageUtil.getLangProperty(session,
                                "com.ads.mm.stb.alert.uploadfailed")
                                + e.getMessage());
                request.setAttribute("option", "exp");
                request.setAttribute("flag", "mmdoc");
                mappingManagerForm.setSuccessOption("exp");
                mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session,
                        "com.ads.mm.stb.alert.uploadfailed") + e.getMessage());
                BeanUtils.copyProperties(actionform, mappingManagerForm);
                return mapping.findForward(action);
            } finally {
                // outStream is declared outside the inner try so this block closes it on success
                // and on failure alike. It is still null when an exception occurs before the
                // stream is opened.
                if (outStream != null) {
                    outStream.close();
                    outStream = null;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Tells whether file lies strictly below folder. Both sides are made canonical first, so ".."
     * segments, repeated separators and symbolic links are resolved before comparing. A file name
     * such as "../x" therefore resolves outside the folder and yields false. getCanonicalFile can
     * throw IOException, which the caller's catch reports as a failed upload.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        java.nio.file.Path base = folder.getCanonicalFile().toPath();
        java.nio.file.Path target = file.getCanonicalFile().toPath();
        // Path.startsWith compares whole name elements, not characters, so "/docs/ab" is not
        // treated as the parent of "/docs/abc". The equality test rejects a target that resolves
        // to the folder itself, as an empty file name would.
        return target.startsWith(base) && !target.equals(base);
    }

}
