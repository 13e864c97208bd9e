/*
 * Carries the settings for connecting to a database and pooling its connections: driver, URL,
 * credentials, host, name, schemas, pool sizing and test query, plus type tags. Nested enums name
 * the pool implementation, the database type and the load operation, each with a case-insensitive
 * lookup from a string. Fields start with defaults (SQL Server, Hikari pool, one partition with
 * minimum and maximum of five connections, periodic testing, auto-commit on, SSH port 22), so
 * callers only set what differs.
 */
package com.brivonix.util;

import com.ads.mm.db.util.DBHelper;

import java.util.ArrayList;

/**
 * VO class for database connection properties.
 */
public class DBProperties
{
	private String driverName;
	private String url;
	private String userName;
	private String secretCode;
	/**
	 * Default pool type; it is also the fallback of the lookup below.
	 */
	private ConnectionPoolType connectionPoolType = ConnectionPoolType.HIKARI;
	
	public ConnectionPoolType getConnectionPoolType() {
		return connectionPoolType;
	}
	public void setConnectionPoolType(ConnectionPoolType connectionPoolType) {
		this.connectionPoolType = connectionPoolType;
	}

	public enum ConnectionPoolType {
		HIKARI, BONECP, C3P0;

	    /**
	     * Case-insensitive match on the constant name; any unknown or null string yields HIKARI
	     * instead of an error, e.g. "c3p0" gives C3P0 and "dbcp" gives HIKARI.
	     */
	    public static ConnectionPoolType getConnectionPoolType(String connectionPoolTypeStr) {
            for (ConnectionPoolType connectionpoolType : ConnectionPoolType.values()) {
                if (connectionpoolType.toString().equalsIgnoreCase(connectionPoolTypeStr)) {
                	return connectionpoolType;
                }
            }
            
            return ConnectionPoolType.HIKARI;
        }
	}
	
	private DBHelper.ModelType eRwinModelType;
	
	
	/**
	 * @return the eRwinModelType
	 */
	public DBHelper.ModelType getERwinModelType() {
		return eRwinModelType;
	}
	/**
	 * @param rwinModelType the eRwinModelType to set
	 */
	public void setERwinModelType(DBHelper.ModelType rwinModelType) {
		eRwinModelType = rwinModelType;
	}

	/**
	 * Some constants carry a display name; toString returns it in place of the constant name, and
	 * the lookup matches against that toString text.
	 */
	public enum DatabaseType
	{
		ERWIN,
		ERWIN9,
		CWM,
		XSD,
		DSV, // Delimiter-Separated Values
		JSON,
		EXCEL,
		MSACCESS("MDB"),
		HSQLDB,
		SQLSERVER,
		SQLSERVERWINDOWS,
		ORACLE,
		GREENPLUM, 
		VERTICA, 
		SYBASE,
		PERVASIVE,
		TERADATA, 
		DB2,
		MYSQL,
		NETEZZA, 
		SAP,
		AMAZON_REDSHIFT("AmazonRedshift"), 
		OTHER,
		ODBC,
		BIGDATA_CLOUDERA("Cloudera"),
		BIGDATA_HORTONWORKS("Hortonworks"),
		BIGDATA_MAPR("MapR"),
		SALESFORCE;
		
		/**
		 * Null for constants built with the no-argument constructor, which makes toString fall
		 * back to name().
		 */
		private String friendlyName;
		
		private DatabaseType() {}
		
		private DatabaseType(String friendlyName) {
			this.friendlyName = friendlyName;
		}
		
		/**
		 * Compares the input with toString, not name(), so a constant with a display name is found
		 * only by that name: "cloudera" gives BIGDATA_CLOUDERA and "mdb" gives MSACCESS, while
		 * "MSACCESS" matches nothing. No match, including null input, throws
		 * IllegalArgumentException.
		 */
		public static DatabaseType getDatabaseType(String databaseTypeStr)
		{
			for (DatabaseType databaseType : DatabaseType.values())
			{
				if (databaseType.toString().equalsIgnoreCase(databaseTypeStr))
				{
					return databaseType;
				}
			}
			throw new IllegalArgumentException();
		}
		
		/**
		 * Declared final, so no constant can override it; both the lookup and printing see this
		 * text.
		 */
		public final String toString() {
			if (friendlyName == null) {
				return name();
			} else {
				return friendlyName;
			}
		}
	}

	public enum Operation
	{
		FRESH_UPLOAD, APPEND, UPDATE_APPEND;

