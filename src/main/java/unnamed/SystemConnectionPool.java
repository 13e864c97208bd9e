package unnamed;

import com.brivonix.util.DBProperties;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * A pool of JDBC connections to one database (the repository, or a system that System Manager
 * scans), built from DBProperties with HikariCP. The partition settings become the pool size:
 * minimum idle = partitions x minimum, maximum = the maximum per partition (which callers already
 * multiply by the partitions).
 */
public class SystemConnectionPool {

	private static final Logger logger = Logger.getLogger(SystemConnectionPool.class);

	public final DBProperties dbProperties;
	private final HikariDataSource dataSource;

	public SystemConnectionPool(DBProperties dbProperties) {
		this.dbProperties = dbProperties;
		HikariConfig config = new HikariConfig();
		config.setJdbcUrl(dbProperties.getUrl());
		config.setUsername(dbProperties.getUserName());
		config.setPassword(dbProperties.getSecretCode());
		if (dbProperties.getDriverName() != null && !dbProperties.getDriverName().trim().isEmpty())
			config.setDriverClassName(dbProperties.getDriverName().trim());
		int partitions = Math.max(1, dbProperties.getPartitions());
		int maximum = Math.max(1, dbProperties.getMaximumConnectionsPerPartition());
		config.setMaximumPoolSize(maximum);
		config.setMinimumIdle(Math.min(maximum, Math.max(0, partitions * dbProperties.getMinimumConnectionsPerPartition())));
		config.setAutoCommit(dbProperties.isAutoCommit());
		if (dbProperties.getTestConnectionQuery() != null && !dbProperties.getTestConnectionQuery().trim().isEmpty())
			config.setConnectionTestQuery(dbProperties.getTestConnectionQuery());
		String isolation = dbProperties.getTransactionIsolation();
		if (isolation != null && !isolation.trim().isEmpty())
			config.setTransactionIsolation(isolation.trim().toUpperCase().startsWith("TRANSACTION_") ? isolation.trim().toUpperCase()
					: "TRANSACTION_" + isolation.trim().toUpperCase().replace(' ', '_'));
		config.setReadOnly("true".equalsIgnoreCase(dbProperties.isReadOnly()));
		this.dataSource = new HikariDataSource(config);
	}

	/**
	 * Hands out a pooled connection; null (logged) when the database cannot be reached.
	 */
	public Connection getConnection() {
		try {
			return dataSource.getConnection();
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Could not get a connection from the pool: " + e.getMessage(), e);
			return null;
		}
	}

	public void shutdown() {
		dataSource.close();
	}

	public static void release(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				logger.log(Priority.ERROR, e.getMessage(), e);
			}
		}
	}

	public static void release(Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
				logger.log(Priority.ERROR, e.getMessage(), e);
			}
		}
	}

	/**
	 * Closing a pooled connection returns it to its pool.
	 */
	public static void release(Connection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				logger.log(Priority.ERROR, e.getMessage(), e);
			}
		}
	}

	public static void release(ResultSet rs, Statement stmt) {
		release(rs);
		release(stmt);
	}

	public static void release(ResultSet rs, Statement stmt, Connection connection) {
		release(rs);
		release(stmt);
		release(connection);
	}
}
