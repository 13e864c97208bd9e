package unnamed;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Reads the metadata of a delimiter-separated file: one table named after the file, with a column
 * for each field of its first (header) record. Each column's type comes from its values: INTEGER
 * when all are whole numbers, DECIMAL when all are numbers, else VARCHAR with the longest length.
 * The separators come from the helper ("\\n" and "\\t" are taken as the newline and tab).
 */
public class DsvEnvironmentLoader {

	private static final Logger logger = Logger.getLogger(DsvEnvironmentLoader.class);

	static String separator(String value, String otherwise) {
		if (value == null || value.isEmpty())
			return otherwise;
		return value.replace("\\r", "\r").replace("\\n", "\n").replace("\\t", "\t");
	}

	public static DBEnvironment loadEnvironment(int systemId, String environmentName, String createdBy, String file, DBHelper dbHelper) {
		DBEnvironment environment = MetadataFileSupport.environment(systemId, environmentName, createdBy, DBEnvironment.DatabaseType.DSV);
		try {
			String content = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
			String rowSeparator = separator(dbHelper.getRowSeparator(), "\n");
			String fieldSeparator = separator(dbHelper.getFieldSeparator(), ",");
			String[] rows = content.split(Pattern.quote(rowSeparator));
			DBTable table = MetadataFileSupport.table(MetadataFileSupport.baseName(file), createdBy);
			table.setFileType("DSV");
			if (rows.length > 0 && !rows[0].trim().isEmpty()) {
				String[] header = rows[0].replace("\r", "").split(Pattern.quote(fieldSeparator), -1);
				boolean[] integers = new boolean[header.length];
				boolean[] numbers = new boolean[header.length];
				int[] lengths = new int[header.length];
				Arrays.fill(integers, true);
				Arrays.fill(numbers, true);
				for (int r = 1; r < rows.length; r++) {
					String[] values = rows[r].replace("\r", "").split(Pattern.quote(fieldSeparator), -1);
					for (int c = 0; c < header.length && c < values.length; c++) {
						String v = values[c].trim();
						lengths[c] = Math.max(lengths[c], v.length());
						if (v.isEmpty())
							continue;
						integers[c] &= v.matches("[-+]?\\d{1,18}");
						numbers[c] &= v.matches("[-+]?\\d*\\.?\\d+([eE][-+]?\\d+)?");
					}
				}
				for (int c = 0; c < header.length; c++) {
					String name = header[c].trim().replaceAll("^\"|\"$", "");
					String type = rows.length < 2 ? "VARCHAR" : integers[c] ? "INTEGER" : numbers[c] ? "DECIMAL" : "VARCHAR";
					DBColumn column = MetadataFileSupport.column(name.isEmpty() ? "COLUMN" + (c + 1) : name, type, c + 1, createdBy);
					if ("VARCHAR".equals(type)) {
						column.setLength(String.valueOf(Math.max(lengths[c], 1)));
						column.setPrecision(column.getLength());
					}
					table.addColumn(column);
				}
			}
			environment.addTable(table);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "The delimited file " + file + " could not be read", e);
			return null;
		}
		return environment;
	}
}
