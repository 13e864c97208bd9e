/*
 * Creates in-memory H2 source databases, each with its own password-protected user, and registers
 * them as environments. It then runs the metadata scan job through a proxied context and reads
 * back what the job stored through the system manager servlet actions, along with the JOB_EXE_MSG
 * the job writes into its parameter map. The second test runs the job repeatedly against one
 * environment with importAction deleteAndReload, AddNew and updateAndAdd. Each of those runs
 * depends on what the previous run stored. The source connection stays open so that schema changes
 * can be made between runs.
 */
package com.ads.scheduler.jobs;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.quartz.JobExecutionContext;
import org.quartz.impl.JobDetailImpl;

import com.brivonix.systemmanager.servlets.SmTestSupport;
import com.brivonix.systemmanager.vo.TablesVo;

/** SMI: the scheduled metadata scan of an environment (an H2 database with a password, made here), as Quartz runs it. */
public class MetadataScanJobTest extends SmTestSupport {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database and its contents after a connection
	 * closes, so the job's own connection as SCANNER sees the schema made here.
	 */
	static final String URL = "jdbc:h2:mem:smtscanjob;DB_CLOSE_DELAY=-1";

	/**
	 * Same proxied context as in the other scheduler tests: only getJobDetail answers, returning
	 * the detail whose data map carries the parameters, and the job writes its result into that
	 * map.
	 */
	Map<String, String> run(Map<String, String> parameters) {
		JobDetailImpl detail = new JobDetailImpl();
		detail.getJobDataMap().put("jobConfigParmsMap", parameters);
		new MetadataScanJob().execute((JobExecutionContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { JobExecutionContext.class },
				(proxy, method, args) -> method.getName().equals("getJobDetail") ? detail : null));
		return parameters;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void metadataScanJobStoresTheEnvironmentsTables() throws Exception {
		try (Connection source = DriverManager.getConnection(URL, "sa", ""); Statement st = source.createStatement()) {
			// A separate admin user with a password, rather than sa, so the environment is stored
			// with credentials the job must use to connect.
			st.execute("CREATE USER SCANNER PASSWORD 'scan-pw' ADMIN");
			st.execute("CREATE SCHEMA STORE");
			st.execute("CREATE TABLE STORE.PRODUCT (SKU VARCHAR(20) PRIMARY KEY, PRICE DECIMAL(8,2))");
			st.execute("CREATE TABLE STORE.STOCK (SKU VARCHAR(20), QTY INT)");
			String systemId = saveSystem("SMT_JOBSYS");
			// The environment form's fields, under the com.ads.mm.stb. prefix, point the
			// environment at the H2 driver and URL, the SCANNER user and password, and the STORE
			// schema.
			String jsonData = new JSONObject(json(ENV_KEYS, "com.ads.mm.stb.", "sysenvname", "NIGHTLY", "sysenvdbtype", "H2", "sysenvdrvname", "org.h2.Driver",
					"sysenvdburl", URL, "sysenvdbusrname", "SCANNER", "sysenvdbpwd", "scan-pw", "sysenvdbmsinstsch", "STORE", "envversion", "1.0"))
					.put("com.ads.mm.stb.sshport", 0).put("associatedBusTermId", "").toString();
			// The save reply is split on backticks, and its third field is the new environment id.
			String envId = call("/SystemManagerEnvironments.ads", "action", "saveSystemEnvironment", "systemId", systemId, "flag", "new", "jsonData", jsonData)
					.split("`")[2];

			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("loginUser", "admin");
			parameters.put("systemId", systemId);
			parameters.put("SCE_ID", envId);
			parameters.put("importAction", "deleteAndReload");
			parameters.put("importComments", "0");
			assertEquals("Metadata Scan Job Successfully Executed", run(parameters).get("JOB_EXE_MSG"));

			call("/SystemManager.ads", "action", "loadTables", "systemId", systemId, "sysEnvName", "NIGHTLY", "id", "t", "dataview", "ENTITY");
			List<String> names = new ArrayList<String>();
			for (TablesVo t : (Collection<TablesVo>) attr("tablesList"))
				names.add(t.getTableName());
			// Stored table names are qualified with their schema, and both tables of STORE appear.
			assertEquals(java.util.Arrays.asList("STORE.PRODUCT", "STORE.STOCK"), names);

			// An id that matches no environment makes the job report this message instead of a
			// scan result; the expected text starts with a space.
			parameters.put("SCE_ID", "987654");
			assertEquals(" System or Environment is not available", run(parameters).get("JOB_EXE_MSG"));
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void metadataScanJobStoresForeignKeysAndAddsOnlyNewTables() throws Exception {
		String url = "jdbc:h2:mem:smiscanjobkeys;DB_CLOSE_DELAY=-1";
		try (Connection source = DriverManager.getConnection(url, "sa", ""); Statement st = source.createStatement()) {
			st.execute("CREATE USER KEYSCAN PASSWORD 'key-pw' ADMIN");
			st.execute("CREATE SCHEMA BILL");
			st.execute("CREATE TABLE BILL.INVOICE (INV_NO INT PRIMARY KEY)");
			// The REFERENCES clause gives INVOICE_LINE.INV_NO a foreign key to INVOICE, which the
			// scan records on the stored column.
			st.execute("CREATE TABLE BILL.INVOICE_LINE (LINE_NO INT, INV_NO INT REFERENCES BILL.INVOICE(INV_NO))");
			String systemId = saveSystem("SMI_KEYJOB");
			// The password is given as an extra sysenvdbpwd pair; the last case below calls the
			// same helper without that pair.
			String envId = databaseEnvironment(systemId, "KEYENV", "H2", "org.h2.Driver", url, "KEYSCAN", "BILL", "sysenvdbpwd", "key-pw");
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("loginUser", "admin");
			parameters.put("systemId", systemId);
			parameters.put("SCE_ID", envId);
			parameters.put("importAction", "deleteAndReload");
			parameters.put("importComments", "0");
			assertEquals("Metadata Scan Job Successfully Executed", run(parameters).get("JOB_EXE_MSG"));
			call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "KEYENV", "tableName", "BILL.INVOICE_LINE",
					"columnName", "INV_NO");
			com.brivonix.systemmanager.vo.TableColumnVo column = (com.brivonix.systemmanager.vo.TableColumnVo) attr("columnVo");
			// The foreign key flag is stored as the string true, the referenced table is
			// schema-qualified, and the referenced column is kept by its name.
			assertEquals("true", column.getIsForeignKey());
			assertEquals("BILL.INVOICE", column.getFk_table_Name());
			assertEquals("INV_NO", column.getFk_column_Name());

			// AddNew: only the table not stored yet is scanned and added.
			st.execute("CREATE TABLE BILL.PAYMENT (PAY_NO INT)");
			// AddNew runs against the environment already loaded, after PAYMENT has been created
			// in the source.
			parameters.put("importAction", "AddNew");
			assertEquals("Metadata Scan Job Successfully Executed", run(parameters).get("JOB_EXE_MSG"));
			call("/SystemManager.ads", "action", "loadTables", "systemId", systemId, "sysEnvName", "KEYENV", "id", "t", "dataview", "ENTITY");
			List<String> names = new ArrayList<String>();
			for (TablesVo t : (Collection<TablesVo>) attr("tablesList"))
				names.add(t.getTableName());
			// The two earlier tables are neither dropped nor duplicated, and PAYMENT is added
			// beside them.
			assertEquals(java.util.Arrays.asList("BILL.INVOICE", "BILL.INVOICE_LINE", "BILL.PAYMENT"), names);

			// updateAndAdd: a changed column type is updated and a new column added.
			st.execute("ALTER TABLE BILL.INVOICE_LINE ALTER COLUMN LINE_NO BIGINT");
			st.execute("ALTER TABLE BILL.PAYMENT ADD COLUMN AMOUNT DECIMAL(9,2)");
			parameters.put("importAction", "updateAndAdd");
			assertEquals("Metadata Scan Job Successfully Executed", run(parameters).get("JOB_EXE_MSG"));
			call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "KEYENV", "tableName", "BILL.INVOICE_LINE",
					"columnName", "LINE_NO");
			assertEquals("BIGINT", ((com.brivonix.systemmanager.vo.TableColumnVo) attr("columnVo")).getColumnDataType());
			call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "KEYENV", "tableName", "BILL.PAYMENT",
					"columnName", "AMOUNT");
			// The stored type is the bare name DECIMAL, without the precision and scale given in
			// the DDL.
			assertEquals("DECIMAL", ((com.brivonix.systemmanager.vo.TableColumnVo) attr("columnVo")).getColumnDataType());

			// An environment stored without a password is not scanned.
			parameters.put("SCE_ID", databaseEnvironment(systemId, "NOPWENV", "H2", "org.h2.Driver", url, "KEYSCAN", "BILL"));
			assertEquals("Mestadata Scan Job execution failed Reason - password does not exists", run(parameters).get("JOB_EXE_MSG"));
		}
	}
}
