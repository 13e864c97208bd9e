/*
 * Builds schemas in a named in-memory H2 database and points saved environments at it, so the
 * application's own JDBC code tests connections, scans schemas, loads tables and columns, previews
 * rows, links foreign keys and writes DDL against real metadata. source creates the SALES schema,
 * and scanEnvironment registers an environment on the same URL. Both are needed before a scan or
 * preview. Each test keeps a connection open while it runs, and tables persist across tests
 * because the statements use IF NOT EXISTS and MERGE.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;

import com.brivonix.systemmanager.vo.TableColumnVo;

/** SM: an environment that points at a database is tested and scanned through the code's own JDBC (an H2 database made here). */
public class MetadataScanTest extends SmTestSupport {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes. The
	 * servlets' own connections therefore see the tables created here.
	 */
	static final String URL = "jdbc:h2:mem:smtscan;DB_CLOSE_DELAY=-1";

	/** The scanned database: schema SALES with CUSTOMER (2 columns) and ORDERS. */
	Connection source() throws Exception {
		// IF NOT EXISTS lets every test call this on the shared database without failing; the
		// caller owns and closes the returned connection.
		Connection con = DriverManager.getConnection(URL, "sa", "");
		try (Statement st = con.createStatement()) {
			st.execute("CREATE SCHEMA IF NOT EXISTS SALES");
			st.execute("CREATE TABLE IF NOT EXISTS SALES.CUSTOMER (CUST_ID INT PRIMARY KEY, CUST_NAME VARCHAR(60) NOT NULL)");
			st.execute("CREATE TABLE IF NOT EXISTS SALES.ORDERS (ORDER_ID INT PRIMARY KEY, AMOUNT DECIMAL(10,2))");
		}
		return con;
	}

	String scanEnvironment(String systemId, String name) throws Exception {
		// Registers an environment of type H2 on URL as user sa, naming SALES, and returns the new
		// environment's id.
		return databaseEnvironment(systemId, name, "H2", "org.h2.Driver", URL, "sa", "SALES");
	}

