/*
 * Drives the AutoMappingAction servlet against columns inserted straight into
 * SYSTEM_TABLE_COLUMNS_METADATA. The first test previews source/target pairs by column name,
 * writes picked pairs into an existing map, and builds new maps from groups. The second test
 * checks that nullable flags are copied into the saved row. The third test covers the toolbar and
 * data-view form actions. Each flow first calls getMetadataForAutoMap on the same admin session
 * before the other actions.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.callIn;
import static com.brivonix.mappingmanager.servlets.MmFixture.query;
import static com.brivonix.mappingmanager.servlets.MmFixture.text;
import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** MM: auto-mapping pairs System Manager columns of the same name and writes them as specification rows. */
public class AutoMappingActionTest {

	private static final String AM = "/AutoMappingAction.ads";

	/** A column of System Manager (the system is made when missing); answers its STCM_ID. */
	private static String column(String system, String table, String column) throws Exception {
		// The system is looked up by name and inserted only when absent, so several columns of one
		// system share one SYSTEM_ID.
		if (query("SELECT SYSTEM_ID FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME = ?", system).isEmpty()) {
			MmFixture.sql("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", system);
		}
		String systemId = query("SELECT SYSTEM_ID FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME = ?", system).get(0).get(0);
		MmFixture.sql("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) VALUES (?, 'DEV', ?, ?, 'VARCHAR')",
				Integer.parseInt(systemId), table, column);
		// The highest STCM_ID is taken as the id of the row just inserted.
		return query("SELECT MAX(STCM_ID) FROM SYSTEM_TABLE_COLUMNS_METADATA").get(0).get(0);
	}

	@Test
	public void columnsOfTheSameNameArePairedAndSavedAsRows() throws Exception {
		// Unique system names keep each run's columns apart, because column() reuses any system
		// that already has the name.
		String src = MmFixture.unique("SRC");
		String tgt = MmFixture.unique("TGT");
		String srcId = column(src, "CUSTOMER", "CUST_ID");
		String srcName = column(src, "CUSTOMER", "CUST_NAME");
		String tgtId = column(tgt, "DIM_CUSTOMER", "cust_id");
		String tgtCity = column(tgt, "DIM_CUSTOMER", "CITY");
		MockHttpSession session = MmFixture.admin();
		callIn(session, AM, "action", "getMetadataForAutoMap");

		// Source and target are comma-joined STCM ids. CUST_ID pairs with cust_id although their
		// case differs, so it comes first with MATCH "Y". CUST_NAME has no target of the same name
		// and comes back with MATCH "N".
		callIn(session, AM, "action", "loadMappingstoPreviewGrid", "sourceObject", srcId + "," + srcName, "targetObject", tgtId + "," + tgtCity);
		List<?> preview = (List<?>) attr("finalSourceTargetArrayList");
		assertEquals(2, preview.size());
		assertEquals("Y", ((Map<?, ?>) preview.get(0)).get("MATCH"));
		assertEquals("CUST_ID", ((Map<?, ?>) preview.get(0)).get("SRC_COLUMN_NAME"));
		assertEquals("N", ((Map<?, ?>) preview.get(1)).get("MATCH"));

		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "AutoCustomer");
		// Each JSON element names a source and a target STCM id plus an optional business rule.
		// The saved row takes system, table and column names from the metadata rows behind those
		// ids.
		callIn(session, AM, "action", "insertAutoMappings", "mapId", mapId, "projectId", projectId, "autoMapJsonObject",
				new JSONArray().put(new JSONObject().put("source", srcId).put("target", tgtId).put("businessRule", "trim")).toString());
		List<String> row = query("SELECT SRC_SYSTEM_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?",
				Integer.parseInt(mapId)).get(0);
		assertEquals(java.util.Arrays.asList(src, "CUST_ID", "DIM_CUSTOMER", "cust_id", "trim"), row);

		// Each group becomes a new map called mapName. The second mapping has a target (CITY) but
		// no source and is still expected to give a row, making two rows in AutoDim.
		JSONArray groups = new JSONArray().put(new JSONObject().put("mapName", "AutoDim").put("mapDescription", "made by auto mapping").put("mappings",
				new JSONArray().put(new JSONObject().put("source", srcId).put("target", tgtId)).put(new JSONObject().put("target", tgtCity))));
		callIn(session, AM, "action", "createAutoMappings", "projectId", projectId, "subjectId", "", "mapGroupsJsonData", groups.toString());
		assertEquals("success", text());
		String created = query("SELECT MAP_ID FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND MAP_NAME = 'AutoDim'", Integer.parseInt(projectId)).get(0).get(0);
		assertEquals(2, query("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", Integer.parseInt(created)).size());

		// An empty group array creates nothing and answers "failed".
		callIn(session, AM, "action", "createAutoMappings", "projectId", projectId, "subjectId", "", "mapGroupsJsonData", "[]");
		assertEquals("failed", text());
	}

	@Test
	public void theSavedRowCarriesTheTargetColumnsNullableFlag() throws Exception {
		String srcId = column(MmFixture.unique("SRC"), "ORDERS", "ORDER_ID");
		String tgtId = column(MmFixture.unique("TGT"), "FACT_ORDERS", "ORDER_ID");
		// Both columns are flagged nullable, so the saved row must show "Y" for the source flag
		// and "Y" for the target flag.
		MmFixture.sql("UPDATE SYSTEM_TABLE_COLUMNS_METADATA SET COL_NULLABLE_FLAG = 'Y' WHERE STCM_ID IN (?, ?)", Integer.parseInt(srcId), Integer.parseInt(tgtId));
		MockHttpSession session = MmFixture.admin();
		callIn(session, AM, "action", "getMetadataForAutoMap");
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "AutoOrders");
		callIn(session, AM, "action", "insertAutoMappings", "mapId", mapId, "projectId", projectId, "autoMapJsonObject",
				new JSONArray().put(new JSONObject().put("source", srcId).put("target", tgtId)).toString());
		assertEquals(java.util.Arrays.asList("Y", "Y"), query("SELECT SRC_COL_NULLABLE_FLAG, TGT_COL_NULLABLE_FLAG FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?",
				Integer.parseInt(mapId)).get(0));
	}

	@Test
	public void theAutoMapToolbarAndDataViewFormAreServed() throws Exception {
		MockHttpSession session = MmFixture.admin();
		// The toolbar action echoes the addButtons parameter back as a request attribute.
		callIn(session, AM, "action", "getNewMapToolbarXML", "addButtons", "true");
		assertEquals("true", attr("addButtons"));
		callIn(session, AM, "action", "loadDataViewForm");
		assertEquals("dataviewform", attr("flag"));
	}
}
