/*
 * Drives the RDM reference table actions end to end through AppHarness with one admin session held
 * in a static field. Answers are read from request attributes, session attributes, response bodies
 * and exported workbooks. The helpers build data in order: folder and table create records and
 * return the id parsed from "success`<id>", columns adds columns and reads their ids back, and
 * rows sends every cell with a row order starting at 1. ids queries the repository tables directly
 * when a test needs an id that no answer carries. Each test works in a folder of its own name.
 */
package com.brivonix.referencedataset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.referencedataset.actionform.ReferenceDatasetForm;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.testsupport.AppHarness;

/** RDM reference tables: columns, rows, export, versions, validation and publishing, through struts-config-rdm.xml. */
public class ReferenceDatasetActionTest {

	/**
	 * The first three paths are public because ReferenceCategoryActionTest calls them too.
	 */
	public static final String FOLDERS = "/ReferenceCategoryAction.ads";
	public static final String TABLES = "/ReferenceDatasetAction.ads";
	public static final String VALUES = "/ReferenceColumnAction.ads";
	static final String COLUMNS = "/ReferenceColumnFormAction.ads";
	static final String RULES = "/ReferenceValidationAction.ads";
	static final String ENVS = "/PublishEnvironmentAction.ads";
	/**
	 * Set by signIn and read by every call; ReferenceCategoryActionTest signs in through the same
	 * field.
	 */
	public static MockHttpSession session;

