/*
 * Exercises the download servlet action through AppHarness. Files written to disk come back byte
 * for byte with their name in the disposition header, and the metadata template comes back as an
 * xlsx workbook. Error and XSD files are read relative to ApplicationUtil.APP_PATH. Each call
 * signs in a fresh administrator session. A missing CSV yields a "Document not found" body, while
 * a missing XSD surfaces as a ServletException.
 */
package com.brivonix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;

/** P: downloads: a written file, the metadata template workbook, and an error file under the application. */
public class DownloadServletTest {

	/**
	 * Builds a new signed-in session for each call, and kv alternates parameter name and value.
	 */
	private static MockHttpServletResponse call(String... kv) throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return AppHarness.dispatch("/DownloadServlet.ads", session, p);
	}

	@Test
	public void writtenFilesAreDownloaded() throws Exception {
		byte[] small = "ID,NAME\n1,Orders\n".getBytes("UTF-8");
		// Cycles through the lowercase alphabet, e.g. index 27 gives 'a' + 1 = 'b', so the 3000
		// bytes are not uniform and any misordering would show.
		byte[] large = new byte[3000];
		for (int i = 0; i < large.length; i++) {
			large[i] = (byte) ('a' + i % 26);
		}
		for (byte[] content : new byte[][] { small, large }) {
			// Names come from nanoTime so files do not collide, and the absolute path is passed so
			// the servlet does not resolve it against its own working directory.
			File csv = new File("target/test-downloads/" + System.nanoTime() + ".csv").getAbsoluteFile();
			FileUtils.writeByteArrayToFile(csv, content);
			MockHttpServletResponse response = call("action", "downloadSysMgrCsv", "path", csv.getPath());
			assertArrayEquals(content, response.getContentAsByteArray());
			assertTrue(response.getHeader("Content-disposition").contains(csv.getName()));
		}
		// A path that does not exist gives a message in the body rather than an exception.
		assertTrue(call("action", "downloadSysMgrCsv", "path", "target/none.csv").getContentAsString().startsWith("Document not found"));

		String name = "err" + System.nanoTime() + ".txt";
		// errPath carries only the file name, which the action resolves under APP_PATH.
		FileUtils.writeStringToFile(new File(ApplicationUtil.APP_PATH, name), "row 2: bad type", "UTF-8");
		assertEquals("row 2: bad type", call("action", "downloadSysMgrExcellErrorFile", "errPath", name).getContentAsString());
		String env = "xsdEnv" + System.nanoTime();
		// The environment name is appended to APP_PATH by plain concatenation, so the file lands
		// in a directory named by that combined path.
		FileUtils.writeStringToFile(new File(ApplicationUtil.APP_PATH + env, "orders.xsd"), "<xs:schema/>", "UTF-8");
		assertEquals("<xs:schema/>", call("action", "downloadDataFileXSD", "dataFileName", "orders.xsd", "envName", env).getContentAsString());
	}

	@Test
	public void metadataTemplateIsAWorkbook() throws Exception {
		MockHttpServletResponse response = call("action", "downloadTemplate");
		assertEquals("filename=MetaData_Template.xlsx", response.getHeader("Content-Disposition"));
		try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			assertTrue(workbook.getNumberOfSheets() > 0);
			// The first row of the first sheet must have more than one cell, i.e. a header with
			// several columns.
			assertTrue(workbook.getSheetAt(0).getRow(0).getLastCellNum() > 1);
		}
	}

	@Test
	public void aMissingDataFileXsdIsReportedAsAFailure() throws Exception {
		// A new environment name guarantees the file is absent. The message is searched in the
		// full stack trace because the failure arrives wrapped in a ServletException.
		Exception failure = org.junit.Assert.assertThrows(javax.servlet.ServletException.class,
				() -> call("action", "downloadDataFileXSD", "dataFileName", "none.xsd", "envName", "xsdEnv" + System.nanoTime()));
		assertTrue(org.apache.commons.lang.exception.ExceptionUtils.getStackTrace(failure).contains("Data file not found: none.xsd"));
	}
}
