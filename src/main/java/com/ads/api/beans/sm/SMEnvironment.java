/*
 * Describes one environment of a system: connection details, file settings, scan flags, connection
 * limits, and audit, workflow and version data, all exposed as bean properties for XML and JSON
 * binding. It also keeps two insertion-ordered registries: tables keyed by a caller-chosen name,
 * and schemas keyed by schema name. addTable is the method that fills both. It renames a table
 * whose key is already taken, points the table back at this environment, and files it under its
 * schema, creating and registering that schema first when needed. Callers read the results through
 * getTables, getSchemas and getSchema.
 */
package com.ads.api.beans.sm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * With FIELD access, JAXB binds the declared fields rather than the getters, so renaming a field
 * changes the XML element name even when the getter keeps its name.
 */
@XmlRootElement(name = "environment")
@XmlAccessorType(XmlAccessType.FIELD)
public class SMEnvironment
{
	
	/**
	 * Leaves every field at its declared default: empty strings, zero numbers, false flags, empty
	 * table and schema maps, environmentType None and version "1.00".
	 */
	public SMEnvironment() {
		super();
	}
	
	/**
	 * Sets only the identifiers, flags, connection limits, file bytes, audit record and
	 * authentication settings passed in. Every other field keeps the default it gets from its
	 * declaration.
	 */
	public SMEnvironment(int systemId, Date lastLoadingTime, byte[] dataFile , boolean passwordEncrypted1 ,boolean displayTablesInScan,
			boolean displayViewsInScan, boolean displaySynonymsInScan,int systemEnvironmentId,int maximumNoOfConnectionsPerPartition
			, int minimumNoOfConnectionsPerPartition,int noOfPartitions,int environmentId,AuditHistory auditHistory,
			boolean dataStewardChecked, int sshPort, String authenticationType, String kerberosPrincipal) {
		// Each argument is assigned as given. The byte array and the audit record are stored by
		// reference, so later changes the caller makes to them show through this object.
		super();
		this.systemId = systemId;
		this.lastLoadingTime = lastLoadingTime;
		this.dataFile = dataFile;
		this.passwordEncrypted = passwordEncrypted1;
		this.displayTablesInScan = displayTablesInScan;
		this.displayViewsInScan = displayViewsInScan;
		this.displaySynonymsInScan = displaySynonymsInScan;
		this.systemEnvironmentId=systemEnvironmentId;
		this.maximumNoOfConnectionsPerPartition=maximumNoOfConnectionsPerPartition;
		this.minimumNoOfConnectionsPerPartition=minimumNoOfConnectionsPerPartition;
		this.noOfPartitions=noOfPartitions;
		this.environmentId=environmentId;
		this.auditHistory=auditHistory;
		this.dataStewardChecked=dataStewardChecked;
		this.sshPort = sshPort;
		this.authenticationType = authenticationType;
		this.kerberosPrincipal = kerberosPrincipal;
	}
	
	
	/**
	 * Lists the source kinds an environment can be. None is the fallback that getDatabaseType
	 * returns for text it cannot match.
	 */
	public enum DatabaseType
	{
		
		Excel,
		CWM,
		ERWin,
		ERWin9,
		Access,
		DSV,
		JSON,
		XSD,
		SqlServer,
		Oracle,
		SqlServerWindows,
		GreenPlum,
		Teradata,
		Vertica,
		Pervasive,
		DB2,
		MySQL,
		Sybase,
		SAP,
		BigDataCloudera,
		BigDataHortonWorks,
		BigDataMapR,
		Netezza,
		AmazonRedshift,
		Other, 
		None; 
		
		/**
		 * Scans the constants in declaration order and compares each name to the text without
		 * regard to case. For example, "oracle" and "ORACLE" both give Oracle, while "Postgres"
		 * gives None. Surrounding spaces are not trimmed, so " Oracle" also gives None.
		 */
		public static DatabaseType getDatabaseType(String value) {
			for (DatabaseType type : DatabaseType.values()) {
				if (type.toString().equalsIgnoreCase(value)) {
					return type;
				}
			}
			
			// Reached when nothing matches, including a null value, because equalsIgnoreCase
			// returns false for null. Callers therefore never get null back.
			return DatabaseType.None;
		}
	
	}
	
