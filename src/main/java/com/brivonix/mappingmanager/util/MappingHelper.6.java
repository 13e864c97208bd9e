package com.brivonix.mappingmanager.util;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingChangedLogVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SmartTokenizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Builds the Excel sheets for mapping-specification exports and the supporting tabs (release info,
 * key values, map documents, change log) with Apache POI.
 */
public class MappingHelper {

	public static final Logger logger = Logger.getLogger(MappingHelper.class.getName());

	public UserDetails userDetails;

	// Selected columns as "name:visibleFlag" pairs separated by commas
	public String label;
	
					
	/**
	 * The list must hold at least eight entries, in this order: project name, version, subject,
	 * map set, map version, export type, map doc id and map doc name. For "ExportAll" the passed
	 * workbook is ignored and a new one is returned. The other two export types add to the passed
	 * workbook.
	 */
	public final Workbook exportWorkbook(String fileName,String header,boolean exportProjectVersionChecked ,List<String> list, int rowIndex,Workbook wb) {


		Sheet sheet = null;		
		
		CellStyle wrapped_style = null; 
		
		List rows = null;

		int cellIndex;

		boolean buildColumnsHeader = false;
		
		String projectName = list.get(0);
		String version = list.get(1);
		String subject = list.get(2);
		String mapSet = list.get(3);
		String mapVer = list.get(4);
		String typeOfExport = list.get(5);
		String mapDocId = list.get(6);
		String mapDocName = list.get(7);
			
		// Only "exportVisibleCols" limits the export to the visible columns in fixed order. Any
		// other header value, including "exportAllCols", uses the selected-first ordering over all
		// columns.
		if(header.equalsIgnoreCase("exportVisibleCols")) {
			buildColumnsHeader = true;	
		} else if(header.equalsIgnoreCase("exportAllCols")) {
			buildColumnsHeader = false;
		}


		int currentRowIndex = 0;
	
			if (typeOfExport.equals("ExportAll")) {
				if (buildColumnsHeader) {
					rows = buildMappingExportRows(projectName,version, mapSet, mapVer, subject, mapDocId, mapDocName.toString() ,typeOfExport , 0, exportProjectVersionChecked);
				}
				else{
					rows = buildMappingExportRowsSelectedFirst(projectName,version, mapSet, mapVer, subject, mapDocId, mapDocName.toString() ,typeOfExport , 0, exportProjectVersionChecked);
				}				
				// A fresh workbook is created here, so "ExportAll" must run before any
				// "ExportintoSingleSheet" call that appends to its "Project sheet".
				wb = new XSSFWorkbook();			
				sheet = wb.createSheet("Project sheet");	
				
				sheet.setDefaultColumnWidth(40);
				wrapped_style = wb.createCellStyle();														
				wrapped_style.setWrapText(true);				
			} else if (typeOfExport.equals("ExportintMultipleSheet")) {
				if (buildColumnsHeader) {
					rows = buildMappingExportRows(projectName,version, mapSet, mapVer, subject, mapDocId, mapDocName.toString() ,typeOfExport , 0, exportProjectVersionChecked);
				} else {
					rows = buildMappingExportRowsSelectedFirst(projectName,version, mapSet, mapVer, subject, mapDocId, mapDocName.toString() ,typeOfExport , 0, exportProjectVersionChecked);
				}

				// Each call adds one sheet named "<project>_<version>", so two calls with the same
				// pair on one workbook would try to create a duplicate sheet name.
				sheet = wb.createSheet(projectName + "_" + version);

				sheet.setDefaultColumnWidth(40);
				wrapped_style = wb.createCellStyle();
				wrapped_style.setWrapText(true);

				Font font = wb.createFont();
				font.setFontHeightInPoints((short)10);
				font.setFontName("Arial Black");
				wrapped_style.setFont(font);

				Row rowheader = sheet.createRow(0);
				// Row 0 is a title row merged across columns 0 to 19, which is why data rows in
				// this mode start at row 1.
				sheet.addMergedRegion(new CellRangeAddress(0,  0,  0, 19));
				Cell c = rowheader.createCell(0);
				// A map doc name of "-" means there is no document, so the title falls back to the
				// subject. For example, subject "Sales", map set "M1" and version "2" give
				// "Sales_M1_2".
				if("-".equalsIgnoreCase(mapDocName.toString())){
					c.setCellValue(subject + "_" + mapSet + "_" + mapVer);	
				} else {
					c.setCellValue(mapDocName.toString().replace(ApplicationUtil.AMM_FILE_SEPERATOR, "_") + "_" + mapSet + "_" + mapVer );
				}
				if (c != null)								
					c.setCellStyle(wrapped_style);

			} else if (typeOfExport.equals("ExportintoSingleSheet")) {
				// Precondition: the workbook already has a "Project sheet". Rows are appended
				// after the rows already on it, and rowIndex is passed through as the master sheet
				// row number.
				sheet = wb.getSheet("Project sheet");
				/*
				 * Below lines for change the width of the column
				 */
				sheet.setDefaultColumnWidth(40);
				wrapped_style = wb.createCellStyle();														
				wrapped_style.setWrapText(true);	
				// get size of records in sheet	
				
				currentRowIndex = sheet.getPhysicalNumberOfRows();
				if (buildColumnsHeader) {
					rows = buildMappingExportRows(projectName,version, mapSet, mapVer, subject, mapDocId, mapDocName.toString() ,typeOfExport , rowIndex, exportProjectVersionChecked);
				} else {
					rows = buildMappingExportRowsSelectedFirst(projectName,version, mapSet, mapVer, subject, mapDocId, mapDocName.toString() ,typeOfExport , rowIndex, exportProjectVersionChecked);
				}

			}		
			
		
		// Both branches write the rows the same way; only the column set and order of rows differ.
		if (buildColumnsHeader) {
						
			for (int rowIdex =0; rowIdex< rows.size(); rowIdex++){					
				
				Row row1 = null;
				if (typeOfExport.equals("ExportintoSingleSheet")){
					row1 = sheet.createRow((short) currentRowIndex);
				}			
				else if (typeOfExport.equals("ExportintMultipleSheet")){
					// This is offset by one to leave room for the merged title row.
					row1 = sheet.createRow((short) rowIdex + 1);
				}
				else {
					row1 = sheet.createRow((short) rowIdex);
				}
				ArrayList<String> columns = (ArrayList<String>) rows.get(rowIdex);
				// An empty column list still creates a row but does not advance currentRowIndex,
				// so in single-sheet mode the next row is created at the same index.
				if (columns.size() > 0) {
					for (int col = 0; col < columns.size(); col++) {
						Cell cell = row1.createCell((short) col);
						cell.setCellType(Cell.CELL_TYPE_STRING);
						cell.setCellValue(columns.get(col) + "");
						wrapped_style.setWrapText(true);

					}
					currentRowIndex++;
				}
			}
		} else {

			for (int rowIdex =0; rowIdex< rows.size(); rowIdex++){					
				Row row1 = null;
				if (typeOfExport.equals("ExportintoSingleSheet")){
					row1 = sheet.createRow((short) currentRowIndex);
				}			
				else if (typeOfExport.equals("ExportintMultipleSheet")){
					row1 = sheet.createRow((short) rowIdex + 1);
				}
				else {
					row1 = sheet.createRow((short) rowIdex);
				}

				ArrayList<String> columns = (ArrayList<String>) rows.get(rowIdex);
				if (columns.size() > 0) {
					for (cellIndex = 0; cellIndex < columns.size(); cellIndex++) {
						Cell cell = row1.createCell((short) cellIndex);
						cell.setCellType(Cell.CELL_TYPE_STRING);
						cell.setCellValue(columns.get(cellIndex) + "");
						wrapped_style.setWrapText(true);

					}
					currentRowIndex++;
				}
			}
		}
		
			if (rows == null)
				wb = null;
	
		
		return wb;
		
	}
	
