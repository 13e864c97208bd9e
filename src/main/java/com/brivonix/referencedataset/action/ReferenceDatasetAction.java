/*
 * Handles the reference table screens as a Struts DispatchAction: each public method is one
 * dispatch target, picked by the request parameter named in the action mapping. Most targets
 * follow one path: cast the form, stamp the session user's id as creator or modifier, copy the
 * form into a fresh ReferenceDataset with BeanUtils, call an ArchiveTableServiceImpl, then either
 * set "responseText" and forward to "responsepage", or write text straight to the response. Some
 * state lives in the HTTP session across requests. Search results are stored by
 * getRefTablesSearchResults, read by exportGlobalSearchResults and removed by
 * clearSessionSearchResults. Compare-table names are stored by cancompareTables and read and
 * removed by dropTables. The "completePath" attribute must already be in the session before the
 * Excel preview and save methods run, since this class only reads it.
 */
package com.brivonix.referencedataset.action;

import com.Ostermiller.util.Base64;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.referencedataset.actionform.ReferenceDatasetForm;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.owasp.esapi.ESAPI;

import unnamed.ArchiveTableService;
import unnamed.ArchiveTableServiceImpl;
import unnamed.AttachmentSaver;
import unnamed.DataStewardHelper;
import unnamed.EnvironmentService;
import unnamed.ExcelDataReader;
import unnamed.ReferenceCategoryService;
import unnamed.ReferenceCategoryServiceImpl;
import unnamed.ReferenceColumnService;
import unnamed.ReferenceColumnServiceImpl;

/**
 * Holds no fields, so each call builds its own service and DTO objects and shares data with other
 * calls only through the request and session. Methods that read "userDetails" use
 * getSession(false), so they need a session that already exists and holds a UserDetails under that
 * key; without one the call fails with a NullPointerException before any service call.
 */
public class ReferenceDatasetAction extends DispatchAction {

