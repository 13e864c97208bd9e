package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.text.SimpleDateFormat;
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
import org.apache.poi.ss.util.CellRangeAddress;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.ActionSessionManager;
import unnamed.EnvironmentProcedures;
import unnamed.KeyValueManager;

/**
 * Builds environment, table and column property data for JSON responses and sheet export, and
 * forwards delete, detail and publish calls to EnvironmentProcedures.
 */
public class SystemEnvironmentHelper {

    /**
     * Identity bound to the temporary session in getEnvironmentDetails and passed to
     * EnvironmentProcedures when publishing.
     */
    private UserDetails userDetails;
    private static final Logger logger = Logger.getLogger(SystemEnvironmentHelper.class);

  
    /**
     * Writes the map as a "Table Properties" block starting at rowidx, in map iteration order, and
     * returns the row index reached.
     */
    public int addTablesToSheet(Sheet sheet, LinkedHashMap<String, String> columnsMap, int rowidx, CellStyle fmtTitle,
            CellStyle fmtNormal, CellStyle csDesc) {
        Row rowHeader = null;
        Cell cell1 = null;
        int j = 0;
        rowHeader = sheet.createRow(rowidx++);
        cell1 = rowHeader.createCell(0);
        cell1.setCellType(Cell.CELL_TYPE_STRING);
        cell1.setCellValue("Table Properties");
        cell1.setCellStyle(fmtTitle);
        sheet.addMergedRegion(new CellRangeAddress(rowHeader.getRowNum(), rowHeader.getRowNum(), 0, 5));
        for (Map.Entry<String, String> entry : columnsMap.entrySet()) {

            if (j == 0) {
                rowHeader = sheet.createRow(rowidx);
            }

            sheet.addMergedRegion(new CellRangeAddress(rowidx, rowidx, 1, 2));
            sheet.addMergedRegion(new CellRangeAddress(rowidx, rowidx, 4, 5));
            rowHeader.createCell(2).setCellStyle(csDesc);
            rowHeader.createCell(5).setCellStyle(csDesc);

            // Each row holds two key/value pairs. The first key goes in column 0 with its value in
            // 1 (merged over 1-2), and the second key goes in column 3 with its value in 4 (merged
            // over 4-5). j walks 0, 1, 2, then jumps to 3, 4, 5, and reaching 5 closes the row.
            cell1 = rowHeader.createCell(j++);
            cell1.setCellType(Cell.CELL_TYPE_STRING);
            cell1.setCellValue(entry.getKey());
            cell1.setCellStyle(csDesc);

            cell1 = rowHeader.createCell(j++);

            cell1.setCellType(Cell.CELL_TYPE_STRING);
            cell1.setCellStyle(fmtNormal);
            cell1.setCellValue(entry.getValue());
            if (j == 2) {
                j = 3;
                continue;
            }
            if (j != 5) {
                continue;
            }
            // Height is set only once both pairs of a row are written, so cells 1 and 4 read below
            // always exist. A final row holding only one pair is not resized.
            j = 0;
            rowidx++;
            // Estimate the row height from the longer of the two values in the row
            int mergCells = (sheet.getColumnWidth(1) + sheet.getColumnWidth(4)) / 256;
            // Allows 5/4 as many characters per line as the width suggests, so 40 becomes
            // round(50.0) = 50.
            int maxChars = Math.round(mergCells * 5.0F / 4.0F);
            String values = rowHeader.getCell(1).getStringCellValue();
            String values1 = rowHeader.getCell(4).getStringCellValue();
            String maxString = values1;
            if ((values != null ? values.length() : 0) > (values1 != null ? values1.length() : 0)) {
                maxString = values;
            }
            // Splitting on the empty string yields one element per character. An empty or null
            // value yields a single empty element and so one line.
            String strings[] = maxString != null ? maxString.split("") : "".split("");
            int noOfRows = 1;
            int charCount = 0;
            // A new line is counted each time maxChars characters pile up or a newline is seen.
            // With maxChars 50, 120 characters and no newlines give 3 lines, and at a 15pt default
            // height the row gets 5 + 3 * 15 = 50 points.
            for (String character : strings) {
                if (++charCount == maxChars) {
                    noOfRows++;
                    charCount = 0;
                    continue;
                }
                if (!"\n".equals(character)) {
                    continue;
                }
                noOfRows++;
                charCount = 0;
            }
            rowHeader.setHeightInPoints(5 + noOfRows * sheet.getDefaultRowHeightInPoints());
        }

        return rowidx;
    }