	private int systemId;
	private int environmentId;

	/**
	 * String properties start as empty strings, so their getters return "" rather than null until
	 * a setter is given null.
	 */
	private String systemEnvironmentType = "";
	private String systemEnvironmentName = "";

	private String systemName = "";
	private String serverPlatform = "";
	private String serverOSVersion = "";
	private String databaseIPAddress = "";
	private String databasePort = "";
	private String databaseName = "";
	private String databaseInstanceSchema = "";
	private String intendedUseDescription = "";
	private String specialApprovalContvyInstructions = "";
	private String environmentNotes = "";
	
	private String databaseUserName = "";
	private String databasePassword = "";
	private String databaseType = "";
	private String databaseURL = "";
	private String databaseDriver = "";
	
	
	
	/**
	 * Unlike the string fields, the date, the byte array, the audit record, authenticationType,
	 * kerberosPrincipal, extendedProperties and dataProfileScore have no initializer and start as
	 * null.
	 */
	private Date lastLoadingTime;
	private String userId = "";
	private String databaseDomain = "";
	private String modelFile = "";
	private String modelFileName = "";
	private String dataFileName = "";
	private byte[] dataFile;
	private boolean passwordEncrypted;
	

	private String fileManagementSystemType = "";
	private String fileLocation = "";
	
	
	
	private String productionSystemId = "";
	private String productionSystemName = "";
	private String productionEnvironmentName = "";

	private boolean displayTablesInScan;
	private boolean displayViewsInScan;
	private boolean displaySynonymsInScan;

	
	private String status = "";
	private String systemNumber = "";

	private String sapDestination = "";
	private String sapClient= "";
	private String fieldDelimiter="";
	private String rowDelimiter="";
	private String sapScanTables = "";
	
	private int systemEnvironmentId;
	private int maximumNoOfConnectionsPerPartition;
	private int minimumNoOfConnectionsPerPartition;
	private int noOfPartitions;
	
	private AuditHistory auditHistory;
	private String dataStewardName="";
	private boolean dataStewardChecked;
	
	private String databasePoolType="";
	private String databaseOptions="";

	
	/**
	 * Schemas by name. The LinkedHashMap keeps insertion order, so getSchemas iterates schemas in
	 * the order they were added, even though the field is declared as HashMap.
	 */
	private final HashMap<String, SMSchema> schemas = new LinkedHashMap<String, SMSchema>();
	/**
	 * Every table added through addTable, keyed by the name passed to addTable. That name is the
	 * table name or the reference id, plus a numeric suffix on a clash. Insertion order is kept
	 * for getTables.
	 */
	private final Map<String, SMTable> _tableMap = new LinkedHashMap<String, SMTable>();

	/**
	 * Starts as None instead of null, so callers can compare it without a null check.
	 */
	private DatabaseType environmentType = DatabaseType.None;
	/**
	 * Starting value used until setVersion stores a parsed version.
	 */
	private String version = "1.00";
	private String versionLabel = "";	
	private String changeDescription = "";
	private int sshPort;
	private String authenticationType;
	private String kerberosPrincipal;
	private List<KeyValue> extendedProperties;
	
	private String workflowStatus="";
	
	/**
	 * Starts at 1, while draft starts at 0. Both are plain ints with no range check in the
	 * setters.
	 */
	private int visibility=1;

	private int dataProfileScoreId;
	private String dataProfileScore;
	private int draft=0;
	
	
	/**
	 * @return the systemId
	 */
	public int getSystemId()
	{
		return systemId;
	}

	/**
	 * @param systemId the systemId to set
	 */
	public void setSystemId(int systemId)
	{
		this.systemId = systemId;
	}

	public String getSystemEnvironmentType()
	{
		return systemEnvironmentType;
	}

	public void setSystemEnvironmentType(String systemEnvironmentType)
	{
		this.systemEnvironmentType = systemEnvironmentType;
	}