    /**
     * Creates a dataset and encodes the outcome as one backtick-separated string for the client. A
     * success with id 17 gives "success`17". A failure gives "authfailure`message`number", or
     * "dbfailure`message`number" when the status message contains "Create failed".
     */
    public ActionForward addReferenceDataset(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        CommonDao commonDao = new CommonDao();
        // The creation time comes from CommonDao rather than the JVM clock. It is stored as
        // Timestamp.toString text, in the form yyyy-mm-dd hh:mm:ss.fffffffff.
        Timestamp currentTime = commonDao.getDateTime();
        
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        // Creator and date must be set on the form before the BeanUtils copy below, because the
        // copy is the only route by which they reach the dataset sent to the service.
        referenceForm.setCreatedBy(userDetails.getUserId());
        referenceForm.setCreatedDate(currentTime.toString());
        
        ArchiveTableServiceImpl archiveTableService = new ArchiveTableServiceImpl();
        ReferenceDataset referenceDataset = new ReferenceDataset();
        
        // BeanUtils.copyProperties takes the destination first, so this fills the new dataset from
        // the form by matching property names. Reversing the arguments would wipe the submitted
        // form values instead.
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        RequestStatus requestStatus = archiveTableService.createDataset(referenceDataset);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + requestStatus.getId());
        } else {
            // The failure kind depends only on the message text. A message such as "Create failed
            // on insert" with number 5 yields "dbfailure`Create failed on insert`5", while any
            // other failure text is reported as "authfailure".
            if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) { 
                request.setAttribute("responseText", "authfailure`" + requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber());
            } else {
                request.setAttribute("responseText", "dbfailure`" + requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber());
            }
        }
        return mapping.findForward("responsepage");
    }
    
    /**
     * Fills the dataset tree node for the node whose id came from the client. The node id must
     * look like "prefix:number". For "CAT:12" the service gets 12. An id without a colon, with a
     * non-numeric second part, or missing altogether throws before the service is called.
     */
    public ActionForward loadReferenceDatasets(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        
        String id = request.getParameter("id");
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        // Boolean.parseBoolean treats only "true", in any case, as true, so a missing or
        // misspelled isArchive parameter selects non-archived datasets.
        List<ReferenceDataset> refDatasetList = archiveTableService.findDatasets(
                Integer.parseInt(id.split(":")[1]), Boolean.parseBoolean(request.getParameter("isArchive")),
                referenceForm.getReferenceTableName());
        request.setAttribute("refDatasetList", refDatasetList);
        request.setAttribute("loadFlag", "REFDATASETS");
        // The JSP receives the Boolean false when loadColumns is absent, and otherwise the raw
        // parameter string such as "true". Any view test must accept both types.
        request.setAttribute("loadColumns", request.getParameter("loadColumns") == null ? false : request.getParameter("loadColumns"));
        // The raw node id is passed back unchanged so the tree view can attach the loaded children
        // to the node that asked for them.
        request.setAttribute("id", id);
        
        return mapping.findForward("referencedstree");
    }
    
    /**
     * Lists the datasets that match the filter properties posted in the form, for the dataset grid
     * view.
     */
    public ActionForward getReferenceDatasets(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ReferenceDataset referenceDataset = new ReferenceDataset();
        
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        request.setAttribute("refDatasetsList", archiveTableService.listDatasets(referenceDataset));
        
        return mapping.findForward("loadreferensedatasetsGrid");
    }
    
    /**
     * Picks the name check by whether a mode parameter exists at all. With no mode the service
     * checks a new name. With any mode value, even an empty one, it checks a rename against the
     * "oldName" parameter, so the current name can be told apart from a clash with another
     * dataset.
     */
    public ActionForward validateReferenceDatasetName(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        String mode = request.getParameter("mode");
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        ReferenceDataset refDataset = new ReferenceDataset();
        
        BeanUtils.copyProperties(refDataset, referenceForm);
        
        if (mode == null) {
            request.setAttribute("responseText", archiveTableService.checkDatasetName(refDataset));
        } else {
            request.setAttribute("responseText",
                    archiveTableService.checkDatasetNameChange(refDataset, request.getParameter("oldName")));
        }
        
        return mapping.findForward("responsepage");
    }
    
    /**
     * Records the session user as the locker on the form before the copy, so the service always
     * gets the requester as lockedBy. Its reply goes back as the response text.
     */
    public ActionForward editReferenceDatasetLockStatus(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        
        referenceForm.setReferenceTableLockedBy(userDetails.getUserId());
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        ReferenceDataset refDataset = new ReferenceDataset();
        BeanUtils.copyProperties(refDataset, referenceForm);
        request.setAttribute("responseText", archiveTableService.updateLockStatus(refDataset));
        
        return mapping.findForward("responsepage");
    }
    
    /**
     * Writes the stored name and description as "name:description", encoded for a JavaScript
     * string context, straight to the response writer. The body is written here, so the returned
     * forward is not used to render a page.
     */
    public ActionForward getRefernceDatasetNameandDesc(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        ReferenceDataset refDataset = new ReferenceDataset();
        
        BeanUtils.copyProperties(refDataset, referenceForm);
        // Only the identifying properties posted in the form are needed. The service returns a
        // fully loaded dataset, which replaces the local reference.
        refDataset = archiveTableService.getDatasetDetails(refDataset);
        PrintWriter out =  response.getWriter(); 
        out.print(ESAPI.encoder().encodeForJavaScript(refDataset.getReferenceTableName() + ":" + refDataset.getReferenceTableDesc()));
        
        return mapping.findForward("");
    }

    /**
     * Saves edits from the form with the session user as modifier, and writes the service's
     * boolean result to the body as "true" or "false".
     */
    public ActionForward editReferenceDataset(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        HttpSession httpSession = request.getSession(false);
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ReferenceDataset refDataset = new ReferenceDataset();
        ArchiveTableService archiveService = new ArchiveTableServiceImpl();
        
        UserDetails userDetails = (UserDetails) httpSession.getAttribute("userDetails");
        referenceForm.setModifiedBy(userDetails.getUserId());
        BeanUtils.copyProperties(refDataset, referenceForm);
        boolean isDatasetUpdated =  archiveService.updateDataset(refDataset);
        PrintWriter out =  response.getWriter();
        out.print(isDatasetUpdated);
        return mapping.findForward("");
    }
    
    /**
     * Reports lock state as three colon-joined values: the locked flag, the locking user and the
     * table status. A table locked by user u42 would read "true:u42:" followed by its status. The
     * whole text is encoded for JavaScript.
     */
    public ActionForward getDatasetLockStatus(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        ReferenceDataset refDataset = new ReferenceDataset();
        
        BeanUtils.copyProperties(refDataset, referenceForm);
        refDataset = archiveTableService.getDatasetDetails(refDataset);
        PrintWriter out =  response.getWriter();
        out.print(ESAPI.encoder().encodeForJavaScript(refDataset.isReferenceTableLocked() + ":" + refDataset.getReferenceTableLockedBy()
                + ":" + refDataset.getTableStatus()));
        
        return mapping.findForward("");
    }

    
    /**
     * Loads the dataset in the shape the service prepares for versioning and exposes it as
     * "referenceDataset" for the new-version form.
     */
    public ActionForward loadVersionForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        ReferenceDataset refDataset = new ReferenceDataset();
        
        BeanUtils.copyProperties(refDataset, referenceForm);
        refDataset = archiveTableService.getDatasetForVersioning(refDataset);
        request.setAttribute("referenceDataset", refDataset);
        
        return mapping.findForward("newversion");
    }

    /**
     * Creates a new version with the session user as creator. Whatever createVersion returns
     * becomes the response text unchanged.
     */
    public ActionForward doVersioning(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        ReferenceDataset refDataset = new ReferenceDataset();
        
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        referenceForm.setCreatedBy(userDetails.getUserId());
        
        BeanUtils.copyProperties(refDataset, referenceForm);
        
        request.setAttribute("responseText", archiveTableService.createVersion(refDataset));
        
        return mapping.findForward("responsepage");
    }
    
    /**
     * Streams the dataset as an .xlsx download named after the table. The UTF-8 writer wrapped
     * around the servlet stream is only used to send an error message. The workbook bytes go
     * straight to the same output stream inside writeWorkbookToResponse.
     */
    public ActionForward exportTable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ReferenceDataset refDataset = new ReferenceDataset();
        BeanUtils.copyProperties(refDataset, referenceForm);
        response.setContentType("application/download");
        ServletOutputStream sos = response.getOutputStream();
        // "UTF8" is a Java alias for the UTF-8 charset, so the error text is sent as UTF-8.
        OutputStreamWriter osw = new OutputStreamWriter(sos, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        try {
            StringBuffer exportNameBuffer = new StringBuffer();
            // The download name is the table name alone; writeWorkbookToResponse adds the ".xlsx"
            // suffix.
            exportNameBuffer.append(refDataset.getReferenceTableName());
            
            ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
            Workbook wb = archiveTableService.exportDatasetWorkbook(refDataset);
            writeWorkbookToResponse(wb, response,  exportNameBuffer.toString());
        } catch (Exception e) {
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            out.close();
        } finally {
            out.close();
            osw.close();
        }
        
        // The response has already been written, so the forward is not used to render a view.
        return mapping.findForward(null);
    }

    /**
     * Works the same way as exportTable, but the workbook holds the table's errors from
     * exportErrorsWorkbook. The download is still named after the table.
     */
    public ActionForward exportReferenceTableErrors(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ReferenceDataset refDataset = new ReferenceDataset();
        BeanUtils.copyProperties(refDataset, referenceForm);
        response.setContentType("application/download");
        ServletOutputStream sos = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(sos, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        try {
            StringBuffer exportNameBuffer = new StringBuffer();
            exportNameBuffer.append(refDataset.getReferenceTableName());
 
            ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
            Workbook wb = archiveTableService.exportErrorsWorkbook(refDataset);
            writeWorkbookToResponse(wb, response,  exportNameBuffer.toString());
        } catch (Exception e) {
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            out.close();
        } finally {
            out.close();
            osw.close();
        }
        
        return mapping.findForward(null);
    }
    
    /**
     * Sets the header to "filename=<name>.xlsx", with the name HTML-encoded, then writes the
     * workbook to the response stream. The header must be set before any workbook bytes are
     * written, because headers cannot change once the response is committed. A table named
     * Countries downloads as Countries.xlsx.
     */
    private static void writeWorkbookToResponse(Workbook wb, HttpServletResponse response, String fileName) {
        try {
            response.setHeader("Content-Disposition", "filename="+ ESAPI.encoder().encodeForHTML(fileName) + ".xlsx");
            wb.write(response.getOutputStream());
        } catch (IOException e) {
            // failed to write the workbook
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Passes the table and category ids through unchanged as request attributes, so the upload
     * form can send them back when the file is posted.
     */
    public ActionForward loadDatasetExcelUploadForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        
        String refCategoryId = request.getParameter("refCategoryId");
        
        request.setAttribute("refTableId", request.getParameter("refTableId"));
        request.setAttribute("refCategoryId", refCategoryId);
        
        return mapping.findForward("displayuploadform");
    }
    
    /**
     * Saves the uploaded spreadsheet, reads its rows and header count, and puts them in the
     * session with the table's column list for the Excel grid view. The table id is parsed before
     * the file is saved, so a missing or non-numeric referenceTableId throws and no attachment is
     * written.
     */
    public ActionForward importDatasetsFromExcel(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        
        HttpSession httpSession = request.getSession();
        AttachmentSaver attachmentSaver = new AttachmentSaver();
        String filePath = null;
        
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        int refTableId = Integer.parseInt(request.getParameter("referenceTableId"));
        
        // The assignment inside the test keeps the saved path for later use. A null or empty path
        // means the save failed, so the client gets the localised save error in a "DhtmlxWin"
        // window through the "success" forward.
        if ((filePath = attachmentSaver.saveAttachment(referenceForm.getAttachdoc(), ApplicationUtil.APP_PATH)) == null
                || "".equals(filePath)) {
            request.setAttribute("List", LanguageUtil.getLangProperty(httpSession,
                    "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DhtmlxWin");
            return mapping.findForward("success");
        }
        
        ExcelDataReader excelDataReader = new ExcelDataReader(filePath);
        ArrayList<ArrayList<String>> excelRows = excelDataReader.readRows();
        // Only the number of header cells is kept, so the grid knows how many columns each row
        // has.
        int headerSize = excelDataReader.readHeaders().size();
        
        ReferenceColumnService referenceColumnService = new ReferenceColumnServiceImpl();
        
        // These values go into the session, not the request, so they stay available after this
        // forward for later requests in the same session. The key "maxRowOder" is spelled as
        // written here, and any reader must use the same spelling.
        httpSession.setAttribute("referenceColumnsList", referenceColumnService.getReferenceColumns(refTableId));
        httpSession.setAttribute("maxRowOder", referenceColumnService.getMaxRowOrder(refTableId));
        httpSession.setAttribute("dataList", excelRows);
        httpSession.setAttribute("headerSize", headerSize);
        
        return mapping.findForward("displayexcelgrid");
    }
    
    /**
     * Only selects the grid view. It reads no parameters, so anything the view needs must already
     * be in the session or request.
     */
    public ActionForward loadExcelDataToGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        return mapping.findForward("loadexceldatatogrid");
    }
    
    /**
     * Links validations to the dataset, with the session user as creator. The validation list is
     * read from the request parameter named exactly "validaions", so the client must send that
     * spelling.
     */
    public ActionForward doAssociateValidaions(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        referenceForm.setCreatedBy(userDetails.getUserId());
        
        ReferenceDataset referenceDataset = new ReferenceDataset();
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        
        request.setAttribute("responseText", archiveTableService.associateValidations(referenceDataset, request.getParameter("validaions")));
        
        return mapping.findForward("responsepage");
    }
    
    /**
     * Loads the validations linked to this dataset into "refValList" for the shared validation
     * grid.
     */
    public ActionForward getReferenceValidations(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ReferenceDataset referenceDataset = new ReferenceDataset();
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        
        request.setAttribute("refValList", archiveTableService.getReferenceValidations(referenceDataset));
        
        return mapping.findForward("refvalidationgrid");
    }
    
    /**
     * Uses the same grid view as getReferenceValidations, but loads table-level validations and
     * also passes the "validation" parameter through so the view can tell which list it shows.
     */
    public ActionForward getTableValidations(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ReferenceDataset referenceDataset = new ReferenceDataset();
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        
        request.setAttribute("validation", request.getParameter("validation"));
        request.setAttribute("refValList", archiveTableService.getTableValidations(referenceDataset));
        
        return mapping.findForward("refvalidationgrid");
    }
    
    /**
     * Shows the empty reference table form. The only data it needs is the list of data stewards,
     * fetched through the static DataStewardHelper method.
     */
    public ActionForward addNewReferenceTable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
    	DataStewardHelper dataStewardHelper = new DataStewardHelper();
        request.setAttribute("stewardList", DataStewardHelper.getDataStewards());
        
        return mapping.findForward("newreftable");
    }
    
    /**
     * Copies in both directions. The form's keys go into a dataset, the service fills in the
     * stored details, and the result is copied back into the form so the shared "newreftable" page
     * opens pre-filled. The editFlag here is the Boolean true, while viewReferenceTable sets the
     * string "show" on the same page.
     */
    public ActionForward editReferenceTable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        ReferenceDataset refDataset = new ReferenceDataset();
        
        BeanUtils.copyProperties(refDataset, referenceForm);
        
        refDataset = archiveTableService.getDatasetDetails(refDataset);
        BeanUtils.copyProperties(referenceForm,  refDataset);

        DataStewardHelper dataStewardHelper = new DataStewardHelper();
        request.setAttribute("stewardList", DataStewardHelper.getDataStewards());
        
        request.setAttribute("editFlag", true);
        
        return mapping.findForward("newreftable");
    }
    
    /**
     * Splits users into available and already assigned for the assignment screen. Each user
     * already assigned to the table is taken out of the category's available list. With available
     * [a, b, c] and selected [b], the form ends with available [a, c] and selected [b].
     */
    public ActionForward assignUsersToTable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        int refTableId = referenceForm.getReferenceTableId();
        
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        // Retrieve the available users
        List<String> availableUsersList = archiveTableService.getAvailableUsers(referenceForm.getReferenceTableCategoryId());
        List<String> selectedUserList = archiveTableService.getSelectedUsers(refTableId);
        
        // List.remove(Object) removes only the first match, so a user who appears twice in the
        // available list stays there once. The available list must be mutable for this loop to
        // work.
        for (String user : selectedUserList) {
            if (availableUsersList.contains(user)) {
                availableUsersList.remove(user);
            }
        }
        
        referenceForm.setReferenceTableId(refTableId);
        referenceForm.setAvailableUsersList(availableUsersList);
        referenceForm.setSelectedUsersList(selectedUserList);
        
        return mapping.findForward("refassignusers");
    }
    
    /**
     * Stores the user assignment posted in the form, with the session user as both creator and
     * modifier, and writes the service's boolean result as the body.
     */
    public ActionForward addUsersToTable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ReferenceDataset referenceDataset = new ReferenceDataset();
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();

        referenceForm.setCreatedBy(userDetails.getUserId());
        referenceForm.setModifiedBy(userDetails.getUserId());
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        boolean areUsersAdded =  archiveTableService.addUsers(referenceDataset);
        PrintWriter out =  response.getWriter();
        out.print(areUsersAdded);
        return mapping.findForward("");
    }
    
    /**
     * Asks the service whether the dataset is published and returns its answer as the response
     * text.
     */
    public ActionForward isTablePublished(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ReferenceDataset referenceDataset = new ReferenceDataset();
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        
        request.setAttribute("responseText", archiveTableService.checkPublished(referenceDataset));
        return mapping.findForward("responsepage");
    }
    
    /**
     * Fills the publish form: the form's keys fetch the dataset prepared for versioning, which is
     * copied back over the form. The environment list comes from the static EnvironmentService
     * call.
     */
    public ActionForward publishTableForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        
        ReferenceDataset referenceDataset = new ReferenceDataset();
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        EnvironmentService environmentService = new EnvironmentService();
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        BeanUtils.copyProperties(referenceForm, archiveTableService.getDatasetForVersioning(referenceDataset));
        request.setAttribute("environmentsList", EnvironmentService.getEnvironments());
        
        return mapping.findForward("publishtableform");
    }
    
    /**
     * Publishes the dataset with the session user and the CommonDao time as creator and creation
     * date, both set before the copy so they reach the service.
     */
    public ActionForward publishTable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        CommonDao commonDao = new CommonDao();
        Timestamp currentTime = commonDao.getDateTime();
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        ReferenceDataset referenceDataset = new ReferenceDataset();
        
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        referenceForm.setCreatedBy(userDetails.getUserId());
        referenceForm.setCreatedDate(currentTime.toString());
        
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        request.setAttribute("responseText", archiveTableService.publish(referenceDataset));
        
        return mapping.findForward("responsepage");
    }
    
    /**
     * Shares the "publishedtree" view with loadOldPublishedTables. The loadFlag value
     * "RECENTPUBLISHED" tells the view which list it received, and the id is echoed back for the
     * tree node.
     */
    public ActionForward loadPublishedTables(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        ReferenceDataset referenceDataset = new ReferenceDataset();
        
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        
        request.setAttribute("loadFlag", "RECENTPUBLISHED");
        request.setAttribute("id", request.getParameter("id"));
        request.setAttribute("publishedTablesList", archiveTableService.getRecentPublished(referenceDataset));
        
        return mapping.findForward("publishedtree");
    }
    
    /**
     * Same as loadPublishedTables, except the service returns older publications and loadFlag is
     * "OLDPUBLISHED".
     */
    public ActionForward loadOldPublishedTables(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        ReferenceDataset referenceDataset = new ReferenceDataset();
        
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        
        request.setAttribute("loadFlag", "OLDPUBLISHED");
        request.setAttribute("id", request.getParameter("id"));
        request.setAttribute("publishedTablesList", archiveTableService.getOldPublished(referenceDataset));
        
        return mapping.findForward("publishedtree");
    }
    
    /**
     * Checks a paste before it happens. It builds a target from the destination category, status
     * and session user, and a source from the copied table's category, id and name, all taken from
     * request parameters. The reply is "id:message" built from the returned status.
     */
    public ActionForward canCopyReferenceTable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        String referenceTableCategoryId = request.getParameter("referenceTableCategoryId");
        String tableStatus = request.getParameter("status");
        String copiedTableId = request.getParameter("copiedTableId");
        String copiedTableName = request.getParameter("copiedTableName");
        String copiedCatId = request.getParameter("copiedCatId");
        
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        ReferenceDataset pastetable = new ReferenceDataset();
        pastetable.setReferenceTableCategoryId(ApplicationUtil.parseInt(referenceTableCategoryId));
        pastetable.setTableStatus(tableStatus);
        pastetable.setCreatedBy(userDetails.getUserId());
        
        ReferenceDataset copyTable = new ReferenceDataset();
        copyTable.setReferenceTableCategoryId(ApplicationUtil.parseInt(copiedCatId));
        copyTable.setReferenceTableId(ApplicationUtil.parseInt(copiedTableId));
        copyTable.setReferenceTableName(copiedTableName);
       
        // The target goes first and the source second here. pasteTable passes them to copyTable in
        // the reverse order.
        RequestStatus requestStatus = archiveTableService.canCopyTable(pastetable, copyTable);
        PrintWriter out = response.getWriter();
        out.print(requestStatus.getId() + ":" + requestStatus.getStatusMessage());
        return mapping.findForward("");
    }
    
    /**
     * Loads the dataset prepared for versioning into "referenceDataset" for the copy-table form.
     */
    public ActionForward loadCopyTableForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        ReferenceDataset refDataset = new ReferenceDataset();
        
        BeanUtils.copyProperties(refDataset, referenceForm);
        refDataset = archiveTableService.getDatasetForVersioning(refDataset);
        request.setAttribute("referenceDataset", refDataset);
        
        return mapping.findForward("copytable");
    }
    
    /**
     * Copies the table named by the copied* parameters into the category given by
     * referenceTableCategoryId, and writes the boolean result. Here the creator is set on the
     * source dataset, not the target, and copyTable takes the source first.
     */
    public ActionForward pasteTable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        PrintWriter out = response.getWriter();
        ReferenceDataset pastetable = new ReferenceDataset();
        
        pastetable.setReferenceTableCategoryId(ApplicationUtil.parseInt(request.getParameter("referenceTableCategoryId")));
        String copiedTableId = request.getParameter("copiedTableId");
        String copiedTableName =request.getParameter("copiedTableName");
        String copiedCatId = request.getParameter("copiedCatId");
        
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        ReferenceDataset copyTable = new ReferenceDataset();
        copyTable.setReferenceTableCategoryId(ApplicationUtil.parseInt(copiedCatId));
        copyTable.setReferenceTableId(ApplicationUtil.parseInt(copiedTableId));
        copyTable.setReferenceTableName(copiedTableName);
        copyTable.setCreatedBy(userDetails.getUserId());
        boolean canCopyTable = archiveTableService.copyTable(copyTable, pastetable);
        out.print(canCopyTable);
        return mapping.findForward("");
    }
    
    /**
     * Copies a table's columns into the dataset described by the posted form, but only when the
     * service allows a new version of that dataset. Otherwise the body is "false" and nothing is
     * copied. Both datasets carry the session user as creator before the version check.
     */
    public ActionForward doVersioningExistTableAndCopy(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        ReferenceDataset referenceDataset = new ReferenceDataset();
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        
        PrintWriter out =  response.getWriter();
        
        String copiedTableId = request.getParameter("copiedTableId");
        String copiedTableName =request.getParameter("copiedTableName");
        String copiedCatId = request.getParameter("copiedCatId");
        
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        ReferenceDataset copyTable = new ReferenceDataset();
        copyTable.setReferenceTableCategoryId(ApplicationUtil.parseInt(copiedCatId));
        copyTable.setReferenceTableId(ApplicationUtil.parseInt(copiedTableId));
        copyTable.setReferenceTableName(copiedTableName);
        copyTable.setCreatedBy(userDetails.getUserId());
        referenceDataset.setCreatedBy(userDetails.getUserId());
        boolean areColumnsCopied =  false;
        if (archiveTableService.isVersionAllowed(referenceDataset)) {
            areColumnsCopied = archiveTableService.copyTable(copyTable, referenceDataset);
        }
        
        out.print(areColumnsCopied);
        
        return mapping.findForward("");
    }
    
    /**
     * Loads the published tables matching the form filter into "publishedTables" for the grid
     * view.
     */
    public ActionForward loadPublishedTablesGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        ReferenceDataset referenceDataset = new ReferenceDataset();
        
        BeanUtils.copyProperties(referenceDataset, referenceForm);
     
        request.setAttribute("publishedTables", archiveTableService.getPublishedTablesGrid(referenceDataset));
     
        return mapping.findForward("publishedtablesgrid");
    }
    
    /**
     * Deletes the dataset with the session user recorded as creator, and writes whatever
     * deleteDataset returns as text in the body.
     */
    public ActionForward deleteReferenceTable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ReferenceDataset referenceDataset = new ReferenceDataset();
        
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        
        referenceForm.setCreatedBy(userDetails.getUserId());
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        
        PrintWriter out =  response.getWriter();
        out.print(archiveTableService.deleteDataset(referenceDataset));
        
        return mapping.findForward("");
    }
    
    /**
     * Asks whether the dataset can be deleted. The service receives both the dataset, stamped with
     * the user id, and the full UserDetails, so it can apply rules based on the user.
     */
    public ActionForward isTableEligibleToDelete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        referenceForm.setCreatedBy(userDetails.getUserId());
        ReferenceDataset referenceDataset = new ReferenceDataset();
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        
        request.setAttribute("responseText", archiveTableService.checkDeleteEligibility(referenceDataset,  userDetails));
        return mapping.findForward("responsepage");
    }
    
    /**
     * Follows the same inputs as isTableEligibleToDelete but calls canDeleteTable. Each method
     * returns its own service's reply as the response text.
     */
    public ActionForward canDeleteTable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
    
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        referenceForm.setCreatedBy(userDetails.getUserId());
        ReferenceDataset referenceDataset = new ReferenceDataset();
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        
        request.setAttribute("responseText", archiveTableService.canDeleteTable(referenceDataset, userDetails));
        return mapping.findForward("responsepage");
    }
    
    /**
     * Only selects the "dbscan" view; no data is prepared.
     */
    public ActionForward dbScan(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        
        return mapping.findForward("dbscan");
    }
    
    /**
     * Answers whether the session user may work on the table. A user who holds the permission key
     * passed to AppSecurity.isPermitted counts as assigned without asking the service. Anyone else
     * is checked through isUserAssigned.
     */
    public ActionForward isUserAssigned(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {   
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        referenceForm.setCreatedBy(userDetails.getUserId());
        
        ReferenceDataset referenceDataset = new ReferenceDataset();
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        boolean isAssigned = false;
        
		if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
			isAssigned = true;
		} else {
			isAssigned = archiveTableService.isUserAssigned(referenceDataset);
		}
        
		request.setAttribute("responseText", isAssigned);
        return mapping.findForward("responsepage");
    }
    
    /**
     * Returns the service's publish-eligibility answer for the posted dataset as the response
     * text.
     */
    public ActionForward canPublishTable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {   
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ReferenceDataset referenceDataset = new ReferenceDataset();
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        request.setAttribute("responseText", archiveTableService.canPublish(referenceDataset));
        
        return mapping.findForward("responsepage");
    }
    
    /**
     * Runs a table search from a Base64-encoded search string. After decoding and
     * ApplicationUtil's HTML-escape replacement, the "Exact" option (any case) uses the text as
     * is. Any other option, or none, wraps it as "%text%" for a contains match, so "abc" becomes
     * "%abc%".
     */
    public ActionForward getRefTablesSearchResults(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        String searchOption = request.getParameter("searchoption");
        String decodedSearchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(referenceForm.getSearchString()));
        if ("Exact".equalsIgnoreCase(searchOption)) {
            referenceForm.setSearchString(decodedSearchString);
        } else {
            referenceForm.setSearchString("%" + decodedSearchString + "%");
        }
        
        ReferenceDataset referenceDataset = new ReferenceDataset();
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        
        List<ReferenceDataset> refTableSearchResultList = archiveTableService.searchTables(referenceDataset);
        // The results go into the session, not the request, because exportGlobalSearchResults
        // later reads them as the "Reference Tables" tab, and clearSessionSearchResults removes
        // them.
        request.getSession().setAttribute("refTableSearchResultList", refTableSearchResultList);
        
        return mapping.findForward("reftablesearchresults");
    }
    
    /**
     * Exports chosen search tabs from the session into one workbook named
     * "ReferenceDatasetManager_Global_Search_Results.xlsx". The "tabstoexport" parameter lists
     * tabs separated by commas. The LinkedHashMap keeps them in the order given, so
     * "tabTwo,tabOne" yields Reference Columns then Reference Tables. A missing or empty parameter
     * sends an empty map to the export.
     */
    public ActionForward exportGlobalSearchResults(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        HttpSession session = request.getSession();
        String tabsToExport = request.getParameter("tabstoexport");
        Map<String, List<?>> searchResultsMap = new LinkedHashMap<String, List<?>>();
        if (tabsToExport != null && !"".equals(tabsToExport)) {
            String[] tabStrings = tabsToExport.split(",");
            for (String tabStr : tabStrings) {
                // Tab names are matched without regard to case but are not trimmed. Any entry that
                // is not tabOne, tabTwo or tabThree, such as "tabFour" or " tabOne" with a leading
                // space, maps to Validations. A repeated tab keeps its first position and takes
                // the latest value.
                if ("tabOne".equalsIgnoreCase(tabStr)) {
                    // A tab whose search was never run in this session puts a null list into the
                    // map, because the attribute is absent.
                    searchResultsMap.put("Reference Tables", (List<?>)session.getAttribute("refTableSearchResultList"));
                } else if ("tabTwo".equalsIgnoreCase(tabStr)) {
                    searchResultsMap.put("Reference Columns", (List<?>)session.getAttribute("refColumnSearchResultList"));
                } else if ("tabThree".equalsIgnoreCase(tabStr)) {
                    searchResultsMap.put("Reference Column Data", (List<?>)session.getAttribute("refColValueSearchResultList"));
                } else {
                    searchResultsMap.put("Validations", (List<?>) session.getAttribute("validationsSearchResultList"));
                }
            }
        }

        response.setContentType("application/download");
        ServletOutputStream sos = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(sos, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        try {
            StringBuffer exportNameBuffer = new StringBuffer();
            exportNameBuffer.append("ReferenceDatasetManager_");
            exportNameBuffer.append("Global_Search_Results");
            
            ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
            Workbook wb = archiveTableService.exportSearchResults(searchResultsMap);
            writeWorkbookToResponse(wb, response,  exportNameBuffer.toString());
        } catch (Exception e) {
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            out.close();
        } finally {
            out.close();
            osw.close();
        }
        
        return mapping.findForward(null);
    }
    
    /**
     * Runs the service's table validation with the session user as creator and returns its reply
     * as the response text.
     */
    public ActionForward validateTable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ReferenceDataset referenceDataset = new ReferenceDataset();
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        referenceForm.setCreatedBy(userDetails.getUserId());
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        
        request.setAttribute("responseText", archiveTableService.validateTable(referenceDataset));
        
        return mapping.findForward("responsepage");
    }
    
    /**
     * Uses the same fill-the-form flow as editReferenceTable, but sets editFlag to the string
     * "show" so the shared "newreftable" page can open read-only.
     */
    public ActionForward viewReferenceTable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        ReferenceDataset refDataset = new ReferenceDataset();
        
        BeanUtils.copyProperties(refDataset, referenceForm);
        
        refDataset = archiveTableService.getDatasetDetails(refDataset);
        BeanUtils.copyProperties(referenceForm,  refDataset);
        
        request.setAttribute("editFlag", "show");
        
        return mapping.findForward("newreftable");
    }
    
    /**
     * Loads only the users already assigned to the table into the form for the "tableusers" view.
     */
    public ActionForward loadTableUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        referenceForm.setSelectedUsersList(archiveTableService.getSelectedUsers(referenceForm.getReferenceTableId()));
        
        return mapping.findForward("tableusers");
    }
    
    /**
     * Removes user assignments and replies "success:id" from the returned status. A successful
     * retract with id 15 gives "true:15".
     */
    public ActionForward retractUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ReferenceDataset referenceDataset = new ReferenceDataset();
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        RequestStatus requestStatus = archiveTableService.retractUsers(referenceDataset);
        
        request.setAttribute("responseText", requestStatus.isRequestSuccess() + ":" + requestStatus.getId());
        
        return mapping.findForward("responsepage");
    }
    
    /**
     * Unlinks validations with the session user as creator, replying in the same "success:id" form
     * as retractUsers.
     */
    public ActionForward dissociateValidaions(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        referenceForm.setCreatedBy(userDetails.getUserId());
        
        ReferenceDataset referenceDataset = new ReferenceDataset();
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        
        RequestStatus requestStatus = archiveTableService.dissociateValidations(referenceDataset);
        request.setAttribute("responseText", requestStatus.isRequestSuccess() + ":" + requestStatus.getId());
        
        return mapping.findForward("responsepage");
    }
    
    /**
     * Refreshes the form from the stored dataset for the user-defined fields view. It passes the
     * "mode" and "isuserassigned" parameters through unchanged so the view can pick its layout.
     */
    public ActionForward populateUserDefinedFields(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        ReferenceDataset referenceDataset = new ReferenceDataset();
        BeanUtils.copyProperties(referenceDataset, referenceForm);
        
        referenceDataset = archiveTableService.getDatasetDetails(referenceDataset);
        BeanUtils.copyProperties(referenceForm,  referenceDataset);
        
        request.setAttribute("mode", request.getParameter("mode"));
        request.setAttribute("isuserassigned", request.getParameter("isuserassigned"));
        
        return mapping.findForward("usdfields");
    }
    
    /**
     * Saves user-defined fields with the session user as modifier. Only the success flag is
     * returned, so the client never sees the status message.
     */
    public ActionForward updateUserDefinedFields(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        HttpSession httpSession = request.getSession(false);
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ReferenceDataset refDataset = new ReferenceDataset();
        ArchiveTableService archiveService = new ArchiveTableServiceImpl();
        
        UserDetails userDetails = (UserDetails) httpSession.getAttribute("userDetails");
        referenceForm.setModifiedBy(userDetails.getUserId());
        BeanUtils.copyProperties(refDataset, referenceForm);
        
        RequestStatus requestStatus =  archiveService.updateUserDefinedFields(refDataset);
        request.setAttribute("responseText", requestStatus.isRequestSuccess());
        
        return mapping.findForward("responsepage");
    }
    
    /**
     * Unpublishes the dataset with the session user as modifier and returns only the success flag.
     */
    public ActionForward unPublishTable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        HttpSession httpSession = request.getSession(false);
        
        ReferenceDatasetForm referenceForm = (ReferenceDatasetForm) form;
        ReferenceDataset refDataset = new ReferenceDataset();
        ArchiveTableService archiveService = new ArchiveTableServiceImpl();
        
        UserDetails userDetails = (UserDetails) httpSession.getAttribute("userDetails");
        referenceForm.setModifiedBy(userDetails.getUserId());
        BeanUtils.copyProperties(refDataset, referenceForm);
        
        RequestStatus requestStatus =  archiveService.unpublish(refDataset);
        request.setAttribute("responseText", requestStatus.isRequestSuccess());
        
        return mapping.findForward("responsepage");
    }
    
    /**
     * Compares two tables by their ids. The result list always carries the reply text at index 0.
     * Only when it has exactly four entries are index 1, a query string, and indexes 2 and 3, the
     * two table names, kept in the session for dropTables. An empty list would make get(0) throw.
     */
    public ActionForward cancompareTables(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        
        HttpSession session = request.getSession();
        ArchiveTableService archiveService = new ArchiveTableServiceImpl();
        
        String srcTableId = request.getParameter("srcTableId");
        String tgtTableId = request.getParameter("tgtTableId");
        
        List<Object> resultList = archiveService.compareTables(srcTableId, tgtTableId);
        if (resultList.size() == 4) {
	        session.setAttribute("rdmcomparequerystring", resultList.get(1));
	        session.setAttribute("rdmcomparetablename1", resultList.get(2));
	        session.setAttribute("rdmcomparetablename2", resultList.get(3));
        }
        
        request.setAttribute("responseText", resultList.get(0));	
        
        return mapping.findForward("responsepage");
    }
    
    /**
     * Drops the two tables named by the last comparison, then removes all three compare
     * attributes. The drops must come first because the table names are read from those
     * attributes.
     */
    public ActionForward dropTables(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        
        HttpSession session = request.getSession();
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        
        archiveTableService.dropTable((String) session.getAttribute("rdmcomparetablename1"));
        archiveTableService.dropTable((String) session.getAttribute("rdmcomparetablename2"));
        
        session.removeAttribute("rdmcomparequerystring");
        session.removeAttribute("rdmcomparetablename1");
        session.removeAttribute("rdmcomparetablename2");
        
        // The reply is always true; the results of the drops are not checked.
        request.setAttribute("responseText", true);	
        
        return mapping.findForward("responsepage");
    }
    
    /**
     * Removes search-result lists from the session, including those of other search screens whose
     * keys are listed here. Removing a name that is not set does nothing, so this can be called at
     * any time. No view is rendered.
     */
    public ActionForward clearSessionSearchResults(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        
        HttpSession session = request.getSession();
        
        session.removeAttribute("refColumnSearchResultList");
        session.removeAttribute("refColValueSearchResultList");
        session.removeAttribute("refTableSearchResultList");
		session.removeAttribute("validationsSearchResultList");
		session.removeAttribute("csmCategorySearchResultList");
		session.removeAttribute("csmCodesetSearchResultList");
		session.removeAttribute("csmCodevalueSearchResultList");
		session.removeAttribute("csmCodemappingSearchResultList");
		
		session.removeAttribute("systemSearchList");
		session.removeAttribute("envSearchResult");
		session.removeAttribute("tableSearchResult");
		session.removeAttribute("columnSearchResult");
        
        return mapping.findForward(null);
    }
    
    /**
     * Previews the first sheet of the spreadsheet at the session's "completePath" as XML grid
     * rows. The body is "<header list>~<rows XML>" with both halves encoded for JavaScript. Any
     * failure instead gives "error~" followed by the exception message, and a missing path gives
     * the localised save error window.
     */
    public ActionForward previewTableColumnsData(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        HttpSession session = request.getSession();
        String completePath = (String) session.getAttribute("completePath");
        StringBuilder gridString = new StringBuilder("");
        ArrayList<String> headerCells = new ArrayList<String>();
        
        if (completePath == null || "".equals(completePath)) {
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DhtmlxWin");
            return mapping.findForward("success");
        } else {
            try {
                // SaferFile wraps the stored path before it is opened. WorkbookFactory.create
                // detects the workbook format from the stream contents.
                FileInputStream fInputStream = new FileInputStream(new SaferFile(completePath));
                Workbook workbook = WorkbookFactory.create(fInputStream);
                Sheet sheet = workbook.getSheetAt(0);
                
                // Read lastRowNum and the header row from sheet
                int lastRowNum = sheet.getLastRowNum();
                Row firstRow = sheet.getRow(0);
                // A sheet with no rows reports lastRowNum 0 and has no row 0. A sheet with a
                // single row at index 0 also reports 0, which is why both tests are needed.
                if (lastRowNum == 0 && firstRow == null) {
                    response.setContentType("text/xml");
                    response.getWriter().write("error~There is no records to upload");
                    return mapping.findForward("");
                }
                // Header text fixes the column count. Data cells past the header's last cell are
                // never read, so extra columns in data rows are dropped from the preview.
                ArrayList<String> gridheaders = readHeaderRow(firstRow); 
                // POI's getLastCellNum is one past the last cell index, so it can serve directly
                // as the loop bound below.
                short lastColumn = firstRow.getLastCellNum();
                
                // at most 51 rows (header row included) are previewed
                int MAX_RECORD_COUNT = 51;
                // Caps the preview at min(51, lastRowNum + 1) rows, counting the header row. With
                // lastRowNum 10 it shows rows 0 to 10. With lastRowNum 200 it shows rows 0 to 50.
                if(MAX_RECORD_COUNT > lastRowNum) {
                	MAX_RECORD_COUNT = lastRowNum + 1;
                }
                
                int rowNumberCounter = 0;
                // When the header row yields no cells, no "<rows>" element is built and the grid
                // half of the reply stays empty.
                if (gridheaders.size() > 0) {
                    for (String key : gridheaders) {
                        headerCells.add(key);
                    }
                    gridString.append("<rows>");
                    // The header row itself is sent as the first grid row. Null rows are skipped
                    // without using a counter value, so the numbers in the first cell stay
                    // consecutive from 0 even when blank rows are skipped.
                    for (int rowIndex = 0; rowIndex < MAX_RECORD_COUNT; rowIndex++) {
                        Row gridRow = sheet.getRow(rowIndex);
                        if (gridRow == null) {
                            continue;
                        }
                        gridString.append("<row>");
                        gridString.append("<cell>" + (rowNumberCounter++) + "</cell>");
                        for (int cellCount = 0; cellCount < lastColumn; cellCount++) {
                            Cell cell = gridRow.getCell((short) cellCount);
                            if (cell == null) {
                                gridString.append("<cell></cell>");
                                continue;
                            }
                            String cellData = "";
                            switch (cell.getCellType()) {
                                // Date-formatted numeric cells use POI's toString form. Other
                                // numeric cells are switched to string type so they read as typed,
                                // 42 instead of 42.0. This only changes the workbook in memory,
                                // not the file.
                                case Cell.CELL_TYPE_NUMERIC:
                                    if (DateUtil.isCellDateFormatted(cell)) {
                                        cellData = cell.toString();
                                    } else {
                                        cell.setCellType(Cell.CELL_TYPE_STRING);
                                        cellData = cell.getStringCellValue();
                                    }
                                    break;
                                default:
                                    if (cell.toString() != null) {
                                        cellData = cell.toString().trim();
                                    }
                            }
                            // Cell text is XML-escaped so that characters such as "<" or "&" in
                            // the data cannot break the rows markup.
                            gridString.append("<cell>"
                                    + StringEscapeUtils.escapeXml(cellData) + "</cell>");
                        }
                        gridString.append("</row>");
                    }
                    gridString.append("</rows>");
                }
            } catch (final Exception exception) {
                response.setContentType("text/xml");
                response.getWriter().write("error~" + exception.getMessage());
                return mapping.findForward("");
            }
        }
        response.setContentType("text/xml");
        response.getWriter().write(ESAPI.encoder().encodeForJavaScript(headerCells.toString()) + "~" + ESAPI.encoder().encodeForJavaScript(gridString.toString()));
        return mapping.findForward("");
    }
    
    /**
     * Reads every cell from index 0 up to the row's getLastCellNum as trimmed text, and puts an
     * empty string where a cell is missing, so each list position matches a spreadsheet column.
     */
    private static ArrayList<String> readHeaderRow(final Row aHeaderRow) {
        ArrayList<String> headerRows = new ArrayList<String>();
        final short startCell = 0;
        final short endCell = aHeaderRow.getLastCellNum();
        String cellData = "";
        for (int i = startCell; i < endCell; i++) {
            final Cell cell = aHeaderRow.getCell((short) i);
            if (cell == null) {
                headerRows.add("");
            } else {
                if (cell.toString() != null) {
                    cellData = cell.toString().trim();
                }
                headerRows.add(cellData);
            }
            
        }
        return headerRows;
    }
    
    /**
     * Imports the spreadsheet at the session's "completePath" into the given reference table,
     * using the column headers chosen on the client. The "headersArray" parameter is split on
     * commas and each part trimmed, so "Code, Name ,Desc" becomes [Code, Name, Desc] in order. A
     * missing parameter throws before the path is checked.
     */
    public ActionForward saveTableColumnsExcelData(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        HttpSession session = request.getSession();
        new ArchiveTableServiceImpl();
        String completePath = (String) session.getAttribute("completePath");
        String headerStrings = request.getParameter("headersArray");
        String referenceTableId = request.getParameter("referenceTableId");
        LinkedList<String> arrayList = new LinkedList<String>();
        String[] headersData = headerStrings.split(",");
        for (String header : headersData) {
            arrayList.add(header.trim());
        }
        if (completePath == null || "".equals(completePath)) {
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DhtmlxWin");
            return mapping.findForward("success");
        } else {
            // Only the first sheet is imported, so it must be the same sheet that
            // previewTableColumnsData showed.
            FileInputStream fInputStream = new FileInputStream(new SaferFile(completePath));
            Workbook workbook = WorkbookFactory.create(fInputStream);
            Sheet sheet = workbook.getSheetAt(0);
            
            RequestStatus requestStatus = ArchiveTableServiceImpl.importColumnsFromSheet(arrayList, sheet,
                    referenceTableId, ((UserDetails) session.getAttribute("userDetails")).getUserId());
            // The reply matches addReferenceDataset's backtick format: "success`<tableId>" on
            // success, otherwise "failure`message`number".
            if (requestStatus.isRequestSuccess()) {
                request.setAttribute("responseText", "success`" + referenceTableId);
            } else {
                request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber());
            }
        }
        return mapping.findForward("responsepage");
    }
    
    /**
     * Loads the category tree root. The root categories are used when "loadAll" is missing or
     * "false" in any case. Any other value, even an empty string, loads every category.
     */
    public ActionForward loadRefTablesTree(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        
        ReferenceCategoryService refCatService = new ReferenceCategoryServiceImpl();
        List rootCategoryList;
        if (request.getParameter("loadAll") == null || "false".equalsIgnoreCase(request.getParameter("loadAll"))) {
        	rootCategoryList = refCatService.getRootCategories();
        } else {
        	rootCategoryList = refCatService.getAllCategories();
        }
        
        request.setAttribute("refCategoryList", rootCategoryList);
        request.setAttribute("loadFlag", "REFCATEGORIES");
        
        return mapping.findForward("loadreftablestree");
    }
    
    /**
     * Loads archived datasets for a tree node when an "id" parameter is present. The part after
     * the first colon is passed to the service as a string, not parsed as in
     * loadReferenceDatasets. With no id, the tree view is still shown, only without the ARCHIVE
     * attributes.
     */
    public ActionForward loadPublishedReferenceTables(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        
        ArchiveTableService archiveTableService = new ArchiveTableServiceImpl();
        String id = null;
        
        if ((id = request.getParameter("id")) != null) {
            List<ReferenceDataset> refDatasetList = archiveTableService.getArchivedDatasets(id.split(":")[1]);
            request.setAttribute("loadFlag", "ARCHIVE");
            request.setAttribute("refDatasetList", refDatasetList);
            request.setAttribute("id", id);
        }
        
        return mapping.findForward("loadreftablestree");
    }
    
    /**
     * Finds a category id from its hierarchy path and writes it as JavaScript-encoded text; a null
     * id is sent as an empty body. The id is also set under "RESPONSE_TEXT", whose case differs
     * from the "responseText" key the other methods use.
     */
    public ActionForward getReferenceDatasetId(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        ReferenceCategoryService categoryService = new ReferenceCategoryServiceImpl();
        String categoryId = categoryService.getCategoryIdByPath(request.getParameter("path"));
        
        request.setAttribute("RESPONSE_TEXT", categoryId);
        
        response.getWriter().write(ESAPI.encoder().encodeForJavaScript(categoryId == null ? "" : categoryId));
        
        return mapping.findForward("");
    }
    
    /**
     * Returns the category hierarchy path of the given table id, passed on as a string, as the
     * response text.
     */
    public ActionForward getHierarchyPathByTableId(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        
        ReferenceCategoryService categoryService = new ReferenceCategoryServiceImpl();
        String hirerchyPath = categoryService.getHierarchyPath(request.getParameter("tableId"));
        
        request.setAttribute("responseText", hirerchyPath);
        
        return mapping.findForward("responsepage");
    }
}
