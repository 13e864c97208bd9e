/*
 * Drives the workflow actions through AppHarness.dispatch: folders, workflows, stages, diagrams,
 * assignments, node moves and logs. call signs in as admin and returns the first present of
 * responseText, resultJson or the response body, so every answer can be checked as a string. id
 * takes the third backtick field, where the add actions put the new id. JUnit makes a new instance
 * per test, so each test's tag differs and its folder, workflow and stage names do not meet those
 * of another test.
 */
package com.ads.workflowmanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.workflowmanager.vo.WorkflowNodeObject;
import com.brivonix.testsupport.AppHarness;

/** WF: folders, workflows, their stages and diagram, an object assigned and moved along it. */
public class WorkflowManagerTest {

	/**
	 * Used as the folder name and as the prefix of workflow and stage names, so lookups by name
	 * find only this test's rows.
	 */
	private final String tag = "H" + System.nanoTime();

	/** Calls path?action=method with k, v pairs; returns the responseText, else resultJson, else the body. */
	static String call(String path, String method, String... kv) throws Exception {
		// Each call asks for its own signed-in session.
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("action", method);
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		MockHttpServletResponse response = AppHarness.dispatch(path, session, params);
		Object text = AppHarness.lastRequest().getAttribute("responseText");
		// Falls back from responseText to resultJson to the written body, for actions that set
		// neither attribute.
		text = text != null ? text : AppHarness.lastRequest().getAttribute("resultJson");
		return text != null ? String.valueOf(text) : response.getContentAsString();
	}

	private static String id(String responseText) {
		// Takes the third field of a backtick split, so "true`message`17" gives "17". A response
		// with fewer than three fields throws.
		return responseText.split("`")[2];
	}

