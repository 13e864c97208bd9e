/*
 * Serves the HTTP requests for system environments as a Struts dispatch action: listing, viewing,
 * creating, cloning, editing, versioning and deleting environments, uploading their source files,
 * showing impact, lineage and data-profile views, and exporting data dictionaries and DDL. Each
 * handler reads request parameters (environment, system and table names often arrive
 * Base64-encoded) and calls a helper or service. It then either places results in request
 * attributes for a named forward, or writes JSON, XML, a spreadsheet or a zip straight to the
 * response. Handlers share the HTTP session: "userDetails" identifies the signed-in user.
 * "completePath" is set by uploadSystemFiles and read, then removed, by saveSystemEnvironment and
 * editEnvironmentById, so for SAP and XSD environments the upload must come before the save or
 * edit. Many handlers first call checkSessionAndUser and return its login forward when it is not
 * null.
 */
package com.brivonix.systemmanager.servlets;

import com.Ostermiller.util.Base64;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.forms.SystemEnvironmentForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.DataProfileResponse;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.scand.fileupload.ProgressMonitorFileItemFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.encoder.Encode;
import org.owasp.esapi.ESAPI;

import unnamed.ArtifactKeyValueService;
import unnamed.AttachmentSaver;
import unnamed.ConfigurationResolver;
import unnamed.DataStewardHelper;
import unnamed.EnvironmentProcedures;
import unnamed.EnvironmentReferenceHelper;
import unnamed.SystemEnvironmentService;
import unnamed.WorkflowActionHelper;

/**
 * Each public method taking (mapping, form, request, response) is a dispatch target picked by the
 * request's method parameter, as DispatchAction does. The form, when used, is cast to
 * SystemEnvironmentForm. The class keeps no per-request state in fields; everything passes through
 * the request and session.
 */
public class SystemManagerEnvironments extends DispatchAction
{

    private static final Logger logger = Logger.getLogger(SystemManagerEnvironments.class);

