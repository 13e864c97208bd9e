package com.brivonix.systemmanager.util;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;

import java.awt.Color;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import unnamed.EnvironmentProcedures;

/**
 * Builds downloadable spreadsheets for environment-level impact queries. Each sheet writes one
 * query result with a fixed header row layout, so column indexes in headers and data loops must
 * stay in step.
 */
public class SystemEnvironmentHelper {

	/**
	 * Logger
	 */
	private static final Logger logger = Logger.getLogger(SystemEnvironmentHelper.class);

	/**
	 * Builds the impact analysis report as an eight-sheet workbook for the given system,
	 * environment, table and column. All seven queries run before any sheet is built. Any
	 * exception is logged and a new workbook with no sheets is returned instead of this one, so
	 * callers get no partial report. Callers must not assume the named sheets exist in the
	 * returned workbook.
	 */
	public Workbook downloadImpactAnalysis(String system, String environment, String table, String column) {
		new EnvironmentProcedures();
		try {
			List<MappingSpecificationVo> asSourceVoList = EnvironmentProcedures.getImpactAsSource(system, environment, table, column);
			List<MappingSpecificationVo> asTargetVoList = EnvironmentProcedures.getImpactAsTarget(system, environment, table, column);
			List<MappingSpecificationVo> upstreamImpactVoList = EnvironmentProcedures.getUpstreamImpact(system, environment, table, column);
			List<MappingSpecificationVo> downstreamImpactVoList = EnvironmentProcedures.getDownstreamImpact(system, environment, table, column);
			// These three queries receive only the column argument, so their results are not
			// narrowed by system, environment or table. A comma-separated column string is passed
			// whole, not token by token.
			List<MappingSpecificationVo> businessRuleImpactVoList = EnvironmentProcedures.getBusinessRuleImpact(column);
			List<MappingVo> sourceSqlImpactVoList = EnvironmentProcedures.getSourceSqlImpact(column);
			List<MappingSpecificationVo> lookUpImpactVoList = EnvironmentProcedures.getLookUpImpact(column);

			Workbook workBook = new XSSFWorkbook();
			// Sheet names must be unique within a workbook, or createSheet throws. Tabs appear in
			// creation order, so Summary is the first tab the user sees. Excel also limits a sheet
			// name to 31 characters and bans some characters, which these fixed names respect.
			Sheet summarySheet = workBook.createSheet("Summary");
			Sheet asSourceSheet = workBook.createSheet("Impact As Source");
			Sheet asTargetSheet = workBook.createSheet("Impact As Target");
			Sheet upstreamImpactSheet = workBook.createSheet("Upstream Impact");
			Sheet downstreamImpactSheet = workBook.createSheet("Downstream Impact");
			Sheet businessRuleImpactSheet = workBook.createSheet("Business Rule Impact");
			Sheet sourceSqlImpactSheet = workBook.createSheet("Source SQL Impact");
			Sheet lookUpImpactSheet = workBook.createSheet("LookUp Impact");
			
			// cell style for wrapping text
			CellStyle wrapTextCellStyle = workBook.createCellStyle();
			wrapTextCellStyle.setWrapText(true);
			
			// Formatted Headers
			XSSFCellStyle headerStyle = (XSSFCellStyle) workBook.createCellStyle();
			headerStyle.setWrapText(true);
			// Locking only takes effect in Excel when the sheet is protected, and none of these
			// sheets is protected here.
			headerStyle.setLocked(true);
			// RGB (39, 170, 225) is the blue used behind every header cell. It is set as a custom
			// XSSF colour because it is not one of the indexed palette colours.
			headerStyle.setFillForegroundColor(new XSSFColor(new Color(39, 170, 225)));
			headerStyle.setAlignment(CellStyle.ALIGN_CENTER);
			// The fill colour set above is only painted when a fill pattern is set. Without
			// SOLID_FOREGROUND the header cells would show no blue background.
			headerStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
			Font headerFont = workBook.createFont();
			headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
			// White text is chosen to read against the blue fill. Fonts and styles are shared
			// workbook objects, so every header cell uses this one style instead of creating its
			// own. Excel limits the number of distinct styles per workbook.
			headerFont.setColor(IndexedColors.WHITE.getIndex());
			headerStyle.setFont(headerFont);

			CellStyle greenStyle = workBook.createCellStyle();
			Font greenFont = workBook.createFont();
			greenFont.setColor(IndexedColors.GREEN.getIndex());
			greenStyle.setFont(greenFont);

			CellStyle redStyle = workBook.createCellStyle();
			Font redFont = workBook.createFont();
			redFont.setColor(IndexedColors.RED.getIndex());
			redStyle.setFont(redFont);

			// Summary Sheet
			// Header
			summarySheet.setDefaultColumnWidth(30);
			// The summary header is two rows: row 0 holds only the title in column 0, and row 1
			// holds the four field names. The token rows below start at row 2 because of this.
			Row summaryHeader1 = summarySheet.createRow(0);
			Cell cellGray1 = summaryHeader1.createCell(0);
			cellGray1.setCellType(Cell.CELL_TYPE_STRING);
			cellGray1.setCellStyle(headerStyle);
			cellGray1.setCellValue("Impact Analysis On");

			// The order of these four headers fixes which column each token loop below writes to:
			// system 0, environment 1, table 2, column 3.
			Row summaryHeader2 = summarySheet.createRow(1);
			Cell systemHeader = summaryHeader2.createCell(0);
			systemHeader.setCellType(Cell.CELL_TYPE_STRING);
			systemHeader.setCellStyle(headerStyle);
			systemHeader.setCellValue("System");

			Cell environmentHeader = summaryHeader2.createCell(1);
			environmentHeader.setCellType(Cell.CELL_TYPE_STRING);
			environmentHeader.setCellStyle(headerStyle);
			environmentHeader.setCellValue("Environment");

			Cell tableHeader = summaryHeader2.createCell(2);
			tableHeader.setCellType(Cell.CELL_TYPE_STRING);
			tableHeader.setCellStyle(headerStyle);
			tableHeader.setCellValue("Table");

			Cell columnHeader = summaryHeader2.createCell(3);
			columnHeader.setCellType(Cell.CELL_TYPE_STRING);
			columnHeader.setCellStyle(headerStyle);
			columnHeader.setCellValue("Column");

			// System
			String[] systemTokens = system.split(",");
			// Each comma-separated system token gets its own row, starting at row 2 below the two
			// header rows. For "S1,S2" the rows are 2 and 3. The four token lists are lined up by
			// position only, so the third system sits beside the third environment, table and
			// column. split keeps spaces, so "S1, S2" writes " S2". It drops trailing empty
			// tokens, so "S1,S2," still gives two rows.
			for (int i = 0; i < systemTokens.length; i++) {
				Row summaryBodyRow = summarySheet.createRow(i + 2);
				Cell systemCell = summaryBodyRow.createCell(0);
				systemCell.setCellType(Cell.CELL_TYPE_STRING);
				systemCell.setCellValue(systemTokens[i]);
			}

			// Environment
			String[] environmentTokens = environment.split(",");
			// Rows here are fetched, not created: only the rows the system loop made (row 2
			// onward) exist. So environment must split into no more tokens than system. With more
			// tokens, getRow returns null and createCell throws, and the method returns the empty
			// workbook.
			for (int i = 0; i < environmentTokens.length; i++) {
				Row summaryBodyRow = summarySheet.getRow(i + 2);
				Cell environmentCell = summaryBodyRow.createCell(1);
				environmentCell.setCellType(Cell.CELL_TYPE_STRING);
				environmentCell.setCellValue(environmentTokens[i]);
			}

			// Table
			String[] tableTokens = table.split(",");
			// Same rule as for environment: table must split into no more tokens than system, or
			// getRow returns null for the extra tokens.
			for (int i = 0; i < tableTokens.length; i++) {
				Row summaryBodyRow = summarySheet.getRow(i + 2);
				Cell tableCell = summaryBodyRow.createCell(2);
				tableCell.setCellType(Cell.CELL_TYPE_STRING);
				tableCell.setCellValue(tableTokens[i]);
			}

			// Column
			String[] columnTokens = column.split(",");
			// Same rule again: column must split into no more tokens than system, since rows are
			// only looked up here.
			for (int i = 0; i < columnTokens.length; i++) {
				Row summaryBodyRow = summarySheet.getRow(i + 2);
				Cell columnCell = summaryBodyRow.createCell(3);
				columnCell.setCellType(Cell.CELL_TYPE_STRING);
				columnCell.setCellValue(columnTokens[i]);
			}
			
			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Impact As Source Sheet
			asSourceSheet.setDefaultColumnWidth(30);
			// Row 0 of the source sheet holds the first-level titles. Columns 0 to 5 and 10 stand
			// alone, and columns 6 to 9 share one merged title.
			Row asSourceHeaders = asSourceSheet.createRow(0);
			Cell asSourceProjectHeader = asSourceHeaders.createCell(0);
			asSourceProjectHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceProjectHeader.setCellStyle(headerStyle);
			asSourceProjectHeader.setCellValue("System");
			Cell asSourceMappingHeader = asSourceHeaders.createCell(1);
			asSourceMappingHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceMappingHeader.setCellStyle(headerStyle);
			asSourceMappingHeader.setCellValue("Environment");

			Cell asSourceColumnHeader = asSourceHeaders.createCell(2);
			asSourceColumnHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceColumnHeader.setCellStyle(headerStyle);
			asSourceColumnHeader.setCellValue("Table");

			Cell asSourceTableHeader = asSourceHeaders.createCell(3);
			asSourceTableHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceTableHeader.setCellStyle(headerStyle);
			asSourceTableHeader.setCellValue("Column");

			Cell asSourceTargetInfoHeader = asSourceHeaders.createCell(4);
			asSourceTargetInfoHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceTargetInfoHeader.setCellStyle(headerStyle);
			asSourceTargetInfoHeader.setCellValue("Project Name");
			Cell asSourceTargetCell = asSourceHeaders.createCell(5);
			asSourceTargetCell.setCellType(Cell.CELL_TYPE_STRING);
			asSourceTargetCell.setCellStyle(headerStyle);
			asSourceTargetCell.setCellValue("Map Name");
			// Merges columns 6 to 9 of row 0, so the single title written to column 6 spans the
			// four sub-headers written to row 1 at the same columns. Only the top-left cell of a
			// merged region shows its value, so the title must stay in column 6. Cells 7 to 9 of
			// row 0 are left uncreated. The region must not overlap another merged region on this
			// sheet.
			asSourceSheet.addMergedRegion(new CellRangeAddress(0, 0, 6, 9));

			Cell asSourceAppendixInfoHeader = asSourceHeaders.createCell(6);
			asSourceAppendixInfoHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceAppendixInfoHeader.setCellStyle(headerStyle);
			asSourceAppendixInfoHeader.setCellValue("Traget Information");

			Cell asSourcebusinessRule = asSourceHeaders.createCell(10);
			asSourcebusinessRule.setCellType(Cell.CELL_TYPE_STRING);
			asSourcebusinessRule.setCellStyle(headerStyle);
			asSourcebusinessRule.setCellValue("Business Rule");

			Row asSourceSubHeaders = asSourceSheet.createRow(1);
			// Row 1 cells 0 to 5 get the header style but no value. This makes the blue band cover
			// both header rows above the columns that have only a first-level title. The data loop
			// below relies on these two rows being taken.
			Cell asSourceSubProjectHeader = asSourceSubHeaders.createCell(0);
			asSourceSubProjectHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubProjectHeader.setCellStyle(headerStyle);

			Cell asSourceSubMapHeader = asSourceSubHeaders.createCell(1);
			asSourceSubMapHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubMapHeader.setCellStyle(headerStyle);

			Cell asSourceSubColumnHeader = asSourceSubHeaders.createCell(2);
			asSourceSubColumnHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubColumnHeader.setCellStyle(headerStyle);

			Cell asSourceSubTableHeader = asSourceSubHeaders.createCell(3);
			asSourceSubTableHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubTableHeader.setCellStyle(headerStyle);

			Cell asSourceSubProjectInfoHeader = asSourceSubHeaders.createCell(4);
			asSourceSubProjectInfoHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubProjectInfoHeader.setCellStyle(headerStyle);

			Cell asSourceSubMapInfoHeader = asSourceSubHeaders.createCell(5);
			asSourceSubMapInfoHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubMapInfoHeader.setCellStyle(headerStyle);

			// The sub-header order in columns 6 to 9 is the order the data loop writes target
			// fields. Reordering one without the other mislabels the data.
			Cell asSourceSubTargetColumnHeader = asSourceSubHeaders.createCell(6);
			asSourceSubTargetColumnHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubTargetColumnHeader.setCellStyle(headerStyle);
			asSourceSubTargetColumnHeader.setCellValue("Column");

			Cell asSourceSubTargetTableHeader = asSourceSubHeaders.createCell(7);
			asSourceSubTargetTableHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubTargetTableHeader.setCellStyle(headerStyle);
			asSourceSubTargetTableHeader.setCellValue("Table");

			Cell asSourceSubTargetEnvironment = asSourceSubHeaders.createCell(8);
			asSourceSubTargetEnvironment.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubTargetEnvironment.setCellStyle(headerStyle);
			asSourceSubTargetEnvironment.setCellValue("Environment");

			Cell asSourceSubTargetSystem = asSourceSubHeaders.createCell(9);
			asSourceSubTargetSystem.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubTargetSystem.setCellStyle(headerStyle);
			asSourceSubTargetSystem.setCellValue("System");

			// Column 10 also gets an empty styled sub-header, so the Business Rule title has a
			// matching second header row.
			Cell asSourceSubbusinessRule = asSourceSubHeaders.createCell(10);
			asSourceSubbusinessRule.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubbusinessRule.setCellStyle(headerStyle);
			asSourceSubbusinessRule.setCellValue("");
			
			for (int i = 0; i < asSourceVoList.size(); i++) {
				// Data starts at row 2 because rows 0 and 1 hold the two-level header. For a list
				// of n items the rows are 2 to n+1, so the first item lands in row 2. Changing the
				// header to one row means changing this offset to 1.
				Row rowData = asSourceSheet.createRow(i + 2);
				MappingSpecificationVo mappingSpecificationVO = asSourceVoList.get(i);
				Cell projectName = rowData.createCell(0);
				projectName.setCellType(Cell.CELL_TYPE_STRING);
				// Cells are filled from the item's getters in the same column order as the headers
				// above. A null String from a getter leaves the cell blank rather than failing.
				projectName.setCellValue(mappingSpecificationVO.getSrcSystemName());

				Cell mappingName = rowData.createCell(1);
				mappingName.setCellType(Cell.CELL_TYPE_STRING);
				mappingName.setCellValue(mappingSpecificationVO.getSrcEnvName());

				Cell column1 = rowData.createCell(2);
				column1.setCellType(Cell.CELL_TYPE_STRING);
				column1.setCellValue(mappingSpecificationVO.getSourceTable());

				Cell table1 = rowData.createCell(3);
				table1.setCellType(Cell.CELL_TYPE_STRING);
				table1.setCellValue(mappingSpecificationVO.getSourceColumn());

				Cell targetProjectName = rowData.createCell(4);
				targetProjectName.setCellType(Cell.CELL_TYPE_STRING);
				targetProjectName.setCellValue(mappingSpecificationVO.getProjName());

				Cell targetMappingName = rowData.createCell(5);
				targetMappingName.setCellType(Cell.CELL_TYPE_STRING);
				targetMappingName.setCellValue(mappingSpecificationVO.getMappingName());

				// Columns 6 to 9 fall under the merged target-information header: target column,
				// table, environment and system, in the order of the row 1 sub-headers.
				Cell targetColumn = rowData.createCell(6);
				targetColumn.setCellType(Cell.CELL_TYPE_STRING);
				targetColumn.setCellValue(mappingSpecificationVO.getTargetColumn());

				Cell targetTable = rowData.createCell(7);
				targetTable.setCellType(Cell.CELL_TYPE_STRING);
				targetTable.setCellValue(mappingSpecificationVO.getTableName());

				Cell tgtEnvName = rowData.createCell(8);
				tgtEnvName.setCellType(Cell.CELL_TYPE_STRING);
				tgtEnvName.setCellValue(mappingSpecificationVO.getTgtEnvName());

				Cell tgtSystemName = rowData.createCell(9);
				tgtSystemName.setCellType(Cell.CELL_TYPE_STRING);
				tgtSystemName.setCellValue(mappingSpecificationVO.getTgtSystemName());

				Cell businessRule = rowData.createCell(10);
				businessRule.setCellType(Cell.CELL_TYPE_STRING);
				businessRule.setCellValue(mappingSpecificationVO.getBusinessRule());
			}
			
			

			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Impact As Target Sheet
			asTargetSheet.setDefaultColumnWidth(30);
			// The target sheet repeats the source sheet's header shape and column indexes exactly,
			// so the two sheets line up column for column.
			Row asTargetHeaders = asTargetSheet.createRow(0);
			Cell asTargetProjectHeader = asTargetHeaders.createCell(0);
			asTargetProjectHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetProjectHeader.setCellStyle(headerStyle);
			asTargetProjectHeader.setCellValue("System");
			Cell asTargetMappingHeader = asTargetHeaders.createCell(1);
			asTargetMappingHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetMappingHeader.setCellStyle(headerStyle);
			asTargetMappingHeader.setCellValue("Environment");

			Cell asTargetColumnHeader = asTargetHeaders.createCell(2);
			asTargetColumnHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetColumnHeader.setCellStyle(headerStyle);
			asTargetColumnHeader.setCellValue("Table");

			Cell asTargetTableHeader = asTargetHeaders.createCell(3);
			asTargetTableHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetTableHeader.setCellStyle(headerStyle);
			asTargetTableHeader.setCellValue("Column");

			Cell asTargetSourceInfoHeader = asTargetHeaders.createCell(4);
			asTargetSourceInfoHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSourceInfoHeader.setCellStyle(headerStyle);
			asTargetSourceInfoHeader.setCellValue("Project Name");
			Cell asTargeSourceCell = asTargetHeaders.createCell(5);
			asTargeSourceCell.setCellType(Cell.CELL_TYPE_STRING);
			asTargeSourceCell.setCellStyle(headerStyle);
			asTargeSourceCell.setCellValue("Map Name");
			// Same two-level header as the source sheet: columns 6 to 9 of row 0 are merged under
			// one title, with the four sub-headers below in row 1.
			asTargetSheet.addMergedRegion(new CellRangeAddress(0, 0, 6, 9));

			Cell asTargetAppendixInfoHeader = asTargetHeaders.createCell(6);
			asTargetAppendixInfoHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetAppendixInfoHeader.setCellStyle(headerStyle);
			asTargetAppendixInfoHeader.setCellValue("Source Information");

			Cell asTargetbusinessRule = asTargetHeaders.createCell(10);
			asTargetbusinessRule.setCellType(Cell.CELL_TYPE_STRING);
			asTargetbusinessRule.setCellStyle(headerStyle);
			asTargetbusinessRule.setCellValue("Business Rule");

			Row asTargetSubHeaders = asTargetSheet.createRow(1);
			// Blank styled cells in row 1, as on the source sheet, so the single-level titles in
			// row 0 sit on a two-row coloured header.
			Cell asTargetSubProjectHeader = asTargetSubHeaders.createCell(0);
			asTargetSubProjectHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubProjectHeader.setCellStyle(headerStyle);

			Cell asTargetSubMapHeader = asTargetSubHeaders.createCell(1);
			asTargetSubMapHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubMapHeader.setCellStyle(headerStyle);

			Cell asTargetSubColumnHeader = asTargetSubHeaders.createCell(2);
			asTargetSubColumnHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubColumnHeader.setCellStyle(headerStyle);

			Cell asTargetSubTableHeader = asTargetSubHeaders.createCell(3);
			asTargetSubTableHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubTableHeader.setCellStyle(headerStyle);

			Cell asTargetSubProjectInfoHeader = asTargetSubHeaders.createCell(4);
			asTargetSubProjectInfoHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubProjectInfoHeader.setCellStyle(headerStyle);

			Cell asTargetSubMapInfoHeader = asTargetSubHeaders.createCell(5);
			asTargetSubMapInfoHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubMapInfoHeader.setCellStyle(headerStyle);

			// The sub-header order must match the data loop's columns 6 to 9.
			Cell asTargetSubTargetColumnHeader = asTargetSubHeaders.createCell(6);
			asTargetSubTargetColumnHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubTargetColumnHeader.setCellStyle(headerStyle);
			asTargetSubTargetColumnHeader.setCellValue("Column");

			Cell asTargetSubTargetTableHeader = asTargetSubHeaders.createCell(7);
			asTargetSubTargetTableHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubTargetTableHeader.setCellStyle(headerStyle);
			asTargetSubTargetTableHeader.setCellValue("Table");

			Cell asTargetSubTargetEnvironment = asTargetSubHeaders.createCell(8);
			asTargetSubTargetEnvironment.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubTargetEnvironment.setCellStyle(headerStyle);
			asTargetSubTargetEnvironment.setCellValue("Environment");

			Cell asTargetSubTargetSystem = asTargetSubHeaders.createCell(9);
			asTargetSubTargetSystem.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubTargetSystem.setCellStyle(headerStyle);
			asTargetSubTargetSystem.setCellValue("System");

			Cell asTargetSubbusinessRule = asTargetSubHeaders.createCell(10);
			asTargetSubbusinessRule.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubbusinessRule.setCellStyle(headerStyle);
			asTargetSubbusinessRule.setCellValue("");

			for (int i = 0; i < asTargetVoList.size(); i++) {
				// Offset of 2 matches the two header rows above. The first item goes to row 2.
				Row rowData = asTargetSheet.createRow(i + 2);
				MappingSpecificationVo mappingSpecificationVO = asTargetVoList.get(i);
				Cell projectName = rowData.createCell(0);
				projectName.setCellType(Cell.CELL_TYPE_STRING);
				projectName.setCellValue(mappingSpecificationVO.getSrcSystemName());

				Cell mappingName = rowData.createCell(1);
				mappingName.setCellType(Cell.CELL_TYPE_STRING);
				mappingName.setCellValue(mappingSpecificationVO.getSrcEnvName());

				Cell column1 = rowData.createCell(2);
				column1.setCellType(Cell.CELL_TYPE_STRING);
				column1.setCellValue(mappingSpecificationVO.getSourceTable());

				Cell table1 = rowData.createCell(3);
				table1.setCellType(Cell.CELL_TYPE_STRING);
				table1.setCellValue(mappingSpecificationVO.getSourceColumn());

				Cell targetProjectName = rowData.createCell(4);
				targetProjectName.setCellType(Cell.CELL_TYPE_STRING);
				targetProjectName.setCellValue(mappingSpecificationVO.getProjName());

				Cell targetMappingName = rowData.createCell(5);
				targetMappingName.setCellType(Cell.CELL_TYPE_STRING);
				targetMappingName.setCellValue(mappingSpecificationVO.getMappingName());

				// Columns 6 to 9 fall under the merged source-information header in row 0. Their
				// order matches the row 1 sub-headers: column, table, environment, system.
				Cell targetColumn = rowData.createCell(6);
				targetColumn.setCellType(Cell.CELL_TYPE_STRING);
				targetColumn.setCellValue(mappingSpecificationVO.getSourceColumn());

				Cell targetTable = rowData.createCell(7);
				targetTable.setCellType(Cell.CELL_TYPE_STRING);
				targetTable.setCellValue(mappingSpecificationVO.getSourceTable());

				Cell tgtEnvName = rowData.createCell(8);
				tgtEnvName.setCellType(Cell.CELL_TYPE_STRING);
				tgtEnvName.setCellValue(mappingSpecificationVO.getSrcEnvName());

				Cell tgtSystemName = rowData.createCell(9);
				tgtSystemName.setCellType(Cell.CELL_TYPE_STRING);
				tgtSystemName.setCellValue(mappingSpecificationVO.getSrcSystemName());

				Cell businessRule = rowData.createCell(10);
				businessRule.setCellType(Cell.CELL_TYPE_STRING);
				businessRule.setCellValue(mappingSpecificationVO.getBusinessRule());
			}			
			
			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Upstream Impact
			upstreamImpactSheet.setDefaultColumnWidth(30);
			// Upstream and downstream share one header layout: columns 0 and 1 are project and
			// map, 2 to 5 and 7 to 10 are location fields, and 6 is the business rule. Each header
			// index must match the cell index written in the loop below.
			Row upstreamHeaders = upstreamImpactSheet.createRow(0);
			Cell upstreamHeaderProject = upstreamHeaders.createCell(0);
			upstreamHeaderProject.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderProject.setCellStyle(headerStyle);
			upstreamHeaderProject.setCellValue("Project Name");

			Cell upstreamHeaderMap = upstreamHeaders.createCell(1);
			upstreamHeaderMap.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderMap.setCellStyle(headerStyle);
			upstreamHeaderMap.setCellValue("Map Name");

			Cell upstreamHeaderSourceColumn = upstreamHeaders.createCell(2);
			upstreamHeaderSourceColumn.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderSourceColumn.setCellStyle(headerStyle);
			upstreamHeaderSourceColumn.setCellValue("Source Column");

			Cell upstreamHeaderSourceTable = upstreamHeaders.createCell(3);
			upstreamHeaderSourceTable.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderSourceTable.setCellStyle(headerStyle);
			upstreamHeaderSourceTable.setCellValue("Source Table");

			Cell upstreamHeaderSourceEnvironment = upstreamHeaders.createCell(4);
			upstreamHeaderSourceEnvironment.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderSourceEnvironment.setCellStyle(headerStyle);
			upstreamHeaderSourceEnvironment.setCellValue("Source Environment");

			Cell upstreamHeaderSourceSystem = upstreamHeaders.createCell(5);
			upstreamHeaderSourceSystem.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderSourceSystem.setCellStyle(headerStyle);
			upstreamHeaderSourceSystem.setCellValue("Source System");

			Cell upstreamHeaderbusinessRule = upstreamHeaders.createCell(6);
			upstreamHeaderbusinessRule.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderbusinessRule.setCellStyle(headerStyle);
			upstreamHeaderbusinessRule.setCellValue("Business Rule");
			
			Cell upstreamHeaderTargetColumn = upstreamHeaders.createCell(7);
			upstreamHeaderTargetColumn.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderTargetColumn.setCellStyle(headerStyle);
			upstreamHeaderTargetColumn.setCellValue("Target Column");

			Cell upstreamHeaderTargetTable = upstreamHeaders.createCell(8);
			upstreamHeaderTargetTable.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderTargetTable.setCellStyle(headerStyle);
			upstreamHeaderTargetTable.setCellValue("Target Table");

			Cell upstreamHeaderTargetEnvironment = upstreamHeaders.createCell(9);
			upstreamHeaderTargetEnvironment.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderTargetEnvironment.setCellStyle(headerStyle);
			upstreamHeaderTargetEnvironment.setCellValue("Target Environment");

			Cell upstreamHeaderTargetSystem = upstreamHeaders.createCell(10);
			upstreamHeaderTargetSystem.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderTargetSystem.setCellStyle(headerStyle);
			upstreamHeaderTargetSystem.setCellValue("Target System");

			for (int i = 0; i < upstreamImpactVoList.size(); i++) {
				// This sheet has one header row, so data starts at row 1. With n items the rows
				// are 1 to n.
				Row rowData = upstreamImpactSheet.createRow(i + 1);
				MappingSpecificationVo mappingSpecificationVO = upstreamImpactVoList.get(i);
				Cell projectName = rowData.createCell(0);
				projectName.setCellType(Cell.CELL_TYPE_STRING);
				projectName.setCellValue(mappingSpecificationVO.getProjName());

				Cell mappingName = rowData.createCell(1);
				mappingName.setCellType(Cell.CELL_TYPE_STRING);
				mappingName.setCellValue(mappingSpecificationVO.getMappingName());

				Cell column1 = rowData.createCell(2);
				column1.setCellType(Cell.CELL_TYPE_STRING);
				column1.setCellValue(mappingSpecificationVO.getTargetColumn());

				Cell table1 = rowData.createCell(3);
				table1.setCellType(Cell.CELL_TYPE_STRING);
				table1.setCellValue(mappingSpecificationVO.getTableName());

				Cell tgtEnvName = rowData.createCell(4);
				tgtEnvName.setCellType(Cell.CELL_TYPE_STRING);
				tgtEnvName.setCellValue(mappingSpecificationVO.getTgtEnvName());

				Cell tgtSystemName = rowData.createCell(5);
				tgtSystemName.setCellType(Cell.CELL_TYPE_STRING);
				tgtSystemName.setCellValue(mappingSpecificationVO.getTgtSystemName());

				// Column 6 sits between the two groups of four location fields, matching the
				// Business Rule header at index 6.
				Cell businessRule = rowData.createCell(6);
				businessRule.setCellType(Cell.CELL_TYPE_STRING);
				businessRule.setCellValue(mappingSpecificationVO.getBusinessRule());

				Cell targetColumnCell = rowData.createCell(7);
				targetColumnCell.setCellType(Cell.CELL_TYPE_STRING);
				targetColumnCell.setCellValue(mappingSpecificationVO.getSourceColumn());

				Cell targetTableCell = rowData.createCell(8);
				targetTableCell.setCellType(Cell.CELL_TYPE_STRING);
				targetTableCell.setCellValue(mappingSpecificationVO.getSourceTable());

				Cell targetEnvCell = rowData.createCell(9);
				targetEnvCell.setCellType(Cell.CELL_TYPE_STRING);
				targetEnvCell.setCellValue(mappingSpecificationVO.getSrcEnvName());

				Cell targetSystemCell = rowData.createCell(10);
				targetSystemCell.setCellType(Cell.CELL_TYPE_STRING);
				targetSystemCell.setCellValue(mappingSpecificationVO.getSrcSystemName());
			}

			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Downstream Impact
			downstreamImpactSheet.setDefaultColumnWidth(30);
			// Same layout as the upstream sheet, with one header row and eleven columns. The data
			// loop below writes the same getters to the same indexes.
			Row downstreamHeaders = downstreamImpactSheet.createRow(0);
			Cell downstreamHeaderProject = downstreamHeaders.createCell(0);
			downstreamHeaderProject.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderProject.setCellStyle(headerStyle);
			downstreamHeaderProject.setCellValue("Project Name");

			Cell downstreamHeaderMap = downstreamHeaders.createCell(1);
			downstreamHeaderMap.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderMap.setCellStyle(headerStyle);
			downstreamHeaderMap.setCellValue("Map Name");

			Cell downstreamHeaderSourceColumn = downstreamHeaders.createCell(2);
			downstreamHeaderSourceColumn.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderSourceColumn.setCellStyle(headerStyle);
			downstreamHeaderSourceColumn.setCellValue("Source Column");

			Cell downstreamHeaderSourceTable = downstreamHeaders.createCell(3);
			downstreamHeaderSourceTable.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderSourceTable.setCellStyle(headerStyle);
			downstreamHeaderSourceTable.setCellValue("Source Table");

			Cell downstreamHeaderSourceEnvironment = downstreamHeaders.createCell(4);
			downstreamHeaderSourceEnvironment.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderSourceEnvironment.setCellStyle(headerStyle);
			downstreamHeaderSourceEnvironment.setCellValue("Source Environment");

			Cell downstreamHeaderSourceSystem = downstreamHeaders.createCell(5);
			downstreamHeaderSourceSystem.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderSourceSystem.setCellStyle(headerStyle);
			downstreamHeaderSourceSystem.setCellValue("Source System");

			Cell downstreamHeaderbusinessRule = downstreamHeaders.createCell(6);
			downstreamHeaderbusinessRule.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderbusinessRule.setCellStyle(headerStyle);
			downstreamHeaderbusinessRule.setCellValue("Business Rule");
			
			Cell downstreamHeaderTargetColumn = downstreamHeaders.createCell(7);
			downstreamHeaderTargetColumn.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderTargetColumn.setCellStyle(headerStyle);
			downstreamHeaderTargetColumn.setCellValue("Target Column");

			Cell downstreamHeaderTargetTable = downstreamHeaders.createCell(8);
			downstreamHeaderTargetTable.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderTargetTable.setCellStyle(headerStyle);
			downstreamHeaderTargetTable.setCellValue("Target Table");

			Cell downstreamHeaderTargetEnvironment = downstreamHeaders.createCell(9);
			downstreamHeaderTargetEnvironment.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderTargetEnvironment.setCellStyle(headerStyle);
			downstreamHeaderTargetEnvironment.setCellValue("Target Environment");

			Cell downstreamHeaderTargetSystem = downstreamHeaders.createCell(10);
			downstreamHeaderTargetSystem.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderTargetSystem.setCellStyle(headerStyle);
			downstreamHeaderTargetSystem.setCellValue("Target System");

			for (int i = 0; i < downstreamImpactVoList.size(); i++) {
				// One header row, so the first item lands in row 1.
				Row rowData = downstreamImpactSheet.createRow(i + 1);
				MappingSpecificationVo mappingSpecificationVO = downstreamImpactVoList.get(i);
				Cell projectName = rowData.createCell(0);
				projectName.setCellType(Cell.CELL_TYPE_STRING);
				projectName.setCellValue(mappingSpecificationVO.getProjName());

				Cell mappingName = rowData.createCell(1);
				mappingName.setCellType(Cell.CELL_TYPE_STRING);
				mappingName.setCellValue(mappingSpecificationVO.getMappingName());

				Cell column1 = rowData.createCell(2);
				column1.setCellType(Cell.CELL_TYPE_STRING);
				column1.setCellValue(mappingSpecificationVO.getTargetColumn());

				Cell table1 = rowData.createCell(3);
				table1.setCellType(Cell.CELL_TYPE_STRING);
				table1.setCellValue(mappingSpecificationVO.getTableName());

				Cell tgtEnvName = rowData.createCell(4);
				tgtEnvName.setCellType(Cell.CELL_TYPE_STRING);
				tgtEnvName.setCellValue(mappingSpecificationVO.getTgtEnvName());

				Cell tgtSystemName = rowData.createCell(5);
				tgtSystemName.setCellType(Cell.CELL_TYPE_STRING);
				tgtSystemName.setCellValue(mappingSpecificationVO.getTgtSystemName());

				Cell businessRule = rowData.createCell(6);
				businessRule.setCellType(Cell.CELL_TYPE_STRING);
				businessRule.setCellValue(mappingSpecificationVO.getBusinessRule());

				Cell targetColumnCell = rowData.createCell(7);
				targetColumnCell.setCellType(Cell.CELL_TYPE_STRING);
				targetColumnCell.setCellValue(mappingSpecificationVO.getSourceColumn());

				Cell targetTableCell = rowData.createCell(8);
				targetTableCell.setCellType(Cell.CELL_TYPE_STRING);
				targetTableCell.setCellValue(mappingSpecificationVO.getSourceTable());

				Cell targetEnvCell = rowData.createCell(9);
				targetEnvCell.setCellType(Cell.CELL_TYPE_STRING);
				targetEnvCell.setCellValue(mappingSpecificationVO.getSrcEnvName());

				Cell targetSystemCell = rowData.createCell(10);
				targetSystemCell.setCellType(Cell.CELL_TYPE_STRING);
				targetSystemCell.setCellValue(mappingSpecificationVO.getSrcSystemName());
			}
			
			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Business Rule Impact
			businessRuleImpactSheet.setDefaultColumnWidth(30);
			// The business rule sheet has eight columns: source location in 0 to 3, project and
			// map in 4 and 5, then the rule and the extended rule in 6 and 7.
			Row businessRuleHeaders = businessRuleImpactSheet.createRow(0);
			Cell businessRuleHeaderSystem = businessRuleHeaders.createCell(0);
			businessRuleHeaderSystem.setCellType(Cell.CELL_TYPE_STRING);
			businessRuleHeaderSystem.setCellStyle(headerStyle);
			businessRuleHeaderSystem.setCellValue("System");

			Cell businessRuleHeaderEnvironment = businessRuleHeaders.createCell(1);
			businessRuleHeaderEnvironment.setCellType(Cell.CELL_TYPE_STRING);
			businessRuleHeaderEnvironment.setCellStyle(headerStyle);
			businessRuleHeaderEnvironment.setCellValue("Environment");

			Cell businessRuleHeaderTable = businessRuleHeaders.createCell(2);
			businessRuleHeaderTable.setCellType(Cell.CELL_TYPE_STRING);
			businessRuleHeaderTable.setCellStyle(headerStyle);
			businessRuleHeaderTable.setCellValue("Table");

			Cell businessRuleHeaderColumn = businessRuleHeaders.createCell(3);
			businessRuleHeaderColumn.setCellType(Cell.CELL_TYPE_STRING);
			businessRuleHeaderColumn.setCellStyle(headerStyle);
			businessRuleHeaderColumn.setCellValue("Column");

			Cell businessRuleHeaderProject = businessRuleHeaders.createCell(4);
			businessRuleHeaderProject.setCellType(Cell.CELL_TYPE_STRING);
			businessRuleHeaderProject.setCellStyle(headerStyle);
			businessRuleHeaderProject.setCellValue("Project Name");

			Cell businessRuleHeaderMap = businessRuleHeaders.createCell(5);
			businessRuleHeaderMap.setCellType(Cell.CELL_TYPE_STRING);
			businessRuleHeaderMap.setCellStyle(headerStyle);
			businessRuleHeaderMap.setCellValue("Map Name");

			Cell businessRuleHeaderBusinessRule = businessRuleHeaders.createCell(6);
			businessRuleHeaderBusinessRule.setCellType(Cell.CELL_TYPE_STRING);
			businessRuleHeaderBusinessRule.setCellStyle(headerStyle);
			businessRuleHeaderBusinessRule.setCellValue("Business Rule");
			
			Cell businessRuleHeaderExtBusinessRule = businessRuleHeaders.createCell(7);
			businessRuleHeaderExtBusinessRule.setCellType(Cell.CELL_TYPE_STRING);
			businessRuleHeaderExtBusinessRule.setCellStyle(headerStyle);
			businessRuleHeaderExtBusinessRule.setCellValue("Extended Business Rule");

			for (int i = 0; i < businessRuleImpactVoList.size(); i++) {
				// Single header row, so the data offset is 1.
				Row rowData = businessRuleImpactSheet.createRow(i + 1);
				MappingSpecificationVo mappingSpecificationVO = businessRuleImpactVoList.get(i);
				Cell sourceSystem = rowData.createCell(0);
				sourceSystem.setCellType(Cell.CELL_TYPE_STRING);
				sourceSystem.setCellValue(mappingSpecificationVO.getSrcSystemName());

				Cell sourceEnv = rowData.createCell(1);
				sourceEnv.setCellType(Cell.CELL_TYPE_STRING);
				sourceEnv.setCellValue(mappingSpecificationVO.getSrcEnvName());

				Cell sourceTable = rowData.createCell(2);
				sourceTable.setCellType(Cell.CELL_TYPE_STRING);
				sourceTable.setCellValue(mappingSpecificationVO.getSourceTable());

				Cell sourceColumn = rowData.createCell(3);
				sourceColumn.setCellType(Cell.CELL_TYPE_STRING);
				sourceColumn.setCellValue(mappingSpecificationVO.getSourceColumn());

				Cell projectNameCell = rowData.createCell(4);
				projectNameCell.setCellType(Cell.CELL_TYPE_STRING);
				projectNameCell.setCellValue(mappingSpecificationVO.getProjName());

				Cell mapNameCell = rowData.createCell(5);
				mapNameCell.setCellType(Cell.CELL_TYPE_STRING);
				mapNameCell.setCellValue(mappingSpecificationVO.getMappingName());

				Cell businessRuleCell = rowData.createCell(6);
				businessRuleCell.setCellType(Cell.CELL_TYPE_STRING);
				businessRuleCell.setCellValue(mappingSpecificationVO.getBusinessRule());

				Cell extBusinessRuleCell = rowData.createCell(7);
				extBusinessRuleCell.setCellType(Cell.CELL_TYPE_STRING);
				// The extended rule comes from a separate getter and sits in column 7, matching
				// the Extended Business Rule header.
				extBusinessRuleCell.setCellValue(mappingSpecificationVO.getExtnBusRuleTrans());
			}

			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Source SQL
			sourceSqlImpactSheet.setDefaultColumnWidth(30);
			// The source SQL sheet is built from MappingVo rather than MappingSpecificationVo, so
			// it has only project, map and extract query columns.
			Row sourceSqlHeader1 = sourceSqlImpactSheet.createRow(0);
			Cell projectNameHeaderCell = sourceSqlHeader1.createCell(0);
			projectNameHeaderCell.setCellType(Cell.CELL_TYPE_STRING);
			projectNameHeaderCell.setCellStyle(headerStyle);
			projectNameHeaderCell.setCellValue("Project Name");

			Cell mapNameHeaderCell = sourceSqlHeader1.createCell(1);
			mapNameHeaderCell.setCellType(Cell.CELL_TYPE_STRING);
			mapNameHeaderCell.setCellStyle(headerStyle);
			mapNameHeaderCell.setCellValue("Map Name");

			Cell sourceExtractQueryHeaderCell = sourceSqlHeader1.createCell(2);
			sourceExtractQueryHeaderCell.setCellType(Cell.CELL_TYPE_STRING);
			sourceExtractQueryHeaderCell.setCellStyle(headerStyle);
			sourceExtractQueryHeaderCell.setCellValue("Source Extract SQL");

			for (int i = 0; i < sourceSqlImpactVoList.size(); i++) {
				// Single header row, so the data offset is 1.
				Row rowData = sourceSqlImpactSheet.createRow(i + 1);
				MappingVo mappingVo = sourceSqlImpactVoList.get(i);
				Cell projectNameCell = rowData.createCell(0);
				projectNameCell.setCellType(Cell.CELL_TYPE_STRING);
				projectNameCell.setCellValue(mappingVo.getProjName());

				Cell mapNameCell = rowData.createCell(1);
				mapNameCell.setCellType(Cell.CELL_TYPE_STRING);
				mapNameCell.setCellValue(mappingVo.getMappingName());

				Cell sourceExtractQueryCell = rowData.createCell(2);
				sourceExtractQueryCell.setCellType(Cell.CELL_TYPE_STRING);
				// The extract query is written as one string cell. An Excel cell holds at most
				// 32767 characters, so a longer query makes POI throw. That exception reaches the
				// catch below and the empty workbook is returned.
				sourceExtractQueryCell.setCellValue(mappingVo.getSourceExtractQuery());
			}

			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			// LOOKUP
			lookUpImpactSheet.setDefaultColumnWidth(30);
			// The lookup sheet has nine columns: source location in 0 to 3, project and map in 4
			// and 5, then the lookup condition, the lookup target and the reference column in 6 to
			// 8.
			Row lookUpHeaders = lookUpImpactSheet.createRow(0);
			Cell lookUpHeaderSystem = lookUpHeaders.createCell(0);
			lookUpHeaderSystem.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderSystem.setCellStyle(headerStyle);
			lookUpHeaderSystem.setCellValue("System");

			Cell lookUpHeaderEnvironment = lookUpHeaders.createCell(1);
			lookUpHeaderEnvironment.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderEnvironment.setCellStyle(headerStyle);
			lookUpHeaderEnvironment.setCellValue("Environment");

			Cell lookUpHeaderTable = lookUpHeaders.createCell(2);
			lookUpHeaderTable.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderTable.setCellStyle(headerStyle);
			lookUpHeaderTable.setCellValue("Table");

			Cell lookUpHeaderColumn = lookUpHeaders.createCell(3);
			lookUpHeaderColumn.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderColumn.setCellStyle(headerStyle);
			lookUpHeaderColumn.setCellValue("Column");

			Cell lookUpHeaderProject = lookUpHeaders.createCell(4);
			lookUpHeaderProject.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderProject.setCellStyle(headerStyle);
			lookUpHeaderProject.setCellValue("Project Name");

			Cell lookUpHeaderMap = lookUpHeaders.createCell(5);
			lookUpHeaderMap.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderMap.setCellStyle(headerStyle);
			lookUpHeaderMap.setCellValue("Map Name");

			Cell lookUpHeaderLookUpCondition = lookUpHeaders.createCell(6);
			lookUpHeaderLookUpCondition.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderLookUpCondition.setCellStyle(headerStyle);
			lookUpHeaderLookUpCondition.setCellValue("Lookup Condition");

			Cell lookUpHeaderLookUp = lookUpHeaders.createCell(7);
			lookUpHeaderLookUp.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderLookUp.setCellStyle(headerStyle);
			lookUpHeaderLookUp.setCellValue("Lookup On");

			Cell lookUpHeaderLookUpReference = lookUpHeaders.createCell(8);
			lookUpHeaderLookUpReference.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderLookUpReference.setCellStyle(headerStyle);
			lookUpHeaderLookUpReference.setCellValue("Lookup Reference");

			for (int i = 0; i < lookUpImpactVoList.size(); i++) {
				// Single header row, so the data offset is 1.
				Row rowData = lookUpImpactSheet.createRow(i + 1);
				MappingSpecificationVo mappingSpecificationVO = lookUpImpactVoList.get(i);
				Cell sourceSystem = rowData.createCell(0);
				sourceSystem.setCellType(Cell.CELL_TYPE_STRING);
				sourceSystem.setCellValue(mappingSpecificationVO.getSrcSystemName());

				Cell sourceEnvironment = rowData.createCell(1);
				sourceEnvironment.setCellType(Cell.CELL_TYPE_STRING);
				sourceEnvironment.setCellValue(mappingSpecificationVO.getSrcEnvName());

				Cell sourceTable = rowData.createCell(2);
				sourceTable.setCellType(Cell.CELL_TYPE_STRING);
				sourceTable.setCellValue(mappingSpecificationVO.getSourceTable());

				Cell sourceColumn = rowData.createCell(3);
				sourceColumn.setCellType(Cell.CELL_TYPE_STRING);
				sourceColumn.setCellValue(mappingSpecificationVO.getSourceColumn());

				Cell projectNameCell = rowData.createCell(4);
				projectNameCell.setCellType(Cell.CELL_TYPE_STRING);
				projectNameCell.setCellValue(mappingSpecificationVO.getProjName());

				Cell mapNameCell = rowData.createCell(5);
				mapNameCell.setCellType(Cell.CELL_TYPE_STRING);
				mapNameCell.setCellValue(mappingSpecificationVO.getMappingName());

				Cell lookUpConditionCell = rowData.createCell(6);
				lookUpConditionCell.setCellType(Cell.CELL_TYPE_STRING);
				lookUpConditionCell.setCellValue(mappingSpecificationVO.getTrnsfLookupCondition());

				Cell lookUpCell = rowData.createCell(7);
				lookUpCell.setCellType(Cell.CELL_TYPE_STRING);
				lookUpCell.setCellValue(mappingSpecificationVO.getLookUp());
				
				Cell lookUpReferenceCell = rowData.createCell(8);
				lookUpReferenceCell.setCellType(Cell.CELL_TYPE_STRING);
				lookUpReferenceCell.setCellValue(mappingSpecificationVO.getLookUpColumn());
			}

			// Returned only when every sheet has been built. The caller owns the workbook and is
			// responsible for writing it out.
			return workBook;
		} catch (Exception e) {
			// The full exception is logged with its stack trace, because the caller only sees an
			// empty workbook and gets no error.
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		// An empty workbook has no sheets, so writing it out gives a file with no report content.
		// A caller can detect this through a sheet count of zero.
		return new XSSFWorkbook();
	}
}
