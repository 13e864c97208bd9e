package unnamed;

import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BGMCategoryForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Key values (extended properties) and workbooks: reads the rows of an uploaded sheet keyed by its
 * header (a "Key" and a "Value" column for key values), and writes key values to workbooks in that
 * same layout.
 */
public class ExcelKeyValueHelper {

	private String filePath;

	public ExcelKeyValueHelper() {
	}

	public ExcelKeyValueHelper(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * The header row of the sheet.
	 */
	public List<String> getHeaderRow(int sheetIndex) {
		List<List<String>> rows = ExcelDataReader.sheetRows(filePath, sheetIndex);
		return rows.isEmpty() ? new ArrayList<String>() : rows.get(0);
	}

	/**
	 * The rows below the header of the sheet, each a map from header to cell text in header order.
	 */
	public ArrayList<LinkedHashMap<String, String>> readRows(int sheetIndex) {
		ArrayList<LinkedHashMap<String, String>> rows = new ArrayList<LinkedHashMap<String, String>>();
		List<List<String>> sheetRows = ExcelDataReader.sheetRows(filePath, sheetIndex);
		for (int r = 1; r < sheetRows.size(); r++) {
			LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
			List<String> cells = sheetRows.get(r);
			for (int c = 0; c < sheetRows.get(0).size(); c++)
				row.put(sheetRows.get(0).get(c), c < cells.size() ? cells.get(c) : "");
			rows.add(row);
		}
		return rows;
	}

	public ArrayList<LinkedHashMap<String, String>> getKeyValueRows(int sheetIndex) {
		return readRows(sheetIndex);
	}

	/**
	 * The key values as a sheet "Key Values" of Key and Value; for an export of the keys that failed
	 * to save (isFromExportLog) with the reason of each in a third column.
	 */
	public Workbook buildWorkbook(List<KeyValue> keyValues, boolean isFromExportLog) {
		List<String> headers = isFromExportLog ? Arrays.asList("Key", "Value", "Error") : Arrays.asList("Key", "Value");
		List<List<String>> records = new ArrayList<List<String>>();
		if (keyValues != null)
			for (KeyValue kv : keyValues) {
				List<String> record = new ArrayList<String>(Arrays.asList(kv.getKey(), kv.getValue()));
				if (isFromExportLog)
					record.add(kv.getRequestStatus() == null ? "" : kv.getRequestStatus().getStatusMessage());
				records.add(record);
			}
		Workbook book = new XSSFWorkbook();
		ExcelDataReader.addSheet(book, "Key Values", headers, records);
		return book;
	}

	/**
	 * Adds a sheet of the key values of each catalog category: its hierarchy, then Key and Value.
	 */
	public Workbook addExtendedProperties(Workbook workbook, String sheetName, List<BGMCategoryForm> categories) {
		List<List<String>> records = new ArrayList<List<String>>();
		if (categories != null)
			for (BGMCategoryForm category : categories)
				if (category.getKeyValues() != null)
					for (KeyValue kv : category.getKeyValues())
						records.add(Arrays.asList(category.getTermHierarchy(), kv.getKey(), kv.getValue()));
		ExcelDataReader.addSheet(workbook, sheetName, Arrays.asList("Hierarchy", "Key", "Value"), records);
		return workbook;
	}
}
