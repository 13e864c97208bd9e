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
		String url = "jdbc:hsqldb:mem:mmdatapreview" + System.nanoTime();
		try (Connection source = DriverManager.getConnection(url, "SA", ""); Statement st = source.createStatement()) {
			st.execute("CREATE TABLE CUST (ID INT PRIMARY KEY, NAME VARCHAR(30))");
			st.execute("INSERT INTO CUST VALUES (1, 'Ann'), (2, 'Bo'), (3, 'Cy')");
			String system = MmFixture.unique("MMDP");
			String systemId = saveSystem(system);
			databaseEnvironment(systemId, "DPENV", "HSQLDB", "org.hsqldb.jdbc.JDBCDriver", url, "SA", "PUBLIC");
			String reports = systemId + ":" + system + ":DPENV:CUST";
			for (String action : new String[] { "getPreviewReport", "getPreviewReportWithUsernamePassowrd" }) {
				call("/MappingServlet.ads", "action", action, "reports", reports, "preview", "default", "databaseType", "HSQLDB", "RECORD_COUNT", "2",
						"previewUsername", "SA", "previewPassword", "");
				assertEquals("/jsp/mm/preview.jsp", forward);
				assertEquals("[ID, NAME]", String.valueOf(attr("ColumnNames")));
				assertEquals(action, "[[1, Ann], [2, Bo]]", String.valueOf(attr("ColumnValues")));
				assertEquals("CUST", attr("tabName"));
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
}
