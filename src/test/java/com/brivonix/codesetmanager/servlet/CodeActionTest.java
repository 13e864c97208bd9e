/*
 * Drives the CSM code value actions through the harness and checks each outcome with CodeHelper
 * reads of the stored codes. Each test builds a category, a codeset and codes with the
 * CodesetManagerServletTest helpers. The tests then edit grid cells, soft-delete, restore and
 * purge codes, check for duplicate names, retire codesets in all versions or only the current one,
 * and import codes from a scan of an in-memory H2 table. Many actions answer through the
 * responseText attribute of the last request rather than the response body, so those reads must
 * directly follow their call.
 */
package com.brivonix.codesetmanager.servlet;

import static com.brivonix.codesetmanager.vo.CodesetManagerServletTest.call;
import static com.brivonix.codesetmanager.vo.CodesetManagerServletTest.category;
import static com.brivonix.codesetmanager.vo.CodesetManagerServletTest.codeset;
import static com.brivonix.codesetmanager.vo.CodesetManagerServletTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetManagerServletTest;
import com.brivonix.testsupport.AppHarness;

/** CSM code value grid: cell edits, logical delete, restore and purge, duplicates, retiring codesets of a category. */
public class CodeActionTest {

	static final String CODE = "/CodeAction.ads";
	static final String CSM = "/CodesetManagerServlet.ads";

	/**
	 * Signs in once before any test in the class runs, and every test relies on that session.
	 */
	@BeforeClass
	public static void signIn() throws Exception {
		CodesetManagerServletTest.signIn();
	}

	/**
	 * updateCodeValueRow takes one Base64 parameter holding the code id, the column and the new
	 * value joined by "=>". For example, "12=>CODE_DESC=>the first" is encoded before it is sent.
	 * The answer is the responseText attribute as text, and String.valueOf turns a missing
	 * attribute into "null".
	 */
	static String cell(String codeId, String column, String value) throws Exception {
		call(CODE, "action", "updateCodeValueRow", "data", Base64.encodeBase64String((codeId + "=>" + column + "=>" + value).getBytes()));
		return String.valueOf(AppHarness.lastRequest().getAttribute("responseText"));
	}

	@Test
	public void gridEditsDeleteRestoreAndPurgeCodeValues() throws Exception {
		String cat = category("CaGrid");
		String set = codeset(cat, "CaGridSet");
		String one = CodesetManagerServletTest.code(set, "One", "1");
		String two = CodesetManagerServletTest.code(set, "Two", "2");

		cell(one, "CODE_DESC", "the first");
		assertEquals("the first", new CodeHelper().getCodeDetails(one).getDescription());

		// Setting DELETE_FLAG through the grid is a logical delete: the code leaves getCodesList
		// and appears in getLogicalDeletedCodes.
		cell(two, "DELETE_FLAG", "true");
		assertEquals("[One=1]", names(new CodeHelper().getCodesList(set)).toString());
		assertEquals("[Two=2]", names(new CodeHelper().getLogicalDeletedCodes(set)).toString());

		// Unlike the grid actions, restore answers in the response body. Afterwards the code has
		// delete flag "N" and is stamped as last modified by the signed-in admin.
		assertEquals("true", call(CSM, "action", "restore", "codeIds", two, "codesetId", set).getContentAsString());
		CodeVo restored = new CodeHelper().getCodeDetails(two);
		assertEquals("N", restored.getDeleteFlag());
		assertEquals("admin", restored.getLastModifiedBy());

		// purge takes a comma-separated id list and removes both a live code and a restored one,
		// leaving both listings empty.
		call(CSM, "action", "purge", "codeIds", one + "," + two);
		assertTrue(new CodeHelper().getCodesList(set).isEmpty());
		assertTrue(new CodeHelper().getLogicalDeletedCodes(set).isEmpty());
	}

