package unnamed;

import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reads the first sheet of an uploaded workbook: its first row is the header, the rows below it
 * the data, every cell as the text Excel shows. Writes validation rules to a workbook in the
 * layout the rule import reads (name, description, rule first).
 */
public class ExcelDataReader {

	private static final Logger logger = Logger.getLogger(ExcelDataReader.class);

	static final List<String> RULE_HEADERS = Arrays.asList("Rule Name", "Rule Description", "Rule", "Created By", "Created Date");

	private List<List<String>> sheetRows = new ArrayList<List<String>>();

	public ExcelDataReader() {
	}

	public ExcelDataReader(String filePath) {
		sheetRows = sheetRows(filePath, 0);
	}

	/**
	 * The header row (empty when the sheet is empty or the file cannot be read).
	 */
	public List<String> getHeaders() {
		return sheetRows.isEmpty() ? new ArrayList<String>() : sheetRows.get(0);
	}

	public List<String> readHeaders() {
		return getHeaders();
	}

	/**
	 * The rows below the header, each with as many cells as the header has.
	 */
	public ArrayList<ArrayList<String>> readRows() {
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		int width = getHeaders().size();
		for (int i = 1; i < sheetRows.size(); i++) {
			ArrayList<String> row = new ArrayList<String>(sheetRows.get(i));
			while (row.size() < width)
				row.add("");
			rows.add(new ArrayList<String>(row.subList(0, width)));
		}
		return rows;
	}

	/**
	 * Every validation rule as a row of the sheet "Validation Rules".
	 */
	public Workbook toWorkbook(List<ReferenceValidation> rules) {
		List<List<String>> records = new ArrayList<List<String>>();
		if (rules != null)
			for (ReferenceValidation rule : rules)
				records.add(Arrays.asList(rule.getRdmValidationRuleName(), rule.getRdmValidationRuleDesc(), rule.getRdmValidationRule(),
						rule.getCreatedBy(), rule.getCreatedDate()));
		Workbook book = new XSSFWorkbook();
		addSheet(book, "Validation Rules", RULE_HEADERS, records);
		return book;
	}

	/**
	 * The non-empty rows of a sheet of the workbook at filePath, header included, each cell as its
	 * formatted text; rows end at their last non-empty cell. Empty when the file cannot be read.
	 */
	static List<List<String>> sheetRows(String filePath, int sheetIndex) {
		List<List<String>> rows = new ArrayList<List<String>>();
		DataFormatter formatter = new DataFormatter();
		try (FileInputStream in = new FileInputStream(new SaferFile(filePath));
				Workbook book = WorkbookFactory.create(in)) {
			Sheet sheet = book.getSheetAt(sheetIndex);
			for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				if (row == null || row.getLastCellNum() <= 0)
					continue;
				List<String> cells = new ArrayList<String>();
				for (int c = 0; c < row.getLastCellNum(); c++) {
					Cell cell = row.getCell(c);
					cells.add(cell == null ? "" : formatter.formatCellValue(cell).trim());
				}
				while (!cells.isEmpty() && "".equals(cells.get(cells.size() - 1)))
					cells.remove(cells.size() - 1);
				if (!cells.isEmpty())
					rows.add(cells);
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the workbook " + filePath, e);
		}
		return rows;
	}

	/**
	 * Adds a sheet with a header row and one row per record.
	 */
	static Sheet addSheet(Workbook book, String name, List<String> headers, List<List<String>> records) {
		Sheet sheet = book.createSheet(WorkbookUtil.createSafeSheetName(name));
		Row header = sheet.createRow(0);
		for (int c = 0; c < headers.size(); c++)
			header.createCell(c).setCellValue(headers.get(c));
		int r = 1;
		for (List<String> record : records) {
			Row row = sheet.createRow(r++);
			for (int c = 0; c < record.size(); c++)
				row.createCell(c).setCellValue(record.get(c) == null ? "" : record.get(c));
		}
		return sheet;
	}
}
