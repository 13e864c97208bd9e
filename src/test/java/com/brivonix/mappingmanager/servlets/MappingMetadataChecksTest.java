/*
 * Builds a system with one H2 database environment, one table and one integer column through the
 * support class's helpers, then asks the mapping servlet's metadata checks about it. Cell
 * validation answers true or false by column name, and the login check answers true plus the
 * stored user name. The table and technical-property lookups find the column by the colon-joined
 * keys the grid builds.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brivonix.systemmanager.servlets.SmTestSupport;

/** MM: the grid's checks against System Manager's metadata: a cell's table and column, the environment's login, the tables' columns. */
public class MappingMetadataChecksTest extends SmTestSupport {

	private static final String MS = "/MappingServlet.ads";

	@Test
	public void theGridChecksItsCellsAgainstTheScannedTablesAndColumns() throws Exception {
		String system = MmFixture.unique("MMCHK");
		String systemId = saveSystem(system);
		String envId = databaseEnvironment(systemId, "CHKENV", "H2", "org.h2.Driver", "jdbc:h2:mem:x", "sa", "PUBLIC", "sysenvdbpwd", "secret");
		addTable(systemId, system, envId, "CHKENV", "ORDERS");
		String tableId = tableId(systemId, "CHKENV", "ORDERS");
		addColumn(systemId, envId, "CHKENV", tableId, "ORDERS", "ORDER_NO", "INT");

		assertEquals("true", call(MS, "action", "validateMetadataOnMMGrid", "sysName", system, "envName", "CHKENV", "tableName", "ORDERS", "colName", "ORDER_NO"));
		assertEquals("false", call(MS, "action", "validateMetadataOnMMGrid", "sysName", system, "envName", "CHKENV", "tableName", "ORDERS", "colName", "NOPE"));
		// the environment keeps a login and its (encrypted) password
		assertEquals("true:sa", call(MS, "action", "checkUserNameAndPwd", "systemId", systemId, "sysEnvName", envId));
		// The fifth part of each table id is not asserted on; the answer is read from the shared
		// response body.
		call(MS, "action", "getTableWithColumns", "tableIds", systemId + ":" + system + ":CHKENV:ORDERS:x");
		// The body is Base64 of a UTF-8 JSON object keyed by system:environment:table in upper
		// case.
		org.json.JSONObject table = new org.json.JSONObject(new String(java.util.Base64.getDecoder().decode(body.trim()), "UTF-8"))
				.getJSONObject((system + ":CHKENV:ORDERS").toUpperCase());
		assertEquals("ORDERS", table.getString("table"));
		assertEquals("ORDER_NO", table.getJSONArray("list").getJSONObject(0).getString("name"));
		// The column's generated id is read from the database because the technical-property node
		// id ends with it.
		String columnId = MmFixture.query("SELECT STCM_ID FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STM_ID = ?", Integer.parseInt(tableId)).get(0).get(0);
		String properties = call(MS, "action", "getTechProp", "selectedNode", system + ":x:CHKENV:ORDERS:" + columnId);
		assertTrue(properties, properties.contains("TABLE_NAME:ORDERS,COLUMN_NAME:ORDER_NO"));
	}
}
