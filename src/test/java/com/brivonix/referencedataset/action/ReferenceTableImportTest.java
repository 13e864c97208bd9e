/*
 * Tests four ways of bringing data into a reference table or the validation-rule list, each driven
 * through the action URLs with the helpers borrowed from ReferenceDatasetActionTest. The routes
 * are a workbook upload, a scan of an in-memory H2 database, a rule workbook whose refused rows
 * can be downloaded, and a multipart upload sent through the Struts servlet. Each route is a chain
 * of calls in one signed-in session, where a later action reads what an earlier one left there.
 * The call order inside each test therefore matters. The workbook and table tests end by checking
 * the stored rows through the table export, and the rule test ends with a rule search.
 */
package com.brivonix.referencedataset.action;

import static com.brivonix.referencedataset.action.ReferenceDatasetActionTest.call;
import static com.brivonix.referencedataset.action.ReferenceDatasetActionTest.attr;
import static com.brivonix.referencedataset.action.ReferenceDatasetActionTest.text;
import static com.brivonix.referencedataset.action.ReferenceDatasetActionTest.table;
import static com.brivonix.referencedataset.action.ReferenceDatasetActionTest.folder;
import static com.brivonix.referencedataset.action.ReferenceDatasetActionTest.columns;
import static com.brivonix.referencedataset.action.ReferenceDatasetActionTest.TABLES;
import static com.brivonix.referencedataset.action.ReferenceDatasetActionTest.VALUES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.brivonix.codesetmanager.vo.CodesetExcelImportTest;
import com.brivonix.codesetmanager.vo.CodesetManagerServletTest;
import com.brivonix.testsupport.AppHarness;

/** RDM imports of table rows: an uploaded workbook and a database scan, each shown then stored. */
public class ReferenceTableImportTest {

	/**
	 * Runs once before all tests; signs in and gives CodesetManagerServletTest the same session
	 * object, so the upload helpers from that class and call/attr act on one session.
	 */
	@BeforeClass
	public static void signIn() throws Exception {
		ReferenceDatasetActionTest.signIn();
		CodesetManagerServletTest.session = ReferenceDatasetActionTest.session;
	}

	@Test
	public void rowsOfAnUploadedWorkbookAreShownThenAddedToTheTable() throws Exception {
		// The table is created inside the folder "RdmImport", and its returned id is passed on as
		// referenceTableId in every later call.
		String table = table(folder("RdmImport", "0"), "RdmImportUnits");
		columns(table, "Unit", "Name");
		// One header line and two data lines; the two header names line up with the two columns
		// defined just above.
		byte[] file = CodesetExcelImportTest.workbook("UNIT,NAME", "kg,Kilogram", "m,Metre");

		MockHttpServletRequest request = CodesetExcelImportTest.uploadTo("/ReferenceDatasetAction.ads", file, "/jsp/rdm/dataset-excelgrid.jsp", "action",
				"importDatasetsFromExcel", "referenceTableId", table);
		// Three workbook lines give two listed rows, so the header line is held apart from
		// dataList and counted in headerSize instead.
		assertEquals(2, ((List<?>) request.getSession().getAttribute("dataList")).size());
		assertEquals(2, request.getSession().getAttribute("headerSize"));

		// No file is sent here; the import takes the rows that the upload above left in the
		// session, so it must come after it.
		call(VALUES, "action", "importTableDataFromExcel", "referenceTableId", table);
		// The reply is a success flag and a row count separated by a backquote; 2 matches the two
		// data lines uploaded.
		assertEquals("true`2", attr("responseText"));
		String export = text(call(TABLES, "action", "exportTable",
				"referenceTableId", table));
		// The export writes each value followed by "|"; the export text is also the failure
		// message, so a failed run shows what was stored.
		assertTrue(export, export.contains("kg|Kilogram|") && export.contains("m|Metre|"));
	}