	@Test
	public void workflowWithStagesIsDrawnAssignedAndAnObjectMovesAlongIt() throws Exception {
		String folderId = id(call("/FolderAction.ads", "addFolder", "name", tag, "description", "d"));
		// The combo lists folders as text/value pairs, with the value unquoted.
		assertTrue(call("/FolderAction.ads", "getFoldersCombo").contains("\"text\":\"" + tag + "\",\"value\":" + folderId));
		String wfId = id(call("/WorkflowAction.ads", "addWorkflow", "name", tag + "wf", "description", "x", "moduleId", "1",
				"objectTypeId", "1", "triggerTypeId", "1", "folderId", folderId));
		String[] stages = new String[2];
		for (int i = 0; i < 2; i++) {
			String added = call("/WorkflowStageAction.ads", "addWorkflowStage", "name", tag + "s" + i, "title", "S" + i,
					"description", "d", "workflowId", wfId, "moduleId", "1", "roles", "Administrator,Reviewer");
			assertTrue(added, added.startsWith("true`"));
			// For stages the third field is a JSON object, and its id is the stage id.
			stages[i] = String.valueOf(new JSONObject(id(added)).getInt("id"));
		}
		assertEquals("Administrator,Reviewer", call("/WorkflowStageAction.ads", "getStageRolesOnStageId", "stageId", stages[1]));
		assertTrue(call("/WorkflowStageAction.ads", "isStageNameExists", "stageName", tag + "s0", "moduleId", "1").startsWith("true`"));

		// Two stage nodes with diagram keys -1 and -2, joined by one link from the first to the
		// second. Once saved, each node is read back with its own wfnId.
		String diagram = "{\"nodeDataArray\":[{\"key\":-1,\"stageId\":" + stages[0] + ",\"category\":\"S\",\"text\":\"A\"},"
				+ "{\"key\":-2,\"stageId\":" + stages[1] + ",\"category\":\"S\",\"text\":\"B\"}],\"linkDataArray\":[{\"from\":-1,\"to\":-2}]}";
		assertEquals("true:Workflow saved successfully", call("/WorkflowStageAction.ads", "UpdateWorkflowConnections", "wfmId", wfId, "moduleId", "1", "wfmJson", diagram));
		JSONObject drawn = new JSONObject(call("/WorkflowStageAction.ads", "getWorkflowConnections", "wfmId", wfId));
		JSONArray nodes = drawn.getJSONArray("nodeDataArray");
		assertEquals(2, nodes.length());
		assertEquals(1, drawn.getJSONArray("linkDataArray").length());
		// Node ids are taken in nodeDataArray order. The later assertions assume this is S0 then
		// S1.
		int node0 = nodes.getJSONObject(0).getInt("wfnId"), node1 = nodes.getJSONObject(1).getInt("wfnId");

		// Assigns object 424242 to the workflow, with the Administrator role on both nodes.
		String assignment = "[{\"workflowId\":" + wfId + ",\"objectId\":424242,\"objectTypeId\":1,\"nodeConfig\":["
				+ "{\"nodeId\":" + node0 + ",\"emailNotification\":false,\"roles\":[\"Administrator\"]},"
				+ "{\"nodeId\":" + node1 + ",\"emailNotification\":false,\"roles\":[\"Administrator\"]}]}]";
		String assigned = call("/WorkflowAction.ads", "assignNodeToWorkflow", "assignmentsJsonArray", assignment);
		assertTrue(assigned.startsWith("true`"));
		assertEquals("true", call("/WorkflowAction.ads", "isWorkflowAssigned", "wfId", wfId));
		// These two combos answer with escaped JSON, so the fragment is matched in the same
		// escaped form.
		assertTrue(call("/WorkFlowManagerAction.ads", "loadWorkflowStagesCombo", "workflowId", wfId).contains("\\x22text\\x22\\x3A\\x22S1\\x22"));
		assertTrue(call("/WorkFlowManagerAction.ads", "getWorkflowTriggerAssignmentDetails", "workflowId", wfId).contains("\\x22workflowName\\x22\\x3A\\x22" + tag + "wf\\x22"));
		assertTrue(call("/WorkflowAction.ads", "getWorkflowNamesByFolderId", "folderId", folderId).contains("\"name\":\"" + tag + "wf\""));
		assertTrue(call("/WorkflowStageAction.ads", "loadNodesComboByWorkflowId", "workflowId", wfId).contains("{\"text\":\"S1\",\"nodeType\":\"S\",\"value\":" + node1 + "}"));
		// The roles asserted are the stage's own Administrator,Reviewer, whether assignmentId is
		// "undefined" or absent.
		assertTrue(call("/WorkflowStageAction.ads", "getAssignedRolesByWorkflowId", "workflowId", wfId, "assignmentId", "undefined").contains("\"roles\":[\"Administrator\",\"Reviewer\"]"));
		assertTrue(call("/WorkflowStageAction.ads", "getAssignedRolesByWorkflowId", "workflowId", wfId).contains("\"roles\":[\"Administrator\",\"Reviewer\"]"));
		assertTrue(call("/WorkflowAction.ads", "getAssignmentData", "workflowAssignmentId", id(assigned)).contains("\"workflowName\":\"" + tag + "wf\""));
		// The newly assigned object sits on the first node: count 1 there and 0 on the second.
		assertEquals("[{\"count\":1,\"nodeId\":\"" + node0 + "\"},{\"count\":0,\"nodeId\":\"" + node1 + "\"}]",
				call("/WorkflowAction.ads", "getWorkflowNodeStatus", "wfId", wfId, "nodeIds", node0 + "," + node1));
		// A stage node that holds an object cannot be deleted.
		assertEquals("false", call("/WorkflowAction.ads", "canDeleteWorkflowNode", "wfId", wfId, "stageId", stages[0], "type", "S"));
		// The object is already assigned to this workflow, so it is not among the remaining ones.
		assertTrue(!call("/WorkflowAction.ads", "getRemainingWorkflowsExceptAssign", "moduleId", "1", "objectTypeId", "1", "objectId", "424242").contains(tag));
		call("/WorkflowAction.ads", "getWorkFlowNameAndStage", "objectId", "424242", "objectTypeId", "1", "moduleId", "1");
		// getWorkFlowNameAndStage leaves its answer in the data attribute, so it is read from the
		// request.
		assertEquals(String.valueOf(node0), ((JSONObject) AppHarness.lastRequest().getAttribute("data")).getString("wfnId"));

		// Moves the object from node0 to node1. The old node, name and status are passed as well
		// and reappear in the log.
		assertTrue(call("/WorkflowNodeAction.ads", "onAction", "nodeId", String.valueOf(node1), "nodeName", tag + "s1", "nodeStatus", "S1",
				"nodeType", "S", "objectId", "424242", "objectTypeId", "1", "oldWorkflowNodeId", String.valueOf(node0),
				"oldWorkflowNodeName", tag + "s0", "oldWorkflowStatus", "S0", "wfId", wfId, "description", "ok").startsWith("true"));
		call("/WorkflowAction.ads", "getWorkFlowNameAndStage", "objectId", "424242", "objectTypeId", "1", "moduleId", "1");
		assertEquals(String.valueOf(node1), ((JSONObject) AppHarness.lastRequest().getAttribute("data")).getString("wfnId"));
		call("/WorkflowAction.ads", "loadWorkflowLogGrid", "objectId", "424242", "objectTypeId", "1", "parentObjectId", "0");
		JSONArray log = ((JSONObject) AppHarness.lastRequest().getAttribute("data")).getJSONArray("rows");
		// There are two log rows, the assignment and the move. The second row's data starts with
		// the from status, the to status and the description.
		assertEquals(2, log.length());
		JSONArray move = log.getJSONObject(1).getJSONArray("data");
		assertEquals("S0 S1 ok", move.getString(0) + " " + move.getString(1) + " " + move.getString(2));
		JSONObject logged = new JSONArray(call("/WorkflowAction.ads", "getWorkflowLogWithRolesAndUsers", "jsonData", "{\"objectId\":424242,\"objectTypeId\":1}")).getJSONObject(1);
		// The JSON log variant adds the roles of the target stage.
		assertEquals("S1 Administrator,Reviewer", logged.getString("toStatus") + " " + logged.getString("roles"));

		// The bulk update puts the object back on node0.
		String bulk = "{\"nodes\":[{\"objectId\":424242,\"objectTypeId\":1,\"wfId\":" + wfId + ",\"nodeId\":" + node0 + "}],\"objectPathDetails\":{}}";
		assertTrue(call("/WorkflowNodeAction.ads", "nodeStatusBulkUpdate", "description", bulk).startsWith("true"));
		call("/WorkflowAction.ads", "getWorkFlowNameAndStage", "objectId", "424242", "objectTypeId", "1", "moduleId", "1");
		assertEquals(String.valueOf(node0), ((JSONObject) AppHarness.lastRequest().getAttribute("data")).getString("wfnId"));

		// node1 is the target of node0 through the one link drawn.
		assertTrue(new JSONObject(call("/WorkflowStageAction.ads", "getSourcesTargets", "wfnId", String.valueOf(node0), "objectTypeId", "1"))
				.getJSONArray("targets").getJSONObject(0).getInt("wfnId") == node1);
		String assignmentId = id(assigned);
		// updateAssignment replaces nodeConfig with a single node, Reviewer only, with email on.
		assertTrue(call("/WorkflowAction.ads", "updateAssignment", "assignmentsJsonArray", "[{\"assignmentId\":" + assignmentId + ",\"workflowId\":" + wfId
				+ ",\"objectId\":424242,\"objectTypeId\":1,\"nodeConfig\":[{\"nodeId\":" + node0 + ",\"emailNotification\":true,\"roles\":[\"Reviewer\"]}]}]").startsWith("true`"));
		assertTrue(call("/WorkflowAction.ads", "getAssignmentData", "workflowAssignmentId", assignmentId).contains("\"roles\":[\"Reviewer\"]"));
		// Resetting the node's roles leaves the assignment with an empty nodeConfig.
		assertEquals("true", call("/WorkflowAction.ads", "resetNodeRoles", "workflowNodeId", String.valueOf(node0)));
		assertTrue(call("/WorkflowAction.ads", "getAssignmentData", "workflowAssignmentId", assignmentId).contains("\"nodeConfig\":[]"));
		assertEquals("true`Assignment deleted successfully", call("/WorkflowAction.ads", "deleteAssignment", "assignmentId", assignmentId));
		// After deleteAssignment, the assignment data no longer names this test's workflow.
		assertTrue(!call("/WorkflowAction.ads", "getAssignmentData", "workflowAssignmentId", assignmentId).contains(tag));
	}

