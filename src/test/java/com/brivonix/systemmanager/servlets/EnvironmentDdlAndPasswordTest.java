/*
 * Checks two SystemManagerEnvironments actions: generateDDL, which renders CREATE TABLE statements
 * for an environment's tables, and clearEnvPassword, which empties one environment's stored
 * password. The first and last tests write the system, environment, table and column rows straight
 * into the database with insert(). They then post the request through AppHarness.dispatch with a
 * signed-in administrator session. The middle test builds its environment with the inherited
 * screen helpers instead. Results are checked against the reply or against the PASSWORD values
 * read back by password().
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

/**
 * SM: generate DDL through the bundled AMM_GENERATE_DDL template, and clearing an environment's
 * saved password. The system, environment, tables and columns are stored as a metadata load leaves them,
 * or as the screens add them.
 */
public class EnvironmentDdlAndPasswordTest extends SmTestSupport {

	/**
	 * Binds the values to the placeholders in order and returns the first generated key, or 0 when
	 * the statement yields none. The tests use that key as the id of the row just inserted.
	 */
	static int insert(String sql, Object... values) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				return keys.next() ? keys.getInt(1) : 0;
			}
		}
	}

	/**
	 * Reads one environment's PASSWORD and expects its row to exist. A cleared password reads back
	 * as null.
	 */
	static String password(int environmentId) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT PASSWORD FROM ACTIVE_SYS_CON_ENVIRONMENTS WHERE SCE_ID = ?")) {
			ps.setInt(1, environmentId);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getString(1);
			}
		}
	}

	@Test
	public void generateDDLWritesACreateTableForEachTableOfTheEnvironment() throws Exception {
		AppHarness.start();
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('SH-DDL-System')");
		int env = insert("INSERT INTO ACTIVE_SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'SH-DDL-Env', 'SQLSERVER')", system);
		// Each row is a table name followed by two columns of five fields each: name, data type,
		// length, nullable flag and primary key flag.
		String[][] tables = { { "CUSTOMER", "ID", "INT", "", "N", "Y", "NAME", "VARCHAR", "100", "Y", "N" },
				{ "ORDERS", "ORDER_ID", "INT", "", "N", "Y", "AMOUNT", "DECIMAL", "", "Y", "N" } };
		for (String[] t : tables) {
			int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, DECLARATION_PATH, TYPE, LAST_MODIFIED_DATE_TIME) "
					+ "VALUES (?, ?, 'SH-DDL-Env', ?, ?, 'TABLE', CURRENT_TIMESTAMP)", env, system, t[0], t[0]);
			// c takes the values 1 and 6, the start of each column's fields. It is also stored as
			// INSERT_ORDER so the columns keep this order.
			for (int c = 1; c < t.length; c += 5)
				insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, COLUMN_NAME, COL_DATATYPE, COL_LENGTH, COL_NULLABLE_FLAG, PRIMARY_KEY_FLAG, "
						+ "INSERT_ORDER, LAST_MODIFIED_DATE_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", table, env, t[c], t[c + 1], t[c + 2], t[c + 3], t[c + 4], c);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "generateDDL");
		params.put("objectDetails", new JSONObject().put("systemId", String.valueOf(system)).put("environmentName", "SH-DDL-Env")
				.put("environmentId", String.valueOf(env)).put("targetDatabaseType", "sqlserver").toString());

		MockHttpServletResponse response = AppHarness.dispatch("/SystemManagerEnvironments.ads", AppHarness.signedInSession("admin", "Administrator"), params);

		JSONObject answer = new JSONObject(response.getContentAsString());
		assertTrue(answer.toString(), answer.getBoolean("success"));
		// As the expected text shows, a nullable flag of N adds NOT NULL and a primary key flag of
		// Y fills the PRIMARY KEY clause. A length is written in parentheses only when one is
		// given, so NAME becomes VARCHAR(100) while AMOUNT stays DECIMAL.
		assertEquals("CREATE TABLE CUSTOMER (\n\tID INT NOT NULL,\n\tNAME VARCHAR(100),\n\tPRIMARY KEY (ID)\n);\n\n"
				+ "CREATE TABLE ORDERS (\n\tORDER_ID INT NOT NULL,\n\tAMOUNT DECIMAL,\n\tPRIMARY KEY (ORDER_ID)\n);\n\n", answer.getString("data"));
	}

	@Test
	public void generateDDLWritesTheTablesAddedOnTheScreens() throws Exception {
		String systemId = saveSystem("SH-DDL-Screens");
		String envId = saveEnvironment(systemId, "DEV", "Development");
		addTable(systemId, "SH-DDL-Screens", envId, "DEV", "CUSTOMER");
		addTable(systemId, "SH-DDL-Screens", envId, "DEV", "ORDERS");
		addColumn(systemId, envId, "DEV", tableId(systemId, "DEV", "ORDERS"), "ORDERS", "ORDER_ID", "INT");
		String tableId = tableId(systemId, "DEV", "CUSTOMER");
		addColumn(systemId, envId, "DEV", tableId, "CUSTOMER", "CUST_ID", "INT");
		// CUST_NAME is added with the raw action so it can carry a length of 60 and be nullable,
		// which yields VARCHAR(60) without NOT NULL.
		call("/SystemManager.ads", "action", "addColumn", "columnformdetails", json(COLUMN_KEYS, "", "systemId", systemId, "tablename", "CUSTOMER", "columnName",
				"CUST_NAME", "columnDataType", "VARCHAR", "columnLength", "60", "isNullable", "Y", "sceId", envId, "stmId", tableId, "envName", "DEV"));

		call("/SystemManagerEnvironments.ads", "action", "generateDDL", "objectDetails", new JSONObject().put("systemId", systemId).put("environmentName", "DEV")
				.put("environmentId", envId).put("targetDatabaseType", "sqlserver").toString());
		// CUSTOMER comes before ORDERS even though ORDERS got its column first. The columns added
		// through the helper come out as NOT NULL primary keys.
		assertEquals("CREATE TABLE CUSTOMER (\n\tCUST_ID INT NOT NULL,\n\tCUST_NAME VARCHAR(60),\n\tPRIMARY KEY (CUST_ID)\n);\n\n"
				+ "CREATE TABLE ORDERS (\n\tORDER_ID INT NOT NULL,\n\tPRIMARY KEY (ORDER_ID)\n);\n\n",
				new JSONObject(body).getString("data"));
	}

	@Test
	public void clearEnvPasswordClearsOnlyTheNamedEnvironmentOfTheSystem() throws Exception {
		AppHarness.start();
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('SH-PWD-System')");
		int dev = insert("INSERT INTO ACTIVE_SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, PASSWORD) VALUES (?, 'SH-PWD-Dev', 'x1')", system);
		int prod = insert("INSERT INTO ACTIVE_SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, PASSWORD) VALUES (?, 'SH-PWD-Prod', 'x2')", system);
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "clearEnvPassword");
		params.put("systemId", String.valueOf(system));
		params.put("systemName", "SH-PWD-System");
		// The environment is named within its system by its name, not by its id.
		params.put("systemEnvname", "SH-PWD-Dev");

		AppHarness.dispatch("/SystemManagerEnvironments.ads", AppHarness.signedInSession("admin", "Administrator"), params);

		// The reply is the request attribute responseText holding Boolean.TRUE, not text.
		assertEquals(Boolean.TRUE, AppHarness.lastRequest().getAttribute("responseText"));
		assertNull(password(dev));
		// The other environment of the same system keeps its password.
		assertEquals("x2", password(prod));
	}
}
