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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import unnamed.EnvironmentProcedures;
import unnamed.KeyValueManager;

/**
 * Builds the spreadsheet export of an environment's table, column, valid-value and index metadata,
 * including extended properties.
 */
public class SystemEnvironmentHelper {
	
	/** The logger. */
	private final static Logger  logger=Logger.getLogger(SystemEnvironmentHelper.class);

	/**
	 * Passed to KeyValueManager for every extended-property lookup in the export.
	 */
	private UserDetails userDetails;
	
	/**
	 * Returns an unsaved XLSX workbook with eight sheets for the given environment. All eight
	 * sheets and their header rows are always created. The flags only decide which sheets get data
	 * rows, so a disabled section still appears with its header alone. Extended property keys
	 * become extra header columns after the fixed ones, added as they are first met while walking
	 * tables and columns.
	 */
	private Workbook buildMetadataWorkbook(SMEnvironment smEnvironment, 
			boolean tableProperties, 
			boolean columnProperties, 
			boolean valueProperties, 
			boolean tableIndexes, 
			boolean columnIndexes) {
		
		// Tables are gathered schema by schema, and this order sets the row order of every data
		// sheet.
		List<SMTable> tableList = new LinkedList<SMTable>();
		for (SMSchema schema : smEnvironment.getSchemas())
			tableList.addAll(schema.getAllTables());
		
		Workbook wb = new XSSFWorkbook();
		
		Sheet tablesheet = wb.createSheet("Table Fields");
		tablesheet.setDefaultColumnWidth(40);
		
		Sheet columnSheet = wb.createSheet("Column Fields");
		columnSheet.setDefaultColumnWidth(40);
		
		Sheet codeValuesSheet = wb.createSheet("Column Valid Values");
		codeValuesSheet.setDefaultColumnWidth(40);
		
		Sheet tableIndexSheet = wb.createSheet("Table Indexes");
		tableIndexSheet.setDefaultColumnWidth(40);
		
		Sheet columnIndexSheet = wb.createSheet("Column Indexes");
		columnIndexSheet.setDefaultColumnWidth(40);
		
		Sheet tableConfigSheet = wb.createSheet("Table Ext Prop config");
		tableConfigSheet.setDefaultColumnWidth(40);
		
		Sheet columnConfigSheet = wb.createSheet("Column Ext Prop config");
		columnConfigSheet.setDefaultColumnWidth(40);
		
		Sheet codeValuesConfigSheet = wb.createSheet("Valid Values Ext Prop config");
		codeValuesConfigSheet.setDefaultColumnWidth(40);
		
		LinkedHashSet<String> metadataTableHeader = getExcelMetadataTblHeader();
		List<String> metadataTblHeaderList = new ArrayList<String>(metadataTableHeader);
		// Maps each fixed header to its column position. For a header list A, B, C this gives A=0,
		// B=1, C=2. Extended keys are appended later with index equal to the map size, so the map
		// must stay in step with the header set it was built from.
		HashMap<String, Integer> tblHeaderMap =(HashMap) metadataTblHeaderList.stream().collect(
				Collectors.toMap(item -> item, item -> metadataTblHeaderList.indexOf(item)));
		CellStyle headerCellStyle = getHeaderCellStyle(wb);
		// Row 0 of every sheet is the header, so data rows are written at counter + 1.
		Row firstRow = tablesheet.createRow(0);
		createHeaderForSheet(metadataTableHeader, firstRow, 0, headerCellStyle);
		
		LinkedHashSet<String> metadataColumnHeader = getExcelMetadataColHeader();
		List<String> metadataColHeaderList = new ArrayList<String>(metadataColumnHeader);
		HashMap<String, Integer> colHeaderMap =(HashMap) metadataColHeaderList.stream().collect(
				Collectors.toMap(item -> item, item -> metadataColHeaderList.indexOf(item)));
		Row columnHeaderRow =columnSheet.createRow(0);
		createHeaderForSheet(metadataColumnHeader , columnHeaderRow, 0, headerCellStyle);
		
		LinkedHashSet<String> metadataCodeHeader = getCodeValuesColHeader();
		List<String> metadataCodeHdrList = new ArrayList<String>(metadataCodeHeader);
		HashMap<String, Integer> codeHeaderMap = (HashMap)metadataCodeHdrList.stream().collect(
					Collectors.toMap(item -> item, item -> metadataCodeHdrList.indexOf(item)));
		
		Row codeHdrRow = codeValuesSheet.createRow(0);
		createHeaderForSheet(metadataCodeHeader, codeHdrRow, 0, headerCellStyle);

		Row tableIndexHeaderRow = tableIndexSheet.createRow(0);
		LinkedHashSet<String> tableIndexesheader = new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_TABLE_INDEXES_HEADER);
		createHeaderForSheet(tableIndexesheader, tableIndexHeaderRow, 0, headerCellStyle);		
				
