/*
 * Tests metadata loading in the system manager. Real schemas are built in H2 in-memory databases,
 * registered as a system environment, then imported, updated, listed and deleted. This goes
 * through LoadSystemServlet, SystemManager and the MetaDataLoader methods called directly.
 * Data-dictionary workbooks written with POI are uploaded through the session's completePath
 * attribute. Helpers read the stored results back: object names and types, column names with
 * chosen JSON fields, single stored column rows and table comments. Each source-backed test uses
 * its own in-memory database name, so schemas from one test do not reach another.
 */
package com.brivonix.systemmanager.dataloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

import com.brivonix.systemmanager.servlets.SmTestSupport;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;

/** SMI: a database's tables, keys, views and synonyms scanned and stored through MetaDataLoader.insertSelectedTabs (an H2 database made here). */
public class MetaDataLoaderTest extends SmTestSupport {

	/**
	 * DB_CLOSE_DELAY=-1 keeps an in-memory database alive while no connection is open, so the
	 * loader's connections reach the tables the test created. Other tests swap "smiloader" for
	 * their own name to get an empty database.
	 */
	static final String URL = "jdbc:h2:mem:smiloader;DB_CLOSE_DELAY=-1";

	/** The environment's stored objects as "name:type". */
	@SuppressWarnings("unchecked")
	List<String> objects(String systemId) throws Exception {
		// Lists the LOADENV environment's stored objects as "name:type", for example
		// "SHOP.EMP_V:VIEW", read from the tablesList attribute of loadTables.
		call("/SystemManager.ads", "action", "loadTables", "systemId", systemId, "sysEnvName", "LOADENV", "id", "t", "dataview", "ENTITY");
		List<String> names = new ArrayList<String>();
		for (TablesVo t : (Collection<TablesVo>) attr("tablesList"))
			names.add(t.getTableName() + ":" + t.getType());
		return names;
	}

	/** The stored columns of the object, by name. */
	List<String> columns(String systemId, String table) throws Exception {
		// The single empty key adds nothing to each name, so this gives bare column names in
		// LOADENV.
		return columns(systemId, "LOADENV", table, "");
	}

	/** The stored columns of the object, by name, each followed by the given JSON keys' values. */
	List<String> columns(String systemId, String env, String table, String... keys) throws Exception {
		// Environment and table names go Base64-encoded, and the table's stored id is looked up
		// first. The answer is a JSON array of column objects read from the response body.
		call("/SystemManagerEnvironments.ads", "action", "loadTableColumns", "systemId", systemId, "isArchiveFlag", "false", "envName", b64(env),
				"tableName", b64(table), "tableId", tableId(systemId, env, table));
		List<String> names = new ArrayList<String>();
		JSONArray columns = new JSONArray(body);
		for (int i = 0; i < columns.length(); i++) {
			String name = columns.getJSONObject(i).getString("columnName");
			// For key "dataType", CLIENT_ID becomes "CLIENT_ID:INT". optString gives "" for an
			// absent key, which would yield "CLIENT_ID:".
			for (String key : keys)
				name += key.isEmpty() ? "" : ":" + columns.getJSONObject(i).optString(key);
			names.add(name);
		}
		return names;
	}

	static String column(String systemId, String name) throws Exception {
		// Reads one stored column of SHOP.DEPT as comma-joined fields. The first field, STM_ID >
		// 0, comes out TRUE when the column is linked to a stored table row. The system id is the
		// first bound value and the column name the second.
		return value("SELECT CONCAT_WS(',', STM_ID > 0, SYSTEM_ENV_NAME, COL_DATATYPE, COL_LENGTH, COL_NULLABLE_FLAG, COL_IDENTITY_FLAG, PRIMARY_KEY_FLAG, INSERT_ORDER, "
				+ "CREATED_BY, SDI_FLAG, VALID, NATURAL_KEY_FLAG) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SYSTEM_ID = ? AND TABLE_NAME = 'SHOP.DEPT' AND COLUMN_NAME = ?", systemId, name);
	}

