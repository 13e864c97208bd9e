package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;

/**
 * Runs a data preview against the database of a system environment: the first rows of a table,
 * of some of its columns, or of a query typed by the user. The list results hold the column names
 * first, then the column type names, then one list of values (as text) per row. A failed
 * connection or query gives null. The connection uses the environment's stored credentials
 * unless a user name and password are given.
 */
public class PreviewQueryRunner {

	private static final Logger logger = Logger.getLogger(PreviewQueryRunner.class);

	/**
	 * The selected columns as a select list: "c1, c2". The table name is not used; the columns are
	 * selected from that table.
	 */
	public static String buildColumnFilter(String tableName, List columns) {
		StringBuilder filter = new StringBuilder();
		for (Iterator it = columns.iterator(); it.hasNext();) {
			if (filter.length() > 0) {
				filter.append(", ");
			}
			filter.append(String.valueOf(it.next()));
		}
		return filter.toString();
	}

	public List runPreview(String systemId, String environmentName, String tableName, int rowLimit, String databaseType) {
		// SystemManager.mdbPrivewData and dsvPrivewData pass the environment's id for these types
		SystemEnvironmentVO environment = "mdb".equalsIgnoreCase(databaseType) || "dsv".equalsIgnoreCase(databaseType)
				? new EnvironmentProcedures().getEnvironment(systemId, environmentName) : null;
		if (environment != null)
			environmentName = environment.getSysEnvironmentName();
		File[] files = !"dsv".equalsIgnoreCase(databaseType) || environment == null ? null : DataFileXsdExporter.modelFileDirectory(EnvironmentProcedures.toInt(environment.getSceid())).listFiles();
		if (files != null && files.length == 1)
			return dsvRows(files[0], environment.getFieldDelimiter(), environment.getRowDelimiter(), rowLimit);
		return preview(systemId, environmentName, tableSql(tableName, null), rowLimit, null, null);
	}

	public List runPreview(String systemId, String environmentName, String tableName, int rowLimit, String databaseType,
			String userName, String password) {
		return preview(systemId, environmentName, tableSql(tableName, null), rowLimit, userName, password);
	}

	public List runPreviewWithCredentials(String systemId, String environmentName, String tableName, int rowLimit,
			String databaseType, String userName, String password) {
		return runPreview(systemId, environmentName, tableName, rowLimit, databaseType, userName, password);
	}

	public List runPreview(String systemId, String environmentName, String tableName, String query, int rowLimit) {
		return preview(systemId, environmentName, query, rowLimit, null, null);
	}

	public List runPreview(String systemId, String environmentName, String tableName, String query, int rowLimit,
			String userName, String password) {
		return preview(systemId, environmentName, query, rowLimit, userName, password);
	}

	public List runQueryPreview(String systemId, String environmentName, String tableName, String query, int rowLimit) {
		return runPreview(systemId, environmentName, tableName, query, rowLimit);
	}

	public List runQueryPreviewWithCredentials(String systemId, String environmentName, String tableName, String query,
			int rowLimit, String userName, String password) {
		return runPreview(systemId, environmentName, tableName, query, rowLimit, userName, password);
	}

	/**
	 * With isQuery the text is a whole query; otherwise it is the select list of columns of the table.
	 */
	public List runPreview(String systemId, String environmentName, String tableName, String text, boolean isQuery, int rowLimit) {
		return preview(systemId, environmentName, isQuery ? text : tableSql(tableName, text), rowLimit, null, null);
	}

	public List runPreview(String systemId, String environmentName, String tableName, String text, boolean isQuery, int rowLimit,
			String userName, String password) {
		return preview(systemId, environmentName, isQuery ? text : tableSql(tableName, text), rowLimit, userName, password);
	}

	/**
	 * With isQuery the text is a whole query; with columnList it is the select list of columns of
	 * the table; with neither, the whole table is previewed.
	 */
	public List runPreview(String systemId, String environmentName, String tableName, String text, boolean columnList,
			boolean isQuery, int rowLimit) {
		String sql = isQuery ? text : tableSql(tableName, columnList ? text : null);
		return preview(systemId, environmentName, sql, rowLimit, null, null);
	}

