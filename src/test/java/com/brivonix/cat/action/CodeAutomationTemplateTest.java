/*
 * Provides the request helpers the other WF test classes call, along with tests of the template
 * lifecycle. dispatch sends name-value pairs to an action path in an admin session through
 * AppHarness, and attr reads attributes from the last request the harness handled. upload builds a
 * multipart POST by hand, runs it through the Struts ActionServlet and keeps the request in
 * lastUpload so callers can read catId, message or responseText. The tests import a template from
 * minimal XML, then edit, script, run, version, clone, export, reimport and delete it, and manage
 * tabs, options and per-user editor preferences.
 */
package com.brivonix.cat.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import java.io.ByteArrayInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionServlet;
import org.json.JSONArray;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.testsupport.AppHarness;

import unnamed.CipherUtil;

/** WF: code automation templates imported, listed, edited, scripted, run, cloned, exported and deleted. */
public class CodeAutomationTemplateTest {

	/**
	 * A nanoTime suffix keeps template and tab names unique, so imports with overwrite never hit
	 * another run's template.
	 */
	private final String tag = "HCat" + System.nanoTime();

	/**
	 * Pairs kv as name, value, name, value into an insertion-ordered map, so a repeated name keeps
	 * only its last value. An odd count makes kv[i + 1] throw ArrayIndexOutOfBoundsException.
	 * Every call runs in a session from AppHarness.signedInSession for admin.
	 */
	public static MockHttpServletResponse dispatch(String path, String... kv) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		return AppHarness.dispatch(path, AppHarness.signedInSession("admin", "Administrator"), params);
	}

	/**
	 * Reads from AppHarness.lastRequest, so only the most recent dispatch is visible. Upload
	 * results are read from lastUpload instead.
	 */
	public static Object attr(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/** Posts a file as the multipart field attachFile, with the action and the other fields on the URL. */
	public static MockHttpServletResponse upload(String path, String fileName, byte[] data, String... kv) throws Exception {
		return upload(path, "attachFile", fileName, data, kv);
	}

	/** Posts a file as the multipart field given, with the action and the other fields on the URL. */
	public static MockHttpServletResponse upload(String path, String field, String fileName, byte[] data, String... kv) throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		// The request is built on the servlet context from AppHarness.start, with /MappingManager
		// as context path and the action path as servlet path, matching the URI it is given.
		MockHttpServletRequest request = new MockHttpServletRequest(AppHarness.start(), "POST", "/MappingManager" + path);
		request.setContextPath("/MappingManager");
		request.setServletPath(path);
		request.setSession(session);
		String boundary = "----HBoundary";
		// The same boundary string separates every part of the body written below.
		request.setContentType("multipart/form-data; boundary=" + boundary);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Each field is both set as a request parameter and written as a form-data part, so the
		// action finds it whether it reads parameters or parses the multipart body.
		for (int i = 0; i < kv.length; i += 2) {
			request.addParameter(kv[i], kv[i + 1]);
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// The file part goes last under the given field name, typed application/octet-stream. The
		// closing boundary below ends with two extra dashes.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(data);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		// The body has to be complete before service runs, because the action parses the content
		// from it.
		request.setContent(body.toByteArray());
		MockHttpServletResponse response = new MockHttpServletResponse();
		((ActionServlet) AppHarness.start().getAttribute(Globals.ACTION_SERVLET_KEY)).service(request, response);
		// Stored after service returns, so attributes the action set on the request can be read
		// from it.
		lastUpload = request;
		return response;
	}

	/**
	 * Static and shared by every caller. It holds only the latest upload, so each caller must read
	 * it right after its own upload.
	 */
	public static MockHttpServletRequest lastUpload;

	/**
	 * Imports a one-template document on tab HTab and fails the test unless the message is
	 * Successfully Imported. The new id is returned as a string.
	 */
	private String importTemplate(String name) throws Exception {
		String xml = "<AMM><CodegenTemplates><CodegenTemplate><Name>" + name + "</Name><TabName>HTab</TabName></CodegenTemplate></CodegenTemplates></AMM>";
		upload("/CATAction.ads", name + ".xml", xml.getBytes(StandardCharsets.UTF_8), "action", "importCodeAutomationTemplate", "uploadFlag", "overwrite");
		assertEquals("Successfully Imported", lastUpload.getAttribute("message"));
		return String.valueOf(lastUpload.getAttribute("catId"));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> listed() throws Exception {
		dispatch("/CATAction.ads", "action", "loadCodeAutomationTemplatesGrid");
		return (Map<String, String>) attr("codeGenTemphMap");
	}

	@Test
	public void templateIsImportedListedEditedAndDeleted() throws Exception {
		String catId = importTemplate(tag);
		assertEquals(tag, listed().get(catId));

		// The EDIT option updates the imported template in place. It renames it to tag plus b and
		// sets a description and txt output, and the reply starts with success and a backtick.
		dispatch("/CATAction.ads", "action", "saveAndUpdateCodeAutomationTemplate", "option", "EDIT", "catId", catId, "catTabId", "HTab",
				"catName", tag + "b", "catDesc", "described", "catEnabled", "1", "catEncrypted", "0", "catScriptLang", "Javascript",
				"outputContentType", "text/plain", "outputFileExt", "txt", "moduleName", "MM");
		assertTrue(String.valueOf(attr("responseText")).startsWith("success`"));
		// This action keeps its codeGenTemphMap in the session, not the request, and that map must
		// already show the new name.
		dispatch("/CATAction.ads", "action", "loadRunTemplateCatandworkflows");
		assertEquals(tag + "b", ((Map<?, ?>) AppHarness.lastRequest().getSession().getAttribute("codeGenTemphMap")).get(catId));
		dispatch("/CATAction.ads", "action", "editCodeAutomationTemplate", "templateId", catId);
		CATForm edited = (CATForm) attr("codeGenObj");
		assertEquals(tag + "b", edited.getCatName());
		assertEquals("described", edited.getCatDesc());
		assertEquals("txt", edited.getOutputFileExt());

		dispatch("/CATAction.ads", "action", "deleteCodeAutomationTemplate", "catId", catId);
		assertEquals("Successfully Deleted.", attr("responseText"));
		// After deletion the id no longer appears in the grid's map.
		assertFalse(listed().containsKey(catId));
	}

	@Test
	public void scriptIsSavedReadBackAndRun() throws Exception {
		String catId = importTemplate(tag);
		// 6 * 7 gives 42, so the run below must write answer and 42 in the escaped form the action
		// uses.
		String script = "var x = 6 * 7; catOutput = 'answer ' + x;";
		// The script is sent encrypted with CipherUtil, while getScriptContent returns it as plain
		// text.
		dispatch("/CATAction.ads", "action", "saveAndContinue", "catId", catId, "scriptContent", CipherUtil.encrypt(script));
		assertEquals("Saved successfully.", attr("responseText"));
		assertEquals(script, dispatch("/CATAction.ads", "action", "getScriptContent", "catId", catId).getContentAsString());

		MockHttpServletResponse run = dispatch("/CATAction.ads", "action", "runCodeAutomationTemplateScript", "catId", catId,
				"testMapId", "0", "mapId", "0", "scriptLang", "Javascript");
		assertEquals("answer\\x2042", run.getContentAsString());
		// A scriptContent parameter replaces the saved script for this run only. Its syntax error
		// must produce output containing the escaped sequence checked below.
		run = dispatch("/CATAction.ads", "action", "runCodeAutomationTemplateScript", "catId", catId, "testMapId", "0", "mapId", "0",
				"scriptLang", "Javascript", "scriptContent", CipherUtil.encrypt("catOutput = ;"));
		assertTrue(run.getContentAsString(), run.getContentAsString().contains("\\x7E"));
	}

	@Test
	public void anEncryptedTemplateRunsItsScript() throws Exception {
		String catId = importTemplate(tag);
		dispatch("/CATAction.ads", "action", "saveAndContinue", "catId", catId, "scriptContent", CipherUtil.encrypt("var x = 6 * 7; catOutput = 'answer ' + x;"));
		// catEncrypted is set to 1 after the script is saved, and the run must still produce the
		// same output as an unencrypted template.
		dispatch("/CATAction.ads", "action", "saveAndUpdateCodeAutomationTemplate", "option", "EDIT", "catId", catId, "catTabId", "HTab",
				"catName", tag, "catDesc", "described", "catEnabled", "1", "catEncrypted", "1", "catScriptLang", "Javascript",
				"outputContentType", "text/plain", "outputFileExt", "txt", "moduleName", "MM");
		MockHttpServletResponse run = dispatch("/CATAction.ads", "action", "runCodeAutomationTemplateScript", "catId", catId,
				"testMapId", "0", "mapId", "0", "scriptLang", "Javascript");
		assertEquals("answer\\x2042", run.getContentAsString());
	}

	@Test
	public void templateIsClonedExportedAndImportedAgain() throws Exception {
		String catId = importTemplate(tag);
		// Cloning adds a template named "Copy of " followed by the original name.
		dispatch("/CATAction.ads", "action", "cloneTemplate", "cloneCatId", catId);
		assertEquals("Successfully Cloned", attr("responseText"));
		assertTrue(listed().containsValue("Copy of " + tag));

		// The .acp export is a zip whose first entry is an .xml file holding the template name and
		// its tab HTab.
		MockHttpServletResponse export = dispatch("/CATAction.ads", "action", "exportCodeAutomationTemplate", "catId", catId);
		assertEquals("attachment;filename=" + tag + ".acp", export.getHeader("Content-disposition"));
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(export.getContentAsByteArray()));
		ZipEntry entry = zip.getNextEntry();
		assertTrue(entry.getName().endsWith(".xml"));
		String xml = IOUtils.toString(zip, StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains(">" + tag + "</") && xml.contains(">HTab</"));

		// Reimporting the export with overwrite keeps the original id instead of creating a new
		// template.
		upload("/CATAction.ads", tag + ".acp", export.getContentAsByteArray(), "action", "importCodeAutomationTemplate", "uploadFlag", "overwrite");
		assertEquals("Successfully Imported", lastUpload.getAttribute("message"));
		assertEquals(catId, String.valueOf(lastUpload.getAttribute("catId")));
	}

	@Test
	public void importOfADocumentWithoutTemplatesFails() throws Exception {
		// An AMM root without CodegenTemplates is rejected with the failure message.
		upload("/CATAction.ads", "empty.xml", "<AMM/>".getBytes(StandardCharsets.UTF_8), "action", "importCodeAutomationTemplate", "uploadFlag", "overwrite");
		assertEquals("Failed To Import", lastUpload.getAttribute("message"));
	}

	@Test
	public void stockImagesAreListed() throws Exception {
		JSONArray images = new JSONArray(dispatch("/CATAction.ads", "action", "loadStockImg").getContentAsString());
		// More than one stock image must be listed, and the first must be the default entry with
		// its image file.
		assertTrue(images.length() > 1);
		assertEquals("Default_Template", images.getJSONObject(0).getString("Name"));
		assertEquals("defaultCatImage.png", images.getJSONObject(0).getString("image"));
	}

	@Test
	public void tabsAreAddedRenamedReorderedAndDeleted() throws Exception {
		// Tab ids come from the lower-cased name with the space turned into an underscore,
		// prefixed in the calls below. For example, "HCat5 Two" becomes hcat5_two.
		String one = tag.toLowerCase() + "_one", two = tag.toLowerCase() + "_two";
		dispatch("/CATAction.ads", "action", "insertNewCatTab", "catTabName", tag + " One", "catTabDescription", "first", "catTabVisibility", "1");
		assertEquals("Tab created successfully", attr("responseText"));
		dispatch("/CATAction.ads", "action", "insertNewCatTab", "catTabName", tag + " Two", "catTabDescription", "second", "catTabVisibility", "1");
		dispatch("/CATAction.ads", "action", "loadNewCodeGenTempForm");
		assertEquals(tag + " Two", ((Map<?, ?>) attr("tabDisplayItems")).get(two));
		// With formType new, the name just created is expected to come back as valid (true).
		dispatch("/CATAction.ads", "action", "isTabNameValid", "tabName", tag + " One", "formType", "new");
		assertEquals(true, attr("responseText"));

		dispatch("/CATAction.ads", "action", "updateCatTabDetails", "catTabId", "com.ads.mm.stb." + one, "catTabName", tag + " One",
				"catTabDescription", "changed", "catTabVisibility", "1");
		assertEquals("Tab details updated successfully", attr("responseText"));
		dispatch("/CATAction.ads", "action", "catTabFormEdit", "catTabName", "com.ads.mm.stb." + one);
		assertEquals("changed", ((CATForm) attr("catTabObj")).getCatTabDescription());
		// The leading space in the expected message is part of the action's reply.
		dispatch("/CATAction.ads", "action", "updateCatTabVisibility", "catTabId", "com.ads.mm.stb." + one, "catTabVisibility", "0");
		assertEquals(" Successfully updated", attr("responseText"));
		dispatch("/CATAction.ads", "action", "catTabFormEdit", "catTabName", "com.ads.mm.stb." + one);
		assertEquals("0", ((CATForm) attr("catTabObj")).getCatTabVisibility());
		dispatch("/CATAction.ads", "action", "getTabName", "TabId", "com.ads.mm.stb." + one);
		assertEquals(tag + " One", attr("responseText"));
		// Tab two is moved relative to tab one, and only the success message is checked, not the
		// new order.
		dispatch("/CATAction.ads", "action", "catTabToTabOrderChange", "sourceId", "com.ads.mm.stb." + two, "targetId", "com.ads.mm.stb." + one);
		assertEquals("Tab order changed successfully", attr("responseText"));

		// Deleting a tab also deletes its templates. The reply is true and the message, joined by
		// a backtick, and the tab then drops out of tabDisplayItems.
		dispatch("/CATAction.ads", "action", "deleteCatTabAndCatTemplates", "catTabId", "com.ads.mm.stb." + two);
		assertEquals("true`Tab deleted successfully", attr("responseText"));
		dispatch("/CATAction.ads", "action", "loadNewCodeGenTempForm");
		assertFalse(((Map<?, ?>) attr("tabDisplayItems")).containsKey(two));
	}

	@Test
	public void scriptVersionsAreSavedListedReadAndDeleted() throws Exception {
		String catId = importTemplate(tag);
		// With isVersionTemplate true, autoSave stores a version carrying the description. Its
		// generated name is read from historyGrid and used to read and delete it.
		dispatch("/CATAction.ads", "action", "autoSave", "catId", catId, "scriptContent", CipherUtil.encrypt("var v = 1;"), "isVersionTemplate", "true",
				"catVersionDescription", "first version");
		assertEquals("Saved successfully.", attr("responseText"));
		dispatch("/CATAction.ads", "action", "loadCatVersions", "catId", catId);
		JSONArray versions = (JSONArray) attr("historyGrid");
		assertEquals(1, versions.length());
		assertEquals("first version", versions.getJSONObject(0).getString("description"));
		String name = versions.getJSONObject(0).getString("name");
		assertEquals("var v = 1;", dispatch("/CATAction.ads", "action", "getVersionScriptContent", "catId", catId, "catName", name).getContentAsString());
		// deleteNamesArray carries one version name here, so exactly that version goes and the
		// grid is empty afterwards.
		dispatch("/CATAction.ads", "action", "deleteSelectedCatVersions", "catId", catId, "deleteNamesArray", name);
		dispatch("/CATAction.ads", "action", "loadCatVersions", "catId", catId);
		assertEquals(0, ((JSONArray) attr("historyGrid")).length());
		dispatch("/CATAction.ads", "action", "autoSave", "catId", catId, "scriptContent", CipherUtil.encrypt("var v = 2;"), "isVersionTemplate", "true",
				"catVersionDescription", "second version");
		dispatch("/CATAction.ads", "action", "loadCatVersions", "catId", catId);
		assertEquals(1, ((JSONArray) attr("historyGrid")).length());
		// deleteCatHistory removes every version of the template in one call, unlike the named
		// delete above.
		dispatch("/CATAction.ads", "action", "deleteCatHistory", "catId", catId);
		dispatch("/CATAction.ads", "action", "loadCatVersions", "catId", catId);
		assertEquals(0, ((JSONArray) attr("historyGrid")).length());
	}

	@Test
	public void catfxExportHoldsTheScriptAndItsImportKeepsTheExistingTemplate() throws Exception {
		String catId = importTemplate(tag);
		dispatch("/CATAction.ads", "action", "saveAndContinue", "catId", catId, "scriptContent", CipherUtil.encrypt("var k = '" + tag + "';"));
		// isCatTab NO exports just this template. The loop scans all entries, keeping the text of
		// the last .xml entry found.
		MockHttpServletResponse export = dispatch("/CATAction.ads", "action", "exportCFXV3_CodeAutomationTemplate", "catId", catId, "isCatTab", "NO");
		assertEquals("attachment;filename=" + tag + ".acp", export.getHeader("Content-disposition"));
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(export.getContentAsByteArray()));
		String xml = null;
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;)
			if (entry.getName().endsWith(".xml"))
				xml = IOUtils.toString(zip, StandardCharsets.UTF_8);
		// The exported XML carries the name as an attribute and the script in plain text.
		assertTrue(xml, xml.contains("name=\"" + tag + "\"") && xml.contains("var k = '" + tag + "';"));

		// With uploadFlag skip the existing template stays in place. The reply joins success, the
		// message and the original id with backticks.
		upload("/CATAction.ads", tag + ".acp", export.getContentAsByteArray(), "action", "importCFXV3_CodeAutomationTemplate", "uploadFlag", "skip");
		assertEquals("success`Successfully Imported`" + catId, lastUpload.getAttribute("responseText"));
	}

	@SuppressWarnings("unchecked")
	private static List<CATOption> options(String catId) throws Exception {
		dispatch("/CATAction.ads", "action", "loadCatTypeGrid", "catId", catId);
		return (List<CATOption>) attr("catTypeList");
	}

	@Test
	public void templateOptionsAreSavedListedReorderedAndDeleted() throws Exception {
		String catId = importTemplate(tag);
		// catOptions is a JSON array saved in order, so rows comes second with the default value
		// 10.
		dispatch("/CATAction.ads", "action", "saveTemplateType", "catId", catId, "catOptions", "[{\"catOptionName\":\"schema\",\"catOptionType\":\"text\","
				+ "\"catOptionDefaultValue\":\"dbo\"},{\"catOptionName\":\"rows\",\"catOptionType\":\"number\",\"catOptionDefaultValue\":\"10\"}]");
		assertEquals("Template Options are saved successfully", attr("responseText"));
		List<CATOption> saved = options(catId);
		assertEquals(2, saved.size());
		assertEquals("schema", saved.get(0).getCatOptionName());
		assertEquals("10", saved.get(1).getCatOptionDefaultValue());
		String rows = String.valueOf(saved.get(1).getCatOptionId());
		dispatch("/CATAction.ads", "action", "loadTemplateTypeForm", "catTypeId", rows);
		assertEquals("rows", ((CATOption) attr("catOptionVo")).getCatOptionName());

		// A rowOrder of 0.5 moves rows ahead of schema in the listing.
		dispatch("/CATAction.ads", "action", "changeCATOptionsOrder", "catId", catId, "rowOrder", "0.5", "catOptionId", rows);
		assertEquals("Successfully changed order", attr("responseText"));
		assertEquals("rows", options(catId).get(0).getCatOptionName());
		// Deleting by the option id leaves only schema.
		dispatch("/CATAction.ads", "action", "deleteCatType", "catTypeId", rows);
		assertEquals(1, options(catId).size());
	}

	@Test
	public void editorPreferencesAreKeptForTheUser() throws Exception {
		// The auto-save flag is stored and read back as the string true.
		dispatch("/CATAction.ads", "action", "setHistoryAutoSave", "AutoSave", "true");
		dispatch("/CATAction.ads", "action", "getHistoryAutoSave");
		assertEquals("true", attr("responseText"));
		// The config option saves an interval of 15 and 7 files and replies with the interval. An
		// autosavecheckbox of 0 reads back as false in historyAutosave.
		dispatch("/CATAction.ads", "action", "saveAndUpdateHistoryConfigurationTemplate", "option", "config", "time", "15", "noOfFiles", "7", "autosavecheckbox", "0");
		assertEquals("15", attr("responseText"));
		dispatch("/CATAction.ads", "action", "loadNewHistoryConfigTemplateForm");
		assertEquals("15 7 false", attr("timeInterval") + " " + attr("totalFiles") + " " + attr("historyAutosave"));
		// The window size is kept as the raw comma-separated text given.
		dispatch("/CATAction.ads", "action", "setCatWindowSize", "resizeValue", "800,600");
		dispatch("/CATAction.ads", "action", "getCatWindowSize");
		assertEquals("800,600", attr("responseText"));
		// The prefix and suffix are stored under comboValue and read back by that name, joined by
		// a comma.
		dispatch("/CATAction.ads", "action", "saveCatDefaultTemplate", "comboValue", tag, "prefix", "// head", "suffix", "// tail");
		dispatch("/CATAction.ads", "action", "getCatTemplateContentForScriptLang", "name", tag);
		assertEquals("// head,// tail", attr("responseText"));
		// Tabs to resume are kept per catId, and 77 is not a template imported by this test.
		dispatch("/CATAction.ads", "action", "setTabsResuming", "catId", "77", "tabs", "options,script");
		dispatch("/CATAction.ads", "action", "getTabsResuming", "catId", "77");
		assertEquals("options,script", attr("responseText"));
	}
}