    /**
     * Fills "systemEnvironments" in one of two ways. When both loadArchiveEnvs and environmentName
     * are sent, it lists that environment's "Passive" (archived) versions and echoes
     * loadArchiveEnvs so the page can tell which list it shows. Otherwise it lists the system's
     * environments as seen by the signed-in user.
     */
    public ActionForward loadSystemEnvironments(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        // getSession(false) cannot return null here because checkSessionAndUser has just confirmed
        // both the session and its userDetails.
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        String loadArchiveEnvs = null;
        // systemId is required; it is trimmed before use as a key.
        String systemId = request.getParameter("systemId").trim();
        Object systemEnvironments = null;

        // The assignment inside the condition captures loadArchiveEnvs for the request attribute
        // set in this branch.
        if (((loadArchiveEnvs = request.getParameter("loadArchiveEnvs")) != null) && (request.getParameter("environmentName") != null))
        {
            // The name is Base64-decoded first and then passed through
            // replaceHTMLEscapeCharacters, the same decoding order used by the other handlers that
            // take encoded names.
            String environmentName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("environmentName")));
            systemEnvironments = new SystemEnvironmentService().getEnvironmentsByStatus(systemId, environmentName, "Passive");
            request.setAttribute("systemEnvironments", systemEnvironments);
            request.setAttribute("loadArchiveEnvs", loadArchiveEnvs);
        } else {
            // The user-aware service constructor is used for the active list, while the archived
            // lookup above uses the no-argument constructor.
            systemEnvironments = new SystemEnvironmentService(userDetails).getSystemEnvironments(systemId).getSystemEnvironmentVO();
            request.setAttribute("systemEnvironments", systemEnvironments);
        }

        return mapping.findForward("systemenvironments");
    }

    /**
     * Prepares the edit form for one existing environment. The environment is looked up by its
     * decoded name and systemId and loaded into the Struts form. The page then receives the
     * steward list, the list of systems, DQ score options and, when a production link exists, the
     * scanned environments of the production system.
     */
    public ActionForward loadSystemEnvironmentDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        String systemId = request.getParameter("systemId").trim();
        String userName = request.getParameter("userName");
        String dateValue = request.getParameter("dateValue");
        // sysEnvName is kept in its decoded but unescaped form for the page, while environmentName
        // below is the escape-processed form used for the lookup.
        String sysEnvName = Base64.decode(request.getParameter("sysEnvName").trim());

        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        SystemEnvironmentHelper envHelper = new SystemEnvironmentHelper(userDetails);
        String environmentName = ApplicationUtil.replaceHTMLEscapeCharacters(sysEnvName);
        SystemEnvironmentForm systemEnvDetails = new SystemEnvironmentService().populateEnvironmentForm(environmentName, systemId, (SystemEnvironmentForm) form);
        request.setAttribute("stewardList", new DataStewardHelper().getDataStewards());
        request.setAttribute("systemId", systemId);

        // The attribute value is the literal text "sce_id", not an id.
        request.setAttribute("sce_id", "sce_id");
        request.setAttribute("userName", userName);
        request.setAttribute("dateValue", dateValue);
        request.setAttribute("sysEnvName", sysEnvName);
        // "edit" tells the shared page which mode it is in. loadCloneSystemEnvironmentDetails
        // reuses the same forward with "clone".
        request.setAttribute("formType", "edit");
        request.setAttribute("systemEnvDetails", systemEnvDetails);
        request.setAttribute("systems", envHelper.getAllSystems());

        // The production combo list is built only when both a non-blank production environment
        // name and a production system id are present. Otherwise "combolist" stays unset.
        if ((!StringUtils.isBlank(systemEnvDetails.getProdEnvName())) && (systemEnvDetails.getProdSystemId() != null))
        {
            List<ComboUtil> scannedEnvs = envHelper.getScannedEnvironments(systemEnvDetails.getProdSystemId());
            request.setAttribute("combolist", scannedEnvs);
        }
        request.setAttribute("dqScoresList", SystemEnvironmentService.getDqScores());

        return mapping.findForward("editsystemenvironmentdetails");
    }

    /**
     * Prepares the empty form for a new environment and echoes the caller's system, environment,
     * user and date values back to the page. The steward list and DQ score options are placed on
     * the request before the session check. The check's login forward is returned before anything
     * else happens.
     */
    public ActionForward loadNewSystemEnvironmentForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        String systemId = request.getParameter("systemId");
        String systemName = request.getParameter("systemName");
        String systemEnvName = request.getParameter("systemEnvName");
        String userName = request.getParameter("userName");
        String dateValue = request.getParameter("dateValue");
        HashMap dataSteward = new DataStewardHelper().getDataStewards();
        // DQ score options come from ArtifactKeyValueService here. The detail and clone handlers
        // use SystemEnvironmentService.getDqScores instead.
        request.setAttribute("dqScoresList", new ArtifactKeyValueService().getKeyValueOptions(AMMObjectTypes.SM_DQ_SCORE_TYPE_ID, AMMObjectTypes.MT_DEFINITION_ID));

        request.setAttribute("stewardList", dataSteward);
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        request.setAttribute("systems", new SystemEnvironmentHelper(userDetails).getAllSystems());
        request.setAttribute("systemId", systemId);
        request.setAttribute("systemName", systemName);
        request.setAttribute("systemEnvName", systemEnvName);
        request.setAttribute("userName", userName);
        request.setAttribute("dateValue", dateValue);

        return mapping.findForward("newsystemenvform");
    }

    /**
     * Answers with the id of the system whose name is given. The name has every "/" and double
     * quote removed first, so a sent value of "Sales/" (with quotes) becomes Sales. No session
     * check is made.
     */
    public ActionForward getSystemIdforKeyValue(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");

        // systemName must be present; replace is called on it directly.
        request.setAttribute("responseText", new ConfigurationResolver().getSystemIdByName(systemName.replace("/", "").replace("\"", "")));
        return mapping.findForward("responsepage");
    }

    /**
     * Loads the read-only details of an environment for display. An archived version is loaded by
     * its sceId when status is "Passive" and sceId is positive. A systemId of "-1" yields an empty
     * form. Any other request loads the current environment by name and system.
     */
    public ActionForward getSysEnvViewById(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        // Backticks in the encoded parameter are turned into "&" before Base64 decoding.
        String environmentName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("sysEnvironmentName").replaceAll("`", "&")));
        String systemId = request.getParameter("systemId");
        // A missing sceId defaults to 0, which keeps the archived branch from running even when
        // status is "Passive".
        int sceId = Integer.parseInt(request.getParameter("sceId") != null ? request.getParameter("sceId") : "0");
        String status = request.getParameter("status");
        SystemEnvironmentService sesQuery = new SystemEnvironmentService();
        SystemEnvironmentForm systemEnvDetails;

        if (("Passive".equalsIgnoreCase(status)) && (sceId > 0))
        {
            systemEnvDetails = sesQuery.populateArchivedEnvironmentForm(sceId, (SystemEnvironmentForm) form);
        } else {
            if ("-1".equals(systemId))
                systemEnvDetails = new SystemEnvironmentForm();
            else
                systemEnvDetails = sesQuery.populateEnvironmentForm(environmentName, systemId, (SystemEnvironmentForm) form);
        }
        // Four stored database type codes are replaced with their display labels, compared
        // case-insensitively. For example "csv" is shown as "MS Excel File". Any other type is
        // left as stored.
        if ("CSV".equalsIgnoreCase(systemEnvDetails.getDataBaseType()))
        {
            systemEnvDetails.setDataBaseType("MS Excel File");
        }
        else if ("MDB".equalsIgnoreCase(systemEnvDetails.getDataBaseType()))
        {
            systemEnvDetails.setDataBaseType("MS Access File");
        }
        else if ("Netezza".equalsIgnoreCase(systemEnvDetails.getDataBaseType()))
        {
            systemEnvDetails.setDataBaseType("IBM Netezza");
        } else if ("Vertica".equalsIgnoreCase(systemEnvDetails.getDataBaseType()))
        {
            systemEnvDetails.setDataBaseType("HP Vertica");
        }
        request.setAttribute("systemId", systemId);
        request.setAttribute("systemEnvDetails", systemEnvDetails);
        return mapping.findForward("systemenvironmentdetails");
    }

    /**
     * Creates an environment, either new or cloned, from the JSON in the form's jsonData. The
     * request-supplied systemId and the session user are applied on top of the JSON values. For
     * SAP sources the table names from the uploaded file are collected. The result is stored
     * through SystemResourceHelper.addSystemEnvironment and reported in "responseText" as
     * backtick-separated parts.
     */
    @SneakyThrows
    public ActionForward saveSystemEnvironment(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }

        HttpSession session = request.getSession();
        String systemId = request.getParameter("systemId");
        // The user id comes from the session, not from the JSON, so createdBy always reflects the
        // signed-in user.
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        SystemEnvironmentForm systemEnvForm = (SystemEnvironmentForm) form;

        String jsonData = systemEnvForm.getJsonData();
        JSONObject param = new JSONObject(jsonData);

        // populateFormFromJson overwrites the form fields from the JSON. systemId and createdBy
        // are set after it so the JSON cannot override them.
        populateFormFromJson(systemEnvForm, param);
        String environmentName = systemEnvForm.getSysEnvironmentName();
        systemEnvForm.setSystemId(systemId);
        systemEnvForm.setCreatedBy(userId);

        StringBuffer sb = new StringBuffer();
        SystemResourceHelper sysResHelper = new SystemResourceHelper();
        SystemEnvironmentService sysEnvQuery = new SystemEnvironmentService();
        // The SAP branch depends on uploadSystemFiles having put "completePath" in the session.
        // Without it, sapcsvfile is null and no tables are appended.
        if (systemEnvForm.getDataBaseType().equalsIgnoreCase("sap"))
        {
            String completePath = (String) session.getAttribute("completePath");

            // Unlike editEnvironmentById, which keeps only the file name, the full path is stored
            // here as the SAP csv file.
            systemEnvForm.setSapcsvfile(completePath);
            if ((systemEnvForm.getSapcsvfile() != null) && (!"".equalsIgnoreCase(systemEnvForm.getSapcsvfile())))
            {
                appendSapTables(completePath, systemEnvForm.getFieldDelimiter(), sb);
            }
        }

        // For non-SAP types, or SAP without an upload, the buffer is empty, so sapManualTables is
        // set to "".
        systemEnvForm.setSapManualTables(sb.toString());
        systemEnvForm.setSystemName(sysEnvQuery.getSystemName(systemId));

        // The XML bytes come from the session attribute "xmlFileData", filled outside this class.
        // A missing attribute is passed as null.
        RequestStatus status = sysResHelper.addSystemEnvironment(systemEnvForm, (byte[]) request.getSession().getAttribute("xmlFileData"), systemEnvForm.getDataFile());
        if (status.isRequestSuccess())
        {
            // The flag parameter selects the message: "new" gives the add-new text, and any other
            // value (including none) gives the clone text.
            String message = "new".equals(request.getParameter("flag")) ? LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succsaddnewenv") : LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succsclonenewenv");
            // On success the reply is "success`<message>`<userObject>", where the third part is
            // whatever the helper returned as its user object.
            request.setAttribute("responseText", "success`" + message + "`" + status.getUserObject());
        } else {
            // Failures whose message does not contain "Create failed" are reported as
            // "authfailure" with the status message and number. Those that do contain it get the
            // generic "dbfailure" text.
            if (status.getStatusMessage().indexOf("Create failed") == -1)
            {
                request.setAttribute("responseText", "authfailure`" + status.getStatusMessage() + "`" + status.getStatusNumber());
            }
            else {
                request.setAttribute("responseText", "dbfailure`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtosaveenvdet"));
            }
        }

        // Both session attributes are removed after every save, whether it succeeded or not, so a
        // later save cannot reuse a stale upload.
        session.removeAttribute("completePath");
        session.removeAttribute("xmlFileData");
        return mapping.findForward("responsepage");
    }

    /**
     * Updates an existing environment from the JSON in jsonData. For SAP and XSD sources it reads
     * the uploaded file from the session path into memory and passes its bytes along. After a
     * successful edit it propagates a rename, optionally cascades the data steward, and marks the
     * workflow item UPDATED. The reply goes in "responseText" as "success`message" or "`message".
     */
    @SneakyThrows
    public ActionForward editEnvironmentById(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        // The session is fetched before the check; if it is null, the check returns the login
        // forward before the session is dereferenced.
        HttpSession session = request.getSession(false);
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        String systemId = request.getParameter("systemId");
        // sapManualTables holds the previously saved manual table list, in the same
        // delimiter-terminated form appendSapTables produces.
        String sapManualTables = request.getParameter("sapManualTables");
        // deleteAndReload decides whether the previous manual table list survives the edit (see
        // the append below).
        boolean deleteAndReload = ApplicationUtil.parseBoolean(request.getParameter("deleteAndReload"));
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        SystemEnvironmentForm systemEnvForm = (SystemEnvironmentForm) form;

        String jsonData = systemEnvForm.getJsonData();
        JSONObject param = new JSONObject(jsonData);
        // The request's systemEnvName is passed separately from the JSON's environment name. The
        // two may differ, and both go to editSystemEnvironment and updateSysEnviNames.
        String sysenvName = request.getParameter("systemEnvName");

        populateFormFromJson(systemEnvForm, param);
        systemEnvForm.setSystemId(systemId);
        // lastModifiedBy is set after the JSON is applied, so it always reflects the session user.
        systemEnvForm.setLastModifiedBy(userId);
        String environmentName = systemEnvForm.getSysEnvironmentName();
        StringBuffer sb = new StringBuffer();
        SystemResourceHelper sysResHelper = new SystemResourceHelper();
        // fileBytes stays null unless a new SAP or XML file was uploaded, which lets the helper
        // tell "no new file" from an empty one.
        byte[] fileBytes = null;

        if (systemEnvForm.getDataBaseType().equalsIgnoreCase("sap"))
        {
            String completePath = (String) session.getAttribute("completePath");

            if ((completePath != null) && (completePath.length() > 0))
            {
                // Only the part after the last AMM_FILE_SEPERATOR is stored. For example
                // ".../uploads/sap.csv" becomes "sap.csv".
                int fileIndex = completePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR);

                systemEnvForm.setSapcsvfile(completePath.substring(fileIndex + 1));

                // Table names from the file are appended before the manual list, so with file
                // tables "T1,T2," and manual "T3," the result is "T1,T2,T3,".
                appendSapTables(completePath, systemEnvForm.getFieldDelimiter(), sb);

                File file = new SaferFile(completePath);
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The file is copied into memory in 2048-byte chunks until read returns -1. The
                // finally block closes the stream even when a read fails.
                byte[] buf = new byte[2048];
                try
                {
                    int readNum;
                    while ((readNum = fis.read(buf)) != -1)
                    {
                        bos.write(buf, 0, readNum);
                    }
                    fileBytes = bos.toByteArray();
                }
                finally
                {
                    fis.close();
                }
            }

            // With deleteAndReload true, the old manual list is dropped and only the tables from a
            // new upload, if any, remain.
            if (!deleteAndReload)
            {
                sb.append(sapManualTables);
            }
            systemEnvForm.setSapManualTables(sb.toString());
        }
        else if (systemEnvForm.getDataBaseType().equalsIgnoreCase("xsd"))
        {
            String completePath = (String) session.getAttribute("completePath");

            if ((completePath != null) && (completePath.length() > 0))
            {
                // Only paths ending in ".xml" or ".XML" are read. Any other uploaded file clears
                // dataFile to "" and leaves fileBytes null.
                if ((completePath.endsWith(".xml")) || (completePath.endsWith(".XML")))
                {
                    int fileIndex = completePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR);

                    systemEnvForm.setDataFile(completePath.substring(fileIndex + 1));

                    File file = new SaferFile(completePath);
                    FileInputStream fis = new FileInputStream(file);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buf = new byte[2048];
                    try
                    {
                        int readNum;
                        while ((readNum = fis.read(buf)) != -1)
                        {
                            bos.write(buf, 0, readNum);
                        }
                        fileBytes = bos.toByteArray();
                    }
                    finally {
                        fis.close();
                    }
                } else {
                    systemEnvForm.setDataFile("");
                }
            }
        }
        // completePath is removed once the upload has been consumed, before the save runs, so it
        // is cleared even if the edit fails.
        HttpSession session1 = request.getSession();
        session1.removeAttribute("completePath");

        boolean isEditSuccess = sysResHelper.editSystemEnvironment(systemEnvForm, sysenvName, fileBytes, systemEnvForm.getDataFile());
        if (isEditSuccess)
        {
            // systemId must parse as an integer here; it was set from the request parameter above.
            sysResHelper.updateSysEnviNames(systemEnvForm.getSysEnvironmentName(), sysenvName, Integer.parseInt(systemEnvForm.getSystemId()));
            // When the steward box is checked, the environment's data steward name is pushed down
            // to its tables and columns by sce_id.
            if (systemEnvForm.isDataStewardChecked())
            {
                SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
                sysEnvHelper.updateDataStewardNameForColumnAndTable(systemEnvForm.getSce_id(), systemEnvForm.getDataStewardName());
            }
            WorkflowActionHelper workflowActionHelper = new WorkflowActionHelper();
            // The workflow record keyed by this environment's sce_id and the environment object
            // type is moved to UPDATED.
            workflowActionHelper.updateWorkflowStatus(Integer.valueOf(systemEnvForm.getSce_id()), Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID).intValue(), WorkflowNode.ActionPerformed.UPDATED, null, false);
            request.setAttribute("responseText", "success`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.sucessupdateenv"));
        } else {
            // The failure reply starts with an empty status part, so the client sees "`<message>".
            request.setAttribute("responseText", "`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.exceoccurtosaveenvdet"));
        }
        session.removeAttribute("xmlFileData");

        return mapping.findForward("responsepage");
    }

    /**
     * Deletes either only the current version of an environment or all of its versions, chosen by
     * deletionState. Deleting the current version also reactivates the previous version, removes
     * the environment's documents and, when environmentId is sent, removes its object references
     * and those of its tables. The reply is "true`..." or "false`...".
     */
    public ActionForward deleteEnvironment(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String systemId = request.getParameter("systemId");
        String systemName = request.getParameter("systemName");
        String environmentId = request.getParameter("environmentId");
        String deletionState = request.getParameter("deletionState");
        String version = request.getParameter("version");
        String workflowAssignData = request.getParameter("workflowAssignData");

        boolean isDeletionSuccess = false;
        SystemResourceHelper sysResHelper = new SystemResourceHelper();

        // The environment name arrives Base64-encoded; systemName is used as sent.
        String environmentName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("sysEnvironmentName")));
        // The match is case-insensitive; any other value, including a missing one, takes the
        // delete-all branch.
        if ("Current Version".equalsIgnoreCase(deletionState))
        {
            isDeletionSuccess = sysResHelper.deleteSystemEnvironment(systemId, environmentName);
            if (isDeletionSuccess)
            {
                // version must be a number when the delete succeeds. The previous version is taken
                // to be exactly 0.01 lower.
                double currentVersion = Double.parseDouble(version);
                double updatedVersion = currentVersion - 0.01D;
                // Math.pow(100, 2) is 10000, so the result is rounded to four decimals to drop
                // floating error. Example: 1.05 - 0.01 gives about 1.0399999999999998; times 10000
                // rounds to 10400; divided by 10000 gives 1.04.
                double uVersion = Math.round(updatedVersion * Math.pow(100.0D, 2.0D)) / Math.pow(100.0D, 2.0D);
                SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
                // The version found by that arithmetic is set back to "Active".
                sysEnvHelper.updateEnvironmentStatus(environmentName, uVersion, "Active");
                sysResHelper.deleteSystemEnvironmentDocs(systemName, environmentName);
                if (environmentId != null)
                {
                    // References are cleared at two levels: those of the environment itself, then
                    // those of every table whose parent is this environment.
                    EnvironmentReferenceHelper.deleteObjectReferences(AMMObjectTypes.SM_ENVIRONMENT_ID, environmentId);
                    EnvironmentReferenceHelper.deleteChildObjectReferences(AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_ENVIRONMENT_ID, environmentId);
                }
            }
        } else {
            // The delete-all branch does no version, document or reference cleanup in this method.
            isDeletionSuccess = sysResHelper.deleteAllSystemEnvironments(systemId, environmentName);
        }
        if (isDeletionSuccess)
            request.setAttribute("responseText", isDeletionSuccess + "`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.sucessdelenv"));
        else {
            request.setAttribute("responseText", isDeletionSuccess + "`Exception Occurred Unable to Delete Environment Details");
        }
        return mapping.findForward("responsepage");
    }

    /**
     * Returns the scanned environments of a system as combo XML. "SYSTEMENVS" tells the comboxml
     * view which kind of list it is rendering.
     */
    public ActionForward loadCorrespondingEnvironments(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        String systemId = request.getParameter("systemId");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper(userDetails);
        List<ComboUtil> scannedEnvs = sysEnvHelper.getScannedEnvironments(systemId);
        request.setAttribute("combolist", scannedEnvs);
        request.setAttribute("loadFlag", "SYSTEMENVS");
        return mapping.findForward("comboxml");
    }

    /**
     * Shared guard for the handlers. It returns a forward to "login", with a "please log in again"
     * message in "passwordwrong", when there is no session or the session has no userDetails.
     * Otherwise it returns null, so callers return any non-null result at once.
     */
    public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request)
    {
        // getSession(false) is used so the check never creates a session.
        HttpSession session = request.getSession(false);
        if (session == null)
        {
            // The session passed to getLangProperty is null in this branch.
            request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return mapping.findForward("login");
        }
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        if (userDetails == null)
        {
            request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return mapping.findForward("login");
        }
        return null;
    }

    /**
     * Reports whether an environment may be deleted, as "<eligible>,<referencesExist>". The first
     * value is whatever string the helper returns. The second is false unless an environmentId is
     * sent and references to it exist.
     */
    public ActionForward isEnvironmentEligibleToDelete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        SystemResourceHelper sysResHelper = new SystemResourceHelper();
        boolean referencesExist = false;
        // Both names arrive Base64-encoded and pass through the same decoding as the other
        // handlers.
        String systemName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("systemName")));
        String sysEnvironmentName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("sysEnvironmentName")));
        String environmentId = null;
        if ((environmentId = request.getParameter("environmentId")) != null)
        {
            referencesExist = EnvironmentReferenceHelper.hasObjectReferences(AMMObjectTypes.SM_ENVIRONMENT_ID, environmentId);
        }
        String isEligible = sysResHelper.isEnvironmentEligibleToDelete(systemName, sysEnvironmentName);
        request.setAttribute("responseText", isEligible + "," + referencesExist);
        return mapping.findForward("responsepage");
    }

    /**
     * Lists the database systems for the metadata tree view; "systems" tells that view which level
     * it is rendering.
     */
    public ActionForward getDatabaseSystems(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        request.setAttribute("loadFlag", "systems");
        request.setAttribute("systemsList", sysEnvHelper.getDatabaseSystems());
        return mapping.findForward("metadatatree");
    }

    /**
     * Lists the scanned database environments of the system given by "id" for the next tree level.
     * The id is echoed so the view can attach the children to their parent node.
     */
    public ActionForward getDatabaseEnvironments(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        // The session is dereferenced before checkSessionAndUser runs, so a request without a
        // session does not reach the check.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper(userDetails);
        request.setAttribute("id", request.getParameter("id"));
        request.setAttribute("loadFlag", "environments");
        request.setAttribute("envsList", sysEnvHelper.getScannedDBEnvironments(request.getParameter("id")));
        return mapping.findForward("metadatatree");
    }

    /**
     * Lists the tables of an environment for the tables view. A global environment id takes
     * precedence; otherwise the system id and decoded environment name are used. The user's
     * hierarchical-view preference is passed to both lookups.
     */
    public ActionForward loadTables(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemId = request.getParameter("systemId");
        String globalSysEnviId = request.getParameter("globalSysEnviId");
        request.setAttribute("isArchiveFlag", request.getParameter("isArchiveFlag"));
        String envName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("envName")));
        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // A client that has no id sends the literal text "undefined", which is treated like a
        // missing id. The comparison ignores case.
        if ((globalSysEnviId != null) && (!"undefined".equalsIgnoreCase(globalSysEnviId)))
            request.setAttribute("tableslist", sysEnvHelper.getTables(globalSysEnviId, userDetails.isMetadataHierarchicalView()));
        else
            request.setAttribute("tableslist", sysEnvHelper.getTables(systemId, envName, userDetails.isMetadataHierarchicalView()));
        return mapping.findForward("tablesview");
    }

    /**
     * Lists a table's columns, by tableId when one is sent and it is not "undefined", else by
     * system, environment and table name.
     */
    public ActionForward loadColumns(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemId = request.getParameter("systemId");
        String tableId = request.getParameter("tableId");
        request.setAttribute("isArchiveFlag", request.getParameter("isArchiveFlag"));
        String envName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("envName")));
        String tableName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("tableName")));
        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();

        // This "undefined" comparison is case-sensitive, unlike the one in loadTables.
        if ((tableId != null) && (!"undefined".equals(tableId)))
            request.setAttribute("columnslist", sysEnvHelper.getColumns(tableId));
        else {
            request.setAttribute("columnslist", sysEnvHelper.getColumns(systemId, envName, tableName));
        }
        return mapping.findForward("columnsview");
    }

    /**
     * Writes one page of a table's columns as JSON. Paging, archive status and the identifying
     * names are packed into a string map. An optional search filter parsed from JSON is passed
     * alongside it. The response body is written directly rather than through a view.
     */
    @SneakyThrows
    public ActionForward loadTableColumns(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String pageSize = request.getParameter("pageSize");
        String rowCount = request.getParameter("rowCount");

        // A missing or empty pageSize counts as 0. A present value goes through
        // ApplicationUtil.parseInt.
        int pCount = (Objects.isNull(pageSize)) || (pageSize.isEmpty()) ? 0 : ApplicationUtil.parseInt(pageSize);

        // rowCount is parsed with Long.parseLong, so a present value must be numeric.
        long rCount = (Objects.isNull(rowCount)) || (rowCount.isEmpty()) ? 0L : Long.parseLong(rowCount);

        // 0 is the "use the default" marker. For example, an empty pageSize gives a page of 25
        // rows, while "50" gives 50.
        int pageCount = pCount == 0 ? 25 : pCount;
        String searchCriteria = request.getParameter("searchCriteria");

        Map params = new HashMap();
        params.put("pageSize", String.valueOf(pageCount));
        params.put("rowCount", String.valueOf(rCount));
        params.put("isArchiveFlag", request.getParameter("isArchiveFlag"));
        params.put("systemId", request.getParameter("systemId"));
        params.put("tableId", request.getParameter("tableId"));
        // isArchiveFlag must be present. "true" in any case selects "Passive" (archived) rows, and
        // any other value selects "Active".
        params.put("isArchiveFlagStatus", request.getParameter("isArchiveFlag").equalsIgnoreCase("true") ? "Passive" : "Active");
        params.put("envName", ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("envName"))));
        params.put("tableName", ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("tableName"))));

        JSONArray jsonArray;
        if (searchCriteria != null)
        {
            // The search criteria are parsed with Jackson into a Map and wrapped in Optional.
            // Without criteria the helper receives null instead of Optional.empty().
            Map searchMap = (Map) new ObjectMapper().readValue(request.getParameter("searchCriteria"), new TypeReference<Map<String, Object>>() {});
            jsonArray = new SystemEnvironmentHelper().getColumns(params, Optional.of(searchMap));
        } else {
            jsonArray = new SystemEnvironmentHelper().getColumns(params, null);
        }
        // try-with-resources closes the writer after printing. The content type is set after
        // getWriter, so the writer's encoding is fixed before that call.
        try (PrintWriter out = response.getWriter())
        {
            response.setContentType("application/json");
            out.print(jsonArray);
        }

        return mapping.findForward("");
    }

    /**
     * Checks a proposed environment name for a system and returns the helper's answer as the
     * response text. The name arrives Base64-encoded, and both values must be present because they
     * are trimmed.
     */
    public ActionForward validateSystemEnvName(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String sysEnvName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("systemEnvName").trim()));
        String systemId = request.getParameter("systemId").trim();
        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();

        request.setAttribute("responseText", sysEnvHelper.validateSystemEnvName(sysEnvName, systemId));
        return mapping.findForward("responsepage");
    }

    /**
     * Builds the impact query from the request's names and the form's three impact flags, then
     * lists where the object acts as a source. "ImpactOn" names the level shown, with environment
     * taking precedence over table and table over column. When no flag is set, "ImpactOn" is not
     * set.
     */
    public ActionForward getImpactAsSource(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        SystemEnvironmentForm systemEnvForm = (SystemEnvironmentForm) form;
        ImpactAnalysisVO impactAnalysisVO = new ImpactAnalysisVO();

        impactAnalysisVO.setSystemName(request.getParameter("systemName"));
        impactAnalysisVO.setEnvName(request.getParameter("envName"));
        impactAnalysisVO.setTableImpact(systemEnvForm.isTableImpact());
        impactAnalysisVO.setEnvImpact(systemEnvForm.isEnvImpact());
        impactAnalysisVO.setColumnImpact(systemEnvForm.isColumnImpact());
        impactAnalysisVO.setTableName(request.getParameter("tableName"));
        impactAnalysisVO.setColumnName(request.getParameter("columnName"));

        SystemEnvironmentHelper sysHelper = new SystemEnvironmentHelper();
        List impactSource = sysHelper.getImpactAsSource(impactAnalysisVO);
        request.setAttribute("impactsourcelist", impactSource);
        if (systemEnvForm.isEnvImpact())
        {
            request.setAttribute("ImpactOn", "Environment");
        } else if (systemEnvForm.isTableImpact())
        {
            request.setAttribute("ImpactOn", "Table");
        } else if (systemEnvForm.isColumnImpact())
            request.setAttribute("ImpactOn", "Column");
        return mapping.findForward("impactsourceview");
    }

    /**
     * Mirrors getImpactAsSource but lists where the object acts as a target, with the same
     * precedence for "ImpactOn", into "impacttargetlist".
     */
    public ActionForward getImpactAsTarget(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        SystemEnvironmentForm systemEnvForm = (SystemEnvironmentForm) form;
        ImpactAnalysisVO impactAnalysisVO = new ImpactAnalysisVO();

        impactAnalysisVO.setSystemName(request.getParameter("systemName"));
        impactAnalysisVO.setEnvName(request.getParameter("envName"));
        impactAnalysisVO.setTableImpact(systemEnvForm.isTableImpact());
        impactAnalysisVO.setEnvImpact(systemEnvForm.isEnvImpact());
        impactAnalysisVO.setColumnImpact(systemEnvForm.isColumnImpact());
        impactAnalysisVO.setTableName(request.getParameter("tableName"));
        impactAnalysisVO.setColumnName(request.getParameter("columnName"));

        SystemEnvironmentHelper sysHelper = new SystemEnvironmentHelper();
        List impactTarget = sysHelper.getImpactAsTarget(impactAnalysisVO);
        request.setAttribute("impacttargetlist", impactTarget);
        if (systemEnvForm.isEnvImpact())
        {
            request.setAttribute("ImpactOn", "Environment");
        } else if (systemEnvForm.isTableImpact())
        {
            request.setAttribute("ImpactOn", "Table");
        } else if (systemEnvForm.isColumnImpact())
            request.setAttribute("ImpactOn", "Column");
        return mapping.findForward("impacttargetview");
    }

    /**
     * Saves each uploaded file of a multipart request under APP_PATH/<mmFolderName>/ and records
     * its path in the session as "completePath" for a later save or edit. When several files are
     * sent, the last one written wins. Errors are logged, not rethrown, and nothing is reported
     * back to the client.
     */
    public ActionForward uploadSystemFiles(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        HttpServletRequest httpReq = request;
        AttachmentSaver buildResources = new AttachmentSaver();
        // mmFolderName is read with getParameter, so it must come from the query string to be
        // available alongside the multipart body.
        String mmFolderName = request.getParameter("mmFolderName");
        Logger log = Logger.getLogger(buildResources.getClass());
        try
        {
            String fileNameWithPath = ApplicationUtil.APP_PATH + mmFolderName + ApplicationUtil.AMM_FILE_SEPERATOR;

            if (FileUpload.isMultipartContent(httpReq))
            {
                // The second argument is passed to the progress-tracking item factory as text.
                ProgressMonitorFileItemFactory factory = new ProgressMonitorFileItemFactory(httpReq, "100");

                ServletFileUpload upload = new ServletFileUpload(factory);

                List items = upload.parseRequest(httpReq);
                for (Iterator iterator = items.iterator(); iterator.hasNext();)
                {
                    FileItem item = (FileItem) iterator.next();
                    if (!item.isFormField())
                    {
                        String fieldName = item.getFieldName();
                        String fileName = item.getName();
                        // Browsers may send a full client path. Only the part after the last "\"
                        // or "/" is kept, so "C:\dir\a.csv" becomes "a.csv".
                        int idx = Math.max(fileName.lastIndexOf("\\"), fileName.lastIndexOf("/"));
                        if (idx >= 0)
                        {
                            fileName = fileName.substring(idx + 1);
                        }

                        File baseFolder = new File(ApplicationUtil.APP_PATH);
                        File path = new SaferFile(fileNameWithPath);
                        // The target folder must resolve inside APP_PATH after canonicalisation. A
                        // folder name such as "../x" is rejected with an IOException, which the
                        // catch below logs.
                        if (!isWithinFolder(baseFolder, path)) {
                            throw new IOException("Upload folder is outside the application folder: " + mmFolderName);
                        }
                        // Missing folders are created. The mkdirs result is not checked; a failed
                        // creation shows up when the item is written.
                        if (!path.exists()) {
                            boolean status = path.mkdirs();
                        }
                        File uploadedFile = new File(path, fileName);
                        // The file must resolve inside the folder and must not be the folder
                        // itself. An empty or "." name would resolve to the folder and is
                        // rejected.
                        if (!isWithinFolder(path, uploadedFile) || uploadedFile.getCanonicalPath().equals(path.getCanonicalPath())) {
                            throw new IOException("Upload file name is not valid: " + fileName);
                        }
                        item.write(uploadedFile);

                        // The stored path is built from the uncanonicalised folder text plus the
                        // bare file name. This is the value editEnvironmentById later splits on
                        // AMM_FILE_SEPERATOR.
                        String completePath = fileNameWithPath + fileName;
                        if (completePath != null)
                        {
                            request.getSession(false).setAttribute("completePath", completePath);
                        }

                    }

                }

            }

        }
        catch (Exception e)
        {
            log.error(ApplicationUtil.escapeJava(LanguageUtil.getLangProperty(httpReq.getSession(false), "com.ads.mm.stb.alert.errorsavinguploadfile")), e);
        }
        return mapping.findForward(null);
    }

    /**
     * Prepares the shared edit page in "clone" mode with the source environment's details. It also
     * suggests a name for the copy that is not yet used by the system.
     */
    public ActionForward loadCloneSystemEnvironmentDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        String systemId = request.getParameter("systemId").trim();
        String userName = request.getParameter("userName");
        String dateValue = request.getParameter("dateValue");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String sysEnvName = Base64.decode(request.getParameter("sysEnvName").trim());
        SystemEnvironmentHelper envHelper = new SystemEnvironmentHelper(userDetails);
        String environmentName = ApplicationUtil.replaceHTMLEscapeCharacters(sysEnvName);
        SystemEnvironmentForm systemEnvDetails = new SystemEnvironmentService().populateEnvironmentForm(environmentName, systemId, (SystemEnvironmentForm) form);

        request.setAttribute("stewardList", new DataStewardHelper().getDataStewards());
        request.setAttribute("systemId", systemId);
        request.setAttribute("userName", userName);
        request.setAttribute("dateValue", dateValue);
        request.setAttribute("sysEnvName", sysEnvName);
        request.setAttribute("systemEnvDetails", systemEnvDetails);
        request.setAttribute("systems", envHelper.getAllSystems());
        request.setAttribute("formType", "clone");
        request.setAttribute("dqScoresList", SystemEnvironmentService.getDqScores());

        List systemEnvNames = envHelper.getAllEnvironmentsBySysId(systemId);
        // prodEnvName must be non-null whenever prodSystemId is set, since isEmpty is called on it
        // directly.
        if ((systemEnvDetails.getProdSystemId() != null) && (!systemEnvDetails.getProdEnvName().isEmpty()))
            request.setAttribute("combolist", envHelper.getScannedEnvironments(systemEnvDetails.getProdSystemId()));
        // The counter starts at 1 and rises until the name is free. For source "Prod" with "Prod1"
        // and "Prod2" taken, the loop yields "Prod3". contains uses exact, case-sensitive matching
        // on the list the helper returns.
        int counter = 1;
        String suggestedName = environmentName + counter;
        while (systemEnvNames.contains(suggestedName)) {
            suggestedName = environmentName + ++counter;
        }
        request.setAttribute("suggestedName", suggestedName);

        return mapping.findForward("editsystemenvironmentdetails");
    }

    /**
     * Loads the details of a single column by system, environment, table and column names, sent as
     * plain text, for the column details view.
     */
    public ActionForward getColumnDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        TableColumnVo columnDetails = sysEnvHelper.getColumnDetails(systemName, envName, tableName, columnName);

        request.setAttribute("columndetails", columnDetails);
        return mapping.findForward("columnaduitdetails");
    }

    /**
     * Loads the count summary for a column. "USERDATATEST" is set to "empty" only here, not in the
     * other handlers that share the "countdetails" view.
     */
    public ActionForward getCountDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        Map countDetails = sysEnvHelper.getCountDetails(systemName, envName, tableName, columnName);

        request.setAttribute("countdetails", countDetails);
        request.setAttribute("USERDATATEST", "empty");
        return mapping.findForward("countdetails");
    }

    /**
     * Variant of getCountDetails limited to one mapping by mapid; it shares the same view but
     * leaves "USERDATATEST" unset.
     */
    public ActionForward getCountDetailsMM(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String mapid = request.getParameter("mapid");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        Map countDetails = sysEnvHelper.getCountDetailsMM(systemName, envName, tableName, columnName, mapid);

        request.setAttribute("countdetails", countDetails);
        return mapping.findForward("countdetails");
    }

    /**
     * Lists column-level impact as source for one mapping. "ImpactOn" is fixed to "Column" because
     * this path is only reached for columns.
     */
    public ActionForward getImpactAsSourceMM(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String mapid = request.getParameter("mapid");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List impactAsSourceDetails = sysEnvHelper.getImpactAsSourceMM(systemName, envName, tableName, columnName, mapid);

        request.setAttribute("impactsourcelist", impactAsSourceDetails);
        request.setAttribute("ImpactOn", "Column");
        return mapping.findForward("impactsourceviewmm");
    }

    /**
     * The target-side list is stored under "impactsourcelist", the same attribute name the source
     * variant uses, and is shown in the MM target view.
     */
    public ActionForward getImpactAsTargetMM(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String mapid = request.getParameter("mapid");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List impactAsTargetDetails = sysEnvHelper.getImpactAsTargetMM(systemName, envName, tableName, columnName, mapid);

        request.setAttribute("impactsourcelist", impactAsTargetDetails);
        request.setAttribute("ImpactOn", "Column");
        return mapping.findForward("impacttargetviewmm");
    }

    /**
     * Loads the indirect count summary for a column, narrowed by project ids and mapping id.
     */
    public ActionForward getCountDetailsindirect(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String projIds = request.getParameter("projIds");
        String mapid = request.getParameter("mapid");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        Map indirectcountDetails = sysEnvHelper.getCountDetailsindirect(systemName, envName, tableName, columnName, projIds, mapid);

        request.setAttribute("countdetails", indirectcountDetails);
        return mapping.findForward("getCountDetailsindirect");
    }

    /**
     * Lists upstream lineage rows for a column across the given projects. The view depends on the
     * calling module: "Metadata Manager" (any case) gets the Sm grid, and any other value the map
     * grid.
     */
    public ActionForward getUpstreamgridforMap(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String projIds = request.getParameter("projIds");
        String moduleNameForGlobalSearch = request.getParameter("moduleNameForGlobalSearch");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List getUpstreamgridforMapDetails = sysEnvHelper.getUpstreamgridforMap(systemName, envName, tableName, columnName, projIds);

        request.setAttribute("getUpstreamgridforMap", getUpstreamgridforMapDetails);
        // moduleNameForGlobalSearch must be sent, because equalsIgnoreCase is called on it.
        if (moduleNameForGlobalSearch.equalsIgnoreCase("Metadata Manager")) {
            return mapping.findForward("getUpstreamgridforSm");
        }

        return mapping.findForward("getUpstreamgridforMap");
    }

    /**
     * Downstream counterpart of getUpstreamgridforMap, with the same module-based choice of view.
     */
    public ActionForward getDownstreamgridforMap(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String projIds = request.getParameter("projIds");
        String moduleNameForGlobalSearch = request.getParameter("moduleNameForGlobalSearch");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List getDownstreamgridforMapDetails = sysEnvHelper.getDownstreamgridforMap(systemName, envName, tableName, columnName, projIds);

        request.setAttribute("getDownstreamgridforMap", getDownstreamgridforMapDetails);
        // Same requirement: the module parameter must be present for this comparison.
        if (moduleNameForGlobalSearch.equalsIgnoreCase("Metadata Manager")) {
            return mapping.findForward("getDownstreamgridforSm");
        }
        return mapping.findForward("getDownstreamgridforMap");
    }

    /**
     * Lists the business rules tied to a column in one mapping for the business rule grid.
     */
    public ActionForward getBusniesrulegrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String mapid = request.getParameter("mapid");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List getBusniesruleDetails = sysEnvHelper.getBusniesrulegrid(systemName, envName, tableName, columnName, mapid);

        request.setAttribute("getBusniesrule", getBusniesruleDetails);
        return mapping.findForward("getBusniesrule");
    }

    /**
     * Lists the lookups tied to a column in one mapping.
     */
    public ActionForward getLookupgrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String mapid = request.getParameter("mapid");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List getLookupforMapDetails = sysEnvHelper.getLookupgrid(systemName, envName, tableName, columnName, mapid);

        request.setAttribute("getLookupforMap", getLookupforMapDetails);
        return mapping.findForward("getLookupgrid");
    }

    /**
     * Lists the SQL extract entries tied to a column in one mapping.
     */
    public ActionForward getSqlExtarctgrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String mapid = request.getParameter("mapid");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List getSqlExtarctforMapDetails = sysEnvHelper.getSqlExtarctgrid(systemName, envName, tableName, columnName, mapid);

        request.setAttribute("getSqlExtarctforMap", getSqlExtarctforMapDetails);
        return mapping.findForward("getsqlextarctgrid");
    }

    /**
     * Table-level counterpart of getColumnDetails. It reuses the "columndetails" attribute and the
     * column details view, so that view serves both levels.
     */
    public ActionForward getTableDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        TableColumnVo tableDetails = sysEnvHelper.getTableDetails(systemName, envName, tableName);

        request.setAttribute("columndetails", tableDetails);
        return mapping.findForward("columnaduitdetails");
    }

    /**
     * Loads a table's direct impact summary into the shared "countdetails" attribute and view.
     */
    public ActionForward getTableDirectSummary(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        Map tableDetails = sysEnvHelper.getTableDirectSummary(systemName, envName, tableName);

        request.setAttribute("countdetails", tableDetails);
        return mapping.findForward("countdetails");
    }

    /**
     * Same table summary, limited to one mapping by mapid.
     */
    public ActionForward getTableDirectSummaryMM(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String mapid = request.getParameter("mapid");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        Map tableDetails = sysEnvHelper.getTableDirectSummaryMM(systemName, envName, tableName, mapid);

        request.setAttribute("countdetails", tableDetails);
        return mapping.findForward("countdetails");
    }

    /**
     * Loads the indirect impact summary for a column, narrowed by projects and mapping. It shares
     * the forward used by getCountDetailsindirect.
     */
    public ActionForward getindirectimpactsummary(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String projIds = request.getParameter("projIds");
        String mapid = request.getParameter("mapid");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        Map tableDetails = sysEnvHelper.getindirectimpactsummary(systemName, envName, tableName, columnName, projIds, mapid);

        request.setAttribute("countdetails", tableDetails);
        return mapping.findForward("getCountDetailsindirect");
    }

    /**
     * Table-level upstream lineage across projects. The view choice follows the module name, as in
     * the column version.
     */
    public ActionForward getTableUpstreamgridforMap(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String projIds = request.getParameter("projIds");
        String moduleNameForGlobalSearch = request.getParameter("moduleNameForGlobalSearch");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List getTableUpstreamGridforMapDetails = sysEnvHelper.getTableUpstreamgridforMap(systemName, envName, tableName, projIds);

        request.setAttribute("getUpstreamgridforMap", getTableUpstreamGridforMapDetails);
        // moduleNameForGlobalSearch must be present here as well.
        if (moduleNameForGlobalSearch.equalsIgnoreCase("Metadata Manager")) {
            return mapping.findForward("getUpstreamgridforSm");
        }

        return mapping.findForward("getUpstreamgridforMap");
    }

    /**
     * Table-level downstream lineage with the same module-based view choice.
     */
    public ActionForward getTableDownstreamgridforMap(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String projIds = request.getParameter("projIds");
        String moduleNameForGlobalSearch = request.getParameter("moduleNameForGlobalSearch");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List getTableDownstreamGridforMapDetails = sysEnvHelper.getTableDownstreamgridforMap(systemName, envName, tableName, projIds);

        request.setAttribute("getDownstreamgridforMap", getTableDownstreamGridforMapDetails);
        // The module parameter must be sent for this comparison.
        if (moduleNameForGlobalSearch.equalsIgnoreCase("Metadata Manager")) {
            return mapping.findForward("getDownstreamgridforSm");
        }

        return mapping.findForward("getDownstreamgridforMap");
    }

    /**
     * Table-level business rules for one mapping, shown in the same grid as the column version.
     */
    public ActionForward getTableBusniesrulegrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String mapid = request.getParameter("mapid");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List tableBusniesruleDetails = sysEnvHelper.getTableBusniesrulegrid(systemName, envName, tableName, mapid);

        request.setAttribute("getBusniesrule", tableBusniesruleDetails);
        return mapping.findForward("getBusniesrule");
    }

    /**
     * Table-level lookups for one mapping, shown in the shared lookup grid.
     */
    public ActionForward getTableLookupgrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String mapid = request.getParameter("mapid");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List getTableLookupforMapDetails = sysEnvHelper.getTableLookupgrid(systemName, envName, tableName, mapid);

        request.setAttribute("getLookupforMap", getTableLookupforMapDetails);
        return mapping.findForward("getLookupgrid");
    }

    /**
     * Table-level SQL extracts for one mapping, shown in the shared SQL extract grid.
     */
    public ActionForward getTableSqlExtarctgrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String mapid = request.getParameter("mapid");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List getTableSqlExtarctforMapDetails = sysEnvHelper.getTableSqlExtarctgrid(systemName, envName, tableName, mapid);

        request.setAttribute("getSqlExtarctforMap", getTableSqlExtarctforMapDetails);
        return mapping.findForward("getsqlextarctgrid");
    }

    /**
     * Table-level impact as source for one mapping, with "ImpactOn" fixed to "Table".
     */
    public ActionForward getTableImpactAsSourceMM(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String mapid = request.getParameter("mapid");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List tableImpactAsSourceMMDetails = sysEnvHelper.getTableImpactAsSourceMM(systemName, envName, tableName, mapid);

        request.setAttribute("impactsourcelist", tableImpactAsSourceMMDetails);
        request.setAttribute("ImpactOn", "Table");
        return mapping.findForward("impactsourceviewmm");
    }

    /**
     * Table-level impact as target for one mapping. The list is stored under "impactsourcelist",
     * the name the MM target view reads.
     */
    public ActionForward getTableImpactAsTargetMM(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String mapid = request.getParameter("mapid");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List tableImpactAsTargetMMDetails = sysEnvHelper.getTableImpactAsTargetMM(systemName, envName, tableName, mapid);

        request.setAttribute("impactsourcelist", tableImpactAsTargetMMDetails);
        request.setAttribute("ImpactOn", "Table");
        return mapping.findForward("impacttargetviewmm");
    }

    /**
     * Table-level impact as source without a mapping id; it uses the same view as the
     * mapping-specific variant.
     */
    public ActionForward getTableImpactAsSourceForMM(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List tableImpactAsSourceMMDetails = sysEnvHelper.getTableImpactAsSourceForMM(systemName, envName, tableName);

        request.setAttribute("impactsourcelist", tableImpactAsSourceMMDetails);
        request.setAttribute("ImpactOn", "Table");
        return mapping.findForward("impactsourceviewmm");
    }

    /**
     * Table-level impact as target without a mapping id.
     */
    public ActionForward getTableImpactAsTargetForMM(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List tableImpactAsTargetDetails = sysEnvHelper.getTableImpactAsTargetForMM(systemName, envName, tableName);

        request.setAttribute("impactsourcelist", tableImpactAsTargetDetails);
        request.setAttribute("ImpactOn", "Table");
        return mapping.findForward("impacttargetviewmm");
    }

    /**
     * Column-level impact as source without a mapping id.
     */
    public ActionForward getImpactAsSourceForMM(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List tableImpactAsSourceMMDetails = sysEnvHelper.getImpactAsSourceForMM(systemName, envName, tableName, columnName);

        request.setAttribute("impactsourcelist", tableImpactAsSourceMMDetails);
        request.setAttribute("ImpactOn", "Column");
        return mapping.findForward("impactsourceviewmm");
    }

    /**
     * Column-level impact as target without a mapping id, again stored under "impactsourcelist".
     */
    public ActionForward getImpactAsTargetForMM(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List tableImpactAsTargetDetails = sysEnvHelper.getImpactAsTargetForMM(systemName, envName, tableName, columnName);

        request.setAttribute("impactsourcelist", tableImpactAsTargetDetails);
        request.setAttribute("ImpactOn", "Column");
        return mapping.findForward("impacttargetviewmm");
    }

    /**
     * Looks up a system id by name, as getSystemIdforKeyValue does, but passes the name through
     * unchanged.
     */
    public ActionForward getSystemIdforimpactcolumnproperties(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        ConfigurationResolver codeRe = new ConfigurationResolver();
        request.setAttribute("responseText", codeRe.getSystemIdByName(systemName));
        return mapping.findForward("responsepage");
    }

    /**
     * Clears the stored password of an environment. The helper's string answer becomes a Boolean:
     * only "true" in any case gives true, and any other answer or null gives false.
     */
    public ActionForward clearEnvPassword(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemId = request.getParameter("systemId");
        String systemName = request.getParameter("systemName");
        String systemEnvname = request.getParameter("systemEnvname");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        String issuccess = sysEnvHelper.clearEnvPassword(systemId, systemName, systemEnvname);
        request.setAttribute("responseText", Boolean.valueOf(issuccess));

        return mapping.findForward("responsepage");
    }

    /**
     * Loads direct impact statistics for a column. "ImpactAs" tells the shared statistics view
     * which of the three kinds it shows.
     */
    public ActionForward loadDirectImpactStatistics(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        Map<String, String> directImpactstatics = sysEnvHelper.loadDirectImpactStatistics(systemName, envName, tableName, columnName);

        request.setAttribute("loadimpactstatics", directImpactstatics);
        request.setAttribute("ImpactAs", "DirectImpact");
        return mapping.findForward("loadimpactstatistics");
    }

    /**
     * Indirect counterpart of loadDirectImpactStatistics, rendered by the same view with
     * "InDirectImpact".
     */
    public ActionForward loadIndirectImactStatistics(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        Map<String, String> indirectImpactstatics = sysEnvHelper.loadIndirectImactStatistics(systemName, envName, tableName, columnName);

        request.setAttribute("loadimpactstatics", indirectImpactstatics);
        request.setAttribute("ImpactAs", "InDirectImpact");
        return mapping.findForward("loadimpactstatistics");
    }

    /**
     * Loads the remaining ("other") impact statistics into the same view.
     */
    public ActionForward loadOtherImpactStatistics(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        Map<String, String> indirectImpactstatics = sysEnvHelper.loadOtherImpactStatistics(systemName, envName, tableName, columnName);

        request.setAttribute("loadimpactstatics", indirectImpactstatics);
        request.setAttribute("ImpactAs", "OtherImpact");
        return mapping.findForward("loadimpactstatistics");
    }

    /**
     * Impact as source across multiple matches of the given names, for the multiple-results view.
     */
    public ActionForward getImpactAsSourceForMultiple(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List DirectImpactstatics = sysEnvHelper.getImpactAsSourceForMultiple(systemName, envName, tableName, columnName);

        request.setAttribute("impactsourcelist", DirectImpactstatics);
        request.setAttribute("ImpactOn", "Column");
        return mapping.findForward("impactsourceviewmul");
    }

    /**
     * Impact as target across multiple matches, stored under "impacttargetlist" for the
     * multiple-results target view.
     */
    public ActionForward getImpactAsTargetForMultiple(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List directImpactDetails = sysEnvHelper.getImpactAsTargetForMultiple(systemName, envName, tableName, columnName);

        request.setAttribute("impacttargetlist", directImpactDetails);
        request.setAttribute("ImpactOn", "Column");
        return mapping.findForward("impacttargetviewmul");
    }

    /**
     * Upstream lineage rows for the multiple-results grid.
     */
    public ActionForward getUpstreamgridForMultiple(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List directImpactDetails = sysEnvHelper.getUpstreamgridForMultiple(systemName, envName, tableName, columnName);

        request.setAttribute("getUpstreamgrid", directImpactDetails);
        return mapping.findForward("getUpstreamgridformultiple");
    }

    /**
     * Downstream lineage rows for the multiple-results grid.
     */
    public ActionForward getDownstreamgridForMultiple(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List directImpactDetails = sysEnvHelper.getDownstreamgridForMultiple(systemName, envName, tableName, columnName);

        request.setAttribute("getDownstreamgrid", directImpactDetails);
        return mapping.findForward("getDownstreamgridformultiple");
    }

    /**
     * Column-specific upstream lineage that reuses the multiple-results grid and its
     * "getUpstreamgrid" attribute.
     */
    public ActionForward getUpstreamgridForColumn(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List directImpactDetails = sysEnvHelper.getUpstreamgridForColumn(systemName, envName, tableName, columnName);

        request.setAttribute("getUpstreamgrid", directImpactDetails);
        return mapping.findForward("getUpstreamgridformultiple");
    }

    /**
     * Column-specific downstream lineage that reuses the multiple-results grid.
     */
    public ActionForward getDownstreamgridForColumn(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List directImpactDetails = sysEnvHelper.getDownstreamgridForColumn(systemName, envName, tableName, columnName);

        request.setAttribute("getDownstreamgrid", directImpactDetails);
        return mapping.findForward("getDownstreamgridformultiple");
    }

    /**
     * Business rules for a column name alone, without system, environment or table.
     */
    public ActionForward getBusniesrulegridForMultiple(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List businessrule = sysEnvHelper.getBusniesrulegridForMultiple(columnName);

        request.setAttribute("getBusniesrule", businessrule);
        return mapping.findForward("getbusniesruleformultiple");
    }

    /**
     * SQL extracts for a column name alone. They are shown in the same grid as the
     * mapping-specific version.
     */
    public ActionForward getSqlExtarctgridForMultiple(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List directImpactDetails = sysEnvHelper.getSqlExtarctgridForMultiple(columnName);

        request.setAttribute("getSqlExtarctforMap", directImpactDetails);
        return mapping.findForward("getsqlextarctgrid");
    }

    /**
     * Lookups for a column name alone, shown in their own multiple-results grid.
     */
    public ActionForward getLookupgridForMultiple(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
        List directImpactDetails = sysEnvHelper.getLookupgridForMultiple(columnName);

        request.setAttribute("getLookupforMap", directImpactDetails);
        return mapping.findForward("getlookupgridformultiple");
    }

    @SneakyThrows
    public ActionForward downloadImpactAnalysis(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");

        SystemEnvironmentHelper systemResourceHelper = new SystemEnvironmentHelper();
        Workbook workbook = systemResourceHelper.downloadImpactAnalysis(systemName, envName, tableName, columnName);
        response.setContentType("application/Excel");
        String fileName = "Multi_ImpactAnalysis_Report.xlsx";
        response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
        workbook.write(response.getOutputStream());
        return mapping.findForward(null);
    }

    /**
     * Exports one environment as a download. The helper writes the export somewhere and returns
     * its path. This handler zips that path into the response under a ".amp" name and then deletes
     * the parent folder of the export.
     */
    public ActionForward exportEnvironment(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }

        SystemEnvironmentHelper systemResourceHelper = new SystemEnvironmentHelper();
        String systemId = request.getParameter("systemId");
        // A missing systemId defaults to -1.
        Integer systemIdCode = Integer.parseInt(systemId != null ? request.getParameter("systemId") : "-1");

        String sysEnvNameCode = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(request.getParameter("sysEnvironmentName")));

        // A missing environmentId becomes -1 and is passed on to the helper as is.
        int environmentId = Integer.parseInt(request.getParameter("environmentId") != null ? request.getParameter("environmentId") : "-1");

        // When the export does not succeed, nothing is written and the response stays empty.
        RequestStatus status = systemResourceHelper.exportEnvironment(environmentId);
        if (status.isRequestSuccess())
        {
            File file = new SaferFile((String) status.getUserObject());
            AttachmentSaver buildResources = new AttachmentSaver();
            try
            {
                response.setContentType("application/zip");
                String fileName = file.getName();
                // The extension is cut at the last dot and runs of whitespace become "_". For
                // example "Sales Env.zip" becomes "Sales_Env.amp".
                fileName = fileName.substring(0, fileName.lastIndexOf('.')).replaceAll("\\s+", "_") + ".amp";
                response.setHeader("Content-disposition", "attachment;filename=" + Encode.forCDATA(fileName));
                ZipOutputStream zipOut = new ZipOutputStream(response.getOutputStream());
                // addToZip receives the file's path with an empty prefix as its first argument and
                // writes into the response's zip stream.
                buildResources.addToZip("", file.getPath(), zipOut);
                zipOut.flush();
                zipOut.close();
                // The whole parent folder is removed after streaming, so the export is not kept on
                // the server. This is skipped if zipping throws, because the catch is reached
                // first.
                ApplicationUtil.deleteFolder(file.getParent());
            } catch (Exception e) {
                logger.log(Priority.ERROR, "Exception occcured during exportEnvironment with environmentId " + environmentId, e);
            }
        }

        return mapping.findForward(null);
    }

    /**
     * Builds the metadata template workbook for an environment and streams it as
     * "<envName>_Metadata_Template.xlsx". Five boolean parameters choose the optional parts; any
     * missing one counts as false under Boolean.parseBoolean.
     */
    @SneakyThrows
    public ActionForward dataDictionaryDownload(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemEnvironmentHelper systemResourceHelper = new SystemEnvironmentHelper();
        systemResourceHelper.setUserDetails(userDetails);
        // envName must be sent. Spaces become underscores for the file name only, so "My Env"
        // gives "My_Env_Metadata_Template.xlsx".
        String envName = request.getParameter("envName").replaceAll(" ", "_");
        int environmentId = Integer.parseInt(request.getParameter("environmentId") != null ? request.getParameter("environmentId") : "-1");
        boolean tableExtendedProperties = Boolean.parseBoolean(request.getParameter("tableExtendedProperties"));
        boolean colExtendedProperties = Boolean.parseBoolean(request.getParameter("colExtendedProperties"));
        boolean validValues = Boolean.parseBoolean(request.getParameter("validValues"));
        boolean isTableIndexesRequired = Boolean.parseBoolean(request.getParameter("tableIndexes"));
        boolean iscolIndexesRequired = Boolean.parseBoolean(request.getParameter("colIndexes"));
        Workbook dataDictionarytemplate = systemResourceHelper.dataDictionaryDownload(environmentId, tableExtendedProperties, colExtendedProperties, validValues, isTableIndexesRequired, iscolIndexesRequired);

        response.setContentType("application/Excel");
        String fileName = envName + "_Metadata_Template.xlsx";
        // The file name passes through the OWASP CDATA encoder before going into the header.
        response.setHeader("Content-Disposition", "attachment; filename=" + Encode.forCDATA(fileName));
        dataDictionarytemplate.write(response.getOutputStream());
        return mapping.findForward(null);
    }

    /**
     * Builds the same kind of template for a single table, with every optional part switched on,
     * and names it "<env>_<table>_Metadata_Template.xlsx".
     */
    @SneakyThrows
    public ActionForward tableDataDictionaryDownload(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemEnvironmentHelper systemResourceHelper = new SystemEnvironmentHelper();
        systemResourceHelper.setUserDetails(userDetails);
        String envName = request.getParameter("envName").replaceAll(" ", "_");
        String tableName = request.getParameter("tableName").replaceAll(" ", "_");
        String tabId = "-1";
        // A missing tableId becomes "-1", which is still placed in the list as the single id.
        tabId = request.getParameter("tableId") != null ? request.getParameter("tableId") : "-1";

        // The helper takes a list so it can cover several tables; this handler always passes
        // exactly one.
        ArrayList tableIdLst = new ArrayList();
        tableIdLst.add(tabId);

        boolean tableExtendedProperties = true;
        boolean colExtendedProperties = true;
        boolean validValues = true;
        boolean isTableIndexesRequired = true;
        boolean iscolIndexesRequired = true;
        Workbook templateWB = systemResourceHelper.downloadTableDataDictionary(tableIdLst, tableExtendedProperties, colExtendedProperties, validValues, isTableIndexesRequired, iscolIndexesRequired);

        response.setContentType("application/Excel");
        String fileName = envName + "_" + tableName + "_Metadata_Template.xlsx";
        response.setHeader("Content-Disposition", "attachment; filename=" + Encode.forCDATA(fileName));
        templateWB.write(response.getOutputStream());
        return mapping.findForward(null);
    }

    /**
     * Streams the data dictionary report workbook for an environment as
     * "<envName>_DataDictionary_Report.xlsx". A missing environmentId becomes -1.
     */
    @SneakyThrows
    public ActionForward dataDictionaryReportExcel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemEnvironmentHelper systemResourceHelper = new SystemEnvironmentHelper();
        systemResourceHelper.setUserDetails(userDetails);
        String envName = request.getParameter("envName").replaceAll(" ", "_");
        int environmentIdCode = Integer.parseInt(request.getParameter("environmentId") != null ? request.getParameter("environmentId") : "-1");

        Workbook dataDictionarytemplate = systemResourceHelper.dataDictionaryReportExcel(environmentIdCode);

        response.setContentType("application/Excel");
        String fileName = envName + "_DataDictionary_Report.xlsx";
        response.setHeader("Content-Disposition", "attachment; filename=" + Encode.forCDATA(fileName));
        dataDictionarytemplate.write(response.getOutputStream());
        return mapping.findForward(null);
    }

    /**
     * Returns migration DDL as JSON, produced by the helper from the raw objectDetails string.
     */
    @SneakyThrows
    public ActionForward generateEnvironmentMigrationDDL(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String objectDetailsStr = request.getParameter("objectDetails");
        JSONObject objectDetails = new JSONObject(objectDetailsStr);
        // org.json getString throws a JSONException when a key is missing or not a string, so the
        // request fails unless all six keys are present. The helper is still given the original
        // string.
        String systemId = objectDetails.getString("systemId");
        String systemName = objectDetails.getString("systemName");
        String environmentId = objectDetails.getString("environmentId");
        String environmentName = objectDetails.getString("environmentName");
        String schemaOperation = objectDetails.getString("schemaOperation");
        String replaceSchemaName = objectDetails.getString("replaceSchemaName");

        SystemEnvironmentHelper systemResourceHelper = new SystemEnvironmentHelper();
        response.setContentType("application/json");
        PrintWriter pw = response.getWriter();
        pw.print(systemResourceHelper.generateEnvironmentMigraionDDL(objectDetailsStr));
        pw.flush();
        // Returning null tells Struts the response is complete and no forward follows.
        return null;
    }

    /**
     * Returns DDL as JSON for the objectDetails sent. The helper also receives the session and the
     * signed-in user.
     */
    @SneakyThrows
    public ActionForward generateDDL(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        // There is no checkSessionAndUser call here, so a missing session fails when getAttribute
        // is called.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String objectDetailsStr = request.getParameter("objectDetails");
        SystemEnvironmentHelper systemResourceHelper = new SystemEnvironmentHelper();
        JSONObject ddlObj = systemResourceHelper.generateDDL(objectDetailsStr, session, userDetails);
        response.setContentType("application/json");
        PrintWriter pw = response.getWriter();
        pw.print(ddlObj);
        pw.flush();

        return null;
    }

    /**
     * Creates a new version of an environment from versionJsonData and replies
     * "<success>`<message>". The form is filled from the JSON and then copied into an
     * SMEnvironment for the helper.
     */
    public ActionForward versionEnvironment(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        SystemEnvironmentForm systemEnvForm = (SystemEnvironmentForm) form;
        RequestStatus status = new RequestStatus();
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String systemId = request.getParameter("systemId");
        String environmentId = request.getParameter("environmentId");
        String versionJsonData = request.getParameter("versionJsonData");

        // Five string fields and sce_id are required in the JSON. getString throws if any is
        // missing, before the try block, so such errors are not caught here.
        JSONObject param = new JSONObject(versionJsonData);
        systemEnvForm.setSysEnvironmentName(param.getString("environmentName"));
        systemEnvForm.setVersion(param.getString("environmentVersion"));
        systemEnvForm.setVersionLabel(param.getString("versionLabel"));
        systemEnvForm.setChangeDescription(param.getString("changeDescription"));
        // systemId comes from the JSON; the systemId request parameter is used only in the log
        // message below.
        systemEnvForm.setSystemId(param.getString("systemId"));
        // sce_id arrives as text in the JSON and must parse as an integer.
        systemEnvForm.setSce_id(Integer.parseInt(param.getString("sce_id")));
        try
        {
            SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
            systemEnvHelper.setUserDetails(userDetails);
            SMEnvironment environment = new SMEnvironment();
            environment.setSystemId(Integer.parseInt(systemEnvForm.getSystemId()));
            environment.setEnvironmentId(systemEnvForm.getSce_id());
            environment.setSystemEnvironmentName(systemEnvForm.getSysEnvironmentName());
            environment.setChangeDescription(systemEnvForm.getChangeDescription());
            environment.setVersionLabel(systemEnvForm.getVersionLabel());
            // Version number and intended-use fields set on the form are not copied into the
            // SMEnvironment. Only the five values set just above reach the helper.
            status = systemEnvHelper.versionEnvironment(environment);
            if (status.isRequestSuccess())
                status.setStatusMessage("Version Completed Successfully ");
            else
                status.setStatusMessage("Failed to Version Environment");
        } catch (Exception e) {
            // On an exception, status is still the RequestStatus created at the start, and the
            // reply reports whatever it holds.
            logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occcured during versionEnvironment with systemId " + systemId), e);
        }
        request.setAttribute("responseText", status.isRequestSuccess() + "`" + status.getStatusMessage());
        return mapping.findForward("responsepage");
    }

    /**
     * Stores the user's choice of how environment version labels are shown. On success it also
     * updates the three matching flags in the session copy of the user's settings. The response
     * page gets no responseText here.
     */
    public ActionForward setVersionDisplaySettings(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String versionTypeName = request.getParameter("versionTypeName");
        String versionValue = request.getParameter("versionValue");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
        RequestStatus status = systemEnvHelper.setVersionDisplaySettings(userDetails.getUserId(), versionTypeName, versionValue);
        if (status.isRequestSuccess())
        {
            ApplicationSettingsVO appSettingsVO = userDetails.getAppSettingsVo();
            // Exactly one flag is true when versionTypeName equals one of the three keys, and all
            // three are false for any other value. versionTypeName must be present.
            appSettingsVO.setUserBasedEnvVersionLabel(versionTypeName.equals("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_USER_BASED"));
            appSettingsVO.setSmVersionLabel(versionTypeName.equals("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL"));
            appSettingsVO.setNoEnvVersionLabel(versionTypeName.equals("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO"));
            userDetails.setAppSettingsVo(appSettingsVO);
            // The user details are put back into the session so the changed settings are stored
            // with it.
            session.setAttribute("userDetails", userDetails);
        }
        return mapping.findForward("responsepage");
    }

    /**
     * Prepares the new-version form. When no environmentId is sent, the form's current sce_id is
     * used as its text form.
     */
    public ActionForward newVersionForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        SystemEnvironmentForm systemEnvForm = (SystemEnvironmentForm) form;
        String systemId = request.getParameter("systemId");
        String environmentId = request.getParameter("environmentId") == null ? String.valueOf(((SystemEnvironmentForm) form).getSce_id()) : request.getParameter("environmentId");

        SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
        request.setAttribute("smForm", systemEnvHelper.populateNewVersionData(systemEnvForm, systemId, environmentId));

        return mapping.findForward("envnewversion");
    }

    /**
     * Answers type-ahead requests for system, environment, table or column names. Each suggestion
     * becomes an option whose value is "NAME`ID". The whole XML is then JavaScript-encoded and
     * written to the response body.
     */
    @SneakyThrows
    public ActionForward searchSuggestions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String fieldType = request.getParameter("fieldType");
        String name = request.getParameter("Name");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String additionalKeyValueData = request.getParameter("AdditionalKeyValueData");
        SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper(userDetails);
        List suggestions = null;
        HashMap searchMap = new HashMap();

        // Each case puts the typed text under its own key plus the shared AdditionalKeyValueData,
        // then calls the matching suggestion method. Case labels are matched exactly, so "system"
        // does not match "SYSTEM".
        switch (fieldType) {
        case "SYSTEM":
            searchMap.put("SystemName", name);
            searchMap.put("AdditionalKeyValueData", additionalKeyValueData);
            suggestions = systemEnvHelper.systemSuggestions(searchMap);
            break;
        case "ENVIRONMENT":
            searchMap.put("EnvironmentName", name);
            searchMap.put("AdditionalKeyValueData", additionalKeyValueData);
            suggestions = systemEnvHelper.environmentSuggestions(searchMap);
            break;
        case "TABLE":
            searchMap.put("TableName", name);
            searchMap.put("AdditionalKeyValueData", additionalKeyValueData);
            suggestions = systemEnvHelper.tableSuggestions(searchMap);
            break;
        case "COLUMN":
            searchMap.put("ColumnName", name);
            searchMap.put("AdditionalKeyValueData", additionalKeyValueData);
            suggestions = systemEnvHelper.columnSuggestions(searchMap);
        }

        StringBuilder xmlString = new StringBuilder();
        xmlString.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ");
        xmlString.append("<complete>");

        // Each option is wrapped in literal double quotes inside <complete>. For NAME "Sales" and
        // ID "7" the entry is "<option value="Sales`7">Sales</option>" including the outer quotes.
        for (Map suggestion : (List<Map>) suggestions)
            xmlString.append("\"<option value=\"" + (String) suggestion.get("NAME") + '`' + (String) suggestion.get("ID") + "\">" + (String) suggestion.get("NAME") + "</option>" + '"');
        xmlString.append("</complete>");
        // ESAPI JavaScript encoding is applied to the finished document as a whole, after all
        // names and ids have been inserted raw.
        response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(xmlString.toString()));

        return mapping.findForward("");
    }

    /**
     * Loads the metadata grid rows for the search described by the AdditionalData parameter, as
     * seen by the signed-in user.
     */
    public ActionForward getMetadataDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        HashMap<String, Object> searchMap = new HashMap();
        searchMap.put("AdditionalData", request.getParameter("AdditionalData"));
        SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper(userDetails);
        request.setAttribute("getMetadataDetails", systemEnvHelper.getMetadataDetails(searchMap));
        return mapping.findForward("getMetadataGrid");
    }

    /**
     * Loads a table's indexes. The helper returns one map whose "INDEXES", "ID_NAME" and
     * "COLUMN_INDEX" entries are split into separate attributes for the grid.
     */
    public ActionForward getTableIndexes(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String tableId = request.getParameter("tableId");
        SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
        // ApplicationUtil.parseInt is used for tableId, so this call does not go through
        // Integer.parseInt.
        HashMap indexesMap = systemEnvHelper.getColumnIndexesWithIds(ApplicationUtil.parseInt(tableId), "SM_TABLE");

        request.setAttribute("dbIndexes", indexesMap.get("INDEXES"));
        request.setAttribute("idNameMap", (HashMap) indexesMap.get("ID_NAME"));
        request.setAttribute("columnIndexMap", (HashMap) indexesMap.get("COLUMN_INDEX"));
        return mapping.findForward("tableIndexesGrid");
    }

    /**
     * Writes the summary headers of an environment as JavaScript-encoded JSON text. environmentId
     * must parse as an integer.
     */
    @SneakyThrows
    public ActionForward loadHeadersforOverview(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
        systemEnvHelper.setUserDetails(userDetails);
        JSONObject summaryHeadersList = systemEnvHelper.getHeadersForSummary(Integer.parseInt(request.getParameter("environmentId")));
        PrintWriter out = response.getWriter();
        // The writer is not closed here; the text is left for the container to flush.
        out.print(ESAPI.encoder().encodeForJavaScript(summaryHeadersList.toString()));
        return mapping.findForward("");
    }

    /**
     * Loads the overview property grid of an environment. It fetches the summary headers, lets the
     * helper pick those for the flag, then loads table properties for "TABLE" (any case) and
     * column properties for anything else, including a missing flag.
     */
    public ActionForward loadOverview(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }

        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
        systemEnvHelper.setUserDetails(userDetails);
        String environmentId = request.getParameter("environmentId");
        String flag = request.getParameter("flag");
        JSONObject summaryHeadersList = systemEnvHelper.getHeadersForSummary(Integer.parseInt(environmentId));
        ArrayList propertiesHeaders = systemEnvHelper.getHeadersList(summaryHeadersList, flag);

        ArrayList overviewProperties = null;
        if ("TABLE".equalsIgnoreCase(flag))
            overviewProperties = systemEnvHelper.loadTableProperties(Integer.parseInt(environmentId), propertiesHeaders);
        else {
            overviewProperties = systemEnvHelper.loadColumnProperties(Integer.parseInt(environmentId), propertiesHeaders);
        }
        request.setAttribute("headerList", overviewProperties);
        request.setAttribute("flag", flag);

        return mapping.findForward("propertiesGrid");
    }

    /**
     * Loads one page of column data profiles. The client's params JSON is combined with paging
     * values derived from posStart and count, and an optional search filter. The page position and
     * size are echoed for the grid.
     */
    @SneakyThrows
    public ActionForward loadColumnDataProfiles(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
        systemEnvHelper.setUserDetails(userDetails);

        ObjectMapper om = new ObjectMapper();
        // params must be a JSON object; its "objectTypeId" entry is echoed to the view below.
        Map params = om.readValue(request.getParameter("params"), Map.class);
        // A missing or empty searchCriteria becomes "{}", so the helper always receives a present
        // Optional holding a possibly empty map.
        Map searchCriteria = om.readValue(request.getParameter("searchCriteria") != null && !request.getParameter("searchCriteria").isEmpty() ? request.getParameter("searchCriteria") : "{}", Map.class);

        String totalCount = request.getParameter("totalCount");
        String from = request.getParameter("posStart") != null ? request.getParameter("posStart") : "0";
        int pageCount = request.getParameter("count") != null ? Integer.parseInt(request.getParameter("count")) : 100;
        // to is the exclusive end of the page. With posStart "200" and count "50" it is 250; with
        // neither sent it is 0 + 100 = 100.
        long to = ApplicationUtil.parseInt(from) + pageCount;

        // Paging values are stored in params as strings. totalCount is passed on exactly as sent,
        // including null.
        params.put("totalCount", totalCount);
        params.put("from", from);
        params.put("to", String.valueOf(to));
        params.put("pageCount", String.valueOf(pageCount));

        DataProfileResponse dataProfileResponse = systemEnvHelper.loadColumnDataProfiles(params, Optional.of(searchCriteria));
        // The start position is set on the response object so the grid can continue numbering from
        // it.
        dataProfileResponse.setPositionStart(ApplicationUtil.parseInt(from));
        request.setAttribute("dataProfileResponse", dataProfileResponse);
        request.setAttribute("objectTypeId", params.get("objectTypeId"));
        request.setAttribute("totalCount", totalCount);
        request.setAttribute("posStart", from);
        request.setAttribute("pageCount", Integer.valueOf(pageCount));

        return mapping.findForward("metadatadataprofilegrid");
    }

    /**
     * Loads the data profile of a single object, by id and type, into the same grid used for paged
     * profiles. No paging attributes are set.
     */
    public ActionForward loadColumnDataProfile(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
        systemEnvHelper.setUserDetails(userDetails);
        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");

        List columnDataProfileVOLst = systemEnvHelper.getColumnDataProfile(Integer.parseInt(objectId), objectTypeId);

        DataProfileResponse dataProfileResponse = new DataProfileResponse();
        dataProfileResponse.setColumnDataProfiles(columnDataProfileVOLst);
        request.setAttribute("dataProfileResponse", dataProfileResponse);
        request.setAttribute("objectTypeId", objectTypeId);

        return mapping.findForward("metadatadataprofilegrid");
    }

    /**
     * Returns the same single-object profile list as loadColumnDataProfile, serialised with
     * Jackson as JSON instead of rendered by a view.
     */
    @SneakyThrows
    public ActionForward getColumnDataProfile(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
        systemEnvHelper.setUserDetails(userDetails);
        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");
        List columnDataProfileVOLst = systemEnvHelper.getColumnDataProfile(Integer.parseInt(objectId), objectTypeId);
        try (PrintWriter out = response.getWriter()) {
            response.setContentType("application/json");
            out.print(new ObjectMapper().writeValueAsString(columnDataProfileVOLst));
        }
        return mapping.findForward("");
    }

    /**
     * Writes the overall profile statistics of an object as a JSON array. objectId must parse as
     * an integer.
     */
    @SneakyThrows
    public ActionForward getColumnDataProfileOverallStatistics(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
        systemEnvHelper.setUserDetails(userDetails);
        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");

        JSONArray basicDataJsonArray = systemEnvHelper.getColumnDataProfileOverallStatistics(Integer.parseInt(objectId), objectTypeId);
        try (PrintWriter out = response.getWriter()) {
            response.setContentType("application/json");
            out.print(basicDataJsonArray);
        }
        return mapping.findForward("");
    }

    /**
     * Loads the value patterns of an object's data profile. patternType must be numeric; it
     * selects which kind of pattern the helper returns.
     */
    public ActionForward loadColumnDataProfilePatterns(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward errorForward = checkSessionAndUser(mapping, request);
        if (errorForward != null) {
            return errorForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
        systemEnvHelper.setUserDetails(userDetails);
        String objectId = request.getParameter("objectId");
        String patternType = request.getParameter("patternType");
        String objectTypeId = request.getParameter("objectTypeId");
        List columnDataProfilePatterns = systemEnvHelper.getColumnDataProfilePatterns(Integer.parseInt(objectId), objectTypeId, Integer.parseInt(patternType));
        request.setAttribute("columnDataProfilePatterns", columnDataProfilePatterns);
        request.setAttribute("objectTypeId", objectTypeId);
        return mapping.findForward("metadatadataprofilepatternsgrid");
    }

    /**
     * Appends each non-blank field of the SAP csv file, trimmed and followed by the delimiter.
     */
    private static void appendSapTables(String path, String delimiter, StringBuffer sb) throws IOException
    {
        // Reads the whole SAP csv file line by line. Every line adds to the same buffer, so fields
        // from all lines end up in one delimiter-terminated list.
        try (BufferedReader br = new BufferedReader(new FileReader(new SaferFile(path))))
        {
            String line;
            while ((line = br.readLine()) != null)
            {
                // Pattern.quote makes the delimiter match literally. Without it, a "|" delimiter
                // would be read as a regex alternation and split between every character.
                for (String table : line.split(Pattern.quote(delimiter)))
                {
                    // Blank fields are skipped. With delimiter "|", the line "T1|  |T2 " gives
                    // "T1|T2|".
                    if (table.trim().length() != 0)
                    {
                        sb.append(table.trim()).append(delimiter);
                    }
                }
            }
        }
    }

    /**
     * Tells whether target lies inside folder, or is folder itself, after both are resolved to
     * canonical paths so that ".." and links are followed.
     */
    private static boolean isWithinFolder(File folder, File target) throws IOException
    {
        String folderPath = folder.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The separator is added before the prefix test so that a sibling with a shared prefix
        // does not match. With folder "/app/data", the target "/app/data2/x" fails because it does
        // not start with "/app/data/".
        String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        return targetPath.equals(folderPath) || targetPath.startsWith(prefix);
    }

    /**
     * Copies the environment fields from the client's JSON into the form. The keys are
     * message-property style names. org.json getString and getInt throw a JSONException when a key
     * is missing, so the client must send every key except "visibility".
     */
    private static void populateFormFromJson(SystemEnvironmentForm systemEnvForm, JSONObject param)
    {
        systemEnvForm.setSysEnvironmentName(param.getString("com.ads.mm.stb.sysenvname"));
        systemEnvForm.setSysEnvironmentType(param.getString("com.ads.mm.stb.sysenvtype"));
        systemEnvForm.setDataStewardName(param.getString("com.ads.mm.stb.datastewardname"));
        // The checkbox value is read as text and converted by parseBooleanPossible.
        systemEnvForm.setDataStewardChecked(ApplicationUtil.parseBooleanPossible(param.getString("com.ads.mm.stb.datastewardchecked")));
        systemEnvForm.setVersion(param.getString("com.ads.mm.stb.envversion"));
        systemEnvForm.setDataBaseType(param.getString("com.ads.mm.stb.sysenvdbtype"));

        systemEnvForm.setNoOfPartitions(param.getString("com.ads.mm.stb.numberofpartitions"));
        systemEnvForm.setMinNoOfConnections(param.getString("com.ads.mm.stb.minimumconnnectionpartition"));
        systemEnvForm.setMaxNoOfConnections(param.getString("com.ads.mm.stb.maximumconnnectionpartition"));

        systemEnvForm.setSystemNumber(param.getString("com.ads.mm.stb.systemnumber"));
        systemEnvForm.setClient(param.getString("com.ads.mm.stb.client"));
        systemEnvForm.setRowDelimiter(param.getString("com.ads.mm.stb.rowdelimiter"));
        systemEnvForm.setDriverName(param.getString("com.ads.mm.stb.sysenvdrvname"));
        systemEnvForm.setDBMSName(param.getString("com.ads.mm.stb.sysenvdbmsnamedsn"));
        systemEnvForm.setIpAddress(param.getString("com.ads.mm.stb.sysenvipaddrhostname"));
        systemEnvForm.setPort(param.getString("com.ads.mm.stb.sysenvport"));
        systemEnvForm.setFieldDelimiter(param.getString("com.ads.mm.stb.fielddelimiter"));
        systemEnvForm.setUserName(param.getString("com.ads.mm.stb.sysenvdbusrname"));
        systemEnvForm.setSecretCode(param.getString("com.ads.mm.stb.sysenvdbpwd"));
        systemEnvForm.setUrl(param.getString("com.ads.mm.stb.sysenvdburl"));
        // sshPort is the one numeric field read with getInt, so its value must be a number or
        // numeric string.
        systemEnvForm.setSshPort(param.getInt("com.ads.mm.stb.sshport"));
        systemEnvForm.setConnectionPoolType(param.getString("com.ads.mm.stb.connectionpooltype"));
        systemEnvForm.setVersionLabel(param.getString("com.ads.mm.stb.envversionlabel"));
        systemEnvForm.setDatabaseOptions(param.getString("com.ads.mm.stb.databaseoptions"));
        systemEnvForm.setEnvIntendedUseDescr(param.getString("com.ads.mm.stb.sysenvintendusedesc"));
        systemEnvForm.setEnvironmentNotes(param.getString("com.ads.mm.stb.sysenvnote"));
        systemEnvForm.setSpecialApprovalContvyInstructions(param.getString("com.ads.mm.stb.sysenvapprinst"));

        systemEnvForm.setDbDomain(param.getString("com.ads.mm.stb.sysenvdbdomain"));
        systemEnvForm.setServerPlatForm(param.getString("com.ads.mm.stb.sysenvserplt"));
        systemEnvForm.setServerOSVersion(param.getString("com.ads.mm.stb.sysenvserosver"));

        systemEnvForm.setFileMgtSysType(param.getString("com.ads.mm.stb.filemgttype"));
        systemEnvForm.setFileLocation(param.getString("com.ads.mm.stb.repsysinffileloc"));

        systemEnvForm.setProdSystemName(param.getString("com.ads.mm.stb.productionsystemname"));
        systemEnvForm.setProdEnvName(param.getString("com.ads.mm.stb.productionenvname"));
        // The DQ score id is sent as text and converted with ApplicationUtil.parseInt.
        systemEnvForm.setDataProfileScoreId(ApplicationUtil.parseInt(param.getString("com.ads.mm.stb.envdqscore")));

        systemEnvForm.setAuthenticationType(param.getString("com.ads.mm.stb.authenticationtype"));
        systemEnvForm.setDBMSInstanceSchema(param.getString("com.ads.mm.stb.sysenvdbmsinstsch"));
        systemEnvForm.setKerberosPrincipal(param.getString("com.ads.mm.stb.kerberosprincipal"));

        // "visibility" is the only optional key. When absent it defaults to 1, and when present
        // its string must parse as an integer.
        systemEnvForm.setVisibility((param.has("visibility")) ? Integer.parseInt(param.getString("visibility")) : 1);
        systemEnvForm.setBusTermId(param.getString("associatedBusTermId"));
    }

    /**
     * Lists, as combo XML, the systems or environments that hold sensitive data, for the given
     * systemId.
     */
    public ActionForward getSensitiveDataSystemsOrEnvironments(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String systemId = request.getParameter("systemId");
        List<BasicDynaBean> systemslist = new EnvironmentProcedures().getSensitiveDataSystemsOrEnvironments(systemId);
        request.setAttribute("combolist", systemslist);
        return mapping.findForward("comboxml");
    }

    /**
     * Writes the sensitive-data chart series for an object as a JSON array.
     */
    @SneakyThrows
    public ActionForward getSensitiveDataChart(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String objectId = request.getParameter("objectId");
        JSONArray sensitiveData = new EnvironmentProcedures().getSensitiveDataChart(objectId);
        try (PrintWriter out = response.getWriter()) {
            response.setContentType("application/json");
            out.print(sensitiveData);
        }
        return mapping.findForward("");
    }

    /**
     * Writes an environment's sensitive-data statistics as a JSON array.
     */
    @SneakyThrows
    public ActionForward getSensitiveDataStatisticsByEnvironment(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String objectId = request.getParameter("objectId");
        JSONArray sensitiveDataStatistics = new EnvironmentProcedures().getSensitiveDataStatisticsByEnvironment(objectId);
        try (PrintWriter out = response.getWriter()) {
            response.setContentType("application/json");
            out.print(sensitiveDataStatistics);
        }
        return mapping.findForward("");
    }

    /**
     * Writes the data profile patterns of all columns of a table as JSON. The objectId is parsed
     * with ApplicationUtil.parseInt, and the helper's result is serialised with Jackson.
     */
    @SneakyThrows
    public ActionForward getColumnDataProfilePatternsByTable(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String objectId = request.getParameter("objectId");
        SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
        try (PrintWriter out = response.getWriter()) {
            response.setContentType("application/json");
            out.print(new ObjectMapper().writeValueAsString(systemEnvHelper.getColumnDataProfilePatternsByTable(ApplicationUtil.parseInt(objectId))));
        }
        return mapping.findForward("");
    }
}