	@BeforeClass
	public static void signIn() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
	}

	/**
	 * Unlike MasterBagActionTest.call, the action name is passed as an ordinary pair. pairs must
	 * alternate name and value, or the last name throws ArrayIndexOutOfBoundsException.
	 */
	public static MockHttpServletResponse call(String path, String... pairs) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1]);
		}
		return AppHarness.dispatch(path, session, params);
	}

	public static Object attr(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/**
	 * For "success`17" this gives "17". A missing attribute becomes the text "null" through
	 * String.valueOf, which fails the assertion with that text shown.
	 */
	static String newId() {
		String text = String.valueOf(attr("responseText"));
		assertTrue(text, text.startsWith("success`"));
		return text.substring("success`".length());
	}

	/**
	 * Parent "0" makes a top-level folder; the description is the name plus " tables".
	 */
	public static String folder(String name, String parent) throws Exception {
		call(FOLDERS, "action", "addReferenceCategory", "referenceCategoryName", name, "referenceCategoryDesc", name + " tables", "referenceParentCategoryId", parent);
		return newId();
	}

	public static String table(String folder, String name) throws Exception {
		// The description is the name plus " table". The answer's id comes through newId, so a
		// refused name fails here.
		call(TABLES, "action", "addReferenceDataset", "referenceTableName", name, "referenceTableDesc", name + " table", "referenceTableCategoryId", folder);
		return newId();
	}

	/** Adds the columns and returns their ids in order. */
	public static int[] columns(String table, String... names) throws Exception {
		// The table id goes into each column as a number, so a non-numeric id throws
		// NumberFormatException. The ids are read back from every column of the table, so they
		// match names one to one only when the table starts without columns.
		JSONArray columns = new JSONArray();
		for (String name : names) {
			columns.put(new org.json.JSONObject().put("referenceTableId", Integer.parseInt(table)).put("referenceColumnName", name));
		}
		call(COLUMNS, "action", "addReferenceColumns", "columns", columns.toString());
		assertEquals("success`" + table, attr("responseText"));
		JSONArray stored = new JSONArray(call(COLUMNS, "action", "getReferenceColumns", "referenceDatasetId", table).getContentAsString());
		int[] ids = new int[stored.length()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = stored.getJSONObject(i).getInt("referenceColumnId");
		}
		return ids;
	}

	/** Adds rows: each row's cells in column order. */
	static void rows(String table, int[] columns, String[]... rows) throws Exception {
		// Two rows of two columns give four cells with row orders 1, 1, 2, 2. Each row must have
		// at least columns.length values, or it throws ArrayIndexOutOfBoundsException.
		JSONArray cells = new JSONArray();
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < columns.length; c++) {
				cells.put(new org.json.JSONObject().put("referenceColumnId", columns[c]).put("referenceColumnValueRowOrder", r + 1)
						.put("referenceColumnValue", rows[r][c]));
			}
		}
		call(VALUES, "action", "addReferenceColumnValues", "referenceTableId", table, "columnValues", cells.toString());
		// A successful add answers text beginning with "true`".
		assertTrue(String.valueOf(attr("responseText")), String.valueOf(attr("responseText")).startsWith("true`"));
	}

	/** The first column of the rows the query selects from the repository. */
	static List<String> ids(String sql, String... params) throws Exception {
		List<String> ids = new ArrayList<String>();
		// The connection is taken before the try, so finally returns it to the pool whenever it
		// was obtained, even if the query throws. Every parameter is bound as a string.
		java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection();
		try (java.sql.PreparedStatement st = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				st.setString(i + 1, params[i]);
			}
			try (java.sql.ResultSet rs = st.executeQuery()) {
				while (rs.next()) {
					ids.add(rs.getString(1));
				}
			}
		} finally {
			com.brivonix.util.ADSConnectionPool.release(con);
		}
		return ids;
	}

	/**
	 * Flattens every sheet of the body's workbook: each cell's text followed by "|", and each row
	 * ended by a newline, so a row US, United States reads "US|United States|". Cells absent from
	 * a row are skipped by the row iterator, so positions are not kept.
	 */
	public static String text(MockHttpServletResponse response) throws Exception {
		StringBuilder b = new StringBuilder();
		for (Sheet sheet : WorkbookFactory.create(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			for (Row row : sheet) {
				for (Cell cell : row) {
					b.append(cell).append('|');
				}
				b.append('\n');
			}
		}
		return b.toString();
	}

	static List<String> environments(Object list) {
		List<String> names = new ArrayList<String>();
		for (Object o : (List<?>) list) {
			names.add(((com.brivonix.referencedataset.dto.PublishEnvironment) o).getEnvironmentName());
		}
		return names;
	}

	/**
	 * Describes each table as "name vN status", such as "RdmCountry v1 Draft", so one string check
	 * covers name, version and status.
	 */
	static List<String> tables(Object list) {
		List<String> names = new ArrayList<String>();
		for (Object o : (List<?>) list) {
			ReferenceDataset t = (ReferenceDataset) o;
			names.add(t.getReferenceTableName() + " v" + t.getVersionNo() + " " + t.getTableStatus());
		}
		return names;
	}

	@Test
	public void tableWithColumnsAndRowsIsListedShownAndExported() throws Exception {
		String folder = folder("RdmGeo", "0");
		String table = table(folder, "RdmCountry");
		table(folder, "RdmCurrency");
		// The tree load takes the folder id with a "folder:" prefix, while getReferenceDatasets
		// takes the bare id; both list the two tables as asserted.
		call(TABLES, "action", "loadReferenceDatasets", "id", "folder:" + folder);
		assertEquals("[RdmCountry v1 Draft, RdmCurrency v1 Draft]", tables(attr("refDatasetList")).toString());
		call(TABLES, "action", "getReferenceDatasets", "referenceTableCategoryId", folder);
		assertEquals("[RdmCountry v1 Draft, RdmCurrency v1 Draft]", tables(attr("refDatasetsList")).toString());
		// A case-insensitive clash with RdmCountry in the same folder gives "false".
		call(TABLES, "action", "validateReferenceDatasetName", "referenceTableName", "rdmcountry", "referenceTableCategoryId", folder, "mode", "new", "oldName", "");
		assertEquals("false", String.valueOf(attr("responseText")));

		int[] columns = columns(table, "Code", "Name");
		rows(table, columns, new String[] { "US", "United States" }, new String[] { "FR", "France" });
		// Column loads take "folder:table" as their id.
		call(VALUES, "action", "loadReferenceColumns", "id", folder + ":" + table);
		assertEquals(2, ((List<?>) attr("refColumnsList")).size());
		call(VALUES, "action", "loadReferenceColumnsWithArchiveTables", "id", folder + ":" + table, "referenceTableId", table);
		assertEquals(2, ((List<?>) attr("refColumnsList")).size());
		assertEquals("/jsp/rdm/column-grid.jsp",
				call(VALUES, "action", "loadReferenceColumnsGrid", "referenceDatasetId", table, "isDatasetLocked", "false", "addData", "false").getForwardedUrl());
		// The grid text is captured before the export, because attr reads only the latest request.
		String grid = String.valueOf(attr("referenceColumnValuesList"));

		String sheet = text(call(TABLES, "action", "exportTable", "referenceTableId", table));
		assertTrue(sheet, sheet.contains("US|United States|") && sheet.contains("FR|France|"));
		assertTrue(grid, grid.length() > 2);
	}

	@Test
	public void cellsAreChangedAndRowsDeleted() throws Exception {
		String table = table(folder("RdmCells", "0"), "RdmColours");
		int[] columns = columns(table, "Code", "Name");
		rows(table, columns, new String[] { "R", "Red" }, new String[] { "G", "Green" });
		String export = text(call(TABLES, "action", "exportTable", "referenceTableId", table));
		assertTrue(export, export.contains("G|Green|"));

		// The test relies on VALUE_ID rising in the order cells were sent: R, Red, G, Green. That
		// makes index 1 Red's cell and index 2 the code cell of the G row.
		List<String> cells = ids("SELECT VALUE_ID FROM RDM_REFERENCE_COLUMN_VALUE WHERE REF_TABLE_ID = ? ORDER BY VALUE_ID", table);
		String red = cells.get(1);
		call(VALUES, "action", "modifyReferenceColumnValue", "referenceColumnValueId", red, "referenceColumnId", String.valueOf(columns[1]),
				"referenceColumnValueRowOrder", "1", "referenceColumnValue", "Crimson");
		assertEquals(true, attr("responseText"));
		// Deleting the G cell's id alone is enough, as the export shows, for Green to disappear
		// too.
		call(VALUES, "action", "deleteReferenceColumnValues", "columnValueIdsToDelete", cells.get(2));
		assertEquals(true, attr("responseText"));
		export = text(call(TABLES, "action", "exportTable", "referenceTableId", table));
		assertTrue(export, export.contains("R|Crimson|") && !export.contains("Green"));
	}

	@Test
	public void editLockAndNewVersionOfATable() throws Exception {
		String folder = folder("RdmVersions", "0");
		String table = table(folder, "RdmStatus");
		columns(table, "Code");
		// The edit answers "true" in the body rather than as an attribute.
		assertEquals("true", call(TABLES, "action", "editReferenceDataset", "referenceTableId", table, "referenceTableName", "RdmStates", "referenceTableDesc",
				"states", "referenceTableCategoryId", folder).getContentAsString());
		assertEquals("RdmStates\\x3Astates", call(TABLES, "action", "getRefernceDatasetNameandDesc", "referenceTableId", table).getContentAsString());
		call(TABLES, "action", "editReferenceDatasetLockStatus", "referenceTableId", table, "referenceTableLocked", "true");
		// The lock status answers the locked flag, the user and the status, joined by escaped
		// colons.
		assertEquals("true\\x3Aadmin\\x3ADraft", call(TABLES, "action", "getDatasetLockStatus", "referenceTableId", table).getContentAsString());
		// the edit, view, new version and copy windows show the stored table
		for (String form : new String[] { "editReferenceTable", "viewReferenceTable", "loadVersionForm", "loadCopyTableForm" }) {
			call(TABLES, "action", form, "referenceTableId", table);
			// Forms starting with "load" expose a ReferenceDataset attribute; the edit and view
			// forms fill the form bean instead.
			ReferenceDataset shown = form.startsWith("load") ? (ReferenceDataset) attr("referenceDataset") : null;
			ReferenceDatasetForm edit = (ReferenceDatasetForm) attr("referenceDatasetForm");
			assertEquals(form, "RdmStates:states", shown == null ? edit.getReferenceTableName() + ":" + edit.getReferenceTableDesc()
					: shown.getReferenceTableName() + ":" + shown.getReferenceTableDesc());
		}
		call(TABLES, "action", "viewReferenceTable", "referenceTableId", table);
		assertEquals("show", attr("editFlag"));
		// a missing table: the edit window opens empty
		call(TABLES, "action", "editReferenceTable", "referenceTableId", "0");
		assertEquals(null, ((ReferenceDatasetForm) attr("referenceDatasetForm")).getReferenceTableName());

		// The answer is "true:" followed by further text.
		call(TABLES, "action", "doVersioning", "referenceTableId", table, "referenceTableName", "RdmStates", "referenceTableCategoryId", folder, "versionLabel",
				"v2", "changeDescription", "second");
		String answer = String.valueOf(attr("responseText"));
		assertTrue(answer, answer.startsWith("true:"));
		// After versioning, the folder lists only v2. The archive load, narrowed by table name,
		// returns the earlier v1, and the published-tables load with "0:folder" lists v1 as Draft.
		call(TABLES, "action", "loadReferenceDatasets", "id", "folder:" + folder);
		assertEquals("[RdmStates v2 Draft]", tables(attr("refDatasetList")).toString());
		call(TABLES, "action", "loadReferenceDatasets", "id", "folder:" + folder, "isArchive", "true", "referenceTableName", "RdmStates");
		assertEquals(1, ((List<?>) attr("refDatasetList")).size());
		assertEquals(1, ((ReferenceDataset) ((List<?>) attr("refDatasetList")).get(0)).getVersionNo());
		call(TABLES, "action", "loadPublishedReferenceTables", "id", "0:" + folder);
		assertEquals("[RdmStates v1 Draft]", tables(attr("refDatasetList")).toString());
	}

	@Test
	public void validatedTableIsPublishedToAnEnvironment() throws Exception {
		String folder = folder("RdmPublish", "0");
		String table = table(folder, "RdmIso");
		int[] columns = columns(table, "Code");
		// "abc" breaks the [A-Z]{2} rule attached below, while "AB" passes.
		rows(table, columns, new String[] { "AB" }, new String[] { "abc" });
		call(RULES, "action", "inserReferenceValidation", "rdmValidationRuleName", "RdmTwoCapitals", "rdmValidationRuleDesc", "two capitals",
				"rdmValidationRule", "[A-Z]{2}");
		String rule = newId();
		// validaions pairs a rule id with a column id as "rule:column".
		call(TABLES, "action", "doAssociateValidaions", "referenceTableId", table, "validaions", rule + ":" + columns[0]);
		assertEquals("true", attr("responseText"));

		call(ENVS, "action", "addPublishEnvironment", "environmentName", "RdmProd");
		// Adding an environment does not answer its id, so the id is read from
		// RDM_PUBLISH_ENVIRONMENTS by name.
		String env = ids("SELECT ID FROM RDM_PUBLISH_ENVIRONMENTS WHERE ENVIRONMENT_NAME = ?", "RdmProd").get(0);

		// a row that breaks the rule keeps the table from being published
		call(TABLES, "action", "validateTable", "referenceTableId", table);
		call(TABLES, "action", "publishTable", "referenceTableId", table, "environmentIds", env);
		assertEquals("The table must be validated before it is published.", attr("responseText"));
		String errors = text(call(TABLES, "action", "exportReferenceTableErrors", "referenceTableId", table));
		assertTrue(errors, errors.contains("abc") && errors.contains("RdmTwoCapitals"));

		// The failing cell is found by its value and rewritten to "CD", keeping row order 2.
		List<String> cells = ids("SELECT VALUE_ID FROM RDM_REFERENCE_COLUMN_VALUE WHERE REF_TABLE_ID = ? AND COLUMN_VALUE = ?", table, "abc");
		call(VALUES, "action", "modifyReferenceColumnValue", "referenceColumnValueId", cells.get(0), "referenceColumnId",
				String.valueOf(columns[0]), "referenceColumnValueRowOrder", "2", "referenceColumnValue", "CD");
		// Validating again after the change is what lets canPublishTable answer Boolean true.
		call(TABLES, "action", "validateTable", "referenceTableId", table);
		call(TABLES, "action", "canPublishTable", "referenceTableId", table);
		assertEquals(true, attr("responseText"));
		// the publish window offers the environments; the published tree lists them
		call(TABLES, "action", "publishTableForm", "referenceTableId", table);
		assertEquals("RdmIso", ((ReferenceDatasetForm) attr("referenceDatasetForm")).getReferenceTableName());
		assertTrue(environments(attr("environmentsList")).contains("RdmProd"));
		call(ENVS, "action", "loadPublishEnvironments");
		assertTrue(environments(attr("environmentsList")).contains("RdmProd"));
		// publishTable answers the string "true", while isTablePublished answers a Boolean.
		call(TABLES, "action", "publishTable", "referenceTableId", table, "environmentIds", env);
		assertEquals("true", attr("responseText"));
		call(TABLES, "action", "loadPublishedTablesGrid", "referenceTableId", table);
		assertEquals("[RdmIso v1 Published]", tables(attr("publishedTables")).toString());
		assertEquals("RdmProd", ((ReferenceDataset) ((List<?>) attr("publishedTables")).get(0)).getEnvironmentName());
		call(TABLES, "action", "loadPublishedTables", "id", env, "environmentId", env);
		assertEquals("[RdmIso v1 Published]", tables(attr("publishedTablesList")).toString());
		call(TABLES, "action", "isTablePublished", "referenceTableId", table);
		assertEquals(true, attr("responseText"));

		call(TABLES, "action", "unPublishTable", "referenceTableId", table, "environmentId", env);
		assertEquals(true, attr("responseText"));
		call(TABLES, "action", "isTablePublished", "referenceTableId", table);
		assertEquals(false, attr("responseText"));
		// Once unpublished, the table appears among the environment's old published tables.
		call(TABLES, "action", "loadOldPublishedTables", "id", env, "environmentId", env);
		assertEquals(1, ((List<?>) attr("publishedTablesList")).size());
	}

	@Test
	public void searchFindsTablesColumnsAndValues() throws Exception {
		String table = table(folder("RdmSearch", "0"), "RdmSearchPlanets");
		rows(table, columns(table, "RdmPlanetName"), new String[] { "Neptune" }, new String[] { "Mars" });
		// Search strings are sent Base64-encoded; "Contains" with "rdmsearchplan" matches
		// RdmSearchPlanets despite the case difference.
		call(TABLES, "action", "getRefTablesSearchResults", "searchString", Base64.encodeBase64String("rdmsearchplan".getBytes()), "searchoption", "Contains");
		// Search results are kept in the session rather than the request, which is why
		// clearSessionSearchResults exists.
		assertEquals("[RdmSearchPlanets v1 Draft]", tables(session.getAttribute("refTableSearchResultList")).toString());
		call(COLUMNS, "action", "getReferenceColumnsSearchResults", "searchString", Base64.encodeBase64String("RdmPlanetName".getBytes()), "searchoption", "Exact");
		assertEquals(1, ((List<?>) session.getAttribute("refColumnSearchResultList")).size());
		call(VALUES, "action", "getReferenceColumnValuesSearchResults", "searchString", Base64.encodeBase64String("eptun".getBytes()), "searchoption", "Contains");
		assertTrue(String.valueOf(session.getAttribute("refColValueSearchResultList")).length() > 2);
		assertEquals(1, ((List<?>) session.getAttribute("refColValueSearchResultList")).size());

		// The export takes the three result tabs and shows the column name upper-cased, as
		// RDMPLANETNAME.
		String export = text(call(TABLES, "action", "exportGlobalSearchResults", "tabstoexport", "tabOne,tabTwo,tabThree"));
		assertTrue(export, export.contains("RdmSearchPlanets") && export.contains("RDMPLANETNAME") && export.contains("Neptune"));
		call(TABLES, "action", "clearSessionSearchResults");
		assertEquals(null, session.getAttribute("refTableSearchResultList"));
		assertEquals(null, session.getAttribute("refColValueSearchResultList"));
	}

	@Test
	public void deleteTableRemovesItFromTheFolder() throws Exception {
		String folder = folder("RdmDelete", "0");
		String table = table(folder, "RdmGone");
		// A fresh table without columns or rows passes both delete checks.
		call(TABLES, "action", "isTableEligibleToDelete", "referenceTableId", table);
		assertEquals("true", String.valueOf(attr("responseText")));
		call(TABLES, "action", "canDeleteTable", "referenceTableId", table);
		assertEquals("true", String.valueOf(attr("responseText")));
		assertEquals("true", call(TABLES, "action", "deleteReferenceTable", "referenceTableId", table, "referenceTableCategoryId", folder).getContentAsString());
		call(TABLES, "action", "loadReferenceDatasets", "id", "folder:" + folder);
		assertTrue(tables(attr("refDatasetList")).isEmpty());
	}

	@Test
	public void tableUsersAreAssignedListedAndRetracted() throws Exception {
		String folder = folder("RdmTableUsers", "0");
		String table = table(folder, "RdmGuarded");
		// Adding admin to the folder first puts admin among the users the table's assign window
		// draws from.
		call(FOLDERS, "action", "doAssingUsersToFolder", "referenceCategoryId", folder, "selectedUsers", "admin");
		assertEquals("true", call(TABLES, "action", "addUsersToTable", "referenceTableId", table, "selectedUsers", "admin").getContentAsString());
		// the assign window: the folder's users, less those of the table
		call(TABLES, "action", "assignUsersToTable", "referenceTableId", table, "referenceTableCategoryId", folder);
		ReferenceDatasetForm users = (ReferenceDatasetForm) attr("referenceDatasetForm");
		assertEquals("[admin]:[]", users.getSelectedUsersList() + ":" + users.getAvailableUsersList());
		// isUserAssigned: the licence grants no master permission, so the table's own users decide
		call(TABLES, "action", "isUserAssigned", "referenceTableId", table);
		assertEquals(true, attr("responseText"));
		call(TABLES, "action", "loadTableUsers", "referenceTableId", table);
		assertEquals("[admin]", String.valueOf(((ReferenceDatasetForm) attr("referenceDatasetForm")).getSelectedUsersList()));
		call(TABLES, "action", "retractUsers", "referenceTableId", table, "selectedUsers", "admin");
		assertTrue(String.valueOf(attr("responseText")).startsWith("true"));
		call(TABLES, "action", "assignUsersToTable", "referenceTableId", table, "referenceTableCategoryId", folder);
		users = (ReferenceDatasetForm) attr("referenceDatasetForm");
		assertEquals("[]:[admin]", users.getSelectedUsersList() + ":" + users.getAvailableUsersList());
		call(TABLES, "action", "isUserAssigned", "referenceTableId", table);
		assertEquals(false, attr("responseText"));
	}

	@Test
	public void copiedTableIsPastedWithItsColumnsAndRowsIntoAnotherFolder() throws Exception {
		String from = folder("RdmCopyFrom", "0");
		String to = folder("RdmCopyTo", "0");
		String table = table(from, "RdmCopied");
		rows(table, columns(table, "Code"), new String[] { "X1" }, new String[] { "X2" });
		// copiedTableId and copiedCatId name the source, and referenceTableCategoryId names the
		// target folder.
		assertEquals("true", call(TABLES, "action", "pasteTable", "referenceTableCategoryId", to, "copiedTableId", table, "copiedTableName", "RdmCopied",
				"copiedCatId", from).getContentAsString());
		call(TABLES, "action", "loadReferenceDatasets", "id", "folder:" + to);
		List<?> pasted = (List<?>) attr("refDatasetList");
		assertEquals("[RdmCopied v1 Draft]", tables(pasted).toString());
		// The pasted table has its own id, and its export shows both copied rows.
		String copy = String.valueOf(((ReferenceDataset) pasted.get(0)).getReferenceTableId());
		String export = text(call(TABLES, "action", "exportTable", "referenceTableId", copy));
		assertTrue(export, export.contains("X1|") && export.contains("X2|"));

		// pasting again finds the table of that name, and the paste becomes its next version
		assertEquals("1:" + copy, call(TABLES, "action", "canCopyReferenceTable", "referenceTableCategoryId", to, "status", "Draft", "copiedTableId", table,
				"copiedTableName", "RdmCopied", "copiedCatId", from).getContentAsString());
		assertEquals("true", call(TABLES, "action", "doVersioningExistTableAndCopy", "referenceTableId", copy, "referenceTableName", "RdmCopied",
				"referenceTableCategoryId", to, "copiedTableId", table, "copiedTableName", "RdmCopied", "copiedCatId", from, "versionLabel", "pasted")
				.getContentAsString());
		call(TABLES, "action", "loadReferenceDatasets", "id", "folder:" + to);
		assertEquals("[RdmCopied v2 Draft]", tables(attr("refDatasetList")).toString());
	}

	@Test
	public void columnsGetACodesetAndAreDeleted() throws Exception {
		String table = table(folder("RdmColumns", "0"), "RdmLinked");
		int[] columns = columns(table, "Gender", "Note");
		call(COLUMNS, "action", "loadAssociateCodesetsGrid", "referenceTableId", table);
		assertEquals(2, ((List<?>) attr("referenceColumnsList")).size());
		// associatedcodesets pairs a column id with a codeset id as "column:codeset"; the column
		// JSON then carries associatedCodesetId 7.
		call(VALUES, "action", "doAssociateCodesets", "associatedcodesets", columns[0] + ":7");
		assertEquals("true", attr("responseText"));
		assertTrue(call(COLUMNS, "action", "getReferenceColumns", "referenceDatasetId", table).getContentAsString().contains("\"associatedCodesetId\":7"));

		// The answer is "true`" followed by the deleted column's name upper-cased, so Note gives
		// NOTE.
		assertEquals("true`NOTE", call(VALUES, "action", "deleteReferenceColumn", "columntodelete", String.valueOf(columns[1])).getContentAsString());
		assertEquals(1, new JSONArray(call(COLUMNS, "action", "getReferenceColumns", "referenceDatasetId", table).getContentAsString()).length());
	}

	@Test
	public void userDefinedFieldsAreSavedAndShown() throws Exception {
		String table = table(folder("RdmUdf", "0"), "RdmWithUdf");
		// A value holding a colon and a space is stored and shown back as sent.
		call(TABLES, "action", "updateUserDefinedFields", "referenceTableId", table, "userDefinedField1", "owner: finance", "userDefinedField2", "yearly");
		assertEquals(true, attr("responseText"));
		call(TABLES, "action", "populateUserDefinedFields", "referenceTableId", table);
		ReferenceDatasetForm form = (ReferenceDatasetForm) attr("referenceDatasetForm");
		assertEquals("owner: finance", form.getUserDefinedField1());
		assertEquals("yearly", form.getUserDefinedField2());
	}

	@Test
	public void compareTwoTablesGivesTheRowsOnlyOneHolds() throws Exception {
		String folder = folder("RdmCompare", "0");
		String left = table(folder, "RdmLeft");
		String right = table(folder, "RdmRight");
		rows(left, columns(left, "Code"), new String[] { "A" }, new String[] { "B" });
		rows(right, columns(right, "Code"), new String[] { "B" }, new String[] { "C" });
		// cancompareTables leaves an SQL query and the compared table names in the session; the
		// test runs that query itself.
		call(TABLES, "action", "cancompareTables", "srcTableId", left, "tgtTableId", right);
		assertEquals("true", attr("responseText"));
		List<String> differences = new ArrayList<String>();
		java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection();
		try (java.sql.Statement st = con.createStatement();
				java.sql.ResultSet rs = st.executeQuery(String.valueOf(session.getAttribute("rdmcomparequerystring")) + " ORDER BY 1")) {
			while (rs.next()) {
				differences.add(rs.getString(1) + ":" + rs.getString(2));
			}
		} finally {
			com.brivonix.util.ADSConnectionPool.release(con);
		}
		assertEquals("[Source:A, Target:C]", differences.toString());
		// The name is read before dropTables, then looked up in INFORMATION_SCHEMA to show the
		// drop removed that table.
		String compared = String.valueOf(session.getAttribute("rdmcomparetablename1"));
		call(TABLES, "action", "dropTables");
		assertEquals(true, attr("responseText"));
		assertTrue(ids("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE UPPER(TABLE_NAME) = UPPER(?)", compared).isEmpty());

		// A target id of 0 gives an answer beginning with "false:".
		call(TABLES, "action", "cancompareTables", "srcTableId", left, "tgtTableId", "0");
		assertTrue(String.valueOf(attr("responseText")).startsWith("false:"));
	}

	@Test
	public void tableRulesAreListedAndDissociated() throws Exception {
		String table = table(folder("RdmRules", "0"), "RdmRuled");
		int[] columns = columns(table, "Code");
		call(RULES, "action", "inserReferenceValidation", "rdmValidationRuleName", "RdmLetters", "rdmValidationRuleDesc", "", "rdmValidationRule", "[a-z]+");
		String rule = newId();
		call(TABLES, "action", "doAssociateValidaions", "referenceTableId", table, "validaions", rule + ":" + columns[0]);
		call(TABLES, "action", "getTableValidations", "referenceTableId", table);
		assertEquals(1, ((List<?>) attr("refValList")).size());
		// the rules the table's window offers: every rule
		call(TABLES, "action", "getReferenceValidations", "referenceTableId", table);
		assertTrue(((List<?>) attr("refValList")).stream().anyMatch(o -> "RdmLetters".equals(((com.brivonix.referencedataset.dto.ReferenceValidation) o).getRdmValidationRuleName())));
		// This parameter is named validations, unlike the associate call's validaions; both take
		// "rule:column" pairs, and the answer is "true:1".
		call(TABLES, "action", "dissociateValidaions", "referenceTableId", table, "validations", rule + ":" + columns[0]);
		assertEquals("true:1", attr("responseText"));
		call(TABLES, "action", "getTableValidations", "referenceTableId", table);
		assertTrue(((List<?>) attr("refValList")).isEmpty());
	}

	@Test
	public void folderPathAndTableHierarchyAreFound() throws Exception {
		String top = folder("RdmPathTop", "0");
		String sub = folder("RdmPathSub", top);
		String table = table(sub, "RdmPathTable");
		// Folder names joined by "/" resolve to the id of the last folder in the path.
		assertEquals(sub, call(TABLES, "action", "getReferenceDatasetId", "path", "RdmPathTop/RdmPathSub").getContentAsString());
		call(TABLES, "action", "getHierarchyPathByTableId", "tableId", table);
		assertTrue(String.valueOf(attr("responseText")), String.valueOf(attr("responseText")).contains("RdmPathTop") && String.valueOf(attr("responseText")).contains("RdmPathSub"));
		// With loadAll set, the tree lists nested folders as well, so both levels appear.
		call(TABLES, "action", "loadRefTablesTree", "loadAll", "true");
		List<String> names = new ArrayList<String>();
		for (Object o : (List<?>) attr("refCategoryList")) {
			names.add(((com.brivonix.referencedataset.dto.ReferenceCategory) o).getReferenceCategoryName());
		}
		assertTrue(names.toString(), names.contains("RdmPathTop") && names.contains("RdmPathSub"));
	}
}
