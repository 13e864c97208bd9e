/*
 * Writes small .xlsx workbooks with Apache POI into an environment's folder under
 * ApplicationUtil.APP_PATH and drives LoadSystemServlet's preview and upload actions over them.
 * previewMetaData returns the data rows. uploadPreviewData stores tables and columns, which the
 * tests read back from SYSTEM_TABLE_METADATA and SYSTEM_TABLE_COLUMNS_METADATA.
 * uploadExcelMetaData either lists the existing tables for deletion or previews the file. A
 * workbook is written before the action that reads it, and the upload helper always names it
 * md.xlsx.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import com.brivonix.util.ApplicationUtil;

/** SM: the Excel metadata upload with its preview (LoadSystemServlet previewMetaData, uploadPreviewData, uploadExcelMetaData). */
public class ExcelPreviewUploadTest extends SmTestSupport {

	/** The workbook the environment's upload leaves in its folder under the application path. */
	static File workbook(String env) throws Exception {
		// A header row plus three data rows over two tables: ACCT with two columns and BRANCH with
		// one.
		return workbook(env, new String[][] { { "TABLE_NAME", "COLUMN_NAME", "COL_DATATYPE" }, { "ACCT", "ACCT_ID", "INT" }, { "ACCT", "ACCT_NAME", "VARCHAR" },
				{ "BRANCH", "CODE", "CHAR" } });
	}

