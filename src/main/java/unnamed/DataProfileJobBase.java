package unnamed;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.rowset.serial.SerialBlob;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

/**
 * Profiles the columns of a table of a scanned database over JDBC: row, distinct, repeated and
 * null counts, the smallest and largest values, the most and least frequent values, and the most
 * and least frequent value patterns (letters as a/A, digits as N, other signs as S or P). Results go
 * to SM_COLUMN_DATA_PROFILE and SM_COLUMN_DATA_PROFILE_PATTERN, and each column's job state
 * follows the run (RUNNING, COMPLETED or FAILED with the reason). File sources override the
 * per-column analysis (DSVDataProfileUtil).
 */
public class DataProfileJobBase {

	private static final Logger logger = Logger.getLogger(DataProfileJobBase.class);

	/** Pattern types of SM_COLUMN_DATA_PROFILE_PATTERN. */
	public static final int MOST_FREQUENT = 1;
	public static final int LEAST_FREQUENT = 2;

	/** How many most and least frequent patterns are kept (DATA_PROFILE_*_FREQUENT_PATTERNS). */
	protected int mostFrequentLimit = 5;
	protected int leastFrequentLimit = 5;
	/** True when every value is compared as text (DATA_PROFILE_IS_CHARACTER_DATA). */
	protected boolean rawComparison;
	/** Upper-case data types whose smallest and largest values mean nothing. */
	protected List<String> nonComparableTypes = Arrays.asList("BIT", "BOOLEAN", "BLOB", "CLOB", "NCLOB", "TEXT", "NTEXT", "IMAGE", "BINARY", "VARBINARY",
			"LONGVARBINARY", "XML", "UNIQUEIDENTIFIER", "GEOMETRY", "GEOGRAPHY");
	protected DBProperties.DatabaseType databaseType;

	public DataProfileJobBase() {
		Map<String, String> preferences = new LinkedHashMap<String, String>();
		try {
			for (Object[] row : EnvironmentProcedures.query(SqlQueryLoader.load("com.ads.sm.dataprofile.helper.getdataprofilepreferences"),
					rs -> new Object[] { rs.getString(1), rs.getString(2) }))
				preferences.put((String) row[0], (String) row[1]);
		} catch (RuntimeException e) {
			logger.log(Priority.ERROR, "Data profile preferences could not be read, the defaults apply", e);
		}
		mostFrequentLimit = number(preferences.get("DATA_PROFILE_MOST_FREQUENT_PATTERNS"), mostFrequentLimit);
		leastFrequentLimit = number(preferences.get("DATA_PROFILE_LEAST_FREQUENT_PATTERNS"), leastFrequentLimit);
		rawComparison = Boolean.parseBoolean(preferences.get("DATA_PROFILE_IS_CHARACTER_DATA"));
	}

