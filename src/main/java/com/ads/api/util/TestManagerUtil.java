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
 * Facade for test cases and their validation steps. Each call builds a fresh TestCaseDataAccess
 * bound to this util, which supplies the user id stamped on new and changed records. The methods
 * ending in "As" hand their arguments to the matching data access string method unchanged and
 * return its text.
 */
public class TestManagerUtil
        extends BaseUtil {
    public TestManagerUtil(String accessToken) {
        super(accessToken);
    }

    public TestManagerUtil(String accessToken, String contextId) {
        super(accessToken, contextId);
    }

    /**
     * Adds a test case under the node with the given id, where the node type selects the table,
     * project or mapping path. The passed TestCase is changed in place: creator, modifier, type
     * id, map or project id and, for mappings, status, priority and approval are set on it. These
     * changes stay even when a later check rejects the request.
     */
    public RequestStatus addTestCase(int paramInt, Node.NodeType paramNodeType, TestCase paramTestCase) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        RequestStatus localRequestStatus = new RequestStatus();
        String str = paramTestCase.getTestCaseName();
        // Ids of zero or below are rejected before any lookup or change to the test case.
        if (paramInt <= 0) {
            localRequestStatus.setRequestSuccess(false);
            localRequestStatus.setStatusMessage("Invalid nodeId");

            return localRequestStatus;
        }
        // Both creator and modifier get the current user, so a new record starts with the same
        // value in each.
        paramTestCase.setCreatedBy(testCaseDataAccess.baseUtil.getUserDetails().getUserId());
        paramTestCase.setModifiedBy(testCaseDataAccess.baseUtil.getUserDetails().getUserId());
        // A type id, when given, wins over a type name and is only checked for a known name. It is
        // kept exactly as passed.
        if ((paramTestCase.getTestCaseTypeId() != null) && (!"".equals(paramTestCase.getTestCaseTypeId()))) {
            String str1 = MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_TYPES, paramTestCase.getTestCaseTypeId());
            if ((str1 == null) || ("".equals(str1))) {
                localRequestStatus.setStatusMessage("Invalid TestCaseType");

                return localRequestStatus;
            }
        } else if (!"".equals(paramTestCase.getTestTypeName())) {
            String str1 = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_TYPES, paramTestCase.getTestTypeName());
            // The looked-up id is stored before it is checked, so a rejected request leaves "-1"
            // on the caller's object. "-1" is the value this code treats as an unknown name.
            paramTestCase.setTestCaseTypeId(str1);
            if ("-1".equals(str1)) {
                localRequestStatus.setStatusMessage("Invalid TestCaseType");

                return localRequestStatus;
            }
        } else {
            paramTestCase.setTestCaseTypeId(null);
        }
        // A null node type makes the switch throw NullPointerException rather than reach the
        // "Invalid nodeType" result. Any constant other than the three cases falls through to that
        // result.
        switch (paramNodeType) {
            case MM_MAPPING: {
                String str2 = paramTestCase.getStatusName();
                String str3 = paramTestCase.getPriorityName();
                // Status and priority follow the same rule as the type. An id is checked but kept,
                // a name is turned into an id, and an exact empty name clears it. Only the mapping
                // path resolves them.
                if ((paramTestCase.getStatusId() != null) && (!"".equals(paramTestCase.getStatusId()))) {
                    String str1 = MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_STATUS, paramTestCase.getStatusId());
                    if ((str1 == null) || ("".equals(str1))) {
                        localRequestStatus.setStatusMessage("Invalid TestCase Status");

                        return localRequestStatus;
                    }
                } else if (!"".equals(str2)) {
                    String str1 = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, str2);
                    if ("-1".equals(str1)) {
                        localRequestStatus.setStatusMessage("Invalid TestCase Status");

                        return localRequestStatus;
                    }
                    paramTestCase.setStatusId(str1);
                } else {
                    paramTestCase.setStatusId(null);
                }
                if ((paramTestCase.getPriorityId() != null) && (!"".equals(paramTestCase.getPriorityId()))) {
                    String str1 = MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_PRIORITY, paramTestCase.getPriorityId());
                    if ((str1 == null) || ("".equals(str1))) {
                        localRequestStatus.setStatusMessage("Invalid TestCase Priority");

                        return localRequestStatus;
                    }
                } else if (!"".equals(str3)) {
                    String str1 = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_PRIORITY, str3);
                    if ("-1".equals(str1)) {
                        localRequestStatus.setStatusMessage("Invalid TestCase Priority");

                        return localRequestStatus;
                    }
                    paramTestCase.setPriorityId(str1);
                } else {
                    paramTestCase.setPriorityId(null);
                }
                // Approval is reduced to "Y" or "N". "true" and "Y" in any case give "Y", and
                // anything else, null included, gives "N". For example "TRUE" gives "Y" and "yes"
                // gives "N".
                if ((!"true".equalsIgnoreCase(paramTestCase.getApproved())) && (!"Y".equalsIgnoreCase(paramTestCase.getApproved()))) {
                    paramTestCase.setApproved("N");
                } else {
                    paramTestCase.setApproved("Y");
                }
                // The node id is stored as text, so 42 becomes "42".
                paramTestCase.setMapId(paramInt + "");
                // The duplicate name check is scoped to this node id and node type id, so the same
                // name may exist under other nodes. The type ids come from string constants parsed
                // at each call, so a constant that is not numeric throws NumberFormatException.
                if (!TestCaseDataAccess.isTestCaseNameExists(paramInt, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), str)) {
                    localRequestStatus = TestCaseDataAccess.insertMappingTestCase(paramTestCase);
                    if (localRequestStatus.isRequestSuccess()) {
                        localRequestStatus.setStatusMessage("TestCase added Successfully");
                    }

                    return localRequestStatus;
                }
                localRequestStatus.setRequestSuccess(false);
                localRequestStatus.setStatusMessage("TestCaseName already Exists");

                return localRequestStatus;
            }
            case MM_PROJECT:
                paramTestCase.setProjectId(paramInt + "");
                if (!TestCaseDataAccess.isTestCaseNameExists(paramInt, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID), str)) {
                    localRequestStatus = TestCaseDataAccess.insertProjectTestCase(paramTestCase);
                    if (localRequestStatus.isRequestSuccess()) {
                        localRequestStatus.setStatusMessage("TestCase added Successfully");
                    }

                    return localRequestStatus;
                }
                localRequestStatus.setRequestSuccess(false);
                localRequestStatus.setStatusMessage("TestCaseName already Exists");

                return localRequestStatus;
            // Table test cases get the node id as a separate argument instead of a field set on
            // the test case.
            case SM_TABLE:
                if (!TestCaseDataAccess.isTestCaseNameExists(paramInt, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), str)) {
                    localRequestStatus = TestCaseDataAccess.insertTableTestCase(paramInt, paramTestCase);
                    if (localRequestStatus.isRequestSuccess()) {
                        localRequestStatus.setStatusMessage("TestCase added Successfully");
                    }

                    return localRequestStatus;
                }
                localRequestStatus.setRequestSuccess(false);
                localRequestStatus.setStatusMessage("TestCaseName already Exists");

                return localRequestStatus;
        }
        localRequestStatus.setRequestSuccess(false);
        localRequestStatus.setStatusMessage("Invalid nodeType");

        return localRequestStatus;
    }

    /**
     * Adds one step to the test case with the given id. The node type is not passed in; it is
     * derived from that id. The checks run in order, and the first failure returns at once with
     * its message.
     */
    public RequestStatus addValidationStep(int paramInt, TestCaseValidationStep paramTestCaseValidationStep) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        RequestStatus localRequestStatus = new RequestStatus();
        if (paramInt <= 0) {
            localRequestStatus.setStatusMessage("Invalid NodeId");

            return localRequestStatus;
        }
        if (paramTestCaseValidationStep == null) {
            localRequestStatus.setStatusMessage("ValidationStep Object is Mandatory");

            return localRequestStatus;
        }
        if ((paramTestCaseValidationStep.getStepName() == null) ||
                ("".equals(paramTestCaseValidationStep.getStepName()))) {
            localRequestStatus.setStatusMessage("Please provide StepName");

            return localRequestStatus;
        }
        // Only an exact empty type skips the lookup. A null type is passed to MastersBag.getId.
        // The name is then replaced by its id on the caller's object.
        if (!"".equals(paramTestCaseValidationStep.getValidationStepType())) {
            String str = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_VALIDATAION_STEP,
                    paramTestCaseValidationStep.getValidationStepType());
            if ("-1".equals(str)) {
                localRequestStatus.setStatusMessage("Invalid Validation StepType");

                return localRequestStatus;
            }
            paramTestCaseValidationStep.setValidationStepType(str);
        }
        paramTestCaseValidationStep.setTestCaseId(paramInt + "");
        // The resolved type decides how status is handled. Table and project steps always store an
        // empty status. Mapping steps translate a non-empty status name to its id. Any other type
        // rejects the request.
        int i = TestCaseDataAccess.resolveNodeTypeId(paramInt);
        if (i == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
            paramTestCaseValidationStep.setStatus("");
        } else if (i == Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID)) {
            paramTestCaseValidationStep.setStatus("");
        } else if (i == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
            String str = paramTestCaseValidationStep.getStatus();
            if (!"".equals(str)) {
                String str2 = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, str);
                if ("-1".equals(str2)) {
                    localRequestStatus.setStatusMessage("Invalid Validation StepStatus");

                    return localRequestStatus;
                }
                paramTestCaseValidationStep.setStatus(str2);
            }
        } else {
            localRequestStatus.setStatusMessage("Invalid testCaseId ");

            return localRequestStatus;
        }
        localRequestStatus = testCaseDataAccess.addValidationStepRecord(paramTestCaseValidationStep);

        return localRequestStatus;
    }

    /**
     * Same as the id-based overload, but the test case is found from node id, node type and test
     * case name. The input checks form one else-if chain, so only the first failing check is
     * reported.
     */
    public RequestStatus addValidationStep(int paramInt, Node.NodeType paramNodeType, String paramString, TestCaseValidationStep paramTestCaseValidationStep) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        RequestStatus localRequestStatus = new RequestStatus();
        if (paramInt <= 0) {
            localRequestStatus.setStatusMessage("Invalid NodeId");
        } else if ((paramString == null) || ("".equals(paramString))) {
            localRequestStatus.setStatusMessage("Please provide TestCaseName");
        } else if (paramTestCaseValidationStep == null) {
            localRequestStatus.setStatusMessage("ValidationStep Object is Mandatory");
        } else if ((paramTestCaseValidationStep.getStepName() == null) ||
                ("".equals(paramTestCaseValidationStep.getStepName()))) {
            localRequestStatus.setStatusMessage("Please provide StepName");
        } else {
            TestCase localTestCase = TestCaseDataAccess.findTestCase(paramInt, paramNodeType, paramString);
            if (localTestCase == null) {
                localRequestStatus.setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");
            } else {
                // The step's test case id is taken from the found record, replacing whatever the
                // caller set.
                paramTestCaseValidationStep.setTestCaseId(localTestCase.getTestCaseId());
                if (!"".equals(paramTestCaseValidationStep.getValidationStepType())) {
                    String str = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_VALIDATAION_STEP,
                            paramTestCaseValidationStep.getValidationStepType());
                    if ("-1".equals(str)) {
                        localRequestStatus.setStatusMessage("Invalid Validation StepType");

                        return localRequestStatus;
                    }
                    paramTestCaseValidationStep.setValidationStepType(str);
                }
                // Status handling matches the id-based overload: mappings resolve the status name,
                // while projects and tables blank it.
                switch (paramNodeType) {
                    case MM_MAPPING: {
                        String str = paramTestCaseValidationStep.getStatus();
                        if (!"".equals(str)) {
                            String str2 = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, str);
                            if ("-1".equals(str2)) {
                                localRequestStatus.setStatusMessage("Invalid Validation StepStatus");

                                return localRequestStatus;
                            }
                            paramTestCaseValidationStep.setStatus(str2);
                        }
                        localRequestStatus = testCaseDataAccess.addValidationStepRecord(paramTestCaseValidationStep);
                        break;
                    }
                    case MM_PROJECT:
                        paramTestCaseValidationStep.setStatus("");
                        localRequestStatus = testCaseDataAccess.addValidationStepRecord(paramTestCaseValidationStep);
                        break;
                    case SM_TABLE:
                        paramTestCaseValidationStep.setStatus("");
                        localRequestStatus = testCaseDataAccess.addValidationStepRecord(paramTestCaseValidationStep);
                        break;
                    default:
                        localRequestStatus.setStatusMessage("Invalid NodeType");
                }
            }
        }
        return localRequestStatus;
    }

    /**
     * Passes node id, node type, test case name and steps straight to the data access. Input
     * checks happen there, if anywhere.
     */
    public RequestStatus addValidationSteps(int paramInt, Node.NodeType paramNodeType, String paramString, List<TestCaseValidationStep> paramList) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = testCaseDataAccess.addValidationStepsForNode(paramInt, paramNodeType, paramString, paramList);

        return (RequestStatus) localObject;
    }

    /**
     * The int is passed on as given to the data access together with the list.
     */
    public RequestStatus addValidationSteps(int paramInt, List<TestCaseValidationStep> paramList) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = testCaseDataAccess.addValidationStepRecords(paramInt, paramList);

        return (RequestStatus) localObject;
    }

    /**
     * Updates a test case after checking its name. The status starts as failed, so every early
     * return reports failure with the same text in message and description.
     */
    public RequestStatus updateTestCase(TestCase paramTestCase) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        RequestStatus localRequestStatus = new RequestStatus();
        localRequestStatus.setRequestSuccess(false);
        if (paramTestCase == null) {
            localRequestStatus.setStatusDescription("TestCase Object is Null");
            localRequestStatus.setStatusMessage("TestCase Object is Null");

            return localRequestStatus;
        }
        // A name of only whitespace counts as missing. The modifier is set to the current user
        // only once the name passes.
        if ((null != paramTestCase.getTestCaseName()) && (!"".equalsIgnoreCase(paramTestCase.getTestCaseName().trim()))) {
            paramTestCase.setModifiedBy(testCaseDataAccess.baseUtil.getUserDetails().getUserId());
        } else {
            localRequestStatus.setStatusDescription("Invalid TestCase Name");
            localRequestStatus.setStatusMessage("Invalid TestCase Name");

            return localRequestStatus;
        }
        // The test case id is parsed as an int, so a null or non-numeric id throws
        // NumberFormatException before any update. The name check is given that id along with the
        // new name.
        if (!TestCaseDataAccess.isTestCaseNameTaken(Integer.parseInt(paramTestCase.getTestCaseId()), paramTestCase.getTestCaseName())) {
            localRequestStatus = TestCaseDataAccess.updateTestCaseRecord(paramTestCase);
        } else {
            localRequestStatus.setStatusDescription("TestCase Name already exist");
            localRequestStatus.setStatusMessage("TestCase Name already exist");
        }
        return localRequestStatus;
    }

    /**
     * The step is passed on unchanged; the result is the data access status cast to RequestStatus.
     */
    public RequestStatus updateValidationStep(TestCaseValidationStep paramTestCaseValidationStep) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = testCaseDataAccess.updateValidationStepRecord(paramTestCaseValidationStep);

        return (RequestStatus) localObject;
    }

    public RequestStatus updateValidationSteps(List<TestCaseValidationStep> paramList) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = testCaseDataAccess.updateValidationStepRecords(paramList);

        return (RequestStatus) localObject;
    }

    public RequestStatus updateValidationSteps(int paramInt, List<TestCaseValidationStep> paramList) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = testCaseDataAccess.updateValidationStepRecordsForTestCase(paramInt, paramList);

        return (RequestStatus) localObject;
    }

    /**
     * The node id, type and name are passed to the lookup with no checks here.
     */
    public TestCase getTestCase(int paramInt, Node.NodeType paramNodeType, String paramString) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = TestCaseDataAccess.findTestCase(paramInt, paramNodeType, paramString);

        return (TestCase) localObject;
    }

    public List<TestCase> getTestCases(int paramInt, Node.NodeType paramNodeType) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = testCaseDataAccess.findTestCases(paramInt, paramNodeType);

        return (List<TestCase>) localObject;
    }

    public TestCase getTestCase(int paramInt) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = TestCaseDataAccess.findTestCaseById(paramInt);

        return (TestCase) localObject;
    }

    public List<TestCase> getTestCases(List<Integer> paramList) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = TestCaseDataAccess.findTestCasesByIds(paramList);

        return (List<TestCase>) localObject;
    }

    /**
     * Returns null both for bad input and when nothing matches, so a caller cannot tell these
     * cases apart. The node id must be positive, and both names must be non-null and non-empty.
     */
    public TestCaseValidationStep getValidationStep(int paramInt, Node.NodeType paramNodeType, String paramString1, String paramString2) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        if (paramInt <= 0) {
            return null;
        }
        if ((paramString1 == null) || ("".equals(paramString1))) {
            return null;
        }
        if ((paramString2 == null) || ("".equals(paramString2))) {
            return null;
        }
        TestCase localTestCase = TestCaseDataAccess.findTestCase(paramInt, paramNodeType, paramString1);
        if (localTestCase == null) {
            return null;
        }
        // The step is looked up by name within the found test case, not across the node.
        TestCaseValidationStep localTestCaseValidationStep =
                TestCaseDataAccess.findValidationStep(Integer.parseInt(localTestCase.getTestCaseId()), paramString2);

        return localTestCaseValidationStep;
    }

    /**
     * Returns null for a non-positive node id, a missing or empty name, or an unknown test case.
     * Otherwise it returns whatever list the data access gives for that test case.
     */
    public List<TestCaseValidationStep> getValidationSteps(int paramInt, Node.NodeType paramNodeType, String paramString) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        if (paramInt <= 0) {
            return null;
        }
        if ((paramString == null) || ("".equals(paramString))) {
            return null;
        }
        TestCase localTestCase = TestCaseDataAccess.findTestCase(paramInt, paramNodeType, paramString);
        if (localTestCase == null) {
            return null;
        }
        List localList =
                TestCaseDataAccess.findValidationSteps(Integer.parseInt(localTestCase.getTestCaseId()));

        return localList;
    }

    public TestCaseValidationStep getValidationStep(int paramInt, String paramString) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = TestCaseDataAccess.findValidationStep(paramInt, paramString);

        return (TestCaseValidationStep) localObject;
    }

    public List<TestCaseValidationStep> getValidationSteps(int paramInt) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = TestCaseDataAccess.findValidationSteps(paramInt);

        return (List<TestCaseValidationStep>) localObject;
    }

    public TestCaseValidationStep getValidationStepById(int paramInt) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = TestCaseDataAccess.findValidationStepById(paramInt);

        return (TestCaseValidationStep) localObject;
    }

    public RequestStatus deleteTestCase(int paramInt) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = testCaseDataAccess.deleteTestCaseRecord(paramInt);

        return (RequestStatus) localObject;
    }

    public RequestStatus deleteTestCases(List<Integer> paramList) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = testCaseDataAccess.deleteTestCaseRecords(paramList);

        return (RequestStatus) localObject;
    }

    /**
     * Deletes one step, named by node, test case name and step name. Failures are reported as
     * messages on the returned status, and only the first failing check is reported.
     */
    public RequestStatus deleteValidationStep(int paramInt, Node.NodeType paramNodeType, String paramString1, String paramString2) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        RequestStatus localRequestStatus = new RequestStatus();
        if (paramInt <= 0) {
            localRequestStatus.setStatusMessage("Invalid NodeId");
        } else if ((paramString1 == null) || ("".equals(paramString1))) {
            localRequestStatus.setStatusMessage("Please provide TestCaseName");
        } else if ((paramString2 == null) || ("".equals(paramString2))) {
            localRequestStatus.setStatusMessage("Please provide StepName");
        } else {
            TestCase localTestCase = TestCaseDataAccess.findTestCase(paramInt, paramNodeType, paramString1);
            if (localTestCase == null) {
                localRequestStatus.setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");
            } else {
                // The step name must be among the test case's step names before the delete is
                // attempted. List.contains uses equals, so the match is exact and case-sensitive.
                List<String> localList = TestCaseDataAccess.listValidationStepNames(Integer.parseInt(localTestCase.getTestCaseId()));
                if (localList.contains(paramString2)) {
                    localRequestStatus
                            = TestCaseDataAccess.deleteValidationStepRecord(Integer.parseInt(localTestCase.getTestCaseId()), paramString2);
                } else {
                    localRequestStatus.setStatusMessage("Invalid combination of TestCaseName and StepName");
                }
            }
        }
        return localRequestStatus;
    }

    /**
     * Unlike the single-step delete, the step names in the list are not checked here. They go
     * straight to the data access along with the found test case id.
     */
    public RequestStatus deleteValidationSteps(int paramInt, Node.NodeType paramNodeType, String paramString, List<String> paramList) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        RequestStatus localRequestStatus = new RequestStatus();
        if (paramInt <= 0) {
            localRequestStatus.setStatusMessage("Invalid NodeId");

            return localRequestStatus;
        }
        if ((paramString == null) || ("".equals(paramString))) {
            localRequestStatus.setStatusMessage("Please provide TestCaseName");

            return localRequestStatus;
        }
        // The node id and test case name are checked first. The test case must then exist before
        // its id is parsed and used.
        TestCase localTestCase = TestCaseDataAccess.findTestCase(paramInt, paramNodeType, paramString);
        if (localTestCase == null) {
            localRequestStatus.setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");

            return localRequestStatus;
        }
        localRequestStatus
                = testCaseDataAccess.deleteValidationStepRecords(Integer.parseInt(localTestCase.getTestCaseId()), paramList);

        return localRequestStatus;
    }

    public RequestStatus deleteValidationSteps(int paramInt) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = TestCaseDataAccess.deleteValidationStepsForTestCase(paramInt);

        return (RequestStatus) localObject;
    }

    public RequestStatus deleteValidationStep(int paramInt, String paramString) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = TestCaseDataAccess.deleteValidationStepRecord(paramInt, paramString);

        return (RequestStatus) localObject;
    }

    public RequestStatus deleteValidationSteps(int paramInt, List<String> paramList) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = testCaseDataAccess.deleteValidationStepRecords(paramInt, paramList);

        return (RequestStatus) localObject;
    }

    public RequestStatus deleteValidationStep(int paramInt) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = TestCaseDataAccess.deleteValidationStepRecordById(paramInt);

        return (RequestStatus) localObject;
    }

    public RequestStatus deleteValidationSteps(List<Integer> paramList) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        Object localObject = TestCaseDataAccess.deleteTestCasesByIds(paramList);

        return (RequestStatus) localObject;
    }

    /**
     * Like the other "As" methods, this returns the string produced by the data access and adds no
     * checks of its own.
     */
    public String addTestCaseAs(int paramInt, String paramString1, String paramString2, String paramString3) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.addTestCaseAsString(paramInt, paramString1, paramString2, paramString3);

        return str;
    }

    public String addValidationStepAs(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.addValidationStepAsString(paramInt, paramString1, paramString2, paramString3, paramString4);

        return str;
    }

    public String addValidationStepsAs(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.addValidationStepsAsString(paramInt, paramString1, paramString2, paramString3, paramString4);

        return str;
    }

    public String addValidationStepAs(int paramInt, String paramString1, String paramString2) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.addValidationStepAsString(paramInt, paramString1, paramString2);

        return str;
    }

    public String addValidationStepsAs(int paramInt, String paramString1, String paramString2) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.addValidationStepsAsString(paramInt, paramString1, paramString2);

        return str;
    }

    public String updateTestCaseAs(String paramString1, String paramString2) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.updateTestCaseAsString(paramString1, paramString2);

        return str;
    }

    public String updateValidationStepAs(String paramString1, String paramString2) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.updateValidationStepAsString(paramString1, paramString2);

        return str;
    }

    public String updateValidationStepsAs(String paramString1, String paramString2) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.updateValidationStepsAsString(paramString1, paramString2);

        return str;
    }

    public String updateValidationStepsAs(int paramInt, String paramString1, String paramString2) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.updateValidationStepsAsString(paramInt, paramString1, paramString2);

        return str;
    }

    public String getTestCaseAs(int paramInt, String paramString1, String paramString2, String paramString3) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.getTestCaseAsString(paramInt, paramString1, paramString2, paramString3);

        return str;
    }

    public String getTestCasesAs(int paramInt, String paramString1, String paramString2) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.getTestCasesAsString(paramInt, paramString1, paramString2);

        return str;
    }

    public String getTestCasesAs(String paramString1, String paramString2) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.getTestCasesAsString(paramString1, paramString2);

        return str;
    }

    public String getTestCaseAs(int paramInt, String paramString) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.getTestCaseAsString(paramInt, paramString);

        return str;
    }

    public String getValidationStepAs(int paramInt, String paramString1, String paramString2) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.getValidationStepAsString(paramInt, paramString1, paramString2);

        return str;
    }

    public String getValidationStepAs(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.getValidationStepAsString(paramInt, paramString1, paramString2, paramString3, paramString4);

        return str;
    }

    public String getValidationStepsAs(int paramInt, String paramString1, String paramString2, String paramString3) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.getValidationStepsAsString(paramInt, paramString1, paramString2, paramString3);

        return str;
    }

    public String getValidationStepsAs(int paramInt, String paramString) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.getValidationStepsAsString(paramInt, paramString);

        return str;
    }

    public String getValidationStepByIdAs(int paramInt, String paramString) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.getValidationStepByIdAsString(paramInt, paramString);

        return str;
    }

    public String deleteTestCaseAs(int paramInt, String paramString) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.deleteTestCaseAsString(paramInt, paramString);

        return str;
    }

    public String deleteTestCasesAs(String paramString1, String paramString2) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.deleteTestCasesAsString(paramString1, paramString2);

        return str;
    }

    public String deleteValidationStepAs(int paramInt, String paramString1, String paramString2) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.deleteValidationStepAsString(paramInt, paramString1, paramString2);

        return str;
    }

    public String deleteValidationStepAs(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.deleteValidationStepAsString(paramInt, paramString1, paramString2, paramString3, paramString4);

        return str;
    }

    public String deleteValidationStepsAs(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.deleteValidationStepsAsString(paramInt, paramString1, paramString2, paramString3, paramString4);

        return str;
    }

    public String deleteValidationStepsAs(int paramInt, String paramString) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.deleteValidationStepsAsString(paramInt, paramString);

        return str;
    }

    public String deleteValidationStepsAs(int paramInt, String paramString1, String paramString2) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.deleteValidationStepsAsString(paramInt, paramString1, paramString2);

        return str;
    }

    public String deleteValidationStepByIdAs(int paramInt, String paramString) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.deleteValidationStepByIdAsString(paramInt, paramString);

        return str;
    }

    public String deleteValidationStepsAs(String paramString1, String paramString2) {
        TestCaseDataAccess testCaseDataAccess = new TestCaseDataAccess(this);
        String str = testCaseDataAccess.deleteValidationStepsAsString(paramString1, paramString2);

        return str;
    }
}
