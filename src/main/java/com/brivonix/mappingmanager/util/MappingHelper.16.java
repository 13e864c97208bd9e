package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.MappingDataService;

public class MappingHelper {
	public static final Logger logger = Logger.getLogger(MappingHelper.class.getName());
	public String label;

	private void fillMappingSpecSheet(Sheet sheet,List<Map<String,Object>> mappingSpecList){
		Font font = sheet.getWorkbook().createFont();
		sheet.setDefaultColumnWidth(30);
		// The three merged title bands must cover the same columns as the layout below: 0-4 for
		// the target fields, 5-6 for the two rule columns and 7-11 for the source fields. Changing
		// the column order means changing these ranges too.
		sheet.addMergedRegion(new CellRangeAddress(0,0,0,4));//target details
		sheet.addMergedRegion(new CellRangeAddress(0,0,5,6));//transformations
		sheet.addMergedRegion(new CellRangeAddress(0,0,7,11));//source details
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		
		CellStyle cellStyle= sheet.getWorkbook().createCellStyle();
		cellStyle.setWrapText(false);
		cellStyle.setFont(font);
		CellStyle headers = sheet.getWorkbook().createCellStyle();
		headers.setWrapText(false);
		headers.setFont(font);
		headers.setAlignment(CellStyle.ALIGN_CENTER);
		
		CellStyle wrap = sheet.getWorkbook().createCellStyle();
		wrap.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrap.setWrapText(true);
		
		Row row = sheet.createRow(0);//Creating initial row
		Cell cell=row.createCell(0);//Creating cell
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(headers);
		cell.setCellValue("Target Details");
		cell= row.createCell(5);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(headers);
		cell.setCellValue("Transformations");
		cell= row.createCell(7);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(headers);
		cell.setCellValue("Source Details");
		
		// Column indexes come only from position in this list, so its order must match the
		// prefixed list used for the data rows. Otherwise headers and data end up under different
		// columns.
		String keysArray = "System,Environment,Table,Column,Data Type(L/P/S),"
				+ "Bussiness Rule,Extended Bussiness Rule,"
				+ "System,Environment,Table,Column,Data Type(L/P/S)";//Keys for mapping the data
		String keys[] = keysArray.split(",");
		Integer keycounter = 0;
		Map<String,Integer> keyMap = new HashMap<String,Integer>();
		row = sheet.createRow(1);
		
		for(String key : keys){
			keyMap.put(key,keycounter);
				cell = row.createCell(keycounter);
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellStyle(cellStyle);
				cell.setCellValue(key);
			keycounter++;
		}
		
		//Column indexes keyed by target/source prefixed names, used for the data rows
		keysArray = "TSystem,TEnvironment,TTable,TColumn,TData Type(L/P/S),"
				+ "Bussiness Rule,Extended Bussiness Rule,"
				+ "SSystem,SEnvironment,STable,SColumn,SData Type(L/P/S)";
		// This gives TSystem=0 through TData Type(L/P/S)=4, Bussiness Rule=5, Extended Bussiness
		// Rule=6 and SSystem=7 through SData Type(L/P/S)=11. These match the header row and the
		// merged bands.
		String rowkeys[] = keysArray.split(",");
		keycounter=0;
		Map<String,Integer> rowkeyMap = new HashMap<String,Integer>();
		for(String key : rowkeys){
			rowkeyMap.put(key,keycounter);
			keycounter++;
		}
		
		
		try{
			int rowCount=2;
			for (Map<String,Object> mappingSpec : mappingSpecList) {
				String tgtSysNames = "";
				List<String> tgtSysNamesList = new ArrayList<String>();
				List<String> tgtEnvNamesList = new ArrayList<String>();
				List<String> tgtTabNamesList = new ArrayList<String>();
				List<String> tgtColNamesList = new ArrayList<String>();
				List<String> tgtDataTypesList = new ArrayList<String>();
				
				List<String> srcSysNamesList = new ArrayList<String>();
				List<String> srcEnvNamesList = new ArrayList<String>();
				List<String> srcTabNamesList = new ArrayList<String>();
				List<String> srcColNamesList = new ArrayList<String>();
				List<String> srcDataTypesList = new ArrayList<String>();
				// Each mapping spec gets one sheet row. Data starts at row 2, below the title band
				// row and the column header row.
				row = sheet.createRow(rowCount++);//Creating child row
				// A missing SPECIFICATIONSLIST throws here. The outer catch then stops the sheet
				// at this spec, and rows already written stay.
				List<Map<String,Object>> mappingSpecsList =(List<Map<String,Object>>) mappingSpec.get("SPECIFICATIONSLIST");	
				for(Map<String,Object> mappingSpecMap: mappingSpecsList){
					//Target details
					tgtSysNamesList.add((String)mappingSpecMap.get("TGTSYSNAME"));
					tgtEnvNamesList.add((String)mappingSpecMap.get("TGTENVNAME"));
					tgtTabNamesList.add((String)mappingSpecMap.get("TGTTABNAME"));
					tgtColNamesList.add((String)mappingSpecMap.get("TGTCOLNAME"));
					// When all four type fields are blank the entry is an empty line. Otherwise it
					// is written as TYPE(LEN,PRECISION,SCALE) with blanks kept, so
					// "VARCHAR","50","","" gives "VARCHAR(50,,)". A null in any of the four throws
					// and ends the sheet at this spec.
					if(((String)mappingSpecMap.get("TGTCOLDATATYPE")).trim().equals("") 
							&& ((String)mappingSpecMap.get("TGTCOLLEN")).trim().equals("")
							&& ((String)mappingSpecMap.get("TGTCOLPRECISION")).trim().equals("")
							&& ((String)mappingSpecMap.get("TGTCOLSCALE")).trim().equals("")){
						tgtDataTypesList.add("");
					}else{
						tgtDataTypesList.add(((String)mappingSpecMap.get("TGTCOLDATATYPE")).trim()+"("+((String)mappingSpecMap.get("TGTCOLLEN")).trim()+","
								+((String)mappingSpecMap.get("TGTCOLPRECISION")).trim()+","+((String)mappingSpecMap.get("TGTCOLSCALE")).trim()+")");
					}
					
					//Source details
					srcSysNamesList.add((String)mappingSpecMap.get("SRCSYSNAME"));
					srcEnvNamesList.add((String)mappingSpecMap.get("SRCENVNAME"));
					srcTabNamesList.add((String)mappingSpecMap.get("SRCTABNAME"));
					srcColNamesList.add((String)mappingSpecMap.get("SRCCOLNAME"));
					if(((String)mappingSpecMap.get("SRCCOLDATATYPE")).trim().equals("") 
							&& ((String)mappingSpecMap.get("SRCCOLLEN")).trim().equals("")
							&& ((String)mappingSpecMap.get("SRCCOLPRECISION")).trim().equals("")
							&& ((String)mappingSpecMap.get("SRCCOLSCALE")).trim().equals("")){
						srcDataTypesList.add("");
					}else{
						srcDataTypesList.add(((String)mappingSpecMap.get("SRCCOLDATATYPE")).trim()+"("+((String)mappingSpecMap.get("SRCCOLLEN")).trim()+","
								+((String)mappingSpecMap.get("SRCCOLPRECISION")).trim()+","+((String)mappingSpecMap.get("SRCCOLSCALE")).trim()+")");
					}
				}
				
				//Target details
				Cell tgtSysCell = row.createCell((Integer)rowkeyMap.get("TSystem"));
				// Each entry adds exactly one line to every target and source list. So line n of
				// each cell belongs to the same entry, and every line, including the last, ends in
				// "\n". The wrap style is what makes these lines show separately.
				for(String name : tgtSysNamesList){
					tgtSysNames=tgtSysNames+name+"\n";
				}
				writeCell(tgtSysCell,tgtSysNames,wrap);
				
				String tgtEnvNames = "";
				Cell tgtEnvCell = row.createCell((Integer)rowkeyMap.get("TEnvironment"));
				for(String name : tgtEnvNamesList){
					tgtEnvNames=tgtEnvNames+name+"\n";
				}
				writeCell(tgtEnvCell,tgtEnvNames,wrap);
				
				String tgtTabNames = "";
				Cell tgtTabCell = row.createCell((Integer)rowkeyMap.get("TTable"));
				for(String name : tgtTabNamesList){
					tgtTabNames=tgtTabNames+name+"\n";
				}
				writeCell(tgtTabCell,tgtTabNames,wrap);
				
				String tgtColNames = "";
				Cell tgtColCell = row.createCell((Integer)rowkeyMap.get("TColumn"));
				for(String name : tgtColNamesList){
					tgtColNames=tgtColNames+name+"\n";
				}
				writeCell(tgtColCell,tgtColNames,wrap);
				
				String tgtDataTypes = "";
				Cell tgtDataTypeCell = row.createCell((Integer)rowkeyMap.get("TData Type(L/P/S)"));
				for(String name : tgtDataTypesList){
					tgtDataTypes=tgtDataTypes+name+"\n";
				}
				writeCell(tgtDataTypeCell,tgtDataTypes,wrap);
				
				//Source details
				
				String srcSysNames = "";
				Cell srcSysCell = row.createCell((Integer)rowkeyMap.get("SSystem"));
				for(String name : srcSysNamesList){
					srcSysNames=srcSysNames+name+"\n";
				}
				writeCell(srcSysCell,srcSysNames,wrap);
				
				String srcEnvNames = "";
				Cell srcEnvCell = row.createCell((Integer)rowkeyMap.get("SEnvironment"));
				for(String name : srcEnvNamesList){
					srcEnvNames=srcEnvNames+name+"\n";
				}
				writeCell(srcEnvCell,srcEnvNames,wrap);
				
				String srcTabNames = "";
				Cell srcTabCell = row.createCell((Integer)rowkeyMap.get("STable"));
				for(String name : srcTabNamesList){
					srcTabNames=srcTabNames+name+"\n";
				}
				writeCell(srcTabCell,srcTabNames,wrap);
				
				String srcColNames = "";
				Cell srcColCell = row.createCell((Integer)rowkeyMap.get("SColumn"));
				for(String name : srcColNamesList){
					srcColNames=srcColNames+name+"\n";
				}
				writeCell(srcColCell,srcColNames,wrap);
				
				String srcDataTypes = "";
				Cell srcDataTypeCell = row.createCell((Integer)rowkeyMap.get("SData Type(L/P/S)"));
				for(String name : srcDataTypesList){
					srcDataTypes=srcDataTypes+name+"\n";
				}
				writeCell(srcDataTypeCell,srcDataTypes,wrap);
				
				//Business Rule
				Cell busRuleCell = row.createCell((Integer)rowkeyMap.get("Bussiness Rule"));
				// The rule columns come from the spec itself, not from its entries. They hold one
				// value per row, not one line per entry.
				writeCell(busRuleCell,(String)mappingSpec.get("BUSINESSRULE"),wrap);
				
				Cell extBusRuleCell = row.createCell((Integer)rowkeyMap.get("Extended Bussiness Rule"));
				writeCell(extBusRuleCell,(String)mappingSpec.get("EXTENDEDBUSRULETRANSFORMATION"),wrap);
				
			}
			
			
		}catch(Exception e){
			e.printStackTrace();
			logger.log(Priority.ERROR, "Exception occured in method:fillSheetData ",e);
		}
	}
	
