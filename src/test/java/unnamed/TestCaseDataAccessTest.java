/*
 * Exercises TestManagerUtil against a table created for each test: util() opens an admin session,
 * test cases are added and read through the util, and validation steps are written straight
 * through TestCaseDataAccess.insertStep because the util's step-add and test-case delete calls
 * come back with the Test Manager permission refusal. Reads then go back through the util to
 * confirm what was stored, counted and deleted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.tm.TestCase;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.brivonix.util.RequestStatus;

import com.ads.api.util.TestManagerUtil;

/**
 * API: the operations of the test manager SOAP service (TestManagerUtil), from the point the
 * licence lets them through: TestCaseDataAccess asks it before a step is written or a test case
 * deleted.
 */
public class TestCaseDataAccessTest {

	/**
	 * Each call creates and starts a new token for "admin", so no test reuses another test's
	 * session.
	 */
	private static TestManagerUtil util() {
		String token = ActionSessionManager.createToken();
		ActionSessionManager.startSession(token, "admin");
		return new TestManagerUtil(token);
	}

	@Test
	public void testCasesAndTheirStepsAreKeptForATable() throws Exception {
		// The nanoTime suffix gives every run a table name of its own, so test cases from earlier
		// runs cannot collide on name.
		int tableId = SystemManagerHelperTest.createTableWithIndex("Tested " + System.nanoTime()).getSTMId();
		TestManagerUtil util = util();
		for (String name : new String[] { "Row count", "No nulls" }) {
			TestCase testCase = new TestCase();
			testCase.setTestCaseName(name);
			testCase.setDescription("checks " + name);
			RequestStatus added = util.addTestCase(tableId, NodeType.SM_TABLE, testCase);
			// The returned message doubles as the failure text, so a failed add shows what the
			// service said.
			assertEquals(added.getStatusMessage(), "TestCase added Successfully", added.getStatusMessage());
		}
		assertEquals(2, util.getTestCases(tableId, NodeType.SM_TABLE).size());
		TestCase duplicate = new TestCase();
		duplicate.setTestCaseName("Row count");
		// A second test case with the same name on the same table node is rejected, so the count
		// above stays at 2.
		assertEquals("TestCaseName already Exists", util.addTestCase(tableId, NodeType.SM_TABLE, duplicate).getStatusMessage());

		TestCaseValidationStep step = new TestCaseValidationStep();
		step.setStepName("Compare counts");
		step.setExpectedResult("equal");
		// The util refuses the step, so the next lines fill in the test case id and status as the
		// comment says and insert it directly.
		assertEquals("Dont have permission(s) for: Test Manager", util.addValidationStep(tableId, NodeType.SM_TABLE, "Row count", step).getStatusMessage());
		// behind the check, the step as TestManagerUtil.addValidationStep fills it
		String rowCountId = util.getTestCase(tableId, NodeType.SM_TABLE, "Row count").getTestCaseId();
		step.setTestCaseId(rowCountId);
		step.setStatus("");
		assertTrue(TestCaseDataAccess.insertStep(step, "admin").isRequestSuccess());
		// Inserting the same step name on the same test case again is rejected, with the step name
		// in the message.
		assertEquals("Validation Step Compare counts already Exists", TestCaseDataAccess.insertStep(step, "admin").getStatusMessage());
		List<TestCaseValidationStep> steps = util.getValidationSteps(tableId, NodeType.SM_TABLE, "Row count");
		// Only one step exists despite two inserts, and its expected result survives the round
		// trip.
		assertEquals(1, steps.size());
		assertEquals("equal", steps.get(0).getExpectedResult());

		TestCase rowCount = util.getTestCase(tableId, NodeType.SM_TABLE, "Row count");
		assertEquals("checks Row count", rowCount.getDescription());
		rowCount.setDescription("counts rows");
		assertTrue(util.updateTestCase(rowCount).isRequestSuccess());
		// Test case ids travel as strings; the id-based overloads take an int, hence the parse.
		int id = Integer.parseInt(rowCount.getTestCaseId());
		assertEquals("counts rows", util.getTestCase(id).getDescription());
		assertEquals("Dont have permission(s) for: Test Manager", util.deleteTestCase(id).getStatusMessage());
		// The refused delete leaves both test cases in place.
		assertEquals(2, util.getTestCases(tableId, NodeType.SM_TABLE).size());
	}

	@Test
	public void validationStepsOfATestCaseAreDeletedByNameAndAll() throws Exception {
		int tableId = SystemManagerHelperTest.createTableWithIndex("Steps " + System.nanoTime()).getSTMId();
		TestManagerUtil util = util();
		TestCase testCase = new TestCase();
		testCase.setTestCaseName("Counts");
		assertTrue(util.addTestCase(tableId, NodeType.SM_TABLE, testCase).isRequestSuccess());
		String id = util.getTestCase(tableId, NodeType.SM_TABLE, "Counts").getTestCaseId();
		for (String name : new String[] { "First", "Second", "Third" }) {
			TestCaseValidationStep step = new TestCaseValidationStep();
			step.setStepName(name);
			step.setTestCaseId(id);
			step.setStatus("");
			assertTrue(TestCaseDataAccess.insertStep(step, "admin").isRequestSuccess());
		}
		// deleteValidationStepByTestCaseId, then deleteValidationStepsByTestCaseId
		assertEquals("Validation Step deleted Successfully", util.deleteValidationStep(Integer.parseInt(id), "Second").getStatusMessage());
		// Deleting "Second" a second time reports it as not found rather than succeeding again.
		assertEquals("Validation Step Second not found", util.deleteValidationStep(Integer.parseInt(id), "Second").getStatusMessage());
		List<String> left = new java.util.ArrayList<String>();
		for (TestCaseValidationStep s : util.getValidationSteps(tableId, NodeType.SM_TABLE, "Counts"))
			left.add(s.getStepName());
		// Sorted so the assertion does not depend on the order the steps come back in.
		java.util.Collections.sort(left);
		assertEquals("[First, Third]", left.toString());
		// The bulk delete reports how many steps it removed: the two left after "Second" went.
		assertEquals("2 Validation Steps deleted", util.deleteValidationSteps(Integer.parseInt(id)).getStatusMessage());
		assertEquals(0, util.getValidationSteps(tableId, NodeType.SM_TABLE, "Counts").size());
	}

	@Test
	public void aTestCaseNeedsANode() {
		TestCase testCase = new TestCase();
		testCase.setTestCaseName("Orphan");
		// Node id 0 is rejected as invalid before any test case is written.
		assertEquals("Invalid nodeId", util().addTestCase(0, NodeType.SM_TABLE, testCase).getStatusMessage());
	}
}
