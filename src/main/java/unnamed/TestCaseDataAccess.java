/*
 * Stores test cases, each tied to one object by OBJECT_TYPE_ID and OBJECT_ID, and their ordered
 * validation steps, through the EnvironmentProcedures helpers. The static methods read and write
 * rows directly; toTestCase and toStep turn SQL nulls into empty strings and fill list names
 * through MastersBag. The instance methods add a Test Manager permission check through denied(),
 * which reads the user from baseUtil. The ...AsString forms parse JSON through WebServiceSession,
 * call baseUtil and render its result or the denial through out. The batch methods repeat a single
 * operation per item and return the failed items as the status's user object.
 */
package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.tm.TestCase;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.ads.api.util.TestManagerUtil;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The test cases (TEST_CASES, of a project, mapping or table: OBJECT_TYPE_ID, OBJECT_ID) and their
 * validation steps (TEST_CASE_VALIDATION_STEPS) behind TestManagerUtil. Status, priority, type and
 * validation type are kept as the ids of their lists. The ...AsString forms take beans as JSON,
 * go through the checks of TestManagerUtil and give the result in the format named last (JSON, or
 * XML); they and the writes need a Test Manager permission.
 */
public class TestCaseDataAccess {

	/**
	 * Trailing space lets callers append "WHERE ..." directly; the same holds for STEPS.
	 */
	static final String CASES = "SELECT * FROM TEST_CASES ";
	static final String STEPS = "SELECT * FROM TEST_CASE_VALIDATION_STEPS ";

	/**
	 * Supplies the current user, the permission-denied status and the checked operations that the
	 * ...AsString forms call.
	 */
	public final TestManagerUtil baseUtil;

	public TestCaseDataAccess(TestManagerUtil baseUtil) {
		this.baseUtil = baseUtil;
	}

	/* ---------------------------------------------------------------- helpers */

	String user() {
		// Null when baseUtil has no user details; that null is then stored as CREATED_BY and
		// LAST_MODIFIED_BY of new steps.
		return baseUtil.getUserDetails() == null ? null : baseUtil.getUserDetails().getUserId();
	}

	/**
	 * Null when the util's user holds a Test Manager permission, else the denial.
	 */
	RequestStatus denied() {
		String module = APIConstants.Module.TEST_MANAGER.toString();
		// Any permission in the module is enough; with no user details the call always ends in the
		// denial.
		if (baseUtil.getUserDetails() != null && AppSecurity.isAnyPermitted(module, baseUtil.getUserDetails()))
			return null;
		return baseUtil.permissionDeniedStatus(module);
	}

	String out(Object result, String format) {
		RequestStatus denied = denied();
		// When denied, the denial is rendered and the given result is ignored, so a result
		// computed before the check is never shown.
		return WebServiceSession.render(denied != null ? denied : result, format);
	}

	static Integer id(String text) {
		// Blank or null text gives null, so the column is stored as SQL NULL; " 7 " gives 7, and
		// non-numeric text throws NumberFormatException.
		return text == null || text.trim().isEmpty() ? null : Integer.valueOf(text.trim());
	}

	static String text(Object o) {
		// Null becomes "" rather than "null"; other values use their toString, so a Timestamp
		// becomes its standard text form.
		return o == null ? "" : String.valueOf(o);
	}

