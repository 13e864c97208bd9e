/*
 * Seeds a system's tables and columns directly in the metadata tables, then asks the mapping
 * servlet for chosen tables with their columns. The answer is Base64-encoded JSON keyed by
 * upper-cased "system:env:table". Separate tests check that the designer diagram of a map gives
 * each column its system, environment, table and column names. They also check that the grid's
 * extended edit box settings are read back as saved.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** MM: the designer's tables with their columns, picked from the metadata tree; the grid's extended edit box settings. */
public class MapDesignerTablesTest {

	/**
	 * Path of the mapping servlet used by every call in these tests.
	 */
	private static final String MS = "/MappingServlet.ads";

	@Test
	public void pickedTablesAreAnsweredWithTheirColumns() throws Exception {
		// A unique system name keeps this run's tables apart from those of earlier runs.
		String system = MmFixture.unique("DsgSys");
		MmFixture.sql("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", system);
		int systemId = Integer.parseInt(MmFixture.query("SELECT SYSTEM_ID FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME = ?", system).get(0).get(0));
		// CUST appears twice, so the existence check inserts its table row once. ITEM gets a
		// column but is never picked.
		for (String[] c : new String[][] { { "CUST", "CUST_ID" }, { "CUST", "NAME" }, { "ORD", "ORD_ID" }, { "ITEM", "ITEM_ID" } }) {
			if (MmFixture.query("SELECT 1 FROM SYSTEM_TABLE_METADATA WHERE SYSTEM_ID = ? AND TABLE_NAME = ?", systemId, c[0]).isEmpty()) {
				MmFixture.sql("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, 'DEV', ?)", systemId, c[0]);
			}
			// The column rows are linked to their table through the STM_ID looked up here.
			String stmId = MmFixture.query("SELECT STM_ID FROM SYSTEM_TABLE_METADATA WHERE SYSTEM_ID = ? AND TABLE_NAME = ?", systemId, c[0]).get(0).get(0);
			MmFixture.sql("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) VALUES (?, ?, 'DEV', ?, ?, 'INT')",
					Integer.parseInt(stmId), systemId, c[0], c[1]);
		}
		// tree node ids: system id, system, environment, table, node type
		String ids = systemId + ":" + system + ":DEV:CUST:T," + systemId + ":" + system + ":DEV:ORD:T,bad";
		// The answer has one key per usable id: "bad" lacks the fields of a tree node id and adds
		// nothing, so two tables come back.
		String body = call(MS, "action", "getTableWithColumns", "tableIds", ids).getContentAsString();
		JSONObject tables = new JSONObject(new String(Base64.getDecoder().decode(body), "UTF-8"));
		assertEquals(2, tables.length());
		JSONObject cust = tables.getJSONObject((system + ":DEV:CUST").toUpperCase());
		assertEquals(system, cust.getString("system"));
		JSONArray columns = cust.getJSONArray("list");
		assertEquals(2, columns.length());
		// Index 1 is NAME, the second column seeded for CUST; the check depends on columns being
		// answered in that order.
		JSONObject name = columns.getJSONObject(1);
		assertEquals("NAME", name.getString("name"));
		assertEquals(system, name.getJSONObject("properties").getString("System Name"));
		assertEquals("INT", name.getJSONObject("properties").getString("Column Data Type"));
		// No length was seeded, and the property comes back as an empty string.
		assertEquals("", name.getJSONObject("properties").getString("Column Length"));
		assertEquals(1, tables.getJSONObject((system + ":DEV:ORD").toUpperCase()).getJSONArray("list").length());

		// An id with only two fields yields no table, so the decoded answer is an empty JSON
		// object.
		assertEquals("{}", new String(Base64.getDecoder().decode(call(MS, "action", "getTableWithColumns", "tableIds", "a:b").getContentAsString()), "UTF-8"));
	}

	@Test
	public void theDesignerDiagramGivesEachColumnItsProperties() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", MmFixture.unique("DsgMap"));
		MmFixture.rows(projectId, mapId, new String[] { "CUST", "ID", "DIM_CUST", "CUST_KEY" }, new String[] { "CUST", "NAME", "DIM_CUST", "CUST_NAME" });
		// The body is trimmed before decoding, so surrounding whitespace does not break the
		// Base64.
		String diagram = new String(Base64.getDecoder().decode(call(MS, "action", "getMappingSpecficationsJson", "mapId", mapId).getContentAsString().trim()), "UTF-8");
		JSONArray nodes = new JSONObject(diagram).getJSONArray("nodes");
		// If no node has this key, source stays null and reading its list fails the test with a
		// NullPointerException.
		JSONObject source = null;
		for (int i = 0; i < nodes.length(); i++) {
			if ("SRCSYS:SRCENV:CUST".equals(nodes.getJSONObject(i).optString("key"))) {
				source = nodes.getJSONObject(i);
			}
		}
		JSONObject name = source.getJSONArray("list").getJSONObject(1);
		assertEquals("NAME", name.getString("name"));
		// The node key is upper case, while the column's properties keep the mixed-case names.
		assertEquals(Arrays.asList("SrcSys", "SrcEnv", "CUST", "NAME"), Arrays.asList(name.getJSONObject("properties").getString("System Name"),
				name.getJSONObject("properties").getString("Environment Name"), name.getJSONObject("properties").getString("Table Name"),
				name.getJSONObject("properties").getString("Column Name")));
	}

	@Test
	public void theExtendedEditBoxShowsEachSettingSaved() throws Exception {
		// One session carries the saved flags to loadExtWinGrid; attr then reads them in the order
		// they were saved.
		MockHttpSession session = MmFixture.admin();
		MmFixture.callIn(session, MS, "action", "saveMapGridExtBoxPermission", "businessRule", "true", "extBusinessRule", "false", "transLookupCondition", "false",
				"userDefinitionFileds", "true");
		assertEquals("/jsp/mm/extwingrid.jsp", MmFixture.callIn(session, MS, "action", "loadExtWinGrid").getForwardedUrl());
		assertEquals(Arrays.asList(true, false, false, true),
				Arrays.asList(attr("isBusinessRuleChecked"), attr("isExtBusinessRuleChecked"), attr("isTransLookupChecked"), attr("isUserDefinedFieldChecked")));
	}
}