	@Test
	public void rowsOfADatabaseScanAreAddedToTheTable() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after this connection closes,
		// so the action's own connection later sees the same rows.
		String url = "jdbc:h2:mem:rdmscan;DB_CLOSE_DELAY=-1";
		try (java.sql.Connection con = java.sql.DriverManager.getConnection(url, "sa", ""); java.sql.Statement st = con.createStatement()) {
			st.execute("CREATE TABLE IF NOT EXISTS LANGS (CODE VARCHAR(5), NAME VARCHAR(50))");
			// The database outlives a single test in the same JVM, so the old rows are cleared
			// before inserting; without this a rerun would add the two languages again.
			st.execute("DELETE FROM LANGS");
			st.execute("INSERT INTO LANGS VALUES ('en', 'English'), ('de', 'German')");
		}
		String table = table(folder("RdmScan", "0"), "RdmLanguages");
		columns(table, "Code", "Name");
		// The URL and the SQL travel Base64-encoded; a successful preview forwards to the scan
		// view page.
		assertEquals("/jsp/rdm/column-dbscanview.jsp", call(VALUES, "action", "dbScanPreview", "referenceDatasetId",
				table, "DBDriverName", "org.h2.Driver", "DBUrl", Base64.encodeBase64String(url.getBytes()), "DBUserName", "sa", "DBPassword", "", "sql",
				Base64.encodeBase64String("SELECT CODE, NAME FROM LANGS ORDER BY CODE".getBytes())).getForwardedUrl());

