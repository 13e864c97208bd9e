package com.brivonix.mappingmanager.dao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.util.ADSConnectionPool;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import unnamed.DataDictionaryBuilder;
import unnamed.MappingRecord;

public class MappingSpecDao {

	private static final Logger logger = Logger.getLogger(MappingSpecDao.class);	
	private static HashMap cache = new HashMap();
	private static HashMap columnCache = new HashMap();
	private static HashMap indexCache = new HashMap();
	
	
		
public Workbook exportEndToEndSummaryGridToExcel(Map<String, String> params) {
		
		Workbook wb = null;
		
		// Header labels row
		Row headerRow;
		
		// Data Row
		Row dataRow;
		
		// Header Cell
		Cell headerCell;
		
		// Data Cell
		Cell dataCell;
		
		// CellStyles
		CellStyle headerStyle;
		XSSFCellStyle valuesStyle;
		XSSFCellStyle headerColorStyle;
		
		String srcProjName = "", tgtProjName = "";
		String srcSubPath = "", tgtSubPath = "";
		String srcSubjectId = params.get("srcSubjectId");
		String srcProjectId = params.get("srcProjectId");
		String tgtProjectId = params.get("tgtProjectId");
		String tgtSubjectId = params.get("tgtSubjectId");
		// This parse and the two splits below run outside the try, so a missing or non-numeric
		// parameter throws to the caller instead of being logged.
		int snoCount = Integer.parseInt(params.get("endToEndSummaryGridBeginRowNo"));
		
		String headerLabelsOrderPref =  params.get("endToEndSummaryHeaderOrderPref");
		String headerLabels = params.get("endToEndMapingSummaryGridHeaderLabel");
		String[] headerfields = headerLabelsOrderPref.split(",");
		String[] headerLabelsRow = headerLabels.split(",");
		
		try{
			
			Map<String, Map<Integer, MappingRecord>> lineageDetailsList = null;
			MappingSpecDao mappingSpecDao = new MappingSpecDao();
			lineageDetailsList = mappingSpecDao.loadEndToEndLineageDetails(params);
			new MappingHelper();
					
			// Fetch SourceDetails from the Query
			
			if ( Integer.parseInt(srcSubjectId) != -1 ) {
				SubjectVo srcSubjectVo = MappingHelper.getSubjectDetails(srcSubjectId);					
				String tempPath = srcSubjectVo.getParentPath();
				// Only one leading slash is removed, so "/a/b" becomes "a/b" and "//a" becomes
				// "/a".
				srcSubPath = tempPath.startsWith("/") ? tempPath.substring(1) : tempPath;					 		
				srcProjName = srcSubjectVo.getProjName();
			} else {
				srcProjName = MappingHelper.getProjName(srcProjectId);
			}
			
			// Fetch TargetDetails from the Query
			if ( Integer.parseInt(tgtSubjectId) != -1 ) {
				SubjectVo tgtSubjectVo = MappingHelper.getSubjectDetails(tgtSubjectId);					
				String tempPath = tgtSubjectVo.getParentPath();
				tgtSubPath = tempPath.startsWith("/") ? tempPath.substring(1) : tempPath;					 		
				tgtProjName = tgtSubjectVo.getProjName();
			} else {
				tgtProjName = MappingHelper.getProjName(tgtProjectId);
			}
			
			// The workbook is created only after the subject and project lookups, so a failure in
			// those lookups returns null.
			wb = new XSSFWorkbook();
			
			Sheet summaryGridSheet = wb.createSheet("End To End Lineage Summary");
			
			headerStyle = DataDictionaryBuilder.createHeaderStyle(wb);
			valuesStyle = DataDictionaryBuilder.createValueStyle(wb, CellStyle.ALIGN_JUSTIFY);
			
			// Row 0 holds the headers, so data rows start at 1.
			headerRow = summaryGridSheet.createRow(0);
			
			int rowCount = 1, cellCount = 0;
	
			for(int i=0; i < headerLabelsRow.length; i++){
				
				String curHeaderlabel = headerLabelsRow[i];
					// Empty and valid-values headers are not exported
				
				if ( !"".equals(curHeaderlabel) && !"Source Valid Values".equals(curHeaderlabel) && !"Target Valid Values".equals(curHeaderlabel)) {
					
					headerCell = headerRow.createCell(cellCount);
					headerCell.setCellStyle(headerStyle);
					headerCell.setCellType(Cell.CELL_TYPE_STRING);
					headerCell.setCellValue(curHeaderlabel);
					cellCount++;	
				}
		
		}
			
			
			Integer[] sortedKeys;
			// One data row is written per entry of lineageDetailsList, in that map's iteration
			// order.
			Iterator<String> iterator = lineageDetailsList.keySet().iterator();
									
			while (iterator.hasNext()){
				
				Map<Integer, MappingRecord> lineageDetails = lineageDetailsList.get(iterator.next());			
				// toArray takes the keys in the map's own iteration order and no sort happens
				// here. Entry 0 is treated as the source and the last entry as the target, which
				// is correct only if the map iterates in chain order. With one entry, the same
				// record serves as both source and target.
				sortedKeys = new Integer[lineageDetails.size()];
				sortedKeys = lineageDetails.keySet().toArray(sortedKeys);
				
				// An empty chain throws ArrayIndexOutOfBoundsException here, which ends the whole
				// export through the outer catch.
				MappingRecord srcRecord = lineageDetails.get(sortedKeys[0]);
				MappingRecord tgtRecord = lineageDetails.get(sortedKeys[lineageDetails.size()-1]);
				
				Map<String, Object> endToEndExportAttributeMap = new HashMap<String, Object>();
					// Sno starts at endToEndSummaryGridBeginRowNo and rises by one per row. It is
					// stored as an Integer and turned into text when the cell is written.
					endToEndExportAttributeMap.put("Sno", snoCount);						
					endToEndExportAttributeMap.put("lineageBtn", "");
					endToEndExportAttributeMap.put("SourceProject", srcProjName);
					endToEndExportAttributeMap.put("SourceSubject", srcSubPath);
					endToEndExportAttributeMap.put("SourceSystem", srcRecord.sourceSystem);
					endToEndExportAttributeMap.put("SourceEnvironment", srcRecord.sourceEnvironment);
					endToEndExportAttributeMap.put("SourceTable", srcRecord.sourceTable);
					endToEndExportAttributeMap.put("SourceColumn", srcRecord.sourceColumn);
					endToEndExportAttributeMap.put("SourceXPath", srcRecord.sourceXPath);						
					endToEndExportAttributeMap.put("SourceUserDefined1", srcRecord.userDefined1);
					endToEndExportAttributeMap.put("SourceUserDefined2", srcRecord.userDefined2);
					endToEndExportAttributeMap.put("SourceUserDefined3", srcRecord.userDefined3);
					endToEndExportAttributeMap.put("SourceUserDefined4", srcRecord.userDefined4);
					endToEndExportAttributeMap.put("SourceUserDefined5", srcRecord.userDefined5);
					endToEndExportAttributeMap.put("SourceUserDefined6", srcRecord.userDefined6);
					endToEndExportAttributeMap.put("SourceUserDefined7", srcRecord.userDefined7);
					endToEndExportAttributeMap.put("SourceUserDefined8", srcRecord.userDefined8);
					endToEndExportAttributeMap.put("SourceUserDefined9", srcRecord.userDefined9);
					endToEndExportAttributeMap.put("SourceUserDefined10", srcRecord.userDefined10);
					endToEndExportAttributeMap.put("SourceUserDefined11", srcRecord.userDefined11);
					endToEndExportAttributeMap.put("SourceUserDefined12", srcRecord.userDefined12);
					endToEndExportAttributeMap.put("SourceUserDefined13", srcRecord.userDefined13);
					endToEndExportAttributeMap.put("SourceUserDefined14", srcRecord.userDefined14);
					endToEndExportAttributeMap.put("SourceUserDefined15", srcRecord.userDefined15);
					endToEndExportAttributeMap.put("SourceUserDefined16", srcRecord.userDefined16);
					endToEndExportAttributeMap.put("SourceUserDefined17", srcRecord.userDefined17);
					endToEndExportAttributeMap.put("SourceUserDefined18", srcRecord.userDefined18);
					endToEndExportAttributeMap.put("SourceUserDefined19", srcRecord.userDefined19);
					endToEndExportAttributeMap.put("SourceUserDefined20", srcRecord.userDefined20);
					endToEndExportAttributeMap.put("SourceUserDefined21", srcRecord.userDefined21);
					endToEndExportAttributeMap.put("SourceUserDefined22", srcRecord.userDefined22);
					endToEndExportAttributeMap.put("SourceUserDefined23", srcRecord.userDefined23);
					endToEndExportAttributeMap.put("SourceUserDefined24", srcRecord.userDefined24);
					endToEndExportAttributeMap.put("SourceUserDefined25", srcRecord.userDefined25);
					endToEndExportAttributeMap.put("SourceUserDefined26", srcRecord.userDefined26);
					endToEndExportAttributeMap.put("SourceUserDefined27", srcRecord.userDefined27);
					endToEndExportAttributeMap.put("SourceUserDefined28", srcRecord.userDefined28);
					endToEndExportAttributeMap.put("SourceUserDefined29", srcRecord.userDefined29);
					endToEndExportAttributeMap.put("SourceUserDefined30", srcRecord.userDefined30);
					endToEndExportAttributeMap.put("SourceUserDefined31", srcRecord.userDefined31);
					endToEndExportAttributeMap.put("SourceUserDefined32", srcRecord.userDefined32);
					endToEndExportAttributeMap.put("SourceUserDefined33", srcRecord.userDefined33);
					endToEndExportAttributeMap.put("SourceUserDefined34", srcRecord.userDefined34);
					endToEndExportAttributeMap.put("SourceUserDefined35", srcRecord.userDefined35);
					endToEndExportAttributeMap.put("SourceUserDefined36", srcRecord.userDefined36);
					endToEndExportAttributeMap.put("SourceUserDefined37", srcRecord.userDefined37);
					endToEndExportAttributeMap.put("SourceUserDefined38", srcRecord.userDefined38);
					endToEndExportAttributeMap.put("SourceUserDefined39", srcRecord.userDefined39);
					endToEndExportAttributeMap.put("SourceUserDefined40", srcRecord.userDefined40);
					endToEndExportAttributeMap.put("SourceUserDefined41", srcRecord.userDefined41);
					endToEndExportAttributeMap.put("SourceUserDefined42", srcRecord.userDefined42);
					endToEndExportAttributeMap.put("SourceUserDefined43", srcRecord.userDefined43);
					endToEndExportAttributeMap.put("SourceUserDefined44", srcRecord.userDefined44);
					endToEndExportAttributeMap.put("SourceUserDefined45", srcRecord.userDefined45);
					endToEndExportAttributeMap.put("SourceUserDefined46", srcRecord.userDefined46);
					endToEndExportAttributeMap.put("SourceUserDefined47", srcRecord.userDefined47);
					endToEndExportAttributeMap.put("SourceUserDefined48", srcRecord.userDefined48);
					endToEndExportAttributeMap.put("SourceUserDefined49", srcRecord.userDefined49);
					endToEndExportAttributeMap.put("SourceUserDefined50", srcRecord.userDefined50);
					
					// "Click Here" is set only when all four source fields are non-empty strings.
					// A null field counts as non-empty in this test.
					if (!"".equals(srcRecord.sourceSystem) && !"".equals(srcRecord.sourceEnvironment) && !"".equals(srcRecord.sourceTable) && !"".equals(srcRecord.sourceColumn) ) {
					
						endToEndExportAttributeMap.put("SourceValidValues", "Click Here");
					} else {
						endToEndExportAttributeMap.put("SourceValidValues", "");
					}
					
					// TWO Cases 1) If we have tgt then put tgt details in GRID
					//           2) IF NOT Put Nullstring in GRID
					if(tgtRecord.hasTarget){
						
					// Target subject and project come from the request, not the record, and are
					// shown only when the last record in the chain has a target.
					endToEndExportAttributeMap.put("TargetColumn", tgtRecord.targetColumn);
					endToEndExportAttributeMap.put("TargetTable", tgtRecord.targetTable);
					endToEndExportAttributeMap.put("TargetEnvironment", tgtRecord.targetEnvironment );
					endToEndExportAttributeMap.put("TargetSystem", tgtRecord.targetSystem);
					endToEndExportAttributeMap.put("TargetSubject", tgtSubPath);
					endToEndExportAttributeMap.put("TargetProject", tgtProjName);
					endToEndExportAttributeMap.put("TargetXPath", tgtRecord.targetXPath);
					
					// Same four-field test as the source side, applied to the target fields.
					if (!"".equals(tgtRecord.targetSystem) && !"".equals(tgtRecord.targetEnvironment) && !"".equals(tgtRecord.targetTable) && !"".equals(tgtRecord.targetColumn) ) {
						endToEndExportAttributeMap.put("TargetValidValues", "Click Here");
					} else {
						endToEndExportAttributeMap.put("TargetValidValues", "");
					}
					endToEndExportAttributeMap.put("TargetUserDefined1", tgtRecord.userDefined1);
					endToEndExportAttributeMap.put("TargetUserDefined2", tgtRecord.userDefined2);
					endToEndExportAttributeMap.put("TargetUserDefined3", tgtRecord.userDefined3);
					endToEndExportAttributeMap.put("TargetUserDefined4", tgtRecord.userDefined4);
					endToEndExportAttributeMap.put("TargetUserDefined5", tgtRecord.userDefined5);
					endToEndExportAttributeMap.put("TargetUserDefined6", tgtRecord.userDefined6);
					endToEndExportAttributeMap.put("TargetUserDefined7", tgtRecord.userDefined7);
					endToEndExportAttributeMap.put("TargetUserDefined8", tgtRecord.userDefined8);
					endToEndExportAttributeMap.put("TargetUserDefined9", tgtRecord.userDefined9);
					endToEndExportAttributeMap.put("TargetUserDefined10", tgtRecord.userDefined10);
					endToEndExportAttributeMap.put("TargetUserDefined11", tgtRecord.userDefined11);
					endToEndExportAttributeMap.put("TargetUserDefined12", tgtRecord.userDefined12);
					endToEndExportAttributeMap.put("TargetUserDefined13", tgtRecord.userDefined13);
					endToEndExportAttributeMap.put("TargetUserDefined14", tgtRecord.userDefined14);
					endToEndExportAttributeMap.put("TargetUserDefined15", tgtRecord.userDefined15);
					endToEndExportAttributeMap.put("TargetUserDefined16", tgtRecord.userDefined16);
					endToEndExportAttributeMap.put("TargetUserDefined17", tgtRecord.userDefined17);
					endToEndExportAttributeMap.put("TargetUserDefined18", tgtRecord.userDefined18);
					endToEndExportAttributeMap.put("TargetUserDefined19", tgtRecord.userDefined19);
					endToEndExportAttributeMap.put("TargetUserDefined20", tgtRecord.userDefined20);
					endToEndExportAttributeMap.put("TargetUserDefined21", tgtRecord.userDefined21);
					endToEndExportAttributeMap.put("TargetUserDefined22", tgtRecord.userDefined22);
					endToEndExportAttributeMap.put("TargetUserDefined23", tgtRecord.userDefined23);
					endToEndExportAttributeMap.put("TargetUserDefined24", tgtRecord.userDefined24);
					endToEndExportAttributeMap.put("TargetUserDefined25", tgtRecord.userDefined25);
					endToEndExportAttributeMap.put("TargetUserDefined26", tgtRecord.userDefined26);
					endToEndExportAttributeMap.put("TargetUserDefined27", tgtRecord.userDefined27);
					endToEndExportAttributeMap.put("TargetUserDefined28", tgtRecord.userDefined28);
					endToEndExportAttributeMap.put("TargetUserDefined29", tgtRecord.userDefined29);
					endToEndExportAttributeMap.put("TargetUserDefined30", tgtRecord.userDefined30);
					endToEndExportAttributeMap.put("TargetUserDefined31", tgtRecord.userDefined31);
					endToEndExportAttributeMap.put("TargetUserDefined32", tgtRecord.userDefined32);
					endToEndExportAttributeMap.put("TargetUserDefined33", tgtRecord.userDefined33);
					endToEndExportAttributeMap.put("TargetUserDefined34", tgtRecord.userDefined34);
					endToEndExportAttributeMap.put("TargetUserDefined35", tgtRecord.userDefined35);
					endToEndExportAttributeMap.put("TargetUserDefined36", tgtRecord.userDefined36);
					endToEndExportAttributeMap.put("TargetUserDefined37", tgtRecord.userDefined37);
					endToEndExportAttributeMap.put("TargetUserDefined38", tgtRecord.userDefined38);
					endToEndExportAttributeMap.put("TargetUserDefined39", tgtRecord.userDefined39);
					endToEndExportAttributeMap.put("TargetUserDefined40", tgtRecord.userDefined40);
					endToEndExportAttributeMap.put("TargetUserDefined41", tgtRecord.userDefined41);
					endToEndExportAttributeMap.put("TargetUserDefined42", tgtRecord.userDefined42);
					endToEndExportAttributeMap.put("TargetUserDefined43", tgtRecord.userDefined43);
					endToEndExportAttributeMap.put("TargetUserDefined44", tgtRecord.userDefined44);
					endToEndExportAttributeMap.put("TargetUserDefined45", tgtRecord.userDefined45);
					endToEndExportAttributeMap.put("TargetUserDefined46", tgtRecord.userDefined46);
					endToEndExportAttributeMap.put("TargetUserDefined47", tgtRecord.userDefined47);
					endToEndExportAttributeMap.put("TargetUserDefined48", tgtRecord.userDefined48);
					endToEndExportAttributeMap.put("TargetUserDefined49", tgtRecord.userDefined49);
					endToEndExportAttributeMap.put("TargetUserDefined50", tgtRecord.userDefined50);
						
				}
					else{
					
					// Every target key gets "" so the lookup during cell writing finds a value
					// when the last record has no target. Removing a key here breaks any header
					// field that names it.
					endToEndExportAttributeMap.put("TargetColumn", "");
					endToEndExportAttributeMap.put("TargetTable", "");
					endToEndExportAttributeMap.put("TargetEnvironment", "");
					endToEndExportAttributeMap.put("TargetSystem", "");
					endToEndExportAttributeMap.put("TargetSubject", "");
					endToEndExportAttributeMap.put("TargetProject", "");
					endToEndExportAttributeMap.put("TargetXPath", "");				
					endToEndExportAttributeMap.put("TargetValidValues", "");
					endToEndExportAttributeMap.put("TargetUserDefined1", "");
					endToEndExportAttributeMap.put("TargetUserDefined2", "");
					endToEndExportAttributeMap.put("TargetUserDefined3", "");
					endToEndExportAttributeMap.put("TargetUserDefined4", "");
					endToEndExportAttributeMap.put("TargetUserDefined5", "");
					endToEndExportAttributeMap.put("TargetUserDefined6", "");
					endToEndExportAttributeMap.put("TargetUserDefined7", "");
					endToEndExportAttributeMap.put("TargetUserDefined8", "");
					endToEndExportAttributeMap.put("TargetUserDefined9", "");
					endToEndExportAttributeMap.put("TargetUserDefined10", "");
					endToEndExportAttributeMap.put("TargetUserDefined11", "");
					endToEndExportAttributeMap.put("TargetUserDefined12", "");
					endToEndExportAttributeMap.put("TargetUserDefined13", "");
					endToEndExportAttributeMap.put("TargetUserDefined14", "");
					endToEndExportAttributeMap.put("TargetUserDefined15", "");
					endToEndExportAttributeMap.put("TargetUserDefined16", "");
					endToEndExportAttributeMap.put("TargetUserDefined17", "");
					endToEndExportAttributeMap.put("TargetUserDefined18", "");
					endToEndExportAttributeMap.put("TargetUserDefined19", "");
					endToEndExportAttributeMap.put("TargetUserDefined20", "");
					endToEndExportAttributeMap.put("TargetUserDefined21", "");
					endToEndExportAttributeMap.put("TargetUserDefined22", "");
					endToEndExportAttributeMap.put("TargetUserDefined23", "");
					endToEndExportAttributeMap.put("TargetUserDefined24", "");
					endToEndExportAttributeMap.put("TargetUserDefined25", "");
					endToEndExportAttributeMap.put("TargetUserDefined26", "");
					endToEndExportAttributeMap.put("TargetUserDefined27", "");
					endToEndExportAttributeMap.put("TargetUserDefined28", "");
					endToEndExportAttributeMap.put("TargetUserDefined29", "");
					endToEndExportAttributeMap.put("TargetUserDefined30", "");
					endToEndExportAttributeMap.put("TargetUserDefined31", "");
					endToEndExportAttributeMap.put("TargetUserDefined32", "");
					endToEndExportAttributeMap.put("TargetUserDefined33", "");
					endToEndExportAttributeMap.put("TargetUserDefined34", "");
					endToEndExportAttributeMap.put("TargetUserDefined35", "");
					endToEndExportAttributeMap.put("TargetUserDefined36", "");
					endToEndExportAttributeMap.put("TargetUserDefined37", "");
					endToEndExportAttributeMap.put("TargetUserDefined38", "");
					endToEndExportAttributeMap.put("TargetUserDefined39", "");
					endToEndExportAttributeMap.put("TargetUserDefined40", "");
					endToEndExportAttributeMap.put("TargetUserDefined41", "");
					endToEndExportAttributeMap.put("TargetUserDefined42", "");
					endToEndExportAttributeMap.put("TargetUserDefined43", "");
					endToEndExportAttributeMap.put("TargetUserDefined44", "");
					endToEndExportAttributeMap.put("TargetUserDefined45", "");
					endToEndExportAttributeMap.put("TargetUserDefined46", "");
					endToEndExportAttributeMap.put("TargetUserDefined47", "");
					endToEndExportAttributeMap.put("TargetUserDefined48", "");
					endToEndExportAttributeMap.put("TargetUserDefined49", "");
					endToEndExportAttributeMap.put("TargetUserDefined50", "");
					}
					
					// The column index restarts for each data row.
					cellCount = 0;
					
					dataRow = summaryGridSheet.createRow(rowCount);
					
					// Header cells come from headerLabelsRow and data cells from headerfields, and
					// each list skips its own entries. Columns line up only if both lists have the
					// same order and skip the same positions. For example, fields
					// "Sno:x,lineageBtn:y,SourceColumn:z" with labels "No,,Source Column" give two
					// header cells and two data cells each.
					for(String strHeader : headerfields){
						
						
						// Only the part before the first ':' is used as the map key, so
						// "SourceColumn:150" becomes "SourceColumn". An entry without ':' is used
						// whole.
						String headerLabel = strHeader.split(":")[0];
						
						// These three keys get no cell, and cellCount is not advanced, so the next
						// written field moves left into the free column. This matches the header
						// loop, which drops the empty and valid-values labels.
						if("lineageBtn".equals(headerLabel) || "SourceValidValues".equals(headerLabel) || "TargetValidValues".equals(headerLabel) ){
								
							
								} else {
							
								dataCell = dataRow.createCell(cellCount);
								
								if("SourceColumn".equals(headerLabel)) {
									
									// A new style and font are created for every row here. The
									// workbook therefore gains one style and one font per exported
									// row for this column.
									headerColorStyle = (XSSFCellStyle) wb.createCellStyle();
									XSSFFont font = (XSSFFont) wb.createFont();
									font.setColor(new XSSFColor(Color.decode("#FF6600")));
									headerColorStyle.setFont(font);
									
									headerColorStyle.setBorderLeft(CellStyle.BORDER_THIN);
									headerColorStyle.setLeftBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
									headerColorStyle.setBorderRight(CellStyle.BORDER_THIN);
									headerColorStyle.setRightBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
									headerColorStyle.setBorderBottom(CellStyle.BORDER_THIN);
									headerColorStyle.setBottomBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
									headerColorStyle.setBorderTop(CellStyle.BORDER_THIN);
									headerColorStyle.setTopBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
									
									headerColorStyle.setAlignment(CellStyle.ALIGN_JUSTIFY);
									
									dataCell.setCellStyle(headerColorStyle);
									dataCell.setCellType(Cell.CELL_TYPE_STRING);
									// Every key named in headerfields must be present in the map
									// with a non-null value. Otherwise toString throws
									// NullPointerException, the outer catch ends the export, and
									// the rows written so far are kept.
									dataCell.setCellValue(endToEndExportAttributeMap.get(headerLabel).toString());
								
								} else if("TargetColumn".equals(headerLabel)) {
									
									// Same per-row style creation as the source column, but with a
									// different font color so target columns stand out.
									headerColorStyle = (XSSFCellStyle) wb.createCellStyle();
									XSSFFont font = (XSSFFont) wb.createFont();
									font.setColor(new XSSFColor(Color.decode("#0000FF")));
									headerColorStyle.setFont(font);
									
									headerColorStyle.setBorderLeft(CellStyle.BORDER_THIN);
									headerColorStyle.setLeftBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
									headerColorStyle.setBorderRight(CellStyle.BORDER_THIN);
									headerColorStyle.setRightBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
									headerColorStyle.setBorderBottom(CellStyle.BORDER_THIN);
									headerColorStyle.setBottomBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
									headerColorStyle.setBorderTop(CellStyle.BORDER_THIN);
									headerColorStyle.setTopBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
									
									headerColorStyle.setAlignment(CellStyle.ALIGN_JUSTIFY);
									
									dataCell.setCellStyle(headerColorStyle);
									dataCell.setCellType(Cell.CELL_TYPE_STRING);
									dataCell.setCellValue(endToEndExportAttributeMap.get(headerLabel).toString());
									
								} else {
								
								// All other cells share the single valuesStyle created before the
								// loop.
								dataCell.setCellStyle(valuesStyle);
								dataCell.setCellType(Cell.CELL_TYPE_STRING);												
								dataCell.setCellValue(endToEndExportAttributeMap.get(headerLabel).toString());
								}
								
								cellCount++;
								}
						
						
					}
					// rowCount and snoCount advance together, so Sno minus the row index stays
					// equal to endToEndSummaryGridBeginRowNo minus 1.
					rowCount++;
					snoCount++;
			}
			
			
			
		} catch (Exception e) {
			// Exceptions are swallowed after logging, so callers must handle a null or partial
			// workbook.
			logger.log(Priority.ERROR, "Exception Occured during Method exportEndToEndSummaryGridToExcel:" + e.getMessage(), e);
		} finally {
			// This runs on both success and failure.
			ADSConnectionPool.release(null, null, null);
		}
	
		return wb;
	
	}
}