	/**
	 * Exports the columns marked visible in label, in the fixed order of the selection; with no
	 * label, every column in the fixed order below.
	 */
	public final List buildMappingExportRows(String fileName,String version, String mapSet, String mapVer, String subject, String mapDocId, String mapDocName,String typeOfExport, int masterSheetRowNum, boolean exportProjectVersionChecked) {
		
		String RELEASE_COLUMNS = "-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,TgtSdiDescription,TgtXPath,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,CSMMapping,SpecificationArtifacts,ReferenceTable,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName,SrcSdiFlag,SrcSdiDescription,SrcXPath,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,SrcMinValue,SrcMaxValue,Status,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,RowOrder";

		// The pseudocode column is appended last and also added to the selection further down, so
		// it survives filtering.
		if (exportProjectVersionChecked)
			RELEASE_COLUMNS += ",Psuedocode";

		String[] colNames = RELEASE_COLUMNS.split(",");
		List columnList = Arrays.asList(colNames);

		List selectedHeaderList = new ArrayList();

		String selectedcolumns = this.label;

		// Each label token must be "name:flag" with an integer flag. A token without ":" or with a
		// non-numeric flag throws and aborts the export. Flags of 0 or less hide the column.
		if(selectedcolumns!=null && selectedcolumns.length() > 0){

			SmartTokenizer colTokens = new SmartTokenizer(selectedcolumns, ",");

			while (colTokens.hasMoreTokens()) {
				String token = colTokens.nextToken();
				String columnName = token.split(":")[0];
				int visibleFlag = Integer.parseInt(token.split(":")[1]);
				if (visibleFlag > 0) {
					selectedHeaderList.add(columnName);
				}
			}
			if (exportProjectVersionChecked)
				selectedHeaderList.add("Psuedocode");
		}else{
			// An empty or null label exports every column, so an all-hidden label is different
			// from no label.
			selectedHeaderList = columnList;
		}		

		// The header map is always built from the full column list, whatever the selection.
		List rows = buildExcelExportRows(fileName,version, mapSet, mapVer, subject, mapDocId, mapDocName ,typeOfExport,masterSheetRowNum, ApplicationUtil.actualHeaderHMList(columnList),selectedHeaderList);		
	
		return rows;


	}
		
	
	/**
	 * Exports every column, with the ones marked visible in label moved to the front in label
	 * order and the rest kept in the fixed order below.
	 */
	public final List buildMappingExportRowsSelectedFirst(String fileName,String version, String mapSet, String mapVer, String subject, String mapDocId, String mapDocName,String typeOfExport, int masterSheetRowNum, boolean exportProjectVersionChecked) {
		
		String RELEASE_COLUMNS = "ExtendedBusRuleTransformation,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcMinValue,SrcMaxValue,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColETLDefaultValue,TgtColDef,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtColNullableFlag,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,TransLookupCondition,BusinessRule,Status,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,SrcSdiFlag,SrcSdiDescription,TgtSdiFlag,TgtSdiDescription,LookupOn,TgtLogicalColName,SrcLogicalColName,TgtColComments,SrcColComments,CSMMapping,SpecificationArtifacts,ReferenceTable,TgtXPath,SrcXPath,RowOrder,LookupReferenceColumn,CreatedBy,CreatedDate,LastModifiedBy,LastmodifiedDateTime,MapSeqId";

		if (exportProjectVersionChecked)
			RELEASE_COLUMNS += ",Psuedocode";

		String[] colNames = RELEASE_COLUMNS.split(",");
		// This is copied into an ArrayList because removeAll and addAll need a modifiable list,
		// which Arrays.asList does not give.
		List columnList = new ArrayList(Arrays.asList(colNames));

		List selectedHeaderList = new ArrayList();

		String selectedcolumns = this.label;

		if(selectedcolumns!=null && selectedcolumns.length() > 0){

			SmartTokenizer colTokens = new SmartTokenizer(selectedcolumns, ",");

			while (colTokens.hasMoreTokens()) {
				String token = colTokens.nextToken();
				String columnName = token.split(":")[0];
				int visibleFlag = Integer.parseInt(token.split(":")[1]);
				if (visibleFlag > 0) {
					selectedHeaderList.add(columnName);
				}
			}
			if (exportProjectVersionChecked)
				selectedHeaderList.add("Psuedocode");
		}	

		// Selected columns go first, followed by all remaining columns
		columnList.removeAll(selectedHeaderList);						
		// For example, columns A,B,C with selection C,A become C,A,B. A selected name that is not
		// in the fixed list is still placed at the front.
		columnList.addAll(0,selectedHeaderList);		
		
		List rows = buildExcelExportRows(fileName,version, mapSet, mapVer, subject, mapDocId, mapDocName ,typeOfExport,masterSheetRowNum, ApplicationUtil.actualHeaderHMList(columnList), columnList);		
	
		return rows;


	}

