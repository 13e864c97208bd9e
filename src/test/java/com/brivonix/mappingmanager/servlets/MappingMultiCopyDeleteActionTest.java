/*
 * Drives the multi-map copy, move and delete action and checks the request attributes it sets and
 * the rows left in MAPPING_DETAILS and MAPPING_SPECIFICATION. Each test makes fresh projects and
 * maps through the fixture. It sends the selection either as comma-separated node ids or as a JSON
 * array holding one settings object per map. Map nodes are written M:project:-1:map and project
 * nodes P:project:-1, and ids read back from queries are parsed to integers for the next query.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static com.brivonix.mappingmanager.servlets.MmFixture.query;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.brivonix.mappingmanager.vo.MappingsCopyVo;
import com.brivonix.mappingmanager.vo.MappingsDeleteVo;

/** MM: several maps copied with their rows into another project, then deleted there. */
public class MappingMultiCopyDeleteActionTest {

	/**
	 * Every call in this class goes to this action path.
	 */
	private static final String CD = "/MappingMultiCopyDeleteAction.ads";

	@Test
	public void selectedMapsAreCopiedWithTheirRowsAndDeleted() throws Exception {
		String source = MmFixture.project();
		String target = MmFixture.project();
		String customers = MmFixture.map(source, "", "Customers");
		String products = MmFixture.map(source, "", "Products");
		// Only Customers gets rows, two of them; Products stays empty, so the row count checked
		// later shows the rows travelled with their own map.
		MmFixture.rows(source, customers, new String[] { "CUST", "ID", "DIM_CUST", "CUST_KEY" }, new String[] { "CUST", "NAME", "DIM_CUST", "CUST_NAME" });

		JSONArray copies = new JSONArray();
		// Each entry carries every copyMapJSON key the grid sends, empty where unused, with copy
		// as the chosen option.
		for (String[] m : new String[][] { { customers, "Customers" }, { products, "Products" } }) {
			copies.put(new JSONObject().put("copyMapJSONId", "M:" + source + ":-1:" + m[0]).put("copyMapJSONMapName", m[1]).put("copyMapJSONRBType", "copy")
					.put("copyMapJSONFormData", "").put("copyMapJSONMapComm", "").put("copyMapJSONProjectsHirchy", "").put("copyMapJSONNewName", ""));
		}
		call(CD, "action", "pasteAllMaps", "targetNode", "P:" + target + ":-1", "actionType", "copy", "sendEmailOnCopyMap", "false", "copyMapGridJSONData",
				copies.toString());
		// Every map's status must read true, not only the first one.
		for (Object status : (List<?>) attr("mapCopyStatusList")) {
			assertEquals("true", ((MappingsCopyVo) status).getResultStatus());
		}
		// Ordering by name puts Customers at index 0 and Products at index 1, which the delete
		// below relies on.
		List<List<String>> copied = query("SELECT MAP_ID, MAP_NAME FROM MAPPING_DETAILS WHERE PROJECT_ID = ? ORDER BY MAP_NAME", Integer.parseInt(target));
		assertEquals(2, copied.size());
		assertEquals("Customers", copied.get(0).get(1));
		// Two specification rows under the new id show the rows were copied, not just the map's
		// details.
		assertEquals(2, query("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", Integer.parseInt(copied.get(0).get(0))).size());

		// Deletes only the copied Products map, addressed by its new id in the target project.
		JSONArray deletes = new JSONArray().put(new JSONObject().put("deleteMapsJSONId", "M:" + target + ":-1:" + copied.get(1).get(0))
				.put("deleteMapsJSONMapName", "Products").put("deleteMapsJSONProjectsHirchy", "").put("deleteMapJSONRBType", "deleteCurrentVersion")
				.put("deleteMapJSONUserData", "not needed"));
		call(CD, "action", "deleteAllMaps", "deleteMapGridJSONData", deletes.toString());
		assertEquals("true", ((MappingsDeleteVo) ((List<?>) attr("mapDeleteStatusList")).get(0)).getResultStatus());
		// One map left, and it is Customers, so the delete touched only the chosen map.
		List<List<String>> left = query("SELECT MAP_NAME FROM MAPPING_DETAILS WHERE PROJECT_ID = ?", Integer.parseInt(target));
		assertEquals(1, left.size());
		assertEquals("Customers", left.get(0).get(0));
	}

