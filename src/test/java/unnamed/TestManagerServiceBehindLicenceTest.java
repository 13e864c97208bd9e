/*
 * Drives the test manager operations the licence refuses, checking both sides of the permission:
 * the util calls return REFUSED or a "not added/updated/deleted" list, while the matching
 * TestCaseDataAccess methods (insertStep, saveStep, removeTestCase, removeSteps) perform the write
 * once called directly. Test cases are built from JSON through WebServiceSession.read and added by
 * the addTestCase helper, which hands back the id the add wrote into the bean. The names helper
 * flattens steps into one comparable string per step. Each test uses its own table or node id, so
 * runs do not share rows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.tm.TestCase;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.ads.api.util.TestManagerUtil;
import com.brivonix.util.RequestStatus;

/**
 * API: the licence-refused operations of the test manager SOAP service (TestManagerService ->
 * TestManagerClient -> TestManagerUtil ...As -> TestCaseDataAccess), from the point the Test
 * Manager permission lets them through: the TestManagerUtil calls the ...AsString forms make with
 * the JSON they read, and the writes TestCaseDataAccess makes once permitted.
 */
public class TestManagerServiceBehindLicenceTest {

	/**
	 * Message every refused Test Manager operation returns; assertions compare against it or
	 * search for it.
	 */
	static final String REFUSED = "Dont have permission(s) for: Test Manager";

	/**
	 * The app harness is started before a session token is created and bound to "admin".
	 */
	private static TestManagerUtil util() throws Exception {
		com.brivonix.testsupport.AppHarness.start();
		String token = ActionSessionManager.createToken();
		ActionSessionManager.startSession(token, "admin");
		return new TestManagerUtil(token);
	}

	/**
	 * Builds "name:type:status:expected" per step; string concatenation would print a null field
	 * as "null", so empty segments in the expected strings such as "Sum:2::10" mean empty values.
	 */
	private static List<String> names(List<TestCaseValidationStep> steps) {
		List<String> names = new ArrayList<String>();
		for (TestCaseValidationStep s : steps)
			names.add(s.getStepName() + ":" + s.getValidationStepType() + ":" + s.getStatus() + ":" + s.getExpectedResult());
		return names;
	}

	private static int addTestCase(TestManagerUtil util, int tableId, String json) {
		// addTestCaseByNodeId: the JSON as TestCaseDataAccess.addTestCaseAsString reads it
		TestCase testCase = WebServiceSession.read(json, TestCase.class);
		RequestStatus added = util.addTestCase(tableId, WebServiceSession.nodeType("SM_TABLE"), testCase);
		assertEquals("TestCase added Successfully", added.getStatusMessage());
		// The add writes the new id back into the same TestCase bean; a failed add stops at the
		// assertion above before this parse.
		return Integer.parseInt(testCase.getTestCaseId());
	}