	/**
	 * Any failure is logged by message only and returned as an empty string, so callers cannot
	 * tell an error from an empty log.
	 */
	public static String getChangeLogDetaisAsGrid(String mapSpecID){
		MappingSpecDao dao = new MappingSpecDao();

		try{
			return dao.getChangeLogDetaisAsGrid(mapSpecID);
		}catch(Exception e){
			logger.log(Priority.ERROR,e.getMessage());
		}

		return "";
	}
	
	/**
	 * A failure is logged and returned as false, the same value as an unsuccessful edit.
	 */
	public static boolean editUserDefinedNotes(String siLNo,String userDefinedFields,String userDefinedAnswers ){
		MappingSpecDao dao = new MappingSpecDao();
		try{
			return dao.editUserDefinedNotes(siLNo,userDefinedFields,userDefinedAnswers);
		}catch(Exception e){
			logger.log(Priority.ERROR,e.getMessage());
		}
		return false;
	}

	/**
	 * This writes column names on row 0 and the matching values on row 1. The list needs at least
	 * as many String entries as columnList.
	 */
	public static void createRowsCellsForExportTabs(Sheet masterSheet,List list, List columnList){

		int srlNum=0;

		Row rowReleasePropertiesHeaders = masterSheet.createRow(srlNum);
		srlNum++;
		Row rowReleasePropertiesValues = masterSheet.createRow(srlNum);
		srlNum++;
		for(int j=0;j<columnList.size();j++){
			Cell cell = rowReleasePropertiesHeaders.createCell((short) j);
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue((String)columnList.get(j));
			Cell cell1 = rowReleasePropertiesValues.createCell((short) j);
			cell1.setCellType(Cell.CELL_TYPE_STRING);
			cell1.setCellValue((String)list.get(j));				
		}	

	}	
	/**
	 * Writes one map entry per row, with the key in column 0 and the value in column 1, in the
	 * map's iteration order.
	 */
	public static void createRowsCellsForExportTabsReleaseInfo(Sheet masterSheet,Map<String,String> releaseInfo){

		// iterate through  map and add
		int rowIndex = 0;
		Row rowReleasePropertiesHeaders = masterSheet.createRow(rowIndex);
		rowIndex++;
		Row rowReleasePropertiesValues = masterSheet.createRow(rowIndex);
		Set <Entry<String,String>> entry = releaseInfo.entrySet();

		// This restarts at row 0, so the entries are written from the top of the sheet over the
		// two rows created above.
		rowIndex = 0;
		for(Iterator <Entry<String,String>> itr= entry.iterator();itr.hasNext();){
			Entry <String,String> entry1 = itr.next();
			Row row = masterSheet.createRow(rowIndex);
			String key = entry1.getKey();
			String value = entry1.getValue();
			Cell cellHeader = row.createCell(0);
			cellHeader.setCellType(Cell.CELL_TYPE_STRING);
			cellHeader.setCellValue(entry1.getKey());
			Cell cellValue = row.createCell(1);
			cellValue.setCellType(Cell.CELL_TYPE_STRING);
			cellValue.setCellValue(entry1.getValue());				
			rowIndex++;
		}
	}
	
