/*
 * Drives the workflow action endpoints end to end through the static call helper, whose replies
 * are backtick-separated text or are left as request attributes read through
 * AppHarness.lastRequest. Each test draws its own two-stage workflows with workflow(), assigns one
 * generated object id to one of them, then moves the object between nodes or workflows and checks
 * the stage reported by stage(). Every name carries a per-instance tag, and the object id comes
 * from the clock, so each run works on its own rows. Replies whose punctuation arrives as \xHH
 * escapes are turned back into JSON by decode or by an inline replace chain before parsing.
 */
package com.ads.workflowmanager.action;

import static com.ads.workflowmanager.action.WorkflowManagerTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;

/** WF: objects reassigned to other nodes and workflows (the JSON the reassignment screens post), their views and grid, and the thumbnail. */
public class WorkflowReassignmentTest {

	/**
	 * The nanosecond suffix makes every folder, workflow and stage name from this instance
	 * distinct; JUnit builds a new instance for each test method, so each test gets its own tag.
	 */
	private final String tag = "R" + System.nanoTime();
	/**
	 * Adds the clock's remainder mod 100000 to 600000; for example, a reading ending in 12345
	 * gives object id 612345.
	 */
	private final String object = String.valueOf(600000 + (int) (System.nanoTime() % 100000));

	/** A drawn workflow of two stages; gives {workflowId, firstNodeId, secondNodeId}. */
	private String[] workflow(String name) throws Exception {
		// The third backtick field of the addFolder reply is the new folder id, and the workflow
		// is filed under it.
		String folderId = call("/FolderAction.ads", "addFolder", "name", name, "description", "d").split("`")[2];
		// The reply has the same shape: field 2 is the new workflow id, passed as wfId or wfmId by
		// every later call.
		String wfId = call("/WorkflowAction.ads", "addWorkflow", "name", name, "description", "x", "moduleId", "1", "objectTypeId", "1", "triggerTypeId", "1",
				"folderId", folderId).split("`")[2];
		// Collects the node objects of the diagram JSON; the keys k0 and k1 are what the single
		// link below refers to.
		StringBuilder nodes = new StringBuilder();
		for (int i = 0; i < 2; i++) {
			// Here the third reply field is itself JSON, and its id is the stage placed on node i;
			// only the Administrator role is given.
			String stage = new JSONObject(call("/WorkflowStageAction.ads", "addWorkflowStage", "name", name + "s" + i, "title", name + "S" + i, "description", "d",
					"workflowId", wfId, "moduleId", "1", "roles", "Administrator").split("`")[2]).get("id").toString();
			// A comma precedes every node but the first, so the two passes give {k0…},{k1…}; the
			// text is just the index.
			nodes.append(i == 0 ? "" : ",").append("{\"key\":\"k" + i + "\",\"stageId\":" + stage + ",\"category\":\"S\",\"text\":\"" + i + "\"}");
		}
		// Saves the diagram with its one link from k0 to k1, which turns the two stages into
		// workflow nodes.
		call("/WorkflowStageAction.ads", "UpdateWorkflowConnections", "wfmId", wfId, "moduleId", "1", "wfmJson",
				"{\"nodeDataArray\":[" + nodes + "],\"linkDataArray\":[{\"from\":\"k0\",\"to\":\"k1\"}]}");
		// Reads the diagram back because node ids (wfnId) are only known after saving; index 0 is
		// taken as the first stage's node and index 1 as the second's.
		JSONArray drawn = new JSONObject(call("/WorkflowStageAction.ads", "getWorkflowConnections", "wfmId", wfId)).getJSONArray("nodeDataArray");
		return new String[] { wfId, drawn.getJSONObject(0).get("wfnId").toString(), drawn.getJSONObject(1).get("wfnId").toString() };
	}

	/**
	 * The object's current workflow and stage are left in the request's data attribute;
	 * statusTitle is the title of the stage it stands at, e.g. tag+"aS1" after the move to the
	 * second node.
	 */
	private String stage() throws Exception {
		call("/WorkflowAction.ads", "getWorkFlowNameAndStage", "objectId", object, "objectTypeId", "1", "moduleId", "1");
		return ((JSONObject) AppHarness.lastRequest().getAttribute("data")).getString("statusTitle");
	}