	@Test
	public void testCasesAreAddedReadByIdsUpdatedAndDeleted() throws Exception {
		int tableId = SystemManagerHelperTest.createTableWithIndex("TM cases " + System.nanoTime()).getSTMId();
		TestManagerUtil util = util();
		// Even before any test case exists, the JSON listing carries the refusal text.
		assertTrue(util.getTestCasesAs(tableId, "SM_TABLE", "JSON").contains(REFUSED));
		int counts = addTestCase(util, tableId, "{\"testCaseName\":\"Counts\",\"testTypeName\":\"Regression\",\"description\":\"row counts\"}");
		int nulls = addTestCase(util, tableId, "{\"testCaseName\":\"Nulls\",\"testTypeName\":\"\"}");

		// getTestCaseByTestCaseId, getTestCasesByIds, getTestCase, getTestCases
		TestCase read = util.getTestCase(counts);
		// For an SM_TABLE node the test case's objectId is the table id.
		assertEquals("Counts|Regression|row counts|" + tableId, read.getTestCaseName() + "|" + read.getTestTypeName() + "|" + read.getDescription() + "|" + read.getObjectId());
		List<String> byIds = new ArrayList<String>();
		for (TestCase t : util.getTestCases(WebServiceSession.ids("[" + counts + "," + nulls + "]")))
			byIds.add(t.getTestCaseName());
		// Names come back in the order of the ids passed, Counts then Nulls.
		assertEquals("[Counts, Nulls]", byIds.toString());
		// Lookup by name ignores case: "nulls" finds the test case named "Nulls".
		assertEquals(String.valueOf(nulls), util.getTestCase(tableId, WebServiceSession.nodeType("SM_TABLE"), "nulls").getTestCaseId());
		String json = WebServiceSession.render(util.getTestCases(tableId, NodeType.SM_TABLE), "JSON");
		assertTrue(json, json.contains("\"Counts\"") && json.contains("\"Nulls\""));
		// An id with no test case yields null rather than an error.
		assertNull(util.getTestCase(-5));

		// updateTestCase
		TestCase edited = WebServiceSession.read("{\"testCaseId\":\"" + nulls + "\",\"testCaseName\":\"Counts\"}", TestCase.class);
		// Renaming Nulls to Counts, a name already used on the same node, is refused.
		assertEquals("TestCase Name already exist", util.updateTestCase(edited).getStatusMessage());
		edited.setTestCaseName("No nulls");
		edited.setExpectedResult("0");
		assertEquals("TestCase updated Successfully", util.updateTestCase(edited).getStatusMessage());
		assertEquals("No nulls|0", util.getTestCase(nulls).getTestCaseName() + "|" + util.getTestCase(nulls).getExpectedResult());
		edited.setTestCaseName(" ");
		// A name of only a space counts as invalid.
		assertEquals("Invalid TestCase Name", util.updateTestCase(edited).getStatusMessage());

		// deleteTestCase, deleteTestCases: refused, then the delete TestCaseDataAccess makes once permitted
		assertEquals(REFUSED, util.deleteTestCase(counts).getStatusMessage());
		// The bulk delete lists every id it did not delete, in the order given.
		assertEquals("TestCases not deleted: [" + counts + ", " + nulls + "]", util.deleteTestCases(Arrays.asList(counts, nulls)).getStatusMessage());
		TestCaseValidationStep step = new TestCaseValidationStep();
		step.setStepName("Compare");
		step.setTestCaseId(String.valueOf(counts));
		// A step is attached to Counts so that the removal below can be shown to take its steps
		// with it.
		assertTrue(TestCaseDataAccess.insertStep(step, "admin").isRequestSuccess());
		assertEquals("TestCase deleted Successfully", TestCaseDataAccess.removeTestCase(counts).getStatusMessage());
		assertNull(util.getTestCase(counts));
		assertNull(util.getValidationStepById(step.getValidationStepId()));
		// A second removal of the same id reports it as not found, naming the id.
		assertEquals("TestCase " + counts + " not found", TestCaseDataAccess.removeTestCase(counts).getStatusMessage());
		// Only Nulls remains on the table.
		assertEquals(1, util.getTestCases(tableId, NodeType.SM_TABLE).size());
	}

