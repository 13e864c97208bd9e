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

	static final String URL = "jdbc:h2:mem:smtscan;DB_CLOSE_DELAY=-1";

	/** The scanned database: schema SALES with CUSTOMER (2 columns) and ORDERS. */
	Connection source() throws Exception {
		Connection con = DriverManager.getConnection(URL, "sa", "");
		try (Statement st = con.createStatement()) {
			st.execute("CREATE SCHEMA IF NOT EXISTS SALES");
			st.execute("CREATE TABLE IF NOT EXISTS SALES.CUSTOMER (CUST_ID INT PRIMARY KEY, CUST_NAME VARCHAR(60) NOT NULL)");
			st.execute("CREATE TABLE IF NOT EXISTS SALES.ORDERS (ORDER_ID INT PRIMARY KEY, AMOUNT DECIMAL(10,2))");
		}
		return con;
	}

	String scanEnvironment(String systemId, String name) throws Exception {
		return databaseEnvironment(systemId, name, "H2", "org.h2.Driver", URL, "sa", "SALES");
	}

	@Test
	public void testConnectionReachesTheDatabaseAndAWrongUrlIsRefused() throws Exception {
		try (Connection con = source()) {
			assertTrue(call("/SystemManager.ads", "action", "testConnection", "driverName", "org.h2.Driver", "url", URL, "userName", "sa", "password", "")
					.startsWith("true"));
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

			call("/LoadSystemServlet.ads", "action", "loadMetadataSchemas", "systemId", systemId, "systemEnvName", b64("LIVE"));
			assertTrue(((Map<String, String>) attr("schemaMap")).containsKey("SALES"));

			String answer = call("/LoadSystemServlet.ads", "action", "saveMetadataObjects", "systemId", systemId, "sysEnvironmentName", "LIVE", "sce_id", envId,
					"systemName", "SMT_SCANSYS", "driverName", "org.h2.Driver", "url", URL, "userName", "sa", "secretCode", "", "DBMSInstanceSchema", "SALES",
					"selectedMetadataList", "CUSTOMER (SALES),ORDERS (SALES)", "importAction", "deleteAndReload", "importComments", "0");
			assertTrue(answer, answer.startsWith("true`"));

			assertEquals(2, ((java.util.Collection<?>) listTables(systemId, "LIVE")).size());
			call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "LIVE", "tableName", "SALES.CUSTOMER", "columnName",
					"CUST_NAME");
			TableColumnVo column = (TableColumnVo) attr("columnVo");
			assertEquals("CHARACTER VARYING", column.getColumnDataType());
			assertEquals("60", column.getColumnLength());
			call("/SystemManagerEnvironments.ads", "action", "loadTableColumns", "systemId", systemId, "isArchiveFlag", "false", "envName", b64("LIVE"),
					"tableName", b64("SALES.CUSTOMER"), "tableId", tableId(systemId, "LIVE", "SALES.CUSTOMER"));
			assertEquals(2, new JSONArray(body).length());
		}
	}

	Object listTables(String systemId, String env) throws Exception {
		call("/SystemManager.ads", "action", "loadTables", "systemId", systemId, "sysEnvName", env, "id", "t", "dataview", "ENTITY");
		return attr("tablesList");
	}

	@Test
	public void previewDataShowsTheFirstRowsOfAScannedTable() throws Exception {
		try (Connection con = source(); Statement st = con.createStatement()) {
			st.execute("MERGE INTO SALES.CUSTOMER KEY (CUST_ID) VALUES (1, 'Ann'), (2, 'Bob'), (3, 'Cy')");
			String systemId = saveSystem("SMT_PREVSYS");
			scanEnvironment(systemId, "PREVIEW");

			call("/SystemManager.ads", "action", "loadPreviewDataGridColumnsAndData", "systemId", systemId, "sysEnvName", "PREVIEW", "tableName",
					"SALES.CUSTOMER", "recordCount", "2", "databaseType", "H2", "preview", "default");
			assertEquals("CUST_ID,CUST_NAME", attr("ColumnNames"));
			List<?> rows = (List<?>) attr("ColumnValuesList");
			assertEquals(2, rows.size());
			assertEquals("Ann", String.valueOf(((List<?>) rows.get(0)).get(1)));
		}
	}
}
