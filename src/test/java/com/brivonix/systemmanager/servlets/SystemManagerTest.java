/*
 * Drives the System Manager actions for systems, environments, tables, columns and system
 * documents through the servlet paths, using the helpers and result fields inherited from
 * SmTestSupport. Each test creates its own uniquely named system, calls the actions, then checks
 * the plain answer strings, the request attributes, the JSON body, the forward target, or rows
 * read straight from the database with value. Some answers are prefix-coded: a word such as
 * success, true or authfailure, then a backtick, then a message. The tests check the prefix and
 * sometimes the message. Mapping rows are renamed in the background after a table or column
 * rename, so that test polls the database instead of reading once.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.ads.forms.SystemEnvironmentForm;
import com.brivonix.report.servlet.ReportViewerTest;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.systemmanager.vo.TablesVo;

/** SM: systems, environments, tables, columns and documents of the System Manager, through the real struts-config. */
public class SystemManagerTest extends SmTestSupport {

	@SuppressWarnings("unchecked")
	List<String> systemNamesInTree() throws Exception {
		call("/SystemManager.ads", "action", "loadSystemsTree", "id", "0");
		List<String> names = new ArrayList<String>();
		for (SystemDetailsVO s : (Collection<SystemDetailsVO>) attr("systems"))
			names.add(s.getSystemName());
		return names;
	}

	@Test
	public void saveSystemStoresItAndTheTreeListsIt() throws Exception {
		String sales = saveSystem("SMT_SALES");
		saveSystem("SMT_BILLING");

		List<String> names = systemNamesInTree();
		assertTrue(names.contains("SMT_SALES") && names.contains("SMT_BILLING"));
		// getSystemIdforKeyValue answers with the bare id, which must equal the id returned when
		// the system was saved.
		assertEquals(sales, call("/SystemManagerEnvironments.ads", "action", "getSystemIdforKeyValue", "systemName", "SMT_SALES"));
		// A second save under a taken name and a save with an empty name are both refused with an
		// "authfailure`" answer and a reason.
		assertTrue(call("/SystemManager.ads", "action", "saveSystem", "systemName", "SMT_SALES").startsWith("authfailure`System SMT_SALES already exists"));
		assertTrue(call("/SystemManager.ads", "action", "saveSystem", "systemName", "").startsWith("authfailure`System name is mandatory"));
	}

	@Test
	public void editSystemRenamesItAndDeleteSystemRemovesIt() throws Exception {
		String id = saveSystem("SMT_OLDNAME");

		// A rename answers with the plain word "success", not a prefixed message.
		assertEquals("success", call("/SystemManager.ads", "action", "saveEditSystemDetails", "systemId", id, "systemName", "SMT_NEWNAME"));
		List<String> names = systemNamesInTree();
		assertTrue(names.contains("SMT_NEWNAME"));
		assertFalse(names.contains("SMT_OLDNAME"));

		call("/SystemManager.ads", "action", "loadSystemDetails", "systemId", id);
		assertEquals("SMT_NEWNAME", ((SystemDetailsVO) attr("systemDetails")).getSystemName());
		// A system with nothing under it answers "0`0" here, and the delete that follows goes
		// through.
		assertEquals("0`0", call("/SystemManager.ads", "action", "isSystemEligibelToDelete", "systemId", id));
		assertEquals("true", call("/SystemManager.ads", "action", "deleteSystem", "systemId", id));
		assertFalse(systemNamesInTree().contains("SMT_NEWNAME"));
		// A second delete of the same id reports "false`System not found" instead of failing
		// silently.
		assertEquals("false`System not found", call("/SystemManager.ads", "action", "deleteSystem", "systemId", id));
	}