	@Test
	public void testConnectionReachesTheDatabaseAndAWrongUrlIsRefused() throws Exception {
		try (Connection con = source()) {
			assertTrue(call("/SystemManager.ads", "action", "testConnection", "driverName", "org.h2.Driver", "url", URL, "userName", "sa", "password", "")
					.startsWith("true"));
			// An unknown H2 URL cannot connect, so the answer starts "false".
			assertTrue(call("/SystemManager.ads", "action", "testConnection", "driverName", "org.h2.Driver", "url", "jdbc:h2:nowhere:x", "userName", "sa",
					"password", "").startsWith("false"));
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void scanEnvironmentListsTheSchemasAndStoresTheSelectedTables() throws Exception {
		try (Connection con = source()) {
			String systemId = saveSystem("SMT_SCANSYS");
			String envId = scanEnvironment(systemId, "LIVE");
			call("/SystemManagerEnvironments.ads", "action", "getDatabaseSystems");
			boolean listed = false;
			for (com.brivonix.systemmanager.vo.SystemDetailsVO system : (List<com.brivonix.systemmanager.vo.SystemDetailsVO>) attr("systemsList"))
				listed |= system.getSystemName().equals("SMT_SCANSYS");
			assertTrue(listed);

			// This action takes the environment name Base64-encoded.
			call("/LoadSystemServlet.ads", "action", "loadMetadataSchemas", "systemId", systemId, "systemEnvName", b64("LIVE"));
			assertTrue(((Map<String, String>) attr("schemaMap")).containsKey("SALES"));

			// Each selected entry is "TABLE (SCHEMA)", with entries separated by commas.
			String answer = call("/LoadSystemServlet.ads", "action", "saveMetadataObjects", "systemId", systemId, "sysEnvironmentName", "LIVE", "sce_id", envId,
					"systemName", "SMT_SCANSYS", "driverName", "org.h2.Driver", "url", URL, "userName", "sa", "secretCode", "", "DBMSInstanceSchema", "SALES",
					"selectedMetadataList", "CUSTOMER (SALES),ORDERS (SALES)", "importAction", "deleteAndReload", "importComments", "0");
			assertTrue(answer, answer.startsWith("true`"));

			assertEquals(2, ((java.util.Collection<?>) listTables(systemId, "LIVE")).size());
			// Loaded tables are named with their schema, as in SALES.CUSTOMER.
			call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "LIVE", "tableName", "SALES.CUSTOMER", "columnName",
					"CUST_NAME");
			TableColumnVo column = (TableColumnVo) attr("columnVo");
			// The type is stored as H2's metadata reports it, not as the DDL wrote it.
			assertEquals("CHARACTER VARYING", column.getColumnDataType());
			assertEquals("60", column.getColumnLength());
			call("/SystemManagerEnvironments.ads", "action", "loadTableColumns", "systemId", systemId, "isArchiveFlag", "false", "envName", b64("LIVE"),
					"tableName", b64("SALES.CUSTOMER"), "tableId", tableId(systemId, "LIVE", "SALES.CUSTOMER"));
			// The columns reply is a JSON array, one entry per column.
			assertEquals(2, new JSONArray(body).length());
		}
	}

	@Test
	public void scannedForeignKeyLinksTheErNodesAndTheDdlPutsNoLengthOnInteger() throws Exception {
		try (Connection con = DriverManager.getConnection(URL, "sa", ""); Statement st = con.createStatement()) {
			// SHOP is a separate schema, so this test's two tables stay apart from SALES.
			st.execute("CREATE SCHEMA IF NOT EXISTS SHOP");
			st.execute("CREATE TABLE IF NOT EXISTS SHOP.DEPT (DEPT_ID INTEGER PRIMARY KEY, NAME VARCHAR(40) NOT NULL)");
			st.execute("CREATE TABLE IF NOT EXISTS SHOP.EMP (EMP_ID INTEGER PRIMARY KEY, DEPT_ID INTEGER REFERENCES SHOP.DEPT (DEPT_ID))");
			String systemId = saveSystem("SMT_ERSCAN");
			String envId = databaseEnvironment(systemId, "LIVE", "H2", "org.h2.Driver", URL, "sa", "SHOP");
			assertTrue(call("/LoadSystemServlet.ads", "action", "saveMetadataObjects", "systemId", systemId, "sysEnvironmentName", "LIVE", "sce_id", envId,
					"systemName", "SMT_ERSCAN", "driverName", "org.h2.Driver", "url", URL, "userName", "sa", "secretCode", "", "DBMSInstanceSchema", "SHOP",
					"selectedMetadataList", "DEPT (SHOP),EMP (SHOP)", "importAction", "deleteAndReload", "importComments", "0").startsWith("true`"));
			// The diagram id is the system id and environment name joined by a colon.
			call("/SystemManager.ads", "action", "getERDiagramJSON", "id", systemId + ":LIVE");
			org.json.JSONObject link = new org.json.JSONObject(body).getJSONArray("linkDataArray").getJSONObject(0);
			// The scanned foreign key becomes a link from the referencing EMP node to the
			// referenced DEPT node.
			assertEquals("SHOP.EMP>SHOP.DEPT", link.getString("from") + ">" + link.getString("to"));
			call("/SystemManagerEnvironments.ads", "action", "generateDDL", "objectDetails", new org.json.JSONObject().put("systemId", systemId)
					.put("environmentName", "LIVE").put("environmentId", envId).put("targetDatabaseType", "sqlserver").toString());
			String ddl = new org.json.JSONObject(body).getString("data");
			// In the SQL Server DDL the table name has no schema, INTEGER carries no length, the
			// VARCHAR(40) length is kept, and the key column is NOT NULL.
			assertTrue(ddl, ddl.contains("CREATE TABLE DEPT (\n\tDEPT_ID INTEGER NOT NULL,\n\tNAME CHARACTER VARYING(40) NOT NULL,"));
		}
	}

	Object listTables(String systemId, String env) throws Exception {
		// Loads the environment's tables and returns the tablesList attribute the action sets.
		call("/SystemManager.ads", "action", "loadTables", "systemId", systemId, "sysEnvName", env, "id", "t", "dataview", "ENTITY");
		return attr("tablesList");
	}

	@Test
	public void previewDataShowsTheFirstRowsOfAScannedTable() throws Exception {
		try (Connection con = source(); Statement st = con.createStatement()) {
			// MERGE with KEY (CUST_ID) makes the three rows repeatable across runs without
			// duplicate-key errors.
			st.execute("MERGE INTO SALES.CUSTOMER KEY (CUST_ID) VALUES (1, 'Ann'), (2, 'Bob'), (3, 'Cy')");
			String systemId = saveSystem("SMT_PREVSYS");
			scanEnvironment(systemId, "PREVIEW");

			// recordCount 2 limits the default preview to the first two rows.
			call("/SystemManager.ads", "action", "loadPreviewDataGridColumnsAndData", "systemId", systemId, "sysEnvName", "PREVIEW", "tableName",
					"SALES.CUSTOMER", "recordCount", "2", "databaseType", "H2", "preview", "default");
			assertEquals("CUST_ID,CUST_NAME", attr("ColumnNames"));
			List<?> rows = (List<?>) attr("ColumnValuesList");
			assertEquals(2, rows.size());
			// The first row's second value is CUST_NAME.
			assertEquals("Ann", String.valueOf(((List<?>) rows.get(0)).get(1)));
			// The DSV and Access preview actions take the same path for a database environment, with the default or a typed query.
			call("/SystemManager.ads", "action", "dsvPrivewData", "systemId", systemId, "sysEnvName", "PREVIEW", "tableName", "SALES.CUSTOMER", "recordCount", "3",
					"databaseType", "H2", "preview", "default");
			// This path joins the column names with ", " (not ","), and recordCount 3 returns all
			// three rows.
			assertEquals("CUST_ID, CUST_NAME 3", attr("ColumnNames") + " " + ((List<?>) attr("ColumnValuesList")).size());
			call("/SystemManager.ads", "action", "mdbPrivewData", "systemId", systemId, "sysEnvName", "PREVIEW", "tableName", "SALES.CUSTOMER", "recordCount", "5",
					"databaseType", "H2", "preview", "query", "queryString", b64("SELECT CUST_NAME FROM SALES.CUSTOMER WHERE CUST_ID > 1 ORDER BY CUST_ID"));
			// A typed query decides the columns and rows: only CUST_NAME, for the two customers
			// with CUST_ID above 1.
			assertEquals("CUST_NAME [[Bob], [Cy]]", attr("ColumnNames") + " " + attr("ColumnValuesList"));
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void databaseEnvironmentChecksScanTreeAndTableLoadWorkOnTheDatabase() throws Exception {
		try (Connection con = source()) {
			String systemId = saveSystem("SMT_DBCHK");
			String envId = scanEnvironment(systemId, "LIVE");
			String otherId = saveSystem("SMT_DBCHK_FILES");
			saveEnvironment(otherId, "DEV", "Development");
			// Short names for the three servlet paths used below.
			String S = "/SystemManager.ads", L = "/LoadSystemServlet.ads", E = "/SystemManagerEnvironments.ads";
			assertEquals("true", call(S, "action", "isConnectionExist", "systemId", systemId, "envName", "LIVE", "tempUserName", "", "tempPassword", ""));
			assertEquals("true", call(S, "action", "isDBConnectionExists", "systemId", systemId, "sysEnvName", "LIVE", "userName", "sa", "password", ""));
			assertEquals("true`Connection successful", call(S, "action", "testDbConnection", "systemId", systemId, "envName", "LIVE"));
			// The other system's DEV environment was saved without database settings, so the check
			// answers "false`".
			assertTrue(call(S, "action", "testDbConnection", "systemId", otherId, "envName", "DEV").startsWith("false`"));
			// With no saved password the answer is "false:" followed by the saved user name.
			assertEquals("false:sa", call(L, "action", "checkUserNameAndPwd", "systemId", systemId, "sysEnvName", b64("LIVE")));
			// a saved login is told with its user name, never its password
			databaseEnvironment(otherId, "KEPT", "H2", "org.h2.Driver", URL, "sa", "SALES", "sysenvdbpwd", "secret");
			// With a password saved, the answer starts "true:", but still shows only the user
			// name.
			assertEquals("true:sa", call(L, "action", "checkUserNameAndPwd", "systemId", otherId, "sysEnvName", b64("KEPT")));
			call(L, "action", "loadMetadataOptionsForm", "systemId", systemId, "sysEnvName", b64("LIVE"), "dbType", "H2", "importEnvFlag", "false");
			// The connection works, and no tables have been loaded yet, so isTablesExist is false.
			assertEquals("/jsp/sm/metadataoptionform.jsp true false", forward + " " + attr("isConnectionExist") + " " + attr("isTablesExist"));
			call(L, "action", "loadMetadataScan", "systemId", systemId, "sysEnvName", b64("LIVE"), "dbType", "H2", "environmentId", envId, "systemName",
					b64("SMT_DBCHK"), "version", "1.0", "scanFlag", "true", "fromMetadata", "true", "importEnvFlag", "false", "scanUserName", "sa", "scanPwd", "",
					"dataStewardName", "", "isDataStewardChecked", "false");
			assertEquals("/jsp/sm/metadatascan.jsp LIVE SMT_DBCHK false", forward + " " + attr("sysEnvName") + " " + attr("systemName") + " " + attr("tableExistFlag"));
			call(L, "action", "loadMetadata", "systemId", systemId, "sysEnvironmentName", "LIVE", "DBMSInstanceSchema", "SALES", "tableDisplayFlag", "1",
					"viewDisplayFlag", "1", "importEnvFlag", "false", "driverName", "org.h2.Driver", "url", URL, "userName", "sa", "secretCode", "");
			// The scan tree's environment holds one schema, SALES.
			assertEquals("/jsp/sm/metadatascantree.jsp [SALES]", forward + " " + ((com.ads.mm.db.dao.DBEnvironment) attr("Environment")).getSchemas().keySet());

			// insertTables loads the same two tables by another path and answers with a success
			// sentence, not a "true`" prefix.
			String answer = call(L, "action", "insertTables", "systemId", systemId, "sysEnvironmentName", "LIVE", "selectedTablesString",
					"CUSTOMER (SALES),ORDERS (SALES)", "dataBaseType", "H2", "DBMSInstanceSchema", "SALES", "driverName", "org.h2.Driver", "url", URL, "userName", "sa");
			assertTrue(answer, answer.startsWith("Metadata tables loaded successfully."));
			assertEquals(2, ((java.util.Collection<?>) listTables(systemId, "LIVE")).size());
			// Four columns in all: two from CUSTOMER and two from ORDERS.
			assertEquals("4", value("SELECT COUNT(*) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SYSTEM_ID = ?", systemId));
			// The table's index as an index scan stores it: the index row and its column association.
			String customer = tableId(systemId, "LIVE", "SALES.CUSTOMER");
			String custId = value("SELECT STCM_ID FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STM_ID = ? AND COLUMN_NAME = 'CUST_ID'", customer);
			// Inserts the index row directly and keeps its generated id for the association and
			// the check below.
			int index = com.brivonix.report.servlet.ReportViewerTest.insert("INSERT INTO SYSTEM_INDEXES (SCE_ID, STM_ID, INDEX_NAME, IS_UNIQUE) VALUES (?, ?, 'PK_CUST', 'Y')",
					envId, customer);
			// Associates the index with the CUST_ID column, at position 1.
			com.brivonix.report.servlet.ReportViewerTest.insert("INSERT INTO ADS_ASSOCIATIONS (OBJECT_TYPE_ID, OBJECT_ID, ASSOCIATED_OBJECT_TYPE_ID, ASSOCIATED_OBJECT_ID, "
					+ "ASSOCIATION_ORDER) VALUES (5, ?, 4, ?, 1)", index, custId);
			call(E, "action", "getTableIndexes", "tableId", customer);
			// One index, its id mapped to PK_CUST, and the CUST_ID column's id as the only key of
			// the column map.
			assertEquals("1 {" + index + "=PK_CUST} [" + custId + "]", ((List<?>) attr("dbIndexes")).size() + " " + attr("idNameMap") + " "
					+ ((Map<?, ?>) attr("columnIndexMap")).keySet());
			// An existing table and column answer "true"; the next call shows that an unknown
			// column answers "false".
			assertEquals("true", call(S, "action", "checkReportDetails", "systemId", systemId, "systemName", "SMT_DBCHK", "environmentName", "LIVE", "tableName",
					"SALES.ORDERS", "columnName", "AMOUNT"));
			assertEquals("false", call(S, "action", "checkReportDetails", "systemId", systemId, "systemName", "SMT_DBCHK", "environmentName", "LIVE", "tableName",
					"SALES.ORDERS", "columnName", "NO_COLUMN"));
			assertTrue(call(L, "action", "deleteTables", "systemId", systemId, "sysEnvironmentName", "LIVE", "selectedTabs", "SALES.ORDERS").startsWith("true`"));
			assertEquals(1, ((java.util.Collection<?>) listTables(systemId, "LIVE")).size());
			// Deleting a table that is already gone answers "false`".
			assertTrue(call(L, "action", "deleteTables", "systemId", systemId, "sysEnvironmentName", "LIVE", "selectedTabs", "SALES.ORDERS").startsWith("false`"));
			call(E, "action", "loadCorrespondingEnvironments", "systemId", systemId);
			assertEquals("LIVE", ((List<com.brivonix.util.ComboUtil>) attr("combolist")).get(0).getText());
			call(E, "action", "loadCorrespondingEnvironments", "systemId", otherId);
			// The other system gets an empty list.
			assertEquals(0, ((List<?>) attr("combolist")).size());
			call(E, "action", "getDatabaseEnvironments", "id", systemId);
			assertEquals("[LIVE]", String.valueOf(attr("envsList")));
			// The answer joins "true", the environment id and an empty list with backticks.
			assertEquals("true`" + envId + "`[]", call(S, "action", "checkWorkflowImpactRequried", "systemId", systemId, "sysEnvironmentName", b64("LIVE"), "status",
					"Active"));
		}
	}
}
