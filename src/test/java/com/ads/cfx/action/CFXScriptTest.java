/*
 * Tests the CATfX script action through CodeAutomationTemplateTest's dispatch and upload helpers,
 * reading results from request attributes and response bodies. Scripts are created under the tab
 * "H Scripts", whose key com.ads.mm.stb.h_scripts appears in replies. Most replies are
 * backtick-separated, so ids are taken by splitting on the backtick and picking a fixed field. The
 * tests cover moving a script to another tab, exporting it to an .acp archive and importing it
 * back, an archive that is refused, and scripts attached to a template id.
 */
package com.ads.cfx.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.cat.action.CodeAutomationTemplateTest;
import com.brivonix.cat.dao.CFXScript;

/** WF: CATfX scripts: added under a tab, listed, their content saved and read back, exported, imported and deleted. */
public class CFXScriptTest {

	/**
	 * System.nanoTime gives each test instance its own name prefix, so listings and name checks
	 * are not confused by scripts left from earlier runs.
	 */
	private final String tag = "HScr" + System.nanoTime();

	/**
	 * String.valueOf turns an absent responseText into "null" instead of throwing.
	 */
	static String text() {
		return String.valueOf(CodeAutomationTemplateTest.attr("responseText"));
	}

	/**
	 * Adds a script to the H Scripts tab and returns its id; the reply "success`Script created
	 * successfully`com.ads.mm.stb.h_scripts`58" yields "58" at index 3.
	 */
	private String addScript(String name) throws Exception {
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "addNewScript", "name", name, "description", "d", "catTabName", "H Scripts");
		assertTrue(text(), text().startsWith("success`Script created successfully`com.ads.mm.stb.h_scripts`"));
		return text().split("`")[3];
	}

	@SuppressWarnings("unchecked")
	private static Map<Integer, String> listed() throws Exception {
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "loadCodeAutomationScriptsGrid");
		return (Map<Integer, String>) CodeAutomationTemplateTest.attr("codeGenTemphMap");
	}

	@Test
	public void scriptsAreAddedListedEditedAndDeleted() throws Exception {
		String first = addScript(tag + "a"), second = addScript(tag + "b");
		assertEquals(tag + "a", listed().get(Integer.valueOf(first)));
		assertEquals(tag + "b", listed().get(Integer.valueOf(second)));

		// saveScriptContent answers with a message, while getScriptContent writes the raw content
		// to the response body.
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "saveScriptContent", "scriptId", second, "scriptContent", "function f(){ return 1; }");
		assertEquals("Script Saved Successfully", text());
		assertEquals("function f(){ return 1; }", CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "getScriptContent", "scriptId", second).getContentAsString());
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "loadEditScriptForm", "scriptId", second);
		CFXScript script = (CFXScript) CodeAutomationTemplateTest.attr("script");
		assertEquals("H Scripts", script.getParentTab().getName());
		assertEquals("function f(){ return 1; }", script.getContent());
		// A new tab is created under a tag-based name; changeScriptTemplateOrder then gets that
		// name as catTabId and must move the script there, as the reloaded parent tab shows.
		CodeAutomationTemplateTest.dispatch("/CATAction.ads", "action", "insertNewCatTab", "catTabName", tag + " T", "catTabDescription", "t", "catTabVisibility", "1");
		CodeAutomationTemplateTest.dispatch("/CATAction.ads", "action", "changeScriptTemplateOrder", "scriptId", second, "catTabId", tag + " T");
		assertEquals("success`Successfully changed order", text());
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "loadEditScriptForm", "scriptId", second);
		assertEquals(tag + " T", ((CFXScript) CodeAutomationTemplateTest.attr("script")).getParentTab().getName());

		// getGlobalScriptNames output is JavaScript-encoded, so the expected JSON fragment is
		// written with \x22 for quotes and \x3A for colons.
		assertTrue(CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "getGlobalScriptNames").getContentAsString()
				.contains("scriptId\\x22\\x3A\\x22" + second + "\\x22,\\x22scriptName\\x22\\x3A\\x22" + tag + "b\\x22"));
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "deleteCFXScript", "scriptId", first);
		// A delete reply has null in both trailing fields where a create carries the tab key and
		// the id.
		assertEquals("success`Script Deleted successfully`null`null", text());
		assertFalse(listed().containsKey(Integer.valueOf(first)));
	}

	@Test
	public void workflowScriptIsSavedReadBackAndDeleted() throws Exception {
		// Saving a workflow script under a tab answers "Script Saved Successfully`<id>", with the
		// new id at index 1.
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "saveCatWorkFlowScripts", "scriptName", tag + "w",
				"scriptContent", "var w = 2;", "tabId", "H Scripts", "type", "new");
		assertTrue(text(), text().startsWith("Script Saved Successfully`"));
		String id = text().split("`")[1];
		assertEquals(tag + "w", listed().get(Integer.valueOf(id)));
		assertEquals("var w = 2;", CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "getScriptContent", "scriptId", id).getContentAsString());
		// deleteCatWFScript answers a bare "true".
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "deleteCatWFScript", "scriptId", id);
		assertEquals("true", text());
		assertFalse(listed().containsKey(Integer.valueOf(id)));
	}

	@Test
	public void workflowScriptIsNotRenamedToTheNameOfAnotherScriptOfItsTab() throws Exception {
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "saveCatWorkFlowScripts", "scriptName", tag + "x", "scriptContent", "", "tabId", "H Scripts");
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "saveCatWorkFlowScripts", "scriptName", tag + "y", "scriptContent", "", "tabId", "H Scripts");
		// Id of the second script, y.
		String id = text().split("`")[1];
		// Passing y's id with x's name asks to rename y onto a name already used in the tab; y
		// must keep its own name.
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "saveCatWorkFlowScripts", "scriptName", tag + "x", "scriptContent", "", "tabId", "H Scripts",
				"scriptId", id);
		assertEquals(tag + "y", listed().get(Integer.valueOf(id)));
	}

	@Test
	public void exportedScriptIsImportedBackWithItsContent() throws Exception {
		String id = addScript(tag);
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "saveScriptContent", "scriptId", id, "scriptContent", "var v = '" + tag + "';");
		// Export is addressed by tab key and script id; for this tab the attachment is named
		// H_scripts.acp.
		MockHttpServletResponse export = CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "exportCFXV3_Script", "TabId", "com.ads.mm.stb.h_scripts", "scriptId", id);
		assertEquals("attachment;filename=H_scripts.acp", export.getHeader("Content-disposition"));
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "deleteCFXScript", "scriptId", id);
		// The original is deleted first, so a successful import has to create the script anew with
		// a fresh id.
		assertFalse(listed().containsValue(tag));

		// upload keeps its request in lastUpload, so the import reply is read there rather than
		// through attr; the new id is field 2 of "success`Successfully Imported`<id>".
		CodeAutomationTemplateTest.upload("/CFXScriptAction.ads", "s.acp", export.getContentAsByteArray(), "action", "importCFXV3_Script", "uploadFlag", "overwrite");
		String imported = String.valueOf(CodeAutomationTemplateTest.lastUpload.getAttribute("responseText"));
		assertTrue(imported, imported.startsWith("success`Successfully Imported`"));
		String newId = imported.split("`")[2];
		assertEquals(tag, listed().get(Integer.valueOf(newId)));
		assertEquals("var v = '" + tag + "';", CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "getScriptContent", "scriptId", newId).getContentAsString());
	}

	@Test
	public void importOfAnArchiveWithoutScriptsFails() throws Exception {
		// A zip holding only readme.txt is a readable archive with no script in it, so the import
		// fails on its content rather than on its format.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the ZipOutputStream before toByteArray finishes the archive by writing its
		// central directory.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("readme.txt"));
			zip.write("nothing".getBytes());
		}
		CodeAutomationTemplateTest.upload("/CFXScriptAction.ads", "s.acp", bytes.toByteArray(), "action", "importCFXV3_Script", "uploadFlag", "overwrite");
		// This failure is reported in the successFlag attribute, not in responseText.
		assertEquals("importFailed", CodeAutomationTemplateTest.lastUpload.getAttribute("successFlag"));
	}

	/**
	 * Lists the scripts stored for a template id; each row is a String array, turned into text
	 * with Arrays.toString so a test can count rows and search them for a name.
	 */
	private static java.util.List<String> templateScripts(String catId) throws Exception {
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "loadCFXCatScripts", "catId", catId);
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (Object row : (java.util.List<?>) CodeAutomationTemplateTest.attr("workflowScripts"))
			names.add(java.util.Arrays.toString((String[]) row));
		return names;
	}

	@Test
	public void scriptsOfATemplateAreCreatedRenamedAndDeleted() throws Exception {
		// Taking nanoTime modulo 100000000 keeps the template id to at most eight digits;
		// 123456789012 becomes 56789012, which differs between runs.
		String catId = String.valueOf(System.nanoTime() % 100000000);
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "saveCatWorkFlowScript", "catId", catId, "scriptName", "s1", "scriptContent", "var a = 1;");
		String first = text().split("`")[1];
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "saveCatWorkFlowScript", "catId", catId, "scriptName", "s2", "scriptContent", "var b = 2;");
		String second = text().split("`")[1];
		assertEquals(2, templateScripts(catId).size());
		assertEquals("var a = 1;", CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "getCatConditionalScript", "scriptId", first).getContentAsString());
		// Renaming takes the new and the old name along with the template and script ids, and
		// answers "updated".
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "updateScriptName", "scriptName", "s1b", "scriptOName", "s1", "catId", catId, "catScriptId", first);
		assertEquals("updated", text());
		// Deleting s2 leaves one row, which must carry the new name s1b.
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "deleteCatWorkFlowScript", "scriptId", second, "catId", catId);
		java.util.List<String> left = templateScripts(catId);
		assertEquals(1, left.size());
		assertTrue(left.get(0), left.get(0).contains("s1b"));
	}
}
