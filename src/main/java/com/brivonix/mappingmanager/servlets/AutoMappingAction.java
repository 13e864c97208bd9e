/*
 * Struts dispatch handlers behind the auto-mapping screens. Each method reads its request
 * parameters and calls AutoMapHelper or a system-environment helper. It then either puts the
 * results on the request for a named view or writes text straight to the response. The session
 * attribute "ALL_METADATA_MAP" links them: getMetadataForAutoMap builds and stores it, and
 * loadMappingstoPreviewGrid, insertAutoMappings and createAutoMappings read it, so it must have
 * run earlier in the same session. Most handlers call getSession(false) and use the result
 * directly, so they need a session that already exists.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.forms.MappingManagerForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.owasp.esapi.ESAPI;

import unnamed.AutoMapHelper;
import unnamed.SystemEnvironmentService;

/**
 * All Auto Mapping request/response cycles applied in this action class
 */
public class AutoMappingAction extends DispatchAction {

    /**
     * @return will forward to the automaptoolbarxml view with the requested buttons
     */
    public ActionForward getNewMapToolbarXML(final ActionMapping mapping, final ActionForm form,
            HttpServletRequest req, HttpServletResponse res) {
        // Passed through as is; when the parameter is absent the attribute is set to null, which
        // the servlet API treats as removing it.
        String addButtons = req.getParameter("addButtons");
        req.setAttribute("addButtons", addButtons);
        return mapping.findForward("automaptoolbarxml");

    }

    /**
     * @return will forward to the automaploader view for creation of the preview grid for
     *         AutoMapping screen.
     */
    public ActionForward loadMappingstoPreviewGrid(final ActionMapping mapping, final ActionForm form,
            HttpServletRequest req, HttpServletResponse res) {
        // getSession(false) returns null when no session exists, so this handler needs one already
        // open to reach the cached metadata map.
        HttpSession session = req.getSession(false);
        String groupId = req.getParameter("groupId");
        String sourceObject = req.getParameter("sourceObject");
        String targetObject = req.getParameter("targetObject");
        Map metadataMap = (Map) session.getAttribute("ALL_METADATA_MAP");
        AutoMapHelper autoMapHelper = new AutoMapHelper();
        // The helper pairs the source and target objects using the cached metadata; only the
        // "SourceTargetMappingsArrayList" entry of its result reaches the view, and groupId is
        // echoed back unchanged.
        HashMap resultMap = autoMapHelper.buildSourceTargetMappings(sourceObject, targetObject, metadataMap);
        ArrayList finalSourceTargetArrayList = (ArrayList) resultMap.get("SourceTargetMappingsArrayList");
        req.setAttribute("finalSourceTargetArrayList", finalSourceTargetArrayList);
        req.setAttribute("groupId", groupId);
        // loadDataViewForm forwards to the same automaploader view, so this flag is what tells the
        // two results apart.
        req.setAttribute("flag", "previewgrid");
        return mapping.findForward("automaploader");
    }

    /**
     * @return will forward to the automaploader view for creation of the data view form for
     *         AutoMapping screen.
     */
    public ActionForward loadDataViewForm(final ActionMapping mapping, final ActionForm form, HttpServletRequest req,
            HttpServletResponse res) {
        req.setAttribute("flag", "dataviewform");
        return mapping.findForward("automaploader");
    }

    /**
     * @return will populate the list of environments corresponding to the selected system id
     */
    public ActionForward loadAutoMapEnviroments(final ActionMapping mapping, final ActionForm form,
            HttpServletRequest req, HttpServletResponse res) {
        String systemId = "";
        // The "id" parameter is only echoed back to the view; the lookup uses "systemId", which
        // replaces the empty default set above.
        String ids = req.getParameter("id");
        // Goes through ApplicationUtil.parseBoolean, whereas createAutoMappings uses
        // Boolean.parseBoolean for its flag.
        boolean isMetadata = ApplicationUtil.parseBoolean(req.getParameter("isMetadata"));
        String id = req.getParameter("systemId");
        systemId = id;
        SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();
        List environmentList = systemEnvironmentService.getEnvironments(systemId, isMetadata);
        req.setAttribute("environmentsList", environmentList);
        req.setAttribute("loadFlag", "LOADENVIRONMENTS");
        req.setAttribute("id", ids);
        return mapping.findForward("loadmetadatatree");
    }

