/*
 * Drives LoadSystemServlet through the support class's call helper and checks what each action
 * forwards to or answers. The actions covered are the SAP table picks of an environment, the
 * database options in the key-value store, the schemas of an imported export archive, and the save
 * and error pages. Each test builds its own systems and environments first. File paths reach the
 * servlet through the session attribute completePath, which is set before the call that reads it.
 * Results are read from the forward target, the attributes and the body of the last call.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

/** SM: what the metadata scan screen of an environment offers (LoadSystemServlet): SAP tables picked by hand, database options, schemas of an imported file. */
public class EnvironmentScanOptionsTest extends SmTestSupport {

	@Test
	public void loadSapManualTablesListsTheTablesPickedForTheEnvironment() throws Exception {
		String sys = saveSystem("SMO_SAPSYS");
		String env = saveEnvironment(sys, "SAPENV", "Development");
		addTable(sys, "SMO_SAPSYS", env, "SAPENV", "KNA1");
		// the SAP environment's table list, a file of the table names the user uploads with the form
		File csv = new File("target/smo-sap-tables.csv");
		// Two lines holding three names, so the expected map below has KNA1, MARA and VBAK from
		// both the comma-separated and the line-separated parts.
		Files.write(csv.toPath(), "KNA1,MARA\nVBAK\n".getBytes());
		// The path goes through the session rather than a request parameter, as with the other
		// uploads in these tests.
		session.setAttribute("completePath", csv.getAbsolutePath());
		// SAPENV2 gets type SAP and the field delimiter ",", which loadSAPManualTables hands back
		// as the delimiter attribute.
		String sapEnv = databaseEnvironment(sys, "SAPENV2", "SAP", "", "", "", "", "fielddelimiter", ",");
		// MARA becomes a table of SAPENV2 and is flagged true below. KNA1 belongs to SAPENV, not
		// SAPENV2, so it stays false like VBAK.
		addTable(sys, "SMO_SAPSYS", sapEnv, "SAPENV2", "MARA");

		// The environment name is passed through b64, as every sysEnvironmentName in these tests
		// is.
		call("/LoadSystemServlet.ads", "action", "loadSAPManualTables", "sysEnvironmentName", b64("SAPENV2"), "systemId", sys);
		// Joining with spaces lets one assertion cover the forward page, the map of each listed
		// name to whether it is already a table, and the delimiter.
		assertEquals("/jsp/sm/metadataschemascan.jsp {KNA1=false, MARA=true, VBAK=false} ,", forward + " " + attr("sapTables") + " " + attr("delimiter"));
		// an environment without such a list shows none
		call("/LoadSystemServlet.ads", "action", "loadSAPManualTables", "sysEnvironmentName", b64("SAPENV"), "systemId", sys);
		assertEquals(null, attr("sapTables"));
	}

	@Test
	public void loadDatabaseOptionsAnswersTheOptionsDefinedForDatabases() throws Exception {
		call("/LoadSystemServlet.ads", "action", "loadDatabaseOptions");
		// Counting first makes the test independent of the options the database already holds. The
		// new option is expected at index before, which is the end of the array.
		int before = new JSONArray(body).length();
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection(); java.sql.Statement st = con.createStatement()) {
			// an option of the SM_DATABASE_OPTIONS object (type 7), as the key-value settings store it
			st.executeUpdate("INSERT INTO ADS_KEY_VALUE (KEY_NAME, KEY_VALUE, OBJECT_TYPE_ID, OBJECT_ID, KV_TYPE) VALUES ('SMO_FETCH', 'Y', '7', '7', 'Check Box')");
		}
		call("/LoadSystemServlet.ads", "action", "loadDatabaseOptions");
		JSONArray options = new JSONArray(body);
		// Exactly one more entry. KeyId, Type and DefaultValue carry the inserted KEY_NAME,
		// KV_TYPE and KEY_VALUE.
		assertEquals(before + 1, options.length());
		assertEquals("SMO_FETCH Check Box Y", options.getJSONObject(before).getString("KeyId") + " " + options.getJSONObject(before).getString("Type") + " "
				+ options.getJSONObject(before).getString("DefaultValue"));
	}

	@Test
	public void loadImportEnvSchemasListsTheSchemasOfTheImportedArchive() throws Exception {
		String sys = saveSystem("SMO_IMPSYS");
		String env = saveEnvironment(sys, "SRC", "Development");
		addTable(sys, "SMO_IMPSYS", env, "SRC", "T_ONE");
		// Exporting SRC leaves the archive in bytes. A folder named by nanoTime keeps one run's
		// upload apart from another's.
		call("/SystemManagerEnvironments.ads", "action", "exportEnvironment", "systemId", sys, "sysEnvironmentName", b64("SRC"), "environmentId", env);
		File archive = new File("target/test-uploads/" + System.nanoTime() + "/SRC.amp");
		archive.getParentFile().mkdirs();
		Files.write(archive.toPath(), bytes);
		String copy = saveEnvironment(sys, "COPY", "Development");
		session.setAttribute("completePath", archive.getAbsolutePath());
		((UserDetails) session.getAttribute("userDetails")).setDocPath(ApplicationUtil.getDocumentsBasePath());
		// The import answers a backtick-separated status and message.
		assertEquals("true`Successfully Imported", call("/LoadSystemServlet.ads", "action", "importEnvironment", "systemId", sys, "environmentId", copy,
				"sysEnvironmentName", b64("COPY")));

		// The scan type "import" is echoed back as the schemaScanType attribute.
		call("/LoadSystemServlet.ads", "action", "loadImportEnvSchemas", "systemId", sys, "systemEnvName", b64("COPY"), "schemaScanType", "import");
		// The imported copy reports a single DefaultSchema with an empty value and LoadFlag
		// Schemas.
		assertEquals("/jsp/sm/metadataschemascan.jsp {DefaultSchema=} Schemas import", forward + " " + attr("schemaMap") + " " + attr("LoadFlag") + " "
				+ attr("schemaScanType"));
	}

	@Test
	public void saveMetadataAndErrorShowTheirPages() throws Exception {
		call("/LoadSystemServlet.ads", "action", "saveMetadata", "checkedTables", "A", "isFreshImport", "true");
		assertEquals("/jsp/sm/success.jsp", forward);
		// The error action shows the session's List value as msg, so it must be set before the
		// call.
		session.setAttribute("List", "Upload failed: no file");
		call("/LoadSystemServlet.ads", "action", "error");
		assertEquals("/jsp/sm/error.jsp Upload failed: no file", forward + " " + attr("msg"));
	}
}
