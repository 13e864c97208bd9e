package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import org.junit.Test;

/** SM: MetaDataServlet's table compare, system property panes and metadata configuration tree. */
public class MetaDataServletTest extends SmTestSupport {

	@Test
	public void compareTablesListsTheColumnsOnlyOneOfTheTwoTablesHas() throws Exception {
		String systemId = saveSystem("SMQ_CMPSYS");
		String e1 = saveEnvironment(systemId, "E1", "Development");
		String e2 = saveEnvironment(systemId, "E2", "Development");
		addTable(systemId, "SMQ_CMPSYS", e1, "E1", "T1");
		addTable(systemId, "SMQ_CMPSYS", e2, "E2", "T1");
		String t1 = tableId(systemId, "E1", "T1"), t2 = tableId(systemId, "E2", "T1");
		addColumn(systemId, e1, "E1", t1, "T1", "ID", "INT");
		addColumn(systemId, e1, "E1", t1, "T1", "NAME", "VARCHAR");
		addColumn(systemId, e2, "E2", t2, "T1", "ID", "BIGINT");
		addColumn(systemId, e2, "E2", t2, "T1", "CODE", "VARCHAR");

		assertEquals("NAME|REMOVED\nCODE|ADDED\n", call("/MetaDataServlet.ads", "action", "compareTables", "ids", t1 + "," + t2, "loadFlag", ""));
		assertEquals("", call("/MetaDataServlet.ads", "action", "compareTables", "ids", t1 + "," + t1, "loadFlag", ""));

		// The export takes the same two table ids: both tables' columns, and the differences.
		call("/MetaDataServlet.ads", "action", "exportCompareTables", "tableIds", t1 + "," + t2);
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(bytes))) {
			Sheet columns = wb.getSheet("Compare Tables");
			assertEquals(4, columns.getLastRowNum());
			assertEquals("T1 NAME VARCHAR", columns.getRow(2).getCell(0) + " " + columns.getRow(2).getCell(1) + " " + columns.getRow(2).getCell(2));
			assertEquals("BIGINT", columns.getRow(3).getCell(2).toString());
			Sheet changes = wb.getSheet("Column Level Changes");
			assertEquals("NAME REMOVED CODE ADDED", changes.getRow(1).getCell(0) + " " + changes.getRow(1).getCell(1) + " " + changes.getRow(2).getCell(0) + " "
					+ changes.getRow(2).getCell(1));
		}
		assertEquals(e2, call("/MetaDataServlet.ads", "action", "getEnvIdByEnvName", "systemId", systemId, "envName", "E2"));
		assertEquals("null", call("/MetaDataServlet.ads", "action", "getEnvIdByEnvName", "systemId", systemId, "envName", "NO_ENV"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void systemPropertiesShowTheSavedSystemsTechnicalOrBusinessValues() throws Exception {
		String systemId = saveSystem("SMQ_PROPSYS");
		call("/MetaDataServlet.ads", "action", "loadSystemProperties", "tabId", "t", "sysId", systemId, "sysName", "SMQ_PROPSYS", "propType", "technical");
		assertEquals("/jsp/sm/systemtechnical.jsp", forward);
		Map<String, String> tech = (Map<String, String>) attr("systemHm");
		assertEquals(systemId + " SMQ_PROPSYS admin", tech.get("System ID") + " " + tech.get("System Name") + " " + tech.get("Created By"));
		call("/MetaDataServlet.ads", "action", "loadSystemProperties", "tabId", "t", "sysId", systemId, "sysName", "SMQ_PROPSYS", "propType", "business");
		assertEquals("/jsp/sm/systembusiness.jsp", forward);
		assertEquals("about SMQ_PROPSYS", ((Map<String, String>) attr("systemBusHm")).get("System Description"));
	}

	@Test
	public void metadataConfigurationTreeListsEachSystemWithItsEnvironments() throws Exception {
		String systemId = saveSystem("SMQ_TREESYS");
		String envId = saveEnvironment(systemId, "TREE_ENV", "Development");
		call("/MetaDataServlet.ads", "action", "loadSystemEnvProperties", "tabId", "t", "sysId", systemId, "envName", "TREE_ENV", "propType", "technical");
		assertTrue(((Map<?, ?>) attr("envTechProps")).containsValue("TREE_ENV"));
		call("/MetaDataServlet.ads", "action", "loadMMMetadataConfigTreeXML");
		String xml = String.valueOf(attr("metadataConfigTreeXMLStr"));
		assertTrue(xml, xml.contains("<item id=\"system_" + systemId + "\" text=\"SMQ_TREESYS\"><item id=\"environment_" + envId + "\" text=\"TREE_ENV\"/></item>"));
	}
}
