package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.util.DBProperties;
import com.brivonix.systemmanager.vo.ConsolidatedDataDictionaryRequest;
import com.brivonix.util.ApplicationConstants;
import java.util.Optional;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.forms.SystemForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * System Manager services for the pages and jobs: systems (SYSTEM_DEFINITION_DETAILS), their
 * environments (ACTIVE_SYS_CON_ENVIRONMENTS), connection tests, and the stored environment
 * passwords, which are kept encrypted (EncodingUtil.encode(CipherUtil.encrypt(password))).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SystemEnvironmentService {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentService.class);

	private UserDetails userDetails;

	public SystemEnvironmentService() {
	}

	public SystemEnvironmentService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	String user() {
		return userDetails != null ? userDetails.getUserId() : "";
	}

	/* ---------------------------------------------------------------- passwords */

	/**
	 * True when the stored value is an encrypted password (it decodes and decrypts).
	 */
	static boolean isEncrypted(String stored) {
		try {
			return CipherUtil.decrypt(EncodingUtil.decode(stored)) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Encrypts every environment password still stored in plain text; run at start-up.
	 */
	public static void encryptPasswords() throws DaoException {
		try {
			List<Object[]> passwords = EnvironmentProcedures.query("SELECT SCE_ID, PASSWORD FROM " + EnvironmentProcedures.ENV
					+ " WHERE PASSWORD IS NOT NULL AND PASSWORD <> ''", rs -> new Object[] { rs.getInt(1), rs.getString(2) });
			int encrypted = 0;
			for (Object[] row : passwords)
				if (!isEncrypted((String) row[1])) {
					EnvironmentProcedures.update("UPDATE " + EnvironmentProcedures.ENV + " SET PASSWORD = ? WHERE SCE_ID = ?",
							EncodingUtil.encode(CipherUtil.encrypt((String) row[1])), row[0]);
					encrypted++;
				}
			logger.log(Priority.INFO, encrypted + " environment passwords encrypted");
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	/* ---------------------------------------------------------------- connection tests */

	/**
	 * Opens and closes a JDBC connection: "true`Connection successful" or "false`" and the reason.
	 */
	public static String testConnection(String driver, String url, String userName, String password) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getQuickConnection(driver, url, userName, password);
			return "true`Connection successful";
		} catch (Throwable e) {
			return "false`" + e.getMessage();
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	public String testJdbcConnection(String driver, String url, String userName, String password) {
		return testConnection(driver, url, userName, password);
	}

	/**
	 * Tests a connection of the given authentication type (e.g. Beeline, to a Hive server) from
	 * its settings (url, userName, password): the reply of testConnection.
	 */
	public static String invokeService(String authenticationType, Map bindings) {
		String result = testConnection(null, (String) bindings.get("url"), (String) bindings.get("userName"), (String) bindings.get("password"));
		logger.log(Priority.INFO, authenticationType + " connection test to " + bindings.get("url") + ": " + result);
		return result;
	}

	public static String testConnection(String authenticationType, Map<String, String> settings) {
		return invokeService(authenticationType, settings);
	}

	public String testBeelineConnection(String authenticationType, java.util.HashMap<String, String> settings) {
		return invokeService(authenticationType, settings);
	}

	/**
	 * Whether the stored connection of the environment opens.
	 */
	public boolean isConnectionExist(String systemId, String environmentName) {
		return new com.brivonix.systemmanager.dataloading.MetaDataLoader().validateConnection(systemId, environmentName);
	}

	/**
	 * Whether the environment's driver and URL open with the given credentials.
	 */
	public boolean isConnectionExistWithCredentials(String systemId, String environmentName, String userName, String password) {
		SystemConnectionDetails details = com.brivonix.systemmanager.dataloading.MetaDataLoader.getSystemConnectionDetails(systemId, environmentName);
		return details != null && testConnection(details.driver, details.url, userName, password).startsWith("true");
	}

	/* ---------------------------------------------------------------- systems */

	public static String getSystemName(String systemId) {
		return EnvironmentProcedures.string("SELECT SYSTEM_NAME FROM " + EnvironmentProcedures.SYS + " WHERE SYSTEM_ID = ?", EnvironmentProcedures.toInt(systemId));
	}

	public static String getSystemNameById(String systemId) {
		return getSystemName(systemId);
	}

	/**
	 * The system id of a name, or the given text when it is already an id.
	 */
	public String resolveSystemId(String systemNameOrId) {
		if (EnvironmentProcedures.toInt(systemNameOrId) > 0)
			return systemNameOrId;
		return new EnvironmentProcedures().getSystemIdByName(systemNameOrId);
	}

	public Collection getSystems() {
		return new EnvironmentProcedures().getAllSystems();
	}

	public RequestStatus isSystemNameAvailable(String systemName) {
		boolean available = EnvironmentProcedures.toInt(new EnvironmentProcedures().getSystemIdByName(systemName.trim())) <= 0;
		return new RequestStatus(available, available ? "" : "System " + systemName + " already exists");
	}

	public RequestStatus getSystemNameValidation(String systemName) {
		if (systemName == null || systemName.trim().isEmpty())
			return new RequestStatus(false, "System name is mandatory");
		return isSystemNameAvailable(systemName);
	}

	public static RequestStatus isSystemEnvNameAvailable(String systemName, String environmentName) {
		boolean available = new EnvironmentProcedures().getEnvironmentId(environmentName, systemName) == null;
		return new RequestStatus(available, available ? "" : "Environment " + environmentName + " already exists");
	}

	/**
	 * Stores a new system from the form; the new id is the status's id.
	 */
	public RequestStatus createSystem(SystemForm form) {
		RequestStatus available = getSystemNameValidation(form.getSystemName());
		if (!available.isRequestSuccess())
			return available;
		int id = EnvironmentProcedures.insert("INSERT INTO " + EnvironmentProcedures.SYS + " (SYSTEM_NAME, SYSTEM_DESCRIPTION, BUSINESS_PURPOSE, DATA_MOVEMENT_TYPE, "
				+ "SYSTEM_OWNER, DATA_STEWARD_NAME, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) VALUES (?,?,?,?,?,?,?,?,?,?)",
				form.getSystemName().trim(), form.getSystemDescr(), form.getBusinessPurpose(), form.getSrcToTargetMoveType(), form.getOwnerFullName(),
				form.getDataStewardName(), form.getCreatedBy(), EnvironmentProcedures.now(), form.getCreatedBy(), EnvironmentProcedures.now());
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "System created" : "Create failed");
		status.setId(String.valueOf(id));
		return status;
	}

	public boolean updateSystem(SystemForm form) {
		return EnvironmentProcedures.update("UPDATE " + EnvironmentProcedures.SYS + " SET SYSTEM_NAME = ?, SYSTEM_DESCRIPTION = ?, BUSINESS_PURPOSE = ?, DATA_MOVEMENT_TYPE = ?, "
				+ "SYSTEM_OWNER = ?, DATA_STEWARD_NAME = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE SYSTEM_ID = ?", form.getSystemName(), form.getSystemDescr(),
				form.getBusinessPurpose(), form.getSrcToTargetMoveType(), form.getOwnerFullName(), form.getDataStewardName(), form.getCreatedBy(),
				EnvironmentProcedures.now(), EnvironmentProcedures.toInt(form.getSystemId())) > 0;
	}

	/**
	 * Updates the system under its new name and renames it where its environments, tables and the
	 * mapping specifications carry the name.
	 */
	public boolean renameSystem(SystemForm form, String oldName, String newName, String systemId) {
		if (!isSystemNameAvailable(newName).isRequestSuccess() || !updateSystem(form))
			return false;
		EnvironmentProcedures.update("UPDATE MAPPING_SPECIFICATION SET SRC_SYSTEM_NAME = ? WHERE SRC_SYSTEM_NAME = ?", newName, oldName);
		EnvironmentProcedures.update("UPDATE MAPPING_SPECIFICATION SET TGT_SYSTEM_NAME = ? WHERE TGT_SYSTEM_NAME = ?", newName, oldName);
		return true;
	}

	/**
	 * Deletes a system without environments: "true" or the reason it was not deleted.
	 */
	public String deleteSystem(String systemId) {
		if (!new EnvironmentProcedures().getAllEnvironmentsBySysId(systemId).isEmpty())
			return "false`The system still has environments";
		return EnvironmentProcedures.update("DELETE FROM " + EnvironmentProcedures.SYS + " WHERE SYSTEM_ID = ?", EnvironmentProcedures.toInt(systemId)) > 0 ? "true"
				: "false`System not found";
	}

	/* ---------------------------------------------------------------- environments, tables, columns */

	public ArrayList getEnvironments(String systemId, boolean metadataOnly) {
		List<SystemEnvironmentVO> environments = EnvironmentProcedures.getAllEnvs(systemId, null);
		if (metadataOnly)
			environments.removeIf(e -> !tablesExist(systemId, e.getSysEnvironmentName()));
		return new ArrayList(environments);
	}

	public List getEnvironmentsByStatus(String systemId, String environmentName, String status) {
		List<SystemEnvironmentVO> environments = EnvironmentProcedures.getAllEnvs(systemId, status);
		if (environmentName != null && !environmentName.isEmpty())
			environments.removeIf(e -> !environmentName.equals(e.getSysEnvironmentName()));
		return environments;
	}

	public List getSystemEnvironmentsByStatus(String systemId, String environmentName, String status) {
		return getEnvironmentsByStatus(systemId, environmentName, status);
	}

	public static SystemEnvironmentVO getSystemEnvironmentVO(String environmentName, String systemId) {
		return new EnvironmentProcedures().getEnvironment(systemId, environmentName);
	}

	public static boolean tablesExist(String systemId, String environmentName) {
		return !new EnvironmentProcedures().getExistingTables(systemId, environmentName).isEmpty();
	}

	public boolean isTablesExist(String systemId, String environmentName) {
		return tablesExist(systemId, environmentName);
	}

	static String tableId(String systemIdOrName, String environmentName, String tableName) {
		String systemId = EnvironmentProcedures.toInt(systemIdOrName) > 0 ? systemIdOrName : new EnvironmentProcedures().getSystemIdByName(systemIdOrName);
		return EnvironmentProcedures.string("SELECT STM_ID FROM " + EnvironmentProcedures.TAB + " WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND TABLE_NAME = ? AND VALID = 1",
				EnvironmentProcedures.toInt(systemId), environmentName, tableName);
	}

	public boolean isTableExists(String systemId, String environmentName, String tableName) {
		return tableId(systemId, environmentName, tableName) != null;
	}

	/**
	 * The STCM_ID of the column, or "" when there is none.
	 */
	public String getColumnId(String system, String environmentName, String tableName, String columnName) {
		String tableId = tableId(system, environmentName, tableName);
		String id = tableId == null ? null
				: EnvironmentProcedures.string("SELECT STCM_ID FROM " + EnvironmentProcedures.COL + " WHERE STM_ID = ? AND COLUMN_NAME = ? AND VALID = 1",
						Integer.parseInt(tableId), columnName);
		return id == null ? "" : id;
	}

	public boolean isColumnExists(String systemId, String environmentName, String tableName, String columnName) {
		return !getColumnId(systemId, environmentName, tableName, columnName).isEmpty();
	}

	/**
	 * A table's name may be changed while no mapping specification uses it.
	 */
	public boolean isTableNameEditable(String systemName, String environmentName, String tableName) {
		return EnvironmentProcedures.getImpactAsSource(systemName, environmentName, tableName, "").isEmpty()
				&& EnvironmentProcedures.getImpactAsTarget(systemName, environmentName, tableName, "").isEmpty();
	}

	public boolean isColumnNameEditable(String systemName, String environmentName, String tableName, String columnName) {
		return EnvironmentProcedures.getImpactAsSource(systemName, environmentName, tableName, columnName).isEmpty()
				&& EnvironmentProcedures.getImpactAsTarget(systemName, environmentName, tableName, columnName).isEmpty();
	}

	/* ---------------------------------------------------------------- settings */

	/**
	 * The data quality score types (SM_DQ_SCORE_TYPES) as KeyValues, as SystemManager.loadDQScoreForm reads them: id, key the colour, value the name.
	 */
	public static List getDqScores() {
		return EnvironmentProcedures.query("SELECT DQ_SCORE_ID, DQ_SCORE_NAME, DQ_SCORE_COLOR FROM SM_DQ_SCORE_TYPES ORDER BY MIN_SCORE", rs -> {
			com.ads.api.beans.kv.KeyValue kv = new com.ads.api.beans.kv.KeyValue(rs.getString(3), rs.getString(2));
			kv.setId(rs.getInt(1));
			return kv;
		});
	}

	/**
	 * Stores each property as an application preference (APP_PREFERENCES).
	 */
	public RequestStatus saveProperties(Properties properties) {
		for (String name : properties.stringPropertyNames()) {
			String value = properties.getProperty(name);
			if (EnvironmentProcedures.update("UPDATE APP_PREFERENCES SET PREFERENCE_VALUE = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE PREFERENCE_NAME = ?", value,
					user(), EnvironmentProcedures.now(), name) == 0)
				EnvironmentProcedures.update("INSERT INTO APP_PREFERENCES (PREFERENCE_NAME, PREFERENCE_VALUE, CREATED_BY, CREATED_DATETIME) VALUES (?,?,?,?)", name, value, user(),
						EnvironmentProcedures.now());
		}
		return new RequestStatus(true, properties.size() + " settings saved");
	}

	/**
	 * Gives the key value back to every object below its owner: its explicit assignments to
	 * single objects (ADS_MASTER_CONFIG) are removed.
	 */
	public RequestStatus updateAssignment(String kvId) {
		int n = EnvironmentProcedures.update("DELETE FROM ADS_MASTER_CONFIG WHERE KV_ID = ? AND CONFIG_OBJECT_ID IS NOT NULL", EnvironmentProcedures.toInt(kvId));
		return new RequestStatus(true, n + " assignments removed");
	}

	/**
	 * Fills the form with the environment of the system: what the environment holds under the
	 * form's property names, then its system and name. The form as given when there is no such
	 * environment.
	 */
	public SystemEnvironmentForm loadSystemEnvironmentForm(String environmentName, String systemId, SystemEnvironmentForm form) {
		SystemEnvironmentVO environment = getSystemEnvironmentVO(environmentName, systemId);
		if (environment == null)
			return form;
		try {
			org.apache.commons.beanutils.BeanUtils.copyProperties(form, environment);
		} catch (ReflectiveOperationException | RuntimeException e) {
			logger.log(Priority.ERROR, "Exception Occured while loading environment " + environmentName + " of system " + systemId, e);
		}
		form.setSystemId(systemId);
		form.setSystemName(environment.getSystemName());
		form.setSysEnvironmentName(environmentName);
		// the SAP tables picked by hand are not in the VO (LoadSystemServlet.loadSAPManualTables reads them from the form)
		applySapTables(form, EnvironmentProcedures.getEnvironmentById(EnvironmentProcedures.toInt(environment.getSceid())).getSapScanTables());
		return form;
	}

	/* ---------------------------------------------------------------- environment forms */

	/**
	 * Fills the form with the stored environment (loadSystemEnvironmentForm) and with its
	 * connection as the scans use it: driver, URL, user, decrypted password, database type and
	 * schema, id.
	 */
	public static SystemEnvironmentForm getSystemEnvironmentForm(String environmentName, String systemId, SystemEnvironmentForm form) {
		SystemEnvironmentForm filled = new SystemEnvironmentService().loadSystemEnvironmentForm(environmentName, systemId, form);
		SystemConnectionDetails details = com.brivonix.systemmanager.dataloading.MetaDataLoader.getSystemConnectionDetails(systemId, environmentName);
		if (details != null) {
			filled.setDriverName(details.driver);
			filled.setUrl(details.url);
			filled.setUserName(details.userName);
			filled.setSecretCode(details.password);
			filled.setDataBaseType(details.databaseType);
			filled.setAuthenticationType(details.authenticationType);
			filled.setIpAddress(details.ipAddress);
			if (filled.getDBMSInstanceSchema() == null || filled.getDBMSInstanceSchema().isEmpty())
				filled.setDBMSInstanceSchema(details.schema);
		}
		String environmentId = new EnvironmentProcedures().getEnvironmentId(environmentName, getSystemName(systemId));
		if (environmentId != null)
			filled.setSce_id(EnvironmentProcedures.toInt(environmentId));
		return filled;
	}

	public static SystemEnvironmentForm buildEnvironmentForm(String environmentName, String systemId, SystemEnvironmentForm form) {
		return getSystemEnvironmentForm(environmentName, systemId, form);
	}

	/** The form a scheduled scan runs with. */
	public static SystemEnvironmentForm prepareForm(String environmentName, String systemId, SystemEnvironmentForm form) {
		return getSystemEnvironmentForm(environmentName, systemId, form);
	}

	public SystemEnvironmentForm populateEnvironmentForm(String environmentName, String systemId, SystemEnvironmentForm form) {
		return getSystemEnvironmentForm(environmentName, systemId, form);
	}

	/** The form of an environment given by its id, archived (passive) ones included. */
	public SystemEnvironmentForm populateArchivedEnvironmentForm(int environmentId, SystemEnvironmentForm form) {
		SMEnvironment environment = EnvironmentProcedures.getEnvironmentById(environmentId);
		if (environment == null)
			return form;
		return getSystemEnvironmentForm(environment.getSystemEnvironmentName(), String.valueOf(environment.getSystemId()), form);
	}

	/**
	 * Readies a scan form: "All" schemas means no schema filter, and names are trimmed.
	 */
	public static void prepareForm(SystemEnvironmentForm form) {
		if (form.getDBMSInstanceSchema() == null || "All".equals(form.getDBMSInstanceSchema()))
			form.setDBMSInstanceSchema("");
		if (form.getSysEnvironmentName() != null)
			form.setSysEnvironmentName(form.getSysEnvironmentName().trim());
	}

	public static void normalizeForm(SystemEnvironmentForm form) {
		prepareForm(form);
	}

	public static void prepareForScan(SystemEnvironmentForm form) {
		prepareForm(form);
	}

	/**
	 * Completes the connection of a form whose connection test passed with what is stored for the
	 * environment (driver, URL, database type) where the form leaves it empty.
	 */
	public static void applyConnectionDetails(SystemEnvironmentForm form) {
		SystemConnectionDetails details = com.brivonix.systemmanager.dataloading.MetaDataLoader.getSystemConnectionDetails(form.getSystemId(), form.getSysEnvironmentName());
		if (details != null) {
			if (form.getDriverName() == null || form.getDriverName().isEmpty())
				form.setDriverName(details.driver);
			if (form.getUrl() == null || form.getUrl().isEmpty())
				form.setUrl(details.url);
			if (form.getDataBaseType() == null || form.getDataBaseType().isEmpty())
				form.setDataBaseType(details.databaseType);
		}
		prepareForm(form);
	}

	/** The SAP tables chosen by hand (a comma list) go with the form. */
	public static void applySapTables(SystemEnvironmentForm form, String sapTables) {
		if (sapTables != null && !sapTables.isEmpty())
			form.setSapManualTables(sapTables);
	}

	/**
	 * "T1 (S),T2 (S)" of the tables followed by the views, each view marked "(VIEW)" unless it is
	 * already.
	 */
	public static String buildObjectList(List<String> tables, List<String> views) {
		List<String> objects = new ArrayList<String>(tables == null ? new ArrayList<String>() : tables);
		if (views != null)
			for (String view : views)
				objects.add(view.endsWith("(VIEW)") ? view : view + "(VIEW)");
		return String.join(",", objects);
	}

	/* ---------------------------------------------------------------- connection tests */

	/** An SAP system (by its helper) or a database: "true`..." or "false`" and the reason. */
	public static String testConnection(DBHelper dbHelper) {
		if (dbHelper.getDatabaseType() == DBProperties.DatabaseType.SAP)
			return new SystemEnvironmentService().testSapConnection(dbHelper);
		return testConnection(dbHelper.getDatabaseDriver(), dbHelper.getDatabaseUrl(), dbHelper.getDatabaseUserName(), dbHelper.getDatabasePassword());
	}

	/**
	 * SAP systems are reached through the SAP Java connector, which this installation does not
	 * carry: the reply says so.
	 */
	public String testSapConnection(DBHelper dbHelper) {
		try {
			Class.forName("com.sap.conn.jco.JCoDestinationManager");
			return "false`SAP connections of destination " + dbHelper.getDestinationName() + " are not configured";
		} catch (ClassNotFoundException e) {
			return "false`The SAP Java connector (sapjco3) is not installed";
		}
	}

	/** Whether the form's driver and URL open with its user and password. */
	public boolean testConnection(SystemEnvironmentForm form) {
		return testConnection(form.getDriverName(), form.getUrl(), form.getUserName(), form.getSecretCode()).startsWith("true");
	}

	public boolean testConnectionWithForm(SystemEnvironmentForm form) {
		return testConnection(form);
	}

	/** Whether the stored connection of the environment opens. */
	public boolean testConnection(String systemId, String environmentName) {
		return isConnectionExist(systemId, environmentName);
	}

	/* ---------------------------------------------------------------- scans */

	/**
	 * Scans the database of the form (its driver, URL, user, password and schema): with
	 * skipColumns the tables and views only, else the selected ones ("T (S)", "V (S)(VIEW)" or
	 * plain names; all when none) with their columns.
	 */
	public DBEnvironment buildEnvironmentFromDatabase(String systemId, String environmentName, SystemEnvironmentForm form, List<String> selected,
			boolean skipColumns, boolean importComments, String createdBy) {
		DBHelper dbHelper = new DBHelper();
		dbHelper.setDatabaseDriver(form.getDriverName());
		dbHelper.setDatabaseUrl(form.getUrl());
		dbHelper.setDatabaseUserName(form.getUserName());
		dbHelper.setDatabasePassword(form.getSecretCode());
		dbHelper.setDatabaseSchema(form.getDBMSInstanceSchema());
		dbHelper.setReadTables(true);
		dbHelper.setReadViews(true);
		dbHelper.setReadSynonyms(selected != null && selected.toString().contains("(SYNONYM)"));
		dbHelper.setReadComments(importComments);
		List<String> names = new ArrayList<String>();
		if (selected != null)
			for (String entry : selected) {
				String name = entry.replace("(VIEW)", "").replace("(SYNONYM)", "").trim();
				int schema = name.indexOf(" (");
				names.add(schema > 0 ? name.substring(schema + 2, name.length() - 1).trim() + "." + name.substring(0, schema).trim() : name);
			}
		dbHelper.setSelectedTablesList(names);
		String environmentId = new EnvironmentProcedures().getEnvironmentId(environmentName, getSystemName(systemId));
		DBEnvironment environment = new SystemManagerHelper().scanEnvironment(environmentId == null ? -1 : EnvironmentProcedures.toInt(environmentId), dbHelper);
		environment.setEnvironmentName(environmentName);
		environment.getSystem().setSystemId(EnvironmentProcedures.toInt(systemId));
		environment.setRefreshedBy(createdBy);
		if (skipColumns)
			for (DBTable table : environment.getTableMap().values())
				table.getColumnMap().clear();
		return environment;
	}

	public DBEnvironment loadEnvironment(String systemId, String environmentName, SystemEnvironmentForm form, List<String> selected, boolean skipColumns,
			boolean importComments, String createdBy) {
		return buildEnvironmentFromDatabase(systemId, environmentName, form, selected, skipColumns, importComments, createdBy);
	}

	/**
	 * The SAP tables of the form (chosen by hand, no connector): each selected one, or all, as a
	 * table without columns.
	 */
	public DBEnvironment buildSapEnvironment(SystemEnvironmentForm form, List<String> selected, boolean skipColumns, String createdBy) {
		DBEnvironment environment = MetadataFileSupport.environment(EnvironmentProcedures.toInt(form.getSystemId()), form.getSysEnvironmentName(), createdBy,
				DBEnvironment.DatabaseType.SAP);
		String tables = form.getSapManualTables();
		for (String name : tables == null ? new String[0] : tables.split(",")) {
			if (name.trim().isEmpty() || (selected != null && !selected.isEmpty() && !selected.contains(name.trim())))
				continue;
			environment.addTable(MetadataFileSupport.table(name.trim(), createdBy));
		}
		return environment;
	}

	public DBEnvironment loadSapEnvironment(SystemEnvironmentForm form, List<String> selected, boolean skipColumns, String createdBy) {
		return buildSapEnvironment(form, selected, skipColumns, createdBy);
	}

	/**
	 * The schemas of the form's database, name to name, in order.
	 */
	public Map<String, String> getSchemaMap(SystemEnvironmentForm form, String schemaScanType) {
		Map<String, String> schemas = new java.util.TreeMap<String, String>();
		Connection con = null;
		try {
			con = ADSConnectionPool.getQuickConnection(form.getDriverName(), form.getUrl(), form.getUserName(), form.getSecretCode());
			try (java.sql.ResultSet rs = con.getMetaData().getSchemas()) {
				while (rs.next())
					schemas.put(rs.getString("TABLE_SCHEM"), rs.getString("TABLE_SCHEM"));
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "The schemas of " + form.getUrl() + " (" + schemaScanType + ") could not be read", e);
		} finally {
			ADSConnectionPool.release(con);
		}
		return schemas;
	}

	public Map<String, String> getSchemaMap(SystemEnvironmentForm form, String schemaScanType, String scanFrom) {
		return getSchemaMap(form, schemaScanType);
	}

	/* ---------------------------------------------------------------- systems, environments, documents */

	/** The system with its details, environments and documents. */
	public SystemVO getSystem(String systemId) {
		SystemVO system = new SystemVO();
		system.setSystemDetailsVO(new EnvironmentProcedures().getSystem(systemId, null));
		system.setSystemEnvironmentVO(EnvironmentProcedures.getAllEnvs(systemId, null));
		system.setSystemDocumentVO(EnvironmentProcedures.query("SELECT * FROM " + EnvironmentProcedures.DOC + " WHERE SYSTEM_ID = ? AND (OBJECT_TYPE_ID IS NULL OR OBJECT_TYPE_ID = ?)",
				EnvironmentProcedures::toDocumentVo, EnvironmentProcedures.toInt(systemId), EnvironmentProcedures.toInt(AMMObjectTypes.SM_SYSTEM_ID)));
		return system;
	}

	public SystemVO getSystemEnvironments(String systemId) {
		return getSystem(systemId);
	}

	public SystemVO getSystemDocuments(String systemId) {
		return getSystem(systemId);
	}

	/** Every system with its details (SystemDetailsVO), by name. */
	public Collection getSystemDetailsList() {
		return new EnvironmentProcedures().getAllSystems();
	}

	/** The system as a one-element list of its details; every system for an empty id. */
	public static List getSystemDetailsList(String systemId) {
		if (systemId == null || systemId.isEmpty())
			return new EnvironmentProcedures().getAllSystems();
		List systems = new ArrayList();
		SystemDetailsVO system = new EnvironmentProcedures().getSystem(systemId, null);
		if (system != null)
			systems.add(system);
		return systems;
	}

	/** Every system with its environments, for the metadata tree. */
	public List getAllSystemsMetadata() {
		return EnvironmentProcedures.getSystemsWithEnvironments(null);
	}

	/** The environments of the system that the module configuration of the user shows. */
	public List getEnvironmentsByConfiguration(String systemId, boolean metadataOnly, String userId) {
		List<String> configured = EnvironmentProcedures.strings(EnvironmentProcedures.CONFIGURED.replace("OBJECT_TYPE_ID = 3", "OBJECT_TYPE_ID = ?") + "CREATED_BY = ?",
				EnvironmentProcedures.toInt(AMMObjectTypes.SM_ENVIRONMENT_ID), userId);
		List<SystemEnvironmentVO> environments = getEnvironments(systemId, metadataOnly);
		if (!configured.isEmpty())
			environments.removeIf(e -> !configured.contains(e.getSceid()));
		return environments;
	}

	/** Whether the system, environment, table and column of a report exist. */
	public RequestStatus checkReportDetails(String systemId, String systemName, String environmentName, String tableName, String columnName) {
		String id = systemId != null && !systemId.isEmpty() ? systemId : new EnvironmentProcedures().getSystemIdByName(systemName);
		if (EnvironmentProcedures.toInt(id) <= 0)
			return new RequestStatus(false, "System " + systemName + " does not exist");
		if (environmentName != null && !environmentName.isEmpty() && getSystemEnvironmentVO(environmentName, id) == null)
			return new RequestStatus(false, "Environment " + environmentName + " does not exist");
		if (tableName != null && !tableName.isEmpty() && !isTableExists(id, environmentName, tableName))
			return new RequestStatus(false, "Table " + tableName + " does not exist");
		if (columnName != null && !columnName.isEmpty() && !isColumnExists(id, environmentName, tableName, columnName))
			return new RequestStatus(false, "Column " + columnName + " does not exist");
		return new RequestStatus(true, "");
	}

	/* ---------------------------------------------------------------- templates, trees, dictionaries */

	/** The metadata upload workbook: a "Tables" and a "Columns" sheet with their header rows. */
	public Workbook buildTemplateWorkbook() {
		Workbook workbook = new XSSFWorkbook();
		header(workbook.createSheet("Tables"), ApplicationConstants.METADATA_EXCEL_IMPORT_HEADER);
		header(workbook.createSheet("Columns"), ApplicationConstants.METADATA_EXCEL_COLUMN_HEADER);
		return workbook;
	}

	public Workbook createTemplateWorkbook() {
		return buildTemplateWorkbook();
	}

	static void header(Sheet sheet, List names) {
		Row row = sheet.createRow(0);
		for (int i = 0; i < names.size(); i++)
			row.createCell(i).setCellValue(String.valueOf(names.get(i)));
	}

	/**
	 * The children of a metadata tree node as {id, text, type, child}: the systems under the root
	 * (type "root" or no node), a system's environments, an environment's valid tables (of the
	 * given table type when set), a table's valid columns. Ids are "type_id".
	 */
	public static JSONArray getTreeNodes(String nodeId, String type, String user, String envType) {
		JSONArray nodes = new JSONArray();
		String id = nodeId == null ? "" : nodeId.substring(nodeId.indexOf('_') + 1);
		if (type == null || type.isEmpty() || "root".equalsIgnoreCase(type)) {
			for (Object[] r : EnvironmentProcedures.query("SELECT SYSTEM_ID, SYSTEM_NAME FROM " + EnvironmentProcedures.SYS + " ORDER BY SYSTEM_NAME",
					rs -> new Object[] { rs.getInt(1), rs.getString(2) }))
				nodes.put(node("system", r, true));
		} else if ("system".equalsIgnoreCase(type)) {
			for (Object[] r : EnvironmentProcedures.query("SELECT SCE_ID, SYSTEM_ENVIRONMENT_NAME FROM " + EnvironmentProcedures.ENV
					+ " WHERE SYSTEM_ID = ? AND (VISIBILITY <> 0 OR VISIBILITY IS NULL OR CREATED_BY = ?) ORDER BY SYSTEM_ENVIRONMENT_NAME",
					rs -> new Object[] { rs.getInt(1), rs.getString(2) }, EnvironmentProcedures.toInt(id), user))
				nodes.put(node("environment", r, true));
		} else if ("environment".equalsIgnoreCase(type)) {
			boolean typed = envType != null && !envType.isEmpty() && !"ALL".equalsIgnoreCase(envType);
			for (Object[] r : EnvironmentProcedures.query("SELECT STM_ID, TABLE_NAME FROM " + EnvironmentProcedures.TAB + " WHERE SCE_ID = ? AND VALID = 1"
					+ (typed ? " AND TYPE = ?" : "") + " ORDER BY TABLE_NAME", rs -> new Object[] { rs.getInt(1), rs.getString(2) },
					typed ? new Object[] { EnvironmentProcedures.toInt(id), envType.toUpperCase() } : new Object[] { EnvironmentProcedures.toInt(id) }))
				nodes.put(node("table", r, true));
		} else if ("table".equalsIgnoreCase(type)) {
			for (Object[] r : EnvironmentProcedures.query("SELECT STCM_ID, COLUMN_NAME FROM " + EnvironmentProcedures.COL
					+ " WHERE STM_ID = ? AND VALID = 1 ORDER BY INSERT_ORDER, COLUMN_NAME", rs -> new Object[] { rs.getInt(1), rs.getString(2) }, EnvironmentProcedures.toInt(id)))
				nodes.put(node("column", r, false));
		}
		return nodes;
	}

	static JSONObject node(String type, Object[] row, boolean child) {
		return new JSONObject().put("id", type + "_" + row[0]).put("text", row[1]).put("type", type).put("child", child ? 1 : 0);
	}

	/**
	 * As getTreeNodes, but a system shows only the environments configured for the user
	 * (ADS_METADATA_CONFIGURATION) when the user has configured any.
	 */
	public static JSONArray getConfigTreeNodes(String nodeId, String type, String user, String envType) {
		JSONArray nodes = getTreeNodes(nodeId, type, user, envType);
		if (!"system".equalsIgnoreCase(type))
			return nodes;
		List<String> configured = configuredEnvironments(user);
		if (configured.isEmpty())
			return nodes;
		JSONArray shown = new JSONArray();
		for (int i = 0; i < nodes.length(); i++)
			if (configured.contains(nodes.getJSONObject(i).getString("id").substring("environment_".length())))
				shown.put(nodes.get(i));
		return shown;
	}

	static List<String> configuredEnvironments(String user) {
		return EnvironmentProcedures.strings("SELECT CAST(OBJECT_ID AS VARCHAR(20)) FROM ADS_METADATA_CONFIGURATION WHERE OBJECT_TYPE_ID = ? AND CREATED_BY = ?",
				EnvironmentProcedures.toInt(AMMObjectTypes.SM_ENVIRONMENT_ID), user);
	}

	/**
	 * The systems and environments as a tree XML ({@code <tree id="0"><item id text>}), the
	 * environments configured for the user checked.
	 */
	public String getConfigTreeXml(String userId) {
		List<String> configured = configuredEnvironments(userId);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tree id=\"0\">");
		String systemId = null;
		for (Object[] r : EnvironmentProcedures.query("SELECT S.SYSTEM_ID, S.SYSTEM_NAME, E.SCE_ID, E.SYSTEM_ENVIRONMENT_NAME FROM " + EnvironmentProcedures.SYS + " S LEFT JOIN "
				+ EnvironmentProcedures.ENV + " E ON E.SYSTEM_ID = S.SYSTEM_ID ORDER BY S.SYSTEM_NAME, E.SYSTEM_ENVIRONMENT_NAME",
				rs -> new Object[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4) })) {
			if (!r[0].equals(systemId)) {
				xml.append(systemId == null ? "" : "</item>").append("<item id=\"system_").append(r[0]).append("\" text=\"").append(xmlText(r[1])).append("\">");
				systemId = (String) r[0];
			}
			if (r[2] != null)
				xml.append("<item id=\"environment_").append(r[2]).append("\" text=\"").append(xmlText(r[3])).append("\"")
						.append(configured.contains(r[2]) ? " checked=\"1\"" : "").append("/>");
		}
		return xml.append(systemId == null ? "" : "</item>").append("</tree>").toString();
	}

	static String xmlText(Object text) {
		return org.apache.commons.lang.StringEscapeUtils.escapeXml(String.valueOf(text));
	}

	/**
	 * Systems, environments, valid tables and columns as a tree XML; the columns whose ids are
	 * listed are checked.
	 */
	public String getTablesColumnsXml(ArrayList checkedColumnIds) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tree id=\"0\">");
		String[] open = new String[3];
		for (Object[] r : EnvironmentProcedures.query("SELECT S.SYSTEM_ID, S.SYSTEM_NAME, E.SCE_ID, E.SYSTEM_ENVIRONMENT_NAME, T.STM_ID, T.TABLE_NAME, C.STCM_ID, C.COLUMN_NAME FROM "
				+ EnvironmentProcedures.SYS + " S JOIN " + EnvironmentProcedures.ENV + " E ON E.SYSTEM_ID = S.SYSTEM_ID JOIN " + EnvironmentProcedures.TAB
				+ " T ON T.SCE_ID = E.SCE_ID AND T.VALID = 1 JOIN " + EnvironmentProcedures.COL + " C ON C.STM_ID = T.STM_ID AND C.VALID = 1 "
				+ "ORDER BY S.SYSTEM_NAME, E.SYSTEM_ENVIRONMENT_NAME, T.TABLE_NAME, C.INSERT_ORDER, C.COLUMN_NAME", rs -> new Object[] { rs.getString(1), rs.getString(2),
						rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8) })) {
			String[] kinds = { "system", "environment", "table" };
			for (int level = 0; level < 3; level++) {
				if (r[level * 2].equals(open[level]))
					continue;
				for (int close = 2; close >= level; close--)
					if (open[close] != null) {
						xml.append("</item>");
						open[close] = null;
					}
				xml.append("<item id=\"").append(kinds[level]).append('_').append(r[level * 2]).append("\" text=\"").append(xmlText(r[level * 2 + 1])).append("\">");
				open[level] = (String) r[level * 2];
			}
			xml.append("<item id=\"column_").append(r[6]).append("\" text=\"").append(xmlText(r[7])).append("\"")
					.append(checkedColumnIds != null && checkedColumnIds.contains(r[6]) ? " checked=\"1\"" : "").append("/>");
		}
		for (String level : open)
			if (level != null)
				xml.append("</item>");
		return xml.append("</tree>").toString();
	}

	/** The condition that keeps the columns (alias C, tables T, environments E) of the scope. */
	static String scope(ConsolidatedDataDictionaryRequest request, List<Object> params) {
		switch (request.level) {
		case SYSTEM:
			params.add(request.scopeId);
			return " AND E.SYSTEM_ID = ?";
		case ENVIRONMENT:
			params.add(request.scopeId);
			return " AND E.SCE_ID = ?";
		case TABLE:
			params.add(request.scopeId);
			return " AND T.STM_ID = ?";
		default:
			return "";
		}
	}

	static final String DICTIONARY_FROM = " FROM " + EnvironmentProcedures.COL + " C JOIN " + EnvironmentProcedures.TAB + " T ON T.STM_ID = C.STM_ID JOIN "
			+ EnvironmentProcedures.ENV + " E ON E.SCE_ID = T.SCE_ID JOIN " + EnvironmentProcedures.SYS + " S ON S.SYSTEM_ID = E.SYSTEM_ID WHERE C.VALID = 1 AND T.VALID = 1";

	static final List<String> DICTIONARY_COLUMNS = java.util.Arrays.asList("SYSTEM_NAME", "SYSTEM_ENVIRONMENT_NAME", "TABLE_NAME", "COLUMN_NAME", "LOGICAL_COLUMN_NAME",
			"COL_DATATYPE", "COL_LENGTH", "COL_PRECISION", "COL_SCALE", "COL_NULLABLE_FLAG", "PRIMARY_KEY_FLAG", "COL_DEF", "SDI_FLAG");

	/**
	 * One page (pageSize rows after the first rowCount) of the valid columns of the scope, each a
	 * JSON object of system, environment, table and column properties; the criteria (a property
	 * of DICTIONARY_COLUMNS to a text) keep the rows containing the text, case ignored. Passive
	 * environments count only when the request includes them.
	 */
	public static JSONArray getConsolidatedDataDictionary(ConsolidatedDataDictionaryRequest request, Optional<Map<String, String>> criteria) {
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("SELECT S.SYSTEM_NAME, E.SYSTEM_ENVIRONMENT_NAME, T.TABLE_NAME, C.COLUMN_NAME, C.LOGICAL_COLUMN_NAME, C.COL_DATATYPE, "
				+ "C.COL_LENGTH, C.COL_PRECISION, C.COL_SCALE, C.COL_NULLABLE_FLAG, C.PRIMARY_KEY_FLAG, C.COL_DEF, C.SDI_FLAG" + DICTIONARY_FROM);
		sql.append(scope(request, params));
		if (!request.includeDetails)
			sql.append(" AND (E.ENVIRONMENT_STATUS IS NULL OR E.ENVIRONMENT_STATUS <> 'Passive')");
		if (criteria != null && criteria.isPresent())
			for (Map.Entry<String, String> c : criteria.get().entrySet())
				if (DICTIONARY_COLUMNS.contains(c.getKey().toUpperCase())) {
					sql.append(" AND UPPER(").append("SETC".charAt(Math.min(DICTIONARY_COLUMNS.indexOf(c.getKey().toUpperCase()), 3))).append('.').append(c.getKey().toUpperCase()).append(") LIKE UPPER(?)");
					params.add("%" + c.getValue() + "%");
				}
		sql.append(" ORDER BY S.SYSTEM_NAME, E.SYSTEM_ENVIRONMENT_NAME, T.TABLE_NAME, C.INSERT_ORDER OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
		params.add(request.rowCount);
		params.add(request.pageSize > 0 ? request.pageSize : 25);
		JSONArray rows = new JSONArray();
		for (Map<String, Object> row : EnvironmentProcedures.rows(sql.toString(), params.toArray()))
			rows.put(new JSONObject(row));
		return rows;
	}

	/** As DICTIONARY_FROM, also holding the environments without tables and the tables without columns, so that they are counted. */
	static final String STATISTICS_FROM = " FROM " + EnvironmentProcedures.SYS + " S JOIN " + EnvironmentProcedures.ENV + " E ON E.SYSTEM_ID = S.SYSTEM_ID LEFT JOIN "
			+ EnvironmentProcedures.TAB + " T ON T.SCE_ID = E.SCE_ID AND T.VALID = 1 LEFT JOIN " + EnvironmentProcedures.COL + " C ON C.STM_ID = T.STM_ID AND C.VALID = 1 WHERE 1 = 1";

	/** Counts of the systems, environments, tables and columns of the scope, as {name, count}. */
	public static JSONArray getMetadataStatistics(ConsolidatedDataDictionaryRequest request) {
		List<Object> params = new ArrayList<Object>();
		String where = scope(request, params);
		Map<String, Object> counts = EnvironmentProcedures.rows("SELECT COUNT(DISTINCT S.SYSTEM_ID) SYSTEMS, COUNT(DISTINCT E.SCE_ID) ENVIRONMENTS, "
				+ "COUNT(DISTINCT T.STM_ID) TABLES, COUNT(C.STCM_ID) COLUMNS" + STATISTICS_FROM + where, params.toArray()).get(0);
		JSONArray statistics = new JSONArray();
		for (Map.Entry<String, Object> count : counts.entrySet())
			statistics.put(new JSONObject().put("name", count.getKey()).put("count", count.getValue()));
		return statistics;
	}

	/**
	 * The sensitive (SDI) columns of the environment: {"columns": [{table, column, description,
	 * classificationId}]}.
	 */
	public static JSONObject getSensitiveDataColumns(String environmentId) {
		JSONArray columns = new JSONArray();
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT TABLE_NAME, COLUMN_NAME, SDI_DESCRIPTION, SDI_CLASSIFICATION_ID FROM "
				+ EnvironmentProcedures.COL + " WHERE SCE_ID = ? AND VALID = 1 AND SDI_FLAG = 'Y' ORDER BY TABLE_NAME, COLUMN_NAME", EnvironmentProcedures.toInt(environmentId)))
			columns.put(new JSONObject().put("table", row.get("TABLE_NAME")).put("column", row.get("COLUMN_NAME")).put("description", row.get("SDI_DESCRIPTION"))
					.put("classificationId", row.get("SDI_CLASSIFICATION_ID")));
		return new JSONObject().put("columns", columns);
	}
}
