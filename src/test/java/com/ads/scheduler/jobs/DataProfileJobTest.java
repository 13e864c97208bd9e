/*
 * Profiles data through System Manager against sources the tests build themselves: an in-memory
 * HSQLDB table, an uploaded comma-separated file and a whole HSQLDB schema. Each test registers a
 * system and environment, scans the objects in and finds column ids through loadTableColumns. It
 * then runs the profile job and reads the results back through the environment endpoints from
 * body, the reply of the last call. The first test submits through the action and fires the stored
 * Quartz job, polling until both columns finish. The others call run, which executes the job on
 * the test thread and returns its parameter map so its success flag and message can be checked.
 */
package com.ads.scheduler.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.impl.JobDetailImpl;

import com.ads.mm.db.dao.DBColumn;
import com.brivonix.systemmanager.servlets.SmTestSupport;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;

import unnamed.QuartzSchedulerHolder;

/** SMI: data profiling of a scanned table (an HSQLDB database made here): the job submitted from System Manager, then its run. */
public class DataProfileJobTest extends SmTestSupport {

	/**
	 * An in-memory database lives in this JVM, so the scan and the job reach the table the test
	 * creates through this same URL.
	 */
	static final String URL = "jdbc:hsqldb:mem:smtprofile";

	/** Runs the job as Quartz starts it, with the request's values as its parameters. */
	Map<String, String> run(JSONObject request, String columnIds) {
		// Each request value becomes a string, so JSON booleans and arrays arrive as text, true as
		// "true".
		Map<String, String> parameters = new HashMap<String, String>();
		for (String key : request.keySet())
			parameters.put(key, String.valueOf(request.get(key)));
		// columnIds replaces any columnIds from the request; the schema runs pass null here.
		parameters.put("columnIds", columnIds);
		parameters.put("userId", "admin");
		// The job reads its parameters from jobConfigParmsMap in the job detail's data map, the
		// entry the scheduler action fills when a job is submitted.
		JobDetailImpl detail = new JobDetailImpl();
		detail.getJobDataMap().put("jobConfigParmsMap", parameters);
		// The context is a dynamic proxy whose getJobDetail returns the detail above and whose
		// other methods return null.
		new DataProfileJob().execute((JobExecutionContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { JobExecutionContext.class },
				(proxy, method, args) -> method.getName().equals("getJobDetail") ? detail : null));
		// The same map is returned because the job writes isJobSuccess and jobExecutionMessage
		// into it, and the callers assert on those.
		return parameters;
	}

