package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.callIn;
import static com.brivonix.mappingmanager.servlets.MmFixture.text;
import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ads.forms.MappingManagerForm;

/** MM: the screens that open a map: the full map grid, the all-maps form of the grid's rows, and the subjects tree. */
public class MappingOpenMapScreensTest {

	private static final String MS = "/MappingServlet.ads";

	@Test
	public void aMapOpensInTheFullGridAndItsRowsFillTheAllMapsForm() throws Exception {
		MockHttpSession session = MmFixture.admin();
		String projectId = MmFixture.project();
		String subjectId = MmFixture.subject(projectId, "Sales");
		String mapId = MmFixture.map(projectId, subjectId, "Orders");

		assertEquals("/jsp/mm/mapmediator.jsp", callIn(session, MS, "action", "getMapByName", "mapId", mapId, "projId", projectId, "subjectId", subjectId,
				"specificationLock", "false").getForwardedUrl());
		assertEquals("Full Active N", attr("mode") + " " + attr("status") + " " + attr("specificationLock"));
		assertEquals(mapId, attr("mapId"));
		// a map locked by the user opens locked
		callIn(session, MS, "action", "getMapByName", "mapId", mapId, "projId", projectId, "subjectId", subjectId, "specificationLock", "true");
		assertEquals("Y", attr("specificationLock"));

		// the rows the map's grid loaded; a cell may hold several tables
		MmFixture.rows(projectId, mapId, new String[] { "SRC_ORD\nSRC_CUST", "ID", "STG_ORD", "ID" }, new String[] { "SRC_ORD", "NO", "STG_CUST", "NO", "NO < 10" });
		// the grid asks for its JSON with its header list; each row's cells come under the fields asked, styled by its MapSeqId
		String firstRow = MmFixture.query("SELECT MIN(MAP_SEQ_ID) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", Integer.parseInt(mapId)).get(0).get(0);
		MmFixture.sql("INSERT INTO USER_PREFERENCES (USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)", "MAPPING_GRID_FORMAT_" + mapId + "_" + firstRow + "_ROW", "color: red;");
		String fields = String.join(",", com.brivonix.util.ApplicationConstants._alMappingGridPreHeader);
		JSONArray grid = new JSONObject(callIn(session, MS, "action", "loadMappingGrid", "mapId", mapId, "projectId", projectId, "isEditMode", "false", "fields", fields,
				"json", "true").getContentAsString()).getJSONArray("rows");
		assertEquals(2, grid.length());
		int tgtTab = java.util.Arrays.asList(fields.split(",")).indexOf("TgtTabName");
		assertEquals("STG_ORD STG_CUST", grid.getJSONObject(0).getJSONArray("data").getJSONObject(tgtTab).get("value") + " "
				+ grid.getJSONObject(1).getJSONArray("data").getJSONObject(tgtTab).get("value"));
		assertEquals("color: red;", grid.getJSONObject(0).get("style"));
		// an ordinary cell's text goes out escaped for the page, as the special columns' text does
		assertEquals("NO &lt; 10", grid.getJSONObject(1).getJSONArray("data").getJSONObject(java.util.Arrays.asList(fields.split(",")).indexOf("BusinessRule")).get("value"));
		assertEquals("/jsp/mm/allmaps.jsp", callIn(session, MS, "action", "getAllMappings", "projId", projectId, "subjectId", subjectId, "mapId", mapId)
				.getForwardedUrl());
		MappingManagerForm form = (MappingManagerForm) attr("MappingManagerForm");
		assertEquals("[SRC_ORD, SRC_CUST] [STG_ORD, STG_CUST]", form.getSourceTableList() + " " + form.getTargetTableList());
		assertEquals(mapId, form.getMapId());
		assertEquals("mm test", attr("projectDescription"));
	}

	@Test
	public void theSubjectsTreeListsTheSubjectsOfEveryProject() throws Exception {
		String projectId = MmFixture.project();
		String other = MmFixture.project();
		String name = MmFixture.unique("Subj");
		String a = MmFixture.subject(projectId, name + "A");
		String b = MmFixture.subject(other, name + "B");

		MmFixture.call(MS, "action", "getSubjects");
		JSONArray nodes = new JSONArray(text());
		String listed = "";
		for (int i = 0; i < nodes.length(); i++) {
			listed += nodes.getJSONObject(i).getString("text").startsWith(name) ? nodes.getJSONObject(i).getString("id") + " " : "";
		}
		assertEquals("S:" + projectId + ":" + a + " S:" + other + ":" + b + " ", listed);
	}
}
