package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileResponse;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.ADSFormHandler;
import unnamed.PropertyValidator;
import unnamed.PendingCounter;
import unnamed.EnvironmentProcedures;
import unnamed.DataFileXsdExporter;
import unnamed.TableMapTypeReference;
import unnamed.ColumnMapTypeReference;

/**
 * Facade over EnvironmentProcedures for environment tables, data validation reports and column
 * data profiles. userDetails is handed to PendingCounter and to ADSFormHandler for the calls that
 * need the current user.
 */
public class SystemEnvironmentHelper {

    private static final Logger logger = Logger.getLogger(SystemEnvironmentHelper.class);

    private UserDetails userDetails;

    /**
     * Marks every assignment of the workflow group attached to the given object as valid
     * (setValid(1)). This applies only to groups whose SYSTEMBASED flag is "0". When the object
     * has no workflow group, an untouched status is returned.
     */
    public RequestStatus updateEnvironmentWorkflowAssignments(String assignmentObjectId, String assignmentObjectTypeId) {
        RequestStatus rs = new RequestStatus();
        try {
            DataFileXsdExporter dfxexp = new DataFileXsdExporter();
            String wfgroupid = dfxexp.getWorkflowGroupId(assignmentObjectId, assignmentObjectTypeId);
            if (wfgroupid != null) {
                PendingCounter pc = new PendingCounter(userDetails);
                // parseInt throws NumberFormatException for a non-numeric group id or type id. The
                // catch below turns that into a failed status.
                JSONObject jsonforenv = pc.getWorkflowGroupDetails(Integer.parseInt(wfgroupid), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
                JSONObject jsonfortable = pc.getWorkflowGroupDetails(Integer.parseInt(wfgroupid), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                JSONObject jsonforcolumn = pc.getWorkflowGroupDetails(Integer.parseInt(wfgroupid), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
                List<WorkflowAssignment> wfgvo = null;
                // getString throws JSONException when a key is absent, so if any one of the three
                // lookups came back empty, the catch below marks the whole request as failed.
                if (jsonforenv.length() > 0 || jsonfortable.length() > 0 || jsonforcolumn.length() > 0) {
                    // All three lookups must name the same workflow group and that group must not
                    // be system-based for a single combined update. Otherwise each object type is
                    // checked and updated on its own below.
                    if (jsonfortable.getString("WFG_ID").equals(jsonforcolumn.getString("WFG_ID"))
                            && jsonfortable.getString("WFG_ID").equals(jsonforenv.getString("WFG_ID"))
                            && jsonfortable.getString("SYSTEMBASED").equals("0")) {
                        wfgvo = pc.getWorkflowAssignments(jsonfortable.getString("WFG_ID"));
                        if (wfgvo != null && !wfgvo.isEmpty()) {
                            wfgvo.forEach(wfg
                                    -> wfg.setValid(1)
                            );
                            // rs is overwritten by each update, so the caller sees only the result
                            // of the last update that ran. If no group qualifies, rs stays the
                            // fresh status created at the top.
                            rs = pc.updateWorkflowAssignments(wfgvo);
                        }
                    } else {
                        if (jsonforenv.getString("SYSTEMBASED").equals("0")) {
                            wfgvo = pc.getWorkflowAssignments(jsonforenv.getString("WFG_ID"));
                            if (wfgvo != null && !wfgvo.isEmpty()) {
                                wfgvo.forEach(wfg
                                        -> wfg.setValid(1)
                                );
                                rs = pc.updateWorkflowAssignments(wfgvo);
                            }
                        }
                        if (jsonfortable.getString("SYSTEMBASED").equals("0")) {
                            wfgvo = pc.getWorkflowAssignments(jsonfortable.getString("WFG_ID"));
                            if (wfgvo != null && !wfgvo.isEmpty()) {
                                wfgvo.forEach(wfg
                                        -> wfg.setValid(1)
                                );
                                rs = pc.updateWorkflowAssignments(wfgvo);
                            }
                        }
                        if (jsonforcolumn.getString("SYSTEMBASED").equals("0")) {
                            wfgvo = pc.getWorkflowAssignments(jsonforcolumn.getString("WFG_ID"));
                            if (wfgvo != null && !wfgvo.isEmpty()) {
                                wfgvo.forEach(wfg
                                        -> wfg.setValid(1)
                                );
                                rs = pc.updateWorkflowAssignments(wfgvo);
                            }

                        }
                    }
                }
            }
        } catch (DaoException | NumberFormatException | JSONException ex) {
            java.util.logging.Logger.getLogger(SystemEnvironmentHelper.class.getName()).log(Level.SEVERE, null, ex);
            rs.setRequestSuccess(false);
        }
        return rs;
    }

    /**
     * Any failure is logged and yields an empty list, so callers cannot tell an error apart from
     * an environment with no tables.
     */
    public List<TablesVo> getAllTables(int environmentId, boolean isDetailed) {
        try {
            EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
            return environmentProcedures.getAllTables(getEnvironmentById(environmentId), isDetailed);
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception while getting the tables in method getAllTables " + e.getMessage(), e);
        }
        return new ArrayList();
    }

    /**
     * Builds a JSON report of table and/or column properties that fail validation against the
     * environment's form definitions. The result holds "environmentDetails" and, when tables
     * exist, "data" with parallel header label and id lists plus the failing entries.
     */
    public JSONObject getDataValidationReport(int environmentId, String tableOrColumn, String langCode) {
        JSONObject dataValidationReportJSON = new JSONObject();
        try {
            JSONObject headerJSON = new JSONObject();
            ObjectMapper mapper = new ObjectMapper();

            ADSFormHandler formHandler = new ADSFormHandler();
            formHandler.userDetails = this.userDetails;
            ADSObjectToObjectScope objToObjScope = new ADSObjectToObjectScope();
            objToObjScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
            objToObjScope.setScopeObjectId(String.valueOf(environmentId));
            objToObjScope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);

            // Loads the form definitions scoped to this environment. Each key is a property name,
            // and its map supplies entries such as "regularExpression" for the validator.
            Map<String, Map<String, Object>> tableProperties = formHandler.getFormProperties(
                    formHandler.getForm(objToObjScope, "Table Properties - Metadata Manager").getFormFields(), "TABLE");
            Map<String, Map<String, Object>> columnProperties = formHandler.getFormProperties(
                    formHandler.getForm(objToObjScope, "Column Properties - Metadata Manager").getFormFields(), "COLUMN");

            EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
            SMEnvironment environmentDetais = getEnvironmentById(environmentId);
            List<TablesVo> allTables = environmentProcedures.getAllTables(environmentDetais, false);

            JSONObject envJSONObject = new JSONObject();
            envJSONObject.put("systemId", environmentDetais.getSystemId());
            envJSONObject.put("systemName", environmentDetais.getSystemName());
            envJSONObject.put("sceId", environmentDetais.getEnvironmentId());
            envJSONObject.put("envName", environmentDetais.getSystemEnvironmentName());
            dataValidationReportJSON.put("environmentDetails", envJSONObject);
            // With no tables, "data" is never added, so the report holds only the environment
            // details. The export then writes empty sheets at most.
            if (!allTables.isEmpty()) {

                //For Table Property Validation
                PropertyValidator tablePV = new PropertyValidator(tableProperties);
                //For Column Property Validation
                PropertyValidator columnPV = new PropertyValidator(columnProperties);
                JSONArray tableArray = new JSONArray();
                JSONArray columnArray = new JSONArray();

                // Header labels and header ids are built in parallel, in insertion order, and
                // duplicates are dropped. The table sets start with two fixed entries ("#"/"sno",
                // "Entities"/"tableName") and the column sets with three.
                // exportDataValidationReport relies on these counts when it starts reading
                // property ids at index 2 and 3.
                Set<String> keysTable = new LinkedHashSet<>();
                Set<String> keysTableIds = new LinkedHashSet<>();
                keysTable.add("#");
                keysTableIds.add("sno");
                keysTableIds.add("tableName");
                keysTable.add("Entities");
                Set<String> keysColumn = new LinkedHashSet<>();
                Set<String> keysColumnIds = new LinkedHashSet<>();
                keysColumn.add("#");
                keysColumn.add("Entities");
                keysColumn.add("Attributes");
                keysColumnIds.add("sno");
                keysColumnIds.add("tableName");
                keysColumnIds.add("columnName");
                for (TablesVo table : allTables) {
                    JSONObject tableJSONObject = new JSONObject();
                    JSONObject tablePropertiesJSONObject = new JSONObject();
                    // The match here ignores case, but exportDataValidationReport compares its
                    // type argument exactly. Only the upper-case "TABLE", "COLUMN" or "BOTH"
                    // produce matching sheets there.
                    if ("TABLE".equalsIgnoreCase(tableOrColumn) || "BOTH".equalsIgnoreCase(tableOrColumn)) {
                        tableJSONObject.put("id", table.getStmId());
                        tableJSONObject.put("name", table.getTableName());
                        tableJSONObject.put("tableId", table.getStmId());
                        tableJSONObject.put("tableName", table.getTableName());
                        tableJSONObject.put("properties", tablePropertiesJSONObject);
                        // The bean is serialised to JSON and read back as a map, so the validator
                        // can look up each value by the same key the form property uses.
                        Map<String, Object> tableMap = mapper.readValue(mapper.writeValueAsString(table), new TableMapTypeReference(this));
                        for (Map.Entry<String, Map<String, Object>> entry : tableProperties.entrySet()) {
                            RequestStatus status = tablePV.validate(tableMap, entry.getKey());
                            JSONObject violationJSONObject = new JSONObject();
                            if (!status.isRequestSuccess()) {
                                violationJSONObject.put("key", entry.getKey());
                                violationJSONObject.put("value", String.valueOf(tableMap.get(entry.getKey())));
                                violationJSONObject.put("label", LanguageUtil.getLangProperty(langCode, entry.getKey()));
                                violationJSONObject.put("regularExpression", entry.getValue().get("regularExpression"));
                                violationJSONObject.put("isValidationSuccess", status.isRequestSuccess());
                                violationJSONObject.put("statusNumber", status.getStatusNumber());
                                // The status description is stored under "color". The export
                                // itself chooses its style from statusNumber, not from this value.
                                violationJSONObject.put("color", status.getStatusDescription());
                                keysTable.add(violationJSONObject.getString("label"));
                                keysTableIds.add(entry.getKey());
                                tablePropertiesJSONObject.put(entry.getKey(), violationJSONObject);
                            }
                        }
                        // Only tables with at least one failed property go into the report. Tables
                        // that pass every check are left out entirely.
                        if (tableJSONObject.getJSONObject("properties").keys().hasNext()) {
                            tableArray.put(tableJSONObject);
                        }
                    }
                    if ("COLUMN".equalsIgnoreCase(tableOrColumn) || "BOTH".equalsIgnoreCase(tableOrColumn)) {
                        for (TableColumnVo column : table.getColumns()) {
                            JSONObject columnJSONObject = new JSONObject();
                            JSONObject columnPropertiesJSONObject = new JSONObject();
                            columnJSONObject.put("id", column.getStcmid());
                            columnJSONObject.put("name", column.getColumnName());
                            columnJSONObject.put("tableId", table.getStmId());
                            columnJSONObject.put("tableName", table.getTableName());
                            columnJSONObject.put("properties", columnPropertiesJSONObject);
                            Map<String, Object> columnMap = mapper.readValue(mapper.writeValueAsString(column), new ColumnMapTypeReference(this));
                            for (Map.Entry<String, Map<String, Object>> entry : columnProperties.entrySet()) {
                                RequestStatus status = columnPV.validate(columnMap, entry.getKey());
                                JSONObject violationJSONObject = new JSONObject();
                                if (!status.isRequestSuccess()) {
                                    violationJSONObject.put("key", entry.getKey());
                                    violationJSONObject.put("value", String.valueOf(columnMap.get(entry.getKey())));
                                    violationJSONObject.put("label", LanguageUtil.getLangProperty(langCode, entry.getKey()));
                                    violationJSONObject.put("isValidationSuccess", status.isRequestSuccess());
                                    violationJSONObject.put("statusNumber", status.getStatusNumber());
                                    violationJSONObject.put("regularExpression", entry.getValue().get("regularExpression"));
                                    violationJSONObject.put("color", status.getStatusDescription());
                                    keysColumn.add(violationJSONObject.getString("label"));
                                    keysColumnIds.add(entry.getKey());
                                    columnPropertiesJSONObject.put(entry.getKey(), violationJSONObject);
                                }
                            }
                            // Only columns with at least one failed property are reported.
                            if (columnJSONObject.getJSONObject("properties").keys().hasNext()) {
                                columnArray.put(columnJSONObject);
                            }
                        }
                    }
                }
                headerJSON.put("TableHeader", keysTable);
                headerJSON.put("TableHeaderIDS", keysTableIds);
                headerJSON.put("Tables", tableArray);
                headerJSON.put("ColumnHeader", keysColumn);
                headerJSON.put("ColumnHeaderIDS", keysColumnIds);
                headerJSON.put("Columns", columnArray);
                dataValidationReportJSON.put("data", headerJSON);
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception while getting the data validation report in method getDataValidationReport " + e.getMessage(), e);
        }
        return dataValidationReportJSON;
    }

    /**
     * Returns a workbook even when building it fails partway, so the caller may get a partly
     * filled file. The environment sheet is always created. Any other value of tOrC adds no table
     * or column sheet.
     */
    public Workbook exportDataValidationReport(JSONObject dataValidationReportJSON, String tOrC, String langCode) {
        Workbook workbook = new XSSFWorkbook();
        Sheet tableSheet = null;
        Sheet columnSheet = null;
        try {
            CellStyle headerCellStyle = getHeaderCellStyle(workbook);
            XSSFCellStyle cellStyle = (XSSFCellStyle) workbook.createCellStyle();
            Font font = workbook.createFont();
            font.setColor(IndexedColors.LIGHT_ORANGE.getIndex());
            font.setFontName("Century Gothic");
            font.setFontHeightInPoints(Short.parseShort("10"));
            cellStyle.setFont(font);
            cellStyle.setAlignment(CellStyle.ALIGN_CENTER);

            XSSFCellStyle errorCellStyle = (XSSFCellStyle) workbook.createCellStyle();
            Font errorFont = workbook.createFont();
            errorFont.setColor(IndexedColors.RED.getIndex());
            errorFont.setFontName("Century Gothic");
            errorFont.setFontHeightInPoints(Short.parseShort("10"));
            errorCellStyle.setFont(errorFont);
            errorCellStyle.setAlignment(CellStyle.ALIGN_CENTER);

            Row row;
            Cell cell;
            Sheet environmentSheet = workbook.createSheet("Environment Details");
            // Without environment details the sheet is still created but left empty.
            JSONObject environmentJSONObject = dataValidationReportJSON.has("environmentDetails") ? dataValidationReportJSON.getJSONObject("environmentDetails") : null;
            if (environmentJSONObject != null) {
                row = environmentSheet.createRow(0);
                cell = row.createCell(0);
                cell.setCellStyle(headerCellStyle);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue(LanguageUtil.getLangProperty(langCode, "com.ads.sm.table.sysname"));
                environmentSheet.autoSizeColumn(0);
                cell = row.createCell(1);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue(environmentJSONObject.getString("systemName"));

                row = environmentSheet.createRow(1);
                cell = row.createCell(0);
                cell.setCellStyle(headerCellStyle);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue(LanguageUtil.getLangProperty(langCode, "com.ads.sm.table.envname"));
                environmentSheet.autoSizeColumn(0);
                cell = row.createCell(1);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue(environmentJSONObject.getString("envName"));

                row = environmentSheet.createRow(2);
                cell = row.createCell(0);
                cell.setCellStyle(headerCellStyle);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue("Legend:");

                row = environmentSheet.createRow(3);
                cell = row.createCell(0);
                cell.setCellStyle(errorCellStyle);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue("\u2022");
                cell = row.createCell(1);
                cell.setCellStyle(errorCellStyle);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue("Mandatory");

                row = environmentSheet.createRow(4);
                cell = row.createCell(0);
                cell.setCellStyle(cellStyle);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue("\u2022");
                cell = row.createCell(1);
                cell.setCellStyle(cellStyle);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue("Regular Expression Failed");
                environmentSheet.autoSizeColumn(0);
                environmentSheet.autoSizeColumn(1);
            }

            // A report without "data" becomes an empty object, so the has() checks below simply
            // skip both sheets.
            JSONObject headerJSON = dataValidationReportJSON.has("data") ? dataValidationReportJSON.getJSONObject("data") : new JSONObject();
            if ("BOTH".equals(tOrC)) {
                tableSheet = workbook.createSheet("Tables");
                columnSheet = workbook.createSheet("Columns");
            } else if ("TABLE".equals(tOrC)) {
                tableSheet = workbook.createSheet("Tables");
            } else if ("COLUMN".equals(tOrC)) {
                columnSheet = workbook.createSheet("Columns");
            }
            // Row 0 holds the headers and data rows start at row 1. tableCount is the next free
            // row index.
            if (tableSheet != null && headerJSON.has("TableHeader")) {
                int tableCount = 0;
                JSONArray headerArray = headerJSON.getJSONArray("TableHeader");

                row = tableSheet.createRow(tableCount);
                // Index 0 ("#") is skipped, so header entry i lands in column i-1. For example,
                // with headers ["#", "Entities", "Owner"] and ids ["sno", "tableName", "owner"],
                // "Entities" goes in column 0 and "Owner" in column 1. The loop below puts the
                // bullet for id index 2 ("owner") in column 1 as well.
                for (int i = 1; i < headerArray.length(); i++) {
                    cell = row.createCell(i - 1);
                    cell.setCellStyle(headerCellStyle);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellValue(headerArray.getString(i));
                    tableSheet.autoSizeColumn(i);
                }
                tableCount++;
                if (headerJSON.has("Tables")) {
                    JSONArray tableArray = headerJSON.getJSONArray("Tables");
                    for (int i = 0; i < tableArray.length(); i++) {
                        JSONObject tableObject = tableArray.getJSONObject(i);
                        row = tableSheet.createRow(tableCount);
                        cell = row.createCell(0);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(tableObject.has("name") ? tableObject.getString("name") : "");
                        JSONObject properties = tableObject.getJSONObject("properties");
                        JSONArray headerIdsJSONArray = headerJSON.getJSONArray("TableHeaderIDS");
                        for (int j = 2; j < headerIdsJSONArray.length(); j++) {
                            if (properties.has(headerIdsJSONArray.getString(j))) {
                                JSONObject property = properties.getJSONObject(headerIdsJSONArray.getString(j));
                                cell = row.createCell(j - 1);
                                // A statusNumber of 1 is drawn in red, which the legend on the
                                // environment sheet labels "Mandatory". Any other failure is drawn
                                // in orange, which the legend labels "Regular Expression Failed".
                                cell.setCellStyle(property.getInt("statusNumber") == 1 ? errorCellStyle : cellStyle);
                                cell.setCellType(Cell.CELL_TYPE_STRING);
                                cell.setCellValue("\u2022");
                            } else {
                                cell = row.createCell(j - 1);
                                cell.setCellValue("");
                            }
                        }
                        tableCount++;
                    }
                }
            }
            // Same layout as the table sheet, except each row carries both the table name and the
            // column name before the property cells.
            if (columnSheet != null && headerJSON.has("ColumnHeader")) {
                int columnCount = 0;
                JSONArray headerArray = headerJSON.getJSONArray("ColumnHeader");
                row = columnSheet.createRow(columnCount);
                for (int i = 1; i < headerArray.length(); i++) {
                    cell = row.createCell(i - 1);
                    cell.setCellValue(headerArray.getString(i));
                    cell.setCellStyle(headerCellStyle);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    columnSheet.autoSizeColumn(i);
                }
                columnCount++;
                if (headerJSON.has("Columns")) {
                    JSONArray columnsArray = headerJSON.getJSONArray("Columns");
                    for (int m = 0; m < columnsArray.length(); m++) {
                        JSONObject columnObject = columnsArray.getJSONObject(m);
                        row = columnSheet.createRow(columnCount);
                        cell = row.createCell(0);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(columnObject.has("tableName") ? columnObject.getString("tableName") : "");
                        cell = row.createCell(1);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(columnObject.has("name") ? columnObject.getString("name") : "");
                        JSONObject properties = columnObject.getJSONObject("properties");
                        JSONArray headerIdsJSONArray = headerJSON.getJSONArray("ColumnHeaderIDS");
                        // Ids start at index 3, after "sno", "tableName" and "columnName". They
                        // map to column j-1, matching the header loop above, which puts "Entities"
                        // and "Attributes" in columns 0 and 1 and the first property label in
                        // column 2.
                        for (int j = 3; j < headerIdsJSONArray.length(); j++) {
                            if (properties.has(headerIdsJSONArray.getString(j))) {
                                JSONObject property = properties.getJSONObject(headerIdsJSONArray.getString(j));
                                cell = row.createCell(j - 1);
                                cell.setCellStyle(property.getInt("statusNumber") == 1 ? errorCellStyle : cellStyle);
                                cell.setCellType(Cell.CELL_TYPE_STRING);
                                cell.setCellValue("\u2022");
                            } else {
                                cell = row.createCell(j - 1);
                                cell.setCellValue("");
                            }
                        }
                        columnCount++;
                    }
                }
            }

        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception while generating the excel for data validation report in method exportDataValidationReport " + e.getMessage(), e);
        }
        return workbook;
    }

    public DBTable getTableColumns(List<Integer> tableIds) {
        EnvironmentProcedures ep = new EnvironmentProcedures();
        return EnvironmentProcedures.getTableColumns(tableIds);
    }

    public DBEnvironment loadActiveEnvironmentSchema(int systemId, int envId) {
        EnvironmentProcedures ep = new EnvironmentProcedures();
        return EnvironmentProcedures.loadActiveEnvironmentSchema(systemId, envId);
    }

    /**
     * On an exception the fresh status created above is returned, not the one from the save.
     */
    public RequestStatus saveColumnDataProfile(ColumnDataProfile columnDataProfile) {
        RequestStatus requestStatus = new RequestStatus();
        EnvironmentProcedures environmentProcedures;
        try {
            environmentProcedures = new EnvironmentProcedures();
            requestStatus = environmentProcedures.saveColumnDataProfile(columnDataProfile);
        } catch (Exception ex) {
            logger.log(Priority.ERROR, "Exception while executing saveColumnDataProfile " + ex.getMessage(), ex);
        }
        return requestStatus;
    }

    /**
     * Profiles are deleted first, and their patterns only if that succeeded, using the same ids.
     * If the pattern delete fails, the profiles are already gone and the returned status reports
     * the pattern failure.
     */
    public RequestStatus deleteColumnDataProfile(List<Integer> columnIds) {
        RequestStatus requestStatus = new RequestStatus();
        EnvironmentProcedures environmentProcedures;
        try {
            environmentProcedures = new EnvironmentProcedures();
            requestStatus = EnvironmentProcedures.deleteColumnDataProfile(columnIds);
            if (requestStatus.isRequestSuccess()) {
                requestStatus = deleteColumnDataProfilePatterns(columnIds);
            }
        } catch (Exception ex) {
            logger.log(Priority.ERROR, "Exception while executing deleteColumnDataProfile " + ex.getMessage(), ex);
        }
        return requestStatus;
    }

    public RequestStatus saveColumnDataProfilePatterns(List<ColumnDataProfilePattern> columnDataProfilePatterns) {
        RequestStatus requestStatus = new RequestStatus();
        EnvironmentProcedures environmentProcedures;
        try {
            environmentProcedures = new EnvironmentProcedures();
            requestStatus = environmentProcedures.saveColumnDataProfilePatterns(columnDataProfilePatterns);
        } catch (Exception ex) {
            logger.log(Priority.ERROR, "Exception while executing saveColumnDataProfilePatterns " + ex.getMessage(), ex);
        }
        return requestStatus;
    }

    /**
     * On an exception the fresh status created above is returned.
     */
    public RequestStatus deleteColumnDataProfilePatterns(List<Integer> columnMappingIds) {
        RequestStatus requestStatus = new RequestStatus();
        EnvironmentProcedures environmentProcedures;
        try {
            environmentProcedures = new EnvironmentProcedures();
            requestStatus = EnvironmentProcedures.deleteColumnDataProfilePatterns(columnMappingIds);
        } catch (Exception ex) {
            logger.log(Priority.ERROR, "Exception while executing deleteColumnDataProfilePatterns " + ex.getMessage(), ex);
        }
        return requestStatus;
    }

    public DataProfileResponse loadColumnDataProfiles(Map<String, String> filters, Optional<Map<String, String>> orderby) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
        return environmentProcedures.loadColumnDataProfiles(filters, orderby);
    }

    public List<SystemEnvironmentVO> getAllActiveSystemEnvs(int userId) {
        EnvironmentProcedures ep = new EnvironmentProcedures();
        return EnvironmentProcedures.getAllActiveSystemEnvs(userId);
    }

    /**
     * Same as the three-argument form with getAll set to false.
     */
    public List<ColumnDataProfile> getColumnDataProfile(int objectId, String objectTypeId) {
        List<ColumnDataProfile> columnDataProfiles = new ArrayList();
        try {
            columnDataProfiles = getColumnDataProfile(objectId, objectTypeId, false);
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception while executing getColumnDataProfile " + e.getMessage(), e);
        }
        return columnDataProfiles;
    }

    /**
     * A table id is expanded to all of its column ids, and a column id is used on its own. Any
     * other object type passes an empty id list on to the list-based lookup.
     */
    public List<ColumnDataProfile> getColumnDataProfile(int objectId, String objectTypeId, boolean getAll) {
        List<ColumnDataProfile> columnDataProfiles = new ArrayList();
        try {
            EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
            List<Integer> columnIds = new ArrayList();
            if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {
                columnIds = environmentProcedures.getColumnIdsByTableId(objectId);
            } else if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId)) {
                columnIds.add(objectId);
            }
            columnDataProfiles = getColumnDataProfile(columnIds, getAll);
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception while executing getColumnDataProfile " + e.getMessage(), e);
        }
        return columnDataProfiles;
    }

}