	@Test
	public void dataProfileJobProfilesTheSubmittedColumns() throws Exception {
		// The connection stays open for the whole test while the scan and the job read the source
		// table.
		try (Connection source = DriverManager.getConnection(URL, "SA", ""); Statement st = source.createStatement()) {
			st.execute("CREATE TABLE PERSON (ID INT PRIMARY KEY, NAME VARCHAR(30), CITY VARCHAR(30))");
			// CITY holds Oslo, Oslo and null: 3 rows, 1 null and 1 distinct value, as checked
			// below.
			st.execute("INSERT INTO PERSON VALUES (1, 'Ann', 'Oslo'), (2, 'Bob', 'Oslo'), (3, 'Cy', NULL)");
			String systemId = saveSystem("SMT_PROFSYS");
			String envId = databaseEnvironment(systemId, "PROFENV", "HSQLDB", "org.hsqldb.jdbc.JDBCDriver", URL, "SA", "PUBLIC");
			// A successful scan replies starting with "true`"; deleteAndReload imports PERSON
			// afresh.
			assertTrue(call("/LoadSystemServlet.ads", "action", "saveMetadataObjects", "systemId", systemId, "sysEnvironmentName", "PROFENV", "sce_id", envId,
					"driverName", "org.hsqldb.jdbc.JDBCDriver", "url", URL, "userName", "SA", "secretCode", "", "DBMSInstanceSchema", "PUBLIC",
					"selectedMetadataList", "PERSON (PUBLIC)", "importAction", "deleteAndReload", "importComments", "0").startsWith("true`"));
			String tableId = tableId(systemId, "PROFENV", "PUBLIC.PERSON");
			call("/SystemManagerEnvironments.ads", "action", "loadTableColumns", "systemId", systemId, "isArchiveFlag", "false", "envName", b64("PROFENV"),
					"tableName", b64("PUBLIC.PERSON"), "tableId", tableId);
			// Columns come back in table order, so index 1 is NAME and index 2 is CITY.
			JSONArray columns = new JSONArray(body);
			String cityId = String.valueOf(columns.getJSONObject(2).get("stcmId"));
			String nameId = String.valueOf(columns.getJSONObject(1).get("stcmId"));

			// Only NAME and CITY are submitted and ID is left out, which is why the overall
			// statistics count 2 profiling columns out of 3.
			JSONObject request = new JSONObject().put("jobName", "SMT profile " + System.nanoTime()).put("systemId", systemId).put("environmentId", envId)
					.put("tableId", tableId).put("columnIds", new JSONArray().put(Integer.parseInt(nameId)).put(Integer.parseInt(cityId)))
					.put("metadataLevel", "TABLE").put("totalValues", true).put("distinctValues", true).put("nullValues", true).put("minValue", true)
					.put("maxValue", true).put("mostFequentPatterns", true);
			assertEquals("success`Data profile job submitted successfully",
					call("/SystemManager.ads", "action", "doDataProfile", "dataProfileRequestJSON", request.toString()));

			// The job scheduled, run by the scheduler now with the parameters it stored.
			JobKey job = new JobKey(request.getString("jobName"), "AMM_DATA_PROFILE_JOBS");
			// Fires the stored job at once instead of waiting for its schedule.
			QuartzSchedulerHolder.scheduler.triggerJob(job);
			// Polls every 200 ms for at most 150 tries, about 30 seconds, until COMPLETED appears
			// twice (once per column) or FAILED appears; (?s) lets the regex match across line
			// breaks.
			for (int i = 0; i < 150 && !body.matches("(?s).*(\"COMPLETED\".*){2}") && !body.contains("FAILED"); i++) {
				Thread.sleep(200);
				call("/SystemManagerEnvironments.ads", "action", "getColumnDataProfilePatternsByTable", "objectId", tableId);
			}
			// deleteJob returns true only if the job was stored, so this also checks that the
			// submit stored it in the AMM_DATA_PROFILE_JOBS group.
			assertTrue(QuartzSchedulerHolder.scheduler.deleteJob(job));
			// CITY is listed first; its min and max are both Oslo because the null is not counted,
			// and Oslo has pattern Aaaa twice.
			JSONObject profiled = new JSONObject(body).getJSONArray("columns").getJSONObject(0);
			JSONObject pattern = profiled.getJSONArray("mostFrequentPatterns").getJSONObject(0);
			assertEquals("CITY Oslo Oslo Aaaa:2", profiled.getString("columnName") + " " + profiled.getString("minValue") + " " + profiled.getString("maxValue")
					+ " " + pattern.getString("pattern") + ":" + pattern.getInt("count"));

			call("/SystemManagerEnvironments.ads", "action", "getColumnDataProfile", "objectId", cityId, "objectTypeId", "4");
			JSONObject city = new JSONArray(body).getJSONObject(0);
			assertEquals(3, city.getInt("totalRows"));
			assertEquals(1, city.getInt("nullValues"));
			assertEquals(1, city.getInt("uniqueValues"));
			// Overall statistics arrive as rows of OBJECT_ID and OBJECT_COUNT, gathered into a map
			// so each count can be looked up by name.
			call("/SystemManagerEnvironments.ads", "action", "getColumnDataProfileOverallStatistics", "objectId", envId, "objectTypeId", "2");
			Map<String, Object> overall = new HashMap<String, Object>();
			JSONArray statistics = new JSONArray(body);
			for (int i = 0; i < statistics.length(); i++)
				overall.put(statistics.getJSONObject(i).getString("OBJECT_ID"), statistics.getJSONObject(i).get("OBJECT_COUNT"));
			// Three scanned columns, two profiled, and the one null in CITY.
			assertEquals(3, overall.get("TOTAL_COLUMNS"));
			assertEquals(2, overall.get("TOTAL_PROFILING_COLUMNS"));
			assertEquals(1, overall.get("NULL_VALUES"));
		}
	}

