/*
 * Exercises the System Manager environment actions end to end: cloning, the metadata tree,
 * comparing two environments, data dictionary workbooks, versioning, export and import,
 * consolidated dictionary and statistics, and the per-user version label setting. Most tests first
 * build their data with twoEnvironments or the inherited save and add helpers, then send actions
 * through call. Results are read from the returned answer string or from the body, bytes, forward
 * and attr results that the support class keeps after each call. Each test uses its own SMT_
 * system name, so tests only look at their own system.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.ads.forms.SystemEnvironmentForm;

/** SM: environment clone, metadata tree, compare and data dictionary jobs. */
public class SystemManagerEnvironmentsTest extends SmTestSupport {

	/** A system with environments OLD (tables A with column A_ID, B) and NEW (tables B, C with C_ID); returns {systemId, oldEnvId, newEnvId}. */
	String[] twoEnvironments(String system) throws Exception {
		// The system id is needed first, because every environment, table and column below is
		// saved under it.
		String systemId = saveSystem(system);
		String oldId = saveEnvironment(systemId, "OLD", "Development");
		String newId = saveEnvironment(systemId, "NEW", "Development");
		// B_TABLE is added to both environments so that the comparisons have a table present on
		// each side, next to one table unique to each environment.
		addTable(systemId, system, oldId, "OLD", "A_TABLE");
		addTable(systemId, system, oldId, "OLD", "B_TABLE");
		addTable(systemId, system, newId, "NEW", "B_TABLE");
		addTable(systemId, system, newId, "NEW", "C_TABLE");
		// tableId looks the table up by name, so it only works after the addTable calls above have
		// stored it.
		addColumn(systemId, oldId, "OLD", tableId(systemId, "OLD", "A_TABLE"), "A_TABLE", "A_ID", "INT");
		addColumn(systemId, newId, "NEW", tableId(systemId, "NEW", "C_TABLE"), "C_TABLE", "C_ID", "INT");
		// Callers rely on this order: ids[0] is the system, ids[1] is OLD and ids[2] is NEW.
		return new String[] { systemId, oldId, newId };
	}

	/**
	 * Parses the body as a JSON array of tree nodes and keeps each node's "text" in array order;
	 * the body is trimmed because a leading or trailing blank would make the JSONArray parse fail.
	 */
	List<String> texts(String body) {
		List<String> texts = new ArrayList<String>();
		JSONArray nodes = new JSONArray(body.trim());
		for (int i = 0; i < nodes.length(); i++)
			texts.add(nodes.getJSONObject(i).getString("text"));
		return texts;
	}

	@Test
	public void cloneEnvironmentShowsItsDetailsUnderANewNameAndSavesTheCopy() throws Exception {
		String systemId = saveSystem("SMT_CLONESYS");
		saveEnvironment(systemId, "BASE", "Development");

		// The first clone suggestion for BASE is BASE1.
		call("/SystemManagerEnvironments.ads", "action", "loadCloneSystemEnvironmentDetails", "systemId", systemId, "sysEnvName", b64("BASE"));
		assertEquals("clone", attr("formType"));
		assertEquals("BASE1", attr("suggestedName"));
		assertEquals("Development", ((SystemEnvironmentForm) attr("systemEnvDetails")).getSysEnvironmentType());

		// The payload starts from the json helper's environment fields, then sets sshport to the
		// number 0 and associatedBusTermId to an empty string.
		String jsonData = new JSONObject(json(ENV_KEYS, "com.ads.mm.stb.", "sysenvname", "BASE1", "sysenvtype", "Development", "sysenvdbtype", "H2"))
				.put("com.ads.mm.stb.sshport", 0).put("associatedBusTermId", "").toString();
		assertTrue(call("/SystemManagerEnvironments.ads", "action", "saveSystemEnvironment", "systemId", systemId, "flag", "clone", "jsonData", jsonData)
				.startsWith("success`"));
		// After BASE1 is saved the suggestion moves on to BASE2, so the suggested suffix skips
		// names that are already taken.
		call("/SystemManagerEnvironments.ads", "action", "loadCloneSystemEnvironmentDetails", "systemId", systemId, "sysEnvName", b64("BASE"));
		assertEquals("BASE2", attr("suggestedName"));
	}

