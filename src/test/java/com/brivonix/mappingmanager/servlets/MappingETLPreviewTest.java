/*
 * Builds an HSQLDB CUST table, registers it as environment PREVENV, and saves two grid rows for a
 * map through DWRManagerAction. The rows map CUST.ID to CUST_ID and CUST.FIRST to FIRST_NAME.
 * mappingETLPreview then reads the source rows and fills the target columns. The result comes back
 * as a column list, a column-type list and Base64-encoded JSON grid data.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;

import org.junit.Test;

import com.brivonix.systemmanager.servlets.SmTestSupport;

/** MM: the ETL preview of a map runs its rules on the first rows of its source table (an HSQLDB database made here). */
public class MappingETLPreviewTest extends SmTestSupport {

	@Test
	public void thePreviewShowsEachTargetColumnFilledFromTheSourceRows() throws Exception {
		// A fresh in-memory database name per run; the open connection keeps it alive for the
		// whole test.
		String url = "jdbc:hsqldb:mem:mmpreview" + System.nanoTime();
		try (Connection source = DriverManager.getConnection(url, "SA", ""); Statement st = source.createStatement()) {
			st.execute("CREATE TABLE CUST (ID INT PRIMARY KEY, FIRST VARCHAR(30), LAST VARCHAR(30))");
			st.execute("INSERT INTO CUST VALUES (1, 'Ann', 'Lee'), (2, 'Bo', 'Kim')");
			String system = MmFixture.unique("MMPREV");
			databaseEnvironment(saveSystem(system), "PREVENV", "HSQLDB", "org.hsqldb.jdbc.JDBCDriver", url, "SA", "PUBLIC");
			String projectId = MmFixture.project();
			String mapId = MmFixture.map(projectId, "", "Preview");
			// Only the source side must match a registered environment, since the preview connects
			// through it; the Dw target names are not registered anywhere here.
			String rows = MmFixture.gridRow(projectId, mapId, null, "SRCSYSNAME", system, "SRCENVNAME", "PREVENV", "SRCTABNAME", "CUST", "SRCCOLNAME", "ID",
					"TGTSYSNAME", "Dw", "TGTENVNAME", "DwEnv", "TGTTABNAME", "DIM_CUST", "TGTCOLNAME", "CUST_ID")
					+ "," + MmFixture.gridRow(projectId, mapId, null, "SRCSYSNAME", system, "SRCENVNAME", "PREVENV", "SRCTABNAME", "CUST", "SRCCOLNAME", "FIRST",
							"TGTSYSNAME", "Dw", "TGTENVNAME", "DwEnv", "TGTTABNAME", "DIM_CUST", "TGTCOLNAME", "FIRST_NAME");
			// mapGridValues is empty, so both rows are sent as new rows, joined by a comma.
			MmFixture.call("/DWRManagerAction.ads", "action", "addMappingSpecificationsJSON", "mapId", mapId, "mapGridValues", "", "mapGridValuesNew", rows);

			// previewRecordCount 10 is more than the two rows in CUST.
			call("/MappingServlet.ads", "action", "mappingETLPreview", "mapId", mapId, "previewRecordCount", "10");
			assertEquals("CUST_ID,FIRST_NAME", attr("columns"));
			// One "ro" per target column.
			assertEquals("ro,ro", attr("coltypes"));
			// Grid rows have ids 1 and 2, and their data follows target column order; LAST is
			// unmapped and never appears.
			assertEquals("{\"rows\":[{\"id\":1,\"data\":[\"1\",\"Ann\"]},{\"id\":2,\"data\":[\"2\",\"Bo\"]}]}",
					new String(Base64.getDecoder().decode(String.valueOf(attr("data")))));
		}
	}
}
