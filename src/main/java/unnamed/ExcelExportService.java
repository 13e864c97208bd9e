package unnamed;

import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The mapping manager's global search, one tab a kind of object (metadata columns, specification
 * rows, specifications, specification overviews, transformations), and the workbook of its
 * results. Each result is a row: column label to value, in the order the search selects them.
 * searchOption "exact" matches the whole text, "startswith" its start, anything else any part;
 * case is ignored. A null user id searches every project, a user id only the user's projects.
 */
public class ExcelExportService {

	private static Logger logger = Logger.getLogger(ExcelExportService.class.getName());

	/**
	 * Runs the named query with the pattern in each of its first `patterns` parameters, then the
	 * extra values.
	 */
	private static List<Object> search(String key, String pattern, int patterns, Object... extra) {
		List<Object> params = new ArrayList<Object>();
		for (int i = 0; i < patterns; i++) {
			params.add(pattern);
		}
		params.addAll(Arrays.asList(extra));
		try {
			return new ArrayList<Object>(EnvironmentProcedures.rows(SqlQueryLoader.getQuery(key), params.toArray()));
		} catch (RuntimeException e) {
			logger.log(Priority.ERROR, "Exception Occured in global search " + key, e);
			throw e;
		}
	}

	private static List<Object> search(String key, String userId, String pattern, int patterns) {
		return userId == null ? search(key + ".all", pattern, patterns) : search(key + ".user", pattern, patterns, userId);
	}

	/**
	 * Tables and columns of System Manager whose name, logical name or comments match.
	 */
	public List searchMetadata(String searchString, UserDetails userDetails, String searchOption) {
		return search("com.ads.mm2.globalsearch.metadata", SystemSearchService.pattern(searchString, searchOption), 5);
	}

	/**
	 * Specification rows of Active maps whose source or target table or column or business rule
	 * match.
	 */
	public List searchMappingInformation(String searchString, String userId, String searchOption) {
		return search("com.ads.mm2.globalsearch.mappinginformation", userId, SystemSearchService.pattern(searchString, searchOption), 5);
	}

	/**
	 * Maps whose name or version label match.
	 */
	public List searchSpecifications(String searchString, String userId, String searchOption) {
		return search("com.ads.mm2.globalsearch.specifications", userId, SystemSearchService.pattern(searchString, searchOption), 2);
	}

	/**
	 * Maps whose description, source extract, target update strategy or testing notes match.
	 */
	public List searchSpecOverview(String searchString, String userId, String searchOption) {
		return search("com.ads.mm2.globalsearch.specoverview", userId, SystemSearchService.pattern(searchString, searchOption), 5);
	}

	/**
	 * Transformations whose name, intended use or pseudo code match.
	 */
	public List searchTransformations(String searchString, String searchOption) {
		return search("com.ads.mm2.globalsearch.transformations", SystemSearchService.pattern(searchString, searchOption), 3);
	}

	/**
	 * One sheet a result tab, named by the map key, in the map's order: a bold header row of the
	 * column labels of its first result, then a row a result. A tab without results gets an empty
	 * sheet.
	 */
	public Workbook createWorkbook(Map<String, List<Object>> searchResults) {
		Workbook workbook = new XSSFWorkbook();
		CellStyle bold = workbook.createCellStyle();
		Font font = workbook.createFont();
		font.setBold(true);
		bold.setFont(font);
		for (Map.Entry<String, List<Object>> tab : searchResults.entrySet()) {
			Sheet sheet = workbook.createSheet(tab.getKey());
			List<Object> results = tab.getValue();
			if (results == null || results.isEmpty()) {
				continue;
			}
			List<String> labels = new ArrayList<String>(((Map<String, Object>) results.get(0)).keySet());
			Row header = sheet.createRow(0);
			for (int c = 0; c < labels.size(); c++) {
				header.createCell(c).setCellValue(labels.get(c));
				header.getCell(c).setCellStyle(bold);
			}
			int r = 1;
			for (Object result : results) {
				Map<String, Object> values = (Map<String, Object>) result;
				Row row = sheet.createRow(r++);
				for (int c = 0; c < labels.size(); c++) {
					Object value = values.get(labels.get(c));
					row.createCell(c).setCellValue(value == null ? "" : value.toString());
				}
			}
		}
		return workbook;
	}
}