	@Test
	public void workflowIsEditedDeletedAndRestored() throws Exception {
		String folderId = id(call("/FolderAction.ads", "addFolder", "name", tag, "description", "d"));
		String wfId = id(call("/WorkflowAction.ads", "addWorkflow", "name", tag + "wf", "description", "x", "moduleId", "1",
				"objectTypeId", "1", "triggerTypeId", "1", "folderId", folderId));
		// The name just added is reported as existing in its folder.
		assertTrue(call("/WorkflowAction.ads", "isWorkflowNameExists", "workflowName", tag + "wf", "wfId", "0", "wffId", folderId).startsWith("true`"));
		assertEquals("Workflow is updated successfully", call("/WorkflowAction.ads", "updateWorkflow", "id", wfId, "name", tag + "wf2",
				"description", "x2", "moduleId", "1", "objectTypeId", "1", "triggerTypeId", "1", "folderId", folderId));
		assertEquals(tag + "wf2", new JSONObject(call("/WorkflowAction.ads", "editWorkflow", "wfId", wfId)).getString("name"));

		// The delete hides the workflow from its folder list, but loadWorkflows still returns it
		// with valid 0. Restoring sets valid back to 1.
		assertTrue(call("/WorkflowAction.ads", "deleteWorkflow", "wfId", wfId, "operationType", "delete").startsWith("true`"));
		assertEquals("[]", call("/WorkflowAction.ads", "getWorkflowNamesByFolderId", "folderId", folderId));
		assertTrue(call("/WorkflowAction.ads", "loadWorkflows").contains("\"valid\":0,\"objectTypeId\":1,\"triggerTypeId\":1,\"name\":\"" + tag + "wf2\""));
		call("/WorkflowAction.ads", "restoreWorkflow", "wfId", wfId);
		assertTrue(call("/WorkflowAction.ads", "loadWorkflows").contains("\"valid\":1,\"objectTypeId\":1,\"triggerTypeId\":1,\"name\":\"" + tag + "wf2\""));
	}