    /**
     * @return will forward to the loadmetadatatree view for building the tables tree for the
     *         selected system and environment
     */
    public ActionForward loadAutoMapTables(final ActionMapping mapping, final ActionForm form, HttpServletRequest req,
            HttpServletResponse res) {
        String ids = req.getParameter("id");
        String systemId = req.getParameter("systemId");
        String systemEnvironmentName = req.getParameter("sysEnvName");
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        HttpSession session = req.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        boolean metadataHierarchicalView = userDetails.isMetadataHierarchicalView();
        // The user's hierarchical-view preference is passed to the helper and also handed to the
        // view, here as Integer 1 or 0.
        List tablesList = systemEnvironmentHelper.getTables(systemId, systemEnvironmentName, metadataHierarchicalView);
        if (metadataHierarchicalView) {
            req.setAttribute("isMetadataHierarchicalView", 1);
        } else {
            req.setAttribute("isMetadataHierarchicalView", 0);
        }
        req.setAttribute("tablesList", tablesList);
        req.setAttribute("loadFlag", "LOADTABLES");
        req.setAttribute("id", ids);
        return mapping.findForward("loadmetadatatree");
    }

    /**
     * @return will forward to the loadmetadatatree view for building the inner tables of a table in
     *         the tables tree (for the selected system and environment)
     */
    public ActionForward loadXSDInnerTables(final ActionMapping mapping, final ActionForm form, HttpServletRequest req,
            HttpServletResponse res) {
        HttpSession session = req.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String ids = req.getParameter("id");
        String systemId = req.getParameter("systemId");
        String systemEnvironmentName = req.getParameter("sysEnvName");
        String tableName = req.getParameter("tableName");
        String dbType = req.getParameter("dbType");
        AutoMapHelper autoMapHelper = new AutoMapHelper();
        // Columns are looked up by system id, environment name and table name; dbType plays no
        // part in the lookup and is only echoed to the view.
        ArrayList tableColumnList = AutoMapHelper.getTableColumns(systemId, systemEnvironmentName, tableName);
        req.setAttribute("tableColumnList", tableColumnList);
        req.setAttribute("loadFlag", "LOADCOLUMNS");
        req.setAttribute("id", ids);
        req.setAttribute("dbType", dbType);
        // Stored as a Boolean here, whereas loadAutoMapTables stores the same attribute as Integer
        // 1 or 0.
        req.setAttribute("isMetadataHierarchicalView", userDetails.isMetadataHierarchicalView());
        return mapping.findForward("loadmetadatatree");
    }

    /**
     * @return will forward to the loadmetadatatree view after building the metadata map for
     *         AutoMapping and storing it in the session.
     */
    public ActionForward getMetadataForAutoMap(final ActionMapping mapping, final ActionForm form,
            HttpServletRequest req, HttpServletResponse res) {
        HttpSession session = req.getSession(false);
        AutoMapHelper autoMapHelper = new AutoMapHelper();
        Map metadataMap = autoMapHelper.getAllMetadata();
        // Caches the whole metadata map in the session for the later preview, insert and create
        // calls; calling this again replaces the earlier map.
        session.setAttribute("ALL_METADATA_MAP", metadataMap);
        return mapping.findForward("loadmetadatatree");
    }

    /**
     * @return will forward to the responsepage view after saving the auto mapping json object.
     */
    public ActionForward insertAutoMappings(final ActionMapping mapping, final ActionForm form, HttpServletRequest req,
            HttpServletResponse res) {
        HttpSession session = req.getSession(false);
        String mapId = req.getParameter("mapId");
        String projId = req.getParameter("projectId");
        String autoMapJsonObject = req.getParameter("autoMapJsonObject");
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // Null if getMetadataForAutoMap has not run in this session; it is passed to the helper as
        // is.
        Map metadataMap = (Map) session.getAttribute("ALL_METADATA_MAP");
        String userId = userDetails.getUserId();
        AutoMapHelper autoMapHelper = new AutoMapHelper();
        autoMapHelper.saveAutoMappings(mapId, projId, userId, autoMapJsonObject, metadataMap);
        // No result of the save is inspected, so this forwards to responsepage unless the helper
        // throws.
        return mapping.findForward("responsepage");
    }

