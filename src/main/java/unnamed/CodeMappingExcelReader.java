package unnamed;

import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads an uploaded code mappings workbook (.xls or .xlsx): the first sheet, whose first row must
 * hold the expected headers in any order, gives one row a record, keyed by header, with the cells
 * as text (dates as MM/dd/yyyy). Blank rows are skipped. Problems with the file are reported as
 * exceptions whose message starts with "Excel: ". Also writes the result of an import.
 */
public class CodeMappingExcelReader {

	private String filePath;
	private List<String> expectedHeaders;

	public CodeMappingExcelReader() {
	}

	public CodeMappingExcelReader(String filePath, List<String> expectedHeaders) {
		this.filePath = filePath;
		this.expectedHeaders = expectedHeaders;
	}

	private static String text(Cell cell, DataFormatter formatter, FormulaEvaluator evaluator) {
		if (cell == null)
			return "";
		int type = cell.getCellType() == Cell.CELL_TYPE_FORMULA ? evaluator.evaluateFormulaCell(cell) : cell.getCellType();
		if (type == Cell.CELL_TYPE_NUMERIC && DateUtil.isCellDateFormatted(cell))
			return new SimpleDateFormat("MM/dd/yyyy").format(cell.getDateCellValue());
		return formatter.formatCellValue(cell, evaluator).trim();
	}

	/**
	 * The records of the first sheet of the workbook at the path, keyed by the expected headers.
	 * With checkHeaders a missing header is an error; without, missing ones read as "".
	 */
	static ArrayList<Hashtable<String, String>> readSheet(String filePath, List<String> expectedHeaders, boolean checkHeaders) throws Exception {
		Workbook workbook;
		try {
			workbook = WorkbookFactory.create(new File(filePath));
		} catch (Exception e) {
			throw new Exception("Excel: the file is not a readable Excel workbook", e);
		}
		try {
			DataFormatter formatter = new DataFormatter();
			FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
			Sheet sheet = workbook.getSheetAt(0);
			Row headerRow = sheet.getRow(sheet.getFirstRowNum());
			if (headerRow == null)
				throw new Exception("Excel: the sheet has no header row");
			List<String> headers = new ArrayList<String>();
			for (int c = 0; c < headerRow.getLastCellNum(); c++)
				headers.add(text(headerRow.getCell(c), formatter, evaluator).toUpperCase());
			for (String expected : expectedHeaders)
				if (checkHeaders && !headers.contains(expected.toUpperCase()))
					throw new Exception("Excel: the header " + expected + " is missing");
			ArrayList<Hashtable<String, String>> rows = new ArrayList<Hashtable<String, String>>();
			for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				if (row == null)
					continue;
				Hashtable<String, String> record = new Hashtable<String, String>();
				boolean blank = true;
				for (String expected : expectedHeaders) {
					int c = headers.indexOf(expected.toUpperCase());
					String value = c < 0 ? "" : text(row.getCell(c), formatter, evaluator);
					record.put(expected, value);
					blank &= "".equals(value);
				}
				if (!blank)
					rows.add(record);
			}
			return rows;
		} finally {
			workbook.close();
		}
	}

	/**
	 * The records of the workbook (Hashtable&lt;String, String&gt; each).
	 */
	public ArrayList readRows() throws Exception {
		return readSheet(filePath, expectedHeaders, true);
	}

	/**
	 * The imported rows (CodesetMappingSpecVo) with the result of each.
	 */
	public Workbook buildImportResultWorkbook(List importResultList) {
		List<String> headers = new ArrayList<String>(Arrays.asList(CodesetMapHelper.HEADERS_STRING.split(",")));
		headers.add("RESULT");
		List<List<String>> records = new ArrayList<List<String>>();
		for (Object o : importResultList) {
			CodesetMappingSpecVo row = (CodesetMappingSpecVo) o;
			records.add(Arrays.asList(row.getSourceSystem(), row.getSourceEnvironment(), row.getSourceCategory(), row.getSourceCodeset(),
					row.getSourceCodeDesc(), row.getSourceCodeName(), row.getSourceCodeValue(), row.getTargetCodeName(), row.getTargetCodeValue(),
					row.getTargetCodeDesc(), row.getTargetCodeset(), row.getTargetCategory(), row.getTargetSystem(), row.getTargetEnvironment(),
					row.getPublishFlag(), row.getResultOfImport()));
		}
		return CodesetDao.workbook("Import Result", headers, records);
	}
}
