package com.brivonix.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import unnamed.SystemConnectionPool;

public class ADSConnectionPool {
	private static SystemConnectionPool connectionPool;

	private ADSConnectionPool() {
	}

	//Get Database type
	public static DBProperties.DatabaseType getDatabaseType() {
		return connectionPool.dbProperties.getDatabaseType();
	}

	//Setting the database connection properties 
	public static void setDBProperties(DBProperties dbproperties) throws SQLException, ClassNotFoundException {
		if (connectionPool != null) {
			connectionPool.shutdown();
			connectionPool = null;
		}

		if (dbproperties != null) {
			if (dbproperties.getDriverName() != null && !dbproperties.getDriverName().trim().isEmpty())
				Class.forName(dbproperties.getDriverName().trim());
			try {
				connectionPool = new SystemConnectionPool(dbproperties);
			} catch (RuntimeException e) {
				// the pool reports a database it cannot reach as a RuntimeException caused by an SQLException
				if (e.getCause() instanceof SQLException)
					throw (SQLException) e.getCause();
				throw e;
			}
		}
	}

	//Get the connection pooling properties
	public static DBProperties getDBProperties() {
		if (connectionPool == null)
			return null;
		return connectionPool.dbProperties;
	}

	//Gets a connection from the pool and initializes it
	public static Connection getConnection() {
		Connection con = connectionPool.getConnection();
		DatabaseUtil.init(con);
		return con;
	}
	
	public static void shutdown() {
		connectionPool.shutdown();
	}

	/*
	 * The following methods are for cleaning out JDBC objects
	 */

	public static void release(ResultSet rs) {
		SystemConnectionPool.release(rs);
	}

	public static void release(Statement stmt) {
		SystemConnectionPool.release(stmt);
	}

	public static void release(Connection connection) {
		SystemConnectionPool.release(connection);
	}

	public static void release(ResultSet rs, Statement stmt) {
		connectionPool.release(rs, stmt);
	}

	public static void release(ResultSet rs, Statement stmt,
			Connection connection) {
		connectionPool.release(rs, stmt, connection);
	}

	/**
	 *This method will create a direct connection with the database and should
	 * be only used in very limited scenarios. The application code should not
	 * do a getQuickConnection and them maintain the connection, instead release
	 * it soon after.
	 */
	public static Connection getQuickConnection(String driver, String url,
			String user, String password) throws IllegalAccessException,
			InstantiationException, SQLException {
		Properties properties = new Properties();
		properties.put("user", user);
		properties.put("password", password);
		return getQuickConnection(driver, url, properties);
	}

	/**
	 * Method to establish a database connection
	 *
	 * @param url
	 *            The database connect string
	 * @param user
	 *            The database user name
	 * @param password
	 *            The database user's password
	 * 
	 * @return Database connection
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws SQLException
	 */
	public static Connection getQuickConnection(String url, String user,
			String password) throws IllegalAccessException,
			InstantiationException, SQLException {
		Properties properties = new Properties();
		properties.put("user", user);
		properties.put("password", password);

		return getQuickConnection(url, properties);
	}

	public static Connection getQuickConnection(String url)
			throws IllegalAccessException, InstantiationException,
			SQLException {
		return getQuickConnection(url, new Properties());
	}

	/**
	 * Method to establish a database connection
	 * 
	 * @param driver
	 *            The JDBC driver class to use
	 * 
	 * @param url
	 *            The database url
	 * 
	 * @param properties
	 *            The set of parameters required to Connect to the database.
	 *            This should typically contain the user name and password of
	 *            the user to be used to connect to the database.
	 * 
	 * @return Database connection
	 * 
	 * 
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws SQLException
	 */
	public static Connection getQuickConnection(String driver, String url,
			Properties properties) throws IllegalAccessException,
			InstantiationException, SQLException {
		if (driver != null && !driver.isEmpty()) {
			Class<?> forName = null;
			try {
				forName = Class.forName(driver);
				forName.newInstance();
			} catch (ClassNotFoundException e) {
				// a missing driver class is passed on unchecked, as it is not among the declared exceptions
				throw sneakyThrow(e);
			}
		}

		return DriverManager.getConnection(url, properties);
	}

	public static Connection getQuickConnection(String driver, String url)
			throws IllegalAccessException, InstantiationException,
			SQLException {
		return getQuickConnection(driver, url, new Properties());
	}

	public static Connection getQuickConnection(String url,
			Properties properties) throws IllegalAccessException,
			InstantiationException, SQLException {
		return getQuickConnection(null, url, properties);
	}

	public static void releaseQuickConnection(Connection connection) {
		try {
			if (connection != null) {
				try {
					connection.commit();
				} finally {
					connection.close();
				}
			}
		} catch (Exception e) {

		}
	}

	public static void releaseQuickConnection(ResultSet rs, Statement stmt,
			Connection connection) {
		release(rs);
		release(stmt);
		releaseQuickConnection(connection);
	}

	public static void releaseQuickConnection(ResultSet rs, Statement stmt) {
		release(rs);
		release(stmt);
	}

	public static void releaseQuickConnection(Statement stmt,
			Connection connection) {
		release(stmt);
		releaseQuickConnection(connection);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