	/**
	 * Bolds column 0 and wraps column 1 for rows 0 to cnt-1. Missing rows are skipped, but every
	 * existing row must have cells 0 and 1.
	 */
	public static void setWorkbookSheetStyle(Workbook wb, Sheet masterSheet, int cnt){

		CellStyle wrapped_style_Rel_keys = wb.createCellStyle();
		wrapped_style_Rel_keys.setWrapText(true);
		wrapped_style_Rel_keys.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		wrapped_style_Rel_keys.setFont(font);

		CellStyle wrapped_style_Rel_values = wb.createCellStyle();
		wrapped_style_Rel_values.setWrapText(true);
		wrapped_style_Rel_values.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

		for(int i = 0; i < cnt; i++){

			Row r = masterSheet.getRow(i);

			if(r != null)	{
				r.getCell(0).setCellStyle(wrapped_style_Rel_keys);
				r.getCell(1).setCellStyle(wrapped_style_Rel_values);			
			}
		}

	}
	
	/**
	 * lastColumn is exclusive and lastRow inclusive. For example, 4 and 10 style header cells 0-3
	 * on row 0 and content rows 1-10. Row 0 must exist with all those cells.
	 */
	public static void setWorkbookSheetStyle(Workbook wb, Sheet masterSheet, int lastColumn, int lastRow){

		Row rowCols = masterSheet.getRow(0);
		CellStyle wrapped_style_header = wb.createCellStyle();
		wrapped_style_header.setWrapText(true);
		wrapped_style_header.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		wrapped_style_header.setFont(font);

		for(int j = 0; j < lastColumn; j++){
			rowCols.getCell(j).setCellStyle(wrapped_style_header);
		}

		CellStyle wrapped_style_content = wb.createCellStyle();
		wrapped_style_content.setWrapText(true);
		wrapped_style_content.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

		for(int i = 1; i <= lastRow; i++){

			Row r = masterSheet.getRow(i);

			for(int j = 0; j < lastColumn; j++){
				if(r != null)					
					r.getCell(j).setCellStyle(wrapped_style_content);
			}
		}

	}
	