	@Test
	public void validationStepsAreAddedUpdatedReadAndDeleted() throws Exception {
		int tableId = SystemManagerHelperTest.createTableWithIndex("TM steps " + System.nanoTime()).getSTMId();
		TestManagerUtil util = util();
		int id = addTestCase(util, tableId, "{\"testCaseName\":\"Totals\",\"testTypeName\":\"\"}");

		// addValidationStepByTestCaseId, addValidationStepsByTestCaseId, addValidationSteps: the
		// checks before the permission, then the step as TestManagerUtil.addValidationStep fills it
		assertEquals("Please provide StepName", util.addValidationStep(id, new TestCaseValidationStep()).getStatusMessage());
		String json = "[{\"stepName\":\"Sum\",\"validationStepType\":\"Sum\",\"expectedResult\":\"10\"},{\"stepName\":\"Count\",\"validationStepType\":\"Count\",\"expectedResult\":\"3\"}]";
		assertEquals("Validation Steps not added: [Sum, Count]", util.addValidationSteps(id, WebServiceSession.readList(json, TestCaseValidationStep.class)).getStatusMessage());
		List<TestCaseValidationStep> steps = WebServiceSession.readList(json, TestCaseValidationStep.class);
		// Though refused, the node-and-name overload sets each step's testCaseId to the Totals id,
		// as the loop below checks, so the steps can be inserted as they are.
		assertEquals("Validation Steps not added: [Sum, Count]", util.addValidationSteps(tableId, NodeType.SM_TABLE, "Totals", steps).getStatusMessage());
		for (TestCaseValidationStep s : steps) {
			assertEquals(String.valueOf(id), s.getTestCaseId());
			assertTrue(TestCaseDataAccess.insertStep(s, "admin").isRequestSuccess());
		}
		// Step types are read back as numbers: "Sum" as 2 and "Count" as 1, with an empty status.
		assertEquals("[Sum:2::10, Count:1::3]", names(util.getValidationSteps(id)).toString());

		// getValidationStepByTestCaseId, getValidationStep, getValidationStepById
		int countId = util.getValidationStep(id, "Count").getValidationStepId();
		// The test case name match ignores case here too ("totals").
		assertEquals("3", util.getValidationStep(tableId, NodeType.SM_TABLE, "totals", "Count").getExpectedResult());
		assertEquals("Count", util.getValidationStepById(countId).getStepName());
		// An unknown test case name gives null rather than an error.
		assertNull(util.getValidationStep(tableId, NodeType.SM_TABLE, "No such", "Count"));

		// updateValidationStep, updateValidationSteps(ByTestCaseId): refused, then the save made once permitted
		TestCaseValidationStep count = util.getValidationStepById(countId);
		count.setExpectedResult("4");
		count.setValidationStepType("Duplicate");
		count.setStatus("Passed");
		assertEquals(REFUSED, util.updateValidationStep(count).getStatusMessage());
		assertEquals("Validation Steps not updated: [" + countId + "]", util.updateValidationSteps(Arrays.asList(count)).getStatusMessage());
		TestCaseValidationStep unknown = new TestCaseValidationStep();
		unknown.setStepName("Unknown");
		// A step name the test case does not have fails before the permission check.
		assertEquals("Invalid combination of TestCaseId and StepName Unknown", util.updateValidationSteps(id, Arrays.asList(unknown)).getStatusMessage());
		TestCaseValidationStep byName = new TestCaseValidationStep();
		byName.setStepName("Count");
		// A step given only by name resolves to the Count step's id, which appears in the refusal
		// list.
		assertEquals("Validation Steps not updated: [" + countId + "]", util.updateValidationSteps(id, Arrays.asList(byName)).getStatusMessage());
		assertEquals("Validation Step updated Successfully", TestCaseDataAccess.saveStep(count, "admin").getStatusMessage());
		// After saveStep, type "Duplicate" reads back as 3 and status "Passed" as 2, with the new
		// expected result 4.
		assertEquals("[Sum:2::10, Count:3:2:4]", names(util.getValidationSteps(tableId, NodeType.SM_TABLE, "Totals")).toString());
		// A step with no validation step id cannot be saved.
		assertEquals("Invalid Validation Step Id", TestCaseDataAccess.saveStep(unknown, "admin").getStatusMessage());

		// deleteValidationStepsByListOfStepNames, deleteValidationSteps: refused, then the delete made once permitted
		assertEquals(REFUSED, util.deleteValidationSteps(id, WebServiceSession.names("[\"Sum\"]")).getStatusMessage());
		assertEquals(REFUSED, util.deleteValidationSteps(tableId, NodeType.SM_TABLE, "Totals", WebServiceSession.names("Sum")).getStatusMessage());
		assertEquals("Invalid combination of NodeId, NodeType and TestCaseName",
				util.deleteValidationSteps(tableId, NodeType.SM_TABLE, "No such", WebServiceSession.names("Sum")).getStatusMessage());
		// removeSteps deletes the names it finds (Sum) and lists the ones it does not (Nope).
		assertEquals("Validation Steps not found: [Nope]", TestCaseDataAccess.removeSteps(id, WebServiceSession.names("Sum,Nope")).getStatusMessage());
		assertEquals("[Count:3:2:4]", names(util.getValidationSteps(id)).toString());

		// deleteValidationStep (by node and names), deleteValidationStepById, deleteValidationStepsByIds
		assertEquals("Invalid combination of TestCaseName and StepName", util.deleteValidationStep(tableId, NodeType.SM_TABLE, "Totals", "Sum").getStatusMessage());
		// Unlike the other deletes, this one by node, test case name and step name is carried out.
		assertEquals("Validation Step deleted Successfully", util.deleteValidationStep(tableId, NodeType.SM_TABLE, "Totals", "Count").getStatusMessage());
		for (String name : new String[] { "A", "B", "C" }) {
			TestCaseValidationStep s = new TestCaseValidationStep();
			s.setStepName(name);
			s.setTestCaseId(String.valueOf(id));
			assertTrue(TestCaseDataAccess.insertStep(s, "admin").isRequestSuccess());
		}
		int a = util.getValidationStep(id, "A").getValidationStepId();
		int b = util.getValidationStep(id, "B").getValidationStepId();
		assertEquals("Validation Step deleted Successfully", util.deleteValidationStep(a).getStatusMessage());
		assertEquals("Validation Step " + a + " not found", util.deleteValidationStep(a).getStatusMessage());
		// With ids "b,a", b is deleted and a, removed above, is reported as missing.
		assertEquals("Validation Steps not found: [" + a + "]", util.deleteValidationSteps(WebServiceSession.ids(b + "," + a)).getStatusMessage());
		// Only C is left, and its type, status and expected result are all empty.
		assertEquals("[C:::]", names(util.getValidationSteps(id)).toString());
	}

