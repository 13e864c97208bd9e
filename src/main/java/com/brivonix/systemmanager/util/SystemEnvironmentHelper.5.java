package com.brivonix.systemmanager.util;

import com.ads.api.beans.sm.SMEnvironment;
import com.brivonix.codesetmanager.vo.CodeVo;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import unnamed.EnvironmentProcedures;

/**
 * System Environment helper class
 */
public class SystemEnvironmentHelper {

    private static final Logger logger = Logger.getLogger(SystemEnvironmentHelper.class);

    /**
     * Any exception is logged and turned into false, so false means either that the delete
     * returned false or that it threw.
     */
    public boolean deleteSelectedTables(String tableIds) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();

        try {
            return environmentProcedures.deleteTables(tableIds);
        } catch (Exception e) {
            logger.log(Priority.ERROR, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Exceptions are logged and reported as false, the same as deleteSelectedTables.
     */
    public boolean deleteSelectedColumns(String columnIds) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();

        try {
            return environmentProcedures.deleteColumns(columnIds);
        } catch (Exception e) {
            logger.log(Priority.ERROR, e.getMessage(), e);
        }

        return false;
    }

    /**
     * Unlike the delete methods, this and the other lookups let exceptions reach the caller.
     */
    public Map<Integer, String> getTableNames(List<String> tableIds) {
        new EnvironmentProcedures();

        return EnvironmentProcedures.getTableNames(tableIds);
    }

    public List<CodeVo> loadColumnValidValues(String tabNam, String colName) {
        new EnvironmentProcedures();

        return EnvironmentProcedures.loadColumnValidValues(tabNam, colName);
    }

    public SMEnvironment fillMetadata(int environmentId, String tabNames, SMEnvironment environment) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();

        return environmentProcedures.fillMetadata(environmentId, tabNames, environment);
    }

    public SMEnvironment fillMetadataWithReferenceId(int environmentId,
            String tabNames, SMEnvironment environment) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();

        return environmentProcedures.fillMetadataWithReferenceId(environmentId, tabNames, environment);
    }

    /**
     * Shorthand for fillMetadata(environmentId, environment, true).
     */
    public SMEnvironment fillMetadata(int environmentId, SMEnvironment environment) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();

        return environmentProcedures.fillMetadata(environmentId, environment, true);
    }

    public SMEnvironment fillMetadataWorkflowStatus(int environmentId, SMEnvironment environment) {
        new EnvironmentProcedures();

        return EnvironmentProcedures.fillMetadataWorkflowStatus(environmentId, environment);
    }

    public SMEnvironment fillMetadata(int environmentId, SMEnvironment environment, boolean isAllRecords) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();

        return environmentProcedures.fillMetadata(environmentId, environment, isAllRecords);
    }

    public SMEnvironment fillMetadataWithReferenceId(int environmentId, SMEnvironment environment) {
        new EnvironmentProcedures();

        return EnvironmentProcedures.fillMetadataWithReferenceId(environmentId, environment);
    }

    public SMEnvironment getEnvironmentById(int environmentId) {
        new EnvironmentProcedures();

        return EnvironmentProcedures.getEnvironmentById(environmentId);
    }

    public SMEnvironment getEnvironment(int environmentId, String tabNames) {
        new EnvironmentProcedures();

        return EnvironmentProcedures.getEnvironment(environmentId, tabNames);
    }

    public static CellStyle getHeaderCellStyle(final Workbook workbook) {
        // The cast requires an XSSF (.xlsx) workbook; any other Workbook type fails with
        // ClassCastException. Each call adds a new style and font to the workbook, so create it
        // once per workbook and reuse it.
        final XSSFCellStyle headingCellStyle = (XSSFCellStyle) workbook.createCellStyle();

        final Font font = workbook.createFont();
        font.setColor(IndexedColors.WHITE.getIndex());
        font.setFontName("Century Gothic");
        font.setFontHeightInPoints(Short.parseShort("10"));
        headingCellStyle.setFont(font);
        headingCellStyle.setFillForegroundColor(new XSSFColor(new Color(39, 170, 225)));

        // Without a solid fill pattern the foreground colour is not rendered. Only the left, right
        // and top borders are set; the bottom is left at its default.
        headingCellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        headingCellStyle.setBorderLeft(CellStyle.BORDER_THIN);
        headingCellStyle.setLeftBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
        headingCellStyle.setBorderRight(CellStyle.BORDER_THIN);
        headingCellStyle.setRightBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
        headingCellStyle.setBorderTop(CellStyle.BORDER_THIN);
        headingCellStyle.setTopBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
        headingCellStyle.setAlignment(CellStyle.ALIGN_LEFT);
        return headingCellStyle;
    }

    public Workbook dataDictionaryDownload(final int environmentId, final boolean isCol, final boolean isIndex,
            final boolean isKey, final boolean isNtRsl, final boolean isTrgr) {

        SMEnvironment environment = new SMEnvironment();

        // Passes false for isAllRecords, unlike the two-argument fillMetadata, which passes true.
        // The returned environment is ignored; the workbook is built from the instance passed in.
        fillMetadata(environmentId, environment, false);

        return buildMetadataWorkbook(environment, isCol, isIndex, isKey, isNtRsl, isTrgr);
    }

    public Workbook downloadTableDataDictionary(List<String> tableIds, boolean isCol,
            boolean isIndex, boolean isKey, boolean isNtRsl, boolean isTrgr) {
        // The environment must be resolved from the table ids first, because its environment id
        // drives the workflow-status fill that follows.
        SMEnvironment environment = getEnvironMentByTableIds(tableIds, new SMEnvironment());
        fillMetadataWorkflowStatus(environment.getEnvironmentId(), environment);

        return buildMetadataWorkbook(environment, isCol, isIndex, isKey, isNtRsl, isTrgr);
    }

    public SMEnvironment getEnvironMentByTableIds(List<String> tableIds, SMEnvironment environment) {
        new EnvironmentProcedures();

        return EnvironmentProcedures.getEnvironMentByTableIds(tableIds, environment);
    }

}