	/**
	 * Every row from 0 to cnt-1 must exist with cells 0 and 1. New styles are created for each
	 * row.
	 */
	public static void setWorkbookUserDefinedSheetStyle(Workbook wb, Sheet masterSheet, int cnt){

		for(int i = 0; i < cnt; i++){

			Row r = masterSheet.getRow(i);

			CellStyle wrapped_style_header = wb.createCellStyle();
			wrapped_style_header.setWrapText(true);
			wrapped_style_header.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

			Font font = wb.createFont();
			font.setBoldweight(Font.BOLDWEIGHT_BOLD);
			wrapped_style_header.setFont(font);

			r.getCell(0).setCellStyle(wrapped_style_header);

			CellStyle wrapped_style_content = wb.createCellStyle();
			wrapped_style_content.setWrapText(true);
			wrapped_style_content.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

			r.getCell(1).setCellStyle(wrapped_style_content);			
		}

	}

	/**
	 * Row 0 holds the headers. Each key value is followed directly by its children. For example, a
	 * parent on row 1 with two children puts them on rows 2 and 3, and the next parent on row 4.
	 * Only one level of nesting is written, and each UI type must be non-null.
	 */
	public static void exportKeyValueTab(Sheet masterSheet, List<KeyValue> keyValueList, List columnList){

		int rowIndex = 0;

		Row rowHeaders = masterSheet.createRow(0);
		for(int j = 0; j < columnList.size(); j++){
			Cell cell = rowHeaders.createCell((short) j);
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue((String)columnList.get(j));
		}

		for(int j = 0; j < keyValueList.size(); j++){
			rowIndex++;
			Row row = masterSheet.createRow(rowIndex);
			KeyValue keyValue = keyValueList.get(j);

			List values = new ArrayList();
			values.add(keyValue.getKey());
			values.add(keyValue.getValue());
			values.add(keyValue.getUIType().toString());
			values.add(keyValue.getParentKey());

			for(int k = 0; k < values.size(); k++){
				Cell cell = row.createCell((short) k);
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellValue((String)values.get(k));
			}

			// nested key values are written on the rows that follow their parent
			if(keyValue.getKeyValues() != null){
				for(KeyValue childKeyValue : keyValue.getKeyValues()){
					rowIndex++;
					Row childRow = masterSheet.createRow(rowIndex);

					List childValues = new ArrayList();
					childValues.add(childKeyValue.getKey());
					childValues.add(childKeyValue.getValue());
					childValues.add(childKeyValue.getUIType().toString());
					childValues.add(childKeyValue.getParentKey());

					for(int k = 0; k < childValues.size(); k++){
						Cell cell = childRow.createCell((short) k);
						cell.setCellType(Cell.CELL_TYPE_STRING);
						cell.setCellValue((String)childValues.get(k));
					}
				}
			}
		}

	}

