package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.util.Base64;
import java.util.List;

import org.junit.Test;

import com.brivonix.systemmanager.servlets.SmTestSupport;

/** MM: the metadata tab of the global search finds System Manager's columns by table or column name. */
public class MappingMetadataSearchTest extends SmTestSupport {

	@Test
	public void theMetadataTabFindsTheColumnsOfAMatchingTable() throws Exception {
		String system = MmFixture.unique("MMSRCH");
		String systemId = saveSystem(system);
		String envId = saveEnvironment(systemId, "SENV", "Production");
		String table = MmFixture.unique("CUSTTAB");
		addTable(systemId, system, envId, "SENV", table);
		String tableId = tableId(systemId, "SENV", table);
		addColumn(systemId, envId, "SENV", tableId, table, "CUST_ID", "INT");
		addColumn(systemId, envId, "SENV", tableId, table, "CUST_NAME", "VARCHAR");
		call("/MappingServlet.ads", "action", "getMetadataSearchResults", "searchString", Base64.getEncoder().encodeToString(table.getBytes("UTF-8")),
				"searchoption", "contains");
		assertEquals("/jsp/mm/searchresult.jsp", forward);
		assertEquals("METADATAINFORMATION", attr("searchTabType"));
		List<?> found = (List<?>) attr("resultList");
		assertEquals(2, found.size());
		assertEquals("{SYSTEM_NAME=" + system + ", ENVIRONMENT_NAME=SENV, TABLE_NAME=" + table
				+ ", COLUMN_NAME=CUST_NAME, LOGICAL_COLUMN_NAME=, COL_DATATYPE=VARCHAR, COL_LENGTH=, COLUMN_COMMENTS=}", found.get(1).toString());
		// the list is kept for the results' export
		assertEquals(found, session.getAttribute("metadataSearchList"));
		// an exact name matches the one column (of this system; other tests' columns may share it)
		call("/MappingServlet.ads", "action", "getMetadataSearchResults", "searchString", Base64.getEncoder().encodeToString("CUST_NAME".getBytes("UTF-8")),
				"searchoption", "exact");
		int mine = 0;
		for (Object row : (List<?>) attr("resultList")) {
			mine += row.toString().contains(system) ? 1 : 0;
			assertEquals(true, row.toString().contains("COLUMN_NAME=CUST_NAME,"));
		}
		assertEquals(1, mine);
	}
}
