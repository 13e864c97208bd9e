/*
 * Seeds a system's tables and columns directly in the metadata tables. It first checks the grid's
 * metadata validation, then uploads a data dictionary workbook on that system's tree node. A valid
 * sheet writes table comments and logical names, column comments, logical names and a flag. A
 * sheet naming another system is answered with an error and changes nothing. xlsx() builds each
 * workbook in memory from rows of strings.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static com.brivonix.mappingmanager.servlets.MmFixture.text;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

/** MM: a data dictionary uploaded on the metadata tree, and the grid's metadata check. */
public class MapFileUploadTest {

	private static final String MS = "/MappingServlet.ads";

	/**
	 * Each array becomes one row of Sheet1 at its index. A null leaves its cell uncreated, so the
	 * row has a gap there. The workbook is written to bytes before try-with-resources closes it.
	 */
	private static byte[] xlsx(String[]... rows) throws Exception {
		try (XSSFWorkbook wb = new XSSFWorkbook()) {
			Sheet s = wb.createSheet("Sheet1");
			for (int i = 0; i < rows.length; i++) {
				Row r = s.createRow(i);
				for (int j = 0; j < rows[i].length; j++) {
					if (rows[i][j] != null) {
						r.createCell(j).setCellValue(rows[i][j]);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			wb.write(out);
			return out.toByteArray();
		}
	}

	@Test
	public void aDataDictionaryUploadWritesTheCommentsOfItsTablesAndColumns() throws Exception {
		String system = MmFixture.unique("DdSys");
		MmFixture.sql("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", system);
		int systemId = Integer.parseInt(MmFixture.query("SELECT SYSTEM_ID FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME = ?", system).get(0).get(0));
		// CUST appears twice, so the existence check inserts its table row only once.
		for (String[] c : new String[][] { { "CUST", "CUST_ID" }, { "CUST", "NAME" }, { "ORD", "ORD_ID" } }) {
			if (MmFixture.query("SELECT 1 FROM SYSTEM_TABLE_METADATA WHERE SYSTEM_ID = ? AND TABLE_NAME = ?", systemId, c[0]).isEmpty()) {
				MmFixture.sql("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, 'DEV', ?)", systemId, c[0]);
			}
			MmFixture.sql("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) VALUES (?, 'DEV', ?, ?, 'INT')",
					systemId, c[0], c[1]);
		}
		// Lower-case env and table names still match. ORD_ID exists, but under ORD, so asking for
		// it under CUST answers false.
		call(MS, "action", "validateMetadataOnMMGrid", "sysName", system, "envName", "dev", "tableName", "cust", "colName", "NAME");
		assertEquals("true", text());
		call(MS, "action", "validateMetadataOnMMGrid", "sysName", system, "envName", "DEV", "tableName", "CUST", "colName", "ORD_ID");
		assertEquals("false", text());

		// The upload's node id is "systemId:system:DEV", the environment node of the seeded
		// system.
		String node = systemId + ":" + system + ":DEV";
		// After the header, a table row gives system, env, table, comments and logical name. A
		// column row skips five cells, then gives column, comments, logical name and, for ORD_ID,
		// a flag and one more value.
		byte[] dictionary = xlsx(new String[] { "System", "Env", "Table", "Comments", "Logical" }, new String[] { system, "DEV", "CUST", "customers", "Customer" },
				new String[] { null, null, null, null, null, "CUST_ID", "the id", "Customer Id" }, new String[] { system, "DEV", "ORD", "orders", "Order" },
				new String[] { null, null, null, null, null, "ORD_ID", "order id", "Order Id", "Y", "private" });
		MmFixture.upload(MmFixture.admin(), MS, "uploadBp", "attachFile", "dd.xlsx", dictionary, "nodeId", node);
		assertEquals("Data dictionary uploaded successfully.", MmFixture.lastUpload.getAttribute("List"));
		assertEquals(Arrays.asList(Arrays.asList("CUST", "customers", "Customer"), Arrays.asList("ORD", "orders", "Order")),
				MmFixture.query("SELECT TABLE_NAME, TABLE_COMMENTS, LOGICAL_TABLE_NAME FROM SYSTEM_TABLE_METADATA WHERE SYSTEM_ID = ? ORDER BY TABLE_NAME", systemId));
		// CUST_ID's flag cell was absent and is stored as an empty string. NAME is not in the
		// sheet and keeps nulls. ORD_ID takes "Y".
		assertEquals(Arrays.asList(Arrays.asList("CUST_ID", "the id", "Customer Id", ""), Arrays.asList("NAME", null, null, null),
				Arrays.asList("ORD_ID", "order id", "Order Id", "Y")), MmFixture.query("SELECT COLUMN_NAME, COLUMN_COMMENTS, LOGICAL_COLUMN_NAME, SDI_FLAG FROM "
						+ "SYSTEM_TABLE_COLUMNS_METADATA WHERE SYSTEM_ID = ? ORDER BY COLUMN_NAME", systemId));

		// a sheet of another system is refused and changes nothing
		dictionary = xlsx(new String[] { "System" }, new String[] { "OtherSys", "DEV", "CUST", "changed" });
		// The refused upload leaves the CUST comment that the first upload wrote.
		MmFixture.upload(MmFixture.admin(), MS, "uploadBp", "attachFile", "dd.xlsx", dictionary, "nodeId", node);
		assertEquals("An error occurred while uploading the data dictionary.", MmFixture.lastUpload.getAttribute("List"));
		assertEquals("customers", MmFixture.query("SELECT TABLE_COMMENTS FROM SYSTEM_TABLE_METADATA WHERE SYSTEM_ID = ? AND TABLE_NAME = 'CUST'", systemId).get(0).get(0));
	}
}
