/*
 * Each public method runs one Test Manager operation for the caller through call. Call hands the
 * user name, password and output format to WebServiceSession.call, and turns the token it gets
 * back into a new TestManagerUtil. On that util it invokes the matching ...As method, passing the
 * format f again so the reply comes back in that format. No state is kept between calls, since
 * every request builds its own TestManagerUtil. Test cases and steps are addressed by node id,
 * node type and test case name, by test case id, or by step id.
 */
package unnamed;

import com.ads.api.util.TestManagerUtil;

/**
 * The Test Manager web service for a caller given by user name and password (see
 * WebServiceSession), through TestManagerUtil: node types are named (MM_PROJECT, MM_MAPPING,
 * SM_TABLE) or given by object type id, beans and lists come as JSON.
 */
public class TestManagerClient {

	/**
	 * The string the work lambda returns goes back to WebServiceSession.call, and whatever that
	 * call returns is what every public method returns.
	 */
	static String call(String userName, String password, String outputFormat, java.util.function.Function<TestManagerUtil, String> work) {
		return WebServiceSession.call(userName, password, outputFormat, token -> work.apply(new TestManagerUtil(token)));
	}

	/**
	 * The node id together with the node type names the object that the test case is attached to.
	 */
	public String addTestCaseByNodeId(String u, String p, String f, int nodeId, String nodeType, String testCase) {
		return call(u, p, f, t -> t.addTestCaseAs(nodeId, nodeType, testCase, f));
	}

	public String addValidationStep(String u, String p, String f, int nodeId, String nodeType, String testCaseName, String step) {
		return call(u, p, f, t -> t.addValidationStepAs(nodeId, nodeType, testCaseName, step, f));
	}

	/**
	 * Steps is a single string holding several steps, so this calls the plural overload
	 * addValidationStepsAs rather than addValidationStepAs.
	 */
	public String addValidationSteps(String u, String p, String f, int nodeId, String nodeType, String testCaseName, String steps) {
		return call(u, p, f, t -> t.addValidationStepsAs(nodeId, nodeType, testCaseName, steps, f));
	}

	/**
	 * Passing an int test case id instead of node id, type and name selects a different overload
	 * of addValidationStepAs, chosen by the Java argument types.
	 */
	public String addValidationStepByTestCaseId(String u, String p, String f, int testCaseId, String step) {
		return call(u, p, f, t -> t.addValidationStepAs(testCaseId, step, f));
	}

	public String addValidationStepsByTestCaseId(String u, String p, String f, int testCaseId, String steps) {
		return call(u, p, f, t -> t.addValidationStepsAs(testCaseId, steps, f));
	}

	public String updateTestCase(String u, String p, String f, String testCase) {
		return call(u, p, f, t -> t.updateTestCaseAs(testCase, f));
	}

	public String updateValidationStep(String u, String p, String f, String step) {
		return call(u, p, f, t -> t.updateValidationStepAs(step, f));
	}

	public String updateValidationSteps(String u, String p, String f, String steps) {
		return call(u, p, f, t -> t.updateValidationStepsAs(steps, f));
	}

	/**
	 * This differs from updateValidationSteps only by the test case id, which picks the (int,
	 * String, String) overload.
	 */
	public String updateValidationStepsByTestCaseId(String u, String p, String f, int testCaseId, String steps) {
		return call(u, p, f, t -> t.updateValidationStepsAs(testCaseId, steps, f));
	}

	public String getTestCase(String u, String p, String f, int nodeId, String nodeType, String testCaseName) {
		return call(u, p, f, t -> t.getTestCaseAs(nodeId, nodeType, testCaseName, f));
	}

	public String getTestCases(String u, String p, String f, int nodeId, String nodeType) {
		return call(u, p, f, t -> t.getTestCasesAs(nodeId, nodeType, f));
	}