	@Test
	public void stageIsUpdatedDeletedAndRestored() throws Exception {
		// A stage can be made with workflowId 0, outside any workflow.
		String added = call("/WorkflowStageAction.ads", "addWorkflowStage", "name", tag, "title", "T", "description", "d",
				"workflowId", "0", "moduleId", "3", "roles", "Administrator");
		String stageId = String.valueOf(new JSONObject(id(added)).getInt("id"));
		assertTrue(call("/WorkflowStageAction.ads", "updateWorkflowStage", "id", stageId, "name", tag + "b", "title", "T2",
				"description", "d2", "workflowId", "0", "moduleId", "3", "roles", "Administrator").startsWith("true`"));
		assertEquals(tag + "b", new JSONObject(call("/WorkflowStageAction.ads", "getStageDetails", "stageId", stageId)).getString("name"));
		assertTrue(call("/WorkflowStageAction.ads", "deleteWorkflowStage", "stageId", stageId).startsWith("true`"));
		assertEquals("Stage is restored successfully", call("/WorkflowStageAction.ads", "restoreStage", "stageId", stageId));
		// Restoring an unknown stage id answers a message instead of failing.
		assertEquals("Stage not found", call("/WorkflowStageAction.ads", "restoreStage", "stageId", "987654"));
	}

