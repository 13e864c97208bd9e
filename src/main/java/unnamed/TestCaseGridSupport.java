package unnamed;

import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.mappingmanager.vo.ValidationStepsVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Lists and rows behind the test case grids: the validation step types
 * (TEST_CASE_VALIDATION_TYPES), the test case types (TEST_CASE_TYPES) and the validation steps
 * (TEST_CASE_VALIDATION_STEPS).
 */
public class TestCaseGridSupport {

	private static final Logger logger = Logger.getLogger(TestCaseGridSupport.class);

	/**
	 * Validation step type id to name.
	 */
	public Map<String, String> getValidationSteps() {
		return idToName("SELECT VALIDATION_TYPE_ID, VALIDATION_TYPE_NAME FROM TEST_CASE_VALIDATION_TYPES ORDER BY VALIDATION_TYPE_ID");
	}

	/**
	 * Test case type id to name.
	 */
	public Map<String, String> getTestCaseTypes() {
		return idToName("SELECT TEST_CASE_TYPE_ID, TEST_CASE_TYPE_NAME FROM TEST_CASE_TYPES ORDER BY TEST_CASE_TYPE_ID");
	}

	/**
	 * True when the step was there to delete.
	 */
	public boolean deleteValidationStep(String stepId) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("DELETE FROM TEST_CASE_VALIDATION_STEPS WHERE STEP_ID = ?");
			ps.setLong(1, Long.parseLong(stepId));
			return ps.executeUpdate() > 0;
		} catch (SQLException | NumberFormatException e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting the validation step " + stepId, e);
			return false;
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	private static Map<String, String> idToName(String sql) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next())
				result.put(String.valueOf(rs.getInt(1)), rs.getString(2));
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading " + sql, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return result;
	}

	/**
	 * The test cases of the tables (ids as a list's text, e.g. "[3, 7]"), each with its steps
	 * (withSteps) and its documents (withDocuments).
	 */
	public static List<TestCasesVo> findTestCases(String tableIds, boolean withSteps, boolean withDocuments) {
		List<TestCasesVo> testCases = new ArrayList<TestCasesVo>();
		for (String tableId : tableIds.replace("[", "").replace("]", "").split(",")) {
			if (tableId.trim().length() == 0)
				continue;
			for (TestCasesVo testCase : ExtendableTestCaseService.findTableCases(tableId.trim())) {
				if (withSteps) {
					for (TestCasesVo step : ExtendableTestCaseService.findCaseSteps(testCase.getTestCaseId())) {
						ValidationStepsVo stepVo = new ValidationStepsVo();
						stepVo.setStatus(step.getStatusName());
						stepVo.setDescription(step.getStepDescription());
						stepVo.setComments(step.getTestStepComments());
						stepVo.setExpectedResult(step.getExpectedResult());
						stepVo.setActualResult(step.getActualResult());
						stepVo.setCreatedBy(step.getCreatedBy());
						stepVo.setCreatedDate(step.getCreatedDate());
						stepVo.setModifiedBy(step.getModifiedBy());
						stepVo.setModifiedDate(step.getModifiedDate());
						testCase.addValidationStep(step.getStepName(), stepVo);
					}
				}
				if (withDocuments)
					testCase.setTestCaseDocuments(ExtendableTestCaseService.findDocs(testCase.getTestCaseId()));
				testCases.add(testCase);
			}
		}
		return testCases;
	}

	/**
	 * Saves a copy of each test case for the object it now names (getObjectId(), of type
	 * objectTypeId), with the steps of the original test case (copySteps) and its documents
	 * (copyDocuments); requestParams (systemId, environmentId of the copy) only name the copy in
	 * the log. False when any of them was not saved.
	 */
	public boolean updateTestCases(List<TestCasesVo> testCases, String objectTypeId, boolean copySteps, boolean copyDocuments,
			HashMap<String, Integer> requestParams) {
		boolean saved = true;
		ExtendableTestCaseService service = new ExtendableTestCaseService();
		for (TestCasesVo testCase : testCases) {
			RequestStatus status = ExtendableTestCaseService.insertCopy(testCase, Integer.parseInt(objectTypeId), testCase.getObjectId());
			if (!status.isRequestSuccess()) {
				logger.log(Priority.ERROR, "Test case " + testCase.getTestCaseName() + " not copied for " + requestParams + ": " + status.getStatusMessage());
				saved = false;
				continue;
			}
			Object copyId = status.getUserObject();
			try {
				if (copySteps)
					ExtendableTestCaseService.copySteps(testCase.getTestCaseId(), copyId, testCase.getCreatedBy());
			} catch (SQLException e) {
				logger.log(Priority.ERROR, "Exception Occured while copying the steps of test case " + testCase.getTestCaseId(), e);
				saved = false;
			}
			if (copyDocuments && testCase.getTestCaseDocuments() != null) {
				for (TestCaseDocVo document : testCase.getTestCaseDocuments()) {
					document.setTestCaseId(String.valueOf(copyId));
					saved &= service.addTestCaseDocument(document, "table").isRequestSuccess();
				}
			}
		}
		return saved;
	}
}
