package com.ads.api.util;

import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DBProperties.Operation;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONObject;

import unnamed.ActionSessionManager;
import unnamed.IndexLoader;
import unnamed.SystemManagerHelper;

public class SystemManagerUtil extends BaseUtil {

/**
* A utility for System Manager module
*/

	public SystemManagerUtil(String accessToken) {
		super(accessToken);
	}

	public SystemManagerUtil(String accessTokenType, String accessToken) {
		super(accessTokenType, accessToken);
	}

	/**
	 * This method creates new system
	 * 
	 * @param system : SMystem object
	 * @return : returns success or failure
	 */
	public RequestStatus createSystem(SMSystem system) {
		// A helper per call. Its util field supplies the permission checks and denial messages
		// used throughout this class.
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.createSystem(system);
	}

	/**
	 * This method retrieves all available systems
	 * 
	 * @return : ArrayList of SMSystem objects
	 */
	@SneakyThrows
	public ArrayList<SMSystem> getSystems() {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.list")) {
			return helper.getSystems();
		}
		// This is a plain checked Exception, thrown undeclared through @SneakyThrows. Callers must
		// catch Exception to handle a refusal.
		throw new Exception(helper.util.permissionDeniedMessage("com.ads.mm.permission.sm.list"));
	}

	/**
	 * This method retrieves the contents of the system
	 * 
	 * @param systemName : Name of the system to be retrieved
	 * @return : SMSystem object
	 */
	@SneakyThrows
	public SMSystem getSystem(String systemName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysdet.view")) {
			// -1 is kept only when the name is null or empty and the lookup never runs.
			int systemId = -1;
			// The id is assigned inside the condition. A null or empty name skips the lookup, and
			// any id of 0 or below counts as not found. Both cases throw the "invalid system name"
			// text in the current user's language.
			if (systemName != null && !"".equals(systemName) && (systemId = helper.getSystemIdByName(systemName)) > 0) {
				return helper.getSystem(systemId);
			}
			// The message is resolved through LanguageUtil using the current user's language.
			throw new Exception(LanguageUtil.getLangProperty(helper.util.getUserDetails().getLanguage(), "com.ads.mm.stb.alert.invalidsystemname"));
		}
		throw new Exception(helper.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdet.view"));
	}

	/**
	 * This method is to load the details of the specific system from the database
	 * 
	 * @param systemid : id of the system to be loaded
	 * @return : SMSystem object
	 */
	public SMSystem getSystem(int systemid) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getSystem(systemid);
	}

	/**
	 * This method retrieves the SystemId of the specified system
	 * 
	 * @param systemName : Name of the system
	 * @return : System Id
	 */
	@SneakyThrows
	public int getSystemId(String systemName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysdet.view")) {
			// The name is passed on as given. Unlike getSystem(String), a null or empty name is
			// not rejected here.
			return helper.getSystemIdByName(systemName);
		}
		throw new Exception(helper.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdet.view"));
	}

	/**
	 * This method retrieves all the documents of a system
	 * 
	 * @param systemid : Id of the system
	 * @return : ArrayList of Document objects
	 */
	@SneakyThrows
	public ArrayList<Document> getSystemDocuments(int systemid) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysdocs.list")) {
			// The helper takes the id as a string, e.g. 42 becomes "42".
			return helper.getSystemDocuments(systemid + "");
		}
		throw new Exception(helper.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdocs.list"));
	}

	/**
	 * Method to update the contents of the system with the specified system object
	 * 
	 * @param system : SMSystem object
	 * @return : success or failure
	 */
	public RequestStatus updateSystem(SMSystem system) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.updateSystem(system);
	}

	/**
	 * Method to delete the specific system from the database
	 * 
	 * @param systemId : Id of the system to be deleted
	 * @return : success or failure
	 */
	public RequestStatus deleteSystem(int systemId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteSystem(systemId);
	}

	/**
	 * Method to create new environment
	 * 
	 * @param environment : SMEnvironment object
	 * @return : success or failure
	 */
	public RequestStatus createEnvironment(SMEnvironment environment) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.createEnvironment(environment);
	}

	/**
	 * Method to retrieve all the available environments of a system
	 * 
	 * @param systemId : System Id
	 * @return : ArrayList of SMEnvironment objects
	 */
	@SneakyThrows
	public ArrayList<SMEnvironment> getEnvironments(int systemId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysenv.list")) {
			// The system id is passed as a string, e.g. 3 becomes "3".
			return helper.getEnvironments(systemId + "");
		}
		throw new Exception(helper.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.list"));
	}

	/**
	 * Method to retrieve the detail of an environment
	 * 
	 * @param environmentId : Id of the environment to be loaded
	 * @return : SMEnvironment object
	 */
	public SMEnvironment getEnvironment(int environmentId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getEnvironment(environmentId);
	}

	/**
	 * Method to retrieve the details of the environment with the specified name
	 * which resides in the specified system
	 * 
	 * @param systemId        : id of the system in which search for environment is
	 *                        done
	 * @param environmentName : name of the environment to be loaded
	 * @return : SMEnvironment object
	 */
	@SneakyThrows
	public SMEnvironment getEnvironmentBySystemId(int systemId, String environmentName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		SMEnvironment envobj;
		// The environment is looked up before the permission check because the object-level check
		// needs its id. A missing environment therefore throws "System Id and environment name are
		// invalid" instead of a permission message.
		if ((envobj = helper.getEnvironmentBySystemId(systemId, environmentName)) != null) {
			// Two checks must both pass. The first is object-level access to this SM_ENVIRONMENT
			// id for the current user id, and the second is the module's list permission. If
			// either fails, the same message naming the list permission is thrown.
			if (ActionSessionManager.hasPermission(helper.util, "SM_ENVIRONMENT",
					envobj.getEnvironmentId() + "", helper.util.getUserDetails().getUserId())) {
				if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysenv.list")) {
					return envobj;
				}
			}
			// Reached when either permission check fails. The message always names the list
			// permission.
			throw new Exception(helper.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.list"));
		} else {
			// A lookup miss is reported apart from a permission refusal, with a fixed
			// non-localized message.
			throw new Exception("System Id and environment name are invalid");
		}
	}

	/**
	 * Method to retrieve the Connection properties of an environment
	 * 
	 * @param sysEnv : object of SMEnvironment
	 * @return : DBProperties object
	 */
	@SneakyThrows
	public DBProperties getEnvironmentConnectionProperties(SMEnvironment sysEnv) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// sysEnv must not be null, because its environment id is read for the object-level
		// permission check before any validation.
		if (ActionSessionManager.hasPermission(helper.util, "SM_ENVIRONMENT",
				sysEnv.getEnvironmentId() + "", helper.util.getUserDetails().getUserId())) {
			if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysenv.list.view")) {
				DBProperties dbProperties;
				int systemid = sysEnv.getSystemId();
				String environmentName = sysEnv.getSystemEnvironmentName();
				// This check runs only after both permissions pass. The system id must be above 0
				// and the name must be non-blank after trimming, so "  " is rejected. The name
				// handed to the loader is the untrimmed value.
				if (systemid > 0 && environmentName != null && !"".equalsIgnoreCase(environmentName.trim())) {
					// A new MetaDataLoader per call. The connection parameters are fetched by
					// system id (as a string, e.g. 7 becomes "7") and environment name, not by
					// environment id.
					MetaDataLoader metaDataLoader = new MetaDataLoader();
					dbProperties = metaDataLoader.getSystemConnectionParams(sysEnv.getSystemId() + "",
							sysEnv.getSystemEnvironmentName());
				} else {
					// A failed validation throws, even though both permission checks have passed.
					throw new Exception("SystemId and EnvName are Mandatory");
				}

				return dbProperties;
			}
		}
		// Reached when either permission check fails. Both cases report the list.view permission.
		throw new Exception(helper.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.list.view"));
	}

	/**
	 * Method to retrieve the EnvironmentId of the environment with the specified
	 * name which resides under the system with the specified id (systemId)
	 * 
	 * @param systemId        : Id of the system
	 * @param environmentName : name of the environemnt
	 * @return : environment Id
	 */
	public int getEnvironmentId(int systemId, String environmentName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getEnvironmentId(systemId, environmentName);
	}

	/**
	 * Method to retrieve the EnvironmentId of the environment with the specified
	 * name which resides under the system with the name specified Name (systemName)
	 * 
	 * @param system          : Name of the system
	 * @param environmentName : Name of the environment
	 * @return : environment Id
	 */
	public int getEnvironmentId(String system, String environmentName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getEnvironmentId(system, environmentName);
	}

	/**
	 * Method to update the contents of the environment with the specified
	 * SMEnvironment object
	 * 
	 * @param environment : SMEnvironment object
	 * @return : returns success or failure
	 */
	public RequestStatus updateEnvironment(SMEnvironment environment) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.updateEnvironment(environment);
	}

	/**
	 * Method to delete the environment from the database
	 * 
	 * @param environmentId : Id of the environment to be deleted
	 * @return : returns success or failure
	 */
	public RequestStatus deleteEnvironment(int environmentId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteEnvironment(environmentId);
	}

	/**
	 * Method to insert new table into the database
	 * 
	 * @param table : SMTable object
	 * @return : success or failure
	 */
	public RequestStatus createTable(SMTable table) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.createTable(table);
	}

	/**
	 * Method to retrive the table details
	 * 
	 * @param tableId : Id of the table to be loaded
	 * @return : SMTable object
	 */
	public SMTable getTable(int tableId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getTable(tableId);
	}

	/**
	 * Method to retrieve the details of the table with the specified name which
	 * resides in the specified environment
	 * 
	 * @param environmentId : Id of the environment
	 * @param tableName     : Name of the table
	 * @return : SMTable object
	 */
	public SMTable getTableByEnvironmentId(int environmentId, String tableName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getTableByEnvironmentId(environmentId, tableName);
	}

	/**
	 * Method to retrive tableId of the table with the specified name from the
	 * specified environment
	 * 
	 * @param environmentId : Id of the environment
	 * @param tableName     : Name of the table
	 * @return : tableId
	 */
	public int getTableId(int environmentId, String tableName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getTableId(environmentId, tableName);
	}

	/**
	 * Method to retrive tableId of the table with the specified name from the
	 * specified environment based on the system name and environment name
	 * 
	 * @param systemName      : name of the system
	 * @param environmentName : name of the environment
	 * @param tableName       : name of the table
	 * @return : tableId
	 */
	@SneakyThrows
	public int getTableId(String systemName, String environmentName, String tableName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// The environment id is resolved from the names first because the object-level permission
		// check needs it. The check then runs with whatever id came back, including one of 0 or
		// below.
		int environmentId = helper.getEnvironmentId(systemName, environmentName);
		if (ActionSessionManager.hasPermission(helper.util, "SM_ENVIRONMENT",
				environmentId + "", helper.util.getUserDetails().getUserId())) {
			if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops")) {
				// If the environment is not found but both permission checks pass, this returns -1
				// without attempting the table lookup.
				if(environmentId > 0)
					return helper.getTableId(environmentId, tableName);
				else
					return -1;
			}
		}
		throw new Exception(helper.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops"));
	}

	/**
	 * Method to retrive all the available tables from the environment
	 * 
	 * @param environmentId : Id of the environemnt
	 * @return : ArrayList of SMTable objects
	 */
	@SneakyThrows
	public ArrayList<SMTable> getEnvironmentTables(int environmentId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		if (ActionSessionManager.hasPermission(helper.util, "SM_ENVIRONMENT",
				environmentId + "", helper.util.getUserDetails().getUserId())) {
			if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.tables")) {
				// The helper returns a map keyed "systemId" and "envName". The tables are then
				// fetched by those two values, not by environmentId directly.
				HashMap<String, String> map = helper.getEnvironmentTableMap(environmentId);
				ArrayList<SMTable> envTables;
				return envTables = helper.getEnvironmentTables(map.get("systemId"), map.get("envName"), false);
			}
		}
		throw new Exception(helper.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.tables"));
	}

	/**
	 * Method to update the contents of the Table
	 * 
	 * @param table : SMTable object
	 * @return : success or failure
	 */
	public RequestStatus updateTable(SMTable table, boolean isDataStewardEnabled) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.updateTable(table,isDataStewardEnabled);
	}

	/**
	 * Method to delete the table from the database
	 * 
	 * @param tableId : Id of the table to be deleted
	 * @return : success or failure
	 */
	public RequestStatus deleteTable(int tableId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteTable(tableId);
	}

	/**
	 * Method to insert the new column into the database
	 * 
	 * @param column : SMColumn object
	 * @return : success or failure
	 */
	public RequestStatus createColumn(SMColumn column) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.createColumn(column);
	}

	/**
	 * Method to retrive the column details from the database
	 * 
	 * @param columnId : Id of the column to be loaded
	 * @return : SMColumn object
	 */
	public SMColumn getColumn(int columnId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getColumn(columnId);
	}

	/**
	 * Method to retrieve the details of the column with the specified name from the
	 * specified table
	 * 
	 * @param tableId    : Id of the table
	 * @param columnName : Name of the column to be loaded
	 * @return : SMColumn object
	 */
	@SneakyThrows
	public SMColumn getColumnByTableId(int tableId, String columnName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// Object-level access is checked on the SM_TABLE node for this table id and the current
		// user. The module columns permission is checked after it.
		if (ActionSessionManager.hasPermission(helper.util, "SM_TABLE",
				tableId + "", helper.util.getUserDetails().getUserId())) {
			if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.columns")) {
				return helper.getColumnByTableId(tableId, columnName);
			}
		}
		throw new Exception(helper.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.columns"));
	}

	/**
	 * Method to retrieve the columnId of the column with the specified name from the
	 * specified table
	 * 
	 * @param tableId    : Id of the table
	 * @param columnName : Name of the column to be loaded
	 * @return : columnId
	 */
	public int getColumnId(int tableId, String columnName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getColumnId(tableId, columnName);
	}

	/**
	 * Method to retrieve the columnId of the column with the specified name from the
	 * specified table based on the system name, environment name and table name
	 * 
	 * @param systemName      : name of the system
	 * @param environmentName : name of the environment
	 * @param tableName       : name of the table
	 * @return : columnId
	 */
	@SneakyThrows
	public int getColumnId(String systemName, String environmentName, String tableName, String columnName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// Same pattern as getTableId(String, String, String): resolve the environment id from the
		// names, check object-level and module permissions, then look up the table.
		int environmentId = helper.getEnvironmentId(systemName, environmentName);
		if (ActionSessionManager.hasPermission(helper.util, "SM_ENVIRONMENT",
				environmentId + "", helper.util.getUserDetails().getUserId())) {
			if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops")) {
				int tableId = -1;
				tableId = helper.getTableByEnvironmentId(environmentId, tableName).getTableId();
				// A table id of 0 or below yields -1 without calling the column lookup.
				if(tableId > 0)
					return helper.getColumnId(tableId, columnName);
				else
					return -1;
			}
		}
		throw new Exception(helper.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops"));
	}

	/**
	 * Method to retrieve all the columns belonging to the specified table
	 * 
	 * @param tableId : Id of the table
	 * @return : ArrayList of SMCoulmn objects
	 */
	public ArrayList<SMColumn> getTableColumns(int tableId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getTableColumns(tableId);
	}

	/**
	 * Method to update the contents of the column with the specified SMColumn
	 * object
	 * 
	 * @param column : SMColumn object
	 * @return : success or failure
	 */
	public RequestStatus updateColumn(SMColumn column, boolean isDataStewardEnabled) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.updateColumn(column,isDataStewardEnabled);
	}

	/**
	 * Method to delete the column from the database
	 * 
	 * @param columnId : Id of the column to be deleted
	 * @return : success or failure
	 */
	public RequestStatus deleteColumn(int columnId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteColumn(columnId);
	}

	/**
	 * Method to load the environemnt from the database
	 * 
	 * @param id              : System Id
	 * @param environmentName : Environment name
	 * @return : DBEnvironment object
	 */
	@SneakyThrows
	public DBEnvironment loadEnvironment(int id, String environmentName, boolean loadDBSchema) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysenv.list.load")) {
			// A true loadDBSchema selects DatabaseUtil.loadEnvironmentByReferenceId. A false value
			// uses DatabaseUtil.loadEnvironment. Both receive the same id and name.
			if (loadDBSchema) {
				return DatabaseUtil.loadEnvironmentByReferenceId(id, environmentName);
			}
			return DatabaseUtil.loadEnvironment(id, environmentName);
		}
		throw new Exception(helper.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.list.load"));
	}

	/**
	 * Method to scan entire environment
	 * 
	 * @param dbHelper : WrapperHelper class that contains tables,column filters
	 * @return : DBEnvironment object that contains loaded database schema wrapped in
	 *         tables, columns and other items
	 */
	public DBEnvironment scanEnvironment(DBHelper dbHelper) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// Passes -1 as the environment id. scanIntoEnvironment calls the same helper method with a
		// validated positive id.
		return helper.scanEnvironment(-1, dbHelper);
	}

	/**
	 * Method to persist the scanned environment along with its tables & columns etc into the intermediate database
	 * 
	 * @param env       : DBEnvironment object to be persist into the database
	 * @param operation : Operation Type ie; CREATE_ONLY, UPDATE_ONLY, UPDATE_OR_CREATE
	 * @return : success or failure
	 */
	public RequestStatus saveEnvironment(DBEnvironment env, Operation operation, boolean storeEnquitedName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// storeEnquitedName is forwarded unchanged. scanIntoEnvironment fills it from
		// dbHelper.isUseReferenceId().
		return helper.saveEnvironment(env, operation, storeEnquitedName);
	}

	/*****
	 * ALL AS Methods
	 *******/
	/**
	 * Method to insert new system into the database,
	 * accepts a string value of SMSystem object, and Returns success/failure in the form of string
	 * @param system
	 * @return
	 */
	public String createSystemAs(String system, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.createSystemAs(system, httpMethod);
	}

	/**
	 * Method to get all the available systems from the database
	 * @return: the available systems in the form of string
	 */
	public String getSystemsAs(String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getSystemsAs(httpMethod);
	}

	/**
	 * Method to retrieve the system by providing system-name,
	 * @param systemName - system-name
	 * @return /
	 */
	public String getSystemAs(String systemName, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getSystemAs(systemName, httpMethod);
	}

	/**
	 * Method to retrieve the system by providing system-id,
	 * 
	 * @param systemId system-id
	 * @return
	 */
	public String getSystemAs(int systemId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getSystemAs(systemId, httpMethod);
	}

	/**
	 * Method to retrieve all the documents of the specified system, provide systemId
	 * @param systemId- system-id
	 * @return /
	 */
	public String getSystemDocumentsAs(int systemId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getSystemDocumentsAs(systemId, httpMethod);
	}

	/**
	 * Method to retrive the systemId of the system with the specified name
	 * @param systemName
	 * @return
	 */
	public String getSystemIdAs(String systemName, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getSystemIdAs(systemName, httpMethod);
	}

	/**
	 * Method to update the contentens of the system with the specified SMSystem object, accepts a string value of SMSystem object, and Returns success/failure in the form of string
	 * @param system
	 * @return
	 */
	public String updateSystemAs(String system, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.updateSystemAs(system, httpMethod);
	}

	/**
	 * Method to delete the specified system from the database,
	 *  returns success/failure in the form of string
	 * @param systemId
	 * @return
	 */
	public String deleteSystemAs(int systemId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteSystemAs(systemId, httpMethod);
	}

	/**
	 * Method to insert a new environment into the database,
	 * @param environment
	 * @return /
	 */
	public String createEnvironmentAs(String environment, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.createEnvironmentAs(environment, httpMethod);
	}

	/**
	 * Method to retrieve all the available environments of the specified system, provide system Id,
	 * @param systemId
	 * @return /
	 */
	public String getEnvironmentsAs(int systemId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getEnvironmentsAs(systemId, httpMethod);
	}

	/**
	 * Method to retrieve the environment details by providing environment Id,
	 * @param environmentId
	 * @return /
	 */
	public String getEnvironmentAs(int environmentId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getEnvironmentAs(environmentId, httpMethod);
	}

	/**
	 * Method to retrive the environment details by providing system id and environment name,
	 * @param systemId - system id
	 * @param systemEnvironmentName - environment name
	 * @return /
	 */
	public String getEnvironmentAs(int systemId, String systemEnvironmentName, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getEnvironmentAs(systemId, systemEnvironmentName, httpMethod);
	}

	/**
	 * Method to retrive the Database connection parameters of the specified environemnt i.e., hostName, port , dbType, custom, database, username, password, etc
	 * @param environment 
	 * @return /
	 */
	public String getEnvironmentConnectionPropertiesAs(String environment, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getEnvironmentConnectionPropertiesAs(environment, httpMethod);
	}

	/**
	 * Method to retrive the environment Id of the specified environment under the specified system,
	 * @param environemntId 
	 * @param environmentName
	 * @return /
	 */
	public String getEnvironmentIdAs(int environemntId, String environmentName, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getEnvironmentIdAs(environemntId, environmentName, httpMethod);
	}

	/**
	 * Method to retrive the environment Id of the specified environment under the specified system,
	 * @param environemntId 
	 * @param environmentName
	 * @return /
	 */
	public String getEnvironmentIdAs(String environemntId, String environmentName, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getEnvironmentIdAs(environemntId, environmentName, httpMethod);
	}

	/**
	 * Method to update the contents of the environment with the specified SMEnvironemnt details,
	 * @param environment - environment object
	 * @return /
	 */
	public String updateEnvironmentAs(String environment, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.updateEnvironmentAs(environment, httpMethod);
	}

	/**
	 * Method to delete an environment from the database,
	 * @param environment - environment id
	 * @return /
	 */
	public String deleteEnvironmentAs(int environment, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteEnvironmentAs(environment, httpMethod);
	}

	/**
	 * Method to scan the specified environmetn, provide environment id
	 * @param environmentId - environment id
	 * @return /
	 */
	public String scanEnvironmentAs(String environmentId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.scanEnvironmentAs(environmentId, httpMethod);
	}

	/**
	 * Method to load the environemnt from the database,
	 * @param id - environment id
	 * @param loadReferenceId - whether to load by reference id
	 * @return /
	 */
	public String loadEnvironmentAs(int id, String environmentName, boolean loadReferenceId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.loadEnvironmentAs(id, environmentName, loadReferenceId, httpMethod);
	}

	/**
	 * Method to persist the environment along with its tables,columns etc into the database
	 * @param env
	 * @param operation
	 * @return /
	 */
	public String saveEnvironmentAs(String env, String operation, boolean isDataSetewarchecked, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.saveEnvironmentAs(env, operation, isDataSetewarchecked, httpMethod);
	}

	/**
	 * Method to insert a new table into the database, 
	 * @param table
	 * @return /
	 */
	public String createTableAs(String table, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.createTableAs(table, httpMethod);
	}

	/**
	 * Method to retrive the table details based on the table-id,
	 * @param tableId 
	 * @return /
	 */
	public String getTableAs(int tableId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getTableAs(tableId, httpMethod);
	}

	/**
	 * Method to retrive the table details based on the environmentId and table name,
	 * @param environmentId 
	 * @param tableName 
	 * @return /
	 */
	public String getTableAs(int environmentId, String tableName, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getTableAs(environmentId, tableName, httpMethod);
	}

	/**
	 * Method to retrive the TableId based on the environmentId and table name,
	 * 
	 * @param environmentId 
	 * @param tableName 
	 * @return /
	 */
	public String getTableIdAs(int environmentId, String tableName, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getTableIdAs(environmentId, tableName, httpMethod);
	}

	/**
	 * Method to retrive the TableId from the specified environment based on the system name, environment name and table name,
	 * @param systemName 
	 * @param environmentName 
	 * @param tableName 
	 * @return /
	 */
	public String getTableIdAs(String systemName, String environmentName, String tableName, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getTableIdAs(systemName, environmentName, tableName, httpMethod);
	}

	/**
	 * Method to retrive all the available tables from an environment based on the Id,
	 * @param environmentId
	 * @return /
	 */
	public String getEnvironmentTablesAs(int environmentId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getEnvironmentTablesAs(environmentId, httpMethod);
	}

	/**
	 * Method to update the content of a table,
	 * @param table
	 * @return /
	 */
	public String updateTableAs(String table, boolean isDataStewardEnabled, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.updateTableAs(table, isDataStewardEnabled, httpMethod);
	}

	/**
	 * Method to delete the table from the database,
	 * @param table - table id
	 * @return /
	 */
	public String deleteTableAs(int table, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteTableAs(table, httpMethod);
	}

	/**
	 * Method to insert a new column into the database,
	 * @param column
	 * @return /
	 */
	public String createColumnAs(String column, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.createColumnAs(column, httpMethod);
	}

	/**
	 * Method to retrive the column details based on column id,
	 * @param columnId 
	 * @return /
	 */
	public String getColumnAs(int columnId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getColumnAs(columnId, httpMethod);
	}

	/**
	 * Method to retrive the column based on column name and tableId, 
	 * @param tableId 
	 * @param columnName
	 * @return /
	 */
	public String getColumnAs(int tableId, String columnName, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getColumnAs(tableId, columnName, httpMethod);
	}

	/**
	 * Method to retrive the column id based on column name, it also request table id to get the particular table
	 * @param tableId 
	 * @param columnName
	 * @return /
	 */
	public String getColumnIdAs(int tableId, String columnName, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getColumnIdAs(tableId, columnName, httpMethod);
	}

	/**
	 * Method to retrieve the columnId of the specified by columnName, the column should exist under the given system, given environment and given table.
	 * @param systemName 
	 * @param environmentName 
	 * @param tableName 
	 * @param columnName
	 * @return /
	 */
	public String getColumnIdAs(String systemName, String environmentName, String tableName, String columnName, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getColumnIdAs(systemName, environmentName, tableName, columnName, httpMethod);
	}

	/**
	 * Method to retrieve the list of columns present under the given table,
	 * @param tableId
	 * @return /
	 */
	public String getTableColumnsAs(int tableId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getTableColumnsAs(tableId, httpMethod);
	}

	/**
	 * Method to update the content of a column,
	 * @param column
	 * @return /
	 */
	public String updateColumnAs(String column, boolean isDataStewardEnabled, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.updateColumnAs(column, isDataStewardEnabled, httpMethod);
	}

	/**
	 * Method to delete the column from the database,
	 * @param column - column id
	 * @return /
	 */
	public String deleteColumnAs(int column, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteColumnAs(column, httpMethod);
	}

	/**
	 * Method to add document to a given node using Document object.
	 * Sample Usgae : Document is created as below,
	 * Document doc = new Document();
	 * doc.setDocName(docName);
	 * doc.setDocDescription("This is sample description");
	 * doc.setDocType(DocType.DOC_TYPE_NONE);
	 * doc.setDocSpace(DocSpace.DOC_SPACE_INPROGRESS);
	 * doc.setDocPath(document file path on client machine);
	 * @param nodeId - node id of parent
	 * @param nodeType - node type of parent
	 * @param document : Document object
	 * @return / a success or failure
	 */
	public RequestStatus addDocument(int nodeId, NodeType nodeType, Document document) {
		// This overload makes no permission check in this class, for any node type.
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.addDocument(nodeId, nodeType, document);
	}

	/**
	 * Method to add document to a given node using Document object.
	 * Sample Usgae : Document is created as below,
	 * Document doc = new Document();
	 * doc.setDocName(docName);
	 * doc.setDocDescription("This is sample description");
	 * doc.setDocType(DocType.DOC_TYPE_NONE);
	 * doc.setDocSpace(DocSpace.DOC_SPACE_INPROGRESS);
	 * doc.setDocPath(document file path on client machine);
	 * @param environemntTableName
	 * @param nodeId - node id of parent
	 * @param nodeType - node type of parent
	 * @param document : Document object
	 * @return / a success or failure
	 */
	public RequestStatus addDocument(String environemntTableName, int nodeId, NodeType nodeType, Document document) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// The permission is enforced only for SM_SYSTEM nodes. Documents on other node types go to
		// the helper without a check in this class.
		if (nodeType == NodeType.SM_SYSTEM) {
			if (!ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysdocs.add")) {
				return helper.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.add");
			}
		}
		return helper.addDocument(environemntTableName, nodeId, nodeType, document);
	}

	/**
	 * Method to delete the documents associated with the specified node, we require the nodeid and nodetype ie: SMEnvironment, SMTables, SMColumn etc..
	 * @param nodeId - node id
	 * @param nodeType - node type
	 * @return /
	 */
	public RequestStatus deleteDocuments(int nodeId, NodeType nodeType) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// Only SM_SYSTEM deletions need the document-delete permission here. Other node types pass
		// straight through.
		if (nodeType == NodeType.SM_SYSTEM) {
			if (!ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
				return helper.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
			}
		}
		return helper.deleteDocuments(nodeId, nodeType);
	}

	/**
	 * Method to delete the documents associated with the specified node, we require the nodeid and nodetype ie: SMEnvironment, SMTables, SMColumn etc..
	 * @param systemEnvironmentTableColumnName 
	 * @param nodeId
	 * @param nodeType
	 * @return /
	 */
	public RequestStatus deleteDocuments(String systemEnvironmentTableColumnName, int nodeId, NodeType nodeType) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// Same rule as the other deleteDocuments overload: only SM_SYSTEM is gated here.
		if (nodeType == NodeType.SM_SYSTEM) {
			if (!ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
				return helper.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
			}
		}
		return helper.deleteDocuments(systemEnvironmentTableColumnName, nodeId, nodeType);
	}

	/**
	 * Method to delete the documents associated with the specified System, we require system id.
	 * @param systemId
	 * @return /
	 */
	public RequestStatus deleteSystemDocuments(int systemId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// Unlike the node-type overloads, this one always requires the document-delete permission,
		// since the target is always a system.
		if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
			return helper.deleteSystemDocuments(systemId);
		}
		return helper.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
	}

	/**
	 *  Method to delete the documents associated with the specified System, we require system name.
	 * @param systemName
	 * @return /
	 */
	public RequestStatus deleteSystemDocuments(String systemName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// Same permission as the id-based overload. The system is identified by name instead.
		if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
			return helper.deleteSystemDocuments(systemName);
		}
		return helper.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
	}

	/**
	 *  Method to delete the documents associated with the specified Environment, we require environment id.
	 * @param environmentId
	 * @return /
	 */
	public RequestStatus deleteEnvironmentDocuments(int environmentId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteEnvironmentDocuments(environmentId);
	}

	/**
	 * Method to delete the documents associated with the specified Environment, we require environment id.
	 * @param environmentId
	 * @param systemName
	 * @return /
	 */
	public RequestStatus deleteEnvironmentDocuments(int environmentId, String systemName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteEnvironmentDocuments(environmentId, systemName);
	}

	/**
	 * Method to delete the document associated with the specified node, we require the nodeid and nodetype ie: SMEnvironment, SMTables, SMColumn etc..
	 * @param docId - document id
	 * @param nodeType - node type
	 * @return /
	 */
	public RequestStatus deleteDocument(NodeType nodeType, int docId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// A single-document delete is gated only when the node type is SM_SYSTEM.
		if (nodeType == NodeType.SM_SYSTEM) {
			if (!ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
				return helper.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
			}
		}
		return helper.deleteDocument(nodeType, docId);
	}

	/**
	 * Method to retrieve a specific entry from the Document table, which can retrieve the system or environment or table or column specific document.
	 * We need to set the Node type enum as per the link type belongs to, for Sample if it is belongs to Column use NodeType.SM_COLUMN.
	 * @param nodeType -node type
	 * @param id - node id
	 * @return / a Document Object
	 */
	@SneakyThrows
	public Document getDocument(NodeType nodeType, int id) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// Only SM_SYSTEM reads are gated. A refusal throws, because this method returns a Document
		// rather than a status.
		if (nodeType == NodeType.SM_SYSTEM) {
			if (!ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysdocs.list")) {
				throw new Exception(helper.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdocs.list"));
			}
		}
		return helper.getDocument(nodeType, id);
	}

	/**
	 * Method to retrieve list of entries from the Document table, which can retrieve the system or environment or table or column specific document.
	 * We need to set the Node type enum as per the link type belongs to, for Ex: if it is belongs to Column use NodeType.SM_COLUMN.
	 * @param nodeType - node type
	 * @param nodeId - node id
	 * @return / a Document
	 */
	@SneakyThrows
	public ArrayList<Document> getDocuments(NodeType nodeType, List<Integer> nodeId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// Same SM_SYSTEM-only gate as getDocument. A refusal throws rather than returning a
		// status.
		if (nodeType == NodeType.SM_SYSTEM) {
			if (!ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysdocs.list")) {
				throw new Exception(helper.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdocs.list"));
			}
		}
		return helper.getDocuments(nodeType, nodeId);
	}

	/**
	 * Method to retrieve all the documents of the specified Environment, provide environment Id
	 * 
	 * @param envId - environment Id
	 * @return
	 */
	public ArrayList<Document> getEnvironmentDocuments(int envId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getEnvironmentDocuments(envId);
	}

	/**
	 * Method to delete document from the database using list of documents ids
	 * @param nodeId - node id
	 * @return /
	 */
	public RequestStatus deleteDocuments(NodeType nodeType, List<Integer> nodeId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// Only SM_SYSTEM deletions are gated. A refusal returns a denied status.
		if (nodeType == NodeType.SM_SYSTEM) {
			if (!ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
				return helper.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
			}
		}
		return helper.deleteDocuments(nodeType, nodeId);
	}

	/**
	 * Method to update the new file location to the Database link table
	 * @param nodeType - node type
	 * @param document - document object
	 * @return /
	 */
	public RequestStatus updateDocument(NodeType nodeType, Document document) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// Editing requires the edit permission only when the node type is SM_SYSTEM.
		if (nodeType == NodeType.SM_SYSTEM) {
			if (!ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysdocs.edit")) {
				return helper.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.edit");
			}
		}
		return helper.updateDocument(nodeType, document);
	}

	/**
	 * Method to clone the specific environment to the target system, we need to pass system id, system environment name and target systemid
	 *
	 * @param system - system name
	 * @param environmentName - environment name
	 * @param targetSystemId - target system name
	 * @return
	 */
	public RequestStatus cloneEnvironment(String system, String environmentName, String targetSystemId, String systemKey) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// All three clone overloads share the same clone permission and return a denied status on
		// refusal.
		if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt")) {
			return helper.cloneEnvironment(system, environmentName, targetSystemId, systemKey);
		}
		return helper.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt");
	}

	/**
	 * Method to clone the specific environment to the target system, we need to pass system id, system environment name and target systemid
	 *
	 * @param system - system id
	 * @param environmentName - environment name
	 * @param targetSystemId - target system id
	 * @return
	 */
	public RequestStatus cloneEnvironment(int system, String environmentName, int targetSystemId, String targetEnvName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt")) {
			return helper.cloneEnvironment(system, environmentName, targetSystemId, targetEnvName);
		}
		return helper.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt");
	}

	/**
	 * Method to clone the specific environment to the target system, we need to pass system id, system environment name and target systemid
	 *
	 * @param system - system id
	 * @param environmentName
	 * @param targetEnvName - target environment name
	 * @return
	 */
	public RequestStatus cloneEnvironment(int system, String environmentName, String targetEnvName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt")) {
			return helper.cloneEnvironment(system, environmentName, targetEnvName);
		}
		return helper.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt");
	}

	/**
	 * Method to add document to an entity
	 * @param nodeId - entity id
	 * @param nodeType - type of entity ie: SMSystem, SMEnvironment, SMTable, SMColumn etc.
	 * @param documentStr - document objec passed as a string
	 * @param httpMethod - GET/POST
	 * @return /
	 */
	public String addDocumentAs(int nodeId, String nodeType, String documentStr, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.addDocumentAs(nodeId, nodeType, documentStr, httpMethod);
	}

	/**
	 * Method to add document to an entity
	 * @param environmentUniqueName / entity name
	 * @param nodeId entity id
	 * @param nodeType - type of entity ie: SMSystem, SMEnvironment, SMTable, SMColumn etc.
	 * @param documentStr - document objec passed as a string
	 * @param httpMethod - GET/POST
	 * @return /
	 */
	public String addDocumentAs(String environmentUniqueName, int nodeId, String nodeType, String documentStr, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.addDocumentAs(environmentUniqueName, nodeId, nodeType, documentStr, httpMethod);
	}

	/**
	 *  Method to delete associated documents from a entity, provide entity id
	 * @param nodeId
	 * @param nodeType
	 * @param httpMethod
	 * @return /
	 */
	public String deleteDocumentsAs(int nodeId, String nodeType, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteDocumentsAs(nodeId, nodeType, httpMethod);
	}

	/**
	 *  Method to delete associated documents from a entity, provide entity name
	 * @param environmentName
	 * @param nodeId
	 * @param nodeType
	 * @param httpMethod
	 * @return /
	 */
	public String deleteDocumentsAs(String environmentName, int nodeId, String nodeType, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteDocumentsAs(environmentName, nodeId, nodeType, httpMethod);
	}

	/**
	 *  Method to delete associated documents from a System, provide system id
	 * @param systemId
	 * @param httpMethod
	 * @return /
	 */
	public String deleteSystemDocumentsAs(int systemId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteSystemDocumentsAs(systemId, httpMethod);
	}

	/**
	 *  Method to delete associated documents from a System, provide system name
	 * @param systemName
	 * @param httpMethod
	 * @return /
	 */
	public String deleteSystemDocumentsAs(String systemName, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteSystemDocumentsAs(systemName, httpMethod);
	}

	/**
	 * Method to delete associated documents under an environment, provide environment id
	 * @param envId
	 * @param httpMethod
	 * @return /
	 */
	public String deleteEnvironmentDocumentsAs(int envId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteEnvironmentDocumentsAs(envId, httpMethod);
	}

	/**
	 * Method to delete associated documents under an environment, provide environment id and environment name
	 * @param envId
	 * @param uniqueName
	 * @param httpMethod
	 * @return /
	 */
	public String deleteEnvironmentDocumentsAs(int envId, String uniqueName, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteEnvironmentDocumentsAs(envId, uniqueName, httpMethod);
	}

	/**
	 * Method to delete document of an entity, ie SMSystem, SMEnvironemnt, SMTable, SMColumn
	 * @param systemEnvironmentTableColumn - system name or environment name or table name or column name
	 * @param nodeId - node id i.e for SMSystem it is system id etc.
	 * @param nodeType - type of entity ie: SMSystem, SMEnvironment, SMTable, SMColumn etc.
	 * @return /
	 */
	public String deleteDocumentAs(String systemEnvironmentTableColumn, int nodeId, String nodeType) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteDocumentAs(systemEnvironmentTableColumn, nodeId, nodeType);
	}

	/**
	 * Method to retrieve document of an entity, ie SMSystem, SMEnvironemnt, SMTable, SMColumn
	 * @param systemEnvironmentTableColumn - system name or environment name or table name or column name
	 * @param nodeId - node id i.e for SMSystem it is system id etc.
	 * @param nodeType - type of entity ie: SMSystem, SMEnvironment, SMTable, SMColumn etc.
	 * @return /
	 */
	public String getDocumentAs(String systemEnvironmentTableColumn, int nodeId, String nodeType) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getDocumentAs(systemEnvironmentTableColumn, nodeId, nodeType);
	}

	/**
	 *  Method to retrieve associated documents of an entity
	 * @param systemEnvironmentTableColumn - system name or environment name or table name or column name
	 * @param nodeId - node id i.e for SMSystem it is system id etc.
	 * @param nodeType - type of entity ie: SMSystem, SMEnvironment, SMTable, SMColumn etc.
	 * @return /
	 */
	public String getDocumentsAs(String systemEnvironmentTableColumn, String nodeId, String nodeType) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getDocumentsAs(systemEnvironmentTableColumn, nodeId, nodeType);
	}

	/**
	 * Method to retrieve associated documents of an entity, ie environment
	 * @param envId
	 * @param httpMethod
	 * @return /
	 */
	public String getEnvironmentDocumentsAs(int envId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getEnvironmentDocumentsAs(envId, httpMethod);
	}

	/**
	 * Method to delete associated documents of an entity from database, based on multiple document id's
	 * @param docIds - multiple document id's
	 * @param nodeType - type of entity ie: SMSystem, SMEnvironment, SMTable, SMColumn etc.
	 * @param httpMethod - httpMethod
	 * @return
	 */
	public String deleteDocumentsAs(String docIds, String nodeType, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteDocumentsAs(docIds, nodeType, httpMethod);
	}

	/**
	 * Method to update the document of an entity
	 * @param docObj - Document object
	 * @param nodeType  - type of entity ie: SMSystem, SMEnvironment, SMTable, SMColumn etc.
	 * @param httpMethod
	 * @return /
	 */
	public String updateDocumentAs(String docObj, String nodeType, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.updateDocumentAs(docObj, nodeType, httpMethod);
	}

	/**
	 * Method to clone the specific environment to the target system, we need to pass system id, system environment name and target systemid
	 * @param system - system name
	 * @param environmentName - environment name
	 * @param targetName - target name
	 * @param httpMethod - httpMethod
	 * @return /
	 */
	public String cloneEnvironmentAs(String system, String environmentName, String targetName, String systemKey, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.cloneEnvironmentAs(system, environmentName, targetName, systemKey, httpMethod);
	}

	/**
	 * Method to clone the specific environment to the target system, we need to pass system id, system environment name and target systemid
	 * @param systemId - system id
	 * @param environmentName - environment name
	 * @param targetSystemId - target system id
	 * @param targetEnvName - target environment id
	 * @param httpMethod - httpMethod
	 * @return /
	 */
	public String cloneEnvironmentAs(int systemId, String environmentName, int targetSystemId, String targetEnvName, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.cloneEnvironmentAs(systemId, environmentName, targetSystemId, targetEnvName, httpMethod);
	}

	/**
	 * Method to clone the specific environment to the target system, we need to pass system id, system environment name and target systemid
	 * @param systemId - system id
	 * @param environmentName - environment name
	 * @param targetEnvName - target name
	 * @param httpMethod - httpMethod
	 * @return /
	 */
	public String cloneEnvironmentAs(int systemId, String environmentName, String targetEnvName, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.cloneEnvironmentAs(systemId, environmentName, targetEnvName, httpMethod);
	}

	/**
	 * Method to retrieve the environment and its tables, without its columns
	 *
	 * @param environmentId id of the environment to be loaded
	 * @param withTables    to load environment with its tables
	 * @return object of SMEnvironment
	 */
	public SMEnvironment getEnvironment(int environmentId, boolean withTables) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getEnvironment(environmentId, withTables, false);
	}

	/**
	 * Method to retrieve the environment and its underlying assets and return the content as environment object
	 *
	 * @param environmentId id of the environment to be loaded
	 * @param withTables    to load environment with its tables
	 * @param withColumns   to load environment with its columns
	 * @return object of SMEnvironment containing all the requested
	 */
	public SMEnvironment getEnvironment(int environmentId, boolean withTables, boolean withColumns) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getEnvironment(environmentId, withTables, withColumns);
	}

	/**
	 * Method to retrieve the environment and its underlying assets and return the content as object
	 *
	 * @param environmentId id of the environment to be loaded
	 * @param withTables    to load environment with its tables
	 * @param withColumns   to load environment with its columns
	 * @param httpMethod    http method of the request
	 * @return object of SMEnvironment containing all the requested assets
	 */
	public String getEnvironmentAs(int environmentId, boolean withTables, boolean withColumns, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getEnvironmentAs(environmentId, withTables, withColumns, httpMethod);
	}

	/**
	 * Retrieves all columns of the specified table
	 *
	 * @param tableId  : ID of the table from which to retrieve columns
	 * @return : A list of all columns belonging to the input table id
	 */
	public List<SMColumn> getColumns(int tableId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// Same helper call as getTableColumns. Only the declared return type differs (List instead
		// of ArrayList).
		return helper.getTableColumns(tableId);
	}

	/**
	 * Retrieve a specific column from the specified table
	 *
	 * @param tableId  : The column's table ID
	 * @param columnId : The column's ID
	 * @return : The specified column
	 */
	public SMColumn getColumn(int tableId, int columnId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getColumn(tableId, columnId);
	}

	/**
	 * Retrieves all columns of a specific table that are part of the specified index
	 *
	 * @param tableId : ID of the table from which to retrieve columns
	 * @param indexId : The index containing the columns to retrieve
	 * @return : A list of all columns belonging to the specified index in the specified table
	 */
	public List<SMColumn> getColumns(int tableId, int indexId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getColumns(tableId, indexId);
	}

	/**
	 * Retrieve a specific column from the specified table
	 *
	 * @param tableId    : The column's table ID
	 * @param columnName : The column's name
	 *
	 * @return : The specified column
	 */
	public SMColumn getColumn(int tableId, String columnName, int indexId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getColumn(tableId, columnName, indexId);
	}

	/**
	 * Retrieves all columns of a specific table that are part of the specified index
	 *
	 * @param tableId   : ID of the table from which to retrieve columns
	 * @param indexName : The name of the index containing the columns to retrieve
	 *
	 * @return : A list of all columns belonging to the specified index in the specified table
	 */
	public List<SMColumn> getIndexColumns(int tableId, String indexName, int indexId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getIndexColumns(tableId, indexName, indexId);
	}

	/**
	 * Retrieve the specified table
	 *
	 * @param environmentId : The ID of the environment containing the table
	 * @param tableId       : The ID of the table to retrieve
	 * 
	 * @return : The specified table
	 */
	public SMTable getTable(int environmentId, int tableId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getTable(environmentId, tableId);
	}

	/**
	 * Add a Index to the specified table
	 *
	 * @param index : The index to create
	 * @return : The result of the operation
	 */
	public RequestStatus addIndex(SMIndex index) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.addIndex(index);
	}

	/**
	 * Add a Index to the specified table
	 *
	 * @param tableId : The ID of the table
	 * @param index   : The index to create
	 * @return : The result of the operation
	 */
	public RequestStatus addIndex(int tableId, SMIndex index) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.addIndex(tableId, index);
	}

	/**
	 * Add Indexes to the specified table
	 *
	 * @param indexes : The indexes to create
	 *
	 * @return : The result of the operation
	 */
	public RequestStatus addIndexes(List<SMIndex> indexes) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.addIndexes(indexes);
	}

	/**
	 * Add Indexes to the specified table
	 *
	 * @param tableId : The ID of the table
	 * @param indexes : The indexes to create
	 *
	 * @return : The result of the operation
	 */
	public RequestStatus addIndexes(int tableId, List<SMIndex> indexes) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.addIndexes(tableId, indexes);
	}

	/**
	 * Update the specified index
	 *
	 * @param index : The index to update
	 *
	 * @return : The result of the operation
	 */

	public RequestStatus updateIndex(SMIndex index) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes")) {
			// After the permission check, the update goes to a new IndexLoader rather than the
			// helper.
			IndexLoader loader = new IndexLoader();
			return loader.updateIndex(index);
		}
		return helper.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
	}

	/**
	 * Update the specified indexes, the names are retrieved in the SMIndex objects
	 *
	 * @param indexes : The indexes to update
	 *
	 * @return : The result of the operation
	 */
	public RequestStatus updateIndexes(List<SMIndex> indexes) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes")) {
			// The list is validated only after the permission check, so a caller without
			// permission gets the denied status even for an empty list. Null and empty lists both
			// return a failed status instead of throwing.
			if (indexes == null || indexes.isEmpty()) {
				// An invalid list produces a failed status rather than an exception, matching the
				// other RequestStatus methods.
				return new RequestStatus(false, "SMIndex List cannot be empty or null");
			}
			IndexLoader loader = new IndexLoader();
			return loader.updateIndexes(indexes);
		}
		return helper.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
	}

	/**
	 * remove the specified index from the database
	 *
	 * @param indexId : The ID of the index to remove
	 * @return : The result of the operation
	 */
	public RequestStatus deleteIndexById(int indexId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteIndexById(indexId);
	}

	/**
	 * Delete the specified index
	 *
	 * @param index : The index to delete
	 * @return : The result of the operation
	 */
	public RequestStatus deleteIndex(SMIndex index) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes")) {
			// Deletion by SMIndex object goes through IndexLoader and is permission-checked here.
			// The by-id and list delete variants go straight to the helper.
			IndexLoader loader = new IndexLoader();
			return loader.deleteIndex(index);
		}
		return helper.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
	}

	/**
	 * Delete the specified indexes
	 *
	 * @param indexIds : The IDs of the indexes to delete
	 * @return : The result of the operation
	 */
	public RequestStatus deleteIndexesById(List<Integer> indexIds) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteIndexesById(indexIds);
	}

	/**
	 * Delete the specified indexes
	 *
	 * @param indexes : The indexes to delete
	 * @return : The result of the operation
	 */
	public RequestStatus deleteIndexes(List<SMIndex> indexes) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteIndexes(indexes);
	}

	/**
	 * Delete the indexes of the specified node
	 *
	 * @param nodeType : The type of the node
	 * @param nodeId   : The ID of the node whose indexes are deleted
	 * @return : The result of the operation
	 */
	public RequestStatus deleteIndexes(NodeType nodeType, int nodeId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteIndexes(nodeType, nodeId);
	}

	/**
	 * Retrieves the specified index
	 *
	 * @param indexId : The ID of the index to retrieve
	 * @return : The retrieved index
	 */
	public SMIndex getIndex(int indexId) {
		return getIndex(0, indexId);
	}

	/**
	 * Retrieves the specified index
	 *
	 * @param tableId   : The ID of the table
	 * @param indexName : The name of the index to retrieve
	 *
	 * @return : The retrieved index
	 */
	public SMIndex getIndex(int tableId, String indexName) {
		// Delegates with 0 as the index id.
		return getIndex(tableId, indexName, 0);
	}

	/**
	 * Retrieves all indexes of the specified table
	 *
	 * @param tableId : The ID of the table to retrieve
	 *
	 * @return : The list of indexes found in the specified table
	 */
	public List<SMIndex> getIndexes(int tableId) {
		return getIndexes(tableId, 0);
	}

	/**
	 * Retrieves a node's index(es) using the specified node type and node id.
	 *
	 * @param nodeType : The type of NodeId that is being provided in nodeId
	 * @param nodeId   : The ID of the node whose index/indexes are sought
	 *
	 * @return : The list of the specified node's indexes
	 */
	public List<SMIndex> getIndexes(NodeType nodeType, int nodeId) {
		// Delegates with 0 as the index id.
		return getIndexes(nodeType, nodeId, 0);
	}

	/**
	 * Retrieves a node's index using the specified node type and node id.
	 *
	 * @param nodeType  : The type of NodeId that is being provided in nodeId
	 * @param nodeId    : The ID of the node whose index/indexes are sought
	 * @param indexName : The name of the index to retrieve
	 *
	 * @return : The specified node's index
	 */
	public SMIndex getIndex(NodeType nodeType, int nodeId, String indexName) {
		// Delegates with 0 as the index id.
		return getIndex(nodeType, nodeId, indexName, 0);
	}

	/**
	 * Get index from a given table
	 *
	 * @param tableId : The ID of the table
	 * @param indexId : The ID of the index to retrieve
	 * @return : The retrieved index
	 */
	public SMIndex getIndex(int tableId, int indexId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getIndex(tableId, indexId);
	}

	/**
	 * Get index from a given table using index-name
	 *
	 * @param tableId   : The ID of the table
	 * @param indexName : The name of the index to retrieve
	 * @return : The retrieved index
	 */
	public SMIndex getIndex(int tableId, String indexName, int indexId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getIndex(tableId, indexName, indexId);
	}

	/**
	 * Get indexes from a given table
	 *
	 * @param tableId : The ID of the table
	 * @return : The retrieved indexes
	 */
	public List<SMIndex> getIndexes(int tableId, int indexId) {
		// Table-based index lookups use the node-type overload with SM_TABLE. For example,
		// getIndexes(5) ends as getIndexes(NodeType.SM_TABLE, 5, 0).
		return getIndexes(NodeType.SM_TABLE, tableId, indexId);
	}

	/**
	 * Get indexes using a node-id and node-type
	 *
	 * @param nodeType : The type of node that the index is tied to
	 * @param nodeId   : The ID of the node that the index is tied to
	 * @return : The retrieved node's index(es)
	 */
	public List<SMIndex> getIndexes(NodeType nodeType, int nodeId, int indexId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getIndexes(nodeType, nodeId, indexId);
	}

	/**
	 * Get index using a node-id, node-type and index-name
	 *
	 * @param nodeType  : The type of node that the index is tied to
	 * @param nodeId    : The ID of the node that the index is tied to
	 * @param indexName : The name of the index
	 * @return : The retrieved node's index
	 */
	public SMIndex getIndex(NodeType nodeType, int nodeId, String indexName, int indexId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getIndex(nodeType, nodeId, indexName, indexId);
	}

	/**
	 * Retrieves all code sets assigned to the specified node
	 *
	 * @param nodeId ID of the node for which to retrieve all code sets assigned
	 *
	 * @return : the list of code sets retrieved
	 */
	public List<Codeset> getAssignedCodesets(int nodeId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getAssignedCodesets(nodeId);
	}

	/**
	 * Retrieves a code set assigned to the specified node
	 *
	 * @param nodeId ID of the node for which to retrieve code sets
	 * @param codesetId the ID of the code set to retrieve
	 *
	 * @return : the list of code sets retrieved
	 */
	public List<Codeset> getAssignedCodesets(int nodeId, int codesetId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getAssignedCodesets(nodeId, codesetId);
	}

	/**
	 * Retrieves all code set's valid values
	 *
	 * @param codesetId the ID of the code set to retrieve
	 *
	 * @return : the list of found valid values
	 */
	public List<CodeValue> getValidValues(int codesetId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getValidValues(codesetId);
	}

	/**
	 * Retrieves all code set's valid values
	 *
	 * @param codesetId the ID of the code set to retrieve
	 * @param nodeId ID of the node to which the code set object is tied
	 *
	 * @return : the list of found valid values
	 */
	public List<CodeValue> getValidValues(int codesetId, int nodeId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getValidValues(codesetId, nodeId);
	}

	/**
	 * Assign a code set to the specified node
	 *
	 * @param nodeId ID of the node to which the code set object is assigned
	 * @param codeset the code set to assign
	 *
	 * @return : the result of the operation
	 */
	public RequestStatus assignCodeset(int nodeId, Codeset codeset) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.assignCodeset(nodeId, codeset);
	}

	/**
	 * Assign a code set list to the specified node
	 *
	 * @param nodeId ID of the node to which the code set objects are assigned
	 * @param codesets the code set list to assign
	 *
	 * @return : the result of the operation
	 */
	public RequestStatus assignCodesets(int nodeId, List<Codeset> codesets) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.assignCodesets(nodeId, codesets);
	}

	/**
	 * Assign a code set list to the specified node
	 *
	 * @param nodeId ID of the node to which the code set objects are assigned
	 * @param codesetIds the IDs of the code sets to assign
	 *
	 * @return : the result of the operation
	 */
	public RequestStatus assignCodesets(int nodeId, List<Integer> codesetIds, boolean removeExisting) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.assignCodesets(nodeId, codesetIds, removeExisting);
	}

	/**
	 * Unassign all code sets assigned to the specified node
	 *
	 * @param nodeType type of the node whose code sets are being unassigned
	 * @param nodeId : ID of the node whose code sets are being unassigned
	 *
	 * @return : the result of the operation
	 */
	public RequestStatus unassignExistingCodesets(NodeType nodeType, int nodeId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.unassignExistingCodesets(nodeType, nodeId);
	}

	/**
	 * Retrieves a specific column from the specified table
	 *
	 * @param tableId    : The column's table ID
	 * @param columnName : The column's name
	 * @param indexType  : The index's type
	 *
	 * @return : The specified column
	 */
	public String getColumnAs(int tableId, String columnName, int indexType, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getColumnAs(tableId, columnName, indexType, httpMethod);
	}

	/**
	 * Retrieves a specific column from the specified table
	 *
	 * @param tableId  : The column's table ID
	 * @param columnId : The column's ID
	 *
	 * @return : The specified column
	 */
	public String getColumnAs(int tableId, int columnId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getColumnAs(tableId, columnId, httpMethod);
	}

	/**
	 * Retrieves all columns of the specified table
	 *
	 * @param tableId   : ID of the table from the columns are being retrieved
	 * @param indexType : the type of the column
	 *
	 * @return : the specified table's columns
	 */
	public String getColumnsAs(int tableId, int indexType, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getColumnsAs(tableId, indexType, httpMethod);
	}

	/**
	 * Retrieves all columns of the specified table
	 *
	 * @param tableId : ID of the table from the columns are being retrieved
	 *
	 * @return : the specified table's columns
	 */
	public String getColumnsAs(int tableId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// Same helper call as getTableColumnsAs, so both methods return the same string.
		return helper.getTableColumnsAs(tableId, httpMethod);
	}

	/**
	 * Retrieves all columns of the specified table that belong to the specified
	 * index
	 *
	 * @param tableId   : ID of the table from the columns are being retrieved
	 * @param indexName : name of the index to which the columns belong
	 * @param indexType : the type of the column
	 *
	 * @return : the specified table's columns
	 */
	public String getIndexColumnsAs(int tableId, String indexName, int indexType, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getIndexColumnsAs(tableId, indexName, indexType, httpMethod);
	}

	/**
	 * Retrieves the specified table from the specified environment
	 *
	 * @param environmentId : The ID of the environment to which the table belongs
	 * @param tableId       : The ID of the table to retrieve
	 *
	 * @return : The specified table
	 */
	public String getTableAs(int environmentId, int tableId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getTableAs(environmentId, tableId, httpMethod);
	}

	/**
	 * Adds a index to the specified table
	 *
	 * @param index : The index to add
	 *
	 * @return : The result of the operation
	 */
	public String addIndexAs(String index, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.addIndexAs(index, httpMethod);
	}

	/**
	 * Adds a index to the specified table
	 *
	 * @param tableId : The ID of the table to which the index belongs
	 * @param index   : The index to add
	 *
	 * @return : The result of the operation
	 */
	public String addIndexAs(int tableId, String index, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.addIndexAs(tableId, index, httpMethod);
	}

	/**
	 * Adds a index to the specified table
	 *
	 * @param indexes : The list of indexes to be added
	 *
	 * @return : The result of the operation
	 */
	public String addIndexesAs(String indexes, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.addIndexesAs(indexes, httpMethod);
	}

	/**
	 * Adds a index to the specified table
	 *
	 * @param tableId : The ID of the table to which the index belongs
	 * @param indexes : The list of indexes to be added
	 *
	 * @return : The result of the operation
	 */
	public String addIndexesAs(int tableId, String indexes, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.addIndexesAs(tableId, indexes, httpMethod);
	}

	/**
	 * Updates a index in the specified table
	 *
	 * @param index : The index to be updated
	 *
	 * @return : The result of the operation
	 */

	public String updateIndexAs(String index, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.updateIndexAs(index, httpMethod);
	}

	/**
	 * Updates a index in the specified table
	 *
	 * @param indexes : The list of indexes to be updated
	 *
	 * @return : The result of the operation
	 */
	public String updateIndexesAs(String indexes, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.updateIndexesAs(indexes, httpMethod);
	}

	/**
	 * Deletes the index with the specified ID
	 *
	 * @param indexId : The ID of the index to delete
	 * @return : The result of the operation
	 */
	public String deleteIndexByIdAs(int indexId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteIndexByIdAs(indexId, httpMethod);
	}

	/**
	 * Deletes a index from the specified table
	 *
	 * @param index : the index to be deleted
	 *
	 * @return : The result of the operation
	 */
	public String deleteIndexAs(String index, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteIndexAs(index, httpMethod);
	}

	/**
	 * Deletes indexes from the specified table
	 *
	 * @param indexIds : the ids of the indexes to be deleted
	 *
	 * @return : The result of the operation
	 */
	public String deleteIndexesByIdsAs(String indexIds, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteIndexesByIdsAs(indexIds, httpMethod);
	}

	/**
	 * Deletes indexes from the specified table
	 *
	 * @param indexes : The list of indexes to be deleted
	 *
	 * @return : The result of the operation
	 */
	public String deleteIndexesAs(String indexes, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteIndexesAs(indexes, httpMethod);
	}

	/**
	 * Deletes the specified node's indexes
	 *
	 * @param nodeType : The type of NodeId that is being provided in nodeId
	 * @param nodeId   : The ID of the node whose index/indexes are sought
	 *
	 * @return : The result of the operation
	 */
	public String deleteIndexesAs(String nodeType, int nodeId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.deleteIndexesAs(nodeType, nodeId, httpMethod);
	}

	/**
	 * Retrieves the specified index
	 *
	 * @param tableId : The ID of the table to which the index belongs
	 * @param indexId : ID of the index to be retrieved
	 *
	 * @return : the specified index
	 */
	public String getIndexAs(int tableId, int indexId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getIndexAs(tableId, indexId, httpMethod);
	}

	/**
	 * Retrieves the specified index
	 *
	 * @param tableId   : The ID of the table to which the index belongs
	 * @param indexName : name of the index to be retrieved
	 * @param indexType : The type of index being retrieved
	 *
	 * @return : the specified index
	 */
	public String getIndexAs(int tableId, String indexName, int indexType, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getIndexAs(tableId, indexName, indexType, httpMethod);
	}

	/**
	 * Retrieves the specified index
	 *
	 * @param tableId   : The ID of the table whose indexes are sought
	 * @param indexType : The type of index being retrieved
	 *
	 * @return : the specified index
	 */
	public String getIndexesAs(int tableId, int indexType, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getIndexesAs(tableId, indexType, httpMethod);
	}

	/**
	 * Get a node's index(es) using the specified node type and node id.
	 *
	 * @param nodeType  : The type of node that owns the index/indexes
	 * @param nodeId    : The ID of the node whose index/indexes are sought
	 * @param indexType : The type of the index's being retrieved
	 *
	 * @return : The list of the specified node's indexes
	 */
	public String getIndexesAs(String nodeType, int nodeId, int indexType, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getIndexesAs(nodeType, nodeId, indexType, httpMethod);
	}

	/**
	 * Retrieves the specified index
	 *
	 * @param nodeType  : The type of node that owns the index
	 * @param nodeId    : The ID of the node that owns the index
	 * @param indexName : The name of the index
	 * @param indexType : The type of the index being retrieved
	 *
	 * @return : The specified index
	 */
	public String getIndexAs(String nodeType, int nodeId, String indexName, int indexType, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getIndexAs(nodeType, nodeId, indexName, indexType, httpMethod);
	}

	/**
	 * Retrieves all code sets assigned to the specified node
	 *
	 * @param nodeId : ID of the node for which to retrieve all code sets assigned
	 *
	 * @return : the list of code sets retrieved
	 */
	public String getAssignedCodesetsAs(int nodeId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getAssignedCodesetsAs(nodeId, httpMethod);
	}

	/**
	 * Retrieves all code sets assigned to the specified node
	 *
	 * @param nodeId    : ID of the node for which to retrieve all code sets assigned
	 * @param codesetId : ID of the code set to retrieve
	 *
	 * @return : the code set
	 */
	public String getAssignedCodesetsAs(int nodeId, int codesetId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getAssignedCodesetsAs(nodeId, codesetId, httpMethod);
	}

	/**
	 * Retrieves the code set and its valid values
	 *
	 * @param codesetId : the ID of the code set to retrieve
	 *
	 * @return : the code set object
	 */
	public String getValidValuesAs(int codesetId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getValidValuesAs(codesetId, httpMethod);
	}

	/**
	 * Retrieves the code set and its valid values
	 *
	 * @param codesetId : the ID of the code set to retrieve
	 * @param nodeId    : ID of the node to which the code set object is tied
	 *
	 * @return : the code set object
	 */
	public String getValidValuesAs(int codesetId, int nodeId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.getValidValuesAs(codesetId, nodeId, httpMethod);
	}

	/**
	 * Assign a code set to the specified node
	 *
	 * @param nodeId  : ID of the node to which the code set object is assigned
	 * @param codeset : the code set to assign
	 *
	 * @return : the result of the operation
	 */
	public String assignCodesetAs(int nodeId, String codeset, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.assignCodesetAs(nodeId, codeset, httpMethod);
	}

	/**
	 * Assign a code set list to the specified node
	 *
	 * @param nodeId   : ID of the node to which the code set objects are assigned
	 * @param codesets : the code set list to assign
	 *
	 * @return : the result of the operation
	 */
	public String assignCodesetsAs(int nodeId, String codesets, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.assignCodesetsAs(nodeId, codesets, httpMethod);
	}

	/**
	 * Assign a code set list to the specified node
	 *
	 * @param nodeId   : ID of the node to which the code set objects are assigned
	 * @param codesets : the code set list to assign
	 *
	 * @return : the result of the operation
	 */
	public String assignCodesetsAs(int nodeId, String codesets, boolean removeExisting, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.assignCodesetsAs(nodeId, codesets, removeExisting, httpMethod);
	}

	/**
	 * Unassign all code sets assigned to the specified node
	 *
	 * @param nodeType : type of the node whose code sets are being unassigned
	 * @param nodeId   : ID of the node whose code sets are being unassigned
	 *
	 * @return : the result of the operation
	 */
	public String unassignExistingCodesetsAs(String nodeType, int nodeId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.unassignExistingCodesetsAs(nodeType, nodeId, httpMethod);
	}

	/**
	 * Method to publish the table
	 *
	 * @param tableId An integer representing the tableId which is to be published
	 * @return : Returns the state of the method
	 */
	public RequestStatus publishTable(int tableId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.publishTable(tableId);
	}

	/**
	 * Method to publish the column
	 *
	 * @param columnId An integer representing the columnId which is to be published
	 * @return : Returns the state of the method
	 */
	public RequestStatus publishColumn(int columnId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.publishColumn(columnId);
	}

	/**
	 * Method to publish the environment Table only, for column nothing required no
	 * extra additonal fields
	 *
	 * @param type          the type of the node to publish, i.e, column
	 *                      or table
	 * @param environmentId An integer representing the environmentId which is to
	 *                    be published
	 * @return : Returns the state of the method
	 */
	public RequestStatus publishNode(NodeType type, int environmentId) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.publishNode(type, environmentId);
	}

	/**
	 * Method to publish the table
	 *
	 * @param tableId An integer representing the tableId which is to be
	 *                published
	 * @return : Returns the state of the method
	 */
	public String publishTableAs(int tableId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// The table is published through the generic publishNodeAs, using the enum constant name
		// as the type string. For example, NodeType.SM_TABLE.name() gives "SM_TABLE". String node
		// types passed to publishNodeAs must therefore match NodeType constant names.
		return helper.publishNodeAs(NodeType.SM_TABLE.name(), tableId, httpMethod);
	}

	/**
	 * Method to publish the column
	 *
	 * @param columnId An integer representing the columnId which is to be published
	 * @return : Returns the state of the method
	 */
	public String publishColumnAs(int columnId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// Same routing as publishTableAs, with the "SM_COLUMN" type string.
		return helper.publishNodeAs(NodeType.SM_COLUMN.name(), columnId, httpMethod);
	}

	/**
	 * Method to publish the environment Table only, for column nothing required no
	 * extra additonal fields
	 *
	 * @param type          the type of the node to publish, i.e, column
	 *                      or table
	 * @param environmentId An integer representing the environmentId which is to
	 *                    be published
	 * @return : Returns the state of the method
	 */
	public String publishNodeAs(String type, int environmentId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.publishNodeAs(type, environmentId, httpMethod);
	}

	/**
	 * Method to publish the list of tables
	 *
	 * @param tableIds An List of Integer representing the list of tableIds which is
	 *                 to be published
	 * @return : Returns the state of the method
	 */
	public RequestStatus publishTables(List<Integer> tableIds) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.publishTables(tableIds);
	}

	/**
	 * Method to publish the list of columns
	 *
	 * @param columnIds List of Integer representing the list of columnIds which is
	 *                  to be published
	 * @return : Returns the state of the method
	 */
	public RequestStatus publishColumns(List<Integer> columnIds) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.publishColumns(columnIds);
	}

	/**
	 * Method to publish the list of tables or columns
	 *
	 * @param type           the type of the nodes to publish, i.e, column
	 *                       or table
	 * @param environmentIds List of Integer representing the list of ids which is
	 *                    to be published
	 * @return : Returns the state of the method
	 */
	public RequestStatus publishNodes(NodeType type, List<Integer> environmentIds) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		RequestStatus payLoad;
		// Only SM_TABLE and SM_COLUMN are published. Any other node type returns a failed status
		// rather than throwing. A null type throws NullPointerException, since a switch on a null
		// enum does so in Java.
		switch (type) {

		case SM_TABLE:
			// The ids are handed to publishTables unchanged, so for SM_TABLE they must be table
			// ids despite the parameter name.
			payLoad = helper.publishTables(environmentIds);
			break;

		case SM_COLUMN:
			// For SM_COLUMN the same list is treated as column ids.
			payLoad = helper.publishColumns(environmentIds);
			break;

		default:
			// Boolean.FALSE marks the status as failed. The text names the cause for the caller.
			payLoad = new RequestStatus(Boolean.FALSE, "Invalid NodeType");
		}
		return payLoad;
	}

	/**
	 * Method to publish the list of tables
	 *
	 * @param systemId An Integer representing the systemId which is to be published
	 * @return : Returns the state of the method
	 */
	public String publishTablesAs(String systemId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// This uses the publishNodeAs overload that takes a String id, unlike publishTableAs,
		// which passes an int.
		return helper.publishNodeAs(NodeType.SM_TABLE.name(), systemId, httpMethod);
	}

	/**
	 * Method to publish the list of columns
	 *
	 * @param systemId An Integer representing the systemId which is to be published
	 * @return : Returns the state of the method
	 */
	public String publishColumnsAs(String systemId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.publishNodeAs(NodeType.SM_COLUMN.name(), systemId, httpMethod);
	}

	/**
	 * Method to publish the list of tables or columns
	 *
	 * @param type       the type of the nodes to publish, i.e, column
	 *                   or table
	 * @param systemId An Integer representing the systemId which is to be published
	 * @param httpMethod The direct url is called using this httpMethod
	 * @return : Returns the state of the method
	 */
	public String publishNodesAs(String type, String systemId, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.publishNodeAs(type, systemId, httpMethod);
	}

	/**
	 * Method to rescan the complete environment into the existed environment
	 * without losing its user state,
	 * 
	 * if there any new table then it will created in the existed environment and if
	 * there is any changed in the existed table then it will updated in the existed
	 * environment
	 * 
	 * @param environmentId,the
	 *            existing environment id which is to be scanned and updated
	 * @param dbHelper any other additonal filters which is to be get during the
	 *                 scan
	 * @param operation,
	 *            update_or_insert, insert_only, update_only values are avaialable
	 * @return : Returns the state of the method
	 */
	public RequestStatus scanIntoEnvironment(int environmentId, DBHelper dbHelper, Operation operation) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		RequestStatus requestStatus;
		// The order is permission, then argument checks, then the scan, then the environment
		// lookup. A positive id that matches no stored environment therefore runs the full scan
		// before returning "Invalid environment Id".
		if (ActionSessionManager.hasPermission(helper.util, "com.ads.mm.permission.sm.tabs.sysenv.list.load")) {
			// Ids of 0 or below are rejected before any scanning. Null dbHelper and null operation
			// each get their own failure message.
			if (environmentId <= 0) {
				return new RequestStatus(Boolean.FALSE, "Invalid environment Id");
			}
			if (dbHelper == null) {
				return new RequestStatus(Boolean.FALSE, "Invalid dbHelper object");
			}
			if (operation == null) {
				return new RequestStatus(Boolean.FALSE, "Invalid dbOperation");
			}
			// scan the entire environment
			DBEnvironment scannedEnvironment = helper.scanEnvironment(environmentId, dbHelper);
			if (scannedEnvironment == null) {
				return new RequestStatus(Boolean.FALSE, "Failed to scan environment");
			}
			// verify for proper environment id
			SMEnvironment environment;
			if ((environment = helper.getEnvironment(environmentId)) != null) {
				// based on id get environment name, so that same name will be updated with new scan
				scannedEnvironment.setEnvironmentName(environment.getSystemEnvironmentName());
				// The stored environment type is converted by its enum constant name. For example,
				// a constant named X maps to DatabaseType.getDatabaseType("X"), so the two enums
				// must keep matching names.
				scannedEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(environment.getEnvironmentType().name()));
				// create a new System and assign it to the DBEnvironment
				DBSystem dbSystem = new DBSystem(environment.getSystemId());
				dbSystem.setSystemName(environment.getSystemName());
				scannedEnvironment.setSystem(dbSystem);
				// The stored environment id is set on the scanned object, so saveEnvironment
				// receives the same id the caller passed in.
				scannedEnvironment.setEnvironmentId(environmentId);
				// The data-steward flag and name come from the stored environment, not from the
				// scan, so a rescan keeps the values already saved.
				scannedEnvironment.setDataStewardChecked(environment.isDataStewardChecked());
				scannedEnvironment.setDataStewardName(environment.getDataStewardName());
				// save back modifed environment object into the persist layer 
				requestStatus = helper.saveEnvironment(scannedEnvironment, operation, dbHelper.isUseReferenceId());
			}else {
				return new RequestStatus(Boolean.FALSE, "Invalid environment Id");				
			}
		}else {
			return helper.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.load");
		}
		// requestStatus is assigned only on the success path. Every other branch above returns
		// early.
		return requestStatus;
	}

	/**
	 * Method to rescan the complete environment into the existed environment
	 * without losing its user state,
	 * 
	 * if there any new table then it will created in the existed environment and if
	 * there is any changed in the existed table then it will updated in the existed
	 * environment
	 * 
	 * @param environmentId,the
	 *            environemnt id which is to be scanned
	 * @param dbHelper instance of dbHelper containing configuration for scanning environment
	 * @param operation,
	 *            update_or_insert, insert_only, update_only values are avaialable
	 * @return : Returns the state of the method
	 */
	public String scanIntoEnvironmentAs(int environmentId, String dbHelper, String operation, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.scanIntoEnvironmentAs(environmentId, dbHelper, operation, httpMethod);
	}

	/**
	 * Method to update the existing existed scanned environment metadata ie; users
	 * notes, dataAssetAttribute, documents, table prodEngagement history etc,
	 * 
	 * if there any new table or any changed in the existed table then it will be
	 * also created in the environmentToBeUpdated too
	 * 
	 * @param environmentToBeUpdated DBEnvironemnt of the scanned new environment
	 *                               which is to be used to update onto sourceEnv
	 * @param operation update_or_insert, insert_only, update_only values are avaialable
	 * @return
	 */
	public RequestStatus updateEnvironmentMetadata(DBEnvironment environmentToBeUpdated, Operation operation, boolean storeEnquitedName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// This is the same helper call as saveEnvironment. The metadata update is a save with the
		// given operation.
		return helper.saveEnvironment(environmentToBeUpdated, operation, storeEnquitedName);
	}

	/**
	 * Method to update the existing existed scanned environment metadata ie; users
	 * notes, dataAssetAttribute, documents, table prodEngagement history etc,
	 * 
	 * @param environmentToBeUpdated DBEnvironemnt of the scanned new environment
	 *                               which is to be used to update onto sourceEnv
	 * @param operation update_or_insert, insert_only, update_only values are avaialable
	 * @param httpMethod The direct url is called using this httpMethod
	 * @return
	 */
	public String updateEnvironmentMetadataAs(String environmentToBeUpdated, String operation, boolean dataStewardChecked, String httpMethod) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// dataStewardChecked is passed into the data-steward argument of saveEnvironmentAs. This
		// makes the call identical to saveEnvironmentAs.
		return helper.saveEnvironmentAs(environmentToBeUpdated, operation, dataStewardChecked, httpMethod);
	}
	
	/**
	 * Method to publish the list of environments
	 *
	 * @param environmentIds items can contains list of environment and corrsponding
	 *                       column id's, if column, or table which is to be
	 *                       published
	 * @return : Returns the state of the method
	 */
	public RequestStatus publishEnvironments(List<Integer> environmentIds) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.publishEnvironments(environmentIds);
	}

	/**
	 * Method to load the DataAsset configuration.
	 * 
	 * @param systemId systemId for system
	 * @return dataAssetConfig, returns the DataAsset configuration
	 */
	public JSONObject loadNewDataAssetCofig(int systemId, boolean wantAll, String environmentUniqueName) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// Only systemId reaches the helper.
		return helper.loadNewDataAssetCofig(systemId);
	}

	/**
	 * Method to load the DatAasset configuration. Saves the DataAsset configuration
	 *
	 * @param systemId systemId for system
	 * @param dataAssetConfig the DataAsset configuration that is to be saved to persistance layer
	 * @return requestStatus, returns the message for persisting the configuration
	 */
	public RequestStatus saveNewDataAsset(int systemId, JSONObject dataAssetConfig) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.saveNewDataAsset(systemId, dataAssetConfig);
	}

	/**
	 * Method to load the DatAasset configuration. Update the DataAsset configuration
	 * @param systemId systemId for system
	 * @param dataAssetId the Id of DataAsset that is to be updated
	 * @param dataAssetConfig the DataAsset configuration to be updated
	 * @return requestStatus, returns the message for persisting the configuration
	 */
	public RequestStatus updateDataAsset(int systemId, int dataAssetId, JSONObject dataAssetConfig) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.updateDataAsset(systemId, dataAssetId, dataAssetConfig);
	}

	/**
	 * Method to load the DataAsset details for given system id. Get all the data assets for given system Id
	 * @param systemId systemId for system
	 * @return list of data assets
	 */
	public List<SMEnvironment> loadDataAssets(int systemId, String systemName, boolean loadTables, boolean loadColumns) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		// Only the system id, the system name and the two load flags vary with the caller. The
		// remaining helper arguments are fixed to null, false, true, false, 0, 0 and false.
		return helper.loadDataAssets(systemId, systemName, null, loadTables, loadColumns, false, true, false, 0, 0, false);
	}

	/**
	 * Passes the search criteria to the helper and returns its map. Because it is a LinkedHashMap,
	 * the keys keep the order in which the helper inserted them.
	 */
	public LinkedHashMap<String, Object> dataAssetsSearch(JSONObject searchCriteria) {
		SystemManagerHelper helper = new SystemManagerHelper(this);
		return helper.dataAssetsSearch(searchCriteria);
	}

}
