/*
 * Drives the template screens of the CAT, workflow and script actions through the shared harness,
 * checking the JSP each action forwards to and the request attributes it sets. Other tests import
 * templates under a unique tag and cover several flows: reordering, uploading an image, saving an
 * option dialog and reading it back at dialog, profile and tab level, and linking a script and a
 * template into a workflow diagram to check the usage lookups. The private helpers only wrap
 * CodeAutomationTemplateTest, so every check reads state left by the most recent harness request.
 */
package com.brivonix.cat.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.brivonix.cat.dao.CFXDialog;

/** WF: the template screens and menus, template order, option dialogs shown with their values, and where templates and scripts are used in workflows. */
public class CatScreensTest {

	/**
	 * A per-instance nanoTime suffix keeps template, tab, script and workflow names unique across
	 * runs.
	 */
	private final String tag = "S" + System.nanoTime();

	/**
	 * Returns the written response body, for actions that print their result instead of only
	 * setting attributes.
	 */
	private static String dispatch(String path, String... kv) throws Exception {
		return CodeAutomationTemplateTest.dispatch(path, kv).getContentAsString();
	}

	private static Object attr(String name) {
		return CodeAutomationTemplateTest.attr(name);
	}

	/**
	 * Returns the URL the action forwarded to. The Spring mock response gives null when no forward
	 * happened.
	 */
	private static String forward(String path, String... kv) throws Exception {
		return CodeAutomationTemplateTest.dispatch(path, kv).getForwardedUrl();
	}

	private String template(String name) throws Exception {
		// The tab name is the tag plus Tab, so every template imported by one test instance shares
		// that tab.
		String xml = "<AMM><CodegenTemplates><CodegenTemplate><Name>" + name + "</Name><TabName>" + tag + "Tab</TabName></CodegenTemplate></CodegenTemplates></AMM>";
		CodeAutomationTemplateTest.upload("/CATAction.ads", name + ".xml", xml.getBytes(StandardCharsets.UTF_8), "action", "importCodeAutomationTemplate", "uploadFlag", "overwrite");
		// The new template's id is read from the catId attribute of the upload request and
		// returned as a string.
		return String.valueOf(CodeAutomationTemplateTest.lastUpload.getAttribute("catId"));
	}

	@Test
	public void screensAndMenusOpenWithWhatTheyShow() throws Exception {
		assertEquals("/jsp/wf/codeautomationtemplate.jsp", forward("/CATAction.ads", "action", "codeAutomationTemplate"));
		assertEquals("v9.3.1", attr("releaseVersion"));
		// Only the leading three entries of the grid's field list are compared.
		assertTrue(String.valueOf(attr("gridStaticFields")).startsWith("-:0,slNo:40,TgtSysName:100"));
		assertEquals("/jsp/wf/catoptions.jsp", forward("/CATAction.ads", "action", "configureCatOptions"));
		assertEquals("/jsp/wf/catmenu.jsp", forward("/CATAction.ads", "action", "loadCatMenu"));
		assertEquals("/jsp/wf/etltoolbar.jsp", forward("/CATAction.ads", "action", "loadEtlLibToolbar"));
		assertEquals("/jsp/wf/workflowgridmenu.jsp", forward("/CATAction.ads", "action", "loadWorkflowMenu"));
		assertEquals("/jsp/wf/cattabform.jsp", forward("/CATAction.ads", "action", "newCatTabForm"));
		assertEquals("new", attr("formType"));
		assertEquals("/jsp/wf/attachment.jsp", forward("/CATAction.ads", "action", "loadComponentAttachmentForm", "importType", "Script"));
		// action and attachFlag are joined with a space, so both attributes are checked in one
		// comparison.
		assertEquals("CFXScriptAction.ads?action=importCFXV3_Script XML", attr("action") + " " + attr("attachFlag"));
		assertEquals("/jsp/wf/workflowform.jsp", forward("/CFXWorkFlowAction.ads", "action", "loadNewWorkFlowForm"));
		assertEquals("Add", attr("view"));
		assertTrue(attr("tabDisplayItems") instanceof Map);
		assertEquals("/jsp/wf/scriptform.jsp", forward("/CFXScriptAction.ads", "action", "loadNewCFXScriptForm"));
		assertEquals("Add", attr("view"));
		assertEquals("/jsp/wf/scriptsgridmenu.jsp", forward("/CFXScriptAction.ads", "action", "loadScriptGridContextMenu"));

		// The preference key is CAT_TEMPLATE_ plus the upper-cased tag plus _PREFIX. Reading it
		// back by the plain tag yields the prefix and suffix joined by a comma, with null for the
		// suffix that was never set.
		dispatch("/CATAction.ads", "action", "setCatTemplateContentForScriptLang", "tname", "CAT_TEMPLATE_" + tag.toUpperCase() + "_PREFIX", "value", "// p");
		dispatch("/CATAction.ads", "action", "getCatTemplateContentForScriptLang", "name", tag);
		assertEquals("// p,null", attr("responseText"));
		// only a template's prefix or suffix is saved here, no other preference
		dispatch("/CATAction.ads", "action", "setCatTemplateContentForScriptLang", "tname", tag + "_OTHER", "value", "x");
		// The check goes straight to DatabaseUtil instead of through an action, so any stored row
		// would show.
		assertNull(com.brivonix.util.DatabaseUtil.getAppPreferences(tag + "_OTHER"));
	}