	@Test
	public void dataProfileJobProfilesAnUploadedDelimitedFile() throws Exception {
		String systemId = saveSystem("SMT_DSVPROF");
		// The DSV environment has no driver, URL or user; its extra field and row delimiters
		// describe the file instead.
		String envId = databaseEnvironment(systemId, "FILES", "DSV", "", "", "", "", "fielddelimiter", ",", "rowdelimiter", "\\n");
		// A fresh nanoTime folder per run keeps this file apart from earlier uploads.
		java.io.File file = new java.io.File("target/test-uploads/" + System.nanoTime() + "/PEOPLE.csv");
		file.getParentFile().mkdirs();
		java.nio.file.Files.write(file.toPath(), "ID,CITY\n1,Oslo\n2,Oslo\n3,Rome\n".getBytes("UTF-8"));
		call("/SystemManager.ads", "action", "menuToolbar");
		// The upload finds the file through the completePath session attribute.
		session.setAttribute("completePath", file.getAbsolutePath());
		assertTrue(call("/LoadSystemServlet.ads", "action", "uploadMetaDataDSV", "systemId", systemId, "systemName", "SMT_DSVPROF", "sysEnvironmentName", "FILES",
				"selectedMetadataList", "PEOPLE").startsWith("true`"));
		String tableId = tableId(systemId, "FILES", "PEOPLE");
		call("/SystemManagerEnvironments.ads", "action", "loadTableColumns", "systemId", systemId, "isArchiveFlag", "false", "envName", b64("FILES"),
				"tableName", b64("PEOPLE"), "tableId", tableId);
		// Index 1 is CITY, the second column in the file's header.
		String cityId = String.valueOf(new JSONArray(body).getJSONObject(1).get("stcmId"));

		JSONObject request = new JSONObject().put("jobName", "SMT file profile").put("systemId", systemId).put("environmentId", envId).put("tableId", tableId)
				.put("metadataLevel", "TABLE").put("totalValues", true).put("distinctValues", true).put("nullValues", true);
		// Runs on this thread; the assertion message shows the job's own message when it does not
		// succeed.
		Map<String, String> parameters = run(request, cityId);
		assertEquals(parameters.get("jobExecutionMessage"), "true", parameters.get("isJobSuccess"));
		call("/SystemManagerEnvironments.ads", "action", "getColumnDataProfile", "objectId", cityId, "objectTypeId", "4");
		JSONObject city = new JSONArray(body).getJSONObject(0);
		assertEquals(3, city.getInt("totalRows"));
		// Oslo, Oslo and Rome give two unique values in three rows.
		assertEquals(2, city.getInt("uniqueValues"));
	}