	static int number(String value, int otherwise) {
		try {
			return value == null ? otherwise : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/**
	 * Opens a connection to the environment's database with its stored driver, URL and user (the
	 * password already decoded); null for file sources, which are read from the model file.
	 */
	public Connection getQuickConnection(DBProperties.DatabaseType databaseType, SMEnvironment environment) throws SQLException {
		this.databaseType = databaseType;
		if (environment.getDatabaseURL() == null || environment.getDatabaseURL().trim().isEmpty())
			return null;
		Properties properties = new Properties();
		if (environment.getDatabaseUserName() != null)
			properties.put("user", environment.getDatabaseUserName());
		properties.put("password", environment.getDatabasePassword() == null ? "" : environment.getDatabasePassword());
		try {
			return ADSConnectionPool.getQuickConnection(environment.getDatabaseDriver(), environment.getDatabaseURL(), properties);
		} catch (IllegalAccessException | InstantiationException e) {
			throw new SQLException("The driver " + environment.getDatabaseDriver() + " cannot be loaded", e);
		}
	}

	/**
	 * Profiles the columns left in the table's column map.
	 */
	public RequestStatus doDataProfile(Connection connection, DataProfileJobRequest dpRequest, SMEnvironment env, DBTable table) {
		if (connection == null)
			return new RequestStatus(false, "No database connection for environment " + env.getSystemEnvironmentName());
		return analyze(dpRequest, connection, env, table);
	}

	/**
	 * Runs the attribute analysis and, when asked, the pattern assessment of every column of the
	 * table, saving each column's profile as it is done. A column that fails is marked FAILED with
	 * the reason and the others go on.
	 */
	protected RequestStatus analyze(DataProfileJobRequest dpRequest, Connection connection, SMEnvironment env, DBTable table) {
		List<DBColumn> columns = new ArrayList<DBColumn>(table.getColumnMap().values());
		for (DBColumn column : columns) {
			column.setDataProfileJobState("RUNNING");
			column.setDataProfileStartDate(Calendar.getInstance());
		}
		updateDataProfileJobDetails(columns, dpRequest.getUserId());
		int failed = 0;
		SystemEnvironmentService profiles = new SystemEnvironmentService();
		for (DBColumn column : columns) {
			try {
				if (connection != null && dpRequest.isTotalValues() && column.getRowCount() == 0)
					column.setRowCount(countRows(connection, table));
				ColumnDataProfile profile = doAttributeAnalysis(dpRequest, connection, env, table, column);
				profile.setStcmId(column.getSTCMId());
				if (profile.getTotalRows() > 0) {
					profile.setUniqueValuesPercentage(100f * profile.getUniqueValues() / profile.getTotalRows());
					profile.setNullValuesPercentage(100f * profile.getNullValues() / profile.getTotalRows());
				}
				if (dpRequest.isMostFequentPatterns() || dpRequest.isLeastFequentPatterns()) {
					RequestStatus patterns = doPatternAssessment(dpRequest, connection, env, table, column);
					if (patterns.isRequestSuccess() && patterns.getUserObject() != null)
						new EnvironmentProcedures().saveColumnDataProfilePatterns((List<ColumnDataProfilePattern>) patterns.getUserObject());
				}
				column.setDataProfileJobState("COMPLETED");
				column.setDataProfileEndDate(Calendar.getInstance());
				profile.setDataProfileJobState("COMPLETED");
				profile.setIncludeInDataProfile("Y");
				profile.setDataProfileJobStartDate(timestamp(column.getDataProfileStartDate()));
				profile.setDataProfileJobEndDate(timestamp(column.getDataProfileEndDate()));
				new EnvironmentProcedures().saveColumnDataProfile(profile);
			} catch (Exception e) {
				failed++;
				logger.log(Priority.ERROR, "Profiling column " + column.getColumnName() + " of " + table.getTableName() + " failed", e);
				column.setDataProfileJobState("FAILED");
				column.setIncludeInDataProfile("N");
				column.setDataProfileEndDate(Calendar.getInstance());
				column.setDataProfileJobFailReason("Unable to execute the Data Profile Job due to : " + e.getMessage());
				updateDataProfileJobDetails(Arrays.asList(column), dpRequest.getUserId());
			}
		}
		if (failed > 0)
			return new RequestStatus(false, failed + " of " + columns.size() + " column(s) of " + table.getTableName() + " could not be profiled");
		return new RequestStatus(true, "Data profile of " + table.getTableName() + " completed for " + columns.size() + " column(s)");
	}

	static String timestamp(Calendar calendar) {
		return calendar == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
	}

	long countRows(Connection connection, DBTable table) throws SQLException {
		return longValue(connection, "SELECT COUNT(*) FROM " + tableName(table));
	}

	/**
	 * The counts and values of one column, each when the request asks for it.
	 */
	public ColumnDataProfile doAttributeAnalysis(DataProfileJobRequest dpRequest, Connection connection, SMEnvironment env, DBTable table, DBColumn column) throws SQLException {
		ColumnDataProfile profile = new ColumnDataProfile();
		String from = " FROM " + tableName(table);
		String col = quote(column.getColumnName());
		profile.setTotalRows(column.getRowCount());
		if (dpRequest.isNullValues())
			profile.setNullValues(longValue(connection, "SELECT COUNT(*)" + from + " WHERE " + col + " IS NULL"));
		if (dpRequest.isDistinctValues())
			profile.setUniqueValues(longValue(connection, "SELECT COUNT(DISTINCT " + col + ")" + from));
		if (dpRequest.isRepeatedValues())
			profile.setRepeatedValues(longValue(connection, "SELECT COUNT(*) FROM (SELECT " + col + " V" + from + " GROUP BY " + col + " HAVING COUNT(*) > 1) R"));
		boolean comparable = rawComparison || !nonComparableTypes.contains(String.valueOf(column.getDatatype()).toUpperCase());
		if (comparable && (dpRequest.isMinValue() || dpRequest.isMaxValue())) {
			String[] minMax = row(connection, "SELECT MIN(" + col + "), MAX(" + col + ")" + from, 2);
			if (dpRequest.isMinValue())
				profile.setMinValue(minMax[0]);
			if (dpRequest.isMaxValue())
				profile.setMaxValue(minMax[1]);
		}
		if (dpRequest.isMostFrequentValue() || dpRequest.isLeastFrequentValue()) {
			List<Object[]> counts = valueCounts(connection, "SELECT " + col + ", COUNT(*) N" + from + " WHERE " + col + " IS NOT NULL GROUP BY " + col + " ORDER BY 2 DESC");
			if (!counts.isEmpty()) {
				if (dpRequest.isMostFrequentValue())
					profile.setMostFrequentValue(String.valueOf(counts.get(0)[0]));
				if (dpRequest.isLeastFrequentValue())
					profile.setLeastFrequentValue(String.valueOf(counts.get(counts.size() - 1)[0]));
			}
		}
		return profile;
	}

	/**
	 * The most and least frequent value patterns of one column, as the user object of the status.
	 */
	public RequestStatus doPatternAssessment(DataProfileJobRequest dpRequest, Connection connection, SMEnvironment env, DBTable table, DBColumn column) throws SQLException {
		Map<String, Long> counts = new LinkedHashMap<String, Long>();
		for (Object[] row : valueCounts(connection, "SELECT " + quote(column.getColumnName()) + ", COUNT(*) N FROM " + tableName(table) + " GROUP BY "
				+ quote(column.getColumnName())))
			counts.merge(pattern(row[0] == null ? null : String.valueOf(row[0])), ((Number) row[1]).longValue(), Long::sum);
		List<Map.Entry<String, Long>> ordered = new ArrayList<Map.Entry<String, Long>>(counts.entrySet());
		ordered.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
		List<ColumnDataProfilePattern> patterns = new ArrayList<ColumnDataProfilePattern>();
		if (dpRequest.isMostFequentPatterns())
			for (int i = 0; i < Math.min(mostFrequentLimit, ordered.size()); i++)
				patterns.add(pattern(column.getSTCMId(), MOST_FREQUENT, ordered.get(i).getKey(), ordered.get(i).getValue(), i + 1));
		if (dpRequest.isLeastFequentPatterns())
			for (int i = 0; i < Math.min(leastFrequentLimit, ordered.size()); i++) {
				Map.Entry<String, Long> entry = ordered.get(ordered.size() - 1 - i);
				patterns.add(pattern(column.getSTCMId(), LEAST_FREQUENT, entry.getKey(), entry.getValue(), i + 1));
			}
		RequestStatus status = new RequestStatus(true);
		status.setUserObject(patterns);
		return status;
	}

	static ColumnDataProfilePattern pattern(int stcmId, int type, String pattern, long count, int order) {
		ColumnDataProfilePattern p = new ColumnDataProfilePattern();
		p.setStcmId(stcmId);
		p.setObjectType(type);
		p.setPattern(pattern);
		p.setCount(count);
		p.setOrder(order);
		return p;
	}

	/**
	 * The pattern of a value, by the rules of the Spark function "pattern": lower-case letters
	 * become a, upper-case A, digits N, and signs S or P; null or empty gives "".
	 */
	public static String pattern(String t) {
		if (t == null || t.isEmpty())
			return "";
		return t.replaceAll("[a-z]", "a").replaceAll("[A-Z]", "A").replaceAll("[0-9]", "N").replaceAll("[^\\w\\s\\!,.?;:'\"]", "S")
				.replaceAll("[^\\w\\s\\@#$%^&*()-_+=`~<>|{}]", "P").replace("[", "S").replace("]", "S").replace("/", "S").replace("\\", "S")
				.replace("_", "S").replace(".", "P").replace(",", "P").replace("?", "P").replace(";", "P").replace(":", "P");
	}

	/**
	 * Patterns counted by Spark (columns PATTERN and COUNT), in the dataset's order.
	 */
	protected List<ColumnDataProfilePattern> getPatterns(Dataset<Row> dataset, int stcmId, int patternType) {
		List<ColumnDataProfilePattern> patterns = new ArrayList<ColumnDataProfilePattern>();
		int order = 1;
		for (Row row : dataset.collectAsList())
			patterns.add(pattern(stcmId, patternType, row.getString(0), row.getLong(1), order++));
		return patterns;
	}

	/**
	 * Quotes for identifiers of the database being profiled.
	 */
	public String[] getEscapeCharacters() {
		if (databaseType == DBProperties.DatabaseType.SQLSERVER || databaseType == DBProperties.DatabaseType.SQLSERVERWINDOWS
				|| databaseType == DBProperties.DatabaseType.SYBASE || databaseType == DBProperties.DatabaseType.MSACCESS)
			return new String[] { "[", "]" };
		if (databaseType == DBProperties.DatabaseType.MYSQL)
			return new String[] { "`", "`" };
		return new String[] { "\"", "\"" };
	}

	String quote(String name) {
		String[] q = getEscapeCharacters();
		return q[0] + name + q[1];
	}

	/** "schema.table" quoted part by part. */
	String tableName(DBTable table) {
		String name = table.getTableName();
		String schema = table.getSchemaName();
		if (schema != null && !schema.isEmpty() && name.startsWith(schema + "."))
			return quote(schema) + "." + quote(name.substring(schema.length() + 1));
		return quote(name);
	}

	static long longValue(Connection connection, String sql) throws SQLException {
		try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getLong(1) : 0;
		}
	}

	static String[] row(Connection connection, String sql, int n) throws SQLException {
		String[] values = new String[n];
		try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			if (rs.next())
				for (int i = 0; i < n; i++)
					values[i] = rs.getString(i + 1);
		}
		return values;
	}