	@Test
	public void renamingASystemToATakenNameKeepsItsDocumentsFolder() throws Exception {
		String id = saveSystem("SMT_DIRA");
		saveSystem("SMT_DIRB");
		// A system's documents live under Systems/<system name>/ in the documents base path.
		java.io.File doc = new java.io.File(com.brivonix.util.ApplicationUtil.getDocumentsBasePath(), "Systems/SMT_DIRA/runbook.txt");
		// SMT_DIRB's folder is removed and a file is put in SMT_DIRA's folder before the rename is
		// tried.
		org.apache.commons.io.FileUtils.deleteDirectory(new java.io.File(doc.getParentFile().getParentFile(), "SMT_DIRB"));
		org.apache.commons.io.FileUtils.writeStringToFile(doc, "run it", "UTF-8");

		// Renaming to a name another system already has is refused, and the old folder's file is
		// still in place afterwards.
		assertFalse(call("/SystemManager.ads", "action", "saveEditSystemDetails", "systemId", id, "systemName", "SMT_DIRB").equals("success"));
		assertTrue(doc.isFile());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void saveEnvironmentStoresItAndTheSystemListsItsEnvironments() throws Exception {
		String systemId = saveSystem("SMT_ENVSYS");
		saveEnvironment(systemId, "DEV", "Development");
		saveEnvironment(systemId, "QA", "Testing");

		// This action lists the environment names of the system; DEV and QA are checked by name
		// because their order is not asserted.
		call("/SystemManagerEnvironments.ads", "action", "loadSystemEnvironments", "systemId", systemId);
		List<String> names = new ArrayList<String>();
		for (SystemEnvironmentVO e : (List<SystemEnvironmentVO>) attr("systemEnvironments"))
			names.add(e.getSysEnvironmentName());
		assertEquals(2, names.size());
		assertTrue(names.contains("DEV") && names.contains("QA"));
		// The SystemManager servlet lists the same environments, with the tree node id given as
		// "s" plus the system id.
		call("/SystemManager.ads", "action", "loadSystemEnvironments", "systemId", systemId, "id", "s" + systemId);
		assertEquals(2, ((List<?>) attr("environmentsList")).size());
		// A "new" save that reuses an existing environment name is refused with
		// "authfailure`Environment QA already exists".
		assertTrue(call("/SystemManagerEnvironments.ads", "action", "saveSystemEnvironment", "systemId", systemId, "flag", "new", "jsonData",
				new JSONObject(json(ENV_KEYS, "com.ads.mm.stb.", "sysenvname", "QA", "sysenvdbtype", "H2")).put("com.ads.mm.stb.sshport", 0)
						.put("associatedBusTermId", "").toString()).startsWith("authfailure`Environment QA already exists"));
	}

	@Test
	public void editEnvironmentUpdatesItAndDeleteEnvironmentRemovesIt() throws Exception {
		String systemId = saveSystem("SMT_EDITENV");
		String envId = saveEnvironment(systemId, "UAT", "Acceptance");

		String jsonData = new JSONObject(json(ENV_KEYS, "com.ads.mm.stb.", "sysenvname", "UAT", "sysenvtype", "User testing", "sysenvdbtype", "H2"))
				.put("com.ads.mm.stb.sshport", 0).put("associatedBusTermId", "").toString();
		// The edit replaces the environment type, and both views below read back "User testing".
		assertTrue(call("/SystemManagerEnvironments.ads", "action", "editEnvironmentById", "systemId", systemId, "systemEnvName", "UAT", "sce_id", envId,
				"jsonData", jsonData).startsWith("success`"));
		call("/SystemManagerEnvironments.ads", "action", "getSysEnvViewById", "systemId", systemId, "sysEnvironmentName", b64("UAT"));
		assertEquals("User testing", ((SystemEnvironmentForm) attr("systemEnvDetails")).getSysEnvironmentType());
		call("/SystemManagerEnvironments.ads", "action", "loadSystemEnvironmentDetails", "systemId", systemId, "sysEnvName", b64("UAT"));
		assertEquals("User testing", ((SystemEnvironmentForm) attr("systemEnvDetails")).getSysEnvironmentType());

		// For an environment with nothing in it, the eligibility check answers "true,false".
		assertEquals("true,false", call("/SystemManagerEnvironments.ads", "action", "isEnvironmentEligibleToDelete", "systemName", b64("SMT_EDITENV"),
				"sysEnvironmentName", b64("UAT"), "environmentId", envId));
		// Deleting the "Current Version" of the only environment leaves the system with no
		// environments.
		String deleted = call("/SystemManagerEnvironments.ads", "action", "deleteEnvironment", "systemId", systemId, "systemName", "SMT_EDITENV",
				"environmentId", envId, "deletionState", "Current Version", "version", "1.0", "sysEnvironmentName", b64("UAT"));
		assertTrue(deleted, deleted.startsWith("true`"));
		call("/SystemManagerEnvironments.ads", "action", "loadSystemEnvironments", "systemId", systemId);
		assertTrue(((List<?>) attr("systemEnvironments")).isEmpty());
	}

	@Test
	public void deleteEnvironmentOfAllVersionsRemovesItsTablesAndColumns() throws Exception {
		String systemId = saveSystem("SMT_DELALL");
		String envId = saveEnvironment(systemId, "GONE", "Development");
		addTable(systemId, "SMT_DELALL", envId, "GONE", "T1");
		addColumn(systemId, envId, "GONE", tableId(systemId, "GONE", "T1"), "T1", "C1", "INT");

		// "All Versions" also removes the environment's rows in the table and column metadata, so
		// all three counts for the system are 0.
		assertTrue(call("/SystemManagerEnvironments.ads", "action", "deleteEnvironment", "systemId", systemId, "systemName", "SMT_DELALL", "environmentId", envId,
				"deletionState", "All Versions", "version", "1.0", "sysEnvironmentName", b64("GONE")).startsWith("true`"));
		assertEquals("0 0 0", value("SELECT COUNT(*) FROM ACTIVE_SYS_CON_ENVIRONMENTS WHERE SYSTEM_ID = ?", systemId) + " "
				+ value("SELECT COUNT(*) FROM SYSTEM_TABLE_METADATA WHERE SYSTEM_ID = ?", systemId) + " "
				+ value("SELECT COUNT(*) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SYSTEM_ID = ?", systemId));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void addTableAndColumnsStoresThemAndTheTreeAndPropertiesShowThem() throws Exception {
		String systemId = saveSystem("SMT_TABSYS");
		String envId = saveEnvironment(systemId, "PROD", "Production");

		assertEquals("success`Successfully Added table", addTable(systemId, "SMT_TABSYS", envId, "PROD", "CUSTOMER"));
		assertEquals("success`Successfully Added table", addTable(systemId, "SMT_TABSYS", envId, "PROD", "ORDERS"));
		// A table name that already exists in the environment is refused with "authfailure`Table
		// name already exists".
		assertTrue(addTable(systemId, "SMT_TABSYS", envId, "PROD", "ORDERS").startsWith("authfailure`Table name already exists"));

		call("/SystemManager.ads", "action", "loadTables", "systemId", systemId, "sysEnvName", "PROD", "id", "t", "dataview", "ENTITY");
		Map<String, String> tables = new HashMap<String, String>();
		// Maps each table name to its stmId, which the later column and delete actions need.
		for (TablesVo t : (Collection<TablesVo>) attr("tablesList"))
			tables.put(t.getTableName(), t.getStmId());
		assertEquals(2, tables.size());
		String customerId = tables.get("CUSTOMER");
		call("/SystemManager.ads", "action", "getAllTablesToDelete", "systemId", systemId, "sysEnvName", "PROD", "systemName", "SMT_TABSYS");
		assertEquals(2, ((Collection<?>) attr("tablesList")).size());
		// getTablesCount answers the count as text, here "2".
		assertEquals("2", call("/SystemManager.ads", "action", "getTablesCount", "systemId", systemId, "sysEnvName", "PROD"));
		assertEquals("true", call("/SystemManager.ads", "action", "isTableExists", "systemId", systemId, "envName", "PROD", "tableName", "ORDERS"));

		assertEquals("success`Successfully Added column", addColumn(systemId, envId, "PROD", customerId, "CUSTOMER", "CUST_ID", "INT"));
		assertEquals("success`Successfully Added column", addColumn(systemId, envId, "PROD", customerId, "CUSTOMER", "CUST_NAME", "VARCHAR"));

		call("/SystemManager.ads", "action", "loadTablePropertiesForm", "systemId", systemId, "envName", "PROD", "tableName", "CUSTOMER", "systemName", "SMT_TABSYS");
		// Loads the CUSTOMER properties form and checks the table definition it shows.
		assertEquals("CUSTOMER rows", ((TablesVo) attr("tableVoObj")).getTableDefinition());
		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "PROD", "tableName", "CUSTOMER", "columnName", "CUST_ID");
		TableColumnVo column = (TableColumnVo) attr("columnVo");
		assertEquals("true", call("/SystemManager.ads", "action", "isColumnExists", "systemId", systemId, "envName", "PROD", "tableName", "CUSTOMER",
				"columnName", "CUST_NAME"));
		// CUST_ID comes back with type INT and is flagged as a primary key.
		assertEquals("INT", column.getColumnDataType());
		assertEquals("true", column.getIsPrimaryKey());

		call("/SystemManagerEnvironments.ads", "action", "loadTableColumns", "systemId", systemId, "isArchiveFlag", "false", "envName", b64("PROD"),
				"tableName", b64("CUSTOMER"), "tableId", customerId);
		// loadTableColumns answers with JSON; the first entry is CUST_ID, and the second entry's
		// stcmId is used to delete CUST_NAME.
		JSONArray columns = new JSONArray(body);
		assertEquals(2, columns.length());
		call("/SystemManagerEnvironments.ads", "action", "loadColumns", "systemId", systemId, "tableId", customerId, "envName", b64("PROD"), "tableName",
				b64("CUSTOMER"));
		assertEquals(2, ((Collection<?>) attr("columnslist")).size());
		assertEquals("CUST_ID", columns.getJSONObject(0).getString("columnName"));

		assertEquals("true", call("/SystemManager.ads", "action", "deleteSelectedColumns", "columnIds", String.valueOf(columns.getJSONObject(1).get("stcmId"))));
		// deleteSelectedTables takes table ids; removing ORDERS leaves one table, and CUSTOMER
		// keeps one column after CUST_NAME is deleted.
		assertEquals("true", call("/SystemManager.ads", "action", "deleteSelectedTables", "tableIds", tables.get("ORDERS")));
		call("/SystemManager.ads", "action", "loadTables", "systemId", systemId, "sysEnvName", "PROD", "id", "t", "dataview", "ENTITY");
		assertEquals(1, ((Collection<?>) attr("tablesList")).size());
		call("/SystemManagerEnvironments.ads", "action", "loadTableColumns", "systemId", systemId, "isArchiveFlag", "false", "envName", b64("PROD"),
				"tableName", b64("CUSTOMER"), "tableId", customerId);
		assertEquals(1, new JSONArray(body).length());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void globalSearchFindsSystemsTablesAndColumnsByName() throws Exception {
		String systemId = saveSystem("SMT_FINDME");
		String envId = saveEnvironment(systemId, "FINDENV", "Development");
		addTable(systemId, "SMT_FINDME", envId, "FINDENV", "FINDME_TABLE");

		// doGlobalSearch answers "false" when something matched and "true" when nothing did, as
		// the last assertion shows. The matches are left in session lists.
		assertEquals("false", call("/SystemManager.ads", "action", "doGlobalSearch", "searchString", b64("findme"), "filterOptions", "{\"searchoption\":\"contains\"}"));
		assertEquals("SMT_FINDME", ((SystemDetailsVO) ((List<?>) session.getAttribute("systemSearchList")).get(0)).getSystemName());
		assertEquals("FINDME_TABLE", ((TablesVo) ((List<?>) session.getAttribute("tableSearchResult")).get(0)).getTableName());
		// The result tabs show the lists the search left in the session.
		call("/SystemManager.ads", "action", "getSystemSearchResults");
		assertEquals("SMT_FINDME", ((SystemDetailsVO) ((List<?>) attr("systemSearchList")).get(0)).getSystemName());
		call("/SystemManager.ads", "action", "getTableSearchResults");
		assertEquals("FINDME_TABLE", ((TablesVo) ((List<?>) attr("tableSearchResult")).get(0)).getTableName());
		call("/SystemManager.ads", "action", "getEnvironmentSearchResults");
		assertEquals("envsearch", attr("resulttype"));
		call("/SystemManager.ads", "action", "getColumnSearchResults");
		assertEquals("/jsp/sm/searchresult.jsp columnsearch", forward + " " + attr("resulttype"));
		assertEquals("true", call("/SystemManager.ads", "action", "doGlobalSearch", "searchString", b64("nothing-like-this"), "filterOptions",
				"{\"searchoption\":\"contains\"}"));
	}

	@Test
	public void exactGlobalSearchTakesAnUnderscoreAsItself() throws Exception {
		saveSystem("SMT_EXA_T");
		saveSystem("SMT_EXACT");
		// With the exact option, "smt_exa_t" finds SMT_EXA_T but not SMT_EXACT. The underscore is
		// matched as itself and not as the one-character wildcard used by SQL LIKE, and the search
		// ignores case.
		call("/SystemManager.ads", "action", "doGlobalSearch", "searchString", b64("smt_exa_t"), "filterOptions", "{\"searchoption\":\"exact\"}");
		List<?> systems = (List<?>) session.getAttribute("systemSearchList");
		assertEquals(1, systems.size());
		assertEquals("SMT_EXA_T", ((SystemDetailsVO) systems.get(0)).getSystemName());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void saveSystemDocumentsStoresThemAndTheSystemListsThem() throws Exception {
		String systemId = saveSystem("SMT_DOCSYS");
		for (String doc : new String[] { "Runbook", "Data contract" })
			call("/SystemManagerDocuments.ads", "action", "saveSystemDocuments", "systemId", systemId, "sysDocName", doc, "sysDocOwner", "ops");
		// The forward checked is the one from the last of the two saves.
		assertEquals("/jsp/sm/smsuccesspage.jsp", forward);

		call("/SystemManagerDocuments.ads", "action", "loadSystemDocuments", "systemId", systemId);
		List<ObjectDocumentVO> docs = (List<ObjectDocumentVO>) attr("systemDocuments");
		assertEquals(2, docs.size());
		// The documents are listed in the order they were saved.
		assertEquals("Runbook", docs.get(0).getObjectDocName());
		assertEquals("Data contract", docs.get(1).getObjectDocName());
		// The name check answers "false" for a name the system already uses and "true" for a free
		// one.
		assertEquals("false", call("/SystemManagerDocuments.ads", "action", "validateSystemDocName", "systemId", systemId, "systemDocName", "Runbook"));
		assertEquals("true", call("/SystemManagerDocuments.ads", "action", "validateSystemDocName", "systemId", systemId, "systemDocName", "Glossary"));
		call("/SystemManagerDocuments.ads", "action", "getSystemDocViewById", "sysDocId", docs.get(0).getObjectDocId());
		assertEquals("Runbook", ((SystemDocumentVO) attr("documentDetails")).getSysDocName());
		call("/SystemManagerDocuments.ads", "action", "addNewSystemDocument", "systemId", systemId);
		assertEquals("/jsp/sm/addsystemdocument.jsp SMT_DOCSYS", forward + " " + attr("systemName"));
		// Each empty-page action forwards to a JSP named after the action in lower case, for
		// example newsystemdocempty.jsp.
		for (String empty : new String[] { "newSystemDocEmpty", "editSystemDocEmpty" }) {
			call("/SystemManagerDocuments.ads", "action", empty);
			assertEquals("/jsp/sm/" + empty.toLowerCase() + ".jsp", forward);
		}
	}

	@Test
	public void saveTableAndColumnPropertiesStoresTheEditedValues() throws Exception {
		String systemId = saveSystem("SMT_PROPSYS");
		String envId = saveEnvironment(systemId, "PROPENV", "Development");
		addTable(systemId, "SMT_PROPSYS", envId, "PROPENV", "INVOICE");
		String tableId = tableId(systemId, "PROPENV", "INVOICE");
		addColumn(systemId, envId, "PROPENV", tableId, "INVOICE", "INV_NO", "INT");

		// A gap analysis value of "1" is read back as "true"; the row count 42 and the DQ score 7
		// are read back as given.
		assertEquals("true", call("/SystemManager.ads", "action", "saveTableProperties", "systemId", systemId, "stmId", tableId, "oldTableName", "INVOICE",
				"com.ads.sm.table.tablename", "INVOICE", "com.ads.sm.table.envname", "PROPENV", "com.ads.sm.table.sysname", "SMT_PROPSYS",
				"com.ads.sm.table.def", "Billed invoices", "com.ads.sm.table.gapanalysis", "1", "com.ads.sm.table.noofrows", "42", "com.ads.sm.table.dqscore", "7"));
		call("/SystemManager.ads", "action", "loadTablePropertiesForm", "tableId", tableId, "systemId", systemId, "envName", "PROPENV");
		TablesVo table = (TablesVo) attr("tableVoObj");
		assertEquals("Billed invoices 42 7", table.getTableDefinition() + " " + table.getNumberRows() + " " + table.getDataProfileScoreId());
		assertEquals("true", table.getUsedGapAnalytis());
		call("/SystemManager.ads", "action", "loadEditTablePropertiesForm", "tableId", tableId, "systemId", systemId, "envName", "PROPENV", "tableName", "INVOICE");
		assertEquals("Billed invoices", ((TablesVo) attr("tableVoObj")).getTableDefinition());

		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "PROPENV", "tableName", "INVOICE", "columnName", "INV_NO");
		String columnId = ((TableColumnVo) attr("columnVo")).getStcmid();
		// Inserts a mapping row whose source is PROPENV.INVOICE.INV_NO and keeps its MAP_SEQ_ID,
		// so the later renames can be seen in it.
		int row = ReportViewerTest.insertWithId(com.brivonix.resourcemanager.util.ICCConstants.MAPPING_SEQUENCE_TYPE, "INSERT INTO MAPPING_SPECIFICATION (MAP_SEQ_ID, "
				+ "MAP_ID, SRC_SYSTEM_ID, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME) VALUES (?, 0, ?, 'PROPENV', 'INVOICE', 'INV_NO')", systemId);
		List<String> params = new ArrayList<String>(java.util.Arrays.asList("action", "saveColumnProperties", "stcmId", columnId, "systemId", systemId,
				"sysEnvName", "PROPENV", "tableName", "INVOICE", "oldColumName", "INV_NO", "com.ads.sm.column.columnname", "INVOICE_NO",
				"com.ads.sm.column.datatype", "BIGINT", "com.ads.sm.column.def", "Invoice number"));
		// Every flag is sent as "0" except buskeyflag, sent as "1", which is why
		// getBusinessKeyFlag is "true" further down.
		for (String flag : new String[] { "identityflag", "nullableflag", "naturalkeyflag", "primarykeyflag", "gapanalysis", "sdiflag", "buskeyflag" })
			params.addAll(java.util.Arrays.asList("com.ads.sm.column." + flag, flag.equals("buskeyflag") ? "1" : "0"));
		assertEquals("true", call("/SystemManager.ads", params.toArray(new String[0])));
		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "columnId", columnId);
		TableColumnVo column = (TableColumnVo) attr("columnVo");
		assertEquals("INVOICE_NO", column.getColumnName());
		// The mapping rows that read the column follow the new name, in the background.
		String mapped = null;
		// The mapping update runs in the background, so this polls up to 50 times with a 100 ms
		// pause after each read, about 5 seconds in all, and stops as soon as the new name
		// appears.
		for (int i = 0; i < 50 && !"INVOICE_NO".equals(mapped); i++, Thread.sleep(100))
			mapped = value("SELECT SRC_COLUMN_NAME FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = ?", row);
		assertEquals("INVOICE_NO", mapped);
		// Renaming the table renames it in the mapping rows and in its columns.
		assertEquals("true", call("/SystemManager.ads", "action", "saveTableProperties", "systemId", systemId, "stmId", tableId, "oldTableName", "INVOICE",
				"com.ads.sm.table.tablename", "INVOICES", "com.ads.sm.table.envname", "PROPENV", "com.ads.sm.table.gapanalysis", "1"));
		for (int i = 0; i < 50 && !"INVOICES".equals(mapped); i++, Thread.sleep(100))
			mapped = value("SELECT SRC_TABLE_NAME FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = ?", row);
		// After the table rename, both the mapping row and the column's own metadata row carry
		// INVOICES.
		assertEquals("INVOICES INVOICES", mapped + " " + value("SELECT TABLE_NAME FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", columnId));
		// The table is renamed back to INVOICE, and the loop waits for the mapping row to follow,
		// because the checks below still look the column up under INVOICE.
		assertEquals("true", call("/SystemManager.ads", "action", "saveTableProperties", "systemId", systemId, "stmId", tableId, "oldTableName", "INVOICES",
				"com.ads.sm.table.tablename", "INVOICE", "com.ads.sm.table.envname", "PROPENV", "com.ads.sm.table.gapanalysis", "1"));
		for (int i = 0; i < 50 && !"INVOICE".equals(mapped); i++, Thread.sleep(100))
			mapped = value("SELECT SRC_TABLE_NAME FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = ?", row);
		// column was read before the table renames, so these checks are on the values saved by
		// saveColumnProperties.
		assertEquals("BIGINT", column.getColumnDataType());
		assertEquals("true", column.getBusinessKeyFlag());
		call("/SystemManager.ads", "action", "loadEditColumnPropertiesForm", "columnId", columnId, "systemId", systemId, "envName", "PROPENV", "tableName", "INVOICE");
		assertEquals("INVOICE_NO", ((TableColumnVo) attr("columnVo")).getColumnName());
		// getColumnId answers with the bare id, found by the system, environment, table and new
		// column name.
		assertEquals(columnId, call("/SystemManager.ads", "action", "getColumnId", "systemName", "SMT_PROPSYS", "environmentName", "PROPENV", "tableName",
				"INVOICE", "columnName", "INVOICE_NO"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void editAndDeleteSystemDocument() throws Exception {
		String systemId = saveSystem("SMT_DOCEDIT");
		call("/SystemManagerDocuments.ads", "action", "saveSystemDocuments", "systemId", systemId, "sysDocName", "Draft", "sysDocOwner", "ops");
		call("/SystemManagerDocuments.ads", "action", "loadSystemDocuments", "systemId", systemId);
		String docId = ((List<ObjectDocumentVO>) attr("systemDocuments")).get(0).getObjectDocId();

		call("/SystemManagerDocuments.ads", "action", "editSystemDocumentById", "systemId", systemId, "sysDocId", docId, "sysDocName", "Final",
				"systemDocObject", "final.txt");
		// The edit answer comes back as the responseText attribute, not as the call's return
		// value.
		assertEquals("System document updated successfully.", attr("responseText"));
		call("/SystemManagerDocuments.ads", "action", "loadSystemDocuments", "systemId", systemId);
		assertEquals("Final", ((List<ObjectDocumentVO>) attr("systemDocuments")).get(0).getObjectDocName());

		// Deleting a document answers with a "Success`" prefix, with a capital S, unlike the other
		// actions.
		assertTrue(call("/SystemManagerDocuments.ads", "action", "deleteSystemDocument", "systemId", systemId, "systemDocumentId", docId).startsWith("Success`"));
		call("/SystemManagerDocuments.ads", "action", "loadSystemDocuments", "systemId", systemId);
		assertTrue(((List<?>) attr("systemDocuments")).isEmpty());
	}

	@Test
	public void nameValidationsRefuseTakenNamesAndAcceptFreeOnes() throws Exception {
		String systemId = saveSystem("SMT_VALSYS");
		String envId = saveEnvironment(systemId, "VALENV", "Development");
		addTable(systemId, "SMT_VALSYS", envId, "VALENV", "LEDGER");
		String tableId = tableId(systemId, "VALENV", "LEDGER");
		addColumn(systemId, envId, "VALENV", tableId, "LEDGER", "ENTRY_ID", "INT");

		assertEquals("false", call("/SystemManagerEnvironments.ads", "action", "validateSystemEnvName", "systemEnvName", b64("VALENV"), "systemId", systemId));
		assertEquals("true", call("/SystemManagerEnvironments.ads", "action", "validateSystemEnvName", "systemEnvName", b64("OTHER"), "systemId", systemId));
		// A tableId or stcmId of "0" checks the name as for a new object; a taken name gives
		// "false" and a free one gives "true".
		assertEquals("false", call("/SystemManager.ads", "action", "validateSystemEnvTableName", "systemEnvId", envId, "tableName", "LEDGER", "tableId", "0"));
		assertEquals("true", call("/SystemManager.ads", "action", "validateSystemEnvTableName", "systemEnvId", envId, "tableName", "JOURNAL", "tableId", "0"));
		assertEquals("false", call("/SystemManager.ads", "action", "validateColumnName", "tableId", tableId, "columnName", "ENTRY_ID", "stcmId", "0"));
		assertEquals("true", call("/SystemManager.ads", "action", "validateColumnName", "tableId", tableId, "columnName", "AMOUNT", "stcmId", "0"));
		assertEquals("false", call("/SystemManager.ads", "action", "validateSystemNameWithMode", "systemName", "SMT_VALSYS", "mode", "new"));
		assertEquals("true", call("/SystemManager.ads", "action", "validateSystemNameWithMode", "systemName", "SMT_VALFREE", "mode", "new"));
	}

	@Test
	public void nameChecksAnswerWhetherTheNameIsFreeAndTheFormsShowTheSystem() throws Exception {
		String systemId = saveSystem("SMT_NAMECHK");
		String envId = saveEnvironment(systemId, "CHKENV", "Development");
		addTable(systemId, "SMT_NAMECHK", envId, "CHKENV", "ORDERS");
		// Each row holds the action, the parameter name, the value and the expected answer. A
		// blank name " " is refused like a taken one.
		String[][] checks = { { "validateSystemName", "systemName", "SMT_NAMECHK", "false" }, { "validateSystemName", "systemName", "SMT_FREE_NAME", "true" },
				{ "validateSystemName", "systemName", " ", "false" }, { "IsSystemNameCanEdit", "systemName", "SMT_NAMECHK", "false" },
				{ "IsSystemNameCanEdit", "systemName", "SMT_FREE_NAME", "true" }, { "IsEditSystemEnvName", "systemEnvName", "CHKENV", "false" },
				{ "IsEditSystemEnvName", "systemEnvName", "NEWENV", "true" } };
		for (String[] c : checks)
			assertEquals(c[0] + " " + c[2], c[3], call("/SystemManager.ads", "action", c[0], c[1], c[2], "systemId", systemId));
		assertEquals("true", call("/SystemManager.ads", "action", "isSystemEnvTableNameEditable", "systemName", "SMT_NAMECHK", "systemEnvName", "CHKENV",
				"tableName", "ORDERS"));
		assertEquals("true", call("/SystemManager.ads", "action", "isSysEnvTableColNameEditable", "systemName", "SMT_NAMECHK", "systemEnvName", "CHKENV",
				"tableName", "ORDERS", "columnName", "ID"));

		call("/SystemManager.ads", "action", "EditSystemDetails", "systemId", systemId);
		assertEquals("/jsp/sm/editsystemdetails.jsp SMT_NAMECHK", forward + " " + ((SystemDetailsVO) attr("systemDetails")).getSystemName());
		call("/SystemManager.ads", "action", "addNewSystem", "formFlag", "new");
		assertEquals("/jsp/sm/addnewsystem.jsp new", forward + " " + attr("formFlag"));
		call("/SystemManager.ads", "action", "loadNewTablePropertiesForm", "sysenvId", envId, "envName", "CHKENV", "systemName", "SMT_NAMECHK");
		assertEquals("/jsp/sm/loadedittablepropform.jsp new", forward + " " + attr("formMode"));
		call("/SystemManager.ads", "action", "loadNewColumnPropertiesForm", "sysenvId", envId, "stmId", tableId(systemId, "CHKENV", "ORDERS"), "tableName", "ORDERS");
		assertEquals("/jsp/sm/loadeditcolumnpropform.jsp new", forward + " " + attr("formMode"));
		// A column's valid values are the codes of the codeset assigned to it.
		addColumn(systemId, envId, "CHKENV", tableId(systemId, "CHKENV", "ORDERS"), "ORDERS", "STATUS", "CHAR");
		String columnId = call("/SystemManager.ads", "action", "getColumnId", "systemName", "SMT_NAMECHK", "environmentName", "CHKENV", "tableName", "ORDERS", "columnName", "STATUS");
		// The codeset id is 990000 plus the column id, so each run's STATUS column gets its own
		// codeset.
		int codeset = 990000 + Integer.parseInt(columnId);
		for (String code : new String[] { "OPEN", "DONE" })
			ReportViewerTest.insert("INSERT INTO CSM_CODE_VALUE (CODESET_ID, CODE_VALUE, CODE_NAME) VALUES (?, ?, ?)", codeset, code, code.toLowerCase());
		// Links the codeset to the STATUS column by its id; loadColumnValidValues then returns
		// that codeset's codes.
		ReportViewerTest.insert("INSERT INTO ADS_CODESET_CONFIGURATION (OBJECT_TYPE_ID, OBJECT_ID, CODESET_ID) VALUES (4, ?, ?)", Integer.valueOf(columnId), codeset);
		call("/SystemManager.ads", "action", "loadColumnValidValues", "objectId", columnId, "objectType", "SM_COLUMN");
		List<String> codes = new ArrayList<String>();
		for (Object code : (List<?>) attr("CODEVO_LIST"))
			codes.add(((com.brivonix.codesetmanager.vo.CodeVo) code).getCodeValue());
		// The codes come back as DONE before OPEN, even though OPEN was inserted first.
		assertEquals("[DONE, OPEN]", codes.toString());
		call("/SystemManager.ads", "action", "getMetadataSummary");
		List<String> names = new ArrayList<String>();
		for (Object o : (List<?>) attr("systemdetailslist"))
			names.add(((SystemDetailsVO) o).getSystemName());
		assertTrue(names.contains("SMT_NAMECHK"));
		for (String menu : new String[] { "loadSystemTreeCtxtMenu", "loadNewSystemEnvToolbarXML" }) {
			call("/SystemManager.ads", "action", menu);
			// The menu actions must forward to a file that exists under src/main/webapp.
			assertTrue(forward, new java.io.File("src/main/webapp" + forward).isFile());
		}
	}
}
