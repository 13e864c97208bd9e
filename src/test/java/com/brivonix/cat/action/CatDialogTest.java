/*
 * Drives the code automation template dialog endpoints through the dispatch helpers of
 * CodeAutomationTemplateTest, reading results from the responseText attribute through text() or
 * from the response body. Each test first imports a one-template XML to get a catId, and most then
 * save one dialog with profiles P1 (options schema and table) and P2 (option owner) via
 * saveDialog, which reloads it as a CFXDialog with database ids. The tests then rename, clone,
 * script and delete those parts and check each change by reloading. The posted dialog JSON nests
 * strings: the profiles, tabs and components arrays hold serialized objects rather than objects.
 */
package com.brivonix.cat.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.form.CATOption;
import com.brivonix.testsupport.AppHarness;

/** WF: the dialogs of a code automation template, their profiles, tabs, options and profile scripts. */
public class CatDialogTest {

	/**
	 * The nanosecond suffix names the imported template and dialog, and it takes a fresh value for
	 * each test instance.
	 */
	private final String tag = "HDlg" + System.nanoTime();

	/**
	 * Returns the responseText attribute of the last dispatch as text; String.valueOf gives "null"
	 * when the attribute is absent.
	 */
	static String text() {
		return String.valueOf(CodeAutomationTemplateTest.attr("responseText"));
	}

	/**
	 * Imports a minimal template named by tag with overwrite, then reads the new catId from the
	 * upload request's attributes; every test starts here.
	 */
	private String importTemplate() throws Exception {
		String xml = "<AMM><CodegenTemplates><CodegenTemplate><Name>" + tag + "</Name><TabName>HTab</TabName></CodegenTemplate></CodegenTemplates></AMM>";
		CodeAutomationTemplateTest.upload("/CATAction.ads", tag + ".xml", xml.getBytes(StandardCharsets.UTF_8), "action", "importCodeAutomationTemplate", "uploadFlag", "overwrite");
		return String.valueOf(CodeAutomationTemplateTest.lastUpload.getAttribute("catId"));
	}

	/**
	 * Builds an option the way the dialog form posts it; the label is the name in upper case, e.g.
	 * schema gives SCHEMA.
	 */
	private static JSONObject option(String name) {
		return new JSONObject().put("catOptionId", 0).put("name", name).put("type", "text").put("label", name.toUpperCase());
	}

	/**
	 * Each option and the tab are added to their arrays as JSON strings, and the tabs array is
	 * itself stored as a string, so JSON sits inside string values at every level.
	 */
	private static JSONObject profile(String name, String... options) {
		JSONArray components = new JSONArray();
		for (String o : options) components.put(option(o).toString());
		JSONObject tab = new JSONObject().put("tabName", "General").put("tabId", 0).put("tabProperties", "{}").put("components", components.toString());
		return new JSONObject().put("profileId", 0).put("profileName", name).put("tabs", new JSONArray().put(tab.toString()).toString());
	}

