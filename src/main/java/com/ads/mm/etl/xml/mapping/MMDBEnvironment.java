/*
 * Represents one database environment under a system. It holds connection settings (host, port,
 * DBMS name, type, schema, credentials, URL, driver) and the tables mapped within it. Tables live
 * in an MMTableMap built in the constructor with the same MMMappingUtil, and this class forwards
 * add, find and ensure calls to that map, setting itself as parent on tables it creates by name.
 * Printing nests the table map one indent level deeper through the util's shared tab counter.
 * copyProperties transfers settings and identity to another instance, but not its tables.
 */
package com.ads.mm.etl.xml.mapping;

/*****************************************************************************************
 * MMDBEnvironment
 * 
 * Environment
 ******************************************************************************************/
public class MMDBEnvironment extends MMUUID{

    //{{ Member Variables
    private String id;     
    private String environmentName; 
    private String hostAddress; 
    private String hostPort; 
    private String dbmsName;
    /**
     * Defaults to SqlServer until setDBMSType is called. MMDBSystem.fillEnvironmentDetails calls
     * it and can set it to null when the database column is null.
     */
    private String dbmsType = "SqlServer";
    private String dbmsSchema;
    private String dbUserName; 
    private String dbPassword; 
    private String dbURL;
    private String dbDriver;    
    private MMDBSystem parentSystem;
    private MMTableMap tableMap;
    private MMMappingUtil mappingUtil;
    private boolean columnDerived = false;
    //}}
    
    //{{ Constructors
    public MMDBEnvironment(MMMappingUtil mappingUtil, String environmentName){
        super(mappingUtil);
        this.mappingUtil = mappingUtil;
        // The table map gets this same util, so tables and columns created under this environment
        // take ids and indentation from the same instance.
        this.tableMap = new MMTableMap(this.mappingUtil);
        this.environmentName = environmentName;
    }
    //}}

    //{{ Getter/Setter Methods
    public String getEnvironmentName() {
        return this.environmentName;
    }
    public void setEnvironmentName(String environmentName){
        this.environmentName = environmentName;
    }
    //}}
    
    //{{ Override Methods
    public String toString(){
        StringBuilder buffer = new StringBuilder();
        toString(buffer);
        
        String result = buffer.toString();
        
        return result;
    }
    //}}

    public void toString(StringBuilder buffer) {
        buffer.append("Environment Name: ").append(getEnvironmentName());
        
        // Raises the shared tab count before printing tables so they indent one level deeper, then
        // lowers it so later siblings print at the original depth. The increment and decrement
        // must stay paired.
        this.mappingUtil.incrementTabCount();
        
        MMMappingUtil.printTabsInNewLine(buffer, this.mappingUtil.getTabCount());
        this.getTableMap().toString(buffer);
        
        this.mappingUtil.decrementTabCount();
    }
    
    public MMDBTable addTable(String tableName){
    	MMDBTable result = this.getTableMap().addTable(tableName);
    	// Tables created by name get this environment as parent. The overload that takes an
    	// existing table leaves that table's parent as it was.
    	result.setParentEnvironment(this);
        return result;
    }

    /**
     * Add an existing table to the list. 
     */
    public void addTable(MMDBTable table){
        this.getTableMap().addTable(table);
    }
    
    public MMDBTable findTable(String tableName){
        MMDBTable result = this.getTableMap().findTable(tableName);
        return result;
    }
    
    //{{ Getter/Setter
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getHostAddress() {
        return hostAddress;
    }
    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }
    public String getHostPort() {
        return hostPort;
    }
    public void setHostPort(String hostPort) {
        this.hostPort = hostPort;
    }
    public String getDBMSName() {
        return dbmsName;
    }
    public void setDBMSName(String databaseName) {
        this.dbmsName = databaseName;
    }
    public String getDBMSSchema() {
        return dbmsSchema;
    }
    public void setDBMSSchema(String dbmsSchema) {
        this.dbmsSchema = dbmsSchema;
    }
    public String getDbUserName() {
        return dbUserName;
    }
    public void setDbUserName(String dbUserName) {
        this.dbUserName = dbUserName;
    }
    public String getDbPassword() {
        return dbPassword;
    }
    public void setDbPassword(String dbPassword) {
        this.dbPassword = dbPassword;
    }
    public String getDbURL() {
        return dbURL;
    }
    public void setDbURL(String dbURL) {
        this.dbURL = dbURL;
    }
    public String getDbDriver() {
        return dbDriver;
    }
    public void setDbDriver(String dbDriver) {
        this.dbDriver = dbDriver;
    }
    public MMTableMap getTableMap() {
        return tableMap;
    }
    public void setTableMap(MMTableMap tableMap) {
        this.tableMap = tableMap;
    }
    public MMMappingUtil getMappingUtil() {
        return mappingUtil;
    }
    public void setMappingUtil(MMMappingUtil mappingUtil) {
        this.mappingUtil = mappingUtil;
    }

    public String getDBMSType() {
        return dbmsType;
    }

    public String getInformaticaFriendlyDBMSType() {
        String result = null;
        
        // Null and file-like types map to "Flat File": CSV, ERWin, XSD and MDB in any case, or
        // anything starting with CWM in exact case. SqlServer and Oracle match only in exact case,
        // so "oracle" falls through and is returned unchanged.
        if (dbmsType == null || dbmsType.equalsIgnoreCase("CSV") || dbmsType.equalsIgnoreCase("ERWin") 
                || dbmsType.startsWith("CWM") || dbmsType.equalsIgnoreCase("XSD") || dbmsType.equalsIgnoreCase("MDB")){
            result = "Flat File";
        }else if (dbmsType.equals("SqlServer")){
            result = "Microsoft SQL Server";
        }else if (dbmsType.equals("Oracle")){
            result = "Oracle";
        }else{
            result = dbmsType;
        }
        
        return result;
    }
        
    public void setDBMSType(String catalogType) {
        this.dbmsType = catalogType;
    }
    public MMDBSystem getParentSystem() {
        return parentSystem;
    }
    public void setParentSystem(MMDBSystem parentSystem) {
        this.parentSystem = parentSystem;
    }
    public boolean isColumnDerived() {
        return columnDerived;
    }
    public void setColumnDerived(boolean sourceColumnDerived) {
        this.columnDerived = sourceColumnDerived;
    }

    //}}
    
    public MMDBTable ensureTableExists(String tableName) {
        // Returns the table findTable finds. Otherwise it adds a new table by name, with this
        // environment as parent.
        MMDBTable result = findTable(tableName);
        if (result == null){
            result = addTable(tableName);
        }
        return result;
    }
    
    public void copyProperties(MMDBEnvironment dest){
        // Copies the connection settings, the derived flag, the UUID and the unique name. It does
        // not copy the environment name, table map, parent system or util, so dest keeps its own
        // name and tables.
        dest.setId(id);
        dest.setColumnDerived(columnDerived);
        dest.setDBMSName(dbmsName);
        dest.setDBMSSchema(dbmsSchema);
        dest.setDBMSType(dbmsType);
        dest.setDbDriver(dbDriver);
        dest.setDbPassword(dbPassword);
        dest.setDbURL(dbURL);
        dest.setDbUserName(dbUserName);
        dest.setHostAddress(hostAddress);
        dest.setHostPort(hostPort);
        // Copying the UUID and uniqueName gives dest the same identity as this environment.
        dest.setUUID(this.getUUID());
        dest.setUniqueName(this.uniqueName);
    }

}
