/*
 * Builds an Access-typed DBEnvironment through MetadataFileSupport, renamed to the request's
 * system. It fills the environment with one DBTable per name, from the request's table list and
 * then its view list. loadEnvironment normalises the chosen names, opens a connection only when
 * columns are wanted, and calls read once per list. read decides which names become tables and
 * hands each one to columns, which reads primary keys before columns so that each column can be
 * flagged.
 */
package unnamed;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Reads the metadata of an MS Access file through the environment's JDBC driver, the file's path
 * being appended to its URL. The request names the file's tables and views. Without columns
 * (skipColumns) every table and view is listed and those in the given list are marked as already
 * loaded; otherwise only the listed ones ("NAME" or "NAME (VIEW)") are read, with their columns
 * and primary keys.
 */
public class MdbEnvironmentLoader {

	private static final Logger logger = Logger.getLogger(MdbEnvironmentLoader.class);

	public static DBEnvironment loadEnvironment(int systemId, String environmentName, String createdBy, String file, boolean skipColumns,
			List<String> tables, ImportRequest importRequest) throws SQLException {
		DBEnvironment environment = MetadataFileSupport.environment(systemId, environmentName, createdBy, DBEnvironment.DatabaseType.Access);
		environment.getSystem().setSystemName(importRequest.systemName);
		List<String> listed = new ArrayList<String>();
		// Strips the view marker so that "ORDERS (VIEW)" and "ORDERS" both compare as "ORDERS"; a
		// table and a view of one name therefore both match.
		for (String name : tables)
			listed.add(name.replace("(VIEW)", "").trim());
		// With skipColumns the connection stays null; read never touches it in that mode.
		Connection connection = skipColumns ? null : new MetaDataLoader().getSystemConnection(String.valueOf(systemId), environmentName, file);
		// Thrown before the try, so no release is attempted for a connection that was never
		// opened.
		if (!skipColumns && connection == null)
			throw new SQLException("The MS Access file " + file + " cannot be opened");
		try {
			// Tables are read before views, so the environment lists all tables first.
			read(environment, connection, importRequest.tableNames, DBTable.TableType.TABLE, skipColumns, listed, createdBy);
			read(environment, connection, importRequest.viewNames, DBTable.TableType.VIEW, skipColumns, listed, createdBy);
		} finally {
			ADSConnectionPool.release(connection);
		}
		return environment;
	}

	static void read(DBEnvironment environment, Connection connection, List names, DBTable.TableType type, boolean skipColumns, List<String> listed,
			String createdBy) throws SQLException {
		if (names == null)
			return;
		for (Object item : names) {
			String name = String.valueOf(item);
			// In column mode only the chosen names become tables; without columns every name is
			// kept.
			if (!skipColumns && !listed.contains(name))
				continue;
			DBTable table = MetadataFileSupport.table(name, createdBy);
			table.setTableType(type);
			table.setFileType("MDB");
			if (skipColumns) {
				if (listed.contains(name))
					table.setExistence("checked=\"1\"");
			} else {
				columns(connection.getMetaData(), table, name, createdBy);
			}
			environment.addTable(table);
		}
	}

	static void columns(DatabaseMetaData metaData, DBTable table, String name, String createdBy) throws SQLException {
		List<String> keys = new ArrayList<String>();
		// A failure to read keys is logged and treated as no keys, so the columns are still read;
		// a failure in getColumns below is not caught and ends the load.
		try (ResultSet pk = metaData.getPrimaryKeys(null, null, name)) {
			while (pk.next())
				keys.add(pk.getString("COLUMN_NAME"));
		} catch (SQLException e) {
			logger.log(Priority.WARN, "No primary keys read for " + name, e);
		}
		try (ResultSet rs = metaData.getColumns(null, null, name, "%")) {
			while (rs.next()) {
				DBColumn column = MetadataFileSupport.column(rs.getString("COLUMN_NAME"), rs.getString("TYPE_NAME"), rs.getInt("ORDINAL_POSITION"), createdBy);
				// COLUMN_SIZE serves as both length and precision, replacing any size that
				// column() took from TYPE_NAME.
				column.setLength(rs.getString("COLUMN_SIZE"));
				column.setPrecision(rs.getString("COLUMN_SIZE"));
				column.setScale(rs.getString("DECIMAL_DIGITS"));
				// Only columnNoNulls makes a column not nullable; columnNullableUnknown counts as
				// nullable.
				column.setNullableFlag(rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls);
				column.setDBDefaultValue(rs.getString("COLUMN_DEF"));
				column.setColumnComments(rs.getString("REMARKS"));
				column.setPrimaryKeyFlag(keys.contains(column.getColumnName()));
				table.addColumn(column);
			}
		}
	}
}
