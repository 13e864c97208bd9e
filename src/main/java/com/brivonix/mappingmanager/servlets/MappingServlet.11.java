package com.brivonix.mappingmanager.servlets;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.springframework.util.CollectionUtils;

import unnamed.KeyValueManager;
import unnamed.DataDictionaryBuilder;

/**
 * Struts DispatchAction subclass; the request parameter configured for this action picks the
 * method to run. Every outcome forwards to "success", and the page tells results apart by the
 * "option" attribute and the form's successOption: "exp" for errors, "csv" for success, "errcsv"
 * for row errors, "mappingPreview" for header selection.
 */
public class MappingServlet extends DispatchAction {

    static final Logger logger = Logger.getLogger(MappingServlet.class.getName());

    /**
     * Uploads the mapping specification Excel file from the document repository
     * and loads its sheets into the mapping specifications database. Sheets that
     * fail are marked with a "Remarks" column in the uploaded file.
     */
    public ActionForward uploadCsv(
            ActionMapping mapping, ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // The session must already exist and hold "userDetails" and "completePath".
        // getSession(false) does not create a session, so a missing session leaves session null
        // here.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        MappingManagerForm mappingManagerForm = (MappingManagerForm) form;
        String importedFileName = request.getParameter("importedFileName");
        String deleteAndReload = request.getParameter("deleteandreload");
        String versionAndReload = request.getParameter("versionandreload");

        String projectId = mappingManagerForm.getProjectId();
        String mapId = mappingManagerForm.getMapId();
        String mapName = mappingManagerForm.getMapName();
        String subjectId = mappingManagerForm.getSubjectId();
        MappingHelper mappingHandler = new MappingHelper();
        if (mapName == null || mapName.equals("")) {
            MappingHelper.getmapName(mapId, projectId);
        }
        ApplicationUtil.getProjectName(projectId);
        String enableHeaderSelection = mappingManagerForm.getEnableHeaderSelection();
        String skipHeaderSelection = mappingManagerForm.getSkipHeaderSelection();
        String hdrStr = request.getParameter("hdrStr");
        if (hdrStr == null) {
            hdrStr = "";
        }
        Map tabsLengtHashMap = new HashMap();
        List tabsNotUpdated = new ArrayList();
        // The same session path is checked as a directory here and later opened as the workbook
        // and rewritten.
        String filePath = (String) session.getAttribute("completePath");
        File directory = new SaferFile(filePath);
        // Versioning happens here only when header selection is off. With header selection on, the
        // flag is passed to the preview page instead. After this block mapId is the new version's
        // id, so every later save and delete targets that version.
        if (!Boolean.parseBoolean(enableHeaderSelection) && versionAndReload != null && versionAndReload.equals("yes")) {
            // prepareNextVersion may return a different form object; line 107 and the other
            // copyProperties calls copy it back into the Struts form.
            mappingManagerForm = mappingHandler.prepareNextVersion(mappingManagerForm, projectId, mappingManagerForm.getSubjectId(), mapId);
            mappingManagerForm.setChangeDesc("Upload Excel For " + mappingManagerForm.getMapName() + " By " + userId);
            mapId = mappingHandler.saveMapFromForm(mappingManagerForm, userDetails);

        }
        // If the folder cannot be created, both the false return and an exception end the request
        // with option "exp" before the workbook is read.
        if (!directory.exists()) {

            try {
                if (!directory.mkdirs()) {

                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") + ApplicationUtil.APP_PATH
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath()
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    request.setAttribute("option", "exp");
                    mappingManagerForm.setSuccessOption("exp");
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") + ApplicationUtil.APP_PATH
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath()
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    // Copies the working form, which may be a new object after versioning, back
                    // into the Struts form instance the page renders.
                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                }
            } catch (Exception e) {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + e.getMessage() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath()
                        + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                request.setAttribute("option", "exp");

                mappingManagerForm.setSuccessOption("exp");
                mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + e.getMessage() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath()
                        + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                BeanUtils.copyProperties(form, mappingManagerForm);
                return mapping.findForward("success");
            }
        }
        try {

            // With no importedFileName parameter, the last element of completePath is used, and
            // the full path is stored as the save path.
            if (importedFileName == null) {
                importedFileName = directory.getName();
                mappingManagerForm.setSaveFilePath(filePath);
            }
            // An empty or null path stops the upload before any sheet is read.
            if (filePath == null || "".equals(filePath)) {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
                mappingManagerForm.setSuccessOption("exp");
                request.setAttribute("option", "exp");
                mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
                BeanUtils.copyProperties(form, mappingManagerForm);
                return mapping.findForward("success");
            }

            // With header selection on, nothing is read or saved here. The parameters are passed
            // as request attributes so the preview page can resume the upload with the user's
            // chosen headers.
            if (Boolean.parseBoolean(enableHeaderSelection)) {
                request.setAttribute("projId", projectId);
                request.setAttribute("mapId", mapId);
                request.setAttribute("subjectId", subjectId);
                request.setAttribute("bEnableHeader", enableHeaderSelection);
                request.setAttribute("bSkipHeader", skipHeaderSelection);
                request.setAttribute("loginuser", userId);
                request.setAttribute("importFilePath", importedFileName);
                request.setAttribute("deleteandreload", deleteAndReload);
                request.setAttribute("versionandreload", versionAndReload);
                mappingManagerForm.setLoginUser(userId);
                mappingManagerForm.setImportedFileName(importedFileName);
                mappingManagerForm.setSuccessOption("mappingPreview");
                request.setAttribute("option", "mappingPreview");
                return mapping.findForward("success");
            }

            // These names are given to DataDictionaryBuilder as the columns accepted for the
            // mapping sheet, so a new mapping column must be listed here too.
            String[] MapSpecHeaders = {"EXTENDED_BUS_RULE_TRANSFORMATION", "SRC_SYSTEM_NAME", "SRC_SYSTEM_ENVIRONMENT_NAME",
                    "SRC_TABLE_NAME", "SRC_COLUMN_NAME", "SRC_COLUMN_DATA_TYPE", "SRC_COLUMN_LENGTH", "SRC_COLUMN_PRECISION", "SRC_COLUMN_SCALE",
                    "SRC_COLUMN_DB_DEFAULT_VALUE", "SRC_COLUMN_DEFINITION", "SRC_COLUMN_IDENTITY_FLAG", "SRC_COLUMN_NULLABLE_FLAG",
                    "SRC_PERCENT_NULL_VALUE", "SRC_NATURAL_KEY_FLAG", "SRC_PRIMARY_KEY_FLAG", "SRC_MIN_VALUE", "SRC_MAX_VALUE",
                    "TGT_SYSTEM_NAME", "TGT_SYSTEM_ENVIRONMENT_NAME", "TGT_TABLE_NAME", "TGT_COLUMN_NAME", "TGT_COLUMN_DATA_TYPE", "TGT_COLUMN_LENGTH", "TGT_COLUMN_PRECISION",
                    "TGT_COLUMN_SCALE", "TGT_COLUMN_ETL_DEFAULT_VALUE", "TGT_COLUMN_DEFINITION",
                    "TGT_NATURAL_KEY_FLAG", "TGT_PRIMARY_KEY_FLAG", "TRANS_LOOKUP_CONDITION", "BUSINESS_RULE", "STATUS",
                    "USER_DEFINED1", "USER_DEFINED2", "USER_DEFINED3", "USER_DEFINED4", "USER_DEFINED5",
                    "TGT_COLUMN_NULLABLE_FLAG", "USER_DEFINED6", "USER_DEFINED7", "USER_DEFINED8", "USER_DEFINED9", "USER_DEFINED10",
                    "USER_DEFINED11", "USER_DEFINED12", "USER_DEFINED13", "USER_DEFINED14", "USER_DEFINED15", "USER_DEFINED16",
                    "USER_DEFINED17", "USER_DEFINED18", "USER_DEFINED19", "USER_DEFINED20", "USER_DEFINED21", "USER_DEFINED22",
                    "USER_DEFINED23", "USER_DEFINED24", "USER_DEFINED25", "USER_DEFINED26", "USER_DEFINED27", "USER_DEFINED28",
                    "USER_DEFINED29", "USER_DEFINED30", "USER_DEFINED31", "USER_DEFINED32", "USER_DEFINED33", "USER_DEFINED34",
                    "USER_DEFINED35", "USER_DEFINED36", "USER_DEFINED37", "USER_DEFINED38", "USER_DEFINED39", "USER_DEFINED40",
                    "USER_DEFINED41", "USER_DEFINED42", "USER_DEFINED43", "USER_DEFINED44", "USER_DEFINED45", "USER_DEFINED46",
                    "USER_DEFINED47", "USER_DEFINED48", "USER_DEFINED49", "USER_DEFINED50", "MAPPING_SPEC_ROW_COMMENTS",
                    "SRC_SDI_FLAG", "SRC_SDI_DESCRIPTION", "TGT_SDI_FLAG", "TGT_SDI_DESCRIPTION", "LOOKUP_ON",
                    "TGT_LOGICAL_COLUMN_NAME", "SRC_LOGICAL_COLUMN_NAME", "TGT_COLUMN_COMMENTS", "SRC_COLUMN_COMMENTS",
                    "ROW_ORDER", "CSM_MAPPING", "SPECIFICATION_ARTIFACTS","REFERENCE_TABLE","SRC_XPATH","TGT_XPATH","LOOKUP_REFERENCE_COLUMN","LAST_MODIFIED_BY", "LAST_MODIFIED_DATETIME", "CREATED_BY", "CREATED_DATETIME", "MAP_SEQ_ID",
                    "SRC_TABLE_CLASS", "SRC_TABLE_ALIAS", "SRC_COLUMN_CLASS", "SRC_COLUMN_ALIAS", "SRC_BUSINESS_KEY_FLAG",
                    "TGT_TABLE_CLASS", "TGT_TABLE_ALIAS", "TGT_COLUMN_CLASS", "TGT_COLUMN_ALIAS", "TGT_BUSINESS_KEY_FLAG"};

            List<String> mappingSpecColumns = Arrays.asList(MapSpecHeaders);
            DataDictionaryBuilder dataDictionaryBuilder = new DataDictionaryBuilder(filePath, mappingSpecColumns);

            // hdrStr is an empty string, never null, when the request has no header string.
            ArrayList mapSpecSpreadSheetData = dataDictionaryBuilder.readMappingSpecifications(hdrStr);


            String[] MapSpecSqlQuery = {"SQL_QUERY", "SQL_DESCRIPTIION"};

            List<String> mappingSpecSqlColumns = Arrays.asList(MapSpecSqlQuery);

            String[] MapSpecOverViewHeaders = {"SPECIFICATION_NAME", "MAP_SPECIFICATION_VERSION", "VERSION_LABEL", "STATE NAME", "SUB STATE NAME", "JOB_NAME_XREF", "MAPPING_DESCRIPTION", "CREATED_BY", "CREATED_DATE_TIME", "MODIFIED_BY", "MODIFIED_DATE_TIME"};
            List<String> mappingSpecOverviewColumns = Arrays.asList(MapSpecOverViewHeaders);
            Hashtable mapSpecOverViewData = dataDictionaryBuilder.readMapSpecOverview(mappingSpecOverviewColumns);
            // Each optional tab follows the same rule: an empty sheet adds its name to
            // tabsNotUpdated, and a non-empty sheet goes to a helper that returns the map with an
            // entry keyed by the tab name when that tab fails.
            if (!mapSpecOverViewData.isEmpty()) {
                tabsLengtHashMap = MappingHelper.updateExcelUploadMapSpecOverViewTab(projectId, mapId, subjectId, userId, mapSpecOverViewData, tabsLengtHashMap, "Map Spec Overview");
            } else {
                tabsNotUpdated.add("Map Spec Overview");
            }

            String[] TargetUpdateStrategyHeaders = {"TARGET_UPDATE_STRATEGY", "TARGET_UPDATE_STRATEGY_DESCRIPTION"};
            List<String> targetUpdateStrategySheetColumns = Arrays.asList(TargetUpdateStrategyHeaders);
            Hashtable targetUpdateStrategySheetData = dataDictionaryBuilder.readTargetUpdateStrategy(targetUpdateStrategySheetColumns);
            if (!targetUpdateStrategySheetData.isEmpty()) {
                tabsLengtHashMap = MappingHelper.updateExcelUploadTargetUpdateSTrategyTab(projectId, mapId, subjectId, userId, targetUpdateStrategySheetData, tabsLengtHashMap, "Target Update Strategy");
            } else {
                tabsNotUpdated.add("Target Update Strategy");
            }

            String[] TestNotesHeaders = {"TESTING_DISPOSITION", "TESTING_NOTES"};
            List<String> testNotesSheetColumns = Arrays.asList(TestNotesHeaders);
            Hashtable testNotesSheetData = dataDictionaryBuilder.readTestingNotes(testNotesSheetColumns);
            if (!testNotesSheetData.isEmpty()) {
                tabsLengtHashMap = MappingHelper.updateExcelUploadTestNotesTab(projectId, mapId, subjectId, userId, testNotesSheetData, tabsLengtHashMap, "Testing Notes");
            } else {
                tabsNotUpdated.add("Testing Notes");
            }

            String[] assignmentHeaders = {"ASSIGNED TO", "STATUS"};
            List<String> assignmentsSheetColumns = Arrays.asList(assignmentHeaders);
            Map assignmentsSheetData = dataDictionaryBuilder.readAssignments(assignmentsSheetColumns);
            // An empty Assignments sheet has no else branch, so it is not listed among tabs not
            // updated.
            if (!assignmentsSheetData.isEmpty()) {
                tabsLengtHashMap = MappingHelper.updateExcelUploadAssignmentsTab(projectId, mapId, subjectId, userId, assignmentsSheetData, tabsLengtHashMap, "Assignments");
            }

            String[] levelEffortHeaders = {"PLANNED_LEVEL_OF_EFFORT", "ACTUAL_LEVEL_OF_EFFORT"};

            List<String> levelEffortColumns = Arrays.asList(levelEffortHeaders);
            Hashtable levelEffortSheetData = dataDictionaryBuilder.readLevelOfEffort(levelEffortColumns);
            if (!levelEffortSheetData.isEmpty()) {
                tabsLengtHashMap = MappingHelper.updateExcelLevelofEffortTab(projectId, mapId, subjectId, userId, levelEffortSheetData, tabsLengtHashMap, "Level of Effort");
            } else {
                tabsNotUpdated.add("Level of effort");
            }


            String[] userDefinedHeaders = {"USER_DEFINED_NOTES1", "USER_DEFINED_NOTES2", "USER_DEFINED_NOTES3", "USER_DEFINED_NOTES4", "USER_DEFINED_NOTES5"};
            List<String> userDefinedSheetColumns = Arrays.asList(userDefinedHeaders);
            Hashtable userDefinedSheetData = dataDictionaryBuilder.readUserDefinedSheets();
            if (!userDefinedSheetData.isEmpty()) {
                tabsLengtHashMap = MappingHelper.updateExcelUploadMappingUserdefinedTabs(projectId, mapId, subjectId, userId, userDefinedSheetData, tabsLengtHashMap, "User Defined Sheets");
            } else {
                tabsNotUpdated.add("Userdefined tabs");
            }
            String[] extendedPropertiesHeaders = {"KEY", "VALUE"};
            List<String> extendedPropertiesSheetcolumns = Arrays.asList(extendedPropertiesHeaders);
            // Key-value sheets are saved against mapId as MM_MAPPING_ID objects. A failed save
            // stores a message under the tab name, and that key drives the Remarks block further
            // down.
            JSONArray extendedPropertiesSheetData = dataDictionaryBuilder.readKeyValueSheet("Extended Properties");
            if (extendedPropertiesSheetData.length() > 0) {
                KeyValue keyValue = new KeyValue();
                keyValue.setObjectId(mapId);
                KeyValueManager keyValueManager = new KeyValueManager(userDetails);
                keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                RequestStatus LCRequestStatus = keyValueManager.saveKeyValues(keyValue, keyValueManager.buildKeyValues(extendedPropertiesSheetData.toString(), mapId, AMMObjectTypes.MM_MAPPING_ID));
                if (!LCRequestStatus.isRequestSuccess()) {
                    tabsLengtHashMap.put("Extended Properties", "Extended Properties are not uploaded");
                }
            } else {
                tabsNotUpdated.add("Extended Properties");
            }
            String[] GraphicalPropertiesHeaders = {"KEY", "VALUE"};
            List<String> GraphicalPropertiesSheetColumns = Arrays.asList(GraphicalPropertiesHeaders);
            JSONArray GraphicalPropertiesSheetData = dataDictionaryBuilder.readKeyValueSheet("Graphical Properties");
            // An empty Graphical Properties sheet has no else branch and is not listed among tabs
            // not updated.
            if (GraphicalPropertiesSheetData.length() > 0) {
                KeyValue keyValue = new KeyValue();
                keyValue.setObjectId(mapId);
                KeyValueManager keyValueManager = new KeyValueManager(userDetails);
                keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                RequestStatus LCRequestStatus = keyValueManager.saveKeyValues(keyValue, keyValueManager.buildKeyValues(GraphicalPropertiesSheetData.toString(), mapId, AMMObjectTypes.MM_MAPPING_ID));
                if (!LCRequestStatus.isRequestSuccess()) {
                    tabsLengtHashMap.put("Graphical Properties", "Extended Properties are not uploaded");
                }
            }
            // The SQL tab is read before any delete, and its data goes into the same insert call
            // as the mapping rows.
            Hashtable mapSpecSqlSpreadSheetData = dataDictionaryBuilder.readSourceExtractSql(mappingSpecSqlColumns);

            // The delete runs after the auxiliary tabs and key values have been saved and just
            // before the rows are inserted. With versionandreload also set, it clears the new
            // version, not the old one.
            if ("yes".equals(deleteAndReload)) {
                MappingHelper.deleteMapSpecifications(mapId);
            }
            // The result carries a success flag, the list of failed row numbers, one shared error
            // message, and a max-length flag; the branches below depend on all four.
            MessageVo mappingVo = MappingHelper.insertMappingSpecificationFromList(mapSpecSpreadSheetData, projectId, mapId, userId, mapSpecSqlSpreadSheetData);
            if (!mappingVo.getFlag()) {
                tabsNotUpdated.add("Source Extract Sql query");
            }
            int flagIndicator = 0;
            // The uploaded workbook is annotated and rewritten only when a tab helper recorded a
            // failure or the insert reported failed rows. flagIndicator records that this happened
            // so the page can offer the annotated file.
            if (!tabsLengtHashMap.isEmpty() || !CollectionUtils.isEmpty(mappingVo.getNoOfRecords())) {
                // Mark the failed rows and tabs in the uploaded workbook with a red "Remarks" column
                SaferFile fileObject = new SaferFile(filePath);
                FileInputStream fis = new FileInputStream(fileObject);
                Workbook wb = new XSSFWorkbook(fis);
                CellStyle style = wb.createCellStyle();
                Font font = wb.createFont();
                font.setColor(IndexedColors.RED.getIndex());
                style.setFont(font);
                flagIndicator = 1;
                if (!CollectionUtils.isEmpty(mappingVo.getNoOfRecords())) {
                    // The Remarks column index equals the number of headers the builder read, so
                    // it lands just past the last header when headers start at column A; for
                    // example, 105 headers put Remarks at index 105.
                    int tempvalue = dataDictionaryBuilder.getHeaders().size();
                    if (tempvalue > 0) {
                        // The mapping specification data is read from the first sheet of the
                        // workbook, so the workbook must keep that sheet at index 0.
                        Sheet sheet = wb.getSheetAt(0);
                        Row dbheaderrow = sheet.getRow(0);
                        Cell dberrcell = dbheaderrow.createCell(tempvalue);
                        dberrcell.setCellValue("Remarks");
                        dberrcell.setCellStyle(style);
                        mappingVo.getNoOfRecords().stream().forEach(rowNumber -> {
                            // Row numbers from the insert result are zero-based sheet row indexes;
                            // 0 is the header row and is skipped. Every failed row gets the same
                            // error message, and each listed row must already exist in the sheet.
                            if (ApplicationUtil.parseInt(rowNumber) > 0) {
                                Row root = sheet.getRow(ApplicationUtil.parseInt(rowNumber));
                                Cell errorCell = root.createCell(tempvalue);
                                errorCell.setCellValue(mappingVo.getErrorMessage());
                            }
                        });
                    }
                    tabsNotUpdated.add("Mapping Specifications");
                }
                // Each keyed block below looks up the sheet with the same string used as the map
                // key, so keys and sheet names must match exactly. Only data row 1 gets the
                // remark, and getRow(1) must exist except in Assignments, which creates it.
                if (tabsLengtHashMap.containsKey("Map Spec Overview")) {
                    Sheet MapSpecOverviewSheet = wb.getSheet("Map Spec Overview");
                    Row header = MapSpecOverviewSheet.getRow(0);
                    // Column 11 is the first column after the eleven overview headers, at indexes
                    // 0 to 10.
                    Cell errorColumn = header.createCell(11);
                    errorColumn.setCellValue("Remarks");
                    errorColumn.setCellStyle(style);
                    Row data = MapSpecOverviewSheet.getRow(1);
                    Cell errorColumnData = data.createCell(11);
                    errorColumnData.setCellValue(((String) tabsLengtHashMap.get("Map Spec Overview")));
                    tabsNotUpdated.add("Map Spec Overview");
                }
                if (tabsLengtHashMap.containsKey("Level of Effort")) {
                    Sheet MapSpecOverviewSheet = wb.getSheet("Level of Effort");
                    Row header = MapSpecOverviewSheet.getRow(0);
                    Cell errorColumn = header.createCell(4);
                    errorColumn.setCellValue("Remarks");
                    errorColumn.setCellStyle(style);
                    Row data = MapSpecOverviewSheet.getRow(1);
                    Cell errorColumnData = data.createCell(4);
                    // This block writes a fixed message and does not use the text stored in the
                    // map for this tab.
                    errorColumnData.setCellValue("PLANNED_LEVEL_OF_EFFORT and ACTUAL_LEVEL_OF_EFFORT values should be numbers");
                    tabsNotUpdated.add("Level of effort");
                }
                if (tabsLengtHashMap.containsKey("Assignments")) {
                    Sheet MapSpecOverviewSheet = wb.getSheet("Assignments");
                    Row header = MapSpecOverviewSheet.getRow(0);
                    Cell errorColumn = header.createCell(3);
                    errorColumn.setCellValue("Remarks");
                    errorColumn.setCellStyle(style);
                    Row data = MapSpecOverviewSheet.getRow(1);
                    if (data == null) {
                        data = MapSpecOverviewSheet.createRow(1);
                    }
                    Cell errorColumnData = data.createCell(3);
                    errorColumnData.setCellValue((String) tabsLengtHashMap.get("Assignments"));
                    tabsNotUpdated.add("Assignments");
                }
                if (tabsLengtHashMap.containsKey("Target Update Strategy")) {
                    Sheet MapSpecOverviewSheet = wb.getSheet("Target Update Strategy");
                    Row header = MapSpecOverviewSheet.getRow(0);
                    Cell errorColumn = header.createCell(2);
                    errorColumn.setCellValue("Remarks");
                    errorColumn.setCellStyle(style);
                    Row data = MapSpecOverviewSheet.getRow(1);
                    Cell errorColumnData = data.createCell(2);
                    errorColumnData.setCellValue(((String) tabsLengtHashMap.get("Target Update Strategy")));
                    tabsNotUpdated.add("Target Update Strategy");
                }
                if (tabsLengtHashMap.containsKey("Testing Notes")) {
                    Sheet MapSpecOverviewSheet = wb.getSheet("Testing Notes");
                    Row header = MapSpecOverviewSheet.getRow(0);
                    Cell errorColumn = header.createCell(2);
                    errorColumn.setCellValue("Remarks");
                    errorColumn.setCellStyle(style);
                    Row data = MapSpecOverviewSheet.getRow(1);
                    Cell errorColumnData = data.createCell(2);
                    errorColumnData.setCellValue(((String) tabsLengtHashMap.get("Testing Notes")));
                    tabsNotUpdated.add("Testing Notes");
                }
                if (tabsLengtHashMap.containsKey("Extended Properties")) {
                    Sheet MapSpecOverviewSheet = wb.getSheet("Extended Properties");
                    Row header = MapSpecOverviewSheet.getRow(0);
                    Cell errorColumn = header.createCell(2);
                    errorColumn.setCellValue("Remarks");
                    errorColumn.setCellStyle(style);
                    Row data = MapSpecOverviewSheet.getRow(1);
                    Cell errorColumnData = data.createCell(2);
                    errorColumnData.setCellValue(((String) tabsLengtHashMap.get("Extended Properties")));
                    tabsNotUpdated.add("Extended Properties");
                }
                // This overwrites the uploaded file in place. errPath sent to the page later
                // points at this same file, relative to APP_PATH.
                wb.write(new FileOutputStream(new SaferFile(filePath)));
            }

            MappingHelper.getMapNamebyMapId(mapId);
            String changeMessage = "Mapping Specs uploaded from Excel";
            MappingHelper.setMapChangeLog(changeMessage, mapId, userId);

            // The outcomes are: max length reached shows the helper's message; success with no
            // failed rows gives "csv"; success with failed rows gives "errcsv"; failed rows
            // without success gives "exp" with the error file; anything else gives a generic "exp"
            // error.
            if (!mappingVo.isMaxLengthReachedFlag()) {
                if (mappingVo.getFlag() && mappingVo.getNoOfRecords().size() <= 0) {
                    if (tabsNotUpdated.isEmpty()) {
                        request.setAttribute("List", "Your mapping specifications  and Additional Mapping information uploaded successfully");
                        mappingManagerForm.setMessage("Your mapping specifications  and Additional Mapping information uploaded successfully");
                    } else {
                        // Tab names are joined with commas, and the trailing comma becomes a
                        // space. For example, ["Testing Notes", "Assignments"] yields "...in the
                        // Testing Notes,Assignments  tab(s) not updated." with two spaces before
                        // "tab(s)".
                        String message = "The Mapping Specifications are successfully updated. However, the information in the ";
                        for (String tabName : (List<String>) tabsNotUpdated) {
                            message = message + tabName + ",";
                        }

                        if (message.endsWith(",")) {
                            message = message.substring(0, message.length() - 1) + " ";
                        }
                        message = message + " tab(s) not updated.";
                        request.setAttribute("List", message);
                        // The page attribute gets the composed tab list, but the form message gets
                        // a fixed localized text.
                        mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecaresuccesuploadwithsrcextractsql"));
                        if (flagIndicator != 0) {
                            // errPath is set only when the workbook was annotated above.
                            request.setAttribute("errPath", filePath.replace(ApplicationUtil.APP_PATH, ""));
                        }

                    }
                    mappingManagerForm.setSuccessOption("csv");
                    request.setAttribute("option", "csv");

                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                } else if (mappingVo.getFlag() && mappingVo.getNoOfRecords().size() > 0) {
                    if (!tabsNotUpdated.isEmpty()) {
                        mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrow"));
                        request.setAttribute("List", mappingManagerForm.getMessage());

                    } else {
                        mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrowwithsrcextractsql"));
                        request.setAttribute("List", mappingManagerForm.getMessage());
                    }
                    request.setAttribute("errPath", filePath.replace(ApplicationUtil.APP_PATH, ""));
                    request.setAttribute("option", "errcsv");
                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                } else if (!mappingVo.getFlag() && mappingVo.getNoOfRecords().size() > 0) {
                    // The insert failed but reported row numbers, so the annotated file is offered
                    // along with the error option.
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow"));
                    request.setAttribute("List", mappingManagerForm.getMessage());

                    mappingManagerForm.setSuccessOption("exp");
                    request.setAttribute("option", "exp");
                    request.setAttribute("errPath", filePath.replace(ApplicationUtil.APP_PATH, ""));
                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                } else {
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                    request.setAttribute("errPath", filePath.replace(ApplicationUtil.APP_PATH, ""));
                    mappingManagerForm.setSuccessOption("exp");
                    request.setAttribute("option", "exp");
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));

                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                }
            } else {
                request.setAttribute("List", mappingVo.getErrorMessage());
                mappingManagerForm.setSuccessOption("exp");
                request.setAttribute("option", "exp");
                mappingManagerForm.setMessage(mappingVo.getErrorMessage());

                BeanUtils.copyProperties(form, mappingManagerForm);
                return mapping.findForward("success");
            }
        } catch (Exception e) {
          
            logger.log(Priority.ERROR,"Exception at uploadCsv Method ",e);
            // Messages starting with "Excel: " are shown to the user as they are; any other
            // exception shows the template-mismatch text. The form message is always the
            // template-mismatch text.
            if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {
                request.setAttribute("List", e.getMessage());
            } else {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
            }
            mappingManagerForm.setSuccessOption("exp");
            request.setAttribute("option", "exp");
            mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
            BeanUtils.copyProperties(form, mappingManagerForm);
            return mapping.findForward("success");
        }
    }

}