	@Test
	public void selectedMapsAreListedForCopyMovedAndListedForDelete() throws Exception {
		String source = MmFixture.project();
		String target = MmFixture.project();
		String orders = MmFixture.map(source, "", "Orders");
		String stock = MmFixture.map(source, "", "Stock");
		// A map of the same name already in the target makes Orders listed as existing, while
		// Stock has no match.
		String existing = MmFixture.map(target, "", "Orders");
		MmFixture.rows(source, stock, new String[] { "STK", "QTY", "DIM_STK", "STK_QTY" });

		call(CD, "action", "pasteAllSelectedMaps", "copiedNode", "M:" + source + ":-1:" + orders + ",M:" + source + ":-1:" + stock, "targetNode",
				"P:" + target + ":-1", "sendEmailOnCopyMap", "false", "actionType", "copy");
		List<?> listed = (List<?>) attr("copyMappingsVoList");
		assertEquals(2, listed.size());
		assertEquals("Orders", ((MappingsCopyVo) listed.get(0)).getMapName());
		assertEquals("true", ((MappingsCopyVo) listed.get(0)).getSrcMapExisted());
		assertEquals("false", ((MappingsCopyVo) listed.get(1)).getSrcMapExisted());
		// The clash list is name~id pairs each followed by a comma, here Orders~ then the existing
		// map's id and a comma.
		assertEquals("Orders~" + existing + ",", attr("projectMapsList"));

		// Only Stock is moved, so the name clash on Orders does not arise here.
		JSONArray moves = new JSONArray().put(new JSONObject().put("moveMapJSONId", "M:" + source + ":-1:" + stock).put("moveMapJSONMapName", "Stock")
				.put("moveMapJSONRBType", "newMap").put("moveMapJSONFormData", "").put("moveMapJSONProjectsHirchy", "").put("moveMapJSONNewName", "")
				.put("moveMapJSONDesc", ""));
		call(CD, "action", "moveAllMaps", "targetNode", "P:" + target + ":-1", "actionType", "cut", "moveMapGridJSONData", moves.toString());
		assertEquals("true", ((MappingsCopyVo) ((List<?>) attr("mapCopyStatusList")).get(0)).getResultStatus());
		// Unlike a copy, a move leaves no MAPPING_DETAILS row under the source map id.
		assertEquals(0, query("SELECT MAP_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", Integer.parseInt(stock)).size());
		List<List<String>> moved = query("SELECT MAP_ID FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND MAP_NAME = 'Stock'", Integer.parseInt(target));
		// The moved map keeps its one specification row under its new id.
		assertEquals(1, query("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", Integer.parseInt(moved.get(0).get(0))).size());

		call(CD, "action", "deleteAllSelectedMapsHelper", "selectedNodes", "M:" + target + ":-1:" + moved.get(0).get(0));
		// The delete helper only lists the chosen map for the delete window, named Stock.
		assertEquals("Stock", ((MappingsDeleteVo) ((List<?>) attr("mappingsDeleteVoList")).get(0)).getMapName());
	}