	@Test
	public void checkDuplicateCodevaluesFindsTheSameNameAndValue() throws Exception {
		String cat = category("CaDup");
		String codeset = codeset(cat, "CaDupOther");
		String alpha = CodesetManagerServletTest.code(codeset, "Alpha", "A");
		// The name "alpha" is checked against the stored "Alpha" with Alpha's own id passed, and
		// the test expects "true". So a name that differs only in case counts as a duplicate here.
		call(CODE, "action", "checkDuplicateCodevalues", "codesetId", codeset, "codeName", "alpha", "codeId", alpha);
		assertEquals("true", AppHarness.lastRequest().getAttribute("responseText"));
		call(CODE, "action", "checkDuplicateCodevalues", "codesetId", codeset, "codeName", "Beta", "codeId", alpha);
		assertEquals("false", AppHarness.lastRequest().getAttribute("responseText"));
	}

	@Test
	public void deleteMultiCodesetsRetiresEveryVersionOfTheChosenCodesets() throws Exception {
		String cat = category("CaMulti");
		codeset(cat, "CaMultiKeep");
		String gone = codeset(cat, "CaMultiGone");
		CodesetManagerServletTest.code(gone, "X", "x");
		call(CODE, "action", "loadCodesetsWin", "categoryId", cat);
		// Each codeset is listed as "name version status", sorted by name.
		assertEquals("[CaMultiGone 1.00 Active, CaMultiKeep 1.00 Active]",
				names(AppHarness.lastRequest().getAttribute("codesetsList")).toString());

		// Both JSON parameters map a category id to codeset names. Names under allVersions are
		// retired in every version, and names under currentVersion lose only their latest one. A
		// successful answer starts with "true~".
		call(CODE, "action", "deleteMultiCodesets", "allVersionsCodesetNamesJson", "{\"" + cat + "\":[\"CaMultiGone\"]}",
				"currentVersionCodesetNamesJson", "{}");
		assertTrue(String.valueOf(AppHarness.lastRequest().getAttribute("responseText")).startsWith("true~"));
		// Tree ids take the form "Codesets:" followed by the category id, and this listing shows
		// only active codesets.
		call(CSM, "action", "codesetTree", "id", "Codesets:" + cat);
		assertEquals("[CaMultiKeep 1.00 Active]", names(AppHarness.lastRequest().getAttribute("categorysList")).toString());
		call(CSM, "action", "codesetRetiredTree", "id", "Codesets:" + cat);
		List<String> retired = names(AppHarness.lastRequest().getAttribute("categorysList"));
		assertEquals("[CaMultiGone 1.00 Retire]", retired.toString());

		// only the current version: it is retired and the version before it becomes the active one
		String first = codeset(cat, "CaMultiCurrent");
		// This adds version 1.01 of CaMultiCurrent, so retiring only the current version retires
		// 1.01 and leaves 1.00 active, as the next assertions show.
		call(CSM, "action", "saveCodesetVersionDetails", "codesetId", first, "categoryId", cat, "codesetName", "CaMultiCurrent", "codesetversion", "1.01",
				"codesetversionlabel", "second", "codesetchangeddesc", "next version");
		call(CODE, "action", "deleteMultiCodesets", "allVersionsCodesetNamesJson", "{}", "currentVersionCodesetNamesJson", "{\"" + cat + "\":[\"CaMultiCurrent\"]}");
		assertTrue(String.valueOf(AppHarness.lastRequest().getAttribute("responseText")).startsWith("true~"));
		call(CSM, "action", "codesetTree", "id", "Codesets:" + cat);
		assertEquals("[CaMultiCurrent 1.00 Active, CaMultiKeep 1.00 Active]", names(AppHarness.lastRequest().getAttribute("categorysList")).toString());
		call(CSM, "action", "codesetRetiredTree", "id", "Codesets:" + cat);
		assertEquals("[CaMultiCurrent 1.01 Retire, CaMultiGone 1.00 Retire]", names(AppHarness.lastRequest().getAttribute("categorysList")).toString());
	}