    /**
     * @return will respond with the JavaScript-encoded inner tables list, used to populate the
     *         inner tables in the table view in data view form.
     */
    public ActionForward loadInnerTablestoDataView(final ActionMapping mapping, final ActionForm form,
            HttpServletRequest req, HttpServletResponse res) throws IOException {
        PrintWriter pw;
        ArrayList metadataList = new ArrayList();
        String systemId = req.getParameter("sysId");
        String systemName = req.getParameter("sysName");
        String systemEnvironmentName = req.getParameter("envName");
        String tableName = req.getParameter("tableName");
        String tableXpath = req.getParameter("xpath");
        String dbType = req.getParameter("dbType");
        String tableIdentifier = req.getParameter("tableId");
        AutoMapHelper autoMapHelper = new AutoMapHelper();
        // metadataList is passed in empty and read afterwards, so the inner tables come back
        // through that list rather than through a return value.
        AutoMapHelper.loadInnerTables(metadataList, systemId, systemName, systemEnvironmentName, tableName, tableXpath,
                dbType, tableIdentifier);
        String metadataText = metadataList.toString();
        pw = res.getWriter();
        // ArrayList.toString gives "[a, b]"; removing every bracket leaves "a, b", which is then
        // JavaScript-encoded, and any brackets inside the elements' own text are removed as well.
        pw.print(ESAPI.encoder().encodeForJavaScript(metadataText.replace("[", "").replace("]", "")));
        pw.close();
        // The response body is already complete at this point, because the writer was closed
        // above.
        return mapping.findForward("");
    }

    /**
     * @return will respond with a json object (string format) containing all the selected metadata
     *         fields.
     */
    public ActionForward getSelectedMetaData(final ActionMapping mapping, final ActionForm form,
            HttpServletRequest req, HttpServletResponse res) throws IOException {
        HttpSession session = req.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        PrintWriter pw;
        String tableIdsList = req.getParameter("tableIdsList");
        String columnIdsList = req.getParameter("columnIdsList");
        String xsdTableIdsList = req.getParameter("XsdTableIdsList");
        String xsdColumnIdsList = req.getParameter("XsdColumnIdsList");
        String jsonTableIdsList = req.getParameter("JsonTableIdsList");
        String jsonColumnIdsList = req.getParameter("JsonColumnIdsList");
        AutoMapHelper autoMapHelper = new AutoMapHelper();
        // Three pairs of id lists, for plain, XSD and JSON tables and columns, select the metadata
        // together with the user's hierarchical-view flag; the XSD and JSON parameter names start
        // with a capital letter.
        ArrayList metadataList = AutoMapHelper
                .getSelectedMetadata(tableIdsList, columnIdsList, xsdTableIdsList, xsdColumnIdsList, userDetails.isMetadataHierarchicalView(),
                        jsonTableIdsList, jsonColumnIdsList);
        ObjectMapper mapper = new ObjectMapper();
        // With annotations disabled, Jackson ignores any annotations on the list's element classes
        // and serialises them by plain bean-property rules.
        mapper.configure(SerializationConfig.Feature.USE_ANNOTATIONS, false);
        String jsonData = mapper.writeValueAsString(metadataList);
        pw = res.getWriter();
        pw.print(jsonData);
        pw.close();
        return mapping.findForward("");
    }

    /**
     * @return will forward to the responsepage view with the result of creating the auto
     *         mappings from the submitted map groups json data.
     */
    public ActionForward createAutoMappings(final ActionMapping mapping, final ActionForm form, HttpServletRequest req,
            HttpServletResponse res) {
        HttpSession session = req.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userID = userDetails.getUserId();
        String projectid = req.getParameter("projectId");
        String subjectid = req.getParameter("subjectId");
        // Boolean.parseBoolean returns true only for "true" in any letter case, so an absent or
        // misspelt parameter means false.
        boolean isMailOnNewMap = Boolean.parseBoolean(req.getParameter("isMailOnNewMap"));
        MappingManagerForm mappingManagerForm = (MappingManagerForm) form;
        // The map groups JSON arrives through the form bean rather than as a request parameter,
        // and the form itself is also handed to the helper.
        String mapGroupsJsonData = mappingManagerForm.getMapGroupsJsonData();
        Map metadataMap = (Map) session.getAttribute("ALL_METADATA_MAP");
        AutoMapHelper autoMapHelper = new AutoMapHelper();
        RequestStatus resp = autoMapHelper.createAutoMappings(projectid, subjectid, userID, mapGroupsJsonData, metadataMap,
                isMailOnNewMap, mappingManagerForm);
        // The view receives only "success" or "failed", taken from the helper's RequestStatus.
        if (resp.isRequestSuccess()) {
            req.setAttribute("responseText", "success");
        } else {
            req.setAttribute("responseText", "failed");
        }
        return mapping.findForward("responsepage");
    }
}