	/**
	 * With isQuery the text is a whole query; otherwise it is the name of the table to preview.
	 */
	public static List runPreview(String systemId, String environmentName, String text, boolean isQuery, int rowLimit,
			String userName, String password) {
		return new PreviewQueryRunner().preview(systemId, environmentName, isQuery ? text : tableSql(text, null), rowLimit,
				userName, password);
	}

	/**
	 * The rows of the query as JSON objects keyed by column name. A failure gives one object whose
	 * key is the error (INVALID_CONNECTION_DETAILS or QUERY_EXECUTION_FAIL) and whose value is the
	 * message.
	 */
	public JSONArray runPreview(String systemId, String environmentName, String query, int rowLimit, String userName,
			String password) {
		JSONArray rows = new JSONArray();
		Connection connection = connect(systemId, environmentName, userName, password);
		if (connection == null) {
			rows.put(new JSONObject().put("INVALID_CONNECTION_DETAILS", "Unable to connect to " + environmentName));
			return rows;
		}
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			statement = connection.createStatement();
			statement.setMaxRows(rowLimit);
			resultSet = statement.executeQuery(query);
			ResultSetMetaData metaData = resultSet.getMetaData();
			while (resultSet.next()) {
				JSONObject row = new JSONObject();
				for (int i = 1; i <= metaData.getColumnCount(); i++) {
					row.put(metaData.getColumnLabel(i), resultSet.getString(i) == null ? JSONObject.NULL : resultSet.getString(i));
				}
				rows.put(row);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : runPreview", e);
			rows = new JSONArray();
			rows.put(new JSONObject().put("QUERY_EXECUTION_FAIL", String.valueOf(e.getMessage())));
		} finally {
			ADSConnectionPool.releaseQuickConnection(resultSet, statement, connection);
		}
		return rows;
	}

	private static String tableSql(String tableName, String columns) {
		return "SELECT " + (columns == null || columns.trim().length() == 0 ? "*" : columns) + " FROM " + tableName;
	}

	private static Connection connect(String systemId, String environmentName, String userName, String password) {
		MetaDataLoader loader = new MetaDataLoader();
		if (userName == null || userName.length() == 0) {
			return loader.getSystemConnection(systemId, environmentName);
		}
		return loader.getSystemConnection(systemId, environmentName, userName, password);
	}

	/** A DSV environment's data file (kept by DataFileXsdExporter) as the preview lists it: its header, the types (text), then the first rows. */
	@SneakyThrows
	static List dsvRows(File file, String fieldSeparator, String rowSeparator, int rowLimit) {
		String[] rows = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
				.split(Pattern.quote(DsvEnvironmentLoader.separator(rowSeparator, "\n")));
		List<Object> result = new ArrayList<Object>();
		for (int r = 0; r < rows.length && result.size() < rowLimit + 2; r++) {
			List<String> values = Arrays.asList(rows[r].replace("\r", "").split(Pattern.quote(DsvEnvironmentLoader.separator(fieldSeparator, ",")), -1));
			if (r == 0) {
				result.add(values);
				result.add(Collections.nCopies(values.size(), "VARCHAR"));
			} else if (!rows[r].trim().isEmpty())
				result.add(values);
		}
		return result;
	}

	private List preview(String systemId, String environmentName, String sql, int rowLimit, String userName, String password) {
		Connection connection = connect(systemId, environmentName, userName, password);
		if (connection == null) {
			return null;
		}
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			statement = connection.createStatement();
			statement.setMaxRows(rowLimit);
			resultSet = statement.executeQuery(sql);
			ResultSetMetaData metaData = resultSet.getMetaData();
			List<Object> result = new ArrayList<Object>();
			List<String> names = new ArrayList<String>();
			List<String> types = new ArrayList<String>();
			for (int i = 1; i <= metaData.getColumnCount(); i++) {
				names.add(metaData.getColumnLabel(i));
				types.add(metaData.getColumnTypeName(i));
			}
			result.add(names);
			result.add(types);
			while (resultSet.next()) {
				List<String> row = new ArrayList<String>();
				for (int i = 1; i <= metaData.getColumnCount(); i++) {
					row.add(resultSet.getString(i));
				}
				result.add(row);
			}
			return result;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : runPreview with query : " + sql, e);
			return null;
		} finally {
			ADSConnectionPool.releaseQuickConnection(resultSet, statement, connection);
		}
	}
}
