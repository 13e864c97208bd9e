package com.ads.mm.db.util;

import com.ads.mm.xml.cwm.CWMUtil;
import com.brivonix.util.DBProperties;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Connection settings and scan selections for one database source. getDBProperties turns the
 * connection part back into a DBProperties; the selection and output fields stay here.
 */
public class DBHelper {

	private String dbUrl;
	private String dbDriver;
	private String dbUserName;
	private String dbPassword;
	private String dbName;
	private String dbSchema;
	/**
	 * The DBProperties constructor does not set this, so it stays SQLSERVER unless setDatabaseType
	 * is called. getDBProperties reads it to pick the test query.
	 */
	private DBProperties.DatabaseType databaseType = DBProperties.DatabaseType.SQLSERVER;
	/**
	 * readColumns is the only read flag that starts true; comments, tables, views, synonyms and
	 * header start off.
	 */
	private boolean readColumns = true;
	private boolean readComments = false;
	private boolean readTables = false;
	private boolean readViews = false;
	private boolean readSynonyms = false;
	private String scanOptions = "";
	private boolean readHeader = false;
	/**
	 * Setters store the caller's builder and getters return that same instance, so appending
	 * through either side changes what the other sees.
	 */
	private StringBuilder selectedViewsString;
	private StringBuilder selectedTablesString;
	private String ipAddress;
	private String systemNumber;
	private String client;
	private String destinationName = "AMM";
	private String filePath;

	private boolean readLogicalColumns;
	private ModelType modelType = ModelType.LOGICAL;

	/**
	 * Raw List: element types are not checked, so callers must cast what they read.
	 */
	private List selectedEntities;
	private List<String> selectedTablesList;
	private List<String> selectedViewsList;
	private List<String> selectedSynonymsList;
	private List<String> selectedObjectsList;

	/**
	 * These defaults apply only to the no-argument constructor; the DBProperties constructor
	 * overwrites all three. Of these, getDBProperties passes on only the maximum.
	 */
	private int partitions = 1;
	private int minimumConnectionsPerPartition = 3;
	private int maximumConnectionsPerPartition = 5;
	private boolean testConnectionPeriodically = true;
	/**
	 * Used for every database type except ORACLE, where getDBProperties substitutes "SELECT 1 FROM
	 * DUAL". Setting this therefore has no effect for Oracle.
	 */
	private String testConnectionQuery = "SELECT 1";
	private boolean scanNestedRefSynonyms = false;
	private boolean autoCommit = true;
	private CWMUtil.Version cwmVersion  = CWMUtil.Version.v1_1;
	private String fieldSeparator  = ";";
	private String rowSeparator  = "\n";
	private boolean useReferenceId = false;
	private ScanCriteria scanCriteria = ScanCriteria.INCLUDE_SELECTION;
	/**
	 * Overwritten from DBProperties by the second constructor.
	 */
	private DBProperties.ConnectionPoolType connectionPoolType = DBProperties.ConnectionPoolType.HIKARI;
	private String transactionIsolation;
	private String readOnly;
	private String kerberosPrincipal;
	/**
	 * 22 is the standard SSH port. The DBProperties constructor replaces it with whatever that
	 * object holds.
	 */
	private int sshPort=22;
	/**
	 * LinkedHashMap keeps iteration in insertion order. These maps start empty rather than null,
	 * but the setters store whatever map is passed, including null.
	 */
	private Map<String, List<String>> selectedTables = new LinkedHashMap<String, List<String>>();
	private Map<String, List<String>> selectedViews = new LinkedHashMap<String, List<String>>();
	private Map<String, List<String>> selectedSynonyms = new LinkedHashMap<String, List<String>>();


	public enum ScanCriteria {
		INCLUDE_SELECTION, EXCLUDE_SELECTION, ALL
	}

	public enum ModelType {
		PHYSICAL, LOGICAL, DDL
	}

	/**
	 * Leaves every connection field null and all other fields at their declared defaults.
	 */
	public DBHelper() {
		super();
	}
	