	@Test
	public void folderIsRenamedAndDeleted() throws Exception {
		String folderId = id(call("/FolderAction.ads", "addFolder", "name", tag, "description", "d"));
		assertEquals("Folder is updated successfully", call("/FolderAction.ads", "editFolder", "id", folderId, "name", tag + "b", "description", "d2"));
		assertTrue(call("/FolderAction.ads", "getFoldersCombo").contains("\"text\":\"" + tag + "b\",\"value\":" + folderId));
		// The folder's one workflow is deleted before the folder itself.
		call("/WorkflowAction.ads", "deleteWorkflow", "wfId", id(call("/WorkflowAction.ads", "addWorkflow", "name", tag + "wf", "description", "x", "moduleId", "1",
				"objectTypeId", "1", "triggerTypeId", "1", "folderId", folderId)));
		assertEquals("true`Folder deleted successfully", call("/FolderAction.ads", "deleteFolder", "folderId", folderId, "operationType", "delete"));
		// Matching up to the closing brace stops a longer id that begins with folderId from
		// matching, for example 123 when folderId is 12.
		assertTrue(!call("/FolderAction.ads", "getFoldersCombo").contains("\"value\":" + folderId + "}"));
	}

	@Test
	public void workflowsOfAModuleAreOfferedInItsCombo() throws Exception {
		String folderId = id(call("/FolderAction.ads", "addFolder", "name", tag, "description", "d"));
		// The module id comes from APIConstants, and the combo is asked by module name,
		// METADATA_MANAGER, and then MAPPING_MANAGER.
		String module = com.ads.api.beans.common.APIConstants.Module.METADATA_MANAGER.getId();
		String wfId = id(call("/WorkflowAction.ads", "addWorkflow", "name", tag + "wf", "description", "x", "moduleId", module,
				"objectTypeId", "1", "triggerTypeId", "1", "folderId", folderId));
		// The combo text is the folder name and the workflow name joined by "/".
		assertTrue(call("/WorkFlowManagerAction.ads", "loadWorkflowsCombo", "moduleName", "METADATA_MANAGER").contains("\"text\":\"" + tag + "/" + tag + "wf\",\"value\":" + wfId));
		assertTrue(!call("/WorkFlowManagerAction.ads", "loadWorkflowsCombo", "moduleName", "MAPPING_MANAGER").contains(tag));
	}