	String insertTables(String systemId, boolean fresh, String selected) throws Exception {
		// Posts a selection such as "DEPT (SHOP),EMP_V (SHOP)(VIEW)" and returns the servlet's
		// answer text. fresh=true imports afresh, and false updates what is stored.
		return call("/LoadSystemServlet.ads", "action", "insertTables", "systemId", systemId, "sysEnvironmentName", "LOADENV", "systemName", "SMI_LOADSYS",
				"dataBaseType", "H2", "importAsFreshEnvironment", String.valueOf(fresh), "selectedTablesString", selected);
	}

	@Test
	public void insertSelectedTabsStoresTablesKeysViewsAndSynonymsThenUpdatesThem() throws Exception {
		try (Connection source = DriverManager.getConnection(URL, "sa", ""); Statement st = source.createStatement()) {
			st.execute("CREATE SCHEMA SHOP");
			st.execute("CREATE TABLE SHOP.DEPT (DEPT_ID INT PRIMARY KEY, DEPT_NAME VARCHAR(40))");
			st.execute("CREATE TABLE SHOP.EMP (EMP_ID INT PRIMARY KEY, DEPT_ID INT REFERENCES SHOP.DEPT(DEPT_ID), EMP_NAME VARCHAR(60))");
			st.execute("CREATE VIEW SHOP.EMP_V AS SELECT EMP_ID, EMP_NAME FROM SHOP.EMP");
			st.execute("CREATE SYNONYM SHOP.STAFF FOR SHOP.EMP");
			String systemId = saveSystem("SMI_LOADSYS");
			databaseEnvironment(systemId, "LOADENV", "H2", "org.h2.Driver", URL, "sa", "SHOP");

			// A fresh import of two tables, a view and a synonym.
			assertTrue(insertTables(systemId, true, "DEPT (SHOP),EMP (SHOP),EMP_V (SHOP)(VIEW),STAFF (SHOP)(SYNONYM)").startsWith("Metadata tables loaded"));
			assertEquals(Arrays.asList("SHOP.DEPT:TABLE", "SHOP.EMP:TABLE", "SHOP.EMP_V:VIEW", "SHOP.STAFF:SYNONYM"), objects(systemId));
			// A view's columns are its select list, and a synonym's are those of the table it
			// names.
			assertEquals(Arrays.asList("EMP_ID", "EMP_NAME"), columns(systemId, "SHOP.EMP_V"));
			assertEquals(Arrays.asList("EMP_ID", "DEPT_ID", "EMP_NAME"), columns(systemId, "SHOP.STAFF"));
			call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "LOADENV", "tableName", "SHOP.EMP", "columnName",
					"DEPT_ID");
			TableColumnVo column = (TableColumnVo) attr("columnVo");
			// Foreign-key details of EMP.DEPT_ID point at SHOP.DEPT.DEPT_ID, taken from the
			// REFERENCES clause above.
			assertEquals("true", column.getIsForeignKey());
			assertEquals("SHOP.DEPT", column.getFk_table_Name());
			assertEquals("DEPT_ID", column.getFk_column_Name());
			call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "LOADENV", "tableName", "SHOP.DEPT", "columnName",
					"DEPT_ID");
			assertEquals("true", ((TableColumnVo) attr("columnVo")).getIsPrimaryKey());

			// What the scan screen (licence-gated) reads to show the stored objects: each once, in its own kind.
			MetaDataLoader loader = new MetaDataLoader();
			// The existing-object lists give back the selection format, with tables, views and
			// synonyms each in their own list.
			assertEquals(Arrays.asList("DEPT (SHOP)", "EMP (SHOP)"), loader.getExistingTables(systemId, "LOADENV"));
			assertEquals(Arrays.asList("EMP_V (SHOP)(VIEW)"), loader.getExistingViews(systemId, "LOADENV"));
			// The synonym's target, stored as ACTUAL_TABLE_NAME (a synonym picked by name is its own target until known).
			assertEquals(Arrays.asList("STAFF (SHOP)(SHOP.STAFF)(SYNONYM)"), loader.getExistingSynonyms(systemId, "LOADENV"));

