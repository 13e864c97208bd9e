package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

import com.brivonix.mappingmanager.vo.MappingChangedLogVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;

/**
 * Reads uploaded spreadsheets (mapping specifications and their tabs, metadata, data dictionaries)
 * and builds the workbooks the application hands out (change log, data dictionary). Cell values
 * are read as they are shown in Excel. Rows read into a Hashtable are keyed by column name; empty
 * cells are left out, and EXCEL_ROW_INDEX holds the row's zero-based index in the sheet.
 */
public class DataDictionaryBuilder {

	private static final ThreadLocal<DataFormatter> FORMATTER = ThreadLocal.withInitial(DataFormatter::new);

	/** The file read, when the builder was made from a path. */
	public String filePath;

	/** The workbook read, when the builder was made from a file or stream. */
	public Workbook workbook;

	/** The column names accepted, or null for all. */
	private final List<String> acceptedColumns;

	private List<String> headers = new ArrayList<String>();

	private List<String> columns = new ArrayList<String>();

	public DataDictionaryBuilder() {
		this.acceptedColumns = null;
	}

	public DataDictionaryBuilder(String filePath) {
		this(filePath, null);
	}

	public DataDictionaryBuilder(String filePath, List acceptedColumns) {
		this.filePath = filePath;
		this.acceptedColumns = acceptedColumns;
		try (InputStream in = new FileInputStream(new File(filePath))) {
			this.workbook = WorkbookFactory.create(in);
		} catch (IOException | org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
			throw new IllegalArgumentException("Cannot read the spreadsheet " + filePath + ": " + e.getMessage(), e);
		}
	}

	public DataDictionaryBuilder(InputStream in, List acceptedColumns) {
		this.acceptedColumns = acceptedColumns;
		try {
			this.workbook = WorkbookFactory.create(in);
		} catch (IOException | org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
			throw new IllegalArgumentException("Cannot read the spreadsheet: " + e.getMessage(), e);
		}
	}

	/** The header names of the last sheet parsed. */
	public List<String> getHeaders() {
		return headers;
	}

	/** The accepted columns found in the last sheet parsed. */
	public List<String> getColumns() {
		return columns;
	}

	// ---- Reading ----

	/** The shown values of the row's cells, from column A to the last cell ("" for blank cells). */
	public static ArrayList<String> readRowValues(Row row) {
		ArrayList<String> values = new ArrayList<String>();
		for (int i = 0; row != null && i < row.getLastCellNum(); i++) {
			values.add(FORMATTER.get().formatCellValue(row.getCell(i)).trim());
		}
		return values;
	}

	/** Header names trimmed, upper case, with spaces as "_". */
	public static ArrayList normalizeHeaders(ArrayList headers) {
		ArrayList<String> normalized = new ArrayList<String>();
		for (Object header : headers) {
			normalized.add(String.valueOf(header).trim().toUpperCase(Locale.ENGLISH).replaceAll("\\s+", "_"));
		}
		return normalized;
	}

	/** The comma separated header names, trimmed. */
	public static ArrayList<String> parseHeaderList(String headerText) {
		ArrayList<String> names = new ArrayList<String>();
		if (headerText != null) {
			for (String name : headerText.split(",")) {
				if (name.trim().length() > 0) {
					names.add(name.trim());
				}
			}
		}
		return names;
	}

	/**
	 * Rows below the header row of the sheet keyed by the header names (or by the names given),
	 * keeping only accepted columns. Blank rows are skipped when asked.
	 */
	private ArrayList<Hashtable<String, String>> keyedRows(Sheet sheet, int headerRow, List<String> names, boolean skipBlankRows) {
		ArrayList<Hashtable<String, String>> rows = new ArrayList<Hashtable<String, String>>();
		if (sheet == null) {
			return rows;
		}
		headers = names != null ? names : normalizeHeaders(readRowValues(sheet.getRow(headerRow)));
		columns = new ArrayList<String>();
		for (String header : headers) {
			if (acceptedColumns == null || acceptedColumns.contains(header)) {
				columns.add(header);
			}
		}
		for (int r = headerRow + 1; r <= sheet.getLastRowNum(); r++) {
			List<String> values = readRowValues(sheet.getRow(r));
			Hashtable<String, String> row = new Hashtable<String, String>();
			for (int c = 0; c < headers.size() && c < values.size(); c++) {
				if (columns.contains(headers.get(c)) && values.get(c).length() > 0) {
					row.put(headers.get(c), values.get(c));
				}
			}
			if (skipBlankRows && row.isEmpty()) {
				continue;
			}
			row.put("EXCEL_ROW_INDEX", String.valueOf(r));
			rows.add(row);
		}
		return rows;
	}