	@Test
	public void aMapMovedToTwoProjectsReachesBothWithItsRows() throws Exception {
		String source = MmFixture.project();
		String first = MmFixture.project();
		String second = MmFixture.project();
		String stock = MmFixture.map(source, "", "Stock");
		MmFixture.rows(source, stock, new String[] { "STK", "QTY", "DIM_STK", "STK_QTY" });
		JSONArray moves = new JSONArray().put(new JSONObject().put("moveMapJSONId", "M:" + source + ":-1:" + stock).put("moveMapJSONMapName", "Stock")
				.put("moveMapJSONRBType", "newMap").put("moveMapJSONFormData", "").put("moveMapJSONProjectsHirchy", "").put("moveMapJSONNewName", "")
				.put("moveMapJSONDesc", ""));
		// Two project nodes joined by a comma send the one map to both targets in a single call.
		call(CD, "action", "moveAllMaps", "targetNode", "P:" + first + ":-1,P:" + second + ":-1", "actionType", "cut", "moveMapGridJSONData", moves.toString());
		for (String target : new String[] { first, second }) {
			List<List<String>> moved = query("SELECT MAP_ID FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND MAP_NAME = 'Stock'", Integer.parseInt(target));
			assertEquals(1, moved.size());
			assertEquals(1, query("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", Integer.parseInt(moved.get(0).get(0))).size());
		}
		// The source map is gone once both copies exist.
		assertEquals(0, query("SELECT MAP_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", Integer.parseInt(stock)).size());
	}

	@Test
	public void theCopyMoveAndDeleteWindowsShowTheChosenMapsAndTheMoveListsThem() throws Exception {
		String source = MmFixture.project();
		String target = MmFixture.project();
		String orders = MmFixture.map(source, "", "Orders");
		String stock = MmFixture.map(source, "", "Stock");
		// The same comma-separated selection is given to the copy and move windows, and both echo
		// it back unchanged.
		String nodes = "M:" + source + ":-1:" + orders + ",M:" + source + ":-1:" + stock;
		call(CD, "action", "loadSelMapsCopyWin", "copiedNode", nodes, "targetNode", "P:" + target + ":-1", "sendEmailOnCopyMap", "false", "actionType", "copy",
				"addCommentsOnCopyMap", "true", "userData", "PROJECT");
		assertEquals(nodes, attr("selectedNodes"));
		assertEquals("true", attr("addCommentsOnCopyMap"));
		call(CD, "action", "loadSelMapsMoveWin", "movingNodes", nodes, "targetNode", "P:" + target + ":-1", "actionType", "cut", "userData", "PROJECT");
		assertEquals(nodes, attr("movingNodes"));
		call(CD, "action", "moveAllSelectedMaps", "movingNodes", nodes, "targetNode", "P:" + target + ":-1", "actionType", "cut", "userData", "PROJECT");
		List<?> moving = (List<?>) attr("moveMappingsVoList");
		assertEquals(2, moving.size());
		assertEquals("Orders", ((MappingsCopyVo) moving.get(0)).getMapName());
		// The target has no map named Orders or Stock, so the clash list is empty.
		assertEquals("", attr("projectMapsList"));
		// "all" keeps only the active map nodes of the selection
		call(CD, "action", "loadSelMapsDeleteWin", "deleteType", "all", "selectedNodes", "ActiveMap:" + source + ":-1:" + orders + ",Subject:" + source + ":3:-1",
				"delCurrentVerFlag", "true", "delAllVerFlag", "false");
		// The Subject node is dropped and the ActiveMap node comes back followed by a comma.
		assertEquals("ActiveMap:" + source + ":-1:" + orders + ",", attr("selectedNodes"));
		assertEquals("true", attr("delCurrentVerFlag"));
		// Assigns admin to the source project before the tree is loaded; the loop below looks for
		// that project with its two maps.
		MmFixture.sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, 'admin')", Integer.parseInt(source));
		call(CD, "action", "loadProjActiveMapTreeDel");
		boolean listed = false;
		for (Object p : (List<?>) attr("projectVoList")) {
			com.brivonix.resourcemanager.vo.ProjectDetailsVo project = (com.brivonix.resourcemanager.vo.ProjectDetailsVo) p;
			// listed becomes true only for the source project with exactly its two maps; other
			// tests' projects in the list are passed over.
			listed |= source.equals(project.getProjId()) && project.getListMappingVo().size() == 2;
		}
		assertEquals(true, listed);
	}
}
