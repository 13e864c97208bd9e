/*
 * Drives the mapping servlet, and a few endpoints beside it, through whole screens and forms. Each
 * test seeds its own data with MmFixture's project, subject, map and rows helpers or with raw SQL.
 * It then calls actions by name with key-value parameters and checks the forwarded JSP, the
 * request attributes, the written text or the rows left in the database. Each attr and text read
 * comes right after the call whose result it checks. Tests that touch shared tables or preferences
 * use unique names or a user of their own, or undo a schema change in a finally block.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static com.brivonix.mappingmanager.servlets.MmFixture.query;
import static com.brivonix.mappingmanager.servlets.MmFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import com.brivonix.testsupport.AppHarness;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;

/** MM: the settings tabs, toolbars and menus, the user's preferences, the searches and the map screens and forms. */
public class MappingScreensTest {

	/**
	 * Every action in this class is dispatched to this servlet path unless a test builds its own
	 * request.
	 */
	private static final String MS = "/MappingServlet.ads";

	/**
	 * Runs one action and returns the JSP it forwarded to, which is null when the action forwards
	 * nowhere.
	 */
	private static String page(String... keyValues) throws Exception {
		return call(MS, keyValues).getForwardedUrl();
	}

	@Test
	public void theSettingsTabsToolbarsAndMenusAreServed() throws Exception {
		// The settings object and the requested tab come back as request attributes, and the tab
		// is echoed unchanged as "mm".
		call(MS, "action", "applicationSettings", "activeTab", "mm");
		assertNotNull(attr("appSettingsVo"));
		assertEquals("mm", attr("activeTab"));
		assertEquals("/jsp/mm/emailsettings.jsp", page("action", "emailSettings"));
		assertEquals("/jsp/mm/emailformdetails.jsp", page("action", "loadEmailSettingsForm"));
		assertEquals("/jsp/mm/mmsettings.jsp", page("action", "mmSettings"));
		assertEquals("/jsp/mm/csmsettings.jsp", page("action", "csmSettings"));
		assertEquals("/jsp/mm/miscsettings.jsp", page("action", "miscellaneousSettings"));
		assertEquals("/jsp/mm/plugin.jsp", page("action", "getplugins"));
		assertEquals("/jsp/mm/csmsetting.jsp", page("action", "loadCSMSettings"));
		assertEquals("/jsp/mm/versionsetting.jsp", page("action", "mmVesionSettings"));
		assertEquals("/jsp/mm/lang.jsp", page("action", "languageProperties"));
		// Beyond the forward, the import page also receives the languageId parameter back as an
		// attribute.
		assertEquals("/jsp/mm/importkeys.jsp", page("action", "importLangProps", "languageId", "1"));
		assertEquals("1", attr("languageId"));
		// the RM and SM tabs forward nowhere
		assertNull(page("action", "rsmSettings"));
		assertNull(page("action", "smSettings"));
		// Even without a forward, the type parameter is copied into the mode attribute.
		assertNull(page("action", "saveRMEmailDetails", "type", "view"));
		assertEquals("view", attr("mode"));

		assertEquals("/jsp/mm/mmtoolbar.jsp", page("action", "loadMMToolbar"));
		// The module parameter comes back as the moduleName attribute that the desktop toolbar
		// page reads.
		assertEquals("/jsp/mm/dsktpmmtoolbar.jsp", page("action", "loadDsktpMMToolbar", "module", "MM", "modshrtcut", "mm"));
		assertEquals("MM", attr("moduleName"));
		assertEquals("/jsp/mm/mapgridtoolbar.jsp", page("action", "mappingGridToolbar"));
		assertEquals("/jsp/mm/mmconfigtoolbar.jsp", page("action", "mmConfigToolbar"));
		assertEquals("/jsp/mm/maptgttoolbar.jsp", page("action", "mappingTargetToolbar"));
		// The map status given here is echoed so the context menu can depend on it.
		assertEquals("/jsp/mm/mapgridctxtmenu.jsp", page("action", "mappingGridContextMenu", "mapStatus", "Active"));
		assertEquals("Active", attr("mapStatus"));
		assertEquals("/jsp/mm/maptreectxtmenu.jsp", page("action", "loadMappingTreeCtxtMenu"));
		// The comma-separated tab list is passed through as the tabsToDisplay attribute unchanged.
		assertEquals("/jsp/mm/tabmenu.jsp", page("action", "loadMapTabbarMenu", "tabsToDisplay", "1,2"));
		assertEquals("1,2", attr("tabsToDisplay"));
		assertEquals("/jsp/mm/loadmapsearch.jsp", page("action", "loadMapSearchGrid"));
	}