	@Test
	public void dbScanReadsRowsThatSaveCodesStoresAsCodeValues() throws Exception {
		// Uses a named in-memory H2 database; DB_CLOSE_DELAY=-1 keeps it alive after this
		// connection closes, so the application's own later connections still see STATES.
		String url = "jdbc:h2:mem:csmscan;DB_CLOSE_DELAY=-1";
		try (java.sql.Connection con = java.sql.DriverManager.getConnection(url, "sa", "");
				java.sql.Statement st = con.createStatement()) {
			st.execute("CREATE TABLE IF NOT EXISTS STATES (NAME VARCHAR(50), CODE VARCHAR(5))");
			// CREATE TABLE IF NOT EXISTS keeps a table left by an earlier run in the same JVM, so
			// its rows are cleared before exactly two are inserted.
			st.execute("DELETE FROM STATES");
			st.execute("INSERT INTO STATES VALUES ('Ohio', 'OH'), ('Texas', 'TX')");
		}
		String set = codeset(category("CaScan"), "CaScanStates");
		// The URL and the SQL travel Base64-encoded. A null forwarded URL means quickConnection
		// answered without forwarding to a page.
		assertEquals(null, call(CSM, "action", "quickConnection", "DBDriverName", "org.h2.Driver", "DBUrl",
				Base64.encodeBase64String(url.getBytes()), "DBUserName", "sa", "DBPassword", "").getForwardedUrl());
		// A successful scan forwards to the scan grid view. The rows it read are what saveCodes
		// stores later, and the last assertion shows the DB_SCAN_OUTPUT session attribute is gone
		// after the save.
		assertEquals("/jsp/csm/codesetmanager-dbscangridview.jsp", call(CSM, "action", "csmDbScan", "codesetId", set,
				"DBDriverName", "org.h2.Driver", "DBUrl", Base64.encodeBase64String(url.getBytes()), "DBUserName", "sa", "DBPassword", "", "sql",
				Base64.encodeBase64String("SELECT NAME, CODE FROM STATES ORDER BY NAME".getBytes())).getForwardedUrl());

		// the scan window's query check: a good query answers no message, a mistyped table its error
		call(CSM, "action", "validateQuery", "query", Base64.encodeBase64String("SELECT NAME FROM STATES".getBytes()), "driverName",
				"org.h2.Driver", "dbUrl", Base64.encodeBase64String(url.getBytes()), "username", "sa", "password", "", "systemId", "");
		assertEquals("", String.valueOf(AppHarness.lastRequest().getAttribute("responseText")));
		call(CSM, "action", "validateQuery", "query", Base64.encodeBase64String("SELECT NAME FROM STATE".getBytes()), "driverName",
				"org.h2.Driver", "dbUrl", Base64.encodeBase64String(url.getBytes()), "username", "sa", "password", "", "systemId", "");
		// The query check returns its error Base64-encoded in responseText, and the decoded
		// message names the mistyped table.
		String error = new String(Base64.decodeBase64(String.valueOf(AppHarness.lastRequest().getAttribute("responseText"))));
		assertTrue(error, error.contains("STATE"));

		// dbScanHeaderOrder maps scan columns by index to code fields: column 0 (NAME) becomes
		// Code Name and column 1 (CODE) becomes Code Value. That yields Ohio=OH and Texas=TX.
		String answer = call(CODE, "action", "saveCodes", "codesetId", set, "codesSystemName", "", "codesSystemId", "0", "freshImport",
				"false", "dbScanHeaderOrder", "[{\"excelcolumn\":\"0\",\"columnId\":\"Code Name\"},{\"excelcolumn\":\"1\",\"columnId\":\"Code Value\"}]")
				.getContentAsString();
		assertEquals("[Ohio=OH, Texas=TX]", names(new CodeHelper().getCodesList(set)).toString());
		// The test only requires that the body is not exactly "true"; the stored codes are what it
		// checks.
		assertTrue(answer, !"true".equals(answer));
		assertEquals(null, CodesetManagerServletTest.session.getAttribute("DB_SCAN_OUTPUT"));
	}
}