	/**
	 * The first assignment places the object at aS0, reassignment inside workflow one moves it to
	 * one[2] (aS1), and reAssignWorkflow takes it to workflow two's second node, after which only
	 * workflow two is listed for it.
	 */
	@Test
	public void anObjectIsMovedToAnotherNodeThenToAnotherWorkflow() throws Exception {
		String[] one = workflow(tag + "a"), two = workflow(tag + "b");
		// The third reply field is the assignment id; with an empty nodeConfig the grid shows the
		// object at the first stage.
		String assignment = call("/WorkflowAction.ads", "assignNodeToWorkflow", "assignmentsJsonArray",
				"[{\"workflowId\":" + one[0] + ",\"objectId\":" + object + ",\"objectTypeId\":1,\"nodeConfig\":[]}]").split("`")[2];
		// The grid JSON arrives with its punctuation hex-escaped; each replace undoes one escape
		// so the text parses.
		JSONArray grid = new JSONObject(call("/WorkflowAction.ads", "loadWorkflowAssignmentsGrid", "workflowId", one[0]).replace("\\x22", "\"").replace("\\x3A", ":")
				.replace("\\x2C", ",").replace("\\x5B", "[").replace("\\x5D", "]").replace("\\x7B", "{").replace("\\x7D", "}")).getJSONArray("rows");
		// The row id is the assignment id, and column 1 of the row holds the current stage title.
		assertEquals(assignment, grid.getJSONObject(0).get("id").toString());
		assertEquals(tag + "aS0", grid.getJSONObject(0).getJSONArray("data").getString(1));

		// The reassignment data for target workflow two must name the source assignment and carry
		// tgtWfNodes; both are matched against the still-escaped text.
		String info = call("/WorkflowAction.ads", "getReAssignmentData", "objectId", object, "objectTypeId", "1", "triggerTypeId", "1", "workflowId", two[0]);
		assertTrue(info, info.contains("P_WFG_ID\\x22\\x3A\\x22" + assignment) && info.contains("tgtWfNodes"));

		// srcWfgId picks the assignment to move and tgtWfnId a node of the same workflow; the
		// whole reply text is compared.
		assertEquals("true`Workflow reassigned successfully`1", call("/WorkflowAction.ads", "updateWorkflowReassignment", "reassignmentsArray",
				"[{\"srcWfgId\":" + assignment + ",\"tgtWfnId\":" + one[2] + ",\"comments\":\"on\"}]"));
		assertEquals(tag + "aS1", stage());

		// flagsJson names the target node, so the object lands on two[2], as the following stage
		// check confirms.
		assertTrue(call("/WorkflowAction.ads", "reAssignWorkflow", "assignmentsJsonArray", "[{\"workflowId\":" + two[0] + ",\"objectId\":" + object
				+ ",\"objectTypeId\":1,\"comments\":\"moved\"}]", "flagsJson", "{\"tgtWfnId\":" + two[2] + "}").startsWith("true`Workflow assigned successfully`"));
		assertEquals(tag + "bS1", stage());
		// View tabs are left as a JSONArray in resultJson, one per workflow; a single tab shows
		// that workflow one no longer holds the object.
		call("/WorkflowAction.ads", "loadWorkflowViewTabs", "objectId", object, "objectTypeId", "1");
		JSONArray tabs = (JSONArray) AppHarness.lastRequest().getAttribute("resultJson");
		assertEquals(1, tabs.length());
		assertEquals(tag + "b", tabs.getJSONObject(0).getString("workflowName"));
		// Here resultJson is a String rather than an array, so it is parsed before it is searched.
		call("/WorkflowAction.ads", "getWorkflowAssignment", "objectId", object, "objectTypeId", "1");
		JSONArray assignments = new JSONArray((String) AppHarness.lastRequest().getAttribute("resultJson"));
		assertTrue(assignments.toString(), assignments.toString().contains("\"workflowId\":" + two[0]));
	}

	/**
	 * Columns 2 and 3 of a grid row hold the assignment's comments and its validity, here "urgent"
	 * and 1.
	 */
	@Test
	public void theAssignmentsGridShowsCommentsAndValidity() throws Exception {
		String[] one = workflow(tag + "k");
		call("/WorkflowAction.ads", "assignNodeToWorkflow", "assignmentsJsonArray",
				"[{\"workflowId\":" + one[0] + ",\"objectId\":" + object + ",\"objectTypeId\":1,\"comments\":\"urgent\",\"nodeConfig\":[]}]");
		JSONArray data = new JSONObject(decode(call("/WorkflowAction.ads", "loadWorkflowAssignmentsGrid", "workflowId", one[0]))).getJSONArray("rows")
				.getJSONObject(0).getJSONArray("data");
		assertEquals("urgent 1", data.get(2) + " " + data.get(3));
	}