	@Test
	public void theUsersGridAndWindowPreferencesAreSavedAndReadBack() throws Exception {
		// a user of its own, so the header orders set here do not reorder other tests' grids
		MockHttpSession prefs = AppHarness.signedInSession("mmprefs", "Administrator");
		// Each call in this test goes through the mmprefs session, so every preference it saves
		// and reads belongs to that user.
		MmFixture.callIn(prefs, MS, "action", "saveComplexRule", "complexRule", "Y");
		assertEquals("success", text());
		MmFixture.callIn(prefs, MS, "action", "getComplexRuleFlag");
		// The flag saved just above is read back unchanged.
		assertEquals("Y", text());
		MmFixture.callIn(prefs, MS, "action", "setStateAppPreferenes", "prefValue", "Y");
		MmFixture.callIn(prefs, MS, "action", "getStateAppPreferenes");
		assertEquals("Y", text());

		// the grid headers' order and widths as the pages keep them in USER_PREFERENCES
		for (String[] pref : new String[][] { { "ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_mmprefs", "Sno:40,SourceTable:130" },
				{ "ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER_mmprefs", "Sno:30,TargetTable:120" }, { "AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE_mmprefs", "SrcTab:false" } }) {
			// Each key is deleted before it is inserted, so only one row per key exists however
			// often the test has run.
			MmFixture.sql("DELETE FROM USER_PREFERENCES WHERE USER_ID = ?", pref[0]);
			MmFixture.sql("INSERT INTO USER_PREFERENCES (USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)", pref[0], pref[1]);
		}
		// the mapping grid keeps its header order and visibility through DWRManager.setColPreference under the whole key
		com.brivonix.dwr.DWRManager dwr = new com.brivonix.dwr.DWRManager();
		// The list entries are stored joined by commas under the whole key, so ["Sno:50",
		// "MapName:0"] reads back below as "Sno:50,MapName:0".
		assertEquals("success", dwr.setColPreference(Arrays.asList("Sno:50", "MapName:0"), "HEADER_ORDER_PREFERENCE_mmprefs"));
		dwr.setColPreference(Arrays.asList("MapName:true"), "HEADER_VISIBILITY_PREFERENCE_mmprefs");
		MmFixture.callIn(prefs, MS, "action", "getHeaderOrderPref");
		// getHeaderOrderPref reads the order for the session's user, here mmprefs, without a key
		// being passed.
		assertEquals("Sno:50,MapName:0", text());
		// showing every column again gives the hidden ones their width back
		MmFixture.callIn(prefs, MS, "action", "resetColumnVisibility", "userPrefKey", "mmprefs");
		assertEquals("success", text());
		MmFixture.callIn(prefs, MS, "action", "getHeaderOrderPref");
		assertEquals("Sno:50,MapName:100", text());
		MmFixture.callIn(prefs, MS, "action", "getEndToEndSummaryHeaderOrderPref");
		// These two checks only look for the stored entry inside the answer, and they print the
		// whole answer on failure.
		assertTrue(text(), text().contains("SourceTable:130"));
		MmFixture.callIn(prefs, MS, "action", "getEndToEndLineageHeaderOrderPref");
		assertTrue(text(), text().contains("TargetTable:120"));
		MmFixture.callIn(prefs, MS, "action", "getHeaderColPref");
		assertEquals("MapName:true", text());
		MmFixture.callIn(prefs, MS, "action", "getAutoMapPreviewGridHeaderVisibilityPref");
		assertEquals("SrcTab:false", text());

		// The three transformation preferences are stored one call at a time under their own
		// names.
		MmFixture.callIn(prefs, MS, "action", "updateUserPreferences", "preferenceName", "busRule", "preferenceValue", "R");
		MmFixture.callIn(prefs, MS, "action", "updateUserPreferences", "preferenceName", "extBusRule", "preferenceValue", "E");
		MmFixture.callIn(prefs, MS, "action", "updateUserPreferences", "preferenceName", "lookup", "preferenceValue", "L");
		MmFixture.callIn(prefs, MS, "action", "getTransformationPermissions", "loginUser", "mmprefs");
		// The stored values come back in the order busRule, extBusRule, lookup, joined by
		// backticks: R, E and L give "R`E`L".
		assertEquals("R`E`L", text());
		// The four extended-box flags are saved as a single JSON object, which is read straight
		// from USER_PREFERENCES under MAPPING_GRID_EXT_BOX_ followed by the user id.
		MmFixture.callIn(prefs, MS, "action", "saveMapGridExtBoxPermission", "businessRule", "Y", "extBusinessRule", "N", "transLookupCondition", "Y", "userDefinitionFileds", "N");
		JSONObject box = new JSONObject(query("SELECT COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID = 'MAPPING_GRID_EXT_BOX_mmprefs'").get(0).get(0));
		assertEquals("Y", box.getString("businessRule"));
		assertEquals("N", box.getString("extBusinessRule"));
		MmFixture.callIn(prefs, MS, "action", "getUserMappingsPreviewSize");
		// No preview size was saved for mmprefs in this test, and the action answers 10.
		assertEquals("10", text());
		MmFixture.callIn(prefs, MS, "action", "isOracleDB");
		// The harness database is not reported as Oracle.
		assertEquals("false", text());
		JSONArray states = new JSONArray(MmFixture.callIn(prefs, MS, "action", "getAllStateDetails").getContentAsString());
		// The states come back as a JSON array whose first entry is the Not Started state.
		assertEquals("Not Started", states.getJSONObject(0).getString("stateName"));
	}