			// An update: a new table and a new column are added; what is not selected any more is left out of the listing.
			st.execute("CREATE TABLE SHOP.SHIFT (SHIFT_NO INT PRIMARY KEY)");
			st.execute("ALTER TABLE SHOP.DEPT ADD COLUMN FLOOR INT");
			// The update selects only DEPT and the new SHIFT table, and DEPT has gained FLOOR.
			assertTrue(insertTables(systemId, false, "DEPT (SHOP),SHIFT (SHOP)").startsWith("Metadata tables loaded"));
			// EMP, EMP_V and STAFF were not selected this time and no longer appear.
			assertEquals(Arrays.asList("SHOP.DEPT:TABLE", "SHOP.SHIFT:TABLE"), objects(systemId));
			assertEquals(Arrays.asList("DEPT_ID", "DEPT_NAME", "FLOOR"), columns(systemId, "SHOP.DEPT"));
			// Both writers of query instsystblmetadatallvalues (fresh import, and the update's new column) bind each value in its own column.
			assertEquals("TRUE,LOADENV,CHARACTER VARYING,40,Y,N,N,1,admin,N,1,N|TRUE,LOADENV,INTEGER,32,Y,N,N,2,admin,N,1,N", column(systemId, "DEPT_NAME") + "|" + column(systemId, "FLOOR"));
		}
	}

	/**
	 * Runs one statement against the application's own pool, not the H2 source, to change stored
	 * settings between steps.
	 */
	static void update(String sql, Object... params) throws Exception {
		try (Connection con = com.brivonix.util.ADSConnectionPool.getConnection(); java.sql.PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			ps.executeUpdate();
		}
	}

	@Test
	public void insertSelectedTabsReadsTheSourceWhenTheRequestIncludesSynonyms() throws Exception {
		String url = URL.replace("smiloader", "smisynflag");
		try (Connection source = DriverManager.getConnection(url, "sa", ""); Statement st = source.createStatement()) {
			st.execute("CREATE SCHEMA SHOP");
			st.execute("CREATE TABLE SHOP.TOOL (TOOL_ID INT PRIMARY KEY, TOOL_NAME VARCHAR(40))");
			String systemId = saveSystem("SMI_SYNFLAG");
			databaseEnvironment(systemId, "LOADENV", "H2", "org.h2.Driver", url, "sa", "SHOP");
			// The loader is called directly with a request built by hand. includeSynonyms is a
			// string, and here it is "true" while only one table is selected.
			unnamed.ImportRequest request = new unnamed.ImportRequest();
			request.systemId = Integer.parseInt(systemId);
			request.systemEnvName = "LOADENV";
			request.refreshedBy = "admin";
			request.replaceExisting = true;
			request.databaseType = "H2";
			request.tableNames = new ArrayList<String>(Arrays.asList("SHOP.TOOL"));
			request.viewNames = new ArrayList<String>();
			request.includeSynonyms = "true";
			assertTrue(new MetaDataLoader().insertSelectedTabs(request));
			assertEquals(Arrays.asList("TOOL_ID", "TOOL_NAME"), columns(systemId, "SHOP.TOOL"));
		}
	}

	@Test
	public void getAvailableTablesAndViewsListTheSourceWhenNoSchemaIsStored() throws Exception {
		String url = URL.replace("smiloader", "sminoschema");
		try (Connection source = DriverManager.getConnection(url, "sa", ""); Statement st = source.createStatement()) {
			st.execute("CREATE TABLE PART (PART_ID INT)");
			st.execute("CREATE VIEW PART_V AS SELECT PART_ID FROM PART");
			String systemId = saveSystem("SMI_NOSCHEMA");
			databaseEnvironment(systemId, "LOADENV", "H2", "org.h2.Driver", url, "sa", "");
			// Clears the stored schema after the environment is saved, so the listings run with no
			// schema.
			update("UPDATE ACTIVE_SYS_CON_ENVIRONMENTS SET DBMS_INSTANCE_SCHEMA = NULL WHERE SYSTEM_ID = ?", Integer.valueOf(systemId));
			MetaDataLoader loader = new MetaDataLoader();
			// The H2 type lists every schema, with bare names.
			List<?> tables = loader.getAvailableTables(systemId, "LOADENV", null);
			// Tables come back as bare names such as "PART", while views carry H2's default PUBLIC
			// schema and the VIEW marker.
			assertTrue(String.valueOf(tables), tables != null && tables.contains("PART"));
			assertEquals(Arrays.asList("PART_V (PUBLIC)(VIEW)"), loader.getAvailableViews(systemId, "LOADENV", null));
		}
	}

	@Test
	public void insertTablesKeepsTheStoredMetadataWhenTheSourceCannotBeRead() throws Exception {
		String url = URL.replace("smiloader", "smilost");
		try (Connection source = DriverManager.getConnection(url, "sa", ""); Statement st = source.createStatement()) {
			st.execute("CREATE SCHEMA SHOP");
			st.execute("CREATE TABLE SHOP.BIN (BIN_ID INT PRIMARY KEY, BIN_CODE VARCHAR(10))");
			String systemId = saveSystem("SMI_LOSTSYS");
			databaseEnvironment(systemId, "LOADENV", "H2", "org.h2.Driver", url, "sa", "SHOP");
			assertTrue(insertTables(systemId, true, "BIN (SHOP)").startsWith("Metadata tables loaded"));
			// The source refuses the stored user from now on: neither a fresh import nor an update may touch what is stored.
			update("UPDATE ACTIVE_SYS_CON_ENVIRONMENTS SET USER_NAME = 'NOBODY' WHERE SYSTEM_ID = ?", Integer.valueOf(systemId));
			// Each mode is tried in turn. Each must answer "fail", and the one table and its two
			// columns must still be stored as before.
			for (boolean fresh : new boolean[] { true, false }) {
				insertTables(systemId, fresh, "BIN (SHOP)");
				assertEquals("fail", attr("result"));
				assertEquals(Arrays.asList("SHOP.BIN:TABLE"), objects(systemId));
				assertEquals(Arrays.asList("BIN_ID", "BIN_CODE"), columns(systemId, "SHOP.BIN"));
			}
		}
	}

	@Test
	public void saveMetadataObjectsScansTheSelectedSynonymWithTheTables() throws Exception {
		try (Connection source = DriverManager.getConnection(URL.replace("smiloader", "smiscansyn"), "sa", ""); Statement st = source.createStatement()) {
			st.execute("CREATE SCHEMA SHOP");
			st.execute("CREATE TABLE SHOP.ITEM (ITEM_ID INT PRIMARY KEY, ITEM_NAME VARCHAR(40))");
			st.execute("CREATE SYNONYM SHOP.GOODS FOR SHOP.ITEM");
			String systemId = saveSystem("SMI_SCANSYN");
			// The environment's id is passed as sce_id in the save request.
			String envId = databaseEnvironment(systemId, "LOADENV", "H2", "org.h2.Driver", URL.replace("smiloader", "smiscansyn"), "sa", "SHOP");
			// The scan screen's selection: a table and a synonym, as the listing writes them.
			String answer = call("/LoadSystemServlet.ads", "action", "saveMetadataObjects", "systemId", systemId, "sysEnvironmentName", "LOADENV", "sce_id", envId,
					"systemName", "SMI_SCANSYN", "driverName", "org.h2.Driver", "url", URL.replace("smiloader", "smiscansyn"), "userName", "sa", "secretCode", "",
					"DBMSInstanceSchema", "SHOP", "selectedMetadataList", "ITEM (SHOP),GOODS (SHOP)(SYNONYM)", "importAction", "deleteAndReload", "importComments", "0");
			assertTrue(answer, answer.startsWith("true`"));
			// Sorted through a TreeSet, so the check does not depend on the listing order.
			assertEquals(Arrays.asList("SHOP.GOODS:SYNONYM", "SHOP.ITEM:TABLE"), new ArrayList<String>(new java.util.TreeSet<String>(objects(systemId))));
			// The synonym GOODS is stored with ITEM's columns.
			assertEquals(Arrays.asList("ITEM_ID", "ITEM_NAME"), columns(systemId, "SHOP.GOODS"));
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void deleteExistingTablesMetadataRemovesTheChosenTables() throws Exception {
		String systemId = saveSystem("SMI_DELSYS");
		String envId = saveEnvironment(systemId, "DELENV", "Development");
		for (String table : new String[] { "KEEP_ME", "DROP_ME" }) {
			// Tables and columns are stored directly, with no source database behind the
			// environment.
			addTable(systemId, "SMI_DELSYS", envId, "DELENV", table);
			addColumn(systemId, envId, "DELENV", tableId(systemId, "DELENV", table), table, table + "_ID", "INT");
		}
		// The upload screen's "delete existing tables" lists what the environment holds.
		call("/LoadSystemServlet.ads", "action", "uploadMetaData", "systemId", systemId, "systemName", "SMI_DELSYS", "sysEnvironmentName", "DELENV",
				"deleteExistingTables", "on");
		// With deleteExistingTables on, the upload answers with the delete screen and the
		// environment's table names, kept as the map's values.
		assertEquals("/jsp/sm/delete.jsp", forward);
		assertEquals(new java.util.TreeSet<String>(Arrays.asList("DROP_ME", "KEEP_ME")),
				new java.util.TreeSet<String>(((java.util.Map<String, String>) attr("availTables")).values()));

		assertTrue(call("/LoadSystemServlet.ads", "action", "deleteTables", "systemId", systemId, "sysEnvironmentName", "DELENV", "selectedTabs", "DROP_ME")
				.startsWith("true`"));
		call("/SystemManager.ads", "action", "loadTables", "systemId", systemId, "sysEnvName", "DELENV", "id", "t", "dataview", "ENTITY");
		List<String> names = new ArrayList<String>();
		for (TablesVo t : (Collection<TablesVo>) attr("tablesList"))
			names.add(t.getTableName());
		// Only the table not chosen remains listed.
		assertEquals(Arrays.asList("KEEP_ME"), names);
		// A table the environment does not hold.
		assertTrue(call("/LoadSystemServlet.ads", "action", "deleteTables", "systemId", systemId, "sysEnvironmentName", "DELENV", "selectedTabs", "NO_SUCH")
				.startsWith("false`"));
	}

	/** A data dictionary workbook: one row a column, headed by the repository's own column names. */
	String dictionary(String[][] rows) throws Exception {
		// Writes each row's cells in order; the first row holds the headers, and rows may have
		// fewer cells than the header.
		org.apache.poi.ss.usermodel.Workbook workbook = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
		org.apache.poi.ss.usermodel.Sheet sheet = workbook.createSheet("Metadata");
		for (int r = 0; r < rows.length; r++)
			for (int c = 0; c < rows[r].length; c++)
				(sheet.getRow(r) == null ? sheet.createRow(r) : sheet.getRow(r)).createCell(c).setCellValue(rows[r][c]);
		// A new nanoTime directory for each workbook keeps successive uploads in separate files.
		java.io.File file = new java.io.File("target/test-uploads/" + System.nanoTime() + "/dictionary.xlsx");
		file.getParentFile().mkdirs();
		try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
			workbook.write(out);
		}
		// completePath is set after this request; the uploadMetaData calls that follow read the
		// workbook through it.
		call("/SystemManager.ads", "action", "menuToolbar");
		session.setAttribute("completePath", file.getAbsolutePath());
		return file.getAbsolutePath();
	}

	@Test
	public void insertIntoSystemMetaDataStoresTheTablesOfADataDictionary() throws Exception {
		String systemId = saveSystem("SMI_DICTSYS");
		String envId = saveEnvironment(systemId, "DICTENV", "Development");
		// REGION's comment cell is empty, so it lists as "REGION:", and CLIENT_ID has an empty
		// length.
		dictionary(new String[][] { { "TABLE_NAME", "COLUMN_NAME", "COL_DATATYPE", "COL_LENGTH", "TABLE_COMMENTS" }, { "CLIENT", "CLIENT_ID", "INT", "", "Clients" },
				{ "CLIENT", "CLIENT_NAME", "VARCHAR", "40", "Clients" }, { "REGION", "REGION_CODE", "CHAR", "2", "" } });
		call("/LoadSystemServlet.ads", "action", "uploadMetaData", "systemId", systemId, "systemName", "SMI_DICTSYS", "sysEnvironmentName", "DICTENV",
				"sce_id", envId, "importAsFreshEnvironment", "on", "fromMetadata", "N");
		// The upload's outcome text is placed in the List attribute.
		assertTrue(String.valueOf(attr("List")), String.valueOf(attr("List")).startsWith("Metadata tables loaded successfully"));
		assertEquals(Arrays.asList("CLIENT:Clients", "REGION:"), tables(systemId));
		assertEquals(Arrays.asList("CLIENT_ID:INT", "CLIENT_NAME:VARCHAR"), columns(systemId, "DICTENV", "CLIENT", "dataType"));
		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "DICTENV", "tableName", "CLIENT", "columnName",
				"CLIENT_NAME");
		assertEquals("40", ((TableColumnVo) attr("columnVo")).getColumnLength());

		call("/LoadSystemServlet.ads", "action", "uploadMetaData", "systemId", systemId, "systemName", "SMI_DICTSYS", "sysEnvironmentName", "DICTENV",
				"sce_id", envId, "importAsFreshEnvironment", "on", "fromMetadata", "N");
		// Uploaded again afresh: the environment's tables and columns are replaced, not doubled.
		assertEquals("Metadata tables loaded successfully. - Syncing Mapping(s) Metadata in background ", attr("List"));
		assertEquals(Arrays.asList("CLIENT:Clients", "REGION:"), tables(systemId));
		assertEquals(Arrays.asList("CLIENT_ID:INT", "CLIENT_NAME:VARCHAR"), columns(systemId, "DICTENV", "CLIENT", "dataType"));
		// The same dictionary uploaded again as an update: a changed type and length, a new column, an empty comment cell.
		dictionary(new String[][] { { "TABLE_NAME", "COLUMN_NAME", "COL_DATATYPE", "COL_LENGTH", "TABLE_COMMENTS" }, { "CLIENT", "CLIENT_ID", "BIGINT", "", "Clients" },
				{ "CLIENT", "CLIENT_NAME", "VARCHAR", "80" }, { "CLIENT", "CLIENT_MAIL", "VARCHAR", "100", "Clients" } });
		// Without importAsFreshEnvironment the upload updates the stored columns: types and
		// lengths change, and the new CLIENT_MAIL is added after the two already stored.
		call("/LoadSystemServlet.ads", "action", "uploadMetaData", "systemId", systemId, "systemName", "SMI_DICTSYS", "sysEnvironmentName", "DICTENV",
				"sce_id", envId, "fromMetadata", "N");
		assertEquals("Metadata tables loaded successfully. - Syncing Mapping(s) Metadata in background ", attr("List"));
		assertEquals(Arrays.asList("CLIENT_ID:BIGINT", "CLIENT_NAME:VARCHAR", "CLIENT_MAIL:VARCHAR"), columns(systemId, "DICTENV", "CLIENT", "dataType"));
		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "DICTENV", "tableName", "CLIENT", "columnName",
				"CLIENT_NAME");
		assertEquals("80", ((TableColumnVo) attr("columnVo")).getColumnLength());

		// A row without a column name is refused and handed back in an error workbook; the good row is stored.
		dictionary(new String[][] { { "TABLE_NAME", "COLUMN_NAME", "COL_DATATYPE", "COL_LENGTH" }, { "CLIENT", "", "INT", "" }, { "CLIENT", "CLIENT_MAIL", "VARCHAR", "120" } });
		call("/LoadSystemServlet.ads", "action", "uploadMetaData", "systemId", systemId, "systemName", "SMI_DICTSYS", "sysEnvironmentName", "DICTENV",
				"sce_id", envId, "fromMetadata", "N");
		assertTrue(String.valueOf(attr("List")), String.valueOf(attr("List")).contains("Some of the rows has errors"));
		try (org.apache.poi.ss.usermodel.Workbook errors = org.apache.poi.ss.usermodel.WorkbookFactory
				.create(new java.io.File(com.brivonix.util.ApplicationUtil.APP_PATH + attr("errPath")))) {
			assertEquals("CLIENT_MAIL", errors.getSheetAt(0).getRow(2).getCell(1).getStringCellValue());
		}
		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "DICTENV", "tableName", "CLIENT", "columnName",
				"CLIENT_MAIL");
		// The good row still changed CLIENT_MAIL's length from 100 to 120.
		assertEquals("120", ((TableColumnVo) attr("columnVo")).getColumnLength());
	}

	@Test
	public void insertIntoSystemMetaDataStoresTheFileTypeOfATable() throws Exception {
		String systemId = saveSystem("SMI_FTYPESYS");
		saveEnvironment(systemId, "DICTENV", "Development");
		java.util.Hashtable<String, String> table = new java.util.Hashtable<String, String>();
		table.put("TABLE_NAME", "ORDERS");
		table.put("FILE_TYPE", "CSV");
		// One row given as a Hashtable of header to value, with the header list telling which keys
		// to store. FILE_TYPE is among them and ends up on the table row.
		assertTrue(MetaDataLoader.insertIntoSystemMetaData(new ArrayList<Object>(Arrays.asList(table)), systemId, "DICTENV", "admin",
				Arrays.asList("TABLE_NAME", "FILE_TYPE")));
		assertEquals("CSV", value("SELECT FILE_TYPE FROM SYSTEM_TABLE_METADATA WHERE SYSTEM_ID = ? AND TABLE_NAME = 'ORDERS'", Integer.valueOf(systemId)));
	}

	@Test
	public void insertIntoSystemMetaDataStampsTheTimeOfTheWrite() throws Exception {
		String systemId = saveSystem("SMI_STAMPSYS");
		saveEnvironment(systemId, "DICTENV", "Development");
		// Loading the class first and then waiting two seconds makes since, set one second back,
		// later than the class load. A time taken when the class loaded would fail the >= checks,
		// while one taken at the write passes.
		new MetaDataLoader();
		Thread.sleep(2000);
		// Rows written now, a while after the loader class was loaded.
		java.sql.Timestamp since = new java.sql.Timestamp(System.currentTimeMillis() - 1000);
		java.util.Hashtable<String, String> row = new java.util.Hashtable<String, String>();
		row.put("TABLE_NAME", "STAMPED");
		row.put("COLUMN_NAME", "STAMP_ID");
		assertTrue(MetaDataLoader.insertIntoSystemMetaData(new ArrayList<Object>(Arrays.asList(row)), systemId, "DICTENV", "admin", Arrays.asList("TABLE_NAME")));
		// The column is written for the same row, so both tables must count one row stamped no
		// earlier than since.
		assertTrue(MetaDataLoader.insertIntoSystemMetaDataTableColumn(row, systemId, "DICTENV", "admin", Arrays.asList("TABLE_NAME", "COLUMN_NAME"), 0));
		assertEquals("1,1", value("SELECT CONCAT_WS(',', (SELECT COUNT(*) FROM SYSTEM_TABLE_METADATA WHERE SYSTEM_ID = ? AND CREATED_DATETIME >= ? AND LAST_MODIFIED_DATE_TIME >= ?), "
				+ "(SELECT COUNT(*) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SYSTEM_ID = ? AND CREATED_DATETIME >= ? AND LAST_MODIFIED_DATE_TIME >= ?))", Integer.valueOf(systemId),
				since, since, Integer.valueOf(systemId), since, since));
	}

	@Test
	public void uploadMetaDataStoresTheColumnsOfADictionaryWithTableLevelHeaders() throws Exception {
		String systemId = saveSystem("SMI_FILEDICT");
		String envId = saveEnvironment(systemId, "DICTENV", "Development");
		// FILE_TYPE is the table's, COLUMN_CLASS the column's.
		dictionary(new String[][] { { "TABLE_NAME", "COLUMN_NAME", "FILE_TYPE", "COL_DATATYPE", "COLUMN_CLASS" }, { "FEED", "FEED_ID", "CSV", "INT", "Key" },
				{ "FEED", "FEED_TEXT", "CSV", "VARCHAR", "Text" } });
		call("/LoadSystemServlet.ads", "action", "uploadMetaData", "systemId", systemId, "systemName", "SMI_FILEDICT", "sysEnvironmentName", "DICTENV",
				"sce_id", envId, "importAsFreshEnvironment", "on", "fromMetadata", "N");
		assertEquals(Arrays.asList("FEED_ID:INT", "FEED_TEXT:VARCHAR"), columns(systemId, "DICTENV", "FEED", "dataType"));
		// COLUMN_CLASS is read from the column row and FILE_TYPE from its table, joined on STM_ID.
		assertEquals("Key,CSV", value("SELECT CONCAT_WS(',', C.COLUMN_CLASS, T.FILE_TYPE) FROM SYSTEM_TABLE_COLUMNS_METADATA C JOIN SYSTEM_TABLE_METADATA T ON T.STM_ID = C.STM_ID "
				+ "WHERE C.SYSTEM_ID = ? AND C.COLUMN_NAME = 'FEED_ID'", Integer.valueOf(systemId)));
	}

	@SuppressWarnings("unchecked")
	List<String> tables(String systemId) throws Exception {
		// Same as objects() but for DICTENV, pairing each table with its stored comment.
		call("/SystemManager.ads", "action", "loadTables", "systemId", systemId, "sysEnvName", "DICTENV", "id", "t", "dataview", "ENTITY");
		List<String> names = new ArrayList<String>();
		for (TablesVo t : (Collection<TablesVo>) attr("tablesList"))
			names.add(t.getTableName() + ":" + t.getTableComments());
		return names;
	}

	@Test
	public void autoUpdateSourceAndTargetMetadataTakeTheStoredTypesIntoTheMappings() throws Exception {
		String systemId = saveSystem("SMI_SYNCSYS");
		String envId = saveEnvironment(systemId, "SYNCENV", "Development");
		// The stored type of PARCEL.WEIGHT is DECIMAL, the value the synced mapping should take.
		addTable(systemId, "SMI_SYNCSYS", envId, "SYNCENV", "PARCEL");
		addColumn(systemId, envId, "SYNCENV", tableId(systemId, "SYNCENV", "PARCEL"), "PARCEL", "WEIGHT", "DECIMAL");
		int project = com.brivonix.report.servlet.ReportViewerTest.insertWithId(com.brivonix.resourcemanager.util.ICCConstants.PROJECT_TYPE,
				"INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, ?)", "SMI sync project");
		// One mapping asks for both source and target updates with 'Y' and the other refuses both
		// with 'N'.
		int synced = com.brivonix.report.servlet.ReportViewerTest.insertWithId(com.brivonix.resourcemanager.util.ICCConstants.DOCUMENT_TYPE,
				"INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, AUTO_UPDATE_SOURCE, AUTO_UPDATE_TARGET) VALUES (?, ?, ?, 'Y', 'Y')", "SMI synced", project);
		int kept = com.brivonix.report.servlet.ReportViewerTest.insertWithId(com.brivonix.resourcemanager.util.ICCConstants.DOCUMENT_TYPE,
				"INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, AUTO_UPDATE_SOURCE, AUTO_UPDATE_TARGET) VALUES (?, ?, ?, 'N', 'N')", "SMI kept", project);
		// Both mappings start with type OLD on both sides. The target's system and environment
		// names are in lower case, and the synced map's target still takes DECIMAL, so that match
		// does not depend on case.
		for (int map : new int[] { synced, kept })
			com.brivonix.report.servlet.ReportViewerTest.insertWithId(com.brivonix.resourcemanager.util.ICCConstants.MAPPING_SEQUENCE_TYPE,
					"INSERT INTO MAPPING_SPECIFICATION (MAP_SEQ_ID, MAP_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
							+ "SRC_COL_DATATYPE, TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, TGT_COL_DATATYPE) "
							+ "VALUES (?, ?, 'SMI_SYNCSYS', 'SYNCENV', 'PARCEL', 'WEIGHT', 'OLD', 'smi_syncsys', 'syncenv', 'PARCEL', 'WEIGHT', 'OLD')", map);

		// As MappingMetadataSyncTask runs them after a scan or upload of the environment.
		assertTrue(MetaDataLoader.autoUpdateSourceMetadata("SMI_SYNCSYS", "SYNCENV"));
		assertTrue(MetaDataLoader.autoUpdateTargetMetadata("SMI_SYNCSYS", "SYNCENV"));
		List<String> types = new ArrayList<String>();
		try (Connection con = com.brivonix.util.ADSConnectionPool.getConnection();
				java.sql.PreparedStatement ps = con.prepareStatement("SELECT SRC_COL_DATATYPE, TGT_COL_DATATYPE FROM MAPPING_SPECIFICATION WHERE MAP_ID IN (?, ?) ORDER BY MAP_ID")) {
			ps.setInt(1, synced);
			ps.setInt(2, kept);
			try (java.sql.ResultSet rs = ps.executeQuery()) {
				while (rs.next())
					types.add(rs.getString(1) + "/" + rs.getString(2));
			}
		}
		assertEquals(Arrays.asList("DECIMAL/DECIMAL", "OLD/OLD"), types);
		// A system that does not exist makes the source update answer false.
		assertTrue(!MetaDataLoader.autoUpdateSourceMetadata("SMI_NOSUCH", "SYNCENV"));
	}
}
