/*
 * Tests the CATfX workflow action the same way as the script tests, with dispatch and upload
 * through CodeAutomationTemplateTest and results read from request attributes and response bodies.
 * Workflows are added under the tab "H Flows" (key com.ads.mm.stb.h_flows), listed in a grid map
 * keyed by string id, edited, moved to another tab and deleted. One test saves a diagram whose
 * single node points at a script, exports the workflow, deletes it and imports it back. It then
 * follows the imported node to the script's content.
 */
package com.ads.cfx.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.cat.action.CodeAutomationTemplateTest;
import com.brivonix.cat.dao.CFXWorkflow;

/** WF: CATfX workflows: added under a tab, listed, their diagram drawn of a script, exported, imported and deleted. */
public class CFXWorkFlowTest {

	/**
	 * The nanoTime suffix keeps names apart from workflows stored by earlier runs.
	 */
	private final String tag = "HWf" + System.nanoTime();

	static String text() {
		return String.valueOf(CodeAutomationTemplateTest.attr("responseText"));
	}

	/**
	 * Adds a workflow to H Flows, checks the tab key in field 2 of the backtick reply and returns
	 * the id from field 3.
	 */
	private String addWorkflow(String name) throws Exception {
		CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "addNewWorkflow", "name", name, "description", "d", "catTabName", "H Flows");
		assertTrue(text(), text().startsWith("success`"));
		assertEquals("com.ads.mm.stb.h_flows", text().split("`")[2]);
		return text().split("`")[3];
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> listed() throws Exception {
		CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "loadCodeAutomationWorkflowsGrid");
		return (Map<String, String>) CodeAutomationTemplateTest.attr("codeGenTemphMap");
	}

	/**
	 * Builds a diagram with one Script node whose id is the script id and no links; the id is
	 * spliced in unquoted, so it must be numeric for the JSON to parse, e.g. 58 gives "id":58.
	 */
	private static String diagram(String scriptId) {
		return "{\"nodeDataArray\":[{\"key\":-1,\"id\":" + scriptId + ",\"category\":\"Script\",\"text\":\"s\"}],\"linkDataArray\":[]}";
	}

	@Test
	public void workflowsAreAddedListedEditedAndDeleted() throws Exception {
		String a = addWorkflow(tag + "a"), b = addWorkflow(tag + "b");
		assertEquals(tag + "a", listed().get(a));
		assertEquals(tag + "b", listed().get(b));
		// addNewWorkflow with componentId set updates that workflow instead of adding one; the
		// reply says updated and repeats the same id.
		CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "addNewWorkflow", "componentId", a, "name", tag + "A",
				"description", "d2", "catTabName", "H Flows");
		assertEquals("success`Workflow updated successfully`com.ads.mm.stb.h_flows`" + a, text());
		CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "loadEditWorkFlowForm", "workflowId", a);
		CFXWorkflow edited = (CFXWorkflow) CodeAutomationTemplateTest.attr("workflow");
		assertEquals(tag + "A", edited.getName());
		assertEquals("d2", edited.getDescription());
		assertEquals("H Flows", edited.getParentTab().getName());
		// The workflow tree's map attribute must show the new name under the same id.
		CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "loadCatWorkFlowTree");
		assertEquals(tag + "A", ((Map<?, ?>) CodeAutomationTemplateTest.attr("map")).get(a));
		CodeAutomationTemplateTest.dispatch("/CATAction.ads", "action", "insertNewCatTab", "catTabName", tag + " T", "catTabDescription", "t", "catTabVisibility", "1");
		CodeAutomationTemplateTest.dispatch("/CATAction.ads", "action", "changeWorkflowTemplateOrder", "workflowId", a, "catTabId", tag + " T");
		assertEquals("success`Successfully changed order", text());
		CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "loadEditWorkFlowForm", "workflowId", a);
		assertEquals(tag + " T", ((CFXWorkflow) CodeAutomationTemplateTest.attr("workflow")).getParentTab().getName());

		CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "deleteCFXWorkFlow", "workflowId", b);
		assertEquals("success`Workflow Deleted successfully`null`null", text());
		assertFalse(listed().containsKey(b));
	}

	@Test
	public void diagramOfAScriptIsSavedExportedAndImportedBack() throws Exception {
		String workflowId = addWorkflow(tag);
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "addNewScript", "name", tag + "s", "description", "d", "catTabName", "H Flows");
		String scriptId = text().split("`")[3];
		CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "saveScriptContent", "scriptId", scriptId, "scriptContent", "var s = 1;");
		// The id and diagram go in as WorkflowId and Diagram, capitalised unlike the other
		// parameters.
		CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "saveAndUpdateCatWorkflow", "WorkflowId", workflowId, "Diagram", diagram(scriptId));
		assertEquals("Workflow saved successfully", text());
		CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "getCatWorkflow", "WorkflowId", workflowId);
		// getCatWorkflow returns the stored diagram JSON, and its first node's id must still be
		// the script id.
		assertEquals(Integer.parseInt(scriptId), new JSONObject(text()).getJSONArray("nodeDataArray").getJSONObject(0).getInt("id"));

		MockHttpServletResponse export = CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "exportCFXV3_Workflow",
				"TabId", "com.ads.mm.stb.h_flows", "workFlowId", workflowId);
		assertEquals("attachment;filename=H_flows.acp", export.getHeader("Content-disposition"));
		CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "deleteCFXWorkFlow", "workflowId", workflowId);
		// The workflow is deleted first, so the import must recreate it under a new id.
		assertFalse(listed().containsValue(tag));

		CodeAutomationTemplateTest.upload("/CFXWorkFlowAction.ads", "w.acp", export.getContentAsByteArray(), "action", "importCFXV3_Workflow", "uploadFlag", "overwrite");
		String imported = String.valueOf(CodeAutomationTemplateTest.lastUpload.getAttribute("responseText"));
		assertTrue(imported, imported.startsWith("success`Successfully Imported`"));
		String newId = imported.split("`")[2];
		assertEquals(tag, listed().get(newId));
		CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "getCatWorkflow", "WorkflowId", newId);
		// The imported diagram's node id is read back rather than reused, and the script it names
		// must hold the original content, so the archive carried the script along.
		String node = String.valueOf(new JSONObject(text()).getJSONArray("nodeDataArray").getJSONObject(0).getInt("id"));
		assertEquals("var s = 1;", CodeAutomationTemplateTest.dispatch("/CFXScriptAction.ads", "action", "getScriptContent", "scriptId", node).getContentAsString());
	}

	@Test
	public void importOfAFileThatIsNoExportFails() throws Exception {
		// A bare XML file that is not an export is rejected, and the failure is reported in the
		// message attribute.
		CodeAutomationTemplateTest.upload("/CFXWorkFlowAction.ads", "w.xml", "<AMM/>".getBytes(), "action", "importCFXV3_Workflow", "uploadFlag", "overwrite");
		assertEquals("Failed To Import", CodeAutomationTemplateTest.lastUpload.getAttribute("message"));
	}
}
