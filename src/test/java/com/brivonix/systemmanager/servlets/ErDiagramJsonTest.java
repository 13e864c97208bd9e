/*
 * Checks the JSON that getERDiagramJSON builds for an environment: one node per table with its
 * columns as items, and one link per foreign key. The id parameter chooses the scope,
 * systemId:envName for the whole environment or systemId:envName:tableId for one table. Tables and
 * columns are created through the SystemManager servlet before the diagram is requested.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** SM: the ER diagram of an environment (SystemManager.getERDiagramJSON). */
public class ErDiagramJsonTest extends SmTestSupport {

	@Test
	public void erDiagramListsTheEnvironmentsTablesWithTheirKeysAndForeignKeyLinks() throws Exception {
		String systemId = saveSystem("SMQ_ERSYS");
		String envId = saveEnvironment(systemId, "ERENV", "Development");
		addTable(systemId, "SMQ_ERSYS", envId, "ERENV", "CUSTOMER");
		addTable(systemId, "SMQ_ERSYS", envId, "ERENV", "ORDERS");
		// CUST_ID is the column expected later with isKey true.
		addColumn(systemId, envId, "ERENV", tableId(systemId, "ERENV", "CUSTOMER"), "CUSTOMER", "CUST_ID", "INT");
		String ordersId = tableId(systemId, "ERENV", "ORDERS");
		// ORDER_CUST_ID is posted as a full column form so it can carry isForeignKey Y with the
		// referenced table and column. This is what yields the one link.
		call("/SystemManager.ads", "action", "addColumn", "columnformdetails", json(COLUMN_KEYS, "", "systemId", systemId, "tablename", "ORDERS",
				"columnName", "ORDER_CUST_ID", "columnDataType", "INT", "sceId", envId, "stmId", ordersId, "envName", "ERENV", "isPrimaryKey", "N",
				"isForeignKey", "Y", "fk_table_Name", "CUSTOMER", "fk_column_Name", "CUST_ID"));

		call("/SystemManager.ads", "action", "getERDiagramJSON", "id", systemId + ":ERENV");
		JSONObject json = new JSONObject(body);
		JSONArray nodes = json.getJSONArray("nodeDataArray");
		assertEquals(2, nodes.length());
		// The assertion fixes CUSTOMER at index 0 and ORDERS after it.
		assertEquals("CUSTOMER", nodes.getJSONObject(0).getString("key"));
		JSONObject custId = nodes.getJSONObject(0).getJSONArray("items").getJSONObject(0);
		assertEquals("CUST_ID", custId.getString("name"));
		assertEquals(true, custId.getBoolean("isKey"));
		JSONObject link = json.getJSONArray("linkDataArray").getJSONObject(0);
		// The link runs from ORDERS, the table holding the foreign key, to CUSTOMER, with the
		// foreign key column as its text.
		assertEquals("ORDERS>CUSTOMER:ORDER_CUST_ID", link.getString("from") + ">" + link.getString("to") + ":" + link.getString("text"));

		// A table node's id (systemId:envName:tableId) draws that table only.
		call("/SystemManager.ads", "action", "getERDiagramJSON", "id", systemId + ":ERENV:" + ordersId);
		// Only the ORDERS node comes back, so its link to CUSTOMER has no second node.
		nodes = new JSONObject(body).getJSONArray("nodeDataArray");
		assertEquals(1, nodes.length());
		assertEquals("ORDERS", nodes.getJSONObject(0).getString("key"));
	}
}