	/**
	 * Copies connection and pool settings only. autoCommit, testConnectionPeriodically,
	 * testConnectionQuery and databaseType are not read from dbProperties and keep their defaults.
	 * A null dbProperties or a null schema list throws NullPointerException.
	 */
	public DBHelper(DBProperties dbProperties) {
		this.dbUrl = dbProperties.getUrl();
		this.dbDriver = dbProperties.getDriverName();
		this.dbUserName = dbProperties.getUserName();
		this.dbPassword = dbProperties.getSecretCode();
		this.dbName = dbProperties.getDatabaseName();
		// Schemas become one comma-separated string, e.g. [dbo, sales] becomes "dbo,sales"; an
		// empty list gives "".
		this.dbSchema = StringUtils.join(dbProperties.getSchemas().toArray(), ",");
		this.ipAddress = dbProperties.getDatabaseHost();
		this.partitions = dbProperties.getPartitions();
		this.minimumConnectionsPerPartition = dbProperties.getMinimumConnectionsPerPartition();
		this.maximumConnectionsPerPartition = dbProperties.getMaximumConnectionsPerPartition();
		this.connectionPoolType = dbProperties.getConnectionPoolType();
		this.transactionIsolation = dbProperties.getTransactionIsolation();
		// readOnly is held as a String here and passed through unchanged by getDBProperties.
		this.readOnly = dbProperties.isReadOnly();
		this.kerberosPrincipal = dbProperties.getKerberosPrincipal();
		this.sshPort = dbProperties.getSshPort();
	}

	/**
	 * @return the readTables
	 */
	public boolean isReadTables() {
		return readTables;
	}

	/**
	 * @param readTables the readTables to set
	 */
	public void setReadTables(boolean readTables) {
		this.readTables = readTables;
	}

	/**
	 * @return the readViews
	 */
	public boolean isReadViews() {
		return readViews;
	}

	/**
	 * @param readViews the readViews to set
	 */
	public void setReadViews(boolean readViews) {
		this.readViews = readViews;
	}

	/**
	 * @return the readSynonyms
	 */
	public boolean isReadSynonyms() {
		return readSynonyms;
	}

	/**
	 * @param readSynonyms the readSynonyms to set
	 */
	public void setReadSynonyms(boolean readSynonyms) {
		this.readSynonyms = readSynonyms;
	}

	/**
	 * @return the scanOptions
	 */
	public String getScanOptions() {
		return scanOptions;
	}

	/**
	 * @param scanOptions the scanOptions to set
	 */
	public void setScanOptions(String scanOptions) {
		this.scanOptions = scanOptions;
	}

	/**
	 * The Database* accessors are aliases for the Db* ones and share the same fields, so a change
	 * through either name is visible through both.
	 */
	public String getDatabaseUrl() {
		return getDbUrl();
	}

	public void setDatabaseUrl(String databaseUrl) {
		setDbUrl(databaseUrl);
	}

	public String getDatabaseDriver() {
		return getDbDriver();
	}

	public void setDatabaseDriver(String databaseDriver) {
		setDbDriver(databaseDriver);
	}

	public String getDatabaseUserName() {
		return getDbUserName();
	}

	public void setDatabaseUserName(String databaseUserName) {
		setDbUserName(databaseUserName);
	}

	public String getDatabasePassword() {
		return getDbPassword();
	}

	public void setDatabasePassword(String databasePassword) {
		setDbPassword(databasePassword);
	}

	public String getDatabaseName() {
		return getDbName();
	}

	public void setDatabaseName(String databaseName) {
		setDbName(databaseName);
	}

	public String getDatabaseSchema() {
		return getDbSchema();
	}

	public void setDatabaseSchema(String databaseSchema) {
		setDbSchema(databaseSchema);
	}

	public boolean isReadColumns() {
		return readColumns;
	}

	public void setReadColumns(boolean readColumns) {
		this.readColumns = readColumns;
	}

	public boolean isReadComments() {
		return readComments;
	}

	public void setReadComments(boolean readComments) {
		this.readComments = readComments;
	}

	public void setSelectedViewsString(StringBuilder selectedViewsString) {
		this.selectedViewsString = selectedViewsString;
	}

	public StringBuilder getSelectedViewsString() {
		return selectedViewsString;
	}

