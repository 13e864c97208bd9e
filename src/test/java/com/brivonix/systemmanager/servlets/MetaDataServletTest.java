/*
 * Drives MetaDataServlet through the shared test support: systems, environments, tables and
 * columns are saved first, then each action is called and its reply text, forward target or
 * request attributes are checked. Table and environment comparison, the system and environment
 * property panes, the metadata tree and its panes, project systems, and the code mappings tree are
 * covered. The tests depend on state each one builds itself: later calls use the ids returned by
 * earlier saves, and the pane and tree checks read values written by the saves that come before
 * them in the same test.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import org.junit.Test;

/** SM: MetaDataServlet's table compare, system property panes and metadata configuration tree. */
public class MetaDataServletTest extends SmTestSupport {

	@Test
	public void compareTablesListsTheColumnsOnlyOneOfTheTwoTablesHas() throws Exception {
		String systemId = saveSystem("SMQ_CMPSYS");
		String e1 = saveEnvironment(systemId, "E1", "Development");
		String e2 = saveEnvironment(systemId, "E2", "Development");
		addTable(systemId, "SMQ_CMPSYS", e1, "E1", "T1");
		addTable(systemId, "SMQ_CMPSYS", e2, "E2", "T1");
		// Both tables are named T1 but live in different environments, so each gets its own id.
		String t1 = tableId(systemId, "E1", "T1"), t2 = tableId(systemId, "E2", "T1");
		addColumn(systemId, e1, "E1", t1, "T1", "ID", "INT");
		addColumn(systemId, e1, "E1", t1, "T1", "NAME", "VARCHAR");
		addColumn(systemId, e2, "E2", t2, "T1", "ID", "BIGINT");
		addColumn(systemId, e2, "E2", t2, "T1", "CODE", "VARCHAR");

		// Traced: ID is INT in one table and BIGINT in the other, so it is CHANGED; NAME exists
		// only in the first table (REMOVED) and CODE only in the second (ADDED). The columns of
		// the first table are listed first, then the added ones, one "name|status" line each.
		assertEquals("ID|CHANGED\nNAME|REMOVED\nCODE|ADDED\n", call("/MetaDataServlet.ads", "action", "compareTables", "ids", t1 + "," + t2, "loadFlag", ""));
		// A table compared with itself has no differences, so the reply is the empty string.
		assertEquals("", call("/MetaDataServlet.ads", "action", "compareTables", "ids", t1 + "," + t1, "loadFlag", ""));

		// The export takes the same two table ids: both tables' columns, and the differences.
		call("/MetaDataServlet.ads", "action", "exportCompareTables", "tableIds", t1 + "," + t2);
		// bytes holds the workbook the export wrote to the response.
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(bytes))) {
			Sheet columns = wb.getSheet("Compare Tables");
			// getLastRowNum is zero-based, so 4 means five rows: a header and then the two columns
			// of each table (T1 ID INT, T1 NAME VARCHAR, T1 ID BIGINT, T1 CODE VARCHAR).
			assertEquals(4, columns.getLastRowNum());
			assertEquals("T1 NAME VARCHAR", columns.getRow(2).getCell(0) + " " + columns.getRow(2).getCell(1) + " " + columns.getRow(2).getCell(2));
			assertEquals("BIGINT", columns.getRow(3).getCell(2).toString());
			Sheet changes = wb.getSheet("Column Level Changes");
			// After the header row, the changes sheet lists only ID CHANGED and NAME REMOVED in
			// its first two data rows.
			assertEquals("ID CHANGED NAME REMOVED", changes.getRow(1).getCell(0) + " " + changes.getRow(1).getCell(1) + " " + changes.getRow(2).getCell(0) + " "
					+ changes.getRow(2).getCell(1));
		}
		assertEquals(e2, call("/MetaDataServlet.ads", "action", "getEnvIdByEnvName", "systemId", systemId, "envName", "E2"));
		// An unknown environment name is answered with the text "null", not an empty reply.
		assertEquals("null", call("/MetaDataServlet.ads", "action", "getEnvIdByEnvName", "systemId", systemId, "envName", "NO_ENV"));
	}

	@Test
	public void compareReportsAColumnWhosePrecisionOrScaleDiffersAsChanged() throws Exception {
		String systemId = saveSystem("SMQ_PRECSYS");
		String[] envs = { "DEV", "PROD" }, envIds = new String[2], tables = new String[2];
		// The same CUSTOMER.AMT DECIMAL column is built in DEV and PROD; only its precision (10
		// against 12) and scale (2 against 4) differ.
		for (int i = 0; i < 2; i++) {
			envIds[i] = saveEnvironment(systemId, envs[i], "Development");
			addTable(systemId, "SMQ_PRECSYS", envIds[i], envs[i], "CUSTOMER");
			tables[i] = tableId(systemId, envs[i], "CUSTOMER");
			call("/SystemManager.ads", "action", "addColumn", "columnformdetails", json(COLUMN_KEYS, "", "systemId", systemId, "tablename", "CUSTOMER", "columnName",
					"AMT", "columnDataType", "DECIMAL", "columnPrecision", i == 0 ? "10" : "12", "columnScale", i == 0 ? "2" : "4", "sceId", envIds[i], "stmId", tables[i],
					"envName", envs[i]));
		}
		// With loadFlag "columns" the environment compare works at column level. Its result is
		// read from the responseText attribute, with each column qualified by its table name.
		call("/MetaDataServlet.ads", "action", "compareEnvironments", "ids", envIds[0] + "," + envIds[1], "loadFlag", "columns");
		assertEquals("CUSTOMER.AMT|CHANGED\n", String.valueOf(attr("responseText")));
		// The table compare also counts a precision or scale difference as CHANGED, even though
		// the data type is the same on both sides.
		assertEquals("AMT|CHANGED\n", call("/MetaDataServlet.ads", "action", "compareTables", "ids", tables[0] + "," + tables[1], "loadFlag", ""));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void systemPropertiesShowTheSavedSystemsTechnicalOrBusinessValues() throws Exception {
		String systemId = saveSystem("SMQ_PROPSYS");
		// propType picks the pane: "technical" fills systemHm and forwards to systemtechnical.jsp,
		// while "business" fills systemBusHm and forwards to systembusiness.jsp.
		call("/MetaDataServlet.ads", "action", "loadSystemProperties", "tabId", "t", "sysId", systemId, "sysName", "SMQ_PROPSYS", "propType", "technical");
		assertEquals("/jsp/sm/systemtechnical.jsp", forward);
		Map<String, String> tech = (Map<String, String>) attr("systemHm");
		assertEquals(systemId + " SMQ_PROPSYS admin", tech.get("System ID") + " " + tech.get("System Name") + " " + tech.get("Created By"));
		call("/MetaDataServlet.ads", "action", "loadSystemProperties", "tabId", "t", "sysId", systemId, "sysName", "SMQ_PROPSYS", "propType", "business");
		assertEquals("/jsp/sm/systembusiness.jsp", forward);
		// The expected description is the one saveSystem stored for this system name.
		assertEquals("about SMQ_PROPSYS", ((Map<String, String>) attr("systemBusHm")).get("System Description"));
	}

	@Test
	public void metadataConfigurationTreeListsEachSystemWithItsEnvironments() throws Exception {
		String systemId = saveSystem("SMQ_TREESYS");
		String envId = saveEnvironment(systemId, "TREE_ENV", "Development");
		call("/MetaDataServlet.ads", "action", "loadSystemEnvProperties", "tabId", "t", "sysId", systemId, "envName", "TREE_ENV", "propType", "technical");
		// The technical map of the environment holds its name among its values.
		assertTrue(((Map<?, ?>) attr("envTechProps")).containsValue("TREE_ENV"));
		call("/MetaDataServlet.ads", "action", "loadMMMetadataConfigTreeXML");
		String xml = String.valueOf(attr("metadataConfigTreeXMLStr"));
		// Each environment is nested as an item inside its system's item, with ids prefixed
		// "system_" and "environment_".
		assertTrue(xml, xml.contains("<item id=\"system_" + systemId + "\" text=\"SMQ_TREESYS\"><item id=\"environment_" + envId + "\" text=\"TREE_ENV\"/></item>"));
	}

	/** A project's systems are those it has tables of; project "0" means every system. */
	@Test
	public void systemsOfAProjectAreTheSystemsItHasTablesOf() throws Exception {
		String systemId = saveSystem("SMQ_PROJSYS");
		saveSystem("SMQ_NOPROJSYS");
		// Links project 7301 to one table of SMQ_PROJSYS; SMQ_NOPROJSYS gets no table and so
		// belongs to no project.
		com.brivonix.systemmanager.vo.ProjectSystemsVo tables = new com.brivonix.systemmanager.vo.ProjectSystemsVo();
		tables.setProjId("7301");
		tables.setSystemId(systemId);
		tables.setSceId(saveEnvironment(systemId, "PROJ_ENV", "Development"));
		tables.setTableNames(java.util.Arrays.asList("PROJ_T1"));
		com.brivonix.systemmanager.util.SystemEnvironmentHelper helper = new com.brivonix.systemmanager.util.SystemEnvironmentHelper();
		assertTrue(helper.addTables(tables, "admin"));
		// Only the system with a table in project 7301 is listed.
		assertEquals(java.util.Arrays.asList("SMQ_PROJSYS"), helper.getAllSystemsForProject("7301"));
		// Project "0" also returns the system that has no tables.
		assertTrue(helper.getAllSystemsForProject("0").containsAll(java.util.Arrays.asList("SMQ_PROJSYS", "SMQ_NOPROJSYS")));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void metadataTreePanesShowAndSaveTheSystemsEnvironmentsTablesAndColumns() throws Exception {
		String sid = saveSystem("SMQ_MDTREE");
		String e1 = saveEnvironment(sid, "MDENV", "Development");
		addTable(sid, "SMQ_MDTREE", e1, "MDENV", "MD_T1");
		String t1 = tableId(sid, "MDENV", "MD_T1");
		addColumn(sid, e1, "MDENV", t1, "MD_T1", "ID", "INT");
		addColumn(sid, e1, "MDENV", t1, "MD_T1", "NAME", "VARCHAR");
		// Returns the stored id of the NAME column. The later tree and pane checks look for this
		// id.
		String c2 = call("/SystemManager.ads", "action", "getColumnId", "systemName", "SMQ_MDTREE", "environmentName", "MDENV", "tableName", "MD_T1", "columnName", "NAME");
		String M = "/MetaDataServlet.ads";
		// Each variant adds its key/value pairs after "action", "getAllValues" (the empty array
		// adds none), and every variant must forward to metadata.jsp.
		for (String[] kv : new String[][] { {}, { "isMetadata", "false" }, { "isOnlyEnvs", "true" }, { "configTree", "y" } }) {
			String[] args = new String[kv.length + 2];
			args[0] = "action";
			args[1] = "getAllValues";
			System.arraycopy(kv, 0, args, 2, kv.length);
			call(M, args);
			assertEquals("/jsp/sm/metadata.jsp", forward);
		}
		call(M, "action", "getAllValues");
		// The systems attribute is checked through its text form, which flattens each row to
		// system, environment, table, column and column id.
		assertTrue(String.valueOf(attr("systems")).contains("SYSTEM_NAME=SMQ_MDTREE, SYSTEM_ENV_NAME=MDENV, TABLE_NAME=MD_T1, COLUMN_NAME=NAME, STCM_ID=" + c2));
		call(M, "action", "configureMDTree");
		assertTrue(String.valueOf(attr("systems")).contains("COLUMN_NAME=NAME, STCM_ID=" + c2));
		call(M, "action", "getEnvi", "sysId", sid, "envName", "MDENV", "tabId", "n1");
		// A known environment forwards to environment.jsp with its values; the next call shows
		// that an unknown one forwards to error.jsp.
		assertEquals("/jsp/sm/environment.jsp MDENV", forward + " " + ((com.brivonix.systemmanager.vo.SystemEnvironmentVO) attr("envvalues")).getSysEnvironmentName());
		call(M, "action", "getEnvi", "sysId", sid, "envName", "NO_ENV", "tabId", "n1");
		assertEquals("/jsp/sm/error.jsp", forward);
		call(M, "action", "getTables", "sysId", sid, "envName", "MDENV", "tabName", "MD_T1", "tabId", "n1");
		// The table pane carries both columns added above.
		assertEquals("/jsp/sm/entity.jsp 2", forward + " " + ((com.brivonix.systemmanager.vo.TablesVo) attr("tabValues")).getColumns().size());
		call(M, "action", "getProperties", "systemId", sid, "id", c2, "type", "column", "business", "true", "techPro", "");
		assertEquals("/jsp/sm/property.jsp column", forward + " " + attr("type"));
		call(M, "action", "loadTableProperties", "sysId", sid, "envName", "MDENV", "tabName", "MD_T1", "tabId", t1, "propType", "technical");
		assertEquals("MD_T1 SMQ_MDTREE", ((Map<String, String>) attr("tableTechProperties")).get("Table Name") + " "
				+ ((Map<String, String>) attr("tableTechProperties")).get("System Name"));

		// The tree's property panes save what the user edits: the table's definition and comments, the column's technical values.
		call(M, "action", "saveTableBusProps", "systemId", sid, "systemName", "SMQ_MDTREE", "systemEnvName", "MDENV", "tableName", "MD_T1", "tableId", t1, "fields",
				b64("Party master") + "$" + b64("from CRM"), "rows", "", "fileType", "");
		// The save reply is JavaScript-encoded, so it is decoded before comparing. The fields were
		// two Base64 values joined by "$": the table definition first, then the comments.
		assertEquals("Metadata updated successfully.", new org.owasp.esapi.codecs.JavaScriptCodec().decode(body));
		call(M, "action", "loadTableProperties", "sysId", sid, "envName", "MDENV", "tabName", "MD_T1", "tabId", t1, "propType", "business");
		// The business pane reads them back: "from CRM" as Table Comments and "Party master" as
		// Table Definition.
		assertEquals(String.valueOf(attr("tableBusProperties")), "from CRM Party master", ((Map<String, String>) attr("tableBusProperties")).get("Table Comments")
				+ " " + ((Map<String, String>) attr("tableBusProperties")).get("Table Definition"));
		assertEquals("Party master", value("SELECT TABLE_DEF FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", t1));
		// Here fields is a single Base64 string of "$"-separated values; per the check below, its
		// first value becomes the data type and its third the length.
		call(M, "action", "saveColTechProperties", "systemId", sid, "systemName", "SMQ_MDTREE", "systemEnvName", "MDENV", "tableName", "MD_T1",
				"columnName", "NAME", "columnId", c2, "fields", b64("NVARCHAR$Text$80$0$0$none$0$1$5$0$a$z$admin$d$admin$d"));
		// This reply comes back plain, ending in a backtick, and is not JavaScript-encoded.
		assertEquals("Metadata successfully updated`", body);
		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "columnId", c2);
		com.brivonix.systemmanager.vo.TableColumnVo column = (com.brivonix.systemmanager.vo.TableColumnVo) attr("columnVo");
		assertEquals("NVARCHAR 80", column.getColumnDataType() + " " + column.getColumnLength());

		// The column panes take the tree node's values as JSON (Base64); "-1000" marks an empty value.
		org.json.JSONObject node = new org.json.JSONObject();
		// Every public String constant whose name starts with JSON_METADATA_ supplies a key, so
		// each of those keys is present in the node.
		for (java.lang.reflect.Field f : com.brivonix.util.ApplicationConstants.class.getFields())
			if (f.getName().startsWith("JSON_METADATA_") && f.getType() == String.class)
				node.put((String) f.get(null), "-1000");
		// Overrides the keys the checks read: the table and column names, the type and length, the
		// environment id and the column definition.
		node.put("DATA_STEWARD_NAME", "-1000").put("TAB_NAME", "MD_T1").put("ATT_NAME", "NAME").put("DATA_TYPE", "NVARCHAR").put("LENGTH", "80").put("SCE_ID", e1).put("COL_DEF", "Party name");
		call(M, "action", "loadColumnProperties", "id", c2, "type", "column", "propType", "technical", "techPro", b64(node.toString()));
		Map<String, String> tech = (Map<String, String>) attr("propHm");
		// The technical pane takes its table, column, type and length from the node, and sets
		// sceId from the node's SCE_ID.
		assertEquals("/jsp/sm/coltechnical.jsp MD_T1.NAME NVARCHAR 80 " + e1, forward + " " + tech.get("Table Name") + "." + tech.get("Column Name") + " "
				+ tech.get("Data Type") + " " + tech.get("Length") + " " + attr("sceId"));
		call(M, "action", "loadColumnProperties", "id", c2, "type", "column", "propType", "business", "techPro", b64(node.toString()));
		assertEquals("/jsp/sm/colbusiness.jsp Party name", forward + " " + ((Map<String, String>) attr("busPropHm")).get("Column Definition"));
		call(M, "action", "loadMetadataHierarchicalEnvOnMDFind", "sysId", sid, "sysName", "SMQ_MDTREE", "sysEnvName", "MDENV", "itemImageNode", "env", "userData", "");
		// The reply is a JSON object keyed by table name. Its COLUMNS array keeps insertion order
		// (ID, then NAME), and its key is spelled COULUMN_NAME.
		assertEquals("MD_T1 ID,NAME", new org.json.JSONObject(body).getJSONObject("MD_T1").getJSONObject("TABLE_DETAILS").getString("TABLE_NAME") + " "
				+ new org.json.JSONObject(body).getJSONObject("MD_T1").getJSONArray("COLUMNS").getJSONObject(0).getString("COULUMN_NAME") + ","
				+ new org.json.JSONObject(body).getJSONObject("MD_T1").getJSONArray("COLUMNS").getJSONObject(1).getString("COULUMN_NAME"));
		call(M, "action", "loadSystemEnvironmentsTablesColumnsXml", "TYPE", "x");
		assertTrue(new org.owasp.esapi.codecs.JavaScriptCodec().decode(body).contains("<item id=\"table_" + t1 + "\" text=\"MD_T1\"><item id=\"column_"));
		// reports joins system id, system name, environment and table with colons. The preview
		// query selects the table's columns in order.
		call(M, "action", "previewRecords", "reports", sid + ":SMQ_MDTREE:MDENV:MD_T1:x", "check", "H2", "previewUsername", "", "previewPassword", "");
		assertEquals("/jsp/sm/preview.jsp SELECT ID,NAME FROM MD_T1", forward + " " + attr("query"));
		String[] common = { "sysId", sid, "sysName", "SMQ_MDTREE", "sysEnvName", "MDENV", "tableName", "MD_T1", "itemImageNode", "table", "configTree", "" };
		// Each row gives the action, its userData level and the request attribute that action must
		// set.
		for (String[] a : new String[][] { { "getCommonAdvancedProperties", "ENVIRONMENT", "environmentReport" }, { "getAdvancedPropertiesGrid", "TABLE", "tableReport" },
				{ "getSysAdvancedPropertiesGrid", "SYSTEM", "systemsReport" } }) {
			// The four leading values are action and userData; the shared parameters follow them.
			String[] args = new String[common.length + 4];
			System.arraycopy(new String[] { "action", a[0], "userData", a[1] }, 0, args, 0, 4);
			System.arraycopy(common, 0, args, 4, common.length);
			call(M, args);
			assertEquals(a[0], "/jsp/sm/advancedpropertiesgrid.jsp", forward);
			assertTrue(a[0], attr(a[2]) != null);
		}
		call(M, "action", "getAdvancedProperties", "sysId", sid, "sysName", "SMQ_MDTREE", "sysEnvName", "MDENV", "tableName", "MD_T1", "itemImageNode", "table",
				"userData", "TABLE");
		assertEquals("/jsp/sm/advancedproperties.jsp MD_T1", forward + " " + attr("tableName"));
		// Both levels forward to the same JSP. environmentReport is read after the loop, so the
		// ENVIRONMENT call, which is the last one, supplies it.
		for (String level : new String[] { "SYSTEM", "ENVIRONMENT" }) {
			call(M, "action", "loadMetadataEnvironmentOnMDFind", "sysId", sid, "sysName", "SMQ_MDTREE", "sysEnvName", "MDENV", "itemImageNode", "env", "userData",
					level, "configTree", "");
			assertEquals("/jsp/sm/loadsystemtreeonmdfind.jsp", forward);
		}
		// The environment report holds the one table added to MDENV.
		assertEquals("MDENV 1", ((com.brivonix.systemmanager.vo.SystemEnvironmentVO) attr("environmentReport")).getSysEnvironmentName() + " "
				+ ((com.brivonix.systemmanager.vo.SystemEnvironmentVO) attr("environmentReport")).getTablesList().size());
		call(M, "action", "getEnvGapAnalysis", "systemId", sid, "systemName", "SMQ_MDTREE", "envName", "MDENV", "tableName", "MD_T1", "columnName", "NAME", "id", "n1",
				"isCheckBoxEnable", "false", "mapcriteria", "");
		assertEquals("/jsp/sm/envgapanalysis.jsp NAME", forward + " " + attr("columnName"));
		// The column preference reply is the fixed text "inserOrder`ENTITY_VIEW", spelled as it
		// stands.
		assertEquals("inserOrder`ENTITY_VIEW", call(M, "action", "getMDColPref"));
		assertEquals("false", call(M, "action", "getMetadataHierarchicalView"));
		for (String[] a : new String[][] { { "loadMDCtxtMenu", "contextmenu" }, { "loadAutoMapMDCtxMenu", "automapcontextmenu" } }) {
			call(M, "action", a[0]);
			assertEquals("/jsp/sm/" + a[1] + ".jsp", forward);
		}
		call(M, "action", "uploadMD", "systemId", sid, "sysName", "SMQ_MDTREE", "sysEnvName", "MDENV", "operation", "append", "fromMetadata", "true");
		assertEquals("/jsp/sm/upload.jsp MDENV", forward + " " + attr("sysEnvName"));
		call(M, "action", "uploadSysMD");
		assertEquals("/jsp/sm/upload.jsp", forward);
		call(M, "action", "downloadMDTemplate");
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(bytes))) {
			// The downloaded template is a two-sheet workbook whose first sheet is named Tables.
			assertEquals("Tables 2", wb.getSheetAt(0).getSheetName() + " " + wb.getNumberOfSheets());
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void codeMappingsTreeOffersThePublishedMapsOfEachCategory() throws Exception {
		// A code mappings category with a map published in versions 1 and 2 and an unpublished one, as Codeset Manager stores them.
		int category = com.brivonix.report.servlet.ReportViewerTest.insertWithId(com.brivonix.resourcemanager.util.ICCConstants.CATEGORY_TYPE,
				"INSERT INTO CSM_CATEGORY (CATEGORY_ID, CATEGORY_NAME, CATEGORY_TYPE, PARENT_CATEGORY_ID) VALUES (?, 'SMQ Maps', 'CODESET_MAPPINGS', 0)");
		// One statement inserts all three map rows: SMQ Gender in versions 1 and 2 (both
		// published) and SMQ Draft (not published).
		String sql = "INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_NAME, CATEGORY_ID, CSM_MAP_VERSION, PUBLISH_FLAG) VALUES (?, ?, ?, ?)";
		com.brivonix.report.servlet.ReportViewerTest.insert(sql, "SMQ Gender", category, "1", "Y");
		int v2 = com.brivonix.report.servlet.ReportViewerTest.insert(sql, "SMQ Gender", category, "2", "Y");
		int draft = com.brivonix.report.servlet.ReportViewerTest.insert(sql, "SMQ Draft", category, "1", "N");
		String M = "/MetaDataServlet.ads";
		call(M, "action", "loadCodemappingstree");
		// The tree's category map, keyed by id, is read under the attribute name catgeoryDetails,
		// spelled as it stands.
		assertEquals("/jsp/sm/codemappingstreexml.jsp SMQ Maps", forward + " " + ((Map<String, String>) attr("catgeoryDetails")).get(String.valueOf(category)));
		call(M, "action", "getPublishedCategoryChildNodes", "nodeId", "0");
		// Node "0" lists the top-level categories as an id-to-name JSON map.
		assertTrue(body, body.contains("\"" + category + "\":\"SMQ Maps\""));
		call(M, "action", "getPublishedCategoryMappings", "nodeId", String.valueOf(category), "loggedUser", "admin");
		// Only the newest published version of SMQ Gender is offered, under its own row id; the
		// unpublished map is left out.
		assertTrue(body, body.contains("\"" + v2 + "\":\"SMQ Gender\"") && !body.contains("SMQ Draft"));
		// The highest published version of the name resolves to the version 2 row id.
		assertEquals(String.valueOf(v2), call(M, "action", "getMaxPublishedCodeMapIdVersionByNameId", "codeMapCategoryId", String.valueOf(category), "codeMapName",
				"SMQ Gender"));
		call(M, "action", "getCodesetMapGrid", "codeMapCategoryId", String.valueOf(category), "codeMapName", "SMQ Draft", "codeMapVersion", "1", "viewMapsFlag", "Y");
		// Named with its version, even the unpublished map opens in the grid, with mapid set to
		// its row id.
		assertEquals("/jsp/sm/codesetmapgrid.jsp " + draft, forward + " " + attr("mapid"));
	}
}