	@Test
	public void objectWaitingInAStageIsListedAsPendingForItsRole() throws Exception {
		String folderId = id(call("/FolderAction.ads", "addFolder", "name", tag, "description", "d"));
		// Object type 3 and object 515151 keep this assignment apart from the 424242 of type 1
		// used elsewhere.
		String wfId = id(call("/WorkflowAction.ads", "addWorkflow", "name", tag + "wf", "description", "x", "moduleId", "1", "objectTypeId", "3",
				"triggerTypeId", "1", "folderId", folderId));
		String stage = String.valueOf(new JSONObject(id(call("/WorkflowStageAction.ads", "addWorkflowStage", "name", tag + "s", "title", "S",
				"description", "d", "workflowId", wfId, "moduleId", "1", "roles", "Administrator"))).getInt("id"));
		call("/WorkflowStageAction.ads", "UpdateWorkflowConnections", "wfmId", wfId, "moduleId", "1", "wfmJson",
				"{\"nodeDataArray\":[{\"key\":-1,\"stageId\":" + stage + ",\"category\":\"S\",\"text\":\"S\"}],\"linkDataArray\":[]}");
		int node = new JSONObject(call("/WorkflowStageAction.ads", "getWorkflowConnections", "wfmId", wfId)).getJSONArray("nodeDataArray").getJSONObject(0).getInt("wfnId");
		call("/WorkflowAction.ads", "assignNodeToWorkflow", "assignmentsJsonArray", "[{\"workflowId\":" + wfId + ",\"objectId\":515151,\"objectTypeId\":3,"
				+ "\"nodeConfig\":[{\"nodeId\":" + node + ",\"emailNotification\":false,\"roles\":[\"Administrator\"]}]}]");

		// searchOptions narrows the pending objects to this workflow. The result is left as a
		// request attribute.
		call("/WorkFlowManagerAction.ads", "loadPendingWorkflowObjects", "moduleName", "METADATA_MANAGER", "searchOptions", "{\"workflowId\":" + wfId + "}");
		List<?> pending = (List<?>) AppHarness.lastRequest().getAttribute("WORKFLOW_NODE_OBJECTS");
		assertEquals(1, pending.size());
		assertEquals("515151", ((WorkflowNodeObject) pending.get(0)).getObjectId());
		// The status title is the stage's title, S.
		assertEquals("S", ((WorkflowNodeObject) pending.get(0)).getStatusTitle());
	}

	@Test
	public void triggersAndActionsOfAWorkflowAreTheTriggerAndActionNodesOfItsDiagram() throws Exception {
		String folderId = id(call("/FolderAction.ads", "addFolder", "name", tag, "description", "d"));
		String wfId = id(call("/WorkflowAction.ads", "addWorkflow", "name", tag + "wf", "description", "x", "moduleId", "1",
				"objectTypeId", "1", "triggerTypeId", "0", "folderId", folderId));
		String stage = String.valueOf(new JSONObject(id(call("/WorkflowStageAction.ads", "addWorkflowStage", "name", tag + "s", "title", "S",
				"description", "d", "workflowId", wfId, "moduleId", "1", "roles", "Administrator"))).getInt("id"));
		// One trigger node T, one stage S and two action nodes A, with the stage linked to both
		// actions.
		String diagram = "{\"nodeDataArray\":[{\"key\":-1,\"category\":\"T\",\"text\":\"On create\"},{\"key\":-2,\"stageId\":" + stage
				+ ",\"category\":\"S\",\"text\":\"S\"},{\"key\":-3,\"category\":\"A\",\"text\":\"Notify\"},{\"key\":-4,\"category\":\"A\",\"text\":\"Publish\"}],"
				+ "\"linkDataArray\":[{\"from\":-1,\"to\":-2},{\"from\":-2,\"to\":-3},{\"from\":-2,\"to\":-4}]}";
		assertEquals("true:Workflow saved successfully", call("/WorkflowStageAction.ads", "UpdateWorkflowConnections", "wfmId", wfId, "moduleId", "1", "wfmJson", diagram));
		JSONArray triggers = new JSONArray(call("/WorkflowStageAction.ads", "getWorkflowTriggers", "workflowId", wfId));
		assertEquals(1, triggers.length());
		// The trigger keeps its diagram key -1, returned as a string.
		assertEquals("On create T -1", triggers.getJSONObject(0).getString("name") + " " + triggers.getJSONObject(0).getString("nodeType") + " "
				+ triggers.getJSONObject(0).getString("key"));
		JSONArray actions = new JSONArray(call("/WorkflowStageAction.ads", "getWorkflowActions", "workflowId", wfId));
		assertEquals(2, actions.length());
		// The actions come back in diagram order.
		assertEquals("Notify Publish", actions.getJSONObject(0).getString("name") + " " + actions.getJSONObject(1).getString("name"));
		// An unknown workflow id answers an empty array.
		assertEquals("[]", call("/WorkflowStageAction.ads", "getWorkflowActions", "workflowId", "-5"));
	}
}