		// the connection and the query are checked first; a mistyped URL fails, a mistyped table is named
		String b64url = Base64.encodeBase64String(url.getBytes());
		// A working connection forwards nowhere (null), while the unknown "jdbc:h2x" scheme on the
		// next call sends the user back to the connection page.
		assertEquals(null, call(VALUES, "action", "quickConnection", "DBDriverName", "org.h2.Driver", "DBUrl",
				b64url, "DBUserName", "sa", "DBPassword", "").getForwardedUrl());
		assertEquals("/jsp/rdm/column-connection.jsp", call(VALUES, "action", "quickConnection", "DBDriverName",
				"org.h2.Driver", "DBUrl", Base64.encodeBase64String("jdbc:h2x:nowhere".getBytes()), "DBUserName", "sa", "DBPassword", "").getForwardedUrl());
		for (String query : new String[] { "SELECT CODE FROM LANGS", "SELECT CODE FROM LANG" }) {
			call(VALUES, "action", "validateQuery", "query", Base64.encodeBase64String(query.getBytes()),
					"driverName", "org.h2.Driver", "dbUrl", b64url, "username", "sa", "password", "", "systemId", "");
			// The reply is a Base64-encoded error text; it is empty when the query ran.
			String error = new String(Base64.decodeBase64(String.valueOf(attr("responseText"))));
			// The query serves as the assert message; "LANGS" exists and must give no error, while
			// "LANG" does not exist and must give one.
			assertEquals(query, query.endsWith("LANGS"), error.isEmpty());
		}
		// Only the table id is passed, so the rows come from the scan steps made earlier in this
		// session.
		call(VALUES, "action", "importDBScanResult", "referenceTableId", table);
		assertEquals("true`2", attr("responseText"));
		String export = text(call(TABLES, "action", "exportTable",
				"referenceTableId", table));
		assertTrue(export, export.contains("de|German|") && export.contains("en|English|"));
	}

	@Test
	public void validationRulesAreImportedFromAWorkbookAndTheRefusedOnesDownloaded() throws Exception {
		String rules = "/ReferenceValidationAction.ads";
		// Stores a rule named "RdmImpTaken" first, so the second workbook row below reuses an
		// existing name.
		call(rules, "action", "inserReferenceValidation", "rdmValidationRuleName", "RdmImpTaken", "rdmValidationRuleDesc", "",
				"rdmValidationRule", "x");
		// the upload window, then the window that checks the uploaded rules' headers
		assertEquals("/jsp/rdm/validation-upload.jsp", call(rules, "action", "displayUploadValidationsForm").getForwardedUrl());
		assertEquals("/jsp/rdm/validation-enablerules.jsp", call(rules, "action", "loadEnableHeaderValidations").getForwardedUrl());
		// One new rule and one whose name is already taken.
		byte[] file = CodesetExcelImportTest.workbook("RULE NAME,RULE DESCRIPTION,RULE", "RdmImpYear,a year,[0-9]{4}", "RdmImpTaken,again,y");
		MockHttpServletRequest request = CodesetExcelImportTest.uploadTo(rules, file, "/jsp/rdm/validation-importgrid.jsp", "action",
				"importValidationsFromExcel");
		// Both data rows are listed before any is saved; the header line is not among them.
		assertEquals(2, ((List<?>) request.getSession().getAttribute("validationsDataList")).size());

		// The rows to save are sent as a JSON array of arrays in the column order name,
		// description, rule.
		call(rules, "action", "SaveEnableHeaderValidationRules", "validationRuleValues",
				"[[\"RdmImpYear\",\"a year\",\"[0-9]{4}\"],[\"RdmImpTaken\",\"again\",\"y\"]]");
		assertEquals("Validation Rules are imported with some errors. Click Yes for more details.", attr("responseText"));
		String refused = text(call(rules, "action", "displayValidationExcelResult"));
		// The refused-rows download holds only the duplicate, with its values separated by "|";
		// the accepted rule is absent from it.
		assertTrue(refused, refused.contains("RdmImpTaken|again|y|") && !refused.contains("RdmImpYear"));
		// An exact search for the new name, sent Base64-encoded, must find exactly one rule, which
		// shows it was stored.
		call(rules, "action", "getValidationsSearchResults", "searchString", Base64.encodeBase64String("RdmImpYear".getBytes()),
				"searchoption", "Exact");
		assertEquals(1, ((List<?>) ReferenceDatasetActionTest.session.getAttribute("validationsSearchResultList")).size());
	}

	@Test
	public void columnsAndRowsOfAnUploadedWorkbookArePreviewedThenSaved() throws Exception {
		String table = table(folder("RdmSheet", "0"), "RdmSheetPorts");
		// the upload step (System Manager's file upload, multipart through the ActionServlet) leaves the stored file's path in the session
		ReferenceDatasetActionTest.session.removeAttribute("completePath");
		// AppHarness.start() supplies the servlet context for the mock request and, below, the
		// Struts ActionServlet stored in it.
		MockHttpServletRequest request = new MockHttpServletRequest(AppHarness.start(), "POST", "/MappingManager/SystemManagerEnvironmentsUpload.ads");
		request.setContextPath("/MappingManager");
		request.setServletPath("/SystemManagerEnvironmentsUpload.ads");
		request.setSession(ReferenceDatasetActionTest.session);
		request.addParameter("action", "uploadSystemFiles");
		request.addParameter("mmFolderName", "RdmUploads");
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		// A hand-built multipart body: a part header naming the file field "attachdoc", a blank
		// line, the workbook bytes, then the closing boundary.
		body.write("--RdmB\r\nContent-Disposition: form-data; name=\"attachdoc\"; filename=\"ports.xlsx\"\r\n\r\n".getBytes("UTF-8"));
		body.write(CodesetExcelImportTest.workbook("PORT,CITY,IGNORED", "HAM,Hamburg,x", "RTM,Rotterdam,y"));
		body.write("\r\n--RdmB--\r\n".getBytes("UTF-8"));
		// The boundary named here must match "RdmB" in the body, or the part cannot be split out.
		request.setContentType("multipart/form-data; boundary=RdmB");
		request.setContent(body.toByteArray());
		((org.apache.struts.action.ActionServlet) AppHarness.start().getAttribute(org.apache.struts.Globals.ACTION_SERVLET_KEY)).service(request,
				new org.springframework.mock.web.MockHttpServletResponse());

		String preview = call(TABLES, "action", "previewTableColumnsData").getContentAsString();
		// The preview starts with the header row, written as a bracketed, comma-and-space list in
		// \x escapes, followed by "~"; the data rows come after it.
		assertTrue(preview, preview.startsWith("\\x5BPORT,\\x20CITY,\\x20IGNORED\\x5D~") && preview.contains("Rotterdam"));

		// Only two header names are sent, so only the first two workbook columns are saved; the
		// reply carries "success" and the table id.
		call(TABLES, "action", "saveTableColumnsExcelData", "headersArray", "Port, City", "referenceTableId", table);
		assertEquals("success`" + table, attr("responseText"));
		String export = text(call(TABLES, "action", "exportTable",
				"referenceTableId", table));
		// PORT and CITY reach the table, and the third, unnamed column IGNORED does not.
		assertTrue(export, export.contains("PORT|CITY|") && export.contains("HAM|Hamburg|") && !export.contains("IGNORED"));
	}
}
