package com.brivonix.mappingmanager.servlets;
import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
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
import org.springframework.util.CollectionUtils;
import unnamed.DataDictionaryBuilder;

/**
 * This Servlet class holds all the methods with respect to mapping
 */

@SuppressWarnings({"rawtypes", "unchecked", "restriction"})
public class MappingServlet extends DispatchAction {

    final static Logger logger = Logger.getLogger(MappingServlet.class.getName());

    /**
     * Uploads legacy map specifications from an Excel file or a zip of Excel files.
     */
    @SneakyThrows
    public ActionForward uploadLegacyMaps(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        // Requires an existing session holding "userDetails"; the session is not created here.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loginUser = userDetails.getUserId();
        // The Struts mapping for this action must bind a MappingManagerForm, otherwise this cast
        // fails.
        MappingManagerForm mappingManagerForm = (MappingManagerForm) form;
        String importFilePath = request.getParameter("importedFileName");
        String projId = mappingManagerForm.getProjectId();
        String mapId = mappingManagerForm.getMapId();
        String subId = mappingManagerForm.getSubjectId();
        String mapName = mappingManagerForm.getMapName();
        String completePath = null;
        MessageVo messageVo = null;
        int errPathFlag = 0;
        String projectName = ApplicationUtil.getProjectName(projId);
        String bEnableHeader = mappingManagerForm.getEnableHeaderSelection();
        String bSkipHeader = mappingManagerForm.getSkipHeaderSelection();
        String headerRowNumber = request.getParameter("hdrStr");
        MappingHelper helper = new MappingHelper();

        // Normalised to "" so the branches below only need to compare with the empty string when
        // deciding which parseExcel overload to call.
        if (headerRowNumber == null) {
            headerRowNumber = "";
        }
        completePath = (String) session.getAttribute("completePath");
        // The upload location is read from the session, so the upload step must have stored
        // "completePath" there before this action is called.
        File f = new SaferFile(completePath);
        // When the path does not exist, directories are created for it; if that fails, the
        // response explains the folder problem and the method stops before any parsing.
        if (f.exists() == false) {
            try {
                boolean directoryCreated = f.mkdirs();
                if (!directoryCreated) {
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") + ApplicationUtil.APP_PATH
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath()
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    request.setAttribute("option", "exp");
                    mappingManagerForm.setSuccessOption("exp");
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") + ApplicationUtil.APP_PATH
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath()
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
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
            // Without an importedFileName parameter, the last element of completePath serves as
            // the file name and the full path is kept on the form as the save path.
            if (importFilePath == null) {
                importFilePath = f.getName();
                mappingManagerForm.setSaveFilePath(completePath);
            }
            ArrayList columns = null;
            // An empty upload path ends the request with the save-error message; every exit of
            // this method forwards to "success" and sets the request "option" and the form
            // successOption to the same value so the page knows which message to show.
            if (completePath == null || "".equals(completePath)) {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
                mappingManagerForm.setSuccessOption("exp");
                request.setAttribute("option", "exp");
                mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
                BeanUtils.copyProperties(form, mappingManagerForm);
                return mapping.findForward("success");
            }

            /**
             * the below code is written for getting the header information in the mapping preview Page
             */
            if (Boolean.parseBoolean(bEnableHeader)) {
                request.setAttribute("projId", projId);
                request.setAttribute("subId", subId);
                request.setAttribute("mapId", mapId);
                request.setAttribute("bEnableHeader", bEnableHeader);
                request.setAttribute("bSkipHeader", bSkipHeader);
                request.setAttribute("loginuser", loginUser);
                request.setAttribute("importFilePath", importFilePath);
                mappingManagerForm.setLoginUser(loginUser);
                mappingManagerForm.setImportedFileName(importFilePath);
                mappingManagerForm.setSuccessOption("mappingPreview");
                request.setAttribute("option", "mappingPreview");
                request.setAttribute("isLegacyMaps", "true");
                return mapping.findForward("success");
            } else {
                // A .zip upload is processed entry by entry from the archive stream; any other
                // extension is parsed directly as one Excel file.
                if ("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(completePath))) {
                    ZipFile zipFile = null;
                    zipFile = new ZipFile(new SaferFile(completePath));
                    Enumeration entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry) entries.nextElement();
                        String entryName = entry.getName();
                        // The extension is whatever follows the last dot, e.g. "maps/spec.xlsx"
                        // gives "xlsx"; a name with no dot yields the whole name, which then fails
                        // the xls/xlsx test.
                        String fileExtension = entryName.substring(entryName.lastIndexOf(".") + 1, entryName.length());
                        // ZipEntry.getSize() returns -1 when the size is unknown, so this check
                        // skips those entries as well as empty ones and directory entries.
                        double fileSize = entry.getSize();
                        if (fileSize > 0) {
                            if (fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlsx")) {
                                if (!"".equals(headerRowNumber)) {
                                    // This column list is the expected template layout and is
                                    // repeated verbatim in all four parse branches of this method;
                                    // any change to the template must be made in every copy or zip
                                    // and single-file uploads will parse differently.
                                    List headerCols = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG".split(","));

                                    DataDictionaryBuilder builder = new DataDictionaryBuilder(zipFile.getInputStream(entry), headerCols);
                                    columns = builder.parseExcel(true, headerRowNumber);
                                } else {
                                    List headerCols = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG".split(","));

                                    DataDictionaryBuilder builder = new DataDictionaryBuilder(zipFile.getInputStream(entry), headerCols);
                                    columns = builder.parseExcel(true, null, headerRowNumber);
                                }
                            }
                            // messageVo is replaced for every processed entry, so only the result
                            // of the last Excel entry in the zip decides which response branch
                            // runs below.
                            messageVo = MappingHelper.uploadLegacyMapsFromExcel(columns, projId, subId, loginUser);
                        }
                    }
                } else {
                    ArrayList list;
                    DataDictionaryBuilder builder;
                    // A supplied header row number selects the two-argument parseExcel overload;
                    // an empty one selects the overload that takes an extra null argument. The zip
                    // branch above makes the same choice.
                    if (!"".equals(headerRowNumber)) {
                        List headerCols = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG".split(","));
                        builder = new DataDictionaryBuilder(completePath, headerCols);
                        list = builder.parseExcel(true, headerRowNumber);
                    } else {
                        List headerCols = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG".split(","));
                        builder = new DataDictionaryBuilder(completePath, headerCols);
                        list = builder.parseExcel(true, null, headerRowNumber);
                    }
                    messageVo = MappingHelper.uploadLegacyMapsFromExcel(list, projId, subId, loginUser);

                    // The spreadsheet is annotated only for a single-file upload that produced row
                    // errors, either top-level or per map; zip uploads are never annotated.
                    if (!CollectionUtils.isEmpty(messageVo.getNoOfRecords())
                            || !CollectionUtils.isEmpty(messageVo.getMessageVos())) {
                        f = new SaferFile(completePath);
                        FileInputStream fis = new FileInputStream(f);
                        // XSSFWorkbook reads only the OOXML .xlsx format, so this annotation step
                        // expects the uploaded single file to be .xlsx even though parsing above
                        // is not limited to it.
                        Workbook workbook = new XSSFWorkbook(fis);
                        CellStyle cellStyle = workbook.createCellStyle();
                        Font font = workbook.createFont();
                        font.setColor(IndexedColors.RED.getIndex());
                        cellStyle.setFont(font);
                        // This flag is what later exposes errPath to the page; it is set once
                        // annotation starts, before the column count is checked.
                        errPathFlag = 1;
                        int columnCount = builder.getColumns().size();
                        if (columnCount > 0) {
                            Sheet sheet = workbook.getSheetAt(0);
                            Row row = sheet.getRow(0);
                            // The Remarks header goes one column past the last parsed column,
                            // always on sheet 0, row 0, whatever header row number was chosen;
                            // with 3 parsed columns (A to C) it lands at index 3, column D.
                            Cell cell = row.createCell(columnCount);
                            cell.setCellValue("Remarks");
                            cell.setCellStyle(cellStyle);
                            if (!CollectionUtils.isEmpty(messageVo.getNoOfRecords())) {
                                String errMsg = messageVo.getErrorMessage();
                                messageVo.getNoOfRecords()
                                        .stream()
                                        .forEach(
                                                v -> {
                                                    // Row numbers arrive as strings and are used
                                                    // directly as zero-based POI row indexes, so "5"
                                                    // marks the sixth spreadsheet row; values of 0 or
                                                    // less are skipped, which keeps the header row's
                                                    // Remarks label from being overwritten.
                                                    if (ApplicationUtil.parseInt(v) > 0) {
                                                        Row row1 = sheet.getRow(ApplicationUtil
                                                                .parseInt(v));
                                                        Cell  cell1 = row1.createCell(columnCount);
                                                        cell1.setCellValue(errMsg);
                                                    }
                                                });
                            }
                            if (!CollectionUtils.isEmpty(messageVo.getMessageVos())) {
                                messageVo.getMessageVos()
                                        .stream()
                                        .forEach(
                                                record -> {
                                                    String errMsg = record.getErrorMessage();
                                                    // Per-map messages are written after the top-level
                                                    // ones at the same column index, so when both name
                                                    // the same row the per-map text is the one left in
                                                    // the cell.
                                                    record.getNoOfRecords()
                                                            .stream()
                                                            .forEach(
                                                                    v -> {
                                                                        if (ApplicationUtil.parseInt(v) > 0) {
                                                                            Row row12 = sheet
                                                                                    .getRow(ApplicationUtil
                                                                                            .parseInt(v));
                                                                            Cell c = row12
                                                                                    .createCell(columnCount);
                                                                            c.setCellValue("Please check records pertaining to this mapping's specifications. "
                                                                                    + errMsg);
                                                                        }
                                                                    });
                                                });
                            }
                            // The annotated workbook overwrites the uploaded file at completePath,
                            // so the errPath handed to the page points at the same file, now
                            // carrying the Remarks column.
                            workbook.write(new FileOutputStream(new SaferFile(completePath)));
                        }
                    }
                }
                // The four outcomes are checked in this order: a top-level error with row numbers
                // but no per-map messages, then any per-map messages, then a successful flag, then
                // a generic failure. The first branch must stay ahead of the second because it
                // requires the per-map list to be empty, and a null messageVo (for example a zip
                // with no Excel entries) falls through to the generic failure.
                if (messageVo != null
                        && !StringUtils.isEmpty(messageVo.getErrorMessage())
                        && !CollectionUtils.isEmpty(messageVo.getNoOfRecords())
                        && CollectionUtils.isEmpty(messageVo.getMessageVos())) {
                    // The error text from the helper is appended after "for Map(s)", so it is
                    // shown to the user as the list of affected map names.
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec") + " for Map(s) " + messageVo.getErrorMessage());
                    mappingManagerForm.setSuccessOption("errcsv");
                    request.setAttribute("option", "errcsv");
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                    if (errPathFlag != 0) {
                        // errPath is given relative to the application by removing APP_PATH, e.g.
                        // APP_PATH "/srv/app" and completePath "/srv/app/docs/a.xlsx" give
                        // "/docs/a.xlsx"; it is set only when the annotation step ran.
                        request.setAttribute("errPath", completePath.replace(ApplicationUtil.APP_PATH, ""));
                    }
                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                } else if (messageVo != null
                        && !CollectionUtils.isEmpty(messageVo.getMessageVos())) {
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow"));
                    request.setAttribute("List", mappingManagerForm.getMessage());
                    mappingManagerForm.setSuccessOption("errcsv");
                    request.setAttribute("option", "errcsv");
                    if (errPathFlag != 0) {
                        request.setAttribute("errPath", completePath.replace(ApplicationUtil.APP_PATH, ""));
                    }
                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");

                } else if (messageVo != null && messageVo.getFlag()) {

                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecaresuccesuploadwithoutsql"));
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecaresuccesuploadwithoutsql"));
                    mappingManagerForm.setSuccessOption("uploadLegacyMaps");
                    request.setAttribute("option", "uploadLegacyMaps");
                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                } else {

                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                    mappingManagerForm.setSuccessOption("exp");
                    request.setAttribute("option", "exp");
                    mappingManagerForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                    BeanUtils.copyProperties(form, mappingManagerForm);
                    return mapping.findForward("success");
                }
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception at Upload Legacy Maps Method ", e);

            // Exceptions whose message starts with "Excel: " are shown to the user as they are;
            // any other failure is reported as a file that does not match the template. The form
            // message is always the template-mismatch text in both cases.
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

    @SuppressWarnings("unused")
    public ActionForward isMapSpecificationDataExisting(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        MappingHelper helper = new MappingHelper();
        String projId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");

        // Only mapId is passed to the helper; the result is returned as plain text through the
        // "responseText" attribute on the "responsepage" forward.
        String text = MappingHelper.isMapSpecificationDataExisting(mapId);
        request.setAttribute("responseText", text);

        return mapping.findForward("responsepage");
    }

}