	@Test
	public void dataProfileJobProfilesEveryTableOfTheSchemaAndSkipsLargeObjects() throws Exception {
		String url = "jdbc:hsqldb:mem:smiprofileschema";
		try (Connection source = DriverManager.getConnection(url, "SA", ""); Statement st = source.createStatement()) {
			// PHOTO is left null in every row.
			st.execute("CREATE TABLE PLATE (PLATE_NO VARCHAR(10), PHOTO BLOB)");
			st.execute("INSERT INTO PLATE (PLATE_NO) VALUES ('AB 123'), ('CD 456'), ('x-1')");
			st.execute("CREATE TABLE OWNER (OWNER_ID INT)");
			st.execute("INSERT INTO OWNER VALUES (7), (7), (9)");
			String systemId = saveSystem("SMI_SCHEMAPROF");
			String envId = databaseEnvironment(systemId, "SCHEMAENV", "HSQLDB", "org.hsqldb.jdbc.JDBCDriver", url, "SA", "PUBLIC");
			assertTrue(call("/LoadSystemServlet.ads", "action", "saveMetadataObjects", "systemId", systemId, "sysEnvironmentName", "SCHEMAENV", "sce_id", envId,
					"driverName", "org.hsqldb.jdbc.JDBCDriver", "url", url, "userName", "SA", "secretCode", "", "DBMSInstanceSchema", "PUBLIC",
					"selectedMetadataList", "PLATE (PUBLIC),OWNER (PUBLIC)", "importAction", "deleteAndReload", "importComments", "0").startsWith("true`"));

			// SCHEMA level names no table, and run passes null column ids, so the job finds the
			// tables and columns of the environment itself.
			JSONObject request = new JSONObject().put("jobName", "SMI schema profile").put("systemId", systemId).put("environmentId", envId)
					.put("metadataLevel", "SCHEMA").put("tables", true).put("totalValues", true).put("distinctValues", true).put("mostFequentPatterns", true);
			Map<String, String> parameters = run(request, null);
			assertEquals(parameters.get("jobExecutionMessage"), "true", parameters.get("isJobSuccess"));

			String plateId = tableId(systemId, "SCHEMAENV", "PUBLIC.PLATE");
			call("/SystemManagerEnvironments.ads", "action", "getColumnDataProfilePatternsByTable", "objectId", plateId);
			// The BLOB column is not assessed; the plate numbers are, with their patterns ("AB 123" and "CD 456" are AA NNN).
			JSONArray plateColumns = new JSONObject(body).getJSONArray("columns");
			assertEquals(1, plateColumns.length());
			JSONObject plate = plateColumns.getJSONObject(0);
			assertEquals("PLATE_NO", plate.getString("columnName"));
			// All three plate values differ, but only two share a pattern, since "x-1" has another
			// shape.
			assertEquals(3, plate.getInt("uniqueValues"));
			JSONObject pattern = plate.getJSONArray("mostFrequentPatterns").getJSONObject(0);
			assertEquals("AA NNN:2", pattern.getString("pattern") + ":" + pattern.getInt("count"));
			call("/SystemManagerEnvironments.ads", "action", "loadTableColumns", "systemId", systemId, "isArchiveFlag", "false", "envName", b64("SCHEMAENV"),
					"tableName", b64("PUBLIC.OWNER"), "tableId", tableId(systemId, "SCHEMAENV", "PUBLIC.OWNER"));
			// OWNER has a single column; its values 7, 7 and 9 give 2 unique values in 3 rows.
			String ownerId = String.valueOf(new JSONArray(body).getJSONObject(0).get("stcmId"));
			call("/SystemManagerEnvironments.ads", "action", "getColumnDataProfile", "objectId", ownerId, "objectTypeId", "4");
			JSONObject owner = new JSONArray(body).getJSONObject(0);
			assertEquals(3, owner.getInt("totalRows"));
			assertEquals(2, owner.getInt("uniqueValues"));

			// Another job is profiling the plate numbers: a second schema run leaves them to it and profiles the rest.
			call("/SystemManagerEnvironments.ads", "action", "loadTableColumns", "systemId", systemId, "isArchiveFlag", "false", "envName", b64("SCHEMAENV"),
					"tableName", b64("PUBLIC.PLATE"), "tableId", plateId);
			// Marks PLATE_NO as held by a job named other, the state the next run must respect.
			DBColumn busy = new DBColumn();
			busy.setSTCMId(new JSONArray(body).getJSONObject(0).getInt("stcmId"));
			new SystemEnvironmentHelper().updateDataProfileJobDetails(Arrays.asList(busy), "other");
			// put changes the shared request and returns it, so each later run keeps its values
			// under a new job name.
			Map<String, String> busyRun = run(request.put("jobName", "SMI schema profile while busy"), null);
			assertEquals(busyRun.get("jobExecutionMessage"), "true", busyRun.get("isJobSuccess"));
			call("/SystemManagerEnvironments.ads", "action", "getColumnDataProfile", "objectId", String.valueOf(busy.getSTCMId()), "objectTypeId", "4");
			// The held column keeps the other job's RUNNING state, while OWNER_ID is completed by
			// this run.
			assertEquals("RUNNING", new JSONArray(body).getJSONObject(0).getString("dataProfileJobState"));
			call("/SystemManagerEnvironments.ads", "action", "getColumnDataProfile", "objectId", ownerId, "objectTypeId", "4");
			assertEquals("COMPLETED", new JSONArray(body).getJSONObject(0).getString("dataProfileJobState"));

			// The table dropped from the source since the scan: its column is marked failed with the reason.
			st.execute("DROP TABLE OWNER");
			// This run reports failure overall, and OWNER_ID is marked FAILED with a reason that
			// names the table.
			Map<String, String> again = run(request.put("jobName", "SMI schema profile again"), null);
			assertEquals(again.get("jobExecutionMessage"), "false", again.get("isJobSuccess"));
			call("/SystemManagerEnvironments.ads", "action", "getColumnDataProfile", "objectId", ownerId, "objectTypeId", "4");
			owner = new JSONArray(body).getJSONObject(0);
			assertEquals("FAILED", owner.getString("dataProfileJobState"));
			assertTrue(owner.getString("dataProfileJobFailReason"), owner.getString("dataProfileJobFailReason").contains("OWNER"));
		}
	}
}
