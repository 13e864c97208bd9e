package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.brivonix.dwr.DWRManager;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import unnamed.ReleaseViewTypeReference;

// Struts dispatch action for mapping specification requests.
public class MappingServlet extends DispatchAction {

    static final Logger logger = Logger.getLogger(MappingServlet.class.getName());

    /**
     * Export Mapping Details To Excel
     */
    public ActionForward exportTemplate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Builds the mapping export workbook, one tab per area of the mapping, and streams it to
        // the response.
        try {
            PrintWriter out = null;
            OutputStream outputStream = null;
            OutputStreamWriter outWriter = null;
            HttpSession session = request.getSession(false);
            UserDetails UD = (UserDetails) session.getAttribute("userDetails");
            String userId = UD.getUserId();
            ApplicationSettingsVO appSettingsVo = UD.getAppSettingsVo();
            boolean changeLogTabEditMode = appSettingsVo.isChangeLogTabEditMode();
            MappingManagerForm mf = (MappingManagerForm) form;
            String projId = mf.getProjectId();
            String mapId = mf.getMapId();
            String exportOption = mf.getExportExcelOption();
            String arrayOfVisibleColumnNames = mf.getMmGridVisibleColumns();
            String pseudocodeParam = mf.getPseudocode();
            boolean pseudocodeRequired = "on".equalsIgnoreCase(pseudocodeParam);

            int iProjId = 0;
            int iMapId = 0;
            // The ids stay 0 only when both parameters are absent. If either one is present, both
            // are parsed.
            if (!(projId == null && mapId == null)) {
                iProjId = ApplicationUtil.parseInt(projId);
                iMapId = ApplicationUtil.parseInt(mapId);

            }

            // Any option other than "exportAllCols", compared case-insensitively, exports only the
            // visible columns.
            boolean bExportExcelV = !exportOption.equalsIgnoreCase("exportAllCols");

            // The chosen column mode is saved as a user setting ("true" or "false") before any
            // output is written.
            DWRManager.setExportExcelPermission(userId, "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS", String.valueOf(bExportExcelV));
            response.setContentType("application/download");
            outputStream = response.getOutputStream();
            // Error text goes through this UTF-8 writer, which wraps the same stream the workbook
            // is written to.
            outWriter = new OutputStreamWriter(outputStream, "UTF8");
            out = new PrintWriter(outWriter);
            StringBuilder sbError = new StringBuilder();
            Sheet changeLogSheet = null;

            MappingHelper mappExportHelper = new MappingHelper();
            // Set before either row builder below is called on this same helper instance.
            mappExportHelper.visibleColumnNames = arrayOfVisibleColumnNames;
            try {
                String projName = MappingHelper.getProjName(projId);
                String fileNamePath = ApplicationUtil.APP_PATH + projName;
                MappingVo mappingVo = MappingHelper.getMapSpecName(mapId, projId);
                String version = mappingVo.getMappingVersion();

                // Null parts become "" because StringBuilder would otherwise write the text "null"
                // into the name passed to sendExcelToUser. For example, project "Sales", map
                // "Load" and a null version give "Sales_Load_".
                version = version == null ? "" : version;
                String name = mappingVo.getMappingName();
                name = name == null ? "" : name;

                sbError.append(projName).append("_");
                sbError.append(name).append("_");
                sbError.append(version);


                // XSSFWorkbook produces the .xlsx format.
                Workbook wb = new XSSFWorkbook();
                // Header style: bold, wrapped and vertically centred. It is shared with the main
                // sheet header, the CSM sheet and the user-defined tabs.
                CellStyle cs = wb.createCellStyle();
                cs.setWrapText(true);

                cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
                Font font = wb.createFont();
                font.setBoldweight(Font.BOLDWEIGHT_BOLD);
                cs.setFont(font);


                MappingVo mappingVO = MappingHelper.getMapDetails(iProjId, iMapId);
                List mappingDocumentVoList = MappingHelper.getMapDocuments(mapId);
                List mappingUserDefinedVoList = MappingHelper.exportKeyValueTab(mapId, AMMObjectTypes.MM_MAPPING_ID);
                List mappingGraphicsVoList = MappingHelper.exportKeyValueTab(mapId, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID);

                MappingSpecDao mappingSpecDao = new MappingSpecDao();
                List assignmentVoList = MappingHelper.getAllMapAssignments(projId, mapId);

                List changeLogs = mappingSpecDao.getExportDataOfChangeLog(mapId, "Map");

                //Creating sheets with names in Workbook
                Sheet firstSheet = wb.createSheet("Mapping Specifications");
                // The tab order in the workbook follows the order of these createSheet calls.
                // Sheet names must be unique within one workbook.
                firstSheet.setDefaultColumnWidth(40);
                Sheet secondSheet = wb.createSheet("CSM Mappings");
                secondSheet.setDefaultColumnWidth(30);
                Sheet thirdSheet = wb.createSheet("Map Spec Overview");
                thirdSheet.setDefaultColumnWidth(30);
                Sheet fourthSheet = wb.createSheet("Source Extract Sql");
                fourthSheet.setDefaultColumnWidth(30);
                Sheet fifthSheet = wb.createSheet("Target Update Strategy");
                fifthSheet.setDefaultColumnWidth(40);
                Sheet sevenSheet = wb.createSheet("Testing Notes");
                sevenSheet.setDefaultColumnWidth(30);
                Sheet eightSheet = wb.createSheet("Map Spec Docs");
                eightSheet.setDefaultColumnWidth(30);
                Sheet nineSheet = wb.createSheet("Assignments");
                nineSheet.setDefaultColumnWidth(30);
                Sheet tenSheet = wb.createSheet("Specification Artifacts");
                tenSheet.setDefaultColumnWidth(30);
                Sheet eleventhSheet = wb.createSheet("Level of Effort");
                eleventhSheet.setDefaultColumnWidth(30);
                Sheet twelvethSheet = wb.createSheet("Release Information");
                twelvethSheet.setDefaultColumnWidth(30);

                // The Change Logs tab is created only in edit mode and lands between Release
                // Information and User Defined1. The same flag guards its population further down,
                // and changeLogSheet stays null otherwise.
                if (changeLogTabEditMode) {
                    changeLogSheet = wb.createSheet("Change Logs");
                    changeLogSheet.setDefaultColumnWidth(30);
                }

                Sheet sixteenthSheet = wb.createSheet("User Defined1");
                sixteenthSheet.setDefaultColumnWidth(30);
                Sheet seventeenthSheet = wb.createSheet("User Defined2");
                seventeenthSheet.setDefaultColumnWidth(30);
                Sheet eighteenthSheet = wb.createSheet("User Defined3");
                eighteenthSheet.setDefaultColumnWidth(30);
                Sheet nineteenthSheet = wb.createSheet("User Defined4");
                nineteenthSheet.setDefaultColumnWidth(30);
                Sheet twentythSheet = wb.createSheet("User Defined5");
                twentythSheet.setDefaultColumnWidth(30);
                Sheet twentyOneSheet = wb.createSheet("Extended Properties");
                twentyOneSheet.setDefaultColumnWidth(20);

                // Body style for data rows on the main sheet: wrapped, centred, and not bold.
                CellStyle styleRuleWrapText = wb.createCellStyle();
                styleRuleWrapText.setWrapText(true);
                styleRuleWrapText.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
                wb.createDataFormat();

                int noOfColVisible = 0;
                int noOfColInvisible = 0;
                // Columns holding rule text, whose cell values are XML-unescaped
                HashMap<Integer, String> ruleColumns = new HashMap<Integer, String>();
                List<String> rule = new ArrayList<String>(Arrays.asList("Business Rule", "Extended Business Rule", "Trans lookup Condition", "Lookup On"));

                List<ArrayList<String>> cellsForVisibleColumn = null;
                List<ArrayList<String>> cellsForAllColumns = null;
                if (bExportExcelV) {
                    cellsForVisibleColumn = mappExportHelper.buildMappingExportRows(projId, mapId, name, version, "", "", "", "", 0, pseudocodeRequired);
                    for (int rownum = 0; rownum < cellsForVisibleColumn.size(); rownum++) {
                        // Sheet
                        Row newRow = firstSheet.createRow((short) rownum);
                        ArrayList<String> cellsOfFirstRow = cellsForVisibleColumn.get(rownum);
                        // This ends up as the width of the last row. The styling loops below apply
                        // it to every row, header included, so all rows are expected to have the
                        // same width.
                        noOfColVisible = cellsOfFirstRow.size();
                        for (int i = 0; i < cellsOfFirstRow.size(); i++) {
                            Cell newCell = newRow.createCell((short) i);
                            newCell.setCellType(Cell.CELL_TYPE_STRING);
                            String colName = cellsOfFirstRow.get(i);
                            // Rule columns are found by exact, case-sensitive header text on row 0
                            // only. The map has to be filled from the header before any data row
                            // is read, because later rows look it up by column index.
                            if (rownum == 0 && colName != null && rule.contains(colName)) {
                                ruleColumns.put(i, colName);
                            }
                            // Only data cells under a rule header are XML-unescaped, so "&lt;" is
                            // written as "<". Header cells and all other columns are written as
                            // received.
                            if (rownum != 0 && ruleColumns.get(i) != null) {
                                colName = StringEscapeUtils.unescapeXml(colName);
                            }
                            newCell.setCellValue(colName);
                        }
                    }
                    Row headerRow = firstSheet.getRow(0);
                    for (int y = 0; y < noOfColVisible; y++) {
                        headerRow.getCell(y).setCellStyle(cs);
                    }

                    for (int t = 1; t < cellsForVisibleColumn.size(); t++) {
                        Row row = firstSheet.getRow(t);
                        for (int l = 0; l < noOfColVisible; l++) {
                            // Rows missing from the sheet are skipped.
                            if (row != null) {
                                row.getCell(l).setCellStyle(styleRuleWrapText);
                            }
                        }
                    }
                } else {
                    // This branch fills the same first sheet from the all-columns row builder,
                    // using identical unescape and styling rules.
                    cellsForAllColumns = mappExportHelper.buildMappingExportRowsSelectedFirst(projId, mapId, name, version, "", "", "", "", 0, pseudocodeRequired);
                    for (int rownum = 0; rownum < cellsForAllColumns.size(); rownum++) {
                        // Sheet
                        Row newRow = firstSheet.createRow((short) rownum);
                        // Cell
                        ArrayList<String> cellsOfFirstRow = cellsForAllColumns.get(rownum);
                        noOfColInvisible = cellsOfFirstRow.size();
                        for (int i = 0; i < cellsOfFirstRow.size(); i++) {

                            Cell newCell = newRow.createCell((short) i);
                            newCell.setCellType(Cell.CELL_TYPE_STRING);
                            String colName = cellsOfFirstRow.get(i);
                            if (rownum == 0 && colName != null && rule.contains(colName)) {
                                ruleColumns.put(i, colName);
                            }
                            if (rownum != 0 && ruleColumns.get(i) != null) {
                                colName = StringEscapeUtils.unescapeXml(colName);
                            }
                            newCell.setCellValue(colName);
                        }
                    }
                    Row headerRow = firstSheet.getRow(0);
                    for (int y = 0; y < noOfColInvisible; y++) {
                        headerRow.getCell(y).setCellStyle(cs);
                    }

                    for (int t = 1; t < cellsForAllColumns.size(); t++) {
                        Row row = firstSheet.getRow(t);
                        for (int l = 0; l < noOfColInvisible; l++) {
                            if (row != null) {
                                row.getCell(l).setCellStyle(styleRuleWrapText);
                            }
                        }
                    }
                }

                JSONObject releaseInfo = MappingHelper.getReleaseView(mapId);

                ObjectMapper mapper = new ObjectMapper();
                // Re-reading the release JSON into a LinkedHashMap keeps entry order for the rows
                // written from it. mapIdCount is the number of top-level entries.
                LinkedHashMap releaseInfoMap = (LinkedHashMap) mapper.readValue(releaseInfo.toString()
                        , (TypeReference) new ReleaseViewTypeReference(this));
                MappingHelper.createRowsCellsForExportTabsReleaseInfo(twelvethSheet, releaseInfoMap);
                int mapIdCount = releaseInfoMap.size();
                MappingHelper.setWorkbookSheetStyle(wb, twelvethSheet, mapIdCount);

                // For Map Spec overview sheet (Sheet 3)
                List<String> overviewTabHeaderLine = new ArrayList(Arrays.asList("SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME"
                        .split(",")));// Add header line
                List overviewTabMapOverviewValuesList = new ArrayList();//Add mapping details
                List<String> mappingStates = MappingHelper.getAllMappingStates();
                List<String> mappingSubStates = MappingHelper.getAllMappingSubStates();

                overviewTabMapOverviewValuesList.add(mappingVO.getMappingName());
                overviewTabMapOverviewValuesList.add(mappingVO.getMappingVersion());
                overviewTabMapOverviewValuesList.add(mappingVO.getVersionLabel());
                overviewTabMapOverviewValuesList.add(mappingVO.getHiddenstateName());
                overviewTabMapOverviewValuesList.add(mappingVO.getHiddenSubStateName());
                overviewTabMapOverviewValuesList.add(mappingVO.getXmlJobRef());
                overviewTabMapOverviewValuesList.add(mappingVO.getMappingDesc());
                overviewTabMapOverviewValuesList.add(mappingVO.getCreatedBy());
                overviewTabMapOverviewValuesList.add(mappingVO.getCreateDateTime());
                overviewTabMapOverviewValuesList.add(mappingVO.getLastUpdatedBy());
                overviewTabMapOverviewValuesList.add(mappingVO.getLastUpdateDateTime());

                MappingHelper.createRowsCellsForExportTabs(thirdSheet, overviewTabMapOverviewValuesList, overviewTabHeaderLine);
                MappingHelper.setWorkbookSheetStyle(wb, thirdSheet, overviewTabHeaderLine.size(), overviewTabMapOverviewValuesList.size());
                // The sub-state list is padded with one empty entry so its drop-down constraint is
                // never built from an empty array. The state list gets no such padding.
                if (mappingSubStates.size() == 0) {
                    mappingSubStates.add("");
                }
                // Creating Blank cell with drop down option
                DataValidationHelper dvHelper = thirdSheet.getDataValidationHelper();
                DataValidationConstraint dvConstraint = dvHelper.createExplicitListConstraint(mappingStates.toArray(new String[mappingStates.size()]));
                // CellRangeAddressList takes zero-based firstRow, lastRow, firstCol, lastCol. Row
                // 1 is the single data row under the header, and column 3 is the STATE NAME cell
                // of the overview header, so the state drop-down covers only that one cell.
                CellRangeAddressList addressList = new CellRangeAddressList(1, 1, 3, 3);

                DataValidation validation = dvHelper.createValidation(dvConstraint, addressList);
                // The error box makes Excel reject typed values that are not in the list, instead
                // of only warning.
                validation.setShowErrorBox(true);
                thirdSheet.addValidationData(validation);

                DataValidationConstraint dvConstraintSubState = dvHelper.createExplicitListConstraint(mappingSubStates.toArray(new String[mappingSubStates.size()]));
                // Same single data row, column 4, which is SUB STATE NAME in the overview header.
                // Moving a header entry means changing both column numbers here.
                CellRangeAddressList addressListSubState = new CellRangeAddressList(1, 1, 4, 4);
                DataValidation validationSubState = dvHelper.createValidation(dvConstraintSubState, addressListSubState);
                validationSubState.setShowErrorBox(true);
                thirdSheet.addValidationData(validationSubState);

                // For Source extract Sql sheet (Sheet 4)
                List<String> sqlTabHeaderLine = new ArrayList(Arrays.asList("SQL_QUERY,SQL_DESCRIPTIION".split(",")));
                List sqlTabMapOverviewValuesList = new ArrayList();
                sqlTabMapOverviewValuesList.add(mappingVO.getSourceExtractQuery());
                sqlTabMapOverviewValuesList.add(mappingVO.getSourceQueryDesc());
                MappingHelper.createRowsCellsForExportTabs(fourthSheet, sqlTabMapOverviewValuesList, sqlTabHeaderLine);
                MappingHelper.setWorkbookSheetStyle(wb, fourthSheet, sqlTabHeaderLine.size(), sqlTabMapOverviewValuesList.size());

                // For target update strategy sheet (Sheet 5)
                List<String> targetUpdateStrategyTabHeaderLine = new ArrayList(Arrays.asList("TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION".split(",")));
                List targetUpdateStrategyTabOverviewValuesList = new ArrayList();
                String targetUpdateViewValue = mappingVO.getTargetUpdateStrategy();
                targetUpdateViewValue = targetUpdateViewValue == null ? "" : targetUpdateViewValue;
                // Expands the stored code into the label shown in the sheet. Null, empty or
                // unknown codes all become "UnSpecified". Each label must match an entry of
                // lovTargetUpdateStrategy exactly, or the exported cell would fail its own
                // drop-down validation.
                String targetUpdateViewValueFull = "IEU".equalsIgnoreCase(targetUpdateViewValue) ? "Insert else Update"
                        : "UEI".equalsIgnoreCase(targetUpdateViewValue) ? "Update Else Insert"
                        : "INS".equalsIgnoreCase(targetUpdateViewValue) ? "Insert"
                        : "INU".equalsIgnoreCase(targetUpdateViewValue) ? "Incremental Update"
                        : "INC".equalsIgnoreCase(targetUpdateViewValue) ? "Incremental"
                        : targetUpdateViewValue.equalsIgnoreCase("DTI") ? "Delete Then Insert"
                        : "DEL".equalsIgnoreCase(targetUpdateViewValue) ? "Delete"
                        : "BL".equalsIgnoreCase(targetUpdateViewValue) ? "Bulk Load"
                        : "OTH".equalsIgnoreCase(targetUpdateViewValue) ? "Others"
                        : "UnSpecified";

                targetUpdateStrategyTabOverviewValuesList.add(targetUpdateViewValueFull);
                targetUpdateStrategyTabOverviewValuesList.add(mappingVO.getTargetUpdateStrategyNotes());
                MappingHelper.createRowsCellsForExportTabs(fifthSheet, targetUpdateStrategyTabOverviewValuesList, targetUpdateStrategyTabHeaderLine);
                MappingHelper.setWorkbookSheetStyle(wb, fifthSheet, targetUpdateStrategyTabHeaderLine.size(), targetUpdateStrategyTabOverviewValuesList.size());

                // The drop-down choices for the strategy cell. Keep this list in step with the
                // labels produced above.
                List<String> lovTargetUpdateStrategy = new ArrayList<String>();
                lovTargetUpdateStrategy.add("Insert else Update");
                lovTargetUpdateStrategy.add("Update Else Insert");
                lovTargetUpdateStrategy.add("Insert");
                lovTargetUpdateStrategy.add("Incremental Update");
                lovTargetUpdateStrategy.add("Incremental");
                lovTargetUpdateStrategy.add("Delete Then Insert");
                lovTargetUpdateStrategy.add("Delete");
                lovTargetUpdateStrategy.add("Bulk Load");
                lovTargetUpdateStrategy.add("Others");
                lovTargetUpdateStrategy.add("UnSpecified");

                DataValidationHelper dvHelper5 = fifthSheet.getDataValidationHelper();
                DataValidationConstraint dvConstraint5 = dvHelper5.createExplicitListConstraint(lovTargetUpdateStrategy.toArray(new String[lovTargetUpdateStrategy.size()]));
                // Row 1, column 0 is the TARGET_UPDATE_STRATEGY value cell under its header.
                CellRangeAddressList addressList5 = new CellRangeAddressList(1, 1, 0, 0);

                DataValidation validation5 = dvHelper5.createValidation(dvConstraint5, addressList5);
                validation5.setShowErrorBox(true);
                fifthSheet.addValidationData(validation5);


                // For testing notes sheet (Sheet 6)
                List<String> testingNotesTabHeaderLine = new ArrayList(Arrays.asList("TESTING_DISPOSITION,TESTING_NOTES".split(",")));
                List testingNotesTabOverviewValuesList = new ArrayList();
                String testDispViewValue = mappingVO.getTestDisposition();
                testDispViewValue = testDispViewValue == null ? "" : testDispViewValue;
                // Null becomes "" and then "UnSpecified". P, F and A match case-insensitively. The
                // labels must match lovTestDisposition below.
                String testDispViewValueFull = "P".equalsIgnoreCase(testDispViewValue) ? "Pass"
                        : "F".equalsIgnoreCase(testDispViewValue) ? "Fail"
                        : "A".equalsIgnoreCase(testDispViewValue) ? "Need Analysis"
                        : "UnSpecified";
                testingNotesTabOverviewValuesList.add(testDispViewValueFull);
                testingNotesTabOverviewValuesList.add(mappingVO.getTestingNotes());
                MappingHelper.createRowsCellsForExportTabs(sevenSheet, testingNotesTabOverviewValuesList, testingNotesTabHeaderLine);
                MappingHelper.setWorkbookSheetStyle(wb, sevenSheet, testingNotesTabHeaderLine.size(), testingNotesTabOverviewValuesList.size());

                List<String> lovTestDisposition = new ArrayList<String>();
                lovTestDisposition.add("Pass");
                lovTestDisposition.add("Fail");
                lovTestDisposition.add("Need Analysis");
                lovTestDisposition.add("UnSpecified");

                DataValidationHelper dvHelper7 = sevenSheet.getDataValidationHelper();
                DataValidationConstraint dvConstraint7 = dvHelper7.createExplicitListConstraint(lovTestDisposition.toArray(new String[lovTestDisposition.size()]));
                // Row 1, column 0 is the TESTING_DISPOSITION value cell under its header.
                CellRangeAddressList addressList7 = new CellRangeAddressList(1, 1, 0, 0);

                DataValidation validation7 = dvHelper7.createValidation(dvConstraint7, addressList7);
                validation7.setShowErrorBox(true);
                sevenSheet.addValidationData(validation7);


                //Start Mapping document sheet details/(lov) (Seventh Sheet)
                List<String> mappingDocsTabHeaderLine = new ArrayList(Arrays.asList("SLNO,DOCUMENT_NAME,DOCUMENT_STATUS,INTENDED_USER_DESCRIPTION".split(",")));
                MappingHelper.createRowsCellsMapDocsTabExport(eightSheet, mappingDocumentVoList, mappingDocsTabHeaderLine);
                MappingHelper.setWorkbookSheetStyle(wb, eightSheet, mappingDocsTabHeaderLine.size(), mappingDocumentVoList.size());

                // A range whose last row is 0 would sit above the first data row, so no validation
                // is added when there are no documents.
                if (!mappingDocumentVoList.isEmpty()) {
                    List<String> lovDocumentStatus = new ArrayList<String>();
                    lovDocumentStatus.add("Approved");
                    lovDocumentStatus.add("ReadyForReview");
                    lovDocumentStatus.add("InProgress");

                    DataValidationHelper dvHelper8 = eightSheet.getDataValidationHelper();
                    DataValidationConstraint dvConstraint8 = dvHelper8.createExplicitListConstraint(lovDocumentStatus.toArray(new String[lovDocumentStatus.size()]));
                    // Covers one row per document, starting below the header, in column 2
                    // (DOCUMENT_STATUS). For example, 3 documents give rows 1 to 3, which Excel
                    // shows as rows 2 to 4.
                    CellRangeAddressList addressList8 = new CellRangeAddressList(1, mappingDocumentVoList.size(), 2, 2);

                    DataValidation validation8 = dvHelper8.createValidation(dvConstraint8, addressList8);
                    validation8.setShowErrorBox(true);
                    eightSheet.addValidationData(validation8);
                }
                //End Mapping document sheet details/(lov) (Seventh Sheet)

                // Extended Properties tab
                String headerLine = "FIELD,VALUE,TYPE,PARENTFIELD";
                List<String> headerLineList = new ArrayList(Arrays.asList(headerLine.split(",")));
                // The MM_MAPPING_ID key-value list is written to the Extended Properties sheet
                // with a four-column header.
                MappingHelper.exportKeyValueTab(twentyOneSheet, mappingUserDefinedVoList, headerLineList);
                MappingHelper.setWorkbookSheetStyle(wb, twentyOneSheet, headerLineList.size(), mappingUserDefinedVoList.size());
                List<String> headers = new ArrayList(Arrays.asList(headerLine.split(",")));

                MappingHelper.getCsmMappingsDetailsToExport(secondSheet, cs,
                        MappingHelper.getCsmMappingsIds(projId, mapId));

                // Change Log tab
                if (changeLogTabEditMode) {
                    List<String> changeLogTabHeaderLine = new ArrayList(Arrays.asList("SLNO,CHANGE_LOG_DESCRIPTION,LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME".split(",")));
                    MappingHelper.createRowsCellsChangeLogTabExport(changeLogSheet, changeLogs, changeLogTabHeaderLine);
                    MappingHelper.setWorkbookSheetStyle(wb, changeLogSheet, changeLogTabHeaderLine.size(), changeLogs.size());
                }
                // Assignment tab
                mappExportHelper.populateAssignmentSheet(nineSheet, assignmentVoList);
                MappingHelper.setStyleForAssignment(wb, nineSheet);

                //Level of Effort tab
                MappingHelper.exportLevelOfEffortTab(eleventhSheet, mappingVO);
                MappingHelper.setStyleForExportLevel(eleventhSheet, wb);

                String value24 = request.getParameter("additionalFieldFlag");
                // Read from the raw request parameter, not the form. A null result counts as false
                // in the check below.
                Boolean additionalFieldFlag = ApplicationUtil.parseBoolean(value24);
                // LinkedHashMap keeps the put order, so rows come out in the order the keys are
                // added, notes first.
                Map userDefinedTab1 = new LinkedHashMap<>();
                userDefinedTab1.put("USER_DEFINED_NOTES1", mappingVO.getUserDefinedNotes1());
                Map userDefinedTab2 = new LinkedHashMap<>();
                userDefinedTab2.put("USER_DEFINED_NOTES2", mappingVO.getUserDefinedNotes2());
                Map userDefinedTab3 = new LinkedHashMap<>();
                userDefinedTab3.put("USER_DEFINED_NOTES3", mappingVO.getUserDefinedNotes3());
                Map userDefinedTab4 = new LinkedHashMap<>();
                userDefinedTab4.put("USER_DEFINED_NOTES4", mappingVO.getUserDefinedNotes4());
                Map userDefinedTab5 = new LinkedHashMap<>();
                userDefinedTab5.put("USER_DEFINED_NOTES5", mappingVO.getUserDefinedNotes5());

                Map exportUserDefinedFieldsSArtifacts = new LinkedHashMap<>();
                exportUserDefinedFieldsSArtifacts.put("Specification Artifacts", mappingVO.getSpecificationArtifacts());

                // Fields 1 to 20 go to tab 4 and fields 21 to 40 go to tab 5. On tab 5 the keys
                // restart at USER_DEFINED_FIELD1, so the key names repeat across the two tabs
                // while the values differ. With the flag set, each tab holds its notes entry plus
                // 20 fields, 21 rows in all.
                if (additionalFieldFlag != null && additionalFieldFlag) {
                    userDefinedTab4.put("USER_DEFINED_FIELD1", mappingVO.getUserDefinedField1());
                    userDefinedTab4.put("USER_DEFINED_FIELD2", mappingVO.getUserDefinedField2());
                    userDefinedTab4.put("USER_DEFINED_FIELD3", mappingVO.getUserDefinedField3());
                    userDefinedTab4.put("USER_DEFINED_FIELD4", mappingVO.getUserDefinedField4());
                    userDefinedTab4.put("USER_DEFINED_FIELD5", mappingVO.getUserDefinedField5());
                    userDefinedTab4.put("USER_DEFINED_FIELD6", mappingVO.getUserDefinedField6());
                    userDefinedTab4.put("USER_DEFINED_FIELD7", mappingVO.getUserDefinedField7());
                    userDefinedTab4.put("USER_DEFINED_FIELD8", mappingVO.getUserDefinedField8());
                    userDefinedTab4.put("USER_DEFINED_FIELD9", mappingVO.getUserDefinedField9());
                    userDefinedTab4.put("USER_DEFINED_FIELD10", mappingVO.getUserDefinedField10());
                    userDefinedTab4.put("USER_DEFINED_FIELD11", mappingVO.getUserDefinedField11());
                    userDefinedTab4.put("USER_DEFINED_FIELD12", mappingVO.getUserDefinedField12());
                    userDefinedTab4.put("USER_DEFINED_FIELD13", mappingVO.getUserDefinedField13());
                    userDefinedTab4.put("USER_DEFINED_FIELD14", mappingVO.getUserDefinedField14());
                    userDefinedTab4.put("USER_DEFINED_FIELD15", mappingVO.getUserDefinedField15());
                    userDefinedTab4.put("USER_DEFINED_FIELD16", mappingVO.getUserDefinedField16());
                    userDefinedTab4.put("USER_DEFINED_FIELD17", mappingVO.getUserDefinedField17());
                    userDefinedTab4.put("USER_DEFINED_FIELD18", mappingVO.getUserDefinedField18());
                    userDefinedTab4.put("USER_DEFINED_FIELD19", mappingVO.getUserDefinedField19());
                    userDefinedTab4.put("USER_DEFINED_FIELD20", mappingVO.getUserDefinedField20());

                    userDefinedTab5.put("USER_DEFINED_FIELD1", mappingVO.getUserDefinedField21());
                    userDefinedTab5.put("USER_DEFINED_FIELD2", mappingVO.getUserDefinedField22());
                    userDefinedTab5.put("USER_DEFINED_FIELD3", mappingVO.getUserDefinedField23());
                    userDefinedTab5.put("USER_DEFINED_FIELD4", mappingVO.getUserDefinedField24());
                    userDefinedTab5.put("USER_DEFINED_FIELD5", mappingVO.getUserDefinedField25());
                    userDefinedTab5.put("USER_DEFINED_FIELD6", mappingVO.getUserDefinedField26());
                    userDefinedTab5.put("USER_DEFINED_FIELD7", mappingVO.getUserDefinedField27());
                    userDefinedTab5.put("USER_DEFINED_FIELD8", mappingVO.getUserDefinedField28());
                    userDefinedTab5.put("USER_DEFINED_FIELD9", mappingVO.getUserDefinedField29());
                    userDefinedTab5.put("USER_DEFINED_FIELD10", mappingVO.getUserDefinedField30());
                    userDefinedTab5.put("USER_DEFINED_FIELD11", mappingVO.getUserDefinedField31());
                    userDefinedTab5.put("USER_DEFINED_FIELD12", mappingVO.getUserDefinedField32());
                    userDefinedTab5.put("USER_DEFINED_FIELD13", mappingVO.getUserDefinedField33());
                    userDefinedTab5.put("USER_DEFINED_FIELD14", mappingVO.getUserDefinedField34());
                    userDefinedTab5.put("USER_DEFINED_FIELD15", mappingVO.getUserDefinedField35());
                    userDefinedTab5.put("USER_DEFINED_FIELD16", mappingVO.getUserDefinedField36());
                    userDefinedTab5.put("USER_DEFINED_FIELD17", mappingVO.getUserDefinedField37());
                    userDefinedTab5.put("USER_DEFINED_FIELD18", mappingVO.getUserDefinedField38());
                    userDefinedTab5.put("USER_DEFINED_FIELD19", mappingVO.getUserDefinedField39());
                    userDefinedTab5.put("USER_DEFINED_FIELD20", mappingVO.getUserDefinedField40());
                }

                //User Defined tab1
                MappingHelper.createRowsCellsForUserDefinedTabs(sixteenthSheet, userDefinedTab1, cs);
                MappingHelper.setWorkbookUserDefinedSheetStyle(wb, sixteenthSheet, userDefinedTab1.size());

                //User Defined tab2
                MappingHelper.createRowsCellsForUserDefinedTabs(seventeenthSheet, userDefinedTab2, cs);
                MappingHelper.setWorkbookUserDefinedSheetStyle(wb, seventeenthSheet, userDefinedTab2.size());

                //User Defined tab3
                MappingHelper.createRowsCellsForUserDefinedTabs(eighteenthSheet, userDefinedTab3, cs);
                MappingHelper.setWorkbookUserDefinedSheetStyle(wb, eighteenthSheet, userDefinedTab3.size());

                //User Defined tab4
                MappingHelper.createRowsCellsForUserDefinedTabs(nineteenthSheet, userDefinedTab4, cs);
                MappingHelper.setWorkbookUserDefinedSheetStyle(wb, nineteenthSheet, userDefinedTab4.size());

                //User Defined tab5
                MappingHelper.createRowsCellsForUserDefinedTabs(twentythSheet, userDefinedTab5, cs);
                MappingHelper.setWorkbookUserDefinedSheetStyle(wb, twentythSheet, userDefinedTab5.size());

                // Specification Artifacts tab
                MappingHelper.createRowsCellsForUserDefinedTabs(tenSheet, exportUserDefinedFieldsSArtifacts, cs);
                MappingHelper.setWorkbookUserDefinedSheetStyle(wb, tenSheet, exportUserDefinedFieldsSArtifacts.size());

                // The workbook is sent only when a main-sheet row list was built by one of the two
                // branches above.
                if (cellsForVisibleColumn != null || cellsForAllColumns != null) {
                    sendExcelToUser(wb, response, sbError.toString());
                }

            } catch (Exception ex) {
                // On failure, a localized message encoded for JavaScript is written to the
                // response in place of the workbook.
                logger.error("Error at Export Excel", ex);
                out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
                out.close();
            } finally {
                // Closes the writer, the underlying writer and the stream whether or not the
                // export succeeded.
                out.close();
                outWriter.close();
                outputStream.close();
            }
            return mapping.findForward("");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
}