	@Test
	public void metadataTreeListsSystemsEnvironmentsAndTables() throws Exception {
		String[] ids = twoEnvironments("SMT_TREESYS");

		call("/MetaDataServlet.ads", "action", "getMetadataTreeNodes", "type", "root", "loggedUser", "admin");
		assertTrue(texts(body).contains("SMT_TREESYS"));
		// Child node ids carry a type prefix, as in "system_" plus the id; the environments come
		// back as NEW before OLD, which is name order.
		call("/MetaDataServlet.ads", "action", "getMetadataTreeNodes", "type", "system", "nodeId", "system_" + ids[0], "loggedUser", "admin");
		assertEquals(java.util.Arrays.asList("NEW", "OLD"), texts(body));
		// An environment node lists only its own tables, so C_TABLE from NEW is absent.
		call("/MetaDataServlet.ads", "action", "getMetadataTreeNodes", "type", "environment", "nodeId", "environment_" + ids[1], "loggedUser", "admin");
		assertEquals(java.util.Arrays.asList("A_TABLE", "B_TABLE"), texts(body));
	}

	@Test
	public void compareEnvironmentsShowsTheTablesOrColumnsAddedRemovedAndChanged() throws Exception {
		String[] ids = twoEnvironments("SMT_CMPSYS");
		// B_ID is INT in OLD and BIGINT in NEW, so the column compare must report it as CHANGED.
		addColumn(ids[0], ids[1], "OLD", tableId(ids[0], "OLD", "B_TABLE"), "B_TABLE", "B_ID", "INT");
		addColumn(ids[0], ids[2], "NEW", tableId(ids[0], "NEW", "B_TABLE"), "B_TABLE", "B_ID", "BIGINT");

		// The ids go old first, then new, joined by a comma. A_TABLE exists only in OLD and is
		// REMOVED, C_TABLE exists only in NEW and is ADDED, and B_TABLE, present in both, is not
		// listed.
		call("/MetaDataServlet.ads", "action", "compareEnvironments", "ids", ids[1] + "," + ids[2], "loadFlag", "tables");
		assertEquals("A_TABLE|REMOVED\nC_TABLE|ADDED\n", String.valueOf(attr("responseText")));
		// Each line is table.column|STATUS, and the lines come in table name order.
		call("/MetaDataServlet.ads", "action", "compareEnvironments", "ids", ids[1] + "," + ids[2], "loadFlag", "columns");
		assertEquals("A_TABLE.A_ID|REMOVED\nB_TABLE.B_ID|CHANGED\nC_TABLE.C_ID|ADDED\n", String.valueOf(attr("responseText")));

		call("/MetaDataServlet.ads", "action", "exportCompareEnvironments", "ids", ids[1] + "," + ids[2]);
		// The exported workbook is read back from the response bytes; its first column on this
		// sheet holds a heading cell and then one changed table per row.
		try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(bytes))) {
			StringBuilder cells = new StringBuilder();
			for (Row row : workbook.getSheet("Table Level Changes"))
				cells.append(row.getCell(0)).append(' ');
			assertEquals("Table level changes A_TABLE C_TABLE ", cells.toString());
		}
	}

	@Test
	public void dataDictionaryDownloadWritesTheEnvironmentTablesAndColumns() throws Exception {
		String[] ids = twoEnvironments("SMT_DDSYS");

		// Every cell of every sheet is joined into one string, so the check only needs the names
		// to appear and does not depend on the sheet layout.
		call("/SystemManagerEnvironments.ads", "action", "dataDictionaryDownload", "envName", "OLD", "environmentId", ids[1]);
		try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(bytes))) {
			StringBuilder cells = new StringBuilder();
			for (Sheet sheet : workbook)
				for (Row row : sheet)
					row.forEach(c -> cells.append(c).append(' '));
			assertTrue(cells.toString(), cells.toString().contains("A_TABLE") && cells.toString().contains("B_TABLE") && cells.toString().contains("A_ID"));
		}
	}

	@Test
	public void downloadDataDictionaryTemplateWritesTheEnvironmentWorkbook() throws Exception {
		String[] ids = twoEnvironments("SMT_DDTSYS");

		// The node id is "environment:system:systemId". Only NEW's tables are expected, so A_TABLE
		// from OLD must not appear.
		call("/MetaDataServlet.ads", "action", "downloadDataDictionaryTemplate", "nodeId", "NEW:SMT_DDTSYS:" + ids[0]);
		try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(bytes))) {
			StringBuilder cells = new StringBuilder();
			for (Sheet sheet : workbook)
				for (Row row : sheet)
					row.forEach(c -> cells.append(c).append(' '));
			assertTrue(cells.toString(), cells.toString().contains("C_TABLE") && cells.toString().contains("C_ID"));
			assertFalse(cells.toString().contains("A_TABLE"));
		}
	}

	@Test
	public void versionEnvironmentKeepsTheOldVersionAmongTheArchivedOnes() throws Exception {
		String[] ids = twoEnvironments("SMT_VERSYS");

		// newVersionForm fills smForm, and its current version is sent back unchanged in the
		// versioning request.
		call("/SystemManagerEnvironments.ads", "action", "newVersionForm", "systemId", ids[0], "environmentId", ids[1]);
		SystemEnvironmentForm form = (SystemEnvironmentForm) attr("smForm");
		assertEquals("OLD", form.getSysEnvironmentName());
		String version = new JSONObject().put("environmentName", "OLD").put("environmentVersion", form.getVersion()).put("versionLabel", "Release 2")
				.put("changeDescription", "before release 2").put("systemId", ids[0]).put("sce_id", ids[1]).toString();
		String answer = call("/SystemManagerEnvironments.ads", "action", "versionEnvironment", "systemId", ids[0], "environmentId", ids[1],
				"versionJsonData", version);
		assertTrue(answer, answer.startsWith("true`"));

		// With loadArchiveEnvs set, exactly one archived entry exists for OLD, and the current OLD
		// still has both of its tables.
		call("/SystemManagerEnvironments.ads", "action", "loadSystemEnvironments", "systemId", ids[0], "loadArchiveEnvs", "true", "environmentName", b64("OLD"));
		assertEquals(1, ((java.util.List<?>) attr("systemEnvironments")).size());
		assertEquals(java.util.Arrays.asList("A_TABLE", "B_TABLE"), tableNames(ids[0], "OLD"));
	}

	@SuppressWarnings("unchecked")
	List<String> tableNames(String systemId, String env) throws Exception {
		call("/SystemManager.ads", "action", "loadTables", "systemId", systemId, "sysEnvName", env, "id", "t", "dataview", "ENTITY");
		List<String> names = new ArrayList<String>();
		for (com.brivonix.systemmanager.vo.TablesVo t : (java.util.Collection<com.brivonix.systemmanager.vo.TablesVo>) attr("tablesList"))
			names.add(t.getTableName());
		return names;
	}

	@Test
	public void exportEnvironmentWritesAnArchiveThatImportEnvironmentLoadsIntoAnother() throws Exception {
		String[] ids = twoEnvironments("SMT_EXPSYS");
		call("/SystemManagerEnvironments.ads", "action", "exportEnvironment", "systemId", ids[0], "sysEnvironmentName", b64("OLD"), "environmentId", ids[1]);
		// A folder named from System.nanoTime gives every run its own upload path under target.
		java.io.File archive = new java.io.File("target/test-uploads/" + System.nanoTime() + "/OLD.amp");
		archive.getParentFile().mkdirs();
		java.nio.file.Files.write(archive.toPath(), bytes);

		String systemId = saveSystem("SMT_IMPSYS");
		String envId = saveEnvironment(systemId, "COPY", "Development");
		// The import action reads the archive from this session attribute.
		session.setAttribute("completePath", archive.getAbsolutePath());
		// the documents folder that sign-in gives the user, where the archive is unpacked
		((com.brivonix.resourcemanager.vo.UserDetails) session.getAttribute("userDetails")).setDocPath(com.brivonix.util.ApplicationUtil.getDocumentsBasePath());
		String answer = call("/LoadSystemServlet.ads", "action", "importEnvironment", "systemId", systemId, "environmentId", envId, "sysEnvironmentName", b64("COPY"));
		assertTrue(answer, answer.startsWith("true`"));
		// The import left the unpacked environment file in the session: its schemas are offered.
		call("/LoadSystemServlet.ads", "action", "loadImportEnvSchemas", "systemId", systemId, "systemEnvName", b64("COPY"), "schemaScanType", "import");
		// The import leads to the schema scan page with LoadFlag "Schemas". Its schema map holds a
		// single DefaultSchema entry with an empty value.
		assertEquals("/jsp/sm/metadataschemascan.jsp Schemas", forward + " " + attr("LoadFlag"));
		assertEquals("{DefaultSchema=}", String.valueOf(attr("schemaMap")));
		// deleteAndReload with both table names selected loads the archived tables into COPY.
		answer = call("/LoadSystemServlet.ads", "action", "saveMetadataObjects", "systemId", systemId, "sysEnvironmentName", "COPY", "sce_id", envId,
				"importEnvFlag", "true", "selectedMetadataList", "A_TABLE,B_TABLE", "importAction", "deleteAndReload", "importComments", "0");
		assertTrue(answer, answer.startsWith("true`"));
		assertEquals(java.util.Arrays.asList("A_TABLE", "B_TABLE"), tableNames(systemId, "COPY"));
	}

	@Test
	public void consolidatedDataDictionaryAndStatisticsOfAnEnvironment() throws Exception {
		String[] ids = twoEnvironments("SMT_CDDSYS");

		// NEW has C_TABLE with C_ID and a B_TABLE with no columns; only one row is returned, so a
		// table without columns adds no dictionary row.
		call("/SystemManager.ads", "action", "getConsolidatedDataDictionary", "level", "ENVIRONMENT", "objectId", ids[2]);
		JSONArray dictionary = new JSONArray(body);
		assertEquals(1, dictionary.length());
		assertEquals("C_TABLE", dictionary.getJSONObject(0).getString("TABLE_NAME"));
		assertEquals("C_ID", dictionary.getJSONObject(0).getString("COLUMN_NAME"));

		// At system level the counts are 2 environments, 2 + 2 tables, and the 2 columns A_ID and
		// C_ID.
		call("/SystemManager.ads", "action", "getMetadataStatistics", "level", "SYSTEM", "objectId", ids[0]);
		Map<String, Integer> counts = new java.util.HashMap<String, Integer>();
		JSONArray statistics = new JSONArray(body);
		for (int i = 0; i < statistics.length(); i++)
			counts.put(statistics.getJSONObject(i).getString("name"), statistics.getJSONObject(i).getInt("count"));
		// The TreeMap sorts the keys, so the expected string does not depend on the order of the
		// statistics.
		assertEquals("{COLUMNS=2, ENVIRONMENTS=2, SYSTEMS=1, TABLES=4}", new java.util.TreeMap<String, Integer>(counts).toString());
	}

	@Test
	public void consolidatedDataDictionaryFiltersByTableName() throws Exception {
		String[] ids = twoEnvironments("SMT_CDDFILTER");
		// The lowercase fragment "a_tab" still finds A_TABLE, so the table name filter matches
		// without regard to case and only needs part of the name.
		call("/SystemManager.ads", "action", "getConsolidatedDataDictionary", "level", "SYSTEM", "objectId", ids[0], "searchCriteria", "{\"TABLE_NAME\":\"a_tab\"}");
		JSONArray dictionary = new JSONArray(body);
		assertEquals(1, dictionary.length());
		assertEquals("A_ID", dictionary.getJSONObject(0).getString("COLUMN_NAME"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void newEnvironmentFormMetadataLookupSensitiveDataAndVersionLabelSetting() throws Exception {
		String systemId = saveSystem("SMT_ENVHELP");
		String envId = saveEnvironment(systemId, "HELPENV", "Development");
		addTable(systemId, "SMT_ENVHELP", envId, "HELPENV", "HELP_T");
		addColumn(systemId, envId, "HELPENV", tableId(systemId, "HELPENV", "HELP_T"), "HELP_T", "SSN", "VARCHAR");
		String E = "/SystemManagerEnvironments.ads";
		call(E, "action", "loadNewSystemEnvironmentForm", "systemId", systemId, "systemName", "SMT_ENVHELP", "systemEnvName", "", "userName", "admin", "dateValue", "");
		List<String> systems = new ArrayList<String>();
		for (Object o : (List<?>) attr("systems"))
			systems.add(((com.brivonix.systemmanager.vo.SystemDetailsVO) o).getSystemName());
		assertTrue(forward, forward.endsWith("newsystemenvform.jsp") && systems.contains("SMT_ENVHELP"));
		call(E, "action", "getMetadataDetails", "AdditionalData", "SMT_ENVHELP");
		// Everything from ", STCM_ID" onward is cut off before comparing, so only the leading name
		// fields of the first row are checked.
		assertEquals("[{SYSTEM_NAME=SMT_ENVHELP, SYSTEM_ENV_NAME=HELPENV, TABLE_NAME=HELP_T, COLUMN_NAME=SSN", String.valueOf(attr("getMetadataDetails")).split(", STCM_ID")[0]);
		call(E, "action", "getSensitiveDataSystemsOrEnvironments", "systemId", systemId);
		org.apache.commons.beanutils.DynaBean env = ((List<org.apache.commons.beanutils.DynaBean>) attr("combolist")).get(0);
		// The combo list's first entry is HELPENV, with a SENSITIVE_COUNT of 0.
		assertEquals("HELPENV 0", env.get("NAME") + " " + env.get("SENSITIVE_COUNT"));

		// The version label setting is the user's own: stored, then read at the next sign-in.
		session = com.brivonix.testsupport.AppHarness.signedInSession("smtver", "Administrator");
		com.brivonix.testsupport.AppHarness.dispatch("/SystemManager.ads", session, java.util.Collections.singletonMap("action", "systemManager"));
		call(E, "action", "setVersionDisplaySettings", "versionTypeName", "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_USER_BASED", "versionValue", "true");
		assertTrue(((com.brivonix.resourcemanager.vo.UserDetails) session.getAttribute("userDetails")).getAppSettingsVo().isUserBasedEnvVersionLabel());
		// The setting is still true after a new sign-in, so it was stored and not only kept in the
		// old session; isSmVersionLabel stays false.
		session = com.brivonix.testsupport.AppHarness.signedInSession("smtver", "Administrator");
		com.brivonix.testsupport.AppHarness.dispatch("/SystemManager.ads", session, java.util.Collections.singletonMap("action", "systemManager"));
		com.brivonix.util.ApplicationSettingsVO settings = ((com.brivonix.resourcemanager.vo.UserDetails) session.getAttribute("userDetails")).getAppSettingsVo();
		assertEquals("true false", settings.isUserBasedEnvVersionLabel() + " " + settings.isSmVersionLabel());
		// An empty choice clears the user's setting.
		call(E, "action", "setVersionDisplaySettings", "versionTypeName", "", "versionValue", "");
		session = com.brivonix.testsupport.AppHarness.signedInSession("smtver", "Administrator");
		com.brivonix.testsupport.AppHarness.dispatch("/SystemManager.ads", session, java.util.Collections.singletonMap("action", "systemManager"));
		assertEquals(false, ((com.brivonix.resourcemanager.vo.UserDetails) session.getAttribute("userDetails")).getAppSettingsVo().isUserBasedEnvVersionLabel());
	}
}
