/*
 * Creates, reads, updates and deletes test cases and their validation steps, which hang off a node
 * that is a mapping, a project or a table. Every public method builds a new TestCaseDataAccess
 * bound to this instance, so the data access can reach the current user's details through its
 * baseUtil field. The object-based add and update methods check their input first and turn
 * master-data names into ids through MastersBag before handing the object on. Failures come back
 * as a RequestStatus carrying a message, not as exceptions. Methods ending in "As" pass a string
 * payload and a format straight through and return the data access's string.
 */
package com.ads.api.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.tm.TestCase;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.brivonix.util.RequestStatus;

import java.util.List;

import unnamed.TestCaseDataAccess;

/**
 * Callers supply the access token once, at construction. Each operation then stamps createdBy and
 * modifiedBy with the user id that the base class reports through getUserDetails().
 */
public class TestManagerUtil
        extends BaseUtil {
    /**
     * Passes only the token, so the base class decides how a token type is handled.
     */
    public TestManagerUtil(String accessToken) {
        super(accessToken);
    }

    /**
     * Passes an explicit token type along with the token to the base class.
     */
    public TestManagerUtil(String accessTokenType, String accessToken) {
        super(accessTokenType, accessToken);
    }

    /**
     * Checks run in a fixed order: nodeId, then test case type, then (for mappings only) status,
     * priority and approval, then name uniqueness within the node. The first failed check returns
     * at once, and later checks never run. For each master value a supplied id wins over a
     * supplied name.
     */
    public RequestStatus addTestCase(int nodeId, Node.NodeType nodeType, TestCase testCase) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        RequestStatus status = new RequestStatus();
        String testCaseName = testCase.getTestCaseName();
        // Rejected before anything on testCase is touched, so a bad nodeId leaves the caller's
        // object unchanged.
        if (nodeId <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid nodeId");

            return status;
        }
        // Both fields are set to the current user, replacing whatever the caller put there, so a
        // new test case always starts with creator equal to modifier.
        testCase.setCreatedBy(testCaseDataAccess.baseUtil.getUserDetails().getUserId());
        testCase.setModifiedBy(testCaseDataAccess.baseUtil.getUserDetails().getUserId());
        // An id is checked by reverse lookup. A null or empty name from getName means the id is
        // unknown, and the id is kept as given.
        if ((testCase.getTestCaseTypeId() != null) && (!"".equals(testCase.getTestCaseTypeId()))) {
            String name = MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_TYPES, testCase.getTestCaseTypeId());
            if ((name == null) || ("".equals(name))) {
                status.setStatusMessage("Invalid TestCaseType");

                return status;
            }
        } else if (!"".equals(testCase.getTestTypeName())) {
            String typeId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_TYPES, testCase.getTestTypeName());
            testCase.setTestCaseTypeId(typeId);
            if ("-1".equals(typeId)) {
                status.setStatusMessage("Invalid TestCaseType");

                return status;
            }
        } else {
            // With neither an id nor a name, the type is explicitly cleared to null so the insert
            // stores no type.
            testCase.setTestCaseTypeId(null);
        }
        // The node type picks both the extra checks and the insert routine. Only mapping test
        // cases carry status, priority and approval.
        switch (nodeType) {
            case MM_MAPPING: {
                String statusName = testCase.getStatusName();
                String priorityName = testCase.getPriorityName();
                // Same id-over-name rule as the type. Here the looked-up id is stored only after
                // it passes, so a rejected status name leaves statusId untouched.
                if ((testCase.getStatusId() != null) && (!"".equals(testCase.getStatusId()))) {
                    String name = MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_STATUS, testCase.getStatusId());
                    if ((name == null) || ("".equals(name))) {
                        status.setStatusMessage("Invalid TestCase Status");

                        return status;
                    }
                } else if (!"".equals(statusName)) {
                    String statusId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, statusName);
                    if ("-1".equals(statusId)) {
                        status.setStatusMessage("Invalid TestCase Status");

                        return status;
                    }
                    testCase.setStatusId(statusId);
                } else {
                    testCase.setStatusId(null);
                }
                // Priority follows the status pattern exactly: an id is checked by name lookup, a
                // name is turned into an id, and neither means null.
                if ((testCase.getPriorityId() != null) && (!"".equals(testCase.getPriorityId()))) {
                    String name = MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_PRIORITY, testCase.getPriorityId());
                    if ((name == null) || ("".equals(name))) {
                        status.setStatusMessage("Invalid TestCase Priority");

                        return status;
                    }
                } else if (!"".equals(priorityName)) {
                    String priorityId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_PRIORITY, priorityName);
                    if ("-1".equals(priorityId)) {
                        status.setStatusMessage("Invalid TestCase Priority");

                        return status;
                    }
                    testCase.setPriorityId(priorityId);
                } else {
                    testCase.setPriorityId(null);
                }
                // Normalises approval to "Y" or "N". For example "TRUE", "true" and "y" all give
                // "Y", while "yes", "" or null give "N", because equalsIgnoreCase(null) is false.
                if ((!"true".equalsIgnoreCase(testCase.getApproved())) && (!"Y".equalsIgnoreCase(testCase.getApproved()))) {
                    testCase.setApproved("N");
                } else {
                    testCase.setApproved("Y");
                }
                // The node id is stored as text, e.g. 42 becomes "42". The mapping insert reads
                // the owner from the test case itself.
                testCase.setMapId(nodeId + "");
                // Uniqueness is scoped to this node and its object type id, parsed from the
                // AMMObjectTypes constant. The same name may exist under another node or node
                // type.
                if (!TestCaseDataAccess.isTestCaseNameExists(nodeId, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), testCaseName)) {
                    status = TestCaseDataAccess.insertMappingTestCase(testCase);
                    if (status.isRequestSuccess()) {
                        status.setStatusMessage("TestCase added Successfully");
                    }

                    return status;
                }
                status.setRequestSuccess(false);
                status.setStatusMessage("TestCaseName already Exists");

                return status;
            }
            // Project test cases skip the status, priority and approval handling. Only the owning
            // project id is set before the uniqueness check.
            case MM_PROJECT:
                testCase.setProjectId(nodeId + "");
                if (!TestCaseDataAccess.isTestCaseNameExists(nodeId, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID), testCaseName)) {
                    status = TestCaseDataAccess.insertProjectTestCase(testCase);
                    if (status.isRequestSuccess()) {
                        status.setStatusMessage("TestCase added Successfully");
                    }

                    return status;
                }
                status.setRequestSuccess(false);
                status.setStatusMessage("TestCaseName already Exists");

                return status;
            // No owner id is set on the test case for tables. The node id is passed to the insert
            // as a separate argument instead.
            case SM_TABLE:
                if (!TestCaseDataAccess.isTestCaseNameExists(nodeId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), testCaseName)) {
                    status = TestCaseDataAccess.insertTableTestCase(nodeId, testCase);
                    if (status.isRequestSuccess()) {
                        status.setStatusMessage("TestCase added Successfully");
                    }

                    return status;
                }
                status.setRequestSuccess(false);
                status.setStatusMessage("TestCaseName already Exists");

                return status;
        }
        // Reached for any node type other than the three handled cases, after the type checks
        // above have already run.
        status.setRequestSuccess(false);
        status.setStatusMessage("Invalid nodeType");

        return status;
    }

    /**
     * Adds one step to a test case known by id. The checks are nodeId, step presence, step name
     * and step type. The node type behind the test case then decides how the step status is
     * treated.
     */
    public RequestStatus addValidationStep(int testCaseId, TestCaseValidationStep step) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        RequestStatus status = new RequestStatus();
        if (testCaseId <= 0) {
            status.setStatusMessage("Invalid NodeId");

            return status;
        }
        // Checked before any getter on step is called, so a null step gets a message instead of a
        // NullPointerException.
        if (step == null) {
            status.setStatusMessage("ValidationStep Object is Mandatory");

            return status;
        }
        if ((step.getStepName() == null) ||
                ("".equals(step.getStepName()))) {
            status.setStatusMessage("Please provide StepName");

            return status;
        }
        // The step type name is replaced in place by its master id. After success the field no
        // longer holds the name the caller passed.
        if (!"".equals(step.getValidationStepType())) {
            String stepTypeId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_VALIDATAION_STEP,
                    step.getValidationStepType());
            if ("-1".equals(stepTypeId)) {
                status.setStatusMessage("Invalid Validation StepType");

                return status;
            }
            step.setValidationStepType(stepTypeId);
        }
        // The caller gives only the id, so it is written onto the step as text before the write.
        step.setTestCaseId(testCaseId + "");
        // The node type is not passed in, so it is resolved from the test case itself. Any value
        // other than the table, project or mapping ids stops the add with "Invalid testCaseId ".
        int nodeTypeId = TestCaseDataAccess.resolveNodeTypeId(testCaseId);
        if (nodeTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
            // Table and project steps are stored with an empty status whatever the caller set.
            step.setStatus("");
        } else if (nodeTypeId == Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID)) {
            step.setStatus("");
        } else if (nodeTypeId == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
            // Only mapping steps keep a status. A non-empty name becomes its master id, an unknown
            // name ("-1") rejects the step, and an empty status is left as is.
            String statusName = step.getStatus();
            if (!"".equals(statusName)) {
                String statusId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, statusName);
                if ("-1".equals(statusId)) {
                    status.setStatusMessage("Invalid Validation StepStatus");

                    return status;
                }
                step.setStatus(statusId);
            }
        } else {
            status.setStatusMessage("Invalid testCaseId ");

            return status;
        }
        // Runs only after every check passed, so the only write to storage happens here.
        status = testCaseDataAccess.addValidationStepRecord(step);

        return status;
    }

    /**
     * Adds one step to a test case found by node id, node type and test case name. The input
     * checks form one if/else chain with a single return at the end. The step type and status
     * checks inside return early.
     */
    public RequestStatus addValidationStep(int nodeId, Node.NodeType nodeType, String testCaseName, TestCaseValidationStep step) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        RequestStatus status = new RequestStatus();
        if (nodeId <= 0) {
            status.setStatusMessage("Invalid NodeId");
        } else if ((testCaseName == null) || ("".equals(testCaseName))) {
            status.setStatusMessage("Please provide TestCaseName");
        } else if (step == null) {
            status.setStatusMessage("ValidationStep Object is Mandatory");
        } else if ((step.getStepName() == null) ||
                ("".equals(step.getStepName()))) {
            status.setStatusMessage("Please provide StepName");
        } else {
            // The test case must exist under exactly this node and node type. Its id is then
            // copied onto the step, so any test case id the caller set is overwritten.
            TestCase testCase = TestCaseDataAccess.findTestCase(nodeId, nodeType, testCaseName);
            if (testCase == null) {
                status.setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");
            } else {
                step.setTestCaseId(testCase.getTestCaseId());
                if (!"".equals(step.getValidationStepType())) {
                    String stepTypeId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_VALIDATAION_STEP,
                            step.getValidationStepType());
                    if ("-1".equals(stepTypeId)) {
                        status.setStatusMessage("Invalid Validation StepType");

                        return status;
                    }
                    step.setValidationStepType(stepTypeId);
                }
                // The step's status handling follows the node type given by the caller, not one
                // resolved from storage. Mapping steps translate the status name, while project
                // and table steps get an empty status.
                switch (nodeType) {
                    case MM_MAPPING: {
                        String statusName = step.getStatus();
                        if (!"".equals(statusName)) {
                            String statusId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, statusName);
                            if ("-1".equals(statusId)) {
                                status.setStatusMessage("Invalid Validation StepStatus");

                                return status;
                            }
                            step.setStatus(statusId);
                        }
                        // Written only after the status has passed its lookup. A rejected status
                        // returns before any data access write.
                        status = testCaseDataAccess.addValidationStepRecord(step);
                        break;
                    }
                    case MM_PROJECT:
                        step.setStatus("");
                        status = testCaseDataAccess.addValidationStepRecord(step);
                        break;
                    case SM_TABLE:
                        step.setStatus("");
                        status = testCaseDataAccess.addValidationStepRecord(step);
                        break;
                    // Any other node type leaves the step unwritten and reports "Invalid
                    // NodeType".
                    default:
                        status.setStatusMessage("Invalid NodeType");
                }
            }
        }
        return status;
    }

    /**
     * The whole list goes to the data access with no checks here, so validation of node, name and
     * each step is left to addValidationStepsForNode.
     */
    public RequestStatus addValidationSteps(int nodeId, Node.NodeType nodeType, String testCaseName, List<TestCaseValidationStep> steps) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.addValidationStepsForNode(nodeId, nodeType, testCaseName, steps);
    }

    /**
     * The test case id is passed on as given to the data access together with the list.
     */
    public RequestStatus addValidationSteps(int testCaseId, List<TestCaseValidationStep> steps) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.addValidationStepRecords(testCaseId, steps);
    }

    /**
     * The result starts as failed, so every early return reports failure. Only a successful name
     * check replaces it with the update's own status.
     */
    public RequestStatus updateTestCase(TestCase testCase) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        RequestStatus status = new RequestStatus();
        status.setRequestSuccess(false);
        if (testCase == null) {
            status.setStatusDescription("TestCase Object is Null");
            status.setStatusMessage("TestCase Object is Null");

            return status;
        }
        // A name made only of whitespace counts as missing, e.g. "   " trims to "" and is
        // rejected. Only modifiedBy is stamped, and createdBy is left as the caller supplied it.
        if ((null != testCase.getTestCaseName()) && (!"".equalsIgnoreCase(testCase.getTestCaseName().trim()))) {
            testCase.setModifiedBy(testCaseDataAccess.baseUtil.getUserDetails().getUserId());
        } else {
            status.setStatusDescription("Invalid TestCase Name");
            status.setStatusMessage("Invalid TestCase Name");

            return status;
        }
        // The test case id is parsed from text. Integer.parseInt throws NumberFormatException when
        // it is null or not numeric, and the exception propagates to the caller. The update runs
        // only when the name check reports the name free.
        if (!TestCaseDataAccess.isTestCaseNameTaken(Integer.parseInt(testCase.getTestCaseId()), testCase.getTestCaseName())) {
            status = TestCaseDataAccess.updateTestCaseRecord(testCase);
        } else {
            status.setStatusDescription("TestCase Name already exist");
            status.setStatusMessage("TestCase Name already exist");
        }
        return status;
    }

    /**
     * The step is passed on unchanged; the result is the data access status.
     */
    public RequestStatus updateValidationStep(TestCaseValidationStep step) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.updateValidationStepRecord(step);
    }

    /**
     * Passes the list unchanged to the data access; each step must identify itself.
     */
    public RequestStatus updateValidationSteps(List<TestCaseValidationStep> steps) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.updateValidationStepRecords(steps);
    }

    /**
     * The test case id scopes the whole list in the data access call.
     */
    public RequestStatus updateValidationSteps(int testCaseId, List<TestCaseValidationStep> steps) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.updateValidationStepRecordsForTestCase(testCaseId, steps);
    }

    /**
     * Looks a test case up by node, node type and name. The same triple is used by the step
     * lookups and deletes in this class.
     */
    public TestCase getTestCase(int nodeId, Node.NodeType nodeType, String testCaseName) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return TestCaseDataAccess.findTestCase(nodeId, nodeType, testCaseName);
    }

    /**
     * Lists every test case held by one node of the given type.
     */
    public List<TestCase> getTestCases(int nodeId, Node.NodeType nodeType) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.findTestCases(nodeId, nodeType);
    }

    public TestCase getTestCase(int testCaseId) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return TestCaseDataAccess.findTestCaseById(testCaseId);
    }

    /**
     * Fetches several test cases in one call from a list of ids.
     */
    public List<TestCase> getTestCases(List<Integer> testCaseIds) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return TestCaseDataAccess.findTestCasesByIds(testCaseIds);
    }

    /**
     * Returns null both for bad input and for an unknown test case, so callers cannot tell the two
     * cases apart from the result.
     */
    public TestCaseValidationStep getValidationStep(int nodeId, Node.NodeType nodeType, String testCaseName, String stepName) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        if (nodeId <= 0) {
            return null;
        }
        if ((testCaseName == null) || ("".equals(testCaseName))) {
            return null;
        }
        if ((stepName == null) || ("".equals(stepName))) {
            return null;
        }
        TestCase testCase = TestCaseDataAccess.findTestCase(nodeId, nodeType, testCaseName);
        if (testCase == null) {
            return null;
        }
        // The found test case's string id is parsed to int for the step lookup by name within that
        // test case.
        return TestCaseDataAccess.findValidationStep(Integer.parseInt(testCase.getTestCaseId()), stepName);
    }

    /**
     * Same checks as the single-step lookup, minus the step name. Null again covers both invalid
     * input and a missing test case.
     */
    public List<TestCaseValidationStep> getValidationSteps(int nodeId, Node.NodeType nodeType, String testCaseName) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        if (nodeId <= 0) {
            return null;
        }
        if ((testCaseName == null) || ("".equals(testCaseName))) {
            return null;
        }
        TestCase testCase = TestCaseDataAccess.findTestCase(nodeId, nodeType, testCaseName);
        if (testCase == null) {
            return null;
        }
        return TestCaseDataAccess.findValidationSteps(Integer.parseInt(testCase.getTestCaseId()));
    }

    /**
     * Id-based form: no input checks, the arguments go straight to the data access.
     */
    public TestCaseValidationStep getValidationStep(int testCaseId, String stepName) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return TestCaseDataAccess.findValidationStep(testCaseId, stepName);
    }

    public List<TestCaseValidationStep> getValidationSteps(int testCaseId) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return TestCaseDataAccess.findValidationSteps(testCaseId);
    }

    /**
     * Looks a step up by its own id, without going through its test case.
     */
    public TestCaseValidationStep getValidationStepById(int stepId) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return TestCaseDataAccess.findValidationStepById(stepId);
    }

    /**
     * Deletes one test case by id; no checks happen in this class.
     */
    public RequestStatus deleteTestCase(int testCaseId) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.deleteTestCaseRecord(testCaseId);
    }

    public RequestStatus deleteTestCases(List<Integer> testCaseIds) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.deleteTestCaseRecords(testCaseIds);
    }

    /**
     * Deletes one step after confirming that its name is among the test case's step names. The
     * match is exact and case-sensitive, so "Check1" will not find a step stored as "check1".
     */
    public RequestStatus deleteValidationStep(int nodeId, Node.NodeType nodeType, String testCaseName, String stepName) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        RequestStatus status = new RequestStatus();
        if (nodeId <= 0) {
            status.setStatusMessage("Invalid NodeId");
        } else if ((testCaseName == null) || ("".equals(testCaseName))) {
            status.setStatusMessage("Please provide TestCaseName");
        } else if ((stepName == null) || ("".equals(stepName))) {
            status.setStatusMessage("Please provide StepName");
        } else {
            TestCase testCase = TestCaseDataAccess.findTestCase(nodeId, nodeType, testCaseName);
            if (testCase == null) {
                status.setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");
            } else {
                // Loads every step name of the test case to test membership. A missing step
                // therefore yields a message instead of a delete call.
                List<String> stepNames = TestCaseDataAccess.listValidationStepNames(Integer.parseInt(testCase.getTestCaseId()));
                if (stepNames.contains(stepName)) {
                    status
                            = TestCaseDataAccess.deleteValidationStepRecord(Integer.parseInt(testCase.getTestCaseId()), stepName);
                } else {
                    status.setStatusMessage("Invalid combination of TestCaseName and StepName");
                }
            }
        }
        return status;
    }

    /**
     * Only nodeId, test case name and test case existence are checked here. The step name list,
     * including null or empty, is passed to the data access as given.
     */
    public RequestStatus deleteValidationSteps(int nodeId, Node.NodeType nodeType, String testCaseName, List<String> stepNames) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        RequestStatus status = new RequestStatus();
        if (nodeId <= 0) {
            status.setStatusMessage("Invalid NodeId");

            return status;
        }
        if ((testCaseName == null) || ("".equals(testCaseName))) {
            status.setStatusMessage("Please provide TestCaseName");

            return status;
        }
        TestCase testCase = TestCaseDataAccess.findTestCase(nodeId, nodeType, testCaseName);
        if (testCase == null) {
            status.setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");

            return status;
        }
        // The test case id found by lookup replaces the node triple for the actual delete.
        status
                = testCaseDataAccess.deleteValidationStepRecords(Integer.parseInt(testCase.getTestCaseId()), stepNames);

        return status;
    }

    /**
     * Removes all steps of the test case; the test case record itself is handled by
     * deleteTestCase.
     */
    public RequestStatus deleteValidationSteps(int testCaseId) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return TestCaseDataAccess.deleteValidationStepsForTestCase(testCaseId);
    }

    /**
     * Unlike the node-based form, this skips the check that the step name exists before deleting.
     */
    public RequestStatus deleteValidationStep(int testCaseId, String stepName) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return TestCaseDataAccess.deleteValidationStepRecord(testCaseId, stepName);
    }

    public RequestStatus deleteValidationSteps(int testCaseId, List<String> stepNames) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.deleteValidationStepRecords(testCaseId, stepNames);
    }

    /**
     * Deletes by the step's own id, independent of test case and step name.
     */
    public RequestStatus deleteValidationStep(int stepId) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return TestCaseDataAccess.deleteValidationStepRecordById(stepId);
    }

    /**
     * Deletes several steps in one call by their ids.
     */
    public RequestStatus deleteValidationSteps(List<Integer> stepIds) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return TestCaseDataAccess.deleteValidationStepsByIds(stepIds);
    }

    /**
     * The "As" methods take the test case or step as a string in the given format and return the
     * data access's string reply. None of them checks input in this class.
     */
    public String addTestCaseAs(int nodeId, String nodeType, String testCase, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.addTestCaseAsString(nodeId, nodeType, testCase, format);
    }

    /**
     * The node type arrives as a string here, not as Node.NodeType, and is passed on unparsed.
     */
    public String addValidationStepAs(int nodeId, String nodeType, String testCaseName, String step, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.addValidationStepAsString(nodeId, nodeType, testCaseName, step, format);
    }

    public String addValidationStepsAs(int nodeId, String nodeType, String testCaseName, String steps, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.addValidationStepsAsString(nodeId, nodeType, testCaseName, steps, format);
    }

    /**
     * Id-based string form of adding one step.
     */
    public String addValidationStepAs(int testCaseId, String step, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.addValidationStepAsString(testCaseId, step, format);
    }

    public String addValidationStepsAs(int testCaseId, String steps, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.addValidationStepsAsString(testCaseId, steps, format);
    }

    /**
     * The whole test case, including its id, travels inside the string payload.
     */
    public String updateTestCaseAs(String testCase, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.updateTestCaseAsString(testCase, format);
    }

    public String updateValidationStepAs(String step, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.updateValidationStepAsString(step, format);
    }

    /**
     * Several steps travel in one payload string; each must carry its own identity.
     */
    public String updateValidationStepsAs(String steps, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.updateValidationStepsAsString(steps, format);
    }

    /**
     * The id scopes every step in the payload string.
     */
    public String updateValidationStepsAs(int testCaseId, String steps, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.updateValidationStepsAsString(testCaseId, steps, format);
    }

    /**
     * Returns the named test case rendered in the given format.
     */
    public String getTestCaseAs(int nodeId, String nodeType, String testCaseName, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.getTestCaseAsString(nodeId, nodeType, testCaseName, format);
    }

    public String getTestCasesAs(int nodeId, String nodeType, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.getTestCasesAsString(nodeId, nodeType, format);
    }

    /**
     * The test case ids arrive as one string and are passed on without splitting here.
     */
    public String getTestCasesAs(String testCaseIds, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.getTestCasesAsString(testCaseIds, format);
    }

    public String getTestCaseAs(int testCaseId, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.getTestCaseAsString(testCaseId, format);
    }

    /**
     * Returns one step of a test case, found by its name, in the given format.
     */
    public String getValidationStepAs(int testCaseId, String stepName, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.getValidationStepAsString(testCaseId, stepName, format);
    }

    public String getValidationStepAs(int nodeId, String nodeType, String testCaseName, String stepName, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.getValidationStepAsString(nodeId, nodeType, testCaseName, stepName, format);
    }

    public String getValidationStepsAs(int nodeId, String nodeType, String testCaseName, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.getValidationStepsAsString(nodeId, nodeType, testCaseName, format);
    }

    /**
     * Returns all steps of one test case rendered in the given format.
     */
    public String getValidationStepsAs(int testCaseId, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.getValidationStepsAsString(testCaseId, format);
    }

    public String getValidationStepByIdAs(int stepId, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.getValidationStepByIdAsString(stepId, format);
    }

    /**
     * Deletes one test case and returns the outcome as a string in the given format.
     */
    public String deleteTestCaseAs(int testCaseId, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.deleteTestCaseAsString(testCaseId, format);
    }

    /**
     * As with reading, the id list is a single string handed on unparsed.
     */
    public String deleteTestCasesAs(String testCaseIds, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.deleteTestCasesAsString(testCaseIds, format);
    }

    public String deleteValidationStepAs(int testCaseId, String stepName, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.deleteValidationStepAsString(testCaseId, stepName, format);
    }

    /**
     * Node-based string form of deleting one step by name.
     */
    public String deleteValidationStepAs(int nodeId, String nodeType, String testCaseName, String stepName, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.deleteValidationStepAsString(nodeId, nodeType, testCaseName, stepName, format);
    }

    /**
     * The step names arrive as one string alongside the node triple.
     */
    public String deleteValidationStepsAs(int nodeId, String nodeType, String testCaseName, String stepNames, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.deleteValidationStepsAsString(nodeId, nodeType, testCaseName, stepNames, format);
    }

    /**
     * Removes all steps of one test case, reporting in the given format.
     */
    public String deleteValidationStepsAs(int testCaseId, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.deleteValidationStepsAsString(testCaseId, format);
    }

    public String deleteValidationStepsAs(int testCaseId, String stepNames, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.deleteValidationStepsAsString(testCaseId, stepNames, format);
    }

    /**
     * Deletes a step by its own id, with the outcome as a formatted string.
     */
    public String deleteValidationStepByIdAs(int stepId, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.deleteValidationStepByIdAsString(stepId, format);
    }

    /**
     * Step ids come as one string. This overload differs from the (int, String) one only by its
     * first parameter type.
     */
    public String deleteValidationStepsAs(String stepIds, String format) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);

        return testCaseDataAccess.deleteValidationStepsAsString(stepIds, format);
    }
}