	public StringBuilder getSelectedTablesString() {
		return selectedTablesString;
	}

	public void setSelectedTablesString(StringBuilder selectedTablesString) {
		this.selectedTablesString = selectedTablesString;
	}

	/**
	 * @return the ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * @param ipAddress the ipAddress to set
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * @return the systemNumber
	 */
	public String getSystemNumber() {
		return systemNumber;
	}

	/**
	 * @param systemNumber the systemNumber to set
	 */
	public void setSystemNumber(String systemNumber) {
		this.systemNumber = systemNumber;
	}

	/**
	 * @return the client
	 */
	public String getClient() {
		return client;
	}

	/**
	 * @param client the client to set
	 */
	public void setClient(String client) {
		this.client = client;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}

	/**
	 * @return the destinationName
	 */
	public String getDestinationName() {
		return destinationName;
	}

	/**
	 * @param destinationName the destinationName to set
	 */
	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @param filePath the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isReadLogicalColumns() {
		return readLogicalColumns;
	}

	public void setReadLogicalColumns(boolean readLogicalColumns) {
		this.readLogicalColumns = readLogicalColumns;
	}

	/**
	 * @return the selectedEntities
	 */
	public List getSelectedEntities() {
		return selectedEntities;
	}

	/**
	 * @param selectedEntities the selectedEntities to set
	 */
	public void setSelectedEntities(List selectedEntities) {
		this.selectedEntities = selectedEntities;
	}

	/**
	 * @return the databaseType
	 */
	public DBProperties.DatabaseType getDatabaseType() {
		return databaseType;
	}

	/**
	 * @param databaseType the databaseType to set
	 */
	public void setDatabaseType(DBProperties.DatabaseType databaseType) {
		this.databaseType = databaseType;
	}
	

	/**
	 * @return the selectedTablesList
	 */
	public List<String> getSelectedTablesList() {
		return selectedTablesList;
	}

	/**
	 * @param selectedTablesList the selectedTablesList to set
	 */
	public void setSelectedTablesList(List<String> selectedTablesList) {
		this.selectedTablesList = selectedTablesList;
	}

	/**
	 * @return the selectedViewsList
	 */
	public List<String> getSelectedViewsList() {
		return selectedViewsList;
	}

	/**
	 * @param selectedViewsList the selectedViewsList to set
	 */
	public void setSelectedViewsList(List<String> selectedViewsList) {
		this.selectedViewsList = selectedViewsList;
	}

	/**
	 * @return the selectedSynonymsList
	 */
	public List<String> getSelectedSynonymsList() {
		return selectedSynonymsList;
	}

	/**
	 * @param selectedSynonymsList the selectedSynonymsList to set
	 */
	public void setSelectedSynonymsList(List<String> selectedSynonymsList) {
		this.selectedSynonymsList = selectedSynonymsList;
	}

	/**
	 * @return the selectedObjectsList
	 */
	public List<String> getSelectedObjectsList() {
		return selectedObjectsList;
	}

	/**
	 * @param selectedObjectsList the selectedObjectsList to set
	 */
	public void setSelectedObjectsList(List<String> selectedObjectsList) {
		this.selectedObjectsList = selectedObjectsList;
	}
	
	/**
	 * Builds a new DBProperties on each call. Only the properties set below are copied. Database
	 * name, schema, host, partitions and minimum connections per partition are not, so a DBHelper
	 * built from a DBProperties gives back only part of it here.
	 */
	public DBProperties getDBProperties() {
		DBProperties dbProperties = new DBProperties();
		dbProperties.setUrl(getDatabaseUrl());
		dbProperties.setUserName(getDatabaseUserName());
		dbProperties.setSecretCode(getDatabasePassword());
		dbProperties.setAutoCommit(isAutoCommit());
		dbProperties.setMaximumConnectionsPerPartition(getMaximumConnectionsPerPartition());
		dbProperties.setDriverName(getDatabaseDriver());
		dbProperties.setTestConnectionPeriodically(isTestConnectionPeriodically());
		// Oracle needs FROM DUAL in a bare SELECT, so the configured query is ignored when
		// databaseType is ORACLE.
		dbProperties.setTestConnectionQuery(DBProperties.DatabaseType.ORACLE == databaseType ? "SELECT 1 FROM DUAL" : getTestConnectionQuery());
		dbProperties.setConnectionPoolType(getConnectionPoolType());
		dbProperties.setTransactionIsolation(getTransactionIsolation());
		dbProperties.setReadOnly(getReadOnly());
		dbProperties.setKerberosPrincipal(getKerberosPrincipal());
		dbProperties.setSshPort(getSshPort());
		return dbProperties;
	}

