/*
 * Builds an XLSX workbook from a map of search result tabs, with one sheet for each entry and a
 * default column width of 25. exportSearchResults walks each tab's list and takes the header row
 * from headers and every data row from record. Both pick their columns by testing the object's
 * type in the same order, so the two lists line up column for column.
 */
package unnamed;

import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes the codeset manager's global search results to a workbook, one sheet a result tab
 * (named by the map key), with the columns of the kind of result it holds: categories, codesets,
 * code values or code mapping rows. A tab without results gets an empty sheet.
 */
public class GlobalSearchExporter {

	/**
	 * Any object that is not a category, codeset or code value is cast to CodesetMappingSpecVo, so
	 * it must be one. Each branch returns its cells in the same order as the matching headers
	 * branch.
	 */
	private static List<String> record(Object o) {
		if (o instanceof CategoryVo) {
			CategoryVo vo = (CategoryVo) o;
			return Arrays.asList(vo.getCategoryName(), vo.getDescription(), vo.getCreateBy(), vo.getCreatedDate());
		}
		if (o instanceof CodesetVo) {
			CodesetVo vo = (CodesetVo) o;
			return Arrays.asList(vo.getCategoryName(), vo.getCodesetName(), vo.getDescription(), vo.getCodesetversion(), vo.getCodesetstatus());
		}
		if (o instanceof CodeVo) {
			CodeVo vo = (CodeVo) o;
			return Arrays.asList(vo.getCategoryName(), vo.getCodesetName(), vo.getCodeName(), vo.getCodeValue(), vo.getDescription(), vo.getSystemName(),
					vo.getSystemEnvName());
		}
		CodesetMappingSpecVo vo = (CodesetMappingSpecVo) o;
		return Arrays.asList(vo.getMapName(), vo.getSourceCodeset(), vo.getSourceCodeName(), vo.getSourceCodeValue(), vo.getTargetCodeset(),
				vo.getTargetCodeName(), vo.getTargetCodeValue());
	}

	private static List<String> headers(Object o) {
		if (o instanceof CategoryVo)
			return Arrays.asList("Category Name", "Description", "Created By", "Created Date");
		if (o instanceof CodesetVo)
			return Arrays.asList("Category Name", "Codeset Name", "Description", "Version", "Status");
		if (o instanceof CodeVo)
			return Arrays.asList("Category Name", "Codeset Name", "Code Name", "Code Value", "Description", "System Name", "System Environment");
		return Arrays.asList("Code Mapping", "Source Codeset", "Source Code Name", "Source Code Value", "Target Codeset", "Target Code Name",
				"Target Code Value");
	}

	/**
	 * Sheet names come from the map keys in iteration order, so each key must be usable as a
	 * workbook sheet name.
	 */
	public Workbook exportSearchResults(Map<String, Object> searchResults) {
		Workbook workbook = new XSSFWorkbook();
		for (Map.Entry<String, Object> tab : searchResults.entrySet()) {
			Sheet sheet = workbook.createSheet(tab.getKey());
			sheet.setDefaultColumnWidth(25);
			// A value that is not a List is treated as having no results.
			List<?> results = tab.getValue() instanceof List ? (List<?>) tab.getValue() : new ArrayList<Object>();
			for (int r = 0; r < results.size(); r++) {
				if (r == 0) {
					Row header = sheet.createRow(0);
					// Headers come from the first result alone, so a tab is expected to hold
					// results of one kind.
					List<String> names = headers(results.get(0));
					for (int c = 0; c < names.size(); c++)
						header.createCell(c).setCellValue(names.get(c));
				}
				// Data rows start one below the header: result 0 goes to row 1, and result 4 goes
				// to row 5.
				Row row = sheet.createRow(r + 1);
				List<String> cells = record(results.get(r));
				for (int c = 0; c < cells.size(); c++)
					row.createCell(c).setCellValue(CodesetDao.str(cells.get(c)));
			}
		}
		return workbook;
	}
}
