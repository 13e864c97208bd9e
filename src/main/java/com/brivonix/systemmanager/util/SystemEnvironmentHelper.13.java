package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.LanguageUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import unnamed.EnvironmentProcedures;
import unnamed.KeyValueManager;

/**
 * Builds the data dictionary workbook for one environment. Instances hold per-user state in
 * userDetails, so a single instance should not be shared between users.
 */
public class SystemEnvironmentHelper {

    private static final Logger logger = Logger.getLogger(SystemEnvironmentHelper.class);

    /**
     * Read for every table to look up the user's localized labels for the user-defined table
     * fields. If it is null, each table hits a NullPointerException, gets logged and is skipped,
     * and the workbook comes back with only the sheet headers.
     */
    private UserDetails userDetails;

    /**
     * Returns a workbook with three sheets: table and column details, column valid values, and
     * column indexes. A table that throws is logged and skipped, and the rest of the tables are
     * still exported. Any rows that table had already written stay in the sheet.
     */
    public Workbook dataDictionaryReportExcel(int environmentId) {
        SMEnvironment environment = new SMEnvironment();

        // get all tables in the environment
        fillMetadata(environmentId, environment, false);
        fillMetadataWorkflowStatus(environmentId, environment);

        LinkedList<SMTable> tables = new LinkedList<>();
        for (SMSchema smSchema : environment.getSchemas()) {
            tables.addAll(smSchema.getAllTables());
        }
        EnvironmentProcedures ep = new EnvironmentProcedures();
        Map<Integer, List<SMIndex>> columnIndexes = ep.getColumnIndexes(environmentId + "");
        Map<Integer, List<CodeVo>> codeValuesByColumn = ep.getCodeValuesByColumn(environmentId + "");

        Workbook workbook = new XSSFWorkbook();
        Sheet tableDetailsSheet = workbook.createSheet("Table Column Details");
        tableDetailsSheet.setDefaultColumnWidth(30);
        Sheet codeValuesSheet = workbook.createSheet("Column Valid Values");
        codeValuesSheet.setDefaultColumnWidth(30);

        Sheet columnIndexesSheet = workbook.createSheet("Column Indexes");
        columnIndexesSheet.setDefaultColumnWidth(30);

        int rowNum = 0;
        CellStyle headerStyle = getHeaderCellReportStyle(workbook, 0, 112, 192);
        CellStyle headerStyleForColumnName = getHeaderCellReportStyle(workbook, 128, 128, 128);
        CellStyle labelStyle = getLabelCellReport(workbook);
        CellStyle styleData = getDataCellReportStyle(workbook);

        // Created once for the whole report, so headers found in earlier tables carry over. Every
        // later table's column header row repeats them.
        LinkedHashSet<String> headerColumnList = getDataDictoinaryReportColHeader();

        LinkedHashSet<String> headerColumnListCodeValues = getCodeValuesColHeader();
        ArrayList<String> headerColumnListCodeValuesForMap = new ArrayList<String>(headerColumnListCodeValues);
        // Maps each code value header name to its column position. The source is a LinkedHashSet,
        // so names are unique and the positions run 0 to n-1 in header order.
        HashMap<String, Integer> headerColumnListCodeValuesMap = (HashMap<String, Integer>) headerColumnListCodeValuesForMap.stream()
                .collect(Collectors.toMap(colName -> colName, colName -> headerColumnListCodeValuesForMap.indexOf(colName)));

        // The code value sheet has a single header row. Key-value headers found for any table are
        // appended to it as the loop goes.
        Row codeValueHeader = codeValuesSheet.createRow(0);
        createHeaderForSheet(headerColumnListCodeValues, codeValueHeader, 0, headerStyle);

        // Header row 0 of the index sheet is written once. Index rows from all tables follow one
        // after another below it.
        LinkedHashSet<String> columnIndexesHeaders = new LinkedHashSet<>(ApplicationConstants.METADATA_EXCEL_COLUMN_INDEXES_HEADER);
        Row indexesHeader = columnIndexesSheet.createRow(0);
        createHeaderForSheet(columnIndexesHeaders, indexesHeader, 0, headerStyle);

        // These row counters cover all tables and are never reset. Data rows start at 1 because
        // row 0 of each sheet is the header.
        int columnIndexesRowNum = 0;
        int codeValuesRowNum = 0;
        KeyValueManager keyValueManager = new KeyValueManager();
        for (SMTable tableMetadata : tables) {
            try {
                Row tableTitleRow = null;
                Row row;
                Cell cell;

                KeyValue tableKV = new KeyValue();
                tableKV.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
                tableKV.setObjectId(String.valueOf(tableMetadata.getSTMId()));
                tableKV.setFromParent(true);

                // The keyValueManager lookup marks the request with setFromParent(true); the table
                // key-values returned are appended to the table details after the fixed entries.
                List<KeyValue> keyValueList = keyValueManager.getKeyValues(tableKV);
                LinkedHashMap<String, String> tableDetails = new LinkedHashMap<String, String>();
                tableDetails.put("SYSTEM NAME", environment.getSystemName());
                tableDetails.put("ENVIRONMENT NAME", environment.getSystemEnvironmentName());
                tableDetails.put("TABLE NAME", tableMetadata.getTableName());
                tableDetails.put("DEFINITION", tableMetadata.getTableDefinition());
                tableDetails.put("COMMENTS", tableMetadata.getTableComments());
                tableDetails.put("LOGICAL NAME", tableMetadata.getLogicalTableName());
                tableDetails.put("TABLE TYPE", tableMetadata.getTableType().name());
                // The label comes from the user's language. If two labels resolve to the same
                // text, the later put replaces the earlier value and keeps the first position.
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud1"), tableMetadata.getUserDefined1());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud2"), tableMetadata.getUserDefined2());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud3"), tableMetadata.getUserDefined3());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud4"), tableMetadata.getUserDefined4());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud5"), tableMetadata.getUserDefined5());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud6"), tableMetadata.getUserDefined6());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud7"), tableMetadata.getUserDefined7());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud8"), tableMetadata.getUserDefined8());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud9"), tableMetadata.getUserDefined9());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud10"), tableMetadata.getUserDefined10());
                tableDetails.put("USED IN GAP ANALYSIS", tableMetadata.isUsedInGapAnalysis() ? "Y" : " N");
                tableDetails.put("FILE TYPE", tableMetadata.getFileType());
                tableDetails.put("CLASS", tableMetadata.getTableClass());
                tableDetails.put("ALIAS", tableMetadata.getTableAlias());
                tableDetails.put("WORKFLOW STATUS", tableMetadata.getWorkflowStatus());
                tableDetails.put("EXPANDED_LOGICAL_NAME", tableMetadata.getExpandedLogicalName());
                tableDetails.put("ASSOCIATED_BUSINESS_TERM", tableMetadata.getAssociatedBusinessTerm());

                // Keys are upper-cased before they are put. A key equal to an existing label, such
                // as "COMMENTS", replaces that value in place, while new keys are appended at the
                // end in list order.
                keyValueList.stream().forEach(kv -> tableDetails.put(kv.getKey().toUpperCase(), kv.getValue()));

                // addTablesToSheet writes the table details and returns the row counter, which the
                // column section continues from.
                rowNum = addTablesToSheet(tableDetailsSheet, tableDetails, rowNum, headerStyle, styleData, labelStyle);

                Collection<SMColumn> columns = tableMetadata.getColumns();
                // Moves two rows ahead of the counter returned for the table details before the
                // "Column Properties" title row.
                rowNum++;
                rowNum++;
                tableTitleRow = tableDetailsSheet.createRow(rowNum);
                cell = tableTitleRow.createCell(0);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellStyle(headerStyleForColumnName);
                cell.setCellValue("Column Properties");

                rowNum++;
                Row columnHeaderRow = tableDetailsSheet.createRow(rowNum);
                // Each table gets its own column header row. The fixed headers take the first
                // columns, in the same order as the cells 0 to 42 written for each column below.
                createHeaderForSheet(headerColumnList, columnHeaderRow, 0, labelStyle);

                // The index map is rebuilt for each table from the accumulated header list, so
                // positions match this table's header row.
                ArrayList<String> headerColumnListForLoop = new ArrayList<String>(headerColumnList);
                HashMap<String, Integer> indexedStringMap = (HashMap<String, Integer>) headerColumnListForLoop.stream()
                        .collect(Collectors.toMap(colName -> colName, colName -> headerColumnListForLoop.indexOf(colName)));

                for (SMColumn column : columns) {
                    KeyValue kv = new KeyValue();
                    kv.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
                    kv.setObjectId(String.valueOf(column.getSTCMId()));
                    kv.setFromParent(true);

                    List<KeyValue> keyValues = keyValueManager.getKeyValues(kv);
                    LinkedHashSet<String> newheaders = new LinkedHashSet<String>(
                            keyValues.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));

                    // Keys that already match a header, including a fixed column name, are dropped
                    // here. Their values are later written into that existing column and overwrite
                    // the fixed cell at the same index.
                    newheaders.removeAll(headerColumnList);
                    // The new headers are placed starting at the current header count, so this
                    // must run before headerColumnList grows below. Otherwise they would be
                    // written past the columns that indexedStringMap assigns.
                    createHeaderForSheet(newheaders, columnHeaderRow, headerColumnList.size(), labelStyle);
                    newheaders.stream().forEach(header -> {
                        if (!indexedStringMap.keySet().contains(header)) {
                            headerColumnList.add(header);
                            // Assigns the next free column index, which matches the position just
                            // written in the header row. For example, with 43 known headers a new
                            // key "OWNER" gets index 43.
                            indexedStringMap.put(header, indexedStringMap.size());
                        }
                    });

                    rowNum++;
                    row = tableDetailsSheet.createRow(rowNum);

                    cell = row.createCell(0);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getTableName());

                    cell = row.createCell(1);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnName());

                    // Expanded Logical Name
                    cell = row.createCell(2);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getExpandedLogicalName());

                    // Associated Business Term
                    cell = row.createCell(3);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getAssociatedBusinessTerm());

                    // Workflow Status
                    cell = row.createCell(4);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getWorkflowStatus());

                    cell = row.createCell(5);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnDefinition());

                    cell = row.createCell(6);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getLogicalColumnName());

                    cell = row.createCell(7);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnDatatype());

                    cell = row.createCell(8);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getStorageType());

                    cell = row.createCell(9);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnDataDomain());

                    cell = row.createCell(10);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnLength());

                    cell = row.createCell(11);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnPrecision());

                    cell = row.createCell(12);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnDBDefaultValue());

                    cell = row.createCell(13);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnETLDefaultValue());

                    cell = row.createCell(14);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.isColumnIdentityFlag() ? "Y" : "N");

                    cell = row.createCell(15);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.isColumnNullableFlag() ? "Y" : "N");

                    cell = row.createCell(16);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getMinimumValue());

                    cell = row.createCell(17);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getMaximumValue());

                    cell = row.createCell(18);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getPercentNullValue());

                    cell = row.createCell(19);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnScale());

                    cell = row.createCell(20);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.isPrimaryKeyFlag() ? "Y" : "N");

                    cell = row.createCell(21);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.isNaturalKeyFlag() ? "Y" : "N");

                    cell = row.createCell(22);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.isForeignKeyFlag() ? "Y" : "N");

                    cell = row.createCell(23);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getForeignKeyTableName());

                    cell = row.createCell(24);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getForeignKeyColumnName());

                    cell = row.createCell(25);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.isSDIFlag() ? "Y" : "N");

                    cell = row.createCell(26);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getSDIDescription());

                    cell = row.createCell(27);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnComments());

                    cell = row.createCell(28);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined1());

                    cell = row.createCell(29);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined2());

                    cell = row.createCell(30);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined3());

                    cell = row.createCell(31);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined4());

                    cell = row.createCell(32);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined5());

                    cell = row.createCell(33);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined6());

                    cell = row.createCell(34);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined7());

                    cell = row.createCell(35);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined8());

                    cell = row.createCell(36);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined9());

                    cell = row.createCell(37);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined10());

                    cell = row.createCell(38);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.isUsedInGapAnalysis() ? "Y" : " N");

                    cell = row.createCell(39);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getFileStartingPosition());

                    cell = row.createCell(40);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnClass());

                    cell = row.createCell(41);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnAlias());

                    cell = row.createCell(42);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.isBusinessKeyFlag() ? "Y" : "N");

                    // row is reassigned further down, so the lambda needs this separate reference
                    // to the current row.
                    Row columnRow = row;
                    keyValues.stream().forEach(kv1 -> {
                        // Every key of this column was registered in indexedStringMap just above,
                        // in the same upper case, so this lookup finds an index. If a key appears
                        // twice, the later value replaces the earlier cell.
                        Cell keyValueCell = columnRow.createCell(indexedStringMap.get(kv1.getKey().toUpperCase()));
                        keyValueCell.setCellType(Cell.CELL_TYPE_STRING);
                        keyValueCell.setCellStyle(styleData);
                        keyValueCell.setCellValue(kv1.getValue());
                    });

                    // Index rows of the column
                    List<SMIndex> indexes = columnIndexes.get(column.getSTCMId()) == null ? new ArrayList<>() : columnIndexes.get(column.getSTCMId());
                    for (SMIndex index : indexes) {
                        // Rows are placed one below the header, at the counter plus 1.
                        row = columnIndexesSheet.createRow(columnIndexesRowNum + 1);

                        cell = row.createCell(0);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(tableMetadata.getTableName());

                        cell = row.createCell(1);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(column.getColumnName());

                        cell = row.createCell(2);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(index.getName());

                        cell = row.createCell(3);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(index.getType());

                        cell = row.createCell(4);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(index.getOwner());

                        cell = row.createCell(5);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(index.getUniqueness());

                        cell = row.createCell(6);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(index.getSortOrder());

                        cell = row.createCell(7);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(index.getOrdinalPosition());

                        columnIndexesRowNum++;
                    }

                    // List code values of the column
                    List<CodeVo> codeValues = codeValuesByColumn.get(column.getSTCMId()) == null ? new ArrayList<>() : codeValuesByColumn.get(column.getSTCMId());
                    for (CodeVo codeValue : codeValues) {
                        KeyValue codeKv = new KeyValue();
                        codeKv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
                        codeKv.setObjectId(String.valueOf(codeValue.getCodeId()));
                        codeKv.setFromParent(true);

                        // Each code value has its own key-values, looked up by code id, and these
                        // become extra columns on the valid values sheet.
                        List<KeyValue> codeKeyValues = keyValueManager.getKeyValues(codeKv);
                        LinkedHashSet<String> newCodeHeaders = new LinkedHashSet<String>(
                                codeKeyValues.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));

                        // Only code keys not yet on the shared header row get new header cells.
                        // The offset uses the set's size before the addAll further down.
                        newCodeHeaders.removeAll(headerColumnListCodeValues);
                        createHeaderForSheet(newCodeHeaders, codeValueHeader, headerColumnListCodeValues.size(), headerStyle);
                        newCodeHeaders.stream().forEach(header -> {
                            if (!headerColumnListCodeValuesMap.keySet().contains(header)) {
                                // Gives a new code key the next column index. It stays consistent
                                // with the header offset because the set and the map grow by the
                                // same new keys for each code value.
                                headerColumnListCodeValuesMap.put(header, headerColumnListCodeValuesMap.size());
                            }
                        });

                        // Rows are placed one below the header, at the counter plus 1.
                        row = codeValuesSheet.createRow(codeValuesRowNum + 1);

                        cell = row.createCell(0);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(tableMetadata.getTableName());

                        cell = row.createCell(1);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(column.getColumnName());

                        cell = row.createCell(2);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(codeValue.getCodeName());

                        cell = row.createCell(3);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(codeValue.getCodeValue());

                        cell = row.createCell(4);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(codeValue.getDescription());

                        cell = row.createCell(5);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getStartDate());

                        cell = row.createCell(6);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getEndDate());

                        cell = row.createCell(7);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField1());

                        cell = row.createCell(8);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField2());

                        cell = row.createCell(9);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField3());

                        cell = row.createCell(10);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField4());

                        cell = row.createCell(11);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField5());

                        cell = row.createCell(12);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField6());

                        cell = row.createCell(13);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField7());

                        cell = row.createCell(14);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField8());

                        cell = row.createCell(15);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField9());

                        cell = row.createCell(16);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField10());

                        // row is reassigned for each code value, so the lambda needs this separate
                        // reference to the current row.
                        Row codeValueRow = row;
                        codeKeyValues.stream().forEach(codekv -> {
                            Cell keyValueCell = codeValueRow.createCell(headerColumnListCodeValuesMap.get(codekv.getKey().toUpperCase()));
                            keyValueCell.setCellType(Cell.CELL_TYPE_STRING);
                            keyValueCell.setCellStyle(styleData);
                            keyValueCell.setCellValue(codekv.getValue());
                        });

                        // Done after the row is written so the next code value's removeAll and
                        // header offset see these keys. Values of keys seen earlier go into their
                        // existing columns.
                        headerColumnListCodeValues.addAll(newCodeHeaders);
                        codeValuesRowNum++;
                    }
                }
                // The title merge spans every header column known for this table, including
                // key-value headers added while its columns were processed. For example, 43 base
                // headers plus one new key gives columns 0 to 43. tableTitleRow is created before
                // the column loop, so it is set even when a table has no columns.
                CellRangeAddress cellMerge = new CellRangeAddress(tableTitleRow.getRowNum(), tableTitleRow.getRowNum(), 0, indexedStringMap.size() - 1);
                tableDetailsSheet.addMergedRegion(cellMerge);
                // Moves three rows ahead of the last row written before the next table's details
                // start.
                rowNum = rowNum + 2;
                rowNum++;
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(SystemEnvironmentHelper.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

        return workbook;
    }

}