	@Test
	public void mappingAndProjectTestCasesKeepStatusPriorityAndApproval() throws Exception {
		TestManagerUtil util = util();
		// A node id taken from nanoTime gives each run a fresh mapping and project node without
		// creating a table.
		int node = 900000000 + (int) (System.nanoTime() % 90000000);
		TestCase mapped = WebServiceSession.read("{\"testCaseName\":\"Loads\",\"testTypeName\":\"\",\"statusName\":\"Passed\",\"priorityName\":\"High\",\"approved\":\"TRUE\"}",
				TestCase.class);
		assertEquals("TestCase added Successfully", util.addTestCase(node, WebServiceSession.nodeType("MM_MAPPING"), mapped).getStatusMessage());
		TestCase read = util.getTestCase(node, NodeType.MM_MAPPING, "Loads");
		// Approval "TRUE" reads back as "Y", and the mapping node id is stored as the mapId.
		assertEquals("Passed|High|Y|" + node, read.getStatusName() + "|" + read.getPriorityName() + "|" + read.getApproved() + "|" + read.getMapId());
		TestCase project = WebServiceSession.read("{\"testCaseName\":\"Loads\",\"testTypeName\":\"\"}", TestCase.class);
		// The same name is accepted on the same id under MM_PROJECT, since the name check is per
		// node type; the repeat below is refused.
		assertEquals("TestCase added Successfully", util.addTestCase(node, NodeType.MM_PROJECT, project).getStatusMessage());
		assertEquals(String.valueOf(node), util.getTestCase(node, NodeType.MM_PROJECT, "Loads").getProjectId());
		assertEquals("TestCaseName already Exists", util.addTestCase(node, NodeType.MM_PROJECT, project).getStatusMessage());
		// The project add leaves the mapping node with its one test case.
		assertEquals(1, util.getTestCases(node, NodeType.MM_MAPPING).size());

		// addValidationStepByTestCaseId on a mapping test case: the step status name becomes its id
		TestCaseValidationStep step = WebServiceSession.read("{\"stepName\":\"Rows\",\"validationStepType\":\"Count\",\"status\":\"Failed\"}", TestCaseValidationStep.class);
		assertEquals(REFUSED, util.addValidationStep(Integer.parseInt(read.getTestCaseId()), step).getStatusMessage());
		// The refused call has still filled in the bean: the test case id, type "Count" as 1 and
		// status "Failed" as 3.
		assertEquals(read.getTestCaseId() + "|1|3", step.getTestCaseId() + "|" + step.getValidationStepType() + "|" + step.getStatus());
		assertTrue(TestCaseDataAccess.insertStep(step, "admin").isRequestSuccess());
		assertEquals("[Rows:1:3:]", names(util.getValidationSteps(node, NodeType.MM_MAPPING, "Loads")).toString());
		// An id with no test case is rejected, with a trailing space in the message.
		assertEquals("Invalid testCaseId ", util.addValidationStep(2147483000, step).getStatusMessage());
	}
}