	public String getSystemEnvironmentName()
	{
		return systemEnvironmentName;
	}

	public void setSystemEnvironmentName(String systemEnvironmentName)
	{
		this.systemEnvironmentName = systemEnvironmentName;
	}

	/**
	 * @return the systemName
	 */
	public String getSystemName()
	{
		return systemName;
	}

	/**
	 * @param systemName the systemName to set
	 */
	public void setSystemName(String systemName)
	{
		this.systemName = systemName;
	}

	
	/**
	 * @return the serverPlatform
	 */
	@JsonProperty("serverPlatform") 
	public String getServerPlatform()
	{
		// The JsonProperty annotation on this getter and on getServerOSVersion pins the JSON
		// property name explicitly for these two properties.
		return serverPlatform;
	}

	/**
	 * @param serverPlatform the serverPlatform to set
	 */
	public void setServerPlatform(String serverPlatform)
	{
		this.serverPlatform = serverPlatform;
	}

	/**
	 * @return the serverOSVersion
	 */
	@JsonProperty("serverOSVersion")
	public String getServerOSVersion()
	{
		return serverOSVersion;
	}

	/**
	 * @param serverOSVersion the serverOSVersion to set
	 */
	public void setServerOSVersion(String serverOSVersion)
	{
		this.serverOSVersion = serverOSVersion;
	}

	/**
	 * @return the databaseIPAddress
	 */
	public String getDatabaseIPAddress()
	{
		return databaseIPAddress;
	}

	/**
	 * @param databaseIPAddress the databaseIPAddress to set
	 */
	public void setDatabaseIPAddress(String databaseIPAddress)
	{
		this.databaseIPAddress = databaseIPAddress;
	}

	/**
	 * @return the databasePort
	 */
	public String getDatabasePort()
	{
		return databasePort;
	}

	/**
	 * @param databasePort the databasePort to set
	 */
	public void setDatabasePort(String databasePort)
	{
		this.databasePort = databasePort;
	}

	/**
	 * @return the databaseName
	 */
	public String getDatabaseName()
	{
		return databaseName;
	}

	/**
	 * @param databaseName the databaseName to set
	 */
	public void setDatabaseName(String databaseName)
	{
		this.databaseName = databaseName;
	}

	/**
	 * @return the databaseInstanceSchema
	 */
	public String getDatabaseInstanceSchema()
	{
		return databaseInstanceSchema;
	}

	/**
	 * @param databaseInstanceSchema the databaseInstanceSchema to set
	 */
	public void setDatabaseInstanceSchema(String databaseInstanceSchema)
	{
		this.databaseInstanceSchema = databaseInstanceSchema;
	}

	/**
	 * @return the intendedUseDescription
	 */
	public String getIntendedUseDescription()
	{
		return intendedUseDescription;
	}

	/**
	 * @param intendedUseDescription the intendedUseDescription to set
	 */
	public void setIntendedUseDescription(String intendedUseDescription)
	{
		this.intendedUseDescription = intendedUseDescription;
	}

	/**
	 * @return the environmentNotes
	 */
	public String getEnvironmentNotes()
	{
		return environmentNotes;
	}

	/**
	 * @param environmentNotes the environmentNotes to set
	 */
	public void setEnvironmentNotes(String environmentNotes)
	{
		this.environmentNotes = environmentNotes;
	}

	/**
	 * @return the databaseUserName
	 */
	public String getDatabaseUserName()
	{
		return databaseUserName;
	}

	/**
	 * @param databaseUserName the databaseUserName to set
	 */
	public void setDatabaseUserName(String databaseUserName)
	{
		this.databaseUserName = databaseUserName;
	}

	/**
	 * @return the databasePassword
	 */
	public String getDatabasePassword()
	{
		return databasePassword;
	}

	/**
	 * @param databasePassword the databasePassword to set
	 */
	public void setDatabasePassword(String databasePassword)
	{
		this.databasePassword = databasePassword;
	}

	/**
	 * @return the databaseType
	 */
	public String getDatabaseType()
	{
		return databaseType;
	}