    public RequestStatus procedureTodeleteTechProp(String toDeleteTableIds, String lastModfBy, Connection con,
            boolean flag) {
        EnvironmentProcedures envProcedure = new EnvironmentProcedures();
        return envProcedure.deleteTechnicalProperties(toDeleteTableIds, lastModfBy, con, flag);
    }

    public JSONObject getColumnDetailsJson(int columnId) {
        EnvironmentProcedures envProcedure = new EnvironmentProcedures();
        return envProcedure.getColumnDetails(columnId);
    }

    /**
     * The argument is passed on as a table id, despite its name.
     */
    public JSONObject getTableDetailsJson(int columnId) {
        EnvironmentProcedures envProcedure = new EnvironmentProcedures();
        return envProcedure.getTableDetails(columnId);
    }

    public JSONObject getEnvironmentDetails(int envId) {
        JSONObject jObj = new JSONObject();
        // SystemManagerUtil acts through a registered session, so a throwaway 9-character session
        // id is bound to userDetails for this call alone. It is released in finally even when the
        // lookup fails.
        String sessionId = ApplicationUtil.generateRandomString(9);
        ActionSessionManager.registerSession(sessionId, userDetails);
        SystemManagerUtil util = new SystemManagerUtil(sessionId);
        try {

            SMEnvironment env = util.getEnvironment(envId);
            // An unknown environment yields an empty object. Any exception is logged and whatever
            // was already put is returned.
            if (env != null) {
                jObj.put("systemId", env.getSystemId());
                jObj.put("systemName", env.getSystemName());
                jObj.put("environmentId", env.getEnvironmentId());
                jObj.put("environmentName", env.getSystemEnvironmentName());
                jObj.put("STATUS", env.getStatus());
                // objectId repeats the environment id.
                jObj.put("objectId", env.getEnvironmentId());
                AuditHistory audit = env.getAuditHistory();
                jObj.put("createdBy", audit.getCreatedBy());
                jObj.put("createdDate", audit.getCreatedDate());
                jObj.put("modifiedBy", audit.getLastModifiedBy());
                jObj.put("modifiedDate", audit.getLastModifiedDate());

            }

        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(SystemEnvironmentHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            ActionSessionManager.releaseSession(sessionId);
        }

        return jObj;
    }

    public RequestStatus updatePublishStatus(Node.NodeType type, List<Integer> ids, String modifiedBy) {
        // Unlike the other delegates, this one builds EnvironmentProcedures with userDetails.
        EnvironmentProcedures envProcedure = new EnvironmentProcedures(userDetails);
        return envProcedure.publish(type, ids, modifiedBy);
    }

    public JSONObject getHeadersForSummary(int environmentId) {
        SMEnvironment environment = new SMEnvironment();
        LinkedHashSet<String> headersSetOfTable;
        LinkedHashSet<String> headersSetOfColumn;

        List<SMTable> tableList = new LinkedList<>();
        List<Integer> tableIds = new ArrayList<>();
        List<Integer> columnIds = new ArrayList<>();
        List<Collection<SMColumn>> columnsList = new ArrayList<>();
        ArrayList<String> tableHeaders;
        ArrayList<String> uniqueKeys;
        headersSetOfTable = new LinkedHashSet<String>();
        headersSetOfColumn = new LinkedHashSet<>();
        fillMetadata(environmentId, environment, false);
        environment.getSchemas().forEach(SMSchema -> {
            tableList.addAll(SMSchema.getAllTables());
        });
        // tableIds and columnsList are filled in the same order as tableList, so index i in each
        // refers to the same table.
        tableList.stream().map(table -> {
            tableIds.add(table.getSTMId());
            return table;
        }).forEachOrdered(table -> {
            columnsList.add(table.getColumns());
        });

        List<KeyValue> kvals = new ArrayList<>();
        KeyValueManager kvMgr = new KeyValueManager();
        tableIds.stream().forEach(tableId -> {
            KeyValue kv = new KeyValue();
            kv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
            kv.setObjectId(String.valueOf(tableId));
            kv.setFromParent(true);
            kvals.addAll(kvMgr.getKeyValues(kv));
        });
        headersSetOfTable = geTablePropertiesHeader();
        // Custom key names are upper-cased before merging, so keys differing only in case give one
        // header. The LinkedHashSet keeps the built-in headers first and drops repeats while
        // keeping first-seen order.
        LinkedHashSet<String> tempSet = new LinkedHashSet<>(kvals.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));

        headersSetOfTable.addAll(tempSet);
        tableHeaders = new ArrayList<>(headersSetOfTable);

        columnsList.forEach(columns -> columns.forEach(column -> columnIds.add(column.getSTCMId())));
        List<KeyValue> columnKvals = new ArrayList<>();
        columnIds.stream().forEach(columnId -> {
            KeyValue kv = new KeyValue();
            kv.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
            kv.setObjectId(String.valueOf(columnId));
            kv.setFromParent(true);
            columnKvals.addAll(kvMgr.getKeyValues(kv));
        });
        headersSetOfColumn = getColumnPropertiesHeader();
        LinkedHashSet<String> tempSetColumn = new LinkedHashSet<>(columnKvals.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));
        headersSetOfColumn.addAll(tempSetColumn);
        uniqueKeys = new ArrayList<>(headersSetOfColumn);