	/**
	 * Deleting the assignment with a nodesToRessign entry moves the object from one[1] to two[2];
	 * afterwards it stands at dS1 and has exactly one view tab.
	 */
	@Test
	public void aReplacedAssignmentCarriesItsObjectOverAndIsDeleted() throws Exception {
		String[] one = workflow(tag + "c"), two = workflow(tag + "d");
		String assignment = call("/WorkflowAction.ads", "assignNodeToWorkflow", "assignmentsJsonArray",
				"[{\"workflowId\":" + one[0] + ",\"objectId\":" + object + ",\"objectTypeId\":1,\"nodeConfig\":[]}]").split("`")[2];
		assertEquals("true`Assignment deleted successfully", call("/WorkflowAction.ads", "deleteAssignmentAndUpdateStatuses", "assignmentId", assignment,
				"objectId", object, "objectTypeId", "1", "workflowId", two[0], "comments", "replaced",
				"nodesToRessign", "[{\"srcWfnId\":" + one[1] + ",\"tgtWfnId\":" + two[2] + ",\"tgtWfgId\":0}]"));
		assertEquals(tag + "dS1", stage());
		call("/WorkflowAction.ads", "loadWorkflowViewTabs", "objectId", object, "objectTypeId", "1");
		assertEquals(1, ((JSONArray) AppHarness.lastRequest().getAttribute("resultJson")).length());
	}

	/**
	 * The base64 part of a data URL is stored and returned by editWorkflow as the thumbnail
	 * without its prefix; a body that is not valid base64 is answered with false.
	 */
	@Test
	public void theThumbnailIsKeptAndShownWithTheWorkflow() throws Exception {
		String[] one = workflow(tag + "e");
		assertEquals("true", call("/WorkflowAction.ads", "UpdateWorkflowThumbnail", "wfId", one[0], "wfImage", "data:image/png;base64,aGVsbG8="));
		assertEquals("aGVsbG8=", new JSONObject(call("/WorkflowAction.ads", "editWorkflow", "wfId", one[0])).getString("thumbnail"));
		assertEquals("false", call("/WorkflowAction.ads", "UpdateWorkflowThumbnail", "wfId", one[0], "wfImage", "data:image/png;base64,%%"));
	}

	@Test
	public void stagesOfTwoWorkflowsAreMatchedAndTheAssignedObjectsListed() throws Exception {
		String[] one = workflow(tag + "f"), two = workflow(tag + "g");
		String assignment = call("/WorkflowAction.ads", "assignNodeToWorkflow", "assignmentsJsonArray",
				"[{\"workflowId\":" + one[0] + ",\"objectId\":" + object + ",\"objectTypeId\":1,\"nodeConfig\":[]}]").split("`")[2];
		// The stage list for module 1 includes the stages of workflow two that were just drawn.
		assertTrue(call("/WorkflowStageAction.ads", "loadStagesOnModuleId", "moduleId", "1").contains(tag + "gS1"));
		// no stage is shared, so nothing matches; the passive form sends each source node to the target's first node
		JSONArray status = new JSONArray(decode(call("/WorkflowStageAction.ads", "getWorkflowStagesStatus", "srcWorkflowIds", one[1] + "," + one[2], "tgtWorkflowId", two[0],
				"moduleName", "MM", "objectId", object)));
		// There is one status entry for each comma-separated source node id, so two ids give two
		// entries.
		assertEquals(2, status.length());
		assertEquals(0, status.getJSONObject(0).getInt("tgtWfnId"));
		JSONObject passive = new JSONArray(decode(call("/WorkflowStageAction.ads", "getWorkflowStagesPasvieStatus", "srcWorkflowId", one[2], "tgtWorkflowId", two[0],
				"moduleName", "MM", "objectId", object))).getJSONObject(0);
		// The passive form maps source node one[2] to two[1], workflow two's first node.
		assertEquals(one[2] + " " + two[1], passive.get("srcWfnId") + " " + passive.get("tgtWfnId"));
		// The object details land in the objectDetails attribute, whose workflows array names
		// workflow one.
		call("/WorkflowStageAction.ads", "getObjectDetailsByObjectId", "objectId", object, "objectTypeId", "1");
		JSONObject details = (JSONObject) AppHarness.lastRequest().getAttribute("objectDetails");
		assertTrue(details.toString(), details.getJSONArray("workflows").toString().contains(tag + "f"));
		// This combo is served from a different action path and lists each assigned object with
		// its assignment id as the value.
		String combo = decode(call("/WorkFlowManagerAction.ads", "loadWorkflowAssignedObjectsCombo", "workflowId", one[0]));
		assertTrue(combo, combo.contains("\"value\":" + assignment));
	}