	public String getTestCaseByTestCaseId(String u, String p, String f, int testCaseId) {
		return call(u, p, f, t -> t.getTestCaseAs(testCaseId, f));
	}

	public String getValidationStep(String u, String p, String f, int nodeId, String nodeType, String testCaseName, String stepName) {
		return call(u, p, f, t -> t.getValidationStepAs(nodeId, nodeType, testCaseName, stepName, f));
	}

	public String getValidationSteps(String u, String p, String f, int nodeId, String nodeType, String testCaseName) {
		return call(u, p, f, t -> t.getValidationStepsAs(nodeId, nodeType, testCaseName, f));
	}

	public String getValidationStepByTestCaseId(String u, String p, String f, int testCaseId, String stepName) {
		return call(u, p, f, t -> t.getValidationStepAs(testCaseId, stepName, f));
	}

	public String getValidationStepsByTestCaseId(String u, String p, String f, int testCaseId) {
		return call(u, p, f, t -> t.getValidationStepsAs(testCaseId, f));
	}

	/**
	 * TestManagerUtil gets the ids as one string and parses it, so the int overload used by
	 * getTestCaseByTestCaseId is not called here.
	 */
	public String getTestCasesByIds(String u, String p, String f, String testCaseIds) {
		return call(u, p, f, t -> t.getTestCasesAs(testCaseIds, f));
	}

	public String getValidationStepById(String u, String p, String f, int stepId) {
		return call(u, p, f, t -> t.getValidationStepByIdAs(stepId, f));
	}

	public String deleteTestCase(String u, String p, String f, int testCaseId) {
		return call(u, p, f, t -> t.deleteTestCaseAs(testCaseId, f));
	}

	/**
	 * As in getTestCasesByIds, the several ids travel as a single string.
	 */
	public String deleteTestCases(String u, String p, String f, String testCaseIds) {
		return call(u, p, f, t -> t.deleteTestCasesAs(testCaseIds, f));
	}

	public String deleteValidationStep(String u, String p, String f, int nodeId, String nodeType, String testCaseName, String stepName) {
		return call(u, p, f, t -> t.deleteValidationStepAs(nodeId, nodeType, testCaseName, stepName, f));
	}

	public String deleteValidationSteps(String u, String p, String f, int nodeId, String nodeType, String testCaseName, String stepNames) {
		return call(u, p, f, t -> t.deleteValidationStepsAs(nodeId, nodeType, testCaseName, stepNames, f));
	}

	/**
	 * With no step names this calls deleteValidationStepsAs(int, String). That overload differs
	 * from the one deleteValidationStepsByListOfStepNames uses by that one argument.
	 */
	public String deleteValidationStepsByTestCaseId(String u, String p, String f, int testCaseId) {
		return call(u, p, f, t -> t.deleteValidationStepsAs(testCaseId, f));
	}

	public String deleteValidationStepByTestCaseId(String u, String p, String f, int testCaseId, String stepName) {
		return call(u, p, f, t -> t.deleteValidationStepAs(testCaseId, stepName, f));
	}

	/**
	 * The same method name with a step-name list resolves to deleteValidationStepsAs(int, String,
	 * String). Changing a parameter type here could silently bind it to another overload.
	 */
	public String deleteValidationStepsByListOfStepNames(String u, String p, String f, int testCaseId, String stepNames) {
		return call(u, p, f, t -> t.deleteValidationStepsAs(testCaseId, stepNames, f));
	}

	/**
	 * The first argument is a String of step ids rather than an int test case id, and that alone
	 * separates this overload from the one used by deleteValidationStepsByTestCaseId.
	 */
	public String deleteValidationStepsByIds(String u, String p, String f, String stepIds) {
		return call(u, p, f, t -> t.deleteValidationStepsAs(stepIds, f));
	}

	public String deleteValidationStepById(String u, String p, String f, int stepId) {
		return call(u, p, f, t -> t.deleteValidationStepByIdAs(stepId, f));
	}
}