		/**
		 * Unlike the pool lookup there is no fallback: an unknown string throws
		 * IllegalArgumentException. toString is not overridden in this enum, so the match is on
		 * the constant name, e.g. "update_append" gives UPDATE_APPEND.
		 */
		public static Operation getOperationType(String operationStr)
		{
			for (Operation operation : Operation.values())
			{
				if (operation.toString().equalsIgnoreCase(operationStr))
				{
					return operation;
				}
			}
			throw new IllegalArgumentException();
		}
	}
	private DatabaseType databaseType = DatabaseType.SQLSERVER;
	/**
	 * One partition whose minimum and maximum are both 5 connections by default, so the partition
	 * starts at its full size.
	 */
	private int partitions = 1;
	
	private int minimumConnectionsPerPartition = 5;

	private int maximumConnectionsPerPartition = 5;
	
	private boolean testConnectionPeriodically = true;
	private String testConnectionQuery = "";
	private boolean autoCommit = true;
	
	

	private String domain;
	private String databaseHost;
	private String databaseName;
	
	/**
	 * Starts as an empty list, not null; the getter hands out this same list, so callers that add
	 * to it change this object.
	 */
	private ArrayList<String> schemas = new ArrayList<String>();

	private String transactionIsolation;
	private String readOnly;
	private String kerberosPrincipal;
	
	private int sshPort = 22;
	
	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
	
	/**
	 * @return the databaseName
	 */
	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * @param databaseName the databaseName to set
	 */
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	/**
	 * @return the schemas
	 */
	public ArrayList<String> getSchemas() {
		return schemas;
	}

	/**
	 * @param schemas the schemas to set
	 */
	public void setSchemas(ArrayList<String> schemas) {
		this.schemas = schemas;
	}

	public String getUrl()
	{
		return url;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getSecretCode()
	{
		return secretCode;
	}

	public String getDriverName()
	{
		return driverName;
	}

	public DatabaseType getDatabaseType()
	{
		return databaseType;
	}

	public void setDriverName(String driverName)
	{
		this.driverName = driverName;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public void setSecretCode(String secretCode)
	{
		this.secretCode = secretCode;
	}

	public void setDatabaseType(DatabaseType databaseType)
	{
		this.databaseType = databaseType;
	}

	public int getPartitions() {
		return partitions;
	}

	public void setPartitions(int partitions) {
		this.partitions = partitions;
	}

	public int getMinimumConnectionsPerPartition() {
		return minimumConnectionsPerPartition;
	}

	public void setMinimumConnectionsPerPartition(
			int minimumConnectionsPerPartition) {
		this.minimumConnectionsPerPartition = minimumConnectionsPerPartition;
	}

	public int getMaximumConnectionsPerPartition() {
		return maximumConnectionsPerPartition;
	}

	public void setMaximumConnectionsPerPartition(
			int maximumConnectionsPerPartition) {
		this.maximumConnectionsPerPartition = maximumConnectionsPerPartition;
	}
	
	public boolean isTestConnectionPeriodically() {
		return testConnectionPeriodically;
	}

	public void setTestConnectionPeriodically(boolean testConnectionPeriodically) {
		this.testConnectionPeriodically = testConnectionPeriodically;
	}

	public String getTestConnectionQuery() {
		return testConnectionQuery;
	}

	public void setTestConnectionQuery(String testConnectionQuery) {
		this.testConnectionQuery = testConnectionQuery;
	}

	public boolean isAutoCommit() {
		return autoCommit;
	}

	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}
	
	
	/**
	 * Shows the display names: prints AmazonRedshift, SQLSERVER and Cloudera, then the last lookup
	 * throws IllegalArgumentException before a fourth print.
	 */
	public static void main(String[] args) {
		DatabaseType databaseType = DatabaseType.AMAZON_REDSHIFT;
		System.out.println(databaseType);
		databaseType = DatabaseType.SQLSERVER;
		System.out.println(databaseType);
		databaseType = DatabaseType.getDatabaseType("cloudera");
		System.out.println(databaseType);
		databaseType = DatabaseType.getDatabaseType("does-not-exist");
		System.out.println(databaseType);
	}

	public String getDatabaseHost() {
		return databaseHost;
	}

	public void setDatabaseHost(String databaseHost) {
		this.databaseHost = databaseHost;
	}

	public String getTransactionIsolation() {
		return transactionIsolation;
	}

	public void setTransactionIsolation(String transactionIsolation) {
		this.transactionIsolation = transactionIsolation;
	}

	/**
	 * Returns the stored string despite the is- prefix; null until set.
	 */
	public String isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}

	public String getKerberosPrincipal() {
		return kerberosPrincipal;
	}

	public void setKerberosPrincipal(String kerberosPrincipal) {
		this.kerberosPrincipal = kerberosPrincipal;
	}

	public int getSshPort() {
		return sshPort;
	}

	public void setSshPort(int sshPort) {
		this.sshPort = sshPort;
	}
	
}