	/**
	 * Saves one dialog holding P1 and P2, then reloads the template's dialog list, which must
	 * contain exactly this dialog; the returned object carries the ids of its profiles, tabs and
	 * options.
	 */
	private static CFXDialog saveDialog(String catId, String name) throws Exception {
		JSONObject dialog = new JSONObject().put("dialogeName", name).put("dialogeId", 0).put("dialogProperties", "{}").put("defaultProfileId", 0)
				.put("profiles", new JSONArray().put(profile("P1", "schema", "table").toString()).put(profile("P2", "owner").toString()).toString());
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "saveAndUpdateDialogOptions", "catId", catId, "dialogeProperties", dialog.toString());
		assertEquals("Saved successfully", text());
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "loadDialogOptions", "catId", catId);
		List<?> dialogs = (List<?>) CodeAutomationTemplateTest.attr("catDialogList");
		assertEquals(1, dialogs.size());
		return (CFXDialog) dialogs.get(0);
	}

	/**
	 * Flattens a profile's options across all of its tabs in list order; for example, P1 gives
	 * [schema, table].
	 */
	private static List<String> optionNames(CFXProfile profile) {
		List<String> names = new ArrayList<String>();
		for (CFXDialogTab tab : profile.getCatTabsList())
			for (CATOption option : tab.getCatOptionsList())
				names.add(option.getCatOptionName());
		return names;
	}

	/**
	 * Profile and option order follow the saved JSON, and the first profile becomes the default
	 * even though defaultProfileId was sent as 0.
	 */
	@Test
	public void dialogWithTwoProfilesIsSavedAndLoadedEachWithItsOwnOptions() throws Exception {
		String catId = importTemplate();
		CFXDialog dialog = saveDialog(catId, tag);
		assertEquals(tag, dialog.getName());
		List<CFXProfile> profiles = dialog.getCatDialogProfileList();
		assertEquals(2, profiles.size());
		assertEquals(Arrays.asList("schema", "table"), optionNames(profiles.get(0)));
		assertEquals(Arrays.asList("owner"), optionNames(profiles.get(1)));
		assertEquals(profiles.get(0).getProfileId(), dialog.getCatDialogDefaultProfileId());

		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "isCatOptionsAvailable", "catId", catId);
		assertEquals("true", text());
		String p2 = String.valueOf(profiles.get(1).getProfileId());
		// GetProfileName answers with profile P2's name, looked up from its id.
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "GetProfileName", "profileId", p2);
		assertEquals("P2", text());
		// The tabs of P2 come back as a JSON array in responseText, with the option under
		// catOptionsList.
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "loadDialogTabs", "catId", catId, "catprofileId", p2);
		JSONArray tabs = new JSONArray(text());
		assertEquals(1, tabs.length());
		assertEquals("owner", tabs.getJSONObject(0).getJSONArray("catOptionsList").getJSONObject(0).getString("catOptionName"));

		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "isCatOptionsAvailableinWorkflow", "catId", catId);
		assertEquals("true", text());
		// Before any diagram is saved, getFormattedWorkflow lists the dialog under LINK; once
		// saveCatWorkflow runs, it returns the saved diagram text unchanged.
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "getFormattedWorkflow", "catId", catId);
		assertEquals(tag, new JSONObject(text()).getJSONArray("LINK").getJSONObject(0).getString("DIALOG_NAME"));
		String diagram = "{\"nodeDataArray\":[{\"key\":1,\"text\":\"" + tag + "\"},{\"key\":2,\"text\":\"Run\"}],\"linkDataArray\":[{\"from\":1,\"to\":2}]}";
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "saveCatWorkflow", "catId", catId, "workdiagram", diagram);
		assertEquals("Work Flow saved successfully", text());
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "getFormattedWorkflow", "catId", catId);
		assertEquals(diagram, text());
		// After the diagram with one link is saved, isConnectionAvailableinWorkflow answers "1".
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "isConnectionAvailableinWorkflow", "catId", catId);
		assertEquals("1", text());
	}

	/**
	 * P2's script is saved and read back from the response body, copied along with a clone profile
	 * P3, and then deleted.
	 */
	@Test
	public void profileScriptIsSavedAndReadBack() throws Exception {
		String catId = importTemplate();
		CFXDialog dialog = saveDialog(catId, tag);
		String p2 = String.valueOf(dialog.getCatDialogProfileList().get(1).getProfileId());
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "saveAndContinueScript", "dialogId", String.valueOf(dialog.getId()),
				"profileId", p2, "profileName", "P2", "scriptContent", "var p = 2;");
		assertEquals("Saved successfully.", text());
		assertEquals("var p = 2;", CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "getScriptContentForCat",
				"profileId", p2, "profileName", "P2").getContentAsString());
		String dialogId = String.valueOf(dialog.getId());
		// Cloning adds a third profile P3 to the dialog, and it carries P2's script.
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "CloneSaveAndContinueScript", "catId", catId, "newprofileName", "P3", "profileId", p2);
		assertEquals("Saved successfully.", text());
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "loadDialogOptions", "catId", catId);
		// The clone is expected at index 2, after P1 and P2.
		CFXProfile clone = ((CFXDialog) ((List<?>) CodeAutomationTemplateTest.attr("catDialogList")).get(0)).getCatDialogProfileList().get(2);
		assertEquals("P3", clone.getProfileName());
		assertEquals("var p = 2;", CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "getScriptContentForCat",
				"profileId", String.valueOf(clone.getProfileId()), "profileName", "P3").getContentAsString());
		// The getDialogNames output is hex-escaped, so the expected fragment is written with the
		// same escapes.
		assertTrue(CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "getDialogNames", "catId", catId).getContentAsString()
				.contains("dprofileName\\x22\\x3A\\x22P2\\x22,\\x22dialogName\\x22\\x3A\\x22" + tag + "\\x22"));
		// getDailogProfiles answers with a JSON object that maps each profile id to its name.
		assertEquals("P2", new JSONObject(CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action",
				"getDailogProfiles", "dialogId", dialogId).getContentAsString()).getString(p2));
		// The first tab returned for the dialog has schema as its first option, which is P1's
		// first option.
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "loadDialogsOnDailodId", "currentDailogId", dialogId);
		assertEquals("schema", new JSONArray(text()).getJSONObject(0).getJSONArray("catOptionsList").getJSONObject(0).getString("catOptionName"));
		// After deleteProfileScript, the script body read back is empty.
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "deleteProfileScript", "catId", catId, "profileId", p2);
		assertEquals("", CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "getScriptContentForCat",
				"profileId", p2, "profileName", "P2").getContentAsString());
	}

	/**
	 * Removes the first option of P1's tab, adds and then deletes a tab on P2, deletes P2, and
	 * expects the reload to show P1 holding only table; it then renames the dialog and deletes it.
	 */
	@Test
	public void optionTabProfileAndDialogAreRenamedAndDeleted() throws Exception {
		String catId = importTemplate();
		CFXDialog dialog = saveDialog(catId, tag);
		String dialogId = String.valueOf(dialog.getId());
		CFXProfile p1 = dialog.getCatDialogProfileList().get(0), p2 = dialog.getCatDialogProfileList().get(1);
		CFXDialogTab tab = p1.getCatTabsList().get(0);
		// The option delete takes both the option id and its tab id, read from the saved dialog.
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "deleteCatDialogOption", "dialogOptionId",
				String.valueOf(tab.getCatOptionsList().get(0).getCatOptionId()), "dialogTabId", String.valueOf(tab.getTabId()));
		assertEquals("Form Element Deleted successfully", text());
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "saveCatDialogTab", "catId", catId, "TabName", "Extra", "profileId", String.valueOf(p2.getProfileId()));
		// saveCatDialogTab answers with the new tab's id, which the delete uses.
		String extraTab = text();
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "deleteCatDialogProfileTab", "dialogTabId", extraTab);
		assertEquals("true", text());
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "deleteProfile", "profileId", String.valueOf(p2.getProfileId()), "dialogId", dialogId);
		assertEquals("Profile Deleted successfully", text());

		CFXDialog reloaded = saveDialogsReloaded(catId);
		assertEquals(1, reloaded.getCatDialogProfileList().size());
		assertEquals(Arrays.asList("table"), optionNames(reloaded.getCatDialogProfileList().get(0)));

		// The rename is checked through getDialougeForCatId, whose list rows are Object arrays
		// with the name at index 1.
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "EditCatDailougeName", "dailougeId", dialogId, "dailougeName", tag + "R", "catId", catId);
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "getDialougeForCatId", "catId", catId);
		assertEquals(tag + "R", ((Object[]) ((List<?>) CodeAutomationTemplateTest.attr("catDialogList")).get(0))[1]);
		// without a signed-in user the delete is refused and the dialog stays
		assertEquals("/jsp/platform/login.jsp", AppHarness.dispatch("/CATDialogAction.ads", new MockHttpSession(AppHarness.start()),
				Map.of("action", "deleteCatDailouge", "dailougeId", dialogId, "catId", catId)).getForwardedUrl());
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "getDialougeForCatId", "catId", catId);
		assertEquals(1, ((List<?>) CodeAutomationTemplateTest.attr("catDialogList")).size());
		// The same delete sent through the helper's dispatch succeeds and empties the list.
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "deleteCatDailouge", "dailougeId", dialogId, "catId", catId);
		assertEquals("true", text());
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "getDialougeForCatId", "catId", catId);
		assertTrue(((List<?>) CodeAutomationTemplateTest.attr("catDialogList")).isEmpty());
	}

	/**
	 * Reloads the dialog list and returns its first entry, without saveDialog's check that the
	 * list holds exactly one dialog.
	 */
	private static CFXDialog saveDialogsReloaded(String catId) throws Exception {
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "loadDialogOptions", "catId", catId);
		return (CFXDialog) ((List<?>) CodeAutomationTemplateTest.attr("catDialogList")).get(0);
	}

	/**
	 * saveCatConditionalScriptName answers with the script's id, and the content, rename and
	 * delete calls all address the script by that id.
	 */
	@Test
	public void templateScriptsAreNamedSavedRenamedAndDeleted() throws Exception {
		String catId = importTemplate();
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "saveCatConditionalScriptName", "catId", catId, "scriptName", "check");
		String scriptId = text();
		assertTrue(CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "getScriptNames", "catId", catId).getContentAsString()
				.contains("scriptName\\x22\\x3A\\x22check\\x22"));
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "saveCatConditionalScript", "catId", catId, "scriptName", "check",
				"scriptId", scriptId, "scriptContent", "function executeFlow() { return 'ok'; }");
		assertEquals("Script Saved Successfully", text());
		assertEquals("function executeFlow() { return 'ok'; }", CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action",
				"getCatConditionalScript", "catId", catId, "scriptId", scriptId).getContentAsString());
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "updateCatConditionalScriptName", "catId", catId, "scriptName", "check2",
				"scriptOName", "check", "catScriptId", scriptId);
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "getScriptForCatId", "catId", catId);
		// catScriptsList rows are String arrays with the script name at index 0.
		assertEquals("check2", ((String[]) ((List<?>) CodeAutomationTemplateTest.attr("catScriptsList")).get(0))[0]);
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "deleteCatWorkFlowScript", "catId", catId, "scriptId", scriptId);
		assertEquals("true", text());
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "getScriptForCatId", "catId", catId);
		assertTrue(((List<?>) CodeAutomationTemplateTest.attr("catScriptsList")).isEmpty());
	}

	/**
	 * Adds two workflows, makes flowB the default, deletes the other and checks that only flowB
	 * remains.
	 */
	@Test
	public void templateWorkflowsAreAddedListedAndOneMadeDefault() throws Exception {
		String catId = importTemplate();
		for (String name : new String[] { "flowA", "flowB" }) {
			CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "addNewDailogWorkflow", "catId", catId, "workFlowName", name);
			assertEquals("Workflow Created Succesfully", text());
		}
		// getCatWorkflows answers with a JSON object that maps workflow id to name; flowB's id is
		// found by its value because the server assigns the ids.
		JSONObject workflows = new JSONObject(CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "getCatWorkflows", "catId", catId).getContentAsString());
		assertEquals(2, workflows.length());
		String flowB = null;
		for (String id : workflows.keySet())
			if ("flowB".equals(workflows.getString(id)))
				flowB = id;
		CodeAutomationTemplateTest.dispatch("/CATAction.ads", "action", "setDefaultWorkFlowForCat", "catId", catId, "workflowId", flowB);
		assertEquals("Default Workflow is Updated", text());
		CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "loadDialogWorkFlow", "catId", catId);
		assertEquals(2, ((List<?>) CodeAutomationTemplateTest.attr("catWorkflows")).size());
		// The default is held as an Integer attribute, so flowB's string id is converted before
		// comparing.
		assertEquals(Integer.valueOf(flowB), CodeAutomationTemplateTest.attr("defaultWorkFlowForCat"));
		CodeAutomationTemplateTest.dispatch("/CATAction.ads", "action", "getDefaultWorkFlowForCat", "catId", catId);
		assertEquals(flowB, text());
		// getCatWorkflowIDbyCatID answers with one of the two ids just listed.
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "getCatWorkflowIDbyCatID", "catId", catId);
		assertTrue(workflows.has(text()));
		// Deletes every workflow except flowB; with two workflows that is a single call, whose
		// reply the next line checks.
		for (String id : workflows.keySet())
			if (!id.equals(flowB))
				CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "deleteCATWorkFlow", "workflowId", id);
		assertEquals("true", text());
		// Only flowB is left, and the reply is compared as exact JSON text.
		assertEquals("{\"" + flowB + "\":\"flowB\"}", CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "getCatWorkflows", "catId", catId).getContentAsString());
	}
}