	/**
	 * @param databaseType the databaseType to set
	 */
	public void setDatabaseType(String databaseType)
	{
		this.databaseType = databaseType;
	}

	/**
	 * @return the databaseURL
	 */
	public String getDatabaseURL()
	{
		return databaseURL;
	}

	/**
	 * @param databaseURL the databaseURL to set
	 */
	public void setDatabaseURL(String databaseURL)
	{
		this.databaseURL = databaseURL;
	}

	/**
	 * @return the databaseDriver
	 */
	public String getDatabaseDriver()
	{
		return databaseDriver;
	}

	/**
	 * @param databaseDriver the databaseDriver to set
	 */
	public void setDatabaseDriver(String databaseDriver)
	{
		this.databaseDriver = databaseDriver;
	}

	/**
	 * @return the lastLoadingTime
	 */
	public Date getLastLoadingTime()
	{
		return lastLoadingTime;
	}

	/**
	 * @param lastLoadingTime the lastLoadingTime to set
	 */
	public void setLastLoadingTime(Date lastLoadingTime)
	{
		this.lastLoadingTime = lastLoadingTime;
	}

	
	/**
	 * @return the userId
	 */
	public String getUserId()
	{
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	/**
	 * @return the databaseDomain
	 */
	public String getDatabaseDomain()
	{
		return databaseDomain;
	}

	/**
	 * @param databaseDomain the databaseDomain to set
	 */
	public void setDatabaseDomain(String databaseDomain)
	{
		this.databaseDomain = databaseDomain;
	}

	/**
	 * @return the modelFile
	 */
	public String getModelFile()
	{
		return modelFile;
	}

	/**
	 * @param modelFile the modelFile to set
	 */
	public void setModelFile(String modelFile)
	{
		this.modelFile = modelFile;
	}

	/**
	 * @return the modelFileName
	 */
	public String getModelFileName()
	{
		return modelFileName;
	}

	/**
	 * @param modelFileName the modelFileName to set
	 */
	public void setModelFileName(String modelFileName)
	{
		this.modelFileName = modelFileName;
	}
	
	/**
	 * @return the dataFileName
	 */
	public String getDataFileName() {
		return dataFileName;
	}

	/**
	 * @param dataFileName the dataFileName to set
	 */
	public void setDataFileName(String dataFileName) {
		this.dataFileName = dataFileName;
	}

	/**
	 * @return the dataFile
	 */
	public byte[] getDataFile()
	{
		// Returns the stored array itself, not a copy.
		return dataFile;
	}

	/**
	 * @param dataFile the dataFile to set
	 */
	public void setDataFile(byte[] dataFile)
	{
		// Keeps the caller's array reference as it is. A null argument is accepted and stored.
		this.dataFile = dataFile;
	}


	public boolean isPasswordEncrypted() {
		return passwordEncrypted;
	}

	public void setPasswordEncrypted(boolean isPasswordEncrypted) {
		this.passwordEncrypted = isPasswordEncrypted;
	}

	public String getFileManagementSystemType() {
		return fileManagementSystemType;
	}

	public void setFileManagementSystemType(String fileManagementSystemType) {
		this.fileManagementSystemType = fileManagementSystemType;
	}

	/**
	 * @return the fileLocation
	 */
	public String getFileLocation()
	{
		return fileLocation;
	}

	/**
	 * @param fileLocation the fileLocation to set
	 */
	public void setFileLocation(String fileLocation)
	{
		this.fileLocation = fileLocation;
	}

	/**
	 * @return the productionSystemId
	 */
	public String getProductionSystemId() {
		return productionSystemId;
	}

	/**
	 * @param productionSystemId the productionSystemId to set
	 */
	public void setProductionSystemId(String productionSystemId) {
		this.productionSystemId = productionSystemId;
	}

	/**
	 * @return the productionSystemName
	 */
	public String getProductionSystemName() {
		return productionSystemName;
	}

	/**
	 * @param productionSystemName the productionSystemName to set
	 */
	public void setProductionSystemName(String productionSystemName) {
		this.productionSystemName = productionSystemName;
	}

	/**
	 * @return the productionEnvironmentName
	 */
	public String getProductionEnvironmentName() {
		return productionEnvironmentName;
	}

	/**
	 * @param productionEnvironmentName the productionEnvironmentName to set
	 */
	public void setProductionEnvironmentName(String productionEnvironmentName) {
		this.productionEnvironmentName = productionEnvironmentName;
	}
	

	
	public boolean isDisplayTablesInScan() {
		return displayTablesInScan;
	}

	public void setDisplayTablesInScan(boolean displayTablesInScan) {
		this.displayTablesInScan = displayTablesInScan;
	}

	public boolean isDisplayViewsInScan() {
		return displayViewsInScan;
	}

	public void setDisplayViewsInScan(boolean displayViewsInScan) {
		this.displayViewsInScan = displayViewsInScan;
	}

	public boolean isDisplaySynonymsInScan() {
		return displaySynonymsInScan;
	}

	public void setDisplaySynonymsInScan(boolean displaySynonymsInScan) {
		this.displaySynonymsInScan = displaySynonymsInScan;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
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
	 * @return the sapDestination
	 */
	public String getSapDestination() {
		return sapDestination;
	}

	/**
	 * @param sapDestination the sapDestination to set
	 */
	public void setSapDestination(String sapDestination) {
		this.sapDestination = sapDestination;
	}

	/**
	 * @return the sapClient
	 */
	public String getSapClient() {
		return sapClient;
	}

	/**
	 * @param sapClient the sapClient to set
	 */
	public void setSapClient(String sapClient) {
		this.sapClient = sapClient;
	}

	/**
	 * @return the fieldDelimiter
	 */
	public String getFieldDelimiter() {
		return fieldDelimiter;
	}

	/**
	 * @param fieldDelimiter the fieldDelimiter to set
	 */
	public void setFieldDelimiter(String fieldDelimiter) {
		this.fieldDelimiter = fieldDelimiter;
	}

	/**
	 * @return the sapScanTables
	 */
	public String getSapScanTables() {
		return sapScanTables;
	}

	/**
	 * @param sapScanTables the sapScanTables to set
	 */
	public void setSapScanTables(String sapScanTables) {
		this.sapScanTables = sapScanTables;
	}

	public int getSystemEnvironmentId() {
		return systemEnvironmentId;
	}

	public void setSystemEnvironmentId(int systemEnvironmentId) {
		this.systemEnvironmentId = systemEnvironmentId;
	}

	/**
	 * @return the maximumNoOfConnectionsPerPartition
	 */
	public int getMaximumNoOfConnectionsPerPartition() {
		return maximumNoOfConnectionsPerPartition;
	}

	/**
	 * @param maximumNoOfConnectionsPerPartition the maximumNoOfConnectionsPerPartition to set
	 */
	public void setMaximumNoOfConnectionsPerPartition(int maximumNoOfConnectionsPerPartition) {
		this.maximumNoOfConnectionsPerPartition = maximumNoOfConnectionsPerPartition;
	}

	/**
	 * @return the minimumNoOfConnectionsPerPartition
	 */
	public int getMinimumNoOfConnectionsPerPartition() {
		return minimumNoOfConnectionsPerPartition;
	}

	/**
	 * @param minimumNoOfConnectionsPerPartition the minimumNoOfConnectionsPerPartition to set
	 */
	public void setMinimumNoOfConnectionsPerPartition(int minimumNoOfConnectionsPerPartition) {
		this.minimumNoOfConnectionsPerPartition = minimumNoOfConnectionsPerPartition;
	}

	/**
	 * @return the noOfPartitions
	 */
	public int getNoOfPartitions() {
		return noOfPartitions;
	}

	/**
	 * @param noOfPartitions the noOfPartitions to set
	 */
	public void setNoOfPartitions(int noOfPartitions) {
		this.noOfPartitions = noOfPartitions;
	}

	/**
	 * @return the auditHistory
	 */
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	/**
	 * @param auditHistory the auditHistory to set
	 */
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * @return the environmentId
	 */
	public int getEnvironmentId() {
		return environmentId;
	}

	/**
	 * @param environmentId the environmentId to set
	 */
	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	/**
	 * @return the specialApprovalContvyInstructions
	 */
	public String getSpecialApprovalContvyInstructions() {
		return specialApprovalContvyInstructions;
	}

	/**
	 * @param specialApprovalContvyInstructions the specialApprovalContvyInstructions to set
	 */
	public void setSpecialApprovalContvyInstructions(String specialApprovalContvyInstructions) {
		this.specialApprovalContvyInstructions = specialApprovalContvyInstructions;
	}

	/**
	 * @return the rowDelimiter
	 */
	public String getRowDelimiter() {
		return rowDelimiter;
	}

	/**
	 * @param rowDelimiter the rowDelimiter to set
	 */
	public void setRowDelimiter(String rowDelimiter) {
		this.rowDelimiter = rowDelimiter;
	}

	/**
	 * @return the dataStewardName
	 */
	public String getDataStewardName() {
		return dataStewardName;
	}

	/**
	 * @param dataStewardName the dataStewardName to set
	 */
	public void setDataStewardName(String dataStewardName) {
		// A null name is stored as an empty string, so getDataStewardName never returns null after
		// this setter runs.
		if (dataStewardName==null)
			dataStewardName="";
		this.dataStewardName = dataStewardName;
	}

	/**
	 * @return the dataStewardChecked
	 */
	public boolean isDataStewardChecked() {
		return dataStewardChecked;
	}

	/**
	 * @param dataStewardChecked the dataStewardChecked to set
	 */
	public void setDataStewardChecked(boolean dataStewardChecked) {
		this.dataStewardChecked = dataStewardChecked;
	}

	/**
	 * @return the databasePoolType
	 */
	public String getDatabasePoolType() {
		return databasePoolType;
	}

	/**
	 * @param databasePoolType the databasePoolType to set
	 */
	public void setDatabasePoolType(String databasePoolType) {
		this.databasePoolType = databasePoolType;
	}

	/**
	 * @return the databaseOptions
	 */
	public String getDatabaseOptions() {
		return databaseOptions;
	}

	/**
	 * @param databaseOptions the databaseOptions to set
	 */
	public void setDatabaseOptions(String databaseOptions) {
		this.databaseOptions = databaseOptions;
	}

	/**
	 * Registers a table under the given key and also files it in its schema. On a key clash the
	 * table is renamed before it is stored. The table's environment, and its schema name if it has
	 * none, are filled in here.
	 */
	public void addTable(String tableName, SMTable table)
	{
		
		// A clash means any non-null entry already stored under this key. The existing entry is
		// never replaced; the incoming table gets a new key instead.
		if(_tableMap.get(tableName)!=null) {
			
			// ApplicationUtil.generateIncrementCount works out the number to append from the
			// current table map and the clashing key.
			int tableid =  ApplicationUtil.generateIncrementCount(_tableMap, tableName);
			String oldTableName = table.getTableName();
			// The suffixed key becomes both the map key and the table's name. For example, if the
			// count comes back as 2, a second "ORDERS" is stored and renamed as "ORDERS2". This
			// happens even when the key was a reference id rather than the table name.
			tableName+= tableid;
			table.setTableName(tableName);
			
			// If the table hangs under a parent table, that parent's column carrying the old table
			// name is renamed to match, so the parent and child stay linked by name. Without a
			// parent, or if no such column exists, nothing else changes.
			SMTable parentTable = table.getParentTable();
			SMColumn column = parentTable!=null ? parentTable.getColumn(oldTableName) : null;
			if(column!=null)
				column.setColumnName(tableName);
	
		}
		
		// Uses the possibly suffixed key. Map.put would replace any entry already under that exact
		// key.
		_tableMap.put(tableName, table);

		// Set before the schema handling, so the table points at this environment even when the
		// schema already holds a table of the same name and skips this one.
		table.setEnvironment(this);

		String schemaName = table.getSchemaName();
		// Tables without a schema name are moved to the default schema and keep that name, so
		// every table ends up grouped under some schema.
		if (schemaName == null)
		{
			table.setSchemaName(schemaName = ApplicationConstants.DEFAULT_SCHEMA_NAME);
		}

		// Looks up the schema by the name now set on the table, which cannot be null at this
		// point.
		SMSchema schema = getSchema(schemaName);
		if (schema == null)
		{
			// SMSchema's constructor would also turn a null name into the default, but the name
			// here is already non-null.
			schema = new SMSchema(table.getSchemaName());
			// addSchema must run before schema.addTable. SMSchema.addTable copies the schema's
			// environment onto the table, and until addSchema sets it, that environment is null,
			// which would undo the earlier setEnvironment(this).
			addSchema(schema);
			schema.addTable(table);
		}
		else if (schema.getTable(table.getTableName()) == null)
		{
			// Reached only when the schema exists and has no table under the table's current name.
			// If such a table exists, the earlier entry stays in the schema, while this table is
			// still in the environment's table map.
			schema.addTable(table);
		}
	}
 
	public void addTable(SMTable table)
	{
		// Uses the table's own name as the key, so a clash renames the table with a numeric suffix
		// as described above.
		addTable(table.getTableName(), table);
	}
	
	public void addTableByReferenceId(SMTable table) {
		// Uses the reference id as the key. Without a clash the schema still files the table under
		// its table name. On a clash the table is renamed to the reference id plus the suffix.
		addTable(table.getReferenceId(), table);
	}

	public SMSchema getSchema(String schemaName)
	{
		// Exact, case-sensitive lookup. Returns null when no schema of that name was added.
		return schemas.get(schemaName);
	}

	public Collection<SMSchema> getSchemas()
	{
		// Returns the map's live values view. Removing an element through it removes that schema
		// from this environment.
		return schemas.values();
	}

	public void addSchema(SMSchema schema)
	{
		// A null schema is ignored silently.
		if (schema == null)
		{
			return;
		}
		// A schema with the same name replaces the earlier one. Tables filed only under the
		// earlier schema can then no longer be reached through getSchema, but they stay in the
		// table map.
		schemas.put(schema.getSchemaName(), schema);
		// Links the schema back here, so tables that the schema adds later inherit this
		// environment.
		schema.setEnvironment(this);
	}
	
	public Collection<SMTable> getTables()
	{
		// Live values view in insertion order. It reflects later additions, and removal through it
		// affects the table map.
		return _tableMap.values();
	}
	
	public DatabaseType getEnvironmentType() {
		return environmentType;
	}

	public void setEnvironmentType(DatabaseType environmentType) {
		this.environmentType = environmentType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {

		// Stores the result of ApplicationUtil.parseVersionValue, not the raw text, so getVersion
		// can return a different form than the one passed in.
		this.version = ApplicationUtil.parseVersionValue(version);
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}
	
	public String getChangeDescription() {
		return changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}

	public int getSshPort() {
		return sshPort;
	}

	public void setSshPort(int sshPort) {
		this.sshPort = sshPort;
	}

	/**
	 * @return the authenticationType
	 */
	public String getAuthenticationType() {
		return authenticationType;
	}

	/**
	 * @param authenticationType the authenticationType to set
	 */
	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	public String getKerberosPrincipal() {
		return kerberosPrincipal;
	}

	public void setKerberosPrincipal(String kerberosPrincipal) {
		this.kerberosPrincipal = kerberosPrincipal;
	}

	public List<KeyValue> getExtendedProperties() {
		// Returns the stored list itself. It is null until setExtendedProperties is called.
		return extendedProperties;
	}

	public void setExtendedProperties(List<KeyValue> extendedProperties) {
		// Keeps the caller's list reference without copying it.
		this.extendedProperties = extendedProperties;
	}

	/**
	 * @return the workflowStatus
	 */
	public String getWorkflowStatus() {
		return workflowStatus;
	}

	/**
	 * @param workflowStatus the workflowStatus to set
	 */
	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getDataProfileScore() {
		return dataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	public int getDraft() {
		return draft;
	}

	public void setDraft(int draft) {
		this.draft = draft;
	}

	
	
	

	
}