	private static int headerRowIndex(String headerRowNumber) {
		try {
			return headerRowNumber == null || headerRowNumber.trim().length() == 0 ? 0 : Math.max(0, Integer.parseInt(headerRowNumber.trim()) - 1);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The rows of the first sheet below the header row (its number counted from 1; blank = first row). */
	public ArrayList<Hashtable<String, String>> parseExcel(boolean skipBlankRows, String headerRowNumber) {
		return parseExcel(skipBlankRows, null, headerRowNumber);
	}

	/** The same for the named sheet (null = the first sheet). */
	public ArrayList<Hashtable<String, String>> parseExcel(boolean skipBlankRows, String sheetName, String headerRowNumber) {
		Sheet sheet = sheetName == null ? workbook.getSheetAt(0) : workbook.getSheet(sheetName);
		return keyedRows(sheet, headerRowIndex(headerRowNumber), null, skipBlankRows);
	}

	/** The rows of the first sheet keyed by the header row; with includeHeaderRow the header row comes first, keyed by itself. */
	public ArrayList<Hashtable<String, String>> readRows(boolean includeHeaderRow) {
		ArrayList<Hashtable<String, String>> rows = keyedRows(workbook.getSheetAt(0), 0, null, true);
		if (includeHeaderRow) {
			Hashtable<String, String> header = new Hashtable<String, String>();
			for (String name : headers) {
				header.put(name, name);
			}
			rows.add(0, header);
		}
		return rows;
	}

	/**
	 * The rows of the first sheet as lists of values: "onlyHdr" gives the header row alone,
	 * "AllRows" every row, a number that many rows below the header. The header row is included
	 * when asked (and always for "onlyHdr").
	 */
	public List readRows(String which, boolean includeHeaderRow) {
		Sheet sheet = workbook.getSheetAt(0);
		List<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		if ("onlyHdr".equalsIgnoreCase(which)) {
			rows.add(readRowValues(sheet.getRow(0)));
			return rows;
		}
		// "AllRows" stays below Integer.MAX_VALUE, so that adding the header row below cannot overflow.
		int limit = "AllRows".equalsIgnoreCase(which) ? Integer.MAX_VALUE - 1 : Math.max(0, Integer.parseInt(which.trim()));
		for (int r = includeHeaderRow ? 0 : 1; r <= sheet.getLastRowNum() && rows.size() < limit + (includeHeaderRow ? 1 : 0); r++) {
			if (sheet.getRow(r) != null) {
				rows.add(readRowValues(sheet.getRow(r)));
			}
		}
		return rows;
	}

	/** The rows of the first sheet below its first row, keyed by the header names given (comma separated) in column order. */
	public ArrayList<Hashtable<String, String>> readRowsWithHeader(String headerText) {
		return keyedRows(workbook.getSheetAt(0), 0, parseHeaderList(headerText), true);
	}

	/** The rows of the "Mapping Specifications" sheet (else the first), keyed by its header row or by the header names given. */
	public ArrayList readMappingSpecifications(String headerText) {
		Sheet sheet = workbook.getSheet("Mapping Specifications") != null ? workbook.getSheet("Mapping Specifications") : workbook.getSheetAt(0);
		return keyedRows(sheet, 0, headerText == null || headerText.trim().length() == 0 ? null : parseHeaderList(headerText), true);
	}

	/** The first data row of the sheet, for the given columns (blank values left out). */
	private Hashtable<String, String> firstRow(String sheetName, List<String> wanted) {
		Hashtable<String, String> values = new Hashtable<String, String>();
		Sheet sheet = workbook.getSheet(sheetName);
		if (sheet == null || sheet.getRow(1) == null) {
			return values;
		}
		List<String> names = normalizeHeaders(readRowValues(sheet.getRow(0)));
		List<String> cells = readRowValues(sheet.getRow(1));
		for (int c = 0; c < names.size() && c < cells.size(); c++) {
			for (String column : wanted) {
				if (normalizeHeaders(new ArrayList<String>(java.util.Collections.singletonList(column))).get(0).equals(names.get(c)) && cells.get(c).length() > 0) {
					values.put(column, cells.get(c));
				}
			}
		}
		return values;
	}

	public Hashtable readMapSpecOverview(List<String> columnNames) {
		return firstRow("Map Spec Overview", columnNames);
	}

	public Hashtable readTargetUpdateStrategy(List<String> columnNames) {
		return firstRow("Target Update Strategy", columnNames);
	}

	public Hashtable readTestingNotes(List<String> columnNames) {
		return firstRow("Testing Notes", columnNames);
	}

	public Hashtable readLevelOfEffort(List<String> columnNames) {
		return firstRow("Level of Effort", columnNames);
	}

	public Hashtable readSourceExtractSql(List<String> columnNames) {
		return firstRow("Source Extract Sql", columnNames);
	}

	/** The Assignments sheet: the role in the first column to (column name to its values). */
	public Map<String, Map<String, List>> readAssignments(List<String> columnNames) {
		Map<String, Map<String, List>> assignments = new LinkedHashMap<String, Map<String, List>>();
		Sheet sheet = workbook.getSheet("Assignments");
		if (sheet == null) {
			return assignments;
		}
		List<String> names = readRowValues(sheet.getRow(0));
		for (int r = 1; r <= sheet.getLastRowNum(); r++) {
			List<String> cells = readRowValues(sheet.getRow(r));
			if (cells.isEmpty() || cells.get(0).length() == 0) {
				continue;
			}
			Map<String, List> role = new LinkedHashMap<String, List>();
			for (int c = 1; c < names.size() && c < cells.size(); c++) {
				if (columnNames.contains(names.get(c).toUpperCase(Locale.ENGLISH))) {
					List values = new ArrayList();
					values.add(cells.get(c));
					role.put(names.get(c).toUpperCase(Locale.ENGLISH), values);
				}
			}
			assignments.put(cells.get(0), role);
		}
		return assignments;
	}

	/** USER_DEFINED_NOTES1 to 5: the text of the sheets "User Defined1" to "User Defined5" (below a header when there is one). */
	public Hashtable readUserDefinedSheets() {
		Hashtable<String, String> notes = new Hashtable<String, String>();
		for (int i = 1; i <= 5; i++) {
			Sheet sheet = workbook.getSheet("User Defined" + i);
			if (sheet == null) {
				continue;
			}
			Row row = sheet.getRow(sheet.getLastRowNum() >= 1 ? 1 : 0);
			String text = row == null ? "" : FORMATTER.get().formatCellValue(row.getCell(0)).trim();
			if (text.length() > 0) {
				notes.put("USER_DEFINED_NOTES" + i, text);
			}
		}
		return notes;
	}

	/** The KEY / VALUE rows of the sheet below its header, as [{"key":..., "value":...}]. */
	public JSONArray readKeyValueSheet(String sheetName) {
		JSONArray pairs = new JSONArray();
		Sheet sheet = workbook.getSheet(sheetName);
		for (int r = 1; sheet != null && r <= sheet.getLastRowNum(); r++) {
			List<String> cells = readRowValues(sheet.getRow(r));
			if (!cells.isEmpty() && cells.get(0).length() > 0) {
				JSONObject pair = new JSONObject();
				pair.put("key", cells.get(0));
				pair.put("value", cells.size() > 1 ? cells.get(1) : "");
				pairs.put(pair);
			}
		}
		return pairs;
	}

	// ---- Building ----

	public static CellStyle createHeaderStyle(Workbook workbook) {
		Font bold = workbook.createFont();
		bold.setBold(true);
		CellStyle style = workbook.createCellStyle();
		style.setFont(bold);
		style.setWrapText(true);
		return style;
	}

	/** A wrapped, top aligned value style of an .xlsx workbook. */
	public static XSSFCellStyle createValueStyle(Workbook workbook, short alignment) {
		XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
		style.setAlignment(alignment);
		style.setVerticalAlignment(CellStyle.VERTICAL_TOP);
		style.setWrapText(true);
		return style;
	}

	/** Writes the values as a row; a null value leaves its cell out. */
	private static void writeRow(Sheet sheet, int index, List<?> values, CellStyle style) {
		Row row = sheet.createRow(index);
		for (int c = 0; c < values.size(); c++) {
			if (values.get(c) != null) {
				Cell cell = row.createCell(c);
				cell.setCellValue(String.valueOf(values.get(c)));
				cell.setCellStyle(style);
			}
		}
	}

	/** A one-sheet workbook: the headers, then each row's values under them. */
	public static Workbook toWorkbook(ArrayList<Hashtable<String, String>> rows, ArrayList headers) {
		Workbook book = new XSSFWorkbook();
		Sheet sheet = book.createSheet("Sheet1");
		writeRow(sheet, 0, headers, createHeaderStyle(book));
		CellStyle valueStyle = createValueStyle(book, CellStyle.ALIGN_LEFT);
		for (int r = 0; r < rows.size(); r++) {
			List<String> values = new ArrayList<String>();
			for (Object header : headers) {
				values.add(rows.get(r).get(String.valueOf(header)));
			}
			writeRow(sheet, r + 1, values, valueStyle);
		}
		return book;
	}

	/** The change log entries: map, version, change, created and modified by and when. */
	public Workbook buildChangeLogWorkbook(List<MappingChangedLogVo> changes) {
		Workbook book = new XSSFWorkbook();
		Sheet sheet = book.createSheet("Change Logs");
		sheet.setDefaultColumnWidth(25);
		writeRow(sheet, 0, java.util.Arrays.asList("Map Name", "Map Version", "Change Log", "Created By", "Created Date", "Modified By", "Modified Date"),
				createHeaderStyle(book));
		CellStyle valueStyle = createValueStyle(book, CellStyle.ALIGN_LEFT);
		for (int r = 0; r < changes.size(); r++) {
			MappingChangedLogVo change = changes.get(r);
			writeRow(sheet, r + 1, java.util.Arrays.asList(change.getMapName(), change.getMapVersion(), change.getChangedLog(), change.getCreatedBy(),
					change.getCreatedDateTime(), change.getModifiedBy() == null ? change.getLastModifyBy() : change.getModifiedBy(),
					change.getModifiedDate() == null ? change.getLastModifyDateTime() : change.getModifiedDate()), valueStyle);
		}
		return book;
	}

	/**
	 * The data dictionary of the tables (TablesVo with their columns), in the layout of the data
	 * dictionary upload: a table row (system, environment, table, comments, logical name) followed
	 * by one row per column (column, comments, logical name, SDI flag, SDI description, data type,
	 * length).
	 */
	public Workbook buildDataDictionaryWorkbook(List tables) {
		Workbook book = new XSSFWorkbook();
		Sheet sheet = book.createSheet("Data Dictionary");
		sheet.setDefaultColumnWidth(20);
		writeRow(sheet, 0, java.util.Arrays.asList("System Name", "Environment Name", "Table Name", "Table Comments", "Logical Table Name", "Column Name",
				"Column Comments", "Logical Column Name", "SDI Flag", "SDI Description", "Data Type", "Length"), createHeaderStyle(book));
		CellStyle valueStyle = createValueStyle(book, CellStyle.ALIGN_LEFT);
		int r = 1;
		for (Object item : tables) {
			if (!(item instanceof TablesVo)) {
				continue;
			}
			TablesVo table = (TablesVo) item;
			writeRow(sheet, r++, java.util.Arrays.asList(table.getSystemName(), table.getEnvName(), table.getTableName(), table.getComments(),
					table.getLogicalTableName()), valueStyle);
			if (table.getColObjList() != null) {
				for (TableColumnVo column : table.getColObjList()) {
					writeRow(sheet, r++, java.util.Arrays.asList("", "", null, "", "", column.getColumnName(), column.getColumnComments(),
							column.getLogicalColumnName(), column.getSdiFlag(), column.getSdiDescription(), column.getColumnDataType(),
							column.getColumnLength()), valueStyle);
				}
			}
		}
		return book;
	}
}
