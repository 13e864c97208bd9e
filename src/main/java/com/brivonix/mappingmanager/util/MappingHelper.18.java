package com.brivonix.mappingmanager.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.MappingDataService;

public class MappingHelper {
	public static final Logger logger = Logger.getLogger(MappingHelper.class.getName());
	public String value;

	/**
	 * Builds one JSON entry for a column, with an upper-case "key", the raw "name" and a
	 * "properties" map, and appends it to jsonArray.
	 */
	private static void appendColumnMapping(MMDBSystem dataSystem,
			MMDBEnvironment dataEnvironment, MMDBTable table,
			MMDBColumn column, JSONArray jsonArray) {
		// Properties keep their insertion order.

		Map<String, Object> listProperties = new LinkedHashMap<String, Object>();

		JSONObject jsonObj = new JSONObject();
		try {
			// Each name is trimmed and the key upper-cased, so " Sales ", "dev", "dbo.Orders",
			// "Id" gives "SALES:DEV:DBO.ORDERS:ID". A null name throws NullPointerException, which
			// the JSONException catch below does not stop.
			String columnKey = dataSystem.getSystemName().trim() + ":"
					+ dataEnvironment.getEnvironmentName().trim() + ":"
					+ table.getCompleteName().trim() + ":"
					+ column.getColumnName().trim();
			columnKey = columnKey.toUpperCase();

			jsonObj.put("key", columnKey);
			// Unlike the key, the name keeps its original spacing and case.
			jsonObj.put("name", column.getColumnName());
			jsonObj.put("properties", listProperties);

			listProperties.put("System Name", dataSystem.getSystemName());
			listProperties.put("Environment Name",
					dataEnvironment.getEnvironmentName());
			listProperties.put("Table Name", table.getCompleteName());
			listProperties.put("Column Name", column.getColumnName());
			listProperties.put("Column Data Type", column.getDataType());
			listProperties.put("Column Length", column.getLength());
			listProperties.put("Column Precision", column.getPrecision());
			listProperties.put("Column Scale", column.getScale());
			listProperties.put("Column Definition",
					column.getDefinitionComments());
			listProperties.put("Column Comments", column.getColumnComments());
			listProperties.put("Column Nullable Flag",
					column.getNullableFlag());
			listProperties.put("Column DB Default Value",
					column.getDefaultValue());
			listProperties.put("Column ETL Default Value",
					column.getDefaultValue());
			listProperties.put("Natural Key Flag",
					column.getNaturalKeyFlag());
			// Boolean flags are written as "Y" or "N". Other flags go in exactly as the column
			// returns them.
			listProperties.put("Primary Key Flag",
					column.isPrimaryKey() ? "Y" : "N");
			listProperties.put("Logical Column",
					column.getLogicalColumnName());
			listProperties.put("SDI Flag", column.isSDIFlag() ? "Y" : "N");
			listProperties
					.put("SDI Description", column.getSDIDescription());
			listProperties.put("XPath", column.getXPath());
			listProperties.put("Table Class", table.getTableClass());
			listProperties.put("Table Alias", table.getTableAlias());
			listProperties.put("Column Class", column.getColumnClass());
			listProperties.put("Column Alias", column.getColumnAlias());
			listProperties.put("Business Key Flag",
					column.isBusinessKeyFlag() ? "Y" : "N");
			listProperties.put("Column Identity Flag", column.getIdentityFlag());
			listProperties.put("Percent Null Value",column.getPercenNullValue());
			listProperties.put("Min Value",column.getMinValue());
			listProperties.put("Max Value",column.getMaxValue());
			
			
			
			// The entry is appended only after every put has run, so a JSONException leaves
			// jsonArray unchanged.
			jsonArray.put(jsonObj);
		} catch (JSONException e) {
			// The column is left out of the array.
		}
	}
	
	// Returns null when the ids cannot be fetched.
	public static List<String> getCsmMappingsIds(String fileName,String cds){
		MappingDataService mappingDataService = new MappingDataService();
		// Stays null if the fetch throws, so callers must check for null rather than an empty
		// list.
		List<String> cmsMappingsIdsList = null;
		try {
			cmsMappingsIdsList = mappingDataService.fetchCsmMappingIds(fileName, cds);
		} catch (Exception e) {
			// Only the exception message is logged, and the stack trace is dropped.
			logger.log(Priority.ERROR, e.getMessage());
		}
		return cmsMappingsIdsList;
		
	}
	
	/**
	 * Each export helper makes a new MappingDataService and returns whatever sheet the service
	 * gives back, which the caller should use in place of the one it passed in.
	 */
	public static Sheet getCsmMappingsDetailsToExport(Sheet sheetMappings, CellStyle headerRowStyle,List<String> cmsMappingsIdsList) {
		MappingDataService mappingDataService = new MappingDataService();
		sheetMappings = mappingDataService.writeCsmMappingsDetails(sheetMappings, headerRowStyle, cmsMappingsIdsList);
		return sheetMappings;		
	}
	
	public static Sheet getTargetTablesDetailsToExport(Sheet sheetMappings, CellStyle headerRowStyle,String mappingName,CellStyle dataRowStyle ) {
		MappingDataService mappingDataService = new MappingDataService();
		sheetMappings = mappingDataService.writeTargetTablesDetails(sheetMappings, headerRowStyle, mappingName,dataRowStyle);
		return sheetMappings;		
		
	}
	
	public static Sheet getSourceTablesDetailsToExport(Sheet sheetMappings, CellStyle headerRowStyle,String mappingName,CellStyle dataRowStyle) {
		MappingDataService mappingDataService = new MappingDataService();
		sheetMappings = mappingDataService.writeSourceTablesDetails(sheetMappings, headerRowStyle, mappingName, dataRowStyle);
		return sheetMappings;		
		
	}
	
	public static Sheet getBusinessRuleDetailsToExport(Sheet sheetMappings, CellStyle headerRowStyle,String mappingName,
			CellStyle bodyStyle, CellStyle titleCellStyle) {
		MappingDataService mappingDataService = new MappingDataService();
		sheetMappings = mappingDataService.writeBusinessRuleDetails(sheetMappings, headerRowStyle, mappingName, bodyStyle,titleCellStyle);
		return sheetMappings;		
		
	}

	public static Sheet getLookupDetailsToExport(Sheet lookupSheet, CellStyle headerRowStyle,String mappingName,CellStyle dataStyle, CellStyle titleCellStyle) {
		MappingDataService mappingDataService = new MappingDataService();
		lookupSheet = mappingDataService.writeLookupDetails(lookupSheet, headerRowStyle, mappingName,dataStyle,titleCellStyle);
		return lookupSheet;

	}

	public static Sheet getPossibleTruncationDeatilsToExport(Sheet sheet, CellStyle headerRowStyle,String mappingName,CellStyle dataStyle,CellStyle titleCellStyle) {
		MappingDataService mappingDataService = new MappingDataService();
		sheet = mappingDataService.writePossibleTruncationDetails(sheet, headerRowStyle, mappingName, dataStyle,titleCellStyle);
		return sheet;
	}

}
