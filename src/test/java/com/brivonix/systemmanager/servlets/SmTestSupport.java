/*
 * Shared base for the System Manager tests. call dispatches one request to an action path through
 * AppHarness, in a single session created on first use, and records the forwarded URL, body and
 * bytes of the response for the test to read afterwards. The save helpers build the JSON forms the
 * pages post, with every key the action reads set to empty unless given, and parse the new ids out
 * of the backtick-separated answers. tableId, attr and value read back what was stored, from
 * request attributes or straight from the database.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertTrue;

import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.testsupport.AppHarness;

/** Calls of the System Manager actions that its tests share: a signed-in session on the System Manager screen, forms filled as its pages post them. */
public abstract class SmTestSupport {

	/**
	 * Space-separated keys of the environment form; json prefixes each with com.ads.mm.stb. when
	 * building it.
	 */
	protected static final String ENV_KEYS = "sysenvname sysenvtype datastewardname datastewardchecked envversion sysenvdbtype numberofpartitions "
			+ "minimumconnnectionpartition maximumconnnectionpartition systemnumber client rowdelimiter sysenvdrvname sysenvdbmsnamedsn "
			+ "sysenvipaddrhostname sysenvport fielddelimiter sysenvdbusrname sysenvdbpwd sysenvdburl connectionpooltype envversionlabel "
			+ "databaseoptions sysenvintendusedesc sysenvnote sysenvapprinst sysenvdbdomain sysenvserplt sysenvserosver filemgttype "
			+ "repsysinffileloc productionsystemname productionenvname envdqscore authenticationtype sysenvdbmsinstsch kerberosprincipal";
	/**
	 * Keys of the table form, sent without a prefix.
	 */
	protected static final String TABLE_KEYS = "tableName systemId systemName envName NumberRows actualTableName fileType dataStewardName "
			+ "tableDefinition tableAlias tableClass logicalTableName expandedLogicalName associatedBusTerm associatedBusTermId tableComments "
			+ "usedGapAnalytis userDefined1 userDefined2 userDefined3 userDefined4 userDefined5 userDefined6 userDefined7 userDefined8 "
			+ "userDefined9 userDefined10 envId type dataProfileScoreId";
	/**
	 * Keys of the column form, sent without a prefix.
	 */
	protected static final String COLUMN_KEYS = "systemId tablename columnName columnDataType columnStorageType columnDataDomain columnLength "
			+ "columnPrecision columnScale columnDBDefaultValue columnIdentityFlag isNullable percentNullValue naturalKeyFlag isPrimaryKey "
			+ "isForeignKey fk_table_Name fk_column_Name columnETLDefaultValue minValue maxValue fileStartingPosition dataStewardName "
			+ "columnDefination columnComments expandedLogicalName associatedBusTerm associatedBusTermId logicalColumnName usedInGapAnalysis "
			+ "sdiClassificationId sdiFlag sdiClassificationName sdiDescription columnClass columnAlias businessKeyFlag userDefined1 "
			+ "userDefined2 userDefined3 userDefined4 userDefined5 userDefined6 userDefined7 userDefined8 userDefined9 userDefined10 stmId "
			+ "sceId envName dataProfileScoreId";

	/**
	 * Made on the first call and kept for the rest of the test instance, so every call shares one
	 * signed-in user and its session state.
	 */
	protected MockHttpSession session;

	/** Calls the action and returns the responseText it leaves for responsepage.jsp. */
	protected String call(String path, String... kv) throws Exception {
		if (session == null) {
			// Only the first call sets this up; later calls reuse the same session.
			session = AppHarness.signedInSession("admin", "Administrator");
			// The user opens the System Manager screen first; it loads the user's application settings.
			AppHarness.dispatch("/SystemManager.ads", session, java.util.Collections.singletonMap("action", "systemManager"));
		}
		Map<String, String> params = new HashMap<String, String>();
		// Arguments come as name-value pairs; an odd count makes the last name read past the end
		// of the array and throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2)
			params.put(kv[i], kv[i + 1]);
		// Each call replaces forward, body and bytes, so a test reads them before its next call.
		MockHttpServletResponse response = AppHarness.dispatch(path, session, params);
		forward = response.getForwardedUrl();
		body = response.getContentAsString();
		bytes = response.getContentAsByteArray();
		// String.valueOf turns a missing attribute into the text "null" rather than a null
		// reference.
		return String.valueOf(AppHarness.lastRequest().getAttribute("responseText"));
	}

	/**
	 * Set from the response of the latest call.
	 */
	protected String forward, body;
	protected byte[] bytes;

