package com.brivonix.systemmanager.util;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import unnamed.EnvironmentProcedures;

/**
 * Builds ordered header sets for Excel exports of table, column and code-value metadata, and the
 * Apache POI cell styles those reports use.
 */
public class SystemEnvironmentHelper {
	
	/**
	 * Every header method reads userDetails.getUserId(), so this field must be set before any of
	 * them is called; while it is null they throw NullPointerException.
	 */
	private UserDetails userDetails;
	/**
	 * Insertion order is column order. A LinkedHashSet drops repeats, so if a localized label
	 * equals another label or a fixed header, that column disappears and every later one shifts
	 * left. With all labels distinct: 8 fixed, 10 labels and 4 fixed give 22 headers.
	 */
	public LinkedHashSet getExcelMetadataTblHeader() {
		LinkedHashSet headers = new LinkedHashSet(Arrays.asList(
			"TABLE_NAME",
			"EXPANDED_LOGICAL_NAME",
			"ASSOCIATED_BUSINESS_TERM",
			"WORKFLOW STATUS",
			"DEFINITION",
			"COMMENTS",
			"LOGICAL_NAME",
			"TABLE_TYPE",
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud1"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud2"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud3"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud4"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud5"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud6"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud7"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud8"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud9"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud10"),
			"USED_IN_GAP_ANALYSIS",
			"FILE_TYPE",
			"CLASS",
			"ALIAS"));
		return headers;
	}
	public LinkedHashSet getExcelMetadataColHeader() {
		// 28 fixed headers, 10 column labels, then 5 fixed: 43 headers when no two coincide, under
		// the same dropping rule as the table header.
		LinkedHashSet headers = new LinkedHashSet(Arrays.asList(
			"TABLE_NAME",
			"COLUMN_NAME",
			"EXPANDED_LOGICAL_NAME",
			"ASSOCIATED_BUSINESS_TERM",
			"WORKFLOW STATUS",
			"DEFINITION",
			"LOGICAL_NAME",
			"DATATYPE",
			"STORAGE_TYPE",
			"DATA_DOMAIN",
			"LENGTH",
			"PRECISION",
			"DB_DEFAULT_VALUE",
			"ETL_DEFAULT_VALUE",
			"IDENTITY_FLAG",
			"NULLABLE_FLAG",
			"MIN_VALUE",
			"MAX_VALUE",
			"PERCENT_NULL_VALUE",
			"SCALE",
			"PRIMARY_KEY_FLAG",
			"NATURAL_KEY_FLAG",
			"FOREIGN_KEY_FLAG",
			"FK_TABLE_NAME",
			"FK_COLUMN_NAME",
			"SDI_FLAG",
			"SDI_DESCRIPTION",
			"COMMENTS",
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
			"USED_IN_GAP_ANALYSIS",
			"FILE_STARTING_POSITION",
			"CLASS",
			"ALIAS",
			"BUSINESS_KEY_FLAG"));
		return headers;
	}
	public LinkedHashSet geTablePropertiesHeader() {
		// The labels come after ALIAS here rather than mid-list, and four audit headers close the
		// list: 14 + 10 + 4 = 28.
		LinkedHashSet headers = new LinkedHashSet(Arrays.asList(
			"TABLE NAME",
			"EXPANDED_LOGICAL_NAME",
			"ASSOCIATED_BUSINESS_TERM",
			"WORKFLOW STATUS",
			"ENVIRONMENT NAME",
			"SYSTEM NAME",
			"SYNONYM REFERENCE",
			"DATA STEWARD",
			"COMMENTS",
			"DEFINTION",
			"LOGICAL_TABLE_NAME",
			"USED IN GAP ANALYSIS",
			"CLASS",
			"ALIAS",
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud1"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud2"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud3"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud4"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud5"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud6"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud7"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud8"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud9"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud10"),
			"CREATED BY",
			"CREADTED DATE",
			"MODIFIED BY",
			"MODIFIED DATE"));
		return headers;
	}

	public LinkedHashSet getColumnPropertiesHeader() {
		// 35 fixed headers, then the 10 column labels, then 4 audit headers: 49 when all are
		// distinct.
		LinkedHashSet headers = new LinkedHashSet(Arrays.asList(
			"TABLE NAME",
			"COLUMN NAME",
			"EXPANDED_LOGICAL_NAME",
			"ASSOCIATED_BUSINESS_TERM",
			"WORKFLOW STATUS",
			"DATA TYPE",
			"STORAGE TYPE",
			"DATA DOMAIN",
			"LENGTH",
			"PRECISION",
			"SCALE",
			"DB DEFAULT VALUE",
			"IDENTITY FLAG",
			"NULLABLE FLAG",
			"PERCENT NULL VALUE",
			"NATURAL KEY FLAG",
			"PRIMARY KEY FLAG",
			"FOREIGN KEY FLAG",
			"FK TABLE NAME",
			"FK COLUMN NAME",
			"ETL DEFAULT VALUE",
			"MIN VALUE",
			"MAX VALUE",
			"FILE STARTING POSITION",
			"DATA STEWARD",
			"DEFINITION",
			"COMMENTS",
			"LOGICAL NAME",
			"USED IN GAP ANALYSIS",
			"SDI FLAG",
			"SDI CLASSIFICATION",
			"SDI DESCRIPTION",
			"CLASS",
			"ALIAS","BUSINESS KEY FLAG",
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
			"CREATED BY",
			"CREADTED DATE",
			"MODIFIED BY",
			"MODIFIED DATE"));
		return headers;
	}
	public LinkedHashSet getCodeValuesColHeader() {
		// Labels here come from the code-value keys, not the column keys: 7 fixed + 10 labels = 17
		// headers.
		LinkedHashSet headers = new LinkedHashSet(Arrays.asList(
			"TABLE_NAME",
			"COLUMN_NAME",
			"CODE_NAME",
			"CODE_VALUE",
			"CODE_DESCRIPTION",
			"START_DATE",
			"END_DATE",
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield1"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield2"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield3"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield4"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield5"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield6"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield7"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield8"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield9"), 
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield10")
			));
		return headers;
	}
	public LinkedHashSet getDataDictoinaryReportColHeader() {
		// Keeps the same column positions as getExcelMetadataColHeader, with spaces instead of
		// underscores in most names: 28 fixed, 10 labels, 5 fixed, 43 in all.
		LinkedHashSet headers = new LinkedHashSet(Arrays.asList(
			"TABLE NAME",
			"COLUMN NAME",
			"EXPANDED_LOGICAL_NAME",
			"ASSOCIATED_BUSINESS_TERM",
			"WORKFLOW STATUS",
			"DEFINITION",
			"LOGICAL NAME",
			"DATATYPE",
			"STORAGE TYPE",
			"DATA DOMAIN",
			"LENGTH",
			"PRECISION",
			"DB DEFAULT VALUE",
			"ETL DEFAULT_VALUE",
			"IDENTITY FLAG",
			"NULLABLE FLAG",
			"MIN VALUE",
			"MAX VALUE",
			"PERCENT NULL VALUE",
			"SCALE",
			"PRIMARY KEY FLAG",
			"NATURAL KEY FLAG",
			"FOREIGN KEY FLAG",
			"FK TABLE NAME",
			"FK COLUMN NAME",
			"SDI FLAG",
			"SDI DESCRIPTION",
			"COMMENTS",
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
			"USED IN GAP ANALYSIS",
			"FILE STARTING POSITION",
			"CLASS",
			"ALIAS",
			"BUSINESS KEY FLAG"));
		return headers;
	}


	// Looks up the column indexes together with their ids.
	public HashMap<String,Object> getColumnIndexesWithIds(int columnIndex,String columnId){
		new EnvironmentProcedures();
		return EnvironmentProcedures.getColumnIndexesWithIds(columnIndex,columnId);
	}

	public static CellStyle getHeaderCellReportStyle(Workbook wb,int r, int g, int b){

		XSSFCellStyle pStyle;
		// The cast needs a workbook whose createCellStyle returns an XSSFCellStyle; an HSSF (.xls)
		// workbook fails here with ClassCastException. Each call adds a new style and font to the
		// workbook, so build it once per workbook and reuse it rather than calling it per cell.
		pStyle   = (XSSFCellStyle) wb.createCellStyle();

		Font pFont  = wb.createFont();
		pFont.setColor(IndexedColors.WHITE.getIndex());
		pFont.setFontName("Century Gothic");
		pFont.setFontHeightInPoints(Short.parseShort("10"));
		pStyle.setFont(pFont);


		// Each of r, g and b must be 0 to 255 or java.awt.Color throws IllegalArgumentException;
		// the header text drawn on this fill is white.
		pStyle.setFillForegroundColor(new XSSFColor(new Color(r,g, b)));
		// The foreground colour is rendered only with a fill pattern; without SOLID_FOREGROUND the
		// cell stays unfilled.
		pStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

		// The grey border colours take effect only if a border style other than BORDER_NONE is
		// set; as it stands no border is drawn.
		pStyle.setBorderLeft(CellStyle.BORDER_NONE);
		pStyle.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderRight(CellStyle.BORDER_NONE);
		pStyle.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderTop(CellStyle.BORDER_NONE);
		pStyle.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderBottom(CellStyle.BORDER_NONE);
		pStyle.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());

		pStyle.setAlignment(CellStyle.ALIGN_LEFT);
		pStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);

		return pStyle;
	}

	public static CellStyle getLabelCellReport(Workbook wb){

		XSSFCellStyle pStyle;
		// This style has the same cast and per-call workbook cost as the header style; its fill is
		// fixed at light grey (242, 242, 242) with black text.
		pStyle   = (XSSFCellStyle) wb.createCellStyle();

		Font pFont  = wb.createFont();
		pFont.setColor(IndexedColors.BLACK.getIndex());
		pFont.setFontName("Century Gothic");
		pFont.setFontHeightInPoints(Short.parseShort("10"));
		pStyle.setFont(pFont);

		pStyle.setFillForegroundColor(new XSSFColor(new Color(242, 242, 242)));
		pStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

		pStyle.setBorderLeft(CellStyle.BORDER_NONE);
		pStyle.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderRight(CellStyle.BORDER_NONE);
		pStyle.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderTop(CellStyle.BORDER_NONE);
		pStyle.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderBottom(CellStyle.BORDER_NONE);
		pStyle.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());

		pStyle.setAlignment(CellStyle.ALIGN_LEFT);
		pStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);

		return pStyle;
	}

	public static CellStyle getDataCellReportStyle(Workbook wb){

		XSSFCellStyle pStyle;
		pStyle   = (XSSFCellStyle) wb.createCellStyle();

		Font pFont  = wb.createFont();
		pFont.setColor(IndexedColors.BLACK.getIndex());
		pFont.setFontName("Century Gothic");
		pFont.setFontHeightInPoints(Short.parseShort("9"));
		pStyle.setFont(pFont);



		pStyle.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderLeft(CellStyle.BORDER_NONE);
		pStyle.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderRight(CellStyle.BORDER_NONE);
		pStyle.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderTop(CellStyle.BORDER_NONE);
		pStyle.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderBottom(CellStyle.BORDER_NONE);
		pStyle.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());

		pStyle.setAlignment(CellStyle.ALIGN_LEFT);
		pStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);
		// Wrapping lets long values break within the column width; data text is 9 pt against 10 pt
		// for header and label cells.
		pStyle.setWrapText(true);

		return pStyle;
	}

}