	@Test
	public void theSearchTabsFindTheRowsMapsAndTransformationsOfTheUsersProjects() throws Exception {
		String projectId = MmFixture.project();
		// Putting admin on the project's resources makes the project one of the user's projects,
		// which the searches cover.
		MmFixture.sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, 'admin')", Integer.parseInt(projectId));
		// A unique table name keeps rows from other tests out of the search results.
		String table = MmFixture.unique("FIND");
		String mapId = MmFixture.map(projectId, "", table + "_MAP");
		// A single specification row, from table.ID to DW_table.ID with the rule trim.
		MmFixture.rows(projectId, mapId, new String[] { table, "ID", "DW_" + table, "ID", "trim" });
		MmFixture.sql("UPDATE MAPPING_DETAILS SET MAP_DESCRIPTION = ? WHERE MAP_ID = ?", "loads " + table, Integer.parseInt(mapId));
		// The transformation is named after the table with _T appended, so both transformation
		// searches below can find it by the same search text.
		JSONObject t = new JSONObject().put("TRANSFORMATION_NAME", table + "_T").put("PSUEDO_CODE", "trim(x)").put("INTENDED_USE_DESC", "use")
				.put("TRANSFORMATION_SCOPE", "").put("OLD_TRANSFORMATION_NAME", "").put("STATE", "Transformations").put("PROJECTID", "").put("ISPUBLISHED", "Y")
				.put("ETL_TOOL", "Informatica");
		call("/DWRManagerAction.ads", "action", "addTransformation", "transValues", t.toString(), "loginUser", "admin");
		// The search text is sent as Base64 of its UTF-8 bytes.
		String search = Base64.getEncoder().encodeToString(table.getBytes("UTF-8"));
		// Each row gives the action, the searchTabType it must set, and the text its single result
		// must contain, or null when no result is expected.
		for (String[] tab : new String[][] { { "getSpecificationSearchResults", "MAPPINGSPECIFICATIONINFORMATION", table + "_MAP" },
				{ "getSpecificationOverviewSearchResults", "MAPPINGDETAILSOVERVIEW", "loads " + table }, { "getMetadataSearchResults", "METADATAINFORMATION", null },
				{ "getTransformationsSearchResults", "TRANSFORMATIONSEARCH", table + "_T" }, { "getTransformationsSearchResultsNew", "TRANSFORMATIONSEARCH", table + "_T" } }) {
			call(MS, "action", tab[0], "searchString", search, "searchoption", "contains");
			assertEquals(tab[0], tab[1], attr("searchTabType"));
			List<?> found = (List<?>) attr("resultList");
			// nothing of System Manager's metadata holds the name
			assertEquals(tab[0], tab[2] == null ? 0 : 1, found.size());
			// The result is matched by its string form, so any field of the result that holds the
			// expected text is enough.
			assertTrue(tab[0] + found, tab[2] == null || found.toString().contains(tab[2]));
		}
	}

	@Test
	public void theMapGridItsTargetsAndItsSidePanelsShowTheRows() throws Exception {
		String projectId = MmFixture.project();
		String subjectId = MmFixture.subject(projectId, MmFixture.unique("Grid"));
		String mapId = MmFixture.map(projectId, subjectId, "Orders");
		// Three rows: two from SRC_ORD into STG_ORD and one from SRC_CUST into STG_CUST, with a
		// trim rule only on the first.
		MmFixture.rows(projectId, mapId, new String[] { "SRC_ORD", "ORD_ID", "STG_ORD", "ORD_ID", "trim" }, new String[] { "SRC_ORD", "AMT", "STG_ORD", "AMOUNT" },
				new String[] { "SRC_CUST", "NAME", "STG_CUST", "NAME" });
		// The grid's field list starts with "-" and then names the columns the grid asks for.
		String fields = "-,slNo,MapSeqId,SrcTabName,SrcColName,TgtTabName,TgtColName";
		call(MS, "action", "loadMappingGrid", "mapId", mapId, "projectId", projectId, "isEditMode", "false", "fields", fields, "json", "false");
		// Without a target filter, the grid lists all three rows.
		assertEquals(3, ((List<?>) attr("mapList")).size());
		// Filtering on STG_ORD leaves only the two rows that load that table.
		call(MS, "action", "loadMappingGridTargets", "mapId", mapId, "projectId", projectId, "fields", fields, "targetTableName", "STG_ORD");
		List<?> rows = (List<?>) attr("mapList");
		assertEquals(2, rows.size());
		// The fifth cell of the second STG_ORD row holds its target column, AMOUNT.
		assertEquals("AMOUNT", ((List<?>) rows.get(1)).get(4));
		call(MS, "action", "loadMappingTargetsGrid", "mapId", mapId, "projectId", projectId);
		// The targets grid lists two entries, the same count as the two target tables STG_ORD and
		// STG_CUST.
		assertEquals(2, ((List<?>) attr("mapTargetList")).size());
		// The lowest sequence id is taken as the first row inserted, the one that carries the trim
		// rule.
		String firstRow = query("SELECT MIN(MAP_SEQ_ID) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", Integer.parseInt(mapId)).get(0).get(0);
		call(MS, "action", "loadComplexRuleGridXML", "mapId", mapId, "mapSeqId", firstRow);
		// The complex-rule list for that row exposes its business rule as trim.
		assertEquals("trim", ((MappingSpecificationVo) ((List<?>) attr("complexRulesList")).get(0)).getBusinessRule());
		call(MS, "action", "getBusinessViewData", "mapId", mapId);
		JSONObject view = new JSONObject(text());
		// The replace swaps the two names when they come back as SRC_CUST, SRC_ORD, so the check
		// holds in either order and still requires each table exactly once.
		assertEquals("[\"SRC_ORD\",\"SRC_CUST\"]", view.getJSONArray("sourceTables").toString().replace("\"SRC_CUST\",\"SRC_ORD\"", "\"SRC_ORD\",\"SRC_CUST\""));
		call(MS, "action", "isMapSpecificationDataExisting", "mapId", mapId, "projectId", projectId);
		// The answer is the map id and its version joined by a comma, with 1.00 for a new map.
		assertEquals(mapId + ",1.00", text());
		call(MS, "action", "isMapSpecificationDataExisting", "mapId", "-5", "projectId", projectId);
		// For an unknown map id, both parts are empty and only the comma is left.
		assertEquals(",", text());
		call(MS, "action", "loadAdditionalFieldsGrid", "mapId", mapId, "projectId", projectId, "subjectId", subjectId, "gridType", "source");
		assertEquals("Orders", ((com.brivonix.mappingmanager.vo.MappingVo) attr("mappingVo")).getMappingName());
		call(MS, "action", "loadMappingAllMapsForm", "projId", projectId, "subjectId", subjectId);
		MappingManagerForm all = (MappingManagerForm) attr("MappingManagerForm");
		// The TreeSet sorts the names and drops repeats, so SRC_ORD from two rows counts once and
		// the list order does not matter.
		assertEquals(Arrays.asList("SRC_CUST", "SRC_ORD"), new java.util.TreeSet<Object>(all.getSourceTableList()).stream().collect(java.util.stream.Collectors.toList()));
		// The two target tables, STG_ORD and STG_CUST, are listed.
		assertEquals(2, all.getTargetTableList().size());
		call(MS, "action", "getMapByNameByTargetTable", "mapId", mapId, "projId", projectId, "subjectId", subjectId, "targetTabName", "STG_ORD");
		assertEquals("STG_ORD", attr("targetTabName"));
		for (String[] screen : new String[][] { { "getMapTargets", "mappingtargets" }, { "getAllMapTargets", "mapallmediator" },
				{ "getMappingTargets", "maptarget" } }) {
			// All three actions get the same superset of parameters; each one forwards to its own
			// JSP and echoes mapId.
			assertEquals("/jsp/mm/" + screen[1] + ".jsp", page("action", screen[0], "mapId", mapId, "projId", projectId, "projectId", projectId, "nodeId", "n",
					"subjectId", subjectId, "targetTabName", "STG_ORD", "mode", "screen", "status", "Active"));
			assertEquals(mapId, attr("mapId"));
		}
		// The image data is sent as Base64, and the response body is the decoded bytes, so "png"
		// encoded comes back as "png".
		MockHttpServletResponse image = call(MS, "action", "exportBusinessViewImage", "businessObjName", "bo", "imageData", Base64.getEncoder().encodeToString("png".getBytes("UTF-8")));
		assertEquals("png", new String(image.getContentAsByteArray(), "UTF-8"));
	}

	@Test
	public void theSubjectMapVersionExportAndTreeFormsAreFilledForTheirNodes() throws Exception {
		String projectId = MmFixture.project();
		// Admin is added to the project's resources so the project shows in the admin's trees and
		// lists checked below.
		MmFixture.sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, 'admin')", Integer.parseInt(projectId));
		// Sales_1 ends in a number and HR does not, which the gap analysis tree check further down
		// relies on.
		String sales = MmFixture.subject(projectId, "Sales_1");
		MmFixture.subject(projectId, "HR");
		String mapId = MmFixture.map(projectId, sales, "Orders");
		MmFixture.rows(projectId, mapId, new String[] { "SRC_ORD", "ORD_ID", "STG_ORD", "ORD_ID" });

		call(MS, "action", "newSubject", "projId", projectId, "subId", "-1", "checkSubjUserFieldFlag", "false");
		// The new-subject form, opened with subId -1, counts both subjects of the project.
		assertEquals("2", String.valueOf(attr("totalSubCount")));
		call(MS, "action", "editSubjectArea", "projId", projectId, "subId", sales, "checkSubjUserFieldFlag", "false");
		// Editing Sales lists the names of the other subjects, which leaves only HR.
		assertEquals(Arrays.asList("HR"), attr("editSubjectNames"));
		for (String form : new String[] { "newVersion", "newVersionMap" }) {
			call(MS, "action", form, "mapId", mapId, "project", projectId, "subjectId", sales);
			MappingManagerForm next = (MappingManagerForm) attr("MappingManagerForm");
			assertEquals("Orders", next.getMapName());
			// Both version forms keep the map's name and offer the next version, 1.01, after the
			// map's 1.00.
			assertEquals("1.01", next.getMapVersion());
		}
		assertEquals("/jsp/mm/baseline.jsp", page("action", "newBaseline", "projectId", projectId));
		assertEquals(projectId, ((MappingManagerForm) attr("MappingManagerForm")).getProjectId());
		// A project id with no project behind it forwards to the no-baseline page instead.
		assertEquals("/jsp/mm/nobaseline.jsp", page("action", "newBaseline", "projectId", "-5"));
		call(MS, "action", "saveAs", "mapId", mapId, "projId", projectId, "operation", "saveas");
		assertEquals("saveas", attr("operation"));
		call(MS, "action", "attachments", "mapId", mapId, "projId", projectId, "subId", sales, "operation", "upload", "isFile", "true", "isMailOnUploadXML",
				"false", "isCommentsOnUploadXML", "false");
		assertEquals("Orders", attr("mapName"));
		// MmFixture names each project MMProj followed by its id, as these assertions show.
		assertEquals("MMProj" + projectId, attr("projectName"));
		assertEquals("/jsp/mm/attachments.jsp", page("action", "importXML", "mapId", mapId, "projId", projectId, "subId", sales, "operation", "import"));
		assertEquals("/jsp/mm/exceltype.jsp", page("action", "exportExcelType", "mapid", mapId, "projectId", projectId, "additionalFieldFlag", "false"));
		assertEquals("/jsp/mm/exportssis.jsp", page("action", "exportToSSIS", "mapId", mapId, "projId", projectId));
		call(MS, "action", "exportMaps", "projId", projectId, "subId", sales, "exportAll", "true", "mapType", "MAPPINGS", "objectName", "Orders", "reportType",
				"EXCEL", "xmlType", "", "isMapSpecExtended", "false", "mmGridVisibleColumns", "");
		assertEquals("EXCEL", attr("reportType"));
		call(MS, "action", "exportTree", "projId", projectId, "subId", sales, "exportAll", "false", "mapcriteria", "ALL", "treeType", "EXPORT",
				"selectedMapsList", mapId);
		// The selected map ids are passed through to the export tree as given.
		assertEquals(mapId, attr("selectedMapsList"));
		call(MS, "action", "impactAnalysisTree", "mapcriteria", "ALL", "treeType", "IMPACT");
		assertEquals("IMPACT", attr("treeType"));
		call(MS, "action", "GapAnalysisTree", "mapcriteria", "ALL", "isCheckBoxEnable", "true");
		assertTrue(String.valueOf(attr("projectVoList")).contains("MMProj" + projectId));
		call(MS, "action", "loadGapAnalysisTreeXML", "projectId", projectId, "userdata", "PROJECT", "mappingType", "MAPPINGS", "activeMapFlag", "true");
		// without all maps the tree shows the subjects whose name ends in a number
		assertTrue(String.valueOf(attr("mappingConfigTreeXMLStr")).contains("<item id='Subject:" + projectId + ":" + sales + ":-1'"));
		call(MS, "action", "loadConfigMapTreeXML");
		// Project entries in the config tree appear as id:name pairs.
		assertTrue(String.valueOf(attr("projectsList")).contains(projectId + ":MMProj" + projectId));
		call(MS, "action", "loadProjectListGrid");
		assertTrue(String.valueOf(attr("projectListMap")).contains("projName=MMProj" + projectId));
		call(MS, "action", "getMappingSelectionTreeXML");
		assertTrue(String.valueOf(attr("projectsList")).contains(projectId + ":MMProj" + projectId));
		assertEquals("/jsp/mm/loadmapdoc.jsp", page("action", "loadMapDocsGrid", "projectId", projectId));
		// The documents grid receives the project id under the name projId.
		assertEquals(projectId, attr("projId"));
		call(MS, "action", "loadUserDefForm", "mapId", mapId, "projectId", projectId, "userDefId", "userDef1", "additionalFieldFlag", "false");
		assertEquals("Orders", ((MappingManagerForm) attr("MappingManagerForm")).getMapName());
		call(MS, "action", "viewProjectOrSubjectDesc", "viewDesc", "subject", "projDescForCkEditor", "the project", "subjDescForCkEditor", "the subject");
		// With viewDesc set to subject, the subject's text is shown rather than the project's.
		assertEquals("the subject", attr("description"));

		// The highest state id is used as the new state, and the map's STATUS_ID is checked
		// against it afterwards.
		String state = query("SELECT MAX(STATE_ID) FROM MAPPING_STATES").get(0).get(0);
		// The action answers "true", and the map's STATUS_ID then equals the chosen state.
		call(MS, "action", "updateMapStateName", "mapIds", mapId, "projectId", projectId, "subjectId", sales, "state", state, "checkedValue", "true");
		assertEquals("true", text());
		assertEquals(state, query("SELECT STATUS_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", Integer.parseInt(mapId)).get(0).get(0));
		call(MS, "action", "isUserEligibleToMoveMap", "mapId", mapId, "srcProjectId", projectId, "tgtProjectId", projectId);
		// the licence refuses the move permission; the map is neither locked nor in a release
		assertEquals("false`N`N", text());
		call(MS, "action", "getEligibilityForDS8", "mapId", mapId, "projId", projectId);
		// Before any source SQL is saved, the second value is the text "null".
		assertEquals("false`null", text());
		call(MS, "action", "saveSourceSql", "mapId", mapId, "projectId", projectId, "sourceSql", "SELECT * FROM SRC_ORD", "sqlDesc", "all");
		call(MS, "action", "getEligibilityForDS8", "mapId", mapId, "projId", projectId);
		// After saveSourceSql, the same check returns the saved statement as its second value.
		assertEquals("false`SELECT * FROM SRC_ORD", text());
		call(MS, "action", "getCodesetMapSpec", "mapid", mapId, "mapname", "Orders");
		// A map with no codeset rules gives an empty maps list.
		assertEquals(0, ((List<?>) attr("maps")).size());
	}

	@Test
	public void theMapDetailTabsAreEditedAndShownAgain() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "Tabs");
		// Each edit action forwards to the tab view and echoes its atab number as id, so atab1
		// gives "1".
		assertEquals("/jsp/mm/viewtab.jsp", page("action", "editMapSpecSourceExtractSql", "mapId", mapId, "projectId", projectId, "atab1", "1", "sourceSql",
				"SELECT A FROM T", "sqlDesc", "just a"));
		assertEquals("1", attr("id"));
		// The update strategy and the testing notes are saved here; the load forms below read them
		// back.
		page("action", "editMapSpecTgtUpdStrategy", "mapId", mapId, "projectId", projectId, "atab2", "2", "updateStrategy", "Insert", "updateStrategyDesc", "append");
		page("action", "editMapSpecTesting", "mapId", mapId, "projectId", projectId, "atab3", "3", "testDisposition", "Failed", "testNotesDesc", "nulls");
		page("action", "editLevelofEffort", "mapId", mapId, "projectId", projectId, "mapName", "Tabs", "atab6", "6", "planMappingEffort", "1.5",
				"planETLEffort", "2", "planNotes", "p", "actualMappingEffort", "2", "actualETLEffort", "3", "actualNotes", "a", "planMappingDays", "1",
				"planETLDays", "1", "actualMappingDays", "1", "actualETLDays", "2");
		// The level-of-effort edit uses atab6 and so reports id 6.
		assertEquals("6", attr("id"));
		// Names are given as "Name (user)" and are stored under the user id inside the
		// parentheses, admin here. The empty developer and tester names store no row.
		page("action", "saveMapUsers", "mapId", mapId, "projectId", projectId, "mapName", "Tabs", "atab5", "5", "approverName", "Admin (admin)",
				"designerName", "Admin (admin)", "developerName", "", "testerName", "", "approverStatus", "Approved", "designerStatus", "In Progress",
				"MappingRes", "Mapping Approver", "MappingRes1", "Mapping Designer", "MappingRes2", "Mapping ETL Developer", "MappingRes3", "Mapping Tester");
		assertEquals("5", attr("id"));
		// Exactly two assignment rows remain, ordered by role so the approver comes before the
		// designer, each with its status.
		assertEquals("[[admin, Mapping Approver, Approved], [admin, Mapping Designer, In Progress]]", query(
				"SELECT USER_ID, RESPONSIABLES, STATUS FROM MAPPING_STATUS WHERE MAP_ID = ? ORDER BY RESPONSIABLES", Integer.parseInt(mapId)).toString());

		call(MS, "action", "loadSrcExtQueryForm", "mapId", mapId, "projectId", projectId);
		MappingManagerForm form = (MappingManagerForm) attr("MappingManagerForm");
		// Each load form returns what the matching edit action saved above.
		assertEquals("SELECT A FROM T", form.getSourceSql());
		call(MS, "action", "loadTgtUpdStgyForm", "mapId", mapId, "projectId", projectId);
		assertEquals("Insert", ((MappingManagerForm) attr("MappingManagerForm")).getUpdateStrategy());
		call(MS, "action", "loadTestingNotesForm", "mapId", mapId, "projectId", projectId);
		assertEquals("nulls", ((MappingManagerForm) attr("MappingManagerForm")).getTestingNotes());
		call(MS, "action", "loadLevelOfEffortForm", "mapId", mapId, "projectId", projectId);
		assertEquals("1.5", ((MappingManagerForm) attr("MappingManagerForm")).getPlanMappingEffort());
		call(MS, "action", "loadMapAssignmentsForm", "mapId", mapId, "projectId", projectId, "subjectId", "-1");
		// The subjectId -1 matches the map having been created with no subject.
		assertEquals("Approved", ((MappingManagerForm) attr("MappingManagerForm")).getApproverStatus());
	}

	@Test
	public void aMapIsCopiedUnderANewNameOrReplacedAndTheProjectBaselined() throws Exception {
		String projectId = MmFixture.project();
		String sales = MmFixture.subject(projectId, "Sales");
		String hr = MmFixture.subject(projectId, "HR");
		String mapId = MmFixture.map(projectId, sales, "Orders");
		MmFixture.rows(projectId, mapId, new String[] { "SRC_ORD", "ORD_ID", "STG_ORD", "ORD_ID" });
		// A map node is written as M:project:-1:map, and a target as P:project:subject.
		String source = "M:" + projectId + ":-1:" + mapId;

		call(MS, "action", "updateMap", "sid", source, "tid", "P:" + projectId + ":" + hr, "mName", "Orders", "actType", "CopySelected");
		// Copying into a subject of the same project where the name Orders already exists reports
		// the move as within the project and sets the name-clash message.
		assertEquals(true, attr("isWithInProject"));
		assertEquals("Mapping name(Orders) already exists in the Project. Please enter a new Map Name.", attr("staticContent"));
		call(MS, "action", "updateMap", "sid", source, "tid", "P:-7:-1", "mName", "Orders", "actType", "Move");
		// A move to a different project id is reported as not within the project.
		assertEquals(false, attr("isWithInProject"));

		call(MS, "action", "updateMapping", "sourceId", source, "targetId", "P:" + projectId + ":" + hr, "actionType", "copy", "mapName", "OrdersCopy", "umap",
				"Rename");
		// A copy with Rename answers the id of the new map as plain text.
		String renamed = text();
		// The new map carries the new name and the HR subject, and its one specification row is
		// copied with it.
		assertEquals("[OrdersCopy, " + hr + "]", query("SELECT MAP_NAME, SUBJECT_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", Integer.parseInt(renamed)).get(0).toString());
		assertEquals(1, query("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", Integer.parseInt(renamed)).size());
		call(MS, "action", "updateMapping", "sourceId", source, "targetId", "P:" + projectId + ":" + hr, "actionType", "copy", "mapName", "Orders", "umap",
				"Replace");
		// Replace keeps the name Orders and answers the id of the map it leaves under that name.
		assertEquals("Orders", query("SELECT MAP_NAME FROM MAPPING_DETAILS WHERE MAP_ID = ?", Integer.parseInt(text())).get(0).get(0));

		call(MS, "action", "addBaseline", "projectId", projectId, "versionLabel", "B1", "changeDesc", "first baseline");
		// A project-wide baseline reports verFlag as project.
		assertEquals("project", attr("verFlag"));
		List<List<String>> active = query("SELECT MAP_NAME, MAP_SPEC_VERSION, VERSIONLABEL FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND STATUS = 'Active' ORDER BY MAP_NAME",
				Integer.parseInt(projectId));
		// The project now holds three active maps: the original Orders, OrdersCopy and the
		// replaced Orders in HR.
		assertEquals(3, active.size());
		for (List<String> map : active) {
			assertEquals("B1", map.get(2));
			// The baseline puts the B1 label on each active map and moves its version to 2.0.
			assertEquals(2.0, Double.parseDouble(map.get(1)), 0.001);
		}
	}

	@Test
	public void aMapIsExportedAsOdiDataVaultAndInformaticaXml() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "Orders");
		MmFixture.rows(projectId, mapId, new String[] { "SRC_ORD", "ORD_ID", "STG_ORD", "ORD_ID" });
		// Each row pairs an export action with the parameter name it reads the project id from,
		// projId or projectId.
		for (String[] export : new String[][] { { "exportODIXML", "projId" }, { "exportXmlHub", "projectId" }, { "exportXmlLSat", "projId" },
				{ "exportInformaticaLink", "projId" }, { "exportInformaticaTemplate", "projId" }, { "exportToDSTG", "projectId" } }) {
			// Every exporter gets the same parameter set, which includes the DataStage options
			// that only exportToDSTG uses.
			MockHttpServletResponse zip = call(MS, "action", export[0], "mapId", mapId, export[1], projectId, "class", "unnamed.InformaticaExporter",
					"dstgVersionOption", "DSTGVersion8.x", "dstgExportOption", "DSTGDefaultXML", "exportType", "job", "srcType", "false", "tgtType", "false");
			try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getContentAsByteArray()))) {
				// (the DataStage zip holds every file of its export folder)
				ZipEntry entry = in.getNextEntry();
				// Entries are skipped until the map's own file, named MMProj<id>_Orders_1.0.xml,
				// is found.
				while (entry != null && !entry.getName().endsWith("MMProj" + projectId + "_Orders_1.0.xml")) {
					entry = in.getNextEntry();
				}
				assertNotNull(export[0], entry);
				String xml = new String(in.readAllBytes(), "UTF-8");
				// Each export must name the target table STG_ORD somewhere in that file.
				assertTrue(export[0] + xml, xml.contains("STG_ORD"));
			}
		}
	}

	@Test
	public void templatesPermissionsPreviewsAndTheUserDefinedFieldsOfAMap() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "Orders");
		call(MS, "action", "isMapIdPermitToDelete", "mapId", mapId, "projectId", projectId, "subjectId", "-1", "mapType", "MM");
		// A new map without blockers answers two backtick-separated values, 0 and false.
		assertEquals("0`false", text());
		call(MS, "action", "isUserPermitted", "permName", "com.ads.mm.permission.mm.mappings.move");
		// The move permission is refused, the same as for the move check in the previous test.
		assertEquals("false", text());
		assertEquals("/jsp/mm/mapattach.jsp", page("action", "mapAttachment", "mapId", mapId, "projectId", projectId));
		try (Workbook book = WorkbookFactory
				.create(new ByteArrayInputStream(call(MS, "action", "downloadLegacyTemplate").getContentAsByteArray()))) {
			assertEquals("Mapping Specifications", book.getSheetName(0));
		}
		// A properties export starts with a comment line.
		assertTrue(call(MS, "action", "exportProperties", "languageId", "1").getContentAsString().startsWith("#"));

		// userDefColumn chooses the column, and the matching userDefinedNotes2 parameter supplies
		// its text.
		call(MS, "action", "saveUserDefinedFields", "mapId", mapId, "additionalFieldFlag", "false", "userDefColumn", "USER_DEFINED2", "userDefinedNotes2", "second notes");
		// The success message ends with a trailing backtick separator.
		assertEquals("Mapping Details are Successfully Updated`", text());
		assertEquals("/jsp/mm/loaduserdef2.jsp", page("action", "loadUserDefForm", "mapId", mapId, "projectId", projectId, "userDefId", "userDef2",
				"additionalFieldFlag", "true"));
		assertEquals("second notes", ((MappingManagerForm) attr("MappingManagerForm")).getUserDefinedNotes2());
		// saveUserDefined forwards to the tab view like the other tab edits, here with id 8.
		assertEquals("/jsp/mm/viewtab.jsp", page("action", "saveUserDefined", "mapId", mapId, "projectId", projectId, "mapName", "Orders", "userDefColumn",
				"USER_DEFINED1", "userDefinedNotes1", "first notes"));
		assertEquals("8", attr("id"));
		page("action", "loadUserDefForm", "mapId", mapId, "projectId", projectId, "userDefId", "userDef1", "additionalFieldFlag", "true");
		assertEquals("first notes", ((MappingManagerForm) attr("MappingManagerForm")).getUserDefinedNotes1());
		// a note the database refuses (longer than its column holds) is not shown as saved
		MmFixture.sql("ALTER TABLE MAPPING_DETAILS ALTER COLUMN USER_DEFINED1 VARCHAR(200)");
		try {
			assertEquals("/jsp/mm/error.jsp", page("action", "saveUserDefined", "mapId", mapId, "projectId", projectId, "mapName", "Orders", "userDefColumn",
					"USER_DEFINED1", "userDefinedNotes1", "n".repeat(201)));
		} finally {
			MmFixture.sql("ALTER TABLE MAPPING_DETAILS ALTER COLUMN USER_DEFINED1 VARCHAR");
		}

		// An H2 preview with these report values finds no connection or records and falls back to
		// the no-preview page with its message.
		assertEquals("/jsp/mm/nopreview.jsp", page("action", "getPreviewReport", "reports", "x", "preview", "x", "queryString", "SELECT 1", "databaseType", "H2",
				"RECORD_COUNT", "10"));
		assertEquals("Connection failed or no records were found.", attr("List"));
		// The XSD preview with these values ends on the error page.
		assertEquals("/jsp/mm/error.jsp", page("action", "getXSDPreviewReport", "reports", "x", "sysMngrPreviewData", "x"));

		MockHttpSession session = MmFixture.admin();
		com.brivonix.resourcemanager.vo.UserDetails user = (com.brivonix.resourcemanager.vo.UserDetails) session.getAttribute("userDetails");
		// The admin's application settings are loaded onto the session's user details before the
		// template is exported.
		user.setAppSettingsVo(new com.brivonix.util.DatabaseUtilDAO().getApplicationSettings("admin"));
		MockHttpServletResponse template = MmFixture.callIn(session, MS, "action", "exportTemplate", "projectId", projectId, "mapId", mapId, "additionalFieldFlag",
				"false");
		try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(template.getContentAsByteArray()))) {
			assertEquals("Mapping Specifications", book.getSheetName(0));
			// The exported template is a workbook of 17 sheets whose first is Mapping
			// Specifications.
			assertEquals(17, book.getNumberOfSheets());
		}
	}

	@Test
	public void theLanguageTextsAreListedEditedExportedAndImported() throws Exception {
		call(MS, "action", "loadLanguageSettingsGrid", "id", "com.ads.mm.transformations");
		String grid = String.valueOf(attr("LanguageSettingsGridXML"));
		// A key's grid row carries its id and its English text, here Informatica for the
		// informatica transformation.
		assertTrue(grid, grid.contains("<row id='com.ads.mm.transformations.informatica'><cell>com.ads.mm.transformations.informatica</cell><cell>Informatica</cell>"));
		// the full grid starts at the keys whose parent is com.ads, with their children
		call(MS, "action", "loadAllLanguageSettingsGrid");
		grid = String.valueOf(attr("LanguageSettingsGridXML"));
		assertTrue(grid, grid.contains("<row id='com.ads.mm.transformations'") && grid.contains("<row id='com.ads.mm.transformations.sql'"));
		call(MS, "action", "loadAllLanguageSettingsGridBUP");
		// The backup grid answers an empty rows element with parent 0.
		assertEquals("<rows parent='0'></rows>", attr("LanguageSettingsGridXML"));
		// An edit holds the key and a value per language; only the French value is checked below.
		JSONObject edit = new JSONObject().put("PARENTKEYID", "").put("KEYID", "com.ads.mm.transformations.sql").put("ENGLISH", "Plain SQL").put("CHINESE", "")
				.put("FRENCH", "SQL simple").put("GERMAN", "").put("HEBREW", "").put("PORTUGESE", "").put("RUSSIAN", "").put("SPANISH", "").put("KEY_DESCRIPTION", "d");
		// The edits go up as a URL-encoded JSON array.
		call(MS, "action", "updateLangProperties", "langChangedJSONObj", java.net.URLEncoder.encode(new JSONArray().put(edit).toString(), "UTF-8"));
		// The French text is stored under the language name French_fr.
		assertEquals("SQL simple", query("SELECT LANG_VALUE FROM LANGUAGE_PREFERENCES WHERE LANG_KEY = 'com.ads.mm.transformations.sql' AND LANGUAGE_NAME = 'French_fr'")
				.get(0).get(0));
		String english = call(MS, "action", "exportProperties", "languageId", "English").getContentAsString();
		// The English export writes lines of the form key=value.
		assertTrue(english.contains("com.ads.mm.transformations.informatica=Informatica"));

		// The uploaded properties file has one key=value line and is imported into Spanish_es.
		MmFixture.upload(MmFixture.admin(), MS, "importProperties", "attachFile", MmFixture.unique("lang") + ".properties",
				"com.ads.mm.transformations.talend=Talend Studio\n".getBytes("UTF-8"), "languageId", "Spanish_es");
		// The import reports option langImport on the last upload's request.
		assertEquals("langImport", MmFixture.lastUpload.getAttribute("option"));
		assertEquals("Talend Studio", query("SELECT LANG_VALUE FROM LANGUAGE_PREFERENCES WHERE LANG_KEY = 'com.ads.mm.transformations.talend' AND LANGUAGE_NAME = "
				+ "'Spanish_es'").get(0).get(0));
	}

	@Test
	public void theGridPageServletAnswersItsRowsDocument() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "Paged");
		MockHttpServletRequest get = new MockHttpServletRequest("GET", "/GetXPageXml");
		get.addParameter("projID", projectId);
		get.addParameter("mapID", mapId);
		get.addParameter("pageNumber", "1");
		get.addParameter("length", "20");
		MockHttpServletResponse rows = new MockHttpServletResponse();
		// The servlet is called directly with the project, map and page parameters.
		new GetXPageXml().service(get, rows);
		// the export writes the declaration and an empty rows element whatever the page holds
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rows></rows>", rows.getContentAsString());
		MockHttpServletRequest post = new MockHttpServletRequest("POST", "/GetXPageXml");
		MockHttpServletResponse nothing = new MockHttpServletResponse();
		new GetXPageXml().service(post, nothing);
		// A POST writes nothing at all.
		assertEquals("", nothing.getContentAsString());
	}

	@Test
	public void anExportedMapIsImportedThroughTheOverwriteStep() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "Overwritten");
		MmFixture.rows(projectId, mapId, new String[] { "EMP", "EMP_ID", "DIM_EMP", "EMP_KEY" });
		// The map is exported as a MappingManagerXML zip, addressed by its M:project:-1:map node
		// id.
		MockHttpServletResponse zip = call(MS, "action", "exportAll", "exportType", "MappingManagerXML", "runTemplate", "NO", "mapids", "M:" + projectId + ":-1:"
				+ mapId);
		File xml = File.createTempFile("overwrite", ".xml");
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getContentAsByteArray()))) {
			ZipEntry entry = in.getNextEntry();
			// Entries are skipped until the one whose name contains the map's name, which is then
			// copied to a temp file.
			while (!entry.getName().contains("Overwritten")) {
				entry = in.getNextEntry();
			}
			Files.copy(in, xml.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		String target = MmFixture.project();
		MockHttpSession session = MmFixture.admin();
		// The import reads the file named by the saveFilePath session attribute, so the copied
		// export is handed over this way.
		session.setAttribute("saveFilePath", xml.getAbsolutePath());
		MmFixture.callIn(session, MS, "action", "uploadXmlOverwrite", "projId", target, "subId", "-1", "addFlag", "", "deleteMap", "", "importFileType",
				"MappingManagerXML");
		// The List attribute is given as the failure message, so a failed import shows its reason.
		assertEquals(String.valueOf(attr("List")), "importSuccess", attr("option"));
		// The target project ends up with the one map and its target column EMP_KEY.
		assertEquals("[[Overwritten, EMP_KEY]]", query("SELECT MD.MAP_NAME, MS.TGT_COLUMN_NAME FROM MAPPING_SPECIFICATION MS JOIN MAPPING_DETAILS MD ON "
				+ "MD.MAP_ID = MS.MAP_ID WHERE MD.PROJECT_ID = ?", Integer.parseInt(target)).toString());
		// the uploaded file is removed once imported
		assertEquals(false, xml.exists());
		// without an uploaded file nothing is imported
		session.setAttribute("saveFilePath", "");
		MmFixture.callIn(session, MS, "action", "uploadXmlOverwrite", "projId", target, "subId", "-1", "addFlag", "", "deleteMap", "", "importFileType",
				"MappingManagerXML");
		assertEquals("An error occurred while importing the mapping specifications.", attr("List"));
	}

	@Test
	public void theRemainingMapPanelsAnswerAsTheFirstCommitHasThem() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "Panels");
		// the map documents list is reached after adding a document, with the map id as a request attribute
		MockHttpServletRequest docs = new MockHttpServletRequest(AppHarness
				.start(), "POST", "/MappingManager/MappingServlet.ads");
		docs.setContextPath("/MappingManager");
		docs.setServletPath("/MappingServlet.ads");
		docs.setSession(MmFixture.admin());
		docs.addParameter("action", "getMapDocById");
		docs.setAttribute("mapId", mapId);
		// The harness's private actionServlet field is read by reflection, and the built request
		// goes straight to it.
		java.lang.reflect.Field servlet = AppHarness.class.getDeclaredField("actionServlet");
		servlet.setAccessible(true);
		MockHttpServletResponse list = new MockHttpServletResponse();
		((org.apache.struts.action.ActionServlet) servlet.get(null)).service(docs, list);
		assertEquals("/jsp/mm/doclist.jsp", list.getForwardedUrl());
		// The documents list receives the map itself as mapspec, with its name Panels.
		assertEquals("Panels", ((com.brivonix.mappingmanager.vo.MapVo) docs.getAttribute("mapspec")).getMappingVO().getMappingName());

		// loadSourceNTargetForMappingSummary answers nothing
		MockHttpServletResponse summary = call(MS, "action", "loadSourceNTargetForMappingSummary", "mapId", mapId, "projectId", projectId, "subjectId", "-1");
		assertNull(summary.getForwardedUrl());
		assertEquals("", summary.getContentAsString());
		call(MS, "action", "loadProfileCombo", "projectId", projectId);
		// The profile combo marks its load with the flag PROFILESCOMBO and, for a new project,
		// lists no profiles.
		assertEquals("PROFILESCOMBO", attr("loadFlag"));
		assertEquals(0, ((List<?>) attr("profilesVoList")).size());
		// The preview with a username and password fails the same way as the plain preview above
		// and forwards to the no-preview page.
		assertEquals("/jsp/mm/nopreview.jsp", page("action", "getPreviewReportWithUsernamePassowrd", "reports", "0:NOSYS:NOENV:T", "preview", "x", "queryString",
				"SELECT 1", "databaseType", "H2", "RECORD_COUNT", "10", "previewUsername", "sa", "previewPassword", ""));
		assertEquals("Connection failed or no records were found.", attr("List"));
		// nothing leaves the export file name in the session that exportDS reads
		call(MS, "action", "exportDS", "mapId", mapId, "projId", projectId);
		assertEquals("An error occurred while exporting the mapping specifications.", attr("List"));
		// a data dictionary upload without a file is refused
		assertEquals("/jsp/mm/success.jsp", page("action", "uploadBp", "nodeId", "S:SYS:ENV"));
		// The refusal is reported with option exp and an upload error message.
		assertEquals("exp", attr("option"));
		assertEquals("An error occurred while uploading the data dictionary.", attr("List"));
		// the advanced properties window with nothing changed
		assertNull(page("action", "advancedPropertiesList", "systemName", "SYS", "systemEnvName", "ENV", "advancedPropertiesStg", "{}"));
	}
}
