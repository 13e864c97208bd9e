/*
 * Builds a System Manager system with one environment, a table and two columns, using the
 * SmTestSupport helpers. It then walks the auto-mapping metadata tree: environments of a system,
 * then tables of an environment, then columns picked by table id or column id, returned as a JSON
 * body. It ends by nesting one table inside another through DECLARATION_PATH and checking that the
 * data view lists the inner table.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

import com.brivonix.systemmanager.servlets.SmTestSupport;

/** MM auto-mapping: the metadata tree lists a system's environments and tables, and the picked table's columns come back as JSON. */
public class AutoMappingMetadataTest extends SmTestSupport {

	private static final String AM = "/AutoMappingAction.ads";

	@Test
	public void theMetadataTreeListsEnvironmentsTablesAndThePickedColumns() throws Exception {
		String system = MmFixture.unique("MMAUTO");
		String systemId = saveSystem(system);
		String envId = saveEnvironment(systemId, "AUTOENV", "Production");
		addTable(systemId, system, envId, "AUTOENV", "ORDERS");
		String tableId = tableId(systemId, "AUTOENV", "ORDERS");
		addColumn(systemId, envId, "AUTOENV", tableId, "ORDERS", "ORDER_NO", "INT");
		addColumn(systemId, envId, "AUTOENV", tableId, "ORDERS", "ORDER_DATE", "DATE");

		// The "id" values "s" and "e" go along as the tree node kinds for the system and
		// environment levels.
		call(AM, "action", "loadAutoMapEnviroments", "systemId", systemId, "id", "s", "isMetadata", "false");
		List<?> envs = (List<?>) attr("environmentsList");
		assertEquals(1, envs.size());
		assertEquals("AUTOENV", ((com.brivonix.systemmanager.vo.SystemEnvironmentVO) envs.get(0)).getSysEnvironmentName());
		call(AM, "action", "loadAutoMapTables", "systemId", systemId, "sysEnvName", "AUTOENV", "id", "e");
		List<?> tables = (List<?>) attr("tablesList");
		assertEquals(1, tables.size());
		// Only the end of the table name is checked, so the test tolerates anything stored before
		// "ORDERS".
		assertTrue(((com.brivonix.systemmanager.vo.TablesVo) tables.get(0)).getTableName().endsWith("ORDERS"));
		// Passing a table id returns all of its columns. The assertions expect them in the order
		// they were added, so ORDER_NO is first and ORDER_DATE is second.
		call(AM, "action", "getSelectedMetaData", "tableIdsList", tableId, "columnIdsList", "");
		JSONArray columns = new JSONArray(body);
		assertEquals(2, columns.length());
		assertEquals("ORDER_NO", columns.getJSONObject(0).getString("COLUMN_NAME"));
		assertEquals(system, columns.getJSONObject(1).getString("SYSTEM_NAME"));
		String dateId = columns.getJSONObject(1).getString("STCM_ID");
		// With no table ids, only the listed column comes back, here the DATE column whose STCM_ID
		// was read above.
		call(AM, "action", "getSelectedMetaData", "tableIdsList", "", "columnIdsList", dateId);
		columns = new JSONArray(body);
		assertEquals(1, columns.length());
		assertEquals("DATE", columns.getJSONObject(0).getString("COL_DATATYPE"));

		// an XSD-like table holding another: the data view lists the inner one
		addTable(systemId, system, envId, "AUTOENV", "ITEMS");
		// The paths /ORDERS and /ORDERS/ITEMS make ITEMS a child of ORDERS, which
		// loadInnerTablestoDataView is expected to follow when dbType is XSD.
		MmFixture.sql("UPDATE SYSTEM_TABLE_METADATA SET DECLARATION_PATH = '/ORDERS' WHERE SYSTEM_ID = ? AND TABLE_NAME LIKE '%ORDERS'", Integer.parseInt(systemId));
		MmFixture.sql("UPDATE SYSTEM_TABLE_METADATA SET DECLARATION_PATH = '/ORDERS/ITEMS' WHERE SYSTEM_ID = ? AND TABLE_NAME LIKE '%ITEMS'", Integer.parseInt(systemId));
		String inner = MmFixture.call(AM, "action", "loadInnerTablestoDataView", "sysId", systemId, "sysName", system, "envName", "AUTOENV", "tableName", "ORDERS",
				"xpath", "", "dbType", "XSD", "tableId", tableId).getContentAsString();
		// The inner entry joins the table name, its declaration path, the db type and the outer
		// table id, with separators and slashes in escaped form.
		assertTrue(inner, inner.contains("ITEMS\\x7E\\x2FORDERS\\x2FITEMS\\x7EXSD\\x7E" + tableId));
	}
}