	@SuppressWarnings("unchecked")
	private List<String> order(String... ids) throws Exception {
		dispatch("/CATAction.ads", "action", "loadCodeAutomationTemplatesGrid");
		List<String> listed = new ArrayList<String>(((Map<String, String>) attr("codeGenTemphMap")).keySet());
		listed.retainAll(java.util.Arrays.asList(ids));
		return listed;
	}

	@Test
	public void templatesAreReorderedAndUploadedImagesKept() throws Exception {
		String a = template(tag + "a"), b = template(tag + "b");
		// changeTemplateOrder takes the moved template's id and the whole new order as
		// comma-separated ids, with catTabId left empty.
		dispatch("/CATAction.ads", "action", "changeTemplateOrder", "catId", b, "catTabId", "", "rowOrder", b + "," + a);
		assertEquals("Successfully changed order", attr("responseText"));
		assertEquals(java.util.Arrays.asList(b, a), order(a, b));
		// updateRowOrder restores a before b, proving both actions change what the grid lists.
		dispatch("/CATAction.ads", "action", "updateRowOrder", "catId", a, "catTabId", "", "rowOrder", a + "," + b);
		assertEquals("Row order successfully updated", attr("responseText"));
		assertEquals(java.util.Arrays.asList(a, b), order(a, b));
		// An empty rowOrder makes the action report failure instead of changing anything.
		dispatch("/CATAction.ads", "action", "changeTemplateOrder", "catId", a, "catTabId", "", "rowOrder", "");
		assertEquals("Failed to change order", attr("responseText"));

		// The image bytes are kept in the session under codeGenImage, and saveFilePath echoes the
		// file name. Three bytes sent give length 3.
		CodeAutomationTemplateTest.upload("/CATAction.ads", "logo.png", new byte[] { 1, 2, 3 }, "action", "uploadCodeGenImage");
		assertEquals("logo.png", CodeAutomationTemplateTest.lastUpload.getAttribute("saveFilePath"));
		assertEquals(3, ((byte[]) CodeAutomationTemplateTest.lastUpload.getSession().getAttribute("codeGenImage")).length);
	}

	@Test
	public void optionDialogsAreShownWithTheirDefaultValues() throws Exception {
		String catId = template(tag);
		// Each level is serialized to a string inside its parent: the option in the tab's
		// components, the tab in the profile's tabs and the profile in the dialog's profiles.
		String option = new JSONObject().put("catOptionId", 0).put("name", "schema").put("type", "text").put("label", "Schema").put("defaultValue", "dbo").toString();
		String tab = new JSONObject().put("tabName", "General").put("tabId", 0).put("tabProperties", "{}").put("components", new JSONArray().put(option).toString()).toString();
		String profile = new JSONObject().put("profileId", 0).put("profileName", "P1").put("tabs", new JSONArray().put(tab).toString()).toString();
		dispatch("/CATDialogAction.ads", "action", "saveAndUpdateDialogOptions", "catId", catId, "dialogeProperties", new JSONObject().put("dialogeName", tag + "D")
				.put("dialogeId", 0).put("dialogProperties", "{}").put("defaultProfileId", 0).put("profiles", new JSONArray().put(profile).toString()).toString());
		// The option's name and default come back in the escaped form the action writes, compared
		// byte for byte.
		assertEquals("\\x26schema\\x3Ddbo", dispatch("/CATAction.ads", "action", "loadCATTypeOptions", "catId", catId));
		assertEquals("/jsp/wf/templateoptions.jsp", forward("/CATAction.ads", "action", "configureTemplateOptions", "catId", catId));
		// catDialog holds CFXDialog objects. The saved dialog, profile and tab ids are read from
		// it so the narrower requests below can name them.
		CFXDialog dialog = (CFXDialog) ((List<?>) attr("catDialog")).get(0);
		assertEquals(tag + "D", dialog.getName());
		assertEquals("schema", dialog.getCatOptionsList().get(0).getCatOptionName());
		String profileId = String.valueOf(dialog.getCatDialogProfileList().get(0).getProfileId());
		// Giving dialogId and profileId narrows catDialog to exactly one dialog.
		forward("/CATAction.ads", "action", "configureTemplateOptions", "catId", catId, "dialogId", String.valueOf(dialog.getId()), "profileId", profileId);
		assertEquals(1, ((List<?>) attr("catDialog")).size());
		String tabId = String.valueOf(dialog.getCatDialogProfileList().get(0).getCatTabsList().get(0).getTabId());
		// dialogIdTabId carries just the tab id here, and the tab's options must still list
		// schema.
		forward("/CATAction.ads", "action", "configureTemplateOptionsForTab", "catId", catId, "profileId", profileId, "dialogIdTabId", tabId);
		assertEquals("schema", ((CFXDialog) ((List<?>) attr("catDialog")).get(0)).getCatOptionsList().get(0).getCatOptionName());
	}