	static File workbook(String env, String[][] rows) throws Exception {
		// The folder path is APP_PATH and the environment name joined as plain strings, and any
		// missing folders are created.
		File file = new File(ApplicationUtil.APP_PATH + env, "md.xlsx");
		file.getParentFile().mkdirs();
		try (Workbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			org.apache.poi.ss.usermodel.Sheet sheet = book.createSheet("Metadata");
			// Each String[] becomes one row, with cell c holding rows[r][c] as a text cell on the
			// sheet Metadata.
			for (int r = 0; r < rows.length; r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++)
					row.createCell(c).setCellValue(rows[r][c]);
			}
			// The write happens inside the try, so the workbook and the stream close only after
			// the bytes are out.
			book.write(out);
		}
		return file;
	}

	String tables(String env) throws Exception {
		// Only rows with VALID = 1 count; names are sorted and comma-joined, for example
		// ACCT,BRANCH, and the result is null when there are none.
		return value("SELECT GROUP_CONCAT(TABLE_NAME ORDER BY TABLE_NAME) FROM SYSTEM_TABLE_METADATA WHERE SYSTEM_ENV_NAME = ? AND VALID = 1", env);
	}

	/**
	 * Every call is a fresh upload that skips the header. doInserts chooses how hdrStr is read:
	 * tilde-joined names with true, comma-joined names with false, as the tests use them.
	 */
	String upload(String sys, String env, String doInserts, String header) throws Exception {
		call("/LoadSystemServlet.ads", "action", "uploadPreviewData", "loginuser", "admin", "envName", env, "importedFileName", "md.xlsx", "systemId", sys,
				"sysName", "SMX_SYS", "bFreshUpload", "true", "bUpdateUpload", "false", "bSkipHeader", "true", "doInserts", doInserts, "hdrStr", header);
		// The outcome message is read from the List attribute, for example "Metadata uploaded
		// successfully.".
		return String.valueOf(attr("List"));
	}

	@Test
	public void previewMetaDataShowsTheRowsAndUploadPreviewDataStoresThem() throws Exception {
		String sys = saveSystem("SMX_SYS");
		saveEnvironment(sys, "SMXPREV", "Development");
		workbook("SMXPREV");
		call("/LoadSystemServlet.ads", "action", "previewMetaData", "loginuser", "admin", "envName", "SMXPREV", "importFileName", "md.xlsx", "systemId", sys,
				"sysName", "SMX_SYS", "bSkipHeader", "true");
		// With bSkipHeader true the header row is left out, so three rows remain.
		assertEquals("/jsp/sm/metadatapreview.jsp [[ACCT, ACCT_ID, INT], [ACCT, ACCT_NAME, VARCHAR], [BRANCH, CODE, CHAR]]", forward + " " + attr("tableAttribs"));

		// the positions of the preview's header (doInserts): tables with their columns
		assertEquals("Metadata uploaded successfully.", upload(sys, "SMXPREV", "true", "TABLE_NAME~COLUMN_NAME~COL_DATATYPE"));
		assertEquals("ACCT,BRANCH", tables("SMXPREV"));
		// Columns come back in INSERT_ORDER, the order of the workbook's rows.
		assertEquals("ACCT_ID,ACCT_NAME", value("SELECT GROUP_CONCAT(C.COLUMN_NAME ORDER BY C.INSERT_ORDER) FROM SYSTEM_TABLE_COLUMNS_METADATA C JOIN "
				+ "SYSTEM_TABLE_METADATA T ON T.STM_ID = C.STM_ID WHERE T.SYSTEM_ENV_NAME = 'SMXPREV' AND T.TABLE_NAME = 'ACCT'"));

		// the named header (no doInserts): the table rows are inserted one by one, each table value in its own column
		saveEnvironment(sys, "SMXHDR", "Development");
		workbook("SMXHDR", new String[][] { { "TABLE_NAME", "COLUMN_NAME", "COL_DATATYPE", "TABLE_DEF", "TABLE_COMMENTS", "LOGICAL_TABLE_NAME" },
				{ "ACCT", "ACCT_ID", "INT", "Accounts", "from GL", "Account" }, { "BRANCH", "CODE", "CHAR", "Branches", "", "Branch" } });
		assertEquals("Metadata uploaded successfully.", upload(sys, "SMXHDR", "false", "TABLE_NAME,COLUMN_NAME,COL_DATATYPE,TABLE_DEF,TABLE_COMMENTS,LOGICAL_TABLE_NAME"));
		assertEquals("ACCT,BRANCH", tables("SMXHDR"));
		// NUMBER_ROWS 0 and TYPE TABLE are not in the workbook, yet the stored row has them.
		assertEquals("Accounts|from GL|Account|0|TABLE", value("SELECT CONCAT_WS('|', TABLE_DEF, TABLE_COMMENTS, LOGICAL_TABLE_NAME, NUMBER_ROWS, TYPE) FROM "
				+ "SYSTEM_TABLE_METADATA WHERE SYSTEM_ENV_NAME = 'SMXHDR' AND TABLE_NAME = 'ACCT' AND VALID = 1"));

		// a file name that leaves the application folder is refused
		call("/LoadSystemServlet.ads", "action", "previewMetaData", "envName", "SMXPREV", "importFileName", "../../x.xlsx", "systemId", sys, "bSkipHeader", "true");
		// The refused name ends on the success page with flag importExcel instead of on the
		// preview page.
		assertEquals("/jsp/sm/success.jsp importExcel", forward + " " + attr("flag"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void uploadPreviewDataStoresEveryColumnThePreviewOffers() throws Exception {
		String sys = saveSystem("SMX_OFFSYS");
		saveEnvironment(sys, "SMXOFF", "Development");
		// The header is built from every key MetadataPropertiesReader orders, so a key added there
		// reaches this workbook too.
		java.util.List<String> offered = new java.util.ArrayList<String>(com.brivonix.systemmanager.util.MetadataPropertiesReader.getOrderedKeys());
		offered.remove("REMARKS"); // the error report's column
		String[] values = new String[offered.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = offered.get(i).equals("TABLE_NAME") ? "ACCT" : offered.get(i).equals("COLUMN_NAME") ? "ACCT_ID" : "1";
		workbook("SMXOFF", new String[][] { offered.toArray(new String[0]), values });
		assertEquals("Metadata uploaded successfully.", upload(sys, "SMXOFF", "false", String.join(",", offered)));
		assertEquals("ACCT_ID 1 1", value("SELECT CONCAT_WS(' ', COLUMN_NAME, COL_DATATYPE, COL_LENGTH) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SYSTEM_ENV_NAME = 'SMXOFF'"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void uploadExcelMetaDataPreviewsTheFileOrListsTheTablesToDelete() throws Exception {
		String sys = saveSystem("SMX_DELSYS");
		saveEnvironment(sys, "SMXDEL", "Development");
		String path = workbook("SMXDEL").getAbsolutePath();
		// This first upload gives the environment ACCT and BRANCH, so deleteExisting has tables to
		// list.
		upload(sys, "SMXDEL", "true", "TABLE_NAME~COLUMN_NAME~COL_DATATYPE");

		// Set before each of the two calls so that each finds the workbook's path in the session.
		session.setAttribute("completePath", path);
		call("/LoadSystemServlet.ads", "action", "uploadExcelMetaData", "systemId", sys, "sysEnvironmentName", "SMXDEL", "uploadMetadata", "deleteExisting");
		assertEquals("/jsp/sm/delete.jsp SMX_DELSYS", forward + " " + attr("systemName"));
		// availTables is a map; its values, sorted through a TreeSet, are the table names.
		assertEquals("[ACCT, BRANCH]", String.valueOf(new java.util.TreeSet<String>(((Map<String, String>) attr("availTables")).values())));

		session.setAttribute("completePath", path);
		call("/LoadSystemServlet.ads", "action", "uploadExcelMetaData", "systemId", sys, "sysEnvironmentName", "SMXDEL", "uploadMetadata", "doInserts",
				"importViewType", "enableHeader", "importAction", "append");
		// Three preview rows, the same count previewMetaData gave for this workbook.
		assertEquals("/jsp/sm/metadatapreview.jsp 3", forward + " " + ((java.util.List<?>) attr("tableAttribs")).size());
		assertTrue(String.valueOf(attr("importFilePath")).endsWith("md.xlsx"));
	}
}