        JSONObject jsonObj = new JSONObject();
        // put wraps each list in a JSONArray, which getHeadersList relies on when it casts the
        // value back.
        jsonObj.put("tableHeadersList", tableHeaders);
        jsonObj.put("columnHeadersList", uniqueKeys);

        return jsonObj;
    }

    /**
     * Returns the table headers when typeId is "TABLE" in any case, and the column headers for any
     * other value. A missing key is logged and yields an empty list.
     */
    public ArrayList getHeadersList(JSONObject jObj, String typeId) {
        ArrayList headerList = new ArrayList();
        JSONArray jArr;
        try {
            jArr = new JSONArray();
            if ("TABLE".equalsIgnoreCase(typeId)) {
                jArr = (JSONArray) jObj.get("tableHeadersList");
            } else {
                jArr = (JSONArray) jObj.get("columnHeadersList");
            }
            for (int i = 0; i < jArr.length(); i++) {
                headerList.add((String) jArr.getString(i));
            }
        } catch (JSONException ex) {
            java.util.logging.Logger.getLogger(SystemEnvironmentHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return headerList;
    }

    public ArrayList<Map<String, Object>> loadTableProperties(int environmentId, List<String> headers) {
        SMEnvironment environment = new SMEnvironment();
        List<Integer> tableIds;

        ArrayList<Map<String, Object>> resultsList;
        Map<String, Object> row;
        List<SMTable> tableList = new LinkedList<>();
        tableIds = new ArrayList<>();
        fillMetadata(environmentId, environment, false);
        // Workflow status is filled in by its own call before getWorkflowStatus is read below.
        fillMetadataWorkflowStatus(environmentId, environment);
        environment.getSchemas().forEach(SMSchema -> {
            tableList.addAll(SMSchema.getAllTables());
        });

        tableList.forEach(table -> tableIds.add(table.getSTMId()));
        Map<Integer, List<KeyValue>> tableKvalsMap = new HashMap<>();
        KeyValueManager kvMgr = new KeyValueManager();
        tableIds.stream().forEach(tableId -> {
            KeyValue kv = new KeyValue();
            kv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
            kv.setObjectId(String.valueOf(tableId));
            kv.setFromParent(true);
            tableKvalsMap.put(tableId, kvMgr.getKeyValues(kv));

        });
        List<List<KeyValue>> list = new ArrayList<>(tableKvalsMap.values());
        List<KeyValue> collect = list.stream().map(kval -> kval).flatMap(List::stream).collect(Collectors.toList());
        List<String> keys = collect.stream().map(kval -> kval.getKey()).collect(Collectors.toList());
        resultsList = new ArrayList<>();
        // headers is read by position, so its first 28 entries must name the built-in fields below
        // in this order. A shorter list throws IndexOutOfBoundsException.
        for (SMTable table : tableList) {
            row = new LinkedHashMap<>();
            row.put(headers.get(0), table.getTableName());
            row.put(headers.get(1), table.getExpandedLogicalName());
            row.put(headers.get(2), table.getAssociatedBusinessTerm());
            row.put(headers.get(3), table.getWorkflowStatus());
            row.put(headers.get(4), environment.getSystemEnvironmentName());
            row.put(headers.get(5), environment.getSystemName());
            row.put(headers.get(6), table.getActualTableName());
            row.put(headers.get(7), table.getDataStewardName());
            row.put(headers.get(8), table.getTableComments());
            row.put(headers.get(9), table.getTableDefinition());
            row.put(headers.get(10), table.getLogicalTableName());
            row.put(headers.get(11), table.isUsedInGapAnalysis() ? "Y" : "N");
            row.put(headers.get(12), table.getTableClass());
            row.put(headers.get(13), table.getTableAlias());
            // A user-defined value that is null or the text "null" in any case is written as "".
            row.put(headers.get(14), table.getUserDefined1() != null && !"null".equalsIgnoreCase(table.getUserDefined1()) ? table.getUserDefined1() : "");
            row.put(headers.get(15), table.getUserDefined2() != null && !"null".equalsIgnoreCase(table.getUserDefined2()) ? table.getUserDefined2() : "");
            row.put(headers.get(16), table.getUserDefined3() != null && !"null".equalsIgnoreCase(table.getUserDefined3()) ? table.getUserDefined3() : "");
            row.put(headers.get(17), table.getUserDefined4() != null && !"null".equalsIgnoreCase(table.getUserDefined4()) ? table.getUserDefined4() : "");
            row.put(headers.get(18), table.getUserDefined5() != null && !"null".equalsIgnoreCase(table.getUserDefined5()) ? table.getUserDefined5() : "");
            row.put(headers.get(19), table.getUserDefined6() != null && !"null".equalsIgnoreCase(table.getUserDefined6()) ? table.getUserDefined6() : "");
            row.put(headers.get(20), table.getUserDefined7() != null && !"null".equalsIgnoreCase(table.getUserDefined7()) ? table.getUserDefined7() : "");
            row.put(headers.get(21), table.getUserDefined8() != null && !"null".equalsIgnoreCase(table.getUserDefined8()) ? table.getUserDefined8() : "");
            row.put(headers.get(22), table.getUserDefined9() != null && !"null".equalsIgnoreCase(table.getUserDefined9()) ? table.getUserDefined9() : "");
            row.put(headers.get(23), table.getUserDefined10() != null && !"null".equalsIgnoreCase(table.getUserDefined10()) ? table.getUserDefined10() : "");
            row.put(headers.get(24), table.getAuditHistory().getCreatedBy());
            // A null created or modified date makes format throw NullPointerException, which is
            // not caught here.
            row.put(headers.get(25), new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(table.getAuditHistory().getCreatedDate()));
            row.put(headers.get(26), table.getAuditHistory().getLastModifiedBy());
            row.put(headers.get(27), new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(table.getAuditHistory().getLastModifiedDate()));
            List<KeyValue> tableKeys = tableKvalsMap.get(table.getSTMId());
            KeyValue kval;
            // keys gathers the key names of every table in the environment, duplicates included,
            // so each row gets an entry for every custom key and a table without that key gets "".
            // The match is case-insensitive and the value is stored under the table's own spelling
            // of the key.
            for (String key : keys) {
                kval = tableKeys.stream().filter(kvalue -> kvalue.getKey().equalsIgnoreCase(key)).findFirst().orElse(null);
                if (kval != null) {

                    row.put(kval.getKey(), kval.getValue());
                } else {

                    row.put(key, "");
                }
            }
            resultsList.add(row);
        }
        return resultsList;
    }

    public ArrayList<Map<String, Object>> loadColumnProperties(int environmentId, List<String> headers) {

        SMEnvironment environment = new SMEnvironment();
        ArrayList<Map<String, Object>> resultsList;
        Map<String, Object> row;
        List<SMTable> tableList = new LinkedList<>();
        List<Integer> tableIds = new ArrayList<>();
        List<Integer> columnIds = new ArrayList<>();
        List<Collection<SMColumn>> columnsList = new ArrayList<>();
        fillMetadata(environmentId, environment, false);
        fillMetadataWorkflowStatus(environmentId, environment);
        environment.getSchemas().forEach(SMSchema -> {
            tableList.addAll(SMSchema.getAllTables());
        });
        tableList.forEach(table -> {
            tableIds.add(table.getSTMId());
            columnsList.add(table.getColumns());
        });
        columnsList.forEach(columns -> columns.forEach(column -> columnIds.add(column.getSTCMId())));

        Map<Integer, List<KeyValue>> columnKvalsMap = new HashMap<>();
        KeyValueManager kvMgr = new KeyValueManager();
        columnIds.stream().forEach(columnId -> {
            KeyValue kv = new KeyValue();
            kv.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
            kv.setObjectId(String.valueOf(columnId));
            kv.setFromParent(true);
            columnKvalsMap.put(columnId, kvMgr.getKeyValues(kv));

        });
        List<List<KeyValue>> list = new ArrayList<>(columnKvalsMap.values());
        List<KeyValue> collect = list.stream().map(kval -> kval).flatMap(List::stream).collect(Collectors.toList());
        List<String> keys = collect.stream().map(kval -> kval.getKey()).collect(Collectors.toList());
        resultsList = new ArrayList<>();
        // headers must hold at least 49 entries, read by position in the order below. Rows come
        // out table by table, in the order columnsList was built from tableList.
        for (Collection<SMColumn> columns : columnsList) {
            for (SMColumn column : columns) {
                row = new LinkedHashMap<>();
                row.put(headers.get(0), column.getTableName());
                row.put(headers.get(1), column.getColumnName());
                row.put(headers.get(2), column.getExpandedLogicalName());
                row.put(headers.get(3), column.getAssociatedBusinessTerm());
                row.put(headers.get(4), column.getWorkflowStatus());
                row.put(headers.get(5), column.getColumnDatatype());
                row.put(headers.get(6), column.getStorageType());
                row.put(headers.get(7), column.getColumnDataDomain());
                row.put(headers.get(8), column.getColumnLength());
                row.put(headers.get(9), column.getColumnPrecision());
                row.put(headers.get(10), column.getColumnScale());
                row.put(headers.get(11), column.getColumnDBDefaultValue());
                row.put(headers.get(12), column.isColumnIdentityFlag() ? "Y" : "N");
                row.put(headers.get(13), column.isColumnNullableFlag() ? "Y" : "N");
                row.put(headers.get(14), column.getPercentNullValue());
                row.put(headers.get(15), column.isNaturalKeyFlag() ? "Y" : "N");
                row.put(headers.get(16), column.isPrimaryKeyFlag() ? "Y" : "N");
                row.put(headers.get(17), column.isForeignKeyFlag() ? "Y" : "N");
                row.put(headers.get(18), column.getForeignKeyTableName());
                row.put(headers.get(19), column.getForeignKeyColumnName());
                row.put(headers.get(20), column.getColumnETLDefaultValue());
                row.put(headers.get(21), column.getMinimumValue());
                row.put(headers.get(22), column.getMaximumValue());
                row.put(headers.get(23), column.getFileStartingPosition());
                row.put(headers.get(24), column.getDataStewardName());
                row.put(headers.get(25), column.getColumnDefinition());
                row.put(headers.get(26), column.getColumnComments());
                row.put(headers.get(27), column.getLogicalColumnName());
                row.put(headers.get(28), column.isUsedInGapAnalysis() ? "Y" : "N");
                row.put(headers.get(29), column.isSDIFlag() ? "Y" : "N");
                row.put(headers.get(30), column.getSDIClassificationName());
                row.put(headers.get(31), column.getSDIDescription());
                row.put(headers.get(32), column.getColumnClass());
                row.put(headers.get(33), column.getColumnAlias());
                row.put(headers.get(34), column.isBusinessKeyFlag() ? "Y" : "N");
                row.put(headers.get(35), column.getUserDefined1() != null && !"null".equalsIgnoreCase(column.getUserDefined1()) ? column.getUserDefined1() : "");
                row.put(headers.get(36), column.getUserDefined2() != null && !"null".equalsIgnoreCase(column.getUserDefined2()) ? column.getUserDefined2() : "");
                row.put(headers.get(37), column.getUserDefined3() != null && !"null".equalsIgnoreCase(column.getUserDefined3()) ? column.getUserDefined3() : "");
                row.put(headers.get(38), column.getUserDefined4() != null && !"null".equalsIgnoreCase(column.getUserDefined4()) ? column.getUserDefined4() : "");
                row.put(headers.get(39), column.getUserDefined5() != null && !"null".equalsIgnoreCase(column.getUserDefined5()) ? column.getUserDefined5() : "");
                row.put(headers.get(40), column.getUserDefined6() != null && !"null".equalsIgnoreCase(column.getUserDefined6()) ? column.getUserDefined6() : "");
                row.put(headers.get(41), column.getUserDefined7() != null && !"null".equalsIgnoreCase(column.getUserDefined7()) ? column.getUserDefined7() : "");
                row.put(headers.get(42), column.getUserDefined8() != null && !"null".equalsIgnoreCase(column.getUserDefined8()) ? column.getUserDefined8() : "");
                row.put(headers.get(43), column.getUserDefined9() != null && !"null".equalsIgnoreCase(column.getUserDefined9()) ? column.getUserDefined9() : "");
                row.put(headers.get(44), column.getUserDefined10() != null && !"null".equalsIgnoreCase(column.getUserDefined10()) ? column.getUserDefined10() : "");
                row.put(headers.get(45), column.getAuditHistory().getCreatedBy());
                row.put(headers.get(46), new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(column.getAuditHistory().getCreatedDate()));
                row.put(headers.get(47), column.getAuditHistory().getLastModifiedBy());
                row.put(headers.get(48), new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(column.getAuditHistory().getLastModifiedDate()));
                List<KeyValue> colKeys = columnKvalsMap.get(column.getSTCMId());
                KeyValue kval;
                // Every column gets every custom key seen across the environment, with "" where it
                // has none, matched case-insensitively as for tables.
                for (String key : keys) {
                    kval = colKeys.stream().filter(kvalue -> kvalue.getKey().equalsIgnoreCase(key)).findFirst().orElse(null);
                    if (kval != null) {

                        row.put(kval.getKey(), kval.getValue());
                    } else {

                        row.put(key, "");
                    }
                }
                resultsList.add(row);
            }
        }
        return resultsList;
    }
}
