package unnamed;

import com.brivonix.util.RequestStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Fills the expanded logical names of tables and columns from their physical names. A name is
 * split at the delimiter (underscore when none is given); each part is replaced by the business
 * term of the chosen catalogs that it names (an acronym term by its definition), and a part no term
 * names is written with a capital first letter. "CUST_ADDR" with the acronym terms CUST (Customer)
 * and ADDR (Address) becomes "Customer Address". Only tables and columns still marked for
 * expansion (TABLE_EXPAND_ELN, COLUMN_EXPAND_ELN 1) are written, and they are then marked done.
 */
public class MetadataELNFormatter {

	private static final Logger logger = Logger.getLogger(MetadataELNFormatter.class);

	public RequestStatus format(MetadataELNRequest request) {
		try {
			Map<String, String> terms = loadTerms(request.catalogIds);
			String delimiter = request.delimiter == null || request.delimiter.isEmpty() ? "_" : request.delimiter;
			int tables = 0;
			int columns = 0;
			for (Integer environmentId : request.environmentIds) {
				for (Object[] row : EnvironmentProcedures.query("SELECT STM_ID, TABLE_NAME FROM " + EnvironmentProcedures.TAB
						+ " WHERE SCE_ID = ? AND VALID = 1 AND (TABLE_EXPAND_ELN = 1 OR TABLE_EXPAND_ELN IS NULL)",
						rs -> new Object[] { rs.getInt(1), rs.getString(2) }, environmentId)) {
					tables += EnvironmentProcedures.update("UPDATE " + EnvironmentProcedures.TAB
							+ " SET TABLE_EXPANDED_LOGICAL_NAME = ?, TABLE_EXPAND_ELN = 0 WHERE STM_ID = ?",
							expand(withoutSchema((String) row[1]), delimiter, terms), row[0]);
				}
				for (Object[] row : EnvironmentProcedures.query("SELECT STCM_ID, COLUMN_NAME FROM " + EnvironmentProcedures.COL
						+ " WHERE SCE_ID = ? AND VALID = 1 AND (COLUMN_EXPAND_ELN = 1 OR COLUMN_EXPAND_ELN IS NULL)",
						rs -> new Object[] { rs.getInt(1), rs.getString(2) }, environmentId)) {
					columns += EnvironmentProcedures.update("UPDATE " + EnvironmentProcedures.COL
							+ " SET COLUMN_EXPANDED_LOGICAL_NAME = ?, COLUMN_EXPAND_ELN = 0 WHERE STCM_ID = ?",
							expand((String) row[1], delimiter, terms), row[0]);
				}
			}
			if (tables + columns == 0)
				return new RequestStatus(true, "Metadata Expanded Logical Name is already updated to all the records.", "");
			return new RequestStatus(true, "Metadata Expanded Logical Name updated for " + tables + " table(s) and " + columns + " column(s)",
					request.environmentIds.size() + " environment(s) of type " + request.objectType);
		} catch (RuntimeException e) {
			logger.log(Priority.ERROR, "Expanded logical names could not be written", e);
			return new RequestStatus(false, "Metadata Expanded Logical Name update failed: " + e.getMessage(), String.valueOf(e));
		}
	}

	/**
	 * Upper-case term name to its expansion: an acronym term's definition (its name when it has
	 * none), any other term's own name.
	 */
	static Map<String, String> loadTerms(List<Integer> catalogIds) {
		Map<String, String> terms = new HashMap<String, String>();
		if (catalogIds.isEmpty())
			return terms;
		List<Object[]> rows = EnvironmentProcedures.query("SELECT BUSINESS_TERM_NAME, ACRONYM, DEFINITION FROM BGM_TERM WHERE VALID = 1 AND CATALOG_ID IN ("
				+ EnvironmentProcedures.marks(catalogIds.size()) + ") ORDER BY BUSINESS_TERM_ID",
				rs -> new Object[] { rs.getString(1), rs.getString(2), rs.getString(3) }, catalogIds.toArray());
		for (Object[] row : rows) {
			String name = ((String) row[0]).trim();
			String definition = (String) row[2];
			boolean acronym = "Y".equalsIgnoreCase((String) row[1]);
			terms.putIfAbsent(name.toUpperCase(), acronym && definition != null && !definition.trim().isEmpty() ? definition.trim() : name);
		}
		return terms;
	}

	static String expand(String physicalName, String delimiter, Map<String, String> terms) {
		StringBuilder expanded = new StringBuilder();
		for (String part : physicalName.split(Pattern.quote(delimiter))) {
			if (part.trim().isEmpty())
				continue;
			String term = terms.get(part.trim().toUpperCase());
			String word = term != null ? term : part.trim().substring(0, 1).toUpperCase() + part.trim().substring(1).toLowerCase();
			expanded.append(expanded.length() > 0 ? " " : "").append(word);
		}
		return expanded.toString();
	}

	/** "dbo.CUST_ADDR" is expanded as "CUST_ADDR". */
	static String withoutSchema(String tableName) {
		return tableName.substring(tableName.lastIndexOf('.') + 1);
	}
}