	/**
	 * Reads an attribute of the request the latest dispatch handled.
	 */
	protected Object attr(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/** A form JSON with every key the action reads: the given values, the others empty. */
	protected static String json(String keys, String prefix, String... kv) {
		JSONObject json = new JSONObject();
		// Empty values go in first so that the given pairs below overwrite them; a given key that
		// is not in the list is still added.
		for (String key : keys.split(" "))
			json.put(prefix + key, "");
		for (int i = 0; i < kv.length; i += 2)
			json.put(prefix + kv[i], kv[i + 1]);
		return json.toString();
	}

	protected static String b64(String s) {
		// getBytes without an argument encodes with the platform default charset.
		return Base64.getEncoder().encodeToString(s.getBytes());
	}

	/** Saves a system and returns its id. */
	protected String saveSystem(String name) throws Exception {
		String answer = call("/SystemManager.ads", "action", "saveSystem", "systemName", name, "systemDescr", "about " + name);
		assertTrue(answer, answer.startsWith("success`"));
		// The answer reads success`<id>:<rest>, and the id is the part between the first backtick
		// and the next colon; for example, success`42:saved gives 42.
		return answer.split("`")[1].split(":")[0];
	}

	/** Saves an environment of the system and returns its id. */
	protected String saveEnvironment(String systemId, String name, String type) throws Exception {
		String jsonData = json(ENV_KEYS, "com.ads.mm.stb.", "sysenvname", name, "sysenvtype", type, "sysenvdbtype", "H2", "envversion", "1.0");
		// sshport is put in as a number rather than an empty string, and associatedBusTermId is
		// added without the form prefix.
		jsonData = new JSONObject(jsonData).put("com.ads.mm.stb.sshport", 0).put("associatedBusTermId", "").toString();
		String answer = call("/SystemManagerEnvironments.ads", "action", "saveSystemEnvironment", "systemId", systemId, "flag", "new", "jsonData", jsonData);
		assertTrue(answer, answer.startsWith("success`"));
		// Here the id is the third backtick-separated field, unlike the answer that saveSystem
		// parses.
		return answer.split("`")[2];
	}

	protected String addTable(String systemId, String systemName, String envId, String env, String table) throws Exception {
		// The type ENTITY matches the dataview that tableId loads, so tables added here show up
		// there.
		return call("/SystemManager.ads", "action", "addTable", "tableformdetails", json(TABLE_KEYS, "", "tableName", table, "systemId", systemId,
				"systemName", systemName, "envName", env, "envId", envId, "type", "ENTITY", "tableDefinition", table + " rows"));
	}

	protected String addColumn(String systemId, String envId, String env, String tableId, String table, String column, String type) throws Exception {
		// stmId carries the table id and sceId the environment id; every column added this way is
		// marked as primary key.
		return call("/SystemManager.ads", "action", "addColumn", "columnformdetails", json(COLUMN_KEYS, "", "systemId", systemId, "tablename", table,
				"columnName", column, "columnDataType", type, "sceId", envId, "stmId", tableId, "envName", env, "isPrimaryKey", "Y"));
	}


	/** The id of the table, as the tables tree lists it. */
	@SuppressWarnings("unchecked")
	protected String tableId(String systemId, String env, String table) throws Exception {
		// Loads the environment's tables tree for the ENTITY view; the first table whose name
		// matches exactly wins, and the result is null if none matches.
		call("/SystemManager.ads", "action", "loadTables", "systemId", systemId, "sysEnvName", env, "id", "t", "dataview", "ENTITY");
		for (TablesVo t : (Collection<TablesVo>) attr("tablesList"))
			if (t.getTableName().equals(table))
				return t.getStmId();
		return null;
	}

	/** Saves an environment that points at a database and returns its id. */
	protected String databaseEnvironment(String systemId, String name, String type, String driver, String url, String user, String schema, String... more)
			throws Exception {
		JSONObject json = new JSONObject(json(ENV_KEYS, "com.ads.mm.stb.", "sysenvname", name, "sysenvtype", "Production", "sysenvdbtype", type,
				"sysenvdrvname", driver, "sysenvdburl", url, "sysenvdbusrname", user, "sysenvdbmsinstsch", schema, "envversion", "1.0"));
		// Extra pairs are added with the form prefix and overwrite any default of the same key.
		for (int i = 0; i < more.length; i += 2)
			json.put("com.ads.mm.stb." + more[i], more[i + 1]);
		String jsonData = json.put("com.ads.mm.stb.sshport", 0).put("associatedBusTermId", "").toString();
		String answer = call("/SystemManagerEnvironments.ads", "action", "saveSystemEnvironment", "systemId", systemId, "flag", "new", "jsonData", jsonData);
		assertTrue(answer, answer.startsWith("success`"));
		return answer.split("`")[2];
	}

	/** The first column of the first row the query gives, or null. */
	protected static String value(String sql, Object... params) throws Exception {
		// try-with-resources closes the statement and connection even when the query throws.
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection(); java.sql.PreparedStatement ps = con.prepareStatement(sql)) {
			// JDBC parameters are numbered from 1.
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			try (java.sql.ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}
}
