/*
 * Drives TestCasesAction through the SmTestSupport request helpers (call, then forward, attr and
 * body) and checks what each request leaves behind. The first test builds a project and a map with
 * MmFixture, then expects the test cases form to be forwarded with that map's name and id. The
 * second builds a system with a Dev environment, two tables and two columns on ORDERS. It then
 * walks the tree: the tables of the environment, the columns of one table, and an empty table list
 * for an environment that does not exist.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.ads.forms.MappingManagerForm;
import com.brivonix.systemmanager.servlets.SmTestSupport;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;

/** TM: a map's test cases screen, and the metadata tree (System Manager tables and columns) its query builder picks from. */
public class TestCasesMetadataTest extends SmTestSupport {

	@Test
	public void mapTestCasesFormShowsTheMap() throws Exception {
		String projectId = TestCasesActionTest.project(MmFixture.unique("TmProj"));
		String name = MmFixture.unique("TmMap");
		String mapId = MmFixture.map(projectId, "-1", name);
		call("/TestCasesAction.ads", "action", "loadMapTestCasesForm", "mapId", mapId, "projectId", projectId);
		assertEquals("/jsp/tm/maptestcases-manager.jsp", forward);
		MappingManagerForm form = (MappingManagerForm) attr("MappingManagerForm");
		assertEquals(name, form.getMapName());
		assertEquals(mapId, form.getMapId());
		assertEquals(projectId, attr("projectId"));
	}

	@Test
	public void metadataTreeListsTheTablesOfAnEnvironmentAndTheColumnsOfATable() throws Exception {
		String sys = MmFixture.unique("TmSys");
		String systemId = saveSystem(sys);
		String envId = saveEnvironment(systemId, "Dev", "Development");
		addTable(systemId, sys, envId, "Dev", "ORDERS");
		addTable(systemId, sys, envId, "Dev", "CUSTOMERS");
		// The id of ORDERS is looked up after both tables are stored because addColumn needs that
		// stored id as well as the table name.
		String tableId = tableId(systemId, "Dev", "ORDERS");
		addColumn(systemId, envId, "Dev", tableId, "ORDERS", "ORDER_ID", "INT");
		addColumn(systemId, envId, "Dev", tableId, "ORDERS", "AMOUNT", "DECIMAL");

		call("/TestCasesAction.ads", "action", "loadTestManagerTables", "id", "n1", "systemId", systemId, "sysEnvName", "Dev");
		assertEquals("LOADTABLES", attr("loadFlag"));
		List<String> names = new ArrayList<String>();
		// The names are collected and sorted before the comparison, so the check does not depend
		// on the order the action returns tables in.
		for (Object t : (List<?>) attr("tablesList"))
			names.add(((TablesVo) t).getTableName());
		Collections.sort(names);
		assertEquals("[CUSTOMERS, ORDERS]", names.toString());

		// Columns are requested by table name within the system and environment, with a separate
		// node id from the table request.
		call("/TestCasesAction.ads", "action", "loadXSDInnerTables", "id", "n2", "systemId", systemId, "sysEnvName", "Dev", "tableName", "ORDERS", "dbType", "H2");
		assertEquals("LOADCOLUMNS", attr("loadFlag"));
		names.clear();
		for (Object c : (List<?>) attr("tableColumnList"))
			names.add(((TableColumnVo) c).getColumnName());
		Collections.sort(names);
		assertEquals("[AMOUNT, ORDER_ID]", names.toString());
		// Passes if the response body carries the flag or the request forwards to the metadata
		// tree page, so either way of answering satisfies the check.
		assertTrue(body.contains("LOADCOLUMNS") || forward.endsWith("metadatatree.jsp"));

		// An unknown environment must give an empty tablesList, not a missing one: isEmpty is
		// called on the attribute directly, so a null would fail the test.
		call("/TestCasesAction.ads", "action", "loadTestManagerTables", "id", "n1", "systemId", systemId, "sysEnvName", "NoSuchEnv");
		assertTrue(((List<?>) attr("tablesList")).isEmpty());
	}
}
