/*
 * Drives a system's environment operations against the application's store and reads each result
 * back through MetaDataLoader, DatabaseUtil and SystemManagerHelper's own queries. The operations
 * covered are posting data assets, appending to an environment, cloning it into another system and
 * saving a scan with reference ids. Each test makes its own system with a System.nanoTime suffix,
 * so names do not collide between tests or runs. Every saveEnvironment call is followed by
 * awaitSaveTasks before any reload. tableNames reduces a loaded environment to one sorted string
 * for comparison.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.TreeSet;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.junit.Test;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.RequestStatus;

/**
 * REST: the environments resources the licence refuses (connectionproperties, load, save, clone,
 * saveNewDataAsset, updateDataAsset), from the point the licence lets them through: the code
 * SystemManagerUtil runs once permitted, with the values the resource passes.
 */
public class EnvironmentResourceBehindLicenceTest {

	@Test
	public void dataAssetsAreSavedUpdatedAndTheirConnectionPropertiesAnswered() throws Exception {
		// Only the system id of the created table is used here; the data assets are added beside
		// its own environment.
		SMTable table = SystemManagerHelperTest.createTableWithIndex("Asset " + System.nanoTime());
		int sys = table.getSystemId();
		SystemManagerHelper helper = new SystemManagerHelper();

		// saveNewDataAsset: the posted JSON becomes a new environment of the system
		JSONObject asset = new JSONObject().put("systemEnvironmentName", "UAT").put("databaseURL", "jdbc:h2:mem:uat").put("databaseDriver", "org.h2.Driver")
				.put("databaseUserName", "sa").put("databaseType", "HSQLDB");
		// Creating UAT must succeed before the id lookup can find it; on failure the assertion
		// shows the status message.
		RequestStatus saved = helper.saveNewDataAsset(sys, asset);
		assertTrue(saved.getStatusMessage(), saved.isRequestSuccess());
		// getEnvironmentId gives a positive id when the name exists in the system and zero or less
		// when it does not, which the clone test also relies on.
		int uat = helper.getEnvironmentId(sys, "UAT");
		assertTrue(uat > 0);

		// connectionproperties: MetaDataLoader.getSystemConnectionParams(systemId, name)
		DBProperties props = new com.brivonix.systemmanager.dataloading.MetaDataLoader().getSystemConnectionParams(sys + "", "UAT");
		// Joining URL, driver and user into one string lets a single assertion show all three
		// stored values on failure.
		assertEquals("jdbc:h2:mem:uat org.h2.Driver sa", props.getUrl() + " " + props.getDriverName() + " " + props.getUserName());

		// updateDataAsset: the posted JSON replaces the environment's fields
		asset.put("databaseUserName", "reader").put("environmentNotes", "read only");
		RequestStatus updated = helper.updateDataAsset(sys, uat, asset);
		assertTrue(updated.getStatusMessage(), updated.isRequestSuccess());
		// A new MetaDataLoader reads the stored row again, so the check sees the update.
		assertEquals("reader", new com.brivonix.systemmanager.dataloading.MetaDataLoader().getSystemConnectionParams(sys + "", "UAT").getUserName());
		// The id is unchanged, so the update rewrote the existing environment instead of adding a
		// second UAT.
		assertEquals(uat, helper.getEnvironmentId(sys, "UAT"));
		// A second asset named UAT in the same system is refused.
		assertFalse(helper.saveNewDataAsset(sys, new JSONObject().put("systemEnvironmentName", "UAT")).isRequestSuccess());
	}

	/**
	 * Collects the table names of every schema into a TreeSet, which sorts and drops duplicates;
	 * e.g. ORDERS and CUSTOMER print as "[CUSTOMER, ORDERS]".
	 */
	private static String tableNames(DBEnvironment environment) {
		TreeSet<String> names = new TreeSet<String>();
		for (DBSchema schema : environment.getSchemas().values())
			for (DBTable t : schema.getTables())
				names.add(t.getTableName());
		return names.toString();
	}

