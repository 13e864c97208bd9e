/*
 * Profiles the CODE column of small delimited files through the profiling job and checks the
 * stored results through the environment servlet. Each test builds its file and its profiling
 * options, then hands both to profileCodeColumn. That helper saves a system with a DSV
 * environment, uploads the file as table CODES and looks up the table and column ids. It then runs
 * DataProfileJob directly with a hand-built job context. The tests read the stored column profile
 * and patterns afterwards, so the job must finish before any read.
 */
package com.quarazo.sm.dataprofile.flatfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.quartz.JobExecutionContext;
import org.quartz.impl.JobDetailImpl;

import com.ads.scheduler.jobs.DataProfileJob;
import com.brivonix.systemmanager.servlets.SmTestSupport;

/** SMI: profiling of a delimited file through Spark in local mode (DSVDataProfileUtil): frequent values, min and max, and the value patterns. */
public class DSVDataProfileUtilTest extends SmTestSupport {

	@Test
	public void doDataProfileFindsFrequentValuesAndPatternsOfAFile() throws Exception {
		// Four rows where AB-12 appears twice and cd-7 and XY-34 once each; the option keys are
		// passed to the job exactly as spelled, including mostFequentPatterns and
		// leastFequentPatterns.
		String[] ids = profileCodeColumn("SMI_DSVPAT", "PATFILES", ";", "ID;CODE\n1;AB-12\n2;AB-12\n3;cd-7\n4;XY-34\n", new JSONObject().put("jobName", "SMI patterns")
				.put("totalValues", true).put("repeatedValues", true).put("minValue", true).put("maxValue", true).put("mostFrequentValue", true)
				.put("leastFrequentValue", true).put("mostFequentPatterns", true).put("leastFequentPatterns", true));
		String tableId = ids[0], codeId = ids[1];

		call("/SystemManagerEnvironments.ads", "action", "getColumnDataProfile", "objectId", codeId, "objectTypeId", "4");
		JSONObject code = new JSONArray(body).getJSONObject(0);
		assertEquals(4, code.getInt("totalRows"));
		// Only AB-12 occurs more than once, so the job reports 1.
		assertEquals(1, code.getInt("repeatedValues"));
		assertEquals("AB-12", code.getString("mostFrequentValue"));
		// cd-7 and XY-34 tie with one occurrence each, so either may come back as least frequent.
		assertTrue(code.getString("leastFrequentValue"), java.util.Arrays.asList("cd-7", "XY-34").contains(code.getString("leastFrequentValue")));
		// Min and max follow string order, where upper-case letters sort before lower-case: AB-12
		// < XY-34 < cd-7, so cd-7 is the maximum.
		assertEquals("AB-12", code.getString("minValue"));
		assertEquals("cd-7", code.getString("maxValue"));

		// Letters, digits and signs give the pattern: "AB-12" and "XY-34" are AASNN, "cd-7" is aaSN.
		call("/SystemManagerEnvironments.ads", "action", "getColumnDataProfilePatternsByTable", "objectId", tableId);
		JSONObject column = new JSONObject(body).getJSONArray("columns").getJSONObject(0);
		JSONArray most = column.getJSONArray("mostFrequentPatterns");
		// AB-12 counts twice and XY-34 once toward AASNN, giving 3, ahead of aaSN at 1.
		assertEquals("AASNN:3 aaSN:1", most.getJSONObject(0).getString("pattern") + ":" + most.getJSONObject(0).getInt("count") + " "
				+ most.getJSONObject(1).getString("pattern") + ":" + most.getJSONObject(1).getInt("count"));
		assertEquals("aaSN", column.getJSONArray("leastFrequentPatterns").getJSONObject(0).getString("pattern"));
	}

	@Test
	public void doDataProfileCountsTheEmptyValuesOfAPipeDelimitedFile() throws Exception {
		// Row 2 has nothing after the pipe, so its CODE value is empty and the null count is 1.
		String codeId = profileCodeColumn("SMI_DSVNUL", "NULFILES", "|", "ID|CODE\n1|AB\n2|\n3|CD\n", new JSONObject().put("jobName", "SMI nulls").put("nullValues", true))[1];

		call("/SystemManagerEnvironments.ads", "action", "getColumnDataProfile", "objectId", codeId, "objectTypeId", "4");
		assertEquals(1, new JSONArray(body).getJSONObject(0).getInt("nullValues"));
	}

	/**
	 * Uploads the file as table CODES of a new DSV environment, then runs the profiling job as Quartz runs it on the CODE column, with the options of
	 * the profiling request; answers the table's and the column's ids.
	 */
	private String[] profileCodeColumn(String systemName, String envName, String delimiter, String content, JSONObject request) throws Exception {
		String systemId = saveSystem(systemName);
		// The row delimiter is the two characters backslash and n, not a newline character.
		String envId = databaseEnvironment(systemId, envName, "DSV", "", "", "", "", "fielddelimiter", delimiter, "rowdelimiter", "\\n");
		// A folder named after System.nanoTime() gives each upload its own path, so runs do not
		// share files.
		File file = new File("target/test-uploads/" + System.nanoTime() + "/CODES.csv");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		call("/SystemManager.ads", "action", "menuToolbar");
		// The upload request carries no file path, so the file's location goes to the servlet
		// through this session attribute.
		session.setAttribute("completePath", file.getAbsolutePath());
		// A successful upload answers with text starting with true and a backtick.
		assertTrue(call("/LoadSystemServlet.ads", "action", "uploadMetaDataDSV", "systemId", systemId, "systemName", systemName, "sysEnvironmentName",
				envName, "selectedMetadataList", "CODES").startsWith("true`"));
		String tableId = tableId(systemId, envName, "CODES");
		call("/SystemManagerEnvironments.ads", "action", "loadTableColumns", "systemId", systemId, "isArchiveFlag", "false", "envName", b64(envName),
				"tableName", b64("CODES"), "tableId", tableId);
		// The columns come back in file order, ID then CODE, so index 1 is the CODE column.
		String codeId = String.valueOf(new JSONArray(body).getJSONObject(1).get("stcmId"));

		Map<String, String> parameters = new HashMap<String, String>();
		request.put("systemId", systemId).put("environmentId", envId).put("tableId", tableId).put("metadataLevel", "TABLE");
		// The job map holds only strings, so every option, boolean or id, is turned to text, for
		// example true becomes "true".
		for (String key : request.keySet())
			parameters.put(key, String.valueOf(request.get(key)));
		parameters.put("columnIds", codeId);
		parameters.put("userId", "admin");
		JobDetailImpl detail = new JobDetailImpl();
		detail.getJobDataMap().put("jobConfigParmsMap", parameters);
		// The proxy answers getJobDetail with the prepared detail and null for every other method,
		// so the job may use nothing else of its context.
		new DataProfileJob().execute((JobExecutionContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { JobExecutionContext.class },
				(proxy, method, args) -> method.getName().equals("getJobDetail") ? detail : null));
		// The job writes isJobSuccess and jobExecutionMessage back into the same parameters map;
		// the message becomes the failure text.
		assertEquals(parameters.get("jobExecutionMessage"), "true", parameters.get("isJobSuccess"));
		return new String[] { tableId, codeId };
	}
}