	@Test
	public void aSourceNodeMapsToTheTargetNodeOfItsStageBeforeOneOfItsTitle() throws Exception {
		String[] one = workflow(tag + "i");
		// The stage id of workflow one's first node, which is placed again on the second node of
		// workflow j.
		String stageId = new JSONObject(call("/WorkflowStageAction.ads", "getWorkflowConnections", "wfmId", one[0])).getJSONArray("nodeDataArray").getJSONObject(0)
				.get("stageId").toString();
		String folderId = call("/FolderAction.ads", "addFolder", "name", tag + "j", "description", "d").split("`")[2];
		String wfId = call("/WorkflowAction.ads", "addWorkflow", "name", tag + "j", "description", "x", "moduleId", "1", "objectTypeId", "1", "triggerTypeId", "1",
				"folderId", folderId).split("`")[2];
		// the first node only bears the source stage's title as its name; the second places the source's stage
		call("/WorkflowStageAction.ads", "UpdateWorkflowConnections", "wfmId", wfId, "moduleId", "1", "wfmJson", "{\"nodeDataArray\":[{\"key\":\"t0\",\"category\":\"S\",\"text\":\""
				+ tag + "iS0\"},{\"key\":\"t1\",\"stageId\":" + stageId + ",\"category\":\"S\",\"text\":\"x\"}],\"linkDataArray\":[]}");
		// The id of the node that holds the source stage, which is expected as the match target.
		String staged = new JSONObject(call("/WorkflowStageAction.ads", "getWorkflowConnections", "wfmId", wfId)).getJSONArray("nodeDataArray").getJSONObject(1)
				.get("wfnId").toString();
		JSONObject status = new JSONArray(decode(call("/WorkflowStageAction.ads", "getWorkflowStagesStatus", "srcWorkflowIds", one[1], "tgtWorkflowId", wfId,
				"moduleName", "MM", "objectId", object))).getJSONObject(0);
		assertEquals(staged, status.get("tgtWfnId").toString());
	}

	/**
	 * The folder form is filled through request attributes in both modes; each listed handler then
	 * forwards to the login page even for a signed-in administrator.
	 */
	@Test
	public void folderFormIsLoadedNewAndForEditAndTheUnbuiltNodeHandlersLeadToSignIn() throws Exception {
		String folderId = call("/FolderAction.ads", "addFolder", "name", tag + "h", "description", "d").split("`")[2];
		call("/FolderAction.ads", "loadFolderForm", "formMode", "new");
		assertEquals("new", AppHarness.lastRequest().getAttribute("formMode"));
		call("/FolderAction.ads", "loadFolderForm", "formMode", "edit", "folderId", folderId);
		assertEquals(tag + "h", ((com.ads.workflowmanager.form.FolderForm) AppHarness.lastRequest().getAttribute("workflowFolder")).getName());
		// the bodies of these only send the user to the sign-in page
		for (String[] handler : new String[][] { { "/WorkflowNodeAction.ads", "addWorkflowNode" }, { "/WorkflowNodeAction.ads", "editWorkflowNode" },
				{ "/WorkflowNodeAction.ads", "updateWorkflowNode" }, { "/WorkflowNodeAction.ads", "deleteWorkflowNode" }, { "/FolderAction.ads", "updateFolder" } }) {
			// Uses a new administrator session for each handler and calls AppHarness.dispatch
			// directly, because the forwarded URL is needed rather than the reply text.
			MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
			java.util.Map<String, String> params = new java.util.HashMap<String, String>();
			params.put("action", handler[1]);
			// The handler name is the assertion message, so a failure shows which handler it was.
			assertEquals(handler[1], "/jsp/platform/login.jsp", AppHarness.dispatch(handler[0], session, params).getForwardedUrl());
		}
	}

	/**
	 * Undoes \xHH escapes: a backslash, x and two hex digits become one character, e.g. \x22
	 * becomes char 0x22, the double quote of the replace chain above; all other characters are
	 * copied unchanged.
	 */
	private static String decode(String escaped) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < escaped.length(); i++) {
			if (escaped.startsWith("\\x", i)) {
				out.append((char) Integer.parseInt(escaped.substring(i + 2, i + 4), 16));
				// Together with the loop's i++, this steps past all four characters of the escape.
				i += 3;
			} else
				out.append(escaped.charAt(i));
		}
		return out.toString();
	}
}
