/*
 * Exercises the mapping servlet's per-user preference stores and its small per-map lookups, each
 * as a save call followed by a read whose text is compared. One test round-trips layout, config,
 * export-window and recent-list settings. The others build a project, subject, map and rows
 * through the fixture. They then check targets, names, hidden tabs, specification artifacts and
 * the map lists the pickers use.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static com.brivonix.mappingmanager.servlets.MmFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ads.forms.MappingManagerForm;

/** MM: the user's layout/config preferences, and the small lookups a map with two rows answers. */
public class MappingPreferencesTest {

	private static final String MS = "/MappingServlet.ads";

	@Test
	public void layoutAndConfigPreferencesAreStoredAndReadBack() throws Exception {
		call(MS, "action", "setMMLayoutResize", "layoutSizes", "801,301~802,302~303,603~304,604~305,605");
		// Each ~ between the five size pairs comes back escaped as \x7E, so 801,301~802,302 reads
		// 801,301\x7E802,302.
		assertEquals("801,301\\x7E802,302\\x7E303,603\\x7E304,604\\x7E305,605", call(MS, "action", "getMMLayoutResize").getContentAsString());
		call(MS, "action", "setMMConfig", "projConfigValue", "P1,P2", "mdConfigValue", "M1");
		call(MS, "action", "getMMConfig");
		// The two config values come back joined by a tilde, project value first.
		assertEquals("P1,P2~M1", text());
		call(MS, "action", "saveExportETLWinSize", "dimension", "640,480");
		call(MS, "action", "getMMExportETLResize");
		assertEquals("640,480", text());
		call(MS, "action", "getLastModifiedMappingsByUser", "size", "7");
		call(MS, "action", "getUserRecentMappingsSize");
		// The size sent with the recent-maps request, 7, is what the size lookup returns.
		assertEquals("7", text());
	}

	@Test
	public void aMapWithTwoRowsAnswersItsLookupsFormAndSubjectOrder() throws Exception {
		String projectId = MmFixture.project();
		String subjectId = MmFixture.subject(projectId, "Subj");
		String mapName = MmFixture.unique("PrefMap");
		String mapId = MmFixture.map(projectId, subjectId, mapName);
		MmFixture.rows(projectId, mapId, new String[] { "SRC_A", "COL1", "TGT_A", "C1" }, new String[] { "SRC_B", "COL2", "TGT_B", "C2" });
		call(MS, "action", "getTargetsForMapping", "nodeId", mapId);
		// Target tables come back comma-joined in row order, TGT_A then TGT_B.
		assertEquals("TGT_A,TGT_B", text());
		call(MS, "action", "getmapName", "srcProjId", projectId, "srcMapId", mapId);
		assertEquals(mapName, text());
		call(MS, "action", "getSubDtlsForMap", "mapId", mapId);
		assertEquals("2", text());
		call(MS, "action", "saveHiddenTabString", "mapId", mapId, "hiddenTabs", "notes,effort");
		call(MS, "action", "getHiddenTabString", "mapId", mapId);
		assertEquals("notes,effort", text());
		call(MS, "action", "loadMapSpecOverviewForm", "mapId", mapId, "projectId", projectId, "subjectId", subjectId);
		assertEquals(mapName, ((MappingManagerForm) attr("MappingManagerForm")).getMapName());
		call(MS, "action", "getSubjHeirarchyIds", "subjectId", subjectId);
		assertEquals(subjectId, text());
		call(MS, "action", "getSubjsOrderforSelNode", "nodeId", "p:" + projectId + ":-1");
		// For a project node the parent hierarchy is MMProj plus the project id, the name the
		// fixture gives its projects.
		assertEquals("MMProj" + projectId, attr("subParentHirchy"));
		assertTrue(String.valueOf(attr("subReOrderList")).contains("subjectName=Subj"));
	}

	@Test
	public void aRowKeepsTheSpecificationArtifactsSavedForIt() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", MmFixture.unique("ArtMap"));
		MmFixture.rows(projectId, mapId, new String[] { "SRC_A", "COL1", "TGT_A", "C1" });
		// The row's MAP_SEQ_ID is read back because the artifact calls address the row by it.
		String seq = MmFixture.query("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", Integer.parseInt(mapId)).get(0).get(0);
		// the page sends the row's id under the name projectId
		call(MS, "action", "saveMappingSpecArtifacts", "mapId", mapId, "projectId", seq, "specArtifactData", "REQ-7,REQ-9");
		call(MS, "action", "getMappingSpecArtifacts", "mapId", mapId, "projectId", seq);
		assertEquals("REQ-7,REQ-9", text());
		// artifacts the database refuses (longer than its column holds) are reported as not saved
		MmFixture.sql("ALTER TABLE MAPPING_SPECIFICATION ALTER COLUMN COLUMN_SPEC_ARTIFACTS_REFERENCE VARCHAR(200)");
		try {
			call(MS, "action", "saveMappingSpecArtifacts", "mapId", mapId, "projectId", seq, "specArtifactData", "R".repeat(201));
			assertEquals("Failed To Save Specification Artifact Details", text());
		} finally {
			MmFixture.sql("ALTER TABLE MAPPING_SPECIFICATION ALTER COLUMN COLUMN_SPEC_ARTIFACTS_REFERENCE VARCHAR");
		}
	}

	@Test
	public void aSubjectListsItsMapsForTheMapPickers() throws Exception {
		String projectId = MmFixture.project();
		String subjectId = MmFixture.subject(projectId, "Subj");
		String a = MmFixture.map(projectId, subjectId, "MapA");
		String b = MmFixture.map(projectId, subjectId, "MapB");
		call(MS, "action", "getProjectMapsList", "projectId", projectId, "subjectId", subjectId);
		// Each map appears as name~id followed by a comma, giving MapA~a,MapB~b, in name order.
		assertEquals("MapA~" + a + ",MapB~" + b + ",", text());
		call(MS, "action", "getProjectMapsListForPaste", "projectId", projectId, "subjectId", subjectId);
		assertEquals("MapA~" + a + ",MapB~" + b + ",", text());
		call(MS, "action", "getMappingsList", "projectId", projectId, "subjectId", subjectId);
		// New maps are listed at version 1.00 with status Active.
		assertTrue(text(), text().contains("{\"name\":\"MapA\",\"id\":\"" + a + "\",\"version\":\"1.00\",\"status\":\"Active\"}")
				&& text().contains("\"name\":\"MapB\""));
		call(MS, "action", "loadAllMapsGrid", "projectId", projectId, "subjectId", subjectId, "isProClicked", "false");
		String grid = String.valueOf(attr("getAllMapsList"));
		assertTrue(grid, grid.contains("mapNameWithVersion=MapA (1.00)") && grid.contains("mapNameWithVersion=MapB (1.00)"));
	}
}