	private void fillDocumentSheet(Sheet sheet, List<Map<String,Object>> mappingSpecList){
		Font font = sheet.getWorkbook().createFont();
		sheet.setDefaultColumnWidth(30);
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		
		CellStyle cellStyle= sheet.getWorkbook().createCellStyle();
		cellStyle.setWrapText(false);
		cellStyle.setFont(font);
		
		
		CellStyle wrap = sheet.getWorkbook().createCellStyle();
		wrap.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrap.setWrapText(false);
		
		Row row = sheet.createRow(0);//Creating initial row
		Cell cell=row.createCell(0);//Creating cell
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(cellStyle);
		cell.setCellValue(LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.th.docname"));
		
		cell= row.createCell(1);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(cellStyle);
		cell.setCellValue("Document Link");
		
		cell=row.createCell(2);//Creating cell
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(cellStyle);
		cell.setCellValue(LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.th.docstatus"));
		
		cell= row.createCell(3);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(cellStyle);
		cell.setCellValue(LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.th.intendusedesc"));
		
		
		try{
			// This sheet has a single header row, so data starts at row 1.
			int rowCount=1;
			for (Map<String,Object> mappingSpec : mappingSpecList) {
				Iterator<?> it = mappingSpec.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pair = (Map.Entry)it.next();
					
					// Every value in each map is expected to be a List<MappingDocVo>, which is the
					// shape built for "Map Spec Docs": map id to list. Any other value type throws
					// and ends the sheet.
					List<MappingDocVo> mappingDocVoList = (List<MappingDocVo>)pair.getValue();
					for(int i=0;i<mappingDocVoList.size();i++){
						
						MappingDocVo docListvo = mappingDocVoList.get(i);
						
						row = sheet.createRow(rowCount++);//Creating child row
						
						cell=row.createCell(0);
						writeCell(cell, ApplicationUtil.getPlainTextFromHTML(docListvo.getMapDocName()), wrap);
						
						cell=row.createCell(1);
						writeCell(cell,ApplicationUtil.getPlainTextFromHTML(docListvo.getDocumentLink()),wrap);
						
						cell=row.createCell(2);
						writeCell(cell, ApplicationUtil.getPlainTextFromHTML(docListvo.getDocumentStatus()), wrap);
						
						cell=row.createCell(3);
						writeCell(cell, ApplicationUtil.getPlainTextFromHTML(docListvo.getMapDocIntededUseDescr()), wrap);
					}
					
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			logger.log(Priority.ERROR, "Exception occured in method:fillSheetData ",e);
		}
	}
	
	private void fillKeyValueSheet(Sheet sheet, List<Map<String,Object>> mappingSpecList){
		Font font = sheet.getWorkbook().createFont();
		sheet.setDefaultColumnWidth(30);
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		
		CellStyle cellStyle= sheet.getWorkbook().createCellStyle();
		cellStyle.setWrapText(false);
		cellStyle.setFont(font);
		
		CellStyle wrap = sheet.getWorkbook().createCellStyle();
		wrap.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		wrap.setWrapText(false);
		
		Row row = sheet.createRow(0);//Creating initial row
		Cell cell=row.createCell(0);//Creating cell
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(cellStyle);
		cell.setCellValue("Key");
		
		cell= row.createCell(1);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(cellStyle);
		cell.setCellValue("Value");
		
		try{
			int rowCount=1;
			for (Map<String,Object> mappingSpec : mappingSpecList) {
				Iterator<?> it = mappingSpec.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pair = (Map.Entry)it.next();
					
					// Every value in each map is expected to be a List<KeyValue>, which is the
					// shape built for "Extended Properties": map id to list.
					List<KeyValue> keyValueList = (List<KeyValue>)pair.getValue();
					for(int i=0;i<keyValueList.size();i++){
						
						KeyValue keyValue = keyValueList.get(i);
						
						row = sheet.createRow(rowCount++);//Creating child row
						
						cell=row.createCell(0);
						writeCell(cell, ApplicationUtil.getPlainTextFromHTML(keyValue.getKey()), wrap);
						
						cell=row.createCell(1);
						writeCell(cell, ApplicationUtil.getPlainTextFromHTML(keyValue.getValue()), wrap);
					}
					
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			logger.log(Priority.ERROR, "Exception occured in method:fillSheetData ",e);
		}
	}
	
	/**
	 * This forces string type and the given style before setting the value, so every data cell is
	 * written as text.
	 */
	private static void writeCell(Cell cell ,String value,CellStyle style){
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(style);
		cell.setCellValue(value);
	}

	/**
	 * The LinkedHashMap keeps sections in insertion order, so callers see them in the order they
	 * are put below. On an exception before the map is created this returns null. After that point
	 * it returns whatever sections were added before the failure.
	 */
	public final Map<String,List<Map<String,Object>>> getMappingDetailsForExport(String mapVersion,String mapId)  {
		Map<String, List<Map<String, Object>>> mappingDetailsMap = null;
		List<Map<String, Object>> propertyMap=null;
		try{
		MappingDataService dataService = new MappingDataService();
		MappingSpecDao dao = new MappingSpecDao();
		mappingDetailsMap = new LinkedHashMap<String,List<Map<String,Object>>>();
		// A non-numeric mapVersion or mapId throws here, which leaves the map empty. The service
		// takes the version first and the id second.
		MappingVo vo  = (MappingVo)dataService.getMapping(Integer.parseInt(mapVersion), Integer.parseInt(mapId));
		vo.setMapId(mapId);
		Map<String, Object> vorow = new LinkedHashMap<String,Object>();
		vorow.put(mapId, vo);
		propertyMap = new ArrayList<Map<String,Object>>();
		propertyMap.add(vorow);
		
		// Both sections share the same list instance, which holds a single map of mapId to the
		// MappingVo.
		mappingDetailsMap.put("Specification Details",propertyMap);
		mappingDetailsMap.put("User Defined Details", propertyMap);
		List<Map<String,Object>> mappingSpecList = getMappingSpecDetailsForMappingSummaryReport(mapId,mapVersion);
		mappingDetailsMap.put("Mapping Specification", mappingSpecList);
		
		List<MappingDocVo> mappingDocVoList = dao.getAllMapDocs(mapId);
		Map<String, Object> mappingDocVoRow = new LinkedHashMap<String,Object>();
		mappingDocVoRow.put(mapId, mappingDocVoList);
		
		propertyMap = new ArrayList<Map<String,Object>>();
		propertyMap.add(mappingDocVoRow);
		mappingDetailsMap.put("Map Spec Docs", propertyMap);
		
		KeyValueDao keyValueDao = new KeyValueDao();
		List<KeyValue> keyValueList = keyValueDao.retrieveKeyValue(mapId, AMMObjectTypes.MM_MAPPING_ID);
		Map<String, Object> keyValueMap = new LinkedHashMap<String,Object>();
		keyValueMap.put(mapId, keyValueList);
		
		propertyMap = new ArrayList<Map<String,Object>>();
		propertyMap.add(keyValueMap);
		mappingDetailsMap.put("Extended Properties", propertyMap);
		
		}catch(Exception e){
			e.printStackTrace();
			logger.log(Priority.ERROR, "Exception occured in method:getMappingDetailsForExport ",e);
		}
		return mappingDetailsMap;
	}
	
	public static JSONObject generateLineage(String calltype,String level,String mstSystem,String GtstSystem,String GtstEnvironment,String GtstTable,String GtstColumns ){
		MappingSpecDao dao = new MappingSpecDao();
		JSONObject	lineage=new JSONObject();
		try{
			// These defaults, an empty "lineage" array and "list" object, are returned only when a
			// lookup throws or calltype is null. A switch on a null String throws inside the try.
			lineage.put("lineage", new JSONArray());
			lineage.put("list", new JSONObject());
			 switch(calltype){
				case "0":
					lineage= dao.getSystemLineage(GtstSystem,mstSystem,level); 
					break;
				case "1":
					lineage= dao.getEnvironmentLineage(GtstSystem,GtstEnvironment,mstSystem,level);
					break;
				case "2":
					lineage= dao.getTableDualLineage(GtstSystem,GtstEnvironment,GtstTable,level,mstSystem);
					break;
				case "3":
					// For column level the result is wrapped under "lineage" with no "list" key,
					// unlike the other levels, which return the object as the method gives it.
					lineage=new JSONObject().put("lineage", dao.getColumnDualLineage(GtstSystem,GtstEnvironment,GtstTable,GtstColumns , level,mstSystem));
					break;
				default:
					// An unknown calltype returns an object with no keys at all.
					lineage=new JSONObject();
					break;
			 
			 }
		}catch(Exception e){
			logger.error("Error in generateLineage ", e);
		}
		
		return lineage;
	}
	public static JSONObject getTableWithColumns( Map userVos ,String sysName){
		
		MappingSpecDao dao = new MappingSpecDao();
		 JSONObject tablecols =new JSONObject();
		 try{	
		 // On any failure the empty object created above is returned instead.
		 tablecols= dao.getTablesWithColumnsValues(userVos,sysName); 
		 }catch(Exception e){
			 e.printStackTrace();
			 logger.error("Error in getTableWithColumns ", e);
		 }
		 return tablecols;
	 }
}