	@Test
	public void aScriptOrTemplateInAWorkflowIsFoundThere() throws Exception {
		String catId = template(tag);
		// addNewScript and addNewWorkflow answer with backtick-separated text whose fourth field
		// is the new id.
		dispatch("/CFXScriptAction.ads", "action", "addNewScript", "name", tag + "s", "description", "d", "catTabName", "S Flows");
		String scriptId = String.valueOf(attr("responseText")).split("`")[3];
		dispatch("/CFXWorkFlowAction.ads", "action", "addNewWorkflow", "name", tag + "w", "description", "d", "catTabName", "S Flows");
		String workflowId = String.valueOf(attr("responseText")).split("`")[3];
		// The diagram puts the script node (category Script) and the template node (category CAT)
		// into the workflow, linked through their keys a and b. The lookups below search by the
		// node ids.
		dispatch("/CFXWorkFlowAction.ads", "action", "saveAndUpdateCatWorkflow", "WorkflowId", workflowId, "Diagram", "{\"nodeDataArray\":[{\"key\":\"a\",\"id\":" + scriptId
				+ ",\"category\":\"Script\"},{\"key\":\"b\",\"id\":" + catId + ",\"category\":\"CAT\"}],\"linkDataArray\":[{\"from\":\"a\",\"to\":\"b\"}]}");
		// The script's usage is asked of both the script and workflow actions with type S, and the
		// template's usage with type C. Each answer must name the workflow.
		String used = dispatch("/CFXScriptAction.ads", "action", "getComponentExistenceInfo", "componentId", scriptId, "type", "S");
		assertTrue(used, used.contains("ISEXISTS\\x22\\x3A\\x22true") && used.contains(tag + "w"));
		assertTrue(dispatch("/CFXWorkFlowAction.ads", "action", "getComponentExistenceInfo", "componentId", scriptId, "type", "S").contains(tag + "w"));
		String template = dispatch("/CATAction.ads", "action", "getComponentExistenceInfo", "componentId", catId, "type", "C");
		assertTrue(template, template.contains("ISEXISTS\\x22\\x3A\\x22true") && template.contains(tag + "w"));
		// Although named catId, the script's id is passed here with the script's name. The answer
		// is true for the workflow holding it and false for the name other.
		dispatch("/CFXWorkFlowAction.ads", "action", "isWorkflowExistsGWorkflow", "catId", scriptId, "catName", tag + "s", "checkComponentName", tag + "w", "type", "S");
		assertEquals(true, attr("responseText"));
		dispatch("/CFXWorkFlowAction.ads", "action", "isWorkflowExistsGWorkflow", "catId", scriptId, "catName", tag + "s", "checkComponentName", "other", "type", "S");
		assertEquals(false, attr("responseText"));
		// No scheduled job uses this workflow, so responseText holds the integer 0.
		dispatch("/CFXWorkFlowAction.ads", "action", "isWorkflowExistinSchudleJobs", "catId", catId, "workflowId", workflowId, "type", "CAT");
		assertEquals(0, attr("responseText"));

		dispatch("/CFXWorkFlowAction.ads", "action", "editDailogWorkflow", "workflowId", workflowId, "workflowName", tag + "renamed");
		assertEquals("Workflow updated successfully", attr("responseText"));
		// Reloading the edit form confirms the rename through the workflow object's name.
		dispatch("/CFXWorkFlowAction.ads", "action", "loadEditWorkFlowForm", "workflowId", workflowId);
		assertEquals(tag + "renamed", ((com.brivonix.cat.dao.CFXWorkflow) attr("workflow")).getName());
	}
}