	public static void createRowsCellsMapDocsTabExport(Sheet masterSheet, List mapDocList, List columnList){

		int srlNum = 1;

		Row rowHeaders = masterSheet.createRow(0);
		for(int j = 0; j < columnList.size(); j++){
			Cell cell = rowHeaders.createCell((short) j);
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue((String)columnList.get(j));
		}

		for(int j = 0; j < mapDocList.size(); j++){
			Row row = masterSheet.createRow(j + 1);
			MappingDocVo mappingDocVo = (MappingDocVo) mapDocList.get(j);

			List values = new ArrayList();
			// The serial number starts at 1 and always equals the row index.
			values.add("" + srlNum);
			values.add(mappingDocVo.getMapDocName());
			values.add(mappingDocVo.getDocumentStatus());
			// HTML is stripped from the intended-use description before it goes into the cell.
			values.add(ApplicationUtil.getPlainTextFromHTML(mappingDocVo.getMapDocIntededUseDescr()));

			for(int k = 0; k < values.size(); k++){
				Cell cell = row.createCell((short) k);
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellValue((String)values.get(k));
			}
			srlNum++;
		}

	}

	/**
	 * This uses the same layout as the map-docs tab, with a serial number, change text, modifier
	 * and modified date. All of these must be Strings because of the cast below.
	 */
	public static void createRowsCellsChangeLogTabExport(Sheet masterSheet, List changeLogList, List columnList){

		int srlNum = 1;

		Row rowHeaders = masterSheet.createRow(0);
		for(int j = 0; j < columnList.size(); j++){
			Cell cell = rowHeaders.createCell((short) j);
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue((String)columnList.get(j));
		}

		for(int j = 0; j < changeLogList.size(); j++){
			Row row = masterSheet.createRow(j + 1);
			MappingChangedLogVo changedLogVo = (MappingChangedLogVo) changeLogList.get(j);

			List values = new ArrayList();
			values.add("" + srlNum);
			values.add(changedLogVo.getChangedLog());
			values.add(changedLogVo.getModifiedBy());
			values.add(changedLogVo.getModifiedDate());

			for(int k = 0; k < values.size(); k++){
				Cell cell = row.createCell((short) k);
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellValue((String)values.get(k));
			}
			srlNum++;
		}

	}

}