	/**
	 * Node type to object type id for the three node types stored here; any other node type gives
	 * -1.
	 */
	static int typeId(NodeType nodeType) {
		switch (nodeType) {
		case MM_PROJECT:
			return Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
		case MM_MAPPING:
			return Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID);
		case SM_TABLE:
			return Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
		default:
			return -1;
		}
	}

	static RequestStatus status(boolean success, String message, Object userObject) {
		RequestStatus status = new RequestStatus(success, message);
		status.setUserObject(userObject);
		return status;
	}

	/**
	 * Ids are read with getObject so that a NULL becomes "" instead of the 0 that getInt would
	 * give; list names are looked up from those id strings.
	 */
	static TestCase toTestCase(ResultSet rs) throws SQLException {
		TestCase t = new TestCase();
		t.setTestCaseId(String.valueOf(rs.getInt("TEST_CASE_ID")));
		t.setTestCaseName(text(rs.getString("TEST_CASE_NAME")));
		t.setTestCaseLabel(text(rs.getString("TEST_CASE_LABEL")));
		t.setDescription(text(rs.getString("DESCRIPTION")));
		t.setTestCaseTypeId(text(rs.getObject("TEST_CASE_TYPE_ID")));
		t.setTestTypeName(text(MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_TYPES, t.getTestCaseTypeId())));
		t.setStatusId(text(rs.getObject("STATUS_ID")));
		t.setStatusName(text(MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_STATUS, t.getStatusId())));
		t.setPriorityId(text(rs.getObject("PRIORITY_ID")));
		t.setPriorityName(text(MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_PRIORITY, t.getPriorityId())));
		t.setTestSQLScript(text(rs.getString("TEST_SQL_SCRIPT")));
		t.setExpectedResult(text(rs.getString("EXPECTED_RESULT")));
		t.setActualResult(text(rs.getString("ACTUAL_RESULT")));
		t.setTestCaseComments(text(rs.getString("COMMENTS")));
		t.setExtendable(text(rs.getString("IS_EXTENDABLE")));
		t.setApproved(text(rs.getString("IS_APPROVED")));
		t.setExternalTestcaseId(text(rs.getString("ALM_ID")));
		t.setObjectId(text(rs.getObject("OBJECT_ID")));
		// Only mapping and project cases get mapId or projectId; a table case carries its id only
		// in objectId.
		int type = rs.getInt("OBJECT_TYPE_ID");
		if (type == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID))
			t.setMapId(t.getObjectId());
		else if (type == Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID))
			t.setProjectId(t.getObjectId());
		t.setCreatedBy(text(rs.getString("CREATED_BY")));
		t.setCreatedDate(text(rs.getTimestamp("CREATED_DATETIME")));
		t.setModifiedBy(text(rs.getString("LAST_MODIFIED_BY")));
		t.setModifiedDate(text(rs.getTimestamp("LAST_MODIFIED_DATETIME")));
		return t;
	}

	static TestCaseValidationStep toStep(ResultSet rs) throws SQLException {
		TestCaseValidationStep s = new TestCaseValidationStep();
		s.setValidationStepId(rs.getInt("STEP_ID"));
		s.setTestCaseId(String.valueOf(rs.getInt("TEST_CASE_ID")));
		s.setStepName(text(rs.getString("STEP_NAME")));
		s.setDescription(text(rs.getString("STEP_DESCRIPTION")));
		// Step type and status hold list ids as text, not names.
		s.setValidationStepType(text(rs.getObject("VALIDATION_TYPE_ID")));
		s.setStatus(text(rs.getObject("STEP_STATUS_ID")));
		s.setExpectedResult(text(rs.getString("EXPECTED_RESULT")));
		s.setActualResult(text(rs.getString("ACTUAL_RESULT")));
		s.setComments(text(rs.getString("COMMENTS")));
		s.setStepNumber(rs.getInt("STEP_ORDER"));
		s.setCreatedBy(text(rs.getString("CREATED_BY")));
		s.setCreatedDate(text(rs.getTimestamp("CREATED_DATETIME")));
		s.setModifiedBy(text(rs.getString("LAST_MODIFIED_BY")));
		s.setModifiedDate(text(rs.getTimestamp("LAST_MODIFIED_DATETIME")));
		return s;
	}

	/* ---------------------------------------------------------------- test cases */

	public static boolean isTestCaseNameExists(int objectId, int objectTypeId, String testCaseName) {
		// Case-insensitive, trimmed match within one object; a null name is bound as "".
		return !EnvironmentProcedures.ints("SELECT TEST_CASE_ID FROM TEST_CASES WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ? AND UPPER(TEST_CASE_NAME) = ?", objectId,
				objectTypeId, testCaseName == null ? "" : testCaseName.trim().toUpperCase()).isEmpty();
	}

	/**
	 * Whether another test case of the same object as the test case already has the name.
	 */
	public static boolean isTestCaseNameTaken(int testCaseId, String testCaseName) {
		// T is the given test case and O every other case of the same object; testCaseName must
		// not be null, since it is trimmed here.
		return !EnvironmentProcedures.ints("SELECT O.TEST_CASE_ID FROM TEST_CASES T JOIN TEST_CASES O ON O.OBJECT_ID = T.OBJECT_ID AND O.OBJECT_TYPE_ID = T.OBJECT_TYPE_ID "
				+ "WHERE T.TEST_CASE_ID = ? AND O.TEST_CASE_ID <> ? AND UPPER(O.TEST_CASE_NAME) = ?", testCaseId, testCaseId, testCaseName.trim().toUpperCase()).isEmpty();
	}

	/**
	 * objectId is trimmed and parsed, so it must be numeric; both timestamps are set to now on
	 * insert. On success the new id is written back into t and also returned as the user object.
	 */
	static RequestStatus insertTestCase(int objectTypeId, String objectId, TestCase t) {
		int id = EnvironmentProcedures.insert("INSERT INTO TEST_CASES (OBJECT_TYPE_ID, OBJECT_ID, TEST_CASE_NAME, TEST_CASE_LABEL, DESCRIPTION, TEST_CASE_TYPE_ID, STATUS_ID, "
				+ "PRIORITY_ID, TEST_SQL_SCRIPT, EXPECTED_RESULT, ACTUAL_RESULT, COMMENTS, IS_EXTENDABLE, IS_APPROVED, ALM_ID, CREATED_BY, CREATED_DATETIME, "
				+ "LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", objectTypeId, Integer.parseInt(objectId.trim()),
				t.getTestCaseName(), t.getTestCaseLabel(), t.getDescription(), id(t.getTestCaseTypeId()), id(t.getStatusId()), id(t.getPriorityId()), t.getTestSQLScript(),
				t.getExpectedResult(), t.getActualResult(), t.getTestCaseComments(), t.getExtendable(), t.getApproved(), t.getExternalTestcaseId(), t.getCreatedBy(),
				EnvironmentProcedures.now(), t.getModifiedBy(), EnvironmentProcedures.now());
		if (id > 0)
			t.setTestCaseId(String.valueOf(id));
		return status(id > 0, id > 0 ? "TestCase added" : "TestCase not added", id);
	}

	public static RequestStatus insertMappingTestCase(TestCase testCase) {
		// The object id is taken from mapId here and from projectId in insertProjectTestCase.
		return insertTestCase(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), testCase.getMapId(), testCase);
	}

	public static RequestStatus insertProjectTestCase(TestCase testCase) {
		return insertTestCase(Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID), testCase.getProjectId(), testCase);
	}

	public static RequestStatus insertTableTestCase(int tableId, TestCase testCase) {
		// Only the table form sets objectId on the bean itself before the insert.
		testCase.setObjectId(String.valueOf(tableId));
		return insertTestCase(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), String.valueOf(tableId), testCase);
	}

	/**
	 * Saves the fields of the test case (by its id); blank status, priority and type ids are
	 * stored as none.
	 */
	public static RequestStatus updateTestCaseRecord(TestCase t) {
		// The id is trimmed and parsed from the bean. Blank status, priority and type ids go
		// through id() and are stored as NULL; CREATED_BY and CREATED_DATETIME are left unchanged.
		int n = EnvironmentProcedures.update("UPDATE TEST_CASES SET TEST_CASE_NAME = ?, TEST_CASE_LABEL = ?, DESCRIPTION = ?, TEST_CASE_TYPE_ID = ?, STATUS_ID = ?, PRIORITY_ID = ?, "
				+ "TEST_SQL_SCRIPT = ?, EXPECTED_RESULT = ?, ACTUAL_RESULT = ?, COMMENTS = ?, IS_EXTENDABLE = ?, IS_APPROVED = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? "
				+ "WHERE TEST_CASE_ID = ?", t.getTestCaseName(), t.getTestCaseLabel(), t.getDescription(), id(t.getTestCaseTypeId()), id(t.getStatusId()), id(t.getPriorityId()),
				t.getTestSQLScript(), t.getExpectedResult(), t.getActualResult(), t.getTestCaseComments(), t.getExtendable(), t.getApproved(), t.getModifiedBy(),
				EnvironmentProcedures.now(), Integer.parseInt(t.getTestCaseId().trim()));
		// The user object is the id text even when no row was found.
		return status(n > 0, n > 0 ? "TestCase updated Successfully" : "TestCase " + t.getTestCaseId() + " not found", t.getTestCaseId());
	}

	/**
	 * The object type id of the test case's object (project, mapping or table); -1 when there is
	 * no such test case.
	 */
	public static int resolveNodeTypeId(int testCaseId) {
		List<Integer> types = EnvironmentProcedures.ints("SELECT OBJECT_TYPE_ID FROM TEST_CASES WHERE TEST_CASE_ID = ?", testCaseId);
		// Takes the first row; -1 when the id matches no test case.
		return types.isEmpty() ? -1 : types.get(0);
	}

	public static TestCase findTestCase(int nodeId, NodeType nodeType, String testCaseName) {
		// Same case-insensitive, trimmed name match as isTestCaseNameExists, scoped by the node's
		// object type id.
		return EnvironmentProcedures.first(CASES + "WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ? AND UPPER(TEST_CASE_NAME) = ?", TestCaseDataAccess::toTestCase, nodeId,
				typeId(nodeType), testCaseName == null ? "" : testCaseName.trim().toUpperCase());
	}

	public List<TestCase> findTestCases(int nodeId, NodeType nodeType) {
		return EnvironmentProcedures.query(CASES + "WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ? ORDER BY TEST_CASE_NAME", TestCaseDataAccess::toTestCase, nodeId, typeId(nodeType));
	}

	public static TestCase findTestCaseById(int testCaseId) {
		return EnvironmentProcedures.first(CASES + "WHERE TEST_CASE_ID = ?", TestCaseDataAccess::toTestCase, testCaseId);
	}

	public static List<TestCase> findTestCasesByIds(List<Integer> testCaseIds) {
		// marks builds one placeholder per id and the list is bound as an array, so the ids never
		// become part of the SQL text.
		return EnvironmentProcedures.query(CASES + "WHERE TEST_CASE_ID IN (" + EnvironmentProcedures.marks(testCaseIds.size()) + ") ORDER BY TEST_CASE_ID",
				TestCaseDataAccess::toTestCase, testCaseIds.toArray());
	}

	/**
	 * Deletes the test case with its steps.
	 */
	public RequestStatus deleteTestCaseRecord(int testCaseId) {
		RequestStatus denied = denied();
		// The permission check comes first; removeTestCase itself has none.
		return denied != null ? denied : removeTestCase(testCaseId);
	}

	static RequestStatus removeTestCase(int testCaseId) {
		// Steps are deleted before the case row so none are left referring to it; success is
		// judged only by the case delete.
		EnvironmentProcedures.update("DELETE FROM TEST_CASE_VALIDATION_STEPS WHERE TEST_CASE_ID = ?", testCaseId);
		int n = EnvironmentProcedures.update("DELETE FROM TEST_CASES WHERE TEST_CASE_ID = ?", testCaseId);
		return status(n > 0, n > 0 ? "TestCase deleted Successfully" : "TestCase " + testCaseId + " not found", testCaseId);
	}

	/**
	 * Deletes the test cases; the user object lists the ids that were not found.
	 */
	public RequestStatus deleteTestCaseRecords(List<Integer> testCaseIds) {
		List<Integer> failed = new ArrayList<Integer>();
		// Each id goes through deleteTestCaseRecord, so permission is checked per id and a denial
		// puts every id in the list. Example: [4, 9] with 9 missing gives success false and user
		// object [9].
		for (Integer id : testCaseIds) {
			RequestStatus s = deleteTestCaseRecord(id);
			if (!s.isRequestSuccess())
				failed.add(id);
		}
		return status(failed.isEmpty(), failed.isEmpty() ? "TestCases deleted Successfully" : "TestCases not deleted: " + failed, failed);
	}

	/* ---------------------------------------------------------------- validation steps */

	static RequestStatus insertStep(TestCaseValidationStep s, String userId) {
		int testCaseId = Integer.parseInt(s.getTestCaseId().trim());
		// Duplicate step names are checked per test case with an exact, case-sensitive match; the
		// duplicate code is returned as the user object.
		if (!EnvironmentProcedures.ints("SELECT STEP_ID FROM TEST_CASE_VALIDATION_STEPS WHERE TEST_CASE_ID = ? AND STEP_NAME = ?", testCaseId, s.getStepName()).isEmpty())
			return status(false, "Validation Step " + s.getStepName() + " already Exists", APIConstants.DUPLICATE_TESTCASE_VALIDATION_STEP_NAME);
		// Next order is the highest STEP_ORDER plus one, or 1 for the first step; orders 1, 2, 5
		// give 6. It is used only when the step brings no positive step number.
		List<Integer> order = EnvironmentProcedures.ints("SELECT COALESCE(MAX(STEP_ORDER), 0) + 1 FROM TEST_CASE_VALIDATION_STEPS WHERE TEST_CASE_ID = ?", testCaseId);
		int id = EnvironmentProcedures.insert("INSERT INTO TEST_CASE_VALIDATION_STEPS (TEST_CASE_ID, STEP_NAME, STEP_DESCRIPTION, VALIDATION_TYPE_ID, STEP_STATUS_ID, "
				+ "EXPECTED_RESULT, ACTUAL_RESULT, COMMENTS, STEP_ORDER, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
				testCaseId, s.getStepName(), s.getDescription(), id(s.getValidationStepType()), id(s.getStatus()), s.getExpectedResult(), s.getActualResult(), s.getComments(),
				s.getStepNumber() > 0 ? s.getStepNumber() : order.get(0), userId, EnvironmentProcedures.now(), userId, EnvironmentProcedures.now());
		// On success the new step id is written back into the bean and also returned as the user
		// object.
		if (id > 0)
			s.setValidationStepId(id);
		return status(id > 0, id > 0 ? "Validation Step added Successfully" : "Validation Step not added", id);
	}

	public RequestStatus addValidationStepRecord(TestCaseValidationStep step) {
		RequestStatus denied = denied();
		// The same user id is stored as both creator and last modifier.
		return denied != null ? denied : insertStep(step, user());
	}

	/**
	 * Adds the steps one by one through the checks of TestManagerUtil.addValidationStep; the user
	 * object lists the names of the steps that were not added.
	 */
	public RequestStatus addValidationStepRecords(int testCaseId, List<TestCaseValidationStep> steps) {
		List<String> failed = new ArrayList<String>();
		// Goes through baseUtil.addValidationStep so its checks apply to each step; a null step is
		// recorded as a null name.
		for (TestCaseValidationStep s : steps)
			if (!baseUtil.addValidationStep(testCaseId, s).isRequestSuccess())
				failed.add(s == null ? null : s.getStepName());
		return status(failed.isEmpty(), failed.isEmpty() ? "Validation Steps added Successfully" : "Validation Steps not added: " + failed, failed);
	}

	/**
	 * Adds the steps to the test case of that name on the node.
	 */
	public RequestStatus addValidationStepsForNode(int nodeId, NodeType nodeType, String testCaseName, List<TestCaseValidationStep> steps) {
		List<String> failed = new ArrayList<String>();
		// Each step is added by node, node type and test case name through baseUtil; the names of
		// failed steps are collected the same way.
		for (TestCaseValidationStep s : steps)
			if (!baseUtil.addValidationStep(nodeId, nodeType, testCaseName, s).isRequestSuccess())
				failed.add(s == null ? null : s.getStepName());
		return status(failed.isEmpty(), failed.isEmpty() ? "Validation Steps added Successfully" : "Validation Steps not added: " + failed, failed);
	}

	/**
	 * Saves the fields of the step (by its id).
	 */
	public RequestStatus updateValidationStepRecord(TestCaseValidationStep s) {
		RequestStatus denied = denied();
		return denied != null ? denied : saveStep(s, user());
	}

	static RequestStatus saveStep(TestCaseValidationStep s, String userId) {
		// Step id must be positive; zero or a null step fails before any lookup.
		if (s == null || s.getValidationStepId() <= 0)
			return status(false, "Invalid Validation Step Id", APIConstants.INVALID_TESTCASE_VALIDATION_OBJECT);
		String type = s.getValidationStepType();
		// A non-numeric type is treated as a name and converted to its id; "12" stays "12" and ""
		// stays "", which id() later stores as NULL.
		if (type != null && !type.isEmpty() && !type.matches("\\d+"))
			type = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_VALIDATAION_STEP, type);
		// -1 from the lookup means the name was not found; a literal "-1" given as the type is
		// rejected the same way.
		if ("-1".equals(type))
			return status(false, "Invalid Validation StepType", APIConstants.INVALID_TESTCASE_VALIDATION_STEP_TYPE);
		String stepStatus = s.getStatus();
		// Step status names are resolved against the TEST_CASE_STATUS list, the same list used for
		// test case status.
		if (stepStatus != null && !stepStatus.isEmpty() && !stepStatus.matches("\\d+"))
			stepStatus = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, stepStatus);
		if ("-1".equals(stepStatus))
			return status(false, "Invalid Validation StepStatus", APIConstants.INVALID_TESTCASE_VALIDATION_STEP_STATUS);
		// STEP_ORDER and TEST_CASE_ID are not part of the update, so order and owner stay as
		// stored.
		int n = EnvironmentProcedures.update("UPDATE TEST_CASE_VALIDATION_STEPS SET STEP_NAME = ?, STEP_DESCRIPTION = ?, VALIDATION_TYPE_ID = ?, STEP_STATUS_ID = ?, "
				+ "EXPECTED_RESULT = ?, ACTUAL_RESULT = ?, COMMENTS = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE STEP_ID = ?", s.getStepName(), s.getDescription(),
				id(type), id(stepStatus), s.getExpectedResult(), s.getActualResult(), s.getComments(), userId, EnvironmentProcedures.now(), s.getValidationStepId());
		return status(n > 0, n > 0 ? "Validation Step updated Successfully" : "Validation Step " + s.getValidationStepId() + " not found", s.getValidationStepId());
	}

	public RequestStatus updateValidationStepRecords(List<TestCaseValidationStep> steps) {
		List<Integer> failed = new ArrayList<Integer>();
		// Each step goes through updateValidationStepRecord, so permission is checked per step; a
		// null step is recorded as a null id.
		for (TestCaseValidationStep s : steps)
			if (!updateValidationStepRecord(s).isRequestSuccess())
				failed.add(s == null ? null : s.getValidationStepId());
		return status(failed.isEmpty(), failed.isEmpty() ? "Validation Steps updated Successfully" : "Validation Steps not updated: " + failed, failed);
	}

	/**
	 * Updates the steps of the test case, each found by its id or else by its name.
	 */
	public RequestStatus updateValidationStepRecordsForTestCase(int testCaseId, List<TestCaseValidationStep> steps) {
		for (TestCaseValidationStep s : steps) {
			// A positive id wins over the name; with no id, the step is looked up by exact name
			// within the test case.
			TestCaseValidationStep stored = s.getValidationStepId() > 0 ? findValidationStepById(s.getValidationStepId()) : findValidationStep(testCaseId, s.getStepName());
			// The check compares text, since stored ids come from String.valueOf. The first step
			// that does not belong ends the loop before any update, so none of the list is saved.
			if (stored == null || !String.valueOf(testCaseId).equals(stored.getTestCaseId()))
				return status(false, "Invalid combination of TestCaseId and StepName " + s.getStepName(), APIConstants.NOT_FOUND_TESTCASE_VALIDATION_STEP_NAMES);
			// The resolved id is written back so the update below targets the stored row.
			s.setValidationStepId(stored.getValidationStepId());
		}
		return updateValidationStepRecords(steps);
	}

	public static TestCaseValidationStep findValidationStep(int testCaseId, String stepName) {
		// Exact, case-sensitive name match.
		return EnvironmentProcedures.first(STEPS + "WHERE TEST_CASE_ID = ? AND STEP_NAME = ?", TestCaseDataAccess::toStep, testCaseId, stepName);
	}

	public static List<TestCaseValidationStep> findValidationSteps(int testCaseId) {
		// STEP_ID breaks ties between steps with equal STEP_ORDER.
		return EnvironmentProcedures.query(STEPS + "WHERE TEST_CASE_ID = ? ORDER BY STEP_ORDER, STEP_ID", TestCaseDataAccess::toStep, testCaseId);
	}

	public static TestCaseValidationStep findValidationStepById(int stepId) {
		return EnvironmentProcedures.first(STEPS + "WHERE STEP_ID = ?", TestCaseDataAccess::toStep, stepId);
	}

	public static List<String> listValidationStepNames(int testCaseId) {
		return EnvironmentProcedures.strings("SELECT STEP_NAME FROM TEST_CASE_VALIDATION_STEPS WHERE TEST_CASE_ID = ? ORDER BY STEP_ORDER, STEP_ID", testCaseId);
	}

	public static RequestStatus deleteValidationStepRecord(int testCaseId, String stepName) {
		int n = EnvironmentProcedures.update("DELETE FROM TEST_CASE_VALIDATION_STEPS WHERE TEST_CASE_ID = ? AND STEP_NAME = ?", testCaseId, stepName);
		// The user object is the step name, found or not.
		return status(n > 0, n > 0 ? "Validation Step deleted Successfully" : "Validation Step " + stepName + " not found", stepName);
	}

	/**
	 * Deletes the named steps of the test case; the user object lists the names not found.
	 */
	public RequestStatus deleteValidationStepRecords(int testCaseId, List<String> stepNames) {
		RequestStatus denied = denied();
		// The permission check is made once here, not for each name.
		return denied != null ? denied : removeSteps(testCaseId, stepNames);
	}

	static RequestStatus removeSteps(int testCaseId, List<String> stepNames) {
		List<String> failed = new ArrayList<String>();
		for (String name : stepNames)
			if (!deleteValidationStepRecord(testCaseId, name).isRequestSuccess())
				failed.add(name);
		return status(failed.isEmpty(), failed.isEmpty() ? "Validation Steps deleted Successfully" : "Validation Steps not found: " + failed, failed);
	}

	public static RequestStatus deleteValidationStepsForTestCase(int testCaseId) {
		// Always reports success; the user object is the number of rows deleted, which can be
		// zero.
		int n = EnvironmentProcedures.update("DELETE FROM TEST_CASE_VALIDATION_STEPS WHERE TEST_CASE_ID = ?", testCaseId);
		return status(true, n + " Validation Steps deleted", n);
	}

	public static RequestStatus deleteValidationStepRecordById(int stepId) {
		int n = EnvironmentProcedures.update("DELETE FROM TEST_CASE_VALIDATION_STEPS WHERE STEP_ID = ?", stepId);
		return status(n > 0, n > 0 ? "Validation Step deleted Successfully" : "Validation Step " + stepId + " not found", stepId);
	}

	/**
	 * Deletes the validation steps of the listed step ids (TestManagerUtil.deleteValidationSteps
	 * of a list of ids); the user object lists the ids not found.
	 */
	public static RequestStatus deleteValidationStepsByIds(List<Integer> stepIds) {
		List<Integer> failed = new ArrayList<Integer>();
		// Ids that deleted no row are collected; success only when all were found.
		for (Integer id : stepIds)
			if (!deleteValidationStepRecordById(id).isRequestSuccess())
				failed.add(id);
		return status(failed.isEmpty(), failed.isEmpty() ? "Validation Steps deleted Successfully" : "Validation Steps not found: " + failed, failed);
	}

	/* ---------------------------------------------------------------- the text forms (JSON in, JSON or XML out) */

	static NodeType node(String nodeType) {
		// Node type text is turned into a NodeType by WebServiceSession.nodeType.
		return WebServiceSession.nodeType(nodeType);
	}

	static TestCase testCase(String json) {
		return WebServiceSession.read(json, TestCase.class);
	}

	static TestCaseValidationStep step(String json) {
		return WebServiceSession.read(json, TestCaseValidationStep.class);
	}

	static List<TestCaseValidationStep> steps(String json) {
		return WebServiceSession.readList(json, TestCaseValidationStep.class);
	}

	boolean allowed() {
		// True when denied() has no denial for the current user.
		return denied() == null;
	}

	public String addTestCaseAsString(int nodeId, String nodeType, String testCase, String format) {
		// allowed() is evaluated first, so when denied the JSON is never parsed and baseUtil is
		// never called; out then renders the denial in the requested format.
		return out(allowed() ? baseUtil.addTestCase(nodeId, node(nodeType), testCase(testCase)) : null, format);
	}

	public String addValidationStepAsString(int nodeId, String nodeType, String testCaseName, String step, String format) {
		return out(allowed() ? baseUtil.addValidationStep(nodeId, node(nodeType), testCaseName, step(step)) : null, format);
	}

	public String addValidationStepAsString(int testCaseId, String step, String format) {
		// Adds one step by test case id; the step JSON is parsed by step().
		return out(allowed() ? baseUtil.addValidationStep(testCaseId, step(step)) : null, format);
	}

	public String addValidationStepsAsString(int nodeId, String nodeType, String testCaseName, String steps, String format) {
		return out(allowed() ? baseUtil.addValidationSteps(nodeId, node(nodeType), testCaseName, steps(steps)) : null, format);
	}

	public String addValidationStepsAsString(int testCaseId, String steps, String format) {
		// The steps JSON is parsed as a list by steps() and handed whole to
		// baseUtil.addValidationSteps.
		return out(allowed() ? baseUtil.addValidationSteps(testCaseId, steps(steps)) : null, format);
	}

	public String updateTestCaseAsString(String testCase, String format) {
		return out(allowed() ? baseUtil.updateTestCase(testCase(testCase)) : null, format);
	}

	public String updateValidationStepAsString(String step, String format) {
		return out(allowed() ? baseUtil.updateValidationStep(step(step)) : null, format);
	}

	public String updateValidationStepsAsString(String steps, String format) {
		return out(allowed() ? baseUtil.updateValidationSteps(steps(steps)) : null, format);
	}

	public String updateValidationStepsAsString(int testCaseId, String steps, String format) {
		return out(allowed() ? baseUtil.updateValidationSteps(testCaseId, steps(steps)) : null, format);
	}

	public String getTestCaseAsString(int nodeId, String nodeType, String testCaseName, String format) {
		return out(allowed() ? baseUtil.getTestCase(nodeId, node(nodeType), testCaseName) : null, format);
	}

	public String getTestCasesAsString(int nodeId, String nodeType, String format) {
		return out(allowed() ? baseUtil.getTestCases(nodeId, node(nodeType)) : null, format);
	}

	public String getTestCasesAsString(String testCaseIds, String format) {
		// The id text is turned into a list by WebServiceSession.ids before the lookup.
		return out(allowed() ? baseUtil.getTestCases(WebServiceSession.ids(testCaseIds)) : null, format);
	}

	public String getTestCaseAsString(int testCaseId, String format) {
		return out(allowed() ? baseUtil.getTestCase(testCaseId) : null, format);
	}

	public String getValidationStepAsString(int testCaseId, String stepName, String format) {
		return out(allowed() ? baseUtil.getValidationStep(testCaseId, stepName) : null, format);
	}

	public String getValidationStepAsString(int nodeId, String nodeType, String testCaseName, String stepName, String format) {
		return out(allowed() ? baseUtil.getValidationStep(nodeId, node(nodeType), testCaseName, stepName) : null, format);
	}

	public String getValidationStepsAsString(int nodeId, String nodeType, String testCaseName, String format) {
		return out(allowed() ? baseUtil.getValidationSteps(nodeId, node(nodeType), testCaseName) : null, format);
	}

	public String getValidationStepsAsString(int testCaseId, String format) {
		return out(allowed() ? baseUtil.getValidationSteps(testCaseId) : null, format);
	}

	public String getValidationStepByIdAsString(int stepId, String format) {
		return out(allowed() ? baseUtil.getValidationStepById(stepId) : null, format);
	}

	public String deleteTestCaseAsString(int testCaseId, String format) {
		return out(allowed() ? baseUtil.deleteTestCase(testCaseId) : null, format);
	}

	public String deleteTestCasesAsString(String testCaseIds, String format) {
		return out(allowed() ? baseUtil.deleteTestCases(WebServiceSession.ids(testCaseIds)) : null, format);
	}

	public String deleteValidationStepAsString(int testCaseId, String stepName, String format) {
		return out(allowed() ? baseUtil.deleteValidationStep(testCaseId, stepName) : null, format);
	}

	public String deleteValidationStepAsString(int nodeId, String nodeType, String testCaseName, String stepName, String format) {
		return out(allowed() ? baseUtil.deleteValidationStep(nodeId, node(nodeType), testCaseName, stepName) : null, format);
	}

	public String deleteValidationStepsAsString(int nodeId, String nodeType, String testCaseName, String stepNames, String format) {
		// Step names come from text through WebServiceSession.names.
		return out(allowed() ? baseUtil.deleteValidationSteps(nodeId, node(nodeType), testCaseName, WebServiceSession.names(stepNames)) : null, format);
	}

	public String deleteValidationStepsAsString(int testCaseId, String format) {
		return out(allowed() ? baseUtil.deleteValidationSteps(testCaseId) : null, format);
	}

	public String deleteValidationStepsAsString(int testCaseId, String stepNames, String format) {
		return out(allowed() ? baseUtil.deleteValidationSteps(testCaseId, WebServiceSession.names(stepNames)) : null, format);
	}

	public String deleteValidationStepsAsString(String stepIds, String format) {
		// Same id parsing as getTestCasesAsString, here naming steps to delete.
		return out(allowed() ? baseUtil.deleteValidationSteps(WebServiceSession.ids(stepIds)) : null, format);
	}

	public String deleteValidationStepByIdAsString(int stepId, String format) {
		return out(allowed() ? baseUtil.deleteValidationStep(stepId) : null, format);
	}
}