	static List<Object[]> valueCounts(Connection connection, String sql) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next())
				rows.add(new Object[] { rs.getObject(1), rs.getLong(2) });
		}
		return rows;
	}

	/**
	 * Stores each column's job state, reason and dates in its profile row, creating the row
	 * where it is missing.
	 */
	public RequestStatus updateDataProfileJobDetails(List<DBColumn> columns, String userId) {
		try {
			for (DBColumn c : columns) {
				Object[] values = { c.getDataProfileJobState(), c.getDataProfileJobFailReason(), timestamp(c.getDataProfileStartDate()),
						timestamp(c.getDataProfileEndDate()), c.getSTCMId() };
				if (EnvironmentProcedures.update("UPDATE SM_COLUMN_DATA_PROFILE SET JOB_STATE = ?, JOB_FAIL_REASON = ?, JOB_START_DATE = ?, JOB_END_DATE = ? WHERE STCM_ID = ?",
						values) == 0)
					EnvironmentProcedures.update("INSERT INTO SM_COLUMN_DATA_PROFILE (JOB_STATE, JOB_FAIL_REASON, JOB_START_DATE, JOB_END_DATE, STCM_ID) VALUES (?,?,?,?,?)",
							values);
			}
			return new RequestStatus(true, columns.size() + " column(s) updated by " + userId);
		} catch (RuntimeException e) {
			logger.log(Priority.ERROR, "Data profile job states could not be stored", e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * The stored model (data) file of a file environment, or null when it has none.
	 */
	protected Blob getModelFile(int environmentId) throws SQLException, IOException {
		File file = DataFileXsdExporter.getModelFile(environmentId);
		return file == null ? null : new SerialBlob(Files.readAllBytes(file.toPath()));
	}

	/**
	 * Writes the blob to a new temporary file with the extension; the caller deletes it.
	 */
	protected File restoreFile(Blob blob, String extension) throws SQLException, IOException {
		File file = File.createTempFile("dataprofile_", "." + (extension == null || extension.isEmpty() ? "dat" : extension));
		try (InputStream in = blob.getBinaryStream(); FileOutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
		}
		return file;
	}
}
