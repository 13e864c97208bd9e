/*
 * Creates a throwaway in-memory HSQLDB source, registers it as a system environment with the
 * inherited SmTestSupport helpers, and drives MappingServlet's preview actions against it. The
 * reports parameter names the table as systemId:system:environment:table. Both preview actions go
 * through a default preview limited by RECORD_COUNT, an advanced preview running queryString, and
 * a failing query. The XSD test writes an XML file into the environment's folder and checks two
 * page forms of its preview, plus the error for an environment without that file.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

import com.brivonix.systemmanager.servlets.SmTestSupport;

/** MM: the data preview of a source table (an HSQLDB database made here) from the mapping grid. */
public class MappingDataPreviewTest extends SmTestSupport {

	@Test
	public void thePreviewShowsTheTablesFirstRowsOrTheQueriesRows() throws Exception {
		// nanoTime gives each run its own in-memory database name, so tables from another run are
		// never seen.
		String url = "jdbc:hsqldb:mem:mmdatapreview" + System.nanoTime();
		// The source connection stays open for the whole test, because an HSQLDB in-memory
		// database exists only while a connection to it is open.
		try (Connection source = DriverManager.getConnection(url, "SA", ""); Statement st = source.createStatement()) {
			st.execute("CREATE TABLE CUST (ID INT PRIMARY KEY, NAME VARCHAR(30))");
			st.execute("INSERT INTO CUST VALUES (1, 'Ann'), (2, 'Bo'), (3, 'Cy')");
			String system = MmFixture.unique("MMDP");
			String systemId = saveSystem(system);
			// The environment points at the same URL and SA credentials, with PUBLIC as the
			// schema.
			databaseEnvironment(systemId, "DPENV", "HSQLDB", "org.hsqldb.jdbc.JDBCDriver", url, "SA", "PUBLIC");
			String reports = systemId + ":" + system + ":DPENV:CUST";
			// Both actions get identical checks; the second takes its login from previewUsername
			// and previewPassword.
			for (String action : new String[] { "getPreviewReport", "getPreviewReportWithUsernamePassowrd" }) {
				// RECORD_COUNT 2 keeps the first two of the three rows.
				call("/MappingServlet.ads", "action", action, "reports", reports, "preview", "default", "databaseType", "HSQLDB", "RECORD_COUNT", "2",
						"previewUsername", "SA", "previewPassword", "");
				assertEquals("/jsp/mm/preview.jsp", forward);
				assertEquals("[ID, NAME]", String.valueOf(attr("ColumnNames")));
				// The action name is the assertion message, so a failure shows which action broke.
				assertEquals(action, "[[1, Ann], [2, Bo]]", String.valueOf(attr("ColumnValues")));
				assertEquals("CUST", attr("tabName"));
				// The advanced preview runs queryString; ID > 1 leaves Bo and Cy, and RECORD_COUNT
				// 10 does not cut them.
				call("/MappingServlet.ads", "action", action, "reports", reports, "preview", "Advanced", "queryString", "SELECT NAME FROM CUST WHERE ID > 1",
						"databaseType", "HSQLDB", "RECORD_COUNT", "10", "previewUsername", "SA", "previewPassword", "");
				assertEquals(action, "[[Bo], [Cy]]", String.valueOf(attr("ColumnValues")));
				// a query that fails shows the message instead
				call("/MappingServlet.ads", "action", action, "reports", reports, "preview", "Advanced", "queryString", "SELECT NOPE FROM CUST", "databaseType",
						"HSQLDB", "RECORD_COUNT", "10", "previewUsername", "SA", "previewPassword", "");
				assertEquals("/jsp/mm/nopreview.jsp", forward);
				assertEquals("Connection failed or no records were found.", attr("List"));
			}
			// a wrong password given in the login window
			call("/MappingServlet.ads", "action", "getPreviewReportWithUsernamePassowrd", "reports", reports, "preview", "default", "databaseType", "HSQLDB",
					"RECORD_COUNT", "2", "previewUsername", "SA", "previewPassword", "wrong");
			assertEquals("/jsp/mm/error.jsp", forward);
		}
	}

	@Test
	public void theXsdPreviewShowsTheRowsOfTheEnvironmentsXmlFile() throws Exception {
		String system = MmFixture.unique("MMXSD");
		String systemId = saveSystem(system);
		String env = MmFixture.unique("XENV");
		saveEnvironment(systemId, env, "XSD");
		// DATA_FILE_NAME is set directly, so the action looks for orders.xml.
		MmFixture.sql("UPDATE ACTIVE_SYS_CON_ENVIRONMENTS SET DATA_FILE_NAME = 'orders.xml' WHERE SYSTEM_ID = ? AND SYSTEM_ENVIRONMENT_NAME = ?",
				Integer.parseInt(systemId), env);
		// The file goes in a folder named after the environment under APP_PATH.
		java.io.File dir = new java.io.File(com.brivonix.util.ApplicationUtil.APP_PATH + env);
		dir.mkdirs();
		java.nio.file.Files.write(new java.io.File(dir, "orders.xml").toPath(),
				"<orders><order id='1'><item>pen</item></order><order id='2'><item>ink &amp; nib</item></order></orders>".getBytes("UTF-8"));
		// Two more parts than the database form: the root element orders and the row element
		// order.
		String reports = systemId + ":" + system + ":" + env + ":orders:order";
		call("/MappingServlet.ads", "action", "getXSDPreviewReport", "reports", reports, "sysMngrPreviewData", "NO");
		assertEquals("/jsp/mm/xsdpreview.jsp", forward);
		assertEquals("order", attr("tabName"));
		// the values are encoded for the page
		assertEquals("[[&#x40;id, item], [1, pen], [2, ink &amp; nib]]", String.valueOf(attr("tableData")));
		// sysMngrPreviewData YES switches to the System Manager page, which gets grid XML instead
		// of tableData.
		call("/MappingServlet.ads", "action", "getXSDPreviewReport", "reports", reports, "sysMngrPreviewData", "YES");
		assertEquals("/jsp/mm/sysmanagerxsdpreview.jsp", forward);
		// the grid's XML holds each value escaped
		assertEquals("<row id='0'><cell> 1</cell><cell> pen</cell></row><row id='1'><cell> 2</cell><cell> ink &amp; nib</cell></row>", attr("gridRows"));
		// an environment without its XML file
		call("/MappingServlet.ads", "action", "getXSDPreviewReport", "reports", systemId + ":" + system + ":NOENV:orders:order", "sysMngrPreviewData", "NO");
		assertEquals("/jsp/mm/error.jsp", forward);
		assertEquals("Required XML file is not available please upload XML file", attr("msg"));
	}
}