	public String getDbUrl() {
		return dbUrl;
	}

	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}

	public String getDbDriver() {
		return dbDriver;
	}

	public void setDbDriver(String dbDriver) {
		this.dbDriver = dbDriver;
	}

	public String getDbUserName() {
		return dbUserName;
	}

	public void setDbUserName(String dbUserName) {
		this.dbUserName = dbUserName;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getDbSchema() {
		return dbSchema;
	}

	public void setDbSchema(String dbSchema) {
		this.dbSchema = dbSchema;
	}
	
	/**
	 * @return the partitions
	 */
	public int getPartitions() {
		return partitions;
	}

	/**
	 * @param partitions the partitions to set
	 */
	public void setPartitions(int partitions) {
		this.partitions = partitions;
	}

	/**
	 * @return the minimumConnectionsPerPartition
	 */
	public int getMinimumConnectionsPerPartition() {
		return minimumConnectionsPerPartition;
	}

	/**
	 * @param minimumConnectionsPerPartition the minimumConnectionsPerPartition to set
	 */
	public void setMinimumConnectionsPerPartition(int minimumConnectionsPerPartition) {
		this.minimumConnectionsPerPartition = minimumConnectionsPerPartition;
	}

	/**
	 * @return the maximumConnectionsPerPartition
	 */
	public int getMaximumConnectionsPerPartition() {
		return maximumConnectionsPerPartition;
	}

	/**
	 * @param maximumConnectionsPerPartition the maximumConnectionsPerPartition to set
	 */
	public void setMaximumConnectionsPerPartition(int maximumConnectionsPerPartition) {
		this.maximumConnectionsPerPartition = maximumConnectionsPerPartition;
	}

	/**
	 * @return the testConnectionPeriodically
	 */
	public boolean isTestConnectionPeriodically() {
		return testConnectionPeriodically;
	}

	/**
	 * @param testConnectionPeriodically the testConnectionPeriodically to set
	 */
	public void setTestConnectionPeriodically(boolean testConnectionPeriodically) {
		this.testConnectionPeriodically = testConnectionPeriodically;
	}

	/**
	 * @return the testConnectionQuery
	 */
	public String getTestConnectionQuery() {
		return testConnectionQuery;
	}

	/**
	 * @param testConnectionQuery the testConnectionQuery to set
	 */
	public void setTestConnectionQuery(String testConnectionQuery) {
		this.testConnectionQuery = testConnectionQuery;
	}

	/**
	 * @return the scanNestedRefSynonyms
	 */
	public boolean isScanNestedRefSynonyms() {
		return scanNestedRefSynonyms;
	}

	/**
	 * @param scanNestedRefSynonyms the scanNestedRefSynonyms to set
	 */
	public void setScanNestedRefSynonyms(boolean scanNestedRefSynonyms) {
		this.scanNestedRefSynonyms = scanNestedRefSynonyms;
	}

	/**
	 * @return the autoCommit
	 */
	public boolean isAutoCommit() {
		return autoCommit;
	}

	/**
	 * @param autoCommit the autoCommit to set
	 */
	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	/**
	 * @return the cwmVersion
	 */
	public CWMUtil.Version getCWMVersion() {
		return cwmVersion;
	}

	/**
	 * @param cwmVersion the cwmVersion to set
	 */
	public void setCWMVersion(CWMUtil.Version cwmVersion) {
		this.cwmVersion = cwmVersion;
	}

	/**
	 * @return the readHeader
	 */
	public boolean isReadHeader() {
		return readHeader;
	}

	/**
	 * @param readHeader the readHeader to set
	 */
	public void setReadHeader(boolean readHeader) {
		this.readHeader = readHeader;
	}

	/**
	 * @return the fieldSeparator
	 */
	public String getFieldSeparator() {
		return fieldSeparator;
	}

	/**
	 * @param fieldSeparator the fieldSeparator to set
	 */
	public void setFieldSeparator(String fieldSeparator) {
		this.fieldSeparator = fieldSeparator;
	}

	/**
	 * @return the rowSeparator
	 */
	public String getRowSeparator() {
		return rowSeparator;
	}

	/**
	 * @param rowSeparator the rowSeparator to set
	 */
	public void setRowSeparator(String rowSeparator) {
		this.rowSeparator = rowSeparator;
	}

	/**
	 * @return the useReferenceId
	 */
	public boolean isUseReferenceId() {
		return useReferenceId;
	}

	/**
	 * @param useReferenceId the useReferenceId to set
	 */
	public void setUseReferenceId(boolean useReferenceId) {
		this.useReferenceId = useReferenceId;
	}

	/**
	 * @return the scanCriteria
	 */
	public ScanCriteria getScanCriteria() {
		return scanCriteria;
	}

	/**
	 * @param scanCriteria the scanCriteria to set
	 */
	public void setScanCriteria(ScanCriteria scanCriteria) {
		this.scanCriteria = scanCriteria;
	}

	/**
	 * @return the selectedTables
	 */
	public Map<String, List<String>> getSelectedTables() {
		return selectedTables;
	}

	/**
	 * @param selectedTables the selectedTables to set
	 */
	public void setSelectedTables(Map<String, List<String>> selectedTables) {
		this.selectedTables = selectedTables;
	}

	/**
	 * @return the selectedViews
	 */
	public Map<String, List<String>> getSelectedViews() {
		return selectedViews;
	}

	/**
	 * @param selectedViews the selectedViews to set
	 */
	public void setSelectedViews(Map<String, List<String>> selectedViews) {
		this.selectedViews = selectedViews;
	}

	/**
	 * @return the selectedSynonyms
	 */
	public Map<String, List<String>> getSelectedSynonyms() {
		return selectedSynonyms;
	}

	/**
	 * @param selectedSynonyms the selectedSynonyms to set
	 */
	public void setSelectedSynonyms(Map<String, List<String>> selectedSynonyms) {
		this.selectedSynonyms = selectedSynonyms;
	}

	/**
	 * @return the connectionPoolType
	 */
	public DBProperties.ConnectionPoolType getConnectionPoolType() {
		return connectionPoolType;
	}

	/**
	 * @param connectionPoolType the connectionPoolType to set
	 */
	public void setConnectionPoolType(DBProperties.ConnectionPoolType connectionPoolType) {
		this.connectionPoolType = connectionPoolType;
	}

	/**
	 * @return the transactionIsolation
	 */
	public String getTransactionIsolation() {
		return transactionIsolation;
	}

	/**
	 * @param transactionIsolation the transactionIsolation to set
	 */
	public void setTransactionIsolation(String transactionIsolation) {
		this.transactionIsolation = transactionIsolation;
	}

	/**
	 * @return the readOnly
	 */
	public String getReadOnly() {
		return readOnly;
	}

	/**
	 * @param readOnly the readOnly to set
	 */
	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * @return the kerberosPrincipal
	 */
	public String getKerberosPrincipal() {
		return kerberosPrincipal;
	}

	/**
	 * @param kerberosPrincipal the kerberosPrincipal to set
	 */
	public void setKerberosPrincipal(String kerberosPrincipal) {
		this.kerberosPrincipal = kerberosPrincipal;
	}

	/**
	 * @return the sshPort
	 */
	public int getSshPort() {
		return sshPort;
	}

	/**
	 * @param sshPort the sshPort to set
	 */
	public void setSshPort(int sshPort) {
		this.sshPort = sshPort;
	}

	/**
	 * @return the modelType
	 */
	public ModelType getModelType() {
		return modelType;
	}

	/**
	 * @param modelType the modelType to set
	 */
	public void setModelType(ModelType modelType) {
		this.modelType = modelType;
	}

	
}
