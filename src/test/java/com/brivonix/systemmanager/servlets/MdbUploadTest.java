/*
 * Builds an .accdb file with Jackcess holding tables CUSTOMER and ORDERS, registers an environment
 * on the UCanAccess JDBC driver, and uploads the file's metadata through LoadSystemServlet. The
 * file path reaches the upload only through the session attribute "completePath", so it must be
 * set before the upload call. The test then checks that both tables were stored and that
 * CUSTOMER's valid columns come back in the order they were inserted.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Types;

import org.junit.Test;

import com.brivonix.testsupport.AppHarness;
import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.TableBuilder;

/** SM: an environment's metadata uploaded from an MS Access file (LoadSystemServlet.uploadMetaDataMDB through the UCanAccess JDBC driver). */
public class MdbUploadTest extends SmTestSupport {

	@Test
	public void accessFilesTablesAndColumnsBecomeTheEnvironmentsMetadata() throws Exception {
		File mdb = new File("target/smq-upload.accdb");
		// Removes a file left by an earlier run so create starts from a new file; the boolean
		// result is ignored, so a missing file does no harm.
		mdb.delete();
		// Closing the Database at the end of this block writes both tables to disk before the
		// servlet opens the file.
		try (Database db = DatabaseBuilder.create(Database.FileFormat.V2010, mdb)) {
			new TableBuilder("CUSTOMER").addColumn(new ColumnBuilder("CUST_ID").setSQLType(Types.INTEGER))
					.addColumn(new ColumnBuilder("CUST_NAME").setSQLType(Types.VARCHAR)).toTable(db);
			new TableBuilder("ORDERS").addColumn(new ColumnBuilder("ORDER_ID").setSQLType(Types.INTEGER)).toTable(db);
		}
		String systemId = saveSystem("SMQ_MDBSYS");
		databaseEnvironment(systemId, "MDBENV", "MDB", "net.ucanaccess.jdbc.UcanaccessDriver", "jdbc:ucanaccess://", "", "");
		call("/SystemManager.ads", "action", "loadTables", "systemId", systemId, "sysEnvName", "MDBENV", "id", "t", "dataview", "ENTITY");
		session.setAttribute("completePath", mdb.getAbsolutePath());
		// The upload replaces what the environment held ("deleteAndReload") and loads only the two
		// tables named in the comma-separated list.
		String answer = call("/LoadSystemServlet.ads", "action", "uploadMetaDataMDB", "systemId", systemId, "systemName", "SMQ_MDBSYS", "sysEnvironmentName",
				"MDBENV", "importAction", "deleteAndReload", "skipColumns", "false", "selectedMetadataList", "CUSTOMER,ORDERS");
		// A successful upload answers with text starting "true`"; the answer is also the failure
		// message, so a failed run shows the servlet's text.
		assertTrue(answer, answer.startsWith("true`"));
		String tableId = tableId(systemId, "MDBENV", "CUSTOMER");
		assertTrue(tableId != null && tableId(systemId, "MDBENV", "ORDERS") != null);
		// VALID = 1 keeps only current column rows, and ordering by INSERT_ORDER makes the
		// expected string CUST_ID before CUST_NAME.
		assertTrue("CUST_ID,CUST_NAME".equals(DqScoreAndVisibilityTest.value(
				"SELECT GROUP_CONCAT(COLUMN_NAME ORDER BY INSERT_ORDER SEPARATOR ',') FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STM_ID = ? AND VALID = 1", tableId)));
	}
}
