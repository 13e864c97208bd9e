/*
 * Drives the publish action: checking that a map can be published, publishing one or several maps,
 * listing them in the publish trees, moving their effective date and unpublishing. Publishing
 * creates a new map id at the next version, leaves the old id Archived, carries the specification
 * rows over and writes a MAPPING_PUBLISH_HISTORY row. Because of that, later checks use the id
 * returned by publishMapping rather than the original one. Each test sets up its own project, maps
 * and rows through the fixture.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static com.brivonix.mappingmanager.servlets.MmFixture.query;
import static com.brivonix.mappingmanager.servlets.MmFixture.text;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;

/** MM: a map is checked, published as its next version with a publish history, and withdrawn. */
public class MappingPublishActionTest {

	private static final String PA = "/MappingPublishAction.ads";

	@Test
	public void aMapWithRowsIsPublishedAsItsNextVersionListedAmongArchivesAndUnpublished() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "Invoices");
		String empty = MmFixture.map(projectId, "", "Draft");
		MmFixture.rows(projectId, mapId, new String[] { "INV", "NO", "DIM_INV", "INV_NO" }, new String[] { "INV", "AMT", "DIM_INV", "INV_AMT" });

		call(PA, "action", "isValidMapForPublish", "projectId", projectId, "mapId", empty);
		// A map with no rows is refused with the answer false`empty.
		assertEquals("false`empty", text());
		call(PA, "action", "isValidMapForPublish", "projectId", projectId, "mapId", mapId);
		assertEquals("true", text());

		call(PA, "action", "publishMapping", "projectId", projectId, "subjectId", "-1", "mapId", mapId, "mapName", "Invoices", "mapVersion", "1.01",
				"publishStatus", "Y", "publishNotes", "go live", "effectiveDate", "2026-12-31");
		// The answer is true` followed by the new map id, which starts at index 5.
		assertEquals("true`", text().substring(0, 5));
		int published = Integer.parseInt(text().substring(5));
		List<String> map = query("SELECT STATUS, IS_PUBLISHED FROM MAPPING_DETAILS WHERE MAP_ID = ?", published).get(0);
		assertEquals("Active", map.get(0));
		assertEquals("1", map.get(1));
		// The original id now holds the archived version.
		assertEquals("Archived", query("SELECT STATUS FROM MAPPING_DETAILS WHERE MAP_ID = ?", Integer.parseInt(mapId)).get(0).get(0));
		assertEquals(2, query("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", published).size());
		List<String> history = query("SELECT ISPUBLISHED, PUBLISH_NOTES, EFFECTIVE_DATE FROM MAPPING_PUBLISH_HISTORY WHERE MAP_ID = ?", published).get(0);
		assertEquals("Y", history.get(0));
		assertEquals("go live", history.get(1));
		// Only the first ten characters, the date part, are compared.
		assertEquals("2026-12-31", history.get(2).substring(0, 10));

		call("/MappingServlet.ads", "action", "getArchiveMaps", "projId", projectId, "mapId", String.valueOf(published), "subjectId", "-1");
		List<?> archived = (List<?>) MmFixture.attr("archiveMapsList");
		assertEquals(1, archived.size());
		// The archive list for the published id holds just the original map.
		assertEquals(mapId, ((com.brivonix.mappingmanager.vo.MappingVo) archived.get(0)).getMapId());

		call(PA, "action", "unPublishMap", "projectId", projectId, "mapId", String.valueOf(published));
		assertEquals("true", text());
		// Unpublishing sets IS_PUBLISHED to 0 and the history flag from Y to N, while both rows
		// still exist to be queried.
		assertEquals("0", query("SELECT IS_PUBLISHED FROM MAPPING_DETAILS WHERE MAP_ID = ?", published).get(0).get(0));
		assertEquals("N", query("SELECT ISPUBLISHED FROM MAPPING_PUBLISH_HISTORY WHERE MAP_ID = ?", published).get(0).get(0));
	}

	@Test
	public void thePublishTreeListsEachProjectWithItsSubjectsAndActiveMaps() throws Exception {
		String projectId = MmFixture.project();
		String subjectId = MmFixture.subject(projectId, MmFixture.unique("Sales"));
		MmFixture.map(projectId, subjectId, "Orders");
		MmFixture.map(projectId, "", "Ledger");

		JSONArray tree = new JSONArray(call(PA, "action", "publishMapTree").getContentAsString());
		JSONObject project = null;
		// The tree holds every project in the database, so this test's project is picked out by
		// projId; if it is missing, project stays null and the next line fails.
		for (int i = 0; i < tree.length(); i++) {
			if (projectId.equals(tree.getJSONObject(i).optString("projId"))) {
				project = tree.getJSONObject(i);
			}
		}
		assertEquals("MMProj" + projectId, project.getString("projName"));
		// Maps without a subject sit directly under the project, while Orders sits under its
		// subject.
		assertEquals("Ledger", project.getJSONArray("listMappingVo").getJSONObject(0).getString("mappingName"));
		JSONObject subject = project.getJSONArray("subVoList").getJSONObject(0);
		assertEquals("Orders", subject.getJSONArray("listSubMapVo").getJSONObject(0).getString("mappingName"));
	}

	@Test
	public void checkedMapsArePublishedTogetherAndListedInTheEditPublishTree() throws Exception {
		String projectId = MmFixture.project();
		String sales = MmFixture.map(projectId, "", "Sales");
		String costs = MmFixture.map(projectId, "", "Costs");
		MmFixture.rows(projectId, sales, new String[] { "S", "AMT", "F_SALES", "AMT" });
		MmFixture.rows(projectId, costs, new String[] { "C", "AMT", "F_COSTS", "AMT" });

		// checkedItems is comma-separated project:map:name:version entries, one per map.
		call(PA, "action", "multiPublish", "isMultiVersion", "false", "checkedItems", projectId + ":" + sales + ":Sales:1.00," + projectId + ":" + costs
				+ ":Costs:1.00", "publishNotes", "both", "effectiveDate", "2027-01-31");
		assertEquals("true", text());
		List<List<String>> published = query("SELECT MAP_NAME, MAP_SPEC_VERSION FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND IS_PUBLISHED = 1 ORDER BY MAP_NAME",
				Integer.parseInt(projectId));
		assertEquals(2, published.size());
		assertEquals("Costs", published.get(0).get(0));
		// Index 1 is Sales by name order, and its version went from 1.00 to 1.01.
		assertEquals(1.01, Double.parseDouble(published.get(1).get(1)), 0.001);

		// The parameter name effecticedate is the one the action reads; the loop returns on the
		// first match of this project.
		call(PA, "action", "editpublishMapTree", "effecticedate", "2027-01-31");
		for (Object p : (List<?>) MmFixture.attr("projectVoList")) {
			com.brivonix.resourcemanager.vo.ProjectDetailsVo project = (com.brivonix.resourcemanager.vo.ProjectDetailsVo) p;
			if (projectId.equals(project.getProjId())) {
				assertEquals(2, project.getListMappingVo().size());
				return;
			}
		}
		// Reached only if the project never appears in the tree.
		throw new AssertionError("project not in the edit-publish tree");
	}

	@Test
	public void thePublishedMapsOfAnEffectiveDateAreMovedToAnotherDate() throws Exception {
		String projectId = MmFixture.project();
		String sales = MmFixture.map(projectId, "", "Sales");
		String costs = MmFixture.map(projectId, "", "Costs");
		MmFixture.rows(projectId, sales, new String[] { "S", "AMT", "F_SALES", "AMT" });
		MmFixture.rows(projectId, costs, new String[] { "C", "AMT", "F_COSTS", "AMT" });
		call(PA, "action", "multiPublish", "isMultiVersion", "false", "checkedItems", projectId + ":" + sales + ":Sales:1.00," + projectId + ":" + costs
				+ ":Costs:1.00", "publishNotes", "both", "effectiveDate", "2031-03-01");
		// Sorted by name, index 0 is Costs and index 1 is Sales.
		List<List<String>> ids = query("SELECT MAP_ID FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND IS_PUBLISHED = 1 ORDER BY MAP_NAME", Integer.parseInt(projectId));

		call(PA, "action", "getEffectiveDates");
		assertEquals("EFFECTIVEDATES", MmFixture.attr("loadFlag"));
		boolean listed = false;
		for (Object date : (List<?>) MmFixture.attr("combolist")) {
			listed |= "2031-03-01".equals(((com.brivonix.util.ComboUtil) date).getValue());
		}
		assertEquals(true, listed);
		// Assigns admin to the project before the root of the publish projects tree is loaded, and
		// the project's name is then looked for in that tree.
		MmFixture.sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, 'admin')", Integer.parseInt(projectId));
		call(PA, "action", "loadPublishProjectsTree", "userdata", "root");
		assertEquals(true, String.valueOf(MmFixture.attr("projectsList")).contains("MMProj" + projectId));

		// Moves only Costs to the new effective date; Sales, published on the same date, keeps its
		// own.
		call(PA, "action", "editPublishedMapEffectiveDate", "mapIds", ids.get(0).get(0), "publishInfo", "2031-04-15", "previousEffectiveDate", "2031-03-01");
		assertEquals("true", text());
		assertEquals("2031-04-15", query("SELECT EFFECTIVE_DATE FROM MAPPING_PUBLISH_HISTORY WHERE MAP_ID = ? AND ISPUBLISHED = 'Y'",
				Integer.parseInt(ids.get(0).get(0))).get(0).get(0).substring(0, 10));
		assertEquals("2031-03-01", query("SELECT EFFECTIVE_DATE FROM MAPPING_PUBLISH_HISTORY WHERE MAP_ID = ? AND ISPUBLISHED = 'Y'",
				Integer.parseInt(ids.get(1).get(0))).get(0).get(0).substring(0, 10));
		// a map not published on the given date is left alone
		call(PA, "action", "editPublishedMapEffectiveDate", "mapIds", ids.get(1).get(0), "publishInfo", "2031-05-01", "previousEffectiveDate", "2031-04-15");
		// Sales is still on the original date, so naming the new date as previous matches nothing
		// and the answer is false.
		assertEquals("false", text());
	}

	@Test
	public void thePublishScreensShowTheFormAndTheProjectTrees() throws Exception {
		String projectId = MmFixture.project();
		String subjectId = MmFixture.subject(projectId, MmFixture.unique("Pub"));
		String mapId = MmFixture.map(projectId, subjectId, "Orders");
		MmFixture.rows(projectId, mapId, new String[] { "O", "ID", "F_O", "ID" });
		assertEquals("/jsp/mm/publishall.jsp", call(PA, "action", "publishAllMaps").getForwardedUrl());
		call(PA, "action", "publishMap", "project", projectId, "subId", subjectId, "mapId", mapId, "operation", "publish");
		com.ads.forms.MappingManagerForm form = (com.ads.forms.MappingManagerForm) MmFixture.attr("MappingManagerForm");
		assertEquals("Orders", form.getMapName());
		// Opening the publish form for a map at 1.00 proposes 1.01 as its next version.
		assertEquals("1.01", form.getMapVersion());
		call(PA, "action", "loadPublishProjectsTree", "userdata", "PROJECT", "projectId", projectId, "mappingType", "MAPPINGS");
		String tree = String.valueOf(MmFixture.attr("mappingConfigTreeXMLStr"));
		// A map node's MAPINFO userdata is project:map:name:version:subject.
		assertEquals(true, tree.contains("<userdata name='MAPINFO'>" + projectId + ":" + mapId + ":Orders:1.00:" + subjectId + "</userdata>"));
	}
}
