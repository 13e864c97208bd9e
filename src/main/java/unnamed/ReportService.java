/*
 * Keeps report definitions in REPM_REPORT, runs their SQL queries against the pooled repository
 * connection, and turns the results into preview metadata, JSON, "~"-joined rows and Excel sheets
 * or PDF tables. It also manages chart palettes (REPM_PALETTE), chart thumbnails, key values in
 * ADS_KEY_VALUE, and XML export and import of reports. Database access goes through the statically
 * imported RQMProjectService helpers. first and query map rows with report(ResultSet), and update
 * gives either a new id or a count of changed rows, depending on the caller. Queries for results
 * all pass through run, which caps the rows, hands the open ResultSet to a ResultReader lambda and
 * releases the connection afterwards. Import chains readXml, list and reportOf into addReport or
 * updateReport, then collectKeyValues and saveKeyValues.
 */
package unnamed;

import static unnamed.RQMProjectService.count;
import static unnamed.RQMProjectService.failure;
import static unnamed.RQMProjectService.first;
import static unnamed.RQMProjectService.ints;
import static unnamed.RQMProjectService.keyValues;
import static unnamed.RQMProjectService.marks;
import static unnamed.RQMProjectService.now;
import static unnamed.RQMProjectService.params;
import static unnamed.RQMProjectService.query;
import static unnamed.RQMProjectService.strings;
import static unnamed.RQMProjectService.update;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.repm.vo.REPMReport;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

/**
 * Reports of the Reports Manager (REPM_REPORT): a named query of the repository with its table and
 * chart settings, its key values (object type REPM_REPORT) and the thumbnail of its chart. Runs
 * the report queries (read only: executeQuery) and exports their results; chart colour palettes
 * (REPM_PALETTE).
 */
public class ReportService {

	/**
	 * Ends with a space so callers can append "WHERE ..." directly. The LEFT JOIN keeps a report
	 * whose category row is absent; its CATEGORY_NAME then reads as NULL, which report() turns
	 * into "".
	 */
	private static final String REPORT_SELECT = "SELECT R.REPORT_ID, R.CATEGORY_ID, R.REPORT_NAME, R.REPORT_DESCRIPTION, R.REPORT_QUERY, R.OBJECT_TYPE_ID, R.COLUMNS_WIDTH, R.CHART_TYPE, "
			+ "R.CHART_COLORS, R.CHART_PROPERTIES, R.IS_ENABLE, R.REPORT_ENABLE, R.CHART_ENABLE, R.ROWS_LIMIT, R.CREATED_BY, R.CREATED_DATETIME, R.LAST_MODIFIED_BY, R.LAST_MODIFIED_DATETIME, "
			+ "C.CATEGORY_NAME FROM REPM_REPORT R LEFT JOIN REPM_CATEGORY C ON C.CATEGORY_ID = R.CATEGORY_ID ";

	/** The report fields an export holds, as column name and REPMReport property. */
	private static final String[][] EXPORTED = { { "REPORT_NAME", "reportName" }, { "REPORT_DESCRIPTION", "description" }, { "REPORT_QUERY", "reportQuery" },
			{ "COLUMNS_WIDTH", "columnsWidth" }, { "CHART_TYPE", "chartType" }, { "CHART_COLORS", "chartColors" }, { "CHART_PROPERTIES", "chartProperties" },
			{ "IS_ENABLE", "enable" }, { "REPORT_ENABLE", "reportEnable" }, { "CHART_ENABLE", "chartEnable" }, { "ROWS_LIMIT", "rowsLimit" } };

	/**
	 * Lets the string fields of a REPMReport hold "" instead of null. For example, a NULL
	 * CHART_TYPE becomes "".
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Row mapper for REPORT_SELECT, passed to first and query as a method reference. REPORT_NAME
	 * and OBJECT_TYPE_ID are kept as read and can be null, while the other text columns go through
	 * text. Each mapped row makes one ReportQueryService.hierarchy call, so a list of n reports
	 * makes n such calls.
	 */
	static REPMReport report(ResultSet rs) throws SQLException {
		REPMReport report = new REPMReport();
		report.setReportId(rs.getInt("REPORT_ID"));
		report.setCategoryId(rs.getInt("CATEGORY_ID"));
		report.setCategoryName(text(rs.getString("CATEGORY_NAME")));
		// The hierarchy is looked up from the category id set just above, so this step must follow
		// setCategoryId.
		report.setCategoryHierarchy(ReportQueryService.hierarchy(report.getCategoryId()));
		report.setReportName(rs.getString("REPORT_NAME"));
		report.setDescription(text(rs.getString("REPORT_DESCRIPTION")));
		report.setReportQuery(text(rs.getString("REPORT_QUERY")));
		report.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
		report.setColumnsWidth(text(rs.getString("COLUMNS_WIDTH")));
		report.setChartType(text(rs.getString("CHART_TYPE")));
		report.setChartColors(text(rs.getString("CHART_COLORS")));
		report.setChartProperties(text(rs.getString("CHART_PROPERTIES")));
		// JDBC getBoolean reads a SQL NULL as false, so an unset flag comes back disabled.
		report.setEnable(rs.getBoolean("IS_ENABLE"));
		report.setReportEnable(rs.getBoolean("REPORT_ENABLE"));
		report.setChartEnable(rs.getBoolean("CHART_ENABLE"));
		report.setRowsLimit(text(rs.getString("ROWS_LIMIT")));
		report.setAuditHistory(RQMProjectService.audit(rs));
		return report;
	}

