/*
 * Exercises the operations that the licence refuses at the SOAP service, by calling the
 * `SystemManagerHelper` or `IndexLoader` methods the util reaches once permitted, with the values
 * the util passes. Most tests first build the fixture from
 * `SystemManagerHelperTest.createTableWithIndex`. The covered areas are environment lookups and
 * updates, document deletion in its several forms, cross-system cloning, index updates and
 * loading, and codeset assignment. Two tests scan a throwaway in-memory H2 database into the
 * stored environment and save it. The save runs on a background `EnvironmentSaveTask` thread, so
 * `awaitSaveTasks` must run before any read of the saved result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties.Operation;
import com.brivonix.util.RequestStatus;

/**
 * API: the licence-refused SystemManagerService operations, from the point
 * SystemManagerUtil reaches once permitted, with the values the util passes.
 */
public class SystemManagerServiceBehindLicenceTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own helper.
	 */
	final SystemManagerHelper helper = new SystemManagerHelper();

	/** getEnvironments, updateEnvironmentDetails, getTables, getTableIdByName, getColumnIdByBreadcrumb. */
	@Test
	public void environmentsAreListedUpdatedAndTheirTablesAndColumnsFoundByName() throws Exception {
		String name = "BehindEnv " + System.nanoTime();
		SMTable table = SystemManagerHelperTest.createTableWithIndex(name);
		// If the returned table carries no system id, the id is looked up by the system's name.
		int systemId = table.getSystemId() > 0 ? table.getSystemId() : helper.getSystemIdByName(name);
		List<SMEnvironment> environments = helper.getEnvironments(systemId + "");
		assertEquals(Arrays.asList("DEV"), environments.stream().map(SMEnvironment::getSystemEnvironmentName).collect(Collectors.toList()));

		// as the SOAP caller sends it (JSON of the changed fields)
		SMEnvironment environment = SystemManagerHelper.in("{\"environmentId\":" + table.getEnvironmentId()
				+ ",\"systemEnvironmentName\":\"DEV\",\"intendedUseDescription\":\"nightly loads\",\"databaseName\":\"SALES\"}", SMEnvironment.class);
		assertEquals("Environment updated", helper.updateEnvironment(environment).getStatusMessage());
		assertEquals("nightly loads", helper.getEnvironment(table.getEnvironmentId()).getIntendedUseDescription());
		assertEquals("SALES", helper.getEnvironment(table.getEnvironmentId()).getDatabaseName());
		// With id -3, the update finds no environment and answers with a message, not an
		// exception.
		environment.setEnvironmentId(-3);
		assertEquals("Environment not found", helper.updateEnvironment(environment).getStatusMessage());

		// The map gives `systemId` and `envName` as strings, in the form `getEnvironmentTables`
		// takes them.
		HashMap<String, String> map = helper.getEnvironmentTableMap(table.getEnvironmentId());
		assertEquals(Arrays.asList("CUSTOMER"), helper.getEnvironmentTables(map.get("systemId"), map.get("envName"), false).stream().map(SMTable::getTableName)
				.collect(Collectors.toList()));

		// This overload resolves the environment by system name instead of id. An unknown
		// environment name gives zero or less.
		int environmentId = helper.getEnvironmentId(name, "DEV");
		assertEquals(table.getEnvironmentId(), environmentId);
		assertEquals(table.getSTMId(), helper.getTableId(environmentId, "CUSTOMER"));
		// The table id comes from the table found by name, and that id is then used to find the
		// NAME column.
		int tableId = helper.getTableByEnvironmentId(environmentId, "CUSTOMER").getTableId();
		assertEquals(helper.getColumnByTableId(table.getSTMId(), "NAME").getSTCMId(), helper.getColumnId(tableId, "NAME"));
		assertTrue(helper.getEnvironmentId(name, "NOPE") <= 0);
	}

	/** addDocumentWithNodeName, updateDocument, deleteDocuments(ByNodeName/ByIds), delete(System|Environment)Documents(ById|BySystemName). */
	@Test
	public void documentsAreUpdatedAndDeletedByNodeByIdsAndByOwner() throws Exception {
		String name = "BehindDocs " + System.nanoTime();
		SMTable table = SystemManagerHelperTest.createTableWithIndex(name);
		int systemId = helper.getSystemIdByName(name), environmentId = table.getEnvironmentId();
		// The fixture gets two system documents and three environment documents, which the delete
		// counts below rely on.
		for (String doc : new String[] { "Design", "Runbook" })
			assertTrue(helper.addDocument(name, systemId, NodeType.SM_SYSTEM, new Document().setDocumentName(doc).setDocumentType("Spec").setDocumentOwner("Ann"))
					.isRequestSuccess());
		for (String doc : new String[] { "Env A", "Env B", "Env C" })
			assertTrue(helper.addDocument("DEV", environmentId, NodeType.SM_ENVIRONMENT, new Document().setDocumentName(doc).setDocumentType("Spec")).isRequestSuccess());

		Document design = helper.getSystemDocuments(systemId + "").stream().filter(d -> d.getDocumentName().equals("Design")).findFirst().get();
		design.setDocumentName("Design v2");
		assertTrue(helper.updateDocument(NodeType.SM_SYSTEM, design).isRequestSuccess());
		assertEquals("Design v2", helper.getDocument(NodeType.SM_SYSTEM, design.getDocumentId()).getDocumentName());
		// Document id -9 matches nothing, and the update fails.
		assertFalse(helper.updateDocument(NodeType.SM_SYSTEM, new Document().setDocumentId(-9)).isRequestSuccess());

		List<Document> envDocs = helper.getEnvironmentDocuments(environmentId);
		assertEquals(3, envDocs.size());
		// Deleting one of the three by id leaves two.
		assertTrue(helper.deleteDocuments(NodeType.SM_ENVIRONMENT, Arrays.asList(envDocs.get(0).getDocumentId())).isRequestSuccess());
		assertEquals(2, helper.getEnvironmentDocuments(environmentId).size());
		// Deleting by node name and id removes the two left, and the message counts them.
		assertEquals("2 documents deleted", helper.deleteDocuments("DEV", environmentId, NodeType.SM_ENVIRONMENT).getStatusMessage());
		assertEquals(0, helper.getEnvironmentDocuments(environmentId).size());
		assertTrue(helper.addDocument(environmentId, NodeType.SM_ENVIRONMENT, new Document().setDocumentName("Env D")).isRequestSuccess());
		// Only "Env D" remains, so the count is 1. The next call, by system name, finds nothing
		// left and answers 0.
		assertEquals("1 documents deleted", helper.deleteEnvironmentDocuments(environmentId).getStatusMessage());
		assertEquals("0 documents deleted", helper.deleteEnvironmentDocuments(environmentId, name).getStatusMessage());

		// Deleting by system name removes both system documents, including the renamed "Design
		// v2".
		assertEquals("2 documents deleted", helper.deleteSystemDocuments(name).getStatusMessage());
		assertEquals(0, helper.getSystemDocuments(systemId + "").size());
		assertTrue(helper.addDocument(systemId, NodeType.SM_SYSTEM, new Document().setDocumentName("Again")).isRequestSuccess());
		// Each of these two delete forms removes the single document added just before it.
		assertEquals("1 documents deleted", helper.deleteSystemDocuments(systemId).getStatusMessage());
		assertTrue(helper.addDocument(systemId, NodeType.SM_SYSTEM, new Document().setDocumentName("Third")).isRequestSuccess());
		assertEquals("1 documents deleted", helper.deleteDocuments(systemId, NodeType.SM_SYSTEM).getStatusMessage());
		assertEquals(0, helper.getSystemDocuments(systemId + "").size());
	}

	/** cloneEnvironment (by system names) and cloneEnvironmentBySystemId into another system; deleteEnvironment. */
	@Test
	public void anEnvironmentIsClonedIntoAnotherSystem() throws Exception {
		String name = "BehindClone " + System.nanoTime();
		SMTable table = SystemManagerHelperTest.createTableWithIndex(name);
		SMSystem target = new SMSystem();
		target.setSystemName(name + " target");
		assertTrue(helper.createSystem(target).isRequestSuccess());
		int sourceId = helper.getSystemIdByName(name), targetId = helper.getSystemIdByName(name + " target");

		// The clone goes from DEV of the source system into a new UAT environment of the target
		// system.
		RequestStatus cloned = helper.cloneEnvironment(sourceId, "DEV", targetId, "UAT");
		assertTrue(cloned.getStatusMessage(), cloned.isRequestSuccess());
		List<SMTable> tables = helper.getEnvironmentTables(targetId + "", "UAT", true);
		assertEquals("CUSTOMER", tables.get(0).getTableName());
		assertEquals(2, tables.get(0).getColumns().size());
		// The source environment keeps its one table.
		assertEquals(1, helper.getEnvironmentTables(sourceId + "", "DEV", false).size());
		assertEquals("Environment UAT already exists", helper.cloneEnvironment(sourceId, "DEV", targetId, "UAT").getStatusMessage());
		// A source environment name that does not exist is named in the refusal.
		assertEquals("Environment NONE not found", helper.cloneEnvironment(sourceId, "NONE", targetId, "X").getStatusMessage());

		// by names: the SOAP form resolves both systems by name first
		assertTrue(helper.cloneEnvironment(sourceId, "DEV", helper.getSystemIdByName(target.getSystemName()), "SIT").isRequestSuccess());
		assertTrue(helper.getEnvironmentId(target.getSystemName(), "SIT") > 0);
		assertTrue(helper.deleteEnvironment(helper.getEnvironmentId(target.getSystemName(), "SIT")).isRequestSuccess());
		assertTrue(helper.getEnvironmentId(target.getSystemName(), "SIT") <= 0);
		// The source DEV environment keeps its id through the clones and the delete.
		assertEquals(table.getEnvironmentId(), helper.getEnvironmentId(name, "DEV"));
	}

	/** addIndex, updateIndex, updateIndexes, deleteIndex (IndexLoader, as the util calls it once permitted), deleteIndexById. */
	@Test
	public void indexesAreUpdatedAndDeleted() throws Exception {
		SMTable table = SystemManagerHelperTest.createTableWithIndex("BehindIndex " + System.nanoTime());
		SMIndex index = helper.getIndex(table.getSTMId(), "PK_CUSTOMER", 0);
		index.setName("PK_CUSTOMER2");
		index.setUniqueness("UNIQUE");
		index.setColumns(Arrays.asList(helper.getColumnByTableId(table.getSTMId(), "ID"), helper.getColumnByTableId(table.getSTMId(), "NAME")));
		// One update renames the index, sets its uniqueness and replaces its columns with ID and
		// NAME.
		assertEquals("Index updated", new IndexLoader().updateIndex(index).getStatusMessage());
		assertNull(helper.getIndex(table.getSTMId(), "PK_CUSTOMER", 0));
		// The columns come back in the order they were given.
		assertEquals(Arrays.asList("ID", "NAME"), helper.getIndexColumns(table.getSTMId(), "PK_CUSTOMER2", 0).stream().map(c -> c.getColumnName()).collect(Collectors.toList()));
		assertEquals("UNIQUE", helper.getIndex(table.getSTMId(), "PK_CUSTOMER2", 0).getUniqueness());

		SMIndex second = new SMIndex();
		second.setTableId(table.getSTMId());
		second.setName("IX_NAME");
		second.setColumns(Arrays.asList(helper.getColumnByTableId(table.getSTMId(), "NAME")));
		assertTrue(helper.addIndex(second).isRequestSuccess());
		// Both indexes are read back, so they carry their stored ids before the batch rename.
		second = helper.getIndex(table.getSTMId(), "IX_NAME", 0);
		index = helper.getIndex(table.getSTMId(), "PK_CUSTOMER2", 0);
		index.setName("PK_C");
		second.setName("IX_N");
		assertEquals("Indexes updated", new IndexLoader().updateIndexes(Arrays.asList(index, second)).getStatusMessage());
		// Both new names are present, counted by the regular expression that matches either one.
		assertEquals(2, helper.getIndexes(NodeType.SM_TABLE, table.getSTMId(), 0).stream().filter(i -> i.getName().matches("PK_C|IX_N")).count());
		SMIndex missing = new SMIndex();
		missing.setId(-4);
		// An index with id -4 is not found, so the update fails.
		assertFalse(new IndexLoader().updateIndex(missing).isRequestSuccess());

		assertEquals("Index deleted", new IndexLoader().deleteIndex(second).getStatusMessage());
		assertNull(helper.getIndex(table.getSTMId(), "IX_N", 0));
		// Deleting the same index a second time fails, as it is already gone.
		assertFalse(new IndexLoader().deleteIndex(second).isRequestSuccess());
		// Deleting the last index by id leaves the table with none.
		assertTrue(helper.deleteIndexById(index.getId()).isRequestSuccess());
		assertEquals(0, helper.getIndexes(NodeType.SM_TABLE, table.getSTMId(), 0).size());
	}

	/** loadIndexes with the columns asked for, read on the caller's connection, which stays open. */
	@Test
	public void indexesAreLoadedWithTheirColumnsOnTheCallersConnection() throws Exception {
		SMTable table = SystemManagerHelperTest.createTableWithIndex("BehindLoad " + System.nanoTime());
		try (Connection connection = ADSConnectionPool.getConnection()) {
			// With auto-commit off, the association inserted below stays uncommitted and is
			// visible only on this connection, so `loadIndexes` can only see it if it reads on
			// this connection.
			connection.setAutoCommit(false);
			try (Statement s = connection.createStatement()) {
				// Links the index to the NAME column with association order 2, so the loaded index
				// lists NAME after ID.
				s.executeUpdate("INSERT INTO ADS_ASSOCIATIONS (OBJECT_TYPE_ID, OBJECT_ID, ASSOCIATED_OBJECT_TYPE_ID, ASSOCIATED_OBJECT_ID, ASSOCIATION_ORDER) VALUES (5, "
						+ helper.getIndex(table.getSTMId(), "PK_CUSTOMER", 0).getId() + ", 4, " + helper.getColumnByTableId(table.getSTMId(), "NAME").getSTCMId() + ", 2)");
				// The result is keyed by table id, and the fixture table has the one index.
				DBIndex index = new IndexLoader().loadIndexes(NodeType.SM_ENVIRONMENT, table.getEnvironmentId(), 0, true, connection, true).get(table.getSTMId()).get(0);
				assertEquals(Arrays.asList("ID", "NAME"), index.getColumns().stream().map(DBColumn::getColumnName).collect(Collectors.toList()));
				// `loadIndexes` must leave the caller's connection open.
				assertFalse(connection.isClosed());
			} finally {
				// Rolling back removes the association row. Auto-commit is restored before
				// try-with-resources closes the connection.
				connection.rollback();
				connection.setAutoCommit(true);
			}
		}
	}

	/** assignCodeset, assignCodesetsByColumnId, assignCodesets (with unassign), unassignExistingCodesets. */
	@Test
	public void codesetsAreAssignedToAColumnAndUnassigned() throws Exception {
		String name = "BehindCodes " + System.nanoTime();
		SMTable table = SystemManagerHelperTest.createTableWithIndex(name);
		int column = helper.getColumnByTableId(table.getSTMId(), "NAME").getSTCMId();
		int[] codesets = new int[3];
		// Each codeset name has the running index appended, and each id is read back by that
		// unique name.
		for (int i = 0; i < 3; i++) {
			EnvironmentProcedures.update("INSERT INTO CSM_CODESET (CATEGORY_ID, CODESET_NAME) VALUES (?, ?)", 1, name + " " + i);
			codesets[i] = Integer.parseInt(EnvironmentProcedures.string("SELECT CODESET_ID FROM CSM_CODESET WHERE CODESET_NAME = ?", name + " " + i));
		}
		// Gives the first codeset a single code value, which `getValidValues` then reads for the
		// column.
		EnvironmentProcedures.update("INSERT INTO CSM_CODE_VALUE (CODESET_ID, CATEGORY_ID, CODE_NAME, CODE_VALUE) VALUES (?, 1, 'M', 'Male')", codesets[0]);
		Codeset first = new Codeset();
		first.setId(codesets[0]);
		assertTrue(helper.assignCodeset(column, first).isRequestSuccess());
		assertEquals("Male", helper.getValidValues(codesets[0], column).get(0).getValue());
		Codeset second = new Codeset();
		second.setId(codesets[1]);
		// Assigning the second codeset adds to the first, giving two assigned.
		assertEquals("1 codesets assigned", helper.assignCodesets(column, Arrays.asList(second)).getStatusMessage());
		assertEquals(2, helper.getAssignedCodesets(column).size());
		// With the flag true, the existing assignments are dropped first, so only the third
		// codeset remains.
		assertEquals("1 codesets assigned", helper.assignCodesets(column, Arrays.asList(codesets[2]), true).getStatusMessage());
		assertEquals(Arrays.asList(name + " 2"), helper.getAssignedCodesets(column).stream().map(Codeset::getName).collect(Collectors.toList()));
		// Codeset -1 does not exist, and the message names it.
		assertEquals("Codeset -1 not found", helper.assignCodesets(column, Arrays.asList(-1), false).getStatusMessage());
		assertEquals("1 codesets unassigned", helper.unassignExistingCodesets(NodeType.SM_COLUMN, column).getStatusMessage());
		assertEquals(0, helper.getAssignedCodesets(column).size());
	}

	/** scanIntoEnvironment (scanEnvironment then saveEnvironment, as the util does) and updateEnvironmentMetadata (saveEnvironment). */
	@Test
	public void aDatabaseIsScannedIntoAStoredEnvironment() throws Exception {
		// H2's `DB_CLOSE_DELAY=-1` keeps the in-memory database alive between connections. The
		// `nanoTime` suffix keeps each run's database separate.
		String name = "BehindScan " + System.nanoTime(), url = "jdbc:h2:mem:behindscan" + System.nanoTime() + ";DB_CLOSE_DELAY=-1";
		SMTable table = SystemManagerHelperTest.createTableWithIndex(name);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("CREATE TABLE ORDERS (ORDER_ID INT PRIMARY KEY, AMOUNT DECIMAL(10,2))");
			s.execute("CREATE TABLE ITEMS (ITEM_ID INT, ORDER_ID INT)");
			DBHelper dbHelper = new DBHelper();
			dbHelper.setDatabaseUrl(url);
			dbHelper.setDatabaseDriver("org.h2.Driver");
			dbHelper.setDatabaseUserName("sa");
			dbHelper.setDatabasePassword("");
			dbHelper.setDatabaseSchema("PUBLIC");
			dbHelper.setReadTables(true);
			// The scan reads both created tables.
			DBEnvironment scanned = helper.scanEnvironment(table.getEnvironmentId(), dbHelper);
			assertEquals(2, scanned.getTableMap().size());
			SMEnvironment stored = helper.getEnvironment(table.getEnvironmentId());
			// The scanned environment carries no identity of its own. Name, type, system, id and
			// steward flag are copied from the stored environment, so the save goes to it.
			scanned.setEnvironmentName(stored.getSystemEnvironmentName());
			scanned.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(stored.getEnvironmentType().name()));
			scanned.setSystem(new com.ads.mm.db.dao.DBSystem(stored.getSystemId()));
			scanned.setEnvironmentId(table.getEnvironmentId());
			scanned.setDataStewardChecked(stored.isDataStewardChecked());
			RequestStatus saved = helper.saveEnvironment(scanned, Operation.APPEND, false);
			assertTrue(saved.getStatusMessage(), saved.isRequestSuccess());
			// The save returns before its background thread finishes, so wait for it before
			// reading.
			awaitSaveTasks();
			List<String> names = helper.getEnvironmentTables(helper.getSystemIdByName(name) + "", "DEV", true).stream().map(SMTable::getTableName)
					.collect(Collectors.toList());
			// Scanned table names carry a schema prefix, such as "PUBLIC.ORDERS", so the checks
			// match on the name's ending.
			assertTrue(names.toString(), names.contains("CUSTOMER") && names.stream().anyMatch(n -> n.endsWith("ORDERS")) && names.stream().anyMatch(n -> n.endsWith("ITEMS")));
			int orders = helper.getTableId(table.getEnvironmentId(), names.stream().filter(n -> n.endsWith("ORDERS")).findFirst().get());
			assertEquals(2, helper.getTableColumns(orders).size());
			// updateEnvironmentMetadata: the scanned environment changed and saved again with UPDATE_APPEND
			scanned.getTableMap().values().stream().filter(t -> t.getTableName().endsWith("ORDERS")).findFirst().get().setTableComments("rescanned");
			saved = helper.saveEnvironment(scanned, Operation.UPDATE_APPEND, false);
			assertTrue(saved.getStatusMessage(), saved.isRequestSuccess());
			awaitSaveTasks();
			assertEquals("rescanned", helper.getTable(orders).getTableComments());
			// Drops the tables so that the kept-alive in-memory database is left empty.
			s.execute("DROP ALL OBJECTS");
		}
	}

	/** updateEnvironmentMetadata: the JSON loadEnvironmentMetadata answers, changed (a comment, a table added), read back as the SOAP helper does and saved. */
	@Test
	public void anEnvironmentLoadedAsJsonChangedAndPostedBackIsStored() throws Exception {
		String name = "BehindJson " + System.nanoTime(), url = "jdbc:h2:mem:behindjson" + System.nanoTime() + ";DB_CLOSE_DELAY=-1";
		SMTable table = SystemManagerHelperTest.createTableWithIndex(name);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("CREATE TABLE ORDERS (ORDER_ID INT PRIMARY KEY, AMOUNT DECIMAL(10,2))");
			DBHelper dbHelper = new DBHelper();
			dbHelper.setDatabaseUrl(url);
			dbHelper.setDatabaseDriver("org.h2.Driver");
			dbHelper.setDatabaseUserName("sa");
			dbHelper.setDatabasePassword("");
			dbHelper.setDatabaseSchema("PUBLIC");
			dbHelper.setReadTables(true);
			// loadEnvironmentMetadata: SystemManagerUtil.scanEnvironment(dbHelper) is scanEnvironment(-1, dbHelper), written as JSON
			org.json.JSONObject json = new org.json.JSONObject(SystemManagerHelper.out(helper.scanEnvironment(-1, dbHelper), "JSON"));
			// Setting the stored environment id makes the saves below go to the fixture's
			// environment.
			json.put("environmentId", table.getEnvironmentId());
			// `tableMap` is keyed by declaration path, such as "/PUBLIC.ORDERS". `orders` is the
			// nested object itself, so edits to it show up in `json.toString()` later.
			org.json.JSONObject tables = json.getJSONObject("tableMap"), orders = tables.getJSONObject("/PUBLIC.ORDERS");
			// This first save already replaces the fixture's stored tables, CUSTOMER included.
			assertTrue(helper.saveEnvironment(SystemManagerHelper.in(json.toString(), DBEnvironment.class), Operation.UPDATE_APPEND, false).isRequestSuccess());
			awaitSaveTasks();
			orders.put("tableComments", "posted back");
			// REFUNDS is copied from the ORDERS text, so it brings along the same two columns,
			// checked below. Its name, actual name and path are then overwritten.
			tables.put("/PUBLIC.REFUNDS", new org.json.JSONObject(orders.toString()).put("tableName", "PUBLIC.REFUNDS").put("actualTableName", "REFUNDS")
					.put("declarationPath", "/PUBLIC.REFUNDS").put("tableComments", "added"));
			RequestStatus saved = helper.saveEnvironment(SystemManagerHelper.in(json.toString(), DBEnvironment.class), Operation.UPDATE_APPEND, false);
			assertTrue(saved.getStatusMessage(), saved.isRequestSuccess());
			awaitSaveTasks();
			List<SMTable> listed = helper.getEnvironmentTables(helper.getSystemIdByName(name) + "", "DEV", true);
			// UPDATE_APPEND invalidates the stored tables the posted environment lacks (CUSTOMER)
			assertEquals("[PUBLIC.ORDERS, PUBLIC.REFUNDS]", listed.stream().map(SMTable::getTableName).sorted().collect(Collectors.toList()).toString());
			assertEquals("posted back", helper.getTable(helper.getTableId(table.getEnvironmentId(), "PUBLIC.ORDERS")).getTableComments());
			assertEquals("added", helper.getTable(helper.getTableId(table.getEnvironmentId(), "PUBLIC.REFUNDS")).getTableComments());
			assertEquals(2, helper.getTableColumns(helper.getTableId(table.getEnvironmentId(), "PUBLIC.REFUNDS")).size());
			// loadEnvironmentMetadataById answers the stored tables as JSON
			org.json.JSONArray loaded = new org.json.JSONObject(helper.loadEnvironmentAs(helper.getSystemIdByName(name), "DEV", false, "JSON")).getJSONArray("tables");
			assertEquals(2, loaded.length());
			// Index 0 is read as ORDERS, the table whose comment was posted back.
			assertEquals("posted back", loaded.getJSONObject(0).getString("tableComments"));
			s.execute("DROP ALL OBJECTS");
		}
	}

	/** MetaDataLoader.saveEnvironment hands the properties to an EnvironmentSaveTask thread it does not join: wait for it. */
	static void awaitSaveTasks() throws InterruptedException {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> running : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement frame : running.getValue())
				if (frame.getClassName().equals(EnvironmentSaveTask.class.getName())) {
					running.getKey().join(20000);
					break;
				}
	}
}