		Row columnIndexHeaderRow = columnIndexSheet.createRow(0);
		LinkedHashSet<String> columnIndexsheader = new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_COLUMN_INDEXES_HEADER);
		createHeaderForSheet(columnIndexsheader, columnIndexHeaderRow, 0, headerCellStyle);
		
		Row tableConfigHeaderRow = tableConfigSheet.createRow(0);
		LinkedHashSet<String> tableConfigSheetHeader = new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_EXT_PROP_TABLE_CONFG_HEADER);
		createHeaderForSheet(tableConfigSheetHeader, tableConfigHeaderRow, 0, headerCellStyle);
		
		Row columnConfigHeaderRow = columnConfigSheet.createRow(0);
		LinkedHashSet<String> columnConfigSheetHeader = new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_EXT_PROP_COL_CONFG_HEADER);
		createHeaderForSheet(columnConfigSheetHeader, columnConfigHeaderRow, 0, headerCellStyle);
		
		Row codeConfigHeaderRow = codeValuesConfigSheet.createRow(0);
		LinkedHashSet<String> codeConfigSheetHeader = new LinkedHashSet<String>(ApplicationConstants.VALID_VALUE_EXT_PROP_CONFG_HEADER);
		createHeaderForSheet(codeConfigSheetHeader, codeConfigHeaderRow, 0, headerCellStyle);
		new EnvironmentProcedures();
		// Stays null unless one of the index flags is set. The lookup further down checks the same
		// condition before reading it.
		Map<Integer, List<SMIndex>> indexMap = null;
		// Shared across all tables, so an index name is written to the table index sheet once for
		// the whole workbook.
		List<String> writtenIndexNames = new ArrayList<String>();
		if(columnIndexes || tableIndexes)
			indexMap = (Map<Integer, List<SMIndex>>) EnvironmentProcedures.getIndexMap(String.valueOf(smEnvironment.getEnvironmentId()));
		// Stays null unless valueProperties is set. The code-value lookup below is guarded by the
		// same flag.
		Map<Integer, List<CodeVo>> codeMap = null;
		if(valueProperties)
			codeMap = (Map<Integer, List<CodeVo>>) EnvironmentProcedures.getCodeValueMap(String.valueOf(smEnvironment.getEnvironmentId()));
		KeyValueManager kvMgr = new KeyValueManager(userDetails);
		KeyValue queryKv = new KeyValue();
		queryKv.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
		queryKv.setParentObjectId(String.valueOf(smEnvironment.getEnvironmentId()));
		queryKv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
		// Environment-level table properties. These are used only to supply option lists to the
		// per-table values by matching key.
		List<KeyValue>tableKeyValues = kvMgr.findKeyValues(queryKv);
		//fetch all column extended properties for the environment
		queryKv.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
		queryKv.setParentObjectId(String.valueOf(smEnvironment.getEnvironmentId()));
		queryKv.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
		List<KeyValue>colKeyValues = kvMgr.findKeyValues(queryKv);
			
		// Data-sheet counters start at 0 and are offset by one when used. Config-sheet counters
		// start at 1 and are used as they are. Either way row 0 is left to the header.
		int tableRowCounter = 0;
		int colRowCounter = 0;
		int codeRowCounter = 0;
		int colIndexRowCounter = 0;
		int tableIndexRowCounter = 0;
		int tableConfigCounter = 1;
		int columnConfigCounter = 1;
		int codeConfigCounter = 1;
		for (SMTable table : tableList) {
			// Stays empty when tableProperties is off, so no extended cells or config rows are
			// written for the table.
			List<KeyValue>keyValuesList = new ArrayList<KeyValue>();
			LinkedHashSet<String> tableKeyValSet = new LinkedHashSet<String>();
			if(tableProperties){
				KeyValue tableQueryKv = new KeyValue();
				tableQueryKv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
				tableQueryKv.setObjectId(String.valueOf(table.getSTMId()));
				tableQueryKv.setFromParent(true);
				keyValuesList = kvMgr.findKeyValuesFromParent(tableQueryKv);
				// Copies the option list from the environment-level property whose key matches,
				// ignoring case. If several match, any one of them is used. A value with no match
				// keeps no option list and is written as plain text.
				keyValuesList.stream().forEach(kv -> {
					KeyValue filterKv = tableKeyValues.stream().filter(tblKv -> tblKv.getKey().equalsIgnoreCase(kv.getKey())).findAny().orElse(null);
					if(filterKv!=null)
						kv.setKeyValues(filterKv.getSubKeyValues());
				});
			
				// Keys are upper-cased before comparison. removeAll leaves only keys not yet in
				// the header. An extended key whose upper-case form equals an existing header
				// lands in that header's column, not in a new one.
				tableKeyValSet = new LinkedHashSet<String>(keyValuesList.stream().
						map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));
				tableKeyValSet.removeAll(metadataTableHeader);
			
				// New keys are written starting at the current header size, and the map gives each
				// key index = map size. Both grow by the same keys, so header cell and data cell
				// agree. For example, with 22 fixed headers and new keys X, Y, they go to columns
				// 22 and 23. This relies on metadataTableHeader growing only after this table is
				// done.
				createHeaderForSheet(tableKeyValSet, firstRow, metadataTableHeader.size(), headerCellStyle);
				tableKeyValSet.stream().forEach(
						item -> {
							if(!tblHeaderMap.keySet().contains(item)){
								 tblHeaderMap.put(item, tblHeaderMap.size());
							}
						});
			}
			Row dataRow = tablesheet.createRow(tableRowCounter + 1);
			Cell tableCell = dataRow.createCell(0);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getTableName());
			tableCell = dataRow.createCell(1);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getExpandedLogicalName());

			tableCell = dataRow.createCell(2);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getAssociatedBusinessTerm());

			tableCell = dataRow.createCell(3);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getWorkflowStatus());

			tableCell = dataRow.createCell(4);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getTableDefinition());

			tableCell = dataRow.createCell(5);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getTableComments());

			tableCell = dataRow.createCell(6);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getLogicalTableName());

			tableCell = dataRow.createCell(7);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getTableType().name());

			tableCell = dataRow.createCell(8);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined1());

			tableCell = dataRow.createCell(9);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined2());

			tableCell = dataRow.createCell(10);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined3());

			tableCell = dataRow.createCell(11);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined4());

			tableCell = dataRow.createCell(12);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined5());

			tableCell = dataRow.createCell(13);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined6());

			tableCell = dataRow.createCell(14);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined7());

			tableCell = dataRow.createCell(15);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined8());

			tableCell = dataRow.createCell(16);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined9());

			tableCell = dataRow.createCell(17);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined10());

			tableCell = dataRow.createCell(18);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.isUsedInGapAnalysis() ? "Y" : " N");

			tableCell = dataRow.createCell(19);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getFileType());

			tableCell = dataRow.createCell(20);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getTableClass());

			tableCell = dataRow.createCell(21);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getTableAlias());
			// Each value goes into the column the header map holds for its upper-cased key. Every
			// key also adds a row to the config sheet for each table, so a key shared by many
			// tables is listed many times.
			for(KeyValue kv : keyValuesList){
				Cell columnCell = dataRow.createCell(tblHeaderMap.get(kv.getKey().toUpperCase()));
				columnCell.setCellType(Cell.CELL_TYPE_STRING);
				// Turns a null value into an empty one so the later length and replace calls can
				// run.
				if(kv.getValue()==null)
					kv.setValue("");
				// Only these UI types carry a list of choices to show next to the chosen value.
				if("Combo Box".equalsIgnoreCase(kv.getUIType().toString()) || "Radio".equalsIgnoreCase(kv.getUIType().toString())
						|| "List".equalsIgnoreCase(kv.getUIType().toString())){
					if(kv.getKeyValues() == null || kv.getKeyValues().isEmpty()){
						columnCell.setCellValue(kv.getValue());
					}else{
						// Builds the selected value, then " \n", then the remaining options. For
						// options A, B, C with B chosen, this gives "B \nA\n\nC". The first
						// value-length characters are then coloured red to mark the selection.
						String exportValues = kv.getKeyValues().stream().map(KeyValue::getValue).collect(Collectors.joining("\n"));
						Font frontFont = wb.createFont();
						String otherValues = exportValues.replace(kv.getValue(), "");
						String finalExportValue = kv.getValue()+ " \n"+ otherValues.trim();
						frontFont.setColor(IndexedColors.RED.getIndex());
						XSSFRichTextString richTextString = new XSSFRichTextString(finalExportValue);			         
						richTextString.applyFont(0,  kv.getValue().length(), frontFont);
						columnCell.setCellStyle(getDataCellReportStyle(wb));
						columnCell.setCellValue(richTextString);
					}
				}else{
					columnCell.setCellValue(kv.getValue());
				}
				// One config row per written key, recording its upper-cased name and UI type.
				Row configSheetRow = tableConfigSheet.createRow(tableConfigCounter++);
				Cell configNameCell = configSheetRow.createCell(0);
				configNameCell.setCellType(Cell.CELL_TYPE_STRING);
				configNameCell.setCellValue(kv.getKey().toUpperCase());
				Cell configDataTypeCell = configSheetRow.createCell(1);
				configDataTypeCell.setCellType(Cell.CELL_TYPE_STRING);
				configDataTypeCell.setCellValue(kv.getUIType().toString());
			}
			// Column rows run on across tables, so colRowCounter is never reset per table.
			for (SMColumn column : table.getColumns()) {
				// Reset so the table's key values are not written into the column row.
				keyValuesList = new ArrayList<KeyValue>();
				LinkedHashSet<String> colKeyValSet = new LinkedHashSet<String>();
				if(columnProperties){
					KeyValue columnQueryKv = new KeyValue();
					columnQueryKv.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
					columnQueryKv.setObjectId(String.valueOf(column.getSTCMId()));
					columnQueryKv.setFromParent(true);
					keyValuesList = kvMgr.findKeyValuesFromParent(columnQueryKv);
					keyValuesList.stream().forEach(kv -> {
						KeyValue filterKv = colKeyValues.stream().filter(columnKv -> columnKv.getKey().equalsIgnoreCase(kv.getKey())).findAny().orElse(null);
						if(filterKv!=null)
							kv.setKeyValues(filterKv.getSubKeyValues());
					});
				
					colKeyValSet = new LinkedHashSet<String>(keyValuesList.stream().
							map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));
					colKeyValSet.removeAll(metadataColumnHeader);
		
					// Same header ordering rule as for tables. metadataColumnHeader grows only
					// after the column row is done, so the start offset matches the map size here.
					createHeaderForSheet(colKeyValSet, columnHeaderRow, metadataColumnHeader.size(), headerCellStyle);
					colKeyValSet.stream().forEach(
							item -> {
								if(!colHeaderMap.keySet().contains(item)){
									colHeaderMap.put(item,colHeaderMap.size());
								}
							});
				}
				Row dataColRow = columnSheet.createRow(colRowCounter + 1);

				Cell colCell = dataColRow.createCell(0);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getTableName());

				colCell = dataColRow.createCell(1);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnName());

				colCell = dataColRow.createCell(2);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getExpandedLogicalName());

				colCell = dataColRow.createCell(3);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getAssociatedBusinessTerm());

				colCell = dataColRow.createCell(4);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getWorkflowStatus());

				colCell = dataColRow.createCell(5);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnDefinition());

				colCell = dataColRow.createCell(6);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getLogicalColumnName());

				colCell = dataColRow.createCell(7);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnDatatype());

				colCell = dataColRow.createCell(8);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getStorageType());

				colCell = dataColRow.createCell(9);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnDataDomain());

				colCell = dataColRow.createCell(10);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnLength());

				colCell = dataColRow.createCell(11);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnPrecision());

				colCell = dataColRow.createCell(12);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnDBDefaultValue());

				colCell = dataColRow.createCell(13);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnETLDefaultValue());

				colCell = dataColRow.createCell(14);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.isColumnIdentityFlag() ? "Y" : "N");

				colCell = dataColRow.createCell(15);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.isColumnNullableFlag() ? "Y" : "N");

				colCell = dataColRow.createCell(16);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getMinimumValue());

				colCell = dataColRow.createCell(17);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getMaximumValue());

				colCell = dataColRow.createCell(18);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getPercentNullValue());

				colCell = dataColRow.createCell(19);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnScale());

				colCell = dataColRow.createCell(20);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.isPrimaryKeyFlag() ? "Y" : "N");

				colCell = dataColRow.createCell(21);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.isNaturalKeyFlag() ? "Y" : "N");

				colCell = dataColRow.createCell(22);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.isForeignKeyFlag() ? "Y" : "N");

				colCell = dataColRow.createCell(23);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getForeignKeyTableName());

				colCell = dataColRow.createCell(24);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getForeignKeyColumnName());

				colCell = dataColRow.createCell(25);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.isSDIFlag() ? "Y" : "N");

				colCell = dataColRow.createCell(26);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getSDIDescription());

				colCell = dataColRow.createCell(27);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnComments());

				colCell = dataColRow.createCell(28);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined1());

				colCell = dataColRow.createCell(29);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined2());

				colCell = dataColRow.createCell(30);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined3());

				colCell = dataColRow.createCell(31);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined4());

				colCell = dataColRow.createCell(32);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined5());

				colCell = dataColRow.createCell(33);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined6());

				colCell = dataColRow.createCell(34);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined7());

				colCell = dataColRow.createCell(35);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined8());

				colCell = dataColRow.createCell(36);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined9());

				colCell = dataColRow.createCell(37);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined10());

				colCell = dataColRow.createCell(38);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.isUsedInGapAnalysis() ? "Y" : " N");

				colCell = dataColRow.createCell(39);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getFileStartingPosition());

				colCell = dataColRow.createCell(40);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnClass());

				colCell = dataColRow.createCell(41);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnAlias());

				colCell = dataColRow.createCell(42);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.isBusinessKeyFlag() ? "Y" : "N");		
				for(KeyValue kv : keyValuesList){
					Cell colValueCell = dataColRow.createCell(colHeaderMap.get(kv.getKey().toUpperCase()));
					colValueCell.setCellType(Cell.CELL_TYPE_STRING);
					if(kv.getValue()==null)
						kv.setValue("");
					
					if("Combo Box".equalsIgnoreCase(kv.getUIType().toString()) || "Radio".equalsIgnoreCase(kv.getUIType().toString())
							|| "List".equalsIgnoreCase(kv.getUIType().toString())){
						if(kv.getKeyValues() == null || kv.getKeyValues().isEmpty()){
							colValueCell.setCellValue(kv.getValue());
						}else{
							String exportValues = kv.getKeyValues().stream().map(KeyValue::getValue).collect(Collectors.joining("\n"));
							String otherValues = exportValues.replace(kv.getValue(), "");
							String finalExportValue = kv.getValue()+ " \n"+ otherValues.trim();
							Font color = wb.createFont();
					        color.setColor(IndexedColors.RED.getIndex());
					        XSSFRichTextString richTextString = new XSSFRichTextString(finalExportValue);			         
					        richTextString.applyFont(0, kv.getValue().length(), color);
							colValueCell.setCellStyle(getDataCellReportStyle(wb));
							colValueCell.setCellValue(richTextString);
						}
					}else{
						colValueCell.setCellValue(kv.getValue());
					}
					Row configSheetRow = columnConfigSheet.createRow(columnConfigCounter++);
					Cell configNameCell = configSheetRow.createCell(0);
					configNameCell.setCellType(Cell.CELL_TYPE_STRING);
					configNameCell.setCellValue(kv.getKey().toUpperCase());
					Cell configDataTypeCell = configSheetRow.createCell(1);
					configDataTypeCell.setCellType(Cell.CELL_TYPE_STRING);
					configDataTypeCell.setCellValue(kv.getUIType().toString());
				}
				List<SMIndex> indexList = new ArrayList<>();
				// Checks the same condition as the fetch, so indexMap is never read while null. A
				// column with no entry gets an empty list.
				if(columnIndexes || tableIndexes)
					indexList = ((List<SMIndex>)indexMap.get(column.getSTCMId()) == null) ? new ArrayList<>()
						: (List<SMIndex>)indexMap.get(column.getSTCMId());
				
				for(SMIndex index : indexList){
					
					if(columnIndexes){							
						// One row per column and index pair. A multi-column index therefore
						// appears once for each of its columns.
						Row dataColIndexRow = columnIndexSheet.createRow(colIndexRowCounter + 1);
						colCell = dataColIndexRow.createCell(0);
						colCell.setCellType(Cell.CELL_TYPE_STRING);
						colCell.setCellValue(table.getTableName());

						colCell = dataColIndexRow.createCell(1);
						colCell.setCellType(Cell.CELL_TYPE_STRING);
						colCell.setCellValue(column.getColumnName());
						
						colCell = dataColIndexRow.createCell(2);
						colCell.setCellType(Cell.CELL_TYPE_STRING);
						colCell.setCellValue(index.getName());
	
						colCell = dataColIndexRow.createCell(3);
						colCell.setCellType(Cell.CELL_TYPE_STRING);
						colCell.setCellValue(index.getType());
						
						colCell = dataColIndexRow.createCell(4);
						colCell.setCellType(Cell.CELL_TYPE_STRING);
						colCell.setCellValue(index.getOwner());
						
						colCell = dataColIndexRow.createCell(5);
						colCell.setCellType(Cell.CELL_TYPE_STRING);
						colCell.setCellValue(index.getUniqueness());
						
						colCell = dataColIndexRow.createCell(6);
						colCell.setCellType(Cell.CELL_TYPE_STRING);
						colCell.setCellValue(index.getSortOrder());
						
						colCell = dataColIndexRow.createCell(7);
						colCell.setCellType(Cell.CELL_TYPE_STRING);
						colCell.setCellValue(index.getOrdinalPosition());
						
						colIndexRowCounter += 1;
					}
				
					// Table index rows are kept unique by index name only. The column where the
					// name is first met supplies the sort order and ordinal position shown.
					if(tableIndexes && !writtenIndexNames.contains(index.getName())){
						if(!writtenIndexNames.contains(index.getName()))
							writtenIndexNames.add(index.getName());
						Row dataTableIndexRow = tableIndexSheet.createRow(tableIndexRowCounter + 1);
						Cell tableIndexCell = dataTableIndexRow.createCell(0);
						tableIndexCell.setCellType(Cell.CELL_TYPE_STRING);
						tableIndexCell.setCellValue(table.getTableName());
	
						tableIndexCell = dataTableIndexRow.createCell(1);
						tableIndexCell.setCellType(Cell.CELL_TYPE_STRING);
						tableIndexCell.setCellValue(index.getName());
						
						tableIndexCell = dataTableIndexRow.createCell(2);
						tableIndexCell.setCellType(Cell.CELL_TYPE_STRING);
						tableIndexCell.setCellValue(index.getType());
						
						tableIndexCell = dataTableIndexRow.createCell(3);
						tableIndexCell.setCellType(Cell.CELL_TYPE_STRING);
						tableIndexCell.setCellValue(index.getOwner());
						
						tableIndexCell = dataTableIndexRow.createCell(4);
						tableIndexCell.setCellType(Cell.CELL_TYPE_STRING);
						tableIndexCell.setCellValue(index.getUniqueness());
						
						tableIndexCell = dataTableIndexRow.createCell(5);
						tableIndexCell.setCellType(Cell.CELL_TYPE_STRING);
						tableIndexCell.setCellValue(index.getSortOrder());
						
						tableIndexCell = dataTableIndexRow.createCell(6);
						tableIndexCell.setCellType(Cell.CELL_TYPE_STRING);
						tableIndexCell.setCellValue(index.getOrdinalPosition());

						tableIndexRowCounter += 1;
					}
				}	
				List<CodeVo> codeList = new ArrayList<>();
				// A column with no entry in codeMap yields no valid-value rows.
				if(valueProperties)
					codeList = ((List<CodeVo>)codeMap.get(column.getSTCMId()) == null) ? new ArrayList<>()
						: (List<CodeVo>)codeMap.get(column.getSTCMId());
				for(CodeVo codeVo : codeList)
				{
					List<KeyValue> codeKeyValues ;
					// Reuses queryKv, whose environment-level queries have already run. The parent
					// object id set earlier is not reset and is still sent with these code-value
					// lookups.
					queryKv.setObjectId(codeVo.getCodeId());
					queryKv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
					queryKv.setParentObjectTypeId("-1");
					queryKv.setFromParent(true);
					queryKv.setHtml(false);
					queryKv.setVisibility(1);
					queryKv.setFormProperty(0);
					queryKv.setGridProperty(0);
					queryKv.setPivoTable(0);
					queryKv.setPublished(false);
					codeKeyValues = kvMgr.findKeyValues(queryKv);
			
					// Code-value extended keys are always fetched for each code when
					// valueProperties is on. No separate flag controls them.
					LinkedHashSet<String> codeKeyValSet = new LinkedHashSet<String>(codeKeyValues.stream().
							map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));
					codeKeyValSet.removeAll(metadataCodeHeader);
					createHeaderForSheet(codeKeyValSet, codeHdrRow, metadataCodeHeader.size(), headerCellStyle);
			
					codeKeyValSet.stream().forEach(
							item -> {
								if(!codeHeaderMap.keySet().contains(item)){
									codeHeaderMap.put(item, codeHeaderMap.size());
								}
							});
			
					Row dataCodeRow = codeValuesSheet.createRow(codeRowCounter + 1);
			
					Cell codeCell = dataCodeRow.createCell(0);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(table.getTableName());

					codeCell = dataCodeRow.createCell(1);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(column.getColumnName());
			
					codeCell = dataCodeRow.createCell(2);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getCodeName());
			
					codeCell = dataCodeRow.createCell(3);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getCodeValue());
			
					codeCell = dataCodeRow.createCell(4);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getDescription());
			
					codeCell = dataCodeRow.createCell(5);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getStartDate());
			
					codeCell = dataCodeRow.createCell(6);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getEndDate());
			
					codeCell = dataCodeRow.createCell(7);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField1());

					codeCell = dataCodeRow.createCell(8);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField2());

					codeCell = dataCodeRow.createCell(9);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField3());

					codeCell = dataCodeRow.createCell(10);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField4());

					codeCell = dataCodeRow.createCell(11);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField5());

					codeCell = dataCodeRow.createCell(12);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField6());

					codeCell = dataCodeRow.createCell(13);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField7());

					codeCell = dataCodeRow.createCell(14);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField8());

					codeCell = dataCodeRow.createCell(15);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField9());

					codeCell = dataCodeRow.createCell(16);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField10());
				
					for(KeyValue kv : codeKeyValues){
						Cell codeValueCell = dataCodeRow.createCell(codeHeaderMap.get(kv.getKey().toUpperCase()));
						codeValueCell.setCellType(Cell.CELL_TYPE_STRING);
						if(kv.getValue()==null)
							kv.setValue("");
						if("Combo Box".equalsIgnoreCase(kv.getUIType().toString()) || "Radio".equalsIgnoreCase(kv.getUIType().toString())
								|| "List".equalsIgnoreCase(kv.getUIType().toString())){
							if(kv.getKeyValues() == null || kv.getKeyValues().isEmpty()){
								codeValueCell.setCellValue(kv.getValue());
							}else{
								String exportValues = kv.getKeyValues().stream().map(KeyValue::getValue).collect(Collectors.joining("\n"));
								Font codeValFont = wb.createFont();
								String otherValues = exportValues.replace(kv.getValue(), "");
								String finalExportValue = kv.getValue()+ " \n"+ otherValues.trim();
								codeValFont.setColor(IndexedColors.RED.getIndex());
								XSSFRichTextString richTextString = new XSSFRichTextString(finalExportValue);			         
								richTextString.applyFont(0, kv.getValue().length(), codeValFont);
								codeValueCell.setCellStyle(getDataCellReportStyle(wb));
								codeValueCell.setCellValue(richTextString);
							}
						}else{
							codeValueCell.setCellValue(kv.getValue());
						}
						Row configSheetRow = codeValuesConfigSheet.createRow(codeConfigCounter++);
						Cell configNameCell = configSheetRow.createCell(0);
						configNameCell.setCellType(Cell.CELL_TYPE_STRING);
						configNameCell.setCellValue(kv.getKey().toUpperCase());
						Cell configDataTypeCell = configSheetRow.createCell(1);
						configDataTypeCell.setCellType(Cell.CELL_TYPE_STRING);
						configDataTypeCell.setCellValue(kv.getUIType().toString());
					}
					// Grows the code header only after this row's new keys were written. This
					// keeps the next start offset equal to codeHeaderMap's size.
					metadataCodeHeader.addAll(codeKeyValSet);
					codeRowCounter += 1;
				}
				// Grows the column header only after this column's new keys were written, keeping
				// later offsets in step with colHeaderMap.
				metadataColumnHeader.addAll(colKeyValSet);
				colRowCounter += 1;
			}
			// Grows the table header only after this table's new keys were written, keeping later
			// offsets in step with tblHeaderMap.
			metadataTableHeader.addAll(tableKeyValSet);
			tableRowCounter += 1;
		}
		
		// Adds a closing flag row at the next free config row on each config sheet. With no
		// extended values written, this is row 1.
		Row columnAcceptEmptyRow = columnConfigSheet.createRow(columnConfigCounter);
		Cell configNameCell = columnAcceptEmptyRow.createCell(0);
		configNameCell.setCellType(Cell.CELL_TYPE_STRING);
		configNameCell.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");
		Cell configDataTypeCell = columnAcceptEmptyRow.createCell(1);
		configDataTypeCell.setCellType(Cell.CELL_TYPE_STRING);
		configDataTypeCell.setCellValue("TRUE");
		
		Row tableAcceptEmptyRow = tableConfigSheet.createRow(tableConfigCounter);
		configNameCell = tableAcceptEmptyRow.createCell(0);
		configNameCell.setCellType(Cell.CELL_TYPE_STRING);
		configNameCell.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");
		configDataTypeCell = tableAcceptEmptyRow.createCell(1);
		configDataTypeCell.setCellType(Cell.CELL_TYPE_STRING);
		configDataTypeCell.setCellValue("TRUE");
		
		Row validValueAcceptEmptyRow = codeValuesConfigSheet.createRow(codeConfigCounter);
		configNameCell = validValueAcceptEmptyRow.createCell(0);
		configNameCell.setCellType(Cell.CELL_TYPE_STRING);
		configNameCell.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");
		configDataTypeCell = validValueAcceptEmptyRow.createCell(1);
		configDataTypeCell.setCellType(Cell.CELL_TYPE_STRING);
		configDataTypeCell.setCellValue("TRUE");
		
		return wb;
	}


}
