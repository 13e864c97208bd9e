/*
 * Runs the System Manager operations on the repository tables: systems, environments, tables,
 * columns, indexes, documents, codeset assignments and publishing, plus a JDBC metadata scan of a
 * live database into a DBEnvironment that saveEnvironment hands to MetaDataLoader. Create, update,
 * delete, assign and load calls first ask denied(...) whether the util's user holds the matching
 * permission, and they return that denial before any database work. The shared static mapper moves
 * beans to and from JSON text. Three layers stack up: the bean methods; the ...As methods, which
 * parse with in/inList and render with out; and the SOAP forms, which sign in through
 * WebServiceSession and run their work on a SystemManagerUtil built on the session token. A util
 * from getSystemManagerUtil holds session details until releaseSystemManagerUtil removes them for
 * its token.
 */
package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties.Operation;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

/**
 * The System Manager API behind SystemManagerUtil and the REST resources: systems, environments,
 * tables, columns, indexes, documents, codesets and metadata scans, each write checked against the
 * permissions of the util's user. The ...As methods take and give the beans as JSON text (XML when
 * the requested format names xml).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SystemManagerHelper {

	// The util whose user every permission check and audit column relies on. It is null only
	// through the no-argument constructor.
	public final SystemManagerUtil util;

	// One mapper is shared by the whole class. It is configured once in the static block when the
	// class loads, so every in, inList and out call sees the same settings and mix-ins.
	static final ObjectMapper mapper = new ObjectMapper();

	static {
		// JSON properties that a bean has no setter for are skipped instead of failing the read,
		// so callers may send fuller objects than the beans know.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// Mix-ins attach Jackson annotations to classes without changing them. DBTable and
		// DBEnvironment take ScannedJson's ignore list, and DBColumn takes ScannedColumn's list
		// type.
		mapper.getDeserializationConfig().addMixInAnnotations(DBTable.class, ScannedJson.class);
		mapper.getDeserializationConfig().addMixInAnnotations(DBEnvironment.class, ScannedJson.class);
		mapper.getDeserializationConfig().addMixInAnnotations(DBColumn.class, ScannedColumn.class);
		// This applies to writing only: an SMEnvironment is serialized without its schemas, and
		// reading an SMEnvironment is not affected.
		mapper.getSerializationConfig().addMixInAnnotations(SMEnvironment.class, TablesOnly.class);
	}

	/** An environment is written with its "tables"; its schemas point back to it (SMSchema.getEnvironment) without end. */
	@org.codehaus.jackson.annotate.JsonIgnoreProperties({ "schemas" })
	static abstract class TablesOnly {
	}

	/** SystemEnvironmentHelper.saveProperties casts a column's valid values to the CopyOnWriteArrayList DBColumn holds. */
	static abstract class ScannedColumn {
		/**
		 * When Jackson reads a DBColumn, it builds a CopyOnWriteArrayList for the valid values
		 * instead of its default list type, so the setter receives the class the cast elsewhere
		 * expects.
		 */
		@org.codehaus.jackson.map.annotate.JsonDeserialize(as = java.util.concurrent.CopyOnWriteArrayList.class)
		abstract void setValidValues(List<com.brivonix.codesetmanager.vo.CodeVo> validValues);
	}

	/**
	 * Not read back from the JSON of a scanned environment: "parentTable":null (DBTable.setParentTable(null) throws) and
	 * the schemas (their table-type keys are written quoted); saveEnvironment files the tables into schemas again.
	 */
	@org.codehaus.jackson.annotate.JsonIgnoreProperties({ "parentTable", "schemas" })
	static abstract class ScannedJson {
	}

	// With no util, user() gives an empty string and denied(...) returns null for every
	// permission, so no permission check stops a call.
	public SystemManagerHelper() {
		this.util = null;
	}

	// The given util is the one whose user denied(...) checks and whose id user() stamps into
	// audit columns. The SOAP forms build a fresh util for each call.
	public SystemManagerHelper(SystemManagerUtil util) {
		this.util = util;
	}

	/* ---------------------------------------------------------------- REST session handling */

	/**
	 * A util acting for the authenticated user, through a token that holds the user's details.
	 */
	public static SystemManagerUtil getSystemManagerUtil(String userName) {
		// A token is created, a session is started on it under the user name, and only then is the
		// util built on that token. The session details stay held until releaseSystemManagerUtil
		// removes them.
		String token = ActionSessionManager.createToken();
		ActionSessionManager.startSession(token, userName);
		return new SystemManagerUtil(token);
	}

	// Same as getSystemManagerUtil: each call starts its own session on its own token.
	public static SystemManagerUtil getSystemManager(String userName) {
		return getSystemManagerUtil(userName);
	}

	// Also a plain alias; index work uses the same kind of util.
	public static SystemManagerUtil getIndexManager(String userName) {
		return getSystemManagerUtil(userName);
	}

	/**
	 * Forgets the user details held for the util's token.
	 */
	public static void releaseSystemManagerUtil(SystemManagerUtil util) {
		// A null util is ignored. Otherwise the details held under the util's access token are
		// removed.
		if (util != null)
			ActionSessionManager.removeDetails(util.getAccessToken());
	}

	public static void releaseManager(SystemManagerUtil util) {
		releaseSystemManagerUtil(util);
	}

	/* ---------------------------------------------------------------- helpers */

	String user() {
		// The audit user written to CREATED_BY and LAST_MODIFIED_BY: the user id from the util's
		// details, or an empty string when there is no util or no details.
		return util != null && util.getUserDetails() != null ? util.getUserDetails().getUserId() : "";
	}

	/**
	 * Null when the util's user holds the permission, else the denial status.
	 */
	RequestStatus denied(String permission) {
		// Returns null, meaning go ahead, when there is no util or ActionSessionManager says the
		// util holds the permission. Otherwise it returns the util's own denial status. Every
		// caller returns that status unchanged before touching the database, so a denied request
		// changes nothing.
		if (util == null || ActionSessionManager.hasPermission(util, permission))
			return null;
		return util.permissionDeniedStatus(permission);
	}

	static RequestStatus status(boolean success, String message) {
		return new RequestStatus(success, message);
	}

	// The user object carries a result back to the caller, such as the new id in createSystem,
	// createTable or cloneEnvironment.
	static RequestStatus status(boolean success, String message, Object userObject) {
		RequestStatus s = new RequestStatus(success, message);
		s.setUserObject(userObject);
		return s;
	}

	// Maps the node type to the numeric object type id used in the OBJECT_TYPE_ID column of
	// document and codeset rows. The AMMObjectTypes constants are text and are parsed on each
	// call.
	static int typeId(NodeType type) {
		switch (type) {
		case SM_SYSTEM:
			return Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID);
		case SM_ENVIRONMENT:
			return Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
		case SM_TABLE:
			return Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
		case SM_INDEX:
			return Integer.parseInt(AMMObjectTypes.SM_INDEX_ID);
		default:
			// Any type not listed above, SM_COLUMN included, falls through to the column type id.
			return Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID);
		}
	}

	/**
	 * The result as JSON text, or as XML when the format names xml.
	 */
	@SneakyThrows
	static String out(Object result, String format) {
		// The result is first written as JSON with the shared mapper. With a null format, or one
		// that does not contain xml in any letter case, this JSON text is returned as is.
		String json = mapper.writeValueAsString(result);
		if (format != null && format.toLowerCase().contains("xml")) {
			// For XML the JSON is parsed back according to its first character: "[" gives a
			// JSONArray, "{" gives a JSONObject, and anything else, such as 5, true or null, stays
			// raw text.
			Object parsed = json.trim().startsWith("[") ? new JSONArray(json) : json.trim().startsWith("{") ? new JSONObject(json) : json;
			// A plain value becomes the body of a response element, so 5 gives
			// <response>5</response>. An object or array is first put under the key result, so a
			// list of two systems comes out as two result elements inside response.
			return XML.toString(parsed instanceof String ? parsed : new JSONObject().put("result", parsed), "response");
		}
		return json;
	}

	@SneakyThrows
	static <T> T in(String json, Class<T> type) {
		// Parses JSON text into the bean type. A parse failure is rethrown unchecked through
		// @SneakyThrows, so callers see the Jackson exception rather than a failure status.
		return mapper.readValue(json, type);
	}

	@SneakyThrows
	static <T> List<T> inList(String json, Class<T> type) {
		// Reads a JSON array as an array of the element type; the array class comes from
		// Array.newInstance(type, 0).getClass(), so SMIndex gives SMIndex[]. Arrays.asList then
		// wraps that array as a fixed-size list backed by it.
		return Arrays.asList((T[]) mapper.readValue(json, java.lang.reflect.Array.newInstance(type, 0).getClass()));
	}

	static List<Integer> ids(String text) {
		// Each piece that EnvironmentProcedures.split yields is parsed with Integer.valueOf. A
		// piece that is not a whole number throws NumberFormatException, and the whole call fails.
		return EnvironmentProcedures.split(text).stream().map(Integer::valueOf).collect(Collectors.toList());
	}

	static Timestamp now() {
		return EnvironmentProcedures.now();
	}

	/* ---------------------------------------------------------------- systems */

	static SMSystem toSMSystem(ResultSet rs) throws SQLException {
		// Builds an SMSystem from the current row of a SYS query. It never calls next(), so
		// whoever calls it positions the cursor.
		SMSystem s = new SMSystem();
		s.setSystemId(rs.getInt("SYSTEM_ID"));
		s.setSystemName(rs.getString("SYSTEM_NAME"));
		s.setSystemDescriptionLong(EnvironmentProcedures.text(rs, "SYSTEM_DESCRIPTION"));
		s.setSystemBusinessPurposeShort(EnvironmentProcedures.text(rs, "BUSINESS_PURPOSE"));
		s.setSystemPrimaryMoveType(EnvironmentProcedures.text(rs, "DATA_MOVEMENT_TYPE"));
		s.setSystemOwnerFullName(EnvironmentProcedures.text(rs, "SYSTEM_OWNER"));
		s.setDataStewardName(EnvironmentProcedures.text(rs, "DATA_STEWARD_NAME"));
		// The audit history pairs the creator and creation time with the last modifier and last
		// modification time, each read from its own column.
		s.setAuditHistory(new AuditHistory(EnvironmentProcedures.str(rs, "CREATED_BY"), EnvironmentProcedures.time(rs, "CREATED_DATETIME"),
				EnvironmentProcedures.str(rs, "LAST_MODIFIED_BY"), EnvironmentProcedures.time(rs, "LAST_MODIFIED_DATE_TIME")));
		return s;
	}

	// The checks run in order: permission, a non-blank name, then no system of that name yet.
	public RequestStatus createSystem(SMSystem system) {
		RequestStatus denied = denied("com.ads.mm.permission.sm.list");
		if (denied != null)
			return denied;
		if (system.getSystemName() == null || system.getSystemName().trim().isEmpty())
			return status(false, "System name is mandatory");
		// getSystemIdByName trims the name too, so " Sales " clashes with an existing "Sales".
		if (getSystemIdByName(system.getSystemName()) > 0)
			return status(false, "System " + system.getSystemName() + " already exists");
		// The name is stored trimmed. Creator and last modifier are both the current user at the
		// current time.
		int id = EnvironmentProcedures.insert("INSERT INTO " + EnvironmentProcedures.SYS + " (SYSTEM_NAME, SYSTEM_DESCRIPTION, BUSINESS_PURPOSE, DATA_MOVEMENT_TYPE, "
				+ "SYSTEM_OWNER, DATA_STEWARD_NAME, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) VALUES (?,?,?,?,?,?,?,?,?,?)",
				system.getSystemName().trim(), system.getSystemDescriptionLong(), system.getSystemBusinessPurposeShort(), system.getSystemPrimaryMoveType(),
				system.getSystemOwnerFullName(), system.getDataStewardName(), user(), now(), user(), now());
		// The id from the insert is set back on the caller's bean and also returned as the
		// status's user object.
		system.setSystemId(id);
		// An id of 0 or less counts as a failed insert.
		return status(id > 0, id > 0 ? "System created" : "System not created", id);
	}

	public ArrayList<SMSystem> getSystems() {
		// All systems, ordered by name, each mapped through toSMSystem.
		return new ArrayList<SMSystem>(EnvironmentProcedures.query("SELECT * FROM " + EnvironmentProcedures.SYS + " ORDER BY SYSTEM_NAME", SystemManagerHelper::toSMSystem));
	}

	public SMSystem getSystem(int systemId) {
		// Callers such as createEnvironment and cloneEnvironment treat a null result as "no such
		// system".
		return EnvironmentProcedures.first("SELECT * FROM " + EnvironmentProcedures.SYS + " WHERE SYSTEM_ID = ?", SystemManagerHelper::toSMSystem, systemId);
	}

	public int getSystemIdByName(String systemName) {
		// A null name is passed on as null; any other name loses its surrounding spaces before the
		// lookup. toInt turns the lookup's result into an int.
		return EnvironmentProcedures.toInt(new EnvironmentProcedures().getSystemIdByName(systemName == null ? null : systemName.trim()));
	}

	public RequestStatus updateSystem(SMSystem system) {
		RequestStatus denied = denied("com.ads.mm.permission.sm.list");
		if (denied != null)
			return denied;
		// Overwrites every descriptive column and the last-modified pair for that SYSTEM_ID.
		// CREATED_BY and CREATED_DATETIME keep their stored values, and the name is written
		// exactly as given, untrimmed.
		int n = EnvironmentProcedures.update("UPDATE " + EnvironmentProcedures.SYS + " SET SYSTEM_NAME = ?, SYSTEM_DESCRIPTION = ?, BUSINESS_PURPOSE = ?, DATA_MOVEMENT_TYPE = ?, "
				+ "SYSTEM_OWNER = ?, DATA_STEWARD_NAME = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE SYSTEM_ID = ?", system.getSystemName(),
				system.getSystemDescriptionLong(), system.getSystemBusinessPurposeShort(), system.getSystemPrimaryMoveType(), system.getSystemOwnerFullName(),
				system.getDataStewardName(), user(), now(), system.getSystemId());
		// The row count decides the status: 0 rows means no system had that id.
		return status(n > 0, n > 0 ? "System updated" : "System not found");
	}

	/**
	 * Deletes the system with its environments, tables, columns and documents.
	 */
	public RequestStatus deleteSystem(int systemId) {
		// Deleting a system needs the same permission as creating and updating one.
		RequestStatus denied = denied("com.ads.mm.permission.sm.list");
		if (denied != null)
			return denied;
		// The order matters here. Table and environment documents are found through subqueries on
		// TAB and ENV, so they must be deleted while those rows still exist. Columns, tables and
		// environments go next by SYSTEM_ID, then the system's own documents and finally its row.
		EnvironmentProcedures.update("DELETE FROM " + EnvironmentProcedures.DOC + " WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID IN (SELECT STM_ID FROM " + EnvironmentProcedures.TAB
				+ " WHERE SYSTEM_ID = ?)", typeId(NodeType.SM_TABLE), systemId);
		EnvironmentProcedures.update("DELETE FROM " + EnvironmentProcedures.DOC + " WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID IN (SELECT SCE_ID FROM " + EnvironmentProcedures.ENV
				+ " WHERE SYSTEM_ID = ?)", typeId(NodeType.SM_ENVIRONMENT), systemId);
		EnvironmentProcedures.update("DELETE FROM " + EnvironmentProcedures.COL + " WHERE SYSTEM_ID = ?", systemId);
		EnvironmentProcedures.update("DELETE FROM " + EnvironmentProcedures.TAB + " WHERE SYSTEM_ID = ?", systemId);
		EnvironmentProcedures.update("DELETE FROM " + EnvironmentProcedures.ENV + " WHERE SYSTEM_ID = ?", systemId);
		EnvironmentProcedures.update("DELETE FROM " + EnvironmentProcedures.DOC + " WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", typeId(NodeType.SM_SYSTEM), systemId);
		int n = EnvironmentProcedures.update("DELETE FROM " + EnvironmentProcedures.SYS + " WHERE SYSTEM_ID = ?", systemId);
		// Only the final delete decides the status. An id with no system row reports "System not
		// found", even though the child deletes before it have already run.
		return status(n > 0, n > 0 ? "System deleted" : "System not found");
	}

	public ArrayList<Document> getSystemDocuments(String systemId) {
		// The id arrives as text and is converted with EnvironmentProcedures.toInt before
		// documents(...) looks up SM_SYSTEM documents for that one id.
		return documents(NodeType.SM_SYSTEM, Arrays.asList(EnvironmentProcedures.toInt(systemId)));
	}

	/* ---------------------------------------------------------------- environments */

	public RequestStatus createEnvironment(SMEnvironment environment) {
		// Requires the environment-list permission. The system must exist, and the environment
		// name must be new within that system.
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysenv.list");
		if (denied != null)
			return denied;
		if (getSystem(environment.getSystemId()) == null)
			return status(false, "System " + environment.getSystemId() + " not found");
		if (getEnvironmentId(environment.getSystemId(), environment.getSystemEnvironmentName()) > 0)
			return status(false, "Environment " + environment.getSystemEnvironmentName() + " already exists");
		// When there is no audit history, or its creator is empty, the current user and time fill
		// both the creator and the last-modifier slots.
		if (environment.getAuditHistory() == null || environment.getAuditHistory().getCreatedBy().isEmpty())
			environment.setAuditHistory(new AuditHistory(user(), new java.util.Date(), user(), new java.util.Date()));
		// The insert goes through EnvironmentProcedures.updateEnvironment. On success its user
		// object is read as the new environment id and set on the bean, so the caller's object
		// carries the id after the call.
		RequestStatus status = new EnvironmentProcedures().updateEnvironment(environment);
		if (status.isRequestSuccess())
			environment.setEnvironmentId((Integer) status.getUserObject());
		return status;
	}

	public ArrayList<SMEnvironment> getEnvironments(String systemId) {
		// The environments of the system, ordered by name. The system id comes as text and is
		// converted with toInt.
		return new ArrayList<SMEnvironment>(EnvironmentProcedures.environments("WHERE E.SYSTEM_ID = ? ORDER BY E.SYSTEM_ENVIRONMENT_NAME", EnvironmentProcedures.toInt(systemId)));
	}

	public SMEnvironment getEnvironment(int environmentId) {
		return EnvironmentProcedures.getEnvironmentById(environmentId);
	}

	/**
	 * The environment, with its tables (and their columns) when asked.
	 */
	public SMEnvironment getEnvironment(int environmentId, boolean withTables, boolean withColumns) {
		// A missing environment, or withTables false, returns the environment as stored, without
		// loading any tables.
		SMEnvironment environment = getEnvironment(environmentId);
		if (environment == null || !withTables)
			return environment;
		// fillMetadata loads the tables together with their columns. When columns were not asked
		// for, each table's list is then replaced by an empty one, so the result never carries
		// columns in that case.
		new EnvironmentProcedures().fillMetadata(environmentId, environment, false);
		if (!withColumns)
			for (SMTable t : environment.getTables())
				t.setColumns(new ArrayList<SMColumn>());
		return environment;
	}

	public SMEnvironment getEnvironmentBySystemId(int systemId, String environmentName) {
		// Matches the environment name exactly within the system; the result is the matching
		// environment or null.
		return EnvironmentProcedures.first(EnvironmentProcedures.ENV_SELECT + "WHERE E.SYSTEM_ID = ? AND E.SYSTEM_ENVIRONMENT_NAME = ?",
				EnvironmentProcedures::toSMEnvironment, systemId, environmentName);
	}

	public int getEnvironmentId(int systemId, String environmentName) {
		SMEnvironment environment = getEnvironmentBySystemId(systemId, environmentName);
		// -1 stands for not found; callers test for an id above 0.
		return environment == null ? -1 : environment.getEnvironmentId();
	}

	public int getEnvironmentId(String systemName, String environmentName) {
		// Any id that is not above 0 is reported as -1.
		return EnvironmentProcedures.toInt(new EnvironmentProcedures().getEnvironmentId(environmentName, systemName)) > 0
				? EnvironmentProcedures.toInt(new EnvironmentProcedures().getEnvironmentId(environmentName, systemName))
				: -1;
	}

	public RequestStatus updateEnvironment(SMEnvironment e) {
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysenv.list");
		if (denied != null)
			return denied;
		// Writes the connection, pool, SAP, delimiter, status and steward settings and the
		// last-modified pair for that SCE_ID; the creator columns are left alone. The data-steward
		// flag is stored as 1 or 0, and the password is written as given.
		int n = EnvironmentProcedures.update("UPDATE " + EnvironmentProcedures.ENV + " SET SYSTEM_ENVIRONMENT_NAME = ?, ENVIRONMENT_INTENDED_USE_DESC = ?, IP_ADDRESS = ?, "
				+ "PORT = ?, SSH_PORT = ?, USER_NAME = ?, PASSWORD = ?, DATABASE_TYPE = ?, DATABASE_URL = ?, DATABASE_DRIVER = ?, DBMS_NAME = ?, DBMS_INSTANCE_SCHEMA = ?, "
				+ "DATABASE_OPTIONS = ?, DATABASE_POOL_TYPE = ?, AUTHENTICATION_TYPE = ?, KERBEROS_PRINCIPAL = ?, SYSTEM_NUMBER = ?, DESTINATION = ?, CLIENT = ?, "
				+ "FIELD_DELIMITER = ?, ROW_DELIMITER = ?, SAP_MANUAL_TABLES = ?, MAX_NO_OF_CONNECTIONS = ?, MIN_NO_OF_CONNECTIONS = ?, NO_OF_PARTITIONS = ?, "
				+ "VERSION_LABEL = ?, ENVIRONMENT_STATUS = ?, DATA_STEWARD_NAME = ?, IS_DATA_STEWARD_CHECKED = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ?, "
				+ "PRODUCTION_SYSTEM_ID = ?, PRODUCTION_ENVIRONMENT_NAME = ? WHERE SCE_ID = ?", e.getSystemEnvironmentName(), e.getIntendedUseDescription(),
				e.getDatabaseIPAddress(), e.getDatabasePort(), e.getSshPort(),
				e.getDatabaseUserName(), e.getDatabasePassword(), e.getDatabaseType(), e.getDatabaseURL(), e.getDatabaseDriver(), e.getDatabaseName(),
				e.getDatabaseInstanceSchema(), e.getDatabaseOptions(), e.getDatabasePoolType(), e.getAuthenticationType(), e.getKerberosPrincipal(), e.getSystemNumber(),
				e.getSapDestination(), e.getSapClient(), e.getFieldDelimiter(), e.getRowDelimiter(), e.getSapScanTables(), e.getMaximumNoOfConnectionsPerPartition(),
				e.getMinimumNoOfConnectionsPerPartition(), e.getNoOfPartitions(), e.getVersionLabel(), e.getStatus(), e.getDataStewardName(),
				e.isDataStewardChecked() ? 1 : 0, user(), now(), e.getProductionSystemId(), e.getProductionEnvironmentName(), e.getEnvironmentId());
		// 0 updated rows means no environment had that id.
		return status(n > 0, n > 0 ? "Environment updated" : "Environment not found");
	}

	/**
	 * Deletes the environment with its tables, columns and documents.
	 */
	public RequestStatus deleteEnvironment(int environmentId) {
		// Same permission as the other environment writes.
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysenv.list");
		if (denied != null)
			return denied;
		// The id is handed to EnvironmentProcedures.delete as text first. The environment's
		// documents go next, and the ENV row goes last.
		EnvironmentProcedures.delete(String.valueOf(environmentId));
		EnvironmentProcedures.update("DELETE FROM " + EnvironmentProcedures.DOC + " WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", typeId(NodeType.SM_ENVIRONMENT), environmentId);
		int n = EnvironmentProcedures.update("DELETE FROM " + EnvironmentProcedures.ENV + " WHERE SCE_ID = ?", environmentId);
		// The status follows the ENV delete alone.
		return status(n > 0, n > 0 ? "Environment deleted" : "Environment not found");
	}

	/**
	 * {"systemId", "envName"} of an environment.
	 */
	public HashMap<String, String> getEnvironmentTableMap(int environmentId) {
		// An unknown environment gives an empty map, which getEnvironmentTablesAs reads as "no
		// tables".
		HashMap<String, String> map = new HashMap<String, String>();
		SMEnvironment environment = getEnvironment(environmentId);
		if (environment != null) {
			map.put("systemId", String.valueOf(environment.getSystemId()));
			map.put("envName", environment.getSystemEnvironmentName());
		}
		return map;
	}

	/**
	 * The tables of an environment, with their columns when asked.
	 */
	public ArrayList<SMTable> getEnvironmentTables(String systemId, String environmentName, boolean withColumns) {
		// Tables are matched by system id and environment name, not by SCE_ID. Only rows with
		// VALID = 1 count, and they are sorted by table name.
		ArrayList<SMTable> tables = new ArrayList<SMTable>(EnvironmentProcedures.query(EnvironmentProcedures.TAB_SELECT
				+ "WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND VALID = 1 ORDER BY TABLE_NAME", EnvironmentProcedures::toSMTable, EnvironmentProcedures.toInt(systemId),
				environmentName));
		// When columns are asked for, each table costs one more query through getTableColumns,
		// which returns valid columns only.
		if (withColumns)
			for (SMTable t : tables)
				t.setColumns(getTableColumns(t.getSTMId()));
		return tables;
	}

	/**
	 * Copies an environment (row, tables and columns) under a new name into the same or another
	 * system; the new environment id is the status's user object.
	 */
	public RequestStatus cloneEnvironment(int systemId, String environmentName, int targetSystemId, String targetName) {
		// Cloning has its own permission, separate from the plain environment writes.
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt");
		if (denied != null)
			return denied;
		// The source is found by system id and name. The target system must exist, and it must not
		// yet hold an environment with the target name.
		SMEnvironment source = getEnvironmentBySystemId(systemId, environmentName);
		if (source == null)
			return status(false, "Environment " + environmentName + " not found");
		if (getSystem(targetSystemId) == null)
			return status(false, "System " + targetSystemId + " not found");
		if (getEnvironmentId(targetSystemId, targetName) > 0)
			return status(false, "Environment " + targetName + " already exists");
		// Tables and columns are loaded into the source bean. The table list is copied before the
		// bean is renamed and moved.
		new EnvironmentProcedures().fillMetadata(source.getEnvironmentId(), source, false);
		List<SMTable> tables = new ArrayList<SMTable>(source.getTables());
		// The same bean is renamed, moved to the target system and given fresh audit data, then
		// saved through updateEnvironment. Its user object is read as the new environment id.
		source.setSystemId(targetSystemId);
		source.setSystemEnvironmentName(targetName);
		source.setAuditHistory(new AuditHistory(user(), new java.util.Date(), user(), new java.util.Date()));
		RequestStatus status = new EnvironmentProcedures().updateEnvironment(source);
		if (!status.isRequestSuccess())
			return status;
		int newId = (Integer) status.getUserObject();
		List<SMColumn> columns = new ArrayList<SMColumn>();
		// Each table is pointed at the new environment, system and name before insertTables runs.
		for (SMTable t : tables) {
			t.setEnvironmentId(newId);
			t.setSystemId(targetSystemId);
			t.setSystemEnvironmentName(targetName);
		}
		new EnvironmentProcedures().insertTables(tables);
		// Column table ids are read from the tables after insertTables has run, which is where the
		// new table ids come from, so this loop must follow the insert. For example, an
		// environment with 2 tables of 5 columns each gives 2 table inserts and 10 column inserts
		// under the new id.
		for (SMTable t : tables)
			for (SMColumn c : t.getColumns()) {
				c.setTableId(t.getSTMId());
				c.setEnvironmentId(newId);
				c.setSystemId(targetSystemId);
				c.setSystemEnvironmentName(targetName);
				columns.add(c);
			}
		new EnvironmentProcedures().insertColumns(columns);
		return status(true, "Environment cloned", newId);
	}

	// Clones within the same system.
	public RequestStatus cloneEnvironment(int systemId, String environmentName, String targetName) {
		return cloneEnvironment(systemId, environmentName, systemId, targetName);
	}

	/**
	 * By system name; the target system is given by id.
	 */
	public RequestStatus cloneEnvironment(String systemName, String environmentName, String targetSystemId, String targetName) {
		// The source system is looked up by name, and the target system id text is converted with
		// toInt.
		return cloneEnvironment(getSystemIdByName(systemName), environmentName, EnvironmentProcedures.toInt(targetSystemId), targetName);
	}

	/* ---------------------------------------------------------------- tables */

	public RequestStatus createTable(SMTable table) {
		// Requires the table-properties permission.
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops");
		if (denied != null)
			return denied;
		// The duplicate check runs by environment id and name among valid tables; the environment
		// must also exist.
		if (getTableId(table.getEnvironmentId(), table.getTableName()) > 0)
			return status(false, "Table " + table.getTableName() + " already exists");
		SMEnvironment environment = getEnvironment(table.getEnvironmentId());
		if (environment == null)
			return status(false, "Environment " + table.getEnvironmentId() + " not found");
		// The system id and environment name are copied from the stored environment, overwriting
		// whatever the caller set.
		table.setSystemId(environment.getSystemId());
		table.setSystemEnvironmentName(environment.getSystemEnvironmentName());
		table.setAuditHistory(new AuditHistory(user(), new java.util.Date(), user(), new java.util.Date()));
		// The STM id read at the end is the one insertTables leaves on the bean. 0 or less reports
		// "Table not created".
		new EnvironmentProcedures().insertTables(Arrays.asList(table));
		// The column list must not be null, since new ArrayList copies it. Each column takes the
		// new table's environment, system, environment name and table name before insertColumns.
		List<SMColumn> columns = new ArrayList<SMColumn>(table.getColumns());
		for (SMColumn c : columns) {
			c.setEnvironmentId(table.getEnvironmentId());
			c.setSystemId(table.getSystemId());
			c.setSystemEnvironmentName(table.getSystemEnvironmentName());
			c.setTableName(table.getTableName());
		}
		new EnvironmentProcedures().insertColumns(columns);
		return status(table.getSTMId() > 0, table.getSTMId() > 0 ? "Table created" : "Table not created", table.getSTMId());
	}

	public SMTable getTable(int tableId) {
		// No VALID filter applies here, unlike getTableId. The columns come from getTableColumns,
		// so only valid ones are loaded.
		SMTable table = EnvironmentProcedures.first(EnvironmentProcedures.TAB_SELECT + "WHERE STM_ID = ?", EnvironmentProcedures::toSMTable, tableId);
		if (table != null)
			table.setColumns(getTableColumns(tableId));
		return table;
	}

	public SMTable getTable(int environmentId, int tableId) {
		SMTable table = getTable(tableId);
		// Null when the table exists but belongs to another environment.
		return table != null && table.getEnvironmentId() == environmentId ? table : null;
	}

	public SMTable getTableByEnvironmentId(int environmentId, String tableName) {
		int id = getTableId(environmentId, tableName);
		// Goes by name among valid tables; -1 from getTableId gives null without a second query.
		return id > 0 ? getTable(id) : null;
	}

	public int getTableId(int environmentId, String tableName) {
		// Only valid tables count; no row gives -1.
		String id = EnvironmentProcedures.string("SELECT STM_ID FROM " + EnvironmentProcedures.TAB + " WHERE SCE_ID = ? AND TABLE_NAME = ? AND VALID = 1", environmentId,
				tableName);
		return id == null ? -1 : Integer.parseInt(id);
	}

	/**
	 * Writes the table's properties (and its data steward only when enabled).
	 */
	public RequestStatus updateTable(SMTable t, boolean dataStewardEnabled) {
		// The same permission as createTable.
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops");
		if (denied != null)
			return denied;
		// Starts from the stored properties, so any field this method does not set keeps its
		// stored value.
		TablesVo vo = EnvironmentProcedures.getTableProperties(String.valueOf(t.getSTMId()));
		if (vo == null)
			return status(false, "Table " + t.getSTMId() + " not found");
		vo.setTableName(t.getTableName());
		vo.setLogicalTableName(t.getLogicalTableName());
		vo.setExpandedLogicalName(t.getExpandedLogicalName());
		vo.setTableDefinition(t.getTableDefinition());
		vo.setTableComments(t.getTableComments());
		vo.setTableClass(t.getTableClass());
		vo.setTableAlias(t.getTableAlias());
		vo.setFileType(t.getFileType());
		// The gap-analysis flag is stored as Y or N.
		vo.setUsedGapAnalytis(t.isUsedInGapAnalysis() ? "Y" : "N");
		vo.setUserDefined1(t.getUserDefined1());
		vo.setUserDefined2(t.getUserDefined2());
		vo.setUserDefined3(t.getUserDefined3());
		vo.setUserDefined4(t.getUserDefined4());
		vo.setUserDefined5(t.getUserDefined5());
		vo.setUserDefined6(t.getUserDefined6());
		vo.setUserDefined7(t.getUserDefined7());
		vo.setUserDefined8(t.getUserDefined8());
		vo.setUserDefined9(t.getUserDefined9());
		vo.setUserDefined10(t.getUserDefined10());
		// The steward name is written only when steward editing is enabled; otherwise the stored
		// name stays.
		if (dataStewardEnabled)
			vo.setDataStewardName(t.getDataStewardName());
		vo.setLastModifiedBy(user());
		// The count from updateTableMetadata decides the status; 0 reports "Table not updated".
		int n = new EnvironmentProcedures().updateTableMetadata(vo);
		return status(n > 0, n > 0 ? "Table updated" : "Table not updated");
	}

	public RequestStatus deleteTable(int tableId) {
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops");
		if (denied != null)
			return denied;
		// deleteTables takes the id as text, and its boolean result decides the status.
		boolean done = new EnvironmentProcedures().deleteTables(String.valueOf(tableId));
		return status(done, done ? "Table deleted" : "Table not found");
	}

	/* ---------------------------------------------------------------- columns */

	public RequestStatus createColumn(SMColumn column) {
		// Requires the column-properties permission.
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops");
		if (denied != null)
			return denied;
		// The table must exist, valid or not. The column name must not already be used by a valid
		// column of that table.
		SMTable table = EnvironmentProcedures.first(EnvironmentProcedures.TAB_SELECT + "WHERE STM_ID = ?", EnvironmentProcedures::toSMTable, column.getTableId());
		if (table == null)
			return status(false, "Table " + column.getTableId() + " not found");
		if (getColumnId(column.getTableId(), column.getColumnName()) > 0)
			return status(false, "Column " + column.getColumnName() + " already exists");
		// Environment, system, environment name and table name are taken from the stored table,
		// not from the caller's bean.
		column.setEnvironmentId(table.getEnvironmentId());
		column.setSystemId(table.getSystemId());
		column.setSystemEnvironmentName(table.getSystemEnvironmentName());
		column.setTableName(table.getTableName());
		column.setAuditHistory(new AuditHistory(user(), new java.util.Date(), user(), new java.util.Date()));
		new EnvironmentProcedures().insertColumns(Arrays.asList(column));
		// The new STCM id is read from the bean after insertColumns; 0 or less reports "Column not
		// created".
		return status(column.getSTCMId() > 0, column.getSTCMId() > 0 ? "Column created" : "Column not created", column.getSTCMId());
	}

	public SMColumn getColumn(int columnId) {
		// No VALID filter applies, so a column marked invalid is still found by its id.
		return EnvironmentProcedures.first(EnvironmentProcedures.COL_SELECT + "WHERE STCM_ID = ?", EnvironmentProcedures::toSMColumn, columnId);
	}

	public SMColumn getColumn(int tableId, int columnId) {
		SMColumn column = getColumn(columnId);
		// Null when the column belongs to another table.
		return column != null && column.getTableId() == tableId ? column : null;
	}

	/**
	 * The named column of the table; with an index id, only when the column belongs to that
	 * index.
	 */
	public SMColumn getColumn(int tableId, String columnName, int indexId) {
		// For example, column AMOUNT of table 7 asked for with index 40 is returned only if index
		// 40's columns hold its STCM id. An index id of 0 or less skips that test.
		SMColumn column = getColumnByTableId(tableId, columnName);
		if (column == null || indexId <= 0)
			return column;
		return getColumns(tableId, indexId).stream().anyMatch(c -> c.getSTCMId() == column.getSTCMId()) ? column : null;
	}

	public SMColumn getColumnByTableId(int tableId, String columnName) {
		// Valid columns only, with an exact name match.
		return EnvironmentProcedures.first(EnvironmentProcedures.COL_SELECT + "WHERE STM_ID = ? AND COLUMN_NAME = ? AND VALID = 1", EnvironmentProcedures::toSMColumn, tableId,
				columnName);
	}

	public int getColumnId(int tableId, String columnName) {
		SMColumn column = getColumnByTableId(tableId, columnName);
		// -1 when no valid column has that name.
		return column == null ? -1 : column.getSTCMId();
	}

	public ArrayList<SMColumn> getTableColumns(int tableId) {
		// Valid columns in INSERT_ORDER, the order in which scanEnvironment numbers them from 1.
		return new ArrayList<SMColumn>(EnvironmentProcedures.query(EnvironmentProcedures.COL_SELECT + "WHERE STM_ID = ? AND VALID = 1 ORDER BY INSERT_ORDER",
				EnvironmentProcedures::toSMColumn, tableId));
	}

	/**
	 * The columns of the table's index (all the table's columns when no index id is given).
	 */
	public List<SMColumn> getColumns(int tableId, int indexId) {
		// With no index id (0 or less), all the table's valid columns are returned. A missing
		// index gives an empty list.
		if (indexId <= 0)
			return getTableColumns(tableId);
		SMIndex index = getIndex(tableId, indexId);
		return index == null ? new ArrayList<SMColumn>() : new ArrayList<SMColumn>(index.getColumns());
	}

	public RequestStatus updateColumn(SMColumn c, boolean dataStewardEnabled) {
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops");
		if (denied != null)
			return denied;
		// The stored column is found by its STCM id when that is above 0, otherwise by the bean's
		// column id.
		TableColumnVo vo = new EnvironmentProcedures().getTableColumnById(String.valueOf(c.getSTCMId() > 0 ? c.getSTCMId() : c.getColumnId()));
		if (vo == null)
			return status(false, "Column not found");
		// Each field below is overwritten from the bean, nulls included. Boolean flags are
		// converted through EnvironmentProcedures.yn.
		vo.setColumnName(c.getColumnName());
		vo.setLogicalColumnName(c.getLogicalColumnName());
		vo.setExpandedLogicalName(c.getExpandedLogicalName());
		vo.setColumnDataType(c.getColumnDatatype());
		vo.setStorageType(c.getStorageType());
		vo.setColumnLength(c.getColumnLength());
		vo.setColumnPrecision(c.getColumnPrecision());
		vo.setColumnScale(c.getColumnScale());
		vo.setColumnDataDomain(c.getColumnDataDomain());
		vo.setColumnDBDefaultValue(c.getColumnDBDefaultValue());
		vo.setColumnETLDefaultValue(c.getColumnETLDefaultValue());
		vo.setColumnDefination(c.getColumnDefinition());
		vo.setColumnComments(c.getColumnComments());
		vo.setIsNullable(EnvironmentProcedures.yn(c.isColumnNullableFlag()));
		vo.setColumnIdentityFlag(EnvironmentProcedures.yn(c.isColumnIdentityFlag()));
		vo.setIsPrimaryKey(EnvironmentProcedures.yn(c.isPrimaryKeyFlag()));
		vo.setNaturalKeyFlag(EnvironmentProcedures.yn(c.isNaturalKeyFlag()));
		vo.setIsForeignKey(EnvironmentProcedures.yn(c.isForeignKeyFlag()));
		vo.setFk_table_Name(c.getForeignKeyTableName());
		vo.setFk_column_Name(c.getForeignKeyColumnName());
		vo.setMinValue(c.getMinimumValue());
		vo.setMaxValue(c.getMaximumValue());
		vo.setPercentNullValue(c.getPercentNullValue());
		vo.setSdiFlag(EnvironmentProcedures.yn(c.isSDIFlag()));
		vo.setSdiDescription(c.getSDIDescription());
		vo.setColumnClass(c.getColumnClass());
		vo.setColumnAlias(c.getColumnAlias());
		vo.setBusinessKeyFlag(EnvironmentProcedures.yn(c.isBusinessKeyFlag()));
		vo.setUsedInGapAnalysis(EnvironmentProcedures.yn(c.isUsedInGapAnalysis()));
		vo.setFileStartingPosition(c.getFileStartingPosition());
		vo.setUserDef1(c.getUserDefined1());
		vo.setUserDef2(c.getUserDefined2());
		vo.setUserDef3(c.getUserDefined3());
		vo.setUserDef4(c.getUserDefined4());
		vo.setUserDef5(c.getUserDefined5());
		vo.setUserDef6(c.getUserDefined6());
		vo.setUserDef7(c.getUserDefined7());
		vo.setUserDef8(c.getUserDefined8());
		vo.setUserDef9(c.getUserDefined9());
		vo.setUserDef10(c.getUserDefined10());
		// The steward name is written only when steward editing is enabled.
		if (dataStewardEnabled)
			vo.setDataStewardName(c.getDataStewardName());
		vo.setLastModifiedBy(user());
		// saveColumnTechProps' boolean result decides the status.
		boolean done = new EnvironmentProcedures().saveColumnTechProps(vo);
		return status(done, done ? "Column updated" : "Column not updated");
	}

	public RequestStatus deleteColumn(int columnId) {
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops");
		if (denied != null)
			return denied;
		// deleteColumns takes the id as text, and its boolean result decides the status.
		boolean done = new EnvironmentProcedures().deleteColumns(String.valueOf(columnId));
		return status(done, done ? "Column deleted" : "Column not found");
	}

	/* ---------------------------------------------------------------- indexes */

	static final String INDEXES_PERMISSION = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes";

	public RequestStatus addIndex(int tableId, SMIndex index) {
		// Requires the index permission.
		RequestStatus denied = denied(INDEXES_PERMISSION);
		if (denied != null)
			return denied;
		// The table must exist; getTable also loads its columns.
		if (getTable(tableId) == null)
			return status(false, "Table " + tableId + " not found");
		// insertIndex returns the new index id; 0 or less counts as failure.
		int id = EnvironmentProcedures.insertIndex(tableId, index);
		return status(id > 0, id > 0 ? "Index added" : "Index not added", id);
	}

	public RequestStatus addIndex(SMIndex index) {
		// The table id comes from the index bean itself.
		return addIndex(index.getTableId(), index);
	}

	// Every index is tried even after a failure. The result is the last failing status, or
	// "Indexes added" when none failed, which includes an empty list. For example, with three
	// indexes where the second fails, the second's status is returned unless the third also fails.
	public RequestStatus addIndexes(int tableId, List<SMIndex> indexes) {
		RequestStatus status = status(true, "Indexes added");
		for (SMIndex index : indexes) {
			RequestStatus s = addIndex(tableId, index);
			if (!s.isRequestSuccess())
				status = s;
		}
		return status;
	}

	// Same rule, with each index naming its own table.
	public RequestStatus addIndexes(List<SMIndex> indexes) {
		RequestStatus status = status(true, "Indexes added");
		for (SMIndex index : indexes) {
			RequestStatus s = addIndex(index);
			if (!s.isRequestSuccess())
				status = s;
		}
		return status;
	}

	/**
	 * The indexes of a table (SM_TABLE) or of the tables of an environment (SM_ENVIRONMENT), or
	 * those holding a column (SM_COLUMN); one index when an index id is given.
	 */
	public List<SMIndex> getIndexes(NodeType nodeType, int nodeId, int indexId) {
		// The node type picks the filter: SM_COLUMN filters by the associated column,
		// SM_ENVIRONMENT by environment, and any other type by table.
		String where = nodeType == NodeType.SM_COLUMN ? "WHERE A.ASSOCIATED_OBJECT_ID = ?" : nodeType == NodeType.SM_ENVIRONMENT ? "WHERE C.SCE_ID = ?" : "WHERE C.STM_ID = ?";
		// indexesByColumn returns a map of lists. The lists are flattened, and distinct drops
		// repeats as SMIndex.equals judges them, so an index listed under more than one key comes
		// out once.
		List<SMIndex> indexes = EnvironmentProcedures.indexesByColumn(where, nodeId).values().stream().flatMap(List::stream).distinct().collect(Collectors.toList());
		// An index id above 0 narrows the list to that one index.
		if (indexId > 0)
			indexes = indexes.stream().filter(i -> i.getId() == indexId).collect(Collectors.toList());
		return indexes;
	}

	/** The index of the table; with no table id (0), the index of that id in whichever table holds it. */
	public SMIndex getIndex(int tableId, int indexId) {
		// With a table id above 0, the table's indexes are searched. With 0 or less, the index is
		// found by its own id in whatever table holds it. The first match wins, and null means
		// none.
		List<SMIndex> indexes = tableId > 0 ? getIndexes(NodeType.SM_TABLE, tableId, indexId)
				: EnvironmentProcedures.indexesByColumn("WHERE I.INDEX_ID = ?", indexId).values().stream().flatMap(List::stream).distinct().collect(Collectors.toList());
		return indexes.isEmpty() ? null : indexes.get(0);
	}

	public SMIndex getIndex(int tableId, String indexName, int indexId) {
		return getIndex(NodeType.SM_TABLE, tableId, indexName, indexId);
	}

	public SMIndex getIndex(NodeType nodeType, int nodeId, String indexName, int indexId) {
		// Names match case-insensitively after the requested name is trimmed. A null or empty name
		// accepts the first index found.
		return getIndexes(nodeType, nodeId, indexId).stream().filter(i -> indexName == null || indexName.isEmpty() || i.getName().equalsIgnoreCase(indexName.trim()))
				.findFirst().orElse(null);
	}

	public List<SMColumn> getIndexColumns(int tableId, String indexName, int indexId) {
		SMIndex index = getIndex(tableId, indexName, indexId);
		// A missing index gives an empty list; otherwise the index's columns are copied into a new
		// list.
		return index == null ? new ArrayList<SMColumn>() : new ArrayList<SMColumn>(index.getColumns());
	}

	public RequestStatus deleteIndexById(int indexId) {
		// Requires the index permission, like addIndex.
		RequestStatus denied = denied(INDEXES_PERMISSION);
		if (denied != null)
			return denied;
		// Only the id is set on the bean handed to IndexLoader.deleteIndex.
		SMIndex index = new SMIndex();
		index.setId(indexId);
		return new IndexLoader().deleteIndex(index);
	}

	public RequestStatus deleteIndexesById(List<Integer> indexIds) {
		// Same last-failure rule as addIndexes.
		RequestStatus status = status(true, "Indexes deleted");
		for (Integer id : indexIds) {
			RequestStatus s = deleteIndexById(id);
			if (!s.isRequestSuccess())
				status = s;
		}
		return status;
	}

	public RequestStatus deleteIndexes(List<SMIndex> indexes) {
		return deleteIndexesById(indexes.stream().map(SMIndex::getId).collect(Collectors.toList()));
	}

	public RequestStatus deleteIndexes(NodeType nodeType, int nodeId) {
		// All the node's indexes are collected first (index id 0), then deleted one by one by id.
		return deleteIndexes(getIndexes(nodeType, nodeId, 0));
	}

	/* ---------------------------------------------------------------- documents (SYSTEM_DOCUMENTS) */

	static Document toDocument(ObjectDocumentVO d) {
		// Approval counts as required for Y or true in any letter case. The audit history keeps
		// the names but carries no dates.
		Document doc = new Document();
		doc.setDocumentId(EnvironmentProcedures.toInt(d.getObjectDocId())).setDocumentName(d.getObjectDocName()).setDocumentType(d.getObjectDocType())
				.setDocumentOwner(d.getObjectDocOwner()).setDocumentObject(d.getObjectDocObject()).setDocumentIntendedPurpose(d.getObjecttDocIntendedUseDesc())
				.setDocumentStatus(d.getObjecttDocStatus()).setDocumentApprovedBy(d.getApprovedBy()).setDocumentLink(d.getDocumentLink()).setDocumentReference(d.getObjectDocReference())
				.setDocumentApprovedDate(EnvironmentProcedures.timestamp(d.getApprovedDate()))
				.setApprovalRequired("Y".equalsIgnoreCase(d.getObjectDocApprovalFlag()) || "true".equalsIgnoreCase(d.getObjectDocApprovalFlag()));
		doc.setAuditHistory(new AuditHistory(d.getCreatedBy(), null, d.getLastModifiedBy(), null));
		return doc;
	}

	static ObjectDocumentVO toDocumentVo(Document doc, NodeType type, int nodeId) {
		ObjectDocumentVO d = new ObjectDocumentVO();
		// Ids and the type id are stored as text. The approval flag becomes Y or N, so a stored
		// "true" comes back as "Y" after a round trip.
		d.setObjectDocId(String.valueOf(doc.getDocumentId()));
		d.setObjectId(String.valueOf(nodeId));
		d.setObjectTypeId(String.valueOf(typeId(type)));
		d.setObjectDocName(doc.getDocumentName());
		d.setObjectDocType(doc.getDocumentType());
		d.setObjectDocOwner(doc.getDocumentOwner());
		d.setObjectDocObject(doc.getDocumentObject());
		d.setObjectDocReference(doc.getDocumentReference());
		d.setObjecttDocIntendedUseDesc(doc.getDocumentIntendedPurpose());
		d.setObjectDocApprovalFlag(doc.isApprovalRequired() ? "Y" : "N");
		d.setObjecttDocStatus(doc.getDocumentStatus());
		d.setApprovedBy(doc.getDocumentApprovedBy());
		d.setDocumentLink(doc.getDocumentLink());
		// The approved date is written in Timestamp.toString form, yyyy-mm-dd hh:mm:ss.fffffffff;
		// with no date the field is left unset.
		if (doc.getDocumentApprovedDate() != null)
			d.setApprovedDate(new Timestamp(doc.getDocumentApprovedDate().getTime()).toString());
		return d;
	}

	static ArrayList<Document> documents(NodeType type, List<Integer> nodeIds) {
		// Node ids and the type id go to ObjectDocumentHelper.getObjectDocuments as text, and each
		// returned row is mapped to a Document.
		List<String> ids = nodeIds.stream().map(String::valueOf).collect(Collectors.toList());
		return new ArrayList<Document>(new ObjectDocumentHelper().getObjectDocuments(ids, String.valueOf(typeId(type))).stream().map(SystemManagerHelper::toDocument)
				.collect(Collectors.toList()));
	}

	public RequestStatus addDocument(int nodeId, NodeType nodeType, Document document) {
		// Requires the document-add permission.
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysdocs.add");
		if (denied != null)
			return denied;
		// The bean's document id is carried into the value object as text. Creator and last
		// modifier are both the current user.
		ObjectDocumentVO d = toDocumentVo(document, nodeType, nodeId);
		d.setCreatedBy(user());
		d.setLastModifiedBy(user());
		return ObjectDocumentHelper.saveObjectDocument(d);
	}

	/**
	 * The name identifies the object's owner (system, environment...) for the caller; the node id
	 * and type identify the object.
	 */
	public RequestStatus addDocument(String ownerName, int nodeId, NodeType nodeType, Document document) {
		return addDocument(nodeId, nodeType, document);
	}

	public Document getDocument(NodeType nodeType, int documentId) {
		// Null when no document has the id, or when it is filed under another type. For example,
		// document 12 filed under SM_TABLE but asked for as SM_SYSTEM gives null.
		ObjectDocumentVO d = ObjectDocumentHelper.getObjectDocument(String.valueOf(documentId));
		return d == null || EnvironmentProcedures.toInt(d.getObjectTypeId()) != typeId(nodeType) ? null : toDocument(d);
	}

	public ArrayList<Document> getDocuments(NodeType nodeType, List<Integer> nodeIds) {
		return documents(nodeType, nodeIds);
	}

	public ArrayList<Document> getEnvironmentDocuments(int environmentId) {
		// Documents of the one environment, by SM_ENVIRONMENT type.
		return documents(NodeType.SM_ENVIRONMENT, Arrays.asList(environmentId));
	}

	public RequestStatus updateDocument(NodeType nodeType, Document document) {
		// Requires the document-edit permission.
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysdocs.edit");
		if (denied != null)
			return denied;
		// The document must already exist. Its object id comes from the stored row, so the object
		// it is filed under stays the same, while the type comes from the node type given.
		ObjectDocumentVO stored = ObjectDocumentHelper.getObjectDocument(String.valueOf(document.getDocumentId()));
		if (stored == null)
			return status(false, "Document " + document.getDocumentId() + " not found");
		ObjectDocumentVO d = toDocumentVo(document, nodeType, EnvironmentProcedures.toInt(stored.getObjectId()));
		// Only the last modifier is set here; the creator is not written.
		d.setLastModifiedBy(user());
		return new ObjectDocumentHelper().updateDocument(d);
	}

	public RequestStatus deleteDocument(NodeType nodeType, int documentId) {
		// Requires the document-delete permission.
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysdocs.delete");
		if (denied != null)
			return denied;
		return ObjectDocumentHelper.deleteObjectDocument(String.valueOf(documentId));
	}

	public RequestStatus deleteDocuments(NodeType nodeType, List<Integer> documentIds) {
		// Every id is tried; the last failure is returned, otherwise "Documents deleted".
		RequestStatus status = status(true, "Documents deleted");
		for (Integer id : documentIds) {
			RequestStatus s = deleteDocument(nodeType, id);
			if (!s.isRequestSuccess())
				status = s;
		}
		return status;
	}

	/**
	 * Deletes every document of the object.
	 */
	public RequestStatus deleteDocuments(int nodeId, NodeType nodeType) {
		// Requires the same delete permission as single-document deletes.
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysdocs.delete");
		if (denied != null)
			return denied;
		// Deletes all of the object's documents in one statement and always reports success with
		// the count, such as "0 documents deleted" for an object with no documents.
		int n = EnvironmentProcedures.update("DELETE FROM " + EnvironmentProcedures.DOC + " WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", typeId(nodeType), nodeId);
		return status(true, n + " documents deleted");
	}

	public RequestStatus deleteDocuments(String ownerName, int nodeId, NodeType nodeType) {
		return deleteDocuments(nodeId, nodeType);
	}

	public RequestStatus deleteEnvironmentDocuments(int environmentId) {
		return deleteDocuments(environmentId, NodeType.SM_ENVIRONMENT);
	}

	public RequestStatus deleteEnvironmentDocuments(int environmentId, String systemName) {
		return deleteDocuments(environmentId, NodeType.SM_ENVIRONMENT);
	}

	public RequestStatus deleteSystemDocuments(int systemId) {
		return deleteDocuments(systemId, NodeType.SM_SYSTEM);
	}

	public RequestStatus deleteSystemDocuments(String systemName) {
		// The system is looked up by name first.
		return deleteDocuments(getSystemIdByName(systemName), NodeType.SM_SYSTEM);
	}

	/* ---------------------------------------------------------------- codesets (ADS_CODESET_CONFIGURATION, CSM_CODESET, CSM_CODE_VALUE) */

	static final int COLUMN_TYPE = Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID);

	// Maps a CSM_CODESET row; the codeset counts as published when its flag is Y in any letter
	// case.
	static Codeset toCodeset(ResultSet rs) throws SQLException {
		Codeset c = new Codeset();
		c.setId(rs.getInt("CODESET_ID"));
		c.setCategoryId(rs.getInt("CATEGORY_ID"));
		c.setName(rs.getString("CODESET_NAME"));
		c.setDescription(rs.getString("CODESET_DESC"));
		c.setStatus(rs.getString("CODESET_STATUS"));
		c.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
		c.setPublished("Y".equalsIgnoreCase(rs.getString("CODESET_PUBLISH_FLAG")));
		return c;
	}

	// Maps one CSM_CODE_VALUE row.
	static CodeValue toCodeValue(ResultSet rs) throws SQLException {
		CodeValue v = new CodeValue();
		v.setId(rs.getInt("CODE_ID"));
		v.setCodesetId(rs.getInt("CODESET_ID"));
		v.setName(rs.getString("CODE_NAME"));
		v.setValue(rs.getString("CODE_VALUE"));
		v.setDescription(rs.getString("CODE_DESC"));
		return v;
	}

	/**
	 * Assigns the codesets to the column (node id), first removing its codesets when asked.
	 */
	public RequestStatus assignCodesets(int nodeId, List<Integer> codesetIds, boolean removeExisting) {
		// Assigning codesets needs the column-properties permission.
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops");
		if (denied != null)
			return denied;
		// With removeExisting, all of the column's codesets are removed before the new ones go in.
		if (removeExisting)
			EnvironmentProcedures.update("DELETE FROM ADS_CODESET_CONFIGURATION WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", COLUMN_TYPE, nodeId);
		for (Integer codesetId : codesetIds) {
			// Each codeset must exist in CSM_CODESET. The first unknown id stops the loop with a
			// failure, and the codesets already handled, along with any removal above, stay in
			// place.
			String category = EnvironmentProcedures.string("SELECT CATEGORY_ID FROM CSM_CODESET WHERE CODESET_ID = ?", codesetId);
			if (category == null)
				return status(false, "Codeset " + codesetId + " not found");
			// Delete-then-insert keeps one row per column and codeset, so a repeated id, or a
			// repeated call, does not add a second row. The codeset's category is stored with the
			// row.
			EnvironmentProcedures.update("DELETE FROM ADS_CODESET_CONFIGURATION WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? AND CODESET_ID = ?", COLUMN_TYPE, nodeId, codesetId);
			EnvironmentProcedures.update("INSERT INTO ADS_CODESET_CONFIGURATION (OBJECT_TYPE_ID, OBJECT_ID, CODESET_ID, CATEGORY_ID, CREATED_BY, CREATED_DATETIME) VALUES (?,?,?,?,?,?)",
					COLUMN_TYPE, nodeId, codesetId, Integer.parseInt(category), user(), now());
		}
		// The count is the size of the list given, repeats included.
		return status(true, codesetIds.size() + " codesets assigned");
	}

	public RequestStatus assignCodesets(int nodeId, List<Codeset> codesets) {
		// Existing assignments stay; only each codeset's id is used.
		return assignCodesets(nodeId, codesets.stream().map(Codeset::getId).collect(Collectors.toList()), false);
	}

	public RequestStatus assignCodeset(int nodeId, Codeset codeset) {
		return assignCodesets(nodeId, Arrays.asList(codeset.getId()), false);
	}

	public RequestStatus unassignExistingCodesets(NodeType nodeType, int nodeId) {
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops");
		if (denied != null)
			return denied;
		// Unlike assignCodesets, this takes the object type from the caller.
		int n = EnvironmentProcedures.update("DELETE FROM ADS_CODESET_CONFIGURATION WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", typeId(nodeType), nodeId);
		return status(true, n + " codesets unassigned");
	}

	public List<Codeset> getAssignedCodesets(int nodeId) {
		// Codesets are joined through the configuration rows of the column type and ordered by
		// name.
		return EnvironmentProcedures.query("SELECT C.* FROM CSM_CODESET C JOIN ADS_CODESET_CONFIGURATION A ON A.CODESET_ID = C.CODESET_ID WHERE A.OBJECT_TYPE_ID = ? AND A.OBJECT_ID = ? "
				+ "ORDER BY C.CODESET_NAME", SystemManagerHelper::toCodeset, COLUMN_TYPE, nodeId);
	}

	public List<Codeset> getAssignedCodesets(int nodeId, int codesetId) {
		// Keeps only the assignment with that codeset id, so the list is empty when that codeset
		// is not assigned.
		return getAssignedCodesets(nodeId).stream().filter(c -> c.getId() == codesetId).collect(Collectors.toList());
	}

	public List<CodeValue> getValidValues(int codesetId) {
		// Values flagged Y for deletion are left out; the rest come ordered by CODE_ORDER, then
		// name.
		return EnvironmentProcedures.query("SELECT * FROM CSM_CODE_VALUE WHERE CODESET_ID = ? AND (DELETE_FLAG IS NULL OR DELETE_FLAG <> 'Y') ORDER BY CODE_ORDER, CODE_NAME",
				SystemManagerHelper::toCodeValue, codesetId);
	}

	/**
	 * The code values of the codeset when it is assigned to the column (node id).
	 */
	public List<CodeValue> getValidValues(int codesetId, int nodeId) {
		// An unassigned codeset gives an empty list rather than its values.
		return getAssignedCodesets(nodeId, codesetId).isEmpty() ? new ArrayList<CodeValue>() : getValidValues(codesetId);
	}

	/* ---------------------------------------------------------------- publish */

	public RequestStatus publishNode(NodeType type, int id) {
		// An environment is published through its tables and columns. Other types go straight to
		// EnvironmentProcedures.publish with the current user.
		if (type == NodeType.SM_ENVIRONMENT)
			return publishEnvironments(Arrays.asList(id));
		return new EnvironmentProcedures().publish(type, Arrays.asList(id), user());
	}

	public RequestStatus publishTable(int tableId) {
		return publishTables(Arrays.asList(tableId));
	}

	public RequestStatus publishTables(List<Integer> tableIds) {
		// One publish call for the whole list of tables.
		return new EnvironmentProcedures().publish(NodeType.SM_TABLE, tableIds, user());
	}

	public RequestStatus publishColumn(int columnId) {
		return publishColumns(Arrays.asList(columnId));
	}

	public RequestStatus publishColumns(List<Integer> columnIds) {
		return new EnvironmentProcedures().publish(NodeType.SM_COLUMN, columnIds, user());
	}

	/**
	 * Publishes every table and column of the environments.
	 */
	public RequestStatus publishEnvironments(List<Integer> environmentIds) {
		// Collects the ids across all the listed environments first, so each type is published in
		// a single call.
		List<Integer> tables = new ArrayList<Integer>();
		List<Integer> columns = new ArrayList<Integer>();
		for (Integer environmentId : environmentIds) {
			// Valid table ids come by SCE_ID; column ids come from getColumnIds for each
			// environment.
			tables.addAll(EnvironmentProcedures.ints("SELECT STM_ID FROM " + EnvironmentProcedures.TAB + " WHERE SCE_ID = ? AND VALID = 1", environmentId));
			columns.addAll(new EnvironmentProcedures().getColumnIds(environmentId));
		}
		// If none of the environments has a valid table, nothing is published and the call fails.
		if (tables.isEmpty())
			return status(false, "Nothing to publish");
		// Columns are published first. The returned status is the tables' status, so the column
		// result is not reported.
		publishColumns(columns);
		return publishTables(tables);
	}

	/* ---------------------------------------------------------------- scan and save */

	/**
	 * Reads the tables, views, synonyms (when asked) and columns of the database that the helper points at (JDBC
	 * metadata, limited to the helper's schema and selected tables) into a DBEnvironment; the
	 * environment id is kept when positive.
	 */
	@SneakyThrows
	public DBEnvironment scanEnvironment(int environmentId, DBHelper dbHelper) {
		// A positive id picks the stored environment, which supplies the name and system.
		// Otherwise the scanned database's name is used, and the id becomes 0 (for example, -1
		// from scanEnvironmentAs).
		SMEnvironment stored = environmentId > 0 ? getEnvironment(environmentId) : null;
		DBEnvironment environment = new DBEnvironment(stored != null ? stored.getSystemEnvironmentName() : dbHelper.getDatabaseName());
		environment.setEnvironmentId(Math.max(environmentId, 0));
		DBSystem system = new DBSystem();
		// Without a stored environment, the system is left empty.
		if (stored != null) {
			system.setSystemId(stored.getSystemId());
			system.setSystemName(stored.getSystemName());
		}
		environment.setSystem(system);
		environment.setRefreshedBy(user());
		// Each connection setting comes from the getDatabase... getter, falling back to the
		// getDb... getter when that is null.
		String url = dbHelper.getDatabaseUrl() != null ? dbHelper.getDatabaseUrl() : dbHelper.getDbUrl();
		String driver = dbHelper.getDatabaseDriver() != null ? dbHelper.getDatabaseDriver() : dbHelper.getDbDriver();
		String userName = dbHelper.getDatabaseUserName() != null ? dbHelper.getDatabaseUserName() : dbHelper.getDbUserName();
		String password = dbHelper.getDatabasePassword() != null ? dbHelper.getDatabasePassword() : dbHelper.getDbPassword();
		// An empty schema becomes null, which JDBC getTables treats as no schema filter.
		String schema = dbHelper.getDatabaseSchema() != null && !dbHelper.getDatabaseSchema().isEmpty() ? dbHelper.getDatabaseSchema() : null;
		List<String> selected = dbHelper.getSelectedTablesList();
		// One connection serves the whole scan and is released in the finally block.
		Connection con = ADSConnectionPool.getQuickConnection(driver, url, userName, password);
		try {
			DatabaseMetaData md = con.getMetaData();
			List<String> types = new ArrayList<String>();
			// TABLE is read when tables are asked for, or when views are not, so with neither flag
			// set, tables are still read. Asking for views alone gives VIEW without TABLE. SYNONYM
			// is added only on request.
			if (dbHelper.isReadTables() || !dbHelper.isReadViews())
				types.add("TABLE");
			if (dbHelper.isReadViews())
				types.add("VIEW");
			if (dbHelper.isReadSynonyms())
				types.add("SYNONYM");
			// The % pattern takes every table of the chosen types. Try-with-resources closes each
			// result set before the connection is released.
			try (ResultSet tables = md.getTables(null, schema, "%", types.toArray(new String[0]))) {
				while (tables.next()) {
					String name = tables.getString("TABLE_NAME");
					String owner = tables.getString("TABLE_SCHEM");
					String fullName = owner == null || owner.isEmpty() ? name : owner + "." + name;
					// A non-empty selection keeps a table only when the selection names it bare or
					// schema-qualified. For example, SALES.ORDERS passes for "ORDERS" or for
					// "SALES.ORDERS".
					if (selected != null && !selected.isEmpty() && !selected.contains(name) && !selected.contains(fullName))
						continue;
					// The table is named with its schema when one is known; its actual name keeps
					// the bare name.
					DBTable table = MetadataFileSupport.table(fullName, user()); // MetaDataLoader.saveEnvironment stores its creator and dates
					table.setActualTableName(name);
					// Any TABLE_TYPE other than VIEW or SYNONYM counts as a table.
					table.setTableType("VIEW".equalsIgnoreCase(tables.getString("TABLE_TYPE")) ? DBTable.TableType.VIEW
							: "SYNONYM".equalsIgnoreCase(tables.getString("TABLE_TYPE")) ? DBTable.TableType.SYNONYM : DBTable.TableType.TABLE);
					table.setTableComments(tables.getString("REMARKS"));
					List<String> keys = new ArrayList<String>();
					// Primary-key columns are looked up with the schema from the table's own row,
					// not the requested schema.
					try (ResultSet pk = md.getPrimaryKeys(null, owner, name)) {
						while (pk.next())
							keys.add(pk.getString("COLUMN_NAME"));
					}
					// foreign key column -> referenced table (named as the tables are, with its schema) and column
					Map<String, String[]> foreignKeys = new HashMap<String, String[]>();
					try (ResultSet fk = md.getImportedKeys(null, owner, name)) {
						while (fk.next()) {
							String pkOwner = fk.getString("PKTABLE_SCHEM");
							// The referenced table is named the way scanned tables are,
							// schema-qualified when the schema is known, so it can be matched by
							// name. A column listed more than once keeps the last reference seen.
							String pkTable = pkOwner == null || pkOwner.isEmpty() ? fk.getString("PKTABLE_NAME") : pkOwner + "." + fk.getString("PKTABLE_NAME");
							foreignKeys.put(fk.getString("FKCOLUMN_NAME"), new String[] { pkTable, fk.getString("PKCOLUMN_NAME") });
						}
					}
					int order = 1;
					try (ResultSet cols = md.getColumns(null, owner, name, "%")) {
						while (cols.next()) {
							// The order starts at 1 and rises by one per column, in the order the
							// driver lists them.
							DBColumn column = MetadataFileSupport.column(cols.getString("COLUMN_NAME"), cols.getString("TYPE_NAME"), order, user());
							// COLUMN_SIZE fills both length and precision; DECIMAL_DIGITS gives
							// the scale.
							column.setLength(cols.getString("COLUMN_SIZE"));
							column.setPrecision(cols.getString("COLUMN_SIZE"));
							column.setScale(cols.getString("DECIMAL_DIGITS"));
							// Only columnNoNulls counts as not nullable, so columnNullableUnknown
							// counts as nullable.
							column.setNullableFlag(cols.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls);
							column.setDBDefaultValue(cols.getString("COLUMN_DEF"));
							// Column remarks are kept only when comments are asked for.
							if (dbHelper.isReadComments())
								column.setColumnComments(cols.getString("REMARKS"));
							column.setPrimaryKeyFlag(keys.contains(column.getColumnName()));
							String[] reference = foreignKeys.get(column.getColumnName());
							if (reference != null) {
								column.setForeignKeyFlag(true);
								column.setForeignKeyTableName(reference[0]);
								column.setForeignKeyColumnName(reference[1]);
							}
							column.setInsertOrder(order++);
							table.addColumn(column);
						}
					}
					environment.addTable(table);
				}
			}
		} finally {
			// The connection goes back to the pool even when a metadata call throws; the exception
			// then leaves through @SneakyThrows.
			ADSConnectionPool.release(con);
		}
		return environment;
	}

	/**
	 * Stores a scanned environment: FRESH_UPLOAD replaces its metadata, APPEND adds new objects,
	 * UPDATE_APPEND also updates existing ones.
	 */
	public RequestStatus saveEnvironment(DBEnvironment environment, Operation operation, boolean useReferenceIds) {
		// Loading metadata into an environment has its own permission.
		RequestStatus denied = denied("com.ads.mm.permission.sm.tabs.sysenv.list.load");
		if (denied != null)
			return denied;
		// A scan already fills refreshedBy; JSON input without it gets the current user.
		if (environment.getRefreshedBy() == null)
			environment.setRefreshedBy(user());
		// A missing system means the environment came as JSON. The stored environment is then
		// looked up by id to supply its system and name.
		SMEnvironment stored = environment.getSystem() == null ? getEnvironment(environment.getEnvironmentId()) : null;
		if (stored != null) { // sent as JSON: the system is not written (@JsonIgnore), the tables are not filed in schemas
			environment.setSystem(new DBSystem(stored.getSystemId()));
			environment.setEnvironmentName(stored.getSystemEnvironmentName());
			// Each table is added again so that addTable files it into its schema. The map's
			// values are copied first, because addTable works on the same environment whose map is
			// being read.
			new ArrayList<DBTable>(environment.getTableMap().values()).forEach(environment::addTable);
		}
		// FRESH_UPLOAD sets the replace-all argument, UPDATE_APPEND sets the update argument, and
		// APPEND leaves both false.
		boolean replaceAll = operation == Operation.FRESH_UPLOAD;
		DBOperationHelper result = MetaDataLoader.saveEnvironment(replaceAll, operation == Operation.UPDATE_APPEND, true, environment, useReferenceIds, false);
		// On failure, the loader's own message is returned.
		return status(result.isSuccessful(), result.isSuccessful() ? "Environment saved" : result.getMessage());
	}

	/* ---------------------------------------------------------------- data assets (environments of a system) */

	/**
	 * The properties a new data asset (environment) of the system is filled with, with the
	 * system's id and name.
	 */
	@SneakyThrows
	public JSONObject loadNewDataAssetCofig(int systemId) {
		// An unknown system gives an empty name and systemExists false, so the caller can tell the
		// difference.
		SMSystem system = getSystem(systemId);
		SMEnvironment template = new SMEnvironment();
		template.setSystemId(systemId);
		template.setSystemName(system == null ? "" : system.getSystemName());
		// The template is written with SMEnvironmentFileLoader's mapper, the same mapper
		// toEnvironment reads with, so the property names match both ways.
		JSONObject config = new JSONObject(SMEnvironmentFileLoader.mapper().writeValueAsString(template));
		config.put("systemExists", system != null);
		return config;
	}

	@SneakyThrows
	static SMEnvironment toEnvironment(JSONObject config) {
		// Reads the data-asset JSON back with the same mapper that wrote the template; parse
		// errors escape through @SneakyThrows.
		return SMEnvironmentFileLoader.mapper().readValue(config.toString(), SMEnvironment.class);
	}

	public RequestStatus saveNewDataAsset(int systemId, JSONObject config) {
		// The system id of the call replaces any system id in the JSON before createEnvironment
		// checks and inserts.
		SMEnvironment environment = toEnvironment(config);
		environment.setSystemId(systemId);
		return createEnvironment(environment);
	}

	public RequestStatus updateDataAsset(int systemId, int dataAssetId, JSONObject config) {
		// Both ids of the call replace those in the JSON, and updateEnvironment writes by the
		// environment id.
		SMEnvironment environment = toEnvironment(config);
		environment.setSystemId(systemId);
		environment.setEnvironmentId(dataAssetId);
		return updateEnvironment(environment);
	}

	/**
	 * Systems, environments and tables whose names contain the "searchText" of "searchDetails",
	 * under those keys; of the system "systemId" when it is above 0.
	 */
	public LinkedHashMap<String, Object> dataAssetsSearch(JSONObject criteria) {
		// The search text is wrapped in %, so an empty or missing text matches every name, and any
		// % or _ in the text act as wildcards.
		String text = "%" + criteria.optJSONObject("searchDetails", new JSONObject()).optString("searchText", "") + "%";
		// A missing systemId reads as 0, and "? IN (0, SYSTEM_ID)" is then true for every row; a
		// value of 5 keeps only system 5's rows.
		int systemId = criteria.optInt("systemId");
		// LinkedHashMap keeps the keys in the order systems, environments, tables.
		LinkedHashMap<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("systems", EnvironmentProcedures.query("SELECT * FROM " + EnvironmentProcedures.SYS + " WHERE SYSTEM_NAME LIKE ? AND ? IN (0, SYSTEM_ID) ORDER BY SYSTEM_NAME",
				SystemManagerHelper::toSMSystem, text, systemId));
		result.put("environments", EnvironmentProcedures.environments("WHERE E.SYSTEM_ENVIRONMENT_NAME LIKE ? AND ? IN (0, E.SYSTEM_ID) ORDER BY E.SYSTEM_ENVIRONMENT_NAME", text,
				systemId));
		result.put("tables", EnvironmentProcedures.query(EnvironmentProcedures.TAB_SELECT + "WHERE TABLE_NAME LIKE ? AND ? IN (0, SYSTEM_ID) AND VALID = 1 ORDER BY TABLE_NAME",
				EnvironmentProcedures::toSMTable, text, systemId));
		return result;
	}

	/**
	 * The environments of the system (by id, or by name when the id is 0), optionally only the
	 * named one, with tables and columns when asked; a count above 0 pages the list from start.
	 */
	public List<SMEnvironment> loadDataAssets(int systemId, String systemName, String environmentName, boolean loadTables, boolean loadColumns, boolean onlyPublished,
			boolean withAudit, boolean withDocuments, int start, int count, boolean withProperties) {
		// The id is used when above 0; otherwise the system is found by name.
		int id = systemId > 0 ? systemId : getSystemIdByName(systemName);
		List<SMEnvironment> environments = getEnvironments(String.valueOf(id));
		// An environment name filters by exact match; null keeps them all.
		if (environmentName != null)
			environments = environments.stream().filter(e -> environmentName.equals(e.getSystemEnvironmentName())).collect(Collectors.toList());
		// Paging example: with 12 environments, start 10 and count 5 give the items at 10 and 11,
		// while start 20 gives an empty list. A negative start makes subList throw.
		if (count > 0)
			environments = environments.subList(Math.min(start, environments.size()), Math.min(environments.size(), start + count));
		List<SMEnvironment> result = new ArrayList<SMEnvironment>();
		// When tables are asked for, each environment is reloaded through getEnvironment with
		// tables, and with columns only when loadColumns is set.
		for (SMEnvironment e : environments)
			result.add(loadTables ? getEnvironment(e.getEnvironmentId(), true, loadColumns) : e);
		return result;
	}

	/* ---------------------------------------------------------------- the ...As forms (JSON text in and out) */

	public String createSystemAs(String system, String format) {
		// The ...As forms parse with in (unknown properties ignored, parse errors thrown), call
		// the bean method, and render the result with out.
		return out(createSystem(in(system, SMSystem.class)), format);
	}

	public String getSystemsAs(String format) {
		return out(getSystems(), format);
	}

	public String getSystemAs(String systemName, String format) {
		return out(getSystem(getSystemIdByName(systemName)), format);
	}

	public String getSystemAs(int systemId, String format) {
		return out(getSystem(systemId), format);
	}

	public String getSystemDocumentsAs(int systemId, String format) {
		return out(getSystemDocuments(String.valueOf(systemId)), format);
	}

	public String getSystemIdAs(String systemName, String format) {
		// The bare int is written as JSON, such as 5, or as <response>5</response> for XML.
		return out(getSystemIdByName(systemName), format);
	}

	public String updateSystemAs(String system, String format) {
		return out(updateSystem(in(system, SMSystem.class)), format);
	}

	public String deleteSystemAs(int systemId, String format) {
		return out(deleteSystem(systemId), format);
	}

	public String createEnvironmentAs(String environment, String format) {
		return out(createEnvironment(in(environment, SMEnvironment.class)), format);
	}

	public String getEnvironmentsAs(int systemId, String format) {
		return out(getEnvironments(String.valueOf(systemId)), format);
	}

	public String getEnvironmentAs(int environmentId, String format) {
		return out(getEnvironment(environmentId), format);
	}

	public String getEnvironmentAs(int systemId, String environmentName, String format) {
		return out(getEnvironmentBySystemId(systemId, environmentName), format);
	}

	public String getEnvironmentAs(int environmentId, boolean withTables, boolean withColumns, String format) {
		return out(getEnvironment(environmentId, withTables, withColumns), format);
	}

	public String getEnvironmentIdAs(int systemId, String environmentName, String format) {
		return out(getEnvironmentId(systemId, environmentName), format);
	}

	public String getEnvironmentIdAs(String systemName, String environmentName, String format) {
		return out(getEnvironmentId(systemName, environmentName), format);
	}

	/**
	 * The connection settings of the environment given as JSON (by its id).
	 */
	public String getEnvironmentConnectionPropertiesAs(String environment, String format) {
		// Only the environmentId in the JSON is used; the settings come from the stored row. A
		// missing environment renders as null.
		SMEnvironment stored = getEnvironment(in(environment, SMEnvironment.class).getEnvironmentId());
		return out(stored == null ? null : util.getEnvironmentConnectionProperties(stored), format);
	}

	public String updateEnvironmentAs(String environment, String format) {
		return out(updateEnvironment(in(environment, SMEnvironment.class)), format);
	}

	public String deleteEnvironmentAs(int environmentId, String format) {
		return out(deleteEnvironment(environmentId), format);
	}

	public String getEnvironmentTablesAs(int environmentId, String format) {
		HashMap<String, String> map = getEnvironmentTableMap(environmentId);
		// An unknown environment gives an empty list without running a table query; otherwise the
		// tables come without columns.
		return out(map.isEmpty() ? new ArrayList<SMTable>() : getEnvironmentTables(map.get("systemId"), map.get("envName"), false), format);
	}

	public String scanEnvironmentAs(String dbHelper, String format) {
		// -1 means no stored environment, so the name comes from the database and the id is 0.
		return out(scanEnvironment(-1, in(dbHelper, DBHelper.class)), format);
	}

	public String scanIntoEnvironmentAs(int environmentId, String dbHelper, String operation, String format) {
		DBHelper helper = in(dbHelper, DBHelper.class);
		// The operation text must exactly match an Operation constant, or valueOf throws
		// IllegalArgumentException. The scan is saved straight away, using the helper's
		// reference-id choice.
		return out(saveEnvironment(scanEnvironment(environmentId, helper), Operation.valueOf(operation), helper.isUseReferenceId()), format);
	}

	public String saveEnvironmentAs(String environment, String operation, boolean dataStewardChecked, String format) {
		DBEnvironment db = in(environment, DBEnvironment.class);
		db.setDataStewardChecked(dataStewardChecked);
		// JSON input is saved without reference ids, with the data-steward flag taken from the
		// call.
		return out(saveEnvironment(db, Operation.valueOf(operation), false), format);
	}

	/**
	 * The stored environment (by system id and name) with its tables and columns, the tables keyed
	 * by reference id when asked.
	 */
	public String loadEnvironmentAs(int systemId, String environmentName, boolean byReferenceId, String format) {
		// A missing environment renders as null. With reference ids, the tables are filled through
		// fillMetadataWithReferenceId instead of fillMetadata.
		SMEnvironment environment = getEnvironmentBySystemId(systemId, environmentName);
		if (environment != null) {
			if (byReferenceId)
				EnvironmentProcedures.fillMetadataWithReferenceId(environment.getEnvironmentId(), environment);
			else
				new EnvironmentProcedures().fillMetadata(environment.getEnvironmentId(), environment, false);
		}
		return out(environment, format);
	}

	public String cloneEnvironmentAs(int systemId, String environmentName, String targetName, String format) {
		return out(cloneEnvironment(systemId, environmentName, targetName), format);
	}

	public String cloneEnvironmentAs(int systemId, String environmentName, int targetSystemId, String targetName, String format) {
		return out(cloneEnvironment(systemId, environmentName, targetSystemId, targetName), format);
	}

	public String cloneEnvironmentAs(String systemName, String environmentName, String targetSystemId, String targetName, String format) {
		return out(cloneEnvironment(systemName, environmentName, targetSystemId, targetName), format);
	}

	public String createTableAs(String table, String format) {
		return out(createTable(in(table, SMTable.class)), format);
	}

	public String getTableAs(int tableId, String format) {
		return out(getTable(tableId), format);
	}

	public String getTableAs(int environmentId, int tableId, String format) {
		return out(getTable(environmentId, tableId), format);
	}

	public String getTableAs(int environmentId, String tableName, String format) {
		return out(getTableByEnvironmentId(environmentId, tableName), format);
	}

	public String getTableIdAs(int environmentId, String tableName, String format) {
		return out(getTableId(environmentId, tableName), format);
	}

	public String getTableIdAs(String systemName, String environmentName, String tableName, String format) {
		// The names resolve to the environment id first (-1 when unknown), and that id is then
		// used for the table lookup.
		return out(getTableId(getEnvironmentId(systemName, environmentName), tableName), format);
	}

	public String updateTableAs(String table, boolean dataStewardEnabled, String format) {
		return out(updateTable(in(table, SMTable.class), dataStewardEnabled), format);
	}

	public String deleteTableAs(int tableId, String format) {
		return out(deleteTable(tableId), format);
	}

	public String getTableColumnsAs(int tableId, String format) {
		return out(getTableColumns(tableId), format);
	}

	public String createColumnAs(String column, String format) {
		return out(createColumn(in(column, SMColumn.class)), format);
	}

	public String getColumnAs(int columnId, String format) {
		return out(getColumn(columnId), format);
	}

	public String getColumnAs(int tableId, int columnId, String format) {
		return out(getColumn(tableId, columnId), format);
	}

	public String getColumnAs(int tableId, String columnName, String format) {
		return out(getColumnByTableId(tableId, columnName), format);
	}

	public String getColumnAs(int tableId, String columnName, int indexId, String format) {
		return out(getColumn(tableId, columnName, indexId), format);
	}

	public String getColumnsAs(int tableId, int indexId, String format) {
		return out(getColumns(tableId, indexId), format);
	}

	public String getColumnIdAs(int tableId, String columnName, String format) {
		return out(getColumnId(tableId, columnName), format);
	}

	public String getColumnIdAs(String systemName, String environmentName, String tableName, String columnName, String format) {
		// The same chain, down to the column: environment id, then table id, then column id.
		return out(getColumnId(getTableId(getEnvironmentId(systemName, environmentName), tableName), columnName), format);
	}

	public String updateColumnAs(String column, boolean dataStewardEnabled, String format) {
		return out(updateColumn(in(column, SMColumn.class), dataStewardEnabled), format);
	}

	public String deleteColumnAs(int columnId, String format) {
		return out(deleteColumn(columnId), format);
	}

	public String addIndexAs(String index, String format) {
		return out(addIndex(in(index, SMIndex.class)), format);
	}

	public String addIndexAs(int tableId, String index, String format) {
		return out(addIndex(tableId, in(index, SMIndex.class)), format);
	}

	public String addIndexesAs(String indexes, String format) {
		return out(addIndexes(inList(indexes, SMIndex.class)), format);
	}

	public String addIndexesAs(int tableId, String indexes, String format) {
		return out(addIndexes(tableId, inList(indexes, SMIndex.class)), format);
	}

	public String updateIndexAs(String index, String format) {
		// The parsed index goes straight to IndexLoader.updateIndex.
		return out(new IndexLoader().updateIndex(in(index, SMIndex.class)), format);
	}

	public String updateIndexesAs(String indexes, String format) {
		return out(new IndexLoader().updateIndexes(inList(indexes, SMIndex.class)), format);
	}

	public String getIndexAs(int tableId, int indexId, String format) {
		return out(getIndex(tableId, indexId), format);
	}

	public String getIndexAs(int tableId, String indexName, int indexId, String format) {
		return out(getIndex(tableId, indexName, indexId), format);
	}

	public String getIndexAs(String nodeType, int nodeId, String indexName, int indexId, String format) {
		// The type text becomes a NodeType through NodeType.getNodeType.
		return out(getIndex(NodeType.getNodeType(nodeType), nodeId, indexName, indexId), format);
	}

	public String getIndexesAs(int tableId, int indexId, String format) {
		return out(getIndexes(NodeType.SM_TABLE, tableId, indexId), format);
	}

	public String getIndexesAs(String nodeType, int nodeId, int indexId, String format) {
		return out(getIndexes(NodeType.getNodeType(nodeType), nodeId, indexId), format);
	}

	public String getIndexColumnsAs(int tableId, String indexName, int indexId, String format) {
		return out(getIndexColumns(tableId, indexName, indexId), format);
	}

	public String deleteIndexAs(String index, String format) {
		// Only the id of the JSON index is read.
		return out(deleteIndexById(in(index, SMIndex.class).getId()), format);
	}

	public String deleteIndexByIdAs(int indexId, String format) {
		return out(deleteIndexById(indexId), format);
	}

	public String deleteIndexesAs(String indexes, String format) {
		return out(deleteIndexes(inList(indexes, SMIndex.class)), format);
	}

	public String deleteIndexesAs(String nodeType, int nodeId, String format) {
		return out(deleteIndexes(NodeType.getNodeType(nodeType), nodeId), format);
	}

	public String deleteIndexesByIdsAs(String indexIds, String format) {
		// Ids come as text such as "3,4".
		return out(deleteIndexesById(ids(indexIds)), format);
	}

	public String addDocumentAs(int nodeId, String nodeType, String document, String format) {
		return out(addDocument(nodeId, NodeType.getNodeType(nodeType), in(document, Document.class)), format);
	}

	public String addDocumentAs(String ownerName, int nodeId, String nodeType, String document, String format) {
		return out(addDocument(ownerName, nodeId, NodeType.getNodeType(nodeType), in(document, Document.class)), format);
	}

	public String getDocumentAs(String nodeType, int documentId, String format) {
		return out(getDocument(NodeType.getNodeType(nodeType), documentId), format);
	}

	/**
	 * The documents of the listed objects (ids "1,2").
	 */
	public String getDocumentsAs(String nodeIds, String nodeType, String format) {
		// The ids text is split and parsed by ids(...) before the lookup.
		return out(getDocuments(NodeType.getNodeType(nodeType), ids(nodeIds)), format);
	}

	public String getEnvironmentDocumentsAs(int environmentId, String format) {
		return out(getEnvironmentDocuments(environmentId), format);
	}

	public String updateDocumentAs(String document, String nodeType, String format) {
		return out(updateDocument(NodeType.getNodeType(nodeType), in(document, Document.class)), format);
	}

	public String deleteDocumentAs(String nodeType, int documentId, String format) {
		return out(deleteDocument(NodeType.getNodeType(nodeType), documentId), format);
	}

	public String deleteDocumentsAs(String documentIds, String nodeType, String format) {
		return out(deleteDocuments(NodeType.getNodeType(nodeType), ids(documentIds)), format);
	}

	public String deleteDocumentsAs(int nodeId, String nodeType, String format) {
		return out(deleteDocuments(nodeId, NodeType.getNodeType(nodeType)), format);
	}

	public String deleteDocumentsAs(String ownerName, int nodeId, String nodeType, String format) {
		return out(deleteDocuments(ownerName, nodeId, NodeType.getNodeType(nodeType)), format);
	}

	public String deleteEnvironmentDocumentsAs(int environmentId, String format) {
		return out(deleteEnvironmentDocuments(environmentId), format);
	}

	public String deleteEnvironmentDocumentsAs(int environmentId, String systemName, String format) {
		return out(deleteEnvironmentDocuments(environmentId, systemName), format);
	}

	public String deleteSystemDocumentsAs(int systemId, String format) {
		return out(deleteSystemDocuments(systemId), format);
	}

	public String deleteSystemDocumentsAs(String systemName, String format) {
		return out(deleteSystemDocuments(systemName), format);
	}

	public String assignCodesetAs(int nodeId, String codeset, String format) {
		return out(assignCodeset(nodeId, in(codeset, Codeset.class)), format);
	}

	public String assignCodesetsAs(int nodeId, String codesets, String format) {
		return out(assignCodesets(nodeId, inList(codesets, Codeset.class)), format);
	}

	/**
	 * Codeset ids given as "1,2".
	 */
	public String assignCodesetsAs(int nodeId, String codesetIds, boolean removeExisting, String format) {
		// Codeset ids come as text and are parsed by ids(...); a non-numeric piece throws.
		return out(assignCodesets(nodeId, ids(codesetIds), removeExisting), format);
	}

	public String unassignExistingCodesetsAs(String nodeType, int nodeId, String format) {
		return out(unassignExistingCodesets(NodeType.getNodeType(nodeType), nodeId), format);
	}

	public String getAssignedCodesetsAs(int nodeId, String format) {
		return out(getAssignedCodesets(nodeId), format);
	}

	public String getAssignedCodesetsAs(int nodeId, int codesetId, String format) {
		return out(getAssignedCodesets(nodeId, codesetId), format);
	}

	public String getValidValuesAs(int codesetId, String format) {
		return out(getValidValues(codesetId), format);
	}

	public String getValidValuesAs(int codesetId, int nodeId, String format) {
		return out(getValidValues(codesetId, nodeId), format);
	}

	public String publishNodeAs(String nodeType, int id, String format) {
		return out(publishNode(NodeType.getNodeType(nodeType), id), format);
	}

	/**
	 * Publishes the listed objects (ids "1,2") of the type.
	 */
	public String publishNodeAs(String nodeType, String ids, String format) {
		NodeType type = NodeType.getNodeType(nodeType);
		// The environment type publishes each listed environment's tables and columns; any other
		// type publishes the listed ids directly.
		return out(type == NodeType.SM_ENVIRONMENT ? publishEnvironments(ids(ids)) : new EnvironmentProcedures().publish(type, ids(ids), user()), format);
	}


	/* ---------------------------------------------------------------- the SOAP forms (SystemManagerService) */

	/**
	 * Runs the work for the caller signed in by user name and password, through a util acting for
	 * the caller (so every permission check of SystemManagerUtil applies), and renders the result
	 * as the output format asks.
	 */
	static String soap(String userName, String password, String outputFormat, java.util.function.Function<SystemManagerUtil, Object> work) {
		// WebServiceSession.call takes care of sign-in and rendering. The token it passes builds a
		// util for that caller, and the object the work returns is what gets rendered.
		return WebServiceSession.call(userName, password, outputFormat, token -> work.apply(new SystemManagerUtil(token)));
	}

	// Short form of NodeType.getNodeType for the SOAP forms.
	static NodeType node(String nodeType) {
		return NodeType.getNodeType(nodeType);
	}

	public String createSystem(String userName, String password, String outputFormat, String system) {
		// Each SOAP form parses its JSON argument inside the work and calls the util's matching
		// method.
		return soap(userName, password, outputFormat, u -> u.createSystem(in(system, SMSystem.class)));
	}

	public String getSystems(String userName, String password, String outputFormat) {
		return soap(userName, password, outputFormat, u -> u.getSystems());
	}

	public String getSystem(String userName, String password, String outputFormat, String systemName) {
		return soap(userName, password, outputFormat, u -> u.getSystem(systemName));
	}

	public String getSystemById(String userName, String password, String outputFormat, int systemId) {
		return soap(userName, password, outputFormat, u -> u.getSystem(systemId));
	}

	public String getSystemDocuments(String userName, String password, String outputFormat, int systemId) {
		return soap(userName, password, outputFormat, u -> u.getSystemDocuments(systemId));
	}

	public String getSystemId(String userName, String password, String outputFormat, String systemName) {
		return soap(userName, password, outputFormat, u -> u.getSystemId(systemName));
	}

	public String updateSystem(String userName, String password, String outputFormat, String system) {
		return soap(userName, password, outputFormat, u -> u.updateSystem(in(system, SMSystem.class)));
	}

	public String deleteSystem(String userName, String password, String outputFormat, int systemId) {
		return soap(userName, password, outputFormat, u -> u.deleteSystem(systemId));
	}

	public String createEnvironment(String userName, String password, String outputFormat, String environment) {
		return soap(userName, password, outputFormat, u -> u.createEnvironment(in(environment, SMEnvironment.class)));
	}

	public String getEnvironments(String userName, String password, String outputFormat, int systemId) {
		return soap(userName, password, outputFormat, u -> u.getEnvironments(systemId));
	}

	public String getEnvironment(String userName, String password, String outputFormat, int environmentId) {
		return soap(userName, password, outputFormat, u -> u.getEnvironment(environmentId));
	}

	public String getEnvironmentByName(String userName, String password, String outputFormat, int systemId, String environmentName) {
		return soap(userName, password, outputFormat, u -> u.getEnvironmentBySystemId(systemId, environmentName));
	}

	/**
	 * The connection settings of the stored environment that the JSON names (by its id).
	 */
	public String getEnvironmentConnectionProperties(String userName, String password, String outputFormat, String environment) {
		// Only the id of the JSON environment matters. A missing environment yields a failure
		// status rather than null.
		return soap(userName, password, outputFormat, u -> {
			SMEnvironment stored = u.getEnvironment(in(environment, SMEnvironment.class).getEnvironmentId());
			return stored == null ? status(false, "Environment not found") : u.getEnvironmentConnectionProperties(stored);
		});
	}

	public String getEnvironmentId(String userName, String password, String outputFormat, int systemId, String environmentName) {
		return soap(userName, password, outputFormat, u -> u.getEnvironmentId(systemId, environmentName));
	}

	public String getEnvironmentIdByName(String userName, String password, String outputFormat, String systemName, String environmentName) {
		return soap(userName, password, outputFormat, u -> u.getEnvironmentId(systemName, environmentName));
	}

	public String updateEnvironmentDetails(String userName, String password, String outputFormat, String environment) {
		return soap(userName, password, outputFormat, u -> u.updateEnvironment(in(environment, SMEnvironment.class)));
	}

	public String deleteEnvironment(String userName, String password, String outputFormat, int environmentId) {
		return soap(userName, password, outputFormat, u -> u.deleteEnvironment(environmentId));
	}

	/**
	 * Scans the database that the connection settings (a DBHelper as JSON) describe.
	 */
	public String loadEnvironmentMetadata(String userName, String password, String outputFormat, String dbHelper) {
		return soap(userName, password, outputFormat, u -> u.scanEnvironment(in(dbHelper, DBHelper.class)));
	}

	/**
	 * The stored environment (system id and name) with its tables and columns.
	 */
	public String loadEnvironmentMetadataById(String userName, String password, String outputFormat, int systemId, String environmentName, boolean useReferenceId) {
		// loadEnvironmentAs already renders the environment as text in outputFormat, and that text
		// is the work's result.
		return soap(userName, password, outputFormat, u -> u.loadEnvironmentAs(systemId, environmentName, useReferenceId, outputFormat));
	}

	public String updateEnvironmentMetadata(String userName, String password, String outputFormat, String environment, String operation, boolean useReferenceId) {
		// The operation text must exactly match an Operation constant.
		return soap(userName, password, outputFormat, u -> u.updateEnvironmentMetadata(in(environment, DBEnvironment.class), Operation.valueOf(operation), useReferenceId));
	}

	public String createTable(String userName, String password, String outputFormat, String table) {
		return soap(userName, password, outputFormat, u -> u.createTable(in(table, SMTable.class)));
	}

	/**
	 * The table, with its columns when the fill options ask for TABLE_COLUMNS.
	 */
	public String getTable(String userName, String password, String outputFormat, int tableId, int fillOptions) {
		return soap(userName, password, outputFormat, u -> {
			SMTable table = u.getTable(tableId);
			// isTypeFound tests whether the TABLE_COLUMNS flag is in fillOptions; only then are
			// the columns set.
			if (table != null && com.ads.api.beans.common.APIConstants.isTypeFound(fillOptions, com.ads.api.beans.common.APIConstants.SMFillOptions.TABLE_COLUMNS.toInt()))
				table.setColumns(u.getColumns(tableId, fillOptions));
			return table;
		});
	}

	public String getTableByName(String userName, String password, String outputFormat, int environmentId, String tableName) {
		return soap(userName, password, outputFormat, u -> u.getTableByEnvironmentId(environmentId, tableName));
	}

	public String getTableId(String userName, String password, String outputFormat, int environmentId, String tableName) {
		return soap(userName, password, outputFormat, u -> u.getTableId(environmentId, tableName));
	}

	public String getTableIdByName(String userName, String password, String outputFormat, String systemName, String environmentName, String tableName) {
		return soap(userName, password, outputFormat, u -> u.getTableId(systemName, environmentName, tableName));
	}

	public String getTables(String userName, String password, String outputFormat, int environmentId) {
		return soap(userName, password, outputFormat, u -> u.getEnvironmentTables(environmentId));
	}

	public String updateTable(String userName, String password, String outputFormat, String table, boolean dataStewardEnabled) {
		return soap(userName, password, outputFormat, u -> u.updateTable(in(table, SMTable.class), dataStewardEnabled));
	}

	public String deleteTable(String userName, String password, String outputFormat, int tableId) {
		return soap(userName, password, outputFormat, u -> u.deleteTable(tableId));
	}

	public String createColumn(String userName, String password, String outputFormat, String column) {
		return soap(userName, password, outputFormat, u -> u.createColumn(in(column, SMColumn.class)));
	}

	public String getColumn(String userName, String password, String outputFormat, int columnId) {
		return soap(userName, password, outputFormat, u -> u.getColumn(columnId));
	}

	public String getColumnByName(String userName, String password, String outputFormat, int tableId, String columnName, int fillOptions) {
		return soap(userName, password, outputFormat, u -> u.getColumn(tableId, columnName, fillOptions));
	}

	public String getColumnId(String userName, String password, String outputFormat, int tableId, String columnName) {
		return soap(userName, password, outputFormat, u -> u.getColumnId(tableId, columnName));
	}

	public String getColumnIdByBreadcrumb(String userName, String password, String outputFormat, String systemName, String environmentName, String tableName, String columnName) {
		return soap(userName, password, outputFormat, u -> u.getColumnId(systemName, environmentName, tableName, columnName));
	}

	public String getColumns(String userName, String password, String outputFormat, int tableId) {
		return soap(userName, password, outputFormat, u -> u.getTableColumns(tableId));
	}

	public String updateColumn(String userName, String password, String outputFormat, String column, boolean dataStewardEnabled) {
		return soap(userName, password, outputFormat, u -> u.updateColumn(in(column, SMColumn.class), dataStewardEnabled));
	}

	public String deleteColumn(String userName, String password, String outputFormat, int columnId) {
		return soap(userName, password, outputFormat, u -> u.deleteColumn(columnId));
	}

	public String addDocument(String userName, String password, String outputFormat, int nodeId, String nodeType, String document) {
		return soap(userName, password, outputFormat, u -> u.addDocument(nodeId, node(nodeType), in(document, Document.class)));
	}

	public String addDocumentWithNodeName(String userName, String password, String outputFormat, String nodeName, int parentNodeId, String parentNodeType, String document) {
		return soap(userName, password, outputFormat, u -> u.addDocument(nodeName, parentNodeId, node(parentNodeType), in(document, Document.class)));
	}

	public String deleteDocuments(String userName, String password, String outputFormat, int nodeId, String nodeType) {
		return soap(userName, password, outputFormat, u -> u.deleteDocuments(nodeId, node(nodeType)));
	}

	public String deleteDocumentsByNodeName(String userName, String password, String outputFormat, String nodeName, int parentNodeId, String parentNodeType) {
		return soap(userName, password, outputFormat, u -> u.deleteDocuments(nodeName, parentNodeId, node(parentNodeType)));
	}

	public String deleteSystemDocuments(String userName, String password, String outputFormat, int systemId) {
		return soap(userName, password, outputFormat, u -> u.deleteSystemDocuments(systemId));
	}

	public String deleteSystemDocumentsBySystemName(String userName, String password, String outputFormat, String systemName) {
		return soap(userName, password, outputFormat, u -> u.deleteSystemDocuments(systemName));
	}

	public String deleteEnvironmentDocumentsById(String userName, String password, String outputFormat, int environmentId) {
		return soap(userName, password, outputFormat, u -> u.deleteEnvironmentDocuments(environmentId));
	}

	/**
	 * The documents of the environment of that name in the system.
	 */
	public String deleteEnvironmentDocuments(String userName, String password, String outputFormat, int systemId, String environmentName) {
		// The environment id is looked up through the util from the system id and name before the
		// documents are deleted.
		return soap(userName, password, outputFormat, u -> u.deleteEnvironmentDocuments(u.getEnvironmentId(systemId, environmentName)));
	}

	public String deleteDocumentById(String userName, String password, String outputFormat, String nodeType, int documentId) {
		return soap(userName, password, outputFormat, u -> u.deleteDocument(node(nodeType), documentId));
	}

	public String getDocumentById(String userName, String password, String outputFormat, String nodeType, int documentId) {
		return soap(userName, password, outputFormat, u -> u.getDocument(node(nodeType), documentId));
	}

	public String getDocumentsByIds(String userName, String password, String outputFormat, String nodeType, String documentIds) {
		// Documents are fetched one id at a time. Ids with no document, or with a document of
		// another type, are dropped.
		return soap(userName, password, outputFormat, u -> ids(documentIds).stream().map(id -> u.getDocument(node(nodeType), id)).filter(d -> d != null).collect(Collectors.toList()));
	}

	public String getEnvironmentDocuments(String userName, String password, String outputFormat, int environmentId) {
		return soap(userName, password, outputFormat, u -> u.getEnvironmentDocuments(environmentId));
	}

	public String deleteDocumentsByIds(String userName, String password, String outputFormat, String nodeType, String documentIds) {
		return soap(userName, password, outputFormat, u -> u.deleteDocuments(node(nodeType), ids(documentIds)));
	}

	public String updateDocument(String userName, String password, String outputFormat, String nodeType, String document) {
		return soap(userName, password, outputFormat, u -> u.updateDocument(node(nodeType), in(document, Document.class)));
	}

	/**
	 * Copies the source environment (system and environment names) into the target system under
	 * the target name.
	 */
	public String cloneEnvironment(String userName, String password, String outputFormat, String systemName, String environmentName, String targetSystemName, String targetName) {
		// Both system names are resolved to ids before the clone runs.
		return soap(userName, password, outputFormat, u -> u.cloneEnvironment(u.getSystemId(systemName), environmentName, u.getSystemId(targetSystemName), targetName));
	}

	public String cloneEnvironmentBySystemId(String userName, String password, String outputFormat, int systemId, String environmentName, int targetSystemId, String targetName) {
		return soap(userName, password, outputFormat, u -> u.cloneEnvironment(systemId, environmentName, targetSystemId, targetName));
	}

	public String cloneEnvironmentById(String userName, String password, String outputFormat, int environmentId, String targetSystemName, String targetName) {
		return soap(userName, password, outputFormat, u -> {
			// The source's system and name are read from the stored environment; a missing
			// environment yields a failure status.
			SMEnvironment source = u.getEnvironment(environmentId);
			if (source == null)
				return status(false, "Environment " + environmentId + " not found");
			return u.cloneEnvironment(source.getSystemId(), source.getSystemEnvironmentName(), u.getSystemId(targetSystemName), targetName);
		});
	}

	/**
	 * The environment with its tables and columns when asked, the tables keyed by reference id
	 * when asked.
	 */
	public String getEnvironmentById(String userName, String password, String outputFormat, int environmentId, boolean fillMetadata, boolean useReferenceId) {
		return soap(userName, password, outputFormat, u -> {
			// Without reference ids, or without metadata, a single getEnvironment call is enough,
			// filling tables and columns together when fillMetadata is set.
			if (!useReferenceId || !fillMetadata)
				return u.getEnvironment(environmentId, fillMetadata, fillMetadata);
			SMEnvironment environment = u.getEnvironment(environmentId);
			// With both flags set, the environment is loaded first for its system id and name,
			// then rendered by loadEnvironmentAs with reference ids.
			return environment == null ? null : u.loadEnvironmentAs(environment.getSystemId(), environment.getSystemEnvironmentName(), true, outputFormat);
		});
	}

	/**
	 * The column, with what the fill options ask for.
	 */
	public String getColumnById(String userName, String password, String outputFormat, int columnId, int fillOptions) {
		return soap(userName, password, outputFormat, u -> {
			SMColumn column = u.getColumn(columnId);
			// The column is found by id first, then fetched again by its table and name with the
			// fill options.
			return column == null ? null : u.getColumn(column.getTableId(), column.getColumnName(), fillOptions);
		});
	}

	public String getColumnsById(String userName, String password, String outputFormat, int tableId, int fillOptions) {
		return soap(userName, password, outputFormat, u -> u.getColumns(tableId, fillOptions));
	}

	public String getIndexColumns(String userName, String password, String outputFormat, int tableId, String indexName, int fillOptions) {
		return soap(userName, password, outputFormat, u -> u.getIndexColumns(tableId, indexName, fillOptions));
	}

	public String addIndex(String userName, String password, String outputFormat, String index) {
		return soap(userName, password, outputFormat, u -> u.addIndex(in(index, SMIndex.class)));
	}

	/**
	 * Adds the index to the table of the column.
	 */
	public String addIndexByColumnId(String userName, String password, String outputFormat, int columnId, String index) {
		return soap(userName, password, outputFormat, u -> {
			SMColumn column = u.getColumn(columnId);
			// The index goes to the column's table; an unknown column gives a failure status.
			return column == null ? status(false, "Column " + columnId + " not found") : u.addIndex(column.getTableId(), in(index, SMIndex.class));
		});
	}

	public String addIndexes(String userName, String password, String outputFormat, String indexes) {
		return soap(userName, password, outputFormat, u -> u.addIndexes(inList(indexes, SMIndex.class)));
	}

	public String addIndexesByColumnId(String userName, String password, String outputFormat, int columnId, String indexes) {
		return soap(userName, password, outputFormat, u -> {
			SMColumn column = u.getColumn(columnId);
			// Same as above for a list of indexes, all added to the column's table.
			return column == null ? status(false, "Column " + columnId + " not found") : u.addIndexes(column.getTableId(), inList(indexes, SMIndex.class));
		});
	}

	public String updateIndex(String userName, String password, String outputFormat, String index) {
		return soap(userName, password, outputFormat, u -> u.updateIndex(in(index, SMIndex.class)));
	}

	public String updateIndexes(String userName, String password, String outputFormat, String indexes) {
		return soap(userName, password, outputFormat, u -> u.updateIndexes(inList(indexes, SMIndex.class)));
	}

	public String deleteIndexById(String userName, String password, String outputFormat, int indexId) {
		return soap(userName, password, outputFormat, u -> u.deleteIndexById(indexId));
	}

	public String deleteIndex(String userName, String password, String outputFormat, String index) {
		return soap(userName, password, outputFormat, u -> u.deleteIndex(in(index, SMIndex.class)));
	}

	public String deleteIndexesByIds(String userName, String password, String outputFormat, String indexIds) {
		return soap(userName, password, outputFormat, u -> u.deleteIndexesById(ids(indexIds)));
	}

	public String deleteIndexes(String userName, String password, String outputFormat, String indexes) {
		return soap(userName, password, outputFormat, u -> u.deleteIndexes(inList(indexes, SMIndex.class)));
	}

	public String deleteIndexesByNode(String userName, String password, String outputFormat, String nodeType, int nodeId) {
		return soap(userName, password, outputFormat, u -> u.deleteIndexes(node(nodeType), nodeId));
	}

	/**
	 * The index by its id, filled as the fill options ask.
	 */
	public String getIndex(String userName, String password, String outputFormat, int indexId, int fillOptions) {
		return soap(userName, password, outputFormat, u -> {
			// The index is found by id first, then fetched again by its table and name with the
			// fill options.
			SMIndex index = u.getIndex(indexId);
			return index == null ? null : u.getIndex(index.getTableId(), index.getName(), fillOptions);
		});
	}

	public String getIndexByName(String userName, String password, String outputFormat, int tableId, String indexName, int fillOptions) {
		return soap(userName, password, outputFormat, u -> u.getIndex(tableId, indexName, fillOptions));
	}

	public String getIndexes(String userName, String password, String outputFormat, int tableId, int fillOptions) {
		return soap(userName, password, outputFormat, u -> u.getIndexes(tableId, fillOptions));
	}

	public String getIndexesByNode(String userName, String password, String outputFormat, String nodeType, int nodeId, int fillOptions) {
		return soap(userName, password, outputFormat, u -> u.getIndexes(node(nodeType), nodeId, fillOptions));
	}

	public String getIndexByNodeByName(String userName, String password, String outputFormat, String nodeType, int nodeId, String indexName, int fillOptions) {
		return soap(userName, password, outputFormat, u -> u.getIndex(node(nodeType), nodeId, indexName, fillOptions));
	}

	/**
	 * The codesets assigned to the column, each with its code values when the fill options ask
	 * for CODE_VALUES.
	 */
	public String getAssignedCodesets(String userName, String password, String outputFormat, int columnId, int fillOptions) {
		return soap(userName, password, outputFormat, u -> {
			List<Codeset> codesets = u.getAssignedCodesets(columnId);
			// Code values are filled only when CODE_VALUES is in fillOptions.
			if (com.ads.api.beans.common.APIConstants.isTypeFound(fillOptions, com.ads.api.beans.common.APIConstants.CSMFillOptions.CODE_VALUES.toInt()))
				for (Codeset c : codesets)
					c.setCodeValues(u.getValidValues(c.getId(), columnId));
			return codesets;
		});
	}

	/**
	 * The code values of all the codesets assigned to the column.
	 */
	public String getValidValues(String userName, String password, String outputFormat, int columnId, int fillOptions) {
		return soap(userName, password, outputFormat, u -> {
			List<CodeValue> values = new ArrayList<CodeValue>();
			// The values of all assigned codesets are concatenated in codeset-name order.
			for (Codeset c : u.getAssignedCodesets(columnId))
				values.addAll(u.getValidValues(c.getId(), columnId));
			return values;
		});
	}

	public String assignCodeset(String userName, String password, String outputFormat, int columnId, String codeset) {
		return soap(userName, password, outputFormat, u -> u.assignCodeset(columnId, in(codeset, Codeset.class)));
	}

	public String assignCodesetsByColumnId(String userName, String password, String outputFormat, int columnId, String codesets) {
		return soap(userName, password, outputFormat, u -> u.assignCodesets(columnId, inList(codesets, Codeset.class)));
	}

	public String assignCodesets(String userName, String password, String outputFormat, int columnId, String codesetIds, boolean unassignExisting) {
		return soap(userName, password, outputFormat, u -> u.assignCodesets(columnId, ids(codesetIds), unassignExisting));
	}

	public String unassignExistingCodesets(String userName, String password, String outputFormat, String nodeType, int nodeId) {
		return soap(userName, password, outputFormat, u -> u.unassignExistingCodesets(node(nodeType), nodeId));
	}

	public String publishNode(String userName, String password, String outputFormat, String nodeType, int nodeId) {
		return soap(userName, password, outputFormat, u -> u.publishNode(node(nodeType), nodeId));
	}

	public String publishNodes(String userName, String password, String outputFormat, String nodeType, String nodeIds) {
		return soap(userName, password, outputFormat, u -> u.publishNodes(node(nodeType), ids(nodeIds)));
	}

	public String scanIntoEnvironment(String userName, String password, String outputFormat, int environmentId, String dbHelper, String operation) {
		// Scans with the given settings and saves the result into that environment under the named
		// operation.
		return soap(userName, password, outputFormat, u -> u.scanIntoEnvironment(environmentId, in(dbHelper, DBHelper.class), Operation.valueOf(operation)));
	}
}