	/* ---------------------------------------------------------------- reports */

	/** Adds the report to its category; the status carries the new id. */
	public RequestStatus addReport(REPMReport report, UserDetails userDetails) {
		// Checks the name, checks for a duplicate within the category, inserts, writes the audit
		// entry and returns the status. Any exception becomes the failure status from
		// RQMProjectService.failure.
		try {
			// A null, empty or whitespace-only name is rejected before any database call.
			if (report.getReportName() == null || report.getReportName().trim().isEmpty())
				return new RequestStatus(false, "Report name is required");
			// Names are unique per category only, so the same name in another category passes. The
			// trimmed name is compared, which is also what gets stored.
			if (count("SELECT COUNT(*) FROM REPM_REPORT WHERE CATEGORY_ID = ? AND REPORT_NAME = ?", report.getCategoryId(), report.getReportName().trim()) > 0)
				return new RequestStatus(false, "Report " + report.getReportName() + " already exists");
			// One timestamp is used for both created and last-modified, so a new row shows them
			// equal.
			Timestamp now = now();
			// OBJECT_TYPE_ID is written as AMMObjectTypes.REPM_REPORT_ID whatever the report
			// carries. The value update returns is used here as the new report id, both for the
			// audit entry and in the status.
			int id = update("INSERT INTO REPM_REPORT (CATEGORY_ID, OBJECT_TYPE_ID, REPORT_NAME, REPORT_DESCRIPTION, REPORT_QUERY, COLUMNS_WIDTH, CHART_TYPE, CHART_COLORS, CHART_PROPERTIES, "
					+ "IS_ENABLE, REPORT_ENABLE, CHART_ENABLE, ROWS_LIMIT, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					report.getCategoryId(), AMMObjectTypes.REPM_REPORT_ID, report.getReportName().trim(), report.getDescription(), report.getReportQuery(), report.getColumnsWidth(),
					report.getChartType(), report.getChartColors(), report.getChartProperties(), report.isEnable(), report.isReportEnable(), report.isChartEnable(), report.getRowsLimit(),
					userDetails.getUserId(), now, userDetails.getUserId(), now);
			// The object type id is held as a string, so it is parsed to the integer the audit
			// logger takes.
			AuditLogger.log(DatabaseUtil.addHistoryTypeId, report.getReportName(), id, Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID), userDetails.getUserId());
			RequestStatus status = new RequestStatus(true, "Report " + report.getReportName() + " created successfully");
			status.setUserObject(id);
			return status;
		} catch (Exception e) {
			return failure("Failed to create the report", e);
		}
	}

	/** Saves the report (its category may change); the status carries its id. */
	public RequestStatus updateReport(REPMReport report, UserDetails userDetails) {
		// Same checks as addReport, but the duplicate test leaves out the report's own row, so
		// saving under its current name passes.
		try {
			if (report.getReportName() == null || report.getReportName().trim().isEmpty())
				return new RequestStatus(false, "Report name is required");
			// For example, renaming report 7 to a name report 9 has in the same category counts 1
			// and is refused, while report 7 keeping its own name counts 0.
			if (count("SELECT COUNT(*) FROM REPM_REPORT WHERE CATEGORY_ID = ? AND REPORT_NAME = ? AND REPORT_ID <> ?", report.getCategoryId(), report.getReportName().trim(),
					report.getReportId()) > 0)
				return new RequestStatus(false, "Report " + report.getReportName() + " already exists");
			// COLUMNS_WIDTH, OBJECT_TYPE_ID and the created columns are not written here;
			// saveColumnPreferences sets COLUMNS_WIDTH.
			int n = update("UPDATE REPM_REPORT SET CATEGORY_ID = ?, REPORT_NAME = ?, REPORT_DESCRIPTION = ?, REPORT_QUERY = ?, CHART_TYPE = ?, CHART_COLORS = ?, CHART_PROPERTIES = ?, "
					+ "IS_ENABLE = ?, REPORT_ENABLE = ?, CHART_ENABLE = ?, ROWS_LIMIT = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE REPORT_ID = ?", report.getCategoryId(),
					report.getReportName().trim(), report.getDescription(), report.getReportQuery(), report.getChartType(), report.getChartColors(), report.getChartProperties(),
					report.isEnable(), report.isReportEnable(), report.isChartEnable(), report.getRowsLimit(), userDetails.getUserId(), now(), report.getReportId());
			// Here update's result is read as the number of rows changed, so 0 means no report has
			// that id.
			if (n == 0)
				return new RequestStatus(false, "Report not found");
			AuditLogger.log(DatabaseUtil.editHistoryTypeId, report.getReportName(), report.getReportId(), Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID), userDetails.getUserId());
			RequestStatus status = new RequestStatus(true, "Report " + report.getReportName() + " updated successfully");
			// Carries the id like addReport does, so importReport can read the result of either
			// method the same way.
			status.setUserObject(report.getReportId());
			return status;
		} catch (Exception e) {
			return failure("Failed to update the report", e);
		}
	}

	/** Deletes the reports (ids separated by commas) with their key values and the dashboard components showing them. */
	public static RequestStatus deleteReports(String reportIds) {
		// Strips brackets, quotes and whitespace before splitting, so both "1,2" and the text
		// ["1","2"] give ids 1 and 2. Empty pieces such as those from ",," are skipped. A
		// non-numeric piece throws in parseInt before any delete runs and becomes a failure
		// status.
		try {
			// The ids are kept twice: as text for the OBJECT_ID match in ADS_KEY_VALUE, and as
			// integers for the other two tables.
			List<String> ids = new ArrayList<String>();
			List<Integer> numbers = new ArrayList<Integer>();
			for (String id : reportIds.replaceAll("[\\[\\]\"\\s]", "").split(","))
				if (!id.isEmpty()) {
					ids.add(id);
					numbers.add(Integer.parseInt(id));
				}
			// Returns before building an IN list with no placeholders.
			if (ids.isEmpty())
				return new RequestStatus(false, "No report given");
			// Removes the key values stored under both the report and the chart object types for
			// these ids. Dependent rows are deleted before the REPM_REPORT rows themselves.
			update("DELETE FROM ADS_KEY_VALUE WHERE OBJECT_TYPE_ID IN (?, ?) AND OBJECT_ID IN (" + marks(ids) + ")", params(ids, AMMObjectTypes.REPM_REPORT_ID, AMMObjectTypes.REPM_CHART_ID));
			// Removes the dashboard components that reference the reports, the same rows
			// getReportsUsedCount counts.
			update("DELETE FROM REPM_COMPONENT WHERE REFERENCE_ID IN (" + marks(numbers) + ")", params(numbers));
			update("DELETE FROM REPM_REPORT WHERE REPORT_ID IN (" + marks(numbers) + ")", params(numbers));
			return new RequestStatus(true, "Reports deleted successfully");
		} catch (Exception e) {
			return failure("Failed to delete the reports", e);
		}
	}

	public static List<String> getReportNames(int categoryId) {
		return strings("SELECT REPORT_NAME FROM REPM_REPORT WHERE CATEGORY_ID = ? ORDER BY REPORT_NAME", categoryId);
	}

	/** The report with its key values. */
	public static REPMReport getReport(int reportId) {
		// first gives null when no row matches, so key values are loaded only for a report that
		// was found. getReportsList does not load them.
		REPMReport report = first(REPORT_SELECT + "WHERE R.REPORT_ID = ?", ReportService::report, reportId);
		if (report != null)
			report.setKeyValuesList(keyValues(AMMObjectTypes.REPM_REPORT_ID, reportId));
		return report;
	}

	public static List<REPMReport> getReportsList(int categoryId) {
		// The reports come back ordered by name, without key values.
		return query(REPORT_SELECT + "WHERE R.CATEGORY_ID = ? ORDER BY R.REPORT_NAME", ReportService::report, categoryId);
	}

	/** Report name to id (as text) of the category's reports. */
	public static Map<String, String> getReportNamesById(int categoryId) {
		// Insertion order keeps the name order of getReportsList. If two reports shared a name,
		// the later one would overwrite the earlier entry.
		Map<String, String> names = new LinkedHashMap<String, String>();
		for (REPMReport report : getReportsList(categoryId))
			names.put(report.getReportName(), String.valueOf(report.getReportId()));
		return names;
	}

	/** The tables and views of the repository database, as a JSON array of names. */
	@SneakyThrows
	public static String getReportTables() {
		// Lists every table through JDBC metadata with the "%" pattern, then filters in code. It
		// drops the INFORMATION_SCHEMA and sys schemas and any type containing SYSTEM, and keeps
		// types containing TABLE or VIEW. For example "TABLE" and "VIEW" are kept, while "SYSTEM
		// TABLE" and "SYNONYM" are dropped.
		Connection con = ADSConnectionPool.getConnection();
		ResultSet rs = null;
		JSONArray tables = new JSONArray();
		try {
			DatabaseMetaData metaData = con.getMetaData();
			rs = metaData.getTables(null, null, "%", null);
			while (rs.next()) {
				String schema = rs.getString("TABLE_SCHEM"), type = rs.getString("TABLE_TYPE");
				if (!"INFORMATION_SCHEMA".equalsIgnoreCase(schema) && !"sys".equalsIgnoreCase(schema) && type != null && (type.contains("TABLE") || type.contains("VIEW"))
						&& !type.contains("SYSTEM"))
					tables.put(rs.getString("TABLE_NAME"));
			}
		} finally {
			// No statement was created, hence the null. @SneakyThrows lets a SQLException from the
			// metadata calls escape without being declared.
			ADSConnectionPool.release(rs, null, con);
		}
		return tables.toString();
	}

	/** Records that the user ran the report's query (history type executeHistoryTypeId). */
	public static void saveHistory(int historyTypeId, REPMReport report, String userId) {
		// The audit text is the name and the query joined by ": ", tied to the report id.
		AuditLogger.log(historyTypeId, report.getReportName() + ": " + report.getReportQuery(), report.getReportId(), Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID), userId);
	}

	/* ---------------------------------------------------------------- running queries */

	private interface ResultReader<T> {
		/**
		 * A function over a ResultSet that may throw SQLException, so the lambdas given to run can
		 * call JDBC methods directly.
		 */
		T read(ResultSet rs) throws SQLException;
	}

	/** Runs the report query (a query only) reading at most maxRows rows (0: all). */
	private static <T> T run(String query, int maxRows, ResultReader<T> reader) throws SQLException {
		// The reader must finish with the ResultSet inside read, because the result set, statement
		// and connection are released as soon as it returns.
		Connection con = ADSConnectionPool.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = con.prepareStatement(query);
			// JDBC treats 0 as no limit, and negative values are raised to 0 because setMaxRows
			// rejects them. For example, maxRows -5 reads all rows, and 1 reads at most one.
			ps.setMaxRows(Math.max(maxRows, 0));
			// executeQuery throws SQLException for a statement that yields no result set, so only
			// queries get past this line.
			rs = ps.executeQuery();
			return reader.read(rs);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/**
	 * getColumnLabel returns aliases given with AS; the columns are 1-based.
	 */
	private static List<String> labels(ResultSetMetaData metaData) throws SQLException {
		List<String> labels = new ArrayList<String>();
		for (int i = 1; i <= metaData.getColumnCount(); i++)
			labels.add(metaData.getColumnLabel(i));
		return labels;
	}

	/**
	 * The columns of the query for the preview grid (comma separated): DB_SCAN_HEADER,
	 * DB_SCAN_COL_TYPE, DB_SCAN_COL_WIDTH (the report's saved widths when they fit),
	 * DB_SCAN_COL_ALIGN, DB_SCAN_COL_VALIGN and DB_SCAN_HEADER_LENGTH; null when the query fails.
	 */
	public static HashMap<String, Object> getQueryMetadata(String query, String reportId) {
		// Reads only the column labels, with a row cap of 1. The saved widths are looked up only
		// when reportId is all digits after trimming; otherwise the defaults are used.
		try {
			List<String> labels = run(query, 1, rs -> labels(rs.getMetaData()));
			String widths = null;
			if (reportId != null && reportId.trim().matches("\\d+"))
				widths = first("SELECT COLUMNS_WIDTH FROM REPM_REPORT WHERE REPORT_ID = ?", rs -> rs.getString(1), Integer.parseInt(reportId.trim()));
			// Each column gets the same defaults: type "ro", width "150", "left" and "middle".
			List<String> types = new ArrayList<String>(), defaultWidths = new ArrayList<String>(), aligns = new ArrayList<String>(), valigns = new ArrayList<String>();
			for (int i = 0; i < labels.size(); i++) {
				types.add("ro");
				defaultWidths.add("150");
				aligns.add("left");
				valigns.add("middle");
			}
			HashMap<String, Object> metaData = new HashMap<String, Object>();
			metaData.put("DB_SCAN_HEADER", String.join(",", labels));
			metaData.put("DB_SCAN_COL_TYPE", String.join(",", types));
			// The saved widths are kept only when their count matches the columns. For example,
			// "100,200,80" is kept for 3 columns but replaced by "150,150,150,150" for 4.
			metaData.put("DB_SCAN_COL_WIDTH", widths != null && widths.split(",").length == labels.size() ? widths : String.join(",", defaultWidths));
			metaData.put("DB_SCAN_COL_ALIGN", String.join(",", aligns));
			metaData.put("DB_SCAN_COL_VALIGN", String.join(",", valigns));
			metaData.put("DB_SCAN_HEADER_LENGTH", labels.size());
			return metaData;
		} catch (Exception e) {
			// Any failure, including a bad query, is logged and returns null;
			// getReportPreviewDetails checks for that null.
			RQMProjectService.logger.error("Report query failed: " + query, e);
			return null;
		}
	}

	/** The rows of the query (at most maxRows, 0: all), each its values joined by "~". */
	@SneakyThrows
	public static ArrayList<String> getQueryData(String query, int maxRows) {
		// Each row becomes its values joined by "~", with NULL as "". For example, (1, NULL, x)
		// gives "1~~x", the form buildExcelWorkbook splits again.
		return run(query, maxRows, rs -> {
			ArrayList<String> rows = new ArrayList<String>();
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= columns; i++)
					row.append(i > 1 ? "~" : "").append(rs.getString(i) == null ? "" : rs.getString(i));
				rows.add(row.toString());
			}
			return rows;
		});
	}

	/** The rows of the query (at most maxRows, 0: all) as JSON objects of column label to value. */
	@SneakyThrows
	public static JSONArray getQueryDataJson(String query, int maxRows) {
		// Objects are keyed by column label, so when two columns share a label the later value
		// replaces the earlier one in the row.
		return run(query, maxRows, rs -> {
			JSONArray rows = new JSONArray();
			List<String> labels = labels(rs.getMetaData());
			while (rs.next()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < labels.size(); i++)
					row.put(labels.get(i), rs.getString(i + 1) == null ? "" : rs.getString(i + 1));
				rows.put(row);
			}
			return rows;
		});
	}

	/** "true" when the query runs, else the database's message. */
	public static String validateQuery(String query) {
		// Runs the query with a cap of one row and reads at most that row. Exceptions with no
		// message fall back to toString so the caller still gets text.
		try {
			run(query, 1, rs -> rs.next());
			return "true";
		} catch (Exception e) {
			return e.getMessage() == null ? e.toString() : e.getMessage();
		}
	}

	/** The query's columns ({"columns": [labels], "types": [type names]}), or the database's message. */
	public static RequestStatus getQueryColumnNames(String query) {
		try {
			// append creates the "types" array on its first call, so a result with no columns has
			// no "types" key.
			JSONObject columns = run(query, 1, rs -> {
				JSONObject json = new JSONObject();
				ResultSetMetaData metaData = rs.getMetaData();
				json.put("columns", new JSONArray(labels(metaData)));
				for (int i = 1; i <= metaData.getColumnCount(); i++)
					json.append("types", metaData.getColumnTypeName(i));
				return json;
			});
			RequestStatus status = new RequestStatus(true, "Columns read");
			status.setUserObject(columns);
			return status;
		} catch (Exception e) {
			// The database message goes back unchanged in the status, without going through
			// failure.
			return new RequestStatus(false, e.getMessage());
		}
	}

	/** The report (reportVo) with its columns (header) and data rows (data, as many as its rows limit). */
	public JSONObject getReportPreviewDetails(String reportId) {
		// parseInt throws on a non-numeric id, and that exception is not caught here. A missing
		// report gives an empty JSON object.
		REPMReport report = getReport(Integer.parseInt(reportId.trim()));
		JSONObject json = new JSONObject();
		if (report == null)
			return json;
		// The JSONObject constructor builds the report's JSON from its bean getters.
		json.put("reportVo", new JSONObject(report));
		HashMap<String, Object> metaData = getQueryMetadata(report.getReportQuery(), reportId);
		if (metaData != null) {
			json.put("header", metaData.get("DB_SCAN_HEADER"));
			// rowsLimit is never null, because report() maps it through text. For example, "50"
			// reads 50 rows, while "" or any non-digit text reads all rows.
			json.put("data", getQueryDataJson(report.getReportQuery(), report.getRowsLimit().matches("\\d+") ? Integer.parseInt(report.getRowsLimit()) : 0));
		}
		return json;
	}

	/* ---------------------------------------------------------------- exports of results */

	private static byte[] imageBytes(String dataUrl) {
		// Drops everything up to and including the first comma of the data URL. The MIME decoder
		// tolerates line breaks in the base64 part.
		return Base64.getMimeDecoder().decode(dataUrl.substring(dataUrl.indexOf(',') + 1));
	}

	/** The result (header, then the rows split at "~") on a sheet, and the chart image (a data URL), if any, on a second sheet. */
	public Workbook buildExcelWorkbook(String canvasData, List<String> header, int reportId, ArrayList<String> rows, XSSFWorkbook workbook) {
		// Characters that Excel does not allow in sheet names (\ / ? * [ ] :) become "_". The
		// header goes in row 0 and the data rows follow from row 1.
		REPMReport report = getReport(reportId);
		Sheet sheet = workbook.createSheet(report == null ? "Report" : report.getReportName().replaceAll("[\\\\/?*\\[\\]:]", "_"));
		Row headerRow = sheet.createRow(0);
		for (int i = 0; i < header.size(); i++)
			headerRow.createCell(i).setCellValue(header.get(i));
		for (int r = 0; r < rows.size(); r++) {
			Row row = sheet.createRow(r + 1);
			// The -1 limit keeps trailing empty values, so "a~~" fills three cells rather than
			// one.
			String[] values = rows.get(r).split("~", -1);
			for (int i = 0; i < values.length; i++)
				row.createCell(i).setCellValue(values[i]);
		}
		// The chart sheet is made only when canvasData has a comma. The image is always added as
		// PNG.
		if (canvasData != null && canvasData.contains(",")) {
			Sheet chart = workbook.createSheet("Chart");
			int picture = workbook.addPicture(imageBytes(canvasData), Workbook.PICTURE_TYPE_PNG);
			Drawing drawing = chart.createDrawingPatriarch();
			ClientAnchor anchor = workbook.getCreationHelper().createClientAnchor();
			anchor.setCol1(0);
			anchor.setRow1(0);
			// resize scales the picture to its own size, anchored at the top-left cell.
			drawing.createPicture(anchor, picture).resize();
		}
		return workbook;
	}

	/** A table of that many columns over the page's width. */
	public static PdfPTable createTable(int columns, Document document) {
		// At least one column is made, since PdfPTable needs a positive count.
		PdfPTable table = new PdfPTable(Math.max(columns, 1));
		table.setWidthPercentage(100);
		return table;
	}

	/** A row of key and value for each key value. */
	public static void fillKeyValueTable(PdfPTable table, List<KeyValue> keyValues) {
		// A null value is written as "", so each key value fills exactly two cells.
		for (KeyValue keyValue : keyValues) {
			table.addCell(keyValue.getKey());
			table.addCell(keyValue.getValue() == null ? "" : keyValue.getValue());
		}
	}

	/** JSON: for each report (ids separated by commas), the number of dashboard components showing it. */
	public String getReportsUsedCount(String reportIds) {
		// Ids are parsed as in deleteReports, with one COUNT query per id. For example, input
		// ["3","5"] gives an object with keys "3" and "5", each holding its component count.
		JSONObject counts = new JSONObject();
		for (String id : reportIds.replaceAll("[\\[\\]\"\\s]", "").split(","))
			if (!id.isEmpty())
				counts.put(id, count("SELECT COUNT(*) FROM REPM_COMPONENT WHERE REFERENCE_ID = ?", Integer.parseInt(id)));
		return counts.toString();
	}

	/** Keeps the report's column preferences (the widths of its result columns). */
	public RequestStatus saveColumnPreferences(String reportId, String colPrefData) {
		try {
			// A non-numeric id throws in parseInt and becomes a failure status; no matching row
			// gives "Report not found".
			int n = update("UPDATE REPM_REPORT SET COLUMNS_WIDTH = ? WHERE REPORT_ID = ?", colPrefData, Integer.parseInt(reportId.trim()));
			return new RequestStatus(n > 0, n > 0 ? "Column preferences saved" : "Report not found");
		} catch (Exception e) {
			return failure("Failed to save the column preferences", e);
		}
	}

	/* ---------------------------------------------------------------- palettes */

	/** Palette id to {name, colors}. */
	public static Map<Integer, Map<String, String>> getPaletteColors() {
		// Palettes are ordered by name, and insertion order keeps that order for callers. The rows
		// are read as Object[] first, then reshaped into maps.
		Map<Integer, Map<String, String>> palettes = new LinkedHashMap<Integer, Map<String, String>>();
		for (Object[] row : query("SELECT PALETTE_ID, PALETTE_NAME, COLORS FROM REPM_PALETTE ORDER BY PALETTE_NAME", rs -> new Object[] { rs.getInt(1), rs.getString(2), rs.getString(3) })) {
			Map<String, String> palette = new LinkedHashMap<String, String>();
			palette.put("name", (String) row[1]);
			palette.put("colors", (String) row[2]);
			palettes.put((Integer) row[0], palette);
		}
		return palettes;
	}

	/**
	 * Built from getPaletteColors, so it shares its name order.
	 */
	public static Map<Integer, String> getPalletteNames() {
		Map<Integer, String> names = new LinkedHashMap<Integer, String>();
		for (Map.Entry<Integer, Map<String, String>> palette : getPaletteColors().entrySet())
			names.put(palette.getKey(), palette.getValue().get("name"));
		return names;
	}

	/** Adds a palette; the status carries its id. */
	public static RequestStatus addPallette(String name, String colorsJson) {
		// The name is trimmed and must be unique across all palettes. update's result is put in
		// the status as the new palette's id.
		try {
			if (name == null || name.trim().isEmpty())
				return new RequestStatus(false, "Palette name is required");
			if (count("SELECT COUNT(*) FROM REPM_PALETTE WHERE PALETTE_NAME = ?", name.trim()) > 0)
				return new RequestStatus(false, "Palette " + name + " already exists");
			RequestStatus status = new RequestStatus(true, "Palette saved");
			status.setUserObject(update("INSERT INTO REPM_PALETTE (PALETTE_NAME, COLORS) VALUES (?, ?)", name.trim(), colorsJson));
			return status;
		} catch (Exception e) {
			return failure("Failed to save the palette", e);
		}
	}

	public static RequestStatus updatePalletteColors(int palletteId, String colorsJson, String name) {
		try {
			// A null name skips the duplicate check, and COALESCE then keeps the stored name; only
			// the colours change. The status carries the id even when no row matched.
			if (name != null && count("SELECT COUNT(*) FROM REPM_PALETTE WHERE PALETTE_NAME = ? AND PALETTE_ID <> ?", name.trim(), palletteId) > 0)
				return new RequestStatus(false, "Palette " + name + " already exists");
			int n = update("UPDATE REPM_PALETTE SET COLORS = ?, PALETTE_NAME = COALESCE(?, PALETTE_NAME) WHERE PALETTE_ID = ?", colorsJson, name == null ? null : name.trim(), palletteId);
			RequestStatus status = new RequestStatus(n > 0, n > 0 ? "Palette saved" : "Palette not found");
			status.setUserObject(palletteId);
			return status;
		} catch (Exception e) {
			return failure("Failed to save the palette", e);
		}
	}

	public static RequestStatus deletePallette(int palletteId) {
		try {
			// Deletes by id only; the status reports whether a row was removed.
			int n = update("DELETE FROM REPM_PALETTE WHERE PALETTE_ID = ?", palletteId);
			return new RequestStatus(n > 0, n > 0 ? "Palette deleted" : "Palette not found");
		} catch (Exception e) {
			return failure("Failed to delete the palette", e);
		}
	}

	/* ---------------------------------------------------------------- chart thumbnails */

	/** Keeps the thumbnail of a report's chart: JSON {reportId, thumbnail (an image data URL)}. */
	public static RequestStatus saveThumbnail(String reportChartJson) {
		// getString and getInt throw when "thumbnail" or "reportId" is missing, and that becomes a
		// failure status.
		try {
			JSONObject json = new JSONObject(reportChartJson);
			int n = update("UPDATE REPM_REPORT SET THUMBNAIL = ? WHERE REPORT_ID = ?", json.getString("thumbnail"), json.getInt("reportId"));
			return new RequestStatus(n > 0, n > 0 ? "Thumbnail saved" : "Report not found");
		} catch (Exception e) {
			return failure("Failed to save the thumbnail", e);
		}
	}

	/** The charts of the category that have a thumbnail: reportId, reportName, chartType, thumbnail. */
	public List getCategoryThumbnails(String categoryId) {
		// Reports without a thumbnail are left out. reportId is read as a string, which
		// saveReportDependencies depends on when it compares ids.
		return query("SELECT REPORT_ID, REPORT_NAME, CHART_TYPE, THUMBNAIL FROM REPM_REPORT WHERE CATEGORY_ID = ? AND THUMBNAIL IS NOT NULL ORDER BY REPORT_NAME", rs -> {
			Map<String, String> thumbnail = new LinkedHashMap<String, String>();
			thumbnail.put("reportId", rs.getString("REPORT_ID"));
			thumbnail.put("reportName", rs.getString("REPORT_NAME"));
			thumbnail.put("chartType", text(rs.getString("CHART_TYPE")));
			thumbnail.put("thumbnail", rs.getString("THUMBNAIL"));
			return thumbnail;
		}, Integer.parseInt(categoryId.trim()));
	}

	/** Gives the new report the chart thumbnail of the report it was copied from (found in the thumbnails list). */
	public static void saveReportDependencies(List thumbnails, int newReportId, REPMReport source) {
		// Matches on text: source id 12 matches an entry whose reportId is "12". Each matching
		// entry runs one UPDATE. An element that is not a Map throws ClassCastException.
		for (Object item : thumbnails) {
			Map<?, ?> thumbnail = (Map<?, ?>) item;
			if (String.valueOf(source.getReportId()).equals(thumbnail.get("reportId")))
				update("UPDATE REPM_REPORT SET THUMBNAIL = ? WHERE REPORT_ID = ?", thumbnail.get("thumbnail"), newReportId);
		}
	}

	/* ---------------------------------------------------------------- key values */

	/** The key values given to an object: copies naming the object (its type and id). */
	public static List<KeyValue> collectKeyValues(String objectTypeId, String objectId, List<KeyValue> keyValues, String userId) {
		// A null list gives an empty result. New KeyValue objects are built, so the passed ones
		// keep their own object type and id.
		List<KeyValue> collected = new ArrayList<KeyValue>();
		for (KeyValue keyValue : keyValues == null ? new ArrayList<KeyValue>() : keyValues) {
			KeyValue copy = new KeyValue(keyValue.getKey(), keyValue.getValue());
			copy.setType(keyValue.getType());
			copy.setObjectTypeId(objectTypeId);
			copy.setObjectId(objectId);
			collected.add(copy);
		}
		return collected;
	}

	/** Saves the key values (as collectKeyValues gives them) on their objects. */
	public static void saveKeyValues(List keyValues, String userId) {
		// One timestamp covers the whole batch. Each key value is one INSERT, and a null type is
		// stored as "Text Box".
		Timestamp now = now();
		for (Object item : keyValues) {
			KeyValue keyValue = (KeyValue) item;
			update("INSERT INTO ADS_KEY_VALUE (KEY_NAME, KEY_VALUE, OBJECT_TYPE_ID, OBJECT_ID, KV_TYPE, CREATED_BY, CREATED_DATE_TIME) VALUES (?, ?, ?, ?, ?, ?, ?)", keyValue.getKey(),
					keyValue.getValue(), keyValue.getObjectTypeId(), keyValue.getObjectId(), keyValue.getType() == null ? "Text Box" : keyValue.getType(), userId, now);
		}
	}

	/* ---------------------------------------------------------------- export and import (XML) */

	static JSONObject reportJson(REPMReport report) {
		// The values array must keep the order of EXPORTED, since index i pairs with
		// EXPORTED[i][1]. String.valueOf turns booleans into "true" or "false" and a null into
		// "null". The key value list must be set, as getReport does.
		JSONObject json = new JSONObject();
		Object[] values = { report.getReportName(), report.getDescription(), report.getReportQuery(), report.getColumnsWidth(), report.getChartType(), report.getChartColors(),
				report.getChartProperties(), report.isEnable(), report.isReportEnable(), report.isChartEnable(), report.getRowsLimit() };
		for (int i = 0; i < EXPORTED.length; i++)
			json.put(EXPORTED[i][1], String.valueOf(values[i]));
		JSONArray list = new JSONArray();
		for (KeyValue keyValue : report.getKeyValuesList())
			list.put(new JSONObject().put("key", keyValue.getKey()).put("value", keyValue.getValue() == null ? "" : keyValue.getValue()));
		// The keyValues.keyValue nesting makes XML.toString write one keyValue element per entry.
		json.put("keyValues", new JSONObject().put("keyValue", list));
		return json;
	}

	/** A JSON value that XML gives as an object (one element) or an array (several) as a list. */
	static List<JSONObject> list(Object value) {
		// XML.toJSONObject gives one repeated element as an object and several as an array; any
		// other value, null included, gives an empty list.
		List<JSONObject> list = new ArrayList<JSONObject>();
		if (value instanceof JSONArray)
			for (int i = 0; i < ((JSONArray) value).length(); i++)
				list.add(((JSONArray) value).getJSONObject(i));
		else if (value instanceof JSONObject)
			list.add((JSONObject) value);
		return list;
	}

	/** Writes the document as XML into a new folder; returns the file's path. */
	@SneakyThrows
	static String writeXml(JSONObject document, String name) {
		// Each call makes a new temporary directory, so exports with the same name do not collide.
		// Path separators, reserved characters and whitespace in the name become "_".
		File file = new File(Files.createTempDirectory("repmexport").toFile(), name.replaceAll("[\\\\/:*?\"<>|\\s]", "_") + ".xml");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The document has the single key "reports", which XML.toString writes as the root
			// element.
			out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + XML.toString(document)).getBytes(StandardCharsets.UTF_8));
		}
		return file.getPath();
	}

	/** The XML of an export: the file itself, or the first .xml entry of a zip (.arp). */
	@SneakyThrows
	static JSONObject readXml(String path) {
		String xml = null;
		// A path ending in .xml is read directly; any other path is opened as a zip.
		if (path.toLowerCase().endsWith(".xml")) {
			xml = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} else {
			try (ZipInputStream zip = new ZipInputStream(new FileInputStream(path))) {
				ZipEntry entry;
				// The loop stops at the first .xml entry and reads only that entry's bytes.
				while (xml == null && (entry = zip.getNextEntry()) != null)
					if (entry.getName().toLowerCase().endsWith(".xml"))
						xml = IOUtils.toString((InputStream) zip, StandardCharsets.UTF_8);
			}
		}
		// keepStrings true leaves values such as "true" or "0012" as strings; reportOf does its
		// own boolean parsing. When no XML was found, "" is parsed instead.
		return XML.toJSONObject(xml == null ? "" : xml, true);
	}

	/**
	 * Ids with no report are skipped. The file is still written when none remain, and the status
	 * is then false.
	 */
	private RequestStatus export(List<Integer> reportIds, String name) {
		try {
			JSONArray reports = new JSONArray();
			for (int id : reportIds) {
				REPMReport report = getReport(id);
				if (report != null)
					reports.put(reportJson(report));
			}
			RequestStatus status = new RequestStatus(reports.length() > 0, reports.length() > 0 ? "Exported" : "No report to export");
			status.setUserObject(writeXml(new JSONObject().put("reports", new JSONObject().put("report", reports)), name));
			return status;
		} catch (Exception e) {
			return failure("Failed to export the reports", e);
		}
	}

	/** Writes the report as XML; the status carries the file's path. */
	public RequestStatus exportSingleReport(String reportId, String reportName) {
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(Integer.parseInt(reportId.trim()));
		// The name given is used for the file, with "Report" when it is null or empty.
		return export(ids, reportName == null || reportName.isEmpty() ? "Report" : reportName);
	}

	/** Writes the reports (ids separated by commas) as one XML; the status carries the file's path. */
	public RequestStatus exportMultipleReports(String reportIds, String reportNames) {
		List<Integer> ids = new ArrayList<Integer>();
		// Only commas and surrounding whitespace are handled, unlike the bracket stripping in
		// deleteReports. The file is always named "Reports".
		for (String id : reportIds.split(","))
			if (!id.trim().isEmpty())
				ids.add(Integer.parseInt(id.trim()));
		return export(ids, "Reports");
	}

	/**
	 * Missing fields become "" through optString, and rowsLimit defaults to "0". The flags are
	 * true only for text equal to "true", ignoring case. The report id is left unset, so the
	 * caller decides between adding and replacing.
	 */
	static REPMReport reportOf(JSONObject json, int categoryId) {
		REPMReport report = new REPMReport();
		report.setCategoryId(categoryId);
		report.setReportName(json.optString("reportName"));
		report.setDescription(json.optString("description"));
		report.setReportQuery(json.optString("reportQuery"));
		report.setColumnsWidth(json.optString("columnsWidth"));
		report.setChartType(json.optString("chartType"));
		report.setChartColors(json.optString("chartColors"));
		report.setChartProperties(json.optString("chartProperties"));
		report.setEnable(Boolean.parseBoolean(json.optString("enable")));
		report.setReportEnable(Boolean.parseBoolean(json.optString("reportEnable")));
		report.setChartEnable(Boolean.parseBoolean(json.optString("chartEnable")));
		report.setRowsLimit(json.optString("rowsLimit", "0"));
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		JSONObject holder = json.optJSONObject("keyValues");
		// A missing keyValues holder gives an empty key value list.
		for (JSONObject keyValue : list(holder == null ? null : holder.opt("keyValue")))
			keyValues.add(new KeyValue(keyValue.optString("key"), keyValue.optString("value")));
		report.setKeyValuesList(keyValues);
		return report;
	}

	/**
	 * Imports the reports of an export (data: categoryId, filePath, reportName: a new name for the
	 * first report or "", reportId: the report the first one replaces or ""); the status carries
	 * the ids (separated by commas).
	 */
	public RequestStatus importReport(Map<String, Object> data, UserDetails userDetails) {
		try {
			// A missing categoryId becomes the text "null" and fails parseInt, which turns into a
			// failure status.
			int categoryId = Integer.parseInt(String.valueOf(data.get("categoryId")).trim());
			JSONObject reports = readXml(String.valueOf(data.get("filePath"))).optJSONObject("reports");
			List<JSONObject> items = list(reports == null ? null : reports.opt("report"));
			if (items.isEmpty())
				return new RequestStatus(false, "No report found in the file");
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < items.size(); i++) {
				REPMReport report = reportOf(items.get(i), categoryId);
				// Only the first report can be renamed or replace an existing one. String.valueOf
				// turns a missing map value into "null", hence the check for that text.
				String name = i == 0 ? String.valueOf(data.get("reportName")) : "";
				String replaced = i == 0 ? String.valueOf(data.get("reportId")) : "";
				if (name != null && !name.trim().isEmpty() && !"null".equals(name))
					report.setReportName(name.trim());
				RequestStatus status;
				// The replaced report's existing key values are deleted only when the update
				// succeeded, so the imported ones then take their place.
				if (replaced != null && replaced.trim().matches("\\d+")) {
					report.setReportId(Integer.parseInt(replaced.trim()));
					status = updateReport(report, userDetails);
					if (status.isRequestSuccess())
						update("DELETE FROM ADS_KEY_VALUE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", AMMObjectTypes.REPM_REPORT_ID, replaced.trim());
				} else {
					status = addReport(report, userDetails);
				}
				// Returns at the first failure; reports saved earlier in the loop stay saved.
				if (!status.isRequestSuccess())
					return status;
				// addReport carries the new id and updateReport the replaced id, so both paths
				// give the id the key values are saved under.
				String id = String.valueOf(status.getUserObject());
				saveKeyValues(collectKeyValues(AMMObjectTypes.REPM_REPORT_ID, id, report.getKeyValuesList(), userDetails.getUserId()), userDetails.getUserId());
				ids.add(id);
			}
			RequestStatus status = new RequestStatus(true, "Imported");
			// For example, two imported reports give "41,42".
			status.setUserObject(String.join(",", ids));
			return status;
		} catch (Exception e) {
			return failure("Import Reports failed", e);
		}
	}
}