	@Test
	public void anEnvironmentIsLoadedSavedWithANewTableAndClonedIntoAnotherSystem() throws Exception {
		SMTable table = SystemManagerHelperTest.createTableWithIndex("Loaded " + System.nanoTime());
		int sys = table.getSystemId();
		SystemManagerHelper helper = new SystemManagerHelper();

		// load: DatabaseUtil.loadEnvironment(systemId, name), the tables under their schemas
		DBEnvironment dev = DatabaseUtil.loadEnvironment(sys, "DEV");
		assertEquals("[CUSTOMER]", tableNames(dev));

		// save (operation APPEND): the posted environment's new table joins the stored ones
		DBEnvironment posted = new DBEnvironment("DEV");
		posted.setSystem(new DBSystem(sys));
		posted.setEnvironmentId(table.getEnvironmentId());
		DBTable orders = new DBTable("ORDERS");
		orders.setDeclarationPath("ORDERS");
		orders.setCreatedDateTime(java.util.Calendar.getInstance()); // as the scan sets them
		orders.setLastModifiedDateTime(java.util.Calendar.getInstance());
		DBColumn orderId = new DBColumn("ORDER_ID");
		orderId.setCreatedDatetime(java.util.Calendar.getInstance());
		orderId.setLastModifiedDatetime(java.util.Calendar.getInstance());
		orders.addColumn(orderId);
		posted.addTable(orders);
		// APPEND keeps the stored CUSTOMER and adds ORDERS, as the reload below checks.
		RequestStatus saved = helper.saveEnvironment(posted, DBProperties.Operation.APPEND, false);
		assertTrue(saved.getStatusMessage(), saved.isRequestSuccess());
		// The reload expects ORDERS already stored, so the test waits on the pending save work
		// first.
		SystemManagerServiceBehindLicenceTest.awaitSaveTasks();
		assertEquals("[CUSTOMER, ORDERS]", tableNames(DatabaseUtil.loadEnvironment(sys, "DEV")));
		List<SMTable> tables = helper.getEnvironmentTables(String.valueOf(sys), "DEV", true);
		assertEquals(2, tables.size());

		// clone into another system
		SMSystem target = new SMSystem();
		target.setSystemName("Target " + System.nanoTime());
		// The target's id is read from the same bean afterwards, so createSystem must fill it in
		// on success.
		assertTrue(helper.createSystem(target).isRequestSuccess());
		// Copies DEV of the source system into a new environment QA of the target system.
		RequestStatus cloned = helper.cloneEnvironment(sys, "DEV", target.getSystemId(), "QA");
		assertTrue(cloned.getStatusMessage(), cloned.isRequestSuccess());
		assertEquals(2, helper.getEnvironmentTables(String.valueOf(target.getSystemId()), "QA", true).size());
		// The clone leaves the source system without a QA environment.
		assertTrue(helper.getEnvironmentId(sys, "QA") <= 0);
		// An unknown source environment fails with a message naming it.
		assertEquals("Environment NONE not found", helper.cloneEnvironment(sys, "NONE", target.getSystemId(), "QB").getStatusMessage());
	}

	/** A scan of an HSQLDB schema SHOP with tables DEPT and EMP. */
	public static DBHelper shop() throws Exception {
		// The nanoTime suffix gives each call its own in-memory HSQLDB database, so a later call
		// does not meet an existing SHOP schema.
		String url = "jdbc:hsqldb:mem:shop" + System.nanoTime();
		try (Connection c = DriverManager.getConnection(url, "SA", ""); Statement s = c.createStatement()) {
			s.execute("CREATE SCHEMA SHOP");
			s.execute("CREATE TABLE SHOP.DEPT (DEPT_ID INT PRIMARY KEY, DEPT_NAME VARCHAR(50))");
			// EMP's DEPT_ID references DEPT, giving the scan a foreign key between the two tables.
			s.execute("CREATE TABLE SHOP.EMP (EMP_ID INT PRIMARY KEY, DEPT_ID INT REFERENCES SHOP.DEPT(DEPT_ID))");
		}
		// The scan is pointed at the SHOP schema only and told to read tables.
		DBHelper shop = new DBHelper();
		shop.setDatabaseUrl(url);
		shop.setDatabaseDriver("org.hsqldb.jdbc.JDBCDriver");
		shop.setDatabaseUserName("SA");
		shop.setDatabasePassword("");
		shop.setDatabaseSchema("SHOP");
		shop.setReadTables(true);
		return shop;
	}

	@Test
	public void anEnvironmentSavedWithReferenceIdsIsLoadedByThem() throws Exception {
		SystemManagerHelper helper = new SystemManagerHelper();
		SMSystem system = new SMSystem();
		system.setSystemName("Refs " + System.nanoTime());
		assertTrue(helper.createSystem(system).isRequestSuccess());
		SMEnvironment dev = new SMEnvironment();
		dev.setSystemId(system.getSystemId());
		dev.setSystemEnvironmentName("DEV");
		assertTrue(helper.createEnvironment(dev).isRequestSuccess());
		// Scans the SHOP database into an environment bean for the new DEV environment; nothing is
		// stored yet.
		DBEnvironment scanned = helper.scanEnvironment(dev.getEnvironmentId(), shop());
		// Each table and column gets a reference id from its name, e.g. table SHOP.EMP becomes
		// T-SHOP.EMP and column EMP_ID becomes C-EMP_ID.
		for (DBTable t : scanned.getTableMap().values()) {
			t.setReferenceId("T-" + t.getTableName());
			t.getColumnMap().values().forEach(c -> c.setReferenceId("C-" + c.getColumnName()));
		}
		RequestStatus saved = helper.saveEnvironment(scanned, DBProperties.Operation.FRESH_UPLOAD, true);
		assertTrue(saved.getStatusMessage(), saved.isRequestSuccess());
		SystemManagerServiceBehindLicenceTest.awaitSaveTasks();

		// load with useRefrenceId=true: DatabaseUtil.loadEnvironmentByReferenceId, the tables and columns by their reference ids
		DBEnvironment loaded = DatabaseUtil.loadEnvironmentByReferenceId(system.getSystemId(), "DEV");
		assertEquals("[SHOP.DEPT, SHOP.EMP]", tableNames(loaded));
		// EMP is found by its reference id T-SHOP.EMP rather than its name, and its columns, the
		// foreign key DEPT_ID included, are keyed by reference id.
		assertEquals("[C-DEPT_ID, C-EMP_ID]", new TreeSet<String>(loaded.getSchema("SHOP").getTable(DBTable.TableType.TABLE, "T-SHOP.EMP").getColumnMap().keySet()).toString());
		// The Jackson output must carry the table's reference id, so the loaded bean keeps it as
		// data and not only as a map key.
		assertTrue(new ObjectMapper().writeValueAsString(loaded).contains("\"T-SHOP.DEPT\""));
	}
}
